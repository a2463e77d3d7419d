/*
 * Stand-in for org.proteomecommons.io.t2d.T2DPeakList of the ProteomeCommons.org IO library,
 * which no package registry serves. Only the members that T2DFileParser calls.
 */
package org.proteomecommons.io.t2d;

import org.proteomecommons.io.GenericPeakList;

/**
 * The peak list of a T2D file (4700/4800 MALDI TOF/TOF) with the file's calibration constants;
 * T2DFileParser takes the precursor m/z from the fourth constant.
 */
public class T2DPeakList extends GenericPeakList {
    private double[] itsDefaultCalibrationConstants = new double[0];

    public double[] getDefaultCalibrationConstants() {
        return itsDefaultCalibrationConstants;
    }

    public void setDefaultCalibrationConstants(double[] theConstants) {
        itsDefaultCalibrationConstants = theConstants;
    }
}
