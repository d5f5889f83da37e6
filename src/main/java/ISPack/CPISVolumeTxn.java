package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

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
		if (RepList != null && NoOfRepSites != RepList.size())
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "NoOfRepSites and RepList size do not match");
			throw CImageServer.oExcep;
		}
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

		CPISIOInterface.ISCreateVolume_MT(VolBlockInfo(HomeSite, VolumeName, VolBlockSize, VolBlockPath, RepType),
			NewVolumeId.value, oHomeAdd.value, oHomePort.value, "4.0");

		for (int i = 0; RepList != null && i < RepList.size(); i++)
		{
			JPDBISSite RepSite = (JPDBISSite) RepList.elementAt(i);
			AddSiteForVolReplication(cabinetName, NewVolumeId.value, RepSite.m_nId, RepSite.m_strPath);
		}
	}

	protected static void CreateVolume_MT(JtsConnection JtsCon, String JtsAddress, short JtsPortId,
		String cabinetName, short HomeSite, String VolumeName, short VolBlockSize, String VolBlockPath,
		char RepType, JPDBShort NewVolumeId) throws JPISException
	{
		String FUNC = "CreateVolume_MT";
		String message;
		JtsImgSrvr JtsIsrvr = null;
		boolean JtsCloseConFlag = false;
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
		if (JtsCloseConFlag)
			JtsIsrvr.NGOCloseConnection();
		if (oSQLStat.value != 0)
		{
			CPISGeneral.ErrorLog_MT(2, oSQLStat.value, FUNC + "/NGOISCreateVolume", oSQLStat.errorMsg, false, null);
			throw new JPISException(oSQLStat.value, FUNC + "/NGOISCreateVolume : " + oSQLStat.errorMsg);
		}

		CPISIOInterface.ISCreateVolume_MT(VolBlockInfo(HomeSite, VolumeName.trim(), VolBlockSize, VolBlockPath.trim(), RepType),
			NewVolumeId.value, oHomeAdd.value, oHomePort.value, "4.0");
	}

	protected static void AddSiteForVolReplication(String cabinetName, short VolumeId, short ReplicaSite,
		String ReplicatePath) throws JPISException
	{
		String FUNC = "AddSiteForVolReplication";
		ValidateVolume(FUNC, cabinetName, ReplicaSite, "-", (short) 1, ReplicatePath);
		JPISRecoverVolBlock oVolBlockInfo = GetVolBlockInfo(FUNC, cabinetName, VolumeId);
		oVolBlockInfo.m_strDefVolumePath = ReplicatePath;
		oVolBlockInfo.m_strVolBlockPath = ReplicatePath;

		JPDBString oRepSiteAdd = new JPDBString();
		JPDBShort oRepPortId = new JPDBShort();
		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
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

		CPISIOInterface.ISCreateRemoteVolBlock_MT(VolumeId, ReplicaSite, oVolBlockInfo, oRepSiteAdd.value,
			oRepPortId.value, 0, "4.0", false, null);
	}

	private static void ValidateVolume(String FUNC, String cabinetName, short SiteId, String VolumeName,
		short VolBlockSize, String VolBlockPath) throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (SiteId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid SiteId specified");
			throw CImageServer.oExcep;
		}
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

	protected static void ChangeDefVolumePath(String p0, short p1, short p2, String p3)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ChangeDefVolumePath", "Not available yet");
		throw new JPISException(-6001, "ChangeDefVolumePath: Not available yet");
	}

	protected static void ChangeReplicateType(String p0, short p1, char p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ChangeReplicateType", "Not available yet");
		throw new JPISException(-6001, "ChangeReplicateType: Not available yet");
	}

	protected static void ChangeVolBlockSize(String p0, short p1, short p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ChangeVolBlockSize", "Not available yet");
		throw new JPISException(-6001, "ChangeVolBlockSize: Not available yet");
	}

	protected static void CompactVolume(String p0, short p1, short p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CompactVolume", "Not available yet");
		throw new JPISException(-6001, "CompactVolume: Not available yet");
	}

	protected static void CompactVolume(String p0, short p1, short p2, int p3, JPDBInteger p4, JPDBShort p5)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CompactVolume", "Not available yet");
		throw new JPISException(-6001, "CompactVolume: Not available yet");
	}

	protected static void CompactVolumeBlock(String p0, short p1, int p2, short p3)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CompactVolumeBlock", "Not available yet");
		throw new JPISException(-6001, "CompactVolumeBlock: Not available yet");
	}

	protected static void CompactVolumeBlock(String p0, short p1, int p2, short p3, int p4, JPDBInteger p5, JPDBShort p6)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CompactVolumeBlock", "Not available yet");
		throw new JPISException(-6001, "CompactVolumeBlock: Not available yet");
	}

	protected static void CreateVolBlock(String p0, short p1, short p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CreateVolBlock", "Not available yet");
		throw new JPISException(-6001, "CreateVolBlock: Not available yet");
	}

	protected static void DeleteVolume(String p0, short p1)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "DeleteVolume", "Not available yet");
		throw new JPISException(-6001, "DeleteVolume: Not available yet");
	}

	protected static void DeleteVolumeReplica(String p0, short p1, short p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "DeleteVolumeReplica", "Not available yet");
		throw new JPISException(-6001, "DeleteVolumeReplica: Not available yet");
	}

	protected static void LockObject(String p0, short p1, short p2, int p3, int p4, short p5, JPDBInteger p6, JPDBShort p7, JPDBInteger p8)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "LockObject", "Not available yet");
		throw new JPISException(-6001, "LockObject: Not available yet");
	}

	protected static void MoveVolBlock(String p0, short p1, int p2, short p3, String p4)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "MoveVolBlock", "Not available yet");
		throw new JPISException(-6001, "MoveVolBlock: Not available yet");
	}

	protected static void MoveVolBlock(String p0, short p1, int p2, short p3, String p4, int p5, JPDBInteger p6, JPDBShort p7)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "MoveVolBlock", "Not available yet");
		throw new JPISException(-6001, "MoveVolBlock: Not available yet");
	}

	protected static void RenameVolume(String p0, short p1, String p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "RenameVolume", "Not available yet");
		throw new JPISException(-6001, "RenameVolume: Not available yet");
	}

	protected static void ReplicateVolume(String p0, short p1, short p2)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume", "Not available yet");
		throw new JPISException(-6001, "ReplicateVolume: Not available yet");
	}

	protected static void ReplicateVolume(String p0, short p1, short p2, int p3, JPDBInteger p4, JPDBShort p5)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume", "Not available yet");
		throw new JPISException(-6001, "ReplicateVolume: Not available yet");
	}

	protected static void ReplicateVolumeBlock(String p0, short p1, short p2, int p3)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ReplicateVolumeBlock", "Not available yet");
		throw new JPISException(-6001, "ReplicateVolumeBlock: Not available yet");
	}

	protected static void ReplicateVolumeBlock(String p0, short p1, short p2, int p3, int p4, JPDBInteger p5, JPDBShort p6)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ReplicateVolumeBlock", "Not available yet");
		throw new JPISException(-6001, "ReplicateVolumeBlock: Not available yet");
	}

	protected static void UNLockObject(String p0, short p1, short p2, int p3, JPDBInteger p4)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "UNLockObject", "Not available yet");
		throw new JPISException(-6001, "UNLockObject: Not available yet");
	}
}
