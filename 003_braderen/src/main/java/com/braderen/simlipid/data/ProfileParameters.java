/*
 * Holds the parameters of one MS spectrum profile as a mutable, serializable bean: scan identity
 * numbers, MS level, charge states, precursor and base peak values, retention and drift times with
 * their unit labels, instrument details and tooltip strings. Each field starts at a fixed default
 * and changes only through its own setter. No setter checks ranges or keeps fields consistent with
 * one another. The String overloads for precursor m/z and intensity parse text into floats, and
 * toString joins most fields into one bracketed line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data class that contains MS profile parameter of spectra.
 * 
 */


public class ProfileParameters implements Serializable
{
  
  
  /**
   * The explicit serialVersionUID lets an object written by one build of this class be read by
   * another as long as the fields stay compatible. Changing this number makes objects serialized
   * earlier unreadable.
   */
  private static final long serialVersionUID = 8337285191265171347L;
/**
 * This is a raw List, so nothing here checks what it holds. The setter may replace it with any
 * list, including null.
 */
private List chargeStateList = new ArrayList();
  private int ionMode = 0;
  private int spectrumId = 0;
  private int msLevel = 1;
  private int peakCount = 0;
  private int chargeState = 1;
  private int spectrumType = 1;
  private float precursorMbyZ = 0.0f;
  private float precursorIntensity = 0.0f;
  private String retentionTime = "";
  /**
   * Both unit labels are looked up through MenuBundle each time an instance is created, so
   * constructing ProfileParameters depends on that bundle answering the UNIT_MINUTES and
   * UNIT_SECONDS keys.
   */
  private String retentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
  /**
   * Double.toString(-1) widens -1 to a double, so driftTime starts as the text "-1.0" until
   * setDriftTime replaces it.
   */
  private String driftTime = Double.toString(-1);
  private String driftTimeUnit = MenuBundle.getValue("UNIT_SECONDS");
  private String profileName = "";
  private String watersXlsFuncValue = "";
  private String cefMsmsIonType = "";
  private double basePeakIntensity = 0;
  private double basePeakMbyZ = 0;
  private double totalIonCurrent = 0;
  private int experimentNo =0;
  private int cycleNo = 0;
  private String polarity = "";
  private String instrumentType = "";
  private boolean isCentroidedData = false;
  private String rawDataFileName = "";
  private int segmentNo = 0;
  private int eventNo = 0;
  private String lcdScanType = "";
  private int functionNo = 0;
  private String watersQqQFilesFunctionType = "";
  private float collisionEnergyValue = 0.0f;
  private int scansProfileType = 0;
  private String retentionTimeStringForToolTip = "";
  private String driftTimeStringForToolTip = "";
  private String scanNumberStringForToolTip = "";
  private double similarityScore = 0.0;
  private Map<Double, ArrayList<Double>> productIonMzIntensityDtMap = new HashMap<>();
  
  private double cidMinimumIsotopeLabelInetnsity=0;
  
  private MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = null;
  
  public int getChargeState()
  {
    return chargeState;
  }
  
  
  
  public void setChargeState(int chargeState) 
  {
    this.chargeState = chargeState;
  }



  /**
   * Stores the caller's list itself rather than a copy, so later changes the caller makes to that
   * list show up here.
   */
  public void setChargeStateList(List chargeStateList) 
  {
    this.chargeStateList = chargeStateList;
  }



  /**
   * Returns the stored list itself, which is the empty ArrayList by default. Changes made through
   * the result alter this object's state.
   */
  public List getChargeStateList() 
  {
    return chargeStateList;
  }



  public float getPrecursorMbyZ() 
  {
    return precursorMbyZ;
  }



  /**
   * Trims the text and parses it as a float, so " 760.5 " becomes 760.5f. Non-numeric text throws
   * NumberFormatException, and null throws NullPointerException at trim. Float keeps only about
   * seven significant digits, so longer values are rounded.
   */
  public void setPrecursorMbyZ(String precursorMbyZ) 
  {
    this.precursorMbyZ = Float.valueOf(precursorMbyZ.trim()).floatValue();
  }
  
  
  
  public void setPrecursorMbyZ(float precursorMbyZ) 
  {
    this.precursorMbyZ = precursorMbyZ;
  }



  public int getIonMode() 
  {
    return ionMode;
  }



  public void setIonMode(int ionMode) 
  {
    this.ionMode = ionMode;
  }



  public double getBasePeakMbyZ() 
  {
    return basePeakMbyZ;
  }



  public void setBasePeakMbyZ(double basePeakMbyZ) 
  {
    this.basePeakMbyZ = basePeakMbyZ;
  }



  public double getBasePeakIntensity() 
  {
    return basePeakIntensity;
  }



  public void setBasePeakIntensity(double basePeakIntensity) 
  {
    this.basePeakIntensity = basePeakIntensity;
  }



  public double getTotalIonCurrent() 
  {
    return totalIonCurrent;
  }



  public void setTotalIonCurrent(double totalIonCurrent) 
  {
    this.totalIonCurrent = totalIonCurrent;
  }



  public String getRetentionTime() 
  {
    return retentionTime;
  }



  public void setRetentionTime(String retentionTime) 
  {
    this.retentionTime = retentionTime;
  }



  public int getPeakCount() 
  {
    return peakCount;
  }



  public void setPeakCount(int peakCount) 
  {
    this.peakCount = peakCount;
  }



  public float getPrecursorIntensity() 
  {
    return precursorIntensity;
  }



  public void setPrecursorIntensity(float precursorIntensityVal) 
  {
    this.precursorIntensity = precursorIntensityVal;
  }
  
  
  
  /**
   * Parses the same way as the String overload of setPrecursorMbyZ: the text is trimmed, then read
   * as a float, and bad text or null throws.
   */
  public void setPrecursorIntensity(String precursorIntensityVal) 
  {
    this.precursorIntensity = Float.valueOf(precursorIntensityVal.trim()).floatValue();
  }
  
  
  
  public int getMsLevel() 
  {
    return msLevel;
  }



  public void setMsLevel(int msLevel) 
  {
    this.msLevel = msLevel;
  }



  public int getSpectrumId() 
  {
    return spectrumId;
  }



  public void setSpectrumId(int spectrumId) 
  {
    this.spectrumId = spectrumId;
  }



  /**
   * The drift time is kept as text. Callers that need a number must parse it themselves, including
   * the default "-1.0".
   */
  public String getDriftTime()
  {
    return driftTime;
  }



  public void setDriftTime(String driftTime)
  {
    this.driftTime = driftTime;
  }
  
  
  public String getProfileName()
  {
    return profileName;
  }



  public void setProfileName(String profileName)
  {
    this.profileName = profileName;
  }



  public String getRetentionTimeUnit()
  {
    return retentionTimeUnit;
  }



  public void setRetentionTimeUnit(String retentionTimeUnit)
  {
    this.retentionTimeUnit = retentionTimeUnit;
  }



  public String getDriftTimeUnit()
  {
    return driftTimeUnit;
  }



  public void setDriftTimeUnit(String driftTimeUnit)
  {
    this.driftTimeUnit = driftTimeUnit;
  }
  
  public String getWatersXlsFuncValue() 
  {
    return watersXlsFuncValue;
  }



  public void setWatersXlsFuncValue(String watersXlsFuncValue)
  {
    this.watersXlsFuncValue = watersXlsFuncValue;
  }
  
  public void setCefMsmsIonType(String cefMsmsIonType) 
  {
    this.cefMsmsIonType = cefMsmsIonType;
  }



  public String getCefMsmsIonType() 
  {
    return cefMsmsIonType;
  }
  
  public int getSpectrumType() 
  {
    return spectrumType;
  }
  
  public int getExperimentNo()
  {
    return experimentNo;
  }



  public void setExperimentNo(int experimentNo) 
  {
    this.experimentNo = experimentNo;
  }


  public int getCycleNo() 
  {
    return cycleNo;
  }



  public void setCycleNo(int cycleNo)
  {
    this.cycleNo = cycleNo;
  }



  public boolean getIsCentroidedData() 
  {
    return isCentroidedData;
  }



  public void setIsCentroidedData(boolean isCentroidedData)
  {
    this.isCentroidedData = isCentroidedData;
  }



  public String getPolarity() 
  {
    return polarity;
  }



  public void setPolarity(String polarity)
  {
    this.polarity = polarity;
  }



  public String getInstrumentType() 
  {
    return instrumentType;
  }



  public void setInstrumentType(String instrumentType) 
  {
    this.instrumentType = instrumentType;
  }



  public void setSpectrumType(int spectrumType) 
  {
    this.spectrumType = spectrumType;
  }

  
  
  public String getRawDataFileName() 
  {
    return rawDataFileName;
  }

  
  
  public void setRawDataFileName(String rawDataFileName) 
  {
    this.rawDataFileName = rawDataFileName;
  }



  public int getSegmentNo() 
  {
    return segmentNo;
  }



  public void setSegmentNo(int segmentNo) 
  {
    this.segmentNo = segmentNo;
  }



  public int getEventNo() 
  {
    return eventNo;
  }



  public void setEventNo(int eventNo) 
  {
    this.eventNo = eventNo;
  }



  public String getLcdScanType() 
  {
    return lcdScanType;
  }



  public void setLcdScanType(String lcdScanType) 
  {
    this.lcdScanType = lcdScanType;
  }

  
  
  public int getFunctionNo() 
  {
    return functionNo;
  }

  
  
  public void setFunctionNo(int functionNo) 
  {
    this.functionNo = functionNo;
  }

  
  /**
   * Both accessors read and write watersQqQFilesFunctionType, even though their names are spelled
   * "Water" without the s.
   */
  public String getWaterQqQFilesFunctionType() 
  {
    return watersQqQFilesFunctionType;
  }

  
  
  public void setWaterQqQFilesFunctionType(String waterQqQFilesFunctionType) 
  {
    this.watersQqQFilesFunctionType = waterQqQFilesFunctionType;
  }
  
  
  
  public float getCollisionEnergyValue() 
  {
    return collisionEnergyValue;
  }

  
  
  public void setCollisionEnergyValue(float collisionEnergyValue) 
  {
    this.collisionEnergyValue = collisionEnergyValue;
  }

  
  
  public int getScansProfileType() 
  {
    return scansProfileType;
  }

  
  
  public void setScansProfileType(int scansProfileType) 
  {
    this.scansProfileType = scansProfileType;
  }



  /**
   * The three tooltip strings start empty and are stored as given. Nothing here derives them from
   * retentionTime, driftTime or the scan numbers, so they can differ from those fields unless
   * callers update both.
   */
  public String getRetentionTimeStringForToolTip() 
  {
    return retentionTimeStringForToolTip;
  }



  public void setRetentionTimeStringForToolTip(
      String retentionTimeStringForToolTip) 
  {
    this.retentionTimeStringForToolTip = retentionTimeStringForToolTip;
  }



  public String getDriftTimeStringForToolTip() 
  {
    return driftTimeStringForToolTip;
  }



  public void setDriftTimeStringForToolTip(String driftTimeStringForToolTip) 
  {
    this.driftTimeStringForToolTip = driftTimeStringForToolTip;
  }



  public String getScanNumberStringForToolTip()
  {
    return scanNumberStringForToolTip;
  }



  public void setScanNumberStringForToolTip(String scanNumberStringForToolTip) 
  {
    this.scanNumberStringForToolTip = scanNumberStringForToolTip;
  }

  
  

  public double getSimilarityScore()
  {
    return similarityScore;
  }

  
  
  public void setSimilarityScore(double similarityScore)
  {
    this.similarityScore = similarityScore;
  }

  
  

  /**
   * Returns the live map, keyed by Double with a list of Doubles per key. Callers that add entries
   * or change lists change this object directly.
   */
  public Map<Double, ArrayList<Double>> getProductIonMzIntensityDtMap() 
  {
    return productIonMzIntensityDtMap;
  }

  
  
  /**
   * Replaces the map reference with the argument. A null argument leaves the field null, and
   * getProductIonMzIntensityDtMap then returns null.
   */
  public void setProductIonMzIntensityDtMap(
      Map<Double, ArrayList<Double>> productIonMzIntensityDtMap) 
  {
    this.productIonMzIntensityDtMap = productIonMzIntensityDtMap;
  }

  
  
  /**
   * Defaults to 0 and is only stored and returned. toString leaves it out.
   */
  public double getCidMinimumIsotopeLabelInetnsity() 
  {
    return cidMinimumIsotopeLabelInetnsity;
  }

  
  
  public void setCidMinimumIsotopeLabelInetnsity(
      double cidMinimumIsotopeLabelInetnsity) 
  {
    this.cidMinimumIsotopeLabelInetnsity = cidMinimumIsotopeLabelInetnsity;
  }

  /**
   * Returns null until setMonoisotopeCorrectionInfo has been called with an object, so callers
   * must check for null.
   */
  public MonoisotopeCorrectionInfo getMonoisotopeCorrectionInfo() 
  {
    return monoisotopeCorrectionInfo;
  }

  
  
  public void setMonoisotopeCorrectionInfo(
      MonoisotopeCorrectionInfo monoisotopeCorrectionInfo) 
  {
    this.monoisotopeCorrectionInfo = monoisotopeCorrectionInfo;
  }
  
 @Override 
 public String toString()
 {
	 // Lists every field except the three tooltip strings, productIonMzIntensityDtMap,
	 // cidMinimumIsotopeLabelInetnsity and monoisotopeCorrectionInfo. A null chargeStateList
	 // prints as "null".
	 return "ProfileParameters [chargeStateList=" + chargeStateList + ", ionMode=" + ionMode
				+ ", spectrumId=" + spectrumId + ", msLevel=" + msLevel + ", peakCount=" + peakCount + ", chargeState="
				+ chargeState + ", spectrumType=" + spectrumType + ", precursorMbyZ=" + precursorMbyZ
				+ ", precursorIntensity=" + precursorIntensity + ", retentionTime=" + retentionTime
				+ ", retentionTimeUnit=" + retentionTimeUnit + ", driftTime=" + driftTime + ", driftTimeUnit="
				+ driftTimeUnit + ", profileName=" + profileName + ", watersXlsFuncValue=" + watersXlsFuncValue
				+ ", cefMsmsIonType=" + cefMsmsIonType + ", basePeakIntensity=" + basePeakIntensity + ", basePeakMbyZ="
				+ basePeakMbyZ + ", totalIonCurrent=" + totalIonCurrent + ", experimentNo=" + experimentNo
				+ ", cycleNo=" + cycleNo + ", polarity=" + polarity + ", instrumentType=" + instrumentType
				+ ", isCentroidedData=" + isCentroidedData + ", rawDataFileName=" + rawDataFileName + ", segmentNo="
				+ segmentNo + ", eventNo=" + eventNo + ", lcdScanType=" + lcdScanType + ", functionNo=" + functionNo
				+ ", watersQqQFilesFunctionType=" + watersQqQFilesFunctionType + ", collisionEnergyValue="
				+ collisionEnergyValue + ", scansProfileType=" + scansProfileType +" , similarityScore="
				+ similarityScore +"]";
  }
}
