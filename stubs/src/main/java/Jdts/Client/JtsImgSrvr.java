// Stand-in for the transaction server (JTS) of the image server and its client class, which
// cannot be had here. Written from how ISPack calls it: one in-process metadata store (per
// cabinet: sites, volumes, volume blocks, documents with a copy per site, locks and an audit
// trail), shared by every instance, each call atomic. A status holder answers 0 for success,
// 60040 for "create a volume block first", and any other value for an error, with errorMsg.
// Block files: a 433-byte header, then each document as a 965-byte header and its data.
package Jdts.Client;

import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.*;
import Jdts.excp.JtsException;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JtsImgSrvr {
	private static final int VOLBLOCK_HEADER = 433;

	private static final int DOC_HEADER = 965;

	private static final int CREATE_VOLBLOCK = 60040;

	private static final int NOT_FOUND = -50002;

	private static final int INVALID = -50003;

	private static final int IN_USE = -50004;

	private static final Hashtable Cabinets = new Hashtable();

	private boolean connected = false;

	public JtsImgSrvr(String encoding) {
	}

	public JtsImgSrvr(JtsConnection con, String encoding) {
		connected = true;
	}

	public void NGOConnectToServer(String host, short port, int region) throws JtsException {
		if (host == null || host.trim().length() == 0 || port <= 0)
			throw new JtsException(-50001, "Unable to connect to the transaction server at " + host + ":" + port);
		connected = true;
	}

	public void NGOConnectToServer(String providerURL, String contextFactory, String lookupBean) throws JtsException {
		if (providerURL == null || providerURL.trim().length() == 0)
			throw new JtsException(-50001, "Unable to look up the transaction server: no provider URL");
		connected = true;
	}

	public void NGOConnectToServer(String region) throws JtsException {
		if (region == null || region.trim().length() == 0)
			throw new JtsException(-50001, "Unable to connect to the transaction server: no region");
		connected = true;
	}

	public void NGOCloseConnection() {
		connected = false;
	}

	public boolean getConnectionStatus() {
		return connected;
	}

	// ---------------------------------------------------------------- the store

	private static class Cabinet {
		Hashtable sites = new Hashtable(); // Short -> Site

		Hashtable volumes = new Hashtable(); // Short -> Volume

		Vector blocks = new Vector(); // Block

		Hashtable locks = new Hashtable(); // "site#volume#block" -> int[] {user, process}

		Vector audit = new Vector(); // "time#action#volume#document#site"
	}

	private static class Site {
		short id;

		String name, address;

		short port;
	}

	private static class Volume {
		short id, homeSite, blockSize;

		String name;

		char repType;

		Hashtable paths = new Hashtable(); // Short site -> default volume path there

		Hashtable docs = new Hashtable(); // Integer -> Doc

		int nextDoc = 1;
	}

	private static class Block {
		short volume, site;

		int id, used = VOLBLOCK_HEADER;

		String path;
	}

	private static class Doc {
		int index, size;

		String userIndex, added, appName = "tif";

		boolean deleted;

		Hashtable copies = new Hashtable(); // Short site -> Copy
	}

	private static class Copy {
		int block, offset;

		boolean isFinal;

		String finalised;
	}

	private static class Fail extends Exception {
		int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private interface Call {
		void run(Cabinet c) throws Fail;
	}

	private void call(String cab, JPDBInteger st, Call body) throws JtsException {
		if (!connected)
			throw new JtsException(-50001, "Not connected to the transaction server");
		if (cab == null)
			throw new JtsException(INVALID, "Invalid cabinet name");
		synchronized (Cabinets) {
			Cabinet c = (Cabinet) Cabinets.get(cab.toUpperCase());
			if (c == null) {
				c = new Cabinet();
				Cabinets.put(cab.toUpperCase(), c);
			}
			try {
				body.run(c);
				st.value = 0;
				st.errorMsg = "";
			} catch (Fail f) {
				st.value = f.code;
				st.errorMsg = f.getMessage();
			}
		}
	}

	// For the calls that have no status holder: an error is thrown
	private void callOrThrow(String cab, Call body) throws JtsException {
		JPDBInteger st = new JPDBInteger();
		call(cab, st, body);
		if (st.value != 0)
			throw new JtsException(st.value, st.errorMsg);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// A time lies between two dates (either may be empty); a date alone covers its whole day
	private static boolean between(String time, String from, String to) {
		return (from == null || from.trim().length() == 0 || time.compareTo(from.trim()) >= 0)
			&& (to == null || to.trim().length() == 0
				|| time.substring(0, Math.min(time.length(), to.trim().length())).compareTo(to.trim()) <= 0);
	}

	private static void audit(Cabinet c, String action, short vol, int doc, short site) {
		c.audit.addElement(now() + "#" + action + "#" + vol + "#" + doc + "#" + site);
	}

	private static Site site(Cabinet c, short id) throws Fail {
		Site s = (Site) c.sites.get(Short.valueOf(id));
		if (s == null)
			throw new Fail(NOT_FOUND, "Site " + id + " not found");
		return s;
	}

	private static Volume volume(Cabinet c, short id) throws Fail {
		Volume v = (Volume) c.volumes.get(Short.valueOf(id));
		if (v == null)
			throw new Fail(NOT_FOUND, "Volume " + id + " not found");
		return v;
	}

	private static String path(Volume v, short site) throws Fail {
		String p = (String) v.paths.get(Short.valueOf(site));
		if (p == null)
			throw new Fail(NOT_FOUND, "Volume " + v.id + " has no replica on site " + site);
		return p;
	}

	private static Doc doc(Volume v, int index, String userIndex) throws Fail {
		Doc d = null;
		if (index >= 0)
			d = (Doc) v.docs.get(Integer.valueOf(index));
		else
			for (Enumeration e = v.docs.elements(); e.hasMoreElements();) {
				Doc x = (Doc) e.nextElement();
				if (!x.deleted && x.userIndex != null && x.userIndex.equals(userIndex))
					d = x;
			}
		if (d == null)
			throw new Fail(NOT_FOUND, "Document " + (index >= 0 ? "" + index : userIndex) + " not found in volume " + v.id);
		if (d.deleted)
			throw new Fail(NOT_FOUND, "Document " + d.index + " of volume " + v.id + " has been deleted");
		return d;
	}

	private static Vector blocks(Cabinet c, short vol, short site) {
		Vector r = new Vector();
		for (int i = 0; i < c.blocks.size(); i++) {
			Block b = (Block) c.blocks.elementAt(i);
			if (b.volume == vol && (site <= 0 || b.site == site))
				r.addElement(b);
		}
		return r;
	}

	private static Block block(Cabinet c, short vol, short site, int id) throws Fail {
		Vector r = blocks(c, vol, site);
		for (int i = 0; i < r.size(); i++)
			if (((Block) r.elementAt(i)).id == id)
				return (Block) r.elementAt(i);
		throw new Fail(NOT_FOUND, "Volume block " + id + " of volume " + vol + " not found on site " + site);
	}

	private static int nextBlockId(Cabinet c, short vol, short site) {
		int next = 0;
		Vector r = blocks(c, vol, site);
		for (int i = 0; i < r.size(); i++)
			next = Math.max(next, ((Block) r.elementAt(i)).id + 1);
		return next;
	}

	private static Block addBlock(Cabinet c, Volume v, short site, int id, String path) throws Fail {
		Vector r = blocks(c, v.id, site);
		for (int i = 0; i < r.size(); i++)
			if (((Block) r.elementAt(i)).id == id)
				throw new Fail(IN_USE, "Volume block " + id + " of volume " + v.id + " exists on site " + site);
		Block b = new Block();
		b.volume = v.id;
		b.site = site;
		b.id = id;
		b.path = path;
		c.blocks.addElement(b);
		return b;
	}

	private static void removeBlock(Cabinet c, Block b) {
		c.blocks.removeElement(b);
		for (Enumeration e = ((Volume) c.volumes.get(Short.valueOf(b.volume))).docs.elements(); e.hasMoreElements();) {
			Doc d = (Doc) e.nextElement();
			Copy cp = (Copy) d.copies.get(Short.valueOf(b.site));
			if (cp != null && cp.block == b.id)
				d.copies.remove(Short.valueOf(b.site));
		}
	}

	// Places a copy of the document on the site: in block newBlock once it is created, else in a
	// block with room for it, or in an empty block; otherwise asks for a block (60040) whose id
	// goes to blockId.
	private static Copy place(Cabinet c, Volume v, Doc d, short site, int newBlock, JPDBInteger blockId) throws Fail {
		Block b = null;
		if (newBlock >= 0)
			b = addBlock(c, v, site, newBlock, path(v, site));
		else {
			Vector r = blocks(c, v.id, site);
			long capacity = v.blockSize * 1048576L;
			for (int i = 0; i < r.size() && b == null; i++) {
				Block x = (Block) r.elementAt(i);
				if (x.used == VOLBLOCK_HEADER || x.used + DOC_HEADER + (long) d.size <= capacity)
					b = x;
			}
		}
		if (b == null) {
			blockId.value = nextBlockId(c, v.id, site);
			throw new Fail(CREATE_VOLBLOCK, "Create a volume block first");
		}
		Copy cp = new Copy();
		cp.block = b.id;
		cp.offset = b.used;
		b.used += DOC_HEADER + d.size;
		d.copies.put(Short.valueOf(site), cp);
		blockId.value = b.id;
		return cp;
	}

	private static Copy finalCopy(Doc d, short site) {
		Copy cp = (Copy) d.copies.get(Short.valueOf(site));
		return (cp != null && cp.isFinal) ? cp : null;
	}

	private static int liveDocs(Volume v, short site, JPDBLong sum) {
		int count = 0;
		for (Enumeration e = v.docs.elements(); e.hasMoreElements();) {
			Doc d = (Doc) e.nextElement();
			if (!d.deleted && (site <= 0 ? !d.copies.isEmpty() : finalCopy(d, site) != null)) {
				count++;
				sum.value += d.size;
			}
		}
		return count;
	}

	private static JPDBISIdPath idPath(Block b) {
		JPDBISIdPath r = new JPDBISIdPath();
		r.m_nId = b.id;
		r.m_strPath = b.path;
		return r;
	}

	private static JPDBISSite siteRow(Site s, String path) {
		JPDBISSite r = new JPDBISSite();
		r.m_nId = s.id;
		r.m_nPortId = s.port;
		r.m_strPath = path;
		return r;
	}

	private static JPDBISVolume volumeRow(Volume v) {
		JPDBISVolume r = new JPDBISVolume();
		r.m_nVolumeId = v.id;
		r.m_nHomeSite = v.homeSite;
		return r;
	}

	private static Vector sortedVolumes(Cabinet c) {
		Vector r = new Vector(c.volumes.keySet());
		Collections.sort(r);
		for (int i = 0; i < r.size(); i++)
			r.setElementAt(c.volumes.get(r.elementAt(i)), i);
		return r;
	}

	// Rows start..start+count-1 (from 1; 0 or less counts from the first; count 0 or less: all)
	private static void page(Vector all, int start, int count, JPDBInteger fetched, JPDBInteger total, Vector out) {
		int from = Math.max(start, 1) - 1;
		int to = (count <= 0) ? all.size() : Math.min(all.size(), from + count);
		for (int i = from; i < to; i++)
			out.addElement(all.elementAt(i));
		fetched.value = Math.max(0, to - from);
		total.value = all.size();
	}

	// ---------------------------------------------------------------- sites

	public void NGOISRegisterSite(String cab, String name, String address, short port, JPDBShort siteId, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			short id = 1;
			for (Enumeration e = c.sites.elements(); e.hasMoreElements();) {
				Site s = (Site) e.nextElement();
				if (s.name.equalsIgnoreCase(name))
					throw new Fail(IN_USE, "Site " + name + " exists");
				id = (short) Math.max(id, s.id + 1);
			}
			registerSite(c, id, name, address, port);
			siteId.value = id;
		});
	}

	public void NGOISRecoverSite(String cab, short siteId, String name, String address, short port, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			if (c.sites.get(Short.valueOf(siteId)) != null)
				throw new Fail(IN_USE, "Site " + siteId + " exists");
			registerSite(c, siteId, name, address, port);
		});
	}

	private static void registerSite(Cabinet c, short id, String name, String address, short port) {
		Site s = new Site();
		s.id = id;
		s.name = name;
		s.address = address;
		s.port = port;
		c.sites.put(Short.valueOf(id), s);
	}

	public void NGOISChangeSiteProperty(String cab, short siteId, String name, String address, short port, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Site s = site(c, siteId);
			s.name = name;
			s.address = address;
			s.port = port;
		});
	}

	public void NGOISCheckSite(String cab, short siteId, JPDBString address, JPDBShort port, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Site s = site(c, siteId);
			address.value = s.address;
			port.value = s.port;
		});
	}

	public void NGOISGetSitesList(String cab, JPDBInteger count, JPDBInteger st, Vector sites) throws JtsException {
		NGOISGetSitesList(cab, count, st, sites, 0);
	}

	public void NGOISGetSitesList(String cab, JPDBInteger count, JPDBInteger st, Vector sites, int option) throws JtsException {
		call(cab, st, c -> {
			Vector ids = new Vector(c.sites.keySet());
			Collections.sort(ids);
			for (int i = 0; i < ids.size(); i++) {
				Site s = (Site) c.sites.get(ids.elementAt(i));
				sites.addElement(siteRow(s, s.address));
			}
			count.value = ids.size();
		});
	}

	// Each volume's replica sites (not its home site) as pairs: Short volume id, JPDBISSite
	public void NGOISGetSitesForAllVolumes(String cab, Vector list, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Vector vols = sortedVolumes(c);
			for (int i = 0; i < vols.size(); i++) {
				Volume v = (Volume) vols.elementAt(i);
				for (Enumeration e = v.paths.keys(); e.hasMoreElements();) {
					Short s = (Short) e.nextElement();
					if (s.shortValue() != v.homeSite) {
						Site site = site(c, s.shortValue());
						list.addElement(Short.valueOf(v.id));
						list.addElement(siteRow(site, site.address));
					}
				}
			}
		});
	}

	// The home site first, then the replica sites, each with the volume's path there
	public void NGOISGetSitesForVolume(String cab, short vol, JPDBInteger count, JPDBInteger st, Vector sites) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			sites.addElement(siteRow(site(c, v.homeSite), path(v, v.homeSite)));
			for (Enumeration e = v.paths.keys(); e.hasMoreElements();) {
				Short s = (Short) e.nextElement();
				if (s.shortValue() != v.homeSite)
					sites.addElement(siteRow(site(c, s.shortValue()), (String) v.paths.get(s)));
			}
			count.value = sites.size();
		});
	}

	// ---------------------------------------------------------------- volumes

	public void NGOISCreateVolume(String cab, short homeSite, String name, short blockSize, String path, char repType,
			JPDBShort volumeId, JPDBString homeAddress, JPDBShort homePort, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Site home = site(c, homeSite);
			short id = 1;
			for (Enumeration e = c.volumes.elements(); e.hasMoreElements();) {
				Volume x = (Volume) e.nextElement();
				if (x.name.equalsIgnoreCase(name))
					throw new Fail(IN_USE, "Volume " + name + " exists");
				id = (short) Math.max(id, x.id + 1);
			}
			Volume v = new Volume();
			v.id = id;
			v.name = name;
			v.homeSite = homeSite;
			v.blockSize = blockSize;
			v.repType = repType;
			v.paths.put(Short.valueOf(homeSite), path);
			c.volumes.put(Short.valueOf(id), v);
			addBlock(c, v, homeSite, 0, path);
			volumeId.value = id;
			homeAddress.value = home.address;
			homePort.value = home.port;
		});
	}

	public void NGOISAddSiteForVolReplication(String cab, short vol, short repSite, String path, JPDBString address,
			JPDBShort port, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Site s = site(c, repSite);
			if (v.paths.get(Short.valueOf(repSite)) != null)
				throw new Fail(IN_USE, "Volume " + vol + " is already on site " + repSite);
			v.paths.put(Short.valueOf(repSite), path);
			addBlock(c, v, repSite, 0, path);
			address.value = s.address;
			port.value = s.port;
		});
	}

	public void NGOISChangeVolume(String cab, short vol, String name, short blockSize, char repType, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			for (Enumeration e = c.volumes.elements(); e.hasMoreElements();) {
				Volume x = (Volume) e.nextElement();
				if (x != v && x.name.equalsIgnoreCase(name))
					throw new Fail(IN_USE, "Volume " + name + " exists");
			}
			v.name = name;
			v.blockSize = blockSize;
			v.repType = repType;
		});
	}

	// The site's default path for the volume; its blocks move there too
	public void NGOISChangeDefVolumePath(String cab, short vol, short site, String path, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			path(v, site);
			v.paths.put(Short.valueOf(site), path);
			Vector r = blocks(c, vol, site);
			for (int i = 0; i < r.size(); i++)
				((Block) r.elementAt(i)).path = path;
		});
	}

	public void NGOISDeleteVolumeReplica(String cab, short vol, short site, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			path(v, site);
			if (site == v.homeSite)
				throw new Fail(INVALID, "Site " + site + " is the home site of volume " + vol);
			Vector r = blocks(c, vol, site);
			for (int i = 0; i < r.size(); i++)
				removeBlock(c, (Block) r.elementAt(i));
			v.paths.remove(Short.valueOf(site));
		});
	}

	public void NGOISDeleteVolume(String cab, short vol, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			volume(c, vol);
			c.blocks.removeAll(blocks(c, vol, (short) 0));
			c.volumes.remove(Short.valueOf(vol));
		});
	}

	public void NGOISGetVolumesList(String cab, JPDBInteger count, JPDBInteger st, Vector list) throws JtsException {
		call(cab, st, c -> {
			Vector vols = sortedVolumes(c);
			for (int i = 0; i < vols.size(); i++)
				list.addElement(volumeRow((Volume) vols.elementAt(i)));
			count.value = vols.size();
		});
	}

	public void NGOISGetVolumeAttributes(String cab, short vol, JPDBShort homeSite, JPDBString homeSiteName, JPDBString name,
			JPDBShort blockSize, JPDBChar repType, JPDBString defPath, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			homeSite.value = v.homeSite;
			homeSiteName.value = site(c, v.homeSite).name;
			name.value = v.name;
			blockSize.value = v.blockSize;
			repType.value = v.repType;
			defPath.value = path(v, v.homeSite);
		});
	}

	public void NGOISGetVolumeId(String cab, String name, JPDBShort vol, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			for (Enumeration e = c.volumes.elements(); e.hasMoreElements();) {
				Volume v = (Volume) e.nextElement();
				if (v.name.equalsIgnoreCase(name)) {
					vol.value = v.id;
					return;
				}
			}
			throw new Fail(NOT_FOUND, "Volume " + name + " not found");
		});
	}

	// The documents on the home site, and a JPDBISReplicate (documents, bytes) per replica site
	public void NGOISGetVolumeReplicationStatus(String cab, short vol, JPDBShort homeSite, JPDBInteger docsOnHome,
			JPDBInteger noOfRepSites, JPDBInteger st, Vector list) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			homeSite.value = v.homeSite;
			docsOnHome.value = liveDocs(v, v.homeSite, new JPDBLong());
			for (Enumeration e = v.paths.keys(); e.hasMoreElements();) {
				short s = ((Short) e.nextElement()).shortValue();
				if (s != v.homeSite) {
					JPDBISReplicate r = new JPDBISReplicate();
					JPDBLong sum = new JPDBLong();
					r.m_nSiteId = s;
					r.m_nDocsReplicated = liveDocs(v, s, sum);
					r.m_nSumDocSize = sum.value;
					list.addElement(r);
				}
			}
			noOfRepSites.value = list.size();
		});
	}

	public void NGOISGetVolumesInfoForSite(String cab, short site, JPDBInteger st, JPDBInteger total, Vector list) throws JtsException {
		call(cab, st, c -> {
			site(c, site);
			Vector vols = sortedVolumes(c);
			for (int i = 0; i < vols.size(); i++)
				if (((Volume) vols.elementAt(i)).paths.get(Short.valueOf(site)) != null)
					list.addElement(volumeRow((Volume) vols.elementAt(i)));
			total.value = list.size();
		});
	}

	// ---------------------------------------------------------------- volume blocks

	public void NGOISCreateVolBlock(String cab, short vol, short site, JPDBInteger blockId, JPDBString path, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Block b = addBlock(c, v, site, nextBlockId(c, vol, site), path(v, site));
			blockId.value = b.id;
			path.value = b.path;
		});
	}

	public void NGOISMoveVolBlock(String cab, short vol, int blk, short site, String path, JPDBInteger st) throws JtsException {
		call(cab, st, c -> block(c, vol, site, blk).path = path);
	}

	public void NGOISGetVolBlocksList(String cab, short vol, short site, JPDBInteger count, JPDBInteger st, Vector list) throws JtsException {
		NGOISGetVolBlocksList(cab, vol, site, count, st, list, 0);
	}

	// Ascending block ids; a non-zero sort order gives them descending
	public void NGOISGetVolBlocksList(String cab, short vol, short site, JPDBInteger count, JPDBInteger st, Vector list,
			int sortOrder) throws JtsException {
		call(cab, st, c -> {
			volume(c, vol);
			Vector r = sortedBlocks(c, vol, site);
			if (sortOrder != 0)
				Collections.reverse(r);
			for (int i = 0; i < r.size(); i++)
				list.addElement(idPath((Block) r.elementAt(i)));
			count.value = r.size();
		});
	}

	public void NGOISGetVolBlocksList(String cab, short vol, short site, String column, String value, int start, int count,
			JPDBInteger blockCount, JPDBInteger st, JPDBInteger fetched, JPDBInteger total, Vector list, int taskOrigin) throws JtsException {
		NGOISGetVolBlocksList(cab, vol, site, column, value, start, count, blockCount, st, fetched, total, list, taskOrigin, "");
	}

	// A page of the site's blocks of the volume; with a value, only the block of that id
	public void NGOISGetVolBlocksList(String cab, short vol, short site, String column, String value, int start, int count,
			JPDBInteger blockCount, JPDBInteger st, JPDBInteger fetched, JPDBInteger total, Vector list, int taskOrigin,
			String command) throws JtsException {
		call(cab, st, c -> {
			volume(c, vol);
			Vector all = new Vector();
			Vector r = sortedBlocks(c, vol, site);
			for (int i = 0; i < r.size(); i++)
				if (value == null || value.trim().length() == 0 || value.trim().equals("" + ((Block) r.elementAt(i)).id))
					all.addElement(idPath((Block) r.elementAt(i)));
			page(all, start, count, fetched, total, list);
			blockCount.value = fetched.value;
		});
	}

	private static Vector sortedBlocks(Cabinet c, short vol, short site) {
		Vector r = blocks(c, vol, site);
		r.sort((a, b) -> ((Block) a).id - ((Block) b).id);
		return r;
	}

	public void NGOISGetVolBlockInfo(String cab, short vol, short site, int blk, JPDBString version, JPDBShort pages,
			JPDBShort oldVolumeId, JPDBShort diskId, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			block(c, vol, site, blk);
			version.value = "4.0";
			oldVolumeId.value = 0;
			diskId.value = 0;
		});
	}

	// Blocks of the site holding deleted documents, a page of them; or the one block named
	public void NGOISGetVolBlockListForCompaction(String cab, short vol, short site, String blockNo, String column, int start,
			int count, JPDBInteger fetchCount, JPDBInteger st, JPDBInteger fetched, JPDBInteger total, Vector list) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Vector all = new Vector();
			Vector r = sortedBlocks(c, vol, site);
			for (int i = 0; i < r.size(); i++) {
				Block b = (Block) r.elementAt(i);
				if ((blockNo == null || blockNo.trim().length() == 0 || blockNo.trim().equals("" + b.id)) && reclaimable(v, b) > 0)
					all.addElement(idPath(b));
			}
			page(all, start, count, fetched, total, list);
			fetchCount.value = fetched.value;
		});
	}

	public void NGOISGetVolBlockListForCompaction(String cab, short vol, short site, String blockNo, String column, int start,
			int count, int fetchLimit, char option, JPDBInteger fetchCount, JPDBInteger st, JPDBInteger fetched, JPDBInteger total,
			Vector list) throws JtsException {
		NGOISGetVolBlockListForCompaction(cab, vol, site, blockNo, column, start, (fetchLimit > 0 && (count <= 0 || fetchLimit < count))
			? fetchLimit : count, fetchCount, st, fetched, total, list);
	}

	// Bytes in the block held by deleted documents
	private static long reclaimable(Volume v, Block b) {
		long bytes = 0;
		for (Enumeration e = v.docs.elements(); e.hasMoreElements();) {
			Doc d = (Doc) e.nextElement();
			Copy cp = (Copy) d.copies.get(Short.valueOf(b.site));
			if (d.deleted && cp != null && cp.block == b.id)
				bytes += DOC_HEADER + d.size;
		}
		return bytes;
	}

	// Per volume and site (JPDBISReplicateDoc): live documents and bytes, and deleted ones
	public void NGOISGetPreCompactionInfo(String cab, JPDBInteger st, Vector totals, Vector free, JPDBInteger totalCount,
			JPDBInteger freeCount) throws JtsException {
		call(cab, st, c -> {
			Vector vols = sortedVolumes(c);
			for (int i = 0; i < vols.size(); i++) {
				Volume v = (Volume) vols.elementAt(i);
				for (Enumeration e = v.paths.keys(); e.hasMoreElements();) {
					short s = ((Short) e.nextElement()).shortValue();
					JPDBISReplicateDoc live = new JPDBISReplicateDoc(), dead = new JPDBISReplicateDoc();
					live.m_nVolumeId = dead.m_nVolumeId = v.id;
					live.m_nSiteId = dead.m_nSiteId = s;
					for (Enumeration d = v.docs.elements(); d.hasMoreElements();) {
						Doc doc = (Doc) d.nextElement();
						if (doc.copies.get(Short.valueOf(s)) != null) {
							JPDBISReplicateDoc r = doc.deleted ? dead : live;
							r.m_nDocsReplicated++;
							r.m_nSumDocSize += doc.size;
						}
					}
					totals.addElement(live);
					if (dead.m_nDocsReplicated > 0)
						free.addElement(dead);
				}
			}
			totalCount.value = totals.size();
			freeCount.value = free.size();
		});
	}

	// Live documents with a copy in the block, by offset
	public void NGOISGetVolBlockDocs(String cab, short vol, short site, int blk, JPDBInteger count, JPDBInteger st, Vector list) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			block(c, vol, site, blk);
			for (Enumeration e = v.docs.elements(); e.hasMoreElements();) {
				Doc d = (Doc) e.nextElement();
				Copy cp = (Copy) d.copies.get(Short.valueOf(site));
				if (!d.deleted && cp != null && cp.block == blk) {
					JPDBISDoc r = new JPDBISDoc();
					r.m_nDocIndex = d.index;
					r.m_nVolBlockOffset = cp.offset;
					r.m_nDocSize = d.size;
					list.addElement(r);
				}
			}
			list.sort((a, b) -> ((JPDBISDoc) a).m_nVolBlockOffset - ((JPDBISDoc) b).m_nVolBlockOffset);
			count.value = list.size();
		});
	}

	// After compaction: the deleted documents leave the block, the live ones are packed by offset
	public void NGOISCompactVolBlock(String cab, short vol, short site, int blk, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Block b = block(c, vol, site, blk);
			Vector live = new Vector();
			for (Enumeration e = v.docs.elements(); e.hasMoreElements();) {
				Doc d = (Doc) e.nextElement();
				Copy cp = (Copy) d.copies.get(Short.valueOf(site));
				if (cp != null && cp.block == blk) {
					if (d.deleted)
						d.copies.remove(Short.valueOf(site));
					else
						live.addElement(d);
				}
			}
			live.sort((x, y) -> ((Copy) ((Doc) x).copies.get(Short.valueOf(site))).offset - ((Copy) ((Doc) y).copies.get(Short.valueOf(site))).offset);
			b.used = VOLBLOCK_HEADER;
			for (int i = 0; i < live.size(); i++) {
				Doc d = (Doc) live.elementAt(i);
				((Copy) d.copies.get(Short.valueOf(site))).offset = b.used;
				b.used += DOC_HEADER + d.size;
			}
		});
	}

	// ---------------------------------------------------------------- locks

	public void NGOISLockObject(String cab, short site, short vol, int blk, int userId, short procId, JPDBInteger lockBy,
			JPDBShort forProcId, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			block(c, vol, site, blk);
			int[] lock = (int[]) c.locks.get(site + "#" + vol + "#" + blk);
			if (lock != null && (lock[0] != userId || lock[1] != procId)) {
				lockBy.value = lock[0];
				forProcId.value = (short) lock[1];
				throw new Fail(IN_USE, "Volume block " + blk + " is locked by user " + lock[0] + " for process " + lock[1]);
			}
			c.locks.put(site + "#" + vol + "#" + blk, new int[] {userId, procId});
			lockBy.value = userId;
			forProcId.value = procId;
		});
	}

	public void NGOISUNLockObject(String cab, short site, short vol, int blk, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			if (c.locks.remove(site + "#" + vol + "#" + blk) == null)
				throw new Fail(NOT_FOUND, "Volume block " + blk + " of volume " + vol + " is not locked on site " + site);
		});
	}

	// Each lock as "SiteId#VolumeId#VolBlockId#UserId#ProcId"
	public void NGOISGetLockedVolBlockList(String cab, JPDBInteger count, Vector list) throws JtsException {
		callOrThrow(cab, c -> {
			for (Enumeration e = c.locks.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				int[] lock = (int[]) c.locks.get(key);
				list.addElement(key + "#" + lock[0] + "#" + lock[1]);
			}
			count.value = list.size();
		});
	}

	// ---------------------------------------------------------------- documents

	public void NGOISAddDocument(String cab, short vol, int size, String userIndex, JPDBInteger docIndex, JPDBInteger blockId,
			JPDBString blockPath, JPDBInteger offset, JPDBString name, JPDBShort blockSize, JPDBChar repType, JPDBShort homeSite,
			JPDBString homeAddress, JPDBShort homePort, JPDBInteger st) throws JtsException {
		addDocument(cab, vol, size, userIndex, -1, docIndex, blockId, blockPath, offset, name, blockSize, repType, homeSite,
			homeAddress, homePort, st);
	}

	public void NGOISAddDocument(String cab, short vol, int size, String userIndex, JPDBInteger docIndex, JPDBInteger blockId,
			JPDBString blockPath, JPDBInteger offset, JPDBString name, JPDBShort blockSize, JPDBChar repType, JPDBShort homeSite,
			JPDBString homeAddress, JPDBShort homePort, JPDBInteger st, String tranFlag) throws JtsException {
		NGOISAddDocument(cab, vol, size, userIndex, docIndex, blockId, blockPath, offset, name, blockSize, repType, homeSite,
			homeAddress, homePort, st);
	}

	public void NGOISAddDocWithVolBlockCreation(String cab, short vol, int size, String userIndex, int newBlockId,
			JPDBInteger docIndex, JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset, JPDBString name,
			JPDBShort blockSize, JPDBChar repType, JPDBShort homeSite, JPDBString homeAddress, JPDBShort homePort,
			JPDBInteger st) throws JtsException {
		addDocument(cab, vol, size, userIndex, newBlockId, docIndex, blockId, blockPath, offset, name, blockSize, repType,
			homeSite, homeAddress, homePort, st);
	}

	public void NGOISAddDocWithVolBlockCreation(String cab, short vol, int size, String userIndex, int newBlockId,
			JPDBInteger docIndex, JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset, JPDBString name,
			JPDBShort blockSize, JPDBChar repType, JPDBShort homeSite, JPDBString homeAddress, JPDBShort homePort,
			JPDBInteger st, String tranFlag) throws JtsException {
		NGOISAddDocWithVolBlockCreation(cab, vol, size, userIndex, newBlockId, docIndex, blockId, blockPath, offset, name,
			blockSize, repType, homeSite, homeAddress, homePort, st);
	}

	// The document and its copy on the home site; on 60040 the outputs name the block to create
	private void addDocument(String cab, short vol, int size, String userIndex, int newBlockId, JPDBInteger docIndex,
			JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset, JPDBString name, JPDBShort blockSize,
			JPDBChar repType, JPDBShort homeSite, JPDBString homeAddress, JPDBShort homePort, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Site home = site(c, v.homeSite);
			name.value = v.name;
			blockSize.value = v.blockSize;
			repType.value = v.repType;
			homeSite.value = v.homeSite;
			homeAddress.value = home.address;
			homePort.value = home.port;
			blockPath.value = path(v, v.homeSite);
			Doc d = new Doc();
			d.size = size;
			d.userIndex = userIndex;
			Copy cp = place(c, v, d, v.homeSite, newBlockId, blockId);
			cp.isFinal = true;
			cp.finalised = d.added = now();
			d.index = v.nextDoc++;
			v.docs.put(Integer.valueOf(d.index), d);
			docIndex.value = d.index;
			offset.value = cp.offset;
			blockPath.value = block(c, vol, v.homeSite, cp.block).path;
			audit(c, "AddDocument", vol, d.index, v.homeSite);
		});
	}

	public void NGOISGetDocument(String cab, short vol, short siteId, int docIndex, String userIndex, JPDBInteger onRemoteSite,
			JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset, JPDBInteger size, JPDBString siteName,
			JPDBShort remoteSiteId, JPDBString remoteAddress, JPDBShort remotePort, JPDBString version, JPDBShort docHeader,
			JPDBShort blockHeader, JPDBShort diskId, JPDBShort oldVolumeId, JPDBInteger st) throws JtsException {
		NGOISGetDocument(cab, vol, siteId, docIndex, userIndex, onRemoteSite, blockId, blockPath, offset, size, siteName,
			remoteSiteId, remoteAddress, remotePort, version, docHeader, blockHeader, diskId, oldVolumeId, new JPDBString(), st);
	}

	// The final copy on the site asked for, else the home copy, else any final copy; the site
	// holding the copy returned is always named
	public void NGOISGetDocument(String cab, short vol, short siteId, int docIndex, String userIndex, JPDBInteger onRemoteSite,
			JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset, JPDBInteger size, JPDBString siteName,
			JPDBShort remoteSiteId, JPDBString remoteAddress, JPDBShort remotePort, JPDBString version, JPDBShort docHeader,
			JPDBShort blockHeader, JPDBShort diskId, JPDBShort oldVolumeId, JPDBString appName, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Doc d = doc(v, docIndex, userIndex);
			short holder = siteId;
			if (finalCopy(d, holder) == null)
				holder = v.homeSite;
			for (Enumeration e = d.copies.keys(); finalCopy(d, holder) == null && e.hasMoreElements();)
				holder = ((Short) e.nextElement()).shortValue();
			Copy cp = finalCopy(d, holder);
			if (cp == null)
				throw new Fail(NOT_FOUND, "Document " + d.index + " of volume " + vol + " has no copy");
			Site s = site(c, holder);
			onRemoteSite.value = (holder == siteId) ? 0 : 1;
			blockId.value = cp.block;
			blockPath.value = block(c, vol, holder, cp.block).path;
			offset.value = cp.offset;
			size.value = d.size;
			siteName.value = s.name;
			remoteSiteId.value = holder;
			remoteAddress.value = s.address;
			remotePort.value = s.port;
			version.value = "4.0";
			docHeader.value = DOC_HEADER;
			blockHeader.value = VOLBLOCK_HEADER;
			diskId.value = 0;
			oldVolumeId.value = 0;
			appName.value = d.appName;
		});
	}

	public void NGOISGetDocSize(String cab, short vol, int docIndex, JPDBInteger size, JPDBInteger st) throws JtsException {
		call(cab, st, c -> size.value = doc(volume(c, vol), docIndex, null).size);
	}

	public void NGOISDeleteDoc(String cab, short vol, int docIndex, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			doc(volume(c, vol), docIndex, null).deleted = true;
			audit(c, "DeleteDocument", vol, docIndex, (short) 0);
		});
	}

	public void NGOISSalvageDoc(String cab, short vol, int docIndex, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Doc d = (Doc) volume(c, vol).docs.get(Integer.valueOf(docIndex));
			if (d == null || !d.deleted)
				throw new Fail(NOT_FOUND, "No deleted document " + docIndex + " in volume " + vol);
			d.deleted = false;
			audit(c, "SalvageDocument", vol, docIndex, (short) 0);
		});
	}

	public void NGOISDeleteDocFromRemoteSite(String cab, short vol, int docIndex, short site, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			if (doc(volume(c, vol), docIndex, null).copies.remove(Short.valueOf(site)) == null)
				throw new Fail(NOT_FOUND, "Document " + docIndex + " of volume " + vol + " has no copy on site " + site);
			audit(c, "DeleteDocFromSite", vol, docIndex, site);
		});
	}

	// A Vector of JPISIsIndex
	public void NGOISDeleteDocumentList(String cab, Vector list) throws JtsException {
		callOrThrow(cab, c -> {
			for (int i = 0; i < list.size(); i++) {
				JPISIsIndex index = (JPISIsIndex) list.elementAt(i);
				doc(volume(c, index.m_sVolumeId), index.m_nDocIndex, null);
			}
			for (int i = 0; i < list.size(); i++) {
				JPISIsIndex index = (JPISIsIndex) list.elementAt(i);
				doc(volume(c, index.m_sVolumeId), index.m_nDocIndex, null).deleted = true;
				audit(c, "DeleteDocument", index.m_sVolumeId, index.m_nDocIndex, (short) 0);
			}
		});
	}

	// Reserves a copy on the replica site; on 60040 the outputs name the block to create there
	public void NGOISReplicateDocument(String cab, short vol, int docIndex, short repSite, short option1, int userId, short option2,
			JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset, JPDBInteger size, JPDBChar docFlag,
			JPDBString repAddress, JPDBShort repPort, JPDBString name, JPDBShort blockSize, JPDBChar repType,
			JPDBString userIndex, JPDBShort homeSite, JPDBInteger st, JPDBInteger lockBy, JPDBShort procId) throws JtsException {
		replicate(cab, vol, docIndex, repSite, -1, blockId, blockPath, offset, size, docFlag, repAddress, repPort, name,
			blockSize, repType, userIndex, homeSite, st, lockBy, procId);
	}

	public void NGOISReplicateDocWithVolBlockCreation(String cab, short vol, int docIndex, short repSite, int newBlockId,
			short option1, int userId, short option2, JPDBInteger blockId, JPDBString blockPath, JPDBInteger offset,
			JPDBInteger size, JPDBChar docFlag, JPDBString repAddress, JPDBShort repPort, JPDBString name, JPDBShort blockSize,
			JPDBChar repType, JPDBString userIndex, JPDBInteger st, JPDBInteger lockBy, JPDBShort procId) throws JtsException {
		replicate(cab, vol, docIndex, repSite, newBlockId, blockId, blockPath, offset, size, docFlag, repAddress, repPort,
			name, blockSize, repType, userIndex, new JPDBShort(), st, lockBy, procId);
	}

	private void replicate(String cab, short vol, int docIndex, short repSite, int newBlockId, JPDBInteger blockId,
			JPDBString blockPath, JPDBInteger offset, JPDBInteger size, JPDBChar docFlag, JPDBString repAddress,
			JPDBShort repPort, JPDBString name, JPDBShort blockSize, JPDBChar repType, JPDBString userIndex,
			JPDBShort homeSite, JPDBInteger st, JPDBInteger lockBy, JPDBShort procId) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Doc d = doc(v, docIndex, null);
			Site s = site(c, repSite);
			name.value = v.name;
			blockSize.value = v.blockSize;
			repType.value = v.repType;
			homeSite.value = v.homeSite;
			repAddress.value = s.address;
			repPort.value = s.port;
			userIndex.value = d.userIndex;
			size.value = d.size;
			docFlag.value = 'R';
			lockBy.value = 0;
			procId.value = 0;
			blockPath.value = path(v, repSite);
			if (finalCopy(d, repSite) != null)
				throw new Fail(IN_USE, "Document " + docIndex + " of volume " + vol + " is already on site " + repSite);
			Copy cp = (Copy) d.copies.get(Short.valueOf(repSite));
			if (cp == null)
				cp = place(c, v, d, repSite, newBlockId, blockId);
			blockId.value = cp.block;
			offset.value = cp.offset;
			blockPath.value = block(c, vol, repSite, cp.block).path;
		});
	}

	public void NGOISFinaliseDoc(String cab, short vol, short repSite, int docIndex, char docFlag, short option1, int userId,
			short option2, JPDBInteger lockBy, JPDBShort procId, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Copy cp = (Copy) doc(volume(c, vol), docIndex, null).copies.get(Short.valueOf(repSite));
			if (cp == null)
				throw new Fail(NOT_FOUND, "Document " + docIndex + " of volume " + vol + " has no copy reserved on site " + repSite);
			cp.isFinal = true;
			cp.finalised = now();
			lockBy.value = 0;
			procId.value = 0;
			audit(c, "ReplicateDocument", vol, docIndex, repSite);
		});
	}

	// Home blocks holding documents that are not yet final on the replica site
	public void NGOISGetVolBlockListForReplication(String cab, short vol, short homeSite, short repSite, JPDBInteger count,
			JPDBInteger st, Vector list) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			path(v, repSite);
			Vector r = sortedBlocks(c, vol, homeSite);
			for (int i = 0; i < r.size(); i++)
				if (pending(v, (Block) r.elementAt(i), repSite).size() > 0)
					list.addElement(idPath((Block) r.elementAt(i)));
			count.value = list.size();
		});
	}

	private static Vector pending(Volume v, Block b, short repSite) {
		Vector r = new Vector();
		for (Enumeration e = v.docs.elements(); e.hasMoreElements();) {
			Doc d = (Doc) e.nextElement();
			Copy cp = finalCopy(d, b.site);
			if (!d.deleted && cp != null && cp.block == b.id && finalCopy(d, repSite) == null) {
				JPDBISDoc row = new JPDBISDoc();
				row.m_nDocIndex = d.index;
				row.m_nVolBlockOffset = cp.offset;
				row.m_nDocSize = d.size;
				r.addElement(row);
			}
		}
		r.sort((a, b2) -> ((JPDBISDoc) a).m_nVolBlockOffset - ((JPDBISDoc) b2).m_nVolBlockOffset);
		return r;
	}

	// The documents of a home block still to replicate to the site (JPDBISDoc), with the volume's
	// data and the replica site's; the block to copy them into is the one given
	public void NGOISReplicateVolBlock(String cab, short vol, int blk, short repSite, int repBlk, short option, JPDBString name,
			JPDBShort blockSize, JPDBChar repType, JPDBInteger newRepBlk, JPDBInteger docsSoFar, JPDBInteger totalDocs,
			JPDBString repPath, JPDBString repAddress, JPDBShort repPort, JPDBShort homeSite, JPDBInteger st, Vector list,
			JPDBInteger listCount, JPDBShort state, JPDBShort createFlag) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			Site s = site(c, repSite);
			Block b = block(c, vol, v.homeSite, blk);
			name.value = v.name;
			blockSize.value = v.blockSize;
			repType.value = v.repType;
			repPath.value = path(v, repSite);
			repAddress.value = s.address;
			repPort.value = s.port;
			homeSite.value = v.homeSite;
			Vector r = pending(v, b, repSite);
			list.addAll(r);
			totalDocs.value = listCount.value = r.size();
			docsSoFar.value = liveDocs(v, repSite, new JPDBLong());
			newRepBlk.value = repBlk;
			state.value = 0;
			createFlag.value = 0;
		});
	}

	// ---------------------------------------------------------------- recovery

	// A volume block read back from its file: the volume (if new), the site's replica and the block
	public void NGOISRecoverVolBlock(String cab, short vol, short site, int blk, String name, short homeSite, short blockSize,
			char repType, String defPath, String blockPath, int used, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			site(c, site);
			Volume v = (Volume) c.volumes.get(Short.valueOf(vol));
			if (v == null) {
				v = new Volume();
				v.id = vol;
				v.name = name;
				v.homeSite = homeSite;
				v.blockSize = blockSize;
				v.repType = repType;
				c.volumes.put(Short.valueOf(vol), v);
			}
			if (v.paths.get(Short.valueOf(site)) == null)
				v.paths.put(Short.valueOf(site), defPath);
			addBlock(c, v, site, blk, blockPath).used = used;
		});
	}

	// A document read back from a recovered block: its final copy there
	public void NGOISRecoverDocument(String cab, short vol, short site, int blk, int docIndex, int size, int offset, JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			Volume v = volume(c, vol);
			block(c, vol, site, blk);
			Doc d = (Doc) v.docs.get(Integer.valueOf(docIndex));
			if (d == null) {
				d = new Doc();
				d.index = docIndex;
				d.size = size;
				d.added = now();
				v.docs.put(Integer.valueOf(docIndex), d);
				v.nextDoc = Math.max(v.nextDoc, docIndex + 1);
			}
			Copy cp = new Copy();
			cp.block = blk;
			cp.offset = offset;
			cp.isFinal = true;
			cp.finalised = now();
			d.copies.put(Short.valueOf(site), cp);
		});
	}

	// ---------------------------------------------------------------- reports

	// The documents of the volume on the site (on any site for 0)
	public void NGOISGetDataReport(String cab, short vol, short site, JPDBInteger docSum, JPDBInteger st) throws JtsException {
		call(cab, st, c -> docSum.value = liveDocs(volume(c, vol), site, new JPDBLong()));
	}

	// The documents of the volume on the site added between the two dates
	public void NGOISGetPeriodicDataReport(String cab, short vol, short site, String start, String end, JPDBInteger docSum,
			JPDBInteger st) throws JtsException {
		call(cab, st, c -> {
			docSum.value = 0;
			for (Enumeration e = volume(c, vol).docs.elements(); e.hasMoreElements();) {
				Doc d = (Doc) e.nextElement();
				if (!d.deleted && (site <= 0 || finalCopy(d, site) != null) && between(d.added, start, end))
					docSum.value++;
			}
		});
	}

	// Volumes, their replica sites, and per volume and site the copies made final: in all and
	// between the two dates
	public void NGOISReplicationReport(String cab, String from, String to, Vector volumes, Vector replicas, Vector all,
			Vector betweenDates) throws JtsException {
		callOrThrow(cab, c -> {
			Vector vols = sortedVolumes(c);
			for (int i = 0; i < vols.size(); i++) {
				Volume v = (Volume) vols.elementAt(i);
				volumes.addElement(volumeRow(v));
				for (Enumeration e = v.paths.keys(); e.hasMoreElements();) {
					short s = ((Short) e.nextElement()).shortValue();
					if (s != v.homeSite) {
						JPDBISVolReplica r = new JPDBISVolReplica();
						r.m_nVolumeId = v.id;
						r.m_nId = s;
						replicas.addElement(r);
					}
					JPDBISReplicateDoc total = new JPDBISReplicateDoc(), period = new JPDBISReplicateDoc();
					total.m_nVolumeId = period.m_nVolumeId = v.id;
					total.m_nSiteId = period.m_nSiteId = s;
					for (Enumeration d = v.docs.elements(); d.hasMoreElements();) {
						Doc doc = (Doc) d.nextElement();
						Copy cp = finalCopy(doc, s);
						if (!doc.deleted && cp != null) {
							total.m_nDocsReplicated++;
							total.m_nSumDocSize += doc.size;
							if (between(cp.finalised, from, to)) {
								period.m_nDocsReplicated++;
								period.m_nSumDocSize += doc.size;
							}
						}
					}
					if (total.m_nDocsReplicated > 0)
						all.addElement(total);
					if (period.m_nDocsReplicated > 0)
						betweenDates.addElement(period);
				}
			}
		});
	}

	public void NGOISGetVersion(String cab, JPDBInteger version, JPDBInteger st) throws JtsException {
		call(cab, st, c -> version.value = 40);
	}

	// The audit trail between the two dates: "time#action#volume#document#site"
	public void NGOISFetchAuditReport(String cab, short selector, short option, String start, String end, JPDBInteger st,
			JPDBInteger count, Vector report) throws JtsException {
		call(cab, st, c -> {
			for (int i = 0; i < c.audit.size(); i++)
				if (between((String) c.audit.elementAt(i), start, end))
					report.addElement(c.audit.elementAt(i));
			count.value = report.size();
		});
	}
}
