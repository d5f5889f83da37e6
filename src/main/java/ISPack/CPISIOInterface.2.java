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
import java.io.IOException;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode
{
	protected static void ISCompactVolumeBlock(short VolumeId, short SiteId, int VolBlockId, String VolBlockPath, JPDBISDoc[] arrStDocParamObj, CSMSRqstr handleToSMS, JPDBString ImgFileName, JPDBString SMSLabel, JPDBString SMSPath, short DocHeader, short VolBlockHeader, short OldVolumeId, short DiskId, String Version) throws JPISException
	{
		boolean lastDoc = false;
		
		int OffsetInDest = 0;
		
		if( !CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, OldVolumeId, DiskId, Version, ImgFileName) )
		{
			CPISGeneral.ErrorLog(3, -6001, "ISCompactVolumeBlock/BuildImageFileName", "Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}
		
		//Compute the SMS label and file path from VolumeBlockPath		
		JPDBString	SMSFilePath = new JPDBString();
		int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);
		if( Stat != 0 )
		{
			CPISGeneral.ErrorLog(3, -6001, "ISCompactVolumeBlock/ProcessSMSPath","Invalid SMS label length");
			throw CImageServer.oExcep;
		}

		SMSPath.value = new String(SMSFilePath.value);		//SMS path without file name for destination
		JPDBString TempImgFilePath =  new JPDBString();		//path for destVolBlk file
		TempImgFilePath.value = new String(SMSFilePath.value) ;
				
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);	//SMS full path for Image file from current VolBlk
		String 	TempFileName = new String(ImgFileName.value);
		char[]	arrImgFile = TempFileName.toCharArray();
		
		arrImgFile[0] = 'T';
		arrImgFile[1] = 'T';

		TempFileName = new String(arrImgFile);
		TempImgFilePath.value = TempImgFilePath.value.concat(TempFileName);	//SMS path for temp file

		CSMSFileStruct 	SMSSrcImgFile = new CSMSFileStruct();
		CSMSFileStruct 	SMSDestImgFile = new CSMSFileStruct();	

		SMSSrcImgFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
		SMSDestImgFile.SetAllAttributes(TempImgFilePath.value, SMSLabel.value, 131074, OffsetInDest, VolBlockHeader);

		JPDBInteger ImgFileSize = new JPDBInteger();
		
		int SMSStat = handleToSMS.GetFileSize(SMSSrcImgFile, ImgFileSize);
		if ( SMSStat != 0 )
		{				
			CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/GetFileSize", handleToSMS.m_errStr);
			throw CImageServer.oExcep;
		}

		byte[] outData =new byte[VolBlockHeader];

		SMSStat = handleToSMS.ReadFile(SMSSrcImgFile, outData);
		if( SMSStat != 0 )
		{
			CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/ReadFile", handleToSMS.m_errStr);
			throw CImageServer.oExcep;
		}

		SMSStat = handleToSMS.WriteFile(SMSDestImgFile, outData);
		if( SMSStat != 0 )
		{	
			CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/WriteFile", handleToSMS.m_errStr);
			throw CImageServer.oExcep;
		}

		OffsetInDest += VolBlockHeader;
		SMSSrcImgFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value, 196609);
		SMSDestImgFile.SetFileAttributes(TempImgFilePath.value, SMSLabel.value, 196610);		
		
		int NoOfDocsInBlock = Array.getLength(arrStDocParamObj);
		int i=0;
		int baseDocIndex=0; 
		int WriteSize=0;

		while(i < NoOfDocsInBlock )
		{
			/*	If this document lies beyond the end of the image file, write the pending 
				chunk (unless already written) and break out of loop*/			
			if(arrStDocParamObj[i].m_nVolBlockOffset + arrStDocParamObj[i].m_nDocSize + DocHeader > ImgFileSize.value )
			{
				if(lastDoc)				
					break;
				else
				{
					SMSSrcImgFile.m_nOffset = arrStDocParamObj[baseDocIndex].m_nVolBlockOffset;
					SMSSrcImgFile.m_nSize = WriteSize;
					SMSDestImgFile.m_nSize = WriteSize;
					SMSDestImgFile.m_nOffset = OffsetInDest;
					SMSStat = handleToSMS.CopyFileChunk(SMSSrcImgFile, SMSDestImgFile);
					if ( SMSStat != 0 )
					{
						CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/CopyFileChunk", handleToSMS.m_errStr);
						throw CImageServer.oExcep;
					}
					break;	
				}					
			}

			/* It was first document so do nothing.  
				Otherwise check to see if current document is contiguous to the previous ones.  */
			if(arrStDocParamObj[i].m_nVolBlockOffset != WriteSize + arrStDocParamObj[baseDocIndex].m_nVolBlockOffset)
			{
				/* write the previous chunk of documents to new Volume Block file and get the next start position.  */
				SMSSrcImgFile.m_nOffset = arrStDocParamObj[baseDocIndex].m_nVolBlockOffset;
				SMSSrcImgFile.m_nSize = WriteSize;
				SMSDestImgFile.m_nSize = WriteSize;
				SMSDestImgFile.m_nOffset = OffsetInDest;
				
				SMSStat = handleToSMS.CopyFileChunk(SMSSrcImgFile, SMSDestImgFile);
				if ( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/CopyFileChunk", handleToSMS.m_errStr);
					throw CImageServer.oExcep;
				}
				OffsetInDest += WriteSize;
					
				/* add the size of the document I found after the previous chunk to add it in the subsequent writing.  */
				WriteSize = arrStDocParamObj[i].m_nDocSize + DocHeader;
				baseDocIndex = i;

				/* The last document is not contiguous with the previous ones so write it separately and exit.  */
				if( i == NoOfDocsInBlock - 1 && !lastDoc )
				{
					SMSSrcImgFile.m_nOffset = arrStDocParamObj[baseDocIndex].m_nVolBlockOffset;
					SMSSrcImgFile.m_nSize = WriteSize;
					SMSDestImgFile.m_nSize = WriteSize;
					SMSDestImgFile.m_nOffset = OffsetInDest;
					
					SMSStat = handleToSMS.CopyFileChunk(SMSSrcImgFile, SMSDestImgFile);
					if ( SMSStat != 0 )
					{
						CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/CopyFileChunk", handleToSMS.m_errStr);
						throw CImageServer.oExcep;
					}
						
					lastDoc = true;
				}
				i++;
				continue;
			}		
				
			/* I found a contiguous document to the previous ones so add its size to the size that will go as a chunk */
			WriteSize += arrStDocParamObj[i].m_nDocSize + DocHeader;

			/* If this is the last document in the entries, write it because it is contiguous */
			if( i == NoOfDocsInBlock - 1 )
			{
				SMSSrcImgFile.m_nOffset = arrStDocParamObj[baseDocIndex].m_nVolBlockOffset;
				SMSSrcImgFile.m_nSize = WriteSize;
				SMSDestImgFile.m_nSize = WriteSize;
				SMSDestImgFile.m_nOffset = OffsetInDest;
				
				SMSStat = handleToSMS.CopyFileChunk(SMSSrcImgFile, SMSDestImgFile);
				if ( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog(1, SMSStat, "ISCompactVolumeBlock/CopyFileChunk", handleToSMS.m_errStr);	
					throw CImageServer.oExcep;
				}
				
				lastDoc = true;
			}	
			i++;		
		}
	}

	protected static void ISDeleteImgFile(String SMSLabel, String SMSPath, String FileName, char fileFlag, CSMSRqstr handleToSMS) throws JPISException
	{
		String	TempFileName = new String(FileName);
		char[]	arrTemp = TempFileName.toCharArray();

		arrTemp[0] = 'T';
		arrTemp[1] = 'T';

		TempFileName = new String(arrTemp);
		
		CSMSFileStruct OrgFile = new CSMSFileStruct();	//Original Image File
		OrgFile.m_sFileName = new String(SMSPath);
		OrgFile.m_sVolName  = new String(SMSLabel);
		OrgFile.m_sFileName = OrgFile.m_sFileName.concat(FileName);
		
		CSMSFileStruct TmpFile = new CSMSFileStruct();	//Temporary Image File
		TmpFile.m_sFileName = new String(SMSPath);
		TmpFile.m_sVolName = new String(SMSLabel);
		TmpFile.m_sFileName = TmpFile.m_sFileName.concat(TempFileName);

		JPDBInteger lVolBlockId = new JPDBInteger();
		try
		{
			CPISGeneral.ConvertTo10(FileName.substring(5,8), lVolBlockId);
		}
		catch(ArrayIndexOutOfBoundsException AExcep)
		{
			CPISGeneral.ErrorLog(3, -6001, "ISDeleteImgFile/ConvertTo10", "Conversion failed while getting index from Image File");
			throw CImageServer.oExcep;
		}
		
		int SMSStat;
		if(fileFlag ==  'O')
		{
			SMSStat = handleToSMS.DeleteFile(OrgFile);
			if( SMSStat != 0 )
			{
				CPISGeneral.ErrorLog(1, SMSStat, "ISDeleteImgFile/DeleteFile\nFatal Error : Manual intervention required -> Original Image File not deleted for VolBlockId = " + lVolBlockId.value, handleToSMS.m_errStr);
				throw CImageServer.oExcep;
			}
					
			SMSStat = handleToSMS.MoveFile(TmpFile, OrgFile);
			if( SMSStat != 0 )
			{
				CPISGeneral.ErrorLog(1, SMSStat, "ISDeleteImgFile/MoveFile\nFatal Error : Manual intervention required -> Temporary Image File not renamed for VolBlockId = " + lVolBlockId.value, handleToSMS.m_errStr);
				throw CImageServer.oExcep;
			}
		}

		if(fileFlag ==  'T')
		{
			SMSStat = handleToSMS.DeleteFile(TmpFile);
			if( SMSStat != 0 )
			{
				CPISGeneral.ErrorLog(1, SMSStat, "ISDeleteImgFile/DeleteFile\nError : Unnecessary media space used -> Temporary Image File not deleted for VolBlockId = " + lVolBlockId.value, handleToSMS.m_errStr);
				throw CImageServer.oExcep;
			}
		}
	}

	protected static void ISCreateVolBlock(short VolumeId, JPISRecoverVolBlock VolBlockInfo, int VolBlockId, String Version) throws JPISException
	{
		JPDBString 	ImgFileName = new JPDBString();
		if( !CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, VolBlockInfo.m_sHomeSite, (short)0, (short)0, Version, ImgFileName) )
		{
			CPISGeneral.ErrorLog(3, -6001, "ISCreateVolBlock/BuildImageFileName", "Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}

		//Compute the SMS label and file path from VolumeBlockPath		
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();

		int Stat = CPISGeneral.ProcessSMSPath(VolBlockInfo.m_strDefVolumePath, SMSLabel, SMSFilePath);
		if( Stat != 0 )
		{
			CPISGeneral.ErrorLog(3, -6001, "ISCreateVolBlock/ProcessSMSPath", "Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);	//SMS full path for Image file from current VolBlk

		//Now create the Volume block with the header information
		short VolBlockHeader;

		if(Version.trim().equals("3.0"))
		{
			VolBlockHeader = 112;
		}
		else if (Version.trim().equals("3.5"))
		{
			VolBlockHeader = 433;
		}
		else
		{
			VolBlockHeader = 0;
		}

		if(Version.trim().equals("2.0"))
		{
			return;
		}

		byte[] inData;
	
		try
		{
			//Conversion of data informaion class to byte array
			inData =  CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlockInfo, Version);

			if(Array.getLength(inData) != VolBlockHeader)
			{
				CPISGeneral.ErrorLog(3, -6001, "ISCreateVolBlock/ConvertVolBlockInfoToByteArray", "Recovery info data not build properly");
				throw CImageServer.oExcep;
			}
		}
		catch(IOException ISExcep)
		{
			CPISGeneral.ErrorLog(3, -6012, "ISCreateVolBlock/ConvertVolBlockInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
			throw CImageServer.oExcep;
		}

		//Now write the recovery information to the Image file
		CSMSFileStruct SMSFile = new CSMSFileStruct();
		SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 65536, 0, VolBlockHeader);
	
		int SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
		if( SMSStat != 0 )
		{
			CPISGeneral.ErrorLog(1, SMSStat, "ISCreateVolBlock/WriteFile", CImageServer.hSMS.m_errStr);
			throw CImageServer.oExcep;
		}
	}

	protected static void ISMoveVolBlock(short VolumeId, short SiteId, int VolBlockId, String OldVolBlkPath, String NewVolBlkPath, String SiteAddress, short PortId, short VolBlockHeader, short DiskId, short OldVolumeId, String Version) throws JPISException
	{
		CSMSRqstr				hRemoteSMS = null;		

		JPDBString 	ImgFileName = new JPDBString();
		if( !CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, OldVolumeId, DiskId, Version, ImgFileName) )
		{	
			CPISGeneral.ErrorLog(3, -6001, "ISMoveVolBlock/BuildImageFileName", "Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}

		//Compute the SMS label and file path from OldVolBlkPath		
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();
		int Stat = CPISGeneral.ProcessSMSPath(OldVolBlkPath, SMSLabel, SMSFilePath);
		if( Stat != 0 )
		{
			CPISGeneral.ErrorLog(3, -6001, "ISMoveVolBlock/ProcessSMSPath", "Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);	//SMS full path for Image file from current VolBlk

		CSMSFileStruct SrcFile = new CSMSFileStruct();
		SrcFile.m_sFileName = new String(SMSFilePath.value);
		SrcFile.m_sVolName  = new String(SMSLabel.value);	//Label from which the Volume block is moved
		SrcFile.m_nOpenMode = 8; //SMS specific parameter 

		//Compute the SMS label and file path from NewVolBlkPath		
		SMSLabel = new JPDBString();
		SMSFilePath = new JPDBString();
		
		Stat = CPISGeneral.ProcessSMSPath(NewVolBlkPath, SMSLabel, SMSFilePath);
		if( Stat != 0 )
		{
			CPISGeneral.ErrorLog(3, -6001, "ISMoveVolBlock", "ProcessSMSPath failed");
			throw CImageServer.oExcep;
		}
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);	//SMS full path for Image file in the new VolBlk location

		CSMSFileStruct DestFile = new CSMSFileStruct();
		DestFile.m_sFileName = new String(SMSFilePath.value);
		DestFile.m_sVolName  = new String(SMSLabel.value);	//New Label into which to move Volume block

		int SMSStat;
		byte[] outData;
		JPISRecoverVolBlock	VolBlkInfo;		
		byte[] inData;
		//Check if the VolumeBlock move will be done locally or remotely.
		if( CImageServer.oClientSite.getClientSite() == SiteId)
		{
			//Move Image file locally
			SMSStat = CImageServer.hSMS.MoveFile(SrcFile, DestFile);
			if( SMSStat != 0 )
			{
				CPISGeneral.ErrorLog(1, SMSStat, "ISMoveVolBlock/MoveFile", CImageServer.hSMS.m_errStr + " " + SrcFile.m_sVolName + " " + DestFile.m_sVolName);
				throw CImageServer.oExcep;
			}

			//Now update the VolumeBlock path in recovery information
			if(!Version.trim().equals("2.0"))
			{
				outData =new byte[VolBlockHeader];
			
				DestFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
				SMSStat = CImageServer.hSMS.ReadFile(DestFile, outData);
				if( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog(1, SMSStat, "ISMoveVolBlock/ReadFile", CImageServer.hSMS.m_errStr);
					throw CImageServer.oExcep;
				}
				VolBlkInfo = new JPISRecoverVolBlock();

				try
				{
					CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog(3, -6012, "ISMoveVolBlock/ConvertByteArrayToVolBlockInfo", "Exception occured in preparing VolBlock info " + ISExcep.getMessage());
					throw CImageServer.oExcep;
				}
		
				VolBlkInfo.m_strVolBlockPath = NewVolBlkPath;	//Path of VolumeBlock file

				//Now write the updated recovery information to the Image file
				DestFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
				try
				{
					//Conversion of data informaion class to byte array
					inData =  CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);

					if(Array.getLength(inData) != VolBlockHeader)
					{
						CPISGeneral.ErrorLog(3, -6001, "ISMoveVolBlock/ConvertVolBlockInfoToByteArray", "Recovery info data not build properly");
						throw CImageServer.oExcep;
					}
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog(3, -6012, "ISMoveVolBlock/ConvertVolBlockInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
					throw CImageServer.oExcep;
				}

				SMSStat = CImageServer.hSMS.WriteFile(DestFile, inData);
				if( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog(1, SMSStat, "ISMoveVolBlock/WriteFile", CImageServer.hSMS.m_errStr);
					throw CImageServer.oExcep;
				}
			}
		}
		else	// MoveVolumeBlock move will be done Remotely
		{			
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(hRemoteSMS, SiteAddress, PortId);
					
			//Move Image file Remotely
			SMSStat = hRemoteSMS.MoveFile(SrcFile, DestFile);
			if ( SMSStat != 0 )
			{
				CPISGeneral.ErrorLog(1, SMSStat, "ISMoveVolBlock/MoveFile", hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS);
				throw CImageServer.oExcep;
			}	

			//Now update the VolumeBlock path in recovery information
			if(!Version.trim().equals("2.0"))
			{
				outData =new byte[VolBlockHeader];
			
				DestFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
				SMSStat = hRemoteSMS.ReadFile(DestFile, outData);
				if( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog(1, SMSStat, "ISMoveVolBlock/ReadFile", hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					throw CImageServer.oExcep;
				}
				VolBlkInfo = new JPISRecoverVolBlock();

				try
				{
					CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog(3, -6012, "ISMoveVolBlock/ConvertByteArrayToVolBlockInfo", "Exception occured in preparing VolBlock info " + ISExcep.getMessage());
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					throw CImageServer.oExcep;
				}
		
				VolBlkInfo.m_strVolBlockPath = NewVolBlkPath;	//Path of VolumeBlock file

				//Now write the updated recovery information to the Image file
				DestFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
			
				try
				{
					//Conversion of data informaion class to byte array
					inData =  CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);

					if(Array.getLength(inData) != VolBlockHeader)
					{
						CPISGeneral.ErrorLog(3, -6001, "ISMoveVolBlock/ConvertVolBlockInfoToByteArray", "Recovery info data not build properly");
						ISDisconnectFromRemoteSMS(hRemoteSMS);
						throw CImageServer.oExcep;
					}
				}
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog(3, -6012, "ISMoveVolBlock/ConvertVolBlockInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					throw CImageServer.oExcep;
				}

				SMSStat = hRemoteSMS.WriteFile(DestFile, inData);
				if( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog(1, SMSStat, "ISMoveVolBlock/WriteFile", hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					throw CImageServer.oExcep;
				}
			}
		}
	}
}
