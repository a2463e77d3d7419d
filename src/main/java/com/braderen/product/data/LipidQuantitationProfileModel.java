/*
 * Profile table model that sorts its rows when a column header is clicked, passing 16 to the row
 * comparator first. It then puts the selection back on the row that was selected before.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

public class LipidQuantitationProfileModel
    extends PDefaultTableModel {
    
    private Vector itsDataVector;

    public LipidQuantitationProfileModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector,theColVector);
        itsDataVector = theRowDataVector;
    }
    
    @Override
    public int sortColumn(int theCol) {
        Utility.isHeaderClicked =true;
        this.getRowComparator().setSelectedTableIndex(16);
     
        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
      
        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        
        // setSearchResultModelRowDataVector can replace or clear this vector. While it is null,
        // the header still repaints but no sort runs.
        if (itsDataVector != null){
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = (Vector)itsDataVector.get(aSelIndex);
            }
            sort(theCol);
            // The index is looked up only after the sort, so it gives the row's new position, for
            // example row 3 moving to 0.
            aSelIndex = itsDataVector.indexOf(aVector);
        }
        this.setSelIndex(aSelIndex);
        //set back the selection
        if (aSelIndex >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex,aSelIndex);
        }
        
        // Both the setter above and the inherited field get the index, which is -1 when nothing is
        // selected.
        itsSelIndex = aSelIndex;
        
        return theCol;
    }
    
    public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }
}
