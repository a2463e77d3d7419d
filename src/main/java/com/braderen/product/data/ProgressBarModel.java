package com.braderen.product.data;

import com.braderen.sl.data.ProgressBarModelMT;

/**
 * The progress of a project command (open, close, update) shown in the progress dialog: the
 * desktop program's name for the progress model ProgressBarModelMT.
 */
public class ProgressBarModel extends ProgressBarModelMT {

    /**
     * No range is given, so the bounds are whatever ProgressBarModelMT's own default constructor
     * sets.
     */
    public ProgressBarModel() {
    }

    /**
     * The progress runs from theMinValue to theMaxValue; closing on exit, for example, uses 1 to
     * 10.
     */
    public ProgressBarModel(int theMinValue, int theMaxValue) {
        super(theMinValue, theMaxValue);
    }
}
