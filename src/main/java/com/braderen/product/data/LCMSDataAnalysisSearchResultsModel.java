/*
 * Table model that sorts its rows by a clicked column and keeps the same row selected afterwards.
 * The constructors keep their own reference to the row vector, and setDataVector and
 * setSearchResultModelRowDataVector update that reference. sortColumn records the selected row's
 * Vector before sorting, then finds it again with indexOf. The peak list type passed at
 * construction decides which index the row comparator uses.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

/**
 * Table model for the LCMS data analysis search results.<br>
 * Sorts the table by the clicked column and keeps the previously selected row
 * selected after sorting.
 */
public class LCMSDataAnalysisSearchResultsModel extends PDefaultTableModel {

    /**
     * Vector of row Vectors that sortColumn reads before sorting and searches afterwards to find
     * the moved selection.
     */
    private Vector itsDataVector;
    /**
     * Only the exact string "ProfileType" selects comparator index 58 in sortColumn; any other
     * value selects 12.
     */
    private String parentPeaklistType = "ProfileType";

    /**
     * A model for the results of a profile type peak list.
     */
    public LCMSDataAnalysisSearchResultsModel(Vector theDataVector, Vector theColVector) {
        this(theDataVector, theColVector, "ProfileType");
    }

    public LCMSDataAnalysisSearchResultsModel(Vector theDataVector, Vector theColVector, 
    		String parentPeaklistType) {
        super(theDataVector, theColVector);
        this.itsDataVector = theDataVector;
        this.parentPeaklistType = parentPeaklistType;
    }//~Method

    @Override
    public int sortColumn(int theCol) {
    	if(parentPeaklistType.equals("ProfileType")){
        	getRowComparator().setSelectedTableIndex(58);
        }else{
        	getRowComparator().setSelectedTableIndex(12);
        }
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();

        // The selection is read before sorting because sorting moves rows and the old index would
        // then point at a different row.
        int aSelIndex = getTableHeader().getTable().getSelectedRow();
        if (itsDataVector != null) {
            // With no selection this stays an empty Vector, so after the sort indexOf returns -1
            // unless some row is itself an empty Vector.
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = (Vector) itsDataVector.get(aSelIndex);
            }
            sort(theCol);
            // indexOf compares by equals, so if two rows hold equal contents the first match wins;
            // for example, a selected row at index 3 that sorts to index 0 gives 0.
            aSelIndex = itsDataVector.indexOf(aVector);
        }

        // A result of -1 leaves the table selection untouched while still storing -1 as the
        // model's selected index.
        setSelIndex(aSelIndex);
        if (aSelIndex >= 0) {
            getTableHeader().getTable().setRowSelectionInterval(aSelIndex,
                    aSelIndex);
        }
        itsSelIndex = aSelIndex;
        return theCol;
    }//~Method


    /**
     * Replaces only the reference that sortColumn searches; the data held by the superclass is not
     * changed.
     */
    public void setSearchResultModelRowDataVector(Vector theDataVector) {
        this.itsDataVector = theDataVector;
    }

    @Override
    public void setDataVector(Vector theDataVector) {
        super.setDataVector(theDataVector);
        this.itsDataVector = theDataVector;
    }

}//~Class
