// Stand-in for the JTS client library's data holders (Jdts.DataObject), which cannot be had here.
package Jdts.DataObject;

public class JPDBShort {
	public short value = 0;
}
