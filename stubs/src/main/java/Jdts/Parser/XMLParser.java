// Stand-in for the JTS client library's XML parser (Jdts.Parser), which cannot be had here.
// It reads the values of tags in IS.ini-style XML: <Tag>value</Tag>, nested tags kept as text.
// Tag names match whatever their case; the flag of the two-argument forms changes nothing here.
package Jdts.Parser;

public class XMLParser {
	private String xml;

	private String upper;

	private int next = 0;

	public XMLParser(String xml) {
		this.xml = (xml == null) ? "" : xml;
		this.upper = this.xml.toUpperCase();
	}

	public XMLParser(String xml, boolean flag) {
		this(xml);
	}

	public String getValueOf(String tag) {
		int last = next;
		String value = valueFrom(tag, 0);
		next = last;
		return (value == null) ? "" : value;
	}

	public String getValueOf(String tag, boolean flag) {
		return getValueOf(tag);
	}

	// The value of the next occurrence of the tag, from where the last call stopped
	public String getNextValueOf(String tag) {
		String value = valueFrom(tag, next);
		return (value == null) ? "" : value;
	}

	public int getNoOfFields(String tag) {
		String open = "<" + tag.toUpperCase() + ">";
		int count = 0;
		for (int i = upper.indexOf(open); i >= 0; i = upper.indexOf(open, i + open.length()))
			count++;
		return count;
	}

	private String valueFrom(String tag, int from) {
		String open = "<" + tag.toUpperCase() + ">";
		String close = "</" + tag.toUpperCase() + ">";
		int start = upper.indexOf(open, from);
		if (start < 0)
			return null;
		int end = upper.indexOf(close, start + open.length());
		if (end < 0)
			return null;
		next = end + close.length();
		return xml.substring(start + open.length(), end).trim();
	}
}
