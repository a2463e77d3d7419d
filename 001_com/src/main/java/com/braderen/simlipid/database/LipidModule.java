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

public class LipidModule extends AbstractDataModule 
{
  // Orders keys by descending mapped intensity; equal intensities fall back to ascending key order.
  private class MzIntensityComparator implements Comparator<Double>
  {
    private Map<Double, Double> mzIntensityMap;

    public MzIntensityComparator(Map<Double, Double> mzIntensityMap)
    {
      this.mzIntensityMap = mzIntensityMap;
    }

    @Override
    public int compare(Double intensityValue1, Double intensityValue2)
    {
      if(mzIntensityMap.get(intensityValue1).doubleValue() > mzIntensityMap.get(intensityValue2).doubleValue())
      {
        return -1;
      }
      if(mzIntensityMap.get(intensityValue1).doubleValue() < mzIntensityMap.get(intensityValue2).doubleValue())
      {
        return 1;
      }
      if(intensityValue1 < intensityValue2)
      {
        return -1;
      }
      return 1;
    }
  }

  private String itsParamSectionName       = "";
  private String itsMSDataSearchResultsSectionName      = "";
  private String itsDataBaseSearchResultsSectionName      = "";
  private String itsMSMSDataSearchResultsSectionName    = "";
  private String itsMSProfileSectionName    = "";

  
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
    String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"UPDATE_PROPS_QRY");
		
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setObject(1,theMSDataSearchParameters);
			aPStmt.setInt(2,theSelProfileNo);
			// Parameter type 4 marks MS search parameters in the shared search parameter table; 5
			// is used for database search and 8 for MSMS.
			aPStmt.setInt(3, 4);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
		
			if(aPStmt != null)
				aPStmt.close();
			
			// This is an upsert: insert only when the update touched no row for this profile and
			// type.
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
			theEx.printStackTrace();
		}
  }
  
  
  /**
   * The caller prepares both statements and binds every parameter except the profile number; the
   * statements are left open for reuse across profiles.
   */
  public void addHTPMSDataSearchParam(PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt, int theProfileNo)
  {
	  try
	  {
		  theUpdatePStmt.setInt(2,theProfileNo);
			
		  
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
   * Like the MS variant, but the parameter object is bound here. The caller must already have
   * bound the parameter type on both statements, and it owns and closes them.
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
		  // Clearing the parameter only affects this local copy; the caller's object is untouched.
		  theMSMSDataSearchParameters = null;
	  }
	  catch (SQLException theSQLException) {
		  theSQLException.printStackTrace();
	  }
  }
  
  //Method to get Search Parameters of MS Data from database
  public MsSearchParameters getMSDataSearchParam (int theProfileNo,int theSearchType)
  {
    MsSearchParameters aMSDataSearchParameters = null;
    try
    {
      String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"GET_SRCH_PARAM_QRY");
  
      HashMap aRMap = new HashMap();
  
      // Profile number and type are placed into the query text by token replacement rather than
      // bound as parameters.
      aRMap.put("#PROFILENO#",theProfileNo+"");
      aRMap.put("#PARAMTYPE#",theSearchType+"");
  
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
  
      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
  
      if(aRSet!=null)
      {
        // If several rows match, the last one read is returned. With no row, or on an SQL error,
        // the result is null.
        while(aRSet.next())
        {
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
    DbSearchParameters aDataBaseSearchParameters = null;
    try
    {
      String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"GET_SRCH_PARAM_QRY");
  
      HashMap aRMap = new HashMap();
  
      aRMap.put("#PROFILENO#",theProfileNo+"");
      aRMap.put("#PARAMTYPE#",theSearchType+"");
  
      aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
  
      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
  
      // Unlike the other getters, this one does not check for a null result set before reading
      // from it.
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
	  
	boolean aIsAddSuccessful = true;
	
    try
    {
      boolean isErrorTolInDalton = false;
      boolean isErrorTolInPPM    = false;

      // The unit is compared against localised menu strings, so the stored unit text must match
      // the current bundle value exactly to choose Da or ppm.
      if((theMSDataSearchParameters).getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
      {
        isErrorTolInDalton = true;
      }

      if((theMSDataSearchParameters).getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
      {
        isErrorTolInPPM = true;
      }

      // Earlier results for the profile are deleted before the new ones are inserted. The delete
      // is not undone if an insert fails, so a failure can leave the profile with partial results
      // while the method returns false.
      deleteMSDataSearchResults(theSelProfileNo);

      Iterator aIterator = theMSDataSearchResultList.iterator();
      
      String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"ADD_PROPS_QRY");
      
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

          if(aList.size()>0)
          {
            for(int i=0;i<aList.size();i++)
            {
              // Candidates missing from the lipid info map are skipped silently, so a peak whose
              // candidates are all unknown produces no row at all, unlike a peak with no
              // candidates.
              aLipidInfo = (LipidInfo)theLipidInfoMap.get(aList.get(i));

              if(aLipidInfo != null)
              {
                aPStmt.setInt(1,aMSDataSearchResult.getProfileNo());
                aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());

                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                // Theoretical m/z values are parsed from their string form, so the lipid m/z list
                // must be index-aligned with the lipid list and hold numeric text.
                aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());

                aDeltaMass = 0.0;

                if(isErrorTolInDalton == true)
                {
                  aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
                }
                else if(isErrorTolInPPM == true)
                {
                  // In ppm the delta is relative to the theoretical value; for example, an
                  // experimental m/z of 760.5900 against a theoretical 760.5851 gives 0.0049 /
                  // 760.5851 * 1e6, about 6.44 ppm. A theoretical value of 0 would make this
                  // infinite or NaN.
                  aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
                }
                else
                {
                  // Any unit other than Da or ppm is treated as milli-Dalton; for example, a
                  // difference of 0.0049 is stored as 4.9.
                  aDeltaMass = 1000*(aExperimentalMByZ - aTheoreticalMByZ);
                }
  
                aPStmt.setDouble(3, aTheoreticalMByZ);
                aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
                // Only the magnitude of the delta is stored, so the direction of the mass error is
                // not kept.
                aPStmt.setDouble(5, Math.abs(aDeltaMass));
                aPStmt.setString(6, aMSDataSearchResult.getAdduct());
                aPStmt.setInt(7, aMSDataSearchResult.getChargeState());
                aPStmt.setInt(8, aLipidInfo.getLipidNo());
                aPStmt.setDouble(9, aMSDataSearchResult.getRetentionTime());
                aPStmt.setDouble(10, aMSDataSearchResult.getDriftTime());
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
            // A peak with no candidate lipids is still stored, with theoretical m/z, delta mass
            // and lipid number set to 0, so unmatched peaks remain in the results.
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

	// The method returns false only on an SQL exception; a row that fails in another way throws
	// out of the method.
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
    // The running index starts from the largest value already stored, so new matched rows continue
    // that sequence.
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
							aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						    aPStmt.setInt(11, aLCMSGroupID);
						    aPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
				    	    aPStmt.setString(13,aMSDataSearchResult.getPeakListName());
				    	    // The index is incremented before it is bound, so the first matched
				    	    // row gets one more than the stored maximum; for example, with a
				    	    // stored maximum of 41, rows are numbered 42, 43 and so on.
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
		    	    // Unmatched peaks and noise peaks take index 0 and do not advance the running
		    	    // index, so only matched rows are numbered.
		    	    aPStmt.setInt(14,0);
				    aPStmt.setBoolean(15, false);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
				}
			}
		}
		
		if(theNoiseIndexList.size()>0)
		{
			List aMByZList = theProfileDetails.getMzList();
			List aIntensityList = theProfileDetails.getIntensityList();
			List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
			
			int aIndex = -1;
			for (int i = 0; i < theNoiseIndexList.size(); i++) 
			{
				// Each noise peak gets its own group id, continuing upward from the group id of
				// the last result written above; if no result was written, the count starts from
				// 1.
				aLCMSGroupID = aLCMSGroupID + 1;
				// Noise indices refer to positions in the profile's m/z, intensity and retention
				// time lists; the three lists must be index-aligned and each index in range.
				aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();
				
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
				aPStmt.setDouble(3, 0.0D);
				aPStmt.setDouble(4, ((Double)aIntensityList.get(aIndex)).doubleValue());
				aPStmt.setDouble(5, 0.0D);
				aPStmt.setString(6, "");
				aPStmt.setInt(7, 0);
				aPStmt.setInt(8, -1);
				aPStmt.setDouble(9, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
				aPStmt.setDouble(10, 0.0D);
				aPStmt.setInt(11, aLCMSGroupID);
				// The isotope level and peak list name come from the last search result in the
				// list, so a non-empty noise list with an empty result list or a null last element
				// throws a NullPointerException.
				aPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
	    	    aPStmt.setString(13,aMSDataSearchResult.getPeakListName());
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

	return aIsAddSuccessful;
}

}
