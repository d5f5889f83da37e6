package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISDocRepStat;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the document transaction class.
 * It is the interface to the document transaction functions.
 */
public class CPISDocumentTxn implements JPISErrors, JPISConstants
{
    public static long time1, time2, time3, time4, time5, time6, endtime;
	private static int NO_OF_RETRYS = 5;
	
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
}
