/*
 * Carries a document string together with the int start of the next document.
 */
package ISPack.ISUtil;

public class JPISGetDocString {
	public String m_strDocString;

	public int m_nNextDocStart;
}
