/*
 * A Swing panel that shows a PDefaultTableModel in a JTable, held in a scroll pane at the centre
 * of a BorderLayout. The constructor stores the model, builds the table and hands its header to
 * the model through addHeaderListener. It then installs a striped renderer, fixed columns, single
 * selection and tooltips for header and cells, and finally adds the scroll pane. setModel later
 * swaps in another model, registering the header only for a model not already in use, and
 * reapplies the header and selection settings.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.utility.PDefaultTableModel;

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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LipidQuantitationSampleLevelScanDetailInfoPanel extends JPanel {
    private JTable scanDetailInfoTable;
    private JScrollPane scrollPane;
    private PDefaultTableModel scanDetailInfoTableModel;

    public LipidQuantitationSampleLevelScanDetailInfoPanel(PDefaultTableModel scanDetailInfoTableModel) {
        this.scanDetailInfoTableModel = scanDetailInfoTableModel;
        initializeComponents();
        this.add(scrollPane, BorderLayout.CENTER);
    }

    private void initializeComponents() {
        this.setLayout(new BorderLayout());

        scanDetailInfoTable = new JTable(scanDetailInfoTableModel)
        {
          // Fills the viewport only while the table's preferred width is smaller than its parent.
          // A narrow table then stretches to the visible width, and a wider one keeps its size so
          // the scroll pane can scroll it sideways.
          public boolean getScrollableTracksViewportWidth() {
            if (getPreferredSize().width < getParent().getWidth()) {
              return true;
            } else {
              return false;
            }

          }
          // Picks the editor from the table's default editors by class. For columns typed as
          // Object it uses the runtime class of the cell's value, so a Boolean value gets the
          // check-box editor. A null cell keeps Object.class and gets the plain editor.
          public TableCellEditor getCellEditor(int row, int column) {
            TableColumn tableColumnL = this.getColumnModel().getColumn(column);
            TableCellEditor editorL = tableColumnL.getCellEditor();
            Class classL = this.getColumnClass(column);
            if(classL.equals(Object.class)){

              Object objectL = this.getValueAt(row,column);
              if(objectL!=null){
                classL = this.getValueAt(row,column).getClass();
              }
            }
            editorL = this.getDefaultEditor(classL);
            return editorL;
          }
        };

        // The header is handed to the model before the table is wrapped, and setModel repeats this
        // for each new model.
        scanDetailInfoTableModel.addHeaderListener(scanDetailInfoTable.getTableHeader());
        setTable();
        scrollPane = new JScrollPane(scanDetailInfoTable);
    }

    private void setTable() {
        TableCellRenderer rendererL = new CustomTableCellRenderer();
        //Set the default renderer for the Table

        try {
            // Registered for Object.class only, so columns whose model reports another class keep
            // JTable's built-in renderers and are not striped.
            scanDetailInfoTable.setDefaultRenderer(Object.class, rendererL);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        setTableProperties();

        scanDetailInfoTable.getTableHeader().setReorderingAllowed(false);

        //Make the font of the scanDetailInfoTable to Arial
        scanDetailInfoTable.setFont(new Font("Arial", 0, 12));

        scanDetailInfoTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter (){
          public void mouseMoved(MouseEvent me){
            // Puts the hovered column's name in the header tooltip, so a title cut off by a narrow
            // column can still be read.
            scanDetailInfoTable.getTableHeader().setToolTipText(scanDetailInfoTable.getColumnName(scanDetailInfoTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
          }
        });

        scanDetailInfoTable.addMouseMotionListener(new MouseMotionAdapter() {
          public void mouseMoved(MouseEvent theMouseEvent) {
            int rowL = scanDetailInfoTable.rowAtPoint(theMouseEvent.getPoint());
            int columnL = scanDetailInfoTable.columnAtPoint(theMouseEvent.getPoint());
            // The tooltip is the toString of the hovered cell, and a null value clears it.
            Object valueL = scanDetailInfoTable.getValueAt(rowL,columnL);
            scanDetailInfoTable.setToolTipText(valueL != null ? valueL.toString() : null);
          }
        });
        scanDetailInfoTable.setSelectionMode(0);// ListSelectionModel.SINGLE_SELECTION
    }

  public JTable getTable(){
    return scanDetailInfoTable;
  }
  /**
   * Colours must be set on every call because DefaultTableCellRenderer reuses one component for
   * all cells. Selected cells are white on grey. Other rows alternate by view row index, so row 0
   * is pale yellow and row 1 pale blue.
   */
  public class CustomTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * Returns the  renderer with display settings according to requirement
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component cellL = null;

      //Renderer should call the super class to enable the default renderer
      cellL = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      //Foreground color of the component
      cellL.setForeground(Color.black);

      if (isSelected) {
          //When the cell is selected
        cellL.setForeground(Color.white);
        cellL.setBackground(new Color(178, 180, 191));
      } else {
        if (row % 2 == 0) {
          cellL.setBackground(new Color(255, 255, 234));
        } else
          cellL.setBackground(new Color(237, 248, 255));
        }

      return cellL;
    }
  }
  /**
   * Called from setTable at build time and again from setModel after each swap.
   */
  private void setTableProperties(){
    //Dont Allow column to move
    scanDetailInfoTable.getTableHeader().setReorderingAllowed(false);

    //Set the selection mode to single selection to avoid multiple row selection.
    scanDetailInfoTable.setSelectionMode(0);// ListSelectionModel.SINGLE_SELECTION
  }
  public void setModel(PDefaultTableModel theModel){
    // Only a model other than the current one is given the header, so passing the same model again
    // does not register it twice.
    if (theModel != scanDetailInfoTableModel) {
      theModel.addHeaderListener(scanDetailInfoTable.getTableHeader());
    }
    scanDetailInfoTableModel = theModel;
    // The renderer and both mouse listeners belong to the table, not the model, so they carry over
    // to the new model.
    scanDetailInfoTable.setModel(scanDetailInfoTableModel);
    setTableProperties();
  }
}
