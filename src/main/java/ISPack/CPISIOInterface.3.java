package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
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

/* This class contains only static functions to do the I/O operations on the
 * storage systems.
 */

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode 
{

    protected static synchronized void ISAddDoc(short VolumeId, short HomeSite,
        int VolBlockId, String VolBlockPath, JPISRecoverDoc DocInfo,
        JPDBRecoverDocData DocDBInfo, String FileName, int DocOffset, 
        String HomeAdd, short HomePort, String Version)
        throws JPISException 
    {
        CSMSRqstr hRemoteSMS = null;
        JPDBString ImgFileName = new JPDBString();
        if (!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, HomeSite,(short)0, (short)0, Version, ImgFileName)) 
        {
            CPISGeneral.ErrorLog(3, -6001, "ISAddDoc/BuildImageFileName", "Conversion failed while building Image File Name");
            throw CImageServer.oExcep;
        }
            
        JPDBString SMSLabel = new JPDBString();
        JPDBString SMSFilePath = new JPDBString();
            
        int Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath);
        if (Stat != 0) 
        {
            CPISGeneral.ErrorLog(3, -6001, "ISAddDoc/ProcessSMSPath", "Invalid SMS label length");
            throw CImageServer.oExcep;
        }
        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
            
        short ClientSite = CImageServer.oClientSite.getClientSite();
            
        if (ClientSite < 0) {
            CPISGeneral.ErrorLog(3, -6013, "ISAddDoc", "Client not connected to SMS");
            throw CImageServer.oExcep;
        }
            
        int lWriteOffset = DocOffset; /* Offset where the next write should be done */        
        int lDocSize = DocInfo.m_nDocSize; /* size that remains to be added */        
        int lRecoverSize = 965; /* Static size of the recovery data */        
        int lReadSize = lDocSize + lRecoverSize;  //Size that will be read by this function                                                       
        int lExpandSize = lWriteOffset + lDocSize + lRecoverSize; //The max data written till the time this function runs.                        
        // building buffer for holding recovery data
        // it is written in front of the document data after the document is written
        byte recData[];

        try 
        {
            recData = CPISGeneral.ConvertRecoveryInfoToByteArray(DocInfo, DocDBInfo);
            if (Array.getLength(recData) != lRecoverSize) 
            {
                CPISGeneral.ErrorLog(3, -6001, "ISAddDoc/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly");
                throw CImageServer.oExcep;
            }
        } 
        catch (IOException ISExcep) 
        {
            CPISGeneral.ErrorLog(3, -6012, "ISAddDoc/ConvertRecoveryInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
            throw CImageServer.oExcep;
        } 
        catch (NullPointerException e) 
        {
            CPISGeneral.ErrorLog(3, -6020, "ISAddDoc/ConvertRecoveryInfoToByteArray", "Null values while parsing recovery info");
            throw CImageServer.oExcep;
        }         
            
        // Now we have to open the file and start reading from it.        
        // first create file object        
        File hFile = new File(FileName);        
        // Open the file in READ MODE
        FileInputStream freadStream;
        try 
        {
            freadStream = new FileInputStream(hFile);
        } 
        catch (FileNotFoundException ISExcep) 
        {
            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "File not found " + ISExcep.getMessage());
            throw CImageServer.oExcep;
        }        
        if (lDocSize != hFile.length()) 
        {
            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Size of File to be added has been changed during operation");
            try {
                    freadStream.close();
                } 
            catch (IOException ISExcep) 
            {}
            throw CImageServer.oExcep;
        }        
        
        CSMSFileStruct SMSFile = new CSMSFileStruct();

        // construct the SMSFile structure for writing file
        SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                  196610);
        int lStat;
        int SMSStat;
        if (ClientSite == HomeSite) 
        {
            //the client in the same site as homesite of file            
            // the file is written to the SMS in chunks
            
            lWriteOffset += lRecoverSize;
            while (lDocSize >= 634880) 
            {
                try 
                {
                    byte inData[] = new byte[634880];
                    lStat = readDataFromFile(freadStream,inData);
                    if (lStat != 634880) 
                    {
                        CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                        freadStream.close();
                        throw CImageServer.oExcep;
                    } 
                    else /* read successful */ 
                    {
                        SMSFile.m_nOffset = lWriteOffset;
                        SMSFile.m_nSize = 634880;
                        // write to the SMS
                        SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                        if (SMSStat != 0) 
                        {
                            CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", CImageServer.hSMS.m_errStr);
                            freadStream.close();
                            throw CImageServer.oExcep;
                        }                        
                        // update writeoffset and docsize
                        lWriteOffset += 634880;
                        lDocSize -= 634880;
                    }
                }                
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                    throw CImageServer.oExcep;
                }
            }
            if (lDocSize > 0 && lDocSize < 634880) 
            {
                // write remaining data
                byte inData[] = new byte[lDocSize];
                try 
                {
                    lStat = readDataFromFile(freadStream, inData);
                    if (lStat != lDocSize) 
                    {
                        CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                        freadStream.close();
                        throw CImageServer.oExcep;
                    } 
                    else 
                    {
                        SMSFile.m_nOffset = lWriteOffset;
                        SMSFile.m_nSize = lDocSize;
                        // write to the SMS
                        SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                        if (SMSStat != 0) 
                        {
                            CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", CImageServer.hSMS.m_errStr);
                            freadStream.close();
                            throw CImageServer.oExcep;
                        }
                    }
                } 
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                    throw CImageServer.oExcep;
                }
            }
            // write recovery buffer now to SMS to the begining location
            SMSFile.m_nOffset = DocOffset;
            SMSFile.m_nSize = lRecoverSize;
                
            //write to SMS            
            SMSStat = CImageServer.hSMS.WriteFile(SMSFile, recData);
            if (SMSStat != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", CImageServer.hSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        } 
        else  /* file is not in homesite for the client.So use the remotesms */
        {
                hRemoteSMS = new CSMSRqstr();
                ISConnectToRemoteSMS(hRemoteSMS, HomeAdd, HomePort);
                lWriteOffset += lRecoverSize;
                while (lDocSize >= 634880) 
                {
                    try 
                    {
                        byte inData[] = new byte[634880];
                        lStat = readDataFromFile(freadStream,inData);
                        if (lStat != 634880) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = lWriteOffset;
                            SMSFile.m_nSize = 634880;
                            //write to SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                String mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }                            
                            // update writeoffset and docsize
                            lWriteOffset += 634880;
                            lDocSize -= 634880;
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                } //End while 
                if (lDocSize > 0 && lDocSize < 634880) 
                {
                    // write remaining data
                    byte inData[] = new byte[lDocSize];//for remote sms buffer
                    try 
                    {
                        lStat = readDataFromFile(freadStream,inData);
                        if (lStat != lDocSize) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISAddDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = lWriteOffset;
                            SMSFile.m_nSize = lDocSize;
                            // write to the SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                String mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception occured while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                } //End if                
                // write recovery buffer now to SMS to the begining location.
                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = lRecoverSize;
                //write to SMS                
                SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
                if (SMSStat != 0) 
                {
                    String mess = new String(hRemoteSMS.m_errStr);
                    ISDisconnectFromRemoteSMS(hRemoteSMS);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISAddDoc/WriteFile", mess);
                    throw CImageServer.oExcep;
                }
                ISDisconnectFromRemoteSMS(hRemoteSMS);
        }

        try 
        {
            freadStream.close();
        } 
        catch (IOException ISExcep) 
        {
            CPISGeneral.ErrorLog(4, -6012, "ISAddDoc", "Exception while closing the file " + ISExcep.getMessage());
            throw CImageServer.oExcep;
        }    
    } /* ISAddDoc end */

    protected static void ISReplicateDoc(JPISIsIndex IsIndex,
                                         short ReplicaSite,
                                         int VolBlockId,
                                         String VolBlkPath,
                                         int DocOffset,
                                         int DocSize, 
                                         String SiteAdd,
                                         short PortId,
                                         JPISRecoverDoc oRecoverDoc,
                                         JPDBRecoverDocData oDocDBData,
                                         String Version, String cabinetName)
            throws JPISException 
    {
            CSMSRqstr hRemoteSMS = null;
            byte recData[] = null;
            String mess;        
            // get client site id        
            short ClientSite = CImageServer.oClientSite.getClientSite();
            if (ClientSite <= 0) 
            {
                CPISGeneral.ErrorLog(3, -6013, "ISReplicateDoc", "Client not connected to SMS");
                throw CImageServer.oExcep;
            }
            
            JPDBString ImgFileName = new JPDBString();
            if (!CPISGeneral.BuildImageFileName(IsIndex.m_sVolumeId, VolBlockId, ReplicaSite,(short)0,(short)0, Version, ImgFileName)) 
            {
                CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/BuildImageFileName", "Conversion failed while building Image File Name");
                throw CImageServer.oExcep;
            }
            JPDBString SMSLabel = new JPDBString();
            JPDBString SMSFilePath = new JPDBString();
            int Stat = CPISGeneral.ProcessSMSPath(VolBlkPath, SMSLabel, SMSFilePath);
            if (Stat != 0) 
            {
                CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/ProcessSMSPath", "Invalid SMS label length");
                throw CImageServer.oExcep;
            }
            SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);


            // first create file object
            File hf = new File("C:\\WorkFile_" + cabinetName + "_" + IsIndex.m_sVolumeId + "_" + IsIndex.m_nDocIndex + "_" + ReplicaSite);        
    
            // Open the file in READ MODE
            FileInputStream freadStream;
            try 
            {
                freadStream = new FileInputStream(hf);
            } 
            catch (FileNotFoundException ISExcep) 
            {
                CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "File not found " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }        
            int lReadSize = DocSize; //Size that will be read by this function
            int lRecoverSize = 965; /* Static size of the recovery data */        
            if (lReadSize != hf.length()) 
            {
                CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Size of File to be added has been changed during operation");
                try {
                        freadStream.close();
                    } 
                catch (IOException ISExcep) 
                {}
                throw CImageServer.oExcep;
            }        
            
            CSMSFileStruct SMSFile = new CSMSFileStruct();
            // construct the SMSFile structure for writing file
            SMSFile.SetFileAttributes(SMSFilePath.value, SMSLabel.value,
                                      196610);        
            int SMSStat;
            if (ClientSite != ReplicaSite) 
            { //replica site is not the client's site. So use the
                // remotesms                
                hRemoteSMS = new CSMSRqstr();
                ISConnectToRemoteSMS(hRemoteSMS, SiteAdd, PortId);                
                // building buffer for holding recovery data
                // it is written to SMS before the document data
                try {
                    recData = CPISGeneral.ConvertRecoveryInfoToByteArray(oRecoverDoc, oDocDBData);
                    if (Array.getLength(recData) != lRecoverSize) {
                        CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly");
                        try {
                                freadStream.close();
                            } 
                        catch (IOException ISExcep) 
                        {}
                        throw CImageServer.oExcep;
                    }
                } 
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(3, -6012, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
                    try {
                            freadStream.close();
                        } 
                        catch (IOException IOExcep) 
                    {}
                    throw CImageServer.oExcep;
                } 
                catch (NullPointerException e) 
                {
                    CPISGeneral.ErrorLog(3, -6020, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Null values while parsing recovery info");
                    try {
                            freadStream.close();
                        } 
                    catch (IOException ISExcep) 
                    {}
                    throw CImageServer.oExcep;
                }                
                // first writing the buffer to SMS
                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = lRecoverSize;                
                //write to SMS
                SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);
                if (SMSStat != 0) 
                {
                    mess = new String(hRemoteSMS.m_errStr);
                    ISDisconnectFromRemoteSMS(hRemoteSMS);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                    try {
                            freadStream.close();
                        } 
                        catch (IOException ISExcep) 
                        {}
                    throw CImageServer.oExcep;
                }
                DocOffset += lRecoverSize;                
                while (lReadSize >= 634880) 
                {
                    try 
                    {
                        byte inData[] = new byte[634880];
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != 634880) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = DocOffset;
                            SMSFile.m_nSize = 634880;
                            // write to the SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                            // update writeoffset and docsize
                            DocOffset += 634880;
                            lReadSize -= 634880;
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }
                if (lReadSize > 0 && lReadSize < 634880) 
                {
                    // write remaining data
                    byte inData[] = new byte[lReadSize];
                    try {
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != lReadSize) 
                        {
                            ISDisconnectFromRemoteSMS(hRemoteSMS);
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, DocOffset, lReadSize);                            
                            // write to the SMS
                            SMSStat = hRemoteSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                mess = new String(hRemoteSMS.m_errStr);
                                ISDisconnectFromRemoteSMS(hRemoteSMS);
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        ISDisconnectFromRemoteSMS(hRemoteSMS);
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }                
                // Now disconnect from the remote SMS
                ISDisconnectFromRemoteSMS(hRemoteSMS);
            }            
            else 
            {
                // building buffer for holding recovery data. it is written
                // to SMS before the document data                
                try 
                {
                    recData = CPISGeneral.ConvertRecoveryInfoToByteArray(oRecoverDoc, oDocDBData);
                    if (Array.getLength(recData) != lRecoverSize) 
                    {
                        CPISGeneral.ErrorLog(3, -6001, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Recovery info data not build properly");
                        try 
                        {
                            freadStream.close();
                        } 
                        catch (IOException ISExcep) 
                        {}
                        throw CImageServer.oExcep;
                    }
                } 
                catch (IOException ISExcep) 
                {
                    CPISGeneral.ErrorLog(3, -6012, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Exception occured while building recovery info " + ISExcep.getMessage());
                    try 
                    {
                        freadStream.close();
                    } 
                    catch (IOException IOExcep) 
                    {}
                    throw CImageServer.oExcep;
                } 
                catch (NullPointerException e) 
                {
                    CPISGeneral.ErrorLog(3, -6020, "ISReplicateDoc/ConvertRecoveryInfoToByteArray", "Null values while parsing recovery info");
                    try 
                    {
                        freadStream.close();
                    } 
                    catch (IOException ISExcep) 
                    {}
                    throw CImageServer.oExcep;
                }                
                // first writing the buffer to SMS
                SMSFile.m_nOffset = DocOffset;
                SMSFile.m_nSize = lRecoverSize;                
                //write to SMS
                SMSStat = CImageServer.hSMS.WriteFile(SMSFile, recData);
                if (SMSStat != 0) {
                    mess = new String(CImageServer.hSMS.m_errStr);
                    CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", mess);
                    try 
                    {
                        freadStream.close();
                    } 
                    catch (IOException ISExcep) 
                    {}
                    throw CImageServer.oExcep;
                }
                DocOffset += lRecoverSize;                
                // reads from the file and writes to sms till the size remaining 
                // is less than the allocated buffer                
                while (lReadSize >= 634880) 
                {
                    try 
                    {
                        byte inData[] = new byte[634880];
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != 634880) 
                        {
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.m_nOffset = DocOffset;
                            SMSFile.m_nSize = 634880;                            
                            //write to SMS
                            SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", CImageServer.hSMS.m_errStr);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }                            
                            // update writeoffset and docsize
                            DocOffset += 634880;
                            lReadSize -= 634880;
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }
                
                if (lReadSize > 0 && lReadSize < 634880) 
                {
                    // write remaining data
                    byte inData[] = new byte[lReadSize];
                    
                    try 
                    {
                        Stat = readDataFromFile(freadStream,inData);
                        if (Stat != lReadSize) 
                        {
                            CPISGeneral.ErrorLog(4, -7000, "ISReplicateDoc", "Unable to read data from the File");
                            freadStream.close();
                            throw CImageServer.oExcep;
                        } 
                        else 
                        {
                            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, DocOffset, lReadSize);
                            
                            // writing to the SMS
                            SMSStat = CImageServer.hSMS.WriteFile(SMSFile, inData);
                            if (SMSStat != 0) 
                            {
                                CPISGeneral.ErrorLog(1, SMSStat, "ISReplicateDoc/WriteFile", CImageServer.hSMS.m_errStr);
                                freadStream.close();
                                throw CImageServer.oExcep;
                            }
                        }
                    } 
                    catch (IOException ISExcep) 
                    {
                        CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while reading from the file " + ISExcep.getMessage());
                        throw CImageServer.oExcep;
                    }
                }
            }            
            try 
            {
                freadStream.close();
            } 
            catch (IOException ISExcep) 
            {
                CPISGeneral.ErrorLog(4, -6012, "ISReplicateDoc", "Exception while closing the file " + ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
    }

} /* end CPISIOInterface */
