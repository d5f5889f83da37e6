package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISDocRepStat;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements MT Enabled Document Transaction.
 *
 */
 
public class CPISDocumentTxn implements JPISErrors, JPISConstants
{ 
	// Timestamps of the stages of a document addition
	public static long time1, time2 , time3, time4, time5, time6, endtime;
	private static int NO_OF_RETRYS = 5;

	public static void AddDocument_MT(String ISProviderURL,
	                                  String ISJndiContextFactory,
	                                  String ISLookupBean,
	                                  String cabinetName,
	                                  short VolumeId,
	                                  String FileName,
	                                  JPDBRecoverDocData oDocDBData,
	                                  String UserIndex,
	                                  JPISIsIndex NewIsIndex)
	throws JPISException
	{
		int		NoOfAttempts = 0;
		while (NoOfAttempts < NO_OF_RETRYS)
		{
			try
			{
				AddDocument1_MT(ISProviderURL, ISJndiContextFactory, ISLookupBean, cabinetName, VolumeId, FileName, oDocDBData, UserIndex, NewIsIndex);
				return;
			}
			catch (JPISException Excep)
			{
				// -10156 is retried until the last attempt
				if (Excep.m_nError == -10156 && NoOfAttempts < NO_OF_RETRYS - 1)
				{
					if(CImageServer.DebugLog.isDebugEnabled())
						CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:\r\n\t<VolumeId>" +
						                            VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <NoOfAttemptsSoFar>" + (NoOfAttempts + 1) + "</NoOfAttemptsSoFar>");
					NoOfAttempts++;
					continue;
				}
				CPISGeneral.ErrorLog_MT (3, Excep.m_nError, "AddDocument_MT", Excep.m_strMsg, false, null, Excep);
				if(CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:\r\n\t<VolumeId>" +
					                            VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + Excep.m_nError + "</ErrorCode>");
				throw Excep;
			}
		}
	}


	public static void AddDocument1_MT(JtsConnection JtsCon,
	                                   String JtsAddress,
	                                   short PortId,
	                                   String cabinetName,
	                                   short VolumeId,
	                                   String FileName,
	                                   JPDBRecoverDocData oDocDBData,
	                                   String UserIndex,
	                                   JPISIsIndex NewIsIndex)
	throws JPISException
	{

    time1 = System.currentTimeMillis();

    if(CImageServer.DebugLog.isDebugEnabled())
      CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>" +
  							           VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

  	int                  vSize                = 0;
	  int                  lVolBlockId          = -1;
	  Vector               vSiteList            = new Vector();
	  Vector               vVolReplicas         = new Vector();
	  JtsImgSrvr           JtsIsrvr            = null;
	  boolean              JtsCloseConFlag      = false;
	  String               message              = null;
	  Hashtable            VolumeSitesLocal     = new Hashtable();
	  String               ISEncoding           = CImageServer.ISEncoding;

		try
		{
			//Check for invalid Socket Handle & Connection Params
			if ((JtsCon == null) && (JtsAddress == null))
			{
  			CPISGeneral.ErrorLog_MT(3,
                        			-6001,
                        			"AddDocument_MT",
                        			"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                        			false,
                        			null
                              );
 
				message = "AddDocument_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException (-6001, message);
			}
	
			//Check for invalid Port ID
			if (PortId < 0 || PortId > 65535)
			{
				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid PortId specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid PortId : "+ PortId+" specified.";
				throw new JPISException (-6001, message);
			}

			//Check for invalid CabinetName
			if (cabinetName == null)   
			{
				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid cabinet name specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid Cabinet Name : "+ cabinetName+" specified.";
				throw new JPISException (-6001, message);
			}

			//Check for invalid Volume ID
			if (VolumeId == 0 || VolumeId < 0)   
			{

				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid VolumeId specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid Volume ID : "+ VolumeId +" specified.";
				throw new JPISException (-6001, message);
			}

 			if (UserIndex == null)   
 				UserIndex = new String("");
 
			// Check for invalid Filename
			if (FileName == null)   
			{

				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"Invalid Filename specified.",
                        				false,
                        				null
                              		);
 
				message = "AddDocument_MT : Invalid File Name : "+ FileName +" specified.";
				throw new JPISException (-6001, message);
			}

			//Check for invalid NewISIndex
			if (NewIsIndex == null)
			{
 
				CPISGeneral.ErrorLog_MT(3,
                                			-6001,
                                			"AddDocument_MT",
                                			"Invalid Output Parameter For NewIsIndex:NULL specified.",
                                			false,
                                			null
                              		);
 
				message = "AddDocument_MT : Invalid Output Parameter For NewIsIndex : "+ NewIsIndex +" specified.";
				throw new JPISException (-6001, message);
			}

		
		    if(CImageServer.DebugLog.isDebugEnabled())
		      CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:\r\n\t<VolumeId>" +
		  						           VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

			//Check for valid Filepath
			// ---- Read the Source File Length ----
			int	  DocSize;

			try
			{
				File hFile = new File(FileName);
				boolean fileFlag = hFile.isFile();
				if(!fileFlag)
				{
       			CPISGeneral.ErrorLog_MT(4,
                        			-6004,
                        			"AddDocument_MT",
                        			"Specified file " +FileName+ " not found." ,
                        			false,
                        			null
                              		);
 
					message = "AddDocument_MT : Specified File : "+FileName+" not found." ;
					throw new JPISException (-6004, message);
				}
				DocSize = (int) hFile.length();
				if(DocSize == 0)
				{
       			CPISGeneral.ErrorLog_MT(4,
                            			-7000,
					                          "AddDocument_MT",
				                            "Unable to find the size of source file." +FileName,
                            			false,
                            			null
                              		);

					message = "AddDocument_MT : Unable to find the size of source file : " + FileName;
					throw new JPISException ( -7000, message);
				}
			}
			catch (NullPointerException Excep)
			{
				CPISGeneral.ErrorLog_MT(3,
                        				-6001,
                        				"AddDocument_MT",
                        				"FileName cannot be NULL.",
                        				false,
                        				null,Excep
                              		);
 
				message = "AddDocument_MT : FileName cannot be NULL.";
				throw new JPISException ( -6001, message );
			}
			catch (SecurityException Excep)
			{
				String Message = Excep.getMessage();

       			CPISGeneral.ErrorLog_MT(4,
                                			-7000,
                                			"AddDocument_MT",
                                			Message,
                                			false,
                                			null,Excep
                              		);

				message = "AddDocument_MT : " + Message;
				throw new JPISException(-7000, message);
			}

      time2 = System.currentTimeMillis();

      if(CImageServer.DebugLog.isDebugEnabled())
        CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>" +
                       VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");


if (CImageServer.IsJNDI) {


             try {

			            JtsIsrvr= new JtsImgSrvr(ISEncoding);

                JtsIsrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
			    JtsCloseConFlag = true;

             } catch (JtsException JtsExcep) {

                JtsIsrvr = null;           //to indicate connection not established

                int JtsCode = JtsExcep.getErrorCode();

                if(CImageServer.DebugLog.isDebugEnabled())
                  CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(IsJNDI) failed:\r\n\t<VolumeId>" +
                                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");

                CPISGeneral.ErrorLog_MT(5, JtsCode, "AddDocument_MT", JtsExcep.errorMsg, false, null, JtsExcep);

                
                message = "AddDocument_MT : " + JtsExcep.errorMsg ;
                throw new JPISException(JtsCode, message);

            }

} else {

			if (JtsCon == null)
			{
				try
       			     	{

			           JtsIsrvr= new JtsImgSrvr(ISEncoding);

                     JtsIsrvr.NGOConnectToServer(JtsAddress,PortId,0); //Connect set to true only if new connection established.
			      		     JtsCloseConFlag = true;
       			     	}
				catch (JtsException JtsExcep)
				{


                                    JtsIsrvr = null;           //to indicate connection not established

                                    int JtsCode = JtsExcep.getErrorCode();
					
					if(CImageServer.DebugLog.isDebugEnabled())
					  CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>" +
					   							 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");

           				CPISGeneral.ErrorLog_MT(
                              		5,
                                                JtsCode,
                             			"AddDocument_MT",
                                 		JtsExcep.errorMsg,
                                 		false,
                                 		null,
							                    JtsExcep
                                 		);
 
					message = "AddDocument_MT : " + JtsExcep.errorMsg ;
					throw new JPISException(JtsCode, message);
				}
			}
			else // JtsCon is the Jts Connection handle
			{
				
         			JtsIsrvr= new JtsImgSrvr(JtsCon, ISEncoding);
			}

} //of else (!IsJNDI)

			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

			//Declaration of receiving Parameters for JTS
			JPISRecoverVolBlock	oBlockRecInfo  = new JPISRecoverVolBlock();	
			JPISRecoverDoc		oDocRecInfo    = new JPISRecoverDoc();
			JPDBInteger		      oSQLStat;
			JPDBInteger		      oDocIndex;
			JPDBInteger		      oVolBlockId;
			JPDBString		      oVolBlockPath;
			JPDBInteger		      oDocOffset;
			JPDBString		      oVolumeName;
			JPDBShort	      	oVolBlockSize;
			JPDBChar		        oReplicateType;
			JPDBShort	      	oHomeSite;
			JPDBString		      oHomeAdd;
			JPDBShort     		  oHomePort;


      oSQLStat      = new JPDBInteger();
      oDocIndex     = new JPDBInteger();
      oVolBlockId   = new JPDBInteger();
      oVolBlockPath = new JPDBString();
      oDocOffset    = new JPDBInteger();
      oVolumeName   = new JPDBString();
      oVolBlockSize = new JPDBShort();
      oReplicateType= new JPDBChar();
      oHomeSite     = new JPDBShort();
      oHomeAdd      = new JPDBString();
      oHomePort     = new JPDBShort();

      time3 = System.currentTimeMillis();

      try // Jts Try
      {
		    JtsIsrvr.NGOISAddDocument(cabinetName,
                                VolumeId,
                                DocSize,
                                UserIndex,
                                oDocIndex,
                                oVolBlockId,
                                oVolBlockPath,
                                oDocOffset,
                                oVolumeName,
                                oVolBlockSize,
                                oReplicateType,
                                oHomeSite,
                                oHomeAdd,
                                oHomePort,
                                oSQLStat
                               );
        if((oSQLStat.value != 0) && (oSQLStat.value != 60040))
        {
			    if(CImageServer.DebugLog.isDebugEnabled())
				    CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <SQLStat>" + oSQLStat.value + "</SQLStat>");

					CPISGeneral.ErrorLog_MT(
                        			2,
                              oSQLStat.value,
                              "AddDocument_MT/NGOISAddDocument",
                              oSQLStat.errorMsg,
                              false,
                              null
                              );

					if(JtsCloseConFlag)
						JtsIsrvr.NGOCloseConnection();

					message = "AddDocument_MT/NGOISAddDocument : " + oSQLStat.errorMsg ;
					throw new JPISException(oSQLStat.value, message);
				}
			}
			catch (JtsException Excep) // Jts Catch
			{
				int JtsCode = Excep.getErrorCode();

				if(CImageServer.DebugLog.isDebugEnabled())
				  CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>" +
																 VolumeId + "</VolumeId> <FileName>" + FileName +
																 "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");

		 		CPISGeneral.ErrorLog_MT(
                              5,
                              JtsCode,
                              "AddDocument_MT/NGOISAddDocument",
                              Excep.errorMsg,
                              false,
                              null,
						                  Excep
                              ) ;
 
				message = "AddDocument_MT/NGOISAddDocument : " + Excep.errorMsg ;

				if(JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();

				throw new JPISException(JtsCode, message);
			}
        
	
      time4 = System.currentTimeMillis();

      if(CImageServer.DebugLog.isDebugEnabled())
		    CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>" +
                                                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <DocOffset>" +
                                                 oDocOffset.value + "</DocOffset> <DocIndex>" + oDocIndex.value + "</DocIndex> <VolBlockId>" + oVolBlockId.value + "</VolBlockId>");

			lVolBlockId = oVolBlockId.value ; 
            
      String Version = "4.0";

      //Creating and Deleting VolBlock through SMS or locally on the basis of SMS Connection parameters
      if(oSQLStat.value == 60040)   // need to create VolumeBlock
      {
	    	if(CImageServer.DebugLog.isDebugEnabled())
          CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>" +
		    		             VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

        do
        {
          oBlockRecInfo.m_sHomeSite       = oHomeSite.value ;          
          oBlockRecInfo.m_strDefVolumePath= oVolBlockPath.value ;
          oBlockRecInfo.m_strVolumeName   = oVolumeName.value;       //Volume Name
          oBlockRecInfo.m_sVolBlockSize  = oVolBlockSize.value;
          oBlockRecInfo.m_cReplicateType  = oReplicateType.value;
          oBlockRecInfo.m_strVolBlockPath = oVolBlockPath.value ;

          boolean	BError = false;
          short	Port = 0;
          String tempstr1 = "";
          String tempstr2 = "";

		    try
			  {


			      // Checking for SMS connection parameters
			      tempstr1 = CImageServer.readIniForSMS("SMSIp", oHomeSite.value, cabinetName);
			      tempstr2 = CImageServer.readIniForSMS("SMSPort", oHomeSite.value, cabinetName);

			      try
			      {
			     	  Port = Short.parseShort(tempstr2);
			      }
			      catch ( NumberFormatException e )
			      {
				      BError = true;
			      }

	          if(CImageServer.DebugLog.isDebugEnabled())
						  CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>" +
								                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>" );

			      if(!((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || ( BError == true) ) )
			      {
					    CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + Port + ":");
        			CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId, 
						           											          oHomeSite.value,
						           											          oBlockRecInfo,
						           											          tempstr1,
						           											          Port,
						           											          oVolBlockId.value,
                                                        Version
				                                							 );
				      }
				      else // Connect Locally
				      {
				          CPISIOInterface.ISCreateIntermediateVolBlock_MT(VolumeId, 
						           											              oHomeSite.value,
						           											              oBlockRecInfo,
						           											              oHomeAdd.value,  //Home Site Address
						           											              oHomePort.value,	//Home Site PortId
						           											              oVolBlockId.value,
                                                            Version
				                                				     );
				      }

          	  if(CImageServer.DebugLog.isDebugEnabled())
						  CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>" +
								  		                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <VolBlockId>" + oVolBlockId.value + "</VolBlockId>");

        }
	      catch (JPISException ISExcep)
			  {
		      if(CImageServer.DebugLog.isDebugEnabled())
					  CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");

			      if(JtsCloseConFlag)
				      JtsIsrvr.NGOCloseConnection();

			      throw ISExcep;
		    }


        lVolBlockId = oVolBlockId.value ; 
              // a fresh oVolBlockId receives the next VolBlockId, the received one is passed on as lVolBlockId
              oVolBlockId = new JPDBInteger();



		    //Revised JTS for VolBlock Creation and document addition in the DB
		    try
		    {
		       	  JtsIsrvr.NGOISAddDocWithVolBlockCreation(cabinetName,
							 VolumeId,
							 DocSize,
							 UserIndex,
							 lVolBlockId,
							 oDocIndex,
                             oVolBlockId,
							 oVolBlockPath,
							 oDocOffset,
                             oVolumeName,
							 oVolBlockSize,
							 oReplicateType,
							 oHomeSite,
							 oHomeAdd,
							 oHomePort,
							 oSQLStat
							 );	


			      if((oSQLStat.value != 0) && (oSQLStat.value != 60040))
		      	{
					    CPISGeneral.ErrorLog_MT(
                        2,
                        oSQLStat.value,
                        "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
                        oSQLStat.errorMsg,
                        false,
                        null
					      );


					    if(CImageServer.DebugLog.isDebugEnabled())
					      CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>" +
							                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <SQLStat>" + oSQLStat.value + "</SQLStat>");
				   
					    if(JtsCloseConFlag)
						    JtsIsrvr.NGOCloseConnection();

					    message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + oSQLStat.errorMsg ;
					    throw new JPISException(oSQLStat.value, message);

				      }
		    }
		    catch (JtsException Excep) 
		    {

			      int JtsCode = Excep.getErrorCode();

			      CPISGeneral.ErrorLog_MT(
						               5,
						               JtsCode,
						               "AddDocument_MT/NGOISAddDocWithVolBlockCreation",
						               Excep.errorMsg,
						               false,
						               null,
						               Excep
					                 );


			      if(CImageServer.DebugLog.isDebugEnabled())
					    CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"+
							                VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>");


			      //Call Method for Volume Block Deletion
			      try
			      {


				        if(!((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || ( BError == true) ) )
				        {
					           CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + Port + ":");
        				     CPISIOInterface.ISDeleteVolBlock_MT(VolumeId,
		           										               oHomeSite.value,
                                                       lVolBlockId,
		           										               oVolBlockPath.value,
		           										               tempstr1,	
		           										               Port,
						           							           	   (short) -1,
							                                   (short) -1,
                                                       Version
		           										            );
                     
				        }
				        else // Connect Locally
				        {

					           CPISIOInterface.ISDeleteVolBlock_MT(VolumeId,
		           										               oHomeSite.value,
                                                       lVolBlockId,
		           										               oVolBlockPath.value,
		           										               oHomeAdd.value,  
		           										               oHomePort.value,	
						           							           	   (short) -1,
							                                   (short) -1,
                                                       Version
		           										            );
 			  	     }
        	}

            		   
        	catch (JPISException ISExcep)
			    {
        			CPISGeneral.ErrorLog_MT(
                                1,
						                    ISExcep.m_nError,
                                "AddDocument_MT/DeleteVolume_MT",
   		                          "ISDeleteVolBlock failed for VolBlockId = "+lVolBlockId+" "+ISExcep.m_strMsg,
		                          	false,
		                          	null,ISExcep
		                          );
  			  }
	
 			      message = "AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + Excep.errorMsg ;
 			     
 			      if(JtsCloseConFlag)
				      JtsIsrvr.NGOCloseConnection();
				   
			        throw new JPISException(JtsCode, message);
		    }
		
		    if(CImageServer.DebugLog.isDebugEnabled())
			      CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>" +
				  	                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");
      }while(oSQLStat.value == 60040); // VolBlock Full Error
		}
      
		oDocRecInfo.m_nDocIndex        = oDocIndex.value;
    oDocRecInfo.m_nDocSize         = DocSize;
		
		//Call Static method for document addition
		try
		{
			boolean	BError = false;
			short		Port = 0;
			String tempstr1;
			String tempstr2;
			
			// Checking for SMS connection parameters
      tempstr1 = CImageServer.readIniForSMS("SMSIp", oHomeSite.value, cabinetName);
      tempstr2 = CImageServer.readIniForSMS("SMSPort", oHomeSite.value, cabinetName);

      try
      {
     	   Port = Short.parseShort(tempstr2);
      }
      catch ( NumberFormatException e )
      {
 	        BError = true;
      }

			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>" +
						                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

			time5 = System.currentTimeMillis();

			if(!((tempstr1.equalsIgnoreCase("")) || (tempstr2.equalsIgnoreCase("")) || ( BError == true) ) )
			{
			  CPISGeneral.ErrorLog(6, 0, "RegisterConnection", "Connecting to SMS using IP:" + tempstr1 + ": Port :" + Port + ":");
     	  CPISIOInterface.ISAddDoc_MT(VolumeId,
             										  oHomeSite.value,
             										  lVolBlockId,
             										  oVolBlockPath.value,
             										  oDocRecInfo,
             										  oDocDBData,
             										  FileName,
             										  oDocOffset.value,
             										  tempstr1,	//SMS address
             										  Port,
                                  Version
                                 );
			}
			else
			{
			  	// Connect Locally
	   	  	CPISIOInterface.ISAddDoc_MT(VolumeId,
           										    oHomeSite.value,
           										    lVolBlockId,
           										    oVolBlockPath.value,
           										    oDocRecInfo,
           										    oDocDBData,
           										    FileName,
           										    oDocOffset.value,
           										    oHomeAdd.value,  //Home Site Address
           										    oHomePort.value,	//Home Site PortId
                                  Version
   					                       );
			}

      time6 = System.currentTimeMillis();

			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>" +
				 	                             VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");
		}
		catch (JPISException ISExcep)
		{
			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"
						                          + VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + ISExcep.m_nError + "</ErrorCode>");


			//Call static method for Document deletion from the DB
			try
			{
				JtsIsrvr.NGOISDeleteDoc(cabinetName,
										      		  VolumeId,
										      		  oDocIndex.value,
										      		  oSQLStat
										      		  );
				if(oSQLStat.value != 0)
				{
					CPISGeneral.ErrorLog_MT(
                          		2,
                              oSQLStat.value,
                              "AddDocument_MT/NGOISDeleteDoc",
                              oSQLStat.errorMsg,
                              false,
                              null
                              );
				}
			}
			catch (JtsException Excep) 
			{
				int JtsCode = Excep.getErrorCode();

				CPISGeneral.ErrorLog_MT(
                          		5,
                              JtsCode,
                              "AddDocument_MT/NGOISDeleteDoc",
                              Excep.errorMsg,
                              false,
                              null,
                              Excep
                              );

 			}

			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

      throw ISExcep;
		}
		NewIsIndex.m_sVolumeId	= VolumeId;
		NewIsIndex.m_nDocIndex	= oDocIndex.value;

	// Local replication type: no replication to other sites
	if (oReplicateType.value == 'L')
	{
		  endtime = System.currentTimeMillis();


      if(CImageServer.ISPACKTIMELOG)
      {
		  String TimeMessage = "Time taken by file: "+ FileName +" in AddDocument_MT"+"\t\t"+(time2-time1)+"\t"+(time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+(time6-time5) + "\t"+(endtime-time6) + "\tTotal Time : " + (endtime-time1);
			 CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT", TimeMessage, false, null);
      }
		  if(CImageServer.DebugLog.isDebugEnabled())
			  CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>" + VolumeId +
				  	                "</VolumeId> <DocIndex>" + oDocIndex.value + "</DocIndex> <FileName>" + FileName + "</FileName>");

		  if(JtsCloseConFlag)
			  JtsIsrvr.NGOCloseConnection();

		  return;
	}

	try
	{
		JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, vVolReplicas, oSQLStat);

		if(oSQLStat.value != 0)
		{
		  	if(CImageServer.DebugLog.isDebugEnabled())
		  		CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>" +
								       VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <ErrorCode>" + oSQLStat.value + "</ErrorCode>");

			CPISGeneral.ErrorLog_MT(
                          2,
                          oSQLStat.value,
                          "AddDocument_MT/NGOISGetSitesForAllVolumes",
                          oSQLStat.errorMsg,
                          false,
                          null
                          );

			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

  		throw new JPISException(oSQLStat.value, oSQLStat.errorMsg);

		}
	}
	catch (JtsException Excep)
	{
		int JtsCode = Excep.getErrorCode();

		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>" +
				  VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <JtsCode>" + JtsCode + "</JtsCode>") ;

		CPISGeneral.ErrorLog_MT(
                          5,
                          JtsCode,
                          "AddDocument_MT/NGOISGetSitesForAllVolumes",
                          Excep.errorMsg,
                          false,
                          null,Excep
                          );

		message = "AddDocument_MT/NGOISGetSitesForAllVolumes : " + Excep.errorMsg ;

		if(JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();

		throw new JPISException(JtsCode, message);
	}

	if(CImageServer.DebugLog.isDebugEnabled())
		CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>" +
		  		                VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

	// Performing replication
	CPISGeneral.PrepareSitesForVolume (vVolReplicas ,VolumeSitesLocal);
 

	// Create the site array to be used for Replication
	// Getting the Site List for this Volume
	vSiteList = (Vector) VolumeSitesLocal.get(new Short (VolumeId));

	if(vSiteList != null)
	{
		vSize = vSiteList.size();
		if (vSize == 0)
		{
			if(JtsCloseConFlag)
        JtsIsrvr.NGOCloseConnection();

			return;
		}

    int i;
    JPDBISSite[] oSiteList = new JPDBISSite[vSize];

    if (vSiteList != null)
    {
      vSize = vSiteList.size();
      oSiteList = new JPDBISSite[vSize];
      vSiteList.copyInto (oSiteList);
	  }

	  JPISDocRepStat[] oRepStatList  = new JPISDocRepStat[vSize];


			for (i=0; i<vSize; i++)
			{
				oRepStatList[i]				       = new JPISDocRepStat ();
				oRepStatList[i].m_sSiteId	   = oSiteList[i].m_nId;
				oRepStatList[i].m_bDocStatus = false;
			}

		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>" +
  								     VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

		new CPISReplication( JtsIsrvr,
                         cabinetName,
                         VolumeId,
  								       oDocIndex.value,
  								       DocSize,
									 oHomeSite.value,
					                 UserIndex,
                         oDocRecInfo,
                         oDocDBData,
  								       FileName,
                         null,
  								       1
  								    ); 
		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>" +
					                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

    JPISBoolean Error1 = new JPISBoolean(false);
			

		for (i = 0; i < vSize; i++)
		{
		    // Replication to each site is performed Asynchronously
		    CPISReplication replicas = new CPISReplication(  JtsIsrvr,
      					 oRepStatList[i].m_sSiteId,
      					 oSiteList[i].m_strPath,
                                         oSiteList[i].m_nPortId,
                                         Error1
      					 																					         );

	      // Starting the thread which will perform replication to the specified site
	      replicas.start();
		}

      	if(CImageServer.DebugLog.isDebugEnabled())
      		CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>" +
		  							           VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

 
		// Wait for the replication to complete
		for (;;) 
		{
			if (CPISReplication.replicationGroup.activeCount() == 0)
			{
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();

				if (Error1.getValue())
				{
					JPISException excp = new JPISException(-6025, "Error in document addition");
     				if(CImageServer.DebugLog.isDebugEnabled())
    	     			CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>" +	VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName> <Error>" + Error1.getValue() + "</Error>");

			      	CPISGeneral.ErrorLog_MT(3, -6025, "AddDocument_MT", "Error in document addition", false, null);

             if (JtsCloseConFlag)
                JtsIsrvr.NGOCloseConnection();

					throw excp;
				}
				if (JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();

				if(CImageServer.DebugLog.isDebugEnabled())
				  CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>" +
						                 VolumeId + "</VolumeId> <FileName>" + FileName + "</FileName>");

				return;
			}

			try
			{
			    Thread.sleep(1000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}//end for
	}
	else
	{
		if(JtsCloseConFlag)
      JtsIsrvr.NGOCloseConnection();
		return;
	}


		}
    	catch (Exception e)
    	{
    		int JtsCode = -1000;
    		CPISGeneral.ErrorLog_MT ( -1000, JtsCode,  "AddDocument_MT/Exception", e.getMessage(), false, null, e ) ;
    		message = "AddDocument_MT/Exception : " + e.getMessage() ;
 
			if(JtsCloseConFlag)
         JtsIsrvr.NGOCloseConnection();

     	throw new JPISException(JtsCode, message);
    	}
    
		catch (Error er)
    	{
    		int JtsCode = -1000;
    		CPISGeneral.ErrorLog_MT ( -1000, JtsCode, "AddDocument_MT/Error", er.getMessage(), false, null, er);
    		message = "AddDocument_MT/Error : " + er.getMessage() ;
 
			if(JtsCloseConFlag)
       			JtsIsrvr.NGOCloseConnection();

     		throw new JPISException(JtsCode, message);
    	}
  }
	
}
