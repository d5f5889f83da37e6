package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.DataObject.JPDBISDoc;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode
{

	protected static void ISChangeReplicateType_MT
	(
		short						VolumeId,
		int							VolBlockId,
		short						SiteId,
		String						VolBlockPath,
		String						SiteAddress,
		short						PortId,
		char						NewReplicateType,
		CSMSRqstr					handleToSMS,
		String						Version
	) throws JPISException
	{
		JPDBString				ImgFileName	= new JPDBString();

		String message	= null;

		try
		{
			//Build the file name
			if
			(
				!CPISGeneral.BuildImageFileName
				(
					VolumeId,
					VolBlockId,
					SiteId,
					(short)0,
					(short)0,				//DiskId
					Version,
					ImgFileName
				)
			)
			{
				CPISGeneral.ErrorLog_MT
				(
					3,
					-6001,
					"ISChangeReplicateType_MT",
					"Conversion failed while building Image File name",
					false,
					null
				);
				throw new JPISException
				(
					-6001,
					"ISChangeReplicateType_MT: " +
					"Conversion failed while building Image File name"
				);
			}
			JPDBString	SMSLabel	= new JPDBString();
			JPDBString SMSFilePath	= new JPDBString();
			int	Stat 				= CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);
			if(Stat!=0)
			{
				CPISGeneral.ErrorLog_MT
				(
					3,
					-6001,
					"ISChangeReplicateType_MT",
					"Invalid SMS label length",
					false,
					null
				);
				throw new JPISException
				(
					-6001,
					"ISChangeReplicateType_MT: " + "Invalid SMS label length"
				);
			}
			int		SMSStat;
			short   VolBlockHeader;
			if(Version.trim().equals("3.0"))
				VolBlockHeader = 112;
			else if ((Version.trim()).equals("3.5")||(Version.trim()).equals("4.0"))
				VolBlockHeader = 433;
			else
				VolBlockHeader=0;  // no header for other versions such as 2.0

			
			// To concatenate path and filenames for retrieving file sizes

			SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

			//............................................................................................
			//Get recovery information from start of the image file
			
			CSMSFileStruct			SMSFile		= new CSMSFileStruct();
			//set file attributes here for further processing
			SMSFile.SetAllAttributes
			(
				SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);	

			if (!Version.trim().equals("2.0"))    
			{
				// to skip this for version 2.0

				byte[]					outData = new byte[VolBlockHeader];
				SMSStat = handleToSMS.ReadFile
				(SMSFile,						//FileAttributes of file to be read
					outData						//Data read from file
				);
				 
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISChangeReplicateType_MT/ReadFile",
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISChangeReplicateType_MT/ReadFile: " +
						handleToSMS.m_errStr
					);
				}
				JPISRecoverVolBlock	VolBlkInfo	= new JPISRecoverVolBlock();
				
				try
				{	//Convert byte array to VolumeBlock recovery information
				   CPISGeneral.ConvertByteArrayToVolBlockInfo(outData,VolBlkInfo,Version);
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT
					(
						3,
						-6012,
						"ISChangeReplicateType_MT/ConvertByteArrayToVolBlockInfo",
						"Exception occured while preparing VolBlock info " +
						ISExcep.getMessage(),
						false,
						null,
						ISExcep
					);
					throw new JPISException
					(
						-6012,
						"ISChangeReplicateType_MT/ConvertByteArrayToVolBlockInfo: " +
						"Exception occured while preparing VolBlock info " +
						ISExcep.getMessage()
					);
				}

				VolBlkInfo.m_cReplicateType	= NewReplicateType;
				
				//set file attributes here for further processing
				SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0,VolBlockHeader);	
				byte[]	inData;
				try
				{
					//Write recovery information back to the start of the file
					 inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo,Version);
					if(java.lang.reflect.Array.getLength(inData)!=VolBlockHeader)
					{
						CPISGeneral.ErrorLog_MT
						(
							3,
							-6001,
							"ISChangeReplicateType_MT/ConvertVolBlockInfoToByteArray",
							"Recovery info data not build properly",
							false,
							null
						);
						throw new JPISException
						(
							-6001,
							"ISChangeReplicateType_MT/ConvertVolBlockInfoToByteArray : " + "Recovery info data not build properly"
						);
					}
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT
					(
						3,
						-6012,
						"ISChangeReplicateType_MT/ConvertVolBlockInfoToByteArray",
						"Exception occured while preparing recovery info data " +
						ISExcep.getMessage(),
						false,
						null,
						ISExcep
					);
					throw new JPISException
					(
						-6012,
						"ISChangeReplicateType_MT/ConvertVolBlockInfoToByteArray : " +
						"Exception occured while preparing recovery info data " +
						ISExcep.getMessage()
					);
				}
				SMSStat = handleToSMS.WriteFile
				(
					SMSFile,						//FileAttributes of file to be written
					inData							//Data to be Written in file
				);
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISChangeReplicateType_MT/WriteFile",
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISChangeReplicateType_MT/WriteFile : " +
						handleToSMS.m_errStr
					);
				}
			} //if version is not 2.0
				
			return;
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISChangeReplicateType_MT/Exception",
				e.getMessage(),
				false,
				null,
				e
			);
			message = "ISChangeReplicateType_MT/Exception : " + e.getMessage();
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISChangeReplicateType_MT/Error",
				er.getMessage(),
				false,
				null,
				er
			);
			message = "ISChangeReplicateType_MT/Error : " + er.getMessage();
			throw new JPISException(JtsCode, message);
		}
	}
	
	protected static void ISCompactVolumeBlock_MT
	(
		short						VolumeId,
		short						SiteId,
		int							VolBlockId,
		String						VolBlockPath,
		JPDBISDoc					DocList[],
		CSMSRqstr					handleToSMS,
		JPDBString					ImgFileName,
		JPDBString					SMSLabel,
		JPDBString					SMSPath,
		short						DocHeader,
		short						VolBlockHeader,
		short						OldVolumeId,
		short						DiskId,
		String						Version
	) throws JPISException
	{

		boolean			lastDoc = false;
		String message	= null;
		try
		{ 
			//Build the file name
			if
			(
				!CPISGeneral.BuildImageFileName
				(
					VolumeId,
					VolBlockId,
					SiteId,
					OldVolumeId,
					DiskId,
					Version,
					ImgFileName
				)
			)
			{
				CPISGeneral.ErrorLog_MT
				(
					3,
					-6001,
					"ISCompactVolumeBlock_MT/BuildImageFileName",
					"Conversion failed while building Image File Name",
					false,
					null
				);
				throw new JPISException
				(
					-6001,
					"ISCompactVolumeBlock_MT/BuildImageFileName : " + "Conversion failed while building Image File Name"
				);
			}
			JPDBString SMSFilePath	= new JPDBString();
			int	Stat 				= CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);
			if(Stat!=0)
			{
				CPISGeneral.ErrorLog_MT
				(
					3,
					-6001,
					"ISCompactVolumeBlock_MT/ProcessSMSPath",
					"Invalid SMS label length",
					false,
					null
				);
				throw new JPISException
				(
					-6001,
					"ISCompactVolumeBlock_MT/ProcessSMSPath : " + "Invalid SMS label length"
				);
			}
			//Keep the original SMS path of the image
			
			SMSPath.value		= new String(SMSFilePath.value);
			JPDBString TempImgFilePath	= new JPDBString();
			TempImgFilePath.value		= new String(SMSFilePath.value);	

			SMSFilePath.value	= SMSFilePath.value.concat(ImgFileName.value);
			String TempFileName	= new String(ImgFileName.value);
			char[] arrImgFile	= TempFileName.toCharArray();
			
			arrImgFile[0] = 'T';
			arrImgFile[1] = 'T';
			TempFileName = new String(arrImgFile);	

			TempImgFilePath.value	= TempImgFilePath.value.concat(TempFileName);
			CSMSFileStruct	SMSSrcImgFile  = new CSMSFileStruct();
			CSMSFileStruct  SMSDestImgFile = new CSMSFileStruct();
			//Write position in the temporary image file
			int		OffsetInDest	= 0;
				
			SMSSrcImgFile.SetAllAttributes
			(
				SMSFilePath.value, SMSLabel.value, 196609,
				0, VolBlockHeader
			);

			SMSDestImgFile.SetAllAttributes
			(
				TempImgFilePath.value, SMSLabel.value, 131074,
				OffsetInDest, VolBlockHeader
			);
				
			JPDBInteger ImgFileSize = new JPDBInteger();

			int SMSStat = handleToSMS.GetFileSize
			(
				SMSSrcImgFile,					//[I] File attributes
				ImgFileSize							//[O] File size
			);
			if (SMSStat != 0)
			{
				CPISGeneral.ErrorLog_MT
				(
					1,
					SMSStat,
					"ISCompactVolumeBlock_MT/GetFileSize",
					handleToSMS.m_errStr,
					false,
					null
				);
				throw new JPISException
				(
					SMSStat,
					"ISCompactVolumeBlock_MT/GetFileSize : " + handleToSMS.m_errStr
				);
			}
			
			//..............................................................................................
			//Read recovery information and write it to newly created Image file
			
			//reading the volume block header i.e. recovery information only
			byte[]  outData=new byte[VolBlockHeader];
			        
			SMSStat = handleToSMS.ReadFile
			(	SMSSrcImgFile,						//FileAttributes of file to be read
				outData	//Data read from file
			);

			if (SMSStat != 0)
			{
				CPISGeneral.ErrorLog_MT
				(
					1,
					SMSStat,
					"ISCompactVolumeBlock_MT/ReadFile",
					handleToSMS.m_errStr,
					false,
					null
				);
				throw new JPISException
				(
					SMSStat,
					"ISCompactVolumeBlock_MT/ReadFile : " + handleToSMS.m_errStr
				);
			}
			//writing the volume block header i.e. recovery information only
			 
			SMSStat = handleToSMS.WriteFile
			(	SMSDestImgFile,						//FileAttributes of file to be written
				outData  			// byte array containing the data to be written
				);
			
			if (SMSStat != 0)
			{
				CPISGeneral.ErrorLog_MT
				(
					1,
					SMSStat,
					"ISCompactVolumeBlock_MT/WriteFile",
					handleToSMS.m_errStr,
					false,
					null
				);
				throw new JPISException
				(
					SMSStat,
					"ISCompactVolumeBlock_MT/WriteFile : " + handleToSMS.m_errStr
				);
			}
				
			
			OffsetInDest += VolBlockHeader;
				
			SMSSrcImgFile.SetFileAttributes
			(
				SMSFilePath.value, SMSLabel.value,
				196609
			);

			SMSDestImgFile.SetFileAttributes
			(
				TempImgFilePath.value, SMSLabel.value,
				196610
			);
			//..............................................................................................
			//..............................................................................................
			//Scan through the DocList and copy contiguous runs of documents

			int	NoOfDocsInBlock	= Array.getLength(DocList);
			int baseDocIndex = 0;
			int WriteSize = 0;

			for (int i=0; i < NoOfDocsInBlock; i++)
			{
				if( (DocList[i].m_nVolBlockOffset + DocList[i].m_nDocSize + DocHeader) > ImgFileSize.value )
				{
					break;
				}

				if (DocList[i].m_nVolBlockOffset == (WriteSize + DocList[baseDocIndex].m_nVolBlockOffset))
				{
					WriteSize += (DocList[i].m_nDocSize + DocHeader);
					if (i < (NoOfDocsInBlock -1) )
						continue;
					else lastDoc = true;
				}
				SMSSrcImgFile.m_nOffset	= DocList[baseDocIndex].m_nVolBlockOffset;
				SMSSrcImgFile.m_nSize	= WriteSize;
				SMSDestImgFile.m_nSize  = WriteSize;
				SMSDestImgFile.m_nOffset= OffsetInDest;
					
				SMSStat = handleToSMS.CopyFileChunk
				(
					SMSSrcImgFile,
					SMSDestImgFile
				);
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISCompactVolumeBlock_MT/CopyFileChunk",
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISCompactVolumeBlock_MT/CopyFileChunk : " + handleToSMS.m_errStr
					);
				}
				OffsetInDest += WriteSize;
				WriteSize = DocList[i].m_nDocSize + DocHeader;
				baseDocIndex = i;
				if ((i == (NoOfDocsInBlock-1)) && (lastDoc == false))
				{
					SMSSrcImgFile.m_nOffset	= DocList[baseDocIndex].m_nVolBlockOffset;
					SMSSrcImgFile.m_nSize	= WriteSize;
					SMSDestImgFile.m_nSize  = WriteSize;
					SMSDestImgFile.m_nOffset= OffsetInDest;
						
					SMSStat = handleToSMS.CopyFileChunk
					(
						SMSSrcImgFile,
						SMSDestImgFile
					);
					if (SMSStat != 0)
					{
						CPISGeneral.ErrorLog_MT
						(
							1,
							SMSStat,
							"ISCompactVolumeBlock_MT/CopyFileChunk",
							handleToSMS.m_errStr,
							false,
							null
						);
						throw new JPISException
						(
							SMSStat,
							"ISCompactVolumeBlock_MT/CopyFileChunk : " + handleToSMS.m_errStr
						);
					}			
					lastDoc=true;
				}
			}
			//Nothing is left to copy for an empty document list
			if(lastDoc ==false && NoOfDocsInBlock > 0)
			{
				SMSSrcImgFile.m_nOffset	= DocList[baseDocIndex].m_nVolBlockOffset;
				SMSSrcImgFile.m_nSize	= WriteSize;
				SMSDestImgFile.m_nSize  = WriteSize;
				SMSDestImgFile.m_nOffset= OffsetInDest;
					
				SMSStat = handleToSMS.CopyFileChunk
				(
					SMSSrcImgFile,
					SMSDestImgFile
				);
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISCompactVolumeBlock_MT/CopyFileChunk",
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISCompactVolumeBlock_MT/CopyFileChunk : " + handleToSMS.m_errStr
					);
				}
			}
			return;
		}
		catch(Exception e)
		{
			int JtsCode	= -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISCompactVolumeBlock_MT/Exception",
				e.getMessage(),
				false,
				null,
				e
			);
			message = "ISCompactVolumeBlock_MT/Exception : " + e.getMessage();
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISCompactVolumeBlock_MT/Error",
				er.getMessage(),
				false,
				null,
				er
			);
			message = "ISCompactVolumeBlock_MT/Error : " + er.getMessage();
			throw new JPISException(JtsCode, message);
		}
	}

	protected static void ISDeleteImgFile_MT
	(
		String						SMSLabel,
		String						SMSPath,
		String						FileName,
		char						fileFlag,
		CSMSRqstr					handleToSMS
	) throws JPISException
	{
		
		String message	= null;

		try
		{
			String TempFileName = new String(FileName);
			char[] arrTemp		= TempFileName.toCharArray();
			arrTemp[0] = 'T';
			arrTemp[1] = 'T';
			TempFileName = new String(arrTemp);

			CSMSFileStruct OrgFile	= new CSMSFileStruct();
			OrgFile.m_sFileName		= new String(SMSPath);
			OrgFile.m_sVolName		= new String(SMSLabel);
			OrgFile.m_sFileName		= OrgFile.m_sFileName.concat(FileName);

			CSMSFileStruct TmpFile	= new CSMSFileStruct();
			TmpFile.m_sFileName		= new String(SMSPath);
			TmpFile.m_sVolName		= new String(SMSLabel);
			TmpFile.m_sFileName		= TmpFile.m_sFileName.concat(TempFileName);

			JPDBInteger lVolBlockId = new JPDBInteger();
	    	try
			{
				if(FileName.length() == 12)
					CPISGeneral.ConvertTo10(FileName.substring(5, 8), lVolBlockId);
				else
					CPISGeneral.ConvertTo10(FileName.substring(5, 11), lVolBlockId);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				CPISGeneral.ErrorLog_MT
				(
					3,
					-6001,
					"ISDeleteImgFile_MT/ConvertTo10",
					"Conversion failed while getting index from Image File",
					false,
					null,
					e
				);
				throw new JPISException
				(
					-6001,
					"ISDeleteImgFile_MT/ConvertTo10 : " +
					"Conversion failed while getting index from Image File"
				);
			}
			int SMSStat;
			
			if(fileFlag=='O')
			{  
				SMSStat = handleToSMS.DeleteFile(OrgFile);
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISDeleteImgFile_MT/DeleteFile" +
						"\nFatal Error : Manual intervention required " +
						"-> Original Image File not deleted for VolBlockId = " +
						lVolBlockId.value,
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISDeleteImgFile_MT/DeleteFile" +
						"\nFatal Error : Manual intervention required " + 
						"-> Original Image File not deleted for VolBlockId = " +
						lVolBlockId.value + " " +
						handleToSMS.m_errStr
					);
				}
				SMSStat = handleToSMS.MoveFile(TmpFile, OrgFile);
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISDeleteImgFile_MT/MoveFile" +
						"\nFatal Error : Manual intervention required " +
						"-> Temporary Image File not renamed for VolBlockId = " +
						lVolBlockId.value,
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISDeleteImgFile_MT/MoveFile" + "\nFatal Error : Manual intervention required " +
						"-> Temporary Image File not renamed for VolBlockId = " +
						lVolBlockId.value + " " +
						handleToSMS.m_errStr
					);
				}
			}
			if(fileFlag=='T')
			{
				SMSStat = handleToSMS.DeleteFile(TmpFile);
				if (SMSStat != 0)
				{
					CPISGeneral.ErrorLog_MT
					(
						1,
						SMSStat,
						"ISDeleteImgFile_MT/DeleteFile" +
						"\nError : Unnecessary media space used " +
						"-> Temporary Image File not deleted for VolBlockId = " +
						lVolBlockId.value,
						handleToSMS.m_errStr,
						false,
						null
					);
					throw new JPISException
					(
						SMSStat,
						"ISDeleteImgFile_MT/DeleteFile" +
						"\nError : Unnecessary media space used " +
						"-> Temporary Image File not deleted for VolBlockId = " +
						lVolBlockId.value + " " +
						handleToSMS.m_errStr
					);
				}
			}
			return;
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISDeleteImgFile_MT/Exception",
				e.getMessage(),
				false,
				null,
				e
			);
			message = "ISDeleteImgFile_MT/Exception : " + e.getMessage();
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISDeleteImgFile_MT/Error",
				er.getMessage(),
				false,
				null,
				er
			);
			message = "ISDeleteImgFile_MT/Error : " + er.getMessage();
			throw new JPISException(JtsCode, message);
		}
	}

	public static int readDataFromFile(FileInputStream freadStream, byte[] inData) throws java.io.IOException
	{
		int NoOfBytesRead = 0;
		int TotalNoOfBytesRead = 0;

		while(TotalNoOfBytesRead < inData.length)
		{
			NoOfBytesRead = freadStream.read(inData, TotalNoOfBytesRead, (inData.length - TotalNoOfBytesRead));
			if(NoOfBytesRead >0)
				TotalNoOfBytesRead += NoOfBytesRead;
			else
				break;
		}
		return TotalNoOfBytesRead;
	}

	public static void ISGetIniDetails_MT
	(
		short						SiteId,
		String						SiteAddress,			//Address of remote site
		short						PortId,
		JPDBString					IniDetails
	) throws JPISException
	{
		CSMSRqstr 			hRemoteSMS = new CSMSRqstr();
		String message		= null;

		try
		{
			ISConnectToRemoteSMS_MT
			(
				hRemoteSMS,
				SiteAddress,
				PortId,
				false,	//No replication log
				null
			);
			
			int SMSStat = hRemoteSMS.GetServerIni(IniDetails);
			if (SMSStat != 0)
			{
				String mess = hRemoteSMS.m_errStr;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
				CPISGeneral.ErrorLog_MT
				(
					1,
					SMSStat,
					"ISGetIniDetails_MT/GetServerIni",
					mess,
					false,
					null
				);
				throw new JPISException(SMSStat, mess);
			}

			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISGetIniDetails_MT/Exception",
				e.getMessage(),
				false,
				null,
				e
			);
			message = "ISGetIniDetails_MT/Exception : " + e.getMessage();
			
			if(hRemoteSMS != null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT
			(
				-1000,
				JtsCode,
				"ISGetIniDetails_MT/Error",
				er.getMessage(),
				false,
				null,
				er
			);
			message = "ISGetIniDetails_MT/Error : " + er.getMessage();
			if(hRemoteSMS != null)
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

			throw new JPISException(JtsCode, message);
		}
	}

}
