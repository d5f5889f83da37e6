/*
 * Plain holder of a short site id and a boolean document status, with public fields and no
 * behaviour.
 */
package ISPack.ISUtil;

public class JPISDocRepStat {
	public short m_sSiteId;

	public boolean m_bDocStatus;
}
