/*
 * Builds a Swing panel that shows a peak-list table, with a check-box first column, striped rows
 * and header tooltips, above a bar of action buttons. The constructor makes an LCMSTable from a
 * PeakListColumnVector, installs the renderers and takes most button actions from the TopFrame.
 * The select/clear-all and highlighted-region buttons have their own listeners. Each writes check
 * values into column 0 of both the table's model and the peak-list table model, then fires
 * data-changed on both. The check-box renderer reads the parent type field to choose striping or
 * per-row highlight colours.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.ms.lcms.gui.PeakListColumnVector;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This panel shows the peak list table with the action buttons below.
 */
public class LCMSDataAnalysisPeakListPanel extends JPanel {
    /**
     * The same object as itsPeakListTable, held as a JTable; it is assigned once, in the
     * constructor.
     */
    private JTable itsTable;

    private JScrollPane itsScrollPane;

    private TopFrame itsTopFrame;

    // property for the peakListRows.
    private LCMSTable itsPeakListTable;

    private JButton itsViewChromatogramButton;

    private JButton itsCreateFilterPeakListButton;

    /**
     * Holds the included and excluded radio buttons so that only one is selected; included starts
     * selected.
     */
    ButtonGroup itsButtonGroup;

    /**
     * Chooses the check-box renderer's colouring: "ProfileType" gives stripes, "PeakListType"
     * gives highlight codes, and any other value sets no background there.
     */
    String itsPeakListParentType = "";

    private JButton itsSelectUnSelectAllButton;

    private JButton itsSelectHighlightedRegionButton;

    /**
     * This constructor creates a new LCMSDataAnalysisPeakListPanel.
     *
     * @param theTopFrame TopFrame.
     * @param peakList PeakList
     * @param thePeakListParentType String
     * @param isToEnablePValue boolean true to enable the p-value action
     */
    public LCMSDataAnalysisPeakListPanel(TopFrame theTopFrame,
            PeakList peakList,
            String thePeakListParentType, boolean isToEnablePValue) {
        // Initialize table and styling
        final PeakListColumnVector aColumns = new PeakListColumnVector(thePeakListParentType, 0);
        itsPeakListParentType = thePeakListParentType;
        itsPeakListTable = new LCMSTable(aColumns, peakList, thePeakListParentType, 0);
        // Both fields now refer to one table, so listeners can use either the JTable API or the
        // LCMSTable API on it.
        itsTable = (JTable)itsPeakListTable;
        itsTopFrame = theTopFrame;
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            // Covers every column whose class falls back to Object; column 0 is given its own
            // check-box renderer right after this.
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Column 0 holds the check values that the select-all and highlighted-region listeners
        // write.
        TableColumn aCheckboxColumn = itsTable.getColumnModel().getColumn(0);
        aCheckboxColumn.setCellRenderer(new CheckBoxColumnRenderer());
        // With reordering off, view column 0 always stays the check-box column that the listeners
        // write to as column 0.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new java.awt.Font("Arial", 0, 12));
        itsScrollPane = new JScrollPane(itsTable);
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                // Shows the header text of the column under the pointer as the tooltip, so narrow
                // headers can still be read.
                itsTable.getTableHeader().setToolTipText(
                        (String)itsTable.getColumnModel().getColumn(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))).getHeaderValue());

            }
        });
        // Create the buttons
        JButton aExportPeaklistButton = new JButton(itsTopFrame.getExportAlignedPeakListAction());
        aExportPeaklistButton.setMnemonic(KeyEvent.VK_P);
        itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_X);
        // Add button(s) to panel
        JPanel aActionPanel = new JPanel();
        aActionPanel.setLayout(new java.awt.BorderLayout());
        JPanel aTriggerMSMSButtonPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        aTriggerMSMSButtonPanel.add(aExportPeaklistButton);
        aTriggerMSMSButtonPanel.add(itsViewChromatogramButton);
        itsCreateFilterPeakListButton = new JButton(itsTopFrame.getCreateFilterPeakListAction());
        itsCreateFilterPeakListButton.setMnemonic(KeyEvent.VK_A);
        JPanel aCreateFilterPeakListPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        JRadioButton aIncludedPeakButton = new JRadioButton(MenuBundle.getValue("INCLUDED_PEAK"));
        JRadioButton aExcludedPeakButton = new JRadioButton(MenuBundle.getValue("EXCLUDED_PEAK"));
        aIncludedPeakButton.setSelected(true);
        itsButtonGroup = new ButtonGroup();
        itsButtonGroup.add(aIncludedPeakButton);
        itsButtonGroup.add(aExcludedPeakButton);
        
        // The button's label is its only state: it reads "select all" until pressed, then "clear
        // all", and back again.
        itsSelectUnSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
        itsSelectUnSelectAllButton.setPreferredSize(new Dimension(80, 23));
        itsSelectUnSelectAllButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent theEvent) {
            // Compares the current label with the bundle text to pick the direction, so the label
            // must stay exactly the bundle value.
            if(itsSelectUnSelectAllButton.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){
                itsSelectUnSelectAllButton.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
                // Writes the same value into row i of both models; for example, with 3 rows, rows
                // 0, 1 and 2 of column 0 all become true.
                for(int i=0;i<itsPeakListTable.getRowCount();i++){
                    ( (LCMSTableModel) itsTable.getModel()).setValueAt(new Boolean(true),i,0);
                    itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(true), i, 0);
                }
                // Saves the highlighted row first, because a full data-changed event makes JTable
                // clear its selection; it is restored below.
                int aSelectedRow =itsTable.getSelectedRow() ;
                itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
                ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
                // -1 means no row was highlighted, so there is nothing to restore.
                if(aSelectedRow>-1)
                    itsTable.setRowSelectionInterval(aSelectedRow,aSelectedRow);
            }
            else{
                // Mirror of the branch above: clears every check and flips the label back.
                itsSelectUnSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
                for(int i=0;i<itsPeakListTable.getRowCount();i++){
                    ( (LCMSTableModel) itsTable.getModel()).setValueAt(new Boolean(false),i,0);
                    itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(false), i, 0);
                }
                int aSelectedRow =itsTable.getSelectedRow() ;
                ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
                itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
                if(aSelectedRow>-1)
                    itsTable.setRowSelectionInterval(aSelectedRow,aSelectedRow);
            }
            
        }     
        });
        
        // Checks exactly the parent rows of the highlighted rows, unchecks all others, then
        // highlights the span of checked rows.
        itsSelectHighlightedRegionButton = new JButton(MenuBundle.getValue("SELECT_HIGHLIGHETD_REGOIN_BUTTON"));
        itsSelectHighlightedRegionButton.setMnemonic(KeyEvent.VK_D);
        itsSelectHighlightedRegionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAEv) {
                int aNewRow = 0;
                List aSelectedRowsList = new ArrayList();
                List aOriginalRowSelectedList = new ArrayList();
                // collect the parent rows of the highlighted rows
                for (int aSelRowIndex=0; aSelRowIndex< itsPeakListTable.getSelectedRows().length;aSelRowIndex++){
                    aOriginalRowSelectedList.add(itsTable.getSelectedRows()[aSelRowIndex]);
                    // Maps the view index to the model index, so a sorted view still reaches the
                    // right peak-list row.
                    aNewRow = itsPeakListTable.convertRowIndexToModel(itsTable.getSelectedRows()[aSelRowIndex]);
                    PeakListRow aPeakListRow = itsPeakListTable.getPeakListTableModel().getPeakList().getRow(aNewRow);
                    // Stores the parent row index; several highlighted rows may share a parent,
                    // and duplicates are harmless because only contains is used below.
                    Integer aMZRowIndex = new Integer(((LCMSPeakListRow)aPeakListRow).getParentRowIndex());
                    aSelectedRowsList.add(aMZRowIndex);
                }
                
                for(int aRowIndex = 0;aRowIndex<itsPeakListTable.getRowCount();aRowIndex++){
                    // The int index is boxed to Integer, so it matches the stored Integers by
                    // value. Example: highlighted rows with parents 4 and 4 give [4, 4], so only
                    // row 4 is checked.
                    if(aSelectedRowsList.contains(aRowIndex)){
                        ( (LCMSTableModel) itsTable.getModel()).setValueAt(new Boolean(true),aRowIndex, 0);
                        itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(true), aRowIndex, 0);
                    }
                    else{
                        ( (LCMSTableModel) itsTable.getModel()).setValueAt(new Boolean(false),aRowIndex, 0);
                        itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(false), aRowIndex, 0);
                    }
                }
                itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
                ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
                // Collects the view indices of all checked rows so the highlight can follow them
                // in the current sort order.
                List aListToBeSelected = new ArrayList();
                for(int aRowIndex = 0;aRowIndex<itsPeakListTable.getRowCount();aRowIndex++){
                    // Reads the check value back from the peak-list model and unboxes it to a
                    // boolean.
                    if((boolean)itsPeakListTable.getPeakListTableModel().getValueAt(aRowIndex,0)){
                        aNewRow = itsPeakListTable.convertRowIndexToView(aRowIndex);
                        aListToBeSelected.add(aNewRow);
                    }
                }
                // After sorting, the first and last entries bound the span. Checked rows at view 2
                // and 5 highlight rows 2 through 5, including the unchecked rows between them.
                Collections.sort(aListToBeSelected);
                // If no row was highlighted, nothing gets checked and the current highlight is
                // left alone.
                if (!aListToBeSelected.isEmpty()) {
                    itsPeakListTable.setRowSelectionInterval((Integer)aListToBeSelected.get(0), (Integer)aListToBeSelected.get(aListToBeSelected.size()-1));
                }
                // Puts keyboard focus back on this button after the table update.
                itsSelectHighlightedRegionButton.grabFocus();
            }
        });
        JButton aCalculatePValueButton = new JButton(itsTopFrame.getCalculatePValueAction());
        // The flag only sets the enabled state of the TopFrame's p-value action.
        itsTopFrame.setEnableDisablePValueAction(isToEnablePValue);
        aCreateFilterPeakListPanel.add(itsSelectUnSelectAllButton);
        aCreateFilterPeakListPanel.add(itsSelectHighlightedRegionButton);
        aCreateFilterPeakListPanel.add(itsCreateFilterPeakListButton);
        
        // Filter and selection controls sit on the left; export and chromatogram sit on the right.
        aActionPanel.add(aCreateFilterPeakListPanel, java.awt.BorderLayout.WEST);
        aActionPanel.add(aTriggerMSMSButtonPanel,java.awt.BorderLayout.EAST);
        // Finalize layout
        setLayout(new java.awt.BorderLayout());
        // The centre region gives the table all the extra space when the panel grows.
        add(itsScrollPane, java.awt.BorderLayout.CENTER);
        add(aActionPanel, java.awt.BorderLayout.SOUTH);
    }


    /**
     * This method returns the search results scroll pane of this panel.
     *
     * @return the search results scroll pane of this panel.
     */
    public JScrollPane getSearchedResultsScrollPane() {
        return itsScrollPane;
    }

    /**
     * Puts the model's sort-header renderer on every column with down and up arrow images; the
     * table model must be a PDefaultTableModel for these casts.
     */
    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = (SortButtonRenderer)
                ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
                    aHeaderRenderer);
            aHeaderRenderer.setImages(i,
                                      "ArrowDown.gif",
                                      "ArrowUp.gif",
                                      "");
        }
    }

    /**
     * Returns the table built in the constructor, even after setPeakListTable has been called.
     */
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

    public JButton getSelectHighlightedRegionButton() {
        return itsSelectHighlightedRegionButton;
    }

    /**
     * CustomTableCellRenderer is used for highlighting the selected row and
     * alternating the row colours in the peak list table.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {
        public CustomTableCellRenderer() {
        }

        /**
         * The selection colour wins over striping. Otherwise even view rows get one colour and odd
         * view rows the other, so stripes follow the view order.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row, int column) {
            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // The renderer component is reused for every cell, so the foreground is reset here
            // before the selection colour may change it.
            cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else {
                if (row % 2 == 0) {
                    cell.setBackground(new Color(255, 255, 234));
                } else {
                    cell.setBackground(new Color(237, 248, 255));
                }
            }
            return cell;
        }
    }
    public LCMSTable getPeakListTable() {
        return itsPeakListTable;
    }
    /**
     * Replaces only this field; itsTable and the scroll pane keep the table built in the
     * constructor.
     */
    public void setPeakListTable(final LCMSTable thePeakListTable) {
        this.itsPeakListTable = thePeakListTable;
    }
    
    /**
     * Renders the check box column; any value other than "true" is shown as unchecked.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
        
        /**
         * Centres the check box within its cell.
         */
        public CheckBoxColumnRenderer() {
            setHorizontalAlignment(JLabel.CENTER);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // The one check box is reused for every cell. Codes outside 1 to 4 and other parent
            // types set no background, so it keeps the last one set.
            setForeground(Color.black);
            if(itsPeakListParentType.equals("ProfileType")){
                if (row % 2 == 0) {
                    setBackground(new Color(255, 255, 234));
                }  else {
                    setBackground(new Color(237, 248, 255));
                }
                
            }
            else if(itsPeakListParentType.equals("PeakListType")){
                // the highlight code is stored one column past the model's column count
                Integer aRowHighlightColor = (Integer)itsPeakListTable.getPeakListTableModel().getValueAt(row, itsPeakListTable.getPeakListTableModel().getColumnCount()+1);
                // Codes 1 to 4 each map to a fixed background colour; any other code leaves the
                // background unchanged.
                if(aRowHighlightColor==1){
                    setBackground(new Color(176, 236, 255));
                }
                else if(aRowHighlightColor==3){
                    setBackground(new Color(255, 250, 205));
                }
                else if(aRowHighlightColor==2){
                    setBackground(new Color(193, 247, 179));
                }
                else if(aRowHighlightColor==4){
                    setBackground(new Color(255, 203, 164));
                }
            }
            // Applied last, so selection colours override both striping and highlight codes.
            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            } 
            // Boolean.valueOf ignores case, so "TRUE" also checks the box; the value must not be
            // null, since toString is called on it.
            setSelected(Boolean.valueOf(value.toString()).booleanValue());
            return this;
        }
    }

}
