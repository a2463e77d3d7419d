/*
 * A dialog that shows a table of profiles with an editable precursor m/z, charge state and MS/MS
 * flag, and lets the user Load, Cancel, Reset or open help. The constructor stores the row vector
 * and calls showUI, which builds the table in initGUI, reading m/z and charge limits from
 * LoadProfileParameters, and then sizes and positions the window. Load first commits any cell edit
 * in progress, then checks every row against those limits, and only then sets itsOption to 0 and
 * disposes. Callers read the edited rows back through getDataVector. Reset copies model columns 4
 * and 5, which have no header, back into the m/z and charge columns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class LoadPKLProfilesDialog extends PAbstractDlg{
	
	private JButton itsResetButton;
    private JButton itsCancelButton;
	private Vector itsDataVector;
	private JButton itsLoadScanButton;
	private JTable itsProfileTable;
	private TopFrame itsTopFrame;
	/**
	 * These column indexes are shared by the editor setup, validation and the Reset loop, and they
	 * match the header order in createColumnNameVector.
	 */
	private final int EDITABLE_PRECURSOR_ION_COL_INDEX = 1;
	private final int EDITABLE_CHARGE_STATE_COL_INDEX = 2;
	
	/**
	 * These bounds only configure the float editor; row validation uses itsPrecursorMZMin and
	 * itsPrecursorMZMax instead.
	 */
	private final float MYZ_MIN = 1;
	private final float MYZ_MAX = 1000000;
	/**
	 * The four limits are filled in initGUI and read only by isValidInputs.
	 */
	private int itsChargeStateMax;
	private int itsChargeStateMin;
	
	private float itsPrecursorMZMax; 
	private float itsPrecursorMZMin;
	
	/**
	 * Load, Cancel and Reset share this size, and Help copies Cancel's.
	 */
	private Dimension itsBtnPreferredSize = new Dimension(70, 25);
	
	public LoadPKLProfilesDialog(TopFrame theTopFrame, Vector theDataVector){
		super(theTopFrame, MenuBundle.getValue("LOAD_PROFILES"));		
		itsDataVector = theDataVector;
		itsTopFrame = theTopFrame;
		showUI();
	}
		
	protected void actions(ActionEvent theActionEvent){
		 if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL"))){
			// Cancel sets 1 and Load sets 0, so the caller can tell the two exits apart after
			// dispose.
			itsOption = 1;
            dispose();
         }
		 else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_BTN_LABEL"))){
			 // Commits the text still held by an active editor so validation sees what the user
			 // typed.
			 updateCellEditedValue_IfAny(itsProfileTable);
			 // On invalid input the dialog stays open with the offending row selected.
			 if(!isValidInputs()) return;
			 itsOption = 0;
			 dispose();
         }
		 else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("RESET"))){
			// Ending the edit first prevents the active editor from later writing its old text
			// over a restored value.
			updateCellEditedValue_IfAny(itsProfileTable);
			for(int aRowCount=0; aRowCount<itsProfileTable.getRowCount(); aRowCount++){
				itsProfileTable.getModel().setValueAt(itsProfileTable.getModel().getValueAt(aRowCount, 4), aRowCount, 1);//4 is EXTN_PRECURSOR_MZ_COL
				itsProfileTable.getModel().setValueAt(itsProfileTable.getModel().getValueAt(aRowCount, 5), aRowCount, 2);//5 is EXTN_CHARGE_STATE_COL
				// Every row's MS/MS flag returns to true.
				itsProfileTable.getModel().setValueAt(new Boolean(true), aRowCount, 3);//3 is MSMS_DATA_COL
			 }
			 ((PDefaultTableModel)itsProfileTable.getModel()).fireTableDataChanged();
			 return;
         }else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))){       
        	 try{
        		 itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"));
        		 itsHelpDialog.showHelp();
		 	}catch(Exception theExcep){
		 		// A failure to open help is only printed, and the dialog stays open.
		 		theExcep.printStackTrace();
		 	}
		 }
	}
	
	private JPanel createButtonPanel() {
        itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_BTN_LABEL"));
        itsLoadScanButton.setMnemonic(KeyEvent.VK_L);
        itsLoadScanButton.addActionListener(itsBtnListener);
        itsLoadScanButton.setPreferredSize(itsBtnPreferredSize);
        
        itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
        itsCancelButton.setMnemonic(KeyEvent.VK_C);
        itsCancelButton.addActionListener(itsBtnListener);
        itsCancelButton.setPreferredSize(itsBtnPreferredSize);

        itsResetButton = new JButton(MenuBundle.getValue("RESET"));
        itsResetButton.setMnemonic(KeyEvent.VK_R);
        itsResetButton.addActionListener(itsBtnListener);
        itsResetButton.setPreferredSize(itsBtnPreferredSize);
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BorderLayout());
        
        JPanel aResetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aResetPanel.add(itsResetButton);
        
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aTempPanel.add(itsLoadScanButton);
        aTempPanel.add(itsCancelButton);
        
        itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
        itsHelpBtn.addActionListener(itsBtnListener);
        itsHelpBtn.setMnemonic(KeyEvent.VK_H);
        // Help takes Cancel's size, which is itsBtnPreferredSize.
        itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
        aTempPanel.add(itsHelpBtn);
        
        aButtonPanel.add(aResetPanel, BorderLayout.WEST);
        aButtonPanel.add(aTempPanel, BorderLayout.EAST);
        
        return aButtonPanel;
    }
	 
	 /**
	  * Header order fixes model indexes 0 to 3: name, m/z, charge, MS/MS flag.
	  */
	 private Vector createColumnNameVector(){
		 Vector aColNameVector = new Vector();
		 aColNameVector.add(MenuBundle.getValue("PROFILE_NAME"));
		 aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		 aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		 aColNameVector.add(MenuBundle.getValue("MSMS_DATA"));
		 return aColNameVector;
	 }
	 	         
	 private void createTable(Vector theRowDataVector){
		 Vector aColumnNameVector = createColumnNameVector();
		 // The model starts empty and receives the caller's rows through setModel.
		 ProfileTableModel aTableModel = new ProfileTableModel(new Vector(), aColumnNameVector);
		 aTableModel.setModel(theRowDataVector);
		itsProfileTable = new JTable(aTableModel){
	    		 // JTable calls setModel from its own constructor and rebuilds its columns when
	    		 // the model changes, so the editors are attached here on every model change: type
	    		 // 2 gives a float editor for m/z, type 1 an integer editor for charge.
	    		 public void setModel(TableModel dataModel) {
	    			super.setModel(dataModel);
	    			getColumnModel().getColumn(
	    			EDITABLE_PRECURSOR_ION_COL_INDEX).setCellEditor(
	    			new InputTableCellEditor(2));//Float cell editor
	    			getColumnModel().getColumn(
	    			EDITABLE_CHARGE_STATE_COL_INDEX).setCellEditor(
	    			new InputTableCellEditor(1));//integer cell editor
	    		 }
	    	 };
	    	 // Fixed column order keeps view indexes equal to model indexes, which
	    	 // updateCellEditedValue_IfAny relies on when it reads getSelectedColumn.
	    	 itsProfileTable.getTableHeader().setReorderingAllowed(false);
	     }
	     
	     public JTable getProfileTable(){
	 		return itsProfileTable;
	 	}
	     
	     private void initGUI(){
	    	 LoadProfileParameters aGSParam = new LoadProfileParameters();

	    	 itsPrecursorMZMax = aGSParam.getMYZ_max(); 
	    	 itsPrecursorMZMin = aGSParam.getMYZ_min();
	    	 itsChargeStateMax = aGSParam.getChargeStateMax();
	    	 itsChargeStateMin = aGSParam.getChargeStateMin();
	    	 
	    	 JPanel aMainPanel = new JPanel(new BorderLayout());
	    	 
	    	 createTable(itsDataVector);
	 		JScrollPane aScrollPane = new JScrollPane(itsProfileTable);
	 		
	 		//setting row selection parameters
	 		itsProfileTable.setRowSelectionAllowed(true);
	 		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            itsProfileTable.setColumnSelectionAllowed(false);
	     	
            aMainPanel.add(aScrollPane, BorderLayout.CENTER);
	        aMainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	 
	        getContentPane().add(aMainPanel);
	        // Pressing Enter triggers Load, which follows the commit-and-validate path.
	        getRootPane().setDefaultButton(itsLoadScanButton);
	    }
	     
	     protected void setLayout(){
	    	 setSize(new Dimension(550,400));
	    	 setResizable(false);
	    	 // Placement depends on the dialog size, so setSize must come first.
	    	 setLocation(itsTopFrame.getHorizontalLocation(this.getSize()),
	    	 itsTopFrame.getVerticalLocation(this.getSize()));
	     }
	     
	     public void showUI(){
	    	 // The window's close control does not dispose the dialog by itself.
	    	 setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	 		 initGUI();
	 		 setLayout();
	     }
	     
	     public void setDataVector(Vector theDataVector){
	    	 itsDataVector = theDataVector;
	     }
	     
	     public Vector getDataVector(){
	    	 // Reads rows from the live table model, so the result includes edits and resets.
	    	 return ((PDefaultTableModel)itsProfileTable.getModel()).getDataVector();
	     }
	     
	     class ProfileTableModel extends PDefaultTableModel{
	    	 public ProfileTableModel(Vector theRowData, Vector theColVector){
	    		 super(theRowData, theColVector);
	    	 }
			public boolean isCellEditable(int row, int col) {
				// Only the profile name in column 0 is read-only; the MS/MS flag is editable too.
				if(col != 0) return true;			
				else return false;
			 }
			 
			 public Class getColumnClass(int theCol){
				if(theCol == 3){//MSMS_DATA_COL takes the class of its first value
					// Returning the value's own class, for example Boolean, lets JTable pick its
					// matching renderer and editor, such as a checkbox.
					Object firstRowValue = getValueAt(0, theCol);
					if(firstRowValue != null)
						return firstRowValue.getClass();
					else
						return Object.class;
				 }
				 return super.getColumnClass(theCol);
			 }
	     }
	     
		 private boolean isValidInputs(){
			 
			 int RANGE_ERROR_CNT = 0; 
		 	 int RANGE_ERROR_FOR_CHARGE_STATE = 0; 
		 	
			 //checking for valid m/z ranges and charge state ranges as entered by the user.
			 for(int aRowCount=0; aRowCount<itsProfileTable.getRowCount(); aRowCount++){
			 	
				 //fetching the table col values
			 	String aMZ = itsProfileTable.getModel().getValueAt(aRowCount, EDITABLE_PRECURSOR_ION_COL_INDEX).toString().trim();
			 	String aCharge = itsProfileTable.getModel().getValueAt(aRowCount, EDITABLE_CHARGE_STATE_COL_INDEX).toString().trim();
			 	
			 	// An empty cell skips the range check, so blank values pass validation.
			 	if(aMZ.length() > 0){//if m/z given
			 		
			 		float aMZValue = Float.parseFloat(aMZ);
			 		
			 		// For example, with limits 100 to 2000, an m/z of 50 or 2500 counts as an
			 		// error, while 100 itself passes.
			 		if(aMZValue < itsPrecursorMZMin || itsPrecursorMZMax < aMZValue) RANGE_ERROR_CNT++;
			 	}	
			 	
			 	if(aCharge.length() > 0){//if charge given
			 		
			 		int aChargeState = Integer.parseInt(aCharge);
			 		
			 		if(aChargeState < itsChargeStateMin || itsChargeStateMax < aChargeState) RANGE_ERROR_FOR_CHARGE_STATE++;
			 	}
			 	
			 	// The check runs inside the loop, so validation stops at the first bad row, and an
			 	// m/z error in a row is reported ahead of a charge error in the same row.
			 	if(RANGE_ERROR_CNT > 0){
			 		JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		 			itsProfileTable.setRowSelectionInterval(aRowCount, aRowCount);
		 			return false;
			 	}
			 	else if(RANGE_ERROR_FOR_CHARGE_STATE > 0){
			 		JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		 			itsProfileTable.setRowSelectionInterval(aRowCount, aRowCount);
		 			return false;
			 	}			 				 	
			 }
			return true;
			 
		 }
		 
		class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor{
			
			PJTextField itsInputField;
			int itsFieldType;
			/**
			 * This constructor leaves itsFieldType at 0 and always uses an integer field.
			 */
			public InputTableCellEditor(){
				try{
					itsInputField = new IntegerField();
				}catch(Exception theE){
					theE.printStackTrace();
				}
			}
			public InputTableCellEditor(int theFieldType){
				itsFieldType = theFieldType;
				try{
					switch(itsFieldType){
						case 1:
							itsInputField = new IntegerField(); break;
						case 2:
							// The float field is bounded by MYZ_MIN and MYZ_MAX.
							itsInputField = new FloatField(MYZ_MIN, MYZ_MAX, 12); break;
					}
				}catch(Exception theE){
					theE.printStackTrace();
				}
			}
			/**
			 * -1 in both fields means no edit is in progress, so stopCellEditing has nothing to
			 * write back.
			 */
			int itsEditorRow = -1;
			int itsEditorCol = -1;
			
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex){
				try{
					itsEditorRow = rowIndex;
					itsEditorCol = colIndex;
					itsInputField.setText(value.toString());
				}catch(Exception theE){
					theE.printStackTrace();
				}
				return itsInputField;
			}
			 
			 public Object getCellEditorValue(){
			 	// Edited cells receive the field's text as a String, which is why validation
			 	// parses values with toString.
			 	return itsInputField.getText();
			 }
			 public boolean stopCellEditing(){
			 		//write the edited text back to the table before ending the edit
			 		if(itsEditorRow != -1 && itsEditorCol != -1){
			 			// Clearing row and column afterwards makes a repeated stop, for example
			 			// from Load and then Reset, write the value only once.
			 			itsProfileTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			 			itsEditorRow = -1;
			 			itsEditorCol = -1;
			 		}
			 		return super.stopCellEditing();
			 }
		}	
				
		private void updateCellEditedValue_IfAny(JTable theTable){
			//getting the selected column 
			int aCol = theTable.getSelectedColumn();
			
			// Only the m/z and charge columns carry InputTableCellEditor; the selected column
			// stands in for the column being edited, and stopping an idle editor writes nothing.
			if(aCol == 1 || aCol == 2)//if m/z or charge column selected
				theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
		 }
}
