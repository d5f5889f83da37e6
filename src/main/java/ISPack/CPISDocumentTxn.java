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
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBChar;
import java.io.ByteArrayOutputStream;
import Jdts.Client.JtsConnection;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISDocRepStat;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISSite;
import java.util.Hashtable;
import java.io.OutputStream;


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

    protected static void GetPage(String cabinetName, JPISIsIndex IsIndex, String UserIndex, int PageNo, ByteArrayOutputStream Buf) throws JPISException {
        int JtsCode = 0;
        if(cabinetName == null) {
            CPISGeneral.ErrorLog(3, -6001, "GetPage",
                    "Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }
        if(IsIndex == null) {
            CPISGeneral.ErrorLog(3, -6001, "GetPage",
                    "Invalid IsIndex specified");
            throw CImageServer.oExcep;
        }
        if(UserIndex == null) {
            UserIndex = new String("");
        }
        if(IsIndex.m_nDocIndex < 0 && UserIndex.equals("")) {
            CPISGeneral.ErrorLog(3, -6001,
                    "GetPage", "No valid index passed");
            throw CImageServer.oExcep;
        }
        if(PageNo <= 0) {
            CPISGeneral.ErrorLog(3, -6001, "GetPage",
                    "Page number requested is not valid. It should be greater than 0");
            throw CImageServer.oExcep;
        }
        if(Buf == null) {
            CPISGeneral.ErrorLog(3, -6001, "GetPage",
                    "Invalid Output Parameter For Buf:NULL specified");
            throw CImageServer.oExcep;
        }

        // check for Jts Connectivity
        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "GetPage",
                    "No connection with Transaction Server");
            throw CImageServer.oExcep;
        }

        short ClientSite = CImageServer.oClientSite.getClientSite();

        if(ClientSite <= 0) {
            CPISGeneral.ErrorLog(3, -6013, "GetPage",
                    "Invalid Client Site");
            throw CImageServer.oExcep;
        }

        if(!CPISGeneral.ValidateSMS()) {
            throw CImageServer.oExcep;
        }

        JPDBInteger oDocOnRemoteSite = new JPDBInteger();
        JPDBInteger oVolBlockId = new JPDBInteger();
        JPDBString oVolBlockPath = new JPDBString();
        JPDBInteger oDocOffset = new JPDBInteger();
        JPDBInteger oDocSize = new JPDBInteger();
        JPDBInteger oSQLStat = new JPDBInteger();
        JPDBShort oRemoteSiteId = new JPDBShort();
        JPDBShort oRemotePortId = new JPDBShort();
        JPDBString oRemoteSiteAdd = new JPDBString();
        JPDBString oSiteName = new JPDBString();
        JPDBString Version = new JPDBString();
        JPDBShort DocHeader = new JPDBShort();
        JPDBShort VolBlockHeader = new JPDBShort();
        JPDBShort DiskId = new JPDBShort();
        JPDBShort OldVolumeId = new JPDBShort();

        try {
            CImageServer.JtsIsrvr.NGOISGetDocument(cabinetName, IsIndex.m_sVolumeId, ClientSite, IsIndex.m_nDocIndex, UserIndex, oDocOnRemoteSite, oVolBlockId, oVolBlockPath, oDocOffset, oDocSize, oSiteName, oRemoteSiteId, oRemoteSiteAdd, oRemotePortId, Version, DocHeader,
                    VolBlockHeader, DiskId, OldVolumeId, oSQLStat);
            if(oSQLStat.value != 0) {
                CPISGeneral.ErrorLog(2, oSQLStat.value, "GetPage", oSQLStat.errorMsg) ;
                throw CImageServer.oExcep;
            }
        } catch(JtsException Excep) {
            JtsCode = Excep.getErrorCode() ;
            CPISGeneral.ErrorLog(5, JtsCode, "GetPage", Excep.errorMsg);
            throw CImageServer.oExcep;
        }

        int ReadSize ;

        if(oDocOnRemoteSite.value == 0) {

            // adjust Document Offset and length for document header
            oDocOffset.value += DocHeader.value ;
            ReadSize = oDocSize.value ;

            /*==================================================================
			   Get Page routine decides on which volume to be read based on
			   the remote site flag returned. If it returns 0 this routine
			   reads through the client site.
			###################################################################*/
			try {
			/*
				Check if SMS site has been set. If yes, then read from the SMS
				site.
			  */
				boolean BError = false;
				short port=0;
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",ClientSite,cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",ClientSite,cabinetName);
	
				try {
					port = Short.parseShort(tempstr2);
				}catch(NumberFormatException e ){
					BError = true;
				}
	
				if (tempstr1.equalsIgnoreCase(""))  
				{
							CPISIOInterface.ISGetPage(IsIndex, ClientSite, oRemoteSiteAdd.value,               
							oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value) ;
				}
				else if (tempstr2.equalsIgnoreCase("")) 
				{
						CPISIOInterface.ISGetPage(IsIndex, ClientSite, oRemoteSiteAdd.value,               
						oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value) ;
				}
				else if (BError==true)  
				{
						CPISIOInterface.ISGetPage(IsIndex, ClientSite, oRemoteSiteAdd.value,               
						oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value) ;
				}
				else 
				{
	
					CPISGeneral.ErrorLog(6, 0, "RegisterConnection","Connecting to SMS using IP:" + tempstr1 + ": Port :" + port+":");
					CPISIOInterface.ISGetPage(IsIndex, ClientSite, tempstr1,
					port, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value,Version.value);            
				}
	
			}
			catch(JPISException ISExcep) {
			   throw ISExcep ;
			}
        } else {

            // The document is read from the remote replica site.
			// adjust Document Offset and length for document header
            oDocOffset.value += DocHeader.value ;
            ReadSize = oDocSize.value ;

            try {
			/*
				Check if SMS site has been set. If yes, then read from the SMS
				site.
			 */
				boolean BError = false;
				short port=0;
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value,cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value,cabinetName);

				try {
					port = Short.parseShort(tempstr2);
				}catch(NumberFormatException e ) {
					BError = true;
				}
			
				if (tempstr1.equalsIgnoreCase("")) {
					CPISIOInterface.ISGetPage(IsIndex, oRemoteSiteId.value, oRemoteSiteAdd.value,
							oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value);
				}
				else if (tempstr2.equalsIgnoreCase("")) {
					CPISIOInterface.ISGetPage(IsIndex, oRemoteSiteId.value, oRemoteSiteAdd.value,
							oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value);
				}
				else if (BError==true) {
							CPISIOInterface.ISGetPage(IsIndex, oRemoteSiteId.value, oRemoteSiteAdd.value,
							oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value);
				}
				else {
						CPISGeneral.ErrorLog(6, 0, "RegisterConnection","Connecting to SMS using IP:" + tempstr1 + ": Port :" + port+":");
					  CPISIOInterface.ISGetPage(IsIndex, oRemoteSiteId.value, tempstr1,
						port, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, PageNo, Buf,OldVolumeId.value, DiskId.value, Version.value);
				}
							
			}
			catch(JPISException ISExcep) {
				throw ISExcep ;
			}
        }
    }

    public static void ReplicateDocumentWithConnection(String cabinetName, JPISIsIndex IsIndex, short ReplicaSite, CSMSRqstr hRemoteSMS, int UserId, JPDBString SiteName, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException {

        int lVolBlockId = -1;
        int JtsCode = 0;

        if(cabinetName == null) {
            CPISGeneral.ErrorLog(3, -6001, "ReplicateDocumentWithConnection",
                    "Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }

        if(IsIndex == null) {
            CPISGeneral.ErrorLog(3, -6001, "ReplicateDocumentWithConnection",
                    "Invalid IsIndex specified");
            throw CImageServer.oExcep;
        }

        if(ReplicaSite <= 0) {
            CPISGeneral.ErrorLog(3, -6001, "ReplicateDocumentWithConnection",
                    "Invalid ReplicaSite specified");
            throw CImageServer.oExcep;
        }

        if(SiteName == null) {
            CPISGeneral.ErrorLog(3, -6001, "ReplicateDocumentWithConnection",
                    "Invalid Output Parameter For SiteName:NULL specified");
            throw CImageServer.oExcep;
        }

        if(LockBy == null) {
            CPISGeneral.ErrorLog(3, -6001, "ReplicateDocumentWithConnection",
                    "Invalid Output Parameter For LockBy:NULL specified");
            throw CImageServer.oExcep;
        }

        if(ProcId == null) {
            CPISGeneral.ErrorLog(3, -6001, "ReplicateDocumentWithConnection",
                    "Invalid Output Parameter For ProcId:NULL specified");
            throw CImageServer.oExcep;
        }


        // check for Jts Connectivity
        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
            CPISGeneral.ErrorLog(3, -6003, "ReplicateDocumentWithConnection",
                    "No connection with Transaction Server");
            throw CImageServer.oExcep;
        }

        short ClientSite = CImageServer.oClientSite.getClientSite();

        if(ClientSite <= 0) {
            CPISGeneral.ErrorLog(3, -6013, "ReplicateDocumentWithConnection",
                    "Invalid Client Site");
            throw CImageServer.oExcep;
        }

        if(!CPISGeneral.ValidateSMS()) {
            throw CImageServer.oExcep;
        }

        if(hRemoteSMS == null) {
            CPISGeneral.ErrorLog(1, -6017, "ReplicateDocumentWithConnection",
                    "No connection with ReplicaSite SMS");
            throw CImageServer.oExcep;
        }

        JPDBInteger oSQLStat = new JPDBInteger();
        JPDBInteger oVolBlockId = new JPDBInteger();
        JPDBString oVolBlockPath = new JPDBString();
        JPDBInteger oDocOffset = new JPDBInteger();
        JPDBInteger oDocSize = new JPDBInteger();
        JPDBString oRepSiteAdd = new JPDBString();
        JPDBShort oRepPortId = new JPDBShort();
        JPDBString oVolumeName = new JPDBString();
        JPDBShort oVolBlockSize = new JPDBShort();
        JPDBChar oReplicateType = new JPDBChar();
        JPDBChar oDocFlag = new JPDBChar();
        JPDBString oUserIndex = new JPDBString();
        JPDBShort oHomeSite = new JPDBShort();

        try {
            CImageServer.JtsIsrvr.NGOISReplicateDocument(cabinetName, IsIndex.m_sVolumeId, IsIndex.m_nDocIndex, ReplicaSite, (short)1, UserId, (short)1, oVolBlockId, oVolBlockPath, oDocOffset, oDocSize, oDocFlag, oRepSiteAdd, oRepPortId, oVolumeName, oVolBlockSize, oReplicateType, oUserIndex, oHomeSite, oSQLStat, LockBy, ProcId);
            if(oSQLStat.value != 0 && oSQLStat.value != 60040) {
                CPISGeneral.ErrorLog(2, oSQLStat.value, "ReplicateDocumentWithConnection/NGOISReplicateDocument", oSQLStat.errorMsg);
                throw CImageServer.oExcep;
            }
        } catch(JtsException Excep) {
            JtsCode = Excep.getErrorCode();
            CPISGeneral.ErrorLog(5, JtsCode, "ReplicateDocumentWithConnection/NGOISReplicateDocument", Excep.errorMsg);
            throw CImageServer.oExcep;
        }

        JPISRecoverVolBlock oRepBlkRecInfo = new JPISRecoverVolBlock();
        lVolBlockId = oVolBlockId.value;
        String Version = "4.0";
        // status 60040: a new volume block has to be created at the replica site first
        if(oSQLStat.value == 60040) {
            do {
                oRepBlkRecInfo.m_sHomeSite = oHomeSite.value;
                oRepBlkRecInfo.m_strDefVolumePath = oVolBlockPath.value;
                oRepBlkRecInfo.m_strVolumeName = oVolumeName.value;
                oRepBlkRecInfo.m_sVolBlockSize = oVolBlockSize.value;
                oRepBlkRecInfo.m_cReplicateType = oReplicateType.value;
                oRepBlkRecInfo.m_strVolBlockPath = oVolBlockPath.value;
                try {
                    CPISIOInterface oIOCall = new CPISIOInterface();
                    oIOCall.ISCreateIntermediateVolBlock1(IsIndex.m_sVolumeId, ReplicaSite, oRepBlkRecInfo, oRepSiteAdd.value, oRepPortId.value, oVolBlockId.value, Version);
                } catch(JPISException ISExcep) {
                    throw ISExcep;
                }
                lVolBlockId = oVolBlockId.value;
                oVolBlockId = new JPDBInteger();
                try {
                    CImageServer.JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(cabinetName, IsIndex.m_sVolumeId, IsIndex.m_nDocIndex, ReplicaSite, lVolBlockId, (short)1, UserId, (short)1, oVolBlockId, oVolBlockPath, oDocOffset, oDocSize, oDocFlag,
                            oRepSiteAdd, oRepPortId, oVolumeName, oVolBlockSize, oReplicateType, oUserIndex, oSQLStat, LockBy, ProcId);
                    if(oSQLStat.value != 0 && oSQLStat.value != 60040) {
                        CPISGeneral.ErrorLog(2, oSQLStat.value, "ReplicateDocumentWithConnection/NGOISReplicateDocWithVolBlockCreation", oSQLStat.errorMsg);
                        throw CImageServer.oExcep;
                    }
                } catch(JtsException Excep) {
                    JtsCode = Excep.getErrorCode();
                    CPISGeneral.ErrorLog(5, JtsCode, "ReplicateDocumentWithConnection/NGOISReplicateDocWithVolBlockCreation", Excep.errorMsg);
                    throw CImageServer.oExcep;
                }
            } while(oSQLStat.value == 60040);
        }

        int ReadOffset = 965;
        int ReadSize = oDocSize.value + ReadOffset;

        String WorkFile = new String("C:\\WorkFile_" + cabinetName + "_" + IsIndex.m_sVolumeId + "_" + IsIndex.m_nDocIndex + "_" +
                ReplicaSite);
        try {
            GetDocPartial(cabinetName, IsIndex, oUserIndex.value, 0, oDocSize.value, WorkFile, SiteName);
        } catch(JPISException ISExcep) {
            CPISGeneral.deleteFile(WorkFile);
            throw CImageServer.oExcep;
        }

        JPDBRecoverDocData oDocDBData = new JPDBRecoverDocData();
        oDocDBData.m_sVolumeId = IsIndex.m_sVolumeId;
        oDocDBData.m_nDocIndex = IsIndex.m_nDocIndex;

        JPISRecoverDoc oRecoverDoc = new JPISRecoverDoc();
        oRecoverDoc.m_nDocIndex = IsIndex.m_nDocIndex;
        oRecoverDoc.m_nDocSize = oDocSize.value;
        try {
            CPISIOInterface.ISReplicateDocWithConnection(IsIndex, ReplicaSite, oVolBlockId.value, oVolBlockPath.value, oDocOffset.value, oDocSize.value, hRemoteSMS, oRecoverDoc, oDocDBData, Version, cabinetName);
        } catch(JPISException ISExcep) {
            CPISGeneral.deleteFile(WorkFile);
            throw CImageServer.oExcep;
        }

        try {
            CImageServer.JtsIsrvr.NGOISFinaliseDoc(cabinetName, IsIndex.m_sVolumeId, ReplicaSite, IsIndex.m_nDocIndex, oDocFlag.value, (short)1, UserId, (short)1, LockBy, ProcId, oSQLStat);
            if(oSQLStat.value != 0) {
                CPISGeneral.ErrorLog(2, oSQLStat.value, "ReplicateDocumentWithConnection/NGOISFinaliseDoc", oSQLStat.errorMsg);
                CPISGeneral.deleteFile(WorkFile);
                throw CImageServer.oExcep;
            }
        } catch(JtsException Excep) {
            JtsCode = Excep.getErrorCode();
            CPISGeneral.ErrorLog(5, JtsCode, "ReplicateDocumentWithConnection/NGOISFinaliseDoc", Excep.errorMsg);
            CPISGeneral.deleteFile(WorkFile);
            throw CImageServer.oExcep;
        }
        CPISGeneral.deleteFile(WorkFile);
    }

/* Replicates a document to the given replica site, creating volume blocks
there first as long as the JTS reports that none is available. */

public static void ReplicateDocument(String cabinetName,
                                     JPISIsIndex IsIndex ,
                                     short ReplicaSite,
                                     int UserId ,
                                     JPDBString SiteName,
                                     JPDBInteger LockBy,
                                     JPDBShort ProcId)
                                     throws JPISException
{

    int lVolBlockId = -1;

    if (cabinetName == null) {
		CPISGeneral.ErrorLog(3 , -6001 , "ReplicateDocument" , "Invalid cabinetName specified");
		throw CImageServer.oExcep;
	}

    if ( IsIndex == null)
    {
        CPISGeneral.ErrorLog(3 , -6001 , "ReplicateDocument" , "Invalid IsIndex specified");
        throw CImageServer.oExcep;
    }

    if ( ReplicaSite <= 0)
    {
        CPISGeneral.ErrorLog(3 , -6001 , "ReplicateDocument" , "Invalid ReplicaSite specified");
        throw CImageServer.oExcep;
    }

    if ( SiteName == null)
    {
        CPISGeneral.ErrorLog(3 , -6001 , "ReplicateDocument" , "Invalid Output Parameter For SiteName:NULL specified");
        throw CImageServer.oExcep;
    }

    if ( LockBy == null)
    {
        CPISGeneral.ErrorLog(3 , -6001 , "ReplicateDocument" , "Invalid Output Parameter For LockBy:NULL specified");
        throw CImageServer.oExcep;
    }

    if ( ProcId == null)
    {
        CPISGeneral.ErrorLog(3 , -6001 , "ReplicateDocument" , "Invalid Output Parameter For ProcId:NULL specified");
        throw CImageServer.oExcep;
    }

    // Check for the establishment of the connection with the JTS.
    if (!CImageServer.JtsIsrvr.getConnectionStatus())
    {
        CPISGeneral.ErrorLog(3 , -6003 , "ReplicateDocument" , "No connection with JTS");
        throw CImageServer.oExcep;
    }

    //  Get the client site from the static member, if it is not available then throw an
    // exception.
    short ClientSite = CImageServer.oClientSite.getClientSite();
    if (ClientSite <= 0)
    {
        CPISGeneral.ErrorLog(3 , -6013 , "ReplicateDocument" , "Invalid Client Site");
        throw CImageServer.oExcep;
    }

    if (!CPISGeneral.ValidateSMS()) throw CImageServer.oExcep;

    JPDBInteger oSQLStat = new JPDBInteger();
    JPDBInteger oVolBlockId = new JPDBInteger();
    JPDBString oVolBlockPath = new JPDBString();
    JPDBInteger oDocOffset = new JPDBInteger();
    JPDBInteger oDocSize = new JPDBInteger();
    JPDBString oRepSiteAdd = new JPDBString();
    JPDBShort oRepPortId = new JPDBShort();
    JPDBString oVolumeName = new JPDBString();
    JPDBShort oVolBlockSize = new JPDBShort();
    JPDBChar oReplicateType = new JPDBChar();
    JPDBChar oDocFlag = new JPDBChar();
    JPDBString oUserIndex = new JPDBString();
    JPDBShort oHomeSite = new JPDBShort();

    // Get the Replication Information from the JTS.
    // Status 60040 means a volume block has to be created at the replica site first.
    try
    {
        CImageServer.JtsIsrvr.NGOISReplicateDocument(cabinetName,
                                                     IsIndex.m_sVolumeId,
                                                     IsIndex.m_nDocIndex,
                                                     ReplicaSite,
                                                     (short) 1,
                                                     UserId,
                                                     (short) 1,
                                                     oVolBlockId,
                                                     oVolBlockPath,
                                                     oDocOffset,
                                                     oDocSize,
                                                     oDocFlag,
                                                     oRepSiteAdd,
                                                     oRepPortId,
                                                     oVolumeName,
                                                     oVolBlockSize,
                                                     oReplicateType,
                                                     oUserIndex,
                                                     oHomeSite,
                                                     oSQLStat,
                                                     LockBy,
                                                     ProcId);
        if ( oSQLStat.value != 0 && oSQLStat.value != 60040)
        {
            CPISGeneral.ErrorLog(2 , oSQLStat.value , "ReplicateDocument/NGOISReplicateDocument" , oSQLStat.errorMsg);
            throw CImageServer.oExcep;
        }
    }
    catch(JtsException Excep)
    {
	    int JtsCode = Excep.getErrorCode();
        CPISGeneral.ErrorLog(5 , JtsCode , "ReplicateDocument/NGOISReplicateDocument" , Excep.errorMsg);
        throw CImageServer.oExcep;
    }
    JPISRecoverVolBlock oRepBlkRecInfo = new JPISRecoverVolBlock();
    lVolBlockId = oVolBlockId.value;
    String Version = "4.0";
            if ( oSQLStat.value == 60040) {
                do {
                    oRepBlkRecInfo.m_sHomeSite = oHomeSite.value;
                    oRepBlkRecInfo.m_strDefVolumePath = oVolBlockPath.value;
                    oRepBlkRecInfo.m_strVolumeName = oVolumeName.value;
                    oRepBlkRecInfo.m_sVolBlockSize = oVolBlockSize.value;
                    oRepBlkRecInfo.m_cReplicateType = oReplicateType.value;
                    oRepBlkRecInfo.m_strVolBlockPath = oVolBlockPath.value;
                    // Now create an entry in the Cored volume block
                    // table to be able to replicate.
                    try {
                        CPISIOInterface oIObject = new CPISIOInterface();
                     oIObject.ISCreateIntermediateVolBlock1(IsIndex.m_sVolumeId,
                                                          ReplicaSite,
                                                          oRepBlkRecInfo,
                                                          oRepSiteAdd.value,
                                                          oRepPortId.value,
                                                          oVolBlockId.value,
                                                                              Version);
                      }
                    catch(JPISException ISExcep) {
                        throw ISExcep;
                    }
                    lVolBlockId = oVolBlockId.value;
                    oVolBlockId = new JPDBInteger();
                    try {
                        CImageServer.JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(cabinetName,
                                                                                 IsIndex.m_sVolumeId,
                                                                                 IsIndex.m_nDocIndex,
                                                                                 ReplicaSite , // the replica site
                                                                                 lVolBlockId , // the newly created volblockid
                                                                                 (short)1 , // read option
                                                                                 UserId,
                                                                                 (short)1,
                                                                                 oVolBlockId,
                                                                                 oVolBlockPath,
                                                                                 oDocOffset,
                                                                                 oDocSize,
                                                                                 oDocFlag,
                                                                                 oRepSiteAdd,
                                                                                 oRepPortId,
                                                                                 oVolumeName,
                                                                                 oVolBlockSize,
                                                                                 oReplicateType,
                                                                                 oUserIndex,
                                                                                 oSQLStat,
                                                                                 LockBy,
                                                                                 ProcId);
                        if(oSQLStat.value != 0 && oSQLStat.value != 60040) {
                            CPISGeneral.ErrorLog(2 , oSQLStat.value , "ReplicateDocument/NGOISReplicateDocWithVolBlockCreation" , oSQLStat.errorMsg);
                        throw CImageServer.oExcep;
                    }
                    } catch (JtsException Excep) {
        		        int JtsCode = Excep.getErrorCode();
                        CPISGeneral.ErrorLog(5 , JtsCode , "ReplicateDocument/NGOISReplicateDocWithVolBlockCreation" , Excep.errorMsg);
                        throw CImageServer.oExcep;
                     }
                } while (oSQLStat.value == 60040);

            }

    // The document is first read into a temporary work file.
    int ReadOffset = 965;
    int ReadSize   = oDocSize.value + ReadOffset;
    String WorkFile =  new String( ("C:\\WorkFile_" + cabinetName + "_" + IsIndex.m_sVolumeId + "_" + IsIndex.m_nDocIndex + "_" + ReplicaSite));



    try
    {
        CPISDocumentTxn.GetDocPartial(cabinetName,
                                      IsIndex, oUserIndex.value, 0, oDocSize.value, WorkFile, SiteName);
    }
    catch(JPISException ISExcep)
    {
       CPISGeneral.deleteFile(WorkFile);
       throw CImageServer.oExcep;
    }

	JPDBRecoverDocData oDocDBData = new JPDBRecoverDocData();
		//Set the current volume id. This is required by the called function
        oDocDBData.m_sVolumeId = IsIndex.m_sVolumeId;

        //Set the Current document Index. This is required by the called
        // functions
        oDocDBData.m_nDocIndex = IsIndex.m_nDocIndex;

        // Set the document index and the length of the document data.
        // This is required by the function ISReplicateDoc.
        JPISRecoverDoc oRecoverDoc = new JPISRecoverDoc();
        oRecoverDoc.m_nDocIndex = IsIndex.m_nDocIndex;
        oRecoverDoc.m_nDocSize = oDocSize.value;




    // Now replicate the document to the specified site.
        try {
        	CPISIOInterface.ISReplicateDoc(IsIndex,//Will contain the current volume Id and document index.
                				ReplicaSite,//the destination site.
		                        oVolBlockId.value,
					                            oVolBlockPath.value,
					                             oDocOffset.value,
					                                oDocSize.value,//the length of the document
					                                 oRepSiteAdd.value, // the replica site address.
					                               oRepPortId.value, // the port id of the replica site.
					                               oRecoverDoc, // this contains the document index and the document size
					                              oDocDBData, // this contains the current volume id and document index
					                              Version,
						cabinetName);
    		}
    		catch (JPISException ISExcep) {
        		CPISGeneral.deleteFile(WorkFile);
    			throw CImageServer.oExcep;
			}


    try
    {
        // Now invoke NGOISFinaliseDoc() function of JTS to set appropriate
        // properties for the replicated document.
          CImageServer.JtsIsrvr.NGOISFinaliseDoc(cabinetName,
                                              IsIndex.m_sVolumeId,
                                             ReplicaSite,
                                              IsIndex.m_nDocIndex,
                                              oDocFlag.value,
                                              (short) 1,
                                             UserId,
                                             (short) 1,
                                           LockBy,
                                          ProcId,
                                          oSQLStat);
    	if (oSQLStat.value != 0)
        {
            CPISGeneral.ErrorLog(2 , oSQLStat.value , "ReplicateDocument/NGOISFinaliseDoc" , oSQLStat.errorMsg);
            CPISGeneral.deleteFile(WorkFile);
            throw CImageServer.oExcep;
        }
    }
    catch(JtsException Excep)
    {
	      int JtsCode = Excep.getErrorCode();
        CPISGeneral.ErrorLog(5 , JtsCode , "ReplicateDocument/NGOISFinaliseDoc" , Excep.errorMsg);
        CPISGeneral.deleteFile(WorkFile);
        throw CImageServer.oExcep;
    }
    CPISGeneral.deleteFile(WorkFile);
}

public static void AddDocument_MT(JtsConnection JtsCon,
								  String JtsAddress,
								  short PortId,
								  String cabinetName,
								  short VolumeId,
								  String FileName,
								  JPDBRecoverDocData oDocDBData,
								  String UserIndex,
								  JPISIsIndex NewIsIndex)
									throws JPISException {
    int count = 0;
    for(count = 0; count < NO_OF_RETRYS; count++)    {

        try {
            AddDocument1_MT(JtsCon,JtsAddress,PortId,cabinetName,VolumeId,FileName,oDocDBData,UserIndex,NewIsIndex);

        }
        catch (JPISException Excep) {

            // Error -10156 is retried until the last attempt.
            if (Excep.m_nError == -10156 && count < (NO_OF_RETRYS - 1)) {
			    if (CImageServer.DebugLog.isDebugEnabled()){
                    CImageServer.DebugLog.debug("AddDocument_MT = Error " +
                                        Excep.m_nError +
                                        " in AddDocument1_MT retrying...:\r\n\t" +
                                        "<VolumeId>" + VolumeId + "</VolumeId> " +
                                        "<FileName>" + FileName + "</FileName> " +
                                        "<NoOfAttemptsSoFar>" + (count + 1) + "</NoOfAttemptsSoFar>");
			    }
                continue;
            }
            CPISGeneral.ErrorLog_MT(3,
                                     Excep.m_nError,
                                     "AddDocument_MT",
                                     Excep.m_strMsg,
                                     false,
                                     null,
                                     Excep);
		if (CImageServer.DebugLog.isDebugEnabled()){
			CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:\r\n\t"+
			                            "<VolumeId>"+ VolumeId + "</VolumeId> "+
		                                "<FileName>"+ FileName + "</FileName> "+
										"<ErrorCode>"+Excep.m_nError+"</ErrorCode>");
		}
		throw Excep;
		}
        break;
    }
}

/**
 * This class implements MT Enabled Document Transaction.
 *
 */
 
	// Timestamps of the stages of a document addition

	public static void AddDocument_MT(String ISProviderURL,
	                                  String ISJndiContextFactory,
	                                  String ISLookupBean,
	                                  String cabinetName,
	                                  short VolumeId,
	                                  String FileName,
	                                  JPDBRecoverDocData oDocDBData,
	                                  String UserIndex,
	                                  JPISIsIndex NewIsIndex)
	throws JPISException
	{
		int		NoOfAttempts = 0;
		while (NoOfAttempts < NO_OF_RETRYS)
		{
			try
			{
				AddDocument1_MT(ISProviderURL, ISJndiContextFactory, ISLookupBean, cabinetName, VolumeId, FileName, oDocDBData, UserIndex, NewIsIndex);
				return;
			}
			catch (JPISException Excep)
			{
				// -10156 is retried until the last attempt
				if (Excep.m_nError == -10156 && NoOfAttempts < NO_OF_RETRYS - 1)
				{
					if(CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:\r\n\t<VolumeId>" +
						                            VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <NoOfAttemptsSoFar>" + (NoOfAttempts + 1) + "</NoOfAttemptsSoFar>");
					NoOfAttempts++;
					continue;
				}
				CPISGeneral.ErrorLog_MT (3, Excep.m_nError, "AddDocument_MT", Excep.m_strMsg, false, null, Excep);
				if(CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:\r\n\t<VolumeId>" +
					                            VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + Excep.m_nError + "</ErrorCode>");
				throw Excep;
			}
		}
	}


	public static void AddDocument1_MT(JtsConnection JtsCon,
	                                   String JtsAddress,
	                                   short PortId,
	                                   String cabinetName,
	                                   short VolumeId,
	                                   String FileName,
	                                   JPDBRecoverDocData oDocDBData,
	                                   String UserIndex,
	                                   JPISIsIndex NewIsIndex)
	throws JPISException
	{

    time1 = System.currentTimeMillis();

    if(CImageServer.DebugLog.isDebugEnabled())
      CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>" +
  							           VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

  	int                  vSize                = 0;
	  int                  lVolBlockId          = -1;
	  Vector               vSiteList            = new Vector();
	  Vector               vVolReplicas         = new Vector();
	  JtsImgSrvr           JtsIsrvr            = null;
	  boolean              JtsCloseConFlag      = false;
	  String               message              = null;
	  Hashtable            VolumeSitesLocal     = new Hashtable();
	  String               ISEncoding           = CImageServer.ISEncoding;

		try
		{
			//Check for invalid Socket Handle & Connection Params
			if ((JtsCon == null) && (JtsAddress == null))
			{
  			CPISGeneral.ErrorLog_MT(3,
                        			-6001,
                        			"AddDocument_MT",
                        			"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                        			false,
                        			null
                              );
 
				message = "AddDocument_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException (-6001, message);
			}
	
			//Check for invalid Port ID
			if (PortId < 0 || PortId > 65535)
			{
				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid PortId specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid PortId : "+ PortId+" specified.";
				throw new JPISException (-6001, message);
			}

			//Check for invalid CabinetName
			if (cabinetName == null)   
			{
				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid cabinet name specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid Cabinet Name : "+ cabinetName+" specified.";
				throw new JPISException (-6001, message);
			}

			//Check for invalid Volume ID
			if (VolumeId == 0 || VolumeId < 0)   
			{

				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid VolumeId specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid Volume ID : "+ VolumeId +" specified.";
				throw new JPISException (-6001, message);
			}

 			if (UserIndex == null)   
 				UserIndex = new String("");
 
			// Check for invalid Filename
			if (FileName == null)   
			{

				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid Filename specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid File Name : "+ FileName +" specified.";
				throw new JPISException (-6001, message);
			}

			//Check for invalid NewISIndex
			if (NewIsIndex == null)
			{
 
				CPISGeneral.ErrorLog_MT(3,
                                			-6001,
                                			"AddDocument_MT",
                                			"Invalid Output Parameter For NewIsIndex:NULL specified.",
                                			false,
                                			null
                              		);
 
				message = "AddDocument_MT : Invalid Output Parameter For NewIsIndex : "+ NewIsIndex +" specified.";
				throw new JPISException (-6001, message);
			}

		
		    if(CImageServer.DebugLog.isDebugEnabled())
		      CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:\r\n\t<VolumeId>" +
		  						           VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

			//Check for valid Filepath
			// ---- Read the Source File Length ----
			int	  DocSize;

			try
			{
				File hFile = new File(FileName);
				boolean fileFlag = hFile.isFile();
				if(!fileFlag)
				{
       			CPISGeneral.ErrorLog_MT(4,
                        			-6004,
                        			"AddDocument_MT",
                        			"Specified file " +FileName+ " not found." ,
                        			false,
                        			null
                              		);
 
					message = "AddDocument_MT : Specified File : "+FileName+" not found." ;
					throw new JPISException (-6004, message);
				}
				DocSize = (int) hFile.length();
				if(DocSize == 0)
				{
       			CPISGeneral.ErrorLog_MT(4,
                            			-7000,
					                          "AddDocument_MT",
				                            "Unable to find the size of source file." +FileName,
                            			false,
                            			null
                              		);

					message = "AddDocument_MT : Unable to find the size of source file : " + FileName;
					throw new JPISException ( -7000, message);
				}
			}
			catch (NullPointerException Excep)
			{
				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"FileName cannot be NULL.",
                        				false,
                        				null,Excep
                              		);
 
				message = "AddDocument_MT : FileName cannot be NULL.";
				throw new JPISException ( -6001, message );
			}
			catch (SecurityException Excep)
			{
				String Message = Excep.getMessage();

       			CPISGeneral.ErrorLog_MT(4,
                                			-7000,
                                			"AddDocument_MT",
                                			Message,
                                			false,
                                			null,Excep
                              		);

				message = "AddDocument_MT : " + Message;
				throw new JPISException(-7000, message);
			}

      time2 = System.currentTimeMillis();

      if(CImageServer.DebugLog.isDebugEnabled())
        CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>" +
                       VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");


if (CImageServer.IsJNDI) {


             try {

			            JtsIsrvr= new JtsImgSrvr(ISEncoding);

                JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
			    JtsCloseConFlag = true;

             } catch (JtsException JtsExcep) {

                JtsIsrvr = null;           //to indicate connection not established

                int JtsCode = JtsExcep.getErrorCode();

                if(CImageServer.DebugLog.isDebugEnabled())
                  CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(IsJNDI) failed:\r\n\t<VolumeId>" +
                                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");

                CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT", JtsExcep.errorMsg, false, null, JtsExcep);

                
                message = "AddDocument_MT : " + JtsExcep.errorMsg ;
                throw new JPISException(JtsCode, message);

            }

} else {

			if (JtsCon == null)
			{
				try
       			     	{

			           JtsIsrvr= new JtsImgSrvr(ISEncoding);

                     JtsIsrvr.NGOConnectToServer(JtsAddress,PortId,0); //Connect set to true only if new connection established.
			      		     JtsCloseConFlag = true;
       			     	}
				catch (JtsException JtsExcep)
				{


                                    JtsIsrvr = null;           //to indicate connection not established

                                    int JtsCode = JtsExcep.getErrorCode();
					
					if(CImageServer.DebugLog.isDebugEnabled())
					  CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>" +
					   							 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");

           				CPISGeneral.ErrorLog_MT(
                              		5,
                                                JtsCode,
                             			"AddDocument_MT",
                                 		JtsExcep.errorMsg,
                                 		false,
                                 		null,
							                    JtsExcep
                                 		);
 
					message = "AddDocument_MT : " + JtsExcep.errorMsg ;
					throw new JPISException(JtsCode, message);
				}
			}
			else // JtsCon is the Jts Connection handle
			{
				
         			JtsIsrvr= new JtsImgSrvr(JtsCon, ISEncoding);
			}

} //of else (!IsJNDI)

			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

			//Declaration of receiving Parameters for JTS
			JPISRecoverVolBlock	oBlockRecInfo  = new JPISRecoverVolBlock();	
			JPISRecoverDoc		oDocRecInfo    = new JPISRecoverDoc();
			JPDBInteger		      oSQLStat;
			JPDBInteger		      oDocIndex;
			JPDBInteger		      oVolBlockId;
			JPDBString		      oVolBlockPath;
			JPDBInteger		      oDocOffset;
			JPDBString		      oVolumeName;
			JPDBShort	      	oVolBlockSize;
			JPDBChar		        oReplicateType;
			JPDBShort	      	oHomeSite;
			JPDBString		      oHomeAdd;
			JPDBShort     		  oHomePort;


      oSQLStat      = new JPDBInteger();
      oDocIndex     = new JPDBInteger();
      oVolBlockId   = new JPDBInteger();
      oVolBlockPath = new JPDBString();
      oDocOffset    = new JPDBInteger();
      oVolumeName   = new JPDBString();
      oVolBlockSize = new JPDBShort();
      oReplicateType= new JPDBChar();
      oHomeSite     = new JPDBShort();
      oHomeAdd      = new JPDBString();
      oHomePort     = new JPDBShort();

      time3 = System.currentTimeMillis();

      try // Jts Try
      {
		    JtsIsrvr.NGOISAddDocument(cabinetName,
                                VolumeId,
                                DocSize,
                                UserIndex,
                                oDocIndex,
                                oVolBlockId,
                                oVolBlockPath,
                                oDocOffset,
                                oVolumeName,
                                oVolBlockSize,
                                oReplicateType,
                                oHomeSite,
                                oHomeAdd,
                                oHomePort,
                                oSQLStat
                               );
        if((oSQLStat.value != 0) && (oSQLStat.value != 60040))
        {
			    if(CImageServer.DebugLog.isDebugEnabled())
				    CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <SQLStat>" + oSQLStat.value + "</SQLStat>");

					CPISGeneral.ErrorLog_MT(
                        			2,
                              oSQLStat.value,
                              "AddDocument_MT/NGOISAddDocument",
                              oSQLStat.errorMsg,
                              false,
                              null
                              );

					if(JtsCloseConFlag)
						JtsIsrvr.NGOCloseConnection();

					message = "AddDocument_MT/NGOISAddDocument : " + oSQLStat.errorMsg ;
					throw new JPISException(oSQLStat.value, message);
				}
			}
			catch (JtsException Excep) // Jts Catch
			{
				int JtsCode = Excep.getErrorCode();

				if(CImageServer.DebugLog.isDebugEnabled())
				  CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>" +
																 VolumeId + "</VolumeId> <FileName>" + FileName +
																 "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");

		 		CPISGeneral.ErrorLog_MT(
                              5,
                              JtsCode,
                              "AddDocument_MT/NGOISAddDocument",
                              Excep.errorMsg,
                              false,
                              null,
						                  Excep
                              ) ;
 
				message = "AddDocument_MT/NGOISAddDocument : " + Excep.errorMsg ;

				if(JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();

				throw new JPISException(JtsCode, message);
			}
        
	
      time4 = System.currentTimeMillis();

      if(CImageServer.DebugLog.isDebugEnabled())
		    CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>" +
                                                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <DocOffset>" +
                                                 oDocOffset.value + "</DocOffset> <DocIndex>" + oDocIndex.value + "</DocIndex> <VolBlockId>" + oVolBlockId.value + "</VolBlockId>");

			lVolBlockId = oVolBlockId.value ; 
            
      String Version = "4.0";

      //Creating and Deleting VolBlock through SMS or locally on the basis of SMS Connection parameters
      if(oSQLStat.value == 60040)   // need to create VolumeBlock
      {
	    	if(CImageServer.DebugLog.isDebugEnabled())
          CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>" +
		    		             VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

        do
        {
          oBlockRecInfo.m_sHomeSite       = oHomeSite.value ;          
          oBlockRecInfo.m_strDefVolumePath= oVolBlockPath.value ;
          oBlockRecInfo.m_strVolumeName   = oVolumeName.value;       //Volume Name
          oBlockRecInfo.m_sVolBlockSize  = oVolBlockSize.value;
          oBlockRecInfo.m_cReplicateType  = oReplicateType.value;
          oBlockRecInfo.m_strVolBlockPath = oVolBlockPath.value ;

          boolean	BError = false;
          short	Port = 0;
          String tempstr1 = "";
          String tempstr2 = "";

		    try
			  {


			      // Checking for SMS connection parameters
			      tempstr1 = CImageServer.readIniForSMS("SMSIp", oHomeSite.value, cabinetName);
			      tempstr2 = CImageServer.readIniForSMS("SMSPort", oHomeSite.value, cabinetName);

			      try
			      {
			     	  Port = Short.parseShort(tempstr2);
			      }
			      catch ( NumberFormatException e )
			      {
				      BError = true;
			      }

	          if(CImageServer.DebugLog.isDebugEnabled())
						  CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>" +
								                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>" );

			      if(!((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || ( BError == true) ) )
			      {
					    CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + Port + ":");
        			CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId, 
						           											          oHomeSite.value,
						           											          oBlockRecInfo,
						           											          tempstr1,
						           											          Port,
						           											          oVolBlockId.value,
                                                        Version
				                                							 );
				      }
				      else // Connect Locally
				      {
				          CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId, 
						           											              oHomeSite.value,
						           											              oBlockRecInfo,
						           											              oHomeAdd.value,  //Home Site Address
						           											              oHomePort.value,	//Home Site PortId
						           											              oVolBlockId.value,
                                                            Version
				                                				     );
				      }

          	  if(CImageServer.DebugLog.isDebugEnabled())
						  CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>" +
								  		                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <VolBlockId>" + oVolBlockId.value + "</VolBlockId>");

        }
	      catch (JPISException ISExcep)
			  {
		      if(CImageServer.DebugLog.isDebugEnabled())
					  CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");

			      if(JtsCloseConFlag)
				      JtsIsrvr.NGOCloseConnection();

			      throw ISExcep;
		    }


        lVolBlockId = oVolBlockId.value ; 
              // a fresh oVolBlockId receives the next VolBlockId, the received one is passed on as lVolBlockId
              oVolBlockId = new JPDBInteger();



		    //Revised JTS for VolBlock Creation and document addition in the DB
		    try
		    {
		       	  JtsIsrvr.NGOISAddDocWithVolBlockCreation(cabinetName,
							 VolumeId,
							 DocSize,
							 UserIndex,
							 lVolBlockId,
							 oDocIndex,
                             oVolBlockId,
							 oVolBlockPath,
							 oDocOffset,
                             oVolumeName,
							 oVolBlockSize,
							 oReplicateType,
							 oHomeSite,
							 oHomeAdd,
							 oHomePort,
							 oSQLStat
							 );	


			      if((oSQLStat.value != 0) && (oSQLStat.value != 60040))
		      	{
					    CPISGeneral.ErrorLog_MT(
                        2,
                        oSQLStat.value,
                        "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
                        oSQLStat.errorMsg,
                        false,
                        null
					      );


					    if(CImageServer.DebugLog.isDebugEnabled())
					      CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <SQLStat>" + oSQLStat.value + "</SQLStat>");
				   
					    if(JtsCloseConFlag)
						    JtsIsrvr.NGOCloseConnection();

					    message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + oSQLStat.errorMsg ;
					    throw new JPISException(oSQLStat.value, message);

				      }
		    }
		    catch (JtsException Excep) 
		    {

			      int JtsCode = Excep.getErrorCode();

			      CPISGeneral.ErrorLog_MT(
						               5,
						               JtsCode,
						               "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
						               Excep.errorMsg,
						               false,
						               null,
						               Excep
					                 );


			      if(CImageServer.DebugLog.isDebugEnabled())
					    CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"+
							                VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");


			      //Call Method for Volume Block Deletion
			      try
			      {


				        if(!((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || ( BError == true) ) )
				        {
					           CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + Port + ":");
        				     CPISIOInterface.ISDeleteVolBlock_MT(VolumeId,
		           										               oHomeSite.value,
                                                       lVolBlockId,
		           										               oVolBlockPath.value,
		           										               tempstr1,	
		           										               Port,
						           							           	   (short) -1,
							                                   (short) -1,
                                                       Version
		           										            );
                     
				        }
				        else // Connect Locally
				        {

					           CPISIOInterface.ISDeleteVolBlock_MT(VolumeId,
		           										               oHomeSite.value,
                                                       lVolBlockId,
		           										               oVolBlockPath.value,
		           										               oHomeAdd.value,  
		           										               oHomePort.value,	
						           							           	   (short) -1,
							                                   (short) -1,
                                                       Version
		           										            );
 			  	     }
        	}

            		   
        	catch (JPISException ISExcep)
			    {
        			CPISGeneral.ErrorLog_MT(
                                1,
						                    ISExcep.m_nError,
                                "AddDocument_MT/DeleteVolume_MT",
   		                          "ISDeleteVolBlock failed for VolBlockId = "+lVolBlockId+" "+ISExcep.m_strMsg,
		                          	false,
		                          	null,ISExcep
		                          );
  			  }
	
 			      message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + Excep.errorMsg ;
 			     
 			      if(JtsCloseConFlag)
				      JtsIsrvr.NGOCloseConnection();
				   
			        throw new JPISException(JtsCode, message);
		    }
		
		    if(CImageServer.DebugLog.isDebugEnabled())
			      CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>" +
				  	                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");
      }while(oSQLStat.value == 60040); // VolBlock Full Error
		}
      
		oDocRecInfo.m_nDocIndex        = oDocIndex.value;
    oDocRecInfo.m_nDocSize         = DocSize;
		
		//Call Static method for document addition
		try
		{
			boolean	BError = false;
			short		Port = 0;
			String tempstr1;
			String tempstr2;
			
			// Checking for SMS connection parameters
      tempstr1 = CImageServer.readIniForSMS("SMSIp", oHomeSite.value, cabinetName);
      tempstr2 = CImageServer.readIniForSMS("SMSPort", oHomeSite.value, cabinetName);

      try
      {
     	   Port = Short.parseShort(tempstr2);
      }
      catch ( NumberFormatException e )
      {
 	        BError = true;
      }

			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>" +
						                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

			time5 = System.currentTimeMillis();

			if(!((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || ( BError == true) ) )
			{
			  CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + Port + ":");
     	  CPISIOInterface.ISAddDoc_MT(VolumeId,
             										  oHomeSite.value,
             										  lVolBlockId,
             										  oVolBlockPath.value,
             										  oDocRecInfo,
             										  oDocDBData,
             										  FileName,
             										  oDocOffset.value,
             										  tempstr1,	//SMS address
             										  Port,
                                  Version
                                 );
			}
			else
			{
			  	// Connect Locally
	   	  	CPISIOInterface.ISAddDoc_MT(VolumeId,
           										    oHomeSite.value,
           										    lVolBlockId,
           										    oVolBlockPath.value,
           										    oDocRecInfo,
           										    oDocDBData,
           										    FileName,
           										    oDocOffset.value,
           										    oHomeAdd.value,  //Home Site Address
           										    oHomePort.value,	//Home Site PortId
                                  Version
   					                       );
			}

      time6 = System.currentTimeMillis();

			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>" +
				 	                             VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");
		}
		catch (JPISException ISExcep)
		{
			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"
						                          + VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");


			//Call static method for Document deletion from the DB
			try
			{
				JtsIsrvr.NGOISDeleteDoc(cabinetName,
										      		  VolumeId,
										      		  oDocIndex.value,
										      		  oSQLStat
										      		  );
				if(oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog_MT(
                          		2,
                              oSQLStat.value,
                              "AddDocument_MT/NGOISDeleteDoc",
                              oSQLStat.errorMsg,
                              false,
                              null
                              );
				}
			}
			catch (JtsException Excep) 
			{
				int JtsCode = Excep.getErrorCode();

				CPISGeneral.ErrorLog_MT(
                          		5,
                              JtsCode,
                              "AddDocument_MT/NGOISDeleteDoc",
                              Excep.errorMsg,
                              false,
                              null,
                              Excep
                              );

 			}

			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

      throw ISExcep;
		}
		NewIsIndex.m_sVolumeId	= VolumeId;
		NewIsIndex.m_nDocIndex	= oDocIndex.value;

	// Local replication type: no replication to other sites
	if (oReplicateType.value == 'L')
	{
		  endtime = System.currentTimeMillis();


      if(CImageServer.ISPACKTIMELOG)
      {
		  String TimeMessage = "Time taken by file: "+ FileName +" in AddDocument_MT"+"\t\t"+(time2-time1)+"\t"+(time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+(time6-time5) + "\t"+(endtime-time6) + "\tTotal Time : " + (endtime-time1);
			 CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT", TimeMessage, false, null);
      }
		  if(CImageServer.DebugLog.isDebugEnabled())
			  CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>" + VolumeId +
				  	                "</VolumeId> <DocIndex>" + oDocIndex.value + "</DocIndex> <FileName>" + FileName + "</FileName>");

		  if(JtsCloseConFlag)
			  JtsIsrvr.NGOCloseConnection();

		  return;
	}

	try
	{
		JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, vVolReplicas, oSQLStat);

		if(oSQLStat.value != 0)
		{
		  	if(CImageServer.DebugLog.isDebugEnabled())
		  		CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>" +
								       VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + oSQLStat.value + "</ErrorCode>");

			CPISGeneral.ErrorLog_MT(
                          2,
                          oSQLStat.value,
                          "AddDocument_MT/NGOISGetSitesForAllVolumes",
                          oSQLStat.errorMsg,
                          false,
                          null
                          );

			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

  		throw new JPISException(oSQLStat.value, oSQLStat.errorMsg);

		}
	}
	catch (JtsException Excep)
	{
		int JtsCode = Excep.getErrorCode();

		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>" +
				  VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>") ;

		CPISGeneral.ErrorLog_MT(
                          5,
                          JtsCode,
                          "AddDocument_MT/NGOISGetSitesForAllVolumes",
                          Excep.errorMsg,
                          false,
                          null,Excep
                          );

		message = "AddDocument_MT/NGOISGetSitesForAllVolumes : " + Excep.errorMsg ;

		if(JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();

		throw new JPISException(JtsCode, message);
	}

	if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>" +
		  		                VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

	// Performing replication
	CPISGeneral.PrepareSitesForVolume (vVolReplicas ,VolumeSitesLocal);
 

	// Create the site array to be used for Replication
	// Getting the Site List for this Volume
	vSiteList = (Vector) VolumeSitesLocal.get(new Short (VolumeId));

	if(vSiteList != null)
	{
		vSize = vSiteList.size();
		if (vSize == 0)
		{
			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

			return;
		}

    int i;
    JPDBISSite[] oSiteList = new JPDBISSite[vSize];

    if (vSiteList != null)
    {
      vSize = vSiteList.size();
      oSiteList = new JPDBISSite[vSize];
      vSiteList.copyInto (oSiteList);
	  }

	  JPISDocRepStat[] oRepStatList  = new JPISDocRepStat[vSize];


			for (i=0; i<vSize; i++)
			{
				oRepStatList[i]				       = new JPISDocRepStat ();
				oRepStatList[i].m_sSiteId	   = oSiteList[i].m_nId;
				oRepStatList[i].m_bDocStatus = false;
			}

		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>" +
  								     VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

		new CPISReplication( JtsIsrvr,
                         cabinetName,
                         VolumeId,
  								       oDocIndex.value,
  								       DocSize,
									 oHomeSite.value,
					                 UserIndex,
                         oDocRecInfo,
                         oDocDBData,
  								       FileName,
                         null,
  								       1
  								    ); 
		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>" +
					                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

    JPISBoolean Error1 = new JPISBoolean(false);
			

		for (i = 0; i < vSize; i++)
		{
		    // Replication to each site is performed Asynchronously
		    CPISReplication replicas = new CPISReplication(  JtsIsrvr,
      					 oRepStatList[i].m_sSiteId,
      					 oSiteList[i].m_strPath,
                                         oSiteList[i].m_nPortId,
                                         Error1
      					 																					         );

	      // Starting the thread which will perform replication to the specified site
	      replicas.start();
		}

      	if(CImageServer.DebugLog.isDebugEnabled())
      		CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>" +
		  							           VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

 
		// Wait for the replication to complete
		for (;;) 
		{
			if (CPISReplication.replicationGroup.activeCount() == 0)
			{
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();

				if (Error1.getValue())
				{
					JPISException excp = new JPISException(-6025, "Error in document addition");
     				if(CImageServer.DebugLog.isDebugEnabled())
    	     			CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>" +	VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <Error>" + Error1.getValue() + "</Error>");

			      	CPISGeneral.ErrorLog_MT(3, -6025, "AddDocument_MT", "Error in document addition", false, null);

             if (JtsCloseConFlag)
                JtsIsrvr.NGOCloseConnection();

					throw excp;
				}
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();

				if(CImageServer.DebugLog.isDebugEnabled())
				  CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>" +
						                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

				return;
			}

			try
			{
			    Thread.sleep(1000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}//end for
	}
	else
	{
		if(JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();
		return;
	}


		}
    	catch (Exception e)
    	{
    		int JtsCode = -1000;
    		CPISGeneral.ErrorLog_MT ( -1000, JtsCode,  "AddDocument_MT/Exception", e.getMessage(), false, null, e ) ;
    		message = "AddDocument_MT/Exception : " + e.getMessage() ;
 
			if(JtsCloseConFlag)
         JtsIsrvr.NGOCloseConnection();

     	throw new JPISException(JtsCode, message);
    	}
    
		catch (Error er)
    	{
    		int JtsCode = -1000;
    		CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "AddDocument_MT/Error", er.getMessage(), false, null, er);
    		message = "AddDocument_MT/Error : " + er.getMessage() ;
 
			if(JtsCloseConFlag)
       			JtsIsrvr.NGOCloseConnection();

     		throw new JPISException(JtsCode, message);
    	}
  }
	

/**
 * This is the document transaction class.
 * It is the interface to the document transaction functions.
 */
	
public static void AddDocument1_MT(String ISProviderURL,
                               String ISJndiContextFactory,
                               String ISLookupBean,
                               String cabinetName,
                               short VolumeId,
                               String FileName,
                               JPDBRecoverDocData oDocDBData,
                               String UserIndex,
                               JPISIsIndex NewIsIndex)
                               throws JPISException
{
	time1 = System.currentTimeMillis();
	if (CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>"+
			VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
	int vSize = 0;
	int lVolBlockId = -1;
	Vector vSiteList      = new Vector();  // Sites containing the volume
	Vector vVolReplicas	  = new Vector();    // Site entries of all volumes of the cabinet
	JtsImgSrvr JtsIsrvr   = null; // JTS Object
	boolean JtsCloseConFlag = false;
	String message = null;
	
	Hashtable VolumeSitesLocal = new Hashtable();		//Hashtable used to get the list of sites to be replicated to for a volume.
	String ISEncoding = CImageServer.ISEncoding;
	try {
		if ( cabinetName == null )
	    {
			CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid cabinet name specified.",false, null);
		    message = new StringBuffer().append("AddDocument_MT : Invalid Cabinet Name : ").append(cabinetName).append(" specified.").toString();
			throw(new JPISException(-6001, message));                       
	    }

		if ( VolumeId <= 0 )
	    {
		    CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid VolumeId specified.",false, null);
		    message = new StringBuffer().append("AddDocument_MT : Invalid Volume ID : ").append(VolumeId).append(" specified.").toString();
		    throw(new JPISException(-6001, message));                       
	    }

		if (UserIndex == null)
			UserIndex = new String("");
		if (FileName == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid Filename specified.", false, null);
			message = new StringBuffer().append("AddDocument_MT : Invalid File Name : ").append(FileName).append(" specified.").toString();
			throw(new JPISException(-6001, message)); 
		}
	    if ( NewIsIndex == null )
	    {
			CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid Output Parameter For NewIsIndex:NULL specified.",false, null);
		    message = new StringBuffer().append("AddDocument_MT : Invalid Output Parameter For NewIsIndex : ").append(NewIsIndex).append(" specified.").toString();
		    throw(new JPISException(-6001, message));                       
	    }

	    int DocSize = 0;  // Size of the document
	
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");

		try
		{
			File hFile = new File(FileName);
		    boolean fileFlag = hFile.isFile();
			if(!fileFlag)
			{
			    CPISGeneral.ErrorLog_MT(4,-6004,"AddDocument_MT","Specified file " + FileName + " not found.",false, null);
			    message = new StringBuffer().append("AddDocument_MT : Specified File : ").append(FileName).append(" not found.").toString();
			    throw(new JPISException(-6004, message));
			}

			DocSize = (int) hFile.length();
			if ( DocSize == 0 )
		    {
			    CPISGeneral.ErrorLog_MT(4,-7000,"AddDocument_MT","Unable to find the size of source file." + FileName,false, null);
			    message = new StringBuffer().append("AddDocument_MT : Unable to find the size of source file : ").append(FileName).toString();
				throw(new JPISException(-7000, message));                       
		    }
		}
		catch (NullPointerException Excep)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","FileName cannot be NULL.",false, null,Excep);
			message = "AddDocument_MT : FileName cannot be NULL.";
			throw(new JPISException(-6001, message));
		}
		catch (SecurityException Excep)
		{
			String Message = Excep.getMessage();
			CPISGeneral.ErrorLog_MT(4,-7000,"AddDocument_MT",Message,false,null,Excep);
			message = new StringBuffer().append("AddDocument_MT : ").append(Message).toString();
			throw(new JPISException(-7000, message));
		}
	
		// Open connection with the JTS                  
		time2 = System.currentTimeMillis();
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
	
		JtsConnection.clientServiceHandlerHome = null;
	    try
        {
		    JtsIsrvr = new JtsImgSrvr(ISEncoding);   
            JtsIsrvr.NGOConnectToServer(ISProviderURL,ISJndiContextFactory,ISLookupBean);
            JtsCloseConFlag = true;
        }
        catch (JtsException JtsExcep)
        {
			JtsIsrvr = null;
        	int JtsCode = JtsExcep.getErrorCode();
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <JtsCode>"+JtsCode+"</JtsCode>");
        	CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT",JtsExcep.errorMsg,false, null,JtsExcep);
		    message = new StringBuffer().append("AddDocument_MT : ").append(JtsExcep.errorMsg).toString();
        	throw(new JPISException(JtsCode,message));
        } 
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");

		JPISRecoverVolBlock oBlockRecInfo = new JPISRecoverVolBlock();
		JPISRecoverDoc oDocRecInfo = new JPISRecoverDoc();
		JPDBInteger oSQLStat           = new JPDBInteger();
		JPDBInteger oDocIndex          = new JPDBInteger();
		JPDBInteger oVolBlockId        = new JPDBInteger();
		JPDBString oVolBlockPath       = new JPDBString();
		JPDBInteger oDocOffset         = new JPDBInteger();
		JPDBString oVolumeName         = new JPDBString();
		JPDBShort oVolBlockSize        = new JPDBShort();
		JPDBChar oReplicateType        = new JPDBChar();
		JPDBShort oHomeSite            = new JPDBShort();
		JPDBString oHomeAdd            = new JPDBString();
		JPDBShort oHomePort            = new JPDBShort();
		time3 = System.currentTimeMillis();
		try
		{
	        JtsIsrvr.NGOISAddDocument(cabinetName,
							 VolumeId,  
							 DocSize,  
							 UserIndex,
							 oDocIndex,
							 oVolBlockId,
							 oVolBlockPath,
							 oDocOffset,
							 oVolumeName,
							 oVolBlockSize,
							 oReplicateType,
							 oHomeSite,
							 oHomeAdd,
							 oHomePort,
							 oSQLStat);
			if(oSQLStat.value != 0
				&& oSQLStat.value != 60040)
			{
				CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT/NGOISAddDocument",oSQLStat.errorMsg,false,null);
				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"+
						VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <SQLStat>"+oSQLStat.value+"</SQLStat>");
				if ( JtsCloseConFlag )
					JtsIsrvr.NGOCloseConnection();
				message = new StringBuffer().append("AddDocument_MT/NGOISAddDocument : ").append(oSQLStat.errorMsg).toString();
				throw(new JPISException(oSQLStat.value,message));
			}
		}
		catch(JtsException Excep)
		{
			int JtsCode = Excep.getErrorCode();
			CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT/NGOISAddDocument",Excep.errorMsg,false,null,Excep);
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <JtsCode>"+JtsCode+"</JtsCode>");
			message = new StringBuffer().append("AddDocument_MT/NGOISAddDocument : ").append(Excep.errorMsg).toString();
			if ( JtsCloseConFlag )
				JtsIsrvr.NGOCloseConnection();
			throw(new JPISException(JtsCode,message));                       
		}
		
		time4 = System.currentTimeMillis();
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <DocOffset>"+
				oDocOffset.value+"</DocOffset> <DocIndex>"+
				oDocIndex.value+"</DocIndex> <VolBlockId>"+oVolBlockId.value+"</VolBlockId>");
		
		lVolBlockId = oVolBlockId.value;	// Set the Volume Block Id even when there is no error.

		String Version = "4.0";
		if ( oSQLStat.value == 60040 )	// A new volume block has to be created
		{
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
			// Create volume blocks until the document has been added
			while (true)
			{
				// set the recovery info
				oBlockRecInfo.m_sHomeSite       = oHomeSite.value;
				oBlockRecInfo.m_strDefVolumePath= oVolBlockPath.value;
				oBlockRecInfo.m_strVolumeName   = oVolumeName.value;
				oBlockRecInfo.m_sVolBlockSize   = oVolBlockSize.value;
				oBlockRecInfo.m_cReplicateType  = oReplicateType.value;
				oBlockRecInfo.m_strVolBlockPath = oVolBlockPath.value;
				// Create the intermediate Volblock
				boolean BError = false;
				// Connect to the configured SMS IP and port when they are set
				short port = 0;
				String tempstr1 = "";
				String tempstr2 = "";
				try		
				{
 					tempstr1 = CImageServer.readIniForSMS("SMSIp",oHomeSite.value,cabinetName);
					tempstr2 = CImageServer.readIniForSMS("SMSPort",oHomeSite.value,cabinetName);
					try
					{
						port = Short.parseShort(tempstr2);
					} 
					catch (NumberFormatException e)
					{
						BError = true;
					}
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"+
							VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
					if(tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError)
						CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId,oHomeSite.value,oBlockRecInfo,oHomeAdd.value,oHomePort.value,oVolBlockId.value,Version);	
					else
					{	
						CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
						CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId,oHomeSite.value,oBlockRecInfo,tempstr1,port,oVolBlockId.value,Version);	
					}
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"+
							VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <VolBlockId>"+oVolBlockId.value+"</VolBlockId>");
				}
				catch (JPISException ISExcep)
				{
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>"+
							VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <ErrorCode>"+ISExcep.m_nError+"</ErrorCode>");
					if (JtsCloseConFlag)
						JtsIsrvr.NGOCloseConnection();
					throw(ISExcep);
				}
				lVolBlockId = oVolBlockId.value ;
				// Create the Volume block in JTS
				oVolBlockId = new JPDBInteger();
				try
				{
					JtsIsrvr.NGOISAddDocWithVolBlockCreation(cabinetName,
														VolumeId,
														DocSize,
														UserIndex,
														lVolBlockId,
														oDocIndex,
														oVolBlockId,
														oVolBlockPath,
														oDocOffset,
														oVolumeName,
														oVolBlockSize,
														oReplicateType,
														oHomeSite,
														oHomeAdd,
														oHomePort,
														oSQLStat);
					if(oSQLStat.value != 0
						&& oSQLStat.value != 60040)
					{
						CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT/NGOISAddDocWithVolBlockCreation",oSQLStat.errorMsg,false,null);
						if (CImageServer.DebugLog.isDebugEnabled())
							CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>"+
								VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <SQLStat>"+oSQLStat.value+"</SQLStat>");
						if ( JtsCloseConFlag )
							JtsIsrvr.NGOCloseConnection();
						message = new StringBuffer().append("AddDocument_MT/NGOISAddDocWithVolBlockCreation : ").append(oSQLStat.errorMsg).toString();
						throw (new JPISException(oSQLStat.value,message));
					}
				}
				catch (JtsException Excep)
				{
					int JtsCode = Excep.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT/NGOISAddDocWithVolBlockCreation",Excep.errorMsg,false,null,Excep);
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"+
							VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <JtsCode>"+JtsCode+"</JtsCode>");
					// Delete the already created Volume Block
					try
					{
				        if(tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError)
							CPISIOInterface.ISDeleteVolBlock_MT(VolumeId,oHomeSite.value,lVolBlockId,oVolBlockPath.value,oHomeAdd.value,oHomePort.value,(short)-1,(short)-1,Version);
						else
						{
							CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
							CPISIOInterface.ISDeleteVolBlock_MT(VolumeId,oHomeSite.value,lVolBlockId,oVolBlockPath.value,tempstr1,port,(short)-1,(short)-1,Version);
						}
					}	
					catch (JPISException ISExcep)
					{
						CPISGeneral.ErrorLog_MT(1, ISExcep.m_nError, 
							"AddDocument_MT/DeleteVolume_MT",
							new StringBuffer().append("ISDeleteVolBlock failed for VolBlockId = ").
								append(lVolBlockId).append(" ").
								append(ISExcep.m_strMsg).toString(),
							false,null,ISExcep);
					}
					message = new StringBuffer().append("AddDocument_MT/NGOISAddDocWithVolBlockCreation : ").append(Excep.errorMsg).toString();
					if ( JtsCloseConFlag )
						JtsIsrvr.NGOCloseConnection();
					throw(new JPISException(JtsCode,message));                       
				}
				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>"+
						VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
				if (oSQLStat.value != 60040)
					break;
			}
		}
		oDocRecInfo.m_nDocIndex    = oDocIndex.value;
		oDocRecInfo.m_nDocSize     = DocSize;

		// Write the document through the configured SMS IP and port, or the home site address if they are not set
		try
		{
			boolean BError = false;
			short port = 0;
			String tempstr1 = CImageServer.readIniForSMS("SMSIp",oHomeSite.value,cabinetName);
			String tempstr2 = CImageServer.readIniForSMS("SMSPort",oHomeSite.value,cabinetName);
			try 
			{
				port = Short.parseShort(tempstr2);
			} 
			catch (NumberFormatException e)
			{
				BError = true;
			}
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
			time5 = System.currentTimeMillis();
			if(tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError)
				CPISIOInterface.ISAddDoc_MT(VolumeId,oHomeSite.value,lVolBlockId,oVolBlockPath.value,oDocRecInfo,oDocDBData,FileName,oDocOffset.value,oHomeAdd.value,oHomePort.value,Version);
			else
			{	
				CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
				CPISIOInterface.ISAddDoc_MT(VolumeId,oHomeSite.value,lVolBlockId,oVolBlockPath.value,oDocRecInfo,oDocDBData,FileName,oDocOffset.value,tempstr1,port,Version);
			}
			time6 = System.currentTimeMillis();
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
		}
		catch (JPISException ISExcep)
		{
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <ErrorCode>"+ISExcep.m_nError+"</ErrorCode>");

			// Delete the entry from table document
			try
			{
				JtsIsrvr.NGOISDeleteDoc(cabinetName,
								VolumeId,
								oDocIndex.value,
								oSQLStat);
				if (oSQLStat.value != 0)
					CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT/NGOISDeleteDoc",oSQLStat.errorMsg,false,null);
			}
			catch (JtsException Excep)
			{
				int JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT/NGOISDeleteDoc",Excep.errorMsg,false,null,Excep);
			}
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw( ISExcep );
		}
	
		// assign the values for NewIsIndex to return
		NewIsIndex.m_sVolumeId  =  VolumeId;
		NewIsIndex.m_nDocIndex  =  oDocIndex.value;
	
		// if the replication type is 'L' return without replicating
		if ( oReplicateType.value == 'L' )
		{
			// Print the time taken by each step of AddDocument
			endtime = System.currentTimeMillis();
			if (CImageServer.ISPACKTIMELOG)
			{
				String TimeMessage = new StringBuffer().append("Time taken by file: ").append(FileName).append(" in AddDocument_MT").append("\t\t").append(time2-time1).append("\t").append(time3-time2).append("\t").append(time4-time3).append("\t").append(time5-time4).append("\t").append(time6-time5).append("\t").append(endtime-time6).append("\t").append("Total Time : ").append(endtime-time1).toString();
				CPISGeneral.ErrorLog_MT(0,0,"AddDocument_MT",TimeMessage,false,null);
			}
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <DocIndex>"+oDocIndex.value+"</DocIndex> <FileName>"+FileName+"</FileName>");
			
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			return;
		}
	
		try
		{
			JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, vVolReplicas, oSQLStat);
		    if(oSQLStat.value != 0)
		    {
				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"+
						VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <ErrorCode>"+oSQLStat.value+"</ErrorCode>");
			    CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT/NGOISGetSitesForAllVolumes",oSQLStat.errorMsg,false,null);
			    if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
			    throw(new JPISException(oSQLStat.value,oSQLStat.errorMsg));                       
		    }
	    }
		catch (JtsException Excep)
		{
		    int JtsCode = Excep.getErrorCode();
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <JtsCode>"+JtsCode+"</JtsCode>");
		    CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT/NGOISGetSitesForAllVolumes",Excep.errorMsg,false,null,Excep);
			message = new StringBuffer().append("AddDocument_MT/NGOISGetSitesForAllVolumes : ").append(Excep.errorMsg).toString();
			if ( JtsCloseConFlag )
				JtsIsrvr.NGOCloseConnection();
		    throw(new JPISException(JtsCode,message));                       
	    }
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
	
		CPISGeneral.PrepareSitesForVolume(vVolReplicas, VolumeSitesLocal);
		vSiteList = (Vector)VolumeSitesLocal.get(new Short(VolumeId));
		if(vSiteList == null || (vSize = vSiteList.size()) == 0)
	    {
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			return;
		}

		JPDBISSite[] oSiteList = new JPDBISSite[vSize];
		if (vSiteList != null)
		{
			vSize = vSiteList.size();
			oSiteList = new JPDBISSite[vSize];
			vSiteList.copyInto(oSiteList);
		}
	    JPISDocRepStat[] oRepStatList = new JPISDocRepStat [vSize];
		int i = 0;
		for(i=0; i < vSize; i++)
		{
			oRepStatList[i] = new JPISDocRepStat();
			oRepStatList[i].m_sSiteId    = oSiteList[i].m_nId;
		    oRepStatList[i].m_bDocStatus = false; // process not started not yet replicated
		}
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
		new CPISReplication(JtsIsrvr,
						cabinetName, 
						VolumeId,
						oDocIndex.value,
						DocSize,
						oHomeSite.value,
						UserIndex,
						oDocRecInfo,
						oDocDBData,
						FileName,
						null,        // Return Parameter  
						1);   
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
		JPISBoolean Error = new JPISBoolean(false);   // feedback parameter
		for(i=0; i < vSize; i++)
		{  
			CPISReplication replicas = 
				new CPISReplication(JtsIsrvr,
							oRepStatList[i].m_sSiteId, 
							oSiteList[i].m_strPath, 
							oSiteList[i].m_nPortId, 
							Error);  
			replicas.start();
		}
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
		while(CPISReplication.replicationGroup.activeCount() != 0)
		{ 
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if (JtsCloseConFlag)
			JtsIsrvr.NGOCloseConnection();
		// if any error in replication then return error to the client
		if(Error.getValue())
		{
			JPISException  excp = new JPISException(-6025,"Error in document addition");
			CPISGeneral.ErrorLog_MT(3,-6025,"AddDocument_MT","Error in document addition",false, null);
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>"+
					VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <Error>"+Error.getValue()+"</Error>");
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw(excp);
		}
		if (JtsCloseConFlag)
			JtsIsrvr.NGOCloseConnection();
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>"+
				VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName>");
	}
	catch (Exception e)
	{
		int JtsCode = -1000;
		CPISGeneral.ErrorLog_MT(-1000,JtsCode,"AddDocument_MT/Exception",e.getMessage(),false, null, e);
		message = new StringBuffer().append("AddDocument_MT/Exception : ").append(e.getMessage()).toString();
		if ( JtsCloseConFlag )
			JtsIsrvr.NGOCloseConnection();
		throw(new JPISException(JtsCode,message));                       
	}
	catch (Error er)
	{
		int JtsCode = -1000;
		CPISGeneral.ErrorLog_MT(-1000,JtsCode,"AddDocument_MT/Error",er.getMessage(),false, null, er);
		message = new StringBuffer().append("AddDocument_MT/Error : ").append(er.getMessage()).toString();
		if ( JtsCloseConFlag )
			JtsIsrvr.NGOCloseConnection();
		throw(new JPISException(JtsCode,message));                       
	}
}

/** Adds the document held in FileName to the specified volume through
 *  AddDocument1_MT, retrying up to NO_OF_RETRYS times while the error
 *  code is -10156. Any other error is logged and rethrown.
 *
 *  @param 	JtsCon	JTS Connection
 *	@param	cabinetName	cabinet Name.
 *	@param	VolumeId	Image Volume Id.
 *	@param	FileName	Name of the document file.
 *	@param	oDocDBData	DocDBData object which holds document data.
 *	@param	UserIndex
 *	@param	NewIsIndex	of added object containing doc index and volume id.
 *  @exception JPISException
 **/
public static void AddDocument_MT(JtsConnection JtsCon,
								  String JtsAddress,
								  short PortId,
								  String cabinetName,
								  short VolumeId,
								  String FileName,
								  JPDBRecoverDocData oDocDBData,
								  String UserIndex,
                                  JPISIsIndex NewIsIndex,
                                  String tranFlag)
					throws JPISException
{
	int count = 0;
	while(count < NO_OF_RETRYS)
	{
		try
		{
			AddDocument1_MT(JtsCon, JtsAddress, PortId, cabinetName, VolumeId, FileName, oDocDBData, UserIndex, NewIsIndex, tranFlag);
			count = NO_OF_RETRYS;				
		}
		catch (JPISException Excep)
		{
			if((Excep.m_nError == -10156) && (count < NO_OF_RETRYS-1)){
				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <NoOfAttemptsSoFar>"+(count+1)+"</NoOfAttemptsSoFar>");	
				count++;
			}	
			else
			{
				CPISGeneral.ErrorLog_MT(3,Excep.m_nError,"AddDocument_MT",Excep.m_strMsg,false, null, Excep);
				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:\r\n\t<VolumeId>"+
						VolumeId+"</VolumeId> <FileName>"+FileName+"</FileName> <ErrorCode>"+Excep.m_nError+"</ErrorCode>");
				throw Excep;	
			}
		}
	}
}

	public static void AddDocument1_MT(JtsConnection JtsCon, String JtsAddress, short PortId,
			String cabinetName, short VolumeId, String FileName,
			JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex  NewIsIndex,
			String tranFlag)
			throws JPISException   {

		time1 = System.currentTimeMillis();

		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:" +
				"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
				" <FileName>" + FileName + "</FileName>");

		int vSize = 0, DocSize = 0;
		int lVolBlockId = -1;
		Vector vSiteList = new Vector();
		Vector vVolReplicas = new Vector();
		JtsImgSrvr  JtsIsrvr = null;
		boolean JtsCloseConFlag = false;
		String message = null;

		Hashtable VolumeSitesLocal = new Hashtable();
		String ISEncoding = CImageServer.ISEncoding;

	    try {
			if ((JtsCon == null) && (JtsAddress == null)) {
				CPISGeneral.ErrorLog_MT(3,
					-6001,
					"AddDocument_MT",  "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);

				message = "AddDocument_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException(-6001, message);
			}

			if (PortId >= 0 && PortId <= 65535)	{
				;
			}
			else {
				CPISGeneral.ErrorLog_MT(3,
					-6001,
					"AddDocument_MT",  "Invalid PortId specified.", false, null);

				message = "AddDocument_MT : Invalid PortId : " + PortId + " specified.";
				throw new JPISException(-6001, message);
			}
			if (cabinetName == null)	{
				CPISGeneral.ErrorLog_MT(3,
					-6001,
					"AddDocument_MT",  "Invalid cabinet name specified.", false, null);

				message = "AddDocument_MT : Invalid Cabinet Name : " + cabinetName + " specified.";
				throw new JPISException(-6001, message);
			}

			if (VolumeId <= 0)	{
				CPISGeneral.ErrorLog_MT(3,
					-6001,
					"AddDocument_MT",  "Invalid VolumeId specified.", false, null);
				message = "AddDocument_MT : Invalid Volume ID : " + VolumeId + " specified.";
				throw new JPISException(-6001, message);
			}

			if (UserIndex == null)
				UserIndex = new String("");

			if (FileName == null)	{
				CPISGeneral.ErrorLog_MT(3,
					-6001,
					"AddDocument_MT",  "Invalid Filename specified.", false, null);
				message = "AddDocument_MT : Invalid File Name : " + FileName + " specified.";
				throw new JPISException(-6001, message);
			}
			if (NewIsIndex == null)	{

				CPISGeneral.ErrorLog_MT(3,
					-6001,
					"AddDocument_MT",  "Invalid Output Parameter For NewIsIndex:NULL specified.", false, null);
				message = "AddDocument_MT : Invalid Output Parameter For NewIsIndex : " + NewIsIndex + " specified.";
				throw new JPISException(-6001, message);
			}

			/******************************************************************************
			**            Open the document file and get the file size                   **
			******************************************************************************/
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:" +
					"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
					" <FileName>" + FileName + "</FileName>");

			try	{
				File hFile = new File(FileName);

				boolean fileFlag = hFile.isFile();

				//Checking the specified file exists and whether it is a regular file
				if (!fileFlag)	{
					CPISGeneral.ErrorLog_MT(4,
						-6004,
						"AddDocument_MT",  "Specified file " + FileName + " not found.", false, null);
					message = "AddDocument_MT : Specified File : " + FileName + " not found.";
					throw new JPISException(-6004, message);
				}

				//Find the size of the document
				DocSize = (int) hFile.length();

				//If the file is empty then throw an exception
				if (DocSize == 0) {
					CPISGeneral.ErrorLog_MT(4,
						-7000,
						"AddDocument_MT",  "Unable to find the size of source file." + FileName, false, null);

					message = "AddDocument_MT : Unable to find the size of source file : " + FileName;
					throw new JPISException(-7000, message);
				}
			}
			catch (NullPointerException Excep)	{
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "FileName cannot be NULL.", false, null, Excep);
				message = "AddDocument_MT : FileName cannot be NULL.";
				throw new JPISException(-6001, message);
			}
			catch (java.lang.SecurityException Excep)	{
				String Message = Excep.getMessage();
				CPISGeneral.ErrorLog_MT(4,
					-7000, "AddDocument_MT", Message, false, null, Excep);
				message = "AddDocument_MT : " + Message;
				throw new JPISException(-7000, message);
			}

			time2 = System.currentTimeMillis();

			/******************************************************************************
			**        Prepare data and Make a call to ISAddDocument on the server        **
			******************************************************************************/

			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:" +
					"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
					" <FileName>" + FileName + "</FileName>");

			if (CImageServer.IsJNDI)	{
				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
						CImageServer.ISLookupBean);
					JtsCloseConFlag = true;
				}
				catch (JtsException  JtsExcep)	{
					JtsIsrvr = null;

					int JtsCode = JtsExcep.getErrorCode();

					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(IsJNDI) failed:" +
							"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
							" <FileName>" + FileName + "</FileName>" +
							" <JtsCode>" + JtsCode + "</JtsCode>");

					CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT",
						JtsExcep.errorMsg, false, null, JtsExcep);

					message = "AddDocument_MT : "+JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			}

			else	{
				if (JtsCon == null) {
					try {
						JtsIsrvr = new JtsImgSrvr(ISEncoding);

						JtsIsrvr.NGOConnectToServer(JtsAddress, PortId, 0);
						JtsCloseConFlag = true;
					}
					catch (JtsException  JtsExcep) 	{
						JtsIsrvr = null;
						int  JtsCode = JtsExcep.getErrorCode();

						if (CImageServer.DebugLog.isDebugEnabled())
							CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:" +
								"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
								" <FileName>" + FileName + "</FileName>" +
								" <JtsCode>" + JtsCode + "</JtsCode>");

						CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT",
							JtsExcep.errorMsg, false, null, JtsExcep);

						message = "AddDocument_MT : "+JtsExcep.errorMsg;
						throw new JPISException(JtsCode, message);

					}
				}
				else   {
					JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
				}
			}
		   if (CImageServer.DebugLog.isDebugEnabled())
		       CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:" +
		           "\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
		           " <FileName>" + FileName + "</FileName>");

			JPISRecoverVolBlock oBlockRecInfo = new JPISRecoverVolBlock();
			JPISRecoverDoc oDocRecInfo = new JPISRecoverDoc();

			JPDBInteger oSQLStat = new JPDBInteger();

			JPDBInteger oDocIndex = new JPDBInteger();
			JPDBInteger oVolBlockId = new JPDBInteger();
			JPDBString oVolBlockPath = new JPDBString();
			JPDBInteger oDocOffset = new JPDBInteger();
			JPDBString oVolumeName = new JPDBString();
			JPDBShort oVolBlockSize = new JPDBShort();

			JPDBChar oReplicateType = new JPDBChar();
			JPDBShort oHomeSite = new JPDBShort();
			JPDBString oHomeAdd = new JPDBString();
			JPDBShort oHomePort = new JPDBShort();

			time3 = System.currentTimeMillis();

		   try {
		       JtsIsrvr.NGOISAddDocument(cabinetName, VolumeId,
					DocSize, UserIndex, oDocIndex, oVolBlockId, oVolBlockPath,
					oDocOffset, oVolumeName, oVolBlockSize, oReplicateType,
					oHomeSite, oHomeAdd, oHomePort, oSQLStat, tranFlag);

				if (oSQLStat.value != 0 && oSQLStat.value != 60040) {
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:" +
							"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
							" <FileName>" + FileName + "</FileName>" +
							" <SQLStat>" + oSQLStat.value + "</SQLStat>");

					CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "AddDocument_MT/NGOISAddDocument",
						oSQLStat.errorMsg, false, null);

					if (JtsCloseConFlag)	{
						JtsIsrvr.NGOCloseConnection();
					}

					message = "AddDocument_MT/NGOISAddDocument : " + oSQLStat.errorMsg;
					throw new JPISException(oSQLStat.value, message);
				}
			}
       	catch (JtsException Excep) {
               int JtsCode = Excep.getErrorCode();

		        if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:" +
						"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
			            " <FileName>" + FileName + "</FileName>" +
						" <JtsCode>" + oSQLStat.value + "</JtsCode>");

				CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT/NGOISAddDocument",
					Excep.errorMsg, false,  null, Excep);

				message = "AddDocument_MT/NGOISAddDocument : " + Excep.errorMsg;

				if (JtsCloseConFlag)	{
					JtsIsrvr.NGOCloseConnection();
				}
				throw new JPISException(JtsCode, message);
           }

			time4 = System.currentTimeMillis();

			/******************************************************************************
			**                          Extract required fields first                    **
			******************************************************************************/

			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:" +
					"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
					" <FileName>" + FileName + "</FileName>" +
					" <DocOffset>" + oDocOffset.value + "</DocOffset>" +
					" <DocIndex>" + oDocIndex.value + "</DocIndex>" +
					" <VolBlockId>" + oVolBlockId.value + "</VolBlockId>");

			/******************************************************************************
			**     While the server reports status 60040, create a new volume block      *
			******************************************************************************/

			lVolBlockId = oVolBlockId.value;

			String Version = "4.0";

			if (oSQLStat.value == 60040) {

				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:" +
						"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
						" <FileName>" + FileName + "</FileName>");
				do	{
					oBlockRecInfo.m_sHomeSite = oHomeSite.value;
					oBlockRecInfo.m_strDefVolumePath = oVolBlockPath.value;
					oBlockRecInfo.m_strVolumeName = oVolumeName.value;
					oBlockRecInfo.m_sVolBlockSize = oVolBlockSize.value;
					oBlockRecInfo.m_cReplicateType = oReplicateType.value;
					oBlockRecInfo.m_strVolBlockPath = oVolBlockPath.value;

					boolean BError= false;
					short port=0;

					String tempstr1="";
					String tempstr2="";

					try {
						tempstr1 = CImageServer.readIniForSMS("SMSIp",oHomeSite.value,cabinetName);
						tempstr2 = CImageServer.readIniForSMS("SMSPort",oHomeSite.value,cabinetName);

						try {
							port = Short.parseShort(tempstr2);
						}
						catch (NumberFormatException e) {
							BError = true;
						}

						if (CImageServer.DebugLog.isDebugEnabled())
							CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:" +
								"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
								" <FileName>" + FileName + "</FileName>");

							if(!tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("")
								&& BError==false)
							{
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");

								CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId,oHomeSite.value,
									oBlockRecInfo,tempstr1,
									port, oVolBlockId.value, Version);
							}
							else
							{
								CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId,oHomeSite.value,
									oBlockRecInfo,oHomeAdd.value, oHomePort.value, oVolBlockId.value, Version);
							}

						if (CImageServer.DebugLog.isDebugEnabled())
							CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:" +
								"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
								" <FileName>" + FileName + "</FileName>" +
								" <VolBlockId>" + oVolBlockId.value + "</VolBlockId>");
					}
					catch(JPISException ISExcep) {

				        if (CImageServer.DebugLog.isDebugEnabled())
							CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:" +
								"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
								" <FileName>" + FileName + "</FileName>" +
								" <ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");

						if (JtsCloseConFlag)	{
							JtsIsrvr.NGOCloseConnection();
						}

						throw ISExcep;
					}

	              	//Add the document while registering the newly created volume block
					lVolBlockId = oVolBlockId.value;
					oVolBlockId = new JPDBInteger();
	               try {
	                   JtsIsrvr.NGOISAddDocWithVolBlockCreation(cabinetName,
	     						VolumeId, DocSize, UserIndex, lVolBlockId,
	  							oDocIndex, oVolBlockId, oVolBlockPath,
	  							oDocOffset, oVolumeName, oVolBlockSize,
	  							oReplicateType, oHomeSite, oHomeAdd, oHomePort,
	  							oSQLStat, tranFlag);
	                   if (oSQLStat.value != 0 && oSQLStat.value != 60040) {
							if (CImageServer.DebugLog.isDebugEnabled())
								CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:" +
									"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
									" <FileName>" + FileName + "</FileName>" +
									" <SQLStat>" + oSQLStat.value + "</SQLStat>");

							CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
								"AddDocument_MT/NGOISAddDocWithVolBlockCreation",
								oSQLStat.errorMsg, false, null);

							if (JtsCloseConFlag)	{
								JtsIsrvr.NGOCloseConnection();
							}

							message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + oSQLStat.errorMsg;
							throw new JPISException(oSQLStat.value, message);
						}
            	    }
                	catch (JtsException Excep) {
						int JtsCode = Excep.getErrorCode();

						CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
							Excep.errorMsg, false, null, Excep);

						if (CImageServer.DebugLog.isDebugEnabled())
							CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:" +
								"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
								" <FileName>" + FileName + "</FileName>" +
								" <JtsCode>" + JtsCode + "</JtsCode>");

						try{
							if(!tempstr1.equalsIgnoreCase("")
							&& !tempstr2.equalsIgnoreCase("")
							&& BError==false) {
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");

								CPISIOInterface.ISDeleteVolBlock_MT(VolumeId, oHomeSite.value,
									lVolBlockId, oVolBlockPath.value, tempstr1, port,
									(short)-1, (short)-1, Version);
							}
							else	{
								CPISIOInterface.ISDeleteVolBlock_MT(VolumeId, oHomeSite.value,
									lVolBlockId, oVolBlockPath.value, oHomeAdd.value, oHomePort.value,
									(short)-1, (short)-1, Version);
							}

						}
					   catch(JPISException ISExcep)   {
							CPISGeneral.ErrorLog_MT(1,
								ISExcep.m_nError,
								"AddDocument_MT/DeleteVolume_MT",
								"ISDeleteVolBlock failed for VolBlockId = " + oVolBlockId.value + " " + ISExcep.m_strMsg, false, null, ISExcep);
					   }

						message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + Excep.errorMsg;

						if (JtsCloseConFlag)   {
						   JtsIsrvr.NGOCloseConnection();
						}
						throw new JPISException(JtsCode, message);
					}
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :" +
							"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
							" <FileName>" + FileName + "</FileName>");
				} while (oSQLStat.value == 60040);
			}

            /******************************************************************************
            **                   Add eDocument to the destination volume                **
            ******************************************************************************/

			oDocRecInfo.m_nDocIndex = oDocIndex.value;
			oDocRecInfo.m_nDocSize = DocSize;

			try	{
				boolean BError= false;
				short port=0;

				String tempstr1 = CImageServer.readIniForSMS("SMSIp",oHomeSite.value,cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",oHomeSite.value,cabinetName);

				try {
					port = Short.parseShort(tempstr2);
				}
				catch (NumberFormatException e) {
					BError = true;
				}

				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:" +
						"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
						" <FileName>" + FileName + "</FileName>");

					time5 = System.currentTimeMillis();

					if(!tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("")
						&& BError == false)
					{
						CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");

						CPISIOInterface.ISAddDoc_MT(VolumeId,oHomeSite.value,lVolBlockId,
							oVolBlockPath.value, oDocRecInfo, oDocDBData, FileName, oDocOffset.value,
							tempstr1,port, Version);
					}
					else
					{
						CPISIOInterface.ISAddDoc_MT(VolumeId,oHomeSite.value,lVolBlockId,
							oVolBlockPath.value, oDocRecInfo, oDocDBData, FileName, oDocOffset.value,
							oHomeAdd.value,oHomePort.value, Version);
					}

					time6 = System.currentTimeMillis();

				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:" +
						"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
						" <FileName>" + FileName + "</FileName>");
			}
			catch(JPISException ISExcep)   {

				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:" +
						"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
						" <FileName>" + FileName + "</FileName>" +
						" <ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");

				//Delete the document from the database as the file could not be added to
				//the volume successfully.
				try	{
					JtsIsrvr.NGOISDeleteDoc(cabinetName, VolumeId, oDocIndex.value, oSQLStat);
					if (oSQLStat.value != 0)
						CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "AddDocument_MT/NGOISDeleteDoc",
							oSQLStat.errorMsg, false, null);
				}
 				catch (JtsException Excep)	{
					int JtsCode = Excep.getErrorCode();

					CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT/NGOISDeleteDoc",
						Excep.errorMsg, false, null, Excep);
				}

				if (JtsCloseConFlag)	{
					JtsIsrvr.NGOCloseConnection();
				}

				throw ISExcep;
			}

			NewIsIndex.m_sVolumeId = VolumeId;
			NewIsIndex.m_nDocIndex = oDocIndex.value;

			if (oReplicateType.value == 'L') {

				endtime = System.currentTimeMillis();
				if (CImageServer.ISPACKTIMELOG) {
					String TimeMessage = "Time taken by file: " + FileName + " in AddDocument_MT"+
						"\t\t" +(time2 - time1) + "\t" + (time3 - time2) + "\t" +
						(time4 - time3) + "\t" + (time5 - time4) + "\t" +
						(time6 - time5) + "\t" + (endtime - time6) +
						"\tTotal Time : " + (endtime - time1);
					CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT", TimeMessage,
						false, null);
				}


	           if (CImageServer.DebugLog.isDebugEnabled())
	               CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':" +
	                   "\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
	                   " <DocIndex>" + oDocIndex.value + "</DocIndex>"+
	                   " <FileName>" + FileName + "</FileName>");

				if (JtsCloseConFlag)	{
					JtsIsrvr.NGOCloseConnection();
				}

				return;
			}

			try {
				JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, vVolReplicas, oSQLStat);

				if (oSQLStat.value != 0) {
					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:" +
							"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
							" <FileName>" + FileName + "</FileName>" +
							" <ErrorCode>" + oSQLStat.value + "</ErrorCode>");

					CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
						"AddDocument_MT/NGOISGetSitesForAllVolumes",
						oSQLStat.errorMsg, false, null);

					if (JtsCloseConFlag)	{
						JtsIsrvr.NGOCloseConnection();
					}

					throw new JPISException(oSQLStat.value, oSQLStat.errorMsg);
				}
			}
			catch (JtsException Excep)	{
				int JtsCode = Excep.getErrorCode();

				if (CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:" +
						"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
						" <FileName>" + FileName + "</FileName>" +
						" <JtsCode>" + JtsCode + "</JtsCode>");

				CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT/NGOISGetSitesForAllVolumes",
					Excep.errorMsg, false, null, Excep);

				message = "AddDocument_MT/NGOISGetSitesForAllVolumes : " + Excep.errorMsg;

				if (JtsCloseConFlag)	{
					JtsIsrvr.NGOCloseConnection();
				}

				throw new JPISException(JtsCode, message);
			}

			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:" +
					"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
					" <FileName>" + FileName + "</FileName>");

			CPISGeneral.PrepareSitesForVolume(vVolReplicas, VolumeSitesLocal);
			vSiteList = (Vector)VolumeSitesLocal.get(new Short (VolumeId));

            if ((vSiteList == null) || ((vSize = vSiteList.size()) == 0)) {
				if (JtsCloseConFlag)	{
					JtsIsrvr.NGOCloseConnection();
				}

               return;
        	}

			JPDBISSite oSiteList[] = new JPDBISSite[vSize];

			if (vSiteList != null) {
				vSize = vSiteList.size();
				oSiteList = new JPDBISSite[vSize];
				vSiteList.copyInto(oSiteList);
			}

			JPISDocRepStat[] oRepStatList= new  JPISDocRepStat[vSize];
            int i;
			for (i = 0; i < vSize; i++) {
               oRepStatList[i] = new JPISDocRepStat();

               oRepStatList[i].m_sSiteId =  oSiteList[i].m_nId;
               oRepStatList[i].m_bDocStatus = false;
           }
			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:" +
					"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
					" <FileName>" + FileName + "</FileName>");
			new CPISReplication(JtsIsrvr, cabinetName, VolumeId, oDocIndex.value,
				DocSize, oHomeSite.value, UserIndex,
				oDocRecInfo, oDocDBData, FileName, null, 1);

			if (CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:" +
					"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
					" <FileName>" + FileName + "</FileName>");

          	JPISBoolean Error1 = new JPISBoolean(false);// No Error

          	// Start one replication thread for each replica site
           for (i = 0; i < vSize; i++)
           {
            CPISReplication replicas = new CPISReplication(JtsIsrvr, oRepStatList[i].m_sSiteId,
            		oSiteList[i].m_strPath, oSiteList[i].m_nPortId, Error1);
            replicas.start();
           }

       	if (CImageServer.DebugLog.isDebugEnabled())
        	   CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:" +
          	 "\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
              " <FileName>" + FileName + "</FileName>");

           // Wait until all replication threads have finished
           while (true){
            	if (CPISReplication.replicationGroup.activeCount() == 0)
               	break;

           		try {
                  Thread.sleep(1000);
           		}
                	catch(Exception e) {
                	e.printStackTrace();
             	}
           }



            if (JtsCloseConFlag)	{
				JtsIsrvr.NGOCloseConnection();
            }
            if (Error1.getValue())   {
				JPISException excp = new JPISException(-6025, "Error in document addition");

				CPISGeneral.ErrorLog_MT(3, -6025, "AddDocument_MT",
					"Error in document addition",
					false,  null);
               if (CImageServer.DebugLog.isDebugEnabled())
                   CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:" +
                       "\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
                       " <FileName>" + FileName + "</FileName>" +
                       " <Error>" + Error1.getValue() + "</Error>");

         		if (JtsCloseConFlag)   {
            		JtsIsrvr.NGOCloseConnection();
               }
               throw excp;
           	}
         	if (JtsCloseConFlag)    {
         		JtsIsrvr.NGOCloseConnection();
           	}

           if (CImageServer.DebugLog.isDebugEnabled())
               CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':" +
                   "\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
                   " <FileName>" + FileName + "</FileName>");

           return;
	  	}
		catch (Exception e) {
	      	int JtsCode = -1000;

	      	CPISGeneral.ErrorLog_MT(JtsCode, JtsCode,
	      			"AddDocument_MT/Exception", e.getMessage(),
					false, null, e);

	      	message = "AddDocument_MT/Exception : "+e.getMessage();
			if (JtsCloseConFlag)    {
				JtsIsrvr.NGOCloseConnection();
           	}
	      	throw new JPISException(JtsCode, message);
	   	}
		catch (Error er) {
	      	int JtsCode = -1000;

	      	CPISGeneral.ErrorLog_MT(JtsCode, JtsCode,
	      			"AddDocument_MT/Error", er.getMessage(),
					false, null, er);

			message = "AddDocument_MT/Error : "+er.getMessage();
			if (JtsCloseConFlag)    {
				JtsIsrvr.NGOCloseConnection();
        	}
			throw new JPISException(JtsCode, message);
		}
   }

	public static void AddDocument_MT(JtsConnection JtsCon, String JtsAddress, short PortId,
			String cabinetName, short VolumeId, String FileName,
			JPDBRecoverDocData oDocDBData, String UserIndex, String srvrType, JPISIsIndex  NewIsIndex)
			throws JPISException   {
		int count  = 0;
		while(count < NO_OF_RETRYS) {
			try {
				AddDocument1_MT(JtsCon, JtsAddress, PortId, cabinetName, VolumeId, FileName, oDocDBData, UserIndex, srvrType, NewIsIndex);
			}
			catch(JPISException Excep) {
				// Error -10156 is retried, up to NO_OF_RETRYS attempts in all.
				if((Excep.m_nError == -10156)&&(count < (NO_OF_RETRYS-1))) {
	                if (CImageServer.DebugLog.isDebugEnabled())
		        	       CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:" +
			                "\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
			                " <FileName>" + FileName + "</FileName>"+
			                " <NoOfAttemptsSoFar>"+ (count+1) + "</NoOfAttemptsSoFar>" );

					count++;
					continue;
				}
				else {
					CPISGeneral.ErrorLog_MT(3, Excep.m_nError, "AddDocument_MT", Excep.m_strMsg,
						false, null, Excep);

					if (CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:" +
							"\r\n\t<VolumeId>" + VolumeId + "</VolumeId>" +
							" <FileName>" + FileName + "</FileName>"+
							" <ErrorCode>" + Excep.m_nError + "</ErrorCode>" );

					throw Excep;
				}
			}
			return;
		}
	}

/**
  * Adds a document to the ImageServer with the specified cabinet name
  * and volumeid,filename and given User index string.
  *
  * @param JtsCon  3A0 Server connection handle for this session     
  * @param JtsAddress     3A0 server connection parameters (Region name)
  * @param PortId          3A0 server connection parameter (Port no.)
  * @param cabinetName     Name of the cabinet
  * @param VolumeId        VolumeId(site) where the document is to be added        
  * @param FileName        Name of the file to be added (relative/absolute path)
  * @param oDocDBData      The object which contains Doc attributes
  * @param UserIndex       UserIndex to be added with the document
  * @param srvrType        "JNDI","JTS" specification of ports
  * @param NewIsIndex      ISIndex of new document created on successful function call
  * @exception JPISException
  *                unable to store document at specified volume.        
  */ 
public static void AddDocument1_MT(
   JtsConnection  JtsCon,
   String         JtsAddress,
   short          PortId,
   String         cabinetName,
   short          VolumeId,
   String         FileName,
   JPDBRecoverDocData  oDocDBData,
   String         UserIndex,
   String         srvrType,
   JPISIsIndex    NewIsIndex) throws JPISException
  {
   time1 = System.currentTimeMillis();
   if (CImageServer.DebugLog.isDebugEnabled())
   {
      CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>"
                              +VolumeId
                              +"</VolumeId> <FileName>"
                              +FileName
                              +"</FileName>");
   }//if

   int    ii, i;
   String message;
   int             vSize=0;
   int             VolBlockId=-1;

   Vector        vSiteList = new Vector();
   Vector        vVolReplicas = new Vector();

   JtsImgSrvr   JtsIsrvr = null;

   boolean JtsCloseConFlag = false;

   message = null;
   Hashtable  VolumeSitesLocal = new Hashtable();
   String ISEncoding = CImageServer.ISEncoding;
   try
   {
    if( JtsCon == null && JtsAddress == null )
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                             "Invalid Socket Handle or Connection parameters "+
                             "to connect to Transaction Server.",false,null);

        message = "AddDocument_MT : Invalid Socket Handle or "+
                  "Connection parameters to connect to Transaction Server.";
        throw new JPISException(-6001,message);
       }

    if(  (0>PortId) || (PortId > 0xFFFF) 
       )
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                             "Invalid PortId specified.",false,null);

        message = "AddDocument_MT : Invalid PortId : "+PortId+" specified.";
        throw new JPISException(-6001,message);
       }


    if( cabinetName == null ) 
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                                                "Invalid cabinet name specified.",false,null);

        message = "AddDocument_MT : Invalid Cabinet Name : "+cabinetName+" specified.";
        throw new JPISException(-6001,message);
       }

    if( VolumeId <= 0  ) 
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                             "Invalid VolumeId specified.",false,null);

        message = "AddDocument_MT : Invalid Volume ID : "+VolumeId+" specified.";
        throw new JPISException(-6001,message);
       }


    if( UserIndex == null ) 
       {
        UserIndex = new String("");
       }

    if( FileName == null )
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                             "Invalid Filename specified.",false,null);

        message = "AddDocument_MT : Invalid File Name : "+FileName+" specified.";
        throw new JPISException(-6001,message);
       }

   if( NewIsIndex == null )
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                             "Invalid Output Parameter For NewIsIndex:NULL specified.",false,null);

        message = "AddDocument_MT : Invalid Output Parameter For NewIsIndex : "+NewIsIndex+" specified.";
        throw new JPISException(-6001,message);
       }





    if (CImageServer.DebugLog.isDebugEnabled())
    {
      CImageServer.DebugLog.debug(
                              "AddDocument_MT = Before opening document file:\r\n\t<VolumeId>"
                              +VolumeId
                              +"</VolumeId> <FileName>"
                              +FileName
                              +"</FileName>");
    }//if

    int DocSize;
    try
       {
        File hFile = new File(FileName);
        boolean fileFlag=hFile.isFile();
        if( fileFlag == false)
           {
            CPISGeneral.ErrorLog_MT(4,-6004,"AddDocument_MT",
                             "Specified file "+FileName+" not found.",false,null);

            message = "AddDocument_MT : Specified File : "+FileName+" not found.";
            throw new JPISException(-6004,message);
           }
        DocSize = (int) hFile.length();
        if(DocSize == 0)
           {
            CPISGeneral.ErrorLog_MT(4,-7000,"AddDocument_MT",
                             "Unable to find the size of source file."+FileName,false,null);

            message = "AddDocument_MT : Unable to find the size of source file : "+FileName;
            throw new JPISException(-7000,message);
           }
       }
    catch (NullPointerException Excep)
       {
        CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT",
                        "FileName cannot be NULL.",false,null,Excep);

        message = "AddDocument_MT : FileName cannot be NULL.";
        throw new JPISException(-6001,message);
       }
    catch (SecurityException Excep)
       {
        String Message  = Excep.getMessage();
        CPISGeneral.ErrorLog_MT(4,-7000,"AddDocument_MT",
                           Message,false,null,Excep);

        message = "AddDocument_MT : "+Message;
        throw new JPISException(-7000,message);
       }

    // Connecting to the Transaction Server

    time2 = System.currentTimeMillis();
    
    if (CImageServer.DebugLog.isDebugEnabled())
    {
      CImageServer.DebugLog.debug(
                              "AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>"
                              +VolumeId
                              +"</VolumeId> <FileName>"
                              +FileName
                              +"</FileName>");
    }//if

    if( srvrType==null || srvrType.equalsIgnoreCase("JTS") || srvrType.equalsIgnoreCase("") ) // If" JTS" then Port No must be specified.
    {
      if( JtsCon == null) // connection is not given. Connect outself
       {
        try
         {
          JtsIsrvr = new JtsImgSrvr(ISEncoding);
          JtsIsrvr.NGOConnectToServer( JtsAddress,
                                       PortId,
                                       0 //RegionId
                                      );
          JtsCloseConFlag = true;
         }//try
        catch(JtsException JtsExcep)
         {
          JtsIsrvr = null;
          int JtsCode = JtsExcep.getErrorCode(); 
          if (CImageServer.DebugLog.isDebugEnabled())
          {
            CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(JTS) failed:\r\n\t<VolumeId>"
                                        +VolumeId
                                        +"</VolumeId> <FileName>"
                                        +FileName
                                        +"</FileName> <JtsCode>"
                                        +JtsCode
                                        +"</JtsCode>");
          }//if
          CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT",
                              JtsExcep.errorMsg,false,null,JtsExcep);

          message = "AddDocument_MT : "+JtsExcep.errorMsg;
          throw new JPISException(JtsCode,message);
         }//catch
       }//if
      else
       {
        JtsIsrvr = new JtsImgSrvr(JtsCon,ISEncoding);
       }//else
    } //if JTS					
    else
    {
      if( CImageServer.AppServers.isEmpty() ) // If JNDI and no ServerId Specified
      {
        if(CImageServer.IsJNDI)
        {
          try
          {
            JtsIsrvr = new JtsImgSrvr(ISEncoding);
            JtsIsrvr.NGOConnectToServer( CImageServer.ISProviderURL,
                                         CImageServer.ISJndiContextFactory,
                                         CImageServer.ISLookupBean );
            JtsCloseConFlag = true;
          }//try
          catch(JtsException JtsExcep)
          {
            JtsIsrvr = null;
            int JtsCode = JtsExcep.getErrorCode(); 
            if (CImageServer.DebugLog.isDebugEnabled())
            {
              CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(IsJNDI) failed:\r\n\t<VolumeId>"
                                          +VolumeId
                                          +"</VolumeId> <FileName>"
                                          +FileName
                                          +"</FileName> <JtsCode>"
                                          +JtsCode
                                          +"</JtsCode>");
             }//if
             CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT",
                                     JtsExcep.errorMsg,false,null,JtsExcep);
             message = "AddDocument_MT : "+JtsExcep.errorMsg;
             throw new JPISException(JtsCode,message);
          }//catch  	
        }//if JNDI
      }//if
      else // If JNDI and ServerId Specified then Connect using Region Name
      {
        try
        {
          JtsIsrvr = new JtsImgSrvr(ISEncoding);
          JtsIsrvr.NGOConnectToServer( JtsAddress
                                      );
          JtsCloseConFlag = true;
        }//try
        catch(JtsException JtsExcep)
        {
          JtsIsrvr = null;
          int JtsCode = JtsExcep.getErrorCode(); 
          if (CImageServer.DebugLog.isDebugEnabled())
          {
            CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>"
                                        +VolumeId
                                        +"</VolumeId> <FileName>"
                                        +FileName
                                        +"</FileName> <JtsCode>"
                                        +JtsCode
                                        +"</JtsCode>");
          }//if
          CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT",
                 JtsExcep.errorMsg,false,null,JtsExcep);
          message = "AddDocument_MT : "+JtsExcep.errorMsg;
          throw new JPISException(JtsCode,message);
        }//catch	
      } // Else ServerId Specified
    }// ELSE

    if (CImageServer.DebugLog.isDebugEnabled())
    {
      CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>"
                              +VolumeId
                              +"</VolumeId> <FileName>"
                              +FileName
                              +"</FileName>");
    }

    JPISRecoverVolBlock    oBlockRecInfo = new JPISRecoverVolBlock();
    JPISRecoverDoc        oDocRecInfo = new JPISRecoverDoc();

    // Defining Input/Output Parameters
    JPDBInteger            oSQLStat = new JPDBInteger();
    JPDBInteger            oDocIndex = new JPDBInteger();
    JPDBInteger            oVolBlockId = new JPDBInteger();
    JPDBString             oVolBlockPath = new JPDBString();
    JPDBInteger            oDocOffset = new JPDBInteger();
    JPDBString             oVolumeName = new JPDBString();
    JPDBShort              oVolBlockSize = new JPDBShort();
    JPDBChar               oReplicateType = new JPDBChar();
    JPDBShort              oHomeSite = new JPDBShort();
    JPDBString             oHomeAdd = new JPDBString();
    JPDBShort              oHomePort = new JPDBShort();

    time3 = System.currentTimeMillis();

    // Calling NG library routine 
    try
    {
      JtsIsrvr.NGOISAddDocument( 
                                           cabinetName,        
                                           VolumeId,
                                           DocSize,
                                           UserIndex,

                           /*OUTPUT*/      oDocIndex,
                           /*OUTPUT*/      oVolBlockId,
                           /*OUTPUT*/      oVolBlockPath,
                           /*OUTPUT*/      oDocOffset,
                           /*OUTPUT*/      oVolumeName,
                           /*OUTPUT*/      oVolBlockSize,
                           /*OUTPUT*/      oReplicateType,
                           /*OUTPUT*/      oHomeSite,
                           /*OUTPUT*/      oHomeAdd,
                           /*OUTPUT*/      oHomePort,
                           /*OUTPUT*/      oSQLStat
                                         ); 
      if( oSQLStat.value != 0 && oSQLStat.value !=60040 )
       {
        CPISGeneral.ErrorLog_MT(2,oSQLStat.value,
                             "AddDocument_MT/NGOISAddDocument",oSQLStat.errorMsg,false,null);

        if (CImageServer.DebugLog.isDebugEnabled())
        {
          CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"
                              +VolumeId
                              +"</VolumeId> <FileName>"
                              +FileName
                              +"</FileName> <SQLStat>"
                              +oSQLStat.value
                              +"</SQLStat>");
        }
        
        if (JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();
        message = "AddDocument_MT/NGOISAddDocument : "+oSQLStat.errorMsg;
        throw new JPISException(oSQLStat.value,message);
       }//if	
    }//try
    catch(JtsException Excep)
    {
      int JtsCode = Excep.getErrorCode(); 
      if (CImageServer.DebugLog.isDebugEnabled())
      {
        CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"
                                    +VolumeId
                                    +"</VolumeId> <FileName>"
                                    +FileName
                                    +"</FileName> <JtsCode>"
                                    +JtsCode
                                    +"</JtsCode>");
      }//if
      CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT/NGOISAddDocument",
                              Excep.errorMsg,false,null,Excep);

      message = "AddDocument_MT/NGOISAddDocument : "+Excep.errorMsg;
      if (JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();
      throw new JPISException(JtsCode,message);
    }//catch
	
    time4 = System.currentTimeMillis();

    if (CImageServer.DebugLog.isDebugEnabled())
    {
      CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>"
                                     +VolumeId
                                     +"</VolumeId> <FileName>"
                                     +FileName
                                     +"</FileName> <DocOffset>"
                                     +oDocOffset.value			
                                     +"</DocOffset> <DocIndex>"
                                     +oDocIndex.value	
                                     +"</DocIndex> <VolBlockId>"
                                     +oVolBlockId.value
                                     +"</VolBlockId>");

    }

    VolBlockId = oVolBlockId.value;
    String Version ="4.0";
    if(oSQLStat.value == 60040)
    {
      if (CImageServer.DebugLog.isDebugEnabled())
      {
        CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>"
                                     +VolumeId
                                     +"</VolumeId> <FileName>"
                                     +FileName
                                     +"</FileName>");
      }
        do // while Returns 60040 i.e no free volblock found.
         {
          // Fill the volume block info from the values returned by the server.
          oBlockRecInfo.m_sHomeSite = oHomeSite.value;
          oBlockRecInfo.m_strDefVolumePath = oVolBlockPath.value;
          oBlockRecInfo.m_strVolumeName = oVolumeName.value;
          oBlockRecInfo.m_sVolBlockSize = oVolBlockSize.value;
          oBlockRecInfo.m_cReplicateType = oReplicateType.value;
          oBlockRecInfo.m_strVolBlockPath = oVolBlockPath.value;

          boolean BError=false;   
          short port =0;
          String tempstr1="";
          String tempstr2="";
          try
          {
           // An SMS address and port configured for the home site override the ones from the server.
           tempstr1 = CImageServer.readIniForSMS("SMSIp",oHomeSite.value,cabinetName);
           tempstr2 = CImageServer.readIniForSMS("SMSPort",oHomeSite.value,cabinetName);
           try { port = Short.parseShort(tempstr2); }  
           catch (NumberFormatException e) { BError = true; }
          if (CImageServer.DebugLog.isDebugEnabled())
          {
            CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"
                                         +VolumeId
                                         +"</VolumeId> <FileName>"
                                         +FileName
                                         +"</FileName>");
          }   
            if( tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError == true) 
            {
              CPISIOInterface.ISCreateIntermediateVolBlock_MT
                                                              // Input Params
                                                              ( VolumeId,
                                                                oHomeSite.value,
                                                                oBlockRecInfo,
                                                                oHomeAdd.value,
                                                                oHomePort.value,
                                                                oVolBlockId.value,
                                                                Version
                                                                );  
            }
            else
            {
              CPISGeneral.ErrorLog(6,0,"RegisterConnection",
                                                    "Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
              CPISIOInterface.ISCreateIntermediateVolBlock_MT
                                                              // Input Params
                                                              ( VolumeId,
                                                                oHomeSite.value,
                                                                oBlockRecInfo,
                                                                tempstr1,
                                                                port,
                                                                oVolBlockId.value,
                                                                Version
                                                                );  
            }
            if (CImageServer.DebugLog.isDebugEnabled())
            {
              CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"
                                         +VolumeId
                                         +"</VolumeId> <FileName>"
                                         +FileName
                                         +"</FileName> <VolBlockId>"
                                         +oVolBlockId.value
                                         +"</VolBlockId>");
             }
         }//try
        catch (JPISException ISExcep)
         {
          if (CImageServer.DebugLog.isDebugEnabled())
          {
            CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>"
                                         +VolumeId
                                         +"</VolumeId> <FileName>"
                                         +FileName
                                         +"</FileName> <ErrorCode>"
                                         +ISExcep.m_nError
                                         +"</ErrorCode>");
          }
          if (JtsCloseConFlag)
          JtsIsrvr.NGOCloseConnection();
          throw ISExcep;
         }//catch 
        
        VolBlockId = oVolBlockId.value;
        oVolBlockId = new JPDBInteger();

        try
         {

          JtsIsrvr.NGOISAddDocWithVolBlockCreation(
                                                    cabinetName,
                                                    VolumeId,
                                                    DocSize,
                                                    UserIndex,
                                                    VolBlockId,

                            /*OUTPUT*/              oDocIndex,
                            /*OUTPUT*/              oVolBlockId,
                            /*OUTPUT*/              oVolBlockPath,
                            /*OUTPUT*/              oDocOffset,
                            /*OUTPUT*/              oVolumeName,
                            /*OUTPUT*/              oVolBlockSize,
                            /*OUTPUT*/              oReplicateType,
                            /*OUTPUT*/              oHomeSite,
                            /*OUTPUT*/              oHomeAdd,
                            /*OUTPUT*/              oHomePort,
                            /*OUTPUT*/              oSQLStat
                                                 );

           //returns 0 on success or 60040 volblock full. 
           if( oSQLStat.value != 0 && oSQLStat.value !=60040 )
            {
             CPISGeneral.ErrorLog_MT( 2,oSQLStat.value,
                                      "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
                                      oSQLStat.errorMsg,
                                      false,null
                                    );

             if (CImageServer.DebugLog.isDebugEnabled())
             {
               CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>"
                                   +VolumeId
                                   +"</VolumeId> <FileName>"
                                   +FileName
                                   +"</FileName> <SQLStat>"
                                   +oSQLStat.value
                                   +"</SQLStat>");
             }
             
             if (JtsCloseConFlag)
             JtsIsrvr.NGOCloseConnection();
             message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : "+oSQLStat.errorMsg;
             throw new JPISException(oSQLStat.value,message);
            }//if
         }//try
        catch(JtsException Excep)
         {
          int JtsCode = Excep.getErrorCode(); 
          CPISGeneral.ErrorLog_MT( 5,JtsCode,
                                   "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
                                   Excep.errorMsg,
                                   false,null,
                                   Excep
                                 );

          if (CImageServer.DebugLog.isDebugEnabled())
          {
          CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"
                                  +VolumeId
                                  +"</VolumeId> <FileName>"
                                  +FileName
                                  +"</FileName> <JtsCode>"
                                  +JtsCode
                                  +"</JtsCode>");
          }
          // call the DeleteVolBlock_MT routine to delete this volblock.
          short sTempVolType = -1;

          try
           {
            if( tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError == true)
            {
            CPISIOInterface.ISDeleteVolBlock_MT
                                            ( VolumeId, 
                                              oHomeSite.value, 
                                              VolBlockId, 
                                              oVolBlockPath.value, 
                                              oHomeAdd.value, 
                                              oHomePort.value,
                                              sTempVolType, 
                                              sTempVolType,
                                              Version
                                            );  
            }
            else
            {
              CPISGeneral.ErrorLog(6,0,"RegisterConnection",
                                                    "Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
              CPISIOInterface.ISDeleteVolBlock_MT
                                            ( VolumeId, 
                                              oHomeSite.value, 
                                              VolBlockId, 
                                              oVolBlockPath.value, 
                                              tempstr1,
                                              port,
                                              sTempVolType, 
                                              sTempVolType,
                                              Version
                                            );   
            } 
           }//try
          catch (JPISException ISExcep)
           {
            CPISGeneral.ErrorLog_MT( 1,ISExcep.m_nError,
                                     "AddDocument_MT/DeleteVolume_MT",
                                     "ISDeleteVolBlock failed for VolBlockId = "+
                                     VolBlockId+" "+ISExcep.m_strMsg,
                                     false,null,
                                     ISExcep
                                    );
           }//catch
          message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : "+
                    Excep.errorMsg;
          if (JtsCloseConFlag)
          JtsIsrvr.NGOCloseConnection();
          throw new JPISException(JtsCode,message);
         }//catch
 
          if (CImageServer.DebugLog.isDebugEnabled())
          {
            CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>"
                                    +VolumeId
                                    +"</VolumeId> <FileName>"
                                    +FileName
                                    +"</FileName>");
        }
        
        } while(oSQLStat.value == 60040);
     }//if

    oDocRecInfo.m_nDocIndex = oDocIndex.value;
    oDocRecInfo.m_nDocSize = DocSize;

    try
     {
          boolean BError=false;  
          short port =0;
          String tempstr1 = CImageServer.readIniForSMS("SMSIp",oHomeSite.value,cabinetName);
          String tempstr2 = CImageServer.readIniForSMS("SMSPort",oHomeSite.value,cabinetName);
          try 
          { 
            port = Short.parseShort(tempstr2);
          }  
          catch (NumberFormatException e) { BError = true; }
         if (CImageServer.DebugLog.isDebugEnabled())
         {
           CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>"
                                         +VolumeId
                                         +"</VolumeId> <FileName>"
                                         +FileName
                                         +"</FileName>");
          }     
      time5 = System.currentTimeMillis();
          if( tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError == true)
          {
            CPISIOInterface.ISAddDoc_MT
               ( VolumeId,
                       oHomeSite.value,
                       VolBlockId,
                       oVolBlockPath.value,
                       oDocRecInfo,
                       oDocDBData,
                       FileName, // Doc location info
                       oDocOffset.value,
                       oHomeAdd.value,
               oHomePort.value,
                       Version
               );
          }
          else
          {
              CPISGeneral.ErrorLog(6,0,"RegisterConnection",
                                                    "Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
                      CPISIOInterface.ISAddDoc_MT
               ( VolumeId,
                       oHomeSite.value,
                       VolBlockId,
                       oVolBlockPath.value,
                       oDocRecInfo,
                       oDocDBData,
                       FileName, // Doc location info
             oDocOffset.value,
                       tempstr1,
               port,
                       Version
               );
          } 
          time6 = System.currentTimeMillis();
          if (CImageServer.DebugLog.isDebugEnabled())
           {
            CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>"
                                     +VolumeId
                                     +"</VolumeId> <FileName>"
                                     +FileName
                                     +"</FileName>");
           }
     }//try
    catch (JPISException ISExcep)
    {
        if (CImageServer.DebugLog.isDebugEnabled())
        {
          CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"
                                     +VolumeId
                                     +"</VolumeId> <FileName>"
                                     +FileName
                                     +"</FileName> <ErrorCode>"
                                     +ISExcep.m_nError
                                     +"</ErrorCode>");
        }

       // Delete the docindex added
       try
        {
          JtsIsrvr.NGOISDeleteDoc
                              ( cabinetName,
                                VolumeId,
                                oDocIndex.value,
                                oSQLStat
                              );
          if( oSQLStat.value != 0 )
           {
            CPISGeneral.ErrorLog_MT(2,oSQLStat.value,
                               "AddDocument_MT/NGOISDeleteDoc",
                               oSQLStat.errorMsg,
                               false,null
                              );
           }
        }//try
       catch(JtsException Excep)
        {
          int JtsCode = Excep.getErrorCode(); 
          CPISGeneral.ErrorLog_MT( 5,JtsCode,
                                   "AddDocument_MT/NGOISDeleteDoc",
                                   Excep.errorMsg,
                                   false,null,
                                   Excep
                                 );
        }//catch
       if (JtsCloseConFlag)
       JtsIsrvr.NGOCloseConnection();

       throw ISExcep;
     }//catch

 NewIsIndex.m_sVolumeId = VolumeId;
 NewIsIndex.m_nDocIndex = oDocIndex.value;

 if( oReplicateType.value == 'L' ) // Local replication then return the success.
  {
    endtime = System.currentTimeMillis();
    if(CImageServer.ISPACKTIMELOG)
    {
      String TimeMessage = "Time taken by file: "+FileName+" in AddDocument_MT" + "\t\t"+
                            (time2-time1)+"\t"+(time3-time2)+"\t"+
                            (time4-time3)+"\t"+(time5-time4)+"\t"+
                            (time6-time5)+"\t"+(endtime-time6)+"\tTotal Time : "+(endtime-time1);
      CPISGeneral.ErrorLog_MT(0,0,"AddDocument_MT",TimeMessage,false,null);
    }
    if (CImageServer.DebugLog.isDebugEnabled())
     {
      CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>"
                                     +VolumeId      
                                     +"</VolumeId> <DocIndex>"
                                     +oDocIndex.value      
                                     +"</DocIndex> <FileName>"
                                     +FileName      
                                     +"</FileName>");
     }
    if (JtsCloseConFlag)
    JtsIsrvr.NGOCloseConnection();
    return;// New Index
  }	

 ////////////////////////////////////////////////////////////////////////////
 // Replicate the document to all active sites through this index.
 ////////////////////////////////////////////////////////////////////////////
 
 
 try
 {
    JtsIsrvr.NGOISGetSitesForAllVolumes
                         ( cabinetName,
                           vVolReplicas, //Vector
                           oSQLStat
                         );
    if( oSQLStat.value != 0 )
    {
      if (CImageServer.DebugLog.isDebugEnabled())
      {
        CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"
                                     +VolumeId      
                                     +"</VolumeId> <FileName>"
                                     +FileName      
                                     +"</FileName> <ErrorCode>"
                                     +oSQLStat.value      
                                     +"</ErrorCode>");
      }
     CPISGeneral.ErrorLog_MT(2,oSQLStat.value,
                           "AddDocument_MT/NGOISGetSitesForAllVolumes",
                           oSQLStat.errorMsg,false,
                           null
                          );
                          
     if (JtsCloseConFlag)
     JtsIsrvr.NGOCloseConnection();
     throw new JPISException(oSQLStat.value,oSQLStat.errorMsg);
    }
 }	
 catch(JtsException Excep)
 {
  int JtsCode = Excep.getErrorCode(); 
  if (CImageServer.DebugLog.isDebugEnabled())
  {
    CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName> <JtsCode>"
                                  +JtsCode      
                                  +"</JtsCode>");
  }//if
  CPISGeneral.ErrorLog_MT( 5,
                                   JtsCode,
                                   "AddDocument_MT/NGOISGetSitesForAllVolumes",
                                   Excep.errorMsg,
                                   false,
                                   null,
                                   Excep
                                 );
   message = "AddDocument_MT/NGOISGetSitesForAllVolumes : "+
                                Excep.errorMsg;
   if (JtsCloseConFlag)
   JtsIsrvr.NGOCloseConnection();
   throw new JPISException(JtsCode,message);
 }//catch
	
   if (CImageServer.DebugLog.isDebugEnabled())
   {
     CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName>");   

   }
   CPISGeneral.PrepareSitesForVolume( vVolReplicas, VolumeSitesLocal );
   vSiteList = (Vector)VolumeSitesLocal.get(new Short(VolumeId));// Get all sites listed for this volume.
   if(vSiteList != null )
    vSize = vSiteList.size();
   if( vSiteList == null || (vSize=vSiteList.size()) == 0 )//There aren't any sites to replicate.
    {
     if (JtsCloseConFlag)
     JtsIsrvr.NGOCloseConnection();
     return;
    }
   JPDBISSite             oSiteList[] = new JPDBISSite[vSize];
   if( vSiteList != null )
    {
     vSize = vSiteList.size();
     oSiteList = new JPDBISSite[vSize];
     vSiteList.copyInto(oSiteList);
    }
   JPISDocRepStat oRepStatList[] = new JPISDocRepStat[vSize];
   // Fill up the list for replication sites for a particular document.
   for( i=0; i<vSize;i++)
    {
        oRepStatList[i] = new JPISDocRepStat();
        oRepStatList[i].m_sSiteId = oSiteList[i].m_nId;
        oRepStatList[i].m_bDocStatus = false;	// It still needs replication to this site. So Doc Status = 0.
    }
      if (CImageServer.DebugLog.isDebugEnabled())
      {
        CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName>");   

      }
   CPISReplication ReplicateInForm = new CPISReplication(
                                                         JtsIsrvr,
                                                         cabinetName,
                                                         VolumeId,
                                                         oDocIndex.value,
                                                         DocSize,
                                                         oHomeSite.value,
                                                         UserIndex,
                                                         oDocRecInfo,
                                                         oDocDBData,
                                                         FileName,
                                                         null,
                                                         1
                                                        );
      if (CImageServer.DebugLog.isDebugEnabled())
      {
        CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName>");   

      }
	  
   JPISBoolean Error1   = new JPISBoolean( false );
   for(ii=0;ii<vSize;ii++)
    {
     CPISReplication replicas = new CPISReplication
                                      ( JtsIsrvr,
                                        oRepStatList[ii].m_sSiteId,
                                        oSiteList[ii].m_strPath,
                                        oSiteList[ii].m_nPortId,

                                        Error1 
                                      );
     replicas.start();
    }//for
     if (CImageServer.DebugLog.isDebugEnabled())
     {
       CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName>");   
     }
   // Wait until all replication threads have finished.
   while(true)
    { 
     if(CPISReplication.replicationGroup.activeCount() == 0)
      break;
     try{Thread.sleep(1000);} catch(Exception e){e.printStackTrace();}
    }
   if (JtsCloseConFlag)
   JtsIsrvr.NGOCloseConnection();
   if( Error1.getValue() == true )
    {
     JPISException excp = new JPISException( -6025,
                                          "Error in document addition");                                                                                            
     CPISGeneral.ErrorLog_MT( 3,-6025,
                           "AddDocument_MT",
                           "Error in document addition",
                           false,null
                         );
      if (CImageServer.DebugLog.isDebugEnabled())
      {
        CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName> <Error>"
                                  +Error1.getValue()      
                                  +"</Error>");
     }
     if (JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();
     throw excp;
    }
   if (CImageServer.DebugLog.isDebugEnabled())
   {
     CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>"
                                  +VolumeId      
                                  +"</VolumeId> <FileName>"
                                  +FileName      
                                  +"</FileName>");   

   }
   if (JtsCloseConFlag)
   JtsIsrvr.NGOCloseConnection();
  }//try
 catch(Exception e)
        {
         int JtsCode = -1000; 
         CPISGeneral.ErrorLog_MT(-1000,JtsCode,"AddDocument_MT/Exception",
                                 e.getMessage(),false,
                                 null,
                                 e);

         message = "AddDocument_MT/Exception : "+e.getMessage();
         if (JtsCloseConFlag)
         JtsIsrvr.NGOCloseConnection();
         throw new JPISException(JtsCode,message);
        }//catch
 catch( Error er )
        {
         int JtsCode = -1000; 
         CPISGeneral.ErrorLog_MT(-1000,JtsCode,"AddDocument_MT/Error",
                                 er.getMessage(),false,
                                 null,
                                 er);

         message = "AddDocument_MT/Error : "+er.getMessage();
         if (JtsCloseConFlag)
         JtsIsrvr.NGOCloseConnection();
         throw new JPISException(JtsCode,message);
        }//catch
 }//AddDocument1_MT

/** Transactional methods for handling document access based on a cabinet.
 *
 */
    // Timestamps of the stages of the last document retrieval, used for the time log.

	public static void GetDocInFile_MT(JtsConnection JtsCon,
		    						   String JtsAddress,
		    						   short PortId,
		    						   String cabinetName,
		    						   short SiteId,
		    						   short VolumeId, 
		    						   int DocIndex, 
		                               String UserIndex,
		                               String DocFileName,
		                               JPDBString oSiteName) throws JPISException
    {
        time1 = System.currentTimeMillis();

        if(CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog.debug("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                        " <SiteId>"+SiteId+"</SiteId>"+
                                        " <DocIndex>"+DocIndex+"</DocIndex>");
                                        

        /*PURPOSE     :   This method gets the contents of the specified
                          DocIndex into the specified output file.
          PARAMETERS  :   JtsCon      --> JTS Connection.
                          PortId      --> Port ID of the transaction server.
                          cabinetName -> CabinetName from which to retrieve the Documents         
                          VolumeId    --> Volume where document is stored.
                          DocIndex    --> Document Index.
                          UserIndex   --> User Index.
                          DocFileName --> Output File Name.
                          oSiteName   --> Site Name of the Remote Site.
        */


        //Declaring local variables
        JtsImgSrvr JtsIsrvr=null;
        JPISIsIndex IsIndex=new JPISIsIndex();
        boolean JtsCloseConFlag=false;
        String message=null;
        String ISEncoding = CImageServer.ISEncoding;

	    try
	    {    
            if((JtsCon==null) && (JtsAddress==null))
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
                message = "GetDocInFile_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                throw new JPISException(-6001, message);
            }//if JtsCon
            if((PortId < 0) || (PortId > 65535))
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid PortId specified.", false, null);
                message = "GetDocInFile_MT : Invalid PortId  : "+PortId+"specified .";
                throw new JPISException(-6001, message);
            }//if PortId

            if(cabinetName == null)
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid cabinet name specified.", false, null);
                message ="GetDocInFile_MT : Invalid cabinet name  : "+cabinetName+"specified .";
                throw new JPISException(-6001, message);
            }//if cabinetName == null

            if(VolumeId <= 0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid VolumeId specified.", false, null);
                message = "GetDocInFile_MT : Invalid VolumeId  : "+VolumeId+"specified .";
                throw new JPISException(-6001, message);
            }//if VolumeId

            if(SiteId <= 0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid SiteId specified.", false, null);
                message = "GetDocInFile_MT : Invalid SiteId  : "+SiteId+"specified .";
                throw new JPISException(-6001, message);
            }//if SiteId

            if(UserIndex==null)
            {
                UserIndex=new String("");
            }//if UserIndex

            if(DocIndex < 0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid DocIndex specified.", false, null);
                message = "GetDocInFile_MT : Invalid DocIndex  : "+DocIndex+"specified .";
                throw new JPISException(-6001,message);
            }//if DocIndex

            if (oSiteName == null)
            {
                CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid Output Parameter For SiteName:NULL specified.", false, null);
                message = "GetDocInFile_MT : Invalid Output Parameter For SiteName: "+oSiteName+"specified .";
                throw new JPISException(-6001, message);
            }
        
            time2 = System.currentTimeMillis();
            
            if(CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog.debug("GetDocInFile_MT = Before making JTSConnection:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                " <SiteId>"+SiteId+"</SiteId>"+
                                                " <DocIndex>"+DocIndex+"</DocIndex>");

            if (CImageServer.IsJNDI)
            {
                try
                {
                    JtsIsrvr=new JtsImgSrvr(ISEncoding);
                    JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    JtsCloseConFlag=true;
                }
                catch(JtsException JtsExcep)
                {
                    JtsIsrvr=null;
                    int JtsCode = JtsExcep.getErrorCode();

                    if(CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog.debug("GetDocInFile_MT = JTSConnection failed:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                        " <SiteId>"+SiteId+"</SiteId>"+
                                                        " <DocIndex>"+DocIndex+"</DocIndex>"+
                                                        " <JtsCode>"+JtsCode+"</JtsCode>");

                    CPISGeneral.ErrorLog_MT(5, JtsCode, "GetDocInFile_MT", JtsExcep.errorMsg, false, null, JtsExcep);
                    message = "GetDocInFile_MT : "+JtsExcep.errorMsg;
                    throw new JPISException( JtsCode, message );
                }

            }
            else if(JtsCon==null)
            {
                try
                {
                    JtsIsrvr=new JtsImgSrvr(ISEncoding);
                    JtsIsrvr.NGOConnectToServer(JtsAddress ,PortId, 0);
                    JtsCloseConFlag=true;
                }
                catch(JtsException JtsExcep)
                {
                    JtsIsrvr=null;
                    int JtsCode = JtsExcep.getErrorCode();

                    if(CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog.debug("GetDocInFile_MT = JTSConnection failed:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                        " <SiteId>"+SiteId+"</SiteId>"+
                                                        " <DocIndex>"+DocIndex+"</DocIndex>"+
                                                        " <JtsCode>"+JtsCode+"</JtsCode>");

                    CPISGeneral.ErrorLog_MT(5, JtsCode, "GetDocInFile_MT", JtsExcep.errorMsg, false, null, JtsExcep);
                    message = "GetDocInFile_MT : "+JtsExcep.errorMsg;
                    throw new JPISException( JtsCode, message );
                }
            } //if JtsCon
            else
            {
                JtsIsrvr=new JtsImgSrvr(JtsCon, ISEncoding);
            }


            if(CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog.debug("GetDocInFile_MT = After JTSConnection and before NGOISGetDocument:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                " <SiteId>"+SiteId+"</SiteId>"+
                                                " <DocIndex>"+DocIndex+"</DocIndex>");

            JPDBInteger oDocOnRemoteSite = new JPDBInteger();
            JPDBInteger oVolBlockId = new JPDBInteger();
            JPDBString oVolBlockPath = new JPDBString();
            JPDBInteger oDocOffset = new JPDBInteger();
            JPDBInteger oDocSize = new JPDBInteger();
            JPDBInteger oSQLStat = new JPDBInteger();
            JPDBShort oRemoteSiteId = new JPDBShort();
            JPDBShort oRemotePortId = new JPDBShort();
            JPDBString oRemoteSiteAdd = new JPDBString();
            IsIndex.m_sVolumeId = VolumeId;
            IsIndex.m_nDocIndex = DocIndex;
            JPDBString Version = new JPDBString();
            JPDBShort DocHeader = new JPDBShort();
            JPDBShort VolBlockHeader = new JPDBShort();
            JPDBShort DiskId = new JPDBShort();
            JPDBShort OldVolumeId = new JPDBShort();

            time3 = System.currentTimeMillis();
            //Getting the basic parameters
            try
            {
                JtsIsrvr.NGOISGetDocument(cabinetName, VolumeId, SiteId, DocIndex, UserIndex, oDocOnRemoteSite, oVolBlockId, oVolBlockPath, oDocOffset, oDocSize, oSiteName, oRemoteSiteId, oRemoteSiteAdd, oRemotePortId, Version, DocHeader, VolBlockHeader, DiskId, OldVolumeId, oSQLStat);


                if (oSQLStat.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "GetDocInFile_MT", oSQLStat.errorMsg, false, null);

                    if(CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog.debug("GetDocInFile_MT = NGOISGetDocument failed:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                            " <SiteId>"+SiteId+"</SiteId>"+
                                                            " <DocIndex>"+DocIndex+"</DocIndex>"+
                                                            " <SQLStat>"+oSQLStat.value+"</SQLStat>");

                    if(JtsCloseConFlag==true)
                    {
                        JtsIsrvr.NGOCloseConnection();
                    }
                    message = "GetDocInFile_MT : "+oSQLStat.errorMsg;
                    throw new JPISException(oSQLStat.value, message );
                }
            }
            catch(JtsException Excep)
            {
                int JtsCode = Excep.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, JtsCode, "GetDocInFile_MT", Excep.errorMsg, false, null, Excep);

                if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = NGOISGetDocument failed:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                    " <SiteId>"+SiteId+"</SiteId>"+
                                                    " <DocIndex>"+DocIndex+"</DocIndex>"+
                                                    " <JtsCode>"+JtsCode+"</JtsCode>");

                if(JtsCloseConFlag==true)
                {
                    JtsIsrvr.NGOCloseConnection();
                }
                message = "GetDocInFile_MT : "+Excep.errorMsg;
                throw new JPISException( JtsCode, message );
            }
            time4 = System.currentTimeMillis();

            if(CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog.debug("GetDocInFile_MT = After NGOISGetDocument:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                " <SiteId>"+SiteId+"</SiteId>"+
                                                " <DocIndex>"+DocIndex+"</DocIndex>");

            // Skip the document header
            oDocOffset.value = oDocOffset.value + DocHeader.value;
            int ReadSize = oDocSize.value;
            try
            {
                boolean BError = false;
                short port = 0;
                String tempstr1  = CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value,cabinetName); 
                String tempstr2  = CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value,cabinetName);

                try
                { 
                    port = Short.parseShort(tempstr2);
                }catch(NumberFormatException e)
                { 
                    BError = true;
                }                          
                time5 = System.currentTimeMillis();

                if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                    " <SiteId>"+SiteId+"</SiteId>"+
                                                    " <DocIndex>"+DocIndex+"</DocIndex>");

                // Use the configured SMS address when present, otherwise the remote site address
                if (!tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("") && !BError)
                {
                    CPISGeneral.ErrorLog(6, 0, "RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
                    CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex, oRemoteSiteId.value, tempstr1, port, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, DocFileName, OldVolumeId.value,DiskId.value,Version.value);
                }
                else
                {                                              
                    CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex, oRemoteSiteId.value, oRemoteSiteAdd.value, oRemotePortId.value, oVolBlockId.value, oVolBlockPath.value, ReadSize, oDocOffset.value, DocFileName, OldVolumeId.value,DiskId.value,Version.value);				

                }                          
                time6 = System.currentTimeMillis();

                if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = After ISGetRemoteDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                    " <SiteId>"+SiteId+"</SiteId>"+
                                                    " <DocIndex>"+DocIndex+"</DocIndex>");
            }
            catch(JPISException ISExcep)
            {
                if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = ISGetRemoteDocInFile_MT failed:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                    " <SiteId>"+SiteId+"</SiteId>"+
                                                    " <DocIndex>"+DocIndex+"</DocIndex>"+
                                                    " <ErrorCode>"+ISExcep.m_nError+"</ErrorCode>");
                if(JtsCloseConFlag==true)
                {
                    JtsIsrvr.NGOCloseConnection();
                }
                throw ISExcep;
            }
            endtime = System.currentTimeMillis();
            if ( CImageServer.ISPACKTIMELOG )
            {
                String TimeMessage = "Time taken by DocIndex: "+DocIndex+" in GetDocInFile_MT"+"\t\t"+(time2-time1)+"\t"+
                                     (time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+ (time6-time5)+"\t"+(endtime-time6)+"\tTotal Time : "+(endtime-time1);
                CPISGeneral.ErrorLog_MT(0, 0, "GetDocInFile_MT", TimeMessage, false, null);

            }
            if(CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog.debug("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId>"+
                                                " <SiteId>"+SiteId+"</SiteId>"+
                                                " <DocIndex>"+DocIndex+"</DocIndex>");

            if(JtsCloseConFlag==true)
            {
                JtsIsrvr.NGOCloseConnection();
            }

            return ;

        }//try
		catch(Exception e)
		{
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetDocInFile_MT/Exception", e.getMessage(), false, null, e);
            message = "GetDocInFile_MT/Exception : "+ e.getMessage() ;
            if(JtsCloseConFlag==true)
            {
                JtsIsrvr.NGOCloseConnection();
            }
            throw new JPISException( JtsCode, message );

		}
        catch ( Error er )
        {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetDocInFile_MT/Error", er.getMessage(), false, null, er);
            message = "GetDocInFile_MT/Error : "+er.getMessage();
            if(JtsCloseConFlag==true)
            {
                JtsIsrvr.NGOCloseConnection();
            }
            throw new JPISException( JtsCode, message );
        }//catch(Error er)
    }//GetDocInFile_MT

		public static void GetDocattrib_MT(JtsConnection JtsCon,String JtsAddress,short PortId,String cabinetName,short SiteId,short VolumeId,int DocIndex,String UserIndex,JPDBString oSiteName,JPDBInteger oVolBlockId,
		JPDBShort oRemotePortId,JPDBShort oRemoteSiteId,JPDBShort DocHeader,JPDBShort VolBlockHeader,JPDBString oVolBlockPath,JPDBString oRemoteSiteAdd,JPDBString Version,JPDBShort DiskId,JPDBInteger oDocOnRemoteSite,JPDBInteger oDocOffset,JPDBInteger oSQLStat,JPDBInteger oDocSize,JPDBShort OldVolumeId) throws JPISException{

		JtsImgSrvr JtsIsrvr=null;
		boolean JtsCloseConFlag=false;
		String message=null;
		String ISEncoding=CImageServer.ISEncoding;

		try{
			if((JtsCon==null) && (JtsAddress==null)){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
					message="GetDocattrib_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";	
					throw new JPISException(-6001,message);
			}
			if((PortId < 0) || (PortId > 65535)){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid PortId specified.",false,null);
					message="GetDocattrib_MT : Invalid PortId  : "+PortId+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(cabinetName==null){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid cabinet name specified.",false,null);
					message="GetDocattrib_MT : Invalid cabinet name  : "+cabinetName+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(VolumeId <= 0){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid VolumeId specified.",false,null);
					message="GetDocattrib_MT : Invalid VolumeId  : "+VolumeId+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(SiteId <= 0){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid SiteId specified.",false,null);
					message="GetDocattrib_MT : Invalid SiteId  : "+SiteId+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(UserIndex == null){
					UserIndex=new String("");
			}		
			
			if(DocIndex < 0){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid DocIndex specified.",false,null);
					message="GetDocattrib_MT : Invalid DocIndex  : "+DocIndex+"specified .";	
					throw new JPISException(-6001,message);
			}
			
			// the out parameter for the site name can't be null
				if(oSiteName == null){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid Output Parameter For SiteName:NULL specified.",false,null);
					message="GetDocattrib_MT : Invalid Output Parameter For SiteName: "+oSiteName+"specified .";	
					throw new JPISException(-6001,message);
				}
			
			/** check whether to connect through JNDI **/ 
			if(CImageServer.IsJNDI) {
				try{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					JtsCloseConFlag=true;
				}catch(JtsException JtsExcep){
						JtsIsrvr=null;
						int JtsCode=JtsExcep.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,JtsCode,"GetDocattrib_MT",JtsExcep.errorMsg,false,null,JtsExcep);
						message="GetDocattrib_MT : "+JtsExcep.errorMsg;
						throw new JPISException(JtsCode,message);
				}
			} 
			else if(JtsCon == null) {
				try{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress,PortId,0);
					JtsCloseConFlag=true;
				}catch(JtsException JtsExcep){
						JtsIsrvr=null;
						int JtsCode=JtsExcep.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,JtsCode,"GetDocattrib_MT",JtsExcep.errorMsg,false,null,JtsExcep);
						message="GetDocattrib_MT : "+JtsExcep.errorMsg;
						throw new JPISException(JtsCode,message);
				}
			} 
			else {
				JtsIsrvr = new JtsImgSrvr(JtsCon,ISEncoding);
			}
			
			try{//for ngo call
				JtsIsrvr.NGOISGetDocument(cabinetName,VolumeId,SiteId,DocIndex,UserIndex,oDocOnRemoteSite,oVolBlockId,oVolBlockPath,oDocOffset,oDocSize,oSiteName,oRemoteSiteId,oRemoteSiteAdd,oRemotePortId,Version,DocHeader,VolBlockHeader,DiskId,OldVolumeId,oSQLStat);

				// if any error in sqlStat then get the ErrorDescription and 
				// throw an exception
				if(oSQLStat.value!=0){
					CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"GetDocattrib_MT",oSQLStat.errorMsg,false,null);
					if(JtsCloseConFlag==true)
						 JtsIsrvr.NGOCloseConnection();
					message="GetDocattrib_MT : "+oSQLStat.errorMsg;
					throw new JPISException(oSQLStat.value,message);
				}	

			}catch(JtsException Excep){
				int JtsCode=Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,JtsCode,"GetDocattrib_MT",Excep.errorMsg,false,null,Excep);
				if(JtsCloseConFlag==true)
					JtsIsrvr.NGOCloseConnection();
				message="GetDocattrib_MT : "+Excep.errorMsg;
				throw new JPISException(JtsCode,message);
			}
			if(JtsCloseConFlag==true)
				JtsIsrvr.NGOCloseConnection();

		}catch(Exception e) {
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocattrib_MT/Exception",e.getMessage(),false,null,e);			
			message="GetDocattrib_MT/Exception : "+e.getMessage();	
			if(JtsCloseConFlag==true)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode,message);
		}catch(Error er){
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocattrib_MT/Error",er.getMessage(),false,null,er);
			message="GetDocattrib_MT/Error : "+er.getMessage();	
			if(JtsCloseConFlag==true)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode,message);
		}
	}

		public static void GetDocInFile_MT(short VolumeId,OutputStream Buf,JPDBInteger oVolBlockId,
		JPDBShort oRemotePortId,JPDBShort oRemoteSiteId,JPDBString oVolBlockPath,JPDBString oRemoteSiteAdd,JPDBString Version,
		JPDBShort DiskId,JPDBInteger oDocOffset,JPDBShort DocHeader,JPDBInteger oDocSize,JPDBShort OldVolumeId,int DocIndex) throws JPISException{
		time1=System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
			String message=null;
		try{
			//code for getting the doc and copying it on a file
			JPISIsIndex IsIndex = new JPISIsIndex();
			IsIndex.m_sVolumeId=VolumeId;
			IsIndex.m_nDocIndex=DocIndex;
			oDocOffset.value+=DocHeader.value;
			int ReadSize=oDocSize.value;
			CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,Buf,OldVolumeId.value,DiskId.value,Version.value);
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG) {
				String TimeMessage="Time taken by DocIndex: "+DocIndex+" in GetDocInFile_MT"+"\t\t"+(endtime-time1)+"\tTotal Time : "+(endtime-time1);			
				CPISGeneral.ErrorLog_MT(0,0,"GetDocInFile_MT",TimeMessage,false,null); 
			}
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
		}catch(Exception e) {
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Exception",e.getMessage(),false,null,e);
			message="GetDocInFile_MT/Exception : "+e.getMessage();	
			throw new JPISException(JtsCode,message);
		}catch(Error er){
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Error",er.getMessage(),false,null,er);
			message="GetDocInFile_MT/Error : "+er.getMessage();	
			throw new JPISException(JtsCode,message);
		}
	}
			public static void GetDocInFile_MT(short VolumeId,String cabinetName,OutputStream Buf,JPDBInteger oVolBlockId,
		JPDBShort oRemotePortId,JPDBShort oRemoteSiteId,JPDBString oVolBlockPath,JPDBString oRemoteSiteAdd,JPDBString Version,
		JPDBShort DiskId,JPDBInteger oDocOffset,JPDBShort DocHeader,JPDBInteger oDocSize,JPDBShort OldVolumeId,int DocIndex) throws JPISException{
		time1=System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
			String message=null;
			JPISIsIndex IsIndex = new JPISIsIndex();
			IsIndex.m_sVolumeId=VolumeId;
			IsIndex.m_nDocIndex=DocIndex;
			oDocOffset.value+=DocHeader.value;
			int ReadSize=oDocSize.value;
		try{
			//code for getting the doc and copying it on a file

		boolean BError=false;
		short port=0;
		// a configured SMS address for the remote site overrides the one returned with the document
		String tempstr1=CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value, cabinetName);
		String tempstr2=CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value, cabinetName);
		try
            {
               port=Short.parseShort(tempstr2);
            }
        catch(NumberFormatException e){
			BError=true;						
		}
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
		if(tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError)	
			{
			CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,Buf,OldVolumeId.value,DiskId.value,Version.value);
			}
		else{
				CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
				CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex,oRemoteSiteId.value,tempstr1,port,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,Buf,OldVolumeId.value,DiskId.value,Version.value);
			}
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG) {
				String TimeMessage="Time taken by DocIndex: "+DocIndex+" in GetDocInFile_MT"+"\t\t"+(endtime-time1)+"\tTotal Time : "+(endtime-time1);			
				CPISGeneral.ErrorLog_MT(0,0,"GetDocInFile_MT",TimeMessage,false,null); 
			}
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
		}catch(Exception e) {
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Exception",e.getMessage(),false,null,e);
			message="GetDocInFile_MT/Exception : "+e.getMessage();	
			throw new JPISException(JtsCode,message);
		}catch(Error er){
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Error",er.getMessage(),false,null,er);
			message="GetDocInFile_MT/Error : "+er.getMessage();	
			throw new JPISException(JtsCode,message);
		}
	}

   public static void GetDocInFile_MT(JtsConnection JtsCon,
                                      String        JtsAddress,
	                                  short         PortId,
                                      String        cabinetName,
                                      short         SiteId,
                                      short         VolumeId,
                                      int           DocIndex,
                                      String        UserIndex,
                                      OutputStream  Buf,
                                      JPDBString    oSiteName
                                     ) throws JPISException
   {
    
    time1 = System.currentTimeMillis();
    if(CImageServer.DebugLog.isDebugEnabled())
    CImageServer.DebugLog.debug("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n" + 
                            "\t<VolumeId>" + VolumeId + "</VolumeId> " +
						    "<SiteId>" + SiteId + "</SiteId> " +
                            "<DocIndex>" + DocIndex + "</DocIndex>");
      
    JtsImgSrvr    JtsIsrvr         = null;         
    JPISIsIndex   IsIndex          = new JPISIsIndex();        
    boolean       JtsCloseConFlag  = false;
    String		  message          = null;            
    String 		  ISEncoding       = CImageServer.ISEncoding;
        
    try {

        //Checking for connection parameters.

        if ((JtsCon == null) && (JtsAddress == null)) {
            CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT", 
				   "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
				   false, 
				   null);
            
			message="GetDocInFile_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			
			throw new JPISException(-6001, message);
			
        }

        // Checking for valid PortId
        if (PortId < 0 || PortId > 65535) {
          CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid PortId specified.", false, null);
          message="GetDocInFile_MT : Invalid PortId : " + PortId + " specified.";
          throw new JPISException(-6001, message);
        }        

        // Checking for valid cabinet name
        if (cabinetName == null ) {
          CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid cabinet name specified.", false, null);
          message="GetDocInFile_MT : Invalid cabinetName : " + cabinetName + " specified.";
          throw new JPISException(-6001, message);
        }        

        // Checking for valid VolumeId
        if (VolumeId <= 0 ) {
          CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid VolumeId specified.", false, null);
          message="GetDocInFile_MT : Invalid VolumeId : " + VolumeId + " specified.";
          throw new JPISException(-6001, message);
        }

        // Checking for valid SiteId
        if (SiteId <= 0 ) {
          CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid SiteId specified.", false, null);
          message="GetDocInFile_MT : Invalid SiteId : " + SiteId + " specified." ;
          throw new JPISException(-6001, message);
        }  

		//Defaulting a missing userindex to an empty one
		if(UserIndex==null)
			UserIndex = new String("");

        // Checking for valid DocIndex
        if (DocIndex < 0 ) {
          CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid DocIndex specified." , false,      
                          null);
          message="GetDocInFile_MT : Invalid DocIndex : " + DocIndex + " specified." ;
         
           
          throw new JPISException(-6001,message);
        }
       
        // Checking for valid oSiteName parameter 
		if( oSiteName == null ) {
          CPISGeneral.ErrorLog_MT(3, -6001, "GetDocInFile_MT", "Invalid Output Parameter For SiteName:NULL specified." , false,                
                       null);
		  message="GetDocInFile_MT : Invalid Output Parameter For SiteName: " + oSiteName + "specified .";
          
		  throw new JPISException(-6001,message);
		}

        //Creating a connection to the server.	
        time2 = System.currentTimeMillis();
        if(CImageServer.DebugLog.isDebugEnabled())
        CImageServer.DebugLog.debug("GetDocInFile_MT = Before making JTSConnection:\r\n" + 
							"\t<VolumeId>" + VolumeId + "</VolumeId> " +
							"<SiteId>" + SiteId + "</SiteId> " +
							"<DocIndex>" + DocIndex + "</DocIndex>");
		
        if(CImageServer.IsJNDI) {
            try {

                JtsIsrvr = new JtsImgSrvr(ISEncoding);
                JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                JtsCloseConFlag=true;

            } catch (JtsException JtsExcep) {

                JtsIsrvr = null;

                int JtsCode=JtsExcep.getErrorCode();
                if(CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog.debug("GetDocInFile_MT = JTSConnection failed:\r\n" + 
						"\t<VolumeId>" + VolumeId + "</VolumeId> " +
						"<SiteId>" + SiteId + "</SiteId> " +
						"<DocIndex>" + DocIndex + "</DocIndex> " +
						"<JtsCode>" + JtsCode + "</JtsCode>");

                CPISGeneral.ErrorLog_MT(5, JtsCode, "GetDocInFile_MT", JtsExcep.errorMsg, false, null, JtsExcep);

                message = "GetDocInFile_MT : " + JtsExcep.errorMsg;
                
                //Throwing exception to be caught at the top of the call stack.						   
                throw new JPISException(JtsCode, message);
            }
        }

        else {
		
            if (JtsCon == null) {

                try {
                    // Make a connection to the IS Server using JDTS API

                    JtsIsrvr = new JtsImgSrvr(ISEncoding);
                    JtsIsrvr.NGOConnectToServer(JtsAddress, PortId, 0);
                    JtsCloseConFlag=true;
                } catch (JtsException JtsExcep) {

                    JtsIsrvr = null;

                    int JtsCode=JtsExcep.getErrorCode();
                    if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = JTSConnection failed:\r\n" + 
						"\t<VolumeId>" + VolumeId + "</VolumeId> " +
						"<SiteId>" + SiteId + "</SiteId> " +
						"<DocIndex>" + DocIndex + "</DocIndex> " +
						"<JtsCode>" + JtsCode + "</JtsCode>");

                    CPISGeneral.ErrorLog_MT(5, JtsCode, "GetDocInFile_MT", JtsExcep.errorMsg, false, null, JtsExcep);

                    message = "GetDocInFile_MT : " + JtsExcep.errorMsg;
                    
                    //Throwing exception to be caught at the top of the call stack.						   
                    throw new JPISException(JtsCode, message);
                }
            }

            else {
                JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
            }
        }
    	            	 	 

        if(CImageServer.DebugLog.isDebugEnabled())
        CImageServer.DebugLog.debug("GetDocInFile_MT = After JTSConnection and before NGOISGetDocument:\r\n" + 
						"\t<VolumeId>" + VolumeId + "</VolumeId> " +
						"<SiteId>" + SiteId + "</SiteId> " +
						"<DocIndex>" + DocIndex + "</DocIndex>");                
    
		//Declare an instance of variables to hold the return parameters
		JPDBInteger oDocOnRemoteSite_new = new JPDBInteger();
		JPDBInteger oVolBlockId_new =		new JPDBInteger();
		JPDBString	oVolBlockPath_new =		new JPDBString();
		JPDBInteger oDocOffset_new =		new JPDBInteger();
		JPDBInteger oDocSize_new =			new JPDBInteger();
		JPDBInteger oSQLStat_new =			new JPDBInteger();
		
		JPDBShort oRemoteSiteId_new=new JPDBShort();
		JPDBShort oRemotePortId_new=new JPDBShort();
		JPDBString oRemoteSiteAdd_new=new JPDBString();

		IsIndex.m_sVolumeId = VolumeId;
		IsIndex.m_nDocIndex = DocIndex;

		JPDBString Version = new JPDBString();
		JPDBShort DocHeader = new JPDBShort();
		JPDBShort VolBlockHeader = new JPDBShort();
		JPDBShort DiskId = new JPDBShort();
		JPDBShort OldVolumeId = new JPDBShort();

		time3 = System.currentTimeMillis();

        try {           
          JtsIsrvr.NGOISGetDocument(cabinetName, VolumeId, SiteId, DocIndex, UserIndex, 
						oDocOnRemoteSite_new, oVolBlockId_new, oVolBlockPath_new, 
                  oDocOffset_new, oDocSize_new, oSiteName, 	oRemoteSiteId_new, oRemoteSiteAdd_new,
						oRemotePortId_new, Version, DocHeader, VolBlockHeader, DiskId, OldVolumeId, oSQLStat_new);

		  if(oSQLStat_new.value != 0)
		  {
           CPISGeneral.ErrorLog_MT(2, oSQLStat_new.value, "GetDocInFile_MT", oSQLStat_new.errorMsg, false, null);

					if(CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog.debug("GetDocInFile_MT = NGOISGetDocument failed:\r\n" + 
								"\t<VolumeId>" + VolumeId + "</VolumeId> " +
								"<SiteId>" + SiteId + "</SiteId> " +
								"<DocIndex>" + DocIndex + "</DocIndex> " +
								"<SQLStat>" + oSQLStat_new.value + "</SQLStat>");
	      
              message = "GetDocInFile_MT : " + oSQLStat_new.errorMsg ;

              //Throwing exception to be caught at the top of the call stack.						   
              if(JtsCloseConFlag)
                JtsIsrvr.NGOCloseConnection();     
              throw new JPISException(oSQLStat_new.value, message);
		  }
		}

		catch ( JtsException Excep ) {

            int JtsCode=Excep.getErrorCode();

            CPISGeneral.ErrorLog_MT(5, JtsCode, "GetDocInFile_MT", Excep.errorMsg, false, null, Excep);

            if(CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog.debug("GetDocInFile_MT = NGOISGetDocument failed:\r\n" + 
								"\t<VolumeId>" + VolumeId + "</VolumeId> " +
								"<SiteId>" + SiteId + "</SiteId> " +
								"<DocIndex>" + DocIndex + "</DocIndex> " +
								"<JtsCode>" + JtsCode + "</JtsCode>");

            message = "GetDocInFile_MT : " + Excep.errorMsg ;

            //Throwing exception to be caught at the top of the call stack.						   
            if(JtsCloseConFlag)
              JtsIsrvr.NGOCloseConnection();               
            throw new JPISException(JtsCode, message);
		}

		time4 = System.currentTimeMillis();

              if(CImageServer.DebugLog.isDebugEnabled())
              CImageServer.DebugLog.debug("GetDocInFile_MT = After NGOISGetDocument:\r\n" + 
							"\t<VolumeId>" + VolumeId + "</VolumeId> " +
							"<SiteId>" + SiteId + "</SiteId> " +
							"<DocIndex>" + DocIndex + "</DocIndex>");

                // The document data starts after the document header.
            	oDocOffset_new.value += DocHeader.value; 
			    int ReadSize = oDocSize_new.value;                 
                

                try {
                    
                    boolean BError = false;
                    short port=0;
                   
                    // An SMS address configured for the remote site takes precedence over the one from the server.
                    String tempstr1=CImageServer.readIniForSMS("SMSIp", oRemoteSiteId_new.value ,cabinetName);
                    String tempstr2 =CImageServer.readIniForSMS("SMSPort", oRemoteSiteId_new.value ,cabinetName);
                    
                    try {
                        port = Short.parseShort(tempstr2);
                    }
                    catch ( NumberFormatException e) {
                        BError=true;            
                    }
                    
                    time5 = System.currentTimeMillis();
                    if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n" + 
							"\t<VolumeId>" + VolumeId + "</VolumeId> " +
							"<SiteId>" + SiteId + "</SiteId> " +
							"<DocIndex>" + DocIndex + "</DocIndex>");
                    
                    if(!tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("") && !BError) {
                        CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + port + ":");
                        CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex, oRemoteSiteId_new.value, tempstr1,    port, oVolBlockId_new.value, oVolBlockPath_new.value,ReadSize, oDocOffset_new.value, Buf, OldVolumeId.value, DiskId.value,Version.value);

                    }
                    else
                        CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex, oRemoteSiteId_new.value, oRemoteSiteAdd_new.value,    oRemotePortId_new.value, oVolBlockId_new.value, oVolBlockPath_new.value,ReadSize, oDocOffset_new.value, Buf, OldVolumeId.value, DiskId.value,Version.value);        
                    time6 = System.currentTimeMillis();
	  
                    if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = After ISGetRemoteDocInFile_MT:\r\n" + 
								"\t<VolumeId>" + VolumeId + "</VolumeId> " +
								"<SiteId>" + SiteId + "</SiteId> " +
								"<DocIndex>" + DocIndex + "</DocIndex>");

                }
                catch (JPISException ISExcep) {

                    if(CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog.debug("GetDocInFile_MT = ISGetRemoteDocInFile_MT failed:\r\n" + 
								"\t<VolumeId>" + VolumeId + "</VolumeId> " +
								"<SiteId>" + SiteId + "</SiteId> " +
								"<DocIndex>" + DocIndex + "</DocIndex> " +
								"<ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");
                                
                    //Throwing exception to be caught at the top of the call stack.						   
                    if(JtsCloseConFlag)
                    JtsIsrvr.NGOCloseConnection();
                    throw ISExcep;					
                }
   
			
        endtime = System.currentTimeMillis();

        if(CImageServer.ISPACKTIMELOG) {
            
            String TimeMessage = "Time taken by DocIndex: " + DocIndex + " in GetDocInFile_MT" + "\t\t" 
            + (time2-time1) + "\t" + (time3-time2) + "\t" + (time4-time3) + "\t" 
            + (time5-time4) + "\t" + (time6-time5) + "\t" + (endtime-time6) + "\tTotal Time : " + (endtime-time1) ;
            
            CPISGeneral.ErrorLog_MT(0, 0, "GetDocInFile_MT", TimeMessage, false, null);
            
        }

		
      if(CImageServer.DebugLog.isDebugEnabled())
        CImageServer.DebugLog.debug("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n" + 
						"\t<VolumeId>" + VolumeId + "</VolumeId> " +
						"<SiteId>" + SiteId + "</SiteId> " +
						"<DocIndex>" + DocIndex + "</DocIndex>");
     
        if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();
            }   
            catch (Exception e) {
                
                int JtsCode=-1000;
                CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetDocInFile_MT/Exception", e.getMessage(), false, null, e);
                
                message = "GetDocInFile_MT/Exception : " + e.getMessage() ;
                
            //disconnect the connections if any
                if(JtsCloseConFlag)
                JtsIsrvr.NGOCloseConnection();
                
            //Throwing exception to be caught at the top of the call stack.						   
                throw new JPISException(JtsCode, message);
            }
    
            catch ( Error er ) {
    
                int JtsCode=-1000;
                CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetDocInFile_MT/Error", er.getMessage(), false, null, er);
    
                message = "GetDocInFile_MT/Error : " + er.getMessage() ;
    
            //disconnect the connections if any
                if(JtsCloseConFlag)
                JtsIsrvr.NGOCloseConnection();
    
            //Throwing exception to be caught at the top of the call stack.						   
                throw new JPISException(JtsCode, message);
            }
        }

/**************************************************************************************
''		
''		Class	: CPISDocumentTxn
''		Purpose	: Document services of the ImageServer.
''
**************************************************************************************/
	
	
	// Reads one page of a stored document (TIFF or PDF) into Buf
	public static  void GetPage_MT(JtsConnection JtsCon,String JtsAddress,short PortId,String cabinetName, short SiteId, short VolumeId,
	int DocIndex,  String UserIndex,  int PageNumber,ByteArrayOutputStream Buf)
	throws JPISException
	{
				
	
   	time1 = System.currentTimeMillis();
	  if(CImageServer.DebugLog.isDebugEnabled())
     CImageServer.DebugLog.debug("GetPage_MT = After entering GetPage_MT:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");

	JtsImgSrvr JtsIsrvr = null;
	JPISIsIndex IsIndex = new JPISIsIndex();
	
	boolean JtsCloseConFlag = false;
	
	
	String message=null;
	int JtsCode=0;
	String ISEncoding = CImageServer.ISEncoding;
	
	try {
		
        if(JtsCon==null && JtsAddress==null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
			message = "GetPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			throw new JPISException(-6001, message);
		}//end if
		if(PortId < 0 || PortId > 65535)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid PortId specified.",false,null);
			message = "GetPage_MT : Invalid PortId : "+PortId+" specified.";
			throw new JPISException(-6001, message);
		}//end if
		if(cabinetName == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid cabinet name specified.",false,null);
			message = "GetPage_MT : Invalid cabinetName : "+cabinetName+" specified ";
			throw new JPISException(-6001, message);
		}//end if 
		if(VolumeId <= 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid VolumeId specified.",false,null);
			message = "GetPage_MT : Invalid VolumeId : "+VolumeId+" specified ";
			throw new JPISException(-6001, message);
		}//end if

		if(SiteId <= 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid SiteId specified.",false,null);
			message = "GetPage_MT : Invalid SiteId : "+SiteId +" specified ";
			throw new JPISException(-6001, message);
		}//end if
		if(UserIndex==null)
		{
			UserIndex = new String("");
		}
		if(DocIndex < 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid DocIndex specified.",false,null);
			message = "GetPage_MT : Invalid DocIndex : "+DocIndex+" specified ";
			throw new JPISException(-6001, message);
		}//end if
		if(PageNumber <= 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Page number requested is not valid. It should be greater than 0",false,null);
			message = "GetPage_MT : Page number requested is not valid. It should be greater than 0";
			throw new JPISException(-6001, message);
		}//end if
		if(Buf == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid Output Parameter For Buf:NULL specified.",false,null);
			message = "GetPage_MT : Invalid Output Parameter For Buf: "+Buf+" specified ";
			throw new JPISException(-6001, message);
		}//end if
	      	
	    time2 = System.currentTimeMillis();
	    if(CImageServer.DebugLog.isDebugEnabled())
	    CImageServer.DebugLog.debug("GetPage_MT = Before making JTS Conection:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");

		// connect through JNDI when configured, otherwise to the given
		// address or over the given connection
		if(CImageServer.IsJNDI)
		{
			try
			{
				// create object
				JtsIsrvr=new JtsImgSrvr(ISEncoding);
				JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
				JtsCloseConFlag = true;
			}
			catch(JtsException JtsExcep)
			{
				JtsIsrvr=null;
				JtsCode = JtsExcep.getErrorCode();
				if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = JTS Conection (IsJNDI) failed:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
							     DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>");
				CPISGeneral.ErrorLog_MT(5,JtsCode,"GetPage_MT",JtsExcep.errorMsg,false,null,JtsExcep);
				message = "GetPage_MT : "+JtsExcep.errorMsg;
				throw new JPISException(JtsCode,message);
			}
		}
		else
		{
			if(JtsCon==null)
			{
				try
				{
					// create object
					JtsIsrvr=new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress,PortId,0);
					JtsCloseConFlag = true;
				}
				catch(JtsException JtsExcep)
				{
					JtsIsrvr=null;
					JtsCode = JtsExcep.getErrorCode();
					if(CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("GetPage_MT = JTS Conection failed:\r\n\t<VolumeId>"+VolumeId+
								    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
								     DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>");
					CPISGeneral.ErrorLog_MT(5,JtsCode,"GetPage_MT",JtsExcep.errorMsg,false,null,JtsExcep);
					message = "GetPage_MT : "+JtsExcep.errorMsg;
					throw new JPISException(JtsCode,message);
				}
			}
			else
			{
				JtsIsrvr=new JtsImgSrvr(JtsCon,ISEncoding);
			}
		}//end if else

	    time3 = System.currentTimeMillis();
	    if(CImageServer.DebugLog.isDebugEnabled())
	    CImageServer.DebugLog.debug("GetPage_MT = After making JTS Conection and before NGOISGetDocument:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");
/*
		NGOISGetDocument returns where the document is stored:
		volume block id and path, offset, size, site, version,
		headers and application type.
*/				 	
		// necessary variables to get doc to display
	JPDBInteger oDocOnRemoteSite = new JPDBInteger();
	JPDBInteger oVolBlockId = new JPDBInteger();
	JPDBString oVolBlockPath = new JPDBString ();
	JPDBInteger oDocOffset = new JPDBInteger ();
	JPDBInteger oDocSize = new JPDBInteger ();
	JPDBInteger oSQLStat = new JPDBInteger ();
   
	JPDBShort oRemoteSiteId = new JPDBShort();
	JPDBShort oRemotePortId = new JPDBShort();
	JPDBString oRemoteSiteAdd = new JPDBString ();
	JPDBString oSiteName = new JPDBString ();

	IsIndex.m_sVolumeId = VolumeId;
	IsIndex.m_nDocIndex = DocIndex;	

		JPDBString Version  = new JPDBString();
		JPDBShort DocHeader = new JPDBShort();
		JPDBShort VolBlockHeader = new JPDBShort();
		JPDBShort DiskId = new JPDBShort();
		JPDBShort OldVolumeId = new JPDBShort();
		JPDBString oAppName1 = new JPDBString();
		try
		{
			JtsIsrvr.NGOISGetDocument(cabinetName, VolumeId, SiteId, DocIndex, UserIndex, 
			oDocOnRemoteSite, // IN / OUT
			oVolBlockId,  // OUT - Primary Vol Block Id
			oVolBlockPath,// OUT - Primary Vol Block Path
			oDocOffset, // IN / OUT

			oDocSize,  // IN / OUT
			oSiteName,   // OUT - Site Name
			
			oRemoteSiteId,  // OUT - Primary Site Id
			oRemoteSiteAdd, // OUT - Primary Site Address
			oRemotePortId,  // OUT - Primary Site Port Id
			
			Version,  // OUT - Version of the Document
			DocHeader,  // OUT - DocHeader of the Document
			VolBlockHeader,  // OUT - Vol bLock of the Document
			DiskId,    // OUT - DiskId
			OldVolumeId,  // OUT - Old volume id
			oAppName1,	// OUT - Application type of the Document
			oSQLStat // OUT - Error Code from lower layers.
			);
			if(oSQLStat.value != 0)
			{	
				CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "GetPage_MT", oSQLStat.errorMsg, false, null);
				if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = NGOISGetDocument failed:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
							    DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <SQLStat>"+oSQLStat.value+"</SQLStat>");
				message = "GetPage_MT : "+oSQLStat.errorMsg;
				if(JtsCloseConFlag)
				{
					 JtsIsrvr.NGOCloseConnection();
				}
				throw new JPISException(oSQLStat.value, message);
			}
			
		}
		catch(JtsException Excep)
		{
			JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT", Excep.errorMsg, false, null, Excep );
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = NGOISGetDocument failed:\r\n\t<VolumeId>"+VolumeId+
						    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
						    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>"); 
			message = "GetPage_MT : "+Excep.errorMsg;
			if(JtsCloseConFlag)
			{
				 JtsIsrvr.NGOCloseConnection();
			}			
			throw new JPISException(JtsCode, message);
		}// catch

		oDocOffset.value = oDocOffset.value + DocHeader.value;
		int ReadSize = oDocSize.value;
		
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetPage_MT = After NGOISGetDocument:\r\n\t<VolumeId>"+VolumeId+
					    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");

		try{				 	
				boolean BError = false;
				short port = 0;
				// SMS address and port configured for the remote site, if any
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value,cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value,cabinetName);
				try{
						port = Short.parseShort(tempstr2);
					}
					catch(NumberFormatException e)
					{
						BError = true;
					}
				time4 = System.currentTimeMillis();
				 if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = Before ISGetPage_MT:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
							    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");
				// TIFF and PDF pages are read differently; other types are not read
				if(!tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("") && BError == false)
				{
					CPISGeneral.ErrorLog(6,0, "RegisterConnection", "Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
					if(oAppName1.value.equalsIgnoreCase("tif") || oAppName1.value.equalsIgnoreCase("tiff"))
					{
						CPISIOInterface.ISGetPage_MT(IsIndex,oRemoteSiteId.value,tempstr1,port,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
					else if(oAppName1.value.equalsIgnoreCase("pdf"))
					{
							CPISIOInterface.ISGetPdfPage_MT(IsIndex,oRemoteSiteId.value,tempstr1,port,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
				}
				else
				{
					if(oAppName1.value.equalsIgnoreCase("tif") || oAppName1.value.equalsIgnoreCase("tiff"))
					{
						CPISIOInterface.ISGetPage_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
					else if(oAppName1.value.equalsIgnoreCase("pdf"))
					{
						CPISIOInterface.ISGetPdfPage_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
				}
				time5 = System.currentTimeMillis();
				if(CImageServer.DebugLog.isDebugEnabled())
					 CImageServer.DebugLog.debug("GetPage_MT = After ISGetPage_MT:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
							    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <AppName>"+oAppName1.value+"</AppName>");
		}				
		catch(JPISException ISExcep)
		{
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = ISGetPage_MT failed:\r\n\t<VolumeId>"+VolumeId+
						    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
						    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <ErrorCode>"+ISExcep.m_nError+"</ErrorCode>");

			if(JtsCloseConFlag)
			{
				 JtsIsrvr.NGOCloseConnection();
			}			
	
			throw ISExcep;
		}// catch
      					
   		

	endtime = System.currentTimeMillis();

				
	if (CImageServer.ISPACKTIMELOG)
	{
			String TimeMessage = "Time taken by DocIndex: "+ 
			 DocIndex + " in GetPage_MT"+"\t\t"+ (time2-time1)+"\t" + (time3-time2)+"\t"+(time4-time3)+"\t" + (time5-time4)+"\t" +	(time6-time5)+"\t" + (endtime-time6)+"\tTotal Time : "+(endtime-time1) ;
		CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", TimeMessage, false, null);
	}
	if(CImageServer.DebugLog.isDebugEnabled())
     CImageServer.DebugLog.debug("GetPage_MT = Before returning from GetPage_MT:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
                                      DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");
	if(JtsCloseConFlag)
	{
		 JtsIsrvr.NGOCloseConnection();
	}			

		return;
	}
	catch(Exception e)
	{
		JtsCode = -1000;
		CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
		message = "GetPage_MT/Exception : "+e.getMessage();
		if(JtsCloseConFlag)
		{
			 JtsIsrvr.NGOCloseConnection();
		}			

		throw new JPISException(JtsCode, message);
	}
        catch(Error er)
	{
		JtsCode = -1000;
		CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
		message = "GetPage_MT/Error : "+er.getMessage();
		if(JtsCloseConFlag)
		{
			 JtsIsrvr.NGOCloseConnection();
		}			

		throw new JPISException(JtsCode, message);
	}
    }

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

	/**
	 * Validates the inputs, connects to the transaction server, fetches the
	 * document details and then reads the requested pages into Buf.
	 */
	public static void GetPage_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, int StartPageNumber,
			int EndPageNumber, ByteArrayOutputStream Buf) throws JPISException {
		time1 = System.currentTimeMillis();

		if (CImageServer.DebugLog.isDebugEnabled()) {
			CImageServer.DebugLog
					.debug("GetPage_MT = After entering GetPage_MT:" + "\r\n"
							+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
							+ " <SiteId>" + SiteId + "</SiteId>"
							+ " <DocIndex>" + DocIndex + "</DocIndex>"
							+ " <StartPageNumber>" + StartPageNumber
							+ "</StartPageNumber>" + " <EndPageNumber>"
							+ EndPageNumber + "</EndPageNumber>");
		}
		JtsImgSrvr JtsIsrvr = null;
		JPISIsIndex IsIndex = new JPISIsIndex();
		boolean JtsCloseConFlag = false;
		String message = null;

		String ISEncoding = CImageServer.ISEncoding;

		try {
			// NULL NGO SOCKET HANLDE
			if ((JtsCon == null) && (JtsAddress == null)) {
				CPISGeneral
						.ErrorLog_MT(
								3,
								-6001,
								"GetPage_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
								false, null);
				message = "GetPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException(-6001, message);
			}
			if ((PortId < 0) || (PortId > 65535)) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid PortId specified.", false, null);
				message = "GetPage_MT : Invalid PortId : " + PortId
						+ " specified.";
				throw new JPISException(-6001, message);
			}
			// NULL cabinetName
			if (cabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid cabinet name specified.", false, null);
				message = "GetPage_MT : Invalid cabinetName : " + cabinetName
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// Invalid or Negative VolumeId
			if (VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid VolumeId specified.", false, null);
				message = "GetPage_MT : Invalid VolumeId : " + VolumeId
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// Invalid or Negative SiteId
			if (SiteId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid SiteId specified.", false, null);
				message = "GetPage_MT : Invalid SiteId : " + SiteId
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// NULL UserIndex
			if (UserIndex == null) {
				UserIndex = new String("");// Set to Default value
			}
			// Invalid or Negative DocIndex
			if (DocIndex < 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid DocIndex specified.", false, null);
				message = "GetPage_MT : Invalid DocIndex : " + DocIndex
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// StartPageNumber is less than or equal to 0!!!
			if (StartPageNumber <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Start Page number requested is not valid. It should be greater than 0",
						false, null);
				message = "GetPage_MT : Start Page number requested is not valid. It should be greater than 0";
				throw new JPISException(-6001, message);
			}
			// EndPageNumber is less than or equal to 0!!!
			if (EndPageNumber <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"End Page number requested is not valid. It should be greater than 0",
						false, null);
				message = "GetPage_MT : End Page number requested is not valid. It should be greater than 0";
				throw new JPISException(-6001, message);
			}
			if (StartPageNumber > EndPageNumber) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Start Page can not greater than End Page", false,
						null);
				message = "GetPage_MT : Start Page can not greater than End Page";
				throw new JPISException(-6001, message);
			}
			if (Buf == null) { // output parameter as NULL
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid Output Parameter For Buf:NULL specified.",
						false, null);
				message = "GetPage_MT : Invalid Output Parameter For Buf: "
						+ Buf + " specified ";
				throw new JPISException(-6001, message);
			}
			time2 = System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT = Before making JTS Conection:"
								+ "\r\n" + "\t<VolumeId>" + VolumeId
								+ "</VolumeId>" + " <SiteId>" + SiteId
								+ "</SiteId>" + " <DocIndex>" + DocIndex
								+ "</DocIndex>" + " <StartPageNumber>"
								+ StartPageNumber + "</StartPageNumber>"
								+ " <EndPageNumber>" + EndPageNumber
								+ "</EndPageNumber>");
			}

			// making JTS connection

			if (CImageServer.IsJNDI) {

				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(
							CImageServer.ISProviderURL,
							CImageServer.ISJndiContextFactory,
							CImageServer.ISLookupBean);
					JtsCloseConFlag = true;

				} catch (JtsException JtsExcep) {
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog
								.debug("GetPage_MT =JTS Conection(IsJNDI) failed:"
										+ "\r\n"
										+ "\t<VolumeId>"
										+ VolumeId
										+ "</VolumeId>"
										+ " <SiteId>"
										+ SiteId
										+ "</SiteId>"
										+ " <DocIndex>"
										+ DocIndex
										+ "</DocIndex>"
										+ " <StartPageNumber>"
										+ StartPageNumber
										+ "</StartPageNumber>"
										+ " <EndPageNumber>"
										+ EndPageNumber
										+ "</EndPageNumber>"
										+ " <JtsCode>"
										+ JtsCode
										+ "</JtsCode>");
					}

					CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT",
							JtsExcep.errorMsg, false, null, JtsExcep);
					message = "GetPage_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			}

			else {
				if (JtsCon == null) { // need to make connection

					try {
						JtsIsrvr = new JtsImgSrvr(ISEncoding);
						JtsIsrvr.NGOConnectToServer(JtsAddress, PortId, 0);
						JtsCloseConFlag = true;

					} catch (JtsException JtsExcep) {
						JtsIsrvr = null;
						int JtsCode = JtsExcep.getErrorCode();
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog
									.debug("GetPage_MT =JTS Conection failed:"
											+ "\r\n"
											+ "\t<VolumeId>"
											+ VolumeId
											+ "</VolumeId>"
											+ " <SiteId>"
											+ SiteId
											+ "</SiteId>"
											+ " <DocIndex>"
											+ DocIndex
											+ "</DocIndex>"
											+ " <StartPageNumber>"
											+ StartPageNumber
											+ "</StartPageNumber>"
											+ " <EndPageNumber>"
											+ EndPageNumber
											+ "</EndPageNumber>"
											+ " <JtsCode>"
											+ JtsCode
											+ "</JtsCode>");
						}

						CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT",
								JtsExcep.errorMsg, false, null, JtsExcep);
						message = "GetPage_MT : " + JtsExcep.errorMsg;
						throw new JPISException(JtsCode, message);
					}
				} else // already made available
					JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT =After JTS Conection and before NGOISGetDocument:"
								+ "\r\n"
								+ "\t<VolumeId>"
								+ VolumeId
								+ "</VolumeId>"
								+ " <SiteId>"
								+ SiteId
								+ "</SiteId>"
								+ " <DocIndex>"
								+ DocIndex
								+ "</DocIndex>"
								+ " <StartPageNumber>"
								+ StartPageNumber
								+ "</StartPageNumber>"
								+ " <EndPageNumber>"
								+ EndPageNumber
								+ "</EndPageNumber>");
			}

			// Declare the JPDB objects
			JPDBInteger oDocOnRemoteSite = new JPDBInteger();
			JPDBInteger oVolBlockId = new JPDBInteger();
			JPDBString oVolBlockPath = new JPDBString();
			JPDBInteger oDocOffset = new JPDBInteger();
			JPDBInteger oDocSize = new JPDBInteger();
			JPDBInteger oSQLStat = new JPDBInteger();
			JPDBShort oRemoteSiteId = new JPDBShort();
			JPDBShort oRemotePortId = new JPDBShort();
			JPDBString oRemoteSiteAdd = new JPDBString();
			JPDBString oSiteName = new JPDBString();

			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = DocIndex;
			JPDBString Version = new JPDBString();
			JPDBShort DocHeader = new JPDBShort();
			JPDBShort VolBlockHeader = new JPDBShort();
			JPDBShort DiskId = new JPDBShort();
			JPDBShort OldVolumeId = new JPDBShort();

			time3 = System.currentTimeMillis();

			try {
				// Call NGOISGetDocument
				JtsIsrvr.NGOISGetDocument(cabinetName, // Cabinet Name
						VolumeId, // Volume Id
						SiteId, // Site Id
						DocIndex, // Document Index
						UserIndex, // User Index
						oDocOnRemoteSite, // output Parameter
						oVolBlockId, // output Parameter
						oVolBlockPath, // output Parameter
						oDocOffset, // output Parameter
						oDocSize, // output Parameter
						oSiteName, // output Parameter
						oRemoteSiteId, // output Parameter
						oRemoteSiteAdd, // output Parameter
						oRemotePortId, // output Parameter
						Version, // Version Parameter
						DocHeader, // output Parameter
						VolBlockHeader, // output Parameter
						DiskId, // output Parameter
						OldVolumeId, // output Parameter
						oSQLStat); // output Parameter
				if (oSQLStat.value != 0) { // NGOISGetDocument call failed.
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "GetPage_MT",
							oSQLStat.errorMsg, false, null);

					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog
								.debug("GetPage_MT =NGOISGetDocument failed:"
										+ "\r\n" + "\t<VolumeId>" + VolumeId
										+ "</VolumeId>" + " <SiteId>" + SiteId
										+ "</SiteId>" + " <DocIndex>"
										+ DocIndex + "</DocIndex>"
										+ " <StartPageNumber>"
										+ StartPageNumber + "</StartPageNumber>"
										+ " <EndPageNumber>" + EndPageNumber
										+ "</EndPageNumber>" + " <SQLStat>"
										+ oSQLStat.value + "</SQLStat>");
					}

					message = "GetPage_MT : " + oSQLStat.errorMsg;

					if (JtsCloseConFlag) // terminate connection if created
						JtsIsrvr.NGOCloseConnection();
					throw new JPISException(oSQLStat.value, message);
				}
			} catch (JtsException Excep) { // NGOISGetDocument call failed
				int JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT",
						Excep.errorMsg, false, null, Excep);
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =NGOISGetDocument failed:"
									+ "\r\n" + "\t<VolumeId>" + VolumeId
									+ "</VolumeId>" + " <SiteId>" + SiteId
									+ "</SiteId>" + " <DocIndex>" + DocIndex
									+ "</DocIndex>" + " <StartPageNumber>"
									+ StartPageNumber + "</StartPageNumber>"
									+ " <EndPageNumber>" + EndPageNumber
									+ "</EndPageNumber>" + " <JtsCode>"
									+ JtsCode + "</JtsCode>");
				}

				message = "GetPage_MT : " + Excep.errorMsg;

				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw new JPISException(JtsCode, message);

			}

			time4 = System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT =After NGOISGetDocument:" + "\r\n"
								+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
								+ " <SiteId>" + SiteId + "</SiteId>"
								+ " <DocIndex>" + DocIndex + "</DocIndex>"
								+ " <StartPageNumber>" + StartPageNumber
								+ "</StartPageNumber>" + " <EndPageNumber>"
								+ EndPageNumber + "</EndPageNumber>");
			}

			oDocOffset.value = (oDocOffset.value + DocHeader.value);

			int ReadSize = oDocSize.value;
			try {
				boolean BError = false;
				short port = 0;
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",
						oRemoteSiteId.value, cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",
						oRemoteSiteId.value, cabinetName);
				try {
					port = Short.parseShort(tempstr2);
				} catch (NumberFormatException e) {
					BError = true;
				}
				time5 = System.currentTimeMillis();

				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =Before ISGetPage_MT:" + "\r\n"
									+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
									+ " <SiteId>" + SiteId + "</SiteId>"
									+ " <DocIndex>" + DocIndex + "</DocIndex>"
									+ " <StartPageNumber>" + StartPageNumber
									+ "</StartPageNumber>" + " <EndPageNumber>"
									+ EndPageNumber + "</EndPageNumber>");
				}
				if (!tempstr1.equalsIgnoreCase("")
						&& !tempstr2.equalsIgnoreCase("") && !BError) {
					CPISGeneral.ErrorLog(
							6,
							0,
							"RegisterConnection",
							"Connecting to SMS using IP:" + tempstr1
									+ ": Port :" + port + ":");

					CPISIOInterface.ISGetPage_MT(IsIndex,
							oRemoteSiteId.value, tempstr1, port,
							oVolBlockId.value, oVolBlockPath.value, ReadSize,
							oDocOffset.value, StartPageNumber, EndPageNumber,
							Buf, OldVolumeId.value, DiskId.value, Version.value);
				} else {
					CPISIOInterface.ISGetPage_MT(IsIndex,
							oRemoteSiteId.value, oRemoteSiteAdd.value,
							oRemotePortId.value, oVolBlockId.value,
							oVolBlockPath.value, ReadSize,
							oDocOffset.value, StartPageNumber, EndPageNumber,
							Buf, OldVolumeId.value, DiskId.value, Version.value);
				}
				time6 = System.currentTimeMillis();

				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =After ISGetPage_MT:" + "\r\n"
									+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
									+ " <SiteId>" + SiteId + "</SiteId>"
									+ " <DocIndex>" + DocIndex + "</DocIndex>"
									+ " <StartPageNumber>" + StartPageNumber
									+ "</StartPageNumber>" + " <EndPageNumber>"
									+ EndPageNumber + "</EndPageNumber>");
				}

			} catch (JPISException ISExcep) {
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =ISGetPage_MT failed:" + "\r\n"
									+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
									+ " <SiteId>" + SiteId + "</SiteId>"
									+ " <DocIndex>" + DocIndex + "</DocIndex>"
									+ " <StartPageNumber>" + StartPageNumber
									+ "</StartPageNumber>" + " <EndPageNumber>"
									+ EndPageNumber + "</EndPageNumber>"
									+ " <ErrorCode>" + ISExcep.m_nError
									+ "</ErrorCode>");
				}
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw ISExcep;
			}

			endtime = System.currentTimeMillis();
			if (CImageServer.ISPACKTIMELOG) {
				String TimeMessage = "Time taken by DocIndex: " + DocIndex
						+ " in GetPage_MT" + "\t\t" + (time2 - time1) + "\t"
						+ (time3 - time2) + "\t" + (time4 - time3) + "\t"
						+ (time5 - time4) + "\t" + (time6 - time5) + "\t"
						+ (endtime - time6) + "\t" + "Total Time : "
						+ (endtime - time1);

				CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", TimeMessage, false,
						null);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT =Before returning from GetPage_MT:"
								+ "\r\n" + "\t<VolumeId>" + VolumeId
								+ "</VolumeId>" + " <SiteId>" + SiteId
								+ "</SiteId>" + " <DocIndex>" + DocIndex
								+ "</DocIndex>" + " <StartPageNumber>"
								+ StartPageNumber + "</StartPageNumber>"
								+ " <EndPageNumber>" + EndPageNumber
								+ "</EndPageNumber>");
			}

			if (JtsCloseConFlag) // terminate connection if created
				JtsIsrvr.NGOCloseConnection();

			return;
		} // try

		catch (Exception e) {
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetPage_MT/Exception",
					e.getMessage(), false, null, e);
			message = "GetPage_MT/Exception : " + e.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode, message);
		} catch (Error er) {
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetPage_MT/Error", er
					.getMessage(), false, null, er);
			message = "GetPage_MT/Error : " + er.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();

			throw new JPISException(JtsCode, message);
		}

	}

	
    // Time variables for logging Performance Statistics  

    /*******************************************************************************
    * @param VolumeId [in]                                                       	*		
    * @param DocIndex [in]                                                        	*
    * @param PageNumber [in]                                                      	*       
    * @param cabinetName [in]                                                     	*
    * @param Buf [out] image data                                                 	*
    * @param oVolBlockId    (oParam-JPDBInteger)                                 	*
    * @param oVolBlockPath  (oParam-JPDBString)	                                 	*
    * @param oDocOffset     (oParam-JPDBInteger)	                                 *
    * @param oDocSize  		(oParam-JPDBInteger)	                                 *
    * @param oRemoteSiteId  (oParam-JPDBShort) 	                                 	*
    * @param oRemoteSiteAdd (oParam-JPDBString)                                	    *
    * @param oRemotePortId  (oParam-JPDBShort)                                    * 
    * @param Version        (oParam-JPDBString)	                                    *
    * @param DocHeader		(oParam-JPDBShort)	                                    *
    * @param DiskId		(oParam-JPDBShort)	                                    *
    * @param OldVolumeId	(oParam-JPDBShort)	                                    *
	*
  	* @exception JPISException                                                     *
    ****************************************************************************/
     
    
    public static void GetPage_MT(short VolumeId, int DocIndex,int PageNumber,
    						String cabinetName,  
                        	ByteArrayOutputStream Buf,
                        	JPDBInteger oVolBlockId,
                        	JPDBString oVolBlockPath,
                        	JPDBInteger oDocOffset,
                        	JPDBInteger oDocSize,
                        	JPDBShort oRemoteSiteId,
                        	JPDBString oRemoteSiteAdd,
                        	JPDBShort oRemotePortId,
                        	JPDBString Version,
                        	JPDBShort DocHeader,
                        	JPDBShort DiskId,
                        	JPDBShort OldVolumeId)
                        	throws JPISException
	{

		time1 = System.currentTimeMillis();
		
		JPISIsIndex  IsIndex= new JPISIsIndex();
		String message = null;
        IsIndex.m_sVolumeId = VolumeId;
		IsIndex.m_nDocIndex = DocIndex;
		oDocOffset.value    = oDocOffset.value + DocHeader.value;
		int ReadSize        = oDocSize.value;
		try
		{
			boolean BError = false;
			short port = 0;
			String tempstr1=CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value, cabinetName);
			String tempstr2=CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value, cabinetName);
			try 
			{
				port = Short.parseShort(tempstr2);
			}
			catch(java.lang.NumberFormatException e) 
			{	
				BError = true ;
			}
			
			// Fall back to the remote site address unless a valid SMS IP and port are configured
			if((tempstr1.equalsIgnoreCase("")) ||(tempstr2.equalsIgnoreCase("")) || (BError))  
			{
			
				CPISIOInterface.ISGetPage_MT( IsIndex, 
								oRemoteSiteId.value,
								oRemoteSiteAdd.value,
								oRemotePortId.value,
								oVolBlockId.value,
								oVolBlockPath.value, 
								ReadSize, 
								oDocOffset.value, 
								PageNumber, 
								Buf, OldVolumeId.value,
								DiskId.value,Version.value);
			}
			else
			{

				CPISGeneral.ErrorLog(6,
				                     	0,
				                     	"RegisterConnection",
				                     	"Connecting to SMS using IP:"+tempstr1+": Port :"+ port+":" );
				                     	
			
				CPISIOInterface.ISGetPage_MT( IsIndex, 
								oRemoteSiteId.value,
								tempstr1,
								port,
								oVolBlockId.value,
								oVolBlockPath.value, 
								ReadSize, 
								oDocOffset.value, 
								PageNumber, 
								Buf, OldVolumeId.value,
								DiskId.value,Version.value);
			}
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				message = new String("Time taken by DocIndex: "+ DocIndex +" in GetPage_MT" + "\t\t" + (endtime - time1) + "\tTotal Time : " + (endtime -time1));
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT",message,false,null);	
			}			
			
		}
		
		catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
			message = "GetPage_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
		
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
			message = "GetPage_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
	}
	/*******************************************************************************
    * @param VolumeId [in]                                                        	*		
    * @param DocIndex [in]                                                        	*
    * @param StartPageNumber [in]                                                   *	        
    * @param EndPageNumber [in]                                                   	*       
    * @param cabinetName [in]                                                     	*
    * @param Buf [out] image data                                                 	*
    * @param oVolBlockId    (oParam-JPDBInteger)                                 	*
    * @param oVolBlockPath  (oParam-JPDBString)	                                 	*
    * @param oDocOffset     (oParam-JPDBInteger)	                                 *
    * @param oDocSize  		(oParam-JPDBInteger)	                                 *
    * @param oRemoteSiteId  (oParam-JPDBShort) 	                                 	*
    * @param oRemoteSiteAdd (oParam-JPDBString)                                	    *
    * @param oRemotePortId  (oParam-JPDBShort)                                    * 
    * @param Version        (oParam-JPDBString)	                                    *
    * @param DocHeader		(oParam-JPDBShort)	                                    *
    * @param DiskId		(oParam-JPDBShort)	                                    *
    * @param OldVolumeId	(oParam-JPDBShort)	  
	*
  	* @exception JPISException                                                     *
    ****************************************************************************/ 
    
    
    
    public static void GetPage_MT(short VolumeId, 
    						int DocIndex,
    						int StartPageNumber,
    						int EndPageNumber,
    						String cabinetName, 
                        	ByteArrayOutputStream Buf,
                        	JPDBInteger oVolBlockId,
                        	JPDBString oVolBlockPath,
                        	JPDBInteger oDocOffset,
                        	JPDBInteger oDocSize,
                        	JPDBShort oRemoteSiteId,
                        	JPDBString oRemoteSiteAdd,
                        	JPDBShort oRemotePortId,
                        	JPDBString Version,
                        	JPDBShort DocHeader,
                        	JPDBShort DiskId,
                        	JPDBShort OldVolumeId)
                        	throws JPISException
	{

		time1 = System.currentTimeMillis();
		
		JPISIsIndex  IsIndex= new JPISIsIndex();
		String message = null;
        IsIndex.m_sVolumeId = VolumeId;
		IsIndex.m_nDocIndex = DocIndex;
		oDocOffset.value    = oDocOffset.value + DocHeader.value;
		int ReadSize        = oDocSize.value;
		try
		{
			boolean BError = false;
			short port = 0;
			String tempstr1=CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value, cabinetName);
			String tempstr2=CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value, cabinetName);
			try 
			{
				port = Short.parseShort(tempstr2);
			}
			catch(java.lang.NumberFormatException e) 
			{	
				BError = true ;
			}
			// Fall back to the remote site address unless a valid SMS IP and port are configured
			if((tempstr1.equalsIgnoreCase("")) ||(tempstr2.equalsIgnoreCase("")) || (BError))
			{
				CPISIOInterface.ISGetPage_MT( IsIndex, 
											oRemoteSiteId.value,
											oRemoteSiteAdd.value,
											oRemotePortId.value,
											oVolBlockId.value,
											oVolBlockPath.value, 
											ReadSize, 
											oDocOffset.value, 
											StartPageNumber, 
											EndPageNumber, 
											Buf, OldVolumeId.value,
											DiskId.value,Version.value);
			}
			else
			{
				CPISGeneral.ErrorLog(6,
				                     	0,
				                     	"RegisterConnection",
				                     	"Connecting to SMS using IP:"+tempstr1+": Port :"+ port+":");
				CPISIOInterface.ISGetPage_MT( IsIndex, 
											oRemoteSiteId.value,
											tempstr1,
											port,
											oVolBlockId.value,
											oVolBlockPath.value, 
											ReadSize, 
											oDocOffset.value, 
											StartPageNumber,
											EndPageNumber, 
											Buf, OldVolumeId.value,
											DiskId.value,Version.value);
			}
			
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				message = new String("Time taken by DocIndex: "+ DocIndex +" in GetPage_MT" + "\t\t" + (endtime - time1) + "\tTotal Time : " + (endtime -time1));
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT",message,false,null);	
			}				
			
		}
		
		catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
			message = "GetPage_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
		
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
			message = "GetPage_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
	}

	/*******************************************************************************
    * @param VolumeId [in]                                                        	*		
    * @param DocIndex [in]                                                        	*
    * @param PageNumber [in]                                                      	*       
    * @param Buf [out] image data                                                 	*
    * @param oVolBlockId    (oParam-JPDBInteger)                                 	*
    * @param oVolBlockPath  (oParam-JPDBString)	                                 	*
    * @param oDocOffset     (oParam-JPDBInteger)	                                 *
    * @param oDocSize  		(oParam-JPDBInteger)	                                 *
    * @param oRemoteSiteId  (oParam-JPDBShort) 	                                 	*
    * @param oRemoteSiteAdd (oParam-JPDBString)                                	    *
    * @param oRemotePortId  (oParam-JPDBShort)                                    * 
    * @param Version        (oParam-JPDBString)	                                    *
    * @param DocHeader		(oParam-JPDBShort)	                                    *
    * @param DiskId		(oParam-JPDBShort)	                                    *
    * @param OldVolumeId	(oParam-JPDBShort)	                                    *
	*
  	* @exception JPISException                                                     *
    ****************************************************************************/
     
    
    public static void GetPage_MT(short VolumeId, int DocIndex,int PageNumber,
                        	ByteArrayOutputStream Buf,
                        	JPDBInteger oVolBlockId,
                        	JPDBString oVolBlockPath,
                        	JPDBInteger oDocOffset,
                        	JPDBInteger oDocSize,
                        	JPDBShort oRemoteSiteId,
                        	JPDBString oRemoteSiteAdd,
                        	JPDBShort oRemotePortId,
                        	JPDBString Version,
                        	JPDBShort DocHeader,
                        	JPDBShort DiskId,
                        	JPDBShort OldVolumeId)
                        	throws JPISException
	{
		time1 = System.currentTimeMillis();
		String message = null;		
		try
		{
			JPISIsIndex  IsIndex= new JPISIsIndex();
			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = DocIndex;
			oDocOffset.value    = oDocOffset.value + DocHeader.value;
			int ReadSize        = oDocSize.value;

				CPISIOInterface.ISGetPage_MT( IsIndex, 
							oRemoteSiteId.value,
							oRemoteSiteAdd.value,
							oRemotePortId.value,
							oVolBlockId.value,
							oVolBlockPath.value, 
							ReadSize, 
							oDocOffset.value, 
							PageNumber, 
							Buf, OldVolumeId.value,
							DiskId.value,Version.value);
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				message = new String("Time taken by DocIndex: "+ DocIndex +" in GetPage_MT" + "\t\t" + (endtime - time1) + "\tTotal Time : " + (endtime -time1));
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT",message,false,null);	
			}
			
		}
		
		catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
			message = "GetPage_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
		
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
			message = "GetPage_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
	}
	
	

	public static void GetPdfPage_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, int PageNumber,
			ByteArrayOutputStream Buf) throws JPISException {
		time1 = System.currentTimeMillis();

		JtsImgSrvr JtsIsrvr = null;
		JPISIsIndex IsIndex = new JPISIsIndex();
		boolean JtsCloseConFlag = false;
		String message = null;
		String ISEncoding = CImageServer.ISEncoding;

		try {
			// Checking parameters
			if (JtsCon == null && JtsAddress == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT",
						"Invalid Socket Handle or Connection parameters "
								+ "to connect to Transaction Server.",
						false, null);
				message = "GetPdfPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException(-6001, message);
			}

			if ((PortId < 0) || (PortId > 65535)) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT", "Invalid PortId specified.", false,
						null);
				message = "GetPdfPage_MT : Invalid PortId : " + PortId
						+ " specified.";
				throw new JPISException(-6001, message);
			}

			if (cabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT",
						"Invalid cabinet name specified.", false, null);
				message = "GetPdfPage_MT : Invalid cabinetName : "
						+ cabinetName + " specified ";
				throw new JPISException(-6001, message);
			}

			if (VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT", "Invalid VolumeId specified.", false,
						null);
				message = "GetPdfPage_MT : Invalid VolumeId : " + VolumeId
						+ " specified ";
				throw new JPISException(-6001, message);
			}

			if (SiteId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT", "Invalid SiteId specified.", false,
						null);
				message = "GetPdfPage_MT : Invalid SiteId : " + SiteId
						+ " specified ";
				throw new JPISException(-6001, message);
			}

			if (UserIndex == null) {
				UserIndex = new String("");
			}

			if (DocIndex < 0) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT", "Invalid DocIndex specified.", false,
						null);
				message = "GetPdfPage_MT : Invalid DocIndex : " + DocIndex
						+ " specified ";
				throw new JPISException(-6001, message);
			}

			if (PageNumber <= 0) {
				CPISGeneral
						.ErrorLog_MT(3, -6001,
								"GetPdfPage_MT",
								"Page number requested is not valid. It should be greater than 0",
								false, null);
				message = "GetPdfPage_MT : Page number requested is not valid. It should be greater than 0";
				throw new JPISException(-6001, message);
			}

			if (Buf == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetPdfPage_MT",
						"Invalid Output Parameter For Buf:NULL specified.",
						false, null);
				message = "GetPdfPage_MT : Invalid Output Parameter For Buf: "
						+ Buf + " specified ";
				throw new JPISException(-6001, message);
			}

			time2 = System.currentTimeMillis();
			// Connecting to Image Server

			if (CImageServer.IsJNDI) {
				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,
							CImageServer.ISJndiContextFactory,
							CImageServer.ISLookupBean);
					JtsCloseConFlag = true;
				} catch (JtsException JtsExcep) {
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, JtsCode,
							"GetPdfPage_MT", JtsExcep.errorMsg, false, null,
							JtsExcep);
					message = "GetPdfPage_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			} else if (JtsCon == null) {
				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress, PortId, 0);
					JtsCloseConFlag = true;
				} catch (JtsException JtsExcep) {
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, JtsCode,
							"GetPdfPage_MT", JtsExcep.errorMsg, false, null,
							JtsExcep);
					message = "GetPdfPage_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			} else {
				JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
			}

			JPDBInteger oDocOnRemoteSite = new JPDBInteger();
			JPDBInteger oVolBlockId = new JPDBInteger();
			JPDBString oVolBlockPath = new JPDBString();
			JPDBInteger oDocOffset = new JPDBInteger();
			JPDBInteger oDocSize = new JPDBInteger();
			JPDBInteger oSQLStat = new JPDBInteger();
			JPDBShort oRemoteSiteId = new JPDBShort();
			JPDBShort oRemotePortId = new JPDBShort();
			JPDBString oRemoteSiteAdd = new JPDBString();
			JPDBString oSiteName = new JPDBString();

			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = DocIndex;
			JPDBString Version = new JPDBString();
			JPDBShort DocHeader = new JPDBShort();
			JPDBShort VolBlockHeader = new JPDBShort();
			JPDBShort DiskId = new JPDBShort();
			JPDBShort OldVolumeId = new JPDBShort();

			time3 = System.currentTimeMillis();
			// Locating the document
			try {
				JtsIsrvr.NGOISGetDocument(cabinetName, VolumeId, SiteId,
						DocIndex, UserIndex, oDocOnRemoteSite, oVolBlockId,
						oVolBlockPath, oDocOffset, oDocSize, oSiteName,
						oRemoteSiteId, oRemoteSiteAdd, oRemotePortId, Version,
						DocHeader, VolBlockHeader, DiskId, OldVolumeId,
						oSQLStat);

				if (oSQLStat.value != 0) {
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
							"GetPdfPage_MT", oSQLStat.errorMsg, false, null);
					message = "GetPdfPage_MT : " + oSQLStat.errorMsg;
					if (JtsCloseConFlag)
						JtsIsrvr.NGOCloseConnection();
					throw new JPISException(oSQLStat.value, message);
				}
			} catch (JtsException Excep) {
				int JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, JtsCode,
						"GetPdfPage_MT", Excep.errorMsg, false, null, Excep);
				message = "GetPdfPage_MT : " + Excep.errorMsg;
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw new JPISException(JtsCode, message);
			}

			time4 = System.currentTimeMillis();
			oDocOffset.value += DocHeader.value;
			int ReadSize = oDocSize.value;
			try {
				boolean BError = false;
				short port = 0;
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",
						oRemoteSiteId.value, cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",
						oRemoteSiteId.value, cabinetName);
				try {
					port = Short.parseShort(tempstr2);
				} catch (NumberFormatException e) {
					BError = true;
				}
				time5 = System.currentTimeMillis();
				if ((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || (BError)) {
					CPISIOInterface.ISGetPdfPage_MT(IsIndex,
							oRemoteSiteId.value, oRemoteSiteAdd.value,
							oRemotePortId.value, oVolBlockId.value,
							oVolBlockPath.value, ReadSize,
							oDocOffset.value, PageNumber, Buf, OldVolumeId.value,
							DiskId.value, Version.value);
				} else {
					CPISGeneral.ErrorLog(6, 0, "RegisterConnection",
							"Connecting to SMS using IP:" + tempstr1 + ": Port :" + port + ":");
					CPISIOInterface.ISGetPdfPage_MT(IsIndex,
							oRemoteSiteId.value, tempstr1,
							(port), oVolBlockId.value,
							oVolBlockPath.value, ReadSize,
							oDocOffset.value, PageNumber, Buf, OldVolumeId.value,
							DiskId.value, Version.value);
				}
				time6 = System.currentTimeMillis();
			} catch (JPISException ISExcep) {
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw ISExcep;
			}

			endtime = System.currentTimeMillis();
			if (CImageServer.ISPACKTIMELOG) {
				String TimeMessage = "Time taken by DocIndex: " + DocIndex
						+ " in GetPdfPage_MT" + "\t\t" + (time2 - time1) + "\t"
						+ (time3 - time2) + "\t" + (time4 - time3) + "\t"
						+ (time5 - time4) + "\t" + (time6 - time5) + "\t"
						+ (endtime - time6) + "\tTotal Time : " + (endtime - time1);
				CPISGeneral.ErrorLog_MT(0, 0, "GetPdfPage_MT",
						TimeMessage, false, null);
			}
			// Closing Connection
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			return;
		} catch (Exception e) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetPdfPage_MT/Exception",
					e.getMessage(), false, null, e);
			message = "GetPdfPage_MT/Exception : " + e.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode, message);
		} catch (Error er) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetPdfPage_MT/Error",
					er.getMessage(), false, null, er);
			message = "GetPdfPage_MT/Error : " + er.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode, message);
		}
	}

	public static void DeleteDoc_MT(JtsConnection JtsCon, String JtsAddress,
			short JtsPortId, String cabinetName, JPISIsIndex IsIndex)
			throws JPISException {
		JtsImgSrvr JtsIsrvr = null;
		boolean JtsCloseConFlag = false;
		String message = null;
		String ISEncoding = CImageServer.ISEncoding;
		try {
			// Checking parameters
			if (JtsCon == null && JtsAddress == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"DeleteDoc_MT",
						"Invalid Socket Handle or Connection parameters "
								+ "to connect to Transaction Server.",
						false, null);
				message = "DeleteDoc_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException(-6001, message);
			}

			if ((JtsPortId < 0) || (JtsPortId > 65535)) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"DeleteDoc_MT", "Invalid PortId specified.", false,
						null);
				message = "DeleteDoc_MT : Invalid PortId  : " + JtsPortId
						+ " specified.";
				throw new JPISException(-6001, message);
			}

			if (cabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"DeleteDoc_MT",
						"Invalid cabinetName specified",
						false, null);
				message = "DeleteDoc_MT : Invalid cabinetName  : "
						+ cabinetName + " specified.";
				throw new JPISException(-6001, message);
			}

			if (IsIndex == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
						"DeleteDoc_MT", "Invalid IsIndex specified", false,
						null);
				message = "DeleteDoc_MT : Invalid IsIndex  : " + IsIndex
						+ " specified.";
				throw new JPISException(-6001, message);
			}

			// Connecting to Image Server
			if (CImageServer.IsJNDI) {
				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);

					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,
							CImageServer.ISJndiContextFactory,
							CImageServer.ISLookupBean);
					JtsCloseConFlag = true;
				} catch (JtsException JtsExcep) {
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, JtsCode,
							"DeleteDoc_MT", JtsExcep.errorMsg, false, null,
							JtsExcep);
					message = "DeleteDoc_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			} else if (JtsCon == null) {
				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);

					JtsIsrvr.NGOConnectToServer(JtsAddress, JtsPortId, 0);
					JtsCloseConFlag = true;
				} catch (JtsException JtsExcep) {
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, JtsCode,
							"DeleteDoc_MT", JtsExcep.errorMsg, false, null,
							JtsExcep);
					message = "DeleteDoc_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			} else {
				JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
			}

			JPDBInteger oSQLStat = new JPDBInteger();

			// Performing DeleteDoc_MT Function
			try {
				// Call to NGOISDeleteDoc method to perform operation
				JtsIsrvr.NGOISDeleteDoc(cabinetName, IsIndex.m_sVolumeId,
						IsIndex.m_nDocIndex, oSQLStat);
				if (oSQLStat.value != 0) {
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
							"DeleteDoc_MT", oSQLStat.errorMsg, false, null);
					message = "DeleteDoc_MT : " + oSQLStat.errorMsg;
					if (JtsCloseConFlag)
						JtsIsrvr.NGOCloseConnection();
					throw new JPISException(oSQLStat.value, message);
				}
			} catch (JtsException Excep) {
				int JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, JtsCode,
						"DeleteDoc_MT", Excep.errorMsg, false, null, Excep);
				message = "DeleteDoc_MT : " + Excep.errorMsg;
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw new JPISException(JtsCode, message);
			}

			// Closing Connection
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			return;
		} catch (Exception e) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "DeleteDoc_MT/Exception",
					e.getMessage(), false, null, e);
			message = "DeleteDoc_MT/Exception : " + e.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode, message);
		} catch (Error er) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "DeleteDoc_MT/Error",
					er.getMessage(), false, null, er);
			message = "DeleteDoc_MT/Error : " + er.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode, message);
		}
	}

	//--------------------------------------------
	///////////////////////DELETE METHODS/////////
	//--------------------------------------------

/**
This method is used to delete a particular doucment indentified by
the IsIndex.
@param cabinetName 		 	- CabinetName. (I)
@param IsIndex     			- JPISIsIndex. (I)
@param SiteId				- SKD Id from where the document has 
to be deleted(I)
@param JtsCon	 			- Jts Connection Object (I)
@param JtsAddress 			- String : Socket Address to connect to Trans 
Server (I)
@param JtsPortId	 		- Socket Port id to connect to Trans Server (I)
@exception JPISException	- In case of an Error this Exception Object will 
be thrown.
*/

	public static void DeleteDocFromRemoteSite_MT(
												JtsConnection JtsCon,
												String JtsAddress,
												short JtsPortId,
												String cabinetName,
												JPISIsIndex IsIndex,
												short SiteId
												) throws JPISException
	{
		JtsImgSrvr JtsIsrvr = null;
		boolean JtsCloseConFlag = false;
		String message = null;
		String ISEncoding = CImageServer.ISEncoding;
		try
		{
			//Check if a valid JtsConnection Handle or Address,Port are  passed.
			if(JtsCon==null && JtsAddress == null)
			{
							CPISGeneral.ErrorLog_MT(3, -6001,
								"DeleteDocFromRemoteSite_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
								false,//No Repository
								null);//No Repository file
						message = "DeleteDocFromRemoteSite_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
						throw new JPISException(-6001, message);
			}

			// Check Whether a valid SocketId is passed , if not throw an
			//error.
			if(JtsPortId<0 || JtsPortId>65535)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"DeleteDocFromRemoteSite_MT", "Invalid PortId specified.",
									false,//No Repository
									null);//No Repository file
							message = "DeleteDocFromRemoteSite_MT : Invalid PortId  : "
								+ JtsPortId +" specified.";
							throw new JPISException(-6001, message);
			}

			if(cabinetName == null)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"DeleteDocFromRemoteSite_MT", "Invalid cabinetName specified",
									false, null);
							message = "DeleteDocFromRemoteSite_MT : Invalid cabinetName  : "
								+ cabinetName +" specified.";
							throw new JPISException(-6001, message);
				
			}
			
			if(IsIndex == null)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"DeleteDocFromRemoteSite_MT", "Invalid IsIndex specified",
									false, null);
							message = "DeleteDocFromRemoteSite_MT : Invalid IsIndex  : "
								+ IsIndex +" specified.";
							throw new JPISException(-6001, message);
				
			}
			
			if(SiteId <= 0)
			{
							CPISGeneral.ErrorLog_MT(3, -6001,
								"DeleteDocFromRemoteSite_MT", "Invalid SiteId specified.",
								false,//No Repository
								null);//No Repository file
						message = "DeleteDocFromRemoteSite_MT : Invalid SiteId : "
							+ SiteId +" specified.";
						throw new JPISException(-6001, message);
			}


			//Connect to the server
			if(CImageServer.IsJNDI)
			{
				try
				{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
															 CImageServer.ISLookupBean);
                    JtsCloseConFlag = true;
				}
				catch(JtsException JtsExcep)
				{
		            JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
										CPISGeneral.ErrorLog_MT(5, JtsCode,
											"DeleteDocFromRemoteSite_MT",
											JtsExcep.errorMsg, false, null, JtsExcep);
										message = "DeleteDocFromRemoteSite_MT : " + JtsExcep.errorMsg;
								throw new JPISException(JtsCode, message);
				}
			}
			else if(JtsCon == null)
			{
                try
				{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress, JtsPortId, 0);
                    JtsCloseConFlag = true;
				}
				catch(JtsException JtsExcep)
				{
		            JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
										CPISGeneral.ErrorLog_MT(5, JtsCode,
											"DeleteDocFromRemoteSite_MT",
											JtsExcep.errorMsg, false, null, JtsExcep);
										message = "DeleteDocFromRemoteSite_MT : " + JtsExcep.errorMsg;
								throw new JPISException(JtsCode, message);
				}

			}
			else
			{
				JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
			}

			JPDBInteger oSQLStat = new JPDBInteger();
			// Call the Delete Document function
			try
			{
							JtsIsrvr.NGOISDeleteDocFromRemoteSite(cabinetName,
								IsIndex.m_sVolumeId,
								IsIndex.m_nDocIndex,
								SiteId,
								oSQLStat);

				if(oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
										"DeleteDocFromRemoteSite_MT",
										oSQLStat.errorMsg, false, null);
					message = "DeleteDocFromRemoteSite_MT : " + oSQLStat.errorMsg;

				   if(JtsCloseConFlag)
           JtsIsrvr.NGOCloseConnection();

					throw new JPISException(oSQLStat.value, message);
				}
			}
			catch(JtsException Excep)
			{
				int JtsCode = Excep.getErrorCode();
								CPISGeneral.ErrorLog_MT(5, JtsCode,
									"DeleteDocFromRemoteSite_MT",
									Excep.errorMsg, false, null, Excep);
								message = "DeleteDocFromRemoteSite_MT : " + Excep.errorMsg;

				if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

				throw new JPISException(JtsCode, message);
			}
        	if(JtsCloseConFlag)
            JtsIsrvr.NGOCloseConnection();

		}
		catch(Exception  e)
		{
			int JtsCode = -1000;
		 	CPISGeneral.ErrorLog_MT(-1000, JtsCode,
				"DeleteDocFromRemoteSite_MT/Exception",
				e.getMessage(), false, null, e);
			message = "DeleteDocFromRemoteSite_MT/Exception : " + e.getMessage();

	        if(JtsCloseConFlag)
          JtsIsrvr.NGOCloseConnection();

			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
		 	CPISGeneral.ErrorLog_MT(-1000, JtsCode,
				"DeleteDocFromRemoteSite_MT/Error",
				er.getMessage(), false, null, er);
			message = "DeleteDocFromRemoteSite_MT/Error : " + er.getMessage();

	    if(JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();

			throw new JPISException(JtsCode, message);
		}

	}

//---------------------------------------------------
//Function for Salvaging Documents
//---------------------------------------------------
/**
This method is used to Salvage a doucment indentified by
the IsIndex passed.
@param cabinetName 		 	- CabinetName. (I)
@param IsIndex     			- JPISIsIndex. (I)
@param JtsCon	 			- Jts Connection Object (I)
@param JtsAddress 			- String : Socket Address to connect to Trans 
Server (I)
@param JtsPortId	 		- Socket Port id to connect to Trans Server (I)
@exception JPISException	- In case of an Error this Exception Object will be 
thrown.
*/

	public static void SalvageDoc_MT(
								JtsConnection JtsCon,
								String JtsAddress,
								short JtsPortId,
								String cabinetName,
								JPISIsIndex IsIndex
								) throws JPISException
	{
        JtsImgSrvr JtsIsrvr = null;
				boolean JtsCloseConFlag = false;
		String message = null;
		String ISEncoding = CImageServer.ISEncoding;
		try
		{
			//Check if a valid JtsConnection Handle or Address,Port are  passed.
			if(JtsCon==null && JtsAddress == null)
			{
							CPISGeneral.ErrorLog_MT(3, -6001,
								"SalvageDoc_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
								false,//No Repository
								null);//No Repository file
						message = "SalvageDoc_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
						throw new JPISException(-6001, message);
			}

			// Check Whether a valid SocketId is passed , if not throw an
			//error.
			if(JtsPortId<0 || JtsPortId>65535)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"SalvageDoc_MT", "Invalid PortId specified.",
									false,//No Repository
									null);//No Repository file
							message = "SalvageDoc_MT : Invalid JtsPortId  : "
								+ JtsPortId +" specified.";
							throw new JPISException(-6001, message);
			}


			if(cabinetName == null)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"SalvageDoc_MT", "Invalid cabinetName specified",
									false, null);
							message = "SalvageDoc_MT : Invalid cabinetName  : "
								+ cabinetName +" specified.";
							throw new JPISException(-6001, message);
				
			}
			
			if(IsIndex == null)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"SalvageDoc_MT", "Invalid IsIndex specified",
									false, null);
							message = "SalvageDoc_MT : Invalid IsIndex  : "
								+ IsIndex +" specified.";
							throw new JPISException(-6001, message);
				
			}

		//Connect to the server
			if(CImageServer.IsJNDI)
			{
				try
				{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
																			CImageServer.ISLookupBean);
					JtsCloseConFlag = true;
				}
				catch(JtsException JtsExcep)
				{
	                JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
										CPISGeneral.ErrorLog_MT(5, JtsCode,
											"SalvageDoc_MT",
											JtsExcep.errorMsg, false, null, JtsExcep);
										message = "SalvageDoc_MT : " + JtsExcep.errorMsg;
								throw new JPISException(JtsCode, message);
				}
			}
			else if(JtsCon == null)
			{
				try
				{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress, JtsPortId, 0);
					JtsCloseConFlag = true;
				}
				catch(JtsException JtsExcep)
				{
	            JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
										CPISGeneral.ErrorLog_MT(5, JtsCode,
											"SalvageDoc_MT",
											JtsExcep.errorMsg, false, null, JtsExcep);
										message = "SalvageDoc_MT : " + JtsExcep.errorMsg;
								throw new JPISException(JtsCode, message);
				}
			}
			else
			{
				JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
			}

			JPDBInteger oSQLStat = new JPDBInteger();

			// Call the Salvage Document function
			try
			{
					JtsIsrvr.NGOISSalvageDoc(cabinetName, IsIndex.m_sVolumeId,
											 IsIndex.m_nDocIndex, oSQLStat);

					if(oSQLStat.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
											"SalvageDoc_MT", oSQLStat.errorMsg, false,
											null);
						message = "SalvageDoc_MT : " + oSQLStat.errorMsg;

				    if(JtsCloseConFlag)
              JtsIsrvr.NGOCloseConnection();

						throw new JPISException(oSQLStat.value, message);
						}
			}
			catch(JtsException Excep)
			{
					int JtsCode = Excep.getErrorCode();
									CPISGeneral.ErrorLog_MT(5, JtsCode,
										"SalvageDoc_MT",
										Excep.errorMsg, false, null, Excep);
									message = "SalvageDoc_MT : " + Excep.errorMsg;

			    if(JtsCloseConFlag)
            JtsIsrvr.NGOCloseConnection();

					throw new JPISException(JtsCode, message);

			}
			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

		}
		catch(Exception  e)
		{
			int JtsCode = -1000;
		 	CPISGeneral.ErrorLog_MT(-1000, JtsCode,
				"SalvageDoc_MT/Exception",
				e.getMessage(), false, null, e);
			message = "SalvageDoc_MT/Exception : " + e.getMessage();

      if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
		 	CPISGeneral.ErrorLog_MT(-1000, JtsCode,
				"SalvageDoc_MT/Error",
				er.getMessage(), false, null, er);
			message = "SalvageDoc_MT/Error : " + er.getMessage();

      if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

			throw new JPISException(JtsCode, message);
		}

	}

//---------------------------------------------------
//Function for Getting Partial Documents
//---------------------------------------------------
/**
This method is used to get a doucment indentified by
the IsIndex or UserIndex passed. It uses the offset and the buffer lenght
parameters to be passed.
@param cabinetName 		 	- Cabinetname(I)
@param IsIndex     			- JPISIndex (I)
@param UserIndex     		- Userindex (I)
@param ReadOffset 			- int : No of bytes to be skipped. (I)
@param ReadSize 			- int : No of bytes to be read. (I)
@param DocFileName 			- String : FileName to store data. (I)
@param JtsIsrvr	 			- Jts Image Server Object (I)
@param hRemoteSMSSrc 		- CSMSRqstr Object of Remote site (I)
@param ClientSite			- Site from where request is coming (I)
@param RepLogFlag			- boolean Rep Log Flag (I)
@param repLogFile			- RandomAccessFile Object (I)
@param oSiteName			- JPDBString Object (I/O)
@exception JPISException	- In case of an Error this Exception Object will be 
thrown.
*/

	public static void GetDocPartial_MT(
										String cabinetName,
										JPISIsIndex IsIndex,
										String UserIndex,
										int ReadOffset,
										int ReadSize,
										String DocFileName,
										JtsImgSrvr JtsIsrvr,
										CSMSRqstr hRemoteSMSSrc,
										short ClientSite,
										boolean RepLogFlag,
										RandomAccessFile repLogFile,
										JPDBString oSiteName
									) throws JPISException
	{
		String message = null;
		try
		{
			if(cabinetName == null)
			{
							CPISGeneral.ErrorLog_MT(3, -6001,
								"GetDocPartial_MT",
								"Invalid cabinet name specified.",
								RepLogFlag, repLogFile);
						message = "Invalid Cabinet Name : " +cabinetName+ " specified.";
						throw new JPISException(-6001, message);
			}

			if(IsIndex == null)
			{
								CPISGeneral.ErrorLog_MT(3, -6001,
									"GetDocPartial_MT", "Invalid IsIndex specified.",
									RepLogFlag, repLogFile);
							message = "Invalid IsIndex : NULL  specified.";
							throw new JPISException(-6001, message);
			}
			if(UserIndex == null)
			{
				UserIndex = new String("");
			}
			if(IsIndex.m_nDocIndex < 0 && UserIndex.equals(""))
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
								"GetDocPartial", "No valid index passed",
								RepLogFlag, repLogFile);
				throw new JPISException(-6001,"No valid index passed");
			}

			if(oSiteName == null)
			{
							CPISGeneral.ErrorLog_MT(3, -6001,
								"GetDocPartial_MT",
								"Invalid Output Parameter For SiteName:NULL specified.",
								RepLogFlag, repLogFile);
						message = "Invalid Output Parameter For SiteName: " +oSiteName+ " specified.";
						throw new JPISException(-6001, message);
			}

			try
			{
				File hFile = new File(DocFileName);
				RandomAccessFile WFile = new RandomAccessFile(hFile, "rw");
				WFile.close();
			}
			catch(NullPointerException  Excep)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetDocPartial_MT", "FileName cannot be NULL.",
						RepLogFlag, repLogFile, Excep);
				message = "FileName cannot be NULL.";
				throw new JPISException(-6001, message);
			}
			catch(IOException  Excep)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetDocPartial_MT",
						"Exception while creating the file." + Excep.getMessage(),
						RepLogFlag, repLogFile, Excep);
				message = "Exception while creating the file." + Excep.getMessage();
				throw new JPISException(-6001, message);
			}

			JPDBInteger oDocOnRemoteSite		= new JPDBInteger();
			JPDBInteger oVolBlockId				= new JPDBInteger();
			JPDBString	oVolBlockPath			= new JPDBString();
			JPDBInteger oDocOffset				= new JPDBInteger();
			JPDBInteger oDocSize				= new JPDBInteger();
			JPDBInteger oSQLStat				= new JPDBInteger();
			JPDBShort  oRemoteSiteId			= new JPDBShort();
			JPDBShort  oRemotePortId			= new JPDBShort();
			JPDBString oRemoteSiteAdd			= new JPDBString();
			JPDBString Version					= new JPDBString();
			JPDBShort DocHeader					= new JPDBShort();
			JPDBShort VolBlockHeader			= new JPDBShort();
			JPDBShort DiskId					= new JPDBShort();
			JPDBShort OldVolumeId				= new JPDBShort();

			try
			{
				JtsIsrvr.NGOISGetDocument(cabinetName,IsIndex.m_sVolumeId,ClientSite,
					IsIndex.m_nDocIndex, UserIndex, oDocOnRemoteSite,
					oVolBlockId, oVolBlockPath, oDocOffset,	oDocSize, oSiteName,
					oRemoteSiteId,	oRemoteSiteAdd, oRemotePortId,
					Version, DocHeader , VolBlockHeader, DiskId,
					OldVolumeId, oSQLStat);

				if(oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
										"GetDocPartial_MT/NGOISGetDocument",
										oSQLStat.errorMsg, RepLogFlag,
										repLogFile);
					message = oSQLStat.errorMsg ;
					throw new JPISException(oSQLStat.value, message);
				}
			}
			catch(JtsException Excep)
			{
				int JtsCode = Excep.getErrorCode();
				message = Excep.errorMsg ;
				CPISGeneral.ErrorLog_MT(5, JtsCode,
						"GetDocPartial_MT", message,
						RepLogFlag, repLogFile, Excep);

				throw new JPISException(JtsCode, message);
			}
			if(oDocOnRemoteSite.value == 1)
			{
				ClientSite = oRemoteSiteId.value;
			}

			//The ReadOffset should not exceed the Actual Document Size
			if((ReadOffset + ReadSize) > oDocSize.value)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
						"GetDocPartial_MT", "Size to be read exceeds the DocSize.",
						RepLogFlag, repLogFile);
				message = "Size to be read exceeds the DocSize." ;
				throw new JPISException(-6001, message);
			}

			oDocOffset.value = oDocOffset.value + DocHeader.value + ReadOffset;
			try
			{
				CPISIOInterface.ISGetDocInFile_MT(IsIndex, ClientSite,
					oVolBlockId.value, oVolBlockPath.value, ReadSize,
					oDocOffset.value, DocFileName, OldVolumeId.value,
					DiskId.value, Version.value,
					hRemoteSMSSrc, RepLogFlag, repLogFile);
			}
			catch(JPISException ISExcep)
			{
				throw ISExcep;
			}
		}
		catch(Exception  e)
		{
			int JtsCode = -1000;
		 	CPISGeneral.ErrorLog_MT(-1000, JtsCode,
										"GetDocPartial_MT/Exception",
										e.getMessage(), false, null,
										e);
			message = "GetDocPartial_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode, message);
		}
		catch(Error er)
		{
			int JtsCode = -1000;
		 	CPISGeneral.ErrorLog_MT(-1000, JtsCode,
										"GetDocPartial_MT/Error",
										er.getMessage(), false, null,
										er);
			message = "GetDocPartial_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode, message);
		}

	}

  public static void ReplicateDocument_MT(CSMSRqstr hRemoteSMSSrc,
                                          String SMSAddressSrc,
                                          short SMSPortIdSrc,
                                          String JtsAddress, short PortId,
                                          JtsImgSrvr JtsIsrvr,
                                          CSMSRqstr hRemoteSMSDest,
                                          String SMSAddressDest,
                                          short SMSPortIdDest,
                                          String cabinetName,
                                          JPISIsIndex IsIndex, short ReplicaSite,
                                          int UserId,  boolean RepLogFlag,
                                          RandomAccessFile repLogFile,
                                          JPDBString SiteName,
                                          JPDBInteger LockBy,
                                          JPDBShort ProcId) throws
      JPISException {
    CSMSRqstr lhRemoteSMSSrc = null;
    CSMSRqstr lhRemoteSMSDest = null;
    boolean JtsCloseConFlag = false;
    boolean SMSCloseConFlagSrc = false;
    boolean SMSCloseConFlagDest = false;
    String ISEncoding = CImageServer.ISEncoding;
    String message = null;
    int lVolBlockId = -1;
    try {
      if ( (JtsIsrvr == null) && (JtsAddress == null)) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", RepLogFlag, repLogFile);
       message =  "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
       throw new JPISException(-6001, message);
      }

      if ( (PortId < 0) || (PortId > 65535) ) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid PortId specified for Transaction Server.", RepLogFlag, repLogFile);
        message =  "Invalid PortId : " + PortId + " specified for Transaction Server." ;
        throw new JPISException(-6001, message);
      }

      if ( (hRemoteSMSSrc == null) && (SMSAddressSrc == null)) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid Socket Handle or Connection parameters to connect to Source SMS.", RepLogFlag, repLogFile);
        message = "Invalid Socket Handle or Connection parameters to connect to Source SMS.";
        throw new JPISException(-6001, message);
      }

      if ( (SMSPortIdSrc < 0) || (SMSPortIdSrc > 65535) ) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid PortId specified for Source SMS.", RepLogFlag, repLogFile);
        message =  "Invalid PortId : " + SMSPortIdSrc + " specified for Source SMS." ;
        throw new JPISException(-6001, message);
      }

      if ( (hRemoteSMSDest == null) && (SMSAddressDest == null)) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid Socket Handle or Connection parameters to connect to Destination SMS.", RepLogFlag, repLogFile);
        message = "Invalid Socket Handle or Connection parameters to connect to Destination SMS.";
        throw new JPISException(-6001, message);
      }

      if ( (SMSPortIdDest < 0) || (SMSPortIdDest > 65535) ) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid PortId specified for Destination SMS.", RepLogFlag, repLogFile);
        message =  "Invalid PortId : " + SMSPortIdDest + " specified for Destination SMS.";
        throw new JPISException(-6001, message);
      }

      if (cabinetName == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid cabinet name specified." , RepLogFlag, repLogFile);
        message =  "Invalid Cabinet Name : " + cabinetName + " specified." ;
        throw new JPISException(-6001, message);
      }

      if (IsIndex == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT", "Invalid IsIndex specified.", RepLogFlag, repLogFile);
        message =  "Invalid IsIndex : NULL  specified." ;
        throw new JPISException(-6001, message);
      }

      if (ReplicaSite <= 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid ReplicaSite specified.", RepLogFlag, repLogFile);
        message =  "Invalid ReplicaSite : " + ReplicaSite + " specified." ;
        throw new JPISException(-6001, message);
      }

      if (SiteName == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid Output Parameter For SiteName:NULL specified.", RepLogFlag, repLogFile);
        message = "Invalid Output Parameter For SiteName:NULL specified.";
        throw new JPISException(-6001, message);
      }

      if (LockBy == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid Output Parameter For LockBy:NULL specified.", RepLogFlag, repLogFile);
        message =  "Invalid Output Parameter For LockBy: " + LockBy + " specified.";
        throw new JPISException(-6001, message);
      }

      if (ProcId == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                "ReplicateDocument_MT",
                                "Invalid Output Parameter For ProcId:NULL specified.", RepLogFlag, repLogFile);
        message =  "Invalid Output Parameter For ProcId : " + ProcId + " specified.";
        throw new JPISException(-6001, message);
      }

      /**
       * Connect to Transaction Server.
       */
      if (CImageServer.IsJNDI) {
        try {
          JtsIsrvr = new JtsImgSrvr(ISEncoding);
          JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                      CImageServer.ISJndiContextFactory,
                                      CImageServer.ISLookupBean);
          JtsCloseConFlag = true;
        } catch (JtsException JtsExcep) {
          JtsIsrvr = null;
          int JtsCode = JtsExcep.getErrorCode();
          CPISGeneral.ErrorLog_MT(5, JtsCode, "ReplicateDocument_MT",
                                  JtsExcep.errorMsg, false, null, JtsExcep);
          message = "ReplicateDocument_MT : " + JtsExcep.errorMsg;
          throw new JPISException(JtsCode, message);
        }
      } else {
        if (JtsIsrvr == null) {
          try {
            JtsIsrvr = new JtsImgSrvr(ISEncoding);
            JtsIsrvr.NGOConnectToServer(JtsAddress, PortId,
                                         0);
            JtsCloseConFlag = true;
          } catch (JtsException JtsExcep) {
        	JtsExcep.printStackTrace();
            JtsIsrvr = null;
            int JtsCode = JtsExcep.getErrorCode();
            CPISGeneral.ErrorLog_MT(5, JtsCode, "ReplicateDocument_MT",
                                    JtsExcep.errorMsg, RepLogFlag, repLogFile, JtsExcep);
            message = JtsExcep.errorMsg;
            throw new JPISException(JtsCode, message);
          }
        }
      }

      /**
      * Connection to Source SMS
      */
      if (hRemoteSMSSrc == null) {
        try {
          lhRemoteSMSSrc = new CSMSRqstr();
          CPISIOInterface.ISConnectToRemoteSMS_MT(lhRemoteSMSSrc, SMSAddressSrc,
              SMSPortIdSrc, RepLogFlag, repLogFile);
          SMSCloseConFlagSrc = true;
        } catch (JPISException SMSExcep) {
          SMSExcep.printStackTrace();
          lhRemoteSMSSrc = null;
          int SMSCode = SMSExcep.m_nError;
          CPISGeneral.ErrorLog_MT(1, SMSCode,
                                  "ReplicateDocument_MT",
                                  SMSExcep.m_strMsg, RepLogFlag, repLogFile, SMSExcep);
          message = SMSExcep.m_strMsg;
          if (JtsCloseConFlag) {
            JtsIsrvr.NGOCloseConnection();
          }
          throw new JPISException(SMSCode, message);
        }
      } else {
        lhRemoteSMSSrc = hRemoteSMSSrc;
      }

      /**
      * Connection to Destination SMS.
      */
      if (hRemoteSMSDest == null) {
        try {
          lhRemoteSMSDest = new CSMSRqstr();
          CPISIOInterface.ISConnectToRemoteSMS_MT(lhRemoteSMSDest,
                                                  SMSAddressDest,
                                                  SMSPortIdDest, RepLogFlag, repLogFile);
          SMSCloseConFlagDest = true;
        } catch (JPISException SMSExcep) {
          SMSExcep.printStackTrace();
          lhRemoteSMSDest = null;
          int SMSCode = SMSExcep.m_nError;
          CPISGeneral.ErrorLog_MT(1, SMSCode,
                                  "ReplicateDocument_MT",
                                  SMSExcep.m_strMsg, RepLogFlag, repLogFile, SMSExcep);
          message = SMSExcep.m_strMsg;
          if (JtsCloseConFlag) {
            JtsIsrvr.NGOCloseConnection();
          }
          if (SMSCloseConFlagSrc)
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
          throw new JPISException(SMSCode, message);
        }
      } else {
        lhRemoteSMSDest = hRemoteSMSDest;
      }

      /**
      * Call the NGOISReplicateDocument JTS API to replicate the document.
      * A status of 60040 means an intermediate volblock has to be created
      * first; any other non-zero status aborts.
      */

      JPDBInteger oSQLStat = new JPDBInteger();
      JPDBInteger oVolBlockId = new JPDBInteger();

      JPDBString oVolBlockPath = new JPDBString();
      JPDBInteger oDocOffset = new JPDBInteger();
      JPDBInteger oDocSize = new JPDBInteger();
      JPDBString oRepSiteAdd = new JPDBString();
      JPDBShort oRepPortId = new JPDBShort();
      JPDBString oVolumeName = new JPDBString();
      JPDBShort oVolBlockSize = new JPDBShort();
      JPDBChar oReplicateType = new JPDBChar();
      JPDBChar oDocFlag = new JPDBChar();
      JPDBString oUserIndex = new JPDBString();
      JPDBShort oHomeSite = new JPDBShort();

      try {

        JtsIsrvr.NGOISReplicateDocument(cabinetName, IsIndex.m_sVolumeId,
                                        IsIndex.m_nDocIndex,
                                        ReplicaSite, (short) 1,
                                        UserId, (short) 1,
                                        oVolBlockId, oVolBlockPath,
                                        oDocOffset,
                                        oDocSize, oDocFlag,
                                        oRepSiteAdd, oRepPortId,
                                        oVolumeName, oVolBlockSize,
                                        oReplicateType, oUserIndex,
                                        oHomeSite,
                                        oSQLStat, LockBy, ProcId);

        if( (oSQLStat.value != 0) &&
           (oSQLStat.value != 60040) ) {
          CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
                                  "ReplicateDocument_MT/NGOISReplicateDocument",
                                  oSQLStat.errorMsg, RepLogFlag, repLogFile);
          message = oSQLStat.errorMsg;
          if (JtsCloseConFlag) {
            JtsIsrvr.NGOCloseConnection();
          }
          if (SMSCloseConFlagSrc) {
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
          }
          if (SMSCloseConFlagDest) {
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
          }
          throw new JPISException(oSQLStat.value, message);
        }
      } catch (JtsException Excep) {
        int JtsCode = Excep.getErrorCode();
        message = Excep.errorMsg;
        CPISGeneral.ErrorLog_MT(5, JtsCode,
                                "ReplicateDocument_MT/NGOISReplicateDocument",
                                message, RepLogFlag, repLogFile, Excep);
        if (JtsCloseConFlag) {
          JtsIsrvr.NGOCloseConnection();
        }
        if (SMSCloseConFlagSrc) {
          CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
        }
        if (SMSCloseConFlagDest) {
          CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
        }
        throw new JPISException(JtsCode, message);
      }

      JPISRecoverVolBlock oRepBlkRecInfo = new JPISRecoverVolBlock();
      lVolBlockId = oVolBlockId.value;
      String Version = "4.0";

      /**
      * Create an intermediate vol-block on the destination site, then call
      * NGOISReplicateDocWithVolBlockCreation to see if vol-block creation
      * is required again.
      */

      if (oSQLStat.value == 60040) {

          do {

              /**
               * Fill the vol-block recovery info passed to SMS for creation
               * of the intermediate vol-block at the replicating site.
               */
              oRepBlkRecInfo.m_sHomeSite = oHomeSite.value;
              oRepBlkRecInfo.m_strDefVolumePath = oVolBlockPath.value;
              oRepBlkRecInfo.m_strVolumeName = oVolumeName.value;
              oRepBlkRecInfo.m_sVolBlockSize = oVolBlockSize.value;
              oRepBlkRecInfo.m_cReplicateType = oReplicateType.value;
              oRepBlkRecInfo.m_strVolBlockPath = oVolBlockPath.value;

              try {
                CPISIOInterface ISInterface = new CPISIOInterface();
                ISInterface.ISCreateIntermediateVolBlock1_MT(IsIndex.m_sVolumeId,
                    ReplicaSite,
                    oRepBlkRecInfo,
                    lhRemoteSMSDest,
                    null,
                    (short) 0,
                    oVolBlockId.value,
                    Version,
                                                             RepLogFlag,
                                                             repLogFile);
              } catch (JPISException ISExcep) {
                if (JtsCloseConFlag) {
                  JtsIsrvr.NGOCloseConnection();
                }
                if (SMSCloseConFlagSrc) {
                  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc,
                      RepLogFlag, repLogFile);
                }

                if (SMSCloseConFlagDest) {
                  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(
                      lhRemoteSMSDest, RepLogFlag, repLogFile);
                }

                throw ISExcep;
              }

              lVolBlockId = oVolBlockId.value;
              oVolBlockId = new JPDBInteger();

              try {

                JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(cabinetName,
                    IsIndex.m_sVolumeId,
                    IsIndex.m_nDocIndex,
                    ReplicaSite,
                    lVolBlockId,
                    (short) 1,
                    UserId, (short) 1,
                    oVolBlockId, oVolBlockPath,
                    oDocOffset,
                    oDocSize, oDocFlag,
                    oRepSiteAdd, oRepPortId,
                    oVolumeName, oVolBlockSize,
                    oReplicateType, oUserIndex,
                    oSQLStat,
                                       LockBy, ProcId);

                if( (oSQLStat.value != 0) &&
                   (oSQLStat.value != 60040)){
                  CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
                                          "ReplicateDocument_MT/NGOISReplicateDocWithVolBlockCreation",
                                          oSQLStat.errorMsg, RepLogFlag, repLogFile);
                  message = oSQLStat.errorMsg;
                  if (JtsCloseConFlag) {
                    JtsIsrvr.NGOCloseConnection();
                  }
                  if (SMSCloseConFlagSrc) {
                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
                  }
                  if (SMSCloseConFlagDest) {
                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
                  }
                  throw new JPISException(oSQLStat.value, message);
                }

              } catch (JtsException Excep) {
                int JtsCode = Excep.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, JtsCode,
                                        "ReplicateDocument_MT/NGOISReplicateDocWithVolBlockCreation",
                                        Excep.errorMsg, RepLogFlag, repLogFile, Excep);
                message = Excep.errorMsg;
                if (JtsCloseConFlag) {
                  JtsIsrvr.NGOCloseConnection();
                }
                if (SMSCloseConFlagSrc) {
                  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
                }
                if (SMSCloseConFlagDest) {
                  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
                }
                throw new JPISException(JtsCode, message);
              }

          } // End of do ...
          while (oSQLStat.value == 60040);
      } // End of special Processing.

    /**
    * Get the document from source SMS.
    */
   int ReadOffset = 965;
   int ReadSize = oDocSize.value + ReadOffset;
   String WorkFile = new String( "C:\\" + "WorkFile_" + cabinetName + "_" +
                            IsIndex.m_sVolumeId + "_" + IsIndex.m_nDocIndex +
                            "_" + ReplicaSite);

   try {

      GetDocPartial_MT( cabinetName, IsIndex, oUserIndex.value, 0,
                        oDocSize.value, WorkFile, JtsIsrvr, lhRemoteSMSSrc,
                        oHomeSite.value, RepLogFlag,  repLogFile, SiteName );
    }

    catch (JPISException ISExcep){
      CPISGeneral.deleteFile(WorkFile);
      if (JtsCloseConFlag) {
        JtsIsrvr.NGOCloseConnection();
      }
      if (SMSCloseConFlagSrc) {
        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
      }
      if (SMSCloseConFlagDest) {
        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
      }
      throw ISExcep;
    }

    /**
      * Replicate the document on the destination SMS...
      */
     JPDBRecoverDocData oDocDBData = new JPDBRecoverDocData();
     oDocDBData.m_sVolumeId = IsIndex.m_sVolumeId;
     oDocDBData.m_nDocIndex = IsIndex.m_nDocIndex;
     JPISRecoverDoc oRecoverDoc = new JPISRecoverDoc();
     oRecoverDoc.m_nDocIndex = IsIndex.m_nDocIndex;
     oRecoverDoc.m_nDocSize = oDocSize.value;

     try {
        CPISIOInterface.ISReplicateDoc_MT(IsIndex,
                                       ReplicaSite,
                                       oVolBlockId.value,
                                       oVolBlockPath.value,
                                       oDocOffset.value,
                                       oDocSize.value,
                                       lhRemoteSMSDest,
                                       oRecoverDoc,
                                       oDocDBData,
                                       Version,
                                       cabinetName,
                                       RepLogFlag,
                                       repLogFile);
      }
      catch (JPISException ISExcep) {
       CPISGeneral.deleteFile(WorkFile);
        if (JtsCloseConFlag) {
          JtsIsrvr.NGOCloseConnection();
        }
        if (SMSCloseConFlagSrc) {
           CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
        }
        if (SMSCloseConFlagDest) {
           CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
        }
        throw ISExcep;
      }

   /**
    * Finalise the document on the home site.
    **/

   try {

     JtsIsrvr.NGOISFinaliseDoc(cabinetName, IsIndex.m_sVolumeId,
                               ReplicaSite, IsIndex.m_nDocIndex, oDocFlag.value,
                               (short) 1, UserId, (short) 1,
                            LockBy, ProcId, oSQLStat);

       if (oSQLStat.value != 0) {
         CPISGeneral.ErrorLog_MT(2, oSQLStat.value,
                                 "ReplicateDocument_MT/NGOISFinaliseDoc",
                                 oSQLStat.errorMsg, RepLogFlag, repLogFile);

         CPISGeneral.deleteFile(WorkFile);
         if (JtsCloseConFlag) {
           JtsIsrvr.NGOCloseConnection();
         }
         if (SMSCloseConFlagSrc) {
 	        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
         }
         if (SMSCloseConFlagDest) {
 	        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
         }
         throw new JPISException(oSQLStat.value, oSQLStat.errorMsg);
       }

     }

     catch (JtsException Excep) {
       int JtsCode = Excep.getErrorCode();
       CPISGeneral.ErrorLog_MT(5, JtsCode,
                               "ReplicateDocument_MT/NGOISFinaliseDoc",
                               Excep.errorMsg, RepLogFlag, repLogFile, Excep);
       CPISGeneral.deleteFile(WorkFile);
       if (JtsCloseConFlag) {
         JtsIsrvr.NGOCloseConnection();
       }
       if (SMSCloseConFlagSrc) {
          CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
        }
        if (SMSCloseConFlagDest) {
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
        }
         throw new JPISException(JtsCode, Excep.errorMsg);
    }
    //Delete the work file in the end
     CPISGeneral.deleteFile(WorkFile);
      if (JtsCloseConFlag) {
        JtsIsrvr.NGOCloseConnection();
      }
      if (SMSCloseConFlagSrc) {
         CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSSrc, RepLogFlag, repLogFile);
       }
       if (SMSCloseConFlagDest) {
           CPISIOInterface.ISDisconnectFromRemoteSMS_MT(lhRemoteSMSDest, RepLogFlag, repLogFile);
       }
          return;

    } catch (Exception e) {
      int JtsCode = -1000;
      CPISGeneral.ErrorLog_MT(-1000, JtsCode,
                              "ReplicateDocument_MT/Exception",
                              e.getMessage(), false, null, e);
     message = "ReplicateDocument_MT/Exception : " + e.getMessage();
      if (JtsCloseConFlag) {
        JtsIsrvr.NGOCloseConnection();
      }
       throw new JPISException(JtsCode, message);
    } catch (Error er) {
        int JtsCode = -1000;
        CPISGeneral.ErrorLog_MT(-1000, JtsCode,
                                "ReplicateDocument_MT/Error",
                                er.getMessage(), false, null, er);
       message = "ReplicateDocument_MT/Error : " + er.getMessage();
        if (JtsCloseConFlag) {
          JtsIsrvr.NGOCloseConnection();
        }
       throw new JPISException(JtsCode, message);
    }

  }

/**
<font color="#006600">
<br><br>Document transactions of the Image Server, such as replicating a document
and its IS index from a source SMS to a destination SMS for a replica site.
</font>
*/
/**
<font color="#006600">
<br><br> &nbsp;The <b> ReplicateDocument_MT</b> method validates its parameters, connects to the
Transaction Server (through JNDI, through the given address and port, or through the given
connection) and then replicates the document with the IS index from the source SMS to the
destination SMS for the given replica site. A connection it opened itself is closed again.
*/

	public static void ReplicateDocument_MT(JtsConnection		JtsCon,
											String		  		JtsAddress,
									         short       	 	PortId,
									         CSMSRqstr       	hRemoteSMSSrc,          
									         String          	SMSAddressSrc,
									         short           	SMSPortIdSrc, 
									         CSMSRqstr       	hRemoteSMSDest,
									         String          	SMSAddressDest, 
	                                         short           	SMSPortIdDest,
									         String          	cabinetName, 
	                                         JPISIsIndex       IsIndex,
									         short           	ReplicaSite, 
	                                         int             	UserId, 
	                                         boolean         	RepLogFlag,
									         RandomAccessFile 	repLogFile,
									         JPDBString 		SiteName,
									         JPDBInteger 		LockBy,
									         JPDBShort 			ProcId)
									         throws JPISException
	{     
	    JtsImgSrvr		JtsIsrvr = null;

	    CSMSRqstr		lhRemoteSMSSrc = null;
	    CSMSRqstr		lhRemoteSMSDest = null;

		boolean      		JtsCloseConFlag = false;
		boolean      		SMSCloseConFlagSrc = false;
	    boolean       		SMSCloseConFlagDest = false;

	    String 				ISEncoding = CImageServer.ISEncoding; 
	    String 				message = null;

	    int 				lVolBlockId = -1;

		try
		{
			if (JtsCon == null && JtsAddress == null)   {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.", RepLogFlag, repLogFile );
				message = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException(-6001, message );
			}            
		
			if (PortId < 0 || PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid PortId specified for Transaction Server.", RepLogFlag, repLogFile );
				message = "Invalid PortId : "+PortId+" specified for Transaction Server.";
				throw new JPISException(-6001, message );
			}

			if (hRemoteSMSSrc == null && SMSAddressSrc == null)   {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT","Invalid Socket Handle or Connection parameters to connect to Source SMS.", RepLogFlag, repLogFile );
				message = "Invalid Socket Handle or Connection parameters to connect to Source SMS.";
				throw new JPISException(-6001, message );
			}            
		
			if (SMSPortIdSrc < 0 || SMSPortIdSrc > 65535) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid PortId specified for Source SMS.", RepLogFlag, repLogFile );
				message = "Invalid PortId : "+SMSPortIdSrc+" specified for Source SMS.";
				throw new JPISException(-6001, message );
			}

			if (hRemoteSMSDest == null && SMSAddressDest == null)  {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT","Invalid Socket Handle or Connection parameters to connect to Destination SMS.", RepLogFlag, repLogFile );
				message = "Invalid Socket Handle or Connection parameters to connect to Destination SMS.";
				throw new JPISException(-6001, message );
			}            
		
			if (SMSPortIdDest < 0 || SMSPortIdDest > 65535) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid PortId specified for Destination SMS.", RepLogFlag, repLogFile );
				message = "Invalid PortId : "+SMSPortIdDest+" specified for Destination SMS.";
				throw new JPISException(-6001, message );
			}

			if (cabinetName == null) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid cabinet name specified.", RepLogFlag, repLogFile );
				message = "Invalid Cabinet Name : "+cabinetName+" specified.";
				throw new JPISException(-6001, message );
			}

			if (IsIndex == null) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid IsIndex specified.", RepLogFlag, repLogFile );
				message = "Invalid IsIndex : NULL  specified.";
				throw new JPISException(-6001, message );
			}

			if (ReplicaSite <= 0) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid ReplicaSite specified.", RepLogFlag, repLogFile );
				message = "Invalid ReplicaSite : "+ReplicaSite+" specified.";
				throw new JPISException(-6001, message );
			}

			if (SiteName == null) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid Output Parameter For SiteName:NULL specified.", RepLogFlag, repLogFile );
				message = "Invalid Output Parameter For SiteName:NULL specified.";
				throw new JPISException(-6001, message );
			}

			if (LockBy == null) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid Output Parameter For LockBy:NULL specified.", RepLogFlag, repLogFile );
				message = "Invalid Output Parameter For LockBy: "+LockBy+" specified.";
				throw new JPISException(-6001, message );
			}

			if (ProcId == null) {
				CPISGeneral.ErrorLog_MT(3,-6001,"ReplicateDocument_MT", "Invalid Output Parameter For ProcId:NULL specified.", RepLogFlag, repLogFile );
				message = "Invalid Output Parameter For ProcId : "+ProcId+" specified."; 
				throw new JPISException(-6001, message );
			}
		
			if( CImageServer.IsJNDI == true ) {
				try {  
					JtsIsrvr = new JtsImgSrvr(ISEncoding) ;
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					JtsCloseConFlag = true ;
				} catch(JtsException JtsExcep) {
					JtsIsrvr = null ;
						
					int JtsCode = JtsExcep.getErrorCode() ;
					CPISGeneral.ErrorLog_MT(5, JtsCode, "ReplicateDocument_MT",JtsExcep.errorMsg, false, null, JtsExcep);
					message = "ReplicateDocument_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message );
				}
			}
			else if (JtsCon == null) {
				try {  
			  		JtsIsrvr = new JtsImgSrvr(ISEncoding);
			  		JtsIsrvr.NGOConnectToServer(JtsAddress, PortId,0) ;
				  	JtsCloseConFlag = true ;
				} catch(JtsException JtsExcep) {
					JtsIsrvr = null ;

					int JtsCode = JtsExcep.getErrorCode() ;
					CPISGeneral.ErrorLog_MT(5, JtsCode, "ReplicateDocument_MT",JtsExcep.errorMsg, RepLogFlag, repLogFile, JtsExcep);
					message = JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message );
				}
			} 
			else {
				JtsIsrvr = new JtsImgSrvr( JtsCon, ISEncoding ) ;
			}


		    try {
		    	ReplicateDocument_MT(hRemoteSMSSrc,       	// Remote socket handle for SMS1                                                     
	                             	 SMSAddressSrc,   	// SMS1 server address 
	                              	 SMSPortIdSrc,    	// SMS1 port number                                                       
				             		 null,				// Socket Handle For Transaction Server.
					             	(short)0,           // Port Number For Transaction Server
				             		 JtsIsrvr,          // Transaction Server object
				             		 hRemoteSMSDest,    // Remote socket handle for SMS2                                                     
	                             	 SMSAddressDest,    // SMS2 server address 
	                              	 SMSPortIdDest,     // SMS2 port number
									 cabinetName,		// Cabinet Name 
									 IsIndex,			// IS Index 
									 ReplicaSite,   	// Site Id for the replica site 
									 UserId,            // User Index.
	                                 RepLogFlag,        // Replication Log Flag
									 repLogFile,        // Replication Log File
									 SiteName,			// Output Parameters
									 LockBy,				
									 ProcId);
		 	} catch(JPISException PisExcep) {
		 		if(JtsCloseConFlag == true ) {
		 			JtsIsrvr.NGOCloseConnection() ;
		 		}
		 		throw PisExcep;
		 	}

		 	if(JtsCloseConFlag == true ) {
		 		JtsIsrvr.NGOCloseConnection() ;
			}
		} 

	    catch(Exception e){
			// Close the connection to the Transaction Server if it was opened here.
		    int JtsCode = -1000; 
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ReplicateDocument_MT/Exception",e.getMessage(), false, null, e);
			message = "ReplicateDocument_MT/Exception : " + e.getMessage();

		    if(JtsCloseConFlag == true ) {
				JtsIsrvr.NGOCloseConnection() ;
		    }
		    throw new JPISException(JtsCode,message );
	    } 

	    catch(Error er){
			// Close the connection to the Transaction Server if it was opened here.
		    int JtsCode = -1000; 
			CPISGeneral.ErrorLog_MT(-1000,JtsCode, "ReplicateDocument_MT/Error",er.getMessage(), false, null, er);
			message = "ReplicateDocument_MT/Error : " + er.getMessage();

		    if(JtsCloseConFlag == true ) {
				JtsIsrvr.NGOCloseConnection() ;
		    }
		    throw new JPISException(JtsCode,message );
	    }   
	}
}
