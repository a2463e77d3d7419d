/*
 * Holds the settings for filtering lipid results: four numeric parameters, each with a fixed
 * minimum, default and maximum, a set of boolean filter switches, and a flag saying whether
 * defaults are to be applied. The current numeric values start at their defaults and every switch
 * starts off, so a new object describes no active filter. Callers read the bounds through getters
 * and set the current values and switches through setters, which store what they are given without
 * checking it against the bounds. The object is serializable, so the bounds are written and read
 * along with the current values.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class FilterLipidsParameters implements Serializable {
	
	/**
	 * Fixes the identity of the serialized form; changing it makes objects written earlier fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2829280418192936849L;

	//Minimum 0 - Maximum 100 - Default 50
	private float relativeIntenistyMinimumValue=0;	
	/**
	 * The bounds are instance fields with getters but no setters, so within an instance they keep
	 * these values unless it is deserialized from a stream that holds others.
	 */
	private float relativeIntenistyDefaultValue=50;
	private float relativeIntenistyMaximumValue=100;
	
	//Minimum 0 - Maximum 1000 - Default 3
	private int noOfLipidsMinimumValue=0;
	/**
	 * The default lies inside its range, 0 to 1000, and noOfLipids copies it when the object is
	 * built.
	 */
	private int noOfLipidsDefaultValue=3;
	private int noOfLipidsMaximumValue=1000;
	
    //Minimum 0 - Maximum 1000 - Default 3
	private int noOfPeaksMatchedMinimumValue=0;
	private int noOfPeaksMatchedDefaultValue=3;
	private int noOfPeaksMatchedMaximumValue=1000;

	//Minimum 1 - Maximum 1000 - Default 10
	private int noOfTopPeaksMinimumValue=1;
	/**
	 * Unlike the other counts, the lowest value in range here is 1, not 0.
	 */
	private int noOfTopPeaksDefaultValue=10;
	private int noOfTopPeaksValueMaximum=1000;

	//Filters Logic
	
	private boolean isToFilterLipidsWithEvenCarbonCountInFattyAcyls=false;
	/**
	 * The all-even and all-odd switches are separate fields and both may be true at once; how they
	 * combine is left to the code that reads them.
	 */
	private boolean isToFilterLipidsWithOddCarbonCountInFattyAcyls=false;
	
	/**
	 * These at-least-one switches are stored apart from the all-chain switches above, and each of
	 * the four is set and read on its own.
	 */
	private boolean isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain=false;
	private boolean isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain=false;
	 
	//Filter Only with Max Sum Of RI
	private boolean isToFilterLipidsWithMaxSumOfRi=false;
	//Filter Only for Top N peaks 
	private boolean isToFilterLipidsWithMinimumTopPeaksMatched=false;
	//Filter Only by RI of the most intense matched ion
	private boolean isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi=false;
	
	//Filter Only Non M and MnH20 Product
	private boolean isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched=false;
		
	/**
	 * These initializers use the default fields by simple name, so Java requires the defaults to
	 * be declared above them; moving a default below would be an illegal forward reference. With
	 * the values shown, a new object has noOfLipids 3, minimumNoOfPeaksMatched 3, noOfTopPeaks 10
	 * and relativeIntensity 50.0.
	 */
	private int noOfLipids=noOfLipidsDefaultValue;
	private int minimumNoOfPeaksMatched=noOfPeaksMatchedDefaultValue;
	private int noOfTopPeaks=noOfTopPeaksDefaultValue;
	private float relativeIntensity= relativeIntenistyDefaultValue;
    
	/**
	 * Starts true and changes only through setIsToSetDefaultParameters; nothing in this class
	 * resets the current values because of it.
	 */
	private boolean isToSetDefaultParameters=true;  
	
	/**
	 * Leaves every field at its declared initial value; no constructor takes settings.
	 */
	public FilterLipidsParameters()
	{
	}
	
	public boolean getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls() {
		return isToFilterLipidsWithEvenCarbonCountInFattyAcyls;
	}
	/**
	 * The parameter has the same name as the field, so the this. prefix is what makes the
	 * assignment reach the field; without it the parameter would be assigned to itself.
	 */
	public void setIsToFilterLipidsWithEvenCarbonCountInFattyAcyls(boolean isToFilterLipidsWithEvenCarbonCountInFattyAcyls) {
		this.isToFilterLipidsWithEvenCarbonCountInFattyAcyls = isToFilterLipidsWithEvenCarbonCountInFattyAcyls;
	}
	public boolean getIsToFilterLipidsWithOddCarbonCountInFattyAcyls() {
		return isToFilterLipidsWithOddCarbonCountInFattyAcyls;
	}
	public void setIsToFilterLipidsWithOddCarbonCountInFattyAcyls(boolean setIsToFilterLipidsWithOddCarbonCountInFattyAcyls) {
		this.isToFilterLipidsWithOddCarbonCountInFattyAcyls = setIsToFilterLipidsWithOddCarbonCountInFattyAcyls;
	}
	public boolean getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain()
	{
		return isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain;
	}
	public void setIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain(boolean tempIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain)
	{
		isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain = tempIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain;
	}
	public boolean getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain()
	{
		return isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain;
	}
	public void setIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain(boolean tempIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain)
	{
		isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain = tempIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain;
	}

	public boolean getIsToFilterLipidsWithMaxSumOfRi() {
		return isToFilterLipidsWithMaxSumOfRi;
	}
	public void setIsToFilterLipidsWithMaxSumOfRi(boolean tempFilterLipidsbySOCI)
	{
		isToFilterLipidsWithMaxSumOfRi=tempFilterLipidsbySOCI;
	}
	public boolean getIsToFilterLipidsWithMinimumTopPeaksMatched() {
		return isToFilterLipidsWithMinimumTopPeaksMatched;
	}
	public void setIsToFilterLipidsWithMinimumTopPeaksMatched(boolean tempFilterLipidsbyTopPeaksMatched) {
		isToFilterLipidsWithMinimumTopPeaksMatched= tempFilterLipidsbyTopPeaksMatched;
	}
	public boolean getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi() {
		return isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi;
	}
	public void setIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi(boolean tempFilterLipidsbyTopSOCI) {
		isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi= tempFilterLipidsbyTopSOCI;
	}
	public boolean getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched() {
		return isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched;
	}
	public void setIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched(boolean tempFilterLipidsbyNonMnMnH2OProductMatched) {
		isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched= tempFilterLipidsbyNonMnMnH2OProductMatched;
	}
	public int getNoOfLipids() {
		return noOfLipids;
	}
	/**
	 * Stores the value as given, so the caller must keep it within getNoOfLipidsMinimumValue and
	 * getNoOfLipidsMaximumValue, 0 to 1000.
	 */
	public void setNoOfLipids(int tempNoOfLipids) {
		noOfLipids = tempNoOfLipids;
	}
	
	public float getRelativeIntensity() {
		return relativeIntensity;
	}
	/**
	 * Takes a float, so a value such as 12.5 keeps its fraction; keeping it within 0 to 100 is up
	 * to the caller.
	 */
	public void setRelativeIntensity(float tempRelativeIntensity) {
		relativeIntensity = tempRelativeIntensity;
	}
	public int getMinimumNoOfPeaksMatched() {
		return minimumNoOfPeaksMatched;
	}
	public void setMinimumNoOfPeaksMatched(int tempMinimumNoofPeaks) {
		// No check against the 0 to 1000 range is made here.
		minimumNoOfPeaksMatched = tempMinimumNoofPeaks;
	}
	public int getNoOfTopPeaks() {
		return noOfTopPeaks;
	}
	public void setNoOfTopPeaks(int tempNoofTopPeaks) {
		// The caller must keep this within 1 to 1000, the top-peaks range.
		noOfTopPeaks = tempNoofTopPeaks;
	}
	
	public float getRelativeIntenistyMinimumValue() {
		return relativeIntenistyMinimumValue;
	}
    public float getRelativeIntenistyDefaultValue() {
		return relativeIntenistyDefaultValue;
	}
	public float getRelativeIntenistyMaximumValue() {
		return relativeIntenistyMaximumValue;
	}
	public int getNoOfLipidsMinimumValue() {
		return noOfLipidsMinimumValue;
	}
	public int getNoOfLipidsDefaultValue() {
		return noOfLipidsDefaultValue;
	}
	public int getNoOfLipidsMaximumValue() {
		return noOfLipidsMaximumValue;
	}
	/**
	 * Returns the minimum of the peaks-matched range, 0.
	 */
	public int getNoOfPeaksMatchedValueMinimum() {
		return noOfPeaksMatchedMinimumValue;
	}
	public int getNoOfPeaksMatchedDefaultValue() {
		return noOfPeaksMatchedDefaultValue;
	}
	public int getNoOfPeaksMatchedMaximumValue() {
		return noOfPeaksMatchedMaximumValue;
	}
	public int getNoOfTopPeaksMinimumValue() {
		return noOfTopPeaksMinimumValue;
	}
	public int getNoOfTopPeaksDefaultValue() {
		return noOfTopPeaksDefaultValue;
	}
	public int getNoOfTopPeaksValueMaximum() {
		return noOfTopPeaksValueMaximum;
	}

	/**
	 * @return the isToSetDefaultParameters
	 */
	public boolean getIsToSetDefaultParameters() {
		return isToSetDefaultParameters;
	}

	/**
	 * @param isToSetDefaultParameters the isToSetDefaultParameters to set
	 */
	public void setIsToSetDefaultParameters(boolean isToSetDefaultParameters) {
		// Only stores the flag; it does not itself change any current value.
		this.isToSetDefaultParameters = isToSetDefaultParameters;
	}
			
	// Returns the contents of this object as a String
	public String toString() {		
		// Each label after the first starts with a newline, so the text has one line per entry and
		// the first range entry sits on the header line. For a new object the text begins
		// "FilterLipidsParameters: Relative Intenisty Value Minimum :0.0" and the next line is "
		// Relative Intenisty Value Default :50.0"; floats print with a decimal point and booleans
		// as true or false.
		StringBuffer valuesString = new StringBuffer("FilterLipidsParameters:"); 
		valuesString.append(" Relative Intenisty Value Minimum :"); 
		valuesString.append(relativeIntenistyMinimumValue); 
		valuesString.append("\n Relative Intenisty Value Default :"); 
		valuesString.append(relativeIntenistyDefaultValue); 
		valuesString.append("\n Relative Intenisty Value Maximum :");
		valuesString.append(relativeIntenistyMaximumValue);  
		valuesString.append("\n No Of Lipids Value Minimum :");
		valuesString.append(noOfLipidsMinimumValue);  
		valuesString.append("\n No Of Lipids Value Default :"); 
		valuesString.append(noOfLipidsDefaultValue);  
		valuesString.append("\n No Of Lipids Value Maximum :");
		valuesString.append(noOfLipidsMaximumValue);  
		valuesString.append("\n No Of Peaks Matched Value Minimum :"); 
		valuesString.append(noOfPeaksMatchedMinimumValue); 
		valuesString.append("\n No Of Peaks Matched Value Default :");
		valuesString.append(noOfPeaksMatchedDefaultValue);  
		valuesString.append("\n No Of Peaks Matched Value Maximum :");
		valuesString.append(noOfPeaksMatchedMaximumValue);  
		valuesString.append("\n No Of Top Peaks Value Minimum :"); 
		valuesString.append(noOfTopPeaksMinimumValue); 
		valuesString.append("\n No Of Top Peaks Value Default :"); 
		valuesString.append(noOfTopPeaksDefaultValue); 
		valuesString.append("\n No Of Top Peaks Value Maximum :"); 
		valuesString.append(noOfTopPeaksValueMaximum); 

		// The switches come after the ranges, with labels shorter than the field names; for
		// instance, the all-even switch prints as Is All Even Carbon In Fatty Acyls.
		valuesString.append("\n Is All Even Carbon In Fatty Acyls :"); 
		valuesString.append(isToFilterLipidsWithEvenCarbonCountInFattyAcyls); 
		valuesString.append("\n Is All Odd Carbon In Fatty Acyls :"); 
		valuesString.append(isToFilterLipidsWithOddCarbonCountInFattyAcyls); 
		valuesString.append("\n Is At least One Even :"); 
		valuesString.append(isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain); 
		valuesString.append("\n Is At least One Odd :"); 
		valuesString.append(isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain); 
		valuesString.append("\n Is Top Lipids With Max Sum Of RI :"); 
		valuesString.append(isToFilterLipidsWithMaxSumOfRi); 
		valuesString.append("\n Is Top Peaks Matched :"); 
		valuesString.append(isToFilterLipidsWithMinimumTopPeaksMatched); 
		valuesString.append("\n Is Most Intense Matched Ion RI :"); 
		valuesString.append(isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi); 
		valuesString.append("\n Is At least One Non M And M nH2O Product Ion Matched :"); 
		valuesString.append(isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched); 
		// The current values come last, just before the defaults flag, in the order lipids, peaks
		// matched, top peaks, relative intensity.
		valuesString.append("\n No Of Lipids :"); 
		valuesString.append(noOfLipids); 
		valuesString.append("\n Minimum No Of Peaks Matched :"); 
		valuesString.append(minimumNoOfPeaksMatched); 
		valuesString.append("\n No Of Top Peaks :"); 
		valuesString.append(noOfTopPeaks); 
        valuesString.append("\n Relative Intensity :"); 
		valuesString.append(relativeIntensity); 
		// This label starts with a space before its newline and ends with two spaces rather than a
		// colon, so a new object's text ends with " \n Is To Set Default Parameters  true".
		valuesString.append(" \n Is To Set Default Parameters  ");
		valuesString.append(isToSetDefaultParameters);
		
		return valuesString.toString();
	}
}
