/*
 * A dialog that lists every database with its lipid count in a table whose last column is a check
 * box, and records the user's choice. The chosen names and the stored m/z search flag live in
 * static fields, so a new dialog starts with the previous choice ticked. Each constructor builds
 * the widgets, restores that choice, lays out the panels and then shows the dialog, and later
 * steps depend on the fields set by earlier ones. Pressing OK copies the ticked rows back into the
 * static list and closes the dialog, but only if at least one row is ticked.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p> Title: SelectDataBaseDlg </p>
 * <p> Description: Class to design and implement select data base Dialog </p>
 */

public class SelectDataBaseDlg extends PAbstractDlg 
{
    /**
     * Column 1 of each row holds the database name and column 3 holds a Boolean tick state.
     */
    private JTable itsDatabaseTable;
    private JButton itsOKButton;
    private JScrollPane itsDatabaseTableScrollPane;
    private DefaultTableModel itsDatabaseTableModel;
    private Vector itsHeaderVector;
    /**
     * Shared by every instance; written only when OK succeeds and read by setParameters to
     * pre-tick matching rows.
     */
    public static ArrayList<String> itsDBNameList = new ArrayList<String>();
    public static boolean isPerformSearchOnStoredMz = false;
    private JCheckBox storedMZSearchCheckBox = null;
    /**
     * When false, the stored m/z check box is built but never added to the layout.
     */
    private boolean isToShowStoredMzOption = true;

    public SelectDataBaseDlg(TopFrame theFrame)
    {
        super(theFrame, MenuBundle.getValue("DATABASE_SELECT"));		
        initializeComponents();
        setParameters();
        setLayout();
        setVisible(true);
    }

    public SelectDataBaseDlg(TopFrame theFrame, boolean isToShowStoredMzOption)
    {
        super(theFrame, MenuBundle.getValue("DATABASE_SELECT"));		
        this.isToShowStoredMzOption = isToShowStoredMzOption;
        initializeComponents();
        setParameters();
        setLayout();
        setVisible(true);
    }

    /**
     * Method to initialize component of the Frame
     */
    @Override
    protected void initializeComponents()
    {
        super.initializeComponents();
        itsHeaderVector = new Vector();
        itsHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
        itsHeaderVector.add(MenuBundle.getValue("DATABASE_NAME"));
        itsHeaderVector.add(MenuBundle.getValue("NUMBER_OF_LIPIDS"));
        itsHeaderVector.add("");
        // Column 3 has an empty header because its header shows the select-all check box instead
        // of text.
        itsDatabaseTableModel = new DefaultTableModel(getDataVector(), itsHeaderVector);	
		
        setPreferredSize(new Dimension(350, 280));			
        setMaximumSize(getMaximumSize());			
        setMinimumSize(getMinimumSize());
		
        itsOKButton = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsOKButton.setMnemonic(KeyEvent.VK_O);
        itsOKButton.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsOKButton.addActionListener(itsBtnListener);
        itsOKButton.setMaximumSize(new Dimension(90, 20));
        itsOKButton.setMinimumSize(new Dimension(90, 20));
        itsDatabaseTable = new JTable(itsDatabaseTableModel)
        {
            // Picks the renderer by the cell value's class when the column has none
            public TableCellRenderer getCellRenderer(int theRow, int theColumn) 
            {
                TableColumn aTableColumn = this.getColumnModel().getColumn(theColumn);	
                TableCellRenderer aRenderer = aTableColumn.getCellRenderer();
                if (aRenderer == null)
                {
                    // DefaultTableModel reports Object for every column, so the class of the cell
                    // value decides. For example, a Boolean in column 3 gets the table's Boolean
                    // check box renderer, while a String falls back through its superclass to the
                    // Object renderer SetRowColor.
                    Class aClass = this.getColumnClass(theColumn);;
                    if (aClass.equals(Object.class)) 
                    {
                        Object aObject = this.getValueAt(theRow, theColumn);
                        if (aObject != null)
                            aClass = this.getValueAt(theRow, theColumn).getClass();
                    }
                    aRenderer = this.getDefaultRenderer(aClass);
                }
                return  aRenderer;
            }

            // Picks the editor by the cell value's class
            public TableCellEditor getCellEditor(int theRow, int theColumn) 
            {
                TableColumn aTableColumn = this.getColumnModel().getColumn(theColumn);	
                TableCellEditor aEditor =  aTableColumn.getCellEditor();
			
                // Same class lookup as the renderer, so the Boolean column is edited with a check
                // box; the column's own editor is replaced by the default for the class.
                Class aClass = this.getColumnClass(theColumn);
                if (aClass.equals(Object.class)) 
                {
                    Object aObject = this.getValueAt(theRow, theColumn);
                    if (aObject != null)
                        aClass = this.getValueAt(theRow, theColumn).getClass();
                }
                aEditor = this.getDefaultEditor(aClass);		

                return aEditor;
            }
        };
		
        itsDatabaseTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                String aColumnName = itsDatabaseTable.getColumnName(itsDatabaseTable.getTableHeader().
                                                                    columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())));	
                // The check box column has an empty header name, so hovering over it clears the
                // tooltip instead of showing a blank one.
                if (!aColumnName.equals(""))
                    itsDatabaseTable.getTableHeader().setToolTipText(aColumnName);
                else
                    itsDatabaseTable.getTableHeader().setToolTipText(null);
            }
        });
		
        HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();	
        // Toggling this header check box ticks or clears every row through
        // HeaderCheckBoxItemListener.
        itsDatabaseTable.getColumnModel().getColumn(3).
                        setHeaderRenderer(new CheckBoxHeader(aHeaderCheckBoxItemListener));	
        // Registered for Object, so every non-Boolean cell gets the striped row colours.
        itsDatabaseTable.setDefaultRenderer(Object.class, new SetRowColor());
		
        itsDatabaseTable.getColumnModel().getColumn(0).setMaxWidth(40);
        itsDatabaseTable.getColumnModel().getColumn(0).setMinWidth(40);
        itsDatabaseTable.getColumnModel().getColumn(2).setMaxWidth(80);
        itsDatabaseTable.getColumnModel().getColumn(2).setMinWidth(80);
        itsDatabaseTable.getColumnModel().getColumn(3).setMaxWidth(25);
        itsDatabaseTable.getColumnModel().getColumn(3).setMinWidth(25);		
		
        itsDatabaseTableScrollPane = new JScrollPane(itsDatabaseTable);
        itsDatabaseTableScrollPane.setPreferredSize(new Dimension(200,240));	
        storedMZSearchCheckBox = new JCheckBox(MenuBundle.getValue("PERFORM_STORED_MZ_SEARCH_LBL"));	
    }

    //Method to set parameters of the dialog
    private void setParameters()
    {
        // The row index is not reset between names, so each search carries on after the last
        // match. Every saved name is still found because actions fills the list in table row order
        // and the rows are always in the same sorted order.
        int aRowNo = 0;
        if (itsDBNameList.size() > 0)
        {
            for (int i = 0; i < itsDBNameList.size(); i++)
            {
                for (; aRowNo < itsDatabaseTableModel.getRowCount(); aRowNo++)
                {
                    if (((String)itsDatabaseTable.getValueAt(aRowNo, 1)).
                        equals(itsDBNameList.get(i)))
                    {
                        // The model is changed rather than the view, so the tick shows through the
                        // table's normal repaint.
                        itsDatabaseTableModel.setValueAt(new Boolean(true), aRowNo, 3);
                        break;
                    }
                }
            }
        }
        // Only the check box is restored here; the static flag changes again only when OK
        // succeeds.
        storedMZSearchCheckBox.setSelected(isPerformSearchOnStoredMz);
    }

    /**
     * Method to generate the layout of the dialog
     */
    protected void setLayout()
    {
        JPanel aPanel = new JPanel();
        aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE_LIST")));
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        aPanel.add(itsDatabaseTableScrollPane, BorderLayout.NORTH);
        if (isToShowStoredMzOption) 
        {
            JPanel storedMzPanel = new JPanel();
            storedMzPanel.setLayout(new BorderLayout());
            storedMzPanel.add(storedMZSearchCheckBox, BorderLayout.WEST); 
            aPanel.add(storedMzPanel);
        }
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOKButton);
		
        JPanel aMainDialogPanel = new JPanel();
        aMainDialogPanel.setLayout(new BoxLayout(aMainDialogPanel, BoxLayout.Y_AXIS));
        aMainDialogPanel.add(aPanel);
        aMainDialogPanel.add(aButtonPanel);
		
        this.add(aMainDialogPanel);
        pack();
    }

    /**
     * Method to implement all actions related to various components on this frame
     * @param theActionEvent ActionEvent of different element
     */
    protected void actions(ActionEvent theActionEvent)
    {
        //OK Button
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
        {
            itsDBNameList.clear();
            // The list is cleared and the flag copied before validation, so a failed OK still
            // changes both shared values.
            isPerformSearchOnStoredMz = storedMZSearchCheckBox.isSelected();
            for (int aRowNo = 0; aRowNo < itsDatabaseTable.getRowCount(); aRowNo++)
            {
                // Reads the model directly; with no sorter the view row and model row indexes are
                // the same.
                if (((Boolean)(itsDatabaseTable.getModel().getValueAt(aRowNo, 3))).booleanValue())
                    itsDBNameList.add((String)(itsDatabaseTable.getValueAt(aRowNo, 1)));
            }
            // With nothing ticked an error is shown and the dialog stays open, leaving the shared
            // list empty until a later OK succeeds.
            if (itsDBNameList.size() == 0)
            {
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_ONE_DATABASE"),
                                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            dispose();
            return;
        }
    }

    /**
     * Returns the shared static list itself, so callers see later changes made by any instance.
     */
    public ArrayList<String> getDBNameList()
    {
        return itsDBNameList;
    }

    /**
     * Builds one row per entry of Utility.getDataBaseNamesLipidCount. Because the map is a
     * TreeMap, rows come out in key order. Each row holds a 1-based serial number as text, the
     * name, the count string and an unticked Boolean. For example, two entries give rows "1" and
     * "2".
     */
    public static Vector getDataVector()
    {
        Vector aDataVector = new Vector();
        Vector aRowVector;
        TreeMap<String, String> aDBNameMap = Utility.getDataBaseNamesLipidCount();
        Set < Map.Entry <String, String> > aEntrySet = aDBNameMap.entrySet();
        Iterator < Map.Entry <String, String> > aIterator = aEntrySet.iterator();
        int aSNo = 0;
        while(aIterator.hasNext())
        {
            Map.Entry aDBNameList = (Map.Entry)aIterator.next();
            aRowVector = new Vector();
            aRowVector.add("" + ++aSNo);
            aRowVector.add(aDBNameList.getKey());
            aRowVector.add(aDBNameList.getValue());
            aRowVector.add(new Boolean(false));
            aDataVector.add(aRowVector);
        }
        return aDataVector;
    }

    /**
     * Applies the header check box state to every row: selecting ticks all rows and deselecting
     * clears them all.
     */
    private class HeaderCheckBoxItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent theItemEvent)
        {
            int aRowNo;
            boolean isChecked = (theItemEvent.getStateChange() == ItemEvent.SELECTED);
            if(isChecked)
            {
                for (aRowNo = 0; aRowNo < itsDatabaseTable.getRowCount(); aRowNo++)
                    itsDatabaseTableModel.setValueAt(new Boolean(true), aRowNo, 3);
                // The return stops the clearing loop below from undoing the ticks just set.
                return;
            }
			
            for (aRowNo = 0; aRowNo < itsDatabaseTable.getRowCount(); aRowNo++)
                itsDatabaseTableModel.setValueAt(new Boolean(false), aRowNo, 3);				
						
        }
    }

    /**
     * Striped renderer: selected cells get white text on a grey background, and other rows
     * alternate between two light backgrounds by row parity.
     */
    private class SetRowColor extends DefaultTableCellRenderer
                                          implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table,
                                      Object value,
                                      boolean isSelected,
                                      boolean hasFocus,
                                      int row,
                                      int column)
        {
            Component aCell = super.getTableCellRendererComponent(table, value,
                                                     isSelected, hasFocus, row, column);
            // The foreground is reset first because the renderer component is reused for every
            // cell, so a selected cell's white text would otherwise carry over.
            aCell.setForeground(Color.black);	
		
			
            if (isSelected)
            {
                aCell.setForeground(Color.white);
                aCell.setBackground(new Color(178, 180, 191));				
            }
            else if (row % 2 == 0)						
                aCell.setBackground(new Color(255, 255, 234));		
            else	
                aCell.setBackground(new Color(237, 248, 255));	
            	
            return aCell;
        }
    }

    /**
     * Reports the live check box state, which can differ from the static flag until OK succeeds.
     */
    public boolean getIsPerformedSearchOnStoredMz() {
        return storedMZSearchCheckBox.isSelected();
    }
}
