/*
 * Public-field holder for a volume id, an int volume-block id, a site id, a file size and a
 * document start.
 */
package ISPack.ISUtil;

public class JPISFileParams {
	public short m_sVolumeId;

	public int m_sVolBlockId;

	public short m_sSiteId;

	public int m_nFileSize;

	public int m_nDocStart;
}
