package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

public class CPISDocumentTxn implements JPISErrors , JPISConstants {

private static int NO_OF_RETRYS = 5;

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

}
