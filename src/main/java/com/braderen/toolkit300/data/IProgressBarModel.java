package com.braderen.toolkit300.data;

/**
 * Model of a progress dialog: the work sets a message and marks itself done; the dialog shows the
 * message and the value between the minimum and maximum, and marks the model interrupted when the
 * user cancels.
 */
public interface IProgressBarModel {

    /** Marks the work done; the dialog then closes. */
    void setDone();

    /** @return true once the work is done. */
    boolean isDone();

    /** @param theMessage message shown under the bar. */
    void setMessage(String theMessage);

    /** @return the message shown under the bar. */
    String getMessage();

    /** @return true once the user cancelled the work. */
    boolean isIntrupted();

    /** @param theIntrupted true when the user cancels the work. */
    void setIntrupted(boolean theIntrupted);

    /** @return the smallest value of the bar. */
    int getMinValue();

    /** @return the largest value of the bar. */
    int getMaxValue();

    /** @return the current value of the bar. */
    int getCurrentValue();
}
