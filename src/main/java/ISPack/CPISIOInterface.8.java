package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

public class CPISIOInterface implements
					JPISErrors, JPISConstants, SMSfOpenMode
{

	/*<<<<<<<<<<<<<<<<<<<<<<<<<<<< ISAddDocFromBuffer1 >>>>>>>>>>>>>>>>>>>>>>*/
        /**
        This method adds the documents from the specified buffer into the Volume Block at the lAddress.
        <p>
        CONDITION: <b>SMS SHOULD BE CONNECTED PRIOR TO THE OPERATION CALL</b>
        <p>
	@param	VolumeId	Volume Id
	@param	HomeSite	VolBlock's home site
	@param	VolBlockId	VolBlock Id
	@param	VolBlockPath	path of Volume Block
	@param	DocInfo		document profile information
	@param	DocDBInfo	DB fields for the document
	@param	Buf		Document data buffer
	@param	DocOffset	Document offset in Volume Block file
	@param	HomeAdd		VolBlock's home site address
	@param	HomePort	VolBlock's home site Port Id
	@param	Version		Image server version
	@exception		JPISException if any error occurs
        */
	protected void ISAddDocFromBuffer1(short VolumeId,
				short HomeSite,
				int VolBlockId,
				String VolBlockPath,
				JPISRecoverDoc DocInfo,
				JPDBRecoverDocData DocDBInfo,
				byte[] Buf,
				int DocOffset,
				String HomeAdd,
				short HomePort,
				String Version
		) throws JPISException
	{
		CSMSRqstr hRemoteSMS = null;
		JPDBString ImgFileName = new JPDBString();
		if( CPISGeneral.BuildImageFileName(
						      VolumeId,
						      VolBlockId,
						      HomeSite,
						      (short)0,		/* Old Volume Id */
						      (short)0,		/* Disk Id */
						      Version,
						      ImgFileName) == false )
		{
		    CPISGeneral.ErrorLog( 3, 
					-6001,
					"ISAddDocFromBuffer1",
					"Conversion failed while" + 
					" building Image File name"
				      );
		    throw CImageServer.oExcep;  
		}
	
		// Extract SMS Label and SMS File Path from the specified VolBlock Path
		// VolBlockPath argument will actually contain SMS label followed by SMSPath
		JPDBString	SMSLabel = new JPDBString();
		JPDBString	SMSFilePath = new JPDBString();
		int Stat = CPISGeneral.ProcessSMSPath( VolBlockPath, SMSLabel, SMSFilePath );
		if( Stat != 0 )
		{
		    CPISGeneral.ErrorLog( 3, 
					-6001,
					"ISAddDocFromBuffer1",
					"Invalid SMS label length"
				      );
		    throw CImageServer.oExcep;  
		}
		SMSFilePath.value = SMSFilePath.value.concat( ImgFileName.value );
		
		short ClientSite = CImageServer.oClientSite.getClientSite();
		
		if( ClientSite <= 0 )
		{
		    CPISGeneral.ErrorLog( 3, 
					-6013,
					"ISAddDocFromBuffer1",
					"Client not connected to SMS" 
				      );
		    throw CImageServer.oExcep;  
		}
	
		int 	lWriteOffset = DocOffset;
		int 	lDocSize = DocInfo.m_nDocSize;
		int 	lRecoverSize = 965;
		byte[] recData;
		try
		{
		    recData =  CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo, DocDBInfo);
		    // check for returned array length
		    if( Array.getLength(recData) != lRecoverSize )
		    {
			CPISGeneral.ErrorLog( 3, 
					    -6001,
					    "ISAddDocFromBuffer1",
					    "Recovery info data not build properly" 
					  );
			throw CImageServer.oExcep;  
		    }
		}catch(IOException ISExcep)
		{
	    	    CPISGeneral.ErrorLog( 3, 
					-6012,
				      	"ISAddDocFromBuffer1",
				      	"Exception occured while building recovery " 
						+ "info data " + ISExcep.getMessage() 
				      );
		    throw CImageServer.oExcep;
		}catch(NullPointerException e)
		{
		    CPISGeneral.ErrorLog( 3, 
					-6020,
					"ISAddDocFromBuffer1",
					"Null values while parsing recovery info" 
				      );
		    throw CImageServer.oExcep;  
		}
	
		// check for compatiblity of document size
		if( lDocSize != Array.getLength(Buf) )
		{
            	    CPISGeneral.ErrorLog( 4, 
					-7000,
					"ISAddDocFromBuffer",
					"Size of Buffer to be added has been"+
                                        " changed during operation"
			    	);
            	    throw CImageServer.oExcep;
		}
		
		CSMSFileStruct SMSFile = new CSMSFileStruct();
		SMSFile.SetFileAttributes( SMSFilePath.value, SMSLabel.value,
					    196610 );
	
		int SMSStat;
		if( ClientSite == HomeSite )
		{
		    // Image Files's local to the disks
		    lWriteOffset += lRecoverSize;
		    SMSFile.m_nOffset = lWriteOffset;
		    SMSFile.m_nSize = lDocSize;
		    SMSStat = CImageServer.hSMS.WriteFile( SMSFile, Buf );
		    if( SMSStat != 0 )
		    {
		    	CPISGeneral.ErrorLog(1, 
					SMSStat,
				      "ISAddDocFromBuffer/WriteFile",
				      CImageServer.hSMS.m_errStr
		      		);
            	    	throw CImageServer.oExcep;
		    }
		    
		    SMSFile.m_nOffset = DocOffset;
		    SMSFile.m_nSize = lRecoverSize;
		    SMSStat = CImageServer.hSMS.WriteFile( SMSFile, recData );
		    if( SMSStat != 0 )
		    {
		    	CPISGeneral.ErrorLog(1, 
					SMSStat,
				      "ISAddDocFromBuffer1/WriteFile",
				      CImageServer.hSMS.m_errStr
		      		);
            	    	throw CImageServer.oExcep;
		    }
		}else		// Image Files's are not local to the disks
		{
		    // get the SMS handle before adding the Recovery info to SMS
		    hRemoteSMS = new CSMSRqstr();
		    ISConnectToRemoteSMS( hRemoteSMS, HomeAdd, HomePort );
		    lWriteOffset += lRecoverSize;
		    SMSFile.m_nOffset = lWriteOffset;
		    SMSFile.m_nSize = lDocSize;
		    SMSStat = hRemoteSMS.WriteFile( SMSFile, Buf );
		    if( SMSStat != 0 )
		    {
			String mess = new String(hRemoteSMS.m_errStr);
			ISDisconnectFromRemoteSMS( hRemoteSMS );
		    	CPISGeneral.ErrorLog(1, 
					SMSStat,
				      "ISAddDocFromBuffer1/WriteFile",
				      mess
		      		);
            	    	throw CImageServer.oExcep;
		    }
		    
		    SMSFile.m_nOffset = DocOffset;
		    SMSFile.m_nSize = lRecoverSize;
		    SMSStat = hRemoteSMS.WriteFile( SMSFile, recData );
		    if( SMSStat != 0 )
		    {
			String mess = new String(hRemoteSMS.m_errStr);
			ISDisconnectFromRemoteSMS( hRemoteSMS );
		    	CPISGeneral.ErrorLog(1, 
					SMSStat,
				      "ISAddDocFromBuffer1/WriteFile",
				      mess
		      		);
            	    	throw CImageServer.oExcep;
		    }
		    ISDisconnectFromRemoteSMS( hRemoteSMS );
		}
	}
	/*<<<<<<<<<<<<<<<<<<<<<<<<<<<< ISAddDocFromBuffer1 over >>>>>>>>>>>>>>*/

	/*<<<<<<<<<<<<<<<<<<<<<< ISRegisterSite >>>>>>>>>>>>>>>>>>>>*/
	protected static void ISRegisterSite( JPISRecoverSite SiteInfo,
				      CSMSRqstr HandleToSMS)
                        throws JPISException
        {
	    byte[] inData	=	null;
	    
	    // Convert the data field from Recovery Information to byte array
	    try
	    {
			inData = CPISGeneral.ConvertSiteInfoToByteArray( SiteInfo, "4.0" );
			// check for returned array length
			if( Array.getLength(inData) != 194 )
			    ;
			if( Array.getLength(inData) != 89 )
			    ;
	    }
            catch(IOException ISExcep)
            {
	      	CPISGeneral.ErrorLog( 3,
			            -6012,
			      	    "ISRegisterSite/ConvertSiteInfoToByteArray",
			      	    "Exception occured while building" +
			      	    " recovery info " + ISExcep.getMessage()
			    	  );
	      	throw CImageServer.oExcep;
            }// end catch
	    
	    JPDBString	SiteString = new JPDBString();
	    // convert the Site Id to String
	    try
	    {
		CPISGeneral.ConvertTo36( SiteInfo.m_sSiteId, SiteString );
	    }catch( ArrayIndexOutOfBoundsException e )
	    {
		CPISGeneral.ErrorLog(3,
				     -6001,
				     "ISRegisterSite/ConvertTo36",
				     "Index out of range during parameter conversion"+
				     " for Image File"
			    );
		throw CImageServer.oExcep;
	    }
	    
	    String RecFileName = new String( "Site"
				     + SiteString.value
				     + ".Reg"
		    );		
	    
	    //store the Recovery Info into SMS Site File
	    int SMSStat = HandleToSMS.SetSiterecoveryInfo( RecFileName,inData );
	    if( SMSStat != 0 )
	    {	    
		String mess = new String(HandleToSMS.m_errStr);
		CPISGeneral.ErrorLog(1, 
				    SMSStat,
				  "ISRegisterSite/SetSiterecoveryInfo",
				  mess
		  		  );
		throw CImageServer.oExcep;
	    }
        }//end ISRegisterSite
	/*<<<<<<<<<<<<<<<<<< ISRegisterSite over <<<<<<<<<<<<<<<<<<<<<*/
	
    /*<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ISGetPage >>>>>>>>>>>>>>>>>>>>>*/
    /**
    This method is used for browsing the multi page document. Using this method client can browse any of the
    page of the paged document.
    <p>
	@param	IsIndex		image server index for current document
	@param	SiteId		home site
	@param	SiteAddress	home site address
	@param	PortId		home site port Id
	@param	VolBlockId	VolBlock Id
	@param	VolBlockPath	path of Volume Block
	@param	DocSize		Document Size
	@param	DocOffset	Document offset in Volume Block file
	@param	PageNo		Page No. to be retrieved
	@param	Buf		Document data buffer
	@param	OldVolumeId	Previously connected Volume
	@param	DiskId		Current disk id
	@param	Version		Image server version
	@exception		JPISException if any error occurs
    */
	protected static void ISGetPage( JPISIsIndex IsIndex,
				     short SiteId,
				     String SiteAddress,
				     short PortId,
				     int VolBlockId,
				     String VolBlockPath,
				     int DocSize,
				     int DocOffset,
				     int PageNo,
				     ByteArrayOutputStream Buf,
				     short OldVolumeId,
				     short DiskId,
				     String Version
			   ) throws JPISException
	{
	
		int SMSStat;
		
		JPDBString ImgFileName = new JPDBString();
		if( CPISGeneral.BuildImageFileName( IsIndex.m_sVolumeId,
					    		VolBlockId,
					    		SiteId,
					    		OldVolumeId,
					    		DiskId,
					    		Version,
					    		ImgFileName
				       ) == false )
		{
		    CPISGeneral.ErrorLog( 3,
					-6001,
					"ISGetPage/BuildImageFileName",
					"Conversion failed while building Image" +
					" File Name"
				      );
		    throw CImageServer.oExcep;  
		}
	
		// Extract SMS Label and SMS File Path from the specified VolBlock Path
		// VolBlockPath argument will actually contain SMS label followed by SMSPath
		JPDBString	SMSLabel = new JPDBString();
		JPDBString	SMSFilePath = new JPDBString();
		int Stat = CPISGeneral.ProcessSMSPath( VolBlockPath, SMSLabel, SMSFilePath );
		if( Stat != 0 )
		{
		    CPISGeneral.ErrorLog( 3, 
					-6001,
					"ISGetPage/ProcessSMSPath",
					"Invalid SMS label length"
				      );
		    throw CImageServer.oExcep;  
		}
		
		SMSFilePath.value = SMSFilePath.value.concat( ImgFileName.value );
	        // Prepare the file structure for reading
		CSMSFileStruct SMSFile = new CSMSFileStruct();
		SMSFile.SetFileAttributes( SMSFilePath.value, SMSLabel.value, 196610 );
		
		SMSFile.m_nOffset = DocOffset;
		SMSFile.m_nSize = DocSize;
	
		CSMSRqstr handleToSMS = new CPISIOInterface().GetSMSHandle(
											SiteId,
											SiteAddress,
											PortId
									);
		
		try
		{
		    SMSStat = handleToSMS.FetchPage( SMSFile, (short)PageNo, (short)0, Buf );
		    if( SMSStat != 0 )
		    {
		      CPISGeneral.ErrorLog( 1, SMSStat, "ISGetPage/FetchPage", handleToSMS.m_errStr );
		      throw CImageServer.oExcep;
		    }
		}catch( OutOfMemoryError ISExcep ) 
		{
		      CPISGeneral.ErrorLog( 3, 
					-6018,
					"ISGetPage",
				      	"Not enough memory available while" +
					" fetching page from SMS"
					);
		      throw CImageServer.oExcep;
		}
	}
	/*<<<<<<<<<<<<<<<<<< ISGetPage over <<<<<<<<<<<<<<<<<<<<<<<<<<*/

	/*<<<<<<<<<<<<<<<<<<<<<< ISConnectToRemoteSMS_MT >>>>>>>>>>>>>>>>>>>>>>>>>>*/
	/**
	This method connects the given SMS handle to the remote SMS for the Multi Threaded System.
	In cluster mode the two cluster SMS entries from the ini are tried in turn.
	<p>
	@param	hRemote		Handle to SMS 
	@param	SiteAddress	Home Site SMS Address
	@param	PortId		Home Site SMS Port
	@param	RepLogFlag	Used for replication for controlling the writing of log file
	@param	repLogFile	replication log file
	@exception		JPISException if any error occurs
	*/
	public static void ISConnectToRemoteSMS_MT( CSMSRqstr hRemote,
				String SiteAddress, 
				short PortId, boolean RepLogFlag, RandomAccessFile repLogFile ) throws JPISException 
	{
	    
	    String tempStr	= 	new String(  "SMSAddress " 
						    + SiteAddress.trim() 
						    + " Port  " 
						    + PortId );
		String message = null;
	    int SMSStat;
	     
        if(CImageServer.ISCLUSTER)
        {
            // first attempt for connecting to clustersms
            boolean BError = false;
            short port = 0;

            String tempstr1 = CImageServer.readIniForSMS("ClusterSMSIp1");
            String tempstr2 = CImageServer.readIniForSMS("ClusterSMSPort1");

            try
            {
                port = Short.parseShort(tempstr2);
            }
            catch(NumberFormatException e)
            {
                BError = true;
            }
            
            if(CImageServer.DebugLog.isDebugEnabled())
            {
            	CImageServer.DebugLog.debug("ISConnectToRemoteSMS_MT = Before Connecting to CluseterSMS1: " + tempstr1 + " Port: " + port );
            }

            SMSStat = hRemote.Connect( tempstr1 , port ,
                                        CImageServer.ISEncoding,
                                        CImageServer.SMSTimeOut,
                                        CImageServer.SMS_READ_SLEEP_TIME,
                                        CImageServer.SMS_NO_OF_RETRYS,
                                        CImageServer.SMS_GENERATE_LOG
                                    );

            if( SMSStat != 0 )
            {
               	CPISGeneral.ErrorLog_MT(1,
                                        SMSStat,
                                        "ISConnectToRemoteSMS_MT/Connect",
                                        new StringBuffer( "SMSAddress " ).append( tempstr1 ).append(" Port  " ).append( port ).append(" ").append( hRemote.m_errStr ).toString(),
		    								RepLogFlag, 
		    								repLogFile);
            
               	if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("ISConnectToRemoteSMS_MT = Connecting to CluseterSMS1: " + tempstr1 + " Port: " + port + " Failed" );
            	}
                       
                // second attempt for connecting to clustersms
                tempstr1 = CImageServer.readIniForSMS("ClusterSMSIp2");
                tempstr2 = CImageServer.readIniForSMS("ClusterSMSPort2");

                try
                {
                    port = Short.parseShort(tempstr2);
                }
                catch(NumberFormatException e)
                {
                    BError = true;
                }
                
                
                
                if(CImageServer.DebugLog.isDebugEnabled())
	            {
	            	CImageServer.DebugLog.debug("ISConnectToRemoteSMS_MT = Before Connecting to CluseterSMS2: " + tempstr1 + " Port: " + port );
	            }
                
                SMSStat = hRemote.Connect(  tempstr1,port,
                                            CImageServer.ISEncoding,
                                            CImageServer.SMSTimeOut,
                                            CImageServer.SMS_READ_SLEEP_TIME,
                                            CImageServer.SMS_NO_OF_RETRYS,
                                            CImageServer.SMS_GENERATE_LOG
                                        );

                if( SMSStat != 0 )
                {
                	CPISGeneral.ErrorLog_MT( 
						1,
						SMSStat,
						"ISConnectToRemoteSMS_MT/Connect",
						new StringBuffer( "SMSAddress " ).append( tempstr1 ).append(" Port  " ).append( port ).append(" ").append( hRemote.m_errStr ).toString(),
						RepLogFlag, 
						repLogFile
						);
					message = new StringBuffer().append( hRemote.m_errStr ).append( tempStr ).toString();
					
					if(CImageServer.DebugLog.isDebugEnabled())
		            {
		            	CImageServer.DebugLog.debug("ISConnectToRemoteSMS_MT = Connecting to CluseterSMS2: " + tempstr1 + " Port: " + port + " Failed" );
		            }
					
                    throw new JPISException( SMSStat, message );
                }

            }
        }
        else
        {
            SMSStat = hRemote.Connect(  SiteAddress,
                                        PortId,
                                        CImageServer.ISEncoding,
                                        CImageServer.SMSTimeOut,
                                        CImageServer.SMS_READ_SLEEP_TIME,
                                        CImageServer.SMS_NO_OF_RETRYS,
                                        CImageServer.SMS_GENERATE_LOG
                                    );

			if( SMSStat != 0 ) 
			{
			    CPISGeneral.ErrorLog_MT( 
								1,
								SMSStat,
								"ISConnectToRemoteSMS_MT/Connect",
								new StringBuffer( tempStr ).append( " ").append( hRemote.m_errStr ).toString(),
								RepLogFlag,
								repLogFile
								);
								
				message =   new StringBuffer().append( hRemote.m_errStr ).append(  tempStr ).toString();
			    throw new JPISException( SMSStat, message );
			}
        }
		
	}
	/*<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ISConnectToRemoteSMS_MT >>>>>>>>>>>>>>>*/
	
	/*<<<<<<<<<<<<<<<<<< ISDisconnectFromRemoteSMS_MT >>>>>>>>>>>>>>>>>>0**/
	/**
	This method closes the SMS handle for the Multi threaded System
	<p>
	CONDITION: <b>SMS SHOULD BE CONNECTED PRIOR TO THE OPERATION CALL</b>
	<p>
	@param	hRemote		the SMS handle
	@param RepLogFlag Used for replication for controlling of writing the log file
	@param	repLogFile	replication log file	
	@exception		JPISException if any error occurs
	*/
	public static void ISDisconnectFromRemoteSMS_MT( CSMSRqstr hRemote , boolean RepLogFlag, RandomAccessFile repLogFile )  throws JPISException
	{
		String	message = null;
	    if( hRemote == null )
	    {
			CPISGeneral.ErrorLog_MT( 3,
								-6017,
								"ISDisconnectFromRemoteSMS_MT",
								"Already disconnected from Remote SMS",
								RepLogFlag,
								repLogFile
								);
			message = "Already disconnected from Remote SMS ";
			throw new JPISException( -6017, message );
	    }
	
	    int SMSStat = hRemote.Disconnect();
	
	    if( SMSStat != 0 )
	    {
			CPISGeneral.ErrorLog_MT( 1, 
								SMSStat,
								"ISDisconnectFromRemoteSMS_MT/Disconnect", 
								hRemote.m_errStr,
								RepLogFlag,
								repLogFile
								);
			message = hRemote.m_errStr;
			throw new JPISException( SMSStat, message );
	    }
	
	    hRemote = null;
	}
	/*<<<<<<<<<<<<<<<<<<<<<< ISDisconnectFromRemoteSMS_MT >>>>>>>>>>>>>>>*/

	/*<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ISCreateVolume_MT >>>>>>>>>>>>>>>>>>>>>>*/
	protected static void ISCreateVolume_MT( 
				    JPISRecoverVolBlock VolBlockInfo,
				    short NewVolumeId,
				    String HomeAdd,
				    short HomePort,
				    String Version
				)
                        			throws JPISException
        {
		CSMSRqstr hRemote = null;
		String message = null;		
	    try
	    {	    
			short	VolBlockHeader;
			  
			JPDBString ImgFileName = new JPDBString();
			if( CPISGeneral.BuildImageFileName(
								NewVolumeId,
								0,
								VolBlockInfo.m_sHomeSite,
								(short)0,		/* Old Volume Id */
								(short)0,		/* Disk Id */
								Version,
								ImgFileName ) == false 
								)
			{
				CPISGeneral.ErrorLog_MT( 
								3, 
								-6001,
								"ISCreateVolume_MT/BuildImageFileName",
								"Conversion failed while building Image File Name", 
								false, 
								null 
							);
				message = "ISCreateVolume_MT/BuildImageFileName : Conversion failed while building Image File Name";
				throw new JPISException( -6001, message );	
			}
	
			// Extract SMS Label and SMS File Path from the specified VolBlock Path
			// VolBlockPath argument will actually contain SMS label followed by SMSPath
			JPDBString	SMSLabel = new JPDBString();
			JPDBString	SMSFilePath = new JPDBString();
			
			int Stat = CPISGeneral.ProcessSMSPath( VolBlockInfo.m_strDefVolumePath,
								    SMSLabel,
								    SMSFilePath );
		
			if( Stat != 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, 
								-6001,
								"ISCreateVolume_MT/ProcessSMSPath",
								"Invalid SMS label length" , 
								false, 
								null
							  );
				message = "ISCreateVolume_MT/ProcessSMSPath : Invalid SMS label length";
				throw new JPISException( -6001, message );  
			}
			
			SMSFilePath.value = SMSFilePath.value.concat( ImgFileName.value );
		      
			// recovery header size depends on the image server version
			if( Version.trim().equals( "3.0" ) )
				VolBlockHeader = 112;
			else if( Version.trim().equals( "3.5" ) || Version.trim().equals( "4.0" ) )
				VolBlockHeader = 433;
			else 
				VolBlockHeader = 0;
		
			if( !Version.trim().equals( "2.0" ) )
			{
			    byte[]	inData  =   null;
			    // Convert the data field from Recovery Information to byte array
			    try
			    {
					inData  =   CPISGeneral.ConvertVolBlockInfoToByteArray( VolBlockInfo, Version );
					// check for returned array length
					if( Array.getLength(inData) != VolBlockHeader )
					{
					    CPISGeneral.ErrorLog_MT( 3, 
									-6001,
									"ISCreateVolume_MT/ConvertVolBlockInfoToByteArray",
									"Recovery info data not build properly",
									false, 
									null
									);
					    message = "ISCreateVolume_MT/ConvertVolBlockInfoToByteArray : Recovery info data not build properly ";
						throw new JPISException( -6001, message );	
					}
			    }catch(IOException ISExcep)
			    {
					CPISGeneral.ErrorLog_MT( 3,
									-6012,
									"ISCreateVolume_MT/ConvertVolBlockInfoToByteArray",
									"Exception occured while building recovery info " + ISExcep.getMessage(),
									false,
									null,
									ISExcep
								);
					message = "ISCreateVolume_MT/ConvertVolBlockInfoToByteArray : Exception occured while building recovery info " + ISExcep.getMessage();
					throw new JPISException( -6012, message );	
			    }
		
			    // update the recovery information into Image File Name
			    CSMSFileStruct SMSImgFile = new CSMSFileStruct();
			    SMSImgFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value,
			                                65536,
			                                0, VolBlockHeader);
		
			    hRemote = new CSMSRqstr();
			    // get the SMS handle before updating the Recovery info on SMS
			    ISConnectToRemoteSMS_MT( hRemote, HomeAdd, HomePort, false, null );
						    
			    int SMSStat = hRemote.WriteFile( SMSImgFile, inData );
			    if( SMSStat != 0 )
				{
					CPISGeneral.ErrorLog_MT( 1, 
									SMSStat,
									"ISCreateVolume_MT/WriteFile", 
									hRemote.m_errStr , 
									false, 
									null
									);
					message = "ISCreateVolume_MT/WriteFile : " + hRemote.m_errStr;
			        ISDisconnectFromRemoteSMS_MT(hRemote, false, null);
					throw new JPISException( SMSStat, message );	
			    }
			
		        ISDisconnectFromRemoteSMS_MT(hRemote, false, null);
		    }

	    }
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT( JtsCode,
									JtsCode,
									"ISCreateVolume_MT/Exception",
									e.getMessage(),
									false,
									null,
									e
								);
			message = "ISCreateVolume_MT/Exception : " + e.getMessage();
			if( hRemote != null )
	              ISDisconnectFromRemoteSMS_MT(hRemote, false, null );
			throw new JPISException( JtsCode, message );	
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT( JtsCode,
									JtsCode,
									"ISCreateVolume_MT/Error",
									er.getMessage(),
									false,
									null,
									er
								);
			message = "ISCreateVolume_MT/Error : " + er.getMessage();
			if( hRemote != null )
	              ISDisconnectFromRemoteSMS_MT(hRemote, false, null);
			throw new JPISException( JtsCode, message );	
		}	
        }//ISCreateVolume_MT
	/*<<<<<<<<<<<<<<<<<<<<<<<<< ISCreateVolume_MT over >>>>>>>>>>>>>>>*/
	
	}
