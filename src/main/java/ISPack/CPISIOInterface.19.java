package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISGetDocString;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors,JPISConstants, SMSfOpenMode
{

///////////////////////////////////////////////
// SMS Functions
///////////////////////////////////////////////
    protected static void ISGetDocString_MT( String SiteAddress, 
										   short PortId,
 									       String SMSLabel, 
										   String SMSFilePath,  
										   int DocStart, 
										   int FileSize, 
										   JPISGetDocString DocString, 
										   JPDBShort NoOfDocs )
										   throws JPISException
    {

		CSMSRqstr hRemoteSMS		= new CSMSRqstr();

		int count 					= 0;
		int TagSize 				= 5;
		JPISRecoverDoc recDoc;
		int len						= 0;
		int beginIndex				= 0;		
		int fromIndex				= 0;				
		boolean validOffset			= false;				
		CSMSFileStruct SMSFile;
		String docEntries			= new String();
		byte[] outData;		
		byte[] PartStr				=null;
		byte[] ReadStr				=null;
		byte[] TmpPartStr			=null;
		String tagString;
		int ReadSize				=24*40;		
		String message				=null;
		int JtsCode	;
		
		SMSFile	=new CSMSFileStruct();
		try
            {
				tagString	=new String("ISDOC");
				SMSFile.SetFileAttributes(SMSFilePath, SMSLabel, 196609);
	            ISConnectToRemoteSMS_MT ( hRemoteSMS, SiteAddress, PortId, false, null );				
				// Read the file in full-size chunks while enough data remains
				while (DocStart <FileSize&& (FileSize-DocStart)>=634880)
				{
					int SMSStat					= 0;					
					outData 					= new byte[634880];
					
					SMSFile.m_nSize				=634880;
					SMSFile.m_nOffset			=DocStart;					

					SMSStat = hRemoteSMS.ReadFile ( SMSFile, outData );
					if ( SMSStat != 0 )
					{
						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog_MT ( 1, SMSStat, "ISGetDocString_MT/ReadFile", hRemoteSMS.m_errStr, false, null );
						ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
						throw new JPISException(SMSStat,mess);
					}		
					if(PartStr==null)
						PartStr=outData;
					else
					{
						TmpPartStr 			= new byte[PartStr.length+outData.length];
						System.arraycopy(PartStr,0,TmpPartStr, 0, PartStr.length);
						System.arraycopy(outData,0,TmpPartStr, PartStr.length, outData.length);
						PartStr				= TmpPartStr;
					}

					len			=PartStr.length;
					while(true)
					{
						try
						{
							beginIndex			=CPISGeneral.getBinaryStartIndex(PartStr,tagString.getBytes(CImageServer.ISEncoding),fromIndex);
						}
						catch(UnsupportedEncodingException e)
						{
							JtsCode						=-6012;
							String mess = new StringBuffer().append ( "Encoding not supported :" ).append(e.getMessage()).toString();
							CPISGeneral.ErrorLog_MT( 4, JtsCode, "ISGetDocString_MT/getBinaryStartIndex",mess,false,null,e );							
							ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
							throw new JPISException(JtsCode,mess);
							
						}
						
						if(beginIndex==-1)
						{
							DocStart			+=(len-TagSize+1);
							PartStr				=null;
							fromIndex			=0;
							beginIndex			=0;
							break;
						}
						else
						{
							fromIndex			=beginIndex+TagSize;
							DocStart			+=beginIndex;
							if(fromIndex+ReadSize>len)
							{
								fromIndex			=0;
								beginIndex			=0;
								PartStr				=null;					
								break;	
							}
						}

						recDoc			=new JPISRecoverDoc();
						try
						{
							ReadStr			=new byte[ReadSize];					
					
							System.arraycopy(PartStr,fromIndex,ReadStr,0,ReadSize);
							/*Decode ReadStr to JPISRecoverDoc recDoc*/
							JPDBRecoverDocData JPDBRecData					=new JPDBRecoverDocData ( );
							CPISGeneral.ConvertByteArrayToRecoveryInfo ( ReadStr, recDoc, JPDBRecData );

						}
						catch(IOException e)
						{
							JtsCode		=-6012;						
							CPISGeneral.ErrorLog_MT ( 4, JtsCode, "ISGetDocString_MT/ConvertByteArrayToRecoveryInfo", new StringBuffer().append ( "Exception occured while preparing Recovery info " ).append(e.getMessage()).toString(), false, null, e );
							ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
							throw new JPISException(JtsCode,new StringBuffer().append ( "Exception occured while preparing Recovery info " ).append(e.getMessage()).toString());						
						}
						
						docEntries		=docEntries.concat(new StringBuffer().append ( recDoc.m_nDocIndex ).append("#").append ( recDoc.m_nDocSize ).append("#").append ( DocStart ).append(",").toString());					
						count++;
												
						DocStart		+=TagSize+ReadSize;
						fromIndex		+=ReadSize;
						if(fromIndex+recDoc.m_nDocSize>= len)
						{
							PartStr			=null;						
							fromIndex		=0;
							beginIndex		=0;
							DocStart		+=recDoc.m_nDocSize;
							break;
						}
						DocStart		+=recDoc.m_nDocSize;
						beginIndex		+=TagSize+ReadSize+recDoc.m_nDocSize;
						len			=len-beginIndex;	
						TmpPartStr 			= new byte[PartStr.length-beginIndex];
						System.arraycopy(PartStr,beginIndex,TmpPartStr, 0, TmpPartStr.length);
						PartStr				= TmpPartStr;					
						fromIndex		=0;
						beginIndex		=0;
						len				=PartStr.length;
					}
				}
				// Read the remaining tail of the file
				if(DocStart<FileSize&& (FileSize-DocStart)<634880)
				{
					int SMSStat					= 0;							
					outData 					= new byte[FileSize-DocStart];
					SMSFile.m_nOffset			=DocStart;
					SMSFile.m_nSize				=FileSize-DocStart;
					SMSStat = hRemoteSMS.ReadFile ( SMSFile, outData );
					if ( SMSStat != 0 )
					{
						CPISGeneral.ErrorLog_MT ( 1, SMSStat, "ISGetDocString_MT/ReadFile", hRemoteSMS.m_errStr, false, null );
						ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
						throw new JPISException(SMSStat,hRemoteSMS.m_errStr);					
					}
					
					if(PartStr==null)
						PartStr=outData;
					else
					{
						TmpPartStr 			= new byte[PartStr.length+outData.length];
						System.arraycopy(PartStr,0,TmpPartStr, 0, PartStr.length);
						System.arraycopy(outData,0,TmpPartStr, PartStr.length, outData.length);
						PartStr				= TmpPartStr;
					}
					len			=PartStr.length;
					while(true)
					{
						try
						{
							beginIndex			=CPISGeneral.getBinaryStartIndex(PartStr,tagString.getBytes(CImageServer.ISEncoding),fromIndex);
						}
						catch(UnsupportedEncodingException e)
						{
							JtsCode						=-6012;
							String mess = new StringBuffer().append("Encoding not supported :").append(e.getMessage()).toString();
							CPISGeneral.ErrorLog_MT( 4, JtsCode, "ISGetDocString_MT/getBinaryStartIndex",mess,false,null,e );
							ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
							throw new JPISException(JtsCode,mess);						
						}
						
						if(beginIndex==-1)
						{
							DocStart		+=len;
							fromIndex		=0;
							beginIndex		=0;						
							break;
						}
						else
						{

							DocStart			+=beginIndex;
							fromIndex			=beginIndex+TagSize;						
						}				
						recDoc			=new JPISRecoverDoc();
						try
						{
							ReadStr			=new byte[ReadSize];					
							System.arraycopy(PartStr,fromIndex,ReadStr,0,ReadSize);							
							/*Decode ReadStr to JPISRecoverDoc recDoc*/
							JPDBRecoverDocData JPDBRecD			=new JPDBRecoverDocData ( );
							CPISGeneral.ConvertByteArrayToRecoveryInfo ( ReadStr, recDoc, JPDBRecD );
						}
						catch(IOException e)
						{
							JtsCode		=-6012;						
							CPISGeneral.ErrorLog_MT ( 4, JtsCode, "ISGetDocString_MT/ConvertByteArrayToRecoveryInfo", new StringBuffer().append ( "Exception occured while preparing Recovery info " ).append(e.getMessage()).toString(), false, null, e );
							ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
							throw new JPISException(JtsCode,new StringBuffer().append("Exception occured while preparing Recovery info ").append(e.getMessage()).toString());
						} 

						docEntries		=docEntries.concat(new StringBuffer().append(recDoc.m_nDocIndex).append("#").append(recDoc.m_nDocSize).append("#").append(DocStart).append(",").toString());					
						count++;

						DocStart		+=ReadSize+recDoc.m_nDocSize+TagSize;
						beginIndex		+=TagSize+ReadSize+recDoc.m_nDocSize;
						if(beginIndex>=len)
							break;
						len			=len-beginIndex;
						TmpPartStr 			= new byte[PartStr.length-beginIndex];
						System.arraycopy(PartStr,beginIndex,TmpPartStr, 0, TmpPartStr.length);
						PartStr				= TmpPartStr;					
						len		            =PartStr.length;
						fromIndex			=0;
						beginIndex			=0;										
					}
					
				}

				DocString.m_strDocString	=new String(docEntries);
				DocString.m_nNextDocStart	=DocStart;				
				NoOfDocs.value				=(short)count;
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS,false,null );
            } // end of try

        catch ( Exception e )
         {
            JtsCode						= -1000;
            CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "ISGetDocString_MT/Exception", e.getMessage(), false, null, e );
            message						= new StringBuffer().append ( "ISGetDocString_MT/Exception : " ).append(e.getMessage()).toString();
            if ( hRemoteSMS != null )
              ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null );
			throw new JPISException ( JtsCode, message );
         }
        catch ( Error er )
         {
            JtsCode							= -1000;
            CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "ISGetDocString_MT/Error", er.getMessage(), false, null, er );
            message							= new StringBuffer().append ( "ISGetDocString_MT/Error : " ).append(er.getMessage()).toString();
            if ( hRemoteSMS != null )
              ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null );
			throw new JPISException ( JtsCode, message );
         }

	}	

	protected static void ISRenameVolume_MT (short VolumeId
			                     ,int VolBlockId
				                  ,short SiteId
								  ,String VolBlockPath
								  ,String SiteAddress	
								  ,short  PortId	
								  ,String NewVolumeName
								  ,CSMSRqstr handleToSMS
								  ,String Version)
								  throws JPISException
			{
				int Stat										=0;
				JPDBString SMSFilePath							=null;
				JPDBString ImgFileName							=new JPDBString();
				int SMSStat										=0;
				JPDBString SMSLabel								=null;
				CSMSFileStruct SMSFile							=null;
				byte[] outData									=null;
				String message									=null;
				int JtsCode										=0;
				JPISRecoverVolBlock VolBlkInfo					=null;
				short VolBlockHeader							=0;

				try 
				{

					// Build the image file name of the volume block
					if(!CPISGeneral.BuildImageFileName ( VolumeId, VolBlockId, SiteId, (short)0, (short)0, Version,ImgFileName ))
					{							
							CPISGeneral.ErrorLog_MT ( 3, -6001, "ISRenameVolume_MT", "Conversion failed while building Image File name", false, null );
							throw new JPISException( -6001, "Conversion failed while building Image File name");	
					}

					// Split the volume block path into SMS label and file path
					SMSLabel				= new JPDBString();
					SMSFilePath 		    = new JPDBString();
					Stat					= CPISGeneral.ProcessSMSPath ( VolBlockPath, SMSLabel, SMSFilePath );
					if ( Stat != 0 )
					{
							CPISGeneral.ErrorLog_MT( 3, -6001, "ISRenameVolume_MT", "Invalid SMS label length", false, null );
							throw new JPISException( -6001, "Invalid SMS label length");	
					}

					// Header size depends on the image server version
					if(Version.trim().equals("3.0"))
					{
						VolBlockHeader=112;	
					}
					else if (Version.trim().equals("3.5")||Version.trim().equals("4.0"))
					{
						VolBlockHeader=433;
					}
					else
					{
						VolBlockHeader=0;
					}
					SMSFilePath.value =SMSFilePath.value.concat(ImgFileName.value);
					SMSFile 					=	new CSMSFileStruct();
					SMSFile.SetAllAttributes ( SMSFilePath.value,SMSLabel.value ,196609, 0, VolBlockHeader );

					if(!Version.trim().equals("2.0"))
					{
						// Read the volume block header
						outData 					= new byte[ VolBlockHeader ];
						SMSStat = handleToSMS.ReadFile ( SMSFile, outData );
						if ( SMSStat != 0 )
						{
							CPISGeneral.ErrorLog_MT ( 1, SMSStat, "ISRenameVolume_MT/ReadFile", handleToSMS.m_errStr, false, null );
							throw new JPISException(SMSStat,new StringBuffer().append ("ISRenameVolume_MT/ReadFile : ").append(handleToSMS.m_errStr).toString());
						}

						VolBlkInfo=new JPISRecoverVolBlock ();
						try
						{
							CPISGeneral.ConvertByteArrayToVolBlockInfo(outData,VolBlkInfo,Version);
						}
						catch(IOException e)
						{
							CPISGeneral.ErrorLog_MT ( 3, -6012, "ISRenameVolume_MT/ConvertByteArrayToVolBlockInfo", new StringBuffer().append("Exception occured while preparing VolBlock info ").append(e.getMessage()).toString(), false, null, e );
							throw new JPISException(-6012,new StringBuffer().append ("ISRenameVolume_MT/ConvertByteArrayToVolBlockInfo : Exception occured while preparing VolBlock info ").append(e.getMessage()).toString());
						}

						VolBlkInfo.m_strVolumeName=new String(NewVolumeName);	

						SMSFile.SetAllAttributes ( SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader );
                        //Converting volBlkInfo to byte array. 
						byte[] inData							=null;
						try
						{
							inData=CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo,Version);
							
							if(Array.getLength(inData)!=VolBlockHeader)
							{
								CPISGeneral.ErrorLog_MT ( 3, -6001, "ISRenameVolume_MT/ConvertVolBlockInfoToByteArray", "Recovery info data not build properly", false, null );
								throw new JPISException(-6001,new StringBuffer().append ("ISRenameVolume_MT/ConvertVolBlockInfoToByteArray : ").append("Recovery info data not build properly").toString());
							}

						}
						catch(IOException ISExcep)
						{
							CPISGeneral.ErrorLog_MT ( 3, -6012, "ISRenameVolume_MT/ConvertVolBlockInfoToByteArray", new StringBuffer().append("Exception occured while preparing Recovery info data ").append(ISExcep.getMessage()).toString(), false, null, ISExcep );
							throw new JPISException(-6012,new StringBuffer().append ("ISRenameVolume_MT/ConvertVolBlockInfoToByteArray : ").append ("Exception occured while preparing Recovery info data ").append(ISExcep.getMessage()).toString());
						}

						// Write the updated header back
						SMSStat = handleToSMS.WriteFile ( SMSFile, inData );
						if ( SMSStat != 0 )
						{
							CPISGeneral.ErrorLog_MT ( 1, SMSStat, "ISRenameVolume_MT/WriteFile", handleToSMS.m_errStr, false, null );
							throw new JPISException(SMSStat,new StringBuffer().append ("ISRenameVolume_MT/WriteFile : ").append(handleToSMS.m_errStr).toString());
						}

					}
				}
			
				catch ( Exception e )
					{
						JtsCode						= -1000;
						CPISGeneral.ErrorLog_MT (  -1000, JtsCode, "ISRenameVolume_MT/Exception", e.getMessage(), false, null, e );
						message							= new StringBuffer().append ("ISRenameVolume_MT/Exception : ").append(e.getMessage()).toString();
						throw new JPISException ( JtsCode, message );
					}
					catch ( Error er )
					{
						JtsCode							= -1000;
						CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "ISRenameVolume_MT/Error", er.getMessage(), false, null, er );
						message							= new StringBuffer().append ("ISRenameVolume_MT/Error : ").append(er.getMessage()).toString();
						throw new JPISException ( JtsCode, message );
					}
			
			}


	protected static void ISChangeVolBlockSize_MT ( short VolumeId
			                                             , int VolBlockId
				                                         , short SiteId
							                             , String VolBlockPath
							                             , String SiteAddress
							                             , short  PortId
							                             , short NewVolBlockSize
							                             , CSMSRqstr handleToSMS
							                             , String Version )
							                             throws JPISException
	    {
				int Stat										=0;
				JPDBString SMSFilePath							=null;
				JPDBString ImgFileName							=new JPDBString();
				int SMSStat										=0;
				JPDBString SMSLabel								=null;
				CSMSFileStruct SMSFile							=null;
				byte[] outData									=null;
				String message									=null;
				int JtsCode										=0;
				JPISRecoverVolBlock VolBlkInfo					=null;
				short VolBlockHeader							=0;

				try 
				{		
								
					// Build the image file name of the volume block
					if(!CPISGeneral.BuildImageFileName ( VolumeId, VolBlockId, SiteId, (short)0, (short)0, Version,ImgFileName ))
					{							
						CPISGeneral.ErrorLog_MT ( 3, -6001, "ISChangeVolBlockSize_MT", "Conversion failed while building Image File name", false, null );
						throw new JPISException( -6001, "ISChangeVolBlockSize_MT: Conversion failed while building Image File name");	
					}

					// Split the volume block path into SMS label and file path
					SMSLabel								= new JPDBString();
					SMSFilePath 							= new JPDBString();
					Stat									= CPISGeneral.ProcessSMSPath ( VolBlockPath, SMSLabel, SMSFilePath );
					if ( Stat != 0 )
					{
						CPISGeneral.ErrorLog_MT( 3, -6001, "ISChangeVolBlockSize_MT", "Invalid SMS label length", false, null );
						throw new JPISException( -6001, "ISChangeVolBlockSize_MT: Invalid SMS label length");	
					}


					// Header size depends on the image server version
					if(Version.trim().equals("3.0"))
					{
						VolBlockHeader=112;	
					}
					else if (Version.trim().equals("3.5")||Version.trim().equals("4.0"))
					{
						VolBlockHeader=433;
					}
					else
					{
						VolBlockHeader=0;						
					}

					SMSFilePath.value =SMSFilePath.value.concat(ImgFileName.value);					
					SMSFile 					=	new CSMSFileStruct();
					SMSFile.SetAllAttributes ( SMSFilePath.value,SMSLabel.value ,196609, 0, VolBlockHeader );

					if(!Version.trim().equals("2.0"))
					{

						// Read the volume block header
						outData 					= new byte[ VolBlockHeader ];
						SMSStat = handleToSMS.ReadFile ( SMSFile, outData );
						if ( SMSStat != 0 )
						{
							CPISGeneral.ErrorLog_MT ( 1, SMSStat, "ISChangeVolBlockSize_MT/ReadFile", handleToSMS.m_errStr, false, null );
							throw new JPISException(SMSStat,new StringBuffer().append("ISChangeVolBlockSize_MT: ").append(handleToSMS.m_errStr).toString());
						}

						VolBlkInfo				=new JPISRecoverVolBlock ();
						try
						{
							CPISGeneral.ConvertByteArrayToVolBlockInfo(outData,VolBlkInfo,Version);
						}
						catch(IOException e)
						{
							CPISGeneral.ErrorLog_MT ( 3, -6012, "ISChangeVolBlockSize_MT/ConvertByteArrayToVolBlockInfo", new StringBuffer().append("Exception occured while preparing VolBlock info ").append(e.getMessage()).toString(), false, null, e );
							throw new JPISException(-6012,new StringBuffer().append("ISChangeVolBlockSize_MT/ConvertByteArrayToVolBlockInfo: Exception occured while preparing VolBlock info ").append(e.getMessage()).toString());

						}

						VolBlkInfo.m_sVolBlockSize=NewVolBlockSize;	

						SMSFile.SetAllAttributes ( SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader );
						//Converting volBlkInfo to byte array.
						byte[] inData							=null;
						try
						{
							inData=CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo,Version);
							
							if(Array.getLength(inData)!=VolBlockHeader)
							{
								CPISGeneral.ErrorLog_MT ( 3, -6001, "ISChangeVolBlockSize_MT/ConvertVolBlockInfoToByteArray", "Recovery info data not build properly", false, null );
								throw new JPISException(-6001,new StringBuffer().append("ISChangeVolBlockSize_MT/ConvertVolBlockInfoToByteArray :").append("Recovery info data not build properly").toString());

							}

						}
						catch(IOException ISExcep)
						{
							CPISGeneral.ErrorLog_MT ( 3, -6012, "ISChangeVolBlockSize_MT", "Exception occured while preparing Recovery info data", false, null, ISExcep );
							throw new JPISException(-6012,"ISChangeVolBlockSize_MT :Exception occured while preparing Recovery info data");
						}

						// Write the updated header back
						SMSStat = handleToSMS.WriteFile ( SMSFile, inData );
						if ( SMSStat != 0 )
						{
							CPISGeneral.ErrorLog_MT ( 1, SMSStat, "ISChangeVolBlockSize_MT/WriteFile", handleToSMS.m_errStr, false, null );

							throw new JPISException(SMSStat,new StringBuffer().append ("ISChangeVolBlockSize_MT/WriteFile ").append(handleToSMS.m_errStr).toString());
						}
					}
            
				}
			
				catch ( Exception e )
					{
						JtsCode						= -1000;
						CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "ISChangeVolBlockSize_MT/Exception", e.getMessage(), false, null, e );
						message							= new StringBuffer().append("ISChangeVolBlockSize_MT/Exception : ").append(e.getMessage()).toString();
						throw new JPISException ( JtsCode, message );
					}
					catch ( Error er )
					{
						JtsCode							= -1000;
						CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "ISChangeVolBlockSize_MT/Error", er.getMessage(), false, null, er );
						message							= new StringBuffer().append("ISChangeVolBlockSize_MT/Error : ").append(er.getMessage()).toString();
						throw new JPISException ( JtsCode, message );
				}

	}

}
