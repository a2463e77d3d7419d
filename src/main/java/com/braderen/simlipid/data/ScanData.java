/*
 * Holds what is known about one MS scan: its number, MS level, parent spectrum id, precursor m/z
 * and intensity, charge states, retention and drift times with unit labels, polarity, centroiding
 * options, intensity totals and an ion species label. It keeps two precursor m/z values and two
 * charge state lists side by side, one pair named for the file and one not, and no method copies
 * between them. Every setter stores its value as given, without checks. toString writes the fields
 * one per line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.util.List;

/**
 * Data class that contains MS scanData information.
 * 
 */
public class ScanData 
{
    /**
     * Scan number, MS level and parent spectrum id all start at 0. The three-argument constructor
     * does not touch them, so they stay 0 until their setters run.
     */
    private int itsScanNo= 0;
    private int itsMSLevel= 0;
    private double itsPrecursorMZ = 0;
    private int itsParentSpecID=0;
    /**
     * Precursor intensity, total ion current and base peak intensity all start at -1 rather than
     * 0. The three-argument constructor overwrites only the precursor intensity.
     */
    private double itsPrecursorIntensity = -1;
   /**
    * Both charge state lists start as null, not empty, so getChargeStateList and
    * getFileChargeStateList return null until a list is set.
    */
   private List itsChargeStateList = null;
   private int itsDefaultChargeState = 1;
   private double itsFilePrecursorMZ =0;
   private List itsFileChargeStateList = null;
   private String itsRetentionTime = "";
   /**
    * Both unit labels are fetched from MenuBundle each time a ScanData is created, so construction
    * depends on that bundle answering these keys.
    */
   private String itsRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
   /**
    * Double.toString(-1) yields the text "-1.0", which remains the drift time until setDriftTime
    * replaces it.
    */
   private String itsDriftTime = Double.toString(-1);
   private String itsDriftTimeUnit = MenuBundle.getValue("UNIT_SECONDS");
   /**
    * Polarity is an int starting at 255, and setPolarity stores any int without a range check.
    */
   private int itsPolarity = 255;
   private boolean itsIsRAWFileToBeCentroided = false;
   private float itsCentroidPeakWidth = 0;
   /**
    * This flag starts true, while itsIsRAWFileToBeCentroided starts false. Those two flags and
    * itsCentroidPeakWidth are stored separately, and nothing here checks that they agree.
    */
   private boolean itsIsProfileModePeakTopsOnly  = true;
   private double itsTotalIonCurrent = -1;
   private double itsBasePeakIntensity = -1;
   private String itsThermoMassAnalyzerType = "";
   private int itsSpectrumType = 1;
   private String ionSpecies = "";



    /**
     * Leaves every field at its declared default. An instance built this way reports MS level 0,
     * precursor intensity -1 and null charge state lists until setters run.
     */
    public ScanData()
   {

   }



    /**
     * Parameterised constructor.
     * 
     * @param precursorMZ precursor mass to charge value of scanData
     * @param precursorIntensity precursor intensity value of scanData
     * @param defaultChargeState charge value of scanData
     */
    public ScanData(double precursorMZ,
       double precursorIntensity, int defaultChargeState)
   {
        // Sets only these three fields. For example, new ScanData(760.5, 1200.0, 2) gives
        // precursor m/z 760.5 and default charge 2, but leaves getFilePrecursorMZ at 0 and both
        // charge state lists null.
        itsPrecursorMZ = precursorMZ;
      itsPrecursorIntensity = precursorIntensity;
      itsDefaultChargeState = defaultChargeState;

   }


    /**
     * @return Returns the scanNo.
     */
    public int getScanNo()
   {
      return itsScanNo;
   }




    /**
     * @param theScanNo The scanNo to set.
     */
    public void setScanNo(int theScanNo)
   {
        itsScanNo = theScanNo;
   }




    /**
     * @return Returns the MSLevel.
     */
    public int getMSLevel()
   {
      return itsMSLevel;
   }




    /**
     * @param theMSLevel The MSLevel to set.
     */
    public void setMSLevel(int theMSLevel)
   {
        itsMSLevel = theMSLevel;
   }




    /**
     * @return Returns the precursorMZ.
     */
    public double getPrecursorMZ()
   {
      return itsPrecursorMZ;
   }




    /**
     * @param thePrecursorMZ The precursorMZ to set.
     */
    public void setPrecursorMZ(double thePrecursorMZ)
   {
        itsPrecursorMZ = thePrecursorMZ;
   }




    /**
     * @return Returns the theParentSpecID.
     */
    public int getParentSpecID()
   {
      return itsParentSpecID;
   }




    /**
     * @param theParentSpecID The ParentSpecID to set.
     */
    public void setParentSpecID(int theParentSpecID)
   {
        itsParentSpecID = theParentSpecID;
   }




    /**
     * @return Returns the precursorIntensity.
     */
    public double getPrecursorIntensity()
   {
      return itsPrecursorIntensity;
   }




    /**
     * @param thePrecursorIntensity The precursorIntensity to set.
     */
    public void setPrecursorIntensity(double thePrecursorIntensity)
   {
        itsPrecursorIntensity = thePrecursorIntensity;
   }




    /**
     * @return Returns the chargeStateList.
     */
    public List getChargeStateList()
   {
      // Returns the stored list itself, or null if none was set. Changes made through the result
      // alter this scan's state.
      return itsChargeStateList;
   }




    /**
     * @param theChargeStateList The chargeStateList to set.
     */
    public void setChargeStateList(List theChargeStateList)
   {
        // Stores the given reference without copying. Passing null puts the getter back to
        // returning null.
        itsChargeStateList = theChargeStateList;
   }




    /**
     * Sets default charge state.
     * 
     * @param theDefaultChargeState default charge state.
     */
    public void setDefaultChargeState(int theDefaultChargeState)
   {
        itsDefaultChargeState = theDefaultChargeState;
   }



    /**
     * @return Returns the defaultChargeState.
     */
    public int getDefaultChargeState()
   {
      return itsDefaultChargeState;
   }

    
    
   /**
    * Returns 0 until setFilePrecursorMZ is called, even if the constructor or setPrecursorMZ has
    * set the other precursor m/z.
    */
   public double getFilePrecursorMZ()
   {
      return itsFilePrecursorMZ;
   }

   
   
   /**
    * This value is kept apart from itsPrecursorMZ, and setting one never changes the other.
    */
   public void setFilePrecursorMZ(double theFilePrecursorMZ)
   {
        itsFilePrecursorMZ = theFilePrecursorMZ;
   }


   
   public List getFileChargeStateList()
   {
      return itsFileChargeStateList;
   }




   /**
    * Like setChargeStateList, this keeps the caller's list itself, and it leaves
    * itsChargeStateList unchanged.
    */
   public void setFileChargeStateList(List theFileChargeStateList)
   {
        itsFileChargeStateList = theFileChargeStateList;
   }

 


    /**
     * Retention time is held as text and starts empty. No parsing or unit conversion happens here,
     * so the matching unit comes only from getRetentionTimeUnit.
     */
    public String getRetentionTime()
   {
      return itsRetentionTime;
   }




    public void setRetentionTime(String theRetentionTime)
   {
        itsRetentionTime = theRetentionTime;
   }
    
    
    public String getDriftTime()
   {
      return itsDriftTime;
   }



    /**
     * @param theDriftTime The DriftTime to set.
     */
    public void setDriftTime(String theDriftTime)
   {
        itsDriftTime = theDriftTime;
   }


    public String getRetentionTimeUnit()
   {
      return itsRetentionTimeUnit;
   }




    public void setRetentionTimeUnit(String theRetentionTimeUnit)
   {
        itsRetentionTimeUnit = theRetentionTimeUnit;
   }




    public String getDriftTimeUnit()
   {
      return itsDriftTimeUnit;
   }




    public void setDriftTimeUnit(String theDriftTimeUnit)
   {
        itsDriftTimeUnit = theDriftTimeUnit;
   }



   public int getPolarity()
   {
      return itsPolarity;
   }




   public void setPolarity(int thePolarity)
   {
        itsPolarity = thePolarity;
   }
   

 
   public boolean getIsRAWFileToBeCentroided()
   {
      return itsIsRAWFileToBeCentroided;
   }

   
   
   public void setIsRAWFileToBeCentroided(boolean theRAWFileToBeCentroided)
   {
        itsIsRAWFileToBeCentroided = theRAWFileToBeCentroided;
   }

   
   
   public float getCentroidPeakWidth()
   {
      return itsCentroidPeakWidth;
   }

   public void setCentroidPeakWidth(float theCentroidPeakWidth)
   {
        itsCentroidPeakWidth = theCentroidPeakWidth;
   }

   
   
   public boolean getIsProfileModePeakTopsOnly()
   {
      return itsIsProfileModePeakTopsOnly;
   }

   
   
   public void setIsProfileModePeakTopsOnly(boolean theIsProfileModePeakTopsOnly)
   {
        itsIsProfileModePeakTopsOnly = theIsProfileModePeakTopsOnly;
   }
   

   
   public double getBasePeakIntensity()
   {
      return itsBasePeakIntensity;
   }

   
   
   public void setBasePeakIntensity(double theBasePeakIntensity)
   {
        itsBasePeakIntensity = theBasePeakIntensity;
   }

   
   public double getTotalIonCurrent()
   {
      return itsTotalIonCurrent;
   }

   
   
   public void setTotalIonCurrent(double theTotalIonCurrent)
   {
        itsTotalIonCurrent = theTotalIonCurrent;
   }

   public String getThermoMassAnalyzerType()
   {
      return itsThermoMassAnalyzerType;
   }

   
   public void setThermoMassAnalyzerType(String theThermoMassAnalyzerType)
   {
        itsThermoMassAnalyzerType = theThermoMassAnalyzerType;
   }

   
   public int getSpectrumType()
   {
     return itsSpectrumType;
   }

   
   public void setSpectrumType(int theSpectrumType)
   {
        itsSpectrumType = theSpectrumType;
   }


/**
 * Starts as an empty string and is the only field that toString leaves out.
 */
public String getIonSpecies() {
	return ionSpecies;
}



public void setIonSpecies(String ionSpecies) {
	this.ionSpecies = ionSpecies;
}



@Override 
   public String toString()
   {
   // Builds a "Label : value" line for each field in a fixed order. Null lists print as "null", so
   // a default-built scan shows "ChargeStateList : null".
   StringBuilder objStringBuilder = new StringBuilder();
   objStringBuilder.append("ScanNo : ").append(itsScanNo).append("\n");
   objStringBuilder.append("PrecursorMZ : ").append(itsPrecursorMZ).append("\n");
   objStringBuilder.append("MSLevel : ").append(itsMSLevel).append("\n");
   objStringBuilder.append("ParentSpecID : ").append(itsParentSpecID).append("\n");
   objStringBuilder.append("PrecursorIntensity : ").append(itsPrecursorIntensity).append("\n");
   objStringBuilder.append("ChargeStateList : ").append(itsChargeStateList).append("\n");
   objStringBuilder.append("DefaultChargeState : ").append(itsDefaultChargeState).append("\n");
   objStringBuilder.append("RetentionTime : ").append(itsRetentionTime).append("\n");
   objStringBuilder.append("DriftTime : ").append(itsDriftTime).append("\n");
   objStringBuilder.append("RetentionTimeUnit : ").append(itsRetentionTimeUnit).append("\n");
   objStringBuilder.append("DriftTimeUnit : ").append(itsDriftTimeUnit).append("\n");
   objStringBuilder.append("Polarity : ").append(itsPolarity).append("\n");
   objStringBuilder.append("FilePrecursorMZ : ").append(itsFilePrecursorMZ).append("\n");
   objStringBuilder.append("IsProfileModePeakTopsOnly : ").append(itsIsProfileModePeakTopsOnly).append("\n");
   objStringBuilder.append("IsRAWFileToBeCentroided : ").append(itsIsRAWFileToBeCentroided).append("\n");
   objStringBuilder.append("CentroidPeakWidth : ").append(itsCentroidPeakWidth).append("\n");
   objStringBuilder.append("BasePeakIntensity : ").append(itsBasePeakIntensity).append("\n");
   objStringBuilder.append("TotalIonCurrent : ").append(itsTotalIonCurrent).append("\n");
   objStringBuilder.append("ThermoMassAnalyzerType : ").append(itsThermoMassAnalyzerType).append("\n");
   objStringBuilder.append("FileChargeStateList : ").append(itsFileChargeStateList).append("\n");
   // The last line gets no trailing newline, so the result ends with the spectrum type value.
   objStringBuilder.append("SpectrumType : ").append(itsSpectrumType);
   return objStringBuilder.toString();
   }

}
