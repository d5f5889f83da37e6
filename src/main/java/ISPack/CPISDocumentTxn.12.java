package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import java.io.ByteArrayOutputStream;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{


	public static long time1;
	public static long time2;
	public static long time3;
	public static long time4;
	public static long time5;
	public static long time6;
	public static long endtime;


	public static void GetPage_MT( JtsConnection JtsCon,
					 String JtsAddress,
					short  PortId,
					 String cabinetName,
					 short    SiteId,
					 short  VolumeId,
					int    DocIndex,
					String UserIndex,
					int    PageNumber,
					String AppName,
					ByteArrayOutputStream Buf
					) throws JPISException
	{
		time1 = System.currentTimeMillis();

		if ( CImageServer.DebugLog.isDebugEnabled() )
			CImageServer.DebugLog.debug( "GetPage_MT = After entering GetPage_MT:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>" );
		JtsImgSrvr  JtsIsrvr  =  null;
		JPISIsIndex IsIndex   =  new JPISIsIndex();
		boolean     JtsCloseConFlag = false;
		String message = null;
		String ISEncoding = CImageServer.ISEncoding;

		try
		{
			/* Validate all the input parameters
			*/
			if ( JtsCon==null  &&  JtsAddress==null )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetPage_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				message = "GetPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( -6001, message);
			}
			if ( PortId<0  ||  PortId>65535 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid PortId specified.", false, null);
				message = "GetPage_MT : Invalid PortId : "+PortId+" specified.";
				throw new JPISException( -6001, message);
			}
			if ( cabinetName==null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid cabinet name specified.",  false, null);
				message = "GetPage_MT : Invalid cabinetName : "+cabinetName+" specified ";
				throw new JPISException( -6001, message);
			}
			if ( VolumeId<=0 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid VolumeId specified.",  false, null);
				message = "GetPage_MT : Invalid VolumeId : "+VolumeId+" specified ";
				throw new JPISException( -6001, message);
			}
			if ( SiteId<=0 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid SiteId specified.",  false, null);
				message = "GetPage_MT : Invalid SiteId : "+SiteId+" specified ";
				throw new JPISException( -6001, message);
			}
			if ( UserIndex==null  )
				UserIndex = new String("");
			if ( DocIndex<0 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid DocIndex specified.",  false, null);
				message = "GetPage_MT : Invalid DocIndex : "+DocIndex+" specified ";
				throw new JPISException( -6001, message);
			}

			if ( PageNumber<=0 )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Page number requested is not valid. It should be greater than 0",  false, null);
				message = "GetPage_MT : Page number requested is not valid. It should be greater than 0";
				throw new JPISException( -6001, message);
			}
			if ( Buf==null   )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid Output Parameter For Buf:NULL specified.",  false, null);
				message = "GetPage_MT : Invalid Output Parameter For Buf: "+Buf+" specified ";
				throw new JPISException( -6001, message);
			}
			if ( AppName==null  )
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT", "Invalid App name specified.",  false, null);
				message = "GetPage_MT : Invalid AppName : "+AppName+" specified ";
				throw new JPISException( -6001, message);
			}


			/*	Connect to the Image server
			*/

			time2 = System.currentTimeMillis();

			if ( CImageServer.DebugLog.isDebugEnabled() )
				CImageServer.DebugLog.debug( "GetPage_MT = Before making JTS Conection:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>" );

			if ( CImageServer.IsJNDI )
			{
				try
				{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);

					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);

					JtsCloseConFlag = true;
				}
				catch( JtsException JtsExcep )
				{
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();

					if ( CImageServer.DebugLog.isDebugEnabled() )
						CImageServer.DebugLog.debug( "GetPage_MT = JTS Conection (IsJNDI) failed:\r\n\t" +"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>");

					CPISGeneral.ErrorLog_MT(
								 5,
								 JtsCode,
								 "GetPage_MT",
								 JtsExcep.errorMsg,
								 false,
								 null,
								 JtsExcep );
					message = "GetPage_MT : "+JtsExcep.errorMsg;
					throw new JPISException( JtsCode, message );
				}
			}
			else if ( JtsCon==null )
			{
				try
				{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);

					JtsIsrvr.NGOConnectToServer(JtsAddress, PortId, 0);

					JtsCloseConFlag = true;
				}
				catch( JtsException JtsExcep )
				{
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();

					if ( CImageServer.DebugLog.isDebugEnabled() )
						CImageServer.DebugLog.debug( "GetPage_MT = JTS Conection failed:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>");

					CPISGeneral.ErrorLog_MT(
								 5,
								 JtsCode,
								 "GetPage_MT",
								 JtsExcep.errorMsg,
								 false,
								 null,
								 JtsExcep );
					message = "GetPage_MT : "+JtsExcep.errorMsg;
					throw new JPISException( JtsCode, message );
				}
			}
			else
				JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);

			/*	Call the NGOISGetDocument API to get the location of the remote site, volume id etc..
			*/
			time3 = System.currentTimeMillis();

			if ( CImageServer.DebugLog.isDebugEnabled() )
				CImageServer.DebugLog.debug( "GetPage_MT = After making JTS Conection and before NGOISGetDocument:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>" );

			JPDBInteger oDocOnRemoteSite = new JPDBInteger();
			JPDBInteger oVolBlockId = new JPDBInteger();
			JPDBString  oVolBlockPath = new JPDBString();
			JPDBInteger oDocOffset = new JPDBInteger();
			JPDBInteger oDocSize = new JPDBInteger();
			JPDBInteger oSQLStat = new JPDBInteger();
			JPDBShort   oRemoteSiteId = new JPDBShort();
			JPDBShort   oRemotePortId = new JPDBShort();
			JPDBString  oRemoteSiteAdd = new JPDBString();
			JPDBString  oSiteName = new JPDBString();

			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = DocIndex;

			JPDBString     Version = new JPDBString();
			JPDBShort      DocHeader = new JPDBShort();
			JPDBShort      VolBlockHeader = new JPDBShort();
			JPDBShort      DiskId = new JPDBShort();
			JPDBShort      OldVolumeId = new JPDBShort();


			try
			{
				JtsIsrvr.NGOISGetDocument( cabinetName
												,VolumeId
												,SiteId
												,DocIndex
												,UserIndex
												,oDocOnRemoteSite
												,oVolBlockId
												,oVolBlockPath
												,oDocOffset
												,oDocSize
												,oSiteName
												,oRemoteSiteId
												,oRemoteSiteAdd
												,oRemotePortId
												,Version
												,DocHeader
												,VolBlockHeader
												,DiskId
												,OldVolumeId
												,oSQLStat
											);

				if ( oSQLStat.value!=0 )
				{
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "GetPage_MT", oSQLStat.errorMsg,  false, null);
					if ( CImageServer.DebugLog.isDebugEnabled() )
						CImageServer.DebugLog.debug( "GetPage_MT = NGOISGetDocument failed:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <SQLStat>"+oSQLStat.value+"</SQLStat>" );
					message = "GetPage_MT : "+oSQLStat.errorMsg;
					if ( JtsCloseConFlag )
						JtsIsrvr.NGOCloseConnection();
					throw new JPISException( oSQLStat.value, message);
				}

			}
			catch( JtsException Excep )
			{
				int JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(
								 5,
								 JtsCode,
								 "GetPage_MT",
								 Excep.errorMsg,
								 false,
								 null,
								 Excep );
				if ( CImageServer.DebugLog.isDebugEnabled() )
					CImageServer.DebugLog.debug( "GetPage_MT = NGOISGetDocument failed:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>" );
				message = "GetPage_MT : "+Excep.errorMsg;
				if ( JtsCloseConFlag )
					JtsIsrvr.NGOCloseConnection();
				throw new JPISException( JtsCode, message );
			}

			oDocOffset.value += DocHeader.value;

			int ReadSize = oDocSize.value;

			if ( CImageServer.DebugLog.isDebugEnabled() )
				CImageServer.DebugLog.debug( "GetPage_MT = After NGOISGetDocument:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>" );

			/*	Read the page, through the SMS configured for the remote site if there is one,
				otherwise from the remote site address returned above
			*/
			try
			{
			boolean BError = false;
			short port = 0;

			String tempstr1 = CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value,cabinetName);
			String tempstr2 = CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value,cabinetName);
			try
			{
				port = Short.parseShort(tempstr2);
			}
			catch(NumberFormatException e)
			{
				BError = true;
			}

			time4 = System.currentTimeMillis();

			if ( CImageServer.DebugLog.isDebugEnabled() )
				CImageServer.DebugLog.debug( "GetPage_MT = Before ISGetPage_MT:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>" );
			if( !tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("") && !BError)
			{
				CPISGeneral.ErrorLog(	6,0,"RegisterConnection" ,"Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
				if(AppName.equalsIgnoreCase("tif") || AppName.equalsIgnoreCase("tiff"))
				{
					CPISIOInterface.ISGetPage_MT(IsIndex ,
					oRemoteSiteId.value ,
					 tempstr1 ,
					port ,
					oVolBlockId.value ,
					 oVolBlockPath.value ,
					ReadSize ,
					oDocOffset.value ,
					PageNumber ,
					Buf ,
					OldVolumeId.value ,
					DiskId.value ,
					Version.value
				       );
				}
				else
				{

					if(AppName.equalsIgnoreCase("pdf"))
					{
						CPISIOInterface.ISGetPdfPage_MT(IsIndex ,
						oRemoteSiteId.value ,
						 tempstr1,
						port,
						oVolBlockId.value ,
						 oVolBlockPath.value ,
						ReadSize ,
						oDocOffset.value ,
						PageNumber ,
						Buf ,
						OldVolumeId.value ,
						DiskId.value ,
						Version.value
					       );
					}
				}
			}
			else
			{

			if(AppName.equalsIgnoreCase("tif") || AppName.equalsIgnoreCase("tiff"))
			{
				CPISIOInterface.ISGetPage_MT(IsIndex ,
				oRemoteSiteId.value ,
				 oRemoteSiteAdd.value ,
				oRemotePortId.value ,
				oVolBlockId.value ,
				 oVolBlockPath.value ,
				ReadSize ,
				oDocOffset.value ,
				PageNumber ,
				Buf ,
				OldVolumeId.value ,
				DiskId.value ,
				Version.value
				);
			}
			else
			{

				if(AppName.equalsIgnoreCase("pdf"))
				{
					CPISIOInterface.ISGetPdfPage_MT(IsIndex ,
			oRemoteSiteId.value ,
			 oRemoteSiteAdd.value ,
			oRemotePortId.value ,
			oVolBlockId.value ,
			 oVolBlockPath.value ,
			ReadSize ,
			oDocOffset.value ,
			PageNumber ,
			Buf ,
			OldVolumeId.value ,
			DiskId.value ,
			Version.value
					);
				}
			}
			}
			time5 = System.currentTimeMillis();

			if ( CImageServer.DebugLog.isDebugEnabled() )
				CImageServer.DebugLog.debug( "GetPage_MT = After ISGetPage_MT:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <AppName>"+AppName+"</AppName>"  );
			}
			catch ( JPISException ISExcep )
			{
				if ( CImageServer.DebugLog.isDebugEnabled() )
					CImageServer.DebugLog.debug( "GetPage_MT = ISGetPage_MT failed:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <ErrorCode>"+ISExcep.m_nError+"</ErrorCode>"  );

				if ( JtsCloseConFlag )
					JtsIsrvr.NGOCloseConnection();
				throw ISExcep;
			}


			endtime = System.currentTimeMillis();

			if ( CImageServer.ISPACKTIMELOG )
			{

				String TimeMessage = "Time taken by DocIndex: " + DocIndex + " in GetPage_MT" + "\t\t";
				TimeMessage += (time2-time1)+ "\t";
				TimeMessage += (time3-time2) + "\t";
				TimeMessage += (time4-time3) + "\t";
				TimeMessage += (time5-time4) + "\t";
				TimeMessage += (time6-time5) + "\t";
				TimeMessage += (endtime-time6) + "\t";
				TimeMessage += "Total Time : " + (endtime-time1);
				CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", TimeMessage, false, null);
			}


			if ( CImageServer.DebugLog.isDebugEnabled() )
				CImageServer.DebugLog.debug( "GetPage_MT = Before returning from GetPage_MT:\r\n\t"+"<VolumeId>"+VolumeId+"</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>"  );


			if ( JtsCloseConFlag )
				JtsIsrvr.NGOCloseConnection();
		}
		catch(Exception e)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, JtsCode, "GetPage_MT/Exception", e.getMessage(), false, null, e );
			message = "GetPage_MT/Exception : "+e.getMessage();
			if ( JtsCloseConFlag )
				 JtsIsrvr.NGOCloseConnection();
			throw new JPISException( JtsCode, message );
		}
		catch(Error er)
		{
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, JtsCode, "GetPage_MT/Error", er.getMessage(), false, null, er );
			message = "GetPage_MT/Error : "+er.getMessage();
			if ( JtsCloseConFlag )
				 JtsIsrvr.NGOCloseConnection();
			throw new JPISException( JtsCode, message );
		}

	}

}
