/*
 * Exercises the report calls of CImageServer and their static _MT counterparts in CPISReportTxn
 * against the fixture that data() builds: two sites, two volumes with opposite replication types,
 * and three documents of known sizes. Each test checks counts, sizes and list entries that follow
 * from that fixture, so any change to data() means rechecking the expected numbers. Failing calls
 * either return a code or, for _MT calls, throw JPISException, which code() turns into the same
 * kind of number for comparison.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Volume and site reports, data reports, volume-block reports, storage-server reports
public class ReportTest extends ISTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Site and volume ids are filled in by data(), so every test that reads them calls data()
	 * first.
	 */
	private short s1, s2, v1, v2;

	/**
	 * Indexes of the 100-, 200- and 300-byte documents, as filled in by the add call.
	 */
	private JPISIsIndex a, b, c;

	// Main (the client's site) and Remote; Vol1 on Main replicated to Remote holds a (100 bytes);
	// Vol2 on Remote, not replicated when adding ('L'), with a replica on Main, holds b (200) and c (300)
	private void data() throws Throwable {
		s1 = clientSite("Main", 4001);
		s2 = site("Remote", 4002);
		v1 = volume("Vol1", s1, "LAB", 'R');
		v2 = volume("Vol2", s2, "LAB2", 'L');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, v1, s2, "SMS:REP\\Vol1"));
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, v2, s1, "SMS:LAB\\Vol2"));
		a = add(v1, 100);
		b = add(v2, 200);
		c = add(v2, 300);
	}

	/**
	 * Writes a zero-filled file of the given size into the per-test temporary folder, which the
	 * rule removes afterwards, and adds it under the name doc followed by the size.
	 */
	private JPISIsIndex add(short vol, int size) throws Throwable {
		File file = tmp.newFile();
		Files.write(file.toPath(), new byte[size]);
		JPISIsIndex index = new JPISIsIndex();
		assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, file.getPath(), new JPDBRecoverDocData(),
			"doc" + size, index));
		return index;
	}

	/**
	 * Lets a lambda that throws checked exceptions be passed to code().
	 */
	private interface Call {
		void run() throws Throwable;
	}

	// The error code of a call that throws JPISException, else 1
	private static int code(Call call) throws Throwable {
		// Exceptions other than JPISException propagate and fail the test.
		try {
			call.run();
			return 1;
		} catch (JPISException e) {
			return e.m_nError;
		}
	}

	@Test
	public void reportsVolumesAndSites() throws Throwable {
		data();
		JPDBInteger count = new JPDBInteger();
		Vector list = new Vector();
		// List entries are expected in creation order, so element 1 is Vol2, whose home is Remote.
		assertEquals(1, is.JPISGetVolumesList(cab, count, list));
		assertEquals(2, count.value);
		assertEquals(s2, ((JPDBISVolume) list.elementAt(1)).m_nHomeSite);
		assertEquals(1, is.JPISGetSitesList(cab, count, list = new Vector()));
		// The overload with a trailing 1 also succeeds and lists Remote, at port 4002, second.
		assertEquals(1, is.JPISGetSitesList(cab, count, list = new Vector(), 1));
		assertEquals(4002, ((JPDBISSite) list.elementAt(1)).m_nPortId);
		// Vol1 has its home site plus the replica added in data(); the second entry carries the
		// replica path given there.
		assertEquals(1, is.JPISGetSitesForVolume(cab, v1, count, list = new Vector()));
		assertEquals(2, count.value);
		assertEquals("SMS:REP\\Vol1", ((JPDBISSite) list.elementAt(1)).m_strPath);

		JPDBShort home = new JPDBShort(), blockSize = new JPDBShort();
		JPDBString siteName = new JPDBString(), name = new JPDBString(), path = new JPDBString();
		JPDBChar repType = new JPDBChar();
		assertEquals(1, is.JPISGetVolumeAttributes(cab, v2, home, siteName, name, blockSize, repType, path));
		// The block size of 1 and the path both come from the volume() helper.
		assertEquals("Remote/Vol2/1/L/SMS:LAB2\\Vol2", siteName.value + "/" + name.value + "/" + blockSize.value + "/"
			+ repType.value + "/" + path.value);
		JPDBShort id = new JPDBShort();
		// The lookup still finds Vol2 despite the surrounding spaces and the lower case.
		assertEquals(1, is.JPISGetVolumeIdFromName(cab, " vol2 ", id));
		assertEquals(v2, id.value);

		// Vol1's document reached Remote; neither of Vol2's reached Main
		JPDBInteger docs = new JPDBInteger();
		assertEquals(1, is.JPISGetVolumeReplicationStatus(cab, v1, home, docs, count, list = new Vector()));
		assertEquals(1, ((JPDBISReplicate) list.elementAt(0)).m_nDocsReplicated);
		assertEquals(100, ((JPDBISReplicate) list.elementAt(0)).m_nSumDocSize);
		// The joined string is home site, document count, replica count and replicated count:
		// Remote, 2, 1 and 0.
		CPISReportTxn.GetVolumeReplicationStatus_MT(null, HOST, JTS_PORT, cab, v2, home, docs, count, list = new Vector());
		assertEquals(s2 + "/2/1/0", home.value + "/" + docs.value + "/" + count.value + "/"
			+ ((JPDBISReplicate) list.elementAt(0)).m_nDocsReplicated);

		JtsConnection con = new JtsConnection();
		// A JtsConnection with a null host and port 0 is accepted, as the count of 2 shows.
		CPISReportTxn.GetVolumesList_MT(con, null, (short) 0, cab, count, list = new Vector());
		assertEquals(2, count.value);
		CPISReportTxn.GetSitesList_MT(null, HOST, JTS_PORT, cab, count, list = new Vector(), 0);
		assertEquals(2, list.size());
		CPISReportTxn.GetSitesForVolume_MT(null, HOST, JTS_PORT, cab, v2, count, list = new Vector());
		assertEquals(s1, ((JPDBISSite) list.elementAt(1)).m_nId);
		CPISReportTxn.GetVolumeAttributes_MT(null, HOST, JTS_PORT, cab, v1, home, siteName, name, blockSize, repType, path);
		assertEquals("Main/Vol1/R", siteName.value + "/" + name.value + "/" + repType.value);
		CPISReportTxn.GetVolumeIdFromName_MT(null, HOST, JTS_PORT, cab, "Vol1", id);
		assertEquals(v1, id.value);
		// Main holds two volumes: Vol1 as its home and Vol2 as a replica.
		CPISReportTxn.GetVolumesInfoForSite_MT(null, HOST, JTS_PORT, cab, s1, count, list = new Vector());
		assertEquals(2, count.value);
		JPDBShort port = new JPDBShort();
		CPISReportTxn.GetSiteAttributes_MT(null, HOST, JTS_PORT, cab, s2, siteName, port);
		assertEquals(HOST + ":4002", siteName.value + ":" + port.value);
		JPDBInteger version = new JPDBInteger();
		// Only a positive version is required.
		CPISReportTxn.GetImageServerVersion_MT(con, null, (short) 0, cab, version);
		assertTrue(version.value > 0);
	}

	@Test
	public void reportsData() throws Throwable {
		data();
		JPDBInteger sum = new JPDBInteger();
		// The data report counts documents, not bytes: two on Vol2 at Remote.
		assertEquals(1, is.JPISGetDataReport(cab, v2, s2, sum));
		assertEquals(2, sum.value);
		// Gives one, since Vol1's single document was replicated to Remote.
		CPISReportTxn.GetDataReport_MT(null, HOST, JTS_PORT, cab, v1, s2, sum);
		assertEquals(1, sum.value);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(1, is.JPISGetPeriodicDataReport(cab, v2, s2, today, today, sum));
		assertEquals(2, sum.value);
		// A date range with no additions gives 0; dates use the same yyyy-MM-dd form as today
		// above.
		CPISReportTxn.GetPeriodicDataReport_MT(null, HOST, JTS_PORT, cab, v2, s2, "2000-01-01", "2000-12-31", sum);
		assertEquals(0, sum.value);
		assertEquals(1, is.JPISGetDocSize(cab, c, sum));
		assertEquals(300, sum.value);
		CPISReportTxn.GetDocSize_MT(null, HOST, JTS_PORT, cab, b, sum);
		assertEquals(200, sum.value);

		// Still to replicate: Vol2's two documents to Main; replicated: Vol1's one to Remote
		JPDBInteger toDo = new JPDBInteger(), done = new JPDBInteger();
		JPDBLong toDoSize = new JPDBLong(), doneSize = new JPDBLong();
		Vector perVolume = new Vector(), perSite = new Vector();
		// Empty strings for both filters cover the whole cabinet. The 2 and 500 are b and c (200 +
		// 300 bytes) still waiting for Main; the 1 and 100 are a, already on Remote.
		CPISReportTxn.GetReplicationReport_MT(null, HOST, JTS_PORT, cab, "", "", toDo, perVolume, perSite, toDoSize, done,
			new Vector(), new Vector(), doneSize);
		assertEquals("2/500/1/100", toDo.value + "/" + toDoSize.value + "/" + done.value + "/" + doneSize.value);
		// The second per-site entry is Vol2 to Main, whose m_nDocsReplicated field here holds its
		// two pending documents.
		JPDBISReplicateDoc pending = (JPDBISReplicateDoc) perSite.elementAt(1);
		assertEquals(v2 + "/" + s1 + "/2", pending.m_nVolumeId + "/" + pending.m_nSiteId + "/" + pending.m_nDocsReplicated);

		assertEquals(1, is.JPISDeleteDoc(cab, b));
		assertEquals(1, is.JPISGetDataReport(cab, v2, s2, sum));
		assertEquals(1, sum.value);
		Vector audit = new Vector();
		// Zero site and volume with today's range. Each audit entry is a string, and the last one
		// names the deletion as DeleteDocument#volume#index.
		CPISReportTxn.FetchAuditReport_MT(null, HOST, JTS_PORT, cab, (short) 0, (short) 0, today, today, sum, audit);
		assertEquals(audit.size(), sum.value);
		assertTrue(((String) audit.lastElement()).contains("DeleteDocument#" + v2 + "#" + b.m_nDocIndex));
	}

	@Test
	public void reportsVolumeBlocks() throws Throwable {
		data();
		JPDBInteger count = new JPDBInteger(), fetched = new JPDBInteger(), total = new JPDBInteger();
		Vector list = new Vector();
		// The added block gives Vol1 two blocks on Main, with block 0 at the volume's own path.
		assertEquals(1, is.JPISCreateVolBlock(cab, v1, s1));
		assertEquals(1, is.JPISGetVolumeBlocksList(cab, v1, s1, count, list));
		assertEquals(2, count.value);
		assertEquals("SMS:LAB\\Vol1", ((JPDBISIdPath) list.elementAt(0)).m_strPath);
		// The overload with a trailing 1 puts block 1 first.
		assertEquals(1, is.JPISGetVolumeBlocksList(cab, v1, s1, count, list = new Vector(), 1));
		assertEquals(1, ((JPDBISIdPath) list.elementAt(0)).m_nId);
		// Vol2 has one block on Main, its replica.
		CPISReportTxn.GetVolumeBlocksList_MT(null, HOST, JTS_PORT, cab, v2, s1, count, list = new Vector());
		assertEquals(1, count.value);
		// With 2 and 1 among its arguments, this paged form returns one block, block 1, out of a
		// total of 2.
		CPISReportTxn.GetVolumeBlocksList_MT(null, HOST, JTS_PORT, cab, v1, s1, "", "", 2, 1, count, fetched, total,
			list = new Vector(), 0);
		assertEquals("1/2/1", count.value + "/" + total.value + "/" + ((JPDBISIdPath) list.elementAt(0)).m_nId);
		// Setting the second filter string to 1 also leaves one block.
		CPISReportTxn.GetVolumeBlocksList_MT(null, HOST, JTS_PORT, cab, v1, s1, "", "1", 1, 10, count, fetched, total,
			list = new Vector(), 0, "");
		assertEquals(1, count.value);

		// Vol2's home block holds documents not yet on Main; Vol1's none still to go to Remote
		assertEquals(1, is.JPISGetVolumeBlocksListForReplication(cab, v2, s1, count, list = new Vector()));
		assertEquals(1, count.value);
		// Nothing is pending for Vol1 to Remote, since a reached Remote when it was added.
		CPISReportTxn.GetVolumeBlocksListForReplication_MT(null, HOST, JTS_PORT, cab, v1, s2, count, list = new Vector());
		assertEquals(0, count.value);

		// A deleted document makes its block a compaction candidate
		assertEquals(1, is.JPISDeleteDoc(cab, c));
		// After c is deleted, Vol2's block at Remote is listed for compaction.
		CPISReportTxn.GetVolumeBlocksListForCompaction_MT(null, HOST, JTS_PORT, cab, v2, s2, "", "", 1, 10, count,
			fetched, total, list = new Vector());
		assertEquals(1, count.value);
		// Vol1 has no deletions, so this longer overload returns no blocks.
		CPISReportTxn.GetVolumeBlocksListForCompaction_MT(null, HOST, JTS_PORT, cab, v1, s1, "", "", 1, 10, 5, 'N',
			count, fetched, total, list = new Vector());
		assertEquals(0, count.value);
		Vector free = new Vector();
		// The free-space entry reuses JPDBISReplicateDoc: Vol2 at Remote, with one deleted
		// document of 300 bytes.
		CPISReportTxn.GetPreCompactionInfo_MT(null, HOST, JTS_PORT, cab, new Vector(), free, count, fetched);
		JPDBISReplicateDoc dead = (JPDBISReplicateDoc) free.elementAt(0);
		assertEquals(v2 + "/" + s2 + "/1/300", dead.m_nVolumeId + "/" + dead.m_nSiteId + "/" + dead.m_nDocsReplicated
			+ "/" + dead.m_nSumDocSize);

		// Locking block 0 of Vol2 at Remote as holder 7 makes it the single locked block reported.
		assertEquals(1, is.JPISLockObject(cab, v2, 0, s2, 7, (short) 3, new JPDBInteger(), new JPDBShort(), new JPDBInteger()));
		CPISReportTxn.GetLockedVolBlockList_MT(null, HOST, JTS_PORT, cab, count, list = new Vector());
		assertEquals(1, count.value);
	}

	@Test
	public void reportsStorageServers() throws Throwable {
		data();
		JPDBShort count = new JPDBShort();
		Vector labels = new Vector();
		// Main's only label is LAB, which Vol1's home and Vol2's replica share. Remote holds LAB2
		// for Vol2 and REP for Vol1's replica.
		assertEquals(1, is.JPISGetSMSLabels(cab, s1, count, labels));
		assertEquals("[LAB]", labels.toString());
		assertEquals(1, is.JPISGetSMSLabels(cab, s2, count, labels = new Vector()));
		assertEquals("[LAB2, REP]", labels.toString());
		CPISReportTxn.GetSMSLabels_MT(null, HOST, JTS_PORT, cab, s2, count, labels = new Vector());
		assertEquals(2, count.value);

		HashMap missing = new HashMap();
		// Every Vol1 block file exists at Remote, so the map stays empty.
		CPISReportTxn.GetMissFileList_MT(null, HOST, JTS_PORT, cab, v1, s2, count, missing);
		assertTrue(missing.isEmpty());
		// Deleting Remote's replica block file makes the same map receive that file's name, keyed
		// to the volume path.
		assertTrue(blockFile(4002, "REP", "Vol1", "PN001000.002").delete());
		CPISReportTxn.GetMissFileList_MT(null, HOST, JTS_PORT, cab, v1, s2, count, missing);
		assertEquals("{PN001000.002=SMS:REP\\Vol1}", missing.toString());

		JPDBString ini = new JPDBString();
		// The ini text for Remote is only checked to mention its port.
		CPISReportTxn.GetIniDetails_MT(new JtsConnection(), null, (short) 0, cab, s2, ini);
		assertTrue(ini.value.contains("4002"));
	}

	@Test
	public void reportErrorPaths() throws Throwable {
		short site = clientSite("Main", 4001);
		short vol = volume("Vol1", site, "LAB", 'L');
		JPDBInteger count = new JPDBInteger();
		JPDBShort id = new JPDBShort();

		// Null output holders, invalid ids and names, no way to the transaction server, invalid port
		assertEquals(-6001, is.JPISGetVolumesList(cab, count, null));
		assertEquals(-6001, is.JPISGetDataReport(cab, vol, site, null));
		assertEquals(-6001, is.JPISGetVolumeBlocksList(cab, (short) 0, site, count, new Vector()));
		// A 37-character name is refused with -6001.
		assertEquals(-6001, is.JPISGetVolumeIdFromName(cab, "V234567890123456789012345678901234567", id));
		assertEquals(-6001, code(() -> CPISReportTxn.GetDocSize_MT(null, HOST, JTS_PORT, cab, new JPISIsIndex(), null)));
		assertEquals(-6001, code(() -> CPISReportTxn.GetMissFileList_MT(null, HOST, JTS_PORT, cab, vol, site, null,
			new HashMap())));
		// A null connection together with a null host gives -6001, and so does port -1 below.
		assertEquals(-6001, code(() -> CPISReportTxn.GetVolumesList_MT(null, null, JTS_PORT, cab, count, new Vector())));
		assertEquals(-6001, code(() -> CPISReportTxn.GetSitesList_MT(null, HOST, (short) -1, cab, count, new Vector(), 0)));
		assertEquals(-6001, code(() -> CPISReportTxn.GetIniDetails_MT(null, HOST, (short) -1, cab, site, new JPDBString())));

		// What the transaction server refuses comes back with its code
		int unknown = is.JPISGetVolumeAttributes(cab, (short) (vol + 1), new JPDBShort(), new JPDBString(),
			new JPDBString(), new JPDBShort(), new JPDBChar(), new JPDBString());
		// The server's code for an unknown id is not pinned; the calls below only have to return
		// that same code.
		assertTrue(unknown < 0 && unknown != -6001);
		assertEquals(unknown, is.JPISGetVolumeIdFromName(cab, "Vol9", id));
		assertEquals(unknown, code(() -> CPISReportTxn.GetDataReport_MT(null, HOST, JTS_PORT, cab, (short) (vol + 1),
			site, count)));
		assertEquals(unknown, code(() -> CPISReportTxn.GetSMSLabels_MT(null, HOST, JTS_PORT, cab, (short) (site + 1),
			new JPDBShort(), new Vector())));

		// The SMS labels need a registered connection; the reports need the transaction server
		CImageServer.Switch(new IsrvrConnections());
		assertEquals(-6013, new CImageServer(null, HOST, JTS_PORT).JPISGetSMSLabels(cab, site, new JPDBShort(), new Vector()));
		CImageServer.Switch(new IsrvrConnections());
		// The no-argument server has no host to reach, which gives -6020.
		assertEquals(-6020, new CImageServer().JPISGetVolumesList(cab, count, new Vector()));
	}
}
