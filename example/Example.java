// A caller of ISPack: stores two documents on a new volume, reads one back and gets page 2 of a
// TIFF. Run it from the project's root as README.md shows; against the stand-ins in stubs/, the
// storage server keeps its files under the folder that the property ispack.sms.root names.
import ISPack.CImageServer;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Drives CImageServer from site setup to retrieval: it registers a site, connects to it, creates a
 * volume, stores a text file and a three-page TIFF as documents, reads the text back into a file
 * and fetches page 2 of the TIFF into memory. Ids travel through the out-parameter holders:
 * site.value feeds the connection and the volume, vol.value both additions, and the filled
 * JPISIsIndex objects the two reads. Every status goes through check, so the first failure stops
 * the run before a later step can use an id that was never set. The connection is unregistered
 * last.
 */
public class Example {
	public static void main(String[] args) throws Throwable {
		String cab = "Demo", host = "localhost";
		short jtsPort = 3333;
		CImageServer is = new CImageServer(null, host, jtsPort);

		JPDBShort site = new JPDBShort(), vol = new JPDBShort();
		// Port 4001 is the site's own port, which RegisterConnection later looks up to reach that
		// site's SMS; 3333 is only the transaction server's port.
		check("register site", is.JPISRegisterSite(cab, host, (short) 4001, "Main", site));
		check("register connection", is.JPISRegisterConnection(cab, site.value));
		// Passing 0 replica sites with a null list skips CreateVolume's count check and its
		// replica loop, so the volume lives on the home site alone.
		check("create volume", is.JPISCreateVolume(cab, site.value, "Letters", (short) 1, "SMS:VOL1\\letters", 'L',
			(short) 0, null, vol));

		File text = temp(".txt", "Dear reader, this is the first document.".getBytes("ISO-8859-1"));
		File tiff = temp(".tif", tiff(3));
		JPISIsIndex first = new JPISIsIndex(), second = new JPISIsIndex();
		check("add text", is.JPISAddDocument_MT(null, host, jtsPort, cab, vol.value, text.getPath(),
			new JPDBRecoverDocData(), "letter-1", first));
		check("add TIFF", is.JPISAddDocument_MT(null, host, jtsPort, cab, vol.value, tiff.getPath(),
			new JPDBRecoverDocData(), "scan-1", second));
		System.out.println("stored documents " + first.m_nDocIndex + " and " + second.m_nDocIndex + " in volume " + vol.value);

		File back = File.createTempFile("ispack", ".txt");
		back.deleteOnExit();
		JPDBString siteName = new JPDBString();
		check("read text", is.JPISGetDocInFile(cab, first, "", back.getPath(), siteName));
		System.out.println("document " + first.m_nDocIndex + " from site " + siteName.value + ": "
			+ new String(Files.readAllBytes(back.toPath()), "ISO-8859-1"));

		ByteArrayOutputStream page = new ByteArrayOutputStream();
		check("get page 2", is.JPISGetPage(cab, second, "", 2, page));
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(page.toByteArray())));
		// Page 2 of tiff(3) is 200 pixels wide and 50 high, so those are the dimensions printed
		// when the right page comes back.
		BufferedImage image = reader.read(0);
		System.out.println("page 2 of document " + second.m_nDocIndex + ": a TIFF of " + page.size() + " bytes, "
			+ reader.getNumImages(true) + " page, " + image.getWidth() + " x " + image.getHeight() + " pixels");

		check("unregister connection", is.JPISUnRegisterConnection());
	}

	// Each JPIS call returns 1 on success, else an error code
	static void check(String what, int status) {
		if (status != 1)
			throw new IllegalStateException(what + " failed: " + status + " " + CImageServer.oRetVal.m_nErrorCode);
	}

	static File temp(String suffix, byte[] data) throws Exception {
		File f = File.createTempFile("ispack", suffix);
		f.deleteOnExit();
		Files.write(f.toPath(), data);
		return f;
	}

	// A TIFF whose page i is 100 * i pixels wide
	static byte[] tiff(int pages) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// next() throws NoSuchElementException when no TIFF writer is registered with ImageIO.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(stream);
			// Sequence writing makes one multi-page file, each writeToSequence appending a blank
			// grayscale page 50 pixels high.
			writer.prepareWriteSequence(null);
			for (int i = 1; i <= pages; i++)
				writer.writeToSequence(new IIOImage(new BufferedImage(100 * i, 50, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
			writer.endWriteSequence();
		}
		return out.toByteArray();
	}
}
