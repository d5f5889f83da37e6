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

import NSMS.CSMSRqstr;
import NSMS.SMSVolumeInfo;

public class CPISReportTxn implements  JPISErrors, JPISConstants
{

     /**
	 * Gets the volume block path, the image file name, the size and the offset
	 * of the document identified by the given IsIndex.
	 *
	 * @param      connection     	[IN] Existing connection to the Transaction Server, or null.
	 * @param      host 				[IN] Transaction Server host, used when no connection is given.
	 * @param      port				[IN] Port Id
	 * @param      szCabinetName 		[IN] Name of the cabinet.
	 * @param      idxIsIndex			[IN] IsIndex of the document.
	 * @param      structSMSAddressParam	[OUT] Volume block path.
	 * @param      szFileName 			[OUT] Image file name.
	 * @param      docSize 				[OUT] Size of the document.
	 * @param      docOffset 			[OUT] Offset of the document.
     */

     public static void  GetDocForRemoteAccess_MT(JtsConnection connection, String host, short port,
                                                  String szCabinetName, JPISIsIndex idxIsIndex,
                                                  JPDBString structSMSAddressParam,
                                                  JPDBString szFileName,
                                                  JPDBInteger docSize, JPDBInteger docOffset)
                                          		throws  JPISException
	{
		// true when this call opened its own connection and has to close it
		boolean		new_conn = false;
		Object		o_conn = null;
		JtsImgSrvr	JIS_conn = null;
		String		sTempEncoding = new String();
		int			iStatus = 0;

        sTempEncoding = CImageServer.ISEncoding;

		try
		{
			if ((connection == null) && (host == null))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if ((port < 0) || (port > 65535))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid PortId specified for Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid PortId : " + port
					+ " specified for Transaction Server.");
			}

			if (szCabinetName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid cabinet Name specified",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
			}

			if (idxIsIndex == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Parameter For IsIndex:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					 "GetDocForRemoteAccess_MT: Invalid IsIndex : " + idxIsIndex + " specified.");
			}

            if (structSMSAddressParam == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For VolBlockPath:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid VolBlockPath : " + structSMSAddressParam +
					" specified.");
			}

			if (szFileName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For ImgFilename:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid ImgFilename : " + szFileName +
					" specified.");
			}

			if (docSize == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocSize:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocSize : " + docSize +
					" specified.");
			}

			if (docOffset == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocOffset:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocOffset : " + docOffset +
					" specified.");
			}

			if ( CImageServer.IsJNDI == true )
			{
				//-- JNDI-based configuration
				try
				{
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,
																			  CImageServer.ISLookupBean);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus,
						"GetDocForRemoteAccess_MT/NGOConnectToServer : " + e.errorMsg);
				}
			}
			else if (connection == null)
			{
				//-- connect to the given host and port
				try
				{
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer( host, port, 0);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus, e.errorMsg);
				}
			}
			else
			{
				//-- reuse the caller's existing connection
				JIS_conn = new JtsImgSrvr(connection,sTempEncoding);
			}

			//-- Creating the parameter holders for all output
			// parameters.
			JPDBInteger PageOffset			= new JPDBInteger();
			JPDBInteger PageSize			= new JPDBInteger();

			JPDBString CabinetName			= new JPDBString();
			JPDBShort DocType				= new JPDBShort();

			JPDBString SmsHost				= new JPDBString();
			JPDBShort SmsPort 				= new JPDBShort();

			JPDBString ImgFormat			= new JPDBString();
			JPDBShort Resolution			= new JPDBShort();

			JPDBShort NoOfPages				= new JPDBShort();
			JPDBShort Compression			= new JPDBShort();

			JPDBShort Rotation				= new JPDBShort();

			JPDBInteger ImgStatus				= new JPDBInteger();

            try
            {
                JIS_conn.NGOISGetDocument(szCabinetName, idxIsIndex.m_sVolumeId,
                                (short) 1, idxIsIndex.m_nDocIndex, "",
                            PageOffset, PageSize, structSMSAddressParam, docOffset, docSize,
                            CabinetName, DocType, SmsHost, SmsPort, ImgFormat, Resolution,
                            NoOfPages, Compression, Rotation,
                            ImgStatus);

                if ( ImgStatus.value != 0 )
                {
                    CPISGeneral.ErrorLog_MT(2,
                        ImgStatus.value, "GetDocForRemoteAccess_MT",
                        ImgStatus.errorMsg, false, null);
                    if (new_conn == true)
                    {
                        JIS_conn.NGOCloseConnection();
                    }
                    throw new JPISException(ImgStatus.value,
                        "GetDocForRemoteAccess_MT: " + ImgStatus.errorMsg);
                }
            }
            catch (JtsException ex)
            {
                iStatus = ex.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, iStatus,
                                "GetDocForRemoteAccess_MT", ex.errorMsg,
                                false, null, ex);

                if (new_conn == true)
                {
                   JIS_conn.NGOCloseConnection();
                }

                throw new JPISException(iStatus, "GetDocForRemoteAccess_MT : " + ex.errorMsg);
            }

            if ( ! CPISGeneral.BuildImageFileName(idxIsIndex.m_sVolumeId, PageSize.value,
                DocType.value, Rotation.value, Compression.value,
                ImgFormat.value, szFileName) )
 			{
 				iStatus = -6001;
 				CPISGeneral.ErrorLog_MT(3,iStatus,
 				    "GetDocForRemoteAccess_MT",
 				    "Conversion failed while building Image File name",
 				    false, null);
 				throw new JPISException(iStatus,
 				    "GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
 			}

			if (new_conn == true)
			{
                JIS_conn.NGOCloseConnection();
			}
	}
	catch(Exception oException)
	{
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Exception",
            oException.getMessage(),
            false, null,oException);

        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }
        
		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Exception : " + oException.getMessage());
	}
	catch(Error oError)
	{
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Error",
            oError.getMessage(),
            false, null,oError);
        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }
		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Error : " + oError.getMessage());
	}
  }

     /**
	 * Gets the volume block path, the image file name, the size and the offset
	 * of the document identified by the given IsIndex, and also fetches the
	 * complete volume information for the volume block from the storage server.
	 *
	 * @param      connection     	[IN] Existing connection to the Transaction Server, or null.
	 * @param      host 				[IN] Transaction Server host, used when no connection is given.
	 * @param      port				[IN] Port Id
	 * @param      szCabinetName 		[IN] Name of the cabinet.
	 * @param      idxIsIndex			[IN] IsIndex of the document.
	 * @param      structSMSAddressParam	[OUT] Volume block path.
	 * @param      structVolInfoOut	[OUT] Complete volume information.
	 * @param      szFileName 			[OUT] Image file name.
	 * @param      docSize 				[OUT] Size of the document.
	 * @param      docOffset 			[OUT] Offset of the document.
     */

     public static void  GetDocForRemoteAccess_MT(JtsConnection connection, String host, short port,
                                                  String szCabinetName, JPISIsIndex idxIsIndex,
                                                  JPDBString structSMSAddressParam,
                                                  JPDBString structVolInfoOut,
                                                  JPDBString szFileName,
                                                  JPDBInteger docSize, JPDBInteger docOffset)
                                          		throws  JPISException
	{
		// true when this call opened its own connection and has to close it
		boolean		new_conn = false;
		Object		o_conn = null;
		JtsImgSrvr	JIS_conn = null;
		String		sTempEncoding = new String();
		int			iStatus = 0;

        sTempEncoding = CImageServer.ISEncoding;

		try
		{
			if ((connection == null) && (host == null))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if ((port < 0) || (port > 65535))
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid PortId specified for Transaction Server.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid PortId : " + port
					+ " specified for Transaction Server.");
			}

			if (szCabinetName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid cabinet Name specified",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
			}

			if (idxIsIndex == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Parameter For IsIndex:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					 "GetDocForRemoteAccess_MT: Invalid IsIndex : " + idxIsIndex + " specified.");
			}

            if (structSMSAddressParam == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For VolBlockPath:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT: Invalid VolBlockPath : " + structSMSAddressParam +
					" specified.");
			}

			if (szFileName == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For ImgFilename:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid ImgFilename : " + szFileName +
					" specified.");
			}

			if (docSize == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocSize:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocSize : " + docSize +
					" specified.");
			}

			if (docOffset == null)
			{
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetDocForRemoteAccess_MT",
                    "Invalid Output Parameter For DocOffset:NULL specified.",
                    false, null);
				throw new JPISException(iStatus,
					"GetDocForRemoteAccess_MT : Invalid DocOffset : " + docOffset +
					" specified.");
			}

			if ( CImageServer.IsJNDI == true )
			{
				//-- JNDI-based configuration
				try
				{
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,
																			  CImageServer.ISLookupBean);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus,
						"GetDocForRemoteAccess_MT/NGOConnectToServer : " + e.errorMsg);
				}
			}
			else if (connection == null)
			{
				//-- connect to the given host and port
				try
				{
					JIS_conn = new JtsImgSrvr(sTempEncoding);
					JIS_conn.NGOConnectToServer( host, port, 0);
					new_conn = true;
				}
				catch(JtsException e)
				{
					JIS_conn = null;
					iStatus = e.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, iStatus,
								"GetDocForRemoteAccess_MT/NGOConnectToServer", e.errorMsg,
								false, null,e);
					throw new JPISException(iStatus, e.errorMsg);
				}
			}
			else
			{
				//-- reuse the caller's existing connection
				JIS_conn = new JtsImgSrvr(connection,sTempEncoding);
			}

			//-- Creating the parameter holders for all output
			// parameters.
			JPDBInteger PageOffset			= new JPDBInteger();
			JPDBInteger PageSize			= new JPDBInteger();

			JPDBString CabinetName			= new JPDBString();
			JPDBShort DocType				= new JPDBShort();

			JPDBString SmsHost				= new JPDBString();
			JPDBShort SmsPort 				= new JPDBShort();

			JPDBString ImgFormat			= new JPDBString();
			JPDBShort Resolution			= new JPDBShort();

			JPDBShort NoOfPages				= new JPDBShort();
			JPDBShort Compression			= new JPDBShort();

			JPDBShort Rotation				= new JPDBShort();

			JPDBInteger ImgStatus				= new JPDBInteger();

            try
            {
                JIS_conn.NGOISGetDocument(szCabinetName, idxIsIndex.m_sVolumeId,
                                (short) 1, idxIsIndex.m_nDocIndex, "",
                            PageOffset, PageSize, structSMSAddressParam, docOffset, docSize,
                            CabinetName, DocType, SmsHost, SmsPort, ImgFormat, Resolution,
                            NoOfPages, Compression, Rotation,
                            ImgStatus);

                if ( ImgStatus.value != 0 )
                {
                    CPISGeneral.ErrorLog_MT(2,
                        ImgStatus.value, "GetDocForRemoteAccess_MT",
                        ImgStatus.errorMsg, false, null);
                    if (new_conn == true)
                    {
                        JIS_conn.NGOCloseConnection();
                    }
                    throw new JPISException(ImgStatus.value,
                        "GetDocForRemoteAccess_MT: " + ImgStatus.errorMsg);
                }
            }
            catch (JtsException ex)
            {
                iStatus = ex.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, iStatus,
                                "GetDocForRemoteAccess_MT", ex.errorMsg,
                                false, null, ex);

                if (new_conn == true)
                {
                   JIS_conn.NGOCloseConnection();
                }

                throw new JPISException(iStatus, "GetDocForRemoteAccess_MT : " + ex.errorMsg);
            }

            if ( ! CPISGeneral.BuildImageFileName(idxIsIndex.m_sVolumeId, PageSize.value,
                DocType.value, Rotation.value, Compression.value,
                ImgFormat.value, szFileName) )
 			{
 				iStatus = -6001;
 				CPISGeneral.ErrorLog_MT(3,iStatus,
 				    "GetDocForRemoteAccess_MT",
 				    "Conversion failed while building Image File name",
 				    false, null);
 				throw new JPISException(iStatus,
 				    "GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
 			}

			if (new_conn == true)
			{
                JIS_conn.NGOCloseConnection();
			}

            // Query the storage server that holds the volume block for its volume information
            SMSVolumeInfo volInfo   = new SMSVolumeInfo();
            CSMSRqstr clntVhdl      = new CSMSRqstr();
            volInfo.label           = structSMSAddressParam.value;
            int iErrCode            = 0;

            try
            {
           		CPISIOInterface.ISConnectToRemoteSMS_MT(clntVhdl, SmsHost.value,
                            SmsPort.value, false, null);
            }
            catch(JPISException e)
            {
                throw e;
            }

            iErrCode = clntVhdl.GetCompleteVolumeInfo(volInfo, structVolInfoOut);

            if (iErrCode != 0)
            {
                String	m_sMsg = new String(clntVhdl.m_errStr);

                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(clntVhdl, false, null);

                CPISGeneral.ErrorLog_MT(
                1, iErrCode,
                "GetDocForRemoteAccess_MT/GetCompleteVolumeInfo",
                m_sMsg, false, null);

                throw new JPISException(iErrCode,
         				"Error in GetDocForRemoteAccess_MT/GetCompleteVolumeInfo.");
            }
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(clntVhdl, false, null);
	}
	catch(Exception oException)
	{
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Exception",
            oException.getMessage(),
            false, null,oException);

        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }

		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Exception : " + oException.getMessage());
	}
	catch(Error oError)
	{
        iStatus = -1000;
        CPISGeneral.ErrorLog_MT(-1000,
        	iStatus,
            "GetDocForRemoteAccess_MT/Error",
            oError.getMessage(),
            false, null,oError);
        if (new_conn == true)
        {
            JIS_conn.NGOCloseConnection();
        }
		throw new JPISException(iStatus, "GetDocForRemoteAccess_MT/Error : " + oError.getMessage());
	}
  }



    /**
     * GetSiteAttributes_MT : Checks the state of the specified site.
     *
     * @param      connection     [IN] Existing connection to the Transaction Server, or null.
     * @param      host          [IN] Transaction Server host, used when no connection is given.
     * @param      port         	[IN] Valid port number to connect to.
     * @param      szCabinetName	[IN] Target cab name
     * @param      siteId			[IN] Valid site Id.
     * @param      szSiteName	[OUT] Site name
     * @param      siteFlag		[OUT] Site state flag
     */
    public static void GetSiteAttributes_MT(JtsConnection connection, String host, short port,
                                            String szCabinetName, short siteId, JPDBString szSiteName,
                                            JPDBShort siteFlag)
                                    	throws JPISException
    {
        int iStatus = 0;
        JPDBInteger  status     = new JPDBInteger();

        // true when this call opened its own connection and has to close it
        boolean			new_conn = false;
        Object			o_conn = null;
        JtsImgSrvr		JIS_conn = null;
        String			sTempEncoding = new String();
        sTempEncoding = CImageServer.ISEncoding;

        try
        {
            if ((connection == null) && (host == null))
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if ((port < 0) || (port > 65535))
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid PortId specified for Transaction Server.",
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid PortId : " + port
                    + " specified for Transaction Server.");
            }

            if (szCabinetName == null)
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid cabinet name specified.",
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid Cabinet Name : " + szCabinetName + " specified.");
            }

            if (siteId <= 0)
            {
                iStatus = -6001;
                CPISGeneral.ErrorLog_MT(3,
                    iStatus,
                    "GetSiteAttributes_MT",
                    "Invalid SiteId specified :" + siteId,
                    false, null);
                throw new JPISException(iStatus,
                    "Invalid SiteId : " + siteId + " specified.");
            }

            if ( CImageServer.IsJNDI == true )
            {
                //-- JNDI-based configuration
                try
                {
                    JIS_conn = new JtsImgSrvr(sTempEncoding);
                    JIS_conn.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,
                    																		  CImageServer.ISLookupBean);
                    new_conn = true;
                }
                catch(JtsException e)
                {
                    JIS_conn = null;

                    iStatus = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, iStatus,
                    										 	 "GetSiteAttributes_MT/NGOConnectToServer",
                    											  e.errorMsg,
                    											 false,
                    											 null,
                    											 e);
                    throw new JPISException(iStatus, e.errorMsg );
                }
            }
            else if (connection == null)
            {
                //-- connect to the given host and port
                try
                {
                    JIS_conn = new JtsImgSrvr(sTempEncoding);
            		JIS_conn.NGOConnectToServer( host, port, 0);
                	new_conn = true;
                }
                catch(JtsException e)
                {
                    JIS_conn = null;

                    iStatus = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, iStatus,
                    										 	 "GetSiteAttributes_MT/NGOConnectToServer",
                    											  e.errorMsg,
                    											 false,
                    											 null,
                    											 e);
                    throw new JPISException(iStatus, e.errorMsg );
                }
            }
            else
            {
                //-- reuse the caller's existing connection
                JIS_conn = new JtsImgSrvr(connection,sTempEncoding);
            }

            try
            {
                JIS_conn.NGOISCheckSite(szCabinetName, siteId, szSiteName, siteFlag, status);

                if (status.value != 0)
                {
                    if (new_conn == true)
                    {
                        JIS_conn.NGOCloseConnection();
                    }

                    CPISGeneral.ErrorLog_MT(2,
                        status.value,
                        "GetSiteAttributes_MT/NGOISCheckSite",
                        status.errorMsg,
                        false, null);
                    throw new JPISException(status.value, status.errorMsg);
                }
            }
            catch (JtsException ex)
            {
                if (new_conn == true)
                {
                    JIS_conn.NGOCloseConnection();
                }

                iStatus = ex.getErrorCode();

                CPISGeneral.ErrorLog_MT(5, iStatus,
                                        "GetSiteAttributes_MT/NGOISCheckSite", ex.errorMsg,
                                        false, null, ex);
                throw new JPISException(iStatus, ex.errorMsg);
            }

            if (new_conn == true)
            {
                JIS_conn.NGOCloseConnection();
            }

        }
        catch(Exception oException)
        {
            iStatus = -1000;
            CPISGeneral.ErrorLog_MT(-1000,
                iStatus,
                "GetSiteAttributes_MT/Exception",
                oException.getMessage(),
                false, null,oException);

            if (new_conn == true)
            {
                JIS_conn.NGOCloseConnection();
            }

            throw new JPISException(iStatus, "GetSiteAttributes_MT/Exception : " + oException.getMessage());
        }
        catch(Error oError)
        {
            iStatus = -1000;
            CPISGeneral.ErrorLog_MT(-1000,
                iStatus,
                "GetSiteAttributes_MT/Error",
                oError.getMessage(),
                false, null,oError);

            if (new_conn == true)
            {
                JIS_conn.NGOCloseConnection();
            }


            throw new JPISException(iStatus, "GetSiteAttributes_MT/Error : " + oError.getMessage());
        }
    }

}
