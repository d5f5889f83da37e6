// Stand-in for the JTS client library's data holders (Jdts.DataObject), which cannot be had here.
package Jdts.DataObject;

public class JPDBISSite {
	public short m_nId;

	public short m_nPortId;

	public String m_strPath;
}
