package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISFileParams;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Static routines that read site and volume-block information, volume lists
 * and missing file lists from a remote SMS server.
 */
public class CPISIOInterface implements JPISErrors,JPISConstants,SMSfOpenMode
{
	
	/** Function for recovery of selected site files from remote media.
	 * 
	 * @param	SiteId		short	in	- Site Id for the site
	 * @param	SiteAddress	String	in	- Address of remote SMS Server
	 * @param	PortId		short	in	- Port id of remote SMS server.
	 * @param	SiteInfo		JPISRecoverSite	out	- Site Details
	 * @throws	JPISException	on failure
	 */
	public static void ISRecoverSite_MT(short SiteId, String SiteAddress, short PortId, JPISRecoverSite SiteInfo) throws JPISException
	{
		CSMSRqstr hRemoteSMS = null;
		String message = null;
		JPDBString FileName = new JPDBString();
		try
		{
			try
			{
				CPISGeneral.ConvertTo36(SiteId, FileName);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				message = "ISRecoverSite_MT/ConvertTo36: Index out of range during parameter conversion for Image File";
				CPISGeneral.ErrorLog_MT(3, -6001, "ISRecoverSite_MT/ConvertTo36", message, false, null, e);
				throw new JPISException(-6001, message);
			}
			String recFileName = new String("Site" + FileName.value + ".Reg");		
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS_MT(hRemoteSMS, SiteAddress, PortId, false, null);
			JPDBInteger RetVal = new JPDBInteger();
			byte[] outData = hRemoteSMS.GetSiterecoveryInfo(recFileName, RetVal);
			if(RetVal.value!=0)
			{
				message = hRemoteSMS.m_errStr;
				if(RetVal.value==2)
					message = new String("Unable to locate the specified Site on SMS Server.");
				CPISGeneral.ErrorLog_MT(1, RetVal.value, "ISRecoverSite_MT/GetSiterecoveryInfo", message, false, null);
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
				throw new JPISException(RetVal.value, message);
			}
			try
			{
				CPISGeneral.ConvertByteArrayToSiteInfo(outData, SiteInfo);
			}
			catch(IOException e)
			{ 
				message = "Exception occured in preparing Site info " + e.getMessage();  
				CPISGeneral.ErrorLog_MT(3, -6012, "ISRecoverSite_MT/ConvertByteArrayToSiteInfo", message, false, null, e);
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
				throw new JPISException(-6012, message); 
			}
			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISRecoverSite_MT/Exception", e.getMessage(), false, null, e);
			message = "ISRecoverSite_MT/Exception : " + e.getMessage();
			if(hRemoteSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISRecoverSite_MT/Error", er.getMessage(), false, null, er);
			message = "ISRecoverSite_MT/Error : "+ er.getMessage();
			if(hRemoteSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			throw new JPISException(JtsCode, message);
		}
	}
	
	
	/** Function for recovery of volume block information from remote media.
	 * 
	 * @param	VolBlkFileName	String	in	- Volume Block File Path.
	 * @param	SiteAddress	String	in	- Address of remote SMS Server
	 * @param	PortId		short	in	- Port id of remote	SMS server.
	 * @param	VolBlkInfo	JPISRecoverVolBlock	out	- Volume Block Details
	 * @param	Param		JPISFileParams		out	- Containing VolumeId, VolBlockId, SiteId, FileSize and DocStart
	 * @param	Label		JPDBString		out	- Label name
	 * @param	Path		JPDBString		out	- Path name
	 * @throws	JPISException	on failure
	 */
	public static void ISRecoverVolBlock_MT(String VolBlkFileName,String SiteAddress, short PortId, JPISRecoverVolBlock VolBlkInfo ,JPISFileParams Param,JPDBString Label,JPDBString Path) throws JPISException
	{
		
		String Version = "";
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();
		String message = null;
		CSMSRqstr hSMS = null;
			
		try
		{
			/* Generate File Name and label from the path */
			int Stat = CPISGeneral.ProcessSMSPath(VolBlkFileName, SMSLabel, SMSFilePath);
			if(Stat!=0)
			{
				message = "ISRecoverVolBlock_MT/ProcessSMSPath: Invalid SMS label length";
				CPISGeneral.ErrorLog_MT(3, -6001, "ISRecoverVolBlock_MT/ProcessSMSPath", message, false, null);
				throw new JPISException(-6001, message);
			}
			if(SMSLabel.value.length()<=0)
			{
				message = "ISRecoverVolBlock_MT/ProcessSMSPath: Invalid Volume Block File Path. \r\nFilePath Format is \"SMS:<LABEL>\\PN00V0VB.SSS\" \r\nWhere, \r\n\t00V -> Volume \r\n\t0VB -> VolumeBlock \r\n\tSSS -> Site";
				CPISGeneral.ErrorLog_MT(3, -6001, "ISRecoverVolBlock_MT/ProcessSMSPath", message, false, null);
				throw new JPISException(-6001, message);	
			}

			JPDBString SMSPath = new JPDBString();		
			try
			{
				/*if Last char is \ remove it from FilePath*/
				if(SMSFilePath.value.charAt(SMSFilePath.value.length()-1)==92) // '\\'
				{
					char chArr[] = SMSFilePath.value.toCharArray();
					SMSPath.value = new String(chArr, 0, SMSFilePath.value.length()-1);
				}
			}
			catch(StringIndexOutOfBoundsException e)
			{
				e.printStackTrace();
				message = "ISRecoverVolBlock_MT: Invalid Volume Block File Path. \r\nFilePath Format is \"SMS:<LABEL>\\PN00V0VB.SSS\" \r\nWhere, \r\n\t00V -> Volume \r\n\t0VB -> VolumeBlock \r\n\tSSS -> Site";
				CPISGeneral.ErrorLog_MT(3, -6001, "ISRecoverVolBlock_MT", message, false, null, e);
				throw new JPISException(-6001, message);
			}
				
			CSMSFileStruct SMSFile = new CSMSFileStruct();
			SMSFile.SetAllAttributes(SMSPath.value, SMSLabel.value, 196609, 0, 438);

			JPDBInteger lFileSize = new JPDBInteger();
			byte[] tempOutData = new byte[438];
			hSMS = new CSMSRqstr();
			ISConnectToRemoteSMS_MT(hSMS, SiteAddress, PortId, false, null);
			int SMSStat = hSMS.GetFileSize(SMSFile, lFileSize);
			if(SMSStat!=0)
			{
				message = "ISRecoverVolBlock_MT/GetFileSize: " + hSMS.m_errStr;
				CPISGeneral.ErrorLog_MT(1, SMSStat, "ISRecoverVolBlock_MT/GetFileSize", message, false, null);
				ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
				throw new JPISException(SMSStat, message);
			}
			SMSStat = hSMS.ReadFile(SMSFile, tempOutData);
			if(SMSStat!=0)
			{
				message = "ISRecoverVolBlock_MT/ReadFile: " + hSMS.m_errStr;
				CPISGeneral.ErrorLog_MT(1, SMSStat, "ISRecoverVolBlock_MT/ReadFile", message, false, null);
				ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
				throw new JPISException(SMSStat, message);
			}
			
			/* Ignore Images of OMNIDOCS Version 2.0 */
			String temp = new String(tempOutData, 0, 2); // Bytes 0 and 1 has OM for version 2.0
			if(temp.equalsIgnoreCase("OM"))
			{
				message = "ISRecoverVolBlock_MT: Omnidocs Version 2.0 found on the server";
				CPISGeneral.ErrorLog_MT(3, SMSStat, "ISRecoverVolBlock_MT", message, false, null);
				ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
				throw new JPISException(3, message);
			}
			if(lFileSize.value < 433)
				Version = "3.0";
			else if(lFileSize.value == 433)
				Version = "3.5";
			else
			{
				/* A trailing 5 byte "ISDOC" marker identifies the 3.5 Image File Structure */
				String str = new String(tempOutData,0,438);
				if(str.substring(433, 438).equalsIgnoreCase("ISDOC"))
					Version = "3.5";
				else
					Version = "3.0";
			}
			if(!Version.trim().equals("2.0"))	
			{
				try
				{
					CPISGeneral.ConvertByteArrayToVolBlockInfo(tempOutData, VolBlkInfo, Version);
				}
				catch(IOException e)
				{
					message = "ISRecoverVolBlock_MT/ConvertByteArrayToVolBlockInfo: Exception occured while preparing VolBlock info " + e.getMessage();
					CPISGeneral.ErrorLog_MT(3, -6012, "ISRecoverVolBlock_MT/ConvertByteArrayToVolBlockInfo", message, false, null, e);
					ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
					throw new JPISException(-6012, message); 
				}

				char[] volId = new char[3];
				char[] blkId = new char[3];
				char[] siteId = new char[3];
				try
				{
					int len = VolBlkFileName.length()-12; // image file name is the last 12 characters
					String ImgFile = VolBlkFileName.substring(len);
					volId[0] = ImgFile.charAt(2);
					volId[1] = ImgFile.charAt(3);
					volId[2] = ImgFile.charAt(4);
					blkId[0] = ImgFile.charAt(5);
					blkId[1] = ImgFile.charAt(6);
					blkId[2] = ImgFile.charAt(7);
					siteId[0] = ImgFile.charAt(9);
					siteId[1] = ImgFile.charAt(10);
					siteId[2] = ImgFile.charAt(11);
				}
				catch(StringIndexOutOfBoundsException e)
				{
					message = e.getMessage();
					CPISGeneral.ErrorLog_MT(3, -6001, "ISRecoverVolBlock_MT", message, false, null, e);
					ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
					throw new JPISException(-6001, message);
				}
				
				JPDBShort lVolumeId = new JPDBShort();
				JPDBInteger lVolBlockId = new JPDBInteger();
				JPDBShort lSiteId = new JPDBShort();
				try
				{
					CPISGeneral.ConvertTo10(new String(volId), lVolumeId);
					CPISGeneral.ConvertTo10(new String(blkId), lVolBlockId);
					CPISGeneral.ConvertTo10(new String(siteId), lSiteId);
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					message = "Conversion failed while getting index from Image File";
					CPISGeneral.ErrorLog_MT(3, -6001, "ISRecoverVolBlock_MT/ConvertTo10", message, false, null, e);
					ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
					throw new JPISException(-6001, message);
				}
				Param.m_sVolumeId = lVolumeId.value;
				Param.m_sVolBlockId = lVolBlockId.value;
				Param.m_sSiteId = lSiteId.value;
				Param.m_nFileSize  = lFileSize.value;			
				if(Version.equals("3.0"))
					Param.m_nDocStart = 112; 
				else
					Param.m_nDocStart = 433;
				
				Label.value = new String(SMSLabel.value);
				Path.value = new String(SMSPath.value);
			}
			ISDisconnectFromRemoteSMS_MT(hSMS, false, null);	
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISRecoverVolBlock_MT/Exception", e.getMessage(), false, null, e);
			message = "ISRecoverVolBlock_MT/Exception : " + e.getMessage();
			if(hSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISRecoverVolBlock_MT/Error", er.getMessage(), false, null, er);
			message = "ISRecoverVolBlock_MT/Error : "+ er.getMessage();	
			if(hSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hSMS, false, null);
			throw new JPISException(JtsCode, message);
		}
	}
	
	
	/**
	 * It is used for getting the volume list from the remote SMS server.
	 * 
	 *@param 				SiteId		short in	- Site Id of the site
	 *@param				SiteAddress		String in		- Address of remote SMS Server
	 *@param				PortId		short	in	- Port id of remote SMS server.
	 *@param 				NoOfVol		JPDBShort out	- Volume Count
	 *@param				VolList		Vector	out	- Vector containing volume list
	 *@throws				JPISException	on failure
	 */
	public static void ISGetSMSLabels_MT(short SiteId, String SiteAddress, short PortId,JPDBShort NoOfVol, Vector VolList) throws JPISException
	{
		CSMSRqstr hRemoteSMS = new CSMSRqstr();
		String message = null;
		try
		{
			ISConnectToRemoteSMS_MT(hRemoteSMS, SiteAddress, PortId, false, null);
			int SMSStat = hRemoteSMS.GetVolumeList(NoOfVol,VolList);
			if(SMSStat!=0)
			{
				String mess = hRemoteSMS.m_errStr;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
				CPISGeneral.ErrorLog_MT(1, SMSStat, "ISGetSMSLabels_MT/GetVolumeList", mess, false, null);
				throw new JPISException(SMSStat, mess);
			}
			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISGetSMSLabels_MT/Exception", e.getMessage(), false, null, e);
			message = "ISGetSMSLabels_MT/Exception : " + e.getMessage();
			if(hRemoteSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);				
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISGetSMSLabels_MT/Error", er.getMessage(), false, null, er);
			message = "ISGetSMSLabels_MT/Error : "+ er.getMessage();	
			if(hRemoteSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);				
			throw new JPISException(JtsCode, message);
		}
	}
	
	
	/**
	 * It is used for getting missing file list from remote server .
	 * 
	 *@param 				SiteId		short in	- Site Id of the site
	 *@param				SiteAddress		String in		- Address of remote SMS Server
	 *@param				PortId		short	in	- Port id of remote SMS server.
	 *@param				pnList		Vector	- PN list
	 *@param 				TotalNoOfRecords	JPDBShort out	- Records Count
	 *@param 				vFileList	HashMap out	- Map containing file list
	 *@throws				JPISException	on failure
	 */
	public static void ISGetMissingFiles_MT(short SiteId,String SiteAddress,short PortId,Vector pnList, JPDBShort TotalNoOfRecords, HashMap vFileList) throws JPISException
	{
		CSMSRqstr hRemoteSMS = new CSMSRqstr();
		String message = null;
		try
		{
			ISConnectToRemoteSMS_MT(hRemoteSMS, SiteAddress, PortId, false, null);
			int SMSStat = hRemoteSMS.GetPNList(pnList, TotalNoOfRecords, vFileList);
			if(SMSStat!=0)
			{
				String mess = hRemoteSMS.m_errStr;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
				CPISGeneral.ErrorLog_MT(1, SMSStat, "ISGetMissingFiles_MT/GetPNList", mess, false, null);
				throw new JPISException(SMSStat, mess);
			}
			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISGetMissingFiles_MT/Exception", e.getMessage(), false, null, e);
			message = "ISGetMissingFiles_MT/Exception : " + e.getMessage();
			if(hRemoteSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);							
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(JtsCode, JtsCode, "ISGetMissingFiles_MT/Error", er.getMessage(), false, null, er);
			message = "ISGetMissingFiles_MT/Error : "+ er.getMessage();	
			if(hRemoteSMS!=null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);							
			throw new JPISException(JtsCode, message);
		}

	}
}
