// Stand-in for the SMS client library (NSMS), which cannot be had here.
// A volume block file to look for on a storage server: its name and its volume block path.
package NSMS;

public class SMSFileInfo {
	public String pnName;

	public String pnPath;
}
