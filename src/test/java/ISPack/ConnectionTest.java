package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverSite;

import Jdts.DataObject.JPDBShort;

import org.junit.Test;

// J1 connect and register a connection, J2 sites
public class ConnectionTest extends ISTestBase {
	@Test
	public void registersAConnectionAndUnregistersIt() {
		short site = site("Main", 4001);
		assertEquals(1, is.JPISRegisterConnection(cab, site));
		assertEquals(site, CImageServer.oClientSite.getClientSite());
		assertNotNull(CImageServer.hSMS);

		assertEquals(-6016, is.JPISRegisterConnection(cab, site));

		assertEquals(1, is.JPISUnRegisterConnection());
		assertNull(CImageServer.hSMS);
		assertEquals(0, CImageServer.oClientSite.getClientSite());
		assertEquals(-6020, is.JPISRegisterConnection(cab, site));
	}

	@Test
	public void switchesBetweenTwoConnections() throws Throwable {
		short site1 = site("One", 4001);
		short site2 = site("Two", 4002);
		IsrvrConnections con1 = new IsrvrConnections();
		CImageServer is1 = new CImageServer(null, HOST, JTS_PORT, con1);
		assertEquals(1, is1.JPISRegisterConnection(cab, site1, con1));

		IsrvrConnections con2 = new IsrvrConnections();
		CImageServer.Switch(con2);
		CImageServer is2 = new CImageServer(null, HOST, JTS_PORT, con2);
		assertEquals(1, is2.JPISRegisterConnection(cab, site2, con2));
		assertNotSame(con1.handleToSMS, con2.handleToSMS);

		CImageServer.Switch(con1);
		assertEquals(site1, CImageServer.oClientSite.getClientSite());
		assertSame(con1.handleToSMS, CImageServer.hSMS);
		assertSame(con1.handleToJts, CImageServer.JtsIsrvr);
		assertEquals(1, is1.JPISUnRegisterConnection());

		CImageServer.Switch(con2);
		assertEquals(site2, CImageServer.oClientSite.getClientSite());
		assertSame(con2.handleToSMS, CImageServer.hSMS);
	}

	@Test
	public void registersSitesAndChangesOne() throws Throwable {
		short site1 = site("One", 4001);
		short site2 = site("Two", 4002);
		assertEquals(site1 + 1, site2);

		assertEquals(1, is.JPISChangeSiteProperty(cab, HOST, (short) 4003, "Second", site2, null));
		JPISRecoverSite record = new JPISRecoverSite();
		CPISIOInterface.ISRecoverSite_MT(site2, HOST, (short) 4003, record);
		assertEquals("Second", record.m_strSiteName);
		assertEquals(4003, record.m_sPortId);
		CPISIOInterface.ISRecoverSite_MT(site1, HOST, (short) 4001, record);
		assertEquals("One", record.m_strSiteName);
	}

	@Test
	public void errorPaths() {
		JPDBShort id = new JPDBShort();
		CImageServer.Switch(new IsrvrConnections());
		assertEquals(-6020, new CImageServer().JPISRegisterSite(cab, HOST, (short) 4001, "One", id));
		try {
			new CImageServer(null, "", (short) 0);
			fail("connected to no transaction server");
		} catch (JPISException e) {
			assertEquals(e.m_nError, CImageServer.oRetVal.m_nErrorCode);
		}

		is = new CImageServer();
		CImageServer.Switch(new IsrvrConnections());
		assertEquals(-6020, is.JPISRegisterConnection(cab, (short) 1));
	}

	@Test
	public void refusesAnUnknownSite() throws Throwable {
		short site = site("One", 4001);
		int code = is.JPISRegisterConnection(cab, (short) (site + 1));
		assertTrue(code < 0);
		assertNull(CImageServer.hSMS);
		assertEquals(-6001, is.JPISChangeSiteProperty(cab, HOST, (short) 4001, "One", (short) 0, null));
		assertEquals(code, is.JPISChangeSiteProperty(cab, HOST, (short) 4001, "One", (short) (site + 1), null));
	}
}
