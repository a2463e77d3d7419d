/*
 * Stand-in for org.proteomecommons.io.util.ConvertPeakList of the ProteomeCommons.org IO
 * library, which no package registry serves. Only the members that T2DFileParser calls.
 *
 * The library's binary T2D reader could not be had, so this stand-in reads a T2D peak list
 * written as text: a line "CalibrationConstants c0 c1 c2 c3 ..." (c3 being the precursor
 * m/z) and then one "m/z intensity" pair a line (blank lines and lines starting with # are
 * skipped).
 */
package org.proteomecommons.io.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.proteomecommons.io.Peak;
import org.proteomecommons.io.PeakList;
import org.proteomecommons.io.t2d.T2DPeakList;

/**
 * Reads a peak list file into a T2DPeakList.
 */
public class ConvertPeakList {
    private static final String CALIBRATION_KEY = "CalibrationConstants";

    /**
     * Reads the peaks and calibration constants of the file.
     *
     * @throws IOException when the file cannot be read
     * @throws NumberFormatException when a line holds no numbers where they belong
     */
    public PeakList convertPeakList(String theFileName) throws IOException {
        T2DPeakList aPeakList = new T2DPeakList();
        try (BufferedReader aReader = new BufferedReader(new FileReader(theFileName))) {
            String aLine;
            while ((aLine = aReader.readLine()) != null) {
                aLine = aLine.trim();
                if (aLine.length() == 0 || aLine.startsWith("#"))
                    continue;
                String[] aTokens = aLine.split("\\s+");
                if (aTokens[0].equals(CALIBRATION_KEY)) {
                    double[] aConstants = new double[aTokens.length - 1];
                    for (int i = 1; i < aTokens.length; i++)
                        aConstants[i - 1] = Double.parseDouble(aTokens[i]);
                    aPeakList.setDefaultCalibrationConstants(aConstants);
                } else {
                    aPeakList.addPeak(new Peak(Double.parseDouble(aTokens[0]), Double.parseDouble(aTokens[1])));
                }
            }
        }
        return aPeakList;
    }

    /**
     * Reads the first of the files, whose calibration constants hold the precursor m/z; null
     * when no file is given.
     */
    public PeakList getPrecursorMZ(String[] theFileNames) throws IOException {
        if (theFileNames == null || theFileNames.length == 0)
            return null;
        return convertPeakList(theFileNames[0]);
    }
}
