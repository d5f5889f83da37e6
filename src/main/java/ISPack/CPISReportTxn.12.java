package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import NSMS.SMSFileInfo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Report transaction helpers that query volume, missing file and INI details
 * from the image server, validating arguments and logging and wrapping any failures.
 */
public class CPISReportTxn implements JPISErrors, JPISConstants{
	public static void GetVolumesInfoForSite_MT(JtsConnection		JtSocket, 				//Given
												String				ImageServerIP, 			//Given
												short				ImageServerPort,		//Given
												String				CabinetName, 			//Given
												short				SiteId,					//Given
												JPDBInteger			TotalNoOfRecords,		//Given - Output Parameter
												Vector				vVolBlocksList)			//Given - Output Parameter
			throws JPISException {
		//Local Variable
		JPDBInteger		__JPDBInteger	= new JPDBInteger();
		JtsImgSrvr		Nserver			= null;
		boolean			bRelease		= false;
		Vector			vTemp			= null;
		String			Encoding		= CImageServer.ISEncoding;
		
		try {
			//Validate the Input Parameter from Arguments
			if ((JtSocket == null) && (ImageServerIP == null)) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if ((ImageServerPort < 0) || (ImageServerPort > 65535)) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid PortId : "+ImageServerPort+" specified for Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid PortId specified for Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (CabinetName == null) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid cabinetName (null) specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid cabinetName specified",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			
			if (TotalNoOfRecords == null) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid TotalNoOfRecords : "+TotalNoOfRecords+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid Output Parameter For TotalNoOfRecords:NULL specified.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			
			if (vVolBlocksList == null) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid vVolBlocksList : "+vVolBlocksList+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetVolumesInfoForSite_MT",
										"Invalid Output Parameter For vVolBlocksList:NULL specified.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			
			
			if (CImageServer.IsJNDI){	//---- JNDI ----
				try {
					Nserver = new JtsImgSrvr(Encoding);
					Nserver.NGOConnectToServer(CImageServer.ISProviderURL,
		    									CImageServer.ISJndiContextFactory,
		    									CImageServer.ISLookupBean);
					bRelease = true;
				} catch(JtsException e) {
					Nserver = null;
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetVolumesInfoForSite_MT/NGOConnectToServer",
											e.errorMsg,
											false,
											null,e);
					throw new JPISException(__errcode, "GetVolumesInfoForSite_MT/NGOConnectToServer : "+e.errorMsg);
				}
			} else {	//---- Sockets ----
				if (JtSocket == null) {
					try {
						Nserver = new JtsImgSrvr(Encoding);
						Nserver.NGOConnectToServer(ImageServerIP, ImageServerPort, 0);
						bRelease = true;
					} catch(JtsException e) {
						Nserver = null;
						int __errcode = e.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetVolumesInfoForSite_MT/NGOConnectToServer",
												e.errorMsg,
												false,
												null,e);
						throw new JPISException(__errcode, "GetVolumesInfoForSite_MT/NGOConnectToServer : "+e.errorMsg);
					}
				} else {
					Nserver = new JtsImgSrvr(JtSocket, Encoding);
				}
			}
			
			try {
				Nserver.NGOISGetVolumesInfoForSite(CabinetName,
												   SiteId,
												   __JPDBInteger,
												   TotalNoOfRecords,
												   vVolBlocksList);
				if (__JPDBInteger.value != 0) {
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(2,
											__JPDBInteger.value,
											"GetVolumesInfoForSite_MT",
											__JPDBInteger.errorMsg,
											false,
											null);
					//<-- End -->
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__JPDBInteger.value,
											"GetVolumesInfoForSite_MT/NGOISGetVolumesInfoForSite : "+__JPDBInteger.errorMsg);
				}
			} catch(JtsException e) {
				int __errcode = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,
										__errcode,
										"GetVolumesInfoForSite_MT",
										e.errorMsg,
										false,
										null,e);
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(__errcode,
										"GetVolumesInfoForSite_MT/NGOISGetVolumesInfoForSite : "+e.errorMsg);
			}
			
			//after execution TotalNoOfRecords is not null and is set with Number of Records present 
			if (TotalNoOfRecords.value != vVolBlocksList.size()) {
				String __RetVal = "GetVolumesInfoForSite_MT : Invalid Vector returned by Transaction Server";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(5,
										-6002,
										"GetVolumesInfoForSite_MT",
										"Invalid Vector returned by Transaction Server",
										false,
										null);
				//<-- End -->
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(-6002, __RetVal);
			}
			if (bRelease)	Nserver.NGOCloseConnection();
		} catch (Exception e) {
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetVolumesInfoForSite_MT/Exception",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetVolumesInfoForSite_MT/Exception : "+e.getMessage());
		} catch (Error e) {
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetVolumesInfoForSite_MT/Error",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetVolumesInfoForSite_MT/Error : "+e.getMessage());
		}
	}
	
	
	
	
	

	public static void GetMissFileList_MT(JtsConnection		JtSocket,			//Given (optional)
										  String			ImageServerIP,		//Given (optional)
										  short				ImageServerPort,	//Given (optional)
										  String			CabinetName,		//Given
										  short				VolumeId,			//Given
										  short				SiteId,				//Given
										  JPDBShort			TotalNoOfRecords,	//Given - Output Parameter
										  HashMap			vFileList)			//Given - Output Parameter
			throws JPISException {
		
		//Local Variable
			JtsImgSrvr		Nserver 		= null;
			boolean			bRelease		= false;
			String			Encoding		= CImageServer.ISEncoding;
		
			try {
				if ((JtSocket == null) && (ImageServerIP == null)) {
					String __RetVal = "GetMissFileList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				if ((ImageServerPort < 0) || (ImageServerPort > 65535)) {
					String __RetVal = "GetMissFileList_MT : Invalid PortId : "+ImageServerPort+" specified for Transaction Server.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid PortId specified for Transaction Server.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				
				if (CabinetName == null) {
					String __RetVal = "GetMissFileList_MT : Invalid cabinetName (null) specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid cabinetName specified",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				if (VolumeId <= 0) {
					String __RetVal = "GetMissFileList_MT : Invalid VolumeId :"+VolumeId+" specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid VolumeId specified",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				if (TotalNoOfRecords == null) {
					String __RetVal = "GetMissFileList_MT : Invalid TotalNoOfRecords : "+TotalNoOfRecords+" specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid Output Parameter For TotalNoOfRecords:NULL specified.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				
				if (vFileList == null) {
					String __RetVal = "GetMissFileList_MT : Invalid vFileList : "+vFileList+" specified.";
					//<-- Writting Error messages to the log-->
					CPISGeneral.ErrorLog_MT(3,
											-6001,
											"GetMissFileList_MT",
											"Invalid Output Parameter For vFileList:NULL specified.",
											false,
											null);
					//<-- End -->
					throw new JPISException(-6001, __RetVal);
				}
				
				//Connect to Transaction Server
				if (CImageServer.IsJNDI){	//---- JNDI ----
					try {
						Nserver = new JtsImgSrvr(Encoding);
						Nserver.NGOConnectToServer(CImageServer.ISProviderURL,
		    										CImageServer.ISJndiContextFactory,
		    										CImageServer.ISLookupBean);
						bRelease = true;
					} catch(JtsException e) {
						Nserver = null;
						int __errcode = e.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetMissFileList_MT/NGOConnectToServer",
												e.errorMsg,
												false,
												null,e);
						throw new JPISException(__errcode, "GetMissFileList_MT/NGOConnectToServer : "+e.errorMsg);
					}
				} else {	//---- Sockets ----
					if (JtSocket == null) {
						try {
							Nserver = new JtsImgSrvr(Encoding);
							Nserver.NGOConnectToServer(ImageServerIP, ImageServerPort, 0);
							bRelease = true;
						} catch(JtsException e) {
							Nserver = null;
							int __errcode = e.getErrorCode();
							CPISGeneral.ErrorLog_MT(5,
													__errcode,
													"GetMissFileList_MT/NGOConnectToServer",
													e.errorMsg,
													false,
													null,e);
							throw new JPISException(__errcode, "GetMissFileList_MT/NGOConnectToServer : "+e.errorMsg);
						}
					} else {				//---- Socket Sent.
						Nserver = new JtsImgSrvr(JtSocket, Encoding);
					}
				}
				
				JPDBInteger		__JPDBInteger	= new JPDBInteger();
				JPDBInteger   	VolumeBlocksDets= new JPDBInteger();
				Vector			vVolBlocksList	= new Vector();
				
				try {
					Nserver.NGOISGetVolBlocksList(CabinetName,
												  VolumeId,
												  SiteId,
												  VolumeBlocksDets,
												  __JPDBInteger,
												  vVolBlocksList,
												  1);
					if (__JPDBInteger.value != 0) {
						//<-- Writting Error messages to the log-->
						CPISGeneral.ErrorLog_MT(2,
												__JPDBInteger.value,
												"GetMissFileList_MT/NGOISGetVolBlocksList",
												__JPDBInteger.errorMsg,
												false,
												null);
						//<-- End -->
						if (bRelease)	Nserver.NGOCloseConnection();						
						throw new JPISException(__JPDBInteger.value,
												 "GetMissFileList_MT/NGOISGetVolBlocksList: "+__JPDBInteger.errorMsg);
					}
				} catch(JtsException e) {
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetMissFileList_MT",
											e.errorMsg,
											false,
											null,e);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__errcode, "GetMissFileList_MT/NGOISGetVolBlocksList : "+e.errorMsg);
				}
				
				if (VolumeBlocksDets.value != vVolBlocksList.size()) {
					String __RetVal = "GetMissFileList_MT/NGOISGetVolBlocksList: Invalid Vector returned by Transaction Server";
					CPISGeneral.ErrorLog_MT(5,
											-6002,
											"GetMissFileList_MT/NGOISGetVolBlocksList",
											__RetVal,
											false,
											null);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(-6002, __RetVal);
				}
				
				Enumeration 	e 				= vVolBlocksList.elements();
				Vector			vFileInfo 		= new Vector();
				JPDBString      BlkName			= new JPDBString(); 	
				JPDBShort       TotalBlocks		= new JPDBShort();
				JPDBShort       BlkLength		= new JPDBShort();
				JPDBShort       PageCount		= new JPDBShort();
				JPDBString      ImageFileName 	= new JPDBString();
				
			//1>getting individual IDs and creating the vector of SMSFileInfo Objects
				for (int i=0; i<VolumeBlocksDets.value; i++) {
					SMSFileInfo		__vFileInfo 	= new SMSFileInfo();			
					JPDBFragment	fragment	= (JPDBFragment)e.nextElement();
					JPDBISIdPath	res =   (JPDBISIdPath)(Object)fragment;
					
					try {
						Nserver.NGOISGetVolBlockInfo(CabinetName,
													 VolumeId,
													 SiteId,
													 res.m_nId,
													 BlkName,
													 PageCount,
													 TotalBlocks,
													 BlkLength,
													 __JPDBInteger);
						if (__JPDBInteger.value != 0) {
							//<-- Writting Error messages to the log-->
							CPISGeneral.ErrorLog_MT(2,
													__JPDBInteger.value,
													"GetMissFileList_MT/NGOISGetVolBlockInfo",
													__JPDBInteger.errorMsg,
													false,
													null);
							//<-- End -->
							if (bRelease)	Nserver.NGOCloseConnection();														
							throw new JPISException(__JPDBInteger.value,
													 "GetMissFileList_MT/NGOISGetVolBlockInfo: "+__JPDBInteger.errorMsg);
						}
					} catch(JtsException eJts) {
						int __errcode = eJts.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetMissFileList_MT",
												eJts.errorMsg,
												false,
												null,eJts);
						if (bRelease)	Nserver.NGOCloseConnection();
						throw new JPISException(__errcode, "GetMissFileList_MT/NGOISGetVolBlockInfo : "+eJts.errorMsg);
					}
					
					//Build the image file name for the block
					if (!CPISGeneral.BuildImageFileName( VolumeId,
														res.m_nId,
														SiteId,
														TotalBlocks.value,
														BlkLength.value,
														BlkName.value,
														ImageFileName)){
						CPISGeneral.ErrorLog(3,
											 -6001,
											 "GetMissFileList_MT/BuildImageFileName", 
											"Conversion failed while building Image File Name");
						throw new JPISException(-6001,"Conversion failed while building Image File name");
					}
					__vFileInfo.pnName = ImageFileName.value;

					__vFileInfo.pnPath = res.m_strPath;
					
					//Adding in the vector
					vFileInfo.addElement(__vFileInfo);					//adding in the Vector
					
				}	
			//2>Check site
				JPDBString __SName		= new JPDBString();
				JPDBShort  __SFlag		= new JPDBShort();
				JPDBInteger __SCheckVal	= new JPDBInteger();
				
				try {
					Nserver.NGOISCheckSite(CabinetName, SiteId,__SName, __SFlag, __SCheckVal);
					if (__SCheckVal.value != 0) {
						//<-- Writting Error messages to the log-->
						CPISGeneral.ErrorLog_MT(2,
												__SCheckVal.value,
												"GetMissFileList_MT",
												__SCheckVal.errorMsg,
												false,
												null);
						//<-- End -->
						if (bRelease)	Nserver.NGOCloseConnection();
						throw new JPISException(__SCheckVal.value,
												 "GetMissFileList_MT/NGOISCheckSite : "+__SCheckVal.errorMsg);
					}
				} catch(JtsException eJts) {
					int __errcode = eJts.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetMissFileList_MT",
											eJts.errorMsg,
											false,
											null,eJts);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__errcode, "GetMissFileList_MT/NGOISCheckSite : "+eJts.errorMsg);
				}
			//3 >	ISGetMissingFiles
				try {
					CPISIOInterface.ISGetMissingFiles_MT(SiteId, __SName.value, __SFlag.value, vFileInfo, TotalNoOfRecords, vFileList);
				} catch (JPISException eJPIS) {
					if (bRelease)	Nserver.NGOCloseConnection();
					throw eJPIS;
				}
				
				if (bRelease)	Nserver.NGOCloseConnection();
			} catch (Exception e) {
				int errNumber = -1000;
				CPISGeneral.ErrorLog_MT(-1000,
										errNumber,
										"GetMissFileList_MT/Exception",
										e.getMessage(),
										false,
										null,e);
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(errNumber, "GetMissFileList_MT/Exception : "+e.getMessage());
			} catch (Error e) {
				int errNumber = -1000;
				CPISGeneral.ErrorLog_MT(-1000,
										errNumber,
										"GetMissFileList_MT/Error",
										e.getMessage(),
										false,
										null,e);
				if (bRelease)	Nserver.NGOCloseConnection();
				throw new JPISException(errNumber, "GetMissFileList_MT/Error : "+e.getMessage());
			}
	}
	
	
	public static void GetIniDetails_MT(JtsConnection		JtSocket, 				//Given (optional)
										String				ImageServerIP,			//Given (optional)
										short				ImageServerPort,		//Given (optional)
										String 				CabinetName, 			//Given
										short				SiteId,					//Given
										JPDBString			IniDetails)				//Given - Output Parameter
			throws JPISException {
		
		//Local Variable
		JtsImgSrvr		Nserver 		= null;
		boolean			bRelease		= false;
		Vector			vTemp			= null;
		String			Encoding		= CImageServer.ISEncoding;
		
		try {
		
			//Validate the Input Parameter from Arguments
			if ((JtSocket == null) && (ImageServerIP == null)) {
				String __RetVal = "GetIniDetails_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if ((ImageServerPort < 0) || (ImageServerPort > 65535)) {
				String __RetVal = "GetIniDetails_MT : Invalid PortId : "+ImageServerPort+" specified for Transaction Server.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid PortId specified for Transaction Server.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (CabinetName == null) {
				String __RetVal = "GetIniDetails_MT : Invalid cabinet Name (null) specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid cabinet Name specified",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (SiteId <= 0) {
				String __RetVal = "GetIniDetails_MT : Invalid SiteId :"+SiteId+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid SiteId specified",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (IniDetails == null) {
				String __RetVal = "GetIniDetails_MT : Invalid IniDetails : "+IniDetails+" specified.";
				//<-- Writting Error messages to the log-->
				CPISGeneral.ErrorLog_MT(3,
										-6001,
										"GetIniDetails_MT",
										"Invalid Output Parameter For IniDetails:NULL specified.",
										false,
										null);
				//<-- End -->
				throw new JPISException(-6001, __RetVal);
			}
			if (CImageServer.IsJNDI){	//---- JNDI ----
				try {
					Nserver = new JtsImgSrvr(Encoding);
					Nserver.NGOConnectToServer(CImageServer.ISProviderURL,
		    									CImageServer.ISJndiContextFactory,
		    									CImageServer.ISLookupBean);
					bRelease = true;
				} catch(JtsException e) {
					Nserver = null;
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetIniDetails_MT/NGOConnectToServer",
											e.errorMsg,
											false,
											null, e);
					throw new JPISException(__errcode, "GetIniDetails_MT/NGOConnectToServer : "+e.errorMsg);
				}
			} else {	//---- Sockets ----
				if (JtSocket == null) {
					try {
						Nserver = new JtsImgSrvr(Encoding);
						Nserver.NGOConnectToServer(ImageServerIP, ImageServerPort, 0);
						bRelease = true;
					} catch(JtsException e) {
						Nserver = null;
						int __errcode = e.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,
												__errcode,
												"GetIniDetails_MT/NGOConnectToServer",
												e.errorMsg,
												false,
												null,e);
						throw new JPISException(__errcode, "GetIniDetails_MT/NGOConnectToServer : "+e.errorMsg);
					}
				} else {	//---- Sockets Sent.
					Nserver = new JtsImgSrvr(JtSocket, Encoding);
				}
			}
			
			
			JPDBString	SiteName	= new JPDBString();		//Site name
			JPDBShort	SiteFlag	= new JPDBShort();		//Site Flag
			JPDBInteger	__JPDBInteger	= new JPDBInteger();
			
				//checking the site for connectivity
				try {
					Nserver.NGOISCheckSite(CabinetName, SiteId, SiteName, SiteFlag, __JPDBInteger);
					if (__JPDBInteger.value != 0) {
						//<-- Writting Error messages to the log-->
						CPISGeneral.ErrorLog_MT(2,
												__JPDBInteger.value,
												"GetIniDetails_MT",
												__JPDBInteger.errorMsg,
												false,
												null);
						//<-- End -->
						if (bRelease)	Nserver.NGOCloseConnection();													
						throw new JPISException(__JPDBInteger.value, "GetIniDetails_MT/NGOISCheckSite : "+__JPDBInteger.errorMsg);
					}
				} catch(JtsException  e) {
					int __errcode = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,
											__errcode,
											"GetIniDetails_MT",
											e.errorMsg,
											false,
											null,e);
					if (bRelease)	Nserver.NGOCloseConnection();
					throw new JPISException(__errcode, "GetIniDetails_MT/NGOISCheckSite : "+e.errorMsg);
				}
				
				try {
					CPISIOInterface.ISGetIniDetails_MT(SiteId, SiteName.value, SiteFlag.value, IniDetails);
				} catch (JPISException eJPIS) {
					if (bRelease)	Nserver.NGOCloseConnection();
					throw eJPIS;
				}
				
			if (bRelease)	Nserver.NGOCloseConnection();
		} catch(Exception e) {
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetIniDetails_MT/Exception",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetIniDetails_MT/Exception : "+e.getMessage());
		} catch(Error e) {
			int errNumber = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
									errNumber,
									"GetIniDetails_MT/Error",
									e.getMessage(),
									false,
									null,e);
			if (bRelease)	Nserver.NGOCloseConnection();
			throw new JPISException(errNumber, "GetIniDetails_MT/Error : "+e.getMessage());
		}
	}

}
