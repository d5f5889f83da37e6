package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors, JPISConstants 
{
    /**
	 * -----------------------------------------------------------------------------
	 * GetVolumeBlocksList
	 *
	 * Description
	 *    This function gets the blocks lists for a volume.
	 *
	 *    Calls NGOISGetVolBlocksList of the JTS Component which returns the
	 *    list of volume blocks and the count of the blocks.
	 *
	 *
	 * Parameters
	 *   cabinetName               I  - Name of the cabinet
	 *   volumeId		           I  - Volume Id for the volume
	 *   siteId                    I  - Site Id passed to the server
     *   blockCount                O  - Count of the Blocks in the volume
     *   volumeBlocks              O - List of Volume Blocks in a Vector
     *   options                   I - Passed on to the server with the request
	 *                                    
	 *
	 * Notes/Exceptions Thrown
	 *   JPISException             - If any Error or Exception; along with the
     *                                error message generated
	 * -----------------------------------------------------------------------------
	 */
   
    protected static void GetVolumeBlocksList(String cabinetName,short volumeId,short siteId,
                                       JPDBInteger blockCount, Vector volumeBlocks,int options)
                                       throws JPISException {
        JPDBInteger jpStatus = new JPDBInteger();


        if(null==cabinetName) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList","Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }

        if(volumeId<=0) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList","Invalid VolumeId specified");
            throw CImageServer.oExcep;
        }
		if(null==blockCount) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList",
                       "Invalid Output Parameter for No of Blocks:NULL specified");
            throw CImageServer.oExcep;
        }
		if(null==volumeBlocks) {
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksList",
                       "Invalid Output Parameter for Volume Block List:NULL specified");
            throw CImageServer.oExcep;
        }

		if(false==CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksList","No connection with Transaction Server");
            throw CImageServer.oExcep;
		}
		try {
		CImageServer.JtsIsrvr.NGOISGetVolBlocksList(cabinetName, volumeId,siteId,blockCount,jpStatus,volumeBlocks,options);
		if ( jpStatus.value != 0)
		    {
            CPISGeneral.ErrorLog(2,jpStatus.value,"GetVolumeBlocksList", jpStatus.errorMsg);
            throw CImageServer.oExcep;
		    }
		
        }catch(JtsException jtsExcep){
            CPISGeneral.ErrorLog(5,jtsExcep.getErrorCode(),"GetVolumeBlocksList", jtsExcep.errorMsg);
            throw CImageServer.oExcep;
		}
		
		if(blockCount.value !=volumeBlocks.size()) {
			CPISGeneral.ErrorLog(5,-6002,"GetVolumeBlocksList","Invalid Vector returned by Transaction Server");
            throw CImageServer.oExcep;
		}
    } 
   
	/**
	 * Checks the site on the server and then gets the SMS labels for it.
	 */
    protected static void GetSMSLabels(String cabinetName,short siteId,
			JPDBShort volCount,Vector labels)
		 throws JPISException
	{
		if(null==cabinetName) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }
		
        if(siteId<=0) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid SiteId specified");
            throw CImageServer.oExcep;
        }
		
		if(null==volCount) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels",
                       "Invalid Output Parameter for No of Volumes:NULL specified");
            throw CImageServer.oExcep;
        }
		
		if(null==labels) {
			CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels",
                       "Invalid Output Parameter for SMS Label List:NULL specified");
            throw CImageServer.oExcep;
        }
		
		if(false==CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3, -6003, "GetSMSLabels", "No connection with Transaction Server");
            throw CImageServer.oExcep;
		}

		if(!CPISGeneral.ValidateSMS())
			throw CImageServer.oExcep;
		
		JPDBString siteInfo = new JPDBString();
		JPDBShort siteStatus = new JPDBShort();
		JPDBInteger status = new JPDBInteger();

		try
		{
			CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName,siteId,siteInfo,siteStatus,status);
			if(0!=status.value)
			{
				CPISGeneral.ErrorLog(2,status.value,"GetSMSLabels",status.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException je)
		{
			CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetSMSLabels",je.errorMsg);
			throw CImageServer.oExcep;
		}
		try
		{
			CPISIOInterface.ISGetSMSLabels(siteId,siteInfo.value,siteStatus.value,
					volCount,labels);
		}
		catch(JPISException e)
		{
			throw e;
		}
	}
	
	protected static void DeleteDocumentList(String cabinetName,int count,Vector docList)
		 throws JPISException
	{
		if(null==docList) {
			CPISGeneral.ErrorLog(3,-6001,"DeleteDocumentList","Invalid list specified");
            throw CImageServer.oExcep;
        }
		
		if(false==CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3, -6003, "DeleteDocumentList", "No connection with Transaction Server");
            throw CImageServer.oExcep;
		}
		
		if(count != docList.size()) {
			CPISGeneral.ErrorLog(3, -6001, "DeleteDocumentList", 
				"NoOfDocuments and list size do not match");
            throw CImageServer.oExcep;
		}

		try
		{
			CImageServer.JtsIsrvr.NGOISDeleteDocumentList(cabinetName,docList);
		}
		catch(JtsException je)
		{
			CPISGeneral.ErrorLog(5,je.getErrorCode(),"DeleteDocumentList",je.errorMsg);
			throw CImageServer.oExcep;
		}
	}
	

	/**
	* Gets the volume attributes and then the list of volume blocks to replicate
	* to the replica site. The replication log is closed on server errors.
	*/

	public static void GetVolumeBlocksListForReplication( String cabinetName, short volumeid, short replicaSiteId,
			JPDBInteger blockCount, Vector blockList )
			throws JPISException
	{
		new JPDBInteger();
		if(null==cabinetName)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		
		if(volumeid<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		
		if(null==blockCount)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid Output Parameter for No of Blocks:NULL specified");
			throw CImageServer.oExcep;
		}
		
		if(null==blockList)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid Output Parameter for Volume Block List:NULL specified");
			throw CImageServer.oExcep;
		}
		
		if(false==CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksListForReplication","No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		JPDBString volName = new JPDBString();
		JPDBString replPath = new JPDBString();
		JPDBInteger status = new JPDBInteger();
		JPDBString localSiteAddress = new JPDBString();
		JPDBShort volBlockSize = new JPDBShort();
		JPDBChar replType = new JPDBChar();
		JPDBShort remotePortId = new JPDBShort();
		try
		{
			CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(cabinetName, volumeid,remotePortId,volName,localSiteAddress,
									volBlockSize,replType,replPath,status);
			if(0 != status.value)
			{	
				CPISGeneral.ErrorLog(2,status.value,"GetVolumeBlocksListForReplication/NGOISGetVolumeAttributes",status.errorMsg);
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException jte)
		{
			CPISGeneral.ErrorLog(5,jte.getErrorCode(),"GetVolumeBlocksListForReplication/NGOISGetVolumeAttributes",jte.errorMsg);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
		try
		{
			CImageServer.JtsIsrvr.NGOISGetVolBlockListForReplication(cabinetName,volumeid,remotePortId.value, replicaSiteId,blockCount, status, blockList);
			if(0 != status.value)
			{	
				CPISGeneral.ErrorLog(2,status.value,"GetVolumeBlocksListForReplication/NGOISGetVolBlockListForReplication", status.errorMsg);
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException jte)
		{
			CPISGeneral.ErrorLog(5,jte.getErrorCode(),"GetVolumeBlocksListForReplication/NGOISGetVolBlockListForReplication",jte.errorMsg);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
		if(blockCount.value!=	blockList.size())
		{
			CPISGeneral.ErrorLog(5, -6002, "GetVolumeBlocksListForReplication", "Invalid Vector returned by Transaction Server");
			throw CImageServer.oExcep;
		}
	}
	
	/**
	* Gets the list of documents to replicate for a volume block.
	* It is for the image replication.
	*/

	public static void GetDocListForRepForVolumeBlock(String cabinetName,short volumeid,short replicaSiteId,int volumeBlockId,
		int remoteBlockId, JPDBShort volumeBlockSize,JPDBString VolumeName,JPDBChar replicateType,
		JPDBInteger newVolBlockId,JPDBInteger docsSoFar,JPDBInteger totalDocs,JPDBString replicatePath,
		JPDBString replicaSiteAddress,JPDBShort replicaSitePortId,JPDBShort homeSiteId,
		JPDBInteger status,Vector list,JPDBShort createVolBlockFlag)
		throws JPISException
	{
		if(null==cabinetName)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid cabinetName specified");
            throw CImageServer.oExcep;
        }

        if(volumeid<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid VolumeId specified");
            throw CImageServer.oExcep;
        }

		if(replicaSiteId<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid ReplicaSite specified");
            throw CImageServer.oExcep;
		}

		if(volumeBlockId<0)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Volume BlockId specified");
            throw CImageServer.oExcep;
		}

		if(null==volumeBlockSize)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Block Size:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==VolumeName)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Name:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicateType)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Replicate Type:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==newVolBlockId)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for New Volume Block Id:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==docsSoFar)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for No of Documents Replicated:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==totalDocs)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for No of Documents to Replicate:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicatePath)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Block Replicate Path:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicaSiteAddress)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Replica Site Address:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==replicaSitePortId)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Replica Site Port Id:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==homeSiteId)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Volume Home Site Id:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==status)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Status:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==list)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Document List:NULL specified");
            throw CImageServer.oExcep;
		}

		if(null==createVolBlockFlag)
		{
			CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock",
                       "Invalid Output Parameter for Create Volume Block Flag:NULL specified");
            throw CImageServer.oExcep;
		}

		if(false==CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, "GetDocListForRepForVolumeBlock", "No connection with Transaction Server");
            throw CImageServer.oExcep;
		}

        if(CImageServer.oClientSite.getClientSite() <= 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "GetDocListForRepForVolumeBlock", "Invalid Client Site");
            throw CImageServer.oExcep;
        }

		if(!CPISGeneral.ValidateSMS())
			throw CImageServer.oExcep;

		JPDBInteger noRetrievedDocs = new JPDBInteger();
		JPDBShort replicationFlag = new JPDBShort();
		String toVersion = "4.0";

		try
		{
			CImageServer.JtsIsrvr.NGOISReplicateVolBlock(cabinetName,volumeid,volumeBlockId,replicaSiteId,remoteBlockId,
				(short) 1,VolumeName,volumeBlockSize,replicateType,newVolBlockId,
				docsSoFar,totalDocs,
				replicatePath,replicaSiteAddress,replicaSitePortId,homeSiteId,status,
				list,noRetrievedDocs, replicationFlag, createVolBlockFlag);
			if(0!=status.value)
			{
				CPISGeneral.ErrorLog(2,status.value,"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",status.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException jte)
		{
			CPISGeneral.ErrorLog(5,jte.getErrorCode(),"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",jte.errorMsg);
			throw CImageServer.oExcep;
		}
		if(totalDocs.value!= list.size())
		{
			CPISGeneral.ErrorLog(5, -6002, "GetDocListForRepForVolumeBlock", "Invalid Vector returned by Transactioon Server");
			throw CImageServer.oExcep;
		}
	}
}
