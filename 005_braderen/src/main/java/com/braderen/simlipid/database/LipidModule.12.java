package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.MsmsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LipidModule extends AbstractDataModule{
	
	private String itsMSDataSearchResultsSectionName="";
	private String itsMSMSDataSearchResultsSectionName = "";
	private String itsMSProfileSectionName="";
	
	private int getMaxIndexValue()
	{		
		String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY"); 
		ResultSet aRSet    = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
	        int  aIndex = 0;

	        try {
	            if (aRSet != null) {
	                // The last row's value is kept; a negative or absent maximum is reported as 0.
	                while (aRSet.next()) {
	                    aIndex = aRSet.getInt(1);	                    

	                }
	            }
	             aRSet.close();
	        } catch (SQLException theException) {
	            theException.printStackTrace();
	        }
	        if(aIndex < 0)
	        {
	        	aIndex = 0;
	        }
	        return aIndex;		
	}	
	
	public void updateIsSelectedSearchResult(int theProfileNo, int theIndexValue, Boolean isSelected )
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QUERY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			// Parameter order must match the query: selection flag, then profile number, then
			// result index.
			aPStmt.setBoolean(1,isSelected);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theIndexValue);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
		
			// close the prepared statement
			if(aPStmt!=null){
			aPStmt.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * For every row whose hidden MS/MS flag is not "true", the matching MS search result is marked
	 * selected in the database; rows flagged for MS/MS are left untouched.
	 */
	public void getDefaultSelectionForLCMSMSSearch(Vector theDataVector)
	{
		Vector aSingleRowDataVector = null;
		int PROFILE_NO_HIDDEN_COL=11;
		int IS_MSMS_SEARCH_HIDDEN_COL=12;
		int ROW_INDEX_HIDDEN_COL=13; 
		int SEARCH_RESULT_INDEX_VALUE=16;
		
		int theProfileNo=0;
		int aSearchIndexValue=0;
		boolean isSelected=true;
			for(int i=0;i<theDataVector.size();i++)
			{
				aSingleRowDataVector = (Vector)theDataVector.get(i);
				// The flag cell is compared as text, case-insensitively, so a Boolean or a string
				// "TRUE" both count.
				if(!(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL)).toString().equalsIgnoreCase("true"))
				{
					// Profile number and result index are parsed from the row's text cells, so a
					// non-numeric cell throws NumberFormatException and stops the loop.
					theProfileNo=new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString());
					aSearchIndexValue=new Integer(aSingleRowDataVector.get(SEARCH_RESULT_INDEX_VALUE).toString());
					this.updateIsSelectedSearchResult(theProfileNo,aSearchIndexValue, isSelected);
				}					
			}		
	}
	
	public void updateSelectedMSMSSearchResult(int theProfileNo, int theRank, int theLipidNo, Boolean isSelected )
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			// Parameter order must match the query: selection flag, profile number, rank, lipid
			// number.
			aPStmt.setBoolean(1,isSelected);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theRank);
			aPStmt.setInt(4, theLipidNo);
			
			
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
		
			// close the prepared statement
			if(aPStmt!=null){
			aPStmt.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
   
	public void updateAllToDefaultMSMSSearchResult(int profileNo, Boolean isDefaultValue, Boolean isSelected)
	{
		PreparedStatement preparedStmtL=null;
		String updateResultQueryL="";
		try
		{
		updateResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, 
				"UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY");
		preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(updateResultQueryL);
				
		// Parameter order must match the query: new value, profile number, then the selection
		// state that picks which rows change.
		preparedStmtL.setBoolean(1, isDefaultValue);
		preparedStmtL.setInt(2, profileNo);
		preparedStmtL.setBoolean(3, isSelected);
				
		PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
		
		if(preparedStmtL!=null)
		{
			preparedStmtL.close();
		}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
	}
	
	/**
	 * Returns an open ResultSet, or null on failure; the caller must check for null and close it.
	 */
	public ResultSet togetSelectedResultFromMSMSSearch(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;		
		try
		{
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aRMap.put("#IS_SELECTED_RESULT#", isSelectedResult+"");
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery, aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
		
	}
	
	/**
	 * Returns an open ResultSet, or null on failure; the caller must check for null and close it.
	 */
	public ResultSet togetSelectedResult(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;		
		try
		{
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aRMap.put("#IS_SELECTED_RESULT#", isSelectedResult+"");
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery, aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
						
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}		
		return aResultSet;		
	}
	
	
	private int getMaxIndexValueForMSMS()
	{		
		String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY"); 
		ResultSet aRSet    = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
	    int  aIndex = 0;

	    try {
	            if (aRSet != null) {
	                // The last row's value is kept; a negative or absent maximum is reported as 0.
	                while (aRSet.next()) {
	                    aIndex = aRSet.getInt(1);	                    
	                    
	                }
	            }
	             aRSet.close();
	        } catch (SQLException theException) {
	            theException.printStackTrace();
	        }
	        if(aIndex < 0)
	        {
	        	aIndex = 0;
	        }
	        return aIndex;		
	}	
	
	public Vector getLCMSMSMSDataSearchResultDataVector(int profileNo)
	{
		Vector dataVectorL = new Vector();
		try
		{
			// Pattern "0.0###" keeps at least one and at most four decimals, e.g. 760.58501
			// becomes "760.585" and 12 becomes "12.0".
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
			
			MsmsSearchParameters msmsSearchParametersL = getMSMSDataSearchParam(profileNo, 8);
			
			if(msmsSearchParametersL != null)
			{
				String modestrL = "+";
				String adductStrL = "";

				// Polarity is compared to the localized menu text, so the sign is "-" only when
				// the stored value matches that label exactly; anything else is shown as "+".
				if(msmsSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					modestrL = "-";

				String getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				// The precursor m/z is formatted once and the same string is repeated in every
				// row, so all rows show the parameter value rather than a per-row value.
				String precursorIonMzL = decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue());
				HashMap dataMapL = new HashMap();
				dataMapL.put("#PROFILENO#", profileNo+"");
				getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL, dataMapL);
						
				ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
				// The charge is parsed once per call and applied to every row of the profile.
				int chargeL = new Integer(msmsSearchParametersL.getPrecursorIonChargeState());
				String newCompositionL = "";
				Vector vectorL = null;
				while(resultSetL.next())
				{
					newCompositionL = resultSetL.getString("COMPOSITION");
					adductStrL = resultSetL.getString("ADDUCT");
					// Column order of each row is fixed: selected flag, rank, lipid id,
					// composition, precursor m/z, theoretical m/z, delta mass, sum RI, score,
					// lipid number; table code reads cells by position.
					vectorL = new Vector();

					vectorL.add(resultSetL.getBoolean("IS_SELECTED_RESULT"));
					vectorL.add(new Integer(resultSetL.getInt("RANK")).toString());
					vectorL.add(resultSetL.getString("LIPIDID"));

					// When an adduct is present its "M" is replaced by the composition, so adduct
					// "[M+H]" with composition "C40H80NO8P" becomes "[C40H80NO8P+H]"; an empty
					// adduct leaves the composition as it is.
					if (adductStrL.length() > 0)
						newCompositionL = adductStrL.replace("M", newCompositionL);

					// The row cell is HTML so the table renders the charge and polarity as a
					// superscript, e.g. charge 2 in negative mode gives "<sup> 2-</sup>".
					vectorL.add("<html>"+newCompositionL.trim()+"<sup> "+chargeL+modestrL+"</sup></html>");
				    vectorL.add(precursorIonMzL);
				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));

				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));
				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));
				    vectorL.add(resultSetL.getInt("LIPIDNO"));

				    dataVectorL.add(vectorL);				    
				}
				if(resultSetL != null)
				{
					resultSetL.close();
				}
			}			
		}
		catch(SQLException exception)
		{
			exception.printStackTrace();
		}
		
		return dataVectorL;
	}
	
	

	public void updateMSMSSearchResultSelection(int theIndexValue, Boolean isSelected)
	{
		PreparedStatement aPStmt;
		String aUpdateResultQuery;
		try
		{
			aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY");
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1,isSelected);
			aPStmt.setInt(2, theIndexValue);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			aPStmt.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}	
	
	/**
	 * Returns an open ResultSet, or null on failure; the caller must check for null and close it.
	 */
	public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(int theProfileNo, int theIndexValue )
	{
		String aGetSelectedSearchResultQuery;
		HashMap aRMap;
		ResultSet aResultSet=null;
		Vector aReturnVector = new Vector();
		
		try 
		{
			aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().
			getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY_FOR_ADD_SELECTED_RESULT_QRY");
			
			aRMap = new HashMap();
			aRMap.put("#PROFILENO#",theProfileNo+"");
			aRMap.put("#INDEX_VALUE#", theIndexValue+"");							
			
			aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSelectedSearchResultQuery, aRMap);
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSelectedSearchResultQuery);			
					
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
		return aResultSet;
		
	}	

		
	public String getNameWithoutDbCorrespondingToMaxScoreOfMsmsScan(int profileNo)
	{
		ResultSet resultSetL = null;
		ResultSet nameWithoutDbresultSetL = null;
		String nameWithoutDbL = "";
		String queryL = "";
		List<List<String>> nameAbbrLipidIdListL = new ArrayList<>();
		List<String> nameWithoutDbListL = new ArrayList<>();
		List<String> abbrListL = new ArrayList<>();
		List<String> idListL = new ArrayList<>();

		try
		{
			HashMap dataMapL = new HashMap();
			dataMapL.put("#PROFILENO#", profileNo+"");
			// Only rank 1 rows are read, so the name follows the top-scoring MS/MS match.
			dataMapL.put("#RANK#", "1");
			String getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPID_NO_QRY");
			getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(getLipidNoQueryL, dataMapL);

			resultSetL = PAppDataBase.getDatabase().executeQuery(getLipidNoQueryL);

			if(resultSetL != null)
			{
				while(resultSetL.next())
				{
					queryL = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_QRY");
					HashMap rMapL = new HashMap();
					rMapL.put("#LIPIDNO#", resultSetL.getInt(1)+"");
					queryL = PAppDataBase.getQueryManager().getQuery(queryL, rMapL);
					nameWithoutDbresultSetL = PAppDataBase.getDatabase().executeQuery(queryL);

					if(nameWithoutDbresultSetL != null)
					{
						if(nameWithoutDbresultSetL.next())
						{
							nameWithoutDbListL.add(nameWithoutDbresultSetL.getString("NAMEWITHOUTDB"));
							abbrListL.add(nameWithoutDbresultSetL.getString("ABBREVIATION"));
							idListL.add(nameWithoutDbresultSetL.getString("LIPIDID"));
						}
						nameWithoutDbresultSetL.close();
						nameAbbrLipidIdListL.add(nameWithoutDbListL);
						nameAbbrLipidIdListL.add(abbrListL);
						nameAbbrLipidIdListL.add(idListL);
				
						// pick the first non-empty entry, searching names, then abbreviations, then ids
						List<String> tempListL = null;
						boolean loopBreakL = false;
						for(int i=0; i < nameAbbrLipidIdListL.size(); i++)
						{
							tempListL = nameAbbrLipidIdListL.get(i);
							for(int j=0; j < tempListL.size(); j++)
							{
								nameWithoutDbL = tempListL.get(j);

								// If every collected entry is empty the last one inspected, an
								// empty string, is returned; with no rows at all the initial empty
								// string is returned.
								if(nameWithoutDbL.equals(""))
								{
									continue;
								}
								else
								{
									loopBreakL = true;
									break;
								}
							}
							if(loopBreakL)
							{
								break;
							}
						}
					}
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try
			{
				// Throws and logs if the lipid-number query failed before assignment, since the
				// result set is still null here.
				resultSetL.close();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		return nameWithoutDbL;
	}
	
	public double getMaxIntensityForProfileNo(int theProfileNo)
	{
		// -1 is returned when the query yields no row or fails, which callers test to tell that no
		// intensity exists.
		double aMaxIntensity = -1;
		ResultSet aRs = null;
		String aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INTENSITY_QRY");
		
		try
		{	
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#",theProfileNo+"");
			
			aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(aGetMaxIntensityQuery, aRMap);
			
			aRs = PAppDataBase.getDatabase().executeQuery(aGetMaxIntensityQuery);


			if(aRs!=null && aRs.next())
			{
				aMaxIntensity = aRs.getDouble(1);
			}
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		finally
		{
			try
			{
				aRs.close();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}		
		return aMaxIntensity;
	}
	
	
	public String getNameWithoutDbCorrespondingToMinDeltaMassOfMSScane(int profileNo)
	{
		String nameWithoutDbL = "";
		ResultSet resultSetL = null;
		// The maximum intensity is fetched first because it is substituted into the name query as
		// a literal to select the rows at that intensity.
		double maxIntensityL = getMaxIntensityForProfileNo(profileNo);
		List<List<String>> nameAbbrLipidIdListL = new ArrayList<>();
		List<String> nameWithoutDbListL = new ArrayList<>();
		List<String> abbrListL = new ArrayList<>();
		List<String> idListL = new ArrayList<>();

		try
		{
			// A value of -1 means no maximum intensity was found, and the name lookup is skipped,
			// returning an empty string.
			if(maxIntensityL > -1)
			{
				String queryL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_CORRESPONDING_TO_MAX_INTENSITY_QRY");

				HashMap rMapL = new HashMap();
				rMapL.put("#PROFILENO#", profileNo+"");
				rMapL.put("#INTENSITY#", maxIntensityL+"");
				queryL = PAppDataBase.getQueryManager().getQuery(queryL, rMapL);

				resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
				if(resultSetL != null)
				{
					while(resultSetL.next())
					{
						nameWithoutDbListL.add(resultSetL.getString("NAMEWITHOUTDB"));
						abbrListL.add(resultSetL.getString("ABBREVIATION"));
						idListL.add(resultSetL.getString("LIPIDID"));
					}
					nameAbbrLipidIdListL.add(nameWithoutDbListL);
					nameAbbrLipidIdListL.add(abbrListL);
					nameAbbrLipidIdListL.add(idListL);

					// pick the first non-empty entry, searching names, then abbreviations, then ids
					List<String> tempListL = null;
					boolean loopBreakL = false;
					for(int i=0; i < nameAbbrLipidIdListL.size(); i++)
					{
						tempListL = nameAbbrLipidIdListL.get(i);
						for(int j=0; j < tempListL.size(); j++)
						{
							nameWithoutDbL = tempListL.get(j);

							if(nameWithoutDbL.equals(""))
							{
								continue;
							}
							else
							{
								loopBreakL = true;
								break;
							}
						}
						if(loopBreakL)
						{
							break;
						}
					}
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try
			{
				resultSetL.close();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		return nameWithoutDbL;
	}
	
	
	public int getLipidQuantationProfileNo(int theParentNo, String theProfileName, int theProfileType)
	{		
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSProfileSectionName, "GET_LIPID_QUANTITATION_NODE_NO");
		HashMap aRMap;
		ResultSet aRSet=null;
		try
		{
			aRMap = new HashMap();
			aRMap.put("#PARENTPROFILENO#",theParentNo);
			// Single quotes are doubled because the name is substituted as text into the query; a
			// null name is passed through as null.
			aRMap.put("#PROFILENAME#",theProfileName == null ? null : theProfileName.replace("'", "''"));						
			aRMap.put("#PROFILETYPE#",theProfileType);
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);			
			aRSet    = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			int  aProfileNo = 0;			
			
			if(aRSet!=null)
			{
				// When several rows match, the last one read wins; with none the result is 0, and
				// an SQL failure returns -1.
				while(aRSet.next())
				{
					aProfileNo = aRSet.getInt(1);							
				}			
			}
			return aProfileNo;
			
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace();
			return -1;
		}
		finally
		{
			try 
			{
				if(aRSet!=null){aRSet.close();}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();							
			}
		}		
	}
	
}
