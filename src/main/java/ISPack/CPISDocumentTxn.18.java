package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.io.RandomAccessFile;

/**
<font color="#006600">
<br><br>Document transactions of the Image Server, such as replicating a document
and its IS index from a source SMS to a destination SMS for a replica site.
</font>
*/
public class CPISDocumentTxn implements JPISErrors,JPISConstants
{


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
