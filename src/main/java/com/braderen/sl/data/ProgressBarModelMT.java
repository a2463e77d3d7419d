package com.braderen.sl.data;

import com.braderen.toolkit300.data.DefaultProgressBarModel;

public class ProgressBarModelMT extends DefaultProgressBarModel {


    /** Creates a new instance of ProgressBarModelMT */
    public ProgressBarModelMT() {
    }

    /**
     * No check that the minimum is at most the maximum.
     */
    public ProgressBarModelMT(int theMinValue, int theMaxValue) {
        itsMinValue = theMinValue;
        itsMaxValue = theMaxValue;
    }

    /**
     * Changing the minimum leaves the current value as it is.
     */
    public void setMinValue(int theMinValue) {
        itsMinValue = theMinValue;

    }
    /**
     * With the default of 0, updateProgressBar changes nothing until setUpdateFactor is called.
     */
    private int itsUpdateFactor = 0;

    /**
     * Sets the amount added to the current value on each update.
     *
     * @param theUpdateFactor
     */
    public void setUpdateFactor(int theUpdateFactor) {
        itsUpdateFactor = theUpdateFactor;
    }

    /**
     * Updates the value of progress bar by the update factor.
     */
    public void updateProgressBar() {
        // No clamping: with max 100 and a factor of 30, four updates take the value from 0 to 120.
        itsCurrentValue += itsUpdateFactor;

    }
}
