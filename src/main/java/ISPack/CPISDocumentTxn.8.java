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

/** Transactional methods for handling document access based on a cabinet.
 *
 */
public class CPISDocumentTxn implements JPISErrors, JPISConstants
{

    // Timestamps of the stages of the last document retrieval, used for the time log.
	public static long time1,time2,time3,time4,time5,time6,endtime;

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
}//class CPISDocumentTxn
