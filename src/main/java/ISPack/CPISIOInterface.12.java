package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors,JPISConstants,SMSfOpenMode
{

	public static void ISCreateIntermediateVolBlock_MT(short VolumeId,
			short RepSite,  JPISRecoverVolBlock RemoteVolBlockInfo,
			String RemoteSiteAdd, short PortId, int VolBlockId, String Version)
			throws JPISException
		{
			if (CImageServer.DebugLog.isDebugEnabled() == true)
				CImageServer.DebugLog.debug("ISCreateIntermediateVolBlock_MT = " +
					"After entering ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>" + VolumeId +"</VolumeId> <VolBlockId>" +
					VolBlockId  + "</VolBlockId> <SiteId>" +
					RepSite + "</SiteId>");
			CSMSRqstr hRemoteSMS=null;
			String message=null;
			JPDBString ImgFileName=new JPDBString();
			try{
				if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, 
						RepSite, (short)0, (short)0, Version,
						ImgFileName))
				{
					CPISGeneral.ErrorLog_MT(3,
						-6001,"ISCreateIntermediateVolBlock_MT",
						"Conversion failed while building Image File name",
						false,null);
					message="ISCreateIntermediateVolBlock_MT : Conversion failed while building Image File name";
					throw new JPISException(-6001,message);
				}
				JPDBString SMSLabel=new JPDBString();
				JPDBString SMSFilePath=new JPDBString();
				int Stat=CPISGeneral.ProcessSMSPath(RemoteVolBlockInfo.m_strDefVolumePath, SMSLabel, SMSFilePath);
				if(Stat!=0)
				{
					CPISGeneral.ErrorLog_MT(3,
						-6001,"ISCreateIntermediateVolBlock_MT",
						"Invalid SMS label length",false,null);
					message="ISCreateIntermediateVolBlock_MT : Invalid SMS label length";
					throw new JPISException(-6001,message);
				}
				SMSFilePath.value=SMSFilePath.value.concat(ImgFileName.value);
				byte[] inData=null;
				try{
					inData=CPISGeneral.ConvertVolBlockInfoToByteArray(RemoteVolBlockInfo, Version);
					if(Array.getLength((Object)inData)!=433)
					{
						CPISGeneral.ErrorLog_MT(3,
							-6001,"ISCreateIntermediateVolBlock_MT/ConvertVolBlockInfoToByteArray",
							"Recovery info data not build properly",false,null);
						message="ISCreateIntermediateVolBlock_MT/ConvertVolBlockInfoToByteArray : Recovery info data not build properly";
						throw new JPISException(-6001,message);
					}
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT(3,
						-6012,"ISCreateIntermediateVolBlock_MT/ConvertVolBlockInfoToByteArray",
						"Exception occured while building recovery info data "+ISExcep.getMessage(),false,null,ISExcep);
					message="ISCreateIntermediateVolBlock_MT/ConvertVolBlockInfoToByteArray : Exception occured while building recovery info data "+ISExcep.getMessage();
					throw new JPISException(-6012,message);
				}
				if (CImageServer.DebugLog.isDebugEnabled() == true)
					CImageServer.DebugLog.debug("ISCreateIntermediateVolBlock_MT = " +
						"After ConvertVolBlockInfoToByteArray:\r\n\t<VolumeId>" + VolumeId +"</VolumeId> <VolBlockId>" +
						VolBlockId  + "</VolBlockId> <SiteId>" +
						RepSite + "</SiteId>");
				CSMSFileStruct SMSImgFile=new CSMSFileStruct();
				SMSImgFile.SetAllAttributes(SMSFilePath.value,SMSLabel.value,
						65536,0,433);
				hRemoteSMS=new CSMSRqstr();
				ISConnectToRemoteSMS_MT(hRemoteSMS,RemoteSiteAdd,PortId,false,null);
				if (CImageServer.DebugLog.isDebugEnabled() == true)
					CImageServer.DebugLog.debug("ISCreateIntermediateVolBlock_MT = " +
						"After connecting SMS and before writefile:\r\n\t<VolumeId>" + VolumeId +"</VolumeId> <VolBlockId>" +
						VolBlockId  + "</VolBlockId> <SiteId>" +
						RepSite + "</SiteId>");
				int SMSStat=hRemoteSMS.WriteFile(SMSImgFile,inData);
				if(SMSStat!=0)
				{
					if (CImageServer.DebugLog.isDebugEnabled() == true)
						CImageServer.DebugLog.debug("ISCreateIntermediateVolBlock_MT = " +
							"WriteFile failed:\r\n\t<VolumeId>" + VolumeId +"</VolumeId> <VolBlockId>" +
							VolBlockId  + "</VolBlockId> <SiteId>" +
							RepSite + "</SiteId> <SMSStat>" +
							SMSStat+"</SMSStat>");
					switch(SMSStat)
					{
					case 80:
						// retry the write with a different open mode
						SMSImgFile.m_nOpenMode=196609;
						SMSStat=hRemoteSMS.WriteFile(SMSImgFile,inData);
						if(SMSStat!=0)
						{
							String mess=new String(hRemoteSMS.m_errStr);
						    ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
						    CPISGeneral.ErrorLog_MT(1,
            					SMSStat,"ISCreateIntermediateVolBlock_MT/WriteFile",
            					mess,false,null);
                            message="ISCreateIntermediateVolBlock_MT/WriteFile : "+mess;
                            throw new JPISException(SMSStat,message);
						}
						break;
					default:
						String mess=new String(hRemoteSMS.m_errStr);
						ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
						CPISGeneral.ErrorLog_MT(1,
            				SMSStat,"ISCreateIntermediateVolBlock_MT/WriteFile",
            				mess,false,null);
                        message="ISCreateIntermediateVolBlock_MT/WriteFile : "+mess;
                        throw new JPISException(SMSStat,message);
					}
				}
				if (CImageServer.DebugLog.isDebugEnabled() == true)
					CImageServer.DebugLog.debug("ISCreateIntermediateVolBlock_MT = " +
						"After writefile:\r\n\t<VolumeId>" + VolumeId +"</VolumeId> <VolBlockId>" +
						VolBlockId  + "</VolBlockId> <SiteId>" +
						RepSite + "</SiteId>");
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
				if (CImageServer.DebugLog.isDebugEnabled() == true)
					CImageServer.DebugLog.debug("ISCreateIntermediateVolBlock_MT = " +
						"Before returning from ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>" + VolumeId +"</VolumeId> <VolBlockId>" +
						VolBlockId  + "</VolBlockId> <SiteId>" +
						RepSite + "</SiteId>");
				return;
			}catch(Exception e)
			{
				int JtsCode=-1000;
				CPISGeneral.ErrorLog_MT(-1000,
					JtsCode,"ISCreateIntermediateVolBlock_MT/Exception",
					e.getMessage(),false,null,e);
				message="ISCreateIntermediateVolBlock_MT/Exception : "+ e.getMessage();
				if(hRemoteSMS!=null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
				throw new JPISException(JtsCode,message);
			}
			catch(Error er)
			{
				int JtsCode=-1000;
				CPISGeneral.ErrorLog_MT(-1000,
					JtsCode,"ISCreateIntermediateVolBlock_MT/Error",
					er.getMessage(),false,null,er);
				message="ISCreateIntermediateVolBlock_MT/Error : "+ er.getMessage();
				if(hRemoteSMS!=null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
				throw new JPISException(JtsCode,message);
			}
		}

	protected void ISAddDoc1_MT(short VolumeId, short HomeSite,
		int VolBlockId, String VolBlockPath,
		JPISRecoverDoc DocInfo, JPDBRecoverDocData DocDBInfo,
		String FileName, int DocOffset,
		String HomeAdd, short HomePort, String Version)
		throws JPISException
	{
		CSMSRqstr hRemoteSMS=null;
		String message=null;
		JPDBString ImgFileName=new JPDBString();
		
			try
			{
			if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, 
				HomeSite, (short)0, (short)0, Version,
				ImgFileName))
			{
				CPISGeneral.ErrorLog_MT(3,
					-6001,"ISAddDoc1_MT",
					"Conversion failed while building Image File name",
					false,null);
				message="ISAddDoc1_MT : Conversion failed while building Image File name";
				throw new JPISException(-6001,message);
			}

			JPDBString SMSLabel=new JPDBString();
			JPDBString SMSFilePath=new JPDBString();

			int Stat=CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);
			if(Stat!=0)
			{
				CPISGeneral.ErrorLog_MT(3,
					-6001,"ISAddDoc1_MT",
					"Invalid SMS label length",false,null);
				message="ISAddDoc1_MT : Invalid SMS label length";
				throw new JPISException(-6001,message);
			}

			SMSFilePath.value=SMSFilePath.value.concat(ImgFileName.value);

			int lWriteOffset=DocOffset;
			int lDocSize=DocInfo.m_nDocSize;
			int lRecoverSize=965;
			byte[] recData=null;

			try{
				recData=CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo, DocDBInfo);
				if(Array.getLength((Object)recData)!=lRecoverSize)
				{
					CPISGeneral.ErrorLog_MT(3,
						-6001,"ISAddDoc1_MT",
						"Recovery info data not build properly",false,null);
					message="ISAddDoc1_MT : Recovery info data not build properly";
					throw new JPISException(-6001,message);
				}
			}
			catch(IOException ISExcep)
			{
				CPISGeneral.ErrorLog_MT(3,
					-6012,"ISAddDoc1_MT",
					"Exception occured while building recovery info data "+ISExcep.getMessage(),false,null,ISExcep);
				message="ISAddDoc1_MT : Exception occured while building recovery info data "+ISExcep.getMessage();
				throw new JPISException(-6012,message);
			}
			catch(NullPointerException e)
			{
				CPISGeneral.ErrorLog_MT(3,
					-6020,"ISAddDoc1_MT",
					"Null values while parsing recovery info",false,null,e);
				message="ISAddDoc1_MT : Null values while parsing recovery info";
				throw new JPISException(-6020,message);
			}

			FileInputStream freadStream=null;
			File hFile=new File(FileName);
			try
			{
				freadStream=new FileInputStream(hFile);
			}
			catch(FileNotFoundException ISExcep)
			{
				CPISGeneral.ErrorLog_MT(4,
					-7000,"ISAddDoc1_MT",
					"File not found "+FileName+" "+ISExcep.getMessage(),false,null,ISExcep);
				message="ISAddDoc1_MT : File not found "+FileName+" "+ISExcep.getMessage();
				throw new JPISException(-7000,message);
			}

			if(lDocSize!=hFile.length())
			{
				CPISGeneral.ErrorLog_MT(4,
					-7000,"ISAddDoc1_MT",
					"Size of File to be added has been changed during operation "+FileName,
					false,null);
				message="ISAddDoc1_MT : Size of File to be added has been changed during operation "+FileName;
				throw new JPISException(-7000,message);
			}

			CSMSFileStruct SMSFile=new CSMSFileStruct();
			SMSFile.SetFileAttributes(SMSFilePath.value,
					SMSLabel.value,196610);

			hRemoteSMS=new CSMSRqstr();
			ISConnectToRemoteSMS_MT(hRemoteSMS,HomeAdd,HomePort,false,null);

			// document data follows the recovery info block
			lWriteOffset+=lRecoverSize;
			byte inData[]=null;
			int lStat;
			int SMSStat;

			while(lDocSize>=634880)
			{
				try
				{
					inData=new byte[634880];
					lStat=readDataFromFile(freadStream,inData);
					if(lStat!=634880)
					{
						ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
						CPISGeneral.ErrorLog_MT(4,
							-7000,"ISAddDoc1_MT",
							"Unable to read data from the File "+FileName,
							false,null);
						freadStream.close();
						message="ISAddDoc1_MT : Unable to read data from the File "+FileName;
						throw new JPISException(-7000,message);
					}
					SMSFile.m_nOffset=lWriteOffset;
					SMSFile.m_nSize=634880;
					SMSStat=hRemoteSMS.WriteFile(SMSFile,inData);
                    if(SMSStat!=0)
                    {
					String mess=new String(hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
					CPISGeneral.ErrorLog_MT(1,
						SMSStat,"ISAddDoc1_MT/WriteFile",
						mess,false,null);
					freadStream.close();
					message="ISAddDoc1_MT : "+mess;
					throw new JPISException(SMSStat,message);
				}
					lWriteOffset+=634880;
					lDocSize-=634880;
				}
				catch(IOException ISExcep)
				{
					ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
					CPISGeneral.ErrorLog_MT(4,
						-6012,"ISAddDoc1_MT",
						"Exception occured while reading from the file "+
						FileName+" "+ISExcep.getMessage(),false,null,ISExcep);
					message="ISAddDoc1_MT : Exception occured while reading from the file "+FileName+" "+ISExcep.getMessage();
					throw new JPISException(-6012,message);
				}
			}
			if((lDocSize>0) && (lDocSize<634880))
			{
				inData=new byte[lDocSize];
				try
				{
					lStat=readDataFromFile(freadStream,inData);
					if(lStat!=lDocSize)
					{
						ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
						CPISGeneral.ErrorLog_MT(4,
							-7000,"ISAddDoc1_MT",
							"Unable to read data from the File "+FileName,
							false,null);
						freadStream.close();
						message="ISAddDoc1_MT : Unable to read data from the File "+FileName;
						throw new JPISException(-7000,message);
					}
					SMSFile.m_nOffset=lWriteOffset;
					SMSFile.m_nSize=lDocSize;
					SMSStat=hRemoteSMS.WriteFile(SMSFile,inData);
					if(SMSStat!=0)
					{
						String mess=new String(hRemoteSMS.m_errStr);
						ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
						CPISGeneral.ErrorLog_MT(1,
							SMSStat,"ISAddDoc1_MT/WriteFile",
							mess,false,null);
						freadStream.close();
						message="ISAddDoc1_MT : "+mess;
						throw new JPISException(SMSStat,message);
					}
				}
				catch(IOException ISExcep)
				{
					ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
					CPISGeneral.ErrorLog_MT(4,
						-6012,"ISAddDoc1_MT",
						"Exception occured while reading from the file "+
						FileName+" "+ISExcep.getMessage(),false,null,ISExcep);
					message="ISAddDoc1_MT : Exception occured while reading from the file "+FileName+" "+ISExcep.getMessage();
					throw new JPISException(-6012,message);
				}
			}

			// recovery info is written last, at the start of the document
			SMSFile.m_nOffset=DocOffset;
			SMSFile.m_nSize=lRecoverSize;
			SMSStat=hRemoteSMS.WriteFile(SMSFile,recData);
			if(SMSStat!=0)
			{
				String mess=new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
				CPISGeneral.ErrorLog_MT(1,
					SMSStat,"ISAddDoc1_MT/WriteFile",
					mess,false,null);
				message="ISAddDoc1_MT/WriteFile : "+mess;
				throw new JPISException(SMSStat,message);
			}
			ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			try
			{
				freadStream.close();
			}
			catch(IOException ISExcep)
			{
				CPISGeneral.ErrorLog_MT(4,
					-6012,"ISAddDoc1_MT",
					"Exception occured while closing the file "+
					FileName+" "+ISExcep.getMessage(),false,null,ISExcep);
				message="ISAddDoc1_MT : Exception occured while closing the file "+FileName+" "+ISExcep.getMessage();
				throw new JPISException(-6012,message);
			}
			return;
		}catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,
				JtsCode,"ISAddDoc1_MT/Exception",
				e.getMessage(),false,null,e);
			message="ISAddDoc1_MT/Exception : "+ e.getMessage();
			if(hRemoteSMS!=null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode,message);
		}
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,
				JtsCode,"ISAddDoc1_MT/Error",
				er.getMessage(),false,null,er);
			message="ISAddDoc1_MT/Error : "+er.getMessage();
			if(hRemoteSMS!=null) ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null);
			throw new JPISException(JtsCode,message);
		}
	}
}
