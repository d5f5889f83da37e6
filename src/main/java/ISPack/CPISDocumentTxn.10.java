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
import java.io.OutputStream;

public class CPISDocumentTxn implements JPISErrors, JPISConstants {
   public static long time1, time2, time3, time4, time5, time6, endtime;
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
}
