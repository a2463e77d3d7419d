package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

/**
 * This is the lipid search table model 
 */
public class HTPLipidSearchModel extends PDefaultTableModel {
    
    private Vector itsDataVector;
    
    private int itsHTPSearchType;

    /**
     * Creates new lipid search table model
     * @param theDataVector Table Row Vector
     * @param theColVector Table Column Vector
     */
    public HTPLipidSearchModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector,theColVector);
        itsDataVector = theDataVector;
    }
     
    /**
     *  Sort the table column based on column Index
     * @param theCol Selected Column
     * @return Column Index 
     */
    @Override
    public int sortColumn(int theCol) {
        int aCheckBoxColumn = -1;
        int aHTPLipidSearchTableValue = -1;
        // Search type 1 puts the check box column at 8 and passes 10 to the comparator; any other
        // type uses 9 for both.
        if(itsHTPSearchType == 1){
            aCheckBoxColumn = 8;
            aHTPLipidSearchTableValue = 10;
        }else{
            aCheckBoxColumn = 9;
            aHTPLipidSearchTableValue = 9;
        }
        // A click on the check box column does nothing: no sort, no header animation, no change to
        // the selection.
        if(theCol!=aCheckBoxColumn){
            this.getRowComparator().setSelectedTableIndex(aHTPLipidSearchTableValue);
            //Update the header to display animation
            itsHeaderRenderer.setPressedColumn(theCol);
            itsHeaderRenderer.setSelectedColumn(theCol);        
            itsTableHeader.repaint();
            //To get selected index
            int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
            // The index recorded here is the one from before the sort; it is not updated with the
            // row's new position afterwards.
            setSelIndex(aSelIndex);
            if (itsDataVector != null){
                Vector aVector = new Vector();
                if (aSelIndex >= 0) {
                    aVector = (Vector)itsDataVector.get(aSelIndex);
                }
                sort(theCol);
                // Finds where the previously selected row ended up; -1 means it is gone, and the
                // selection is then left alone.
                aSelIndex = itsDataVector.indexOf(aVector);
            } 
            //set back the selection
            if (aSelIndex >= 0) {
                this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex,aSelIndex);
            }
        }
        return theCol;
    }

    /**
     * Must be set before the first header click, or the default of 0 takes the non-type-1 column
     * layout.
     */
    public void setHTPSearchType(int theHTPSearchType) {
        this.itsHTPSearchType = theHTPSearchType;
    }
}
