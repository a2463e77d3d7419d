/*
 * Holds the settings for filtering matched lipids. There are eight on/off filter choices and four
 * numeric thresholds: number of lipids, minimum peaks matched, number of top peaks and relative
 * intensity. Each threshold also has a fixed minimum, default and maximum that callers can read
 * but not change. The thresholds start at their defaults and the switches start off, except the
 * set-default flag, which starts on. Setters store values exactly as given, without clamping to
 * the bounds, clone returns an independent copy, and toString lists every field.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets the Object.clone call in clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public class FilterLipidsParameters implements Serializable, Cloneable {

    /**
     * A fixed version id keeps instances serialized earlier readable after compatible edits; it
     * must change if a field change breaks the stored form.
     */
    private static final long serialVersionUID = 2829280418192936849L;

    /**
     * The bounds and defaults are instance fields with getters only, so every object carries the
     * same values. Relative intensity runs 0 to 100 with a default of 50, lipids and peaks matched
     * run 0 to 1000 with a default of 3, and top peaks runs 1 to 1000 with a default of 10.
     */
    private float relativeIntenistyMinimumValue = 0.0f;

    private float relativeIntenistyDefaultValue = 50.0f;

    private float relativeIntenistyMaximumValue = 100.0f;

    private int noOfLipidsMinimumValue = 0;

    private int noOfLipidsDefaultValue = 3;

    private int noOfLipidsMaximumValue = 1000;

    private int noOfPeaksMatchedMinimumValue = 0;

    private int noOfPeaksMatchedDefaultValue = 3;

    private int noOfPeaksMatchedMaximumValue = 1000;

    /**
     * Top peaks is the only threshold whose minimum is 1 rather than 0.
     */
    private int noOfTopPeaksMinimumValue = 1;

    private int noOfTopPeaksDefaultValue = 10;

    private int noOfTopPeaksValueMaximum = 1000;

    /**
     * All eight filter switches start off, and nothing here stops several being on at once,
     * including the even and odd pairs.
     */
    private boolean isToFilterLipidsWithEvenCarbonCountInFattyAcyls = false;

    private boolean isToFilterLipidsWithOddCarbonCountInFattyAcyls = false;

    private boolean isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain = false;

    private boolean isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain = false;

    private boolean isToFilterLipidsWithMaxSumOfRi = false;

    private boolean isToFilterLipidsWithMinimumTopPeaksMatched = false;

    private boolean isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi = false;

    private boolean isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched = false;

    /**
     * Field initializers run top to bottom, so these copies read the defaults only because the
     * defaults are declared above. Moving them below would be rejected as an illegal forward
     * reference.
     */
    private int noOfLipids = noOfLipidsDefaultValue;

    private int minimumNoOfPeaksMatched = noOfPeaksMatchedDefaultValue;

    private int noOfTopPeaks = noOfTopPeaksDefaultValue;

    private float relativeIntensity = relativeIntenistyDefaultValue;

    /**
     * This is the only flag that starts true; what it triggers is decided by the code that reads
     * it.
     */
    private boolean isToSetDefaultParameters = true;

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
     * There is no range check: a value such as 5000 is stored even though
     * getNoOfLipidsMaximumValue returns 1000, so callers must compare against the bounds
     * themselves.
     */
    public void setNoOfLipids(int noOfLipids) {

        this.noOfLipids = noOfLipids;

    }

    public float getRelativeIntensity() {

        return relativeIntensity;

    }

    /**
     * Stored as given: 50 matches the default, and anything outside 0 to 100 is kept unchanged.
     */
    public void setRelativeIntensity(float relativeIntensity) {

        this.relativeIntensity = relativeIntensity;

    }

    public int getMinimumNoOfPeaksMatched() {

        return minimumNoOfPeaksMatched;

    }

    public void setMinimumNoOfPeaksMatched(int minimumNoOfPeaksMatched) {

        this.minimumNoOfPeaksMatched = minimumNoOfPeaksMatched;

    }

    public int getNoOfTopPeaks() {

        return noOfTopPeaks;

    }

    /**
     * Zero or negative values are accepted here, although the minimum getter reports 1.
     */
    public void setNoOfTopPeaks(int noOfTopPeaks) {

        this.noOfTopPeaks = noOfTopPeaks;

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
     * This getter name puts Value before Minimum, unlike its field and its sibling getters, so
     * search for both spellings when renaming.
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
     * Only a stored flag: setting it changes no other field, and this class never resets the
     * thresholds.
     */
    public boolean getIsToSetDefaultParameters() {

        return isToSetDefaultParameters;

    }

    public void setIsToSetDefaultParameters(boolean isToSetDefaultParameters) {

        this.isToSetDefaultParameters = isToSetDefaultParameters;

    }

    /**
     * Object.clone copies each field one by one, and since every field is a primitive, the copy
     * shares nothing with the original and changes to it leave the source as it was. The method is
     * widened to public so code outside the package can copy an instance. It still declares the
     * checked exception, so callers must catch it even though Cloneable keeps it from being thrown
     * here.
     */
    public Object clone() throws CloneNotSupportedException {

        return super.clone();

    }

    @Override
    public String toString() {

        // A StringBuilder gathers the pieces: the header and the first bound share one line, and
        // each later pair starts with a newline and a space.
        StringBuilder stringlL = new StringBuilder();

        stringlL.append("FilterLipidsParameters: ");

        stringlL.append("Relative Intenisty Value Minimum :");

        stringlL.append(this.relativeIntenistyMinimumValue);

        stringlL.append("\n Relative Intenisty Value Default :");

        stringlL.append(this.relativeIntenistyDefaultValue);

        stringlL.append("\n Relative Intenisty Value Maximum :");

        stringlL.append(this.relativeIntenistyMaximumValue);

        stringlL.append("\n No Of Lipids Value Minimum :");

        stringlL.append(this.noOfLipidsMinimumValue);

        stringlL.append("\n No Of Lipids Value Default :");

        stringlL.append(this.noOfLipidsDefaultValue);

        stringlL.append("\n No Of Lipids Value Maximum :");

        stringlL.append(this.noOfLipidsMaximumValue);

        stringlL.append("\n No Of Peaks Matched Value Minimum :");

        stringlL.append(this.noOfPeaksMatchedMinimumValue);

        stringlL.append("\n No Of Peaks Matched Value Default :");

        stringlL.append(this.noOfPeaksMatchedDefaultValue);

        stringlL.append("\n No Of Peaks Matched Value Maximum :");

        stringlL.append(this.noOfPeaksMatchedMaximumValue);

        stringlL.append("\n No Of Top Peaks Value Minimum :");

        stringlL.append(this.noOfTopPeaksMinimumValue);

        stringlL.append("\n No Of Top Peaks Value Default :");

        stringlL.append(this.noOfTopPeaksDefaultValue);

        stringlL.append("\n No Of Top Peaks Value Maximum :");

        stringlL.append(this.noOfTopPeaksValueMaximum);

        // These labels are shorter than the flags they show, such as Is At least One Even for the
        // at-least-one even chain switch, so match them by order, which follows the field
        // declarations.
        stringlL.append("\n Is All Even Carbon In Fatty Acyls :");

        stringlL.append(this.isToFilterLipidsWithEvenCarbonCountInFattyAcyls);

        stringlL.append("\n Is All Odd Carbon In Fatty Acyls :");

        stringlL.append(this.isToFilterLipidsWithOddCarbonCountInFattyAcyls);

        stringlL.append("\n Is At least One Even :");

        stringlL.append(this.isToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain);

        stringlL.append("\n Is At least One Odd :");

        stringlL.append(this.isToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain);

        stringlL.append("\n Is Top Lipids With Max Sum Of RI :");

        stringlL.append(this.isToFilterLipidsWithMaxSumOfRi);

        stringlL.append("\n Is Top Peaks Matched :");

        stringlL.append(this.isToFilterLipidsWithMinimumTopPeaksMatched);

        stringlL.append("\n Is Most Intense Matched Ion RI :");

        stringlL.append(this.isToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi);

        stringlL.append("\n Is At least One Non M And M nH2O Product Ion Matched :");

        stringlL.append(this.isToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched);

        stringlL.append("\n No Of Lipids :");

        stringlL.append(this.noOfLipids);

        stringlL.append("\n Minimum No Of Peaks Matched :");

        stringlL.append(this.minimumNoOfPeaksMatched);

        stringlL.append("\n No Of Top Peaks :");

        stringlL.append(this.noOfTopPeaks);

        stringlL.append("\n Relative Intensity :");

        stringlL.append(this.relativeIntensity);

        // This label has a space before the newline and no colon, so its value follows two spaces
        // after the label.
        stringlL.append(" \n Is To Set Default Parameters  ");

        stringlL.append(this.isToSetDefaultParameters);

        return stringlL.toString();

    }

}
