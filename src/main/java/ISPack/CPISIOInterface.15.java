package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode {
    public static long time1;
    public static long time2;
    public static long time3;
    public static long time4;
    public static long time5;
    public static long endtime;

    protected static void ISGetPage_MT(JPISIsIndex IsIndex, short SiteId,
                                       String SiteAddress, short PortId,
                                       int VolBlockId, String VolBlockPath,
                                       int DocSize,
                                       int DocOffset,
                                       int StartPageNo,
                                       int EndPageNo,
                                       ByteArrayOutputStream Buf,
                                       short OldVolumeId, short DiskId,
                                       String Version) throws JPISException {
        time1 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled()) {
            CImageServer.DebugLog.debug(
                    "ISGetPage_MT = After entering ISGetPage_MT:\r\n\t<VolumeId>" +
                    IsIndex.m_sVolumeId +
                    "</VolumeId> <VolBlockId>" +
                    VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                    "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                    "</DocIndex> <StartPageNo>" + StartPageNo +
                    "</StartPageNo> <EndPageNo>" + EndPageNo +
                    "</EndPageNo>");
        }
        String message = null;
        JPDBString ImgFileName = new JPDBString();
        CSMSRqstr handleToSMS = null;
        try {
            if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId,
                                                SiteId, OldVolumeId, DiskId,
                                                Version, ImgFileName)) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPage_MT/BuildImageFileName",
                                        "Conversion failed while building Image File Name",
                                        false,
                                        null);
                message =
                        "ISGetPage_MT/BuildImageFileName : Conversion failed while building Image File Name";
                throw new JPISException( -6001, message);
            }

            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();

            int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel,
                                                  SMSFilePath);
            if (Stat != 0) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetPage_MT/ProcessSMSPath",
                                        "Invalid SMS label length",
                                        false,
                                        null);
                message =
                        "ISGetPage_MT/ProcessSMSPath : Invalid SMS label length";
                throw new JPISException( -6001, message);
            }

            time2 = System.currentTimeMillis();
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

            CSMSFileStruct SMSFile = new CSMSFileStruct();

            SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                      196610);
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = DocSize;

            handleToSMS = new CSMSRqstr();
            time3 = System.currentTimeMillis();
            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = Before ISConnectToRemoteSMS_MT:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
            ISConnectToRemoteSMS_MT(handleToSMS, SiteAddress, PortId, false,
                                    null);

            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = After ISConnectToRemoteSMS_MT and before FetchPageRange:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
            time4 = System.currentTimeMillis();

            try {
                int SMSStat = handleToSMS.FetchPageRange(SMSFile,
                        (short) StartPageNo, (short) EndPageNo, Buf);
                if (SMSStat != 0) {
                    if (CImageServer.DebugLog.isDebugEnabled()) {
                        CImageServer.DebugLog.debug(
                                "ISGetPage_MT = FetchPageRange failed:\r\n\t<VolumeId>" +
                                IsIndex.m_sVolumeId +
                                "</VolumeId> <VolBlockId>" +
                                VolBlockId + "</VolBlockId> <SiteId>" +
                                SiteId +
                                "</SiteId> <DocIndex>" +
                                IsIndex.m_nDocIndex +
                                "</DocIndex> <StartPageNo>" +
                                StartPageNo +
                                "</StartPageNo> <EndPageNo>" +
                                EndPageNo +
                                "</EndPageNo> <SMSStat>" + SMSStat +
                                "</SMSStat>");
                    }

                    CPISGeneral.ErrorLog_MT(1, SMSStat,
                                            "ISGetPage_MT/FetchPageRange",
                                            handleToSMS.m_errStr,
                                            false, null);
                    message =
                            "ISGetPage_MT/FetchPageRange : " +
                            handleToSMS.m_errStr;
                    ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
                    throw new JPISException(SMSStat, message);
                }
            }
            catch (OutOfMemoryError ISExcep) {
                if (CImageServer.DebugLog.isDebugEnabled()) {
                    CImageServer.DebugLog.debug(
                            "ISGetPage_MT = Exception in FetchPageRange:\r\n\t<VolumeId>" +
                            IsIndex.m_sVolumeId +
                            "</VolumeId> <VolBlockId>" +
                            VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                            "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                            "</DocIndex> <StartPageNo>" + StartPageNo +
                            "</StartPageNo> <EndPageNo>" + EndPageNo +
                            "</EndPageNo>");
                }
                CPISGeneral.ErrorLog_MT(3, -6018,
                                        "ISGetPage_MT",
                                        "Not enough memory available while fetching pages from SMS",
                                        false,
                                        null, ISExcep);
                ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
                message =
                        "ISGetPage_MT : Not enough memory available while fetching pages from SMS";
                throw new JPISException( -6018, message);
            }
            time5 = System.currentTimeMillis();
            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = After FetchPageRange:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
            ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
            endtime = System.currentTimeMillis();
            if (CImageServer.ISPACKTIMELOG) {
                String TimeMessage = "Time taken for DocOffset: " + DocOffset +
                        " and VolBlockId: " + VolBlockId + " in ISGetPage_MT" +
                        "\t\t" +
                        (time2 - time1) + "\t" + (time3 - time2) + "\t" +
                        (time4 - time3) + "\t" +
                        (time5 - time4) + "\t" +
                        (endtime - time5) + "\tTotal Time :: " +
                        (endtime - time1);
                CPISGeneral.ErrorLog_MT(0, 0, "ISGetPage_MT", TimeMessage,
                                        false, null);

            }
            if (CImageServer.DebugLog.isDebugEnabled()) {
                CImageServer.DebugLog.debug(
                        "ISGetPage_MT = Before returning from ISGetPage_MT:\r\n\t<VolumeId>" +
                        IsIndex.m_sVolumeId +
                        "</VolumeId> <VolBlockId>" +
                        VolBlockId + "</VolBlockId> <SiteId>" + SiteId +
                        "</SiteId> <DocIndex>" + IsIndex.m_nDocIndex +
                        "</DocIndex> <StartPageNo>" + StartPageNo +
                        "</StartPageNo> <EndPageNo>" + EndPageNo +
                        "</EndPageNo>");
            }
        }
        catch (Exception e) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPage_MT/Exception",
                                    e.getMessage(),
                                    false, null, e);
            message = "ISGetPage_MT/Exception : " + e.getMessage();
            if (handleToSMS != null) {
                ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
            }
            throw new JPISException(JtsCode, message);

        }
        catch (Error er) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode, "ISGetPage_MT/Error",
                                    er.getMessage(),
                                    false, null, er);
            message = "ISGetPage_MT/Error : " + er.getMessage();
            if (handleToSMS != null) {
                ISDisconnectFromRemoteSMS_MT(handleToSMS, false, null);
            }
            throw new JPISException(JtsCode, message);
        }

    }

    protected static void ISGetDocInFile_MT(JPISIsIndex IsIndex,
                                            short ClientSite,
                                            int VolBlockId,
                                            String VolBlockPath,
                                            int ReadSize,
                                            int DocOffset,
                                            String FileName,
                                            short OldVolumeId, short DiskId,
                                            String Version,
                                            CSMSRqstr hRemoteSMSSrc,
                                            boolean RepLogFlag,
                                            RandomAccessFile repLogFile) throws
            JPISException {
        time1 = System.currentTimeMillis();
        String message = null;
        JPDBString ImgFileName = new JPDBString();

        try {
            if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId,
                                                ClientSite, OldVolumeId, DiskId,
                                                Version, ImgFileName)) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                        "Conversion failed while building Image File name",
                                        RepLogFlag, repLogFile);
                message = "Conversion failed while building Image File name";
                throw new JPISException( -6001, message);
            }

            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();

            int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel,
                                                  SMSFilePath);
            if (Stat != 0) {
                CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                        "Invalid SMS label length", RepLogFlag,
                                        repLogFile);
                message = "Invalid SMS label length";
                throw new JPISException( -6001, message);
            }

            //Prepare SMS path for the document
            time2 = System.currentTimeMillis();
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);

            CSMSFileStruct SMSFile = new CSMSFileStruct();

            SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                      196610);

            //prepare container on local disk to write the contents
            FileOutputStream fwriteStream;
            try {
                fwriteStream = new FileOutputStream(new File(FileName));
            }
            catch (IOException e) {
                CPISGeneral.ErrorLog_MT(4, -6012, "ISGetDocInFile_MT",
                                        "Exception occured while creating the file : " +
                                        FileName.trim() + ". " + e.getMessage(),
                                        RepLogFlag, repLogFile, e);
                message =
                        "Exception occured while creating the file : " +
                        FileName.trim() + ". " + e.getMessage();
                throw new JPISException( -6012, message);
            }

            time3 = System.currentTimeMillis();
            // copy the document in chunks of 634880 bytes
            while (ReadSize >= 634880) {
                byte[] outData = new byte[634880];

                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = 634880;

                //Fetch the contents from SMS(RemoteSMSSrc)
                int SMSStat;
                try {
                    SMSStat = hRemoteSMSSrc.ReadFile(SMSFile, outData);
                    if (SMSStat != 0) {
                        CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                                "ReadFile" +
                                                hRemoteSMSSrc.m_errStr,
                                                RepLogFlag, repLogFile);
                        message = hRemoteSMSSrc.m_errStr;
                        fwriteStream.close();
                        throw new JPISException( -6001, message);
                    }
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Not enough memory available while reading doc from SMS",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while reading doc from SMS";
                    throw new JPISException( -6001, message);
                }
                catch (IOException excep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Exception while closing the file. " +
                                            excep.getMessage(), RepLogFlag,
                                            repLogFile, excep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Exception while closing the file. " +
                            excep.getMessage();
                    throw new JPISException( -6001, message);
                }

                //write the chunk to disk
                try {
                    fwriteStream.write(outData, 0, Array.getLength(outData));
                    fwriteStream.flush();
                    DocOffset += 634880;
                    ReadSize -= 634880;
                }
                catch (IOException ISExcep) {
                    CPISGeneral.ErrorLog_MT(4, -6012, "ISGetDocInFile_MT",
                                            "Exception occured while writing to the file : " +
                                            FileName.trim() + ". " +
                                            ISExcep.getMessage(), RepLogFlag,
                                            repLogFile, ISExcep);
                    try {
                        fwriteStream.close();
                    }
                    catch (IOException e) {}
                    message =
                            "Exception occured while writing to the file : " +
                            FileName.trim() + ". " + ISExcep.getMessage();
                    throw new JPISException( -6012, message);
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6018, "ISGetDocInFile_MT",
                                            "Not enough memory available while preparing doc on local disk",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        fwriteStream.close();
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while preparing doc on local disk. ";
                    throw new JPISException( -6018, message);
                }
            }
            time4 = System.currentTimeMillis();
            //write the remaining piece
            if (ReadSize > 0 && ReadSize < 634880) {
                byte[] outData = new byte[ReadSize];

                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = ReadSize;

                int SMSStat;
                //Fetch the contents from SMS(RemoteSMSSrc)
                try {
                    SMSStat = hRemoteSMSSrc.ReadFile(SMSFile, outData);
                    if (SMSStat != 0) {
                        CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                                "ReadFile" +
                                                hRemoteSMSSrc.m_errStr,
                                                RepLogFlag, repLogFile);
                        message = hRemoteSMSSrc.m_errStr;
                        fwriteStream.close();
                        throw new JPISException( -6001, message);
                    }
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Not enough memory available while reading last chunk from SMS",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while reading last chunk from SMS";
                    throw new JPISException( -6001, message);
                }
                catch (IOException excep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Exception occured while closing the file. " +
                                            excep.getMessage(), RepLogFlag,
                                            repLogFile, excep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Exception occured while closing the file. " +
                            excep.getMessage();
                    throw new JPISException( -6001, message);
                }

                //SMS write to disk
                try {
                    fwriteStream.write(outData, 0, Array.getLength(outData));
                    fwriteStream.flush();
                    fwriteStream.close();
                }
                catch (IOException ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Exception while writing to the file. " +
                                            ISExcep.getMessage(), RepLogFlag,
                                            repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Exception while writing to the file. " +
                            ISExcep.getMessage();
                    throw new JPISException( -6001, message);
                }
                catch (OutOfMemoryError ISExcep) {
                    CPISGeneral.ErrorLog_MT(3, -6001, "ISGetDocInFile_MT",
                                            "Not enough memory available while preparing doc on local disk",
                                            RepLogFlag, repLogFile, ISExcep);
                    try {
                        if (fwriteStream != null) {
                            fwriteStream.close();
                        }
                    }
                    catch (IOException e) {}
                    message =
                            "Not enough memory available while preparing doc on local disk";
                    throw new JPISException( -6001, message);
                }
            }
            else {
                //nothing left to read: release the file
                try {
                    fwriteStream.close();
                }
                catch (IOException e) {}
            }
            endtime = System.currentTimeMillis();
            if (CImageServer.ISPACKTIMELOG) {
                String TimeMessage = "Time taken for DocOffset: " + DocOffset +
                        " and VolBlockId: " + VolBlockId +
                        " in ISGetDocInFile_MT" + "\t\t" +
                        (time2 - time1) + "\t" + (time3 - time2) + "\t" +
                        (time4 - time3) + "\t" +
                        (endtime - time4) + "\tTotal Time :: " +
                        (endtime - time1);
                CPISGeneral.ErrorLog_MT(0, 0, "ISGetDocInFile_MT", TimeMessage,
                                        false, null);

            }
        }

        catch (Exception e) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode,
                                    "ISGetDocInFile_MT/Exception",
                                    e.getMessage(),
                                    false, null, e);
            message = "ISGetDocInFile_MT/Exception : " + e.getMessage();
            throw new JPISException(JtsCode, message);

        }
        catch (Error er) {
            int JtsCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, JtsCode,
                                    "ISGetDocInFile_MT/Error", er.getMessage(),
                                    false, null, er);
            message = "ISGetDocInFile_MT/Error : " + er.getMessage();
            throw new JPISException(JtsCode, message);
        }
    }
}
