package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode
{

	protected static void ISDeleteRemoteVolBlock_MT(
		short  VolumeId,
		short  ReplicaSite,   // Volume block should be picked from here...
		String ReplicaSiteAdd,
		short  ReplicaPortId,
		String VolBlockPath,
		int    VolBlockId,
		short  OldVolumeId,
		short  DiskId,
		String Version)
	throws JPISException
	{
		CSMSRqstr hRemoteSMS = new CSMSRqstr();
		String message = null;
		JPDBString ImgFileName = new JPDBString();

		try
		{
			// ---------------------------------------------------
			// Call utility function to get the File string
			// ---------------------------------------------------
			if(!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				ReplicaSite,
				OldVolumeId,
				DiskId,
				Version,
				ImgFileName))
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISDeleteRemoteVolBlock_MT/BuildImageFileName",
					"Conversion failed while building Image File Name",
					false, null);

				message = "ISDeleteRemoteVolBlock_MT/BuildImageFileName : " +
					"Conversion failed while building Image File Name";

				throw new JPISException(-6001, message);
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();
			int Stat = CPISGeneral.ProcessSMSPath( VolBlockPath, SMSLabel, SMSFilePath );

			if(Stat!=0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISDeleteRemoteVolBlock_MT/ProcessSMSPath",
					"Invalid SMS label length",
					false, null);

				message = "ISDeleteRemoteVolBlock_MT/ProcessSMSPath : " +
					"Invalid SMS label length";

				throw new JPISException(-6001, message);
			}

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
			CSMSFileStruct SMSImgFile = new CSMSFileStruct();
			SMSImgFile.m_sFileName = new String(SMSFilePath.value);
			SMSImgFile.m_sVolName = new String(SMSLabel.value);

			// ---------------------------------------------------
			// Connect to remote SMS
			// ---------------------------------------------------
			ISConnectToRemoteSMS_MT(
				hRemoteSMS,
				ReplicaSiteAdd,
				ReplicaPortId,
				false,
				null);

			// ---------------------------------------------------
			// Delete the backup file from remote SMS
			// ---------------------------------------------------
			int SMSStat = hRemoteSMS.DeleteFile(SMSImgFile);
			if(SMSStat != 0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISDeleteRemoteVolBlock_MT/DeleteFile",
					hRemoteSMS.m_errStr,
					false, null);

				message = "ISDeleteRemoteVolBlock_MT/DeleteFile : " + hRemoteSMS.m_errStr;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
				throw new JPISException(SMSStat, message);
			}

			// ---------------------------------------------------
			// Disconnect from remote SMS host
			// ---------------------------------------------------
			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		}
		catch(Exception e)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISDeleteRemoteVolBlock_MT/Exception",
				e.getMessage(),
				false, null, e);

			message = "ISDeleteRemoteVolBlock_MT/Exception : " + e.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISDeleteRemoteVolBlock_MT/Error",
				er.getMessage(),
				false, null, er);

			message = "ISDeleteRemoteVolBlock_MT/Error : " + er.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode, message);
		}
	}

	public static void ISDeleteVolBlock_MT(
		short  VolumeId,
		short  HomeSite,
		int    VolBlockId,
		String VolBlockPath,
		String SiteAdd,
		short  PortId,
		short  OldVolumeId,
		short  DiskId,
		String Version )
	throws JPISException
	{
		CSMSRqstr hRemoteSMS = null;
		String message = null;
		JPDBString ImgFileName = new JPDBString();

		try
		{
			// ---------------------------------------------------
			// Call utility function to get the File string
			// ---------------------------------------------------
			if(!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				HomeSite,
				OldVolumeId,
				DiskId,
				Version,
				ImgFileName))
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISDeleteVolBlock_MT/BuildImageFileName",
					"Conversion failed while building Image File Name",
					false, null);

				message = "ISDeleteVolBlock_MT/BuildImageFileName : " +
					"Conversion failed while building Image File Name";

				throw new JPISException(-6001, message);
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();
			int Stat = CPISGeneral.ProcessSMSPath( VolBlockPath, SMSLabel, SMSFilePath );

			if(Stat!=0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISDeleteVolBlock_MT/ProcessSMSPath",
					"Invalid SMS label length",
					false, null);

				message = "ISDeleteVolBlock_MT/ProcessSMSPath : " +
					"Invalid SMS label length";

				throw new JPISException(-6001, message);
			}

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
			CSMSFileStruct SMSImgFile = new CSMSFileStruct();
			SMSImgFile.m_sFileName = new String(SMSFilePath.value);
			SMSImgFile.m_sVolName = new String(SMSLabel.value);

			// ---------------------------------------------------
			// Connection information is supplied by user
			// ---------------------------------------------------
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS_MT(hRemoteSMS, SiteAdd, PortId, false, null);

			// ---------------------------------------------------
			// Delete the backup file from remote SMS
			// ---------------------------------------------------
			int SMSStat = hRemoteSMS.DeleteFile(SMSImgFile);
			if(SMSStat != 0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISDeleteVolBlock_MT/DeleteFile",
					hRemoteSMS.m_errStr,
					false, null);

				message = "ISDeleteVolBlock_MT/DeleteFile : " + hRemoteSMS.m_errStr;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
				throw new JPISException(SMSStat, message);
			}

			// ---------------------------------------------------
			// Disconnect from remote SMS host
			// ---------------------------------------------------
			ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
		}
		catch(Exception e)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISDeleteVolBlock_MT/Exception",
				e.getMessage(),
				false, null, e);

			message = "ISDeleteVolBlock_MT/Exception : " + e.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISDeleteVolBlock_MT/Error",
				er.getMessage(),
				false, null, er);

			message = "ISDeleteVolBlock_MT/Error : " + er.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode, message);
		}
	}

	public static void ISCreateRemoteVolBlock_MT(
		short                 VolumeId,
		short                 RepSite,
		JPISRecoverVolBlock   RemoteVolBlockInfo,
		String                RemoteSiteAdd,
		short                 PortId,
		int                   VolBlockId,
		String                Version,
		boolean               RepLogFlag,
		RandomAccessFile      repLogFile )
	throws JPISException
	{
		CSMSRqstr hRemoteSMS = null;
		String message = null;
		JPDBString ImgFileName = new JPDBString();

		try
		{
			// ---------------------------------------------------
			// Call utility function to get the File string
			// ---------------------------------------------------
			if(!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				RepSite,
				(short)0,(short)0,Version,
				ImgFileName))
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateRemoteVolBlock_MT/BuildImageFileName",
					"Conversion failed while building Image File Name",
					RepLogFlag,
					repLogFile);

				message = "ISCreateRemoteVolBlock_MT/BuildImageFileName : " +
					"Conversion failed while building Image File Name";

				throw new JPISException(-6001, message);
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();
			int Stat = CPISGeneral.ProcessSMSPath( RemoteVolBlockInfo.m_strDefVolumePath, SMSLabel, SMSFilePath );

			if(Stat!=0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateRemoteVolBlock_MT/ProcessSMSPath",
					"Invalid SMS label length",
					RepLogFlag,
					repLogFile);

				message = "ISCreateRemoteVolBlock_MT/ProcessSMSPath : " +
					"Invalid SMS label length";

				throw new JPISException(-6001, message);
			}

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
			byte[] inData = new byte[0];
			// Header length in bytes; other versions keep 0
			short VolBlockHeader = 0;

			if(Version.trim().equals("2.0"))
			{
				// ---------------------------------------------------
				// Version 2.0 volume block doesn't has Info Portion
				// ---------------------------------------------------
				VolBlockHeader = 0;
			}
			else if(Version.trim().equals("3.0"))
			{
				VolBlockHeader = 112;
			}
			else if(Version.trim().equals("3.5") || Version.trim().equals("4.0"))
			{
				VolBlockHeader = 433;
			}

			// ---------------------------------------------------
			// Create a buffer to write to remote SMS
			// based on the version...
			// ---------------------------------------------------
			if(!Version.trim().equals("2.0"))
			{
				try
				{
					inData = CPISGeneral.ConvertVolBlockInfoToByteArray(
						RemoteVolBlockInfo, Version);

					if(Array.getLength(inData) != VolBlockHeader)
					{
						CPISGeneral.ErrorLog_MT(
							3,
							-6001,
							"ISCreateRemoteVolBlock_MT/ConvertVolBlockInfoToByteArray",
							"Recovery info data not build properly",
							RepLogFlag,
							repLogFile);

						message = "ISCreateRemoteVolBlock_MT/ConvertVolBlockInfoToByteArray : " +
							"Recovery info data not build properly";

						throw new JPISException(-6001, message);
					}
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT(
						3,
						-6012,
						"ISCreateRemoteVolBlock_MT/ConvertVolBlockInfoToByteArray",
						"Exception occured while building recovery info " + ISExcep.getMessage(),
						RepLogFlag,
						repLogFile,
						ISExcep);

					message = "ISCreateRemoteVolBlock_MT/ConvertVolBlockInfoToByteArray : " +
						"Exception occured while building recovery info " + ISExcep.getMessage();

					throw new JPISException(-6001, message);
				}

				// ---------------------------------------------------
				// Write recovery info data to remote SMS host
				// ---------------------------------------------------
				CSMSFileStruct SMSImgFile = new CSMSFileStruct();
				SMSImgFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 65536, 0, VolBlockHeader);

				// ---------------------------------------------------
				// Connect to remote SMS
				// ---------------------------------------------------
				hRemoteSMS = new CSMSRqstr();
				ISConnectToRemoteSMS_MT(
					hRemoteSMS,
					RemoteSiteAdd,
					PortId,
					RepLogFlag,
					repLogFile);

				// ---------------------------------------------------
				// Write the recovery info to the file on the
				// remote SMS
				// ---------------------------------------------------
				int SMSStat = hRemoteSMS.WriteFile(SMSImgFile, inData);

				if(SMSStat != 0)
				{
					String mess = new String(hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					// ---------------------------------------------------
					// Log the error
					// ---------------------------------------------------
					CPISGeneral.ErrorLog_MT(
						1,
						SMSStat,
						"ISCreateRemoteVolBlock_MT/WriteFile",
						mess,
						RepLogFlag,
						repLogFile);

					throw new JPISException(SMSStat, "ISCreateRemoteVolBlock_MT/WriteFile : " + mess);
				}

				// ---------------------------------------------------
				// Disconnect from remote SMS host
				// ---------------------------------------------------
				ISDisconnectFromRemoteSMS_MT(
					hRemoteSMS,
					RepLogFlag,
					repLogFile);
			}
		}
		catch(Exception e)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISCreateRemoteVolBlock_MT/Exception",
				e.getMessage(),
				false, null, e);

			message = "ISCreateRemoteVolBlock_MT/Exception : " + e.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISCreateRemoteVolBlock_MT/Error",
				er.getMessage(),
				false, null, er);

			message = "ISCreateRemoteVolBlock_MT/Error : " + er.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode, message);
		}
	}

	/** ****************************************************************** */
	/* MoveVolumeBlock - not MT */
	/** ****************************************************************** */
	public static void ISMoveVolBlock_MT(
		short     VolumeId,          // Vol to which it belongs
		short     SiteId,            // Site Id where Volume is present
		int       VolBlockId,        // Vol block Id
		String    OldVolBlkPath,     // Current SMS path of the volume block
		String    NewVolBlkPath,     // Target SMS path of the volume block
		String    SiteAddress,       // IP address of remote backup site
		short     PortId,
		short     VolBlockHeader, //  Volume Block header length in [bytes]: 112 for V3.0
		short     DiskId,
		short     OldVolumeId,
		String    Version )
	throws JPISException
	{
		CSMSRqstr hRemoteSMS = null;
		String message = null;
		JPDBString ImgFileName = new JPDBString();

		try
		{
			// ---------------------------------------------------
			// Call utility function to get the File string
			// ---------------------------------------------------
			if(!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				SiteId,
				OldVolumeId,
				DiskId,
				Version,
				ImgFileName))
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISMoveVolBlock_MT /BuildImageFileName",
					"Conversion failed while building Image File Name",
					false, null);

				message = "ISMoveVolBlock_MT /BuildImageFileName : " +
					"Conversion failed while building Image File Name";

				throw new JPISException(-6001, message);
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();
			int Stat = CPISGeneral.ProcessSMSPath( OldVolBlkPath, SMSLabel, SMSFilePath );

			if(Stat!=0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISMoveVolBlock_MT /ProcessSMSPath",
					"Invalid SMS label length",
					false, null);

				message = "ISMoveVolBlock_MT /ProcessSMSPath : Invalid SMS label length";
				throw new JPISException(-6001, message);
			}

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
			CSMSFileStruct SrcFile = new CSMSFileStruct();
			SrcFile.m_sFileName = new String(SMSFilePath.value);
			SrcFile.m_sVolName = new String(SMSLabel.value);
			SrcFile.m_nOpenMode = 8;

			SMSLabel = new JPDBString();
			SMSFilePath = new JPDBString();
			Stat = CPISGeneral.ProcessSMSPath( NewVolBlkPath, SMSLabel, SMSFilePath );

			if(Stat!=0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISMoveVolBlock_MT/ProcessSMSPath",
					"Invalid SMS label length",
					false, null);

				message = "ISMoveVolBlock_MT/ProcessSMSPath : Invalid SMS label length";
				throw new JPISException(-6001, message);
			}

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
			CSMSFileStruct DestFile = new CSMSFileStruct();
			DestFile.m_sFileName = new String(SMSFilePath.value);
			DestFile.m_sVolName = new String(SMSLabel.value);


			// ---------------------------------------------------
			// Connect to remote SMS
			// ---------------------------------------------------
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(hRemoteSMS, SiteAddress, PortId);

			int SMSStat = hRemoteSMS.MoveFile(SrcFile, DestFile);
			if(SMSStat != 0)
			{
				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISMoveVolBlock_MT/MoveFile",
					hRemoteSMS.m_errStr,
					false, null);

				message = "ISMoveVolBlock_MT/MoveFile: " + hRemoteSMS.m_errStr;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
				throw new JPISException(SMSStat, message);
			}

			// ---------------------------------------------------
			// Disconnect from remote SMS host
			// ---------------------------------------------------
			ISDisconnectFromRemoteSMS(hRemoteSMS);
		}
		catch(Exception e)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISMoveVolBlock_MT/Exception",
				e.getMessage(),
				false, null, e);

			message = "ISMoveVolBlock_MT/Exception : " + e.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS(hRemoteSMS);
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISMoveVolBlock_MT/Error",
				er.getMessage(),
				false, null, er);

			message = "ISMoveVolBlock_MT/Error : " + er.getMessage();

			if(hRemoteSMS != null) ISDisconnectFromRemoteSMS(hRemoteSMS);
			throw new JPISException(JtsCode, message);
		}
	}

	/** ****************************************************************** */
	/* RegisterSite */
	/** ****************************************************************** */
	protected static void ISRegisterSite_MT(
		JPISRecoverSite SiteInfo,
		CSMSRqstr HandleToSMS)
	throws JPISException
	{
		byte[] inData = null;
		String message = null;

		try
		{
			// ---------------------------------------------------
			// Create a buffer to write data to site
			// map script-file SMS
			// ---------------------------------------------------
			try
			{
				inData = CPISGeneral.ConvertSiteInfoToByteArray(SiteInfo, "4.0");
				if(Array.getLength(inData) != 194)
				{
					message = "ISRegisterSite_MT/ConvertSiteInfoToByteArray: " +
						"Recovery info data not build properly";

					// ---------------------------------------------------
					// Log the error
					// ---------------------------------------------------
					CPISGeneral.ErrorLog_MT(
						3,
						-6001,
						"ISRegisterSite_MT/ConvertSiteInfoToByteArray",
						message,
						false,
						null);

					throw new JPISException(-6001, message);
				}
				if(Array.getLength(inData) != 89) {}
			}
			catch(IOException ISExcep)
			{
				message = "ISRegisterSite_MT/ConvertSiteInfoToByteArray: " +
					"Exception occured while building recovery info " + ISExcep.getMessage();

				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6012,
					"ISRegisterSite_MT/ConvertSiteInfoToByteArray",
					message,
					false,
					null,
					ISExcep);

				throw new JPISException(-6012, message);
			}

			// ---------------------------------------------------
			// Write site information to SMS
			// ---------------------------------------------------
			JPDBString SiteString = new JPDBString();

			// ---------------------------------------------------
			// Convert the site id to 36 based string
			// ---------------------------------------------------
			try
			{
				CPISGeneral.ConvertTo36(SiteInfo.m_sSiteId, SiteString);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				message = "ISRegisterSite_MT/ConvertTo36: Index out of range during parameter " +
					"conversion for Image File";

				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					3,
					-6012,
					"ISRegisterSite_MT/ConvertTo36",
					message,
					false,
					null,
					e);

				throw new JPISException(-6012, message);
			}

			String RecFileName = new String("Site" + SiteString.value + ".Reg");

			int SMSStat = HandleToSMS.SetSiterecoveryInfo(RecFileName, inData);
			if(SMSStat != 0)
			{
				message = "ISRegisterSite_MT/SetSiterecoveryInfo: " +
					HandleToSMS.m_errStr;

				// ---------------------------------------------------
				// Log the error
				// ---------------------------------------------------
				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISRegisterSite_MT/SetSiterecoveryInfo",
					message,
					false,
					null);

				throw new JPISException(SMSStat, message);
			}
			return;
		}
		catch(Exception e)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISRegisterSite_MT/Exception",
				e.getMessage(),
				false,
				null,
				e);

			message = "ISRegisterSite_MT/Exception : " + e.getMessage();

			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			// ---------------------------------------------------
			// Log the error
			// ---------------------------------------------------
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISRegisterSite_MT/Error",
				er.getMessage(),
				false,
				null,
				er);

			message = "ISRegisterSite_MT/Error : " + er.getMessage();

			throw new JPISException(JtsCode, message);
		}
	}
}
