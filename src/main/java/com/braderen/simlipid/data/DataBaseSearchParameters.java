package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the settings of one database search, along with the allowed ranges and defaults for mass,
 * tolerance, carbon count and double-bond count.
 */
public class DataBaseSearchParameters implements Serializable {
   static final long serialVersionUID = -1981198418190236848L;

   private String itsSearchType = "";
   private String itsSearchValue = "";
   private float itsMass;

   /**
    * These bounds are only exposed through getters; no setter here checks values against them.
    */
   private final float MASS_TOLERANCE_MIN = 0;
   private final float MASS_TOLERANCE_DEFAULT = 0.1f;
   private final float MASS_TOLERANCE_MAX = 2;

   private final float MASS_MIN = 0;
   private final float MASS_DEFAULT = 0;
   private final float MASS_MAX = 9999999;

   /**
    * Copies of the bounds kept as per-instance fields so that the getters return instance state.
    */
   private float itsMassTolerance_Min = MASS_TOLERANCE_MIN;
   private float itsMassTolerance_Default = MASS_TOLERANCE_DEFAULT;
   private float itsMassTolerance_Max = MASS_TOLERANCE_MAX;

   private float itsMassValue_Min= MASS_MIN;
   private float itsMassValue_Default = MASS_DEFAULT;
   private float itsMassValue_Max = MASS_MAX;

   /**
    * Starts at the default tolerance of 0.1, while the mass itself starts at 0.
    */
   private float itsMassTolerance = MASS_TOLERANCE_DEFAULT;
   private String itsMassSearchType = "";
   private ArrayList<String> itsDatabaseNamesList;

   private final int TOTAL_NO_OF_CARBONS_MIN = 1;
   private final int TOTAL_NO_OF_CARBONS_DEFAULT = 1;
   private final int TOTAL_NO_OF_CARBONS_MAX = 999;

   private final int TOTAL_NO_OF_DOUBLE_BONDS_MIN = 0;
   private final int TOTAL_NO_OF_DOUBLE_BONDS_DEFAULT = 1;
   private final int TOTAL_NO_OF_DOUBLE_BONDS_MAX = 999;
   private int itsTotalNoOfCarbons_Min = TOTAL_NO_OF_CARBONS_MIN;
   private int itsTotalNoOfCarbons_Default = TOTAL_NO_OF_CARBONS_DEFAULT;
   private int itsTotalNoOfCarbons_Max = TOTAL_NO_OF_CARBONS_MAX;

   /**
    * The from/to ranges are left at 0, below the carbon minimum of 1, until the setters are
    * called.
    */
   private int itsTotalNoOfFromCarbons;
   private int itsTotalNoOfToCarbons;

   private int itsTotalNoOfDoubleBonds_Min = TOTAL_NO_OF_DOUBLE_BONDS_MIN;
   private int itsTotalNoOfDoubleBonds_Default = TOTAL_NO_OF_DOUBLE_BONDS_DEFAULT;
   private int itsTotalNoOfDoubleBonds_Max = TOTAL_NO_OF_DOUBLE_BONDS_MAX;

   private int itsTotalNoOfFromDoubleBonds;
   private int itsTotalNoOfToDoubleBonds;


   /** The default constructor. */
   public DataBaseSearchParameters() {
      // Initialize variables
      itsDatabaseNamesList = new ArrayList<String>();
      // The search type defaults to a localised label, so its text depends on the loaded
      // MenuBundle.
      itsSearchType = MenuBundle.getValue( "LIPID_ABBR_LBL" );
      itsSearchValue = "";

   }


   /** Get the type of data base search */
   public String getSearchType() {
      return this.itsSearchType;
   }


   /** Get the value to be searched */
   public String getSearchValue() {
      return this.itsSearchValue;
   }


   /** Get the Mass to be searched */
   public float getMass() {
      return this.itsMass;
   }


   /** Get the Mass Tolerance to be used in search */
   public float getMassTolerance() {
      return this.itsMassTolerance;
   }


   /** Get the type of search for mass to be done */
   public String getMassSearchType() {
      return this.itsMassSearchType;
   }

   public float getMassToleranceMin() {

      return itsMassTolerance_Min;
   }


   public float getMassToleranceDefault() {

      return itsMassTolerance_Default;

   }


   public float getMassToleranceMax() {

      return itsMassTolerance_Max;
   }

   public float getMassValueMin() {

      return itsMassValue_Min;
   }


   public float getMassValueDefault() {

      return itsMassValue_Default;

   }


   public float getMassValueMax() {

      return itsMassValue_Max;
   }

   /** Set the type of data base search */
   public void setSearchType(String theSearchType) {
      itsSearchType = theSearchType;
   }


   /** Set the value to be searched */
   public void setSearchValue(String theSearchValue) {
      this.itsSearchValue = theSearchValue;
   }


   /** Set the Mass to be searched */
   public void setMass(float theMass) {
      this.itsMass = theMass;
   }


   /** Set the Mass Tolerance to be used in search */
   public void setMassTolerance(float theMassTolerance) {
      this.itsMassTolerance = theMassTolerance;

   }


   /** Set the type of Mass to be searched */
   public void setMassSearchType(String theMassSearchType) {
      this.itsMassSearchType = theMassSearchType;
   }


   /**
    * Get the Minimum value for total no. of carbons parameter
    *
    * @return itsTotalNoOfCarbons_Min
    */
   public int getTotalNoOfCarbonsMin() {
      return itsTotalNoOfCarbons_Min;
   }


   /**
    * Get the Default value for Total no. Of Carbons parameter
    *
    * @return itsTotalNoOfCarbons_Default
    */
   public int getTotalNoOfCarbonsDefault() {
      return itsTotalNoOfCarbons_Default;
   }


   /**
    * Get the Maximum value for total no. of carbons parameter
    *
    * @return itsTotalNoOfCarbons_Max
    */
   public int getTotalNoOfCarbonsMax() {
      return itsTotalNoOfCarbons_Max;
   }


   /**
    * Get the Minimum value for Total no. of double bonds parameter
    *
    * @return itsTotalNoOfDoubleBonds_Min
    */
   public int getTotalNoOfDoubleBondsMin() {
      return itsTotalNoOfDoubleBonds_Min;
   }


   /**
    * Get the Default value for Total no. of double bonds parameter
    *
    * @return itsTotalNoOfDoubleBonds_Default
    */
   public int getTotalNoOfDoubleBondsDefault() {
      return itsTotalNoOfDoubleBonds_Default;
   }


   /**
    * Get the Maximum value for Total no. of double bonds parameter
    *
    * @return itsTotalNoOfDoubleBonds_Max
    */
   public int getTotalNoOfDoubleBondsMax() {
      return itsTotalNoOfDoubleBonds_Max;
   }

   /**
    * The from and to values are stored as given, with no check on ordering or bounds.
    */
   public void setTotalNoOfFromCarbons(int theTotalNoOfFromCarbons) {
      this.itsTotalNoOfFromCarbons = theTotalNoOfFromCarbons;
   }

   public void setTotalNoOfToCarbons(int theTotalNoOfToCarbons) {
      this.itsTotalNoOfToCarbons = theTotalNoOfToCarbons;
   }

   public void setTotalNoOfFromDoubleBonds(int theTotalNoOfFromDoubleBonds) {
      this.itsTotalNoOfFromDoubleBonds = theTotalNoOfFromDoubleBonds;
   }

   public void setTotalNoOfToDoubleBonds(int theTotalNoOfToDoubleBonds) {
      this.itsTotalNoOfToDoubleBonds = theTotalNoOfToDoubleBonds;
   }

   public int getTotalNoOfFromCarbons() {
      return itsTotalNoOfFromCarbons;
   }

   public int getTotalNoOfToCarbons() {
      return itsTotalNoOfToCarbons;
   }

   public int getTotalNoOfFromDoubleBonds() {
      return itsTotalNoOfFromDoubleBonds;
   }

   public int getTotalNoOfToDoubleBonds() {
      return itsTotalNoOfToDoubleBonds;
   }

   /**
    * The list is stored by reference, so later changes by the caller show up here.
    */
   public void setDatabaseNamesList( ArrayList<String> theDatabaseNamesList){
      this.itsDatabaseNamesList = theDatabaseNamesList;
   }


   public ArrayList<String> getDatabaseNamesList() {
      return itsDatabaseNamesList;
   }


   /** A utility method to show all the parameters at a glance */
   @Override
   public String toString() {
      // The carbon and double-bond ranges are not included in this summary.
      String aStr =   "Search Type: "+ itsSearchType +"\n"
            +"Search Value: "+ itsSearchValue +"\n"
            +"Mass: "+itsMass +"\n"
            +"Mass Tolerance: "+ itsMassTolerance +"\n"
            +"Mass Search Type: "+ itsMassSearchType +"\n"
            +"Database Names List: "+ itsDatabaseNamesList ;


      return aStr;
   }

}
