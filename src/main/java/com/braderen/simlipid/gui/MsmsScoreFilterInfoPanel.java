package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows, under the MS/MS annotation of a lipid, the values its MS/MS score filter was tested
 * on: the sum of relative intensity, the number of top peaks matched, the relative intensity of
 * the most intense matched ion and whether a non M and M-nH2O ion matched. The caller fills the
 * rows through the table model.
 */
public class MsmsScoreFilterInfoPanel extends JPanel {
    private JTable scoreFilterInfoTable;
    private PDefaultTableModel scoreFilterInfoTableModel;

    public MsmsScoreFilterInfoPanel() {
        Vector columnNamesL = new Vector();
        columnNamesL.add(MenuBundle.getValue("SUM_OF_RI"));
        columnNamesL.add(MenuBundle.getValue("NUMBER_OF_TOP_PEAKS_MATCHED"));
        columnNamesL.add(MenuBundle.getValue("RI_OF_THE_MOST_INTENSE_MATCHED_ION"));
        columnNamesL.add(MenuBundle.getValue("NON_M_AND_M_MINUS_N_H2O_ION_MATCHED"));
        // The model starts with no rows. Each row the caller adds must give its values in the
        // order of these four columns.
        scoreFilterInfoTableModel = new PDefaultTableModel(new Vector(), columnNamesL);
        scoreFilterInfoTable = new JTable(scoreFilterInfoTableModel);
        // Columns can't be dragged, so the header order always matches the order in which rows are
        // filled.
        scoreFilterInfoTable.getTableHeader().setReorderingAllowed(false);
        scoreFilterInfoTable.setFont(new Font("Arial", 0, 12));
        scoreFilterInfoTable.setSelectionMode(0);// ListSelectionModel.SINGLE_SELECTION
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_SCORE_FILTER_INFORMATION")));
        this.add(new JScrollPane(scoreFilterInfoTable), BorderLayout.CENTER);
    }

    /**
     * Rows are added through this model, and the table shows them as they arrive.
     */
    public PDefaultTableModel getTableModel() {
        return scoreFilterInfoTableModel;
    }
}
