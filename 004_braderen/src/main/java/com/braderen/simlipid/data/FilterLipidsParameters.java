/*
 * Holds the settings for filtering lipid results: eight on/off filter switches, four numeric
 * thresholds a user can change, and a fixed minimum, default and maximum for each threshold. The
 * methods are plain getters and setters with no checks or links between fields, plus a toString
 * that reports every field. The thresholds start at their default constants because Java runs
 * field initializers in the order they are declared, so a new instance holds 5 lipids, 3 matched
 * peaks, 10 top peaks and 50.0 relative intensity, with every switch off. Instances can be stored
 * and restored through Java serialization.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class FilterLipidsParameters implements Serializable {

    /**
     * Pinned so that instances written earlier can still be read after the class changes; changing
     * this number makes those stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 2829280418192936849L;
    /**
     * Relative intensity is a float kept between 0 and 100, with 50 as the default; none of the
     * bounds in this class have setters, so they can only be read from outside.
     */
    private float relativeIntenistyMinimumValue = 0;
    private float relativeIntenistyDefaultValue = 50;
    private float relativeIntenistyMaximumValue = 100;
    /**
     * The lipid count, matched-peak count and top-peak count each allow 0 to 1000, except that the
     * top-peak count starts its range at 1 instead of 0.
     */
    private int noOfLipidsMinimumValue = 0;
    private int noOfLipidsDefaultValue = 5;
    private int noOfLipidsMaximumValue = 1000;
    private int noOfPeaksMatchedMinimumValue = 0;
    private int noOfPeaksMatchedDefaultValue = 3;
    private int noOfPeaksMatchedMaximumValue = 1000;
    private int noOfTopPeaksMinimumValue = 1;
    private int noOfTopPeaksDefaultValue = 10;
    private int noOfTopPeaksValueMaximum = 1000;
    /**
     * Every filter switch starts false. Nothing here stops two switches that contradict each
     * other, such as the even-count and odd-count switches, from being true together.
     */
    private boolean isToFilterLipidsWithEvenCarbonCountInFattyAcyls = false;
    private boolean isToFilterLipidsWithOddCarbonCountInFattyAcyls = false;
    private boolean isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain = false;
    private boolean isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain = false;
    private boolean isToFilterLipidsWithMaxSumOfRi = false;
    private boolean isToFilterLipidsWithMinimumTopPeaksMatched = false;
    private boolean isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi = false;
    private boolean isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched = false;

    /////////////////       User parameters        /////////////////////////////////
    private int noOfLipids = noOfLipidsDefaultValue;
    /**
     * Like noOfLipids just above, these user values copy the default fields while the object is
     * built. The default fields must stay declared above them, or they would copy 0, 0, 0 and 0.0
     * instead of 5, 3, 10 and 50.0.
     */
    private int minimumNoOfPeaksMatched = noOfPeaksMatchedDefaultValue;
    private int noOfTopPeaks = noOfTopPeaksDefaultValue;
    private float relativeIntensity = relativeIntenistyDefaultValue;
    /**
     * Starts true; this class only stores the flag and prints it in toString, and nothing here
     * acts on it.
     */
    private boolean isToSetDefaultParameters = true;

    /**
     * All starting state comes from the field initializers; a restored instance instead keeps
     * whatever values were saved, because deserialization does not rerun those initializers.
     */
    public FilterLipidsParameters() {

    }

    /**
     * Each switch getter and setter reads or writes only its own field and has no side effects on
     * the others.
     */
    public boolean getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls() {
        return isToFilterLipidsWithEvenCarbonCountInFattyAcyls;
    }

    public void setIsToFilterLipidsWithEvenCarbonCountInFattyAcyls(boolean isToFilterLipidsWithEvenCarbonCountInFattyAcyls) {
        this.isToFilterLipidsWithEvenCarbonCountInFattyAcyls = isToFilterLipidsWithEvenCarbonCountInFattyAcyls;
    }

    public boolean getIsToFilterLipidsWithOddCarbonCountInFattyAcyls() {
        return isToFilterLipidsWithOddCarbonCountInFattyAcyls;
    }

    public void setIsToFilterLipidsWithOddCarbonCountInFattyAcyls(boolean isToFilterLipidsWithOddCarbonCountInFattyAcyls) {
        this.isToFilterLipidsWithOddCarbonCountInFattyAcyls = isToFilterLipidsWithOddCarbonCountInFattyAcyls;
    }

    public boolean getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain() {
        return isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain;
    }

    public void setIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain(boolean isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain) {
        this.isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain = isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain;
    }

    public boolean getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain() {
        return isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain;
    }

    public void setIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain(boolean isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain) {
        this.isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain = isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain;
    }

    public boolean getIsToFilterLipidsWithMaxSumOfRi() {
        return isToFilterLipidsWithMaxSumOfRi;
    }

    public void setIsToFilterLipidsWithMaxSumOfRi(boolean isToFilterLipidsWithMaxSumOfRi) {
        this.isToFilterLipidsWithMaxSumOfRi = isToFilterLipidsWithMaxSumOfRi;
    }

    public boolean getIsToFilterLipidsWithMinimumTopPeaksMatched() {
        return isToFilterLipidsWithMinimumTopPeaksMatched;
    }

    public void setIsToFilterLipidsWithMinimumTopPeaksMatched(boolean isToFilterLipidsWithMinimumTopPeaksMatched) {
        this.isToFilterLipidsWithMinimumTopPeaksMatched = isToFilterLipidsWithMinimumTopPeaksMatched;
    }

    public boolean getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi() {
        return isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi;
    }

    public void setIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi(boolean isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi) {
        this.isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi = isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi;
    }

    public boolean getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched() {
        return isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched;
    }

    public void setIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched(boolean isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched) {
        this.isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched = isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched;
    }

    public int getNoOfLipids() {
        return noOfLipids;
    }

    /**
     * Stored as given, with no clamping to the 0 to 1000 range. A caller that needs the limit must
     * check it against getNoOfLipidsMinimumValue and getNoOfLipidsMaximumValue, so 5000 would be
     * kept as 5000.
     */
    public void setNoOfLipids(int noOfLipids) {
        this.noOfLipids = noOfLipids;
    }

    public float getRelativeIntensity() {
        return relativeIntensity;
    }

    /**
     * Not clamped to 0 to 100 either, so a value such as 150.0 is kept unchanged.
     */
    public void setRelativeIntensity(float relativeIntensity) {
        this.relativeIntensity = relativeIntensity;
    }

    public int getMinimumNoOfPeaksMatched() {
        return minimumNoOfPeaksMatched;
    }

    /**
     * Like the other threshold setters, this accepts negative values; the minimum of 0 applies
     * only if the caller enforces it.
     */
    public void setMinimumNoOfPeaksMatched(int minimumNoOfPeaksMatched) {
        this.minimumNoOfPeaksMatched = minimumNoOfPeaksMatched;
    }

    public int getNoOfTopPeaks() {
        return noOfTopPeaks;
    }

    public void setNoOfTopPeaks(int noOfTopPeaks) {
        this.noOfTopPeaks = noOfTopPeaks;
    }

    ////////////////////// END User parameters ////////////////////////////////////////// 

    public float getRelativeIntenistyMinimumValue() {
        // These bound getters return fields that no method here changes, so within one instance
        // they always give the values set at construction or restored from a stream.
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
     * Returns the matched-peak minimum of 0, the lower end of the 0 to 1000 range.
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
     * Read and written independently of the threshold values; setting it does not reset noOfLipids
     * or the other user values to their defaults.
     */
    public boolean getIsToSetDefaultParameters() {
        return isToSetDefaultParameters;
    }

    public void setIsToSetDefaultParameters(boolean isToSetDefaultParameters) {
        this.isToSetDefaultParameters = isToSetDefaultParameters;
    }

    @Override
    public String toString() {
        // Builds one label per line by putting a newline after every value except the last, and
        // covers all 25 instance fields in declaration order: the bounds, the switches, the user
        // values and the default flag.
        return "FilterLipidsParameters: "
                + "Relative Intenisty Value Minimum :" + relativeIntenistyMinimumValue + "\n"
                + " Relative Intenisty Value Default :" + relativeIntenistyDefaultValue + "\n"
                + " Relative Intenisty Value Maximum :" + relativeIntenistyMaximumValue + "\n"
                + " No Of Lipids Value Minimum :" + noOfLipidsMinimumValue + "\n"
                + " No Of Lipids Value Default :" + noOfLipidsDefaultValue + "\n"
                + " No Of Lipids Value Maximum :" + noOfLipidsMaximumValue + "\n"
                + " No Of Peaks Matched Value Minimum :" + noOfPeaksMatchedMinimumValue + "\n"
                + " No Of Peaks Matched Value Default :" + noOfPeaksMatchedDefaultValue + "\n"
                + " No Of Peaks Matched Value Maximum :" + noOfPeaksMatchedMaximumValue + "\n"
                + " No Of Top Peaks Value Minimum :" + noOfTopPeaksMinimumValue + "\n"
                + " No Of Top Peaks Value Default :" + noOfTopPeaksDefaultValue + "\n"
                + " No Of Top Peaks Value Maximum :" + noOfTopPeaksValueMaximum + "\n"
                + " Is All Even Carbon In Fatty Acyls :" + isToFilterLipidsWithEvenCarbonCountInFattyAcyls + "\n"
                + " Is All Odd Carbon In Fatty Acyls :" + isToFilterLipidsWithOddCarbonCountInFattyAcyls + "\n"
                + " Is At least One Even :" + isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain + "\n"
                + " Is At least One Odd :" + isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain + "\n"
                + " Is Top Lipids With Max Sum Of RI :" + isToFilterLipidsWithMaxSumOfRi + "\n"
                + " Is Top Peaks Matched :" + isToFilterLipidsWithMinimumTopPeaksMatched + "\n"
                + " Is Most Intense Matched Ion RI :" + isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi + "\n"
                + " Is At least One Non M And M nH2O Product Ion Matched :" + isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched + "\n"
                + " No Of Lipids :" + noOfLipids + "\n"
                + " Minimum No Of Peaks Matched :" + minimumNoOfPeaksMatched + "\n"
                + " No Of Top Peaks :" + noOfTopPeaks + "\n"
                + " Relative Intensity :" + relativeIntensity + " \n"
                + " Is To Set Default Parameters  " + isToSetDefaultParameters;

    }
}
