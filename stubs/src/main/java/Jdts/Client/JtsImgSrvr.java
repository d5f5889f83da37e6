// Stand-in for the transaction server's client (Jdts.Client): interim, every call fails.
package Jdts.Client;

import Jdts.DataObject.*;
import Jdts.excp.JtsException;

import java.util.Vector;

public class JtsImgSrvr {
	public JtsImgSrvr(String encoding) {
	}

	public JtsImgSrvr(JtsConnection con, String encoding) {
	}

	public void NGOCloseConnection() {
	}

	public void NGOConnectToServer(String p0) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOConnectToServer(String p0, String p1, String p2) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOConnectToServer(String p0, short p1, int p2) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISAddDocWithVolBlockCreation(String p0, short p1, int p2, String p3, int p4, JPDBInteger p5, JPDBInteger p6, JPDBString p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBChar p11, JPDBShort p12, JPDBString p13, JPDBShort p14, JPDBInteger p15) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISAddDocWithVolBlockCreation(String p0, short p1, int p2, String p3, int p4, JPDBInteger p5, JPDBInteger p6, JPDBString p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBChar p11, JPDBShort p12, JPDBString p13, JPDBShort p14, JPDBInteger p15, String p16) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISAddDocument(String p0, short p1, int p2, String p3, JPDBInteger p4, JPDBInteger p5, JPDBString p6, JPDBInteger p7, JPDBString p8, JPDBShort p9, JPDBChar p10, JPDBShort p11, JPDBString p12, JPDBShort p13, JPDBInteger p14) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISAddDocument(String p0, short p1, int p2, String p3, JPDBInteger p4, JPDBInteger p5, JPDBString p6, JPDBInteger p7, JPDBString p8, JPDBShort p9, JPDBChar p10, JPDBShort p11, JPDBString p12, JPDBShort p13, JPDBInteger p14, String p15) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISCheckSite(String p0, short p1, JPDBString p2, JPDBShort p3, JPDBInteger p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISDeleteDoc(String p0, short p1, int p2, JPDBInteger p3) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISDeleteDocFromRemoteSite(String p0, short p1, int p2, short p3, JPDBInteger p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISDeleteDocumentList(String p0, Vector p1) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISFetchAuditReport(String p0, short p1, short p2, String p3, String p4, JPDBInteger p5, JPDBInteger p6, Vector p7) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISFinaliseDoc(String p0, short p1, short p2, int p3, char p4, short p5, int p6, short p7, JPDBInteger p8, JPDBShort p9, JPDBInteger p10) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetDataReport(String p0, short p1, short p2, JPDBInteger p3, JPDBInteger p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetDocSize(String p0, short p1, int p2, JPDBInteger p3, JPDBInteger p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetDocument(String p0, short p1, short p2, int p3, String p4, JPDBInteger p5, JPDBInteger p6, JPDBString p7, JPDBInteger p8, JPDBInteger p9, JPDBString p10, JPDBShort p11, JPDBString p12, JPDBShort p13, JPDBString p14, JPDBShort p15, JPDBShort p16, JPDBShort p17, JPDBShort p18, JPDBInteger p19) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetDocument(String p0, short p1, short p2, int p3, String p4, JPDBInteger p5, JPDBInteger p6, JPDBString p7, JPDBInteger p8, JPDBInteger p9, JPDBString p10, JPDBShort p11, JPDBString p12, JPDBShort p13, JPDBString p14, JPDBShort p15, JPDBShort p16, JPDBShort p17, JPDBShort p18, JPDBString p19, JPDBInteger p20) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetLockedVolBlockList(String p0, JPDBInteger p1, Vector p2) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetPeriodicDataReport(String p0, short p1, short p2, String p3, String p4, JPDBInteger p5, JPDBInteger p6) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetPreCompactionInfo(String p0, JPDBInteger p1, Vector p2, Vector p3, JPDBInteger p4, JPDBInteger p5) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetSitesForAllVolumes(String p0, Vector p1, JPDBInteger p2) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetSitesForVolume(String p0, short p1, JPDBInteger p2, JPDBInteger p3, Vector p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetSitesList(String p0, JPDBInteger p1, JPDBInteger p2, Vector p3) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetSitesList(String p0, JPDBInteger p1, JPDBInteger p2, Vector p3, int p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVersion(String p0, JPDBInteger p1, JPDBInteger p2) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlockInfo(String p0, short p1, short p2, int p3, JPDBString p4, JPDBShort p5, JPDBShort p6, JPDBShort p7, JPDBInteger p8) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlockListForCompaction(String p0, short p1, short p2, String p3, String p4, int p5, int p6, JPDBInteger p7, JPDBInteger p8, JPDBInteger p9, JPDBInteger p10, Vector p11) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlockListForCompaction(String p0, short p1, short p2, String p3, String p4, int p5, int p6, int p7, char p8, JPDBInteger p9, JPDBInteger p10, JPDBInteger p11, JPDBInteger p12, Vector p13) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlockListForReplication(String p0, short p1, short p2, short p3, JPDBInteger p4, JPDBInteger p5, Vector p6) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlocksList(String p0, short p1, short p2, JPDBInteger p3, JPDBInteger p4, Vector p5) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlocksList(String p0, short p1, short p2, JPDBInteger p3, JPDBInteger p4, Vector p5, int p6) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlocksList(String p0, short p1, short p2, String p3, String p4, int p5, int p6, JPDBInteger p7, JPDBInteger p8, JPDBInteger p9, JPDBInteger p10, Vector p11, int p12) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolBlocksList(String p0, short p1, short p2, String p3, String p4, int p5, int p6, JPDBInteger p7, JPDBInteger p8, JPDBInteger p9, JPDBInteger p10, Vector p11, int p12, String p13) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolumeAttributes(String p0, short p1, JPDBShort p2, JPDBString p3, JPDBString p4, JPDBShort p5, JPDBChar p6, JPDBString p7, JPDBInteger p8) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolumeId(String p0, String p1, JPDBShort p2, JPDBInteger p3) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolumeReplicationStatus(String p0, short p1, JPDBShort p2, JPDBInteger p3, JPDBInteger p4, JPDBInteger p5, Vector p6) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolumesInfoForSite(String p0, short p1, JPDBInteger p2, JPDBInteger p3, Vector p4) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISGetVolumesList(String p0, JPDBInteger p1, JPDBInteger p2, Vector p3) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISReplicateDocWithVolBlockCreation(String p0, short p1, int p2, short p3, int p4, short p5, int p6, short p7, JPDBInteger p8, JPDBString p9, JPDBInteger p10, JPDBInteger p11, JPDBChar p12, JPDBString p13, JPDBShort p14, JPDBString p15, JPDBShort p16, JPDBChar p17, JPDBString p18, JPDBInteger p19, JPDBInteger p20, JPDBShort p21) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISReplicateDocument(String p0, short p1, int p2, short p3, short p4, int p5, short p6, JPDBInteger p7, JPDBString p8, JPDBInteger p9, JPDBInteger p10, JPDBChar p11, JPDBString p12, JPDBShort p13, JPDBString p14, JPDBShort p15, JPDBChar p16, JPDBString p17, JPDBShort p18, JPDBInteger p19, JPDBInteger p20, JPDBShort p21) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISReplicateVolBlock(String p0, short p1, int p2, short p3, int p4, short p5, JPDBString p6, JPDBShort p7, JPDBChar p8, JPDBInteger p9, JPDBInteger p10, JPDBInteger p11, JPDBString p12, JPDBString p13, JPDBShort p14, JPDBShort p15, JPDBInteger p16, Vector p17, JPDBInteger p18, JPDBShort p19, JPDBShort p20) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISReplicationReport(String p0, String p1, String p2, Vector p3, Vector p4, Vector p5, Vector p6) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public void NGOISSalvageDoc(String p0, short p1, int p2, JPDBInteger p3) throws JtsException {
		throw new JtsException(-1, "Transaction server not available");
	}

	public boolean getConnectionStatus() {
		return false;
	}
}
