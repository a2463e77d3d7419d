package com.braderen.product.data;

import com.braderen.toolkit300.data.DefaultProgressBarModel;

/**
 * The progress of a project command (open, close, update) shown in the progress dialog; the
 * message and the done state are kept by DefaultProgressBarModel.
 */
public class ProgressBarModel extends DefaultProgressBarModel {

    public ProgressBarModel() {
    }

    /**
     * No check that the minimum is at most the maximum.
     */
    public ProgressBarModel(int theMinValue, int theMaxValue) {
        itsMinValue = theMinValue;
        itsMaxValue = theMaxValue;
    }
}
