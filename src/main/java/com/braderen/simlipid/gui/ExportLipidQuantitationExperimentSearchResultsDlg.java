/*
 * Builds the export dialog for lipid quantitation search results: thirteen column checkboxes, a
 * file-type combo, and a read-only output path with a Browse button. The constructor stores the
 * radio-button name and the aligned column name before initializeComponents, because selectAll,
 * called at the end of that method, reads both. It then builds either the aligned or the show-all
 * layout. Button events reach actions, which runs browseFile, selectAll or clearAll. On OK it
 * validates, asks before overwriting, copies every checkbox into a fresh params object through
 * setValues and disposes the dialog, and callers read the result afterwards through the two public
 * getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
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
 * Gui for export from Results panel in Result window.
 * 
 */

public class ExportLipidQuantitationExperimentSearchResultsDlg extends PAbstractDlg {

	/**
	 * Parent frame; it supplies the default output folder, creates the file choosers in browseFile
	 * and parents the message boxes.
	 */
	private TopFrame topFrame;

	/**
	 * Both buttons are wired to itsBtnListener in the layout methods, not in initializeComponents,
	 * so they only act once a layout has been built.
	 */
	private JButton selectAllBtn;
	private JButton clearAllBtn;
	/**
	 * Holds the output path. It cannot be edited, so only browseFile and the file-type combo
	 * listener change it, and its text, not selFile, is what OK checks and exports.
	 */
	private JTextField fileChooserTextField;
	/**
	 * Thirteen column flags in all. Each maps to one setter in setValues and one term in
	 * isAnyOptionChecked, so a new box must also be added to clearAll, to both branches of
	 * selectAll and to the layouts.
	 */
	private JCheckBox lipidClassCheckBox;
	private JCheckBox chemicalFormulaChkBox;
	private JCheckBox abbreviationCheckBox;

	private JCheckBox observedIntensityChechBox;
	private JCheckBox correctedIntensityCheckBox;
	private JCheckBox totalAbundanceCheckBox;
	private JCheckBox nameCheckBox;
	private JCheckBox shortNameCheckBox;
	private JCheckBox carbonDoubleBondCheckBox;
	private JCheckBox amountOfIsCheckBox;
	private JCheckBox ISNameCheckBox;
	private JCheckBox relativeQuantityCheckBox;
	private JCheckBox sampleNameCheckBox;

	private JButton browseButton;
	/**
	 * Last file approved in the save dialog. It starts as the working directory and is read back
	 * only inside browseFile.
	 */
	private File selFile;
	/**
	 * Null until OK passes validation; setValues replaces it with a new object each time.
	 */
	private ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams;
	/**
	 * Passed to HelpDialog together with the bookmark help file key.
	 */
	private String helpFileIndex = "";
	/**
	 * Extension appended to the path. It starts as the Excel extension to match the combo's first
	 * item, and the combo listener switches it.
	 */
	private String fileExtension;
	/**
	 * Compared with the SHOW_ALIGNED_LBL text to pick both the layout and the defaults set by
	 * selectAll.
	 */
	private String selectedRbtnName = "";
	/**
	 * In the aligned layout, picks which one of the abbreviation, short name and name boxes is
	 * shown: ABBR, SHORT_NAME_LBL, or anything else for the full name.
	 */
	private String columnNameChangedByAlignment = "";

	/**
	 * Items are the Excel and CSV labels in that order, so the initial selection matches the
	 * starting Excel extension.
	 */
	private PComboBox fileExtensionComboBox;

	/*
	 * Constructor.
	 */
	public ExportLipidQuantitationExperimentSearchResultsDlg(TopFrame theTopFrame, String selectedRbtnName,
			String columnNameChangedByAlignment, String theHelpFileName) {
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"));
		topFrame = theTopFrame;
		helpFileIndex = theHelpFileName;
		// Both strings must be set before initializeComponents, since its closing selectAll call
		// reads them; selectedRbtnName is dereferenced below and must not be null.
		this.selectedRbtnName = selectedRbtnName;
		this.columnNameChangedByAlignment = columnNameChangedByAlignment;
		selFile = new File(getHomeDir());
		// Set before initializeComponents so the default path built there ends with the Excel
		// extension.
		fileExtension = MenuBundle.getValue("XLS_EXTENSION");

		// Components must exist before either layout method adds them to panels.
		initializeComponents();
		if (selectedRbtnName.equals(MenuBundle.getValue("SHOW_ALIGNED_LBL"))) {
			setLayoutForShowAlignmet();
		} else {
			setLayoutForShowAll();
		}
		pack();
		browseButton.grabFocus();
		browseButton.setFocusPainted(true);
	}

	/*
	 * Initialize Components.
	 */
	protected void initializeComponents() {
		super.initializeComponents();

		lipidClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE"));
		lipidClassCheckBox.setMnemonic(KeyEvent.VK_D);

		chemicalFormulaChkBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_FORMULA"));
		chemicalFormulaChkBox.setMnemonic(KeyEvent.VK_F);

		abbreviationCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));
		abbreviationCheckBox.setMnemonic(KeyEvent.VK_R);

		fileChooserTextField = new JTextField();
		fileChooserTextField.setBackground(Color.white);
		fileChooserTextField.setEditable(false);
		fileChooserTextField.setDisabledTextColor(Color.black);
		// A fixed 200 by 20 preferred and minimum size keeps the FlowLayout row from shrinking the
		// field when the path is short or empty.
		fileChooserTextField.setPreferredSize(new Dimension(200, 20));
		fileChooserTextField.setMinimumSize(new Dimension(200, 20));

		carbonDoubleBondCheckBox = new JCheckBox(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		carbonDoubleBondCheckBox.setMnemonic(KeyEvent.VK_O);

		observedIntensityChechBox = new JCheckBox(MenuBundle.getValue("OBSERVED_INTENSITY"));
		observedIntensityChechBox.setMnemonic(KeyEvent.VK_V);

		correctedIntensityCheckBox = new JCheckBox(MenuBundle.getValue("CORRECTED_INTENSITY"));
		correctedIntensityCheckBox.setMnemonic(KeyEvent.VK_E);

		totalAbundanceCheckBox = new JCheckBox(MenuBundle.getValue("TOTAL_ABUNDANCE"));
		totalAbundanceCheckBox.setMnemonic(KeyEvent.VK_U);

		nameCheckBox = new JCheckBox(MenuBundle.getValue("NAME"));
		nameCheckBox.setMnemonic(KeyEvent.VK_N);

		shortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
		shortNameCheckBox.setMnemonic(KeyEvent.VK_T);

		// Two entries only; every type test elsewhere compares the selected item's text with these
		// same two bundle values.
		final String fileExtensionArray[] = new String[2];
		fileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		fileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");

		fileExtensionComboBox = new PComboBox(fileExtensionArray);

		fileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Switching type rewrites the path's extension: the new extension is chosen,
				// everything from the last DOT value onward is cut, and the new extension is
				// appended to what is left.
				String filePath = fileChooserTextField.getText();

				if (fileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					fileExtension = MenuBundle.getValue("XLS_EXTENSION");
				} else if (fileExtensionComboBox.getSelectedItem().toString()
						.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					fileExtension = MenuBundle.getValue("DOT_CSV");
				}

				// Without any DOT value the whole path is kept and the extension is simply
				// appended.
				if (filePath.contains(MenuBundle.getValue("DOT"))) {
					filePath = filePath.substring(0, filePath.lastIndexOf(MenuBundle.getValue("DOT")));
				}

				fileChooserTextField
						.setText(filePath + fileExtension);
			}
		});
		// Default path is the frame's output folder, then the OUTPUT_FOLDER_NAME value, then the
		// starting extension, joined as plain strings with no separator inserted.
		fileChooserTextField.setText(topFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileExtension);

		selectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		selectAllBtn.setMnemonic(KeyEvent.VK_S);
		// Not default-capable, so it cannot become the dialog's default button.
		selectAllBtn.setDefaultCapable(false);

		clearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		clearAllBtn.setMnemonic(KeyEvent.VK_A);
		clearAllBtn.setDefaultCapable(false);

		browseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		// Browse is wired here, unlike Select All and Clear All, which are wired in the layout
		// methods.
		browseButton.addActionListener(itsBtnListener);
		browseButton.setMnemonic(KeyEvent.VK_B);
		browseButton.setDefaultCapable(false);

		amountOfIsCheckBox = new JCheckBox(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));
		amountOfIsCheckBox.setMnemonic(KeyEvent.VK_F);

		ISNameCheckBox = new JCheckBox(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		ISNameCheckBox.setMnemonic(KeyEvent.VK_I);

		relativeQuantityCheckBox = new JCheckBox(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		relativeQuantityCheckBox.setMnemonic(KeyEvent.VK_Q);

		sampleNameCheckBox = new JCheckBox(MenuBundle.getValue("SAMPLE_NAME"));
		sampleNameCheckBox.setMnemonic(KeyEvent.VK_P);

		// The initial state equals pressing Select All, using the layout-specific defaults.
		selectAll();

	}

	/*
	 * Set Layout if selected radio button is show alignment.
	 */
	protected void setLayoutForShowAlignmet() {
		// The aligned layout uses a 3 by 3 grid holding exactly nine boxes: one name box plus
		// eight others. Chemical formula and sample name are left out, and selectAll keeps them
		// unchecked. No Help button is added in this layout.
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		final Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		final JLabel fileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));

		final JPanel lipidOptionPanel = new JPanel();

		final JPanel lipidInfoPanel = new JPanel(new GridLayout(3, 3));

		lipidOptionPanel.setLayout(new BoxLayout(lipidOptionPanel, BoxLayout.Y_AXIS));

		// Only one of the three name boxes is placed, matching the column renamed by alignment.
		if (columnNameChangedByAlignment.equals(MenuBundle.getValue("ABBR"))) {
			lipidInfoPanel.add(abbreviationCheckBox);
		} else if (columnNameChangedByAlignment.equals(MenuBundle.getValue("SHORT_NAME_LBL"))) {
			lipidInfoPanel.add(shortNameCheckBox);
		} else {
			lipidInfoPanel.add(nameCheckBox);
		}

		lipidInfoPanel.add(ISNameCheckBox);
		lipidInfoPanel.add(correctedIntensityCheckBox);

		lipidInfoPanel.add(carbonDoubleBondCheckBox);
		lipidInfoPanel.add(amountOfIsCheckBox);
		lipidInfoPanel.add(totalAbundanceCheckBox);

		lipidInfoPanel.add(lipidClassCheckBox);
		lipidInfoPanel.add(observedIntensityChechBox);
		lipidInfoPanel.add(relativeQuantityCheckBox);

		final JPanel selUnSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		final JPanel selectAllPanel = new JPanel();
		selectAllPanel.add(selectAllBtn);
		// A component can have only one parent, so adding the button straight to the row takes it
		// out of selectAllPanel, which is itself never added anywhere.
		selUnSelPanel.add(selectAllBtn);

		final JPanel unSelectAllPanel = new JPanel();
		unSelectAllPanel.add(clearAllBtn);
		selUnSelPanel.add(clearAllBtn);

		lipidOptionPanel.setBorder(new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
		lipidOptionPanel.add(lipidInfoPanel);
		lipidOptionPanel.add(selUnSelPanel);
		mainPanel.add(lipidOptionPanel);

		final JLabel fileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		fileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		fileTypeLabel.setLabelFor(fileExtensionComboBox);

		final JPanel exportMainPanel = new JPanel();
		exportMainPanel.setLayout(new BoxLayout(exportMainPanel, BoxLayout.Y_AXIS));
		exportMainPanel.setBorder(new TitledBorder(MenuBundle.getValue("FILE_OPTIONS")));

		final JPanel exportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exportFirstPanel.add(fileTypeLabel);
		exportFirstPanel.add(Box.createHorizontalStrut(56));
		exportFirstPanel.add(fileExtensionComboBox);

		final JPanel exportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exportSecondPanel.add(fileChooserLabel);
		exportSecondPanel.add(Box.createHorizontalStrut(35));
		exportSecondPanel.add(fileChooserTextField);
		exportSecondPanel.add(Box.createHorizontalStrut(3));
		exportSecondPanel.add(browseButton);

		exportMainPanel.add(exportFirstPanel);
		exportMainPanel.add(exportSecondPanel);

		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));
		buttonPanel.add(itsOkBtn);
		buttonPanel.add(itsCancelBtn);

		mainPanel.add(exportMainPanel);
		mainPanel.add(buttonPanel);

		contentPane.add(mainPanel);

		// Listeners are added once per layout call; calling a layout method twice would register
		// them twice and run each action twice.
		selectAllBtn.addActionListener(itsBtnListener);
		clearAllBtn.addActionListener(itsBtnListener);
	}

	/*
	 * Set Layout if selected radio button is not show alignment.
	 */
	protected void setLayoutForShowAll() {
		// The show-all layout uses a 4 by 3 grid with eleven boxes, so the last cell stays empty.
		// Amount of IS and IS name are not shown, and selectAll leaves them unchecked. Unlike the
		// aligned layout, a Help button follows OK and Cancel.
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		final Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		final JLabel fileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));

		final JPanel lipidOptionPanel = new JPanel();

		final JPanel lipidInfoPanel = new JPanel(new GridLayout(4, 3));

		lipidOptionPanel.setLayout(new BoxLayout(lipidOptionPanel, BoxLayout.Y_AXIS));

		lipidInfoPanel.add(abbreviationCheckBox);
		lipidInfoPanel.add(chemicalFormulaChkBox);
		lipidInfoPanel.add(correctedIntensityCheckBox);
		lipidInfoPanel.add(carbonDoubleBondCheckBox);
		lipidInfoPanel.add(lipidClassCheckBox);
		lipidInfoPanel.add(totalAbundanceCheckBox);
		lipidInfoPanel.add(nameCheckBox);
		lipidInfoPanel.add(sampleNameCheckBox);
		lipidInfoPanel.add(relativeQuantityCheckBox);
		lipidInfoPanel.add(shortNameCheckBox);
		lipidInfoPanel.add(observedIntensityChechBox);

		final JPanel selUnSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		final JPanel selectAllPanel = new JPanel();
		selectAllPanel.add(selectAllBtn);
		// Here the wrapper panels themselves go into the row, so each button sits in its own
		// FlowLayout panel.
		selUnSelPanel.add(selectAllPanel);

		final JPanel unSelectAllPanel = new JPanel();
		unSelectAllPanel.add(clearAllBtn);
		selUnSelPanel.add(unSelectAllPanel);

		lipidOptionPanel.setBorder(new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
		lipidOptionPanel.add(lipidInfoPanel);
		lipidOptionPanel.add(selUnSelPanel);
		mainPanel.add(lipidOptionPanel);

		final JLabel fileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		fileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		fileTypeLabel.setLabelFor(fileExtensionComboBox);

		final JPanel exportMainPanel = new JPanel();
		exportMainPanel.setLayout(new BoxLayout(exportMainPanel, BoxLayout.Y_AXIS));
		exportMainPanel.setBorder(new TitledBorder(MenuBundle.getValue("FILE_OPTIONS")));

		final JPanel exportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exportFirstPanel.add(fileTypeLabel);
		exportFirstPanel.add(Box.createHorizontalStrut(56));
		exportFirstPanel.add(fileExtensionComboBox);

		final JPanel exportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exportSecondPanel.add(fileChooserLabel);
		exportSecondPanel.add(Box.createHorizontalStrut(35));
		exportSecondPanel.add(fileChooserTextField);
		exportSecondPanel.add(Box.createHorizontalStrut(3));
		exportSecondPanel.add(browseButton);

		exportMainPanel.add(exportFirstPanel);
		exportMainPanel.add(exportSecondPanel);

		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));
		buttonPanel.add(itsOkBtn);
		buttonPanel.add(itsCancelBtn);
		buttonPanel.add(itsHelpBtn);

		mainPanel.add(exportMainPanel);
		mainPanel.add(buttonPanel);

		contentPane.add(mainPanel);

		selectAllBtn.addActionListener(itsBtnListener);
		clearAllBtn.addActionListener(itsBtnListener);
	}

	/*
	 * Layout is built by setLayoutForShowAlignmet or setLayoutForShowAll.
	 */
	protected void setLayout() {
	}

	/*
	 * Gets home directory of application.
	 * 
	 * @return String.
	 */
	private String getHomeDir() {
		// Process working directory from user.dir. It is used as the starting selFile and as the
		// chooser's start path when the field is empty.
		return System.getProperty("user.dir");
	}

	/*
	 * Gets export file.
	 * 
	 * @return File.
	 */
	private File getExportFile() {
		return selFile;
	}

	/*
	 * Sets exported file.
	 * 
	 * @param exportFile.
	 */
	private void setExportFile(final File exportFile) {
		selFile = exportFile;
	}

	/**
	 * Dispatches on the event's action command text. The first chain is exclusive, while the help
	 * test runs as a separate check after it.
	 */
	protected void actions(final ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// With nothing checked, an error box is shown and the dialog stays open.
			if (!isAnyOptionChecked()) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The path comes from the text field, so the overwrite prompt checks exactly what will
			// be exported.
			final File reportFile = new File(fileChooserTextField.getText());
			// Both combo items pass the type test, so the prompt depends only on whether the file
			// exists. Answering No or closing the box returns with the dialog still open.
			if ((fileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					|| fileExtensionComboBox.getSelectedItem().toString()
							.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) && reportFile.exists()) {
				final int option = JOptionPane.showConfirmDialog(topFrame, MSGBundle.getValue("FILE_EXISTS"),
						PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (option != JOptionPane.YES_OPTION) {
					return;
				}
			}
			// Params are built only after validation and confirmation succeed; itsOption is then
			// set to 0 before the window is disposed.
			setValues();
			itsOption = 0;
			dispose();
		} else if (actionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {
			selectAll();
		} else if (actionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
			clearAll();
		}
		// Compared with the HELP bundle value; only the show-all layout adds a Help button.
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, helpFileIndex,
					FileBundle.getValue("LIPID_QUANTITATION_SEARCH_RESULTS_EXPORT_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		}
	}

	/*
	 * Sets value.
	 */
	private void setValues() {

		// Each OK builds a fresh params object. It records all thirteen flags whatever the layout,
		// including boxes not shown, which the defaults keep unchecked.
		exportLipidQuantitationExperimentSearchResultsParams = new ExportLipidQuantitationExperimentSearchResultsParams();

		exportLipidQuantitationExperimentSearchResultsParams.setIsLipidClass(lipidClassCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams
				.setIsChemicalFormula(chemicalFormulaChkBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setIsAbbreviation(abbreviationCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setFilePath(fileChooserTextField.getText());
		// Stores the combo's display label, not the extension string.
		exportLipidQuantitationExperimentSearchResultsParams
				.setFileExtensionType((String) fileExtensionComboBox.getSelectedItem());
		exportLipidQuantitationExperimentSearchResultsParams
				.setIsCarbonDoubleBond(carbonDoubleBondCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams
				.setIsObservedIntensity(observedIntensityChechBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams
				.setIsCorrectedIntensity(correctedIntensityCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams
				.setIsTotalAbundance(totalAbundanceCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setIsName(nameCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setIsShortName(shortNameCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setIsAmountOfIs(amountOfIsCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams
				.setIsRelativeQuantity(relativeQuantityCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setIsSampleName(sampleNameCheckBox.isSelected());
		exportLipidQuantitationExperimentSearchResultsParams.setIsIsName(ISNameCheckBox.isSelected());

	}

	/*
	 * Gets ExportLipidQuantitationExperimentSearchResultsParams parameters.
	 */
	public ExportLipidQuantitationExperimentSearchResultsParams getExportLipidQuantitationExperimentSearchResultsParams() {
		// Null if the dialog was closed without a valid OK.
		return exportLipidQuantitationExperimentSearchResultsParams;
	}

	/*
	 * Gets file path.
	 */
	public String getExportFilePath() {
		// Reads the field directly, so it returns the default or last browsed path even after
		// Cancel.
		return fileChooserTextField.getText();
	}

	/*
	 * Gets Absolute file path to store. If doesn't not contain extension puts
	 * default extension.
	 */
	private void browseFile() {
		// An empty field falls back to the working directory as the chooser's start path.
		String path = "";
		if (fileChooserTextField.getText().equals(""))
			path = getHomeDir();
		else
			path = fileChooserTextField.getText();

		PFileChooser fileChooser = new PFileChooser();
		// Chooser type follows the combo; the last branch is taken only if the selected text
		// matches neither bundle label.
		if (fileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
			fileChooser = topFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, path);
		} else if (fileExtensionComboBox.getSelectedItem().toString()
				.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			fileChooser = topFrame.createFileChooser(GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, path);
		} else {
			fileChooser = topFrame.createFileChooser(GUIConstants.OPEN_HTML_FILECHOOSER, path);
		}

		// Nothing changes unless the user approves a file in the save dialog.
		final int click = fileChooser.showSaveDialog(topFrame);
		if (click == JFileChooser.APPROVE_OPTION) {
			setExportFile(fileChooser.getSelectedFile());
			String filePath = getExportFile().getAbsolutePath();
			// The path is split at the last separator so that only the file name is trimmed.
			String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length()).trim();
			String folderLocation = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);

			// Rejoins the folder and the trimmed name, so spaces around the file name are dropped
			// while the folder part is left as it was.
			filePath = folderLocation + fileName;
			// Adds the extension if it is missing. The next step then cuts from the last DOT value
			// and appends fileExtension again, so the field's text always ends with the combo's
			// current extension.
			if (!filePath.endsWith(fileExtension)) {
				filePath = filePath + fileExtension;
			}

			if (filePath.contains(MenuBundle.getValue("DOT"))) {
				filePath = filePath.substring(0, filePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}

			fileChooserTextField.setText(filePath + fileExtension);

		}
	}

	/*
	 * Select All Lipid options used when SelectAll is selected.
	 */
	private void selectAll() {
		// Defaults depend on the layout. In the aligned view, only the name box matching the
		// aligned column is checked, and chemical formula and sample name are cleared; in the
		// show-all view, amount of IS and IS name are cleared. In both cases exactly the boxes
		// shown in that layout end up checked.
		if (selectedRbtnName.equals(MenuBundle.getValue("SHOW_ALIGNED_LBL"))) {

			if (columnNameChangedByAlignment.equals(MenuBundle.getValue("ABBR"))) {
				abbreviationCheckBox.setSelected(true);
				shortNameCheckBox.setSelected(false);
				nameCheckBox.setSelected(false);
			} else if (columnNameChangedByAlignment.equals(MenuBundle.getValue("SHORT_NAME_LBL"))) {
				abbreviationCheckBox.setSelected(false);
				shortNameCheckBox.setSelected(true);
				nameCheckBox.setSelected(false);
			} else {
				abbreviationCheckBox.setSelected(false);
				shortNameCheckBox.setSelected(false);
				nameCheckBox.setSelected(true);
			}

			lipidClassCheckBox.setSelected(true);
			amountOfIsCheckBox.setSelected(true);
			ISNameCheckBox.setSelected(true);
			observedIntensityChechBox.setSelected(true);
			correctedIntensityCheckBox.setSelected(true);
			totalAbundanceCheckBox.setSelected(true);
			relativeQuantityCheckBox.setSelected(true);
			chemicalFormulaChkBox.setSelected(false);
			carbonDoubleBondCheckBox.setSelected(true);
			sampleNameCheckBox.setSelected(false);
		} else {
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
			amountOfIsCheckBox.setSelected(false);
			ISNameCheckBox.setSelected(false);
			sampleNameCheckBox.setSelected(true);
		}
	}

	/*
	 * Clear All Lipid options used when ClearAll is selected.
	 */
	private void clearAll() {
		// Clears all thirteen boxes, shown or not, so pressing OK right after this fails the
		// isAnyOptionChecked test.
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
		amountOfIsCheckBox.setSelected(false);
		ISNameCheckBox.setSelected(false);
		sampleNameCheckBox.setSelected(false);
	}

	/*
	 * Checks if atleast one lipid option is checked.
	 */
	private boolean isAnyOptionChecked() {
		// True if any of the thirteen boxes is selected, including boxes that the current layout
		// does not show.
		if (!(lipidClassCheckBox.isSelected() || chemicalFormulaChkBox.isSelected()
				|| abbreviationCheckBox.isSelected() || carbonDoubleBondCheckBox.isSelected()
				|| observedIntensityChechBox.isSelected() || correctedIntensityCheckBox.isSelected()
				|| totalAbundanceCheckBox.isSelected() || nameCheckBox.isSelected()
				|| shortNameCheckBox.isSelected() || amountOfIsCheckBox.isSelected()
				|| ISNameCheckBox.isSelected() || relativeQuantityCheckBox.isSelected()
				|| sampleNameCheckBox.isSelected()))
			return false;
		return true;
	}

}
