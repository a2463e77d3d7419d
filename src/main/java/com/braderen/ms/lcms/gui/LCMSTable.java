/*
 * Shows a peak list in a Swing table whose constructor builds the table model, a grouped header, a
 * column model that creates the columns, and a row sorter, in that order. For the identity column,
 * every edit builds a new combo-box editor from the row's identities. Other columns use the
 * default editor. The most recent combo editor is kept so that a sort change can stop an edit in
 * progress first.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.simlipid.gui.GroupableTableHeader;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.RowSorterEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

public class LCMSTable extends JTable {

    /**
     * Action entries added after the identities in the combo box; NEW_IDENTITY is added whether or
     * not the row has identities.
     */
    static final String EDIT_IDENTITY = "Edit";
    static final String REMOVE_IDENTITY = "Remove";
    static final String NEW_IDENTITY = "Add new...";

    private final static Font COMBO_FONT = new Font("SansSerif", Font.PLAIN, 10);

    private LCMSTableModel itsPeakListTableModel;
    private PeakListDetails itsPeakList;
    private PeakListRowDetails itsPeakListRow;
    private TableRowSorter<LCMSTableModel> itsSorter;
    private LCMSTableColumnModel itsPeakListColumnModel;
    private ComponentToolTipManager ttm;

    /**
     * Stays null until the first identity edit, then holds the latest combo editor so
     * sorterChanged can stop it.
     */
    private DefaultCellEditor itsCurrentEditor = null;

    public LCMSTable(PeakListColumnVector parameters, PeakListDetails peakList, String thePeakListParentType, int thePeakListTableType){

        super();
        this.itsPeakList = peakList;
        // Any parent type other than "ProfileType" counts as an RT alignment node.
        boolean aIsRTAlignmentNode = false;
        if (thePeakListParentType.equals("ProfileType")) {
                aIsRTAlignmentNode = false;
        } else {
                aIsRTAlignmentNode = true;
        }
        // For an alignment node with more than one raw data file, columns keep their own widths
        // instead of shrinking to fit the table width.
        if(aIsRTAlignmentNode && (peakList.getRawDataFiles().length > 1)){
            this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        // Set before setModel so JTable does not create default columns from the model; the
        // columns come from createColumns below.
        this.setAutoCreateColumnsFromModel(false);

        this.itsPeakListTableModel = new LCMSTableModel(peakList, thePeakListTableType);
        this.setModel(itsPeakListTableModel);

        GroupableTableHeader header = new GroupableTableHeader();
        this.setTableHeader(header);

        // The column model needs the header, the table model and the parameters before
        // createColumns can run.
        this.itsPeakListColumnModel =
                new LCMSTableColumnModel(header, itsPeakListTableModel, parameters, peakList, aIsRTAlignmentNode);

        itsPeakListColumnModel.setColumnMargin(0);
        this.setColumnModel(itsPeakListColumnModel);
        itsPeakListColumnModel.createColumns();

        // Row sorter over the table model
        itsSorter = new TableRowSorter<LCMSTableModel>(itsPeakListTableModel);

        this.setRowSorter(itsSorter);

        ttm = new ComponentToolTipManager();
        ttm.registerComponent(this);

    }

    /**
     * Returns the peak list.
     */
    public PeakListDetails getPeakList() {
        return itsPeakList;
    }


    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        PeakListColumns commonColumn = itsPeakListTableModel.getCommonColumn(column);

        if (commonColumn == PeakListColumns.IDENTITY) {
            // The identity cell should have a combo box
            // Convert the index for sorter
            row = convertRowIndexToModel(row);
            itsPeakListRow = itsPeakList.getRow(row);
            LcmsPeakIdentity[] identities = itsPeakListRow.getPeakIdentities();
            LcmsPeakIdentity preferredIdentity = itsPeakListRow.getPreferredLcmsPeakIdentity();
            JComboBox combo;
            // With identities the list reads: identities, separator, Remove, Edit, Add new...;
            // with none or null it is only Add new...
            if ((identities != null) && (identities.length > 0)) {
                combo = new JComboBox(identities);
                combo.addItem("-------------------------");
                combo.addItem(REMOVE_IDENTITY);
                combo.addItem(EDIT_IDENTITY);
            } else {
                combo = new JComboBox();
            }
            combo.setFont(COMBO_FONT);
            // Add this option always to the end
            combo.addItem(NEW_IDENTITY);
            // With no preferred identity, the combo shows its first item.
            if (preferredIdentity != null) {
                combo.setSelectedItem(preferredIdentity);
            }

           combo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                }

            });

            // A new editor is made on every call, so only the last one is referenced.
            itsCurrentEditor = new DefaultCellEditor(combo);

            return itsCurrentEditor;
        }

        return super.getCellEditor(row, column);
    }

    /**
     * Stops any active cell edit before the sort order changes
     */
    @Override
    public void sorterChanged(RowSorterEvent e) {
        // Ends the pending edit while its row index still matches the old order, before the rows
        // move.
        if (itsCurrentEditor != null) {
            itsCurrentEditor.stopCellEditing();
        }
        super.sorterChanged(e);
    }

    public LCMSTableModel getPeakListTableModel() {
        return itsPeakListTableModel;
    }

    public LCMSTableColumnModel getPeakListTableColumnModel() {
        return itsPeakListColumnModel;
    }

    /**
     * After this, getPeakListTableModel returns null.
     */
    public void setPeaklistTableModelToNull() {
        this.itsPeakListTableModel = null;
    }

    public void setPeaklistTableColumnModelToNull() {
        this.itsPeakListColumnModel = null;
    }

    /**
     * This method is to replace the peak list.
     *
     * @param theUpdatedPeakList
     */
    public void setUpdatedPeakList(PeakListDetails theUpdatedPeakList) {
        // Replaces only the list used by getPeakList and getCellEditor; the table model built in
        // the constructor keeps the list it was given.
        itsPeakList = theUpdatedPeakList;
    }
}
