package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors, JPISConstants
{
	protected static void AddSiteForVolReplication(String p0, short p1, short p2, String p3)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "AddSiteForVolReplication", "Not available yet");
		throw new JPISException(-6001, "AddSiteForVolReplication: Not available yet");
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

	protected static void CreateVolume(String p0, short p1, String p2, short p3, String p4, char p5, short p6, Vector p7, JPDBShort p8)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CreateVolume", "Not available yet");
		throw new JPISException(-6001, "CreateVolume: Not available yet");
	}

	protected static void CreateVolume_MT(JtsConnection p0, String p1, short p2, String p3, short p4, String p5, short p6, String p7, char p8, JPDBShort p9)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CreateVolume_MT", "Not available yet");
		throw new JPISException(-6001, "CreateVolume_MT: Not available yet");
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
