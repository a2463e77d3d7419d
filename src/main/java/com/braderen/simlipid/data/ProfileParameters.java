/*
 * Holds the descriptive parameters of one spectrum profile as a mutable, serializable bean. It
 * covers precursor values, charge, MS level, retention and drift times with their units,
 * instrument and file identifiers, tooltip text, a similarity score and a per-ion map. Each value
 * sits in its own field with a getter and setter, and no method reads or updates another field.
 * Only the String overloads of the precursor setters do any work: they trim and parse their input.
 * The list and map fields are stored and returned by reference, so callers share them with this
 * object.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so the implicit no-argument constructor yields an instance holding
 * exactly the field defaults below, with msLevel, chargeState and spectrumType starting at 1 and
 * most other numbers at 0.
 */
public class ProfileParameters implements Serializable
{	
	/**
	 * A fixed serialVersionUID lets instances serialized earlier still deserialize after
	 * compatible field changes; changing this value makes Java serialization reject those older
	 * streams with an InvalidClassException.
	 */
	private static final long serialVersionUID = 8337285191265171347L;

	/** ArrayList of chargeState 	 */
	private List chargeStateList = new ArrayList();	
	
	/** Ion Mode 	 */
	private int ionMode = 0;
	
	/** Spectrum Id 	 */
	private int spectrumId = 0;
	
	/** MS Level, 1 for MS, 2 for MSMS and 3 for MSMSMS..	 */
	private int msLevel = 1;
	
	/** Peaks Size 	 */
	private int peakCount = 0;
	
	/** Charge State 	 */
	private int chargeState = 1;
	
	/** Spectrum Type, MS or MSMS 	 */
	private int spectrumType = 1;
	
	/** Precursor M/Z 	 */
	private float precursorMbyZ = 0.0f;
	
	/** Precursor Intensity 	 */
	private float precursorIntensity = 0.0f;
	
	/** RetentionTime 	 */
	private String retentionTime="";
	
	/** RetentionTime Unit 	 */
	private String retentionTimeUnit=MenuBundle.getValue("UNIT_MINUTES");
	
	/** Drift Time 	 */
	private String driftTime=Double.toString(-1);
	
	/** Drift Time Unit 	 */
	private String driftTimeUnit=MenuBundle.getValue("UNIT_SECONDS");
	
	/** Profile Name 	 */
	private String profileName="";
	
	/** Functional Description for Waters MassLynx Xls File 	 */
	private String watersXlsFuncValue = "";
	
	/** CEF Zipped MSMS Ion Type 	 */
	private String cefMsmsIonType = "";

	/** Base Peak Intensity */
	private double basePeakIntensity = 0.0;
	
	/** Base Peak M/z */
	private double basePeakMbyZ = 0.0;
	
	/** Total Ion Current */
	private double totalIonCurrent= 0.0;
	
	/** Experiment Number */
	private int experimentNo = 0;
	
	/** Cycle Number */
	private int cycleNo = 0;
	
	/** Polarity */
	private String polarity = "";
	
	/** Instrument Type */
	private String instrumentType = "";
	
	/** Is Data Centroided? */
	private boolean isCentroidedData = false;
	
	/** Raw Data File Name */
	private String rawDataFileName = "";
	
	/** SegmentNo */
	private int segmentNo = 0;
	
	/** Event No */
	private int eventNo = 0;
	
	/** Lcd Scan Type */
	private String lcdScanType = "";
	
	/** Function No */
	private int functionNo = 0;
	
	/** Function Type of Waters Xls and Spd Files */
	private String watersQqQFilesFunctionType = "";
	
	/** CE Value */
	private int ceValue = 0;
	
	/** Stores different types of scans like Total Ion Current Scans, Base Peak Intensity Scans etc. */
	private int scansProfileType = 0;
	
	/** Retention Time String for Tooltip */
	private String retentionTimeStringForToolTip = "";
	
	/** DriftTime String For Tooltip */
	private String driftTimeStringForToolTip = "";
	
	/** ScanNumber String ForTooltip */
	private String scanNumberStringForToolTip = "";
	
	/**
	 * No range is enforced; the setter stores whatever double it receives, and the default of 0.0
	 * is indistinguishable from a real score of zero.
	 */
	private double similarityScore = 0.0;
	
	/**
	 * Starts as an empty HashMap, so the getter returns a usable map until a caller explicitly
	 * sets null; each Double key maps to a list of Double values.
	 */
	private Map<Double, ArrayList<Double>> productIonMzIntensityDtMap = new HashMap<Double, ArrayList<Double>>();
  
  /**
   * Stays null until setMonoisotopeCorrectionInfo is called, so readers of
   * getMonoisotopeCorrectionInfo must handle null.
   */
  private MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = null;
  
  /**
   * Defaults to 0 and is absent from toString, as are collisionEnergyValue, the map, the
   * correction info and the three tooltip strings.
   */
  private double cidMinimumIsotopeLabelInetnsity=0;
  /**
   * Kept apart from the int ceValue; setting one never updates the other.
   */
  private float collisionEnergyValue = 0.0f;
	
	public int getChargeState()
	{
		return chargeState;
	}
	/**
	 * Changes only the single chargeState value; chargeStateList is not touched, so the two can
	 * disagree.
	 */
	public void setChargeState(int theCharge)
	{
		chargeState=theCharge;
	}
	/**
	 * Stores the caller's list itself, not a copy, and accepts any element type because the list
	 * is raw; later changes made through the caller's reference show up here.
	 */
	public void setChargeStateList(List theChargeStateList)
	{
		chargeStateList=theChargeStateList;
	}
	/**
	 * Returns the live list, so adding to it changes this object's state directly.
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
	 * Trims surrounding whitespace before parsing, so " 760.585 " becomes 760.585f. A null
	 * argument throws NullPointerException from trim, and non-numeric text throws
	 * NumberFormatException, leaving the old value in place.
	 */
	public void setPrecursorMbyZ(String precTheMbyZ)
	{
		precursorMbyZ=Float.valueOf(precTheMbyZ.trim()).floatValue();
	}
	/**
	 * Float overload for callers that already hold a parsed value; no trimming or validation
	 * happens here.
	 */
	public void setPrecursorMbyZ(float precTheMbyZ)
	{
		precursorMbyZ=precTheMbyZ;
	}
	
	public int getIonMode() 
	{
		return ionMode;
	}
	public void setIonMode(int theIonMode) 
	{
		this.ionMode = theIonMode;
	}
	
	public double getBasePeakMbyZ()
	{
		return basePeakMbyZ;
	}
	public void setBasePeakMbyZ(double theBasePeakMbyZ)
	{
		this.basePeakMbyZ = theBasePeakMbyZ;
	}
	public double getBasePeakIntensity()
	{
		return basePeakIntensity;
	}
	public void setBasePeakIntensity(double theBasePeakIntensity)
	{
		this.basePeakIntensity = theBasePeakIntensity;
	}	
	public double getTotalIonCurrent()
	{
		return totalIonCurrent;
	}
	public void setTotalIonCurrent(double theTotalIonCurrent)
	{
		this.totalIonCurrent = theTotalIonCurrent;
	}
	public String getRetentionTime()
	{
		return retentionTime;
	}
	/**
	 * Stored as text with no numeric check; the unit lives separately in retentionTimeUnit and is
	 * not changed by this setter.
	 */
	public void setRetentionTime(String theRetentionTime)
	{
		this.retentionTime = theRetentionTime;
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
	public void setPrecursorIntensity(float theIntensity) 
	{
		precursorIntensity=theIntensity;
	}
	/**
	 * Same parsing as the String precursor m/z setter: trim, then Float.valueOf, with the same
	 * exceptions on null or non-numeric text.
	 */
	public void setPrecursorIntensity(String precTheIntensity) 
	{
		precursorIntensity=Float.valueOf((precTheIntensity.trim())).floatValue();
	}
	public int getMsLevel() 
	{
		return msLevel;
	}
	/**
	 * No range check is made, so any int is accepted even though the field comment lists 1, 2 and
	 * 3.
	 */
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
	 * The default is Double.toString(-1), which is the string "-1.0", so a comparison against "-1"
	 * would not match an untouched profile.
	 */
	public String getDriftTime() 
	{
		return driftTime;
	}
	
	/**
	 * Replaces the text as given, including the "-1.0" default form; driftTimeUnit is left
	 * unchanged.
	 */
	public void setDriftTime(String theDriftTime) 
	{
		this.driftTime = theDriftTime;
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
	public void setWatersXlsFuncValue(String theWatersXlsFuncValue)
	{
		this.watersXlsFuncValue = theWatersXlsFuncValue;
	}
	
	public void setCefMsmsIonType(String theCefMsmsIonType)
	{
		this.cefMsmsIonType = theCefMsmsIonType;
	}
	public String getCefMsmsIonType()
	{
		return this.cefMsmsIonType;
	}
	/**
	 * @return Returns the spectrumType.
	 */
	public int getSpectrumType()
	{
		return this.spectrumType;
	}
	
	public int getExperimentNo()
	{
		return experimentNo;
	}
	public void setExperimentNo(int theExperimentNo)
	{
		this.experimentNo = theExperimentNo;
	}
	public int getCycleNo()
	{
		return cycleNo;
	}
	public void setCycleNo(int theCycleNo)
	{
		this.cycleNo = theCycleNo;
	}
	/**
	 * Uses a get prefix on a boolean, so bean introspection sees a property named isCentroidedData
	 * rather than centroidedData.
	 */
	public boolean getIsCentroidedData()
	{
		return isCentroidedData;
	}
	public void setIsCentroidedData(boolean theIsCentroidedData)
	{
		this.isCentroidedData = theIsCentroidedData;
	}
	public String getPolarity()
	{
		return polarity;
	}
	/**
	 * Polarity is free text and is independent of the int ionMode; setting either one leaves the
	 * other as it was.
	 */
	public void setPolarity(String thePolarity)
	{
		this.polarity = thePolarity;
	}
	/**
	 * @return Returns the instrumentType.
	 */
	public String getInstrumentType()
	{
		return instrumentType;
	}
	/**
	 * @param theInstrumentType The instrumentType to set.
	 */
	public void setInstrumentType(String theInstrumentType)
	{
		this.instrumentType = theInstrumentType;
	}
	/**
	 * Overwrites the int whose default is 1; no check ties it to msLevel.
	 */
	public void setSpectrumType(int theSpectrumType)
	{
		this.spectrumType = theSpectrumType;
	}
	public String getRawDataFileName()
	{
		return rawDataFileName;
	}
	/**
	 * @param theRawDataFileName The rawDataFileName to set.
	 */
	public void setRawDataFileName(String theRawDataFileName)
	{
		this.rawDataFileName = theRawDataFileName;
	}
	/**
	 * @return Returns the segmentNo.
	 */
	public int getSegmentNo()
	{
		return segmentNo;
	}
	/**
	 * @param theSegmentNo The segmentNo to set.
	 */
	public void setSegmentNo(int theSegmentNo)
	{
		this.segmentNo = theSegmentNo;
	}
	/**
	 * @return Returns the eventNo.
	 */
	public int getEventNo()
	{
		return eventNo;
	}
	/**
	 * @param theEventNo The eventNo to set.
	 */
	public void setEventNo(int theEventNo)
	{
		this.eventNo = theEventNo;
	}
	public String getLcdScanType()
	{
		return lcdScanType;
	}
	/**
	 * @param theLcdScanType The lcdScanType to set.
	 */
	public void setLcdScanType(String theLcdScanType)
	{
		this.lcdScanType = theLcdScanType;
	}
	public int getFunctionNo()
	{
		return functionNo;
	}
	public void setFunctionNo(int theFunctionNo)
	{
		this.functionNo = theFunctionNo;
	}
	/**
	 * The accessor names use "Water" while the field uses "waters", so bean-property tools see
	 * waterQqQFilesFunctionType.
	 */
	public String getWaterQqQFilesFunctionType()
	{
		return watersQqQFilesFunctionType;
	}
	public void setWaterQqQFilesFunctionType(String theWatersQqQFilesFunctionType)
	{
		this.watersQqQFilesFunctionType = theWatersQqQFilesFunctionType;
	}
	/**
	 * @return the ceValue
	 */
	public int getCeValue()
	{
		return this.ceValue;
	}
	/**
	 * @param theCeValue the ceValue to set
	 */
	public void setCeValue(int theCeValue)
	{
		this.ceValue = theCeValue;
	}
	/**
	 * @return the scansProfileType
	 */
	public int getScansProfileType()
	{
		return this.scansProfileType;
	}
	/**
	 * @param theScansProfileType the scansProfileType to set
	 */
	public void setScansProfileType(int theScansProfileType)
	{
		this.scansProfileType = theScansProfileType;
	}
	/**
	 * @return the retentionTimeStringForToolTip
	 */
	public String getRetentionTimeStringForToolTip()
	{
		return this.retentionTimeStringForToolTip;
	}
	/**
	 * @param theRetentionTimeStringForToolTip the retentionTimeStringForToolTip to set
	 */
	public void setRetentionTimeStringForToolTip(String theRetentionTimeStringForToolTip)
	{
		this.retentionTimeStringForToolTip = theRetentionTimeStringForToolTip;
	}
	/**
	 * @return the driftTimeStringForToolTip
	 */
	public String getDriftTimeStringForToolTip()
	{
		return this.driftTimeStringForToolTip;
	}
	/**
	 * @param theDriftTimeStringForToolTip the driftTimeStringForToolTip to set
	 */
	public void setDriftTimeStringForToolTip(String theDriftTimeStringForToolTip)
	{
		this.driftTimeStringForToolTip = theDriftTimeStringForToolTip;
	}
	/**
	 * @return the scanNumberStringForToolTip
	 */
	public String getScanNumberStringForToolTip()
	{
		return this.scanNumberStringForToolTip;
	}
	/**
	 * @param theScanNumberStringForToolTip the scanNumberStringForToolTip to set
	 */
	public void setScanNumberStringForToolTip(String theScanNumberStringForToolTip)
	{
		this.scanNumberStringForToolTip = theScanNumberStringForToolTip;
	}
	/**
	 * @return the similarityScore
	 */
	public double getSimilarityScore() {
		return similarityScore;
	}
	/**
	 * @param theSimilarityScore the similarityScore to set
	 */
	public void setSimilarityScore( double theSimilarityScore)
	{
		this.similarityScore = theSimilarityScore;
	}
	
	/**
	 * @return the productIonMzIntensityDtMap
	 */
	public Map<Double, ArrayList<Double>> getProductIonMzIntensityDtMap()
	{
		// Returns the live map, so callers that fill it in place modify this profile without
		// calling the setter.
		return productIonMzIntensityDtMap;
	}
	/**
	 * @param productIonMzIntensityDtMap the productIonMzIntensityDtMap to set
	 */
	public void setProductIonMzIntensityDtMap(Map<Double, ArrayList<Double>> productIonMzIntensityDtMap)
	{
		// Keeps the passed reference, which replaces the initial empty map; passing null leaves
		// later getters returning null.
		this.productIonMzIntensityDtMap = productIonMzIntensityDtMap;
	}
	
	/**
	 * Builds its text from most scalar fields and chargeStateList's own toString. It leaves out
	 * the map, correction info, collision energy, the CID intensity and the tooltip strings, so
	 * none of these appear in logs built from it.
	 */
	@Override
    public String toString()
    {
        return "ProfileParameters [chargeStateList=" + chargeStateList + ", ionMode="
                + ionMode + ", spectrumId=" + spectrumId + ", msLevel=" + msLevel + ", peakCount="
                + peakCount + ", chargeState=" + chargeState + ", spectrumType=" + spectrumType + ", precursorMbyZ="
                + precursorMbyZ + ", precursorIntensity=" + precursorIntensity + ", retentionTime=" + retentionTime
                + ", retentionTimeUnit=" + retentionTimeUnit + ", driftTime=" + driftTime + ", driftTimeUnit="
                + driftTimeUnit + ", profileName=" + profileName + ", watersXlsFuncValue=" + watersXlsFuncValue
                + ", cefMsmsIonType=" + cefMsmsIonType + ", basePeakIntensity=" + basePeakIntensity + ", basePeakMbyZ="
                + basePeakMbyZ + ", totalIonCurrent=" + totalIonCurrent + ", experimentNo=" + experimentNo
                + ", cycleNo=" + cycleNo + ", polarity=" + polarity + ", instrumentType=" + instrumentType
                + ", isCentroidedData=" + isCentroidedData + ", rawDataFileName=" + rawDataFileName + ", segmentNo="
                + segmentNo + ", eventNo=" + eventNo + ", lcdScanType=" + lcdScanType + ", functionNo=" + functionNo
                + ", watersQqQFilesFunctionType=" + watersQqQFilesFunctionType + ", ceValue=" + ceValue
                + ", scansProfileType=" + scansProfileType + " ," + " similarityScore=" + similarityScore
                + "]";
    }

  /**
   * Returns null unless a value was set, because the field starts as null.
   */
  public MonoisotopeCorrectionInfo getMonoisotopeCorrectionInfo() 
  {
    return monoisotopeCorrectionInfo;
  }

  
  
  /**
   * Stores the value with no check; it is read back only through
   * getCidMinimumIsotopeLabelInetnsity.
   */
  public void setCidMinimumIsotopeLabelInetnsity(
      double cidMinimumIsotopeLabelInetnsity) 
  {
    this.cidMinimumIsotopeLabelInetnsity = cidMinimumIsotopeLabelInetnsity;
  }

  
  
  public void setMonoisotopeCorrectionInfo(
      MonoisotopeCorrectionInfo monoisotopeCorrectionInfo) 
  {
    this.monoisotopeCorrectionInfo = monoisotopeCorrectionInfo;
  }
  
  
  
  /**
   * Independent of the int ceValue; the two collision-energy fields are never kept in step by this
   * class.
   */
  public float getCollisionEnergyValue() 
  {
    return collisionEnergyValue;
  }

  
  
  public void setCollisionEnergyValue(float collisionEnergyValue) 
  {
    this.collisionEnergyValue = collisionEnergyValue;
  }

  
  
  /**
   * Returns 0 until the setter is called, since the field starts at 0.
   */
  public double getCidMinimumIsotopeLabelInetnsity() 
  {
    return cidMinimumIsotopeLabelInetnsity;
  }


	
}
