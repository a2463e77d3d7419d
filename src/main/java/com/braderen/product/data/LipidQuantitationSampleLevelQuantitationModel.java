/*
 * Sample-level quantitation table model that sorts on a header click, passing 57 to the row
 * comparator. It remembers the selected row object across the sort so the same row stays selected.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

public class LipidQuantitationSampleLevelQuantitationModel
    extends 	PDefaultTableModel {
    
    private Vector dataVector;
    
    public LipidQuantitationSampleLevelQuantitationModel(Vector rowDataVector, Vector colVector) {
        super(rowDataVector,colVector);
        dataVector = rowDataVector;
    }
    
    @Override
    public int sortColumn(int column) {
        Utility.isHeaderClicked = true;
        this.getRowComparator().setSelectedTableIndex(57);
        //Update the header animation..
        itsHeaderRenderer.setPressedColumn(column);
        itsHeaderRenderer.setSelectedColumn(column);
        itsTableHeader.repaint();
        //To get selected index
        int selIndexL = this.getTableHeader().getTable().getSelectedRow();
        if (dataVector != null){
            // With no selected row this empty Vector is searched, which returns -1 unless some row
            // is itself empty, so normally no selection is restored.
            Vector vectorL = new Vector();
            if (selIndexL >= 0) {
                vectorL = (Vector)dataVector.get(selIndexL);
            }
            sort(column);
            //To get the current selected element..
            selIndexL = dataVector.indexOf(vectorL);
        }
        this.setSelIndex(selIndexL);
        //Restore the selection
        if (selIndexL >= 0) {
            // A start and end of the same index select exactly one row.
            this.getTableHeader().getTable().setRowSelectionInterval(selIndexL,selIndexL);
        }
        itsSelIndex = selIndexL;
        return column;
    }
    /**
     * Pass the vector that sorting reorders, or the post-sort lookup will not find the selected
     * row.
     */
    public void setSearchResultModelRowDataVector(Vector dataVector){
        this.dataVector = dataVector;
    }
}
