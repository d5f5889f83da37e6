package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors,JPISConstants
{

//----------------------------------------------------------------------------
//
// Function : GetSMSLabels_MT
//
// Description : Connects to the Transaction Server over Jts.
//               Checks the given site of the cabinet.
//               Calls ISGetSMSLabels_MT to fetch the volume labels of the site.
//
// Inputs      : {connection}, Jts socket connection created in System Logon.
//		 {host, port}, Connection parameters used if socket handle
//		  is not provided.
//               {cabinet}, Name of cabinet.
//               {siteId}, Id of the site to check.
// Outputs     : {noOfVol}, Number of volumes returned.
//       	 {volList}, List of volumes returned.
//
// Postconditions : Returns None
//
//----------------------------------------------------------------------------


/********** GetSMSLabels_MT ****************/
	public static void GetSMSLabels_MT
		(JtsConnection connection	
		,String host
		,short port
		,String cabinet
                ,short siteId
		,JPDBShort noOfVol
		,Vector volList
		) throws JPISException
{
	boolean isConnected = false;
	JtsImgSrvr jIS = null;
      	String encoding = CImageServer.ISEncoding; 
	try
	{
	// check if connection handle or connection parameters are provided
	if ((connection == null) && (host == null))
	{
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"GetSMSLabels_MT",
		 	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
			false,
			null);
		throw (new JPISException
			(-6001,
		 	"GetSMSLabels_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
	}

	if ((port < 0) || (port > 65535))
	{
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"GetSMSLabels_MT",
		 	"Invalid PortId specified for Transaction Server.",
			false,
			null);
                String errorString = "GetSMSLabels_MT : "
		 	+ "Invalid PortId : "
			+ port
			+" specified for Transaction Server.";
		throw (new JPISException
			(-6001,
		 	errorString
			));
	}
 
        if (cabinet == null)
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid cabinet Name specified",
                        false,
                        null);
                throw (new JPISException
                        (-6001,
                        "GetSMSLabels_MT : Invalid cabinet Name (null) specified."));
        }


        if (siteId <= 0)
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid SiteId specified",
                        false,
                        null);
                String errorString = "GetSMSLabels_MT : "
                	+ "Invalid SiteId :"
			+ siteId
			+ " specified.";
                throw (new JPISException
                        (-6001,
			errorString));
        }
        if (noOfVol == null) 
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid Output Parameter For NoOfVol:NULL specified.",
                        false,
                        null);
                String errorString = "GetSMSLabels_MT : "
                        + "Invalid NoOfVol : "
                        + noOfVol 
                        + " specified.";
                throw (new JPISException
                        (-6001,
                        errorString
                        ));
        }

        if (volList == null) 
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "GetSMSLabels_MT",
                        "Invalid Output Parameter For VolList:NULL specified.",
                        false,
                        null);
                String errorString = "GetSMSLabels_MT : "
                        + "Invalid VolList : "
                        + volList 
                        + " specified.";
                throw (new JPISException
                        (-6001,
                        errorString
                        ));
        }

	if(CImageServer.IsJNDI)
        {
         try
         {
                jIS = new JtsImgSrvr(encoding); 
                jIS.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                isConnected = true;
         }
         catch(JtsException Excep)
         {
               	jIS = null;
                int errCode = Excep.getErrorCode();
                CPISGeneral.ErrorLog_MT
                        (5,
                         errCode,
                        "GetSMSLabels_MT/NGOConnectToServer",
                        Excep.errorMsg,
                        false,
                        null,
                        Excep);
                throw (new JPISException
                        (errCode,
                        "GetSMSLabels_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
         }


	}

      	else 
	// Create the Image Server object. If connection not given, create
	// a connection else create the image object with given connection.
	if (connection == null)
	{
			
		try
		{
		 	jIS = new JtsImgSrvr(encoding); 
                	jIS.NGOConnectToServer(host,port,0);
			isConnected = true;
		}
		catch(JtsException Excep)
		{
			jIS = null;
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
			 	errCode,
			 	"GetSMSLabels_MT/NGOConnectToServer",
			 	Excep.errorMsg,
				false,
				null,
				Excep);
			throw (new JPISException
				(errCode,
		 		"GetSMSLabels_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
		}
	}
	else
	{
                        jIS = new JtsImgSrvr(connection,encoding);
	} 	
		JPDBString siteName = new JPDBString();
		JPDBShort  VolCount = new JPDBShort(); 
		JPDBInteger serverError = new JPDBInteger();
		try
		{
			//Checks for validity of siteId
			jIS.NGOISCheckSite(cabinet,siteId,siteName,VolCount,serverError);
			if(serverError.value != 0)
			{
				CPISGeneral.ErrorLog_MT
		                (2,
 		                serverError.value,
                		"GetSMSLabels_MT",
                		serverError.errorMsg,
                		false,
                		null);
				String errorMsg = "GetSMSLabels_MT/NGOISCheckSite : " + serverError.errorMsg;
				if (isConnected)
				{
					jIS.NGOCloseConnection();
				}	
				throw (new JPISException
					(serverError.value,
					errorMsg));
			}
		}
		catch(JtsException Excep)
		{
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
 				errCode,
				"GetSMSLabels_MT",
				Excep.errorMsg,
				false,
				null,
				Excep);
			String errMsg = "GetSMSLabels_MT/NGOISCheckSite : " + Excep.errorMsg;
			if (isConnected)
				jIS.NGOCloseConnection();
			throw (new JPISException(errCode, errMsg));
		}
		try
		{
			CPISIOInterface.ISGetSMSLabels_MT(siteId,siteName.value,VolCount.value,noOfVol,volList);
		}
		catch(JPISException Excep)
		{
			if(isConnected)
				jIS.NGOCloseConnection();
			throw Excep;
		}				
		
		if(isConnected)
		/* Close the connection */
		{
			jIS.NGOCloseConnection(); 
       		}
		

	}  
       catch (Exception e)
        {
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "GetSMSLabels_MT/Exception",
                        e.getMessage(),
                        false,
                        null,
			e);
                    String errMsg = "GetSMSLabels_MT/Exception : " + e.getMessage();
                if (isConnected)
                        jIS.NGOCloseConnection();
              throw (new JPISException(errCode, errMsg));

        }
       catch (Error e)
        {
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "GetSMSLabels_MT/Error",
                        e.getMessage(),
                        false,
                        null,
			e);
                String errMsg = "GetSMSLabels_MT/Error : " + e.getMessage();
                if (isConnected)
                        jIS.NGOCloseConnection();
                throw (new JPISException(errCode, errMsg));

        }

}  

//----------------------------------------------------------------------------
//
// Function : DeleteDocumentList_MT
//
// Description : Deletes the documents of the given list.
//               
//
// Inputs      : {connection}, Jts socket connection created in System Logon.
//		 {host, port}, Connection parameters used if socket handle
//		  is not provided.
//               {cabinet}, Name of cabinet.
//               {noOfDocuments}, Number of documents.
//       	 {volList}, List of documents to delete.
// Outputs     : 
//
// Postconditions : Returns None
//
//---------------------------------------------------------------------------
/********** DeleteDocumentList_MT ****************/
	public static void DeleteDocumentList_MT
		(JtsConnection connection	
		,String host
		,short port
		,String cabinet
		,int noOfDocuments
		,Vector volList
		) throws JPISException
{
	boolean isConnected = false;
	JtsImgSrvr jIS = null;
        String encoding = CImageServer.ISEncoding;
	try
        {
	// check if connection handle or connection parameters are provided
	if ((connection == null) && (host == null))
	{
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"DeleteDocumentList_MT",
		 	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
			false,
			null);
		throw (new JPISException
			(-6001,
		 	"DeleteDocumentList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
	}

	if ((port < 0) || (port > 65535))
	{
		CPISGeneral.ErrorLog_MT
			(3,
			 -6001,
		 	"DeleteDocumentList_MT",
		 	"Invalid PortId specified for Transaction Server.",
			false,
			null);
                String errorString = "DeleteDocumentList_MT : "
		 	+ "Invalid PortId : "
			+ port
			+" specified for Transaction Server.";
		throw (new JPISException
			(-6001,
		 	errorString
			));
	}
 
        if (volList == null)
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "DeleteDocumentList_MT",
                        "Invalid list specified",
                        false,
                        null);
                throw (new JPISException
                        (-6001,
                        "DeleteDocumentList_MT : Invalid list (null) specified."));
        }

        if (noOfDocuments != volList.size()) 
        {
                CPISGeneral.ErrorLog_MT
                        (3,
                         -6001,
                        "DeleteDocumentList_MT",
                        "NoOfDocuments and list size do not match",
                        false,
                        null);
                throw (new JPISException
                        (-6001,
                        "DeleteDocumentList_MT : NoOfDocuments and list size do not match."));
        }
 
	if(CImageServer.IsJNDI)
        {
         try
         {
                jIS = new JtsImgSrvr(encoding); 
                jIS.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                isConnected = true;
         }
         catch(JtsException Excep)
         {
               	jIS = null;
                int errCode = Excep.getErrorCode();
                CPISGeneral.ErrorLog_MT
                        (5,
                         errCode,
                        "DeleteDocumentList_MT/NGOConnectToServer",
                        Excep.errorMsg,
                        false,
                        null,
                        Excep);
                throw (new JPISException
                        (errCode,
                        "DeleteDocumentList_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
         }


	}

        else
	// Create the Image Server object. If connection not given, create
	// a connection else create the image object with given connection.
	if (connection == null)
	{
		try
		{
		 	jIS = new JtsImgSrvr(encoding); 
                	jIS.NGOConnectToServer(host,port,0);
			isConnected = true;
		}
		catch(JtsException Excep)
		{
			jIS = null;
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
			 	errCode,
			 	"DeleteDocumentList_MT/NGOConnectToServer",
			 	Excep.errorMsg,
				false,
				null,
				Excep);
			throw (new JPISException
				(errCode,
		 		"DeleteDocumentList_MT/NGOConnectToServer" + " : " + Excep.errorMsg));
		}
	}
	else
	{
                        jIS = new JtsImgSrvr(connection,encoding);
	} 	
		//Delete Document List stored in input vector
		try
		{
			jIS.NGOISDeleteDocumentList(cabinet,volList); 
		}
		catch(JtsException Excep)
		{
			int errCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT
				(5,
 				errCode,
				"DeleteDocumentList_MT",
				Excep.errorMsg,
				false,
				null,
				Excep);
			String errMsg = "DeleteDocumentList_MT/NGOISDeleteDocumentList : " + Excep.errorMsg;
			if (isConnected)
				jIS.NGOCloseConnection();
			throw (new JPISException(errCode, errMsg));
		}

		if(isConnected)
		/* Close the connection */
		{
			jIS.NGOCloseConnection(); 
		}
	}  
       catch (Exception e)
        {
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "DeleteDocumentList_MT/Exception",
                        e.getMessage(),
                        false,
                        null,
			e);
                String errMsg = "DeleteDocumentList_MT/Exception : " + e.getMessage();
                if (isConnected)
                        jIS.NGOCloseConnection();
                throw (new JPISException(errCode, errMsg));

        }
       catch (Error e)
        {
                int errCode = -1000;
                CPISGeneral.ErrorLog_MT
                        (-1000,
                         errCode,
                        "DeleteDocumentList_MT/Error",
                        e.getMessage(),
                        false,
                        null,
			e);
                String errMsg = "DeleteDocumentList_MT/Error : " + e.getMessage();
    		if (isConnected)
                        jIS.NGOCloseConnection();
                throw (new JPISException(errCode, errMsg));

        }


}  
	
}
