/*
 * Creates, changes, moves, compacts, replicates and deletes volumes and their block files. The
 * operations validate their arguments, record the change through the shared transaction server
 * connection CImageServer.JtsIsrvr, and act on block files through CPISIOInterface at a site's
 * SMS. Each site's address comes from NGOISCheckSite or a create call and then passes through
 * SMSAddressFromIni. Which of the server step and the file step runs first differs by operation.
 * MoveVolBlock and the compaction path hold the block's lock on the server while they work and
 * release it on success or failure. Most failures surface as the shared CImageServer.oExcep after
 * CPISGeneral.ErrorLog; CreateVolume_MT throws its own JPISException objects instead.
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISDoc;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

import java.util.Vector;

/**
 * Volume transactions: each is recorded by the transaction server, and the volume block files
 * (header version 4.0) are written on the SMS of each site concerned.
 */
public class CPISVolumeTxn implements JPISErrors, JPISConstants
{
	private CPISVolumeTxn()
	{
	}

	// RepList: a JPDBISSite (m_nId, m_strPath) for each replica site
	protected static void CreateVolume(String cabinetName, short HomeSite, String VolumeName,
		short VolBlockSize, String VolBlockPath, char RepType, short NoOfRepSites, Vector RepList,
		JPDBShort NewVolumeId) throws JPISException
	{
		String FUNC = "CreateVolume";
		// The count is compared only with a non-null list; a null RepList means no replicas,
		// whatever NoOfRepSites says.
		if (RepList != null && NoOfRepSites != RepList.size())
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "NoOfRepSites and RepList size do not match");
			throw CImageServer.oExcep;
		}
		// ValidateVolume does not check the connection, hence the explicit check that follows.
		ValidateVolume(FUNC, cabinetName, HomeSite, VolumeName, VolBlockSize, VolBlockPath);
		if (NewVolumeId == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid Output Parameter For NewVolumeId:NULL specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		JPDBString oHomeAdd = new JPDBString();
		JPDBShort oHomePort = new JPDBShort();
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// Besides the new id, the server returns the home site's SMS address and port, which
			// are used to write the first block header.
			CImageServer.JtsIsrvr.NGOISCreateVolume(cabinetName, HomeSite, VolumeName, VolBlockSize, VolBlockPath,
				RepType, NewVolumeId, oHomeAdd, oHomePort, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISCreateVolume", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISCreateVolume", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// The boolean result is ignored; whatever the holders hold afterwards is where the header
		// goes.
		CPISGeneral.SMSAddressFromIni(cabinetName, HomeSite, oHomeAdd, oHomePort);

		try
		{
			// Errors of this _MT I/O call are relogged through IOError, so the caller sees the
			// shared exception; the volume's server record is not removed here.
			CPISIOInterface.ISCreateVolume_MT(VolBlockInfo(HomeSite, VolumeName, VolBlockSize, VolBlockPath, RepType),
				NewVolumeId.value, oHomeAdd.value, oHomePort.value, "4.0");
		}
		catch (JPISException ISExcep)
		{
			throw IOError(FUNC, ISExcep);
		}

		// Replicas are added one at a time after the home block exists; a failure stops the loop,
		// leaving the volume and any earlier replicas already created.
		for (int i = 0; RepList != null && i < RepList.size(); i++)
		{
			JPDBISSite RepSite = (JPDBISSite) RepList.elementAt(i);
			AddSiteForVolReplication(cabinetName, NewVolumeId.value, RepSite.m_nId, RepSite.m_strPath);
		}
	}

	/**
	 * Works without the shared JtsIsrvr: it connects through JNDI when CImageServer.IsJNDI is set,
	 * opens its own socket when JtsCon is null, and otherwise wraps the caller's connection. Only
	 * a connection it opened itself is closed. Errors from its own checks and from the server call
	 * are thrown as new JPISException objects, each carrying the code and a FUNC-prefixed message.
	 */
	protected static void CreateVolume_MT(JtsConnection JtsCon, String JtsAddress, short JtsPortId,
		String cabinetName, short HomeSite, String VolumeName, short VolBlockSize, String VolBlockPath,
		char RepType, JPDBShort NewVolumeId) throws JPISException
	{
		String FUNC = "CreateVolume_MT";
		String message;
		JtsImgSrvr JtsIsrvr = null;
		boolean JtsCloseConFlag = false;
		// With neither a connection nor an address there is no way to reach the server, so this
		// fails before the parameter check.
		if (JtsCon == null && JtsAddress == null)
		{
			message = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
			CPISGeneral.ErrorLog_MT(3, -6001, FUNC, message, false, null);
			throw new JPISException(-6001, FUNC + " : " + message);
		}
		if (cabinetName == null || HomeSite <= 0 || VolumeName == null || VolumeName.equals("")
			|| VolBlockSize <= 0 || VolBlockPath == null || NewVolumeId == null)
		{
			message = "Invalid parameter specified";
			CPISGeneral.ErrorLog_MT(3, -6001, FUNC, message, false, null);
			throw new JPISException(-6001, FUNC + " : " + message);
		}

		JPDBString oHomeAdd = new JPDBString();
		JPDBShort oHomePort = new JPDBShort();
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			if (CImageServer.IsJNDI)
			{
				JtsIsrvr = new JtsImgSrvr(CImageServer.ISEncoding);
				JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				// The flag is set only after the connect returns, so if connecting throws, the
				// catch closes nothing.
				JtsCloseConFlag = true;
			}
			else if (JtsCon == null)
			{
				JtsIsrvr = new JtsImgSrvr(CImageServer.ISEncoding);
				JtsIsrvr.NGOConnectToServer(JtsAddress, JtsPortId, 0);
				JtsCloseConFlag = true;
			}
			else
				JtsIsrvr = new JtsImgSrvr(JtsCon, CImageServer.ISEncoding);

			// Name and path are trimmed before recording, so " Letters " is stored as "Letters".
			JtsIsrvr.NGOISCreateVolume(cabinetName, HomeSite, VolumeName.trim(), VolBlockSize, VolBlockPath.trim(),
				RepType, NewVolumeId, oHomeAdd, oHomePort, oSQLStat);
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog_MT(5, Excep.getErrorCode(), FUNC, Excep.errorMsg, false, null, Excep);
			if (JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			throw new JPISException(Excep.getErrorCode(), FUNC + " : " + Excep.errorMsg);
		}
		// The connection is closed before the status is checked; the SMS step below uses only the
		// returned address and port.
		if (JtsCloseConFlag)
			JtsIsrvr.NGOCloseConnection();
		if (oSQLStat.value != 0)
		{
			CPISGeneral.ErrorLog_MT(2, oSQLStat.value, FUNC + "/NGOISCreateVolume", oSQLStat.errorMsg, false, null);
			throw new JPISException(oSQLStat.value, FUNC + "/NGOISCreateVolume : " + oSQLStat.errorMsg);
		}
		CPISGeneral.SMSAddressFromIni(cabinetName, HomeSite, oHomeAdd, oHomePort);

		// The header is written from the trimmed name and path, the same values that were recorded
		// on the server.
		CPISIOInterface.ISCreateVolume_MT(VolBlockInfo(HomeSite, VolumeName.trim(), VolBlockSize, VolBlockPath.trim(), RepType),
			NewVolumeId.value, oHomeAdd.value, oHomePort.value, "4.0");
	}

	protected static void AddSiteForVolReplication(String cabinetName, short VolumeId, short ReplicaSite,
		String ReplicatePath) throws JPISException
	{
		String FUNC = "AddSiteForVolReplication";
		// The placeholder name "-" and size 1 always pass, so only the cabinet, replica site id
		// and path are really checked.
		ValidateVolume(FUNC, cabinetName, ReplicaSite, "-", (short) 1, ReplicatePath);
		// GetVolBlockInfo makes this path's connection check. Its two paths are then replaced, so
		// the replica's header names the replica location.
		JPISRecoverVolBlock oVolBlockInfo = GetVolBlockInfo(FUNC, cabinetName, VolumeId);
		oVolBlockInfo.m_strDefVolumePath = ReplicatePath;
		oVolBlockInfo.m_strVolBlockPath = ReplicatePath;

		JPDBString oRepSiteAdd = new JPDBString();
		JPDBShort oRepPortId = new JPDBShort();
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// The server records the replica before its block file exists; if the file creation
			// below fails, that record is not undone here.
			CImageServer.JtsIsrvr.NGOISAddSiteForVolReplication(cabinetName, VolumeId, ReplicaSite, ReplicatePath,
				oRepSiteAdd, oRepPortId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISAddSiteForVolReplication", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISAddSiteForVolReplication", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// The block file is created at the replica site's SMS address and port returned by the
		// server.
		CPISGeneral.SMSAddressFromIni(cabinetName, ReplicaSite, oRepSiteAdd, oRepPortId);

		try
		{
			CPISIOInterface.ISCreateRemoteVolBlock_MT(VolumeId, ReplicaSite, oVolBlockInfo, oRepSiteAdd.value,
				oRepPortId.value, 0, "4.0", false, null);
		}
		catch (JPISException ISExcep)
		{
			throw IOError(FUNC, ISExcep);
		}
	}

	private static void ValidateVolume(String FUNC, String cabinetName, short SiteId, String VolumeName,
		short VolBlockSize, String VolBlockPath) throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		// RenameVolume and ChangeVolBlockSize pass 1 here, so for them this check always passes.
		if (SiteId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid SiteId specified");
			throw CImageServer.oExcep;
		}
		// Names of 1 to 35 characters pass: "Letters" (7) does, a 36-character name does not.
		if (VolumeName.equals("") || VolumeName.length() > 35)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid VolumeName specified");
			throw CImageServer.oExcep;
		}
		if (VolBlockSize <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid VolBlockSize specified");
			throw CImageServer.oExcep;
		}
		if (VolBlockPath.equals(""))
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid VolBlockPath specified");
			throw CImageServer.oExcep;
		}
	}

	// The header of the volume's blocks, from the transaction server
	private static JPISRecoverVolBlock GetVolBlockInfo(String FUNC, String cabinetName, short VolumeId)
		throws JPISException
	{
		JPDBShort oHomeSite = new JPDBShort();
		JPDBString oSiteName = new JPDBString();
		JPDBString oVolumeName = new JPDBString();
		JPDBShort oVolBlockSize = new JPDBShort();
		JPDBChar oRepType = new JPDBChar();
		JPDBString oDefPath = new JPDBString();
		JPDBInteger oSQLStat = new JPDBInteger();
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		try
		{
			// Of the fetched attributes, the site name goes unused; home site, name, block size,
			// replicate type and default path make up the header.
			CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(cabinetName, VolumeId, oHomeSite, oSiteName, oVolumeName,
				oVolBlockSize, oRepType, oDefPath, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISGetVolumeAttributes", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISGetVolumeAttributes", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// The volume's default path fills both path fields, as VolBlockInfo sets them alike.
		return VolBlockInfo(oHomeSite.value, oVolumeName.value, oVolBlockSize.value, oDefPath.value, oRepType.value);
	}

	private static JPISRecoverVolBlock VolBlockInfo(short HomeSite, String VolumeName, short VolBlockSize,
		String VolBlockPath, char RepType)
	{
		JPISRecoverVolBlock VolBlockInfo = new JPISRecoverVolBlock();
		VolBlockInfo.m_sHomeSite = HomeSite;
		VolBlockInfo.m_strVolumeName = VolumeName;
		VolBlockInfo.m_sVolBlockSize = VolBlockSize;
		VolBlockInfo.m_strDefVolumePath = VolBlockPath;
		VolBlockInfo.m_strVolBlockPath = VolBlockPath;
		VolBlockInfo.m_cReplicateType = RepType;
		return VolBlockInfo;
	}

	protected static void RenameVolume(String cabinetName, short VolumeId, String NewVolumeName)
		throws JPISException
	{
		String FUNC = "RenameVolume";
		// Placeholders let each validator check one thing: site 1 and block 0 leave the cabinet,
		// volume id and connection checked, and the second call checks, besides the cabinet, only
		// the new name.
		ValidateVolBlock(FUNC, cabinetName, VolumeId, (short) 1, 0);
		ValidateVolume(FUNC, cabinetName, (short) 1, NewVolumeName, (short) 1, "-");
		// The current attributes are read and only the name changed, because ChangeVolume sends
		// all three attributes to the server.
		JPISRecoverVolBlock oVolBlockInfo = GetVolBlockInfo(FUNC, cabinetName, VolumeId);
		oVolBlockInfo.m_strVolumeName = NewVolumeName;
		ChangeVolume(FUNC, cabinetName, VolumeId, 'N', oVolBlockInfo);
	}

	protected static void ChangeVolBlockSize(String cabinetName, short VolumeId, short NewVolBlockSize)
		throws JPISException
	{
		String FUNC = "ChangeVolBlockSize";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, (short) 1, 0);
		// Besides the cabinet, only the new size is really checked; it must be positive.
		ValidateVolume(FUNC, cabinetName, (short) 1, "-", NewVolBlockSize, "-");
		JPISRecoverVolBlock oVolBlockInfo = GetVolBlockInfo(FUNC, cabinetName, VolumeId);
		oVolBlockInfo.m_sVolBlockSize = NewVolBlockSize;
		ChangeVolume(FUNC, cabinetName, VolumeId, 'S', oVolBlockInfo);
	}

	protected static void ChangeReplicateType(String cabinetName, short VolumeId, char NewReplicateType)
		throws JPISException
	{
		String FUNC = "ChangeReplicateType";
		// No check is made on the new replicate type character.
		ValidateVolBlock(FUNC, cabinetName, VolumeId, (short) 1, 0);
		JPISRecoverVolBlock oVolBlockInfo = GetVolBlockInfo(FUNC, cabinetName, VolumeId);
		oVolBlockInfo.m_cReplicateType = NewReplicateType;
		ChangeVolume(FUNC, cabinetName, VolumeId, 'R', oVolBlockInfo);
	}

	// The transaction server records the volume's new attributes; then one field of the header
	// of each block of the volume on each of its sites is rewritten: 'N' the volume name,
	// 'S' the block size, 'R' the replicate type
	private static void ChangeVolume(String FUNC, String cabinetName, short VolumeId, char Field,
		JPISRecoverVolBlock VolBlockInfo) throws JPISException
	{
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// All three attributes go to the server, which is why callers pass a full header read
			// from it.
			CImageServer.JtsIsrvr.NGOISChangeVolume(cabinetName, VolumeId, VolBlockInfo.m_strVolumeName,
				VolBlockInfo.m_sVolBlockSize, VolBlockInfo.m_cReplicateType, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISChangeVolume", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISChangeVolume", Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		// Sites are handled in the order GetSitesForVolume returns. A failure at any site stops
		// the rest while the server keeps the new value already recorded; nothing is rolled back
		// here.
		Vector vSites = GetSitesForVolume(FUNC, cabinetName, VolumeId);
		CPISIOInterface oIOCall = new CPISIOInterface();
		for (int i = 0; i < vSites.size(); i++)
		{
			short SiteId = ((JPDBISSite) vSites.elementAt(i)).m_nId;
			JPDBString oSiteAdd = new JPDBString();
			JPDBShort oPortId = new JPDBShort();
			GetSiteAddress(FUNC, cabinetName, SiteId, oSiteAdd, oPortId);
			Vector vBlocks = GetVolBlocks(FUNC, cabinetName, VolumeId, SiteId);
			// One SMS handle serves every block of this site and is freed on both the success and
			// the failure path.
			CSMSRqstr handleToSMS = oIOCall.GetSMSHandle(SiteId, oSiteAdd.value, oPortId.value);
			try
			{
				for (int j = 0; j < vBlocks.size(); j++)
				{
					JPDBISIdPath VolBlock = (JPDBISIdPath) vBlocks.elementAt(j);
					// Any Field other than 'N' or 'S' takes the replicate-type branch; the callers
					// here pass only 'N', 'S' and 'R'.
					if (Field == 'N')
						CPISIOInterface.ISRenameVolume_MT(VolumeId, VolBlock.m_nId, SiteId, VolBlock.m_strPath,
							oSiteAdd.value, oPortId.value, VolBlockInfo.m_strVolumeName, handleToSMS, "4.0");
					else if (Field == 'S')
						CPISIOInterface.ISChangeVolBlockSize_MT(VolumeId, VolBlock.m_nId, SiteId, VolBlock.m_strPath,
							oSiteAdd.value, oPortId.value, VolBlockInfo.m_sVolBlockSize, handleToSMS, "4.0");
					else
						CPISIOInterface.ISChangeReplicateType_MT(VolumeId, VolBlock.m_nId, SiteId, VolBlock.m_strPath,
							oSiteAdd.value, oPortId.value, VolBlockInfo.m_cReplicateType, handleToSMS, "4.0");
				}
			}
			catch (JPISException ISExcep)
			{
				// The handle is freed before IOError relogs, so a failing site holds on to no
				// handle.
				oIOCall.FreeSMSHandle(handleToSMS);
				throw IOError(FUNC, ISExcep);
			}
			oIOCall.FreeSMSHandle(handleToSMS);
		}
	}

	// Moves the site's blocks of the volume to the new path; the transaction server records it
	protected static void ChangeDefVolumePath(String cabinetName, short VolumeId, short SiteId,
		String NewDefVolumePath) throws JPISException
	{
		String FUNC = "ChangeDefVolumePath";
		// Block 0 passes ValidateVolBlock, and the name "-" and size 1 pass ValidateVolume,
		// leaving the cabinet, volume, site, path and connection checked.
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, 0);
		ValidateVolume(FUNC, cabinetName, SiteId, "-", (short) 1, NewDefVolumePath);
		JPDBString oSiteAdd = new JPDBString();
		JPDBShort oPortId = new JPDBShort();
		GetSiteAddress(FUNC, cabinetName, SiteId, oSiteAdd, oPortId);
		Vector vBlocks = GetVolBlocks(FUNC, cabinetName, VolumeId, SiteId);
		// Files move block by block before the server records the new path. A failed move
		// propagates as thrown, without IOError, leaving earlier blocks moved and the server path
		// unchanged.
		for (int i = 0; i < vBlocks.size(); i++)
		{
			JPDBISIdPath VolBlock = (JPDBISIdPath) vBlocks.elementAt(i);
			CPISIOInterface.ISChangeDefVolumePath(VolumeId, SiteId, VolBlock.m_nId, VolBlock.m_strPath,
				NewDefVolumePath, oSiteAdd.value, oPortId.value, "4.0");
		}

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// Recorded only after every block has moved; if this fails, the files are already at
			// the new path.
			CImageServer.JtsIsrvr.NGOISChangeDefVolumePath(cabinetName, VolumeId, SiteId, NewDefVolumePath, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISChangeDefVolumePath", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISChangeDefVolumePath", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
	}

	// The transaction server drops the replica first (it refuses the home site), then its block files go
	protected static void DeleteVolumeReplica(String cabinetName, short VolumeId, short ReplicaSite)
		throws JPISException
	{
		String FUNC = "DeleteVolumeReplica";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, ReplicaSite, 0);
		JPDBString oSiteAdd = new JPDBString();
		JPDBShort oPortId = new JPDBShort();
		// The address and block list are read while the replica is still recorded, so they are in
		// hand for the file deletion after the drop.
		GetSiteAddress(FUNC, cabinetName, ReplicaSite, oSiteAdd, oPortId);
		Vector vBlocks = GetVolBlocks(FUNC, cabinetName, VolumeId, ReplicaSite);

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			CImageServer.JtsIsrvr.NGOISDeleteVolumeReplica(cabinetName, VolumeId, ReplicaSite, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISDeleteVolumeReplica", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISDeleteVolumeReplica", Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		// false selects the remote-block deletion for each block.
		DeleteVolBlocks(FUNC, VolumeId, ReplicaSite, false, oSiteAdd.value, oPortId.value, vBlocks);
	}

	// The block files on each site of the volume go, then the transaction server drops the volume
	protected static void DeleteVolume(String cabinetName, short VolumeId) throws JPISException
	{
		String FUNC = "DeleteVolume";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, (short) 1, 0);
		// Placeholders site 1 and block 0 leave the cabinet, volume id and connection checked.
		Vector vSites = GetSitesForVolume(FUNC, cabinetName, VolumeId);
		for (int i = 0; i < vSites.size(); i++)
		{
			short SiteId = ((JPDBISSite) vSites.elementAt(i)).m_nId;
			JPDBString oSiteAdd = new JPDBString();
			JPDBShort oPortId = new JPDBShort();
			// Each site's address and block list are fetched just before its files are deleted; a
			// failure stops the loop, leaving later sites' files untouched.
			GetSiteAddress(FUNC, cabinetName, SiteId, oSiteAdd, oPortId);
			// the home site comes first
			DeleteVolBlocks(FUNC, VolumeId, SiteId, i == 0, oSiteAdd.value, oPortId.value,
				GetVolBlocks(FUNC, cabinetName, VolumeId, SiteId));
		}

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// Dropped only after every site's files have gone, so any earlier failure leaves the
			// volume recorded.
			CImageServer.JtsIsrvr.NGOISDeleteVolume(cabinetName, VolumeId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISDeleteVolume", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISDeleteVolume", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
	}

	/**
	 * HomeSite picks ISDeleteVolBlock_MT for every block, otherwise ISDeleteRemoteVolBlock_MT. The
	 * first failing block stops the loop and is relogged through IOError; blocks before it are
	 * already deleted.
	 */
	private static void DeleteVolBlocks(String FUNC, short VolumeId, short SiteId, boolean HomeSite,
		String SiteAdd, short PortId, Vector vBlocks) throws JPISException
	{
		try
		{
			for (int i = 0; i < vBlocks.size(); i++)
			{
				JPDBISIdPath VolBlock = (JPDBISIdPath) vBlocks.elementAt(i);
				if (HomeSite)
					CPISIOInterface.ISDeleteVolBlock_MT(VolumeId, SiteId, VolBlock.m_nId, VolBlock.m_strPath,
						SiteAdd, PortId, (short) 0, (short) 0, "4.0");
				else
					CPISIOInterface.ISDeleteRemoteVolBlock_MT(VolumeId, SiteId, SiteAdd, PortId,
						VolBlock.m_strPath, VolBlock.m_nId, (short) 0, (short) 0, "4.0");
			}
		}
		catch (JPISException ISExcep)
		{
			throw IOError(FUNC, ISExcep);
		}
	}

	// The transaction server allocates the block; its header is written on the site's SMS
	protected static void CreateVolBlock(String cabinetName, short VolumeId, short SiteId)
		throws JPISException
	{
		String FUNC = "CreateVolBlock";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, 0);
		// Header and address are fetched before the server allocates a block, so a failing volume
		// or site lookup stops the call before any block id exists.
		JPISRecoverVolBlock oVolBlockInfo = GetVolBlockInfo(FUNC, cabinetName, VolumeId);
		JPDBString oSiteAdd = new JPDBString();
		JPDBShort oPortId = new JPDBShort();
		GetSiteAddress(FUNC, cabinetName, SiteId, oSiteAdd, oPortId);

		JPDBInteger oVolBlockId = new JPDBInteger();
		JPDBString oVolBlockPath = new JPDBString();
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// The server returns the new block's id and path; the header is then written with the
			// fields read earlier.
			CImageServer.JtsIsrvr.NGOISCreateVolBlock(cabinetName, VolumeId, SiteId, oVolBlockId, oVolBlockPath, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISCreateVolBlock", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISCreateVolBlock", Excep.errorMsg);
			throw CImageServer.oExcep;
		}

		// The new block's header names the path the server allocated, not the volume default.
		oVolBlockInfo.m_strDefVolumePath = oVolBlockPath.value;
		oVolBlockInfo.m_strVolBlockPath = oVolBlockPath.value;
		try
		{
			// If writing the block fails, the block allocated on the server is not released here.
			CPISIOInterface.ISCreateRemoteVolBlock_MT(VolumeId, SiteId, oVolBlockInfo, oSiteAdd.value, oPortId.value,
				oVolBlockId.value, "4.0", false, null);
		}
		catch (JPISException ISExcep)
		{
			throw IOError(FUNC, ISExcep);
		}
	}

	protected static void MoveVolBlock(String cabinetName, short VolumeId, int VolBlockId, short SiteId,
		String NewVolBlockPath) throws JPISException
	{
		// Uses UserId 0 and fresh lock-holder objects, so a conflicting holder reported into them
		// is lost to the caller.
		MoveVolBlock(cabinetName, VolumeId, VolBlockId, SiteId, NewVolBlockPath, 0, new JPDBInteger(), new JPDBShort());
	}

	// Under the block's lock: the file moves, its header takes the new path, the transaction server records it
	protected static void MoveVolBlock(String cabinetName, short VolumeId, int VolBlockId, short SiteId,
		String NewVolBlockPath, int UserId, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
	{
		String FUNC = "MoveVolBlock";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, VolBlockId);
		ValidateVolume(FUNC, cabinetName, SiteId, "-", (short) 1, NewVolBlockPath);
		// A null holder fails here, before the block path lookup and before any lock.
		ValidateLockHolder(FUNC, LockBy, ProcId);
		// Fails with -6001 when the block is not listed for this site, before any lock is taken.
		String VolBlockPath = GetVolBlockPath(FUNC, cabinetName, VolumeId, SiteId, VolBlockId);
		JPDBString oSiteAdd = new JPDBString();
		JPDBShort oPortId = new JPDBShort();
		GetSiteAddress(FUNC, cabinetName, SiteId, oSiteAdd, oPortId);

		// ProcId.value is sent as this caller's process id, and the same ProcId object is the
		// output for the holder's process id.
		LockObject(cabinetName, SiteId, VolumeId, VolBlockId, UserId, ProcId.value, LockBy, ProcId, new JPDBInteger());
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			CPISIOInterface.ISMoveVolBlock(VolumeId, SiteId, VolBlockId, VolBlockPath, NewVolBlockPath, oSiteAdd.value,
				oPortId.value, (short) 433, (short) 0, (short) 0, "4.0");
			try
			{
				CImageServer.JtsIsrvr.NGOISMoveVolBlock(cabinetName, VolumeId, VolBlockId, SiteId, NewVolBlockPath, oSQLStat);
				if (oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISMoveVolBlock", oSQLStat.errorMsg);
					throw CImageServer.oExcep;
				}
			}
			catch (JtsException Excep)
			{
				CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISMoveVolBlock", Excep.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JPISException ISExcep)
		{
			// Both a failed file move and a failed server record land here: the lock is freed,
			// then the first error is rethrown. A file already moved is not moved back.
			ReleaseLock(cabinetName, SiteId, VolumeId, VolBlockId);
			throw ISExcep;
		}
		// On success the lock goes through UNLockObject, which can itself throw after the move has
		// been recorded.
		UNLockObject(cabinetName, SiteId, VolumeId, VolBlockId, new JPDBInteger());
	}

	// Fails, naming the holder in LockBy and ForProcId, when another user or process holds the lock
	protected static void LockObject(String cabinetName, short SiteId, short VolumeId, int VolBlockId, int UserId,
		short ProcId, JPDBInteger LockBy, JPDBShort ForProcId, JPDBInteger oSQLStat) throws JPISException
	{
		String FUNC = "LockObject";
		// LockObject repeats its callers' checks, so it still validates when called directly; the
		// block id must be non-negative.
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, VolBlockId);
		ValidateLockHolder(FUNC, LockBy, ForProcId);
		if (oSQLStat == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid Output Parameter For oSQLStat:NULL specified");
			throw CImageServer.oExcep;
		}
		try
		{
			// The caller supplies oSQLStat and gets the server's status in it, on failure as well
			// as on success.
			CImageServer.JtsIsrvr.NGOISLockObject(cabinetName, SiteId, VolumeId, VolBlockId, UserId, ProcId, LockBy,
				ForProcId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISLockObject", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISLockObject", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
	}

	protected static void UNLockObject(String cabinetName, short SiteId, short VolumeId, int VolBlockId,
		JPDBInteger oSQLStat) throws JPISException
	{
		String FUNC = "UNLockObject";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, VolBlockId);
		// Unlike ReleaseLock, a nonzero unlock status here is logged and thrown.
		if (oSQLStat == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid Output Parameter For oSQLStat:NULL specified");
			throw CImageServer.oExcep;
		}
		try
		{
			CImageServer.JtsIsrvr.NGOISUNLockObject(cabinetName, SiteId, VolumeId, VolBlockId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISUNLockObject", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISUNLockObject", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
	}

	// On an error path: the lock goes, and the error already logged stays the one reported
	private static void ReleaseLock(String cabinetName, short SiteId, short VolumeId, int VolBlockId)
	{
		try
		{
			// A throwaway status holder means a nonzero unlock status is ignored; only a
			// JtsException is written to JerrLog, and nothing is thrown.
			CImageServer.JtsIsrvr.NGOISUNLockObject(cabinetName, SiteId, VolumeId, VolBlockId, new JPDBInteger());
		}
		catch (JtsException Excep)
		{
			CImageServer.JerrLog.error("Volume block " + VolBlockId + " not unlocked: " + Excep.errorMsg);
		}
	}

	protected static void CompactVolume(String cabinetName, short VolumeId, short SiteId) throws JPISException
	{
		// Defaults as in the MoveVolBlock overload: UserId 0 and fresh holders.
		CompactVolume(cabinetName, VolumeId, SiteId, 0, new JPDBInteger(), new JPDBShort());
	}

	// Compacts each block of the site that holds deleted documents
	protected static void CompactVolume(String cabinetName, short VolumeId, short SiteId, int UserId,
		JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
	{
		String FUNC = "CompactVolume";
		// Block 0 passes, since no single block is named yet.
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, 0);
		ValidateLockHolder(FUNC, LockBy, ProcId);
		JPDBInteger oFetchCount = new JPDBInteger();
		JPDBInteger oFetched = new JPDBInteger();
		JPDBInteger oTotal = new JPDBInteger();
		JPDBInteger oSQLStat = new JPDBInteger();
		Vector vBlocks = new Vector();
		try
		{
			CImageServer.JtsIsrvr.NGOISGetVolBlockListForCompaction(cabinetName, VolumeId, SiteId, "", "", 0, 0,
				oFetchCount, oSQLStat, oFetched, oTotal, vBlocks);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISGetVolBlockListForCompaction", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISGetVolBlockListForCompaction", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// Blocks are compacted one by one, each under its own lock; the first failure stops the
		// rest, leaving earlier blocks compacted.
		for (int i = 0; i < vBlocks.size(); i++)
			CompactVolumeBlock(cabinetName, VolumeId, ((JPDBISIdPath) vBlocks.elementAt(i)).m_nId, SiteId, UserId,
				LockBy, ProcId);
	}

	protected static void CompactVolumeBlock(String cabinetName, short VolumeId, int VolBlockId, short SiteId)
		throws JPISException
	{
		CompactVolumeBlock(cabinetName, VolumeId, VolBlockId, SiteId, 0, new JPDBInteger(), new JPDBShort());
	}

	protected static void CompactVolumeBlock(String cabinetName, short VolumeId, int VolBlockId, short SiteId,
		int UserId, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
	{
		String FUNC = "CompactVolumeBlock";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, SiteId, VolBlockId);
		ValidateLockHolder(FUNC, LockBy, ProcId);
		// Path and address are resolved before the lock, so an unknown block fails without locking
		// anything.
		String VolBlockPath = GetVolBlockPath(FUNC, cabinetName, VolumeId, SiteId, VolBlockId);
		JPDBString oSiteAdd = new JPDBString();
		JPDBShort oPortId = new JPDBShort();
		GetSiteAddress(FUNC, cabinetName, SiteId, oSiteAdd, oPortId);

		// Same lock discipline as MoveVolBlock: lock, do the work, then UNLockObject on success,
		// or ReleaseLock and rethrow on failure.
		LockObject(cabinetName, SiteId, VolumeId, VolBlockId, UserId, ProcId.value, LockBy, ProcId, new JPDBInteger());
		try
		{
			CompactLockedVolBlock(FUNC, cabinetName, VolumeId, VolBlockId, SiteId, VolBlockPath, oSiteAdd.value,
				oPortId.value);
		}
		catch (JPISException ISExcep)
		{
			ReleaseLock(cabinetName, SiteId, VolumeId, VolBlockId);
			throw ISExcep;
		}
		UNLockObject(cabinetName, SiteId, VolumeId, VolBlockId, new JPDBInteger());
	}

	// The live documents, by offset, are copied after the header into the TT... file; once the
	// transaction server has repacked their offsets that file replaces the block file, else it goes
	private static void CompactLockedVolBlock(String FUNC, String cabinetName, short VolumeId, int VolBlockId,
		short SiteId, String VolBlockPath, String SiteAdd, short PortId) throws JPISException
	{
		JPDBInteger oNoOfDocs = new JPDBInteger();
		JPDBInteger oSQLStat = new JPDBInteger();
		Vector vDocs = new Vector();
		try
		{
			CImageServer.JtsIsrvr.NGOISGetVolBlockDocs(cabinetName, VolumeId, SiteId, VolBlockId, oNoOfDocs, oSQLStat, vDocs);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISGetVolBlockDocs", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISGetVolBlockDocs", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// A count that disagrees with the vector fails with -6002 before anything on the SMS is
		// touched.
		if (oNoOfDocs.value != vDocs.size())
		{
			CPISGeneral.ErrorLog(5, -6002, FUNC, "Invalid Vector returned by Transaction Server");
			throw CImageServer.oExcep;
		}
		// The I/O call takes an array, so the vector is copied in its server order.
		JPDBISDoc[] arrDocs = new JPDBISDoc[vDocs.size()];
		vDocs.copyInto(arrDocs);

		JPDBString ImgFileName = new JPDBString();
		JPDBString SMSLabel = new JPDBString();
		JPDBString SMSPath = new JPDBString();
		CPISIOInterface oIOCall = new CPISIOInterface();
		CSMSRqstr handleToSMS = oIOCall.GetSMSHandle(SiteId, SiteAdd, PortId);
		try
		{
			// Writes the compacted copy and returns its file name, label and path in the three
			// holders, which both cleanup calls below need.
			CPISIOInterface.ISCompactVolumeBlock(VolumeId, SiteId, VolBlockId, VolBlockPath, arrDocs, handleToSMS,
				ImgFileName, SMSLabel, SMSPath, (short) 965, (short) 433, (short) 0, (short) 0, "4.0");
			// JtsFailed defers the throw, so the copied file can be dealt with before the error
			// leaves.
			boolean JtsFailed = false;
			try
			{
				CImageServer.JtsIsrvr.NGOISCompactVolBlock(cabinetName, VolumeId, SiteId, VolBlockId, oSQLStat);
				if (oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISCompactVolBlock", oSQLStat.errorMsg);
					JtsFailed = true;
				}
			}
			catch (JtsException Excep)
			{
				CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISCompactVolBlock", Excep.errorMsg);
				JtsFailed = true;
			}
			if (JtsFailed)
			{
				// The shared exception is captured before the cleanup call; if that cleanup
				// throws, its own error propagates instead.
				JPISException JtsExcep = CImageServer.oExcep;
				CPISIOInterface.ISDeleteImgFile(SMSLabel.value, SMSPath.value, ImgFileName.value, 'T', handleToSMS);
				throw JtsExcep;
			}
			// Reached only when the server accepted the repacked offsets.
			CPISIOInterface.ISDeleteImgFile(SMSLabel.value, SMSPath.value, ImgFileName.value, 'O', handleToSMS);
		}
		catch (JPISException ISExcep)
		{
			// This catch also takes the JtsExcep thrown above, so the SMS handle is freed on every
			// path.
			oIOCall.FreeSMSHandle(handleToSMS);
			throw ISExcep;
		}
		oIOCall.FreeSMSHandle(handleToSMS);
	}

	protected static void ReplicateVolume(String cabinetName, short VolumeId, short RepSite) throws JPISException
	{
		ReplicateVolume(cabinetName, VolumeId, RepSite, 0, new JPDBInteger(), new JPDBShort());
	}

	// Replicates each home block of the volume that holds documents not yet on the replica site
	protected static void ReplicateVolume(String cabinetName, short VolumeId, short RepSite, int UserId,
		JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
	{
		String FUNC = "ReplicateVolume";
		// RepSite is checked as the site; block 0 passes.
		ValidateVolBlock(FUNC, cabinetName, VolumeId, RepSite, 0);
		ValidateLockHolder(FUNC, LockBy, ProcId);
		JPDBInteger oNoOfBlocks = new JPDBInteger();
		Vector vBlocks = new Vector();
		// Blocks are replicated one at a time in list order; the first failure stops the rest.
		CPISReportTxn.GetVolumeBlocksListForReplication(cabinetName, VolumeId, RepSite, oNoOfBlocks, vBlocks);
		for (int i = 0; i < vBlocks.size(); i++)
			ReplicateVolumeBlock(cabinetName, VolumeId, RepSite, ((JPDBISIdPath) vBlocks.elementAt(i)).m_nId, UserId,
				LockBy, ProcId);
	}

	protected static void ReplicateVolumeBlock(String cabinetName, short VolumeId, short RepSite, int VolBlockId)
		throws JPISException
	{
		// Defaults: UserId 0 and fresh lock holders, as in the other overloads.
		ReplicateVolumeBlock(cabinetName, VolumeId, RepSite, VolBlockId, 0, new JPDBInteger(), new JPDBShort());
	}

	// Copies each document of the home block that is not yet on the replica site
	protected static void ReplicateVolumeBlock(String cabinetName, short VolumeId, short RepSite, int VolBlockId,
		int UserId, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
	{
		String FUNC = "ReplicateVolumeBlock";
		ValidateVolBlock(FUNC, cabinetName, VolumeId, RepSite, VolBlockId);
		ValidateLockHolder(FUNC, LockBy, ProcId);
		Vector vDocs = new Vector();
		// Only vDocs is used; the other holders are throwaway outputs of the report call.
		CPISReportTxn.GetDocListForRepForVolumeBlock(cabinetName, VolumeId, RepSite, VolBlockId, 0, new JPDBShort(),
			new JPDBString(), new JPDBChar(), new JPDBInteger(), new JPDBInteger(), new JPDBInteger(), new JPDBString(),
			new JPDBString(), new JPDBShort(), new JPDBShort(), new JPDBInteger(), vDocs, new JPDBShort());
		for (int i = 0; i < vDocs.size(); i++)
		{
			// Only the volume id and document index are set. ReplicateDocument gets the caller's
			// lock holders, and the first failing document stops the rest.
			JPISIsIndex IsIndex = new JPISIsIndex();
			IsIndex.m_sVolumeId = VolumeId;
			IsIndex.m_nDocIndex = ((JPDBISDoc) vDocs.elementAt(i)).m_nDocIndex;
			// A fresh JPDBString per call, so whatever ReplicateDocument returns in it is not
			// kept.
			CPISDocumentTxn.ReplicateDocument(cabinetName, IsIndex, RepSite, UserId, new JPDBString(), LockBy, ProcId);
		}
	}

	private static void ValidateVolBlock(String FUNC, String cabinetName, short VolumeId, short SiteId, int VolBlockId)
		throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (VolumeId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (SiteId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid SiteId specified");
			throw CImageServer.oExcep;
		}
		// Block id 0 passes, which is how the volume-wide callers skip this check; only negative
		// ids fail. The connection status is checked last.
		if (VolBlockId < 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid VolBlockId specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
	}

	private static void ValidateLockHolder(String FUNC, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
	{
		// Both holders must exist because the lock call reports the current holder through them.
		if (LockBy == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid Output Parameter For LockBy:NULL specified");
			throw CImageServer.oExcep;
		}
		if (ProcId == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid Output Parameter For ProcId:NULL specified");
			throw CImageServer.oExcep;
		}
	}

	// An error of an _MT I/O method, logged for the non-MT caller
	private static JPISException IOError(String FUNC, JPISException ISExcep)
	{
		// Returns the exception instead of throwing it, so callers write throw IOError(...) and
		// the compiler sees that the path ends there.
		CPISGeneral.ErrorLog(1, ISExcep.m_nError, FUNC, ISExcep.m_strMsg);
		return CImageServer.oExcep;
	}

	// The home site first, then the replica sites (JPDBISSite)
	private static Vector GetSitesForVolume(String FUNC, String cabinetName, short VolumeId) throws JPISException
	{
		JPDBInteger oNoOfSites = new JPDBInteger();
		JPDBInteger oSQLStat = new JPDBInteger();
		Vector vSites = new Vector();
		try
		{
			// oNoOfSites is not read; the vector alone gives the sites and their order.
			CImageServer.JtsIsrvr.NGOISGetSitesForVolume(cabinetName, VolumeId, oNoOfSites, oSQLStat, vSites);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISGetSitesForVolume", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISGetSitesForVolume", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		return vSites;
	}

	private static void GetSiteAddress(String FUNC, String cabinetName, short SiteId, JPDBString SiteAdd,
		JPDBShort PortId) throws JPISException
	{
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			// A nonzero status from the site check stops the caller before any SMS work.
			CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName, SiteId, SiteAdd, PortId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISCheckSite", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISCheckSite", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// Runs after the server lookup on the filled holders, so any change it makes is the
		// address and port every caller here connects to.
		CPISGeneral.SMSAddressFromIni(cabinetName, SiteId, SiteAdd, PortId);
	}

	// The site's blocks of the volume (JPDBISIdPath: id and path)
	private static Vector GetVolBlocks(String FUNC, String cabinetName, short VolumeId, short SiteId)
		throws JPISException
	{
		JPDBInteger oNoOfBlocks = new JPDBInteger();
		JPDBInteger oSQLStat = new JPDBInteger();
		Vector vBlocks = new Vector();
		try
		{
			// oNoOfBlocks is not read; callers use the vector size, and an empty list makes their
			// loops do nothing.
			CImageServer.JtsIsrvr.NGOISGetVolBlocksList(cabinetName, VolumeId, SiteId, oNoOfBlocks, oSQLStat, vBlocks);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISGetVolBlocksList", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISGetVolBlocksList", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		return vBlocks;
	}

	private static String GetVolBlockPath(String FUNC, String cabinetName, short VolumeId, short SiteId,
		int VolBlockId) throws JPISException
	{
		Vector vBlocks = GetVolBlocks(FUNC, cabinetName, VolumeId, SiteId);
		// A linear search of the site's list: for blocks (1, "A") and (2, "B"), id 2 returns "B",
		// and id 3 logs -6001 and throws.
		for (int i = 0; i < vBlocks.size(); i++)
			if (((JPDBISIdPath) vBlocks.elementAt(i)).m_nId == VolBlockId)
				return ((JPDBISIdPath) vBlocks.elementAt(i)).m_strPath;
		CPISGeneral.ErrorLog(3, -6001, FUNC, "Volume block " + VolBlockId + " not found on site " + SiteId);
		throw CImageServer.oExcep;
	}
}
