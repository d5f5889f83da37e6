package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.util.Vector;

public class CPISRecoveryTxn implements JPISErrors, JPISConstants
{
	protected static void RecoverSite(String p0, short p1, String p2, short p3, JPDBString p4)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "RecoverSite", "Not available yet");
		throw new JPISException(-6001, "RecoverSite: Not available yet");
	}

	protected static void RecoverVolBlock(String p0, String p1)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "RecoverVolBlock", "Not available yet");
		throw new JPISException(-6001, "RecoverVolBlock: Not available yet");
	}
}
