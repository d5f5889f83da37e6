package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

/********************************************************************************************

Purpose		:: Interface class for retrieving Volume Block and Document Details for Replication

********************************************************************************************/

public class CPISReportTxn implements JPISErrors,JPISConstants
{
    /******************************************************************************************************************
    Function Name		: GetVolumeBlocksListForReplication_MT
    Input Parameters	: 	1. ConnectObj - Server connection object
							2. ServerName - Name of the Server to connect to 
							3. ServerPort - Port Number of the Server	
							4. CabinetName - Name of the Cabinet
							5. VolumeId - Id of the Volume
							6. ReplicationSite - Replication Site Id
	Output Parameters	:   1. NoOfVolumeBlocks - Total Number of Volume Blocks for Replication
							2. VolumeBlockList - Vector List of Volume Block Details 
	Return Value		:	None
	Description			:	This method is used to retrieve the list of Volume Blocks that are pending replication
							for a particular Volume

******************************************************************************************************************/

    public static void GetVolumeBlocksListForReplication_MT(JtsConnection ConnectObj, String ServerName,
			short ServerPort, String CabinetName, short VolumeId, short ReplicationSite, JPDBInteger NoOfVolumeBlocks,
			Vector VolumeBlockList)throws JPISException
	{
		int ProcId 			= 0;
		JPDBShort VHSite        = new JPDBShort();
		JPDBShort VolBlockSize	= new JPDBShort(); 
		JPDBChar RepType		= new JPDBChar();
		JtsImgSrvr pJsrvr			= null;		//Transaction Server object
        int FlagJsrvr     = 0;  //Set when the connection is opened here and has to be closed here
        int ReturnValue  	= 0;
		JPDBString VolumeName	= new JPDBString();
		JPDBString VolumePath	= new JPDBString();
		JPDBString VolumeDetails	= new JPDBString();
        String Encoding = CImageServer.ISEncoding;
		
		try 
		{
			
			//First validate the input parameters
			if(ConnectObj == null && ServerName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null );
				throw new JPISException(-6001, 
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if(ServerPort < 0 || ServerPort > 65535)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid PortId specified for Transaction Server.", false, null );
				throw new JPISException(-6001, "Invalid PortId : " + ServerPort + 
						" specified for Transaction Server.");
			}
			if(CabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid cabinet name specified.", false, null );
				throw new JPISException(-6001, "Invalid Cabinet Name : " + CabinetName + 
						" specified.");
			}
			if(VolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid VolumeId specified.", false, null );
				throw new JPISException(-6001, "Invalid VolumeId : " + VolumeId + 
						" specified.");
			}
			if(ReplicationSite <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
						"Invalid ReplicaSite specified.", false, null );
				throw new JPISException(-6001, "Invalid ReplicaSite : " + ReplicationSite + 
						" specified.");
			}
			if(NoOfVolumeBlocks == null)
    		{
    			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
    					"Invalid Output Parameter for No of Volume Blocks:NULL specified", false, null );
    			throw new JPISException(-6001, "Invalid Output Parameter for No of Volume " + 
    					"Blocks:NULL specified");
    		}
			if(VolumeBlockList == null)
    		{
    			CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForReplication_MT", 
    					"Invalid Output Parameter for Volume Block List:NULL specified", false, null );
    			throw new JPISException(-6001, "Invalid Output Parameter for Volume Block" + 
    					" List:NULL specified.");
    		}
			
			if( CImageServer.IsJNDI )
      		{
      			try
      			{
      				pJsrvr = new JtsImgSrvr(Encoding);
      				pJsrvr.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
      						CImageServer.ISLookupBean );
      				FlagJsrvr = 1;
      			}
      			catch( JtsException jExp )
      			{
      				pJsrvr = null;
      				CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetVolumeBlocksListForReplication_MT", jExp.errorMsg, 
      						false, null, jExp);
      				throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
      			}
      		}
      		else
      		{
				if( ConnectObj == null )
      			{
      				try 
      				{
      					pJsrvr = new JtsImgSrvr(Encoding);
      					pJsrvr.NGOConnectToServer(ServerName, ServerPort, ProcId );
      					FlagJsrvr = 1;
      				}
      				catch( JtsException jExp ) 
      				{
      					pJsrvr = null;
      					CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetVolumeBlocksListForReplication_MT", jExp.errorMsg, 
      							false, null, jExp);
      					throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
      				}

      			}
      			else
      			{
      				pJsrvr = new JtsImgSrvr(ConnectObj, Encoding);
      			}
      		}
			
		    //Here Function to Retrieve the VolumeBlock List
			JPDBInteger TransID 	= new JPDBInteger();
			JPDBInteger StatusCode 	= new JPDBInteger();
			
			try 
			{
				pJsrvr.NGOISGetVolumeAttributes(CabinetName, VolumeId, VolBlockSize, VolumeName, VolumePath, 
				    		VHSite, RepType, VolumeDetails, StatusCode);
				if (StatusCode.value != 0) 
			    {
					if (FlagJsrvr != 0)
			    		pJsrvr.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, StatusCode.value, "GetVolumeBlocksListForReplication_MT /NGOISGetVolumeAttributes",
					StatusCode.errorMsg, false, null);
					throw new JPISException(StatusCode.value, StatusCode.errorMsg);
			    }
			}
			catch (JtsException ex1) 
			{
			    if (FlagJsrvr != 0)
			        pJsrvr.NGOCloseConnection();
			    CPISGeneral.ErrorLog_MT(5, ex1.getErrorCode(), "GetVolumeBlocksListForReplication_MT/NGOISGetVolumeAttributes", 
			    		ex1.errorMsg, false, null, ex1);
			    throw new JPISException(ex1.getErrorCode(), ex1.errorMsg);
			}
			
			try
			{
				pJsrvr.NGOISGetVolBlockListForReplication(CabinetName, VolumeId, VolBlockSize.value,
						ReplicationSite, NoOfVolumeBlocks, StatusCode, VolumeBlockList);
				
				 if (StatusCode.value != 0) 
				 {
					if (FlagJsrvr != 0)
					    pJsrvr.NGOCloseConnection();
					
					CPISGeneral.ErrorLog_MT(2, StatusCode.value, "GetVolumeBlocksListForReplication_MT /NGOISGetVolBlockListForReplication",
							StatusCode.errorMsg, false, null);
					throw new JPISException(StatusCode.value, StatusCode.errorMsg);
				 }
			}
			catch (JtsException ex) 
			{
				if (FlagJsrvr != 0)
			    	pJsrvr.NGOCloseConnection();
				CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "GetVolumeBlocksListForReplication_MT/NGOISGetVolBlockListForReplication", 
						ex.errorMsg, false, null, ex);
				throw new JPISException(ex.getErrorCode(), ex.errorMsg);
			}
			
			
			if( (NoOfVolumeBlocks.value) != (VolumeBlockList.size()) )
			{
				if (FlagJsrvr != 0)
			    	pJsrvr.NGOCloseConnection();
				CPISGeneral.ErrorLog_MT(2, -6002, 
						"GetVolumeBlocksListForReplication_MT", "Invalid Vector returned by Transaction Server", false, null);
				throw new JPISException(-6002,	"Invalid Vector returned by Transaction Server");
			}
			
			if(FlagJsrvr != 0)
		    	pJsrvr.NGOCloseConnection();
				
			return;
		}
		catch (JPISException jexp) 
		{
			throw jexp;
		}
		catch (Exception ex) 
		{
			ReturnValue = -1000;
			CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetVolumeBlocksListForReplication_MT/Exception",
		       ex.getMessage(), false, null, ex);
			if (FlagJsrvr != 0)
	        	pJsrvr.NGOCloseConnection();
			throw new JPISException(ReturnValue, "GetVolumeBlocksListForReplication_MT/Exception : " + ex.getMessage());
		} 
		catch (Error err) 
		{
			ReturnValue = -1000;
			CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetVolumeBlocksListForReplication_MT/Error", err.getMessage(),
			    		false, null, err);
			if (FlagJsrvr != 0)
			    pJsrvr.NGOCloseConnection();
			throw new JPISException(ReturnValue, "GetVolumeBlocksListForReplication_MT/Error : " + err.getMessage());
		}
	}

	
	/******************************************************************************************************************
	Function Name		: GetDocListForRepForVolumeBlock_MT
	Input Parameters	: 	1. ConnectObj - Server connection object
							2. ServerName - Name of the Server to connect to 
							3. ServerPort - Port Number of the Server	
							4. CabinetName - Name of the Cabinet
							5. VolumeId - Id of the Volume
							6. ReplicationSite - Replication Site Id
							7.  VolumeBlockId - Id of the Volume Block to be checked for replication
							8.  ReplicaSiteBlockId - Id of the Replicate Site
		Output Parameters	:   1.  BlockSize - Maximum Size of the Volume Block
								2.  VolumeName - Path of the Volume
								3.  RepType - Object Storage Type for this Volume
								4.  NoOfDocsWithoutReplicate - No of Documents to be replicated from this Volume Block
								5.  NoOfDocsToReplicate - No of Documents to be created in this iteration
								6.  ReplicateBlockName -  Replication Volume Block Name to create
								7.  ReplicaSiteIP - IP Address of the Replication Server
								8.  PortId - Port Id of the Replication Server Site
								9.  VHDBSite - Id of the Volume HomeSite
								10. DocList - Vector List Object containing the List of Documents to replicate 
								11. CreateReplicaFlag - Flag returned by server in case only volume block creation is 
								involved
		Return Value		:	None
		Description			:	This method is used to retrieve the list of Documents to be processed for Replication
								within a Volume Block

	******************************************************************************************************************/

		public static void GetDocListForRepForVolumeBlock_MT(JtsConnection ConnectObj, String ServerName,
				short ServerPort, String CabinetName, short VolumeId, short ReplicationSite, int VolumeBlockId,
				int ReplicaSiteBlockId, JPDBShort BlockSize, JPDBString VolumeName, JPDBChar RepType,
				JPDBInteger NewRepVolBlockId, JPDBInteger NoOfDocsWithoutReplicate, JPDBInteger NoOfDocsToReplicate, 
				JPDBString ReplicateBlockName, JPDBString ReplicaSiteIP, JPDBShort PortId, JPDBShort VHDBSite, 
				JPDBInteger StatusCode, Vector DocList, JPDBShort CreateReplicaFlag)throws JPISException
		{
			int ProcId 			= 0;
			JPDBShort ReplicaState	= new JPDBShort();
			JtsImgSrvr pJsrvr			= null;		//Transaction Server object
	        int FlagJsrvr     = 0;  //Set when the connection is opened here and has to be closed here
	        int ReturnValue  	= 0;
			JPDBInteger ListCount = new JPDBInteger();
			String Encoding = CImageServer.ISEncoding;

			try 
			{

				//Add The Input Parameter Validations
				if(ConnectObj == null && ServerName == null)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null );
					throw new JPISException(-6001, 
							"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
				}
				if(ServerPort < 0 || ServerPort > 65535)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid PortId specified for Transaction Server.", false, null );
					throw new JPISException(-6001, "Invalid PortId : " + ServerPort + 
							" specified for Transaction Server.");
				}
				if(CabinetName == null)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid cabinet name specified.", false, null );
					throw new JPISException(-6001, "Invalid Cabinet Name : " + CabinetName + 
							" specified.");
				}
				if(VolumeId <= 0)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid VolumeId specified.", false, null );
					throw new JPISException(-6001, "Invalid VolumeId : " + VolumeId + 
							" specified.");
				}
				if(ReplicationSite <= 0)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid ReplicaSite specified.", false, null );
					throw new JPISException(-6001, "Invalid ReplicaSite : " + ReplicationSite + 
							" specified.");
				}
				if(VolumeBlockId < 0)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
							"Invalid Volume BlockId specified.", false, null );
					throw new JPISException(-6001, "Invalid Volume BlockId : " + VolumeBlockId + 
							" specified.");
				}
				if(BlockSize == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Block Size:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Block Size:NULL specified.");
	    		}
				if(VolumeName == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Name:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Name:NULL specified.");
	    		}
				if(RepType == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Replicate Type:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Replicate Type:NULL specified.");
	    		}
				if(NewRepVolBlockId == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for New Volume Block Id:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"New Volume Block Id:NULL specified.");
	    		}
				if(NoOfDocsWithoutReplicate == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for No of Documents Replicated:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"No of Documents Replicated:NULL specified.");
	    		}
				if(NoOfDocsToReplicate == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for No of Documents to Replicate:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"No of Documents to Replicate:NULL specified.");
	    		}
				if(ReplicateBlockName == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Block Replicate Path:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Block Replicate Path:NULL specified.");
	    		}
				if(ReplicaSiteIP == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Replica Site Address:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Replica Site Address:NULL specified.");
	    		}
				if(PortId == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Replica Site Port Id:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Replica Site Port Id:NULL specified.");
	    		}
				if(VHDBSite == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Volume Home Site Id:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Volume Home Site Id:NULL specified.");
	    		}
				if(StatusCode == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Status:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Status:NULL specified.");
	    		}
	    		 if(DocList == null)
	    		{
	    			 CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT",
	    					 "Invalid Output Parameter for Document List:NULL specified", false, null );
	    			 throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					 "Document List:NULL specified.");
	     		}
	    		if(CreateReplicaFlag == null)
	    		{
	    			CPISGeneral.ErrorLog_MT(3, -6001, "GetDocListForRepForVolumeBlock_MT", 
	    					"Invalid Output Parameter for Create Volume Block Flag:NULL specified", false, null );
	    			throw new JPISException(-6001, "Invalid Output Parameter for " + 
	    					"Create Volume Block Flag:NULL specified.");
	    		}
				
				if( CImageServer.IsJNDI )
	      		{
	      			try
	      			{
	      				pJsrvr = new JtsImgSrvr(Encoding);
	      				pJsrvr.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
	      						CImageServer.ISLookupBean );
	      				FlagJsrvr = 1;
	      			}
	      			catch( JtsException jExp )
	      			{
	      				pJsrvr = null;
	      				CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetDocListForRepForVolumeBlock_MT", jExp.errorMsg, 
	      						false, null, jExp);
	      				throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
	      			}
	      		}
	      		else
	      		{

	      			if( ConnectObj == null )
	      			{
	      				try 
	      				{
	      				    pJsrvr = new JtsImgSrvr(Encoding);
	      					pJsrvr.NGOConnectToServer(ServerName, ServerPort, ProcId );
	      					FlagJsrvr = 1;
	      				}
	      				catch( JtsException jExp ) 
	      				{
	      					pJsrvr = null;
	      					CPISGeneral.ErrorLog_MT(5, jExp.getErrorCode(), "GetDocListForRepForVolumeBlock_MT", jExp.errorMsg, 
	      							false, null, jExp);
	      					throw new JPISException(jExp.getErrorCode(), jExp.errorMsg);
	      				}

	      			}
	      			else
	      			{
	      				pJsrvr = new JtsImgSrvr(ConnectObj, Encoding);
	      			}
	      		}
				
			    //Here Function to Retrieve the DocumentList
				try 
				{
					pJsrvr.NGOISReplicateVolBlock(CabinetName, VolumeId, VolumeBlockId, ReplicationSite, 
							ReplicaSiteBlockId, (short) 1, VolumeName, BlockSize, RepType, NewRepVolBlockId, 
							NoOfDocsWithoutReplicate, NoOfDocsToReplicate, ReplicateBlockName, ReplicaSiteIP, 
							PortId, VHDBSite, StatusCode, DocList, ListCount,ReplicaState,CreateReplicaFlag);
					if (StatusCode.value != 0) 
				    {
						if (FlagJsrvr != 0)
				    		pJsrvr.NGOCloseConnection();
						CPISGeneral.ErrorLog_MT(2, StatusCode.value, "GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock",
						StatusCode.errorMsg, false, null);
						throw new JPISException(StatusCode.value, StatusCode.errorMsg);
				    }
				}
				catch (JtsException ex1) 
				{
				    if (FlagJsrvr != 0)
				        pJsrvr.NGOCloseConnection();
				    CPISGeneral.ErrorLog_MT(5, ex1.getErrorCode(), "GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock", 
				    		ex1.errorMsg, false, null, ex1);
				    throw new JPISException(ex1.getErrorCode(), ex1.errorMsg);
				}
				
				if( (NoOfDocsToReplicate.value) != (DocList.size()) )
				{
					if (FlagJsrvr != 0)
				    	pJsrvr.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, -6002, 
							"GetDocListForRepForVolumeBlock_MT", "Invalid Vector returned by Transaction Server", false, null);
					throw new JPISException(-6002,	"Invalid Vector returned by Transaction Server");
				}
				
				if(FlagJsrvr != 0)
			    	pJsrvr.NGOCloseConnection();
				return;
			}
			catch (JPISException jexp) 
			{
				throw jexp;
			}
			catch (Exception ex) 
			{
				ReturnValue = -1000;
				CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetDocListForRepForVolumeBlock_MT/Exception",
			       ex.getMessage(), false, null, ex);
				if (FlagJsrvr != 0)
		        	pJsrvr.NGOCloseConnection();
				throw new JPISException(ReturnValue, "GetDocListForRepForVolumeBlock_MT/Exception : " + ex.getMessage());
			} 
			catch (Error err) 
			{
				ReturnValue = -1000;
				CPISGeneral.ErrorLog_MT(ReturnValue, ReturnValue, "GetDocListForRepForVolumeBlock_MT/Error", err.getMessage(),
				    		false, null, err);
				if (FlagJsrvr != 0)
				    pJsrvr.NGOCloseConnection();
				throw new JPISException(ReturnValue, "GetDocListForRepForVolumeBlock_MT/Error : " + err.getMessage());
			}
		}
}
