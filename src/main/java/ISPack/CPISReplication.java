/*
 * Copies one stored document to several replica sites in parallel, one thread per site. A setup
 * constructor first loads the static fields with the cabinet, volume, document details and either
 * a file name or a private copy of a byte buffer, creates the thread group and resets the shared
 * status list. The per-site constructors then build threads that join that group and read those
 * shared fields. With an image server, each thread reserves space on its site, creates
 * intermediate volume blocks while the server answers 60040, writes the data through
 * CPISIOInterface, and finalises the document. Every thread reports into the shared docStatus
 * vector and the Error flag the caller passes in.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISDocRepStat;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Instances come in two kinds: the setup constructors only load the static shared state, while the
 * per-site constructors build the threads that actually run.
 */
class CPISReplication extends Thread implements JPISConstants,JPISErrors
//Class used to implement Multi threading for the document replication  
{
	/**
	 * Group every per-site thread joins; recreated by each setup constructor and null before the
	 * first one runs, so per-site threads must be built after setup.
	 */
	public static ThreadGroup replicationGroup = null;
	/**
	 * Thread name counter; reset to 0 by setup, so the threads for one document are named
	 * Thread-1, Thread-2 and so on.
	 */
	private static int i;
	/**
	 * The document fields below are static, so one setup serves all threads, and a later setup
	 * replaces them for every instance.
	 */
	private static String cabinetName;
	private static short VolumeId;
	private static short HomeSite;
	private static int DocIndex;
	private static int DocSize; 
	private static String UserIndex; 
	private static JPISRecoverDoc DocInfo;
	private static JPDBRecoverDocData DocDBInfo;
	private static String FileName;
	/**
	 * Private copy of the caller's data in REPLICATE_BUFFER mode; null in REPLICATE_FILE mode.
	 */
	private static byte []buffer;
	/**
	 * Holds the MethodId given to setup and selects the replication mode in run.
	 */
	private static int TxnId;
	/**
	 * Shared results: each thread appends a JPISDocRepStat with its site id and success flag;
	 * Vector methods are synchronized, so appends from concurrent threads do not interleave.
	 */
	public static volatile Vector docStatus; 
	/**
	 * Per-instance target site, set only by the per-site constructors.
	 */
	private short ReplicaSite;
	private short PortId; 
	private String SiteAddress;
	public static final int REPLICATE_FILE=  1;
	public static final int REPLICATE_BUFFER=  2;
	/**
	 * Connection to the image server; when null, run falls back to the legacy methods, which only
	 * report failure.
	 */
	private JtsImgSrvr JtsIsrvr=null;
	/**
	 * Flag object shared by the threads of one replication; a thread sets it true to mark that
	 * replication as having failed somewhere.
	 */
	public JPISBoolean Error;
//Constructor - Sets up the shared document data for the replication threads (with an image server)
  public CPISReplication(JtsImgSrvr TempJtsIsrvr,String cabName,short VolId,int Index, int dSize,short VolHomeSite,String UIndex,JPISRecoverDoc dInfo, JPDBRecoverDocData RemoteInfo, String fName,byte[] buf, int MethodId)
  {
    // Stored on this setup instance only, because the field is not static; each per-site thread
    // gets its own server through its constructor.
    JtsIsrvr=TempJtsIsrvr;
    replicationGroup = new ThreadGroup("Replicate");
    // cabName and UIndex must not be null, since new String on null throws NullPointerException.
    cabinetName = new String(cabName);
    VolumeId= VolId;
    DocIndex= Index;
    DocSize = dSize;
    HomeSite = VolHomeSite ; 
    UserIndex = new String(UIndex);
    DocInfo = dInfo;
    DocDBInfo = RemoteInfo; 
    TxnId   = MethodId;
    if(TxnId==REPLICATE_BUFFER)
    {
      // Copies the data so later changes to the caller's array do not reach the replicas; buf must
      // not be null here. Example: a 4096-byte buf gives a new 4096-byte buffer.
      int len = Array.getLength(buf);
      buffer     = new byte[len];
      System.arraycopy(buf,0,buffer,0,len);
      FileName   = null;
    }
    else if(TxnId == REPLICATE_FILE)
    {  
      // fName must not be null in file mode. For any other MethodId neither branch runs, and
      // FileName and buffer keep their earlier static values.
      FileName   = new String(fName);
      buffer     = null;
    }
    // Starts an empty status list and restarts thread numbering for the new set of site threads.
    docStatus = new Vector();
    i=0;
  }
//Constructor - Sets up the shared document data for the replication threads
  public CPISReplication(String cabName,short VolId,int Index,int dSize,short VolHomeSite, String UIndex, JPISRecoverDoc dInfo,
                         JPDBRecoverDocData RemoteInfo,String fName, byte[] buf, int MethodId)
  {
    // Same setup as the other constructor, except that no image server is stored.
    replicationGroup = new ThreadGroup("Replicate");
    cabinetName = new String(cabName);
    VolumeId= VolId;
    DocIndex= Index;
    DocSize = dSize;
    HomeSite = VolHomeSite ; 
    UserIndex = new String(UIndex);
    DocInfo = dInfo;
    DocDBInfo = RemoteInfo; 
    TxnId   = MethodId;
    if(TxnId==REPLICATE_BUFFER)
    { 
      int len = Array.getLength(buf);
      buffer     = new byte[len]; 
      System.arraycopy(buf,0,buffer,0,len);
      FileName   = null; 
    }  
    else if(TxnId == REPLICATE_FILE)
    {
      FileName   = new String(fName);
      buffer     = null; 
    }  
    docStatus = new Vector();
    i=0;
  } 
//Constructor - Creates a replication thread for one replica site
  public CPISReplication(short SiteId, String Address,short Port,JPISBoolean tempError)
  { 
    // The counter is incremented before use, so the first thread after setup is Thread-1;
    // replicationGroup must already have been set by a setup constructor.
    super(replicationGroup,"Thread-"+ ++i);
    ReplicaSite = SiteId;
    SiteAddress = new String(Address);
    PortId = Port;
    Error = tempError;
  }
  
//Constructor - Creates a replication thread for one replica site (with an image server)
  public CPISReplication(JtsImgSrvr TempJtsIsrvr,short SiteId, String Address,short Port,JPISBoolean tempError)
  {
    // Only this per-site constructor supplies an image server, so only its threads take the _MT
    // paths in run.
    super(replicationGroup,"Thread-"+ ++i);
    ReplicaSite = SiteId;
    SiteAddress = new String(Address);
    PortId = Port;
    JtsIsrvr=TempJtsIsrvr;
    Error = tempError;
  }

//run: Needed for Multi threading. 
  public void run()
  {
     // TxnId is static, so every thread runs the mode chosen at setup; with any other value run
     // does nothing and appends no status.
     switch(TxnId)
	 {
		case REPLICATE_FILE:
			if(JtsIsrvr!=null)
			{
			   try
			   {
			      // The throw paths of the _MT methods add no status entry themselves, so
			      // MarkFailed records the failed one here.
			      ReplicateFile_MT(); //Multi threaded version
			   }
			   catch(JPISException e)
			   {
			      MarkFailed();
			   }
			}
			else
			   ReplicateFile();
			break;

		case REPLICATE_BUFFER:
			if(JtsIsrvr!=null)
			{
			   try
			   {
			      ReplicateBuffer_MT();       //Multi threaded version
			   }
			   catch(JPISException e)
			   {
			      MarkFailed();
			   }
			}
			else
			   ReplicateBuffer();
			break;
 	 }
  }

//MarkFailed: a failed status for this site, and the shared error flag (an _MT call threw)
  private void MarkFailed()
  {
     // Sets the site id so the caller can tell which replica failed from the docStatus entry.
     JPISDocRepStat docRep = new JPISDocRepStat();
     docRep.m_sSiteId = ReplicaSite;
     docRep.m_bDocStatus = false;
     docStatus.addElement(docRep);
     Error.setValue(true);
  }

//ReplicateFile - This function is used if the TxnType is "REPLICATE_FILE"
  public void ReplicateFile() 
  {
     // Without an image server this mode is not supported: the method contacts no site, appends a
     // failed entry, logs -6001 and sets Error.
     JPISDocRepStat docRep     = new JPISDocRepStat(); 
     docRep.m_bDocStatus= false; 
     docStatus.addElement(docRep);
     CPISGeneral.ErrorLog(3,-6001,"ReplicateFile","This call is no longer Supported. Replication failed for Site :"+ReplicaSite);
     Error.setValue(true); 
  } //ReplicateFile() ends.

//ReplicateBuffer - This function is used if the TxnType is "REPLICATE_BUFFER"
  public void ReplicateBuffer() 
  {
     // Same failure report as ReplicateFile, for buffer mode.
     JPISDocRepStat docRep     = new JPISDocRepStat(); 
     docRep.m_bDocStatus= false; 
     docStatus.addElement(docRep);
     CPISGeneral.ErrorLog(3,-6001,"ReplicateBuffer","This call is no longer Supported. Replication failed for Site :"+ReplicaSite);
     Error.setValue(true); 
  } //ReplicateBuffer() ends
 
//ReplicateFile_MT - This function is used if the TxnType is "REPLICATE_FILE"
  public void ReplicateFile_MT() throws JPISException  
  {
     // Stays -1 until the server returns a volume block id.
     int lVolBlockId                 = -1;
     JPISDocRepStat docRep           = new JPISDocRepStat();
     JPDBInteger oVolBlockId         = null;
     JPDBInteger oDocOffset          = null;
     JPDBInteger oDocSize            = null;
     JPDBShort oRepPortId            = null;
     JPDBChar oDocFlag               = null;
     JPDBInteger oSQLStat            = null;
     JPDBShort oVolBlockSize         = null;
     JPDBString lIndex               = null;
     JPDBString oVolBlockPath        = null;
     JPDBString oRepSiteAdd          = null;
     JPDBString oVolumeName          = null;
     JPISRecoverVolBlock oRepBlkRecInfo     =  null;
     // The same LockBy and ProcId holders go to every server call in this method, so the
     // reservation, volume-block and finalise calls share their values.
     JPDBInteger LockBy= new JPDBInteger();
     JPDBShort ProcId= new JPDBShort();
     docRep.m_sSiteId= ReplicaSite;
     // Starts as success; each failure path sets it false before appending, and the success path
     // appends it unchanged at the end.
     docRep.m_bDocStatus= true;
     oVolBlockId= new JPDBInteger();
     oVolBlockPath  = new JPDBString();
     oDocOffset= new JPDBInteger();
     oDocSize   = new JPDBInteger();
     oRepSiteAdd= new JPDBString();
     oVolumeName= new JPDBString();
     oVolBlockSize   = new JPDBShort();
     JPDBChar oReplicateType= new JPDBChar(); 
     oSQLStat= new JPDBInteger();
     oDocFlag   = new JPDBChar();
     oRepPortId = new JPDBShort();
     lIndex  = new JPDBString();
     String message = null; 
     try
     {
       // Context text that is used only in log messages.
       StringBuffer msgBuf= new StringBuffer();
       msgBuf.append("SiteId : " + docRep.m_sSiteId);
       msgBuf.append(" VolumeId : " + VolumeId);
       msgBuf.append(" DocIndex : " + DocIndex);
       msgBuf.append(" Port Id : " + PortId);
       msgBuf.append(" SMS Address : " + SiteAddress);
      	 try
	 {		 
	    // Reserves the document's place on ReplicaSite. The out-parameters return the target
	    // volume block, its path, offset, size, the site's address and port, and oSQLStat holds
	    // the result code.
	    JtsIsrvr.NGOISReplicateDocument(cabinetName,VolumeId,DocIndex,ReplicaSite,(short)0,0,(short)0,oVolBlockId,oVolBlockPath,
                          oDocOffset,oDocSize,oDocFlag,oRepSiteAdd,oRepPortId,oVolumeName,
                          oVolBlockSize,oReplicateType,lIndex,new JPDBShort(),oSQLStat,LockBy,ProcId);
	    //60040: the document needs a new volume block on the replica site
	    if (oSQLStat.value==0||oSQLStat.value==60040)
	 	{  
		   // Status 0 means space already exists, but the returned size, address and port must
		   // match the setup values, or the site fails with -6015. Example: DocSize 1000 with
		   // oDocSize 900 fails here.
		   if(oSQLStat.value==0)
		   {
		      if(oDocSize.value != DocSize || !oRepSiteAdd.value.equals(SiteAddress) || oRepPortId.value != PortId)
		      {
		 	 docRep.m_bDocStatus = false; 
		         docStatus.addElement(docRep);
		         CPISGeneral.ErrorLog_MT(3,-6015,"AddDocument_MT on Site "+ReplicaSite, oSQLStat.errorMsg + "or Invalid values during replication "+msgBuf.toString(),false,null);
		         Error.setValue(true);
		         return;
		      }
		   }
		   // With status 0 this block is used directly; with 60040 it is the block that must be
		   // created first.
		   lVolBlockId = oVolBlockId.value;
		   oRepBlkRecInfo = new JPISRecoverVolBlock(); 
		   StringBuffer tempBuf = new StringBuffer();
		   tempBuf.append("VolBlkId : "+lVolBlockId);
		   tempBuf.append("VolBlkPath : "+oVolBlockPath.value);
	 	   String Version= "4.0";
	 	   // Each 60040 round creates the block the server named, then asks again with that block
	 	   // id. Example: the first call returns 60040 with block 7; block 7 is created and
	 	   // lVolBlockId becomes 7; if the retry returns 0 the document goes into block 7, and if
	 	   // it returns 60040 with block 8 the round repeats.
	 	   if(oSQLStat.value == 60040)
	 	   {
			   do
			   {
		  	      // One record is reused across rounds and refilled from the latest out-values.
		  	      oRepBlkRecInfo.m_sHomeSite       = HomeSite;
		 	      oRepBlkRecInfo.m_strDefVolumePath= oVolBlockPath.value;
			      oRepBlkRecInfo.m_strVolumeName   = oVolumeName.value;
	        	      oRepBlkRecInfo.m_sVolBlockSize   = oVolBlockSize.value;
		 	      oRepBlkRecInfo.m_cReplicateType   = oReplicateType.value;
		  	      oRepBlkRecInfo.m_strVolBlockPath = oVolBlockPath.value;
		  	      try
			      {
			         new CPISIOInterface();
			         CPISIOInterface.ISCreateIntermediateVolBlock1_MT(VolumeId,ReplicaSite, oRepBlkRecInfo, null, oRepSiteAdd.value,oRepPortId.value,oVolBlockId.value,Version,false,null);
                              }
			      catch(JPISException ISExcep)
			      {
			         docRep.m_bDocStatus= false;
			         docStatus.addElement(docRep);
			         CPISGeneral.ErrorLog_MT(2,ISExcep.m_nError,"AddDocument_MT","ISCreateIntermediateVolBlock1_MT failed on Site "+ReplicaSite+" "+ msgBuf.toString() + " "+tempBuf.toString(),false,null,ISExcep);
			         Error.setValue(true);                   
			         return;
			      }        
			      // Keeps the created block's id before the holder is replaced, so the next call
			      // fills a fresh object while lVolBlockId still names the block the document goes
			      // into.
			      lVolBlockId = oVolBlockId.value;
			      oVolBlockId= new JPDBInteger();
			      try
			      {
		                  JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(cabinetName,VolumeId,DocIndex,ReplicaSite,lVolBlockId,(short)0,0,(short)0,oVolBlockId,oVolBlockPath,
                       					oDocOffset,oDocSize,oDocFlag,oRepSiteAdd,oRepPortId,
				    		        oVolumeName,oVolBlockSize,oReplicateType,lIndex,oSQLStat,LockBy,ProcId);
		                  // Any code other than 0 or 60040 ends the loop as a failure for this
		                  // site.
		                  if (oSQLStat.value!= 60040 && oSQLStat.value!= 0)
			          {         
				     docRep.m_bDocStatus= false;
			 	     docStatus.addElement(docRep);
				     CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT", oSQLStat.errorMsg +" -> SQLRepDocWithVolBlockCreation failed on SiteId = "+ReplicaSite+" "+msgBuf.toString()+" "+tempBuf.toString(),false,null);
			    	     Error.setValue(true);                   
			    	     return;
		                  }		
			      }
		              catch(JtsException Excep)
			      {
			 	 int JtsCode=Excep.getErrorCode();
			 	 docRep.m_bDocStatus= false;
			 	 docStatus.addElement(docRep);
				 CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT","SQLRepDocWithVolBlockCreation status on SiteId "+ReplicaSite+" : " +Excep.errorMsg+" "+msgBuf.toString() +" "+tempBuf.toString(),false,null,Excep);
			    	 Error.setValue(true);                   
			    	 return;
			      }
		              catch(JPISException e)
		              {
		                  throw e;
		              }  
                           }
			   while(oSQLStat.value == 60040); 
		        }
		        // Reached only after a successful reservation; writes the file at the returned
		        // offset into block lVolBlockId, using the site address and port the server
		        // returned.
		        try
			{            
			   CPISIOInterface ioInterNew = new CPISIOInterface();
 			   ioInterNew.ISAddDoc1_MT(VolumeId,ReplicaSite, lVolBlockId,oVolBlockPath.value,DocInfo, DocDBInfo, FileName,oDocOffset.value, oRepSiteAdd.value,oRepPortId.value,Version);
			}
			catch(JPISException ISExcep)
			{
			   docRep.m_bDocStatus= false;
			   docStatus.addElement(docRep);
			   CPISGeneral.ErrorLog_MT(1,ISExcep.m_nError,"AddDocument_MT",oSQLStat.errorMsg +" SQLFinaliseDoc failed on Site "+ReplicaSite+" "+ msgBuf.toString() + " "+tempBuf.toString(),false,null,ISExcep);
			   Error.setValue(true);                   
			   return;
			}
		        try
			{
   		           // Called only after the write succeeds, passing back oDocFlag from the
   		           // reservation; any nonzero status fails the site.
   		           JtsIsrvr.NGOISFinaliseDoc(cabinetName,VolumeId,ReplicaSite,DocIndex,oDocFlag.value,(short)0,0,(short)0,LockBy,ProcId,oSQLStat);
		           if(oSQLStat.value != 0)
		           {
		 	      docRep.m_bDocStatus = false; 
		              docStatus.addElement(docRep);
		              CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT",oSQLStat.errorMsg+"SQLFinaliseDoc failed on Site "+ReplicaSite+" "+msgBuf.toString(),false,null);
		              Error.setValue(true);    
		              return;
		           }
		           
		        }
		        catch(JtsException Excep)
		        {
			   int JtsCode=Excep.getErrorCode();
		           docRep.m_bDocStatus= false;
			   docStatus.addElement(docRep);
			   CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT","SQLFinaliseDoc status on SiteId "+ReplicaSite+" = "+Excep.errorMsg+" "+msgBuf.toString(),false,null,Excep);
			   Error.setValue(true);                   
		           return;
		        }
		        catch(JPISException e)
		        {
		            throw e;
		        }                  
		        // Success entry: m_bDocStatus is still true.
		        docStatus.addElement(docRep);
	 	}
		else
		{
		   // A first status other than 0 or 60040 fails the site without any write.
		   docRep.m_bDocStatus= false;
	   	   docStatus.addElement(docRep);
		   CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"AddDocument_MT/NGOISReplicateDocument->SQLReplicateDocument failed for Site "+ReplicaSite,oSQLStat.errorMsg+" "+msgBuf.toString(),false,null);
		   Error.setValue(true);                   
		   return;
		}             
	   }
	   catch(JtsException Excep)
	   {
		// A server exception from the reservation call is logged with its own error code and fails
		// the site.
		int JtsCode=Excep.getErrorCode();
		docRep.m_bDocStatus= false;
		docStatus.addElement(docRep);
		CPISGeneral.ErrorLog_MT(5,JtsCode,"AddDocument_MT","SQLReplicateDocument status on Site "+ReplicaSite+" = "+Excep.errorMsg+" "+msgBuf.toString(),false,null,Excep);
		Error.setValue(true);                   
		return;
           }
	   catch(OutOfMemoryError e)
	   {      
	        // Running out of memory is reported as a site failure with code -6018 instead of
	        // ending the thread with the error.
	        docRep.m_bDocStatus= false;
	   	docStatus.addElement(docRep);
		CPISGeneral.ErrorLog_MT(3,-6018,"AddDocument_MT","Unable to allocate memory to objects "+msgBuf.toString() ,false,null,e);
		Error.setValue(true);                   
		return;
	   }
	   catch(JPISException e)
	   {
		throw e;
	   }
     }
     catch(Exception e)
     {
         // Any other exception is logged and rethrown as a JPISException with code -1000, which
         // run turns into a MarkFailed entry.
         int JtsCode= -1000;
	 CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"ReplicateFile_MT/Exception", e.getMessage(),false,null,e);
	 message = "ReplicateFile_MT/Exception : "+ e.getMessage();
	 throw new JPISException(JtsCode,message);
     }
     catch(Error er)
     { 
	 // Errors other than OutOfMemoryError are wrapped the same way, with code -1000.
	 int JtsCode= -1000;
 	 CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"ReplicateFile_MT/Error", er.getMessage(),false,null,er);
 	 message = "ReplicateFile_MT/Error : "+er.getMessage();
 	 throw new JPISException(JtsCode,message);
     }
 }

//ReplicateBuffer_MT - This function is used if the TxnType is "REPLICATE_BUFFER"
  public void ReplicateBuffer_MT() throws JPISException
  {
     // Follows the same steps as ReplicateFile_MT but writes from the shared buffer copy instead
     // of a file.
     int lVolBlockId                 = -1;
     JPISDocRepStat docRep           = new JPISDocRepStat();
     JPDBString lIndex               = null;
     JPDBInteger oVolBlockId         = null;
     JPDBInteger oDocOffset          = null;
     JPDBInteger oDocSize            = null;
     JPDBShort oRepPortId            = null;
     JPDBChar oDocFlag               = null;
     JPDBInteger oSQLStat            = null;
     JPDBShort oVolBlockSize         = null;
     JPISRecoverVolBlock oRepBlkRecInfo     = null;
     JPDBString oVolBlockPath        = null;
     JPDBString oRepSiteAdd          = null;
     JPDBString oVolumeName          = null;
     JPDBInteger LockBy= new JPDBInteger();
     JPDBShort ProcId= new JPDBShort();
     docRep.m_sSiteId= ReplicaSite;
     docRep.m_bDocStatus= true;
     oVolBlockId     = new JPDBInteger();
     oVolBlockPath   = new JPDBString();
     oDocOffset      = new JPDBInteger();
     oDocSize        = new JPDBInteger();
     oRepSiteAdd     = new JPDBString();
     oVolumeName     = new JPDBString();
     oVolBlockSize   = new JPDBShort();
     JPDBChar oReplicateType= new JPDBChar(); 
     oSQLStat        = new JPDBInteger();
     oDocFlag        = new JPDBChar();
     oRepPortId      = new JPDBShort();
     lIndex          = new JPDBString();
     String message = null;
     try         
 	 {      
 		 JtsIsrvr.NGOISReplicateDocument(cabinetName,VolumeId,DocIndex,ReplicaSite,(short)0,0,(short)0,oVolBlockId,oVolBlockPath,oDocOffset,
 		                      oDocSize,oDocFlag,oRepSiteAdd,oRepPortId,oVolumeName,
 		                      oVolBlockSize,oReplicateType,lIndex,new JPDBShort(),oSQLStat,LockBy,ProcId);         
 		 //60040: the document needs a new volume block on the replica site
 		 if (oSQLStat.value==0||oSQLStat.value==60040)
 		 {
			if(oSQLStat.value==0)    
			{    
			   // In buffer mode, status 0 also requires the returned index to equal the UserIndex
			   // given at setup.
			   if(oDocSize.value != DocSize || !oRepSiteAdd.value.equals(SiteAddress) || oRepPortId.value != PortId || !UserIndex.equals(lIndex.value))
			   {
				   docRep.m_bDocStatus= false;
				   docStatus.addElement(docRep);   
				   CPISGeneral.ErrorLog_MT(3,-6015,"ReplicateBuffer_MT",oSQLStat.errorMsg+"or Return values from database during replication not matching with Input values for Site "+ReplicaSite,false,null);
				   // This path, like most failure paths in this method, records a failed entry
				   // without setting Error, so callers must check the docStatus entries as well as
				   // the flag.
				   return;
			   }
			}
			lVolBlockId = oVolBlockId.value;
		 	oRepBlkRecInfo = new JPISRecoverVolBlock(); 
	 		String Version= "4.0";
	 		if(oSQLStat.value == 60040)
	 		{
		 		// Same retry loop as in file mode: create the block the server named, then ask
		 		// again until the status is no longer 60040.
		 		do
		 		{
			  		oRepBlkRecInfo.m_sHomeSite       = HomeSite;
	
			  		oRepBlkRecInfo.m_strDefVolumePath= oVolBlockPath.value;
		
			  		oRepBlkRecInfo.m_strVolumeName   = oVolumeName.value;
	
		        	oRepBlkRecInfo.m_sVolBlockSize   = oVolBlockSize.value;
		
			  		oRepBlkRecInfo.m_cReplicateType   = oReplicateType.value;
		
			  		oRepBlkRecInfo.m_strVolBlockPath = oVolBlockPath.value;
			  
			  		try
		 			{
		 				CPISIOInterface ioInterNew = new CPISIOInterface();
		 			   	ioInterNew.ISCreateIntermediateVolBlock1_MT(VolumeId,ReplicaSite, oRepBlkRecInfo, null, oRepSiteAdd.value,oRepPortId.value,oVolBlockId.value,Version,false,null);
					}
		 			catch(JPISException ISExcep)
		 			{
		 				docRep.m_bDocStatus= false;
		 				docStatus.addElement(docRep);
		 				CPISGeneral.ErrorLog_MT(2,ISExcep.m_nError,"ReplicateBuffer_MT","ISCreateIntermediateVolBlock_MT failed on Site "+ReplicaSite,false,null,ISExcep);
		 				return;
		 			}
		 
		 			// Keeps the created block's id; the fresh holder receives whatever block the
		 			// next call returns.
		 			lVolBlockId = oVolBlockId.value;
		 			oVolBlockId= new JPDBInteger();
			  		try
			  		{
			  			JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(cabinetName,VolumeId,DocIndex,ReplicaSite,lVolBlockId,(short)0,0,(short)0,oVolBlockId,oVolBlockPath,oDocOffset,oDocSize,oDocFlag,oRepSiteAdd,oRepPortId,oVolumeName,oVolBlockSize,oReplicateType,lIndex,oSQLStat,LockBy,ProcId);
				  		// Codes other than 0 or 60040 end the loop as a site failure.
				  		if (oSQLStat.value!= 60040 && oSQLStat.value!= 0)
					 	{
		 					docRep.m_bDocStatus= false;
		 					docStatus.addElement(docRep);
		 					CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"ReplicateBuffer_MT",oSQLStat.errorMsg+"->SQLRepDocWithVolBlockCreation failed on SiteId = "+ReplicaSite,false,null);
		 					return;
				  		}
			  		}
			  		catch(JtsException Excep)
			  		{
			  			int JtsCode=Excep.getErrorCode();
	 					docRep.m_bDocStatus= false;
		 				docStatus.addElement(docRep);
		 				CPISGeneral.ErrorLog_MT(5,JtsCode,"ReplicateBuffer_MT","SQLRepDocWithVolBlockCreation status on SiteId "+ReplicaSite+" : " +Excep.errorMsg,false,null,Excep);
		 				return;
			  		}
			 		catch(JPISException e)
			 		{
			 			throw e;
			 		}
		  		}
		 		while(oSQLStat.value == 60040); 
	 		}
	
	 		try
	 		{
		 		CPISIOInterface ioInterNew = new CPISIOInterface();
				// Writes the shared buffer at the returned offset into block lVolBlockId on the
				// replica's address and port.
				ioInterNew.ISAddDocFromBuffer1_MT(VolumeId,ReplicaSite, lVolBlockId,oVolBlockPath.value, DocInfo, DocDBInfo, buffer, oDocOffset.value, oRepSiteAdd.value,oRepPortId.value,Version);
	 		}
	 		catch(JPISException ISExcep)
	 		{
		  		docRep.m_bDocStatus = false; 
		  		docStatus.addElement(docRep);
		  		CPISGeneral.ErrorLog_MT(1,ISExcep.m_nError,"ReplicateBuffer_MT","ISAddDocFromBuffer1_MT failed on Site "+ReplicaSite,false,null,ISExcep);
		  		// The only failure path in this method that also sets the shared Error flag.
		  		Error.setValue(true);
		  		return;
	 		}
	 		try
	 		{    
		 		// Finalises only after the write succeeds, using oDocFlag from the reservation;
		 		// any nonzero status fails the site.
		 		JtsIsrvr.NGOISFinaliseDoc(cabinetName,VolumeId,ReplicaSite,DocIndex,oDocFlag.value,(short)0,0,(short)0,LockBy,ProcId,oSQLStat);
			     	if(oSQLStat.value != 0)
			     	{
			        	docRep.m_bDocStatus = false; 
			        	docStatus.addElement(docRep);
				 	CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"ReplicateBuffer_MT",oSQLStat.errorMsg+"->SQLFinaliseDoc failed on Site "+ReplicaSite,false,null);
					return;
			     	}
	 		}
	 		catch(JtsException Excep)
	 		{
	     			int JtsCode=Excep.getErrorCode();
	     			docRep.m_bDocStatus= false;
	 			docStatus.addElement(docRep);
	 			CPISGeneral.ErrorLog_MT(5,JtsCode,"ReplicateBuffer_MT","SQLFinaliseDoc status on SiteId "+ReplicaSite+" = "+Excep.errorMsg,false,null,Excep);
	 			return;
	 		}
	 		catch(JPISException e)
	 		{
	 			throw e;
	 		}
		 	// Success entry, still marked true.
		 	docStatus.addElement(docRep);
		}
		else
		{
		    // A first status other than 0 or 60040 fails the site before any write.
		    docRep.m_bDocStatus= false;
		    docStatus.addElement(docRep);   
		    CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"ReplicateBuffer_MT",oSQLStat.errorMsg+" -> SQLReplicateDocument failed for Site "+ReplicaSite,false,null);
		    return;
		}
 	}
 	catch(JtsException Excep)
 	{
     		// A server exception from the reservation call is logged with its own code and fails
     		// the site.
     		int JtsCode=Excep.getErrorCode();
     		docRep.m_bDocStatus= false;
 		docStatus.addElement(docRep);
 		CPISGeneral.ErrorLog_MT(5,JtsCode,"ReplicateBuffer_MT","SQLReplicateDocument status on Site "+ReplicaSite+" = "+Excep.errorMsg,false,null,Excep);
 		return;
 	}
 	catch(OutOfMemoryError e)
 	{
     		// A memory failure is recorded as a site failure with code -6018.
     		docRep.m_bDocStatus= false;
 		docStatus.addElement(docRep);
 		CPISGeneral.ErrorLog_MT(3,-6018,"ReplicateBuffer_MT","Unable to allocate memory to objects" ,false,null,e);
 		return;
 	}
 	catch(JPISException e)
 	{
     		throw e;
 	}
 	catch(Exception e)
 	{
 		// Other exceptions are logged and rethrown as a JPISException with code -1000, so run
 		// records the failure through MarkFailed.
 		int JtsCode= -1000;
 	 	CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"ReplicateBuffer_MT/Exception", e.getMessage(),false,null,e);
 	 	message = "ReplicateBuffer_MT/Exception : "+ e.getMessage();
 	 	throw new JPISException(JtsCode,message);
 	}
 	catch(Error er)
 	{ 
  		// Remaining errors are wrapped the same way, with code -1000.
  		int JtsCode= -1000;
  		CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"ReplicateBuffer_MT/Error", er.getMessage(),false,null,er);
  		message = "ReplicateBuffer_MT/Error : "+er.getMessage();
  		throw new JPISException(JtsCode,message);
 	}
   }
}
