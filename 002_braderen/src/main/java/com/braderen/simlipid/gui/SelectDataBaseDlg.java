/*
 * Lets the user tick one or more databases, each listed with its lipid count, and keeps the ticked
 * names in the static itsDBNameList so the choice carries over to the next dialog. getDataVector
 * builds the rows from Utility's name-to-count map. initializeComponents wraps those rows in a
 * table with a Boolean column drawn as check boxes. setParameters then re-ticks names left from an
 * earlier OK. On OK, actions rewrites the list from the ticked rows. The constructor runs these
 * steps in that order, lays the dialog out and shows it.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SelectDataBaseDlg extends PAbstractDlg
{
    
	private JTable itsDatabaseTable;
	private JButton itsOKButton;
	private JScrollPane itsDatabaseTableScrollPane;
	private DefaultTableModel itsDatabaseTableModel;
    private Vector itsHeaderVector;
	/**
	 * Shared by every instance. actions clears and refills it on OK, setParameters reads it to
	 * restore earlier ticks, and getDBNameList hands it out.
	 */
	public static ArrayList<String> itsDBNameList=new ArrayList<String>();
	
    /**
	 * @param theFrame
	 *                parent frame 
	 */
	public SelectDataBaseDlg(TopFrame theFrame)
	{
		super(theFrame, MenuBundle.getValue("DATABASE_SELECT"));
		initializeComponents();
		// setParameters must follow initializeComponents because it writes into
		// itsDatabaseTableModel. setVisible comes last so the dialog appears already filled and
		// laid out.
		setParameters();
		setLayout();
		setVisible(true);
	}
	
	/**
	 * @usage overridden method shall be called to set some common properties of
	 *        all controls available on dialog.
	 */
	protected void initializeComponents()
	{
		super.initializeComponents();

	    itsHeaderVector = new Vector();
	    itsHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
	    itsHeaderVector.add(MenuBundle.getValue("DATABASE_NAME"));
	    itsHeaderVector.add(MenuBundle.getValue("NUMBER_OF_LIPIDS"));
	    // The fourth column has an empty title. Its header is drawn by the CheckBoxHeader set
	    // below, and the tooltip listener treats the empty name as no tooltip.
	    itsHeaderVector.add("");
		itsDatabaseTableModel = new DefaultTableModel(getDataVector(),itsHeaderVector);
		
		setPreferredSize(new Dimension(350,280));
		setMaximumSize(getMaximumSize());
		setMinimumSize(getMinimumSize());
		
		itsOKButton= new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		itsOKButton.setMnemonic(KeyEvent.VK_O);
		itsOKButton.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		itsOKButton.addActionListener(itsBtnListener);
		itsOKButton.setMaximumSize(new Dimension(90,20));
		itsOKButton.setMinimumSize(new Dimension(90,20));
		
		
	    itsDatabaseTable = new JTable(itsDatabaseTableModel)
	    {
	            // DefaultTableModel reports Object for every column, so when a column has no
	            // renderer of its own the class of the cell value picks the default one. The
	            // Boolean in column 3 gets the check-box renderer, while strings go to
	            // SetRowColor, registered for Object. A null cell stays with Object.
	            public TableCellRenderer getCellRenderer(int theRow, int theColumn)
	            {
	                TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
	                TableCellRenderer aRenderer = aTableColumn.getCellRenderer();
	                if (aRenderer == null)
	                {
	                    Class aClass = getColumnClass(theColumn);
	                    if (aClass.equals(Object.class))
	                    {
	                        Object aObject = getValueAt(theRow, theColumn);
	                        if (aObject != null)
	                            aClass = getValueAt(theRow, theColumn).getClass();
	                    }
	                    aRenderer = getDefaultRenderer(aClass);
	                }
	                return aRenderer;
	            }
	            // The editor is always taken from the default editor for the cell value's class,
	            // so column 3 is edited as a check box and the other columns as text.
	            public TableCellEditor getCellEditor(int theRow, int theColumn)
	            {
	                TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
	                TableCellEditor aEditor = aTableColumn.getCellEditor();
	                Class aClass = getColumnClass(theColumn);
	                if (aClass.equals(Object.class))
	                {
	                    Object aObject = getValueAt(theRow, theColumn);
	                    if (aObject != null)
	                        aClass = getValueAt(theRow, theColumn).getClass();
	                }
	                aEditor = getDefaultEditor(aClass);
	                return aEditor;
	            }
	        };
	
        itsDatabaseTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            
            // Shows the hovered column's title as the header tooltip and clears it over the
            // untitled check-box column.
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                String aColumnName = itsDatabaseTable.getColumnName(itsDatabaseTable.getTableHeader().columnAtPoint(
                        new Point(theMouseEvent.getX(), theMouseEvent.getY())));
                
                if (!aColumnName.equals(""))
                    itsDatabaseTable.getTableHeader().setToolTipText(aColumnName);
                else
                    itsDatabaseTable.getTableHeader().setToolTipText(null);
            }
        });
        
        HeaderCheckBoxItemListener  aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
        itsDatabaseTable.getColumnModel().getColumn(3).setHeaderRenderer(new CheckBoxHeader(aHeaderCheckBoxItemListener));
        
        itsDatabaseTable.setDefaultRenderer(Object.class, new SetRowColor());
        // The serial, count and check-box columns are fixed at 40, 80 and 25 pixels, so the name
        // column takes the remaining width.
        itsDatabaseTable.getColumnModel().getColumn(0).setMaxWidth(40);
        itsDatabaseTable.getColumnModel().getColumn(0).setMinWidth(40);
        itsDatabaseTable.getColumnModel().getColumn(2).setMaxWidth(80);
        itsDatabaseTable.getColumnModel().getColumn(2).setMinWidth(80);
        itsDatabaseTable.getColumnModel().getColumn(3).setMaxWidth(25);
        itsDatabaseTable.getColumnModel().getColumn(3).setMinWidth(25);
        itsDatabaseTableScrollPane= new JScrollPane(itsDatabaseTable);
        itsDatabaseTableScrollPane.setPreferredSize(new Dimension(200,240));
	}
	
	// Checks the rows of the databases selected earlier.
	private void setParameters() {
		// aRowNo is not reset for each name, so the search for the next name resumes at the row
		// where the previous one matched, and names are found only if listed in row order.
		// Example: with list [B, D] and rows A, B, C, D, B matches row 1, and the search for D
		// starts at row 1 and matches row 3. A name missing from the table leaves aRowNo at the
		// row count, so no later name is ticked.
		var aRowNo=0;
		if(itsDBNameList.size()>0) {
			for(var i=0;i<itsDBNameList.size();i++) {
				for(; aRowNo<itsDatabaseTableModel.getRowCount(); aRowNo++) {
					if(((String)itsDatabaseTable.getValueAt(aRowNo,1)).equals(itsDBNameList.get(i))) {
						itsDatabaseTableModel.setValueAt(new Boolean(true),aRowNo,3);
						break;					
					}			
				}
			}
		}
	}

	/** *
	 * @usage layouts various controls over the dialog.
	 */
	protected void setLayout()
	{	
	    JPanel aPanel =new JPanel();
	    aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE_LIST")));
	    aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
	    aPanel.add(itsDatabaseTableScrollPane,"North");
	    
	    JPanel aButtonPanel =new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    aButtonPanel.add(itsOKButton);
	    
		JPanel aMainDialogPanel = new JPanel();
		aMainDialogPanel.setLayout(new BoxLayout(aMainDialogPanel, BoxLayout.Y_AXIS));
		aMainDialogPanel.add(aPanel);
		aMainDialogPanel.add(aButtonPanel);
		this.add(aMainDialogPanel);
		pack();
	}
	
	/**
	 * @param: theActionEvent
	 *                 theActionEvent by which buttons are pressed.
	 * @usage actionPerformed method is called for each action to be taken on
	 *        the dialog.
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		// Compares against the localized OK label, the same string given to setActionCommand.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// The list is cleared before the refill so it holds only the current ticks, added in
			// table row order.
			itsDBNameList.clear();
			for(var aRowNo=0; aRowNo < itsDatabaseTable.getRowCount(); aRowNo++)
			{
				if((Boolean)(itsDatabaseTable.getModel().getValueAt(aRowNo,3)))
				{
					itsDBNameList.add((String)itsDatabaseTable.getValueAt(aRowNo, 1));
				}
			}
			
			// With nothing ticked, the dialog stays open after the error and the list stays empty.
			if(itsDBNameList.size()==0)
			{
			    JOptionPane.showMessageDialog(this,MSGBundle.getValue("SELECT_ONE_DATABASE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			    return;
			}
			dispose();
		}
	}
	
	/**
	 * Returns the shared static list itself, not a copy, so it reflects later OK presses in any
	 * instance.
	 */
	public ArrayList<String> getDBNameList()
	{
		return itsDBNameList;
	}
	
	/**
	 * Adds one row per map entry in the TreeMap's key order, with serial numbers counted from 1
	 * and every flag false. Example: {"A"="12","B"="5"} gives ["1","A","12",false] and
	 * ["2","B","5",false].
	 */
	public static Vector getDataVector(){
		Vector aDataVector = new Vector();
		TreeMap<String,String> aDBNameMap=Utility.getDataBaseNamesLipidCount();
		Set<Map.Entry<String,String>> aEntrySet=aDBNameMap.entrySet();
		Iterator<Map.Entry<String,String>> aIterator=aEntrySet.iterator();
		var aSNo=0;
		while (aIterator.hasNext())
		{
	        Map.Entry aDBNameList = (Map.Entry) aIterator.next();
		    Vector aRowVector =  new Vector();
		    aRowVector.add((new StringBuilder(String.valueOf(++aSNo))).toString());
		    aRowVector.add(aDBNameList.getKey());
		    aRowVector.add(aDBNameList.getValue());
		    aRowVector.add(new Boolean(false));
		    aDataVector.add(aRowVector);
	    }
		return aDataVector;
    }
	
    private class HeaderCheckBoxItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent theItemEvent)
        {   
            // A SELECTED change ticks all rows and any other change unticks them. The writes go
            // through the model, so the table repaints.
            boolean isChecked = theItemEvent.getStateChange() == ItemEvent.SELECTED;
            if(isChecked)
            {
                for(var aRowNo=0; aRowNo < itsDatabaseTable.getRowCount(); aRowNo++)
                 itsDatabaseTableModel.setValueAt(new Boolean(true), aRowNo, 3);
            }
            else
            {
                for(var aRowNo=0; aRowNo < itsDatabaseTable.getRowCount(); aRowNo++)
                    itsDatabaseTableModel.setValueAt(new Boolean(false), aRowNo, 3);
            }
            
        }
    }
    
    

    /**
     * Paints every Object-class cell with alternating row colours.
     */
    private class SetRowColor extends DefaultTableCellRenderer implements TableCellRenderer
    {
        
        
         
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component aCell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // DefaultTableCellRenderer reuses one component for every cell, so the colours are set
            // on each call; otherwise a selected row's colours would carry into the next cell
            // painted.
            aCell.setForeground(Color.black);
            
            if (isSelected)
            {
                aCell.setForeground(Color.white);
                aCell.setBackground(new Color(178, 180, 191));
            }
            else
            {
                // Even rows are pale yellow and odd rows pale blue; selected cells get white text
                // on grey.
                if ((row % 2) == 0)
                    aCell.setBackground(new Color(255, 255, 234)); //yellow
                else
                    aCell.setBackground(new Color(237, 248, 255));
            }
            
            return aCell;
        }
    }
	
}
