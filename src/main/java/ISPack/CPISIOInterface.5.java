package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISGetDocString;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants, SMSfOpenMode
{

    
    protected static void ISGetDocString(String SMSLabel, String SMSFilePath, int DocStart, int FileSize, JPISGetDocString DocString, JPDBShort NoOfDocs) 
                                                                                                                                              throws JPISException
    {
    int     Stat, count = 0, TagSize = 5, beginIndex = 0, fromIndex = 0, BigBuffSize = 634880;
    boolean DocFound = false;
    byte[]  outData, PartStr = null, ReadStr = null, TmpPartStr = null;
    int     PartLen, ReadSize = 960;
    JPISRecoverDoc  recDoc;
    CSMSFileStruct  SMSFile = new CSMSFileStruct();
    String          docInfo = new String(), tagString = new String("ISDOC");

        /** Scan for file for ISDOC indication and 
          * if found fill that info in DocString.
          */
        SMSFile.SetFileAttributes(SMSFilePath, SMSLabel, 196609);
     
        while(true)
        {
            if((DocStart < FileSize) && ((FileSize - DocStart) >= BigBuffSize))
            {
                outData = new byte[BigBuffSize];
                SMSFile.m_nSize = BigBuffSize;
                SMSFile.m_nOffset = DocStart;
                if((Stat = CImageServer.hSMS.ReadFile(SMSFile, outData)) != 0) 
                {
                    CPISGeneral.ErrorLog(1, Stat, "ISGetDocString/ReadFile", CImageServer.hSMS.m_errStr);
                    throw CImageServer.oExcep;
                }

                if(PartStr == null)
                {
                    PartStr = outData;
                }
                else
                {
                    TmpPartStr = new byte[PartStr.length + outData.length];
                    System.arraycopy(PartStr, 0, TmpPartStr, 0, PartStr.length);
                    System.arraycopy(outData, 0, TmpPartStr, PartStr.length, outData.length);
                    PartStr = TmpPartStr;
                }

                PartLen = PartStr.length;
                DocFound = false;
                do
                {
                    try {
                        beginIndex = CPISGeneral.getBinaryStartIndex(PartStr, tagString.getBytes(CImageServer.ISEncoding), fromIndex);
                    } catch (UnsupportedEncodingException e) {
                        //Problem with supported encoding
                        CPISGeneral.ErrorLog(1, Stat, "ISGetDocString/ReadFile", 
                                                "Encoding not supported :"+ e.getMessage() );
                        throw CImageServer.oExcep;
                    }
                    if(beginIndex == -1)
                    {
                        DocStart += (PartLen - TagSize + 1);
                        PartStr = null;
                        fromIndex = beginIndex = 0;
                        break;
                    }
                    else
                    {
                        fromIndex = beginIndex + TagSize;
                        DocStart += beginIndex;

                        // May be case when one buffer read fron SMS is smaller than the recovery record
                        if(((fromIndex + ReadSize) > PartLen))
                        {
                            fromIndex = beginIndex = 0;
                            PartStr = null;
                            break;
                        }

                        recDoc = new JPISRecoverDoc();
                        try {
                            ReadStr = new byte[ReadSize];
                            System.arraycopy(PartStr, fromIndex, ReadStr, 0, ReadSize);
                            CPISGeneral.ConvertByteArrayToRecoveryInfo(ReadStr, recDoc, new JPDBRecoverDocData());
                        } catch (IOException e) {
                            CPISGeneral.ErrorLog(3, -6012, 
                                                    "ISGetDocString/ConvertByteArrayToRecoveryInfo", 
                                                    "Exception occured while preparing Recovery info "+ e.getMessage() );
                            throw CImageServer.oExcep;
                        }

                        docInfo += (((recDoc.m_nDocIndex + "#") + recDoc.m_nDocSize) + "#") + DocStart + ",";
                        count++;
                        DocStart += (TagSize + ReadSize);
                        fromIndex += ReadSize;

                        // May be case when one buffer read from SMS is smaller than the image data with record
                        if(fromIndex + recDoc.m_nDocSize >= PartLen)
                        {
                            PartStr = null;
                            fromIndex = beginIndex = 0;
                            DocStart += recDoc.m_nDocSize;
                            break;
                        }

                        // Some more image in this buffer.
                        DocStart += recDoc.m_nDocSize;
                        beginIndex += (TagSize + ReadSize + recDoc.m_nDocSize);
                        PartLen -= beginIndex;
                        TmpPartStr = new byte[PartStr.length - beginIndex];
                        System.arraycopy(PartStr, beginIndex, TmpPartStr, 0, TmpPartStr.length);
                        PartStr = TmpPartStr;
                        DocFound = true;
                        fromIndex = 0;
                        beginIndex = 0;
                        PartLen = PartStr.length;
                    }
                } while(DocFound);
            }
            else
            {
                if((DocStart >= FileSize) || ((FileSize - DocStart) >= BigBuffSize))
                {
                    break;
                }
 
                // Read Remaining part and change docStart for subsequent calls.
                outData = new byte[FileSize - DocStart];
                SMSFile.m_nOffset = DocStart;
                SMSFile.m_nSize = FileSize - DocStart;

                if((Stat = CImageServer.hSMS.ReadFile(SMSFile, outData)) != 0) 
                {
                    CPISGeneral.ErrorLog(1, Stat,"ISGetDocString/ReadFile", CImageServer.hSMS.m_errStr);
                    throw (CImageServer.oExcep);
                }

                if(PartStr == null)
                {
                    PartStr = outData;
                }
                else
                {
                    TmpPartStr = new byte[PartStr.length + outData.length];
                    System.arraycopy(PartStr, 0, TmpPartStr, 0, PartStr.length);
                    System.arraycopy(outData, 0, TmpPartStr, PartStr.length, outData.length);
                    PartStr = TmpPartStr;
                }

                PartLen = PartStr.length;
                DocFound = false;
                do
                {
                    try {
                        beginIndex = CPISGeneral.getBinaryStartIndex(PartStr, tagString.getBytes(CImageServer.ISEncoding), fromIndex);
                    } catch (UnsupportedEncodingException e) {
                        //Problem with supported encoding
                        CPISGeneral.ErrorLog(1, Stat, "ISGetDocString/ReadFile", 
                                                "Encoding not supported :"+ e.getMessage() );
                        throw CImageServer.oExcep;
                    }
                    if(beginIndex == -1)
                    {
                        DocStart += PartLen;
                     break;
                    }
                    else
                    {
                        DocStart += beginIndex;
                        fromIndex = beginIndex + TagSize;
                        recDoc = new JPISRecoverDoc();
                        try {
                            ReadStr = new byte[ReadSize];
                            System.arraycopy(PartStr, fromIndex, ReadStr, 0, ReadSize);
                            CPISGeneral.ConvertByteArrayToRecoveryInfo(ReadStr, recDoc, new JPDBRecoverDocData());
                        } catch (IOException e) {
                            CPISGeneral.ErrorLog(3, -6012, 
                                                    "ISGetDocString/ConvertByteArrayToRecoveryInfo", 
                                                    "Exception occured while preparing Recovery info "+ e.getMessage() );
                            throw CImageServer.oExcep;
                        }

                        docInfo += (((recDoc.m_nDocIndex + "#") + recDoc.m_nDocSize) + "#") + DocStart + ",";
                        count++;
                        DocStart += (ReadSize + recDoc.m_nDocSize + TagSize);
                        beginIndex += (TagSize + ReadSize + recDoc.m_nDocSize);
                        if(beginIndex >= PartLen)
                            break;
                        PartLen -= beginIndex;
                        TmpPartStr = new byte[PartStr.length - beginIndex];
                        System.arraycopy(PartStr, beginIndex, TmpPartStr, 0, TmpPartStr.length);
                        PartStr = TmpPartStr;
                        DocFound = true;
                        PartLen = PartStr.length;
                        fromIndex = 0;
                        beginIndex = 0;
                    }
                } while(DocFound);

                break;
            }
        }
       DocString.m_strDocString = new String(docInfo);
       DocString.m_nNextDocStart = DocStart;
       NoOfDocs.value = (short) count;
    }

    
  
    
    protected static void ISRenameVolume(short VolumeId, int VolBlockId, short SiteId, String VolBlockPath,
                                   String SiteAddress, short PortId, String NewVolumeName, CSMSRqstr handleToSMS, String Version) 
                                                                                                              throws JPISException
    {
    JPDBString              ImgFileName = new JPDBString(), SMSLabel = new JPDBString(), SMSFilePath = new JPDBString();
    byte[]                  inData, outData;
    int                     Stat, SMSStat;
    CSMSFileStruct          SMSFile;
    JPISRecoverVolBlock     VolBlkInfo;
    short                   VolBlockHeader, ClientSite;
    
        /** Build full SMS file name to read the recovery info.
          */
        if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, (short) 0, (short) 0, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRenameVolume",
                                       "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        if((Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath)) != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISRenameVolume",
                                       "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if(Version.trim().equals("3.0"))
            VolBlockHeader = 112;
        else if(Version.trim().equals("3.5"))
            VolBlockHeader = 433;
        else
            VolBlockHeader = 0;

        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        SMSFile = new CSMSFileStruct();
        SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
        if((ClientSite = CImageServer.oClientSite.getClientSite()) < 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "ISRenameVolume", "Client not connected to SMS");
            throw CImageServer.oExcep;
        }

        if(!Version.trim().equals("2.0"))
        {
            outData = new byte[VolBlockHeader];
            if((SMSStat = handleToSMS.ReadFile(SMSFile, outData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISRenameVolume/ReadFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }

            VolBlkInfo = new JPISRecoverVolBlock();
            try
            {
                CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
            }
            catch(IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, "ISRenameVolume/ConvertByteArrayToVolBlockInfo",
                                        "Exception occured while preparing VolBlock info "+ e.getMessage());
                throw CImageServer.oExcep;
            }
            
            VolBlkInfo.m_strVolumeName = new String(NewVolumeName);
            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
            try {
                inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);
                if(Array.getLength(inData) != VolBlockHeader)
                {
                    CPISGeneral.ErrorLog(3, -6001, "ISRenameVolume/ConvertVolBlockInfoToByteArray", 
                            "Recovery info data not build properly");
                    throw CImageServer.oExcep;
                }
            } catch(IOException ISExcep) {
                CPISGeneral.ErrorLog(3, -6012, "ISRenameVolume/ConvertVolBlockInfoToByteArray", 
                        "Exception occured while preparing Recovery info data "+ ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            if((SMSStat = handleToSMS.WriteFile(SMSFile, inData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISRenameVolume/WriteFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        }
    }

     
    
    
    protected static void ISChangeVolBlockSize(short VolumeId, int VolBlockId, short SiteId, String VolBlockPath,
            String SiteAddress, short PortId, short NewVolBlockSize, CSMSRqstr handleToSMS, String Version) 
                                                                                                       throws JPISException
    {
    JPDBString              ImgFileName = new JPDBString(), SMSLabel = new JPDBString(), SMSFilePath = new JPDBString();
    byte[]                  inData, outData;
    int                     Stat, SMSStat;
    CSMSFileStruct       SMSFile;
    JPISRecoverVolBlock     VolBlkInfo;
    short                   VolBlockHeader, ClientSite;
    
        /** Build full SMS file name to read the recovery info.
          */
        if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, (short) 0, (short) 0, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeVolBlockSize",
                                       "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        if((Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath)) != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeVolBlockSize",
                                       "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if(Version.trim().equals("3.0"))
            VolBlockHeader = 112;
        else if(Version.trim().equals("3.5"))
            VolBlockHeader = 433;
        else
            VolBlockHeader = 0;

        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        SMSFile = new CSMSFileStruct();
        SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);
        if((ClientSite = CImageServer.oClientSite.getClientSite()) <= 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "ISChangeVolBlockSize", "Client not connected to SMS");
            throw CImageServer.oExcep;
        }

        if(!Version.trim().equals("2.0"))
        {
            outData = new byte[VolBlockHeader];
            if((SMSStat = handleToSMS.ReadFile(SMSFile, outData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeVolBlockSize/ReadFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }

            VolBlkInfo = new JPISRecoverVolBlock();
            try
            {
                CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
            }
            catch(IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, 
                                     "ISChangeVolBlockSize/ConvertByteArrayToVolBlockInfo", 
                                     "Exception occured while preparing VolBlock info "+ e.getMessage() );
                throw CImageServer.oExcep;
            }
            
            VolBlkInfo.m_sVolBlockSize = NewVolBlockSize;
            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
            try {
                inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);
                if(Array.getLength(inData) != VolBlockHeader)
                {
                    CPISGeneral.ErrorLog(3, -6001, "ISChangeVolBlockSize/ConvertVolBlockInfoToByteArray", 
                            "Recovery info data not build properly");
                    throw CImageServer.oExcep;
                }
            } catch(IOException ISExcep) {
                CPISGeneral.ErrorLog(3, -6012, "ISChangeVolBlockSize", 
                                    "Exception occured while preparing Recovery info data "+ ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            if((SMSStat = handleToSMS.WriteFile(SMSFile, inData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeVolBlockSize/WriteFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        }
    }
 
    
    
    
    protected static void ISChangeReplicateType(short VolumeId, int VolBlockId, short SiteId, String VolBlockPath,
            String SiteAddress, short PortId, char NewReplicateType, CSMSRqstr handleToSMS, String Version) 
                                                                                                       throws JPISException
    {
    JPDBString              ImgFileName = new JPDBString(), SMSLabel = new JPDBString(), SMSFilePath = new JPDBString();
    byte[]                  inData, outData;
    int                     Stat, SMSStat;
    CSMSFileStruct          SMSFile;
    JPISRecoverVolBlock     VolBlkInfo;
    short                   VolBlockHeader, ClientSite;
    
   
        /** Build full SMS file name to read the recovery info.
          */
        if(!CPISGeneral.BuildImageFileName(VolumeId, VolBlockId, SiteId, (short) 0, (short) 0, Version, ImgFileName))
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeReplicateType",
                                       "Conversion failed while building Image File name");
            throw CImageServer.oExcep;
        }

        if((Stat = CPISGeneral.ProcessSMSPath(VolBlockPath, SMSLabel, SMSFilePath)) != 0)
        {
            CPISGeneral.ErrorLog(3, -6001, "ISChangeReplicateType",
                                       "Invalid SMS label length");
            throw CImageServer.oExcep;
        }

        if(Version.trim().equals("3.0"))
            VolBlockHeader = 112;
        else if(Version.trim().equals("3.5"))
            VolBlockHeader = 433;
        else
            VolBlockHeader = 0;

        SMSFilePath.value = SMSFilePath.value.concat(ImgFileName.value);
        SMSFile = new CSMSFileStruct();
        SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196609, 0, VolBlockHeader);

        if((ClientSite = CImageServer.oClientSite.getClientSite()) < 0)
        {
            CPISGeneral.ErrorLog(3, -6013, "ISChangeReplicateType",
                                     "Client not connected to SMS");
            throw CImageServer.oExcep;
        }

        if(!Version.trim().equals("2.0"))
        {
            outData = new byte[VolBlockHeader];
            if((SMSStat = handleToSMS.ReadFile(SMSFile, outData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeReplicateType/ReadFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }

            VolBlkInfo = new JPISRecoverVolBlock();
            try
            {
                CPISGeneral.ConvertByteArrayToVolBlockInfo(outData, VolBlkInfo, Version);
            }
            catch(IOException e)
            {
                CPISGeneral.ErrorLog(3, -6012, 
                                     "ISChangeReplicateType/ConvertByteArrayToVolBlockInfo", 
                                     "Exception occured while preparing VolBlock info "+ e.getMessage() );
                throw CImageServer.oExcep;
            }

            VolBlkInfo.m_cReplicateType = NewReplicateType;
            SMSFile.SetAllAttributes(SMSFilePath.value, SMSLabel.value, 196610, 0, VolBlockHeader);
            try {
                inData = CPISGeneral.ConvertVolBlockInfoToByteArray(VolBlkInfo, Version);
                if(Array.getLength(inData) != VolBlockHeader)
                {
                    CPISGeneral.ErrorLog(3, -6001, "ISChangeReplicateType/ConvertVolBlockInfoToByteArray", 
                            "Recovery info data not build properly");
                    throw CImageServer.oExcep;
                }
            } catch(IOException ISExcep) {
                CPISGeneral.ErrorLog(3, -6012, 
                                    "ISChangeReplicateType/ConvertVolBlockInfoToByteArray", 
                                    "Exception occured while preparing recovery info data "+ ISExcep.getMessage());
                throw CImageServer.oExcep;
            }
            if((SMSStat = handleToSMS.WriteFile(SMSFile, inData)) != 0) 
            {
                CPISGeneral.ErrorLog(1, SMSStat, "ISChangeReplicateType/WriteFile", handleToSMS.m_errStr);
                throw CImageServer.oExcep;
            }
        }
    }

}
