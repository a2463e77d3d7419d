package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * LCMSPeakViewTableModel Table Model for LCMSPeakView Border Table. Displays
 * Peak Data
 * 
 */
public class LCMSPeakViewTableModel extends PDefaultTableModel{
    private boolean isRTAlignmentNode = false;
    private Vector itsDataVector;
    int itsTableType;
    private HashMap itsFileName_ColorMap;
    private HashMap itsFileName_ColorMapForOverLay;
    public LCMSPeakViewTableModel(String thePeakListParentType, Vector theDataVector, Vector theColVector, int theTableType) {
        super(theDataVector, theColVector, theTableType);
        // Any parent type other than "ProfileType" counts as an RT alignment node, and a null type
        // throws NullPointerException here.
        if (thePeakListParentType.equals("ProfileType")) {
        	isRTAlignmentNode = false;
        } else {
            isRTAlignmentNode = true;
        }
        itsDataVector = theDataVector;
        itsTableType = theTableType;
        itsFileName_ColorMap = new HashMap();
        itsFileName_ColorMapForOverLay = new HashMap();
    }

    private static NumberFormat mzFormat = IAppParameters.MZDecimalFormat;
    private Vector<LcmsChromatographicPeak> peaks = new Vector<LcmsChromatographicPeak>();
    private Vector<Color> peakColors = new Vector<Color>();
    private static String[] columnNames = { "File Name", "m/z",
            "Retention Time (mins.)", "Intensity","Area" };
    private static String[] columnNamesAlignment = { "File Name", "Observed m/z",
        "Observed Retention Time (mins.)", "Intensity","Area" };   

    public LcmsChromatographicPeak getElementAt(int row) {
        return peaks.get(row);
    }

    /**
     * Only column 7 is editable, and not in the two rows following the peaks
     */
    public boolean isCellEditable(int row, int col) {
        if (col == 7) {
            if (row == peaks.size() || row == peaks.size() + 1)
                return false;
            else
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * Getting color of peak in a specific row
     * 
     * @param row: row in which color to be fetched (none for the Total and Average rows below the peaks)
     */
    public Color getPeakColor(int row) {
        return row < peakColors.size() ? peakColors.get(row) : null;
    }

    /**
     * Adds a peak to the table model
     * 
     * @param peak: peak to be added
     * @param peakColor: color of the peak
     */
    public void addElement(LcmsChromatographicPeak peak, Color peakColor) {
        // peaks and peakColors grow together, so one row index addresses both lists and
        // getPeakColor(row) stays aligned with getElementAt(row).
        peaks.add(peak);
        peakColors.add(peakColor);
        //First add the row index to map
        itsFileName_ColorMap.put(((Vector)itsDataVector.get(peaks.size()-1)).get(0),(peaks.size() - 1));
        //generate key
        String aFileName = (String)((Vector)itsDataVector.get(peaks.size() - 1)).get(0);
        // Reads the data vector row at the new peak's index, so itsDataVector must already hold
        // that row, with the file name String in column 0 and m/z in column 1.
        String aMZValue = ((Vector)itsDataVector.get(peaks.size() - 1)).get(1) + "";
        // Key is file name and m/z joined with no separator, e.g. "a.raw" + "301.14" gives
        // "a.raw301.14". A repeated key keeps only the newest row index.
        String aKeyForOverLayMap = aFileName + aMZValue;
        itsFileName_ColorMapForOverLay.put(aKeyForOverLayMap,(peaks.size() - 1));
        fireTableRowsInserted(0, peaks.size() - 1);
    }

    /**
     * Search Row Index where the peak's data file name == fileName
     * 
     * @param fileName
     *@return: index of the last matching row if filename found else -1
     */
    public int getIndexRow(String fileName) {
        // Stays -1 when nothing matches or no peaks have been added.
        int index = -1;
        //Compare each row's data file name with the given file name
        for (int i = 0; i < peaks.size(); i++) {
            String localFileName = peaks.get(i).getDataFile().getDataFileName();
            if (localFileName.equals(fileName)) {
                index = i;
            }
        }
        return index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.braderen.product.utility.PDefaultTableModel#sortColumn(int)
     */
    public int sortColumn(int theCol) {
        getRowComparator().setSelectedTableIndex(itsTableType);
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
        // Remember the selected row's vector so the selection can follow that row to its new
        // position after sorting.
        int aSelIndex = getTableHeader().getTable().getSelectedRow();
        if (itsDataVector != null) {
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = ((Vector) itsDataVector.get(aSelIndex));
            }
            Vector anOldRows = new Vector(getDataVector());
            sort(theCol);
            reorderPeakRows(anOldRows);
            // With no selection, an empty Vector is searched, which matches no non-empty row, so
            // the result stays -1 and no row is reselected.
            aSelIndex = itsDataVector.indexOf(aVector);
         }
        // When itsDataVector is null, the old selected row index is kept unchanged.
        setSelIndex(aSelIndex);
        if (aSelIndex >= 0) {
            getTableHeader().getTable().setRowSelectionInterval(aSelIndex,
                    aSelIndex);
        }
        itsSelIndex = aSelIndex;
        return theCol;
    }

    /**
     * Reorders peaks, peakColors and the row-index maps to follow the sorted data rows
     * 
     * @param theOldRows: data rows in their order before sorting
     */
    private void reorderPeakRows(Vector theOldRows) {
        int aCount = peaks.size();
        int[] aNewIndex = new int[aCount];
        Vector<LcmsChromatographicPeak> aPeaks = new Vector<LcmsChromatographicPeak>();
        Vector<Color> aColors = new Vector<Color>();
        Vector aRows = getDataVector();
        for (int i = 0; i < aRows.size(); i++) {
            for (int j = 0; j < aCount && j < theOldRows.size(); j++) {
                if (theOldRows.get(j) == aRows.get(i)) {
                    aNewIndex[j] = aPeaks.size();
                    aPeaks.add(peaks.get(j));
                    aColors.add(peakColors.get(j));
                    break;
                }
            }
        }
        if (aPeaks.size() != aCount) {
            return;
        }
        peaks = aPeaks;
        peakColors = aColors;
        for (HashMap aMap : new HashMap[] { itsFileName_ColorMap, itsFileName_ColorMapForOverLay }) {
            for (Object anObj : aMap.entrySet()) {
                Map.Entry anEntry = (Map.Entry) anObj;
                if (anEntry.getValue() instanceof Integer) {
                    int anOld = ((Integer) anEntry.getValue()).intValue();
                    if (anOld >= 0 && anOld < aCount) {
                        anEntry.setValue(aNewIndex[anOld]);
                    }
                }
            }
        }
    }

    /**
     * This method is to set the datavector
     * @param theDataVector
     */
    public void setChrmatogramTableModelRowDataVector(Vector theDataVector) {
        // Replaces only the vector that addElement and sortColumn read. peaks, peakColors and both
        // maps are kept.
        itsDataVector = theDataVector;
    }
    
    /**
     * This method is to get the hash map ( key as filename and value as row index)
     */
    public HashMap getFileName_ColorMap() {
        // Returns the live map, so changes made by callers show up in this model.
        return itsFileName_ColorMap;
    }
    
    /**
     * This method is to get the hash map ( key as filename+mzvalue and value as row index)
     */
    public HashMap getFileName_ColorMapForOverlay() {
        return itsFileName_ColorMapForOverLay;
    }
}
