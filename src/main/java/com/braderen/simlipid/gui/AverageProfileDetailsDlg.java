/*
 * Shows a dialog with a profile's name, its MS level and a three-column scan table built from the
 * caller's data vector, closed by its OK button. The constructor stores every argument before
 * calling initializeComponents, which builds the table model, renderer and header tooltips;
 * setLayout then places that table in a fixed-size scroll pane, and pack sizes the window.
 * Pressing OK is the only action handled, and it disposes the dialog.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A GUI utility to show scan details of average profile. It has a Table to show the scans.
 */
public class AverageProfileDetailsDlg extends PAbstractDlg {
    private TopFrame itsTopframe;
    private String itsProfileName = "";
    private String itsProfileRetentionTimeUnit = "";
    private int itsMSLevel;
    private Vector itsDataVector;
    private JTable itsTable;


    /**
     * The Constructor
     * 
     * @param theTopFrame                     the instance of TopFrame
     * @param theProfileName                  the profile name
     * @param theMSLevel                      the ms level of profile
     * @param theDataVector                   the data vector
     * @param theProfileRetentionTimeUnit     the unit for retention time
     */
    public AverageProfileDetailsDlg(final TopFrame theTopFrame, String theProfileName, int theMSLevel, Vector theDataVector, String theProfileRetentionTimeUnit) {
        super(theTopFrame, MenuBundle.getValue("AVERAGE_PROFILE_DETAILS"));
        
        itsTopframe = theTopFrame;
        itsProfileName = theProfileName;
        itsMSLevel = theMSLevel;
        itsDataVector = theDataVector;
        itsProfileRetentionTimeUnit = theProfileRetentionTimeUnit;
        
        // Order matters: initializeComponents reads the retention time unit for a column header,
        // and setLayout wraps itsTable, which exists only after initializeComponents has run.
        initializeComponents();
        setLayout();

        pack();
    }
    

    /**
     * This method initializes the components
     */
    protected void initializeComponents() {
        super.initializeComponents();

        Vector aColumnNameVector = new Vector();
        aColumnNameVector.add(MenuBundle.getValue("SCAN_NAME"));
        aColumnNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
        // The unit is appended in brackets, so a unit of "min" yields a header like the
        // RETENTION_TIME text followed by "(min)".
        aColumnNameVector.add(MenuBundle.getValue("RETENTION_TIME")+"("+itsProfileRetentionTimeUnit+")");

        // Rows come straight from the caller's vector, so each row's values must follow this
        // column order: scan name, serial number, retention time.
        PDefaultTableModel aTableModel = new PDefaultTableModel(itsDataVector, aColumnNameVector);
        itsTable = new JTable(aTableModel);
        // Registered for Object.class, so it paints every column the model reports as Object.
        itsTable.setDefaultRenderer(Object.class, new AverageProfileDetailsTableCellRenderer());
        // Column moves are locked because the renderer shows tooltips only for column index 0,
        // which must stay the scan name column.
        itsTable.getTableHeader().setReorderingAllowed(false);
        // As the pointer moves over the header, the header tooltip becomes the name of the column
        // under it, so a header cut off in the narrow pane can still be read in full.
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent theMouseEvent) {
                    itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
                }
            });
    }
    

    /**
     * Sets the layout for this Dialog
     */
    protected void setLayout() {
        JLabel aProfileNameLabel = new JLabel(MenuBundle.getValue("PROFILE_NAME")+" : "+itsProfileName);
        JLabel aMSLevelLabel = new JLabel(MenuBundle.getValue("MSLEVEL")+" : "+itsMSLevel);

        JScrollPane aTableScrollPane = new JScrollPane(itsTable);
        // Minimum, maximum and preferred sizes are all set to 300 by 150 so the box layouts cannot
        // stretch or shrink the pane; longer tables scroll instead.
        aTableScrollPane.setMaximumSize(new Dimension(300, 150));
        aTableScrollPane.setMinimumSize(new Dimension(300, 150));
        aTableScrollPane.setPreferredSize(new Dimension(300, 150));
        
        JPanel aProfileNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProfileNamePanel.add(aProfileNameLabel);

        JPanel aMSLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSLevelPanel.add(aMSLevelLabel);
        
        JPanel aTablePanel = new JPanel();
        aTablePanel.add(aTableScrollPane);
           
        JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // itsOkBtn is inherited from PAbstractDlg; its action command is matched in actions below.
        aOKButtonPanel.add(itsOkBtn);
        
        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
        aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_PROFILE_DETAILS")));
        aTopPanel.add(aProfileNamePanel);
        aTopPanel.add(aMSLevelPanel);
        aTopPanel.add(aTablePanel);
        
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
        aMainPanel.add(aTopPanel);
        aMainPanel.add(aOKButtonPanel);

        add(aMainPanel);
    }
    

    /**
     * This method is inherited from the PAbstractDlg
     * It will check for which button is clicked and performs the action
     */
    protected void actions(ActionEvent theActionEvent) {
        // The command is compared with the localized OK label; any other command is ignored and
        // leaves the dialog open.
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
            dispose();
        }
    }
    

    /**
     * TableCellRenderer for showing the Table Cells in this AverageProfileDetailsTable.
     */
    private class AverageProfileDetailsTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
        /**
         * This method is inherited from the interface TableCellRenderer.
         * Returns the rendered component for this table's cells.
         */
        public Component getTableCellRendererComponent(JTable theTable,Object theValue,boolean isSelected,boolean hasFocus,int theRow,int theColumn ){
            Component aCell = null;

            // The parent renderer hands back one shared component for every cell, so foreground,
            // background and tooltip are reset on each call; otherwise a value set for one cell
            // would carry over to the next.
            aCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow, theColumn);
            
            aCell.setForeground(Color.black);

            if(isSelected) {
                aCell.setForeground(Color.white);
                aCell.setBackground(new Color(178, 180, 191));
            }
            else {
                // Unselected rows alternate backgrounds by row parity: row 0 gets the first color,
                // row 1 the second, row 2 the first again.
                if((theRow%2)==0) {
                    aCell.setBackground(new Color(255, 255, 234));
                } else {
                    aCell.setBackground(new Color(237, 248, 255));
                }
            }
            
            // Only non-blank cells in column 0 get a tooltip, showing the full scan name, and the
            // value there must be a String for the cast; every other cell clears the tooltip so
            // the shared component does not keep an earlier one.
            if(theColumn==0 && !theTable.getValueAt(theRow, theColumn).toString().trim().equals("")) {
                ((JComponent)aCell).setToolTipText((String)theTable.getValueAt(theRow, theColumn));
            } else {
                ((JComponent)aCell).setToolTipText(null);
            }
            return aCell;
        }
    }
}
