/*
 * Plain holder of a site's short id and port, plus its address and name strings.
 */
package ISPack.ISUtil;

public class JPISRecoverSite {
	public short m_sSiteId;

	public short m_sPortId;

	public String m_strSiteAddress;

	public String m_strSiteName;
}
