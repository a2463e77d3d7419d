package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

/**
 * This is the database Search table model
 */
public class DataBaseSearchResultsModel extends PDefaultTableModel{

    /**
     * Holds the same row vector handed to the superclass, so a sort that reorders it in place is
     * visible here and indexOf finds the moved row.
     */
    private Vector itsData;

    /**
     * Creates new table model for database search table
     * @param theRowData  Table Row Vector
     * @param theColVector Table Column Vector
     */
    public DataBaseSearchResultsModel(Vector theRowData, Vector theColVector) {
        super(theRowData,theColVector);
        itsData = theRowData;
    }
  
    /**
     * Sort the table column based on column Index
     * @param theCol Selected Column
     * @return Column Index after sorting
     */
    @Override
    public int sortColumn(int theCol) {

        //Update the header to display animation
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();


        //To get selected index
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        Vector aVector = new Vector();

        if (aSelIndex >= 0) {
            // Keeps the selected row object itself, not its index, since the index changes when
            // the rows are reordered.
            aVector = (Vector)itsData.get(aSelIndex);
        }

        sort(theCol);

        // indexOf compares rows with equals, so with two identical rows the first match is
        // selected; with no selection, an empty vector is searched and usually gives -1.
        aSelIndex = itsData.indexOf(aVector);
        this.setSelIndex(aSelIndex);

        //set back the selection
        if (aSelIndex >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex,aSelIndex);
        }

        this.itsSelIndex = aSelIndex;

        return theCol;
    }

}
