package ISPack.ISUtil;

// A flag shared between the replication threads.
public class JPISBoolean {
	private boolean m_bValue;

	public JPISBoolean(boolean bValue) {
		m_bValue = bValue;
	}

	/**
	 * Synchronized so each thread sees the latest value another thread set.
	 */
	public synchronized boolean getValue() {
		return m_bValue;
	}

	public synchronized void setValue(boolean bValue) {
		m_bValue = bValue;
	}
}
