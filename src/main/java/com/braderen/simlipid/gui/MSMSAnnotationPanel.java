/*
 * Shows MS/MS fragment annotations for the lipid number given at construction, in a sortable table
 * with a tick-box column and a row of buttons. The constructor stores the lipid number and the
 * fragment-match flag and builds the MSMSAnnotationTableModel. Then initializeComponents creates
 * the table, listeners and buttons before setLayout arranges them. Ticks in column 6 update
 * itsSelectedCount, itsSelRowList and itsSelIntensityList one row at a time through a mouse
 * listener, or all rows at once through the Select All / Clear All button. Both renderers shade
 * rows from an integer flag at row-vector index 7, just past the seven visible columns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MSMSAnnotationTableModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MSMSAnnotationPanel extends JPanel {
	protected TopFrame itsTopFrame;
	protected JTable itsTable;
	protected JScrollPane itsScrollPane;
	protected JButton itsExportAnnotationBtn;
	protected JButton itsPlotSpectrumBtn;
	protected JButton itsFragmentStructureBtn;
	protected JButton itsSelUnselBtn;
	protected MSMSAnnotationTableModel itsTableModel;
	/**
	 * Holds the model row indices that are ticked, by mouse click or through Select All.
	 */
	protected List itsSelRowList = new ArrayList();
	/**
	 * Column-2 intensities of ticked rows as Double; removal goes by value, so the first equal
	 * entry is the one dropped.
	 */
	protected List itsSelIntensityList = new ArrayList(); 
	protected int itsSelectedCount = 0;
	/**
	 * Lipid number given by the caller; it is only stored here and returned by getLipidNo.
	 */
	protected int itsLipidNo;
	
	/**
	 * Caller-supplied vector held apart from the table model; setting it does not change the
	 * table.
	 */
	private  Vector itsDataVector;
	
	/**
	 * Set once in the constructor, and decides whether the plot-spectrum action is enabled.
	 */
	protected boolean  itsIsAnyFragmentMatch;
	
	public MSMSAnnotationPanel(TopFrame theTopFrame, int theLipidNo, boolean isAnyFragmentMatch) {
		
		itsTopFrame = theTopFrame;
		itsLipidNo = theLipidNo;
		itsIsAnyFragmentMatch = isAnyFragmentMatch;
		Vector dataVectorL = new Vector();
		dataVectorL.add(new Vector());
		itsTableModel = new MSMSAnnotationTableModel(dataVectorL,getMsmsAnnotColNameVector());
		// 6 is the position of the MANUAL_SELECTION header, which is the tick-box column.
		itsTableModel.getRowComparator().setSelectedTableIndex(6);
		// initializeComponents must come first, because setLayout adds the table and buttons that
		// it creates.
		initializeComponents();
		setLayout();
	}
	
	protected void initializeComponents() {  
		
		
		itsTable = new JTable(itsTableModel);
		/* Added tooltip method to get column names as tooltip on header */
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			  // Each mouse move sets the header tooltip to the name of the column under the
			  // pointer.
			  public void mouseMoved(MouseEvent me) {
			    itsTable.getTableHeader().setToolTipText(
			        itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(
			            new Point(me.getX(), me.getY()))));
			  }
			});
		
		itsTable.addMouseListener(new MouseAdapter() {
			// Runs after the click has toggled the tick-box, so the value read below is the cell's
			// new state.
			@Override
			public void mouseReleased(MouseEvent me){
				//getting the selected row index on which the selection is made //
				int editingRowL = itsTable.getSelectedRow();
				// getting the selected column index 
				int editingColL = itsTable.getSelectedColumn();
				// this is the checkbox column for annotation panel
				if(editingRowL > -1  && editingColL == 6 ){   
					//getting the intensity value //
					Double intensityL = new Double("" + 
							(itsTableModel.getDataVector().
							get(editingRowL)).get(2)); 
					
					// Only a value identical to Boolean.TRUE counts as ticked; every other value
					// leads to removal, and only while the count is above zero.
					if((Boolean)itsTable.getValueAt(editingRowL, editingColL) == Boolean.TRUE){
						itsSelectedCount++;
						itsSelIntensityList.add(intensityL);
						itsSelRowList.add(new Integer(editingRowL));
						
					}else{
						if(itsSelectedCount > 0){
							itsSelectedCount--;
							itsSelIntensityList.remove(intensityL);
							// The Integer object selects List.remove(Object), so row 3 removes the
							// element 3, not the entry at position 3.
							itsSelRowList.remove(new Integer(editingRowL));
						}
					}  
				}
			}
		});
		
		
		
		itsPlotSpectrumBtn = new JButton(itsTopFrame.getAnnotationPlotSpectrumAction());
		// Icons are loaded as class-path resources through this class's loader, so each image path
		// is resolved from the class-path root.
		ClassLoader imageLoaderL = this.getClass().getClassLoader();  
		ImageIcon imageIconL = new ImageIcon(imageLoaderL.getResource("images/PlotSpectrum.gif"));
		itsPlotSpectrumBtn.setIcon(imageIconL);
		itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);
		// The action belongs to TopFrame, so enabling or disabling it here also changes every
		// other component bound to that action, not just this button.
		itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(itsIsAnyFragmentMatch);
		itsPlotSpectrumBtn.setPreferredSize(new Dimension(135,27));
		
		itsExportAnnotationBtn = new JButton(itsTopFrame.getExportMSMSAnnotationAction());
		imageIconL = new ImageIcon(imageLoaderL.getResource("images/export_annotation.gif"));
		itsExportAnnotationBtn.setIcon(imageIconL);
		itsExportAnnotationBtn.setMnemonic(KeyEvent.VK_A);
		itsExportAnnotationBtn.setPreferredSize(new Dimension(145,27));
		
		itsFragmentStructureBtn = new JButton(itsTopFrame.getMSMSAnnotViewFragmentStructAction());
		itsFragmentStructureBtn.setMnemonic(KeyEvent.VK_F);
		itsFragmentStructureBtn.setPreferredSize(new Dimension(130,27));
		
		itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
		itsSelUnselBtn.setPreferredSize(new Dimension(80,27));
		itsSelUnselBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Vector rowDataVectorL = itsTableModel.getRowDataVector();
				// The button label is the toggle state: the SELECT_ALL_LBL text means the next
				// press selects and anything else means it clears.
				if (itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
					itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);
					// Count and lists are reset before the loop so that rows already ticked by
					// hand are not recorded twice.
					itsSelectedCount = 0;
					itsSelIntensityList.clear();
					itsSelRowList.clear();
					if (rowDataVectorL != null) {
						int i=0; 
						// Two rows with intensities 900 and 450 give count 2, rows [0, 1] and
						// intensities [900.0, 450.0].
						for ( i = 0; i < rowDataVectorL.size(); i++) {
							itsTableModel.setValueAt(new Boolean(true), i, 6);
							itsSelectedCount++;
							// The value goes through text before parsing, so a number or a numeric
							// string both work; non-numeric text throws NumberFormatException.
							itsSelIntensityList.add(new Double("" + ((Vector) rowDataVectorL.get(i)).get(2)));
							itsSelRowList.add(new Integer(i));
						}
					}
				} else {
					itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
					// Clearing empties the record in one step instead of decreasing it per row.
					itsSelectedCount = 0;
					itsSelIntensityList.clear();
					itsSelRowList.clear();
					if (rowDataVectorL != null) {
						int i=0; 
						for ( i = 0; i < rowDataVectorL.size(); i++) {
							itsTableModel.setValueAt(new Boolean(false), i, 6);
						}
					}
				}
			}
		});
		setTable(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		itsTable.setModel(itsTableModel);
	}
	
	protected void setLayout() {
		
		// The layout manager is set here because initializeComponents does not set one; the table
		// goes in the centre and the buttons to the south.
		this.setLayout(new BorderLayout());
		itsScrollPane = new JScrollPane(itsTable);
		add(itsScrollPane, BorderLayout.CENTER);
		// Buttons sit right-aligned inside a lower panel that is docked at the bottom of this
		// panel.
		JPanel tempBtnPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tempBtnPanelL.add(itsSelUnselBtn);
		tempBtnPanelL.add(itsFragmentStructureBtn);
		tempBtnPanelL.add(itsPlotSpectrumBtn);
		tempBtnPanelL.add(itsExportAnnotationBtn);
		
		JPanel lowerPnlL = new JPanel(new BorderLayout());
		lowerPnlL.add(tempBtnPanelL,BorderLayout.SOUTH);
		add(lowerPnlL,BorderLayout.SOUTH);	
	}
	
	protected Vector getMsmsAnnotColNameVector() {
		
		Vector nameVectorL = new Vector();
		
		nameVectorL.add(MenuBundle.getValue("SERIAL_NO"));
		nameVectorL.add(MenuBundle.getValue("M_BY_Z"));
		nameVectorL.add(MenuBundle.getValue("INTENSITY"));
		nameVectorL.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")); // relative intensity
		nameVectorL.add(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"));
		nameVectorL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		nameVectorL.add(MenuBundle.getValue("MANUAL_SELECTION")); // 6
		
		return nameVectorL;
	}

	protected void setTable(JTable theTable) {
		
		itsTable = theTable;
		// Column 6 gets the tick-box renderer; TableRenderer, set below as the Object default,
		// paints cells that have no column-specific renderer.
		itsTable.getColumnModel().getColumn(6).setCellRenderer(new CheckBoxColumnRenderer());
		itsTable.setRowHeight(20);
		itsTable.getTableHeader().setReorderingAllowed(false);
		// Single selection makes getSelectedRow in the mouse listener refer to the one row that
		// was clicked.
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		int[] editingColsL = {6};
		((MSMSAnnotationTableModel) itsTable.getModel()).setEditingColumns(editingColsL);
		
		TableCellRenderer renderer = new TableRenderer();
		try{
		itsTable.setDefaultRenderer(Object.class, renderer);
		}
		catch(Exception theException){
			theException.printStackTrace();
		}
	}

	/**
	 * A single JCheckBox instance is restyled and returned for every cell in column 6.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
		
		public CheckBoxColumnRenderer() {
			
			setHorizontalAlignment(JLabel.CENTER);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			// The integer at row-vector index 7 picks the background: 0 gives RGB (FF,FF,EA) and
			// any other value (ED,F8,FF). Selection overrides this with white text on grey.
			Vector rowVectorL = (Vector) itsTableModel.getRowDataVector().get(row);
			if ((((Integer) rowVectorL.get(7)).intValue()) == 0) {
				setBackground(new Color(0xFF, 0xFF, 0xEA));
			} else {
				setBackground(new Color(0xED, 0xF8, 0xFF));
			}
			setForeground(Color.black);
			if (isSelected) {
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191));
			}
			// Boolean.valueOf(String) returns true only for the text "true" in any letter case, so
			// any other value shows an empty box.
			setSelected(Boolean.valueOf(value.toString()));
			return this;
		}
	}

	protected void setHeaderImages() {
		
		// All headers share the model's single SortButtonRenderer, which stores the arrow images
		// per column index.
		SortButtonRenderer headerRendererL = ((MSMSAnnotationTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(headerRendererL);
			headerRendererL.setImages( i,"ArrowDown.gif","ArrowUp.gif","");
		}
	}
	
	/**
	 * Returns the field itself, not a copy, so callers see later ticks and clears.
	 */
	public List getSelRowList(){
		return itsSelRowList;
	}
	
	public void setDataVector(Vector theDataVector){
		itsDataVector = theDataVector;
	}
	
	public Vector getDataVector(){
		return itsDataVector;
	}
	
	/**
	 * Gives every other cell the same row shading as the tick-box column, on top of the component
	 * that DefaultTableCellRenderer returns.
	 */
	private class TableRenderer extends DefaultTableCellRenderer {

	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        Component cellL = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        // First get the row from the table model's row vector, then check the flag at index 7
 			Vector rowVectorL = (Vector) itsTableModel.getRowDataVector().get(row);
 			if((((Integer)rowVectorL.get(7)).intValue())==0){
 				cellL.setBackground(new Color(0xFF,0xFF,0xEA));
 			}
 			else{
	        	cellL.setBackground(new Color(0xED,0xF8,0xFF));	        	
 			}
 			cellL.setForeground(Color.black);
 	        if (isSelected) {
 	            cellL.setForeground(Color.white);
 	            cellL.setBackground(new Color(178,180,191));
 	        }
	        return cellL;
	    }
	}
	public MSMSAnnotationTableModel getTableModel() {
		
		return itsTableModel;
	}	

	public JTable getTable() {
		
		return itsTable;
	}	

	public int getLipidNo() {
		return itsLipidNo;
	}
	
	public boolean getIsAnyFragmentMatch() {
		return itsIsAnyFragmentMatch;
	}
}
