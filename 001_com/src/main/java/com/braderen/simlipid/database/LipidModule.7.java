package com.braderen.simlipid.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.LipidInfo;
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
 * Builds the rows of the MS search-results report from result sets and loads the m/z values of
 * profiled spectra.
 */
public class LipidModule extends AbstractDataModule
{

  private String itsMSDataSearchResultsSectionName  = "";

  // Stores the Rows for the Search Results table
  private Map getAllMZMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo)
  {
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    // TreeMap keys are Double m/z values, so groups come out in ascending m/z. Rows with the same
    // m/z stay in result-set order inside their group.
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
      // The charge sign is needed only for the ion-type column, so the profile's search parameters
      // are read only when that column is selected. Any polarity other than the negative menu
      // value gives "+".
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
        // Retention and drift time are read only for Waters profiles. Other profiles still get two
        // blank cells, so the column count matches.
        if(isWatersProfile)
        {
          if(theGenerateProfiledMSSpectraParam.getRetentionTime())
          {
            // A retention time of zero or below is shown blank rather than as 0.0.
            if(new Double(theResultSet.getString("RETENTION_TIME")) > 0.0)
             aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
            else
              aMzResultsDataVector.add("");
          }
          else
            aMzResultsDataVector.add("");
          if(theGenerateProfiledMSSpectraParam.getDriftTime())
          {
            // An empty drift-time string means no value and gives a blank cell. Any other text
            // must parse as a number.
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
          // The first 'M' in the adduct is replaced by the composition, and the charge and mode
          // are appended. For example, adduct "M+H", composition "C5H10", charge "1" and mode "+"
          // give "C5H10+H 1+". An empty adduct, or one with no 'M', leaves the composition
          // unchanged.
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
        // The m/z cell is filled when any of the three m/z options is selected.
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
        // The name columns come last. With the carbon/double-bond option they are read from the
        // result set. Otherwise, if a name option is set, they come from a lipid lookup by
        // LIPIDNO. If neither applies, no name cells are added, so such rows are shorter than rows
        // that have them.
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
        // Appends to the existing group for this m/z, or starts a new group.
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
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    Map aMzRowDataVectorMap =  new TreeMap();
    double aMByZ;
    // This method never changes the sign, so the ion-type column always ends in "+".
    String aModeString = "+"; 
    
    String aNewComposition ="";
    String aComposition ="";
    String aAdductStr = "";
    int aMIndex = -1;
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    try
    {
      LipidInfo lipidInfoL = null;
      while (theResultSet.next()) 
      {
        aMByZ = theResultSet.getDouble("MBYZ"); 
        // Rows are kept only when their m/z is not yet a key. This leaves each group with exactly
        // one row.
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
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    Map aMzRowDataVectorMap =  new TreeMap();
    Set aDistictCompositionSet = new HashSet();
    double aMByZ;
    // This method never changes the sign, so the ion-type column always ends in "+".
    String aModeString = "+"; 
    
    String aNewComposition ="";
    String aComposition ="";
    String aAdductStr = "";
    int aMIndex = -1;
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    String aChemicalComposition = "";
    try
    {
      LipidInfo lipidInfoL = null;
      while (theResultSet.next()) 
      { 
        aMByZ = theResultSet.getDouble("MBYZ");
        aChemicalComposition = theResultSet.getString("COMPOSITION");
        // Set.add returns false for a composition already seen, which skips the row. The raw
        // composition is recorded before it is reworked into the ion-type text below, so the later
        // reassignment does not affect de-duplication.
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
          // The row is put into its group before the name columns are added. The map holds a
          // reference to this same Vector, so the later additions still appear in the stored row.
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
    Set aMZSet = new TreeSet();
    // List.toString gives "[1, 2, 3]". Removing the first and last characters leaves "1, 2, 3",
    // which is wrapped in parentheses below to make an SQL IN list. An empty list gives "()".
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
      aMap.put("#PROFILENO#", "(" + aLipidNoStr + ")");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      while (aRSet.next())
      {
        // Only the first column is read. The TreeSet drops repeated m/z values and sorts the rest.
        aMZSet.add(aRSet.getDouble(1));
      }
      aRSet.close();
      return aMZSet;
    }
    catch (Exception theEx)
    {
      // On failure the trace is printed and the values read so far are returned.
      theEx.printStackTrace();
    }
    return aMZSet;
  }

}
