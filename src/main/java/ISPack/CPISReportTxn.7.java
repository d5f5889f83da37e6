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

public static void GetVolumeBlocksList_MT(JtsConnection socketHandle, String connStr, 
			short portId, String cabinetName, short volumeId, short blockType, JPDBInteger noOfBlocks,
			Vector vVolBlocksList) throws JPISException {
	JPDBInteger sState = new JPDBInteger();
	JtsImgSrvr objImgSrvr = null;
	boolean flag = false;
	String encoding = CImageServer.ISEncoding;
    
	try {
		if((socketHandle == null) && (connStr == null)) {
			String errDesc = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errDesc);
		}     
    	if((portId < 0) || (portId > 65535)) {
    		String errDesc = "Invalid PortId specified for Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid PortId : " + portId + " specified for Transaction Server.");
    	}
    	if(cabinetName == null) {
    		String errDesc = "Invalid cabinetName specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
    	}
    	if(volumeId <= 0) {
    		String errDesc = "Invalid VolumeId specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId + " specified.");
    	}
    	if(noOfBlocks == null) {
    		String errDesc = "Invalid Output Parameter For NoOfBlocks:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + noOfBlocks + " specified.");
    	}    	
    	if(vVolBlocksList == null) {
    		String errDesc = "Invalid Output Parameter For vVolBlocksList:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified.");
    	}
    	if(CImageServer.IsJNDI) {
    		try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
        else if(socketHandle == null) {
        	try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(connStr, portId, 0);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
    	else {        		
			objImgSrvr = new JtsImgSrvr(socketHandle, encoding);
    	}
        try {
			objImgSrvr.NGOISGetVolBlocksList(cabinetName, volumeId, blockType, 
				noOfBlocks, sState, vVolBlocksList);        	
			if(sState.value != 0) {
	    		String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + sState.errorMsg;
				CPISGeneral.ErrorLog_MT(2, sState.value, "GetVolumeBlocksList_MT", sState.errorMsg, false, null);        	
        		if(flag) {
    				objImgSrvr.NGOCloseConnection();
				}    	
				throw new JPISException(sState.value, errDesc);				
			}
		}
		catch(JtsException e1) {
			int errCode = e1.getErrorCode();
			String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + e1.errorMsg;
			CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT", e1.errorMsg, false, null, e1);        	
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(errCode, errDesc);
		}    	
		if(noOfBlocks.value != vVolBlocksList.size()) {
    		String errDesc = "Invalid Vector returned by Transaction Server";
    		CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksList_MT", errDesc, false, null);
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(-6002, "GetVolumeBlocksList_MT : " + errDesc);
		}            
        if(flag)
        	objImgSrvr.NGOCloseConnection();
    }
    catch(Exception e) {
    	int errCode = -1000;
    	String errDesc = "GetVolumeBlocksList_MT/Exception : " + e.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Exception", e.getMessage(), false, null, e);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
	catch(Error err) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Error : " + err.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Error", err.getMessage(), false, null, err);		
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
    }
}
public static void GetVolumeBlocksList_MT(JtsConnection socketHandle, String connStr, 
			short portId, String cabinetName, short volumeId, short blockType, String pUniqueColumn,
			String szUniqueValue, int startRecord, int recordCount, JPDBInteger blockCount,
			JPDBInteger fetchedCount, JPDBInteger totalCount, Vector vVolBlocksList, int Taskorigin) throws JPISException {

	JPDBInteger sState = new JPDBInteger();
	JtsImgSrvr objImgSrvr = null;
	boolean flag = false;
	String encoding = CImageServer.ISEncoding;
    
	try {
		if((socketHandle == null) && (connStr == null)) {
			String errDesc = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errDesc);
		}     
    	if((portId < 0) || (portId > 65535)) {
    		String errDesc = "Invalid PortId specified for Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid PortId : " + portId + " specified for Transaction Server.");
    	}
    	if(cabinetName == null) {
    		String errDesc = "Invalid cabinetName specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
    	}
    	if(volumeId <= 0) {
    		String errDesc = "Invalid VolumeId specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId + " specified.");
    	}
    	if(blockCount == null) {
    		String errDesc = "Invalid Output Parameter For NoOfBlocks:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + blockCount + " specified.");
    	}
    	if(fetchedCount == null) {
    		String errDesc = "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfRecordsFetched : " + fetchedCount + " specified.");
    	}
    	if(totalCount == null) {
    		String errDesc = "Invalid Output Parameter For TotalNoOfRecords:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid TotalNoOfRecords : " + totalCount + " specified.");
    	}
    	if(vVolBlocksList == null) {
    		String errDesc = "Invalid Output Parameter For vVolBlocksList:NULL specified.";
    		CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
    		throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified.");
    	}
    	if(CImageServer.IsJNDI) {
    		try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
        else if(socketHandle == null) {
        	try {
        		objImgSrvr = new JtsImgSrvr(encoding);
    			objImgSrvr.NGOConnectToServer(connStr, portId, 0);
    			flag = true;
        	}
        	catch(JtsException e1) {
        		objImgSrvr = null;
        		int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
        		throw new JPISException(errCode, errDesc);
        	}
        }
    	else {        		
			objImgSrvr = new JtsImgSrvr(socketHandle, encoding);
    	}
        try {
			objImgSrvr.NGOISGetVolBlocksList(cabinetName, volumeId, blockType,pUniqueColumn,
				szUniqueValue, startRecord, recordCount, blockCount, sState, fetchedCount,
				totalCount, vVolBlocksList,Taskorigin);        	
			if(sState.value != 0) {
	    		String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + sState.errorMsg;
				CPISGeneral.ErrorLog_MT(2, sState.value, "GetVolumeBlocksList_MT", sState.errorMsg, false, null);        	
        		if(flag) {
    				objImgSrvr.NGOCloseConnection();
				}    	
				throw new JPISException(sState.value, errDesc);				
			}
		}
		catch(JtsException e1) {
			int errCode = e1.getErrorCode();
			String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + e1.errorMsg;
			CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT", e1.errorMsg, false, null, e1);        	
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(errCode, errDesc);
		}    	
		if(blockCount.value != vVolBlocksList.size()) {
    		String errDesc = "Invalid Vector returned by Transaction Server";
    		CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksList_MT", errDesc, false, null);
    		if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(-6002, "GetVolumeBlocksList_MT : " + errDesc);
		}            
        if(flag)
        	objImgSrvr.NGOCloseConnection();
    }
    catch(Exception e) {
    	int errCode = -1000;
    	String errDesc = "GetVolumeBlocksList_MT/Exception : " + e.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Exception", e.getMessage(), false, null, e);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
	catch(Error err) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Error : " + err.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Error", err.getMessage(), false, null, err);		
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
    }
}
public static void GetVolumeBlocksList_MT(JtsConnection socketHandle, String connStr,
		short portId, String cabinetName, short volumeId, short blockType, String pUniqueColumn,
		String szUniqueValue, int startRecord, int recordCount, JPDBInteger blockCount,
		JPDBInteger fetchedCount, JPDBInteger totalCount, Vector vVolBlocksList, int Taskorigin,
		String cmd) throws JPISException {

	JPDBInteger sState = new JPDBInteger();
	JtsImgSrvr objImgSrvr = null;
	boolean flag = false;
	String encoding = CImageServer.ISEncoding;

	try {
		if((socketHandle == null) && (connStr == null)) {
			String errDesc = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errDesc);
		}
		if((portId < 0) || (portId > 65535)) {
			String errDesc = "Invalid PortId specified for Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid PortId : " + portId + " specified for Transaction Server.");
		}
		if(cabinetName == null) {
			String errDesc = "Invalid cabinetName specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
		}
		if(volumeId <= 0) {
			String errDesc = "Invalid VolumeId specified";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId + " specified.");
		}
		if(blockCount == null) {
			String errDesc = "Invalid Output Parameter For NoOfBlocks:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + blockCount + " specified.");
		}
		if(fetchedCount == null) {
			String errDesc = "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid NoOfRecordsFetched : " + fetchedCount + " specified.");
		}
		if(totalCount == null) {
			String errDesc = "Invalid Output Parameter For TotalNoOfRecords:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001, "GetVolumeBlocksList_MT : Invalid TotalNoOfRecords : " + totalCount + " specified.");
		}
		if(vVolBlocksList == null) {
			String errDesc = "Invalid Output Parameter For vVolBlocksList:NULL specified.";
			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksList_MT", errDesc, false, null);
			throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified.");
		}
		if(CImageServer.IsJNDI) {
			try {
				objImgSrvr = new JtsImgSrvr(encoding);
				objImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				flag = true;
			}
			catch(JtsException e1) {
				objImgSrvr = null;
				int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
				throw new JPISException(errCode, errDesc);
			}
		}
		else if(socketHandle == null) {
			try {
				objImgSrvr = new JtsImgSrvr(encoding);
				objImgSrvr.NGOConnectToServer(connStr, portId, 0);
				flag = true;
			}
			catch(JtsException e1) {
				objImgSrvr = null;
				int errCode = e1.getErrorCode();
				String errDesc = "GetVolumeBlocksList_MT/NGOConnectToServer : " + e1.errorMsg;
				CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT/NGOConnectToServer", e1.errorMsg, false, null, e1);
				throw new JPISException(errCode, errDesc);
			}
		}
		else {
			objImgSrvr = new JtsImgSrvr(socketHandle, encoding);
		}
		try {
			objImgSrvr.NGOISGetVolBlocksList(cabinetName, volumeId, blockType, pUniqueColumn,
					szUniqueValue, startRecord, recordCount, blockCount, sState, fetchedCount,
					totalCount, vVolBlocksList, Taskorigin, cmd);
			if(sState.value != 0) {
				String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + sState.errorMsg;
				CPISGeneral.ErrorLog_MT(2, sState.value, "GetVolumeBlocksList_MT", sState.errorMsg, false, null);
				if(flag) {
					objImgSrvr.NGOCloseConnection();
				}
				throw new JPISException(sState.value, errDesc);
			}
		}
		catch(JtsException e1) {
			int errCode = e1.getErrorCode();
			String errDesc = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + e1.errorMsg;
			CPISGeneral.ErrorLog_MT(5, errCode, "GetVolumeBlocksList_MT", e1.errorMsg, false, null, e1);
			if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(errCode, errDesc);
		}
		if(blockCount.value != vVolBlocksList.size()) {
			String errDesc = "Invalid Vector returned by Transaction Server";
			CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksList_MT", errDesc, false, null);
			if(flag) {
				objImgSrvr.NGOCloseConnection();
			}
			throw new JPISException(-6002, "GetVolumeBlocksList_MT : " + errDesc);
		}
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
	}
	catch(Exception e) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Exception : " + e.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Exception", e.getMessage(), false, null, e);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
	catch(Error err) {
		int errCode = -1000;
		String errDesc = "GetVolumeBlocksList_MT/Error : " + err.getMessage();
		CPISGeneral.ErrorLog_MT(-1000, errCode, "GetVolumeBlocksList_MT/Error", err.getMessage(), false, null, err);
		if(flag) {
			objImgSrvr.NGOCloseConnection();
		}
		throw new JPISException(errCode, errDesc);
	}
}
}
