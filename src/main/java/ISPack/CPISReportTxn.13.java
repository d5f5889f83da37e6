package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors,JPISConstants
{		
	public static void GetPreCompactionInfo_MT(
			JtsConnection 	hSocket,
			String 			csImageServerName,
			short 			sPortId,
			String 			sCabinetName,
			//O/p Paramters
			Vector			pSitVolTotalSize,
			Vector			pSitVolFreeSize,
			JPDBInteger		pSiNGOTotalVolume,
			JPDBInteger		pSiNGOFreeVolume )
		throws JPISException
	{
		JPDBInteger pslRetCode = new JPDBInteger();//this variable is passed by reference
		JtsImgSrvr hImageServer=null;
		boolean blnCreatedObject=false;
		String csCurrMethodName="";
		String encoding = CImageServer.ISEncoding;
		try
		{			
			csCurrMethodName = "GetPreCompactionInfo_MT"; 
			
			if ((hSocket == null) && (csImageServerName==null) )
			{		
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);
				throw new JPISException(-6001, 
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
				

			if  (sPortId < 0 || sPortId > 65535 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid PortId specified for Transaction Server.", false,null);
				String msg = 
					"Invalid PortId : " + sPortId + 
					" specified for Transaction Server.";
				throw new JPISException(-6001, msg);
			}

			if ( sCabinetName == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid cabinet name specified.", false,null);
				String msg = "Invalid Cabinet Name : " + sCabinetName + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			if ( pSitVolTotalSize == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For SitVolTotalSize:NULL specified.", false,null);
				String msg = "GetPreCompactionInfo_MT : Invalid SitVolTotalSize : " + 
					pSitVolTotalSize + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			if ( pSitVolFreeSize == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For SitVolFreeSize:NULL specified.", false,null);
				String msg = "GetPreCompactionInfo_MT : Invalid SitVolFreeSize : " + 
					pSitVolFreeSize + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			if (CImageServer.IsJNDI){
				try{					
					hImageServer = new JtsImgSrvr(encoding);
					hImageServer.NGOConnectToServer(CImageServer.ISProviderURL,
							CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					blnCreatedObject = true;
				}
				catch (JtsException jdmse){
					hImageServer = null;
					int iJtsExceptionCode = jdmse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
							jdmse.errorMsg, false, null, jdmse);
					String msg = jdmse.errorMsg;
					throw new JPISException(iJtsExceptionCode, msg);
				}	
			}
			else {
				if (hSocket==null){
					try{
						hImageServer = new JtsImgSrvr(encoding);
						hImageServer.NGOConnectToServer(csImageServerName,sPortId,0);
						blnCreatedObject = true;
					}
					catch(JtsException jdmse){
						hImageServer = null;
						int iJtsExceptionCode = jdmse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
								jdmse.errorMsg, false, null, jdmse);
						String msg = jdmse.errorMsg;
						throw new JPISException(iJtsExceptionCode, msg);
					}
				}
				else{
					hImageServer = new JtsImgSrvr(hSocket, encoding);
				}
			}
			//blnCreatedObject tells whether the connection was opened here (and must be closed here) or passed in.
			try
			{	
				hImageServer.NGOISGetPreCompactionInfo(
							sCabinetName,
							pslRetCode,
							pSitVolTotalSize,
							pSitVolFreeSize,
	 						pSiNGOTotalVolume,
							pSiNGOFreeVolume);

				if( pslRetCode.value != 0) 
				{
					if (blnCreatedObject){				
						hImageServer.NGOCloseConnection();   
					}
					CPISGeneral.ErrorLog_MT(2, pslRetCode.value, csCurrMethodName + "/NGOISPreCompactionInfo", 
							pslRetCode.errorMsg, false, null);
					String msg = pslRetCode.errorMsg;
					throw new JPISException(pslRetCode.value, msg);
				}					
			}
			catch(JtsException jdmse )
			{
				if (blnCreatedObject){				
					hImageServer.NGOCloseConnection();
				}
				int iJtsExceptionCode = jdmse.getErrorCode();
				String msg1 = jdmse.errorMsg;
				CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOISPreCompactionInfo", 
						msg1, false, null,jdmse);
				throw new JPISException(iJtsExceptionCode, msg1);
			}			

			if (pSiNGOTotalVolume.value != pSitVolTotalSize.size())
			{
				if (blnCreatedObject){
					hImageServer.NGOCloseConnection();
				}
				String msg = "Invalid Vector returned by Transaction Server" ;
				CPISGeneral.ErrorLog_MT(5, -6002, csCurrMethodName + "/NGOISGetPreCompactionInfo", 
						msg, false, null);
				throw new JPISException(-6002, msg);
			}
			if (pSiNGOFreeVolume.value != pSitVolFreeSize.size())
			{
				if (blnCreatedObject){
					hImageServer.NGOCloseConnection();
				}
				String msg = "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5, -6002, csCurrMethodName + "/NGOISGetPreCompactionInfo", 
						msg, false, null);
				throw new JPISException(-6002, msg);
			}
			
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
		}//try
		catch (Exception javaExp) 
		{	
			int iJtsExceptionCode = -1000;
			String msg =(csCurrMethodName +"/Exception : "+ javaExp.getMessage());
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Exception", 
					javaExp.getMessage(), false, null,javaExp);
			if (blnCreatedObject){				
				hImageServer.NGOCloseConnection();
			}					
			throw new JPISException(iJtsExceptionCode, msg);
		}
		catch (Error aErr)
		{
			int iJtsExceptionCode = -1000;
			String msg = csCurrMethodName +"/Error : "+ aErr.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Error", 
					aErr.getMessage(), false, null,aErr);
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
			throw new JPISException(iJtsExceptionCode, msg);
		}		
	}

	public static void FetchAuditReport_MT(
		JtsConnection 	hSocket,
		String 			csImageServerName,
		short 			sPortId,
		String 			sCabinetName,
		short 			tiReportSelector,
		short 			tiReportOption,
		String			pszStartDate,
		String			pszEndDate,
		//O/p Paramters
		JPDBInteger		psiNoOfRecords,
		Vector			vReport)
		throws JPISException
	{
		JPDBInteger pslRetCode = new JPDBInteger();//this variable is passed by reference
		JtsImgSrvr hImageServer=null;
		boolean blnCreatedObject=false;
		String csCurrMethodName="";
		String encoding = CImageServer.ISEncoding;
		
		try
		{			
			csCurrMethodName = "FetchAuditReport_MT"; 
			
			if ((hSocket == null) && (csImageServerName==null) )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);
				throw new JPISException(-6001, 
						csCurrMethodName + " : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
				

			if  (sPortId < 0 || sPortId > 65535 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid PortId specified for Transaction Server.", false,null);
				String msg = csCurrMethodName + " : Invalid PortId : " + sPortId + 
					" specified for Transaction Server.";
				throw new JPISException(-6001, msg);
			}

			if ( sCabinetName == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
						"Invalid cabinetName specified", false,null);
				String msg = csCurrMethodName + " : Invalid cabinetName (null) specified.";
				throw new JPISException(-6001, msg);
			}
				

			if ( psiNoOfRecords == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For NoOfRecords:NULL specified.", false,null);

				String msg = csCurrMethodName + " : Invalid NoOfRecords : " + 
					psiNoOfRecords + 
					" specified.";
				throw new JPISException(-6001, msg);
			}
				

			if ( vReport == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001, csCurrMethodName,
					"Invalid Output Parameter For vReport:NULL specified.", false,null);
				String msg = csCurrMethodName + " : Invalid vReport : " + 
					vReport + 
					" specified.";
				throw new JPISException(-6001, msg);
			}

			if (CImageServer.IsJNDI){
				try{	
					hImageServer = new JtsImgSrvr(encoding);
					hImageServer.NGOConnectToServer(CImageServer.ISProviderURL,
						CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					blnCreatedObject = true;
				}
				catch (JtsException jdmse){
					hImageServer = null;
					int iJtsExceptionCode = jdmse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
							jdmse.errorMsg, false, null, jdmse);
					String msg = csCurrMethodName + "/NGOConnectToServer : " + jdmse.errorMsg;
					throw new JPISException(iJtsExceptionCode, msg);
				}	
			}
			else {
				if (hSocket==null){
					try{
						hImageServer = new JtsImgSrvr(encoding);
						hImageServer.NGOConnectToServer(csImageServerName,sPortId,0);
						blnCreatedObject = true;
					}
					catch(JtsException jdmse){
						hImageServer = null;
						int iJtsExceptionCode = jdmse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName + "/NGOConnectToServer", 
								jdmse.errorMsg, false, null, jdmse);
						String msg = csCurrMethodName + "/NGOConnectToServer : " + jdmse.errorMsg;
						throw new JPISException(iJtsExceptionCode, msg);
					}
				}
				else{
					hImageServer = new JtsImgSrvr(hSocket, encoding);
				}
			}
			//blnCreatedObject tells whether the connection was opened here (and must be closed here) or passed in.
			try
			{	
				hImageServer.NGOISFetchAuditReport(
							sCabinetName,
							tiReportSelector,
							tiReportOption,
							pszStartDate,
							pszEndDate,
							pslRetCode,
							psiNoOfRecords,
							vReport);

				if( pslRetCode.value != 0) 
				{
					CPISGeneral.ErrorLog_MT(2, pslRetCode.value, csCurrMethodName, 
							pslRetCode.errorMsg, false, null);
					String msg = csCurrMethodName + "/NGOISFetchAuditReport : " + pslRetCode.errorMsg;
					if (blnCreatedObject){				
						hImageServer.NGOCloseConnection();
					}
					throw new JPISException(pslRetCode.value, msg);
				}					
			}
			catch(JtsException jdmse )
			{
				int iJtsExceptionCode = jdmse.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iJtsExceptionCode, csCurrMethodName, 
						jdmse.errorMsg, false, null,jdmse);
				String msg = csCurrMethodName + "/NGOISFetchAuditReport : " + jdmse.errorMsg;
				if (blnCreatedObject){				
					hImageServer.NGOCloseConnection();
				}
				throw new JPISException(iJtsExceptionCode, msg);
			}			

			if (psiNoOfRecords.value != vReport.size())
			{
				CPISGeneral.ErrorLog_MT(5, -6002, csCurrMethodName, 
						"Invalid Vector returned by Transaction Server", false, null);
				String msg = csCurrMethodName + " : Invalid Vector returned by Transaction Server" ;
				if (blnCreatedObject){
					hImageServer.NGOCloseConnection();
				}
				throw new JPISException(-6002, msg);
			}
			
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
		}//try
		catch (Exception javaExp) 
		{	
			int iJtsExceptionCode = -1000;
			String msg = csCurrMethodName +"/Exception : "+ javaExp.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Exception", 
					javaExp.getMessage(), false, null,javaExp);
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}		
			throw new JPISException(iJtsExceptionCode, msg);
		}
		catch (Error aErr)
		{
			int iJtsExceptionCode = -1000;
			String msg = csCurrMethodName +"/Error : "+ aErr.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, iJtsExceptionCode, csCurrMethodName + "/Error", 
					aErr.getMessage(), false, null,aErr);
			if (blnCreatedObject){
				hImageServer.NGOCloseConnection();
			}
			throw new JPISException(iJtsExceptionCode, msg);
		}		
	}	
}
