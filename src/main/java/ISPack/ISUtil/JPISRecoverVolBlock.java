/*
 * Mutable record of a home site, two paths, a volume name, a short block size and a one-character
 * replicate type.
 */
package ISPack.ISUtil;

public class JPISRecoverVolBlock {
	public short m_sHomeSite;

	public String m_strDefVolumePath;

	public String m_strVolBlockPath;

	public String m_strVolumeName;

	public short m_sVolBlockSize;

	public char m_cReplicateType;
}
