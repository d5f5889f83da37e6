package ISPack;

import ISPack.ISUtil.JPISGlobal;

import Jdts.Client.JtsImgSrvr;

import NSMS.CSMSRqstr;

import java.util.Hashtable;

/**
 * The connections of one ISPack client: its transaction server, its site and that site's SMS.
 * CImageServer.Switch(con) brings them back as the current connections.
 */
public class IsrvrConnections
{
	public boolean JtsCloseConFlag;

	public JPISGlobal PreferedSite = new JPISGlobal();

	public Hashtable SitesForVolumes = new Hashtable();

	public JtsImgSrvr handleToJts;

	public CSMSRqstr handleToSMS;

	// Takes the registered site, its SMS and the volume sites (after RegisterConnection)
	public void Initialize()
	{
		PreferedSite = CImageServer.oClientSite;
		SitesForVolumes = CImageServer.VolumeSites;
		handleToSMS = CImageServer.hSMS;
		handleToJts = CImageServer.JtsIsrvr;
		JtsCloseConFlag = CImageServer.JtsCloseConFlag;
	}

	// Takes the transaction server connection (after the constructor) and makes this set the
	// current one, with no site, SMS or volume sites until its RegisterConnection
	public void InitializeJts()
	{
		handleToJts = CImageServer.JtsIsrvr;
		JtsCloseConFlag = CImageServer.JtsCloseConFlag;
		handleToSMS = null;
		PreferedSite = new JPISGlobal();
		SitesForVolumes = new Hashtable();
		CImageServer.Switch(this);
	}
}
