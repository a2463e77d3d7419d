package com.braderen.simlipid.gui;

import com.braderen.product.utility.PDefaultTableModel;

/**
 * The lipid information panel of the multi-pane search results: a {@link LipidInfoPanel} with a
 * set width of its value column.
 */
public class MultiPaneLipidInfoPanel extends LipidInfoPanel
{
    /**
     * @param theTabelModel is the TableModel of the panel's table.
     * @param theSeqInternalFrame is the frame to which it belongs.
     * @param theColWidth is the width of the value column.
     */
    public MultiPaneLipidInfoPanel( PDefaultTableModel theTabelModel, SeqInternalFrame theSeqInternalFrame, int theColWidth )
    {
        // Everything is set up by LipidInfoPanel. theColWidth is passed on unchanged.
        super( theTabelModel, theSeqInternalFrame, theColWidth );
    }
}
