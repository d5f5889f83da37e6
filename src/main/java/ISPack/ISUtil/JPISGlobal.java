package ISPack.ISUtil;

// The site that the client registered its connection on; 0 until it registers.
public class JPISGlobal {
	private short m_sClientSite = 0;

	public short getClientSite() {
		return m_sClientSite;
	}

	public void setClientSite(short sClientSite) {
		m_sClientSite = sClientSite;
	}
}
