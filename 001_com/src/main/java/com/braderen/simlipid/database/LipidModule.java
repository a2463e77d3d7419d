/*
 * Stores and reads everything the lipid search tool keeps per profile: the search parameters, the
 * MS, MS/MS and database search results, and the lipid reference data such as lipid info,
 * molecules, bonds and charges. Queries come from the PAppDataBase query manager by section and
 * name. They run either as prepared statements bound by position or as text templates whose #NAME#
 * placeholders are filled from a HashMap. Each method that saves a profile's results first deletes
 * that profile's old rows, and the LC-MS savers number rows upward from the current maximum
 * INDEX_VALUE so that later selection updates can address a single row. Read methods return table
 * Vectors of formatted strings and HTML cells, maps keyed by m/z or lipid number for reports and
 * exports, or open ResultSets that the caller must close. Lists of numbers become SQL IN lists by
 * stripping the brackets from List.toString(), in fixed-size batches for the longer lists.
 */
package com.braderen.simlipid.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.braderen.simlipid.data.DataBaseSearchResults;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.gui.SeqInternalFrame;
import java.text.DecimalFormat;
import java.util.Vector;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import java.util.ArrayList;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import java.util.Set;
import java.util.TreeMap;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.ChartAndFrequencyFilterLipidParameters;
import com.braderen.simlipid.data.FilterLipidsParameters;
import java.util.Collections;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;

public class LipidModule extends AbstractDataModule 
{
  // Orders keys by descending mapped intensity; equal intensities fall back to ascending key order.
  private class MzIntensityComparator implements Comparator<Double>
  {
    /**
     * Intensity looked up for each m/z key. Every key handed to compare must be present here,
     * because compare unboxes the looked-up values and a missing key would throw a
     * NullPointerException.
     */
    private Map<Double, Double> mzIntensityMap;

        public MzIntensityComparator(Map<Double,Double> lMzIntensityMap){
            this.mzIntensityMap = lMzIntensityMap;
        }

        /**
         * Never returns 0, not even when a key is compared with itself, so a TreeMap built on this
         * comparator cannot find entries by key and is only useful for iteration. Worked example:
         * 100.1 and 200.2 both at intensity 500 tie on intensity, 100.1 < 200.2 gives -1, so 100.1
         * comes first; a key at intensity 900 would sort ahead of both.
         */
        @Override
        public int compare(Double lIntensityValue1,
                Double lIntensityValue2) {
            if (mzIntensityMap.get(lIntensityValue1) > mzIntensityMap.get(lIntensityValue2)) {
                return -1;
            }
            else if (mzIntensityMap.get(lIntensityValue1) < mzIntensityMap.get(lIntensityValue2)) {
                return 1;
            }
            else {
                if (lIntensityValue1 < lIntensityValue2) {
                    return -1;
                }
                else {
                    return 1;
                }
            }
        }}

  /**
   * Query-manager section names, fixed in the constructor, that select which group of stored
   * queries each method uses; itsSectionName comes from AbstractDataModule and points at the lipid
   * info section.
   */
  private String itsParamSectionName       = "";
  private String itsMSDataSearchResultsSectionName      = "";
  private String itsDataBaseSearchResultsSectionName      = "";
  private String itsMSMSDataSearchResultsSectionName    = "";
  private String itsMSProfileSectionName    = "";

  
  /**
   * Sets the section names once; every query lookup in the class depends on these strings matching
   * sections in the query store.
   */
  public LipidModule ()
  {
    super();    
    
    itsSectionName = "LIPIDINFO";
    itsParamSectionName = "SEARCHPARAMS";
    itsMSDataSearchResultsSectionName = "MSDATASEARCHRESULTS";
    itsMSMSDataSearchResultsSectionName = "MSMSDATASEARCHRESULTS";    
    itsDataBaseSearchResultsSectionName = "DATABASESEARCHRESULTS";
    itsMSProfileSectionName = "MSPROFILEINFO";
  }

  //Method to add/updates Search Parameters of MS Data to database
  public void addMSDataSearchParam (int theSelProfileNo,MsSearchParameters theMSDataSearchParameters)
  {
    // Upsert of the MS search parameters: an update is tried first, and an insert runs only when
    // no row was changed. Parameter type 4 marks MS parameters, and getMSDataSearchParam is later
    // called with the same 4 to read them back.
    String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"UPDATE_PROPS_QRY");
		
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// The update query binds the parameter object first, then profile number and type; the
			// insert below binds them in the order profile, type, object, so the two bind orders
			// must not be swapped.
			aPStmt.setObject(1,theMSDataSearchParameters);
			aPStmt.setInt(2,theSelProfileNo);
			aPStmt.setInt(3, 4);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
		
			if(aPStmt != null)
				aPStmt.close();
			
			// Zero updated rows means this profile has no type-4 row yet, so the insert query is
			// prepared and bound instead.
			if(aUpdate == 0)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"ADD_PROPS_QRY"); 
			        aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery); //For Adding the details.
	
				aPStmt.setInt(1,theSelProfileNo);
				aPStmt.setInt(2,4);
				aPStmt.setObject(3,theMSDataSearchParameters);
	
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
				if(aPStmt != null)
				    aPStmt.close(); 
				
			}
		} catch (SQLException theEx) {
			// SQL errors are only printed; the caller gets no signal, so a failed save looks the
			// same as a successful one.
			theEx.printStackTrace();
		}
  }
  
  
  /**
   * HTP variant of the MS parameter upsert for batch runs. The caller prepares both statements
   * once and binds the parameter object and type itself; only the profile number is bound here, at
   * position 2 of the update and position 1 of the insert. The statements are not closed here
   * because the caller reuses them for every profile.
   */
  public void addHTPMSDataSearchParam(PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt, int theProfileNo)
  {
	  try
	  {
		  theUpdatePStmt.setInt(2,theProfileNo);
			
		  
		  // Same update-then-insert rule as addMSDataSearchParam: the insert runs only when the
		  // update touched no row.
		  int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
		  if(aUpdate == 0)
		  {
			  theAddPStmt.setInt(1,theProfileNo);
			  PAppDataBase.getDatabase().executeUpdate(theAddPStmt);
		  }
	  }  
	  catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
	  }
  }
  
  //Method to add/updates Search Parameters of database search to database
  public void addDatabaseSearchParam (int theSelProfileNo,DbSearchParameters theDataBaseSearchParameters)
  {
    // Upsert of the database-search parameters under type 5, the code
    // getDataBaseSearchResultsDataVector passes when reading them back; bind order differs between
    // update and insert exactly as for the MS parameters.
    String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"UPDATE_PROPS_QRY");
		
    try
    {
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);			
      aPStmt.setObject(1,theDataBaseSearchParameters);
			aPStmt.setInt(2,theSelProfileNo);
			aPStmt.setInt(3, 5);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
				aPStmt.close();
			
			// No existing row for this profile and type 5, so the parameters are inserted.
			if(aUpdate == 0)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"ADD_PROPS_QRY"); 
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery); //For Adding the details.
		
				aPStmt.setInt(1,theSelProfileNo);
				aPStmt.setInt(2,5);
				aPStmt.setObject(3,theDataBaseSearchParameters);
		
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				
				if(aPStmt != null) 
					aPStmt.close(); 
			}
    }
    catch(SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }
  
  //Method to add/updates Search Parameters of MSMS Data to database
  public void addMSMSDataSearchParam (int theSelProfileNo,MsmsSearchParameters theMSMSDataSearchParameters)
  {
    // Upsert of the MS/MS search parameters under type 8, the code every MS/MS reader in this
    // class passes to getMSMSDataSearchParam.
    String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"UPDATE_PROPS_QRY");
		
    try
    {
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);			
			aPStmt.setObject(1,theMSMSDataSearchParameters);
			aPStmt.setInt(2,theSelProfileNo);
			aPStmt.setInt(3, 8);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
				aPStmt.close();
			
			// Zero rows updated means the type-8 row is missing and is inserted instead.
			if(aUpdate == 0)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery); //For Adding the details.
	
				aPStmt.setInt(1,theSelProfileNo);
				aPStmt.setInt(2,8);
				aPStmt.setObject(3,theMSMSDataSearchParameters);
	
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			  
				if(aPStmt != null)
					aPStmt.close();
			}
    }
    catch(SQLException theEx)
    {
      theEx.printStackTrace();
    }
  }
 
  /**
   * HTP variant of the MS/MS parameter upsert. Here the parameter object is bound at update
   * position 1 and insert position 3 along with the profile number; the remaining position of each
   * statement, the parameter type, must already be bound by the caller, who also owns and closes
   * both statements.
   */
  public void addHTPMSMSDataSearchParam(PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt, int theProfileNo, MsmsSearchParameters theMSMSDataSearchParameters)
  {
	  try
	  {
		  theUpdatePStmt.setObject(1,theMSMSDataSearchParameters);
		  theUpdatePStmt.setInt(2,theProfileNo);
		
		  int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
		  if(aUpdate == 0)
		  {
			  theAddPStmt.setInt(1,theProfileNo);
			  theAddPStmt.setObject(3,theMSMSDataSearchParameters);
			  
			  PAppDataBase.getDatabase().executeUpdate(theAddPStmt);
		  }
		  // Only the local parameter is cleared; the caller's MsmsSearchParameters object is
		  // unaffected.
		  theMSMSDataSearchParameters = null;
	  }
	  catch (SQLException theSQLException) {
		  theSQLException.printStackTrace();
	  }
  }
  
  //Method to get Search Parameters of MS Data from database
  public MsSearchParameters getMSDataSearchParam (int theProfileNo,int theSearchType)
  {
    // Reads one stored parameter object for a profile and type. If several rows match, the last
    // row wins; null is returned when no row matches or the query fails.
    MsSearchParameters aMSDataSearchParameters = null;
    try
    {
      String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"GET_SRCH_PARAM_QRY");
  
      HashMap aRMap = new HashMap();
  
      aRMap.put("#PROFILENO#",theProfileNo+"");
      aRMap.put("#PARAMTYPE#",theSearchType+"");
  
      // The second getQuery overload fills the #PROFILENO# and #PARAMTYPE# placeholders from the
      // map to give the final query text.
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
  
      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
  
      if(aRSet!=null)
      {
        while(aRSet.next())
        {
          // The stored object is cast to MsSearchParameters; asking for a type whose stored object
          // has another class throws ClassCastException, which the SQLException handler does not
          // catch.
          aMSDataSearchParameters = (MsSearchParameters)aRSet.getObject(1);
        }
  
        aRSet.close();
      }
  
      aRSet = null;
      aSrchParamQuery = null;
      aRMap = null;
    }
    catch(SQLException theEx)
    {
      theEx.printStackTrace();
    }
  
    return aMSDataSearchParameters;
  }
    
  //Method to get Search Parameters of database search from database
  public DbSearchParameters getDatabaseSearchParam (int theProfileNo,int theSearchType)
  {
    // Same last-row-wins read as getMSDataSearchParam, for the database-search parameters; returns
    // null when nothing is stored.
    DbSearchParameters aDataBaseSearchParameters = null;
    try
    {
      String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"GET_SRCH_PARAM_QRY");
  
      HashMap aRMap = new HashMap();
  
      aRMap.put("#PROFILENO#",theProfileNo+"");
      aRMap.put("#PARAMTYPE#",theSearchType+"");
  
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
  
      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
  
      while(aRSet.next())
      {
        aDataBaseSearchParameters = (DbSearchParameters)aRSet.getObject(1);
      }
  
      if(aRSet!=null)
      {
        aRSet.close();
      }
      aRSet = null;
      aSrchParamQuery = null;
      aRMap = null;
    }
    catch(SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
    return aDataBaseSearchParameters;
  }
  
  /** Method to get Search Parameters of MSMS Data from database.
   * @param theProfileNo profile no.
   * @param theSearchType Search Type
   * @return Search Parameter for the MSMS Search.
   */  
  public MsmsSearchParameters getMSMSDataSearchParam (int theProfileNo,int theSearchType)
  {
    // Same read for MS/MS parameters; callers pass type 8 and must handle a null result when the
    // profile was never searched.
    MsmsSearchParameters aMSMSDataSearchParameters = null;
    try
    {
      String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"GET_SRCH_PARAM_QRY");
  
      HashMap aRMap = new HashMap();
  
      aRMap.put("#PROFILENO#",theProfileNo+"");
      aRMap.put("#PARAMTYPE#",theSearchType+"");
  
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
  
      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
  
      if(aRSet!=null)
      {
        while(aRSet.next())
        {
          aMSMSDataSearchParameters = (MsmsSearchParameters)aRSet.getObject(1);
        }
  
        aRSet.close();
      }
  
      aRSet = null;
      aSrchParamQuery = null;
      aRMap = null;
    }
    catch(SQLException theEx)
    {
      theEx.printStackTrace();
    }
  
    return aMSMSDataSearchParameters;
  }

  /**
   * To add the MS Search results in the database
   *
   * @param theMSDataSearchResultList list which the search results which are to be added
   *                                  into the database.
   * @param theSelProfileNo           Profile No.
   * @param theLipidInfoMap           Map which contains the species information
   * @param theMSDataSearchParameters MS Search  parameter
   */
  public boolean addMSDataSearchResults (List theMSDataSearchResultList, int theSelProfileNo,Map theLipidInfoMap,MsSearchParameters theMSDataSearchParameters)
  {
	  
	// Starts true and only an SQLException turns it false, so true means every insert ran,
	// including the case of an empty result list.
	boolean aIsAddSuccessful = true;
	
    try
    {
      boolean isErrorTolInDalton = false;
      boolean isErrorTolInPPM    = false;

      // The tolerance unit text is compared with the localised "DA" and "PPM" labels; any other
      // unit falls through to the third delta-mass formula below.
      if((theMSDataSearchParameters).getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
      {
        isErrorTolInDalton = true;
      }

      if((theMSDataSearchParameters).getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
      {
        isErrorTolInPPM = true;
      }

      // Old results of the profile are removed before inserting, so each save replaces the
      // previous result set instead of appending to it.
      deleteMSDataSearchResults(theSelProfileNo);

      Iterator aIterator = theMSDataSearchResultList.iterator();
      
      String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"ADD_PROPS_QRY");
      
      // One prepared statement is reused for every row; all fifteen positions are rebound before
      // each executeUpdate, so no value leaks from one row into the next.
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);

      MSDataSearchResults aMSDataSearchResult = null;

      List aList   = null;
      List aLipidMZList  = null;

      LipidInfo aLipidInfo = null;

      double aExperimentalMByZ = 0.0;
      double aTheoreticalMByZ = 0.0;
      double aDeltaMass = 0.0;

      while(aIterator.hasNext())
      {
        aMSDataSearchResult = (MSDataSearchResults)aIterator.next();

        if(aMSDataSearchResult != null)
        {
          aList   = aMSDataSearchResult.getLipidList();
          aLipidMZList = aMSDataSearchResult.getLipidMZList();

          // getLipidList and getLipidMZList are parallel: entry i of the m/z list is the
          // theoretical m/z of lipid key i, so both lists must have the same length and order.
          if(aList.size()>0)
          {
            for(int i=0;i<aList.size();i++)
            {
              // Lipid keys missing from theLipidInfoMap are skipped silently, so a peak can end up
              // with fewer stored rows than candidates.
              aLipidInfo = (LipidInfo)theLipidInfoMap.get(aList.get(i));

              if(aLipidInfo != null)
              {
                aPStmt.setInt(1,aMSDataSearchResult.getProfileNo());
                aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());

                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());

                aDeltaMass = 0.0;

                // Worked example: experimental 760.590, theoretical 760.585. Dalton gives 0.005;
                // PPM gives 1000000 × 0.005 / 760.585 ≈ 6.574; any other unit gives 1000 × 0.005 =
                // 5.0.
                if(isErrorTolInDalton == true)
                {
                  aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
                }
                else if(isErrorTolInPPM == true)
                {
                  aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
                }
                else
                {
                  aDeltaMass = 1000*(aExperimentalMByZ - aTheoreticalMByZ);
                }
  
                aPStmt.setDouble(3, aTheoreticalMByZ);
                aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
                // Only the magnitude is stored, so whether the peak was above or below the
                // theoretical m/z is lost.
                aPStmt.setDouble(5, Math.abs(aDeltaMass));
                aPStmt.setString(6, aMSDataSearchResult.getAdduct());
                aPStmt.setInt(7, aMSDataSearchResult.getChargeState());
                aPStmt.setInt(8, aLipidInfo.getLipidNo());
                aPStmt.setDouble(9, aMSDataSearchResult.getRetentionTime());
                aPStmt.setDouble(10, aMSDataSearchResult.getDriftTime());
                // Positions 11 to 15 belong to LC-MS results (group ID, isotope level, peak list
                // name, index value, selected flag); plain MS rows get -1, empty strings, -1 and
                // false.
                aPStmt.setInt(11, -1);
                aPStmt.setString(12, "");
                aPStmt.setString(13,"");
                aPStmt.setInt(14,-1);
                aPStmt.setBoolean(15, false);
                PAppDataBase.getDatabase().executeUpdate(aPStmt);
  
                aLipidInfo = null;
              }
            }
          }
          else
          {
            // A peak with no candidate lipids is still stored, with theoretical m/z 0, delta mass
            // 0 and lipid number 0, so the peak stays in the results table as unmatched.
            aPStmt.setInt(1,aMSDataSearchResult.getProfileNo());
            aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
            aPStmt.setDouble(3, 0.0);
            aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
            aPStmt.setDouble(5, 0.0);
            aPStmt.setString(6, aMSDataSearchResult.getAdduct());
            aPStmt.setInt(7, aMSDataSearchResult.getChargeState());
            aPStmt.setInt(8, 0);
            aPStmt.setDouble(9, aMSDataSearchResult.getRetentionTime());
            aPStmt.setDouble(10, aMSDataSearchResult.getDriftTime());
            aPStmt.setInt(11, -1);
            aPStmt.setString(12, "");
            aPStmt.setString(13,"");
            aPStmt.setInt(14,-1);
            aPStmt.setBoolean(15, false);
            PAppDataBase.getDatabase().executeUpdate(aPStmt);
          }
        }
      }

      aList         = null;
      aLipidMZList  = null;

      if (aPStmt != null)
        aPStmt.close();

      aAddSearchResultQuery = null;
      aPStmt = null;
      aMSDataSearchResult = null;
    }
    catch(SQLException theSQLException)
    {
      // Rows inserted before the failure stay in the table; only the return value reports the
      // error.
      aIsAddSuccessful = false;
      theSQLException.printStackTrace();
    }
    
    return aIsAddSuccessful;
  }
  
  /**
 * To add the LC-MS Data Analysis MS Search results in the database
 * 
 * @param theMSDataSearchResultList
 *            list which the search results which are to be added into the
 *            database.
 * @param theSelProfileNo
 *            Profile no.
 * @param theLipidInfoMap
 *            Map which contains the species who's search results to be
 *            returned.
 * @param theMSDataSearchParameters
 *            MS Search  parameter.
 * @param theNoiseIndexList
 *            indices of the noise peaks in the profile details.
 * @param theProfileDetails
 *            profile details holding the m/z, intensity and retention time lists.
 */
  
public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList,
												  int theSelProfileNo, Map theLipidInfoMap,
												  MsSearchParameters theMSDataSearchParameters,
												  List theNoiseIndexList, ProfileDetailsData theProfileDetails) 
{

	// True unless an SQLException occurs; the caller decides what to do with a partial save.
	boolean aIsAddSuccessful = true;


	try {
		boolean isErrorTolInDalton = false;
		boolean isErrorTolInPPM = false;

		if ((theMSDataSearchParameters).getErrorToleranceUnit().equals(
				MenuBundle.getValue("DA"))) {
			isErrorTolInDalton = true;
		}

		if ((theMSDataSearchParameters).getErrorToleranceUnit().equals(
				MenuBundle.getValue("PPM"))) {
			isErrorTolInPPM = true;
		}

		// The delete runs before getMaxIndexValue, so this profile's old rows no longer count
		// toward the maximum index used for numbering.
		deleteMSDataSearchResults(theSelProfileNo);

		Iterator aIterator = theMSDataSearchResultList.iterator();

		String aAddSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(itsMSDataSearchResultsSectionName,
						  "ADD_PROPS_QRY");

		PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aAddSearchResultQuery);

		MSDataSearchResults aMSDataSearchResult = null;

		List aList = null;
		List aLipidMZList = null;
		LipidInfo aLipidInfo = null;
		double aExperimentalMByZ = 0.0;
		double aTheoreticalMByZ = 0.0;
		double aDeltaMass = 0.0;
		int aLCMSGroupID = 0;
    int index = 0;
    // INDEX_VALUE numbering continues from the highest value already stored; each matched-lipid
    // row below takes the next number, for example max 40 gives 41, 42 and so on.
    index = getMaxIndexValue();
		while (aIterator.hasNext()) 
		{
			aMSDataSearchResult = (MSDataSearchResults) aIterator.next();

			if (aMSDataSearchResult != null) 
			{
				aList = aMSDataSearchResult.getLipidList();
				aLipidMZList = aMSDataSearchResult.getLipidMZList();

				if (aList.size() > 0) 
				{
					for (int i = 0; i < aList.size(); i++) 
					{
						aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList
								.get(i));

						if (aLipidInfo != null) 
						{
							aPStmt.setInt(1, aMSDataSearchResult
									.getProfileNo());
							aPStmt.setDouble(2, aMSDataSearchResult
									.getMByZValue());

							aExperimentalMByZ = aMSDataSearchResult
									.getMByZValue();
							aTheoreticalMByZ = Double
									.parseDouble(aLipidMZList.get(i).toString());

							aDeltaMass = 0.0;

							if (isErrorTolInDalton == true) {
								aDeltaMass = aExperimentalMByZ
										- aTheoreticalMByZ;
							} else if (isErrorTolInPPM == true) {
								aDeltaMass = 1000000
										* (aExperimentalMByZ - aTheoreticalMByZ)
										/ aTheoreticalMByZ;
							} else {
								aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);
							}

							aPStmt.setDouble(3, aTheoreticalMByZ);
							aPStmt.setDouble(4, aMSDataSearchResult
									.getIntensity());
							aPStmt.setDouble(5, Math.abs(aDeltaMass));
							aPStmt.setString(6, aMSDataSearchResult
									.getAdduct());
							aPStmt.setInt(7, aMSDataSearchResult
									.getChargeState());
							aPStmt.setInt(8, aLipidInfo.getLipidNo());
							aPStmt.setDouble(9, aMSDataSearchResult
									.getRetentionTime());
							aPStmt.setDouble(10, aMSDataSearchResult.getDriftTime());
							// The group ID is kept in a variable outside the loop because the
							// noise-peak rows further down continue numbering from the last group
							// ID written here.
							aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						    aPStmt.setInt(11, aLCMSGroupID);
						    aPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
				    	    aPStmt.setString(13,aMSDataSearchResult.getPeakListName());
				    	    // Incremented before binding, so the first row gets max + 1 and every
				    	    // matched row has its own INDEX_VALUE for later selection updates.
				    	    index++;
				    	    aPStmt.setInt(14,index);
				    	    
				    	    aPStmt.setBoolean(15, false);
		
							PAppDataBase.getDatabase()
									.executeUpdate(aPStmt);
		
							aLipidInfo = null;
						}
					}
				} else {
					aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
					aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
					aPStmt.setDouble(3, 0.0);
					aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
					aPStmt.setDouble(5, 0.0);
					aPStmt.setString(6, aMSDataSearchResult.getAdduct());
					aPStmt.setInt(7, aMSDataSearchResult.getChargeState());
					aPStmt.setInt(8, 0);
					aPStmt.setDouble(9, aMSDataSearchResult
							.getRetentionTime());
					aPStmt.setDouble(10, aMSDataSearchResult.getDriftTime());
					aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
					aPStmt.setInt(11, aLCMSGroupID);
				    aPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
		    	    aPStmt.setString(13,aMSDataSearchResult.getPeakListName());
		    	    // Unmatched peaks get INDEX_VALUE 0 instead of a new number, so they cannot be
		    	    // addressed individually by index.
		    	    aPStmt.setInt(14,0);
				    aPStmt.setBoolean(15, false);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
				}
			}
		}
		
		// Noise peaks are stored as extra rows with no search result; theNoiseIndexList holds
		// positions into the parallel lists of theProfileDetails and must not be null.
		if(theNoiseIndexList.size()>0)
		{
			List aMByZList = theProfileDetails.getMzList();
			List aIntensityList = theProfileDetails.getIntensityList();
			List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
			
			int aIndex = -1;
			for (int i = 0; i < theNoiseIndexList.size(); i++) 
			{
				// Each noise peak gets its own group, continuing after the last group ID written:
				// if the last result had group 7, the noise peaks get 8, 9, 10 and so on; with no
				// results at all they start at 1.
				aLCMSGroupID = aLCMSGroupID + 1;
				aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();
				
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
				aPStmt.setDouble(3, 0.0D);
				aPStmt.setDouble(4, ((Double)aIntensityList.get(aIndex)).doubleValue());
				aPStmt.setDouble(5, 0.0D);
				aPStmt.setString(6, "");
				aPStmt.setInt(7, 0);
				// Lipid number -1 marks noise rows, distinct from 0 which marks unmatched search
				// peaks; the annotation view treats both as having no lipid.
				aPStmt.setInt(8, -1);
				aPStmt.setDouble(9, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
				aPStmt.setDouble(10, 0.0D);
				aPStmt.setInt(11, aLCMSGroupID);
				// The isotope level and peak list name come from the profile details at the noise
				// peak's own index.
				aPStmt.setString(12, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
	    	    aPStmt.setString(13,theProfileDetails.getBaseFileNameList().get(aIndex).toString());
	    	    aPStmt.setInt(14,0);
			    aPStmt.setBoolean(15, false);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
		}
		
		if (aPStmt != null)
			aPStmt.close();
	} 
	catch (SQLException theSQLException) 
	{
		aIsAddSuccessful = false;
		theSQLException.printStackTrace();
	}

	// Closes the earlier block; the statement is closed only on the success path.
	return aIsAddSuccessful;
}//Section for MS/MS data search result
	
	/**
	 * Delete MS data search results.
	 * @param theSelProfileNo
	 */
	public void deleteMSDataSearchResults(int theSelProfileNo) {
		// Removes every stored MS result of the profile; it runs outside any try block, so
		// failures are handled inside the database wrapper, not here.
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#",theSelProfileNo+"");		
		aDelProfResQuery=PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);                 //for executing the query
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); //delete old results					 
	}
	/**
	 * This function saves a set of MSMS Data Search results to the database
	 */
	public void addMSMSDataSearchResults( int selProfileNo, 
			List msmsDataSearchResultsList, int nodeType){
		try {
			// MS/MS results of the profile are deleted first so the list replaces, rather than
			// extends, what was stored before.
			deleteMSMSDataSearchResults(selProfileNo);
			String sddSearchResultQueryL=PAppDataBase.getQueryManager()
					.getQuery(itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");  
			PreparedStatement preparedStmtL=PAppDataBase.getDatabase()
					.getPreparedStatement(sddSearchResultQueryL);
			MSMSDataSearchResults searchResultsL=null;
			// Node type 1 stores every result unselected with INDEX_VALUE -1; node type 2 stores
			// the selection flag and numbers the rows. Any other node type still deletes the old
			// results but inserts nothing.
			if(nodeType==1){
			for(int i=0;i<msmsDataSearchResultsList.size();i++){
				searchResultsL= (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);
				preparedStmtL.setInt(1,selProfileNo);
				preparedStmtL.setInt(2, searchResultsL.getLipidRank());
				preparedStmtL.setDouble(3, searchResultsL.getLipidScore());				
				preparedStmtL.setInt(4, searchResultsL.getLipidNo());
				preparedStmtL.setDouble(5, searchResultsL.getTheoreticalMByZ());
				preparedStmtL.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
				preparedStmtL.setBoolean(7,false);
				preparedStmtL.setInt(8,-1);
				preparedStmtL.setInt(9, searchResultsL.getNoOfPeaksMatched());
				preparedStmtL.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
				preparedStmtL.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
				preparedStmtL.setString(12, searchResultsL.getAdductName());
				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
				searchResultsL=null;
			}
			}
			else if(nodeType==2){
				// Numbering continues from the highest MS/MS INDEX_VALUE stored, read after the
				// delete; for example max 12 gives 13, 14 and so on.
				int indexL=getMaxIndexValueForMSMS();
				for(int i=0;i<msmsDataSearchResultsList.size();i++){
					searchResultsL= (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);				
					preparedStmtL.setInt(1,selProfileNo);
					preparedStmtL.setInt(2, searchResultsL.getLipidRank());
					preparedStmtL.setDouble(3, searchResultsL.getLipidScore());
					preparedStmtL.setInt(4, searchResultsL.getLipidNo());
					preparedStmtL.setDouble(5, searchResultsL.getTheoreticalMByZ());
					preparedStmtL.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
					preparedStmtL.setBoolean(7,searchResultsL.isSelectedResult());
					indexL=indexL+1;
					preparedStmtL.setInt(8,indexL);
					preparedStmtL.setInt(9, searchResultsL.getNoOfPeaksMatched());
					preparedStmtL.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
					preparedStmtL.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
					preparedStmtL.setString(12, searchResultsL.getAdductName());
					PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
					searchResultsL=null;
				}
			}
			// Only the local reference is cleared; the caller's list is untouched.
			msmsDataSearchResultsList=null;
			if(preparedStmtL!=null){				
				preparedStmtL.close();
			}
		 } catch (SQLException sqlEx) {
		      sqlEx.printStackTrace();
	}
	}
	/**
	 * This function saves a set of MSMS Data HTP Search results to the database.
	 */
	public boolean addMsmsDataHtpSearchResults( List<MSMSDataSearchResults> msmsDataSearchResultList, int selProfileNo,          
						Map<Integer,LipidInfo> lipidInfoMap,PreparedStatement addMsmsDataSearchResultsPreparedStmt, int nodeType) {
		// True unless an SQLException occurs, in which case the profile's partial results are
		// deleted again.
		boolean aIsAddSuccessful = true;
		try {
			// The caller prepares and owns the statement and reuses it across profiles, so it is
			// never closed here.
			deleteMSMSDataSearchResults(selProfileNo);
			MSMSDataSearchResults searchResultsL=null;			
			LipidInfo lipidInfoL = null;
			if(nodeType==1){
				for(int i=0;i<msmsDataSearchResultList.size();i++){
					searchResultsL=msmsDataSearchResultList.get(i);
					// The lookup result is not read further; only the search results supply bound
					// values.
					lipidInfoL = lipidInfoMap.get(searchResultsL.getLipidNo());					
					addMsmsDataSearchResultsPreparedStmt.setInt(1,selProfileNo);			
					addMsmsDataSearchResultsPreparedStmt.setInt(2, searchResultsL.getLipidRank());
					addMsmsDataSearchResultsPreparedStmt.setDouble(3, searchResultsL.getLipidScore());				
					addMsmsDataSearchResultsPreparedStmt.setInt(4, searchResultsL.getLipidNo());
					addMsmsDataSearchResultsPreparedStmt.setDouble(5, searchResultsL.getTheoreticalMByZ());
					addMsmsDataSearchResultsPreparedStmt.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
					addMsmsDataSearchResultsPreparedStmt.setBoolean(7,false);
					addMsmsDataSearchResultsPreparedStmt.setInt(8,-1);
					addMsmsDataSearchResultsPreparedStmt.setInt(9, searchResultsL.getNoOfPeaksMatched());
					addMsmsDataSearchResultsPreparedStmt.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
					addMsmsDataSearchResultsPreparedStmt.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
					addMsmsDataSearchResultsPreparedStmt.setString(12, searchResultsL.getAdductName());
					PAppDataBase.getDatabase().executeUpdate(addMsmsDataSearchResultsPreparedStmt);
				}
			}
			else if(nodeType==2){
				int indexL=getMaxIndexValueForMSMS();
				for(int i=0;i<msmsDataSearchResultList.size();i++){
					searchResultsL=msmsDataSearchResultList.get(i);
					lipidInfoL = lipidInfoMap.get(searchResultsL.getLipidNo());					
					addMsmsDataSearchResultsPreparedStmt.setInt(1,selProfileNo);			
					addMsmsDataSearchResultsPreparedStmt.setInt(2, searchResultsL.getLipidRank());
					addMsmsDataSearchResultsPreparedStmt.setDouble(3, searchResultsL.getLipidScore());		
					addMsmsDataSearchResultsPreparedStmt.setInt(4, searchResultsL.getLipidNo());					
					addMsmsDataSearchResultsPreparedStmt.setDouble(5, searchResultsL.getTheoreticalMByZ());
					addMsmsDataSearchResultsPreparedStmt.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
					addMsmsDataSearchResultsPreparedStmt.setBoolean(7,searchResultsL.isSelectedResult());
					indexL=indexL+1;
					addMsmsDataSearchResultsPreparedStmt.setInt(8,indexL);
					addMsmsDataSearchResultsPreparedStmt.setInt(9, searchResultsL.getNoOfPeaksMatched());
					addMsmsDataSearchResultsPreparedStmt.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
					addMsmsDataSearchResultsPreparedStmt.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
					addMsmsDataSearchResultsPreparedStmt.setString(12, searchResultsL.getAdductName());
					PAppDataBase.getDatabase().executeUpdate(addMsmsDataSearchResultsPreparedStmt);
				}
			}			
		} catch (SQLException sqlException) {
			// On failure the profile's rows are deleted again so no partial result set remains,
			// then false is returned.
			aIsAddSuccessful = false;
			deleteMSMSDataSearchResults(selProfileNo);
			sqlException.printStackTrace();
		} 
		return aIsAddSuccessful; 
	}
	/**
	 * Delete MSMS data search results.
	 * @param theSelProfileNo
	 */
	public void deleteMSMSDataSearchResults(int theSelProfileNo) {
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#",theSelProfileNo+"");		
		aDelProfResQuery= PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap); //for executing the query
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); //delete old results
	
	}
	/**
	 * This function returns the Data Search Results of profile stored in the Data Base.
	 * @param profileNo Indicates profile Number
	 * @return Vector vector will contain the searched data corresponding to profile number
	 */
	public Vector getMSMSDataSearchResultDataVector(int profileNo) {
		// Builds MS/MS result table rows for one profile; the vector stays empty when the profile
		// has no stored MS/MS parameters or the query fails.
		Vector dataVectorL = new Vector();
		try {
			DecimalFormat decimalFormatL=new DecimalFormat("0.0###");
			MsmsSearchParameters msmsDataSearchParametersL=getMSMSDataSearchParam(profileNo,8);
			if(msmsDataSearchParametersL!=null){
				String modestrL="";
				// The superscript sign follows the stored precursor polarity: "-" for the
				// localised NEGATIVE label, "+" for anything else.
				if(msmsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					modestrL="-";
				else
					modestrL="+";
				String adductStrL="";
				String getSearchResultQueryL=PAppDataBase.getQueryManager()
						.getQuery(itsMSMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_LIPIDINFO_QRY");
				HashMap dataMapL=new HashMap();
				dataMapL.put("#PROFILENO#",profileNo+"");
				getSearchResultQueryL=PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,dataMapL); //for executing the query
				ResultSet resultSetL=PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
				// The precursor charge is stored as text and parsed here; a non-numeric value
				// throws NumberFormatException, which the SQLException handler does not catch.
				int chargeStateL=new Integer(msmsDataSearchParametersL.getPrecursorIonChargeState()).intValue();
				String compositionL="";
				Vector vectorL=null;	
				while(resultSetL.next()){
					adductStrL=resultSetL.getString("ADDUCT");//get adduct string
					//get composition
					compositionL=resultSetL.getString("COMPOSITION");
				// Only the first "M" of the adduct is replaced by the lipid composition; for
				// example adduct "[M+H]" with composition "C42H82NO8P" becomes "[C42H82NO8P+H]".
				// An empty adduct leaves the plain composition.
				if(adductStrL.length()>0)
					compositionL=adductStrL.replaceFirst("M", compositionL);
				vectorL = new Vector();					
				vectorL.add((new Integer(resultSetL.getInt("RANK"))).toString());//RANK
				vectorL.add(resultSetL.getString("LIPIDID"));//LIPIDID
				// HTML cell with charge and sign in superscript, for example
				// "<html>[C42H82NO8P+H]<sup> 1+</sup></html>" for charge 1 in positive mode.
				vectorL.add("<html>"+compositionL.trim()+"<sup> "+chargeStateL+modestrL+"</sup>"+ "</html>");//COMPOSITION
				// The experimental m/z column repeats the precursor m/z from the parameters on
				// every row, since an MS/MS search has a single precursor.
				vectorL.add(decimalFormatL.format(msmsDataSearchParametersL.getPrecursorIonMzValue()));//MZVALUE
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));//THEORETICALMBYZ
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));//DELTAMASS
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));//SUM_RI
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));//SCORE
				vectorL.add(resultSetL.getInt("LIPIDNO"));
				dataVectorL.addElement(vectorL);
				}
				if(resultSetL!=null)
					resultSetL.close();
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		return dataVectorL;
	}
	/**
	 * This function returns the LIPID information for profile stored in the Data Base. 
	 * @param profileNo Indicates profile Number
	 * @return LipidInfo 
	 */
	public LipidInfo getLipidInfoForProfileName(int profileNo) {
		// Always returns an object, never null: when the query finds no row the LipidInfo is left
		// with its defaults.
		LipidInfo lipidInfoL = new LipidInfo();//LipidInfo object
		try {
			String getSearchResultQueryL=PAppDataBase.getQueryManager()
						.getQuery(itsMSMSDataSearchResultsSectionName,"GET_PROFILE_NAME_SEARCHRESULTS_LIPIDINFO_QRY");
			HashMap dataMapL=new HashMap();
			dataMapL.put("#PROFILENO#",profileNo+"");
			getSearchResultQueryL=PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,dataMapL); 
			ResultSet rSetL=PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
			// Only the first matching row is read; further rows are ignored.
			if (rSetL.next()) { 
				lipidInfoL.setMainClass(rSetL.getString("MAIN_CLASS"));//MAIN_CLASS
				lipidInfoL.setComposition(rSetL.getString("COMPOSITION"));//COMPOSITION
				lipidInfoL.setAbbreviation(rSetL.getString("ABBREVIATION"));//ABBREVIATION
				lipidInfoL.setNameWithoutDb(rSetL.getString("NAMEWITHOUTDB"));//NAMEWITHOUTDB
			}
			if(rSetL!=null)
				rSetL.close();
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		return lipidInfoL;
	}
	/**
	 * This function saves a set of data base search results to the database
	 */
	public void addDataBaseSearchResults( List dbSearchResultInfoList, int profileNo){
		try {
			// Previous database-search results are deleted first, so the stored set always matches
			// the last call.
			deleteDataBaseSearchResults(profileNo);
			Iterator iteratorL=dbSearchResultInfoList.iterator();
			String addDbSearchResultsInfoQueryL=PAppDataBase.getQueryManager()
					.getQuery(itsDataBaseSearchResultsSectionName, "ADD_PROPS_QRY");
			// One prepared statement is rebound and executed for each result, then closed once
			// after the loop.
			PreparedStatement preparedStmtL=PAppDataBase.getDatabase()
					.getPreparedStatement(addDbSearchResultsInfoQueryL);
			DataBaseSearchResults dbSrchResultsInfoL=null;
			while(iteratorL.hasNext()){
				dbSrchResultsInfoL=(DataBaseSearchResults)iteratorL.next();
				preparedStmtL.setInt(1,profileNo);
				preparedStmtL.setString(2,dbSrchResultsInfoL.getLipidId());
				preparedStmtL.setString(3,dbSrchResultsInfoL.getAbbreviation());
				preparedStmtL.setString(4,dbSrchResultsInfoL.getComposition());				
				preparedStmtL.setDouble(5,dbSrchResultsInfoL.getMass());	
				preparedStmtL.setInt(6,dbSrchResultsInfoL.getLipidNo());
				preparedStmtL.setString(7,dbSrchResultsInfoL.getCategory());
				preparedStmtL.setInt(8,dbSrchResultsInfoL.getCarbonCount());
				preparedStmtL.setInt(9,dbSrchResultsInfoL.getDoubleBondCount());
				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
			}
			if(preparedStmtL!=null)
				preparedStmtL.close();
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
	}
	}
	/**
	 * Delete Data base search results
	 * @param selProfileNo
	 */
	public void deleteDataBaseSearchResults(int selProfileNo){
		// Runs without a try block; removes every database-search result of the profile.
		String delProfResQueryL=PAppDataBase.getQueryManager()
				.getQuery(itsDataBaseSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap dataMapL=new HashMap();
		dataMapL.put("#PROFILENO#",selProfileNo+"");
		delProfResQueryL=PAppDataBase.getQueryManager().getQuery(delProfResQueryL,dataMapL); //for executing the query
		PAppDataBase.getDatabase().executeUpdate(delProfResQueryL);
	}
	/**
	 * Add Lipid Information
	 * @param lipidInfoList
	 */
	public void addLipidInformation(List lipidInfoList){
		// Inserts lipid reference rows one by one, each stamped with the running server database
		// version so that deleteLipidInformation can later remove only rows from older versions.
		LipidInfo aLipidInfo=null;
		String addSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");  //get addprofilereslt query
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(addSearchResultQueryL);
			Iterator iteratorL=lipidInfoList.iterator();
			float serverDbVersionL=SeqInternalFrame.SERVERDBVERSION;
			while(iteratorL.hasNext()){
				aLipidInfo=(LipidInfo)iteratorL.next();
				aPStmt.setInt(1,aLipidInfo.getLipidNo());
				aPStmt.setString(2, aLipidInfo.getLipidID());
				aPStmt.setString(3, aLipidInfo.getAbbreviation());
				aPStmt.setString(4, aLipidInfo.getSystematicName());
				aPStmt.setString(5, aLipidInfo.getCategory());
				aPStmt.setString(6, aLipidInfo.getMainClass());
				aPStmt.setString(7, aLipidInfo.getSubClass());	
				aPStmt.setDouble(8, aLipidInfo.getMass());
				aPStmt.setString(9, aLipidInfo.getComposition());
				// Synonyms are written as a Java object column, so they round-trip as a serialized
				// object, not as text.
				aPStmt.setObject(10, aLipidInfo.getSynonyms(), java.sql.Types.JAVA_OBJECT);
				aPStmt.setString(11, aLipidInfo.getPubChemID());
				aPStmt.setString(12, aLipidInfo.getInChIKey());
				aPStmt.setString(13, aLipidInfo.getLipidBankID());
				aPStmt.setString(14, aLipidInfo.getKEGGID());
				aPStmt.setString(15, aLipidInfo.getHMDBID());
				aPStmt.setString(16, aLipidInfo.getChebiID());
				aPStmt.setString(17, aLipidInfo.getLipidatID());	
				aPStmt.setInt(18, aLipidInfo.getOxygenNegativeCount());
				aPStmt.setInt(19, aLipidInfo.getNitrogenPositiveCount());
				aPStmt.setInt(20, aLipidInfo.getSulphurPositiveCount());
				// SeqInternalFrame.SERVERDBVERSION is read once before the loop, so every row of
				// one call gets the same version.
				aPStmt.setFloat(21, serverDbVersionL);
				aPStmt.setInt(22, aLipidInfo.getCarbonCount());
				aPStmt.setInt(23, aLipidInfo.getDoubleBondCount());	
				aPStmt.setString(24, aLipidInfo.getInChI());
				aPStmt.setString(25, aLipidInfo.getSmiles());
				aPStmt.setInt(26, aLipidInfo.getTotalDoubleBondCount());					
				aPStmt.setInt(27, aLipidInfo.getTotalTripleBondCount());
				aPStmt.setInt(28, aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
				aPStmt.setString(29, aLipidInfo.getShortName());	
				aPStmt.setString(30, aLipidInfo.getNameWithoutDb());	
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				aLipidInfo=null;
			}
			iteratorL=null;
			lipidInfoList=null;
			if(aPStmt!= null)
				aPStmt.close();
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}
	/**
	 * Delete lipid informations from which handle the lipid numbers.
	 * @param theLipidNoList
	 */
	public void deleteLipidInformation(List theLipidNoList){
		// Deletes lipid reference rows in batches of 15 lipid numbers per IN list.
		int aMaxInQueryValueForDeleteAndUpdate=15;
		// The loop runs one more time than the quotient so the remainder is covered. With 31
		// numbers the counter is 2 and the batches are [0,15), [15,30), [30,31); with 30 numbers
		// the third batch is empty and is skipped by the size check; an empty list runs no query.
		int aLoopCounter=theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
		float aServerDBVersion=SeqInternalFrame.SERVERDBVERSION;
		List aList=null;
		String aLipidNoStr="";
		String aDelProfResQuery="";
		String aLipidNoAttribute="#LIPIDNO#";		
		HashMap aMap=null;		
		for(int i=0;i<=aLoopCounter;i++){
			if((i+1)*aMaxInQueryValueForDeleteAndUpdate>theLipidNoList.size())
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
			else
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
			if(aList.size()>0){
				// List.toString() gives "[3, 8, 12]" and the substring strips the brackets to "3,
				// 8, 12", the form the #LIPIDNO# placeholder expects inside the query's IN clause.
				aLipidNoStr=aList.toString();
				aLipidNoStr=aLipidNoStr.substring(1, aLipidNoStr.length()-1); 
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_LIPIDINFO_QRY");
				aMap = new HashMap();			
				aMap.put(aLipidNoAttribute,aLipidNoStr);
				aDelProfResQuery=PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
				// Only rows whose SERVER_DB_VERSION is lower than the current version are deleted,
				// so rows already written for the current version survive; the clause is appended
				// to the query text, so the stored query must end where an AND condition may
				// follow.
				aDelProfResQuery+=" AND SERVER_DB_VERSION < "+aServerDBVersion;
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); 
			}
		}	
	}		
	/**
	 * Delete bonds information using lipid number
	 * @param theLipidNoList
	 */
	public void deleteBondsInformation(List theLipidNoList){
		// Same 15-per-batch deletion as deleteLipidInformation, for bond rows, but without any
		// version filter.
		int aMaxInQueryValueForDeleteAndUpdate=15;
		int aLoopCounter=theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
		List aList=null;
		String aLipidNoStr="";
		String aDelProfResQuery="";
		String aLipidNoAttribute="#LIPIDNO#";		
		HashMap aMap=null;		
		for(int i=0;i<=aLoopCounter;i++){
			if((i+1)*aMaxInQueryValueForDeleteAndUpdate>theLipidNoList.size())
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
			else
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
			if(aList.size()>0){
				aLipidNoStr=aList.toString();
				aLipidNoStr=aLipidNoStr.substring(1, aLipidNoStr.length()-1); 
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_BONDSINFO_QRY");
				aMap = new HashMap();			
				aMap.put(aLipidNoAttribute,aLipidNoStr);
				aDelProfResQuery=PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); 
			}
		}	
	}

	/**
	 * Binds and executes delete query, in batches of 15, to delete charge information for the selected Lipids
	 * 
	 * @param theLipidNoList
	 * 			contain the LIPIDNO's of the selected Lipids
	 */
	public void deleteChargeInformation(List theLipidNoList) {
		// An empty list gives counter 0 and an empty sublist, so no query runs.
		int aMaxInQueryValueForDeleteAndUpdate = 15;
		int aLoopCounter = theLipidNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
		List aList = null;
		String aLipidNoStr = "";
		String aDelProfResQuery = "";
		String aLipidNoAttribute = "#LIPIDNO#";
		HashMap aMap = null;

		for (int i = 0; i <= aLoopCounter; i++) {

			if (((i + 1) * aMaxInQueryValueForDeleteAndUpdate) > theLipidNoList.size()) {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate), theLipidNoList.size());
			} else {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate),
						((i + 1) * aMaxInQueryValueForDeleteAndUpdate));
			}
			if (aList.size() > 0) {
				aLipidNoStr = aList.toString();
				aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_CHARGEINFO_QRY");
				aMap = new HashMap();
				aMap.put(aLipidNoAttribute, aLipidNoStr);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
			}
		}
	}

	/**
	 * Binds and executes delete query, in batches of 15, to delete molecular species details for the selected Lipids
	 * 
	 * @param theLipidNoList
	 * 			contain the LIPIDNO's of the selected Lipids
	 */

	public void deleteMoleculesInformation(List theLipidNoList) {
		// Same batching as the charge delete; for example 16 lipid numbers make two queries, for
		// [0,15) and [15,16).
		int aMaxInQueryValueForDeleteAndUpdate = 15;
		int aLoopCounter = theLipidNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
		List aList = null;
		String aLipidNoStr = "";
		String aDelProfResQuery = "";
		String aLipidNoAttribute = "#LIPIDNO#";

		HashMap aMap = null;

		for (int i = 0; i <= aLoopCounter; i++) {

			if (((i + 1) * aMaxInQueryValueForDeleteAndUpdate) > theLipidNoList.size()) {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate), theLipidNoList.size());
			} else {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate),
						((i + 1) * aMaxInQueryValueForDeleteAndUpdate));
			}
			if (aList.size() > 0) {
				aLipidNoStr = aList.toString();
				aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_MOLECULESINFO_QRY");
				aMap = new HashMap();
				aMap.put(aLipidNoAttribute, aLipidNoStr);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
			}
		}
	}

	/**
	 * Forms the vector to display records in the MS data Search Results Table
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name of which MS
	 *            data Result records need to be retrieved
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of records corresponding
	 *         to MS data search results table
	 */
	public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
		// Builds one table row per stored MS result of the profile; the vector stays empty when no
		// MS parameters are stored for the profile.
		Vector aDataVector = new Vector();
		try {

			boolean isMSEFile = false;
			// MSE files get extra retention-time and drift-time columns in each row, so the table
			// model must use the matching column set.
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				isMSEFile = true;
			}
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				// The lipid parameter XML is parsed on every call to get the positive and negative
				// adduct lists, from which the row builder derives each row's charge sign.
				LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
				lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));

				List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
				List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				while (aRSet.next()) {
					// Collect MS data Search results rows one by one
					aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, isMSEFile, theFileType,
							positiveAdductListL, negativeAdductListL));

				}
				if (aRSet != null) {
					aRSet.close();
				}
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms the vector to display records in the Distinct MZ Search Results table
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name of which MS
	 *            data Result records need to be retrieved
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of records corresponding
	 *         to Distinct M/Z table
	 */

	public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
		// Like getMSDataSearchResultDataVector, but keeps only the first row met for each m/z
		// value, so which lipid represents an m/z depends on the query's row order.
		Vector aDataVector = new Vector();
		try {
			List aUniqueMZList = new ArrayList();
			boolean isMSEFile = false;
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				isMSEFile = true;
			}

			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-";
				}

				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
						|| Utility.getIsDiaLipidProfile(theFileType)) {
					aModestr = "";
				}
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				double aMByZ = 0.0;
				LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
				lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));
				List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
				List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

				while (aRSet.next()) {
					aMByZ = aRSet.getDouble("MBYZ");
					// contains on a List is a linear scan, and the match is on the exact double
					// value; m/z values that differ in their last digits count as distinct.
					if (!aUniqueMZList.contains(aMByZ)) {
						// Allows only the first record of each Distinct MZ to be collected in
						// to vector
						aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, isMSEFile, theFileType,
								positiveAdductListL, negativeAdductListL));
						aUniqueMZList.add(Double.valueOf(aMByZ));
					}

				}
				if (aRSet != null) {
					aRSet.close();
				}
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
				aUniqueMZList = null;
			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms the vector to display records in the Distinct Chemical formula
	 * table
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name of which MS
	 *            Result records need to be retrieved
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of records corresponding
	 *         to MS data Distinct Chemical formula table
	 */

	public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType) {

		// Keeps only the first row of each COMPOSITION string; later rows with the same
		// composition, even at another m/z, are dropped.
		Vector aDataVector = new Vector();
		try {

			List aUniqueChemicalFormulaList = new ArrayList();
			boolean isMSEFile = false;
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				isMSEFile = true;
			}
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				String aChemicalFormula = "";
				LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
				lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));

				List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
				List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

				while (aRSet.next()) {
					aChemicalFormula = aRSet.getString("COMPOSITION");

					if (!aUniqueChemicalFormulaList.contains(aChemicalFormula)) {
						// Allows only the first record of each Distinct Chemical formula
						// to be collected in to vector
						aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, isMSEFile, theFileType,
								positiveAdductListL, negativeAdductListL));
						aUniqueChemicalFormulaList.add(aChemicalFormula);
					}
				}
				if (aRSet != null) {
					aRSet.close();
				}
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
				aUniqueChemicalFormulaList = null;
			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms each row vector to display collection of records in the MS data
	 * Search Results Table
	 * 
	 * @param theRSet
	 *            contain result set corresponding to MS data Result records
	 * @return aVector Vector contain a list of records corresponding to MS data
	 *         Result table
	 * @throws SQLException
	 */
	public Vector getMSDataSearchResultsRowVector(ResultSet theRSet, DecimalFormat theDecimalFormat,
			boolean theIsMSEFile, String theFileType, List<String> positiveAdductList, List<String> negativeAdductList)
			throws SQLException {
		// Turns the current row of theRSet into one table row without advancing it. Column order:
		// optional selected flag, m/z, theoretical m/z, delta mass, intensity, optional retention
		// and drift time, sub class, name, ion HTML, lipid number, a fixed 0, and an optional
		// INDEX_VALUE.
		String modestrL = "";
		Vector aVector = new Vector();
		boolean isLcmsDataL = false;
		// LC-MS peak lists and DIA profiles get a leading selection checkbox and a trailing
		// INDEX_VALUE column; they also skip the charge sign, so their superscript shows only the
		// charge number.
		if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
				|| Utility.getIsDiaLipidProfile(theFileType)) {
			aVector.add(new Boolean(theRSet.getBoolean("IS_SELECTED_RESULT")));
			isLcmsDataL = true;
		}
		aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));
		aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));
		aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));
		aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));

		if (theIsMSEFile) {
			aVector.add(theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME")));
			aVector.add(theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME")));
		}

		aVector.add(theRSet.getString("SUB_CLASS"));

		// Display name falls back from NAMEWITHOUTDB to ABBREVIATION to LIPIDID; a null column
		// value throws NullPointerException, which propagates out of this method.
		String valueL = (String) theRSet.getString("NAMEWITHOUTDB");
		if (valueL.length() != 0) {
			aVector.add(valueL);

		} else {
			valueL = (String) theRSet.getString("ABBREVIATION");
			if (valueL.length() != 0) {
				aVector.add(valueL);
			} else {
				aVector.add(theRSet.getString("LIPIDID"));
			}
		}

		int aCharge = theRSet.getInt("CHARGE_STATE");
		String aAdductStr = theRSet.getString("ADDUCT");
		String aNewComposition = "";

		if (aAdductStr.length() > 0) {
			// The character searched for comes from the localised ADUUCT_M_CHARACTER label; when
			// the adduct lacks it, the plain composition is shown.
			int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
			if (aMIndex != -1) {
				// For non-LC-MS data the sign comes from whichever adduct list, positive or
				// negative, contains this adduct.
				if (!isLcmsDataL) {
					if (Utility.getPolarityByAdduct(positiveAdductList, negativeAdductList, aAdductStr)
							.equals(MenuBundle.getValue("POSITIVE"))) {
						modestrL = "+";
					} else {

						modestrL = "-";
					}
				}

				StringBuffer aAdduct = new StringBuffer(aAdductStr);
				// The first occurrence of the M character is replaced by the composition: adduct
				// "[M-H]" and composition "C40H77NO10P" give "[C40H77NO10P-H]".
				aNewComposition = aAdduct.substring(0, aMIndex) + theRSet.getString("COMPOSITION")
						+ aAdduct.substring(aMIndex + 1, aAdduct.length());
				aAdduct = null;
			} else {
				aNewComposition = theRSet.getString("COMPOSITION");
			}
		} else {
			aNewComposition = theRSet.getString("COMPOSITION");
		}
		// For example charge 1 with sign "-" gives "<html>[C40H77NO10P-H]<sup> 1-</sup></html>";
		// LC-MS rows give "<sup> 1</sup>".
		aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + modestrL + "</sup></html>");
		aVector.add(new Integer(theRSet.getInt("LIPIDNO")));
		// A constant 0 column kept so column positions stay fixed for the table.
		aVector.add(new Integer(0));
		if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(theFileType)) {
			aVector.add(new Integer(theRSet.getInt("INDEX_VALUE")));
		}
		return aVector;
	}

	/**
	 * Forms the vector of MS annotation rows; rows without a matched lipid
	 * (LIPIDNO not positive) get empty name and composition columns
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of MS annotation records
	 */
	public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType) {
		// One row per stored MS result in annotation form, numbered from 1; the sign is "" for
		// LC-MS and DIA data and otherwise follows the stored polarity.
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try {
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-";
				}

				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
						|| Utility.getIsDiaLipidProfile(theFileType)) {
					aModestr = "";
				}
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				// Serial numbers increase for every row, matched or not, so they follow the
				// query's row order.
				int aSNoCount = 1;
				int aLipidNo = 1;
				int aCharge = 1;
				Vector aVector = null;
				while (aRSet.next()) {
					aLipidNo = aRSet.getInt("LIPIDNO");
					// A lipid number of 0 or less marks an unmatched or noise peak: its name and
					// composition columns are blank and its lipid number column is 0.
					if (aLipidNo > 0) {
						aVector = new Vector();
						aVector.add(new Integer(aSNoCount));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
						String valueL = (String) aRSet.getString("NAMEWITHOUTDB");
						if (valueL.length() != 0) {
							aVector.add(valueL);
						} else {
							valueL = (String) aRSet.getString("ABBREVIATION");
							if (valueL.length() != 0) {
								aVector.add(valueL);
							} else {
								aVector.add(aRSet.getString("LIPIDID"));
							}
						}
						aCharge = aRSet.getInt("CHARGE_STATE");

						// The annotation column shows the adduct itself with charge and sign, not
						// the adduct with the composition put in place of M.
						aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>");
						aVector.add(new Boolean(false));
						aVector.add(new Integer(aLipidNo));
						aVector.add(aRSet.getString("COMPOSITION"));
						aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
						aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
						aDataVector.add(aVector);
						aSNoCount++;
					} else {
						aVector = new Vector();
						aVector.add(new Integer(aSNoCount));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
						aVector.add("");
						aCharge = aRSet.getInt("CHARGE_STATE");
						// Unmatched peaks show an adduct cell only when a positive charge was
						// stored; noise peaks, stored with charge 0, get an empty cell.
						if (aCharge > 0) {
							aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr
									+ "</sup></html>");
						} else {
							aVector.add("");
						}
						aVector.add(new Boolean(false));
						aVector.add(new Integer(0));
						aVector.add("");
						aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
						aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
						aDataVector.add(aVector);
						aSNoCount++;
					}

				}
				if (aRSet != null) {
					aRSet.close();
				}

			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms the vector to display records in the Database search results table
	 * 
	 * @param profileNo
	 *            contain profile no of corresponding Profile name
	 * @return dataVector Vector contain a list of records corresponding to
	 *         database search results table
	 */
	public Vector getDataBaseSearchResultsDataVector(int profileNo) {

		// Builds database-search result rows; nothing is returned unless parameters of type 5
		// exist for the profile.
		Vector dataVectorL = new Vector();

		try {
			DbSearchParameters dataBaseSearchParametersL = getDatabaseSearchParam(profileNo, 5);
			if (dataBaseSearchParametersL != null) {

				String getSearchResultQueryL = PAppDataBase.getQueryManager()
						.getQuery(itsDataBaseSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");

				HashMap dataMapL = new HashMap();
				dataMapL.put("#PROFILENO#", profileNo + "");
				getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,
						dataMapL);

				ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
				Vector vectorL = null;
				int carbonCountL = 0;
				int doubleBondCountL = 0;

				while (resultSetL.next()) {

					vectorL = new Vector();

					vectorL.add(resultSetL.getString("MASS"));
					vectorL.add(resultSetL.getString("LIPIDID"));
					carbonCountL = resultSetL.getInt("CARBON_COUNT");

					// Negative carbon or double-bond counts are shown as blank cells; zero is
					// still shown as "0".
					if (carbonCountL >= 0) {
						vectorL.add(carbonCountL + "");
					} else {
						vectorL.add("");
					}

					doubleBondCountL = resultSetL.getInt("DOUBLEBOND_COUNT");

					if (doubleBondCountL >= 0) {
						vectorL.add(doubleBondCountL + "");
					} else {
						vectorL.add("");
					}

					vectorL.add(resultSetL.getString("COMPOSITION"));
					vectorL.add(resultSetL.getString("ABBREVIATION"));
					vectorL.add(resultSetL.getString("CATEGORY"));
					vectorL.add(resultSetL.getString("LIPIDNO"));

					dataVectorL.add(vectorL);
				}
				if (resultSetL != null) {
					resultSetL.close();
				}
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		return dataVectorL;
	}
	public LipidInfo getLipidInfo(int theLipidNo)
	{
		// Returns null when no lipid has this number; callers below use the result without a null
		// check.
		LipidInfo aLipidInfo = null ;
		
		try
		{
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "GET_LIPIDINFO_QRY") ;

			HashMap aRMap = new HashMap() ;
			aRMap.put("#LIPIDNO#", theLipidNo+"") ;
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap) ;

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery) ;

			// Should the query return several rows, the object from the last row is returned.
			while(aRSet.next())
			{
				aLipidInfo = new LipidInfo() ;

				aLipidInfo.setLipidNo(aRSet.getInt("LIPIDNO")) ;
				aLipidInfo.setLipidID(aRSet.getString("LIPIDID")) ;
				aLipidInfo.setMass(aRSet.getDouble("MASS")) ;
				aLipidInfo.setSystematicName(aRSet.getString("SYSTEMATIC_NAME")) ;
				aLipidInfo.setCategory(aRSet.getString("CATEGORY")) ;
				aLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS")) ;
				aLipidInfo.setSubClass(aRSet.getString("SUB_CLASS")) ;
				aLipidInfo.setComposition(aRSet.getString("COMPOSITION")) ;
				aLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION")) ;
				aLipidInfo.setPubChemID(aRSet.getString("PUBCHEM_SID")) ;
				aLipidInfo.setInChIKey(aRSet.getString("INCHI_KEY")) ;
				aLipidInfo.setLipidBankID(aRSet.getString("LIPIDBANKID")) ;
				aLipidInfo.setKEGGID(aRSet.getString("KEGG_ID")) ;
				aLipidInfo.setHMDBID(aRSet.getString("HMDB_ID")) ;
				aLipidInfo.setChebiID(aRSet.getString("CHEBI_ID")) ;
				aLipidInfo.setLipidatID(aRSet.getString("LIPIDAT_ID")) ;
				aLipidInfo.setCarbonCount(aRSet.getInt("CARBON_COUNT")) ;
				aLipidInfo.setDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT")) ;
				aLipidInfo.setInChI(aRSet.getString("INCHI")) ;
				aLipidInfo.setSmiles(aRSet.getString("SMILES")) ;
				aLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")) ;
				aLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")) ;
				aLipidInfo.setTotalCarbonCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")) ;
				aLipidInfo.setShortName(aRSet.getString("SHORTNAME")) ;
				aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB")) ;
			}


			if(aRSet != null)
				aRSet.close() ;
		}
		catch(SQLException theEx)
		{
			theEx.printStackTrace() ;
		}

		return aLipidInfo ;
	}


	/**
	 * This method retrieves properties for a particular lipid from the database, for the given lipid number.
	 */
	public Vector getLipidPropertiesForMSDataSearch(int theLipidNo, String theAdduct)
	{
		// Builds the property column list for one lipid as shown for an MS result. If no lipid has
		// that number, the first getter throws on the null object, the catch prints it, and an
		// empty vector is returned.
		Vector aDataVector = new Vector() ;

		try
		{
			//-- get the LipidInfo object --
			LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo) ;

			//-- create the RowData vector with lipid properties --
			aDataVector.add(aLipidInfo.getLipidID()) ;
			aDataVector.add(aLipidInfo.getAbbreviation()) ;
			aDataVector.add(aLipidInfo.getNameWithoutDb()) ;
			aDataVector.add(aLipidInfo.getShortName()) ;
			// Carbon and double-bond counts form a "carbons:bonds" string with the localised colon
			// label; a count of -1 is left out. For example 34 and 1 give "34" + label + "1"; -1
			// and 2 give label + "2"; both -1 give an empty cell.
			if((aLipidInfo.getCarbonCount() > -1)||(aLipidInfo.getDoubleBondCount() > -1))
			{
				String aCarbonDoubleBondString = "" ;
				if(aLipidInfo.getCarbonCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getCarbonCount() ;

				aCarbonDoubleBondString += MenuBundle.getValue("COLON_LBL") ;

				if(aLipidInfo.getDoubleBondCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getDoubleBondCount() ;

				aDataVector.add(aCarbonDoubleBondString) ;
			}
			else
			{
				aDataVector.add("") ;
			}
			aDataVector.add(aLipidInfo.getTotalDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalTripleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getSystematicName()) ;
			aDataVector.add(aLipidInfo.getCategory()) ;
			aDataVector.add(aLipidInfo.getMainClass()) ;
			aDataVector.add(aLipidInfo.getSubClass()) ;
			aDataVector.add(new Double(aLipidInfo.getMass()).toString()) ;

			String aComposition = aLipidInfo.getComposition() ;
			// Puts the composition in place of the M character of the adduct, as in the results
			// table, so the property panel shows the ion formula; with no M in the adduct the
			// plain composition is shown.
			if(theAdduct.length() > 0)
			{
				int aMIndex = theAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER")) ;
				if(aMIndex != -1)
				{
					StringBuffer aAdduct = new StringBuffer(theAdduct) ;
					String aNewComposition = aAdduct.substring(0,aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length()) ;
					aDataVector.add(aNewComposition) ;
				}
				else
					aDataVector.add(aComposition) ;
			}
			else
			 aDataVector.add(aComposition) ;

			// Builds "LIPIDAT ID(a), PubChem Substance ID(b), ..." from the non-empty identifiers
			// only; a null identifier throws, which ends the method with a partial vector.
			String aDBStr = "" ;
			if(aLipidInfo.getLipidatID().length() > 0)
				aDBStr += "LIPIDAT ID("+aLipidInfo.getLipidatID()+"), " ;
			if(aLipidInfo.getPubChemID().length() > 0)
				aDBStr += "PubChem Substance ID("+aLipidInfo.getPubChemID()+"), " ;
			if(aLipidInfo.getInChIKey().length() > 0)
				aDBStr += "InChIKey("+aLipidInfo.getInChIKey()+"), " ;
			if(aLipidInfo.getLipidBankID().length() > 0)
				aDBStr += "LIPIDBANK ID("+aLipidInfo.getLipidBankID()+"), " ;
			if(aLipidInfo.getKEGGID().length() > 0)
				aDBStr += "KEGG ID("+aLipidInfo.getKEGGID()+"), " ;
			if(aLipidInfo.getHMDBID().length() > 0)
				aDBStr += "HMDB ID("+aLipidInfo.getHMDBID()+"), " ;
			if(aLipidInfo.getInChI().length() > 0)
				aDBStr += "InChI("+aLipidInfo.getInChI()+"), " ;
			if(aLipidInfo.getSmiles().length() > 0)
				aDBStr += "SMILES("+aLipidInfo.getSmiles()+"), " ;
			if(aLipidInfo.getChebiID().length() > 0)
				aDBStr += "CHEBI ID("+aLipidInfo.getChebiID()+"), " ;

			// Cuts at the last comma to drop the trailing ", " separator, so "KEGG ID(x), "
			// becomes "KEGG ID(x)".
			if(aDBStr.length() > 0)
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(",")) ;

			aDataVector.add(aDBStr) ;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace() ;
		}

		return aDataVector ;
	}


	/**
	 * This method retrieves properties for a particular lipid from the database, for the given lipid number.
	 */
	public Vector getLipidPropertiesForMSMSDataSearch(int theLipidNo, String theComposition)
	{
		// MS/MS version of the property list: the composition cell is the string the caller passes
		// rather than one built from an adduct. In the identifier string, CHEBI ID comes before
		// InChI and SMILES, while the MS version puts it after them.
		Vector aDataVector = new Vector() ;

		try
		{
			//-- get the LipidInfo object --
			LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo) ;

			//-- create the RowData vector with lipid properties --
			aDataVector.add(aLipidInfo.getLipidID()) ;
			aDataVector.add(aLipidInfo.getAbbreviation()) ;
			aDataVector.add(aLipidInfo.getNameWithoutDb()) ;
			aDataVector.add(aLipidInfo.getShortName()) ;
			if((aLipidInfo.getCarbonCount() > -1)||(aLipidInfo.getDoubleBondCount() > -1))
			{
				String aCarbonDoubleBondString = "" ;
				if(aLipidInfo.getCarbonCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getCarbonCount() ;

				aCarbonDoubleBondString += MenuBundle.getValue("COLON_LBL") ;

				if(aLipidInfo.getDoubleBondCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getDoubleBondCount() ;

				aDataVector.add(aCarbonDoubleBondString) ;
			}
			else
			{
				aDataVector.add("") ;
			}
			aDataVector.add(aLipidInfo.getTotalDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalTripleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getSystematicName()) ;
			aDataVector.add(aLipidInfo.getCategory()) ;
			aDataVector.add(aLipidInfo.getMainClass()) ;
			aDataVector.add(aLipidInfo.getSubClass()) ;
			aDataVector.add(new Double(aLipidInfo.getMass()).toString()) ;
			aDataVector.add(theComposition) ;

			String aDBStr = "" ;
			if(aLipidInfo.getLipidatID().length() > 0)
				aDBStr += "LIPIDAT ID("+aLipidInfo.getLipidatID()+"), " ;
			if(aLipidInfo.getPubChemID().length() > 0)
				aDBStr += "PubChem Substance ID("+aLipidInfo.getPubChemID()+"), " ;
			if(aLipidInfo.getInChIKey().length() > 0)
				aDBStr += "InChIKey("+aLipidInfo.getInChIKey()+"), " ;
			if(aLipidInfo.getLipidBankID().length() > 0)
				aDBStr += "LIPIDBANK ID("+aLipidInfo.getLipidBankID()+"), " ;
			if(aLipidInfo.getKEGGID().length() > 0)
				aDBStr += "KEGG ID("+aLipidInfo.getKEGGID()+"), " ;
			if(aLipidInfo.getHMDBID().length() > 0)
				aDBStr += "HMDB ID("+aLipidInfo.getHMDBID()+"), " ;
			if(aLipidInfo.getChebiID().length() > 0)
				aDBStr += "CHEBI ID("+aLipidInfo.getChebiID()+"), " ;
			if(aLipidInfo.getInChI().length() > 0)
				aDBStr += "InChI("+aLipidInfo.getInChI()+"), " ;
			if(aLipidInfo.getSmiles().length() > 0)
				aDBStr += "SMILES("+aLipidInfo.getSmiles()+"), " ;

			if(aDBStr.length() > 0)
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(",")) ;

			aDataVector.add(aDBStr) ;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace() ;
		}

		return aDataVector ;
	}



	/**
	 * This method retrieves properties for a particular lipid from the database, for the given lipid number.
	 */
	public Vector getLipidPropertiesForDataBaseSearch(int theLipidNo)
	{
		// Database-search version: no carbon/double-bond or bond-count cells, and the plain stored
		// composition.
		Vector aDataVector = new Vector() ;

		try
		{
			//-- get the LipidInfo object --
			LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo) ;

			//-- create the RowData vector with lipid properties --
			aDataVector.add(aLipidInfo.getLipidID()) ;
			aDataVector.add(aLipidInfo.getAbbreviation()) ;
			aDataVector.add(aLipidInfo.getNameWithoutDb()) ;
			aDataVector.add(aLipidInfo.getShortName()) ;
			aDataVector.add(aLipidInfo.getSystematicName()) ;
			aDataVector.add(aLipidInfo.getCategory()) ;
			aDataVector.add(aLipidInfo.getMainClass()) ;
			aDataVector.add(aLipidInfo.getSubClass()) ;
			aDataVector.add(new Double(aLipidInfo.getMass()).toString()) ;
			aDataVector.add(aLipidInfo.getComposition()) ;

			String aDBStr = "" ;
			if(aLipidInfo.getLipidatID().length() > 0)
				aDBStr += "LIPIDAT ID("+aLipidInfo.getLipidatID()+"), " ;
			if(aLipidInfo.getPubChemID().length() > 0)
				aDBStr += "PubChem Substance ID("+aLipidInfo.getPubChemID()+"), " ;
			if(aLipidInfo.getInChIKey().length() > 0)
				aDBStr += "InChIKey("+aLipidInfo.getInChIKey()+"), " ;
			if(aLipidInfo.getLipidBankID().length() > 0)
				aDBStr += "LIPIDBANK ID("+aLipidInfo.getLipidBankID()+"), " ;
			if(aLipidInfo.getKEGGID().length() > 0)
				aDBStr += "KEGG ID("+aLipidInfo.getKEGGID()+"), " ;
			if(aLipidInfo.getHMDBID().length() > 0)
				aDBStr += "HMDB ID("+aLipidInfo.getHMDBID()+"), " ;
			if(aLipidInfo.getChebiID().length() > 0)
				aDBStr += "CHEBI ID("+aLipidInfo.getChebiID()+"), " ;
			if(aLipidInfo.getInChI().length() > 0)
				aDBStr += "InChI("+aLipidInfo.getInChI()+"), " ;
			if(aLipidInfo.getSmiles().length() > 0)
				aDBStr += "SMILES("+aLipidInfo.getSmiles()+"), " ;

			if(aDBStr.length() > 0)
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(",")) ;

			aDataVector.add(aDBStr) ;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace() ;
		}

		return aDataVector ;
	}


	/**
	* @desc This method inserts the MoleculeInfo objects into the database.
	*/
	public void addMoleculeInfo(List theMoleculeInfoList)
	{
		// Inserts molecule rows (lipid number, molecule number, coordinates, abbreviation) with
		// one reused prepared statement.
		try
		{
			Iterator aIterator = theMoleculeInfoList.iterator() ;
			String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "ADD_MOLECULE_PROPS_QRY") ;

			//-- create the prepared statement
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMoleculesInfoQuery) ;

			LipidMoleculesInfo aLipidMoleculesInfo = null ;
			while(aIterator.hasNext())
			{
				aLipidMoleculesInfo = (LipidMoleculesInfo)aIterator.next() ;

				aPStmt.setInt(1, aLipidMoleculesInfo.getLipidNo()) ;
				aPStmt.setInt(2, aLipidMoleculesInfo.getMoleculeNo()) ;
				aPStmt.setDouble(3, aLipidMoleculesInfo.getCoordX());
				aPStmt.setDouble(4, aLipidMoleculesInfo.getCoordY());
				aPStmt.setString(5, aLipidMoleculesInfo.getMoleculeAbbreviation()) ;

				PAppDataBase.getDatabase().executeUpdate(aPStmt) ;
			}

			//-- close the PreparedStatement --
			if(aPStmt != null)
				aPStmt.close() ;
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}
	}


	/**
	* @desc This method inserts the LipidBondsInfo objects into the database.
	*/
	public void addBondInfo(List theBondInfoList)
	{
		// Inserts bond rows; each row links two molecule numbers of one lipid and stores the bond
		// count between them.
		try
		{
			Iterator aIterator = theBondInfoList.iterator() ;
			String aAddBondsInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "ADD_BONDS_PROPS_QRY") ;

			//-- create the prepared statement
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddBondsInfoQuery) ;

			LipidBondsInfo aLipidBondsInfo = null ;
			while(aIterator.hasNext())
			{
				aLipidBondsInfo = (LipidBondsInfo)aIterator.next() ;

				aPStmt.setInt(1, aLipidBondsInfo.getLipidNo()) ;
				aPStmt.setInt(2, aLipidBondsInfo.getMolecule1()) ;
				aPStmt.setInt(3, aLipidBondsInfo.getMolecule2()) ;
				aPStmt.setInt(4, aLipidBondsInfo.getNoOfBondsValue()) ;

				PAppDataBase.getDatabase().executeUpdate(aPStmt) ;
			}

			//-- close the PreparedStatement --
			if(aPStmt != null)
				aPStmt.close() ;
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}
	}


	/**
	* @desc This method inserts the LipidChargeInfo objects into the database.
	*/
	public void addChargeInfo(List theChargeInfoList)
	{
		// Inserts charge rows: the charge value of one molecule of one lipid.
		try
		{
			Iterator aIterator = theChargeInfoList.iterator() ;
			String aAddChargesInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "ADD_CHARGE_PROPS_QRY") ;

			//-- create the prepared statement
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddChargesInfoQuery) ;

			LipidChargeInfo aLipidChargeInfo = null ;
			while(aIterator.hasNext())
			{
				aLipidChargeInfo = (LipidChargeInfo)aIterator.next() ;

				aPStmt.setInt(1, aLipidChargeInfo.getLipidNo()) ;
				aPStmt.setInt(2, aLipidChargeInfo.getMoleculeNo()) ;
				aPStmt.setInt(3, aLipidChargeInfo.getChargeValue()) ;

				PAppDataBase.getDatabase().executeUpdate(aPStmt) ;
			}

			//-- close the PreparedStatement --
			if(aPStmt != null)
				aPStmt.close() ;
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}
	}


	/**
	* @desc this method is to get the Molecule Information from the database and returns the vector containing Molecule objects.
	*/
	public Vector getMoleculeInfoVector(int theLipidNo)
	{
		// Reads a lipid's molecules into a Vector positioned by molecule number.
		Vector aLipidMoleculesInfoVector = new Vector() ;
		try
		{
			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName,"GET_MOLECULEINFO_QRY") ;

			HashMap aRMap = new HashMap() ;
			aRMap.put("#LIPIDNO#", theLipidNo+"") ;
			aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMoleculeInfoQuery, aRMap) ;

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery) ;
			LipidMoleculesInfo aLipidMoleculesInfo = null ;
			while(aRSet.next())
			{
				aLipidMoleculesInfo = new LipidMoleculesInfo() ;
				aLipidMoleculesInfo.setLipidNo(aRSet.getInt("LIPIDNO")) ;
				aLipidMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO")) ;
				aLipidMoleculesInfo.setCoordX(aRSet.getDouble("X_COORD")) ;
				aLipidMoleculesInfo.setCoordY(aRSet.getDouble("Y_COORD")) ;
				aLipidMoleculesInfo.setMoleculeAbbreviation(aRSet.getString("MOLECULE_ABBR")) ;

				// Molecule number n is inserted at index n-1, so rows must arrive in ascending
				// order with numbers 1, 2, 3 and no gaps; a gap or an out-of-order row makes
				// Vector.add throw ArrayIndexOutOfBoundsException, which the SQLException handler
				// does not catch.
				aLipidMoleculesInfoVector.add(aRSet.getInt("MOLECULE_NO")-1, aLipidMoleculesInfo) ;
			}

			if(aRSet != null)
				aRSet.close() ;

		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}

		return aLipidMoleculesInfoVector ;
	}

    /**
     * Returns the lipid's bonds in query order; the list is empty when the lipid has no bonds or
     * the query fails.
     */
    public List getBondsInfoList(int theLipidNo) {

        List aLipidBondsInfoList = new ArrayList();

        try {

            // Get GET_BONDSINFO_QRY query
            String aGetBondInfoQuery = PAppDataBase
                    .getQueryManager().getQuery(itsSectionName,
                            "GET_BONDSINFO_QRY");

            // Create parameter map
            HashMap aRMap = new HashMap();

            // Lipid Number attribute
            String aLipidNoAttribute = "#LIPIDNO#";

            aRMap.put(aLipidNoAttribute, theLipidNo + "");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
                    .getQuery(aGetBondInfoQuery, aRMap);

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                    aGetBondInfoQuery);

            LipidBondsInfo aLipidBondsInfo = null;

            while (aRSet.next()) {
                aLipidBondsInfo = new LipidBondsInfo();
                aLipidBondsInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
                aLipidBondsInfo.setMolecule1(aRSet
                        .getInt("MOLECULE1"));
                aLipidBondsInfo.setMolecule2(aRSet
                        .getInt("MOLECULE2"));
                aLipidBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
                aLipidBondsInfoList.add(aLipidBondsInfo);
            }
            if (aRSet != null) {
                aRSet.close();
            }
            return aLipidBondsInfoList;
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aLipidBondsInfoList;
    }

    /**
     * Returns the lipid's charges keyed by molecule number, so a molecule without a charge row is
     * simply absent.
     */
    public Map getChargeInfoMap(int theLipidNo) {

        HashMap aLipidChargeInfoMap = new HashMap();

        try {

            // Get GET_CHARGEINFO_QRY query
            String aGetBondInfoQuery = PAppDataBase
                    .getQueryManager().getQuery(itsSectionName,
                            "GET_CHARGEINFO_QRY");

            // Create parameter map
            HashMap aRMap = new HashMap();

            // Lipid Number attribute
            String aLipidNoAttribute = "#LIPIDNO#";

            aRMap.put(aLipidNoAttribute, theLipidNo + "");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
                    .getQuery(aGetBondInfoQuery, aRMap);

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                    aGetBondInfoQuery);

            LipidChargeInfo aLipidChargeInfo = null;

            while (aRSet.next()) {
                aLipidChargeInfo = new LipidChargeInfo();
                aLipidChargeInfo.setLipidNo(aRSet
                        .getInt("LIPIDNO"));
                aLipidChargeInfo.setMoleculeNo(aRSet
                        .getInt("MOLECULE_NO"));
                aLipidChargeInfo.setChargeValue(aRSet.getInt("VALUE"));
                // Two rows for the same molecule leave only the later one in the map.
                aLipidChargeInfoMap.put(
                        new Integer(aLipidChargeInfo.getMoleculeNo()),
                        aLipidChargeInfo);
            }
            if (aRSet != null) {
                aRSet.close();
            }
            return aLipidChargeInfoMap;
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aLipidChargeInfoMap;
    }

    /***
     * This method is used to get the map of every LipidNo to its
     * ServerDBVersion.
     *
     * @return a map containing LipidNo and its ServerDBVersion
     */
    public Map getAllLipidNoServerDBVersionMap() {
        // Maps every stored lipid number to the server database version its row was written with.
        Map aLipidNoServerDBVersionMap = new HashMap();

        // Get GET_ALLLIPIDNO_DBVERSION_QRY query
        String aGetAllLipidNoDBVersionQuery = PAppDataBase.getQueryManager()
                .getQuery(itsSectionName,
                        "GET_ALLLIPIDNO_DBVERSION_QRY");

        // Retrieving data from database
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                aGetAllLipidNoDBVersionQuery);
        // A null result set returns an empty map; an error while reading returns whatever was
        // collected before it.
        if (aRSet != null) {
            try {
                while (aRSet.next()) {
                    aLipidNoServerDBVersionMap.put(new Integer(aRSet
                            .getInt("LIPIDNO")), new Float(aRSet
                            .getFloat("SERVER_DB_VERSION")));
                }
                aRSet.close();
                return aLipidNoServerDBVersionMap;
            } catch (SQLException theSQLException) {
                theSQLException.printStackTrace();
            }
        }
        return aLipidNoServerDBVersionMap;
    }

    /**
     * This method removes from the given set every LipidNo that the
     * molecule info query returns, querying in batches of 500.
     *
     * @param theLipidNoSet the set of LipidNo to filter; it is changed in place
     * @return the filtered set of LipidNo
     */
    public Set getFilteredLipidNoSet(Set theLipidNoSet) {
        // The caller's set is changed in place and also returned, so afterwards it holds only the
        // lipid numbers the molecule-info query did not return, typically those without molecule
        // data.
        Set aLipidNoSet = theLipidNoSet;
        // The set is copied into a list so it can be cut into batches of 500 for the IN list while
        // numbers are removed from the set.
        List aLipidNoList = new ArrayList(aLipidNoSet);

        int aMaxINQueryValue = 500;
        int aLoopCounter = (aLipidNoList.size() / aMaxINQueryValue);

        try {
            List aList = null;
            String aLipidNoStr = "";
            String aQuery = "";
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aRMap = null;
            ResultSet aRSet = null;

            for (int i = 0; i <= aLoopCounter; i++) {
                // Get sublist
                if ((i + 1) * aMaxINQueryValue > aLipidNoList.size()) {
                    aList = aLipidNoList.subList(i * aMaxINQueryValue,
                            aLipidNoList.size());
                } else {
                    aList = aLipidNoList.subList(i * aMaxINQueryValue,
                            (i + 1) * aMaxINQueryValue);
                }

                // Get lipidno in a string
                if (aList.size() > 0) {

                    aLipidNoStr = aList.toString();
                    aLipidNoStr = aLipidNoStr.substring(1,
                            aLipidNoStr.length() - 1);
                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName,
                            "GET_DISTINCT_LIPIDNO_FROM_MOLECULEINFO_QRY");

                    aRMap = new HashMap();
                    aRMap.put(aLipidNoAttribute, aLipidNoStr);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,
                            aRMap);
                    aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

                    // Each lipid number the query returns is removed from the set; numbers not in
                    // the set are ignored by remove.
                    while (aRSet.next()) {
                        aLipidNoSet.remove(new Integer(aRSet
                                .getInt("LIPIDNO")));
                    }
                    if (aRSet != null) {
                        aRSet.close();
                    }
                }
            }

            return aLipidNoSet;
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

        return aLipidNoSet;
    }

    /***
     * This method fetches data from MS Search Results table for export.
     *
     * @param theProfileNo Id of the profile
     * @param theFileType not used
     *
     * @return Vector vector of the data
     */
    public Vector getMSDataSearchResultDataVectorForExport(int theProfileNo,
            String theFileType) {
        // Builds export rows for every MS result of the profile; the file type argument plays no
        // part in the result.
        Vector aDataVector = new Vector();

        try {
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);

            if (aMSDataSearchParameters != null) {
                LipidParamXMLParser aLipidParamXmlParser = new LipidParamXMLParser();
                aLipidParamXmlParser.executeParser(System
                        .getProperty("user.dir")
                        + System.getProperty("file.separator")
                        + MenuBundle.getValue("DATA_FILES_FOLDER")
                        + System.getProperty("file.separator")
                        + FileBundle.getValue("LIPID_PARAMS_FILE"));
                List<String> aPositiveAdductList = aLipidParamXmlParser
                        .getPositiveIonList();
                List<String> aNegativeAdductList = aLipidParamXmlParser
                        .getNegativeIonList();

                // Variable for storing the mode value
                String aModestr = "";

                // Query to get all search result from MS Data Search
                // Results table
                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_EXPORT_SEARCHRESULTS_QRY");

                // Variables for fetching search result detail
                ResultSet aRSet = null;
                Vector aVector = null;
                int aCharge = 1;
                StringBuffer aAdduct = null;
                String aValue = "";

                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                        .getQuery(aGetSearchResultQuery, aRMap);
                // Fetch search result
                aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);

                String aAdductStr = "";
                String aComposition = "";
                // Storing data in DataVector
                String aNewComposition = "";
                int aMIndex;

                // Loop for getting data from database
                while (aRSet.next()) {
                    aVector = new Vector();
                    // Setting checkbox for table
                    aVector.add(new Boolean(false));
                    // Setting Lipid ID for table
                    aVector.add(aRSet.getString("LIPIDID"));

                    // Setting Lipid Name for list
                    aValue = aRSet
                            .getString("NAMEWITHOUTDB");
                    // Name fallback checks for null as well as empty, unlike the table row
                    // builder, so missing names never throw here.
                    if (null != aValue && aValue.length() > 0) {
                        aVector.add(aValue);
                    } else {
                        aValue = aRSet
                                .getString("ABBREVIATION");
                        if (null != aValue && aValue.length() > 0) {
                            aVector.add(aValue);
                        } else {
                            aVector.add(aRSet
                                    .getString("LIPIDID"));
                        }
                    }
                    // Setting Mby Z
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("MBYZ")));

                    aCharge = aRSet.getInt("CHARGE_STATE");
                    aAdductStr = aRSet.getString("ADDUCT");
                    aNewComposition = "";
                    aComposition = aRSet
                            .getString("COMPOSITION");
                    if (aAdductStr.length() > 0) {
                        // A literal 'M' is searched here, not the localised character used by
                        // getMSDataSearchResultsRowVector.
                        aMIndex = aAdductStr
                                .indexOf('M');
                        if (aMIndex != -1) {
                            // get polarity
                            if (Utility
                                    .getPolarityByAdduct(
                                            aPositiveAdductList,
                                            aNegativeAdductList,
                                            aAdductStr)
                                    .equals(
                                            MenuBundle
                                                    .getValue("POSITIVE"))) {
                                // The sign variable is declared before the loop and only
                                // reassigned when the adduct contains 'M', so a row without one
                                // reuses the sign set by an earlier row, or "" before any.
                                aModestr = "+";
                            } else {
                                aModestr = "-";
                            }

                            // Replace the M of the adduct by the composition
                            aAdduct = new StringBuffer(aAdductStr);
                            aNewComposition += aAdduct.substring(0, aMIndex)
                                    + aComposition
                                    + aAdduct.substring(aMIndex + 1,
                                            aAdduct.length());
                        } else {
                            aNewComposition = aComposition;
                        }
                    } else {
                        aNewComposition = aComposition;
                    }
                    // Same HTML ion cell as the results table, followed by lipid number,
                    // intensity, delta mass, category, retention time and drift time.
                    aVector.add("<html>" + aNewComposition + "<sup> "
                            + aCharge + aModestr + "</sup></html>");

                    // Setting Lipid No for table
                    aVector.add(new Integer(aRSet
                            .getInt("LIPIDNO")));

                    // Setting Intensity for table
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")));

                    // Setting delta Mass for table
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("DELTAMASS")));

                    // Setting Lipid Category for table
                    aVector.add(aRSet
                            .getString("CATEGORY"));

                    aVector.add(new Double(aRSet
                            .getDouble("RETENTION_TIME")));
                    aVector.add(new Double(aRSet
                            .getDouble("DRIFT_TIME")));

                    // Adding the search result detail to data vector
                    aDataVector.add(aVector);
                }
                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }
    /***
     * This method fetches data from MS Search Results table for the combined
     * results report
     *
     * @param theProfileNo Id of the profile
     * @param msAndMsmsDataMzProfileNoMap not used
     *
     * @return Vector vector of the data
     */

    public Vector getMSDataSearchResultsForCombinedResultsReport(int theProfileNo,
            TreeMap msAndMsmsDataMzProfileNoMap) {
        // Builds five-column rows (m/z, intensity, charge, an empty cell, the localised "select
        // any" label) for the combined report; the map argument is not changed.
        Vector aDataVector = new Vector();

        try {
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);

            if (aMSDataSearchParameters != null) {
                // Variable for storing the mode value
                String aModestr = "+";

                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }

                // Query to get all search result from MS Data Search Results
                // table
                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_MSDATA_SEARCH_RESULTS_QRY");
                String aSelectAnyString = MenuBundle
                                .getValue("SELECT_ANY");
                // Variables for fetching search result detail
                ResultSet aRSet = null;
                Vector aVector = null;

                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                        .getQuery(aGetSearchResultQuery, aMap);
                // Fetch search result
                aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);

                // Loop for getting data from database
                while (aRSet.next()) {
                    aVector = new Vector();
                    // Setting Mby Z
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("MBYZ")));
                    // Setting Intensity for list
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")));
                    // Set the charge
                    aVector.add(aRSet.getInt("CHARGE_STATE")
                            + "");
                    aVector.add("");
                    aVector.add(aSelectAnyString);
                    // Adding the search result detail to data vector
                    aDataVector.add(aVector);
                }
                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    /***
     * This method fetches data from MS Search Results table for the combined
     * results report and matches each m/z to a profile
     *
     * @param theProfileNo Id of the profile
     * @param theProfileNoProfileNameMZListMap map of profile number to a list
     *            holding the profile name and its m/z
     * @param msAndMsmsDataMzProfileNoMap filled with each matched m/z and its
     *            profile number
     *
     * @return Vector vector of the data
     */

    public Vector getMSDataSearchResultsForCombinedResultsReport(int theProfileNo,
            Map theProfileNoProfileNameMZListMap, TreeMap msAndMsmsDataMzProfileNoMap) {
        // Combined-report rows that also try to pair each MS m/z with an MS/MS profile whose
        // precursor m/z is the same to four decimals.
        Vector aDataVector = new Vector();
        new ExportMSAndMSMSDataResultsParams();
        try {
            // "0.####" keeps at most four decimals, for example 760.58512 becomes "760.5851", and
            // a whole number has no decimal point.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);

            if (aMSDataSearchParameters != null) {
                // Variable for storing the mode value
                String aModestr = "+";

                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }

                // Query to get all search result from MS Data Search Results
                // table
                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_MSDATA_SEARCH_RESULTS_QRY");
                // Variables for fetching search result detail
                ResultSet aRSet = null;
                Vector aVector = null;

                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                        .getQuery(aGetSearchResultQuery, aMap);
                // Fetch search result
                aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);

                boolean aIsProfileMatched = true;
                Set aProfileNoSet = null;
                Iterator aProfileNoSetIterator = null;
                int aProfileNumber = 0;
                float aProfileMByZ = 0;
                aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
                double aMSMByZ = 0.0;

                // Loop for getting data from database
                while (aRSet.next()) {
                    // The m/z is rounded by formatting and parsing back, so the same rounded value
                    // is used both in the row and as the map key.
                    aMSMByZ = Double.parseDouble(aDecimalFormat
                            .format(aRSet.getDouble("MBYZ")));
                    aVector = new Vector();
                    // Setting Mby Z
                    aVector.add(new Double(aMSMByZ).toString());
                    // Setting Intensity for list
                    aVector.add((new Double(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")))).toString());
                    // Set the charge
                    aVector.add(aRSet.getInt("CHARGE_STATE")
                            + "");
                    aVector.add(aRSet.getDouble("RETENTION_TIME")
                            + "");

                    aIsProfileMatched = false;
                    aProfileNoSetIterator = aProfileNoSet.iterator();
                    while (aProfileNoSetIterator.hasNext()) {
                        aProfileNumber = ((Integer) aProfileNoSetIterator
                                .next()).intValue();
                        // Each map value is a list whose element 0 is the profile name and element
                        // 1 a Float m/z; the m/z is rounded the same way before comparing.
                        aProfileMByZ = Float
                                .parseFloat(aDecimalFormat
                                        .format((((Float) ((List) theProfileNoProfileNameMZListMap
                                                .get(new Integer(
                                                        aProfileNumber)))
                                                .get(1)).floatValue())));

                        // A match needs the rounded difference to format as zero; with 760.5851
                        // against 760.5851 the difference formats as "0" (or "-0"), which parses
                        // to 0.
                        if (Float
                                .parseFloat(aDecimalFormat
                                        .format(aMSMByZ - aProfileMByZ)) == 0) {
                            aVector
                                    .add((String) ((List) theProfileNoProfileNameMZListMap
                                            .get(new Integer(aProfileNumber)))
                                            .get(0));

                            // The rounded m/z as Double.toString text is recorded with its MS/MS
                            // profile number; getMSAndMSMSDataSearchResultsDataVector later looks
                            // keys up in exactly this form.
                            msAndMsmsDataMzProfileNoMap.put(new Double(aMSMByZ).toString(),
                                    aProfileNumber);
                            aIsProfileMatched = true;
                            // The first matching profile in key-set order wins; other profiles
                            // with the same m/z are not tried.
                            break;
                        }
                    }
                    // Without a matching profile the last column shows the localised "select any"
                    // label instead of a profile name.
                    if (!aIsProfileMatched) {
                        aVector.add(MenuBundle
                                .getValue("SELECT_ANY"));
                    }

                    // Adding the search result detail to data vector
                    aDataVector.add(aVector);
                }

                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aDataVector;
    }
	
	public Vector getMSAndMSMSDataSearchResultsDataVector(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap,
			String theMSColumnNames, String theMSMSColumnNames, Map theMBYZProfileNoMap, String theFileType, Map msAndmsmsDataMzNoOfHitsMap, Set exportLipidNoSet,
			Map exportSelRowIndexLipidNoMap ) {
		
		// Joins MS results with the MS/MS results of their matched profiles into export rows. The
		// rounding format must be the same "0.####" used when the m/z-to-profile map was filled,
		// or no keys would match.
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		
		/*
		 * reset export parameters
		 */
		if (exportSelRowIndexLipidNoMap != null)
			exportSelRowIndexLipidNoMap.clear();
		else
			exportSelRowIndexLipidNoMap = new LinkedHashMap();
		// The caller's map and set are cleared and refilled; if the caller passes null, fresh
		// local ones are created and the caller does not see what is collected.
		if (exportLipidNoSet != null)
			exportLipidNoSet.clear();
		else
			exportLipidNoSet = new HashSet();
		
		try {
			// set the query
			String aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
			
			// set the parameters
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aMap.put("#PROFILENO#", "" + theMSProfileNo);
			
			aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
			
			// get the resultset
			ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			
			// get the lipid info
			boolean aIsLipidInfoToBeFetched = false;
			// Any of these options needs lipid columns, so the MS/MS query that joins lipid info
			// is chosen below instead of the plain one.
			if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory() || theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond() || theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb() || theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
				aIsLipidInfoToBeFetched = true;
	
			// export the msms lipid ranks
			int aSelRowIndex = -1;
			int aLipidRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSLipidRankUpto();
			boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
			Double aExperimentalMByZ = null;
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			String aMSMSProfileName = "";
			
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			ResultSet aMSMSResultSet = null;
			Map aLipidRankCompositionMap = null;
			int aMSMSProfileNo = 1;
			int aMSMSDataSearchParamType = 8;
			while (aMSResultSet.next()) {
			
				// The MS m/z is rounded to four decimals so it can be matched against the keys of
				// theMBYZProfileNoMap.
				aExperimentalMByZ = new Double(aDecimalFormat.format(aMSResultSet.getDouble("MBYZ")));
				
				// Only MS rows paired with an MS/MS profile produce output; other MS rows are
				// skipped entirely.
				if(theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString())) {
	
					aMSMSProfileNo =  new Integer(theMBYZProfileNoMap.get("" + aExperimentalMByZ).toString()).intValue();
					
					aMSMSDataSearchParameters = getMSMSDataSearchParam(aMSMSProfileNo, aMSMSDataSearchParamType);
					
					// Element 0 of the profile's list is its name, written into every exported row
					// of that profile.
					aMSMSProfileName = ((List)theMSMSProfileNoProfileNameMZListMap.get(new Integer(aMSMSProfileNo))).get(0).toString();
					
					// set the MS/MS query, the lipid info one when lipid info is asked for
					if(aIsLipidInfoToBeFetched)
						aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_LIPIDINFO_MSANDMSMSDATA_EXPORT_QRY");
					else
						aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");

					// set the parameters
					aMap = new HashMap();
					aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
					aMap.put(aProfileNoAttribute, "" + aMSMSProfileNo);
					
					aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
					
					// set the rank upto
					aGetSearchResultQuery = aGetSearchResultQuery + " " + aLipidRankUpto;
					
					// The rank limit was appended to the query text with a leading space, so the
					// stored query must end with a comparison that takes a number.
					aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
					
					aLipidRankCompositionMap = new HashMap();
					String aComposition = "";
					int aLipidRank = 1;
					
					while (aMSMSResultSet.next()) {
	
						aComposition = aMSMSResultSet.getString("COMPOSITION");
						aLipidRank = aMSMSResultSet.getInt("RANK");
						
						// Each rank gets its own list of compositions already exported, used for
						// the distinct-composition option.
						if(!aLipidRankCompositionMap.containsKey(new Integer(aLipidRank)))
							aLipidRankCompositionMap.put(new Integer(aLipidRank), new ArrayList());
							
						// A row is kept when its rank is within the limit and, with distinct
						// composition on, its composition is new for that rank. For rank 1 rows
						// with compositions A, A, B, the first A and B are kept.
						if((aLipidRank <= aLipidRankUpto) && (!aIsExportDistinctComposition || (aIsExportDistinctComposition && !((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).contains(aComposition)))) {
							((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).add(aComposition);
							
							Vector aVector = new Vector();
							// Column order depends on the export flags: m/z, then optional MS
							// columns, profile name, optional rank and score, lipid ID, optional
							// MS/MS columns, and finally lipid number; the column names the caller
							// builds must follow the same flags.
							aVector.add(aExperimentalMByZ);
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
								aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("INTENSITY")))));
							
							if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
								aVector.add(new Integer(aMSResultSet.getInt("CHARGE_STATE")));
							
							// Retention and drift time columns exist only for MSE files, even when
							// the flags are set.
							if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
								
								if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
									aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("RETENTION_TIME")))));
								
								if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
									aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("DRIFT_TIME")))));
							}
								
							aVector.add(aMSMSProfileName);
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
								aVector.add(new Integer(aLipidRank));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
								aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("SCORE")))));
							
							aVector.add(aMSMSResultSet.getString("LIPIDID"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
								aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("THEORETICALMBYZ")))));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
								aVector.add(aMSMSResultSet.getString("CATEGORY"));
							
							if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
								aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
								aVector.add(aMSMSResultSet.getString("NAMEWITHOUTDB"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
								aVector.add(aMSMSResultSet.getString("SHORTNAME"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition() && aMSMSDataSearchParameters != null) {
								
								int aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
								String aAdductStr = aMSMSResultSet.getString("ADDUCT");
								String aNewComposition = "";
								String aModestr = "+";
								
								if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
									aModestr = "-";
								
								// String.replace swaps every "M" in the adduct, unlike the
								// replaceFirst used by the MS/MS table, so an adduct with several
								// M characters gets the composition several times.
								if(aAdductStr.length() > 0)
									aNewComposition = aAdductStr.replace("M", aComposition);
								else
									aNewComposition = aComposition;
								
								aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>");
							}
							
							if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
								aVector.add(new Integer(aMSMSResultSet.getInt("CARBON_COUNT")));
								aVector.add(new Integer(aMSMSResultSet.getInt("DOUBLEBOND_COUNT")));
							}
							
							Integer aLipidNo = new Integer(aMSMSResultSet.getInt("LIPIDNO"));
							aVector.add(aLipidNo);
							// Row indexes start at 0 and grow across all profiles, so each
							// exported row maps to its lipid number for later selection.
							exportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex), aLipidNo);
							
							exportLipidNoSet.add(aLipidNo);
							aDataVector.add(aVector);
						}
					}
					
					if(aMSMSResultSet != null)
						aMSMSResultSet.close();
					
					// Stores the MS/MS profile's total hit count for this m/z;
					// getMSMSTotalNoOfHits gives -1 when no count can be read.
					msAndmsmsDataMzNoOfHitsMap.put(aExperimentalMByZ, new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)));
				}
			}
			
			if(aMSResultSet != null)
				aMSResultSet.close();
				
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aDataVector;
	}

	/**
	 * Returns an open result set for the MS part of an MS and MS/MS set export, and fills the
	 * export set and map from a second query of the same section.
	 */
	public ResultSet getMSAndMSMSSetMSResultSet(String theMSColumnNames, int theProfileNoOne, int theProfileNoTwo, Set exportLipidNoSet, Map exportSelRowIndexLipidNoMap) {
		
		ResultSet aRSet = null;
		
		try {
			
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");

			// set the parameters
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aQuery);
			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			
			// The result set stays open and is returned; the caller must read and close it, and
			// the statement is left open with it.
			aRSet = aPStmt.executeQuery();
			
			// Filled after the main query, so on an SQLException in the main query the set and map
			// are left as they were.
			setExportLipidNoSetAndMap(itsMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo, exportLipidNoSet, exportSelRowIndexLipidNoMap);
		
		} catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		 
		return aRSet;
	}

	/**
	 * MS/MS counterpart of getMSAndMSMSSetMSResultSet; same open-result-set rule for the caller.
	 */
	public ResultSet getMSAndMSMSSetMSMSResultSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo, Set exportLipidNoSet, Map exportSelRowIndexLipidNoMap) {
		
		ResultSet aRSet = null;
		
		try {
			
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");

			// set the parameters
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aQuery);
			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			
			aRSet = aPStmt.executeQuery();
			
			setExportLipidNoSetAndMap(itsMSMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo, exportLipidNoSet, exportSelRowIndexLipidNoMap);
		
		} catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		 
		return aRSet;
	}

	/**
	 * Sets the export parameters 
	 * - exportLipidNoSet - which contains the LipidNos
	 * - exportSelRowIndexLipidNoMap - which contains the row no - LipidNo combination
	 */
	private void setExportLipidNoSetAndMap(String theQuerySectionName,
			int theProfileNoOne, int theProfileNoTwo, Set exportLipidNoSet,
			Map exportSelRowIndexLipidNoMap) {
		
		// Adds the lipid numbers returned for the two profiles to the set and records them by row
		// index in the map; earlier contents are kept, so callers clear first when they need a
		// fresh list.
		try {

			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					theQuerySectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aQuery);
			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			
			ResultSet aRSet = aPStmt.executeQuery();
			
			// Indexes start at 0 for the first row and must follow the same order as the result
			// set the caller displays.
			int aSelRowIndex = -1;
			Integer aLipidNo = null;
			
			while (aRSet.next()) {
				aLipidNo = new Integer(aRSet.getInt("LIPIDNO"));
				exportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex), aLipidNo);
				exportLipidNoSet.add(aLipidNo);
			}
			
			if (aRSet != null)
				aRSet.close();
			
			if (aPStmt != null)
				aPStmt.close();
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Returns the MS Alignment results resultset for each profile
	 * 
	 * @return ResultSet[]
	 */
	public ResultSet[] getProfiledMSSpectraSetResultSetArray(List theProfileNoList, String theColumnString, String theOrderByString, boolean[] theIsWatersMSEProfile, boolean theIsCarbonDoubleBondChecked) {
		
		// One result set per profile, in list order; an entry stays null if the query for it or an
		// earlier one fails.
		ResultSet[] aResultSetArray = new ResultSet[theProfileNoList.size()];
		
		try {
			
			String aTempColumnString = "";
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			int aProfileNo = 1;
			HashMap aMap = null;
			
			for (int i=0; i<theProfileNoList.size(); i++) {
				
				aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
				
				aTempColumnString = theColumnString;
				
				// Profiles that are not Waters MSE drop the retention and drift time columns; only
				// occurrences followed by ", " are removed, so those columns must not be last in
				// theColumnString.
				if(!theIsWatersMSEProfile[i]) {
					
					if(aTempColumnString.contains("M.RETENTION_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ", "");
					
					if(aTempColumnString.contains("M.DRIFT_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ", "");
				}
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
					
				// set the parameters
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, aTempColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,
						aMap);
				
				// The ORDER BY clause is appended to the end of the filled query text.
				if(theOrderByString.length() > 0)
					aQuery = aQuery + " ORDER BY " + theOrderByString;
				
				// Each result set is left open for the caller, who must close all of them.
				aResultSetArray[i] = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		
		return aResultSetArray;	
	}

	public List getProfiledMSSpectraMZRowDataVectorMapsList(List theProfileNoList, String theColumnString, 
			boolean[] theIsWatersMSEProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam) {
		
		// Builds one m/z-keyed row map per profile, in list order, using the builder that matches
		// the report option.
		List aMZRowDataVectorMapsList = new ArrayList();
		ResultSet aResultSet = null;
		
		try {
			
			String aTempColumnString = "";
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			int aProfileNo = 1;
			HashMap aMap = null;
			Map aProfileMZRowDataVectorMap = null;
			
			for (int i=0; i<theProfileNoList.size(); i++) {
				
				aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
				
				aTempColumnString = theColumnString;
				
				if(!theIsWatersMSEProfile[i]) {
					
					if(aTempColumnString.contains("M.RETENTION_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ", "");
					
					if(aTempColumnString.contains("M.DRIFT_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ", "");
				}
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
					
				// set the parameters
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, aTempColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,
						aMap);
				
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				
				aProfileMZRowDataVectorMap = new TreeMap();
				
				// When none of the three options is set, the profile's entry is an empty map.
				if(theGenerateProfiledMSSpectraParam.getIsAllMz())
					aProfileMZRowDataVectorMap = getAllMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				else if(theGenerateProfiledMSSpectraParam.getIsDistinctMz())
					aProfileMZRowDataVectorMap = getDistinctMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				else if(theGenerateProfiledMSSpectraParam.getIsDistinctMolecularFormula())
					aProfileMZRowDataVectorMap = getDistinctCompositionMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				
				aMZRowDataVectorMapsList.add(aProfileMZRowDataVectorMap);
			}
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		
		return aMZRowDataVectorMapsList;
	}

  // Stores the Rows for the Search Results table
  private Map getAllMZMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo)
  {
    // Groups report rows by m/z for one profile, in ascending m/z order. Every column is filled,
    // with "" for options that are off, so columns line up across profiles.
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    Map aMzRowDataVectorMap =  new TreeMap();
    double aMByZ;
    String aModeString = "+"; 
    
    String aNewComposition ="";
    String aComposition ="";
    String aAdductStr = "";
    int aMIndex = -1;
    MsSearchParameters aMSDataSearchParameters;
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    try
    {
      // The sign is looked up only when the ion-type column is wanted; a missing parameter row
      // throws a NullPointerException that the final catch hides, giving an empty map.
      if(theGenerateProfiledMSSpectraParam.getIonType())
      {
        aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
        if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
        {
           aModeString = "-";
        }
      }
      LipidInfo lipidInfoL = null;
      while (theResultSet.next()) 
      { 
        aMByZ = theResultSet.getDouble("MBYZ");
        aMzResultsDataVector = new Vector();
        // Times are shown only for Waters MSE profiles; other profiles get two empty cells so the
        // columns stay aligned.
        if(isWatersProfile)
        {
          if(theGenerateProfiledMSSpectraParam.getRetentionTime())
          {
            // A retention time of 0 or less is shown as an empty cell.
            if(new Double(theResultSet.getString("RETENTION_TIME")) > 0.0)
             aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
            else
              aMzResultsDataVector.add("");
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getDriftTime())
          {
            if(theResultSet.getString("DRIFT_TIME").length() > 0)
              aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
            else
              aMzResultsDataVector.add("");
          }
          else
            aMzResultsDataVector.add("");
        }
        else
        {
          aMzResultsDataVector.add("");
          aMzResultsDataVector.add("");
        }
        if(theGenerateProfiledMSSpectraParam.getAbbreviation())
        {
          aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));  
        }
        else
          aMzResultsDataVector.add("");
        if(theGenerateProfiledMSSpectraParam.getCategory())
        {
          aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
        }
        else
          aMzResultsDataVector.add("");
        if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
        {
          aMzResultsDataVector.add(String.valueOf(theResultSet.getInt("CARBON_COUNT"))); 
          aMzResultsDataVector.add(String.valueOf(theResultSet.getInt("DOUBLEBOND_COUNT")));   
        }
        else
        {
          aMzResultsDataVector.add("");
          aMzResultsDataVector.add("");
        }
        // Ion type is the composition put in place of the first 'M' of the adduct, a space, the
        // charge and the sign: "[C42H82NO8P+H]" with charge 1 gives "[C42H82NO8P+H] 1+".
        if(theGenerateProfiledMSSpectraParam.getIonType())
        {
          aNewComposition = "";
          aComposition = theResultSet.getString("COMPOSITION");
          aAdductStr = theResultSet.getString("ADDUCT");
          if(aAdductStr.length() > 0)
          {
            aMIndex = aAdductStr.indexOf('M');
            if(aMIndex != -1)
            {
              StringBuffer aAdduct = new StringBuffer(aAdductStr);
              aNewComposition = (String)aAdduct.substring(0, aMIndex) + aComposition + (String)aAdduct.substring(aMIndex + 1, aAdduct.length());
            }
            else
              aNewComposition = aComposition; 
          }
          else
            aNewComposition = aComposition; 
          aComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;
          aMzResultsDataVector.add(aComposition);
        }
        else
          aMzResultsDataVector.add("");
        // Both m/z-based report options always show the m/z cell, whatever the individual m/z flag
        // says.
        if(theGenerateProfiledMSSpectraParam.getMz() || theGenerateProfiledMSSpectraParam.getIsDistinctMz() || theGenerateProfiledMSSpectraParam.getIsAllMz())
          aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));  
        else
          aMzResultsDataVector.add("");
        if(theGenerateProfiledMSSpectraParam.getDeltaMass())
        {
          aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
        }
        else
          aMzResultsDataVector.add("");
        if(theGenerateProfiledMSSpectraParam.getLipidStructure())
        {
          aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
          aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
        }
        else
        {
          aMzResultsDataVector.add("");
          aMzResultsDataVector.add("");
        }
        if(theGenerateProfiledMSSpectraParam.getIntensity())
        {
          aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
        }
        else
          aMzResultsDataVector.add("");
        // The two name cells are added only for these options; otherwise the row ends after
        // intensity, so rows can be 12 or 14 cells long.
        if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
        {
          aMzResultsDataVector.add(theResultSet.getString("NAMEWITHOUTDB"));
          aMzResultsDataVector.add(theResultSet.getString("SHORTNAME"));
        }
        else if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb() || theGenerateProfiledMSSpectraParam.getIsShortName())
        {
          // Fetches the lipid separately because these name columns are not part of the selected
          // columns here; a missing lipid makes getLipidInfo return null and the catch ends the
          // method.
          lipidInfoL = getLipidInfo(theResultSet.getInt("LIPIDNO"));
          if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb())
            aMzResultsDataVector.add(lipidInfoL.getNameWithoutDb());
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getIsShortName())
            aMzResultsDataVector.add(lipidInfoL.getShortName());
          else
            aMzResultsDataVector.add("");
        }
        // Several lipids at one m/z become several row vectors under the same key.
        if(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
        {
          Vector aVector = (Vector) aMzRowDataVectorMap.get(new Double(aMByZ));
          aVector.add(aMzResultsDataVector);  
        }
        else
        {
          Vector aVector = new Vector();
          aVector.add(aMzResultsDataVector);  
          aMzRowDataVectorMap.put(new Double(aMByZ), aVector);    
        }
      }
      return aMzRowDataVectorMap;
    }
    catch (Exception e)
    {
    }
    return aMzRowDataVectorMap;
  }
  
  // Stores the Rows for the Search Results table
  private Map getDistinctMZMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo)
  {
    // Same cells as getAllMZMZRowDataVectorMap, but only the first row for each m/z is kept.
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    Map aMzRowDataVectorMap =  new TreeMap();
    double aMByZ;
    // The sign follows the profile's polarity when the ion-type column is selected.
    String aModeString = "+"; 
    
    String aNewComposition ="";
    String aComposition ="";
    String aAdductStr = "";
    int aMIndex = -1;
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    try
    {
      if(theGenerateProfiledMSSpectraParam.getIonType())
      {
        MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
        if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
        {
           aModeString = "-";
        }
      }
      LipidInfo lipidInfoL = null;
      while (theResultSet.next()) 
      {
        aMByZ = theResultSet.getDouble("MBYZ"); 
        // Later rows with an m/z already in the map are skipped, so the first row in the query's
        // order represents that m/z.
        if(!aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
        {
          aMzResultsDataVector = new Vector();
          if(isWatersProfile)
          {
            if(theGenerateProfiledMSSpectraParam.getRetentionTime())
            {
              if(new Double(theResultSet.getString("RETENTION_TIME")) > 0.0)
                aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
              else
                aMzResultsDataVector.add("");
            }
            else
              aMzResultsDataVector.add("");
            if(theGenerateProfiledMSSpectraParam.getDriftTime())
            {
              if(theResultSet.getString("DRIFT_TIME").length() > 0)
                aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
              else
                aMzResultsDataVector.add("");
            }
            else
              aMzResultsDataVector.add("");
          }
          else
          {
            aMzResultsDataVector.add("");
            aMzResultsDataVector.add("");
          }
          if(theGenerateProfiledMSSpectraParam.getAbbreviation())
          {
            aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));  
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getCategory())
          {
            aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
          {
            aMzResultsDataVector.add(String.valueOf(theResultSet.getInt("CARBON_COUNT"))); 
            aMzResultsDataVector.add(String.valueOf(theResultSet.getInt("DOUBLEBOND_COUNT")));   
          }
          else
          {
            aMzResultsDataVector.add("");
            aMzResultsDataVector.add("");
          }
          if(theGenerateProfiledMSSpectraParam.getIonType())
          {
            aNewComposition = "";
            aComposition = theResultSet.getString("COMPOSITION");
            aAdductStr = theResultSet.getString("ADDUCT");
            if(aAdductStr.length() > 0)
            {
              aMIndex = aAdductStr.indexOf('M');
              if(aMIndex != -1)
              {
                StringBuffer aAdduct = new StringBuffer(aAdductStr);
                aNewComposition = (String)aAdduct.substring(0, aMIndex) + aComposition + (String)aAdduct.substring(aMIndex + 1, aAdduct.length());
              }
              else
                aNewComposition = aComposition; 
            }
            else
              aNewComposition = aComposition; 
            aComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;
            aMzResultsDataVector.add(aComposition);
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getMz() || theGenerateProfiledMSSpectraParam.getIsDistinctMz() || theGenerateProfiledMSSpectraParam.getIsAllMz())
            aMzResultsDataVector.add(aDecimalFormat.format(aMByZ)); 
            
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getDeltaMass())
            aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));  
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getLipidStructure())
          {
            aMzResultsDataVector.add(theResultSet.getString("LIPIDNO")); 
            aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
          }
          else
          {
            aMzResultsDataVector.add("");
            aMzResultsDataVector.add("");
          }
            
          if(theGenerateProfiledMSSpectraParam.getIntensity())
            aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
          {
            aMzResultsDataVector.add(theResultSet.getString("NAMEWITHOUTDB"));
            aMzResultsDataVector.add(theResultSet.getString("SHORTNAME"));
          }
          else if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb() || theGenerateProfiledMSSpectraParam.getIsShortName())
          {
            lipidInfoL = getLipidInfo(theResultSet.getInt("LIPIDNO"));
            if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb())
              aMzResultsDataVector.add(lipidInfoL.getNameWithoutDb());
            else
              aMzResultsDataVector.add("");
            if(theGenerateProfiledMSSpectraParam.getIsShortName())
              aMzResultsDataVector.add(lipidInfoL.getShortName());
            else
              aMzResultsDataVector.add("");
          }
          Vector aVector = new Vector();
          aVector.add(aMzResultsDataVector);  
          aMzRowDataVectorMap.put(new Double(aMByZ), aVector);  
        }
      }
      return aMzRowDataVectorMap;
    }
    catch (Exception e)
    {
    }
    return aMzRowDataVectorMap;
  }

  // Stores the Rows for the Search Results table
  private Map getDistinctCompositionMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo)
  {
    // Same cells again, keeping only the first row for each composition; rows are still grouped by
    // m/z.
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    Map aMzRowDataVectorMap =  new TreeMap();
    Set aDistictCompositionSet = new HashSet();
    double aMByZ;
    // The sign follows the profile's polarity when the ion-type column is selected.
    String aModeString = "+"; 
    
    String aNewComposition ="";
    String aComposition ="";
    String aAdductStr = "";
    int aMIndex = -1;
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    String aChemicalComposition = "";
    try
    {
      if(theGenerateProfiledMSSpectraParam.getIonType())
      {
        MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
        if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
        {
           aModeString = "-";
        }
      }
      LipidInfo lipidInfoL = null;
      while (theResultSet.next()) 
      { 
        aMByZ = theResultSet.getDouble("MBYZ");
        aChemicalComposition = theResultSet.getString("COMPOSITION");
        // HashSet.add returns false for a composition already seen, so only its first row is
        // processed.
        if(aDistictCompositionSet.add(aChemicalComposition))
        {
          aMzResultsDataVector = new Vector();
          if(isWatersProfile)
          {
            if(theGenerateProfiledMSSpectraParam.getRetentionTime())
            {
              if(new Double(theResultSet.getString("RETENTION_TIME")) > 0.0)
                aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
              else
                aMzResultsDataVector.add("");
            }
            else
              aMzResultsDataVector.add("");
            if(theGenerateProfiledMSSpectraParam.getDriftTime())
            {
              if(theResultSet.getString("DRIFT_TIME").length() > 0)
                aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
              else
                aMzResultsDataVector.add("");
            }
            else
              aMzResultsDataVector.add("");
          }
          else
          {
            aMzResultsDataVector.add("");
            aMzResultsDataVector.add("");
          }
          if(theGenerateProfiledMSSpectraParam.getAbbreviation())
          {
            aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));  
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getCategory())
          {
            aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
          {
            aMzResultsDataVector.add(String.valueOf(theResultSet.getInt("CARBON_COUNT"))); 
            aMzResultsDataVector.add(String.valueOf(theResultSet.getInt("DOUBLEBOND_COUNT")));   
          }
          else
          {
            aMzResultsDataVector.add("");
            aMzResultsDataVector.add("");
          }
          if(theGenerateProfiledMSSpectraParam.getIonType())
          {
            aNewComposition = "";
            aChemicalComposition = theResultSet.getString("COMPOSITION");
            aAdductStr = theResultSet.getString("ADDUCT");
            if(aAdductStr.length() > 0)
            {
              aMIndex = aAdductStr.indexOf('M');
              if(aMIndex != -1)
              {
                StringBuffer aAdduct = new StringBuffer(aAdductStr);
                aNewComposition = (String)aAdduct.substring(0, aMIndex) + aChemicalComposition + (String)aAdduct.substring(aMIndex + 1, aAdduct.length());
              }
              else
                aNewComposition = aChemicalComposition; 
            }
            else
              aNewComposition = aChemicalComposition; 
            aChemicalComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;
            aMzResultsDataVector.add(aChemicalComposition);
          }
          else
            aMzResultsDataVector.add("");
          
          if(theGenerateProfiledMSSpectraParam.getMz() || theGenerateProfiledMSSpectraParam.getIsDistinctMz() || theGenerateProfiledMSSpectraParam.getIsAllMz())
            aMzResultsDataVector.add(aDecimalFormat.format(aMByZ)); 
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getDeltaMass())
          {
            aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getLipidStructure())
          {
            aMzResultsDataVector.add(theResultSet.getString("LIPIDNO")); 
            aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
          }
          else
          {
            aMzResultsDataVector.add("");
            aMzResultsDataVector.add("");
          }
          if(theGenerateProfiledMSSpectraParam.getIntensity())
          {
            aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
          }
          else
            aMzResultsDataVector.add("");
          // The row is put into the map before its name cells are added; it is the same object, so
          // the later additions still appear in the map.
          if(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
          {
            Vector aVector = (Vector) aMzRowDataVectorMap.get(new Double(aMByZ));
            aVector.add(aMzResultsDataVector);  
          }
          else
          {
            Vector aVector = new Vector();
            aVector.add(aMzResultsDataVector);  
            aMzRowDataVectorMap.put(new Double(aMByZ), aVector);    
          }
          if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
          {
            aMzResultsDataVector.add(theResultSet.getString("NAMEWITHOUTDB"));
            aMzResultsDataVector.add(theResultSet.getString("SHORTNAME"));
          }
          else if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb() || theGenerateProfiledMSSpectraParam.getIsShortName())
          {
            lipidInfoL = getLipidInfo(theResultSet.getInt("LIPIDNO"));
            if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb())
              aMzResultsDataVector.add(lipidInfoL.getNameWithoutDb());
            else
              aMzResultsDataVector.add("");
            if(theGenerateProfiledMSSpectraParam.getIsShortName())
              aMzResultsDataVector.add(lipidInfoL.getShortName());
            else
              aMzResultsDataVector.add("");
          }
        }
      }
      return aMzRowDataVectorMap;
    }
    catch (Exception e)
    {
    }
    return aMzRowDataVectorMap;
  }

  /**
   * Return profile spectra MZ set
   *
   * @param theProfileNoList -  profile numbers
   * @return - Set
   * @method getProfiledMSSpectraMZSet
   */
  public Set getProfiledMSSpectraMZSet(List theProfileNoList)
  {
    // Collects the distinct m/z values of all listed profiles in ascending order; the TreeSet
    // drops duplicates.
    Set aMZSet = new TreeSet();
    String aLipidNoStr = theProfileNoList.toString();
    aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
    try
    {
      Map aMap = null;
      /*Fetch the SQL from the Query Manager*/
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
          "GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");
      ResultSet aRSet = null;
      aMap = new HashMap();
      // The profile numbers are wrapped in parentheses here, for example "(3, 7)", so the
      // placeholder already forms the whole IN list.
      aMap.put("#PROFILENO#", "(" + aLipidNoStr + ")");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      while (aRSet.next())
      {
        aMZSet.add(aRSet.getDouble(1));
      }
      aRSet.close();
      return aMZSet;
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aMZSet;
  }

	/**
	 * Gets the row counts of search results for profiled samples.
	 * @param theProfileNoList Profile no list
	 * @param theColumnString Columns
	 * @return This result is list of row counts
	 */
	public int[] getProfiledMSSpectraSetResultsRowCountArray(List theProfileNoList, String theColumnString) {
		// One count per profile, in list order; a profile whose query returns no row keeps 0.
		int[] aRowCountArray = new int[theProfileNoList.size()];
		try {
			int aProfileNo = 1;
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aMap = null;
			ResultSet aRSet = null;
			for(int i = 0; i < theProfileNoList.size(); i++) {
				aProfileNo = (Integer)theProfileNoList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, theColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet.next()) {
					aRowCountArray[i] = aRSet.getInt(1);
				}
				aRSet.close();
			}
			return aRowCountArray;
		} catch(Exception theEx) {
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}
	
	/**
	 * Gets the highlighted search results to export
	 * @param theProfileNo Profile no
	 * @param theHighlightedMByZ highlight m/z
	 * @param theFileType File type
	 * @return This result is a vector which contains highlighted data
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(
		int theProfileNo, float theHighlightedMByZ, String theFileType) {
		// Export rows only for results whose m/z, formatted with "0.0###" and parsed as a float,
		// equals the given float exactly, so the caller must pass the same rounded value.
		Vector aDataVector = new Vector();
		
		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
			if(aMSDataSearchParameters != null) {
				String aModestr = "";
			    LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
			    lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") +
			        MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE"));
			    List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
			    List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();
				
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().
					getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				
				Double aMByZFromDB = null;
				Vector aVector = null;
				int aCharge = 1;
				String valueL = "";
				
				while(aRSet.next()) {
					aMByZFromDB = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					
					// For example 760.58512 formats as "760.5851", which matches a highlighted
					// value of 760.5851f and nothing else.
					if (theHighlightedMByZ == Float.parseFloat(aDecimalFormat.format(aRSet.getDouble("MBYZ")))) {
						aVector = new Vector();
						aVector.add(aRSet.getString("LIPIDID"));
						
						valueL = aRSet.getString("NAMEWITHOUTDB");
						if (valueL != null && valueL.length() > 0)
							aVector.add(valueL);
						else {
							valueL = aRSet.getString("ABBREVIATION");
							if (valueL != null && valueL.length() > 0)
								aVector.add(valueL);
							else
								aVector.add(aRSet.getString("LIPIDID"));
						}
						
						aVector.add(aMByZFromDB.toString());
						aCharge = aRSet.getInt("CHARGE_STATE");
						
						// The sign comes from which adduct list contains the row's adduct; the ion
						// cell then shows the adduct, not the composition.
						if (Utility.getPolarityByAdduct(positiveAdductListL, negativeAdductListL, aRSet.getString("ADDUCT")).equals(MenuBundle.getValue("POSITIVE")))
							aModestr = "+";
						else
							aModestr = "-";
						
						aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>");
						aVector.add(new Integer(aRSet.getInt("LIPIDNO")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
						aVector.add(aRSet.getString("CATEGORY"));
						aVector.add(aRSet.getDouble("RETENTION_TIME"));
					    aVector.add(aRSet.getDouble("DRIFT_TIME"));
						aDataVector.add(aVector);
					}
				}
				
				if (aRSet != null)
					aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		
		return aDataVector;
	}
	
	/**
	 * Gets the profile no
	 * @param theProfileName Profile name
	 * @param theProfileType Profile type
	 * @return This result is a value of profile no
	 */
	public int getProfileNo(String theProfileName, int theProfileType) {
		// Looks up a profile number by name and type; since the name is matched with LIKE, "%" or
		// "_" in it act as SQL wildcards.
		String aQuery = "SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME LIKE '#PROFILENAME#' AND PROFILE_TYPE = " + theProfileType;
		try {
			HashMap aRMap = new HashMap();
			// The name is placed inside a quoted SQL literal, so quotes are doubled
			aRMap.put("#PROFILENAME#", theProfileName == null ? null : theProfileName.replace("'", "''"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			int aTemp = -1;
			// The last matching row wins, and -1 is returned when nothing matches or the query
			// fails.
			while(aRSet.next()) {
				aTemp = aRSet.getInt(1);
			}
			if (aRSet != null)
				aRSet.close();
			return aTemp;
		} catch(SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Returns true if any MS/MS search results present.
	 * @param theProfileNo Profile no
	 * @return This result is a boolean value
	 */
	public boolean isMSMSSearchResultsExist(int theProfileNo) {
		// True as soon as the query returns any row for the profile; false also when the query
		// fails.
		boolean aIsMSMSSearchResultsExists = false;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_IS_SEARCH_RESULTS_EXIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo + "");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aResultSet.next()) {
				aIsMSMSSearchResultsExists = true;
			}
			if(aResultSet != null)
				aResultSet.close();
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aIsMSMSSearchResultsExists;
	}
	
	/**
	 * Delete parameters of search such as filters, error tolerances, adducts, etc. 
	 * @param theProfileNo ProfileNo
	 * @param theParamType Param type
	 */
	public void deleteSearchParam(int theProfileNo, int theParamType) {
		// Removes one stored parameter row, for example type 4 for MS parameters, without any
		// error handling here.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_SRCH_PARAM_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", theProfileNo);
		aMap.put("#PARAMTYPE#", theParamType);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	/**
	 * Add HTP search results to database
	 * @param theMSDataSearchResultList Search result list
	 * @param theSelProfileNo Selected Profile no
	 * @param theLipidInfoMap Lipid list
	 * @param IsErrorTolInDalton Error tolerance is present in dalton or not
	 * @param IsErrorTolInPPM Error tolerance is present in ppm or not
	 * @param theAddMSDataSearchResultsPStmt Prepared statement for adding search results to the database
	 * @return This result is a boolean value
	 */
	public boolean addMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
		Map theLipidInfoMap, boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
		PreparedStatement theAddMSDataSearchResultsPStmt) {
		
		// HTP save of MS results using a statement the caller prepares once for many profiles; the
		// tolerance unit arrives as two flags instead of being read from parameters.
		boolean aIsAddSuccessful = true; 
		try {
			// Previous results are deleted first, and deleted again on failure, so a failed save
			// leaves the profile with no MS results.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			HTPLipidInfo aHTPLipidInfo = null;
			MSDataSearchResults aMSDataSearchResult = null;
			List aList=null, aLipidMZList=null;
			double aExperimentalMByZ=0.0, aIntensity=0.0, aRetentionTime=0.0,aDriftTime=0.0,
				aTheoreticalMByZ=0.0, aDeltaMass=0.0;
			int aChargeState = 1;
			String aAdductName = "";
			while(aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();	
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					if(aList.size() > 0) {
						for(int i = 0; i < aList.size(); i++) {
							aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
							if(aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
								// Entry i of the m/z list belongs to lipid key i; delta mass uses
								// the same three formulas as addMSDataSearchResults.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								aDeltaMass = 0;
								if(IsErrorTolInDalton) {
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								} else if(IsErrorTolInPPM) {
									aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
								} else {
									aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);
								}
								theAddMSDataSearchResultsPStmt.setDouble(3, aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
								theAddMSDataSearchResultsPStmt.setDouble(5, Math.abs(aDeltaMass));
								theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
								theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
								theAddMSDataSearchResultsPStmt.setInt(8,aHTPLipidInfo.getLipidNo());
								theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
								theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
								theAddMSDataSearchResultsPStmt.setInt(11, -1);
								theAddMSDataSearchResultsPStmt.setString(12, "");
								theAddMSDataSearchResultsPStmt.setString(13, "");
								theAddMSDataSearchResultsPStmt.setInt(14, -1);
								theAddMSDataSearchResultsPStmt.setBoolean(15, false);
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
							}
						}
					} else {
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
						theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
						theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
						theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
						theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
						theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
						theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
						theAddMSDataSearchResultsPStmt.setInt(8,0);
						theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
						theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
						theAddMSDataSearchResultsPStmt.setInt(11, -1);
						theAddMSDataSearchResultsPStmt.setString(12, "");
						theAddMSDataSearchResultsPStmt.setString(13, "");
						theAddMSDataSearchResultsPStmt.setInt(14, -1);
						theAddMSDataSearchResultsPStmt.setBoolean(15, false);
						PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
					}
				}
			}
		} catch(SQLException sqlException) {
			aIsAddSuccessful = false;
			// Cleans up any rows inserted before the error, then returns false.
			deleteMSDataSearchResults(theSelProfileNo);
			sqlException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
	
	/**
	 * Add LCMSMS HTP search results to database
	 * @param theMSDataSearchResultList Search result list
	 * @param theSelProfileNo Selected Profile no
	 * @param theLipidInfoMap Lipid list
	 * @param IsErrorTolInDalton Error tolerance is present in dalton or not
	 * @param IsErrorTolInPPM Error tolerance is present in ppm or not
	 * @param theAddMSDataSearchResultsPStmt Prepared statement for adding search results to the database
	 * @param theProfileDetails Profile details holding the peak lists
	 * @param theNoiseIndexList Indexes of the unmatched peaks to store as well
	 * @return  This result is a boolean value
	 */
	public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
		Map theLipidInfoMap, boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
		PreparedStatement theAddMSDataSearchResultsPStmt, ProfileDetailsData theProfileDetails, List theNoiseIndexList) {
		// HTP save of LC-MS results plus noise peaks with a caller-owned statement; index
		// numbering and group IDs follow addLCMSDataAnalysisMSSearchResults.
		boolean aIsAddSuccessful = true; 
		try {
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			HTPLipidInfo aHTPLipidInfo = null;
			MSDataSearchResults aMSDataSearchResult = null;
			List aList=null, aLipidMZList=null;
			double aExperimentalMByZ=0.0, aIntensity=0.0, aRetentionTime=0.0,aDriftTime=0.0,
				aTheoreticalMByZ=0.0, aDeltaMass=0.0;
			int aChargeState = 1;
			int aLCMSGroupID = 0;
			// Read before any insert and after the delete, so this run's rows get numbers above
			// every stored INDEX_VALUE.
			int index = getMaxIndexValue();
			String aAdductName = "";
			Boolean isSelectedValue = false;
			int itsDefaultValue = 0;
			while(aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();	
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					if(aList.size() > 0) {
						for(int i = 0; i < aList.size(); i++) {
							aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
							if(aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								aDeltaMass = 0;
								if(IsErrorTolInDalton) {
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								} else if(IsErrorTolInPPM) {
									aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
								} else {
									aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);
								}
								theAddMSDataSearchResultsPStmt.setDouble(3, aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
								theAddMSDataSearchResultsPStmt.setDouble(5, Math.abs(aDeltaMass));
								theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
								theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
								theAddMSDataSearchResultsPStmt.setInt(8,aHTPLipidInfo.getLipidNo());
								theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
								theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
								aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
								theAddMSDataSearchResultsPStmt.setInt(11, aLCMSGroupID);
								theAddMSDataSearchResultsPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
								theAddMSDataSearchResultsPStmt.setString(13, aMSDataSearchResult.getPeakListName());
								index++;
								theAddMSDataSearchResultsPStmt.setInt(14, index);
								theAddMSDataSearchResultsPStmt.setBoolean(15, isSelectedValue);
								
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
							}
						}
					} else {
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
						theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
						theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
						theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
						theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
						theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
						theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
						theAddMSDataSearchResultsPStmt.setInt(8,0);
						theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
						theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						theAddMSDataSearchResultsPStmt.setInt(11, aLCMSGroupID);
						theAddMSDataSearchResultsPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
						theAddMSDataSearchResultsPStmt.setString(13, aMSDataSearchResult.getPeakListName());
						// Unmatched peaks get INDEX_VALUE 0 and all rows start unselected.
						theAddMSDataSearchResultsPStmt.setInt(14, itsDefaultValue);
						theAddMSDataSearchResultsPStmt.setBoolean(15, isSelectedValue);
						PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
					}
				}
			}
			
			// Noise rows read m/z, intensity, retention time, isotope label and file name from the
			// profile details at each listed index; the noise list must not be null.
			if(theNoiseIndexList.size() > 0) {
				List aMByZList = theProfileDetails.getMzList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for(int i = 0; i < theNoiseIndexList.size(); i++) {
					// Continues from the group ID of the last result row written, or from 0 when
					// no row was written.
					aLCMSGroupID ++;
					aIndex = (Integer)theNoiseIndexList.get(i);
					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
					theAddMSDataSearchResultsPStmt.setDouble(2, (Double)aMByZList.get(aIndex));
					theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
					theAddMSDataSearchResultsPStmt.setDouble(4, (Double)aIntensityList.get(aIndex));
					theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
					theAddMSDataSearchResultsPStmt.setString(6, "");
					theAddMSDataSearchResultsPStmt.setInt(7, 0);
					theAddMSDataSearchResultsPStmt.setInt(8,-1);
					theAddMSDataSearchResultsPStmt.setDouble(9, (Double)aRetentionTimeList.get(aIndex));
					theAddMSDataSearchResultsPStmt.setDouble(10, 0.0);
					theAddMSDataSearchResultsPStmt.setInt(11, aLCMSGroupID);
					theAddMSDataSearchResultsPStmt.setString(12, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
					theAddMSDataSearchResultsPStmt.setString(13, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
					theAddMSDataSearchResultsPStmt.setInt(14, itsDefaultValue);
					theAddMSDataSearchResultsPStmt.setBoolean(15, isSelectedValue);
					
					PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
				}
			}
		} catch(SQLException sqlException) {
			aIsAddSuccessful = false;
			deleteMSDataSearchResults(theSelProfileNo);
			sqlException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
	
	/** 
	 * Get query string from respective section
	 * @param theSectionName Section name
	 * @param theQueryName Query name
	 * @return This result is query string
	 */
	public String getQueryFromSectionName(String theSectionName, String theQueryName) {
		// Exposes the query manager lookup so callers can prepare statements, such as those passed
		// to the HTP savers.
		return PAppDataBase.getQueryManager().getQuery(theSectionName, theQueryName);
	}
	
	/**
	 * To get the lipid details related to a lipid no
	 * @param theLipidNo Lipid no to which lipid details has to be retrieved
	 * @return List of systematic name, main class, sub class and abbreviation of the lipid
	 */
	
	public List getLipidSystematicNameMainClassSubClassAbbreviationList(int theLipidNo) {
		// Returns systematic name, main class, sub class and abbreviation in that order, or an
		// empty list when the lipid is not found.
		List systematicNameMainClassSubClassAbbreviationListL = new ArrayList();
		
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SYSTEMATIC_NAME_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theLipidNo);
			
			ResultSet aRS = aPStmt.executeQuery();
			if(aRS != null) {
				if(aRS.next()) {
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SYSTEMATIC_NAME"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("MAIN_CLASS"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SUB_CLASS"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("ABBREVIATION"));
				}
			}
			// Closed after the null check, so a null result set would throw before the statement
			// is closed.
			aRS.close(); aPStmt.close();
		} catch(SQLException theException) {
			theException.printStackTrace();
		}
		
		return systematicNameMainClassSubClassAbbreviationListL;
	}
	
	/**
	 * For each rank up to the max rank, keeps the lipid no with the highest score
	 * @param profileNo Profile no for which result has to be retrieved
	 * @param maxRank Max rank
	 * @param sumRi sum RI value used in the query
	 * @param score score value used in the query
	 * @return List of lipid nos for which filtration done.
	 */
	
	public List getMinDelMassForSameRankLipidNosList(int profileNo, int maxRank, double sumRi , double score) {
		// For each rank returned by the query, keeps the lipid number with the highest SCORE; the
		// RANK and SCORE limits are filled into the query text.
		List lipidNosListL = new ArrayList();
		
		try {
			String queryL = "";
			
			queryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");
			HashMap hashMapL = new HashMap();
			hashMapL.put("#PROFILENO#", new StringBuilder().append(profileNo).toString());
			hashMapL.put("#RANK#", new StringBuilder().append(maxRank).toString());
			hashMapL.put("#SUM_RI#", new StringBuilder().append(sumRi).toString());
			hashMapL.put("#SCORE#",new StringBuilder().append(score).toString());
			queryL = PAppDataBase.getQueryManager().getQuery(queryL,hashMapL);

			ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
			int prevRankL = 0;
			int counterL = 0;
			int tempLipidNoL = 0;
			int rankL = 0;
			int lipidNoL = 0;
			double tempDeltaMassL = 0;
			double deltaMassL = 0;
			while(resultSetL.next()) {
				rankL = resultSetL.getInt("RANK");
				// The variable holds SCORE, and the loop keeps the highest value seen for the
				// rank.
				deltaMassL = resultSetL.getDouble("SCORE");
				lipidNoL = resultSetL.getInt("LIPIDNO");

				// The first row only seeds the tracking values.
				if(counterL == 0) {
					tempLipidNoL = lipidNoL;
					tempDeltaMassL = deltaMassL;
					prevRankL  = rankL;
					counterL++;
					continue;
				} else {
					// Rows must arrive grouped by rank: when the rank changes, the best lipid of
					// the finished rank is recorded. Rows (1, 0.8, L10), (1, 0.9, L11), (2, 0.5,
					// L12) give [11] here and [11, 12] after the loop.
					if(prevRankL != rankL) {
						lipidNosListL.add(new Integer(tempLipidNoL));
						tempLipidNoL = lipidNoL;
						tempDeltaMassL = deltaMassL;
						prevRankL = rankL;
						continue;
					} else {
						// Strictly greater, so on equal scores the first lipid of the rank is
						// kept.
						if(deltaMassL > tempDeltaMassL) {
							tempLipidNoL = lipidNoL;
							tempDeltaMassL = deltaMassL;
						}
					}
				}
			}
			// Records the best lipid of the last rank unless it is 0 or already in the list;
			// lipids recorded inside the loop are not checked for duplicates.
			if(tempLipidNoL != 0) {
				if(!lipidNosListL.contains(new Integer(tempLipidNoL))) {
					lipidNosListL.add(new Integer(tempLipidNoL));
				}
			}
			if(resultSetL != null) {
				resultSetL.close();
			}
		} catch(SQLException theEx) {
			theEx.printStackTrace();
		}
		
		return lipidNosListL;
	}
	
	/**
	 * To get ResultSet that contains all columns values that are to be exported for HTP.
	 * @param theProfileNo Profile id
	 * @param theLipidNoList List of lipidNos that is to be exported.
	 * @param theMaxRank Max rank of image/score need to be identified
	 * @param theColumnNames data base columns that are to be exported.
	 * @return ResultSet that contains all columns values that are to be exported for HTP.
	 */
	public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo, List theLipidNoList, int theMaxRank, String theColumnNames) {
		// Returns an open result set for the HTP export; the caller must close it. An empty lipid
		// list gives "()" in the IN clause.
		ResultSet aRSet = null;
		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_HTP_EXPORT_QRY");
		HashMap aRMap = new HashMap();
		aRMap.put("#COLUMNNAMES#", theColumnNames);
		aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
		aRMap.put("#RANK#", new StringBuilder().append(theMaxRank).toString());
		// The lipid numbers become "(4, 9, 15)" for the #LIPIDNO# placeholder.
		aRMap.put("#LIPIDNO#", new StringBuilder().append("(").append(theLipidNoList.toString().substring(1, theLipidNoList.toString().length()-1)).append(")").toString());
		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		return aRSet;
	}
	
	/**
	 * To get total no of hits found for theMSMSProfileNo.
	 * @param theMSMSProfileNo Profile NO for which total no of hits is to be retrieved.
	 * @return total no of hits found for theMSMSProfileNo
	 */
	public int getMSMSTotalNoOfHits(int theMSMSProfileNo) {
		// Total MS/MS hit count of one profile; -1 when the query returns no row or fails.
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new StringBuilder().append(theMSMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			if(aRS != null) {
				if(aRS.next()) {
					aNoOfHits = aRS.getInt(1);
				}
				aRS.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNoOfHits;
	}
	
	/**
	 * To get total no of hits found for theMSProfileNo.
	 * @param theMSProfileNo Profile NO for which total no of hits is to be retrieved.
	 * @return total no of hits found for theMSProfileNo
	 */
	public int getMSTotalNoOfHits(int theMSProfileNo) {
		// Same count for MS results; -1 signals that no count could be read.
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new StringBuilder().append(theMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			if(aRS != null) {
				if(aRS.next()) {
					aNoOfHits = aRS.getInt(1);
				}
				aRS.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNoOfHits;
	}
	/**
	 * To get MoleculeNo Connected MoleculesNo List Map.
	 * @param theLipidNo Lipid No for which MoleculeNo Connected MoleculesNo List Map is to be retrieved.
	 * @return MoleculeNo Connected MoleculesNo List Map.
	 */
	
	public Map getMoleculeNoConnectedMoleculesNoListMap(int theLipidNo) {
		// Builds an undirected adjacency map from the lipid's bonds: each bond adds each molecule
		// to the other's list. Bonds 1-2 and 2-3 give {1=[2], 2=[1, 3], 3=[2]}.
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		try {
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BONDSINFO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#LIPIDNO#", new StringBuilder().append(theLipidNo).toString());
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			List aConnectedMoleculesNoList = new ArrayList();

			int aMolecule1 = 1;
			int aMolecule2 = 1;
			while(aRSet.next()) {
				aMolecule1 = aRSet.getInt("MOLECULE1");
				aMolecule2 = aRSet.getInt("MOLECULE2");
				
				//For Molecule One
				if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)){
					// Repeated bond rows add the same neighbour more than once.
					aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
					aConnectedMoleculesNoList.add(aMolecule2);
				}
				else {
					aConnectedMoleculesNoList = new ArrayList();
					aConnectedMoleculesNoList.add(aMolecule2);
					aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1, aConnectedMoleculesNoList);
				}
				
				//For Molecule Two
				if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)){
					aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
					aConnectedMoleculesNoList.add(aMolecule1);
				}
				else {
					aConnectedMoleculesNoList = new ArrayList();
					aConnectedMoleculesNoList.add(aMolecule1);
					aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2, aConnectedMoleculesNoList);
				}
			}
			aConnectedMoleculesNoList = null;
			if(aRSet != null) {
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMoleculeNoConnectedMoleculesNoListMap;
	}
	
	/**
	 * To get "MZ_INTENSITY_STR" values for specified lipidnos.
	 * @param theProfileNo Profile id
	 * @param theLipidNoList list of lipid nos for which data is to be retrieved.
	 * @return Map of lipid no to "MZ_INTENSITY_STR" value for specified lipidnos
	 */
	
	public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo, List theLipidNoList) {
		// Maps each lipid number to its MZ_INTENSITY_STR for one profile, in ascending lipid
		// order; a later row for the same lipid replaces the earlier one.
		Map aLipidNoMZIntensityStrMap = new TreeMap();
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_HTP_MZ_INTENSITYDETAILS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
			aRMap.put("#LIPIDNO#", theLipidNoList.toString().substring(1, theLipidNoList.toString().length()-1));
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			while(aRSet.next()) {
				aLipidNoMZIntensityStrMap.put(new Integer(aRSet.getInt("LIPID_NO")), aRSet.getObject("MZ_INTENSITY_STR"));
			}
			if(aRSet != null) {
				aRSet.close();
			}
		} catch(SQLException theEx) {
			theEx.printStackTrace();
		}
		
		return aLipidNoMZIntensityStrMap;
	}
	
	public void delete(int theNodeNo) {
		
	}
	
	/**
	 * To get ResultSet to do RT aligning for HTP data of profileno1 and profilenum2.
	 * @param theMSMSColumnNames Columns need to be exported
	 * @param theProfileNoOne Request should be performed on which MS Profile Number.	
	 * @param theProfileNoTwo Request should be performed on which MS/MS Profile Number.
	 * @param theRank rank used in the query, passed as theRank + 1
	 * @return ResultSet
	 */
	public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames,
			int theProfileNoOne, int theProfileNoTwo, int theRank) {
		// Returns an open RT-aligned MS/MS result set for an MS and an MS/MS profile; the caller
		// must close it.
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			// Both rank positions receive theRank + 1, so the stored query must compare against
			// that bound in the way this offset assumes.
			aPStmt.setInt(3, theRank + 1);
			aPStmt.setInt(4, theRank + 1);
			aRSet = aPStmt.executeQuery();
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aRSet;
	}
	
	/**
	 * To retrieve LipidNo set for MS/MS nodes if MS & MS/MS lipidnos are matched.
	 * @param theProfileNoOne MS Profile Number.
	 * @param theProfileNoTwo MS/MS Profile Number.
	 * @return Set
	 */
	public Set getRTAlignmentMatchedLipidNos(int theProfileNoOne, int theProfileNoTwo) {
		// Collects the distinct lipid numbers the MS and MS/MS set query returns for the two
		// profiles.
		Set aLipidNoSet = new HashSet();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			ResultSet aRSet = aPStmt.executeQuery();
			while(aRSet.next()) {
				aLipidNoSet.add(new Integer(aRSet.getInt("LIPIDNO")));
			}
			if(aPStmt != null) {
				aPStmt.close();
			}
			if(aRSet != null) {
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aLipidNoSet;
	}
	/**
	 * To get the a map with Key as LipidID and value is instance of ExportCEFLipidData
	 * @param theLipidNoList List of lipid nos for which we need to retrieve the data, queried in chunks of 500.
	 * @param theQuery query to be executed
	 * @return Map with Key as LipidID and value is instance of ExportCEFLipidData.
	 */
	
	public Map getLipidIDExportCEFLipidDataObjectMap(List theLipidNoList, String theQuery) {
		// Maps LIPIDID to CEF export details, querying 500 lipid numbers at a time; insertion
		// order follows the query results.
		Map aLipidIDExportCEFLipidDataObjectMap = new LinkedHashMap();
		
		int aMaxInQueryValue = 500;
		int aLoopCounter = theLipidNoList.size() / aMaxInQueryValue;
		List aList = null;
		
		String aLipidNoStr = "";
		String aQuery = "";
		String aLipidNoAttribute = "#LIPIDNO#";
		HashMap aMap = null;
		ResultSet aRSet = null;
		
		ExportCEFLipidData aExportCEFLipidData = null;
		
		try {
			for(int i=0; i<=aLoopCounter; i++) {
				if((i+1)*aMaxInQueryValue > theLipidNoList.size()) {
					aList = theLipidNoList.subList(i*aMaxInQueryValue, theLipidNoList.size());
				} else {
					aList = theLipidNoList.subList(i*aMaxInQueryValue, ((i+1)*aMaxInQueryValue));
				}
				
				if(aList.size() > 0) {
					aLipidNoStr = aList.toString();
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
					aQuery = theQuery;
					aMap = new HashMap();
					aMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRSet != null) {
						while(aRSet.next()) {
							aExportCEFLipidData = new ExportCEFLipidData();
							aExportCEFLipidData.setAbbreviation(aRSet.getString("ABBREVIATION"));
							aExportCEFLipidData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
							aExportCEFLipidData.setPubChemId(aRSet.getString("PUBCHEM_SID"));
							aExportCEFLipidData.setKeggId(aRSet.getString("KEGG_ID"));
							aExportCEFLipidData.setChebiId(aRSet.getString("CHEBI_ID"));
							// Class and category names are trimmed; a null value in one of these
							// columns throws NullPointerException, which is not caught here.
							aExportCEFLipidData.setMainClass(aRSet.getString("MAIN_CLASS").trim());
							aExportCEFLipidData.setSubClass(aRSet.getString("SUB_CLASS").trim());
							aExportCEFLipidData.setCategoryName(aRSet.getString("CATEGORY").trim());
							// Keyed by LIPIDID, so two lipid numbers sharing an ID leave only the
							// later row.
							aLipidIDExportCEFLipidDataObjectMap.put(aRSet.getString("LIPIDID"), aExportCEFLipidData);
							aExportCEFLipidData = null;
						}
						aRSet.close();
					}
				}
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		
		return aLipidIDExportCEFLipidDataObjectMap;
	}
	
	/**
	 * To retrieve MS search results for the LCMS peak list panel for a profile no.
	 * @param theProfileNo profile no for which search results are to be retrieved.
	 * @return ResultSet data
	 */
	
	public ResultSet getLCMSPeakListPanelMSDataSearchResultSet(int theProfileNo) {
		// Returns an open result set for the LC-MS peak list panel; the caller must close it, and
		// it is null on failure.
		ResultSet aResultSet = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_FOR_LCMS_PEAKLIST_PANEL_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aResultSet;
	}
	
	/**
	 * Returns an open result set for the profile's MS/MS results, or null on failure; the caller
	 * must close it.
	 */
	public ResultSet getHighestScoreMSMSResultsRow(int theProfileNo){
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LCMS_SEARCH_RESULTS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		}catch(Exception theException ) {
			theException.printStackTrace();
			aRSet = null;
		}
		return aRSet;
	}
	
	/**
	 * To get lipidno as key and value is instance of LipidAbbrClassInfo has abbreviation, mainClass and lipidId details.
	 * @return Map with lipidno as key and value is instance of LipidAbbrClassInfo has abbreviation, mainClass and lipidId details.
	 */
	
	public Map getLipidNoAbbrClassMap() {
		// Maps every lipid number to its abbreviation, main class, name without DB, lipid ID and
		// composition; on any error it returns null instead of a partial map.
		Map aLipidNoAbbrClassObjectMap = new TreeMap();
		LipidAbbrClassInfo aLipidAbbrClassInfo = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPIDNO_ABBR_CLASS_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null) {
				while(aRSet.next()) {
					aLipidAbbrClassInfo = new LipidAbbrClassInfo();
					aLipidAbbrClassInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
					aLipidAbbrClassInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
					aLipidAbbrClassInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
					aLipidAbbrClassInfo.setLipidId(aRSet.getString("LIPIDID"));
					aLipidAbbrClassInfo.setComposition(aRSet.getString("COMPOSITION"));
					aLipidNoAbbrClassObjectMap.put(new Integer(aRSet.getInt("LIPIDNO")), aLipidAbbrClassInfo);
				}
				aRSet.close();
			}
		} catch(Exception theException) {
			theException.printStackTrace();
			aLipidNoAbbrClassObjectMap = null;
		}
		return aLipidNoAbbrClassObjectMap;
	}
	
	/**
	 * To get the "MZ_INTENSITY_STR" value for a lipid no.
	 * @param theProfileNo Profile id
	 * @param theLipidNo lipid no for which data is to be retrieved.
	 * @return "MZ_INTENSITY_STR" value, or an empty string if none was found
	 */
	
	public String getMZIntensityDetailsForLCMSExportMap(int theProfileNo, int theLipidNo) {
		// Reads the first MZ_INTENSITY_STR for the profile and lipid; the result set is closed
		// only when a row was found.
		String aMZIntensityStr = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_MZ_INTENSITYDETAILS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
			aRMap.put("#LIPIDNO#", new StringBuilder().append(theLipidNo).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			if(aRSet != null) {
				if(aRSet.next()) {
					aMZIntensityStr = (String) aRSet.getObject("MZ_INTENSITY_STR");
					aRSet.close();
				}
			}
		} catch(SQLException theEx) {
			theEx.printStackTrace();
		}
		
		// Returns "" instead of null when nothing was found or the query failed.
		if(aMZIntensityStr == null)
			aMZIntensityStr = "";
		
		return aMZIntensityStr;
	}
    // Builds a LIPIDNO-keyed map of lipid details, reading only the columns the report options ask for
    public Map<Integer, LipidInfo> getLipidNoLipidInfoMapForLCMSGenerateReport(GenerateReportPeakListParam theGenerateReportPeakListParam) {
        // Reads only the columns the report needs for every lipid the query returns. The same
        // flags decide both the column list and which columns are read, so a column is never read
        // without having been selected.
        Map<Integer, LipidInfo> aLipidNoCarbonDoubleBondStrMap = new LinkedHashMap<Integer, LipidInfo>();
        try {
            boolean aIsCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
            boolean aIsCarbonCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
            boolean aIsDoubleBond = theGenerateReportPeakListParam.getDoubleBondCount();
            boolean aIsTripleBond = theGenerateReportPeakListParam.getTripleBondCount();
            boolean aIsLipidSubClass = theGenerateReportPeakListParam.getLipidSubClass();
            boolean aIsLipidMass = theGenerateReportPeakListParam.getLipidMass();
            boolean aIsLipidKEGGID = theGenerateReportPeakListParam.getLipidKeggId();
            boolean isNameWithoutDbL = theGenerateReportPeakListParam.getIsNameWithoutDb();
            boolean isShortNameL = theGenerateReportPeakListParam.getIsShortName();
            boolean isLipidClassL = theGenerateReportPeakListParam.getLipidClass();
            boolean isCompositionCheckedL = theGenerateReportPeakListParam.getChemicalComposition();
            boolean isLipidAbbreviationL = theGenerateReportPeakListParam.getAbbreviation();
            // option 3: MetaboAnalyst-compatible report
            boolean isMetaboanalystCompatibleReportOptionSelectedL = theGenerateReportPeakListParam.getMsmsLipidOption() == 3;
            // The list always starts with LIPIDNO and LIPIDID; option 1 forces COMPOSITION, and
            // option 3 forces ABBREVIATION, NAMEWITHOUTDB and SHORTNAME whatever the individual
            // flags say.
            String aColumnNamesString = "LIPIDNO";
            // option 1: lipid ID report
            boolean isLipidIdReportOptionSelectedL = theGenerateReportPeakListParam.getMsmsLipidOption() == 1;
            aColumnNamesString += ", LIPIDID";
            if (isLipidClassL) {
                aColumnNamesString += ", MAIN_CLASS";
            }
            if (isCompositionCheckedL || isLipidIdReportOptionSelectedL) {
                aColumnNamesString += ",  COMPOSITION";
            }
            if (isLipidAbbreviationL || isMetaboanalystCompatibleReportOptionSelectedL) {
                aColumnNamesString += ",  ABBREVIATION";
            }
            if (aIsCarbonDoubleBond) {
                aColumnNamesString += ", CARBON_COUNT, DOUBLEBOND_COUNT";
            }
            if (aIsCarbonCarbonDoubleBond) {
                aColumnNamesString += ", TOTAL_CARBON_DOUBLEBOND_COUNT";
            }
            if (aIsDoubleBond) {
                aColumnNamesString += ", TOTAL_DOUBLEBOND_COUNT";
            }
            if (aIsTripleBond) {
                aColumnNamesString += ", TOTAL_TRIPLEBOND_COUNT";
            }
            if (aIsLipidKEGGID) {
                aColumnNamesString += ", KEGG_ID";
            }
            if (aIsLipidSubClass) {
                aColumnNamesString += ", SUB_CLASS";
            }
            if (aIsLipidMass) {
                aColumnNamesString += ", MASS";
            }
            if (isNameWithoutDbL || isMetaboanalystCompatibleReportOptionSelectedL) {
                aColumnNamesString += ", NAMEWITHOUTDB";
            }
            if (isShortNameL || isMetaboanalystCompatibleReportOptionSelectedL) {
                aColumnNamesString += ", SHORTNAME";
            }

            List aList = null;
            List aCarbonDoubleBondList = null;
            String aLipidNoStr = "";
            // Only #COLUMNNAMES# is filled, so the query has no lipid filter and the map covers
            // every lipid it returns.
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CARBON_DOUBLEBOND_COUNT_QRY");
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aMap = null;
            ResultSet aRSet = null;
            aMap = new HashMap();
            aMap.put("#COLUMNNAMES#", aColumnNamesString);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRSet != null) {
                while (aRSet.next()) {
                    LipidInfo aLipidInfo = new LipidInfo();
                    aLipidInfo.setLipidID(new String(aRSet.getString("LIPIDID")));
                    if (isLipidClassL) {
                        aLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
                    }
                    if (isCompositionCheckedL || isLipidIdReportOptionSelectedL) {
                        aLipidInfo.setComposition(aRSet.getString("COMPOSITION"));
                    }
                    if (isLipidAbbreviationL || isMetaboanalystCompatibleReportOptionSelectedL) {
                        aLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
                    }
                    if (aIsCarbonDoubleBond) {
                        aLipidInfo.setCarbonCount(new Integer(aRSet.getInt("CARBON_COUNT")));
                        aLipidInfo.setDoubleBondCount(new Integer(aRSet.getInt("DOUBLEBOND_COUNT")));
                    }
                    if (aIsCarbonCarbonDoubleBond) {
                        aLipidInfo.setTotalCarbonCarbonDoubleBondCount(new Integer(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")));
                    }
                    if (aIsDoubleBond) {
                        aLipidInfo.setTotalDoubleBondCount(new Integer(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")));
                    }
                    if (aIsTripleBond) {
                        aLipidInfo.setTotalTripleBondCount(new Integer(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")));
                    }
                    if (aIsLipidKEGGID) {
                        aLipidInfo.setKEGGID(new String(aRSet.getString("KEGG_ID")));
                    }
                    if (aIsLipidSubClass) {
                        aLipidInfo.setSubClass(new String(aRSet.getString("SUB_CLASS")));
                    }
                    if (aIsLipidMass) {
                        aLipidInfo.setMass(new Double(aRSet.getDouble("MASS")));
                    }
                    if (isNameWithoutDbL || isMetaboanalystCompatibleReportOptionSelectedL) {
                        aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
                    }
                    if (isShortNameL || isMetaboanalystCompatibleReportOptionSelectedL) {
                        aLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
                    }

                    // LIPIDNO is always selected, so each lipid's object is stored under its
                    // number, in query order.
                    aLipidNoCarbonDoubleBondStrMap.put(aRSet.getInt("LIPIDNO"), aLipidInfo);
                }
                aRSet.close();
                return aLipidNoCarbonDoubleBondStrMap;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aLipidNoCarbonDoubleBondStrMap;
    }

    public String getLipidCategoryNamebyLipidID(String theLipidID) {
        // Category of the lipid with this ID; the last row wins, and the value is trimmed, with ""
        // when none is found.
        String aCategoryName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_CATEGORY_BY_ID_QRY");
            PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aStmt.setString(1, theLipidID);
            ResultSet aRSet = aStmt.executeQuery();
            if (aRSet != null) {
                while (aRSet.next()) {
                    aCategoryName = aRSet.getString("CATEGORY");
                }
                if (aStmt != null) {
                    aStmt.close();
                }
                aRSet.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aCategoryName.trim();
    }

    public String getLipidCategoryNamebyLipidNo(int theLipidNo) {
        // Same lookup by lipid number instead of lipid ID.
        String aCategoryName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_CATEGORY_BY_NO_QRY");
            PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aStmt.setInt(1, theLipidNo);
            ResultSet aRSet = aStmt.executeQuery();
            if (aRSet != null) {
                while (aRSet.next()) {
                    aCategoryName = aRSet.getString("CATEGORY");
                }
                if (aStmt != null) {
                    aStmt.close();
                }
                aRSet.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aCategoryName.trim();
    }

	/**
	 * Returns the map with key as lipidNo and value as
	 * <code>ExportLipidInfo</code> object
	 *  
	 */
	public Map<Integer, ExportLipidInfo> getLipidNoExportLipidInfoMap(List theLipidNoList, Object theParam, int theMSLevel) {

		// Builds export details for the given lipid numbers, selecting only the columns the option
		// object asks for. The option object's class decides which flags are read; 500 lipid
		// numbers are queried per batch.
		Map aLipidNoExportLipidInfoMap = new HashMap();
		int aMaxINQueryValue = 500;
		int aLoopCounter = (theLipidNoList.size() / aMaxINQueryValue);
		ExportParam aExportParam = null;
		GenerateReportParam aGenerateReportParam = null;
		GenerateReportMSMSDataParameters aGenerateMSMSReportParam = null;
		GenerateHtpReportParameters aGenerateHTPParam = null;
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = null;
		boolean isFattyAcylsCarbonDoubleBond = false;
		boolean isMainClass = false;
		boolean isSubClass = false;
		boolean isKeggID = false;
		boolean isTotalDblBond = false;
		boolean isTotalTripleBonds = false;
		boolean isTotalCCDblBond = false;
		boolean isCategory = false;
		boolean isCompositionL = false;
		boolean isAbbreviationL = false;
		boolean isNameWithoutDb = false;
		boolean isShortName = false;
		try {
			List aList = null;
			String aLipidNoStr = "";
			String aQuery = "";
			String aLipidNoAttribute = "#LIPIDNO#";
			String aColumnsNameAttr = "#COLUMNNAMES#";
			String aExportLipidInfoAttributesForQry = "";
			HashMap aRMap = null;
			ResultSet aRSet = null;

			if (theParam instanceof ExportParam) {

				aExportParam = (ExportParam) theParam;
				// Every column name is added with a trailing comma; the last comma is stripped
				// after all options are read.
				aExportLipidInfoAttributesForQry += " LIPIDID,";
					if (aExportParam.getCarbonDoubleBond()) {
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if (aExportParam.getMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if (aExportParam.getSubClass()) {
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if (aExportParam.getKEGGId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if (aExportParam.getNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if (aExportParam.getNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if (aExportParam.getNoOfCCDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if (aExportParam.getAbbreviation()) {
						aExportLipidInfoAttributesForQry += " ABBREVIATION,";
						isAbbreviationL = true;
					}
					if(aExportParam.getNameWithoutDb()){
						aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
						isNameWithoutDb = true;
					}
					if(aExportParam.getShortName()){
						aExportLipidInfoAttributesForQry += " SHORTNAME,";
						isShortName = true;
					}

			}

			else if (theParam instanceof GenerateReportParam) {
				aGenerateReportParam = (GenerateReportParam) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
				
				if (aGenerateReportParam.getCarbonDoubleBond()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if (aGenerateReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if (aGenerateReportParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if (aGenerateReportParam.getKeggId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if (aGenerateReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if (aGenerateReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if (aGenerateReportParam.getNoOfCcDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}

				if (aGenerateReportParam.getAbbreviation()) {
					aExportLipidInfoAttributesForQry += " ABBREVIATION,";
					isAbbreviationL = true;
				}
				if(aGenerateReportParam.getIsNameWithoutDb()){
					aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
					isNameWithoutDb = true;
				}
				if(aGenerateReportParam.getIsShortName()){
					aExportLipidInfoAttributesForQry += " SHORTNAME,";
					isShortName = true;
				}
				
			} else if (theParam instanceof GenerateReportMSMSDataParameters) {
				aGenerateMSMSReportParam = (GenerateReportMSMSDataParameters) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
				if (aGenerateMSMSReportParam.getFattyAcylCarbonDoubleBond()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if (aGenerateMSMSReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if (aGenerateMSMSReportParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if (aGenerateMSMSReportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if (aGenerateMSMSReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if (aGenerateMSMSReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if (aGenerateMSMSReportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if (aGenerateMSMSReportParam.getCategory()) {
					aExportLipidInfoAttributesForQry += " CATEGORY,";
					isCategory = true;
				}
			} else if(theParam instanceof GenerateHtpReportParameters) {
				aGenerateHTPParam = (GenerateHtpReportParameters)theParam;
				// For HTP reports, MS level below 2 reads the MS options and any higher level
				// reads the MS/MS ones; both always include LIPIDID and COMPOSITION.
				if (theMSLevel<2){
					aExportLipidInfoAttributesForQry += " LIPIDID,";
					aExportLipidInfoAttributesForQry += " COMPOSITION,";
					isCompositionL = true;
					if (aGenerateHTPParam.getIsToExportMsAbbreviation()) {
						aExportLipidInfoAttributesForQry += " ABBREVIATION,";
						isAbbreviationL=true;
					}
					if(aGenerateHTPParam.getIsMsNameWithoutDb()){
						aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
						isNameWithoutDb = true;
					}
					if(aGenerateHTPParam.getIsMsShortName()){
						aExportLipidInfoAttributesForQry += " SHORTNAME,";
						isShortName = true;
					}
					if (aGenerateHTPParam.getIsToExportMsCarbonAndDoubleBond()) {
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsSubClass()) {
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if (aGenerateHTPParam.getIsToExportMsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if (aGenerateHTPParam.getIsToExportMsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
				}else{
					aExportLipidInfoAttributesForQry += " LIPIDID,";
					aExportLipidInfoAttributesForQry += " COMPOSITION,";
					isCompositionL = true;
					if (aGenerateHTPParam.getIsToExportMsmsCarbonAndDoubleBond()) {
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsSubClass()) {
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsAbbreviation()) {
						aExportLipidInfoAttributesForQry += " ABBREVIATION,";
						isAbbreviationL = true;
					}
					if(aGenerateHTPParam.getIsMsMsNameWithoutDb()){
						aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
						isNameWithoutDb = true;
					}
					if(aGenerateHTPParam.getIsMsMsShortName()){
						aExportLipidInfoAttributesForQry += " SHORTNAME,";
						isShortName = true;
					}
				}
			}else if(theParam instanceof ExportMSDataHighlightedResultsParam) {
				
				aExportMSDataHighlightedResultsParam = (ExportMSDataHighlightedResultsParam) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
				if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				
				if(aExportMSDataHighlightedResultsParam.getAbbreviation()) {
					aExportLipidInfoAttributesForQry += " ABBREVIATION,";
					isAbbreviationL = true;
				}

				if(aExportMSDataHighlightedResultsParam.getNameWithoutDb()){
					aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
					isNameWithoutDb = true;
				}
				if(aExportMSDataHighlightedResultsParam.getShortName()){
					aExportLipidInfoAttributesForQry += " SHORTNAME,";
					isShortName = true;
				}
			}
			// if no options are selected then just send the empty map
			if (aExportLipidInfoAttributesForQry.equals("")) {
				// Every known option class adds at least LIPIDID, so the list is empty only for an
				// unknown class or null, and the map is then empty.
				return aLipidNoExportLipidInfoMap;
			}
			// remove the last comma (,)
			aExportLipidInfoAttributesForQry = aExportLipidInfoAttributesForQry.substring(0, aExportLipidInfoAttributesForQry.length() - 1);

			// Same batch rule as the deletes: 1001 numbers give batches [0,500), [500,1000),
			// [1000,1001), and an exact multiple ends with an empty batch that is skipped.
			for (int i = 0; i <= aLoopCounter; i++) {
				if (((i + 1) * aMaxINQueryValue) > theLipidNoList.size()) {
					aList = theLipidNoList.subList((i * aMaxINQueryValue), theLipidNoList.size());
				} else {
					aList = theLipidNoList.subList((i * aMaxINQueryValue), ((i + 1) * aMaxINQueryValue));
				}

				if (aList.size() > 0) {
					aLipidNoStr = aList.toString();
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_INFO_FOR_EXPORT_QRY");
					aRMap = new HashMap();
					aRMap.put(aColumnsNameAttr, aExportLipidInfoAttributesForQry);
					aRMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					if (aRSet != null) {
						ExportLipidInfo aExportLipidInfo = null;
						while (aRSet.next()) {
							aExportLipidInfo = new ExportLipidInfo();
							if (isFattyAcylsCarbonDoubleBond) {
								// Each column is read only when its flag put it in the query,
								// since reading an unselected column would fail.
								aExportLipidInfo.setFattyAcylsCarbonCount(aRSet.getInt("CARBON_COUNT"));
								aExportLipidInfo.setFattyAcylsDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
							}

							aExportLipidInfo.setLipidId(aRSet.getString("LIPIDID"));

							// HTP reports always selected COMPOSITION, so it is read for them even
							// when the local flag was not set.
							if(isCompositionL || theParam instanceof GenerateHtpReportParameters){	
								aExportLipidInfo.setComposition(aRSet.getString("COMPOSITION"));
							}
							if (isMainClass) {
								aExportLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
							}
							if (isSubClass) {
								aExportLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							}
							if (isKeggID) {
								aExportLipidInfo.setKeggId(aRSet.getString("KEGG_ID"));
							}
							if (isTotalDblBond) {
								aExportLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
							}
							if (isTotalTripleBonds) {
								aExportLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
							}
							if (isTotalCCDblBond) {
								aExportLipidInfo.setTotalCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
							}
							if (isCategory) {
								aExportLipidInfo.setCategory(aRSet.getString("CATEGORY"));
							}
							if(isAbbreviationL){
								aExportLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
							}
							if(isNameWithoutDb){
								aExportLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
							}
							if(isShortName){
								aExportLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
							}
							
							// LIPIDNO is not in the built column list, so the stored query must
							// select it itself.
							aLipidNoExportLipidInfoMap.put(aRSet.getInt("LIPIDNO"), aExportLipidInfo);

						}
						aRSet.close();

					}

					aRSet = null;
				}
			}

			return aLipidNoExportLipidInfoMap;

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aLipidNoExportLipidInfoMap;
	}
  
    /**
     * Returns the max index value of the MS data search results, never below 0
     */
    private int getMaxIndexValue() {

        // Reads the highest INDEX_VALUE stored for MS results; the query has no profile filter, so
        // numbering is unique across profiles.
        String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
                "GET_MAX_INDEX_QRY");

        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
        int aIndex = 0;

        try {
            if (aRSet != null) {
                while (aRSet.next()) {
                    // If the query returns several rows, the last one's value is kept.
                    aIndex = aRSet.getInt(1);
                }
            }

            aRSet.close();

        } catch (SQLException theException) {
            theException.printStackTrace();
        }

        // Clamps negative values to 0, for example when the stored maximum is -1 because every row
        // holds -1; numbering then starts at 1.
        if (aIndex < 0) {
            aIndex = 0;
        }

        return aIndex;
    }
    
    //Updates the 'IS_SELECTED' field of an MS data search result by profile no and index value
    public void updateIsSelectedSearchResult(int theProfileNo, int theIndexValue, Boolean isSelected){
	    // Sets IS_SELECTED for the MS result addressed by profile number and INDEX_VALUE.
	    try {	
	        String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QUERY");
	        
	        PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
	        aPStmt.setBoolean(1, isSelected);
	        aPStmt.setInt(2, theProfileNo);
            aPStmt.setInt(3, theIndexValue);
	        PAppDataBase.getDatabase().executeUpdate(aPStmt);
            if (aPStmt != null) {
                aPStmt.close();
            }

	    }
	    catch (Exception theException) {
	        theException.printStackTrace();
	    }
    }
    
    /**
     * Marks the search result of every row that is not an MS/MS search as selected
     * @param theDataVector Data vector of Search result
     */
    public void getDefaultSelectionForLCMSMSSearch(Vector theDataVector) {        
        /* Following indicate index positions of the Column in Data Vector */
        
        Vector aSingleRowDataVector = null;
        // Hidden column positions of the combined LC-MS/MS table row: profile number at 11, MS/MS
        // flag at 12, row index at 13 and INDEX_VALUE at 16; each row must have at least 17 cells.
        int PROFILE_NO_HIDDEN_COL = 11;
        int IS_MSMS_SEARCH_HIDDEN_COL = 12;
        int ROW_INDEX_HIDDEN_COL = 13;
        int SEARCH_RESULT_INDEX_VALUE = 16;
        
        int theProfileNo = 0;
        int aSearchIndexValue = 0;
        boolean isSelected = true;

        for (int i = 0; i < theDataVector.size(); i++) {
            aSingleRowDataVector = (Vector) theDataVector.get(i);
            // Rows flagged as MS/MS results, in any letter case of "true", are skipped; only MS
            // rows are selected.
            if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true")){
                continue;
            }
            /* get profile no of current row */
            theProfileNo = new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString());
            
            aSearchIndexValue = new Integer(aSingleRowDataVector.get(SEARCH_RESULT_INDEX_VALUE).toString());
            // One update per row, so a table of n MS rows runs n separate update statements.
            updateIsSelectedSearchResult(theProfileNo, aSearchIndexValue, isSelected);
        }
        /* End of rows in data vector */
    }
    
    /**
     * Updates the search result 'IS_SELECTED' field by unique profileno,rank and lipidno
     * @param theProfileNo    The profile no
     * @param theRank   The rank
     * @param theLipidNo  LipidNo
     * @param isSelected  IsSelected
     */
    public void updateSelectedMSMSSearchResult(int theProfileNo,int theRank,int theLipidNo, Boolean isSelected){
        try {     
            // Sets IS_SELECTED for the single MS/MS result identified by profile, rank and lipid
            // number.
            String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY");
            
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
            aPStmt.setBoolean(1, isSelected);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.setInt(3, theRank);
            aPStmt.setInt(4, theLipidNo);
            PAppDataBase.getDatabase().executeUpdate(aPStmt);
            if (aPStmt != null) {
                aPStmt.close();
            }

        }
        catch (Exception theException) {
            theException.printStackTrace();
        }
    }
    
    /**
     * Updates all the search result 'IS_SELECTED' to default value
     * @param profileNo    The profile no
     * @param isDefaultValue   The default value
     * @param isSelected  The selected result or the default from top
     */
    public void updateAllToDefaultMSMSSearchResult(int profileNo, Boolean isDefaultValue, Boolean isSelected) {
        try {
            // Sets every MS/MS result of the profile back to the given default; the third value is
            // bound as a condition of the stored query.
            String updateResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY");
            
            PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(updateResultQueryL);
            preparedStmtL.setBoolean(1, isDefaultValue);
            preparedStmtL.setInt(2, profileNo);
            preparedStmtL.setBoolean(3, isSelected);
            PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
            if (preparedStmtL != null) {
                preparedStmtL.close();
            }

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * Returns an open result set of the profile's MS/MS results with the given selected flag; the
     * caller must close it.
     */
    public ResultSet togetSelectedResultFromMSMSSearch(int theProfileNo, Boolean isSelectedResult){
        ResultSet aResultSet = null;
        try{
            String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
            // The Boolean is written into the query text as "true" or "false", so the database
            // must accept that literal.
            aRMap.put("#IS_SELECTED_RESULT#", new StringBuilder().append(isSelectedResult).toString());
            
            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
        }
        catch(Exception theException){
            theException.printStackTrace();
        }
        return aResultSet;
    }
    
    /**
     * MS counterpart of togetSelectedResultFromMSMSSearch, with the same caller-closes rule.
     */
    public ResultSet togetSelectedResult(int theProfileNo, Boolean isSelectedResult){
        ResultSet aResultSet = null;
        try{
            String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
            aRMap.put("#IS_SELECTED_RESULT#", new StringBuilder().append(isSelectedResult).toString());
            
            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
        }
        catch(Exception theException){
            theException.printStackTrace();
        }
        return aResultSet;
    }
 
    /**
     * Returns the max index value of the MS/MS data search results, never below 0
     */
    private int getMaxIndexValueForMSMS() {
        // Highest stored MS/MS INDEX_VALUE, clamped to at least 0, like getMaxIndexValue.
        String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY");
                
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
        int aIndex = 0;
        
        try {
            if(aRSet != null) {
                while(aRSet.next())
                {
                    aIndex = aRSet.getInt(1);
                }
            }                
        aRSet.close();
        
        } catch(SQLException theException) {       
            theException.printStackTrace();        
        }
        
        if(aIndex < 0){
            aIndex = 0;
        } 
        return aIndex;                 
    }
    
    public Vector getLCMSMSMSDataSearchResultDataVector(int profileNo){
        // Builds LC-MS/MS result rows with a leading selection flag; empty when no MS/MS
        // parameters are stored for the profile.
        Vector dataVectorL=new Vector();
        
         ResultSet resultSetL=null;
        try{
             DecimalFormat decimalFormatL=new DecimalFormat("0.0###");
            
        MsmsSearchParameters msmsSearchParametersL=getMSMSDataSearchParam(profileNo, 8);
        
        if(null==msmsSearchParametersL){
            return dataVectorL;
        }
        String modestrL="+";
        String adductStrL="";
        if(msmsSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
            modestrL="-";
        }
        String getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_LIPIDINFO_QRY");
        
        // The precursor m/z is formatted once and repeated on every row.
        String precursorIonMzL=decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue());
        HashMap dataMapL=new HashMap();
        dataMapL.put("#PROFILENO#",new StringBuilder(String.valueOf(profileNo)).toString());
        
        getSearchResultQueryL=PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL, dataMapL);
        resultSetL=PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
       
        int chargeL=new Integer(msmsSearchParametersL.getPrecursorIonChargeState()).intValue();
        String newCompositionL="";
       
        Vector vectorL=null;
        
        while(resultSetL.next()){
            
            newCompositionL=resultSetL.getString("COMPOSITION");
            adductStrL=resultSetL.getString("ADDUCT");
            vectorL=new Vector();
            vectorL.add(resultSetL.getBoolean("IS_SELECTED_RESULT"));
            vectorL.add(new Integer(resultSetL.getInt("RANK")).toString());
            vectorL.add(resultSetL.getString("LIPIDID"));
            if(adductStrL.length()>0){
                // Every "M" in the adduct is replaced by the composition here, while the plain
                // MS/MS table replaces only the first.
                newCompositionL=adductStrL.replace("M", newCompositionL);
            }
            vectorL.add( new StringBuilder("<html>").append(newCompositionL.trim()).append("<sup> ").append(chargeL).append(modestrL).append("</sup></html>").toString());
            vectorL.add(precursorIonMzL);
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));
            vectorL.add(new Integer(resultSetL.getInt("LIPIDNO")));
            dataVectorL.add(vectorL);
        }       
        
        if (null != resultSetL) {
                resultSetL.close();
            }
            
        }catch(SQLException exception){
            
                exception.printStackTrace();
            
        }
         return dataVectorL;
    }
    
    public void updateMSMSSearchResultSelection(int theIndexValue, Boolean isSelected){
	    try {	
	        // Updates the MS/MS row by INDEX_VALUE alone, relying on numbering being unique across
	        // profiles.
	        String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY");
	        
	        PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
	        aPStmt.setBoolean(1, isSelected);
	        aPStmt.setInt(2, theIndexValue);
	        PAppDataBase.getDatabase().executeUpdate(aPStmt);
	        aPStmt.close();

	    }
	    catch (Exception theException) {
	        theException.printStackTrace();
	    }
    }
    
    
    /**
     * Returns an open result set for one MS result chosen by profile and INDEX_VALUE; the caller
     * must close it, and it is null on failure.
     */
    public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(int theProfileNo, int theIndexValue){
        ResultSet aResultSet = null;
        Vector aDataVector = new Vector();
        
        try{
            String aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY_FOR_ADD_SELECTED_RESULT_QRY");
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#INDEX_VALUE#", new StringBuilder(String.valueOf(theIndexValue)).toString());
            
            aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSelectedSearchResultQuery,aRMap);        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSelectedSearchResultQuery);
        }
        catch(Exception theException){
            theException.printStackTrace();
        }
        return aResultSet;
    }
    
   
    
    /**
     * This method is used to get Name without DB value corresponding to the max score of msmsScan.
     * @param profileNo
     * @return String . Name without DB value
     */
    public String getNameWithoutDbCorrespondingToMaxScoreOfMsmsScan(int profileNo){
        // Display name of the profile's rank-1 MS/MS result: NAMEWITHOUTDB if non-empty, else
        // ABBREVIATION, else LIPIDID; "" when there is no row.
        ResultSet resultSetL = null;
        String nameWithoutDbL = "";
        String queryL = "";
        try{
            HashMap dataMapL = new HashMap();
            dataMapL.put("#PROFILENO#", Integer.toString(profileNo));
            dataMapL.put("#RANK#",Integer.toString(1));
            String getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_QRY"); 
            getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(getLipidNoQueryL, dataMapL);
            resultSetL = PAppDataBase.getDatabase().executeQuery(getLipidNoQueryL);
            // Only the first rank-1 row is used, even if several lipids share rank 1.
            if(resultSetL != null && resultSetL.next()){
                // reading  values
                String abbreviationValueL = resultSetL.getString("ABBREVIATION");
                String nameWithoutDbValueL = resultSetL.getString("NAMEWITHOUTDB");
                if(nameWithoutDbValueL.length()> 0){
			        nameWithoutDbL = nameWithoutDbValueL;
		        } else if(abbreviationValueL.length()> 0) {
		            nameWithoutDbL = abbreviationValueL;
		        } else{
		            nameWithoutDbL = resultSetL.getString("LIPIDID");
		        }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
    	 }finally {
                try {
                    resultSetL.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
       return nameWithoutDbL;
    }
    
     public double getMaxIntensityForProfileNo(int theProfileNo) {
        // Highest intensity among the profile's MS results, or -1.0 when no row is found or the
        // query fails.
        double aMaxIntensity = -1.0f;
        
        ResultSet aRs = null;
        String aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INTENSITY_QRY");
        
        try{
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
            
            aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(aGetMaxIntensityQuery,aRMap);
            
            aRs = PAppDataBase.getDatabase().executeQuery(aGetMaxIntensityQuery);
        
            if(aRs != null && aRs.next()) {
                aMaxIntensity = aRs.getDouble(1);
            }
        } catch(Exception theException) {
            theException.printStackTrace();
        }
        finally {
            try{
                aRs.close();
            } catch(Exception theException){
                theException.printStackTrace();
            }
        }    
        return aMaxIntensity;   
    }
     
     /**
    	 * This method is used to get Name without DB value corresponding to the max intensity of msScan.
    	 * Falls back to the abbreviation and then the lipid id when no name without DB is found.
    	 * @return String: Name without DB value
    */
    public String getNameWithoutDbCorrespondingToMinDeltaMassOfMSScane(int profileNo){
 	   String nameWithoutDbL = "";
 	   ResultSet resultSetL = null;
 	   // Names the lipid at the profile's highest intensity; -1.0 means no intensity was found and
 	   // "" is returned.
 	   double maxIntensityL = getMaxIntensityForProfileNo(profileNo);
 	   List<List<String>> nameAbbrLipidIdListL = new ArrayList<List<String>>();
 	   List<String> nameWithoutDbListL = new ArrayList<String>();
 	   List<String> abbrListL = new ArrayList<String>();
 	   List<String> idListL = new ArrayList<String>();
 	   try{
 		   if(maxIntensityL > -1.0f){
 			   String queryL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_CORRESPONDING_TO_MAX_INTENSITY_QRY");
 			   HashMap rMapL = new HashMap();
 			   rMapL.put("#PROFILENO#", new StringBuilder(String.valueOf(profileNo)).toString());
 			   // The maximum is written as Double.toString text, which round-trips exactly, so the
 			   // query can compare INTENSITY for equality.
 			   rMapL.put("#INTENSITY#", new StringBuilder(String.valueOf(maxIntensityL)).toString());
 			   queryL = PAppDataBase.getQueryManager().getQuery(queryL,rMapL);
 			   resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
 			   if(resultSetL != null ){
 				   while(resultSetL.next()){
 					   nameWithoutDbListL.add(resultSetL.getString("NAMEWITHOUTDB"));
 					   abbrListL.add(resultSetL.getString("ABBREVIATION"));
 					   idListL.add(resultSetL.getString("LIPIDID"));
 				    }
 				   // Lists are checked in this order: all names without DB of the max-intensity
 				   // rows first, then all abbreviations, then all lipid IDs.
 				   nameAbbrLipidIdListL.add(nameWithoutDbListL);
 				   nameAbbrLipidIdListL.add(abbrListL);
 				   nameAbbrLipidIdListL.add(idListL);
 				   List<String> tempListL = null;
 				   boolean loopBreakL = false;
 				   // Returns the first non-empty value met. Rows (name "", abbreviation "PC 34:1")
 				   // and (name "", abbreviation "") give "PC 34:1"; if every value is empty, "" is
 				   // returned.
 				   for(int i = 0 ; i < nameAbbrLipidIdListL.size(); i++){
 					   tempListL = nameAbbrLipidIdListL.get(i);
 					  for(int j = 0 ; j < tempListL.size(); j++){
 						  nameWithoutDbL = tempListL.get(j);
 						  if(nameWithoutDbL.equals("")){
 							  continue;
 						  }
 						  loopBreakL = true;
 						  break;
 					  }
 					 if(loopBreakL){
 						 break;
 					 }
 				   }
 			   }
 		   }
 	   }catch (Exception exception) {
          exception.printStackTrace();
 	   }finally {
            try {
                resultSetL.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
 	   }
 	   return nameWithoutDbL;
    }
    
    /**
     The function to get the node no for the profilename added in Lipid Quantitation
     * @param theParentNo        The parent node no
     * @param theProfileName     The node name
     * @param theProfileType     The profile type
     * @return the node no, or -1 on a database error
     */
    public int getLipidQuantationProfileNo(int theParentNo, String theProfileName, int theProfileType)
    {
        // Node number of a quantitation profile under a parent node.
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSProfileSectionName,
                        "GET_LIPID_QUANTITATION_NODE_NO");
        
        ResultSet aRSet = null;
        
        try{
            int aProfileNo = 0;
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PARENTPROFILENO#", theParentNo);
            // Quotes in the name are doubled because the name is placed inside a quoted SQL
            // literal.
            aRMap.put("#PROFILENAME#", theProfileName == null ? null : theProfileName.replace("'", "''"));
            aRMap.put("#PROFILETYPE#", theProfileType);            
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
      
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);  
        
            if(aRSet != null) {
                while(aRSet.next())
                {
                    aProfileNo = aRSet.getInt(1);
                }
            }
            // The last matching row wins; 0 is returned when nothing matches, and -1 only on an
            // SQL error.
            return aProfileNo;
        }catch(SQLException theSQLException){
            theSQLException.printStackTrace();
            return -1;
        } finally {
            try {
                if (aRSet != null){
                    aRSet.close();
                } 
            } catch (Exception theException){
                theException.printStackTrace();
            }
        }                        
    }

    /**
     * This method returns the rows information for MS/MS score filter panel
     *
     * @param int profileNo
     * @param int lipidNo
     * @param FilterLipidsParameters filterLipidsParameters object
     *
     * @return Vector of MS/MS score filter panel rows lipid values
     */
    public Vector getMsmsScoreFilterPanelRowVector(int pProfileNo, int pLipidNo, FilterLipidsParameters pFilterLipidsParameters) {
        // Builds the score-filter panel cells for one lipid of one profile: sum RI, matched peaks,
        // relative intensity and a yes label, each blank when its filter is off.
        Vector lMsmsScoreFilterInfoDataVector = new Vector();
        Vector lMsmsFilterInfoRowVector;
        ResultSet lResultSet = null;

        try {
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", pProfileNo);
            lDataMap.put("#LIPIDNO#", pLipidNo);

            String lQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "GET_MSMS_SCORE_FILTER_INFO_QRY");
            lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

            double lSumOfRI = 0.0D;
            // A single row vector is created before the loop, so if several rows match, their
            // cells are all appended to the same row.
            lMsmsFilterInfoRowVector = new Vector();
           if (lResultSet != null) {
                while (lResultSet.next()) {
                    lSumOfRI = lResultSet.getDouble("SUM_RI");

                    // A sum RI of 0 or less is shown blank.
                    if (lSumOfRI > 0.0D) {
                        lMsmsFilterInfoRowVector.add(new Double(lSumOfRI));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                    if (pFilterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched()) {
                        lMsmsFilterInfoRowVector.add(new Integer(lResultSet.getInt("MATCHED_PEAKS")));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                    if (pFilterLipidsParameters.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi()) {
                        lMsmsFilterInfoRowVector.add(new Double(lResultSet.getDouble("RELATIVE_INTENSITY")));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                    if (pFilterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched()) {
                        // The fourth cell is the localised YES label whenever that filter is on;
                        // no value is read from the row.
                        lMsmsFilterInfoRowVector.add(MenuBundle.getValue("YES_LABEL"));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                }
            }
            // The outer vector always holds exactly one row, even when no result matched.
            lMsmsScoreFilterInfoDataVector.add(lMsmsFilterInfoRowVector);
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }

        return lMsmsScoreFilterInfoDataVector;
    }


    /**
     * This method returns the ADDUCT name for MS/MS search result
     *
     * @param int profileNo
     * @param int lipidNo
     *
     * @return String ADDUCT name
     */
    public String getAdductNameForMsMsSearchResult(int pProfileNo, int pLipidNo, int pRank) {
        // Adduct of the MS/MS result with this profile, lipid and rank; the last row wins, and ""
        // when none matches.
        String lAdductName = "";

        String lQuery;
        ResultSet lResultSet = null;

        try {
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", pProfileNo);
            lDataMap.put("#LIPIDNO#", pLipidNo);
            lDataMap.put("#RANK#", pRank);

            lQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ADDUCTNAME_QRY");
            lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);
            if (lResultSet != null) {
                while (lResultSet.next()) {
                    lAdductName = lResultSet.getString(1);
                }
            }
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }
        return lAdductName;
    }


    /**
     * This method returns the ADDUCT name from MS/MS search for LC/MS
     *
     * @param int profileNo
     *
     * @return String ADDUCT name
     */
    public String getAdductFromMsmsSearchForLcms(int pProfileNo) {
        // Adduct of the profile's selected MS/MS result; if several are selected, the last row
        // wins.
        String lAdductName = "";

        String lQuery;
        ResultSet lResultSet = null;

        try {
            lQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "GET_ADDUCT_NAME_FOR_SELECTED_SEARCHRESULT_QUERY");
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", new StringBuilder(String.valueOf(pProfileNo)).toString());
            // The Boolean true is put in the map as an object, so the query manager turns it into
            // text for #IS_SELECTED_RESULT#.
            lDataMap.put("#IS_SELECTED_RESULT#", true);

            lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

            if (lResultSet != null) {
                while (lResultSet.next()) {
                    lAdductName = lResultSet.getString("ADDUCT");
                }
            }
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }
        return lAdductName;
    }


    /**
     * This method returns the matched RI for the MS/MS search result of RANK 1
     *
     * @param int profileNo
     *
     * @return String Matched RI of ProfileNo
     */
    public String getMatchedRiOfRankOneLipidForMsmsScan(int pProfileNo) {
        // Matched relative intensity of the rank-1 MS/MS result, as text from the first column of
        // the first row; "" when none.
        String lbatchQuery = PAppDataBase.getQueryManager().getQuery(
                itsMSMSDataSearchResultsSectionName, "GET_MATCHED_RI_QRY");
        String lMatchedRI = "";

        ResultSet lResultSet = null;

        try {
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", new StringBuilder(String.valueOf(pProfileNo)).toString());
            lDataMap.put("#RANK#", "1");

            lbatchQuery = PAppDataBase.getQueryManager().getQuery(lbatchQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lbatchQuery);

            if ((lResultSet != null) && (lResultSet.next())) {
                lMatchedRI = lResultSet.getString(1);
            }
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }

        return lMatchedRI;
    }


    /**
     * This method updates the ADDUTC Value to MS/MS search result for the profileno
     *
     * @param Map containing profileno and adductvalue
     */
    public void updateMsmsSearchResults(Map pProfileNoAndAdductNameMap) {
        // Writes each profile's adduct name into its MS/MS results with one reused statement.
        String lQuery = "";
        PreparedStatement lPreparedStmt;
        try
        {
            lQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "UPDATE_ADDUCTVALUE_QRY");

            lPreparedStmt = PAppDataBase.getDatabase().getPreparedStatement(lQuery);

            Iterator iter = pProfileNoAndAdductNameMap.keySet().iterator();
            int lProfileNo = -1;
            while(iter.hasNext()){
                lProfileNo = ((Integer)iter.next()).intValue();
                // The map must have Integer keys and String values; the int key is boxed for the
                // lookup.
                lPreparedStmt.setString(1,(String) pProfileNoAndAdductNameMap.get(lProfileNo));
                lPreparedStmt.setInt(2,lProfileNo);

                PAppDataBase.getDatabase().executeUpdate(lPreparedStmt);
            }
            if(lPreparedStmt != null){
                lPreparedStmt.close();
            }
        }
        catch (Exception lExcep)
        {
            lExcep.printStackTrace();
        }

    }

    /**
     * This method updates the drift time to MS search result for the profileno
     *
     * @param String containing profileNo
     */
    public void updateDriftTimeForMsSearchResults(String pProfileNos) {
        // Sets the drift time of MS results to -1.0 for the profiles in the given text, which
        // fills #PROFILENO# as it stands.
        String lQuery = "";
        PreparedStatement lPreparedStmt = null;
        try {
            lQuery = PAppDataBase.getQueryManager().getQuery(
                itsMSDataSearchResultsSectionName, "UPDATE_DRIFT_TIME_QRY");

            HashMap lDataMap = new HashMap();
            lDataMap.put("#DRIFTTIME#","-1.0");
            lDataMap.put("#PROFILENO#", pProfileNos);

            PAppDataBase.getDatabase().executeUpdate(PAppDataBase.getQueryManager().getQuery(
                lQuery, lDataMap));
        }
        catch (Exception lException) {
            lException.printStackTrace();
        }
        finally {
            try {
                if (lPreparedStmt != null) {
                    lPreparedStmt.close();
                }
            }
            catch (Exception lExcep) {}
        }
    }

    /**
     * This method returns the MS/MS search results of passing profile nos
     *
     * @param List containing profileNos
     *
     * @return Map of profileNo to list of MSMSDataSearchResults objects
     */
    public Map getProfileNoMsMsDataSearchResultsObjListMap(List pProfileNoList,
            double pMinSumOfRI, double pMinScoreCutOff, int pMaxNoOfLipids) {
        // Groups MS/MS results by profile number while keeping each lipid only once across all
        // profiles, and stops after pMaxNoOfLipids distinct lipids.
        Map lProfileNoMsMsDataSearchResultsObjListMap = new HashMap();
        MSMSDataSearchResults lMSMSDataSearchResults = null;

        try {
            HashMap lDataMap = new HashMap();

            String lProfileNoStr = pProfileNoList.toString();
            lProfileNoStr = lProfileNoStr.substring(1, lProfileNoStr.length() - 1);

            lDataMap.put("#PROFILENO#",lProfileNoStr);
            lDataMap.put("#SUM_RI#", pMinSumOfRI);
            lDataMap.put("#SCORE#", pMinScoreCutOff);

            String lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULT_FOR_PROFILENO_QRY");

            lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(lSearchResultQuery,lDataMap);

            ResultSet lResultSet = PAppDataBase.getDatabase().executeQuery(lSearchResultQuery);

            List lMsMsDataSearchResultsObjList = null;
            int lProfileNo = 0, lLipidNo1 = 0, lCount = 0;

            // Make sure that one lipidno is added only once
            Set lLipidNoSet = new HashSet();

            // next() is called before the count check, so after the limit is reached one extra row
            // is read and discarded. With limit 2 and rows L5, L5, L7, L9, only L5 and L7 are
            // kept.
            while ((lResultSet.next()) && (lCount < pMaxNoOfLipids)) {
                lLipidNo1 = lResultSet.getInt("LIPIDNO");

                // Set.add returns false for a repeated lipid number, so later rows for that lipid,
                // even under another profile, are skipped.
                if (lLipidNoSet.add(lLipidNo1)) {
                    lCount++;
                    lProfileNo = lResultSet.getInt("PROFILENO");

                    lMSMSDataSearchResults = new MSMSDataSearchResults();

                    lMSMSDataSearchResults.setLipidRank(lResultSet.getInt("RANK"));
                    lMSMSDataSearchResults.setLipidScore(lResultSet.getDouble("SCORE"));
                    lMSMSDataSearchResults.setLipidNo(lResultSet.getInt("LIPIDNO"));
                    lMSMSDataSearchResults.setTheoreticalMByZ(lResultSet.getDouble("THEORETICALMBYZ"));
                    lMSMSDataSearchResults.setDeltaMass(lResultSet.getDouble("DELTAMASS"));
                    lMSMSDataSearchResults.setAdductName(lResultSet.getString("ADDUCT"));
                    lMSMSDataSearchResults.setSumOfRelativeIntensity(lResultSet.getDouble("SUM_RI"));
                    lMSMSDataSearchResults.setLipidNo(lLipidNo1);

                    // Re-putting the same list under the profile is harmless; new profiles get a
                    // fresh list.
                    if (lProfileNoMsMsDataSearchResultsObjListMap.containsKey(lProfileNo)) {
                        lMsMsDataSearchResultsObjList = (List) lProfileNoMsMsDataSearchResultsObjListMap.get(lProfileNo);
                        lMsMsDataSearchResultsObjList.add(lMSMSDataSearchResults);
                    }
                    else {
                        lMsMsDataSearchResultsObjList = new ArrayList();
                        lMsMsDataSearchResultsObjList.add(lMSMSDataSearchResults);
                    }
                    lProfileNoMsMsDataSearchResultsObjListMap.put(lProfileNo, lMsMsDataSearchResultsObjList);
                }
            }
            if (lResultSet != null) {
                lResultSet.close();
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return lProfileNoMsMsDataSearchResultsObjListMap;
    }

    /**
     * This method returns result set of Minimum Deltamass associated with the
     * profileno for the search result.
     *
     * @param int profileno
     *
     * @return ResultSet of the minimum deltamass search result
     */
    public ResultSet getMinimumDeltaMassMsSearchResult(int pProfileNo) {
        // Returns an open result set of the profile's minimum-delta-mass MS results; the caller
        // must close it.
        ResultSet lResultSet = null;
        try {
            String lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSDataSearchResultsSectionName, "GET_MIN_DELTAMASS_SEARCHRESULTS_FOR_LCMS_QRY");

            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", new StringBuilder(String.valueOf(pProfileNo)).toString());

            lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(lSearchResultQuery,lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lSearchResultQuery);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return lResultSet;
    }

    /**
     * This method returns the filtered lipid list for the charts for the
     * selected nodes
     *
     * @param Map searchTypePorfileNoListMap
     * @param ChartAndFrequencyFilterLipidParameters object
     *
     *
     * @return List of lipids
     */
    public List<Integer> getFilteredLipidListForCharts(Map<String, List<Integer>> pSearchTypePorfileNoListMap,
            ChartAndFrequencyFilterLipidParameters pChartAndFrequencyFilterLipidParametersObj,
            Map<Integer, ProfileDetailsData> pProfileNoProfileDetailsMap, boolean pIsRawData) {

        // Collects distinct positive lipid numbers for charts from MS and MS/MS profiles, applying
        // intensity filters to raw MS data and RI/score thresholds to MS/MS results.
        String lQuery;
        int lLipidNo = 0;
        int lProfileNo;
        HashMap lHashMap = null;
        List lFilteredLipidNoList = new ArrayList();
        ResultSet lResultSet = null;
        // Both lists are looked up by the localised search-type labels and must be present, since
        // their sizes are read without a null check.
        List<Integer> lProfileNoNameListForMsSearchedNode = pSearchTypePorfileNoListMap.get(MenuBundle.getValue("MS_SEARCH_TYPE"));
        List<Integer> lProfileNoNameListForMsMsSearchedNode = pSearchTypePorfileNoListMap.get(MenuBundle.getValue("MSMS_SEARCH_TYPE"));

        // MS results count only when the include flag that fits the data kind is set (raw data or
        // peak lists) and at least one MS profile was chosen.
        if ((((pIsRawData) && (pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResults())) ||
                ((!pIsRawData) && (pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResultsForPeaklistAndAlignPeaklist())))
                &&
                (lProfileNoNameListForMsSearchedNode.size() > 0)
                ) {

            List lNewMbyZList = null;
            double lPercentageValue = pChartAndFrequencyFilterLipidParametersObj.getRelativeIntensityValue();
            int lNoOfTopPeaks = pChartAndFrequencyFilterLipidParametersObj.getNoOfTopPeaksValue();

            for (int count = 0; count < lProfileNoNameListForMsSearchedNode.size(); count++) {

                lProfileNo = lProfileNoNameListForMsSearchedNode.get(count);
                double lMinIntensity = 0.0D;

                // Intensity filters apply only to raw data; for peak lists the helper below takes
                // all lipids of the profile.
                if ((pIsRawData) &&
                        ((pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()) ||
                        (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()))) {

                    ProfileDetailsData lProfileDetailsOBj = pProfileNoProfileDetailsMap.get(lProfileNo);
                    lNewMbyZList = new ArrayList();

                    List lMbyZList = lProfileDetailsOBj.getMzList();
                    List lIntensityList = lProfileDetailsOBj.getIntensityList();
                    if(pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()){
                        List lIntValueList = new ArrayList(lIntensityList);
                        Collections.sort(lIntValueList);
                        // The maximum comes from sorting a copy of the intensities and taking the
                        // last one; the original list keeps its order, which must match the m/z
                        // list.
                        float lMaxIntensity = Float.parseFloat(lIntValueList.get(lIntValueList.size() - 1).toString());

                        // For example 5 percent of a maximum of 200000 gives a threshold of 10000.
                        lMinIntensity = (lPercentageValue / 100.0D) * lMaxIntensity;

                        lIntValueList = null;

                        // With only the relative-intensity filter, every m/z whose intensity
                        // reaches the threshold is kept.
                        if ((!pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks())) {
                            for (int count1 = 0; count1 < lMbyZList.size(); count1++) {
                                if ((Double) lIntensityList.get(count1) >= lMinIntensity) {
                                    lNewMbyZList.add((Double)lMbyZList.get(count1));
                                }
                            }
                        }
                    }


                    // With the top-peaks filter, m/z values are taken in descending intensity
                    // order, skipping those below the threshold, which stays 0 when the
                    // relative-intensity filter is off.
                    if (((pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()))) {
                        Map<Double,Double> lMzIntensityMap = new HashMap();
                        for (int count1 = 0; count1 < lMbyZList.size(); count1++) {
                            lMzIntensityMap.put((Double)lMbyZList.get(count1),(Double) lIntensityList.get(count1));
                        }

                        // Sorted by descending intensity
                        Map<Double,Double> lMzInsensitySortedMap = new TreeMap(new MzIntensityComparator(lMzIntensityMap));
                        // putAll inserts every entry; since the comparator never returns 0, each
                        // distinct m/z gets its own place in the sorted map.
                        lMzInsensitySortedMap.putAll(lMzIntensityMap);

                        // The outer loop body runs once and breaks; the inner loop does the work.
                        for ( int count1 = 0;count1<lMzIntensityMap.size(); count1++) {
                            for (Map.Entry<Double,Double> lEntrySet : lMzInsensitySortedMap.entrySet()) {
                                if(lEntrySet.getValue() >= lMinIntensity){
                                    lNewMbyZList.add(lEntrySet.getKey());
                                    count1++;
                                    // Stops once N m/z values are taken; with N = 0 the count
                                    // never equals N after an increment, so every m/z at or above
                                    // the threshold is taken.
                                    if (count1 == lNoOfTopPeaks) {
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }

                }
                // With intensity filters the lipids come from the chosen m/z values; otherwise all
                // lipids of the profile are taken. Results are added to the shared list without
                // duplicates.
                getfilteredMsDataSearchResultsLipidNoList(lProfileNo, pChartAndFrequencyFilterLipidParametersObj,lNewMbyZList, pIsRawData,lFilteredLipidNoList);
            }
        }

        // MS/MS results are used when their include flag is set, and always for peak-list data.
        if (((pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsmsDataResults()) || (!pIsRawData))) {

            double lMsmsMatchedRIValue = 0.0D;
            double lMsmsScoreValue = 0.0D;

            if (lProfileNoNameListForMsMsSearchedNode.size() > 0) {


                // Thresholds stay 0.0 unless their filter is on, and a 0.0 limit is still filled
                // into the query text.
                if (pIsRawData) {
                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByMatchedRiForMsmsDataResults()) {
                        lMsmsMatchedRIValue = (double) pChartAndFrequencyFilterLipidParametersObj.getMsmsDataResultsMatchedRiValue();
                    }

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByScoreForMsmsDataResults()) {
                        lMsmsScoreValue = (double) pChartAndFrequencyFilterLipidParametersObj.getMsmsDataResultsScoreValue();
                    }
                }
                else {

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist()) {
                        lMsmsMatchedRIValue = (double) pChartAndFrequencyFilterLipidParametersObj.getPeaklistAndAlignPeaklistMatchedRiValue();
                    }

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist()) {
                        lMsmsScoreValue = pChartAndFrequencyFilterLipidParametersObj.getPeaklistAndAlignPeaklistScoreValue();
                    }
                }

                for (int count = 0; count < lProfileNoNameListForMsMsSearchedNode.size(); count++) {

                    lQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
                            "GET_CHARTS_SEARCHRESULTS_QRY");
                    lHashMap = new HashMap();
                    lHashMap.put("#PROFILENO#", lProfileNoNameListForMsMsSearchedNode.get(count).toString());
                    lHashMap.put("#SUM_RI#", new StringBuilder(String.valueOf(lMsmsMatchedRIValue)).toString());
                    lHashMap.put("#SCORE#", new StringBuilder(String.valueOf(lMsmsScoreValue)).toString());
                    lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lHashMap);
                    lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

                    if (lResultSet != null) {
                        try {
                            while (lResultSet.next()) {
                                lLipidNo = lResultSet.getInt("LIPIDNO");
                                // List.contains keeps each lipid once, and 0 or negative numbers,
                                // used for unmatched and noise rows, are excluded.
                                if ((!lFilteredLipidNoList.contains(lLipidNo)) && (lLipidNo > 0)) {
                                    lFilteredLipidNoList.add(lLipidNo);
                                }
                            }
                            lResultSet.close();
                        }
                        catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        return lFilteredLipidNoList;
    }

	private void getfilteredMsDataSearchResultsLipidNoList(int theProfileNo,ChartAndFrequencyFilterLipidParameters chartAndFrequencyFilterLipidParametersObj,List theNewMbyZList, boolean isRawData, List<Integer> theFilteredLipidNoList)
	{
		// Shared text variable: it holds the query and later the m/z IN list.
		String tempVar = "";
		int lipidNoTemp = 0;
		HashMap hashMapParamtemp = null;		
		ResultSet resSettemp = null;
		// Raw data filtered by top peaks or relative intensity: lipid numbers are fetched by m/z
		if(isRawData && 
		  (chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks() ||
				chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()))
		{
			if(theNewMbyZList != null && !theNewMbyZList.isEmpty())
			{
				// Long m/z lists are queried in chunks to keep the query size bounded
				int unitChunkSize = Utility.getHtpFetchResultsInQueryChunkSize();
				// Lists longer than the configured chunk size are queried chunk by chunk; shorter
				// lists use one query handled after the branch.
				int unitListSize = theNewMbyZList.size();
				if(unitListSize > unitChunkSize)
				{
					// Full chunks plus a remainder: 250 values with chunk size 100 give chunks
					// [0,100) and [100,200), then the last 50 in the final-chunk step.
					int mBylZChunkCnt = unitListSize/unitChunkSize;
					int lastChunkSize = unitListSize%unitChunkSize;
					
					if(unitChunkSize > unitListSize)
					{
						mBylZChunkCnt++;
						unitChunkSize = unitListSize;
						lastChunkSize = 0;
					}
					
					int mbylZCount = 0;
					List unitList = null;
					for (int i=1;i<=mBylZChunkCnt;i++)
					{
						unitList = new ArrayList();
						// mbylZCount carries on from the previous chunk, so each pass copies the
						// next chunkSize values.
						for(int p=mbylZCount; p < (i*unitChunkSize);p++)
						{
							unitList.add(theNewMbyZList.get(p) );
							mbylZCount++;
						}
						
						tempVar = unitList.toString();
						tempVar = tempVar.substring(1, tempVar.length()-1);
						resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
											
						if(resSettemp != null)
						{
							try {
								while(resSettemp.next())
								{
									lipidNoTemp = resSettemp.getInt("LIPIDNO");
									
									if(theFilteredLipidNoList.contains(lipidNoTemp))
									{
										
									}
									else if (lipidNoTemp > 0)
									{
										
										theFilteredLipidNoList.add(lipidNoTemp);
										
									
									}
								}
								resSettemp.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						
						// After the last full chunk, the leftover values form one more query.
						if(i == mBylZChunkCnt)
						{
							if(lastChunkSize > 0)
							{
								unitList = new ArrayList();
								for(int p=mbylZCount; p < theNewMbyZList.size();p++)
								{
									unitList.add(theNewMbyZList.get(p) );
								}
								
								tempVar = unitList.toString();		
								tempVar = tempVar.substring(1, tempVar.length()-1);
								
								resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
								
								if(resSettemp != null)
								{
									try {
										while(resSettemp.next())
										{
											lipidNoTemp = resSettemp.getInt("LIPIDNO");
											
											if(theFilteredLipidNoList.contains(lipidNoTemp))
											{
												
											}
											else if (lipidNoTemp > 0 )
											{
												theFilteredLipidNoList.add(lipidNoTemp);
												
												
											
											}
										}
										resSettemp.close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
							}
							
						}
						
						// Cleared so the common reading block after the branch does not read a
						// result set twice.
						resSettemp = null;
					}
				}
				else
				{
					// A short m/z list uses one query; its result set is read by the common block
					// below.
					tempVar = theNewMbyZList.toString();
					tempVar = tempVar.substring(1, tempVar.length()-1);
					resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
				}
			}
		}
		else
		{
		// Without intensity filters, or for non-raw data, every lipid number of the profile's MS
		// results is taken.
		tempVar = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_CHARTS_SEARCHRESULTS_QRY");
		hashMapParamtemp = new HashMap();
		hashMapParamtemp.put("#PROFILENO#", theProfileNo + "");
		tempVar = PAppDataBase.getQueryManager().getQuery(tempVar, hashMapParamtemp);
		resSettemp = PAppDataBase.getDatabase().executeQuery(tempVar);
		}
				
		// Also runs when the raw-data branch had an empty m/z list; the result set is then null
		// and nothing is added.
		if(resSettemp != null)
		{
			try {
				while(resSettemp.next())
				{
					lipidNoTemp = resSettemp.getInt("LIPIDNO");
					
					if(theFilteredLipidNoList.contains(lipidNoTemp))
					{
						
					}
					else if(lipidNoTemp > 0)
					{
						
						theFilteredLipidNoList.add(lipidNoTemp);
						
					
					}
				}
				resSettemp.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}	


	
	}
	
	/**
	 * Lipid numbers of the profile's MS results whose m/z is in the given list; returns an open
	 * result set the caller closes.
	 */
	private ResultSet getFilteredLipidNoByMzResultSet(int theProfileNo,String theMbyZStr)
	{
		List lipidNoList = new ArrayList();
		String tempVar = "";
		HashMap hashMapParamtemp = null;		
		ResultSet resSettemp = null;
		
		tempVar = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_CHARTS_SEARCHRESULTS_BY_MZ_QRY");
		hashMapParamtemp = new HashMap();
		hashMapParamtemp.put("#PROFILENO#", theProfileNo + "");
		// theMbyZStr is the comma-separated m/z list without brackets, placed into #MBYZ#.
		hashMapParamtemp.put("#MBYZ#", theMbyZStr);
		tempVar = PAppDataBase.getQueryManager().getQuery(tempVar, hashMapParamtemp);
		
		resSettemp = PAppDataBase.getDatabase().executeQuery(tempVar);
		
		return resSettemp;
	}
	
	/**
	 * Builds HTP export rows for one scan's MS results, limiting the lipids per m/z and recording
	 * the hit count of each m/z in the caller's map.
	 */
	public Vector getMsDataSearchResultDataVectorForHtpExport(int theScanNo, String theFileExtension, GenerateHtpReportParameters theGenerateReportHtpSearchResultsParam,
			String theFileType, Map<Double, Integer> theHtpReportMzNoOfHitsMap, String[] theProfileParameterProfileDataInfoArray)
	{
		Vector vec = new Vector();
		Vector returnFinalContentVector = new Vector();
		List lipidNoList = new ArrayList();
		
		try
		{
			int lipidNoTemp = -1;
			DecimalFormat twoDecimalFormat = new DecimalFormat("0.####");
			double deltaMass = 0;
			
			
			String sqlQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSSEARCHRESULTS_FOR_HTP_REPORT_QRY");
			String polarity = "";		
			HashMap hashMapParamtemp = new HashMap();
			hashMapParamtemp.put("#PROFILENO#", theScanNo + "");
			sqlQuery = PAppDataBase.getQueryManager().getQuery(sqlQuery, hashMapParamtemp);
			
			ResultSet resSettemp = PAppDataBase.getDatabase().executeQuery(sqlQuery);
			
			ExportHtpReportScanResultsInfo lipidInfoObj = null;
			Double experimentalMbyZ = Double.valueOf(0);
			// -1 marks that no m/z has been read yet
			Double previousExperimentalMbyZ = Double.valueOf(-1);
			int noOfHitsCount = 0;
			
			
			int matchedLipidsCount = 1;
			boolean isAllLipidsToBeAdded = false;
			boolean isDataVectorToBeAdded = false;
			// -1 means no limit; otherwise at most this many rows per m/z are exported.
			int noOfMatchedLipids = theGenerateReportHtpSearchResultsParam.getMatchedLipidsValue();
			if(noOfMatchedLipids == -1)
			{
				isAllLipidsToBeAdded = true;
			}
				MsSearchParameters msDataSearchParamObj = getMSDataSearchParam(theScanNo, 4);
				LipidParamXMLParser lipidParamXmlParserObj = new LipidParamXMLParser();
				lipidParamXmlParserObj.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
				List positiveAdductList = lipidParamXmlParserObj.getPositiveIonList();
				List negativeAdductList = lipidParamXmlParserObj.getNegativeIonList();
				double retentionTime = 0;
				// The profile info array holds retention time at 0 (may be empty, then 0), scan
				// name at 1, file name at 2, file type at 3 and MS level at 4.
				if(theProfileParameterProfileDataInfoArray[0].length() > 0)
				{
					retentionTime = Double.parseDouble(theProfileParameterProfileDataInfoArray[0]);
				}
			while(resSettemp.next())
			{
				
				isDataVectorToBeAdded = false;
				experimentalMbyZ = resSettemp.getDouble("MBYZ");
				
				// The first row's m/z seeds the previous value; -1 works as the marker because no
				// m/z is negative.
				if(previousExperimentalMbyZ == -1)
				{
					previousExperimentalMbyZ = experimentalMbyZ;
				}
				
				// Rows must arrive grouped by m/z. With limit 2 and rows A, A, A, B: the first two
				// A rows are exported, the third is not, and B starts a new group with the count
				// at 2.
				if(isAllLipidsToBeAdded)
				{
					isDataVectorToBeAdded = true;
				}
				else
				{
					if(experimentalMbyZ.doubleValue() == previousExperimentalMbyZ.doubleValue())
					{
						if(matchedLipidsCount <= noOfMatchedLipids)
						{
							isDataVectorToBeAdded = true;
							matchedLipidsCount++;
						}
						else
						{
							isDataVectorToBeAdded = false;
						}
					}
					else
					{
						isDataVectorToBeAdded = true;
						matchedLipidsCount = 2;
					}
				}
				
				
				// Counts rows per m/z; when the m/z changes, the previous m/z's count is saved in
				// the map and counting restarts at 1.
				if(experimentalMbyZ.doubleValue() == previousExperimentalMbyZ.doubleValue())
				{
					noOfHitsCount++;
					
				}
				else
				{
					theHtpReportMzNoOfHitsMap.put(previousExperimentalMbyZ, noOfHitsCount);
					previousExperimentalMbyZ = experimentalMbyZ;
					noOfHitsCount = 1;
				}
				if(isDataVectorToBeAdded)
				{
					lipidInfoObj = new ExportHtpReportScanResultsInfo();
					
					lipidInfoObj.setRetentionTimeOfScan(retentionTime);
					lipidInfoObj.setScanName(theProfileParameterProfileDataInfoArray[1]);
					lipidInfoObj.setFileName(theProfileParameterProfileDataInfoArray[2]);
					lipidInfoObj.setFileType(theProfileParameterProfileDataInfoArray[3]);
					lipidNoTemp = resSettemp.getInt("LIPIDNO");
					lipidInfoObj.setScanNo(theScanNo);
					// The hit count set on each exported row is the running count at that row, so
					// the first row of an m/z gets 1 and the second gets 2.
					lipidInfoObj.setNoOfHits(noOfHitsCount);
					lipidInfoObj.setExperimentalMz(experimentalMbyZ);
					lipidInfoObj.setTheoreticalMz(resSettemp.getDouble("THEORETICALMBYZ"));
					lipidInfoObj.setRetentionTimeOfmz(resSettemp.getDouble("RETENTION_TIME"));
					lipidInfoObj.setDriftTime(resSettemp.getDouble("DRIFT_TIME"));
					lipidInfoObj.setIntensity(resSettemp.getDouble("INTENSITY"));
					lipidInfoObj.setAdduct(resSettemp.getString("ADDUCT"));
					
					lipidInfoObj.setChargeState(resSettemp.getInt("CHARGE_STATE"));
					deltaMass = resSettemp.getDouble("DELTAMASS");
					lipidInfoObj.setDeltaMass(deltaMass);
					lipidInfoObj.setLipidNo(lipidNoTemp);
					
					if(Utility.getPolarityByAdduct(positiveAdductList,negativeAdductList , resSettemp.getString("ADDUCT")).equals(MenuBundle.getValue("POSITIVE")))
					{
						polarity = "+";
					}
					else
					{
						polarity = "-";					
					}
					
					lipidInfoObj.setPolarity(polarity);
					lipidInfoObj.setMsLevel(Integer.parseInt(theProfileParameterProfileDataInfoArray[4]));
					lipidInfoObj.setErrorTolUnit(msDataSearchParamObj.getErrorToleranceUnit());
					vec.add(lipidInfoObj);
					
					lipidNoList.add(lipidNoTemp);
				}
			}
			
			// Saves the last m/z's count; with no rows at all this puts 0.0 with count 0.
			theHtpReportMzNoOfHitsMap.put(experimentalMbyZ, noOfHitsCount);
			
			if(resSettemp != null)
				resSettemp.close();
				
		}
		catch(SQLException err)
		{
			err.printStackTrace();
		}
		
		// Returns two elements: the vector of exported row objects, and the list of their lipid
		// numbers in the same order.
		returnFinalContentVector.add(vec);
		returnFinalContentVector.add(lipidNoList);
		return returnFinalContentVector;
		
	}
	
	public Map getMzIntensityDetailsForExportMap(List theProfileNoList,List theLipidNoList)
	{
		// Nested map: profile number, then lipid number, then MZ_INTENSITY_STR, in ascending order
		// at both levels.
		Map fValues = new TreeMap();
		TreeMap innerMap = new TreeMap();
		try
		{
				int value = Utility.getHtpSearchProfilesChunkSize();
		
				int loopCounter = (theProfileNoList.size()/value);
				String profileNoAttribute = "#PROFILENO#";
				
				String query = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_MZ_INTENSITY_DETAILS_QRY");
				
				HashMap hashMapParamtemp = new HashMap();
				// All profile and lipid numbers go into one query; the chunk size read above does
				// not split it.
				hashMapParamtemp.put("#PROFILENO#", theProfileNoList.toString().substring(1,theProfileNoList.toString().length()-1));
				hashMapParamtemp.put("#LIPIDNO#", theLipidNoList.toString().substring(1,theLipidNoList.toString().length()-1));
				query = PAppDataBase.getQueryManager().getQuery(query, hashMapParamtemp);
				
				ResultSet resSettemp = PAppDataBase.getDatabase().executeQuery(query);
				
				int chkProfileNum = 0;
				
				// Profile number -> (lipid number -> m/z intensity string)
				while(resSettemp.next())
				{
					chkProfileNum = resSettemp.getInt("PROFILENO");
					if(fValues.containsKey(chkProfileNum))
					{
						innerMap = (TreeMap)fValues.get(chkProfileNum);
					}
					else
					{
						innerMap = new TreeMap();
					}
					// A later row for the same profile and lipid replaces the earlier string.
					innerMap.put(new Integer(resSettemp.getInt("LIPID_NO")),resSettemp.getObject("MZ_INTENSITY_STR"));
					fValues.put(chkProfileNum, innerMap);
				}
				
				if(resSettemp != null)
				{
					resSettemp.close();
				}
		
		
		}
		catch(SQLException exe)
		{
			exe.printStackTrace();
		}
		

		return fValues;
	}
	
	/**
	 * Maps each profile number to its MS/MS hit count, querying the configured number of profiles
	 * per batch.
	 */
	public Map getMsmsTotalNoOfHitsMap(List theProfileNoList)
	{
		Map<Integer,Integer> noOfHitsMap = new HashMap<Integer,Integer>();
		try
		{
			int value = Utility.getHtpSearchProfilesChunkSize();
			
			int loopCounter = (theProfileNoList.size()/value);
			
			String integerArrayField = "#PROFILENO#";
			List sublist = null;
			
			String tempPeaks = "";
			String query = "";
			HashMap hashMapParamtemp = null;
			ResultSet resSettemp = null;
			// Profile numbers are queried in chunks of the configured size
			for(int i = 0; i <= loopCounter; i++)
			{
				
				if (((i+1)*value) > theProfileNoList.size()){
					sublist = theProfileNoList.subList(i*value, theProfileNoList.size());
				}
				else{
					sublist = theProfileNoList.subList(i*value, (i+1)*value);
				}
				
				if(sublist.size() > 0)
				{
					tempPeaks = sublist.toString();
					
					tempPeaks = tempPeaks.substring(1,tempPeaks.length()-1);
					
					query = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_NOOFHITS_COUNT_QRY");
					
					hashMapParamtemp = new HashMap();
					hashMapParamtemp.put(integerArrayField, tempPeaks);
					query = PAppDataBase.getQueryManager().getQuery(query, hashMapParamtemp);
					resSettemp = PAppDataBase.getDatabase().executeQuery(query);
					if(resSettemp != null)
					{
						while(resSettemp.next())
						{
							// Column 2 holds the profile number and column 1 the count, so the
							// query must return them in that order.
							noOfHitsMap.put(resSettemp.getInt(2), resSettemp.getInt(1));
						}
						resSettemp.close();
					}
					
				}
			}
		}
		catch(Exception exeptrr)
		{
			exeptrr.printStackTrace();
		}
		
		return noOfHitsMap;
	}	
	
	/**
	 * Exports the first row of each rank of one MS/MS scan, within the rank, RI and score limits
	 * filled into the query; with isOnlyUniqueLipids a lipid already exported is skipped.
	 */
	public Vector getMsMsDataSearchResultDataVectorForHtpExport(int profileNo, int theRankValue, double theSumOfRelativeIntensityValue,
			 double theScoreValue,String[] theProfileParameterProfileDataInfoArray,int noOfHitsCount,boolean isLcmsProfile,boolean isOnlyUniqueLipids)
	{
		Vector vec = new Vector();
		Vector returnFinalContentVector = new Vector();
		List lipidNoList = new ArrayList();
		
		try
		{
			int lipidNo = -1;
			int counterTemp = 0;
			
			String query = "";
		
			query = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");
			HashMap hashMapParamtemp = new HashMap();
			hashMapParamtemp.put("#PROFILENO#", profileNo + "");
			hashMapParamtemp.put("#RANK#", theRankValue + "");
			hashMapParamtemp.put("#SUM_RI#", theSumOfRelativeIntensityValue + "");
			hashMapParamtemp.put("#SCORE#", theScoreValue + "");
			
			query = PAppDataBase.getQueryManager().getQuery(query, hashMapParamtemp);
			
			ResultSet resSettemp = PAppDataBase.getDatabase().executeQuery(query);
			
			ExportHtpReportScanResultsInfo lipidInfoObj = null;
			int previousLipidRank = 0;
			int currentLipidRank = 0;
			
			
			double score = 0;
			double msmsIntensity = 0;
			
			MsmsSearchParameters searchParameterObj = getMSMSDataSearchParam(profileNo, 8);
			
			while(resSettemp.next())
			{
				currentLipidRank = resSettemp.getInt("RANK");
				score = resSettemp.getDouble("SCORE");
				lipidNo = resSettemp.getInt("LIPIDNO");
				
				// Only the first row of each rank is exported
				if(previousLipidRank != currentLipidRank)
				{
					// Rows with lipid number 0 still advance the previous rank, so that rank
					// exports nothing.
					if(lipidNo != 0)
					{
						// A skipped duplicate does not advance the previous rank, so the next row
						// of the same rank gets a chance: rank 1 L5 exported, rank 2 L5 skipped,
						// rank 2 L8 exported.
						if(isOnlyUniqueLipids && lipidNoList.contains(lipidNo))
						{
							continue;
						}
						
						
						lipidNoList.add(lipidNo);
						lipidInfoObj = new ExportHtpReportScanResultsInfo();
						lipidInfoObj.setAdduct(resSettemp.getString("ADDUCT"));
						lipidInfoObj.setLipidRank(resSettemp.getInt("RANK"));
						lipidInfoObj.setScanNo(profileNo);
						lipidInfoObj.setFileName(theProfileParameterProfileDataInfoArray[2]);
						lipidInfoObj.setScanName(theProfileParameterProfileDataInfoArray[1]);
						lipidInfoObj.setNoOfHits(noOfHitsCount);
						// The experimental m/z is the precursor m/z from the stored parameters,
						// the same for every row of the scan.
						lipidInfoObj.setExperimentalMz(searchParameterObj.getPrecursorIonMzValue());
						lipidInfoObj.setTheoreticalMz(resSettemp.getDouble("THEORETICALMBYZ"));
						lipidInfoObj.setSumOfRelativeIntensity(resSettemp.getDouble("SUM_RI"));
						lipidInfoObj.setMsLevel(Integer.parseInt(theProfileParameterProfileDataInfoArray[4]));
						lipidInfoObj.setRetentionTimeOfScan(Double.parseDouble(theProfileParameterProfileDataInfoArray[0]));
						lipidInfoObj.setLipidScore(resSettemp.getDouble("SCORE"));
						lipidInfoObj.setDriftTime(Double.parseDouble(theProfileParameterProfileDataInfoArray[6]));
						// Intensity is read from array position 7 for LC-MS profiles and position
						// 5 otherwise; position 6 holds the drift time.
						if(isLcmsProfile)
							msmsIntensity = Double.parseDouble(theProfileParameterProfileDataInfoArray[7]);
						else
							msmsIntensity = Double.parseDouble(theProfileParameterProfileDataInfoArray[5]);
						
						lipidInfoObj.setIntensity(msmsIntensity);
						lipidInfoObj.setAdduct(resSettemp.getString("ADDUCT"));
						lipidInfoObj.setChargeState(Integer.parseInt(searchParameterObj.getPrecursorIonChargeState()));
						lipidInfoObj.setDeltaMass(resSettemp.getDouble("DELTAMASS"));
						lipidInfoObj.setLipidNo(lipidNo);
						lipidInfoObj.setPolarity(searchParameterObj.getPolarity());
						lipidInfoObj.setErrorTolUnit(searchParameterObj.getMsmsErrTolUnit());
						
						vec.add(lipidInfoObj);
						
					}
					// Later rows of the same rank fail the rank-change test and are ignored.
					previousLipidRank = currentLipidRank;
					
				}
			}
			
			if(resSettemp != null)
				resSettemp.close();
			
			// Same two-element return shape as the MS export: row objects, then their lipid
			// numbers.
			returnFinalContentVector.add(vec);
			returnFinalContentVector.add(lipidNoList);
			return returnFinalContentVector;
			
		}
		catch(SQLException err)
		{
			err.printStackTrace();
		}
		
		return returnFinalContentVector;
		
	}}
