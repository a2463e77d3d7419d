package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The frame of the dialogs that export or report search results: a table of the results whose
 * first column checks the rows to take, the column options, and the file type and path. OK
 * refuses no checked row, no option and an existing file the user does not replace; the
 * subclass then keeps its parameters.
 */
abstract class AbstractExportResultsDlg extends PAbstractDlg {

	/** The model column of the row check boxes. */
	protected static final int CHECK_BOX_COL = 0;

	protected TopFrame itsTopFrame;

	protected JTable itsTable;

	protected PDefaultTableModel itsTableModel;

	/** The column options, in the order they were added. */
	private List<JCheckBox> itsOptionCheckBoxList = new ArrayList<JCheckBox>();

	private JTextField itsFileChooserTextField;

	private PComboBox itsFileExtensionComboBox;

	/** The extension of the chosen file type. */
	private String itsFileExtension;

	private String itsHelpIndex;

	/** The message shown when no row is checked. */
	private String itsNoRowMessageKey;

	/**
	 * @param theTopFrame the main frame
	 * @param theTitle the title
	 * @param theRows the results, each row starting with its check box value
	 * @param theColumnNames the names of all model columns
	 * @param theShownColumnCount how many leading model columns are shown; the rest are hidden
	 * @param theFileTypes the file types offered, as display text
	 * @param theHelpIndex the help file
	 * @param theNoRowMessageKey the message when no row is checked
	 */
	protected AbstractExportResultsDlg(TopFrame theTopFrame, String theTitle, Vector theRows, Vector theColumnNames,
			int theShownColumnCount, String[] theFileTypes, String theHelpIndex, String theNoRowMessageKey) {
		super(theTopFrame, theTitle);
		itsTopFrame = theTopFrame;
		itsHelpIndex = theHelpIndex;
		itsNoRowMessageKey = theNoRowMessageKey;
		// The super form runs the base version even where a subclass overrides
		// initializeComponents.
		super.initializeComponents();
		// A null row vector gives an empty table.
		Vector aRows = theRows == null ? new Vector() : theRows;
		// The model cuts every row to its column count, so the hidden columns get names too.
		Vector aColumnNames = new Vector(theColumnNames);
		// Each row must be a Vector. The names are padded to the length of the longest row.
		for (Object aRow : aRows) {
			while (aColumnNames.size() < ((Vector) aRow).size()) {
				aColumnNames.add("");
			}
		}
		itsTableModel = new PDefaultTableModel(aRows, aColumnNames) {
			public boolean isCellEditable(int theRow, int theColumn) {
				// Only the check box column can be edited. The result columns stay read-only.
				return theColumn == CHECK_BOX_COL;
			}

			public Class getColumnClass(int theColumn) {
				// Reporting Boolean makes the column render and edit as check boxes, so its cells
				// must hold Boolean values.
				return theColumn == CHECK_BOX_COL ? Boolean.class : Object.class;
			}
		};
		itsTable = new JTable(itsTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		// This removes columns from the view only. The model keeps them, so hidden values stay
		// readable by model index. The index stays fixed because later columns shift left: with 8
		// model columns and 5 shown, index 5 is removed three times.
		while (itsTable.getColumnCount() > theShownColumnCount) {
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(theShownColumnCount));
		}
		// The header check box writes every model row, checking or clearing all of them.
		itsTable.getColumnModel().getColumn(CHECK_BOX_COL).setHeaderRenderer(new CheckBoxHeader(new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				Boolean aChecked = Boolean.valueOf(theItemEvent.getStateChange() == ItemEvent.SELECTED);
				for (int i = 0; i < itsTableModel.getRowCount(); i++) {
					itsTableModel.setValueAt(aChecked, i, CHECK_BOX_COL);
				}
			}
		}));
		itsTable.getColumnModel().getColumn(CHECK_BOX_COL).setMaxWidth(30);

		itsFileExtensionComboBox = new PComboBox(theFileTypes);
		// The first file type is the default, so theFileTypes must not be empty.
		itsFileExtension = getExtension(theFileTypes[0]);
		// The starting path is the output folder, then the default name, then the default
		// extension.
		itsFileChooserTextField = new JTextField(theTopFrame.getOutputFolder()
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
		itsFileChooserTextField.setBackground(Color.white);
		// The path is not typed in. It changes only through the file type box and Browse.
		itsFileChooserTextField.setEditable(false);
		itsFileChooserTextField.setPreferredSize(new Dimension(250, 20));
		itsFileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				// Changing the type swaps the extension on the path already shown.
				itsFileExtension = getExtension(itsFileExtensionComboBox.getSelectedItem().toString());
				setFilePath(itsFileChooserTextField.getText());
			}
		});
	}

	/**
	 * Adds a column option.
	 *
	 * @param theLabel the option's text
	 * @param isSelected whether it starts checked
	 * @return the option's check box
	 */
	protected JCheckBox addOption(String theLabel, boolean isSelected) {
		JCheckBox aCheckBox = new JCheckBox(theLabel, isSelected);
		// Options must be added before layoutDialog, which places only the options listed at that
		// time.
		itsOptionCheckBoxList.add(aCheckBox);
		return aCheckBox;
	}

	/**
	 * Lays out the table, the options, any extra panel of the subclass, the file options and
	 * the buttons.
	 *
	 * @param theExtraPanel a panel shown under the options, or null
	 */
	protected void layoutDialog(JPanel theExtraPanel) {
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(550, 200));

		JPanel aOptionsPanel = new JPanel(new BorderLayout());
		aOptionsPanel.setBorder(new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
		// The options are laid out three to a row.
		JPanel aCheckBoxPanel = new JPanel(new GridLayout(0, 3));
		for (JCheckBox aCheckBox : itsOptionCheckBoxList) {
			aCheckBoxPanel.add(aCheckBox);
		}
		aOptionsPanel.add(aCheckBoxPanel, BorderLayout.CENTER);
		JPanel aSelectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSelectPanel.add(createButton(MenuBundle.getValue("SELECT_ALL_LBL")));
		aSelectPanel.add(createButton(MenuBundle.getValue("CLEAR_ALL_LBL")));
		aOptionsPanel.add(aSelectPanel, BorderLayout.SOUTH);

		JPanel aFilePanel = new JPanel(new GridLayout(2, 1));
		aFilePanel.setBorder(new TitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
		JPanel aFileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFileTypePanel.add(new JLabel(MenuBundle.getValue("FILE_TYPE") + ":"));
		aFileTypePanel.add(itsFileExtensionComboBox);
		aFilePanel.add(aFileTypePanel);
		JPanel aFilePathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFilePathPanel.add(new JLabel(MenuBundle.getValue("EXPORT_TO_FILE")));
		aFilePathPanel.add(itsFileChooserTextField);
		aFilePathPanel.add(createButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")));
		aFilePanel.add(aFilePathPanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aScrollPane);
		aMainPanel.add(aOptionsPanel);
		if (theExtraPanel != null) {
			aMainPanel.add(theExtraPanel);
		}
		aMainPanel.add(aFilePanel);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		setModal(true);
		pack();
		setLocationRelativeTo(itsTopFrame);
	}

	/**
	 * Lays out the dialog without an extra panel.
	 */
	protected void setLayout() {
		layoutDialog(null);
	}

	private JButton createButton(String theLabel) {
		JButton aButton = new JButton(theLabel);
		// This button can never become the root pane's default button.
		aButton.setDefaultCapable(false);
		// Clicks go to actions through itsBtnListener and are told apart by the button text.
		aButton.addActionListener(itsBtnListener);
		return aButton;
	}

	/**
	 * The extension of a file type shown in the combo box.
	 */
	private String getExtension(String theFileType) {
		if (theFileType.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			return MenuBundle.getValue("DOT_CSV");
		}
		if (theFileType.equals(MenuBundle.getValue("HTML_LABEL"))) {
			return MenuBundle.getValue("DOT_HTML");
		}
		// Any type other than CSV or HTML gets the Excel extension.
		return MenuBundle.getValue("XLS_EXTENSION");
	}

	/**
	 * Shows the path with the extension of the chosen type in place of its own.
	 */
	private void setFilePath(String thePath) {
		String aPath = thePath;
		// With no separator, lastIndexOf gives -1 and the name starts at 0. A dot only counts
		// inside the file name, so a dot in a folder name is kept and only the file's own
		// extension is replaced.
		int aNameStart = aPath.lastIndexOf(File.separator) + 1;
		int aDot = aPath.lastIndexOf(MenuBundle.getValue("DOT"));
		if (aDot >= aNameStart) {
			aPath = aPath.substring(0, aDot);
		}
		itsFileChooserTextField.setText(aPath + itsFileExtension);
	}

	protected void actions(ActionEvent theActionEvent) {
		String aCommand = theActionEvent.getActionCommand();
		if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// A check box still being edited is committed first, so the checked rows include it.
			if (itsTable.isEditing()) {
				itsTable.getCellEditor().stopCellEditing();
			}
			if (getSelRowNoSet().isEmpty()) {
				showError(itsNoRowMessageKey);
				return;
			}
			// With no options added, the option check passes.
			boolean isAnyOptionChecked = itsOptionCheckBoxList.isEmpty();
			for (JCheckBox aCheckBox : itsOptionCheckBoxList) {
				isAnyOptionChecked |= aCheckBox.isSelected();
			}
			if (!isAnyOptionChecked) {
				showError("SELECT_LIPID_OPTIONS");
				return;
			}
			// An existing file needs Yes to be replaced. No, or closing the question, leaves the
			// dialog open.
			if (new File(getExportFilePath()).exists()
					&& JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"), PApplication.APP_TITLE,
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION) {
				return;
			}
			// setValues runs while the dialog is still alive, before itsOption is set and the
			// dialog disposed of.
			setValues();
			itsOption = 0;
			dispose();
		} else if (aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL"))
				|| aCommand.equals(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
			boolean isSelected = aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL"));
			for (JCheckBox aCheckBox : itsOptionCheckBoxList) {
				// Disabled options keep their state through Select all and Clear all.
				if (aCheckBox.isEnabled()) {
					aCheckBox.setSelected(isSelected);
				}
			}
		} else if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		} else if (aCommand.equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	protected void showError(String theMessageKey) {
		JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue(theMessageKey), PApplication.APP_TITLE,
				JOptionPane.ERROR_MESSAGE);
	}

	private void browseFile() {
		String aType = itsFileExtensionComboBox.getSelectedItem().toString();
		// Any type other than Excel or CSV opens the HTML chooser.
		int aChooserType = aType.equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ? GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER
				: aType.equals(MenuBundle.getValue("CSV_FILE_FORMAT")) ? GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER : GUIConstants.OPEN_HTML_FILECHOOSER;
		PFileChooser aFileChooser = itsTopFrame.createFileChooser(aChooserType, itsFileChooserTextField.getText());
		if (aFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
			String aPath = aFileChooser.getSelectedFile().getAbsolutePath();
			// The extension is added only when it is missing, so a chosen name does not end up
			// with it twice.
			setFilePath(aPath.endsWith(itsFileExtension) ? aPath : aPath + itsFileExtension);
		}
	}

	/**
	 * Keeps the subclass's parameters once OK passed the checks.
	 */
	protected abstract void setValues();

	/**
	 * Returns the model numbers of the checked rows, in order.
	 */
	public Set<Integer> getSelRowNoSet() {
		// A TreeSet gives the rows in ascending model order. Only Boolean.TRUE counts, so a null
		// cell is unchecked.
		Set<Integer> aRowNoSet = new TreeSet<Integer>();
		for (int i = 0; i < itsTableModel.getRowCount(); i++) {
			if (Boolean.TRUE.equals(itsTableModel.getValueAt(i, CHECK_BOX_COL))) {
				aRowNoSet.add(Integer.valueOf(i));
			}
		}
		return aRowNoSet;
	}

	/**
	 * Returns the values of a model column in the checked rows, in order.
	 */
	protected List getSelColumnValues(int theColumn) {
		List aValues = new ArrayList();
		for (Integer aRowNo : getSelRowNoSet()) {
			// The index is the model row, so the values match the model even when the view is
			// sorted or columns are hidden.
			aValues.add(itsTableModel.getValueAt(aRowNo.intValue(), theColumn));
		}
		return aValues;
	}

	public PDefaultTableModel getTableModel() {
		return itsTableModel;
	}

	public JTable getTable() {
		return itsTable;
	}

	public String getExportFilePath() {
		return itsFileChooserTextField.getText();
	}

	/**
	 * Returns the chosen file type, as shown in the combo box.
	 */
	protected String getFileExtensionType() {
		return itsFileExtensionComboBox.getSelectedItem().toString();
	}

	/**
	 * Returns the extension of the chosen file type.
	 */
	public String getFileExtension() {
		return itsFileExtension;
	}
}
