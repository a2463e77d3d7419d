package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries the metadata of one spectrum: identifiers, MS level, precursor and base-peak values,
 * units, and vendor-specific numbers. Most fields start at 0 or an empty string until a reader
 * fills them in.
 */
public class DefaultParameter implements Serializable {
   static final long serialVersionUID = -3892839188490236848L;
   /**
    * A raw List is used, so the element type is not enforced by the compiler.
    */
   private List itsChargeList = new ArrayList();
   /**  Ionization mode (mode number)*/
   private int itsIonMode = 0;
   /**  Spectrum ID (Identifies spectra within the file)*/
   private int itsSpectrumId = 0;
   /** MS Level of the spectrum*/
   private int itsMSLevel    = 1;
   /** Total no. of peaks present in the spectrum*/
   private int itsPeakCount  = 0;
   /** The selected charge state*/
   private int itsSelChargeState = 1;
   /** Spectrum type of the spectrum */
   private int itsSpectrumType = 1;

   /**  Precursor m/z value*/
   private float itsPrecursorMbyZ = 0;
   /**  Precursor intensity value*/
   private float itsPrecursorIntensity = 0;
   /** Retention time of the respective spectrum */
   private String itsRetentionTime = "";
   /** Drift time of the respective spectrum */
   private String itsDriftTime = "";
   /**  Profile name selected while opening the file**/
   private String itsProfileName = "";
   /**
    * These two strings are set only through their own setters and default to empty.
    */
   private String itsWatersXlsFuncValue = "";
   private String itsCEFMSMSIonType = "" ;
   /**  Intensity value of the peak present in the spectrum having maximum intensity*/
   private double itsBasePeakIntensity = 0;
   /**  m/z value of the peak present in the spectrum having maximum intensity*/
   private double itsBasePeakMbyZ = 0;
   /**  Summation of the intensity of all the peaks present in the spectrum*/
   private double itsTotalIonCurrent =0;
   /**  RT unit applicable for this file, minutes by default */
   private String itsRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
   /**DT unit applicable for this file, seconds by default */
   private String itsDriftTimeUnit = MenuBundle.getValue("UNIT_SECONDS");

   /** Experiment No.*/
   private int itsExperimentNo = 0;
   /** Cycle No.*/
   private int itsCycleNo = 0;

   /** Polarity*/
   private String itsPolarity = "";

   /** Mass Spectrometer Model*/
   private String itsInstrumentType = "";

   /**
    * Defaults to false, meaning the data is treated as not centroided unless it is set.
    */
   private boolean isCentroidedData = false;

   /**
    * Raw data file name identifies the raw data file to which this spectrum
    * belongs
    */
   private String itsRawDataFileName = "";
   /** Segment No.*/
   private int segmentNo = 0;
   /** Event No.*/
   private int eventNo = 0;
   /** LCD Scan Type.*/
   private String lcdScanType = "";
   /** Function No.*/
   private int functionNo = 0;
   /** Function Type of Waters QqQ files*/
   private String watersQqQFilesFunctionType = "";

   /**
    * Defaults to 0 until a value is set.
    */
   private int ceValue = 0 ;


   public int getSelChargeState() {
      return itsSelChargeState;
   }
   public void setSelChargeState(int theSelChargeState) {
      itsSelChargeState = theSelChargeState;
   }


   /**
    * The caller's list is stored by reference, not copied.
    */
   public void setChargeList(  List theChargeList ) {
      itsChargeList = theChargeList;
   }


   public List getChargeList() {
      return itsChargeList;
   }


   /**
    * Get the value for Precursor M/Z parameter
    *
    * @return itsPrecursorMbyZ
    */
   public float getPrecursorMbyZ() {
      return itsPrecursorMbyZ;
   }


   /**
    * Set the value for Precursor M/Z parameter
    *
    * @param thePrecursorMbyZ
    */
   public void setPrecursorMbyZ(String thePrecursorMbyZ) {
      // Surrounding whitespace is trimmed before parsing. A null argument throws
      // NullPointerException, and text that is not a number throws NumberFormatException.
      itsPrecursorMbyZ = Float.valueOf(thePrecursorMbyZ.trim());
   }
   /**
    * Overload for callers that already hold a numeric value, so no parsing is done.
    */
   public void setPrecursorMbyZ (float thePrecursorMbyZ) {
	   itsPrecursorMbyZ = thePrecursorMbyZ;
   }

   /**  Ionization mode (mode number)*/
   public int getIonMode() {
      return itsIonMode;
   }


   /**  Ionization mode (mode number)*/
   public void setIonMode(int theIonMode) {
      itsIonMode = theIonMode;
   }


   /**  m/z value of the peak present in the spectrum having maximum intensity*/
   public double getBasePeakMbyZ() {
      return itsBasePeakMbyZ;
   }


   /**  m/z value of the peak present in the spectrum having maximum intensity*/
   public void setBasePeakMbyZ(double theBasePeakMbyZ) {
      itsBasePeakMbyZ = theBasePeakMbyZ;
   }


   /**  Intensity value of the peak present in the spectrum having maximum intensity*/
   public double getBasePeakIntensity() {
      return itsBasePeakIntensity;
   }


   /**  Intensity value of the peak present in the spectrum having maximum intensity*/
   public void setBasePeakIntensity(double theBasePeakIntensity) {
      itsBasePeakIntensity = theBasePeakIntensity;
   }


   /**  Summation of the intensity of all the peaks present in the spectrum*/
   public double getTotalIonCurrent() {
      return itsTotalIonCurrent;
   }


   /**  Summation of the intensity of all the peaks present in the spectrum*/
   public void setTotalIonCurrent(double theTotalIonCurrent) {
      itsTotalIonCurrent = theTotalIonCurrent;
   }


   /** Retention time of the respective spectrum*/
   public String getRetentionTime() {
      // Returned as the stored text; its unit comes from getRetentionTimeUnit.
      return itsRetentionTime;
   }


   /** Retention time of the respective spectrum*/
   public void setRetentionTime(String theRetentionTime) {
      itsRetentionTime = theRetentionTime;
   }


   /** Total no. of peaks present in the spectrum*/
   public int getPeakCount() {
      return itsPeakCount;
   }


   /** Total no. of peaks present in the spectrum*/
   public void setPeakCount(int thePeakCount) {
      itsPeakCount = thePeakCount;
   }


   public float getPrecursorIntensity() {
      return itsPrecursorIntensity;
   }

   public void setPrecursorIntensity(float thePrecursorIntensity) {
      itsPrecursorIntensity = thePrecursorIntensity;
   }
   public void setPrecursorIntensity(String thePrecursorIntensity) {
      // Behaves like the string form of setPrecursorMbyZ: the text is trimmed and parsed, so null
      // or non-numeric input throws.
      itsPrecursorIntensity = Float.valueOf(thePrecursorIntensity.trim());
   }


   /** MS Level of the spectrum*/
   public int getMSLevel() {
      return itsMSLevel;
   }


   /** MS Level of the spectrum*/
   public void setMSLevel(int theMSLevel) {
      itsMSLevel = theMSLevel;
   }


   /** Spectrum ID (Identifies spectra within the file)*/
   public int getSpectrumId() {
      return itsSpectrumId;
   }


   /** Spectrum ID (Identifies spectra within the file)*/
   public void setSpectrumId(int theSpectrumId) {
      itsSpectrumId = theSpectrumId;
   }



   /** Get the Drift time value*/
   public String getDriftTime() {
      return itsDriftTime;
   }


   /** Drift time of the respective spectrum*/
   public void setDriftTime(String theDriftTime) {
      itsDriftTime = theDriftTime;
   }


   /** Profile name selected while opening the file*/
   public String getProfileName() {
      return itsProfileName;
   }


   /** Profile name selected while opening the file*/
   public void setProfileName(String theProfileName) {
      itsProfileName = theProfileName;
   }


   /**
    * Defaults to the localised minutes label, so comparisons against a fixed literal depend on the
    * loaded bundle.
    */
   public String getRetentionTimeUnit() {
      return itsRetentionTimeUnit;
   }


   public void setRetentionTimeUnit(String theRetentionTimeUnit) {
      itsRetentionTimeUnit = theRetentionTimeUnit;
   }


   /**
    * Defaults to the localised seconds label.
    */
   public String getDriftTimeUnit() {
      return itsDriftTimeUnit;
   }


   public void setDriftTimeUnit(String theDriftTimeUnit) {
      itsDriftTimeUnit = theDriftTimeUnit;
   }


   public String getWatersXlsFuncValue() {
      return itsWatersXlsFuncValue;
   }


   public void setWatersXlsFuncValue(String theWatersXlsFuncValue) {
      itsWatersXlsFuncValue = theWatersXlsFuncValue;
   }
   public void setCEFMSMSIonType( String theCEFMSMSIonType ){
      itsCEFMSMSIonType = theCEFMSMSIonType;
   }
   public String getCEFMSMSIonType( ){
      return itsCEFMSMSIonType;
   }
   /**
    * Defaults to 1, not 0 like the other numeric fields.
    */
   public int getSpectrumType() {
      return itsSpectrumType;
   }
   public int getExperimentNo() {
      return itsExperimentNo;
   }
   public void setExperimentNo( int theExperimentNo ) {
      itsExperimentNo = theExperimentNo;
   }
   public int getCycleNo() {
      return itsCycleNo;
   }
   public void setCycleNo( int theCycleNo ) {
      itsCycleNo = theCycleNo;
   }
   public boolean isCentroidedData() {
      return isCentroidedData;
   }
   public void setCentroidedData(boolean isCentroidedData) {
      this.isCentroidedData = isCentroidedData;
   }
   public String getPolarity() {
      return itsPolarity;
   }
   public void setPolarity( String thePolarity ) {
      itsPolarity = thePolarity;
   }
   public String getInstrumentType() {
      return itsInstrumentType;
   }
   public void setInstrumentType( String theInstrumentType ){
      itsInstrumentType = theInstrumentType;
   }


   public void setSpectrumType(int theSpectrumType) {
      itsSpectrumType = theSpectrumType;
   }

   public String getRawDataFileName() {
      return itsRawDataFileName;
   }
   public void setRawDataFileName(String theRawDataFileName) {
      this.itsRawDataFileName = theRawDataFileName;
   }

   public int getSegmentNo() {
      return segmentNo;
   }
   public void setSegmentNo(int segmentNo) {
      this.segmentNo = segmentNo;
   }

   public int getEventNo() {
      return eventNo;
   }
   public void setEventNo(int eventNo) {
      this.eventNo = eventNo;
   }

   public String getLcdScanType() {
      return lcdScanType;
   }
   public void setLcdScanType(String lcdScanType) {
      this.lcdScanType = lcdScanType;
   }

   public int getFunctionNo() {
      return functionNo;
   }
   public void setFunctionNo(int functionNo) {
      this.functionNo = functionNo;
   }

   /**
    * The getter and setter names say "Water", while the field is watersQqQFilesFunctionType.
    */
   public String getWaterQqQFilesFunctionType() {
      return watersQqQFilesFunctionType;
   }
   public void setWaterQqQFilesFunctionType(String waterQqQFilesFunctionType) {
      this.watersQqQFilesFunctionType = waterQqQFilesFunctionType;
   }

	public int getCeValue() {
		return ceValue;
	}


	public void setCeValue(int ceValue) {
		this.ceValue = ceValue;
	}

   /** A utility method to show all the parameters at a glance */
   @Override
   public String toString() {

      // Experiment, cycle, polarity, instrument, centroid flag and the segment, event, scan-type
      // and function fields are left out. ceValue is appended right after the file name with no
      // separator.
      String aStr=
      new StringBuilder("ProfileName : ").append(itsProfileName).append("\n")
      .append("IonMode : ").append(itsIonMode).append("\n")
      .append("SpectrumId : ").append(itsSpectrumId).append("\n")
      .append("MSLevel : ").append(itsMSLevel).append("\n")
      .append("PeakCount : ").append(itsPeakCount).append("\n")
      .append("SelChargeState : ").append(itsSelChargeState).append("\n")
      .append("PrecursorMbyZ : ").append(itsPrecursorMbyZ).append("\n")
      .append("PrecursorIntensity : ").append(itsPrecursorIntensity).append("\n")
      .append("RetentionTime  ").append(itsRetentionTime).append("\n")
      .append("RetentionTimeUnit : ").append(itsRetentionTimeUnit).append("\n")
      .append("DriftTime : ").append(itsDriftTime).append("\n")
      .append("DriftTimeUnit : ").append(itsDriftTimeUnit).append("\n")
      .append("ChargeList : ").append(itsChargeList).append("\n")
      .append("WatersXlsFuncValue : ").append(itsWatersXlsFuncValue).append("\n")
      .append("BasePeakIntensity : ").append(itsBasePeakIntensity).append("\n")
      .append("BasePeakMbyZ : ").append(itsBasePeakMbyZ).append("\n")
      .append("TotalIonCurrent : ").append(itsTotalIonCurrent).append("\n")
      .append("CEF MSMS IonType : ").append(itsCEFMSMSIonType).append("\n")
      .append("SpectrumType : ").append(itsSpectrumType).append("\n")
      .append("RawDataFileName : ").append(itsRawDataFileName).append("ceValue").append(ceValue)
      .toString();     


      return  aStr;
   }

}
