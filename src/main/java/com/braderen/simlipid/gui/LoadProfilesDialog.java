/*
 * Shows a dialog that lists the profiles to load in a table built from the supplied data vector.
 * In the table the user can type a precursor m/z and a charge state for each row, or use Apply to
 * fill every empty row from the top fields. The buttons register itsBtnListener, and actions()
 * picks a branch by comparing the action command with MenuBundle labels. Load first commits any
 * open cell edit, then checks every row against the ranges of the top text fields, and disposes
 * with itsOption set to 0 only if all rows pass. For formats 4 and 7, a nested modal dialog
 * collects scan range filters into itsLoadScansSpecifyRangeParams, which callers read along with
 * the table.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
* LoadProfilesDialog class shows dialog which lists profiles to be loaded.
*/
public class LoadProfilesDialog extends PAbstractDlg {

	/**
	 * Load profile button.
	 */
	private JButton itsLoadScanButton;
	
	/**
	 * Cancel button.
	 */
	private JButton itsCancelButton;
	
	/**
	 * Apply button.
	 */
	private JButton itsApplyButton;
	
	/**
	 * Reset button
	 */
	private JButton itsResetButton;
	
	/**
	 * Scan Range button
	 */
	private JButton itsSpecifyRangeButton;
	
	/**
	 * Precursor Ion label.
	 */
	private JLabel itsPrecsrIonLbl;
	
	/**
	 * Charge State Label.
	 */
	private JLabel itsChargeStateLbl;
	
	/**
	 * Parent precursor ion text field.
	 */
	private FloatField itsPrecursorIonTxtFld;
	
	/**
	 * Charge State text field
	 */
	private IntegerField itsChargedStateTextFld;
	
	/**
	 * Profile table row data
	 */
	private Vector itsDataVector;
	
	/**
	 * Button preferred size.
	 */
	private Dimension itsBtnPreferredSize = new Dimension(70,25);

	/**
	 * Profile table
	 */
	private JTable itsProfileTable;
	
	/**
	 * Top Frame
	 */
	private TopFrame itsTopFrame;

	/**
	 * Editable Column index of the precursor ion.
	 */
	private final int EDITABLE_PRECURSOR_ION_COL_INDEX = 1;
	
	/**
	 * Editable Column index of the Charge state.
	 */
	private final int EDITABLE_CHARGE_STATE_COL_INDEX  = 2;
		
	/**
	 * Minimum value for the Parent Ion m/z.
	 */
	private final float MYZ_MIN=1.0f;

	/**
	 * Maximum value for the Parent Ion m/z.
	 */
	private final float MYZ_MAX=1e6f;
	
	/**
	 * Scan range parameters chosen in the specify range dialog.
	 */
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	
	/**
	 * File format of the profiles.
	 */
	private int  itsFileFormat ;
	
	/**
	 * Load Profiles Dialog to show profile data.
	 * @param theTopFrame
	 * @param theDataVector
	 * @param theFileFormat 
	 */
	public LoadProfilesDialog(TopFrame theTopFrame, Vector theDataVector,
			int theFileFormat) {
		// The title comes from the LOAD_PROFILES menu label, and the top frame is the parent that
		// setLayout also uses to place the dialog.
		super(theTopFrame,MenuBundle.getValue("LOAD_PROFILES"));
		// All three inputs must be stored before showUI runs. initGUI reads itsDataVector to build
		// the table, and createButtonPanel reads itsFileFormat, as does the Help branch later.
		itsDataVector = theDataVector;
		itsTopFrame = theTopFrame;
		itsFileFormat = theFileFormat;
		// The whole UI is built inside the constructor, so every component, including
		// itsProfileTable, exists once construction returns.
		showUI();
	}
	
	/**
	 * Action of various button.
	 * @param theActionEvent 
	 */
	protected void actions(ActionEvent theActionEvent) {
		
		// The branch is chosen by matching the command against localized labels, so each button's
		// command must equal its label. The Specify Range button sets its command explicitly to
		// that same label.
		String aStr = theActionEvent.getActionCommand();
		if(aStr.equals(MenuBundle.getValue("CANCEL"))){
			// Cancel records 1 in the inherited itsOption and leaves the table as it is.
			itsOption = 1;
			dispose();
		}else if(aStr.equals(MenuBundle.getValue("LOAD_BTN_LABEL"))){
			
			// A cell still open in an editor has not reached the model yet. Stopping the edit
			// first makes validation see what was typed: clicking Load while row 0 shows a freshly
			// typed 450 would otherwise check the old value.
			updateCellEditedValue_IfAny(itsProfileTable);
			
			// On failure the dialog stays open. isValidInputs has already shown the message and
			// selected the failing row.
			if(!isValidInputs())
				return;
			
			// 0 marks a confirmed load, as opposed to the 1 set by Cancel.
			itsOption = 0;
			dispose();
			
		}else if(aStr.equals(MenuBundle.getValue("APPLY_BTN_LABEL"))){
			
			// Apply works on the raw text of the two top fields, and neither value is trimmed
			// before the checks below.
			String aPIMz = itsPrecursorIonTxtFld.getText();
			String aChargeState = itsChargedStateTextFld.getText();
			
			// A charge state is required even when only the m/z is to be copied. Empty text, a
			// lone minus sign or zero is rejected, and the field is cleared and focused. Example:
			// m/z 500 with an empty charge field shows INVALID_CHARGE_STATE and copies nothing.
			if(aChargeState.equals("") || aChargeState.equals("-") || aChargeState.equals("0")) {
				JOptionPane.showMessageDialog(this,
						MSGBundle.getValue("INVALID_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsChargedStateTextFld.setText("");
				itsChargedStateTextFld.grabFocus();
				return;
			}
			
			// validateText is consulted only for non-empty text. An empty m/z field therefore
			// passes and simply leaves the m/z column untouched.
			if(aPIMz.length()>0 && !itsPrecursorIonTxtFld.validateText())
				return;
			// The check above guarantees the charge text is not empty here, so this validation
			// always runs.
			if(aChargeState.length()>0 && !itsChargedStateTextFld.validateText())
				return;
			
			TableModel aTableModel=itsProfileTable.getModel();
			
			// Only cells whose value equals an empty string are filled, so values typed for
			// individual rows survive Apply. Example: m/z cells "", "612.4", "" with Apply m/z 500
			// end as 500, 612.4, 500. A cell holding a non-String value never equals "" and is
			// never overwritten.
			for (int aRowCount = 0; aRowCount < itsProfileTable.getRowCount() ; aRowCount++) {
				if(aTableModel.getValueAt(aRowCount,EDITABLE_PRECURSOR_ION_COL_INDEX).equals("") && aPIMz.trim().length()>0)
					aTableModel.setValueAt(aPIMz,aRowCount,EDITABLE_PRECURSOR_ION_COL_INDEX);
				if(aTableModel.getValueAt(aRowCount,EDITABLE_CHARGE_STATE_COL_INDEX).equals("") && aChargeState.trim().length()>0)
					aTableModel.setValueAt(aChargeState,aRowCount,EDITABLE_CHARGE_STATE_COL_INDEX);
			}
			
			((PDefaultTableModel)aTableModel).fireTableDataChanged();
			
		}else if(aStr.equals(MenuBundle.getValue("RESET"))){
			
			// Any open editor is stopped before resetting. Otherwise its later stopCellEditing
			// would write the pending text back over the restored value.
			updateCellEditedValue_IfAny(itsProfileTable);
			
			// Reset clears the two Apply fields as well as the table cells.
			itsPrecursorIonTxtFld.setText("");
			itsChargedStateTextFld.setText("");
			TableModel aTableModel=itsProfileTable.getModel();
			int aCheckBoxColumn=3;//column of the MS/MS data check box
			// columns 4 and 5 of the model hold the original m/z and charge state values
			for (int aRowCount = 0; aRowCount < itsProfileTable.getRowCount() ; aRowCount++) {
				// Copying both editable columns back undoes Apply and per-cell edits alike.
				aTableModel.setValueAt(aTableModel.getValueAt(aRowCount,4),aRowCount,EDITABLE_PRECURSOR_ION_COL_INDEX);
				aTableModel.setValueAt(aTableModel.getValueAt(aRowCount,5),aRowCount,EDITABLE_CHARGE_STATE_COL_INDEX);
				// The MS/MS cell gets a Boolean, which keeps column 3 reporting Boolean from
				// getColumnClass and so keeps its check box rendering.
				aTableModel.setValueAt(new Boolean(false),aRowCount,aCheckBoxColumn);
			}
			((PDefaultTableModel)aTableModel).fireTableDataChanged();
			// Focus goes back to the m/z field, ready for a new Apply.
			itsPrecursorIonTxtFld.requestFocus();

		}else if(aStr.equals(MenuBundle.getValue("HELP"))){
			try {
				// The help page depends on the format: 7 has its own page, 4 and 3 share one, and
				// every other value gets the general profiles page.
				if (itsFileFormat == 7) {
					itsHelpDialog = new HelpDialog(itsParentFrame,
									HelpFileBundle.getValue("LOAD_SCIEX_T2D_PROFILE_HELP_FILE"));
				} else if (itsFileFormat == 4 || itsFileFormat == 3) {
					itsHelpDialog = new HelpDialog(itsParentFrame,
									HelpFileBundle.getValue("LOAD_TXT_EXCEL_PROFILE_HELP_FILE"));	
				} else {
					itsHelpDialog = new HelpDialog(itsParentFrame,
							HelpFileBundle.getValue("LOAD_PROFILES_HELP_FILE"));
				}
				itsHelpDialog.showHelp();
				
			} catch (Exception theExcep) {
				// Any failure while creating or showing help is printed and swallowed, and the
				// dialog stays open.
				theExcep.printStackTrace();
			}
		} else if (aStr.equals(MenuBundle.getValue("SPECIFY_RANGE"))){
			// A new range dialog is built on each click, so earlier selections are not shown
			// again. The outer params are replaced only when that dialog's OK passes validation.
			LoadProfilesSpecifyRangeDlg aSpecifyRangeDlg = new LoadProfilesSpecifyRangeDlg();
			aSpecifyRangeDlg.showDlg();
		}
	}
	
	/**
	 * Create the button panel comprising of reset, specify range, load, cancel and help buttons.
	 * @return - JPanel
	 */
	private JPanel createButtonPanel() {
		// Load, Cancel and Reset share the 70 by 25 itsBtnPreferredSize. initGUI also makes Load
		// the root pane's default button.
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
        
        // The Specify Range button is created only for formats 4 and 7. The same test guards
        // adding it below, so the panel never receives a null button.
        if (itsFileFormat == 4 || itsFileFormat == 7) {
        	itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        	itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_S);
            itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
        	itsSpecifyRangeButton.addActionListener(itsBtnListener);
        }
		
		JPanel aButtonPanel= new JPanel();
		aButtonPanel.setLayout(new BorderLayout());
		
		// Reset goes into the WEST panel and the other buttons into the EAST panel of a
		// BorderLayout, which pushes the two groups to opposite edges.
		JPanel aResetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aResetPanel.add(itsResetButton);

		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (itsFileFormat == 4 || itsFileFormat == 7) {
			aTempPanel.add(itsSpecifyRangeButton);
		}
		aTempPanel.add(itsLoadScanButton);
		aTempPanel.add(itsCancelButton);
		
		// Help copies Cancel's preferred size, which is itsBtnPreferredSize, so the right-hand
		// buttons match.
		itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
		itsHelpBtn.addActionListener(itsBtnListener);
		itsHelpBtn.setMnemonic(KeyEvent.VK_H);
		itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
		aTempPanel.add(itsHelpBtn);
		
		aButtonPanel.add(aResetPanel, BorderLayout.WEST);
		aButtonPanel.add(aTempPanel, BorderLayout.EAST);
		return aButtonPanel;
	}
	
	/**
	 * @return - Column names of the profile table
	 */
	private Vector createColumnNameVector() {
		
		/* Creating the Vector for Column Names */
		Vector aColNameVector = new Vector();
		// This order fixes the column indexes used throughout: 0 name, 1 m/z, 2 charge state, 3
		// MS/MS flag. These match the EDITABLE constants and the literal 3 used for the check box
		// column.
		aColNameVector.add(MenuBundle.getValue("PROFILE_NAME"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColNameVector.add(MenuBundle.getValue("MSMS_DATA"));
		return aColNameVector;
	}
		
	/**
	 * Table to list profile data.
	 * @param theRowDataVector
	 */
    private void createTable(Vector theRowDataVector) {
		// The model is created with no rows and then receives the data through
		// PDefaultTableModel.setModel.
		Vector aColumnNameVector = createColumnNameVector();
		ProfileTableModel aTableModel = new ProfileTableModel(new Vector(), aColumnNameVector);
		aTableModel.setModel(theRowDataVector);

		// JTable's constructor calls setModel itself, so this override attaches the custom editors
		// at construction. It attaches them again whenever a new model recreates the columns,
		// which would otherwise drop them.
		itsProfileTable = new JTable(aTableModel) {			
			public void setModel(TableModel dataModel) {
				super.setModel(dataModel);
				// precursor m/z column gets a float editor, charge state column an integer editor
				getColumnModel().getColumn(EDITABLE_PRECURSOR_ION_COL_INDEX).setCellEditor(new InputTableCellEditor(2));
				getColumnModel().getColumn(EDITABLE_CHARGE_STATE_COL_INDEX).setCellEditor(new InputTableCellEditor(1));
			}
		};

		// Columns cannot be dragged, so view column indexes stay equal to model indexes.
		// getEditingColumn and the column lookups by EDITABLE index rely on that.
		itsProfileTable.getTableHeader().setReorderingAllowed(false);

	}
    
	/**
	 * Panel to display parent m/z & charge state
	 * text fields.
	 * @return - JPanel
	 */
	private JPanel createTopPanel(){
		
		/* To get the value of the Min & Max value for the Charge state*/
		LoadProfileParameters aGSParam = new LoadProfileParameters();
		
		// The titled panel puts m/z on the west, charge state in the center and Apply on the east.
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		aPanel.setBorder( BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));

		try{
			
			// The Apply button and both fields share a 70 by 20 size.
			Dimension aTxtFldDimension = new Dimension(70,20);
			
			itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic(KeyEvent.VK_Y);
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(aTxtFldDimension);
			
			// The charge bounds come from LoadProfileParameters. isValidInputs reads them back
			// through getMinimumValue and getMaximumValue to check every row.
			itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(), aGSParam.getChargeStateMax(), true);
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
									
			// These bounds also come from LoadProfileParameters and are the ones used for per-row
			// m/z validation. The MYZ_MIN and MYZ_MAX constants are used by the cell editor
			// instead.
			itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(), aGSParam.getMYZ_min(), 
					  aGSParam.getMYZ_max(),aGSParam.getMYZ_max(), 8);
			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);

			// JLabel renders text that starts with <HTML> as HTML, so the bundle text is shown
			// that way.
			itsPrecsrIonLbl = new JLabel("<HTML>"+MenuBundle.getValue("PARENT_ION_MBYZ_DLG")+":");
			itsPrecsrIonLbl.setDisplayedMnemonic(KeyEvent.VK_M);
			// setLabelFor makes the label's mnemonic move focus to the m/z field; the charge label
			// below does the same for its field.
			itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);
			
			itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+":");
			itsChargeStateLbl.setDisplayedMnemonic(KeyEvent.VK_G);
			itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);
				
			/* Panel that has precursor ion textfeild */
			JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
			aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(10));
			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aPanel.add(aPrecIonTxtFldPanel, BorderLayout.WEST);
			
			/* Panel that has charge state textfeild */
			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// A 50 pixel strut separates the charge group from the m/z group.
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(50));
			aChargeStateTxtFldPanel.add(itsChargeStateLbl);
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(10));
			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aPanel.add(aChargeStateTxtFldPanel, BorderLayout.CENTER);
				
			JPanel aBTNPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aBTNPanel.add(itsApplyButton);
			aPanel.add(aBTNPanel, BorderLayout.EAST);		
			
		}catch(Exception theExc){
			// Exceptions while building the fields are printed, and the panel is still returned
			// with whatever was added before the failure.
			theExc.printStackTrace();
		}		
		return aPanel;
	}
	
	/**
	 * Get the Profile data table.
	 * @return - JTable
	 */
	public JTable getProfileTable() {
		// This is the live table, so callers read the edited m/z and charge cells from its model.
		return itsProfileTable;
	}
	
	/**
	 * Get the load scan specify range params.
	 * @return - LoadScansSpecifyRangeParams
	 */
	public LoadScansSpecifyRangeParams getLoadScansSpecifyRangeParams() {
		// Stays null until the range dialog's OK has succeeded at least once, because only
		// setValues assigns it.
		return itsLoadScansSpecifyRangeParams;
	}

	/**
	 * Initializing the GUI layout.
	 */
	private void initGUI() {
	    // The inherited component setup runs before any panel is built.
	    initializeComponents();
	    
		JPanel aMainPanel = new JPanel(new BorderLayout());
		// The Apply panel sits at the top, the table's scroll pane fills the center, and the
		// buttons sit at the bottom.
		aMainPanel.add(createTopPanel(), BorderLayout.NORTH);
		
		createTable(itsDataVector);
		JScrollPane aScrollPane = new JScrollPane(itsProfileTable);
		// Single row selection fits isValidInputs, which selects exactly one failing row.
		itsProfileTable.setRowSelectionAllowed(true);
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsProfileTable.setColumnSelectionAllowed(false);
	
		aMainPanel.add(aScrollPane, BorderLayout.CENTER);
		aMainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(aMainPanel);
		// With Load as the default button, Enter triggers Load and its full validation.
		getRootPane().setDefaultButton(itsLoadScanButton);
	}

	/**
	 * Set the position and size of dialog.
	 */
	protected void setLayout() {
		// setSize runs before setLocation, so the getSize() passed to the top frame's location
		// helpers is already 550 by 400.
		setSize(new Dimension(550, 400));
		setResizable(false);
		setLocation(itsTopFrame.getHorizontalLocation(getSize()), itsTopFrame
				.getVerticalLocation(getSize()));

	}

	/**
	 * Build the dialog's components and layout.
	 */
	private void showUI() {
		// With DO_NOTHING_ON_CLOSE, the window's close control does not dispose the dialog through
		// Swing's default handling. Cancel and a successful Load call dispose explicitly.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Components are built first, and then the finished dialog is sized and placed.
		initGUI();
		setLayout();
	}

	/**
	 * Check for m/z and charge states validity.
	 * @return - true, if m/z values and charge states of all profile entries are valid.
	 */
	private boolean isValidInputs() {

		// Each counter goes at most from 0 to 1, because the check after every row returns as soon
		// as either is non-zero.
		int aMZFailureCount = 0;
		int aCSFailureCount = 0;
		
		//Validate each value of the table.
		TableModel aTableModel = itsProfileTable.getModel();
		
		for (int aRowCount = 0; aRowCount < itsProfileTable.getRowCount(); aRowCount++) {
			
			// Cells are read through toString and trimmed, so the String text stored by the
			// editors works. An empty cell is skipped, so a row with no m/z or charge counts as
			// valid.
			String aMZStr = aTableModel.getValueAt(aRowCount,EDITABLE_PRECURSOR_ION_COL_INDEX).toString().trim();
			String aChargeStr = aTableModel.getValueAt(aRowCount,EDITABLE_CHARGE_STATE_COL_INDEX).toString().trim();
			
			if (aMZStr.length() > 0) {
								
				float aMZValue = Float.parseFloat(aMZStr);
				
				// The allowed m/z range is the top m/z field's minimum and maximum.
				if ((aMZValue<itsPrecursorIonTxtFld.getMinimumValue())
						|| (aMZValue > itsPrecursorIonTxtFld.getMaximumValue())) {
					aMZFailureCount++;

				}
			}
			
			if (aChargeStr.length() > 0) {
				
				int aChargeState = Integer.parseInt(aChargeStr);
				// The charge range is likewise the top charge field's minimum and maximum.
				if((aChargeState < itsChargedStateTextFld.getMinimumValue() || (aChargeState > itsChargedStateTextFld.getMaximumValue())))
					aCSFailureCount++;
			}
						
			// The check runs after each row, so the first failing row decides the result and gets
			// selected, and an m/z failure wins over a charge failure. Example: rows 0 and 1 pass,
			// and row 2 has both values out of range. The m/z message is shown, row 2 is selected
			// and false is returned.
			if (aMZFailureCount > 0) {
					
				JOptionPane.showMessageDialog(this,
						MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsProfileTable.setRowSelectionInterval(aRowCount,aRowCount);
				return false;
			}
			else if(aCSFailureCount > 0){
				JOptionPane.showMessageDialog(this,
						MSGBundle.getValue("INVALID_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsProfileTable.setRowSelectionInterval(aRowCount,aRowCount);
				return false;
			}
		
		}
		
		// Reached only when every row passed, which includes a table with no rows.
		return true;
	}
	
	/**
	 * Commit the value being edited in an editable column of the table to its model.
	 * @param theTable
	 */
	private void updateCellEditedValue_IfAny(JTable theTable){

		// getEditingColumn returns -1 when no cell is being edited, and the test below then does
		// nothing.
		int aCol = theTable.getEditingColumn();
		// The column being edited decides whether an editor is stopped. Only the m/z and charge state
		// columns have the custom editors that write back to the table.
		if (aCol == EDITABLE_PRECURSOR_ION_COL_INDEX || aCol == EDITABLE_CHARGE_STATE_COL_INDEX) {
			// This calls the InputTableCellEditor override, which writes the field text into the
			// table before ending the edit.
			theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Table model for the profile list. Column 0 is read-only, and column 3 reports the runtime
	 * class of its first value so that JTable picks a matching renderer and editor.
	 */
	class ProfileTableModel extends PDefaultTableModel {

		public ProfileTableModel(Vector theRowData, Vector theColVector) {
			super(theRowData, theColVector);
		}
		
		public boolean isCellEditable(int row, int col) {
			
			// Only column 0 is read-only; the m/z, charge and check box columns all accept edits.
			if(col != 0)
				return true;
			
			return false;
		}
		 
        //column 3 reports the class of its values so that they are rendered accordingly
		public Class getColumnClass(int theCol){
			if (theCol == 3){
				// The class is taken from row 0 alone, so all rows are expected to hold the same
				// type in column 3. Example: a Boolean in row 0 makes JTable use its check box
				// renderer and editor for the whole column.
				Object aObject = this.getValueAt(0, theCol);
				if(aObject != null)
					return aObject.getClass();
	
				// A null in row 0 falls back to Object, which JTable renders as text.
				return Object.class;
			}
	    	else 
	    		return super.getColumnClass(theCol);
	    }	
	}
	
	/**
	 * Cell editor for one column. It owns a single text field, remembers the cell it opened, and
	 * on stop writes the field text straight into the table.
	 */
	private class InputTableCellEditor extends AbstractCellEditor implements
			TableCellEditor {

		/**
		 * Shown inside the cell being edited; an IntegerField or a FloatField depending on the
		 * field type.
		 */
		PJTextField itsInputField;

		/**
		 * 1 means charge state and 2 means m/z; it stays 0 when the no-argument constructor is
		 * used.
		 */
		int itsFieldType;

		/**
		 * Set by getTableCellEditorComponent and read by stopCellEditing; both stay -1 until an
		 * edit starts.
		 */
		int itsEditorRow = -1;

		int itsEditorCol = -1;
		
		/**
		 * Field initializers run before constructor bodies, so this is ready when the switch reads
		 * the charge bounds.
		 */
		LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

		private InputTableCellEditor() {
			try {
				// The no-argument form builds an IntegerField with its default settings.
				itsInputField = new IntegerField();
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		/**
		 * @param theFieldType - 1 for a charge state field, 2 for a precursor m/z field
		 */
		private InputTableCellEditor(int theFieldType) {
			itsFieldType = theFieldType;
			try {
				// Type 1 gets the integer charge bounds from LoadProfileParameters. Type 2 gets
				// float bounds from MYZ_MIN to MYZ_MAX, that is 1 to 1e6, with 12 as the third
				// argument.
				switch (itsFieldType) {
				case 1:
					itsInputField = new IntegerField(aLoadProfileParameters.getChargeStateMin(), aLoadProfileParameters.getChargeStateMax(), false);
					break;
				case 2:
					itsInputField = new FloatField(MYZ_MIN, MYZ_MAX, 12);
					break;
				}
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		public Component getTableCellEditorComponent(final JTable table,
				Object value, boolean isSelected, final int rowIndex,
				final int colIndex) {
			try {
				// Row and column are remembered so that stopCellEditing writes to the cell that
				// opened the editor, not to whatever is selected later.
				itsEditorRow = rowIndex;
				itsEditorCol = colIndex;
				// The one field is reused for every cell in the column, so its text is replaced
				// with the cell's current value each time.
				itsInputField.setText(value.toString());
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			return itsInputField;

		}

		public Object getCellEditorValue() {
			// Returns the raw text, so cells edited here hold Strings. Apply and isValidInputs
			// therefore work on strings.
			return itsInputField.getText();
		}

		public boolean stopCellEditing() {
			// The text is written to the table first. super.stopCellEditing then fires
			// editingStopped, on which JTable takes the editor value again and removes the editor.
			itsProfileTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			return super.stopCellEditing();
		}

	}
	
	/**
	 * Modal dialog that collects scan filters: MS level, check-scan ranges, and m/z range and
	 * intensity limits for MS and MS/MS data. OK validates each checked filter, orders the ranges
	 * and stores the result in the outer itsLoadScansSpecifyRangeParams through setValues.
	 */
	private class LoadProfilesSpecifyRangeDlg extends PAbstractDlg {

		private DoubleField itsMSMByZFromDoubleField;
		private DoubleField itsMSMByZToDoubleField;
		private DoubleField itsMSMSMByZFromDoubleField;
		private DoubleField itsMSMSMByZToDoubleField;
		private DoubleField itsMSIntensityDoubleField;
		private DoubleField itsMSMSIntensityDoubleField;
		/**
		 * Digit limit given to every Float and Double field below through setMaximumAllowed.
		 */
		private final int MAX_DIGITS_ALLOWED = 10;
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;
		private JCheckBox itsMSMByZRangeCheckBox;
		private JCheckBox itsMSIntensityCheckBox;
		private JCheckBox itsMSMSMByZRangeCheckBox;
		private JCheckBox itsMSMSIntensityCheckBox;
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
		private JCheckBox itsScanNoCheckBox;
		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		/**
		 * These range values hold what actions() parsed until setValues copies them; each starts
		 * at 0.
		 */
		private double itsMSMByZFromValue = 0.0;
		private double itsMSMByZToValue = 0.0;
		private double itsMSMSMByZFromValue = 0.0;
		private double itsMSMSMByZToValue = 0.0;
		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;
		private IntegerField itsScanNoFromIntegerField;
		private IntegerField itsScanNoToIntegerField;
		private FloatField itsRetentionTimeFromFloatField;
		private FloatField itsRetentionTimeToFloatField;
		private FloatField itsPrecursorMByZFromFloatField;
		private FloatField itsPrecursorMByZToFloatField;
		private float itsPrecursorMByZFromValue = 0.0f;
		private float itsPrecursorMByZToValue = 0.0f;
		
		public LoadProfilesSpecifyRangeDlg() {
			// The outer itsTopFrame is the parent.
			super(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			// Modal, so input to other windows is blocked while it is showing.
			setModal(true);
			// Components must exist before setLayout places them in panels, and pack then sizes
			// the dialog to fit.
			initializeComponents();
			setLayout();
			pack();
		}

		protected void initializeComponents() {
			// The superclass setup runs first; setLayout below uses the inherited itsOkBtn and
			// itsCancelBtn.
			super.initializeComponents();
			
			try {
				itsMSDataRadioButton = new JRadioButton(MenuBundle
						.getValue("MS_DATA"));
				itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);

				itsMSMSDataRadioButton = new JRadioButton(MenuBundle
						.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);

				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle
						.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				// All MS levels starts selected, and the button group keeps the three levels
				// mutually exclusive.
				itsAllMSLevelRadioButton.setSelected(true);

				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle
						.getValue("RETENTION_TIME")
						+ ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				// Retention time and scan number start disabled, as do their range fields further
				// down.
				itsRetentionTimeCheckBox.setEnabled(false);

				itsScanNoCheckBox = new JCheckBox(MenuBundle
						.getValue("LOAD_SCAN_TABLE_SNO")
						+ ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsScanNoCheckBox.setEnabled(false);

				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle
						.getValue("LOAD_SCAN_TABLE_P_MZ")
						+ ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				// The listener reads itsIgnoreRTPrecursorMZCheckBox only when it fires, so
				// creating that box just after registration is fine.
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(final ItemEvent theItemEvent) {
						// Ticking enables both range fields and the ignore option and focuses
						// From. Unticking disables and clears the fields and unticks the ignore
						// option, so no stale text survives a later re-check.
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsPrecursorMByZFromFloatField.setEnabled(true);
							itsPrecursorMByZFromFloatField.grabFocus();
							itsPrecursorMByZToFloatField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {
							itsPrecursorMByZFromFloatField.setEnabled(false);
							itsPrecursorMByZFromFloatField.setText("");
							itsPrecursorMByZToFloatField.setEnabled(false);
							itsPrecursorMByZToFloatField.setText("");
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
							itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
						}
					}
				});
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle
						.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);

				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				// The MS m/z range follows the same pattern: enable and focus on tick, disable and
				// clear on untick.
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(final ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});

				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				// The MS/MS range reuses the MS range label, and mnemonic R instead of Z tells the
				// two apart.
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(final ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});

				itsMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY")
						+ " >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				// Each intensity box controls a single threshold field and is labelled with >=.
				itsMSIntensityCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(final ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
						} else {
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});

				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY")
						+ " >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(final ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						} else {
							itsMSMSIntensityDoubleField.setEnabled(false);
							itsMSMSIntensityDoubleField.setText("");
						}
					}
				});

				// Scan numbers are bounded from 0 to 99999.
				itsScanNoFromIntegerField = new IntegerField(0, 99999, false);
				Dimension aTxtFldDimension = new Dimension(TEXT_FIELDS_WIDTH,
						TEXT_FIELDS_HEIGHT);
				itsScanNoFromIntegerField.setPreferredSize(aTxtFldDimension);
				itsScanNoFromIntegerField.setEnabled(false);
				itsScanNoToIntegerField = new IntegerField(0, 99999, false);
				itsScanNoToIntegerField.setPreferredSize(aTxtFldDimension);
				itsScanNoToIntegerField.setEnabled(false);

				itsRetentionTimeFromFloatField = new FloatField();
				itsRetentionTimeFromFloatField
						.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromFloatField
						.setPreferredSize(aTxtFldDimension);
				itsRetentionTimeFromFloatField.setEnabled(false);
				itsRetentionTimeToFloatField = new FloatField();
				itsRetentionTimeToFloatField
						.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeToFloatField.setPreferredSize(aTxtFldDimension);
				itsRetentionTimeToFloatField.setEnabled(false);

				itsPrecursorMByZFromFloatField = new FloatField();
				itsPrecursorMByZFromFloatField
						.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromFloatField
						.setPreferredSize(aTxtFldDimension);
				itsPrecursorMByZFromFloatField.setEnabled(false);
				itsPrecursorMByZToFloatField = new FloatField();
				itsPrecursorMByZToFloatField
						.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToFloatField.setPreferredSize(aTxtFldDimension);
				itsPrecursorMByZToFloatField.setEnabled(false);

				itsMSMByZFromDoubleField = new DoubleField();
				itsMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMByZFromDoubleField.setPreferredSize(aTxtFldDimension);
				itsMSMByZFromDoubleField.setEnabled(false);
				itsMSMByZToDoubleField = new DoubleField();
				itsMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMByZToDoubleField.setPreferredSize(aTxtFldDimension);
				itsMSMByZToDoubleField.setEnabled(false);

				itsMSMSMByZFromDoubleField = new DoubleField();
				itsMSMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSMByZFromDoubleField.setPreferredSize(aTxtFldDimension);
				itsMSMSMByZFromDoubleField.setEnabled(false);
				itsMSMSMByZToDoubleField = new DoubleField();
				itsMSMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSMByZToDoubleField.setPreferredSize(aTxtFldDimension);
				itsMSMSMByZToDoubleField.setEnabled(false);

				itsMSIntensityDoubleField = new DoubleField();
				itsMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSIntensityDoubleField.setPreferredSize(aTxtFldDimension);
				itsMSIntensityDoubleField.setEnabled(false);

				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField
						.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSIntensityDoubleField
						.setPreferredSize(aTxtFldDimension);
				itsMSMSIntensityDoubleField.setEnabled(false);

				// The level radio buttons and the precursor box also start disabled, so the
				// precursor listener above acts only once that box is enabled and ticked.
				itsMSDataRadioButton.setEnabled(false);
				itsMSMSDataRadioButton.setEnabled(false);
				itsAllMSLevelRadioButton.setEnabled(false);
				itsPrecursorMByZCheckBox.setEnabled(false);
				
			} catch (Exception theException) {
				// Any exception while building components is printed rather than thrown.
				theException.printStackTrace();
			}
		}
			
		protected void setLayout() {
			// The vertical BoxLayout below stacks four titled sections and then the button row:
			// level choice, check scans, MS filter and MS/MS filter.
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			aMSLevelRadioButtonPanel.setBorder(BorderFactory
					.createTitledBorder(MenuBundle
							.getValue("SELECT_SCANS_FROM_LBL")));
			aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

			JPanel aRetentionTimeFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aRetentionTimeFloatFieldsPanel.add(itsRetentionTimeFromFloatField);
			aRetentionTimeFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aRetentionTimeFloatFieldsPanel.add(itsRetentionTimeToFloatField);

			JPanel aSNoIntegerFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aSNoIntegerFieldsPanel.add(itsScanNoFromIntegerField);
			aSNoIntegerFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aSNoIntegerFieldsPanel.add(itsScanNoToIntegerField);

			JPanel aPrecursorMByZFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aPrecursorMByZFloatFieldsPanel.add(itsPrecursorMByZFromFloatField);
			aPrecursorMByZFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aPrecursorMByZFloatFieldsPanel.add(itsPrecursorMByZToFloatField);

			// Three rows of a check box beside its range fields, in the order retention time, scan
			// number, precursor m/z.
			JPanel aRTimeSNoPreMByZPanel = new JPanel(new GridLayout(3, 2));
			aRTimeSNoPreMByZPanel.add(itsRetentionTimeCheckBox);
			aRTimeSNoPreMByZPanel.add(aRetentionTimeFloatFieldsPanel);
			aRTimeSNoPreMByZPanel.add(itsScanNoCheckBox);
			aRTimeSNoPreMByZPanel.add(aSNoIntegerFieldsPanel);
			aRTimeSNoPreMByZPanel.add(itsPrecursorMByZCheckBox);
			aRTimeSNoPreMByZPanel.add(aPrecursorMByZFloatFieldsPanel);

			JPanel aIgnoreRTPrecursorMZChkBxPanel = new JPanel(
					new BorderLayout());
			aIgnoreRTPrecursorMZChkBxPanel.add(itsIgnoreRTPrecursorMZCheckBox,
					BorderLayout.WEST);

			JPanel aCheckScanPanel = new JPanel();
			aCheckScanPanel.setLayout(new BoxLayout(aCheckScanPanel,
					BoxLayout.Y_AXIS));
			aCheckScanPanel.setBorder(BorderFactory
					.createTitledBorder(MenuBundle
							.getValue("CHECK_SCANS_LBL")));
			aCheckScanPanel.add(aRTimeSNoPreMByZPanel);
			aCheckScanPanel.add(aIgnoreRTPrecursorMZChkBxPanel);

			JPanel aMSMByZFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSMByZFloatFieldsPanel.add(itsMSMByZFromDoubleField);
			aMSMByZFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aMSMByZFloatFieldsPanel.add(itsMSMByZToDoubleField);

			JPanel aMSIntensityIntegerFieldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSIntensityIntegerFieldPanel.add(itsMSIntensityDoubleField);

			JPanel aMSDataFilterPanel = new JPanel(new GridLayout(2, 2));
			aMSDataFilterPanel.setBorder(BorderFactory
					.createTitledBorder(MenuBundle
							.getValue("MS_DATA_FILTER_LBL")));
			aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
			aMSDataFilterPanel.add(aMSMByZFloatFieldsPanel);
			aMSDataFilterPanel.add(itsMSIntensityCheckBox);
			aMSDataFilterPanel.add(aMSIntensityIntegerFieldPanel);

			JPanel aMSMSMByZFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSMSMByZFloatFieldsPanel.add(itsMSMSMByZFromDoubleField);
			aMSMSMByZFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aMSMSMByZFloatFieldsPanel.add(itsMSMSMByZToDoubleField);

			JPanel aMSMSIntensityIntegerFieldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSMSIntensityIntegerFieldPanel.add(itsMSMSIntensityDoubleField);

			JPanel aMSMSDataFilterPanel = new JPanel(new GridLayout(2, 2));
			aMSMSDataFilterPanel.setBorder(BorderFactory
					.createTitledBorder(MenuBundle
							.getValue("MSMS_DATA_FILTER_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
			aMSMSDataFilterPanel.add(aMSMSMByZFloatFieldsPanel);
			aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
			aMSMSDataFilterPanel.add(aMSMSIntensityIntegerFieldPanel);

			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// itsOkBtn and itsCancelBtn are inherited, and their commands are what actions()
			// compares against.
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);

			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
			aMainDlgPanel.add(aMSLevelRadioButtonPanel);
			aMainDlgPanel.add(aCheckScanPanel);
			aMainDlgPanel.add(aMSDataFilterPanel);
			aMainDlgPanel.add(aMSMSDataFilterPanel);
			aMainDlgPanel.add(aButtonPanel);

			add(aMainDlgPanel);
		}

		protected void actions(final ActionEvent theActionEvent) {
			// Only the OK command is handled here. Each checked filter is validated in turn, and
			// the first empty one shows a message, takes focus and aborts without storing
			// anything.
			String aStr = theActionEvent.getActionCommand();
			if (aStr.equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				try {

					if (itsPrecursorMByZCheckBox.isSelected()) {
						String aValue = itsPrecursorMByZFromFloatField
								.getText().trim();
						// Precursor text is rejected when it is empty or only '.', '+' or '-',
						// none of which Float.parseFloat can parse.
						if (aValue.length() == 0 || aValue.equals(".")
								|| aValue.equals("+") || aValue.equals("-")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZFromFloatField.grabFocus();
							return;
						}
						aValue = itsPrecursorMByZToFloatField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")
								|| aValue.equals("+") || aValue.equals("-")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZToFloatField.grabFocus();
							return;
						}
						// Absolute values are taken, so a bound typed as -350 becomes 350 before
						// the ordering below.
						itsPrecursorMByZFromValue = Math
								.abs(Float
										.parseFloat(itsPrecursorMByZFromFloatField
												.getText().trim()));
						itsPrecursorMByZToValue = Math.abs(Float
								.parseFloat(itsPrecursorMByZToFloatField
										.getText().trim()));
						// swap so that the range runs from the smaller value to the larger
						if (itsPrecursorMByZFromValue > itsPrecursorMByZToValue) {
							// The swap uses no temporary. From 500 and To 300 give From 200 and To
							// 500, and then From 500 - 200 = 300.
							itsPrecursorMByZFromValue -= itsPrecursorMByZToValue;
							itsPrecursorMByZToValue += itsPrecursorMByZFromValue;
							itsPrecursorMByZFromValue = itsPrecursorMByZToValue
									- itsPrecursorMByZFromValue;
						}
					}

					if (itsMSMByZRangeCheckBox.isSelected()) {
						String aValue = itsMSMByZFromDoubleField.getText()
								.trim();
						// The MS m/z fields reject only empty text and a lone '.'. Unlike the
						// precursor bounds, these values are not made absolute.
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZToDoubleField.grabFocus();
							return;
						}
						itsMSMByZFromValue = Double
								.parseDouble(itsMSMByZFromDoubleField.getText()
										.trim());
						itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField
								.getText().trim());
						// Same arithmetic swap: From 900 and To 100 become From 800 and To 900,
						// then From 100.
						if (itsMSMByZFromValue > itsMSMByZToValue) {
							itsMSMByZFromValue -= itsMSMByZToValue;
							itsMSMByZToValue += itsMSMByZFromValue;
							itsMSMByZFromValue = itsMSMByZToValue
									- itsMSMByZFromValue;
						}
					}

					if (itsMSIntensityCheckBox.isSelected()) {
						// Intensity is only checked for presence here; setValues parses it.
						String aValue = itsMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_INTENSITY_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSIntensityDoubleField.grabFocus();
							return;
						}
					}

					// The MS/MS m/z range follows the same rules and swap as the MS range.
					if (itsMSMSMByZRangeCheckBox.isSelected()) {
						String aValue = itsMSMSMByZFromDoubleField.getText()
								.trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZToDoubleField.grabFocus();
							return;
						}
						itsMSMSMByZFromValue = Double
								.parseDouble(itsMSMSMByZFromDoubleField
										.getText().trim());
						itsMSMSMByZToValue = Double
								.parseDouble(itsMSMSMByZToDoubleField.getText()
										.trim());
						if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
							itsMSMSMByZFromValue -= itsMSMSMByZToValue;
							itsMSMSMByZToValue += itsMSMSMByZFromValue;
							itsMSMSMByZFromValue = itsMSMSMByZToValue
									- itsMSMSMByZFromValue;
						}
					}

					if (itsMSMSIntensityCheckBox.isSelected()) {
						String aValue = itsMSMSIntensityDoubleField.getText()
								.trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("ENTER_INTENSITY_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSIntensityDoubleField.grabFocus();
							return;
						}
					}

					// Values are stored only after every checked filter has passed, and then the
					// dialog closes.
					setValues();
					dispose();

				} catch (Exception theException) {
					// Any exception skips dispose, so the dialog stays open.
					theException.printStackTrace();
				}
			}
		}

		private void setValues() {
			// A new object replaces the outer field on every successful OK, so choices from an
			// earlier OK do not carry over.
			itsLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
			// MS level: 1 = MS data, 2 = MS/MS data, 3 = all MS levels
			if (itsMSDataRadioButton.isSelected()) {
				itsLoadScansSpecifyRangeParams.setMSLevelToBeLoaded(1);
			} else if (itsMSMSDataRadioButton.isSelected()) {
				itsLoadScansSpecifyRangeParams
						.setMSLevelToBeLoaded(2);
			} else {
				itsLoadScansSpecifyRangeParams
						.setMSLevelToBeLoaded(3);
			}
			// For an unchecked filter, its flag and values stay at whatever the new object starts
			// with.
			if (itsPrecursorMByZCheckBox.isSelected()) {
				itsLoadScansSpecifyRangeParams.setIsPrecursorMByZ(true);
				itsLoadScansSpecifyRangeParams
						.setPrecursorMByZFromValue(itsPrecursorMByZFromValue);
				itsLoadScansSpecifyRangeParams
						.setPrecursorMByZToValue(itsPrecursorMByZToValue);
			}
			// The ignore flag is stored whatever the precursor box shows. Because unticking that
			// box also unticks this one, it can be true only together with the precursor filter.
			itsLoadScansSpecifyRangeParams
					.setIsIgnoreRTPrecusorMByZ(itsIgnoreRTPrecursorMZCheckBox
							.isSelected());
			if (itsMSMByZRangeCheckBox.isSelected()) {
				itsLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
				itsLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
				itsLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
			}
			if (itsMSIntensityCheckBox.isSelected()) {
				itsLoadScansSpecifyRangeParams.setIsMSIntensity(true);
				// The intensity text is parsed here without trimming, after actions() has
				// confirmed it is neither empty nor a lone '.'.
				itsLoadScansSpecifyRangeParams
						.setMSIntensityValue(Double
								.parseDouble(itsMSIntensityDoubleField
										.getText()));
			}
			if (itsMSMSMByZRangeCheckBox.isSelected()) {
				itsLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
				itsLoadScansSpecifyRangeParams
						.setMSMSMByZFromValue(itsMSMSMByZFromValue);
				itsLoadScansSpecifyRangeParams
						.setMSMSMByZToValue(itsMSMSMByZToValue);
			}
			if (itsMSMSIntensityCheckBox.isSelected()) {
				itsLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
				itsLoadScansSpecifyRangeParams
						.setMSMSIntensityValue(Double
								.parseDouble(itsMSMSIntensityDoubleField
										.getText()));
			}
		}
	}
}
