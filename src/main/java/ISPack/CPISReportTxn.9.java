package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISReplicate;
import Jdts.DataObject.JPDBISReplicateDoc;
import Jdts.DataObject.JPDBISVolReplica;
import Jdts.DataObject.JPDBISVolume;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBLong;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors,JPISConstants
{
    public static void GetReplicationReport_MT(JtsConnection Connection_Obj,String Host,short PortId,
            String Cabinet,String From,String To,
            JPDBInteger DocsForRep,Vector DocsForRepPerVol,Vector DocsForRepPerVolPerSite,JPDBLong DocsForRepSize,
            JPDBInteger DocsRepBwDat,Vector DocsRepPerVolBwDat,Vector DocsRepPerVolPerSiteBwDat,JPDBLong DocsRepBwDatSize)
            throws JPISException
    {
        JtsImgSrvr m_imgServerBean = null;
        boolean                                                     m_toClose_Connection    = false;
        CPdbPooledConn                                      m_pooled_conn               = null;		
        String Encoding = CImageServer.ISEncoding;
        try
        {
            if(Connection_Obj==null && Host==null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
                throw new JPISException(-6001,"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }
		
            if(PortId<0 || PortId>65535)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid PortId specified for Transaction Server.",false,null);
                String		ErrMsg = "Invalid PortId : " + PortId + " specified for Transaction Server.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(Cabinet==null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid cabinet Name specified",false,null);				
                throw new JPISException(-6001,"Invalid cabinet Name (null) specified.");
            }

            if(DocsForRep == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRep:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRep : " + DocsForRep + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsForRepPerVol == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepPerVol:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRepPerVol : " + DocsForRepPerVol + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }
			
            if(DocsForRepPerVolPerSite == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepPerVolPerSite:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRepPerVolPerSite : " + DocsForRepPerVolPerSite + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsForRepSize == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepSize:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsForRepSize : " + DocsForRepSize + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }
			
            if(DocsRepBwDat == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepBwDat:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepBwDat : " + DocsRepBwDat + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsRepPerVolBwDat == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepPerVolBwDat:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepPerVolBwDat : " + DocsRepPerVolBwDat + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(DocsRepPerVolPerSiteBwDat == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepPerVolPerSiteBwDat:NULL specified.",false,null);
                String		ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepPerVolPerSiteBwDat : " + DocsRepPerVolPerSiteBwDat + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }
			
            if(DocsRepBwDatSize == null)
            {
                CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepBwDatSize:NULL specified.",false,null);
                String          ErrMsg = "GetReplicationReport_MT : " + "Invalid DocsRepBwDatSize : " + DocsRepBwDatSize + " specified.";
                throw new JPISException(-6001,ErrMsg);
            }

            if(CImageServer.IsJNDI)
            {
		try
		{
                    m_imgServerBean = new JtsImgSrvr(Encoding);
                    m_imgServerBean.NGOConnectToServer(CImageServer.ISProviderURL , CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    m_toClose_Connection = true;
		}//try
		catch(JtsException Jtserror)
		{
                    m_imgServerBean = null;
                    int err = Jtserror.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,err,"GetReplicationReport_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
                    String ErrDesc = Jtserror.errorMsg;
                    throw new JPISException(err,ErrDesc);
		}
            }
            else
            {
		if(Connection_Obj==null)
                {
                    try
                    {
                        m_imgServerBean = new JtsImgSrvr(Encoding);
                        m_imgServerBean.NGOConnectToServer(Host,PortId,0);
			m_toClose_Connection = true;
                    }//try
                    catch(JtsException Jtserror)
                    {
                        m_imgServerBean = null;
                        int err = Jtserror.getErrorCode();
                        CPISGeneral.ErrorLog_MT(5,err,"GetReplicationReport_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
                       	String ErrDesc = Jtserror.errorMsg;
                        throw new JPISException(err,ErrDesc);
                    }
		}//if(Connection_Obj==null)
		else
                {
                    m_imgServerBean = new JtsImgSrvr(Connection_Obj,Encoding);
                }
            }//else of if for JNDI

            JPDBInteger NoOfDocsForReplicated = new JPDBInteger();
            Vector ISVolumeList = new Vector();
            Vector ISVolumeReplica = new Vector();
            Vector DocsReplicatedPerVolPerSite = new Vector();
            Vector DocsReplicatedPerVolPerSiteBwDat = new Vector();
			
            try
            {
		m_imgServerBean.NGOISReplicationReport(Cabinet,From,To,
                    ISVolumeList,ISVolumeReplica,
                    DocsReplicatedPerVolPerSite,DocsReplicatedPerVolPerSiteBwDat);

                int TotalDocsReplicated = 0;
                int TotalDocsRepInBwDat = 0;
                int DocsRepInBwDat = 0;
                
                long TotalDocSize = 0;
                long TotalBwDatDocSize = 0;
                long BwDatDocSize = 0;
						
                JPDBISVolume ISVolume = new JPDBISVolume();
                for(int i=0;i<ISVolumeList.size();i++)
                {
                    DocsRepInBwDat = 0;
                    BwDatDocSize = 0;
                    
                    ISVolume = (JPDBISVolume)ISVolumeList.elementAt(i);
                    short VolId = ISVolume.m_nVolumeId;
                    short HomeSiteId = ISVolume.m_nHomeSite;
                    boolean bDocRepInBwDat = false;
                    JPDBISReplicateDoc DocRepHomeSite = new JPDBISReplicateDoc();
                    int DocRepHomeSite_DocRepSize = 0;
                    long DocRepHomeSite_DocSize = 0;
                    int DocRep_DocRepSize = 0;
                    int DocRepOther_DocRepSize = 0;
                    long DocRep_DocSize = 0;
                    long DocRepOther_DocSize = 0;
                    // per-volume totals of documents still to be replicated
                    int DocsForRepInVol = 0;
                    long DocsForRepInVolSize = 0;
                
                    //Report For All Sites Including Home Sites
                    //For Documents Destined For Home Site
                    for(int k=0;k<DocsReplicatedPerVolPerSite.size();k++)
                    {
                        DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSite.elementAt(k);
			if(DocRepHomeSite.m_nVolumeId==VolId && DocRepHomeSite.m_nSiteId==HomeSiteId)
                        {
                            DocRepHomeSite_DocRepSize = DocRepHomeSite.m_nDocsReplicated;
                            DocRepHomeSite_DocSize = DocRepHomeSite.m_nSumDocSize;
                            break;
                        }//if
                    }//for    
   
                    for(int l=0;l<DocsReplicatedPerVolPerSite.size();l++)
                    {
                        DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSite.elementAt(l);

                        JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
			if(DocRepHomeSite.m_nVolumeId==VolId && DocRepHomeSite.m_nSiteId!=HomeSiteId)
			{
                            bDocRepInBwDat = true;                            

                            //Normal Data Value;
                            DocRep_DocRepSize = DocRepHomeSite.m_nDocsReplicated;
                            DocRep_DocSize = DocRepHomeSite.m_nSumDocSize;
                            DocRepOther_DocRepSize = DocRepHomeSite_DocRepSize-DocRep_DocRepSize;
                            DocRepOther_DocSize = DocRepHomeSite_DocSize-DocRep_DocSize;

                            DocRepOtherSite.m_nVolumeId = VolId;                            
                            DocRepOtherSite.m_nSiteId = DocRepHomeSite.m_nSiteId;                            
                            DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;                            
                            DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;
							
                            DocsForRepPerVolPerSite.addElement(DocRepOtherSite);
                            DocsForRepInVol+=DocRepOther_DocRepSize;
                            DocsForRepInVolSize+=DocRepOther_DocSize;                               
                        }//if
                    } //for

                    JPDBISVolReplica DocRepHomeSiteVolRep = new JPDBISVolReplica();
                    VolReplica_Loop1:
                    for(int k=0;k<ISVolumeReplica.size();k++)
                    {                        
			DocRepHomeSiteVolRep = (JPDBISVolReplica)ISVolumeReplica.elementAt(k);
                        if(DocRepHomeSiteVolRep.m_nVolumeId == VolId)
                        {                            
                            boolean bRepInRep = false;
                            
                            VolReplica_Loop2:                           
                            for(int l=0;l<DocsReplicatedPerVolPerSite.size();l++)
                            {
                                DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSite.elementAt(l);
				if(DocRepHomeSiteVolRep.m_nVolumeId==VolId && DocRepHomeSiteVolRep.m_nId==DocRepHomeSite.m_nSiteId && 
                                DocRepHomeSite.m_nVolumeId==VolId)
				{
                                    bRepInRep = true;
                                    break VolReplica_Loop2;
				}//if
                            }//for
                            
                            JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
			    if(bRepInRep==false && DocRepHomeSiteVolRep.m_nVolumeId==VolId)
			    {
                                bDocRepInBwDat = true;

                                //Normal Data Value;
                                DocRep_DocRepSize = DocRepHomeSite_DocRepSize;
                                DocRep_DocSize = DocRepHomeSite_DocSize;
                                DocRepOther_DocRepSize = DocRep_DocRepSize;
                                DocRepOther_DocSize = DocRep_DocSize;

                                DocRepOtherSite.m_nVolumeId = VolId;
                                DocRepOtherSite.m_nSiteId = DocRepHomeSiteVolRep.m_nId;
                                DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;
                                DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;

                                DocsForRepPerVolPerSite.addElement(DocRepOtherSite);
                                DocsForRepInVol+=DocRepOther_DocRepSize;
                                DocsForRepInVolSize+=DocRepOther_DocSize;				
                            }//if
                        }//if
                    }//for
			
                    if(bDocRepInBwDat==true)
                    {
                        JPDBISReplicate DocRepPerVol = new JPDBISReplicate();
                        DocRepPerVol.m_nSiteId = VolId;
			DocRepPerVol.m_nDocsReplicated = DocsForRepInVol;
			DocRepPerVol.m_nSumDocSize = DocsForRepInVolSize;
                        DocsForRepPerVol.addElement(DocRepPerVol);
                    }//if
                  
                    DocRep_DocRepSize = 0;
                    DocRep_DocSize   = 0;
                    DocRepOther_DocRepSize = 0;
                    DocRepOther_DocSize = 0;
                    
                    for(int l=0;l<DocsReplicatedPerVolPerSiteBwDat.size();l++)
                    {
                        DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSiteBwDat.elementAt(l);
                        JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
                        
			if(DocRepHomeSite.m_nVolumeId==VolId && DocRepHomeSite.m_nSiteId!=HomeSiteId)
			{
                            bDocRepInBwDat = true;
                            
                            //Normal Data Value;
                            DocRep_DocRepSize = DocRepHomeSite.m_nDocsReplicated;
                            DocRep_DocSize = DocRepHomeSite.m_nSumDocSize;

                            DocRepOther_DocRepSize = DocRep_DocRepSize;
                            DocRepOther_DocSize = DocRep_DocSize;

                            DocRepOtherSite.m_nVolumeId = VolId;                            
                            DocRepOtherSite.m_nSiteId = DocRepHomeSite.m_nSiteId;
                            DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;                            
                            DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;

                            DocsRepPerVolPerSiteBwDat.addElement(DocRepOtherSite);
                            DocsRepInBwDat+=DocRepOther_DocRepSize;
                            BwDatDocSize+=DocRepOther_DocSize;

                        }//if
                    } //for

                    JPDBISVolReplica DocRepHomeSiteVolRepBD = new JPDBISVolReplica();
                    VolReplica_Loop1:
                    for(int k=0;k<ISVolumeReplica.size();k++)
                    {                        
			DocRepHomeSiteVolRepBD = (JPDBISVolReplica)ISVolumeReplica.elementAt(k);
                        	boolean bRepInRepBD = false;
                                VolReplica_Loop2:
                            for(int l=0;l<DocsReplicatedPerVolPerSiteBwDat.size();l++)
                            {
                                DocRepHomeSite = (JPDBISReplicateDoc)DocsReplicatedPerVolPerSiteBwDat.elementAt(l);
				
                                if(DocRepHomeSiteVolRepBD.m_nVolumeId==VolId && 
                                                DocRepHomeSiteVolRepBD.m_nId==DocRepHomeSite.m_nSiteId && 
                                                DocRepHomeSite.m_nVolumeId==VolId)
                                {
                                    bRepInRepBD = true;
                                    break VolReplica_Loop2;
                                }//if
                            }//for
                            
                            JPDBISReplicateDoc DocRepOtherSite = new JPDBISReplicateDoc();
			    if(bRepInRepBD==false && DocRepHomeSiteVolRepBD.m_nVolumeId==VolId)
			    {
                                bDocRepInBwDat = true;

                                //Normal Data Value;
                                DocRep_DocRepSize = 0;
                                DocRep_DocSize = 0;
                                DocRepOther_DocRepSize = DocRep_DocRepSize;
                                DocRepOther_DocSize = DocRep_DocSize;

                                DocRepOtherSite.m_nVolumeId = VolId;
                                DocRepOtherSite.m_nSiteId = DocRepHomeSiteVolRepBD.m_nId;
                                DocRepOtherSite.m_nDocsReplicated = DocRepOther_DocRepSize;
                                DocRepOtherSite.m_nSumDocSize = DocRepOther_DocSize;

                                DocsRepPerVolPerSiteBwDat.addElement(DocRepOtherSite);

                                DocsRepInBwDat+=DocRepOther_DocRepSize;
                                BwDatDocSize+=DocRepOther_DocSize;

                            }//if
                    }//for
                    if(bDocRepInBwDat==true)
                    {
                        JPDBISReplicate DocRepPerVol = new JPDBISReplicate();
                        DocRepPerVol.m_nSiteId = VolId;
			DocRepPerVol.m_nDocsReplicated = DocsRepInBwDat;
			DocRepPerVol.m_nSumDocSize = BwDatDocSize;
                        DocsRepPerVolBwDat.addElement(DocRepPerVol);
                    }//if
                    
                    TotalDocsReplicated += DocsForRepInVol;
                    TotalDocSize += DocsForRepInVolSize;
                    TotalDocsRepInBwDat += DocsRepInBwDat;
                    
                    TotalBwDatDocSize+=BwDatDocSize;
                }//for
                DocsForRep.value       =TotalDocsReplicated; 
                DocsRepBwDat.value     =TotalDocsRepInBwDat;
                DocsForRepSize.value   =TotalDocSize;
                DocsRepBwDatSize.value =TotalBwDatDocSize;
            } //try
            catch(JtsException jt)
            {
                int err = jt.getErrorCode();
                CPISGeneral.ErrorLog_MT(5,err,"GetReplicationReport_MT ",jt.errorMsg,false,null,jt);
                String ErrDesc = jt.errorMsg;
                
                if(m_toClose_Connection==true)
                {
                    m_imgServerBean.NGOCloseConnection();
                }//if
                
                throw new JPISException(err,ErrDesc);
            }
			
            if(m_toClose_Connection==true)
            {
                m_imgServerBean.NGOCloseConnection();
            }
            return;
        }//try of GetReplicationReport
        catch(Exception e)
        {
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetReplicationReport_MT/Exception",e.getMessage(),false,null,e);
            String ErrDesc = "GetReplicationReport_MT/Exception : " + e.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Exception)
        catch(Error er)
        {
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetReplicationReport_MT/Error",er.getMessage(),false,null,er);
            String ErrDesc = "GetReplicationReport_MT/Error : " + er.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Error)
    } //GetReplicationReport_MT

    public static void GetLockedVolBlockList_MT(JtsConnection Connection_Obj,String Host,short PortId,
            String Cabinet,JPDBInteger NoOfVolBlks,Vector Result)
            throws JPISException
    {
        JtsImgSrvr m_imgServerBean = null;
        boolean m_toClose_Connection = false;
        CPdbPooledConn m_pooled_conn = null;		
        String Encoding = CImageServer.ISEncoding;
        try
        {
		if(Connection_Obj==null && Host==null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
			throw new JPISException(-6001,"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}
		
		if(PortId<0 || PortId>65535)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid PortId specified for Transaction Server.",false,null);
			String		ErrMsg = "Invalid PortId : " + PortId + " specified for Transaction Server.";
			throw new JPISException(-6001,ErrMsg);
		}

		if(Cabinet==null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid cabinet Name specified",false,null);
			
			throw new JPISException(-6001,"Invalid cabinet Name (null) specified.");
		}

		if(NoOfVolBlks == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT","Invalid Output Parameter For NoOfVolBlks:NULL specified.",false,null);
			String		ErrMsg = "GetLockedVolBlockList_MT : " + "Invalid NoOfVolBlks : " + NoOfVolBlks + " specified.";
			throw new JPISException(-6001,ErrMsg);
		}

		if(Result == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT","Invalid Output Parameter For Result:NULL specified.",false,null);
			String		ErrMsg = "GetLockedVolBlockList_MT : " + "Invalid Result : " + Result + " specified.";
			throw new JPISException(-6001,ErrMsg);
		}

		if(CImageServer.IsJNDI)
		{
			try
			{
				m_imgServerBean = new JtsImgSrvr(Encoding);
				m_imgServerBean.NGOConnectToServer(CImageServer.ISProviderURL , CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				m_toClose_Connection = true;
			}//try
			catch(JtsException Jtserror)
			{
				m_imgServerBean = null;
				int err = Jtserror.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,err,"GetLockedVolBlockList_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
				String ErrDesc = Jtserror.errorMsg;
				throw new JPISException(err,ErrDesc);
			}
		}//if
		else
		{
			if(Connection_Obj==null)
			{
				try
				{
					m_imgServerBean = new JtsImgSrvr(Encoding);
					m_imgServerBean.NGOConnectToServer(Host,PortId,0);
					m_toClose_Connection = true;
				}//try
				catch(JtsException Jtserror)
				{
					m_imgServerBean = null;
					int err = Jtserror.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,err,"GetLockedVolBlockList_MT /NGOConnectToServer",Jtserror.errorMsg,false,null,Jtserror);
					String ErrDesc = Jtserror.errorMsg;
					throw new JPISException(err,ErrDesc);
				}
			}//if(Connection_Obj==null)
			else
			{
				m_imgServerBean = new JtsImgSrvr(Connection_Obj,Encoding);
			}
		}//else of if for JNDI

		try
		{
       		         m_imgServerBean.NGOISGetLockedVolBlockList(Cabinet,NoOfVolBlks,Result);
		} //try
		catch(JtsException jt)
		{
			int err = jt.getErrorCode();
            CPISGeneral.ErrorLog_MT(5,err,"GetLockedVolBlockList_MT ",jt.errorMsg,false,null,jt);
 			String ErrDesc = jt.errorMsg;
			
			if(m_toClose_Connection==true)
				m_imgServerBean.NGOCloseConnection();
			
             throw new JPISException(err,ErrDesc);
		}
		if(m_toClose_Connection==true)
			m_imgServerBean.NGOCloseConnection();
		return;				
        }//try of GetLockedVolBlockList
        catch(Exception e)
        {
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetLockedVolBlockList_MT/Exception",e.getMessage(),false,null,e);
            String ErrDesc = "GetLockedVolBlockList_MT/Exception : " + e.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Exception)
        catch(Error er)
        {
            int err = -1000;
            CPISGeneral.ErrorLog_MT(-1000,err,"GetLockedVolBlockList_MT/Error",er.getMessage(),false,null,er);
            String ErrDesc = "GetLockedVolBlockList_MT/Error : " + er.getMessage();
            if(m_toClose_Connection==true)
                m_imgServerBean.NGOCloseConnection();
            throw new JPISException(err,ErrDesc);
        } //catch(Error)

    } //GetLockedVolBlockList_MT
	

}// CPISReportTxn
