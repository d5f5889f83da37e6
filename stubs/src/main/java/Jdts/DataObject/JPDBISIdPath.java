// Stand-in for the JTS client library's data holders (Jdts.DataObject), which cannot be had here.
package Jdts.DataObject;

// A volume block: its id and path.
public class JPDBISIdPath extends JPDBFragment {
	public int m_nId;

	public String m_strPath;
}
