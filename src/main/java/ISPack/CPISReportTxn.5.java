package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors, JPISConstants
{
	public static void GetVolumesList_MT(JtsConnection 	iSockConnHandle,
														String 				iHostName,
														short					iPortId,
														String				iCabinetName,
														JPDBInteger		oNoOfVolumes,
														Vector				vVolumeList
									  ) throws JPISException
{
	JPDBInteger iErrObj;
	JtsImgSrvr jts = null;
	// true when the connection was opened here and has to be closed here
	boolean bClient = false;

	String sEncoding = CImageServer.ISEncoding;

	try {
		// Check input parameters
		if ((iSockConnHandle == null) && (iHostName == null))
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumesList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}

		if (iPortId < 0 || iPortId > 65535)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
			String sErrorString = "GetVolumesList_MT : Invalid PortId : " + iPortId +
								   " specified for Transaction Server.";
			throw new JPISException (-6001, sErrorString);
		}

		if (iCabinetName == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid cabinetName specified",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumesList_MT : Invalid cabinetName (null) specified.");
		}

		if (oNoOfVolumes == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid Output Parameter For oNoOfVolumes:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumesList_MT : Invalid oNoOfVolumes : " + oNoOfVolumes + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (vVolumeList == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumesList_MT",
											"Invalid Output Parameter For vVolumeList:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumesList_MT : Invalid vVolumeList : " + vVolumeList + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (CImageServer.IsJNDI)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumesList_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumesList_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else if (iSockConnHandle == null)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(iHostName, iPortId, 0);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumesList_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumesList_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else
			jts = new JtsImgSrvr(iSockConnHandle,sEncoding);

		try	{
			iErrObj = new JPDBInteger();
			jts.NGOISGetVolumesList(
			                          iCabinetName,
			                          oNoOfVolumes,
			                          iErrObj,
			                          vVolumeList);

			if (iErrObj.value != 0)
			{
				CPISGeneral.ErrorLog_MT (2,
											iErrObj.value,
											"GetVolumesList_MT",
											iErrObj.errorMsg,
											false,
											null);
				String sErrorString = "GetVolumesList_MT/NGOISGetVolumesList : " + iErrObj.errorMsg;

				if (bClient)
					jts.NGOCloseConnection();

				throw new JPISException (iErrObj.value, sErrorString);
			}
		}
		catch (JtsException e) {
							int error_id = e.getErrorCode();
							CPISGeneral.ErrorLog_MT (5,
														error_id,
														"GetVolumesList_MT",
														e.errorMsg,
														false,
														null, e);

							String sErrorString = "GetVolumesList_MT/NGOISGetVolumesList : " + e.errorMsg;

							if (bClient)
								jts.NGOCloseConnection();

							throw new JPISException (error_id, sErrorString);

		}

		if (oNoOfVolumes.value != vVolumeList.size())
		{
			CPISGeneral.ErrorLog_MT (5,
											-6002,
											"GetVolumesList_MT",
											"Invalid Vector returned by Transaction Server",
											false,
											null);

			String sErrorString = "GetVolumesList_MT : Invalid Vector returned by Transaction Server";
			if (bClient)
				jts.NGOCloseConnection();

			throw new JPISException (-6002, sErrorString);
		}
			if (bClient)
				jts.NGOCloseConnection();
	}
	catch (Exception e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumesList_MT/Exception", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumesList_MT/Exception : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
	catch (Error e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumesList_MT/Error", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumesList_MT/Error : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
}

public static void GetVolumeReplicationStatus_MT
														(JtsConnection 	iSockConnHandle,
														String 		iHostName,
														short			iPortId,
														String		iCabinetName,
														short			iVolumeId,
														JPDBShort	oVolHomeSite,
														JPDBInteger 	oNoOfDocsOnHomeSite,
														JPDBInteger	oNoOfRepSites,
														Vector		vReplicaStatList)
														throws JPISException
{
	JPDBInteger iErrObj = new JPDBInteger();
	JtsImgSrvr jts = null;
	// true when the connection was opened here and has to be closed here
	boolean bClient = false;

	String sEncoding = CImageServer.ISEncoding;

	try {
		// Check input parameters
		if ((iSockConnHandle == null) && (iHostName == null))
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeReplicationStatus_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}

		if (iPortId < 0 || iPortId > 65535)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid PortId : " + iPortId +
								   " specified for Transaction Server.";
			throw new JPISException (-6001, sErrorString);
		}

		if (iCabinetName == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid cabinetName specified",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeReplicationStatus_MT : Invalid Cabinet Name (null) specified.");
		}

		if (iVolumeId <= 0)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid VolumeId specified",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid VolumeId : " + iVolumeId +
								   " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (oVolHomeSite == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For VolHomeSite:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid VolHomeSite : " + oVolHomeSite + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (oNoOfDocsOnHomeSite == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For NoOfDocsOnHomeSite:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid NoOfDocsOnHomeSite : " + oNoOfDocsOnHomeSite + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (oNoOfRepSites == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For NoOfRepSites:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid NoOfRepSites : " + oNoOfRepSites + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (vReplicaStatList == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeReplicationStatus_MT",
											"Invalid Output Parameter For vReplicaStatList:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid vReplicaStatList : " + vReplicaStatList + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (CImageServer.IsJNDI)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeReplicationStatus_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else if (iSockConnHandle == null)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(iHostName, iPortId, 0);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeReplicationStatus_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else
			jts = new JtsImgSrvr(iSockConnHandle,sEncoding);


		try {
			jts.NGOISGetVolumeReplicationStatus(iCabinetName,
												iVolumeId,
												oVolHomeSite,
												oNoOfDocsOnHomeSite,
												oNoOfRepSites,
												iErrObj,
												vReplicaStatList);
			if (iErrObj.value != 0) {
				CPISGeneral.ErrorLog_MT (2, iErrObj.value, "GetVolumeReplicationStatus_MT", iErrObj.errorMsg, false, null);
				String sErrorString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + iErrObj.errorMsg;

				if (bClient)
					jts.NGOCloseConnection();

				throw new JPISException (iErrObj.value, sErrorString);
			}
		}
		catch (JtsException e) {
							int error_id = e.getErrorCode();
							CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeReplicationStatus_MT", e.errorMsg, false, null, e);
							String sErrorString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + e.errorMsg;

							if (bClient)
								jts.NGOCloseConnection();

							throw new JPISException (error_id, sErrorString);
		}

		if (oNoOfRepSites.value != vReplicaStatList.size())
		{
			CPISGeneral.ErrorLog_MT (5, -6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server", false, null);
			String sErrorString = "GetVolumeReplicationStatus_MT : Invalid Vector returned by Transaction Server";

			if (bClient)
				jts.NGOCloseConnection();

			throw new JPISException (-6002, sErrorString);
		}
			if (bClient)
				jts.NGOCloseConnection();
	}
	catch (Exception e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeReplicationStatus/Exception", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeReplicationStatus/Exception : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
	catch (Error e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeReplicationStatus/Error", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeReplicationStatus/Error : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();

		throw new JPISException (error_id, sErrorString);
	}
}


public static void GetVolumeIdFromName_MT
														(JtsConnection 	iSockConnHandle,
														String 		iHostName,
														short			iPortId,
														String		iCabinetName,
														String		iVolumeName,
														JPDBShort	oVolumeId) throws JPISException
{
	JPDBInteger iErrObj = new JPDBInteger();
	JtsImgSrvr jts = null;
	// true when the connection was opened here and has to be closed here
	boolean bClient = false;

	String sEncoding = CImageServer.ISEncoding;

	try {
		// Check input parameters
		if ((iSockConnHandle 			== null) &&
		    (iHostName 		== null))
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeIdFromName_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}

		if (iPortId < 0 || iPortId > 65535)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
			String sErrorString = "GetVolumeIdFromName_MT : Invalid PortId : " + iPortId +
								   " specified for Transaction Server.";
			throw new JPISException (-6001, sErrorString);
		}

		if (iCabinetName == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid cabinetName specified",
											false,
											null);
			throw new JPISException (-6001,
															 "GetVolumeIdFromName_MT : Invalid cabinetName (null) specified.");
		}

		if (iVolumeName == null || iVolumeName.length() > 35)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid VolumeName specified",
											false,
											null);
			String sErrorString = "GetVolumeIdFromName_MT : Invalid VolumeName :" + iVolumeName + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (oVolumeId == null)
		{
			CPISGeneral.ErrorLog_MT (3,
											-6001,
											"GetVolumeIdFromName_MT",
											"Invalid Output Parameter For VolumeId:NULL specified.",
											false,
											null);
			String sErrorString = "GetVolumeIdFromName_MT: Invalid VolumeId : " + oVolumeId + " specified.";
			throw new JPISException (-6001, sErrorString);
		}

		if (CImageServer.IsJNDI)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeIdFromName_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else if (iSockConnHandle == null)
		{
			try
			{
				jts = new JtsImgSrvr(sEncoding);
				jts.NGOConnectToServer(iHostName, iPortId, 0);
				bClient = true;
			}
			catch (JtsException e)
			{
				jts = null;
				int error_id = e.getErrorCode();
				CPISGeneral.ErrorLog_MT (5, error_id, "GetVolumeIdFromName_MT/NGOConnectToServer", e.errorMsg, false, null, e);
				String sErrorString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + e.errorMsg;
				throw new JPISException (error_id, sErrorString);
			}
		}
		else
			jts = new JtsImgSrvr(iSockConnHandle,sEncoding);

		try {
							jts.NGOISGetVolumeId(iCabinetName,
							                            iVolumeName,
							                            oVolumeId,
							                            iErrObj);
							if (iErrObj.value != 0)
							{
								CPISGeneral.ErrorLog_MT (2,
															iErrObj.value,
															"GetVolumeIdFromName_MT",
															iErrObj.errorMsg,
															false,
															null);
								String sErrorString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + iErrObj.errorMsg;
								if (bClient)
									jts.NGOCloseConnection();
								throw new JPISException (iErrObj.value, sErrorString);
							}
						}
						catch (JtsException e) {
							int error_id = e.getErrorCode();
							CPISGeneral.ErrorLog_MT (5,
														error_id,
														"GetVolumeIdFromName_MT",
														e.errorMsg,
														false,
														null, e);
							String sErrorString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + e.errorMsg;
							if (bClient)
								jts.NGOCloseConnection();
							throw new JPISException (error_id, sErrorString);
						}
			if (bClient)
				jts.NGOCloseConnection();
	}
	catch (Exception e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeIdFromName_MT/Exception", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeIdFromName_MT/Exception : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();
		throw new JPISException (error_id, sErrorString);
	}
	catch (Error e)
	{
		int error_id = -1000;
		CPISGeneral.ErrorLog_MT (-1000, error_id, "GetVolumeIdFromName_MT/Error", e.getMessage(), false, null, e);
		String sErrorString = "GetVolumeIdFromName_MT/Error : " + e.getMessage();
		if (bClient)
			jts.NGOCloseConnection();
		throw new JPISException (error_id, sErrorString);
	}
}

}
