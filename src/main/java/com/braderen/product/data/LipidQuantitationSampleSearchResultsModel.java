/*
 * Sample table model for a quantitative study that sorts on a header click and restores the
 * previous selection. It differs from its sibling models by sorting through
 * sortLipidQuantitationSampleSearchResults and passing 55 to the row comparator.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

/**
 * Model for the table holding the "Samples" related to Quantitative Study.
 * */

public class LipidQuantitationSampleSearchResultsModel
    extends 	PDefaultTableModel {

    private Vector dataVector;

    public LipidQuantitationSampleSearchResultsModel(Vector dataVector, Vector colVector) {
        super(dataVector,colVector);
        this.dataVector = dataVector;
    }

    @Override
    public int sortColumn(int column) {
        // The static flag is set before sorting and is never cleared here.
        Utility.isHeaderClicked = true;

        this.getRowComparator().setSelectedTableIndex(55);

        //Update the header animation..
        itsHeaderRenderer.setPressedColumn(column);
        itsHeaderRenderer.setSelectedColumn(column);
        itsTableHeader.repaint();

        //To get selected index
        int selIndexL = this.getTableHeader().getTable().getSelectedRow();

        if (dataVector != null){

            Vector aVector = new Vector();
            if (selIndexL >= 0) {
                // If the selected index were out of range for this vector, get would throw before
                // any sort.
                aVector = (Vector)dataVector.get(selIndexL);
            }

            // This is called in place of the plain sort(column) the other models use.
            sortLipidQuantitationSampleSearchResults(column);

            //To get the current selected element..
            selIndexL = dataVector.indexOf(aVector);
        }

        this.setSelIndex(selIndexL);

        //Restore the selection
        if (selIndexL >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(selIndexL,selIndexL);
        }

        itsSelIndex = selIndexL;

        return column;
    }

    /**
     * Replacing the vector changes which rows the next sortColumn searches.
     */
    public void setSearchResultModelRowDataVector(Vector dataVector){

        this.dataVector = dataVector;
    }
}
