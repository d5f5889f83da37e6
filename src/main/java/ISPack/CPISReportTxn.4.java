package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors, JPISConstants {

  /**
   * This API retrieves an array of numbers of satellite sites that are to be searched by an
   * application for documents associated with a particular volume. The following rules are
   * to be taken into consideration for the validation of the parameters received:
   * a. a non-null JtsConnection or a valid server host/port parameter to
   * connect to the Transaction Server is mandatory.
   * b. a valid portId is mandatory.
   * c. a valid cabinet name is mandatory.
   * d. a valid volume id is mandatory.
   * e. a valid output placeholder to store the number of satellite sites is mandatory.
   * f. a valid output placeholder to store the list of satellite site Ids is mandatory.
   *
   * Incompliance with the above conditions will result in a JPISException. An application
   * must handle this exception for any catastrophic or anticipated failure.
   *
   * @param connection - JtsConnection Object.
   * @param host - Full qualified host name of the server machine running Transaction Server.
   * @param port - 16 bit identifier of transaction server socket assigned to receive requests.
   * @param cabinetName - Name of the cabinet in which search operation is to be performed.
   * @param volumeId - VolumeId of search domain.
   * @param noOfSitesFound - Specifies the number of satellite sites for the volume.
   * @param siteInfoList - list of transaction server Ids of the sites to be searched for a
   * particular volume.
   *
   * @exception JPISException
   *
   * @see JPISException
   */
  public static void GetSitesForVolume_MT(
                                     JtsConnection connection,
                                     String host,
                                     short port,
                                     String cabinetName,
                                     short volumeId,
                                     JPDBInteger noOfSitesFound,
                                     Vector siteInfoList
                                     ) throws JPISException {
    int errCode = 0;
    String errMsg = null;
    String encoding = CImageServer.ISEncoding;
    JPDBInteger ISTxnStatus = new JPDBInteger();
    JtsImgSrvr  imageServer = null;
    boolean isConnected = false;

    try {
      if ((connection == null) && (host == null))
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid Socket Handle or "
                           + "Connection parameters to connect to Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if( (port < 0) || (port > 65535) )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid PortId specified for Transaction Server.", false, null);
        errMsg = "GetSitesForVolume_MT: Invalid PortId : " + port +
                                    " specified for Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if(cabinetName == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT", "Invalid cabinet name specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid Cabinet Name : " + cabinetName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(volumeId <= 0 )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT", "Invalid VolumeId specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid VolumeId : " + volumeId +
                                   " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(noOfSitesFound == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid Output Parameter For NoOfSitesFnd:NULL specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid NoOfSitesFnd : " + noOfSitesFound
                                          + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(siteInfoList == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesForVolume_MT",
                "Invalid Output Parameter For vSiteInfoList:NULL specified.", false, null);
        errMsg = "GetSitesForVolume_MT : Invalid vSiteInfoList : " + siteInfoList
                                          + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      noOfSitesFound.value = -1;

      if (CImageServer.IsJNDI == true) {
        try
        {
          imageServer = new JtsImgSrvr(encoding);
          imageServer.NGOConnectToServer(CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean);

          isConnected = true;
        }
        catch(JtsException jtsEx) {
          imageServer = null;
          errCode = jtsEx.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOConnectToServer", 
                                  jtsEx.errorMsg, false, null, jtsEx);
          errMsg = "GetSitesForVolume_MT/NGOConnectToServer : " + jtsEx.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      else {
        if (connection == null) {
          try {
            imageServer = new JtsImgSrvr(encoding);
            imageServer.NGOConnectToServer(host, port, 0);

            isConnected = true;
          }
          catch (JtsException jtsEx)
          {
            imageServer = null;
            errCode = jtsEx.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOConnectToServer", 
                                    jtsEx.errorMsg, false, null, jtsEx);
            errMsg = "GetSitesForVolume_MT/NGOConnectToServer : " + jtsEx.errorMsg;
            throw new JPISException(errCode, errMsg);
          }
        }
        else {
          imageServer = new JtsImgSrvr(connection, encoding);
        }
      }

      try
      {
        imageServer.NGOISGetSitesForVolume(cabinetName, volumeId, noOfSitesFound, 
                                           ISTxnStatus, siteInfoList);
        if (ISTxnStatus.value != 0) {
          if (isConnected == true) {
            imageServer.NGOCloseConnection();
          }
          errCode = ISTxnStatus.value;
          CPISGeneral.ErrorLog_MT(2, errCode, "GetSitesForVolume_MT/NGOISGetSitesForVolume", 
                  ISTxnStatus.errorMsg, false, null);
          errMsg = "GetSitesForVolume_MT/NGOISGetSitesForVolume: " + ISTxnStatus.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      catch(JtsException jtsEx)
      {
        if( isConnected == true)
        {
          imageServer.NGOCloseConnection();
        }
        errCode = jtsEx.getErrorCode();
        errMsg = "GetSitesForVolume_MT/NGOISGetSitesForVolume: " + jtsEx.errorMsg;                    
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOISGetSitesForVolume", 
                                errMsg, false, null, jtsEx);
        throw new JPISException(errCode, errMsg);
      }

      if(noOfSitesFound.value != siteInfoList.size())
      {
        if( isConnected == true)
        {
          imageServer.NGOCloseConnection();
        }
        errCode = -6002;
        errMsg = "GetSitesForVolume_MT/NGOISGetSitesForVolume: " +
                "Invalid Vector returned by Transaction Server";        
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesForVolume_MT/NGOISGetSitesForVolume", 
                                errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      if(isConnected == true)
      {
        imageServer.NGOCloseConnection();
      }
    }
    catch(Exception except)
    {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesForVolume_MT/Exception",
                              except.getMessage(), false, null, except);
      errMsg = "GetSitesForVolume_MT/Exception : " + except.getMessage();
      if( isConnected == true)
      {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    catch (Error er)
    {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesForVolume_MT/Error",
                              er.getMessage(), false, null, er);
      errMsg = "GetSitesForVolume_MT/Error : " + er.getMessage();
      if( isConnected == true)
      {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    return ;
  }

  /**
   * This API retrieves a list of the sites that are to be searched by an application for documents
   * associated with a particular cabinet. The following rules are to be taken into consideration for
   * the validation of the parameters received:
   * a. a non-null JtsConnection or a valid server host/port parameter to
   * connect to the Transaction Server is mandatory.
   * b. a valid portId is mandatory.
   * c. a valid cabinet name is mandatory.
   * d. a valid output placeholder to store the number of satellite sites is mandatory.
   * e. a valid output placeholder to store the descriptive info of the satellite site Ids is mandatory.
   *
   * Incompliance with the above conditions will result in a JPISException. An application
   * must handle this exception for any catastrophic or anticipated failure.
   *
   * @param connection - JtsConnection Object.
   * @param host - Full qualified host name of the server machine running Transaction Server.
   * @param port - 16 bit identifier of transaction server socket assigned to receive requests.
   * @param cabinetName - Name of the cabinet in which search operation is to be performed.
   * @param noOfSitesFound - Specifies the number of satellite sites for the cabinet.
   * @param siteList - list of transaction server Ids of sites to be searched for a particular cabinet.
   * @param senddate - passed on unchanged to the Transaction Server request.
   *
   * @exception JPISException
   * 
   * @see JPISException
   * 
   */
  public static void GetSitesList_MT(
                                JtsConnection connection,
                                String host,
                                short port,
                                String cabinetName,
                                JPDBInteger noOfSitesFound,
                                Vector siteList, int senddate) throws JPISException
  {
    int errCode = 0;
    String errMsg = null;
    String encoding = CImageServer.ISEncoding;
    JPDBInteger ISTxnStatus = new JPDBInteger();
    JtsImgSrvr imageServer = null;
    boolean isConnected = false;

    try {
      if( (connection == null) && (host == null) )
      {
        errCode = -6001;
        errMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      if( (port < 0) || (port > 65535))
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", "Invalid PortId specified for Transaction Server.",
                false, null);
        errMsg = "Invalid PortId : " + port + " specified for Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if(cabinetName == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", "Invalid cabinet name specified.", false, null);
        errMsg = "Invalid Cabinet Name : " + cabinetName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(noOfSitesFound == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For NoOfSitesFnd:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", errMsg, false, null);
        errMsg = "GetSitesList_MT : Invalid NoOfSitesFnd : " + noOfSitesFound
                                          + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(siteList == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For vSiteList:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetSitesList_MT", errMsg, false, null);
        errMsg = "GetSitesList_MT : Invalid vSiteList : " + siteList + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      noOfSitesFound.value = -1;
      if(CImageServer.IsJNDI == true) {
        try {
          imageServer = new JtsImgSrvr(encoding);
          imageServer.NGOConnectToServer(CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean);
          isConnected = true;
        }
        catch(JtsException jtsEx) {
          imageServer = null;
          errCode = jtsEx.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOConnectToServer", 
                                  jtsEx.errorMsg, false, null, jtsEx);
          errMsg = jtsEx.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      else {
        if(connection == null) {
          try {
            imageServer = new JtsImgSrvr(encoding);
            imageServer.NGOConnectToServer(host, port, 0);
            isConnected = true;
          }
          catch (JtsException jtsEx) {
            imageServer = null;
            errCode = jtsEx.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOConnectToServer", 
                                    jtsEx.errorMsg, false, null, jtsEx);
            errMsg = jtsEx.errorMsg;
            throw new JPISException(errCode, errMsg);
          }
        }
        else {
          imageServer = new JtsImgSrvr(connection, encoding);
        }
      }

      try {
        imageServer.NGOISGetSitesList(cabinetName, noOfSitesFound, ISTxnStatus, siteList, senddate);
        if (ISTxnStatus.value != 0) {
          if(isConnected == true) {
            imageServer.NGOCloseConnection();
          }
          errCode = ISTxnStatus.value;
          errMsg = ISTxnStatus.errorMsg;
          CPISGeneral.ErrorLog_MT(2, errCode, "GetSitesList_MT/NGOISGetSitesList", errMsg, false, null);
          throw new JPISException(errCode, errMsg);
        }
      }
      catch(JtsException jtsEx) {
        if( isConnected == true) {
          imageServer.NGOCloseConnection();
        }
        errCode = jtsEx.getErrorCode();
        errMsg = jtsEx.errorMsg;
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOISGetSitesList", errMsg, false, null, jtsEx);
        throw new JPISException(errCode, errMsg);
      }

      if(noOfSitesFound.value != siteList.size()) {
        if( isConnected == true) {
          imageServer.NGOCloseConnection();
        }
        errCode = -6002;
        errMsg = "Invalid Vector returned by Transaction Server";
        CPISGeneral.ErrorLog_MT(5, errCode, "GetSitesList_MT/NGOISGetSitesList", errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
    }
    catch(Exception except) {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesList_MT/Exception",
                              except.getMessage(), false, null, except);
      errMsg = "GetSitesList_MT/Exception : " + except.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    catch (Error er)
    {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetSitesList_MT/Error",
                              er.getMessage(), false, null, er);
      errMsg = "GetSitesList_MT/Error : " + er.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    return ;
  }

  /**
   * This API retrieves the requested volume attributes from the base Site. The following rules are
   * to be taken into consideration for the validation of the parameters received:
   * a. a non-null JtsConnection or a valid server host/port parameter to
   * connect to the Transaction Server is mandatory.
   * b. a valid portId is mandatory.
   * c. a valid cabinet name is mandatory.
   * d. a valid volume id is mandatory.
   * e. a valid output placeholder to hold the home site id is mandatory.
   * f. a valid output placeholder to hold the site name is mandatory.
   * g. a valid output placeholder to hold the volume name is mandatory.
   * h. a valid output placeholder to hold the volume block size is mandatory.
   * i. a valid output placeholder to hold the volume type is mandatory.
   * j. a valid output placeholder to hold the default volume path is mandatory.
   *
   * Incompliance with the above conditions will result in a JPISException. An application
   * must handle this exception for any catastrophic or anticipated failure.
   *
   * @param connection - JtsConnection Object.
   * @param host - Full qualified host name of the server machine running Transaction Server.
   * @param port - 16 bit identifier of transaction server socket assigned to receive requests.
   * @param cabinetName - Name of the cabinet in which search operation is to be performed.
   * @param volumeId - 16-bit ID of volume.
   * @param homeSite - Transaction Server ID of the site to which the specified volume belongs.
   * @param siteName - Transaction Server names of sites being searched.
   * @param volumeName - Name of volume.
   * @param volBlockSize - Block size of the specified volume.
   * @param repType - Type of replication for the specified volume.
   * @param defVolumePath - Path of the default volume location.
   *
   * @exception JPISException
   * 
   * @see JPISException
   * 
   */
  public static void GetVolumeAttributes_MT(
                                     JtsConnection connection,
                                     String host,
                                     short port,
                                     String cabinetName,
                                     short volumeId,
                                     JPDBShort homeSite,
                                     JPDBString siteName,
                                     JPDBString volumeName,
                                     JPDBShort volBlockSize,
                                     JPDBChar repType,
                                     JPDBString defVolumePath)
                                     throws JPISException
  {
    int errCode = 0;
    String errMsg = null;
    String encoding = CImageServer.ISEncoding;
    JPDBInteger ISTxnStatus = new JPDBInteger();
    JtsImgSrvr imageServer = null;
    boolean isConnected = false;
    try {
      if((connection == null) && (host == null)) {
        errCode = -6001;
        errMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        throw new JPISException(errCode, errMsg);
      }

      if( (port < 0) || (port > 65535) )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT",
                "Invalid PortId specified for Transaction Server.", false, null);
        errMsg = "Invalid PortId : " + port + " specified for Transaction Server.";
        throw new JPISException(errCode, errMsg);
      }

      if(cabinetName == null)
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", "Invalid cabinet name specified.", false,
                null);
        errMsg = "Invalid Cabinet Name : " + cabinetName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(volumeId <= 0 )
      {
        errCode = -6001;
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", "Invalid VolumeId specified.", false, null);
        errMsg = "Invalid VolumeId : " + volumeId + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(homeSite == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For HomeSite:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid HomeSite : " + homeSite + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(siteName == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For SiteName:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid SiteName : " + siteName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(volumeName == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For VolumeName:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid VolumeName : " + volumeName + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(volBlockSize == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For VolBlockSizee:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid VolBlockSize : " + volBlockSize + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(repType == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For RepType:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid RepType : " + repType + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if(defVolumePath == null)
      {
        errCode = -6001;
        errMsg = "Invalid Output Parameter For DefVolumePath:NULL specified.";
        CPISGeneral.ErrorLog_MT(3, errCode, "GetVolumeAttributes_MT", errMsg, false, null);
        errMsg = "GetVolumeAttributes_MT : Invalid DefVolumePath : " + defVolumePath + " specified.";
        throw new JPISException(errCode, errMsg);
      }

      if (CImageServer.IsJNDI == true) {
        try {
          imageServer = new JtsImgSrvr(encoding);
          imageServer.NGOConnectToServer(CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean);
          isConnected = true;
        }
        catch(JtsException jtsEx) {
          imageServer = null;
          errCode = jtsEx.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeAttributes_MT/NGOConnectToServer",
                                   jtsEx.errorMsg, false, null, jtsEx);
          errMsg = jtsEx.errorMsg;
          throw new JPISException(errCode, errMsg);
        }
      }
      else {
        if (connection == null) {
          try {
            imageServer = new JtsImgSrvr(encoding);
            imageServer.NGOConnectToServer(host, port, 0);
            isConnected = true;
          }
          catch (JtsException jtsEx)
          {
            imageServer = null;
            errCode = jtsEx.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeAttributes_MT/NGOConnectToServer",
                                    jtsEx.errorMsg, false, null, jtsEx);
            errMsg = jtsEx.errorMsg;
            throw new JPISException(errCode, errMsg);
          }
        }
        else {
          imageServer = new JtsImgSrvr(connection, encoding);
        }
      }

      try {
        imageServer.NGOISGetVolumeAttributes(cabinetName, volumeId, homeSite,
                         siteName, volumeName, volBlockSize,
                         repType, defVolumePath, ISTxnStatus);

        if (ISTxnStatus.value != 0) {
          if(isConnected == true) {
            imageServer.NGOCloseConnection();
          }
          errCode = ISTxnStatus.value;
          errMsg = ISTxnStatus.errorMsg;
          CPISGeneral.ErrorLog_MT(2, errCode, "GetVolumeAttributes_MT/NGOISGetVolumeAttributes",
                                  errMsg, false, null);
          throw new JPISException(errCode, errMsg);
        }
      }
      catch(JtsException jtsEx) {
        if( isConnected == true) {
          imageServer.NGOCloseConnection();
        }
        errCode = jtsEx.getErrorCode();
        errMsg = jtsEx.errorMsg;
        CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeAttributes_MT/NGOISGetVolumeAttributes",
                                  errMsg, false, null, jtsEx);
        throw new JPISException(errCode, errMsg);
      }

      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
    }
    catch(Exception except) {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeAttributes_MT/Exception",
                              except.getMessage(), false, null, except);
      errMsg = "GetVolumeAttributes_MT/Exception : " + except.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    catch (Error er)
    {
      errCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeAttributes_MT/Error",
                              er.getMessage(), false, null, er);
      errMsg = "GetVolumeAttributes_MT/Error : " + er.getMessage();
      if(isConnected == true) {
        imageServer.NGOCloseConnection();
      }
      throw new JPISException(errCode, errMsg);
    }
    return ;
  }

}
