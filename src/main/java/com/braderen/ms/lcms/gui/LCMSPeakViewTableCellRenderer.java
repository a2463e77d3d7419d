package com.braderen.ms.lcms.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the table of the peaks of a row: the first column (the data file) in the colour of
 * the row's chromatogram, so it can be told in the chart, and numbers with four decimals.
 */
public class LCMSPeakViewTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Half-even rounding to four decimals, for example 2.5 gives "2.5000" and 1.23456 gives
     * "1.2346".
     */
    private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("0.0000");

    /**
     * @param thePeakListParentType the type of node the peak list belongs to
     * @param theIsToDrawOverlayChromatogram whether the chart overlays the chromatograms
     */
    public LCMSPeakViewTableCellRenderer(String thePeakListParentType, boolean theIsToDrawOverlayChromatogram) {
        this(thePeakListParentType, theIsToDrawOverlayChromatogram, false, false);
    }

    /**
     * @param theIsDriftTimeAvailable whether the peaks have drift times
     * @param theIsProductIonOverlay whether the chart overlays product ion chromatograms
     */
    public LCMSPeakViewTableCellRenderer(String thePeakListParentType, boolean theIsToDrawOverlayChromatogram,
            boolean theIsDriftTimeAvailable, boolean theIsProductIonOverlay) {
    }

    public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean theIsSelected,
            boolean theHasFocus, int theRow, int theColumn) {
        // Only Double values are formatted; other numbers are shown as they are.
        Object aValue = (theValue instanceof Double) ? NUMBER_FORMAT.format(theValue) : theValue;
        Component aComponent = super.getTableCellRendererComponent(theTable, aValue, theIsSelected, theHasFocus,
                theRow, theColumn);
        Color aColor = theTable.getForeground();
        if ((theColumn == 0) && (theTable.getModel() instanceof LCMSPeakViewTableModel)) {
            // Under sorting or filtering the view row differs from the model row, so the row is
            // converted before the peak colour is looked up.
            aColor = ((LCMSPeakViewTableModel) theTable.getModel()).getPeakColor(theTable.convertRowIndexToModel(theRow));
        }
        // the Total and Average rows below a peak list's peaks have no peak colour
        if (aColor == null) aColor = theTable.getForeground();
        // The component is reused for every cell, so its colour is set each time; otherwise one
        // cell's colour would carry over to the next.
        aComponent.setForeground(theIsSelected ? theTable.getSelectionForeground() : aColor);
        return aComponent;
    }
}
