// Stand-in for the JTS client library's data holders (Jdts.DataObject), which cannot be had here.
package Jdts.DataObject;

public class JPDBISReplicate {
	public short m_nSiteId;

	public int m_nDocsReplicated;

	public long m_nSumDocSize;
}
