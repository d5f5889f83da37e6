package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors, JPISConstants {
   private CPISReportTxn() {
   }

   protected static void GetVolumesList(String istrCabinetName, JPDBInteger jiVolumeCount, Vector jvVolumes) throws JPISException {
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumesList", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (jvVolumes == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumesList", "Invalid Output Parameter For Volume List:NULL specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetVolumesList", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         JPDBInteger jiResultCode = new JPDBInteger();

         try {
            CImageServer.JtsIsrvr.NGOISGetVolumesList(istrCabinetName, jiVolumeCount, jiResultCode, jvVolumes);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumesList", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumesList", e.errorMsg);
            throw CImageServer.oExcep;
         }

         if (jiVolumeCount.value != jvVolumes.size()) {
            CPISGeneral.ErrorLog(5, -6002, "GetVolumesList", "Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
         }
      }
   }

   protected static void GetSitesForVolume(String istrCabinetName, short iusVolumeId, JPDBInteger jiSiteCount, Vector jvSites) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (iusVolumeId <= 0) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume", "Invalid VolumeId specified");
         throw CImageServer.oExcep;
      } else if (jiSiteCount == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume", "Invalid Output Parameter for No Of Sites:NULL specified");
         throw CImageServer.oExcep;
      } else if (jvSites == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume", "Invalid Output Parameter For Site Info List:NULL specified");
         throw CImageServer.oExcep;
      } else {
         jiSiteCount.value = -1;
         if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetSitesForVolume", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               CImageServer.JtsIsrvr.NGOISGetSitesForVolume(istrCabinetName, iusVolumeId, jiSiteCount, jiResultCode, jvSites);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetSitesForVolume", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetSitesForVolume", e.errorMsg);
               throw CImageServer.oExcep;
            }

            if (jiSiteCount.value != jvSites.size()) {
               CPISGeneral.ErrorLog(5, -6002, "GetSitesForVolume", "Invalid Vector returned by Transaction Server");
               throw CImageServer.oExcep;
            }
         }
      }
   }

   protected static void GetSitesList(String istrCabinetName, JPDBInteger jiSiteCount, Vector jvSites) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesList", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (jiSiteCount == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesList", "Invalid Output Parameter for No of Sites :NULL specified");
         throw CImageServer.oExcep;
      } else if (jvSites == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesList", "Invalid Output Parameter for Site List :NULL specified");
         throw CImageServer.oExcep;
      } else {
         jiSiteCount.value = -1;
         if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetSitesList", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               CImageServer.JtsIsrvr.NGOISGetSitesList(istrCabinetName, jiSiteCount, jiResultCode, jvSites);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetSitesList", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetSitesList", e.errorMsg);
               throw CImageServer.oExcep;
            }

            if (jiSiteCount.value != jvSites.size()) {
               CPISGeneral.ErrorLog(5, -6002, "GetSitesList", "Invalid Vector returned by Transaction Server");
               throw CImageServer.oExcep;
            }
         }
      }
   }

   protected static void GetSitesList(String istrCabinetName, JPDBInteger jiSiteCount, Vector jvSites, int iiOption) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesList", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (jiSiteCount == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesList", "Invalid Output Parameter for No of Sites :NULL specified");
         throw CImageServer.oExcep;
      } else if (jvSites == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetSitesList", "Invalid Output Parameter for Site List :NULL specified");
         throw CImageServer.oExcep;
      } else {
         jiSiteCount.value = -1;
         if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetSitesList", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               CImageServer.JtsIsrvr.NGOISGetSitesList(istrCabinetName, jiSiteCount, jiResultCode, jvSites, iiOption);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetSitesList", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetSitesList", e.errorMsg);
               throw CImageServer.oExcep;
            }

            if (jiSiteCount.value != jvSites.size()) {
               CPISGeneral.ErrorLog(5, -6002, "GetSitesList", "Invalid Vector returned by Transaction Server");
               throw CImageServer.oExcep;
            }
         }
      }
   }

   protected static void GetVolumeAttributes(String istrCabinetName, short iushVolumeId, JPDBShort jdbsHomeSite, JPDBString jdbsSiteName, JPDBString jdbsVolumeName, JPDBShort jdbsBlockSize, JPDBChar jdbsReplicateType, JPDBString jdbcDefaultPath) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (iushVolumeId <= 0) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid VolumeId specified");
         throw CImageServer.oExcep;
      } else if (jdbsHomeSite == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Home Site:NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbsSiteName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Site Name :NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbsVolumeName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Volume Name:NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbsBlockSize == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Volume Block Size :NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbsReplicateType == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Volume Replicate Type:NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbcDefaultPath == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Default Volume Path :NULL specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetVolumeAttributes", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         try {
            CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(istrCabinetName, iushVolumeId, jdbsHomeSite, jdbsSiteName, jdbsVolumeName, jdbsBlockSize, jdbsReplicateType, jdbcDefaultPath, jiResultCode);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumeAttributes", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumeAttributes", e.errorMsg);
            throw CImageServer.oExcep;
         }

      }
   }

   protected static void GetVolumeReplicationStatus(String istrCabinetName, short iushVolumeId, JPDBShort jdbsHomeSite, JPDBInteger jdbiHomeDocCount, JPDBInteger jdbiReplicaCount, Vector jvReplicaInfo) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (iushVolumeId <= 0) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid VolumeId specified");
         throw CImageServer.oExcep;
      } else if (jdbsHomeSite == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for Volume Home Site:NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbiHomeDocCount == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for No of Documents on Home Site :NULL specified");
         throw CImageServer.oExcep;
      } else if (jdbiReplicaCount == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for No of Replica Sites :NULL specified");
         throw CImageServer.oExcep;
      } else if (jvReplicaInfo == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for Replica Info List:NULL specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetVolumeReplicationStatus", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         try {
            CImageServer.JtsIsrvr.NGOISGetVolumeReplicationStatus(istrCabinetName, iushVolumeId, jdbsHomeSite, jdbiHomeDocCount, jdbiReplicaCount, jiResultCode, jvReplicaInfo);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumeReplicationStatus", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumeReplicationStatus", e.errorMsg);
            throw CImageServer.oExcep;
         }

         if (jdbiReplicaCount.value != jvReplicaInfo.size()) {
            CPISGeneral.ErrorLog(5, -6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
         }
      }
   }

   protected static void GetVolumeIdFromName(String istrCabinetName, String istrVolumeName, JPDBShort jdbsVolumeId) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (istrVolumeName != null && istrVolumeName.length() <= 35) {
         if (jdbsVolumeId == null) {
            CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid Output Parameter for Volume Id:NULL specified");
            throw CImageServer.oExcep;
         } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetVolumeIdFromName", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               CImageServer.JtsIsrvr.NGOISGetVolumeId(istrCabinetName, istrVolumeName, jdbsVolumeId, jiResultCode);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumeIdFromName", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumeIdFromName", e.errorMsg);
               throw CImageServer.oExcep;
            }

         }
      } else {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid VolumeName specified");
         throw CImageServer.oExcep;
      }
   }

   protected static void GetDataReport(String istrCabinetName, short iushVolumeId, short iushReportType, JPDBInteger jiDocSum) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (jiDocSum == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid Output Parameter for Doc Sum:NULL specified");
         throw CImageServer.oExcep;
      } else if (iushVolumeId <= 0) {
         CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid VolumeId specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetDataReport", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         try {
            CImageServer.JtsIsrvr.NGOISGetDataReport(istrCabinetName, iushVolumeId, iushReportType, jiDocSum, jiResultCode);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetDataReport", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetDataReport", e.errorMsg);
            throw CImageServer.oExcep;
         }

      }
   }

   protected static void GetPeriodicDataReport(String istrCabinetName, short iushVolumeId, short iushReportType, String istrStartDate, String istrEndDate, JPDBInteger jiDocSum) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (iushVolumeId <= 0) {
         CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport", "Invalid VolumeId specified");
         throw CImageServer.oExcep;
      } else if (jiDocSum == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport", "Invalid Output Parameter for Doc Sum:NULL specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetPeriodicDataReport", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         try {
            CImageServer.JtsIsrvr.NGOISGetPeriodicDataReport(istrCabinetName, iushVolumeId, iushReportType, istrStartDate, istrEndDate, jiDocSum, jiResultCode);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetPeriodicDataReport", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetPeriodicDataReport", e.errorMsg);
            throw CImageServer.oExcep;
         }

      }
   }

   protected static void GetDocSize(String istrCabinetName, JPISIsIndex ojrIndex, JPDBInteger jiDocSize) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (ojrIndex == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid IsIndex specified");
         throw CImageServer.oExcep;
      } else if (jiDocSize == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid Output Parameter for Doc Size:NULL specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetDocSize", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         try {
            CImageServer.JtsIsrvr.NGOISGetDocSize(istrCabinetName, ojrIndex.m_sVolumeId, ojrIndex.m_nDocIndex, jiDocSize, jiResultCode);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetDocSize", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetDocSize", e.errorMsg);
            throw CImageServer.oExcep;
         }

      }
   }

   protected static void GetVolumeBlocksList(String istrCabinetName, short iusVolumeId, short iusBlockType, JPDBInteger jiBlockCount, Vector jvBlocks) throws JPISException {
      JPDBInteger jiResultCode = new JPDBInteger();
      if (istrCabinetName == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      } else if (iusVolumeId <= 0) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid VolumeId specified");
         throw CImageServer.oExcep;
      } else if (jiBlockCount == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid Output Parameter for No of Blocks:NULL specified");
         throw CImageServer.oExcep;
      } else if (jvBlocks == null) {
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid Output Parameter for Volume Block List:NULL specified");
         throw CImageServer.oExcep;
      } else if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksList", "No connection with Transaction Server");
         throw CImageServer.oExcep;
      } else {
         try {
            CImageServer.JtsIsrvr.NGOISGetVolBlocksList(istrCabinetName, iusVolumeId, iusBlockType, jiBlockCount, jiResultCode, jvBlocks);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumeBlocksList", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumeBlocksList", e.errorMsg);
            throw CImageServer.oExcep;
         }

         if (jiBlockCount.value != jvBlocks.size()) {
            CPISGeneral.ErrorLog(5, -6002, "GetVolumeBlocksList", "Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
         }
      }
   }
}
