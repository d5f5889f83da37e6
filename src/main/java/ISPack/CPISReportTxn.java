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
import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISReplicate;
import Jdts.DataObject.JPDBISReplicateDoc;
import Jdts.DataObject.JPDBISVolReplica;
import Jdts.DataObject.JPDBISVolume;
import Jdts.DataObject.JPDBLong;
import NSMS.CSMSRqstr;
import NSMS.SMSVolumeInfo;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISIdPath;
import NSMS.SMSFileInfo;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Holds only static helpers and no instance fields; the shared state the methods read lives in
 * CImageServer (JtsIsrvr, oExcep, oClientSite, ISEncoding, IsJNDI and the JNDI provider settings).
 * Most helpers without the _MT suffix are protected, so only ISPack classes and subclasses can
 * reach them, while the two replication helpers without the suffix and every _MT helper are
 * public.
 */
public class CPISReportTxn implements JPISErrors, JPISConstants {
   /**
    * Private and empty, so the class cannot be instantiated from outside and every method is
    * called statically as CPISReportTxn.Method(...).
    */
   private CPISReportTxn() {
   }

   /**
    * Fills jvVolumes with the volume entries of the cabinet and jiVolumeCount with their number,
    * over the shared CImageServer.JtsIsrvr connection. On any failure it logs through
    * CPISGeneral.ErrorLog and then throws the shared static CImageServer.oExcep object instead of
    * building a new exception, so every caller of the helpers without the _MT suffix receives that
    * same instance.
    */
   protected static void GetVolumesList(String istrCabinetName, JPDBInteger jiVolumeCount, Vector jvVolumes) throws JPISException {
      // The argument checks run before anything else and all log code -6001; when one fails
      // nothing has been sent to the server and the caller's holders are left exactly as they
      // were.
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
         // Status holder for the server call: value 0 means success, any other value is the
         // server's own error code, with its text in errorMsg.
         JPDBInteger jiResultCode = new JPDBInteger();

         try {
            // The server writes the count into jiVolumeCount and the entries into the caller's
            // Vector in place; the method returns nothing, so those two objects are the whole
            // result.
            CImageServer.JtsIsrvr.NGOISGetVolumesList(istrCabinetName, jiVolumeCount, jiResultCode, jvVolumes);
            // A nonzero status is a refusal reported by the server rather than a failure of the
            // call, and it is logged with 2 as the first ErrorLog argument, where JtsException
            // failures below use 5; the server's own code and message are what reach the log.
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumesList", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            // A JtsException marks a failure of the call itself; its code and message are logged
            // and the shared exception is thrown in its place, so the original JtsException object
            // does not reach the caller.
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumesList", e.errorMsg);
            throw CImageServer.oExcep;
         }

         // Cross-checks the server's answer: a reported count of 4 with only 3 entries in the
         // Vector fails with -6002. The Vector keeps whatever the server placed in it even when
         // this check throws, so its contents are not reliable after a failure.
         if (jiVolumeCount.value != jvVolumes.size()) {
            CPISGeneral.ErrorLog(5, -6002, "GetVolumesList", "Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
         }
      }
   }

   /**
    * Lists the sites that hold volume iusVolumeId into jvSites and their number into jiSiteCount
    * over the shared connection, with the same check, call and count-verify order as
    * GetVolumesList.
    */
   protected static void GetSitesForVolume(String istrCabinetName, short iusVolumeId, JPDBInteger jiSiteCount, Vector jvSites) throws JPISException {
      // Created ahead of the argument checks here, but read only after the server call, so the
      // earlier creation has no effect on the checks.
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
         // Set to -1 once both holders are known to be non-null and before the connection test, so
         // a failure at the connection check leaves -1 in the caller's holder instead of a value
         // left over from an earlier call.
         jiSiteCount.value = -1;
         if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetSitesForVolume", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               // The server fills jiSiteCount and jvSites directly; the status lands in
               // jiResultCode, which sits between the count and the Vector in this call's argument
               // order.
               CImageServer.JtsIsrvr.NGOISGetSitesForVolume(istrCabinetName, iusVolumeId, jiSiteCount, jiResultCode, jvSites);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetSitesForVolume", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetSitesForVolume", e.errorMsg);
               throw CImageServer.oExcep;
            }

            // Same consistency rule as the volume list: a count of 2 with 2 entries passes, a
            // count of 2 with 1 entry fails with -6002.
            if (jiSiteCount.value != jvSites.size()) {
               CPISGeneral.ErrorLog(5, -6002, "GetSitesForVolume", "Invalid Vector returned by Transaction Server");
               throw CImageServer.oExcep;
            }
         }
      }
   }

   /**
    * Lists every site known to the cabinet into jvSites and jiSiteCount over the shared
    * connection; it differs from GetSitesForVolume only in taking no volume id.
    */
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
         // -1 marks the count as not yet filled, so a failure at the connection check leaves a
         // value the caller can recognise as unset.
         jiSiteCount.value = -1;
         if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetSitesList", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               // The three-argument server request; the overload below adds an option value to the
               // same request.
               CImageServer.JtsIsrvr.NGOISGetSitesList(istrCabinetName, jiSiteCount, jiResultCode, jvSites);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetSitesList", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetSitesList", e.errorMsg);
               throw CImageServer.oExcep;
            }

            // The count must match the entries actually returned before the method can return
            // normally; otherwise -6002 is logged and the shared exception thrown.
            if (jiSiteCount.value != jvSites.size()) {
               CPISGeneral.ErrorLog(5, -6002, "GetSitesList", "Invalid Vector returned by Transaction Server");
               throw CImageServer.oExcep;
            }
         }
      }
   }

   /**
    * Variant of the three-argument GetSitesList that forwards iiOption unchanged to the matching
    * NGOISGetSitesList overload; this method neither checks nor interprets the option, so its
    * meaning is whatever the server gives it.
    */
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
         // The -1 unset marker is applied here too, before any server contact.
         jiSiteCount.value = -1;
         if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetSitesList", "No connection with Transaction Server");
            throw CImageServer.oExcep;
         } else {
            try {
               // Identical to the three-argument call apart from the trailing iiOption.
               CImageServer.JtsIsrvr.NGOISGetSitesList(istrCabinetName, jiSiteCount, jiResultCode, jvSites, iiOption);
               if (jiResultCode.value != 0) {
                  CPISGeneral.ErrorLog(2, jiResultCode.value, "GetSitesList", jiResultCode.errorMsg);
                  throw CImageServer.oExcep;
               }
            } catch (JtsException e) {
               CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetSitesList", e.errorMsg);
               throw CImageServer.oExcep;
            }

            // Same count check as the other list helpers; any mismatch between jiSiteCount and
            // jvSites.size() throws -6002.
            if (jiSiteCount.value != jvSites.size()) {
               CPISGeneral.ErrorLog(5, -6002, "GetSitesList", "Invalid Vector returned by Transaction Server");
               throw CImageServer.oExcep;
            }
         }
      }
   }

   /**
    * Reads one volume's home site, site name, volume name, block size, replicate type and default
    * path into the six caller holders. Each holder must be non-null, because the server writes
    * into them directly and the method has no other way to return the values.
    */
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
            // One call fills all six outputs. With no list in the result there is no count check
            // afterwards, so success means only that the status came back as 0.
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

   /**
    * Returns the replication picture of one volume: its home site, the number of documents at the
    * home site, the number of replica sites and one entry per replica site in jvReplicaInfo, all
    * written into caller objects.
    */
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
            // The status holder sits just before the Vector in this call, the same position as in
            // the list requests above.
            CImageServer.JtsIsrvr.NGOISGetVolumeReplicationStatus(istrCabinetName, iushVolumeId, jdbsHomeSite, jdbiHomeDocCount, jdbiReplicaCount, jiResultCode, jvReplicaInfo);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumeReplicationStatus", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumeReplicationStatus", e.errorMsg);
            throw CImageServer.oExcep;
         }

         // Only the replica-site count is checked against the Vector, since jdbiHomeDocCount is a
         // separate figure with no list behind it; 3 replica sites need exactly 3 entries.
         if (jdbiReplicaCount.value != jvReplicaInfo.size()) {
            CPISGeneral.ErrorLog(5, -6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
         }
      }
   }

   /**
    * Looks up the numeric id of a volume from its name and writes it into jdbsVolumeId.
    */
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
               // The server writes the id into jdbsVolumeId; only a single value comes back, so no
               // count check follows.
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
         // Reached for a null name or one longer than 35 characters; the name itself is not
         // included in the log text.
         CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid VolumeName specified");
         throw CImageServer.oExcep;
      }
   }

   /**
    * Asks the server for a document sum for one volume and report type and writes it into
    * jiDocSum; iushReportType is forwarded without any check.
    */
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
            // The report type travels as the third argument; the sum comes back in jiDocSum and
            // the status in the last position.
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

   /**
    * Like GetDataReport but also forwards a start and an end date string; this code neither checks
    * nor parses either date, so their format and nullability are left to the server.
    */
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
            // Both date strings go through exactly as given, placed between the report type and
            // the output holder.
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

   /**
    * Returns the size of one document, identified by the volume id and document index held in a
    * JPISIsIndex, in jiDocSize.
    */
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
            // Only the fields m_sVolumeId and m_nDocIndex of the index are sent; this method does
            // not range-check them, so their validation happens on the server.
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

   /**
    * Lists the blocks of one volume for a given block type into jvBlocks and jiBlockCount; the
    * block type is forwarded without any check.
    */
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
            // Status comes back in jiResultCode, placed between the count and the Vector in this
            // overload's argument order.
            CImageServer.JtsIsrvr.NGOISGetVolBlocksList(istrCabinetName, iusVolumeId, iusBlockType, jiBlockCount, jiResultCode, jvBlocks);
            if (jiResultCode.value != 0) {
               CPISGeneral.ErrorLog(2, jiResultCode.value, "GetVolumeBlocksList", jiResultCode.errorMsg);
               throw CImageServer.oExcep;
            }
         } catch (JtsException e) {
            CPISGeneral.ErrorLog(5, e.getErrorCode(), "GetVolumeBlocksList", e.errorMsg);
            throw CImageServer.oExcep;
         }

         // A block count of 10 with 10 entries passes; any other size fails with -6002 and leaves
         // whatever the server put in jvBlocks.
         if (jiBlockCount.value != jvBlocks.size()) {
            CPISGeneral.ErrorLog(5, -6002, "GetVolumeBlocksList", "Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
         }
      }
   }

    /**
	 * -----------------------------------------------------------------------------
	 * GetVolumeBlocksList
	 *
	 * Description
	 *    This function gets the blocks lists for a volume.
	 *
	 *    Calls NGOISGetVolBlocksList of the JTS Component which returns the
	 *    list of volume blocks and the count of the blocks.
	 *
	 *
	 * Parameters
	 *   cabinetName               I  - Name of the cabinet
	 *   volumeId		           I  - Volume Id for the volume
	 *   siteId                    I  - Site Id passed to the server
     *   blockCount                O  - Count of the Blocks in the volume
     *   volumeBlocks              O - List of Volume Blocks in a Vector
     *   options                   I - Passed on to the server with the request
	 *                                    
	 *
	 * Notes/Exceptions Thrown
	 *   JPISException             - If any Error or Exception; along with the
     *                                error message generated
	 * -----------------------------------------------------------------------------
	 */
   
    protected static void GetVolumeBlocksList(String cabinetName,short volumeId,short siteId,
                                       JPDBInteger blockCount, Vector volumeBlocks,int options)
                                       throws JPISException {
        // Plays the role jiResultCode plays in the helpers above: it receives the server's status
        // code and message.
        JPDBInteger jpStatus = new JPDBInteger();


        // Separate if statements instead of an else-if chain, but each one throws, so the first
        // failing check still ends the method and the later ones never run.
        if(null==cabinetName) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList","Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }

        if(volumeId<=0) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList","Invalid VolumeId specified");
            throw CImageServer.oExcep;
        }
		if(null==blockCount) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList",
                       "Invalid Output Parameter for No of Blocks:NULL specified");
            throw CImageServer.oExcep;
        }
		if(null==volumeBlocks) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList",
                       "Invalid Output Parameter for Volume Block List:NULL specified");
            throw CImageServer.oExcep;
        }

		// Shared-connection test after the arguments, matching the other helpers without the _MT
		// suffix.
		if(false==CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksList","No connection with Transaction Server");
            throw CImageServer.oExcep;
		}
		try {
		// Same server method as the five-argument overload, but with siteId in the third position
		// and options appended at the end; GetMissFileList_MT calls this overload with a site id
		// and the value 1.
		CImageServer.JtsIsrvr.NGOISGetVolBlocksList(cabinetName, volumeId,siteId,blockCount,jpStatus,volumeBlocks,options);
		if ( jpStatus.value != 0)
		    {
            CPISGeneral.ErrorLog(2,jpStatus.value,"GetVolumeBlocksList", jpStatus.errorMsg);
            throw CImageServer.oExcep;
		    }
		
        }catch(JtsException jtsExcep){
            CPISGeneral.ErrorLog(5,jtsExcep.getErrorCode(),"GetVolumeBlocksList", jtsExcep.errorMsg);
            throw CImageServer.oExcep;
		}
		
		// The reported block count must equal the Vector size; otherwise -6002 is logged and the
		// shared exception thrown.
		if(blockCount.value !=volumeBlocks.size()) {
			CPISGeneral.ErrorLog(5,-6002,"GetVolumeBlocksList","Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
		}
    } 
   
	/**
	 * Checks the site on the server and then gets the SMS labels for it.
	 */
    protected static void GetSMSLabels(String cabinetName,short siteId,
			JPDBShort volCount,Vector labels)
		 throws JPISException
	{
		// Argument checks in order: cabinet name, a positive siteId, then both output holders.
		if(null==cabinetName) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }
		
        if(siteId<=0) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid SiteId specified");
            throw CImageServer.oExcep;
        }
		
		if(null==volCount) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels",
                       "Invalid Output Parameter for No of Volumes:NULL specified");
            throw CImageServer.oExcep;
        }
		
		if(null==labels) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels",
                       "Invalid Output Parameter for SMS Label List:NULL specified");
            throw CImageServer.oExcep;
        }
		
		// Shared-connection test, done before the storage-side validation below.
		if(false==CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3, -6003, "GetSMSLabels", "No connection with Transaction Server");
            throw CImageServer.oExcep;
		}

		// CPISGeneral.ValidateSMS must return true before the site is queried; on false the shared
		// exception is thrown with no ErrorLog call in this method.
		if(!CPISGeneral.ValidateSMS())
			throw CImageServer.oExcep;
		
		// Holders for the site check: siteInfo and siteStatus are handed on to the label lookup,
		// while status only decides whether the check succeeded.
		JPDBString siteInfo = new JPDBString();
		JPDBShort siteStatus = new JPDBShort();
		JPDBInteger status = new JPDBInteger();

		try
		{
			// Confirms the site with the server and collects its info and status; the label lookup
			// below takes both values, so this call has to succeed first.
			CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName,siteId,siteInfo,siteStatus,status);
			if(0!=status.value)
			{
				CPISGeneral.ErrorLog(2,status.value,"GetSMSLabels",status.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException je)
		{
			CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetSMSLabels",je.errorMsg);
			throw CImageServer.oExcep;
		}
		try
		{
			// Hands the site id and the two values from the check to
			// CPISIOInterface.ISGetSMSLabels, which fills volCount and labels; no count check
			// against labels is made in this method.
			CPISIOInterface.ISGetSMSLabels(siteId,siteInfo.value,siteStatus.value,
					volCount,labels);
		}
		catch(JPISException e)
		{
			// A JPISException from the label lookup reaches the caller unchanged and without an
			// extra log entry here.
			throw e;
		}
	}
	
	/**
	 * Asks the server to delete the documents listed in docList from the cabinet. count serves
	 * only as a check against docList.size(), and cabinetName is forwarded as given.
	 */
	protected static void DeleteDocumentList(String cabinetName,int count,Vector docList)
		 throws JPISException
	{
		// A null list is rejected before the connection test, so the server is never contacted for
		// it.
		if(null==docList) {
			CPISGeneral.ErrorLog(3,-6001,"DeleteDocumentList","Invalid list specified");
            throw CImageServer.oExcep;
        }
		
		if(false==CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3, -6003, "DeleteDocumentList", "No connection with Transaction Server");
            throw CImageServer.oExcep;
		}
		
		// Caller-side mismatch, checked before any server contact: count 5 with 4 list entries
		// fails with -6001, the argument-error code, rather than the -6002 used for mismatches in
		// what the server returns.
		if(count != docList.size()) {
			CPISGeneral.ErrorLog(3, -6001, "DeleteDocumentList", 
				"NoOfDocuments and list size do not match");
            throw CImageServer.oExcep;
		}

		try
		{
			// This request takes no status holder, so only a thrown JtsException marks failure;
			// when it returns, the method returns normally and reports nothing about individual
			// documents.
			CImageServer.JtsIsrvr.NGOISDeleteDocumentList(cabinetName,docList);
		}
		catch(JtsException je)
		{
			CPISGeneral.ErrorLog(5,je.getErrorCode(),"DeleteDocumentList",je.errorMsg);
			throw CImageServer.oExcep;
		}
	}
	

	/**
	* Gets the volume attributes and then the list of volume blocks to replicate
	* to the replica site. The replication log is closed on server errors.
	*/

	public static void GetVolumeBlocksListForReplication( String cabinetName, short volumeid, short replicaSiteId,
			JPDBInteger blockCount, Vector blockList )
			throws JPISException
	{
		new JPDBInteger();
		// Checks the cabinet name, volume id and both output holders in that order; replicaSiteId
		// is forwarded without a range check.
		if(null==cabinetName)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		
		if(volumeid<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		
		if(null==blockCount)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid Output Parameter for No of Blocks:NULL specified");
			throw CImageServer.oExcep;
		}
		
		if(null==blockList)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid Output Parameter for Volume Block List:NULL specified");
			throw CImageServer.oExcep;
		}
		
		// Shared-connection test, made before any replication-log handling.
		if(false==CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksListForReplication","No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		// Scratch holders for the attribute lookup; only remotePortId's value is used afterwards,
		// and status is reused by the second server call.
		JPDBString volName = new JPDBString();
		JPDBString replPath = new JPDBString();
		JPDBInteger status = new JPDBInteger();
		JPDBString localSiteAddress = new JPDBString();
		JPDBShort volBlockSize = new JPDBShort();
		JPDBChar replType = new JPDBChar();
		JPDBShort remotePortId = new JPDBShort();
		try
		{
			// The outputs are passed in a different order from GetVolumeAttributes: remotePortId
			// sits in the position GetVolumeAttributes fills with the home site, volName in the
			// site-name position and localSiteAddress in the volume-name position. Whatever the
			// server writes into that first short is what the block-list request below receives.
			CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(cabinetName, volumeid,remotePortId,volName,localSiteAddress,
									volBlockSize,replType,replPath,status);
			if(0 != status.value)
			{	
				CPISGeneral.ErrorLog(2,status.value,"GetVolumeBlocksListForReplication/NGOISGetVolumeAttributes",status.errorMsg);
				// The replication log is closed before throwing, so a failed lookup also ends
				// replication logging; both server calls in this method do the same on each of
				// their failure paths.
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException jte)
		{
			// JtsException path: logged with 5, replication log closed, shared exception thrown.
			CPISGeneral.ErrorLog(5,jte.getErrorCode(),"GetVolumeBlocksListForReplication/NGOISGetVolumeAttributes",jte.errorMsg);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
		try
		{
			// remotePortId.value from the lookup is the third argument; status is overwritten by
			// this call, so the 0 left by the first call cannot hide a failure here.
			CImageServer.JtsIsrvr.NGOISGetVolBlockListForReplication(cabinetName,volumeid,remotePortId.value, replicaSiteId,blockCount, status, blockList);
			if(0 != status.value)
			{	
				CPISGeneral.ErrorLog(2,status.value,"GetVolumeBlocksListForReplication/NGOISGetVolBlockListForReplication", status.errorMsg);
				// Replication log closed before throwing, exactly as after the first call.
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException jte)
		{
			CPISGeneral.ErrorLog(5,jte.getErrorCode(),"GetVolumeBlocksListForReplication/NGOISGetVolBlockListForReplication",jte.errorMsg);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
		// Unlike the server failures above, a count mismatch logs and throws without closing the
		// replication log.
		if(blockCount.value!=	blockList.size())
		{
			CPISGeneral.ErrorLog(5, -6002, "GetVolumeBlocksListForReplication", "Invalid Vector returned by Transaction Server");
			throw CImageServer.oExcep;
		}
	}
	
	/**
	* Gets the list of documents to replicate for a volume block.
	* It is for the image replication.
	*/

	public static void GetDocListForRepForVolumeBlock(String cabinetName,short volumeid,short replicaSiteId,int volumeBlockId,
		int remoteBlockId, JPDBShort volumeBlockSize,JPDBString VolumeName,JPDBChar replicateType,
		JPDBInteger newVolBlockId,JPDBInteger docsSoFar,JPDBInteger totalDocs,JPDBString replicatePath,
		JPDBString replicaSiteAddress,JPDBShort replicaSitePortId,JPDBShort homeSiteId,
		JPDBInteger status,Vector list,JPDBShort createVolBlockFlag)
		throws JPISException
	{
		// Each check throws the shared exception after logging -6001; the checks run top to
		// bottom, so only the first problem is reported.
		if(null==cabinetName)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }

        if(volumeid<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid VolumeId specified");
            throw CImageServer.oExcep;
        }

		// The replica site id must be positive; remoteBlockId, by contrast, is forwarded with no
		// check at all.
		if(replicaSiteId<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid ReplicaSite specified");
            throw CImageServer.oExcep;
		}

		// Block id 0 is accepted here; only negative block ids are rejected, unlike the volume and
		// site ids, which must be above 0.
		if(volumeBlockId<0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Volume BlockId specified");
            throw CImageServer.oExcep;
		}

		// From here down every output holder is required, since the server writes into each one.
		if(null==volumeBlockSize)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Block Size:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==VolumeName)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Name:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicateType)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Replicate Type:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==newVolBlockId)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for New Volume Block Id:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==docsSoFar)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for No of Documents Replicated:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==totalDocs)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for No of Documents to Replicate:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicatePath)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Block Replicate Path:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicaSiteAddress)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Replica Site Address:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicaSitePortId)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Replica Site Port Id:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==homeSiteId)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Home Site Id:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==status)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Status:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==list)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Document List:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==createVolBlockFlag)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Create Volume Block Flag:NULL specified");
            throw CImageServer.oExcep;
		}

		// The shared connection must be up before the client-site and storage checks that follow.
		if(false==CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, "GetDocListForRepForVolumeBlock", "No connection with Transaction Server");
            throw CImageServer.oExcep;
		}

        // The client site held in CImageServer.oClientSite must be positive; this check logs its
        // own code, -6013, rather than the argument code -6001.
        if(CImageServer.oClientSite.getClientSite() <= 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "GetDocListForRepForVolumeBlock", "Invalid Client Site");
            throw CImageServer.oExcep;
        }

		// Storage-side validation through CPISGeneral.ValidateSMS must also pass; on false the
		// shared exception is thrown with no ErrorLog call here.
		if(!CPISGeneral.ValidateSMS())
			throw CImageServer.oExcep;

		// noRetrievedDocs and replicationFlag receive server outputs that this method does not
		// hand back to the caller.
		JPDBInteger noRetrievedDocs = new JPDBInteger();
		JPDBShort replicationFlag = new JPDBShort();
		String toVersion = "4.0";

		try
		{
			// One server call fills every output, with the sixth argument fixed at the short 1;
			// the _MT variant sends the same constant. totalDocs sits in the position right after
			// docsSoFar.
			CImageServer.JtsIsrvr.NGOISReplicateVolBlock(cabinetName,volumeid,volumeBlockId,replicaSiteId,remoteBlockId,
				(short) 1,VolumeName,volumeBlockSize,replicateType,newVolBlockId,
				docsSoFar,totalDocs,
				replicatePath,replicaSiteAddress,replicaSitePortId,homeSiteId,status,
				list,noRetrievedDocs, replicationFlag, createVolBlockFlag);
			// A nonzero status is logged under a tag that names both this method and the server
			// call, then the shared exception is thrown.
			if(0!=status.value)
			{
				CPISGeneral.ErrorLog(2,status.value,"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",status.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException jte)
		{
			CPISGeneral.ErrorLog(5,jte.getErrorCode(),"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",jte.errorMsg);
			throw CImageServer.oExcep;
		}
		// totalDocs must equal the number of entries in list; the comparison uses totalDocs, not
		// docsSoFar, so totalDocs 25 with 25 entries passes however many documents docsSoFar
		// reports.
		if(totalDocs.value!= list.size())
		{
			CPISGeneral.ErrorLog(5, -6002, "GetDocListForRepForVolumeBlock", "Invalid Vector returned by Transactioon Server");
			throw CImageServer.oExcep;
		}
	}

/********************************************************************************************
Purpose		:: Interface class for retrieving Volume Block and Document Details for Replication
********************************************************************************************/
    /******************************************************************************************************************
    Function Name		: GetVolumeBlocksListForReplication_MT
    Input Parameters	: 	1. ConnectObj - Server connection object
							2. ServerName - Name of the Server to connect to 
							3. ServerPort - Port Number of the Server	
							4. CabinetName - Name of the Cabinet
							5. VolumeId - Id of the Volume
							6. ReplicationSite - Replication Site Id
	Output Parameters	:   1. NoOfVolumeBlocks - Total Number of Volume Blocks for Replication
							2. VolumeBlockList - Vector List of Volume Block Details 
	Return Value		:	None
	Description			:	This method is used to retrieve the list of Volume Blocks that are pending replication
							for a particular Volume

******************************************************************************************************************/

    public static void GetVolumeBlocksListForReplication_MT(JtsConnection ConnectObj, String ServerName,
			short ServerPort, String CabinetName, short VolumeId, short ReplicationSite, JPDBInteger NoOfVolumeBlocks,
			Vector VolumeBlockList)throws JPISException
	{
		// Passed as the third argument of the host and port connect call; it stays 0.
		int ProcId 			= 0;
		JPDBShort VHSite        = new JPDBShort();
		JPDBShort VolBlockSize	= new JPDBShort(); 
		JPDBChar RepType		= new JPDBChar();
		// Null until one of the connection paths below assigns it.
		JtsImgSrvr pJsrvr			= null;		//Transaction Server object
        // Every close call below is guarded by this flag; when ConnectObj is supplied it stays 0,
        // so the caller's connection is never closed here.
        int FlagJsrvr     = 0;  //Set when the connection is opened here and has to be closed here
        // Set only in the two generic catch blocks at the end, to -1000.
        int ReturnValue  	= 0;
		JPDBString VolumeName	= new JPDBString();
		JPDBString VolumePath	= new JPDBString();
		JPDBString VolumeDetails	= new JPDBString();
        // Read once from CImageServer and used for whichever JtsImgSrvr is built below.
        String Encoding = CImageServer.ISEncoding;
		
		try 
		{
			
			//First validate the input parameters
			if(ConnectObj == null && ServerName == null)
			{
				// Either a connection object or a server name is needed; a port on its own is not
				// enough to reach the server.
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null );
				throw new JPISException(-6001, 
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			// ServerPort is a short, whose range is -32768 to 32767, so only negative ports fail
			// this test.
			if(ServerPort < 0 || ServerPort > 65535)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid PortId specified for Transaction Server.", false, null );
				throw new JPISException(-6001, "Invalid PortId : " + ServerPort + 
						" specified for Transaction Server.");
			}
			if(CabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid cabinet name specified.", false, null );
				throw new JPISException(-6001, "Invalid Cabinet Name : " + CabinetName + 
						" specified.");
			}
			// Volume id and replication site id must both be positive.
			if(VolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid VolumeId specified.", false, null );
				throw new JPISException(-6001, "Invalid VolumeId : " + VolumeId + 
						" specified.");
			}
			if(ReplicationSite <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid ReplicaSite specified.", false, null );
				throw new JPISException(-6001, "Invalid ReplicaSite : " + ReplicationSite + 
						" specified.");
			}
			// Both output holders are required because the server writes into them.
			if(NoOfVolumeBlocks == null)
    		{
    			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
    					"Invalid Output Parameter for No of Volume Blocks:NULL specified", false, null );
    			throw new JPISException(-6001, "Invalid Output Parameter for No of Volume " + 
    					"Blocks:NULL specified");
    		}
			if(VolumeBlockList == null)
    		{
    			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
    					"Invalid Output Parameter for Volume Block List:NULL specified", false, null );
    			throw new JPISException(-6001, "Invalid Output Parameter for Volume Block" + 
    					" List:NULL specified.");
    		}
			
			// With IsJNDI set, ConnectObj, ServerName and ServerPort are all ignored and a new
			// connection is opened from CImageServer's provider URL, context factory and lookup
			// bean; FlagJsrvr then marks it for closing in this method.
			if( CImageServer.IsJNDI )
      		{
      			try
      			{
      				pJsrvr = new JtsImgSrvr(Encoding);
      				pJsrvr.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
      						CImageServer.ISLookupBean );
      				FlagJsrvr = 1;
      			}
      			catch( JtsException jExp )
      			{
      				// pJsrvr is reset to null after a failed connect; nothing needs closing
      				// because no connection was established.
      				pJsrvr = null;
      				CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetVolumeBlocksListForReplication_MT", jExp.errorMsg, 
      						false, null, jExp);
      				throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
      			}
      		}
      		else
      		{
				// Socket mode: without a connection object, connect by name and port; otherwise
				// wrap the caller's connection.
				if( ConnectObj == null )
      			{
      				try 
      				{
      					pJsrvr = new JtsImgSrvr(Encoding);
      					pJsrvr.NGOConnectToServer(ServerName, ServerPort, ProcId );
      					FlagJsrvr = 1;
      				}
      				catch( JtsException jExp ) 
      				{
      					pJsrvr = null;
      					CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetVolumeBlocksListForReplication_MT", jExp.errorMsg, 
      							false, null, jExp);
      					throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
      				}

      			}
      			else
      			{
      				// Wrapping leaves FlagJsrvr at 0, so the caller's connection stays open after
      				// this method returns or throws.
      				pJsrvr = new JtsImgSrvr(ConnectObj, Encoding);
      			}
      		}
			
		    //Here Function to Retrieve the VolumeBlock List
			JPDBInteger TransID 	= new JPDBInteger();
			// One status holder serves both server calls; each call overwrites it before it is
			// read.
			JPDBInteger StatusCode 	= new JPDBInteger();
			
			try 
			{
				// Outputs are passed in a different order from GetVolumeAttributes_MT:
				// VolBlockSize takes the position GetVolumeAttributes_MT fills with the home site,
				// and VHSite takes the block-size position. Only VolBlockSize.value is used
				// afterwards.
				pJsrvr.NGOISGetVolumeAttributes(CabinetName, VolumeId, VolBlockSize, VolumeName, VolumePath, 
				    		VHSite, RepType, VolumeDetails, StatusCode);
				if (StatusCode.value != 0) 
			    {
					// An own connection is closed before logging and throwing, so it does not
					// outlive the failure.
					if (FlagJsrvr != 0)
			    		pJsrvr.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, StatusCode.value, "GetVolumeBlocksListForReplication_MT /NGOISGetVolumeAttributes",
					StatusCode.errorMsg, false, null);
					throw new JPISException(StatusCode.value, StatusCode.errorMsg);
			    }
			}
			catch (JtsException ex1) 
			{
			    if (FlagJsrvr != 0)
			        pJsrvr.NGOCloseConnection();
			    CPISGeneral.ErrorLog_MT(5, ex1.getErrorCode(), "GetVolumeBlocksListForReplication_MT/NGOISGetVolumeAttributes", 
			    		ex1.errorMsg, false, null, ex1);
			    throw new JPISException(ex1.getErrorCode(), ex1.errorMsg);
			}
			
			try
			{
				// The short from the first output position of the attribute call is the third
				// argument; NoOfVolumeBlocks and VolumeBlockList are filled in place for the
				// caller.
				pJsrvr.NGOISGetVolBlockListForReplication(CabinetName, VolumeId, VolBlockSize.value,
						ReplicationSite, NoOfVolumeBlocks, StatusCode, VolumeBlockList);
				
				 if (StatusCode.value != 0) 
				 {
					if (FlagJsrvr != 0)
					    pJsrvr.NGOCloseConnection();
					
					CPISGeneral.ErrorLog_MT(2, StatusCode.value, "GetVolumeBlocksListForReplication_MT /NGOISGetVolBlockListForReplication",
							StatusCode.errorMsg, false, null);
					throw new JPISException(StatusCode.value, StatusCode.errorMsg);
				 }
			}
			catch (JtsException ex) 
			{
				if (FlagJsrvr != 0)
			    	pJsrvr.NGOCloseConnection();
				CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "GetVolumeBlocksListForReplication_MT/NGOISGetVolBlockListForReplication", 
						ex.errorMsg, false, null, ex);
				throw new JPISException(ex.getErrorCode(), ex.errorMsg);
			}
			
			
			// NoOfVolumeBlocks 7 with 6 entries closes an own connection and throws -6002; the
			// entries stay in the caller's Vector.
			if( (NoOfVolumeBlocks.value) != (VolumeBlockList.size()) )
			{
				if (FlagJsrvr != 0)
			    	pJsrvr.NGOCloseConnection();
				CPISGeneral.ErrorLog_MT(2, -6002, 
						"GetVolumeBlocksListForReplication_MT", "Invalid Vector returned by Transaction Server", false, null);
				throw new JPISException(-6002,	"Invalid Vector returned by Transaction Server");
			}
			
			// Normal exit: an own connection is closed, a caller's connection is kept.
			if(FlagJsrvr != 0)
		    	pJsrvr.NGOCloseConnection();
				
			return;
		}
		catch (JPISException jexp) 
		{
			// JPISExceptions from the checks and failures above pass on unchanged, because this
			// catch precedes catch(Exception) and so handles them first.
			throw jexp;
		}
		catch (Exception ex) 
		{
			// Any other Exception becomes a JPISException with -1000 and the original message,
			// after closing an own connection.
			ReturnValue = -1000;
			CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetVolumeBlocksListForReplication_MT/Exception",
		       ex.getMessage(), false, null, ex);
			if (FlagJsrvr != 0)
	        	pJsrvr.NGOCloseConnection();
			throw new JPISException(ReturnValue, "GetVolumeBlocksListForReplication_MT/Exception : " + ex.getMessage());
		} 
		catch (Error err) 
		{
			// Errors are caught as well, so even an Error leaves this method as a JPISException
			// with -1000.
			ReturnValue = -1000;
			CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetVolumeBlocksListForReplication_MT/Error", err.getMessage(),
			    		false, null, err);
			if (FlagJsrvr != 0)
			    pJsrvr.NGOCloseConnection();
			throw new JPISException(ReturnValue, "GetVolumeBlocksListForReplication_MT/Error : " + err.getMessage());
		}
	}

	
	/******************************************************************************************************************
	Function Name		: GetDocListForRepForVolumeBlock_MT
	Input Parameters	: 	1. ConnectObj - Server connection object
							2. ServerName - Name of the Server to connect to 
							3. ServerPort - Port Number of the Server	
							4. CabinetName - Name of the Cabinet
							5. VolumeId - Id of the Volume
							6. ReplicationSite - Replication Site Id
							7.  VolumeBlockId - Id of the Volume Block to be checked for replication
							8.  ReplicaSiteBlockId - Id of the Replicate Site
		Output Parameters	:   1.  BlockSize - Maximum Size of the Volume Block
								2.  VolumeName - Path of the Volume
								3.  RepType - Object Storage Type for this Volume
								4.  NoOfDocsWithoutReplicate - No of Documents to be replicated from this Volume Block
								5.  NoOfDocsToReplicate - No of Documents to be created in this iteration
								6.  ReplicateBlockName -  Replication Volume Block Name to create
								7.  ReplicaSiteIP - IP Address of the Replication Server
								8.  PortId - Port Id of the Replication Server Site
								9.  VHDBSite - Id of the Volume HomeSite
								10. DocList - Vector List Object containing the List of Documents to replicate 
								11. CreateReplicaFlag - Flag returned by server in case only volume block creation is 
								involved
		Return Value		:	None
		Description			:	This method is used to retrieve the list of Documents to be processed for Replication
								within a Volume Block

	******************************************************************************************************************/

		public static void GetDocListForRepForVolumeBlock_MT(JtsConnection ConnectObj, String ServerName,
				short ServerPort, String CabinetName, short VolumeId, short ReplicationSite, int VolumeBlockId,
				int ReplicaSiteBlockId, JPDBShort BlockSize, JPDBString VolumeName, JPDBChar RepType,
				JPDBInteger NewRepVolBlockId, JPDBInteger NoOfDocsWithoutReplicate, JPDBInteger NoOfDocsToReplicate, 
				JPDBString ReplicateBlockName, JPDBString ReplicaSiteIP, JPDBShort PortId, JPDBShort VHDBSite, 
				JPDBInteger StatusCode, Vector DocList, JPDBShort CreateReplicaFlag)throws JPISException
		{
			// Passed as the third argument of the host and port connect call; it stays 0.
			int ProcId 			= 0;
			// Receives a server output that this method does not pass back to the caller.
			JPDBShort ReplicaState	= new JPDBShort();
			JtsImgSrvr pJsrvr			= null;		//Transaction Server object
	        int FlagJsrvr     = 0;  //Set when the connection is opened here and has to be closed here
	        // Set only in the two generic catch blocks, to -1000.
	        int ReturnValue  	= 0;
			// Receives a server output that is not returned; the count check below uses
			// NoOfDocsToReplicate instead.
			JPDBInteger ListCount = new JPDBInteger();
			// Read once from CImageServer and used for whichever JtsImgSrvr is built.
			String Encoding = CImageServer.ISEncoding;

			try 
			{

				//Add The Input Parameter Validations
				if(ConnectObj == null && ServerName == null)
				{
					// First check: a connection object or a server name must be given.
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null );
					throw new JPISException(-6001, 
							"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
				}
				// As a short, the port can only fail here by being negative.
				if(ServerPort < 0 || ServerPort > 65535)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid PortId specified for Transaction Server.", false, null );
					throw new JPISException(-6001, "Invalid PortId : " + ServerPort + 
							" specified for Transaction Server.");
				}
				if(CabinetName == null)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid cabinet name specified.", false, null );
					throw new JPISException(-6001, "Invalid Cabinet Name : " + CabinetName + 
							" specified.");
				}
				if(VolumeId <= 0)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid VolumeId specified.", false, null );
					throw new JPISException(-6001, "Invalid VolumeId : " + VolumeId + 
							" specified.");
				}
				if(ReplicationSite <= 0)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid ReplicaSite specified.", false, null );
					throw new JPISException(-6001, "Invalid ReplicaSite : " + ReplicationSite + 
							" specified.");
				}
				// VolumeBlockId 0 is allowed and only negatives fail, while ReplicaSiteBlockId is
				// forwarded unchecked.
				if(VolumeBlockId < 0)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid Volume BlockId specified.", false, null );
					throw new JPISException(-6001, "Invalid Volume BlockId : " + VolumeBlockId + 
							" specified.");
				}
				// Every output parameter checked from here down must be non-null, since the server
				// writes into each; each check logs and throws its own -6001 message.
				if(BlockSize == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Block Size:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Block Size:NULL specified.");
	    		}
				if(VolumeName == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Name:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Name:NULL specified.");
	    		}
				if(RepType == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Replicate Type:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Replicate Type:NULL specified.");
	    		}
				if(NewRepVolBlockId == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for New Volume Block Id:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"New Volume Block Id:NULL specified.");
	    		}
				if(NoOfDocsWithoutReplicate == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for No of Documents Replicated:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"No of Documents Replicated:NULL specified.");
	    		}
				if(NoOfDocsToReplicate == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for No of Documents to Replicate:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"No of Documents to Replicate:NULL specified.");
	    		}
				if(ReplicateBlockName == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Block Replicate Path:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Block Replicate Path:NULL specified.");
	    		}
				if(ReplicaSiteIP == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Replica Site Address:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Replica Site Address:NULL specified.");
	    		}
				if(PortId == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Replica Site Port Id:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Replica Site Port Id:NULL specified.");
	    		}
				if(VHDBSite == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Home Site Id:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Home Site Id:NULL specified.");
	    		}
				// StatusCode is a caller holder here, so the server's status remains readable by
				// the caller even after this method throws.
				if(StatusCode == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Status:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Status:NULL specified.");
	    		}
	    		 if(DocList == null)
	    		{
	    			 CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT",
	    					 "Invalid Output Parameter for Document List:NULL specified", false, null );
	    			 throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					 "Document List:NULL specified.");
	     		}
	    		if(CreateReplicaFlag == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Create Volume Block Flag:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Create Volume Block Flag:NULL specified.");
	    		}
				
				// With IsJNDI set, the connection object and host and port are ignored and a fresh
				// connection is opened from the CImageServer JNDI settings.
				if( CImageServer.IsJNDI )
	      		{
	      			try
	      			{
	      				pJsrvr = new JtsImgSrvr(Encoding);
	      				pJsrvr.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
	      						CImageServer.ISLookupBean );
	      				FlagJsrvr = 1;
	      			}
	      			catch( JtsException jExp )
	      			{
	      				// pJsrvr reset after a failed connect; nothing was opened, so nothing is
	      				// closed.
	      				pJsrvr = null;
	      				CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetDocListForRepForVolumeBlock_MT", jExp.errorMsg, 
	      						false, null, jExp);
	      				throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
	      			}
	      		}
	      		else
	      		{

	      			if( ConnectObj == null )
	      			{
	      				try 
	      				{
	      				    pJsrvr = new JtsImgSrvr(Encoding);
	      					pJsrvr.NGOConnectToServer(ServerName, ServerPort, ProcId );
	      					FlagJsrvr = 1;
	      				}
	      				catch( JtsException jExp ) 
	      				{
	      					pJsrvr = null;
	      					CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetDocListForRepForVolumeBlock_MT", jExp.errorMsg, 
	      							false, null, jExp);
	      					throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
	      				}

	      			}
	      			else
	      			{
	      				// Wrapping a caller connection leaves FlagJsrvr at 0, so none of the
	      				// guarded closes below touch it.
	      				pJsrvr = new JtsImgSrvr(ConnectObj, Encoding);
	      			}
	      		}
				
			    //Here Function to Retrieve the DocumentList
				try 
				{
					// Same request as GetDocListForRepForVolumeBlock, with the sixth argument
					// fixed at the short 1; the server fills every output holder, DocList,
					// ListCount and ReplicaState in this one call.
					pJsrvr.NGOISReplicateVolBlock(CabinetName, VolumeId, VolumeBlockId, ReplicationSite, 
							ReplicaSiteBlockId, (short) 1, VolumeName, BlockSize, RepType, NewRepVolBlockId, 
							NoOfDocsWithoutReplicate, NoOfDocsToReplicate, ReplicateBlockName, ReplicaSiteIP, 
							PortId, VHDBSite, StatusCode, DocList, ListCount,ReplicaState,CreateReplicaFlag);
					if (StatusCode.value != 0) 
				    {
						// An own connection is closed before the failure is logged and thrown.
						if (FlagJsrvr != 0)
				    		pJsrvr.NGOCloseConnection();
						CPISGeneral.ErrorLog_MT(2, StatusCode.value, "GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock",
						StatusCode.errorMsg, false, null);
						throw new JPISException(StatusCode.value, StatusCode.errorMsg);
				    }
				}
				catch (JtsException ex1) 
				{
				    if (FlagJsrvr != 0)
				        pJsrvr.NGOCloseConnection();
				    CPISGeneral.ErrorLog_MT(5, ex1.getErrorCode(), "GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock", 
				    		ex1.errorMsg, false, null, ex1);
				    throw new JPISException(ex1.getErrorCode(), ex1.errorMsg);
				}
				
				// NoOfDocsToReplicate must equal DocList.size(): 12 with 12 passes, 12 with 11
				// closes an own connection and throws -6002.
				if( (NoOfDocsToReplicate.value) != (DocList.size()) )
				{
					if (FlagJsrvr != 0)
				    	pJsrvr.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, -6002, 
							"GetDocListForRepForVolumeBlock_MT", "Invalid Vector returned by Transaction Server", false, null);
					throw new JPISException(-6002,	"Invalid Vector returned by Transaction Server");
				}
				
				// Normal exit closes only a connection opened here.
				if(FlagJsrvr != 0)
			    	pJsrvr.NGOCloseConnection();
				return;
			}
			catch (JPISException jexp) 
			{
				// Passed on unchanged; this catch precedes catch(Exception), so the codes set
				// above are what the caller sees.
				throw jexp;
			}
			catch (Exception ex) 
			{
				// Any other Exception is logged and rethrown as a JPISException with -1000 and the
				// original message.
				ReturnValue = -1000;
				CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetDocListForRepForVolumeBlock_MT/Exception",
			       ex.getMessage(), false, null, ex);
				if (FlagJsrvr != 0)
		        	pJsrvr.NGOCloseConnection();
				throw new JPISException(ReturnValue, "GetDocListForRepForVolumeBlock_MT/Exception : " + ex.getMessage());
			} 
			catch (Error err) 
			{
				// Errors are caught too and rethrown as a JPISException with -1000.
				ReturnValue = -1000;
				CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetDocListForRepForVolumeBlock_MT/Error", err.getMessage(),
				    		false, null, err);
				if (FlagJsrvr != 0)
				    pJsrvr.NGOCloseConnection();
				throw new JPISException(ReturnValue, "GetDocListForRepForVolumeBlock_MT/Error : " + err.getMessage());
			}
		}

  /**
   * This API retrieves an array of numbers of satellite sites that are to be searched by an
   * application for documents associated with a particular volume. The following rules are
   * to be taken into consideration for the validation of the parameters received:
   * a. a non-null JtsConnection or a valid server host/port parameter to
   * connect to the Transaction Server is mandatory.
   * b. a valid portId is mandatory.
   * c. a valid cabinet name is mandatory.
   * d. a valid volume id is mandatory.
   * e. a valid output placeholder to store the number of satellite sites is mandatory.
   * f. a valid output placeholder to store the list of satellite site Ids is mandatory.
   *
   * Incompliance with the above conditions will result in a JPISException. An application
   * must handle this exception for any catastrophic or anticipated failure.
   *
   * @param connection - JtsConnection Object.
   * @param host - Full qualified host name of the server machine running Transaction Server.
   * @param port - 16 bit identifier of transaction server socket assigned to receive requests.
   * @param cabinetName - Name of the cabinet in which search operation is to be performed.
   * @param volumeId - VolumeId of search domain.
   * @param noOfSitesFound - Specifies the number of satellite sites for the volume.
   * @param siteInfoList - list of transaction server Ids of the sites to be searched for a
   * particular volume.
   *
   * @exception JPISException
   *
   * @see JPISException
   */
  public static void GetSitesForVolume_MT(
                                     JtsConnection connection,
                                     String host,
                                     short port,
                                     String cabinetName,
                                     short volumeId,
                                     JPDBInteger noOfSitesFound,
                                     Vector siteInfoList
                                     ) throws JPISException {
    // errCode and errMsg are filled on each failure path and used for both the log entry and the
    // thrown exception.
    int errCode = 0;
    String errMsg = null;
    String encoding = CImageServer.ISEncoding;
    // Status holder for the server call, kept apart from the caller's outputs.
    JPDBInteger ISTxnStatus = new JPDBInteger();
    JtsImgSrvr  imageServer = null;
    // True only when this method opened the connection; it guards every NGOCloseConnection call
    // below.
    boolean isConnected = false;

    try {
      // A connection object or a host is required; a port on its own is not enough.
      if ((connection == null) && (host == null))
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid Socket Handle or "
                           + "Connection parameters to connect to Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      // The port is a short, so only negative values fail this range test.
      if( (port < 0) || (port > 65535) )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid PortId specified for Transaction Server.", false, null);
        errMsg = "GetSitesForVolume_MT: Invalid PortId : " + port +
                                    " specified for Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if(cabinetName == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT", "Invalid cabinet name specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid Cabinet Name : " + cabinetName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      // Volume ids must be positive; 0 is rejected like any negative.
      if(volumeId <= 0 )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT", "Invalid VolumeId specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid VolumeId : " + volumeId +
                                   " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(noOfSitesFound == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid Output Parameter For NoOfSitesFnd:NULL specified.", false, null);
        // The message concatenates the null holder, so the thrown text contains the word null.
        errMsg = "GetSitesForVolume_MT : Invalid NoOfSitesFnd : " + noOfSitesFound
                                          + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(siteInfoList == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid Output Parameter For vSiteInfoList:NULL specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid vSiteInfoList : " + siteInfoList
                                          + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      // Set to -1 after the checks and before connecting, so a connect failure leaves -1 in the
      // caller's holder rather than a previous value.
      noOfSitesFound.value = -1;

      // With IsJNDI set, connection and host and port are ignored and a new connection is opened
      // from the CImageServer JNDI settings.
      if (CImageServer.IsJNDI == true) {
        try
        {
          imageServer = new JtsImgSrvr(encoding);
          imageServer.NGOConnectToServer(CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean);

          isConnected = true;
        }
        catch(JtsException jtsEx) {
          // imageServer reset after a failed connect; isConnected is still false, so no close is
          // attempted.
          imageServer = null;
          errCode = jtsEx.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOConnectToServer", 
                                  jtsEx.errorMsg, false, null, jtsEx);
          errMsg = "GetSitesForVolume_MT/NGOConnectToServer : " + jtsEx.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      else {
        // Socket mode: connect to host and port when no connection object is given.
        if (connection == null) {
          try {
            imageServer = new JtsImgSrvr(encoding);
            imageServer.NGOConnectToServer(host, port, 0);

            isConnected = true;
          }
          catch (JtsException jtsEx)
          {
            imageServer = null;
            errCode = jtsEx.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOConnectToServer", 
                                    jtsEx.errorMsg, false, null, jtsEx);
            errMsg = "GetSitesForVolume_MT/NGOConnectToServer : " + jtsEx.errorMsg;
            throw new JPISException(errCode, errMsg);
          }
        }
        else {
          // Wrapping the caller's connection leaves isConnected false, so it is never closed here.
          imageServer = new JtsImgSrvr(connection, encoding);
        }
      }

      try
      {
        // The server fills noOfSitesFound and siteInfoList; ISTxnStatus sits between them in the
        // argument order.
        imageServer.NGOISGetSitesForVolume(cabinetName, volumeId, noOfSitesFound, 
                                           ISTxnStatus, siteInfoList);
        if (ISTxnStatus.value != 0) {
          // An own connection is closed before logging and throwing.
          if (isConnected == true) {
            imageServer.NGOCloseConnection();
          }
          errCode = ISTxnStatus.value;
          CPISGeneral.ErrorLog_MT(2, errCode, "GetSitesForVolume_MT/NGOISGetSitesForVolume", 
                  ISTxnStatus.errorMsg, false, null);
          errMsg = "GetSitesForVolume_MT/NGOISGetSitesForVolume: " + ISTxnStatus.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      catch(JtsException jtsEx)
      {
        if( isConnected == true)
        {
          imageServer.NGOCloseConnection();
        }
        errCode = jtsEx.getErrorCode();
        // The prefixed message is built before logging, so the log entry and the exception carry
        // the same text.
        errMsg = "GetSitesForVolume_MT/NGOISGetSitesForVolume: " + jtsEx.errorMsg;                    
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOISGetSitesForVolume", 
                                errMsg, false, null, jtsEx);
        throw new JPISException(errCode, errMsg);
      }

      // The site count must match the list size: 3 sites with 3 entries passes, anything else
      // closes an own connection and throws -6002.
      if(noOfSitesFound.value != siteInfoList.size())
      {
        if( isConnected == true)
        {
          imageServer.NGOCloseConnection();
        }
        errCode = -6002;
        errMsg = "GetSitesForVolume_MT/NGOISGetSitesForVolume: " +
                "Invalid Vector returned by Transaction Server";        
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOISGetSitesForVolume", 
                                errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      // Normal exit closes only a connection opened here.
      if(isConnected == true)
      {
        imageServer.NGOCloseConnection();
      }
    }
    catch(Exception except)
    {
      // Generic handler: the failure is logged with -1000 as both the first ErrorLog argument and
      // the error code, an own connection is closed and a new JPISException is thrown.
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesForVolume_MT/Exception",
                              except.getMessage(), false, null, except);
      errMsg = "GetSitesForVolume_MT/Exception : " + except.getMessage();
      if( isConnected == true)
      {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    catch (Error er)
    {
      // Errors get the same treatment as Exceptions: -1000, close if own, rethrow as
      // JPISException.
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesForVolume_MT/Error",
                              er.getMessage(), false, null, er);
      errMsg = "GetSitesForVolume_MT/Error : " + er.getMessage();
      if( isConnected == true)
      {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    return ;
  }

  /**
   * This API retrieves a list of the sites that are to be searched by an application for documents
   * associated with a particular cabinet. The following rules are to be taken into consideration for
   * the validation of the parameters received:
   * a. a non-null JtsConnection or a valid server host/port parameter to
   * connect to the Transaction Server is mandatory.
   * b. a valid portId is mandatory.
   * c. a valid cabinet name is mandatory.
   * d. a valid output placeholder to store the number of satellite sites is mandatory.
   * e. a valid output placeholder to store the descriptive info of the satellite site Ids is mandatory.
   *
   * Incompliance with the above conditions will result in a JPISException. An application
   * must handle this exception for any catastrophic or anticipated failure.
   *
   * @param connection - JtsConnection Object.
   * @param host - Full qualified host name of the server machine running Transaction Server.
   * @param port - 16 bit identifier of transaction server socket assigned to receive requests.
   * @param cabinetName - Name of the cabinet in which search operation is to be performed.
   * @param noOfSitesFound - Specifies the number of satellite sites for the cabinet.
   * @param siteList - list of transaction server Ids of sites to be searched for a particular cabinet.
   * @param senddate - passed on unchanged to the Transaction Server request.
   *
   * @exception JPISException
   * 
   * @see JPISException
   * 
   */
  public static void GetSitesList_MT(
                                JtsConnection connection,
                                String host,
                                short port,
                                String cabinetName,
                                JPDBInteger noOfSitesFound,
                                Vector siteList, int senddate) throws JPISException
  {
    // errCode and errMsg are filled per failure path and used for the log and the exception.
    int errCode = 0;
    String errMsg = null;
    String encoding = CImageServer.ISEncoding;
    JPDBInteger ISTxnStatus = new JPDBInteger();
    JtsImgSrvr imageServer = null;
    // Guards every close below; it becomes true only after a successful connect made here.
    boolean isConnected = false;

    try {
      // Either a connection object or a host must be supplied.
      if( (connection == null) && (host == null) )
      {
        errCode = -6001;
        errMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      // A short port can fail this range test only by being negative.
      if( (port < 0) || (port > 65535))
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", "Invalid PortId specified for Transaction Server.",
                false, null);
        errMsg = "Invalid PortId : " + port + " specified for Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if(cabinetName == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", "Invalid cabinet name specified.", false, null);
        errMsg = "Invalid Cabinet Name : " + cabinetName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(noOfSitesFound == null)
      {
        errCode = -6001;
        // errMsg is assigned twice: the first text goes to the log, the second, which embeds the
        // null holder, goes into the exception.
        errMsg = "Invalid Output Parameter For NoOfSitesFnd:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", errMsg, false, null);
        errMsg = "GetSitesList_MT : Invalid NoOfSitesFnd : " + noOfSitesFound
                                          + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(siteList == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For vSiteList:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", errMsg, false, null);
        errMsg = "GetSitesList_MT : Invalid vSiteList : " + siteList + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      // The -1 unset marker is written before connecting, so a connect failure leaves it in place.
      noOfSitesFound.value = -1;
      // With IsJNDI set, the connection object and host and port are ignored in favour of a new
      // JNDI connection.
      if(CImageServer.IsJNDI == true) {
        try {
          imageServer = new JtsImgSrvr(encoding);
          imageServer.NGOConnectToServer(CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean);
          isConnected = true;
        }
        catch(JtsException jtsEx) {
          imageServer = null;
          errCode = jtsEx.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOConnectToServer", 
                                  jtsEx.errorMsg, false, null, jtsEx);
          errMsg = jtsEx.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      else {
        if(connection == null) {
          try {
            imageServer = new JtsImgSrvr(encoding);
            imageServer.NGOConnectToServer(host, port, 0);
            isConnected = true;
          }
          catch (JtsException jtsEx) {
            imageServer = null;
            errCode = jtsEx.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOConnectToServer", 
                                    jtsEx.errorMsg, false, null, jtsEx);
            errMsg = jtsEx.errorMsg;
            throw new JPISException(errCode, errMsg);
          }
        }
        else {
          // A wrapped caller connection is never closed here, since isConnected stays false.
          imageServer = new JtsImgSrvr(connection, encoding);
        }
      }

      try {
        // senddate goes straight to the server as the last argument; this method gives it no
        // meaning of its own.
        imageServer.NGOISGetSitesList(cabinetName, noOfSitesFound, ISTxnStatus, siteList, senddate);
        if (ISTxnStatus.value != 0) {
          if(isConnected == true) {
            imageServer.NGOCloseConnection();
          }
          errCode = ISTxnStatus.value;
          // The server's message is used unprefixed in the exception, unlike GetSitesForVolume_MT,
          // which adds the method and call name.
          errMsg = ISTxnStatus.errorMsg;
          CPISGeneral.ErrorLog_MT(2, errCode, "GetSitesList_MT/NGOISGetSitesList", errMsg, false, null);
          throw new JPISException(errCode, errMsg);
        }
      }
      catch(JtsException jtsEx) {
        if( isConnected == true) {
          imageServer.NGOCloseConnection();
        }
        errCode = jtsEx.getErrorCode();
        errMsg = jtsEx.errorMsg;
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOISGetSitesList", errMsg, false, null, jtsEx);
        throw new JPISException(errCode, errMsg);
      }

      // Site count and list size must agree; a mismatch closes an own connection and throws -6002.
      if(noOfSitesFound.value != siteList.size()) {
        if( isConnected == true) {
          imageServer.NGOCloseConnection();
        }
        errCode = -6002;
        errMsg = "Invalid Vector returned by Transaction Server";
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOISGetSitesList", errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      // Normal exit: close only a connection opened here.
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
    }
    catch(Exception except) {
      // Any other Exception is logged and rethrown as a JPISException with -1000.
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesList_MT/Exception",
                              except.getMessage(), false, null, except);
      errMsg = "GetSitesList_MT/Exception : " + except.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    catch (Error er)
    {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesList_MT/Error",
                              er.getMessage(), false, null, er);
      errMsg = "GetSitesList_MT/Error : " + er.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    return ;
  }

  /**
   * This API retrieves the requested volume attributes from the base Site. The following rules are
   * to be taken into consideration for the validation of the parameters received:
   * a. a non-null JtsConnection or a valid server host/port parameter to
   * connect to the Transaction Server is mandatory.
   * b. a valid portId is mandatory.
   * c. a valid cabinet name is mandatory.
   * d. a valid volume id is mandatory.
   * e. a valid output placeholder to hold the home site id is mandatory.
   * f. a valid output placeholder to hold the site name is mandatory.
   * g. a valid output placeholder to hold the volume name is mandatory.
   * h. a valid output placeholder to hold the volume block size is mandatory.
   * i. a valid output placeholder to hold the volume type is mandatory.
   * j. a valid output placeholder to hold the default volume path is mandatory.
   *
   * Incompliance with the above conditions will result in a JPISException. An application
   * must handle this exception for any catastrophic or anticipated failure.
   *
   * @param connection - JtsConnection Object.
   * @param host - Full qualified host name of the server machine running Transaction Server.
   * @param port - 16 bit identifier of transaction server socket assigned to receive requests.
   * @param cabinetName - Name of the cabinet in which search operation is to be performed.
   * @param volumeId - 16-bit ID of volume.
   * @param homeSite - Transaction Server ID of the site to which the specified volume belongs.
   * @param siteName - Transaction Server names of sites being searched.
   * @param volumeName - Name of volume.
   * @param volBlockSize - Block size of the specified volume.
   * @param repType - Type of replication for the specified volume.
   * @param defVolumePath - Path of the default volume location.
   *
   * @exception JPISException
   * 
   * @see JPISException
   * 
   */
  public static void GetVolumeAttributes_MT(
                                     JtsConnection connection,
                                     String host,
                                     short port,
                                     String cabinetName,
                                     short volumeId,
                                     JPDBShort homeSite,
                                     JPDBString siteName,
                                     JPDBString volumeName,
                                     JPDBShort volBlockSize,
                                     JPDBChar repType,
                                     JPDBString defVolumePath)
                                     throws JPISException
  {
    // errCode and errMsg are filled per failure path and used for the log and the exception.
    int errCode = 0;
    String errMsg = null;
    String encoding = CImageServer.ISEncoding;
    JPDBInteger ISTxnStatus = new JPDBInteger();
    JtsImgSrvr imageServer = null;
    boolean isConnected = false;
    try {
      // A connection object or a host is required before anything else is checked.
      if((connection == null) && (host == null)) {
        errCode = -6001;
        errMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      // Only a negative short port can fail here.
      if( (port < 0) || (port > 65535) )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT",
                "Invalid PortId specified for Transaction Server.", false, null);
        errMsg = "Invalid PortId : " + port + " specified for Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if(cabinetName == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", "Invalid cabinet name specified.", false,
                null);
        errMsg = "Invalid Cabinet Name : " + cabinetName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      // Volume ids must be positive.
      if(volumeId <= 0 )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", "Invalid VolumeId specified.", false, null);
        errMsg = "Invalid VolumeId : " + volumeId + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      // Each of the six output holders is required; the log gets one message and the exception a
      // second one that embeds the null holder.
      if(homeSite == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For HomeSite:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid HomeSite : " + homeSite + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(siteName == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For SiteName:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid SiteName : " + siteName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(volumeName == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For VolumeName:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid VolumeName : " + volumeName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(volBlockSize == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For VolBlockSizee:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid VolBlockSize : " + volBlockSize + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(repType == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For RepType:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid RepType : " + repType + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(defVolumePath == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For DefVolumePath:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid DefVolumePath : " + defVolumePath + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      // With IsJNDI set, the connection parameters are ignored and a new connection is opened from
      // the CImageServer JNDI settings.
      if (CImageServer.IsJNDI == true) {
        try {
          imageServer = new JtsImgSrvr(encoding);
          imageServer.NGOConnectToServer(CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean);
          isConnected = true;
        }
        catch(JtsException jtsEx) {
          imageServer = null;
          errCode = jtsEx.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeAttributes_MT/NGOConnectToServer",
                                   jtsEx.errorMsg, false, null, jtsEx);
          errMsg = jtsEx.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      else {
        if (connection == null) {
          try {
            imageServer = new JtsImgSrvr(encoding);
            imageServer.NGOConnectToServer(host, port, 0);
            isConnected = true;
          }
          catch (JtsException jtsEx)
          {
            imageServer = null;
            errCode = jtsEx.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeAttributes_MT/NGOConnectToServer",
                                    jtsEx.errorMsg, false, null, jtsEx);
            errMsg = jtsEx.errorMsg;
            throw new JPISException(errCode, errMsg);
          }
        }
        else {
          // A wrapped caller connection is left open, since isConnected stays false.
          imageServer = new JtsImgSrvr(connection, encoding);
        }
      }

      try {
        // One call fills all six outputs. No list is returned, so success means only that
        // ISTxnStatus came back 0 and there is no count check.
        imageServer.NGOISGetVolumeAttributes(cabinetName, volumeId, homeSite,
                         siteName, volumeName, volBlockSize,
                         repType, defVolumePath, ISTxnStatus);

        // A nonzero status closes an own connection, logs the server's code and message and throws
        // them.
        if (ISTxnStatus.value != 0) {
          if(isConnected == true) {
            imageServer.NGOCloseConnection();
          }
          errCode = ISTxnStatus.value;
          errMsg = ISTxnStatus.errorMsg;
          CPISGeneral.ErrorLog_MT(2, errCode, "GetVolumeAttributes_MT/NGOISGetVolumeAttributes",
                                  errMsg, false, null);
          throw new JPISException(errCode, errMsg);
        }
      }
      catch(JtsException jtsEx) {
        if( isConnected == true) {
          imageServer.NGOCloseConnection();
        }
        errCode = jtsEx.getErrorCode();
        errMsg = jtsEx.errorMsg;
        CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeAttributes_MT/NGOISGetVolumeAttributes",
                                  errMsg, false, null, jtsEx);
        throw new JPISException(errCode, errMsg);
      }

      // Normal exit closes only a connection opened here.
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
    }
    catch(Exception except) {
      // Any other Exception is logged and rethrown as a JPISException with -1000.
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeAttributes_MT/Exception",
                              except.getMessage(), false, null, except);
      errMsg = "GetVolumeAttributes_MT/Exception : " + except.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    catch (Error er)
    {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeAttributes_MT/Error",
                              er.getMessage(), false, null, er);
      errMsg = "GetVolumeAttributes_MT/Error : " + er.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    return ;
  }

	/**
	 * Lists the volumes of a cabinet into vVolumeList and oNoOfVolumes over a caller connection, a
	 * host and port, or a JNDI connection, closing only a connection it opened itself.
	 */
	public static void GetVolumesList_MT(JtsConnection 	iSockConnHandle,
														String 				iHostName,
														short					iPortId,
														String				iCabinetName,
														JPDBInteger		oNoOfVolumes,
														Vector				vVolumeList
									  ) throws JPISException
{
	// Declared here but created inside the try just before the server call.
	JPDBInteger iErrObj;
	JtsImgSrvr jts = null;
	// true when the connection was opened here and has to be closed here
	boolean bClient = false;

	// Read once from CImageServer and used for whichever JtsImgSrvr is built.
	String sEncoding = CImageServer.ISEncoding;

	try {
		// Check input parameters
		if ((iSockConnHandle == null) && (iHostName == null))
		{
			// Neither a connection object nor a host name was given, so there is no way to reach
			// the server.
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumesList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}

		// The port is a short, so only negative values fail this test.
		if (iPortId < 0 || iPortId > 65535)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
			String sErrorString = "GetVolumesList_MT : Invalid PortId : " + iPortId +
								   " specified for Transaction Server.";
			throw new JPISException (-6001, sErrorString);
		}

		if (iCabinetName == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid cabinetName specified",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumesList_MT : Invalid cabinetName (null) specified.");
		}

		// The message text embeds the null holder, so it reads "null".
		if (oNoOfVolumes == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid Output Parameter For oNoOfVolumes:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumesList_MT : Invalid oNoOfVolumes : " + oNoOfVolumes + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (vVolumeList == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid Output Parameter For vVolumeList:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumesList_MT : Invalid vVolumeList : " + vVolumeList + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		// JNDI comes first; the else-if chain makes the three connection paths exclusive, so a
		// caller connection is only used when IsJNDI is off.
		if (CImageServer.IsJNDI)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bClient = true;
			}
			catch (JtsException e)
			{
				// jts reset after a failed connect; bClient is still false, so nothing is closed.
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumesList_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumesList_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else if (iSockConnHandle == null)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(iHostName, iPortId, 0);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumesList_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumesList_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else
			jts = new JtsImgSrvr(iSockConnHandle,sEncoding);

		try	{
			// Fresh status holder created right before the call.
			iErrObj = new JPDBInteger();
			jts.NGOISGetVolumesList(
			                          iCabinetName,
			                          oNoOfVolumes,
			                          iErrObj,
			                          vVolumeList);

			// Logged first, then an own connection closed, then the server's code thrown with a
			// prefixed message.
			if (iErrObj.value != 0)
			{
				CPISGeneral.ErrorLog_MT (2,
											iErrObj.value,
											"GetVolumesList_MT",
											iErrObj.errorMsg,
											false,
											null);
				String sErrorString = "GetVolumesList_MT/NGOISGetVolumesList : " + iErrObj.errorMsg;

				if (bClient)
					jts.NGOCloseConnection();

				throw new JPISException (iErrObj.value, sErrorString);
			}
		}
		catch (JtsException e) {
							// Transport failure: logged with the original exception, own
							// connection closed, rethrown as JPISException with the same code.
							int error_id = e.getErrorCode();
							CPISGeneral.ErrorLog_MT (5,
														error_id,
														"GetVolumesList_MT",
														e.errorMsg,
														false,
														null, e);

							String sErrorString = "GetVolumesList_MT/NGOISGetVolumesList : " + e.errorMsg;

							if (bClient)
								jts.NGOCloseConnection();

							throw new JPISException (error_id, sErrorString);

		}

		// Volume count must equal the list size; 5 with 5 passes, a mismatch throws -6002 after
		// closing an own connection.
		if (oNoOfVolumes.value != vVolumeList.size())
		{
			CPISGeneral.ErrorLog_MT (5,
											-6002,
											"GetVolumesList_MT",
											"Invalid Vector returned by Transaction Server",
											false,
											null);

			String sErrorString = "GetVolumesList_MT : Invalid Vector returned by Transaction Server";
			if (bClient)
				jts.NGOCloseConnection();

			throw new JPISException (-6002, sErrorString);
		}
			// Normal exit: close only a connection opened here.
			if (bClient)
				jts.NGOCloseConnection();
	}
	catch (Exception e)
	{
		// Any other Exception becomes a JPISException with -1000 and the original message.
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumesList_MT/Exception", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumesList_MT/Exception : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
	catch (Error e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumesList_MT/Error", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumesList_MT/Error : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
}

/**
 * Connection-parameter form of GetVolumeReplicationStatus: the same four outputs, with a caller
 * connection, a host and port, or a JNDI connection, and only an own connection closed.
 */
public static void GetVolumeReplicationStatus_MT
														(JtsConnection 	iSockConnHandle,
														String 		iHostName,
														short			iPortId,
														String		iCabinetName,
														short			iVolumeId,
														JPDBShort	oVolHomeSite,
														JPDBInteger 	oNoOfDocsOnHomeSite,
														JPDBInteger	oNoOfRepSites,
														Vector		vReplicaStatList)
														throws JPISException
{
	// Status holder created up front and filled by the single server call.
	JPDBInteger iErrObj = new JPDBInteger();
	JtsImgSrvr jts = null;
	// true when the connection was opened here and has to be closed here
	boolean bClient = false;

	// Read once and used for the JtsImgSrvr built below.
	String sEncoding = CImageServer.ISEncoding;

	try {
		// Check input parameters
		if ((iSockConnHandle == null) && (iHostName == null))
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeReplicationStatus_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}

		// Only a negative short port fails this test.
		if (iPortId < 0 || iPortId > 65535)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid PortId : " + iPortId +
								   " specified for Transaction Server.";
			throw new JPISException (-6001, sErrorString);
		}

		if (iCabinetName == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid cabinetName specified",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeReplicationStatus_MT : Invalid Cabinet Name (null) specified.");
		}

		// Volume ids must be positive.
		if (iVolumeId <= 0)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid VolumeId specified",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid VolumeId : " + iVolumeId +
								   " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		// Each of the four output holders is required, since the server writes into them.
		if (oVolHomeSite == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For VolHomeSite:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid VolHomeSite : " + oVolHomeSite + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (oNoOfDocsOnHomeSite == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For NoOfDocsOnHomeSite:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid NoOfDocsOnHomeSite : " + oNoOfDocsOnHomeSite + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (oNoOfRepSites == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For NoOfRepSites:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid NoOfRepSites : " + oNoOfRepSites + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (vReplicaStatList == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For vReplicaStatList:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid vReplicaStatList : " + vReplicaStatList + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		// With IsJNDI set, the connection object and host and port are ignored and a JNDI
		// connection is opened.
		if (CImageServer.IsJNDI)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeReplicationStatus_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else if (iSockConnHandle == null)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(iHostName, iPortId, 0);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeReplicationStatus_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else
			jts = new JtsImgSrvr(iSockConnHandle,sEncoding);


		try {
			// The server fills the home site, home document count, replica count and the replica
			// list in one call.
			jts.NGOISGetVolumeReplicationStatus(iCabinetName,
												iVolumeId,
												oVolHomeSite,
												oNoOfDocsOnHomeSite,
												oNoOfRepSites,
												iErrObj,
												vReplicaStatList);
			// A nonzero status is logged, an own connection closed and the server code thrown.
			if (iErrObj.value != 0) {
				CPISGeneral.ErrorLog_MT (2, iErrObj.value, "GetVolumeReplicationStatus_MT", iErrObj.errorMsg, false, null);
				String sErrorString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + iErrObj.errorMsg;

				if (bClient)
					jts.NGOCloseConnection();

				throw new JPISException (iErrObj.value, sErrorString);
			}
		}
		catch (JtsException e) {
							int error_id = e.getErrorCode();
							CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeReplicationStatus_MT", e.errorMsg, false, null, e);
							String sErrorString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + e.errorMsg;

							if (bClient)
								jts.NGOCloseConnection();

							throw new JPISException (error_id, sErrorString);
		}

		// Only the replica-site count is compared with the list. This log entry and the two
		// generic catch blocks below use the tag without the _MT suffix.
		if (oNoOfRepSites.value != vReplicaStatList.size())
		{
			CPISGeneral.ErrorLog_MT (5, -6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server", false, null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid Vector returned by Transaction Server";

			if (bClient)
				jts.NGOCloseConnection();

			throw new JPISException (-6002, sErrorString);
		}
			// Normal exit closes only a connection opened here.
			if (bClient)
				jts.NGOCloseConnection();
	}
	catch (Exception e)
	{
		// Any other Exception is rethrown as a JPISException with -1000 after closing an own
		// connection.
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeReplicationStatus/Exception", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeReplicationStatus/Exception : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
	catch (Error e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeReplicationStatus/Error", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeReplicationStatus/Error : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
}


/**
 * Connection-parameter form of GetVolumeIdFromName: looks up a volume id by name and writes it
 * into oVolumeId.
 */
public static void GetVolumeIdFromName_MT
														(JtsConnection 	iSockConnHandle,
														String 		iHostName,
														short			iPortId,
														String		iCabinetName,
														String		iVolumeName,
														JPDBShort	oVolumeId) throws JPISException
{
	// Status holder for the single lookup call.
	JPDBInteger iErrObj = new JPDBInteger();
	JtsImgSrvr jts = null;
	// true when the connection was opened here and has to be closed here
	boolean bClient = false;

	String sEncoding = CImageServer.ISEncoding;

	try {
		// Check input parameters
		if ((iSockConnHandle 			== null) &&
		    (iHostName 		== null))
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeIdFromName_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}

		// Only a negative short port fails this test.
		if (iPortId < 0 || iPortId > 65535)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
			String sErrorString = "GetVolumeIdFromName_MT : Invalid PortId : " + iPortId +
								   " specified for Transaction Server.";
			throw new JPISException (-6001, sErrorString);
		}

		if (iCabinetName == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid cabinetName specified",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeIdFromName_MT : Invalid cabinetName (null) specified.");
		}

		// A null name or one longer than 35 characters fails with -6001; a 36-character name is
		// rejected here, and the message includes the name as given.
		if (iVolumeName == null || iVolumeName.length() > 35)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid VolumeName specified",
											false,
											null);
			String sErrorString = "GetVolumeIdFromName_MT : Invalid VolumeName :" + iVolumeName + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		// The output holder must exist, because the server writes the id into it.
		if (oVolumeId == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid Output Parameter For VolumeId:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeIdFromName_MT: Invalid VolumeId : " + oVolumeId + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		// With IsJNDI set, the connection object and host and port are ignored and a fresh JNDI
		// connection is opened.
		if (CImageServer.IsJNDI)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeIdFromName_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else if (iSockConnHandle == null)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(iHostName, iPortId, 0);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeIdFromName_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else
			jts = new JtsImgSrvr(iSockConnHandle,sEncoding);

		try {
							// The server writes the id into oVolumeId; one value comes back, so
							// there is no count check.
							jts.NGOISGetVolumeId(iCabinetName,
							                            iVolumeName,
							                            oVolumeId,
							                            iErrObj);
							// A nonzero status is logged, an own connection closed and the server
							// code thrown.
							if (iErrObj.value != 0)
							{
								CPISGeneral.ErrorLog_MT (2,
															iErrObj.value,
															"GetVolumeIdFromName_MT",
															iErrObj.errorMsg,
															false,
															null);
								String sErrorString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + iErrObj.errorMsg;
								if (bClient)
									jts.NGOCloseConnection();
								throw new JPISException (iErrObj.value, sErrorString);
							}
						}
						catch (JtsException e) {
							int error_id = e.getErrorCode();
							CPISGeneral.ErrorLog_MT (5,
														error_id,
														"GetVolumeIdFromName_MT",
														e.errorMsg,
														false,
														null, e);
							String sErrorString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + e.errorMsg;
							if (bClient)
								jts.NGOCloseConnection();
							throw new JPISException (error_id, sErrorString);
						}
			// Normal exit closes only a connection opened here.
			if (bClient)
				jts.NGOCloseConnection();
	}
	catch (Exception e)
	{
		// Any other Exception is rethrown as a JPISException with -1000.
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeIdFromName_MT/Exception", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeIdFromName_MT/Exception : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();
		throw new JPISException (error_id, sErrorString);
	}
	catch (Error e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeIdFromName_MT/Error", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeIdFromName_MT/Error : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();
		throw new JPISException (error_id, sErrorString);
	}
}

	/**
	 * Connection-parameter form of GetDataReport. The value passed as ashDocIndex is sent in the
	 * same argument position that GetDataReport uses for iushReportType, and the sum comes back in
	 * OutputParams.
	 */
	public static void GetDataReport_MT(JtsConnection ntsHandle, String achServer,short ashPort, String achCabinet, short ashVolId, short ashDocIndex, JPDBInteger OutputParams )
	throws JPISException
	{
		// Reused for both logging and exception text; on several paths it is overwritten between
		// the log call and the throw, so the two texts differ.
		String				strErrorMessage = "";
		int					lErrorCode =0;
		// Status holder for the report call.
		JPDBInteger			lStatus =new JPDBInteger();
		// Built just before each throw and never reused.
		JPISException		ex;
		JtsImgSrvr 			ntImgSrvr = null;
		// Guards every close below; set only after a successful connect made here.
		boolean				bIsConnected = false ;
		String				strISEncoding = CImageServer.ISEncoding;

		try
		{
			// An else-if chain: only the first failing check runs, and its exception leaves the
			// chain at once.
			if((ntsHandle == null) && (achServer == null))
			{
                strErrorMessage = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null);

                ex = new JPISException( -6001,
									"GetDataReport_MT : " + strErrorMessage );
				throw ex;
			}
			else if( ashPort < 0 || ashPort > 65535 )
			{
				// Only a negative short port can fail this test.
				strErrorMessage = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null );

				strErrorMessage = "Invalid PortId : " + ashPort +  " specified for Transaction Server.";
				ex = new JPISException( -6001,
									"GetDataReport_MT : " + strErrorMessage );
				throw ex;
			}

			else if(achCabinet == null)
			{
				// The log text and the exception text differ; the exception names the cabinet as
				// null.
				strErrorMessage = "Invalid cabinetName specified";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null);

                ex = new JPISException( -6001,
									"GetDataReport_MT : Invalid Cabinet Name (null) Specified."  );
				throw ex;
			}
			else if(ashVolId <= 0)
			{
				// Volume ids must be positive.
				strErrorMessage = "Invalid VolumeId specified";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null);

				strErrorMessage =  "Invalid VolumeId :" + ashVolId + "specified Specified.";
				ex = new JPISException( -6001,
									"GetDataReport_MT : " + strErrorMessage );
				throw ex;
			}
			else if(OutputParams == null)
			{
				// The output holder is required because the server writes the sum into it.
				strErrorMessage = "Invalid Output Parameter For DocSum:NULL specified.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetDataReport_MT",										 
										 strErrorMessage,
										 false, null );

				strErrorMessage =  "Invalid DocSum : " + OutputParams + " specified.";
				ex = new JPISException( -6001,
									"GetDataReport_MT: " + strErrorMessage );
				throw ex;
			}

			// With IsJNDI set, the connection object and host and port are ignored and a JNDI
			// connection is opened.
			if ( CImageServer.IsJNDI )
			{
				try
				{
					ntImgSrvr = new JtsImgSrvr( strISEncoding );
					ntImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
												   CImageServer.ISJndiContextFactory,
												   CImageServer.ISLookupBean );
					bIsConnected = true ;
				}
				catch(  JtsException Exp )
				{
					// Reset after a failed connect; nothing was opened, so nothing is closed.
					ntImgSrvr = null;
					CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetDataReport_MT/NGOConnectToServer",
											 Exp.errorMsg, false, null, Exp );
					strErrorMessage =  "GetDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
					ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
					throw ex;
				}
			}
			else
			{
				if( ntsHandle == null )
				{
					try
					{
						ntImgSrvr = new JtsImgSrvr( strISEncoding );
						ntImgSrvr.NGOConnectToServer( achServer, ashPort, 0 );
						bIsConnected = true;
					}
					catch( JtsException Exp )
					{
						ntImgSrvr = null;
						CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetDataReport_MT/NGOConnectToServer",
											  Exp.errorMsg, false, null, Exp );
						strErrorMessage = "GetDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
						ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
						throw ex;
					}
				}
				else
				{
					// A wrapped caller connection stays open, since bIsConnected remains false.
					ntImgSrvr = new JtsImgSrvr( ntsHandle, strISEncoding );
				}
			}
			try
			{
				// ashDocIndex travels as the third argument; the result arrives in OutputParams
				// and the status last.
				ntImgSrvr.NGOISGetDataReport( achCabinet, ashVolId, ashDocIndex,
								 OutputParams, lStatus );
				if( lStatus.value != 0 )
				{
					CPISGeneral.ErrorLog_MT( 2, 
											 lStatus.value,
											 "GetDataReport_MT/NGOISGetDataReport",
											 lStatus.errorMsg, false, null );

					strErrorMessage =  "GetDataReport_MT/NGOISGetDataReport : " + lStatus.errorMsg;
					// The exception is built first, then an own connection is closed, then it is
					// thrown.
					ex = new JPISException( lStatus.value, strErrorMessage );
					if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
					throw ex;
				}
			}
			catch( JtsException Exp )
			{
				CPISGeneral.ErrorLog_MT(  5,
										  Exp.getErrorCode(),
										  "GetDataReport_MT", Exp.errorMsg,
										  false, null, Exp );

				// Transport failure: logged with the original exception, own connection closed,
				// rethrown with the same code.
				strErrorMessage =  "GetDataReport_MT/NGOISGetDataReport : " + Exp.errorMsg;
				ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
				if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
				throw ex;
			}
			// Normal exit closes only a connection opened here.
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
		}
		catch( Exception excp )
		{
			// Any other Exception is logged with -1000 and rethrown as a JPISException.
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDataReport_MT/Exception",
									  excp.getMessage(),
									  false, null, excp );
			strErrorMessage =  "GetDataReport_MT/Exception : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
		catch( Error excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDataReport_MT/Error",
									  excp.getMessage(),
									  false, null, excp );
			strErrorMessage =  "GetDataReport_MT/Error : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
	}// End Of GetDataReport_MT()

	/**
	 * Connection-parameter form of GetPeriodicDataReport: like GetDataReport_MT plus start and end
	 * date strings, which are forwarded unchecked.
	 */
	public static void GetPeriodicDataReport_MT(JtsConnection ntsHandle,
		       							String achServer, short ashPort,
										String achCabinet, short ashVolId, short ashDocIndex,
										String achStartDate, String achEndDate, JPDBInteger OutputParams)
		throws JPISException
	{
		// Reused for the log text and the exception text; several paths overwrite it in between.
		String				strErrorMessage = "";
		int					lErrorCode =0;
		JPDBInteger			lStatus =new JPDBInteger();
		JPISException		ex;
		JtsImgSrvr 			ntImgSrvr = null;
		// Guards every close below; true only for a connection opened here.
		boolean				bIsConnected = false ;
		String				strISEncoding = CImageServer.ISEncoding;

		try
		  {
	        // A connection object or a server name is required.
	        if((ntsHandle == null) && (achServer == null))
	        {
                strErrorMessage = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);

                ex = new JPISException( -6001,
									"GetPeriodicDataReport_MT : " + strErrorMessage );
				throw ex;
	        }
	        else if( ashPort < 0 || ashPort > 65535 )
			{
				// Only a negative short port can fail here.
				strErrorMessage = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetPeriodicDataReport_MT",
										 strErrorMessage,
										 false, null );

				strErrorMessage = "Invalid PortId : " + ashPort + " specified for Transaction Server.";
				ex = new JPISException( -6001,
										 "GetPeriodicDataReport_MT : " + strErrorMessage);
				throw ex;
			}

	        else if(achCabinet == null)
	        {
				strErrorMessage = "Invalid cabinetName specified";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);

				ex = new JPISException( -6001,
									"GetPeriodicDataReport_MT : Invalid cabinetName (null) specified."  );
				throw ex;
	        }
	        else if(ashVolId <= 0)
	        {
                // Volume ids must be positive.
                strErrorMessage = "Invalid VolumeId specified";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);

				strErrorMessage = "Invalid VolumeId :" + ashVolId + " specified.";
				ex = new JPISException( -6001,
									"GetPeriodicDataReport_MT : " + strErrorMessage );
				throw ex;
	        }
	        else if(OutputParams == null)
	        {
                // The output holder is required because the server writes the sum into it.
                strErrorMessage = "Invalid Output Parameter For DocSum:NULL specified.";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);
				strErrorMessage =  "Invalid DocSum : " + OutputParams + " specified.";
				ex = new JPISException( -6001,
										 "GetPeriodicDataReport_MT: " + strErrorMessage );
                throw ex;
	        }

			// With IsJNDI set, the connection parameters are ignored and a fresh JNDI connection
			// is opened.
			if ( CImageServer.IsJNDI )
			{
				try
				{
					ntImgSrvr = new JtsImgSrvr( strISEncoding );
					ntImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
												   CImageServer.ISJndiContextFactory,
												   CImageServer.ISLookupBean );
					bIsConnected = true ;
				}
				catch(  JtsException Exp )
				{
					ntImgSrvr = null;
					CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetPeriodicDataReport_MT/NGOConnectToServer",
											 Exp.errorMsg, false, null, Exp );

					strErrorMessage =  "GetPeriodicDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
					ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
					throw ex;
				}
			}
			else
			{
				if( ntsHandle == null )
				{
					try
					{
						ntImgSrvr = new JtsImgSrvr( strISEncoding );
						ntImgSrvr.NGOConnectToServer( achServer, ashPort, 0 );
						bIsConnected = true;
					}
					catch( JtsException Exp )
					{
						ntImgSrvr = null;
						CPISGeneral.ErrorLog_MT( 5,
												 Exp.getErrorCode(),
												 "GetPeriodicDataReport_MT/NGOConnectToServer",
												 Exp.errorMsg, false, null, Exp );

						strErrorMessage = "GetPeriodicDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
						ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
						throw ex;
					}
				}
				else
				{
					// A wrapped caller connection stays open after this method.
					ntImgSrvr = new JtsImgSrvr( ntsHandle, strISEncoding );
				}
			}
			try
			{
				// Both dates go through exactly as given, between the third argument and the
				// output holder.
				ntImgSrvr.NGOISGetPeriodicDataReport( achCabinet, ashVolId, ashDocIndex,
								 achStartDate, achEndDate, OutputParams, lStatus );

	            // A nonzero status is logged, the exception built, an own connection closed, then
	            // the exception thrown.
	            if( lStatus.value != 0 )
	            {
					CPISGeneral.ErrorLog_MT( 2, 
											 lStatus.value,
											 "GetPeriodicDataReport_MT",
											 lStatus.errorMsg,
											 false, null );
					strErrorMessage =  "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + lStatus.errorMsg;
					ex = new JPISException( lStatus.value, strErrorMessage );
					if( bIsConnected )
						ntImgSrvr.NGOCloseConnection();
					throw ex;
	            }
			}
			catch( JtsException Exp )
			{
				CPISGeneral.ErrorLog_MT(  5,
										  Exp.getErrorCode(),
										  "GetPeriodicDataReport_MT", Exp.errorMsg,
										  false, null , Exp );

	            strErrorMessage =  "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + Exp.errorMsg;
	            ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
				if( bIsConnected )
					ntImgSrvr.NGOCloseConnection();
				throw ex;
			}
			// Normal exit closes only a connection opened here.
			if( bIsConnected )
	        	ntImgSrvr.NGOCloseConnection();
	    }
       	catch( Exception excp )
		{
			// Any other Exception becomes a JPISException with -1000.
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetPeriodicDataReport_MT/Exception",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetPeriodicDataReport_MT/Exception : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
		catch( Error excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetPeriodicDataReport_MT/Error",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetPeriodicDataReport_MT/Error : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
	}// End Of GetPeriodicDataReport_MT()
	
	/**
	 * Connection-parameter form of GetDocSize: returns the size of the document named by docIndex
	 * in OutputParams.
	 */
	public static void GetDocSize_MT(JtsConnection ntsHandle, String achServer, short ashPort, String achCabinet,
										JPISIsIndex docIndex, JPDBInteger OutputParams ) throws JPISException
	{
		// Reused for log and exception text; some paths overwrite it between the two.
		String				strErrorMessage = "";
		int					lErrorCode =0;
		JPDBInteger			lStatus =new JPDBInteger();
		JPISException		ex;
		JtsImgSrvr 			ntImgSrvr = null;
		// Guards every close below; true only for a connection opened here.
		boolean				bIsConnected = false ;
		String				strISEncoding = CImageServer.ISEncoding;
		try
		{
			// Either a connection object or a server name must be given.
			if((ntsHandle == null) && (achServer == null))
			{
				strErrorMessage = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDocSize_MT",
								  strErrorMessage,
								  false, null);

				ex = new JPISException( -6001,
									"GetDocSize_MT : " + strErrorMessage );
				throw ex;
			}
			else if( ashPort < 0 || ashPort > 65535 )
			{
				// Only a negative short port fails this test.
				strErrorMessage = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetDocSize_MT",
										 strErrorMessage,
										 false, null );

				strErrorMessage =  "Invalid PortId : " + ashPort + " specified for Transaction Server.";
				ex = new JPISException( -6001,
									"GetDocSize_MT : " + strErrorMessage );
				throw ex;
			}

			else if(achCabinet == null)
			{
				strErrorMessage = "Invalid cabinetName specified";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDocSize_MT",
								  strErrorMessage,
								  false, null);
				ex = new JPISException( -6001,
									"GetDocSize_MT : Invalid Cabinet Name (null) Specified."  );
				throw ex;
			}
			else if(docIndex == null)
			{
				// The index must be non-null because its volume id and document index are read for
				// the request.
				strErrorMessage = "Invalid IsIndex specified";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDocSize_MT",
								  strErrorMessage,
								  false, null);
				ex = new JPISException( -6001,
									"GetDocSize_MT : Invalid IsIndex (null) Specified."  );
				throw ex;
			}
			else if(OutputParams == null)
			{
				// The output holder is required because the server writes the size into it.
				strErrorMessage = "Invalid Output Parameter For DocSize:NULL specified.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetDocSize_MT",										 
										 strErrorMessage,
										 false, null );

				strErrorMessage =  "Invalid DocSize : " + OutputParams + " specified.";
				ex = new JPISException( -6001,
									"GetDocSize_MT: " + strErrorMessage );
				throw ex;
			}

			// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
			// opened.
			if ( CImageServer.IsJNDI ) {
				try {
					ntImgSrvr = new JtsImgSrvr( strISEncoding );
					ntImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
												  CImageServer.ISJndiContextFactory,
												  CImageServer.ISLookupBean);
					bIsConnected = true;
				}
				catch(  JtsException Exp )
				{
					ntImgSrvr = null;
					CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetDocSize_MT/NGOConnectToServer",
											 Exp.errorMsg, false, null, Exp );
					strErrorMessage =  "GetDocSize_MT/NGOConnectToServer : " + Exp.errorMsg;
					ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
					throw ex;
				}
			}
			else
			{
				if ( ntsHandle == null )
				{
					try
					{
						ntImgSrvr = new JtsImgSrvr( strISEncoding );
						ntImgSrvr.NGOConnectToServer( achServer, ashPort, 0 );
						bIsConnected = true;
					}
					catch( JtsException Exp )
					{
						ntImgSrvr = null;
						CPISGeneral.ErrorLog_MT( 5,
											 	 Exp.getErrorCode(),
											 	 "GetDocSize_MT/NGOConnectToServer",
											 	  Exp.errorMsg, false, null, Exp );
						strErrorMessage = "GetDocSize_MT/NGOConnectToServer : " + Exp.errorMsg;
						ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
						throw ex;
					}
				}
				else
					ntImgSrvr = new JtsImgSrvr( ntsHandle, strISEncoding );
			}

			try
			{
				// Only docIndex.m_sVolumeId and docIndex.m_nDocIndex are sent; neither is
				// range-checked here.
				ntImgSrvr.NGOISGetDocSize(achCabinet, docIndex.m_sVolumeId, docIndex.m_nDocIndex, OutputParams, lStatus );
				if( lStatus.value != 0 )
				{
					CPISGeneral.ErrorLog_MT( 2, 
											 lStatus.value,
											 "GetDocSize_MT",
											 lStatus.errorMsg,
											 false, null );
					strErrorMessage =  "GetDocSize_MT/NGOISGetDocSize : " + lStatus.errorMsg;
					ex = new JPISException( lStatus.value, strErrorMessage );
					// An own connection is closed after the exception is built and before it is
					// thrown.
					if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
					throw ex;
				}
			}
			catch( JtsException Exp )
			{
				CPISGeneral.ErrorLog_MT(  5, Exp.getErrorCode(),
										  "GetDocSize_MT", Exp.errorMsg,
										  false, null, Exp );

				strErrorMessage =  "GetDocSize_MT/NGOISGetDocSize : " + Exp.errorMsg;
				ex = new JPISException( Exp.getErrorCode(),
										strErrorMessage );
				if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
				throw ex;
			}

			// Normal exit closes only a connection opened here.
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
		}
		catch( Exception excp )
		{
			// Any other Exception is logged with -1000 and rethrown as a JPISException.
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDocSize_MT/Exception",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetDocSize_MT/Exception : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
		catch( Error excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDocSize_MT/Error",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetDocSize_MT/Error : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
	}

/**
 * Connection-parameter form of the five-argument GetVolumeBlocksList: lists one volume's blocks of
 * a given block type into vVolBlocksList and noOfBlocks.
 */
public static void GetVolumeBlocksList_MT(JtsConnection socketHandle, String connStr, 
			short portId, String cabinetName, short volumeId, short blockType, JPDBInteger noOfBlocks,
			Vector vVolBlocksList) throws JPISException {
	// Status holder for the block-list request.
	JPDBInteger sState = new JPDBInteger();
	JtsImgSrvr objImgSrvr = null;
	// Guards every close below; set only after a successful connect made here.
	boolean flag = false;
	String encoding = CImageServer.ISEncoding;
    
	try {
		// A connection object or a connection string is required.
		if((socketHandle == null) && (connStr == null)) {
			String errDesc = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errDesc);
		}     
    	// Only a negative short port can fail this check.
    	if((portId < 0) || (portId > 65535)) {
    		String errDesc = "Invalid PortId specified for Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid PortId : " + portId + " specified for Transaction Server.");
    	}
    	if(cabinetName == null) {
    		String errDesc = "Invalid cabinetName specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
    	}
    	// Volume ids must be positive; blockType, by contrast, is not checked.
    	if(volumeId <= 0) {
    		String errDesc = "Invalid VolumeId specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId + " specified.");
    	}
    	if(noOfBlocks == null) {
    		String errDesc = "Invalid Output Parameter For NoOfBlocks:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + noOfBlocks + " specified.");
    	}    	
    	if(vVolBlocksList == null) {
    		String errDesc = "Invalid Output Parameter For vVolBlocksList:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified.");
    	}
    	// With IsJNDI set, socketHandle, connStr and portId are ignored and a new JNDI connection
    	// is opened.
    	if(CImageServer.IsJNDI) {
    		try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
        else if(socketHandle == null) {
        	try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(connStr, portId, 0);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
    	else {        		
			// A wrapped caller connection is never closed here, since flag stays false.
			objImgSrvr = new JtsImgSrvr(socketHandle, encoding);
    	}
        try {
			// Same server overload as the five-argument helper; the status lands in sState between
			// the count and the list.
			objImgSrvr.NGOISGetVolBlocksList(cabinetName, volumeId, blockType, 
				noOfBlocks, sState, vVolBlocksList);        	
			if(sState.value != 0) {
	    		String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + sState.errorMsg;
				CPISGeneral.ErrorLog_MT(2, sState.value, "GetVolumeBlocksList_MT", sState.errorMsg, false, null);        	
        		if(flag) {
    				objImgSrvr.NGOCloseConnection();
				}    	
				throw new JPISException(sState.value, errDesc);				
			}
		}
		catch(JtsException e1) {
			int errCode = e1.getErrorCode();
			String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + e1.errorMsg;
			CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT", e1.errorMsg, false, null, e1);        	
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(errCode, errDesc);
		}    	
		// noOfBlocks must equal the list size: 10 with 10 passes, anything else closes an own
		// connection and throws -6002.
		if(noOfBlocks.value != vVolBlocksList.size()) {
    		String errDesc = "Invalid Vector returned by Transaction Server";
    		CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksList_MT", errDesc, false, null);
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(-6002, "GetVolumeBlocksList_MT : " + errDesc);
		}            
        // Normal exit: close only a connection opened here.
        if(flag)
        	objImgSrvr.NGOCloseConnection();
    }
    catch(Exception e) {
    	// Any other Exception is rethrown as a JPISException with -1000 after closing an own
    	// connection.
    	int errCode = -1000;
    	String errDesc = "GetVolumeBlocksList_MT/Exception : " + e.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Exception", e.getMessage(), false, null, e);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
	catch(Error err) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Error : " + err.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Error", err.getMessage(), false, null, err);		
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
    }
}
/**
 * Paged form of GetVolumeBlocksList_MT: adds a filter column and value, a start record, a record
 * count and a task-origin value, all forwarded unchecked, and returns the fetched and total counts
 * besides the block count.
 */
public static void GetVolumeBlocksList_MT(JtsConnection socketHandle, String connStr, 
			short portId, String cabinetName, short volumeId, short blockType, String pUniqueColumn,
			String szUniqueValue, int startRecord, int recordCount, JPDBInteger blockCount,
			JPDBInteger fetchedCount, JPDBInteger totalCount, Vector vVolBlocksList, int Taskorigin) throws JPISException {

	// Status holder for the paged request.
	JPDBInteger sState = new JPDBInteger();
	JtsImgSrvr objImgSrvr = null;
	// Guards every close below; true only for a connection opened here.
	boolean flag = false;
	String encoding = CImageServer.ISEncoding;
    
	try {
		if((socketHandle == null) && (connStr == null)) {
			String errDesc = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errDesc);
		}     
    	// Only a negative short port fails this test.
    	if((portId < 0) || (portId > 65535)) {
    		String errDesc = "Invalid PortId specified for Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid PortId : " + portId + " specified for Transaction Server.");
    	}
    	if(cabinetName == null) {
    		String errDesc = "Invalid cabinetName specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
    	}
    	// Volume ids must be positive.
    	if(volumeId <= 0) {
    		String errDesc = "Invalid VolumeId specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId + " specified.");
    	}
    	if(blockCount == null) {
    		String errDesc = "Invalid Output Parameter For NoOfBlocks:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + blockCount + " specified.");
    	}
    	// fetchedCount and totalCount must exist as well, since the server writes into both.
    	if(fetchedCount == null) {
    		String errDesc = "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfRecordsFetched : " + fetchedCount + " specified.");
    	}
    	if(totalCount == null) {
    		String errDesc = "Invalid Output Parameter For TotalNoOfRecords:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid TotalNoOfRecords : " + totalCount + " specified.");
    	}
    	if(vVolBlocksList == null) {
    		String errDesc = "Invalid Output Parameter For vVolBlocksList:NULL specified.";
    		CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified.");
    	}
    	// With IsJNDI set, the connection parameters are ignored and a JNDI connection is opened.
    	if(CImageServer.IsJNDI) {
    		try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
        else if(socketHandle == null) {
        	try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(connStr, portId, 0);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
    	else {        		
			// Wrapping leaves flag false, so the caller's connection stays open.
			objImgSrvr = new JtsImgSrvr(socketHandle, encoding);
    	}
        try {
			// The paging and filter values go to the server unchanged; it fills blockCount,
			// fetchedCount, totalCount and the list in one call.
			objImgSrvr.NGOISGetVolBlocksList(cabinetName, volumeId, blockType,pUniqueColumn,
				szUniqueValue, startRecord, recordCount, blockCount, sState, fetchedCount,
				totalCount, vVolBlocksList,Taskorigin);        	
			if(sState.value != 0) {
	    		String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + sState.errorMsg;
				CPISGeneral.ErrorLog_MT(2, sState.value, "GetVolumeBlocksList_MT", sState.errorMsg, false, null);        	
        		if(flag) {
    				objImgSrvr.NGOCloseConnection();
				}    	
				throw new JPISException(sState.value, errDesc);				
			}
		}
		catch(JtsException e1) {
			int errCode = e1.getErrorCode();
			String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + e1.errorMsg;
			CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT", e1.errorMsg, false, null, e1);        	
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(errCode, errDesc);
		}    	
		// Only blockCount is compared with the list size; fetchedCount and totalCount are passed
		// back without a check, so blockCount 50 with 50 entries passes whatever totalCount says.
		if(blockCount.value != vVolBlocksList.size()) {
    		String errDesc = "Invalid Vector returned by Transaction Server";
    		CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksList_MT", errDesc, false, null);
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(-6002, "GetVolumeBlocksList_MT : " + errDesc);
		}            
        // Normal exit closes only a connection opened here.
        if(flag)
        	objImgSrvr.NGOCloseConnection();
    }
    catch(Exception e) {
    	// Any other Exception is logged with -1000 and rethrown as a JPISException.
    	int errCode = -1000;
    	String errDesc = "GetVolumeBlocksList_MT/Exception : " + e.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Exception", e.getMessage(), false, null, e);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
	catch(Error err) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Error : " + err.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Error", err.getMessage(), false, null, err);		
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
    }
}
/**
 * Paged form with one more value, cmd, appended to the request; everything else matches the
 * overload above.
 */
public static void GetVolumeBlocksList_MT(JtsConnection socketHandle, String connStr,
		short portId, String cabinetName, short volumeId, short blockType, String pUniqueColumn,
		String szUniqueValue, int startRecord, int recordCount, JPDBInteger blockCount,
		JPDBInteger fetchedCount, JPDBInteger totalCount, Vector vVolBlocksList, int Taskorigin,
		String cmd) throws JPISException {

	// Status holder for the request.
	JPDBInteger sState = new JPDBInteger();
	JtsImgSrvr objImgSrvr = null;
	// Guards every close below; true only for a connection opened here.
	boolean flag = false;
	String encoding = CImageServer.ISEncoding;

	try {
		if((socketHandle == null) && (connStr == null)) {
			String errDesc = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errDesc);
		}
		// Only a negative short port can fail here.
		if((portId < 0) || (portId > 65535)) {
			String errDesc = "Invalid PortId specified for Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid PortId : " + portId + " specified for Transaction Server.");
		}
		if(cabinetName == null) {
			String errDesc = "Invalid cabinetName specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
		}
		if(volumeId <= 0) {
			String errDesc = "Invalid VolumeId specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId + " specified.");
		}
		if(blockCount == null) {
			String errDesc = "Invalid Output Parameter For NoOfBlocks:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + blockCount + " specified.");
		}
		if(fetchedCount == null) {
			String errDesc = "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfRecordsFetched : " + fetchedCount + " specified.");
		}
		if(totalCount == null) {
			String errDesc = "Invalid Output Parameter For TotalNoOfRecords:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid TotalNoOfRecords : " + totalCount + " specified.");
		}
		if(vVolBlocksList == null) {
			String errDesc = "Invalid Output Parameter For vVolBlocksList:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified.");
		}
		// With IsJNDI set, the connection parameters are ignored and a JNDI connection is opened.
		if(CImageServer.IsJNDI) {
			try {
				objImgSrvr = new JtsImgSrvr(encoding);
				objImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				flag = true;
			}
			catch(JtsException e1) {
				objImgSrvr = null;
				int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
				throw new JPISException(errCode, errDesc);
			}
		}
		else if(socketHandle == null) {
			try {
				objImgSrvr = new JtsImgSrvr(encoding);
				objImgSrvr.NGOConnectToServer(connStr, portId, 0);
				flag = true;
			}
			catch(JtsException e1) {
				objImgSrvr = null;
				int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
				throw new JPISException(errCode, errDesc);
			}
		}
		else {
			objImgSrvr = new JtsImgSrvr(socketHandle, encoding);
		}
		try {
			// cmd goes to the server unchanged as the last argument; this method gives it no
			// meaning of its own.
			objImgSrvr.NGOISGetVolBlocksList(cabinetName, volumeId, blockType, pUniqueColumn,
					szUniqueValue, startRecord, recordCount, blockCount, sState, fetchedCount,
					totalCount, vVolBlocksList, Taskorigin, cmd);
			if(sState.value != 0) {
				String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + sState.errorMsg;
				CPISGeneral.ErrorLog_MT(2, sState.value, "GetVolumeBlocksList_MT", sState.errorMsg, false, null);
				if(flag) {
					objImgSrvr.NGOCloseConnection();
				}
				throw new JPISException(sState.value, errDesc);
			}
		}
		catch(JtsException e1) {
			int errCode = e1.getErrorCode();
			String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + e1.errorMsg;
			CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT", e1.errorMsg, false, null, e1);
			if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(errCode, errDesc);
		}
		// As in the overload above, only blockCount is compared with the list; a mismatch throws
		// -6002.
		if(blockCount.value != vVolBlocksList.size()) {
			String errDesc = "Invalid Vector returned by Transaction Server";
			CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksList_MT", errDesc, false, null);
			if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(-6002, "GetVolumeBlocksList_MT : " + errDesc);
		}
		// Normal exit closes only a connection opened here.
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
	}
	catch(Exception e) {
		// Any other Exception is rethrown as a JPISException with -1000.
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Exception : " + e.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Exception", e.getMessage(), false, null, e);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
	catch(Error err) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Error : " + err.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Error", err.getMessage(), false, null, err);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
}

//----------------------------------------------------------------------------
//
// Function : GetSMSLabels_MT
//
// Description : Connects to the Transaction Server over Jts.
//               Checks the given site of the cabinet.
//               Calls ISGetSMSLabels_MT to fetch the volume labels of the site.
//
// Inputs      : {connection}, Jts socket connection created in System Logon.
//		 {host, port}, Connection parameters used if socket handle
//		  is not provided.
//               {cabinet}, Name of cabinet.
//               {siteId}, Id of the site to check.
// Outputs     : {noOfVol}, Number of volumes returned.
//       	 {volList}, List of volumes returned.
//
// Postconditions : Returns None
//
//----------------------------------------------------------------------------


/********** GetSMSLabels_MT ****************/
	public static void GetSMSLabels_MT
		(JtsConnection connection	
		,String host
		,short port
		,String cabinet
                ,short siteId
		,JPDBShort noOfVol
		,Vector volList
		) throws JPISException
{
	// Guards every close below; true only after a successful connect made here.
	boolean isConnected = false;
	JtsImgSrvr jIS = null;
      	// Read once and used for whichever JtsImgSrvr is built below.
      	String encoding = CImageServer.ISEncoding; 
	try
	{
	// check if connection handle or connection parameters are provided
	if ((connection == null) && (host == null))
	{
		// Neither a connection handle nor a host was supplied, so no connection can be made.
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"GetSMSLabels_MT",
		 	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
			false,
			null);
		throw (new JPISException
			(-6001,
		 	"GetSMSLabels_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
	}

	// Only a negative short port fails this range test.
	if ((port < 0) || (port > 65535))
	{
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"GetSMSLabels_MT",
		 	"Invalid PortId specified for Transaction Server.",
			false,
			null);
                String errorString = "GetSMSLabels_MT : "
		 	+ "Invalid PortId : "
			+ port
			+" specified for Transaction Server.";
		throw (new JPISException
			(-6001,
		 	errorString
			));
	}
 
        if (cabinet == null)
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid cabinet Name specified",
                        false,
                        null);
                throw (new JPISException
                        (-6001,
                        "GetSMSLabels_MT : Invalid cabinet Name (null) specified."));
        }


        // Site ids must be positive.
        if (siteId <= 0)
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid SiteId specified",
                        false,
                        null);
                String errorString = "GetSMSLabels_MT : "
                	+ "Invalid SiteId :"
			+ siteId
			+ " specified.";
                throw (new JPISException
                        (-6001,
			errorString));
        }
        // Both outputs are required because the label lookup writes into them.
        if (noOfVol == null) 
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid Output Parameter For NoOfVol:NULL specified.",
                        false,
                        null);
                String errorString = "GetSMSLabels_MT : "
                        + "Invalid NoOfVol : "
                        + noOfVol 
                        + " specified.";
                throw (new JPISException
                        (-6001,
                        errorString
                        ));
        }

        if (volList == null) 
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid Output Parameter For VolList:NULL specified.",
                        false,
                        null);
                String errorString = "GetSMSLabels_MT : "
                        + "Invalid VolList : "
                        + volList 
                        + " specified.";
                throw (new JPISException
                        (-6001,
                        errorString
                        ));
        }

	// With IsJNDI set, connection, host and port are ignored and a fresh JNDI connection is
	// opened.
	if(CImageServer.IsJNDI)
        {
         try
         {
                jIS = new JtsImgSrvr(encoding); 
                jIS.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                isConnected = true;
         }
         catch(JtsException Excep)
         {
               	// Reset after a failed connect; isConnected is still false, so nothing is closed.
               	jIS = null;
                int errCode = Excep.getErrorCode();
                CPISGeneral.ErrorLog_MT
                        (5,
                         errCode,
                        "GetSMSLabels_MT/NGOConnectToServer",
                        Excep.errorMsg,
                        false,
                        null,
                        Excep);
                throw (new JPISException
                        (errCode,
                        "GetSMSLabels_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
         }


	}

      	else 
	// Create the Image Server object. If connection not given, create
	// a connection else create the image object with given connection.
	if (connection == null)
	{
			
		// Connect to host and port when no connection object was given.
		try
		{
		 	jIS = new JtsImgSrvr(encoding); 
                	jIS.NGOConnectToServer(host,port,0);
			isConnected = true;
		}
		catch(JtsException Excep)
		{
			jIS = null;
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
			 	errCode,
			 	"GetSMSLabels_MT/NGOConnectToServer",
			 	Excep.errorMsg,
				false,
				null,
				Excep);
			throw (new JPISException
				(errCode,
		 		"GetSMSLabels_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
		}
	}
	else
	{
                        // Wrapping leaves isConnected false, so the caller's connection is never
                        // closed here.
                        jIS = new JtsImgSrvr(connection,encoding);
	} 	
		// Holders for the site check; VolCount is passed in the position GetSiteAttributes_MT
		// fills with the site flag, and its value is what the label lookup receives.
		JPDBString siteName = new JPDBString();
		JPDBShort  VolCount = new JPDBShort(); 
		JPDBInteger serverError = new JPDBInteger();
		// Site check first: the lookup below needs the site name and the value written into
		// VolCount.
		try
		{
			//Checks for validity of siteId
			jIS.NGOISCheckSite(cabinet,siteId,siteName,VolCount,serverError);
			// A nonzero status is logged, an own connection closed and the server code thrown.
			if(serverError.value != 0)
			{
				CPISGeneral.ErrorLog_MT
		                (2,
 		                serverError.value,
                		"GetSMSLabels_MT",
                		serverError.errorMsg,
                		false,
                		null);
				String errorMsg = "GetSMSLabels_MT/NGOISCheckSite : " + serverError.errorMsg;
				if (isConnected)
				{
					jIS.NGOCloseConnection();
				}	
				throw (new JPISException
					(serverError.value,
					errorMsg));
			}
		}
		catch(JtsException Excep)
		{
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
 				errCode,
				"GetSMSLabels_MT",
				Excep.errorMsg,
				false,
				null,
				Excep);
			String errMsg = "GetSMSLabels_MT/NGOISCheckSite : " + Excep.errorMsg;
			if (isConnected)
				jIS.NGOCloseConnection();
			throw (new JPISException(errCode, errMsg));
		}
		try
		{
			// Unlike GetSMSLabels, this variant makes no CPISGeneral.ValidateSMS call before the
			// lookup; ISGetSMSLabels_MT fills noOfVol and volList.
			CPISIOInterface.ISGetSMSLabels_MT(siteId,siteName.value,VolCount.value,noOfVol,volList);
		}
		catch(JPISException Excep)
		{
			// An own connection is closed before the lookup's exception is passed on unchanged.
			if(isConnected)
				jIS.NGOCloseConnection();
			throw Excep;
		}				
		
		// Normal exit closes only a connection opened here.
		if(isConnected)
		/* Close the connection */
		{
			jIS.NGOCloseConnection(); 
       		}
		

	}  
       catch (Exception e)
        {
                // Any other Exception is logged with -1000 and rethrown as a JPISException.
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "GetSMSLabels_MT/Exception",
                        e.getMessage(),
                        false,
                        null,
			e);
                    String errMsg = "GetSMSLabels_MT/Exception : " + e.getMessage();
                if (isConnected)
                        jIS.NGOCloseConnection();
              throw (new JPISException(errCode, errMsg));

        }
       catch (Error e)
        {
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "GetSMSLabels_MT/Error",
                        e.getMessage(),
                        false,
                        null,
			e);
                String errMsg = "GetSMSLabels_MT/Error : " + e.getMessage();
                if (isConnected)
                        jIS.NGOCloseConnection();
                throw (new JPISException(errCode, errMsg));

        }

}  

//----------------------------------------------------------------------------
//
// Function : DeleteDocumentList_MT
//
// Description : Deletes the documents of the given list.
//               
//
// Inputs      : {connection}, Jts socket connection created in System Logon.
//		 {host, port}, Connection parameters used if socket handle
//		  is not provided.
//               {cabinet}, Name of cabinet.
//               {noOfDocuments}, Number of documents.
//       	 {volList}, List of documents to delete.
// Outputs     : 
//
// Postconditions : Returns None
//
//---------------------------------------------------------------------------
/********** DeleteDocumentList_MT ****************/
	public static void DeleteDocumentList_MT
		(JtsConnection connection	
		,String host
		,short port
		,String cabinet
		,int noOfDocuments
		,Vector volList
		) throws JPISException
{
	// Guards every close below; true only for a connection opened here.
	boolean isConnected = false;
	JtsImgSrvr jIS = null;
        String encoding = CImageServer.ISEncoding;
	try
        {
	// check if connection handle or connection parameters are provided
	if ((connection == null) && (host == null))
	{
		// A connection handle or a host is required.
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"DeleteDocumentList_MT",
		 	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
			false,
			null);
		throw (new JPISException
			(-6001,
		 	"DeleteDocumentList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
	}

	// Only a negative short port can fail this test.
	if ((port < 0) || (port > 65535))
	{
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"DeleteDocumentList_MT",
		 	"Invalid PortId specified for Transaction Server.",
			false,
			null);
                String errorString = "DeleteDocumentList_MT : "
		 	+ "Invalid PortId : "
			+ port
			+" specified for Transaction Server.";
		throw (new JPISException
			(-6001,
		 	errorString
			));
	}
 
        // The list must be non-null and match noOfDocuments before any connection is opened; the
        // cabinet name is forwarded as given.
        if (volList == null)
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "DeleteDocumentList_MT",
                        "Invalid list specified",
                        false,
                        null);
                throw (new JPISException
                        (-6001,
                        "DeleteDocumentList_MT : Invalid list (null) specified."));
        }

        // noOfDocuments 5 with a 4-entry list fails with -6001 before the server is contacted.
        if (noOfDocuments != volList.size()) 
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "DeleteDocumentList_MT",
                        "NoOfDocuments and list size do not match",
                        false,
                        null);
                throw (new JPISException
                        (-6001,
                        "DeleteDocumentList_MT : NoOfDocuments and list size do not match."));
        }
 
	// With IsJNDI set, the connection parameters are ignored and a JNDI connection is opened.
	if(CImageServer.IsJNDI)
        {
         try
         {
                jIS = new JtsImgSrvr(encoding); 
                jIS.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                isConnected = true;
         }
         catch(JtsException Excep)
         {
               	jIS = null;
                int errCode = Excep.getErrorCode();
                CPISGeneral.ErrorLog_MT
                        (5,
                         errCode,
                        "DeleteDocumentList_MT/NGOConnectToServer",
                        Excep.errorMsg,
                        false,
                        null,
                        Excep);
                throw (new JPISException
                        (errCode,
                        "DeleteDocumentList_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
         }


	}

        else
	// Create the Image Server object. If connection not given, create
	// a connection else create the image object with given connection.
	if (connection == null)
	{
		try
		{
		 	jIS = new JtsImgSrvr(encoding); 
                	jIS.NGOConnectToServer(host,port,0);
			isConnected = true;
		}
		catch(JtsException Excep)
		{
			jIS = null;
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
			 	errCode,
			 	"DeleteDocumentList_MT/NGOConnectToServer",
			 	Excep.errorMsg,
				false,
				null,
				Excep);
			throw (new JPISException
				(errCode,
		 		"DeleteDocumentList_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
		}
	}
	else
	{
                        // A wrapped caller connection is left open after this method.
                        jIS = new JtsImgSrvr(connection,encoding);
	} 	
		//Delete Document List stored in input vector
		try
		{
			// No status holder: success means the call returned without a JtsException, and
			// nothing per document is reported back.
			jIS.NGOISDeleteDocumentList(cabinet,volList); 
		}
		catch(JtsException Excep)
		{
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
 				errCode,
				"DeleteDocumentList_MT",
				Excep.errorMsg,
				false,
				null,
				Excep);
			String errMsg = "DeleteDocumentList_MT/NGOISDeleteDocumentList : " + Excep.errorMsg;
			if (isConnected)
				jIS.NGOCloseConnection();
			throw (new JPISException(errCode, errMsg));
		}

		// Normal exit closes only a connection opened here.
		if(isConnected)
		/* Close the connection */
		{
			jIS.NGOCloseConnection(); 
		}
	}  
       catch (Exception e)
        {
                // Any other Exception is rethrown as a JPISException with -1000.
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "DeleteDocumentList_MT/Exception",
                        e.getMessage(),
                        false,
                        null,
			e);
                String errMsg = "DeleteDocumentList_MT/Exception : " + e.getMessage();
                if (isConnected)
                        jIS.NGOCloseConnection();
                throw (new JPISException(errCode, errMsg));

        }
       catch (Error e)
        {
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "DeleteDocumentList_MT/Error",
                        e.getMessage(),
                        false,
                        null,
			e);
                String errMsg = "DeleteDocumentList_MT/Error : " + e.getMessage();
    		if (isConnected)
                        jIS.NGOCloseConnection();
                throw (new JPISException(errCode, errMsg));

        }


}  
	

    /**
     * Builds a replication report for a cabinet on the client side. One server call returns the
     * volumes, their replica sites and per-volume per-site figures for two data sets; the loop
     * then derives, per volume and site, the documents still pending replication (home site count
     * minus site count) and copies the between-dates figures, appending entries to the caller's
     * Vectors and summing the totals into the four scalar holders.
     */
    public static void GetReplicationReport_MT(JtsConnection Connection_Obj,String Host,short PortId,
            String Cabinet,String From,String To,
            JPDBInteger DocsForRep,Vector DocsForRepPerVol,Vector DocsForRepPerVolPerSite,JPDBLong DocsForRepSize,
            JPDBInteger DocsRepBwDat,Vector DocsRepPerVolBwDat,Vector DocsRepPerVolPerSiteBwDat,JPDBLong DocsRepBwDatSize)
            throws JPISException
    {
        // Null until a connection path below assigns it.
        JtsImgSrvr m_imgServerBean = null;
        // True only for a connection opened here; every close below is guarded by it.
        boolean                                                     m_toClose_Connection    = false;
        CPdbPooledConn                                      m_pooled_conn               = null;		
        // Read once and used for whichever JtsImgSrvr is built.
        String Encoding = CImageServer.ISEncoding;
        try
        {
            // A connection object or a host is required.
            if(Connection_Obj==null && Host==null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
                throw new JPISException(-6001,"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }
		
            // Only a negative short port can fail this test.
            if(PortId<0 || PortId>65535)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid PortId specified for Transaction Server.",false,null);
                String		ErrMsg = "Invalid PortId : " + PortId + " specified for Transaction Server.";
                throw new JPISException(-6001,ErrMsg);
            }

            // Cabinet must be non-null; From and To are not checked anywhere in this method.
            if(Cabinet==null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid cabinet Name specified",false,null);				
                throw new JPISException(-6001,"Invalid cabinet Name (null) specified.");
            }

            // All eight output parameters are required, because the loop below writes into each of
            // them.
            if(DocsForRep == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRep:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRep : " + DocsForRep + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsForRepPerVol == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepPerVol:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRepPerVol : " + DocsForRepPerVol + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }
			
            if(DocsForRepPerVolPerSite == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepPerVolPerSite:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRepPerVolPerSite : " + DocsForRepPerVolPerSite + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsForRepSize == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepSize:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRepSize : " + DocsForRepSize + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }
			
            if(DocsRepBwDat == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepBwDat:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepBwDat : " + DocsRepBwDat + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsRepPerVolBwDat == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepPerVolBwDat:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepPerVolBwDat : " + DocsRepPerVolBwDat + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsRepPerVolPerSiteBwDat == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepPerVolPerSiteBwDat:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepPerVolPerSiteBwDat : " + DocsRepPerVolPerSiteBwDat + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }
			
            if(DocsRepBwDatSize == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepBwDatSize:NULL specified.",false,null);
                String          ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepBwDatSize : " + DocsRepBwDatSize + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            // With IsJNDI set, the connection parameters are ignored and a new JNDI connection is
            // opened.
            if(CImageServer.IsJNDI)
            {
		try
		{
                    m_imgServerBean = new JtsImgSrvr(Encoding);
                    m_imgServerBean.NGOConnectToServer(CImageServer.ISProviderURL , CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    m_toClose_Connection = true;
		}//try
		catch(JtsException Jtserror)
		{
                    // Reset after a failed connect; nothing was opened, so nothing is closed.
                    m_imgServerBean = null;
                    int err = Jtserror.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,err,"GetReplicationReport_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
                    String ErrDesc = Jtserror.errorMsg;
                    throw new JPISException(err,ErrDesc);
		}
            }
            else
            {
		if(Connection_Obj==null)
                {
                    try
                    {
                        m_imgServerBean = new JtsImgSrvr(Encoding);
                        m_imgServerBean.NGOConnectToServer(Host,PortId,0);
			m_toClose_Connection = true;
                    }//try
                    catch(JtsException Jtserror)
                    {
                        m_imgServerBean = null;
                        int err = Jtserror.getErrorCode();
                        CPISGeneral.ErrorLog_MT(5,err,"GetReplicationReport_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
                       	String ErrDesc = Jtserror.errorMsg;
                        throw new JPISException(err,ErrDesc);
                    }
		}//if(Connection_Obj==null)
		else
                {
                    // Wrapping leaves m_toClose_Connection false, so the caller's connection stays
                    // open.
                    m_imgServerBean = new JtsImgSrvr(Connection_Obj,Encoding);
                }
            }//else of if for JNDI

            JPDBInteger NoOfDocsForReplicated = new JPDBInteger();
            // Working Vectors filled by the server call below: volumes, volume replicas,
            // per-volume per-site figures and the same figures for the between-dates set. The
            // caller's eight outputs are derived from these on the client.
            Vector ISVolumeList = new Vector();
            Vector ISVolumeReplica = new Vector();
            Vector DocsReplicatedPerVolPerSite = new Vector();
            Vector DocsReplicatedPerVolPerSiteBwDat = new Vector();
			
            try
            {
		// From and To are forwarded unchecked. This call takes no status holder, so only a
		// JtsException marks failure.
		m_imgServerBean.NGOISReplicationReport(Cabinet,From,To,
                    ISVolumeList,ISVolumeReplica,
                    DocsReplicatedPerVolPerSite,DocsReplicatedPerVolPerSiteBwDat);

                // Running totals over all volumes; the two size totals are long because summed
                // document sizes can exceed the int range.
                int TotalDocsReplicated = 0;
                int TotalDocsRepInBwDat = 0;
                int DocsRepInBwDat = 0;
                
                long TotalDocSize = 0;
                long TotalBwDatDocSize = 0;
                long BwDatDocSize = 0;
						
                // Cursor for the volume loop; the initial object is replaced on the first
                // iteration.
                JPDBISVolume ISVolume = new JPDBISVolume();
                // One pass per volume returned by the server; every figure below is matched on
                // this volume's id.
                for(int i=0;i<ISVolumeList.size();i++)
                {
                    // Per-volume between-dates totals are reset at the start of each volume.
                    DocsRepInBwDat = 0;
                    BwDatDocSize = 0;
                    
                    // Each entry must be a JPDBISVolume; a different type throws
                    // ClassCastException, which is not a JtsException and so falls to the outer
                    // catch(Exception) with -1000.
                    ISVolume = (JPDBISVolume)ISVolumeList.elementAt(i);
                    short VolId = ISVolume.m_nVolumeId;
                    short HomeSiteId = ISVolume.m_nHomeSite;
                    // Declared per volume and set whenever an entry is added for this volume; it
                    // decides whether per-volume summary entries are appended below.
                    boolean bDocRepInBwDat = false;
                    // Reused as a cursor by several loops; the home figures are copied out of it
                    // into the two locals below before later loops overwrite it.
                    JPDBISReplicateDoc DocRepHomeSite = new JPDBISReplicateDoc();
                    // Home site figures for this volume; they stay 0 when no entry matches the
                    // volume and its home site.
                    int DocRepHomeSite_DocRepSize = 0;
                    long DocRepHomeSite_DocSize = 0;
                    int DocRep_DocRepSize = 0;
                    int DocRepOther_DocRepSize = 0;
                    long DocRep_DocSize = 0;
                    long DocRepOther_DocSize = 0;
                    // per-volume totals of documents still to be replicated
                    int DocsForRepInVol = 0;
                    // Long, for the same reason as the size totals above.
                    long DocsForRepInVolSize = 0;
                
                    //Report For All Sites Including Home Sites
                    //For Documents Destined For Home Site
                    for(int k=0;k<DocsReplicatedPerVolPerSite.size();k++)
                    {
                        // Scans the per-site figures for the first entry belonging to this volume
                        // at its home site.
                        DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSite.elementAt(k);
			if(DocRepHomeSite.m_nVolumeId==VolId && DocRepHomeSite.m_nSiteId==HomeSiteId)
                        {
                            // The home site's count and size are the reference the pending figures
                            // are computed from; break stops at the first match.
                            DocRepHomeSite_DocRepSize = DocRepHomeSite.m_nDocsReplicated;
                            DocRepHomeSite_DocSize = DocRepHomeSite.m_nSumDocSize;
                            break;
                        }//if
                    }//for    
   
                    // Second scan: every entry for this volume at a site other than the home site.
                    for(int l=0;l<DocsReplicatedPerVolPerSite.size();l++)
                    {
                        // The cursor is overwritten here, but the home figures were already
                        // copied, so the subtraction below still uses them.
                        DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSite.elementAt(l);

                        JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
			if(DocRepHomeSite.m_nVolumeId==VolId && DocRepHomeSite.m_nSiteId!=HomeSiteId)
			{
                            bDocRepInBwDat = true;                            

                            //Normal Data Value;
                            DocRep_DocRepSize = DocRepHomeSite.m_nDocsReplicated;
                            DocRep_DocSize = DocRepHomeSite.m_nSumDocSize;
                            // Pending at that site = home figure minus that site's figure: home
                            // 100 documents and site 2 with 70 gives 30 pending for site 2; sizes
                            // are derived the same way.
                            DocRepOther_DocRepSize = DocRepHomeSite_DocRepSize-DocRep_DocRepSize;
                            DocRepOther_DocSize = DocRepHomeSite_DocSize-DocRep_DocSize;

                            DocRepOtherSite.m_nVolumeId = VolId;                            
                            DocRepOtherSite.m_nSiteId = DocRepHomeSite.m_nSiteId;                            
                            DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;                            
                            DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;
							
                            // A new entry per site is appended to the caller's Vector, which this
                            // method never clears, so reusing a Vector across calls accumulates
                            // entries.
                            DocsForRepPerVolPerSite.addElement(DocRepOtherSite);
                            DocsForRepInVol+=DocRepOther_DocRepSize;
                            DocsForRepInVolSize+=DocRepOther_DocSize;                               
                        }//if
                    } //for

                    // Cursor over the replica list; replaced on the first iteration.
                    JPDBISVolReplica DocRepHomeSiteVolRep = new JPDBISVolReplica();
                    VolReplica_Loop1:
                    for(int k=0;k<ISVolumeReplica.size();k++)
                    {                        
			// Each replica entry must be a JPDBISVolReplica; only those for the current volume are
			// processed.
			DocRepHomeSiteVolRep = (JPDBISVolReplica)ISVolumeReplica.elementAt(k);
                        // Replica sites of this volume are checked for whether they appear at all
                        // in the per-site figures.
                        if(DocRepHomeSiteVolRep.m_nVolumeId == VolId)
                        {                            
                            boolean bRepInRep = false;
                            
                            VolReplica_Loop2:                           
                            for(int l=0;l<DocsReplicatedPerVolPerSite.size();l++)
                            {
                                DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSite.elementAt(l);
				// A replica site counts as present when some per-site entry has this volume and
				// the replica's site id; break ends the inner scan at the first match.
				if(DocRepHomeSiteVolRep.m_nVolumeId==VolId && DocRepHomeSiteVolRep.m_nId==DocRepHomeSite.m_nSiteId && 
                                DocRepHomeSite.m_nVolumeId==VolId)
				{
                                    bRepInRep = true;
                                    break VolReplica_Loop2;
				}//if
                            }//for
                            
                            JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
			    // A replica site with no per-site entry at all gets the full home figures as
			    // pending.
			    if(bRepInRep==false && DocRepHomeSiteVolRep.m_nVolumeId==VolId)
			    {
                                bDocRepInBwDat = true;

                                //Normal Data Value;
                                DocRep_DocRepSize = DocRepHomeSite_DocRepSize;
                                // With home 100 documents and replica site 3 absent from the
                                // figures, 100 documents are pending for site 3.
                                DocRep_DocSize = DocRepHomeSite_DocSize;
                                DocRepOther_DocRepSize = DocRep_DocRepSize;
                                DocRepOther_DocSize = DocRep_DocSize;

                                DocRepOtherSite.m_nVolumeId = VolId;
                                DocRepOtherSite.m_nSiteId = DocRepHomeSiteVolRep.m_nId;
                                DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;
                                DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;

                                DocsForRepPerVolPerSite.addElement(DocRepOtherSite);
                                DocsForRepInVol+=DocRepOther_DocRepSize;
                                DocsForRepInVolSize+=DocRepOther_DocSize;				
                            }//if
                        }//if
                    }//for
			
                    // If any pending entry was added for this volume, one per-volume summary is
                    // appended with the summed pending count and size.
                    if(bDocRepInBwDat==true)
                    {
                        JPDBISReplicate DocRepPerVol = new JPDBISReplicate();
                        // The volume id is stored in the m_nSiteId field of the summary entry.
                        DocRepPerVol.m_nSiteId = VolId;
			DocRepPerVol.m_nDocsReplicated = DocsForRepInVol;
			DocRepPerVol.m_nSumDocSize = DocsForRepInVolSize;
                        DocsForRepPerVol.addElement(DocRepPerVol);
                    }//if
                  
                    // Scratch values reset before the between-dates phase; the home figures are
                    // not used there.
                    DocRep_DocRepSize = 0;
                    DocRep_DocSize   = 0;
                    DocRepOther_DocRepSize = 0;
                    DocRepOther_DocSize = 0;
                    
                    // Between-dates phase: entries for this volume at non-home sites are copied as
                    // they are, without subtraction.
                    for(int l=0;l<DocsReplicatedPerVolPerSiteBwDat.size();l++)
                    {
                        DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSiteBwDat.elementAt(l);
                        JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
                        
			if(DocRepHomeSite.m_nVolumeId==VolId && DocRepHomeSite.m_nSiteId!=HomeSiteId)
			{
                            bDocRepInBwDat = true;
                            
                            //Normal Data Value;
                            DocRep_DocRepSize = DocRepHomeSite.m_nDocsReplicated;
                            DocRep_DocSize = DocRepHomeSite.m_nSumDocSize;

                            // Unlike the pending phase, the site's own figure is taken unchanged:
                            // 12 documents at site 2 in the range gives 12.
                            DocRepOther_DocRepSize = DocRep_DocRepSize;
                            DocRepOther_DocSize = DocRep_DocSize;

                            DocRepOtherSite.m_nVolumeId = VolId;                            
                            DocRepOtherSite.m_nSiteId = DocRepHomeSite.m_nSiteId;
                            DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;                            
                            DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;

                            // Appended to the caller's between-dates per-site Vector, again
                            // without clearing it first.
                            DocsRepPerVolPerSiteBwDat.addElement(DocRepOtherSite);
                            DocsRepInBwDat+=DocRepOther_DocRepSize;
                            BwDatDocSize+=DocRepOther_DocSize;

                        }//if
                    } //for

                    // Cursor over the replica list for the between-dates phase.
                    JPDBISVolReplica DocRepHomeSiteVolRepBD = new JPDBISVolReplica();
                    VolReplica_Loop1:
                    for(int k=0;k<ISVolumeReplica.size();k++)
                    {                        
			// Here there is no outer volume test; the volume is matched inside the inner scan and
			// in the add condition instead.
			DocRepHomeSiteVolRepBD = (JPDBISVolReplica)ISVolumeReplica.elementAt(k);
                        	boolean bRepInRepBD = false;
                                VolReplica_Loop2:
                            for(int l=0;l<DocsReplicatedPerVolPerSiteBwDat.size();l++)
                            {
                                DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSiteBwDat.elementAt(l);
				
                                // A replica site counts as present when a between-dates entry has
                                // this volume and the replica's site id.
                                if(DocRepHomeSiteVolRepBD.m_nVolumeId==VolId && 
                                                DocRepHomeSiteVolRepBD.m_nId==DocRepHomeSite.m_nSiteId && 
                                                DocRepHomeSite.m_nVolumeId==VolId)
                                {
                                    bRepInRepBD = true;
                                    break VolReplica_Loop2;
                                }//if
                            }//for
                            
                            JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
			    // A replica site of this volume with no between-dates entry gets an explicit entry
			    // with 0 documents and size 0, so every replica site appears in the output.
			    if(bRepInRepBD==false && DocRepHomeSiteVolRepBD.m_nVolumeId==VolId)
			    {
                                bDocRepInBwDat = true;

                                //Normal Data Value;
                                DocRep_DocRepSize = 0;
                                // Both values are zero here, so adding them to the per-volume
                                // totals below changes nothing.
                                DocRep_DocSize = 0;
                                DocRepOther_DocRepSize = DocRep_DocRepSize;
                                DocRepOther_DocSize = DocRep_DocSize;

                                DocRepOtherSite.m_nVolumeId = VolId;
                                DocRepOtherSite.m_nSiteId = DocRepHomeSiteVolRepBD.m_nId;
                                DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;
                                DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;

                                DocsRepPerVolPerSiteBwDat.addElement(DocRepOtherSite);

                                DocsRepInBwDat+=DocRepOther_DocRepSize;
                                BwDatDocSize+=DocRepOther_DocSize;

                            }//if
                    }//for
                    // The flag carries over from the pending phase, so a volume that produced a
                    // pending entry also gets a between-dates summary, possibly with zero counts.
                    if(bDocRepInBwDat==true)
                    {
                        JPDBISReplicate DocRepPerVol = new JPDBISReplicate();
                        // As above, the volume id goes into m_nSiteId.
                        DocRepPerVol.m_nSiteId = VolId;
			DocRepPerVol.m_nDocsReplicated = DocsRepInBwDat;
			DocRepPerVol.m_nSumDocSize = BwDatDocSize;
                        DocsRepPerVolBwDat.addElement(DocRepPerVol);
                    }//if
                    
                    // The per-volume figures are added to the report totals once both phases for
                    // this volume are done.
                    TotalDocsReplicated += DocsForRepInVol;
                    TotalDocSize += DocsForRepInVolSize;
                    TotalDocsRepInBwDat += DocsRepInBwDat;
                    
                    TotalBwDatDocSize+=BwDatDocSize;
                }//for
                // The four scalar outputs are written only after all volumes are processed; a
                // failure in the loop leaves them untouched.
                DocsForRep.value       =TotalDocsReplicated; 
                DocsRepBwDat.value     =TotalDocsRepInBwDat;
                DocsForRepSize.value   =TotalDocSize;
                DocsRepBwDatSize.value =TotalBwDatDocSize;
            } //try
            catch(JtsException jt)
            {
                // Transport failure from the report call: logged, own connection closed, rethrown
                // with the same code.
                int err = jt.getErrorCode();
                CPISGeneral.ErrorLog_MT(5,err,"GetReplicationReport_MT ",jt.errorMsg,false,null,jt);
                String ErrDesc = jt.errorMsg;
                
                if(m_toClose_Connection==true)
                {
                    m_imgServerBean.NGOCloseConnection();
                }//if
                
                throw new JPISException(err,ErrDesc);
            }
			
            // Normal exit closes only a connection opened here.
            if(m_toClose_Connection==true)
            {
                m_imgServerBean.NGOCloseConnection();
            }
            return;
        }//try of GetReplicationReport
        catch(Exception e)
        {
            // Any other Exception, including a ClassCastException from the loop, is logged with
            // -1000 and rethrown as a JPISException.
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetReplicationReport_MT/Exception",e.getMessage(),false,null,e);
            String ErrDesc = "GetReplicationReport_MT/Exception : " + e.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Exception)
        catch(Error er)
        {
            // Errors get the same handling: -1000, close if own, rethrow.
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetReplicationReport_MT/Error",er.getMessage(),false,null,er);
            String ErrDesc = "GetReplicationReport_MT/Error : " + er.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Error)
    } //GetReplicationReport_MT

    /**
     * Fetches the locked volume blocks of a cabinet into Result and their number into NoOfVolBlks,
     * over a caller connection, host and port, or a JNDI connection.
     */
    public static void GetLockedVolBlockList_MT(JtsConnection Connection_Obj,String Host,short PortId,
            String Cabinet,JPDBInteger NoOfVolBlks,Vector Result)
            throws JPISException
    {
        // Null until a connection path below assigns it.
        JtsImgSrvr m_imgServerBean = null;
        // Guards every close below; true only for a connection opened here.
        boolean m_toClose_Connection = false;
        CPdbPooledConn m_pooled_conn = null;		
        String Encoding = CImageServer.ISEncoding;
        try
        {
		// A connection object or a host is required.
		if(Connection_Obj==null && Host==null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
			throw new JPISException(-6001,"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}
		
		// Only a negative short port fails this test.
		if(PortId<0 || PortId>65535)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid PortId specified for Transaction Server.",false,null);
			String		ErrMsg = "Invalid PortId : " + PortId + " specified for Transaction Server.";
			throw new JPISException(-6001,ErrMsg);
		}

		if(Cabinet==null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid cabinet Name specified",false,null);
			
			throw new JPISException(-6001,"Invalid cabinet Name (null) specified.");
		}

		// Both outputs are required because the server writes into them.
		if(NoOfVolBlks == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT","Invalid Output Parameter For NoOfVolBlks:NULL specified.",false,null);
			String		ErrMsg = "GetLockedVolBlockList_MT : " + "Invalid NoOfVolBlks : " + NoOfVolBlks + " specified.";
			throw new JPISException(-6001,ErrMsg);
		}

		if(Result == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT","Invalid Output Parameter For Result:NULL specified.",false,null);
			String		ErrMsg = "GetLockedVolBlockList_MT : " + "Invalid Result : " + Result + " specified.";
			throw new JPISException(-6001,ErrMsg);
		}

		// With IsJNDI set, the connection parameters are ignored and a JNDI connection is opened.
		if(CImageServer.IsJNDI)
		{
			try
			{
				m_imgServerBean = new JtsImgSrvr(Encoding);
				m_imgServerBean.NGOConnectToServer(CImageServer.ISProviderURL , CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				m_toClose_Connection = true;
			}//try
			catch(JtsException Jtserror)
			{
				m_imgServerBean = null;
				int err = Jtserror.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,err,"GetLockedVolBlockList_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
				String ErrDesc = Jtserror.errorMsg;
				throw new JPISException(err,ErrDesc);
			}
		}//if
		else
		{
			if(Connection_Obj==null)
			{
				try
				{
					m_imgServerBean = new JtsImgSrvr(Encoding);
					m_imgServerBean.NGOConnectToServer(Host,PortId,0);
					m_toClose_Connection = true;
				}//try
				catch(JtsException Jtserror)
				{
					m_imgServerBean = null;
					int err = Jtserror.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,err,"GetLockedVolBlockList_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
					String ErrDesc = Jtserror.errorMsg;
					throw new JPISException(err,ErrDesc);
				}
			}//if(Connection_Obj==null)
			else
			{
				// Wrapping leaves the close flag false, so the caller's connection stays open.
				m_imgServerBean = new JtsImgSrvr(Connection_Obj,Encoding);
			}
		}//else of if for JNDI

		try
		{
       		         // No status holder and no count check follow: success means only that no
       		         // JtsException was thrown, and NoOfVolBlks and Result hold what the server
       		         // wrote.
       		         m_imgServerBean.NGOISGetLockedVolBlockList(Cabinet,NoOfVolBlks,Result);
		} //try
		catch(JtsException jt)
		{
			int err = jt.getErrorCode();
            CPISGeneral.ErrorLog_MT(5,err,"GetLockedVolBlockList_MT ",jt.errorMsg,false,null,jt);
 			String ErrDesc = jt.errorMsg;
			
			if(m_toClose_Connection==true)
				m_imgServerBean.NGOCloseConnection();
			
             throw new JPISException(err,ErrDesc);
		}
		// Normal exit closes only a connection opened here.
		if(m_toClose_Connection==true)
			m_imgServerBean.NGOCloseConnection();
		return;				
        }//try of GetLockedVolBlockList
        catch(Exception e)
        {
            // Any other Exception is rethrown as a JPISException with -1000.
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetLockedVolBlockList_MT/Exception",e.getMessage(),false,null,e);
            String ErrDesc = "GetLockedVolBlockList_MT/Exception : " + e.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Exception)
        catch(Error er)
        {
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetLockedVolBlockList_MT/Error",er.getMessage(),false,null,er);
            String ErrDesc = "GetLockedVolBlockList_MT/Error : " + er.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Error)

    } //GetLockedVolBlockList_MT
	

     /**
	 * Gets the volume block path, the image file name, the size and the offset
	 * of the document identified by the given IsIndex.
	 *
	 * @param      connection     	[IN] Existing connection to the Transaction Server, or null.
	 * @param      host 				[IN] Transaction Server host, used when no connection is given.
	 * @param      port				[IN] Port Id
	 * @param      szCabinetName 		[IN] Name of the cabinet.
	 * @param      idxIsIndex			[IN] IsIndex of the document.
	 * @param      structSMSAddressParam	[OUT] Volume block path.
	 * @param      szFileName 			[OUT] Image file name.
	 * @param      docSize 				[OUT] Size of the document.
	 * @param      docOffset 			[OUT] Offset of the document.
     */

     public static void  GetDocForRemoteAccess_MT(JtsConnection connection, String host, short port,
                                                  String szCabinetName, JPISIsIndex idxIsIndex,
                                                  JPDBString structSMSAddressParam,
                                                  JPDBString szFileName,
                                                  JPDBInteger docSize, JPDBInteger docOffset)
                                          		throws  JPISException
	{
		// true when this call opened its own connection and has to close it
		boolean		new_conn = false;
		Object		o_conn = null;
		// Null until a connection path below assigns it.
		JtsImgSrvr	JIS_conn = null;
		String		sTempEncoding = new String();
		// Holds the last error code, reused for logging and throwing on each failure path.
		int			iStatus = 0;

        // Encoding taken from CImageServer before any JtsImgSrvr is built.
        sTempEncoding = CImageServer.ISEncoding;

		try
		{
			// A connection object or a host is required.
			if ((connection == null) && (host == null))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			// Only a negative short port can fail here.
			if ((port < 0) || (port > 65535))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid PortId specified for Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid PortId : " + port
					+ " specified for Transaction Server.");
			}

			if (szCabinetName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid cabinet Name specified",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
			}

			// The index is required because its volume id and document index are read for the
			// request and for the file name.
			if (idxIsIndex == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Parameter For IsIndex:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					 "GetDocForRemoteAccess_MT: Invalid IsIndex : " + idxIsIndex + " specified.");
			}

            // Each of the four outputs is required, since the server or the file-name builder
            // writes into it.
            if (structSMSAddressParam == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For VolBlockPath:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid VolBlockPath : " + structSMSAddressParam +
					" specified.");
			}

			if (szFileName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For ImgFilename:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid ImgFilename : " + szFileName +
					" specified.");
			}

			if (docSize == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocSize:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocSize : " + docSize +
					" specified.");
			}

			if (docOffset == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocOffset:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocOffset : " + docOffset +
					" specified.");
			}

			// With IsJNDI set, connection, host and port are ignored and a JNDI connection is
			// opened.
			if ( CImageServer.IsJNDI == true )
			{
				//-- JNDI-based configuration
				try
				{
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,
																			  CImageServer.ISLookupBean);
					new_conn = true;
				}
				catch(JtsException e)
				{
					// Reset after a failed connect; new_conn stays false, so nothing is closed.
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus,
						"GetDocForRemoteAccess_MT/NGOConnectToServer : " + e.errorMsg);
				}
			}
			else if (connection == null)
			{
				//-- connect to the given host and port
				try
				{
					// Connect by host and port when no connection object was given; this path's
					// exception carries the server message without a prefix.
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer( host, port, 0);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus, e.errorMsg);
				}
			}
			else
			{
				//-- reuse the caller's existing connection
				JIS_conn = new JtsImgSrvr(connection,sTempEncoding);
			}

			//-- Creating the parameter holders for all output
			// parameters.
			JPDBInteger PageOffset			= new JPDBInteger();
			// Holders for the document request; only PageSize, DocType, Rotation, Compression and
			// ImgFormat are read afterwards, for the file name.
			JPDBInteger PageSize			= new JPDBInteger();

			JPDBString CabinetName			= new JPDBString();
			JPDBShort DocType				= new JPDBShort();

			JPDBString SmsHost				= new JPDBString();
			JPDBShort SmsPort 				= new JPDBShort();

			JPDBString ImgFormat			= new JPDBString();
			JPDBShort Resolution			= new JPDBShort();

			JPDBShort NoOfPages				= new JPDBShort();
			JPDBShort Compression			= new JPDBShort();

			JPDBShort Rotation				= new JPDBShort();

			// Status holder for the document request.
			JPDBInteger ImgStatus				= new JPDBInteger();

            try
            {
                // Requests the document by volume id and document index with a fixed short 1 and
                // an empty string; the server writes the block path, offset and size straight into
                // the caller's holders and the rest into the locals above.
                JIS_conn.NGOISGetDocument(szCabinetName, idxIsIndex.m_sVolumeId,
                                (short) 1, idxIsIndex.m_nDocIndex, "",
                            PageOffset, PageSize, structSMSAddressParam, docOffset, docSize,
                            CabinetName, DocType, SmsHost, SmsPort, ImgFormat, Resolution,
                            NoOfPages, Compression, Rotation,
                            ImgStatus);

                // A nonzero status closes an own connection, logs and throws the server code.
                if ( ImgStatus.value != 0 )
                {
                    CPISGeneral.ErrorLog_MT(2,
                        ImgStatus.value, "GetDocForRemoteAccess_MT",
                        ImgStatus.errorMsg, false, null);
                    if (new_conn == true)
                    {
                        JIS_conn.NGOCloseConnection();
                    }
                    throw new JPISException(ImgStatus.value,
                        "GetDocForRemoteAccess_MT: " + ImgStatus.errorMsg);
                }
            }
            catch (JtsException ex)
            {
                // Transport failure: logged, own connection closed, rethrown with the same code.
                iStatus = ex.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, iStatus,
                                "GetDocForRemoteAccess_MT", ex.errorMsg,
                                false, null, ex);

                if (new_conn == true)
                {
                   JIS_conn.NGOCloseConnection();
                }

                throw new JPISException(iStatus, "GetDocForRemoteAccess_MT : " + ex.errorMsg);
            }

            // Builds the image file name into szFileName from the volume id and the page size,
            // type, rotation, compression and format just returned; a false result is reported as
            // -6001.
            if ( ! CPISGeneral.BuildImageFileName(idxIsIndex.m_sVolumeId, PageSize.value,
                DocType.value, Rotation.value, Compression.value,
                ImgFormat.value, szFileName) )
 			{
 				iStatus = -6001;
 				CPISGeneral.ErrorLog_MT(3,iStatus,
 				    "GetDocForRemoteAccess_MT",
 				    "Conversion failed while building Image File name",
 				    false, null);
 				throw new JPISException(iStatus,
 				    "GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
 			}

			// Normal exit closes only a connection opened here.
			if (new_conn == true)
			{
                JIS_conn.NGOCloseConnection();
			}
	}
	catch(Exception oException)
	{
        // Any other Exception is logged with -1000 and rethrown as a JPISException.
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Exception",
            oException.getMessage(),
            false, null,oException);

        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }
        
		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Exception : " + oException.getMessage());
	}
	catch(Error oError)
	{
        // Errors are handled the same way.
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Error",
            oError.getMessage(),
            false, null,oError);
        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }
		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Error : " + oError.getMessage());
	}
  }

     /**
	 * Gets the volume block path, the image file name, the size and the offset
	 * of the document identified by the given IsIndex, and also fetches the
	 * complete volume information for the volume block from the storage server.
	 *
	 * @param      connection     	[IN] Existing connection to the Transaction Server, or null.
	 * @param      host 				[IN] Transaction Server host, used when no connection is given.
	 * @param      port				[IN] Port Id
	 * @param      szCabinetName 		[IN] Name of the cabinet.
	 * @param      idxIsIndex			[IN] IsIndex of the document.
	 * @param      structSMSAddressParam	[OUT] Volume block path.
	 * @param      structVolInfoOut	[OUT] Complete volume information.
	 * @param      szFileName 			[OUT] Image file name.
	 * @param      docSize 				[OUT] Size of the document.
	 * @param      docOffset 			[OUT] Offset of the document.
     */

     public static void  GetDocForRemoteAccess_MT(JtsConnection connection, String host, short port,
                                                  String szCabinetName, JPISIsIndex idxIsIndex,
                                                  JPDBString structSMSAddressParam,
                                                  JPDBString structVolInfoOut,
                                                  JPDBString szFileName,
                                                  JPDBInteger docSize, JPDBInteger docOffset)
                                          		throws  JPISException
	{
		// true when this call opened its own connection and has to close it
		boolean		new_conn = false;
		Object		o_conn = null;
		// Null until a connection path below assigns it.
		JtsImgSrvr	JIS_conn = null;
		String		sTempEncoding = new String();
		// Holds the last error code for logging and throwing.
		int			iStatus = 0;

        // Encoding taken from CImageServer before any JtsImgSrvr is built.
        sTempEncoding = CImageServer.ISEncoding;

		try
		{
			// A connection object or a host is required.
			if ((connection == null) && (host == null))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			// Only a negative short port fails this test.
			if ((port < 0) || (port > 65535))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid PortId specified for Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid PortId : " + port
					+ " specified for Transaction Server.");
			}

			if (szCabinetName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid cabinet Name specified",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
			}

			// The index is required because its volume id and document index are read.
			if (idxIsIndex == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Parameter For IsIndex:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					 "GetDocForRemoteAccess_MT: Invalid IsIndex : " + idxIsIndex + " specified.");
			}

            // The path, file name, size and offset holders are required; structVolInfoOut is
            // passed on to the storage query as given.
            if (structSMSAddressParam == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For VolBlockPath:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid VolBlockPath : " + structSMSAddressParam +
					" specified.");
			}

			if (szFileName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For ImgFilename:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid ImgFilename : " + szFileName +
					" specified.");
			}

			if (docSize == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocSize:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocSize : " + docSize +
					" specified.");
			}

			if (docOffset == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocOffset:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocOffset : " + docOffset +
					" specified.");
			}

			// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
			// opened.
			if ( CImageServer.IsJNDI == true )
			{
				//-- JNDI-based configuration
				try
				{
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,
																			  CImageServer.ISLookupBean);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus,
						"GetDocForRemoteAccess_MT/NGOConnectToServer : " + e.errorMsg);
				}
			}
			else if (connection == null)
			{
				//-- connect to the given host and port
				try
				{
					// Connect by host and port when no connection object is given.
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer( host, port, 0);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus, e.errorMsg);
				}
			}
			else
			{
				//-- reuse the caller's existing connection
				JIS_conn = new JtsImgSrvr(connection,sTempEncoding);
			}

			//-- Creating the parameter holders for all output
			// parameters.
			JPDBInteger PageOffset			= new JPDBInteger();
			// Holders for the document request; SmsHost and SmsPort are also read afterwards to
			// reach the storage server.
			JPDBInteger PageSize			= new JPDBInteger();

			JPDBString CabinetName			= new JPDBString();
			JPDBShort DocType				= new JPDBShort();

			JPDBString SmsHost				= new JPDBString();
			JPDBShort SmsPort 				= new JPDBShort();

			JPDBString ImgFormat			= new JPDBString();
			JPDBShort Resolution			= new JPDBShort();

			JPDBShort NoOfPages				= new JPDBShort();
			JPDBShort Compression			= new JPDBShort();

			JPDBShort Rotation				= new JPDBShort();

			JPDBInteger ImgStatus				= new JPDBInteger();

            try
            {
                // Same document request as the overload above; it also supplies the storage host
                // and port used below.
                JIS_conn.NGOISGetDocument(szCabinetName, idxIsIndex.m_sVolumeId,
                                (short) 1, idxIsIndex.m_nDocIndex, "",
                            PageOffset, PageSize, structSMSAddressParam, docOffset, docSize,
                            CabinetName, DocType, SmsHost, SmsPort, ImgFormat, Resolution,
                            NoOfPages, Compression, Rotation,
                            ImgStatus);

                // A nonzero status closes an own connection, logs and throws the server code.
                if ( ImgStatus.value != 0 )
                {
                    CPISGeneral.ErrorLog_MT(2,
                        ImgStatus.value, "GetDocForRemoteAccess_MT",
                        ImgStatus.errorMsg, false, null);
                    if (new_conn == true)
                    {
                        JIS_conn.NGOCloseConnection();
                    }
                    throw new JPISException(ImgStatus.value,
                        "GetDocForRemoteAccess_MT: " + ImgStatus.errorMsg);
                }
            }
            catch (JtsException ex)
            {
                iStatus = ex.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, iStatus,
                                "GetDocForRemoteAccess_MT", ex.errorMsg,
                                false, null, ex);

                if (new_conn == true)
                {
                   JIS_conn.NGOCloseConnection();
                }

                throw new JPISException(iStatus, "GetDocForRemoteAccess_MT : " + ex.errorMsg);
            }

            // The file name is built from the returned attributes before the storage step; a false
            // result is reported as -6001.
            if ( ! CPISGeneral.BuildImageFileName(idxIsIndex.m_sVolumeId, PageSize.value,
                DocType.value, Rotation.value, Compression.value,
                ImgFormat.value, szFileName) )
 			{
 				iStatus = -6001;
 				CPISGeneral.ErrorLog_MT(3,iStatus,
 				    "GetDocForRemoteAccess_MT",
 				    "Conversion failed while building Image File name",
 				    false, null);
 				throw new JPISException(iStatus,
 				    "GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
 			}

			// The Transaction Server connection is closed before the storage step, so it is not
			// held while the storage server is queried.
			if (new_conn == true)
			{
                JIS_conn.NGOCloseConnection();
			}

            // Query the storage server that holds the volume block for its volume information
            SMSVolumeInfo volInfo   = new SMSVolumeInfo();
            // Requester object for the storage server named by SmsHost and SmsPort.
            CSMSRqstr clntVhdl      = new CSMSRqstr();
            // The block path returned above becomes the label of the volume to query.
            volInfo.label           = structSMSAddressParam.value;
            int iErrCode            = 0;

            try
            {
           		// Connects the requester to the storage server; a JPISException from the connect
           		// reaches the caller unchanged.
           		CPISIOInterface.ISConnectToRemoteSMS_MT(clntVhdl, SmsHost.value,
                            SmsPort.value, false, null);
            }
            catch(JPISException e)
            {
                throw e;
            }

            // Fills structVolInfoOut; a return value of 0 means success.
            iErrCode = clntVhdl.GetCompleteVolumeInfo(volInfo, structVolInfoOut);

            if (iErrCode != 0)
            {
                // The requester's error text is copied before disconnecting, so it is still
                // available for the log.
                String	m_sMsg = new String(clntVhdl.m_errStr);

                // Disconnects before logging and throwing, so the storage connection does not
                // outlive the failure.
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(clntVhdl, false, null);

                CPISGeneral.ErrorLog_MT(
                1, iErrCode,
                "GetDocForRemoteAccess_MT/GetCompleteVolumeInfo",
                m_sMsg, false, null);

                throw new JPISException(iErrCode,
         				"Error in GetDocForRemoteAccess_MT/GetCompleteVolumeInfo.");
            }
            // Normal exit disconnects from the storage server.
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(clntVhdl, false, null);
	}
	catch(Exception oException)
	{
        // Any other Exception is logged with -1000 and rethrown as a JPISException.
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Exception",
            oException.getMessage(),
            false, null,oException);

        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }

		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Exception : " + oException.getMessage());
	}
	catch(Error oError)
	{
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Error",
            oError.getMessage(),
            false, null,oError);
        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }
		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Error : " + oError.getMessage());
	}
  }



    /**
     * GetSiteAttributes_MT : Checks the state of the specified site.
     *
     * @param      connection     [IN] Existing connection to the Transaction Server, or null.
     * @param      host          [IN] Transaction Server host, used when no connection is given.
     * @param      port         	[IN] Valid port number to connect to.
     * @param      szCabinetName	[IN] Target cab name
     * @param      siteId			[IN] Valid site Id.
     * @param      szSiteName	[OUT] Site name
     * @param      siteFlag		[OUT] Site state flag
     */
    public static void GetSiteAttributes_MT(JtsConnection connection, String host, short port,
                                            String szCabinetName, short siteId, JPDBString szSiteName,
                                            JPDBShort siteFlag)
                                    	throws JPISException
    {
        // Holds the last error code for logging and throwing.
        int iStatus = 0;
        // Status holder for the site check.
        JPDBInteger  status     = new JPDBInteger();

        // true when this call opened its own connection and has to close it
        boolean			new_conn = false;
        Object			o_conn = null;
        // Null until a connection path below assigns it.
        JtsImgSrvr		JIS_conn = null;
        String			sTempEncoding = new String();
        sTempEncoding = CImageServer.ISEncoding;

        try
        {
            // A connection object or a host is required.
            if ((connection == null) && (host == null))
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            // Only a negative short port fails here.
            if ((port < 0) || (port > 65535))
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid PortId specified for Transaction Server.",
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid PortId : " + port
                    + " specified for Transaction Server.");
            }

            if (szCabinetName == null)
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid cabinet name specified.",
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid Cabinet Name : " + szCabinetName + " specified.");
            }

            // Site ids must be positive; the id is included in the log text.
            if (siteId <= 0)
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid SiteId specified :" + siteId,
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid SiteId : " + siteId + " specified.");
            }

            // With IsJNDI set, the connection parameters are ignored and a JNDI connection is
            // opened.
            if ( CImageServer.IsJNDI == true )
            {
                //-- JNDI-based configuration
                try
                {
                    JIS_conn = new JtsImgSrvr(sTempEncoding);
                    JIS_conn.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,
                    																		  CImageServer.ISLookupBean);
                    new_conn = true;
                }
                catch(JtsException e)
                {
                    JIS_conn = null;

                    iStatus = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, iStatus,
                    										 	 "GetSiteAttributes_MT/NGOConnectToServer",
                    											  e.errorMsg,
                    											 false,
                    											 null,
                    											 e);
                    throw new JPISException(iStatus, e.errorMsg );
                }
            }
            else if (connection == null)
            {
                //-- connect to the given host and port
                try
                {
                    // Connect by host and port when no connection object is given.
                    JIS_conn = new JtsImgSrvr(sTempEncoding);
            		JIS_conn.NGOConnectToServer( host, port, 0);
                	new_conn = true;
                }
                catch(JtsException e)
                {
                    JIS_conn = null;

                    iStatus = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, iStatus,
                    										 	 "GetSiteAttributes_MT/NGOConnectToServer",
                    											  e.errorMsg,
                    											 false,
                    											 null,
                    											 e);
                    throw new JPISException(iStatus, e.errorMsg );
                }
            }
            else
            {
                //-- reuse the caller's existing connection
                JIS_conn = new JtsImgSrvr(connection,sTempEncoding);
            }

            try
            {
                // The server writes the site name and flag straight into the caller's holders.
                JIS_conn.NGOISCheckSite(szCabinetName, siteId, szSiteName, siteFlag, status);

                // A nonzero status closes an own connection first, then logs and throws the server
                // code and message.
                if (status.value != 0)
                {
                    if (new_conn == true)
                    {
                        JIS_conn.NGOCloseConnection();
                    }

                    CPISGeneral.ErrorLog_MT(2,
                        status.value,
                        "GetSiteAttributes_MT/NGOISCheckSite",
                        status.errorMsg,
                        false, null);
                    throw new JPISException(status.value, status.errorMsg);
                }
            }
            catch (JtsException ex)
            {
                // Transport failure: own connection closed, then logged and rethrown with the same
                // code.
                if (new_conn == true)
                {
                    JIS_conn.NGOCloseConnection();
                }

                iStatus = ex.getErrorCode();

                CPISGeneral.ErrorLog_MT(5, iStatus,
                                        "GetSiteAttributes_MT/NGOISCheckSite", ex.errorMsg,
                                        false, null, ex);
                throw new JPISException(iStatus, ex.errorMsg);
            }

            // Normal exit closes only a connection opened here.
            if (new_conn == true)
            {
                JIS_conn.NGOCloseConnection();
            }

        }
        catch(Exception oException)
        {
            // Any other Exception is rethrown as a JPISException with -1000.
            iStatus = -1000;
            CPISGeneral.ErrorLog_MT(-1000,
                iStatus,
                "GetSiteAttributes_MT/Exception",
                oException.getMessage(),
                false, null,oException);

            if (new_conn == true)
            {
                JIS_conn.NGOCloseConnection();
            }

            throw new JPISException(iStatus, "GetSiteAttributes_MT/Exception : " + oException.getMessage());
        }
        catch(Error oError)
        {
            iStatus = -1000;
            CPISGeneral.ErrorLog_MT(-1000,
                iStatus,
                "GetSiteAttributes_MT/Error",
                oError.getMessage(),
                false, null,oError);

            if (new_conn == true)
            {
                JIS_conn.NGOCloseConnection();
            }


            throw new JPISException(iStatus, "GetSiteAttributes_MT/Error : " + oError.getMessage());
        }
    }

  /**
  *   This function is used to get Image Server Version for a cabinet
  **/
	public static void GetImageServerVersion_MT(JtsConnection NGOConnectionHandle, String ServerName, short PortNo,String strCabinetName,JPDBInteger pnVersion) throws JPISException
	{
		// Status holder for the version request.
		JPDBInteger ISStatus = new JPDBInteger();
		JtsImgSrvr IS = null;
				
		// Method name used as the log tag and as the prefix of generic error messages.
		String strFName = "GetImageServerVersion_MT";
		// 1 only when this method opened the connection; it guards every close below.
		int iISConnCreated = 0;
	
		String ISEncoding = null;
		// Encoding taken from CImageServer before any JtsImgSrvr is built.
		ISEncoding=CImageServer.ISEncoding;
		
		try
		{
			
			// An else-if chain: only the first failing check runs; pnVersion is forwarded to the
			// server as given.
			if ((NGOConnectionHandle == null) && (ServerName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server." );
			}
			else if((PortNo < 0) || (PortNo > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid PortId specified for Transaction Server.", false, null);
				String szError = "Invalid PortId : " + PortNo + " specified for Transaction Server.";
				throw new JPISException(-6001, szError);
			}
			else if(strCabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid cabinet name specified.", false, null);
				String szError = "Invalid Cabinet Name : "+ strCabinetName +" specified.";
				throw new JPISException(-6001, szError);
			}
			else
			{
				// Connect to Image Server
				if(CImageServer.IsJNDI)
				{
					// With IsJNDI set, the connection parameters are ignored and a JNDI connection
					// is opened.
					try
					{
						IS = new JtsImgSrvr(ISEncoding);
						IS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						iISConnCreated = 1;
					}
					catch(JtsException jtserr)
					{
						IS = null;
						int Tmperror = jtserr.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, Tmperror, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
						throw new JPISException(Tmperror, jtserr.errorMsg );
					}
				}
				else if(NGOConnectionHandle == null)
				{
				try
				{
					// Connect by name and port when no connection object is given.
					IS = new JtsImgSrvr(ISEncoding);
					IS.NGOConnectToServer(ServerName, PortNo,0);
					iISConnCreated = 1;
				}
				catch(JtsException jtserr)
				{
					IS = null;

					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
					throw new JPISException(TmpError, jtserr.errorMsg );
				}
				}
				else
					IS = new JtsImgSrvr(NGOConnectionHandle, ISEncoding);
					
				try {
					// The server writes the version into pnVersion; no further check follows.
					IS.NGOISGetVersion(strCabinetName,pnVersion,ISStatus);
					// A nonzero status closes an own connection, logs and throws the server code
					// and message.
					if(ISStatus.value != 0)
					{
						if (iISConnCreated == 1) {
							IS.NGOCloseConnection();
						}
						CPISGeneral.ErrorLog_MT(2, ISStatus.value, strFName + "/NGOISGetVersion", ISStatus.errorMsg, false, null);
						throw new JPISException(ISStatus.value, ISStatus.errorMsg );
					}
				} 
				catch(JtsException jtserr)
				{
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}
					
	 				int TmpError = jtserr.getErrorCode();
					String strTmpError = jtserr.errorMsg;
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOISGetVersion", strTmpError, false, null, jtserr);
					throw new JPISException(TmpError,strTmpError);
				}

				// Normal exit closes only a connection opened here.
				if (iISConnCreated == 1) {
					IS.NGOCloseConnection();
				}
				
				return;
				
			}//Else Part Of Cabinet Validations
		}catch(Exception exp) {
			// Any other Exception becomes a JPISException with -1000 and a prefixed message.
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Exception", exp.getMessage(), false, null, exp);
			String strTmpError = strFName + "/Exception : " + exp.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
		catch(Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Error", err.getMessage(), false, null, err);
			String strTmpError = strFName + "/Error : " + err.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}

  }

	/**
	 * Fetches one page of a volume's blocks for compaction into hVVolBlocksList, with the fetch,
	 * fetched and total counts; segment, block number, column, start index and count are forwarded
	 * unchecked.
	 */
	public static void GetVolumeBlocksListForCompaction_MT(JtsConnection NGOConnectionHandle, String ServerName,short PortNo, String strCabinetName, short iVolumeId, short lSegmentId, String strORBlockNo, String strColumnName, int iStartIndex, int iCount,JPDBInteger piFetchCount, JPDBInteger piFetchedCount,JPDBInteger piTotalCount,Vector hVVolBlocksList) throws JPISException
	{
		// Status holder for the compaction request.
		JPDBInteger ISStatus = new JPDBInteger();
		JtsImgSrvr IS = null;
		// 1 only when this method opened the connection; it guards every close below.
		int iISConnCreated = 0;
		
		String ISEncoding = null;
		ISEncoding=CImageServer.ISEncoding;
		
		String strFName = "GetVolumeBlocksListForCompaction_MT";
				
		try
		{			
			// A connection object or a server name is required.
			if ((NGOConnectionHandle == null) && (ServerName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, strFName + " : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			// Only a negative short port fails this test.
			if ((PortNo < 0) || (PortNo > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid PortId specified for Transaction Server.", false, null);
				String szError = strFName + " : Invalid PortId : " + PortNo + " specified for Transaction Server.";
				throw new JPISException(-6001, szError);
			}
			else if(strCabinetName == null) {				
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, strFName + " : Invalid cabinetName (null) specified.");
			}
			else if(iVolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid VolumeId specified", false, null);
				String szError = strFName + " : Invalid VolumeId :" + iVolumeId + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : "+ piFetchCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchedCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : " + piFetchedCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piTotalCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);
				String szError = strFName + " : Invalid TotalNoOfRecords : "+ piTotalCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if(hVVolBlocksList == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);
				String szError = strFName + " : Invalid vVolBlocksList : "+ hVVolBlocksList + " specified.";
				throw new JPISException(-6001, szError);
			}
			else
			{				
				// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
				// opened.
				if(CImageServer.IsJNDI)
				{
					try
					{
						IS = new JtsImgSrvr(ISEncoding);
						IS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						iISConnCreated = 1;
					}
					catch(JtsException jtserr)
					{
						IS = null;
						int Tmperror = jtserr.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, Tmperror, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
						throw new JPISException(Tmperror, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
					}
				}
				else if(NGOConnectionHandle == null)
				{
				// connect to Image Server
				try
				{
					IS = new JtsImgSrvr(ISEncoding);
					IS.NGOConnectToServer(ServerName, PortNo,0);
					iISConnCreated=1;
				}
				catch(JtsException jtserr)
				{
					IS = null;

					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
					throw new JPISException(TmpError, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
				}
				}
				else
					IS = new JtsImgSrvr(NGOConnectionHandle, ISEncoding);


				try {
					
					
					// The server fills the three counts and the list; the status sits between
					// piFetchCount and piFetchedCount.
					IS.NGOISGetVolBlockListForCompaction(strCabinetName,iVolumeId,lSegmentId,strORBlockNo,strColumnName,iStartIndex,iCount,piFetchCount,ISStatus,piFetchedCount,piTotalCount,hVVolBlocksList);

					// A nonzero status is logged, an own connection closed and the server code
					// thrown.
					if (ISStatus.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, ISStatus.value, strFName, ISStatus.errorMsg, false, null);
						String strTmpError = strFName + "/NGOISGetVolBlocksList : " + ISStatus.errorMsg;
						if (iISConnCreated == 1) {
							IS.NGOCloseConnection();
						}
						
						throw new JPISException(ISStatus.value, strTmpError );
					}
				} 
				catch(JtsException jtserr)
				{
					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName, jtserr.errorMsg, false, null, jtserr);
                     String strTmpError = strFName + "/NGOISGetVolBlocksList : " + jtserr.errorMsg;
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}					
					throw new JPISException(TmpError,strTmpError);
				}
				// the reported block count must match the number of returned entries
				if(piFetchCount.value != hVVolBlocksList.size())
				{
					// A fetch count of 20 with 19 entries throws -6002; piFetchedCount and
					// piTotalCount are not compared with anything.
					CPISGeneral.ErrorLog_MT(5, -6002, strFName, "Invalid Vector returned by Transaction Server", false, null);
					String strTmpError = strFName + " : Invalid Vector returned by Transaction Server";
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}
					
					throw new JPISException(-6002, strTmpError);
				}

				// Normal exit closes only a connection opened here.
				if (iISConnCreated == 1) {
					IS.NGOCloseConnection();
				}
				

				return;
			}
		}catch(Exception exp) {
			// Any other Exception becomes a JPISException with -1000.
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Exception", exp.getMessage(), false, null, exp);
			String strTmpError = strFName + "/Exception : " + exp.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
		catch(Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Error", err.getMessage(), false, null, err);
			String strTmpError = strFName + "/Error : " + err.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
	} //function GetVolumeBlocksListForCompaction_MT
	
	/**
	 * Same compaction listing with two more values, iFetchLimit and bOption, forwarded unchanged;
	 * this method gives them no meaning of its own.
	 */
	public static void GetVolumeBlocksListForCompaction_MT(JtsConnection NGOConnectionHandle, String ServerName,short PortNo, String strCabinetName, short iVolumeId, short lSegmentId, String strORBlockNo, String strColumnName, int iStartIndex, int iCount,int iFetchLimit, char bOption,JPDBInteger piFetchCount, JPDBInteger piFetchedCount,JPDBInteger piTotalCount,Vector hVVolBlocksList) throws JPISException
	{
		// Status holder for the request.
		JPDBInteger ISStatus = new JPDBInteger();
		JtsImgSrvr IS = null;
		// Guards every close below; 1 only for a connection opened here.
		int iISConnCreated = 0;
		
		String ISEncoding = null;
		ISEncoding=CImageServer.ISEncoding;
		
		String strFName = "GetVolumeBlocksListForCompaction_MT";
				
		try
		{
			// A connection object or a server name is required.
			if ((NGOConnectionHandle == null) && (ServerName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, strFName + " : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			// Only a negative short port fails here.
			if ((PortNo < 0) || (PortNo > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid PortId specified for Transaction Server.", false, null);
				String szError = strFName + " : Invalid PortId : " + PortNo + " specified for Transaction Server.";
				throw new JPISException(-6001, szError);
			}
			else if(strCabinetName == null) {				
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, strFName + " : Invalid cabinetName (null) specified.");
			}
			else if(iVolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid VolumeId specified", false, null);
				String szError = strFName + " : Invalid VolumeId :" + iVolumeId + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : "+ piFetchCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchedCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : " + piFetchedCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piTotalCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);
				String szError = strFName + " : Invalid TotalNoOfRecords : "+ piTotalCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if(hVVolBlocksList == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);
				String szError = strFName + " : Invalid vVolBlocksList : "+ hVVolBlocksList + " specified.";
				throw new JPISException(-6001, szError);
			}
			else
			{
				// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
				// opened.
				if(CImageServer.IsJNDI)
				{
					try
					{
						IS = new JtsImgSrvr(ISEncoding);
						IS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						iISConnCreated = 1;
					}
					catch(JtsException jtserr)
					{
						IS = null;
						int Tmperror = jtserr.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, Tmperror, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
						throw new JPISException(Tmperror, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
					}
				}
				else if(NGOConnectionHandle == null)
				{
				// connect to Image Server
				try
				{
					IS = new JtsImgSrvr(ISEncoding);
					IS.NGOConnectToServer(ServerName, PortNo,0);
					iISConnCreated=1;
				}
				catch(JtsException jtserr)
				{
					IS = null;

					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
					throw new JPISException(TmpError, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
				}
				}
				else
					IS = new JtsImgSrvr(NGOConnectionHandle, ISEncoding);


				try {
					
					// Identical to the call in the overload above except for iFetchLimit and
					// bOption after iCount.
					IS.NGOISGetVolBlockListForCompaction(strCabinetName,iVolumeId,lSegmentId,strORBlockNo,strColumnName,iStartIndex,iCount,iFetchLimit,bOption,piFetchCount,ISStatus,piFetchedCount,piTotalCount,hVVolBlocksList);

					if (ISStatus.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, ISStatus.value, strFName, ISStatus.errorMsg, false, null);
						String strTmpError = strFName + "/NGOISGetVolBlocksList : " + ISStatus.errorMsg;
						if (iISConnCreated == 1) {
							IS.NGOCloseConnection();
						}
						
						throw new JPISException(ISStatus.value, strTmpError );
					}
				} 
				catch(JtsException jtserr)
				{
					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName, jtserr.errorMsg, false, null, jtserr);
                     String strTmpError = strFName + "/NGOISGetVolBlocksList : " + jtserr.errorMsg;
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}					
					throw new JPISException(TmpError,strTmpError);
				}
				// the reported block count must match the number of returned entries
				if(piFetchCount.value != hVVolBlocksList.size())
				{
					// piFetchCount must match the list size; a mismatch throws -6002 after closing
					// an own connection.
					CPISGeneral.ErrorLog_MT(5, -6002, strFName, "Invalid Vector returned by Transaction Server", false, null);
					String strTmpError = strFName + " : Invalid Vector returned by Transaction Server";
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}
					
					throw new JPISException(-6002, strTmpError);
				}

				// Normal exit closes only a connection opened here.
				if (iISConnCreated == 1) {
					IS.NGOCloseConnection();
				}
				

				return;
			}
		}catch(Exception exp) {
			// Any other Exception is rethrown as a JPISException with -1000.
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Exception", exp.getMessage(), false, null, exp);
			String strTmpError = strFName + "/Exception : " + exp.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
		catch(Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Error", err.getMessage(), false, null, err);
			String strTmpError = strFName + "/Error : " + err.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
	}

/**
 * Report transaction helpers that query volume, missing file and INI details
 * from the image server, validating arguments and logging and wrapping any failures.
 */
	public static void GetVolumesInfoForSite_MT(JtsConnection		JtSocket, 				//Given
												String				ImageServerIP, 			//Given
												short				ImageServerPort,		//Given
												String				CabinetName, 			//Given
												short				SiteId,					//Given
												JPDBInteger			TotalNoOfRecords,		//Given - Output Parameter
												Vector				vVolBlocksList)			//Given - Output Parameter
			throws JPISException {
		//Local Variable
		JPDBInteger		__JPDBInteger	= new JPDBInteger();
		// Null until a connection path below assigns it.
		JtsImgSrvr		Nserver			= null;
		// True only for a connection opened here; it guards every close below.
		boolean			bRelease		= false;
		Vector			vTemp			= null;
		// Read once and used for whichever JtsImgSrvr is built.
		String			Encoding		= CImageServer.ISEncoding;
		
		try {
			//Validate the Input Parameter from Arguments
			if ((JtSocket == null) && (ImageServerIP == null)) {
				// Message for the exception; the log gets a shorter text.
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			// Only a negative short port fails this test.
			if ((ImageServerPort < 0) || (ImageServerPort > 65535)) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid PortId : "+ImageServerPort+" specified for Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid PortId specified for Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			// Cabinet must be non-null; SiteId is forwarded without a range check.
			if (CabinetName == null) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid cabinetName (null) specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid cabinetName specified",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			
			// Both outputs are required because the server writes into them.
			if (TotalNoOfRecords == null) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid TotalNoOfRecords : "+TotalNoOfRecords+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid Output Parameter For TotalNoOfRecords:NULL specified.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			
			if (vVolBlocksList == null) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid vVolBlocksList : "+vVolBlocksList+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid Output Parameter For vVolBlocksList:NULL specified.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			
			
			// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
			// opened.
			if (CImageServer.IsJNDI){	//---- JNDI ----
				try {
					Nserver = new JtsImgSrvr(Encoding);
					Nserver.NGOConnectToServer(CImageServer.ISProviderURL,
		    									CImageServer.ISJndiContextFactory,
		    									CImageServer.ISLookupBean);
					bRelease = true;
				} catch(JtsException e) {
					Nserver = null;
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetVolumesInfoForSite_MT/NGOConnectToServer",
											e.errorMsg,
											false,
											null,e);
					throw new JPISException(__errcode, "GetVolumesInfoForSite_MT/NGOConnectToServer : "+e.errorMsg);
				}
			} else {	//---- Sockets ----
				if (JtSocket == null) {
					try {
						Nserver = new JtsImgSrvr(Encoding);
						Nserver.NGOConnectToServer(ImageServerIP, ImageServerPort, 0);
						bRelease = true;
					} catch(JtsException e) {
						Nserver = null;
						int __errcode = e.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetVolumesInfoForSite_MT/NGOConnectToServer",
												e.errorMsg,
												false,
												null,e);
						throw new JPISException(__errcode, "GetVolumesInfoForSite_MT/NGOConnectToServer : "+e.errorMsg);
					}
				} else {
					// Wrapping leaves bRelease false, so the caller's connection is never closed
					// here.
					Nserver = new JtsImgSrvr(JtSocket, Encoding);
				}
			}
			
			try {
				// The status lands in the first holder; the server fills TotalNoOfRecords and the
				// list.
				Nserver.NGOISGetVolumesInfoForSite(CabinetName,
												   SiteId,
												   __JPDBInteger,
												   TotalNoOfRecords,
												   vVolBlocksList);
				// A nonzero status is logged, an own connection closed and the server code thrown.
				if (__JPDBInteger.value != 0) {
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(2,
											__JPDBInteger.value,
											"GetVolumesInfoForSite_MT",
											__JPDBInteger.errorMsg,
											false,
											null);
					//<-- End -->
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__JPDBInteger.value,
											"GetVolumesInfoForSite_MT/NGOISGetVolumesInfoForSite : "+__JPDBInteger.errorMsg);
				}
			} catch(JtsException e) {
				int __errcode = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,
										__errcode,
										"GetVolumesInfoForSite_MT",
										e.errorMsg,
										false,
										null,e);
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(__errcode,
										"GetVolumesInfoForSite_MT/NGOISGetVolumesInfoForSite : "+e.errorMsg);
			}
			
			//after execution TotalNoOfRecords is not null and is set with Number of Records present 
			if (TotalNoOfRecords.value != vVolBlocksList.size()) {
				// A record count of 8 with 7 entries throws -6002 after closing an own connection.
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid Vector returned by Transaction Server";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(5,
										-6002,
										"GetVolumesInfoForSite_MT",
										"Invalid Vector returned by Transaction Server",
										false,
										null);
				//<-- End -->
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(-6002, __RetVal);
			}
			// Normal exit closes only a connection opened here.
			if (bRelease)	Nserver.NGOCloseConnection();
		} catch (Exception e) {
			// Any other Exception becomes a JPISException with -1000.
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetVolumesInfoForSite_MT/Exception",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetVolumesInfoForSite_MT/Exception : "+e.getMessage());
		} catch (Error e) {
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetVolumesInfoForSite_MT/Error",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetVolumesInfoForSite_MT/Error : "+e.getMessage());
		}
	}
	
	
	
	
	

	/**
	 * Finds missing image files for one volume at one site: lists the volume's blocks, gets each
	 * block's details, builds each block's image file name and path, checks the site, then lets
	 * CPISIOInterface.ISGetMissingFiles_MT compare them and fill TotalNoOfRecords and vFileList.
	 */
	public static void GetMissFileList_MT(JtsConnection		JtSocket,			//Given (optional)
										  String			ImageServerIP,		//Given (optional)
										  short				ImageServerPort,	//Given (optional)
										  String			CabinetName,		//Given
										  short				VolumeId,			//Given
										  short				SiteId,				//Given
										  JPDBShort			TotalNoOfRecords,	//Given - Output Parameter
										  HashMap			vFileList)			//Given - Output Parameter
			throws JPISException {
		
		//Local Variable
			JtsImgSrvr		Nserver 		= null;
			// True only for a connection opened here; it guards every close below.
			boolean			bRelease		= false;
			// Read once and used for whichever JtsImgSrvr is built.
			String			Encoding		= CImageServer.ISEncoding;
		
			try {
				// A connection object or a server address is required.
				if ((JtSocket == null) && (ImageServerIP == null)) {
					String __RetVal = "GetMissFileList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				// Only a negative short port fails this test.
				if ((ImageServerPort < 0) || (ImageServerPort > 65535)) {
					String __RetVal = "GetMissFileList_MT : Invalid PortId : "+ImageServerPort+" specified for Transaction Server.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				
				if (CabinetName == null) {
					String __RetVal = "GetMissFileList_MT : Invalid cabinetName (null) specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid cabinetName specified",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				// Volume ids must be positive; SiteId is forwarded without a range check.
				if (VolumeId <= 0) {
					String __RetVal = "GetMissFileList_MT : Invalid VolumeId :"+VolumeId+" specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid VolumeId specified",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				if (TotalNoOfRecords == null) {
					String __RetVal = "GetMissFileList_MT : Invalid TotalNoOfRecords : "+TotalNoOfRecords+" specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid Output Parameter For TotalNoOfRecords:NULL specified.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				
				// The map is required because the missing-file lookup writes its results into it.
				if (vFileList == null) {
					String __RetVal = "GetMissFileList_MT : Invalid vFileList : "+vFileList+" specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid Output Parameter For vFileList:NULL specified.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				
				//Connect to Transaction Server
				if (CImageServer.IsJNDI){	//---- JNDI ----
					// With IsJNDI set, the connection parameters are ignored and a JNDI connection
					// is opened.
					try {
						Nserver = new JtsImgSrvr(Encoding);
						Nserver.NGOConnectToServer(CImageServer.ISProviderURL,
		    										CImageServer.ISJndiContextFactory,
		    										CImageServer.ISLookupBean);
						bRelease = true;
					} catch(JtsException e) {
						Nserver = null;
						int __errcode = e.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetMissFileList_MT/NGOConnectToServer",
												e.errorMsg,
												false,
												null,e);
						throw new JPISException(__errcode, "GetMissFileList_MT/NGOConnectToServer : "+e.errorMsg);
					}
				} else {	//---- Sockets ----
					if (JtSocket == null) {
						try {
							Nserver = new JtsImgSrvr(Encoding);
							Nserver.NGOConnectToServer(ImageServerIP, ImageServerPort, 0);
							bRelease = true;
						} catch(JtsException e) {
							Nserver = null;
							int __errcode = e.getErrorCode();
							CPISGeneral.ErrorLog_MT(5,
													__errcode,
													"GetMissFileList_MT/NGOConnectToServer",
													e.errorMsg,
													false,
													null,e);
							throw new JPISException(__errcode, "GetMissFileList_MT/NGOConnectToServer : "+e.errorMsg);
						}
					} else {				//---- Socket Sent.
						// Wrapping leaves bRelease false, so the caller's connection stays open.
						Nserver = new JtsImgSrvr(JtSocket, Encoding);
					}
				}
				
				// One status holder reused by the block-list call and by every block-detail call
				// in the loop; each call overwrites it before it is read.
				JPDBInteger		__JPDBInteger	= new JPDBInteger();
				JPDBInteger   	VolumeBlocksDets= new JPDBInteger();
				// Local block list; only used here to drive the per-block loop.
				Vector			vVolBlocksList	= new Vector();
				
				try {
					// The seven-argument block-list overload, called with SiteId in the third
					// position and the value 1 at the end.
					Nserver.NGOISGetVolBlocksList(CabinetName,
												  VolumeId,
												  SiteId,
												  VolumeBlocksDets,
												  __JPDBInteger,
												  vVolBlocksList,
												  1);
					if (__JPDBInteger.value != 0) {
						//<-- Writting Error messages to the log-->
						CPISGeneral.ErrorLog_MT(2,
												__JPDBInteger.value,
												"GetMissFileList_MT/NGOISGetVolBlocksList",
												__JPDBInteger.errorMsg,
												false,
												null);
						//<-- End -->
						if (bRelease)	Nserver.NGOCloseConnection();						
						throw new JPISException(__JPDBInteger.value,
												 "GetMissFileList_MT/NGOISGetVolBlocksList: "+__JPDBInteger.errorMsg);
					}
				} catch(JtsException e) {
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetMissFileList_MT",
											e.errorMsg,
											false,
											null,e);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__errcode, "GetMissFileList_MT/NGOISGetVolBlocksList : "+e.errorMsg);
				}
				
				// The block count must match the list size; the loop below runs exactly that many
				// times, so this check keeps nextElement() from running past the end.
				if (VolumeBlocksDets.value != vVolBlocksList.size()) {
					String __RetVal = "GetMissFileList_MT/NGOISGetVolBlocksList: Invalid Vector returned by Transaction Server";
					CPISGeneral.ErrorLog_MT(5,
											-6002,
											"GetMissFileList_MT/NGOISGetVolBlocksList",
											__RetVal,
											false,
											null);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(-6002, __RetVal);
				}
				
				// The enumeration is advanced once per loop pass, in step with the counter.
				Enumeration 	e 				= vVolBlocksList.elements();
				Vector			vFileInfo 		= new Vector();
				// Detail holders reused on every pass; each pass copies the values it needs into
				// its own SMSFileInfo before the next pass overwrites them.
				JPDBString      BlkName			= new JPDBString(); 	
				JPDBShort       TotalBlocks		= new JPDBShort();
				JPDBShort       BlkLength		= new JPDBShort();
				JPDBShort       PageCount		= new JPDBShort();
				JPDBString      ImageFileName 	= new JPDBString();
				
			//1>getting individual IDs and creating the vector of SMSFileInfo Objects
				for (int i=0; i<VolumeBlocksDets.value; i++) {
					// One new file entry per block, so the entries do not share state.
					SMSFileInfo		__vFileInfo 	= new SMSFileInfo();			
					// Each list element is treated as a JPDBFragment and then as a JPDBISIdPath;
					// an element of another type throws ClassCastException, handled by the outer
					// catch(Exception).
					JPDBFragment	fragment	= (JPDBFragment)e.nextElement();
					JPDBISIdPath	res =   (JPDBISIdPath)fragment;
					
					try {
						// Fetches this block's name, page count, total blocks and length by its id
						// m_nId.
						Nserver.NGOISGetVolBlockInfo(CabinetName,
													 VolumeId,
													 SiteId,
													 res.m_nId,
													 BlkName,
													 PageCount,
													 TotalBlocks,
													 BlkLength,
													 __JPDBInteger);
						// A nonzero status for any single block closes an own connection and stops
						// the whole method.
						if (__JPDBInteger.value != 0) {
							//<-- Writting Error messages to the log-->
							CPISGeneral.ErrorLog_MT(2,
													__JPDBInteger.value,
													"GetMissFileList_MT/NGOISGetVolBlockInfo",
													__JPDBInteger.errorMsg,
													false,
													null);
							//<-- End -->
							if (bRelease)	Nserver.NGOCloseConnection();														
							throw new JPISException(__JPDBInteger.value,
													 "GetMissFileList_MT/NGOISGetVolBlockInfo: "+__JPDBInteger.errorMsg);
						}
					} catch(JtsException eJts) {
						int __errcode = eJts.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetMissFileList_MT",
												eJts.errorMsg,
												false,
												null,eJts);
						if (bRelease)	Nserver.NGOCloseConnection();
						throw new JPISException(__errcode, "GetMissFileList_MT/NGOISGetVolBlockInfo : "+eJts.errorMsg);
					}
					
					//Build the image file name for the block
					if (!CPISGeneral.BuildImageFileName( VolumeId,
														res.m_nId,
														SiteId,
														TotalBlocks.value,
														BlkLength.value,
														BlkName.value,
														ImageFileName)){
						// This failure is logged through the ErrorLog used by the helpers without
						// the _MT suffix, not ErrorLog_MT, and is thrown as -6001.
						CPISGeneral.ErrorLog(3,
											 -6001,
											 "GetMissFileList_MT/BuildImageFileName", 
											"Conversion failed while building Image File Name");
						throw new JPISException(-6001,"Conversion failed while building Image File name");
					}
					// The built file name is copied into the entry before the next pass overwrites
					// ImageFileName.
					__vFileInfo.pnName = ImageFileName.value;

					// The path comes straight from the list entry rather than from the
					// block-detail call.
					__vFileInfo.pnPath = res.m_strPath;
					
					//Adding in the vector
					vFileInfo.addElement(__vFileInfo);					//adding in the Vector
					
				}	
			//2>Check site
				JPDBString __SName		= new JPDBString();
				JPDBShort  __SFlag		= new JPDBShort();
				JPDBInteger __SCheckVal	= new JPDBInteger();
				
				try {
					// Site check after all file entries are built; its name and flag are handed to
					// the missing-file lookup.
					Nserver.NGOISCheckSite(CabinetName, SiteId,__SName, __SFlag, __SCheckVal);
					// A nonzero status closes an own connection, logs and throws.
					if (__SCheckVal.value != 0) {
						//<-- Writting Error messages to the log-->
						CPISGeneral.ErrorLog_MT(2,
												__SCheckVal.value,
												"GetMissFileList_MT",
												__SCheckVal.errorMsg,
												false,
												null);
						//<-- End -->
						if (bRelease)	Nserver.NGOCloseConnection();
						throw new JPISException(__SCheckVal.value,
												 "GetMissFileList_MT/NGOISCheckSite : "+__SCheckVal.errorMsg);
					}
				} catch(JtsException eJts) {
					int __errcode = eJts.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetMissFileList_MT",
											eJts.errorMsg,
											false,
											null,eJts);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__errcode, "GetMissFileList_MT/NGOISCheckSite : "+eJts.errorMsg);
				}
			//3 >	ISGetMissingFiles
				try {
					// Compares the built file entries for the site and fills TotalNoOfRecords and
					// vFileList.
					CPISIOInterface.ISGetMissingFiles_MT(SiteId, __SName.value, __SFlag.value, vFileInfo, TotalNoOfRecords, vFileList);
				} catch (JPISException eJPIS) {
					// An own connection is closed before the lookup's exception is passed on
					// unchanged.
					if (bRelease)	Nserver.NGOCloseConnection();
					throw eJPIS;
				}
				
				// Normal exit closes only a connection opened here.
				if (bRelease)	Nserver.NGOCloseConnection();
			} catch (Exception e) {
				// Any other Exception becomes a JPISException with -1000.
				int errNumber = -1000;
				CPISGeneral.ErrorLog_MT(-1000,
										errNumber,
										"GetMissFileList_MT/Exception",
										e.getMessage(),
										false,
										null,e);
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(errNumber, "GetMissFileList_MT/Exception : "+e.getMessage());
			} catch (Error e) {
				int errNumber = -1000;
				CPISGeneral.ErrorLog_MT(-1000,
										errNumber,
										"GetMissFileList_MT/Error",
										e.getMessage(),
										false,
										null,e);
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(errNumber, "GetMissFileList_MT/Error : "+e.getMessage());
			}
	}
	
	
	/**
	 * Returns the INI details of one site in IniDetails: checks the site with the server, then
	 * asks CPISIOInterface.ISGetIniDetails_MT for the details using the site's name and flag.
	 */
	public static void GetIniDetails_MT(JtsConnection		JtSocket, 				//Given (optional)
										String				ImageServerIP,			//Given (optional)
										short				ImageServerPort,		//Given (optional)
										String 				CabinetName, 			//Given
										short				SiteId,					//Given
										JPDBString			IniDetails)				//Given - Output Parameter
			throws JPISException {
		
		//Local Variable
		JtsImgSrvr		Nserver 		= null;
		// True only for a connection opened here; it guards every close below.
		boolean			bRelease		= false;
		Vector			vTemp			= null;
		String			Encoding		= CImageServer.ISEncoding;
		
		try {
		
			//Validate the Input Parameter from Arguments
			if ((JtSocket == null) && (ImageServerIP == null)) {
				// Message for the exception; the log gets a shorter text.
				String __RetVal = "GetIniDetails_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			// Only a negative short port fails this test.
			if ((ImageServerPort < 0) || (ImageServerPort > 65535)) {
				String __RetVal = "GetIniDetails_MT : Invalid PortId : "+ImageServerPort+" specified for Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid PortId specified for Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (CabinetName == null) {
				String __RetVal = "GetIniDetails_MT : Invalid cabinet Name (null) specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid cabinet Name specified",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			// Site ids must be positive.
			if (SiteId <= 0) {
				String __RetVal = "GetIniDetails_MT : Invalid SiteId :"+SiteId+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid SiteId specified",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (IniDetails == null) {
				String __RetVal = "GetIniDetails_MT : Invalid IniDetails : "+IniDetails+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid Output Parameter For IniDetails:NULL specified.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
			// opened.
			if (CImageServer.IsJNDI){	//---- JNDI ----
				try {
					Nserver = new JtsImgSrvr(Encoding);
					Nserver.NGOConnectToServer(CImageServer.ISProviderURL,
		    									CImageServer.ISJndiContextFactory,
		    									CImageServer.ISLookupBean);
					bRelease = true;
				} catch(JtsException e) {
					Nserver = null;
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetIniDetails_MT/NGOConnectToServer",
											e.errorMsg,
											false,
											null, e);
					throw new JPISException(__errcode, "GetIniDetails_MT/NGOConnectToServer : "+e.errorMsg);
				}
			} else {	//---- Sockets ----
				if (JtSocket == null) {
					try {
						Nserver = new JtsImgSrvr(Encoding);
						Nserver.NGOConnectToServer(ImageServerIP, ImageServerPort, 0);
						bRelease = true;
					} catch(JtsException e) {
						Nserver = null;
						int __errcode = e.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetIniDetails_MT/NGOConnectToServer",
												e.errorMsg,
												false,
												null,e);
						throw new JPISException(__errcode, "GetIniDetails_MT/NGOConnectToServer : "+e.errorMsg);
					}
				} else {	//---- Sockets Sent.
					// Wrapping leaves bRelease false, so the caller's connection stays open.
					Nserver = new JtsImgSrvr(JtSocket, Encoding);
				}
			}
			
			
			// Site name and flag from the check below, handed on to the INI lookup.
			JPDBString	SiteName	= new JPDBString();		//Site name
			JPDBShort	SiteFlag	= new JPDBShort();		//Site Flag
			JPDBInteger	__JPDBInteger	= new JPDBInteger();
			
				//checking the site for connectivity
				try {
					// The site check must succeed before the INI lookup, which needs both values.
					Nserver.NGOISCheckSite(CabinetName, SiteId, SiteName, SiteFlag, __JPDBInteger);
					// A nonzero status closes an own connection, logs and throws.
					if (__JPDBInteger.value != 0) {
						//<-- Writting Error messages to the log-->
						CPISGeneral.ErrorLog_MT(2,
												__JPDBInteger.value,
												"GetIniDetails_MT",
												__JPDBInteger.errorMsg,
												false,
												null);
						//<-- End -->
						if (bRelease)	Nserver.NGOCloseConnection();													
						throw new JPISException(__JPDBInteger.value, "GetIniDetails_MT/NGOISCheckSite : "+__JPDBInteger.errorMsg);
					}
				} catch(JtsException  e) {
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetIniDetails_MT",
											e.errorMsg,
											false,
											null,e);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__errcode, "GetIniDetails_MT/NGOISCheckSite : "+e.errorMsg);
				}
				
				try {
					// Fills IniDetails; its exception is passed on after closing an own
					// connection.
					CPISIOInterface.ISGetIniDetails_MT(SiteId, SiteName.value, SiteFlag.value, IniDetails);
				} catch (JPISException eJPIS) {
					if (bRelease)	Nserver.NGOCloseConnection();
					throw eJPIS;
				}
				
			// Normal exit closes only a connection opened here.
			if (bRelease)	Nserver.NGOCloseConnection();
		} catch(Exception e) {
			// Any other Exception becomes a JPISException with -1000.
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetIniDetails_MT/Exception",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetIniDetails_MT/Exception : "+e.getMessage());
		} catch(Error e) {
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetIniDetails_MT/Error",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetIniDetails_MT/Error : "+e.getMessage());
		}
	}

		
	/**
	 * Fetches per-site total and free volume figures for compaction into two Vectors, with their
	 * counts in the two JPDBInteger holders, then checks each count against its Vector.
	 */
	public static void GetPreCompactionInfo_MT(
			JtsConnection 	hSocket,
			String 			csImageServerName,
			short 			sPortId,
			String 			sCabinetName,
			//O/p Paramters
			Vector			pSitVolTotalSize,
			Vector			pSitVolFreeSize,
			JPDBInteger		pSiNGOTotalVolume,
			JPDBInteger		pSiNGOFreeVolume )
		throws JPISException
	{
		// Status holder for the request.
		JPDBInteger pslRetCode = new JPDBInteger();//this variable is passed by reference
		JtsImgSrvr hImageServer=null;
		// True only for a connection opened here; it guards every close below.
		boolean blnCreatedObject=false;
		String csCurrMethodName="";
		String encoding = CImageServer.ISEncoding;
		try
		{			
			// Method name used as the log tag and as the prefix of generic error messages.
			csCurrMethodName = "GetPreCompactionInfo_MT"; 
			
			// A connection object or a server name is required.
			if ((hSocket == null) && (csImageServerName==null) )
			{		
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);
				throw new JPISException(-6001, 
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
				

			// Only a negative short port can fail this test.
			if  (sPortId < 0 || sPortId > 65535 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid PortId specified for Transaction Server.", false,null);
				String msg = 
					"Invalid PortId : " + sPortId + 
					" specified for Transaction Server.";
				throw new JPISException(-6001, msg);
			}

			if ( sCabinetName == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid cabinet name specified.", false,null);
				String msg = "Invalid Cabinet Name : " + sCabinetName + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			// The two Vectors are required because the server writes into them.
			if ( pSitVolTotalSize == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For SitVolTotalSize:NULL specified.", false,null);
				String msg = "GetPreCompactionInfo_MT : Invalid SitVolTotalSize : " + 
					pSitVolTotalSize + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			if ( pSitVolFreeSize == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For SitVolFreeSize:NULL specified.", false,null);
				String msg = "GetPreCompactionInfo_MT : Invalid SitVolFreeSize : " + 
					pSitVolFreeSize + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
			// opened.
			if (CImageServer.IsJNDI){
				try{					
					hImageServer = new JtsImgSrvr(encoding);
					hImageServer.NGOConnectToServer(CImageServer.ISProviderURL,
							CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					blnCreatedObject = true;
				}
				catch (JtsException jdmse){
					hImageServer = null;
					int iJtsExceptionCode = jdmse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
							jdmse.errorMsg, false, null, jdmse);
					String msg = jdmse.errorMsg;
					throw new JPISException(iJtsExceptionCode, msg);
				}	
			}
			else {
				if (hSocket==null){
					try{
						hImageServer = new JtsImgSrvr(encoding);
						hImageServer.NGOConnectToServer(csImageServerName,sPortId,0);
						blnCreatedObject = true;
					}
					catch(JtsException jdmse){
						hImageServer = null;
						int iJtsExceptionCode = jdmse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
								jdmse.errorMsg, false, null, jdmse);
						String msg = jdmse.errorMsg;
						throw new JPISException(iJtsExceptionCode, msg);
					}
				}
				else{
					// Wrapping leaves blnCreatedObject false, so the caller's connection stays
					// open.
					hImageServer = new JtsImgSrvr(hSocket, encoding);
				}
			}
			//blnCreatedObject tells whether the connection was opened here (and must be closed here) or passed in.
			try
			{	
				// The server fills both Vectors and both counts in one call.
				hImageServer.NGOISGetPreCompactionInfo(
							sCabinetName,
							pslRetCode,
							pSitVolTotalSize,
							pSitVolFreeSize,
	 						pSiNGOTotalVolume,
							pSiNGOFreeVolume);

				// A nonzero status closes an own connection, logs and throws the server code and
				// message.
				if( pslRetCode.value != 0) 
				{
					if (blnCreatedObject){				
						hImageServer.NGOCloseConnection();   
					}
					CPISGeneral.ErrorLog_MT(2, pslRetCode.value, csCurrMethodName + "/NGOISPreCompactionInfo", 
							pslRetCode.errorMsg, false, null);
					String msg = pslRetCode.errorMsg;
					throw new JPISException(pslRetCode.value, msg);
				}					
			}
			catch(JtsException jdmse )
			{
				if (blnCreatedObject){				
					hImageServer.NGOCloseConnection();
				}
				int iJtsExceptionCode = jdmse.getErrorCode();
				String msg1 = jdmse.errorMsg;
				CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOISPreCompactionInfo", 
						msg1, false, null,jdmse);
				throw new JPISException(iJtsExceptionCode, msg1);
			}			

			// Total count must match the totals list: 4 with 4 entries passes, anything else
			// throws -6002.
			if (pSiNGOTotalVolume.value != pSitVolTotalSize.size())
			{
				if (blnCreatedObject){
					hImageServer.NGOCloseConnection();
				}
				String msg = "Invalid Vector returned by Transaction Server" ;
				CPISGeneral.ErrorLog_MT(5, -6002, csCurrMethodName + "/NGOISGetPreCompactionInfo", 
						msg, false, null);
				throw new JPISException(-6002, msg);
			}
			// The same rule for the free-volume count and its list; each pair is checked
			// independently.
			if (pSiNGOFreeVolume.value != pSitVolFreeSize.size())
			{
				if (blnCreatedObject){
					hImageServer.NGOCloseConnection();
				}
				String msg = "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5, -6002, csCurrMethodName + "/NGOISGetPreCompactionInfo", 
						msg, false, null);
				throw new JPISException(-6002, msg);
			}
			
			// Normal exit closes only a connection opened here.
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
		}//try
		catch (Exception javaExp) 
		{	
			// Any other Exception becomes a JPISException with -1000 and a prefixed message.
			int iJtsExceptionCode = -1000;
			String msg =(csCurrMethodName +"/Exception : "+ javaExp.getMessage());
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Exception", 
					javaExp.getMessage(), false, null,javaExp);
			if (blnCreatedObject){				
				hImageServer.NGOCloseConnection();
			}					
			throw new JPISException(iJtsExceptionCode, msg);
		}
		catch (Error aErr)
		{
			int iJtsExceptionCode = -1000;
			String msg = csCurrMethodName +"/Error : "+ aErr.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Error", 
					aErr.getMessage(), false, null,aErr);
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
			throw new JPISException(iJtsExceptionCode, msg);
		}		
	}

	/**
	 * Fetches an audit report into vReport and its record count into psiNoOfRecords; the report
	 * selector, report option and both date strings are forwarded to the server unchecked.
	 */
	public static void FetchAuditReport_MT(
		JtsConnection 	hSocket,
		String 			csImageServerName,
		short 			sPortId,
		String 			sCabinetName,
		short 			tiReportSelector,
		short 			tiReportOption,
		String			pszStartDate,
		String			pszEndDate,
		//O/p Paramters
		JPDBInteger		psiNoOfRecords,
		Vector			vReport)
		throws JPISException
	{
		// Status holder for the report request.
		JPDBInteger pslRetCode = new JPDBInteger();//this variable is passed by reference
		JtsImgSrvr hImageServer=null;
		// True only for a connection opened here; it guards every close below.
		boolean blnCreatedObject=false;
		String csCurrMethodName="";
		String encoding = CImageServer.ISEncoding;
		
		try
		{			
			csCurrMethodName = "FetchAuditReport_MT"; 
			
			// A connection object or a server name is required.
			if ((hSocket == null) && (csImageServerName==null) )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);
				throw new JPISException(-6001, 
						csCurrMethodName + " : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
				

			// Only a negative short port can fail this test.
			if  (sPortId < 0 || sPortId > 65535 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid PortId specified for Transaction Server.", false,null);
				String msg = csCurrMethodName + " : Invalid PortId : " + sPortId + 
					" specified for Transaction Server.";
				throw new JPISException(-6001, msg);
			}

			if ( sCabinetName == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid cabinetName specified", false,null);
				String msg = csCurrMethodName + " : Invalid cabinetName (null) specified.";
				throw new JPISException(-6001, msg);
			}
				

			// Both outputs are required because the server writes into them.
			if ( psiNoOfRecords == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For NoOfRecords:NULL specified.", false,null);

				String msg = csCurrMethodName + " : Invalid NoOfRecords : " + 
					psiNoOfRecords + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			if ( vReport == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For vReport:NULL specified.", false,null);
				String msg = csCurrMethodName + " : Invalid vReport : " + 
					vReport + 
					" specified.";
				throw new JPISException(-6001, msg);
			}

			// With IsJNDI set, the connection parameters are ignored and a JNDI connection is
			// opened.
			if (CImageServer.IsJNDI){
				try{	
					hImageServer = new JtsImgSrvr(encoding);
					hImageServer.NGOConnectToServer(CImageServer.ISProviderURL,
						CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					blnCreatedObject = true;
				}
				catch (JtsException jdmse){
					hImageServer = null;
					int iJtsExceptionCode = jdmse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
							jdmse.errorMsg, false, null, jdmse);
					String msg = csCurrMethodName + "/NGOConnectToServer : " + jdmse.errorMsg;
					throw new JPISException(iJtsExceptionCode, msg);
				}	
			}
			else {
				if (hSocket==null){
					try{
						hImageServer = new JtsImgSrvr(encoding);
						hImageServer.NGOConnectToServer(csImageServerName,sPortId,0);
						blnCreatedObject = true;
					}
					catch(JtsException jdmse){
						hImageServer = null;
						int iJtsExceptionCode = jdmse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
								jdmse.errorMsg, false, null, jdmse);
						String msg = csCurrMethodName + "/NGOConnectToServer : " + jdmse.errorMsg;
						throw new JPISException(iJtsExceptionCode, msg);
					}
				}
				else{
					// Wrapping leaves blnCreatedObject false, so the caller's connection stays
					// open.
					hImageServer = new JtsImgSrvr(hSocket, encoding);
				}
			}
			//blnCreatedObject tells whether the connection was opened here (and must be closed here) or passed in.
			try
			{	
				// Selector, option and dates go through unchanged; the status lands before the two
				// outputs.
				hImageServer.NGOISFetchAuditReport(
							sCabinetName,
							tiReportSelector,
							tiReportOption,
							pszStartDate,
							pszEndDate,
							pslRetCode,
							psiNoOfRecords,
							vReport);

				// A nonzero status is logged, an own connection closed and the server code thrown.
				if( pslRetCode.value != 0) 
				{
					CPISGeneral.ErrorLog_MT(2, pslRetCode.value, csCurrMethodName, 
							pslRetCode.errorMsg, false, null);
					String msg = csCurrMethodName + "/NGOISFetchAuditReport : " + pslRetCode.errorMsg;
					if (blnCreatedObject){				
						hImageServer.NGOCloseConnection();
					}
					throw new JPISException(pslRetCode.value, msg);
				}					
			}
			catch(JtsException jdmse )
			{
				int iJtsExceptionCode = jdmse.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName, 
						jdmse.errorMsg, false, null,jdmse);
				String msg = csCurrMethodName + "/NGOISFetchAuditReport : " + jdmse.errorMsg;
				if (blnCreatedObject){				
					hImageServer.NGOCloseConnection();
				}
				throw new JPISException(iJtsExceptionCode, msg);
			}			

			// The record count must match the report size: 30 with 30 entries passes, anything
			// else throws -6002.
			if (psiNoOfRecords.value != vReport.size())
			{
				CPISGeneral.ErrorLog_MT(5, -6002, csCurrMethodName, 
						"Invalid Vector returned by Transaction Server", false, null);
				String msg = csCurrMethodName + " : Invalid Vector returned by Transaction Server" ;
				if (blnCreatedObject){
					hImageServer.NGOCloseConnection();
				}
				throw new JPISException(-6002, msg);
			}
			
			// Normal exit closes only a connection opened here.
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
		}//try
		catch (Exception javaExp) 
		{	
			// Any other Exception becomes a JPISException with -1000 and a prefixed message.
			int iJtsExceptionCode = -1000;
			String msg = csCurrMethodName +"/Exception : "+ javaExp.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Exception", 
					javaExp.getMessage(), false, null,javaExp);
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}		
			throw new JPISException(iJtsExceptionCode, msg);
		}
		catch (Error aErr)
		{
			int iJtsExceptionCode = -1000;
			String msg = csCurrMethodName +"/Error : "+ aErr.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Error", 
					aErr.getMessage(), false, null,aErr);
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
			throw new JPISException(iJtsExceptionCode, msg);
		}		
	}	
}
