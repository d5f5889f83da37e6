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

public class CPISIOInterface implements JPISErrors ,JPISConstants,
                                                   SMSfOpenMode
{

	//Writes the volume block header of the intermediate file to the SMS
	protected static void ISCreateIntermediateVolBlock(short VolumeId,  //Volume Id
								   					   short RepSite,   //Rep Site of the 
																//Volume Block
								   		JPISRecoverVolBlock RemoteVolBlockInfo,
								   					   //Remote Vol Block Info
								   		String RemoteSiteAdd,    //Remote Site Address
								   		short PortId,  //Remote Site Port Id
								   		int VolBlockId,//Volume Block Id
								   		String Version)//Version
										throws JPISException
	{
		int Stat = 0;
		CSMSRqstr hRemoteSMS = null;
		JPDBString ImgFileName = new JPDBString();
		if (!CPISGeneral.BuildImageFileName(VolumeId,VolBlockId,RepSite,(short)0,
							(short)0,Version,ImgFileName))
		{						
			CPISGeneral.ErrorLog(3,
								 -6001,
								 "ISCreateIntermediateVolBlock",
								 "Conversion failed while building Image File name");
			throw CImageServer.oExcep;
		}
		             
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();
		Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockInfo.m_strDefVolumePath,
										   SMSLabel,SMSFilePath);
		if (Stat != 0)
		{
			CPISGeneral.ErrorLog(3,
								 -6001,
								 "ISCreateIntermediateVolBlock",
								 "Invalid SMS label length");
			throw CImageServer.oExcep;     
		}
		
		SMSFilePath.value =  SMSFilePath.value.concat(ImgFileName.value) ;


		//Convert the volume block information to a byte array
		byte inData[] = null;
		try
		{
			
			inData = CPISGeneral.ConvertVolBlockInfoToByteArray(RemoteVolBlockInfo, Version);
			if (Array.getLength(inData) != 433)
			{
				CPISGeneral.ErrorLog(3, -6001, "ISCreateIntermediateVolBlock/ConvertVolBlockInfoToByteArray",
									 "Recovery info data not build properly");
			throw CImageServer.oExcep;
				
			}

		}
		catch(IOException ISExcep)
		{
			String TmpErr = "Exception occured while building recovery info data " + 
							 ISExcep.getMessage();
			CPISGeneral.ErrorLog(3,-6012,
								 "ISCreateIntermediateVolBlock/ConvertVolBlockInfoToByteArray",
								  TmpErr);
			throw CImageServer.oExcep;							  							  			
		}


		CSMSFileStruct SMSImgFile = new CSMSFileStruct();	
		SMSImgFile.SetAllAttributes(SMSFilePath.value,
										  SMSLabel.value,
										  65536, 
										  0, 433);

		short ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite <= 0)
		{
			CPISGeneral.ErrorLog(3,-6013,
								 "ISCreateIntermediateVolBlock",
								 "Client not connected to SMS");
			throw CImageServer.oExcep;								 					 
		}

		//Now write the intermediate file to the SMS
		if (ClientSite != RepSite)
		{
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(hRemoteSMS,RemoteSiteAdd,PortId);
			Stat = hRemoteSMS.WriteFile(SMSImgFile,inData);
			if (Stat != 0)
			{
				switch(Stat)
				{
					case 80:
						//File missing: retry with the create flag set
						SMSImgFile.m_nOpenMode = 196609;
						Stat = hRemoteSMS.WriteFile(SMSImgFile,inData);
						if (Stat != 0)
						{
							// String cause of the Exception has to be obtained before
							// disconneting the connection to the remote SMS
							String mess = new String(hRemoteSMS.m_errStr);
							ISDisconnectFromRemoteSMS(hRemoteSMS);
							CPISGeneral.ErrorLog(1,Stat,
								 "ISCreateIntermediateVolBlock/WriteFile",
								 mess);
							throw CImageServer.oExcep;								 					 
						}
						break;

					default:
						// String cause of the Exception has to be obtained before
						// disconneting the connection to the remote SMS
						String mess = new String(hRemoteSMS.m_errStr);
						ISDisconnectFromRemoteSMS(hRemoteSMS);
						CPISGeneral.ErrorLog(1,Stat,
							"ISCreateIntermediateVolBlock/WriteFile",mess);
						throw CImageServer.oExcep;								 					 
				}
			}
			ISDisconnectFromRemoteSMS(hRemoteSMS);
		}
		else
		{
			Stat = CImageServer.hSMS.WriteFile(SMSImgFile,inData);
			if (Stat != 0)
			{
				switch(Stat)
				{
					case 80:
						//File missing: retry with the create flag set
						SMSImgFile.m_nOpenMode = 196609;
						Stat = CImageServer.hSMS.WriteFile(SMSImgFile,inData);
						if (Stat != 0)
						{
							CPISGeneral.ErrorLog(1,Stat,
								 "ISCreateIntermediateVolBlock/WriteFile",
								 CImageServer.hSMS.m_errStr);
							throw CImageServer.oExcep;								 					 
						}
						break;

					default:
						CPISGeneral.ErrorLog(1,Stat,
							"ISCreateIntermediateVolBlock",
							 CImageServer.hSMS.m_errStr);
						throw CImageServer.oExcep;								 					 								 
				}
			}
		}
	}

	
	//Used to add a doc to existing volume
	protected void ISAddDoc1(short VolumeId,//Volume Id 
							  short HomeSite,
							  int  VolBlockId,//Vol block Id to which doc
											  //will be added.
							  String VolBlockPath,// Volume block path
							  JPISRecoverDoc DocInfo,           
									   //Doc info for recover info So, that data
						 			   //entry can be made in the database.
							  JPDBRecoverDocData DocDBInfo,       
							  //Doc info for the recovery database
							  String FileName,//File to be added named with full path.
							  int DocOffset, //Offset from which doc will be written
											//to the disk
							  String HomeAdd,
							  short HomePort,
							  String Version)
							  throws JPISException
	{
						
		int 	Stat 	= 0;
		CSMSRqstr hRemoteSMS = null;

		//First build the full path of the File.
		JPDBString ImgFileName = new JPDBString();
		if (!CPISGeneral.BuildImageFileName(VolumeId,VolBlockId,HomeSite,
							  (short)0,(short)0,Version,ImgFileName))
		{						
			CPISGeneral.ErrorLog(3,
								 -6001,
								 "ISAddDoc1",
								 "Conversion failed while building Image File name");
			throw CImageServer.oExcep;
		}
		
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();
		Stat = CPISGeneral.ProcessSMSPath(VolBlockPath,
										   SMSLabel,SMSFilePath);
		if (Stat != 0)
		{
			CPISGeneral.ErrorLog(3,
								 -6001,
								 "ISAddDoc1",
								 "Invalid SMS label length");
			throw CImageServer.oExcep;     
		}
		
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value) ;
		
		short ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite <= 0)
		{
			CPISGeneral.ErrorLog(3,-6013,
								 "ISAddDoc1",
								 "Client not connected to SMS");
			throw CImageServer.oExcep;								 					 
		}

		int lWriteOffset = DocOffset;
		int lDocSize 	 = DocInfo.m_nDocSize;	
		int lStat 		 = 0;
		int lRecoverSize = 965;
			
		//And then convert recovery information to byte array
		byte []recData = null;
		try
		{			
			recData = CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo,DocDBInfo);
			if (Array.getLength(recData) != lRecoverSize)
			{
				CPISGeneral.ErrorLog(3, -6001, "ISAddDoc1",
									 "Recovery info data not build properly");
				throw CImageServer.oExcep;
			}

		}
		catch(IOException ISExcep)
		{
			String TmpErr = "Exception occured while building recovery info data " + 
							 ISExcep.getMessage();
			CPISGeneral.ErrorLog(3,-6012,
								 "ISAddDoc1",
								  TmpErr);
			throw CImageServer.oExcep;							  							  			
		}
		catch(NullPointerException e)
		{
			CPISGeneral.ErrorLog(3,
								 -6020,
								 "ISAddDoc1",
								 "Null values while parsing recovery info");
			throw CImageServer.oExcep;											 			
		}
		
		File hFile = new File(FileName);
		FileInputStream freadStream = null;

		try
		{
			freadStream = new FileInputStream(hFile);
		}
		catch(FileNotFoundException ISExcep)
		{
			String ISErr = "File not found " + ISExcep.getMessage();
			CPISGeneral.ErrorLog(4,-7000,"ISAddDoc1",ISErr);
			throw CImageServer.oExcep;												 
		}
		 
		//Check to see that the size of the file has not been changed...
		if (lDocSize != hFile.length())
		{
			CPISGeneral.ErrorLog(4,
								 -7000,
								 "ISAddDoc1",
								 "Size of File to be added has been changed during operation");
			throw CImageServer.oExcep;			
		}
			
		CSMSFileStruct SMSFile = new CSMSFileStruct();
		//Open file for writing; the offset is set before each write
		SMSFile.SetFileAttributes(SMSFilePath.value,SMSLabel.value, 196610);
		byte inData[] = null;
	
		int SMSStat = 0;
		//Now check the Home Site to which the document is to added
	 	if (ClientSite == HomeSite)
		{
			//Leave room for the recovery info, which is written last
			lWriteOffset += lRecoverSize;
			while (lDocSize >= 634880)
			{
				//Write the chunk of 620K from file to SMS
				try
				{
					inData = new byte[634880];
					lStat = readDataFromFile(freadStream,inData);
					if (lStat != 634880)
					{
						CPISGeneral.ErrorLog(4,
											 -7000,
											 "ISAddDoc1",
											 "Unable to read data from the File");
						freadStream.close();
						throw CImageServer.oExcep;
					}
										
					SMSFile.m_nOffset = lWriteOffset;
					SMSFile.m_nSize = 634880;
					
					SMSStat = CImageServer.hSMS.WriteFile(SMSFile,inData);
					if (SMSStat != 0)
					{
						CPISGeneral.ErrorLog(1,SMSStat,
								 "ISAddDoc1/WriteFile",
								 CImageServer.hSMS.m_errStr);
						freadStream.close();
						throw CImageServer.oExcep;								 					 
					}

					lWriteOffset += 634880;
					lDocSize	 -= 634880;	
				}
				catch(IOException ISExcep)
				{
					String TmpErr = "Exception occured while reading from the file " + 
									 ISExcep.getMessage();
					CPISGeneral.ErrorLog(4,-6012,
										 "ISAddDoc1",
										  TmpErr);
					
					throw CImageServer.oExcep;							  							  		
				}
			}//end of while..for 

			//If left over part is of less than 620K
			if (lDocSize > 0  && lDocSize < 634880)
			{
				inData = new byte[lDocSize];
				try
				{
					lStat = readDataFromFile(freadStream,inData);
					if (lStat != lDocSize)
					{
						CPISGeneral.ErrorLog(4,
											 -7000,
											 "ISAddDoc1",
											 "Unable to read data from the File");
						freadStream.close();
						throw CImageServer.oExcep;
					}
					
					//Write the remaining bytes
					SMSFile.m_nOffset = lWriteOffset;
					SMSFile.m_nSize = lDocSize;
					SMSStat = CImageServer.hSMS.WriteFile(SMSFile,inData);
					if (SMSStat != 0)
					{
						CPISGeneral.ErrorLog(1,SMSStat,
								 "ISAddDoc1/WriteFile",
								 CImageServer.hSMS.m_errStr);
						freadStream.close();
						throw CImageServer.oExcep;								 					 
					}				

				}
				catch(IOException ISExcep)
				{
					String TmpErr = "Exception occured while reading from the file " + 
									ISExcep.getMessage();
					CPISGeneral.ErrorLog(4,-6012,
										 "ISAddDoc1",
										  TmpErr);
					
					throw CImageServer.oExcep;							  							  		
				}			  			
			}
			
			//Finally write the recovery info at the document offset
			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;
			SMSStat = CImageServer.hSMS.WriteFile(SMSFile,recData);
			if (SMSStat != 0)
			{
				CPISGeneral.ErrorLog(1,SMSStat,
					"ISAddDoc1/WriteFile",CImageServer.hSMS.m_errStr);
				throw CImageServer.oExcep;								 					 
			}
		}//end of if loop for local site
		else
		{
			hRemoteSMS = new CSMSRqstr();
			//Connect to remote site
			ISConnectToRemoteSMS(hRemoteSMS,HomeAdd,HomePort);
			//Leave room for the recovery info, which is written last
			lWriteOffset += lRecoverSize;
			while (lDocSize >= 634880)
			{
			
				//Write the chunk of 620K from file to SMS
				try
				{
					inData = new byte[634880];
					lStat = readDataFromFile(freadStream,inData);
					if (lStat != 634880)
					{
						ISDisconnectFromRemoteSMS(hRemoteSMS);
						CPISGeneral.ErrorLog(4,
											 -7000,
											 "ISAddDoc1",
											 "Unable to read data from the File");
						freadStream.close();
						
						throw CImageServer.oExcep;
					}
					
					SMSFile.m_nOffset = lWriteOffset;
					SMSFile.m_nSize = 634880;
					
					SMSStat = hRemoteSMS.WriteFile(SMSFile,inData);
					if (SMSStat != 0)
					{
						// String cause of the Exception has to be obtained before
						// disconneting the connection to the remote SMS
						String mess = new String(hRemoteSMS.m_errStr);
						ISDisconnectFromRemoteSMS(hRemoteSMS);
						CPISGeneral.ErrorLog(1,SMSStat,
								 "ISAddDoc1/WriteFile",mess);
						freadStream.close();
						
						throw CImageServer.oExcep;								 					 
					}

					lWriteOffset += 634880;
					lDocSize	 -= 634880;	
					
				}
				catch(IOException ISExcep)
				{
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					String TmpErr = "Exception occured while reading from the file " + 
									 ISExcep.getMessage();
					CPISGeneral.ErrorLog(4,-6012,
										 "ISAddDoc1",
										  TmpErr);
					
					throw CImageServer.oExcep;							  							  		
				}
			}//end of while..for 

			//If left over part is of less than 620K
			if (lDocSize > 0  && lDocSize < 634880)
			{
				inData = new byte[lDocSize];
				try
				{
					lStat = readDataFromFile(freadStream,inData);
					if (lStat != lDocSize)
					{
						ISDisconnectFromRemoteSMS(hRemoteSMS);
						CPISGeneral.ErrorLog(4,
											 -7000,
											 "ISAddDoc1",
											 "Unable to read data from the File");
						freadStream.close();
						
						throw CImageServer.oExcep;
					}
					
					//Write the remaining bytes
					SMSFile.m_nOffset = lWriteOffset;
					SMSFile.m_nSize = lDocSize;
					
					SMSStat = hRemoteSMS.WriteFile(SMSFile,inData);
					if (SMSStat != 0)
					{
						// String cause of the Exception has to be obtained before
						// disconneting the connection to the remote SMS
						String mess = new String(hRemoteSMS.m_errStr);
						ISDisconnectFromRemoteSMS(hRemoteSMS);
						CPISGeneral.ErrorLog(1,SMSStat,
								 "ISAddDoc1/WriteFile",mess);
						freadStream.close();
						
						throw CImageServer.oExcep;								 					 
					}					

				}
				catch(IOException ISExcep)
				{
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					String TmpErr = "Exception occured while reading from the file " + 
									ISExcep.getMessage();
					CPISGeneral.ErrorLog(4,-6012,
										 "ISAddDoc1",
										  TmpErr);
					
					throw CImageServer.oExcep;							  							  		
				}			  			
			}
			
			//Finally write the recovery info at the document offset
			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;
			
			SMSStat = hRemoteSMS.WriteFile(SMSFile,recData);
			if (SMSStat != 0)
			{
				// String cause of the Exception has to be obtained before
				// disconneting the connection to the remote SMS
				String mess = new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS);
				CPISGeneral.ErrorLog(1,SMSStat,
					"ISAddDoc1/WriteFile",mess);
				
				throw CImageServer.oExcep;								 					 
			}			
		  ISDisconnectFromRemoteSMS(hRemoteSMS);
		}	  

		try
		{
			freadStream.close();	
		}
		catch(IOException ISExcep)
		{
			String TmpErr = "Exception occured while closing the file " + 
							ISExcep.getMessage();
			CPISGeneral.ErrorLog(4,-6012,
								 "ISAddDoc1",
								  TmpErr);
			throw CImageServer.oExcep;							  							  		
		}
		
		return;
	}


	//Create the volume block header; its size depends on the version
	protected void ISCreateIntermediateVolBlock1(short VolumeId,  //Volume Id
								   					   short RepSite,   //Rep Site of the 
																//Volume Block
								   		JPISRecoverVolBlock RemoteVolBlockInfo,
								   					   //Remote Vol Block Info
								   		String RemoteSiteAdd,    //Remote Site Address
								   		short PortId,  //Remote Site Port Id
								   		int VolBlockId,//Volume Block Id
								   		String Version)//Version
										throws JPISException
	{
		int Stat = 0;
		CSMSRqstr hRemoteSMS = null;
		JPDBString ImgFileName = new JPDBString();
		if (!CPISGeneral.BuildImageFileName(VolumeId,VolBlockId,RepSite,(short)0,
							(short)0,Version,ImgFileName))
		{						
			CPISGeneral.ErrorLog(3,
								 -6001,
								 "ISCreateIntermediateVolBlock1",
								 "Conversion failed while building Image File name");
			throw CImageServer.oExcep;
		}
		             
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();
		Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockInfo.m_strDefVolumePath,
										   SMSLabel,SMSFilePath);
		if (Stat != 0)
		{
			CPISGeneral.ErrorLog(3,
								 -6001,
								 "ISCreateIntermediateVolBlock1",
								 "Invalid SMS label length");
			throw CImageServer.oExcep;     
		}
		
		SMSFilePath.value =  SMSFilePath.value.concat(ImgFileName.value) ;
		
		short VolBlockHeader = 0;
		if (Version.trim().equals("3.0"))
			VolBlockHeader = 112;
		else if (Version.trim().equals("3.5"))
			VolBlockHeader = 433;
	
		//Version 2.0 has no volume block header
		if (!Version.trim().equals("2.0"))
		{

			byte[] inData = null;		
			try
			{
				
				inData = CPISGeneral.ConvertVolBlockInfoToByteArray(RemoteVolBlockInfo, Version);
				if (Array.getLength(inData) != VolBlockHeader)
				{
					CPISGeneral.ErrorLog(3, -6001, "ISCreateIntermediateVolBlock1",
										 "Recovery info data not build properly");
					throw CImageServer.oExcep;
					
				}
	
			}
			catch(IOException ISExcep)
			{
				String TmpErr = "Exception occured while building recovery info data " + 
								 ISExcep.getMessage();
				CPISGeneral.ErrorLog(3,-6012,
									 "ISCreateIntermediateVolBlock1",
									  TmpErr);
				throw CImageServer.oExcep;							  							  			
			}
	
	
			CSMSFileStruct SMSImgFile = new CSMSFileStruct();	
			SMSImgFile.SetAllAttributes(SMSFilePath.value,
											  SMSLabel.value,
											  65536, 
											  0, VolBlockHeader);
	
			short ClientSite = CImageServer.oClientSite.getClientSite();
			if (ClientSite <= 0)
			{
				CPISGeneral.ErrorLog(3,-6013,
									 "ISCreateIntermediateVolBlock1",
									 "Client not connected to SMS");
				throw CImageServer.oExcep;								 					 
			}
	
			int SMSStat = 0;
			//Now write the intermediate file to the SMS
			if (ClientSite != RepSite)
			{
				hRemoteSMS = new CSMSRqstr();
				ISConnectToRemoteSMS(hRemoteSMS,RemoteSiteAdd,PortId);
				SMSStat = hRemoteSMS.WriteFile(SMSImgFile,inData);
				if (SMSStat != 0)
				{
					switch(SMSStat)
					{
						case 80:
							//File missing: retry with the create flag set
							SMSImgFile.m_nOpenMode = 196609;
							SMSStat = hRemoteSMS.WriteFile(SMSImgFile,inData);
							if (SMSStat != 0)
							{
								// String cause of the Exception has to be obtained before
								// disconneting the connection to the remote SMS
								String mess = new String(hRemoteSMS.m_errStr);
								CPISGeneral.ErrorLog(1,SMSStat,
									 "ISCreateIntermediateVolBlock1/WriteFile",mess);
								ISDisconnectFromRemoteSMS(hRemoteSMS);
								throw CImageServer.oExcep;								 					 
							}
							break;
		
						default:
							// String cause of the Exception has to be obtained before
							// disconneting the connection to the remote SMS
							String mess = new String(hRemoteSMS.m_errStr);
							CPISGeneral.ErrorLog(1,SMSStat,
									 "ISCreateIntermediateVolBlock1/WriteFile",mess);							
							ISDisconnectFromRemoteSMS(hRemoteSMS);
							throw CImageServer.oExcep;								 					 
					}
				}
		
				ISDisconnectFromRemoteSMS(hRemoteSMS);
			}
			else
			{
				SMSStat = CImageServer.hSMS.WriteFile(SMSImgFile,inData);
				if (SMSStat != 0)
				{
					switch(SMSStat)
					{
						case 80:
							//File missing: retry with the create flag set
							SMSImgFile.m_nOpenMode = 196609;
							SMSStat = CImageServer.hSMS.WriteFile(SMSImgFile,inData);
							if (SMSStat != 0)
							{
								CPISGeneral.ErrorLog(1,SMSStat,
									 "ISCreateIntermediateVolBlock1/WriteFile",
									 CImageServer.hSMS.m_errStr);
								throw CImageServer.oExcep;								 					 
							} 
							break;
		
						default:
							CPISGeneral.ErrorLog(1,SMSStat,
								"ISCreateIntermediateVolBlock",
								 CImageServer.hSMS.m_errStr);
							throw CImageServer.oExcep;								 					 								 					
					}
				}
			}
		}
	}
}
