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

import java.io.ByteArrayOutputStream;

/**************************************************************************************
''		
''		Class	: CPISDocumentTxn
''		Purpose	: Document services of the ImageServer.
''
**************************************************************************************/

public class CPISDocumentTxn implements JPISConstants,JPISErrors
{
	public static long time1,time2,time3,time4,time5,time6,endtime;	
	
	
	// Reads one page of a stored document (TIFF or PDF) into Buf
	public static  void GetPage_MT(JtsConnection JtsCon,String JtsAddress,short PortId,String cabinetName, short SiteId, short VolumeId,
	int DocIndex,  String UserIndex,  int PageNumber,ByteArrayOutputStream Buf)
	throws JPISException
	{
				
	
   	time1 = System.currentTimeMillis();
	  if(CImageServer.DebugLog.isDebugEnabled())
     CImageServer.DebugLog.debug("GetPage_MT = After entering GetPage_MT:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");

	JtsImgSrvr JtsIsrvr = null;
	JPISIsIndex IsIndex = new JPISIsIndex();
	
	boolean JtsCloseConFlag = false;
	
	
	String message=null;
	int JtsCode=0;
	String ISEncoding = CImageServer.ISEncoding;
	
	try {
		
        if(JtsCon==null && JtsAddress==null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
			message = "GetPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			throw new JPISException(-6001, message);
		}//end if
		if(PortId < 0 || PortId > 65535)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid PortId specified.",false,null);
			message = "GetPage_MT : Invalid PortId : "+PortId+" specified.";
			throw new JPISException(-6001, message);
		}//end if
		if(cabinetName == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid cabinet name specified.",false,null);
			message = "GetPage_MT : Invalid cabinetName : "+cabinetName+" specified ";
			throw new JPISException(-6001, message);
		}//end if 
		if(VolumeId <= 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid VolumeId specified.",false,null);
			message = "GetPage_MT : Invalid VolumeId : "+VolumeId+" specified ";
			throw new JPISException(-6001, message);
		}//end if

		if(SiteId <= 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid SiteId specified.",false,null);
			message = "GetPage_MT : Invalid SiteId : "+SiteId +" specified ";
			throw new JPISException(-6001, message);
		}//end if
		if(UserIndex==null)
		{
			UserIndex = new String("");
		}
		if(DocIndex < 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid DocIndex specified.",false,null);
			message = "GetPage_MT : Invalid DocIndex : "+DocIndex+" specified ";
			throw new JPISException(-6001, message);
		}//end if
		if(PageNumber <= 0)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Page number requested is not valid. It should be greater than 0",false,null);
			message = "GetPage_MT : Page number requested is not valid. It should be greater than 0";
			throw new JPISException(-6001, message);
		}//end if
		if(Buf == null)
		{
			CPISGeneral.ErrorLog_MT(3,-6001,"GetPage_MT","Invalid Output Parameter For Buf:NULL specified.",false,null);
			message = "GetPage_MT : Invalid Output Parameter For Buf: "+Buf+" specified ";
			throw new JPISException(-6001, message);
		}//end if
	      	
	    time2 = System.currentTimeMillis();
	    if(CImageServer.DebugLog.isDebugEnabled())
	    CImageServer.DebugLog.debug("GetPage_MT = Before making JTS Conection:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");

		// connect through JNDI when configured, otherwise to the given
		// address or over the given connection
		if(CImageServer.IsJNDI)
		{
			try
			{
				// create object
				JtsIsrvr=new JtsImgSrvr(ISEncoding);
				JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
				JtsCloseConFlag = true;
			}
			catch(JtsException JtsExcep)
			{
				JtsIsrvr=null;
				JtsCode = JtsExcep.getErrorCode();
				if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = JTS Conection (IsJNDI) failed:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
							     DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>");
				CPISGeneral.ErrorLog_MT(5,JtsCode,"GetPage_MT",JtsExcep.errorMsg,false,null,JtsExcep);
				message = "GetPage_MT : "+JtsExcep.errorMsg;
				throw new JPISException(JtsCode,message);
			}
		}
		else
		{
			if(JtsCon==null)
			{
				try
				{
					// create object
					JtsIsrvr=new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(JtsAddress,PortId,0);
					JtsCloseConFlag = true;
				}
				catch(JtsException JtsExcep)
				{
					JtsIsrvr=null;
					JtsCode = JtsExcep.getErrorCode();
					if(CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("GetPage_MT = JTS Conection failed:\r\n\t<VolumeId>"+VolumeId+
								    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
								     DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>");
					CPISGeneral.ErrorLog_MT(5,JtsCode,"GetPage_MT",JtsExcep.errorMsg,false,null,JtsExcep);
					message = "GetPage_MT : "+JtsExcep.errorMsg;
					throw new JPISException(JtsCode,message);
				}
			}
			else
			{
				JtsIsrvr=new JtsImgSrvr(JtsCon,ISEncoding);
			}
		}//end if else

	    time3 = System.currentTimeMillis();
	    if(CImageServer.DebugLog.isDebugEnabled())
	    CImageServer.DebugLog.debug("GetPage_MT = After making JTS Conection and before NGOISGetDocument:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");
/*
		NGOISGetDocument returns where the document is stored:
		volume block id and path, offset, size, site, version,
		headers and application type.
*/				 	
		// necessary variables to get doc to display
	JPDBInteger oDocOnRemoteSite = new JPDBInteger();
	JPDBInteger oVolBlockId = new JPDBInteger();
	JPDBString oVolBlockPath = new JPDBString ();
	JPDBInteger oDocOffset = new JPDBInteger ();
	JPDBInteger oDocSize = new JPDBInteger ();
	JPDBInteger oSQLStat = new JPDBInteger ();
   
	JPDBShort oRemoteSiteId = new JPDBShort();
	JPDBShort oRemotePortId = new JPDBShort();
	JPDBString oRemoteSiteAdd = new JPDBString ();
	JPDBString oSiteName = new JPDBString ();

	IsIndex.m_sVolumeId = VolumeId;
	IsIndex.m_nDocIndex = DocIndex;	

		JPDBString Version  = new JPDBString();
		JPDBShort DocHeader = new JPDBShort();
		JPDBShort VolBlockHeader = new JPDBShort();
		JPDBShort DiskId = new JPDBShort();
		JPDBShort OldVolumeId = new JPDBShort();
		JPDBString oAppName1 = new JPDBString();
		try
		{
			JtsIsrvr.NGOISGetDocument(cabinetName, VolumeId, SiteId, DocIndex, UserIndex, 
			oDocOnRemoteSite, // IN / OUT
			oVolBlockId,  // OUT - Primary Vol Block Id
			oVolBlockPath,// OUT - Primary Vol Block Path
			oDocOffset, // IN / OUT

			oDocSize,  // IN / OUT
			oSiteName,   // OUT - Site Name
			
			oRemoteSiteId,  // OUT - Primary Site Id
			oRemoteSiteAdd, // OUT - Primary Site Address
			oRemotePortId,  // OUT - Primary Site Port Id
			
			Version,  // OUT - Version of the Document
			DocHeader,  // OUT - DocHeader of the Document
			VolBlockHeader,  // OUT - Vol bLock of the Document
			DiskId,    // OUT - DiskId
			OldVolumeId,  // OUT - Old volume id
			oAppName1,	// OUT - Application type of the Document
			oSQLStat // OUT - Error Code from lower layers.
			);
			if(oSQLStat.value != 0)
			{	
				CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "GetPage_MT", oSQLStat.errorMsg, false, null);
				if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = NGOISGetDocument failed:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
							    DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <SQLStat>"+oSQLStat.value+"</SQLStat>");
				message = "GetPage_MT : "+oSQLStat.errorMsg;
				if(JtsCloseConFlag)
				{
					 JtsIsrvr.NGOCloseConnection();
				}
				throw new JPISException(oSQLStat.value, message);
			}
			
		}
		catch(JtsException Excep)
		{
			JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT", Excep.errorMsg, false, null, Excep );
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = NGOISGetDocument failed:\r\n\t<VolumeId>"+VolumeId+
						    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
						    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <JtsCode>"+JtsCode+"</JtsCode>"); 
			message = "GetPage_MT : "+Excep.errorMsg;
			if(JtsCloseConFlag)
			{
				 JtsIsrvr.NGOCloseConnection();
			}			
			throw new JPISException(JtsCode, message);
		}// catch

		oDocOffset.value = oDocOffset.value + DocHeader.value;
		int ReadSize = oDocSize.value;
		
		if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("GetPage_MT = After NGOISGetDocument:\r\n\t<VolumeId>"+VolumeId+
					    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
                                      "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");

		try{				 	
				boolean BError = false;
				short port = 0;
				// SMS address and port configured for the remote site, if any
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value,cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value,cabinetName);
				try{
						port = Short.parseShort(tempstr2);
					}
					catch(NumberFormatException e)
					{
						BError = true;
					}
				time4 = System.currentTimeMillis();
				 if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = Before ISGetPage_MT:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
							    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");
				// TIFF and PDF pages are read differently; other types are not read
				if(!tempstr1.equalsIgnoreCase("") && !tempstr2.equalsIgnoreCase("") && BError == false)
				{
					CPISGeneral.ErrorLog(6,0, "RegisterConnection", "Connecting to SMS using IP:"+tempstr1+": Port :"+port+":");
					if(oAppName1.value.equalsIgnoreCase("tif") || oAppName1.value.equalsIgnoreCase("tiff"))
					{
						CPISIOInterface.ISGetPage_MT(IsIndex,oRemoteSiteId.value,tempstr1,port,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
					else if(oAppName1.value.equalsIgnoreCase("pdf"))
					{
							CPISIOInterface.ISGetPdfPage_MT(IsIndex,oRemoteSiteId.value,tempstr1,port,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
				}
				else
				{
					if(oAppName1.value.equalsIgnoreCase("tif") || oAppName1.value.equalsIgnoreCase("tiff"))
					{
						CPISIOInterface.ISGetPage_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
					else if(oAppName1.value.equalsIgnoreCase("pdf"))
					{
						CPISIOInterface.ISGetPdfPage_MT(IsIndex,oRemoteSiteId.value,oRemoteSiteAdd.value,oRemotePortId.value,oVolBlockId.value,oVolBlockPath.value,ReadSize,oDocOffset.value,PageNumber,Buf,OldVolumeId.value,DiskId.value,Version.value);
					}
				}
				time5 = System.currentTimeMillis();
				if(CImageServer.DebugLog.isDebugEnabled())
					 CImageServer.DebugLog.debug("GetPage_MT = After ISGetPage_MT:\r\n\t<VolumeId>"+VolumeId+
							    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
							    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <AppName>"+oAppName1.value+"</AppName>");
		}				
		catch(JPISException ISExcep)
		{
			if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = ISGetPage_MT failed:\r\n\t<VolumeId>"+VolumeId+
						    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+DocIndex+
						    "</DocIndex> <PageNumber>"+PageNumber+"</PageNumber> <ErrorCode>"+ISExcep.m_nError+"</ErrorCode>");

			if(JtsCloseConFlag)
			{
				 JtsIsrvr.NGOCloseConnection();
			}			
	
			throw ISExcep;
		}// catch
      					
   		

	endtime = System.currentTimeMillis();

				
	if (CImageServer.ISPACKTIMELOG)
	{
			String TimeMessage = "Time taken by DocIndex: "+ 
			 DocIndex + " in GetPage_MT"+"\t\t"+ (time2-time1)+"\t" + (time3-time2)+"\t"+(time4-time3)+"\t" + (time5-time4)+"\t" +	(time6-time5)+"\t" + (endtime-time6)+"\tTotal Time : "+(endtime-time1) ;
		CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", TimeMessage, false, null);
	}
	if(CImageServer.DebugLog.isDebugEnabled())
     CImageServer.DebugLog.debug("GetPage_MT = Before returning from GetPage_MT:\r\n\t<VolumeId>"+VolumeId+
				    "</VolumeId> <SiteId>"+SiteId+"</SiteId> <DocIndex>"+
                                      DocIndex+"</DocIndex> <PageNumber>"+PageNumber+"</PageNumber>");
	if(JtsCloseConFlag)
	{
		 JtsIsrvr.NGOCloseConnection();
	}			

		return;
	}
	catch(Exception e)
	{
		JtsCode = -1000;
		CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
		message = "GetPage_MT/Exception : "+e.getMessage();
		if(JtsCloseConFlag)
		{
			 JtsIsrvr.NGOCloseConnection();
		}			

		throw new JPISException(JtsCode, message);
	}
        catch(Error er)
	{
		JtsCode = -1000;
		CPISGeneral.ErrorLog_MT(-1000,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
		message = "GetPage_MT/Error : "+er.getMessage();
		if(JtsCloseConFlag)
		{
			 JtsIsrvr.NGOCloseConnection();
		}			

		throw new JPISException(JtsCode, message);
	}
    }

}
