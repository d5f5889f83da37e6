package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSFileStruct;
import NSMS.CSMSRqstr;
import NSMS.SMSfOpenMode;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

public class CPISIOInterface implements JPISErrors, JPISConstants,SMSfOpenMode
{
	public static void ISCreateIntermediateVolBlock1_MT(
		short VolumeId,
		short RepSite,
		JPISRecoverVolBlock RemoteVolBlockInfo,
		CSMSRqstr hRemoteSMS,
		String RemoteSiteAdd,
		short PortId,
		int VolBlockId,
		String Version,
		boolean RepLogFlag,
		RandomAccessFile repLogFile)
		throws JPISException {
		CSMSRqstr LhRemoteSMS = null;
		String message = null;
		boolean SMSCloseConFlag = false;

		try {

			// Input parameter validation
			if (PortId < 0 || PortId > 65535) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Invalid PortId specified for SMS.",
					RepLogFlag,
					repLogFile);

				message =
					"Invalid PortId : "
						+ Integer.toString(PortId)
						+ " specified for SMS.";

				throw (new JPISException(
					-6001,
					message));
			}

			if (hRemoteSMS == null && RemoteSiteAdd == null) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Invalid Socket Handle or Connection parameters to connect to SMS.",
					RepLogFlag,
					repLogFile);

				message =
					"Invalid Socket Handle or Connection parameters to connect to SMS.";

				throw (new JPISException(
					-6001,
					message));
			}

			if (hRemoteSMS == null) {

				try {
					LhRemoteSMS = new CSMSRqstr();

					ISConnectToRemoteSMS_MT(
						LhRemoteSMS,
						RemoteSiteAdd,
						PortId,
						RepLogFlag,
						repLogFile);
					SMSCloseConFlag = true;

				} catch (JPISException SMSExcep) {
					LhRemoteSMS = null;
					int SMSCode = SMSExcep.m_nError;
					CPISGeneral.ErrorLog_MT(
						1,
						SMSCode,
						"ISCreateIntermediateVolBlock1_MT",
						SMSExcep.m_strMsg,
						RepLogFlag,
						repLogFile,
						SMSExcep);

					message = SMSExcep.m_strMsg;

					throw (new JPISException(SMSCode, message));
				}

			} else {
				LhRemoteSMS = hRemoteSMS;
			}

			JPDBString ImgFileName = new JPDBString();

			if (!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				RepSite,
				(short) 0,
				(short) 0,
				Version,
				ImgFileName)) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Conversion failed while building Image File name",
					RepLogFlag,
					repLogFile);

				message =
					"Conversion failed while building Image File name";

				if (SMSCloseConFlag) {
					ISDisconnectFromRemoteSMS_MT(
						LhRemoteSMS,
						RepLogFlag,
						repLogFile);
				}

				throw (new JPISException(
					-6001,
					message));
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();

			int Stat =
				CPISGeneral.ProcessSMSPath(
					RemoteVolBlockInfo.m_strDefVolumePath,
					SMSLabel,
					SMSFilePath);

			if (Stat != 0) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISCreateIntermediateVolBlock1_MT",
					"Invalid SMS label length",
					RepLogFlag,
					repLogFile);

				message = "Invalid SMS label length";

				if (SMSCloseConFlag) {
					ISDisconnectFromRemoteSMS_MT(
						LhRemoteSMS,
						RepLogFlag,
						repLogFile);
				}

				throw (new JPISException(
					-6001,
					message));
			}

			SMSFilePath.value =
				SMSFilePath.value.concat(ImgFileName.value);

			// Size of the intermediate volume block header: 112 for 3.0,
			// 433 for 3.5 and 4.0, 0 otherwise
			short VolBlockHeader=0;
			
			if(Version.trim().equals("3.0"))
			{
				VolBlockHeader=112;
			}
			else if (Version.trim().equals("3.5") || Version.trim().equals("4.0"))
			{
			VolBlockHeader=433;
			}

			// No intermediate volume block header is written for 2.0
			if (!Version.trim().equals("2.0")) {

				byte[] inData;

				try {
					inData =
                        CPISGeneral.ConvertVolBlockInfoToByteArray(
							RemoteVolBlockInfo, Version);
					if (Array.getLength(inData) != VolBlockHeader) {
						CPISGeneral.ErrorLog_MT(
							3,
							-6001,
							"ISCreateIntermediateVolBlock1_MT",
							"Recovery info data not build properly",
							RepLogFlag,
							repLogFile);

						message = "Recovery info data not build properly";

						if (SMSCloseConFlag) {
							ISDisconnectFromRemoteSMS_MT(
								LhRemoteSMS,
								RepLogFlag,
								repLogFile);
						}
						throw (
							new JPISException(
								-6001,
								message));
					}

				} catch (IOException ISExcep) {
					CPISGeneral.ErrorLog_MT(
						3,
						-6012,
						"ISCreateIntermediateVolBlock1_MT",
						("Exception occured while building recovery info data "
								+ ISExcep.getMessage()),
						RepLogFlag,
						repLogFile,
						ISExcep);

					message =
						"Exception occured while building recovery info data "
							+ ISExcep.getMessage();

					if (SMSCloseConFlag) {
						ISDisconnectFromRemoteSMS_MT(
							LhRemoteSMS,
							RepLogFlag,
							repLogFile);
					}
					throw (
						new JPISException(
							-6012,
							message));
				}

				CSMSFileStruct SMSImgFile = new CSMSFileStruct();

				SMSImgFile.SetAllAttributes(
					SMSFilePath.value,
					SMSLabel.value,
                    65536,
					0,
					VolBlockHeader);

				int SMSStat = LhRemoteSMS.WriteFile(SMSImgFile, inData);

				if (SMSStat != 0) {
					String mess;

					switch (SMSStat) {
						// On status 80 the write is retried with open mode 196609
						case 80 :
                            SMSImgFile.m_nOpenMode = 196609;

							SMSStat =
								LhRemoteSMS.WriteFile(SMSImgFile, inData);

							if (SMSStat != 0) {
								mess =
									new String(LhRemoteSMS.m_errStr);
								CPISGeneral.ErrorLog_MT(
									1,
									SMSStat,
									"ISCreateIntermediateVolBlock1_MT/WriteFile",
									mess,
									RepLogFlag,
									repLogFile);

								if (SMSCloseConFlag) {
									ISDisconnectFromRemoteSMS_MT(
										LhRemoteSMS,
										RepLogFlag,
										repLogFile);
								}

								message = mess;

								throw (
									new JPISException(SMSStat, message));
							}

							break;

						default :
							mess = new String(LhRemoteSMS.m_errStr);

							CPISGeneral.ErrorLog_MT(
								1,
								SMSStat,
								"ISCreateIntermediateVolBlock1_MT/WriteFile",
								mess,
								RepLogFlag,
								repLogFile);

							if (SMSCloseConFlag) {
								ISDisconnectFromRemoteSMS_MT(
									LhRemoteSMS,
									RepLogFlag,
									repLogFile);
							}

							message = mess;

							throw (new JPISException(SMSStat, message));
					}

				}

				if (SMSCloseConFlag) {
					ISDisconnectFromRemoteSMS_MT(
						LhRemoteSMS,
						RepLogFlag,
						repLogFile);
				}
			}
		} catch (Exception e) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISCreateIntermediateVolBlock1_MT/Exception",
				e.getMessage(),
				false,
				null,
				e);

			message =
				"ISCreateIntermediateVolBlock1_MT/Exception : "
					+ e.getMessage();

			if (LhRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(LhRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));

		} catch (Error er) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISCreateIntermediateVolBlock1_MT/Error",
				er.getMessage(),
				false,
				null,
				er);

			message =
				"ISCreateIntermediateVolBlock1_MT/Error : "
					+ er.getMessage();

			if (LhRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(LhRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));
		}
	}

	/*
	 * Writes the document stored in the buffer and its recovery info
	 * (document and DB info) into the volume block image file
	 */
	protected void ISAddDocFromBuffer1_MT(
		short VolumeId,
		short HomeSite,
		int VolBlockId,
		String VolBlockPath,
		JPISRecoverDoc DocInfo,
		JPDBRecoverDocData DocDBInfo,
		byte[] Buf,
		int DocOffset,
		String HomeAdd,
		short HomePort,
		String Version)
		throws JPISException {
		CSMSRqstr hRemoteSMS = null;
		String message = null;

		JPDBString ImgFileName = new JPDBString();

		try {
			if (!CPISGeneral.BuildImageFileName(
				VolumeId,
				VolBlockId,
				HomeSite,
				(short) 0,
				(short) 0,
				Version,
				ImgFileName)) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISAddDocFromBuffer1_MT",
					"Conversion failed while building Image File name",
					false,
					null);

				message =
					"ISAddDocFromBuffer1_MT : Conversion failed while building Image File name";

				throw (new JPISException(
					-6001,
					message));
			}

			JPDBString SMSLabel = new JPDBString();
			JPDBString SMSFilePath = new JPDBString();

			int Stat =
				CPISGeneral.ProcessSMSPath(
					VolBlockPath,
					SMSLabel,
					SMSFilePath);

			if (Stat != 0) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"ISAddDocFromBuffer1_MT",
					"Invalid SMS label length",
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : Invalid SMS label length";

				throw (new JPISException(
					-6001,
					message));
			}

			SMSFilePath.value =
				SMSFilePath.value.concat(ImgFileName.value);

			int lWriteOffset = DocOffset;
			int lDocSize = DocInfo.m_nDocSize;
			int lRecoverSize = 965;

			byte[] recData;

			try {
				recData =
					CPISGeneral.ConvertRecoveryInfoToByteArray(
						DocInfo,
						DocDBInfo);
				
				if (Array.getLength(recData) != lRecoverSize) {
					CPISGeneral.ErrorLog_MT(
						3,
						-6001,
						"ISAddDocFromBuffer1_MT",
						"Recovery info data not build properly",
						false,
						null);

					message =
						"ISAddDocFromBuffer1_MT : Recovery info data not build properly";

					throw (new JPISException(
						-6001,
						message));
				}

			} catch (IOException ISExcep) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6012,
					"ISAddDocFromBuffer1_MT",
					("Exception occured while building recovery info data "
							+ ISExcep.getMessage()),
					false,
					null,
					ISExcep);

				message =
					"ISAddDocFromBuffer1_MT : Exception occured while building recovery info data "
						+ ISExcep.getMessage();

				throw (
					new JPISException(
						-6012,
						message));
			} catch (NullPointerException e) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6020,
					"ISAddDocFromBuffer1_MT",
					"Null values while parsing recovery info",
					false,
					null,
					e);

				message = "ISAddDocFromBuffer1_MT : Null values while parsing recovery info";
				
				throw (new JPISException(
					-6020,
					message));
			}

			if (lDocSize != Array.getLength(Buf)) {
				CPISGeneral.ErrorLog_MT(
					4,
					-7000,
					"ISAddDocFromBuffer1_MT",
					"Size of Buffer to be added has been changed during operation",
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : Size of Buffer to be added has been changed during operation";

				throw (new JPISException(
					-7000,
					message));
			}

			CSMSFileStruct SMSFile = new CSMSFileStruct();

			SMSFile.SetFileAttributes(
				SMSFilePath.value,
				SMSLabel.value,
                196610);

			hRemoteSMS = new CSMSRqstr();

			ISConnectToRemoteSMS_MT(
				hRemoteSMS,
				HomeAdd,
				HomePort,
				false,
				null);

			// The document follows its recovery info in the image file
			lWriteOffset += lRecoverSize;
			SMSFile.m_nOffset = lWriteOffset;
			SMSFile.m_nSize = lDocSize;

			int SMSStat = hRemoteSMS.WriteFile(SMSFile, Buf);

			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);

				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISAddDocFromBuffer1_MT/WriteFile",
					mess,
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : " + mess;

				throw (new JPISException(SMSStat, message));
			}

			SMSFile.m_nOffset = DocOffset;
			SMSFile.m_nSize = lRecoverSize;

			SMSStat = hRemoteSMS.WriteFile(SMSFile, recData);

			if (SMSStat != 0) {
				String mess = new String(hRemoteSMS.m_errStr);

				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

				CPISGeneral.ErrorLog_MT(
					1,
					SMSStat,
					"ISAddDocFromBuffer1_MT/WriteFile",
					mess,
					false,
					null);

				message = "ISAddDocFromBuffer1_MT : " + mess;

				throw (new JPISException(SMSStat, message));
			}

			ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);

		} catch (Exception e) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISAddDocFromBuffer1_MT/Exception",
				e.getMessage(),
				false,
				null,
				e);

			message =
				"ISAddDocFromBuffer1_MT/Exception : " + e.getMessage();

			if (hRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));

		} catch (Error er) {
			int JtsCode = -1000;

			CPISGeneral.ErrorLog_MT(
				-1000,
				JtsCode,
				"ISAddDocFromBuffer1_MT/Error",
				er.getMessage(),
				false,
				null,
				er);

			message = "ISAddDocFromBuffer1_MT/Error : " + er.getMessage();

			if (hRemoteSMS != null) {
				ISDisconnectFromRemoteSMS_MT(hRemoteSMS, false, null);
			}

			throw (new JPISException(JtsCode, message));
		}
	}

}
