/*
 * Shows search results in a table with sort headers and a header tooltip, and hides trailing
 * columns according to whether the peak list's parent is "PeakListType" or another type. The
 * constructor and setModel both set up the header images first and then remove columns from the
 * highest index down, so header setup sees the full column set. The cell renderer reads each row's
 * key from model column 12 and compares it with the index passed to setHighlightedMByZIndex to
 * pick out one row. The remaining members only hold flags and expose the table and scroll pane.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class LCMSDataAnalysisSearchResultsPanel extends JPanel {

    private JTable itsTable;

    private JScrollPane itsScrollPane;

    private PDefaultTableModel itsTableModel;

    /**
     * It is only stored and returned here; nothing in this class reads it.
     */
    private boolean isNewMsSearchAfterUpdation = false;

    /**
     * The renderer compares each row's column 12 value with this key. It starts at 0, so until
     * setHighlightedMByZIndex is called, a row whose key is 0 is highlighted.
     */
    private int itsHighlightedMByZIndex;

    /**
     * The constructor replaces this default with its argument; setModel and the renderer read the
     * field later.
     */
    private String peakListParentType = "ProfileType";

    /**
     * Search Result Panel
     *
     * @param theTabelModel
     */
    public LCMSDataAnalysisSearchResultsPanel(
            PDefaultTableModel theTabelModel, TopFrame theTopFrame, String peakListParentType) {
        itsTable = new JTable(theTabelModel);
        itsTableModel = theTabelModel;

        // Set custom renderer.
        TableCellRenderer renderer = new CustomTableCellRenderer();
        // If installing the renderer throws, the trace is printed and the table keeps its default
        // renderer.
        try {
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fixed column order keeps the hard-coded removal indices pointing at the intended
        // columns.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new java.awt.Font("Arial", 0, 12));

        itsScrollPane = new JScrollPane(itsTable);
        // The header listener is attached before setHeaderImages, which reads the model's header
        // renderer.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();

        // The branch below reads the parameter, but setModel and the renderer depend on this
        // field, so it has to be stored here.
        this.peakListParentType = peakListParentType;

        if (peakListParentType.equals("PeakListType")) {
            // Columns are hidden only when the count is exactly 17; any other count leaves them
            // all visible. Removing from the highest index down keeps each next index valid, so 17
            // columns leave view columns 0 to 8.
            if (itsTable.getColumnCount() == 17) {
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(16));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
            }
        } else {
            // for matchList
            if (itsTable.getColumnCount() == 18) {
                // Match list models have 18 columns, so columns 10 to 17 are dropped and view
                // columns 0 to 9 remain.
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(17));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(16));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
            }
        }

        // To bring tooltip in header of spectral table
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent me) {
                // On each mouse move the header tooltip is set to the name of the column under the
                // pointer.
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new
                        java.awt.Point(me.getX(), me.getY()))));
            }
        });
    }

    /**
     * Returns the ScrollPane
     *
     * @return the scroll pane.
     */
    public JScrollPane getSearchedResultsScrollPane() {
        return itsScrollPane;
    }

    /**
     * Set the Icon on Column Header
     */
    private void setHeaderImages() {
        SortButtonRenderer headerRendererL = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        // The loop uses the model's column count. Both callers run it before any column is
        // removed, so view and model counts still agree.
        for (int i = 0; i < (itsTable.getModel()).getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
                    headerRendererL);
            headerRendererL.setImages(i, "ArrowDown.gif",
                    "ArrowUp.gif", "");
        }
    }

    /**
     * Set Model on the table
     *
     * @param theModel the new model.
     */
    public void setModel(LCMSDataAnalysisSearchResultsModel theModel) {
        // The model is handed its own current data vector before the table switches to it.
        theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
        itsTableModel = null;
        itsTableModel = theModel;
        // JTable rebuilds every column from the new model here, so columns hidden earlier come
        // back. The header images are set again first, and then the same columns are hidden as in
        // the constructor.
        itsTable.setModel(theModel);

        setHeaderImages();

        // This uses the stored parent type, because setModel takes no parameter for it.
        if (peakListParentType.equals("PeakListType")) {
            if (itsTable.getColumnCount() == 17) {
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(16));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
            }
        } else {
            // for matchList
            if (itsTable.getColumnCount() == 18) {
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(17));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(16));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
            }
        }
    }

    /**
     * Set New MS searching After Updation Status : used to check for every new
     * MS search
     */
    public void setNewMSSearchAfterUpdationStatus(boolean isNewMsSearchAfterUpdation) {
        // Only stores the flag; callers read it back with getNewMSSearchAfterUpdationStatus.
        this.isNewMsSearchAfterUpdation = isNewMsSearchAfterUpdation;
    }

    /**
     * Get the flag for MS search , Whether it's a new MS search or not.
     */
    public boolean getNewMSSearchAfterUpdationStatus() {
        return isNewMsSearchAfterUpdation;
    }

    public JTable getTable() {
        return itsTable;
    }

    /**
     * CustomTableCellRenderer
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            // The renderer component is shared by all cells, so the foreground is reset on every
            // call.
            cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else {
                int mzRowIndexL = 0;
                String mzRowIndexStrL = "";
                // The row key is read from the model, not the view, so hidden columns can still be
                // read. The peak list row index is column 12 of the rows LCMSModule's
                // getLCMSPeakListSearchResults gives, whatever the peak list's parent type.
                if (peakListParentType.equals("ProfileType")) {
                    // A null value fails in toString, and a non-numeric one throws
                    // NumberFormatException from new Integer while the cell is painted.
                    mzRowIndexStrL = itsTableModel.getValueAt(row, 12).toString();
                } else {
                    mzRowIndexStrL = itsTableModel.getValueAt(row, 12).toString();
                }
                mzRowIndexL = new Integer(mzRowIndexStrL);
                // The highlight replaces the row stripe. Selection is checked first, so a selected
                // row shows the selection colors even when its key matches.
                if (mzRowIndexL == itsHighlightedMByZIndex) {
                    cell.setBackground(new Color(204, 187, 192));
                } else if ((row % 2) == 0) {
                    cell.setBackground(new Color(255, 255, 234));
                } else {
                    cell.setBackground(new Color(237, 248, 255));
                }
            }
            return cell;
        }
    }

    /**
     * Set the MZ row index
     *
     * @param theHighlightedMByZIndex
     */
    public void setHighlightedMByZIndex(int theHighlightedMByZIndex) {
        // The new key shows the next time rows are painted; this method does not repaint the table
        // itself.
        itsHighlightedMByZIndex = theHighlightedMByZIndex;
    }

    /**
     * Returns Peak List Parent - Profile/ Match List
     */
    public String getPeakListParentType() {
        return peakListParentType;
    }
}
