/*
 * Holds the settings for an HTP report export, on top of the inherited export settings. It keeps
 * fixed minimum, default and maximum bounds for the matched-lipid count, the predicted-structure
 * count, the MS/MS score and the matched RI, plus the values chosen within them. It also keeps
 * column-export flags, MS and MS/MS sort options, integer option codes and two filter parameter
 * objects. The bounds have getters only. The chosen values go through plain setters that store
 * whatever they receive, with no clamping. toString prints the parent's text followed by labelled
 * lines for selected fields.
 */
package com.braderen.simlipid.data;

public class GenerateHtpReportParameters extends ExportResultsParameters {

	/**
	 * Java serialization uses this identifier to match stored instances to the class; changing it
	 * stops data written under the old value from being read back.
	 */
	private static final long serialVersionUID = -7624308179117920400L;

	/**
	 * The matched-lipid count runs from 1 to 999999 with a default of 1. These bounds have no
	 * setters, so they stay fixed for each instance.
	 */
	private  int matchedLipidsMinVal = 1;
	private  int matchedLipidsDefaultVal = 1;
	private  int matchedLipidsMaxVal = 999999;
	/**
	 * A separate, tighter ceiling of 5 for the matched-lipid count, read through
	 * getWatersMatchedLipidsMaxVal; which of the two ceilings a caller applies is not decided
	 * here.
	 */
	private  int watersMatchedLipidsMaxVal = 5;
	/**
	 * The predicted-structure count runs from 1 to 100 with a default of 1; these bounds also have
	 * getters only.
	 */
	private int predictedStructureMinVal = 1;
	private int predictedStructureDefaultVal = 1;
	private int predictedStructureMaxVal = 100;
	/**
	 * The chosen counts start at 1, the same as the defaults above, but they are separate
	 * initialisers; changing a default field does not move these starting values.
	 */
	private int matchedLipidsValue = 1;
	private int predictedStructureValue = 1;
	/**
	 * Every export flag starts true, so a fresh instance exports each of these columns until a
	 * setter turns it off.
	 */
	private boolean isToExportNoOfHits=true;
	private boolean isToExportMatchedIons=true;
	private boolean isToExportMsmsRetentionTime=true;
	private boolean isToExportMsmsAbbreviation=true;
	private boolean isToExportMsmsIntensity=true;
	private boolean isToExportMsmsNoOfHits=true;
	private boolean isWatersProfilesHtp = false;
	/**
	 * Sort options and orders start as empty strings rather than null, so reading them before any
	 * setter runs gives empty text; a setter may still store null.
	 */
	private String msSortByOption = "";
	private String msThenByOption = "";
	private String msOrder = "";
	private String msmsSortByOption = "";
	private String msmsThenByOption = "";
	private String msmsOrder = "";
	/**
	 * Integer option codes default to 1, 1, 2 and 2; what each code means is decided by the code
	 * that reads them.
	 */
	private int intensityType = 1;
	private boolean isMatchedIonIntensitySumToBeExported = true;
	private int matchedIonIntensityType = 1;
	private int msmsReportLayoutType = 2;
	private int msmsLipidOption = 2;
	/**
	 * The MS/MS score runs from 0.0 to 1.0 with a default of 0.1; the matched RI runs from 0.0 to
	 * 10000000.0 with a default of 100.0.
	 */
	private double msmsScoreDefaultValue = 0.1;
	private double msmsScoreMaxValue = 1.0;
	private double msmsScoreMinValue = 0.0;
	private double matchedRiDefaultValue = 100.0;
	private double matchedRiMinValue = 0.0;
	private double matchedRiMaxValue = 10000000.0;
	/**
	 * Both thresholds start unchecked, so each holds a value but is switched off by default.
	 */
	private boolean isMsmsScoreChecked = false;
	/**
	 * Copies msmsScoreDefaultValue, giving 0.1. This only compiles because that field is declared
	 * earlier; an initialiser may not read a later instance field by its simple name.
	 */
	private double msmsScoreValue = msmsScoreDefaultValue;
	
	private boolean isMsmsMatchedRiChecked  = false;
	/**
	 * Starts at 100.0, copied from matchedRiDefaultValue under the same declaration-order rule.
	 */
	private double msmsMatchedRiValue = matchedRiDefaultValue;
	private int msLipidOption = 2;
	/**
	 * Filter settings for the MS and MS/MS reports are null until set, so readers must handle a
	 * missing filter.
	 */
	private GenerateHtpReportFilterParameters generateMsHtpReportFilterParameters = null;
	private GenerateHtpReportFilterParameters generateMsMsHtpReportFilterParameters = null;
	
		
	
	
	public int getMatchedLipidsValue()
	{
		return matchedLipidsValue;
	}
	
	/**
	 * Stores the count as given. Nothing checks it against matchedLipidsMinVal,
	 * matchedLipidsMaxVal or watersMatchedLipidsMaxVal, so callers must validate first.
	 */
	public void setMatchedLipidsValue(int matchedLipidsValue)
	{
		this.matchedLipidsValue=matchedLipidsValue;
	}
	
	public int getPredictedStructureValue()
	{
		return predictedStructureValue;
	}
	
	/**
	 * No check against the 1 to 100 bounds here either.
	 */
	public void setPredictedStructureValue(int predictedStructureValue)
	{
		this.predictedStructureValue=predictedStructureValue;
	}
	
	public int getMatchedLipidsMinVal()
	{
		return matchedLipidsMinVal;
	}
	
	public int getMatchedLipidsDefaultVal()
	{
		return matchedLipidsDefaultVal;
	}
	
	public int getMatchedLipidsMaxVal()
	{
		return matchedLipidsMaxVal;
	}
	
	public int getPredictedStructureMinVal()
	{
		return predictedStructureMinVal;
	}
	
	public int getPredictedStructureDefaultVal()
	{
		return predictedStructureDefaultVal;
	}
	
	public int getPredictedStructureMaxVal()
	{
		return predictedStructureMaxVal;
	}
	
	public boolean getIsToExportMsmsNoOfHits()
	{
		return isToExportMsmsNoOfHits;
	}
	
	public void setIsToExportMsmsNoOfHits(boolean isToExportMsmsNoOfHits)
	{
		this.isToExportMsmsNoOfHits=isToExportMsmsNoOfHits;
	}
	

	public boolean getIsToExportNoOfHits()
	{
		return isToExportNoOfHits;
	}
	
	public void setIsToExportNoOfHits(boolean isToExportNoOfHits)
	{
		this.isToExportNoOfHits=isToExportNoOfHits;
	}
	
	public boolean getIsToExportMatchedIons()
	{
		return isToExportMatchedIons;
	}
	
	public void setIsToExportMatchedIons(boolean isToExportMatchedIons)
	{
		this.isToExportMatchedIons=isToExportMatchedIons;
	}
	
	public int getWatersMatchedLipidsMaxVal()
	{
		return watersMatchedLipidsMaxVal;
	}
	
	/**
	 * Only records the flag; it changes neither matchedLipidsValue nor any bound.
	 */
	public void setIsWatersProfilesHtp(boolean isWatersProfilesHtp)
	{
		this.isWatersProfilesHtp = isWatersProfilesHtp;
	}
	
	public boolean getIsWatersProfilesHtp()
	{
		return isWatersProfilesHtp;
	}
	
	public boolean getIsToExportMsmsIntensity()
	{
		return isToExportMsmsIntensity;
	}
	
	public void setIsToExportMsmsIntensity(boolean isToExportMsmsIntensity)
	{
		this.isToExportMsmsIntensity=isToExportMsmsIntensity;
	}
	
	public boolean getIsToExportMsmsRetentionTime()
	{
		return isToExportMsmsRetentionTime;
	}
	
	public void setIsToExportMsmsRetentionTime(boolean isToExportMsmsRetentionTime)
	{
		this.isToExportMsmsRetentionTime=isToExportMsmsRetentionTime;
	}
	
	public boolean getIsToExportMsmsAbbreviation()
	{
		return isToExportMsmsAbbreviation;
	}
	
	public void setIsToExportMsmsAbbreviation(boolean isToExportMsmsAbbreviation)
	{
		this.isToExportMsmsAbbreviation=isToExportMsmsAbbreviation;
	}
	
	public String getMsSortByOption()
	{
		return msSortByOption;
	}
	
	public void setMsSortByOption(String msSortByOption)
	{
		this.msSortByOption=msSortByOption;
	}
	
	public String getMsThenByOption()
	{
		return msThenByOption;
	}
	
	public void setMsThenByOption(String msThenByOption)
	{
		this.msThenByOption=msThenByOption;
	}
	
	public String getMsOrder()
	{
		return msOrder;
	}
	
	public void setMsOrder(String msOrder)
	{
		this.msOrder=msOrder;
	}
	
	public String getMsmsSortByOption()
	{
		return msmsSortByOption;
	}
	
	public void setMsmsSortByOption(String msmsSortByOption)
	{
		this.msmsSortByOption=msmsSortByOption;
	}
	
	public String getMsmsThenByOption()
	{
		return msmsThenByOption;
	}
	
	public void setMsmsThenByOption(String msmsThenByOption)
	{
		this.msmsThenByOption=msmsThenByOption;
	}
	
	public String getMsmsOrder()
	{
		return msmsOrder;
	}
	
	public void setMsmsOrder(String msmsOrder)
	{
		this.msmsOrder=msmsOrder;
	}
	
	public void setIntensityType(int intensityType) {
		this.intensityType = intensityType;
		
	}
	
	public int getIntensityType()
	{
		return intensityType;
	}
	
	
	public boolean getIsMatchedIonIntensitySumToBeExported() 
	{
		return isMatchedIonIntensitySumToBeExported;
	}

	
	public void setIsMatchedIonIntensitySumToBeExported(boolean isMatchedIonIntensitySumToBeExported)
	{
		this.isMatchedIonIntensitySumToBeExported = isMatchedIonIntensitySumToBeExported;
	}
	
	public void setMatchedIonIntensityType(int matchedIonIntensityType) 
	{
		this.matchedIonIntensityType = matchedIonIntensityType;
	}
	
	public int getMatchedIonIntensityType()
	{
		return matchedIonIntensityType;
	}
	
	public int getMsmsReportLayoutType()
	{
		return msmsReportLayoutType;
	}
	
	public void setMsmsReportLayoutType(int msmsReportLayoutType)
	{
		this.msmsReportLayoutType = msmsReportLayoutType;
	}
	
	public int getMsmsLipidOption()
	{
		return msmsLipidOption;
	}

	public void setMsmsLipidOption(int msmsLipidOption) 
	{
		this.msmsLipidOption = msmsLipidOption;
	}
	
	public int getMsLipidOption()
	{
		return msLipidOption;
	}

	public void setMsLipidOption(int msLipidOption)
	{
		this.msLipidOption = msLipidOption;
	}
	
	
	public boolean getIsMsmsScoreChecked()
	{
		return isMsmsScoreChecked;
	}
	
	public void setIsMsmsScoreChecked(boolean isMsmsScoreChecked)
	{
		this.isMsmsScoreChecked = isMsmsScoreChecked;
	}
	
	public double getMsmsScoreValue()
	{
		return msmsScoreValue;
	}
	
	/**
	 * Stored without checking the 0.0 to 1.0 bounds. The value and isMsmsScoreChecked are set
	 * independently.
	 */
	public void setMsmsScoreValue(double msmsScoreValue)
	{
		this.msmsScoreValue = msmsScoreValue;
	}
	
	
	public boolean getIsMsmsMatchedRiChecked()
	{
		return isMsmsMatchedRiChecked;
	}
	
	public void setIsMsmsMatchedRiChecked(boolean isMsmsMatchedRiChecked)
	{
		this.isMsmsMatchedRiChecked = isMsmsMatchedRiChecked;
	}
	
	public double getMsmsMatchedRiValue()
	{
		return msmsMatchedRiValue;
	}
	
	/**
	 * Also not checked against the 0.0 to 10000000.0 RI bounds.
	 */
	public void setMsmsMatchedRiValue(double msmsMatchedRiValue)
	{
		this.msmsMatchedRiValue = msmsMatchedRiValue;
	}
	

	public double getMsmsScoreDefaultValue()
	{
		return msmsScoreDefaultValue;
	}
	
	public double getMsmsScoreMaxValue()
	{
		return msmsScoreMaxValue;
	}

	public double getMsmsScoreMinValue()
	{
		return msmsScoreMinValue;
	}
	
	public double getMatchedRiDefaultValue()
	{
		return matchedRiDefaultValue;
	}
	
	public double getMatchedRiMinValue()
	{
		return matchedRiMinValue;
	}
	
	public double getMatchedRiMaxValue()
	{
		return matchedRiMaxValue;
	}
	
	/**
	 * Returns the stored reference, which may be null; changes made through it affect this
	 * instance.
	 */
	public GenerateHtpReportFilterParameters getGenerateMsMsHtpReportFilterParameters() 
	{
		return generateMsMsHtpReportFilterParameters;
	}

	public void setGenerateMsMsHtpReportFilterParameters(GenerateHtpReportFilterParameters generateMsMsHtpReportFilterParameters)
	{
		this.generateMsMsHtpReportFilterParameters = generateMsMsHtpReportFilterParameters;
	}
	
	
	/**
	 * The MS filter reader has no get prefix, unlike its MS/MS counterpart above, so it must be
	 * called by this exact name.
	 */
	public GenerateHtpReportFilterParameters generateMsHtpReportFilterParameters() 
	{
		return generateMsHtpReportFilterParameters;
	}

	public void setGenerateMsHtpReportFilterParameters(GenerateHtpReportFilterParameters generateMsHtpReportFilterParameters)
	{
		this.generateMsHtpReportFilterParameters = generateMsHtpReportFilterParameters;
	}
	
	/**
	 * Starts with the parent's text, then adds one labelled line per field. Labels do not always
	 * match field names, so search logs by label: intensityType, for example, prints as
	 * itsMSMSIntensity Type.
	 */
	@Override
	public String toString()
	{
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(super.toString());
		stringBuilder.append("\nitsMatchedLipidsValue: ");
		stringBuilder.append(matchedLipidsValue);
		stringBuilder.append("\nitsPredictedStructureValue: ");
		stringBuilder.append(predictedStructureValue);
		stringBuilder.append("\nisNoOfHits: ");
		stringBuilder.append(isToExportNoOfHits);
		stringBuilder.append("\nisMatchedIons: ");
		stringBuilder.append(isToExportMatchedIons);
		stringBuilder.append("\nisWatersProfilesHTP: ");
		stringBuilder.append(isWatersProfilesHtp);
		stringBuilder.append("\nitsMSMSRetentionTime: ");
		stringBuilder.append(isToExportMsmsRetentionTime);
		stringBuilder.append("\nitsMSMSIntensity: ");
		stringBuilder.append(isToExportMsmsIntensity);
		stringBuilder.append("\nitsMSMSAbbreviation: ");
		stringBuilder.append(isToExportMsmsAbbreviation);
		stringBuilder.append("\nisMSMSNoOfHits: ");
		stringBuilder.append(isToExportMsmsNoOfHits);
		stringBuilder.append("\nitsMSSortByOption: ");
		stringBuilder.append(msSortByOption);
		stringBuilder.append("\nitsMSThenByOption: ");
		stringBuilder.append(msThenByOption);
		stringBuilder.append("\nitsMSOrder: ");
		stringBuilder.append(msOrder);
		stringBuilder.append("\nitsMSMSSortByOption: ");
		stringBuilder.append(msmsSortByOption);
		stringBuilder.append("\nitsMSMSThenByOption: ");
		stringBuilder.append(msmsThenByOption);
		stringBuilder.append("\nitsMSMSOrder: ");
		stringBuilder.append(msmsOrder);
		// This label for intensityType is close to the itsMSMSIntensity label used for
		// isToExportMsmsIntensity above. The value tells them apart: an int here, true or false
		// there.
		stringBuilder.append("\nitsMSMSIntensity Type : ");
		stringBuilder.append(intensityType);
		stringBuilder.append("\nisMatchedIonsIntensity: ");
		stringBuilder.append(isMatchedIonIntensitySumToBeExported);
		stringBuilder.append("\n msmsLipidOption: ");
		stringBuilder.append(msmsLipidOption);
		stringBuilder.append("\nmsmsReportLayoutType: ");
		stringBuilder.append(msmsReportLayoutType);
		stringBuilder.append("\nmatchedIonIntensityType: ");
		stringBuilder.append(matchedIonIntensityType);
		stringBuilder.append("\n isMsmsScoreChecked: ");
		stringBuilder.append(isMsmsScoreChecked);
		stringBuilder.append("\n msmsScoreValue: ");
		stringBuilder.append(msmsScoreValue);
		stringBuilder.append("\n isMsmsMatchedRiChecked: ");
		stringBuilder.append(isMsmsMatchedRiChecked);
		stringBuilder.append("\n msmsMatchedRiValue: ");
		stringBuilder.append(msmsMatchedRiValue);
		

		return stringBuilder.toString();
	}

}
