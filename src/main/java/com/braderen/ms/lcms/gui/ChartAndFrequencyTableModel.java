package com.braderen.ms.lcms.gui;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

/**
 * The table model of the colour legend and frequency tables shown beside the charts; the table
 * type picks which columns can be edited.
 */
public class ChartAndFrequencyTableModel extends PDefaultTableModel {

    public ChartAndFrequencyTableModel(Vector theData, Vector theColNames, int theTableType) {
        // All behaviour, including which columns can be edited, comes from PDefaultTableModel.
        super(theData, theColNames, theTableType);
    }
}
