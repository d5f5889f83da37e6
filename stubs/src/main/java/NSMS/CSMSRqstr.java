// Stands in for the site storage server (SMS) and its client, which cannot be had here; written from
// how ISPack calls it. It works in-process on the local disk: the SMS at (address, port) keeps each
// label as a folder <root>/<address>_<port>/<LABEL> (the address in lower case), the root folder
// named by the system property ispack.sms.root (default "sms" in the working directory). A file name
// is a '\'-separated path under its label. Every call returns 0 on success, else a status (2 = not
// found, 80 = the file to create anew exists, others below), with m_errStr saying why; none throws.
package NSMS;

import Jdts.DataObject.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public class CSMSRqstr {
	private static final int NOT_FOUND = 2;

	private static final int IO_ERROR = 5;

	private static final int NOT_CONNECTED = 6;

	private static final int INVALID_DATA = 13;

	private static final int FILE_EXISTS = 80;

	private static final int INVALID_PARAMETER = 87;

	// Open modes, in the high 16 bits of m_nOpenMode
	private static final int CREATE_NEW = 1;

	private static final int CREATE_ALWAYS = 2;

	private static final int OPEN_EXISTING = 3;

	public String m_errStr = "";

	// The folder of the SMS connected to, null when not connected
	private File server;

	private String address;

	private int port;

	public int Connect(String smsAddress, short smsPort, String encoding, int timeOut, int readSleepTime,
		int noOfRetries, boolean generateLog) {
		return call(() -> {
			if (smsAddress == null || smsAddress.trim().length() == 0)
				throw new SMSError(INVALID_PARAMETER, "no SMS address given");
			address = smsAddress.trim();
			port = Short.toUnsignedInt(smsPort);
			File folder = new File(new File(System.getProperty("ispack.sms.root", "sms")),
				address.toLowerCase().replaceAll("[^a-z0-9._-]", "_") + "_" + port).getAbsoluteFile();
			Files.createDirectories(folder.toPath());
			server = folder;
		});
	}

	public int Disconnect() {
		server = null;
		m_errStr = "";
		return 0;
	}

	public int WriteFile(CSMSFileStruct smsFile, byte[] data) {
		return call(() -> {
			checkRegion(smsFile);
			if (data == null || data.length < smsFile.m_nSize)
				throw new SMSError(INVALID_PARAMETER, "fewer than " + smsFile.m_nSize + " bytes given to write");
			File label = label(smsFile.m_sVolName);
			File file = file(label, smsFile.m_sFileName);
			int mode = smsFile.m_nOpenMode >>> 16;
			List<StandardOpenOption> options = new ArrayList<>();
			options.add(StandardOpenOption.WRITE);
			if (mode == CREATE_NEW)
				options.add(StandardOpenOption.CREATE_NEW);
			else if (mode == CREATE_ALWAYS) {
				options.add(StandardOpenOption.CREATE);
				options.add(StandardOpenOption.TRUNCATE_EXISTING);
			} else if (mode != OPEN_EXISTING)
				throw new SMSError(INVALID_PARAMETER, "invalid open mode " + smsFile.m_nOpenMode);
			if (mode == OPEN_EXISTING) {
				existingLabel(label, smsFile.m_sVolName);
				if (!file.isFile())
					throw new SMSError(NOT_FOUND, "file " + where(smsFile) + " not found");
			} else
				Files.createDirectories(file.getParentFile().toPath());
			FileChannel channel;
			try {
				channel = FileChannel.open(file.toPath(), options.toArray(new StandardOpenOption[0]));
			} catch (FileAlreadyExistsException e) {
				throw new SMSError(FILE_EXISTS, "file already exists: " + where(smsFile));
			}
			try (FileChannel ch = channel) {
				ByteBuffer buf = ByteBuffer.wrap(data, 0, smsFile.m_nSize);
				long position = smsFile.m_nOffset;
				while (buf.hasRemaining())
					position += ch.write(buf, position);
			}
		});
	}

	public int ReadFile(CSMSFileStruct smsFile, byte[] data) {
		return call(() -> {
			checkRegion(smsFile);
			if (data == null || data.length < smsFile.m_nSize)
				throw new SMSError(INVALID_PARAMETER, "buffer smaller than " + smsFile.m_nSize + " bytes");
			read(existingFile(smsFile), smsFile.m_nOffset, data, smsFile.m_nSize);
		});
	}

	public int DeleteFile(CSMSFileStruct smsFile) {
		return call(() -> Files.delete(existingFile(smsFile).toPath()));
	}

	public int MoveFile(CSMSFileStruct sourceFile, CSMSFileStruct destFile) {
		return call(() -> {
			File source = existingFile(sourceFile);
			if (destFile == null)
				throw new SMSError(INVALID_PARAMETER, "no destination file given");
			File target = file(label(destFile.m_sVolName), destFile.m_sFileName);
			Files.createDirectories(target.getParentFile().toPath());
			Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		});
	}

	public int CopyFileChunk(CSMSFileStruct sourceFile, CSMSFileStruct destFile) {
		return call(() -> {
			checkRegion(sourceFile);
			checkRegion(destFile);
			File source = existingFile(sourceFile);
			File target = file(label(destFile.m_sVolName), destFile.m_sFileName);
			if (sourceFile.m_nSize == 0)
				return;
			if ((long) sourceFile.m_nOffset + sourceFile.m_nSize > source.length())
				throw new SMSError(INVALID_PARAMETER, "region " + sourceFile.m_nOffset + "+" + sourceFile.m_nSize
					+ " beyond the end of " + where(sourceFile) + " (" + source.length() + " bytes)");
			Files.createDirectories(target.getParentFile().toPath());
			try (FileChannel in = FileChannel.open(source.toPath(), StandardOpenOption.READ);
				FileChannel out = FileChannel.open(target.toPath(), StandardOpenOption.WRITE,
					StandardOpenOption.CREATE)) {
				long done = 0;
				out.position(destFile.m_nOffset);
				while (done < sourceFile.m_nSize) {
					long n = in.transferTo(sourceFile.m_nOffset + done, sourceFile.m_nSize - done, out);
					if (n <= 0)
						throw new SMSError(IO_ERROR, "copy stopped after " + done + " bytes");
					done += n;
				}
			}
		});
	}

	public int GetFileSize(CSMSFileStruct smsFile, JPDBInteger size) {
		return call(() -> {
			if (size == null)
				throw new SMSError(INVALID_PARAMETER, "no size holder given");
			size.value = Math.toIntExact(existingFile(smsFile).length());
		});
	}

	public int GetVolumeList(JPDBShort noOfLabels, Vector labelList) {
		return call(() -> {
			if (noOfLabels == null || labelList == null)
				throw new SMSError(INVALID_PARAMETER, "no count or list given");
			List<String> labels = labels();
			labelList.clear();
			labelList.addAll(labels);
			noOfLabels.value = (short) labelList.size();
		});
	}

	public int SetSiterecoveryInfo(String recordName, byte[] data) {
		return call(() -> {
			if (data == null)
				throw new SMSError(INVALID_PARAMETER, "no site record given");
			Files.write(record(recordName).toPath(), data);
		});
	}

	public byte[] GetSiterecoveryInfo(String recordName, JPDBInteger retVal) {
		byte[][] data = new byte[1][];
		int status = call(() -> {
			File file = record(recordName);
			if (!file.isFile())
				throw new SMSError(NOT_FOUND, "site record " + recordName + " not found");
			data[0] = Files.readAllBytes(file.toPath());
		});
		if (retVal != null) {
			retVal.value = status;
			retVal.errorMsg = m_errStr;
		}
		return data[0];
	}

	public int GetServerIni(JPDBString iniText) {
		return call(() -> {
			if (iniText == null)
				throw new SMSError(INVALID_PARAMETER, "no output holder given");
			StringBuilder text = new StringBuilder("<SMSIni><Address>").append(address)
				.append("</Address><Port>").append(port).append("</Port><Root>").append(server)
				.append("</Root><Labels>");
			for (String label : labels())
				text.append("<Label>").append(label).append("</Label>");
			iniText.value = text.append("</Labels></SMSIni>").toString();
		});
	}

	// For each SMSFileInfo (pnName: block file name, pnPath: volume block path "[SMS:]LABEL\dir\"),
	// puts the missing block files into missingFiles (pnName -> pnPath); noOfFiles = the number of files
	// checked.
	public int GetPNList(Vector fileList, JPDBShort noOfFiles, HashMap missingFiles) {
		return call(() -> {
			if (fileList == null || noOfFiles == null || missingFiles == null)
				throw new SMSError(INVALID_PARAMETER, "no list, count or map given");
			HashMap<String, String> missing = new HashMap<>();
			for (Object element : fileList) {
				if (!(element instanceof SMSFileInfo))
					throw new SMSError(INVALID_PARAMETER, "not an SMSFileInfo: " + element);
				SMSFileInfo info = (SMSFileInfo) element;
				String[] path = splitVolBlockPath(info.pnPath);
				if (info.pnName == null)
					throw new SMSError(INVALID_PARAMETER, "no file name for " + info.pnPath);
				if (!file(label(path[0]), path[1] + "\\" + info.pnName).isFile())
					missing.put(info.pnName, info.pnPath);
			}
			missingFiles.clear();
			missingFiles.putAll(missing);
			noOfFiles.value = (short) fileList.size();
		});
	}

	// volumeInfo.label: a label, or a volume block path "[SMS:]LABEL\dir\"; labelFolder = the label's
	// local folder
	public int GetCompleteVolumeInfo(SMSVolumeInfo volumeInfo, JPDBString labelFolder) {
		return call(() -> {
			if (volumeInfo == null || labelFolder == null)
				throw new SMSError(INVALID_PARAMETER, "no volume or output holder given");
			String name = splitVolBlockPath(volumeInfo.label)[0];
			File label = label(name);
			existingLabel(label, name);
			labelFolder.value = label.getPath();
		});
	}

	// reserved is not used (callers pass 0)
	public int FetchPage(CSMSFileStruct smsFile, short pageNo, short reserved, ByteArrayOutputStream buf) {
		return FetchPageRange(smsFile, pageNo, pageNo, buf);
	}

	// Appends pages firstPage..lastPage (from 1) of the TIFF document stored at smsFile's region to buf as
	// one TIFF
	public int FetchPageRange(CSMSFileStruct smsFile, short firstPage, short lastPage, ByteArrayOutputStream buf) {
		return call(() -> {
			if (buf == null)
				throw new SMSError(INVALID_PARAMETER, "no output stream given");
			byte[] document = document(smsFile);
			ByteArrayOutputStream pages = new ByteArrayOutputStream();
			ImageReader reader = tiffReader();
			ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
			try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(document));
				ImageOutputStream out = ImageIO.createImageOutputStream(pages)) {
				reader.setInput(in);
				int count = reader.getNumImages(true);
				checkPages(firstPage, lastPage, count);
				writer.setOutput(out);
				writer.prepareWriteSequence(null);
				for (int i = firstPage; i <= lastPage; i++)
					writer.writeToSequence(new IIOImage(reader.read(i - 1), null, null), null);
				writer.endWriteSequence();
			} catch (IOException e) {
				throw new SMSError(INVALID_DATA, "not a readable TIFF document: " + e.getMessage());
			} finally {
				reader.dispose();
				writer.dispose();
			}
			pages.writeTo(buf);
		});
	}

	// Appends page pageNo (from 1) of the PDF document stored at smsFile's region to buf as a one-page
	// PDF;
	// reserved is not used (callers pass 0)
	public int FetchPdfPage(CSMSFileStruct smsFile, short pageNo, short reserved, ByteArrayOutputStream buf) {
		return call(() -> {
			if (buf == null)
				throw new SMSError(INVALID_PARAMETER, "no output stream given");
			byte[] document = document(smsFile);
			PDDocument source;
			try {
				source = Loader.loadPDF(document);
			} catch (IOException e) {
				throw new SMSError(INVALID_DATA, "not a readable PDF document: " + e.getMessage());
			}
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			try (PDDocument in = source; PDDocument out = new PDDocument()) {
				checkPages(pageNo, pageNo, in.getNumberOfPages());
				out.importPage(in.getPage(pageNo - 1));
				out.save(page);
			}
			page.writeTo(buf);
		});
	}

	private interface Work {
		void run() throws Exception;
	}

	private static class SMSError extends Exception {
		final int status;

		SMSError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	// Runs the work: 0, or the status of what went wrong, with m_errStr saying why
	private int call(Work work) {
		m_errStr = "";
		try {
			work.run();
			return 0;
		} catch (SMSError e) {
			m_errStr = e.getMessage();
			return e.status;
		} catch (NoSuchFileException | FileNotFoundException e) {
			m_errStr = "not found: " + e.getMessage();
			return NOT_FOUND;
		} catch (Throwable e) {
			m_errStr = e.getClass().getSimpleName() + ": " + e.getMessage();
			return IO_ERROR;
		}
	}

	private File server() throws SMSError {
		if (server == null)
			throw new SMSError(NOT_CONNECTED, "not connected to an SMS");
		return server;
	}

	private File label(String name) throws SMSError {
		if (name == null || !validName(name))
			throw new SMSError(INVALID_PARAMETER, "invalid label: " + name);
		return new File(server(), name);
	}

	private static void existingLabel(File label, String name) throws SMSError {
		if (!label.isDirectory())
			throw new SMSError(NOT_FOUND, "label " + name + " not found");
	}

	// The local file of a '\'- (or '/'-) separated path under a label
	private static File file(File label, String path) throws SMSError {
		if (path == null)
			throw new SMSError(INVALID_PARAMETER, "no file name given");
		File file = label;
		for (String part : path.split("[\\\\/]")) {
			if (part.length() == 0)
				continue;
			if (!validName(part))
				throw new SMSError(INVALID_PARAMETER, "invalid file name: " + path);
			file = new File(file, part);
		}
		if (file == label)
			throw new SMSError(INVALID_PARAMETER, "invalid file name: " + path);
		return file;
	}

	private static boolean validName(String name) {
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
			&& name.indexOf('\\') < 0 && name.indexOf('/') < 0;
	}

	private File existingFile(CSMSFileStruct f) throws SMSError {
		if (f == null)
			throw new SMSError(INVALID_PARAMETER, "no file given");
		File label = label(f.m_sVolName);
		File file = file(label, f.m_sFileName);
		existingLabel(label, f.m_sVolName);
		if (!file.isFile())
			throw new SMSError(NOT_FOUND, "file " + where(f) + " not found");
		return file;
	}

	// LABEL\path of a file, for messages
	private static String where(CSMSFileStruct f) {
		String name = (f.m_sFileName == null) ? "" : f.m_sFileName;
		return f.m_sVolName + (name.startsWith("\\") ? "" : "\\") + name;
	}

	private static void checkRegion(CSMSFileStruct f) throws SMSError {
		if (f == null)
			throw new SMSError(INVALID_PARAMETER, "no file given");
		if (f.m_nOffset < 0 || f.m_nSize < 0)
			throw new SMSError(INVALID_PARAMETER, "invalid offset " + f.m_nOffset + " or size " + f.m_nSize);
	}

	// Reads up to size bytes from offset; fewer at the end of the file. Returns the number read.
	private static int read(File file, long offset, byte[] data, int size) throws IOException {
		try (FileChannel ch = FileChannel.open(file.toPath(), StandardOpenOption.READ)) {
			ByteBuffer buf = ByteBuffer.wrap(data, 0, size);
			while (buf.hasRemaining()) {
				int n = ch.read(buf, offset + buf.position());
				if (n < 0)
					break;
			}
			return buf.position();
		}
	}

	// The document stored at the region of f
	private byte[] document(CSMSFileStruct f) throws SMSError, IOException {
		checkRegion(f);
		byte[] data = new byte[f.m_nSize];
		if (read(existingFile(f), f.m_nOffset, data, f.m_nSize) < f.m_nSize)
			throw new SMSError(INVALID_DATA, "document region " + f.m_nOffset + "+" + f.m_nSize
				+ " goes beyond the end of " + where(f));
		return data;
	}

	private static void checkPages(int first, int last, int count) throws SMSError {
		if (first < 1 || last < first || last > count)
			throw new SMSError(INVALID_PARAMETER, "pages " + first + " to " + last
				+ " not in the document of " + count + " pages");
	}

	private static ImageReader tiffReader() throws SMSError {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
		if (!readers.hasNext())
			throw new SMSError(IO_ERROR, "no TIFF reader in this Java");
		return readers.next();
	}

	// The labels of this SMS, sorted
	private List<String> labels() throws SMSError {
		File[] folders = server().listFiles(File::isDirectory);
		List<String> labels = new ArrayList<>();
		if (folders != null)
			for (File folder : folders)
				labels.add(folder.getName());
		labels.sort(null);
		return labels;
	}

	// A site record (Site<b36>.Reg) sits in the server folder, beside the label folders
	private File record(String name) throws SMSError {
		if (name == null || !validName(name))
			throw new SMSError(INVALID_PARAMETER, "invalid site record name: " + name);
		return new File(server(), name);
	}

	// "[SMS:]LABEL\dir\..." -> {LABEL, "dir\..."}
	private static String[] splitVolBlockPath(String path) throws SMSError {
		if (path == null)
			throw new SMSError(INVALID_PARAMETER, "no volume block path given");
		String rest = path.trim();
		if (rest.regionMatches(true, 0, "SMS:", 0, 4))
			rest = rest.substring(4);
		rest = rest.replace('/', '\\');
		int sep = rest.indexOf('\\');
		return (sep < 0) ? new String[] {rest, ""} : new String[] {rest.substring(0, sep), rest.substring(sep + 1)};
	}
}
