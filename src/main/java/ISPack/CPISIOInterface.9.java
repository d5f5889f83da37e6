package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;

public class CPISIOInterface extends Object implements JPISErrors,
        JPISConstants, SMSfOpenMode {
    public static long time1, time2, time3, time4, time5, time6, time7, time8, endtime;

    public static void ISAddDoc_MT(short VolumeId, short HomeSite,
            int VolBlockId, String VolBlockPath, JPISRecoverDoc DocInfo,
            JPDBRecoverDocData DocDBInfo, String FileName, int DocOffset,
            String HomeAdd, short HomePort, String Version)
            throws JPISException {
        time1 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After entering ISAddDoc_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        byte inData[];
        inData = new byte[634880]; // Chunk size for file data
        int lWriteOffset; // Current written off set in SMS File
        int lReadSize; // Read size
        int lStat; // API status variable
        int lDocSize; // Doc to be added size in bytes
        int lExpandSize; // Expaned size
        int lRecoverSize; // Recover info size
        CSMSRqstr hRemoteSMS = null; // Handle for connection to remote SMS
        byte recData[]; // Recovery info data
        File hFile; // Handle for file to be read
        CSMSFileStruct SMSFile; // For holding the size and offset of SMS file
        String message = null;
        // Image File Name
        JPDBString ImgFileName = new JPDBString();
        try {
        if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, HomeSite,
                (short) 0, (short) 0, Version, ImgFileName)) {
            CPISGeneral.ErrorLog_MT(3, -6001,
                    "ISAddDoc_MT/BuildImageFileName",
                    "Conversion failed while building Image File Name", false,
                    null);
            message = "ISAddDoc_MT/BuildImageFileName : Conversion failed while building Image File Name ";
            throw new JPISException(-6001, message);
        }
        // SMS Label
        JPDBString SMSLabel = new JPDBString();
        // SMS Path
        JPDBString SMSFilePath = new JPDBString();
        //
        // Process the SMS label and path
        //
        int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel,
                SMSFilePath);
        time2 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ProcessSMSPath:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        if (Stat != 0) {
            CPISGeneral.ErrorLog_MT(3, -6001,
                    "ISAddDoc_MT/ProcessSMSPath",
                    "Invalid SMS label length", false, null);
            message = "ISAddDoc_MT/ProcessSMSPath : Invalid SMS label length";
            throw new JPISException(-6001, message);
        }
        //
        // Build the SMS file path to be written
        //
        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        lWriteOffset = DocOffset;
        lDocSize = DocInfo.m_nDocSize;
        lRecoverSize = 965;
        lReadSize = lDocSize + lRecoverSize;
        lExpandSize = lWriteOffset + lDocSize + lRecoverSize;
        //
        // Build the recover data
        //
        try {
            recData = CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo,
                    DocDBInfo);
            //
            // Validate the recovery data
            //
            if (Array.getLength(recData) != lRecoverSize) {
                CPISGeneral
                        .ErrorLog_MT(
                                3,
                                -6001,
                                "ISAddDoc_MT/ConvertRecoveryInfoToByteArray",
                                "Recovery info data not build properly",
                                false, null);
                message = "ISAddDoc_MT/ConvertRecoveryInfoToByteArray :"
                        + " Recovery info data not build properly";
                throw new JPISException(-6001, message);
            }
        } catch (IOException ISExcep) {
            CPISGeneral.ErrorLog_MT(3,
                    -6012,
                    "ISAddDoc_MT/ConvertRecoveryInfoToByteArray",
                    "Exception occured while building recovery info " + ISExcep.getMessage(),
                    false, null, ISExcep);
            message = "ISAddDoc_MT/ConvertRecoveryInfoToByteArray : Exception occured while building recovery info "+ISExcep.getMessage();
            throw new JPISException(-6012, message);
        }
        catch(NullPointerException e){
            CPISGeneral.ErrorLog_MT(3,-6020,"ISAddDoc_MT/ConvertRecoveryInfoToByteArray","Null values while parsing recovery info",false,null,e);
            message = "ISAddDoc_MT/ConvertRecoveryInfoToByteArray : Null values while parsing recovery info";
            throw new JPISException (-6020,message);
        }
        time3 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ConvertRecoveryInfoToByteArray:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        //
        // Connect to remote SMS
        //
        hRemoteSMS = new CSMSRqstr();
        ISConnectToRemoteSMS_MT(hRemoteSMS, HomeAdd, HomePort, false, null);
        time4 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ISConnectToRemoteSMS_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        //
        // Open file to be added
        //
        hFile = new File(FileName);
        FileInputStream freadStream;
        try {
            freadStream = new FileInputStream(hFile);
        } catch (FileNotFoundException ISExcep) {
            // Disconnect from remote SMS
            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            CPISGeneral.ErrorLog_MT(4,
                    -7000, "ISAddDoc_MT", "File not found"
                            + FileName + " "
                            + ISExcep.getMessage(), false, null, ISExcep);
            message = "ISAddDoc_MT : File " + FileName + " not found";
            throw new JPISException(-7000, message);
        }
        if (lDocSize != hFile.length()) {
            CPISGeneral
                    .ErrorLog_MT(
                            4,
                            -7000,
                            "ISAddDoc_MT",
                            "Size of File to be added has been changed during operation"
                                    + FileName, false, null);
            try {
                if (freadStream != null) {
                    freadStream.close();
                }
            } catch (IOException e) {
            }
            // Disconnect from remote SMS
            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            message = "ISAddDoc_MT : Size of File to be added has been changed during operation "+FileName;
            throw new JPISException(-7000, message);
        }
        //
        // Set SMS Attributes
        //
        SMSFile = new CSMSFileStruct();
        SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                196610);
        //
        // Increment the write offset for writing the header info in
        // the chunk size from where the current doc is added
        //
        lWriteOffset = lWriteOffset + lRecoverSize;
        time5 = System.currentTimeMillis();
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After setting SMSFileAttributes:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        //
        // First read from the file in chunks and write to the SMS
        //
        while (lDocSize >= 634880) {
            try {
                //
                // Read data from file
                //
                lStat = CPISIOInterface.readDataFromFile(freadStream, inData);
                if (lStat != 634880) {
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(4,
                            -7000, "ISAddDoc_MT",
                            "Unable to read data from the File" + FileName, false,
                            null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT : Unable to read data from the File"+FileName;
                    throw new JPISException(-7000, message);
                }
                //
                // Update SMS file attributes
                //
                SMSFile.m_nOffset = lWriteOffset;
                SMSFile.m_nSize = 634880;
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Before WriteFile:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>" + FileName + "</FileName>");
                //
                // Now Write to remote SMS
                //
                int SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                if (SMSStat != 0) {
                    if (CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog
                                .debug("ISAddDoc_MT = WriteFile failed:\r\n\t<VolumeId>"
                                        + VolumeId
                                        + "</VolumeId> <VolBlockId>"
                                        + VolBlockId
                                        + "</VolBlockId> <HomeSite>"
                                        + HomeSite
                                        + "</HomeSite> <FileName>"
                                        + FileName
                                        + "</FileName> <SMSStat>"
                                        + SMSStat + "</SMSStat>");
                    String mess = new String (hRemoteSMS.m_errStr);
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(1,SMSStat,"ISAddDoc_MT/WriteFile",mess,false,null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT/WriteFile : "+mess;
                    throw new JPISException(SMSStat,message);
                }
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = After WriteFile:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>" + FileName + "</FileName>");
                lWriteOffset += 634880;
                lDocSize -= 634880;
            } catch (IOException ISExcep) {
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Exception in WriteFile:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName
                                    + "</FileName>");
                // Disconnect from remote SMS
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                CPISGeneral.ErrorLog_MT(4,-6012,"ISAddDoc_MT","Exception occured while reading from the file" +FileName + " " + ISExcep.getMessage(),false,null,ISExcep);
                try {
                    if (freadStream != null) {
                        freadStream.close();
                    }
                } catch (IOException e) {
                }
                message = "ISAddDoc_MT : Exception occured while reading from the file" +FileName + " " + ISExcep.getMessage();
                throw new JPISException(-6012,message);
            }
        }
        time6 = System.currentTimeMillis();
        if (lDocSize > 0 && lDocSize < 634880) {
            inData = new byte[lDocSize];
            try {
                //
                // Read data from file
                //
                lStat = CPISIOInterface.readDataFromFile(freadStream, inData);
                if (lStat != lDocSize) {
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(4,
                            -7000, "ISAddDoc_MT",
                            "Unable to read data from the File"+ FileName, false, null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT : Unable to read data from the File "+ FileName;
                    throw new JPISException(-7000,message);
                }
                //
                // Update SMS file attributes
                //
                SMSFile.m_nOffset = lWriteOffset;
                SMSFile.m_nSize = lDocSize;
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Before WriteFile last chunck:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName + "</FileName>");
                //
                // Now Write to remote SMS
                //
                int SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                if (SMSStat != 0) {
                    if (CImageServer.DebugLog.isDebugEnabled())
                        CImageServer.DebugLog
                                .debug("ISAddDoc_MT = WriteFile last chunck failed:\r\n\t<VolumeId>"
                                        + VolumeId
                                        + "</VolumeId> <VolBlockId>"
                                        + VolBlockId
                                        + "</VolBlockId> <HomeSite>"
                                        + HomeSite
                                        + "</HomeSite> <FileName>"+ FileName + "</FileName> <SMSStat>"+ SMSStat + "</SMSStat>");
                    String mess = new String (hRemoteSMS.m_errStr);
                    // Disconnect from remote SMS
                    ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                    CPISGeneral.ErrorLog_MT(1,SMSStat,"ISAddDoc_MT/WriteFile",mess,false,null);
                    // Close the file
                    freadStream.close();
                    message = "ISAddDoc_MT/WriteFile : "+mess;
                    throw new JPISException(SMSStat,message);
                }
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = After WriteFile last chunck:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName + "</FileName>");
            } catch (IOException ISExcep) {
                if (CImageServer.DebugLog.isDebugEnabled())
                    CImageServer.DebugLog
                            .debug("ISAddDoc_MT = Exception in WriteFile last chunck:\r\n\t<VolumeId>"
                                    + VolumeId
                                    + "</VolumeId> <VolBlockId>"
                                    + VolBlockId
                                    + "</VolBlockId> <HomeSite>"
                                    + HomeSite
                                    + "</HomeSite> <FileName>"
                                    + FileName
                                    + "</FileName>");
                // Disconnect from remote SMS
                ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
                CPISGeneral.ErrorLog_MT(4,
                        -6012, "ISAddDoc_MT",
                        "Exception occured while reading from the file"
                                + FileName + " " + ISExcep.getMessage(), false,
                        null, ISExcep);
                try {
                    if (freadStream != null) {
                        freadStream.close();
                    }
                } catch (IOException e) {
                }
                message = "ISAddDoc_MT : Exception occured while reading from the file " + FileName + " " + ISExcep.getMessage();
                throw new JPISException(-6012,message);
            }
        }
        //
        // Now we will add the recovery info
        //
        time7 = System.currentTimeMillis();
        SMSFile.m_nOffset = DocOffset;
        SMSFile.m_nSize = lRecoverSize;
        int SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
        time8 = System.currentTimeMillis();
        if (SMSStat != 0) {
            if (CImageServer.DebugLog.isDebugEnabled())
                CImageServer.DebugLog
                        .debug("ISAddDoc_MT = WriteFile header failed:\r\n\t<VolumeId>"
                                + VolumeId
                                + "</VolumeId> <VolBlockId>"
                                + VolBlockId
                                + "</VolBlockId> <HomeSite>"
                                + HomeSite
                                + "</HomeSite> <FileName>" + FileName + "</FileName> <SMSStat>" + SMSStat + "</SMSStat>");
            String mess = new String (hRemoteSMS.m_errStr);
            // Disconnect from remote SMS
            ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
            CPISGeneral.ErrorLog_MT(1,SMSStat,"ISAddDoc_MT/WriteFile",mess,false,null);
            // Close the file
            try {
                if (freadStream != null) {
                    freadStream.close();
                }
            } catch (IOException e) {
            }
            message = "ISAddDoc_MT/WriteFile : "+mess;
            throw new JPISException(SMSStat,message);
        }
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After WriteFile header:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        // Disconnect from remote SMS
        ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT = After ISDisconnectFromRemoteSMS_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        // Close the file
        try {
            freadStream.close();
        } catch (IOException ISExcep) {
            CPISGeneral.ErrorLog_MT(4,
                    -6012, "ISAddDoc_MT",
                    "Exception while closing the file " + FileName + " " + ISExcep.getMessage(), false, null, ISExcep);
            message = "ISAddDoc_MT : Exception while closing the file " + FileName + " " + ISExcep.getMessage();
            throw new JPISException(-6012,message);
        }
        endtime = System.currentTimeMillis();
        if (CImageServer.ISPACKTIMELOG) {
            String TimeMessage = new String(
                    "Time taken by file: "
                            + FileName
                            + " in ISAddDoc_MT"
                            + "\t\t"
                            + (time2 - time1)
                            + "\t"
                            + (time3 - time2)
                            + "\t"
                            + (time4 - time3)
                            + "\t"
                            + (time5 - time4)
                            + "\t"
                            + (time6 - time5)
                            + "\t"
                            + (time7 - time6)
                            + "\t"
                            + (time8 - time7)
                            + "\t"
                            + (endtime - time8)
                            + "\tTotal Time :: "
                            + (endtime - time1));
            CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT", TimeMessage, false,
                    null);
        }
        if (CImageServer.DebugLog.isDebugEnabled())
            CImageServer.DebugLog
                    .debug("ISAddDoc_MT =Before returning from ISAddDoc_MT:\r\n\t<VolumeId>"
                            + VolumeId
                            + "</VolumeId> <VolBlockId>"
                            + VolBlockId
                            + "</VolBlockId> <HomeSite>"
                            + HomeSite
                            + "</HomeSite> <FileName>" + FileName + "</FileName>");
        return;
    }
    catch(Exception e)
    {
        int JtsCode;
        JtsCode=-1000;
        CPISGeneral.ErrorLog_MT (-1000,JtsCode,"ISAddDoc_MT/Exception",e.getMessage(),false,null,e);

        message = "ISAddDoc_MT/Exception : " + e.getMessage();
        // Disconnect from remote SMS
        if( hRemoteSMS != null)
        {
            ISDisconnectFromRemoteSMS_MT (hRemoteSMS,false,null);
        }
        throw new JPISException(JtsCode,message);
    }
    catch(Error er)
    {
        int JtsCode=-1000;
        CPISGeneral.ErrorLog_MT (-1000,JtsCode,"ISAddDoc_MT/Error",er.getMessage(),false,null,er);
        message = "ISAddDoc_MT/Error : "+er.getMessage();
        if( hRemoteSMS != null)
        {
            ISDisconnectFromRemoteSMS_MT (hRemoteSMS,false,null);
        }
        throw new JPISException(JtsCode,message);
    }
    }


}
