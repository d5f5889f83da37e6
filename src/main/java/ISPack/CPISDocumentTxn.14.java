package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.io.ByteArrayOutputStream;

public class CPISDocumentTxn implements JPISErrors,JPISConstants
{
	
    // Time variables for logging Performance Statistics  
    public static long time1; 
    public static long endtime;

    /*******************************************************************************
    * @param VolumeId [in]                                                       	*		
    * @param DocIndex [in]                                                        	*
    * @param PageNumber [in]                                                      	*       
    * @param cabinetName [in]                                                     	*
    * @param Buf [out] image data                                                 	*
    * @param oVolBlockId    (oParam-JPDBInteger)                                 	*
    * @param oVolBlockPath  (oParam-JPDBString)	                                 	*
    * @param oDocOffset     (oParam-JPDBInteger)	                                 *
    * @param oDocSize  		(oParam-JPDBInteger)	                                 *
    * @param oRemoteSiteId  (oParam-JPDBShort) 	                                 	*
    * @param oRemoteSiteAdd (oParam-JPDBString)                                	    *
    * @param oRemotePortId  (oParam-JPDBShort)                                    * 
    * @param Version        (oParam-JPDBString)	                                    *
    * @param DocHeader		(oParam-JPDBShort)	                                    *
    * @param DiskId		(oParam-JPDBShort)	                                    *
    * @param OldVolumeId	(oParam-JPDBShort)	                                    *
	*
  	* @exception JPISException                                                     *
    ****************************************************************************/
     
    
    public static void GetPage_MT(short VolumeId, int DocIndex,int PageNumber,
    						String cabinetName,  
                        	ByteArrayOutputStream Buf,
                        	JPDBInteger oVolBlockId,
                        	JPDBString oVolBlockPath,
                        	JPDBInteger oDocOffset,
                        	JPDBInteger oDocSize,
                        	JPDBShort oRemoteSiteId,
                        	JPDBString oRemoteSiteAdd,
                        	JPDBShort oRemotePortId,
                        	JPDBString Version,
                        	JPDBShort DocHeader,
                        	JPDBShort DiskId,
                        	JPDBShort OldVolumeId)
                        	throws JPISException
	{

		time1 = System.currentTimeMillis();
		
		JPISIsIndex  IsIndex= new JPISIsIndex();
		String message = null;
        IsIndex.m_sVolumeId = VolumeId;
		IsIndex.m_nDocIndex = DocIndex;
		oDocOffset.value    = oDocOffset.value + DocHeader.value;
		int ReadSize        = oDocSize.value;
		try
		{
			boolean BError = false;
			short port = 0;
			String tempstr1=CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value, cabinetName);
			String tempstr2=CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value, cabinetName);
			try 
			{
				port = Short.parseShort(tempstr2);
			}
			catch(java.lang.NumberFormatException e) 
			{	
				BError = true ;
			}
			
			// Fall back to the remote site address unless a valid SMS IP and port are configured
			if((tempstr1.equalsIgnoreCase("")) ||(tempstr2.equalsIgnoreCase("")) || (BError))  
			{
			
				CPISIOInterface.ISGetPage_MT( IsIndex, 
								oRemoteSiteId.value,
								oRemoteSiteAdd.value,
								oRemotePortId.value,
								oVolBlockId.value,
								oVolBlockPath.value, 
								ReadSize, 
								oDocOffset.value, 
								PageNumber, 
								Buf, OldVolumeId.value,
								DiskId.value,Version.value);
			}
			else
			{

				CPISGeneral.ErrorLog(6,
				                     	0,
				                     	"RegisterConnection",
				                     	"Connecting to SMS using IP:"+tempstr1+": Port :"+ port+":" );
				                     	
			
				CPISIOInterface.ISGetPage_MT( IsIndex, 
								oRemoteSiteId.value,
								tempstr1,
								port,
								oVolBlockId.value,
								oVolBlockPath.value, 
								ReadSize, 
								oDocOffset.value, 
								PageNumber, 
								Buf, OldVolumeId.value,
								DiskId.value,Version.value);
			}
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				message = new String("Time taken by DocIndex: "+ DocIndex +" in GetPage_MT" + "\t\t" + (endtime - time1) + "\tTotal Time : " + (endtime -time1));
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT",message,false,null);	
			}			
			
		}
		
		catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
			message = "GetPage_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
		
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
			message = "GetPage_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
	}
	/*******************************************************************************
    * @param VolumeId [in]                                                        	*		
    * @param DocIndex [in]                                                        	*
    * @param StartPageNumber [in]                                                   *	        
    * @param EndPageNumber [in]                                                   	*       
    * @param cabinetName [in]                                                     	*
    * @param Buf [out] image data                                                 	*
    * @param oVolBlockId    (oParam-JPDBInteger)                                 	*
    * @param oVolBlockPath  (oParam-JPDBString)	                                 	*
    * @param oDocOffset     (oParam-JPDBInteger)	                                 *
    * @param oDocSize  		(oParam-JPDBInteger)	                                 *
    * @param oRemoteSiteId  (oParam-JPDBShort) 	                                 	*
    * @param oRemoteSiteAdd (oParam-JPDBString)                                	    *
    * @param oRemotePortId  (oParam-JPDBShort)                                    * 
    * @param Version        (oParam-JPDBString)	                                    *
    * @param DocHeader		(oParam-JPDBShort)	                                    *
    * @param DiskId		(oParam-JPDBShort)	                                    *
    * @param OldVolumeId	(oParam-JPDBShort)	  
	*
  	* @exception JPISException                                                     *
    ****************************************************************************/ 
    
    
    
    public static void GetPage_MT(short VolumeId, 
    						int DocIndex,
    						int StartPageNumber,
    						int EndPageNumber,
    						String cabinetName, 
                        	ByteArrayOutputStream Buf,
                        	JPDBInteger oVolBlockId,
                        	JPDBString oVolBlockPath,
                        	JPDBInteger oDocOffset,
                        	JPDBInteger oDocSize,
                        	JPDBShort oRemoteSiteId,
                        	JPDBString oRemoteSiteAdd,
                        	JPDBShort oRemotePortId,
                        	JPDBString Version,
                        	JPDBShort DocHeader,
                        	JPDBShort DiskId,
                        	JPDBShort OldVolumeId)
                        	throws JPISException
	{

		time1 = System.currentTimeMillis();
		
		JPISIsIndex  IsIndex= new JPISIsIndex();
		String message = null;
        IsIndex.m_sVolumeId = VolumeId;
		IsIndex.m_nDocIndex = DocIndex;
		oDocOffset.value    = oDocOffset.value + DocHeader.value;
		int ReadSize        = oDocSize.value;
		try
		{
			boolean BError = false;
			short port = 0;
			String tempstr1=CImageServer.readIniForSMS("SMSIp",oRemoteSiteId.value, cabinetName);
			String tempstr2=CImageServer.readIniForSMS("SMSPort",oRemoteSiteId.value, cabinetName);
			try 
			{
				port = Short.parseShort(tempstr2);
			}
			catch(java.lang.NumberFormatException e) 
			{	
				BError = true ;
			}
			// Fall back to the remote site address unless a valid SMS IP and port are configured
			if((tempstr1.equalsIgnoreCase("")) ||(tempstr2.equalsIgnoreCase("")) || (BError))
			{
				CPISIOInterface.ISGetPage_MT( IsIndex, 
											oRemoteSiteId.value,
											oRemoteSiteAdd.value,
											oRemotePortId.value,
											oVolBlockId.value,
											oVolBlockPath.value, 
											ReadSize, 
											oDocOffset.value, 
											StartPageNumber, 
											EndPageNumber, 
											Buf, OldVolumeId.value,
											DiskId.value,Version.value);
			}
			else
			{
				CPISGeneral.ErrorLog(6,
				                     	0,
				                     	"RegisterConnection",
				                     	"Connecting to SMS using IP:"+tempstr1+": Port :"+ port+":");
				CPISIOInterface.ISGetPage_MT( IsIndex, 
											oRemoteSiteId.value,
											tempstr1,
											port,
											oVolBlockId.value,
											oVolBlockPath.value, 
											ReadSize, 
											oDocOffset.value, 
											StartPageNumber,
											EndPageNumber, 
											Buf, OldVolumeId.value,
											DiskId.value,Version.value);
			}
			
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				message = new String("Time taken by DocIndex: "+ DocIndex +" in GetPage_MT" + "\t\t" + (endtime - time1) + "\tTotal Time : " + (endtime -time1));
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT",message,false,null);	
			}				
			
		}
		
		catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
			message = "GetPage_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
		
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
			message = "GetPage_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
	}

	/*******************************************************************************
    * @param VolumeId [in]                                                        	*		
    * @param DocIndex [in]                                                        	*
    * @param PageNumber [in]                                                      	*       
    * @param Buf [out] image data                                                 	*
    * @param oVolBlockId    (oParam-JPDBInteger)                                 	*
    * @param oVolBlockPath  (oParam-JPDBString)	                                 	*
    * @param oDocOffset     (oParam-JPDBInteger)	                                 *
    * @param oDocSize  		(oParam-JPDBInteger)	                                 *
    * @param oRemoteSiteId  (oParam-JPDBShort) 	                                 	*
    * @param oRemoteSiteAdd (oParam-JPDBString)                                	    *
    * @param oRemotePortId  (oParam-JPDBShort)                                    * 
    * @param Version        (oParam-JPDBString)	                                    *
    * @param DocHeader		(oParam-JPDBShort)	                                    *
    * @param DiskId		(oParam-JPDBShort)	                                    *
    * @param OldVolumeId	(oParam-JPDBShort)	                                    *
	*
  	* @exception JPISException                                                     *
    ****************************************************************************/
     
    
    public static void GetPage_MT(short VolumeId, int DocIndex,int PageNumber,
                        	ByteArrayOutputStream Buf,
                        	JPDBInteger oVolBlockId,
                        	JPDBString oVolBlockPath,
                        	JPDBInteger oDocOffset,
                        	JPDBInteger oDocSize,
                        	JPDBShort oRemoteSiteId,
                        	JPDBString oRemoteSiteAdd,
                        	JPDBShort oRemotePortId,
                        	JPDBString Version,
                        	JPDBShort DocHeader,
                        	JPDBShort DiskId,
                        	JPDBShort OldVolumeId)
                        	throws JPISException
	{
		time1 = System.currentTimeMillis();
		String message = null;		
		try
		{
			JPISIsIndex  IsIndex= new JPISIsIndex();
			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = DocIndex;
			oDocOffset.value    = oDocOffset.value + DocHeader.value;
			int ReadSize        = oDocSize.value;

				CPISIOInterface.ISGetPage_MT( IsIndex, 
							oRemoteSiteId.value,
							oRemoteSiteAdd.value,
							oRemotePortId.value,
							oVolBlockId.value,
							oVolBlockPath.value, 
							ReadSize, 
							oDocOffset.value, 
							PageNumber, 
							Buf, OldVolumeId.value,
							DiskId.value,Version.value);
			endtime=System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				message = new String("Time taken by DocIndex: "+ DocIndex +" in GetPage_MT" + "\t\t" + (endtime - time1) + "\tTotal Time : " + (endtime -time1));
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT",message,false,null);	
			}
			
		}
		
		catch(Exception e)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
			message = "GetPage_MT/Exception : " + e.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
		
		catch(Error er)
		{
			int JtsCode=-1000;
			CPISGeneral.ErrorLog_MT(JtsCode,JtsCode,"GetPage_MT/Error",er.getMessage(),false,null,er);
			message = "GetPage_MT/Error : " + er.getMessage() ;
			throw new JPISException(JtsCode,message);
		}
	}
	
	
}
