package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to the row selection of the experiment level search results table of the active frame
 * and keeps that frame's selected lipid number, which the view lipid structure action shows.
 */
public class LipidQuantitationExperimentLevelResultTableSelectionListener implements ListSelectionListener
{
    /** The model column holding the lipid number in experiment level rows. */
    private static final int LIPID_NO_COLUMN = 2;

    /** The model column holding the lipid number in the rows of Show All. */
    private static final int SHOW_ALL_LIPID_NO_COLUMN = 11;

    /**
     * Takes the lipid number of the selected row once the selection has settled.
     */
    public void valueChanged(ListSelectionEvent theEvent)
    {
        SeqInternalFrame aFrame = TopFrame.ACTIVE_FRAME;
        // Events that are still adjusting are skipped, so the lipid number is read once, after the
        // selection gesture has ended.
        if (theEvent.getValueIsAdjusting() || aFrame == null
                || aFrame.getLipidQuantitationExperimentSearchResultsPanel() == null)
        {
            return;
        }
        JTable aTable = aFrame.getLipidQuantitationExperimentSearchResultsPanel().getTable();
        // Only the active frame's own table is followed.
        if (aTable.getSelectionModel() != theEvent.getSource())
        {
            return;
        }
        // With no row selected, getSelectedRow gives -1 and the previously stored lipid number is
        // kept.
        int aSelectedRow = aTable.getSelectedRow();
        if (aSelectedRow > -1)
        {
            // The view row is converted to a model row because sorting can reorder rows. The
            // column is 11 when Show All is chosen and 2 otherwise, and the model value there must
            // be an Integer or the cast fails.
            aFrame.setSelectedLipidNo((Integer) aTable.getModel().getValueAt(aTable.convertRowIndexToModel(aSelectedRow),
                    MenuBundle.getValue("SHOW_ALL_LBL").equals(aFrame.getLipidQuantitationExperimentSearchResultsPanel()
                            .getSelectedRadioButtonName()) ? SHOW_ALL_LIPID_NO_COLUMN : LIPID_NO_COLUMN));
        }
    }
}
