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
import java.util.Date;
import Jdts.DataObject.JPDBISDoc;
import Jdts.DataObject.JPDBInteger;
import java.lang.reflect.Array;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import ISPack.ISUtil.JPISFileParams;
import Jdts.DataObject.JPDBShort;
import java.io.FileOutputStream;
import java.util.Vector;
import ISPack.ISUtil.JPISGetDocString;
import java.io.UnsupportedEncodingException;
import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.io.OutputStream;
import java.util.HashMap;


public class CPISIOInterface
	implements JPISErrors, JPISConstants, SMSfOpenMode
{
	public	static	long	time1,time2,time3,time4,time5,time6,time7,time8,endtime;




	/**************************  Connection Management Functions  *********************************************/
    /**
    * This function registers particular site with the smss
    *
    * @param    'SiteInfo'                  Contains Site Information Such as
    *                                       Site Address, Port id etc.
    * @exception JPISException              ISPack exception
	*/
	protected static void ISRegisterSite( JPISRecoverSite SiteInfo)
		throws JPISException
	{
		

		byte[]				inData=null;
		CSMSRqstr			hRemoteSMS=null;
		
		
		
		
		// creates the data for registring
		// also checks length 
		// as a double check
		///////////////////////////////////
		try
		{
			inData=CPISGeneral.ConvertSiteInfoToByteArray(SiteInfo, "4.0");
			if (java.lang.reflect.Array.getLength(inData)!=194)
				;
			if (java.lang.reflect.Array.getLength(inData)!=89)
				;
		}
		catch( IOException ISExcep )
		{
			CPISGeneral.ErrorLog(3, -6012,
					"ISRegisterSite/ConvertSiteInfoToByteArray",
					"Exception occured while building recovery info "+ISExcep.getMessage() );
		
			throw CImageServer.oExcep;
		}

		
		
		JPDBString				SiteString = new JPDBString();
		
		
		// build the name as site%.reg
		//////////////////////////////
		try
		{
			CPISGeneral.ConvertTo36(SiteInfo.m_sSiteId, SiteString );
		}
		catch( ArrayIndexOutOfBoundsException e)
		{
			CPISGeneral.ErrorLog(3,-6001, "ISRegisterSite/ConvertTo36",
				"Index out of range during parameter conversion for Image File");
			
			throw CImageServer.oExcep;
		}
		String		RecFileName = new String("Site"+SiteString.value+".Reg");
		
		
		int			SMSStat;
		
		
		
		
		// if not connected to SMS, then
		// connect and do the work and disconnec back
		//////////////////////////////////////////////////////
		if (CImageServer.hSMS==null)
		{
			ISConnectToSMS(SiteInfo.m_strSiteAddress, SiteInfo.m_sPortId );

			SMSStat = CImageServer.hSMS.SetSiterecoveryInfo(RecFileName, inData);
			
			if (SMSStat!=0)
			{
//				 but do not continue further
				////////////////////////////////////
				String		mess = new String(CImageServer.hSMS.m_errStr);
				ISDisconnectFromSMS();
				CPISGeneral.ErrorLog(1, SMSStat,
					"ISRegisterSite/SetSiterecoveryInfo", mess );

				CImageServer.hSMS = null;

				throw CImageServer.oExcep;
			}


			
			ISDisconnectFromSMS();
			CImageServer.hSMS = null;
			
			
		}





		// if connected to SMS, allocate memory
		// for the SMS handle and do the work
		// by connecting to remote SMS
		////////////////////////////////////////
		else 
		{
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS( hRemoteSMS, SiteInfo.m_strSiteAddress,
				SiteInfo.m_sPortId );
			SMSStat = hRemoteSMS.SetSiterecoveryInfo(RecFileName, inData);
			if (SMSStat!=0)
			{
				// but do not continue further
				////////////////////////////////////
				String		mess = new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS);
				CPISGeneral.ErrorLog(1, SMSStat,
					"ISRegisterSite/SetSiterecoveryInfo", mess );
				hRemoteSMS = null;

				throw CImageServer.oExcep;
			}
			
			ISDisconnectFromRemoteSMS(hRemoteSMS);
			hRemoteSMS = null;
			
			
		}




	}//ISRegisterSite() ends




	
	
    /**
    * This function establishes and authenticates the connection with local SMS
    *
    * @param       'SiteAddress'           Site IP address
    * @param       'PortId'                Communication port id
    * @exception JPISException             ISPack exception
	*/
	public	static	void ISConnectToSMS(String SiteAddress, short PortId )
		throws JPISException
	{
		String		tempStr = new StringBuffer( "SMSAddress  " ).append( SiteAddress.trim()
				).append( " Port  " ).append(PortId).toString();

		// if already connected, error!
		/////////////////////////////////////
		if (CImageServer.hSMS!=null)
		{
			CPISGeneral.ErrorLog(3,-6016,
				"ISConnectToSMS", new StringBuffer( "Client already connected to SMS " ).append(tempStr).toString());
			throw CImageServer.oExcep;
		}		
	
		
		CImageServer.hSMS = new CSMSRqstr();
		
		int SMSStat = CImageServer.hSMS.Connect(SiteAddress, PortId, CImageServer.ISEncoding,
							CImageServer.SMSTimeOut,CImageServer.SMS_READ_SLEEP_TIME, 
							CImageServer.SMS_NO_OF_RETRYS,CImageServer.SMS_GENERATE_LOG);
	
		if (SMSStat!=0)
		{
				
			CPISGeneral.ErrorLog(1, SMSStat,
				"ISConnectToSMS/Connect", new StringBuffer().append(CImageServer.hSMS.m_errStr).append(tempStr).toString());
			
			throw CImageServer.oExcep; 
		}
		
		
		 Date dd = 	new Date();
			
		CPISGeneral.ErrorLog(6, 0,
					"Panorama Image Server", new StringBuffer( "Connected with SMS [" ).append(tempStr).append( "] on " ).append(dd).toString());


	}//ISConnectToSMS() ends





    /**
    * This function disconnects from the SMS
    *
    * @exception JPISException             ISPack exception
    */
	public	static	void ISDisconnectFromSMS()
		throws JPISException
	{
	
		// if already disconnected, error!
		//////////////////////////////////
		if (CImageServer.hSMS==null)
		{
			CPISGeneral.ErrorLog(3, -6017,
				"ISDisconnectFromSMS", "Already disconnected from SMS" );
			throw CImageServer.oExcep;
		}
		
		int SMSStat = CImageServer.hSMS.Disconnect();
		if (SMSStat!=0)
		{
				
			CPISGeneral.ErrorLog(1, SMSStat,
				"ISDisconnectFromSMS/Disconnect", CImageServer.hSMS.m_errStr );
			
			throw CImageServer.oExcep; 
		}
		else
		{
			CImageServer.hSMS = null;
			
			Date dd = 	new Date();
				
			CPISGeneral.ErrorLog(6, 0,
						"Panorama Image Server", new StringBuffer( "Disconnected From SMS on " ).append(dd).toString());
			
					
		}
		
	}//ISDisconnectFromSMS() ends		
	
	
	
	
	
    /**
    * This function establishes and authenticates the connection with remote SMS
    *
    * @param       'hRemote'               Reference to connection handle.
    * @param       'SiteAddress'           Site IP address
    * @param       'PortId'                Communication port id
    * @exception JPISException             ISPack exception
	*/
	public	synchronized static	void ISConnectToRemoteSMS( CSMSRqstr hRemote, 
		String SiteAddress, short PortId )
		throws JPISException
	{
	
		String		tempStr = new StringBuffer( "SMSAddress  " ).append( SiteAddress.trim()
			).append( " Port  " ).append(PortId).toString();
		
		int SMSStat = hRemote.Connect(SiteAddress, PortId, CImageServer.ISEncoding,
							CImageServer.SMSTimeOut,CImageServer.SMS_READ_SLEEP_TIME, 
							CImageServer.SMS_NO_OF_RETRYS,CImageServer.SMS_GENERATE_LOG);
		
		if (SMSStat!=0)
		{
				
			CPISGeneral.ErrorLog(1, SMSStat,
				"ISConnectToRemoteSMS/Connect", new StringBuffer().append( hRemote.m_errStr ).append( " " ).append(tempStr).toString() );
			
			throw CImageServer.oExcep; 
		}
		
		
		CPISGeneral.ErrorLog(6, 0,
			"", new StringBuffer( "Connected with SMS [" ).append(tempStr).append("] " ).toString());


	}//ISConnectToRemoteSMS() ends





    /**
    * This function disconnects from the remote SMS
    *
    * @param       'hRemote'               Reference to connection handle.
    * @exception JPISException             ISPack exception
	*/
	public	synchronized static	void ISDisconnectFromRemoteSMS( CSMSRqstr hRemote )
		throws JPISException
	{

		// if already disconnected, error!
		//////////////////////////////////
		if (hRemote==null)
		{
			CPISGeneral.ErrorLog(3, -6017,
				"ISDisconnectFromRemoteSMS", "Already disconnected from Remote SMS" );

			throw CImageServer.oExcep;
		}
		
		int SMSStat = hRemote.Disconnect();
		if (SMSStat!=0)
		{
				
			CPISGeneral.ErrorLog(1, SMSStat,
				"ISDisconnectFromRemoteSMS/Disconnect", hRemote.m_errStr );
			
			throw CImageServer.oExcep; 
		}
		else
			hRemote = null;
	
	}//ISDisconnectFromRemoteSMS() ends		






    /**
    * This function will create a new volume block.
    *
	* @param		'VolBlockInfo'				Valid entrires of volume ids
    * @param       'NewVolumeId'				Volume Id
    * @param       'HomeAdd'					Details of home site address required for creating the
    *											Site handle for home site replica
    * @param       'HomePort'				Details of home site port to which the connection is made
    * @param		'Version'					Version of keypad compatible
    * @exception JPISException				ISPack exception
	*/
	protected static void ISCreateVolume(JPISRecoverVolBlock VolBlockInfo, short NewVolumeId,String HomeAdd
		,short HomePort,String Version)
		throws JPISException
	{

		CSMSRqstr				hRemote=null;


		
		short	ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite<=0)
		{
			CPISGeneral.ErrorLog(3, -6013,
				"ISCreateVolume", "Client not connected to SMS");
			
			throw CImageServer.oExcep;
		}
		
		
		int			SMSStat,Stat;
		
		
		JPDBString				ImgFileName=new JPDBString();
		// build the image filename
		///////////////////////////////////
		if (!CPISGeneral.BuildImageFileName(NewVolumeId, 0,
				VolBlockInfo.m_sHomeSite, (short)0,
				(short)0, Version, ImgFileName))
		
		{
			CPISGeneral.ErrorLog(3,-6001, "ISCreateVolume/BuildImageFileName",
				"Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}

		
		
		
		// get the volume label and file name
		/////////////////////////////////////////
		JPDBString				SMSLabel = new JPDBString();
		JPDBString				SMSFilePath = new JPDBString();
		Stat=CPISGeneral.ProcessSMSPath( VolBlockInfo.m_strDefVolumePath, 
			SMSLabel, SMSFilePath );
		if (Stat!=0)
		{
			CPISGeneral.ErrorLog(3,-6001, "ISCreateVolume/ProcessSMSPath",
				"Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		
		// build the filenames
		////////////////////////
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
		
		short			VolBlockHeader;
		byte[]			inData;


		if (Version.trim().equals("3.0"))
			VolBlockHeader=112;
		else
		if (Version.trim().equals("3.5"))
			VolBlockHeader=433;
		else
			VolBlockHeader=0;
		
		
		// the recovery information
		// is not written for version 2.0
		//////////////////////////////////////
		if (!Version.trim().equals("2.0"))
		{

		
			try
			{
				inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlockInfo, Version);
				if (java.lang.reflect.Array.getLength(inData)!=VolBlockHeader)
				{
					CPISGeneral.ErrorLog(3, -6001,
							"ISCreateVolume/ConvertVolBlockInfoToByteArray",
							"Recovery info data not build properly" );
			
					throw CImageServer.oExcep;
				}
			}
			catch( IOException ISExcep )
			{
				CPISGeneral.ErrorLog(3, -6012,
					"ISCreateVolume/ConvertVolBlockInfoToByteArray",
					"Exception occured while building recovery info "+ISExcep.getMessage() );
			
				throw CImageServer.oExcep;
			}
								
			
	
			
	
			
			CSMSFileStruct			SMSImgFile=new CSMSFileStruct();
			SMSImgFile.SetAllAttributes( SMSFilePath.value, SMSLabel.value,
				65536, 0,VolBlockHeader);
			
			
			
			
			// if volume is at this site, then write
			// recover information to the file
			//////////////////////////////////////////
			if (VolBlockInfo.m_sHomeSite==ClientSite)
			{
				SMSStat=CImageServer.hSMS.WriteFile(SMSImgFile, inData);
				if (SMSStat!=0)
				{
					
					CPISGeneral.ErrorLog(1, SMSStat,
						"ISCreateVolume/WriteFile", CImageServer.hSMS.m_errStr );
					
					throw CImageServer.oExcep; 
				}	
			}
	
			// otherwise connet to remote SMS (SiteId=m_sHomeSite)
			// and create information block for volume
			//////////////////////////////////////////////////////
			else
			{
				hRemote = new CSMSRqstr();
				ISConnectToRemoteSMS(hRemote,HomeAdd, HomePort);
				
				SMSStat=hRemote.WriteFile(SMSImgFile, inData);
				if (SMSStat!=0)
				{
					
					CPISGeneral.ErrorLog(1, SMSStat,
						"ISCreateVolume/WriteFile", hRemote.m_errStr );
					
					throw CImageServer.oExcep; 
				}
				ISDisconnectFromRemoteSMS(hRemote);
				
				
			}// end of else

		}// end of if (Version...)


	}//ISCreateVolume() ends	



	

    /**
    * This function creates the volume block mentioned in rep structure.
    *
    * @param       'VolumeId'				Volume id for which the volume block is to b created
	* @param       'RepSite'				Id of site where the replica is to be created.
    * @param       'RemoteVolBlockInfo'	Valid entires of rep structure
    * @param       'RemoteSiteAdd'		Details of replica site address required for building the
    *											SMS handle for replica site
    * @param       'PortId'				Details of replica site port to which conn is made
	* @param		'VolBlockId'			Volume block Id
    * @param		'Version'				Version of keypad compatible
    * @exception JPISException				ISPack exception
	*/
	public	static	void ISCreateRemoteVolBlock( short VolumeId, short RepSite, 
		JPISRecoverVolBlock RemoteVolBlockInfo,
		String RemoteSiteAdd, short PortId, int VolBlockId,String Version)
		throws JPISException
	{
		

		CSMSRqstr		hRemoteSMS=null;
		
		
		


		// build the file name
		////////////////////////////////
		JPDBString			ImgFileName=new JPDBString();
		if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId,
				RepSite, (short)0,
				(short)0, Version, ImgFileName ))
		{
			CPISGeneral.ErrorLog(3,-6001, "ISCreateRemoteVolBlock/BuildImageFileName",
				"Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}

		
		int					SMSStat,Stat;

		JPDBString			SMSLabel = new JPDBString();
		JPDBString			SMSFilePath = new JPDBString();
		// get the volume label and file name
		/////////////////////////////////////////
		Stat=CPISGeneral.ProcessSMSPath( RemoteVolBlockInfo.m_strDefVolumePath, 
			SMSLabel, SMSFilePath );
		if (Stat!=0)
		{
			CPISGeneral.ErrorLog(3,-6001, "ISCreateRemoteVolBlock/ProcessSMSPath",
				"Invalid SMS label length");
			throw CImageServer.oExcep;
		}

		
		// build the filenames
		////////////////////////
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
	
		short VolBlockHeader=0;
		
		byte[]				inData;
		if (Version.trim().equals("3.0"))
			VolBlockHeader=112;
		else
		if (Version.trim().equals("3.5"))
			VolBlockHeader=433;

		// the recovery information
		// is not written for version 2.0
		//////////////////////////////////////
		if (!Version.trim().equals("2.0"))
		{

		
		
			try
			{
				inData = CPISGeneral.ConvertVolBlockInfoToByteArray(RemoteVolBlockInfo, Version);
				if (java.lang.reflect.Array.getLength(inData)!=VolBlockHeader)
				{
					CPISGeneral.ErrorLog(3, -6001,
							"ISCreateRemoteVolBlock/ConvertVolBlockInfoToByteArray",
							"Recovery info data not build properly" );
			
					throw CImageServer.oExcep;
				}
			}
			catch( IOException ISExcep )
			{
				CPISGeneral.ErrorLog(3, -6012,
					"ISCreateRemoteVolBlock/ConvertVolBlockInfoToByteArray",
					"Exception occured while building recovery info "+ISExcep.getMessage() );
			
				throw CImageServer.oExcep;
			}
								
			
	
			
	
			
			CSMSFileStruct			SMSImgFile=new CSMSFileStruct();
			SMSImgFile.SetAllAttributes( SMSFilePath.value, SMSLabel.value,
				65536, 0,VolBlockHeader);
			
			
			short	ClientSite = CImageServer.oClientSite.getClientSite();
			if (ClientSite<0)
			{
				CPISGeneral.ErrorLog(3, -6013,
					"ISCreateRemoteVolBlock", "Client not connected to SMS");
				
				throw CImageServer.oExcep;
			}
			
			// if not the same site, connet to remote SMS
			// (SiteId=RepSite) and create information block for replica
			//////////////////////////////////////////////////////
			if (ClientSite!=RepSite)
			{
				hRemoteSMS = new CSMSRqstr();
				ISConnectToRemoteSMS(hRemoteSMS,RemoteSiteAdd, PortId);
			
				SMSStat=hRemoteSMS.WriteFile(SMSImgFile, inData);
				if (SMSStat!=0)
				{
					
					String				mess = new String(hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS(hRemoteSMS);
					CPISGeneral.ErrorLog(1, SMSStat,
						"ISCreateRemoteVolBlock/WriteFile", mess );
					
					throw CImageServer.oExcep; 
				}
				ISDisconnectFromRemoteSMS(hRemoteSMS);
				
				
			}// end of if (RepSite!=ClientSite)

			// create the information block if same site
			// using local SMS (SiteId=RepSite)
			//////////////////////////////////////////////////////
			else 
			{
				SMSStat=CImageServer.hSMS.WriteFile(SMSImgFile, inData);
				if (SMSStat!=0)
				{
					
					CPISGeneral.ErrorLog(1, SMSStat,
						"ISCreateRemoteVolBlock/WriteFile", CImageServer.hSMS.m_errStr );
					
					throw CImageServer.oExcep; 
				}
				
			}

		}// end of if (Version...)



	}//ISCreateRemoteVolBlock() ends

	
	

	
    /**
    * This function deletes the volume block mentioned in rep structure.
    *
	* @param       'VolumeId'				Volume id
	* @param       'ReplicaSite'			Id of site where the replica is present.
	* @param       'ReplicaSiteAdd'		Address of replica site
    * @param       'ReplicaPortId'		Details of replica site port to which conn is made
	* @param       'VolBlockPath'			Valid entire of rep structure
    * @param		'VolBlockId'			Volume block Id
    * @param       'OldVolumeId'			Old volume id, to be used as a part of name
    * @param       'DiskId'				Which is stored in VolBlkInfo of current version
    * @param		'Version'				keypad compatible version 
	* @exception JPISException				ISPack exception
	*/
	protected static void ISDeleteRemoteVolBlock(short VolumeId, short ReplicaSite, String ReplicaSiteAdd, 
		short ReplicaPortId, String VolBlockPath, int VolBlockId, short OldVolumeId, short DiskId,String Version)
		throws JPISException
	{

		CSMSRqstr		hRemoteSMS=new CSMSRqstr();
		
		
		
		JPDBString			ImgFileName=new JPDBString();
		
		// build the image filename
		///////////////////////////////////
		if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId,
					ReplicaSite, OldVolumeId,
									DiskId, Version, ImgFileName ))
		{
			CPISGeneral.ErrorLog(3,-6001, "ISDeleteRemoteVolBlock/BuildImageFileName",
				"Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}

		
		int			SMSStat,Stat;
		
		
		// get the volume label and file name
		/////////////////////////////////////////
		JPDBString				SMSLabel = new JPDBString();
		JPDBString				SMSFilePath = new JPDBString();
		
		Stat=CPISGeneral.ProcessSMSPath( VolBlockPath, SMSLabel, SMSFilePath );
		if (Stat!=0)
		{
			CPISGeneral.ErrorLog(3,-6001, "ISDeleteRemoteVolBlock/ProcessSMSPath",
				"Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		
		
		// build the filenames
		////////////////////////
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
		
		
		CSMSFileStruct			SMSImgFile=new CSMSFileStruct();
		SMSImgFile.m_sFileName = new String(SMSFilePath.value);
		SMSImgFile.m_sVolName = new String(SMSLabel.value);
	
		
		short	ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite<0)
		{
			CPISGeneral.ErrorLog(3, -6013,
				"ISDeleteRemoteVolBlock", "Client not connected to SMS");
			
			throw CImageServer.oExcep;
		}
		

		// if not the same site, connet to remote SMS
		// (SiteId=ReplicaSite) and delete information block for volume
		//////////////////////////////////////////////////////
		if (ClientSite!=ReplicaSite)
		{
			
			ISConnectToRemoteSMS(hRemoteSMS, ReplicaSiteAdd, ReplicaPortId);
			
			
			SMSStat=hRemoteSMS.DeleteFile(SMSImgFile);
			if (SMSStat!=0)
			{
				
				String				mess = new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS);
				CPISGeneral.ErrorLog(1, SMSStat,
										"ISDeleteteRemoteVolBlock/DeleteFile", mess );
				
				throw CImageServer.oExcep; 
			}
			
			
			ISDisconnectFromRemoteSMS(hRemoteSMS);
			
		}// end of if (ReplicaSite!=ClientSite)
		
		
		// delete the information block for the same site
		// using local SMS (SiteId=ReplicaSite)
		//////////////////////////////////////////////////////
		else 
			
		{
			SMSStat=CImageServer.hSMS.DeleteFile(SMSImgFile);
			if (SMSStat!=0)
			{
				
				CPISGeneral.ErrorLog(1, SMSStat,
					"ISDeleteteRemoteVolBlock/DeleteFile", CImageServer.hSMS.m_errStr );
				
				throw CImageServer.oExcep; 
			}
			
		}

		
	}//ISDeleteRemoteVolBlock() ends











    /**
    * This function deletes the volume block from home site.
    *
	* @param       'VolumeId'				Volume id
	* @param       'HomeSite'				Id of home site of volume block.
	* @param		'VolBlockId'			Volume block Id
	* @param       'VolBlockPath'			Valid entire of rep structure.
	* @param		'SiteAdd'				Details of home site address required for creating the
    *											Site handle for home site replica
	* @param       'PortId'				Details of home site port to which the connection is made
    * @param       'OldVolumeId'			Old volume id, to be used as a part of name
    * @param       'DiskId'				Which is stored in VolBlkInfo of current version
    * @param		'Version'				keypad compatible version 
	* @exception JPISException				ISPack exception
	*/
	protected	static	void ISDeleteVolBlock( short VolumeId, short HomeSite, int VolBlockId,
		String VolBlockPath, String SiteAdd, short PortId, short OldVolumeId, short DiskId,String Version )
		throws JPISException
	{
		

		CSMSRqstr		hRemoteSMS=null;
		
		
		
		JPDBString			ImgFileName=new JPDBString();
		
		// build the image filename
		/////////////////////////////////
		if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId,
				HomeSite, OldVolumeId,
			DiskId, Version, ImgFileName ))
		{
			CPISGeneral.ErrorLog(3,-6001, "ISDeleteVolBlock/BuildImageFileName",
				"Conversion failed while building Image File Name");
			throw CImageServer.oExcep;
		}

		
		int				SMSStat,Stat;
		
		
		JPDBString				SMSLabel = new JPDBString();
		JPDBString				SMSFilePath = new JPDBString();
		// get the volume label and file name
		/////////////////////////////////////////
		Stat=CPISGeneral.ProcessSMSPath( VolBlockPath, SMSLabel, SMSFilePath );
		if (Stat!=0)
		{
			CPISGeneral.ErrorLog(3,-6001, "ISDeleteVolBlock/ProcessSMSPath",
			"Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		
		// build the filenames
		////////////////////////
		SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
		
		
		CSMSFileStruct			SMSImgFile=new CSMSFileStruct();
		SMSImgFile.m_sFileName = new String(SMSFilePath.value);
		SMSImgFile.m_sVolName = new String(SMSLabel.value);
	
		
		short	ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite<0)
		{
			CPISGeneral.ErrorLog(3, -6013,
				"ISDeleteVolBlock", "Client not connected to SMS");
			
			throw CImageServer.oExcep;
		}
		
	
		// delete the information block if same site
		// or connet to remote SMS (SiteId=HomeSite)
		// and delete information block for volume
		//////////////////////////////////////////////////////
		if (HomeSite==ClientSite)
		{

			SMSStat=CImageServer.hSMS.DeleteFile(SMSImgFile);
			if (SMSStat!=0)
			{
				
				CPISGeneral.ErrorLog(1, SMSStat,
					"ISDeleteteVolBlock/DeleteFile", CImageServer.hSMS.m_errStr );
				
				throw CImageServer.oExcep; 
			}

		}// end of if (HomeSite==ClientSite)
							
		
		
		
		
		// if not the same site, connet to remote SMS
		// (SiteId=HomeSite) and delete information block for volume
		//////////////////////////////////////////////////////
		else
		{
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(hRemoteSMS,SiteAdd, PortId);
			
			SMSStat=hRemoteSMS.DeleteFile(SMSImgFile);
			if (SMSStat!=0)
			{
				
				String				mess = new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS);
				CPISGeneral.ErrorLog(1, SMSStat,
					"ISDeleteteVolBlock/DeleteFile", mess );
				
				throw CImageServer.oExcep; 
			}
			
			ISDisconnectFromRemoteSMS(hRemoteSMS);
			
		}// end of else (HomeSite!=ClientSite)
			

		
		
		
		
	}//ISDeleteVolBlock() ends	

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

/* This class contains only static functions to do the I/O operations on the
 * storage systems.
 */
    protected static synchronized void ISAddDoc(short VolumeId, short HomeSite,
        int VolBlockId, String VolBlockPath, JPISRecoverDoc DocInfo,
        JPDBRecoverDocData DocDBInfo, String FileName, int DocOffset, 
        String HomeAdd, short HomePort, String Version)
        throws JPISException 
    {
        CSMSRqstr hRemoteSMS = null;
        JPDBString ImgFileName = new JPDBString();
        if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, HomeSite,(short)0, (short)0, Version, ImgFileName)) 
        {
            CPISGeneral.ErrorLog(3, -6001, "ISAddDoc/BuildImageFileName", "Conversion failed while building Image File Name");
            throw CImageServer.oExcep;
        }
            
        JPDBString SMSLabel = new JPDBString();
        JPDBString SMSFilePath = new JPDBString();
            
        int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);
        if (Stat != 0) 
        {
            CPISGeneral.ErrorLog(3, -6001, "ISAddDoc/ProcessSMSPath", "Invalid SMS label length");
            throw CImageServer.oExcep;
        }
        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
            
        short ClientSite = CImageServer.oClientSite.getClientSite();
            
        if (ClientSite < 0) {
            CPISGeneral.ErrorLog(3, -6013, "ISAddDoc", "Client not connected to SMS");
            throw CImageServer.oExcep;
        }
            
        int lWriteOffset = DocOffset; /* Offset where the next write should be done */        
        int lDocSize = DocInfo.m_nDocSize; /* size that remains to be added */        
        int lRecoverSize = 965; /* Static size of the recovery data */        
        int lReadSize = lDocSize + lRecoverSize;  //Size that will be read by this function                                                       
        int lExpandSize = lWriteOffset + lDocSize + lRecoverSize; //The max data written till the time this function runs.                        
        // building buffer for holding recovery data
        // it is written in front of the document data after the document is written
        byte recData[];

        try 
        {
            recData = CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo, DocDBInfo);
            if (Array.getLength(recData) != lRecoverSize) 
            {
                CPISGeneral.ErrorLog(3, -6001, "ISAddDoc/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly");
                throw CImageServer.oExcep;
            }
        } 
        catch (IOException ISExcep) 
        {
            CPISGeneral.ErrorLog(3, -6012, "ISAddDoc/ConvertRecoveryInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
            throw CImageServer.oExcep;
        } 
        catch (NullPointerException e) 
        {
            CPISGeneral.ErrorLog(3, -6020, "ISAddDoc/ConvertRecoveryInfoToByteArray", "Null values while parsing recovery info");
            throw CImageServer.oExcep;
        }         
            
        // Now we have to open the file and start reading from it.        
        // first create file object        
        File hFile = new File(FileName);        
        // Open the file in READ MODE
        FileInputStream freadStream;
        try 
        {
            freadStream = new FileInputStream(hFile);
        } 
        catch (FileNotFoundException ISExcep) 
        {
            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "File not found " + ISExcep.getMessage());
            throw CImageServer.oExcep;
        }        
        if (lDocSize != hFile.length()) 
        {
            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Size of File to be added has been changed during operation");
            try {
                    freadStream.close();
                } 
            catch (IOException ISExcep) 
            {}
            throw CImageServer.oExcep;
        }        
        
        CSMSFileStruct SMSFile = new CSMSFileStruct();

        // construct the SMSFile structure for writing file
        SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                  196610);
        int lStat;
        int SMSStat;
        if (ClientSite == HomeSite) 
        {
            //the client in the same site as homesite of file            
            // the file is written to the SMS in chunks
            
            lWriteOffset += lRecoverSize;
            while (lDocSize >= 634880) 
            {
                try 
                {
                    byte inData[] = new byte[634880];
                    lStat = readDataFromFile(freadStream,inData);
                    if (lStat != 634880) 
                    {
                        CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                        freadStream.close();
                        throw CImageServer.oExcep;
                    } 
                    else /* read successful */ 
                    {
                        SMSFile.m_nOffset = lWriteOffset;
                        SMSFile.m_nSize = 634880;
                        // write to the SMS
                        SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                        if (SMSStat != 0) 
                        {
                            CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", CImageServer.hSMS.m_errStr);
                            freadStream.close();
                            throw CImageServer.oExcep;
                        }                        
                        // update writeoffset and docsize
                        lWriteOffset += 634880;
                        lDocSize -= 634880;
                    }
                }                
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                    throw CImageServer.oExcep;
                }
            }
            if (lDocSize > 0 && lDocSize < 634880) 
            {
                // write remaining data
                byte inData[] = new byte[lDocSize];
                try 
                {
                    lStat = readDataFromFile(freadStream, inData);
                    if (lStat != lDocSize) 
                    {
                        CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                        freadStream.close();
                        throw CImageServer.oExcep;
                    } 
                    else 
                    {
                        SMSFile.m_nOffset = lWriteOffset;
                        SMSFile.m_nSize = lDocSize;
                        // write to the SMS
                        SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                        if (SMSStat != 0) 
                        {
                            CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", CImageServer.hSMS.m_errStr);
                            freadStream.close();
                            throw CImageServer.oExcep;
                        }
                    }
                } 
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                    throw CImageServer.oExcep;
                }
            }
            // write recovery buffer now to SMS to the begining location
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = lRecoverSize;
                
            //write to SMS            
            SMSStat = CImageServer.hSMS.WriteFile(SMSFile, recData);
            if (SMSStat != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", CImageServer.hSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        } 
        else  /* file is not in homesite for the client.So use the remotesms */
        {
                hRemoteSMS = new CSMSRqstr();
                ISConnectToRemoteSMS(hRemoteSMS, HomeAdd, HomePort);
                lWriteOffset += lRecoverSize;
                while (lDocSize >= 634880) 
                {
                    try 
                    {
                        byte inData[] = new byte[634880];
                        lStat = readDataFromFile(freadStream,inData);
                        if (lStat != 634880) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = lWriteOffset;
                            SMSFile.m_nSize = 634880;
                            //write to SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                String mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }                            
                            // update writeoffset and docsize
                            lWriteOffset += 634880;
                            lDocSize -= 634880;
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                } //End while 
                if (lDocSize > 0 && lDocSize < 634880) 
                {
                    // write remaining data
                    byte inData[] = new byte[lDocSize];//for remote sms buffer
                    try 
                    {
                        lStat = readDataFromFile(freadStream,inData);
                        if (lStat != lDocSize) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = lWriteOffset;
                            SMSFile.m_nSize = lDocSize;
                            // write to the SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                String mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                } //End if                
                // write recovery buffer now to SMS to the begining location.
                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = lRecoverSize;
                //write to SMS                
                SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
                if (SMSStat != 0) 
                {
                    String mess = new String(hRemoteSMS.m_errStr);
                    ISDisconnectFromRemoteSMS(hRemoteSMS);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", mess);
                    throw CImageServer.oExcep;
                }
                ISDisconnectFromRemoteSMS(hRemoteSMS);
        }

        try 
        {
            freadStream.close();
        } 
        catch (IOException ISExcep) 
        {
            CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception while closing the file " + ISExcep.getMessage());
            throw CImageServer.oExcep;
        }    
    } /* ISAddDoc end */

    protected static void ISReplicateDoc(JPISIsIndex IsIndex,
                                         short ReplicaSite,
                                         int VolBlockId,
                                         String VolBlkPath,
                                         int DocOffset,
                                         int DocSize, 
                                         String SiteAdd,
                                         short PortId,
                                         JPISRecoverDoc oRecoverDoc,
                                         JPDBRecoverDocData oDocDBData,
                                         String Version, String cabinetName)
            throws JPISException 
    {
            CSMSRqstr hRemoteSMS = null;
            byte recData[] = null;
            String mess;        
            // get client site id        
            short ClientSite = CImageServer.oClientSite.getClientSite();
            if (ClientSite <= 0) 
            {
                CPISGeneral.ErrorLog(3, -6013, "ISReplicateDoc", "Client not connected to SMS");
                throw CImageServer.oExcep;
            }
            
            JPDBString ImgFileName = new JPDBString();
            if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId, ReplicaSite,(short)0,(short)0, Version, ImgFileName)) 
            {
                CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/BuildImageFileName", "Conversion failed while building Image File Name");
                throw CImageServer.oExcep;
            }
            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();
            int Stat = CPISGeneral.ProcessSMSPath(VolBlkPath, SMSLabel, SMSFilePath);
            if (Stat != 0) 
            {
                CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/ProcessSMSPath", "Invalid SMS label length");
                throw CImageServer.oExcep;
            }
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);


            // first create file object
            File hf = new File("C:\\WorkFile_" + cabinetName + "_" + IsIndex.m_sVolumeId + "_" + IsIndex.m_nDocIndex + "_" + ReplicaSite);        
    
            // Open the file in READ MODE
            FileInputStream freadStream;
            try 
            {
                freadStream = new FileInputStream(hf);
            } 
            catch (FileNotFoundException ISExcep) 
            {
                CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "File not found " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }        
            int lReadSize = DocSize; //Size that will be read by this function
            int lRecoverSize = 965; /* Static size of the recovery data */        
            if (lReadSize != hf.length()) 
            {
                CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Size of File to be added has been changed during operation");
                try {
                        freadStream.close();
                    } 
                catch (IOException ISExcep) 
                {}
                throw CImageServer.oExcep;
            }        
            
            CSMSFileStruct SMSFile = new CSMSFileStruct();
            // construct the SMSFile structure for writing file
            SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                      196610);        
            int SMSStat;
            if (ClientSite != ReplicaSite) 
            { //replica site is not the client's site. So use the
                // remotesms                
                hRemoteSMS = new CSMSRqstr();
                ISConnectToRemoteSMS(hRemoteSMS, SiteAdd, PortId);                
                // building buffer for holding recovery data
                // it is written to SMS before the document data
                try {
                    recData = CPISGeneral.ConvertRecoveryInfoToByteArray(oRecoverDoc, oDocDBData);
                    if (Array.getLength(recData) != lRecoverSize) {
                        CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly");
                        try {
                                freadStream.close();
                            } 
                        catch (IOException ISExcep) 
                        {}
                        throw CImageServer.oExcep;
                    }
                } 
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(3, -6012, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
                    try {
                            freadStream.close();
                        } 
                        catch (IOException IOExcep) 
                    {}
                    throw CImageServer.oExcep;
                } 
                catch (NullPointerException e) 
                {
                    CPISGeneral.ErrorLog(3, -6020, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Null values while parsing recovery info");
                    try {
                            freadStream.close();
                        } 
                    catch (IOException ISExcep) 
                    {}
                    throw CImageServer.oExcep;
                }                
                // first writing the buffer to SMS
                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = lRecoverSize;                
                //write to SMS
                SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
                if (SMSStat != 0) 
                {
                    mess = new String(hRemoteSMS.m_errStr);
                    ISDisconnectFromRemoteSMS(hRemoteSMS);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                    try {
                            freadStream.close();
                        } 
                        catch (IOException ISExcep) 
                        {}
                    throw CImageServer.oExcep;
                }
                DocOffset += lRecoverSize;                
                while (lReadSize >= 634880) 
                {
                    try 
                    {
                        byte inData[] = new byte[634880];
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != 634880) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = DocOffset;
                            SMSFile.m_nSize = 634880;
                            // write to the SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                            // update writeoffset and docsize
                            DocOffset += 634880;
                            lReadSize -= 634880;
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }
                if (lReadSize > 0 && lReadSize < 634880) 
                {
                    // write remaining data
                    byte inData[] = new byte[lReadSize];
                    try {
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != lReadSize) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, DocOffset, lReadSize);                            
                            // write to the SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }                
                // Now disconnect from the remote SMS
                ISDisconnectFromRemoteSMS(hRemoteSMS);
            }            
            else 
            {
                // building buffer for holding recovery data. it is written
                // to SMS before the document data                
                try 
                {
                    recData = CPISGeneral.ConvertRecoveryInfoToByteArray(oRecoverDoc, oDocDBData);
                    if (Array.getLength(recData) != lRecoverSize) 
                    {
                        CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly");
                        try 
                        {
                            freadStream.close();
                        } 
                        catch (IOException ISExcep) 
                        {}
                        throw CImageServer.oExcep;
                    }
                } 
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(3, -6012, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
                    try 
                    {
                        freadStream.close();
                    } 
                    catch (IOException IOExcep) 
                    {}
                    throw CImageServer.oExcep;
                } 
                catch (NullPointerException e) 
                {
                    CPISGeneral.ErrorLog(3, -6020, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Null values while parsing recovery info");
                    try 
                    {
                        freadStream.close();
                    } 
                    catch (IOException ISExcep) 
                    {}
                    throw CImageServer.oExcep;
                }                
                // first writing the buffer to SMS
                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = lRecoverSize;                
                //write to SMS
                SMSStat = CImageServer.hSMS.WriteFile(SMSFile, recData);
                if (SMSStat != 0) {
                    mess = new String(CImageServer.hSMS.m_errStr);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                    try 
                    {
                        freadStream.close();
                    } 
                    catch (IOException ISExcep) 
                    {}
                    throw CImageServer.oExcep;
                }
                DocOffset += lRecoverSize;                
                // reads from the file and writes to sms till the size remaining 
                // is less than the allocated buffer                
                while (lReadSize >= 634880) 
                {
                    try 
                    {
                        byte inData[] = new byte[634880];
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != 634880) 
                        {
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = DocOffset;
                            SMSFile.m_nSize = 634880;                            
                            //write to SMS
                            SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", CImageServer.hSMS.m_errStr);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }                            
                            // update writeoffset and docsize
                            DocOffset += 634880;
                            lReadSize -= 634880;
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }
                
                if (lReadSize > 0 && lReadSize < 634880) 
                {
                    // write remaining data
                    byte inData[] = new byte[lReadSize];
                    
                    try 
                    {
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != lReadSize) 
                        {
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, DocOffset, lReadSize);
                            
                            // writing to the SMS
                            SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", CImageServer.hSMS.m_errStr);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }
            }            
            try 
            {
                freadStream.close();
            } 
            catch (IOException ISExcep) 
            {
                CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while closing the file " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
    }

/**
 * This class contains the IO interface methods that read documents and recovery information from SMS
 */
    /**
     *  Gets a document from SMS and stores it in the file
     *
     *@param  IsIndex
     *@param  ClientSite
     *@param  VolBlockId
     *@param  VolBlockPath
     *@param  ReadSize
     *@param  DocOffset
     *@param  FileName
     *@param  OldVolumeId
     *@param  DiskId
     *@param  Version
     *@exception  JPISException
     */

    protected static void ISGetDocInFile(JPISIsIndex IsIndex, short ClientSite, int VolBlockId,
            String VolBlockPath, int ReadSize, int DocOffset, String FileName,
            short OldVolumeId, short DiskId, String Version)
        throws JPISException
    {
        JPDBString ImgFileName = new JPDBString();

        //Builds the Image File Name
        if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId,
                ClientSite,
                OldVolumeId, DiskId, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISGetDocInFile/BuildImageFileName",
                    "Conversion failed while building Image File Name");
            throw CImageServer.oExcep;
        }

        JPDBString SMSLabel = new JPDBString();
        JPDBString SMSFilePath = new JPDBString();

        //Extracts the File-Path and Label information from SMS
        int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);

        if (Stat != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISGetDocInFile", "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        //appends the image file name with the volume file path
        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

        //Create a new SMS file structure
        CSMSFileStruct SMSFile = new CSMSFileStruct();

        //Sets the file attributes
        SMSFile.SetFileAttributes(SMSFilePath.value,
                SMSLabel.value, 196610);

        FileOutputStream fwriteStream;

        try
        {
            fwriteStream = new FileOutputStream(new File(FileName));
        }
         catch (IOException e)
        {
            CPISGeneral.ErrorLog(4, -6012, "ISGetDocInFile",
                    "Exception while creating a new file " + e.getMessage());
            throw CImageServer.oExcep;
        }

        //Reading the doc in chunks
        byte outData[];
        int SMSStat;

        while (ReadSize >= 634880)
        {

            outData = new byte[634880];

            //Setting the offset attribute
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = 634880;

            //Reads the doc from SMS
            try
            {
                SMSStat = CImageServer.hSMS.ReadFile(SMSFile, outData);

                if (SMSStat != 0)
                {
                    CPISGeneral.ErrorLog(1, SMSStat, "ISGetDocInFile/ReadFile",
                            CImageServer.hSMS.m_errStr);
                    fwriteStream.close();
                    throw CImageServer.oExcep;
                }
            }
             catch (OutOfMemoryError ISExcep)
            {
                CPISGeneral.ErrorLog(3, -6018, "ISGetDocInFile",
                        "Not enough memory available while reading doc from SMS");
                throw CImageServer.oExcep;
            }
             catch (IOException e)
            {
                CPISGeneral.ErrorLog(4, -6012, "ISGetDocInFile",
                        "Exception while closing the file " + e.getMessage());
                throw CImageServer.oExcep;
            }

            try
            {
                fwriteStream.write(outData, 0, Array.getLength(outData));
                fwriteStream.flush();

                DocOffset += 634880;
                ReadSize -= 634880;
            }
             catch (IOException ISExcep)
            {
                CPISGeneral.ErrorLog(4, -6012, "ISGetDocInFile",
                        "Exception occured while writing to the file " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            catch (OutOfMemoryError ISExcep)
            {
                CPISGeneral.ErrorLog(3, -6018, "ISGetDocInFile",
                        "Not enough memory available while getting doc on local disk");
                throw CImageServer.oExcep;
            }

        }
        //end of while loop

        if (ReadSize > 0 && ReadSize < 634880)
        {
            outData = new byte[ReadSize];

            //Setting the offset attribute
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = ReadSize;

            //Reads the doc from SMS
            try
            {

                SMSStat = CImageServer.hSMS.ReadFile(SMSFile, outData);

                if (SMSStat != 0)
                {
                    CPISGeneral.ErrorLog(1, SMSStat, "ISGetDocInFile/ReadFile",
                            CImageServer.hSMS.m_errStr);
                    fwriteStream.close();
                    throw CImageServer.oExcep;
                }
            }
             catch (OutOfMemoryError ISExcep)
            {
                CPISGeneral.ErrorLog(3, -6018, "ISGetDocInFile",
                        "Not enough memory available while reading last chunk from SMS");
                throw CImageServer.oExcep;
            }
             catch (IOException e)
            {
                CPISGeneral.ErrorLog(4, -6012, "ISGetDocInFile",
                        "Exception occured while closing the file " + e.getMessage());
                throw CImageServer.oExcep;
            }


            try
            {

                fwriteStream.write(outData, 0, Array.getLength(outData));
                fwriteStream.flush();
                fwriteStream.close();

            }
             catch (IOException ISExcep)
            {
                CPISGeneral.ErrorLog(4, -6012, "ISGetDocInFile",
                        "Exception while writing to the file " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            catch (OutOfMemoryError ISExcep)
            {
                CPISGeneral.ErrorLog(3, -6018, "ISGetDocInFile",
                        "Not enough memory available while preparing doc on local disk");
                throw CImageServer.oExcep;
            }
        }
        else
        {
            //No last chunk is left, so the file still has to be closed
            try
            {
                fwriteStream.close();
            }
             catch (IOException e)
            {
                CPISGeneral.ErrorLog(4, -6012, "ISGetDocInFile",
                        "Exception occured while closing the file " + e.getMessage());
                throw CImageServer.oExcep;
            }
        }
    }


    /**
     *  Gets a document from a remote SMS and stores it in the file
     *
     *@param  IsIndex
     *@param  RemoteSiteId
     *@param  RemoteSiteAdd
     *@param  RemotePortId
     *@param  RemoteVolBlockId
     *@param  RemoteVolBlockPath
     *@param  ReadSize
     *@param  DocOffset
     *@param  FileName
     *@param  OldVolumeId
     *@param  DiskId
     *@param  Version
     *@exception  JPISException
     */

    protected static void ISGetRemoteDocInFile(JPISIsIndex IsIndex, short RemoteSiteId,
            String RemoteSiteAdd, short RemotePortId, int RemoteVolBlockId, String RemoteVolBlockPath,
            int ReadSize, int DocOffset, String FileName,
            short OldVolumeId, short DiskId, String Version)
        throws JPISException
    {

        CSMSRqstr hRemoteSMS = new CSMSRqstr();

        ISConnectToRemoteSMS(hRemoteSMS, RemoteSiteAdd, RemotePortId);

        JPDBString ImgFileName = new JPDBString();

        //Builds Image File Name
        if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, RemoteVolBlockId, RemoteSiteId,
                OldVolumeId, DiskId, Version, ImgFileName))
        {
            ISDisconnectFromRemoteSMS(hRemoteSMS);
            CPISGeneral.ErrorLog(3, -6001, "ISGetRemoteDocInFile",
                    "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        JPDBString SMSLabel = new JPDBString();
        JPDBString SMSFilePath = new JPDBString();

        //Extracts the File-Path and Label information from SMS
        int Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockPath, SMSLabel, SMSFilePath);

        if (Stat != 0)
        {
            ISDisconnectFromRemoteSMS(hRemoteSMS);
            CPISGeneral.ErrorLog(3, -6001, "ISGetRemoteDocInFile", "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        //appends the image file name with the volume file path
        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

        //Create a new SMS file structure
        CSMSFileStruct SMSFile = new CSMSFileStruct();

        //Sets the file attributes
        SMSFile.SetFileAttributes(SMSFilePath.value,
                SMSLabel.value, 196610);

        FileOutputStream fwriteStream;

        try
        {
            fwriteStream = new FileOutputStream(new File(FileName));
        }
         catch (IOException e)
        {
            CPISGeneral.ErrorLog(4, -6012, "ISGetRemoteDocInFile",
                    "Exception occured while creating the file " + e.getMessage());
            throw CImageServer.oExcep;
        }

        //reading the document in chunks
        byte outData[];
        int SMSStat;

        while (ReadSize >= 634880)
        {

            outData = new byte[634880];

            //Setting the offset attribute
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = 634880;

            //Reads the doc from SMS
            try
            {

                SMSStat = hRemoteSMS.ReadFile(SMSFile, outData);

                if (SMSStat != 0)
                {

                    String mess = new String(hRemoteSMS.m_errStr);
                    ISDisconnectFromRemoteSMS(hRemoteSMS);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISGetRemoteDocInFile/ReadFile", mess);
                    fwriteStream.close();
                    throw CImageServer.oExcep;
                }
            }
             catch (OutOfMemoryError ISExcep)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(3, -6018, "ISGetRemoteDocInFile",
                        "Not enough memory available while reading doc from RemoteSite");
                throw CImageServer.oExcep;
            }
             catch (IOException e)
            {
                CPISGeneral.ErrorLog(4, -6012, "ISGetRemoteDocInFile",
                        "Exception occured while writing to the file " + e.getMessage());
                throw CImageServer.oExcep;
            }

            try
            {
                fwriteStream.write(outData, 0, Array.getLength(outData));
                fwriteStream.flush();

                DocOffset += 634880;
                ReadSize -= 634880;
            }
             catch (IOException ISExcep)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(4, -6012, "ISGetRemoteDocInFile",
                        "Exception occured while writing to the file " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            catch (OutOfMemoryError ISExcep)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(3, -6018, "ISGetRemoteDocInFile",
                        "Not enough memory available while preparing doc on local disk");
                throw CImageServer.oExcep;
            }

        }
        // end of while loop

        if (ReadSize > 0 && ReadSize < 634880)
        {
            outData = new byte[ReadSize];

            //Setting the offset attribute
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = ReadSize;

            //Reads the doc from SMS
            try
            {

                SMSStat = hRemoteSMS.ReadFile(SMSFile, outData);

                if (SMSStat != 0)
                {

                    String mess = new String(hRemoteSMS.m_errStr);
                    ISDisconnectFromRemoteSMS(hRemoteSMS);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISGetRemoteDocInFile/ReadFile", mess);
                    fwriteStream.close();
                    throw CImageServer.oExcep;
                }
            }
             catch (OutOfMemoryError ISExcep)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(3, -6018, "ISGetRemoteDocInFile",
                        "Not enough memory available while reading last chunk from SMS");
                throw CImageServer.oExcep;
            }
             catch (IOException e)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(4, -6012, "ISGetRemoteDocInFile",
                        "Exception occured while closing the file " + e.getMessage());
                throw CImageServer.oExcep;
            }


            try
            {

                fwriteStream.write(outData, 0, Array.getLength(outData));
                fwriteStream.flush();
                fwriteStream.close();

            }
             catch (IOException ISExcep)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(4, -6012, "ISGetRemoteDocInFile",
                        "Exception occured while writing to the file " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            catch (OutOfMemoryError ISExcep)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(3, -6018, "ISGetRemoteDocInFile",
                        "Not enough memory available while preparing doc on local disk");
                throw CImageServer.oExcep;
            }
        }
        else
        {
            //No last chunk is left, so the file still has to be closed
            try
            {
                fwriteStream.close();
            }
             catch (IOException e)
            {
                ISDisconnectFromRemoteSMS(hRemoteSMS);
                CPISGeneral.ErrorLog(4, -6012, "ISGetRemoteDocInFile",
                        "Exception occured while closing the file " + e.getMessage());
                throw CImageServer.oExcep;
            }
        }
        ISDisconnectFromRemoteSMS(hRemoteSMS);
    }

    
    /**
     *  Gets the list of volumes from the local or a remote SMS
     *
     *@param  SiteId
     *@param  SiteAddress
     *@param  PortId
     *@param  NoOfVol
     *@param  VolList
     *@exception  JPISException
     */

    protected static void ISGetSMSLabels(short SiteId, String SiteAddress,
            short PortId, JPDBShort NoOfVol, Vector VolList)
        throws JPISException
    {
        CSMSRqstr hRemoteSMS = new CSMSRqstr();
        int SMSStat;

        if (CImageServer.oClientSite.getClientSite() == SiteId)
        {
            //Requesting SMS for list of volumes
            SMSStat = CImageServer.hSMS.GetVolumeList(NoOfVol, VolList);

            if (SMSStat != 0)
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISGetSMSLabels/GetVolumeList", CImageServer.hSMS.m_errStr);
                throw CImageServer.oExcep;
            }
            else
            {
                return ;
            }
        }

        //Connects to the remote SMS
        ISConnectToRemoteSMS(hRemoteSMS, SiteAddress, PortId);

        //Requesting the remote SMS for list of volumes
        SMSStat = hRemoteSMS.GetVolumeList(NoOfVol, VolList);

        if (SMSStat != 0)
        {
            String mess = new String(hRemoteSMS.m_errStr);
            ISDisconnectFromRemoteSMS(hRemoteSMS);
            CPISGeneral.ErrorLog(1, SMSStat, "ISGetSMSLabels/GetVolumeList", mess);
            throw CImageServer.oExcep;
        }

        ISDisconnectFromRemoteSMS(hRemoteSMS);
    }

    
    /**
     *  Recovers a Site
     *
     *@param  SiteId
     *@param  SiteAddress
     *@param  PortId
     *@param  SiteInfo
     *@exception  JPISException
     */

    protected static void ISRecoverSite(short SiteId, String SiteAddress, short PortId, JPISRecoverSite SiteInfo)
        throws JPISException
    {

        JPDBString FileName = new JPDBString();

        try
        {
            CPISGeneral.ConvertTo36(SiteId, FileName);
        }
         catch (ArrayIndexOutOfBoundsException e)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRecoverSite/ConvertTo36",
                    "Index out of range during parameter conversion for Image File");
            throw CImageServer.oExcep;
        }

        //Builds the recovery file name
        String recFileName = new String("Site" + FileName.value + ".Reg");

        CSMSRqstr hRemoteSMS = new CSMSRqstr();

        //Connecting to SMS
        ISConnectToRemoteSMS(hRemoteSMS, SiteAddress, PortId);

        JPDBInteger RetVal = new JPDBInteger();

        //Requesting SMS to get the recovery information
        byte outData[] = hRemoteSMS.GetSiterecoveryInfo(recFileName, RetVal);

        if (RetVal.value != 0)
        {

            String mess = new String(hRemoteSMS.m_errStr);
            if (RetVal.value == 2)
                mess = new String("Unable to locate the specified Site on SMS Server.");
            ISDisconnectFromRemoteSMS(hRemoteSMS);
            CPISGeneral.ErrorLog(1, RetVal.value, "ISRecoverSite/GetSiterecoveryInfo", mess);
            throw CImageServer.oExcep;
        }

        try
        {
            //Copies the recovery information to the JPISRecoverSite object
            CPISGeneral.ConvertByteArrayToSiteInfo(outData, SiteInfo);
        }
         catch (IOException e)
        {

            String mess = new String(hRemoteSMS.m_errStr);
            ISDisconnectFromRemoteSMS(hRemoteSMS);
            CPISGeneral.ErrorLog(3, -6012, "ISRecoverSite/ConvertByteArrayToSiteInfo",
                    "Exception occured in preparing Site info " + e.getMessage());
            throw CImageServer.oExcep;
        }

        ISDisconnectFromRemoteSMS(hRemoteSMS);
    }


    /**
     *  Recovers Volume Block
     *
     *@param  VolBlkFileName   File Path format is "SMS:<LABEL>\PN00V0VB.SSS"
     *@param  VolBlkInfo       Volume-Block info is stored in this object
     *@param  Param            File parameters like Volume id, Volume-block id, etc are stored in this object
     *@param  Label            SMS label of the Volume-Block (this value is returned)
     *@param  Path             SMS path of the Volume-Block (this value is returned)
     *@exception  JPISException
     */

    protected static void ISRecoverVolBlock(String VolBlkFileName, JPISRecoverVolBlock VolBlkInfo,
            JPISFileParams Param, JPDBString Label, JPDBString Path)
        throws JPISException
    {

        String Version = "";
        JPDBString SMSLabel = new JPDBString();
        JPDBString SMSFilePath = new JPDBString();

        //Processes and extracts the Volume Block Path and Label information from VolBlkFileName parameter
        int Stat = CPISGeneral.ProcessSMSPath(VolBlkFileName, SMSLabel, SMSFilePath);

        if (Stat != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRecoverVolBlock", "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if (SMSLabel.value.length() <= 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRecoverVolBlock",
                    "Invalid Volume Block File Path. \r\nFilePath Format is \"SMS:<LABEL>\\PN00V0VB.SSS\" \r\nWhere, \r\n\t00V -> Volume \r\n\t0VB -> VolumeBlock \r\n\tSSS -> Site");
            throw CImageServer.oExcep;
        }

        JPDBString SMSPath = new JPDBString();

        try
        {
            if (SMSFilePath.value.charAt(SMSFilePath.value.length() - 1) == '\\')
            {
                char[] chArr = SMSFilePath.value.toCharArray();
                SMSPath.value = new String(chArr, 0, SMSFilePath.value.length() - 1);
            }
        }
         catch (StringIndexOutOfBoundsException e)
        {
            e.printStackTrace();
            CPISGeneral.ErrorLog(3, -6001, "ISRecoverVolBlock",
                    "Invalid Volume Block File Path. \r\nFilePath Format is \"SMS:<LABEL>\\PN00V0VB.SSS\" \r\nWhere, \r\n\t00V -> Volume \r\n\t0VB -> VolumeBlock \r\n\tSSS -> Site");
            throw CImageServer.oExcep;
        }

        //Creates a new File structure object
        CSMSFileStruct SMSFile = new CSMSFileStruct();

        //Setting file attributes
        SMSFile.SetAllAttributes(SMSPath.value,
                SMSLabel.value,
                196609,
                0, 438);

        JPDBInteger lFileSize = new JPDBInteger();
        byte tempOutData[] = new byte[438];


        //Requesting SMS for file size
        int SMSStat = CImageServer.hSMS.GetFileSize(SMSFile, lFileSize);

        if (SMSStat != 0)
        {
            CPISGeneral.ErrorLog(1, SMSStat, "ISRecoverVolBlock/GetFileSize",
                    CImageServer.hSMS.m_errStr);
            throw CImageServer.oExcep;
        }

        //Reading the Volume Block File
        SMSStat = CImageServer.hSMS.ReadFile(SMSFile, tempOutData);

        if (SMSStat != 0)
        {
            CPISGeneral.ErrorLog(1, SMSStat, "ISRecoverVolBlock/ReadFile",
                    CImageServer.hSMS.m_errStr);
            throw CImageServer.oExcep;
        }

        //checking for version
        String temp = new String(tempOutData, 0, 2);

        if (temp.equalsIgnoreCase("OM"))
        {
            CPISGeneral.ErrorLog(1, SMSStat, "ISRecoverVolBlock/ReadFile",
                    "Omnidocs Version 2.0 found on the server.");
            throw CImageServer.oExcep;
        }

        //Checking for version
        if (lFileSize.value < 433)
        {
            Version = "3.0";
        }
         else if (lFileSize.value == 433)
        {
            Version = "3.5";
        }
         else
        {
            String str = new String(tempOutData, 0, 438);

            if (str.substring(433, 438).equalsIgnoreCase("ISDOC"))
            {
                Version = "3.5";
            }
             else
            {
                Version = "3.0";
            }
        }

        if (!(Version.trim().equals("2.0")))
        {
            try
            {
                //converting array of bytes to VolumeBlock information
                CPISGeneral.ConvertByteArrayToVolBlockInfo(tempOutData, VolBlkInfo, Version);
            }
             catch (IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, "ISRecoverVolBlock/ConvertByteArrayToVolBlockInfo",
                        "Exception occured while preparing VolBlock info " + e.getMessage());
                throw CImageServer.oExcep;
            }

            //Extracting parameters from VolumeBlockPath
            char[] volId = new char[3];
            char[] blkId = new char[3];
            char[] siteId = new char[3];

            try
            {
                int len = VolBlkFileName.length() - 12;
                String ImgFile = VolBlkFileName.substring(len);

                //Extracting Volume id
                volId[0] = ImgFile.charAt(2);
                volId[1] = ImgFile.charAt(3);
                volId[2] = ImgFile.charAt(4);

                //Extracting Volume-block id
                blkId[0] = ImgFile.charAt(5);
                blkId[1] = ImgFile.charAt(6);
                blkId[2] = ImgFile.charAt(7);

                //Extracting Site id
                siteId[0] = ImgFile.charAt(9);
                siteId[1] = ImgFile.charAt(10);
                siteId[2] = ImgFile.charAt(11);
            }
             catch (StringIndexOutOfBoundsException e)
            {
                CPISGeneral.ErrorLog(3, -6001, "ISRecoverVolBlock", e.getMessage());
                throw CImageServer.oExcep;
            }

            //Setting file parameters
            JPDBShort lVolumeId = new JPDBShort();
            JPDBInteger lVolBlockId = new JPDBInteger();
            JPDBShort lSiteId = new JPDBShort();

            try
            {
                CPISGeneral.ConvertTo10(new String(volId), lVolumeId);
                CPISGeneral.ConvertTo10(new String(blkId), lVolBlockId);
                CPISGeneral.ConvertTo10(new String(siteId), lSiteId);
            }
             catch (ArrayIndexOutOfBoundsException e)
            {
                CPISGeneral.ErrorLog(3, -6001, "ISRecoverVolBlock/ConvertTo10",
                        "Conversion failed while getting index from Image File");
                throw CImageServer.oExcep;
            }

            //Setting the parameters in JPISFileParams object
            Param.m_sVolumeId = lVolumeId.value;
            Param.m_sVolBlockId = lVolBlockId.value;
            Param.m_sSiteId = lSiteId.value;
            Param.m_nFileSize = lFileSize.value;

            if (Version.equals("3.0"))
                Param.m_nDocStart = 112;
            else
                Param.m_nDocStart = 433;

            Label.value = new String(SMSLabel.value);
            Path.value = new String(SMSPath.value);
        }
    }

    
    protected static void ISGetDocString(String SMSLabel, String SMSFilePath, int DocStart, int FileSize, JPISGetDocString DocString, JPDBShort NoOfDocs) 
                                                                                                                                              throws JPISException
    {
    int     Stat, count = 0, TagSize = 5, beginIndex = 0, fromIndex = 0, BigBuffSize = 634880;
    boolean DocFound = false;
    byte[]  outData, PartStr = null, ReadStr = null, TmpPartStr = null;
    int     PartLen, ReadSize = 960;
    JPISRecoverDoc  recDoc;
    CSMSFileStruct  SMSFile = new CSMSFileStruct();
    String          docInfo = new String(), tagString = new String("ISDOC");

        /** Scan for file for ISDOC indication and 
          * if found fill that info in DocString.
          */
        SMSFile.SetFileAttributes(SMSFilePath, SMSLabel, 196609);
     
        while(true)
        {
            if((DocStart < FileSize) && ((FileSize - DocStart) >= BigBuffSize))
            {
                outData = new byte[BigBuffSize];
                SMSFile.m_nSize = BigBuffSize;
                SMSFile.m_nOffset = DocStart;
                if((Stat = CImageServer.hSMS.ReadFile(SMSFile, outData)) != 0) 
                {
                    CPISGeneral.ErrorLog(1, Stat, "ISGetDocString/ReadFile", CImageServer.hSMS.m_errStr);
                    throw CImageServer.oExcep;
                }

                if(PartStr == null)
                {
                    PartStr = outData;
                }
                else
                {
                    TmpPartStr = new byte[PartStr.length + outData.length];
                    System.arraycopy(PartStr, 0, TmpPartStr, 0, PartStr.length);
                    System.arraycopy(outData, 0, TmpPartStr, PartStr.length, outData.length);
                    PartStr = TmpPartStr;
                }

                PartLen = PartStr.length;
                DocFound = false;
                do
                {
                    try {
                        beginIndex = CPISGeneral.getBinaryStartIndex(PartStr, tagString.getBytes(CImageServer.ISEncoding), fromIndex);
                    } catch (UnsupportedEncodingException e) {
                        //Problem with supported encoding
                        CPISGeneral.ErrorLog(1, Stat, "ISGetDocString/ReadFile", 
                                                "Encoding not supported :"+ e.getMessage() );
                        throw CImageServer.oExcep;
                    }
                    if(beginIndex == -1)
                    {
                        DocStart += (PartLen - TagSize + 1);
                        PartStr = null;
                        fromIndex = beginIndex = 0;
                        break;
                    }
                    else
                    {
                        fromIndex = beginIndex + TagSize;
                        DocStart += beginIndex;

                        // May be case when one buffer read fron SMS is smaller than the recovery record
                        if(((fromIndex + ReadSize) > PartLen))
                        {
                            fromIndex = beginIndex = 0;
                            PartStr = null;
                            break;
                        }

                        recDoc = new JPISRecoverDoc();
                        try {
                            ReadStr = new byte[ReadSize];
                            System.arraycopy(PartStr, fromIndex, ReadStr, 0, ReadSize);
                            CPISGeneral.ConvertByteArrayToRecoveryInfo(ReadStr, recDoc, new JPDBRecoverDocData());
                        } catch (IOException e) {
                            CPISGeneral.ErrorLog(3, -6012, 
                                                    "ISGetDocString/ConvertByteArrayToRecoveryInfo", 
                                                    "Exception occured while preparing Recovery info "+ e.getMessage() );
                            throw CImageServer.oExcep;
                        }

                        docInfo += (((recDoc.m_nDocIndex + "#") + recDoc.m_nDocSize) + "#") + DocStart + ",";
                        count++;
                        DocStart += (TagSize + ReadSize);
                        fromIndex += ReadSize;

                        // May be case when one buffer read from SMS is smaller than the image data with record
                        if(fromIndex + recDoc.m_nDocSize >= PartLen)
                        {
                            PartStr = null;
                            fromIndex = beginIndex = 0;
                            DocStart += recDoc.m_nDocSize;
                            break;
                        }

                        // Some more image in this buffer.
                        DocStart += recDoc.m_nDocSize;
                        beginIndex += (TagSize + ReadSize + recDoc.m_nDocSize);
                        PartLen -= beginIndex;
                        TmpPartStr = new byte[PartStr.length - beginIndex];
                        System.arraycopy(PartStr, beginIndex, TmpPartStr, 0, TmpPartStr.length);
                        PartStr = TmpPartStr;
                        DocFound = true;
                        fromIndex = 0;
                        beginIndex = 0;
                        PartLen = PartStr.length;
                    }
                } while(DocFound);
            }
            else
            {
                if((DocStart >= FileSize) || ((FileSize - DocStart) >= BigBuffSize))
                {
                    break;
                }
 
                // Read Remaining part and change docStart for subsequent calls.
                outData = new byte[FileSize - DocStart];
                SMSFile.m_nOffset = DocStart;
                SMSFile.m_nSize = FileSize - DocStart;

                if((Stat = CImageServer.hSMS.ReadFile(SMSFile, outData)) != 0) 
                {
                    CPISGeneral.ErrorLog(1, Stat,"ISGetDocString/ReadFile", CImageServer.hSMS.m_errStr);
                    throw (CImageServer.oExcep);
                }

                if(PartStr == null)
                {
                    PartStr = outData;
                }
                else
                {
                    TmpPartStr = new byte[PartStr.length + outData.length];
                    System.arraycopy(PartStr, 0, TmpPartStr, 0, PartStr.length);
                    System.arraycopy(outData, 0, TmpPartStr, PartStr.length, outData.length);
                    PartStr = TmpPartStr;
                }

                PartLen = PartStr.length;
                DocFound = false;
                do
                {
                    try {
                        beginIndex = CPISGeneral.getBinaryStartIndex(PartStr, tagString.getBytes(CImageServer.ISEncoding), fromIndex);
                    } catch (UnsupportedEncodingException e) {
                        //Problem with supported encoding
                        CPISGeneral.ErrorLog(1, Stat, "ISGetDocString/ReadFile", 
                                                "Encoding not supported :"+ e.getMessage() );
                        throw CImageServer.oExcep;
                    }
                    if(beginIndex == -1)
                    {
                        DocStart += PartLen;
                     break;
                    }
                    else
                    {
                        DocStart += beginIndex;
                        fromIndex = beginIndex + TagSize;
                        recDoc = new JPISRecoverDoc();
                        try {
                            ReadStr = new byte[ReadSize];
                            System.arraycopy(PartStr, fromIndex, ReadStr, 0, ReadSize);
                            CPISGeneral.ConvertByteArrayToRecoveryInfo(ReadStr, recDoc, new JPDBRecoverDocData());
                        } catch (IOException e) {
                            CPISGeneral.ErrorLog(3, -6012, 
                                                    "ISGetDocString/ConvertByteArrayToRecoveryInfo", 
                                                    "Exception occured while preparing Recovery info "+ e.getMessage() );
                            throw CImageServer.oExcep;
                        }

                        docInfo += (((recDoc.m_nDocIndex + "#") + recDoc.m_nDocSize) + "#") + DocStart + ",";
                        count++;
                        DocStart += (ReadSize + recDoc.m_nDocSize + TagSize);
                        beginIndex += (TagSize + ReadSize + recDoc.m_nDocSize);
                        if(beginIndex >= PartLen)
                            break;
                        PartLen -= beginIndex;
                        TmpPartStr = new byte[PartStr.length - beginIndex];
                        System.arraycopy(PartStr, beginIndex, TmpPartStr, 0, TmpPartStr.length);
                        PartStr = TmpPartStr;
                        DocFound = true;
                        PartLen = PartStr.length;
                        fromIndex = 0;
                        beginIndex = 0;
                    }
                } while(DocFound);

                break;
            }
        }
       DocString.m_strDocString = new String(docInfo);
       DocString.m_nNextDocStart = DocStart;
       NoOfDocs.value = (short) count;
    }

    
  
    
    protected static void ISRenameVolume(short VolumeId, int VolBlockId, short SiteId, String VolBlockPath,
                                   String SiteAddress, short PortId, String NewVolumeName, CSMSRqstr handleToSMS, String Version) 
                                                                                                              throws JPISException
    {
    JPDBString              ImgFileName = new JPDBString(), SMSLabel = new JPDBString(), SMSFilePath = new JPDBString();
    byte[]                  inData, outData;
    int                     Stat, SMSStat;
    CSMSFileStruct          SMSFile;
    JPISRecoverVolBlock     VolBlkInfo;
    short                   VolBlockHeader, ClientSite;
    
        /** Build full SMS file name to read the recovery info.
          */
        if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, (short) 0, (short) 0, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRenameVolume",
                                       "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        if((Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath)) != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRenameVolume",
                                       "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if(Version.trim().equals("3.0"))
            VolBlockHeader = 112;
        else if(Version.trim().equals("3.5"))
            VolBlockHeader = 433;
        else
            VolBlockHeader = 0;

        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        SMSFile = new CSMSFileStruct();
        SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
        if((ClientSite = CImageServer.oClientSite.getClientSite()) < 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "ISRenameVolume", "Client not connected to SMS");
            throw CImageServer.oExcep;
        }

        if(!Version.trim().equals("2.0"))
        {
            outData = new byte[VolBlockHeader];
            if((SMSStat = handleToSMS.ReadFile(SMSFile, outData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISRenameVolume/ReadFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }

            VolBlkInfo = new JPISRecoverVolBlock();
            try
            {
                CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
            }
            catch(IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, "ISRenameVolume/ConvertByteArrayToVolBlockInfo",
                                        "Exception occured while preparing VolBlock info "+ e.getMessage());
                throw CImageServer.oExcep;
            }
            
            VolBlkInfo.m_strVolumeName = new String(NewVolumeName);
            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
            try {
                inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);
                if(Array.getLength(inData) != VolBlockHeader)
                {
                    CPISGeneral.ErrorLog(3, -6001, "ISRenameVolume/ConvertVolBlockInfoToByteArray", 
                            "Recovery info data not build properly");
                    throw CImageServer.oExcep;
                }
            } catch(IOException ISExcep) {
                CPISGeneral.ErrorLog(3, -6012, "ISRenameVolume/ConvertVolBlockInfoToByteArray", 
                        "Exception occured while preparing Recovery info data "+ ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            if((SMSStat = handleToSMS.WriteFile(SMSFile, inData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISRenameVolume/WriteFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        }
    }

     
    
    
    protected static void ISChangeVolBlockSize(short VolumeId, int VolBlockId, short SiteId, String VolBlockPath,
            String SiteAddress, short PortId, short NewVolBlockSize, CSMSRqstr handleToSMS, String Version) 
                                                                                                       throws JPISException
    {
    JPDBString              ImgFileName = new JPDBString(), SMSLabel = new JPDBString(), SMSFilePath = new JPDBString();
    byte[]                  inData, outData;
    int                     Stat, SMSStat;
    CSMSFileStruct       SMSFile;
    JPISRecoverVolBlock     VolBlkInfo;
    short                   VolBlockHeader, ClientSite;
    
        /** Build full SMS file name to read the recovery info.
          */
        if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, (short) 0, (short) 0, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeVolBlockSize",
                                       "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        if((Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath)) != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeVolBlockSize",
                                       "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if(Version.trim().equals("3.0"))
            VolBlockHeader = 112;
        else if(Version.trim().equals("3.5"))
            VolBlockHeader = 433;
        else
            VolBlockHeader = 0;

        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        SMSFile = new CSMSFileStruct();
        SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
        if((ClientSite = CImageServer.oClientSite.getClientSite()) <= 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "ISChangeVolBlockSize", "Client not connected to SMS");
            throw CImageServer.oExcep;
        }

        if(!Version.trim().equals("2.0"))
        {
            outData = new byte[VolBlockHeader];
            if((SMSStat = handleToSMS.ReadFile(SMSFile, outData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeVolBlockSize/ReadFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }

            VolBlkInfo = new JPISRecoverVolBlock();
            try
            {
                CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
            }
            catch(IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, 
                                     "ISChangeVolBlockSize/ConvertByteArrayToVolBlockInfo", 
                                     "Exception occured while preparing VolBlock info "+ e.getMessage() );
                throw CImageServer.oExcep;
            }
            
            VolBlkInfo.m_sVolBlockSize = NewVolBlockSize;
            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
            try {
                inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);
                if(Array.getLength(inData) != VolBlockHeader)
                {
                    CPISGeneral.ErrorLog(3, -6001, "ISChangeVolBlockSize/ConvertVolBlockInfoToByteArray", 
                            "Recovery info data not build properly");
                    throw CImageServer.oExcep;
                }
            } catch(IOException ISExcep) {
                CPISGeneral.ErrorLog(3, -6012, "ISChangeVolBlockSize", 
                                    "Exception occured while preparing Recovery info data "+ ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            if((SMSStat = handleToSMS.WriteFile(SMSFile, inData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeVolBlockSize/WriteFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        }
    }
 
    
    
    
    protected static void ISChangeReplicateType(short VolumeId, int VolBlockId, short SiteId, String VolBlockPath,
            String SiteAddress, short PortId, char NewReplicateType, CSMSRqstr handleToSMS, String Version) 
                                                                                                       throws JPISException
    {
    JPDBString              ImgFileName = new JPDBString(), SMSLabel = new JPDBString(), SMSFilePath = new JPDBString();
    byte[]                  inData, outData;
    int                     Stat, SMSStat;
    CSMSFileStruct          SMSFile;
    JPISRecoverVolBlock     VolBlkInfo;
    short                   VolBlockHeader, ClientSite;
    
   
        /** Build full SMS file name to read the recovery info.
          */
        if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, (short) 0, (short) 0, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeReplicateType",
                                       "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        if((Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath)) != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeReplicateType",
                                       "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if(Version.trim().equals("3.0"))
            VolBlockHeader = 112;
        else if(Version.trim().equals("3.5"))
            VolBlockHeader = 433;
        else
            VolBlockHeader = 0;

        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        SMSFile = new CSMSFileStruct();
        SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);

        if((ClientSite = CImageServer.oClientSite.getClientSite()) < 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "ISChangeReplicateType",
                                     "Client not connected to SMS");
            throw CImageServer.oExcep;
        }

        if(!Version.trim().equals("2.0"))
        {
            outData = new byte[VolBlockHeader];
            if((SMSStat = handleToSMS.ReadFile(SMSFile, outData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeReplicateType/ReadFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }

            VolBlkInfo = new JPISRecoverVolBlock();
            try
            {
                CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
            }
            catch(IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, 
                                     "ISChangeReplicateType/ConvertByteArrayToVolBlockInfo", 
                                     "Exception occured while preparing VolBlock info "+ e.getMessage() );
                throw CImageServer.oExcep;
            }

            VolBlkInfo.m_cReplicateType = NewReplicateType;
            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
            try {
                inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);
                if(Array.getLength(inData) != VolBlockHeader)
                {
                    CPISGeneral.ErrorLog(3, -6001, "ISChangeReplicateType/ConvertVolBlockInfoToByteArray", 
                            "Recovery info data not build properly");
                    throw CImageServer.oExcep;
                }
            } catch(IOException ISExcep) {
                CPISGeneral.ErrorLog(3, -6012, 
                                    "ISChangeReplicateType/ConvertVolBlockInfoToByteArray", 
                                    "Exception occured while preparing recovery info data "+ ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            if((SMSStat = handleToSMS.WriteFile(SMSFile, inData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeReplicateType/WriteFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        }
    }

	protected static void ISReplicateDocWithConnection(JPISIsIndex IsIndex,
			short ReplicaSite, int VolBlockId, String VolBlkPath,
			int DocOffset, int DocSize, CSMSRqstr hRemoteSMS,
			JPISRecoverDoc oRecoverDoc, JPDBRecoverDocData oDocDBData,
			String Version, String cabinetName) throws JPISException {

		int Stat, SMSStat;
		byte[] recData = null;

		short ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite <= 0) {
			CPISGeneral.ErrorLog(
					3, -6013, "ISReplicateDocWithConnection",
					"Client not connected to SMS");
			throw CImageServer.oExcep;
		}

		JPDBString ImgFileName = new JPDBString();
		if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId,
				VolBlockId, ReplicaSite, (short) 0,
				(short) 0, Version, ImgFileName)) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISReplicateDocWithConnection",
					"Conversion failed while building Image File name");
			throw CImageServer.oExcep;
		}

		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();

		Stat = CPISGeneral.ProcessSMSPath(VolBlkPath,
				SMSLabel, SMSFilePath);
		if (Stat != 0) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISReplicateDocWithConnection",
					"Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		SMSFilePath.value = SMSFilePath
		.value
		.concat(ImgFileName.value);

		File hf;
		FileInputStream freadStream;

		// get the handle to NT file

		hf = new File("C:\\WorkFile_"+cabinetName+"_"+IsIndex.m_sVolumeId+"_"+IsIndex.m_nDocIndex+"_"+ReplicaSite);

		try {
			freadStream = new FileInputStream(hf);
		} catch (FileNotFoundException ISExcep) {
			CPISGeneral.ErrorLog(
					4, -7000, "ISReplicateDocWithConnection",
					"Work File not found " + ISExcep.getMessage());
			throw CImageServer.oExcep;
		}

		int lReadSize = DocSize;
		int lRecoverSize = 965;

		// check for file size changes
		if (lReadSize != hf.length()) {
			CPISGeneral.ErrorLog(
					4, -7000, "ISReplicateDocWithConnection",
					"Size of Work File to be added has been changed during operation");
			throw CImageServer.oExcep;
		}

		CSMSFileStruct SMSFile = new CSMSFileStruct();
		SMSFile.SetFileAttributes(SMSFilePath.value, 
				SMSLabel.value, 196610); 

		// Write Recovery Data only if it is on other site
		if (ClientSite != ReplicaSite) {
			// now first prepare catalog recovery info parameters
			try {
				recData = CPISGeneral.ConvertRecoveryInfoToByteArray(
						oRecoverDoc, oDocDBData);
				// check for proper build of arrays
				if (Array.getLength(recData) != lRecoverSize) {
					CPISGeneral.ErrorLog(
							3,
							-6001,
							"ISReplicateDocWithConnection/ConvertRecoveryInfoToByteArray",
							"Recovery info data not build properly");
					try {
						freadStream.close();
					} catch (IOException ISExcep) {
					}
					throw CImageServer.oExcep;
				}
			} catch (java.io.IOException ISExcep) {
				CPISGeneral.ErrorLog(
						3, -6012, "ISReplicateDocWithConnection/ConvertRecoveryInfoToByteArray",
						"Exception occured while building recovery info "
						+ ISExcep.getMessage());
				try {
					freadStream.close();
				} catch (IOException IOExcep) {
				}
				throw CImageServer.oExcep;
			} catch (NullPointerException e) {
				CPISGeneral.ErrorLog(
						3, -6020, "ISReplicateDocWithConnection/ConvertRecoveryInfoToByteArray",
						"Null values while parsing recovery info");
				try {
					freadStream.close();
				} catch (IOException ISExcep) {
				}
				throw CImageServer.oExcep;
			}

			// now write the recover data to SMS 
			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;
			SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISReplicateDocWithConnection/WriteFile",
						mess);
				try {
					freadStream.close();
				} catch (IOException ISExcep) {
				}
				throw CImageServer.oExcep;
			}

			DocOffset = DocOffset + lRecoverSize;
			byte[] inData;
			// copy the data from NT file to SMS in chunks
			while (lReadSize >= 634880) {
				try {
					inData = new byte[634880];
					Stat = readDataFromFile(freadStream,
							inData);
					if (Stat != 634880) {
						CPISGeneral.ErrorLog(
								4, -7000, "ISReplicateDocWithConnection",
								"Unable to read data from the File");
						freadStream.close();
						throw CImageServer.oExcep;
					}
					// now write the data to SMS 
					SMSFile.m_nOffset = DocOffset;
					SMSFile.m_nSize = 634880;
					SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
					if (SMSStat != 0) {
						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog(
								1, SMSStat, "ISReplicateDocWithConnection/WriteFile",
								mess);
						freadStream.close();
						throw CImageServer.oExcep;
					}
					DocOffset = DocOffset + 634880;
					lReadSize -= 634880;
				} catch (java.io.IOException ISExcep) {
					CPISGeneral.ErrorLog(
							4, -6012, "ISReplicateDocWithConnection",
							"Exception while reading from the file "
							+ ISExcep.getMessage());
					throw CImageServer.oExcep;
				}
			} // end for while

			if (lReadSize > 0 && lReadSize < 634880) {
				inData = new byte[lReadSize];
				try {
					Stat = readDataFromFile(freadStream, inData);
					if (Stat != lReadSize) {
						CPISGeneral.ErrorLog(
								4, -7000, "ISReplicateDocWithConnection",
								"Unable to read data from the File");
						freadStream.close();
						throw CImageServer.oExcep;
					}
					// now write the data to SMS 
					SMSFile.SetAllAttributes(SMSFilePath.value, 
							SMSLabel.value, 196610, 
							DocOffset, lReadSize);
					SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
					if (SMSStat != 0) {
						String mess = new String(hRemoteSMS.m_errStr);
						CPISGeneral.ErrorLog(
								1, SMSStat, "ISReplicateDocWithConnection/WriteFile",
								mess);
						freadStream.close();
						throw CImageServer.oExcep;
					}
				} catch (java.io.IOException ISExcep) {
					CPISGeneral.ErrorLog(
							4, -6012, "ISReplicateDocWithConnection",
							"Exception while reading from the file "
							+ ISExcep.getMessage());
					throw CImageServer.oExcep;
				}
			}// end if
		} // end if
		try {
			freadStream.close();
		} catch (IOException ISExcep) {
			CPISGeneral.ErrorLog(
					4, -6012, "ISReplicateDoc",
					"Exception while closing the file "
					+ ISExcep.getMessage());
			throw CImageServer.oExcep;
		}
	}

	/*
	 * ISAddDocFromBuffer API is used to write document in the VolBlock of its
	 * home site. It doesn't work on files. It gets the document in the form of
	 * byte buffer. 
	 */
	protected static void ISAddDocFromBuffer(
			short VolumeId, short HomeSite, int VolBlockId,
			String VolBlockPath, JPISRecoverDoc DocInfo, 
			JPDBRecoverDocData DocDBInfo, byte []Buf, int DocOffset,
			String HomeAdd, short HomePort, String Version) throws JPISException {
		int SMSStat, Stat;
		int lExpandSize, lWriteOffset, lDocSize, lRecoverSize, lReadSize;

		CSMSRqstr hRemoteSMS = null;

		JPDBString ImgFileName = new JPDBString();
		if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId,
				HomeSite, (short) 0, (short) 0, Version, ImgFileName)) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISAddDocFromBuffer",
					"Conversion failed while building Image File name");
			throw CImageServer.oExcep;
		}

		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();

		Stat = CPISGeneral.ProcessSMSPath(VolBlockPath,
				SMSLabel, SMSFilePath);
		if (Stat != 0) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISAddDocFromBuffer",
					"Invalid SMS label length");
			throw CImageServer.oExcep;
		}
		SMSFilePath.value = SMSFilePath
		.value
		.concat(ImgFileName.value);

		short ClientSite = CImageServer.oClientSite.getClientSite();
		if (ClientSite <= 0) {
			CPISGeneral.ErrorLog(
					3, -6013, "ISAddDocFromBuffer",
					"Client not connected to SMS");
			throw CImageServer.oExcep;
		}

		lWriteOffset = DocOffset;
		lDocSize = DocInfo.m_nDocSize;
		lRecoverSize = 965;
		lReadSize = lDocSize + lRecoverSize;
		lExpandSize = lWriteOffset + lDocSize + lRecoverSize;

		byte[] recData;
		// now first pack catalog recovery info 
		try {
			recData = CPISGeneral.ConvertRecoveryInfoToByteArray(
					DocInfo, DocDBInfo);
			// check for proper build of arrays
			if (Array.getLength(recData) != lRecoverSize) {
				CPISGeneral.ErrorLog(
						3, -6001,
						"ISAddDocFromBuffer/ConvertRecoveryInfoToByteArray",
						"Recovery info data not build properly");
				throw CImageServer.oExcep;
			}
		} catch (java.io.IOException ISExcep) {
			CPISGeneral.ErrorLog(
					3, -6012, "ISAddDocFromBuffer/ConvertRecoveryInfoToByteArray",
					"Exception while building recovery info data "
					+ ISExcep.getMessage());
			throw CImageServer.oExcep;
		} catch (NullPointerException e) {
			CPISGeneral.ErrorLog(
					3, -6020, "ISAddDocFromBuffer",
					"Null values while parsing recovery info");
			throw CImageServer.oExcep;
		}

		if (lDocSize != Array.getLength(Buf)) {
			CPISGeneral.ErrorLog(
					4, -7000, "ISAddDocFromBuffer",
					"Size of Buffer to be added has been changed during operation");
			throw CImageServer.oExcep;
		}

		CSMSFileStruct SMSFile = new CSMSFileStruct();
		SMSFile.SetFileAttributes(SMSFilePath.value, 
				SMSLabel.value, 196610); 

		// check whether the document can be written on Home or Replica site
		if (ClientSite == HomeSite) {
			lWriteOffset = lWriteOffset + lRecoverSize; // calculate write
			// offset
			// first write document
			SMSFile.m_nOffset = lWriteOffset;
			SMSFile.m_nSize = lDocSize;
			SMSStat = CImageServer.hSMS.WriteFile(SMSFile, Buf);
			if (SMSStat != 0) {
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISAddDocFromBuffer/WriteFile",
						CImageServer.hSMS.m_errStr);
				throw CImageServer.oExcep;
			}

			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;
			SMSStat = CImageServer.hSMS.WriteFile(SMSFile, recData);
			if (SMSStat != 0) {
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISAddDocFromBuffer/WriteFile",
						CImageServer.hSMS.m_errStr);
				throw CImageServer.oExcep;
			}
		} else {
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(hRemoteSMS, HomeAdd, HomePort);
			lWriteOffset = lWriteOffset + lRecoverSize; // calculate write
			// offset
			// first write document
			SMSFile.m_nOffset = lWriteOffset;
			SMSFile.m_nSize = lDocSize;
			SMSStat = hRemoteSMS.WriteFile(SMSFile, Buf);
			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from SMS
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISAddDocFromBuffer/WriteFile", mess);
				throw CImageServer.oExcep;
			}

			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;
			SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from SMS
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISAddDocFromBuffer/WriteFile", mess);
				throw CImageServer.oExcep;
			}
			ISDisconnectFromRemoteSMS(hRemoteSMS);
		} 
	}

	/*
	 * ISChangeDefVolumePath moves the Image File from the current
	 * Def Volume path to user specified Def Volume path
	 */
	protected static void ISChangeDefVolumePath(short VolumeId,
			short SiteId, int VolBlockId, String DefVolumePath,
			String NewDefVolumePath, String SiteAddress, short PortId,
			String Version) throws JPISException {

		CSMSRqstr hRemoteSMS = null;
		short VolBlockHeader;

		JPDBString ImgFileName = new JPDBString();
		if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId,
				SiteId, (short) 0, (short) 0, Version, ImgFileName)) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISChangeDefVolumePath",
					"Conversion failed while building Image File name");
			throw CImageServer.oExcep;
		}

		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSFilePath = new JPDBString();

		int Stat = CPISGeneral.ProcessSMSPath(DefVolumePath,
				SMSLabel, SMSFilePath);
		if (Stat != 0) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISChangeDefVolumePath",
					"Invalid SMS label length");
			throw CImageServer.oExcep;
		}

		CSMSFileStruct SrcFile = new CSMSFileStruct();
		SMSFilePath.value = SMSFilePath
		.value
		.concat(ImgFileName.value);
		SrcFile.m_sFileName = new String(SMSFilePath.value);
		SrcFile.m_sVolName = new String(SMSLabel.value);
		SrcFile.m_nOpenMode = 8;

		SMSLabel = new JPDBString();
		SMSFilePath = new JPDBString();
		Stat = CPISGeneral.ProcessSMSPath(NewDefVolumePath,
				SMSLabel, SMSFilePath);
		if (Stat != 0) {
			CPISGeneral.ErrorLog(
					3, -6001, "ISChangeDefVolumePath",
					"Invalid SMS label length");
			throw CImageServer.oExcep;
		}

		// find size of the VolBlock header
		if (Version.trim().equals("3.0"))
			VolBlockHeader = 112; // 112 bytes for 3.0
		else if (Version.trim().equals("3.5") || Version.trim().equals("4.0"))
			VolBlockHeader = 433; // 433 bytes for 3.5
		else
			VolBlockHeader = 0;

		SMSFilePath.value = SMSFilePath
		.value
		.concat(ImgFileName.value);
		CSMSFileStruct DestFile = new CSMSFileStruct();
		DestFile.m_sFileName = new String(SMSFilePath.value);
		DestFile.m_sVolName = new String(SMSLabel.value);

		short ClientSite;
		int SMSStat;
		ClientSite = CImageServer.oClientSite.getClientSite();
		byte []outData, inData;
		JPISRecoverVolBlock VolBlkInfo;

		// Now check where the client is connected and perform operation
		if (ClientSite == SiteId) {
			// call SMS move file to replace the image
			SMSStat = CImageServer.hSMS.MoveFile(SrcFile, DestFile);
			if (SMSStat != 0) {
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISChangeDefVolumePath/MoveFile",
						CImageServer.hSMS.m_errStr);
				throw CImageServer.oExcep;
			}

			// use the open handle now to change entry in VolBlock, this is not required
			// on version 2.0 site
			if (!Version.trim().equals("2.0"))
			{
				// now read the current VolBlock Info
				outData = new byte[VolBlockHeader];
				DestFile.SetAllAttributes(SMSFilePath.value, 
						SMSLabel.value, 196609, 0, VolBlockHeader);
				SMSStat = CImageServer.hSMS.ReadFile(DestFile, outData);
				if (SMSStat != 0) {
					CPISGeneral.ErrorLog(
							1, SMSStat, "ISChangeDefVolumePath/ReadFile",
							CImageServer.hSMS.m_errStr);
					throw CImageServer.oExcep;
				}

				VolBlkInfo = new JPISRecoverVolBlock();
				try {
					CPISGeneral.ConvertByteArrayToVolBlockInfo(
							outData, VolBlkInfo, Version);
				} catch (java.io.IOException e) {
					CPISGeneral.ErrorLog(
							3, -6012,
							"ISChangeDefVolumePath/ConvertByteArrayToVolBlockInfo",
							"Exception occured while preparing VolBlock info "
							+ e.getMessage());
					throw CImageServer.oExcep;
				}

				// now change the Def Volume Path and Volume block Path fields
				VolBlkInfo.m_strDefVolumePath = NewDefVolumePath;
				VolBlkInfo.m_strVolBlockPath = NewDefVolumePath;

				DestFile.SetAllAttributes(SMSFilePath.value, 
						SMSLabel.value, 196610, 0, VolBlockHeader);
				// now prepare byte buffer from VolBlock Info Structure
				try {
					inData = CPISGeneral.ConvertVolBlockInfoToByteArray(
							VolBlkInfo, Version);
					if (Array.getLength(inData) != VolBlockHeader) {
						CPISGeneral.ErrorLog(
								3, -6001,
								"ISChangeDefVolumePath/ConvertVolBlockInfoToByteArray",
								"Recovery info data not build properly");
						throw CImageServer.oExcep;
					}
				} catch (java.io.IOException ISExcep) {
					CPISGeneral.ErrorLog(
							3, -6012,
							"ISChangeDefVolumePath/ConvertVolBlockInfoToByteArray",
							"Exception occured while building recover info data "
							+ ISExcep.getMessage());
					throw CImageServer.oExcep;
				}

				// after all this write to VolBlock
				SMSStat = CImageServer.hSMS.WriteFile(DestFile, inData);
				if (SMSStat != 0) {
					CPISGeneral.ErrorLog(
							1, SMSStat, "ISChangeDefVolumePath/WriteFile",
							CImageServer.hSMS.m_errStr);
					throw CImageServer.oExcep;
				}
			}// end of if Version!=2.0
		} else {
			// make a connection to other SMS
			hRemoteSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(hRemoteSMS, SiteAddress, PortId);

			// Now move the file , pass the handle of hRemoteSMS
			SMSStat = hRemoteSMS.MoveFile(SrcFile, DestFile);
			if (SMSStat != 0) {
				CPISGeneral.ErrorLog(
						1, SMSStat, "ISChangeDefVolumePath/MoveFile",
						hRemoteSMS.m_errStr);
				ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from	SMS
				throw CImageServer.oExcep;
			}

			// now change the entry in VolBlock, this is not required
			// on version 2.0 site
			if (!Version.trim().equals("2.0"))
			{
				// now read the current VolBlock Info
				outData = new byte[VolBlockHeader];
				DestFile.SetAllAttributes(SMSFilePath.value, 
						SMSLabel.value, 196609, 0, VolBlockHeader);
				SMSStat = hRemoteSMS.ReadFile(DestFile, outData);
				if (SMSStat != 0) {
					CPISGeneral.ErrorLog(
							1, SMSStat, "ISChangeDefVolumePath/ReadFile",
							hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from
					// SMS
					throw CImageServer.oExcep;
				}

				VolBlkInfo = new JPISRecoverVolBlock();
				try {
					CPISGeneral.ConvertByteArrayToVolBlockInfo(
							outData, VolBlkInfo, Version);
				} catch (java.io.IOException e) {
					CPISGeneral.ErrorLog(
							3, -6012,
							"ISChangeDefVolumePath/ConvertByteArrayToVolBlockInfo",
							"Exception occured while preparing VolBlock info "
							+ e.getMessage());
					ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from
					// SMS
					throw CImageServer.oExcep;
				}

				// now change the Def Volume Path and Volume block Path fields
				VolBlkInfo.m_strDefVolumePath = NewDefVolumePath;
				VolBlkInfo.m_strVolBlockPath = NewDefVolumePath;

				DestFile.SetAllAttributes(SMSFilePath.value, 
						SMSLabel.value, 196610, 0, VolBlockHeader);
				// now prepare byte buffer from VolBlock Info Structure
				try {
					inData = CPISGeneral.ConvertVolBlockInfoToByteArray(
							VolBlkInfo, Version);
					if (Array.getLength(inData) != VolBlockHeader) {
						CPISGeneral.ErrorLog(
								3, -6001,
								"ISChangeDefVolumePath/ConvertVolBlockInfoToByteArray",
								"Recovery info data not build properly");
						ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect
						// from SMS
						throw CImageServer.oExcep;
					}
				} catch (java.io.IOException ISExcep) {
					CPISGeneral.ErrorLog(
							3, -6012,
							"ISChangeDefVolumePath/ConvertVolBlockInfoToByteArray",
							"Exception occured while preparing recovery info data "
							+ ISExcep.getMessage());
					ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from
					// SMS
					throw CImageServer.oExcep;
				}

				// after all this write to VolBlock
				SMSStat = hRemoteSMS.WriteFile(DestFile, inData);
				if (SMSStat != 0) {
					CPISGeneral.ErrorLog(
							1, SMSStat, "ISChangeDefVolumePath/WriteFile",
							hRemoteSMS.m_errStr);
					ISDisconnectFromRemoteSMS(hRemoteSMS); // disconnect from
					// SMS
					throw CImageServer.oExcep;
				}
			}// end of if Version!=2.0
		} 
	}

	/*
	 * GetSMSHandle returns handle to SMS accordingly to SiteId from DocInfo
	 */
	protected CSMSRqstr GetSMSHandle(short SiteId, String SiteAddress, 
			short PortId) throws JPISException {
		CSMSRqstr handleToSMS;
		if(CImageServer.oClientSite.getClientSite()==SiteId)
			return CImageServer.hSMS;
		else
		{
			handleToSMS = new CSMSRqstr();
			ISConnectToRemoteSMS(handleToSMS,SiteAddress,PortId);
			return handleToSMS;
		}
	}

	/*
	 * FreeSMSHandle disconnects the connection with SMS if connection is made
	 */
	protected void FreeSMSHandle(CSMSRqstr handleToSMS)
	throws JPISException {
		if(!handleToSMS.equals(CImageServer.hSMS))
			ISDisconnectFromRemoteSMS(handleToSMS);
	}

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
		else if (Version.trim().equals("3.5") || Version.trim().equals("4.0"))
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
	
	

    public static void ISAddDoc_MT(short VolumeId, short HomeSite,
            int VolBlockId, String VolBlockPath, JPISRecoverDoc DocInfo,
            JPDBRecoverDocData DocDBInfo, String FileName, int DocOffset,
            String HomeAdd, short HomePort, String Version)
            throws JPISException {
        time1 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After entering ISAddDoc_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        byte inData[];
        inData = new byte[634880]; // Chunk size for file data
        int lWriteOffset; // Current written off set in SMS File
        int lReadSize; // Read size
        int lStat; // API status variable
        int lDocSize; // Doc to be added size in bytes
        int lExpandSize; // Expaned size
        int lRecoverSize; // Recover info size
        CSMSRqstr hRemoteSMS = null; // Handle for connection to remote SMS
        byte recData[]; // Recovery info data
        File hFile; // Handle for file to be read
        CSMSFileStruct SMSFile; // For holding the size and offset of SMS file
        String message = null;
        // Image File Name
        JPDBString ImgFileName = new JPDBString();
        try {
        if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, HomeSite,
                (short) 0, (short) 0, Version, ImgFileName)) {
            CPISGeneral.ErrorLog_MT(3, -6001,
                    "ISAddDoc_MT/BuildImageFileName",
                    "Conversion failed while building Image File Name", false,
                    null);
            message = "ISAddDoc_MT/BuildImageFileName : Conversion failed while building Image File Name ";
            throw new JPISException(-6001, message);
        }
        // SMS Label
        JPDBString SMSLabel = new JPDBString();
        // SMS Path
        JPDBString SMSFilePath = new JPDBString();
        //
        // Process the SMS label and path
        //
        int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel,
                SMSFilePath);
        time2 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ProcessSMSPath:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        if (Stat != 0) {
            CPISGeneral.ErrorLog_MT(3, -6001,
                    "ISAddDoc_MT/ProcessSMSPath",
                    "Invalid SMS label length", false, null);
            message = "ISAddDoc_MT/ProcessSMSPath : Invalid SMS label length";
            throw new JPISException(-6001, message);
        }
        //
        // Build the SMS file path to be written
        //
        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        lWriteOffset = DocOffset;
        lDocSize = DocInfo.m_nDocSize;
        lRecoverSize = 965;
        lReadSize = lDocSize + lRecoverSize;
        lExpandSize = lWriteOffset + lDocSize + lRecoverSize;
        //
        // Build the recover data
        //
        try {
            recData = CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo,
                    DocDBInfo);
            //
            // Validate the recovery data
            //
            if (Array.getLength(recData) != lRecoverSize) {
                CPISGeneral
                        .ErrorLog_MT(
                                3,
                                -6001,
                                "ISAddDoc_MT/ConvertRecoveryInfoToByteArray",
                                "Recovery info data not build properly",
                                false, null);
                message = "ISAddDoc_MT/ConvertRecoveryInfoToByteArray :"
                        + " Recovery info data not build properly";
                throw new JPISException(-6001, message);
            }
        } catch (IOException ISExcep) {
            CPISGeneral.ErrorLog_MT(3,
                    -6012,
                    "ISAddDoc_MT/ConvertRecoveryInfoToByteArray",
                    "Exception occured while building recovery info " + ISExcep.getMessage(),
                    false, null, ISExcep);
            message = "ISAddDoc_MT/ConvertRecoveryInfoToByteArray : Exception occured while building recovery info "+ISExcep.getMessage();
            throw new JPISException(-6012, message);
        }
        catch(NullPointerException e){
            CPISGeneral.ErrorLog_MT(3,-6020,"ISAddDoc_MT/ConvertRecoveryInfoToByteArray","Null values while parsing recovery info",false,null,e);
            message = "ISAddDoc_MT/ConvertRecoveryInfoToByteArray : Null values while parsing recovery info";
            throw new JPISException (-6020,message);
        }
        time3 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ConvertRecoveryInfoToByteArray:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        //
        // Connect to remote SMS
        //
        hRemoteSMS = new CSMSRqstr();
        ISConnectToRemoteSMS_MT(hRemoteSMS, HomeAdd, HomePort, false, null);
        time4 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ISConnectToRemoteSMS_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        //
        // Open file to be added
        //
        hFile = new File(FileName);
        FileInputStream freadStream;
        try {
            freadStream = new FileInputStream(hFile);
        } catch (FileNotFoundException ISExcep) {
            // Disconnect from remote SMS
            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            CPISGeneral.ErrorLog_MT(4,
                    -7000, "ISAddDoc_MT", "File not found"
                            + FileName + " "
                            + ISExcep.getMessage(), false, null, ISExcep);
            message = "ISAddDoc_MT : File " + FileName + " not found";
            throw new JPISException(-7000, message);
        }
        if (lDocSize != hFile.length()) {
            CPISGeneral
                    .ErrorLog_MT(
                            4,
                            -7000,
                            "ISAddDoc_MT",
                            "Size of File to be added has been changed during operation"
                                    + FileName, false, null);
            try {
                if (freadStream != null) {
                    freadStream.close();
                }
            } catch (IOException e) {
            }
            // Disconnect from remote SMS
            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            message = "ISAddDoc_MT : Size of File to be added has been changed during operation "+FileName;
            throw new JPISException(-7000, message);
        }
        //
        // Set SMS Attributes
        //
        SMSFile = new CSMSFileStruct();
        SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                196610);
        //
        // Increment the write offset for writing the header info in
        // the chunk size from where the current doc is added
        //
        lWriteOffset = lWriteOffset + lRecoverSize;
        time5 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After setting SMSFileAttributes:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        //
        // First read from the file in chunks and write to the SMS
        //
        while (lDocSize >= 634880) {
            try {
                //
                // Read data from file
                //
                lStat = CPISIOInterface.readDataFromFile(freadStream, inData);
                if (lStat != 634880) {
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(4,
                            -7000, "ISAddDoc_MT",
                            "Unable to read data from the File" + FileName, false,
                            null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT : Unable to read data from the File"+FileName;
                    throw new JPISException(-7000, message);
                }
                //
                // Update SMS file attributes
                //
                SMSFile.m_nOffset = lWriteOffset;
                SMSFile.m_nSize = 634880;
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Before WriteFile:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>" + FileName + "</FileName>");
                //
                // Now Write to remote SMS
                //
                int SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                if (SMSStat != 0) {
                    if (CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog
                                .debug("ISAddDoc_MT = WriteFile failed:\r\n\t<VolumeId>"
                                        + VolumeId
                                        + "</VolumeId> <VolBlockId>"
                                        + VolBlockId
                                        + "</VolBlockId> <HomeSite>"
                                        + HomeSite
                                        + "</HomeSite> <FileName>"
                                        + FileName
                                        + "</FileName> <SMSStat>"
                                        + SMSStat + "</SMSStat>");
                    String mess = new String (hRemoteSMS.m_errStr);
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(1,SMSStat,"ISAddDoc_MT/WriteFile",mess,false,null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT/WriteFile : "+mess;
                    throw new JPISException(SMSStat,message);
                }
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = After WriteFile:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>" + FileName + "</FileName>");
                lWriteOffset += 634880;
                lDocSize -= 634880;
            } catch (IOException ISExcep) {
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Exception in WriteFile:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName
                                    + "</FileName>");
                // Disconnect from remote SMS
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                CPISGeneral.ErrorLog_MT(4,-6012,"ISAddDoc_MT","Exception occured while reading from the file" +FileName + " " + ISExcep.getMessage(),false,null,ISExcep);
                try {
                    if (freadStream != null) {
                        freadStream.close();
                    }
                } catch (IOException e) {
                }
                message = "ISAddDoc_MT : Exception occured while reading from the file" +FileName + " " + ISExcep.getMessage();
                throw new JPISException(-6012,message);
            }
        }
        time6 = System.currentTimeMillis();
        if (lDocSize > 0 && lDocSize < 634880) {
            inData = new byte[lDocSize];
            try {
                //
                // Read data from file
                //
                lStat = CPISIOInterface.readDataFromFile(freadStream, inData);
                if (lStat != lDocSize) {
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(4,
                            -7000, "ISAddDoc_MT",
                            "Unable to read data from the File"+ FileName, false, null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT : Unable to read data from the File "+ FileName;
                    throw new JPISException(-7000,message);
                }
                //
                // Update SMS file attributes
                //
                SMSFile.m_nOffset = lWriteOffset;
                SMSFile.m_nSize = lDocSize;
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Before WriteFile last chunck:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName + "</FileName>");
                //
                // Now Write to remote SMS
                //
                int SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                if (SMSStat != 0) {
                    if (CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog
                                .debug("ISAddDoc_MT = WriteFile last chunck failed:\r\n\t<VolumeId>"
                                        + VolumeId
                                        + "</VolumeId> <VolBlockId>"
                                        + VolBlockId
                                        + "</VolBlockId> <HomeSite>"
                                        + HomeSite
                                        + "</HomeSite> <FileName>"+ FileName + "</FileName> <SMSStat>"+ SMSStat + "</SMSStat>");
                    String mess = new String (hRemoteSMS.m_errStr);
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(1,SMSStat,"ISAddDoc_MT/WriteFile",mess,false,null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT/WriteFile : "+mess;
                    throw new JPISException(SMSStat,message);
                }
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = After WriteFile last chunck:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName + "</FileName>");
            } catch (IOException ISExcep) {
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Exception in WriteFile last chunck:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName
                                    + "</FileName>");
                // Disconnect from remote SMS
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                CPISGeneral.ErrorLog_MT(4,
                        -6012, "ISAddDoc_MT",
                        "Exception occured while reading from the file"
                                + FileName + " " + ISExcep.getMessage(), false,
                        null, ISExcep);
                try {
                    if (freadStream != null) {
                        freadStream.close();
                    }
                } catch (IOException e) {
                }
                message = "ISAddDoc_MT : Exception occured while reading from the file " + FileName + " " + ISExcep.getMessage();
                throw new JPISException(-6012,message);
            }
        }
        //
        // Now we will add the recovery info
        //
        time7 = System.currentTimeMillis();
        SMSFile.m_nOffset = DocOffset;
        SMSFile.m_nSize = lRecoverSize;
        int SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
        time8 = System.currentTimeMillis();
        if (SMSStat != 0) {
            if (CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog
                        .debug("ISAddDoc_MT = WriteFile header failed:\r\n\t<VolumeId>"
                                + VolumeId
                                + "</VolumeId> <VolBlockId>"
                                + VolBlockId
                                + "</VolBlockId> <HomeSite>"
                                + HomeSite
                                + "</HomeSite> <FileName>" + FileName + "</FileName> <SMSStat>" + SMSStat + "</SMSStat>");
            String mess = new String (hRemoteSMS.m_errStr);
            // Disconnect from remote SMS
            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            CPISGeneral.ErrorLog_MT(1,SMSStat,"ISAddDoc_MT/WriteFile",mess,false,null);
            // Close the file
            try {
                if (freadStream != null) {
                    freadStream.close();
                }
            } catch (IOException e) {
            }
            message = "ISAddDoc_MT/WriteFile : "+mess;
            throw new JPISException(SMSStat,message);
        }
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After WriteFile header:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        // Disconnect from remote SMS
        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ISDisconnectFromRemoteSMS_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        // Close the file
        try {
            freadStream.close();
        } catch (IOException ISExcep) {
            CPISGeneral.ErrorLog_MT(4,
                    -6012, "ISAddDoc_MT",
                    "Exception while closing the file " + FileName + " " + ISExcep.getMessage(), false, null, ISExcep);
            message = "ISAddDoc_MT : Exception while closing the file " + FileName + " " + ISExcep.getMessage();
            throw new JPISException(-6012,message);
        }
        endtime = System.currentTimeMillis();
        if (CImageServer.ISPACKTIMELOG) {
            String TimeMessage = new String(
                    "Time taken by file: "
                            + FileName
                            + " in ISAddDoc_MT"
                            + "\t\t"
                            + (time2 - time1)
                            + "\t"
                            + (time3 - time2)
                            + "\t"
                            + (time4 - time3)
                            + "\t"
                            + (time5 - time4)
                            + "\t"
                            + (time6 - time5)
                            + "\t"
                            + (time7 - time6)
                            + "\t"
                            + (time8 - time7)
                            + "\t"
                            + (endtime - time8)
                            + "\tTotal Time :: "
                            + (endtime - time1));
            CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT", TimeMessage, false,
                    null);
        }
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT =Before returning from ISAddDoc_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        return;
    }
    catch(Exception e)
    {
        int JtsCode;
        JtsCode=-1000;
        CPISGeneral.ErrorLog_MT (-1000,JtsCode,"ISAddDoc_MT/Exception",e.getMessage(),false,null,e);

        message = "ISAddDoc_MT/Exception : " + e.getMessage();
        // Disconnect from remote SMS
        if( hRemoteSMS != null)
        {
            ISDisconnectFromRemoteSMS_MT (hRemoteSMS,false,null);
        }
        throw new JPISException(JtsCode,message);
    }
    catch(Error er)
    {
        int JtsCode=-1000;
        CPISGeneral.ErrorLog_MT (-1000,JtsCode,"ISAddDoc_MT/Error",er.getMessage(),false,null,er);
        message = "ISAddDoc_MT/Error : "+er.getMessage();
        if( hRemoteSMS != null)
        {
            ISDisconnectFromRemoteSMS_MT (hRemoteSMS,false,null);
        }
        throw new JPISException(JtsCode,message);
    }
    }

    /*
    Function : ISGetRemoteDocInFile_MT() 	
    Arguments:
        1. SrcIndex     	    - Contains the Volume, VolBlock, Site and Docindex
        2. RemoteSiteId         - Site Id of the destination.
        3. RemoteSiteAdd        - Address of the destination site
        4. RemotePortId         - Port Id of the destination site
        5. RemoteVolBlockId     - Volume Block Id of destination site.                
        6. RemoteVolBlockPath   - Volume Block Path in destination site.                
        7. ReadSize             - Size of the Doc on the source SMS.
        8. DocOffset            - Doc offset on the source volblock.
        9  FileName             - Local filename where document to be fetched.
        10 OldVolumeId	        - Original Volume Id of the image
        11 DiskId               - Disk Id of the image
        12 Version       	    - Version of the Image

    Functionality:
	Reads the doc stored in SMS at the specified Volume Blk ID ,Offset
        and Size and stores locally in a file.

    Output: Doc stored at the specified location in the file specified.
    */

    protected static void ISGetRemoteDocInFile_MT(JPISIsIndex SrcIndex,
                                                  short RemoteSiteId,
                                                  String RemoteSiteAdd,
                                                  short RemotePortId,
                                                  int RemoteVolBlockId,
                                                  String RemoteVolBlockPath,
                                                  int ReadSize,
                                                  int DocOffset,
                                                  String FileName,
                                                  short OldVolumeId,
                                                  short DiskId,
                                                  String Version)
    throws JPISException {

        time1 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled()) {
            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                            "After entering ISGetRemoteDocInFile_MT:\r\n" +
                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                            "</VolBlockId> <SiteId>" + RemoteSiteId +
                            "</SiteId> <DocIndex>" + SrcIndex.m_nDocIndex + 
                            "</DocIndex>");
        }
        CSMSRqstr hRemoteSMS = new CSMSRqstr();
        FileOutputStream fwriteStream = null;
        int JtsCode;
        String message = null;
        int Stat= 0;
	byte outData[];
        JPDBString ImgFileName = new JPDBString();
        try {
            if ( !CPISGeneral.BuildImageFileName(SrcIndex.m_sVolumeId,
                                                 RemoteVolBlockId,
                                                 RemoteSiteId, OldVolumeId,
                                                 DiskId, Version, ImgFileName)) {
                /* Convertion failed */
                JtsCode = -6001;
                CPISGeneral.ErrorLog_MT( 3,
                                          JtsCode,
                                          "ISGetRemoteDocInFile_MT",
                                          "Conversion failed while building Image File name",
                                          false, null);
                message = "ISGetRemoteDocInFile_MT : " +
                          "Conversion failed while building Image File name";

                throw new JPISException(JtsCode,message);
            }

            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();
	    Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockPath,SMSLabel,
                                              SMSFilePath);
            if(Stat != 0) {	
                JtsCode = -6001;
                CPISGeneral.ErrorLog_MT(3,
                                         JtsCode, "ISGetRemoteDocInFile_MT",
                                         "Invalid SMS label length",
                                         false, null);
                message = "ISGetRemoteDocInFile_MT : Invalid SMS label length";
                throw new JPISException(JtsCode, message);
	    }

            time2 = System.currentTimeMillis();
            /* 
             * Append the image file name to the SMS file path.
             */
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
            CSMSFileStruct SMSFile = new CSMSFileStruct();
            SMSFile.SetFileAttributes(SMSFilePath.value,SMSLabel.value,
                                      196610);
            time3 = System.currentTimeMillis();
	    if ( CImageServer.DebugLog.isDebugEnabled() ) {
                CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                "Before ISConnectToRemoteSMS_MT:\r\n" +
                                "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                "</DocIndex>");
	    }
            ISConnectToRemoteSMS_MT(hRemoteSMS, RemoteSiteAdd,
                                    RemotePortId, false, null);
	    int SMSStat=0;
            String mess;
	        try {
                    fwriteStream=new FileOutputStream(FileName);
	        }
	        catch (IOException ISExcep) {
                    String errorDesc = "Exception occured while creating the " +
                                       "file : " + FileName.trim() + " " + 
				       ISExcep.getMessage();
	            CPISGeneral.ErrorLog_MT(4,
                                            -6012, "ISGetRemoteDocInFile_MT",
                                            errorDesc, false, null, ISExcep);
		    message = "ISGetRemoteDocInFile_MT : " + errorDesc; 
                    throw new JPISException(-6012,message);
                }
                time4 = System.currentTimeMillis();
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "After ISConnectToRemoteSMS_MT:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
	        while ( ReadSize >= 634880 ) {
                    outData = new byte[634880];
		    SMSFile.m_nOffset = DocOffset;
		    SMSFile.m_nSize = 634880;
                    try {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "Before ReadFile:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        SMSStat = hRemoteSMS.ReadFile( SMSFile, outData );
                        if ( SMSStat != 0) {
                            if ( CImageServer.DebugLog.isDebugEnabled() ) {
                                CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = "+
                                                "ReadFile failed:\r\n" +
                                                "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                                "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                                "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                                "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                                "</DocIndex> <SMSStat>" + SMSStat + 
                                                "</SMSStat>");
                            }
	                    mess = new String(hRemoteSMS.m_errStr);
                            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		            CPISGeneral.ErrorLog_MT(1,
                                                    SMSStat,
						    "ISGetRemoteDocInFile_MT/ReadFile",
						    mess, false, null);
	                    try {
                                fwriteStream.close();
                            }
                            catch ( IOException ISExcep ) {
                            }
		            message = "ISGetRemoteDocInFile_MT : " + mess;
		            throw new JPISException(SMSStat,message);
                        }
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                        "After ReadFile:\r\n" +
                                        "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                        "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                        "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                        "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                        "</DocIndex>");
                        }
                    }
                    catch (OutOfMemoryError ISExcep ) {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "OutOfMemoryError in " + 
                                            "ReadFile:\r\n" +
                                            "\t<VolumeId>" + 
                                            SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + 
                                            RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + 
                                            RemoteSiteId + 
                                            "</SiteId> <DocIndex>" + 
                                            SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			CPISGeneral.ErrorLog_MT(3,
						-6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while reading doc from RemoteSite",
                                                false, null, ISExcep);
                        try {
                            if (fwriteStream != null)
                                fwriteStream.close();
		        }
                        catch (IOException ISExcepTmp) {}

                        message = "ISGetRemoteDocInFile_MT : " +
                                  "Not enough memory available while reading doc from RemoteSite";
			throw new JPISException(-6018,message);
                    }
                    try {
                        fwriteStream.write ( outData, 0, Array.getLength(outData) );
                        fwriteStream.flush ( );
	                DocOffset += 634880;
                        ReadSize -= 634880;
                    } 
                    catch ( IOException ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        String errorDesc = "Exception occured while writing to the file : " + FileName.trim() +
                                           " " + ISExcep.getMessage();
		        CPISGeneral.ErrorLog_MT(4,
                                                -6012, "ISGetRemoteDocInFile_MT",
                                                errorDesc, false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch ( IOException ISExcepTmp ) {
                        }
		        message = "ISGetRemoteDocInFile_MT : " + errorDesc;
		        throw new JPISException(-6012,message);

                    } 
                    catch (OutOfMemoryError ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        CPISGeneral.ErrorLog_MT(3,
                                                -6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while preparing doc on local disk",
                                                false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch ( IOException ISExcepTmp ) {
                        }
                        message = "ISGetRemoteDocInFile_MT : " +
                                  "Not enough memory available while preparing doc on local disk";
                        throw new JPISException(-6018,message);
                    }
                }
                time5 = System.currentTimeMillis();
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "Before ReadFile last chunck:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" + SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
	        if ( ReadSize > 0 && ReadSize < 634880) {
		    outData = new byte[ReadSize];
		    SMSFile.m_nOffset = DocOffset;
		    SMSFile.m_nSize = ReadSize;
                    try {
                        SMSStat = hRemoteSMS.ReadFile( SMSFile, outData );
                        if ( SMSStat != 0 ) {
                            if ( CImageServer.DebugLog.isDebugEnabled() ) {
                                CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = "+
                                                "ReadFile failed lastchunck:\r\n" +
                                                "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                                "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                                "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                                "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                                "</DocIndex> <SMSStat>" + SMSStat + 
                                                "</SMSStat>");
                            }
                            mess = new String(hRemoteSMS.m_errStr);
                            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		            CPISGeneral.ErrorLog_MT(1,
                                                    SMSStat, "ISGetRemoteDocInFile_MT/ReadFile",
                                                    mess, false, null);
                            fwriteStream.close();
		            message = "ISGetRemoteDocInFile_MT :" + mess;
		            throw new JPISException(SMSStat, message);
                        }
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "After ReadFile lastchunck:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                    }
                    catch (OutOfMemoryError ISExcep ) {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "OutOfMemoryError in " + 
                                            "ReadFile lastchunck:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			CPISGeneral.ErrorLog_MT(3,
						-6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while reading last chunk from SMS", 
						false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch (IOException exp) {
                        }
		        message = "ISGetRemoteDocInFile_MT : Not enough memory available while reading last chunk from SMS";
	                throw new JPISException(-6018,message);
                    }
                    catch (IOException e) {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "IOException in ReadFile lastchunck:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        CPISGeneral.ErrorLog_MT(4, -6012,
                                                 "ISGetRemoteDocInFile_MT",
                                                 "Exception occured while closing the file " + FileName + " " + e.getMessage(),
                                                 false, null, e);
                        try {
                            fwriteStream.close();
                        }
                        catch (IOException expt) {
                        }
                        message = "ISGetRemoteDocInFile_MT : Exception occured while closing the file " + FileName + " " + e.getMessage();
                        throw new JPISException(-6012, message);
                    }
                    try {
                        fwriteStream.write(outData, 0, Array.getLength(outData));
                        fwriteStream.flush();
                    } 
                    catch ( IOException ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        String errorDesc = "Exception occured while writing to the file : " + FileName.trim() +
                                           " " + ISExcep.getMessage();
		        CPISGeneral.ErrorLog_MT(4,
                                                -6012, "ISGetRemoteDocInFile_MT",
                                                errorDesc, false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch ( IOException ISExcepTmp ) {
                        }
		        message = "ISGetRemoteDocInFile_MT : " + errorDesc;
		        throw new JPISException(-6012,message);

                    }
                    catch (OutOfMemoryError ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        CPISGeneral.ErrorLog_MT(3,
                                                -6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while preparing doc on local disk",
                                                false, null, ISExcep);
                        try {
                            fwriteStream.close();
		        }
                        catch (IOException e) {
	                }
			message = "ISGetRemoteDocInFile_MT : Not enough memory available while preparing doc on local disk";
                        throw new JPISException(-6018,message);
                    }
	        }
                time6 = System.currentTimeMillis();
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "Before ISDisconnectFromRemoteSMS_MT:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
                try {
                    fwriteStream.close();
                }
                catch (IOException ISException) {
                }
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                endtime = System.currentTimeMillis();
	        if (CImageServer.ISPACKTIMELOG) {
	           String TimeMessage = "Time taken for DocOffset: "+DocOffset+" and VolBlockId: "+RemoteVolBlockId+" in ISGetRemoteDocInFile_MT"+
                                     "\t\t"+(time2-time1)+"\t"+(time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+(time6-time5)+"\t"+(endtime-time6)
                                     + "\tTotal Time :: " + (endtime-time1);
                   CPISGeneral.ErrorLog_MT(0,0,"ISGetRemoteDocInFile_MT",TimeMessage, false, null);
                }
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "Before returning from ISGetRemoteDocInFile_MT:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
                return;
        }
        catch (Exception e) {
            //If any error occurs down here in IS then disconnect to SMS also
            JtsCode = -1000;
            CPISGeneral.ErrorLog_MT( -1000, JtsCode,
                                      "ISGetRemoteDocInFile_MT/Exception", e.getMessage(),
                                      false, null, e);
            message = "ISGetRemoteDocInFile_MT/Exception : " + e.getMessage();
            if(hRemoteSMS != null)
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);    
            throw new JPISException( JtsCode, message );
        }
        catch(Error er) {
            //If any error occurs down here in IS then disconnect to SMS also
            JtsCode = -1000;
            CPISGeneral.ErrorLog_MT( -1000, JtsCode,
                                      "ISGetRemoteDocInFile_MT/Error", er.getMessage(),
                                      false, null, er);
            message = "ISGetRemoteDocInFile_MT/Error : " + er.getMessage();
            if(hRemoteSMS != null)
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            throw new JPISException(JtsCode,message);
        }
    }

/**
 * I/O interface with SMS.
 */
	
 /**
  * Reads a document from a remote SMS site in chunks and writes it to the
  * given stream.
  *
  * <pre>
  * Input : 1.  Doc ID (VolumeId, Vol block ID, Offset)
  *  2.  Doc information (site, size)
  *  3.  Pre-created stream to which the doc will be written
  * </pre>
  *
  * @throws JPISException
  *       if the image file name or SMS path cannot be built, a read from
  *       SMS fails or the stream cannot be written
  */
 protected static void ISGetRemoteDocInFile_MT(JPISIsIndex IsIndex,
   short RemoteSiteId, String RemoteSiteAdd, short RemotePortId,
    int RemoteVolBlockId, String RemoteVolBlockPath, int ReadSize,
     int DocOffset,OutputStream  fwriteStream, 
      short OldVolumeId, short DiskId, String Version)
       throws JPISException
 {
  	time1 = System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = After entering ISGetRemoteDocInFile_MT" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");

  CSMSRqstr hRemoteSMS = new CSMSRqstr();		// SMS Handle
  String message = null;
  
  JPDBString ImgFileName = new JPDBString();
  byte[] outData;

  try
    {
  	// Build the name of the image file holding the doc
  	if(! CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId,
                 RemoteVolBlockId, RemoteSiteId,OldVolumeId,DiskId,Version,        
                    ImgFileName))
		{
		CPISGeneral.ErrorLog_MT(3,-6001,"ISGetRemoteDocInFile_MT",
		  "Conversion failed while building Image File name",false, null);
		message = "ISGetRemoteDocInFile_MT : Conversion failed while building Image File name"; 

		throw new JPISException(-6001, message);
		}


  	JPDBString SMSLabel  = new JPDBString();
  	JPDBString SMSFilePath = new JPDBString();

  	int Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockPath, SMSLabel, SMSFilePath);

    	if (Stat != 0)
		{
		CPISGeneral.ErrorLog_MT(3,-6001,"ISGetRemoteDocInFile_MT", 
		  "Invalid SMS label length",false, null);
		message = "ISGetRemoteDocInFile_MT : Invalid SMS label length";

		throw new JPISException(-6001, message);
		}

	time2 = System.currentTimeMillis();
  	SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
  	CSMSFileStruct SMSFile = new CSMSFileStruct();

  	// SMS open mode flags
  	SMSFile.SetFileAttributes(SMSFilePath.value,SMSLabel.value,
      		196610);
	
	time3 = System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = Before ISConnectToRemoteSMS_MT" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
  		ISConnectToRemoteSMS_MT(hRemoteSMS, RemoteSiteAdd, RemotePortId,
					false,null);
	time4 = System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = After ISConnectToRemoteSMS_MT" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
    
	
  // Read the doc in full-size chunks
	while (ReadSize >= 634880)
  	{
      outData = new byte[634880];

      SMSFile.m_nOffset = DocOffset;
      SMSFile.m_nSize   = 634880;
      try
        {
		if(CImageServer.DebugLog.isDebugEnabled() )
			CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = Before ReadFile" +
				":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
				" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
				" <SiteId>" + RemoteSiteId + "</SiteId>" +
				" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
          int SMSStat = hRemoteSMS.ReadFile( SMSFile, outData);
          
	  if(SMSStat != 0)
            {
	    if(CImageServer.DebugLog.isDebugEnabled() )
	      CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = ReadFile failed" +
		":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
		" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
		" <SiteId>" + RemoteSiteId + "</SiteId>" +
		" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" +
		" <SMSStat>" +  SMSStat + "</SMSStat>");

	  	String mess = new String(hRemoteSMS.m_errStr);
	  	ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);

	  	CPISGeneral.ErrorLog_MT(1,SMSStat,"ISGetRemoteDocInFile_MT/ReadFile",     
		   mess,false,null);
	  	message = "ISGetRemoteDocInFile_MT : " + mess ;

	  	throw new JPISException(SMSStat ,message);
            }

	  if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = After ReadFile" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
        }catch (OutOfMemoryError ISExcep)
           {
	    if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = OutOfMemoryError in ReadFile" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");	
           
           ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
           
           CPISGeneral.ErrorLog_MT(3,-6018,"ISGetRemoteDocInFile_MT",                  
		     "Not enough memory available while reading doc from RemoteSite",                     
		     false,null,ISExcep);
	   message = "ISGetRemoteDocInFile_MT : Not enough memory available while reading doc from RemoteSite";

	   throw new JPISException(-6018, message);
           };

      try{
		fwriteStream.write(outData, 0, Array.getLength(outData));
            	fwriteStream.flush();
	  	DocOffset += 634880;
          ReadSize  -= 634880;

		} 
	  catch( IOException ISExcep )
		{
		ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
		CPISGeneral.ErrorLog_MT(4,-6012,
			"ISGetRemoteDocInFile_MT","Exception occured while writing to stream " +
				ISExcep.getMessage(),false,null,ISExcep);
		message = "ISGetRemoteDocInFile_MT : Exception occured while writing to stream " +
				ISExcep.getMessage();
		
		throw new JPISException(-6012,message);
		}
	  catch (OutOfMemoryError ISExcep)
		  {
		  ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
		  CPISGeneral.ErrorLog_MT(3,-6018,"ISGetRemoteDocInFile_MT",           
		      "Not enough memory available while preparing doc on local disk",
		      false,null,ISExcep);
		  message="ISGetRemoteDocInFile_MT : Not enough memory available while preparing doc on local disk";

		  throw new JPISException(-6018,message);
                  };
        }  // while loop
	time5 = System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = Before ReadFile last chunck" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
	
  // Read last chunk of data if any
	if (ReadSize > 0 && ReadSize < 634880)
  	{
      outData = new byte[ReadSize];

      SMSFile.m_nOffset = DocOffset;
      SMSFile.m_nSize   = ReadSize;
      try
        {
          int SMSStat = hRemoteSMS.ReadFile( SMSFile, outData);
	  if(SMSStat != 0)
          {
	  	if(CImageServer.DebugLog.isDebugEnabled() )
			CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = ReadFile failed lastchunck" +
				":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
				" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
				" <SiteId>" + RemoteSiteId + "</SiteId>" +
				" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>" +
				" <SMSStat>" +  SMSStat + "</SMSStat>");

	  	String mess = new String(hRemoteSMS.m_errStr);
	  	ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
	  	CPISGeneral.ErrorLog_MT(1,SMSStat,"ISGetRemoteDocInFile_MT/ReadFile",      
		    mess,false,null);
	  	message="ISGetRemoteDocInFile_MT : " + mess ;

		throw new JPISException(SMSStat,message);
          }

		if(CImageServer.DebugLog.isDebugEnabled() )
			CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = After ReadFile lastchunck" +
				":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
				" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
				" <SiteId>" + RemoteSiteId + "</SiteId>" +
				" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
        }catch (OutOfMemoryError ISExcep)
           {
	    if(CImageServer.DebugLog.isDebugEnabled() )
	    	CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = OutOfMemoryError in ReadFile lastchunck" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
	    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
	    CPISGeneral.ErrorLog_MT(3,-6018,"ISGetRemoteDocInFile_MT",                   
		     "Not enough memory available while reading last chunk from SMS",                       
		     false,null,ISExcep);
	    message="ISGetRemoteDocInFile_MT : Not enough memory available while reading last chunk from SMS";

	    throw new JPISException(-6018,message);
           };

      try{
		fwriteStream.write(outData, 0, Array.getLength(outData));
            	fwriteStream.flush();
		} 
	 catch( IOException ISExcep )
		{
	   	ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
		CPISGeneral.ErrorLog_MT(4,-6012,"ISGetRemoteDocInFile_MT",
				"Exception occured while writing to the stream " +
					ISExcep.getMessage(),false,null,ISExcep);
			message="ISGetRemoteDocInFile_MT : Exception occured while writing to the stream " +
			ISExcep.getMessage();

		throw new JPISException(-6012,message);
                  }
	 catch (OutOfMemoryError ISExcep)
		{
	  	ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
		CPISGeneral.ErrorLog_MT(3,-6018,"ISGetRemoteDocInFile_MT",
		"Not enough memory available while preparing doc on local disk",false,null,ISExcep);
		message="ISGetRemoteDocInFile_MT : Not enough memory available while preparing doc on local disk";
	 	
		throw new JPISException (-6018,message);
           				};
        }// if - Read last chunk of data if any

	time6 = System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = Before ISDisconnectFromRemoteSMS_MT" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");
 
   // Allocated buffer is not de-allocated. Java will do the de-allocation
     ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
	endtime = System.currentTimeMillis();
	if(CImageServer.ISPACKTIMELOG)
	{
		String TimeMessage = "Time taken for DocOffset: " + DocOffset + 
					" and VolBlockId: " + RemoteVolBlockId + " in ISGetRemoteDocInFile_MT" +  "\t\t" + 
					(time2-time1) + "\t" + (time3-time2) + "\t" + (time4 - time3) + "\t" +
					(time5-time4) + "\t" + (time6 - time5) + "\t" + (endtime - time6) + "\tTotal Time :: " + (endtime - time1);
		CPISGeneral.ErrorLog_MT(0,0,"ISGetRemoteDocInFile_MT",TimeMessage,false,null);
	}	
	if(CImageServer.DebugLog.isDebugEnabled() )
		CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = Before returning from ISGetRemoteDocInFile_MT" +
			":\r\n\t<VolumeId>" + IsIndex.m_sVolumeId + "</VolumeId>" +
			" <VolBlockId>" + RemoteVolBlockId + "</VolBlockId>" +
			" <SiteId>" + RemoteSiteId + "</SiteId>" +
			" <DocIndex>" + IsIndex.m_nDocIndex + "</DocIndex>");

	return ;
     }  // end of try
  catch(Exception e)
    {
     int JtsCode = -1000;
     CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"ISGetRemoteDocInFile_MT/Exception",  
	 	e.getMessage(),false,null,e);
     message="ISGetRemoteDocInFile_MT/Exception : " + e.getMessage();
   if(hRemoteSMS!=null)
   		ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);
     throw new JPISException(JtsCode,message);
    }  // end of catch
  catch (Error er)
    {
    int JtsCode = -1000;
    CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"ISGetRemoteDocInFile_MT/Error",
	 er.getMessage(),false,null,er);
    message="ISGetRemoteDocInFile_MT/Error : " + er.getMessage();
  	if(hRemoteSMS!=null)
  		ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false,null);

    throw new JPISException(JtsCode,message);
    }  // end of catch
 } // end of ISGetRemoteDocInFile_MT()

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
					if(Array.getLength(inData)!=433)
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
				if(Array.getLength(recData)!=lRecoverSize)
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

	public static void ISCreateIntermediateVolBlock1_MT(
		short VolumeId,
		short RepSite,
		JPISRecoverVolBlock RemoteVolBlockInfo,
		CSMSRqstr hRemoteSMS,
		String RemoteSiteAdd,
		short PortId,
		int VolBlockId,
		String Version,
		boolean RepLogFlag,
		RandomAccessFile repLogFile)
		throws JPISException {
		CSMSRqstr LhRemoteSMS = null;
		String message = null;
		boolean SMSCloseConFlag = false;

		try {

			// Input parameter validation
			if (PortId < 0 || PortId > 65535) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Invalid PortId specified for SMS.",
					RepLogFlag,
					repLogFile);

				message =
					"Invalid PortId : "
						+ Integer.toString(PortId)
						+ " specified for SMS.";

				throw (new JPISException(
					-6001,
					message));
			}

			if (hRemoteSMS == null && RemoteSiteAdd == null) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Invalid Socket Handle or Connection parameters to connect to SMS.",
					RepLogFlag,
					repLogFile);

				message =
					"Invalid Socket Handle or Connection parameters to connect to SMS.";

				throw (new JPISException(
					-6001,
					message));
			}

			if (hRemoteSMS == null) {

				try {
					LhRemoteSMS = new CSMSRqstr();

					ISConnectToRemoteSMS_MT(
						LhRemoteSMS,
						RemoteSiteAdd,
						PortId,
						RepLogFlag,
						repLogFile);
					SMSCloseConFlag = true;

				} catch (JPISException SMSExcep) {
					LhRemoteSMS = null;
					int SMSCode = SMSExcep.m_nError;
					CPISGeneral.ErrorLog_MT(
						1,
						SMSCode,
						"ISCreateIntermediateVolBlock1_MT",
						SMSExcep.m_strMsg,
						RepLogFlag,
						repLogFile,
						SMSExcep);

					message = SMSExcep.m_strMsg;

					throw (new JPISException(SMSCode, message));
				}

			} else {
				LhRemoteSMS = hRemoteSMS;
			}

			JPDBString ImgFileName = new JPDBString();

			if (!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				RepSite,
				(short) 0,
				(short) 0,
				Version,
				ImgFileName)) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Conversion failed while building Image File name",
					RepLogFlag,
					repLogFile);

				message =
					"Conversion failed while building Image File name";

				if (SMSCloseConFlag) {
					ISDisconnectFromRemoteSMS_MT(
						LhRemoteSMS,
						RepLogFlag,
						repLogFile);
				}

				throw (new JPISException(
					-6001,
					message));
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();

			int Stat =
				CPISGeneral.ProcessSMSPath(
					RemoteVolBlockInfo.m_strDefVolumePath,
					SMSLabel,
					SMSFilePath);

			if (Stat != 0) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Invalid SMS label length",
					RepLogFlag,
					repLogFile);

				message = "Invalid SMS label length";

				if (SMSCloseConFlag) {
					ISDisconnectFromRemoteSMS_MT(
						LhRemoteSMS,
						RepLogFlag,
						repLogFile);
				}

				throw (new JPISException(
					-6001,
					message));
			}

			SMSFilePath.value =
				SMSFilePath.value.concat(ImgFileName.value);

			// Size of the intermediate volume block header: 112 for 3.0,
			// 433 for 3.5 and 4.0, 0 otherwise
			short VolBlockHeader=0;
			
			if(Version.trim().equals("3.0"))
			{
				VolBlockHeader=112;
			}
			else if (Version.trim().equals("3.5") || Version.trim().equals("4.0"))
			{
			VolBlockHeader=433;
			}

			// No intermediate volume block header is written for 2.0
			if (!Version.trim().equals("2.0")) {

				byte[] inData;

				try {
					inData =
                        CPISGeneral.ConvertVolBlockInfoToByteArray(
							RemoteVolBlockInfo, Version);
					if (Array.getLength(inData) != VolBlockHeader) {
						CPISGeneral.ErrorLog_MT(
							3,
							-6001,
							"ISCreateIntermediateVolBlock1_MT",
							"Recovery info data not build properly",
							RepLogFlag,
							repLogFile);

						message = "Recovery info data not build properly";

						if (SMSCloseConFlag) {
							ISDisconnectFromRemoteSMS_MT(
								LhRemoteSMS,
								RepLogFlag,
								repLogFile);
						}
						throw (
							new JPISException(
								-6001,
								message));
					}

				} catch (IOException ISExcep) {
					CPISGeneral.ErrorLog_MT(
						3,
						-6012,
						"ISCreateIntermediateVolBlock1_MT",
						("Exception occured while building recovery info data "
								+ ISExcep.getMessage()),
						RepLogFlag,
						repLogFile,
						ISExcep);

					message =
						"Exception occured while building recovery info data "
							+ ISExcep.getMessage();

					if (SMSCloseConFlag) {
						ISDisconnectFromRemoteSMS_MT(
							LhRemoteSMS,
							RepLogFlag,
							repLogFile);
					}
					throw (
						new JPISException(
							-6012,
							message));
				}

				CSMSFileStruct SMSImgFile = new CSMSFileStruct();

				SMSImgFile.SetAllAttributes(
					SMSFilePath.value,
					SMSLabel.value,
                    65536,
					0,
					VolBlockHeader);

				int SMSStat = LhRemoteSMS.WriteFile(SMSImgFile, inData);

				if (SMSStat != 0) {
					String mess;

					switch (SMSStat) {
						// On status 80 the write is retried with open mode 196609
						case 80 :
                            SMSImgFile.m_nOpenMode = 196609;

							SMSStat =
								LhRemoteSMS.WriteFile(SMSImgFile, inData);

							if (SMSStat != 0) {
								mess =
									new String(LhRemoteSMS.m_errStr);
								CPISGeneral.ErrorLog_MT(
									1,
									SMSStat,
									"ISCreateIntermediateVolBlock1_MT/WriteFile",
									mess,
									RepLogFlag,
									repLogFile);

								if (SMSCloseConFlag) {
									ISDisconnectFromRemoteSMS_MT(
										LhRemoteSMS,
										RepLogFlag,
										repLogFile);
								}

								message = mess;

								throw (
									new JPISException(SMSStat, message));
							}

							break;

						default :
							mess = new String(LhRemoteSMS.m_errStr);

							CPISGeneral.ErrorLog_MT(
								1,
								SMSStat,
								"ISCreateIntermediateVolBlock1_MT/WriteFile",
								mess,
								RepLogFlag,
								repLogFile);

							if (SMSCloseConFlag) {
								ISDisconnectFromRemoteSMS_MT(
									LhRemoteSMS,
									RepLogFlag,
									repLogFile);
							}

							message = mess;

							throw (new JPISException(SMSStat, message));
					}

				}

				if (SMSCloseConFlag) {
					ISDisconnectFromRemoteSMS_MT(
						LhRemoteSMS,
						RepLogFlag,
						repLogFile);
				}
			}
		} catch (Exception e) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISCreateIntermediateVolBlock1_MT/Exception",
				e.getMessage(),
				false,
				null,
				e);

			message =
				"ISCreateIntermediateVolBlock1_MT/Exception : "
					+ e.getMessage();

			if (LhRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(LhRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));

		} catch (Error er) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISCreateIntermediateVolBlock1_MT/Error",
				er.getMessage(),
				false,
				null,
				er);

			message =
				"ISCreateIntermediateVolBlock1_MT/Error : "
					+ er.getMessage();

			if (LhRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(LhRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));
		}
	}

	/*
	 * Writes the document stored in the buffer and its recovery info
	 * (document and DB info) into the volume block image file
	 */
	protected void ISAddDocFromBuffer1_MT(
		short VolumeId,
		short HomeSite,
		int VolBlockId,
		String VolBlockPath,
		JPISRecoverDoc DocInfo,
		JPDBRecoverDocData DocDBInfo,
		byte[] Buf,
		int DocOffset,
		String HomeAdd,
		short HomePort,
		String Version)
		throws JPISException {
		CSMSRqstr hRemoteSMS = null;
		String message = null;

		JPDBString ImgFileName = new JPDBString();

		try {
			if (!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				HomeSite,
				(short) 0,
				(short) 0,
				Version,
				ImgFileName)) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISAddDocFromBuffer1_MT",
					"Conversion failed while building Image File name",
					false,
					null);

				message =
					"ISAddDocFromBuffer1_MT : Conversion failed while building Image File name";

				throw (new JPISException(
					-6001,
					message));
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();

			int Stat =
				CPISGeneral.ProcessSMSPath(
					VolBlockPath,
					SMSLabel,
					SMSFilePath);

			if (Stat != 0) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISAddDocFromBuffer1_MT",
					"Invalid SMS label length",
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : Invalid SMS label length";

				throw (new JPISException(
					-6001,
					message));
			}

			SMSFilePath.value =
				SMSFilePath.value.concat(ImgFileName.value);

			int lWriteOffset = DocOffset;
			int lDocSize = DocInfo.m_nDocSize;
			int lRecoverSize = 965;

			byte[] recData;

			try {
				recData =
					CPISGeneral.ConvertRecoveryInfoToByteArray(
						DocInfo,
						DocDBInfo);
				
				if (Array.getLength(recData) != lRecoverSize) {
					CPISGeneral.ErrorLog_MT(
						3,
						-6001,
						"ISAddDocFromBuffer1_MT",
						"Recovery info data not build properly",
						false,
						null);

					message =
						"ISAddDocFromBuffer1_MT : Recovery info data not build properly";

					throw (new JPISException(
						-6001,
						message));
				}

			} catch (IOException ISExcep) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6012,
					"ISAddDocFromBuffer1_MT",
					("Exception occured while building recovery info data "
							+ ISExcep.getMessage()),
					false,
					null,
					ISExcep);

				message =
					"ISAddDocFromBuffer1_MT : Exception occured while building recovery info data "
						+ ISExcep.getMessage();

				throw (
					new JPISException(
						-6012,
						message));
			} catch (NullPointerException e) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6020,
					"ISAddDocFromBuffer1_MT",
					"Null values while parsing recovery info",
					false,
					null,
					e);

				message = "ISAddDocFromBuffer1_MT : Null values while parsing recovery info";
				
				throw (new JPISException(
					-6020,
					message));
			}

			if (lDocSize != Array.getLength(Buf)) {
				CPISGeneral.ErrorLog_MT(
					4,
					-7000,
					"ISAddDocFromBuffer1_MT",
					"Size of Buffer to be added has been changed during operation",
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : Size of Buffer to be added has been changed during operation";

				throw (new JPISException(
					-7000,
					message));
			}

			CSMSFileStruct SMSFile = new CSMSFileStruct();

			SMSFile.SetFileAttributes(
				SMSFilePath.value,
				SMSLabel.value,
                196610);

			hRemoteSMS = new CSMSRqstr();

			ISConnectToRemoteSMS_MT(
				hRemoteSMS,
				HomeAdd,
				HomePort,
				false,
				null);

			// The document follows its recovery info in the image file
			lWriteOffset += lRecoverSize;
			SMSFile.m_nOffset = lWriteOffset;
			SMSFile.m_nSize = lDocSize;

			int SMSStat = hRemoteSMS.WriteFile(SMSFile, Buf);

			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);

				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISAddDocFromBuffer1_MT/WriteFile",
					mess,
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : " + mess;

				throw (new JPISException(SMSStat, message));
			}

			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;

			SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);

			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);

				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISAddDocFromBuffer1_MT/WriteFile",
					mess,
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : " + mess;

				throw (new JPISException(SMSStat, message));
			}

			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

		} catch (Exception e) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISAddDocFromBuffer1_MT/Exception",
				e.getMessage(),
				false,
				null,
				e);

			message =
				"ISAddDocFromBuffer1_MT/Exception : " + e.getMessage();

			if (hRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));

		} catch (Error er) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISAddDocFromBuffer1_MT/Error",
				er.getMessage(),
				false,
				null,
				er);

			message = "ISAddDocFromBuffer1_MT/Error : " + er.getMessage();

			if (hRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));
		}
	}

/***********************************************************************
* Description : This class contains the methods interacting with SMS
*
***********************************************************************/
	// Timestamps of the page fetch stages, used for the time log.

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

    protected static void ISGetPage_MT(JPISIsIndex IsIndex, short SiteId,
                                       String SiteAddress, short PortId,
                                       int VolBlockId, String VolBlockPath,
                                       int DocSize,
                                       int DocOffset,
                                       int StartPageNo,
                                       int EndPageNo,
                                       ByteArrayOutputStream Buf,
                                       short OldVolumeId, short DiskId,
                                       String Version) throws JPISException {
        time1 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled()) {
            CImageServer.DebugLog.debug(
                    "ISGetPage_MT = After entering ISGetPage_MT:\r\n\t<VolumeId>" +
                    IsIndex.m_sVolumeId +
                    "</VolumeId> <VolBlockId>" +
                    VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                    "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                    "</DocIndex> <StartPageNo>" + StartPageNo +
                    "</StartPageNo> <EndPageNo>" + EndPageNo +
                    "</EndPageNo>");
        }
        String message = null;
        JPDBString ImgFileName = new JPDBString();
        CSMSRqstr handleToSMS = null;
        try {
            if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId,
                                                SiteId, OldVolumeId, DiskId,
                                                Version, ImgFileName)) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPage_MT/BuildImageFileName",
                                        "Conversion failed while building Image File Name",
                                        false,
                                        null);
                message =
                        "ISGetPage_MT/BuildImageFileName : Conversion failed while building Image File Name";
                throw new JPISException( -6001, message);
            }

            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();

            int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel,
                                                  SMSFilePath);
            if (Stat != 0) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPage_MT/ProcessSMSPath",
                                        "Invalid SMS label length",
                                        false,
                                        null);
                message =
                        "ISGetPage_MT/ProcessSMSPath : Invalid SMS label length";
                throw new JPISException( -6001, message);
            }

            time2 = System.currentTimeMillis();
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

            CSMSFileStruct SMSFile = new CSMSFileStruct();

            SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                      196610);
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = DocSize;

            handleToSMS = new CSMSRqstr();
            time3 = System.currentTimeMillis();
            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = Before ISConnectToRemoteSMS_MT:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
            ISConnectToRemoteSMS_MT(handleToSMS, SiteAddress, PortId, false,
                                    null);

            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = After ISConnectToRemoteSMS_MT and before FetchPageRange:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
            time4 = System.currentTimeMillis();

            try {
                int SMSStat = handleToSMS.FetchPageRange(SMSFile,
                        (short) StartPageNo, (short) EndPageNo, Buf);
                if (SMSStat != 0) {
                    if (CImageServer.DebugLog.isDebugEnabled()) {
                        CImageServer.DebugLog.debug(
                                "ISGetPage_MT = FetchPageRange failed:\r\n\t<VolumeId>" +
                                IsIndex.m_sVolumeId +
                                "</VolumeId> <VolBlockId>" +
                                VolBlockId + "</VolBlockId> <SiteId>" +
                                SiteId +
                                "</SiteId> <DocIndex>" +
                                IsIndex.m_nDocIndex +
                                "</DocIndex> <StartPageNo>" +
                                StartPageNo +
                                "</StartPageNo> <EndPageNo>" +
                                EndPageNo +
                                "</EndPageNo> <SMSStat>" + SMSStat +
                                "</SMSStat>");
                    }

                    CPISGeneral.ErrorLog_MT(1, SMSStat,
                                            "ISGetPage_MT/FetchPageRange",
                                            handleToSMS.m_errStr,
                                            false, null);
                    message =
                            "ISGetPage_MT/FetchPageRange : " +
                            handleToSMS.m_errStr;
                    ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
                    throw new JPISException(SMSStat, message);
                }
            }
            catch (OutOfMemoryError ISExcep) {
                if (CImageServer.DebugLog.isDebugEnabled()) {
                    CImageServer.DebugLog.debug(
                            "ISGetPage_MT = Exception in FetchPageRange:\r\n\t<VolumeId>" +
                            IsIndex.m_sVolumeId +
                            "</VolumeId> <VolBlockId>" +
                            VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                            "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                            "</DocIndex> <StartPageNo>" + StartPageNo +
                            "</StartPageNo> <EndPageNo>" + EndPageNo +
                            "</EndPageNo>");
                }
                CPISGeneral.ErrorLog_MT(3, -6018,
                                        "ISGetPage_MT",
                                        "Not enough memory available while fetching pages from SMS",
                                        false,
                                        null, ISExcep);
                ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
                message =
                        "ISGetPage_MT : Not enough memory available while fetching pages from SMS";
                throw new JPISException( -6018, message);
            }
            time5 = System.currentTimeMillis();
            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = After FetchPageRange:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
            ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
            endtime = System.currentTimeMillis();
            if (CImageServer.ISPACKTIMELOG) {
                String TimeMessage = "Time taken for DocOffset: " + DocOffset +
                        " and VolBlockId: " + VolBlockId + " in ISGetPage_MT" +
                        "\t\t" +
                        (time2 - time1) + "\t" + (time3 - time2) + "\t" +
                        (time4 - time3) + "\t" +
                        (time5 - time4) + "\t" +
                        (endtime - time5) + "\tTotal Time :: " +
                        (endtime - time1);
                CPISGeneral.ErrorLog_MT(0, 0, "ISGetPage_MT", TimeMessage,
                                        false, null);

            }
            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = Before returning from ISGetPage_MT:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
        }
        catch (Exception e) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPage_MT/Exception",
                                    e.getMessage(),
                                    false, null, e);
            message = "ISGetPage_MT/Exception : " + e.getMessage();
            if (handleToSMS != null) {
                ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
            }
            throw new JPISException(JtsCode, message);

        }
        catch (Error er) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPage_MT/Error",
                                    er.getMessage(),
                                    false, null, er);
            message = "ISGetPage_MT/Error : " + er.getMessage();
            if (handleToSMS != null) {
                ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
            }
            throw new JPISException(JtsCode, message);
        }

    }

    protected static void ISGetDocInFile_MT(JPISIsIndex IsIndex,
                                            short ClientSite,
                                            int VolBlockId,
                                            String VolBlockPath,
                                            int ReadSize,
                                            int DocOffset,
                                            String FileName,
                                            short OldVolumeId, short DiskId,
                                            String Version,
                                            CSMSRqstr hRemoteSMSSrc,
                                            boolean RepLogFlag,
                                            RandomAccessFile repLogFile) throws
            JPISException {
        time1 = System.currentTimeMillis();
        String message = null;
        JPDBString ImgFileName = new JPDBString();

        try {
            if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId,
                                                ClientSite, OldVolumeId, DiskId,
                                                Version, ImgFileName)) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                        "Conversion failed while building Image File name",
                                        RepLogFlag, repLogFile);
                message = "Conversion failed while building Image File name";
                throw new JPISException( -6001, message);
            }

            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();

            int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel,
                                                  SMSFilePath);
            if (Stat != 0) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                        "Invalid SMS label length", RepLogFlag,
                                        repLogFile);
                message = "Invalid SMS label length";
                throw new JPISException( -6001, message);
            }

            //Prepare SMS path for the document
            time2 = System.currentTimeMillis();
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

            CSMSFileStruct SMSFile = new CSMSFileStruct();

            SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                      196610);

            //prepare container on local disk to write the contents
            FileOutputStream fwriteStream;
            try {
                fwriteStream = new FileOutputStream(new File(FileName));
            }
            catch (IOException e) {
                CPISGeneral.ErrorLog_MT(4, -6012, "ISGetDocInFile_MT",
                                        "Exception occured while creating the file : " +
                                        FileName.trim() + ". " + e.getMessage(),
                                        RepLogFlag, repLogFile, e);
                message =
                        "Exception occured while creating the file : " +
                        FileName.trim() + ". " + e.getMessage();
                throw new JPISException( -6012, message);
            }

            time3 = System.currentTimeMillis();
            // copy the document in chunks of 634880 bytes
            while (ReadSize >= 634880) {
                byte[] outData = new byte[634880];

                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = 634880;

                //Fetch the contents from SMS(RemoteSMSSrc)
                int SMSStat;
                try {
                    SMSStat = hRemoteSMSSrc.ReadFile(SMSFile, outData);
                    if (SMSStat != 0) {
                        CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                                "ReadFile" +
                                                hRemoteSMSSrc.m_errStr,
                                                RepLogFlag, repLogFile);
                        message = hRemoteSMSSrc.m_errStr;
                        fwriteStream.close();
                        throw new JPISException( -6001, message);
                    }
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Not enough memory available while reading doc from SMS",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while reading doc from SMS";
                    throw new JPISException( -6001, message);
                }
                catch (IOException excep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Exception while closing the file. " +
                                            excep.getMessage(), RepLogFlag,
                                            repLogFile, excep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Exception while closing the file. " +
                            excep.getMessage();
                    throw new JPISException( -6001, message);
                }

                //write the chunk to disk
                try {
                    fwriteStream.write(outData, 0, Array.getLength(outData));
                    fwriteStream.flush();
                    DocOffset += 634880;
                    ReadSize -= 634880;
                }
                catch (IOException ISExcep) {
                    CPISGeneral.ErrorLog_MT(4, -6012, "ISGetDocInFile_MT",
                                            "Exception occured while writing to the file : " +
                                            FileName.trim() + ". " +
                                            ISExcep.getMessage(), RepLogFlag,
                                            repLogFile, ISExcep);
                    try {
                        fwriteStream.close();
                    }
                    catch (IOException e) {}
                    message =
                            "Exception occured while writing to the file : " +
                            FileName.trim() + ". " + ISExcep.getMessage();
                    throw new JPISException( -6012, message);
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6018, "ISGetDocInFile_MT",
                                            "Not enough memory available while preparing doc on local disk",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        fwriteStream.close();
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while preparing doc on local disk. ";
                    throw new JPISException( -6018, message);
                }
            }
            time4 = System.currentTimeMillis();
            //write the remaining piece
            if (ReadSize > 0 && ReadSize < 634880) {
                byte[] outData = new byte[ReadSize];

                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = ReadSize;

                int SMSStat;
                //Fetch the contents from SMS(RemoteSMSSrc)
                try {
                    SMSStat = hRemoteSMSSrc.ReadFile(SMSFile, outData);
                    if (SMSStat != 0) {
                        CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                                "ReadFile" +
                                                hRemoteSMSSrc.m_errStr,
                                                RepLogFlag, repLogFile);
                        message = hRemoteSMSSrc.m_errStr;
                        fwriteStream.close();
                        throw new JPISException( -6001, message);
                    }
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Not enough memory available while reading last chunk from SMS",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while reading last chunk from SMS";
                    throw new JPISException( -6001, message);
                }
                catch (IOException excep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Exception occured while closing the file. " +
                                            excep.getMessage(), RepLogFlag,
                                            repLogFile, excep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Exception occured while closing the file. " +
                            excep.getMessage();
                    throw new JPISException( -6001, message);
                }

                //SMS write to disk
                try {
                    fwriteStream.write(outData, 0, Array.getLength(outData));
                    fwriteStream.flush();
                    fwriteStream.close();
                }
                catch (IOException ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Exception while writing to the file. " +
                                            ISExcep.getMessage(), RepLogFlag,
                                            repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Exception while writing to the file. " +
                            ISExcep.getMessage();
                    throw new JPISException( -6001, message);
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Not enough memory available while preparing doc on local disk",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while preparing doc on local disk";
                    throw new JPISException( -6001, message);
                }
            }
            else {
                //nothing left to read: release the file
                try {
                    fwriteStream.close();
                }
                catch (IOException e) {}
            }
            endtime = System.currentTimeMillis();
            if (CImageServer.ISPACKTIMELOG) {
                String TimeMessage = "Time taken for DocOffset: " + DocOffset +
                        " and VolBlockId: " + VolBlockId +
                        " in ISGetDocInFile_MT" + "\t\t" +
                        (time2 - time1) + "\t" + (time3 - time2) + "\t" +
                        (time4 - time3) + "\t" +
                        (endtime - time4) + "\tTotal Time :: " +
                        (endtime - time1);
                CPISGeneral.ErrorLog_MT(0, 0, "ISGetDocInFile_MT", TimeMessage,
                                        false, null);

            }
        }

        catch (Exception e) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode,
                                    "ISGetDocInFile_MT/Exception",
                                    e.getMessage(),
                                    false, null, e);
            message = "ISGetDocInFile_MT/Exception : " + e.getMessage();
            throw new JPISException(JtsCode, message);

        }
        catch (Error er) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode,
                                    "ISGetDocInFile_MT/Error", er.getMessage(),
                                    false, null, er);
            message = "ISGetDocInFile_MT/Error : " + er.getMessage();
            throw new JPISException(JtsCode, message);
        }
    }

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

/**
 * Static routines that read site and volume-block information, volume lists
 * and missing file lists from a remote SMS server.
 */
	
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
