/*
 * Tests volume operations end to end through the image server: each test builds sites and volumes
 * with the base class's helpers, makes calls on `is`, and then checks two things. The first is the
 * block files on each site's SMS folder, read back through `header`. The second is the attributes
 * the server reports. In these tests block files are named `PN`, then the volume id and block id
 * in three digits each, then the site id as the extension. For example, `PN001001.002` is block 1
 * of volume 1 on site 2.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

// Creating, changing and deleting a volume, and its replica sites
public class VolumeTest extends ISTestBase {
	@Test
	public void createsAVolumeWithAReplicaSite() throws Throwable {
		short home = site("Main", 4001);
		JPDBISSite rep = new JPDBISSite();
		rep.m_nId = site("Rep", 4002);
		rep.m_strPath = "SMS:REP\\Docs";
		Vector repList = new Vector();
		repList.addElement(rep);
		JPDBShort vol = new JPDBShort();
		// Creating the volume with a replica list also writes block 0 on the replica site. That is
		// why `PN001000.002` can be read in the next lines without a separate `JPISCreateVolBlock`
		// call.
		assertEquals(1, is.JPISCreateVolume(cab, home, "Docs", (short) 2, "SMS:VOL\\Docs", 'R', (short) 1, repList, vol));

		JPISRecoverVolBlock onHome = header(blockFile(4001, "VOL", "Docs", "PN001000.001"));
		assertEquals("Docs", onHome.m_strVolumeName);
		assertEquals(home, onHome.m_sHomeSite);
		assertEquals(2, onHome.m_sVolBlockSize);
		assertEquals('R', onHome.m_cReplicateType);
		// The replica's block header carries the replica site's path, not the volume's default
		// path on the home site.
		assertEquals("SMS:REP\\Docs", header(blockFile(4002, "REP", "Docs", "PN001000.002")).m_strVolBlockPath);

		JPDBShort homeSite = new JPDBShort(), blockSize = new JPDBShort();
		JPDBString siteName = new JPDBString(), name = new JPDBString(), path = new JPDBString();
		JPDBChar repType = new JPDBChar();
		assertEquals(1, is.JPISGetVolumeAttributes(cab, vol.value, homeSite, siteName, name, blockSize, repType, path));
		assertEquals(home, homeSite.value);
		assertEquals("Main", siteName.value);
		assertEquals("Docs", name.value);
		assertEquals(2, blockSize.value);
		assertEquals('R', repType.value);
		assertEquals("SMS:VOL\\Docs", path.value);

		// This variant takes the host and transaction server port directly and has no replica
		// list. It reuses `vol` as the output, and the new volume gets id 2, so its first block is
		// `PN002000.001`.
		assertEquals(1, is.JPISCreateVolume_MT(null, HOST, JTS_PORT, cab, home, "More", (short) 1, "SMS:VOL\\More", 'L', vol));
		assertEquals("More", header(blockFile(4001, "VOL", "More", "PN002000.001")).m_strVolumeName);
	}

	@Test
	public void renamesTheVolumeInEveryBlockHeaderOnEverySite() throws Throwable {
		short home = clientSite("Main", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Docs", home, "VOL", 'R');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:REP\\Docs"));
		assertEquals(1, is.JPISCreateVolBlock(cab, vol, home));
		assertEquals(1, is.JPISCreateVolBlock(cab, vol, rep));

		assertEquals(1, is.JPISRenameVolume(cab, vol, "Letters"));
		// All four headers must change: blocks 0 and 1 on both the home site (port 4001) and the
		// replica site (port 4002). The folder stays `Docs` because it comes from the volume path,
		// not the volume name.
		for (File block : new File[] {blockFile(4001, "VOL", "Docs", "PN001000.001"), blockFile(4001, "VOL", "Docs", "PN001001.001"),
			blockFile(4002, "REP", "Docs", "PN001000.002"), blockFile(4002, "REP", "Docs", "PN001001.002")})
			assertEquals(block.getPath(), "Letters", header(block).m_strVolumeName);
		JPDBString name = new JPDBString();
		assertEquals(1, is.JPISGetVolumeAttributes(cab, vol, new JPDBShort(), new JPDBString(), name, new JPDBShort(),
			new JPDBChar(), new JPDBString()));
		assertEquals("Letters", name.value);
	}

	@Test
	public void changesBlockSizeReplicateTypeAndDefaultPath() throws Throwable {
		short home = clientSite("Main", 4001);
		short vol = volume("Docs", home, "VOL", 'R');
		assertEquals(1, is.JPISChangeVolBlockSize(cab, vol, (short) 5));
		assertEquals(1, is.JPISChangeReplicateType(cab, vol, 'L'));
		assertEquals(1, is.JPISChangeDefVolumePath(cab, vol, home, "SMS:NEW\\Docs"));

		// Changing the default path moves the block file from the `VOL` label's folder to the
		// `NEW` one. The header rewritten there also holds the new block size and replicate type.
		assertFalse(blockFile(4001, "VOL", "Docs", "PN001000.001").exists());
		JPISRecoverVolBlock moved = header(blockFile(4001, "NEW", "Docs", "PN001000.001"));
		assertEquals("Docs", moved.m_strVolumeName);
		assertEquals(5, moved.m_sVolBlockSize);
		assertEquals('L', moved.m_cReplicateType);
		assertEquals("SMS:NEW\\Docs", moved.m_strDefVolumePath);
		assertEquals("SMS:NEW\\Docs", moved.m_strVolBlockPath);
		JPDBShort blockSize = new JPDBShort();
		JPDBChar repType = new JPDBChar();
		JPDBString path = new JPDBString();
		assertEquals(1, is.JPISGetVolumeAttributes(cab, vol, new JPDBShort(), new JPDBString(), new JPDBString(), blockSize,
			repType, path));
		assertEquals(5, blockSize.value);
		assertEquals('L', repType.value);
		assertEquals("SMS:NEW\\Docs", path.value);
	}

	@Test
	public void addsAndDropsAReplicaSite() throws Throwable {
		short home = site("Main", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Docs", home, "VOL", 'R');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:REP\\Docs"));
		assertEquals(1, is.JPISCreateVolBlock(cab, vol, rep));
		File block0 = blockFile(4002, "REP", "Docs", "PN001000.002"), block1 = blockFile(4002, "REP", "Docs", "PN001001.002");
		assertEquals(home, header(block0).m_sHomeSite);
		assertEquals("SMS:REP\\Docs", header(block1).m_strVolBlockPath);

		assertEquals(1, is.JPISDeleteVolumeReplica(cab, vol, rep));
		// Dropping the replica removes every block file of the volume on that site: block 0 from
		// creation and block 1 from `JPISCreateVolBlock`.
		assertFalse(block0.exists());
		assertFalse(block1.exists());
		JPDBInteger sites = new JPDBInteger();
		assertEquals(1, is.JPISGetSitesForVolume(cab, vol, sites, new Vector()));
		// Only the home site is left in the volume's site list.
		assertEquals(1, sites.value);

		// The home site holds no replica: refused, and its block stays
		assertEquals(-50003, is.JPISDeleteVolumeReplica(cab, vol, home));
		// The refusal with -50003 must leave the home block file in place.
		assertTrue(blockFile(4001, "VOL", "Docs", "PN001000.001").isFile());
	}

	@Test
	public void deletesAVolumeOnEverySite() throws Throwable {
		short home = clientSite("Main", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Docs", home, "VOL", 'R');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:REP\\Docs"));
		assertEquals(1, is.JPISCreateVolBlock(cab, vol, home));

		assertEquals(1, is.JPISDeleteVolume(cab, vol));
		assertFalse(blockFile(4001, "VOL", "Docs", "PN001000.001").exists());
		assertFalse(blockFile(4001, "VOL", "Docs", "PN001001.001").exists());
		// Deleting the volume also removes the replica site's block, and afterwards the volume id
		// is reported as not found (-50002).
		assertFalse(blockFile(4002, "REP", "Docs", "PN001000.002").exists());
		assertEquals(-50002, is.JPISGetVolumeAttributes(cab, vol, new JPDBShort(), new JPDBString(), new JPDBString(),
			new JPDBShort(), new JPDBChar(), new JPDBString()));
	}

	// The SMS address and port that IS.ini gives the site are used by the volume calls
	@Test
	public void usesTheSmsThatIsIniNamesForASite() throws Throwable {
		short home = site("Main", 4001);
		// `IS.ini` is written in the working directory. It maps the home site to SMS port 5005, so
		// block files must land under port 5005 and not under the site's registered port 4001.
		File ini = new File("IS.ini"), doc = new File("target/docs/ini");
		try (FileWriter w = new FileWriter(ini)) {
			w.write("<IS><Cabinets><Cabinet><CabinetName>" + cab + "</CabinetName><Sites><Site><SiteId>" + home
				+ "</SiteId><SMSIp>" + HOST + "</SMSIp><SMSPort>5005</SMSPort></Site></Sites></Cabinet></Cabinets></IS>");
		}
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "a document".getBytes());
		try {
			assertEquals(1, is.JPISRegisterConnection(cab, home));
			short vol = volume("Docs", home, "VOL", 'L');
			JPISIsIndex gone = new JPISIsIndex(), kept = new JPISIsIndex();
			// The same file is added twice as two documents. One is deleted below, so the
			// compaction has something to reclaim.
			assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, doc.getPath(), new JPDBRecoverDocData(), "", gone));
			assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, doc.getPath(), new JPDBRecoverDocData(), "", kept));
			assertEquals(1, is.JPISDeleteDoc_MT(null, HOST, JTS_PORT, cab, gone));
			assertEquals(1, is.JPISRenameVolume(cab, vol, "Letters"));
			assertEquals(1, is.JPISCompactVolume(cab, vol, home));

			File block = blockFile(5005, "VOL", "Docs", "PN001000.001");
			assertEquals("Letters", header(block).m_strVolumeName);
			// After compaction the block holds the 433-byte block header plus one 965-byte
			// document header and the 10 bytes of the kept document, 1408 bytes in all. The
			// deleted copy's bytes are gone.
			assertEquals(433 + 965 + "a document".length(), block.length());
			// Nothing may be written under the SMS folder for the site's own port 4001.
			assertFalse(new File(SMS_ROOT, HOST + "_4001/VOL").exists());
			// Reading the kept document back overwrites the source file, and the next line checks
			// that its bytes round-trip unchanged.
			assertEquals(1, is.JPISGetDocInFile(cab, kept, "", doc.getPath(), new JPDBString()));
			assertEquals("a document", new String(Files.readAllBytes(doc.toPath())));
			JPDBShort labels = new JPDBShort();
			assertEquals(1, is.JPISGetSMSLabels(cab, home, labels, new Vector()));
			assertEquals(1, labels.value);
		} finally {
			// `CImageServer.SMSInfo` is static. Replacing it with an empty table stops the SMS
			// entry taken from `IS.ini` from carrying into later tests.
			ini.delete();
			CImageServer.SMSInfo = new Hashtable();
		}
	}

	@Test
	public void errorPaths() throws Throwable {
		short home = site("Main", 4001);
		short vol = volume("Docs", home, "VOL", 'R');
		short other = volume("Other", home, "VOL", 'R');
		JPDBShort id = new JPDBShort();
		// `DOCS` and `docs` differ from the existing `Docs` only in case, and both create calls
		// are refused with -50004. So volume names are compared without regard to case.
		assertEquals(-50004, is.JPISCreateVolume(cab, home, "DOCS", (short) 1, "SMS:VOL\\X", 'R', (short) 0, null, id));
		assertEquals(-50004, is.JPISCreateVolume_MT(null, HOST, JTS_PORT, cab, home, "docs", (short) 1, "SMS:VOL\\X", 'R', id));
		// Volume 3 would be the next id, and its block file must not have been written by either
		// refused call.
		assertFalse(blockFile(4001, "VOL", "X", "PN003000.001").exists());

		// Renamed onto another volume's name: refused, and no header changes
		assertEquals(-50004, is.JPISRenameVolume(cab, other, "docs"));
		assertEquals("Other", header(blockFile(4001, "VOL", "Other", "PN002000.001")).m_strVolumeName);

		// Volumes 1 and 2 exist, so 3 names no volume.
		short unknown = (short) (other + 1);
		assertEquals(-50002, is.JPISRenameVolume(cab, unknown, "X"));
		assertEquals(-50002, is.JPISDeleteVolume(cab, unknown));
		// A site that holds no replica of the volume
		assertEquals(-50002, is.JPISChangeDefVolumePath(cab, vol, site("Rep", 4002), "SMS:REP\\Docs"));

		// A blank name, a block size of zero and a volume id of zero are each expected to fail
		// with -6001.
		assertEquals(-6001, is.JPISRenameVolume(cab, vol, " "));
		assertEquals(-6001, is.JPISChangeVolBlockSize(cab, vol, (short) 0));
		assertEquals(-6001, is.JPISDeleteVolume(cab, (short) 0));
		// A path with no SMS label: the block file can't be written
		assertEquals(-6001, is.JPISCreateVolume(cab, home, "NoLabel", (short) 1, "SMS:", 'R', (short) 0, null, id));
	}
}
