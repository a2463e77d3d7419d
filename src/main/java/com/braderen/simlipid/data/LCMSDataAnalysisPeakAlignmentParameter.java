/*
 * Stores the settings for aligning several peak lists as a serializable bean: which lists take
 * part and their sample types, retention-time values, the alignment method flags, row filters tied
 * to samples, replicates, blanks and QC samples, and a p-value range. The constructor creates the
 * sample-type map, the nested PCA settings and the CID info map. The selected-name list, the blank
 * list and the added-sample map stay null until set. Each accessor reads or writes one field
 * directly, with no checking, and setters keep the caller's objects rather than copies.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisPeakAlignmentParameter implements Serializable{
    /**
     * Fixed stream version id; changing it makes previously serialized objects fail to deserialize
     * with InvalidClassException.
     */
    static final long serialVersionUID = -7492795545882493866L;
    /**
     * RANSAC with gap filling is on by default and Gale-Shapely is off; the method flags are
     * independent booleans, so nothing here stops both or neither being set.
     */
    private boolean itsIsRANSACWithGapFilling = true;
    private List itsSelectedPeakListNames;
    /**
     * Retention-time values default to 0.25 before and 0.3 after correction; no unit is stored
     * with them.
     */
    private double itsRetentionTimeBeforeCorrection = 0.25;
    private double itsRetentionTimeAfterCorrection = 0.3;
    private boolean itsIsRansacAlgorithm =true;
    private boolean itsIsGaleShapelyAlgorithm;
    private boolean itsIsAllUnalignedPeak = true;
    private boolean itsIsObseredSamples;
    private boolean itsIsObservedReplicatesOfSamples = true;
    /**
     * Stored as a double and defaults to 0.0, while the replicate threshold below is an int.
     */
    private double itsIsObseredSamplesValue;
    /**
     * Its default is 2.
     */
    private int itsIsObservedReplicatesOfSamplesValue = 2;
    private String itsAlignedPeaklistName;
    /**
     * Declared String to String but replaced through a raw-Map setter, so entries are not type
     * checked when stored; a non-String value only fails with ClassCastException where it is read
     * as a String.
     */
    private Map<String ,String> itsPeakListNameAndSampleTypeMap;
    /**
     * These three flags default to true and itsPeakNotObservedInQCSampleValue to 1, so a new
     * object has these filters enabled unless a caller turns them off.
     */
    private boolean isPeakObservedInBlank = true;
    private boolean isPeakNotObservedInQCSample = true;
    private int itsPeakNotObservedInQCSampleValue = 1;
    private boolean isRemoveRowsWithSameMBYZAndRT = true;
    private boolean isAlignByAdductRetainingCompounds;
    private boolean isPValueRangeSelected;
    /**
     * Both bounds default to 0; nothing checks that the from value is not above the to value.
     */
    private float itsPValueRangeFromValue;
    private float itsPValueRangeToValue;
    private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
    /**
     * Raw map created empty by the constructor; its key and value types are not declared here.
     */
    private Map itsDataFileAndPeaksAddedIntoCIDInfoMap;
    /**
     * Null until set, unlike the maps the constructor creates; code reading this,
     * itsSelectedPeakListNames or itsAddedSampleNameAmountNumberMap must handle null.
     */
    private List itsBlankTypePeakListNameList;
    private Map itsAddedSampleNameAmountNumberMap;

    /**
     * Uses the setter for the CID info map but assigns the other two fields directly; the result
     * is the same because the setter only assigns.
     */
    public LCMSDataAnalysisPeakAlignmentParameter() {
        itsPeakListNameAndSampleTypeMap = new HashMap<>();
        itsDifferentialAnalysisPCAParameter = new DifferentialAnalysisPCAParameter();
        setDataFileAndPeaksAddedIntoCIDInfoMap(new HashMap());
    }

    public boolean isRANSACWithGapFilling() {
        return itsIsRANSACWithGapFilling;
    }

    public void setIsRANSACWithGapFilling(boolean itsIsRANSACWithGapFilling) {
        this.itsIsRANSACWithGapFilling = itsIsRANSACWithGapFilling;
    }

    public List getSelectedPeakListNames() {
        return itsSelectedPeakListNames;
    }

    public void setSelectedPeakListNames(java.util.List itsSelectedPeakListNames) {
        this.itsSelectedPeakListNames = itsSelectedPeakListNames;
    }

    public double getRetentionTimeBeforeCorrection() {
        return itsRetentionTimeBeforeCorrection;
    }

    public void setRetentionTimeBeforeCorrection(double itsRetentionTimeBeforeCorrection) {
        this.itsRetentionTimeBeforeCorrection = itsRetentionTimeBeforeCorrection;
    }

    public double getRetentionTimeAfterCorrection() {
        return itsRetentionTimeAfterCorrection;
    }

    public void setRetentionTimeAfterCorrection(double itsRetentionTimeAfterCorrection) {
        this.itsRetentionTimeAfterCorrection = itsRetentionTimeAfterCorrection;
    }

    public boolean isRansacAlgorithm() {
        return itsIsRansacAlgorithm;
    }

    public void setIsRansacAlgorithm(boolean itsIsRansacAlgorithm) {
        this.itsIsRansacAlgorithm = itsIsRansacAlgorithm;
    }

    public boolean isGaleShapelyAlgorithm() {
        return itsIsGaleShapelyAlgorithm;
    }

    public void setIsGaleShapelyAlgorithm(boolean itsIsGaleShapelyAlgorithm) {
        this.itsIsGaleShapelyAlgorithm = itsIsGaleShapelyAlgorithm;
    }

    public boolean isAllUnalignedPeak() {
        return itsIsAllUnalignedPeak;
    }

    public void setIsAllUnalignedPeak(boolean itsIsAllUnalignedPeak) {
        this.itsIsAllUnalignedPeak = itsIsAllUnalignedPeak;
    }

    public boolean isObseredSamples() {
        return itsIsObseredSamples;
    }

    public void setIsObseredSamples(boolean itsIsObseredSamples) {
        this.itsIsObseredSamples = itsIsObseredSamples;
    }

    public boolean isObservedReplicatesOfSamples() {
        return itsIsObservedReplicatesOfSamples;
    }

    public void setIsObservedReplicatesOfSamples(boolean itsIsObservedReplicatesOfSamples) {
        this.itsIsObservedReplicatesOfSamples = itsIsObservedReplicatesOfSamples;
    }

    public double getObseredSamplesValue() {
        return itsIsObseredSamplesValue;
    }

    /**
     * The setter name keeps "Is" while the getter getObseredSamplesValue does not, so JavaBeans
     * introspection treats them as two different properties rather than a read/write pair.
     */
    public void setIsObseredSamplesValue(double itsIsObseredSamplesValue) {
        this.itsIsObseredSamplesValue = itsIsObseredSamplesValue;
    }

    public int getObservedReplicatesOfSamplesValue() {
        return itsIsObservedReplicatesOfSamplesValue;
    }

    public void setIsObservedReplicatesOfSamplesValue(int itsIsObservedReplicatesOfSamplesValue) {
        this.itsIsObservedReplicatesOfSamplesValue = itsIsObservedReplicatesOfSamplesValue;
    }

    public String getAlignedPeaklistName() {
        return itsAlignedPeaklistName;
    }

    public void setAlignedPeaklistName(String itsAlignedPeaklistName) {
        this.itsAlignedPeaklistName = itsAlignedPeaklistName;
    }

    public Map getPeakListNameAndSampleTypeMap() {
        return itsPeakListNameAndSampleTypeMap;
    }

    /**
     * Replaces the map built in the constructor; passing null leaves the field null, so later
     * reads must expect that.
     */
    public void setPeakListNameAndSampleTypeMap(Map thePeakListNaneAndSampleTypeMap) {
        itsPeakListNameAndSampleTypeMap = thePeakListNaneAndSampleTypeMap;
    }

    public boolean isPeakObservedInBlank() {
        return isPeakObservedInBlank;
    }

    public void setPeakObservedInBlank(boolean isPeakObservedInBlank) {
        this.isPeakObservedInBlank = isPeakObservedInBlank;
    }

    public boolean isPeakNotObservedInQCSample() {
        return isPeakNotObservedInQCSample;
    }

    public void setPeakNotObservedInQCSample(boolean isPeakNotObservedInQCSample) {
        this.isPeakNotObservedInQCSample = isPeakNotObservedInQCSample;
    }

    public int getPeakNotObservedInQCSampleValue() {
        return itsPeakNotObservedInQCSampleValue;
    }

    public void setPeakNotObservedInQCSampleValue(int itsPeakNotObservedInQCSampleValue) {
        this.itsPeakNotObservedInQCSampleValue = itsPeakNotObservedInQCSampleValue;
    }

    public boolean isRemoveRowsWithSameMBYZAndRT() {
        return isRemoveRowsWithSameMBYZAndRT;
    }

    public void setRemoveRowsWithSameMBYZAndRT(boolean isRemoveRowsWithSameMBYZAndRT) {
        this.isRemoveRowsWithSameMBYZAndRT = isRemoveRowsWithSameMBYZAndRT;
    }

    public boolean isAlignByAdductRetainingCompounds() {
        return isAlignByAdductRetainingCompounds;
    }

    public void setAlignByAdductRetainingCompounds(boolean isAlignByAdductRetainingCompounds) {
        this.isAlignByAdductRetainingCompounds = isAlignByAdductRetainingCompounds;
    }

    public boolean isPValueRangeSelected() {
        return isPValueRangeSelected;
    }

    public void setPValueRangeSelected(boolean isPValueRangeSelected) {
        this.isPValueRangeSelected = isPValueRangeSelected;
    }

    public float getPValueRangeFromValue() {
        return itsPValueRangeFromValue;
    }

    public void setPValueRangeFromValue(float itsPValueRangeFromValue) {
        this.itsPValueRangeFromValue = itsPValueRangeFromValue;
    }

    public float getPValueRangeToValue() {
        return itsPValueRangeToValue;
    }

    public void setPValueRangeToValue(float itsPValueRangeToValue) {
        this.itsPValueRangeToValue = itsPValueRangeToValue;
    }

    public DifferentialAnalysisPCAParameter getDifferentialAnalysisPCAParameter() {
        return itsDifferentialAnalysisPCAParameter;
    }

    public void setDifferentialAnalysisPCAParameter(DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {
        this.itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
    }

    public Map getDataFileAndPeaksAddedIntoCIDInfoMap() {
        return itsDataFileAndPeaksAddedIntoCIDInfoMap;
    }

    /**
     * Called from the constructor, so an override in a subclass would run before that subclass's
     * own fields are initialized.
     */
    public void setDataFileAndPeaksAddedIntoCIDInfoMap(Map itsDataFileAndPeaksAddedIntoCIDInfoMap) {
        this.itsDataFileAndPeaksAddedIntoCIDInfoMap = itsDataFileAndPeaksAddedIntoCIDInfoMap;
    }

    public List getBlankTypePeakListNameList() {
        return itsBlankTypePeakListNameList;
    }

    public void setBlankTypePeakListNameList(List itsBlankTypePeakListNameList) {
        this.itsBlankTypePeakListNameList = itsBlankTypePeakListNameList;
    }

    public Map getAddedSampleNameAmountNumberMap() {
        return itsAddedSampleNameAmountNumberMap;
    }

    public void setAddedSampleNameAmountNumberMap(Map itsAddedSampleNameAmountNumberMap) {
        this.itsAddedSampleNameAmountNumberMap = itsAddedSampleNameAmountNumberMap;
    }

    /**
     * Prints most settings one per line; itsAlignedPeaklistName, isPValueRangeSelected and both
     * p-value bounds are not included, and the nested PCA settings print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "itsIsRANSACWithGapFilling : " + itsIsRANSACWithGapFilling + "\n " +
                "itsSelectedPeakListNames : " + itsSelectedPeakListNames + "\n" +
                "itsRetentionTimeBeforeCorrection : " + itsRetentionTimeBeforeCorrection + "\n" +
                "itsRetentionTimeAfterCorrection : " + itsRetentionTimeAfterCorrection + "\n" +
                "itsIsRansacAlgorithm : " + itsIsRansacAlgorithm + "\n" +
                "itsIsGaleShapelyAlgorithm : " + itsIsGaleShapelyAlgorithm + "\n" +
                "itsIsAllUnalignedPeak : " + itsIsAllUnalignedPeak + "\n" +
                "itsIsObseredSamples : " + itsIsObseredSamples + "\n" +
                "itsIsObservedReplicatesOfSamples : " + itsIsObservedReplicatesOfSamples + "\n" +
                "itsIsObseredSamplesValue : " + itsIsObseredSamplesValue + "\n" +
                "isPeakObservedInBlank : " + isPeakObservedInBlank + "\n" +
                "isPeakNotObservedInQCSample : " + isPeakNotObservedInQCSample + "\n" +
                "itsPeakNotObservedInQCSampleValue : " + itsPeakNotObservedInQCSampleValue + "\n" +
                "isRemoveRowsWithSameMBYZAndRT : " + isRemoveRowsWithSameMBYZAndRT + "\n" +
                "isAlignByAdductRetainingCompounds : " + isAlignByAdductRetainingCompounds +
                "itsIsObservedReplicatesOfSamplesValue : " + itsIsObservedReplicatesOfSamplesValue + "\n" +
                "itsPeakListNaneAndSampleTypeMap : " + itsPeakListNameAndSampleTypeMap + "\n" +
                ", itsDataFileAndPeaksAddedIntoCIDInfoMap=" + itsDataFileAndPeaksAddedIntoCIDInfoMap + "\n" +
                ", itsBlankTypePeakListNameList=" + itsBlankTypePeakListNameList + "\n" +
                ", itsAddedSampleNameAmountNumberMap=" + itsAddedSampleNameAmountNumberMap +
                ", itsDifferentialAnalysisPCAParameter=" + itsDifferentialAnalysisPCAParameter + "\n"
                ;

    }
}
