/*
 * Plain holder of two ints, a document index and a document size.
 */
package ISPack.ISUtil;

public class JPISRecoverDoc {
	public int m_nDocIndex;

	public int m_nDocSize;
}
