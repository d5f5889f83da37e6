/*
 * Holds an error's level, code, function and message. ErrorLog stores one in CImageServer.oRetVal
 * for each non-informational level.
 */
package ISPack.ISUtil;

public class JPISReturnValue {
	public int m_nErrorLevel;

	public int m_nErrorCode;

	public String m_strFunction;

	public String m_strMsg;

	public JPISReturnValue() {
		this(0, 0, "", "");
	}

	public JPISReturnValue(int nErrorLevel, int nErrorCode, String strFunction, String strMsg) {
		m_nErrorLevel = nErrorLevel;
		m_nErrorCode = nErrorCode;
		m_strFunction = strFunction;
		m_strMsg = strMsg;
	}
}
