package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode
{


	public static long time1;
	public static long time2;
	public static long time3;
	public static long time4;
	public static long time5;
	public static long endtime;


	/*
		Retrieves a document from a remote SMS site and writes it into the given local file.
		The data is read in blocks of 634880 bytes; the remaining bytes are read as a last, smaller block.
	 */
	protected static void ISGetRemoteDocInFile_MT(JPISIsIndex IsIndex,short RemoteSiteId, int RemoteVolBlockId, String RemoteVolBlockPath, int ReadSize, int DocOffset , String FileName, short OldVolumeId, short DiskId,String Version,CSMSRqstr hRemoteSMS)
															throws JPISException
	{
		
		time1=System.currentTimeMillis();
		
		final String				 		funcName		=	"ISGetRemoteDocInFile_MT";
		FileOutputStream			fwriteStream 		= 	null;
		int 								Stat;
		String 							message 			= 	null;

		JPDBString 						ImgFileName 	= 	new JPDBString();
		try
		{	
			if( !CPISGeneral.BuildImageFileName( IsIndex.m_sVolumeId, RemoteVolBlockId, RemoteSiteId, OldVolumeId, DiskId, Version, ImgFileName ) )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, funcName , "Conversion failed while building Image File name" , false, null);
				message = funcName + " : Conversion failed while building Image File name";
				throw( new JPISException( -6001, message ) );
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();
			
			if( (Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockPath, SMSLabel, SMSFilePath))  != 0 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, funcName, "Invalid SMS label length", false, null);
				message = funcName+" : Invalid SMS label length";
				throw( new JPISException( -6001 ,message	 ) );
			}
			
			time2=System.currentTimeMillis();
			
			SMSFilePath.value			=	SMSFilePath.value.concat(ImgFileName.value);
			CSMSFileStruct SMSFile 		= 	new CSMSFileStruct();
			SMSFile.SetFileAttributes( SMSFilePath.value,SMSLabel.value, 196610 );
			
			try
			{
				fwriteStream = new FileOutputStream(FileName);
			}
			catch(IOException e)
			{
				CPISGeneral.ErrorLog_MT(4, -6012, funcName, "Exception occured while creating the file : "+FileName.trim()+". "+ e.getMessage(), false, null, e);
				message = funcName+" : Exception occured while creating the file : "+FileName.trim()+". "+ e.getMessage();
				throw( new JPISException(-6012, message) );
			}

			byte		outData[];
			
			time3=System.currentTimeMillis();
			
			// read the document in blocks of 634880 bytes
			while( ReadSize >= 634880)
			{
				outData		= new byte[634880];

				SMSFile.m_nOffset				=	DocOffset;
				SMSFile.m_nSize				=	634880;
				
				try
				{
					Stat = hRemoteSMS.ReadFile( SMSFile, outData );
					if(Stat!=0)
					{
						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog_MT(1,Stat,"ISGetRemoteDocInFile_MT/ReadFile",mess, false, null);
						try
						{
							fwriteStream.close();
						}
						catch(IOException e)	{	}

						message = funcName + " : " + mess;
						throw( new JPISException(Stat, message) );
					}
				}
				catch(OutOfMemoryError ISExcep)
				{
					CPISGeneral.ErrorLog_MT(3, -6018, funcName, "Not enough memory available while reading doc from RemoteSite", false, null, ISExcep);
					message = funcName + " : Not enough memory available while reading doc from RemoteSite";
					throw( new JPISException(-6018, message) );
				}
				try
				{
					fwriteStream.write( outData, 0, Array.getLength(outData) );
					fwriteStream.flush();

					DocOffset			+=	634880;
					ReadSize			-=	634880;
					}//end of try
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT(4, -6012, funcName, "Exception occured while writing to the file : "+FileName.trim()+". "+ ISExcep.getMessage(), false, null, ISExcep);
					try
					{
						fwriteStream.close();
					}
					catch(IOException e)
					{}
					message = funcName+" : Exception occured while writing to the file : "+FileName.trim()+". "+ ISExcep.getMessage();
					throw( new JPISException(-6012, message) );
				}
				catch(OutOfMemoryError ISExcep)
				{
					CPISGeneral.ErrorLog_MT(3, -6018, funcName, "Not enough memory available while preparing doc on local disk", false, null, ISExcep);
					try{
						fwriteStream.close();
						}
						catch(IOException e){}
						message = funcName + " : Not enough memory available while preparing doc on local disk";
						throw( new JPISException(-6018 , message ) );
				}
			}

			time4=System.currentTimeMillis();
			
			if( (ReadSize > 0) && (ReadSize < 634880) )
			{

				outData = new byte[ReadSize];
				SMSFile.m_nOffset				=	DocOffset;
				SMSFile.m_nSize				=	ReadSize;
				
				try
				{
					Stat = hRemoteSMS.ReadFile( SMSFile, outData );

					if(Stat!=0)
					{

						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog_MT(1,Stat,"ISGetRemoteDocInFile_MT/ReadFile",mess, false, null);

						fwriteStream.close();
						message = funcName+" :"+mess;
						throw( new JPISException(Stat, message) );
					}
					}//end of try
				catch(OutOfMemoryError ISExcep)
				{
					CPISGeneral.ErrorLog_MT(3, -6018, funcName, "Not enough memory available while reading last chunk from SMS", false, null, ISExcep);
					try{
						fwriteStream.close();
						}
						catch(IOException exp){}
						message = funcName + " : Not enough memory available while reading last chunk from SMS";
						throw ( new JPISException(-6018 , message ) );
				}
				catch(IOException e)
				{
					CPISGeneral.ErrorLog_MT(4, -6012, funcName, "Exception occured while closing the file "+FileName+". "+e.getMessage(), false, null, e);
					try{
						fwriteStream.close();
						}
						catch(IOException expt){}
						message = funcName+" : Exception occured while closing the file "+FileName+". "+e.getMessage();
						throw ( new JPISException (-6012 , message  ) );
				}
				try
				{
					fwriteStream.write( outData, 0, Array.getLength(outData) );
					fwriteStream.flush();
					}//end of try
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT(4, -6012, funcName, "Exception occured while writing to the file : "+FileName.trim()+". "+ ISExcep.getMessage(), false, null, ISExcep);
					try{
						fwriteStream.close();
						}
						catch(IOException exptn){}
						message = funcName+" : Exception occured while writing to the file : "+FileName.trim()+". "+ ISExcep.getMessage();
						throw( new JPISException(-6012 , message  ) );
				}
				catch(OutOfMemoryError ISExcep)
				{
					CPISGeneral.ErrorLog_MT(3, -6018, funcName, "Not enough memory available while preparing doc on local disk", false, null, ISExcep);
					try{
						fwriteStream.close();
						}
						catch(IOException e){}
						message = funcName + " : Not enough memory available while preparing doc on local disk";
						throw( new JPISException(-6018 , message ) );
				}


			}

			time5=System.currentTimeMillis();

			try{
				fwriteStream.close();
			}catch(IOException e) {}

			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				String TimeMessage="Time taken for DocOffset: "+ DocOffset +" and VolBlockId: "+RemoteVolBlockId+" in "+funcName+"\t\t"
						+(time2-time1)
				+"\t"+(time3-time2)
				+"\t"+(time4-time3)
				+"\t"+(time5-time4)
				+"\t"+(endtime-time5)+"\tTotal Time :: "+(endtime-time1);

				CPISGeneral.ErrorLog_MT(0,0,funcName,TimeMessage, false, null);
			}
		}
		catch( Exception e )
		{
			int JtsCode	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetRemoteDocInFile_MT/Exception", e.getMessage(), false, null, e);
			message = "ISGetRemoteDocInFile_MT/Exception : "+e.getMessage();
			throw( new JPISException(JtsCode, message) );
		}
		catch( Error er )
		{
			int JtsCode	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetRemoteDocInFile_MT/Error", er.getMessage(), false, null, er);
			message = "ISGetRemoteDocInFile_MT/Error : "+er.getMessage();
			throw( new JPISException(JtsCode, message) );
		}
	}


	/*
	   Replicates a document on the given site: writes the recovery information and then
	   the contents of the local work file into the SMS volume block, starting at DocOffset.
	 */
	protected static void ISReplicateDoc_MT(JPISIsIndex IsIndex,
											short ReplicaSite,
											int VolBlockId,
											String VolBlkPath,
											int DocOffset,
											int in_DocSize,
											CSMSRqstr hRemoteSMS,
											JPISRecoverDoc oRecoverDoc,
											JPDBRecoverDocData oDocDBData,
											String	Version,
											String	cabinetName,
											boolean RepLogFlag,
											RandomAccessFile repLogFile)
		throws JPISException
	{

		byte requiredData[] = null;

		JPDBString		ImgFileName = new JPDBString();
		String 	message = null;

		try
		{
			if( !CPISGeneral.BuildImageFileName(	IsIndex.m_sVolumeId,
				VolBlockId, ReplicaSite, (short)0, (short)0,Version,
				ImgFileName) )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "ISReplicateDoc_MT", "Conversion failed while building Image File name" , RepLogFlag, repLogFile);
				throw( new JPISException( -6001 , "Conversion failed while building Image File name" ) );
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();
			int Stat;
			if( (Stat = CPISGeneral.ProcessSMSPath(	VolBlkPath,
				SMSLabel, SMSFilePath) ) != 0 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "ISReplicateDoc_MT", "Invalid SMS label length", RepLogFlag, repLogFile);
				throw( new JPISException( -6001 , "Conversion failed while building Image File name" ) );
			}

			SMSFilePath.value		= SMSFilePath.value.concat(ImgFileName.value);


			// size of the recovery information written ahead of the document data
			int lRecoverSize = 965;



			File hf = new File("C:\\WorkFile_"+cabinetName+"_"+IsIndex.m_sVolumeId+"_"+IsIndex.m_nDocIndex+"_"+ReplicaSite);
			FileInputStream freadStream;
			try
			{
				freadStream = new FileInputStream(hf);
			}
			catch(FileNotFoundException ISExcep)
			{
				CPISGeneral.ErrorLog_MT(4, -7000,"ISReplicateDoc_MT","Work File not found. "+ISExcep.getMessage(), RepLogFlag, repLogFile, ISExcep);
				throw( new JPISException( -7000 , "Work File not found. "+ISExcep.getMessage() ) );
			}

			int lReadSize = in_DocSize;

			//Perform some checks before proceeding for replication
			if(lReadSize!=hf.length())
			{
				CPISGeneral.ErrorLog_MT(4,-7000,"ISReplicateDoc_MT","Size of Work File to be added has been changed during operation", RepLogFlag, repLogFile);
				try	{
					if(freadStream != null)
						freadStream.close();
				}catch(IOException e)	{	}

				throw( new JPISException(-7000 , "Size of Work File to be added has been changed during operation" ) );
			}


			CSMSFileStruct SMSFile 		= 	new CSMSFileStruct();
			SMSFile.SetFileAttributes( SMSFilePath.value, SMSLabel.value, 196610 );

//////////////Writing the recovery information to SMS/////////////////
			try
			{
				requiredData = CPISGeneral.ConvertRecoveryInfoToByteArray(oRecoverDoc,oDocDBData);

				if(Array.getLength(requiredData) != lRecoverSize)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "ISReplicateDoc_MT/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly",RepLogFlag, repLogFile);

					try	{
						freadStream.close();
					}
					catch(IOException ISExcep)	{	}

					throw( new JPISException(-6001,"Recovery info data not build properly") );
				}
			}catch(IOException ISExcep)
			{
				CPISGeneral.ErrorLog_MT(3, -6012,"ISReplicateDoc_MT/ConvertRecoveryInfoToByteArray",
								"Exception occured while building recovery info. "+ ISExcep.getMessage(),RepLogFlag, repLogFile, ISExcep);

				try	{
					freadStream.close();
				}
				catch(IOException IOExcep)	{	}

				throw ( new JPISException(-6012 , "Exception occured while building recovery info. "+ISExcep.getMessage()) );
			}catch(NullPointerException e){
				CPISGeneral.ErrorLog_MT(3, -6020,"ISReplicateDoc_MT/ConvertRecoveryInfoToByteArray",
									"Null values while parsing recovery info", RepLogFlag,repLogFile,e);
				try{
						freadStream.close();
				}catch(IOException ISExcep){}

				throw( new JPISException(-6020 , "Null values while parsing recovery info") );
			}
			int SMSStat			=	0;

			SMSFile.m_nOffset				=	DocOffset;
			SMSFile.m_nSize				=	lRecoverSize;

			SMSStat = hRemoteSMS.WriteFile( SMSFile, requiredData );
			if(SMSStat!=0)
			{
				String mess = new String(hRemoteSMS.m_errStr);
				CPISGeneral.ErrorLog_MT(1, SMSStat, "ISReplicateDoc_MT/WriteFile", mess, RepLogFlag, repLogFile);

				try{
					freadStream.close();
				}catch(IOException ISExcep)	{	}

				throw( new JPISException(1,mess) );
			}
//////////////recovery info written///////////////////////////////////
			DocOffset += lRecoverSize;

			byte inData[];
			// copy the work file in blocks of 634880 bytes
			while( lReadSize >= 634880)
			{
				try
				{
					inData = new byte[634880];

					Stat 	= 	readDataFromFile(freadStream,inData);

					if(Stat!=634880)
					{
						CPISGeneral.ErrorLog_MT(4,-7000,"ISReplicateDoc_MT", "Unable to read data from the File", RepLogFlag, repLogFile);

						freadStream.close();
						throw( new JPISException(-7000,"Unable to read data from the File") );
					}

					SMSFile.m_nOffset				=	DocOffset;
					SMSFile.m_nSize				=	634880;
					SMSStat = hRemoteSMS.WriteFile( SMSFile, inData );

					if(SMSStat!=0)
					{

						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog_MT(1, SMSStat,
												"ISReplicateDoc_MT/WriteFile", mess, RepLogFlag, repLogFile);
						freadStream.close();

						throw( new JPISException(SMSStat, mess) );
					}

					DocOffset			+=	634880;
					lReadSize			-=	634880;
				}//end of try
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT(4,-6012,"ISReplicateDoc_MT", "Exception while writing to SMS. "+ISExcep.getMessage(), RepLogFlag,repLogFile,ISExcep);

					try	{
						if(freadStream != null)
							freadStream.close();
					}
					catch(IOException e) {	}

					throw( new JPISException(-6012,"Exception while writing to SMS. "+ISExcep.getMessage() ) );
				}
			}


			if( (lReadSize>0) && (lReadSize<634880) )
			{

				try
				{

					inData = new byte[lReadSize];
					Stat 	= 	readDataFromFile(freadStream,inData);

					if(Stat != lReadSize)
					{
						CPISGeneral.ErrorLog_MT(4,-7000,"ISReplicateDoc_MT", "Unable to read data from the File", RepLogFlag, repLogFile);

						freadStream.close();
						throw( new JPISException(-7000,"Unable to read data from the File") );
					}

					SMSFile.SetAllAttributes( SMSFilePath.value	, SMSLabel.value,
											  196610,
											  DocOffset, lReadSize);

					SMSStat = hRemoteSMS.WriteFile( SMSFile, inData );
					if(SMSStat!=0)
					{
						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog_MT(1, SMSStat, "ISReplicateDoc_MT/WriteFile", mess, RepLogFlag, repLogFile);
						freadStream.close();

						throw( new JPISException(SMSStat, mess) );
					}//end of inner if


				}//end of try
				catch(IOException ISExcep)
				{
					CPISGeneral.ErrorLog_MT(4,-6012,"ISReplicateDoc_MT", "Exception while reading from the file. "+ISExcep.getMessage(), RepLogFlag,repLogFile,ISExcep);

						throw( new JPISException(-6012,"Exception while reading from the file. "+ISExcep.getMessage() ) );
					}

			}
			try
			{
				freadStream.close();
			}
			catch(IOException ISExcep)
			{
				CPISGeneral.ErrorLog_MT(4,-6012,"ISReplicateDoc_MT", "Exception while closing the file. "+ISExcep.getMessage(), RepLogFlag,repLogFile,ISExcep);
				throw( new JPISException(4,"Exception while closing the file. "+ISExcep.getMessage() ) );
			}
		}
		catch( Exception e )
		{
			int JtsCode	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISReplicateDoc_MT/Exception", e.getMessage(), false, null, e);
			message = "ISReplicateDoc_MT/Exception : "+e.getMessage();
			throw( new JPISException(JtsCode, message) );
		}
		catch( Error er )
		{
			int JtsCode	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISReplicateDoc_MT/Error", er.getMessage(), false, null, er);
			message = "ISReplicateDoc_MT/Error : "+er.getMessage();
			throw( new JPISException(JtsCode, message) );
		}
	}


}//end of class
