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





}//CPISIOInterface complete
