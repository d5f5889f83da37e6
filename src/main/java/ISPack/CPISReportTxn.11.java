package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.excp.JtsException;
import java.util.Vector;


public class CPISReportTxn implements JPISErrors, JPISConstants {
  /**
  *   This function is used to get Image Server Version for a cabinet
  **/
	public static void GetImageServerVersion_MT(JtsConnection NGOConnectionHandle, String ServerName, short PortNo,String strCabinetName,JPDBInteger pnVersion) throws JPISException
	{
		JPDBInteger ISStatus = new JPDBInteger();
		JtsImgSrvr IS = null;
				
		String strFName = "GetImageServerVersion_MT";
		int iISConnCreated = 0;
	
		String ISEncoding = null;
		ISEncoding=CImageServer.ISEncoding;
		
		try
		{
			
			if ((NGOConnectionHandle == null) && (ServerName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server." );
			}
			else if((PortNo < 0) || (PortNo > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid PortId specified for Transaction Server.", false, null);
				String szError = "Invalid PortId : " + PortNo + " specified for Transaction Server.";
				throw new JPISException(-6001, szError);
			}
			else if(strCabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid cabinet name specified.", false, null);
				String szError = "Invalid Cabinet Name : "+ strCabinetName +" specified.";
				throw new JPISException(-6001, szError);
			}
			else
			{
				// Connect to Image Server
				if(CImageServer.IsJNDI)
				{
					try
					{
						IS = new JtsImgSrvr(ISEncoding);
						IS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						iISConnCreated = 1;
					}
					catch(JtsException jtserr)
					{
						IS = null;
						int Tmperror = jtserr.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, Tmperror, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
						throw new JPISException(Tmperror, jtserr.errorMsg );
					}
				}
				else if(NGOConnectionHandle == null)
				{
				try
				{
					IS = new JtsImgSrvr(ISEncoding);
					IS.NGOConnectToServer(ServerName, PortNo,0);
					iISConnCreated = 1;
				}
				catch(JtsException jtserr)
				{
					IS = null;

					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
					throw new JPISException(TmpError, jtserr.errorMsg );
				}
				}
				else
					IS = new JtsImgSrvr(NGOConnectionHandle, ISEncoding);
					
				try {
					IS.NGOISGetVersion(strCabinetName,pnVersion,ISStatus);
					if(ISStatus.value != 0)
					{
						if (iISConnCreated == 1) {
							IS.NGOCloseConnection();
						}
						CPISGeneral.ErrorLog_MT(2, ISStatus.value, strFName + "/NGOISGetVersion", ISStatus.errorMsg, false, null);
						throw new JPISException(ISStatus.value, ISStatus.errorMsg );
					}
				} 
				catch(JtsException jtserr)
				{
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}
					
	 				int TmpError = jtserr.getErrorCode();
					String strTmpError = jtserr.errorMsg;
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOISGetVersion", strTmpError, false, null, jtserr);
					throw new JPISException(TmpError,strTmpError);
				}

				if (iISConnCreated == 1) {
					IS.NGOCloseConnection();
				}
				
				return;
				
			}//Else Part Of Cabinet Validations
		}catch(Exception exp) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Exception", exp.getMessage(), false, null, exp);
			String strTmpError = strFName + "/Exception : " + exp.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
		catch(Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Error", err.getMessage(), false, null, err);
			String strTmpError = strFName + "/Error : " + err.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}

  }

	public static void GetVolumeBlocksListForCompaction_MT(JtsConnection NGOConnectionHandle, String ServerName,short PortNo, String strCabinetName, short iVolumeId, short lSegmentId, String strORBlockNo, String strColumnName, int iStartIndex, int iCount,JPDBInteger piFetchCount, JPDBInteger piFetchedCount,JPDBInteger piTotalCount,Vector hVVolBlocksList) throws JPISException
	{
		JPDBInteger ISStatus = new JPDBInteger();
		JtsImgSrvr IS = null;
		int iISConnCreated = 0;
		
		String ISEncoding = null;
		ISEncoding=CImageServer.ISEncoding;
		
		String strFName = "GetVolumeBlocksListForCompaction_MT";
				
		try
		{			
			if ((NGOConnectionHandle == null) && (ServerName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, strFName + " : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if ((PortNo < 0) || (PortNo > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid PortId specified for Transaction Server.", false, null);
				String szError = strFName + " : Invalid PortId : " + PortNo + " specified for Transaction Server.";
				throw new JPISException(-6001, szError);
			}
			else if(strCabinetName == null) {				
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, strFName + " : Invalid cabinetName (null) specified.");
			}
			else if(iVolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid VolumeId specified", false, null);
				String szError = strFName + " : Invalid VolumeId :" + iVolumeId + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : "+ piFetchCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchedCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : " + piFetchedCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piTotalCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);
				String szError = strFName + " : Invalid TotalNoOfRecords : "+ piTotalCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if(hVVolBlocksList == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);
				String szError = strFName + " : Invalid vVolBlocksList : "+ hVVolBlocksList + " specified.";
				throw new JPISException(-6001, szError);
			}
			else
			{				
				if(CImageServer.IsJNDI)
				{
					try
					{
						IS = new JtsImgSrvr(ISEncoding);
						IS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						iISConnCreated = 1;
					}
					catch(JtsException jtserr)
					{
						IS = null;
						int Tmperror = jtserr.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, Tmperror, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
						throw new JPISException(Tmperror, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
					}
				}
				else if(NGOConnectionHandle == null)
				{
				// connect to Image Server
				try
				{
					IS = new JtsImgSrvr(ISEncoding);
					IS.NGOConnectToServer(ServerName, PortNo,0);
					iISConnCreated=1;
				}
				catch(JtsException jtserr)
				{
					IS = null;

					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
					throw new JPISException(TmpError, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
				}
				}
				else
					IS = new JtsImgSrvr(NGOConnectionHandle, ISEncoding);


				try {
					
					
					IS.NGOISGetVolBlockListForCompaction(strCabinetName,iVolumeId,lSegmentId,strORBlockNo,strColumnName,iStartIndex,iCount,piFetchCount,ISStatus,piFetchedCount,piTotalCount,hVVolBlocksList);

					if (ISStatus.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, ISStatus.value, strFName, ISStatus.errorMsg, false, null);
						String strTmpError = strFName + "/NGOISGetVolBlocksList : " + ISStatus.errorMsg;
						if (iISConnCreated == 1) {
							IS.NGOCloseConnection();
						}
						
						throw new JPISException(ISStatus.value, strTmpError );
					}
				} 
				catch(JtsException jtserr)
				{
					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName, jtserr.errorMsg, false, null, jtserr);
                     String strTmpError = strFName + "/NGOISGetVolBlocksList : " + jtserr.errorMsg;
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}					
					throw new JPISException(TmpError,strTmpError);
				}
				// the reported block count must match the number of returned entries
				if(piFetchCount.value != hVVolBlocksList.size())
				{
					CPISGeneral.ErrorLog_MT(5, -6002, strFName, "Invalid Vector returned by Transaction Server", false, null);
					String strTmpError = strFName + " : Invalid Vector returned by Transaction Server";
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}
					
					throw new JPISException(-6002, strTmpError);
				}

				if (iISConnCreated == 1) {
					IS.NGOCloseConnection();
				}
				

				return;
			}
		}catch(Exception exp) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Exception", exp.getMessage(), false, null, exp);
			String strTmpError = strFName + "/Exception : " + exp.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
		catch(Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Error", err.getMessage(), false, null, err);
			String strTmpError = strFName + "/Error : " + err.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
	} //function GetVolumeBlocksListForCompaction_MT
	
	public static void GetVolumeBlocksListForCompaction_MT(JtsConnection NGOConnectionHandle, String ServerName,short PortNo, String strCabinetName, short iVolumeId, short lSegmentId, String strORBlockNo, String strColumnName, int iStartIndex, int iCount,int iFetchLimit, char bOption,JPDBInteger piFetchCount, JPDBInteger piFetchedCount,JPDBInteger piTotalCount,Vector hVVolBlocksList) throws JPISException
	{
		JPDBInteger ISStatus = new JPDBInteger();
		JtsImgSrvr IS = null;
		int iISConnCreated = 0;
		
		String ISEncoding = null;
		ISEncoding=CImageServer.ISEncoding;
		
		String strFName = "GetVolumeBlocksListForCompaction_MT";
				
		try
		{
			if ((NGOConnectionHandle == null) && (ServerName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, strFName + " : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if ((PortNo < 0) || (PortNo > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid PortId specified for Transaction Server.", false, null);
				String szError = strFName + " : Invalid PortId : " + PortNo + " specified for Transaction Server.";
				throw new JPISException(-6001, szError);
			}
			else if(strCabinetName == null) {				
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, strFName + " : Invalid cabinetName (null) specified.");
			}
			else if(iVolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid VolumeId specified", false, null);
				String szError = strFName + " : Invalid VolumeId :" + iVolumeId + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : "+ piFetchCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piFetchedCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);
				String szError = strFName + " : Invalid NoOfBlocks : " + piFetchedCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if( piTotalCount == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);
				String szError = strFName + " : Invalid TotalNoOfRecords : "+ piTotalCount + " specified.";
				throw new JPISException(-6001, szError);
			}
			else if(hVVolBlocksList == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, strFName, "Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);
				String szError = strFName + " : Invalid vVolBlocksList : "+ hVVolBlocksList + " specified.";
				throw new JPISException(-6001, szError);
			}
			else
			{
				if(CImageServer.IsJNDI)
				{
					try
					{
						IS = new JtsImgSrvr(ISEncoding);
						IS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						iISConnCreated = 1;
					}
					catch(JtsException jtserr)
					{
						IS = null;
						int Tmperror = jtserr.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, Tmperror, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
						throw new JPISException(Tmperror, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
					}
				}
				else if(NGOConnectionHandle == null)
				{
				// connect to Image Server
				try
				{
					IS = new JtsImgSrvr(ISEncoding);
					IS.NGOConnectToServer(ServerName, PortNo,0);
					iISConnCreated=1;
				}
				catch(JtsException jtserr)
				{
					IS = null;

					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName + "/NGOConnectToServer", jtserr.errorMsg, false, null,jtserr);
					throw new JPISException(TmpError, strFName + "/NGOConnectToServer : " + jtserr.errorMsg );
				}
				}
				else
					IS = new JtsImgSrvr(NGOConnectionHandle, ISEncoding);


				try {
					
					IS.NGOISGetVolBlockListForCompaction(strCabinetName,iVolumeId,lSegmentId,strORBlockNo,strColumnName,iStartIndex,iCount,iFetchLimit,bOption,piFetchCount,ISStatus,piFetchedCount,piTotalCount,hVVolBlocksList);

					if (ISStatus.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, ISStatus.value, strFName, ISStatus.errorMsg, false, null);
						String strTmpError = strFName + "/NGOISGetVolBlocksList : " + ISStatus.errorMsg;
						if (iISConnCreated == 1) {
							IS.NGOCloseConnection();
						}
						
						throw new JPISException(ISStatus.value, strTmpError );
					}
				} 
				catch(JtsException jtserr)
				{
					int TmpError = jtserr.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, TmpError, strFName, jtserr.errorMsg, false, null, jtserr);
                     String strTmpError = strFName + "/NGOISGetVolBlocksList : " + jtserr.errorMsg;
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}					
					throw new JPISException(TmpError,strTmpError);
				}
				// the reported block count must match the number of returned entries
				if(piFetchCount.value != hVVolBlocksList.size())
				{
					CPISGeneral.ErrorLog_MT(5, -6002, strFName, "Invalid Vector returned by Transaction Server", false, null);
					String strTmpError = strFName + " : Invalid Vector returned by Transaction Server";
					if (iISConnCreated == 1) {
						IS.NGOCloseConnection();
					}
					
					throw new JPISException(-6002, strTmpError);
				}

				if (iISConnCreated == 1) {
					IS.NGOCloseConnection();
				}
				

				return;
			}
		}catch(Exception exp) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Exception", exp.getMessage(), false, null, exp);
			String strTmpError = strFName + "/Exception : " + exp.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
		catch(Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(-1000, error, strFName + "/Error", err.getMessage(), false, null, err);
			String strTmpError = strFName + "/Error : " + err.getMessage();
			if (iISConnCreated == 1) {
				IS.NGOCloseConnection();
			}
			
			throw new JPISException(error, strTmpError );
		}
	}

}
