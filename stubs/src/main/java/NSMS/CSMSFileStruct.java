// Stand-in for the SMS client library (NSMS), which cannot be had here.
// A file on a storage server: its path under a label, open mode, and the region to read or write.
package NSMS;

public class CSMSFileStruct {
	public String m_sFileName;

	public String m_sVolName;

	public int m_nOpenMode;

	public int m_nOffset;

	public int m_nSize;

	public void SetAllAttributes(String fileName, String volName, int openMode, int offset, int size) {
		SetFileAttributes(fileName, volName, openMode);
		m_nOffset = offset;
		m_nSize = size;
	}

	public void SetFileAttributes(String fileName, String volName, int openMode) {
		m_sFileName = fileName;
		m_sVolName = volName;
		m_nOpenMode = openMode;
	}
}
