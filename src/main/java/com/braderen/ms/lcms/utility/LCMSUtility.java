package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Helpers of the LC-MS analysis: the text shown for a peak, and quantiles of values.
 */
public class LCMSUtility {

    /**
     * Both formats use the default locale's decimal separator, so some locales print "760,5851".
     */
    private static final DecimalFormat MZ_FORMAT = new DecimalFormat("0.0000");
    private static final DecimalFormat RT_FORMAT = new DecimalFormat("0.00");

    /**
     * @return the peak as text: its m/z, retention time and data file, e.g.
     *         "m/z 760.5851 (12.34 min) : sample1"
     */
    public static String convertPeakDataToString(LcmsChromatographicPeak thePeak) {
        StringBuilder aBuilder = new StringBuilder("m/z ");
        aBuilder.append(MZ_FORMAT.format(thePeak.getMz()));
        aBuilder.append(" (").append(RT_FORMAT.format(thePeak.getRt())).append(" min)");
        // A peak without a data file ends after the retention time.
        if (thePeak.getDataFile() != null) aBuilder.append(" : ").append(thePeak.getDataFile().getDataFileName());
        return aBuilder.toString();
    }

    /**
     * @return the theQuantile quantile (0 to 1) of theValues, interpolated linearly between the
     *         two nearest sorted values; 0 for no values
     */
    public static double calculateQuantileValue(double[] theValues, double theQuantile) {
        if (theValues.length == 0) return 0;
        // Sorted on a copy so the caller's array keeps its order.
        double[] aSorted = theValues.clone();
        Arrays.sort(aSorted);
        // theQuantile must be within 0 to 1, else an index falls outside the array. Example: {4,
        // 1, 3, 2} at 0.5 sorts to {1, 2, 3, 4}, position 1.5, result 2 + 0.5 * (3 - 2) = 2.5.
        double aPosition = theQuantile * (aSorted.length - 1);
        int aLower = (int) Math.floor(aPosition);
        int anUpper = (int) Math.ceil(aPosition);
        // When the position is whole, lower and upper are the same and that value is returned as
        // is; a single value is always returned.
        return aSorted[aLower] + (aPosition - aLower) * (aSorted[anUpper] - aSorted[aLower]);
    }
}
