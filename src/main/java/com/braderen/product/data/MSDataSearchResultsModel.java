package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

// Table model for the MS data search results.
public class MSDataSearchResultsModel extends PDefaultTableModel {

    
    private Vector itsDataVector;
    
    // Constructor for the search result model..
    public MSDataSearchResultsModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector,theColVector);
        itsDataVector = theDataVector;
    }
    
    // This method used to sort the model vetor..
    @Override
    public int sortColumn(int theCol) {

        // Comparator mode for MS data search results.
        this.getRowComparator().setSelectedTableIndex(2);

        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();

        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();

        // With a null vector the sort is skipped, and the pre-sort index is reapplied as it is.
        if (itsDataVector != null){
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = (Vector)itsDataVector.get(aSelIndex);
            }

            sort(theCol);

            // The row object's new position after sorting; -1 if it is not found.
            aSelIndex = itsDataVector.indexOf(aVector);
        }
        this.setSelIndex(aSelIndex);

        //set back the selection
        if (aSelIndex >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex,aSelIndex);
        }

        this.itsSelIndex = aSelIndex;

        return theCol;
    }

    /**
     * Only affects the selection lookup; pass the same vector the model shows.
     */
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }

}//end of the class
