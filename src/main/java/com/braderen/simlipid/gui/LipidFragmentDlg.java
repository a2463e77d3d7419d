package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.drawing.manager.LipidDrawingManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/** 
 * This class is used to show a list of Measured/Calculated
 * Fragments in <code>JTable</code>.  
 */

public class LipidFragmentDlg extends PAbstractDlg
{
	// Reference to the top frame
	private TopFrame itsTopFrame;
		
	// To contain Measured/Calculated Fragments
	private Vector itsDataVector;
	
	// To show Chemical Composition Label
	private JLabel itsChemicalCompositionLabel;
	
	// To show Chemical Composition Value
	private JLabel itsChemicalComposValueLabel;
	
	// To show Precursor Ion (m/z) Label
	private JLabel itsPrecursorIonMzLabel;
	
	// To show Precursor Ion (m/z) Value
	private JLabel itsPrecursorIonMzValueLabel;				
	
	// To list the Fragments
	private JTable itsTable;
	
	// To list the Fragments in the tabular form.
	private PDefaultTableModel itsTableModel;
	
	// To make the table scroll
	private JScrollPane itsTableScrollPane;
	
	// Width of Scroll Pane for the <code>JTable</code> to contain the fragments.
	private int itsScrollPaneWidth = 320;
	
	// Height of Scroll Pane of <code>JTable</code> to contain the fragments.
	private int itsScrollPaneHeight = 200;
	
	// To show that no Fragments are available.
	private JLabel itsFragmentsUnavailableLabel;
	
	// Reference to LipidInfo
	private LipidInfo itsLipidInfo;
	
	// To contain Precursor Ion M/Z Value
	private float itsPrecursorIonMZValue;
	
	// To contain Chemical Composition Value
	private String itsCompositionValue;
		
	/**
	 * Constructor
	 * @param theTopFrame TopFrame
	 * @param theDataVector Vector
	 * @param theLipidInfo LipidInfo 
	 * @param thePrecursorIonMZValue float
	 * @param theCompositionValue String
	 */
	public LipidFragmentDlg(TopFrame theTopFrame, Vector theDataVector,
			LipidInfo theLipidInfo,float thePrecursorIonMZValue,String theCompositionValue)
	{
		// Set the dialog title
		super(theTopFrame, MenuBundle.getValue("VIEW_LIPID_FRAGMENTS") + "( " 
				+ theLipidInfo.getLipidID()+" )");	
	
		itsTopFrame=theTopFrame;
		
		// Set the Fragments
		itsDataVector = theDataVector;	
		
		// Set a reference of the LipidInfo
		itsLipidInfo = theLipidInfo;
		
		// To set Precursor Ion M/Z Value
		itsPrecursorIonMZValue = thePrecursorIonMZValue;
		
		// To set Chemical Composition Value.
		itsCompositionValue = theCompositionValue;	
	    
		// Call for initializing components
		initializeComponents();		
		
		// Layout must follow initializeComponents(), since it adds the labels, scroll pane and
		// button created there.
		setLayout();
		// pack() sizes the dialog from the preferred sizes set above, including the scroll pane
		// size.
		pack();
	}		

	/**
	 * Initialize Components
	 */
	public void initializeComponents()
	{
		// The superclass creates itsCancelBtn, which is relabelled below as the Close button.
		super.initializeComponents();
	
		itsChemicalCompositionLabel = new JLabel(MenuBundle.getValue("CHEMICAL_COMPOSITION") + ":");
		itsChemicalComposValueLabel = new JLabel(itsCompositionValue);
		
		itsPrecursorIonMzLabel =  new JLabel(MenuBundle.getValue("PARENT_ION_MZ") + ":");
		itsPrecursorIonMzValueLabel = new JLabel(itsPrecursorIonMZValue + "");
						
		// Set up the Close button
		ClassLoader aImageLoader = getClass().getClassLoader();		
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
		itsCancelBtn.setMnemonic(KeyEvent.VK_C);				
		itsCancelBtn.setPreferredSize(new Dimension(60, 25));
		
		// Set column names, add it to the vector and create a table model    	
    	Vector aColNameVector = getColumnNameVector();     	
    	// The model shares itsDataVector, so each element must be a row Vector with five entries
    	// matching the five column names.
    	itsTableModel = new PDefaultTableModel(itsDataVector, aColNameVector);
    	    	
        // Create a table using the table model            
    	itsTable = new JTable(itsTableModel);  	
    	itsTable.getColumnModel().getColumn(0).setPreferredWidth(30);
    	itsTable.getColumnModel().getColumn(1).setPreferredWidth(160);
    	itsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
    	itsTable.getColumnModel().getColumn(3).setPreferredWidth(60);
    	// Column 4 stays in the model so the click handler can read the fragment number with
    	// getValueAt(row, 4), but it is removed from the view; view indices 0 to 3 then match
    	// model indices 0 to 3, which the click handler relies on when it mixes view and model
    	// indexes.
    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(4));
    	
    	// Disable Reordering
    	itsTable.getTableHeader().setReorderingAllowed(false);
    	    	                	    
    	// Add scroll pane  
    	itsTableScrollPane = new JScrollPane(itsTable);
    	
    	// More than 11 fragments widens and heightens the scroll pane from 320x200 to 350x310,
    	// giving room for the longer list and its vertical scroll bar.
    	if(itsDataVector.size() > 11)
    	{
    		itsScrollPaneWidth = 350;
    		itsScrollPaneHeight = 310;
    	}
    	
    	itsTableScrollPane.setPreferredSize(new Dimension(itsScrollPaneWidth, itsScrollPaneHeight));    	    	
    	
    	// Set the cell renderer
    	TableCellRenderer aCellRenderer = new TableRenderer();      	       	    	    	
    	itsTable.setDefaultRenderer(Object.class, aCellRenderer);
    	
    	// Add mouse listener to the table
       	itsTable.addMouseListener(new MouseAdapter()
       	{
       		public void mouseClicked(MouseEvent theMouseEvent)
       		{
       			// Only a click that leaves a row selected in the Fragments column (view column 1)
       			// opens a drawing; getSelectedRow() returns -1 when nothing is selected.
       			if(itsTable.getSelectedColumn() == 1 && itsTable.getSelectedRow() > -1)
       			{     
       				// The model value in column 4 is cast to Integer and unboxed, so every row of
       				// the data vector needs a non-null Integer at index 4 or this click throws.
       				int aFragmentNo = (Integer) itsTable.getModel().getValueAt(itsTable.getSelectedRow(), 4);
       				String aFragmentName = itsTable.getModel().getValueAt(itsTable.getSelectedRow(), 1).toString();
          			       				
       				// A new drawing manager is built on each click, so every click on a fragment
       				// shows the lipid with that fragment again.
       				LipidDrawingManager aLipidDrawingManager = new LipidDrawingManager(itsTopFrame);
          			
       				aLipidDrawingManager.setIsFragmentToDraw(true);
       				aLipidDrawingManager.setFragmentNo(aFragmentNo);
       				aLipidDrawingManager.setLipidNo(itsLipidInfo.getLipidNo());
       				aLipidDrawingManager.setFragmentNameToShow(aFragmentName);
       				aLipidDrawingManager.showLipidWithFragment();
          		}       		 
       		}    		
       	});
       	
       	itsTable.addMouseMotionListener(new MouseMotionAdapter() 
       	{
			public void mouseMoved(MouseEvent theMouseEvent) 
			{
				Point aPoint = theMouseEvent.getPoint();
				// The hand cursor marks the Fragments column as the one that reacts to clicks.
				if(itsTable.columnAtPoint(aPoint) == 1)
					itsTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
				else
					itsTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
			}
			
		});
    	
    	// Column 1 gets its own renderer, which replaces the default renderer for that column
    	// only; the other columns keep TableRenderer.
    	itsTable.getColumnModel().getColumn(1).setCellRenderer(new ColummnRenderer());         	    	
    	
    	// The label is created only for an empty list; setLayout() adds it only in that same case,
    	// so both checks must agree or a null component is added.
    	if(itsDataVector.size() == 0)
    	{
    		itsFragmentsUnavailableLabel = new JLabel(MSGBundle.getValue("LIPID_FRAGMENT_DATA_UNAVAILABLE"));
	    	itsFragmentsUnavailableLabel.setForeground(Color.RED);
    	}
	}
	
	/**
	 * Return vector containing column names
	 * @return Vector
	 */
	public Vector getColumnNameVector()
	{		
		Vector aColNameVector = new Vector();
		
		aColNameVector.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
		aColNameVector.add(MenuBundle.getValue("FRAGMENTS"));	    		
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("LIPIDMASS"));
		// The empty header belongs to the hidden column that holds the fragment number; it must
		// stay fifth to line up with index 4 of each row.
		aColNameVector.add("");
		
		return aColNameVector;
	}
	
	/**
	 * call for layout of the panel
	 */		
	protected void setLayout()
	{			
		/*
		 * Create Top panel
		 */
		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
		
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		aPanel.add(itsChemicalCompositionLabel);
		aPanel.add(itsChemicalComposValueLabel);
		aTopPanel.add(aPanel);
		
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsPrecursorIonMzLabel);
		aPanel.add(itsPrecursorIonMzValueLabel);
		aTopPanel.add(aPanel);
				
		/*
		 * Centre Panel
		 */
		JPanel aMidPanel = new JPanel();
		aMidPanel.setLayout(new BorderLayout());
		aMidPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);			
		aMidPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		aMidPanel.add(Box.createHorizontalStrut(10), BorderLayout.EAST);				
		aMidPanel.add(itsTableScrollPane, BorderLayout.CENTER);
		
		/*
		 * Button Panel
		 */
		JPanel aBottomPanel = null;
		
		// With fragments, only the Close button is shown at the right; without them the red
		// message sits left of it in a two-cell grid.
		if(itsDataVector.size() != 0)
		{
			aBottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			aBottomPanel.add(itsCancelBtn);
		}
		else
		{
			aBottomPanel = new JPanel(new GridLayout(1, 2));
			
			JPanel aFragmentLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aFragmentLabelPanel.add(Box.createHorizontalStrut(2));
			aFragmentLabelPanel.add(itsFragmentsUnavailableLabel);
			aBottomPanel.add(aFragmentLabelPanel);
			
			JPanel aCancelPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			aCancelPanel.add(itsCancelBtn);
			aBottomPanel.add(aCancelPanel);		    	
		}					
        
		/*
		 * Main Panel
		 */
        JPanel aMainPanel = new JPanel();                
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));        
        aMainPanel.add(aTopPanel);
        aMainPanel.add(aMidPanel);
        aMainPanel.add(aBottomPanel);            
        
        add(aMainPanel);
	}

	
	/**
	 * Action handler of PAbstractDlg; this dialog has no actions to handle.
	 * @param theEvent ActionEvent 
	 */
	protected void actions(ActionEvent theEvent) 
	{	    		    	    	
	}		
		
	/**
	 * Inner class that extends DefaultTableCellRenderer to format the cell 
	 */
	private class TableRenderer extends DefaultTableCellRenderer 
	{
		/**
		 * Defines how to highlight the selected cell, excluding an icon column 
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
     		 boolean isSelected, boolean hasFocus, int row, int column)
		{		
			// super.getTableCellRendererComponent returns a reference to
			// a JLabel which will be updated as required. The following
			// variable will be used to hold the reference.			
			Component cell = super.getTableCellRendererComponent(table,
	         value, isSelected, hasFocus, row, column); 
					
			// The row vector is read but not used for drawing; row is a view index, which matches
			// the model only while sorting is not enabled.
			Vector aRowVector = (Vector) itsTableModel.getRowDataVector().get(row);
						
			// Set the fore and background color for alternate rows.
			if(row % 2 == 0)
				cell.setBackground(new Color(255, 255, 234));
			else
				cell.setBackground(new Color(237, 248, 255));
						
			// The foreground is reset on every call because the renderer component is reused for
			// every cell.
			cell.setForeground(Color.black);
				
			// Selection colours override the row stripe set above.
			if (isSelected)
			{	
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));				
		    }			
			
			return cell;
		}
	}
		
	/*
	 * Inner class for column renderer
	 */
	private class ColummnRenderer 
		extends JLabel implements TableCellRenderer 
	{		
		/**
		 * Constructor
		 *
		 */
		public ColummnRenderer()
		{							
			// A JLabel is transparent by default, so without this the background colours set per
			// row would not be painted.
			setOpaque(true);							
		}
		
		/**
		 * Return the component to display the cell value
		 * @return Component
		 */
 
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
		{
			// Set Image
			ClassLoader aImageLoader = getClass().getClassLoader();	
	
			if(row % 2 == 0)
				setBackground(new Color(255, 255, 234));
			else
				setBackground(new Color(237, 248, 255));
							
			// The icon is loaded from the class path on each call; getResource returns null if the
			// image is missing from the class path.
			ImageIcon aIcon = new ImageIcon(aImageLoader.getResource("images/Fragment.gif"));				
			setIcon(aIcon);
			// The cell value must not be null here, or toString() throws.
			setText(value.toString());								
						
			// The tooltip is the same for every row and tells the user the fragment name can be
			// clicked for its image.
			setToolTipText(MSGBundle.getValue("SELECT_FRAGMENT_IMAGE"));
									
			// Foreground is set in both branches because this single label instance renders every
			// cell of the column.
			if(isSelected)
			{
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191));
			}			
			else
			{
				setForeground(Color.black);
			}
			return this;
		}		
	}
	
}
