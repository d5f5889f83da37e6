/*
 * Collects static helpers for ISPack. ErrorLog records the latest error in CImageServer's shared
 * oExcep and oRetVal, and ErrorLog_MT can also append it to a replication log. Other helpers split
 * SMS paths into label and directory and build base-36 image file names. The rest pack and unpack
 * the fixed-width volume block, document and site recovery records. Pack and Unpack are the shared
 * core of the record code: each field is padded with spaces to its width on write and trimmed on
 * read. A null or empty text field therefore comes back as an empty string. Every state these
 * methods change lives in CImageServer's static fields.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;
import ISPack.ISUtil.JPISReturnValue;

import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

/**
 * General services of ISPack: error logging, SMS paths and image file names, and the
 * recovery records that ISPack writes into volume block files and site registrations.
 * The records are fixed-width text fields (ISO-8859-1), so that they read back whatever
 * the encoding of the image server.
 */
public class CPISGeneral implements JPISErrors, JPISConstants
{
	/**
	 * A character's index in this table is its digit value, so To36 and To10 share it. To10
	 * upper-cases its input first, so lower-case letters convert too.
	 */
	private static final String DIGITS36 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * ISO-8859-1 maps each char to exactly one byte. A field's character count therefore equals
	 * its byte count, which both Pack's width check and Unpack's byte offsets depend on.
	 */
	private static final String RECORD_ENCODING = "ISO8859_1";

	// Field widths of the volume block header: HomeSite, VolBlockSize, ReplicateType, VolumeName,
	// DefVolumePath, VolBlockPath. 112 bytes for version 3.0, 433 for 3.5 and 4.0.
	private static final int[] VOLBLOCK_30 = {6, 6, 1, 32, 33, 34};

	/**
	 * 6+6+1+64+178+178 = 433 bytes, against 6+6+1+32+33+34 = 112 for the 3.0 table.
	 */
	private static final int[] VOLBLOCK_35 = {6, 6, 1, 64, 178, 178};

	// Document record after the ISDOC tag: DocIndex, DocSize, VolumeId, data DocIndex; 960 bytes.
	private static final int[] DOC_RECORD = {12, 12, 6, 12, 918};

	// Site registration: SiteId, PortId, SiteAddress, SiteName; 194 bytes.
	private static final int[] SITE_RECORD = {6, 6, 91, 91};

	private CPISGeneral()
	{
	}

	/**
	 * Levels 0 and 6 are only logged as information and leave oExcep and oRetVal alone. Any other
	 * level overwrites both, so a later informational call cannot erase the last error.
	 */
	public static void ErrorLog(int Level, int ErrorCode, String Function, String Message)
	{
		if (Level != 0 && Level != 6)
		{
			CImageServer.oExcep = new JPISException(ErrorCode, Message);
			CImageServer.oRetVal = new JPISReturnValue(Level, ErrorCode, Function, Message);
		}
		Log(Level, ErrorCode, Function, Message, null);
	}

	public static void ErrorLog_MT(int Level, int ErrorCode, String Function, String Message,
		boolean RepLogFlag, RandomAccessFile RepLog) throws JPISException
	{
		ErrorLog_MT(Level, ErrorCode, Function, Message, RepLogFlag, RepLog, null);
	}

	/**
	 * The line written to RepLog is the exact text that Log sent to the logger. It is written only
	 * when RepLogFlag is set and RepLog is not null.
	 */
	public static void ErrorLog_MT(int Level, int ErrorCode, String Function, String Message,
		boolean RepLogFlag, RandomAccessFile RepLog, Throwable Cause) throws JPISException
	{
		String Line = Log(Level, ErrorCode, Function, Message, Cause);
		if (RepLogFlag && RepLog != null)
		{
			// Locking the file object keeps the seek to the end and the write together. Without
			// it, threads sharing one log could move the pointer between the two steps and
			// overwrite each other's lines.
			synchronized (RepLog)
			{
				try
				{
					RepLog.seek(RepLog.length());
					RepLog.write((Line + "\r\n").getBytes(RECORD_ENCODING));
				}
				catch (IOException e)
				{
					// A write failure is logged and not rethrown, so the caller's error handling
					// still finishes.
					CImageServer.JerrLog.error("Replication log not written", e);
				}
			}
		}
	}

	/**
	 * Formats the line as "[level] [code] [function] message". Levels 0 and 6 go out as info;
	 * every other level goes out as an error with Cause attached.
	 */
	private static String Log(int Level, int ErrorCode, String Function, String Message, Throwable Cause)
	{
		String Line = "[" + Level + "] [" + ErrorCode + "] [" + Function + "] " + Message;
		if (Level == 0 || Level == 6)
			CImageServer.JerrLog.info(Line);
		else
			CImageServer.JerrLog.error(Line, Cause);
		return Line;
	}

	public static boolean ValidateSMS()
	{
		// A false result goes through ErrorLog at level 3, so oRetVal then holds -6013.
		if (CImageServer.hSMS == null)
		{
			ErrorLog(3, -6013, "ValidateSMS", "Client not connected to SMS");
			return false;
		}
		return true;
	}

	public static void deleteFile(String FileName)
	{
		// The result of delete is ignored, so a missing file is not an error.
		if (FileName != null)
			new File(FileName).delete();
	}

	public static void CloseReplicationLog()
	{
		if (CImageServer.logRW != null)
		{
			try
			{
				CImageServer.logRW.close();
			}
			catch (IOException e)
			{
				CImageServer.JerrLog.error("Replication log not closed", e);
			}
			// The field is cleared even when close fails, so no later call reuses the broken
			// handle.
			CImageServer.logRW = null;
		}
	}

	// IS.ini may name another address and port for the site's SMS: true when it does
	public static boolean SMSAddressFromIni(String cabinetName, short SiteId, JPDBString SiteAdd, JPDBShort PortId)
	{
		// Both entries must be non-empty. A port that doesn't parse as a short, such as "70000",
		// throws before either output is assigned, and the method returns false with PortId and
		// SiteAdd unchanged.
		String SMSIp = CImageServer.readIniForSMS("SMSIp", SiteId, cabinetName);
		String SMSPort = CImageServer.readIniForSMS("SMSPort", SiteId, cabinetName);
		try
		{
			if (!SMSIp.equals("") && !SMSPort.equals(""))
			{
				PortId.value = Short.parseShort(SMSPort);
				SiteAdd.value = SMSIp;
				return true;
			}
		}
		catch (NumberFormatException e)
		{
		}
		return false;
	}

	// "SMS:<LABEL>\dir\..." or "<LABEL>\dir\..." -> Label, and "\dir\...\" (always ending in '\')
	public static int ProcessSMSPath(String Path, JPDBString Label, JPDBString FilePath)
	{
		if (Path == null)
			return -1;
		String Rest = Path.trim();
		// The "SMS:" prefix is optional and matched without regard to case.
		if (Rest.regionMatches(true, 0, "SMS:", 0, 4))
			Rest = Rest.substring(4);
		// Forward slashes become backslashes, so "SMS:VOL3/x/" splits the same way as
		// "SMS:VOL3\x\".
		Rest = Rest.replace('/', '\\');
		int Sep = Rest.indexOf('\\');
		Label.value = (Sep < 0) ? Rest : Rest.substring(0, Sep);
		Rest = (Sep < 0) ? "" : Rest.substring(Sep + 1);
		// An empty label, as in "SMS:" or "\dir", returns -1. Label.value has already been set to
		// "" by then.
		if (Label.value.length() == 0)
			return -1;
		// For "SMS:VOL1\blocks\a" the label is VOL1, Rest is "blocks\a" and FilePath becomes
		// "\blocks\a\". For "VOL2" Rest is empty and FilePath is "\".
		FilePath.value = (Rest.length() == 0 || Rest.endsWith("\\")) ? "\\" + Rest : "\\" + Rest + "\\";
		return 0;
	}

	// PN<volume><block>.<site>, each in base 36; the block takes 6 characters from 36^3 on.
	public static boolean BuildImageFileName(short VolumeId, int VolBlockId, short SiteId,
		short OldVolumeId, short DiskId, String Version, JPDBString ImgFileName)
	{
		try
		{
			// 46656 = 36^3 is the first block id that needs a fourth digit, so smaller ids take 3
			// characters and larger ones take 6. For example, 1296 gives "100" and 46656 gives
			// "001000". Every non-negative int fits in 6 digits because 36^6 exceeds
			// Integer.MAX_VALUE.
			String Block = (VolBlockId < 46656) ? To36(VolBlockId, 3) : To36(VolBlockId, 6);
			// A positive OldVolumeId takes the place of VolumeId. Volume 40 with old id 37 gives
			// "011", since 37 = 1*36 + 1. Short ids up to 32767 always fit in 3 digits.
			ImgFileName.value = "PN" + To36((OldVolumeId > 0) ? OldVolumeId : VolumeId, 3) + Block
				+ "." + To36(SiteId, 3);
			return true;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// A negative volume, block or site id makes To36 throw, and that failure becomes false
			// here.
			return false;
		}
	}

	public static void ConvertTo36(short Value, JPDBString Result)
	{
		// Unlike BuildImageFileName, this call lets the exception from a negative value propagate.
		Result.value = To36(Value, 3);
	}

	public static void ConvertTo10(String Value, JPDBShort Result)
	{
		// The cast keeps only the low 16 bits, so "ZZZ" (46655) becomes a negative short.
		Result.value = (short) To10(Value);
	}

	public static void ConvertTo10(String Value, JPDBInteger Result)
	{
		Result.value = To10(Value);
	}

	/**
	 * Fills the characters from the right and pads with leading zeros. For 1331 at width 3: 1331 %
	 * 36 = 35 gives 'Z' and leaves 36; 36 % 36 = 0 gives '0' and leaves 1; 1 gives '1'. The result
	 * is "10Z".
	 */
	private static String To36(int Value, int Width)
	{
		if (Value < 0)
			throw new ArrayIndexOutOfBoundsException("Negative value " + Value);
		char[] Chars = new char[Width];
		for (int i = Width - 1; i >= 0; i--)
		{
			Chars[i] = DIGITS36.charAt(Value % 36);
			Value /= 36;
		}
		// A quotient left over after Width digits means the value needs more characters than Width
		// allows.
		if (Value != 0)
			throw new ArrayIndexOutOfBoundsException("Value out of range");
		return new String(Chars);
	}

	/**
	 * An empty string gives 0. There is no overflow check, so more than 6 digits can wrap around
	 * the int range.
	 */
	private static int To10(String Value)
	{
		int Result = 0;
		for (int i = 0; i < Value.length(); i++)
		{
			int Digit = DIGITS36.indexOf(Character.toUpperCase(Value.charAt(i)));
			if (Digit < 0)
				throw new ArrayIndexOutOfBoundsException("Invalid base 36 character " + Value.charAt(i));
			Result = Result * 36 + Digit;
		}
		return Result;
	}

	/**
	 * Naive search for Pattern starting at From, with a negative From treated as 0. It returns the
	 * first match index, or -1 if there is none. An empty Pattern matches at the start position.
	 */
	public static int getBinaryStartIndex(byte[] Data, byte[] Pattern, int From)
	{
		for (int i = Math.max(From, 0); i + Pattern.length <= Data.length; i++)
		{
			int j = 0;
			while (j < Pattern.length && Data[i + j] == Pattern[j])
				j++;
			if (j == Pattern.length)
				return i;
		}
		return -1;
	}

	// Fills Sites with volume id (Short) -> Vector of JPDBISSite, from the list of
	// NGOISGetSitesForAllVolumes: a volume id (Short) followed by one of its replica sites.
	public static void PrepareSitesForVolume(Vector VolReplicas, Hashtable Sites)
	{
		// Earlier contents are dropped, so the table reflects only this list.
		Sites.clear();
		// The list is read in pairs. A trailing unpaired volume id is ignored.
		for (int i = 0; i + 1 < VolReplicas.size(); i += 2)
		{
			Short VolumeId = (Short) VolReplicas.elementAt(i);
			Vector SiteList = (Vector) Sites.get(VolumeId);
			if (SiteList == null)
			{
				SiteList = new Vector();
				Sites.put(VolumeId, SiteList);
			}
			// Sites keep their list order, and repeated pairs are added again.
			SiteList.addElement(VolReplicas.elementAt(i + 1));
		}
	}

	public static byte[] ConvertVolBlockInfoToByteArray(JPISRecoverVolBlock Info, String Version)
		throws IOException
	{
		// Only "3.0" (after trim) selects the short layout; any other version uses the 433-byte
		// one. A value longer than its field makes Pack throw IOException instead of truncating
		// it.
		return Pack(Version.trim().equals("3.0") ? VOLBLOCK_30 : VOLBLOCK_35, new String[] {
			"" + Info.m_sHomeSite, "" + Info.m_sVolBlockSize, "" + Info.m_cReplicateType,
			Info.m_strVolumeName, Info.m_strDefVolumePath, Info.m_strVolBlockPath});
	}

	public static void ConvertByteArrayToVolBlockInfo(byte[] Data, JPISRecoverVolBlock Info, String Version)
		throws IOException
	{
		// Unpack reads only the first 112 or 433 bytes, so a longer buffer is accepted.
		String[] Fields = Unpack(Data, Version.trim().equals("3.0") ? VOLBLOCK_30 : VOLBLOCK_35);
		Info.m_sHomeSite = ToShort(Fields[0]);
		Info.m_sVolBlockSize = ToShort(Fields[1]);
		// An empty field reads back as a space character.
		Info.m_cReplicateType = (Fields[2].length() > 0) ? Fields[2].charAt(0) : ' ';
		Info.m_strVolumeName = Fields[3];
		Info.m_strDefVolumePath = Fields[4];
		Info.m_strVolBlockPath = Fields[5];
	}

	// The document header: the ISDOC tag and the 960-byte record.
	public static byte[] ConvertRecoveryInfoToByteArray(JPISRecoverDoc Doc, JPDBRecoverDocData DocData)
		throws IOException
	{
		// The fifth field is the empty string padded to 918 spaces, which brings the record to 960
		// bytes and the whole header to 965.
		byte[] Record = Pack(DOC_RECORD, new String[] {"" + Doc.m_nDocIndex, "" + Doc.m_nDocSize,
			"" + DocData.m_sVolumeId, "" + DocData.m_nDocIndex, ""});
		byte[] Header = new byte[5 + Record.length];
		System.arraycopy("ISDOC".getBytes(RECORD_ENCODING), 0, Header, 0, 5);
		System.arraycopy(Record, 0, Header, 5, Record.length);
		return Header;
	}

	public static void ConvertByteArrayToRecoveryInfo(byte[] Data, JPISRecoverDoc Doc, JPDBRecoverDocData DocData)
		throws IOException
	{
		// Data must begin just after the 5-byte ISDOC tag. The 918-byte filler field is read but
		// not stored.
		String[] Fields = Unpack(Data, DOC_RECORD);
		Doc.m_nDocIndex = ToInt(Fields[0]);
		Doc.m_nDocSize = ToInt(Fields[1]);
		DocData.m_sVolumeId = ToShort(Fields[2]);
		DocData.m_nDocIndex = ToInt(Fields[3]);
	}

	public static byte[] ConvertSiteInfoToByteArray(JPISRecoverSite Site, String Version)
		throws IOException
	{
		return Pack(SITE_RECORD, new String[] {"" + Site.m_sSiteId, "" + Site.m_sPortId,
			Site.m_strSiteAddress, Site.m_strSiteName});
	}

	public static void ConvertByteArrayToSiteInfo(byte[] Data, JPISRecoverSite Site)
		throws IOException
	{
		String[] Fields = Unpack(Data, SITE_RECORD);
		Site.m_sSiteId = ToShort(Fields[0]);
		Site.m_sPortId = ToShort(Fields[1]);
		Site.m_strSiteAddress = Fields[2];
		Site.m_strSiteName = Fields[3];
	}

	/**
	 * Each field's length is checked against its width before padding, so a record always has
	 * exactly the sum of its widths in bytes.
	 */
	private static byte[] Pack(int[] Widths, String[] Fields) throws IOException
	{
		StringBuffer Buf = new StringBuffer();
		for (int i = 0; i < Widths.length; i++)
		{
			String Field = (Fields[i] == null) ? "" : Fields[i];
			if (Field.length() > Widths[i])
				throw new IOException("Field " + i + " longer than " + Widths[i] + " characters: " + Field);
			Buf.append(Field);
			for (int j = Field.length(); j < Widths[i]; j++)
				Buf.append(' ');
		}
		return Buf.toString().getBytes(RECORD_ENCODING);
	}

	private static String[] Unpack(byte[] Data, int[] Widths) throws IOException
	{
		String[] Fields = new String[Widths.length];
		int Offset = 0;
		for (int i = 0; i < Widths.length; i++)
		{
			if (Offset + Widths[i] > Data.length)
				throw new IOException("Record too short: " + Data.length + " bytes");
			// trim removes the padding and also any leading or trailing spaces the original value
			// had.
			Fields[i] = new String(Data, Offset, Widths[i], RECORD_ENCODING).trim();
			Offset += Widths[i];
		}
		return Fields;
	}

	private static short ToShort(String Field) throws IOException
	{
		// Values outside the short range wrap; for example, 40000 reads back as a negative number.
		return (short) ToInt(Field);
	}

	private static int ToInt(String Field) throws IOException
	{
		try
		{
			// A field of only spaces trims to "" and fails here, so numeric fields may never be
			// blank.
			return Integer.parseInt(Field);
		}
		catch (NumberFormatException e)
		{
			throw new IOException("Invalid number in record: " + Field);
		}
	}
}
