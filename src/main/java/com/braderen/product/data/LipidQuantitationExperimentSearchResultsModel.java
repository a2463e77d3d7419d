package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;

import java.util.Vector;

/**
 *  Defines the model for the lipid quantitation experiment table
 * */

public class LipidQuantitationExperimentSearchResultsModel
    extends 	PDefaultTableModel {

    private Vector dataVector;

	/**
	 * True by default, so header sorting works until the caller turns it off.
	 */
	private boolean isShowAlignedSelected = true;

    public LipidQuantitationExperimentSearchResultsModel(Vector dataVector, Vector colVector) {

        super(dataVector,colVector);
        this.dataVector = dataVector;

    }

    @Override
    public int sortColumn(int column) {

        // Sorting based on column header click is required only when 'Show Aligned' is selected
        if (isShowAlignedSelected) {
            // Sets a global flag other code reads; it stays set after this call.
            Utility.isHeaderClicked = true;

            this.getRowComparator().setSelectedTableIndex(56);

            //Update the header animation
            itsHeaderRenderer.setPressedColumn(column);
            itsHeaderRenderer.setSelectedColumn(column);
            itsTableHeader.repaint();

            //To get selected index
            int selIndexL = this.getTableHeader().getTable().getSelectedRow();

            if (dataVector != null){

                Vector vectorL = new Vector();
                if (selIndexL >= 0) {
                    vectorL = (Vector)dataVector.get(selIndexL);
                }

                // Calls the quantitation-experiment sort instead of the generic sort, so ordering
                // rules for this table live in that superclass method.
                sortLipidQuantitationExperimentSearchResults(column);

                //To get the current selected element.
                selIndexL = dataVector.indexOf(vectorL);
            }

            this.setSelIndex(selIndexL);

            //Restoring the selection
            if (selIndexL >= 0) {
                this.getTableHeader().getTable().setRowSelectionInterval(selIndexL,selIndexL);
            }

            itsSelIndex = selIndexL;
        }

        return column;
    }



    public void setSearchResultModelRowDataVector(Vector dataVector){

        this.dataVector = dataVector;
    }

	public void setShowAlignedSelected(boolean isShowAlignedSelected) {
		this.isShowAlignedSelected = isShowAlignedSelected;
	}
}
