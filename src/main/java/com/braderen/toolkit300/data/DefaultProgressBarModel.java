package com.braderen.toolkit300.data;

/**
 * Progress bar model shared between a worker thread and the progress dialog that watches it.
 */
public class DefaultProgressBarModel implements IProgressBarModel {

    /** Smallest value of the bar. */
    protected int itsMinValue = 0;
    /** Largest value of the bar. */
    protected int itsMaxValue = 100;
    /** Current value of the bar. */
    protected int itsCurrentValue = 0;
    /** Message shown under the bar. */
    private volatile String itsMessage = "";
    /** Set when the work is done. */
    private volatile boolean isDone = false;
    /** Set when the user cancelled. */
    private volatile boolean isIntrupted = false;

    /** {@inheritDoc} */
    public void setDone() {
        // The three flags are volatile because the worker writes them while the dialog's thread
        // reads them.
        isDone = true;
    }

    /** {@inheritDoc} */
    public boolean isDone() {
        return isDone;
    }

    /** {@inheritDoc} */
    public void setMessage(String theMessage) {
        itsMessage = theMessage;
    }

    /** {@inheritDoc} */
    public String getMessage() {
        return itsMessage;
    }

    /** {@inheritDoc} */
    public boolean isIntrupted() {
        return isIntrupted;
    }

    /** {@inheritDoc} */
    public void setIntrupted(boolean theIntrupted) {
        // Only a flag: the work stops only if it polls isIntrupted.
        isIntrupted = theIntrupted;
    }

    /** {@inheritDoc} */
    public int getMinValue() {
        return itsMinValue;
    }

    /** {@inheritDoc} */
    public int getMaxValue() {
        return itsMaxValue;
    }

    /** {@inheritDoc} */
    public int getCurrentValue() {
        // The range fields are protected and have no setters here; only subclasses move them. The
        // default range is 0 to 100.
        return itsCurrentValue;
    }
}
