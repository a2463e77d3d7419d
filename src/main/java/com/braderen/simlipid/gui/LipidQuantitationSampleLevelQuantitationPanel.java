/*
 * Shows a LipidQuantitationSampleLevelQuantitationModel in a single-selection JTable inside a
 * scroll pane. The model owns the sortable header: addHeaderListener attaches it to the table
 * header, and getHeaderRenderer supplies the renderer whose arrow images setHeaderImages fills in
 * per column. setTable applies the striped renderer, the header images and the tooltips. setModel
 * swaps in a new model and runs the same setup again.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.LipidQuantitationSampleLevelQuantitationModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LipidQuantitationSampleLevelQuantitationPanel extends JPanel {

    private JTable quantitationResultsTable;
    private JScrollPane scrollPane;
    private PDefaultTableModel quantitationResultsTableModel;
    private TopFrame topFrame;

    public LipidQuantitationSampleLevelQuantitationPanel(LipidQuantitationSampleLevelQuantitationModel quantitationResultsTableModel, TopFrame topFrame) {

        this.topFrame = topFrame;
        this.quantitationResultsTableModel = quantitationResultsTableModel;
        initializeComponents();
        // scrollPane exists only after initializeComponents, which also sets the BorderLayout this
        // call relies on.
        add(scrollPane, BorderLayout.CENTER);
    }

    private void initializeComponents() {
        setLayout(new BorderLayout());
        quantitationResultsTable = new JTable(quantitationResultsTableModel) {

            @Override
            public boolean getScrollableTracksViewportWidth() {
                if (getPreferredSize().width < getParent().getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                TableColumn tableColumn = getColumnModel().getColumn(column);
                TableCellEditor editor = tableColumn.getCellEditor();
                Class columnClass = getColumnClass(column);
                if (columnClass.equals(Object.class)) {
                    Object object = getValueAt(row, column);
                    if (object != null) {
                        columnClass = getValueAt(row, column).getClass();
                    }
                }
                editor = getDefaultEditor(columnClass);
                return editor;
            }
        };

        // Must run before setTable, because setHeaderImages uses the model's header renderer,
        // which setModel treats as absent until addHeaderListener has run.
        quantitationResultsTableModel.addHeaderListener(quantitationResultsTable.getTableHeader());
        setTable();
        scrollPane = new JScrollPane(quantitationResultsTable);
    }

    private void setTable() {
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            quantitationResultsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Column reordering is switched off, so view column indexes stay equal to model column
        // indexes for the header images and tooltips.
        quantitationResultsTable.getTableHeader().setReorderingAllowed(false);

        quantitationResultsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        setHeaderImages();
        quantitationResultsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent me) {
                quantitationResultsTable.getTableHeader().setToolTipText(quantitationResultsTable.getColumnName(quantitationResultsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
            }
        });

        quantitationResultsTable.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent mouseEvent) {
                int row = quantitationResultsTable.rowAtPoint(mouseEvent.getPoint());
                int column = quantitationResultsTable.columnAtPoint(mouseEvent.getPoint());
                // rowAtPoint and columnAtPoint return -1 below the last row or past the last
                // column. Such points and null cell values get no tooltip.
                Object value = (row < 0 || column < 0) ? null : quantitationResultsTable.getValueAt(row, column);
                quantitationResultsTable.setToolTipText(value == null ? null : value.toString());
            }
        });
        quantitationResultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //Single Row selection


    }// End setTable

    /**
     * Gives every column the model's shared header renderer and the down and up arrow images for
     * that index. This assumes each model column has a view column at the same index.
     */
    private void setHeaderImages() {
        SortButtonRenderer headerRenderer = ((PDefaultTableModel) quantitationResultsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < quantitationResultsTable.getModel().getColumnCount(); i++) {
            quantitationResultsTable.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
            headerRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    public JTable getTable() {
        return quantitationResultsTable;
    }

    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Rows alternate between (255,255,234) for even rows and (237,248,255) for odd rows. A
         * selected row gets white text on (178,180,191).
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasRowBorder, int row, int column) {

            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasRowBorder, row, column);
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

    /**
     * Seeds the new model's search-result row vector with its own current data vector, then
     * installs it on the table.
     */
    public void setModel(LipidQuantitationSampleLevelQuantitationModel theModel) {
        quantitationResultsTableModel = null;
        theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
        quantitationResultsTableModel = theModel;
        // setModel rebuilds columns, so the header listener and renderers are installed afterwards.
        quantitationResultsTable.setModel(quantitationResultsTableModel);
        // The model the table already has keeps its one header listener.
        if (quantitationResultsTableModel.getHeaderRenderer() == null) {
            quantitationResultsTableModel.addHeaderListener(quantitationResultsTable.getTableHeader());
        }
        // setTable() adds another pair of mouse motion listeners on every call.
        setTable();
        // Scrolls back to the top so the new data is shown from its first row.
        scrollPane.getVerticalScrollBar().setValue(0);

    }
}
