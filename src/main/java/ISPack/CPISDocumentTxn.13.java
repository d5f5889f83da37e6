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

public class CPISDocumentTxn implements JPISErrors, JPISConstants {
	public static long time1, time2, time3, time4, time5, time6, endtime;

	/**
	 * Validates the inputs, connects to the transaction server, fetches the
	 * document details and then reads the requested pages into Buf.
	 */
	public static void GetPage_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, int StartPageNumber,
			int EndPageNumber, ByteArrayOutputStream Buf) throws JPISException {
		time1 = System.currentTimeMillis();

		if (CImageServer.DebugLog.isDebugEnabled()) {
			CImageServer.DebugLog
					.debug("GetPage_MT = After entering GetPage_MT:" + "\r\n"
							+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
							+ " <SiteId>" + SiteId + "</SiteId>"
							+ " <DocIndex>" + DocIndex + "</DocIndex>"
							+ " <StartPageNumber>" + StartPageNumber
							+ "</StartPageNumber>" + " <EndPageNumber>"
							+ EndPageNumber + "</EndPageNumber>");
		}
		JtsImgSrvr JtsIsrvr = null;
		JPISIsIndex IsIndex = new JPISIsIndex();
		boolean JtsCloseConFlag = false;
		String message = null;

		String ISEncoding = CImageServer.ISEncoding;

		try {
			// NULL NGO SOCKET HANLDE
			if ((JtsCon == null) && (JtsAddress == null)) {
				CPISGeneral
						.ErrorLog_MT(
								3,
								-6001,
								"GetPage_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
								false, null);
				message = "GetPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException(-6001, message);
			}
			if ((PortId < 0) || (PortId > 65535)) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid PortId specified.", false, null);
				message = "GetPage_MT : Invalid PortId : " + PortId
						+ " specified.";
				throw new JPISException(-6001, message);
			}
			// NULL cabinetName
			if (cabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid cabinet name specified.", false, null);
				message = "GetPage_MT : Invalid cabinetName : " + cabinetName
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// Invalid or Negative VolumeId
			if (VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid VolumeId specified.", false, null);
				message = "GetPage_MT : Invalid VolumeId : " + VolumeId
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// Invalid or Negative SiteId
			if (SiteId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid SiteId specified.", false, null);
				message = "GetPage_MT : Invalid SiteId : " + SiteId
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// NULL UserIndex
			if (UserIndex == null) {
				UserIndex = new String("");// Set to Default value
			}
			// Invalid or Negative DocIndex
			if (DocIndex < 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid DocIndex specified.", false, null);
				message = "GetPage_MT : Invalid DocIndex : " + DocIndex
						+ " specified ";
				throw new JPISException(-6001, message);
			}
			// StartPageNumber is less than or equal to 0!!!
			if (StartPageNumber <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Start Page number requested is not valid. It should be greater than 0",
						false, null);
				message = "GetPage_MT : Start Page number requested is not valid. It should be greater than 0";
				throw new JPISException(-6001, message);
			}
			// EndPageNumber is less than or equal to 0!!!
			if (EndPageNumber <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"End Page number requested is not valid. It should be greater than 0",
						false, null);
				message = "GetPage_MT : End Page number requested is not valid. It should be greater than 0";
				throw new JPISException(-6001, message);
			}
			if (StartPageNumber > EndPageNumber) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Start Page can not greater than End Page", false,
						null);
				message = "GetPage_MT : Start Page can not greater than End Page";
				throw new JPISException(-6001, message);
			}
			if (Buf == null) { // output parameter as NULL
				CPISGeneral.ErrorLog_MT(3, -6001, "GetPage_MT",
						"Invalid Output Parameter For Buf:NULL specified.",
						false, null);
				message = "GetPage_MT : Invalid Output Parameter For Buf: "
						+ Buf + " specified ";
				throw new JPISException(-6001, message);
			}
			time2 = System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT = Before making JTS Conection:"
								+ "\r\n" + "\t<VolumeId>" + VolumeId
								+ "</VolumeId>" + " <SiteId>" + SiteId
								+ "</SiteId>" + " <DocIndex>" + DocIndex
								+ "</DocIndex>" + " <StartPageNumber>"
								+ StartPageNumber + "</StartPageNumber>"
								+ " <EndPageNumber>" + EndPageNumber
								+ "</EndPageNumber>");
			}

			// making JTS connection

			if (CImageServer.IsJNDI) {

				try {
					JtsIsrvr = new JtsImgSrvr(ISEncoding);
					JtsIsrvr.NGOConnectToServer(
							CImageServer.ISProviderURL,
							CImageServer.ISJndiContextFactory,
							CImageServer.ISLookupBean);
					JtsCloseConFlag = true;

				} catch (JtsException JtsExcep) {
					JtsIsrvr = null;
					int JtsCode = JtsExcep.getErrorCode();
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog
								.debug("GetPage_MT =JTS Conection(IsJNDI) failed:"
										+ "\r\n"
										+ "\t<VolumeId>"
										+ VolumeId
										+ "</VolumeId>"
										+ " <SiteId>"
										+ SiteId
										+ "</SiteId>"
										+ " <DocIndex>"
										+ DocIndex
										+ "</DocIndex>"
										+ " <StartPageNumber>"
										+ StartPageNumber
										+ "</StartPageNumber>"
										+ " <EndPageNumber>"
										+ EndPageNumber
										+ "</EndPageNumber>"
										+ " <JtsCode>"
										+ JtsCode
										+ "</JtsCode>");
					}

					CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT",
							JtsExcep.errorMsg, false, null, JtsExcep);
					message = "GetPage_MT : " + JtsExcep.errorMsg;
					throw new JPISException(JtsCode, message);
				}
			}

			else {
				if (JtsCon == null) { // need to make connection

					try {
						JtsIsrvr = new JtsImgSrvr(ISEncoding);
						JtsIsrvr.NGOConnectToServer(JtsAddress, PortId, 0);
						JtsCloseConFlag = true;

					} catch (JtsException JtsExcep) {
						JtsIsrvr = null;
						int JtsCode = JtsExcep.getErrorCode();
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog
									.debug("GetPage_MT =JTS Conection failed:"
											+ "\r\n"
											+ "\t<VolumeId>"
											+ VolumeId
											+ "</VolumeId>"
											+ " <SiteId>"
											+ SiteId
											+ "</SiteId>"
											+ " <DocIndex>"
											+ DocIndex
											+ "</DocIndex>"
											+ " <StartPageNumber>"
											+ StartPageNumber
											+ "</StartPageNumber>"
											+ " <EndPageNumber>"
											+ EndPageNumber
											+ "</EndPageNumber>"
											+ " <JtsCode>"
											+ JtsCode
											+ "</JtsCode>");
						}

						CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT",
								JtsExcep.errorMsg, false, null, JtsExcep);
						message = "GetPage_MT : " + JtsExcep.errorMsg;
						throw new JPISException(JtsCode, message);
					}
				} else // already made available
					JtsIsrvr = new JtsImgSrvr(JtsCon, ISEncoding);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT =After JTS Conection and before NGOISGetDocument:"
								+ "\r\n"
								+ "\t<VolumeId>"
								+ VolumeId
								+ "</VolumeId>"
								+ " <SiteId>"
								+ SiteId
								+ "</SiteId>"
								+ " <DocIndex>"
								+ DocIndex
								+ "</DocIndex>"
								+ " <StartPageNumber>"
								+ StartPageNumber
								+ "</StartPageNumber>"
								+ " <EndPageNumber>"
								+ EndPageNumber
								+ "</EndPageNumber>");
			}

			// Declare the JPDB objects
			JPDBInteger oDocOnRemoteSite = new JPDBInteger();
			JPDBInteger oVolBlockId = new JPDBInteger();
			JPDBString oVolBlockPath = new JPDBString();
			JPDBInteger oDocOffset = new JPDBInteger();
			JPDBInteger oDocSize = new JPDBInteger();
			JPDBInteger oSQLStat = new JPDBInteger();
			JPDBShort oRemoteSiteId = new JPDBShort();
			JPDBShort oRemotePortId = new JPDBShort();
			JPDBString oRemoteSiteAdd = new JPDBString();
			JPDBString oSiteName = new JPDBString();

			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = DocIndex;
			JPDBString Version = new JPDBString();
			JPDBShort DocHeader = new JPDBShort();
			JPDBShort VolBlockHeader = new JPDBShort();
			JPDBShort DiskId = new JPDBShort();
			JPDBShort OldVolumeId = new JPDBShort();

			time3 = System.currentTimeMillis();

			try {
				// Call NGOISGetDocument
				JtsIsrvr.NGOISGetDocument(cabinetName, // Cabinet Name
						VolumeId, // Volume Id
						SiteId, // Site Id
						DocIndex, // Document Index
						UserIndex, // User Index
						oDocOnRemoteSite, // output Parameter
						oVolBlockId, // output Parameter
						oVolBlockPath, // output Parameter
						oDocOffset, // output Parameter
						oDocSize, // output Parameter
						oSiteName, // output Parameter
						oRemoteSiteId, // output Parameter
						oRemoteSiteAdd, // output Parameter
						oRemotePortId, // output Parameter
						Version, // Version Parameter
						DocHeader, // output Parameter
						VolBlockHeader, // output Parameter
						DiskId, // output Parameter
						OldVolumeId, // output Parameter
						oSQLStat); // output Parameter
				if (oSQLStat.value != 0) { // NGOISGetDocument call failed.
					CPISGeneral.ErrorLog_MT(2, oSQLStat.value, "GetPage_MT",
							oSQLStat.errorMsg, false, null);

					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog
								.debug("GetPage_MT =NGOISGetDocument failed:"
										+ "\r\n" + "\t<VolumeId>" + VolumeId
										+ "</VolumeId>" + " <SiteId>" + SiteId
										+ "</SiteId>" + " <DocIndex>"
										+ DocIndex + "</DocIndex>"
										+ " <StartPageNumber>"
										+ StartPageNumber + "</StartPageNumber>"
										+ " <EndPageNumber>" + EndPageNumber
										+ "</EndPageNumber>" + " <SQLStat>"
										+ oSQLStat.value + "</SQLStat>");
					}

					message = "GetPage_MT : " + oSQLStat.errorMsg;

					if (JtsCloseConFlag) // terminate connection if created
						JtsIsrvr.NGOCloseConnection();
					throw new JPISException(oSQLStat.value, message);
				}
			} catch (JtsException Excep) { // NGOISGetDocument call failed
				int JtsCode = Excep.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, JtsCode, "GetPage_MT",
						Excep.errorMsg, false, null, Excep);
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =NGOISGetDocument failed:"
									+ "\r\n" + "\t<VolumeId>" + VolumeId
									+ "</VolumeId>" + " <SiteId>" + SiteId
									+ "</SiteId>" + " <DocIndex>" + DocIndex
									+ "</DocIndex>" + " <StartPageNumber>"
									+ StartPageNumber + "</StartPageNumber>"
									+ " <EndPageNumber>" + EndPageNumber
									+ "</EndPageNumber>" + " <JtsCode>"
									+ JtsCode + "</JtsCode>");
				}

				message = "GetPage_MT : " + Excep.errorMsg;

				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw new JPISException(JtsCode, message);

			}

			time4 = System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT =After NGOISGetDocument:" + "\r\n"
								+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
								+ " <SiteId>" + SiteId + "</SiteId>"
								+ " <DocIndex>" + DocIndex + "</DocIndex>"
								+ " <StartPageNumber>" + StartPageNumber
								+ "</StartPageNumber>" + " <EndPageNumber>"
								+ EndPageNumber + "</EndPageNumber>");
			}

			oDocOffset.value = (oDocOffset.value + DocHeader.value);

			int ReadSize = (int) (oDocSize.value);
			try {
				boolean BError = false;
				short port = 0;
				String tempstr1 = CImageServer.readIniForSMS("SMSIp",
						oRemoteSiteId.value, cabinetName);
				String tempstr2 = CImageServer.readIniForSMS("SMSPort",
						oRemoteSiteId.value, cabinetName);
				try {
					port = Short.parseShort(tempstr2);
				} catch (NumberFormatException e) {
					BError = true;
				}
				time5 = System.currentTimeMillis();

				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =Before ISGetPage_MT:" + "\r\n"
									+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
									+ " <SiteId>" + SiteId + "</SiteId>"
									+ " <DocIndex>" + DocIndex + "</DocIndex>"
									+ " <StartPageNumber>" + StartPageNumber
									+ "</StartPageNumber>" + " <EndPageNumber>"
									+ EndPageNumber + "</EndPageNumber>");
				}
				if (!tempstr1.equalsIgnoreCase("")
						&& !tempstr2.equalsIgnoreCase("") && !BError) {
					CPISGeneral.ErrorLog(
							6,
							0,
							"RegisterConnection",
							"Connecting to SMS using IP:" + tempstr1
									+ ": Port :" + port + ":");

					CPISIOInterface.ISGetPage_MT(IsIndex,
							oRemoteSiteId.value, tempstr1, port,
							oVolBlockId.value, oVolBlockPath.value, ReadSize,
							oDocOffset.value, StartPageNumber, EndPageNumber,
							Buf, OldVolumeId.value, DiskId.value, Version.value);
				} else {
					CPISIOInterface.ISGetPage_MT(IsIndex,
							oRemoteSiteId.value, oRemoteSiteAdd.value,
							oRemotePortId.value, oVolBlockId.value,
							oVolBlockPath.value, ReadSize,
							oDocOffset.value, StartPageNumber, EndPageNumber,
							Buf, OldVolumeId.value, DiskId.value, Version.value);
				}
				time6 = System.currentTimeMillis();

				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =After ISGetPage_MT:" + "\r\n"
									+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
									+ " <SiteId>" + SiteId + "</SiteId>"
									+ " <DocIndex>" + DocIndex + "</DocIndex>"
									+ " <StartPageNumber>" + StartPageNumber
									+ "</StartPageNumber>" + " <EndPageNumber>"
									+ EndPageNumber + "</EndPageNumber>");
				}

			} catch (JPISException ISExcep) {
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog
							.debug("GetPage_MT =ISGetPage_MT failed:" + "\r\n"
									+ "\t<VolumeId>" + VolumeId + "</VolumeId>"
									+ " <SiteId>" + SiteId + "</SiteId>"
									+ " <DocIndex>" + DocIndex + "</DocIndex>"
									+ " <StartPageNumber>" + StartPageNumber
									+ "</StartPageNumber>" + " <EndPageNumber>"
									+ EndPageNumber + "</EndPageNumber>"
									+ " <ErrorCode>" + ISExcep.m_nError
									+ "</ErrorCode>");
				}
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				throw ISExcep;
			}

			endtime = System.currentTimeMillis();
			if (CImageServer.ISPACKTIMELOG) {
				String TimeMessage = "Time taken by DocIndex: " + DocIndex
						+ " in GetPage_MT" + "\t\t" + (time2 - time1) + "\t"
						+ (time3 - time2) + "\t" + (time4 - time3) + "\t"
						+ (time5 - time4) + "\t" + (time6 - time5) + "\t"
						+ (endtime - time6) + "\t" + "Total Time : "
						+ (endtime - time1);

				CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", TimeMessage, false,
						null);
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog
						.debug("GetPage_MT =Before returning from GetPage_MT:"
								+ "\r\n" + "\t<VolumeId>" + VolumeId
								+ "</VolumeId>" + " <SiteId>" + SiteId
								+ "</SiteId>" + " <DocIndex>" + DocIndex
								+ "</DocIndex>" + " <StartPageNumber>"
								+ StartPageNumber + "</StartPageNumber>"
								+ " <EndPageNumber>" + EndPageNumber
								+ "</EndPageNumber>");
			}

			if (JtsCloseConFlag) // terminate connection if created
				JtsIsrvr.NGOCloseConnection();

			return;
		} // try

		catch (Exception e) {
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetPage_MT/Exception",
					e.getMessage(), false, null, e);
			message = "GetPage_MT/Exception : " + e.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(JtsCode, message);
		} catch (Error er) {
			int JtsCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, JtsCode, "GetPage_MT/Error", er
					.getMessage(), false, null, er);
			message = "GetPage_MT/Error : " + er.getMessage();
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();

			throw new JPISException(JtsCode, message);
		}

	}

}
