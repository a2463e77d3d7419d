package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Class LipidQuantitationInternalStandardDlg
 * A dialog which allows for  the  mark selected node as internal standard for that node and it's children.
 *
 * @see     PAbstractDlg
 */
public class LipidQuantitationInternalStandardDlg extends PAbstractDlg {
	/**
	 * Parent frame to set this dialog as modal
	 */
	private TopFrame topFrame;
	/**
	 * Table used for retrieving the data
	 */
	private JTable lipidQuantitationSearchResultsTable;
	/**
	 * Internal Standard Text Box Dimensions
	 */
	private static final int TXT_BOX_WIDTH = 200, TXT_BOX_HEIGHT = 20;
	/**
	 * reference object for the InternalStandardData class
	 */
	private InternalStandardData internalStandardData;
	/**
	 * internalStandard Name field
	 */
	private StringField internalStandardNameStringField;
	/**
	 * lipid category field
	 */
	private StringField lipidCategoryStringField;
	/**
	 * lipid class field
	 */
	private StringField lipidClassStringField;
	/**
	 * amount field
	 */
	private DoubleField amountDoubleField;
	/**
	 * chemical formula field
	 */
	private JTextField chemicalFormulaTextField;
	/**
	 * experimental m/z field
	 */
	private JTextField experimentalMzTextField;
	/**
	 * lipid category field label
	 */
	private JLabel lipidCategoryLabel;
	/**
	 * chemical formula field label
	 */
	private JLabel chemicalFormulaLabel;
	/**
	 * lipid class field label
	 */
	private JLabel lipidClassLabel;
	/**
	 * lipid name field label
	 */
	private JLabel internalStandardNameLabel;
	/**
	 * lipid amount field label
	 */
	private JLabel amountLabel;
	/**
	 * lipid amount unit field label
	 */
	private JLabel amountUnitLabel;
	/**
	 * experimental m/z field label
	 */
	private JLabel experimentalMzLabel;
	/**
	 * Variable `lipidClassCol` integer data type Class column index 
	 * Variable `abbreviationCol` integer data type abbreviation column index 
	 * Variable `compositionHiddenCol` integer data type Composition hidden column index 
	 * Variable `lipidCategoryHiddenCol` integer data type lipidCategory hidden column index 
	 * Variable `mzHiddenColumnIndex` integer data type m/z hidden column index 
	 * Variable `isSelectedHiddenCol` integer data type isSelected hidden column index 
	 * Variable `selectedNodeType` integer data type selected node type 
	 * Variable `sampleNodeType` integer data type sample node type 
	 * Variable `markOrUnmarkIS` integer data type mark Or un mark IS
	 * Variable `ummarkISValue` integer data type un mark IS value
	 */
	 // conditional variables
	private int lipidClassCol, abbreviationCol, compositionHiddenCol, lipidCategoryHiddenCol, mzHiddenColumnIndex, isSelectedHiddenCol, selectedNodeType, sampleNodeType, markOrUnmarkIS, ummarkISValue;
	/**
	 * User defined dialog save button
	 */
	private JButton saveButton;
	/**
	 * stored name of Internal Standard selected by the user
	 */
	private String internalStandardName;
	/**
	 * stored amount of Internal Standard selected by the user
	 */
	private double amountOfIS = 0.0;
	/**
	 * stored help file index
	 */
	private String helpFileIndex = "";
	/**
	 * stored help file name
	 */
	private String helpFileName = "";

	/**
	 * Parameterized Constructor
	 * @param topFrame
	 * @param lipidQuantitationSearchResultsTable
	 * @param selectedNodeType
	 * @param markOrUnmarkIS
	 * @param internalStandardName
	 * @param amountOfIS  
	 */	

	//Constructor
	public LipidQuantitationInternalStandardDlg(TopFrame topFrame, JTable lipidQuantitationSearchResultsTable, int selectedNodeType, int markOrUnmarkIS, String internalStandardName, double amountOfIS) {
		// The steps run in this order: initialiseComponents creates the fields, setData fills them
		// from the table, and setLayout places them. Calling setData earlier would write into
		// fields that do not exist yet.
		super(topFrame, MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		this.topFrame = topFrame;
		this.lipidQuantitationSearchResultsTable = lipidQuantitationSearchResultsTable;
		internalStandardData = new InternalStandardData();
		setModal(true);
		this.selectedNodeType = selectedNodeType;
		sampleNodeType = 1;
		this.internalStandardName = internalStandardName;
		this.amountOfIS = amountOfIS;
		this.markOrUnmarkIS = markOrUnmarkIS;
		ummarkISValue = 2;
		helpFileIndex = FileBundle.getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_HELP_FILE");
		
		// sets the help file and the column indexes according to the node type
		if (selectedNodeType == sampleNodeType) {
			helpFileName = FileBundle.getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE");
			// Sample-level tables use these column indexes. Only this branch sets the category and
			// m/z columns, and only this node type reads them.
			lipidClassCol = 18;
			abbreviationCol = 13;
			compositionHiddenCol = 4;
			lipidCategoryHiddenCol = 5;
			isSelectedHiddenCol = 7;
			mzHiddenColumnIndex = 6;
		} else {
			helpFileName = FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE");
			// At experiment level, lipidCategoryHiddenCol and mzHiddenColumnIndex stay 0. They are
			// never read, because the category and m/z fields are only created and filled for the
			// sample node type.
			lipidClassCol = 10;
			abbreviationCol = 3;
			compositionHiddenCol = 4;
			isSelectedHiddenCol = 5;
		}
		initialiseComponents();
		setData();
		setLayout();
		this.pack();
	}

	private void initialiseComponents() {
		super.initializeComponents();
		
		internalStandardNameLabel = new JLabel(MenuBundle.getValue("NAME_LBL") + ":");
		lipidCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE") + ":");
		lipidClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE") + ":");
		chemicalFormulaLabel = new JLabel(MenuBundle.getValue("CHEMICAL_FORMULA") + ":");
		// sets the name field feilds
		internalStandardNameStringField = new StringField();
		internalStandardNameStringField.setPreferredSize(new Dimension(LipidQuantitationInternalStandardDlg.TXT_BOX_WIDTH, LipidQuantitationInternalStandardDlg.TXT_BOX_HEIGHT));
		internalStandardNameLabel.setLabelFor(internalStandardNameStringField);
		// In unmark mode the name shown is the one passed in, and it is read-only.
		if (markOrUnmarkIS == ummarkISValue) {
			// sets the disable to edit the name field
			internalStandardNameStringField.setEditable(false);
		}
		// sets the mnemonic
		internalStandardNameLabel.setDisplayedMnemonic(65);
		
		amountLabel = new JLabel(MenuBundle.getValue("AMOUNT") + ":");
		amountUnitLabel = new JLabel(MenuBundle.getValue("MILLI_GRAM_PER_MOL_UNIT"));
		//sets the sample node type
		if (selectedNodeType == sampleNodeType) {
			experimentalMzLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + ":");
			experimentalMzTextField = new JTextField();
			// sets the preferred size and disable to edit
			experimentalMzTextField.setPreferredSize(new Dimension(LipidQuantitationInternalStandardDlg.TXT_BOX_WIDTH, LipidQuantitationInternalStandardDlg.TXT_BOX_HEIGHT));
			experimentalMzTextField.setEditable(false);
			lipidCategoryStringField = new StringField();
			// sets the preffered size
			lipidCategoryStringField.setPreferredSize(new Dimension(LipidQuantitationInternalStandardDlg.TXT_BOX_WIDTH, LipidQuantitationInternalStandardDlg.TXT_BOX_HEIGHT));
			// disable to edit
			lipidCategoryStringField.setEditable(false);
		}
		try {
			// Amounts are limited to the range 0.00001 to 10000.00. If construction throws, the
			// trace is printed and the field is left unset.
			amountDoubleField = new DoubleField(0.00001, 10000.00, 7);
			// The field is 38 pixels narrower than the others, which leaves room for the unit
			// label placed beside it in the same panel.
			amountDoubleField.setPreferredSize(new Dimension(LipidQuantitationInternalStandardDlg.TXT_BOX_WIDTH - 38, LipidQuantitationInternalStandardDlg.TXT_BOX_HEIGHT));
			amountLabel.setLabelFor(amountDoubleField);
			//sets the mnenomic
			amountLabel.setDisplayedMnemonic(77);
			
		} catch (TKOutOfRangeException tkOutOfRangeException) {
			tkOutOfRangeException.printStackTrace();
		}
		lipidClassStringField = new StringField();
		lipidClassStringField.setPreferredSize(new Dimension(LipidQuantitationInternalStandardDlg.TXT_BOX_WIDTH, LipidQuantitationInternalStandardDlg.TXT_BOX_HEIGHT));
		// The class and formula come from the table and are shown read-only.
		lipidClassStringField.setEditable(false);
		
		chemicalFormulaTextField = new JTextField();
		chemicalFormulaTextField.setPreferredSize(new Dimension(LipidQuantitationInternalStandardDlg.TXT_BOX_WIDTH, LipidQuantitationInternalStandardDlg.TXT_BOX_HEIGHT));
		chemicalFormulaTextField.setEditable(false);
		//sets the buttons according to the mark or unmark mode
		if (markOrUnmarkIS == ummarkISValue) {
			//sets the save button
			saveButton = new JButton(MenuBundle.getValue("SAVE"));
			// sets the action command
			saveButton.setActionCommand(MenuBundle.getValue("SAVE"));
			saveButton.addActionListener(itsBtnListener);
			//sets mnenonic
			saveButton.setMnemonic(86);
			// sets the buttons preferred size
			saveButton.setPreferredSize(itsCancelBtn.getPreferredSize());
			// sets text with action 
			itsOkBtn.setText(MenuBundle.getValue("UNMARK"));
			// The action command is the localized label text, and actions() compares against the
			// same bundle value, so both must use the same key.
			itsOkBtn.setActionCommand(MenuBundle.getValue("UNMARK"));
		} else {
			itsOkBtn.setText(MenuBundle.getValue("MARK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("MARK"));
		}

	}

	/**
	 * sets the dialog layout i.e component
	 */
	protected void setLayout() {
		JPanel upperPanelL = new JPanel();
		// Axis 1 is BoxLayout.Y_AXIS, so the rows stack vertically. Axis 0 below is X_AXIS, which
		// puts each label and its field side by side.
		upperPanelL.setLayout(new BoxLayout(upperPanelL, 1));
		//sets the title conditionally
		if (markOrUnmarkIS == ummarkISValue) {
			upperPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("UNMARK_EDIT_INTERNAL_STANDARD")));
		} else {
			upperPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MARK_INTERNAL_STANDARD")));
		}
		{
			// adds the components (name field,with the jpanel label)
			JPanel topPanelL = new JPanel();
			topPanelL.setLayout(new BoxLayout(topPanelL, 0));
			// FlowLayout(0) is LEFT alignment.
			JPanel labelPanelL = new JPanel(new FlowLayout(0));
			labelPanelL.add(internalStandardNameLabel);
			topPanelL.add(labelPanelL);
			// The strut widths differ per row so that the fields line up despite labels of
			// different lengths. Changing a label's text may require retuning its strut.
			topPanelL.add(Box.createHorizontalStrut(59));
			JPanel textFieldPanelL = new JPanel(new FlowLayout(0));
			textFieldPanelL.add(internalStandardNameStringField);
			topPanelL.add(textFieldPanelL);
			upperPanelL.add(topPanelL);
			//sets the widgets for the sample type
			if (selectedNodeType == sampleNodeType) {
				// adds the components(ExperimentalM/Z Field) with the panel
				topPanelL = new JPanel();
				topPanelL.setLayout(new BoxLayout(topPanelL, 0));
				labelPanelL = new JPanel(new FlowLayout(0));
				labelPanelL.add(experimentalMzLabel);
				topPanelL.add(labelPanelL);
				topPanelL.add(Box.createHorizontalStrut(5));
				textFieldPanelL = new JPanel(new FlowLayout(0));
				textFieldPanelL.add(experimentalMzTextField);
				topPanelL.add(textFieldPanelL);
				upperPanelL.add(topPanelL);

				// adds the components(category Field) with the panel
				topPanelL = new JPanel();
				topPanelL.setLayout(new BoxLayout(topPanelL, 0));
				labelPanelL = new JPanel(new FlowLayout(0));
				labelPanelL.add(lipidCategoryLabel);
				topPanelL.add(labelPanelL);
				topPanelL.add(Box.createHorizontalStrut(18));
				textFieldPanelL = new JPanel(new FlowLayout(0));
				textFieldPanelL.add(lipidCategoryStringField);
				topPanelL.add(textFieldPanelL);
				upperPanelL.add(topPanelL);
			}
			// adds the components(Class Field) with the panel
			topPanelL = new JPanel();
			topPanelL.setLayout(new BoxLayout(topPanelL, 0));
			labelPanelL = new JPanel(new FlowLayout(0));
			labelPanelL.add(lipidClassLabel);
			topPanelL.add(labelPanelL);
			topPanelL.add(Box.createHorizontalStrut(39));
			textFieldPanelL = new JPanel(new FlowLayout(0));
			textFieldPanelL.add(lipidClassStringField);
			topPanelL.add(textFieldPanelL);
			upperPanelL.add(topPanelL);

			// adds the components(Chemical Formula Field) with the panel
			topPanelL = new JPanel();
			topPanelL.setLayout(new BoxLayout(topPanelL, 0));
			labelPanelL = new JPanel(new FlowLayout(0));
			labelPanelL.add(chemicalFormulaLabel);
			topPanelL.add(labelPanelL);
			topPanelL.add(Box.createHorizontalStrut(5));
			textFieldPanelL = new JPanel(new FlowLayout(0));
			textFieldPanelL.add(chemicalFormulaTextField);
			topPanelL.add(textFieldPanelL);
			upperPanelL.add(topPanelL);

			// adds the components(amount Field) with the panel
			topPanelL = new JPanel();
			topPanelL.setLayout(new BoxLayout(topPanelL, 0));
			labelPanelL = new JPanel(new FlowLayout(0));
			labelPanelL.add(amountLabel);
			topPanelL.add(labelPanelL);
			topPanelL.add(Box.createHorizontalStrut(50));
			textFieldPanelL = new JPanel(new FlowLayout(0));
			textFieldPanelL.add(amountDoubleField);
			textFieldPanelL.add(amountUnitLabel);
			topPanelL.add(textFieldPanelL);
			upperPanelL.add(topPanelL);
		}

		// FlowLayout(4) is TRAILING, so the buttons sit at the trailing edge.
		JPanel buttonPanelL = new JPanel(new FlowLayout(4));
		if (markOrUnmarkIS == ummarkISValue) {
			buttonPanelL.add(saveButton);
			buttonPanelL.add(Box.createHorizontalStrut(27));
		}
		buttonPanelL.add(itsOkBtn);
		buttonPanelL.add(itsCancelBtn);
		buttonPanelL.add(itsHelpBtn);

		JPanel dialogPanelL = new JPanel();
		dialogPanelL.setLayout(new BoxLayout(dialogPanelL, 1));
		dialogPanelL.add(upperPanelL);
		dialogPanelL.add(buttonPanelL);
		add(dialogPanelL);

	}
	/**
	 * sets the data extracted from the selected row from the table can be set to its respective widgets
	 */
	private void setData() {
		try {
			//can retrieve selected row from The table
			TableModel tableModelL = lipidQuantitationSearchResultsTable.getModel();
			// getSelectedRow returns -1 when no row is selected. getValueAt then throws, the
			// exception is caught below, and any fields not yet filled stay empty.
			int selectedRowL = lipidQuantitationSearchResultsTable.getSelectedRow();
			// In unmark mode the name and amount come from the constructor arguments instead of
			// the table row.
			if (markOrUnmarkIS == ummarkISValue) {
				// sets the name and the amount field
				internalStandardNameStringField.setText(internalStandardName);
				amountDoubleField.setValue(amountOfIS);
			} else {
				// sets the name field
				internalStandardNameStringField.setText((String) tableModelL.getValueAt(selectedRowL, abbreviationCol));

			}
			// sets the lipid class field label with a tool tip 
			lipidClassStringField.setText(tableModelL.getValueAt(selectedRowL, lipidClassCol).toString());
			lipidClassStringField.setToolTipText(lipidClassStringField.getText());
			// sets chemical formula values
			chemicalFormulaTextField.setText(tableModelL.getValueAt(selectedRowL, compositionHiddenCol).toString());
			//sets the datapoints for the samplenode type 
			if (selectedNodeType == sampleNodeType) {
				// sets the m/z and the category field
				experimentalMzTextField.setText(tableModelL.getValueAt(selectedRowL, mzHiddenColumnIndex).toString());
				lipidCategoryStringField.setText(tableModelL.getValueAt(selectedRowL, lipidCategoryHiddenCol).toString());
			}
		} catch (Exception e) {
			// To handle the exception
			e.printStackTrace();
		}
	}
	/**
	 * responds action Command conditionally 
	 * @param actionEvent
	 */
	protected void actions(ActionEvent actionEvent) {
		// mark action
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("MARK"))) {
			// checks whether the name is entered or not
			if (internalStandardNameStringField.getText().trim().equals(MenuBundle.getValue(""))) {
				// shows the message
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("ENTER_NAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				internalStandardNameStringField.setText("");
				internalStandardNameStringField.grabFocus();
				return;
			}
			// an empty amount defaults to 1.0, otherwise it is validated
			if (amountDoubleField.getText().trim().equals("")) {
				amountDoubleField.setText("1.0");
			}else if (!amountDoubleField.validateText()) {
				amountDoubleField.setText("");
				return;
			}
			// The value 3 is written into the isSelected hidden column of the selected row once
			// a name is present and the amount is accepted.
			lipidQuantitationSearchResultsTable.getModel().setValueAt(3, lipidQuantitationSearchResultsTable.getSelectedRow(), isSelectedHiddenCol);
			// Sets data to the bean
			internalStandardData.setLipidClass(lipidClassStringField.getText());
			internalStandardData.setName(internalStandardNameStringField.getText().trim());
			if (selectedNodeType == sampleNodeType) {
				internalStandardData.setLipidCategory(lipidCategoryStringField.getText().trim());
			}
			internalStandardData.setChemicalFormula(chemicalFormulaTextField.getText());
			// The amount is only stored in the bean when text is present. Otherwise the bean keeps
			// whatever amount it already holds.
			if (amountDoubleField.getText().trim().length() > 0) {
				internalStandardData.setAmount(Double.parseDouble(amountDoubleField.getText().trim()));
			}
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		// UNMARK ACTION
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("UNMARK"))) {
			// Answering No leaves the dialog open and itsOption unchanged.
			int optionL = JOptionPane.showConfirmDialog(topFrame, MSGBundle.getValue("UNMARK_INTERNAL_STANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
			if (optionL == JOptionPane.YES_OPTION) {
				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		}
		// SAVE ACTION
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SAVE"))) {
			// checks whether the amount field is empty
			if (amountDoubleField.getText().trim().equals(MenuBundle.getValue(""))) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("ENTER_AMOUNT"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				amountDoubleField.setText("");
				amountDoubleField.grabFocus();
				return;
			}
			// validate the amount text feild 
			if (!amountDoubleField.validateText()) {
				amountDoubleField.setText("");
				amountDoubleField.grabFocus();
				return;
			}
			// option value reported for a saved amount
			itsOption = 3;
			dispose();
		}
		// HELP ACTION
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			//sets the help
			itsHelpDialog = new HelpDialog(itsParentFrame, helpFileIndex, helpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Returns the InternalStandardData object
	 * @return internal standard data
	 */
	public InternalStandardData getInternalStandardData() {
		return internalStandardData;
	}

	/**
	 * Returns the amount of the Internal Standard selected
	 * @return amount OfIS
	 */
	public double getAmountOfIS() {
		// The amount is read from the field text rather than from amountOfIS, so it reflects user
		// edits. Empty text makes Double.parseDouble throw NumberFormatException.
		return Double.parseDouble(amountDoubleField.getText().trim());
	}

}
