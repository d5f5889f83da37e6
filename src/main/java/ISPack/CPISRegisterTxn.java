/*
 * Registers sites, changes their properties and connects the client to a site's SMS. RegisterSite
 * and ChangeSiteProperty first record the site on the transaction server and only then write the
 * site record to the SMS through ISRegisterSite. RegisterConnection looks up the preferred site's
 * SMS address, passes it through SMSAddressFromIni, connects, and then replaces the shared statics
 * CImageServer.oClientSite and VolumeSites. UnRegisterConnection disconnects and resets both to
 * empty objects. Failures are logged through CPISGeneral.ErrorLog, and then the shared
 * CImageServer.oExcep is thrown.
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISGlobal;
import ISPack.ISUtil.JPISRecoverSite;

import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Site registration and the client's connection to the SMS of its site.
 */
public class CPISRegisterTxn implements JPISErrors, JPISConstants
{
	private CPISRegisterTxn()
	{
	}

	/**
	 * The transaction server assigns the new site id into SiteId, and the SMS record is then
	 * written with that id, so the SMS step never runs for a rejected registration.
	 */
	protected static void RegisterSite(String cabinetName, String SiteAddress, short PortId,
		String SiteName, JPDBShort SiteId) throws JPISException
	{
		ValidateSite("RegisterSite", cabinetName, SiteAddress, PortId, SiteName);
		if (SiteId == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "RegisterSite", "Invalid Output Parameter For SiteId:NULL specified");
			throw CImageServer.oExcep;
		}

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			CImageServer.JtsIsrvr.NGOISRegisterSite(cabinetName, SiteName, SiteAddress, PortId, SiteId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, "RegisterSite/NGOISRegisterSite", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), "RegisterSite/NGOISRegisterSite", Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		// If this SMS write fails, the server registration stays; this method undoes nothing.
		CPISIOInterface.ISRegisterSite(SiteInfo(SiteId.value, SiteAddress, PortId, SiteName));
	}

	protected static void ChangeSiteProperty(String cabinetName, String SiteAddress, short PortId,
		String SiteName, short SiteId, Vector oSiteInfo) throws JPISException
	{
		ValidateSite("ChangeSiteProperty", cabinetName, SiteAddress, PortId, SiteName);
		if (SiteId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeSiteProperty", "Invalid SiteId specified");
			throw CImageServer.oExcep;
		}
		if (oSiteInfo == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeSiteProperty", "Invalid Output Parameter For SiteInfo:NULL specified");
			throw CImageServer.oExcep;
		}

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			CImageServer.JtsIsrvr.NGOISChangeSiteProperty(cabinetName, SiteId, SiteName, SiteAddress, PortId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, "ChangeSiteProperty/NGOISChangeSiteProperty", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), "ChangeSiteProperty/NGOISChangeSiteProperty", Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		CPISIOInterface.ISRegisterSite(SiteInfo(SiteId, SiteAddress, PortId, SiteName));
		JPDBISSite oSite = new JPDBISSite();
		oSite.m_nId = SiteId;
		oSite.m_nPortId = PortId;
		oSite.m_strPath = SiteAddress;
		// Appends the changed site (id, port and address, but no name) to the caller's vector
		// without clearing it, so repeated calls accumulate entries.
		oSiteInfo.addElement(oSite);
	}

	protected static void RegisterConnection(String cabinetName, short PrefSite) throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "RegisterConnection", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (PrefSite <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, "RegisterConnection", "Invalid SiteId specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, "RegisterConnection", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		JPDBString oSiteAddress = new JPDBString();
		JPDBShort oPortId = new JPDBShort();
		JPDBInteger oSQLStat = new JPDBInteger();
		Vector vVolReplicas = new Vector();
		try
		{
			// Both lookups run before any SMS connection is made, so a failure in either leaves
			// the earlier connection state in CImageServer untouched.
			CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName, PrefSite, oSiteAddress, oPortId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, "RegisterConnection/NGOISCheckSite", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
			CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, vVolReplicas, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, "RegisterConnection/NGOISGetSitesForAllVolumes", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), "RegisterConnection", Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		// SMSAddressFromIni receives the holders the server filled. Only a true result is logged,
		// and whatever the holders hold after the call is what the connection uses.
		if (CPISGeneral.SMSAddressFromIni(cabinetName, PrefSite, oSiteAddress, oPortId))
			CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + oSiteAddress.value + ": Port :" + oPortId.value + ":");

		CPISIOInterface.ISConnectToSMS(oSiteAddress.value, oPortId.value);

		// The shared client site and volume-site table are replaced only after the SMS connection
		// succeeds. VolumeSites is rebuilt from scratch, so no volume from an earlier connection
		// lingers.
		CImageServer.oClientSite = new JPISGlobal();
		CImageServer.oClientSite.setClientSite(PrefSite);
		CImageServer.VolumeSites = new Hashtable();
		CPISGeneral.PrepareSitesForVolume(vVolReplicas, CImageServer.VolumeSites);
	}

	/**
	 * Needs no cabinet and no server connection; if the disconnect throws, the shared state is not
	 * reset.
	 */
	protected static void UnRegisterConnection() throws JPISException
	{
		CPISIOInterface.ISDisconnectFromSMS();
		CImageServer.oClientSite = new JPISGlobal();
		CImageServer.VolumeSites = new Hashtable();
	}

	/**
	 * Argument checks run before the connection check, so a bad argument is reported even when the
	 * server is down. SiteName must be non-empty here, unlike in RecoverSite, where it is an
	 * output.
	 */
	private static void ValidateSite(String FUNC, String cabinetName, String SiteAddress, short PortId,
		String SiteName) throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (SiteAddress.equals(""))
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid SiteAddress specified");
			throw CImageServer.oExcep;
		}
		if (PortId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid PortId specified");
			throw CImageServer.oExcep;
		}
		if (SiteName.equals(""))
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid SiteName specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
	}

	/**
	 * Builds the record that ISRegisterSite writes to the SMS; no field is checked here.
	 */
	private static JPISRecoverSite SiteInfo(short SiteId, String SiteAddress, short PortId, String SiteName)
	{
		JPISRecoverSite SiteInfo = new JPISRecoverSite();
		SiteInfo.m_sSiteId = SiteId;
		SiteInfo.m_strSiteAddress = SiteAddress;
		SiteInfo.m_sPortId = PortId;
		SiteInfo.m_strSiteName = SiteName;
		return SiteInfo;
	}
}
