/*
 * Table model for lipid quantitation rows that sorts on a header click and keeps the
 * clicked-before row selected. sortColumn sets the shared Utility.isHeaderClicked flag, passes 15
 * to the row comparator, repaints the header and then sorts.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

public class LipidQuantitationModel
    extends 	PDefaultTableModel {
    
    private Vector itsDataVector;
    
    public LipidQuantitationModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector,theColVector);
        itsDataVector = theRowDataVector;
    }
    
    @Override
    public int sortColumn(int theCol) {
        Utility.isHeaderClicked = true;

        this.getRowComparator().setSelectedTableIndex(15);
        
        //Update the header animation..
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
        
        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        
        // A null row vector skips the sort, and the old selected index is reselected unchanged.
        if (itsDataVector != null){
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                // The row object is kept rather than its index, because sorting moves it; indexOf
                // matches by equals, so among rows with equal contents the first one is selected.
                aVector = (Vector)itsDataVector.get(aSelIndex);
            }
            
            sort(theCol);
            
            //To get the current selected element..
            aSelIndex = itsDataVector.indexOf(aVector);
        }
        
        this.setSelIndex(aSelIndex);
        
        //Restore the selection
        if (aSelIndex >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex,aSelIndex);
        }
        
        itsSelIndex = aSelIndex;
        
        return theCol;
    }
    
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }
 	
}//end of the class..
