package com.braderen.simlipid.manager;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExportResultsManager {
	private TopFrame itsTopFrame;
	

private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
	{
	boolean itsIsLipidMass;
	boolean itsIsChemicalComposition;
	boolean itsIsMByZ;
	boolean itsIsIntensity;
	boolean itsIsDeltaMass;
	boolean itsIsLipidRank;
	boolean itsIsLipidScore;
	boolean itsIsCarbonDoubleBondCount;
	boolean itsIsMatchedFragments;
	boolean itsIsDoubleBonds;
	boolean itsIsTripleBonds;
	boolean itsIsMainClass;
	boolean itsIsSubClass;
	boolean itsIsCategory;
	boolean itsIsAbbreviation;
	boolean itsIsCarbonCarbonDoubleBond;
	boolean itsIsKEGGID;	
	boolean itsIsIncludeOnlyTopRankStructure;	
	String itsFileOneName = "";
	String itsFileTwoName = "";
	int itsIntensityType;
	
/**
 * Writes one retention-time block of the aligned report: two header lines, then one row per
 * result, then two blank lines. Each row holds the profile-one columns followed by the profile-two
 * columns. Every optional column is gated by the same its* flag in both header lines and in the
 * rows, so any column added or moved must change all three places in the same order.
 */
private void writeRTAlignedMSMSSearchResultsCSVReport(ResultSet theResultSet,
    Float theRetentionTime, ProfileParameters theProfileOneDefaultParameter,
    ProfileParameters theProfileTwoDefaultParameter, BufferedWriter theFileWriter,
    MsmsSearchParameters theProfileOneMSMSDataSearchParams,
    MsmsSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo,
    int theProfileTwoProfileNo, Map theIONMassMap, double theHydrogenMass,
    FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsMZXMLProfile)
  {
    String aComposition;
    String aProfileOneAdductName = "";
    String aProfileTwoAdductName = "";    
    
    String aProfileOneMSMSErrorErrorToleranceUnit = "";
    String aProfileTwoMSMSErrorErrorToleranceUnit = "";
    
    boolean aIsProfileOnePositiveIonMode=false;
    boolean aIsProfileTwoPositiveIonMode=false;
    
    boolean aIsProfileOnePositiveHydrogenAdduct=false;
    boolean aIsProfileOnePositiveAmmoniumAdduct=false;
    
    boolean aIsProfileTwoPositiveHydrogenAdduct=false;
    boolean aIsProfileTwoPositiveAmmoniumAdduct=false;
    
    boolean aIsProfileOneNegativeHydrogenAdduct=false;
    boolean aIsProfileTwoNegativeHydrogenAdduct=false;
    
    float aProfileOneMSMSErrorTolerance = 0.0f;
    float aProfileTwoMSMSErrorTolerance = 0.0f;
    
    double aProfileOneAdductMass=0.0;
    double aProfileTwoAdductMass=0.0;
    
    double aMethylMass=0;
       
    int aProfileOneChargeState = -1;
    int aProfileTwoChargeState = -1;
    
    // Adduct, charge and tolerance values are looked up only when matched fragments are exported.
    // This block sits outside the try, so a missing ion mass entry or a non-numeric charge state
    // escapes to the caller instead of being printed.
    if(itsIsMatchedFragments)
        {
        aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMsmsErrTolValue();
        
        if(theProfileOneMSMSDataSearchParams.getPolarity().equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE")))
            {
            aIsProfileOnePositiveIonMode=true;
            aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
            }
        else
            {
            aIsProfileOnePositiveIonMode=false;
            aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
            }
        
        // The adduct name must be a key in theIONMassMap, and its value must parse as a double.
        aProfileOneAdductMass = Double.parseDouble(theIONMassMap.get(aProfileOneAdductName).toString());
        aProfileOneChargeState = Integer.parseInt(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState());
        aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMsmsErrTolUnit();
        
        // Adduct names are matched with and without brackets. At most one adduct flag is set per
        // profile, and names that match neither form leave all three false.
        if(aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) ||
           aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
           aIsProfileOnePositiveHydrogenAdduct=true;
        else if(aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) ||
           aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
           aIsProfileOnePositiveAmmoniumAdduct=true;
           else if(aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || 
                   aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                aIsProfileOneNegativeHydrogenAdduct=true;
        
        aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMsmsErrTolValue();
        
        if(theProfileTwoMSMSDataSearchParams.getPolarity().equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE")))
            {
            aIsProfileTwoPositiveIonMode=true;
            aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
            }
        else
            {
            aIsProfileTwoPositiveIonMode=false;
            aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
            }
        
        aProfileTwoAdductMass = Double.parseDouble(theIONMassMap.get(aProfileTwoAdductName).toString());
        aProfileTwoChargeState = Integer.parseInt(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState());
        aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMsmsErrTolUnit();
        
        if(aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || 
           aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
           aIsProfileTwoPositiveHydrogenAdduct=true;
        else if(aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || 
                aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                aIsProfileTwoPositiveAmmoniumAdduct=true;
                else if(aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || 
                        aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                     aIsProfileTwoNegativeHydrogenAdduct=true;
                  
        // The methyl mass is stored as an absolute value, so a negative entry in the map becomes
        // positive.
        aMethylMass = Math.abs(new Double(theIONMassMap.get(com.braderen.product.data.MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
        }
    
    // Any failure from here on, whether an SQL, parse or IO error, is only printed. The rows
    // already written stay in the file and the method returns normally.
    try	
      	{
    	String aTabSeparator= new String("\t");
    	String aProfileOneName = "";
    	String aProfileTwoName = "";
    	// Keeps one to four decimals, e.g. 5 gives "5.0", 12.3 gives "12.3" and 1.234567 gives
    	// "1.2346".
    	DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    	boolean aIsFileNameWritten = false;
    	aProfileOneName = itsFileOneName;
    	aProfileTwoName = itsFileTwoName;            
      	        
      	// The first header line only places the two file names above their column groups. It
      	// starts with three tabs for the fixed scan, retention time and lipid id columns, plus one
      	// tab per enabled lipid-detail column.
      	theFileWriter.write(aTabSeparator);
		theFileWriter.write(aTabSeparator);
		theFileWriter.write(aTabSeparator);
		
		if(itsIsLipidMass)
		theFileWriter.write(aTabSeparator);
		if(itsIsCarbonDoubleBondCount)					  
		theFileWriter.write(aTabSeparator);
		if(itsIsAbbreviation)					  
		theFileWriter.write(aTabSeparator);
		if(itsIsDoubleBonds)
		theFileWriter.write(aTabSeparator);
		if(itsIsTripleBonds)
		theFileWriter.write(aTabSeparator);
		if(itsIsCarbonCarbonDoubleBond)
		theFileWriter.write(aTabSeparator);					  
		if(itsIsCategory)					  
		theFileWriter.write(aTabSeparator);					  
		if(itsIsMainClass)					  
		theFileWriter.write(aTabSeparator);					  
		if(itsIsSubClass)					  
		theFileWriter.write(aTabSeparator);					  
		if(itsIsKEGGID)
		theFileWriter.write(aTabSeparator);					  
		if(itsIsChemicalComposition)
		theFileWriter.write(aTabSeparator);					  
		
		// The profile-one name goes above the first enabled profile-one value column. Each later
		// enabled column adds only a tab.
		if(itsIsMByZ)	
		{
		theFileWriter.write( aProfileOneName + aTabSeparator);
		aIsFileNameWritten = true;
		}
		if(itsIsIntensity)
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsDeltaMass)
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsLipidRank)
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsLipidScore) 
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsMatchedFragments)	
		{	
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		
		// The profile-two name sits above the profile-two scan name column. One tab follows for
		// the retention time, and one for each enabled value column.
		theFileWriter.write( aProfileTwoName + aTabSeparator);
		if(itsIsMByZ)	
		theFileWriter.write(aTabSeparator);
		if(itsIsIntensity)			
		theFileWriter.write(aTabSeparator);
		if(itsIsDeltaMass)			
		theFileWriter.write(aTabSeparator);
		if(itsIsLipidRank)			
		theFileWriter.write(aTabSeparator);
		if(itsIsLipidScore) 		
		theFileWriter.write(aTabSeparator);
		if(itsIsMatchedFragments)		
		theFileWriter.write(aTabSeparator);
		
		theFileWriter.newLine();                   
		
		// The second header line gives the column titles. The lipid-detail titles are written in a
		// different order from the blank cells above them, but the count is the same, so the name
		// positions still line up.
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("SCAN_NAME") + aTabSeparator);     
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("RETENTION_TIME") + aTabSeparator); 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);     
		if(itsIsKEGGID)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("KEGGID") + aTabSeparator); 
		if(itsIsAbbreviation)					  
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("ABBR") + aTabSeparator); 
		if(itsIsLipidMass)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPIDMASS") + aTabSeparator);						  
		if(itsIsDoubleBonds)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);					 
		if(itsIsCarbonCarbonDoubleBond) 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);					
		if(itsIsCarbonDoubleBondCount) 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);					
		if(itsIsTripleBonds)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator); 
		if(itsIsMainClass)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator); 					  
		if(itsIsSubClass)		
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator); 
		if(itsIsCategory)		
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPID_CAT") + aTabSeparator); 
		if(itsIsChemicalComposition)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator); 
		if(itsIsMByZ)	
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator); 
		if(itsIsIntensity)			
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("INTENSITY") + aTabSeparator); 
		// When search parameters exist, the delta-mass title carries the precursor ion unit in
		// brackets.
		if(itsIsDeltaMass)
		if(theProfileOneMSMSDataSearchParams != null)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("DELTA_MASS")+ "(" +theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() +")"+ aTabSeparator); 
		else
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("DELTA_MASS") + aTabSeparator); 
		if(itsIsLipidRank)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("RANK") + aTabSeparator); 
		if(itsIsLipidScore) 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("SCORE") + aTabSeparator); 
		if(itsIsMatchedFragments)		
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator); 
		
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue ("SCAN_NAME")+ aTabSeparator);     
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
		if(itsIsMByZ)	
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator); 
		if(itsIsIntensity)			
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("INTENSITY") + aTabSeparator); 
		if(itsIsDeltaMass)
		if(theProfileTwoMSMSDataSearchParams != null)
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("DELTA_MASS")+ "(" +theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() +")"+ aTabSeparator); 
		else
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("DELTA_MASS") + aTabSeparator); 
		if(itsIsLipidRank)			
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("RANK") + aTabSeparator); 
		if(itsIsLipidScore) 		
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("SCORE") + aTabSeparator); 
		if(itsIsMatchedFragments)		
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator); 
		theFileWriter.newLine();           		    		    				                    
		
		String aModestr = "";
	    int aMIndex = -1;
	    String aAdductStr = ""; 
	    String aTempString = "";
        
        // The first pass does not call next(), so theResultSet must already be positioned on its
        // first row. Later passes advance the cursor, and the loop ends when no row is left.
        int aCounter = 1;
       
        int aPreviousRank = -1;
        StringBuffer aStringBuffer = null;
		while(aCounter == 1 || theResultSet.next())
			{
			// In top-rank mode, a row is skipped when its RANK1 equals the one before it. This
			// keeps only the first row of each run of equal ranks, which assumes rows arrive
			// grouped by rank. The skip calls next() through the loop condition.
			if (this.itsIsIncludeOnlyTopRankStructure)
			{
			int aCurrentRank = theResultSet.getInt("RANK1");
			if (aPreviousRank == aCurrentRank)
			continue;
			else
			aPreviousRank = aCurrentRank;
			}
              aCounter++;
			
			theFileWriter.write(theProfileOneDefaultParameter.getProfileName() + aTabSeparator);
	      
	        // Every row repeats the same retention time for the block.
	        theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())) + aTabSeparator);
      	
	      
	        theFileWriter.write( theResultSet.getString("LIPIDID")+ aTabSeparator);
	        
	        if(this.itsIsKEGGID)
	        {
	        	theFileWriter.write( theResultSet.getString("KEGG_ID")+aTabSeparator);
	        }
	        if(this.itsIsAbbreviation)
	        {
	        	theFileWriter.write( theResultSet.getString("ABBREVIATION")+aTabSeparator);
	        }
	        
	        
	        // The mass is formatted, then parsed back to a double and concatenated. The cell
	        // therefore shows Double.toString of the rounded value, e.g. 5 becomes "5.0".
	        if(itsIsLipidMass)
	        theFileWriter.write( Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);			            	
	        if(itsIsDoubleBonds)
	        theFileWriter.write(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT")+aTabSeparator);			      
	        if(itsIsCarbonCarbonDoubleBond) 
	        theFileWriter.write(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")+aTabSeparator);	
	        // Builds "carbons:double bonds" and treats -1 as unknown. For example, 18 and 2 give
	        // "18:2", 18 and -1 give "18:", and -1 and -1 give an empty cell.
	        if (itsIsCarbonDoubleBondCount)
		    {
	        	String aCellString = "";
		        if(theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1) 
	        	{
	        	if(theResultSet.getInt("CARBON_COUNT") > -1) 
	        	aCellString = theResultSet.getInt("CARBON_COUNT") + "";
	        	aCellString = aCellString + ":";
	        	if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1) 
	        	aCellString = aCellString + theResultSet.getInt("DOUBLEBOND_COUNT");
	        	}
	        	theFileWriter.write(aCellString+aTabSeparator);
		    }
	        if(itsIsTripleBonds)
	        theFileWriter.write(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT")+aTabSeparator);
	        if(itsIsMainClass)
	        theFileWriter.write(theResultSet.getString("MAIN_CLASS")+aTabSeparator);					  
	        if(itsIsSubClass)					  
	        theFileWriter.write(theResultSet.getString("SUB_CLASS")+aTabSeparator);					  
	        
	        if(itsIsCategory)					  
            theFileWriter.write(theResultSet.getString("CATEGORY")+aTabSeparator);					  
	        // With search parameters present, the composition is placed inside the adduct text at
	        // its first 'M', and the charge state and polarity sign are appended. For example,
	        // adduct "[M+H]+", composition "C5H10" and charge "1" give "[C5H10+H]+ 1+". If the
	        // adduct is empty or has no 'M', only the composition is used.
	        if(itsIsChemicalComposition)
	        {
	        aComposition = theResultSet.getString("COMPOSITION1");
	        // Without profile-one search parameters, the raw COMPOSITION1 value is written
	        // unchanged.
	        if(theProfileOneMSMSDataSearchParams != null)
	        {
	      if(theProfileOneMSMSDataSearchParams.getPolarity().equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE")))
	      	 {
	      	 aModestr ="+" ;
	      	 aAdductStr =theProfileOneMSMSDataSearchParams.getPositiveModeValue();
	      	 }
	      else
	      	 {
	      	 aModestr ="-";
	      	 aAdductStr =theProfileOneMSMSDataSearchParams.getNegativeModeValue();
	      	 }
	      	
	      if(aAdductStr.length() > 0)
	      { 
	     aMIndex = aAdductStr.indexOf('M');
	  	  if(aMIndex != -1)
	  	  {
	  	   aStringBuffer = new StringBuffer(aAdductStr);
	  	    aTempString = aStringBuffer.substring(0,aMIndex) + aComposition + aStringBuffer.substring(aMIndex +1, aStringBuffer.length()) ;	  		
	  	  }
	  	   else
	  		aTempString = aComposition; 
	      }  
	      else
	    	  aTempString = aComposition; 
			               aComposition = aTempString + " " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() + aModestr;      
		        }
		        theFileWriter.write(aComposition+aTabSeparator);
	        }
	        // The m/z and intensity cells stay empty unless the value is positive, so zero or
	        // negative values never appear in the file.
	        if(itsIsMByZ)	
	        {
	        	if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
		        theFileWriter.write(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue())+ aTabSeparator );     
		        else
		        theFileWriter.write(aTabSeparator);
	        }
	        
	        if(itsIsIntensity)			
	        {
	        	 if (theProfileOneDefaultParameter.getPrecursorIntensity() > 0)
	        	 theFileWriter.write(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity())+ aTabSeparator);
	        	 else
	        	 theFileWriter.write(aTabSeparator);
	        }
	        // Profile-one delta mass, rank and score come from the columns suffixed 1. Profile two
	        // uses the unsuffixed DELTAMASS, RANK and SCORE.
	        if(itsIsDeltaMass)
	        theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")) + aTabSeparator);		      
	      
	        if(itsIsLipidRank)
	        theFileWriter.write(theResultSet.getInt("RANK1")+ aTabSeparator);			                   
	        if(itsIsLipidScore) 
	        theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))+ aTabSeparator);			                	
	        // Matched ions are fetched per profile number and LIPIDNO, so the same lipid can show
	        // different fragments for each profile.
	        if(itsIsMatchedFragments)
	        {
	        String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo, theResultSet.getInt("LIPIDNO"));
	        // Intensity type 1 rescales matched ion intensities relative to the profile's highest
	        // intensity, taken as element 1 of the profile info. The multiplier is 100 / max: for
	        // a max of 2500 it is 0.04, so an intensity of 1250 becomes 50. An empty intensity
	        // list makes Collections.max throw, which ends the block through the catch.
	        if(this.itsIntensityType == 1)
	        {
	        	List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
		        List aProfileIntensityList = (List)aMSProfileDataList.get(1);
		        double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
		        double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
		        aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
	        }
	        
	        theFileWriter.write(aMatchedIonsString+ aTabSeparator);
	        }
	           
	        theFileWriter.write(theProfileTwoDefaultParameter.getProfileName()+ aTabSeparator);
              	      
                      
            // An empty profile-two retention time leaves its cell blank, while a non-numeric value
            // fails the parse.
            if(theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
            theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime()))+ aTabSeparator);
            else
        	theFileWriter.write(aTabSeparator);
            
			if(itsIsMByZ)	
			{
				if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
		        theFileWriter.write(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue())+ aTabSeparator );     
		        else
		        theFileWriter.write(aTabSeparator);
			}
			
            if(itsIsIntensity)			
            {
            	if ( theProfileTwoDefaultParameter.getPrecursorIntensity() > 0)
            	theFileWriter.write(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity())+ aTabSeparator);
            	else
            	theFileWriter.write(aTabSeparator);
            }
            
            if(itsIsDeltaMass)
            theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")) + aTabSeparator);		      
            // Profile-two rank is read as a double, so it is written with a decimal point, e.g.
            // "1.0", unlike the integer RANK1.
            if(itsIsLipidRank)
            theFileWriter.write(theResultSet.getDouble("RANK")+ aTabSeparator);			                   
            if(itsIsLipidScore) 
            theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE"))+ aTabSeparator);			                	
            
            if(itsIsMatchedFragments)
            {
            String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo, theResultSet.getInt("LIPIDNO"));
            // This uses the same relative scaling as profile one, but against the profile-two
            // intensity maximum.
            if(this.itsIntensityType == 1)
	        {
	        	List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
		        List aProfileIntensityList = (List)aMSProfileDataList.get(1);
		        double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
		        double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
		        aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
	        }
	        
	        theFileWriter.write(aMatchedIonsString+ aTabSeparator);
	        }
            theFileWriter.newLine(); 
		}
		
		
		// Two blank lines separate this block from the next one written to the same file.
		theFileWriter.newLine();
		theFileWriter.newLine();
      	}
  	catch (Exception aException)
      	{
  			aException.printStackTrace();
      	}
  }
	

		private int itsRowCount = 0;
	}
}
