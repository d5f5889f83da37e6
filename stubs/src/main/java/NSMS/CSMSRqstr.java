// Stand-in for the SMS client (NSMS): interim, every call fails.
package NSMS;

import Jdts.DataObject.*;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Vector;

public class CSMSRqstr {
	public String m_errStr = "";

	public int Connect(String p0, short p1, String p2, int p3, int p4, int p5, boolean p6) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int CopyFileChunk(CSMSFileStruct p0, CSMSFileStruct p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int DeleteFile(CSMSFileStruct p0) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int Disconnect() {
		m_errStr = "SMS not available";
		return -1;
	}

	public int FetchPage(CSMSFileStruct p0, short p1, short p2, ByteArrayOutputStream p3) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int FetchPageRange(CSMSFileStruct p0, short p1, short p2, ByteArrayOutputStream p3) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int FetchPdfPage(CSMSFileStruct p0, short p1, short p2, ByteArrayOutputStream p3) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int GetCompleteVolumeInfo(SMSVolumeInfo p0, JPDBString p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int GetFileSize(CSMSFileStruct p0, JPDBInteger p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int GetPNList(Vector p0, JPDBShort p1, HashMap p2) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int GetServerIni(JPDBString p0) {
		m_errStr = "SMS not available";
		return -1;
	}

	public byte[] GetSiterecoveryInfo(String p0, JPDBInteger p1) {
		m_errStr = "SMS not available";
		p1.value = -1;
		return null;
	}

	public int GetVolumeList(JPDBShort p0, Vector p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int MoveFile(CSMSFileStruct p0, CSMSFileStruct p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int ReadFile(CSMSFileStruct p0, byte[] p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int SetSiterecoveryInfo(String p0, byte[] p1) {
		m_errStr = "SMS not available";
		return -1;
	}

	public int WriteFile(CSMSFileStruct p0, byte[] p1) {
		m_errStr = "SMS not available";
		return -1;
	}
}
