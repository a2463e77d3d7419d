/*
 * Shows a modal dialog that marks the selected row of a lipid quantitation results table as an
 * internal standard or, when markOrUnmarkIS equals 2, lets the user unmark it or save a new
 * amount. The constructor chooses table column indexes by node type, then builds the fields, fills
 * them from the selected row and lays them out. That order matters, because setData and setLayout
 * use the fields that initialiseComponents creates. On MARK, actions writes 3 into the row's
 * hidden selection column and copies the fields into the InternalStandardData returned by
 * getInternalStandardData. Before disposing, actions sets itsOption to 0 for a mark or a confirmed
 * unmark, and to 3 for a save.
 */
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
import java.awt.event.KeyEvent;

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

public class LipidQuantitationInternalStandardDlg extends PAbstractDlg{

	private TopFrame topFrame ;
	private JTable lipidQuantitationSearchResultsTable ;
	/**
	 * Preferred width in pixels for the fields; the amount field is 38 narrower and shares its row
	 * with the unit label.
	 */
	private final int TXT_BOX_WIDTH = 200 ;

	private final int TXT_BOX_HEIGHT = 20 ;
	private InternalStandardData internalStandardData ;
	private StringField internalStandardNameStringField ;
	private StringField lipidCategoryStringField ;
	private StringField lipidClassStringField ;
	private DoubleField amountDoubleField ;
	private JTextField chemicalFormulaTextField ;
	private JTextField experimentalMzTextField;
	private JLabel lipidCategoryLabel, chemicalFormulaLabel,lipidClassLabel,internalStandardNameLabel, amountLabel, amountUnitLabel, experimentalMzLabel ;
	/**
	 * Model column indexes read from the selected row, set in the constructor by node type;
	 * lipidCategoryHiddenCol and mzHiddenColumnIndex are set only for the sample type, and only
	 * sample-type code reads them.
	 */
	private int lipidClassCol , abbreviationCol, compositionHiddenCol, lipidCategoryHiddenCol, mzHiddenColumnIndex , isSelectedHiddenCol;
	private int selectedNodeType ;
	/**
	 * Fixed to 1 in the constructor; a selectedNodeType equal to it selects the sample layout, and
	 * any other value selects the experiment layout.
	 */
	private int sampleNodeType ;
	private int markOrUnmarkIS ;
	/**
	 * Fixed to 2; when markOrUnmarkIS equals it the dialog is in unmark mode: the name is
	 * read-only, a Save button is added, OK is relabelled UNMARK, and the name and amount come
	 * from the constructor arguments instead of the table.
	 */
	private int ummarkISValue ;
	private JButton saveButton ;
	private String internalStandardName ;
	/**
	 * Amount passed in by the caller; it is shown in the amount field only in unmark mode.
	 */
	private double amountOfIS = 0 ;

	private String helpFileIndex = "";
	private String helpFileName = "";


	public LipidQuantitationInternalStandardDlg(TopFrame topFrame ,JTable lipidQuantitationSearchResultsTable, int selectedNodeType, int markOrUnmarkIS ,String internalStandardName, double amountOfIS ) {

		super(topFrame, MenuBundle.getValue("MARK_INTERNAL_STANDARD")) ;
		this.topFrame = topFrame ;
		this.lipidQuantitationSearchResultsTable = lipidQuantitationSearchResultsTable ;

		internalStandardData = new InternalStandardData();
		this.setModal(true);

		this.selectedNodeType = selectedNodeType ;
		this.sampleNodeType = 1 ;
		this.internalStandardName = internalStandardName ;
		this.amountOfIS = amountOfIS ;

		this.markOrUnmarkIS = markOrUnmarkIS ;
		ummarkISValue = 2 ;

		// The help index key is the sample-level one for both node types; only the bookmark file
		// name differs.
		helpFileIndex = FileBundle.getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_HELP_FILE") ;
		// Example: a sample node (type 1) takes its name from column 13 and its class from column
		// 18, and also shows m/z from column 6 and category from column 5; an experiment node
		// takes its name from column 3 and its class from column 10. Both read the formula from
		// column 4.
		if(selectedNodeType == sampleNodeType ){														//SAMPLE
			helpFileName = FileBundle.getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE") ;
			lipidClassCol = 18;
			abbreviationCol = 13;
			compositionHiddenCol= 4;
			lipidCategoryHiddenCol = 5;
			isSelectedHiddenCol = 7;
			mzHiddenColumnIndex = 6;
		}else{																		// EXPERIMENT
			helpFileName = FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE") ;
			lipidClassCol = 10;
			abbreviationCol = 3;
			compositionHiddenCol= 4;
			isSelectedHiddenCol = 5;

		}

		// Components must exist before setData fills them and setLayout places them; pack then
		// sizes the dialog to the finished layout.
		initialiseComponents() ;
		setData() ;
		setLayout() ;

		this.pack() ;

	}

	private void initialiseComponents(){

		super.initializeComponents() ;

		internalStandardNameLabel = new JLabel(MenuBundle.getValue("NAME_LBL")+":");


		lipidCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE")+":");

		lipidClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE")+":");

		chemicalFormulaLabel = new JLabel(MenuBundle.getValue("CHEMICAL_FORMULA")+":");

		internalStandardNameStringField = new StringField() ;

		internalStandardNameStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH , TXT_BOX_HEIGHT));
		internalStandardNameLabel.setLabelFor(internalStandardNameStringField);

		// In unmark mode the name comes from the caller and cannot be edited.
		if(markOrUnmarkIS == ummarkISValue){
			internalStandardNameStringField.setEditable(false) ;
		}
		internalStandardNameLabel.setDisplayedMnemonic(KeyEvent.VK_A);

		amountLabel = new JLabel(MenuBundle.getValue("AMOUNT")+":");
		amountUnitLabel = new JLabel(MenuBundle.getValue("MILLI_GRAM_PER_MOL_UNIT") );

		// The m/z and category fields exist only for sample nodes; setLayout and setData touch
		// them only under the same check.
		if(selectedNodeType == sampleNodeType){

			experimentalMzLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+":") ;
			experimentalMzTextField = new JTextField() ;
			experimentalMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH , TXT_BOX_HEIGHT));
			experimentalMzTextField.setEditable(false) ;

			lipidCategoryStringField = new StringField() ;
			lipidCategoryStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH , TXT_BOX_HEIGHT));
			lipidCategoryStringField.setEditable(false);

		}
		try {
			// Constructed with 0.00001, 10000d and 7; if the constructor throws
			// TKOutOfRangeException, the exception is only printed.
			amountDoubleField = new DoubleField(0.00001,10000d, 7);

			amountDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH - 38 , TXT_BOX_HEIGHT));
			amountLabel.setLabelFor(amountDoubleField);
			amountLabel.setDisplayedMnemonic(KeyEvent.VK_M);
		} catch (TKOutOfRangeException e) {
			e.printStackTrace();
		}

		lipidClassStringField = new StringField() ;
		lipidClassStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH , TXT_BOX_HEIGHT));
		lipidClassStringField.setEditable(false) ;

		chemicalFormulaTextField = new JTextField() ;
		chemicalFormulaTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH , TXT_BOX_HEIGHT));
		chemicalFormulaTextField.setEditable(false) ;

		// Action commands are the localized button texts, which actions compares with the same
		// MenuBundle values, so the OK button's command decides whether it marks or unmarks.
		if(markOrUnmarkIS == ummarkISValue){
			saveButton = new JButton(MenuBundle.getValue("SAVE")) ;
			saveButton.setActionCommand(MenuBundle.getValue("SAVE"));
			saveButton.addActionListener(itsBtnListener);
			saveButton.setMnemonic(KeyEvent.VK_V);
			// Save takes the Cancel button's preferred size so the two buttons match.
			saveButton.setPreferredSize(itsCancelBtn.getPreferredSize());
			itsOkBtn.setText(MenuBundle.getValue("UNMARK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("UNMARK"));
		}else{
			itsOkBtn.setText(MenuBundle.getValue("MARK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("MARK"));
		}
	}



	/**
	 * Stacks one row per field in a vertical box inside a titled border; each row is a left-flow
	 * label panel, a fixed horizontal strut and a left-flow field panel, and the strut widths
	 * differ per row to set each field's offset from its label.
	 */
	protected void setLayout() {

		JPanel internalStandardAnnnotationPnl = new JPanel();
		internalStandardAnnnotationPnl.setLayout(new BoxLayout(internalStandardAnnnotationPnl, BoxLayout.Y_AXIS));
		if(markOrUnmarkIS == ummarkISValue){
			internalStandardAnnnotationPnl.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("UNMARK_EDIT_INTERNAL_STANDARD")));
		}else{
			internalStandardAnnnotationPnl.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MARK_INTERNAL_STANDARD")));		}
		JPanel labelPnl = null;
		JPanel fieldPnl = null;
		JPanel containerPnl = null;
		containerPnl = new JPanel();
		containerPnl.setLayout(new BoxLayout(containerPnl, BoxLayout.X_AXIS));

		labelPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPnl.add(internalStandardNameLabel);
		containerPnl.add(labelPnl);
		containerPnl.add(Box.createHorizontalStrut(59));

		fieldPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPnl.add(internalStandardNameStringField);
		containerPnl.add(fieldPnl);
		internalStandardAnnnotationPnl.add(containerPnl);

		// Only sample nodes get the m/z and category rows, matching the fields created in
		// initialiseComponents.
		if(selectedNodeType == sampleNodeType){

			containerPnl = new JPanel();
			containerPnl.setLayout(new BoxLayout(containerPnl, BoxLayout.X_AXIS));

			labelPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
			labelPnl.add(experimentalMzLabel);
			containerPnl.add(labelPnl);
			containerPnl.add(Box.createHorizontalStrut(5));

			fieldPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
			fieldPnl.add(experimentalMzTextField);
			containerPnl.add(fieldPnl);
			internalStandardAnnnotationPnl.add(containerPnl);



			containerPnl = new JPanel();
			containerPnl.setLayout(new BoxLayout(containerPnl, BoxLayout.X_AXIS));

			labelPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
			labelPnl.add(lipidCategoryLabel);
			containerPnl.add(labelPnl);
			containerPnl.add(Box.createHorizontalStrut(18));

			fieldPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
			fieldPnl.add(lipidCategoryStringField);
			containerPnl.add(fieldPnl);
			internalStandardAnnnotationPnl.add(containerPnl);

		}
		containerPnl = new JPanel();
		containerPnl.setLayout(new BoxLayout(containerPnl, BoxLayout.X_AXIS));

		labelPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPnl.add(lipidClassLabel);
		containerPnl.add(labelPnl);
		containerPnl.add(Box.createHorizontalStrut(39));

		fieldPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPnl.add(lipidClassStringField);
		containerPnl.add(fieldPnl);
		internalStandardAnnnotationPnl.add(containerPnl);

		containerPnl = new JPanel();
		containerPnl.setLayout(new BoxLayout(containerPnl, BoxLayout.X_AXIS));

		labelPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPnl.add(chemicalFormulaLabel);
		containerPnl.add(labelPnl);
		containerPnl.add(Box.createHorizontalStrut(5));

		fieldPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPnl.add(chemicalFormulaTextField);
		containerPnl.add(fieldPnl);
		internalStandardAnnnotationPnl.add(containerPnl);


		containerPnl = new JPanel();
		containerPnl.setLayout(new BoxLayout(containerPnl, BoxLayout.X_AXIS));

		labelPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPnl.add(amountLabel);
		containerPnl.add(labelPnl);
		containerPnl.add(Box.createHorizontalStrut(50));

		fieldPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPnl.add(amountDoubleField);
		fieldPnl.add(amountUnitLabel);
		containerPnl.add(fieldPnl);
		internalStandardAnnnotationPnl.add(containerPnl);


		JPanel btnPnl =  new JPanel(new FlowLayout(FlowLayout.RIGHT)) ;
		// Save comes before OK only in unmark mode, separated from it by a 27-pixel strut.
		if(markOrUnmarkIS == ummarkISValue){
			btnPnl.add(saveButton);
			btnPnl.add(Box.createHorizontalStrut(27));
		}

		btnPnl.add(itsOkBtn) ;
		btnPnl.add(itsCancelBtn) ;
		btnPnl.add(itsHelpBtn) ;
		JPanel containerPanel = new JPanel ();
		containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
		containerPanel.add(internalStandardAnnnotationPnl);
		containerPanel.add(btnPnl);
		this.add(containerPanel) ;
	}

	/**
	 * Fills the fields from the table model at the table's selected row. Any exception, for
	 * example calling toString on a null cell, is printed, and the fields after that point stay
	 * empty.
	 */
	private void setData(){

		try {

			TableModel lipidQuantitationSearchResultsTableModel = lipidQuantitationSearchResultsTable.getModel();

			int selectedRow = lipidQuantitationSearchResultsTable.getSelectedRow() ;

			// Unmark mode shows the caller's name and amount; mark mode proposes the abbreviation
			// cell as the name and leaves the amount empty.
			if(markOrUnmarkIS == ummarkISValue){
			internalStandardNameStringField.setText(internalStandardName);
			amountDoubleField.setValue(amountOfIS);
			}else{
				internalStandardNameStringField.setText((String) lipidQuantitationSearchResultsTableModel.getValueAt(selectedRow, abbreviationCol));
			}

			lipidClassStringField.setText(lipidQuantitationSearchResultsTableModel.getValueAt(selectedRow,  lipidClassCol).toString());
			lipidClassStringField.setToolTipText(lipidClassStringField.getText()) ;

			chemicalFormulaTextField.setText(lipidQuantitationSearchResultsTableModel.getValueAt(selectedRow,  compositionHiddenCol).toString());



			if(selectedNodeType == sampleNodeType){
				experimentalMzTextField.setText(lipidQuantitationSearchResultsTableModel.getValueAt(selectedRow,  mzHiddenColumnIndex).toString());
				lipidCategoryStringField.setText(lipidQuantitationSearchResultsTableModel.getValueAt(selectedRow,  lipidCategoryHiddenCol).toString());
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void actions(ActionEvent e) {

		// MARK checks the name first and then the amount, and only after both are accepted flags
		// the row, copies the fields and closes with itsOption 0.
		if (e.getActionCommand().equals(MenuBundle.getValue("MARK"))) {

			if (internalStandardNameStringField.getText().trim().equals(MenuBundle.getValue("") )) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("ENTER_NAME") , PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				internalStandardNameStringField.setText("");
				internalStandardNameStringField.grabFocus();
				return;
			}

			// An empty amount defaults to 1.0, so a blank field ends in setAmount(1.0); text that
			// fails validateText is cleared, and the dialog stays open without touching the table.
			if (amountDoubleField.getText().trim().equals("")) {
				amountDoubleField.setText("1.0");
			}else{
				if (!amountDoubleField.validateText()) {
					amountDoubleField.setText("");
					return;
				}
			}

			TableModel model = lipidQuantitationSearchResultsTable.getModel();
			int row = lipidQuantitationSearchResultsTable.getSelectedRow() ;
			// The row is flagged (value 3) only once the amount is accepted.
			model.setValueAt(3, row , isSelectedHiddenCol);

			internalStandardData.setLipidClass(lipidClassStringField.getText());
			internalStandardData.setName(internalStandardNameStringField.getText().trim());
			// The category is stored only for sample nodes; for experiment nodes it is not set
			// here.
			if(selectedNodeType == sampleNodeType){

				internalStandardData.setLipidCategory(lipidCategoryStringField.getText().trim());
			}
			internalStandardData.setChemicalFormula(chemicalFormulaTextField.getText());
			if(amountDoubleField.getText().trim().length()>0 ){
				internalStandardData.setAmount(Double.parseDouble(amountDoubleField.getText().trim()));
			}
			itsOption = 0;
			this.dispose();
		}

		// UNMARK closes with itsOption 0 only after the user confirms; answering No keeps the
		// dialog open.
		if (e.getActionCommand().equals(MenuBundle.getValue("UNMARK"))) {

			int option = JOptionPane.showConfirmDialog(topFrame, MSGBundle.getValue("UNMARK_INTERNAL_STANDARD_MSG") , PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
			if(option == JOptionPane.YES_OPTION){
				itsOption = 0;
				this.dispose();
			}
		}

		// SAVE, unlike MARK, rejects an empty amount with a message instead of defaulting it, and
		// closes with itsOption 3 without writing to the table or to internalStandardData.
		if (e.getActionCommand().equals(MenuBundle.getValue("SAVE"))) {

			if (amountDoubleField.getText().trim().equals(MenuBundle.getValue("") )) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("ENTER_AMOUNT") , PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				amountDoubleField.setText("");
				amountDoubleField.grabFocus();
				return;
			}

			if (!amountDoubleField.validateText()) {
				amountDoubleField.setText("");
				amountDoubleField.grabFocus();
				return;
			}
			itsOption = 3 ;
			this.dispose();
		}

		// Opens help at the index and bookmark chosen in the constructor for this node type.
		if (e.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame,helpFileIndex,helpFileName);
			itsHelpDialog.showHelp();
		}

	}

	/**
	 * Fields are copied into this object only on a successful MARK; otherwise it is the object
	 * built in the constructor.
	 */
	public InternalStandardData getInternalStandardData() {
		return internalStandardData;
	}

	/**
	 * Parses the current field text, so it relies on the field holding a number, as it does after
	 * MARK or SAVE close the dialog; on empty text Double.parseDouble throws
	 * NumberFormatException.
	 */
	public double getAmountOfIS(){
		return Double.parseDouble(amountDoubleField.getText().trim());
	}
}
