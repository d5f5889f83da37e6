/*
 * Unit checks of CPISGeneral that need no server. They cover base-36 image names and conversions,
 * SMS path splitting, recovery record round trips, and which error levels update the shared return
 * value.
 */
package ISPack;

import static org.junit.Assert.*;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.util.Arrays;

import org.junit.Test;

public class CPISGeneralTest {
	@Test
	public void imageFileNamesRoundTripInBase36() {
		JPDBString name = new JPDBString();
		// Volume 1, block 1 and site 1 each take 3 base-36 digits.
		assertTrue(CPISGeneral.BuildImageFileName((short) 1, 1, (short) 1, (short) 0, (short) 0, "4.0", name));
		assertEquals("PN001001.001", name.value);
		// Old volume 37 replaces 40 and becomes "011"; block 1296 = 36^2 becomes "100".
		assertTrue(CPISGeneral.BuildImageFileName((short) 40, 1296, (short) 2, (short) 37, (short) 0, "4.0", name));
		assertEquals("PN011100.002", name.value);
		// Block 46656 = 36^3 switches to the 6-digit form.
		assertTrue(CPISGeneral.BuildImageFileName((short) 1, 46656, (short) 1, (short) 0, (short) 0, "4.0", name));
		assertEquals("PN001001000.001", name.value);
		// The failed call leaves name as "PN001001000.001", so characters 2 to 5 below are "001".
		assertFalse(CPISGeneral.BuildImageFileName((short) -1, 1, (short) 1, (short) 0, (short) 0, "4.0", name));

		JPDBShort volume = new JPDBShort();
		JPDBInteger block = new JPDBInteger();
		CPISGeneral.ConvertTo10(name.value.substring(2, 5), volume);
		// "10Z" = 1*1296 + 0*36 + 35 = 1331.
		CPISGeneral.ConvertTo10("10Z", block);
		assertEquals(1, volume.value);
		assertEquals(1331, block.value);
		JPDBString text = new JPDBString();
		CPISGeneral.ConvertTo36((short) 1331, text);
		assertEquals("10Z", text.value);
		try {
			CPISGeneral.ConvertTo10("0#1", block);
			fail("a bad character converts");
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	@Test
	public void smsPathsSplitIntoLabelAndDirectory() {
		JPDBString label = new JPDBString();
		JPDBString dir = new JPDBString();
		assertEquals(0, CPISGeneral.ProcessSMSPath("SMS:VOL1\\blocks\\a", label, dir));
		assertEquals("VOL1", label.value);
		assertEquals("\\blocks\\a\\", dir.value);
		assertEquals(0, CPISGeneral.ProcessSMSPath("VOL2", label, dir));
		assertEquals("VOL2", label.value);
		assertEquals("\\", dir.value);
		// The trailing slash is normalized to a backslash and not doubled.
		assertEquals(0, CPISGeneral.ProcessSMSPath("SMS:VOL3/x/", label, dir));
		assertEquals("\\x\\", dir.value);
		assertTrue(CPISGeneral.ProcessSMSPath("SMS:", label, dir) != 0);
		assertTrue(CPISGeneral.ProcessSMSPath(null, label, dir) != 0);
	}

	@Test
	public void recoveryRecordsRoundTrip() throws Exception {
		JPISRecoverVolBlock info = new JPISRecoverVolBlock();
		info.m_sHomeSite = 3;
		info.m_sVolBlockSize = 20;
		info.m_cReplicateType = 'L';
		info.m_strVolumeName = "Volume One";
		info.m_strDefVolumePath = "SMS:VOL1\\def";
		// A null field is packed as spaces and read back as an empty string, as checked below.
		info.m_strVolBlockPath = null;
		for (String version : new String[] {"3.0", "3.5", "4.0"}) {
			byte[] header = CPISGeneral.ConvertVolBlockInfoToByteArray(info, version);
			assertEquals(version.equals("3.0") ? 112 : 433, header.length);
			assertFalse(new String(header, "ISO8859_1").startsWith("OM"));
			JPISRecoverVolBlock back = new JPISRecoverVolBlock();
			// The buffer is padded with extra bytes to show that bytes past the layout are
			// ignored.
			CPISGeneral.ConvertByteArrayToVolBlockInfo(Arrays.copyOf(header, 438), back, version);
			assertEquals(3, back.m_sHomeSite);
			assertEquals(20, back.m_sVolBlockSize);
			assertEquals('L', back.m_cReplicateType);
			assertEquals("Volume One", back.m_strVolumeName);
			assertEquals("SMS:VOL1\\def", back.m_strDefVolumePath);
			assertEquals("", back.m_strVolBlockPath);
		}

		JPISRecoverDoc doc = new JPISRecoverDoc();
		doc.m_nDocIndex = 77;
		doc.m_nDocSize = 123456;
		JPDBRecoverDocData data = new JPDBRecoverDocData();
		data.m_sVolumeId = 5;
		data.m_nDocIndex = 77;
		byte[] docHeader = CPISGeneral.ConvertRecoveryInfoToByteArray(doc, data);
		assertEquals(965, docHeader.length);
		assertEquals(0, CPISGeneral.getBinaryStartIndex(docHeader, "ISDOC".getBytes(), 0));
		// The tag appears only at offset 0, because the rest of the record holds only digits and
		// spaces.
		assertEquals(-1, CPISGeneral.getBinaryStartIndex(docHeader, "ISDOC".getBytes(), 1));
		JPISRecoverDoc docBack = new JPISRecoverDoc();
		JPDBRecoverDocData dataBack = new JPDBRecoverDocData();
		// The 5-byte tag is cut off because ConvertByteArrayToRecoveryInfo expects only the
		// 960-byte record.
		CPISGeneral.ConvertByteArrayToRecoveryInfo(Arrays.copyOfRange(docHeader, 5, 965), docBack, dataBack);
		assertEquals(77, docBack.m_nDocIndex);
		assertEquals(123456, docBack.m_nDocSize);
		assertEquals(5, dataBack.m_sVolumeId);

		JPISRecoverSite site = new JPISRecoverSite();
		site.m_sSiteId = 9;
		site.m_sPortId = 4000;
		site.m_strSiteAddress = "127.0.0.1";
		site.m_strSiteName = "Main";
		byte[] siteRecord = CPISGeneral.ConvertSiteInfoToByteArray(site, "4.0");
		assertEquals(194, siteRecord.length);
		JPISRecoverSite siteBack = new JPISRecoverSite();
		CPISGeneral.ConvertByteArrayToSiteInfo(siteRecord, siteBack);
		assertEquals(9, siteBack.m_sSiteId);
		assertEquals(4000, siteBack.m_sPortId);
		assertEquals("127.0.0.1", siteBack.m_strSiteAddress);
		assertEquals("Main", siteBack.m_strSiteName);
	}

	@Test
	public void errorLogSetsTheReturnValueForErrorsOnly() {
		CPISGeneral.ErrorLog(3, -6001, "Test", "Invalid cabinetName specified");
		assertEquals(-6001, CImageServer.oRetVal.m_nErrorCode);
		assertEquals(-6001, CImageServer.oExcep.m_nError);
		CPISGeneral.ErrorLog(6, 0, "Test", "information");
		// Level 6 is informational, so the error from the previous call is still held.
		assertEquals(-6001, CImageServer.oRetVal.m_nErrorCode);
	}
}
