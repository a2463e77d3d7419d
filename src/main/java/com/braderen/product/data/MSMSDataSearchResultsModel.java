package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

// Table model for the MS/MS data search results.
public class MSMSDataSearchResultsModel extends PDefaultTableModel {

    
    private Vector itsDataVector;
    
    // Constructor for the model..
    public MSMSDataSearchResultsModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector,theColVector);
        itsDataVector = theDataVector;
    }
    
    // This method used to sort the model vetor..
    @Override
    public int sortColumn(int theCol) {
        // Comparator mode for MS/MS data search results.
        this.getRowComparator().setSelectedTableIndex(5);
          
        
        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();
        
       
        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
         // When there is no vector, sorting is skipped and the old index is reapplied.
         if (itsDataVector != null){
             Vector aVector = new Vector();
             if (aSelIndex >= 0) {
                aVector = (Vector)itsDataVector.get(aSelIndex);
             }
             sort(theCol);
             // Finds the previously selected row after the in-place sort; equal rows resolve to
             // the first match.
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
      * Must be the vector the superclass sorts, or the selection is restored by stale positions.
      */
     public void setSearchResultModelRowDataVector(Vector theDataVector){
        itsDataVector = theDataVector;
    }
}//end of the class
