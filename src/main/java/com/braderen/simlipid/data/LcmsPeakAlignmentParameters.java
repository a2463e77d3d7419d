/*
 * Holds a set of peak alignment settings as a mutable, serializable bean: each instance field has
 * a plain getter and setter, and toString renders them all on one line. The constructor gives
 * three reference fields fresh objects: two empty HashMaps and a new
 * LcmsDifferentialAnalysisPcaParameters. The two lists and addedSampleNameAmountNumberMap start
 * null, so callers must set those before reading through them. Getters return the stored
 * collections and nested object themselves rather than copies, so a caller that edits them edits
 * this object. No method checks a value or ties one setting to another.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LCMS peak alignment parameters
 * 
 */
public class LcmsPeakAlignmentParameters implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the stream identifier stable across recompiles, and changing
	 * it makes earlier serialized instances fail with InvalidClassException when read.
	 * Deserialization runs neither the constructor nor the field initializers, so restored fields
	 * hold exactly what was written, including nulls.
	 */
	private static final long serialVersionUID = -6962472550171395107L;
	
	private boolean isRansacWithGapFilling = true;
	
	/**
	 * There is no initializer and the constructor leaves this field alone, so it is null until
	 * setSelectedPeakListNameList runs; as a raw List, its element type is not checked here.
	 */
	private List selectedPeakListNameList;
	/**
	 * The retention time settings default to 0.25 and 0.3. The setters store any double, including
	 * negative values or NaN, and never compare the two.
	 */
	private double retentionTimeBeforeCorrection = 0.25;
	private double retentionTimeAfterCorrection = 0.3;
	/**
	 * isRansacAlgorithm defaults to true and isGaleShapelyAlgorithm to false, but they are
	 * independent fields. Neither setter clears the other flag, so both may end up true or both
	 * false, and code reading them must decide which one wins.
	 */
	private boolean isRansacAlgorithm = true;
	private boolean isGaleShapelyAlgorithm = false;
	
	private boolean isAllUnalignedPeak = true;
	/**
	 * isObseredSamples starts false and isObservedReplicatesOfSamples starts true; as with the
	 * algorithm flags, nothing here keeps both from being set at once.
	 */
	private boolean isObseredSamples = false;
		private boolean isObservedReplicatesOfSamples = true;    
	

	/**
	 * obseredSamplesValue is a double starting at 0, while observedReplicatesOfSamplesValue is an
	 * int starting at 2, so only the first can carry a fractional setting.
	 */
	private double obseredSamplesValue = 0;
		private int observedReplicatesOfSamplesValue = 2;
		
	/**
	 * Starts as an empty string rather than null, so String methods on it do not throw a
	 * NullPointerException unless a caller stores null through the setter.
	 */
	private String alignedPeaklistName = "";
	
	/**
	 * Created empty in the constructor, so entries can be put into a freshly built object through
	 * the getter without a null check.
	 */
	private Map<String, String> peakListNameAndSampleTypeMap = null;
	private boolean isPeakObservedInBlank = false;
	/**
	 * isPeakNotObservedInQcSample defaults to false with peakNotObservedInQcSampleValue at 1;
	 * setting the flag does not change the count, and the count does not change the flag.
	 */
	private boolean isPeakNotObservedInQcSample = false;
		private int peakNotObservedInQcSampleValue = 1;
		
	private boolean isRemoveRowsWithSameMByZAndRt = true;
	private boolean isAlignByAdductRetainingCompounds = false;
	
	/**
	 * With isPvalueRangeSelected false, both bounds start at 0.0f. The setters store each float on
	 * its own, so nothing here keeps the from value at or below the to value.
	 */
	private boolean isPvalueRangeSelected = false;
		private float pvalueRangeFromValue = 0.0f;
		private float pvalueRangeToValue = 0.0f;
	
	/**
	 * The constructor sets this to a new instance. The setter can replace it with another instance
	 * or null, and toString then prints that object's own toString or the word null.
	 */
	private LcmsDifferentialAnalysisPcaParameters lcmsDifferentialAnalysisPcaParameters = null;
	
	/**
	 * Starts null, but the constructor at once replaces it with an empty HashMap through its
	 * setter.
	 */
	private Map dataFileAndPeaksAddedIntoCidInfoMap = null;
	
	/**
	 * blankTypePeakListNameList and addedSampleNameAmountNumberMap stay null after construction
	 * until their setters run.
	 */
	private List blankTypePeakListNameList = null;
	
	private Map addedSampleNameAmountNumberMap = null;
	
	/**
	 * Field initializers have already run when this body starts. The body assigns only the three
	 * reference fields below and leaves the scalar defaults above untouched.
	 */
	public LcmsPeakAlignmentParameters(){
		peakListNameAndSampleTypeMap = new HashMap<>();
		lcmsDifferentialAnalysisPcaParameters = new LcmsDifferentialAnalysisPcaParameters();
		// Because this goes through the setter, a subclass that overrides
		// setDataFileAndPeaksAddedIntoCidInfoMap has its override called during construction,
		// before the subclass's own fields are initialized.
		setDataFileAndPeaksAddedIntoCidInfoMap(new HashMap<>());
	}
	
	
    /**
	 * @return the isRansacWithGapFilling
	 */
	public boolean getIsRansacWithGapFilling() {
		return isRansacWithGapFilling;
	}


	/**
	 * @param isRansacWithGapFilling the isRansacWithGapFilling to set
	 */
	public void setIsRansacWithGapFilling(boolean isRansacWithGapFilling) {
		this.isRansacWithGapFilling = isRansacWithGapFilling;
	}


	/**
	 * @return the selectedPeakListNameList
	 */
	public List getSelectedPeakListNameList() {
		// Returns the stored list itself, or null; callers that add or remove names change the
		// list this object holds.
		return selectedPeakListNameList;
	}


	/**
	 * @param selectedPeakListNameList the selectedPeakListNameList to set
	 */
	public void setSelectedPeakListNameList(List selectedPeakListNameList) {
		this.selectedPeakListNameList = selectedPeakListNameList;
	}


	/**
	 * @return the retentionTimeBeforeCorrection
	 */
	public double getRetentionTimeBeforeCorrection() {
		return retentionTimeBeforeCorrection;
	}


	/**
	 * @param retentionTimeBeforeCorrection the retentionTimeBeforeCorrection to set
	 */
	public void setRetentionTimeBeforeCorrection(
			double retentionTimeBeforeCorrection) {
		this.retentionTimeBeforeCorrection = retentionTimeBeforeCorrection;
	}


	/**
	 * @return the retentionTimeAfterCorrection
	 */
	public double getRetentionTimeAfterCorrection() {
		return retentionTimeAfterCorrection;
	}


	/**
	 * @param retentionTimeAfterCorrection the retentionTimeAfterCorrection to set
	 */
	public void setRetentionTimeAfterCorrection(double retentionTimeAfterCorrection) {
		this.retentionTimeAfterCorrection = retentionTimeAfterCorrection;
	}


	/**
	 * @return the isRansacAlgorithm
	 */
	public boolean getIsRansacAlgorithm() {
		return isRansacAlgorithm;
	}


	/**
	 * @param isRansacAlgorithm the isRansacAlgorithm to set
	 */
	public void setIsRansacAlgorithm(boolean isRansacAlgorithm) {
		this.isRansacAlgorithm = isRansacAlgorithm;
	}


	/**
	 * @return the isGaleShapleyAlgorithm
	 */
	public boolean getIsGaleShapelyAlgorithm() {
		return isGaleShapelyAlgorithm;
	}


	/**
	 * @param isGaleShapleyAlgorithm the isGaleShapleyAlgorithm to set
	 */
	public void setIsGaleShapelyAlgorithm(boolean isGaleShapleyAlgorithm) {
		this.isGaleShapelyAlgorithm = isGaleShapleyAlgorithm;
	}


	/**
	 * @return the isAllUnalignedPeak
	 */
	public boolean getIsAllUnalignedPeak() {
		return isAllUnalignedPeak;
	}


	/**
	 * @param isAllUnalignedPeak the isAllUnalignedPeak to set
	 */
	public void setIsAllUnalignedPeak(boolean isAllUnalignedPeak) {
		this.isAllUnalignedPeak = isAllUnalignedPeak;
	}


	/**
	 * @return the isObseredSamples
	 */
	public boolean getIsObseredSamples() {
		return isObseredSamples;
	}


	/**
	 * @param isObseredSamples the isObseredSamples to set
	 */
	public void setIsObseredSamples(boolean isObseredSamples) {
		this.isObseredSamples = isObseredSamples;
	}


	/**
	 * @return the isObservedReplicatesOfSamples
	 */
	public boolean getIsObservedReplicatesOfSamples() {
		return isObservedReplicatesOfSamples;
	}


	/**
	 * @param isObservedReplicatesOfSamples the isObservedReplicatesOfSamples to set
	 */
	public void setIsObservedReplicatesOfSamples(boolean isObservedReplicatesOfSamples) {
		this.isObservedReplicatesOfSamples = isObservedReplicatesOfSamples;
	}


	/**
	 * @return the obseredSamplesValue
	 */
	public double getObseredSamplesValue() {
		return obseredSamplesValue;
	}


	/**
	 * @param obseredSamplesValue the obseredSamplesValue to set
	 */
	public void setObseredSamplesValue(double obseredSamplesValue) {
		this.obseredSamplesValue = obseredSamplesValue;
	}


	/**
	 * @return the observedReplicatesOfSamplesValue
	 */
	public int getObservedReplicatesOfSamplesValue() {
		return observedReplicatesOfSamplesValue;
	}


	/**
	 * @param observedReplicatesOfSamplesValue the observedReplicatesOfSamplesValue to set
	 */
	public void setObservedReplicatesOfSamplesValue(
			int observedReplicatesOfSamplesValue) {
		this.observedReplicatesOfSamplesValue = observedReplicatesOfSamplesValue;
	}


	/**
	 * @return the alignedPeaklistName
	 */
	public String getAlignedPeaklistName() {
		return alignedPeaklistName;
	}


	/**
	 * @param alignedPeaklistName the alignedPeaklistName to set
	 */
	public void setAlignedPeaklistName(String alignedPeaklistName) {
		this.alignedPeaklistName = alignedPeaklistName;
	}


	/**
	 * @return the peakListNameAndSampleTypeMap
	 */
	public Map getPeakListNameAndSampleTypeMap() {
		// Returns the live map created in the constructor unless a setter has replaced it, so
		// edits by the caller go straight into this object's state.
		return peakListNameAndSampleTypeMap;
	}


	/**
	 * @param peakListNameAndSampleTypeMap the peakListNameAndSampleTypeMap to set
	 */
	public void setPeakListNameAndSampleTypeMap(Map peakListNameAndSampleTypeMap) {
		// Replaces the map reference outright; passing null makes the getter return null and makes
		// toString print null for this field.
		this.peakListNameAndSampleTypeMap = peakListNameAndSampleTypeMap;
	}


	/**
	 * @return the isPeakObservedInBlank
	 */
	public boolean getIsPeakObservedInBlank() {
		return isPeakObservedInBlank;
	}


	/**
	 * @param isPeakObservedInBlank the isPeakObservedInBlank to set
	 */
	public void setIsPeakObservedInBlank(boolean isPeakObservedInBlank) {
		this.isPeakObservedInBlank = isPeakObservedInBlank;
	}


	/**
	 * @return the isPeakNotObservedInQcSample
	 */
	public boolean getIsPeakNotObservedInQcSample() {
		return isPeakNotObservedInQcSample;
	}


	/**
	 * @param isPeakNotObservedInQcSample the isPeakNotObservedInQcSample to set
	 */
	public void setIsPeakNotObservedInQcSample(boolean isPeakNotObservedInQcSample) {
		this.isPeakNotObservedInQcSample = isPeakNotObservedInQcSample;
	}


	/**
	 * @return the peakNotObservedInQcSampleValue
	 */
	public int getPeakNotObservedInQcSampleValue() {
		return peakNotObservedInQcSampleValue;
	}


	/**
	 * @param peakNotObservedInQcSampleValue the peakNotObservedInQcSampleValue to set
	 */
	public void setPeakNotObservedInQcSampleValue(
			int peakNotObservedInQcSampleValue) {
		this.peakNotObservedInQcSampleValue = peakNotObservedInQcSampleValue;
	}


	/**
	 * @return the isRemoveRowsWithSameMByZAndRt
	 */
	public boolean getIsRemoveRowsWithSameMByZAndRt() {
		return isRemoveRowsWithSameMByZAndRt;
	}


	/**
	 * @param isRemoveRowsWithSameMByZAndRt the isRemoveRowsWithSameMByZAndRt to set
	 */
	public void setIsRemoveRowsWithSameMByZAndRt(
			boolean isRemoveRowsWithSameMByZAndRt) {
		this.isRemoveRowsWithSameMByZAndRt = isRemoveRowsWithSameMByZAndRt;
	}


	/**
	 * @return the isAlignByAdductRetainingCompounds
	 */
	public boolean getIsAlignByAdductRetainingCompounds() {
		return isAlignByAdductRetainingCompounds;
	}


	/**
	 * @param isAlignByAdductRetainingCompounds the isAlignByAdductRetainingCompounds to set
	 */
	public void setIsAlignByAdductRetainingCompounds(
			boolean isAlignByAdductRetainingCompounds) {
		this.isAlignByAdductRetainingCompounds = isAlignByAdductRetainingCompounds;
	}


	/**
	 * @return the isPvalueRangeSelected
	 */
	public boolean getIsPvalueRangeSelected() {
		return isPvalueRangeSelected;
	}


	/**
	 * @param isPvalueRangeSelected the isPvalueRangeSelected to set
	 */
	public void setIsPvalueRangeSelected(boolean isPvalueRangeSelected) {
		this.isPvalueRangeSelected = isPvalueRangeSelected;
	}


	/**
	 * @return the pvalueRangeFromValue
	 */
	public float getPvalueRangeFromValue() {
		return pvalueRangeFromValue;
	}


	/**
	 * @param pvalueRangeFromValue the pvalueRangeFromValue to set
	 */
	public void setPvalueRangeFromValue(float pvalueRangeFromValue) {
		this.pvalueRangeFromValue = pvalueRangeFromValue;
	}


	/**
	 * @return the pvalueRangeToValue
	 */
	public float getPvalueRangeToValue() {
		return pvalueRangeToValue;
	}


	/**
	 * @param pvalueRangeToValue the pvalueRangeToValue to set
	 */
	public void setPvalueRangeToValue(float pvalueRangeToValue) {
		this.pvalueRangeToValue = pvalueRangeToValue;
	}


	/**
	 * @return the lcmsDifferentialAnalysisPcaParameters
	 */
	public LcmsDifferentialAnalysisPcaParameters getLcmsDifferentialAnalysisPcaParameters() {
		// Returns the same nested instance on every call, so changes made to it show up in this
		// object's toString.
		return lcmsDifferentialAnalysisPcaParameters;
	}


	/**
	 * @param lcmsDifferentialAnalysisPcaParameters the lcmsDifferentialAnalysisPcaParameters to set
	 */
	public void setLcmsDifferentialAnalysisPcaParameters(
			LcmsDifferentialAnalysisPcaParameters lcmsDifferentialAnalysisPcaParameters) {
		this.lcmsDifferentialAnalysisPcaParameters = lcmsDifferentialAnalysisPcaParameters;
	}


	/**
	 * @return the dataFileAndPeaksAddedIntoCidInfoMap
	 */
	public Map getDataFileAndPeaksAddedIntoCidInfoMap() {
		return dataFileAndPeaksAddedIntoCidInfoMap;
	}


	/**
	 * @param dataFileAndPeaksAddedIntoCidInfoMap the dataFileAndPeaksAddedIntoCidInfoMap to set
	 */
	public void setDataFileAndPeaksAddedIntoCidInfoMap(
			Map dataFileAndPeaksAddedIntoCidInfoMap) {
		// Also called from the constructor; storing null here later leaves the getter returning
		// null.
		this.dataFileAndPeaksAddedIntoCidInfoMap = dataFileAndPeaksAddedIntoCidInfoMap;
	}


	/**
	 * @return the blankTypePeakListNameList
	 */
	public List getBlankTypePeakListNameList() {
		return blankTypePeakListNameList;
	}


	/**
	 * @param blankTypePeakListNameList the blankTypePeakListNameList to set
	 */
	public void setBlankTypePeakListNameList(List blankTypePeakListNameList) {
		this.blankTypePeakListNameList = blankTypePeakListNameList;
	}


	/**
	 * @return the addedSampleNameAmountNumberMap
	 */
	public Map getAddedSampleNameAmountNumberMap() {
		// Null until setAddedSampleNameAmountNumberMap is called, so readers of a fresh object
		// must expect null.
		return addedSampleNameAmountNumberMap;
	}


	/**
	 * @param addedSampleNameAmountNumberMap the addedSampleNameAmountNumberMap to set
	 */
	public void setAddedSampleNameAmountNumberMap(
			Map addedSampleNameAmountNumberMap) {
		this.addedSampleNameAmountNumberMap = addedSampleNameAmountNumberMap;
	}


	@Override
	public String toString() {
		// Joins every instance field in declaration order as name = value pairs separated by
		// commas, with no class name or brackets. Null fields print as null, and the maps, lists
		// and nested parameters use their own toString, so a large map makes this string long. For
		// a new object the string begins isRansacWithGapFilling = true, selectedPeakListNameList =
		// null, retentionTimeBeforeCorrection = 0.25.
		return "isRansacWithGapFilling = "
				+ isRansacWithGapFilling 
				+ ", selectedPeakListNameList = "
				+ selectedPeakListNameList 
				+ ", retentionTimeBeforeCorrection = "
				+ retentionTimeBeforeCorrection
				+ ", retentionTimeAfterCorrection = "
				+ retentionTimeAfterCorrection 
				+ ", isRansacAlgorithm = "
				+ isRansacAlgorithm 
				+ ", isGaleShapelyAlgorithm = "
				+ isGaleShapelyAlgorithm
				+ ", isAllUnalignedPeak = " 
				+ isAllUnalignedPeak 
				+ ", isObseredSamples = "
				+ isObseredSamples 
				+ ", isObservedReplicatesOfSamples = "
				+ isObservedReplicatesOfSamples 
				+ ", obseredSamplesValue = "
				+ obseredSamplesValue
				+ ", observedReplicatesOfSamplesValue = "
				+ observedReplicatesOfSamplesValue 
				+ ", alignedPeaklistName = "
				+ alignedPeaklistName
				+ ", peakListNameAndSampleTypeMap = "
				+ peakListNameAndSampleTypeMap 
				+ ", isPeakObservedInBlank = "
				+ isPeakObservedInBlank 
				+ ", isPeakNotObservedInQcSample = "
				+ isPeakNotObservedInQcSample 
				+ ", peakNotObservedInQcSampleValue = "
				+ peakNotObservedInQcSampleValue
				+ ", isRemoveRowsWithSameMByZAndRt = "
				+ isRemoveRowsWithSameMByZAndRt 
				+ ", isAlignByAdductRetainingCompounds = "
				+ isAlignByAdductRetainingCompounds 
				+ ", isPvalueRangeSelected = "
				+ isPvalueRangeSelected 
				+ ", pvalueRangeFromValue = "
				+ pvalueRangeFromValue
				+ ", pvalueRangeToValue = "
				+ pvalueRangeToValue 
				+ ", lcmsDifferentialAnalysisPcaParameters = "
				+ lcmsDifferentialAnalysisPcaParameters 
				+ ", dataFileAndPeaksAddedIntoCidInfoMap = "
				+ dataFileAndPeaksAddedIntoCidInfoMap
				+ ", blankTypePeakListNameList = "
				+ blankTypePeakListNameList 
				+ ", addedSampleNameAmountNumberMap = "
				+ addedSampleNameAmountNumberMap;
	}
	
}
