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

public class CPISDocumentTxn implements JPISErrors,JPISConstants {
	public static long time1,endtime;

		public static void GetDocattrib_MT(JtsConnection JtsCon,String JtsAddress,short PortId,String cabinetName,short SiteId,short VolumeId,int DocIndex,String UserIndex,JPDBString oSiteName,JPDBInteger oVolBlockId,
		JPDBShort oRemotePortId,JPDBShort oRemoteSiteId,JPDBShort DocHeader,JPDBShort VolBlockHeader,JPDBString oVolBlockPath,JPDBString oRemoteSiteAdd,JPDBString Version,JPDBShort DiskId,JPDBInteger oDocOnRemoteSite,JPDBInteger oDocOffset,JPDBInteger oSQLStat,JPDBInteger oDocSize,JPDBShort OldVolumeId) throws JPISException{

		JtsImgSrvr JtsIsrvr=null;
		boolean JtsCloseConFlag=false;
		String message=null;
		String ISEncoding=CImageServer.ISEncoding;

		try{
			if((JtsCon==null) && (JtsAddress==null)){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
					message="GetDocattrib_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";	
					throw new JPISException(-6001,message);
			}
			if((PortId < 0) || (PortId > 65535)){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid PortId specified.",false,null);
					message="GetDocattrib_MT : Invalid PortId  : "+PortId+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(cabinetName==null){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid cabinet name specified.",false,null);
					message="GetDocattrib_MT : Invalid cabinet name  : "+cabinetName+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(VolumeId <= 0){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid VolumeId specified.",false,null);
					message="GetDocattrib_MT : Invalid VolumeId  : "+VolumeId+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(SiteId <= 0){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid SiteId specified.",false,null);
					message="GetDocattrib_MT : Invalid SiteId  : "+SiteId+"specified .";	
					throw new JPISException(-6001,message);
			}
			if(UserIndex == null){
					UserIndex=new String("");
			}		
			
			if(DocIndex < 0){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid DocIndex specified.",false,null);
					message="GetDocattrib_MT : Invalid DocIndex  : "+DocIndex+"specified .";	
					throw new JPISException(-6001,message);
			}
			
			// the out parameter for the site name can't be null
				if(oSiteName == null){
					CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid Output Parameter For SiteName:NULL specified.",false,null);
					message="GetDocattrib_MT : Invalid Output Parameter For SiteName: "+oSiteName+"specified .";	
					throw new JPISException(-6001,message);
				}
			
			/** check whether to connect through JNDI **/ 
			if(CImageServer.IsJNDI) {
				try{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					JtsCloseConFlag=true;
				}catch(JtsException JtsExcep){
						JtsIsrvr=null;
						int JtsCode=JtsExcep.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,JtsCode,"GetDocattrib_MT",JtsExcep.errorMsg,false,null,JtsExcep);
						message="GetDocattrib_MT : "+JtsExcep.errorMsg;
						throw new JPISException(JtsCode,message);
				}
			} 
			else if(JtsCon == null) {
				try{
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress,PortId,0);
					JtsCloseConFlag=true;
				}catch(JtsException JtsExcep){
						JtsIsrvr=null;
						int JtsCode=JtsExcep.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,JtsCode,"GetDocattrib_MT",JtsExcep.errorMsg,false,null,JtsExcep);
						message="GetDocattrib_MT : "+JtsExcep.errorMsg;
						throw new JPISException(JtsCode,message);
				}
			} 
			else {
				JtsIsrvr = new JtsImgSrvr(JtsCon,ISEncoding);
			}
			
			try{//for ngo call
				JtsIsrvr.NGOISGetDocument(cabinetName,VolumeId,SiteId,DocIndex,UserIndex,oDocOnRemoteSite,oVolBlockId,oVolBlockPath,oDocOffset,oDocSize,oSiteName,oRemoteSiteId,oRemoteSiteAdd,oRemotePortId,Version,DocHeader,VolBlockHeader,DiskId,OldVolumeId,oSQLStat);

				// if any error in sqlStat then get the ErrorDescription and 
				// throw an exception
				if(oSQLStat.value!=0){
					CPISGeneral.ErrorLog_MT(2,oSQLStat.value,"GetDocattrib_MT",oSQLStat.errorMsg,false,null);
					if(JtsCloseConFlag==true)
						 JtsIsrvr.NGOCloseConnection();
					message="GetDocattrib_MT : "+oSQLStat.errorMsg;
					throw new JPISException(oSQLStat.value,message);
				}	

			}catch(JtsException Excep){
				int JtsCode=Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,JtsCode,"GetDocattrib_MT",Excep.errorMsg,false,null,Excep);
				if(JtsCloseConFlag==true)
					JtsIsrvr.NGOCloseConnection();
				message="GetDocattrib_MT : "+Excep.errorMsg;
				throw new JPISException(JtsCode,message);
			}
			if(JtsCloseConFlag==true)
				JtsIsrvr.NGOCloseConnection();

		}catch(Exception e) {
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocattrib_MT/Exception",e.getMessage(),false,null,e);			
			message="GetDocattrib_MT/Exception : "+e.getMessage();	
			if(JtsCloseConFlag==true)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode,message);
		}catch(Error er){
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocattrib_MT/Error",er.getMessage(),false,null,er);
			message="GetDocattrib_MT/Error : "+er.getMessage();	
			if(JtsCloseConFlag==true)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode,message);
		}
	}

		public static void GetDocInFile_MT(short VolumeId,OutputStream Buf,JPDBInteger oVolBlockId,
		JPDBShort oRemotePortId,JPDBShort oRemoteSiteId,JPDBString oVolBlockPath,JPDBString oRemoteSiteAdd,JPDBString Version,
		JPDBShort DiskId,JPDBInteger oDocOffset,JPDBShort DocHeader,JPDBInteger oDocSize,JPDBShort OldVolumeId,int DocIndex) throws JPISException{
		time1=System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
			String message=null;
		try{
			//code for getting the doc and copying it on a file
			JPISIsIndex IsIndex = new JPISIsIndex();
			IsIndex.m_sVolumeId=VolumeId;
			IsIndex.m_nDocIndex=DocIndex;
			oDocOffset.value+=DocHeader.value;
			int ReadSize=oDocSize.value;
			CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,Buf,OldVolumeId.value,DiskId.value,Version.value);
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG) {
				String TimeMessage="Time taken by DocIndex: "+DocIndex+" in GetDocInFile_MT"+"\t\t"+(endtime-time1)+"\tTotal Time : "+(endtime-time1);			
				CPISGeneral.ErrorLog_MT(0,0,"GetDocInFile_MT",TimeMessage,false,null); 
			}
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
		}catch(Exception e) {
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Exception",e.getMessage(),false,null,e);
			message="GetDocInFile_MT/Exception : "+e.getMessage();	
			throw new JPISException(JtsCode,message);
		}catch(Error er){
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Error",er.getMessage(),false,null,er);
			message="GetDocInFile_MT/Error : "+er.getMessage();	
			throw new JPISException(JtsCode,message);
		}
	}
			public static void GetDocInFile_MT(short VolumeId,String cabinetName,OutputStream Buf,JPDBInteger oVolBlockId,
		JPDBShort oRemotePortId,JPDBShort oRemoteSiteId,JPDBString oVolBlockPath,JPDBString oRemoteSiteAdd,JPDBString Version,
		JPDBShort DiskId,JPDBInteger oDocOffset,JPDBShort DocHeader,JPDBInteger oDocSize,JPDBShort OldVolumeId,int DocIndex) throws JPISException{
		time1=System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
			String message=null;
			JPISIsIndex IsIndex = new JPISIsIndex();
			IsIndex.m_sVolumeId=VolumeId;
			IsIndex.m_nDocIndex=DocIndex;
			oDocOffset.value+=DocHeader.value;
			int ReadSize=oDocSize.value;
		try{
			//code for getting the doc and copying it on a file

		boolean BError=false;
		short port=0;
		// a configured SMS address for the remote site overrides the one returned with the document
		String tempstr1=CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value, cabinetName);
		String tempstr2=CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value, cabinetName);
		try
            {
               port=Short.parseShort(tempstr2);
            }
        catch(NumberFormatException e){
			BError=true;						
		}
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
		if(tempstr1.equalsIgnoreCase("") || tempstr2.equalsIgnoreCase("") || BError)	
			{
			CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,Buf,OldVolumeId.value,DiskId.value,Version.value);
			}
		else{
				CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
				CPISIOInterface.ISGetRemoteDocInFile_MT(IsIndex,oRemoteSiteId.value,tempstr1,port,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,Buf,OldVolumeId.value,DiskId.value,Version.value);
			}
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG) {
				String TimeMessage="Time taken by DocIndex: "+DocIndex+" in GetDocInFile_MT"+"\t\t"+(endtime-time1)+"\tTotal Time : "+(endtime-time1);			
				CPISGeneral.ErrorLog_MT(0,0,"GetDocInFile_MT",TimeMessage,false,null); 
			}
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n\t<VolumeId>"+VolumeId+"</VolumeId> <DocIndex>"+DocIndex+"</DocIndex>");
		}catch(Exception e) {
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Exception",e.getMessage(),false,null,e);
			message="GetDocInFile_MT/Exception : "+e.getMessage();	
			throw new JPISException(JtsCode,message);
		}catch(Error er){
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetDocInFile_MT/Error",er.getMessage(),false,null,er);
			message="GetDocInFile_MT/Error : "+er.getMessage();	
			throw new JPISException(JtsCode,message);
		}
	}

}
