/*
 * Builds an export dialog with ten column checkboxes, a file type choice and an output path, and
 * turns the user's choices into an ExportLipidQuantitationSampleSearchResultsParam. The
 * constructor builds the components before laying them out, because setLayout adds those
 * components and attaches the Select All and Clear All listeners. The combo box listener and
 * browseFile share fileExtension, and both keep the path field ending in it. On OK, actions
 * requires at least one checked box and asks before overwriting an existing file. It then fills
 * the parameter object, sets itsOption to OK_OPTION and disposes, after which callers read the
 * results through the public getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class is used to display export option for the selected a lipid under
 * the sample search result in Lipid Quantitation Tab.
 */
public class ExportLipidQuantitationSampleSearchResultsDlg extends
		PAbstractDlg {

	/**
	 * Parent frame that supplies the output folder and the file choosers, and owns the message
	 * dialogs.
	 */
	private TopFrame topFrame;

	/**
	 * Select all button which will be selects all the options
	 */
	private JButton selectAllBtn;

	/**
	 * Clear all button which will clears all the loaded options
	 */
	private JButton clearAllBtn;

	/**
	 * This textfield displays the location of the file which the parameter
	 * values were exported
	 */
	private JTextField fileChooserTextField;

	/**
	 * This CheckBox is for Lipid Class
	 */
	private JCheckBox lipidClassCheckBox;

	/**
	 * This CheckBox is for Chemical Formula
	 */
	private JCheckBox chemicalFormulaChkBox;

	/**
	 * This CheckBox is for Abbreviation
	 */
	private JCheckBox abbreviationCheckBox;

	/**
	 * This CheckBox is for Carbon Doublebond
	 */
	private JCheckBox carbonDoubleBondCheckBox;

	/**
	 * This CheckBox is for Observed Intensity.
	 */
	private JCheckBox observedIntensityChechBox;

	/**
	 * This CheckBox is for Corrected Intensity.
	 */
	private JCheckBox correctedIntensityCheckBox;

	/**
	 * This CheckBox is for Total Abundance.
	 */
	private JCheckBox totalAbundanceCheckBox;
	/**
	 * This CheckBox is for Name.
	 */
	private JCheckBox nameCheckBox;

	/**
	 * This CheckBox is for Short Name.
	 */
	private JCheckBox shortNameCheckBox;

	/**
	 * This CheckBox is for Relative Quantity.
	 */
	private JCheckBox relativeQuantityCheckBox;

	/**
	 * The browsebutton object of to display the File Chooser Dialog
	 */
	private JButton browseButton;

	/**
	 * Holds the file selected in the file chooser
	 */
	private File selFile;

	/**
	 * Stays null until OK passes its checks and setValues fills it, so a caller reading it without
	 * a successful OK gets null.
	 */
	private ExportLipidQuantitationSampleSearchResultsParam 
		exportLipidQuantitationSampleSearchResultsParam;

	/**
	 * store file extension - *.xls , *.csv
	 */
	private String fileExtension;

	/**
	 * Help file name passed to HelpDialog when the HELP command arrives.
	 */
	private String helpFileIndex = "";

	/**
	 * Holds two entries, Excel and CSV; the selection decides fileExtension, the chooser type and
	 * the extension type stored in the parameters.
	 */
	private PComboBox fileExtensionComboBox;

	public ExportLipidQuantitationSampleSearchResultsDlg(
			TopFrame theTopFrame, String theHelpFileName) {
		super(theTopFrame, MenuBundle
				.getValue("EXPORT_RESULTS"));
		topFrame = theTopFrame;

		helpFileIndex = theHelpFileName;

		// Starts at the working directory; browseFile replaces it with the approved file.
		selFile = new File(getHomeDir());

		// The Excel extension matches the combo's first entry; it must be set before
		// initializeComponents, which uses it for the default path.
		fileExtension = MenuBundle.getValue("XLS_EXTENSION");

		// initializeComponents must run before setLayout, which adds the fields created here and
		// attaches listeners to them.
		initializeComponents();
		setLayout();
		pack();

		// Gives Browse the initial keyboard focus.
		browseButton.grabFocus();
		browseButton.setFocusPainted(true);
	}

	protected void initializeComponents() {

		super.initializeComponents();

		lipidClassCheckBox = new JCheckBox(
				MenuBundle.getValue("CLASS_TITLE"));
		// Mnemonics in this dialog use distinct keys (D, F, R, O, Q, I, E, U, N, T, S, A, B, and Y
		// on the file type label), so a new or changed one needs checking against the rest.
		lipidClassCheckBox.setMnemonic(KeyEvent.VK_D);

		chemicalFormulaChkBox = new JCheckBox(
				MenuBundle.getValue("CHEMICAL_FORMULA"));
		chemicalFormulaChkBox.setMnemonic(KeyEvent.VK_F);

		abbreviationCheckBox = new JCheckBox(
				MenuBundle.getValue("ABBR"));
		abbreviationCheckBox.setMnemonic(KeyEvent.VK_R);

		fileChooserTextField = new JTextField();
		fileChooserTextField.setBackground(Color.white);
		// Not editable, so the path changes only through the combo listener or browseFile, both of
		// which keep it ending in the current extension.
		fileChooserTextField.setEditable(false);
		fileChooserTextField.setDisabledTextColor(Color.black);
		fileChooserTextField.setPreferredSize(new Dimension(200, 20));
		fileChooserTextField.setMinimumSize(new Dimension(200, 20));

		carbonDoubleBondCheckBox = new JCheckBox(
				MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		carbonDoubleBondCheckBox.setMnemonic(KeyEvent.VK_O);

		relativeQuantityCheckBox = new JCheckBox(
				MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		relativeQuantityCheckBox.setMnemonic(KeyEvent.VK_Q);

		observedIntensityChechBox = new JCheckBox(
				MenuBundle.getValue("UNCORRECTED_INTENSITY"));
		observedIntensityChechBox.setMnemonic(KeyEvent.VK_I);

		correctedIntensityCheckBox = new JCheckBox(
				MenuBundle.getValue("CORRECTED_INTENSITY"));
		correctedIntensityCheckBox.setMnemonic(KeyEvent.VK_E);

		totalAbundanceCheckBox = new JCheckBox(
				MenuBundle.getValue("TOTAL_ABUNDANCE"));
		totalAbundanceCheckBox.setMnemonic(KeyEvent.VK_U);

		nameCheckBox = new JCheckBox(MenuBundle.getValue("NAME"));
		nameCheckBox.setMnemonic(KeyEvent.VK_N);

		shortNameCheckBox = new JCheckBox(
				MenuBundle.getValue("SHORT_NAME_LBL"));
		shortNameCheckBox.setMnemonic(KeyEvent.VK_T);

		String[] values = new String[2];
		values[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		values[1] = MenuBundle.getValue("CSV_FILE_FORMAT");

		fileExtensionComboBox = new PComboBox(values);

		fileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Swaps the extension on the current path by cutting from the last DOT in the
				// whole path and appending the new extension. Assuming DOT is a period,
				// out/results.xls becomes out/results plus the DOT_CSV value when CSV is picked,
				// and a path with no DOT just has the extension appended.
				String filePath = fileChooserTextField.getText();

				if (fileExtensionComboBox.getSelectedItem().toString().equals(
						MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					fileExtension = MenuBundle.getValue("XLS_EXTENSION");

				} else if (fileExtensionComboBox.getSelectedItem().toString()
						.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					fileExtension = MenuBundle.getValue("DOT_CSV");
				}

				if (filePath.contains(MenuBundle.getValue("DOT"))) {
					filePath = filePath.substring(0, filePath
							.lastIndexOf(MenuBundle.getValue("DOT")));
				}
				fileChooserTextField.setText(filePath + fileExtension);
			}
		});

		// Default path is the output folder, then OUTPUT_FOLDER_NAME, then the Excel extension, so
		// fileExtension must already be assigned.
		fileChooserTextField.setText(topFrame.getOutputFolder()
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
				+ fileExtension);

		selectAllBtn = new JButton(
				MenuBundle.getValue("SELECT_ALL_LBL"));
		selectAllBtn.setMnemonic(KeyEvent.VK_S);
		// Neither Select All nor Clear All can become the dialog's default button.
		selectAllBtn.setDefaultCapable(false);

		clearAllBtn = new JButton(
				MenuBundle.getValue("CLEAR_ALL_LBL"));
		clearAllBtn.setMnemonic(KeyEvent.VK_A);
		clearAllBtn.setDefaultCapable(false);

		// Add browser button for file selection
		browseButton = new JButton(MenuBundle
				.getValue("EXPORT_BROWSE_BTN_LABEL"));
		// Browse is attached to the inherited itsBtnListener here, while Select All and Clear All
		// are attached to it in setLayout.
		browseButton.addActionListener(itsBtnListener);
		browseButton.setMnemonic(KeyEvent.VK_B);
		browseButton.setDefaultCapable(false);

		// All ten columns start checked, which needs every checkbox created above.
		selectAll();
	}

	protected void setLayout() {

		// Panel to add all the components and sets layout
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		// Containers of the panel
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		JLabel fileChooserLabel = new JLabel(MenuBundle
				.getValue("EXPORT_TO_FILE"));

		/*
		 * Export Options Panel
		 */

		JPanel lipidOptionPanel = new JPanel(new BorderLayout());
		// Lipid Options Panel
		JPanel lipidInfoPanel = new JPanel(new GridLayout(5, 2));

		// GridLayout fills row by row. The left column therefore holds abbreviation, carbon double
		// bond, name, short name and chemical formula, and the right column holds class, observed,
		// corrected, total abundance and relative quantity. Reordering these adds moves boxes
		// between columns.
		lipidInfoPanel.add(abbreviationCheckBox);
		lipidInfoPanel.add(lipidClassCheckBox);
		lipidInfoPanel.add(carbonDoubleBondCheckBox);
		lipidInfoPanel.add(observedIntensityChechBox);
		lipidInfoPanel.add(nameCheckBox);
		lipidInfoPanel.add(correctedIntensityCheckBox);
		lipidInfoPanel.add(shortNameCheckBox);
		lipidInfoPanel.add(totalAbundanceCheckBox);
		lipidInfoPanel.add(chemicalFormulaChkBox);
		lipidInfoPanel.add(relativeQuantityCheckBox);

		JPanel selUnSelPanel = new JPanel(new GridLayout(1, 1));

		JPanel selectAllPnl = new JPanel();
		selectAllPnl.add(selectAllBtn, new FlowLayout(FlowLayout.RIGHT));
		selUnSelPanel.add(selectAllPnl);

		JPanel unSelectAllPnl = new JPanel();
		unSelectAllPnl.add(clearAllBtn, new FlowLayout(FlowLayout.RIGHT));
		selUnSelPanel.add(unSelectAllPnl);

		lipidOptionPanel.setBorder(new TitledBorder(MenuBundle
				.getValue("EXPORT_DLG_LIPID_BORDER")));
		lipidOptionPanel.add(lipidInfoPanel, BorderLayout.NORTH);
		// The Select All and Clear All row sits on the east side, under the checkbox grid.
		lipidOptionPanel.add(selUnSelPanel, BorderLayout.EAST);

		mainPanel.add(lipidOptionPanel);

		/*
		 * File Options...
		 */

		JLabel fileTypeLabel = new JLabel(MenuBundle
				.getValue("FILE_TYPE")
				+ ":");
		fileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		// The label's Y mnemonic moves focus to the combo box.
		fileTypeLabel.setLabelFor(fileExtensionComboBox);

		JPanel exportMainPanel = new JPanel();
		exportMainPanel.setLayout(new BoxLayout(exportMainPanel,
				BoxLayout.Y_AXIS));

		exportMainPanel
				.setBorder(new TitledBorder(MenuBundle
						.getValue("FILE_OPTIONS")));

		// Options in horizontal format
		JPanel exportFirstPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		exportFirstPanel.add(fileTypeLabel);
		// The 56 and 35 pixel struts set the gap after each row's label, so changing the label
		// text may call for new values.
		exportFirstPanel.add(Box.createHorizontalStrut(56));
		exportFirstPanel.add(fileExtensionComboBox);

		JPanel exportSecondPanel = new JPanel(
				new FlowLayout(FlowLayout.LEFT));

		exportSecondPanel.add(fileChooserLabel);
		exportSecondPanel.add(Box.createHorizontalStrut(35));
		exportSecondPanel.add(fileChooserTextField);
		exportSecondPanel.add(Box.createHorizontalStrut(3));
		exportSecondPanel.add(browseButton);

		exportMainPanel.add(exportFirstPanel);
		exportMainPanel.add(exportSecondPanel);

		/*
		 * Button Panel...
		 */
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3)); 

		// OK and Cancel are the inherited buttons; actions matches OK by the DIALOG_BUTTON_OK
		// command.
		buttonPanel.add(itsOkBtn);
		buttonPanel.add(itsCancelBtn);

		/*
		 * Add lipid option and file option and button panel to main panel
		 */

		mainPanel.add(exportMainPanel);
		mainPanel.add(buttonPanel);

		contentPane.add(mainPanel);

		// Attached here rather than in initializeComponents, so these two buttons respond only
		// after setLayout has run.
		selectAllBtn.addActionListener(itsBtnListener);
		clearAllBtn.addActionListener(itsBtnListener);

		// Fixed preferred size that pack() in the constructor sizes the dialog from.
		mainPanel.setPreferredSize(new Dimension(430, 300));
	}

	/**
	 * Reads the user.dir system property; used as the initial selFile and as the chooser start
	 * when the path field is empty.
	 */
	private String getHomeDir() {
		return System.getProperty("user.dir");

	}

	private File getExportFile() {
		return selFile;
	}

	private void setExportFile(File exportFile) {

		selFile = exportFile;
	}

	/**
	 * Dispatches on the action command text. Browse, OK, Select All and Clear All are exclusive
	 * branches, while HELP is tested on its own afterward.
	 */
	protected void actions(ActionEvent actionEvent) {

		if (actionEvent.getActionCommand().equalsIgnoreCase(
				MSGBundle
						.getValue("EXPORT_BROWSE_BTN_LABEL"))) {

			browseFile();

		} else if (actionEvent.getActionCommand().equals(
				MenuBundle
						.getValue("DIALOG_BUTTON_OK"))) {

			// With every checkbox clear, shows an error and keeps the dialog open.
			if (!isAnyOptionChecked()) {

				JOptionPane.showMessageDialog(topFrame,
						MSGBundle
								.getValue("SELECT_LIPID_OPTIONS"),
						PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The export target is the path text, not selFile.
			File reportFile = new File(fileChooserTextField.getText());

			if (fileExtensionComboBox.getSelectedItem().toString().equals(
					MenuBundle.getValue("MICROSOFT_EXCEL"))
					|| fileExtensionComboBox.getSelectedItem().toString()
							.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
				// Answering No or closing the confirm box returns without saving parameters, and
				// the dialog stays open.
				if (reportFile.exists()) {
					int option = JOptionPane
							.showConfirmDialog(
									topFrame,
									MSGBundle
											.getValue("FILE_EXISTS"),
									PApplication.APP_TITLE,
									JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE);

					if (option != JOptionPane.YES_OPTION) {
						return;
					}
				}
			}

			// Parameters are built only after both checks pass, so a refused OK leaves the field
			// as it was.
			setValues();

			// Marks acceptance for the caller before the dialog is disposed.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		} else if (actionEvent.getActionCommand().equalsIgnoreCase(
				MenuBundle
						.getValue("SELECT_ALL_LBL"))) {

			selectAll();

		} else if (actionEvent.getActionCommand().equalsIgnoreCase(
				MenuBundle.getValue("CLEAR_ALL_LBL"))) {

			clearAll();
		}

		// A separate if, so it is tested for every command; it opens the help bookmark for this
		// export.
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

			itsHelpDialog = new HelpDialog(itsParentFrame, helpFileIndex,
					FileBundle
							.getValue("LIPID_QUANTITATION_SEARCH_RESULTS_EXPORT_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		}
	}

	private void setValues() {

		// Creates a fresh parameter object on each call and copies each checkbox, the path text
		// and the combo selection into it.
		exportLipidQuantitationSampleSearchResultsParam = 
			new ExportLipidQuantitationSampleSearchResultsParam();

		exportLipidQuantitationSampleSearchResultsParam
				.setIsLipidClass(lipidClassCheckBox.isSelected());
		exportLipidQuantitationSampleSearchResultsParam
				.setIsChemicalFormula(chemicalFormulaChkBox
						.isSelected());

		exportLipidQuantitationSampleSearchResultsParam
				.setIsAbbreviation(abbreviationCheckBox.isSelected());

		exportLipidQuantitationSampleSearchResultsParam
				.setFilePath(fileChooserTextField.getText());

		// Stores the combo's display label, not the extension string held in fileExtension.
		exportLipidQuantitationSampleSearchResultsParam
				.setFileExtensionType((String) fileExtensionComboBox
						.getSelectedItem());

		exportLipidQuantitationSampleSearchResultsParam
				.setIsCarbonDoubleBond(carbonDoubleBondCheckBox.isSelected());

		exportLipidQuantitationSampleSearchResultsParam
				.setIsObservedIntensity(observedIntensityChechBox.isSelected());

		exportLipidQuantitationSampleSearchResultsParam
				.setIsCorrectedIntensity(correctedIntensityCheckBox
						.isSelected());

		exportLipidQuantitationSampleSearchResultsParam 
				.setIsTotalAbundance(totalAbundanceCheckBox.isSelected());

		exportLipidQuantitationSampleSearchResultsParam 
				.setIsRelativeQuantity(relativeQuantityCheckBox.isSelected());

		exportLipidQuantitationSampleSearchResultsParam
				.setIsName(nameCheckBox.isSelected());

		exportLipidQuantitationSampleSearchResultsParam 
				.setIsShortName(shortNameCheckBox.isSelected());
	}

	/**
	 * Returns null until an OK has passed validation.
	 */
	public ExportLipidQuantitationSampleSearchResultsParam 
				getExportLipidQuantitationSampleSearchResultsParam() {
		return exportLipidQuantitationSampleSearchResultsParam;
	}

	/**
	 * Returns the current field text, whether or not OK was pressed.
	 */
	public String getExportFilePath() {
		return fileChooserTextField.getText();
	}

	/**
	 * Opens a save chooser whose type follows the combo selection, starting at the current path or
	 * at the working directory when the field is empty. On approval it writes the normalized path
	 * back to the field; on any other result the field and selFile stay unchanged.
	 */
	private void browseFile() {

		// Get the user selected path
		// else get it from the home directory
		String path = "";
		if (fileChooserTextField.getText().equals("")) {
			path = getHomeDir();
		} else {
			path = fileChooserTextField.getText();
		}
		PFileChooser newFileChooser = new PFileChooser();

		if (fileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("MICROSOFT_EXCEL"))) {

			newFileChooser = topFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, path);

		} else if (fileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("CSV_FILE_FORMAT"))) {

			newFileChooser = topFrame.createFileChooser(GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, path);

		} else {
			newFileChooser = topFrame.createFileChooser(GUIConstants.OPEN_HTML_FILECHOOSER,
					path);
		}

		int returnVal = newFileChooser.showSaveDialog(topFrame);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			setExportFile(newFileChooser.getSelectedFile());

			String filePath = getExportFile().getAbsolutePath();

			// The path is split at the last separator, so only the file name is trimmed.
			String fileName = filePath.substring(
					filePath.lastIndexOf(File.separator) + 1, filePath.length()).trim();
			String folderLocation = filePath.substring(0, filePath
					.lastIndexOf(File.separator) + 1);
			filePath = folderLocation + fileName;

			// Appending first and then cutting at the last DOT leaves exactly one copy of
			// fileExtension. Assuming DOT is a period and .xls is chosen, report gives report.xls,
			// is cut to report and is shown as report.xls. report.xls is cut to report and shown
			// as report.xls. report.csv becomes report.csv.xls, is cut to report.csv and is shown
			// as report.csv.xls.
			if (!filePath.endsWith(fileExtension)) {

				filePath += fileExtension;
			}

			if (filePath.contains(MenuBundle.getValue("DOT"))) {

				filePath = filePath.substring(0, filePath
						.lastIndexOf(MenuBundle.getValue("DOT")));

			}

			fileChooserTextField.setText(filePath + fileExtension);
		}
	}

	/**
	 * Checks all ten boxes; runs at start-up and for Select All.
	 */
	private void selectAll() {

		lipidClassCheckBox.setSelected(true);
		chemicalFormulaChkBox.setSelected(true);
		abbreviationCheckBox.setSelected(true);
		carbonDoubleBondCheckBox.setSelected(true);
		observedIntensityChechBox.setSelected(true);
		correctedIntensityCheckBox.setSelected(true);
		totalAbundanceCheckBox.setSelected(true);
		nameCheckBox.setSelected(true);
		shortNameCheckBox.setSelected(true);
		relativeQuantityCheckBox.setSelected(true);
	}

	/**
	 * Clears all ten boxes, after which OK is refused until one is checked again.
	 */
	private void clearAll() {

		lipidClassCheckBox.setSelected(false);
		chemicalFormulaChkBox.setSelected(false);
		abbreviationCheckBox.setSelected(false);
		carbonDoubleBondCheckBox.setSelected(false);
		observedIntensityChechBox.setSelected(false);
		totalAbundanceCheckBox.setSelected(false);
		correctedIntensityCheckBox.setSelected(false);
		nameCheckBox.setSelected(false);
		shortNameCheckBox.setSelected(false);
		relativeQuantityCheckBox.setSelected(false);

	}

	/**
	 * True when at least one of the ten boxes is checked; OK is gated on this.
	 */
	private boolean isAnyOptionChecked() {

		if (lipidClassCheckBox.isSelected()
				|| chemicalFormulaChkBox.isSelected()
				|| abbreviationCheckBox.isSelected()
				|| carbonDoubleBondCheckBox.isSelected()
				|| observedIntensityChechBox.isSelected()
				|| correctedIntensityCheckBox.isSelected()
				|| totalAbundanceCheckBox.isSelected()
				|| nameCheckBox.isSelected()
				|| shortNameCheckBox.isSelected()
				|| relativeQuantityCheckBox.isSelected()) {
			return true;
		}

		return false;
	}
}
