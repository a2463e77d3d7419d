/*
 * Stores and reads LC-MS peak-list records, their search parameters and their search results. Each
 * method takes a named query from the query manager, either fills its #...# placeholders from a
 * map or binds prepared-statement parameters, runs it on the shared database and turns the rows
 * into ids, names, PeakListData items, parameter objects or Vectors. Peak-list objects are kept in
 * files through Utility, keyed by peak list id plus the profile id read back from the database, so
 * the file methods first call getCorrespondingProfileIDForPeakList. Most methods catch failures,
 * print them and return a default such as -1, "", false, null or an empty list.
 */
package com.braderen.simlipid.database;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.PeakListData;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The class works with raw HashMap, List, Iterator and Vector, so raw-type warnings are suppressed
 * for all of it.
 */
@SuppressWarnings("rawtypes")
public class LCMSModule extends AbstractDataModule
{

	/**
	 * Query-manager section that holds the search-result queries; the inherited itsSectionName
	 * holds the peak-list node queries.
	 */
	private String itsLCMSPeakListSearchResults = "";
	/**
	 * Create LCMS Module.
	 */
	public LCMSModule()
	{
		// Every peak-list node query is looked up under this section, so it must be set before any
		// method runs.
		itsSectionName = "LCMSDATAANALYSISNODEDETAILS";
		itsLCMSPeakListSearchResults = "LCMSPEAKLISTSEARCHRESULTS";
	}	

	/**
	 * Escapes single quotes for use inside a quoted SQL literal.
	 * @param theValue value to escape, may be null
	 * @return escaped value, or null if the value is null
	 */
	private static String escapeSqlLiteral(String theValue)
	{
		// A null name passes through unchanged, so the placeholder receives null rather than an
		// empty string.
		if(theValue == null)
		{
			return null;
		}
		// Each quote is doubled, e.g. PC'1 becomes PC''1. Some callers add the surrounding quotes
		// themselves, while others pass the escaped value alone and leave quoting to the query
		// text.
		return theValue.replace("'", "''");
	}

	/**
	 * Delete Peak List 
	 * @param thePeakListId
	 */
    public void delete(int thePeakListId)
    {
		// Removes only the database row for the peak list; unlike the three-argument overload it
		// leaves the peak-list object file in place.
		try
		{

		    HashMap aPMap = new HashMap();
		    // The id is concatenated into a string and replaces #PEAKLISTID# as text rather than
		    // as a bound parameter.
		    aPMap.put("#PEAKLISTID#", ""+thePeakListId);
		    String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_PROPS_QRY");
		    // The second getQuery overload replaces the placeholders in the query text with the
		    // map values.
		    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
		    
		    PAppDataBase.getDatabase().executeUpdate(aQuery);
		}
		catch(Exception theException)
		{
		    // A failed delete is only printed, so the caller cannot tell it from a successful one.
		    theException.printStackTrace();
		}
    }
   
    /**
     * This method deletes the peak list based on the parameter 
     * @param thePeakListId , Peak List Id
     * @param isDataPointFileRealtedToOtherPeakList , is the data point file related to another peak list
     * @param isForGapFilling , is for gap filling
     */
    public void delete(int thePeakListId, boolean isDataPointFileRealtedToOtherPeakList,
    					boolean isForGapFilling)
    {
		try
		{		
			// The profile id has to be read before the row is deleted, because the object file is
			// located by this id and the lookup reads the same row. If no row is found the string
			// "-1" is passed on.
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListId);
			int aDataPointFileID = getDataPointIDForPeakListID(thePeakListId);
			
			// The object file is removed first in every case; the flag tells Utility whether the
			// data point file is also used by another peak list.
			Utility.deletePeakListObjectFile(thePeakListId, aProfileID+"", isDataPointFileRealtedToOtherPeakList,
												thePeakListId);

			// For gap filling only the file is removed and the database row stays, so the peak
			// list id remains valid.
			if(isForGapFilling == false)
			{
				HashMap aPMap = new HashMap();
			    aPMap.put("#PEAKLISTID#", ""+thePeakListId);
			    String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_PROPS_QRY");
			    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);	    
			    PAppDataBase.getDatabase().executeUpdate(aQuery);
			}	
		}
		catch(Exception theException)
		{
		    theException.printStackTrace();
		}
    }

    /**
     * Obtain the Last Peak List.
     * @return Last Peak List
     */
	public int lastPeakListNo()
	{
		// Stays 0 when the query yields no usable row, because every exception below is swallowed.
		int aLastPeakListNo = 0;
		
		ResultSet aResultSet = null;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(
												itsSectionName, 
												"GET_MAX_PEAKLISTNO_QRY");
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// The return value of next() is not checked; if no row is there, getInt throws and the
			// method returns 0.
			aResultSet.next();
			
			aLastPeakListNo = aResultSet.getInt(1);					    
			
			if(aResultSet != null)
			{
				aResultSet.close();
			}
		}
		catch(Exception theEx)
		{
		}
	
		return aLastPeakListNo;
	}
	
	/**
	 * Obtain all peak list details.
	 * @return List of peak list details.
	 */
	public List getAllPeakListDetails()
	{
		List aAllPeakListDetailsList = new ArrayList();
		
		PeakListData aPeakListData = null;	
		
		ResultSet aRSet = null;
		
		try
		{
			HashMap   aPMap   = new HashMap();
			// Restricts the reload query to rows whose parent type is "ProfileType";
			// getAllAlignedPeakListDetails uses the same query with "PeakListType".
			aPMap.put("#PEAKLIST_TYPE#", "ProfileType");
			
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
													"GET_RELOAD_LCMS_PEAK_LIST_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
					
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);		
			
			if(aRSet != null)
			{			
				int aPeakListID = -1;		
				
				int profileNoL = 0;
				
				String aPeakListName = "";	
				
				String aPeakListParentType = "";	
				
				LcmsDataAnalysisParameters lcmsDataAnalysisParameterL = null;
				
				while(aRSet.next())
				{			
					aPeakListID = aRSet.getInt(1);
					
					// Each row costs two more queries, one for the profile id and one for the
					// type-16 parameters, so the work grows with the number of peak lists.
					profileNoL = getCorrespondingProfileIDForPeakList(aPeakListID);
					
					// A profile without type-16 parameters or picking parameters is skipped. Only
					// lists with peak detection type 1 are kept.
					lcmsDataAnalysisParameterL = getLCMSDataAnalysisParameter(profileNoL, 16);
									
					// Columns 2 and 3 of the reload query hold the name and parent type that
					// PeakListData is built from.
					aPeakListName = aRSet.getString(2);	
					
					aPeakListParentType = aRSet.getString(3);		
					
					if (lcmsDataAnalysisParameterL != null
							&& lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters() != null
							&& lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters()
							.getPeakDetectionType() == 1)
					{
						aPeakListData = new PeakListData(aPeakListID, aPeakListName, aPeakListParentType);
						
						aAllPeakListDetailsList.add(aPeakListData);
					}
										
				}
				
				aRSet.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		// If a query or row fails, the lists collected before the failure are still returned.
		return aAllPeakListDetailsList;
	}

	/**
	 * Obtain all aligned peak list details.
	 * @return List of aligned peak list details.
	 */
	public List getAllAlignedPeakListDetails()
	{
		List aAllAlignedPeakListDetailsList = new ArrayList();
		
		PeakListData aPeakListData = null;	
		
		ResultSet aRSet = null;
		
		try
		{
			HashMap   aPMap   = new HashMap();
		    // Unlike getAllPeakListDetails, no parameter check is made here: every row of type
		    // "PeakListType" is returned.
		    aPMap.put("#PEAKLIST_TYPE#", "PeakListType");
		    String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
		    										"GET_RELOAD_LCMS_PEAK_LIST_QRY");
		    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
					
		    aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);	
			
			if(aRSet != null)
			{			
				int aPeakListID = -1;						
				
				String aPeakListName = "";	
				
				String aPeakListParentType = "";	
				
				String aListOfBaisePeakListIds = "";
				
				while(aRSet.next())
				{			
					aPeakListID = aRSet.getInt(1);
									
					aPeakListName = aRSet.getString(2);	
					
					aPeakListParentType = aRSet.getString(3);		
			
					aListOfBaisePeakListIds = aRSet.getString(5);	
				
					// Each row becomes a PeakListData from id, name and parent type, in query
					// order.
					aPeakListData = new PeakListData(aPeakListID, aPeakListName, aPeakListParentType);
					
					aAllAlignedPeakListDetailsList.add(aPeakListData);
				}
				
				aRSet.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aAllAlignedPeakListDetailsList;
	}
	
	/**
	 * Return peak list ids included in aligned peak list
	 * @param aAlignedPeaklistName aligned peak list name
	 * @return list of peak list Ids associated with the aligned peak list
	 */
	public List getListOfPeakListIDs(String aAlignedPeaklistName)
	{
		String aListOfBasePeakListIDsStr = "";
		
		List aListOfBasePeakListIds = new ArrayList();
		
		ResultSet aRSet = null;
		
		try
		{
			HashMap   aPMap   = new HashMap();
		    // The escaped name is inserted without added quotes, so quoting is left to the query
		    // text.
		    aPMap.put("#PEAKLIST_NAME#", escapeSqlLiteral(aAlignedPeaklistName));
		    String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
		    										"GET_LCMS_PEAK_LISTIDS_QRY");
		    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
					
		    aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);	
			
			if(aRSet != null)
			{			
				while(aRSet.next())
				{			
					// The column holds a bracketed, comma-separated id list such as "[3, 7, 12]".
					aListOfBasePeakListIDsStr = aRSet.getString("LIST_OF_BASE_PEAKLIST_ID");	
					
					// Only the text between the first "[" and the first "]" is kept. If either
					// bracket is missing, substring throws, the exception is caught and the ids
					// gathered so far are returned; a null column ends the loop the same way.
					aListOfBasePeakListIDsStr = aListOfBasePeakListIDsStr.substring(
														aListOfBasePeakListIDsStr.indexOf("[") + 1, 
														aListOfBasePeakListIDsStr.indexOf("]"));
					
					// With "[3, 7, 12]" the tokens are "3", " 7" and " 12", and trimming turns
					// them into "3", "7" and "12".
					StringTokenizer aStrTok = new StringTokenizer(aListOfBasePeakListIDsStr, ",");
					
					while(aStrTok.hasMoreTokens())
					{
						String aPeakListNo = aStrTok.nextToken().trim();
						
						// Ids are added as Strings, not Integers, and every matching row adds its
						// ids, so duplicates are kept.
						aListOfBasePeakListIds.add(aPeakListNo);
					}
				}
				
				aRSet.close();
			}							
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aListOfBasePeakListIds;
	}
	
	/**
	 * Add LCMS Data Analysis Peak Node Details.
	 * @param thePeakListID Peak Id
	 * @param aLCMSSrchNodeName Search Node Name
	 * @param theParentType Parent Type
	 * @param theListOfPeaklistID List of Peak List Ids
	 * @param theListOfProfileID List of Profile no's
	 * @param theSampleName Sample Name
	 * @param theDataPointFileID DataPoint File Id
	 */
	public void addLCMSDataAnalysisPeakNodeDetails( 
								int thePeakListID, 
								String aLCMSSrchNodeName, 
								String theParentType,
								String theListOfPeaklistID,
								String theListOfProfileID,
								String theSampleName,
								int theDataPointFileID)
	{
		try
		{
		    String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
	
		    PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
		    
		    // Parameters follow the order of ADD_PROPS_QRY, not of the method arguments: the
		    // sample name is bound fourth and the peak list id list fifth.
		    aPStmt.setInt(1, thePeakListID);
		    aPStmt.setString(2, aLCMSSrchNodeName);
		    aPStmt.setString(3, theParentType);
		    aPStmt.setString(4, theSampleName);  
		    aPStmt.setString(5, theListOfPeaklistID);			
			aPStmt.setString(6, theListOfProfileID);    
		    // Every new row gets null for parameter 7 and false for parameter 8; neither can be
		    // set through this method.
		    aPStmt.setString(7, null);
		    aPStmt.setBoolean(8, false);
		    aPStmt.setInt(9, theDataPointFileID);
				 		   
		    PAppDataBase.getDatabase().executeUpdate(aPStmt);
		    
		    if(aPStmt != null)
		    {
		    	aPStmt.close();
		    }
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Add LCMS Data Analysis Peak List Object.
	 * @param thePeakListID Peak List Id
	 * @param thePeakList Peak List Object
	 */
	public void addLCMSDataAnalysisPeakListObject(int thePeakListID, PeakListDetails thePeakList)
	{
		try
		{
			// The file is keyed by the profile id stored in the row, so the node row and its
			// profile number should be stored first; otherwise the file is written under "-1" and
			// later reads, which look up the real profile id, will not find it.
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			Utility.writePeakListObjectToFile(thePeakList, thePeakListID, aProfileID+"");
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
    }
	
	/**
	 * Get LCMS Peak List Object for Search Node.
	 * @param thePeakListID
	 * @return LCMS Peak List
	 */
	public PeakListDetails getLCMSPeakListObjectForSearchNode(int thePeakListID)
	{
		PeakListDetails aPeakList = null;
		try
		{
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			// Only IOException is caught here; the method returns null when the file cannot be
			// read.
			aPeakList = Utility.readPeakListObjectFromFile(thePeakListID, aProfileID+"");
		}
		catch (IOException theEx)
		{
			theEx.printStackTrace();
		}
		return aPeakList;
	}
	
	/**
	 * Get Peak List Id.
	 * @param thePeakListName Peak List Name
	 * @return Peak List Id
	 */
	public int getPeakListId(String thePeakListName)
	{
		int aPeakListID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
																	"GET_PEAK_LIST_ID_QRY");
		
			HashMap aMap = new HashMap();		
			// Here the caller adds the quotes around the escaped name, unlike
			// getListOfPeakListIDs.
			aMap.put("#PEAKLIST_NAME#", "'"+escapeSqlLiteral(thePeakListName)+"'");
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS != null)
			{
				// Only the first matching row is used; the id stays -1 when no row matches or the
				// query fails.
				if(aRS.next())
				{
					aPeakListID = aRS.getInt(1);
				}
				aRS.close();
			}
		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}		
		return aPeakListID;
	}
	
	/**
	 * Get PeakList Name.
	 * @param thePeakListID Peak List Id
	 * @return Peak List Name
	 */
	public String getPeakListName(int thePeakListID)
	{
		String aPeakListName = "";
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			"GET_PEAKLIST_NAME_QRY");
			
			HashMap aMap = new HashMap();		
			// The id is put into the map as an Integer, where delete puts a String.
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					aPeakListName = aRS.getString(1);
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aPeakListName;
	}
	
	/**
	 * Returns the parent type of the peak list from the first matching row, or "" when none is
	 * found. getLCMSPeakListSearchResults compares this value with "ProfileType".
	 */
	public String getPeakListType(int thePeakListID)
	{
		String aPeakListType = "";
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			"GET_PEAKLIST_PARENT_TYPE_QRY");
			
			HashMap aMap = new HashMap();		
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					aPeakListType = aRS.getString(1);
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aPeakListType;
	}
	
	/**
	 * Returns the stored base profile id list as raw text. A SQL NULL column yields null instead
	 * of the "" default.
	 */
	public String getPeakListBaseProfileID(int thePeakListID)
	{
		String aBaseProfileID = "";
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
					"GET_BASE_PROFILE_ID_QRY");
			
			HashMap aMap = new HashMap();		
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
					aBaseProfileID = aRS.getString("LIST_OF_BASE_PROFILE_ID");
					
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aBaseProfileID;
	}
	
	/**
	 * Get BasePeaklistID.
	 * @param thePeakListID Peak List Id
	 * @return Base Peak List ID
	 */
	public String getBasePeaklistIDForPeakList(int thePeakListID)
	{
		String aBasePeakListID = "";
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			"GET_BASE_PEAKLIST_ID_QRY");
			
			HashMap aMap = new HashMap();		
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				// This is the same column that getListOfPeakListIDs parses; here it is returned
				// unparsed, brackets included.
				if(aRS.next())
					aBasePeakListID = aRS.getString("LIST_OF_BASE_PEAKLIST_ID");
					
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aBasePeakListID;
	}
	
	/**
	 * Add Profile NO and correspoding SearchParameters.
	 * @param theSelProfileNo
	 * @param theLCMSDataAnalysisParameter
	 */
	public void addLCMSProfileSearchParam(int theSelProfileNo,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{		
		// This lookup sits outside the try block, so a failure here reaches the caller.
		String aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "UPDATE_PROPS_QRY");	
		try
		{		
			// Acts as an update-or-insert: the update is tried first and an insert follows only if
			// it changed no rows.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			// The whole parameter object is bound with setObject; getLCMSDataAnalysisParameter
			// reads it back with getObject and a cast.
			aPStmt.setObject(1, theLCMSDataAnalysisParameter); 
			aPStmt.setInt(2, theSelProfileNo);
			// Parameter type 16 matches the type that the peak-list listing and the search-result
			// formatting request.
			aPStmt.setInt(3, 16);
		
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();
			}
			// If the Profile no does not exist, we must add a new row
			if(aUpdate == 0)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "ADD_PROPS_QRY");
				
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				
				// The insert binds in a different order from the update: profile number, type,
				// then the parameter object.
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, 16);

				aPStmt.setObject(3, theLCMSDataAnalysisParameter);
				
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
									
				if(aPStmt != null)
				{
					aPStmt.close();
				}
			}
		}
		catch (SQLException theSQLException)
		{
			theSQLException.printStackTrace();
		}
	}	
	
	/**
	 * Obtain LC Data Analysis Parameter.
	 * @param theProfileNo Profile No.
	 * @param theSearchType Search Type
	 * @return LCDataAnalysisParameter
	 */
  public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter(int theProfileNo,
    int theSearchType)
  {
    String aSrchParamQuery;
    try
    {
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", 
                                                                "GET_SRCH_PARAM_QRY");
      HashMap aRMap = new HashMap();
      aRMap.put("#PROFILENO#", ""+theProfileNo);
      aRMap.put("#PARAMTYPE#", ""+theSearchType);
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery, 
                                                                aRMap);
      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
      
      LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = null;
      
      if(aRSet != null)
      {
          // If several rows match, each overwrites the previous one, so the last row wins.
          while(aRSet.next())
          {
        	  // Only SQLException is caught, so a stored object of another class makes this cast
        	  // throw to the caller.
        	  aLCMSDataAnalysisParameter = (LcmsDataAnalysisParameters)aRSet.getObject(1);
          }
          aRSet.close();
      }
    
      return aLCMSDataAnalysisParameter;
    }
    catch (SQLException theEx)
    {
      theEx.printStackTrace();
    }
    // Reached only after a SQLException; with no matching row the method returns null from the try
    // block instead.
    return null;
  }
  
	/**
	 * Update LC Data Analysis Peak Table for Profile Information
	 * @param thePeakListID Peak Id
	 * @param theProfileNo Profile No.
	 */
	public void updateLCMSDataAnalysisPeakTableForProfileInformation(
												int thePeakListID,
												int theProfileNo)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
						"UPDATE_RELATED_PROFILE_NO_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			
			// The profile number is bound first and the peak list id second, to match
			// UPDATE_RELATED_PROFILE_NO_QRY.
			aPStmt.setInt(1, theProfileNo);
			aPStmt.setInt(2, thePeakListID);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();	
			}			
		}	
		catch(Exception e)
		{			
		}
	}
	/**
	 * Obtain the corresponding Profile ID.
	 * @param thePeakListID Peak List Id
	 * @return Profile ID
	 */		
	
	public int getCorrespondingProfileIDForPeakList(int thePeakListID)
	{
		// Returns -1 when no row matches. The file-based methods and the listing methods depend on
		// this lookup and pass the -1 on.
		int aProfileID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			"GET_PROFILE_ID_QRY");
			
			HashMap aMap = new HashMap();		
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					aProfileID = aRS.getInt(1);
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
			
		return aProfileID;
	}	
	
	/**
	 * Return Peak List for given ProfileID
	 * @param theProfileID Profile Id.
	 * @return Peak List
	 */
	public int getPeakListForProfileID(int theProfileID)
	{
		// Reverse lookup of getCorrespondingProfileIDForPeakList; if several peak lists share a
		// profile, only the first row returned counts.
		int aPeakListID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			"GET_PEAK_LIST_ID_FOR_PROFILE_NO_QRY");
			
			HashMap aMap = new HashMap();		
			aMap.put("#PROFILENO#", new Integer(theProfileID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					aPeakListID = aRS.getInt(1);
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aPeakListID;
	}
	
	/**
	 * Returns the first column of the first row of the data-point-file query for the profile, or
	 * -1 when there is none.
	 */
	public int getDataPointPeakListForProfileID(int theProfileID)
	{
		int aPeakListID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			"GET_DATA_POINT_FILEID_FOR_PROFILE_NO_QRY");
			
			HashMap aMap = new HashMap();		
			aMap.put("#PROFILENO#", new Integer(theProfileID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					aPeakListID = aRS.getInt(1);
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aPeakListID;
	}
	
	/**
	 * Check Peak List is Related to Other Peak Lists.
	 * @param thePeakListID Peak List Id.
	 * @param theDataPointFileId DataPoint File Id.
	 * @return isStatus
	 */
	
	public boolean isPeakListRelatedToOtherPeaklist(int thePeakListID,
			int theDataPointFileId)
	{
		boolean aPeakListRelatedToOtherPeaklist = false;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
			"GET_PEAKLISTID_FOR_DATA_POINT_QRY");
			
			HashMap aMap = new HashMap();	
			aMap.put("#DATA_POINT_FILEID#", new Integer(theDataPointFileId));
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					// Any returned row counts as related; the row content is not read.
					aPeakListRelatedToOtherPeaklist = true;
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aPeakListRelatedToOtherPeaklist;
	}
	/**
	 * Return dataPoint file ID for given peaklistID
	 * @param thePeakListID Peak List Id.
	 * @return dataPoint file ID
	 */
	
	public int  getDataPointIDForPeakListID(int thePeakListID)
	{
		// Stays -1 when the peak list has no row or the query fails.
		int aDataPointIDForPeakListID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
			"GET_DATA_POINT_FOR_PEAKLISTID_QRY");
			
			HashMap aMap = new HashMap();	
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if(aRS.next())
				{
					aDataPointIDForPeakListID = aRS.getInt(1);
				}
				aRS.close();
			}
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aDataPointIDForPeakListID;
	}
	/**
	 * Get Maximum DataPoint File No.
	 * @return Maximum DataPoint File No
	 */
	public int getMaxDataPointFileNo()
    {
     int aMaxDataPointFileNo = -1;
    
     ResultSet aResultSet = null;
     
     try
     {
     String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
               "GET_MAX_DATA_POINT_QRY");
     
     aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
     // With no result set, or when reading fails, the method returns -1.
     if(aResultSet != null)
     {
      aResultSet.next();
     
      aMaxDataPointFileNo = aResultSet.getInt(1);         
     
      aResultSet.close();
     }
     }
     catch(SQLException theException)
     {
      theException.printStackTrace();
     }
    
     return aMaxDataPointFileNo;
    }

	/**
	 * Update LCMS Peak List Object.
	 * @param thePeakListID PeakList Id
	 * @param thePeakList PeakList
	 */
	public void updatePeakListObj(int thePeakListID, PeakListDetails thePeakList)
	{
		try
		{
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			
			// The old file is deleted and then a new one is written under the same peak list and
			// profile ids. If the write fails after the delete, no file is left.
			Utility.deletePeakListObjectFile(thePeakListID, aProfileID+"", true, -1);

			Utility.writePeakListObjectToFile(thePeakList, thePeakListID, aProfileID+"");
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	/**
	 * Returns the Parent Type 
	 * @param theParentName 
	 * @return String, parent type
	 */
	public String getParentTypeForProfileNo(String theParentName)
	{
		// Although the name says profile number, the argument is a name, inserted escaped but
		// unquoted into #PEAKLIST_NAME#.
		String aParentType = "";

		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
					"GET_PARENT_TYPE_FOR_PROFILE_NO_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PEAKLIST_NAME#", escapeSqlLiteral(theParentName));

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null)
			{
				if (aRS.next())
				{
					aParentType = aRS.getString(1);
				}

				aRS.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aParentType;
	}
	/**
	 * Return true if New MS search status
	 * @param thePeakListID
	 * @return boolean, MS search status
	 */
	public boolean getNewMSSearchStatus(int thePeakListID)
	{
		// Defaults to true: a missing row, a missing result set or any exception all count as new,
		// and only a stored false returns false.
		boolean aIsNewMSSearch = true;

		try
		{			
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
			                                                        "GET_NEW_MS_SEARCH_STATUS_QRY");

			HashMap aMap = new HashMap();

			// The int is autoboxed to an Integer before it goes into the map.
			aMap.put("#PEAKLISTID#", thePeakListID);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null)
			{
				if (aRS.next())
				{
					aIsNewMSSearch = aRS.getBoolean("NEW_MS_SEARCH");
				}

				aRS.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			aIsNewMSSearch = true;
		}

		return aIsNewMSSearch;
	}
	/**
	 * Update New MS Search Column.
	 * @param theProfileNo ProfileNo
	 * @param theIsNewMSSearchStatus Is New MS Search Status
	 */
	public void updateNewMSSearchColumn(int theProfileNo,
			boolean theIsNewMSSearchStatus)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
					"UPDATE_NEW_MS_SEARCH_STATUS_QRY");
			
			// Keyed by profile number, while getNewMSSearchStatus reads by peak list id.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			
			aPStmt.setBoolean(1, theIsNewMSSearchStatus);
			aPStmt.setInt(2, theProfileNo);
			
			// Runs on the statement directly rather than through the database wrapper used
			// elsewhere.
			aPStmt.executeUpdate();
			
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();			
		}	
	}
	/**
	 * Total Peak List Loaded.
	 * @param aParentType Parent Type
	 * @return Total PeakList
	 */
	public int getTotalPeakListsLoaded(String aParentType)
	{
		int aTotalPeaklistsLoaded = 0;
		try
		{
			HashMap   aPMap   = new HashMap();
			// The escaped parent type is inserted without added quotes into #PEAKLIST_TYPE#.
			aPMap.put("#PEAKLIST_TYPE#", escapeSqlLiteral(aParentType));

			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
					"GET_TOTAL_PEAKLIST_COUNT");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);	

			if(aRSet != null)
			{
				if(aRSet.next())
				{
					// Stays 0 when no row comes back or the query fails.
					aTotalPeaklistsLoaded = aRSet.getInt(1);
				}
				aRSet.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aTotalPeaklistsLoaded;
	}
	/**
	 * Add LCMS Peak List Search Results.
	 * @param thePeakListProfileNo Profile No.
	 * @param theDataVector Data Vector
	 */
	public void addLCMSPeakListSearchResults(int thePeakListProfileNo,
											 Vector theDataVector)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, 
			                                                        "ADD_PROPS_QRY");
			
			// One prepared statement is reused for every row, and each row overwrites all 20
			// parameters before it runs.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			
			Vector aSingleRowDataVector = null;  
			// Indexes into each row vector. Index 0 goes to parameter 15, index 15 to 16 and index
			// 16 to 17, so a row needs at least 19 elements.
			final int RETENTION_TIME_COL = 1, OBSERVED_MZ_COL = 2, DELTA_MASS_COL =3, MAIN_CLASS_COL=4,
			          ABBREVIATION_COL=5, COMPOSITION_COL=6, SCORE_COL = 8, IDENTIFIED_COMPOUND_COL = 9, 
			          LIPID_NO_HIDDEN_COL=10, PROFILE_NO_HIDDEN_COL=11, IS_MSMS_SEARCH_HIDDEN_COL=12,  
			          ROW_INDEX_HIDDEN_COL=13, FILE_NAME_HIDDEN_COL=14, MATCHED_RI_COL=7 , 
			          driftTimeColumnL= 17, nameWithoutDbColumnL = 18;
			
			for(int i=0; i<theDataVector.size(); i++)
			{
				// The try is per row: a row that fails to parse or insert is printed and skipped,
				// the rest still go in, and rows already inserted stay.
				try
				{
					aSingleRowDataVector = (Vector)theDataVector.get(i);
					aPStmt.setInt(1, thePeakListProfileNo);
					
					// Numbers are parsed from each cell's toString, so a cell may hold a Double or
					// text such as "12.5"; a null cell throws and skips the row.
					aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()));
					aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()));
					aPStmt.setDouble(4, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()));
					aPStmt.setString(5, aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
					aPStmt.setString(6, aSingleRowDataVector.get(ABBREVIATION_COL).toString());
					aPStmt.setString(7, aSingleRowDataVector.get(COMPOSITION_COL).toString());
					
					// Score is stored only for MS/MS rows; otherwise -1 is stored, and
					// getLCMSPeakListSearchResults shows -1 as an empty cell. E.g. a flag "false"
					// with a score of "87.5" stores -1.0.
					if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))		
						aPStmt.setDouble(8, new Double(aSingleRowDataVector.get(SCORE_COL).toString()));
					else
						aPStmt.setDouble(8, new Double(-1));
					aPStmt.setString(9, aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
					aPStmt.setInt(10, new Integer(aSingleRowDataVector.get(LIPID_NO_HIDDEN_COL).toString()));
					aPStmt.setInt(11, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()));
					// The Boolean constructor yields true only for "true" in any case, matching
					// the equalsIgnoreCase tests for score and matched RI.
					aPStmt.setBoolean(12, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()));
					aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()));
					// The file name cell is cast, not converted, so a non-String value throws and
					// skips the row.
					aPStmt.setString(14, (String)aSingleRowDataVector.get(FILE_NAME_HIDDEN_COL));
					
					aPStmt.setInt(15, new Integer(aSingleRowDataVector.get(0).toString()));
					
					aPStmt.setDouble(16, new Double(aSingleRowDataVector.get(15).toString()));
					
					aPStmt.setInt(17, new Integer(aSingleRowDataVector.get(16).toString()));
					
					// Matched RI follows the same MS/MS rule as the score: -1 for non-MS/MS rows.
					if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))		
						aPStmt.setDouble(18, new Double(aSingleRowDataVector.get(MATCHED_RI_COL).toString()));
					else
						aPStmt.setDouble(18, new Double(-1));
					
					aPStmt.setDouble(19, new Double(aSingleRowDataVector.get(driftTimeColumnL).toString()));
					aPStmt.setString(20, aSingleRowDataVector.get(nameWithoutDbColumnL).toString());
					PAppDataBase.getDatabase().executeUpdate(aPStmt);				
				}
				catch(Exception theException)
				{
					theException.printStackTrace();
				}							
			}	
			if(aPStmt != null)
			{
				aPStmt.close();
			}			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	/**
	 * To check the search result already exists for a csv which can briefly load
	 * same peaks during dialog setting, next time to avoid insertion we have to check from DB
	 *  
	 * @param thePeakListProfileNo
	 * @param theRowIndex
	 * @param theFileName
	 * @return result set of matching search results
	 */
	public ResultSet checkIfUniqueResultAlreadyExist(int thePeakListProfileNo, int theRowIndex,
			String theFileName)
	{
		// The result is given by the returned ResultSet, not by this flag.
		boolean isUniqueExist = false;
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");
		aMap.put("#ROWINDEX#", theRowIndex);
		// The file name is escaped and quoted here; the row index is put in as an Integer.
		aMap.put("#FILE_NAME#", "'"+escapeSqlLiteral(theFileName)+"'");
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, 
		        										"GET_UNIQUE_RESULT_QRY");
		
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		
		// No try block: the open ResultSet goes to the caller, who must read and close it.
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		
		
		
		return aRSet;
	}
	/**
	 * Get LCMS Peak List Search Results.
	 * @param thePeakListProfileNo Profile No.
	 * @return Data Vector
	 */
	public Vector getLCMSPeakListSearchResults(int thePeakListProfileNo)
	{
		// Peak list, detection type and parent type are looked up first because they decide which
		// columns each row gets and how they are formatted.
		int peakListIdL = getPeakListForProfileID(thePeakListProfileNo);
		int peakDetectionTypeL = -1;
		
		LcmsDataAnalysisParameters lcmsDataAnalysisParameterL = getLCMSDataAnalysisParameter(thePeakListProfileNo,
				16);
		
		if (lcmsDataAnalysisParameterL != null)
		{
			if(lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters() != null)
			{
				// Stays -1 when no type-16 parameters or picking parameters exist, which takes the
				// non-type-2 format below.
				peakDetectionTypeL = lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters()
																	.getPeakDetectionType();
			}
		}
		
		String parentTypeL = getPeakListType(peakListIdL);
		
		Vector aDataVector = new Vector();
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, 
			"GET_SEARCHRESULTS_QRY");
			
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", ""+thePeakListProfileNo);
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// The pattern keeps at least one and at most four decimals, e.g. 5 gives "5.0" and
			// 1.234567 gives "1.2346".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			if(aResultSet != null)
			{
				Vector aTempDataVector = null;
				String valueL = "";
				
				while(aResultSet.next())
				{
					aTempDataVector = new Vector();   
					
					// Row layout is column 15, display name, columns 5 and 7, formatted 16, then
					// 19 for ProfileType only, followed by the rest; rows for other parent types
					// are therefore one element shorter.
					aTempDataVector.add(aResultSet.getInt(15));
					
					// The display name comes from NAMEWITHOUTDB, then column 6, then LIPIDID,
					// taking the first non-empty. A null value throws and the rows read so far are
					// returned.
					valueL = aResultSet.getString("NAMEWITHOUTDB");
										
					if(valueL.length() != 0)
					{
						aTempDataVector.add(valueL);
					}
					else
					{
						valueL = aResultSet.getString(6);
										
						if(valueL.length() != 0)
						{
							aTempDataVector.add(valueL);
						}
						else
						{
							aTempDataVector.add(aResultSet.getString("LIPIDID"));
						}
					}
					
					aTempDataVector.add(aResultSet.getString(5));
					aTempDataVector.add(aResultSet.getString(7));
					
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(16)));
					
					if(parentTypeL.equals("ProfileType"))
					{
						// For detection type 2 the column-19 value is passed to
						// Utility.formatNumberToRemoveDecimal; every other type uses the
						// four-decimal format.
						if (peakDetectionTypeL == 2)
						{
							aTempDataVector.add(Utility.formatNumberToRemoveDecimal(aResultSet.getDouble(19)));
						}
						else
						{
							aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(19)));
						}
					}
					
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
					
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));
					
					// The -1 stored for non-MS/MS rows becomes an empty cell, both for matched RI
					// here and for score below.
					if(aResultSet.getDouble(18) == -1)
						aTempDataVector.add("");
					else
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(18)));
					
					if(aResultSet.getDouble(8) == -1)
						aTempDataVector.add("");
					else
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(8)));
					
					aTempDataVector.add(aResultSet.getString(9));
					
					aTempDataVector.add(aResultSet.getInt(10));
										
					aTempDataVector.add(aResultSet.getInt(11));
					
					// Values are added in the order the result table expects, so a new column must
					// go in the same position here and in the insert.
					aTempDataVector.add(Boolean.valueOf(aResultSet.getBoolean(12)));
					
					aTempDataVector.add(aResultSet.getInt(13));
					
					aTempDataVector.add(aResultSet.getString(14));
					
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
					
					aTempDataVector.add(aResultSet.getString(17));
					
					aDataVector.add(aTempDataVector);
				}
				aResultSet.close();
				return aDataVector;
			}			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}			
		// Reached when no result set was returned or a row failed; the vector holds the rows read
		// before the failure.
		return aDataVector;
	}
	/**
	 * Delete Peak List Search Results.
	 * @param thePeakListProfileNo Profile NO.
	 */
	public void deletePeakListSearchResults(int thePeakListProfileNo)
	{
		// Nothing is caught here, so any runtime exception from the query manager or the database
		// reaches the caller.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, 
		"DELETE_PROPS_QRY");
		
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", ""+thePeakListProfileNo);
		
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);  
		
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}
	 
	/*
	 * Returns true if the search result exists for the given profile number.
	 */
	public boolean isSearchResultExistsForProfileNumber(int thePeakListProfileNo)
	{
		boolean isSearchResultExists = false;

		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults,
		        "GET_SEARCHRESULTS_QRY");

		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo + "");

		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

		// The full search-result query runs only to test whether a first row exists.
		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

		if (aResultSet != null)
		{
			try
			{
				if (aResultSet.next())
				{
					isSearchResultExists = true;				  
				}
			}
			catch (SQLException theEx)
			{
			}
		}

		return isSearchResultExists;
	}
	/*
	 * Returns true if the peaksearch result exists for the given peak, file name, class, sub class,
	 * and peaklist profile no.
	 */
	public boolean isSearchResultExistsForPeak(String theFilename,double theMZValue,
	                                                                  double theRTValue,List<String> theClassList,List<String> theSubClassList,int thePeaklistProfileNo)
	{
		boolean isSearchResultExists = false;
        StringBuilder aClassStringBuilder = new StringBuilder();
    
        // Builds a quoted, comma-separated list, e.g. ["PC","PE"] gives 'PC','PE',; the trailing
        // comma is removed below. A null list throws to the caller, since no try covers this.
        for(int i = 0; i < theClassList.size();i++)
        {
          aClassStringBuilder.append("'").append(escapeSqlLiteral(theClassList.get(i))).append("'").append(",");      
        }
    
       // With an empty list nothing is removed and the placeholder receives an empty string.
       if(theClassList.size() != 0)
       {
          aClassStringBuilder.deleteCharAt(aClassStringBuilder.length() - 1);
       }
  
       StringBuilder aSubClassStringBuilder = new StringBuilder();
    
        for(int i = 0; i < theSubClassList.size();i++)
        {
          aSubClassStringBuilder.append("'").append(escapeSqlLiteral(theSubClassList.get(i))).append("'").append(",");
        }
    
        if(theSubClassList.size() != 0)
        {
          aSubClassStringBuilder.deleteCharAt(aSubClassStringBuilder.length() - 1);
    }

	  
		String aClassFilterStr = aClassStringBuilder.toString();       
		String aSubClassFilterStr = aSubClassStringBuilder.toString();   
  
	  
	  // Any square bracket inside the joined names becomes a round one.
	  aClassFilterStr = aClassFilterStr.replace('[', '(').replace(']', ')');
	  aSubClassFilterStr = aSubClassFilterStr.replace('[', '(').replace(']', ')');


		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults,
		"GET_PEAKSEARCHRESULTS_QRY");

    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");      
    HashMap aMap = new HashMap();                  
    // Retention time and m/z are matched as text rounded to four decimals, e.g. 12.345678 becomes
    // "12.3457", so the query compares against rounded values.
    aMap.put("#RETENTION_TIME#", aDecimalFormat.format(theRTValue));
    aMap.put("#MBYZ#", aDecimalFormat.format(theMZValue));    
    aMap.put("#FILE_NAME#", "'"+escapeSqlLiteral(theFilename)+"'");                              
    aMap.put("#LIPIDCLASS#", "" + aClassFilterStr);
    aMap.put("#SUB_CLASS#", "" + aSubClassFilterStr);                          
    // The profile number goes into the map as an Integer; only the file name is quoted here.
    aMap.put("#PEAKLIST_PROFILENO#", thePeaklistProfileNo);
                                 
    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);                          

		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

		if (aResultSet != null)
		{
			try
			{
				if (aResultSet.next())
				{
					isSearchResultExists = true;				  
				}
			}
			catch (SQLException theEx)
			{
			}
		}

		return isSearchResultExists;
	}
	
	/**
	 * Update DataPoint FileID.
	 * @param thePeakListID Peak List Id.
	 * @param theDataPointFileID DataPoint File Id.
	 */
	public void updateDataPointFileID(int thePeakListID,int theDataPointFileID)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
						"UPDATE_DATA_POINT_FILEID_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			
			// The data point file id is bound first and the peak list id second, to match
			// UPDATE_DATA_POINT_FILEID_QRY.
			aPStmt.setInt(1, theDataPointFileID);
			aPStmt.setInt(2, thePeakListID);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();	
			}			
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		} 
	}
	/**
	 * Get Maximum Peak List Id.
	 * @return Maximum Peak List Id
	 */
	public int getMaxPeakListID()
	{
	  int aMaxPeakListID = -1;
	    
		ResultSet aResultSet = null;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
						"GET_MAX_PEAKLIST_ID_QRY");
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);			
			if(aResultSet != null)
			{
				aResultSet.next();
				
				// Stays -1 when no result set comes back or a SQLException is thrown.
				aMaxPeakListID = aResultSet.getInt(1);					    
				
				aResultSet.close();
			}	
		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		
		return aMaxPeakListID;
	}
	
	/**
	 * This method checks the profile number used LC MS database.
	 * @param theSelectedProfileNo profileNumber
	 * @return boolean
	 */
	 public boolean checkProfileIdIsUsedInLCMS(int theSelectedProfileNo)
	 {
	  boolean isProfileNoUsed = false;
	  ResultSet aRS = null;
	  try
	  {
	   String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
	     "GET_USED_BASE_PROFILE_ID_QRY");

	   HashMap aMap = new HashMap();
	   // The profile number is inserted as text into #LIST_OF_BASE_PROFILE_ID#.
	   aMap.put("#LIST_OF_BASE_PROFILE_ID#", ""+theSelectedProfileNo);
	   
	   aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);          

	   aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

	   if(aRS != null)
	   {
	    if(aRS.next()) // a matching row means the profile number is in use
	     isProfileNoUsed = true;
	   }
	  } 
	  catch (SQLException theException)
	  {
	   theException.printStackTrace();
	  }
	  finally
	  {
	   // The finally block closes the result set whether or not the query or next() threw.
	   try
	   {
	    if(aRS != null)
	    {
	     aRS.close();
	    }
	   }
	   catch (SQLException theException)
	   {
	    theException.printStackTrace(); 
	   }
	  }
	  return isProfileNoUsed;
	 }
   

	/**
	 * Update lcms multipane search results.
	 * @param theProfileNoAndLipidNoAndSumRiListMap Profile No and Lipid NO and Sum RI List Map.
	 */
	public void updateLcmsMultipaneSearchResults(Map theProfileNoAndLipidNoAndSumRiListMap)
	{
	  try
	  {
	   String updateResultsQueryL = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, 
	                                                               "UPDATE_SUM_RI_QRY");
	   PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(updateResultsQueryL);
	   // Each key is an Integer profile number and each value a List of [lipid number Integer, sum
	   // RI Double]. E.g. {5 → [42, 130.5]} binds 130.5, 42 and 5.
	   Iterator profileNoAndLipidNoAndSumRiListMapIteratorL = theProfileNoAndLipidNoAndSumRiListMap.keySet().iterator();
	   
	   int profileNoL = -1;
	   List  lipidNoAndSumRiListL = null;
	   
	   // One update runs per profile, so each call changes at most one lipid per profile. A bad
	   // entry ends the loop, because the try covers all of it, and earlier updates stay.
	   while(profileNoAndLipidNoAndSumRiListMapIteratorL.hasNext())
	   {
	    profileNoL = (Integer)profileNoAndLipidNoAndSumRiListMapIteratorL.next();
	    
	    lipidNoAndSumRiListL = (List)theProfileNoAndLipidNoAndSumRiListMap.get(profileNoL);
	    preparedStmtL.setDouble(1,(Double)lipidNoAndSumRiListL.get(1));// sum RI
	    preparedStmtL.setInt(2,(Integer)lipidNoAndSumRiListL.get(0));// lipid NO
	    preparedStmtL.setInt(3, profileNoL); // profile NO
	    PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
	   }
	   if(preparedStmtL != null)
	   {
	    preparedStmtL.close();
	   }    
	  }
	  catch(Exception theException)
	  {
	   theException.printStackTrace();
	  }
	 }

	
}
