package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;

import java.io.ByteArrayOutputStream;

/***********************************************************************
* Description : This class contains the methods interacting with SMS
*
***********************************************************************/

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode {
	// Timestamps of the page fetch stages, used for the time log.
	public static long time1, time2, time3, time4, time5, endtime;

	/*******************************************************************************************
	 * Function name     : ISGetPage_MT
	 * Description       : Get the image page from SMS Engine
	 * Parameters        : 1. Index details (in IsIndex). [JPISIsIndex]
	 *                     2. Site Id, Site Address and Port Id of the volume block. [short, String, short]
	 *                     3. Volume block id and Volume block path [int, String]
	 *                     4. Document size, offset and page no. [int, int, int]
	 *                     5. Byte array where page is returned. [ByteArrayOutputStream]
	 *                     6. Old volume id, disk id and version of the volume block. [short, short, String]
	 * Return value :      None
	 * Global Variables :  None
	 ********************************************************************************************/
	protected static void ISGetPage_MT(JPISIsIndex IsIndex, short SiteId, String SiteAddress, short PortId, int VolBlockId, 
			                           String VolBlockPath, int DocSize, int DocOffset, int PageNo, ByteArrayOutputStream Buf, 
		                               short OldVolumeId, short DiskId, String Version) throws JPISException {
		// Start time.
        time1	=	System.currentTimeMillis();

		if (CImageServer.DebugLog.isDebugEnabled()) {
			CImageServer.DebugLog.debug(
				"ISGetPage_MT = After entering ISGetPage_MT:\r\n" +
				"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
				" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
				" <SiteId>" + SiteId + "</SiteId>" + 
				" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
				" <PageNo>" + PageNo + "</PageNo>"); 
		}

		String							message			=	null;
		JPDBString						ImgFileName		=	new JPDBString();
		CSMSRqstr						handleToSMS		=	null;

		try {
			// Create SMS Path from Volume Id and Volume Block Id
			if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId, SiteId, OldVolumeId, DiskId, Version, ImgFileName)) {
				CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPage_MT/BuildImageFileName", 
					                    "Conversion failed while building Image File Name", false, null);
				message	=	"ISGetPage_MT/BuildImageFileName : " + "Conversion failed while building Image File Name";
				throw new JPISException(-6001, message);
			}

			JPDBString SMSLabel			=	new JPDBString();
			JPDBString SMSFilePath		=	new JPDBString();

			int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);   // Process SMS Path
			if (Stat != 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPage_MT/ProcessSMSPath", 
					                    "Invalid SMS label length", false, null);
				message = "ISGetPage_MT/ProcessSMSPath : " + "Invalid SMS label length";
				throw new JPISException(-6001, message);
			}

			// ProcessSMSPath end time.
			time2	=	System.currentTimeMillis();			

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

			CSMSFileStruct  SMSFile			=	new CSMSFileStruct();							// Build the SMS File Struct
			SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value, 196610);        // Set SMS File Attributes
			SMSFile.m_nOffset				=	DocOffset;
			SMSFile.m_nSize					=	DocSize;									     // Assign Image offset and size
			
			handleToSMS						=	new CSMSRqstr();							// Create the Remote SMS Handle

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPage_MT = Before ISConnectToRemoteSMS_MT:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" +
					" <PageNo>" + PageNo + "</PageNo>"); 
			}
			// ISConnectToRemoteSMS_MT start time.
			time3	=	System.currentTimeMillis();
			
			ISConnectToRemoteSMS_MT(handleToSMS, SiteAddress, PortId, false, null);        // Connect to the Remote SMS
			
			// ISConnectToRemoteSMS_MT end time.
			time4	=	System.currentTimeMillis();
			
			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPage_MT = After ISConnectToRemoteSMS_MT and before FetchPage:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}

			try{
				int SMSStat = handleToSMS.FetchPage(SMSFile, (short)PageNo, (short)0, Buf);   // Fetch the page from SMS

				if (SMSStat != 0) {
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog.debug(
							"ISGetPage_MT = FetchPage failed:\r\n" +
							"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
							" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
							" <SiteId>" + SiteId + "</SiteId>" + 
							" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
							" <PageNo>" + PageNo + "</PageNo> <SMSStat>" + SMSStat + "</SMSStat>"); 
					}
					CPISGeneral.ErrorLog_MT(1, SMSStat, "ISGetPage_MT/FetchPage", 
						                    handleToSMS.m_errStr, false, null);
					message = "ISGetPage_MT/FetchPage : " + handleToSMS.m_errStr;
					ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
					throw new JPISException(SMSStat, message);
				}

			} catch(OutOfMemoryError ISExcep){
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug(
						"ISGetPage_MT = Exception in FetchPage:\r\n" +
						"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
						" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
						" <SiteId>" + SiteId + "</SiteId>" + 
						" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
						" <PageNo>" + PageNo + "</PageNo>"); 
				}
				CPISGeneral.ErrorLog_MT(3, -6018, "ISGetPage_MT", 
					                    "Not enough memory available while fetching page from SMS",
					                    false, null, ISExcep);
				ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
				message = "ISGetPage_MT : Not enough memory available while fetching page from SMS"; 
				throw new JPISException(-6018, message);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPage_MT = After FetchPage:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}
			// Fetch page end time.
			time5	=	System.currentTimeMillis();
			
			ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);       // DisConnect the Remote SMS
			// Disconnect end time.
			endtime	=	System.currentTimeMillis();
			
			if (CImageServer.ISPACKTIMELOG) {
				String TimeMessage = "Time taken for DocOffset: " + DocOffset + " and VolBlockId: "+ VolBlockId + 
					                 " in ISGetPage_MT" + "\t\t" + (time2-time1) + "\t" + (time3-time2) + "\t" + 
					                 (time4-time3) + "\t" + (time5-time4) + "\t" + (endtime-time5) + "\tTotal Time :: " + 
					                 (endtime-time1);
				CPISGeneral.ErrorLog_MT(0, 0, "ISGetPage_MT", 
					                    TimeMessage, false, null);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPage_MT = Before returning from ISGetPage_MT:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}
			return;

		} catch (Exception e) {
		   int JtsCode = -1000;
		   CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPage_MT/Exception", 
			                       e.getMessage(), false, null, e);
		   message =  "ISGetPage_MT/Exception : " + e.getMessage();
		   if (handleToSMS != null)
		         ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
		   throw new JPISException(JtsCode, message);
		} catch (Error er) {
		    int JtsCode = -1000;
		    CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPage_MT/Error", 
			                        er.getMessage(), false, null, er);
		    message =  "ISGetPage_MT/Error : " + er.getMessage();
		    if (handleToSMS != null)
			    ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
		    throw new JPISException(JtsCode, message);
		}
	}

	/*******************************************************************************************
	 * Function name     : ISGetPdfPage_MT
	 * Description       : Get the pdf image page from SMS Engine 
	 * Parameters        : 1. Index details (in IsIndex). [JPISIsIndex]
	 *                     2. Site Id, Site Address and Port Id of the volume block. [short, String, short]
	 *                     3. Volume block id and Volume block path. [int, String]
	 *                     4. Document size, document offset and logical page number. [int, int, int]
	 *                     5. Byte array where page is returned. [ByteArrayOutputStream]
	 *                     6. Old volume id, disk id and version of the volume block. [short, short, String]
	 * Return value :      None
	 * Global Variables :  None
	 ********************************************************************************************/
	protected static void ISGetPdfPage_MT(JPISIsIndex IsIndex, short SiteId, String SiteAddress, short PortId, 
		  	                              int VolBlockId, String VolBlockPath, int DocSize, int DocOffset, int PageNo, 
		  	                              ByteArrayOutputStream Buf, short OldVolumeId, short DiskId, String Version) throws JPISException {
		// Start time.
        time1	=	System.currentTimeMillis();

		if (CImageServer.DebugLog.isDebugEnabled()){
			CImageServer.DebugLog.debug(
				"ISGetPdfPage_MT = After entering ISGetPdfPage_MT:\r\n" +
				"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
				" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
				" <SiteId>" + SiteId + "</SiteId>" + 
				" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
				" <PageNo>" + PageNo + "</PageNo>"); 
		}

		String							message			=	null;
		CSMSRqstr						handleToSMS		=	null;
		JPDBString						ImgFileName		=	new JPDBString();

		try {
			 // Create SMS Path from Volume Id and Volume Block Id
			if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId, SiteId, OldVolumeId, DiskId, Version, ImgFileName)) {
				CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPdfPage_MT/BuildImageFileName", 
					                    "Conversion failed while building Image File Name", false, null);
				message = "ISGetPdfPage_MT/BuildImageFileName : " + "Conversion failed while building Image File Name";
				throw new JPISException(-6001, message);
			}

            JPDBString SMSLabel			=	new JPDBString();
			JPDBString SMSFilePath		=	new JPDBString();

			int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);   // Process SMS Path
			if (Stat != 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPdfPage_MT/ProcessSMSPath", 
					                    "Invalid SMS label length", false, null);
				message = "ISGetPdfPage_MT/ProcessSMSPath : " + "Invalid SMS label length";
				throw new JPISException(-6001, message);
			}
			// ProcessSMSPath end time.
			time2	=	System.currentTimeMillis();
			
			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

			CSMSFileStruct  SMSFile		=	new CSMSFileStruct();							// Build the SMS File Struct
			SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value, 196610);        // Set SMS File Attributes
			SMSFile.m_nOffset			=	DocOffset;
			SMSFile.m_nSize				=	DocSize;									     // Assign Image offset and size
			
            handleToSMS					=	new CSMSRqstr();							// Create the Remote SMS Handle
            // ISConnectToRemoteSMS_MT start time.
            time3						=	System.currentTimeMillis();
            
			if (CImageServer.DebugLog.isDebugEnabled()){
				CImageServer.DebugLog.debug(
					"ISGetPdfPage_MT = Before ISConnectToRemoteSMS_MT:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}

			ISConnectToRemoteSMS_MT(handleToSMS, SiteAddress, PortId, 
				                              false, null);        // Connect to the Remote SMS
			
			// ISConnectToRemoteSMS_MT end time.
			time4		=	System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPdfPage_MT = After ISConnectToRemoteSMS_MT and before FetchPdfPage:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}

			try {
				int SMSStat = handleToSMS.FetchPdfPage(SMSFile, (short)PageNo, (short)0, Buf);   // Fetch the page from SMS
	                          
				if (SMSStat != 0) {
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog.debug(
							"ISGetPdfPage_MT = FetchPdfPage failed:\r\n" +
							"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
							" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
							" <SiteId>" + SiteId + "</SiteId>" + 
							" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
							" <PageNo>" + PageNo + "</PageNo> <SMSStat>" + SMSStat + "</SMSStat>"); 
					}
					CPISGeneral.ErrorLog_MT(1, SMSStat, "ISGetPdfPage_MT/FetchPdfPage", 
						                    handleToSMS.m_errStr, false, null);
					message = "ISGetPdfPage_MT/FetchPdfPage : " + handleToSMS.m_errStr;
					ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
					throw new JPISException(SMSStat, message);
				}
			} catch(OutOfMemoryError ISExcep) {
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug(
						"ISGetPdfPage_MT = Exception in FetchPdfPage:\r\n" +
						"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
						" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
						" <SiteId>" + SiteId + "</SiteId>" + 
						" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
						" <PageNo>" + PageNo + "</PageNo>"); 
				}
				CPISGeneral.ErrorLog_MT(3, -6018, "ISGetPdfPage_MT", 
					                    "Not enough memory available while fetching page from SMS",
					                    false, null, ISExcep);
				ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
				message = "ISGetPdfPage_MT : Not enough memory available while fetching page from SMS";
				throw new JPISException(-6018, message);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPdfPage_MT = After FetchPdfPage:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}


			// Fetch page end time.
			time5		=	System.currentTimeMillis();

			ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);       // DisConnect the Remote SMS
			// Disconnect end time.
			endtime		=	System.currentTimeMillis();
			
			if (CImageServer.ISPACKTIMELOG) {
				String TimeMessage = "Time taken for DocOffset: " + DocOffset + " and VolBlockId: "+ VolBlockId + 
					                 " in ISGetPdfPage_MT" + "\t\t" + (time2-time1) + "\t" + (time3-time2) + "\t" + 
									 (time4-time3) + "\t" + (time5-time4) + "\t" + (endtime-time5) + "\tTotal Time :: " + 
					                 (endtime-time1);
				CPISGeneral.ErrorLog_MT(0, 0, "ISGetPdfPage_MT", 
					                    TimeMessage, false, null);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug(
					"ISGetPdfPage_MT = Before returning from\tISGetPdfPage_MT:\r\n" +
					"\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
					" <VolBlockId>" + VolBlockId + "</VolBlockId>" +
					" <SiteId>" + SiteId + "</SiteId>" + 
					" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" + 
					" <PageNo>" + PageNo + "</PageNo>"); 
			}
			return;
		} catch (Exception e) {
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPdfPage_MT/Exception", 
				                    e.getMessage(), false, null, e);
			message =  "ISGetPdfPage_MT/Exception : " + e.getMessage();
			if (handleToSMS != null)
			  ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
			throw new JPISException(JtsCode, message);
		} catch (Error er) {
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPdfPage_MT/Error", 
				                    er.getMessage(), false, null, er);
			message =  "ISGetPdfPage_MT/Error : " + er.getMessage();
			if (handleToSMS != null)
				ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
			throw new JPISException(JtsCode, message);
		}
	}
}
