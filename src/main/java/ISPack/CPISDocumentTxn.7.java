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

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{
    public static long time1=0,time2=0,time3=0,time4=0,time5=0,time6=0,endtime=0;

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

}
