package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

public class LipidQuantitationSearchResultsModel
    extends 	PDefaultTableModel {
    
    private Vector itsDataVector;
    
    public LipidQuantitationSearchResultsModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector,theColVector);
        itsDataVector = theRowDataVector;
    }
    
    @Override
    public int sortColumn(int theCol) {
        Utility.isHeaderClicked = true;
        // Comparator mode for this search results table.
        this.getRowComparator().setSelectedTableIndex(13);
        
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
            
            // Sorts in place; the stored vector must be the superclass's rows for indexOf to track
            // the moved row.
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
    
    // Column 13 reports the class of its first value so it gets the matching renderer
    @Override
    public Class getColumnClass(int theCol) {
        // Column 13's class comes from row 0, so the whole column uses the renderer for that one
        // value. A row whose value has another type is still drawn with it.
        if (theCol == 13) {
            // getValueAt on row 0 needs at least one row; an empty table reports Object.
            Object o = getRowCount() > 0 ? getValueAt(0, theCol) : null;
            if (o != null) {
                return o.getClass();
            }else{
                return Object.class;
            }
        } else {
            return super.getColumnClass(theCol);
        }
    }
    
    /**
     * Must match the displayed row vector, or the restored selection points at the wrong row.
     */
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }
}//end of the class
