/*
 * Runs connection handling of CImageServer against the environment that ISTestBase sets up. It
 * covers registering and unregistering a client connection, two connection sets switched with
 * CImageServer.Switch, registering and changing sites, and the codes returned when no connection
 * or no valid site is given.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverSite;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

// Connecting, registering a connection, and sites
public class ConnectionTest extends ISTestBase {
	@Test
	public void registersAConnectionAndUnregistersIt() {
		short site = site("Main", 4001);
		assertEquals(1, is.JPISRegisterConnection(cab, site));
		assertEquals(site, CImageServer.oClientSite.getClientSite());
		assertNotNull(CImageServer.hSMS);

		// A second registration while already registered is refused with -6016.
		assertEquals(-6016, is.JPISRegisterConnection(cab, site));

		assertEquals(1, is.JPISUnRegisterConnection());
		assertNull(CImageServer.hSMS);
		assertEquals(0, CImageServer.oClientSite.getClientSite());
		// After unregistering, the SMS handle and client site are cleared, and registering again
		// reports -6020.
		assertEquals(-6020, is.JPISRegisterConnection(cab, site));
	}

	@Test
	public void switchesBetweenTwoConnections() throws Throwable {
		String[] cabs = {cab + "A", cab + "B"};
		IsrvrConnections[] sets = {new IsrvrConnections(), new IsrvrConnections()};
		JPISIsIndex[] docs = {new JPISIsIndex(), new JPISIsIndex()};
		for (int i = 0; i < 2; i++) {
			is = new CImageServer(new JtsConnection(), HOST, JTS_PORT, sets[i]);
			JPDBShort site = new JPDBShort(), vol = new JPDBShort();
			assertEquals(1, is.JPISRegisterSite(cabs[i], HOST, (short) (4001 + i), "Site", site));
			assertEquals(1, is.JPISRegisterConnection(cabs[i], site.value, sets[i]));
			assertEquals(1, is.JPISCreateVolume(cabs[i], site.value, "Vol", (short) 1, "SMS:L\\Vol", 'A', (short) 0, null, vol));
			File in = new File("target/docs/doc" + i);
			in.getParentFile().mkdirs();
			Files.write(in.toPath(), ("doc " + i).getBytes());
			assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cabs[i], vol.value, in.getPath(), new JPDBRecoverDocData(), "", docs[i]));
		}
		// Each set ended up with its own SMS connection.
		assertNotSame(sets[0].handleToSMS, sets[1].handleToSMS);

		for (int i = 0; i < 2; i++) {
			// Switch makes the set's handles current again, so each cabinet's volume and document
			// are reached through its own connections.
			CImageServer.Switch(sets[i]);
			assertSame(sets[i].handleToSMS, CImageServer.hSMS);
			JPDBInteger count = new JPDBInteger();
			assertEquals(1, is.JPISGetVolumesList(cabs[i], count, new Vector()));
			assertEquals(1, count.value);
			File out = new File("target/docs/read" + i);
			assertEquals(1, is.JPISGetDocInFile(cabs[i], docs[i], "", out.getPath(), new JPDBString()));
			assertEquals("doc " + i, new String(Files.readAllBytes(out.toPath())));
		}
	}

	@Test
	public void registersSitesAndChangesOne() throws Throwable {
		short site1 = site("One", 4001);
		short site2 = site("Two", 4002);
		// Sites registered one after another receive consecutive ids.
		assertEquals(site1 + 1, site2);

		Vector info = new Vector();
		assertEquals(1, is.JPISChangeSiteProperty(cab, HOST, (short) 4003, "Second", site2, info));
		JPDBISSite row = (JPDBISSite) info.elementAt(0);
		assertEquals(site2, row.m_nId);
		assertEquals(4003, row.m_nPortId);
		assertEquals(HOST, row.m_strPath);
		JPISRecoverSite record = new JPISRecoverSite();
		// The site recovery record is rewritten with the new name and port, while site1's record
		// keeps its original values.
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
		// With an empty connection set, registering a site reports -6020.
		assertEquals(-6020, new CImageServer().JPISRegisterSite(cab, HOST, (short) 4001, "One", id));
		try {
			new CImageServer(null, "", (short) 0);
			fail("connected to no transaction server");
		} catch (JPISException e) {
			// The constructor failure went through ErrorLog, so its code matches the stored return
			// value.
			assertEquals(e.m_nError, CImageServer.oRetVal.m_nErrorCode);
		}

		is = new CImageServer();
		CImageServer.Switch(new IsrvrConnections());
		assertEquals(-6020, is.JPISRegisterConnection(cab, (short) 1));
	}

	@Test
	public void refusesAnUnknownSite() throws Throwable {
		short site = site("One", 4001);
		// An unknown site fails with a negative code and opens no SMS connection.
		int code = is.JPISRegisterConnection(cab, (short) (site + 1));
		assertTrue(code < 0);
		assertNull(CImageServer.hSMS);
		// Site 0 and a null result Vector are both rejected as invalid arguments with -6001.
		assertEquals(-6001, is.JPISChangeSiteProperty(cab, HOST, (short) 4001, "One", (short) 0, new Vector()));
		assertEquals(-6001, is.JPISChangeSiteProperty(cab, HOST, (short) 4001, "One", site, null));
		// An unknown site produces the same code for a property change as for the failed
		// registration.
		assertEquals(code, is.JPISChangeSiteProperty(cab, HOST, (short) 4001, "One", (short) (site + 1), new Vector()));
	}
}
