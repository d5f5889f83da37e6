package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{
	public static long time1;
	public static long time2;
	public static long time3;
	public static long time4;
	public static long time5;
	public static long time6;
	public static long endtime;
	private static int NO_OF_RETRYS = 5;

	private CPISDocumentTxn()
	{
	}

	protected static void AddDoc(String cabinetName, short VolumeId, String FileName,
		JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex IsIndex,
		JPDBInteger NoOfSites, Vector vRepStatList) throws JPISException
	{
 		String STAT = "AddDoc";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	
	protected static void AddDocFromBuffer(String cabinetName, short VolumeId, byte[] Buf,
		JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex IsIndex, JPDBInteger NoOfSites,
		Vector vRepStatList) throws JPISException
	{
		String STAT = "AddDocFromBuffer";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	
	protected static void DeleteDoc(String cabinetName, JPISIsIndex IsIndex) throws JPISException
	{
		
		int JtsCode, JPISCode;
		
		JPDBInteger oSQLStat = new JPDBInteger();
		
		String FUNC = "DeleteDoc";

		if(cabinetName == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}

		if(IsIndex == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid IsIndex specified");
			throw CImageServer.oExcep;
		}
		
		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			JPISCode = -6003;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		
		// Validate the ClientSite Value
 		short ClientSite = CImageServer.oClientSite.getClientSite();
 		if(ClientSite <= 0)
 		{
 			JPISCode = -6013;
 			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid Client Site");
 			throw CImageServer.oExcep;
 		}
 		
		try
		{	
			CImageServer.JtsIsrvr.NGOISDeleteDoc(cabinetName, IsIndex.m_sVolumeId, 
				IsIndex.m_nDocIndex, oSQLStat);	
			
			if(oSQLStat.value != 0)
			{
				JPISCode = oSQLStat.value;
				CPISGeneral.ErrorLog(2, JPISCode, FUNC, oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}

		}
		catch(JtsException Excep)
		{
			JtsCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog(5, JtsCode, FUNC, Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		return;
	}

	/**
	 * Salvages a previously deleted document.
	 * @param cabinetName
	 * @param IsIndex
	 * @exception throws JPISException
	 */
	protected static void SalvageDoc(String cabinetName, JPISIsIndex IsIndex) throws JPISException
	{
		int JtsCode, JPISCode;
		JPDBInteger oSQLStat = new JPDBInteger();
		String FUNC = "SalvageDoc";

		if(cabinetName == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}

		if(IsIndex == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid IsIndex specified");
			throw CImageServer.oExcep;
		}
		
		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			JPISCode = -6003;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		
		// Validate the ClientSite Value
 		short ClientSite = CImageServer.oClientSite.getClientSite();
 		if(ClientSite <= 0)
 		{
 			JPISCode = -6013;
 			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid Client Site");
 			throw CImageServer.oExcep;
 		}
		try
		{	
			CImageServer.JtsIsrvr.NGOISSalvageDoc(cabinetName, IsIndex.m_sVolumeId, 
				IsIndex.m_nDocIndex, oSQLStat);			

			if(oSQLStat.value != 0)
			{
				JPISCode = oSQLStat.value;
				CPISGeneral.ErrorLog(2, JPISCode, FUNC, oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException Excep)
		{
			JtsCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog(5, JtsCode, FUNC, Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		return;
	}

	
	protected static void ReplicateDoc(String cabinetName, JPISIsIndex IsIndex, 
		short ReplicaSite, JPDBString SiteName) throws JPISException
	{

		String STAT = "ReplicateDoc";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	protected static void GetDocPartial(String cabinetName, JPISIsIndex IsIndex, 
		String UserIndex, int ReadOffset, int ReadSize, String DocFileName,
		JPDBString oSiteName) throws JPISException
	{
		int JtsCode, JPISCode;
		String  FUNC = "GetDocPartial";
 
		if(cabinetName == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}

		if(IsIndex == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid IsIndex specified");
			throw CImageServer.oExcep;
		}

		if(UserIndex == null)
			UserIndex = new String("");

		if(IsIndex.m_nDocIndex < 0 && UserIndex.equals(""))
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "No valid index passed");	
			throw CImageServer.oExcep;
		}
		
		// The following check is made as it is a mandartory value though it is a OUTPUT parameter
		if(oSiteName == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;				
		}
		
		// Make sure the output file can be created
		try
		{	
			File hFile = new File(DocFileName);
			RandomAccessFile WFile = new RandomAccessFile(hFile,"rw");
			WFile.close();
		}
		catch(NullPointerException Excep)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "FileName cannot be NULL");
			throw CImageServer.oExcep;
		}
		catch(IOException Excep)
		{
			Excep.getMessage();

			JPISCode = -7000;
			CPISGeneral.ErrorLog(4, JPISCode, FUNC, "Exception while creating the file");
			throw CImageServer.oExcep;
		}
		

		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			JPISCode = -6003;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "No connection with Transaction server");
			throw CImageServer.oExcep;
		}
		
		// Validate the ClientSite Value
 		short ClientSite = CImageServer.oClientSite.getClientSite();
 		if(ClientSite <= 0)
 		{
 			JPISCode = -6013;
 			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid Client Site");
 			throw CImageServer.oExcep;
 		}

		JPDBInteger oDocOnRemoteSite = new JPDBInteger();
		JPDBInteger oVolBlockId = new JPDBInteger();
		JPDBString	oVolBlockPath = new JPDBString();
		JPDBInteger oDocOffset = new JPDBInteger();
		JPDBInteger oDocSize = new JPDBInteger();
		JPDBInteger oSQLStat = new JPDBInteger();
		JPDBShort	oRemoteSiteId = new JPDBShort();
		JPDBShort	oRemotePortId = new JPDBShort();
		JPDBString oRemoteSiteAdd = new JPDBString();
		JPDBString Version = new JPDBString();
		JPDBShort DocHeader = new JPDBShort();
		JPDBShort VolBlockHeader = new JPDBShort();
		JPDBShort DiskId = new JPDBShort();
		JPDBShort OldVolumeId = new JPDBShort();

		try
		{
			CImageServer.JtsIsrvr.NGOISGetDocument(cabinetName, IsIndex.m_sVolumeId, ClientSite, 
				IsIndex.m_nDocIndex, UserIndex, oDocOnRemoteSite, oVolBlockId, 
				oVolBlockPath, oDocOffset, oDocSize, oSiteName, oRemoteSiteId,
				oRemoteSiteAdd, oRemotePortId, Version, DocHeader, VolBlockHeader,
                DiskId, OldVolumeId, oSQLStat);

			if(oSQLStat.value != 0)
			{
				JPISCode = oSQLStat.value;
				CPISGeneral.ErrorLog(2, JPISCode, FUNC, oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException Excep)
		{
			JtsCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog(5, JtsCode, FUNC, Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		if(oDocOnRemoteSite.value == 0) //Doc is on this site
		{
			// Validate ReadOffset and ReadSize along with DocSize
			if((ReadOffset + ReadSize) > oDocSize.value)
			{
				JPISCode = -6011;
				CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Size to be read exceeds the DocSize");	
				throw CImageServer.oExcep;
			}
			oDocOffset.value = oDocOffset.value + DocHeader.value + ReadOffset;

			try
			{ 
				CPISIOInterface.ISGetDocInFile(IsIndex,
											   ClientSite,
											   oVolBlockId.value,
											   oVolBlockPath.value, 
											   ReadSize, 
											   oDocOffset.value,
											   DocFileName, 
											   OldVolumeId.value,
											   DiskId.value,
											   Version.value);
			}
			catch(JPISException ISExcep)
			{
				throw ISExcep;
			}

		}	
		else
		{	//Doc is on the Remote site
			oDocOffset.value = oDocOffset.value + DocHeader.value + ReadOffset;

			try
			{ 
				CPISIOInterface.ISGetRemoteDocInFile(IsIndex,
													 oRemoteSiteId.value, 
													 oRemoteSiteAdd.value,
													 oRemotePortId.value, 
													 oVolBlockId.value, 
													 oVolBlockPath.value,
													 ReadSize, 
													 oDocOffset.value,
													 DocFileName,
													 OldVolumeId.value,
													 DiskId.value, 
													 Version.value);		
			}
			catch(JPISException ISExcep)
			{
				throw ISExcep;
			}
		}

	}


	protected static void GetDocInFile(String cabinetName, JPISIsIndex IsIndex, 
		String UserIndex, String DocFileName, JPDBString oSiteName) throws JPISException
	{
		int JtsCode, JPISCode;
		String FUNC = "GetDocInFile";

		if(cabinetName == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}

		if(IsIndex == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid IsIndex specified");
			throw CImageServer.oExcep;
		}

		if(UserIndex == null)
			UserIndex = new String("");

		if(IsIndex.m_nDocIndex < 0 && UserIndex.equals(""))
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "No valid index passed");	
			throw CImageServer.oExcep;
		}
		
		// The following check is made as it is a mandartory value though it is a OUTPUT parameter
		if(oSiteName == null)
		{
			JPISCode = -6001;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;				
		}
		
		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			JPISCode = -6003;
			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		// Validate the ClientSite Value
 		short ClientSite = CImageServer.oClientSite.getClientSite();
 		if(ClientSite <= 0)
 		{
 			JPISCode = -6013;
 			CPISGeneral.ErrorLog(3, JPISCode, FUNC, "Invalid Client Site");
 			throw CImageServer.oExcep;
 		}
 	
 		if(!CPISGeneral.ValidateSMS())
 			throw CImageServer.oExcep;

		JPDBInteger oDocOnRemoteSite = new JPDBInteger();
		JPDBInteger oVolBlockId = new JPDBInteger();
		JPDBString	oVolBlockPath = new JPDBString();
		JPDBInteger oDocOffset = new JPDBInteger();
		JPDBInteger oDocSize = new JPDBInteger();
		JPDBInteger oSQLStat = new JPDBInteger();
		JPDBShort	oRemoteSiteId = new JPDBShort();
		JPDBShort	oRemotePortId = new JPDBShort();
		JPDBString oRemoteSiteAdd = new JPDBString();
		JPDBString Version = new JPDBString();
		JPDBShort DocHeader = new JPDBShort();
		JPDBShort VolBlockHeader = new JPDBShort();
		JPDBShort DiskId = new JPDBShort();
		JPDBShort OldVolumeId = new JPDBShort();

		try
		{
			CImageServer.JtsIsrvr.NGOISGetDocument(cabinetName, IsIndex.m_sVolumeId, ClientSite, 
				IsIndex.m_nDocIndex, UserIndex, oDocOnRemoteSite, oVolBlockId, 
				oVolBlockPath, oDocOffset, oDocSize, oSiteName, oRemoteSiteId,
				oRemoteSiteAdd, oRemotePortId, Version,
				DocHeader, VolBlockHeader, DiskId, OldVolumeId, oSQLStat);

			if(oSQLStat.value != 0)
			{
				JPISCode = oSQLStat.value;
				CPISGeneral.ErrorLog(2, JPISCode, FUNC, oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException Excep)
		{
			JtsCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog(5, JtsCode, FUNC, Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		int ReadSize;

		if(oDocOnRemoteSite.value == 0) //Doc is on this site
		{
			oDocOffset.value = oDocOffset.value + DocHeader.value;
		
			ReadSize = oDocSize.value;
			try
			{ 
				CPISIOInterface.ISGetDocInFile(IsIndex,
											   ClientSite,
											   oVolBlockId.value,
											   oVolBlockPath.value, 
											   ReadSize, 
											   oDocOffset.value,
											   DocFileName, 
											   OldVolumeId.value,
											   DiskId.value,
											   Version.value);
			}
			catch(JPISException ISExcep)
			{
				throw ISExcep;
			}

		}	
		else
		{	//Doc is on the Remote site
			oDocOffset.value = oDocOffset.value + DocHeader.value;
			ReadSize = oDocSize.value;

			try
			{ 
				// An SMS address configured for the remote site overrides the one from the server
				boolean BError = false;
				short port = 0;
				String tempstr1 = CImageServer.readIniForSMS("SMSIp", oRemoteSiteId.value, cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort", oRemoteSiteId.value, cabinetName);

				try
				{
					port = Short.parseShort(tempstr2);
				}
				catch(NumberFormatException e)
				{
					BError = true;
				}

				if(	tempstr1.equalsIgnoreCase("") ||
					tempstr2.equalsIgnoreCase("") ||
					BError)
				{
					CPISIOInterface.ISGetRemoteDocInFile(IsIndex,
													 oRemoteSiteId.value, 
													 oRemoteSiteAdd.value,
													 oRemotePortId.value, 
													 oVolBlockId.value, 
													 oVolBlockPath.value,
													 ReadSize, 
													 oDocOffset.value,
													 DocFileName,
													 OldVolumeId.value,
													 DiskId.value,
													 Version.value);		
				}
				else
				{
					CPISGeneral.ErrorLog(6, 0, "RegisterConnection",
							"Connecting to SMS using IP:" + tempstr1 + ": Port :" + port + ":");

					CPISIOInterface.ISGetRemoteDocInFile(IsIndex,
													 oRemoteSiteId.value, 
													 tempstr1,
													 port, 
													 oVolBlockId.value, 
													 oVolBlockPath.value,
													 ReadSize, 
													 oDocOffset.value,
													 DocFileName,
													 OldVolumeId.value,
													 DiskId.value,
													 Version.value);		
				}
			}
			catch(JPISException ISExcep)
			{
				throw ISExcep;
			}
		}
	}

	protected static void ReplicateDocWithConnection(String cabinetName, JPISIsIndex IsIndex, 
		short ReplicaSite, CSMSRqstr hRemoteSMS, JPDBString SiteName) throws JPISException
	{

		String STAT = "ReplicateDocWithConnection";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	protected static synchronized void AddDocument(String cabinetName, short VolumeId, 
		String FileName, JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex IsIndex,
		JPDBInteger NoOfSites, Vector vRepStatList) throws JPISException
	{
		String STAT = "AddDocument";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	public static void ReplicateDocument(String cabinetName, JPISIsIndex IsIndex,
		short ReplicaSite, JPDBString SiteName) throws JPISException
	{
		String STAT = "ReplicateDocument";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	public static void ReplicateDocumentWithConnection(String cabinetName, JPISIsIndex IsIndex, 
		short ReplicaSite, CSMSRqstr hRemoteSMS, JPDBString SiteName) throws JPISException
	{
		String STAT = "ReplicateDocumentWithConnection";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}

	protected static void AddAnnotationBuffer(String cabinetName, JPISIsIndex IsIndex, byte[] buf) throws JPISException
	{
		String STAT = "AddAnnotationBuffer";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}
	
	protected static void AddDocumentFromBuffer(String cabinetName, short VolumeId, byte[] Buf,
		JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex IsIndex, JPDBInteger NoOfSites,
		Vector vRepStatList) throws JPISException
	{
		String STAT = "AddDocumentFromBuffer";
		String errMsg = "This call is no longer Supported.";
		CPISGeneral.ErrorLog(3, -6001, STAT, errMsg);
		
		throw new JPISException(-6001, errMsg);
	}	

}
