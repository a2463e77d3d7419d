/*
 * Shows mass-spectrum annotation rows in a sortable table whose sixth column is a check box, with
 * buttons below for select-all/clear-all, viewing a lipid structure, plotting the spectrum and
 * exporting. The constructor builds the table model from the column names, then calls init to
 * create the table, listeners and buttons, and setLayout to place them. Both methods are
 * overridable and run from the constructor. The mouse listener and the toggle button keep
 * itsSelectedCount, itsSelRowList and itsSelIntensityList in step with the check boxes. Both
 * renderers tint each row by the Integer at index 6 of its row vector.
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

public class  MSAnnotationPanel extends JPanel
{
	protected JTable itsTable;
	protected JScrollPane itsScrollPane;
	protected PDefaultTableModel  itsTableModel;
	protected TopFrame itsTopFrame;

	protected JButton itsPlotSpectrumBtn;
	protected JButton itsExportMSAnnotationBtn;
	protected JButton itsViewLipidBtn;
	protected JButton itsSelUnselBtn;

	/**
	 * Count of checked rows; the mouse listener only decrements it while it is above zero, so it
	 * does not go negative.
	 */
	protected int itsSelectedCount = 0;
	/**
	 * Row indices of checked rows, in the order they were checked; getSelRowList returns this same
	 * list.
	 */
	protected List  itsSelRowList = new ArrayList();
	/**
	 * Intensities of the checked rows (element 2 of each row vector, parsed as Double), kept
	 * alongside itsSelRowList.
	 */
	protected List  itsSelIntensityList = new ArrayList();
	/**
	 * Held only for callers through setDataVector/getDataVector; the table reads nothing from it.
	 */
	private Vector itsDataVector = null;

	public MSAnnotationPanel(TopFrame theTopFrame) {
		itsTopFrame = theTopFrame;

		Vector aDataVector = new Vector();
		Vector aColNameVector = getMSAnnotColNameVector();
		// The model starts with one empty row vector rather than with no rows.
		aDataVector.add(new Vector());
		itsTableModel = new PDefaultTableModel(aDataVector, aColNameVector, true);

		itsTableModel.getRowComparator().setSelectedTableIndex(3); 

		// init must run before setLayout, which wraps itsTable in the scroll pane. Because both
		// are overridable, a subclass's versions run here, before that subclass's own constructor
		// body.
		init();
		setLayout();
	}

	protected void init() {

		setLayout(new BorderLayout());

		itsTable = new JTable(itsTableModel);


		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){

			public void mouseMoved(MouseEvent me)
			{
				// The header tooltip shows the name of the column under the pointer, so names cut
				// off by narrow columns can still be read.
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint( new Point(me.getX(), me.getY()))));
			}
		});

		itsTable.addMouseListener( new MouseAdapter(){

			public void mouseReleased(MouseEvent me) {

				// Reads the cell selected by the click; only column 5, the check-box column,
				// changes the selection bookkeeping.
				int aEditingRow = itsTable.getSelectedRow();
				int aEditingCol = itsTable.getSelectedColumn();                    

				if(aEditingRow > -1 && aEditingCol == 5){

					// Intensity is read from element 2 of the row vector through its string form,
					// so a stored Number or a numeric String both parse to a Double.
					Double aIntensity = new Double(String.valueOf(((Vector)itsTableModel.getDataVector().get(aEditingRow)).get(2)));

					// A checked cell adds the row and an unchecked one removes it. Example:
					// checking row 3 adds 3 to itsSelRowList and raises the count to 1; unchecking
					// it removes the value 3 and the count returns to 0.
					if((Boolean)itsTable.getValueAt(aEditingRow, aEditingCol) == Boolean.TRUE){
						itsSelectedCount++;
						itsSelIntensityList.add(aIntensity);
						itsSelRowList.add(new Integer(aEditingRow));
					}

					else if (itsSelectedCount > 0){
						itsSelectedCount--;
						itsSelIntensityList.remove(aIntensity);
						// Wrapping the index in Integer selects List.remove(Object), so the value
						// is removed rather than the element at that position. remove(aIntensity)
						// likewise drops the first equal Double.
						itsSelRowList.remove(new Integer(aEditingRow));
					}
				}


			}
		});

		// Column order is fixed because the code addresses the intensity, the check box and the
		// hidden lipid value by the fixed indexes 2, 5 and 6.
		itsTable.getTableHeader().setReorderingAllowed(false);

		// Button behavior comes from actions supplied by the top frame; this panel adds no
		// listeners of its own to these three buttons.
		itsPlotSpectrumBtn = new JButton(itsTopFrame.getAnnotationPlotSpectrumAction());
		itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);

		itsPlotSpectrumBtn.setPreferredSize(new Dimension(135,27));

		itsExportMSAnnotationBtn = new JButton(itsTopFrame.getExportMSAnnotationAction());
		itsExportMSAnnotationBtn.setMnemonic(KeyEvent.VK_A);

		itsExportMSAnnotationBtn.setPreferredSize(new Dimension(145,27));

		//Button to view the lipid structure

		itsViewLipidBtn = new JButton(itsTopFrame.getMSAnnotViewLipidStructAction());
		itsViewLipidBtn.setMnemonic(KeyEvent.VK_L);

		itsViewLipidBtn.setPreferredSize(new Dimension(105,27));

		//Select all / clear all toggle button
		itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);

		itsSelUnselBtn.setPreferredSize(new Dimension(80,27));

		itsSelUnselBtn.addActionListener( new ActionListener(){

			public void actionPerformed(ActionEvent theEvent) {

				// Select all and clear all also rebuild itsSelectedCount and the selection lists
				// kept by the mouse listener.
				Vector aRowDataVector = itsTableModel.getRowDataVector();

				// The state is read from the button's own label. While it shows the select-all
				// label, the next press checks every row and flips the label to clear-all.
				if(itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {

					itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);

					//check all rows
					itsSelectedCount = 0;
					// The count and both lists are rebuilt from scratch, so earlier clicks are not
					// counted twice. Example: with 4 rows, the count ends at 4 and itsSelRowList
					// at [0, 1, 2, 3].
					itsSelIntensityList.clear();
					itsSelRowList.clear();
					if(aRowDataVector != null){
						for(int i=0; i < aRowDataVector.size(); i++){
							itsTableModel.setValueAt(new Boolean(true), i, 5);      
							itsSelIntensityList.add(new Double(String.valueOf(((Vector)itsTableModel.getDataVector().get(i)).get(2))));
							itsSelRowList.add(new Integer(i));
							itsSelectedCount++;
						}      
					}

				}else{

					itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);

					//Uncheck all rows
					itsSelectedCount = 0;
					// Clearing empties the count and both lists, then sets column 5 of every row
					// to false.
					itsSelIntensityList.clear();
					itsSelRowList.clear();
					if(aRowDataVector != null){
						for(int i=0; i < aRowDataVector.size(); i++){
							itsTableModel.setValueAt(new Boolean(false), i, 5);      
						}      
					}


				}


			}
		});


		// setTable installs the renderers and the editing column; the header listener and header
		// images follow, so they attach to the finished table.
		setTable(itsTable);

		itsTableModel.addHeaderListener(itsTable.getTableHeader());

		setHeaderImages();

		itsTable.setModel(itsTableModel);

	}

	protected void setLayout() {

		// The table goes in the center, with the four buttons right-aligned in a row along the
		// bottom.
		itsScrollPane = new JScrollPane(itsTable);

		add(itsScrollPane, BorderLayout.CENTER);

		JPanel aTempBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel aLowerPnl = new JPanel(new BorderLayout());

		aTempBtnPanel.add(itsSelUnselBtn);

		aTempBtnPanel.add(itsViewLipidBtn);
		aTempBtnPanel.add(itsPlotSpectrumBtn);
		aTempBtnPanel.add(itsExportMSAnnotationBtn);

		aLowerPnl.add(aTempBtnPanel, BorderLayout.SOUTH);

		add(aLowerPnl, BorderLayout.SOUTH);

	}

	public PDefaultTableModel getTableModel() {
		return itsTableModel;
	}

	public JTable getTable() {
		return itsTable;
	}


	protected void setTable(JTable theTable){

		itsTable = theTable;
		// Column 5 gets the check-box renderer; every other column falls back to TableRenderer,
		// set below as the default for Object.
		itsTable.getColumnModel().getColumn(5).setCellRenderer(new CheckBoxColumnRenderer()); 

		itsTable.setRowHeight(20);

		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Column 5 alone is passed to the model as its editing column.
		int[] aEditingCols = {5};
		((PDefaultTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);

		TableCellRenderer renderer = new TableRenderer();

		try
		{
			itsTable.setDefaultRenderer(Object.class, renderer);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Draws column 5 as a centered check box, using the same row tinting as TableRenderer.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {

		public CheckBoxColumnRenderer() {         
			setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Index 6 of the row vector lies beyond the six visible columns. A value of 0 there
			// marks a row with no lipid match, and the value must be an Integer for the cast to
			// succeed.
			Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
			if(((Integer)aRowVector.get(6)).intValue() == 0){  //No lipid matched for this row
				setBackground(new Color(255,255,234));
			}else{
				setBackground(new Color(237,248,255));
			}

			setForeground(Color.black);

			// Selection colors override the match tint.
			if (isSelected){
				setForeground(Color.white);
				setBackground(new Color(178,180,191));
			}

			// The cell value is read through its string form, so only a value whose text is "true"
			// (in any case) shows as checked.
			setSelected((Boolean.valueOf( (value.toString()) )).booleanValue());

			return this;
		}

	}



	private class TableRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			// Starts from the default label rendering, so text and focus border stay standard,
			// then overrides only the colors.
			Component cell = super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);

			Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
			if(((Integer)aRowVector.get(6)).intValue() == 0){  //No lipid matched for this row
				cell.setBackground(new Color(255,255,234));
			}else{
				cell.setBackground(new Color(237,248,255));
			}

			cell.setForeground(Color.black);

			if (isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			}

			return cell;
		}
	}

	/**
	 * Returns the live list, so callers see later check-box changes, and any change they make
	 * alters this panel's bookkeeping.
	 */
	public List getSelRowList() {
		return itsSelRowList;
	}

	/**
	 * Six headers, with the check-box column sixth (index 5). This is called from the constructor
	 * before init, so an override supplies the headers for a subclass.
	 */
	protected Vector getMSAnnotColNameVector() {

		Vector aNameVector = new Vector();
		aNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aNameVector.add(MenuBundle.getValue("INTENSITY"));
		aNameVector.add(MenuBundle.getValue("NAME_LBL"));
		aNameVector.add(MenuBundle.getValue("ION_TYPE"));
		aNameVector.add(MenuBundle.getValue("MANUAL_SELECTION"));

		return aNameVector;
	}


	protected void setHeaderImages(){
		// One header renderer from the model is shared by all columns, with sort images registered
		// for each column index.
		SortButtonRenderer aHeaderRenderer =
			((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();

		for(int i = 0; i < itsTable.getModel().getColumnCount(); ++i)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Only stores the vector; the table model is not updated from it.
	 */
	public void setDataVector(Vector theDataVector) {
		itsDataVector = theDataVector;
	}

	public Vector getDataVector() {
		return itsDataVector;
	}

}
