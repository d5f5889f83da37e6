/*
 * Plain mutable holder pairing a short volume id with an int document index; it has no methods.
 */
package ISPack.ISUtil;

public class JPDBRecoverDocData {
	public short m_sVolumeId;

	public int m_nDocIndex;
}
