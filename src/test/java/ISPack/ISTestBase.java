package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.DataObject.JPDBShort;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.After;
import org.junit.Before;

// Each test: a cabinet of its own on the transaction server stand-in, empty SMS stand-ins under
// target/sms, and a CImageServer connected as a caller connects it.
public abstract class ISTestBase {
	/**
	 * Every path from blockFile() starts here, and the SMS root property below is set to it.
	 */
	protected static final File SMS_ROOT = new File("target/sms").getAbsoluteFile();

	protected static final String HOST = "localhost";

	protected static final short JTS_PORT = 3333;

	private static int count = 0;

	protected String cab;

	protected CImageServer is;

	@Before
	public void connect() throws Throwable {
		// Set before the server is switched and created in each test, so the SMS files land under
		// SMS_ROOT where blockFile() looks.
		System.setProperty("ispack.sms.root", SMS_ROOT.getPath());
		if (SMS_ROOT.exists())
			Files.walk(SMS_ROOT.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
		// count is static and only grows, so every test in the run gets a cabinet name not used
		// before, e.g. ReportTest3.
		cab = getClass().getSimpleName() + (++count);
		// A fresh IsrvrConnections drops whatever an earlier test registered.
		CImageServer.Switch(new IsrvrConnections());
		is = new CImageServer(null, HOST, JTS_PORT);
	}

	@After
	public void disconnect() {
		// hSMS is static; it is checked so that tests that never registered a connection skip the
		// unregister.
		if (CImageServer.hSMS != null)
			is.JPISUnRegisterConnection();
		// Reset again so the next test starts with no connections from this one.
		CImageServer.Switch(new IsrvrConnections());
	}

	// A site whose SMS listens on the port
	protected short site(String name, int port) {
		JPDBShort id = new JPDBShort();
		// 1 is the success code; id receives the new site's id.
		assertEquals(1, is.JPISRegisterSite(cab, HOST, (short) port, name, id));
		return id.value;
	}

	// A site, registered as the client's site
	protected short clientSite(String name, int port) {
		short id = site(name, port);
		assertEquals(1, is.JPISRegisterConnection(cab, id));
		return id;
	}

	// A volume of 1 MB blocks at SMS:<label>\<name> on its home site
	protected short volume(String name, short homeSite, String label, char repType) {
		JPDBShort id = new JPDBShort();
		assertEquals(1, is.JPISCreateVolume(cab, homeSite, name, (short) 1, "SMS:" + label + "\\" + name, repType,
			(short) 0, null, id));
		return id.value;
	}

	// The block file of the SMS at the port
	protected static File blockFile(int port, String label, String dir, String name) {
		// E.g. port 4001, label MAIN, dir Vol, name PN001000.001 gives
		// target/sms/localhost_4001/MAIN/Vol/PN001000.001.
		return new File(SMS_ROOT, HOST + "_" + port + "/" + label + "/" + dir + "/" + name);
	}

	// The header of a volume block file
	protected static JPISRecoverVolBlock header(File blockFile) throws Exception {
		JPISRecoverVolBlock info = new JPISRecoverVolBlock();
		CPISGeneral.ConvertByteArrayToVolBlockInfo(Files.readAllBytes(blockFile.toPath()), info, "4.0");
		return info;
	}
}
