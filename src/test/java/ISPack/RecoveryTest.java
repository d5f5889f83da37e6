/*
 * Builds a cabinet with one site, one volume and two documents, then rebuilds a second cabinet,
 * with an R suffix on its name, from what the SMS holds: the site from its record and the volume
 * block from its block file. Reading every document back through the rebuilt cabinet shows that
 * the recovered index matches the stored bytes. The second test walks the error codes of both
 * recovery calls.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBString;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

// Recovery: a site from its record, a volume block and its documents from the block file
public class RecoveryTest extends ISTestBase {
	@Test
	public void recoversSiteAndBlockIntoAnEmptyCabinet() throws Throwable {
		short site = clientSite("Main", 4001);
		short vol = volume("Vol", site, "MAIN", 'L');
		// the first document is larger than the 634880 bytes that ISGetDocString reads at a time
		byte[][] data = {new byte[700000], "second".getBytes(), "added after recovery".getBytes()};
		// The fixed seed gives the large document the same bytes on every run.
		new Random(1).nextBytes(data[0]);
		// Slot 2 is filled in once the third document has been added to the recovered cabinet.
		int[] index = {add(cab, vol, data[0]), add(cab, vol, data[1]), 0};

		String cab2 = cab + "R";
		JPDBString name = new JPDBString();
		// The site's name comes back through the holder, taken from the site's record on the SMS
		// at port 4001.
		assertEquals(1, is.JPISRecoverSite(cab2, site, HOST, (short) 4001, name));
		assertEquals("Main", name.value);
		assertEquals(1, is.JPISRecoverVolBlock(cab2, "SMS:MAIN\\Vol\\PN001000.001"));
		// a new document goes after the recovered ones
		index[2] = add(cab2, vol, data[2]);

		// Each read goes through cab2, so matching bytes show that the recovered block indexes
		// both original documents and the new one.
		for (int i = 0; i < 3; i++) {
			File out = new File("target/rec-out" + i);
			out.delete();
			assertEquals(1, is.JPISGetDocInFile(cab2, index(vol, index[i]), "", out.getPath(), name));
			assertArrayEquals(data[i], Files.readAllBytes(out.toPath()));
		}
	}

	private int add(String cabinet, short vol, byte[] data) throws Throwable {
		File in = new File("target/rec-in");
		Files.write(in.toPath(), data);
		JPISIsIndex added = new JPISIsIndex();
		assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cabinet, vol, in.getPath(), new JPDBRecoverDocData(),
			"", added));
		return added.m_nDocIndex;
	}

	private static JPISIsIndex index(short vol, int doc) {
		JPISIsIndex index = new JPISIsIndex();
		index.m_sVolumeId = vol;
		index.m_nDocIndex = doc;
		return index;
	}

	@Test
	public void errorPaths() throws Throwable {
		short site = clientSite("Main", 4001);
		volume("Vol", site, "MAIN", 'L');
		String cab2 = cab + "R";
		JPDBString name = new JPDBString();
		// A site id that was never registered gives 2. Recovering into the original cabinet, where
		// the site already exists, gives -50004.
		assertEquals(2, is.JPISRecoverSite(cab2, (short) (site + 1), HOST, (short) 4001, name));
		assertEquals(-50004, is.JPISRecoverSite(cab, site, HOST, (short) 4001, name));
		// the block's site must be recovered first
		assertEquals(-50002, is.JPISRecoverVolBlock(cab2, "SMS:MAIN\\Vol\\PN001000.001"));

		assertEquals(1, is.JPISRecoverSite(cab2, site, HOST, (short) 4001, name));
		assertEquals(-6001, is.JPISRecoverVolBlock(cab2, "SMS:"));
		// A byte-for-byte copy of a valid block under a malformed name is still refused, so the
		// name is checked and not only the content. A well-formed name with no file behind it
		// gives 2.
		File bad = blockFile(4001, "MAIN", "Vol", "PN0_1000.001");
		Files.copy(blockFile(4001, "MAIN", "Vol", "PN001000.001").toPath(), bad.toPath());
		assertEquals(-6001, is.JPISRecoverVolBlock(cab2, "SMS:MAIN\\Vol\\PN0_1000.001"));
		assertEquals(2, is.JPISRecoverVolBlock(cab2, "SMS:MAIN\\Vol\\PN001009.001"));

		// the block file is read through the SMS of the registered connection
		CImageServer.Switch(new IsrvrConnections());
		is = new CImageServer(null, HOST, JTS_PORT);
		// The fresh server after the switch has no registered connection, which gives -6013.
		assertEquals(-6013, is.JPISRecoverVolBlock(cab2, "SMS:MAIN\\Vol\\PN001000.001"));
	}
}
