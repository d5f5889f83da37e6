package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.excp.JtsException;

public class CPISReportTxn implements JPISErrors , JPISConstants
{
	public static void GetDataReport_MT(JtsConnection ntsHandle, String achServer,short ashPort, String achCabinet, short ashVolId, short ashDocIndex, JPDBInteger OutputParams )
	throws JPISException
	{
		String				strErrorMessage = "";
		int					lErrorCode =0;
		JPDBInteger			lStatus =new JPDBInteger();
		JPISException		ex;
		JtsImgSrvr 			ntImgSrvr = null;
		boolean				bIsConnected = false ;
		String				strISEncoding = CImageServer.ISEncoding;

		try
		{
			if((ntsHandle == null) && (achServer == null))
			{
                strErrorMessage = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null);

                ex = new JPISException( -6001,
									"GetDataReport_MT : " + strErrorMessage );
				throw ex;
			}
			else if( ashPort < 0 || ashPort > 65535 )
			{
				strErrorMessage = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null );

				strErrorMessage = "Invalid PortId : " + ashPort +  " specified for Transaction Server.";
				ex = new JPISException( -6001,
									"GetDataReport_MT : " + strErrorMessage );
				throw ex;
			}

			else if(achCabinet == null)
			{
				strErrorMessage = "Invalid cabinetName specified";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null);

                ex = new JPISException( -6001,
									"GetDataReport_MT : Invalid Cabinet Name (null) Specified."  );
				throw ex;
			}
			else if(ashVolId <= 0)
			{
				strErrorMessage = "Invalid VolumeId specified";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDataReport_MT",
								  strErrorMessage,
								  false, null);

				strErrorMessage =  "Invalid VolumeId :" + ashVolId + "specified Specified.";
				ex = new JPISException( -6001,
									"GetDataReport_MT : " + strErrorMessage );
				throw ex;
			}
			else if(OutputParams == null)
			{
				strErrorMessage = "Invalid Output Parameter For DocSum:NULL specified.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetDataReport_MT",										 
										 strErrorMessage,
										 false, null );

				strErrorMessage =  "Invalid DocSum : " + OutputParams + " specified.";
				ex = new JPISException( -6001,
									"GetDataReport_MT: " + strErrorMessage );
				throw ex;
			}

			if ( CImageServer.IsJNDI )
			{
				try
				{
					ntImgSrvr = new JtsImgSrvr( strISEncoding );
					ntImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
												   CImageServer.ISJndiContextFactory,
												   CImageServer.ISLookupBean );
					bIsConnected = true ;
				}
				catch(  JtsException Exp )
				{
					ntImgSrvr = null;
					CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetDataReport_MT/NGOConnectToServer",
											 Exp.errorMsg, false, null, Exp );
					strErrorMessage =  "GetDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
					ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
					throw ex;
				}
			}
			else
			{
				if( ntsHandle == null )
				{
					try
					{
						ntImgSrvr = new JtsImgSrvr( strISEncoding );
						ntImgSrvr.NGOConnectToServer( achServer, ashPort, 0 );
						bIsConnected = true;
					}
					catch( JtsException Exp )
					{
						ntImgSrvr = null;
						CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetDataReport_MT/NGOConnectToServer",
											  Exp.errorMsg, false, null, Exp );
						strErrorMessage = "GetDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
						ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
						throw ex;
					}
				}
				else
				{
					ntImgSrvr = new JtsImgSrvr( ntsHandle, strISEncoding );
				}
			}
			try
			{
				ntImgSrvr.NGOISGetDataReport( achCabinet, ashVolId, ashDocIndex,
								 OutputParams, lStatus );
				if( lStatus.value != 0 )
				{
					CPISGeneral.ErrorLog_MT( 2, 
											 lStatus.value,
											 "GetDataReport_MT/NGOISGetDataReport",
											 lStatus.errorMsg, false, null );

					strErrorMessage =  "GetDataReport_MT/NGOISGetDataReport : " + lStatus.errorMsg;
					ex = new JPISException( lStatus.value, strErrorMessage );
					if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
					throw ex;
				}
			}
			catch( JtsException Exp )
			{
				CPISGeneral.ErrorLog_MT(  5,
										  Exp.getErrorCode(),
										  "GetDataReport_MT", Exp.errorMsg,
										  false, null, Exp );

				strErrorMessage =  "GetDataReport_MT/NGOISGetDataReport : " + Exp.errorMsg;
				ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
				if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
				throw ex;
			}
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
		}
		catch( Exception excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDataReport_MT/Exception",
									  excp.getMessage(),
									  false, null, excp );
			strErrorMessage =  "GetDataReport_MT/Exception : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
		catch( Error excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDataReport_MT/Error",
									  excp.getMessage(),
									  false, null, excp );
			strErrorMessage =  "GetDataReport_MT/Error : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
	}// End Of GetDataReport_MT()

	public static void GetPeriodicDataReport_MT(JtsConnection ntsHandle,
		       							String achServer, short ashPort,
										String achCabinet, short ashVolId, short ashDocIndex,
										String achStartDate, String achEndDate, JPDBInteger OutputParams)
		throws JPISException
	{
		String				strErrorMessage = "";
		int					lErrorCode =0;
		JPDBInteger			lStatus =new JPDBInteger();
		JPISException		ex;
		JtsImgSrvr 			ntImgSrvr = null;
		boolean				bIsConnected = false ;
		String				strISEncoding = CImageServer.ISEncoding;

		try
		  {
	        if((ntsHandle == null) && (achServer == null))
	        {
                strErrorMessage = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);

                ex = new JPISException( -6001,
									"GetPeriodicDataReport_MT : " + strErrorMessage );
				throw ex;
	        }
	        else if( ashPort < 0 || ashPort > 65535 )
			{
				strErrorMessage = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetPeriodicDataReport_MT",
										 strErrorMessage,
										 false, null );

				strErrorMessage = "Invalid PortId : " + ashPort + " specified for Transaction Server.";
				ex = new JPISException( -6001,
										 "GetPeriodicDataReport_MT : " + strErrorMessage);
				throw ex;
			}

	        else if(achCabinet == null)
	        {
				strErrorMessage = "Invalid cabinetName specified";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);

				ex = new JPISException( -6001,
									"GetPeriodicDataReport_MT : Invalid cabinetName (null) specified."  );
				throw ex;
	        }
	        else if(ashVolId <= 0)
	        {
                strErrorMessage = "Invalid VolumeId specified";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);

				strErrorMessage = "Invalid VolumeId :" + ashVolId + " specified.";
				ex = new JPISException( -6001,
									"GetPeriodicDataReport_MT : " + strErrorMessage );
				throw ex;
	        }
	        else if(OutputParams == null)
	        {
                strErrorMessage = "Invalid Output Parameter For DocSum:NULL specified.";
                CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetPeriodicDataReport_MT",
								  strErrorMessage,
								  false, null);
				strErrorMessage =  "Invalid DocSum : " + OutputParams + " specified.";
				ex = new JPISException( -6001,
										 "GetPeriodicDataReport_MT: " + strErrorMessage );
                throw ex;
	        }

			if ( CImageServer.IsJNDI )
			{
				try
				{
					ntImgSrvr = new JtsImgSrvr( strISEncoding );
					ntImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
												   CImageServer.ISJndiContextFactory,
												   CImageServer.ISLookupBean );
					bIsConnected = true ;
				}
				catch(  JtsException Exp )
				{
					ntImgSrvr = null;
					CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetPeriodicDataReport_MT/NGOConnectToServer",
											 Exp.errorMsg, false, null, Exp );

					strErrorMessage =  "GetPeriodicDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
					ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
					throw ex;
				}
			}
			else
			{
				if( ntsHandle == null )
				{
					try
					{
						ntImgSrvr = new JtsImgSrvr( strISEncoding );
						ntImgSrvr.NGOConnectToServer( achServer, ashPort, 0 );
						bIsConnected = true;
					}
					catch( JtsException Exp )
					{
						ntImgSrvr = null;
						CPISGeneral.ErrorLog_MT( 5,
												 Exp.getErrorCode(),
												 "GetPeriodicDataReport_MT/NGOConnectToServer",
												 Exp.errorMsg, false, null, Exp );

						strErrorMessage = "GetPeriodicDataReport_MT/NGOConnectToServer : " + Exp.errorMsg;
						ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
						throw ex;
					}
				}
				else
				{
					ntImgSrvr = new JtsImgSrvr( ntsHandle, strISEncoding );
				}
			}
			try
			{
				ntImgSrvr.NGOISGetPeriodicDataReport( achCabinet, ashVolId, ashDocIndex,
								 achStartDate, achEndDate, OutputParams, lStatus );

	            if( lStatus.value != 0 )
	            {
					CPISGeneral.ErrorLog_MT( 2, 
											 lStatus.value,
											 "GetPeriodicDataReport_MT",
											 lStatus.errorMsg,
											 false, null );
					strErrorMessage =  "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + lStatus.errorMsg;
					ex = new JPISException( lStatus.value, strErrorMessage );
					if( bIsConnected )
						ntImgSrvr.NGOCloseConnection();
					throw ex;
	            }
			}
			catch( JtsException Exp )
			{
				CPISGeneral.ErrorLog_MT(  5,
										  Exp.getErrorCode(),
										  "GetPeriodicDataReport_MT", Exp.errorMsg,
										  false, null , Exp );

	            strErrorMessage =  "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + Exp.errorMsg;
	            ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
				if( bIsConnected )
					ntImgSrvr.NGOCloseConnection();
				throw ex;
			}
			if( bIsConnected )
	        	ntImgSrvr.NGOCloseConnection();
	    }
       	catch( Exception excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetPeriodicDataReport_MT/Exception",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetPeriodicDataReport_MT/Exception : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
		catch( Error excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetPeriodicDataReport_MT/Error",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetPeriodicDataReport_MT/Error : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
	}// End Of GetPeriodicDataReport_MT()
	
	public static void GetDocSize_MT(JtsConnection ntsHandle, String achServer, short ashPort, String achCabinet,
										JPISIsIndex docIndex, JPDBInteger OutputParams ) throws JPISException
	{
		String				strErrorMessage = "";
		int					lErrorCode =0;
		JPDBInteger			lStatus =new JPDBInteger();
		JPISException		ex;
		JtsImgSrvr 			ntImgSrvr = null;
		boolean				bIsConnected = false ;
		String				strISEncoding = CImageServer.ISEncoding;
		try
		{
			if((ntsHandle == null) && (achServer == null))
			{
				strErrorMessage = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDocSize_MT",
								  strErrorMessage,
								  false, null);

				ex = new JPISException( -6001,
									"GetDocSize_MT : " + strErrorMessage );
				throw ex;
			}
			else if( ashPort < 0 || ashPort > 65535 )
			{
				strErrorMessage = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetDocSize_MT",
										 strErrorMessage,
										 false, null );

				strErrorMessage =  "Invalid PortId : " + ashPort + " specified for Transaction Server.";
				ex = new JPISException( -6001,
									"GetDocSize_MT : " + strErrorMessage );
				throw ex;
			}

			else if(achCabinet == null)
			{
				strErrorMessage = "Invalid cabinetName specified";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDocSize_MT",
								  strErrorMessage,
								  false, null);
				ex = new JPISException( -6001,
									"GetDocSize_MT : Invalid Cabinet Name (null) Specified."  );
				throw ex;
			}
			else if(docIndex == null)
			{
				strErrorMessage = "Invalid IsIndex specified";
				CPISGeneral.ErrorLog_MT( 3,
								  -6001,
								  "GetDocSize_MT",
								  strErrorMessage,
								  false, null);
				ex = new JPISException( -6001,
									"GetDocSize_MT : Invalid IsIndex (null) Specified."  );
				throw ex;
			}
			else if(OutputParams == null)
			{
				strErrorMessage = "Invalid Output Parameter For DocSize:NULL specified.";
				CPISGeneral.ErrorLog_MT( 3,
										 -6001,
										 "GetDocSize_MT",										 
										 strErrorMessage,
										 false, null );

				strErrorMessage =  "Invalid DocSize : " + OutputParams + " specified.";
				ex = new JPISException( -6001,
									"GetDocSize_MT: " + strErrorMessage );
				throw ex;
			}

			if ( CImageServer.IsJNDI ) {
				try {
					ntImgSrvr = new JtsImgSrvr( strISEncoding );
					ntImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
												  CImageServer.ISJndiContextFactory,
												  CImageServer.ISLookupBean);
					bIsConnected = true;
				}
				catch(  JtsException Exp )
				{
					ntImgSrvr = null;
					CPISGeneral.ErrorLog_MT( 5,
											 Exp.getErrorCode(),
											 "GetDocSize_MT/NGOConnectToServer",
											 Exp.errorMsg, false, null, Exp );
					strErrorMessage =  "GetDocSize_MT/NGOConnectToServer : " + Exp.errorMsg;
					ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
					throw ex;
				}
			}
			else
			{
				if ( ntsHandle == null )
				{
					try
					{
						ntImgSrvr = new JtsImgSrvr( strISEncoding );
						ntImgSrvr.NGOConnectToServer( achServer, ashPort, 0 );
						bIsConnected = true;
					}
					catch( JtsException Exp )
					{
						ntImgSrvr = null;
						CPISGeneral.ErrorLog_MT( 5,
											 	 Exp.getErrorCode(),
											 	 "GetDocSize_MT/NGOConnectToServer",
											 	  Exp.errorMsg, false, null, Exp );
						strErrorMessage = "GetDocSize_MT/NGOConnectToServer : " + Exp.errorMsg;
						ex = new JPISException( Exp.getErrorCode(), strErrorMessage );
						throw ex;
					}
				}
				else
					ntImgSrvr = new JtsImgSrvr( ntsHandle, strISEncoding );
			}

			try
			{
				ntImgSrvr.NGOISGetDocSize(achCabinet, docIndex.m_sVolumeId, docIndex.m_nDocIndex, OutputParams, lStatus );
				if( lStatus.value != 0 )
				{
					CPISGeneral.ErrorLog_MT( 2, 
											 lStatus.value,
											 "GetDocSize_MT",
											 lStatus.errorMsg,
											 false, null );
					strErrorMessage =  "GetDocSize_MT/NGOISGetDocSize : " + lStatus.errorMsg;
					ex = new JPISException( lStatus.value, strErrorMessage );
					if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
					throw ex;
				}
			}
			catch( JtsException Exp )
			{
				CPISGeneral.ErrorLog_MT(  5, Exp.getErrorCode(),
										  "GetDocSize_MT", Exp.errorMsg,
										  false, null, Exp );

				strErrorMessage =  "GetDocSize_MT/NGOISGetDocSize : " + Exp.errorMsg;
				ex = new JPISException( Exp.getErrorCode(),
										strErrorMessage );
				if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
				throw ex;
			}

			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
		}
		catch( Exception excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDocSize_MT/Exception",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetDocSize_MT/Exception : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
		catch( Error excp )
		{
			lErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(  -1000,
									  lErrorCode,
									  "GetDocSize_MT/Error",
									  excp.getMessage(),
									  false, null, excp );

			strErrorMessage =  "GetDocSize_MT/Error : " + excp.getMessage();
			ex = new JPISException( lErrorCode, strErrorMessage );
			if( bIsConnected )	ntImgSrvr.NGOCloseConnection();
			throw ex;
		}
	}
}
