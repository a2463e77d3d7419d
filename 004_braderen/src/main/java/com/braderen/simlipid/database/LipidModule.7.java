package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Data module that runs the MS search result queries and turns their rows into report rows. Each
 * report row is a Vector of twelve strings in a fixed order. A column the report parameters switch
 * off still gets an empty string, so every row has the same width and each column keeps its
 * position.
 */
public class LipidModule extends AbstractDataModule
{
	// Database queries section variable for MS search result querys
	private String itsMSDataSearchResultsSectionName = "";
	
	
	/**
	 * Builds the report rows for every result row, grouped by m/z. The TreeMap keeps m/z keys in
	 * ascending order, and each value is a Vector of rows in result set order. If any row throws
	 * (a non-numeric CHARGE_STATE or RETENTION_TIME, or a null DRIFT_TIME or ADDUCT), reading
	 * stops and the rows gathered so far are returned.
	 */
	private Map getAllMZMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo)
	{
		Vector aMzResultsDataVector=null;
		Vector aDataVector=null;
		TreeMap aMzRowDataVectorMap=new TreeMap();
        String aModeString="+";
		String aNewComposition="";      
		String aComposition="";
		String aAdductStr="";
		int aMIndex=-1;
		// Prints at least one decimal and at most four. For example, 5 prints as "5.0", 12.3 as
		// "12.3" and 0.123456 as "0.1235".
		DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
		try
		{
			// The polarity lookup only matters when the ion type column is shown, because the mode
			// sign only appears in that column.
			if(theGenerateProfiledMSSpectraParam.getIonType())
			{
				MsSearchParameters aMSDataSearchParameters=getMSDataSearchParam(theProfileNo,4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					aModeString="-";
			}
			
			while(theResultSet.next())
			{
				double aMByZ=theResultSet.getDouble("MBYZ");
				aMzResultsDataVector=new Vector();
				
				if(isWatersProfile)
				{
					if(theGenerateProfiledMSSpectraParam.getRetentionTime())
					{
						// A retention time of zero or less is shown as blank rather than "0.0".
						if(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()>0)
							aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
						else
							aMzResultsDataVector.add("");
					}
					else				
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getDriftTime())
					{	
						if(theResultSet.getString("DRIFT_TIME").length()>0)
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
					aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
				else
					aMzResultsDataVector.add("");
				
				if(theGenerateProfiledMSSpectraParam.getCategory())
					aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
				else
					aMzResultsDataVector.add("");
				
				if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
				{
					aMzResultsDataVector.add(new Integer(theResultSet.getInt("CARBON_COUNT")).toString());
					aMzResultsDataVector.add(new Integer(theResultSet.getInt("DOUBLEBOND_COUNT")).toString());
				}
				else
				{ 
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				// Builds text such as adduct "[M+H]" with composition "C10H20" and charge "1" into
				// "[C10H20+H] 1+". Only the first 'M' is replaced, and an adduct with no 'M', or
				// an empty one, falls back to the bare composition.
				if(theGenerateProfiledMSSpectraParam.getIonType())
				{	
					 aNewComposition="";      
				     aComposition=theResultSet.getString("COMPOSITION");
				     aAdductStr=theResultSet.getString("ADDUCT");					 
					 if(aAdductStr.length()>0)
					 {
						 // the composition takes the place of 'M' in the adduct
						 aMIndex=aAdductStr.indexOf('M');
						  
						 if(aMIndex!=-1)
						 {
						    StringBuffer aAdduct=new StringBuffer(aAdductStr); 
						    aNewComposition=aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
						 }
						 else
							 aNewComposition=aComposition;
					 }
					 else 
					 	  aNewComposition=aComposition;
					 
					  aComposition=aNewComposition+" "+Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString; 
				      aMzResultsDataVector.add(aComposition);
				}
				else
					aMzResultsDataVector.add("");
				
				// The m/z value is shown if any of these three flags is set, since the all-m/z and
				// distinct-m/z reports depend on it.
				if(theGenerateProfiledMSSpectraParam.getMBYZ()||theGenerateProfiledMSSpectraParam.getIsDistinctMZ()||theGenerateProfiledMSSpectraParam.getIsAllMZ())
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
				
				
				// The key is a boxed Double, so rows whose m/z values are exactly equal end up in
				// the same group.
				if(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
				{ 
					aDataVector=(Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
					aDataVector.add(aMzResultsDataVector);
				}
				else 
				{
					aDataVector=new Vector();
					aDataVector.add(aMzResultsDataVector); 
					aMzRowDataVectorMap.put(new Double(aMByZ),aDataVector);
				}
			}  
			
			return aMzRowDataVectorMap;
		}
		
		catch(Exception theEx)
		{
		}
		return aMzRowDataVectorMap;
	}
	
	/**
	 * Like the all-m/z builder, but it keeps only the first result row seen for each m/z, so every
	 * value Vector holds exactly one row. Later rows with the same m/z are skipped without being
	 * read.
	 */
	private Map getDistinctMZMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo)
	{
		Vector aMzResultsDataVector=null;
		Vector aDataVector=null;
		TreeMap aMzRowDataVectorMap=new TreeMap();
		// Nothing in this method changes the sign, so the ion type text here always ends in "+".
		String aModeString="+";
		String aNewComposition="";      
		String aComposition="";
		String aAdductStr="";
		int aMIndex=-1;
		DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
		try
		{
			while(theResultSet.next())
			{
				double aMByZ=theResultSet.getDouble("MBYZ");
			
				if(!aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
				{
					aMzResultsDataVector=new Vector();
					
					if(isWatersProfile)
					{
						if(theGenerateProfiledMSSpectraParam.getRetentionTime())
						{
							if(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()>0)
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							else
								aMzResultsDataVector.add("");
						}
						else				
							aMzResultsDataVector.add("");
						
						if(theGenerateProfiledMSSpectraParam.getDriftTime())
						{	
							if(theResultSet.getString("DRIFT_TIME").length()>0)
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
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCategory())
						aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
					{
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("CARBON_COUNT")).toString());
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("DOUBLEBOND_COUNT")).toString());
					}
					else
					{ 
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getIonType())
					{	
						 aNewComposition="";      
					     aComposition=theResultSet.getString("COMPOSITION");
					     aAdductStr=theResultSet.getString("ADDUCT");					 
						 if(aAdductStr.length()>0)
						 {
							 // the composition takes the place of 'M' in the adduct
							 aMIndex=aAdductStr.indexOf('M');
							  
							 if(aMIndex!=-1)
							 {
							    StringBuffer aAdduct=new StringBuffer(aAdductStr); 
							    aNewComposition=aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
							 }
							 else
								 aNewComposition=aComposition;
						 }
						 else 
						 	  aNewComposition=aComposition;
						 
						  aComposition=aNewComposition+" "+Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString; 
					      aMzResultsDataVector.add(aComposition);
					}
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getMBYZ()||theGenerateProfiledMSSpectraParam.getIsDistinctMZ()||theGenerateProfiledMSSpectraParam.getIsAllMZ())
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
					
					
					
					aDataVector=new Vector();
					aDataVector.add(aMzResultsDataVector); 
					aMzRowDataVectorMap.put(new Double(aMByZ),aDataVector);
				} 
			}	  
			
			return aMzRowDataVectorMap;
		}
		
		catch(Exception theEx)
		{
		}
	
	    return aMzRowDataVectorMap;
	}
	
	/**
	 * Keeps only the first result row for each COMPOSITION value and groups those rows by m/z. Two
	 * different compositions that share an m/z both appear under that key. A null composition
	 * counts as one distinct value.
	 */
	private Map getDistinctCompositionMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo)
	{
		Vector aMzResultsDataVector=null;
		Vector aDataVector=null;
		TreeMap aMzRowDataVectorMap=new TreeMap();
		Set aDistictCompositionSet=new HashSet();
		// Nothing in this method changes the sign, so the ion type text here always ends in "+".
		String aModeString="+";
		String aNewComposition="";      
		String aComposition="";
		String aAdductStr="";
		int aMIndex=-1;
		DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
		String aChemicalComposition="";
		
		try
		{
			while(theResultSet.next())
			{
				double aMByZ=theResultSet.getDouble("MBYZ");
				// The raw composition is read before the duplicate check. The ion type step below
				// overwrites the variable only after the set has recorded it.
				aChemicalComposition=theResultSet.getString("COMPOSITION");
				
				if(aDistictCompositionSet.add(aChemicalComposition))
				{
					aMzResultsDataVector=new Vector();
					
					if(isWatersProfile)
					{
						if(theGenerateProfiledMSSpectraParam.getRetentionTime())
						{
							if(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()>0)
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							else
								aMzResultsDataVector.add("");
						}
						else				
							aMzResultsDataVector.add("");
						
						if(theGenerateProfiledMSSpectraParam.getDriftTime())
						{	
							if(theResultSet.getString("DRIFT_TIME").length()>0)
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
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCategory())
						aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
					{
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("CARBON_COUNT")).toString());
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("DOUBLEBOND_COUNT")).toString());
					}
					else
					{ 
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getIonType())
					{	
						 aNewComposition="";      
						 aChemicalComposition=theResultSet.getString("COMPOSITION");
					     aAdductStr=theResultSet.getString("ADDUCT");					 
						 if(aAdductStr.length()>0)
						 {
							 // the composition takes the place of 'M' in the adduct
							 aMIndex=aAdductStr.indexOf('M');
							  
							 if(aMIndex!=-1)
							 {
							    StringBuffer aAdduct=new StringBuffer(aAdductStr); 
							    aNewComposition=aAdduct.substring(0, aMIndex)+aChemicalComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
							 }
							 else
								 aNewComposition=aChemicalComposition;
						 }
						 else 
						 	  aNewComposition=aChemicalComposition;
						 
						 aChemicalComposition=aNewComposition+" "+Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString; 
					     aMzResultsDataVector.add(aChemicalComposition);
					}
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getMBYZ()||theGenerateProfiledMSSpectraParam.getIsDistinctMZ()||theGenerateProfiledMSSpectraParam.getIsAllMZ())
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
					
					if(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
					{ 
						aDataVector=(Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
						aDataVector.add(aMzResultsDataVector);
					}
					else 
					{
						aDataVector=new Vector();
						aDataVector.add(aMzResultsDataVector); 
						aMzRowDataVectorMap.put(new Double(aMByZ),aDataVector);
					}
				} 
			}	  
			
			return aMzRowDataVectorMap;
		}
		
		catch(Exception theEx)
		{
		}
	
	    return aMzRowDataVectorMap;
	}
	
	/**
	 * Returns the distinct m/z values found for the given profiles, in ascending order. On failure
	 * it returns whatever was collected before the error.
	 */
	public Set getProfiledMSSpectraMZSet(List theProfileNoList)
	{
		Set aMZSet=new TreeSet();
		// List.toString gives "[1, 2]", and stripping the brackets leaves "1, 2", which fills the
		// SQL list as "(1, 2)". An empty list gives "()".
		String aLipidNoStr=theProfileNoList.toString();
		aLipidNoStr=aLipidNoStr.substring(1,aLipidNoStr.length()-1);
		
		try
		{
			HashMap aMap=null;
			ResultSet aRSet=null;
			String aQuery= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");		 
			
			aMap=new HashMap();
			aMap.put("#PROFILENO#","("+aLipidNoStr+")");
			aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet=PAppDataBase.getDatabase().executeQuery(aQuery);
	    
			while(aRSet.next())
		 	    aMZSet.add(aRSet.getDouble(1));
			
			aRSet.close();
			return aMZSet;
		}
		
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aMZSet;
	}
	
	
	/**
	 * Returns one row count per profile, in the same order as the list. A profile whose query
	 * returns no row keeps 0. A failure leaves that profile and all later ones at 0.
	 */
	public int[] getProfiledMSSpectraSetResultsRowCountArray(List theProfileNoList,String theColumnString)
	{
		int []aRowCountArray=new int[theProfileNoList.size()];
		
		try
		{
			int aProfileNo=1;
			String aQuery="";
			String aColumnNamesAttribute="#COLUMNNAMES#";
			String aProfileNoAttribute="#PROFILENO#";
			HashMap aMap=null;
			ResultSet aRSet=null;
			       
			for(int i=0;i<theProfileNoList.size();i++)
			{
				// The list elements must be Integers, or the cast throws and every remaining count
				// stays 0.
				aProfileNo=((Integer)theProfileNoList.get(i)).intValue();
				// The query text is fetched again on each pass because the placeholder
				// substitution returns a new string, and the template must stay unfilled for the
				// next profile.
				aQuery= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");		 
				aMap=new HashMap();
				aMap.put(aColumnNamesAttribute,theColumnString);
				aMap.put(aProfileNoAttribute,new Integer(aProfileNo));
				aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				aRSet=PAppDataBase.getDatabase().executeQuery(aQuery);
		    
				if(aRSet.next())
				   aRowCountArray[i]=aRSet.getInt(1);
				
				aRSet.close();
			}
			
			return aRowCountArray;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}

}
