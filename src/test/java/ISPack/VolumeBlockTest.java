/*
 * Drives volume-block operations through CImageServer and checks both their return codes and their
 * effect on the block files under the SMS root. Locks tie the tests together: a lock held by one
 * holder id makes moves, compaction and locks by another holder fail and reports who holds it.
 * Calls that take a lock are shown to release it when a later lock succeeds. The helpers add
 * documents from temporary files, read them back for a chosen site and count the documents still
 * pending replication.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

// Volume blocks and locks, compaction, volume replication
public class VolumeBlockTest extends ISTestBase {
	@Test
	public void createsMovesAndLocksABlock() throws Throwable {
		short site = clientSite("Main", 4001);
		short vol = volume("Docs", site, "VOL", 'R');
		// The new block is block 1, stored as PN001001.001 beside block 0's PN001000.001, and its
		// header names the volume.
		assertEquals(1, is.JPISCreateVolBlock(cab, vol, site));
		assertEquals("Docs", header(blockFile(4001, "VOL", "Docs", "PN001001.001")).m_strVolumeName);

		// The move relocates the file and rewrites the path both in its header and in the block
		// list.
		assertEquals(1, is.JPISMoveVolBlock(cab, vol, 1, site, "SMS:ARCHIVE\\Old"));
		assertFalse(blockFile(4001, "VOL", "Docs", "PN001001.001").exists());
		assertEquals("SMS:ARCHIVE\\Old", header(blockFile(4001, "ARCHIVE", "Old", "PN001001.001")).m_strVolBlockPath);
		Vector blocks = new Vector();
		assertEquals(1, is.JPISGetVolumeBlocksList(cab, vol, site, new JPDBInteger(), blocks));
		assertEquals("SMS:ARCHIVE\\Old", ((JPDBISIdPath) blocks.elementAt(1)).m_strPath);

		JPDBInteger lockBy = new JPDBInteger();
		JPDBShort procId = new JPDBShort();
		assertEquals(1, is.JPISLockObject(cab, vol, 1, site, 7, (short) 3, lockBy, procId, new JPDBInteger()));
		// A second holder is refused and told who holds the lock; once holder 7 unlocks, holder 8
		// gets it.
		assertEquals(-50004, is.JPISLockObject(cab, vol, 1, site, 8, (short) 3, lockBy, procId, new JPDBInteger()));
		assertEquals(7, lockBy.value);
		assertEquals(3, procId.value);
		assertEquals(1, is.JPISUNLockObject(cab, vol, 1, site, 7, new JPDBInteger()));
		assertEquals(1, is.JPISLockObject(cab, vol, 1, site, 8, (short) 3, lockBy, procId, new JPDBInteger()));
	}

	@Test
	public void aLockedBlockIsNeitherMovedNorCompacted() throws Throwable {
		short site = clientSite("Main", 4001);
		short vol = volume("Docs", site, "VOL", 'R');
		JPDBInteger lockBy = new JPDBInteger();
		JPDBShort procId = new JPDBShort();
		assertEquals(1, is.JPISLockObject(cab, vol, 0, site, 7, (short) 3, lockBy, procId, new JPDBInteger()));

		assertEquals(-50004, is.JPISMoveVolBlock(cab, vol, 0, site, "SMS:ARCHIVE\\Old", 8, lockBy, procId));
		assertEquals(7, lockBy.value);
		assertEquals(3, procId.value);
		assertTrue(blockFile(4001, "VOL", "Docs", "PN001000.001").isFile());
		// Zeroing the holders shows that the compaction call fills them in itself.
		lockBy.value = procId.value = 0;
		assertEquals(-50004, is.JPISCompactVolumeBlock(cab, vol, 0, site, 8, lockBy, procId));
		assertEquals(7, lockBy.value);
		assertEquals(1, is.JPISUNLockObject(cab, vol, 0, site, 7, new JPDBInteger()));

		// A move that fails on the SMS releases its lock
		assertTrue(blockFile(4001, "VOL", "Docs", "PN001000.001").delete());
		// With the file gone the move returns 2, and holder 7 can lock again, so the failed move
		// did not keep its lock.
		assertEquals(2, is.JPISMoveVolBlock(cab, vol, 0, site, "SMS:ARCHIVE\\Old", 8, lockBy, procId));
		assertEquals(1, is.JPISLockObject(cab, vol, 0, site, 7, (short) 3, lockBy, procId, new JPDBInteger()));
	}

	@Test
	public void compactsABlock() throws Throwable {
		short site = clientSite("Main", 4001);
		short vol = volume("Docs", site, "VOL", 'R');
		int first = document(vol, "first document");
		int middle = document(vol, "the middle document, deleted");
		int last = document(vol, "last document");
		File block = blockFile(4001, "VOL", "Docs", "PN001000.001");
		long size = block.length();
		JPISIsIndex index = new JPISIsIndex();
		index.m_sVolumeId = vol;
		index.m_nDocIndex = middle;
		assertEquals(1, is.JPISDeleteDoc_MT(null, HOST, JTS_PORT, cab, index));

		assertEquals(1, is.JPISCompactVolumeBlock(cab, vol, 0, site));
		// The deleted text is 28 bytes, so the file must be 965 + 28 = 993 bytes shorter, and no
		// TT001000.001 file may remain.
		assertEquals(size - 965 - "the middle document, deleted".length(), block.length());
		assertFalse(blockFile(4001, "VOL", "Docs", "TT001000.001").exists());
		assertEquals("first document", read(site, vol, first, new JPDBString()));
		assertEquals("last document", read(site, vol, last, new JPDBString()));
	}

	@Test
	public void compactsAVolumeOnAnotherSite() throws Throwable {
		// The volume's home is Main while the client is registered at Other, so compaction acts on
		// a site other than the client's.
		short home = site("Main", 4001);
		clientSite("Other", 4002);
		short vol = volume("Docs", home, "VOL", 'R');
		int gone = document(vol, "deleted first");
		int kept = document(vol, "kept");
		JPISIsIndex index = new JPISIsIndex();
		index.m_sVolumeId = vol;
		index.m_nDocIndex = gone;
		assertEquals(1, is.JPISDeleteDoc_MT(null, HOST, JTS_PORT, cab, index));

		JPDBInteger lockBy = new JPDBInteger();
		JPDBShort procId = new JPDBShort();
		assertEquals(1, is.JPISCompactVolume(cab, vol, home, 8, lockBy, procId));
		// Only kept remains, so the file is 433 + 965 + 4 = 1402 bytes long.
		assertEquals(433 + 965 + "kept".length(), blockFile(4001, "VOL", "Docs", "PN001000.001").length());
		assertEquals("kept", read(home, vol, kept, new JPDBString()));
		// The compaction released its lock
		assertEquals(1, is.JPISLockObject(cab, vol, 0, home, 7, (short) 3, lockBy, procId, new JPDBInteger()));
	}

	@Test
	public void replicatesAVolumeToANewReplicaSite() throws Throwable {
		short home = clientSite("Main", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Docs", home, "VOL", 'R');
		int one = document(vol, "document one");
		int two = document(vol, "document two");
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:REP\\Docs"));
		// Both existing documents are pending once the replica site is added.
		assertEquals(2, pending(vol, rep));

		assertEquals(1, is.JPISReplicateVolume(cab, vol, rep));
		assertEquals(0, pending(vol, rep));
		// Read back with the home block gone: from the replica site
		assertTrue(blockFile(4001, "VOL", "Docs", "PN001000.001").delete());
		JPDBString siteName = new JPDBString();
		// siteName reports which site served the read.
		assertEquals("document one", read(rep, vol, one, siteName));
		assertEquals("Rep", siteName.value);
		assertEquals("document two", read(rep, vol, two, siteName));
		assertEquals("Rep", siteName.value);
	}

	@Test
	public void replicatesABlockWithTheUserForm() throws Throwable {
		short home = clientSite("Main", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Docs", home, "VOL", 'R');
		int doc = document(vol, "a document");
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:REP\\Docs"));
		Vector docs = new Vector();
		JPDBInteger total = new JPDBInteger();
		// The non-_MT form reports one document in the block to replicate.
		CPISReportTxn.GetDocListForRepForVolumeBlock(cab, vol, rep, 0, 0, new JPDBShort(), new JPDBString(), new JPDBChar(),
			new JPDBInteger(), new JPDBInteger(), total, new JPDBString(), new JPDBString(), new JPDBShort(), new JPDBShort(),
			new JPDBInteger(), docs, new JPDBShort());
		assertEquals(1, total.value);

		// Replicating block 0 as holder 8 clears the pending list; block 1 was never created and
		// gives -50002.
		assertEquals(1, is.JPISReplicateVolumeBlock(cab, vol, rep, 0, 8, new JPDBInteger(), new JPDBShort()));
		assertEquals(0, pending(vol, rep));
		assertEquals("a document", read(rep, vol, doc, new JPDBString()));
		assertEquals(-50002, is.JPISReplicateVolumeBlock(cab, vol, rep, 1));
	}

	// Adds a document holding the text; its index
	private int document(short vol, String text) throws Exception {
		File file = File.createTempFile("doc", ".txt");
		// The temporary file is removed when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes());
		JPISIsIndex index = new JPISIsIndex();
		assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, file.getPath(), new JPDBRecoverDocData(), "", index));
		return index.m_nDocIndex;
	}

	// The document as read for the site, with the name of the site that served it
	private String read(short site, short vol, int doc, JPDBString siteName) throws Exception {
		File file = File.createTempFile("out", ".txt");
		file.deleteOnExit();
		// The read names the site to read for, so the content can come from the replica.
		assertEquals(1, is.JPISGetDocInFile_MT(null, HOST, JTS_PORT, cab, site, vol, doc, "", file.getPath(), siteName));
		return new String(Files.readAllBytes(file.toPath()));
	}

	// The documents of the home block 0 not yet on the replica site
	private int pending(short vol, short rep) throws Throwable {
		Vector docs = new Vector();
		// Only the size of the document vector is used; the other holders are ignored.
		CPISReportTxn.GetDocListForRepForVolumeBlock_MT(null, HOST, JTS_PORT, cab, vol, rep, 0, 0, new JPDBShort(),
			new JPDBString(), new JPDBChar(), new JPDBInteger(), new JPDBInteger(), new JPDBInteger(), new JPDBString(),
			new JPDBString(), new JPDBShort(), new JPDBShort(), new JPDBInteger(), docs, new JPDBShort());
		return docs.size();
	}
}
