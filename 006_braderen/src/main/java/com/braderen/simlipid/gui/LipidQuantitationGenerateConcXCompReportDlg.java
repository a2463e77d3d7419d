/*
 * Builds a dialog that collects the options for a concentration-by-composition matrix report:
 * which fragment types to use, one of seven lipid abundance measures, and an export file path in
 * Excel or CSV form. The constructor stores the two capability flags, builds the widgets, creates
 * a fresh params object and then preselects defaults from it, while showDlg lays the widgets out
 * and shows the dialog. On OK, actions checks the fragment choice and setValues copies the widget
 * states into the params object, which callers read through
 * getGenerateConcXCompMatrixReportParams. The combo box listener and browseFile share
 * fileExtension so that the path text keeps matching the selected format.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateConcXCompMatrixReportParams;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class creates the dialog for generating the Conc X Comp matrix report for lipid
 * Quantitation.
 * 
 */

public class LipidQuantitationGenerateConcXCompReportDlg extends PAbstractDlg
{
    /**
     * Fragment type choices; OK is refused unless at least one of these three is ticked.
     */
    private JCheckBox faCheckBox;
    private JCheckBox hgCheckBox;
    private JCheckBox othersCheckBox;
    /**
     * Seven abundance measures, joined into a single ButtonGroup in initializeComponents so that
     * only one can be selected at a time.
     */
    private JRadioButton unCorrectedIntensityRBtn;
    private JRadioButton correctedIntensityRBtn;
    private JRadioButton totalAbundanceRBtn;
    private JRadioButton normalizedIntensityRBtn;
    private JRadioButton relativeQuantityRBtn;
    private JRadioButton relativeIntensityRBtn;
    private JRadioButton relativeTotalAbundanceRBtn;
    /**
     * Result object, created after the widgets and written from them only by setValues on a
     * successful OK.
     */
    private GenerateConcXCompMatrixReportParams generateConcXCompMatrixReportParams;
    private JTextField fileChooserTextField;
    private PComboBox fileExtensionComboBox;
    private JButton itsBrowseButton;
    /**
     * Extension appended to the export path; it starts as the XLS extension and the combo box
     * listener switches it.
     */
    private String fileExtension;
    private TopFrame topFrame;
    /**
     * Last file approved in the save chooser, starting as the working directory; the report path
     * itself is taken from the text field, not from this file.
     */
    private File selFile;
    /**
     * Both flags are fixed at construction and decide which abundance buttons are enabled and
     * which one is preselected.
     */
    private boolean isPeakCorrectionToPerform;
    private boolean isPeaklistGenerated;

    /**
     * This is the Constructor for LipidQuantitationGenerateConcXCompReportDlg.
     * 
     * @param topFrame
     * @param isPeakCorrectionToPerform
     * @param isPeaklistGenerated
     */
    public LipidQuantitationGenerateConcXCompReportDlg(TopFrame topFrame,
            boolean isPeakCorrectionToPerform, boolean isPeaklistGenerated)
    {
        super(topFrame, MenuBundle.getValue("GENERATE_CONC_X_COMPOSITION_MATRIX_REPORT"));
        this.isPeakCorrectionToPerform = isPeakCorrectionToPerform;
        this.topFrame = topFrame;
        this.isPeaklistGenerated = isPeaklistGenerated;
        // Must be set before initializeComponents, which builds the initial path text from it; if
        // it were still null, the text would end with the word null.
        fileExtension = MenuBundle.getValue("XLS_EXTENSION");
        selFile = new File(getHomeDir());
        initializeComponents();
        // Created after the widgets exist but before setParameters, which reads this object's
        // defaults into the check boxes, so this order must stay.
        generateConcXCompMatrixReportParams = new GenerateConcXCompMatrixReportParams();
        setParameters();
    }

    @Override
    public void initializeComponents()
    {
        super.initializeComponents();
        faCheckBox = new JCheckBox(MenuBundle.getValue("FA"));
        hgCheckBox = new JCheckBox(MenuBundle.getValue("HG"));
        othersCheckBox = new JCheckBox(MenuBundle.getValue("OTHERS"));

        faCheckBox.setMnemonic(KeyEvent.VK_F);
        hgCheckBox.setMnemonic(KeyEvent.VK_G);
        othersCheckBox.setMnemonic(KeyEvent.VK_O);

        unCorrectedIntensityRBtn = new JRadioButton(MenuBundle
                .getValue("UNCORRECTED_INTENSITY"));
        unCorrectedIntensityRBtn.setMnemonic(KeyEvent.VK_U);

        correctedIntensityRBtn = new JRadioButton(MenuBundle.getValue("CORRECTED_INTENSITY"));
        correctedIntensityRBtn.setMnemonic(KeyEvent.VK_C);
        totalAbundanceRBtn = new JRadioButton(MenuBundle.getValue("TOTAL_ABUNDANCE"));
        totalAbundanceRBtn.setMnemonic(KeyEvent.VK_T);

        normalizedIntensityRBtn = new JRadioButton(MenuBundle
                .getValue("NORMALIZED_INTENSITY_LBL"));
        normalizedIntensityRBtn.setMnemonic(KeyEvent.VK_N);

        relativeQuantityRBtn = new JRadioButton(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
        relativeQuantityRBtn.setMnemonic(KeyEvent.VK_R);

        relativeIntensityRBtn = new JRadioButton(MenuBundle
                .getValue("QUANTITATION_TAB_RELATIVE_INTENSITY"));
        relativeIntensityRBtn.setMnemonic(KeyEvent.VK_I);

        relativeTotalAbundanceRBtn = new JRadioButton(MenuBundle
                .getValue("RELATIVE_TOTAL_ABUNDANCE"));
        relativeTotalAbundanceRBtn.setMnemonic(KeyEvent.VK_D);

        // Uncorrected intensity stays enabled in every case, so a usable default exists even when
        // both flags are false.
        unCorrectedIntensityRBtn.setEnabled(true);

        // if the peaklist is genereted then enables the following radio buttons else disables it
        if (isPeaklistGenerated)
        {
            relativeQuantityRBtn.setEnabled(true);
            normalizedIntensityRBtn.setEnabled(true);
        } else
        {
            relativeQuantityRBtn.setEnabled(false);
            normalizedIntensityRBtn.setEnabled(false);
        }

        // if peak correction is check ON then enables the following radio buttons else disables it
        if (isPeakCorrectionToPerform)
        {
            correctedIntensityRBtn.setEnabled(true);
            totalAbundanceRBtn.setEnabled(true);
            relativeIntensityRBtn.setEnabled(true);
            relativeTotalAbundanceRBtn.setEnabled(true);
        } else
        {
            correctedIntensityRBtn.setEnabled(false);
            totalAbundanceRBtn.setEnabled(false);
            relativeIntensityRBtn.setEnabled(false);
            relativeTotalAbundanceRBtn.setEnabled(false);
        }

        // One group for all seven buttons, so selecting one clears the others and a user click
        // cannot leave none selected.
        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(unCorrectedIntensityRBtn);
        aButtonGroup.add(correctedIntensityRBtn);
        aButtonGroup.add(totalAbundanceRBtn);
        aButtonGroup.add(normalizedIntensityRBtn);
        aButtonGroup.add(relativeQuantityRBtn);
        aButtonGroup.add(relativeIntensityRBtn);
        aButtonGroup.add(relativeTotalAbundanceRBtn);

        fileChooserTextField = new JTextField();
        fileChooserTextField.setBackground(Color.white);
        // The path field is read-only; it changes only through the combo box listener and
        // browseFile.
        fileChooserTextField.setEditable(false);
        fileChooserTextField.setDisabledTextColor(Color.black);
        fileChooserTextField.setPreferredSize(new Dimension(200, 20));
        fileChooserTextField.setMinimumSize(new Dimension(200, 20));
        itsBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
        // Browse clicks go to the superclass listener, and actions recognises them by comparing
        // the action command with the button's label text.
        itsBrowseButton.addActionListener(itsBtnListener);
        itsBrowseButton.setMnemonic(KeyEvent.VK_B);
        itsBrowseButton.setDefaultCapable(false);

        String[] aFileExtensionArray =
        {
                MenuBundle.getValue("MICROSOFT_EXCEL"),
                MenuBundle.getValue("CSV_FILE_FORMAT")
        };
        // The combo shows display labels, and both the listener and browseFile compare the
        // selected item against these same bundle values.
        fileExtensionComboBox = new PComboBox(aFileExtensionArray);
        fileExtensionComboBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Trace: with the field holding a path that ends in the XLS extension and CSV
                // chosen, fileExtension becomes the CSV value, the text from the last DOT onward
                // is cut, and the CSV extension is appended in its place.
                String aFilePath = fileChooserTextField.getText();

                if (fileExtensionComboBox.getSelectedItem().toString().equals(
                        MenuBundle.getValue("MICROSOFT_EXCEL")))
                {
                    fileExtension = MenuBundle.getValue("XLS_EXTENSION");
                } else if (fileExtensionComboBox.getSelectedItem().toString().equals(
                        MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                    fileExtension = MenuBundle.getValue("DOT_CSV");
                }

                // lastIndexOf cuts only the final dot-separated part; a path without the DOT text
                // just gets the extension appended.
                if (aFilePath.contains(MenuBundle.getValue("DOT")))
                {
                    aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle
                            .getValue("DOT")));
                }
                fileChooserTextField.setText(aFilePath + fileExtension);

            }

        });

        // Initial suggestion is the frame's output folder plus a default name plus the XLS
        // extension set by the constructor.
        fileChooserTextField.setText(topFrame.getOutputFolder()
                + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileExtension);
    }

    protected void actions(ActionEvent event)
    {
        if (event.getActionCommand().equals(itsOkBtn.getActionCommand()))
        {
            // Validation keeps the dialog open and leaves the params object untouched when no
            // fragment type is ticked.
            if (!faCheckBox.isSelected() && !hgCheckBox.isSelected()
                    && !othersCheckBox.isSelected())
            {
                JOptionPane.showMessageDialog(itsParentFrame,
                        MSGBundle.getValue("SELECT_TYPE"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // setValues returns true in every case, so passing the fragment check is enough to set
            // OK_OPTION and close the dialog.
            if (setValues())
            {
                itsOption = JOptionPane.OK_OPTION;
                dispose();
            }
        } else if (event.getActionCommand().equalsIgnoreCase(
                MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
        {
            // Browse is matched with equalsIgnoreCase on the label, while OK and Help use exact
            // comparisons.
            browseFile();
        } else if (event.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {
            // A new help dialog is created on each Help press, opened at the matrix report
            // bookmark of the sample-level quantitation help file.
            itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle
                    .getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_HELP_FILE"), FileBundle
                    .getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_MATRIX_REPORT_BOOKMARK_HELP_FILE"));
            itsHelpDialog.showHelp();
        }
    }

    /**
     * This method invokes the FileChooser to browse the path of the file
     */
    private void browseFile()
    {
        // Falls back to the JVM working directory when the field is empty, so the chooser always
        // gets a starting path.
        String pathL = "";
        if (fileChooserTextField.getText().equals(""))
        {
            pathL = getHomeDir();
        } else
        {
            pathL = fileChooserTextField.getText();
        }

        // The plain chooser is kept only if the combo text matches neither label; otherwise
        // TopFrame supplies one with a matching filter.
        PFileChooser aNewFileChooser = new PFileChooser();

        // 1005 and 1006 select the Excel and CSV file filters
        if (fileExtensionComboBox.getSelectedItem().toString().equals(
                MenuBundle.getValue("MICROSOFT_EXCEL")))
        {
            aNewFileChooser = topFrame.createFileChooser(1005, pathL);
        } else if (fileExtensionComboBox.getSelectedItem().toString().equals(
                MenuBundle.getValue("CSV_FILE_FORMAT")))
        {
            aNewFileChooser = topFrame.createFileChooser(1006, pathL);
        }

        // When the save dialog is cancelled nothing changes, and the field keeps its previous
        // path.
        if (aNewFileChooser.showSaveDialog(topFrame) == JFileChooser.APPROVE_OPTION)
        {
            setExportFile(aNewFileChooser.getSelectedFile());
            // here set the file extension to have extension '.xls' or '.csv' based on the selection
            String aFilePath = getExportFile().getAbsolutePath();

            // Appending the extension when it is missing and then cutting from the last DOT leaves
            // the name without any extension; when the extension begins with the DOT text, a
            // chosen name report becomes report plus the extension, is cut back to report, and is
            // extended again, so the extension appears once.
            if (!aFilePath.endsWith(fileExtension))
            {
                aFilePath += fileExtension;
            }

            if (aFilePath.contains(MenuBundle.getValue("DOT")))
            {
                aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle
                        .getValue("DOT")));
            }

            fileChooserTextField.setText(aFilePath + fileExtension);
        }
    }

    /**
     * This method gives the path of the current working directory
     * 
     * @return
     */
    private String getHomeDir()
    {
        // user.dir is the directory the JVM was started from, not the user's home folder.
        String aHomeDirPath = System.getProperty("user.dir");
        return (aHomeDirPath);
    }

    /**
     * This method gets the absolute file path which is used to create the file.
     * 
     * @return
     */
    private File getExportFile()
    {
        return selFile;
    }

    /**
     * This method is used to set the exported file
     * 
     * @param exportFile
     */
    private void setExportFile(File exportFile)
    {
        selFile = exportFile;
    }

    protected void setLayout()
    {

        // The 4 by 4 grid is filled with 14 components; the empty labels that start the third and
        // fourth rows keep the extra radio buttons under the abundance buttons instead of under
        // the row labels.
        JPanel fragmentTypePanelL = new JPanel(new GridLayout(4, 4));
        fragmentTypePanelL.add(new JLabel(MenuBundle.getValue("USE_FRAGMENT_TYPE_LBL")));
        fragmentTypePanelL.add(faCheckBox);
        fragmentTypePanelL.add(hgCheckBox);
        fragmentTypePanelL.add(othersCheckBox);

        fragmentTypePanelL
                .add(new JLabel(MenuBundle.getValue("LIPID_ABUNDANCE_LBL")));
        fragmentTypePanelL.add(unCorrectedIntensityRBtn);
        fragmentTypePanelL.add(correctedIntensityRBtn);
        fragmentTypePanelL.add(totalAbundanceRBtn);

        fragmentTypePanelL.add(new JLabel(""));
        fragmentTypePanelL.add(normalizedIntensityRBtn);
        fragmentTypePanelL.add(relativeQuantityRBtn);
        fragmentTypePanelL.add(relativeIntensityRBtn);

        fragmentTypePanelL.add(new JLabel(""));
        fragmentTypePanelL.add(relativeTotalAbundanceRBtn);

        JPanel mainPanelL = new JPanel();
        mainPanelL.setLayout(new BoxLayout(mainPanelL, BoxLayout.Y_AXIS));
        mainPanelL.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.LOWERED), MenuBundle
                .getValue("CXC_MATRIX_REPORT")));
        mainPanelL.add(fragmentTypePanelL);

        JPanel oKCancelHelpBtnPanel = new JPanel();
        oKCancelHelpBtnPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        oKCancelHelpBtnPanel.add(itsOkBtn);
        oKCancelHelpBtnPanel.add(itsCancelBtn);
        oKCancelHelpBtnPanel.add(itsHelpBtn);

        JLabel aFileTypeLabel = new JLabel(MenuBundle
                .getValue("FILE_TYPE")
                + ":");
        // The mnemonic on the label moves focus to the combo box because of setLabelFor.
        aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
        aFileTypeLabel.setLabelFor(fileExtensionComboBox);

        TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));

        JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));

        JPanel aExportMainPanel = new JPanel();
        aExportMainPanel.setLayout(new BoxLayout(aExportMainPanel, BoxLayout.Y_AXIS));
        aExportMainPanel.setBorder(aBorder);

        JPanel aExportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aExportFirstPanel.add(aFileTypeLabel);
        // Fixed struts line up the combo box and the text field horizontally across the two rows.
        aExportFirstPanel.add(Box.createHorizontalStrut(95));
        aExportFirstPanel.add(fileExtensionComboBox);

        JPanel aExportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aExportSecondPanel.add(aFileChooserLabel);
        aExportSecondPanel.add(Box.createHorizontalStrut(75));
        aExportSecondPanel.add(fileChooserTextField);
        aExportSecondPanel.add(Box.createHorizontalStrut(33));
        aExportSecondPanel.add(itsBrowseButton);

        aExportMainPanel.add(aExportFirstPanel);
        aExportMainPanel.add(aExportSecondPanel);
        JPanel bottomPanelL = new JPanel(new BorderLayout());
        bottomPanelL.add(oKCancelHelpBtnPanel, BorderLayout.EAST);
        // Three panels stack vertically in the content pane: report options, file options, then
        // the OK, Cancel and Help buttons on the right.
        Container contentPaneL = getContentPane();
        contentPaneL.setLayout(new BoxLayout(contentPaneL, BoxLayout.Y_AXIS));
        contentPaneL.add(mainPanelL);
        contentPaneL.add(aExportMainPanel);
        contentPaneL.add(bottomPanelL);
    }

    /**
     * sets all the values to the object.
     * 
     * @return
     */
    private boolean setValues()
    {
        // Each check box state is copied as it is, so any combination with at least one type
        // ticked can reach the params.
        generateConcXCompMatrixReportParams.setIsHGChecked(hgCheckBox.isSelected());
        generateConcXCompMatrixReportParams.setIsOthersChecked(othersCheckBox.isSelected());
        generateConcXCompMatrixReportParams.setIsFAChecked(faCheckBox.isSelected());

        // lipid abundance codes 1..7 follow the order of the radio buttons
        if (unCorrectedIntensityRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(1);
        } else if (correctedIntensityRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(2);
        } else if (totalAbundanceRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(3);
        } else if (normalizedIntensityRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(4);
        } else if (relativeQuantityRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(5);
        } else if (relativeIntensityRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(6);
        } else if (relativeTotalAbundanceRBtn.isSelected())
        {
            generateConcXCompMatrixReportParams.setLipidAbundance(7);
        }

        // The path is stored exactly as shown in the field, and the file type stored is the
        // combo's display label, not the extension string.
        generateConcXCompMatrixReportParams.setFilePath(fileChooserTextField.getText());
        generateConcXCompMatrixReportParams.setFileExtensionType((String)fileExtensionComboBox
                .getSelectedItem());

        return true;
    }

    @Override
    public int showDlg()
    {
        // Layout is built here rather than in the constructor, so pack sizes the window only after
        // every panel has been added.
        setLayout();
        itsBrowseButton.grabFocus();
        itsBrowseButton.setFocusPainted(true);
        pack();
        setVisible(true);
        // itsOption is set to OK_OPTION only by actions after a valid OK, and only that path has
        // filled the params object from the widgets.
        return itsOption;

    }

    /**
     * This method is used to set all the parameters which are selected in the Configure Generate
     * Conc X Comp Matrix Report dialog.
     */
    private void setParameters()
    {
        // The check box states come from whatever a newly constructed params object reports, since
        // nothing else has written to it yet.
        hgCheckBox.setSelected(generateConcXCompMatrixReportParams.isHGChecked());
        faCheckBox.setSelected(generateConcXCompMatrixReportParams.isFAChecked());
        othersCheckBox.setSelected(generateConcXCompMatrixReportParams.isOthersChecked());

        // The default is always an enabled button: total abundance is enabled only with peak
        // correction, and uncorrected intensity is always enabled.
        if (isPeakCorrectionToPerform)
        {
            totalAbundanceRBtn.setSelected(true);
        } else
        {
            unCorrectedIntensityRBtn.setSelected(true);
        }

    }

    /**
     * This method is used to get the parameters which are selected for generating a Conc X Comp
     * Matrix Report dialog.
     * 
     * @return
     */
    public GenerateConcXCompMatrixReportParams getGenerateConcXCompMatrixReportParams()
    {
        // Returns the same object on every call; its fields reflect the dialog only after
        // setValues has run.
        return generateConcXCompMatrixReportParams;
    }
}
