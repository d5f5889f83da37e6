/*
 * Runs the document calls of CImageServer, CPISDocumentTxn and CPISReportTxn end to end: adding
 * through each entry point, reading whole documents, parts and pages, deleting and salvaging, and
 * copying to replica sites. Each test registers its sites and a volume first. The helpers build
 * sample files, TIFF and PDF documents, and read a document back through JPISGetDocInFile_MT. Each
 * read records the name of the serving site in siteName, which the tests check to see whether a
 * copy came from a replica or from the home site.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import NSMS.CSMSRqstr;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Test;

// Documents: add, read, pages, delete and salvage, replicate
public class DocumentTest extends ISTestBase {
	/**
	 * Sample documents and output files are written under this directory.
	 */
	private static final File DOCS = new File("target/docs").getAbsoluteFile();

	// Two documents of this size do not fit one 1 MB volume block
	private static final int BIG = 600000;

	/**
	 * Set by each read to the name of the site that served it, and overwritten on every read, so
	 * checks must follow the read they refer to.
	 */
	private final JPDBString siteName = new JPDBString();

	@Test
	public void addsDocumentsAndCopiesThemToReplicaSites() throws Throwable {
		short home = clientSite("Home", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Vol", home, "L1", 'A');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:L2\\Vol"));
		byte[][] data = {bytes(BIG, 1), bytes(BIG, 2), "third".getBytes(), "fourth".getBytes()};
		JPISIsIndex[] docs = {new JPISIsIndex(), new JPISIsIndex(), new JPISIsIndex(), new JPISIsIndex()};

		// These four calls add documents through four different entry points.
		assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, file("1", data[0]), new JPDBRecoverDocData(), "u1", docs[0]));
		assertEquals(1, is.JPISAddDocument_MT("iiop://" + HOST + ":" + JTS_PORT, "context", "bean", cab, vol, file("2", data[1]),
			new JPDBRecoverDocData(), "u2", docs[1]));
		CPISDocumentTxn.AddDocument_MT(null, HOST, JTS_PORT, cab, vol, file("3", data[2]), new JPDBRecoverDocData(), "u3", docs[2], "T");
		CPISDocumentTxn.AddDocument_MT(null, HOST, JTS_PORT, cab, vol, file("4", data[3]), new JPDBRecoverDocData(), "u4", "JTS", docs[3]);

		for (int i = 0; i < docs.length; i++) {
			assertEquals(vol, docs[i].m_sVolumeId);
			// Document indexes run 1 to 4 in the order the documents were added.
			assertEquals(i + 1, docs[i].m_nDocIndex);
			// With replicate type 'A', each add also writes a copy to the replica, so the replica
			// itself serves the read.
			assertArrayEquals(data[i], readFrom(rep, docs[i]));
			assertEquals("Rep", siteName.value);
		}
		// Volume 1, block 1 on site 2 gives this base-36 block file name on the replica.
		assertTrue(blockFile(4002, "L2", "Vol", "PN001001.002").isFile());
	}

	@Test
	public void reportsACopyThatFailsOnAReplicaSite() throws Throwable {
		short home = clientSite("Home", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Vol", home, "L1", 'A');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:L2\\Vol"));
		File label = new File(SMS_ROOT, HOST + "_4002/L2");
		// Paths are deleted in reverse order so that children go before their directories. The
		// label is then replaced by a plain file, so writing the replica copy fails.
		Files.walk(label.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		assertTrue(label.createNewFile());

		JPISIsIndex doc = new JPISIsIndex();
		// The add reports -6025 for the failed replica copy, yet the document is stored. It reads
		// back from the home site.
		assertEquals(-6025, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, file("1", "data".getBytes()),
			new JPDBRecoverDocData(), "u1", doc));
		assertArrayEquals("data".getBytes(), readFrom(rep, doc));
		assertEquals("Home", siteName.value);
	}

	@Test
	public void readsDocuments() throws Throwable {
		short home = clientSite("Home", 4001);
		short vol = volume("Vol", home, "L1", 'L');
		byte[] text = "hello world".getBytes(), other = bytes(1000, 1);
		JPISIsIndex doc = add(vol, text, ""), doc2 = add(vol, other, "scan-2"), byUserIndex = new JPISIsIndex();
		byUserIndex.m_sVolumeId = vol;
		// Index -1 makes the read select the document by its user index "scan-2".
		byUserIndex.m_nDocIndex = -1;
		File out = new File(DOCS, "out");

		assertEquals(1, is.JPISGetDocInFile(cab, byUserIndex, "scan-2", out.getPath(), siteName));
		assertArrayEquals(other, Files.readAllBytes(out.toPath()));
		assertEquals("Home", siteName.value);
		// Offset 6 and length 5 of "hello world" give "world".
		assertEquals(1, is.JPISGetDocPartial(cab, doc, "", 6, 5, out.getPath(), siteName));
		assertEquals("world", new String(Files.readAllBytes(out.toPath())));
		assertEquals(1, is.JPISGetDocInFile_MT(null, HOST, JTS_PORT, cab, home, vol, doc.m_nDocIndex, "", out.getPath(), siteName));
		assertArrayEquals(text, Files.readAllBytes(out.toPath()));
		assertArrayEquals(other, readFrom(home, doc2));
		CPISDocumentTxn.GetDocPartial_MT(cab, doc, "", 0, 5, out.getPath(), CImageServer.JtsIsrvr, CImageServer.hSMS, home, false, null, siteName);
		assertEquals("hello", new String(Files.readAllBytes(out.toPath())));

		Attrib a = new Attrib(home, doc2);
		assertEquals(home, a.site.value);
		assertEquals(other.length, a.size.value);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// This form takes the attributes from Attrib and writes into a stream instead of a file.
		assertEquals(1, is.JPISGetDocInFile_MT(vol, buf, a.block, a.port, a.site, a.path, a.address, a.version, a.disk, a.offset,
			a.docHeader, a.size, a.oldVolume, doc2.m_nDocIndex));
		assertArrayEquals(other, buf.toByteArray());

		JPDBString path = new JPDBString(), name = new JPDBString(), info = new JPDBString();
		JPDBInteger size = new JPDBInteger(), offset = new JPDBInteger();
		CPISReportTxn.GetDocForRemoteAccess_MT(null, HOST, JTS_PORT, cab, doc2, path, name, size, offset);
		assertEquals("SMS:L1\\Vol", path.value);
		// The document's bytes start 965 bytes (its ISDOC header) after the reported offset within
		// the block file.
		assertArrayEquals(other, region(blockFile(4001, "L1", "Vol", name.value), offset.value + 965, size.value));
		// In this overload the third string receives the label's directory on the local disk.
		CPISReportTxn.GetDocForRemoteAccess_MT(null, HOST, JTS_PORT, cab, doc2, path, info, name, size, offset);
		assertEquals(new File(SMS_ROOT, HOST + "_4001/L1").getPath(), info.value);
	}

	@Test
	public void readsFromTheHomeSiteWhenTheClientSiteHasNoCopy() throws Throwable {
		short home = site("Home", 4001);
		clientSite("Branch", 4002);
		short vol = volume("Vol", home, "L1", 'L');
		byte[] tiff = tiff(3);
		JPISIsIndex doc = add(vol, tiff);
		File out = new File(DOCS, "out");

		// The client site holds no copy, so the read falls back to the home site.
		assertEquals(1, is.JPISGetDocInFile(cab, doc, "", out.getPath(), siteName));
		assertArrayEquals(tiff, Files.readAllBytes(out.toPath()));
		assertEquals("Home", siteName.value);
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		// Page numbers start at 1, so page 3 matches image index 2.
		assertEquals(1, is.JPISGetPage(cab, doc, "", 3, page));
		assertArrayEquals(pixels(tiff, 2), pixels(page.toByteArray(), 0));
	}

	@Test
	public void getsPagesOfTiffAndPdfDocuments() throws Throwable {
		short home = clientSite("Home", 4001);
		short vol = volume("Vol", home, "L1", 'L');
		byte[] tiff = tiff(3), pdf = pdf(3);
		JPISIsIndex doc = add(vol, tiff), pdfDoc = add(vol, pdf);

		ByteArrayOutputStream page = new ByteArrayOutputStream();
		assertEquals(1, is.JPISGetPage(cab, doc, "", 2, page));
		assertArrayEquals(pixels(tiff, 1), pixels(page.toByteArray(), 0));
		page.reset();
		assertEquals(1, is.JPISGetPage_MT(null, HOST, JTS_PORT, cab, home, vol, doc.m_nDocIndex, "", 1, page));
		assertArrayEquals(pixels(tiff, 0), pixels(page.toByteArray(), 0));
		page.reset();
		Attrib a = new Attrib(home, doc);
		assertEquals(1, is.JPISGetPage_MT(vol, doc.m_nDocIndex, 3, page, a.block, a.path, a.offset, a.size, a.site, a.address,
			a.port, a.version, a.docHeader, a.disk, a.oldVolume));
		assertArrayEquals(pixels(tiff, 2), pixels(page.toByteArray(), 0));
		page.reset();
		// Asking for pages 2 to 3 writes two images into one output, matched here against indexes
		// 1 and 2.
		CPISDocumentTxn.GetPage_MT(null, HOST, JTS_PORT, cab, home, vol, doc.m_nDocIndex, "", 2, 3, page);
		assertArrayEquals(pixels(tiff, 1), pixels(page.toByteArray(), 0));
		assertArrayEquals(pixels(tiff, 2), pixels(page.toByteArray(), 1));

		page.reset();
		// A PDF page comes back as a one-page PDF whose content stream equals page 2 of the
		// source.
		CPISDocumentTxn.GetPdfPage_MT(null, HOST, JTS_PORT, cab, home, vol, pdfDoc.m_nDocIndex, "", 2, page);
		assertArrayEquals(pdfContents(pdf, 1), pdfContents(page.toByteArray(), 0));
		page.reset();
		CPISDocumentTxn.GetPage_MT(null, HOST, JTS_PORT, cab, home, vol, pdfDoc.m_nDocIndex, "", 3, "pdf", page);
		assertArrayEquals(pdfContents(pdf, 2), pdfContents(page.toByteArray(), 0));
	}

	@Test
	public void refusesBadPagesDeletedAndMissingDocumentsAndNullCabinets() throws Throwable {
		short home = clientSite("Home", 4001);
		short vol = volume("Vol", home, "L1", 'L');
		JPISIsIndex doc = add(vol, tiff(3)), pdfDoc = add(vol, pdf(1));
		JPISIsIndex missing = new JPISIsIndex();
		missing.m_sVolumeId = vol;
		missing.m_nDocIndex = 9;
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		String out = new File(DOCS, "out").getPath();

		// Page 0 is invalid and returns -6001.
		assertEquals(-6001, is.JPISGetPage(cab, doc, "", 0, page));
		// Page 4 of a 3-page document fails with a code other than -6001 or 1.
		assertTrue(is.JPISGetPage_MT(null, HOST, JTS_PORT, cab, home, vol, doc.m_nDocIndex, "", 4, page) > 1);
		assertEquals(-6001, code(() -> CPISDocumentTxn.GetPdfPage_MT(null, HOST, JTS_PORT, cab, home, vol, pdfDoc.m_nDocIndex, "", 0, page)));
		assertTrue(code(() -> CPISDocumentTxn.GetPdfPage_MT(null, HOST, JTS_PORT, cab, home, vol, pdfDoc.m_nDocIndex, "", 2, page)) > 1);
		// None of the failed page requests wrote any bytes.
		assertEquals(0, page.size());

		assertEquals(1, is.JPISDeleteDoc(cab, doc));
		// Once deleted, a document reads as missing (-50002), the same as an index that was never
		// used.
		assertEquals(-50002, is.JPISGetPage(cab, doc, "", 1, page));
		assertEquals(-50002, is.JPISGetDocInFile_MT(null, HOST, JTS_PORT, cab, home, vol, doc.m_nDocIndex, "", out, siteName));
		assertEquals(-50002, is.JPISGetDocInFile(cab, missing, "", out, siteName));
		assertEquals(-50002, is.JPISDeleteDoc_MT(null, HOST, JTS_PORT, cab, missing));

		// A null cabinet is rejected with -6001 by every entry point.
		assertEquals(-6001, is.JPISGetDocInFile(null, pdfDoc, "", out, siteName));
		assertEquals(-6001, is.JPISGetDocInFile_MT(null, HOST, JTS_PORT, null, home, vol, pdfDoc.m_nDocIndex, "", out, siteName));
		assertEquals(-6001, is.JPISAddDocument_MT(null, HOST, JTS_PORT, null, vol, file("x", "x".getBytes()), new JPDBRecoverDocData(), "", new JPISIsIndex()));
		assertEquals(-6001, is.JPISDeleteDoc(null, pdfDoc));
		assertEquals(-6001, is.JPISSalvageDoc_MT(null, HOST, JTS_PORT, null, doc));
	}

	@Test
	public void deletesAndSalvagesDocuments() throws Throwable {
		short home = clientSite("Home", 4001);
		short rep = site("Rep", 4002);
		short vol = volume("Vol", home, "L1", 'A');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:L2\\Vol"));
		JPISIsIndex doc = add(vol, "one".getBytes()), doc2 = add(vol, "two".getBytes()), doc3 = add(vol, "three".getBytes());
		String out = new File(DOCS, "out").getPath();

		assertEquals(1, is.JPISDeleteDoc(cab, doc));
		assertEquals(-50002, is.JPISGetDocInFile(cab, doc, "", out, siteName));
		// Salvage undoes the delete. The cycle is repeated with the _MT forms, and the content
		// survives.
		assertEquals(1, is.JPISSalvageDoc(cab, doc));
		assertEquals(1, is.JPISDeleteDoc_MT(null, HOST, JTS_PORT, cab, doc));
		assertEquals(-50002, is.JPISGetDocInFile(cab, doc, "", out, siteName));
		assertEquals(1, is.JPISSalvageDoc_MT(null, HOST, JTS_PORT, cab, doc));
		assertEquals(1, is.JPISGetDocInFile(cab, doc, "", out, siteName));
		assertEquals("one", new String(Files.readAllBytes(new File(out).toPath())));

		assertArrayEquals("one".getBytes(), readFrom(rep, doc));
		assertEquals("Rep", siteName.value);
		// After the replica copy is deleted, the read falls back to the home site.
		CPISDocumentTxn.DeleteDocFromRemoteSite_MT(null, HOST, JTS_PORT, cab, doc, rep);
		assertArrayEquals("one".getBytes(), readFrom(rep, doc));
		assertEquals("Home", siteName.value);

		Vector list = new Vector();
		list.addElement(doc);
		list.addElement(doc2);
		// The count argument gives the number of entries in the list.
		assertEquals(1, is.JPISDeleteDocumentList(cab, 2, list));
		list.removeAllElements();
		list.addElement(doc3);
		CPISReportTxn.DeleteDocumentList_MT(null, HOST, JTS_PORT, cab, 1, list);
		for (JPISIsIndex d : new JPISIsIndex[] {doc, doc2, doc3})
			assertEquals(-50002, is.JPISGetDocInFile(cab, d, "", out, siteName));
	}

	@Test
	public void replicatesDocumentsIntoNewBlocksOnReplicaSites() throws Throwable {
		short home = clientSite("Home", 4001);
		short rep = site("Rep", 4002);
		short rep2 = site("Rep2", 4003);
		short vol = volume("Vol", home, "L1", 'L');
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep, "SMS:L2\\Vol"));
		assertEquals(1, is.JPISAddSiteForVolReplication(cab, vol, rep2, "SMS:L3\\Vol"));
		byte[] a = bytes(BIG, 1), b = bytes(BIG, 2);
		JPISIsIndex docA = add(vol, a), docB = add(vol, b);
		// With replicate type 'L', adding makes no replica copy, so the read is served from home.
		assertArrayEquals(b, readFrom(rep, docB));
		assertEquals("Home", siteName.value);

		JPDBInteger lockBy = new JPDBInteger();
		JPDBShort procId = new JPDBShort();
		// The document is copied to the replica, and the copy is served from there afterwards.
		CPISDocumentTxn.ReplicateDocument(cab, docA, rep, 1, siteName, lockBy, procId);
		CSMSRqstr repSMS = new CSMSRqstr();
		// A return of 0 means the connection to the replica's SMS succeeded; it is then passed to
		// ReplicateDocumentWithConnection.
		assertEquals(0, repSMS.Connect(HOST, (short) 4002, "", 0, 0, 0, false));
		CPISDocumentTxn.ReplicateDocumentWithConnection(cab, docB, rep, repSMS, 1, siteName, lockBy, procId);
		// The two _MT calls place the transaction-server and home-SMS host and port in different
		// argument positions.
		CPISDocumentTxn.ReplicateDocument_MT(null, HOST, JTS_PORT, null, HOST, (short) 4001, null, HOST, (short) 4003, cab, docA, rep2,
			1, false, null, siteName, lockBy, procId);
		CPISDocumentTxn.ReplicateDocument_MT(null, HOST, (short) 4001, HOST, JTS_PORT, null, null, HOST, (short) 4003, cab, docB, rep2,
			1, false, null, siteName, lockBy, procId);

		for (short site : new short[] {rep, rep2}) {
			assertArrayEquals(a, readFrom(site, docA));
			assertArrayEquals(b, readFrom(site, docB));
			assertEquals(site == rep ? "Rep" : "Rep2", siteName.value);
		}
		// Each replica got its own first block file, named with its site id.
		assertTrue(blockFile(4002, "L2", "Vol", "PN001001.002").isFile());
		assertTrue(blockFile(4003, "L3", "Vol", "PN001001.003").isFile());
	}

	// ---------------------------------------------------------------- helpers

	// The document attributes that the VolumeId forms of the _MT readers take (they move the offset)
	private class Attrib {
		/**
		 * Output holders for JPISGetDocattrib_MT, filled once in the constructor.
		 */
		JPDBInteger block = new JPDBInteger(), onRemote = new JPDBInteger(), offset = new JPDBInteger(), st = new JPDBInteger(),
			size = new JPDBInteger();

		JPDBShort port = new JPDBShort(), site = new JPDBShort(), docHeader = new JPDBShort(), blockHeader = new JPDBShort(),
			disk = new JPDBShort(), oldVolume = new JPDBShort();

		JPDBString path = new JPDBString(), address = new JPDBString(), version = new JPDBString();

		Attrib(short siteId, JPISIsIndex doc) {
			assertEquals(1, is.JPISGetDocattrib_MT(null, HOST, JTS_PORT, cab, siteId, doc.m_sVolumeId, doc.m_nDocIndex, "", siteName,
				block, port, site, docHeader, blockHeader, path, address, version, disk, onRemote, offset, st, size, oldVolume));
		}
	}

	private interface Call {
		void run() throws Throwable;
	}

	/**
	 * Returns 1 when the call finishes normally and the JPISException code when it throws.
	 */
	private static int code(Call call) throws Throwable {
		try {
			call.run();
			return 1;
		} catch (JPISException e) {
			return e.m_nError;
		}
	}

	private JPISIsIndex add(short vol, byte[] data) throws Throwable {
		return add(vol, data, "");
	}

	private JPISIsIndex add(short vol, byte[] data, String userIndex) throws Throwable {
		JPISIsIndex doc = new JPISIsIndex();
		assertEquals(1, is.JPISAddDocument_MT(null, HOST, JTS_PORT, cab, vol, file("doc", data), new JPDBRecoverDocData(), userIndex, doc));
		return doc;
	}

	// The document as read from the site (its copy there, else the home copy)
	private byte[] readFrom(short site, JPISIsIndex doc) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		assertEquals(1, is.JPISGetDocInFile_MT(null, HOST, JTS_PORT, cab, site, doc.m_sVolumeId, doc.m_nDocIndex, "", buf, siteName));
		return buf.toByteArray();
	}

	/**
	 * Writes the data to a file under DOCS, overwriting any earlier file of that name.
	 */
	private static String file(String name, byte[] data) throws Exception {
		File f = new File(DOCS, name);
		DOCS.mkdirs();
		Files.write(f.toPath(), data);
		return f.getPath();
	}

	private static byte[] region(File f, long offset, int size) throws Exception {
		byte[] data = new byte[size];
		try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
			r.seek(offset);
			r.readFully(data);
		}
		return data;
	}

	private static byte[] bytes(int size, int seed) {
		byte[] data = new byte[size];
		// A fixed seed makes the contents repeatable, and different seeds give different
		// documents.
		new Random(seed).nextBytes(data);
		return data;
	}

	// A TIFF whose pages differ in size and pixels
	private static byte[] tiff(int pages) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(stream);
			writer.prepareWriteSequence(null);
			for (int i = 1; i <= pages; i++) {
				// Page i is 10*i pixels wide and has one pixel set to 100+i, so no two pages
				// decode the same.
				BufferedImage image = new BufferedImage(10 * i, 8, BufferedImage.TYPE_BYTE_GRAY);
				image.getRaster().setSample(i, 1, 0, 100 + i);
				writer.writeToSequence(new IIOImage(image, null, null), null);
			}
			writer.endWriteSequence();
		}
		return out.toByteArray();
	}

	private static byte[] pixels(byte[] tiff, int index) throws Exception {
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(tiff)));
		// The raw grey bytes of one page, compared to check that the right page came back.
		return ((DataBufferByte) reader.read(index).getRaster().getDataBuffer()).getData();
	}

	// A PDF whose pages differ in their drawing
	private static byte[] pdf(int pages) throws Exception {
		try (PDDocument doc = new PDDocument()) {
			for (int i = 1; i <= pages; i++) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
					// Each page fills a square at a different x position, so its content stream
					// differs from the others.
					content.addRect(10 * i, 10, 5, 5);
					content.fill();
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		}
	}

	private static byte[] pdfContents(byte[] pdf, int index) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return doc.getPage(index).getContents().readAllBytes();
		}
	}
}
