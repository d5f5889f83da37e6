package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.util.Vector;

public class CPISRegisterTxn implements JPISErrors, JPISConstants
{
	protected static void ChangeSiteProperty(String p0, String p1, short p2, String p3, short p4, Vector p5)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ChangeSiteProperty", "Not available yet");
		throw new JPISException(-6001, "ChangeSiteProperty: Not available yet");
	}

	protected static void RegisterConnection(String p0, short p1)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "RegisterConnection", "Not available yet");
		throw new JPISException(-6001, "RegisterConnection: Not available yet");
	}

	protected static void RegisterSite(String p0, String p1, short p2, String p3, JPDBShort p4)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "RegisterSite", "Not available yet");
		throw new JPISException(-6001, "RegisterSite: Not available yet");
	}

	protected static void UnRegisterConnection()
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "UnRegisterConnection", "Not available yet");
		throw new JPISException(-6001, "UnRegisterConnection: Not available yet");
	}
}
