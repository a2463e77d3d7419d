package com.braderen.simlipid.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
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

/**
 * This panel shows the profile data table with the action buttons below.
 */
public class LCMSDataAnalysisProfilePanel extends JPanel {
    private JTable itsTable;
    private JScrollPane itsScrollPane;
    private PDefaultTableModel itsTableModel;
    private TopFrame itsTopFrame;

    private boolean itsIsMsProfilePanel;
    private JButton itsViewChromatogramButton;
    private JButton itsViewOverlayButton;
    private String itsParentType;
    /**
     * This constructor creates a new LCMSDataAnalysisProfilePanel.
     *
     * @param theTabelModel PDefaultTableModel
     * @param theTopFrame TopFrame.
     * @param theIsMsProfilePanel boolean true if MsProfilePanel else false
     * @param theParentType String
     */
    public LCMSDataAnalysisProfilePanel( PDefaultTableModel theTabelModel,
                                      TopFrame theTopFrame,boolean theIsMsProfilePanel,String theParentType) {
        // Initialize table and styling
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        itsIsMsProfilePanel = theIsMsProfilePanel;
        itsParentType = theParentType;
        // Column 11 is made the comparator's sort column. setModel repeats this so that a replaced
        // model sorts the same way.
        itsTableModel.getRowComparator().setSelectedTableIndex(11);
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setRowSelectionAllowed(true);
        // Single selection is enforced because the chromatogram and overlay actions work on one
        // highlighted profile row.
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first row is preselected when rows exist, so the actions have a target straight
        // away. An empty model is left with no selection.
        if (itsTable.getRowCount() > 0) {
            itsTable.setRowSelectionInterval(0, 0);
        }
        itsTable.setFont(new java.awt.Font("Arial", 0, 12));
        if(itsIsMsProfilePanel){
            // The MS profile view hides column 10 from the view only, and the model keeps it. From
            // then on, view column indices past 9 are one less than the model indices.
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        }
        itsScrollPane = new JScrollPane(itsTable);
        // The header listener is registered before the renderers are set, so header clicks drive
        // the model's sorting.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                itsTable.getTableHeader().setToolTipText(
                    itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));

            }
        });

        // Create the buttons
        itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);
        itsViewOverlayButton = new JButton(itsTopFrame.getViewOverlayAction());
        itsViewOverlayButton.setMnemonic(KeyEvent.VK_W);
        JButton aExportProfileButton = new JButton(itsTopFrame.getExportProfileDataAction());
        aExportProfileButton.setMnemonic(KeyEvent.VK_X);
        JPanel aButtonPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        if (itsIsMsProfilePanel) {
            if(itsParentType.equals("ProfileType"))
                aButtonPanel.add(itsViewOverlayButton);
            aButtonPanel.add(itsViewChromatogramButton);
            // Overlay needs more than one profile. With a single row under "ProfileType", the
            // button is shown but disabled.
            if(itsParentType.equals("ProfileType")&&itsTableModel.getRowCount()==1) {
                itsViewOverlayButton.setEnabled(false);
            }
            else {
                itsViewOverlayButton.setEnabled(true);
            }
        }
        aButtonPanel.add(aExportProfileButton);
        // Finalize layout
        setLayout(new java.awt.BorderLayout());
        add(itsScrollPane, java.awt.BorderLayout.CENTER);
        add(aButtonPanel, java.awt.BorderLayout.SOUTH);
    }


    /**
     * This method returns the search results scroll pane of this panel.
     *
     * @return the search results scroll pane of this panel.
     */
    public JScrollPane getProcessedDataProfilePanelScrollPane() {
        return itsScrollPane;
    }

    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = (SortButtonRenderer)
                                             ((PDefaultTableModel) itsTable.getModel()).
                                             getHeaderRenderer();
        // One view column was removed for the MS profile panel. Looping over the full model count
        // would ask for a view column that no longer exists, so the count is lowered by one.
        int aColCount = itsTable.getModel().getColumnCount();
        if(itsIsMsProfilePanel){
            aColCount = aColCount-1;
        }
        for (int i = 0; i < aColCount; i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
                    aHeaderRenderer);
            aHeaderRenderer.setImages(i,
                                      "ArrowDown.gif",
                                      "ArrowUp.gif",
                                      "");
        }
    }

    /**
     * The table model is replaced here, and the removed column, header sorting and header renderers
     * are redone; a model that already sorts on this header is not wired twice. The button
     * enablement is not redone here. In Swing, setModel rebuilds the default columns of a new model,
     * so a previously removed column comes back.
     */
    public void setModel(PDefaultTableModel theModel) {
        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itsTableModel = null;
        itsTableModel = theModel;
        itsTableModel.getRowComparator().setSelectedTableIndex(11);
        itsTable.setModel(theModel);
        if(itsIsMsProfilePanel && itsTable.getColumnCount() == itsTableModel.getColumnCount()){
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        }
        if(itsTableModel.getHeaderRenderer() == null){
            itsTableModel.addHeaderListener(itsTable.getTableHeader());
        }
        setHeaderImages();
    }
    public JTable getTable() {
        return itsTable;
    }


    /**
     * This method returns the viewChromatogram button.
     *
     * @return JBUtton
     */
    public JButton getViewChromatogramButton() {
        return itsViewChromatogramButton;
    }
    
    /**
     * This method returns the viewOverlay button.
     *
     * @return JBUtton
     */
    public JButton getViewOverlayButton() {
        return itsViewOverlayButton;
    }
    /**
     * CustomTableCellRenderer is used for highlighting the selected row and
     * alternating the row colours in the profile table.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {
        public CustomTableCellRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row, int column) {
            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else {
                // The row index is a view index, so the stripes alternate in display order
                // whatever the sort.
                if (row % 2 == 0) {
                    cell.setBackground(new Color(255, 255, 234));
                } else {
                    cell.setBackground(new Color(237, 248, 255));
                }
            }
            return cell;
        }
    }


}
