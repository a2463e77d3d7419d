package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

// Table model for the LC-MS data analysis MS/MS search results.
public class LCMSDataAnalysisMSMSSearchResultsModel extends PDefaultTableModel {
    
    /**
     * Can be replaced through setSearchResultModelRowDataVector; it must be the same vector the
     * superclass sorts, or the selection lookup after the sort searches rows that were never
     * reordered.
     */
    private Vector itsDataVector;
    
    // Constructor for the search result model..
    public LCMSDataAnalysisMSMSSearchResultsModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector,theColVector);
        itsDataVector = theDataVector;
    }
    
    // This method used to sort the model vetor..
    @Override
    public int sortColumn(int theCol) {
        // Chooses the comparator behaviour for this table before sorting; the value must match
        // what the shared comparator expects for this table.
        this.getRowComparator().setSelectedTableIndex(51);
        
        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
        
        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        
        // With no data vector, no sort happens at all; the old selected index is kept and
        // reapplied.
        if (itsDataVector != null){
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = (Vector)itsDataVector.get(aSelIndex);
            }
            
            sort(theCol);
            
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
     * Changes only the vector used for the selection lookup, not the one the superclass sorts.
     */
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }

}//end of the class
