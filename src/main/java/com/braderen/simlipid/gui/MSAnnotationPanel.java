/*
 * Shows MS annotation results in a sortable table with a tick-box column and a row of buttons, and
 * keeps its own record of which rows are ticked. The constructor builds the table model. Then init
 * creates the table, its listeners and its buttons, and setLayout places them, so setLayout must
 * run after init. Ticks reach the record along two paths: the mouse-release listener adds or
 * removes one row at a time, and the Select All / Clear All button rebuilds the whole record.
 * itsSelectedCount, itsSelRowList and itsSelIntensityList are changed together on both paths, and
 * both renderers shade each row from an integer flag kept at row-vector index 6, just past the six
 * visible columns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MSAnnotationPanel extends JPanel {
	protected JTable itsTable;
	protected JScrollPane itsScrollPane;
	protected PDefaultTableModel itsTableModel;
	protected TopFrame itsTopFrame;
	protected JButton itsPlotSpectrumBtn;
	protected JButton itsExportMSAnnotationBtn;
	protected JButton itsViewLipidBtn;
	protected JButton itsSelUnselBtn;
	/**
	 * Number of ticked rows, raised and lowered together with itsSelRowList and
	 * itsSelIntensityList; a click never takes it below zero.
	 */
	protected int itsSelectedCount = 0;
	/**
	 * Holds the model row indices that are ticked, by mouse click or through Select All.
	 */
	protected List itsSelRowList = new ArrayList();
	/**
	 * Column-2 intensities of ticked rows, parsed as Double; removal goes by value, so when two
	 * rows share an intensity the first equal entry is the one removed.
	 */
	protected List itsSelIntensityList = new ArrayList(); 
	/**
	 * Caller-supplied vector held apart from the table model; setting it does not change what the
	 * table shows.
	 */
	private Vector itsDataVector = null;

	public MSAnnotationPanel(TopFrame theTopFrame) {
		
		itsTopFrame = theTopFrame;
		Vector aDataVector = new Vector();
		Vector aColNameVector = getMSAnnotColNameVector();
		aDataVector.add(new Vector());
		itsTableModel = new PDefaultTableModel(aDataVector,aColNameVector,true);
		// 3 is the position of the ABBR header in getMSAnnotColNameVector.
		itsTableModel.getRowComparator().setSelectedTableIndex(3);
		// init must come first, because setLayout adds the table and buttons that init creates.
		init();
		setLayout();
	}
	
	protected void init() {  
		// This calls JPanel's setLayout(LayoutManager), not the no-argument setLayout below.
		setLayout(new BorderLayout());
		itsTable = new JTable(itsTableModel);
		/* Added tooltip method to get column names as tooltip on header */
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			  public void mouseMoved(MouseEvent me) {
			    // Each mouse move sets the header tooltip to the name of the column under the
			    // pointer.
			    itsTable.getTableHeader().setToolTipText(
			        itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(
			            new Point(me.getX(), me.getY()))));
			  }
			});
		// For the selection added by the user on the results screen 
		itsTable.addMouseListener(new MouseAdapter() {
			// Runs after the click has toggled the tick-box, so the cell value read below is the
			// new state: ticked adds the row to the record, unticked takes it out.
			public void mouseReleased(MouseEvent me){
				//getting the selected row index on which the selection is made //
				int aEditingRow = itsTable.getSelectedRow();
				// getting the selected column index 
				int aEditingCol = itsTable.getSelectedColumn();
				// this is the checkbox column for annotation panel
				if(aEditingRow > -1  && aEditingCol == 5 ){   
					//getting the intensity value //
					Double aIntensity = new Double("" + 
							(itsTableModel.getDataVector().
							get(aEditingRow)).get(2)); 
					
					// Only a value identical to Boolean.TRUE counts as ticked; any other value
					// takes the removal branch.
					if((Boolean)itsTable.getValueAt(aEditingRow, aEditingCol) == Boolean.TRUE){
						itsSelectedCount++;
						itsSelIntensityList.add(aIntensity);
						itsSelRowList.add(new Integer(aEditingRow));
						
					}else{
						// Guards the counter against going below zero.
						if(itsSelectedCount > 0){
							itsSelectedCount--;
							// List.remove(Object) drops only the first intensity equal to this
							// one.
							itsSelIntensityList.remove(aIntensity);
							// Passing an Integer object makes List.remove match by value, not by
							// position; removing row 3 deletes the element 3, not the fourth
							// element.
							itsSelRowList.remove(new Integer(aEditingRow));
						}
					}  
				}
			}
		});
		itsTable.getTableHeader().setReorderingAllowed(false);
		
		// Each button is built from an action owned by TopFrame, so its text and enabled state
		// follow that action.
		itsPlotSpectrumBtn = new JButton(itsTopFrame.getAnnotationPlotSpectrumAction());
		itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);
		itsPlotSpectrumBtn.setPreferredSize(new Dimension(135,27));
		
		itsExportMSAnnotationBtn = new JButton(itsTopFrame.getExportMSAnnotationAction());
		itsExportMSAnnotationBtn.setMnemonic(KeyEvent.VK_A);
		itsExportMSAnnotationBtn.setPreferredSize(new Dimension(145,27));
		
		itsViewLipidBtn = new JButton(itsTopFrame.getMSAnnotViewLipidStructAction());
		itsViewLipidBtn.setMnemonic(KeyEvent.VK_L);
		itsViewLipidBtn.setPreferredSize(new Dimension(105,27));
		
		
		itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
		itsSelUnselBtn.setPreferredSize(new Dimension(80,27));
		itsSelUnselBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				Vector aRowDataVector = itsTableModel.getRowDataVector();
				// The button's own label holds the toggle state: it is compared with
				// SELECT_ALL_LBL to choose between selecting and clearing.
				if (itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
					itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);
					// Count and lists are reset before the loop so that pressing Select All after
					// some manual ticks does not record those rows twice.
					itsSelectedCount = 0;
					itsSelRowList.clear();
					itsSelIntensityList.clear();
					if (aRowDataVector != null) {
						// Ticks column 5 in every model row and records row i with its intensity;
						// three rows give count 3 and row list [0, 1, 2].
						for (int i = 0; i < aRowDataVector.size(); i++) {
							itsTableModel.setValueAt(new Boolean(true), i, 5);
							itsSelectedCount++;
							// The value is turned into text and then parsed, so a number or a
							// numeric string both work: 1523.4 becomes Double 1523.4. Non-numeric
							// text throws NumberFormatException.
							itsSelIntensityList.add(new Double("" + ((Vector) aRowDataVector.get(i)).get(2)));
							itsSelRowList.add(new Integer(i));
						}
					}
				} else {
					itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					// Clearing empties the record in one step instead of decreasing it row by row.
					itsSelectedCount = 0;
					itsSelRowList.clear();
					itsSelIntensityList.clear();
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
					if (aRowDataVector != null) {
						for (int i = 0; i < aRowDataVector.size(); i++) {
							itsTableModel.setValueAt(new Boolean(false), i, 5);
						}
					}
				}
			}
		});
		// setTable installs the renderers and the editable column before the header listener and
		// the header images are attached.
		setTable(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		itsTable.setModel(itsTableModel);
	}
	
	protected void setLayout() {
		
		itsScrollPane = new JScrollPane(itsTable);
		add(itsScrollPane, BorderLayout.CENTER);
		// Buttons sit right-aligned in a panel that is docked at the bottom of a lower panel,
		// which is itself docked south.
		JPanel aTempBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel aLowerPnl = new JPanel(new BorderLayout());
		aTempBtnPanel.add(itsSelUnselBtn);
		aTempBtnPanel.add(itsViewLipidBtn);
		aTempBtnPanel.add(itsPlotSpectrumBtn);
		aTempBtnPanel.add(itsExportMSAnnotationBtn);
		aLowerPnl.add(aTempBtnPanel,BorderLayout.SOUTH);
		add(aLowerPnl,BorderLayout.SOUTH);
	}
	
	 public PDefaultTableModel getTableModel() {
		
		return itsTableModel;
	}	

	public JTable getTable() {
		
		return itsTable;
	}
	
	protected void setTable(JTable theTable) {
		
		itsTable = theTable;
		// Column 5 gets the tick-box renderer; TableRenderer, set below as the Object default,
		// paints cells that have no column-specific renderer.
		itsTable.getColumnModel().getColumn(5).setCellRenderer(new CheckBoxColumnRenderer());
		itsTable.setRowHeight(20);
		itsTable.getTableHeader().setReorderingAllowed(false);
		// Single selection makes getSelectedRow in the mouse listener refer to the one row that
		// was clicked.
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		int[] aEditingCols = {5};
		((PDefaultTableModel) itsTable.getModel()).setEditingColumns(aEditingCols);
		
		TableCellRenderer renderer = new MSAnnotationPanel.TableRenderer();
		try{
		itsTable.setDefaultRenderer(Object.class, renderer);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * CheckBoxColumnRenderer to show the selected checkbox on results panel
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
		
		public CheckBoxColumnRenderer() {
			
			setHorizontalAlignment(JLabel.CENTER);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			// The integer at row-vector index 6 picks the background: 0 gives RGB (FF,FF,EA) and
			// any other value (ED,F8,FF). A selected row overrides this with white text on grey
			// (178,180,191).
			Vector aRowVector = (Vector) itsTableModel.getRowDataVector().get(row);
			if ((((Integer) aRowVector.get(6)).intValue()) == 0) {
				setBackground(new Color(0xFF, 0xFF, 0xEA));
			} else {
				setBackground(new Color(0xED, 0xF8, 0xFF));
			}
			setForeground(Color.black);
			if (isSelected) {
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191));
			}
			// Boolean.valueOf(String) returns true only for the text "true" in any letter case;
			// any other text leaves the box unticked.
			setSelected(Boolean.valueOf(value.toString()));
			return this;
		}
	}
	/**
	 * Renderer for result table
	 */
	private class TableRenderer extends DefaultTableCellRenderer {

	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        // First get the row from the table model's row vector, then check the flag at index 6
 			Vector aRowVector = (Vector) itsTableModel.getRowDataVector().get(row);
 			if((((Integer)aRowVector.get(6)).intValue())==0){
 				cell.setBackground(new Color(0xFF,0xFF,0xEA));
 			}
 			else{
	        	cell.setBackground(new Color(0xED,0xF8,0xFF));	        	
 			}
 			cell.setForeground(Color.black);
 	        if (isSelected) {
 	            cell.setForeground(Color.white);
 	            cell.setBackground(new Color(178,180,191));
 	        }
	        return cell;
	    }
	}
	
	/**
	 * Returns the field itself, not a copy, so callers see later ticks and clears.
	 */
	public List getSelRowList(){
		return itsSelRowList;
	}
	
	protected Vector getMSAnnotColNameVector() {
		
		Vector aNameVector = new Vector();
		aNameVector.add(MenuBundle.getValue("SERIAL_NO"));	// 0
		aNameVector.add(MenuBundle.getValue("M_BY_Z")); //1
		aNameVector.add(MenuBundle.getValue("INTENSITY")); // 2
		aNameVector.add(MenuBundle.getValue("ABBR")); // 3
		aNameVector.add(MenuBundle.getValue("ION_TYPE")); // 4
		aNameVector.add(MenuBundle.getValue("MANUAL_SELECTION")); // 5
		return aNameVector;
	}
	
	/**
	 * All headers share one SortButtonRenderer taken from the model, and images are registered per
	 * column index; column 2 gets ArrowDown.gif and ArrowUp.gif with an empty third name.
	 */
	protected void setHeaderImages() {
		
		SortButtonRenderer aHeaderRenderer = (
			(PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages( i,
				"ArrowDown.gif","ArrowUp.gif","");
		}
	}
	
	public void setDataVector(Vector theDataVector){
		itsDataVector = theDataVector;
	}
	
	public Vector getDataVector(){
		return itsDataVector;
	}
}
