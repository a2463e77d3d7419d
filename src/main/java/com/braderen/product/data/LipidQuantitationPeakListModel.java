package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

public class LipidQuantitationPeakListModel
    extends  PDefaultTableModel {
    
    /**
     * Set by the constructor and by setSearchResultModelRowDataVector; while it is null, sorting
     * does nothing and only the header and selection are updated.
     */
    private Vector itsDataVector;
    
    public LipidQuantitationPeakListModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector,theColVector);
        itsDataVector = theRowDataVector;
    }
    
    @Override
    public int sortColumn(int theCol) {
        Utility.isHeaderClicked = true;
        // Comparator mode for this table.
        this.getRowComparator().setSelectedTableIndex(14);
        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        if (itsDataVector != null){
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = (Vector)itsDataVector.get(aSelIndex);
            }
            sort(theCol);
            // The first row equal to the one selected before gets the selection; -1 leaves the
            // selection unchanged.
            aSelIndex = itsDataVector.indexOf(aVector);
        }
        this.setSelIndex(aSelIndex);
        //set back the selection
        if (aSelIndex >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex,aSelIndex);
        }
        itsSelIndex = aSelIndex;
        return theCol;
    }
    
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }
}
