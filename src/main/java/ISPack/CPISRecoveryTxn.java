/*
 * Rebuilds transaction server records from what an SMS holds. RecoverSite reads the site record
 * through CPISIOInterface at the given address and port, registers it under the given id and hands
 * back the stored site name. RecoverVolBlock reads a volume block file's header and document list,
 * registers the block, then each document in it. Both methods check their inputs and the
 * transaction server connection first. Every failure is logged through CPISGeneral.ErrorLog, and
 * then the shared static CImageServer.oExcep is thrown.
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISFileParams;
import ISPack.ISUtil.JPISGetDocString;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import java.util.StringTokenizer;

/**
 * Recovery: a site from its record on its SMS, a volume block and its documents from the block
 * file, each registered again with the transaction server.
 */
public class CPISRecoveryTxn implements JPISErrors, JPISConstants
{
	private CPISRecoveryTxn()
	{
	}

	/**
	 * The site name is not an input: it comes from the SMS record and reaches SiteName only after
	 * the transaction server has accepted it.
	 */
	protected static void RecoverSite(String cabinetName, short SiteId, String SiteAddress, short PortId,
		JPDBString SiteName) throws JPISException
	{
		String FUNC = "RecoverSite";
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
		if (SiteAddress.equals(""))
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid SiteAddress specified");
			throw CImageServer.oExcep;
		}
		if (PortId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid PortId specified");
			throw CImageServer.oExcep;
		}
		if (SiteName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;
		}
		// Checked before any SMS read, so without a transaction server connection nothing is read
		// from the site.
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		JPISRecoverSite SiteInfo = new JPISRecoverSite();
		// Fills SiteInfo from the site's SMS record, including m_strSiteName, which is registered
		// below.
		CPISIOInterface.ISRecoverSite(SiteId, SiteAddress, PortId, SiteInfo);

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			CImageServer.JtsIsrvr.NGOISRecoverSite(cabinetName, SiteId, SiteInfo.m_strSiteName, SiteAddress, PortId, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISRecoverSite", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException Excep)
		{
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC + "/NGOISRecoverSite", Excep.errorMsg);
			throw CImageServer.oExcep;
		}
		// Set only after registration succeeds; on any failure the caller's SiteName keeps its old
		// value.
		SiteName.value = SiteInfo.m_strSiteName;
	}

	// VolBlkFile: "SMS:<LABEL>\...\PN<volume><block>.<site>" on the SMS of the registered connection
	protected static void RecoverVolBlock(String cabinetName, String VolBlkFile) throws JPISException
	{
		String FUNC = "RecoverVolBlock";
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, FUNC, "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003, FUNC, "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		// Throws without logging here; any message for this failure comes from ValidateSMS itself.
		if (!CPISGeneral.ValidateSMS())
			throw CImageServer.oExcep;

		JPISRecoverVolBlock VolBlkInfo = new JPISRecoverVolBlock();
		JPISFileParams Param = new JPISFileParams();
		JPDBString Label = new JPDBString();
		JPDBString Path = new JPDBString();
		CPISIOInterface.ISRecoverVolBlock(VolBlkFile, VolBlkInfo, Param, Label, Path);

		JPISGetDocString DocString = new JPISGetDocString();
		JPDBShort NoOfDocs = new JPDBShort();
		// Scans the block file from the first document start up to the file size, giving the
		// document string parsed below and the next document start passed to the block
		// registration.
		CPISIOInterface.ISGetDocString(Label.value, Path.value, Param.m_nDocStart, Param.m_nFileSize, DocString, NoOfDocs);

		JPDBInteger oSQLStat = new JPDBInteger();
		try
		{
			CImageServer.JtsIsrvr.NGOISRecoverVolBlock(cabinetName, Param.m_sVolumeId, Param.m_sSiteId,
				Param.m_sVolBlockId, VolBlkInfo.m_strVolumeName, VolBlkInfo.m_sHomeSite, VolBlkInfo.m_sVolBlockSize,
				VolBlkInfo.m_cReplicateType, VolBlkInfo.m_strDefVolumePath, VolBlkInfo.m_strVolBlockPath,
				DocString.m_nNextDocStart, oSQLStat);
			if (oSQLStat.value != 0)
			{
				CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISRecoverVolBlock", oSQLStat.errorMsg);
				throw CImageServer.oExcep;
			}

			// each document: "DocIndex#DocSize#DocOffset,"
			StringTokenizer Docs = new StringTokenizer(DocString.m_strDocString, ",");
			while (Docs.hasMoreTokens())
			{
				StringTokenizer Doc = new StringTokenizer(Docs.nextToken(), "#");
				int DocIndex = Integer.parseInt(Doc.nextToken());
				int DocSize = Integer.parseInt(Doc.nextToken());
				int DocOffset = Integer.parseInt(Doc.nextToken());
				// Documents register one at a time after the block. A failure stops the loop, and
				// nothing already registered is undone here.
				CImageServer.JtsIsrvr.NGOISRecoverDocument(cabinetName, Param.m_sVolumeId, Param.m_sSiteId,
					Param.m_sVolBlockId, DocIndex, DocSize, DocOffset, oSQLStat);
				if (oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog(2, oSQLStat.value, FUNC + "/NGOISRecoverDocument", oSQLStat.errorMsg);
					throw CImageServer.oExcep;
				}
			}
		}
		catch (JtsException Excep)
		{
			// Logged under FUNC alone, so the tag does not say which of the two server calls
			// threw.
			CPISGeneral.ErrorLog(5, Excep.getErrorCode(), FUNC, Excep.errorMsg);
			throw CImageServer.oExcep;
		}
	}
}
