/*
 * Stores and reads LC/MS peak list records, their search parameters and their search result rows
 * in the project database, and keeps each peak list's object in a file through Utility. Each query
 * is fetched from the shared query manager by section name and key, then either given a map of
 * #...# keys or run as a prepared statement. The file methods and the three-argument delete first
 * look up the peak list's profile number in the database, so the peak list row must exist before
 * its object file is written, read or deleted. Nearly every method catches its exceptions, prints
 * them and returns a default such as -1, 0, an empty string, an empty collection, false or null.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the data module for the LC / MS Data Analysis node
 */

public class LCMSModule extends AbstractDataModule {
	
	/**
	 * Query section for the search result table; the constructor replaces the empty start value
	 * before any method reads it.
	 */
	private String itsLCMSPeakListSearchResults = "";
    
    /**
     * Sets the two section names passed as the first argument to getQuery; itsSectionName comes
     * from AbstractDataModule and covers the peak list detail queries.
     */
    public LCMSModule()
    {
        itsSectionName = "LCMSDATAANALYSISNODEDETAILS";
        itsLCMSPeakListSearchResults = "LCMSPEAKLISTSEARCHRESULTS";
    }
	
    /**
     * This method is used to delete the particular peak list
     * @param thePeakListId Peak List ID, which has to be deleted.
     */
    public void delete(int thePeakListId)
    {
        // Removes the peak list's database row only; unlike the three-argument overload it leaves
        // the peak list object file in place.
        try{
            HashMap aPMap = new HashMap ();
            aPMap.put("#PEAKLISTID#",String.valueOf(thePeakListId));

            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_PROPS_QRY");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
            PAppDataBase.getDatabase().executeUpdate(aQuery);
        }catch(Exception theException){
            theException.printStackTrace();
        }
    }
    
    
    /**
     * Deletes the peak list object file and then, unless gap filling is under way, the database
     * row, printing any exception instead of passing it on.
     */
    public void delete(int thePeakListId, boolean isDataPointFileRealtedToOtherPeakList, boolean isForGapFilling)
    {
        try{
			// The profile number must be read before the row is deleted, because this lookup
			// queries that row; afterwards it would yield -1.
			int aProfileID = getCorrespondingProfileIDForPeakList( thePeakListId);
			getDataPointIDForPeakListID(thePeakListId);
			// The flag on whether the data point file is shared with another peak list is handed
			// to Utility unchanged, along with the peak list ID as the last argument.
			Utility.deletePeakListObjectFile(thePeakListId, String.valueOf(aProfileID), isDataPointFileRealtedToOtherPeakList, thePeakListId);
            
			// When gap filling, only the file is removed and the row is kept, so the peak list
			// still shows up in the listing queries.
			if(!isForGapFilling)
			{
				HashMap aPMap = new HashMap ();
				aPMap.put("#PEAKLISTID#",String.valueOf(thePeakListId));
	
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_PROPS_QRY");
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
				PAppDataBase.getDatabase().executeUpdate(aQuery);
			}			
        }catch(Exception theException){
            theException.printStackTrace();
        }
    }
    
    /**
     * This method is used to get the last pearklist no..
     * @return It returns the last peak list no if, there are peak lists. Retrurns 0 if there are errors or there are no peak lists
     */
    public int lastPeakListNo()
    {
        int aLastPeakListNo = 0;
        ResultSet aResultSet = null;
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_MAX_PEAKLISTNO_QRY");
            aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            // If no row comes back, next() returns false and the getInt below throws, which the
            // empty catch turns into the 0 return value.
            aResultSet.next();
            aLastPeakListNo = aResultSet.getInt(1);
            if(aResultSet != null)
                aResultSet.close();
    } catch (Exception e) {            
    }
        
        return aLastPeakListNo;
    }
    
    
    /**
     * This method is used get the List of PeakLists 
     * @return It returns the list with peak lists.
     */
    public List getAllPeakListDetails()
    {
        List aAllPeakListDetailsList = new ArrayList();
        ResultSet aRSet = null;
        try{
            HashMap aPMap = new HashMap ();
            aPMap.put("#PEAKLIST_TYPE#","ProfileType");
            
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_RELOAD_LCMS_PEAK_LIST_QRY");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                // Rows are added as they are read, so an exception partway through returns the
                // rows gathered before it instead of an empty list.
                while(aRSet.next())
                {
                    int aPeakListID = aRSet.getInt(1);
                    String aPeakListName = aRSet.getString(2);
                    String aPeakListParentType = aRSet.getString(3);
                    PeakListData aPeakListData = new PeakListData(aPeakListID, aPeakListName,aPeakListParentType);
                    aAllPeakListDetailsList.add(aPeakListData);
                }
                aRSet.close();
                return aAllPeakListDetailsList;                
            }
        }catch(Exception theException){
            theException.printStackTrace();
        }
        
        return aAllPeakListDetailsList;
    }
    
    
    /**
     * Runs the same reload query as getAllPeakListDetails but for parent type "PeakListType",
     * building PeakListData from the same first three columns.
     */
    public List getAllAlignedPeakListDetails()
    {
        List aAllAlignedPeakListDetailsList = new ArrayList();
        ResultSet aRSet = null;
        try{
            HashMap aPMap = new HashMap ();
            aPMap.put("#PEAKLIST_TYPE#","PeakListType");
            
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_RELOAD_LCMS_PEAK_LIST_QRY");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                while(aRSet.next())
                {
                    int aPeakListID = aRSet.getInt(1);
                    String aPeakListName = aRSet.getString(2);
                    String aPeakListParentType = aRSet.getString(3);
                    aRSet.getString(5);
                   
                        PeakListData aPeakListData = new PeakListData(aPeakListID, aPeakListName,aPeakListParentType);
                        aAllAlignedPeakListDetailsList.add(aPeakListData);                        
                    }                    
                
                aRSet.close();
                return aAllAlignedPeakListDetailsList;
            }
        }catch(Exception theException){
            theException.printStackTrace();
        }
        
        return aAllAlignedPeakListDetailsList;
    }
    
    
    /**
     * Collects the peak list IDs, as trimmed strings, stored in the bracketed
     * LIST_OF_BASE_PEAKLIST_ID column of every row matching the given name; IDs from all matching
     * rows go into one list.
     */
    public List getListOfPeakListIDs(String aAlignedPeaklistName)
    {
      String aListOfBasePeakListIDsStr = "";
      List aListOfBasePeakListIds = new ArrayList();
      ResultSet aRSet = null;
      try{
          HashMap aPMap = new HashMap ();
          // The name is escaped but not wrapped in quotes here, unlike in getPeakListId, so any
          // quoting has to come from the query template.
          aPMap.put("#PEAKLIST_NAME#",escapeSqlLiteral(aAlignedPeaklistName));
          
          String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LCMS_PEAK_LISTIDS_QRY");
          aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
          aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
          if(aRSet != null)
          {
              while(aRSet.next())
              {
                  aListOfBasePeakListIDsStr = aRSet.getString("LIST_OF_BASE_PEAKLIST_ID");
                  // Takes the text between the first "[" and the first "]"; for example "[3,
                  // 7,12]" gives "3, 7,12" and then the IDs "3", "7" and "12". A value without
                  // brackets makes substring throw, and the catch returns the IDs gathered so far.
                  String aListOfBasePeakListIDs = aListOfBasePeakListIDsStr.substring(aListOfBasePeakListIDsStr.indexOf("[") + 1, aListOfBasePeakListIDsStr.indexOf("]"));
                  StringTokenizer aStrTok = new StringTokenizer(aListOfBasePeakListIDs, ",");
        
                  while (aStrTok.hasMoreTokens()) {                  
                      String aPeakListNo = aStrTok.nextToken().trim();
                      aListOfBasePeakListIds.add(aPeakListNo);
                  }
              }
              aRSet.close();
              return aListOfBasePeakListIds;                
          }
      }catch(Exception theException){
          theException.printStackTrace();
      }
      
      return aListOfBasePeakListIds;
    }
    
    
    /**
     * 
     * @param thePeakListID
     * @param aLCMSSrchNodeName
     * @param theParentType
     * @param theListOfPeaklistID
     * @param theListOfProfileID
     * @param theSampleName
     * @param theDataPointFileID
     */
    public void addLCMSDataAnalysisPeakNodeDetails( int thePeakListID, String aLCMSSrchNodeName, String theParentType, 
			String theListOfPeaklistID, String theListOfProfileID, String theSampleName, int theDataPointFileID)
    {
    	// Inserts one peak list detail row through ADD_PROPS_QRY; the parameter positions must
    	// follow that query's column order, which puts the sample name before the two ID lists.
    	try{
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"ADD_PROPS_QRY");
            
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, thePeakListID);
            aPStmt.setString(2, aLCMSSrchNodeName);
            aPStmt.setString(3, theParentType);
            aPStmt.setString(4, theSampleName);
            aPStmt.setString( 5, theListOfPeaklistID);
            aPStmt.setString(6, theListOfProfileID);
            // Positions 7 and 8 are fixed to null and false on every insert; callers cannot set
            // them through this method.
            aPStmt.setString( 7, null);
            aPStmt.setBoolean( 8, false);
            aPStmt.setInt(9, theDataPointFileID);
            PAppDataBase.getDatabase().executeUpdate(aPStmt);
            // The statement is closed only when executeUpdate returns normally; on an exception
            // the catch just prints it.
            if(aPStmt != null)
                aPStmt.close();
            
        }catch (Exception theException){
            theException.printStackTrace();
        }
    }
    
    /**
     * This method is used to write the PeakListObject to its file.
     * @param thePeakListID
     * @param thePeakList
     */
    
    public void addLCMSDataAnalysisPeakListObject(int thePeakListID, PeakListDetails thePeakList)
    {
    	// Writes the object file under the peak list ID and its profile number as text; if the
    	// peak list row is not yet stored, the lookup gives -1 and "-1" is used as the profile.
    	try
    	{
    		int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
    		Utility.writePeakListObjectToFile (thePeakList, thePeakListID, String.valueOf(aProfileID));    		
    	}
        catch (Exception theException){
            theException.printStackTrace();
        }
    }
    
    /**
     * This method is used to get the LCMSPeakList Object.
     * @param thePeakListID
     * @return It returns the LCMSPeakList Object.
     */
    public PeakListDetails getLCMSPeakListObjectForSearchNode(int thePeakListID)
    {
    	// Reads the object file from the same ID and profile pair used by
    	// addLCMSDataAnalysisPeakListObject; null is returned when reading fails with an
    	// IOException.
    	PeakListDetails aPeakList = null;
    	try
    	{
    		int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
    		aPeakList = Utility.readPeakListObjectFromFile(thePeakListID, String.valueOf(aProfileID));    		
    	}
		catch (IOException theEx) {
			theEx.printStackTrace();			
		}
		
		return aPeakList;
    }
    
    
    /**
     * This method is used to get the peak list id based upon peak list name.
     * @param thePeakListName Peak List Name
     * @return It returns the Peak List ID. If there are no peak lists or any error has occured, a -1 is returned.
     */
    public int getPeakListId(String thePeakListName)
    {
    	// Returns the ID from the first row matching the name, or -1 when no row matches or an
    	// SQLException occurs.
    	int aPeakListID = -1;
    	try
    	{
    		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PEAK_LIST_ID_QRY");
            HashMap aMap = new HashMap();
            // The name is escaped and quoted here, so a name like lipid's becomes 'lipid''s' in
            // the query text.
            aMap.put("#PEAKLIST_NAME#","'" + escapeSqlLiteral(thePeakListName) + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
            	if(aRS.next())
            	{
            		aPeakListID = aRS.getInt(1);
            	}
            	aRS.close();
            }    		
    	}
		catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aPeakListID;
    }
    
    
    /**
     * This method is used to the Peak List Name, based upon Peak List ID. 
     * @param thePeakListID
     * @return It returns the Peak List Name. If there are no peak lists or there are any errors, a empty string is returned.
     */
    public String getPeakListName(int thePeakListID)
    {
        // Looks up the name in the first result row for the ID; only SQLException is caught, and
        // the empty string stays when no row matches.
        String aPeakListName = "";
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PEAKLIST_NAME_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aPeakListName = aRS.getString(1);
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aPeakListName;
    }

    /**
     * This method is used to get the Peak List Type, based upon the Peak List ID.
     * @param thePeakListID
     * @return It returns the Peak List Type.If there are no peak lists or any errors, a empty string is returned.
     */
    public String getPeakListType(int thePeakListID)
    {
        // Reads the parent type, such as "ProfileType" or "PeakListType" as used by the listing
        // methods, from the first row for the ID.
        String aPeakListType = "";
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PEAKLIST_PARENT_TYPE_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aPeakListType = aRS.getString(1);
                }
                aRS.close();
            }                
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aPeakListType;
    }

    /**
     * Returns the name of each peak list node of theParentType ("ProfileType" or "PeakListType")
     * with its profile number, in the order the peak lists were made.
     */
    public Map<String, Integer> getSelectedProfileNoPeaklistNameMap(String theParentType)
    {
        // A LinkedHashMap keeps the rows in query order; if two rows share a name, the later
        // profile number replaces the earlier one but the entry keeps its first position.
        Map<String, Integer> aMap = new LinkedHashMap<String, Integer>();
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PEAKLIST_NAME_PROFILENO_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            // The parent type is bound as a prepared statement parameter, so no escaping is needed
            // here, unlike the map-based queries.
            aPStmt.setString(1, theParentType);
            ResultSet aRS = aPStmt.executeQuery();
            while (aRS.next())
            {
                aMap.put(aRS.getString(1), new Integer(aRS.getInt(2)));
            }
            aRS.close();
            aPStmt.close();
        }
        catch (SQLException theException)
        {
            theException.printStackTrace();
        }
        return aMap;
    }

    /**
     * This method is used to the Base Profile ID.
     * @param thePeakListID
     * @return It returns the BaseProfile ID. If there ar no peak lists or any errors, a empty string is returned.
     */
    public String getPeakListBaseProfileID(int thePeakListID)
    {
        // Returns LIST_OF_BASE_PROFILE_ID from the first matching row as stored, without splitting
        // it into separate IDs.
        String aBaseProfileID = "";
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_BASE_PROFILE_ID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aBaseProfileID = aRS.getString("LIST_OF_BASE_PROFILE_ID");
                }
                aRS.close();
            }                    
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }       

        return aBaseProfileID;
    }    
    

    /**
     * This method is used to get the BasePeakList Id for the Peak List ID.
     * @param thePeakListID
     * @return It returns the BasePeakList ID.If there are no peak lists or any errors, a empty string is returned.
     */
    public String getBasePeaklistIDForPeakList(int thePeakListID)
    {
        // Returns the raw LIST_OF_BASE_PEAKLIST_ID text, brackets included, from the first
        // matching row; getListOfPeakListIDs parses the same column into single IDs.
        String aBasePeakListID = "";
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_BASE_PEAKLIST_ID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aBasePeakListID = aRS.getString("LIST_OF_BASE_PEAKLIST_ID");
                }
                aRS.close();
            }                    
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }       

        return aBasePeakListID;
    }
    
    /**
     * This method is used to add the SingleLCMS Data Analysis Parameters.
     * @param theSelProfileNo
     * @param theLCMSDataAnalysisParameter
     */
    
    public void addLCMSProfileSearchParam ( int theSelProfileNo, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        // Saves the parameters as an upsert: it first tries UPDATE_PROPS_QRY and inserts with
        // ADD_PROPS_QRY only when the update changed no row. The query lookup sits outside the
        // try, so an exception from it is not caught here.
        String aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS","UPDATE_PROPS_QRY"); 
        
        try {
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setObject(1, theLCMSDataAnalysisParameter);
            aPStmt.setInt(2, theSelProfileNo);
            // The type code 16 is used in both the update and the insert, and a reader must pass
            // the same code as theSearchType to getLCMSDataAnalysisParameter to get these
            // parameters back.
            aPStmt.setInt(3, 16);
            int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
            
            if(aPStmt != null)
            aPStmt.close();
            
            // Zero updated rows means no parameters exist yet for this profile and type, so the
            // insert below creates them; the insert binds its values in a different order than the
            // update.
            if( aUpdate == 0 )
            {
                aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS","ADD_PROPS_QRY");          
            
                aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                aPStmt.setInt(1, theSelProfileNo);
                aPStmt.setInt(2,16);
                aPStmt.setObject(3, theLCMSDataAnalysisParameter);
                PAppDataBase.getDatabase().executeUpdate(aPStmt);
                
                if(aPStmt != null)
                    aPStmt.close();                
            }
        }catch( SQLException theSQLException )
        {
            theSQLException.printStackTrace();
        }
    }    
 
    
    /**
     * This method is used to get the LCMS Data Analysis Parameter for the given Profile number and given search type
     * @param theProfileNo Profile Number
     * @param theSearchType Search Type
     * @return It returns the LCMS Data Analysis Parameter.
     */
    public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter(int theProfileNo, int theSearchType)
    {
        // Reads the stored parameter object for the profile number and type code; with several
        // matching rows the last one read is returned, and null comes back when none match or an
        // SQLException occurs.
        try {
            String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS","GET_SRCH_PARAM_QRY");            
            HashMap aRMap = new HashMap(); 
            aRMap.put("#PROFILENO#", theProfileNo + "");
            aRMap.put("#PARAMTYPE#", theSearchType + "" );         
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
            LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = null;
            if(aRSet != null)
            {
            while(aRSet.next() )
            {
                aLCMSDataAnalysisParameter = (LcmsDataAnalysisParameters)aRSet.getObject(1);    
            }
            aRSet.close();  
            return aLCMSDataAnalysisParameter;
            }
            return aLCMSDataAnalysisParameter;
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return null;
    }    

    /**
     * This method is used to update the LCMS Data Analysis PeakTable for the Profile Information.
     * @param thePeakListID
     * @param theProfileNo
     */    
    public void updateLCMSDataAnalysisPeakTableForProfileInformation(
        int thePeakListID, int theProfileNo)
    {
        // Stores the profile number against the peak list row; every exception is silently
        // ignored, so a failed update leaves no trace.
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"UPDATE_RELATED_PROFILE_NO_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1,theProfileNo);
            aPStmt.setInt(2, thePeakListID);
            PAppDataBase.getDatabase().executeUpdate(aPStmt);
            
            if(aPStmt != null)
            aPStmt.close();
        }catch (Exception e) {
        }    
    }
    
    /**
     * This method is used to get the profile no associated with the particular Peak List ID.
     * @param thePeakListID Peak List ID
     * @return It returns the profile no. If there are no peak list or there arrise any errors, a negative no. (-1) is returned.
     */
    public int getCorrespondingProfileIDForPeakList(int thePeakListID)
    {
        // Central lookup of a peak list's profile number, used by the file methods and the
        // three-argument delete; -1 means no matching row or an SQLException.
        int aProfileID = -1;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILE_ID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aProfileID = aRS.getInt(1);
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aProfileID;
    }

    /**
     * This method is used to get the PeakListID, from the profile ID.
     * @param theProfileID Profile ID
     * @return It returns the PeakListID.If there are no peak lists, a -1 is returned.
     */
    public int getPeakListForProfileID(int theProfileID)
    {
        // Reverse of getCorrespondingProfileIDForPeakList: the first peak list ID found for the
        // profile number, or -1.
        int aPeakListID = -1;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PEAK_LIST_ID_FOR_PROFILE_NO_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#",new Integer(theProfileID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aPeakListID = aRS.getInt(1);
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aPeakListID;
    }
    
    /**
     * This method is used to get the Data Point Peak List ID for the given profile no.
     * @param theProfileID Profile ID
     * @return It returns the Data Point Peak List ID. If there are no peaklists, a -1 is returned.
     */
    public int getDataPointPeakListForProfileID(int theProfileID)
    {
        // Returns the integer in the first column of GET_DATA_POINT_FILEID_FOR_PROFILE_NO_QRY for
        // the profile, or -1 when there is no row or an SQLException occurs.
        int aPeakListID = -1;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_DATA_POINT_FILEID_FOR_PROFILE_NO_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#",new Integer(theProfileID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aPeakListID = aRS.getInt(1);
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aPeakListID;
    }
    
    /**
     * This methos is used to whther the Peak List is related to any other Peak List or not.
     * @param thePeakListID
     * @param theDataPointFileId Data Point File ID
     * @return It returns true if related to other Peak List, else false.
     */
    public boolean isPeakListRelatedToOtherPeaklist(int thePeakListID, int theDataPointFileId)
    {
        // Both IDs are passed to the query and the result is true as soon as it returns one row;
        // further rows are not counted.
        boolean aPeakListRelatedToOtherPeaklist = false;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PEAKLISTID_FOR_DATA_POINT_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#DATA_POINT_FILEID#",new Integer(theDataPointFileId));
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aPeakListRelatedToOtherPeaklist = true;
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aPeakListRelatedToOtherPeaklist;
    }  
    
    /**
     * This method is used to the DataPointID for the given Peak List ID.
     * @param thePeakListID
     * @return It returns the Data Point File ID. If there are no Peak List, a -1 is returned.
     */
    public int getDataPointIDForPeakListID(int thePeakListID)
    {
        // Returns the data point file ID of the first row for the peak list, or -1 when none is
        // found or the query fails.
        int aDataPointIDForPeakListID = -1;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_DATA_POINT_FOR_PEAKLISTID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aDataPointIDForPeakListID = aRS.getInt(1);
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aDataPointIDForPeakListID;
    }

    /**
     * This method is used to get the Max No of Data Point FileNos.
     * @return It returns Max no. of Data Points. If there are no Data Points available, a negative no (-1) is returned.
     */
    public int getMaxDataPointFileNo()
    {
        // Takes the first column of the first row; a result with no row makes getInt throw and the
        // value stays -1, while a row holding SQL NULL gives 0 through JDBC getInt.
        int aMaxDataPointFileNo = -1;
        ResultSet aResultSet = null;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_MAX_DATA_POINT_QRY");        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aResultSet != null)
            {
                aResultSet.next();
                aMaxDataPointFileNo = aResultSet.getInt(1);
                aResultSet.close();
            }                
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aMaxDataPointFileNo;
    }

    /**
     * This method is used to update the Peak List Object.
     * @param thePeakListID
     * @param thePeakList
     */
    public void updatePeakListObj(int thePeakListID, PeakListDetails thePeakList)
    {
        // Replaces the object file by deleting it and then writing the new one under the same ID
        // and profile; the two steps are separate, and an exception in either is only printed.
        try
        {
            int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
            // Unlike the three-argument delete, this call always passes true and -1 as the last
            // two arguments.
            Utility.deletePeakListObjectFile(thePeakListID,String.valueOf(aProfileID),true,-1);
            Utility.writePeakListObjectToFile (thePeakList, thePeakListID, String.valueOf(aProfileID));  
        }catch (Exception theException){
            theException.printStackTrace();
        }    
    }
    
    /**
     * This method is used to the Parent Type for the Profile No associated with the Peak List.
     * @param theParentName Parent Name
     * @return It returns the Parent Type if any, else empty string is returned. Else empty string is returned. 
     */
    public String getParentTypeForProfileNo(String theParentName)
    {
        // Despite its name, this looks up the parent type by peak list name; the escaped name is
        // passed without quotes, as in getListOfPeakListIDs.
        String aParentType ="";
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_TYPE_FOR_PROFILE_NO_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLIST_NAME#",escapeSqlLiteral(theParentName));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
                if(aRS.next())
                {
                    aParentType = aRS.getString(1);
                }
                aRS.close();
            }            
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aParentType;
    }
    
    
    /**
     * Returns the NEW_MS_SEARCH flag of the first row for the peak list; it defaults to true when
     * no row exists.
     */
    public boolean getNewMSSearchStatus(int thePeakListID)
    {
    	boolean aIsNewMSSearch = true;
    	
    	try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_NEW_MS_SEARCH_STATUS_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PEAKLISTID#",thePeakListID);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRS != null)
            {
            	if(aRS.next())
            	{
            		aIsNewMSSearch = aRS.getBoolean("NEW_MS_SEARCH");
            	}
            	
            	aRS.close();
            }           
        } catch (Exception theException) {
        	theException.printStackTrace();
        	// Resetting to true makes any failure report a new search, even one thrown after
        	// getBoolean had already stored false.
        	aIsNewMSSearch = true;
        }
    	
        return aIsNewMSSearch;    	
    }
    
    /**
     * Sets the flag by profile number, while getNewMSSearchStatus reads it by peak list ID, so
     * callers holding a peak list ID need getCorrespondingProfileIDForPeakList first.
     */
    public void updateNewMSSearchColumn(int theProfileNo, boolean theIsNewMSSearchStatus)
    {
    	try 
    	{
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"UPDATE_NEW_MS_SEARCH_STATUS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setBoolean(1,theIsNewMSSearchStatus);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.executeUpdate();
            aPStmt.close();
        } 
    	catch (Exception theException) 
        {
            theException.printStackTrace();
        }
    }


    /**
     * Counts the peak lists of the given parent type from the first column of the count query; 0
     * is also returned when the query fails.
     */
    public int getTotalPeakListsLoaded(String aParentType)
    {
    	int aTotalPeaklistsLoaded = 0;
    	try
        {
    		// No open project: its database is closed and holds no peak lists.
    		if (PAppDataBase.getDatabase().getConnection().isClosed())
    			return 0;
    		HashMap aPMap = new HashMap ();
            aPMap.put("#PEAKLIST_TYPE#",escapeSqlLiteral(aParentType));        
            
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_TOTAL_PEAKLIST_COUNT");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);            
            if(aRSet != null)
            {
            	if(aRSet.next())
            	{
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
     * Inserts one search result row per inner Vector with a single reused prepared statement; each
     * row has its own try, so a row that fails to parse or insert is printed and skipped while the
     * rest are still stored.
     */
    public void addLCMSPeakListSearchResults(int thePeakListProfileNo, Vector theDataVector)
    {
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);	
			Vector aSingleRowDataVector = null;
			
			//Model's Col in LCMS Search Result
			final int RETENTION_TIME_COL = 1;
			final int OBSERVED_MZ_COL = 2;
			final int DELTA_MASS_COL = 3;
			final int MAIN_CLASS_COL = 4;
			final int ABBREVIATION_COL = 5;	
			final int COMPOSITION_COL = 6;		
			final int SCORE_COL = 8;
			final int IDENTIFIED_COMPOUND_COL = 9;
			final int LIPID_NO_HIDDEN_COL = 10;
			final int PROFILE_NO_HIDDEN_COL = 11;
			final int IS_MSMS_SEARCH_HIDDEN_COL = 12;
			final int ROW_INDEX_HIDDEN_COL = 13;
			final int FILE_NAME_HIDDEN_COL = 14;	
			
			for (int i = 0; i < theDataVector.size(); i++) 
			{
				try
				{
					aSingleRowDataVector = (Vector) theDataVector.get(i);				
					
					// Numeric cells are parsed from their toString text, so a cell holding "12.5"
					// becomes 12.5; a null cell or unparsable text throws and only this row is
					// skipped.
					aPStmt.setInt(1, thePeakListProfileNo);
					aPStmt.setDouble(2,new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()));
					aPStmt.setDouble(3,new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()));
					aPStmt.setDouble(4,new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()));
					aPStmt.setString(5,aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
					aPStmt.setString(6,aSingleRowDataVector.get(ABBREVIATION_COL).toString());
					aPStmt.setString(7,aSingleRowDataVector.get(COMPOSITION_COL).toString());
					// A score is stored only for MS/MS rows; other rows get -1, which
					// getLCMSPeakListSearchResults turns back into an empty score cell.
					if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))
					{
						aPStmt.setDouble(8,new Double(aSingleRowDataVector.get(SCORE_COL).toString()));
					}
					else
					{
						aPStmt.setDouble(8,new Double(-1));
					}					
					aPStmt.setString(9,aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
					aPStmt.setInt(10,new Integer (aSingleRowDataVector.get(LIPID_NO_HIDDEN_COL).toString()));
					aPStmt.setInt(11,new Integer (aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()));
					// new Boolean(String) is true only for "true" in any letter case, which
					// matches the equalsIgnoreCase test above.
					aPStmt.setBoolean(12, new Boolean(((aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()))));
					aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()));
					// The file name cell is cast rather than converted, so it must hold a String
					// or this row is skipped.
					aPStmt.setString(14, (String) aSingleRowDataVector.get(FILE_NAME_HIDDEN_COL));
					aPStmt.setInt(15, new Integer(aSingleRowDataVector.get(0).toString()));
					aPStmt.setDouble(16, new Double(aSingleRowDataVector.get(15).toString()));
					aPStmt.setInt(17, new Integer(aSingleRowDataVector.get(16).toString()));
					
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
				}
				catch (Exception theException) 
				{
					theException.printStackTrace();
				}
			}		
			if(aPStmt != null)
				aPStmt.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
    }
    
    /**
     * Returns the open ResultSet of rows matching profile, row index and file name; the caller
     * owns it and has to close it.
     */
    public ResultSet checkIfUniqueResultAlreadyExist(int thePeakListProfileNo, int theRowIndex, String theFileName)
    {
    	boolean isUniqueExist = false;
    	
    	HashMap aMap = new HashMap();
        aMap.put("#PROFILENO#",String.valueOf(thePeakListProfileNo));
        aMap.put("#ROWINDEX#", theRowIndex);
        // The file name is escaped and quoted, while the profile number goes in as text and the
        // row index as an Integer.
        aMap.put("#FILE_NAME#", "'" + escapeSqlLiteral(theFileName) + "'");
        
    	String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_UNIQUE_RESULT_QRY");
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
        return PAppDataBase.getDatabase().executeQuery(aQuery);
    }

    /**
     * Turns each stored search result row into a 16-cell Vector in display order, which differs
     * from the insert order: column 15 first, then abbreviation, main class and composition, and
     * retention time near the end.
     */
    public Vector getLCMSPeakListSearchResults (int thePeakListProfileNo)
	{
		Vector aDataVector = new Vector();
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_SEARCHRESULTS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", String.valueOf(thePeakListProfileNo));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// Pattern "0.0###" keeps at least one and at most four decimals: 12 shows as "12.0"
			// and 3.14159 as "3.1416".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			if(aResultSet != null)
			{
				Vector aTempDataVector = null;
				while(aResultSet.next())
				{
					aTempDataVector = new Vector();
					aTempDataVector.add(aResultSet.getInt(15)); 
					aTempDataVector.add(aResultSet.getString(6));	//Abbreviation
					aTempDataVector.add(aResultSet.getString(5));	//Main Class
					aTempDataVector.add(aResultSet.getString(7));	//Composition
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(16)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));	//MZ
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));	//DeltaM
					// -1 is the value addLCMSPeakListSearchResults stores for rows without an
					// MS/MS score; exact comparison works because that value is written as -1
					// exactly, though a real score of -1 would also show blank.
					if(aResultSet.getDouble(8) == -1)
					{
						aTempDataVector.add("");	//Score
					}
					else
					{
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(8)));	//Score
					}					
					aTempDataVector.add(aResultSet.getString(9));	//Identified Compound
					aTempDataVector.add(aResultSet.getInt(10));	//LipidNo
					aTempDataVector.add(aResultSet.getInt(11));	//ProfileNo
					aTempDataVector.add(aResultSet.getBoolean(12));	//MSMS Search
					aTempDataVector.add(aResultSet.getInt(13));	//Row No
					aTempDataVector.add(aResultSet.getString(14));	//File Name
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));	//RT
					// Column 17 is read as text although it is inserted with setInt, so the JDBC
					// driver converts, for example, 4 to "4".
					aTempDataVector.add(aResultSet.getString(17));
					aDataVector.add(aTempDataVector);
				}
				aResultSet.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}		
		
		return aDataVector;
	}
    
    
    /**
     * Removes every search result row stored under the profile number; this method has no try
     * block of its own.
     */
    public void deletePeakListSearchResults(int thePeakListProfileNo)
    {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", String.valueOf(thePeakListProfileNo));
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
    }
    
    /**
     * Reuses the full result query and only checks for a first row; an SQLException from next() is
     * swallowed and leaves the answer false.
     */
    public boolean isSearchResultExistsForProfileNumber(int thePeakListProfileNo)
    {
    	boolean isSearchResultExists = false;
    	
    	String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_SEARCHRESULTS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", String.valueOf(thePeakListProfileNo));
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if(aResultSet != null)
		{
			try {
				if(aResultSet.next())
				{
					isSearchResultExists = true;
				}
			} catch (SQLException e) {
				
			}
		}
		return isSearchResultExists; 
    }
    
    /**
     * Checks whether a search result exists for one peak, matching file name, rounded m/z and
     * retention time, class and sub class lists and the profile number.
     */
    public boolean isSearchResultExistsForPeak(String theFilename, double theMZValue, double theRTValue, List<String> theClassList, List<String> theSubClassList, int thePeaklistProfileNo)
    {
    	boolean isSearchResultExists = false;
    	
		StringBuilder aClassStringBuilder = new StringBuilder();
		// Builds a comma separated list of quoted, escaped values: ["PC", "PE"] becomes 'PC','PE';
		// the trailing comma is cut below.
		for(int i=0;i<theClassList.size();i++)
		{
			aClassStringBuilder.append("'").append(escapeSqlLiteral(theClassList.get(i))).append("'").append(",");	
		}
		// An empty list leaves the builder empty, so there is no trailing comma to remove and the
		// placeholder receives an empty string.
		if(theClassList.size() !=0)
			aClassStringBuilder.deleteCharAt(aClassStringBuilder.length() - 1);
		
		StringBuilder aSubClassStringBuilder = new StringBuilder();
		for(int i=0;i<theSubClassList.size();i++)
		{
			aSubClassStringBuilder.append("'").append(escapeSqlLiteral(theSubClassList.get(i))).append("'").append(",");	
		}
		if(theSubClassList.size() !=0)
			aSubClassStringBuilder.deleteCharAt(aSubClassStringBuilder.length() - 1);
		
		String aClassFilterStr = aClassStringBuilder.toString();
    	String aSubClassFilterStr = aSubClassStringBuilder.toString();
    	
    	// Any "[" or "]" inside the class names is turned into "(" or ")" before the text goes
    	// into the query.
    	aClassFilterStr = aClassFilterStr.replace('[','(');
    	aClassFilterStr = aClassFilterStr.replace(']',')');
    	
    	aSubClassFilterStr = aSubClassFilterStr.replace('[', '(');
    	aSubClassFilterStr = aSubClassFilterStr.replace(']', ')');
    	
    	
    	String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_PEAKSEARCHRESULTS_QRY");
    	DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		HashMap aMap = new HashMap();
		// Both values are formatted with four decimals at most before entering the query, so
		// 512.34567 is matched as 512.3457.
		aMap.put("#RETENTION_TIME#", aDecimalFormat.format(theRTValue));
		aMap.put("#MBYZ#", aDecimalFormat.format(theMZValue));
		aMap.put("#FILE_NAME#", "'" + escapeSqlLiteral(theFilename) + "'");
		aMap.put("#LIPIDCLASS#", aClassFilterStr + "");
		aMap.put("#SUB_CLASS#", aSubClassFilterStr + "");
		aMap.put("#PEAKLIST_PROFILENO#", thePeaklistProfileNo);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if(aResultSet != null)
		{
			try {
				if(aResultSet.next())
				{
					isSearchResultExists = true;
				}
			} catch (SQLException e) {
				
			}
		}
		return isSearchResultExists;
    }
	
	/**
	 * This method is used to update the Data Point File ID for the particular Peak List.
	 * @param theDataPointFileID
	 * @param thePeakListID
	 */
	public void updateDataPointFileID(int thePeakListID, int theDataPointFileID)
	{
		// Binds the data point file ID first and the peak list ID second, in that order within
		// UPDATE_DATA_POINT_FILEID_QRY.
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"UPDATE_DATA_POINT_FILEID_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1,theDataPointFileID);
			aPStmt.setInt(2, thePeakListID);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			aPStmt.close();
		}
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}

	}
	
	/**
	 * Same pattern as getMaxDataPointFileNo: -1 when there is no row or an SQLException, and 0 if
	 * the single row holds SQL NULL.
	 */
	public int getMaxPeakListID()
	{
		int aMaxPeakListID = -1;
		ResultSet aResultSet = null;
        try
        {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_MAX_PEAKLIST_ID_QRY");        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aResultSet!=null)
            {
            	aResultSet.next();
            	aMaxPeakListID = aResultSet.getInt(1);
            	aResultSet.close();
            }                
        }
        catch(SQLException theException){
            theException.printStackTrace();
        }
        
        return aMaxPeakListID;
	}

	    /**
	     * Returns true when GET_USED_BASE_PROFILE_ID_QRY finds any row for the profile number,
	     * passed as plain text; the finally block closes the result set on every path.
	     */
	    public boolean checkProfileIdIsUsedInLCMS( int theSelectedProfileNo )
	    {
	    	boolean isProfileNoUsed = false;
	    	ResultSet aRS = null;
	    	try{
	        	String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_USED_BASE_PROFILE_ID_QRY");
	            HashMap aMap = new HashMap();
	            
	            aMap.put("#LIST_OF_BASE_PROFILE_ID#", theSelectedProfileNo + "");
	            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	            aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
	            if(aRS != null)
	            {
	            	if(aRS.next())
	            	{
	            		isProfileNoUsed = true;
	            	}
	            	
	            } 
	    	}catch (SQLException theException) {
				theException.printStackTrace();
			} finally{
				try {
					if(aRS != null){
						aRS.close();
					}
				} catch (SQLException theException) {
					theException.printStackTrace();
				}
			}
	    	
	    	return isProfileNoUsed;
	    }

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 * A null value is returned unchanged.
	 */
	private static String escapeSqlLiteral(String theValue)
	{
		// For example, lipid's becomes lipid''s, which stays one literal when wrapped in single
		// quotes.
		return theValue == null ? null : theValue.replace("'", "''");
	}

	/**
	 * Update lcms multipane search results.
	 * @param theProfileNoAndLipidNoAndSumRiListMap Profile No and Lipid NO and Sum RI List Map.
	 */
	public void updateLcmsMultipaneSearchResults(Map theProfileNoAndLipidNoAndSumRiListMap)
	{
	  // Sets the sum RI for one lipid per profile number, reusing a single prepared statement;
	  // each map value is a List with the lipid number (Integer) at index 0 and the sum RI
	  // (Double) at index 1.
	  try
	  {
	   String updateResultsQueryL = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, 
	                                                               "UPDATE_SUM_RI_QRY");
	   PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(updateResultsQueryL);
	   Iterator profileNoAndLipidNoAndSumRiListMapIteratorL = theProfileNoAndLipidNoAndSumRiListMap.keySet().iterator();
	   
	   int profileNoL = -1;
	   List  lipidNoAndSumRiListL = null;
	   
	   while(profileNoAndLipidNoAndSumRiListMapIteratorL.hasNext())
	   {
	    // Keys must be Integer; the unboxed int is boxed again for get, which finds the same key.
	    // A key or value of another type throws, and the catch stops the remaining updates.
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
