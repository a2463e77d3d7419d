/*
 * Carries the settings and header values for one scan: scan number, MS level, precursor MZ, parent
 * spectrum id, precursor intensity, charge states, retention and drift times with their units,
 * polarity, centroiding options, total ion current, base peak intensity, analyzer type, spectrum
 * type and ion species. Each getter returns the stored field and each setter replaces it, with no
 * checks and no link between fields. The two unit strings are looked up through MenuBundle each
 * time an instance is built, and toString writes the values one per line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.util.List;

public class ScanData
{
	private int itsScanNo                     = 0;
	private int itsMSLevel                    = 0;
	private double itsPrecursorMZ             = 0;
	private int itsParentSpecID               = 0;
	/**
	 * Precursor intensity, total ion current and base peak intensity all start at -1 rather than
	 * 0, so a stored 0 differs from the untouched initial value.
	 */
	private double itsPrecursorIntensity      = -1;
	/**
	 * Both charge-state lists are raw List types, so nothing here fixes their element type. They
	 * stay null until set, and the getters return the very list passed to the setter, so changes
	 * to it are seen through this object.
	 */
	private List itsChargeStateList           = null;
	/**
	 * The default charge state starts at 1, and the spectrum type further down also starts at 1;
	 * both are stored as given by their setters.
	 */
	private int itsDefaultChargeState         = 1;
	
	/**
	 * A second precursor MZ and charge-state list kept under File names beside the ones above.
	 * Each field has its own setter, so setting one of the pair never changes the other.
	 */
	private double itsFilePrecursorMZ         = 0;
	private List itsFileChargeStateList       = null;
	
	/**
	 * Retention and drift times are kept as text, not numbers: the retention time starts empty and
	 * the drift time starts as Double.toString(-1), the text -1.0. Their units live in separate
	 * fields.
	 */
	private String itsRetentionTime		      = "";
	/**
	 * The unit text comes from MenuBundle.getValue with the key UNIT_MINUTES here and UNIT_SECONDS
	 * for drift time. Field initializers run on every construction, so each new instance repeats
	 * both lookups.
	 */
	private String itsRetentionTimeUnit		  = MenuBundle.getValue("UNIT_MINUTES");
	
	private String itsDriftTime			      = Double.toString( -1 );
	private String itsDriftTimeUnit			  = MenuBundle.getValue("UNIT_SECONDS");
	
	/**
	 * Polarity starts at 0xFF, that is 255, not 0; setPolarity stores any int without checking it.
	 */
	private int itsPolarity                   = (int) 0xFF;
	
	/**
	 * Centroiding is off by default with a peak width of 0. The width is stored independently of
	 * the flag, so a width set while the flag is false is kept.
	 */
	private boolean itsIsRAWFileToBeCentroided = false; 
	private float itsCentroidPeakWidth        = 0f;
	
	/**
	 * Unlike the centroiding flag, this flag starts true.
	 */
	private boolean itsIsProfileModePeakTopsOnly  = true;
	
	private double itsTotalIonCurrent         = -1;
	private double itsBasePeakIntensity       = -1;
	
	private String itsThermoMassAnalyzerType = "";
	
	private int itsSpectrumType               = 1;
	
	private String ionSpecies                 = "";
	
	public ScanData()
    {
		
    }
	
	public int getScanNo()
	{
		return itsScanNo;
	}
	public void setScanNo( int theScanNo )
	{
		itsScanNo = theScanNo;
	}
	public int getMSLevel()
	{
		return itsMSLevel;
	}
	public void setMSLevel( int theMSLevel )
	{
		itsMSLevel = theMSLevel;
	}
	
	public double getPrecursorMZ()
	{
		return itsPrecursorMZ;
	}
	public void setPrecursorMZ( double thePrecursorMZ )
	{
		itsPrecursorMZ = thePrecursorMZ;
	}
	public int getParentSpecID()
	{
		return itsParentSpecID;
	}
	public void setParentSpecID( int theParentSpecID )
	{
		itsParentSpecID = theParentSpecID;
	}
	public double getPrecursorIntensity()
	{
		return itsPrecursorIntensity;
	}
	public void setPrecursorIntensity( double thePrecursorIntensity )
	{
		itsPrecursorIntensity = thePrecursorIntensity;
	}
	public List getChargeStateList()
	{
		return itsChargeStateList;
	}
	public void setChargeStateList( List theChargeStateList )
	{
		itsChargeStateList = theChargeStateList;
	}
	
	public void setDefaultChargeState( int theDefaultChargeState )
	{
		itsDefaultChargeState = theDefaultChargeState;
	}
	public int getDefaultChargeState()
	{
		return itsDefaultChargeState;
	}
	
	public double getFilePrecursorMZ() 
	{
		return itsFilePrecursorMZ;
	}
	/**
	 * The parameter is named for an intensity, but its value goes into itsFilePrecursorMZ, the
	 * field that getFilePrecursorMZ returns.
	 */
	public void setFilePrecursorMZ(double theFilePrecursorIntensity)
	{
		itsFilePrecursorMZ = theFilePrecursorIntensity;
	}
	public List getFileChargeStateList()
	{
		return itsFileChargeStateList;
	}
	public void setFileChargeStateList(List theFileChargeStateList)
	{
		itsFileChargeStateList = theFileChargeStateList;
	}
	public String getRetentionTime()
	{
		return itsRetentionTime;
	}
	public void setRetentionTime( String theRetentionTime )
	{
		itsRetentionTime = theRetentionTime;
	}
	
	public String getDriftTime()
	{
		return itsDriftTime;
	}
	public void setDriftTime(String theDriftTime ) 
	{
		itsDriftTime = theDriftTime;
	}
	
	public String getRetentionTimeUnit()
	{
		return itsRetentionTimeUnit;
	}
	public void setRetentionTimeUnit( String theRetentionTimeUnit )
	{
		itsRetentionTimeUnit = theRetentionTimeUnit;
	}
	public String getDriftTimeUnit()
	{
		return itsDriftTimeUnit;
	}
	public void setDriftTimeUnit( String theDriftTimeUnit )
	{
		itsDriftTimeUnit = theDriftTimeUnit;
	}
	public int getPolarity()
	{
		return itsPolarity;
	}
	public void setPolarity( int thePolarity )
	{
		itsPolarity = thePolarity;
	}
	
	public boolean getIsRAWFileToBeCentroided()
	{
			return itsIsRAWFileToBeCentroided;
	}
	public void setIsRAWFileToBeCentroided( boolean theRAWFileToBeCentroided )
	{
		itsIsRAWFileToBeCentroided = theRAWFileToBeCentroided;
	}
	public float getCentroidPeakWidth()
	{
			
			return itsCentroidPeakWidth;
	}
	public void setCentroidPeakWidth( float theCentroidPeakWidth )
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
	
	public int getSpectrumType() {
		return itsSpectrumType;
	}
	public void setSpectrumType(int theSpectrumType) {
		this.itsSpectrumType = theSpectrumType;
	}
	public String getIonSpecies()
	{
		return this.ionSpecies;
	}
	public void setIonSpecies(String ionSpecies)
	{
		this.ionSpecies = ionSpecies;
	}
	
	/**
	 * Lists the values with labels, one per line, in an order different from the field order. Null
	 * charge-state lists print as null, and the last line, for spectrum type, has no trailing
	 * newline.
	 */
	@Override
    public String toString()
    {
		StringBuilder scanData =new StringBuilder("ScanNo : ").append(itsScanNo).append("\n").append("PrecursorMZ : ").append(itsPrecursorMZ).append("\n")
										.append("MSLevel : ").append(itsMSLevel).append("\n")
										.append("ParentSpecID : ").append(itsParentSpecID).append("\n")
										.append("PrecursorIntensity : ").append(itsPrecursorIntensity).append("\n")
										.append("ChargeStateList : ").append(itsChargeStateList).append("\n")
										.append("DefaultChargeState : ").append(itsDefaultChargeState).append("\n")
										.append("RetentionTime : ").append(itsRetentionTime).append("\n")
										.append("DriftTime : ").append(itsDriftTime).append("\n")
										.append("RetentionTimeUnit : ").append(itsRetentionTimeUnit).append("\n")
										.append("DriftTimeUnit : ").append(itsDriftTimeUnit).append("\n")
										.append("Polarity : ").append(itsPolarity).append("\n")
										.append("FilePrecursorMZ : ").append(itsFilePrecursorMZ).append("\n")
										.append("IsProfileModePeakTopsOnly : ").append(itsIsProfileModePeakTopsOnly).append("\n")
										.append("IsRAWFileToBeCentroided : ").append(itsIsRAWFileToBeCentroided).append("\n")
										.append("CentroidPeakWidth : ").append(itsCentroidPeakWidth).append("\n")
										.append("BasePeakIntensity : ").append(itsBasePeakIntensity).append("\n")
										.append("TotalIonCurrent : ").append(itsTotalIonCurrent).append("\n")
										.append("ThermoMassAnalyzerType : ").append(itsThermoMassAnalyzerType).append("\n")
										.append("FileChargeStateList : ").append(itsFileChargeStateList).append("\n")
									    .append("SpectrumType : ").append(itsSpectrumType);
		
		return scanData.toString();
    }
	
	
}
