package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

// Table model for the LC-MS data analysis MS search results.
public class LCMSDataAnalysisMSSearchResultsModel extends PDefaultTableModel {
    
    /**
     * The rows the selection is looked up in after a sort; it must be the vector the superclass
     * sorts.
     */
    private Vector itsDataVector;
    
    // Constructor for the search result model..
    public LCMSDataAnalysisMSSearchResultsModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector,theColVector);
        // This is the same vector handed to the superclass, so the selection lookup sees the rows
        // in the order the sort leaves them.
        itsDataVector = theDataVector;
    }
    
    // This method used to sort the model vetor..
    @Override
    public int sortColumn(int theCol) {
        // The rows have the columns of the MS data search results, so they sort the same way.
        this.getRowComparator().setSelectedTableIndex(2);
        
        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
        
        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        
        if (itsDataVector != null){
            // With no selection the placeholder is an empty row, which indexOf finds only if the
            // data holds an empty row, so otherwise the index stays -1.
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                // The row object is taken before sorting because the sort moves rows and the old
                // index no longer points at it.
                aVector = (Vector)itsDataVector.get(aSelIndex);
            }
            
            sort(theCol);
            
            // indexOf compares with equals, so of two equal rows the first one after the sort is
            // selected.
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
    
    /**
     * Replaces the rows and keeps the selection lookup on the new rows.
     */
    @Override
    public void setDataVector(Vector theDataVector, Vector theColVector) {
        super.setDataVector(theDataVector, theColVector);
        // The superclass's vector, the one the sort reorders, is used for the lookup rather than
        // the argument.
        itsDataVector = getDataVector();
    }
    
    /**
     * Changes the vector used for the selection lookup.
     */
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }

}//end of the class
