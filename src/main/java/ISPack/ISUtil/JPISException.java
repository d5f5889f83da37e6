package ISPack.ISUtil;

// Extends Throwable directly: the _MT calls catch Exception and Error to map them to -1000,
// and a JPISException must pass through those handlers with its own code.
public class JPISException extends Throwable {
	public int m_nError;

	public String m_strMsg;

	public JPISException() {
		this(0, "");
	}

	public JPISException(int nError, String strMsg) {
		super(strMsg);
		m_nError = nError;
		m_strMsg = strMsg;
	}

	public String getMessage() {
		return m_strMsg;
	}
}
