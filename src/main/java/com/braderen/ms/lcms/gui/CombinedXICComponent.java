package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsScan;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.JComponent;

/**
 * Draws the extracted ion chromatograms of the peaks of a row over one another, each in its own
 * colour (PLOT_COLORS, in turn), scaled to the widest retention time range and the highest
 * intensity; the row id is written in the corner when it is 0 or more.
 */
public class CombinedXICComponent extends JComponent {

    public static final Color[] PLOT_COLORS = { new Color(0, 0, 192), new Color(192, 0, 0), new Color(0, 160, 0),
            new Color(192, 0, 192), new Color(0, 160, 160), new Color(160, 128, 0), Color.DARK_GRAY, Color.ORANGE };

    private LcmsChromatographicPeak[] itsPeaks;
    private int itsRowId;

    /**
     * @param thePeaks the peaks to draw; null entries are skipped but keep their colour
     * @param theRowId the id of the row, or -1 for none
     */
    public CombinedXICComponent(LcmsChromatographicPeak[] thePeaks, int theRowId) {
        itsPeaks = thePeaks;
        itsRowId = theRowId;
    }

    protected void paintComponent(Graphics theGraphics) {
        super.paintComponent(theGraphics);
        Graphics2D aGraphics = (Graphics2D) theGraphics;
        aGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // These start values let any real range replace them. With no ranges, aMaxRt stays below
        // aMinRt and nothing is drawn.
        double aMinRt = Double.MAX_VALUE, aMaxRt = -Double.MAX_VALUE, aMaxIntensity = 0;
        for (LcmsChromatographicPeak aPeak : itsPeaks) {
            if ((aPeak == null) || (aPeak.getRawDataPointsRtRange() == null)) continue;
            aMinRt = Math.min(aMinRt, aPeak.getRawDataPointsRtRange().getMinimum());
            aMaxRt = Math.max(aMaxRt, aPeak.getRawDataPointsRtRange().getMaximum());
            aMaxIntensity = Math.max(aMaxIntensity, aPeak.getHeight());
        }
        int aWidth = getWidth(), aHeight = getHeight();
        // Drawing is skipped when no peak has a range or every height is 0, so the division in y
        // never divides by zero.
        if ((aMaxIntensity > 0) && (aMaxRt >= aMinRt)) {
            // A single retention time (minimum equal to maximum) would give a span of 0; the floor
            // keeps the division finite, and all points then fall at x = 0.
            double anRtSpan = Math.max(aMaxRt - aMinRt, 1e-9);
            for (int i = 0; i < itsPeaks.length; i++) {
                LcmsChromatographicPeak aPeak = itsPeaks[i];
                if ((aPeak == null) || (aPeak.getRawDataPointsRtRange() == null)) continue;
                int[] aScans = aPeak.getScanNumbers();
                Path2D.Double aPath = new Path2D.Double();
                boolean isStarted = false;
                for (int k = 0; k < aScans.length; k++) {
                    LcmsDataPoint aPoint = aPeak.getDataPoint(aScans[k]);
                    // A scan without a point is skipped, so the line joins its neighbours across
                    // the gap.
                    if (aPoint == null) continue;
                    // For example, a retention time of 5 in the range 4 to 6 at a width of 201
                    // gives x = 0.5 * 200 = 100.
                    double x = (getRetentionTime(aPeak, aScans, k) - aMinRt) / anRtSpan * (aWidth - 1);
                    // Screen y grows downward, so an intensity of 0 is drawn on the bottom row and
                    // the highest intensity on row 0.
                    double y = aHeight - 1 - aPoint.getIntensity() / aMaxIntensity * (aHeight - 1);
                    // The first point only moves the pen. A peak with no points gives an empty
                    // path and draws nothing.
                    if (isStarted) aPath.lineTo(x, y);
                    else aPath.moveTo(x, y);
                    isStarted = true;
                }
                // The colour follows the index, so a null peak still uses up its colour and the
                // others keep theirs. After eight peaks the colours repeat.
                aGraphics.setColor(PLOT_COLORS[i % PLOT_COLORS.length]);
                aGraphics.draw(aPath);
            }
        }
        if (itsRowId >= 0) {
            aGraphics.setColor(Color.BLACK);
            // The baseline is set at the font ascent so the text's top meets the top edge.
            aGraphics.drawString("#" + itsRowId, 2, aGraphics.getFontMetrics().getAscent());
        }
    }

    /**
     * @return the retention time of the k-th scan of thePeak: from its scan, or, when the data
     *         file does not hold the scan, spread evenly over the peak's retention time range
     */
    private double getRetentionTime(LcmsChromatographicPeak thePeak, int[] theScans, int k) {
        // A peak without a data file, or a scan the file lacks, falls back to even spacing.
        LcmsScan aScan = (thePeak.getDataFile() == null) ? null : thePeak.getDataFile().getScan(theScans[k]);
        if (aScan != null) return aScan.getRetentionTime();
        double aMin = thePeak.getRawDataPointsRtRange().getMinimum();
        double aMax = thePeak.getRawDataPointsRtRange().getMaximum();
        // For example, 5 scans over 2 to 4 give scan k = 2 the time 2 + 2 * 2 / 4 = 3. A single
        // scan gets the minimum.
        return (theScans.length < 2) ? aMin : aMin + (aMax - aMin) * k / (theScans.length - 1);
    }
}
