package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

public class LipidModule extends AbstractDataModule
{
	private String itsMSDataSearchResultsSectionName = "";
    private String itsMSProfileSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";

	/**
     * This method is used to get the default selection for the Search Results - Grid for LC/MS & LC/MS-MS Search Results 
     * @param theDataVector
     */
	public void getDefaultSelectionForLCMSMSSearch(Vector theDataVector)
	{
		Vector aSingleRowDataVector = null;
		
		int PROFILE_NO_HIDDEN_COL = 10;
		int IS_MSMS_SEARCH_HIDDEN_COL = 11;
		int ROW_INDEX_HIDDEN_COL = 12; 
		int SEARCH_RESULT_INDEX_VALUE = 15;
		
		int theProfileNo = 0;
		int aSearchIndexValue = 0;
		boolean isSelected = true;
		
		for(int i = 0 ; i< theDataVector.size() ; i++)
		{
			aSingleRowDataVector = (Vector)theDataVector.get(i);
			
			// Only LC/MS rows are auto-selected; rows flagged as MS/MS search results (column 11
			// equal to "true", ignoring case) are left untouched.
			if(! aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))
			{
				// Hidden columns carry the keys as strings. A non-numeric value throws
				// NumberFormatException, which this method does not catch.
				theProfileNo = new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()).intValue();
				aSearchIndexValue = new Integer(aSingleRowDataVector.get(SEARCH_RESULT_INDEX_VALUE).toString()).intValue();
				
				// This call is inherited from the superclass and is made once per LC/MS row,
				// always with a selection value of true.
				updateIsSelectedSearchResult(theProfileNo,aSearchIndexValue,isSelected);
			}
		}
	}

	/**
     * This method is used to update the selected MSMS search result
     * @param theProfileNo
     * @param theRank
     * @param theLipidNo
     * @param isSelected
     */
	public void updateSelectedMSMSSearchResult(int theProfileNo, int theRank, int theLipidNo, Boolean isSelected)
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			// Bind order is selection flag, then profile, rank and lipid number, which must match
			// the parameter order in UPDATE_ISSELECTEDVALUE_QRY. A null isSelected throws on
			// unboxing, and that exception is caught below.
			aPStmt.setBoolean(1, isSelected);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theRank);
			aPStmt.setInt(4, theLipidNo);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				// The statement is closed only when the update succeeds; an exception skips this
				// close.
				aPStmt.close();
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	/**
     * This method is used to update the selection of all the values in MS/MS search result grid option
     * @param theProfileNo
     * @param isDefaultValue
     * @param isSelected
     */
	public void updateAllToDefaultMSMSSearchResult(int theProfileNo, Boolean isDefaultValue, Boolean isSelected)
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			// Parameter 1 is the value to set and parameter 3 is the selection value being
			// matched, so the order must line up with the stored query.
			aPStmt.setBoolean(1, isDefaultValue);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setBoolean(3, isSelected);
			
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
     * This method is used to get the MSMS search result
     * @param theProfileNo
     * @param isSelectedResult
     * @return
     */
	public ResultSet togetSelectedResultFromMSMSSearch(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;
		
		try
		{
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName ,"GET_ISSELECTED_SEARCHRESULT_QUERY");
		
			HashMap aRMap = new HashMap();
			
			// Values are spliced into the query text as strings, so a Boolean becomes "true" or
			// "false" and a null becomes "null".
			aRMap.put("#PROFILENO#",""+theProfileNo);
			aRMap.put("#IS_SELECTED_RESULT#",""+isSelectedResult);
			
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);
			
			// The caller owns the returned ResultSet and must close it; null is returned when the
			// lookup fails.
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
	}
	
	/**
     * This method is used to get the LCMS data search result
     * @param theProfileNo
     * @param isSelectedResult
     * @return
     */
	public ResultSet togetSelectedResult(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;
		
		try
		{
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName ,"GET_ISSELECTED_SEARCHRESULT_QUERY");
		
			HashMap aRMap = new HashMap();
			
			aRMap.put("#PROFILENO#",""+theProfileNo);
			aRMap.put("#IS_SELECTED_RESULT#",""+isSelectedResult);
			
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
		
	}
	
	/**
	 * This method get the maximum index value for the particular entry of MS/MS search result.
	 * @return
	 */
	private int getMaxIndexValueForMSMS()
	{
        String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY");
        
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
        
        int aIndex = 0;
        
        try 
        {
            if(aRSet != null)
            {
                while(aRSet.next())
                {
                    // Only the value from the last row read is kept; a missing or negative maximum
                    // gives 0.
                    aIndex = aRSet.getInt(1);
                }
            }
            
            // If the query returned null, this close throws NullPointerException, which the
            // SQLException handler does not catch.
            aRSet.close();
        } 
        
        catch (SQLException theException) 
        {
        	theException.printStackTrace();
        }
        
        if (aIndex < 0)
            aIndex = 0;
        
        return aIndex;
	}
	
	/**
	 * This method returns the rows of the MS/MS search result grid for LC/MS-MS search.
	 * @param theProfileNo
	 * @return
	 */
	public Vector getLCMSMSMSDataSearchResultDataVector(int theProfileNo)
	{
		Vector aDataVector = new Vector();
		
		try
		{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			// The literal 8 is passed through unchanged to the superclass lookup.
			MsmsSearchParameters aMSMSDataSearchParameters = getMSMSDataSearchParam(theProfileNo, 8);
			
			if(aMSMSDataSearchParameters != null)
			{
				String aModestr = "+";
				// The adduct text, such as "[M+H]", supplies the prefix and suffix around each
				// composition. Here that gives "[" before and "+H]" after.
				String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
				
				if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
				{
					aModestr = "-";
					aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
				}
				
				String aStartStr = "";
				String aEndStr = "";
				
				// split the adduct around 'M' so the composition can be put in its place
				if(aAdductStr.length() > 0)
				{
					// Only the first 'M' is used as the split point; with no 'M', or an empty
					// adduct, the composition is shown bare.
					int aMIndex = aAdductStr.indexOf('M');
					
					if(aMIndex != -1)
					{
						StringBuffer aAdduct = new StringBuffer(aAdductStr);
						aStartStr = aAdduct.substring(0, aMIndex);
						aEndStr = aAdduct.substring(aMIndex + 1, aAdduct.length());
					}
				}
				
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#",""+theProfileNo);
				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				
				// A non-numeric charge state throws NumberFormatException here, which the
				// SQLException handler does not catch.
				int aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				
				String aNewComposition = "";
				
				Vector aVector = null;
				
				while(aRSet.next())
				{
					aNewComposition = "";
					
					aVector = new Vector();
					
					aVector.add(aRSet.getBoolean("IS_SELECTED_RESULT"));
					aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aRSet.getString("LIPIDID"));
					
					// Wraps the composition in the adduct, for example "[" + "PC 34:1" + "+H]",
					// and the next line renders it as HTML with the charge and mode as a
					// superscript, such as "1+".
					aNewComposition = aStartStr + aRSet.getString("COMPOSITION") + aEndStr;
					
					// The column order from here on must match the grid the vector feeds:
					// selection flag, rank, lipid id, formula, precursor m/z, theoretical m/z,
					// delta mass, score, lipid number.
					aVector.add("<html>" + aNewComposition.trim() + "<sup> " + aCharge + aModestr + "</sup></html>");
					// The pattern "0.0###" keeps at least one and at most four decimals, so
					// 500.12345 becomes "500.1234" under the default half-even rounding and 500
					// becomes "500.0".
					aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					// LIPIDNO is kept as an Integer, unlike rank, which is stored as text.
					aVector.add(aRSet.getInt("LIPIDNO"));
					
					aDataVector.add(aVector);
				}
				
				if(aRSet != null)
				{
					aRSet.close();
				}
				
				return aDataVector;
			}
		}
		
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aDataVector;
	}
	
	/**
     * This method is used to update the selected status of MSMS search result
     * @param theIndexValue
     * @param isSelected
     */
	public void updateMSMSSearchResultSelection(int theIndexValue,Boolean isSelected)
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1, isSelected);
			aPStmt.setInt(2, theIndexValue);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			aPStmt.close();
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * This method returns the MSMS search result selected for LCMS/PCA peaklist option search.
	 * @param theProfileNo
	 * @param theIndexValue
	 * @return
	 */
	public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(int theProfileNo,int theIndexValue)
	{
		ResultSet aResultSet = null;
		
		Vector aSelectedSearchResultVector = new Vector();
		
		try
		{
			
			String aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY_FOR_ADD_SELECTED_RESULT_QRY");
			
			HashMap aRMap = new HashMap();
            
			aRMap.put("#PROFILENO#",""+theProfileNo);
			aRMap.put("#INDEX_VALUE#",""+theIndexValue);
			
			aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSelectedSearchResultQuery,aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSelectedSearchResultQuery);
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
	}
	
	/**
	 * This method is used to get the abbreviated common name of lipid
	 * @param theLipidNo
	 * @return
	 */
	public String getAbbrCommonNameOfLipid(int theLipidNo)
	{
		ResultSet aResultSet = null;
		
		String aAbbrCommonName = "";
		
		String aGetLipidAbbrCommonNameQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ABBR_COMMON_NAME_QRY");
		
		HashMap aRMap = new HashMap();
		aRMap.put("#LIPIDNO#",""+theLipidNo);
		
		aGetLipidAbbrCommonNameQuery = PAppDataBase.getQueryManager().getQuery(aGetLipidAbbrCommonNameQuery, aRMap);
		
		try
		{
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetLipidAbbrCommonNameQuery);
			
			if(aResultSet != null)
			{
				if(aResultSet.next())
				{
					// Only the first row is read; no match gives "".
					aAbbrCommonName = aResultSet.getString(1);					
				}
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		finally
		{
			try
			{
				// A null result set makes this close throw; the exception is caught and printed
				// and does not change the returned value.
				aResultSet.close();
			}
			
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		return aAbbrCommonName;
	}
	
	/**
	 * This method is used to get the abbreviation common name of lipid for the max score of MSMS scan
	 * @param theProfileNo
	 * @return
	 */
	public String getAbbrCommenNameCorrespondingToMaxScoreOfMSMSScan(int theProfileNo)
	{
		int aLipidNo = -1;
		
		ResultSet aRs = null;
		
		String aAbbrCommonName = "";
		
		String aGetLipidNoQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPID_NO_QRY");
		
		try
		{
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#",""+theProfileNo);
			
			aGetLipidNoQuery = PAppDataBase.getQueryManager().getQuery(aGetLipidNoQuery,aRMap);
			
			aRs = PAppDataBase.getDatabase().executeQuery(aGetLipidNoQuery);
			
			double aMaxScore = 0.0;
			double aScore = 0.0;
			
			int aCounter = 1;
			
			if(aRs != null)
			{
				while(aRs.next())
				{
					// Rows are expected in descending score order. The first row fixes the top
					// score, later rows are tried only while they tie with it, and the loop stops
					// at the first lipid whose abbreviated name is non-empty or at the first lower
					// score.
					if(aCounter == 1)
					{
						aCounter++;
						
						aMaxScore = aRs.getDouble(2);
						
						aLipidNo = aRs.getInt(1);
						
						aAbbrCommonName = getAbbrCommonNameOfLipid(aLipidNo);
						
						if(!aAbbrCommonName.equals(""))
						{
							break;
						}
					}
					
					else
					{
						aScore = aRs.getDouble(2);
						
						// Exact double equality is used, so only scores stored as identical values
						// count as a tie.
						if(aScore == aMaxScore)
						{
							aLipidNo = aRs.getInt(1);
							
							aAbbrCommonName = getAbbrCommonNameOfLipid(aLipidNo);
							
							if(!aAbbrCommonName.equals(""))
							{
								break;
							}
						}
						
						else
						{
							break;
						}
					}
				}
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		finally
		{
			try
			{
				aRs.close();
			}
			
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		return aAbbrCommonName;
	}
	
	/**
     * This method is used to get the maximum intensity for a particular profile
     * @param theProfileNo
     * @return
     */
    public double getMaxIntensityForProfileNo(int theProfileNo)
    {
        // -1 stands for "no intensity"; it is kept when there are no rows or the query fails.
        double aMaxIntensity = -1;
        
        ResultSet aRs = null;
        
        String aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INTENSITY_QRY");
        
        try
        {
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#",""+theProfileNo);
            
            aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(aGetMaxIntensityQuery,aRMap);
            
            aRs = PAppDataBase.getDatabase().executeQuery(aGetMaxIntensityQuery);
            
            if(aRs != null)
            {
                if(aRs.next())
                {
                    aMaxIntensity = aRs.getDouble(1);
                }
            }
            
            else
            {
                aMaxIntensity = -1;
            }
        }
        
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
        
        finally
        {
            try
            {
                aRs.close();
            }
            
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
        
        return aMaxIntensity;
    }
    
    /**
     * This method is used to get the abbreviation common name corresponding to min delta mass
     * @param theProfileNo
     * @return
     */
    public String getABBRCommonNameCorrespondingToMinDeltaMassOfMSScane(int theProfileNo)
    {
        String aABBRCommonName = "";
        
        ResultSet aRs = null;
        
        double aMaxIntensity = getMaxIntensityForProfileNo(theProfileNo);
        
        try
        {
            // -1 is the marker for no intensity found or a failed lookup; the name query runs only
            // when a real maximum was read.
            if(aMaxIntensity > -1)
            {
                String aGetABBRCommonNameQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_ABBR_COMMON_NAME_CORRESPONDING_TO_MAX_INTENSITY_QRY");
                
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#",""+theProfileNo);
                // The intensity goes into the query text through string concatenation of a double,
                // such as 1234.5 becoming "1234.5", so it has to match the stored value in that
                // textual form.
                aRMap.put("#INTENSITY#",""+aMaxIntensity);
                
                aGetABBRCommonNameQuery = PAppDataBase.getQueryManager().getQuery(aGetABBRCommonNameQuery,aRMap);
                
                aRs = PAppDataBase.getDatabase().executeQuery(aGetABBRCommonNameQuery);
                
                if(aRs != null)
                {
                    // Rows are scanned until the first non-empty name; if every name is empty, the
                    // last one read is returned.
                    while(aRs.next())
                    {
                        aABBRCommonName = aRs.getString(1);
                        
                        if(! aABBRCommonName.equals(""))
                        {
                            break;
                        }
                    }
                }
                
                else
                {
                    aABBRCommonName = "";
                }
            }
        }
        
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
        
        finally
        {
            try
            {
                // When the intensity check skips the query, aRs is still null here, so close
                // throws and is caught and printed; the method then returns "".
                aRs.close();
            }
            
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
        
        return aABBRCommonName;
    }
    
    /**
     * This method is used to get the lipid quantitation profile number
     * @param theParentNo
     * @param theProfileName
     * @param theProfileType
     * @return
     */
    public int getLipidQuantationProfileNo(int theParentNo, String theProfileName, int theProfileType)
    {
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSProfileSectionName, "GET_LIPID_QUANTITATION_NODE_NO");
        
        ResultSet aRSet = null;
        
        PreparedStatement aPStmt = null;
        
        try
        {
        	HashMap aRMap = new HashMap();
        	aRMap.put("#PARENTPROFILENO#",theParentNo);
        	aRMap.put("#PROFILENAME#","?");
        	aRMap.put("#PROFILETYPE#",theProfileType);
        	
        	aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aRMap);
        	// The placeholder is substituted as the quoted literal '?', so stripping the quotes
        	// turns it into a real bind parameter; the profile name is then bound by the driver
        	// instead of being spliced into the SQL text.
        	aQuery = aQuery.replace("'?'", "?");
        	
        	aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
        	
        	// Every '?' left in the query is counted and each one is bound to the profile name, so
        	// the name may appear any number of times in the stored query. A literal '?' anywhere
        	// else in the query text would also be counted and bound.
        	int aParamCount = 0;
        	for(int i = 0; i < aQuery.length(); i++)
        	{
        		if(aQuery.charAt(i) == '?')
        		{
        			aParamCount++;
        		}
        	}
        	for(int i = 1; i <= aParamCount; i++)
        	{
        		aPStmt.setString(i, theProfileName);
        	}
        	
        	aRSet = aPStmt.executeQuery();
        	
        	int aProfileNo = 0;
        	
    		if(aRSet != null)
    		{
    			// When several rows match, the last row read wins; with no rows the result is 0,
    			// while -1 is returned only when a SQLException occurs.
    			while(aRSet.next())
    			{	
    				aProfileNo = aRSet.getInt(1);
    			}
    		}
    		return aProfileNo;
        }
        
        catch (SQLException theSQLException)
        {
        	theSQLException.printStackTrace();
        }
        
        finally
        {
        	try
        	{
        		if(aRSet != null)
        		{
        			aRSet.close();
        		}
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
        
        return -1;
    }
    
    /**
	 * This method returns the MS/MS score filter panel row
	 * @param profileNo
	 * @param lipidNo
     * @param filterLipidsParameters
	 * @return Vector
	 */
	public Vector getMsmsScoreFilterPanelRowVector(int profileNo, int lipidNo, FilterLipidsParameters filterLipidsParameters)
	{
		ResultSet resultSetL = null;
		Vector msmsScoreFilterInfoDataVectorL = new Vector();
		
		try
		{
			HashMap dataMapL = new HashMap();
			dataMapL.put("#PROFILENO#", profileNo);
			dataMapL.put("#LIPIDNO#", lipidNo);
			
			String queryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MSMS_SCORE_FILTER_INFO_QRY");
			queryL = PAppDataBase.getQueryManager().getQuery(queryL, dataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
			
			Vector msmsFilterInfoRowVectorL = new Vector();
			// Each result row adds four cells to a single row vector, so several result rows
			// produce one long row. A cell is "" when its filter is off, or for the RI sum when
			// that sum is not positive.
			double sumOfRiL = 0;
			if (resultSetL != null)
            {
                while(resultSetL.next())
                {
                    sumOfRiL = resultSetL.getDouble("SUM_RI");
                    if(sumOfRiL > 0)
                    {
	                    msmsFilterInfoRowVectorL.add(sumOfRiL);
                    }
                    else
                    {
                    	msmsFilterInfoRowVectorL.add("");
					}
                    if(filterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched())
					{
						msmsFilterInfoRowVectorL.add(resultSetL.getInt("MATCHED_PEAKS"));
					}
					else
					{
						msmsFilterInfoRowVectorL.add("");
					}
                    if(filterLipidsParameters
							.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi())
					{
						msmsFilterInfoRowVectorL.add(resultSetL.getDouble("RELATIVE_INTENSITY"));
					}
					else
					{
						msmsFilterInfoRowVectorL.add("");
					}
					if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched())
					{
						msmsFilterInfoRowVectorL.add(MenuBundle.getValue("YES_LABEL"));
					}
					else
					{
						msmsFilterInfoRowVectorL.add("");
					}
                }
            }
			// The single row is always added, even when it is empty because no rows were returned
			// or the query failed.
			msmsScoreFilterInfoDataVectorL.add(msmsFilterInfoRowVectorL);
		}
		
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		
		finally
		{
			try
			{
				resultSetL.close();
			}
			
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
		
		return msmsScoreFilterInfoDataVectorL;
	}
	
}
