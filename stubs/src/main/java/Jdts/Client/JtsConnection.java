// Stand-in for the JTS client library's connection (Jdts.Client), which cannot be had here:
// a connection that a hosting application server hands to ISPack.
package Jdts.Client;

import com.newgen.omni.jts.txn.NGOClientServiceHandlerHome;

public class JtsConnection {
	public static NGOClientServiceHandlerHome clientServiceHandlerHome;
}
