/*
 * Writes an IS.ini with settings, two cabinets and an application server entry, then checks what
 * CImageServer.readIni and readIniForSMS return. It restores the statics that reading the file
 * changed.
 */
package ISPack;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import org.junit.Test;

// IS.ini in the working directory
public class CImageServerIniTest {
	@Test
	public void readsSettingsAndSmsSitesFromIsIni() throws Exception {
		File ini = new File("IS.ini");
		// These values are saved first because reading IS.ini overwrites them, and the finally
		// block puts them back for later tests.
		int timeOut = CImageServer.SMSTimeOut;
		String factory = CImageServer.ISJndiContextFactory;
		try (FileWriter w = new FileWriter(ini)) {
			w.write("<IS><LogPath>replog</LogPath><SMSTimeOut>1234</SMSTimeOut><SMSRetryCount>x</SMSRetryCount>"
				+ "<Cabinets><Cabinet><CabinetName>other</CabinetName><Sites><Site><SiteId>1</SiteId>"
				+ "<SMSIp>10.1.1.1</SMSIp><SMSPort>1</SMSPort></Site></Sites></Cabinet>"
				+ "<Cabinet><CabinetName>cab1</CabinetName><Sites><Site><SiteId>one</SiteId></Site>"
				+ "<Site><SiteId>2</SiteId><SMSIp>localhost</SMSIp><SMSPort>4000</SMSPort></Site></Sites>"
				+ "</Cabinet></Cabinets><ClusterSMSIp1>host1</ClusterSMSIp1><IsJNDI>false</IsJNDI><J2eeServersList>"
				+ "<ServerInfo><IsJNDI>true</IsJNDI><JndiContextFactory>no.such.Factory</JndiContextFactory></ServerInfo>"
				+ "</J2eeServersList><ISPACKTIMELOG>true</ISPACKTIMELOG></IS>");
		}
		try {
			assertEquals("1234", CImageServer.readIni("SMSTimeOut"));
			assertEquals("replog", CImageServer.readIni("LogPath"));
			// an application server that can't be looked up leaves the settings after it read
			assertTrue(CImageServer.ISPACKTIMELOG);
			// The unparsable "x" is not what readIni returns: it reports the retry count still in
			// effect.
			assertEquals("" + CImageServer.SMS_NO_OF_RETRYS, CImageServer.readIni("SMSRetryCount"));
			// The cabinet name matches without regard to case ("cab1" against "CAB1"), and the
			// values come back upper-cased.
			assertEquals("4000", CImageServer.readIniForSMS("SMSPort", 2, "CAB1"));
			assertEquals("LOCALHOST", CImageServer.readIniForSMS("SMSIp", 2, "CAB1"));
			// Site 1 has an SMS entry only under cabinet "other", so the lookup for CAB1 yields an
			// empty string.
			assertEquals("", CImageServer.readIniForSMS("SMSPort", 1, "CAB1"));
			assertEquals("HOST1", CImageServer.readIniForSMS("ClusterSMSIp1"));
		} finally {
			ini.delete();
			CImageServer.SMSTimeOut = timeOut;
			CImageServer.ISJndiContextFactory = factory;
			CImageServer.ISPACKTIMELOG = false;
			CImageServer.RepLog = "";
			CImageServer.SMSInfo = new Hashtable();
		}
		// Once the file is gone and SMSInfo has been cleared, lookups for a site return an empty
		// string.
		assertEquals("", CImageServer.readIniForSMS("SMSPort", 3, "CAB1"));
	}
}
