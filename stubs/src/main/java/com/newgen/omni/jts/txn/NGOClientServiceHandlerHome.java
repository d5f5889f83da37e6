// Stand-in for the hosting application server's EJB home interface, which cannot be had here.
package com.newgen.omni.jts.txn;

public interface NGOClientServiceHandlerHome {
}
