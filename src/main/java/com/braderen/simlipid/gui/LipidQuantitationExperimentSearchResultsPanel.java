/*
 * Shows lipid quantitation search results in a Swing table with a button bar below it, and lets
 * the user tick rows whose serial numbers are kept in a shared list. Two radio buttons switch
 * between an aligned view and an all view. The aligned view hides model columns 0 to 6, so the
 * checkbox column comes first. The all view hides column 11. setTable sets up renderers, hidden
 * columns and listeners from the radio state, and setModel runs it again for each new model.
 * Checkbox clicks, the space key and the select/clear all button update the serial number list and
 * set a flag that callers read and reset.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.LipidQuantitationExperimentSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.LipidQuantitationExperimentHeaderUnitRenderer;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class LipidQuantitationExperimentSearchResultsPanel extends JPanel{

	private JTable searchResultsTable;
	private JScrollPane scrollPane;
	private PDefaultTableModel searchResultsTableModel;
	private TopFrame topFrame;
	private JButton markUnmarkInternalStandardButton,showLipidStructureButton,selUnselBtn,quantitationButton,updateSelectionButton;		
	private JRadioButton showAllRadioBtn,showSelectedRadioBtn;
	/**
	 * Model index of the checkbox column, used for reading and writing values through the table
	 * model.
	 */
	private int checkboxColIndex=7;
	/**
	 * View index of the checkbox column. It is 0 because the aligned view removes the seven
	 * columns before model column 7.
	 */
	private int checkBoxTableColIndex;
	/**
	 * Set to true by every checkbox change and by select/clear all. Inside this class it goes back
	 * to false only during construction, so callers reset it through the setter.
	 */
	private boolean isToUpdateSNoSelection;
	/**
	 * The list object is supplied and returned as is, so the caller sees every add and remove. It
	 * must be set before any checkbox toggle or select/clear all click, because those handlers use
	 * it directly.
	 */
	private List<Integer> selectedSNoList;
	/**
	 * Kept in fields so setTable can detach the previous listeners before it adds new ones, which
	 * stops a reinstalled model from stacking duplicate handlers.
	 */
	private MouseMotionAdapter headerMotionListener,tableMotionListener;
	private KeyAdapter tableKeyListener;
	private MouseAdapter tableMouseListener;






	/**
	 * The fields must be set before initializeComponents runs, since it builds the table on the
	 * model and the buttons on the frame's actions. The panel's BorderLayout is set there, so the
	 * two add calls come after it.
	 */
	public LipidQuantitationExperimentSearchResultsPanel(LipidQuantitationExperimentSearchResultsModel searchResultsTableModel,TopFrame topFrame){

		this.topFrame=topFrame;		
		this.searchResultsTableModel=searchResultsTableModel;
		initializeComponents();		
		add(scrollPane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);		

	}

	private void initializeComponents(){

		setLayout(new BorderLayout());
		checkBoxTableColIndex=0;
		// table that fills the viewport width and picks the cell editor by cell value
		searchResultsTable = new JTable(searchResultsTableModel){
			//this method is to fill the table horizontally.
			public boolean getScrollableTracksViewportWidth() {
				// Stretches the columns to fill the viewport only while their preferred total is
				// narrower. Otherwise it returns false so the horizontal scroll bar can appear.
				if (getPreferredSize().width < getParent().getWidth())
					return true;
				else
					return false;
			}

			/*
			 * This method is to return editor for table cell depending upon values.
			 */
			public TableCellEditor getCellEditor(int row, int column) {

				// The column's own editor is looked up but then replaced, so the editor always
				// comes from the default editor for a class. When the column class is Object, the
				// class of the cell value is used instead; for example, a Boolean cell gets the
				// checkbox editor.
				TableCellEditor editorL = getColumnModel().getColumn(column).getCellEditor();
				Class classL = getColumnClass(column);
				if ((classL.equals(Object.class)) && getValueAt(row, column) != null) {
					classL = getValueAt(row, column).getClass();
				}
				editorL = getDefaultEditor(classL);
				return editorL;
			}

		};
		
		
		scrollPane = new JScrollPane(searchResultsTable);

		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		ButtonGroup buttonGroupL = new ButtonGroup();
		// Both radio buttons share one frame action, so that action must tell the views apart
		// through the source or command of the event.
		showAllRadioBtn = new JRadioButton(topFrame.getShowAlignedOrAllExperimentSearchResultAction());
		showAllRadioBtn.setText(MenuBundle.getValue("SHOW_ALL_LBL"));
		showAllRadioBtn.setMnemonic(KeyEvent.VK_A);
		showSelectedRadioBtn = new JRadioButton(topFrame.getShowAlignedOrAllExperimentSearchResultAction());
		showSelectedRadioBtn.setText(MenuBundle.getValue("SHOW_ALIGNED_LBL"));
		// The aligned view is the starting state, and setTable below reads this state, so the
		// radio buttons have to exist before it is called.
		showSelectedRadioBtn.setSelected(true);
		showSelectedRadioBtn.setMnemonic(KeyEvent.VK_G);

		// addHeaderListener is passed the table header.
		searchResultsTableModel.addHeaderListener(searchResultsTable.getTableHeader());
		setTable();
		

		buttonGroupL.add(showSelectedRadioBtn);		
		buttonGroupL.add(showAllRadioBtn);

		
		markUnmarkInternalStandardButton =  new JButton(topFrame.getMarkUnmarkEditExperimentSearchResultInternalStandardAction());
		markUnmarkInternalStandardButton.setMnemonic(KeyEvent.VK_D);
		showLipidStructureButton = new JButton(topFrame.getViewLipidStructLipidQuantitationAction());
		showLipidStructureButton.setMnemonic(KeyEvent.VK_L);		
		selUnselBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		selUnselBtn.setMnemonic(KeyEvent.VK_R);
		selUnselBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theEvent){
				// The row count is taken from the field model before the field is reassigned to
				// the table's own model.
				Vector rowDataVectorL = searchResultsTableModel.getRowDataVector();
				searchResultsTableModel = (PDefaultTableModel)(searchResultsTable.getModel());
				// Both branches start from an empty list. Select all refills it with every row's
				// serial number, and clear all leaves it empty.
				selectedSNoList.clear();
				// The button label records the state. If it reads select all, the handler ticks
				// every row and switches the label to clear all with mnemonic R. Otherwise it
				// unticks every row and switches the label to select all with mnemonic S.
				if(selUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){
					selUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					selUnselBtn.setMnemonic(KeyEvent.VK_R);
					int sNoColIndexL=0;
					for(int i=0;i<rowDataVectorL.size();i++){
						// Column 0 holds the serial number. Concatenating it with an empty string
						// lets parseInt accept either an Integer or a String cell.
						selectedSNoList.add(Integer.parseInt(""+searchResultsTable.getModel().getValueAt(i,sNoColIndexL)));
						searchResultsTableModel.setValueAt(new Boolean(true),i,checkboxColIndex);
					}					
				}else{
					selUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					selUnselBtn.setMnemonic(KeyEvent.VK_S);
					for(int i=0;i<rowDataVectorL.size();i++){					
						searchResultsTableModel.setValueAt(new Boolean(false),i,checkboxColIndex);

					}					
				}
				// Set even when all boxes are cleared, so the emptied list is also reported as a
				// change.
				isToUpdateSNoSelection = true;
			}
		});
		quantitationButton = new JButton(topFrame.getQuantitationExperimentSearchResultsAction());
		quantitationButton.setMnemonic(KeyEvent.VK_T);
		updateSelectionButton = new JButton(topFrame.getUpdateSelectedSNosOfExperimentNodeSearchResultAction());
		updateSelectionButton.setMnemonic(KeyEvent.VK_U);
		// setEnableDisableRadioButtonsAndButtons needs all seven buttons and radio buttons built,
		// so it comes last.
		isToUpdateSNoSelection=false;
		setEnableDisableRadioButtonsAndButtons();
	}

	private void setTable(){

		TableCellRenderer rendererL=new CustomTableCellRenderer();

		try	{
			// Installs the striped renderer for every column of class Object; the checkbox column
			// gets its own renderer in setTableProperties.
			searchResultsTable.setDefaultRenderer(Object.class,rendererL);
		} catch (Exception exception)	{
			exception.printStackTrace();
		}
		// The header renderers are set while view and model indices still match, before
		// setTableProperties removes columns.
		if(showSelectedRadioBtn.isSelected()){
			setHeaderRenderer();
		}		
		setTableProperties();
		searchResultsTable.setFont(new Font("Arial",Font.PLAIN,12));
		// On the first call these fields are still null, and AWT ignores removal of a null
		// listener.
		searchResultsTable.getTableHeader().removeMouseMotionListener(headerMotionListener);
		searchResultsTable.removeMouseMotionListener(tableMotionListener);
		searchResultsTable.removeKeyListener(tableKeyListener);
		searchResultsTable.removeMouseListener(tableMouseListener);
		if(showAllRadioBtn.isSelected()){
			searchResultsTable.getTableHeader().addMouseMotionListener(headerMotionListener = new MouseMotionAdapter() {
				public void mouseMoved( MouseEvent mouseEvent)  {
					// Identify a TableHeader
					searchResultsTable.getTableHeader().setToolTipText(searchResultsTable.getColumnName(searchResultsTable.getTableHeader().columnAtPoint(new Point(mouseEvent.getX(),mouseEvent.getY()))));
				}
			});
		}else{
			searchResultsTable.getTableHeader().addMouseMotionListener(headerMotionListener = new MouseMotionAdapter() {					
				public void mouseMoved( MouseEvent mouseEvent)  {
					String columnNameL;
					// In the aligned view, columns past index 5 get a two-line HTML tooltip. The
					// profile-per-scan label is replaced, and the text is split at the last comma:
					// a name of "A,B" becomes "A<BR>B</HTML>". Pointing beyond the last column
					// clears the tooltip.
					if(searchResultsTable.columnAtPoint(mouseEvent.getPoint())>5 && !showAllRadioBtn.isSelected()){
						if(searchResultsTable.getTableHeader().columnAtPoint(new Point(mouseEvent.getX(),mouseEvent.getY()))==-1){
							searchResultsTable.getTableHeader().setToolTipText(null);
						}else{
							columnNameL = searchResultsTable.getColumnName(searchResultsTable.getTableHeader().columnAtPoint(new Point(mouseEvent.getX(),mouseEvent.getY())));
							columnNameL = columnNameL.replace(MenuBundle.getValue("PROFILE_PER_SCAN_NAME"), MenuBundle.getValue("COLUMN_NAME_LBL"));
							int lastIndexOfCommaL = columnNameL.lastIndexOf(",");
							// Identify a TableHeader
							searchResultsTable.getTableHeader().setToolTipText(new StringBuilder(columnNameL.substring(0, lastIndexOfCommaL)).append("<BR>").append(columnNameL.substring(lastIndexOfCommaL+1, columnNameL.length())).append("</HTML>").toString());
						}
					}else{
						columnNameL =searchResultsTable.getColumnName(searchResultsTable.getTableHeader().columnAtPoint(new Point(mouseEvent.getX(),mouseEvent.getY()))); 
						// Keeps only the text after the last closing bold tag; the 4 is the length
						// of "</b>". For example, "<b>Area</b>nmol" becomes "nmol".
						String toolTipTextL = columnNameL.substring(columnNameL.lastIndexOf("</b>")+4);					
						// Identify a TableHeader
						searchResultsTable.getTableHeader().setToolTipText(toolTipTextL);
					}
				}
			});
		}
		searchResultsTable.addMouseMotionListener(tableMotionListener = new MouseMotionAdapter() {

			// Each mouse move sets the table tooltip to the string form of the cell under the
			// pointer.
			public void mouseMoved(MouseEvent mouseEvent) {
				// Identify a TableCell and displays the Cell value as a tooltip
				searchResultsTable.setToolTipText(searchResultsTable.getValueAt
						(searchResultsTable.rowAtPoint(mouseEvent.getPoint()),
								searchResultsTable.columnAtPoint(mouseEvent.getPoint())).toString());
			}
		});

		searchResultsTable.addKeyListener(tableKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent)
			{
				// Space on a selected checkbox cell in the aligned view records the opposite of
				// the value stored at the moment of the key press.
				if (keyEvent.getKeyCode() ==KeyEvent.VK_SPACE )
				{
					int selectedRowL = searchResultsTable.getSelectedRow();

					if ((showSelectedRadioBtn.isSelected()) && (selectedRowL > -1) && (searchResultsTable.getSelectedColumn() == checkBoxTableColIndex)) {
						updateSelection(!(((Boolean)(searchResultsTable.getModel().getValueAt(selectedRowL,checkboxColIndex))).booleanValue()));
					}					
				}

			}
		});

		searchResultsTable.addMouseListener(tableMouseListener = new MouseAdapter()	{
			public void mouseReleased(MouseEvent mouseEvent)
			{
				int selectedRowL = searchResultsTable.getSelectedRow() ;
				if ((showSelectedRadioBtn.isSelected()) && (selectedRowL > -1) && (searchResultsTable.getSelectedColumn() == checkBoxTableColIndex)) {
					// Unlike the key handler, this one records the stored checkbox value as it is
					// after the mouse release.
					updateSelection(((Boolean)(searchResultsTable.getModel().getValueAt(selectedRowL,checkboxColIndex))).booleanValue());
				}			
			}
		});
	}

	/**
	 * Radio buttons sit on the left and action buttons on the right of one BorderLayout strip,
	 * which the constructor places at the bottom of the panel.
	 */
	private JPanel createButtonPanel(){

		JPanel radioButtonPanelL =new JPanel(new FlowLayout(FlowLayout.LEFT));
		radioButtonPanelL.add(showSelectedRadioBtn);	
		radioButtonPanelL.add(showAllRadioBtn);

		JPanel btnPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));			
		btnPanelL.add(updateSelectionButton);
		btnPanelL.add(selUnselBtn);
		btnPanelL.add(showLipidStructureButton);
		btnPanelL.add(markUnmarkInternalStandardButton);
		btnPanelL.add(quantitationButton);
		JPanel radioButtonandNormalBtnPanelL = new JPanel(new BorderLayout());	
		radioButtonandNormalBtnPanelL.add(radioButtonPanelL,BorderLayout.WEST);
		radioButtonandNormalBtnPanelL.add(btnPanelL,BorderLayout.EAST);
		return radioButtonandNormalBtnPanelL;

	}	

	private void updateSelection(boolean isCheckBoxValue ){		

		// Uses the selected view row as the model row, then reads its serial number from model
		// column 0.
		int sNoL=Integer.parseInt(""+searchResultsTable.getModel().getValueAt(searchResultsTable.getSelectedRow(),0));
		if(isCheckBoxValue)
		{
			// The contains check keeps the list free of duplicate serial numbers.
			if(!selectedSNoList.contains(sNoL))
			{
				selectedSNoList.add(new Integer(sNoL));
			}
		}else
		{
			// An Integer object is passed so List.remove(Object) removes the matching value; an
			// int would select remove(int) and treat the serial number as a position.
			selectedSNoList.remove(new Integer(sNoL));            	
		}
		isToUpdateSNoSelection = true;
	}

	public JTable getTable() {
		return searchResultsTable;
	}

	/**
	 * Paints the checkbox column with the same row colours as CustomTableCellRenderer, but it
	 * always applies the cyan marker, regardless of the radio state.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox	implements TableCellRenderer {

		private int internalStandardSelected=3;
		private int isSelectedHiddenCol=5;

		public CheckBoxColumnRenderer()
		{
			setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			setForeground(Color.black);
			// Model column 5 equal to the Integer 3 marks an internal standard row, which is
			// painted cyan. Other rows alternate between two pale colours by even and odd row
			// index. A selected row overrides both.
			if((searchResultsTableModel.getValueAt(row,isSelectedHiddenCol)).equals(internalStandardSelected)) {

				setBackground(Color.CYAN);
			}
			else if(row%2 == 0)
			{
				setBackground(new Color(255,255,234));
			}
			else
			{
				setBackground(new Color(237,248,255));
			}

			if (isSelected)
			{
				setForeground(Color.white);
				setBackground(new Color(178,180,191));
			}
			// The box is ticked when the value's text is "true", ignoring case; any other value
			// shows it unticked.
			setSelected(Boolean.valueOf(value.toString()));
			return this;
		}
	}

	/**
	 * The aligned view first sets widths and the renderer on model columns 7 to 12 while indices
	 * still match. It then removes view columns 6 down to 0; going downward keeps each lower index
	 * pointing at the intended column.
	 */
	private void setTableProperties() {
		if(showSelectedRadioBtn.isSelected()) { 

			searchResultsTable.getColumnModel().getColumn(checkboxColIndex).setPreferredWidth(25);
			searchResultsTable.getColumnModel().getColumn(checkboxColIndex+1).setPreferredWidth(170);
			searchResultsTable.getColumnModel().getColumn(checkboxColIndex+2).setPreferredWidth(65);
			searchResultsTable.getColumnModel().getColumn(checkboxColIndex+3).setPreferredWidth(101);
			searchResultsTable.getColumnModel().getColumn(11).setPreferredWidth(101);
			searchResultsTable.getColumnModel().getColumn(12).setPreferredWidth(71);
			searchResultsTable.getColumnModel().getColumn(checkboxColIndex).setCellRenderer(new CheckBoxColumnRenderer());
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(6));
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(5));
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(4));
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(3));
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(2));
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(1));
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(0));
			// Passes only the checkbox model column to setEditingColumns; the all view below
			// passes an empty array.
			int []  aEditingCols = {checkboxColIndex};

			((PDefaultTableModel) searchResultsTable.getModel()).setEditingColumns(aEditingCols);

		}else {			
			// The all view hides only view column 11 and keeps every other column.
			searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(11));		
			int []  aEditingCols = {};
			((PDefaultTableModel) searchResultsTable.getModel()).setEditingColumns(aEditingCols);
		}	

		searchResultsTable.getTableHeader().setReorderingAllowed(false);
		searchResultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
	}	

	private void setHeaderRenderer(){

		LipidQuantitationExperimentHeaderUnitRenderer rendererL = new LipidQuantitationExperimentHeaderUnitRenderer();
		Vector colVectorL=searchResultsTableModel.getColVector();

		// Loops over the model's column count, so it must run before any column is removed. Each
		// header takes its value from the model's column vector and a starting width of 100.
		for(int i=0; i<searchResultsTable.getModel().getColumnCount(); i++){
			searchResultsTable.getColumnModel().getColumn(i).setHeaderRenderer(rendererL);
			searchResultsTable.getColumnModel().getColumn(i).setHeaderValue(colVectorL.get(i));
			searchResultsTable.getColumnModel().getColumn(i).setPreferredWidth(100);
		}
	}

	/**
	 * Renders every Object column. It paints the cyan internal standard marker only in the aligned
	 * view, and stripes rows otherwise.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer {

		private int internalStandardSelected = 3;
		private int isSelectedHiddenCol = 5;

		/*
		 * This method is to return renderer for table cell depending upon values.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus,int row, int column) {

			Component cellL=null;	
			cellL =super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
			cellL.setForeground(Color.black);

			if(showSelectedRadioBtn.isSelected() && (searchResultsTableModel.getValueAt(row, isSelectedHiddenCol).equals(internalStandardSelected))){
				cellL.setBackground(Color.CYAN);
			}			
			else if(row%2 == 0)	{
				cellL.setBackground(new Color(255,255,234));
			}
			else {
				cellL.setBackground(new Color(237,248,255));
			}
			if (isSelected)	{
				cellL.setForeground(Color.white);
				cellL.setBackground(new Color(178,180,191));
			}
			return cellL;
		}		
	}


	/**
	 * When there are no rows, all seven controls are disabled; when there is at least one row,
	 * they are all enabled.
	 */
	private void setEnableDisableRadioButtonsAndButtons(){
		if(searchResultsTable.getRowCount()==0){
			showAllRadioBtn.setEnabled(false);
			showSelectedRadioBtn.setEnabled(false);	
			markUnmarkInternalStandardButton.setEnabled(false);
			showLipidStructureButton.setEnabled(false);
			selUnselBtn.setEnabled(false);
			quantitationButton.setEnabled(false);
			updateSelectionButton.setEnabled(false);
		}else{
			showAllRadioBtn.setEnabled(true);    				
			showSelectedRadioBtn.setEnabled(true);	
			showLipidStructureButton.setEnabled(true);
			selUnselBtn.setEnabled(true);
			markUnmarkInternalStandardButton.setEnabled(true);
			quantitationButton.setEnabled(true);
			updateSelectionButton.setEnabled(true);
		}
	}

	public void setModel(LipidQuantitationExperimentSearchResultsModel theModel) {	    	
		// The incoming model takes the current radio state before it is installed, so it builds
		// the matching column set. setTable then removes columns and replaces the listeners added
		// by the previous call.
		searchResultsTableModel=null;
		theModel.setShowAlignedSelected(showSelectedRadioBtn.isSelected());
		theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
		searchResultsTableModel=theModel;
		// With automatic column creation left at its default, JTable rebuilds every column from
		// the new model here, so setTable starts again from the full set before hiding columns.
		searchResultsTable.setModel(searchResultsTableModel);		
		setTable();
		resetScrollBarPosition();    
		setEnableDisableRadioButtonsAndButtons();
	}

	public PDefaultTableModel getTableModel(){		
		return searchResultsTableModel;
	}

	/**
	 * Also sets the mark, quantitation and update buttons, leaving the radio buttons and the
	 * structure button as they are.
	 */
	public void setSelUnselBtnEnable(boolean state) {
		selUnselBtn.setEnabled(state);
		markUnmarkInternalStandardButton.setEnabled(state);
		quantitationButton.setEnabled(state);
		updateSelectionButton.setEnabled(state);
	}

	public void setShowSelectedRadioBtnSelected(boolean isSelected) {
		showSelectedRadioBtn.setSelected(isSelected);
	}

	/**
	 * AbstractButton returns the button text when no action command is set.
	 */
	public String getSelectedRadioButtonName(){
		if(showAllRadioBtn.isSelected()){
			return showAllRadioBtn.getActionCommand();
		}else{
			return showSelectedRadioBtn.getActionCommand();
		}
	}

	public void setIsToUpdateSNoSelection(boolean isToUpdateSNoSelection) {
		this.isToUpdateSNoSelection = isToUpdateSNoSelection;
	}

	public boolean isToUpdateSNoSelection() {
		return isToUpdateSNoSelection;
	}	

	public void setSelectedSNOList(List<Integer> selectedSNoList) {
		this.selectedSNoList = selectedSNoList;
	}	

	public List<Integer> getSelectedSNOList() {
		return selectedSNoList;
	}

	public void setRadioBtnEnableOrDisable(boolean isEnable) {
		showSelectedRadioBtn.setEnabled(isEnable);
		showAllRadioBtn.setEnabled(isEnable);
	}

	public void setLipidStructureMarkUnmarkISBtnEnable(boolean isEnable) {
		showLipidStructureButton.setEnabled(isEnable);
		markUnmarkInternalStandardButton.setEnabled(isEnable);		
	}

	public void setLipidStructurBtnEnable(boolean isEnable) {
		showLipidStructureButton.setEnabled(isEnable);
	}


	/**
	 * This method is to reset scrollbar position of scrollpane for Horizontal and Vertical scroll bar.
	 *
	 */
	public void resetScrollBarPosition() {

		// Called from setModel so each new result set starts scrolled to the top left.
		scrollPane.getVerticalScrollBar().setValue(0);
		scrollPane.getHorizontalScrollBar().setValue(0);

	}
	
}
