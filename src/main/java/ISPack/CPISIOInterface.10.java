package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class CPISIOInterface 
    implements JPISErrors, JPISConstants, SMSfOpenMode
{
    public static long time1,time2,time3,time4,time5,time6,endtime;
    /*
    Function : ISGetRemoteDocInFile_MT() 	
    Arguments:
        1. SrcIndex     	    - Contains the Volume, VolBlock, Site and Docindex
        2. RemoteSiteId         - Site Id of the destination.
        3. RemoteSiteAdd        - Address of the destination site
        4. RemotePortId         - Port Id of the destination site
        5. RemoteVolBlockId     - Volume Block Id of destination site.                
        6. RemoteVolBlockPath   - Volume Block Path in destination site.                
        7. ReadSize             - Size of the Doc on the source SMS.
        8. DocOffset            - Doc offset on the source volblock.
        9  FileName             - Local filename where document to be fetched.
        10 OldVolumeId	        - Original Volume Id of the image
        11 DiskId               - Disk Id of the image
        12 Version       	    - Version of the Image

    Functionality:
	Reads the doc stored in SMS at the specified Volume Blk ID ,Offset
        and Size and stores locally in a file.

    Output: Doc stored at the specified location in the file specified.
    */

    protected static void ISGetRemoteDocInFile_MT(JPISIsIndex SrcIndex,
                                                  short RemoteSiteId,
                                                  String RemoteSiteAdd,
                                                  short RemotePortId,
                                                  int RemoteVolBlockId,
                                                  String RemoteVolBlockPath,
                                                  int ReadSize,
                                                  int DocOffset,
                                                  String FileName,
                                                  short OldVolumeId,
                                                  short DiskId,
                                                  String Version)
    throws JPISException {

        time1 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled()) {
            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                            "After entering ISGetRemoteDocInFile_MT:\r\n" +
                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                            "</VolBlockId> <SiteId>" + RemoteSiteId +
                            "</SiteId> <DocIndex>" + SrcIndex.m_nDocIndex + 
                            "</DocIndex>");
        }
        CSMSRqstr hRemoteSMS = new CSMSRqstr();
        FileOutputStream fwriteStream = null;
        int JtsCode;
        String message = null;
        int Stat= 0;
	byte outData[];
        JPDBString ImgFileName = new JPDBString();
        try {
            if ( !CPISGeneral.BuildImageFileName(SrcIndex.m_sVolumeId,
                                                 RemoteVolBlockId,
                                                 RemoteSiteId, OldVolumeId,
                                                 DiskId, Version, ImgFileName)) {
                /* Convertion failed */
                JtsCode = -6001;
                CPISGeneral.ErrorLog_MT( 3,
                                          JtsCode,
                                          "ISGetRemoteDocInFile_MT",
                                          "Conversion failed while building Image File name",
                                          false, null);
                message = "ISGetRemoteDocInFile_MT : " +
                          "Conversion failed while building Image File name";

                throw new JPISException(JtsCode,message);
            }

            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();
	    Stat = CPISGeneral.ProcessSMSPath(RemoteVolBlockPath,SMSLabel,
                                              SMSFilePath);
            if(Stat != 0) {	
                JtsCode = -6001;
                CPISGeneral.ErrorLog_MT(3,
                                         JtsCode, "ISGetRemoteDocInFile_MT",
                                         "Invalid SMS label length",
                                         false, null);
                message = "ISGetRemoteDocInFile_MT : Invalid SMS label length";
                throw new JPISException(JtsCode, message);
	    }

            time2 = System.currentTimeMillis();
            /* 
             * Append the image file name to the SMS file path.
             */
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
            CSMSFileStruct SMSFile = new CSMSFileStruct();
            SMSFile.SetFileAttributes(SMSFilePath.value,SMSLabel.value,
                                      196610);
            time3 = System.currentTimeMillis();
	    if ( CImageServer.DebugLog.isDebugEnabled() ) {
                CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                "Before ISConnectToRemoteSMS_MT:\r\n" +
                                "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                "</DocIndex>");
	    }
            ISConnectToRemoteSMS_MT(hRemoteSMS, RemoteSiteAdd,
                                    RemotePortId, false, null);
	    int SMSStat=0;
            String mess;
	        try {
                    fwriteStream=new FileOutputStream(FileName);
	        }
	        catch (IOException ISExcep) {
                    String errorDesc = "Exception occured while creating the " +
                                       "file : " + FileName.trim() + " " + 
				       ISExcep.getMessage();
	            CPISGeneral.ErrorLog_MT(4,
                                            -6012, "ISGetRemoteDocInFile_MT",
                                            errorDesc, false, null, ISExcep);
		    message = "ISGetRemoteDocInFile_MT : " + errorDesc; 
                    throw new JPISException(-6012,message);
                }
                time4 = System.currentTimeMillis();
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "After ISConnectToRemoteSMS_MT:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
	        while ( ReadSize >= 634880 ) {
                    outData = new byte[634880];
		    SMSFile.m_nOffset = DocOffset;
		    SMSFile.m_nSize = 634880;
                    try {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "Before ReadFile:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        SMSStat = hRemoteSMS.ReadFile( SMSFile, outData );
                        if ( SMSStat != 0) {
                            if ( CImageServer.DebugLog.isDebugEnabled() ) {
                                CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = "+
                                                "ReadFile failed:\r\n" +
                                                "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                                "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                                "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                                "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                                "</DocIndex> <SMSStat>" + SMSStat + 
                                                "</SMSStat>");
                            }
	                    mess = new String(hRemoteSMS.m_errStr);
                            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		            CPISGeneral.ErrorLog_MT(1,
                                                    SMSStat,
						    "ISGetRemoteDocInFile_MT/ReadFile",
						    mess, false, null);
	                    try {
                                fwriteStream.close();
                            }
                            catch ( IOException ISExcep ) {
                            }
		            message = "ISGetRemoteDocInFile_MT : " + mess;
		            throw new JPISException(SMSStat,message);
                        }
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                        "After ReadFile:\r\n" +
                                        "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                        "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                        "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                        "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                        "</DocIndex>");
                        }
                    }
                    catch (OutOfMemoryError ISExcep ) {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "OutOfMemoryError in " + 
                                            "ReadFile:\r\n" +
                                            "\t<VolumeId>" + 
                                            SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + 
                                            RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + 
                                            RemoteSiteId + 
                                            "</SiteId> <DocIndex>" + 
                                            SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			CPISGeneral.ErrorLog_MT(3,
						-6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while reading doc from RemoteSite",
                                                false, null, ISExcep);
                        try {
                            if (fwriteStream != null)
                                fwriteStream.close();
		        }
                        catch (IOException ISExcepTmp) {}

                        message = "ISGetRemoteDocInFile_MT : " +
                                  "Not enough memory available while reading doc from RemoteSite";
			throw new JPISException(-6018,message);
                    }
                    try {
                        fwriteStream.write ( outData, 0, Array.getLength(outData) );
                        fwriteStream.flush ( );
	                DocOffset += 634880;
                        ReadSize -= 634880;
                    } 
                    catch ( IOException ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        String errorDesc = "Exception occured while writing to the file : " + FileName.trim() +
                                           " " + ISExcep.getMessage();
		        CPISGeneral.ErrorLog_MT(4,
                                                -6012, "ISGetRemoteDocInFile_MT",
                                                errorDesc, false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch ( IOException ISExcepTmp ) {
                        }
		        message = "ISGetRemoteDocInFile_MT : " + errorDesc;
		        throw new JPISException(-6012,message);

                    } 
                    catch (OutOfMemoryError ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        CPISGeneral.ErrorLog_MT(3,
                                                -6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while preparing doc on local disk",
                                                false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch ( IOException ISExcepTmp ) {
                        }
                        message = "ISGetRemoteDocInFile_MT : " +
                                  "Not enough memory available while preparing doc on local disk";
                        throw new JPISException(-6018,message);
                    }
                }
                time5 = System.currentTimeMillis();
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "Before ReadFile last chunck:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" + SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
	        if ( ReadSize > 0 && ReadSize < 634880) {
		    outData = new byte[ReadSize];
		    SMSFile.m_nOffset = DocOffset;
		    SMSFile.m_nSize = ReadSize;
                    try {
                        SMSStat = hRemoteSMS.ReadFile( SMSFile, outData );
                        if ( SMSStat != 0 ) {
                            if ( CImageServer.DebugLog.isDebugEnabled() ) {
                                CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = "+
                                                "ReadFile failed lastchunck:\r\n" +
                                                "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                                "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                                "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                                "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                                "</DocIndex> <SMSStat>" + SMSStat + 
                                                "</SMSStat>");
                            }
                            mess = new String(hRemoteSMS.m_errStr);
                            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
		            CPISGeneral.ErrorLog_MT(1,
                                                    SMSStat, "ISGetRemoteDocInFile_MT/ReadFile",
                                                    mess, false, null);
                            fwriteStream.close();
		            message = "ISGetRemoteDocInFile_MT :" + mess;
		            throw new JPISException(SMSStat, message);
                        }
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "After ReadFile lastchunck:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                    }
                    catch (OutOfMemoryError ISExcep ) {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "OutOfMemoryError in " + 
                                            "ReadFile lastchunck:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			CPISGeneral.ErrorLog_MT(3,
						-6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while reading last chunk from SMS", 
						false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch (IOException exp) {
                        }
		        message = "ISGetRemoteDocInFile_MT : Not enough memory available while reading last chunk from SMS";
	                throw new JPISException(-6018,message);
                    }
                    catch (IOException e) {
                        if ( CImageServer.DebugLog.isDebugEnabled() ) {
                            CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                            "IOException in ReadFile lastchunck:\r\n" +
                                            "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                            "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                            "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                            "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                            "</DocIndex>");
                        }
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        CPISGeneral.ErrorLog_MT(4, -6012,
                                                 "ISGetRemoteDocInFile_MT",
                                                 "Exception occured while closing the file " + FileName + " " + e.getMessage(),
                                                 false, null, e);
                        try {
                            fwriteStream.close();
                        }
                        catch (IOException expt) {
                        }
                        message = "ISGetRemoteDocInFile_MT : Exception occured while closing the file " + FileName + " " + e.getMessage();
                        throw new JPISException(-6012, message);
                    }
                    try {
                        fwriteStream.write(outData, 0, Array.getLength(outData));
                        fwriteStream.flush();
                    } 
                    catch ( IOException ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        String errorDesc = "Exception occured while writing to the file : " + FileName.trim() +
                                           " " + ISExcep.getMessage();
		        CPISGeneral.ErrorLog_MT(4,
                                                -6012, "ISGetRemoteDocInFile_MT",
                                                errorDesc, false, null, ISExcep);
                        try {
                            fwriteStream.close();
                        }
                        catch ( IOException ISExcepTmp ) {
                        }
		        message = "ISGetRemoteDocInFile_MT : " + errorDesc;
		        throw new JPISException(-6012,message);

                    }
                    catch (OutOfMemoryError ISExcep) {
                        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                        CPISGeneral.ErrorLog_MT(3,
                                                -6018, "ISGetRemoteDocInFile_MT",
                                                "Not enough memory available while preparing doc on local disk",
                                                false, null, ISExcep);
                        try {
                            fwriteStream.close();
		        }
                        catch (IOException e) {
	                }
			message = "ISGetRemoteDocInFile_MT : Not enough memory available while preparing doc on local disk";
                        throw new JPISException(-6018,message);
                    }
	        }
                time6 = System.currentTimeMillis();
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "Before ISDisconnectFromRemoteSMS_MT:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
                try {
                    fwriteStream.close();
                }
                catch (IOException ISException) {
                }
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                endtime = System.currentTimeMillis();
	        if (CImageServer.ISPACKTIMELOG) {
	           String TimeMessage = "Time taken for DocOffset: "+DocOffset+" and VolBlockId: "+RemoteVolBlockId+" in ISGetRemoteDocInFile_MT"+
                                     "\t\t"+(time2-time1)+"\t"+(time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+(time6-time5)+"\t"+(endtime-time6)
                                     + "\tTotal Time :: " + (endtime-time1);
                   CPISGeneral.ErrorLog_MT(0,0,"ISGetRemoteDocInFile_MT",TimeMessage, false, null);
                }
                if ( CImageServer.DebugLog.isDebugEnabled() ) {
                    CImageServer.DebugLog.debug("ISGetRemoteDocInFile_MT = " +
                                    "Before returning from ISGetRemoteDocInFile_MT:\r\n" +
                                    "\t<VolumeId>" + SrcIndex.m_sVolumeId +
                                    "</VolumeId> <VolBlockId>" + RemoteVolBlockId +
                                    "</VolBlockId> <SiteId>" + RemoteSiteId + 
                                    "</SiteId> <DocIndex>" +  SrcIndex.m_nDocIndex + 
                                    "</DocIndex>");
                }
                return;
        }
        catch (Exception e) {
            //If any error occurs down here in IS then disconnect to SMS also
            JtsCode = -1000;
            CPISGeneral.ErrorLog_MT( -1000, JtsCode,
                                      "ISGetRemoteDocInFile_MT/Exception", e.getMessage(),
                                      false, null, e);
            message = "ISGetRemoteDocInFile_MT/Exception : " + e.getMessage();
            if(hRemoteSMS != null)
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);    
            throw new JPISException( JtsCode, message );
        }
        catch(Error er) {
            //If any error occurs down here in IS then disconnect to SMS also
            JtsCode = -1000;
            CPISGeneral.ErrorLog_MT( -1000, JtsCode,
                                      "ISGetRemoteDocInFile_MT/Error", er.getMessage(),
                                      false, null, er);
            message = "ISGetRemoteDocInFile_MT/Error : " + er.getMessage();
            if(hRemoteSMS != null)
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            throw new JPISException(JtsCode,message);
        }
    }

}
