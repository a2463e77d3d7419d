/*
 * Builds a panel that shows a profile table from a PDefaultTableModel above a right-aligned row of
 * buttons whose text and handlers come from TopFrame actions. The parent type string sets the
 * model's sort comparator index and decides whether the overlay button is shown. The MS profile
 * flag hides the row index column and adds the chromatogram and overlay buttons, and the peak
 * detection type adds the drift time or precursor and product ion buttons. setModel swaps in a new
 * model and repeats the comparator, column hiding and sort header setup that the constructor does,
 * so the table looks the same afterwards.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class LCMSDataAnalysisProfilePanel extends JPanel {

    private JTable itsTable;

    private JScrollPane itsScrollPane;

    private PDefaultTableModel itsTableModel;

    private TopFrame itsTopFrame;

    /**
     * True for the MS profile table: the row index column is hidden, header images cover one
     * column fewer, and the chromatogram and overlay buttons are added.
     */
    private boolean itsIsMsProfilePanel;

    private JButton itsViewChromatogramButton;

    private JButton itsViewOverlayButton;

    /**
     * Compared only against "ProfileType"; every other value, the match list included, takes the
     * else branches. It is also returned by getPeakListParentType.
     */
    private String itsParentType;

    public LCMSDataAnalysisProfilePanel(PDefaultTableModel theTabelModel,
            TopFrame theTopFrame, boolean theIsMsProfilePanel, String theParentType, int peakDetectionType) {
        itsTable = new JTable(theTabelModel);
        this.itsTopFrame = theTopFrame;
        this.itsTableModel = theTabelModel;
        this.itsIsMsProfilePanel = theIsMsProfilePanel;
        itsParentType = theParentType;

        // setModel repeats this choice of comparator index, so a model swapped in later sorts the
        // same way; any parent type other than "ProfileType" gets 11.
        if (itsParentType.equals("ProfileType")) {
            itsTableModel.getRowComparator().setSelectedTableIndex(59);
        } else {
            itsTableModel.getRowComparator().setSelectedTableIndex(11);
        }

        // Set custom renderer.
        TableCellRenderer renderer = new CustomTableCellRenderer();
        // If installing the renderer throws, the stack trace is printed and construction goes on
        // with the table's default renderer.
        try {
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fixing the column order keeps view positions stable for the index-based column removal
        // and header image setup.
        itsTable.getTableHeader().setReorderingAllowed(false);

        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Selects the first row so that a selection exists at once; an empty table is skipped
        // because selecting row 0 there would throw.
        if (itsTable.getRowCount() > 0) {
            itsTable.setRowSelectionInterval(0, 0);
        }
        itsTable.setFont(new java.awt.Font("Arial", 0, 12));

        // This index counts view columns at this point. No other column has been removed yet, so
        // it still equals the model index. SeqInternalFrame gives both kinds 11 columns, the row
        // index last.
        int rowIndexHiddenColumn = 0;
        if (itsParentType.equals("ProfileType")) {
            rowIndexHiddenColumn = 10;
        } else {
            // for match list
            rowIndexHiddenColumn = 10;
        }
        if (itsIsMsProfilePanel) {
            // Eliminating Row Index Column for MS Profile
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(rowIndexHiddenColumn));
        }

        itsScrollPane = new JScrollPane(itsTable);
        // This must run before setHeaderImages, which reads the model's header renderer; setModel
        // only repeats it when that renderer is still null.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        // To bring tooltip in header of profile  table
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new
                        java.awt.Point(me.getX(), me.getY()))));
            }
        });

        // Create and bind the button.
        itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        // With a mnemonic set, Alt plus the letter presses the button; C, W, I, L, O and X are
        // used here.
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);

        itsViewOverlayButton = new JButton(itsTopFrame.getViewOverlayAction());
        itsViewOverlayButton.setMnemonic(KeyEvent.VK_W);

        viewDtChromatogramButton = new JButton(itsTopFrame.getViewDtChromatogramAction());
        viewDtChromatogramButton.setMnemonic(KeyEvent.VK_I);

        viewDtOverlayButton = new JButton(itsTopFrame.getViewDtOverlayAction());
        viewDtOverlayButton.setMnemonic(KeyEvent.VK_L);

        // For peak detection type 3 the drift time buttons take their text from MenuBundle; for
        // other types they keep the text of their actions.
        if (peakDetectionType == 3) {
            viewDtChromatogramButton.setText(MenuBundle.getValue("VIEW_XIC_DT"));
            viewDtOverlayButton.setText(MenuBundle.getValue("VIEW_OVERLAY_DT"));
        }

        viewOverlayPrecursorAndProductIonsAction = new JButton(itsTopFrame.getViewOverlayPrecusorAndProductIonsAction());
        viewOverlayPrecursorAndProductIonsAction.setMnemonic(KeyEvent.VK_O);

        JButton aExportProfileButton = new JButton(itsTopFrame.getExportProfileDataAction());
        aExportProfileButton.setMnemonic(KeyEvent.VK_X);

        // Create the panel and add the button.
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (itsIsMsProfilePanel) {
            // The drift time buttons appear only on the MS profile panel and only for peak
            // detection types 2 and 3.
            if (peakDetectionType == 2 || peakDetectionType == 3) {
                aButtonPanel.add(viewDtChromatogramButton);
                aButtonPanel.add(viewDtOverlayButton);
                // With exactly one row the drift time overlay button is disabled; any other count,
                // zero included, leaves it enabled.
                if (itsTableModel.getRowCount() == 1) {
                    viewDtOverlayButton.setEnabled(false);
                } else {
                    viewDtOverlayButton.setEnabled(true);
                }
            }
            aButtonPanel.add(itsViewChromatogramButton);
            if (itsParentType.equals("ProfileType")) {
                aButtonPanel.add(itsViewOverlayButton);
            }
            // The overlay button is disabled only when a "ProfileType" panel has exactly one row;
            // for other parent types it is enabled but never added, so it does not show.
            if (itsParentType.equals("ProfileType")
                    && itsTableModel.getRowCount() == 1) {
                itsViewOverlayButton.setEnabled(false);
            } else {
                itsViewOverlayButton.setEnabled(true);
            }

        }
        // The precursor and product ion overlay button goes only on panels that are not MS profile
        // panels, for types 2 and 3.
        if (!itsIsMsProfilePanel && (peakDetectionType == 2 || peakDetectionType == 3)) {
            aButtonPanel.add(viewOverlayPrecursorAndProductIonsAction);
        }
        // The export button is added in every case and comes last, so it sits at the right end of
        // the row.
        aButtonPanel.add(aExportProfileButton);

        setLayout(new BorderLayout());
        add(itsScrollPane, BorderLayout.CENTER);
        add(aButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * Method to return scroll pane
     */
    public JScrollPane getProcessedDataProfilePanelScrollPane() {
        return itsScrollPane;
    }

    /**
     * Special images in all column header for sorting
     */
    private void setHeaderImages() {

        // The loop index counts view columns while the count comes from the model, so one is
        // subtracted on the MS panel for the hidden row index column. For example, 11 model
        // columns give view columns 0 to 9. Both callers hide that column before calling this
        // method.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        int aColCount = (itsTable.getModel()).getColumnCount();
        if (itsIsMsProfilePanel) {
            aColCount = aColCount - 1;
        }

        for (int i = 0; i < aColCount; i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
                    aHeaderRenderer);
            // Each column gets the same pair of arrow images, keyed by its column index in the
            // shared header renderer.
            aHeaderRenderer.setImages(i, "ArrowDown.gif",
                    "ArrowUp.gif", "");
        }
    }

    /**
     * Sets the model of the table.
     *
     * @param theModel the new model.
     */
    public void setModel(PDefaultTableModel theModel) {
        // The selection settings are applied again along with the comparator index, so the table
        // behaves as it did after construction.
        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        itsTableModel = null;
        itsTableModel = theModel;

        if (itsParentType.equals("ProfileType")) {
            itsTableModel.getRowComparator().setSelectedTableIndex(59);
        } else {
            itsTableModel.getRowComparator().setSelectedTableIndex(11);
        }
        // JTable rebuilds its columns from the new model here, which is why the hidden column and
        // the header images are set up again below.
        itsTable.setModel(theModel);
        // A new model brings back the hidden row index column and has no sort header yet.
        if (itsIsMsProfilePanel && itsTable.getColumnCount() == itsTableModel.getColumnCount()) {
            // Index 10 matches the constructor's rowIndexHiddenColumn. Equal column counts show
            // that nothing has been hidden yet, so a column is never removed twice.
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        }
        if (itsTableModel.getHeaderRenderer() == null) {
            itsTableModel.addHeaderListener(itsTable.getTableHeader());
        }
        setHeaderImages();
    }

    /**
     * Return table present in Profile panel
     */
    public JTable getTable() {
        return itsTable;
    }

    /**
     * Returns the button attached to MS Profile.
     *
     * @return the button.
     */
    public JButton getViewChromatogramButton() {

        return itsViewChromatogramButton;
    }

    /**
     * Returns the overlay button attached to MS Profile.
     *
     * @return the button.
     */
    public JButton getViewOverlayButton() {

        return itsViewOverlayButton;
    }

    // Button property for viewing drift time chromatogram
    private JButton viewDtChromatogramButton;

    /**
     * Returns the button attached to MS Profile.
     *
     * @return the button.
     */
    public JButton getViewDtChromatogramButton() {
        return viewDtChromatogramButton;
    }

    // Button property for viewing drift time overlay
    private JButton viewDtOverlayButton;

    /**
     * Returns the button overlay attached to MS Profile.
     *
     * @return the button.
     */
    public JButton getViewDtOverlayButton() {
        return viewDtOverlayButton;
    }

    /**
     * CustomTableCellRenderer
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            // The renderer component is reused for every cell, so the foreground is reset to black
            // before the selected case can turn it white.
            cell.setForeground(Color.black);

            // Selection takes priority over the stripes. Otherwise view row parity alternates the
            // backgrounds: rows 0, 2 and 4 get the first color, rows 1, 3 and 5 the second.
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else if ((row % 2) == 0) {
                cell.setBackground(new Color(255, 255, 234));
            } else {
                cell.setBackground(new Color(237, 248, 255));
            }
            return cell;
        }
    }
    /**
     * Created in the constructor but added to the button row only on panels that are not MS
     * profile panels, for peak detection types 2 and 3.
     */
    private JButton viewOverlayPrecursorAndProductIonsAction = null;

    /**
     * Returns Peak List Parent Type - Profile/Match
     */
    public String getPeakListParentType() {
        return itsParentType;
    }
}
