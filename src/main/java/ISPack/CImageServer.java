/*
 * Front end for an image storage server. Most public JPIS methods follow the same steps: reset the
 * shared result objects, return -6020 when no server handle is held, forward to a static
 * transaction helper (site registration, volume, document, report or recovery), and return 1 on
 * success or an int code when a JPISException is thrown. All connection and configuration state
 * lives in static fields, so every instance and thread shares one current connection. The
 * constructors open or wrap that connection, and Switch swaps in a saved IsrvrConnections. The
 * static initializer configures log4j from a directory found by reflection, then reads IS.ini
 * through readIni before any constructor runs. Methods ending in _MT take their own connection
 * details and return the exception's own code instead.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISGlobal;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISReturnValue;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.Parser.XMLParser;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

import com.newgen.omni.jts.txn.NGOClientServiceHandlerHome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class CImageServer
		implements JPISConstants, JPISErrors {
	/**
	 * Replaced by Init at the start of each call. The constructors fill it with a populated
	 * exception just before throwing it, so it only ever describes the latest failure.
	 */
	public static JPISException oExcep;

	/**
	 * Preferred-site details, created at class load and replaced by Switch with the saved
	 * connection's PreferedSite.
	 */
	protected static JPISGlobal oClientSite;

	/**
	 * The one server handle shared by all instances. Null means no connection, and the guarded
	 * JPIS methods then return -6020 without calling a helper. The constructors and Switch set it,
	 * and JPISUnRegisterConnection clears it.
	 */
	protected static JtsImgSrvr JtsIsrvr = null;

	public static JPISReturnValue oRetVal;

	public static File logFile;

	public static RandomAccessFile logRW;

	/**
	 * Assigned only in Switch, copied from the saved connection.
	 */
	protected static CSMSRqstr hSMS = null;

	/**
	 * Volume-to-site table, replaced as a whole by Switch rather than merged.
	 */
	protected static Hashtable VolumeSites = new Hashtable();

	/**
	 * Character set handed to every JtsImgSrvr built here. A non-empty Encoding entry in IS.ini
	 * overwrites it.
	 */
	public static String ISEncoding = "ISO8859_1";

	/**
	 * Replaced only by a non-negative integer SMSTimeOut entry from IS.ini. Unparsable or negative
	 * values keep the current value.
	 */
	public static int SMSTimeOut = 60000;

	/**
	 * Taken from the LogPath entry. readIni returns it when asked for the LogPath tag.
	 */
	public static String RepLog = "";

	/**
	 * True only when IS.ini sets IsJNDI to true and also supplies all five JNDI entries. When
	 * true, the constructors connect through JNDI instead of by address and port.
	 */
	public static boolean IsJNDI = false;

	public static String ISLookupBean = "";

	public static String ISJndiContextFactory = "";

	public static String ISJndiServerPort = "";

	public static String ISJndiServerName = "";

	public static String ISIIOPURL = "";

	/**
	 * Built at the end of readIni while IsJNDI holds, as ISIIOPURL + ISJndiServerName + ":" +
	 * ISJndiServerPort. For example, the parts "P", "S" and "N" give "PS:N".
	 */
	public static String ISProviderURL = "";

	public static boolean ISPACKTIMELOG = false;

	/**
	 * Remote home objects found by JNDI lookup for the J2eeServersList entries, keyed by each
	 * entry's jndiServerName. The first object stored for a name is kept.
	 */
	public static Hashtable AppServers = new Hashtable();

	public static int SMS_READ_SLEEP_TIME = 30000;

	public static int SMS_NO_OF_RETRYS = 3;

	public static boolean SMS_GENERATE_LOG = true;

	public static Logger JerrLog =
		Logger.getLogger("JerrLog");
	public static Logger DebugLog =
		Logger.getLogger("DebugLog");


	/**
	 * Cache for readIniForSMS: each cabinet name maps to a table from site id string to
	 * SMSSiteInfo.
	 */
	public static Hashtable SMSInfo = new Hashtable();

	/**
	 * True when this class opened JtsIsrvr itself. It is left false when the handle wraps a
	 * caller's JtsConnection, and the close calls below only run while it is true, so a
	 * caller-owned connection is left open.
	 */
	protected static boolean JtsCloseConFlag = false;
	/**
	 * Makes readIni log its settings summary only on its first call; the flag is cleared right
	 * after that log.
	 */
	private static boolean GenerateISIniLog = true;

	public static boolean ISCLUSTER = false;

	
	static {

		// Static initializers run in textual order, and every field above is declared before this
		// block, so the values readIni stores here stick. A field with an initializer moved below
		// this block would overwrite what readIni stored.
		String log4jPath = readLog4j();

		// A separator is added only for a non-empty location. For example, "dir" becomes "dir" +
		// separator + "ISlog4j.properties", while "" leaves the bare file name, which resolves
		// against the working directory.
		log4jPath = (log4jPath.equals("")) ? log4jPath : log4jPath + File.separator;
		PropertyConfigurator.configure(log4jPath + "ISlog4j.properties");

		oClientSite = new JPISGlobal();
		oRetVal = new JPISReturnValue();
		oExcep = new JPISException();
		// Loads all IS.ini settings into the static fields and writes the one-time summary log.
		// The returned encoding is ignored because readIni has already stored it in ISEncoding.
		readIni("Encoding");
		Date dd = new Date();

		CPISGeneral
				.ErrorLog(6, 0, "Panorama Image Server",
						"Connected with ImageServer on " + dd + " Encoding:"+ ISEncoding);

	}


	/**
	 * Only resets the shared result objects and keeps whatever connection JtsIsrvr already holds.
	 * Later JPIS calls use that connection, or return -6020 if there is none.
	 */
	public CImageServer()
	{
		Init();
		
	}
	/**
	 * With no JtsConnection, opens a new server connection, by JNDI or by address and port
	 * depending on IsJNDI. With one, wraps it. In both cases an old handle this class opened is
	 * closed first, and iCon.InitializeJts runs last, after JtsIsrvr has been replaced.
	 */
	public CImageServer(JtsConnection con, String IpAddress, short PortId,
			IsrvrConnections iCon) throws JPISException {
		Init();
		JtsConnection JtsCon = null;

		if (con == null) {
			try {
				// The old handle is closed only when it is still connected and was opened here, so
				// a connection supplied by a caller is never closed by this constructor.
				if ((JtsIsrvr != null) && (JtsIsrvr.getConnectionStatus())
						&& (JtsCloseConFlag == true)) {
					JtsIsrvr.NGOCloseConnection();
				}
				JtsIsrvr = new JtsImgSrvr(ISEncoding);
				if (IsJNDI == false)
					JtsIsrvr.NGOConnectToServer(IpAddress, PortId, 0);
				else
					JtsIsrvr.NGOConnectToServer(ISProviderURL, ISJndiContextFactory, ISLookupBean);
				// Marks the new handle as opened here, so a later constructor or
				// JPISUnRegisterConnection will close it.
				JtsCloseConFlag = true;
			} catch (JtsException JtsExcep) {
				int JtsCode = JtsExcep.getErrorCode();
				// The message carries the address and port even on the JNDI path, where they were
				// not used to connect.
				String tempMsg = JtsExcep.errorMsg + " " + IpAddress + " " + PortId;
				oExcep = new JPISException(JtsCode, tempMsg);
				oRetVal = new JPISReturnValue(5, JtsCode, "Initialization", tempMsg);
				CPISGeneral.ErrorLog(5, JtsCode, "Initialization", tempMsg);
				// Both oRetVal and oExcep hold the failure before the throw, so a caller that
				// catches can read either one.
				throw oExcep;
			}
		} else {
			if ((JtsIsrvr != null) && (JtsIsrvr.getConnectionStatus())
					&& (JtsCloseConFlag == true))
				JtsIsrvr.NGOCloseConnection();
			JtsIsrvr = new JtsImgSrvr(con, ISEncoding);
			// The wrapped connection stays the caller's, so this class must not close it later.
			JtsCloseConFlag = false;
		}

		// Reached only when no exception was thrown above, so InitializeJts always runs after
		// JtsIsrvr has been replaced.
		iCon.InitializeJts();
	}

	/**
	 * Makes a saved connection current by copying its handles into the static fields. Because they
	 * are shared, every instance switches at once. The ownership flag is copied too, so later
	 * closes follow the saved connection's ownership.
	 */
	public static void Switch(IsrvrConnections conn) {
		CImageServer.Init();
		hSMS = conn.handleToSMS;
		JtsIsrvr = conn.handleToJts;
		oClientSite = conn.PreferedSite;
		VolumeSites = conn.SitesForVolumes;
		JtsCloseConFlag = conn.JtsCloseConFlag;
	}

	/**
	 * Same as the constructor above without IsrvrConnections, except that IsJNDI is checked first.
	 * When IsJNDI holds, a supplied con is ignored and a JNDI connection is opened instead of
	 * wrapping it.
	 */
	public CImageServer(JtsConnection con, String IpAddress, short PortId) throws JPISException {
		Init();
		JtsConnection JtsCon = null;

		if (IsJNDI == true) {
			try {
				if ((JtsIsrvr != null) && (JtsIsrvr.getConnectionStatus())
						&& (JtsCloseConFlag == true))
					JtsIsrvr.NGOCloseConnection();
				JtsIsrvr = new JtsImgSrvr(ISEncoding);
				JtsIsrvr.NGOConnectToServer(ISProviderURL, ISJndiContextFactory, ISLookupBean);
				JtsCloseConFlag = true;
			} catch (JtsException JtsExcep) {
				int JtsCode = JtsExcep.getErrorCode();
				String tempMsg = JtsExcep.errorMsg + " " + IpAddress + " " + PortId;
				oRetVal = new JPISReturnValue(5, JtsCode, "Initialization", tempMsg);
				oExcep = new JPISException(JtsCode, tempMsg);
				CPISGeneral.ErrorLog(5, JtsCode, "Initialization", tempMsg);
				throw oExcep;
			}
		} else if (con == null) {
			try {
				if ((JtsIsrvr != null) && (JtsIsrvr.getConnectionStatus())
						&& (JtsCloseConFlag == true))
					JtsIsrvr.NGOCloseConnection();
				JtsIsrvr = new JtsImgSrvr(ISEncoding);
				JtsIsrvr.NGOConnectToServer(IpAddress, PortId, 0);
				JtsCloseConFlag = true;
			} catch (JtsException JtsExcep) {
				int JtsCode = JtsExcep.getErrorCode();
				String tempMsg = JtsExcep.errorMsg + " " + IpAddress + " " + PortId;
				oRetVal = new JPISReturnValue(5, JtsCode, "Initialization", tempMsg);
				oExcep = new JPISException(JtsCode, tempMsg);
				CPISGeneral.ErrorLog(5, JtsCode, "Initialization", tempMsg);
				throw oExcep;
			}
		} else {
			if ((JtsIsrvr != null) && (JtsIsrvr.getConnectionStatus())
					&& (JtsCloseConFlag == true))
				JtsIsrvr.NGOCloseConnection();
			JtsIsrvr = new JtsImgSrvr(con, ISEncoding);
			JtsCloseConFlag = false;
		}

	}

	/**
	 * String arguments are trimmed before forwarding, so a null SiteAddress or SiteName throws
	 * NullPointerException, which is not caught. On JPISException the result is the code in the
	 * shared oRetVal after the call, not the exception's own code.
	 */
	public int JPISRegisterSite(String cabinetName, String SiteAddress, short PortId,
			String SiteName, JPDBShort SiteId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISRegisterTxn.RegisterSite(cabinetName, SiteAddress.trim(), PortId, SiteName.trim(),
					SiteId);
			return 1;
		} catch (JPISException Excep) {
			// Init replaced oRetVal on entry, so a code left by an earlier call cannot be returned
			// here.
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	/**
	 * oSiteInfo goes to ChangeSiteProperty as given; only the address and name are trimmed.
	 */
	public int JPISChangeSiteProperty(String cabinetName, String SiteAddress, short PortId,
			String SiteName, short SiteId, Vector oSiteInfo) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISRegisterTxn.ChangeSiteProperty(cabinetName, SiteAddress.trim(), PortId, SiteName
					.trim(), SiteId, oSiteInfo);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	/**
	 * Forwards the cabinet and preferred site to RegisterConnection. The overload below also calls
	 * con.Initialize, but only when registration succeeds.
	 */
	public int JPISRegisterConnection(String cabinetName, short PrefSite) {
		Init();
		if (JtsIsrvr == null)
			return -6020;
		try {
			CPISRegisterTxn.RegisterConnection(cabinetName, PrefSite);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISRegisterConnection(String cabinetName, short PrefSite, IsrvrConnections con) {
		Init();
		if (JtsIsrvr == null)
			return -6020;
		try {
			CPISRegisterTxn.RegisterConnection(cabinetName, PrefSite);
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}
		// Reached only on success, so a failed registration leaves con untouched.
		con.Initialize();
		return 1;

	}

	/**
	 * Unlike the other wrappers, this one does not check JtsIsrvr first. If unregistering fails it
	 * returns early and the handle stays set. On success it closes a handle this class opened and
	 * clears JtsIsrvr, so guarded calls return -6020 until a constructor or Switch sets a handle
	 * again.
	 */
	public int JPISUnRegisterConnection() {
		Init();
		try {
			CPISRegisterTxn.UnRegisterConnection();
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
		if ((JtsIsrvr != null) && (JtsIsrvr.getConnectionStatus())
				&& (JtsCloseConFlag == true)) {
			JtsIsrvr.NGOCloseConnection();
			JtsCloseConFlag = false ;
		}
		// Cleared even when the connection belongs to a caller; that connection is left open for
		// its owner.
		JtsIsrvr = null;
		return 1;
	}

	/**
	 * The volume name and block path are trimmed, while RepType, NoOfRepSites and RepList pass
	 * through unchanged to CreateVolume.
	 */
	public int JPISCreateVolume(String cabinetName, short HomeSite, String VolumeName,
			short VolBlockSize, String VolBlockPath, char RepType, short NoOfRepSites,
			Vector RepList, JPDBShort NewVolumeId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.CreateVolume(cabinetName, HomeSite, VolumeName.trim(), VolBlockSize,
					VolBlockPath.trim(), RepType, NoOfRepSites, RepList, NewVolumeId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISAddSiteForVolReplication(String cabinetName, short VolumeId, short ReplicaSite,
			String ReplicatePath) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// Only ReplicatePath is trimmed; the site and volume ids are forwarded as given.
			CPISVolumeTxn.AddSiteForVolReplication(cabinetName, VolumeId, ReplicaSite, ReplicatePath.trim());
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISRenameVolume(String cabinetName, short VolumeId, String NewVolumeName) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.RenameVolume(cabinetName, VolumeId, NewVolumeName.trim());
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISChangeVolBlockSize(String cabinetName, short VolumeId, short NewVolBlockSize) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.ChangeVolBlockSize(cabinetName, VolumeId, NewVolBlockSize);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISReplicateVolume(String cabinetName, short VolumeId, short RepSite) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.ReplicateVolume(cabinetName, VolumeId, RepSite);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISChangeReplicateType(String cabinetName, short VolumeId, char NewReplicateType) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.ChangeReplicateType(cabinetName, VolumeId, NewReplicateType);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISDeleteVolumeReplica(String cabinetName, short VolumeId, short RepSite) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.DeleteVolumeReplica(cabinetName, VolumeId, RepSite);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISDeleteVolume(String cabinetName, short VolumeId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.DeleteVolume(cabinetName, VolumeId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	/**
	 * Unlike most wrappers, this one also catches any other exception, prints its stack trace and
	 * returns -1000. A runtime failure inside CompactVolume therefore becomes a status instead of
	 * propagating.
	 */
	public int JPISCompactVolume(String cabinetName, short VolumeId, short SiteId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.CompactVolume(cabinetName, VolumeId, SiteId);
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		} catch (Exception e) {
			e.printStackTrace();
			return -1000;
		}
		return 1;
	}

	public int JPISCompactVolumeBlock(String cabinetName, short VolumeId, int VolBlockId,
			short SiteId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.CompactVolumeBlock(cabinetName, VolumeId, VolBlockId, SiteId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISCreateVolBlock(String cabinetName, short VolumeId, short SiteId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.CreateVolBlock(cabinetName, VolumeId, SiteId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISMoveVolBlock(String cabinetName, short VolumeId, int VolBlockId, short SiteId,
			String NewVolBlockPath) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISVolumeTxn.MoveVolBlock(cabinetName, VolumeId, VolBlockId, SiteId, NewVolBlockPath
					.trim());
			return 1;
		} catch (JPISException Excep) {
			// The stack trace is printed before returning; the returned code is taken from oRetVal
			// as in the other wrappers.
			Excep.printStackTrace();	

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	/**
	 * FileName and UserIndex are trimmed; the index holder and replica status list go to
	 * AddDocument as given.
	 */
	public int JPISAddDoc(String cabinetName, short VolumeId, String FileName,
			JPDBRecoverDocData DocDBData, String UserIndex, JPISIsIndex IsIndex, JPDBInteger NoOfSites,
			Vector RepStatList) {
		Init();

		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISDocumentTxn.AddDocument(cabinetName, VolumeId, FileName.trim(), DocDBData,
					UserIndex.trim(), IsIndex, NoOfSites, RepStatList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISAddDocFromBuffer(String cabinetName, short VolumeId, byte Buf[],
			JPDBRecoverDocData DocDBData, String UserIndex, JPISIsIndex IsIndex,
			JPDBInteger NoOfSites, Vector RepStatList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// The byte buffer is passed unchanged; only UserIndex is trimmed.
			CPISDocumentTxn.AddDocumentFromBuffer(cabinetName, VolumeId, Buf, DocDBData,
					UserIndex.trim(), IsIndex, NoOfSites, RepStatList);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISDeleteDoc(String cabinetName, JPISIsIndex IsIndex) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISDocumentTxn.DeleteDoc(cabinetName, IsIndex);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISSalvageDoc(String cabinetName, JPISIsIndex IsIndex) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISDocumentTxn.SalvageDoc(cabinetName, IsIndex);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISReplicateDoc(String cabinetName, JPISIsIndex IsIndex, short ReplicaSite,
			JPDBString SiteName) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISDocumentTxn.ReplicateDocument(cabinetName, IsIndex, ReplicaSite, SiteName);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetDocPartial(String cabinetName, JPISIsIndex IsIndex, String UserIndex,
			int ReadOffset, int ReadSize, String DocFileName, JPDBString SiteName) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// ReadOffset and ReadSize are not range-checked here; they go straight to
			// GetDocPartial.
			CPISDocumentTxn.GetDocPartial(cabinetName, IsIndex, UserIndex.trim(), ReadOffset,
					ReadSize, DocFileName.trim(), SiteName);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}
	}

	public int JPISGetDocInFile(String cabinetName, JPISIsIndex IsIndex, String UserIndex,
			String DocFileName, JPDBString SiteName) {

		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISDocumentTxn.GetDocInFile(cabinetName, IsIndex, UserIndex.trim(), DocFileName.trim(),
					SiteName);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetVolumesList(String cabinetName, JPDBInteger NoOfVolumes, Vector VolumeList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetVolumesList(cabinetName, NoOfVolumes, VolumeList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetSitesForVolume(String cabinetName, short VolumeId, JPDBInteger NoOfSitesFnd,
			Vector SiteInfoList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn
					.GetSitesForVolume(cabinetName, VolumeId, NoOfSitesFnd, SiteInfoList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetSitesList(String cabinetName, JPDBInteger NoOfSitesFnd, Vector SiteList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetSitesList(cabinetName, NoOfSitesFnd, SiteList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetSitesList(String cabinetName, JPDBInteger NoOfSitesFnd, Vector SiteList,
			int error) {
		// The caller's error value is replaced by 0 before forwarding, so the four-argument
		// GetSitesList always receives 0.
		error = 0;
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetSitesList(cabinetName, NoOfSitesFnd, SiteList, error);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}
		

	}

	public int JPISGetVolumeAttributes(String cabinetName, short VolumeId, JPDBShort HomeSite,
			JPDBString SiteName, JPDBString VolumeName, JPDBShort VolBlockSize, JPDBChar RepType,
			JPDBString DefVolumePath) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetVolumeAttributes(cabinetName, VolumeId, HomeSite, SiteName,
					VolumeName, VolBlockSize, RepType, DefVolumePath);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
		

	}

	public int JPISGetVolumeReplicationStatus(String cabinetName, short VolumeId,
			JPDBShort VolHomeSite, JPDBInteger NoOfDocsOnHomeSite, JPDBInteger NoOfRepSites,
			Vector ReplicaStatList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetVolumeReplicationStatus(cabinetName, VolumeId, VolHomeSite,
					NoOfDocsOnHomeSite, NoOfRepSites, ReplicaStatList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetVolumeIdFromName(String cabinetName, String VolumeName, JPDBShort VolumeId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetVolumeIdFromName(cabinetName, VolumeName.trim(), VolumeId);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
		

	}

	public int JPISGetDataReport(String cabinetName, short VolumeId, short SiteId, JPDBInteger DocSum) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetDataReport(cabinetName, VolumeId, SiteId, DocSum);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
		

	}

	public int JPISGetPeriodicDataReport(String cabinetName, short VolumeId, short SiteId,
			String StartDate, String EndDate, JPDBInteger DocSum) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetPeriodicDataReport(cabinetName, VolumeId, SiteId, StartDate.trim(),
					EndDate.trim(), DocSum);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
		

	}

	public int JPISGetDocSize(String cabinetName, JPISIsIndex IsIndex, JPDBInteger DocSize) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetDocSize(cabinetName, IsIndex, DocSize);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetVolumeBlocksList(String cabinetName, short VolumeId, short SiteId,
			JPDBInteger NoOfBlocks, Vector VolBlocksList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetVolumeBlocksList(cabinetName, VolumeId, SiteId, NoOfBlocks,
					VolBlocksList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	// Same as above, with a sort order for the returned blocks
	public int JPISGetVolumeBlocksList(String cabinetName, short VolumeId, short SiteId,
			JPDBInteger NoOfBlocks, Vector VolBlocksList, int sortOrder) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetVolumeBlocksList(cabinetName, VolumeId, SiteId, NoOfBlocks, VolBlocksList, sortOrder);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetSMSLabels(String cabinetName, short SiteId, JPDBShort NoOfVol, Vector VolList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.GetSMSLabels(cabinetName, SiteId, NoOfVol, VolList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISRecoverSite(String cabinetName, short SiteId, String SiteAddress, short PortId,
			JPDBString SiteName) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISRecoveryTxn.RecoverSite(cabinetName, SiteId, SiteAddress.trim(), PortId, SiteName);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISRecoverVolBlock(String cabinetName, String VolBlkFile) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISRecoveryTxn.RecoverVolBlock(cabinetName, VolBlkFile.trim());
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISAddAnnotationBuffer(String cabinetName, JPISIsIndex IsIndex, byte buf[]) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISDocumentTxn.AddAnnotationBuffer(cabinetName, IsIndex, buf);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISDeleteDocumentList(String CabinetName, int NoOfDocs, Vector IsIndexList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			CPISReportTxn.DeleteDocumentList(CabinetName, NoOfDocs, IsIndexList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	/**
	 * Called at the top of each public method and from Switch. It gives every call fresh result
	 * objects, so a catch block reads only codes stored during that call.
	 */
	private static void Init() {
		oRetVal = new JPISReturnValue();
		oExcep = new JPISException();
	}

	public int JPISGetPage(String cabinetName, JPISIsIndex IsIndex, String UserIndex, int PageNo,
			ByteArrayOutputStream Buf) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// UserIndex is passed untrimmed here, unlike in JPISGetDocInFile.
			CPISDocumentTxn.GetPage(cabinetName, IsIndex, UserIndex, PageNo, Buf);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	/**
	 * There is no JtsIsrvr check because the helper receives its own connection, address and port.
	 * The status is the caught exception's m_nError, not the shared oRetVal.
	 */
	public int JPISAddDocument_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short VolumeId, String FileName,
			JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex NewIsIndex) {
		Init();
		try {

			CPISDocumentTxn.AddDocument_MT(JtsCon, JtsAddress, PortId,
					cabinetName, VolumeId, FileName, oDocDBData, UserIndex,
					NewIsIndex);
			return 1;
		} catch (JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	
	/**
	 * These parameters shadow the static JNDI fields, so the caller's values are used rather than
	 * those read from IS.ini.
	 */
	public int JPISAddDocument_MT(String ISProviderURL,String ISJndiContextFactory, String ISLookupBean,
			String cabinetName, short VolumeId, String FileName,
			JPDBRecoverDocData oDocDBData, String UserIndex, JPISIsIndex NewIsIndex) 
	{
		
		Init();
		try
		{

			CPISDocumentTxn.AddDocument_MT(ISProviderURL, ISJndiContextFactory,  ISLookupBean, cabinetName, VolumeId,  FileName, oDocDBData, UserIndex, NewIsIndex);
			return 1;
		}
		catch(JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	public int JPISGetDocInFile_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, String DocFileName,
			JPDBString oSiteName)
	{
		Init();
		try {
			// Same pattern as the other _MT calls: no shared handle is needed, and a failure
			// returns the exception's m_nError.
			CPISDocumentTxn.GetDocInFile_MT(JtsCon, JtsAddress, PortId,
					cabinetName, SiteId, VolumeId, DocIndex, UserIndex,
					DocFileName, oSiteName);
			return 1;
		}
		catch( JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	public int JPISGetDocattrib_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, JPDBString oSiteName,
			JPDBInteger oVolBlockId, JPDBShort oRemotePortId,
			JPDBShort oRemoteSiteId, JPDBShort DocHeader,
			JPDBShort VolBlockHeader, JPDBString oVolBlockPath,
			JPDBString oRemoteSiteAdd, JPDBString Version, JPDBShort DiskId,
			JPDBInteger oDocOnRemoteSite, JPDBInteger oDocOffset,
			JPDBInteger oSQLStat, JPDBInteger oDocSize, JPDBShort OldVolumeId)
	{
		Init();
		try
		{

			// Many holders here share the JPDBShort or JPDBInteger type, so a swapped pair would
			// still compile. Keep this order matched to GetDocattrib_MT's parameter list when
			// editing.
			CPISDocumentTxn.GetDocattrib_MT(JtsCon, JtsAddress, PortId,
					cabinetName, SiteId, VolumeId, DocIndex, UserIndex,
					oSiteName, oVolBlockId, oRemotePortId, oRemoteSiteId,
					DocHeader, VolBlockHeader, oVolBlockPath, oRemoteSiteAdd, 
					Version, DiskId, oDocOnRemoteSite, oDocOffset,
					oSQLStat, oDocSize, OldVolumeId);

			return 1;
		}
		catch ( JPISException e) {

			int Stat = e.m_nError;

			return Stat;
		}
	}

	/**
	 * Takes no cabinet or connection argument. The document location arrives as holders named like
	 * those in JPISGetDocattrib_MT, and the content goes to Buf.
	 */
	public int JPISGetDocInFile_MT(short VolumeId, OutputStream Buf,
			JPDBInteger oVolBlockId, JPDBShort oRemotePortId,
			JPDBShort oRemoteSiteId, JPDBString oVolBlockPath,
			JPDBString oRemoteSiteAdd, JPDBString Version, JPDBShort DiskId,
			JPDBInteger oDocOffset, JPDBShort DocHeader, JPDBInteger oDocSize,
			JPDBShort OldVolumeId, int DocIndex)
	{

		int Stat = 0;
		Init();

		
		
		try {
			CPISDocumentTxn.GetDocInFile_MT(VolumeId, Buf, oVolBlockId,
					oRemotePortId, oRemoteSiteId, oVolBlockPath, oRemoteSiteAdd,
					Version, DiskId, oDocOffset, DocHeader, oDocSize,
					OldVolumeId, DocIndex);
			return 1;

		} 
		catch( JPISException e) {
			Stat = e.m_nError;
			return Stat;
		}

	}

//	 Overloading GetDocInFile_MT method
	  
	 
	public int JPISGetDocInFile_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, OutputStream Buf,
			JPDBString oSiteName) 
		{
			Init();
			try {
				// Passes an OutputStream instead of a file name; otherwise it forwards the same
				// arguments as the DocFileName overload.
				CPISDocumentTxn.GetDocInFile_MT(JtsCon, JtsAddress, PortId,
						cabinetName, SiteId, VolumeId, DocIndex, UserIndex,
						Buf, oSiteName);

				return 1;
			} 
			catch( JPISException e) {

				int Stat = e.m_nError;
				return Stat;
			}
		}

	public int JPISGetPage_MT(JtsConnection JtsCon, String JtsAddress,
			short PortId, String cabinetName, short SiteId, short VolumeId,
			int DocIndex, String UserIndex, int PageNumber,
			ByteArrayOutputStream Buf) {
		Init();
		try {
			CPISDocumentTxn.GetPage_MT(JtsCon, JtsAddress, PortId,
					cabinetName, SiteId, VolumeId, DocIndex, UserIndex,
					PageNumber, Buf);
			return 1;
		} catch ( JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	public int JPISGetPage_MT(short VolumeId, int DocIndex, int PageNumber,
			ByteArrayOutputStream Buf, JPDBInteger oVolBlockId,
			JPDBString oVolBlockPath, JPDBInteger oDocOffset,
			JPDBInteger oDocSize, JPDBShort oRemoteSiteId,
			JPDBString oRemoteSiteAdd, JPDBShort oRemotePortId,
			JPDBString Version, JPDBShort DocHeader, JPDBShort DiskId,
			JPDBShort OldVolumeId) {
		Init();
		try {
			// DocIndex and PageNumber come before the holders here, which is a different order
			// from JPISGetDocInFile_MT. Check it against GetPage_MT when changing either.
			CPISDocumentTxn.GetPage_MT(VolumeId, DocIndex, PageNumber, Buf,
					oVolBlockId, oVolBlockPath, oDocOffset, oDocSize,
					oRemoteSiteId, oRemoteSiteAdd, oRemotePortId, Version,
					DocHeader, DiskId, OldVolumeId);
			return 1;
		} catch ( JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}

	}

	public int JPISCreateVolume_MT(JtsConnection JtsCon, String JtsAddress,
			short JtsPortId, String cabinetName, short HomeSite,
			String VolumeName, short VolBlockSize, String VolBlockPath,
			char RepType, JPDBShort NewVolumeId) {
		Init();
		try {
			// Unlike JPISCreateVolume, this variant passes no replica site count or list, and the
			// strings are not trimmed.
			CPISVolumeTxn.CreateVolume_MT(JtsCon, JtsAddress, JtsPortId,
					cabinetName, HomeSite, VolumeName, VolBlockSize,
					VolBlockPath, RepType, NewVolumeId);
			return 1;
		} catch ( JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	// Delete Doc and Salvage Doc

	public int JPISDeleteDoc_MT(JtsConnection JtsCon, String JtsAddress,
			short JtsPortId, String cabinetName, JPISIsIndex IsIndex) {
		Init();
		try {
			// Uses the caller's connection or address, so it works whether or not JtsIsrvr is set.
			CPISDocumentTxn.DeleteDoc_MT(JtsCon, JtsAddress, JtsPortId,
					cabinetName, IsIndex);
			return 1;
		} catch ( JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	public int JPISSalvageDoc_MT(JtsConnection JtsCon, String JtsAddress,
			short JtsPortId, String cabinetName, JPISIsIndex IsIndex) {
		Init();
		try {
			CPISDocumentTxn.SalvageDoc_MT(JtsCon, JtsAddress, JtsPortId,
					cabinetName, IsIndex);
			return 1;

		} catch ( JPISException e) {

			int Stat = e.m_nError;
			return Stat;
		}
	}

	public int JPISReplicateVolumeBlock(String cabinetName, short VolumeId,
			short RepSite, int VolBlockId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {

			// VolBlockId is passed last, after the replica site, to copy a single block rather
			// than the whole volume.
			CPISVolumeTxn.ReplicateVolumeBlock(cabinetName, VolumeId, RepSite, VolBlockId);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISGetVolumeBlocksListForReplication(String cabinetName, short VolumeId,
			short SiteId, JPDBInteger NoOfBlocks, Vector VolBlocksList) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// Same arguments as JPISGetVolumeBlocksList, forwarded to the replication variant of
			// the report.
			CPISReportTxn.GetVolumeBlocksListForReplication(cabinetName, VolumeId, SiteId, NoOfBlocks,
					VolBlocksList);
			return 1;
		} catch (JPISException Excep) {

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}
	}

	// Returns the configuration directory reported by OmniConfigLocator, or "" if unavailable
	public static String readLog4j() {
		Object input_Param_Values[] = new Object[1];
		Class input_Param_Type[] = new Class[1];
		try {
			// The locator is loaded by name, so it is needed only at run time. When it is absent,
			// the ClassNotFoundException branch returns "".
			Class configLocator = Class.forName("com.newgen.omni.jts.srvr.OmniConfigLocator");
			Method getInstance = configLocator.getMethod("getInstance");
			Object configInstance = getInstance.invoke(null);
			String confLocation = null;

			if (configInstance != null) {

				Method loadProperty = configLocator.getDeclaredMethod("loadProperty");

				loadProperty.invoke(configInstance);
				Method getStatus = configLocator.getDeclaredMethod("getStatus");
				String loadStatus = getStatus.invoke(configInstance).toString();

				if (loadStatus == "true")
				{
					input_Param_Type[0] = Class.forName("java.lang.String");
					Method getLocation = configLocator.getDeclaredMethod("getLocation",
							input_Param_Type);
					input_Param_Values[0] = "Omni_Config_Location";
					confLocation = getLocation.invoke(configInstance, input_Param_Values)
							.toString();
					getLocation = null;
				}

				loadProperty = null;
				getStatus = null;
			}
			configInstance = null;
			getInstance = null;
			input_Param_Values[0] = null;
			// A null instance or an unloaded locator leaves confLocation null, which becomes "" so
			// the caller can compare with equals.
			if (confLocation == null)
				confLocation = "";
			return confLocation;

		} catch (ClassNotFoundException e) {
			return "";
		} catch(Exception e) {
			return "";
		}

	}

	/**
	 * Rereads IS.ini into the static fields and returns the setting named by Tag. Only values
	 * found in the file change a field, so repeated calls keep earlier values for missing entries.
	 */
	public static String readIni(String Tag) {
		String LogPath = "";
		try {
			Object input_Param_Values[] = new Object[1];
			Class input_Param_Type[] = new Class[1];
			// IS.ini in the working directory is the default. It is replaced below by the same
			// file in the locator's directory when the locator reports a location.
			File IniFileObj = new File("IS.ini");

			try {
				Class configLocator = Class.forName("com.newgen.omni.jts.srvr.OmniConfigLocator");
				Method getInstance = configLocator.getMethod("getInstance");
				Object configInstance = getInstance.invoke(null);
				if (configInstance != null) {
					Method loadProperty = configLocator.getDeclaredMethod("loadProperty");

					loadProperty.invoke(configInstance);
					Method getStatus = configLocator.getDeclaredMethod("getStatus");
					String loadStatus = getStatus.invoke(configInstance).toString();

					if (loadStatus == "true")
					{
						input_Param_Type[0] = Class.forName("java.lang.String");
						Method getLocation = configLocator.getDeclaredMethod("getLocation",
								input_Param_Type);
						input_Param_Values[0] = "Omni_Config_Location";
						String confLocation = getLocation.invoke(configInstance,
								input_Param_Values).toString();
						IniFileObj = new File(confLocation + File.separator + "IS.ini");

						getLocation = null;
					}

					loadProperty = null;
					getStatus = null;
				}

				configInstance = null;
				getInstance = null;
				input_Param_Values[0] = null;

			}

			catch (ClassNotFoundException e) {

			}
			// Only a missing locator class is tolerated above. Other reflective failures reach the
			// outer catch, which skips the file entirely and keeps the current settings.
			long IniLength = IniFileObj.length();
			FileReader IniFileReader = null;

			// A missing or empty file changes no setting; the ProviderURL step, the summary log
			// and the Tag lookup below still run.
			if (IniFileObj.exists() == true) {
				if (IniLength != 0) {
					IniFileReader = new FileReader(IniFileObj);
					char[] IniChars = new char[(int) IniLength];
					try {
						IniFileReader.read(IniChars, 0, (int) IniLength);
					} finally {
						IniFileReader.close();
					}
					String IniFile = new String(IniChars);
					XMLParser OutXML = new XMLParser(IniFile, true);
					LogPath = OutXML.getValueOf("LogPath", true);
					if (LogPath != "") {
						RepLog = LogPath;
					}

					String TmpEncoding = OutXML.getValueOf("Encoding", true);
					// An empty Encoding keeps the current character set.
					if (TmpEncoding.equalsIgnoreCase("") == false) {
						ISEncoding = TmpEncoding;
					}

					String TmpStrSMSTimeOut = OutXML.getValueOf("SMSTimeOut", true);
					// Each numeric setting starts from its current value, keeps it when parsing
					// fails, and accepts only non-negative results. For example, "45000" gives
					// 45000, while "abc", "" or "-1" leave the value unchanged; 0 is accepted.
					int TmpSMSTimeOut = SMSTimeOut;

					try {
						TmpSMSTimeOut = Integer.parseInt(TmpStrSMSTimeOut);
					} catch ( Exception Excep) {

					}
					if (TmpSMSTimeOut >= 0) {
						SMSTimeOut = TmpSMSTimeOut;
					}

					String TmpStrSMSSleepTime = OutXML.getValueOf("SMSReadInterval", true);
					int TmpSMSSleepTime = SMS_READ_SLEEP_TIME;

					try {
						TmpSMSSleepTime = Integer.parseInt(TmpStrSMSSleepTime);
					} catch ( Exception Excep) {
					}

					if (TmpSMSSleepTime >= 0) {
						SMS_READ_SLEEP_TIME = TmpSMSSleepTime;
					}

					String TmpStrSMSRetryCount = OutXML.getValueOf("SMSRetryCount", true);
					int TmpSMSRetryCount = SMS_NO_OF_RETRYS;

					try {
						TmpSMSRetryCount = Integer.parseInt(TmpStrSMSRetryCount);
					} catch ( Exception Excep) {
					}

					if (TmpSMSRetryCount >= 0) {
						SMS_NO_OF_RETRYS = TmpSMSRetryCount;
					}

					String TmpStrSMSGenLog = OutXML.getValueOf("SMSGenerateLog", true);

					// Only "false", in any case, switches SMS logging off; nothing here switches
					// it back on.
					if (TmpStrSMSGenLog.equalsIgnoreCase("false")) {
						SMS_GENERATE_LOG = false;
					}

					try {
						String TmpIsJNDI = OutXML.getValueOf("IsJNDI", true);
						if (TmpIsJNDI.equalsIgnoreCase("true")) {
							IsJNDI = true;
						}
					} catch (Exception e) {
						IsJNDI = false;
					}

					// All five JNDI entries must be non-empty. An empty one clears IsJNDI even
					// when it was set true above, so a partial JNDI setup falls back to
					// address-and-port connections in the constructors.
					String TmpIIOPURL = OutXML.getValueOf("ProviderUrl", true);
					if (TmpIIOPURL.equalsIgnoreCase("") == false) {
						ISIIOPURL = TmpIIOPURL;
					} else
						IsJNDI = false;

					String TmpJndiServerName = OutXML.getValueOf("jndiServerName", true);
					if (TmpJndiServerName.equalsIgnoreCase("") == false) {
						ISJndiServerName = TmpJndiServerName;
					} else
						IsJNDI = false;

					String TmpJndiServerPort = OutXML.getValueOf("jndiServerPort", true);
					if (TmpJndiServerPort.equalsIgnoreCase("") == false) {
						ISJndiServerPort = TmpJndiServerPort;
					} else
						IsJNDI = false;

					String TmpJndiContextFactory = OutXML.getValueOf("JndiContextFactory", true);
					if (TmpJndiContextFactory.equalsIgnoreCase("") == false) {
						ISJndiContextFactory = TmpJndiContextFactory;
					} else
						IsJNDI = false;

					String TmpLookupBean = OutXML.getValueOf("LookupBean", true);
					if (TmpLookupBean.equalsIgnoreCase("") == false) {
						ISLookupBean = TmpLookupBean;
					} else
						IsJNDI = false;

					StringBuffer tmpStr = null;
					String tempSrvrInfo = null;

					// The server list is parsed separately. Each non-empty ServerInfo whose own
					// IsJNDI is true gets a JNDI lookup; other entries are skipped.
					tempSrvrInfo = (new StringBuffer(OutXML.
							getValueOf("J2eeServersList", true))).toString();

					XMLParser tmpSrvrs = new XMLParser(tempSrvrInfo);

					int n = tmpSrvrs.getNoOfFields("ServerInfo");
					for (int i = 0; i < n; i++) {
						tempSrvrInfo = tmpSrvrs.getNextValueOf("ServerInfo");

						if (tempSrvrInfo.equalsIgnoreCase("") == false) {
							XMLParser tmpSrvr = new XMLParser(tempSrvrInfo,
									true);
							String tmp_IsJNDI = tmpSrvr.getValueOf("IsJNDI",true);
							if (tmp_IsJNDI.trim().equalsIgnoreCase("true")) {

								String tmp_ProviderUrl = tmpSrvr.getValueOf(
										"ProviderUrl", true);
								String tmp_jndiServerName = tmpSrvr.getValueOf(
										"jndiServerName", true);
								String tmp_jndiServerPort = tmpSrvr.getValueOf(
										"jndiServerPort", true);
								String tmp_JndiContextFactory = tmpSrvr
										.getValueOf("JndiContextFactory", true);

								String tmp_LookupBean = tmpSrvr.getValueOf(
										"LookupBean", true);

								NGOClientServiceHandlerHome tmp_obj = null;
								String key = tmp_jndiServerName;

								try {
									try {
										// The provider URL has the same shape as ISProviderURL:
										// ProviderUrl + jndiServerName + ":" + jndiServerPort.
										java.util.Properties env = new java.util.Properties();
										env.put(Context.INITIAL_CONTEXT_FACTORY,tmp_JndiContextFactory);
										env.put(Context.PROVIDER_URL, tmp_ProviderUrl
												+ tmp_jndiServerName + ":"
												+ tmp_jndiServerPort);
										Context ctx = new InitialContext(env);
										Object home = ctx.lookup(tmp_LookupBean);
										// Narrowing converts the object found by the lookup into
										// the remote home type before it is stored.
										tmp_obj = (NGOClientServiceHandlerHome) PortableRemoteObject
											.narrow(home,NGOClientServiceHandlerHome.class);
									}

									catch (NamingException ne) {
										ne.printStackTrace();
										// Naming failures, other exceptions and even Errors all
										// become JtsException -1012, so the single catch below
										// handles each of them the same way.
										throw new JtsException(
												-1012, "Lookup Fail."
														+ ne.getMessage());
									} catch (Exception e) {
										e.printStackTrace();
										throw new JtsException(
												-1012,
												"Lookup Error." + e.getMessage());
									} catch (Error e) {
										System.out.println(e);

										throw new JtsException(
												-1012,
												"Lookup Error." + e.getMessage());

									}
								} catch (JtsException JtsExcep) {
									// this server stays out of AppServers; the other servers and settings are still read
									JerrLog.error("Lookup of application server " + key + " failed: " + JtsExcep.errorMsg, JtsExcep);
									continue;
								}

								// A duplicate server name keeps the first stored object. Because
								// AppServers persists across calls, a name stored by an earlier
								// readIni call is not replaced either.
								if (!AppServers.containsKey(key)) {
									AppServers.put(key, tmp_obj);
									tmp_obj = null;
								}

							}

						}
					}

					// ISPACKTIMELOG and ISCLUSTER can only be switched on here; once true, they
					// stay true for the life of the class.
					String TmpISPACKTIMELOG = OutXML.getValueOf("ISPACKTIMELOG",true);
					if (TmpISPACKTIMELOG.equalsIgnoreCase("true")) {
						ISPACKTIMELOG = true;
					}

					String TmpISCLUSTER = OutXML.getValueOf("ISCLUSTER",true);
					if (TmpISCLUSTER.equalsIgnoreCase("true")) {
						ISCLUSTER = true;
					}

				}
			}

		} catch( Exception e ){
			// A failure while reading or parsing stops the parse where it happened, and settings
			// already assigned keep their new values.
			JerrLog.debug("Exception in reading IS.ini",e);
		}
		// Also runs when the file was missing, using JNDI fields kept from earlier calls.
		if (IsJNDI == true) {
			ISProviderURL = ISIIOPURL + ISJndiServerName + ":"+ ISJndiServerPort;
		}
		if (GenerateISIniLog == true) {
			Date dd = new Date();
			CPISGeneral.ErrorLog(6, 0, "Panorama Image Server",
					"Image Server Initialized on " + dd+ " Replication Log File:" + RepLog
						+ ": Image Server Encoding :"+ ISEncoding+ ": SMS TimeOut :"+ SMSTimeOut
						+ ": SMS Read Interval :" + SMS_READ_SLEEP_TIME+ ": SMS Retry Count :"
						+ SMS_NO_OF_RETRYS+ ": SMS Generate Log Flag :"+ SMS_GENERATE_LOG
						+ ": JNDI Lookup Enabled : " + IsJNDI + ": ISLookupBean : "
						+ ISLookupBean	+ ": Provider URL :" + ISIIOPURL+ ": JNDI Server Name :"
						+ ISJndiServerName+ ": JNDI Server Port :" + ISJndiServerPort
						+ ": Image Server JNDI ContextFactory :"+ ISJndiContextFactory
						+ ": ISPACKTIMELOG : " + ISPACKTIMELOG+" :");

			GenerateISIniLog = false;
		}

		// Only six tags return a value. Any other tag, including the JNDI and cluster settings,
		// returns "".
		if (Tag.equalsIgnoreCase("LogPath")) {
			return RepLog;
		}
		if (Tag.equalsIgnoreCase("Encoding")) {
			return ISEncoding;
		}
		if (Tag.equalsIgnoreCase("SMSTimeOut")) {
			return "" + SMSTimeOut;
		}
		if (Tag.equalsIgnoreCase("SMSReadInterval")) {
			return "" + SMS_READ_SLEEP_TIME;
		}
		if (Tag.equalsIgnoreCase("SMSRetryCount")) {
			return "" + SMS_NO_OF_RETRYS;
		}
		if (Tag.equalsIgnoreCase("SMSGenerateLog")) {
			return "" + SMS_GENERATE_LOG;
		}
		return "";
	}

	/**
	 * Returns an SMS setting for one site of one cabinet. SMSIp and SMSPort are served from
	 * SMSInfo when both the cabinet and the site are cached. A cache miss or any other Parameter
	 * rereads IS.ini from the working directory, rebuilds the cache for that cabinet, and returns
	 * Parameter from the site whose SiteId parses to siteId, or "".
	 */
	public static String readIniForSMS(String Parameter, int siteId, String CabinetName) {
		String ReturnParam = "";
		Hashtable SMSSiteInfoMap = null;
		SMSSiteInfo SiteInfo = null;
		if ((SMSSiteInfoMap = (Hashtable) SMSInfo.get(CabinetName)) != null) {
			// Site tables are keyed by strings, so siteId 3 is looked up as "3".
			if ((SiteInfo = (SMSSiteInfo) SMSSiteInfoMap.get("" + siteId)) != null) {
				if (Parameter.equalsIgnoreCase("SMSIp")) {
					return SiteInfo.SMSIPAddress;
				} else if (Parameter.equalsIgnoreCase("SMSPort")) {
					return "" + SiteInfo.Port;

				}
			}
		}
		// The whole cache is replaced, so tables for other cabinets are dropped and rebuilt only
		// when they are requested again.
		SMSInfo = new Hashtable();
		try {

			File IniFileObj = new File("IS.ini");
			long IniLength = IniFileObj.length();
			FileReader IniFileReader = null;

			if (IniFileObj.exists() == true) {
				if (IniLength != 0) {
					IniFileReader = new FileReader(IniFileObj);
					char[] IniChars = new char[(int) IniLength];
					try {
						IniFileReader.read(IniChars, 0, (int) IniLength);
					} finally {
						IniFileReader.close();
					}

					String IniFile = new String(IniChars);
					// The file is upper-cased before parsing, so every tag and value reaches
					// XMLParser in upper case. Cabinet names are then compared ignoring case.
					IniFile = IniFile.toUpperCase();
					XMLParser IniXML = new XMLParser(IniFile);

					String StrCabName = IniXML.getValueOf("Cabinets");
					XMLParser OutXML = new XMLParser(StrCabName);
					// Counts down over the Cabinet entries, reading each in turn with
					// getNextValueOf; every matching cabinet is processed.
					for (int noOfFields = OutXML.getNoOfFields("Cabinet"); noOfFields > 0; noOfFields--) {
						String CabinetStrTmp = new String();
						CabinetStrTmp = OutXML.getNextValueOf("Cabinet");

						XMLParser CabinetXML = new XMLParser(CabinetStrTmp);
						String CabName = CabinetXML.getValueOf("CabinetName");
						if (CabName.equalsIgnoreCase(CabinetName)) {
							String StrSites = CabinetXML.getValueOf("Sites");
							XMLParser SitesXML = new XMLParser(StrSites);
							int noOfSites = SitesXML.getNoOfFields("Site");
							SMSSiteInfoMap = new Hashtable();
							while (noOfSites > 0) {
								String SiteIdStrTmp = new String();
								String SiteStr = SitesXML.getNextValueOf("Site");
								XMLParser Site_XML = new XMLParser(SiteStr);
								SiteIdStrTmp = Site_XML.getValueOf("SiteId");
								int SiteIdTmp;
								try {
									SiteIdTmp = Integer.parseInt(SiteIdStrTmp);
								} catch ( NumberFormatException e) {
									// skip sites without a numeric id
									noOfSites--;
									continue;
								}
								// When several sites share the requested id, the last one read
								// sets the result.
								if (SiteIdTmp == siteId) {
									ReturnParam = Site_XML.getValueOf(Parameter);
								}
								// Every site with a numeric id is cached, not only the requested
								// one, under its id text as written in the file.
								SMSSiteInfoMap.put(SiteIdStrTmp, new SMSSiteInfo(Site_XML
										.getValueOf("SMSIp"), Site_XML.getValueOf("SMSPort")));
								noOfSites--;
							}
							SMSInfo.put(CabName, SMSSiteInfoMap);
						}

					}

					// Returns "" when no cabinet or site matched, even though the file was read.
					return ReturnParam;
				}
			}
		} catch ( Exception Excep ) {
		}
		return ReturnParam;
	}

	/**
	 * Reads one top-level entry from IS.ini in the working directory after upper-casing the whole
	 * file. Returns "" when the file is missing, empty or unreadable.
	 */
	public static String readIniForSMS(String Parameter) {
		String ReturnParam = "";
		try {
			File IniFileObj = new File("IS.ini");
			long IniLength = IniFileObj.length();
			FileReader IniFileReader = null;

			if (IniFileObj.exists() == true) {
				if (IniLength != 0) {
					IniFileReader = new FileReader(IniFileObj);
					char[] IniChars = new char[(int) IniLength];
					try {
						IniFileReader.read(IniChars, 0, (int) IniLength);
					} finally {
						IniFileReader.close();
					}

					String IniFile = new String(IniChars);
					IniFile = IniFile.toUpperCase();
					XMLParser IniXML = new XMLParser(IniFile);
					ReturnParam = IniXML.getValueOf(Parameter);

				}
			}
		} catch ( Exception Excep ) {
		}
		return ReturnParam;
	}

	public int JPISLockObject(String cabinetName, short VolumeId, int VolBlockId,
			short SiteId, int UserId, short ProcId, JPDBInteger LockBy,
			JPDBShort ForProcId, JPDBInteger oSQLStat) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {

			// LockObject takes SiteId before VolumeId, so the arguments are reordered here
			// relative to this method's own parameters.
			CPISVolumeTxn.LockObject(cabinetName, SiteId, VolumeId, VolBlockId,
					UserId, ProcId, LockBy, ForProcId, oSQLStat);
			return 1;
		} catch (JPISException Excep) {
			Excep.printStackTrace();	
			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
	}

	public int JPISUNLockObject(String cabinetName, short VolumeId, int VolBlockId,
			short SiteId, int UserId, JPDBInteger oSQLStat) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {

			// The same site-before-volume reordering applies. Only the cabinet, site, volume,
			// block and oSQLStat reach UNLockObject.
			CPISVolumeTxn.UNLockObject(cabinetName, SiteId, VolumeId, VolBlockId,
					oSQLStat);
			return 1;
		} catch (JPISException Excep) {
			Excep.printStackTrace();	

			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}
	}

	public int JPISCompactVolume(String cabinetName, short VolumeId, short SiteId,
			int UserId, JPDBInteger LockBy, JPDBShort ProcId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// The lock-aware overload passes UserId with the LockBy and ProcId holders. Like the
			// plain overload, it turns any non-JPIS exception into -1000.
			CPISVolumeTxn.CompactVolume(cabinetName, VolumeId, SiteId, UserId,
					LockBy, ProcId);
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		} catch (Exception e) {
			e.printStackTrace();
			return -1000;
		}
		return 1;
	}

	public int JPISCompactVolumeBlock(String cabinetName, short VolumeId, int VolBlockId,
			short SiteId, int UserId, JPDBInteger LockBy, JPDBShort ProcId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// Same arguments as the plain JPISCompactVolumeBlock plus the user id and lock
			// holders; here a JPISException is the only failure mapped to a code.
			CPISVolumeTxn.CompactVolumeBlock(cabinetName, VolumeId, VolBlockId, SiteId,
					UserId, LockBy, ProcId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISMoveVolBlock(String cabinetName, short VolumeId, int VolBlockId,
			short SiteId, String NewVolBlockPath, int UserId, JPDBInteger LockBy,
			JPDBShort ProcId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// NewVolBlockPath is trimmed, and UserId, LockBy and ProcId follow the path as
			// MoveVolBlock expects.
			CPISVolumeTxn.MoveVolBlock(cabinetName, VolumeId, VolBlockId, SiteId,
					NewVolBlockPath.trim(), UserId, LockBy, ProcId);
			return 1;
		} catch (JPISException Excep) {
			Excep.printStackTrace();	

			int Stat = oRetVal.m_nErrorCode;
			return Stat;
		}

	}

	public int JPISChangeDefVolumePath(String cabinetName, short VolumeId, short SiteId,
			String NewDefVolumePath) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// The new default path is trimmed before forwarding, and the stack trace is printed on
			// failure.
			CPISVolumeTxn.ChangeDefVolumePath(cabinetName, VolumeId, SiteId, NewDefVolumePath.trim());
			return 1;
		} catch (JPISException Excep) {
			Excep.printStackTrace();	

			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISReplicateVolume(String cabinetName, short VolumeId, short RepSite,
			int UserId, JPDBInteger LockBy, JPDBShort ProcId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// The lock-aware form of JPISReplicateVolume: the user id and lock holders follow the
			// replica site.
			CPISVolumeTxn.ReplicateVolume(cabinetName, VolumeId, RepSite, UserId, LockBy, ProcId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

	public int JPISReplicateVolumeBlock(String cabinetName, short VolumeId,
			short RepSite, int VolBlockId, int UserId, JPDBInteger LockBy,
			JPDBShort ProcId) {
		Init();
		if (JtsIsrvr == null)
			return -6020;

		try {
			// The lock-aware form of the single-block replication, with the block id before the
			// user id and lock holders.
			CPISVolumeTxn.ReplicateVolumeBlock(cabinetName, VolumeId, RepSite, VolBlockId, UserId,
					LockBy, ProcId);
			return 1;
		} catch (JPISException Excep) {
			int Stat = oRetVal.m_nErrorCode;
			return Stat;

		}

	}

}
