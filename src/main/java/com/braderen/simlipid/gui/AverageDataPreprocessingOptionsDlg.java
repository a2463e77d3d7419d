/*
 * Edits and saves one AverageProfilesParameters object through a Swing dialog. The settings cover
 * m/z union/intersection, m/z error tolerance and its unit, precursor-ion and retention-time
 * tolerances when the MS level is above 1, and how intensities are combined and thresholded. When
 * the dialog is built, the object is read back by Java deserialization from a file under the
 * working directory; if that fails, a fresh instance is used, and setParameters copies its values
 * into the widgets. The unit radio buttons swap each text field's allowed range and shown value.
 * The average button validates the fields, copies widget state back with setValues, writes the
 * object to the same file and disposes the dialog, after which callers read it through
 * getAverageProfilesParameters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This Dialog provides options for average data preprocessing.
 */
public class AverageDataPreprocessingOptionsDlg extends PAbstractDlg {
    /**
     * Owner handed to the help dialog opened from actions.
     */
    private TopFrame itsTopFrame;
    /**
     * This initializer runs after the PAbstractDlg constructor returns and before the constructor
     * body, so the object is already loaded (or null) when the body checks it. Any read failure
     * yields null rather than an exception.
     */
    private AverageProfilesParameters itsAverageProfilesParameters = (AverageProfilesParameters) readObjectFromFile();

    private JCheckBox itsUnionInterseCheckBox;
    private JCheckBox itsRetentionTimeErrTolCheckBox;
    private JRadioButton itsHighestIntensityRadioButton;
    /**
     * These radio buttons form two button groups: sum, average or highest decides how intensities
     * are combined, and relative or value decides how the threshold is read.
     */
    private JRadioButton itsRelativeRadioButton, itsValueRadioButton, itsSumIntensityRadioButton;
    private JRadioButton itsPrecursorIonErrTolDARadioBtn, itsPrecursorIonErrTolPPMRadioBtn, itsErrTolDARadioBtn,
            itsErrTolPPMRadioBtn, itsAvrgIntensityRadioButton, itsErrTolMDARadioBtn;
    private JLabel itsErrorToleranceLabel, itsIntensitySelectionLabel,
            itsThresholdIntensityLabel, itsPercentageSignLabel, itsPrecursorIonErrTolLabel;
    private JButton itsAverageScansButton;

    /**
     * Help index passed unchanged to HelpDialog when the help action fires.
     */
    private String itsHelpIndex;

    /**
     * Each field's allowed range depends on the unit currently chosen; the unit listeners and
     * setParameters reset the minimum and maximum whenever the unit changes.
     */
    private FloatField itsThresholdIntensityTextField, itsErrorToleranceTextField,
            itsPrecursorIonErrTolTxtFld, itsRetentionTimeErrTolTxtFld;

    /**
     * A value of 1 is treated as an MS scan and anything greater as MSMS grouped scans. Above 1,
     * the precursor-ion and retention-time controls are shown, validated and saved.
     */
    private int itsMSLevel;

    public AverageDataPreprocessingOptionsDlg(TopFrame theTopFrame, int theMSLevel, String theHelpFileIndex) {
        super(theTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"));

        // If there is no saved file, or it could not be deserialized, a default parameters object
        // is used, so the rest of the dialog never sees null here.
        if (itsAverageProfilesParameters == null) {
            itsAverageProfilesParameters = new AverageProfilesParameters();
        }

        // Must be set before initializeComponents, which reads itsMSLevel to pick labels and to
        // disable controls.
        itsMSLevel = theMSLevel;

        itsHelpIndex = theHelpFileIndex;

        // The order matters: widgets must exist before setParameters fills them from the loaded
        // object, and before setLayout places them; pack then sizes the window to the finished
        // layout.
        initializeComponents();

        setParameters();

        setLayout();

        pack();
    }

    @Override
    protected void initializeComponents() {
        // The base class set-up runs first; itsBtnListener, itsCancelBtn and itsHelpBtn used below
        // are inherited fields.
        super.initializeComponents();

        itsUnionInterseCheckBox = new JCheckBox(MenuBundle.getValue("M/Z_UNION_INTERSECTION_LABEL"));
        itsUnionInterseCheckBox.setMnemonic(KeyEvent.VK_Z);

        itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
        // For MSMS levels the same error-tolerance controls are relabelled as the MSMS tolerance.
        if (itsMSLevel > 1) {
            itsErrorToleranceLabel.setText(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
        }
        itsErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
        // Each unit button gets its own listener instance; the listener holds no state and works
        // out the unit from the clicked button's text.
        itsErrTolDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());

        itsErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
        itsErrTolMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());

        itsErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
        itsErrTolPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());

        ButtonGroup aErrTolButtonGroup = new ButtonGroup();
        aErrTolButtonGroup.add(itsErrTolDARadioBtn);
        aErrTolButtonGroup.add(itsErrTolMDARadioBtn);
        aErrTolButtonGroup.add(itsErrTolPPMRadioBtn);

        try {
            // The field starts with the DA default and DA bounds. setParameters later switches the
            // bounds to whichever unit was saved, and the listener does the same on each unit
            // click. A TKOutOfRangeException from the constructor is only printed.
            itsErrorToleranceTextField = new FloatField(itsAverageProfilesParameters.getErrorToleranceDefaultDA(),
                    itsAverageProfilesParameters.getErrorToleranceMinDA(),
                    itsAverageProfilesParameters.getErrorToleranceMaxDA(),
                    itsAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
            // Preferred width 45 but minimum and maximum width 30, so BoxLayout parents can
            // squeeze the field to 30 pixels.
            itsErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
            itsErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
            itsErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
        } catch (TKOutOfRangeException theTKOutOfRangeException) {
            theTKOutOfRangeException.printStackTrace();
        }

        itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");

        itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
        itsPrecursorIonErrTolDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());

        itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
        itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());

        ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
        aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
        aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
        try {
            // Built with the DA default and range, just like the m/z tolerance field.
            // setParameters replaces the bounds if the saved precursor unit is not DA.
            itsPrecursorIonErrTolTxtFld = new FloatField(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(),
                    itsAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
                    itsAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(),
                    itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
            itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
            itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
            itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
        } catch (TKOutOfRangeException theTKOutOfRangeException) {
            theTKOutOfRangeException.printStackTrace();
        }

        itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
        itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_P);

        // At MS level 1 all precursor controls are greyed out and deselected. setParameters, which
        // runs afterwards, still selects one of the two buttons from the saved unit, but setLayout
        // never adds this row for level 1.
        if (itsMSLevel == 1) {
            itsPrecursorIonErrTolLabel.setEnabled(false);
            itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
            itsPrecursorIonErrTolDARadioBtn.setSelected(false);
            itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
            itsPrecursorIonErrTolPPMRadioBtn.setSelected(false);
            itsPrecursorIonErrTolTxtFld.setEnabled(false);
        }

        itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
        itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
        try {
            // Retention-time tolerance uses a single range from the parameters; it has no unit
            // choice.
            itsRetentionTimeErrTolTxtFld = new FloatField(itsAverageProfilesParameters.getRetentionTime_Default(),
                    itsAverageProfilesParameters.getRetentionTime_Min(),
                    itsAverageProfilesParameters.getRetentionTime_Max(),
                    itsAverageProfilesParameters.getRetentionTime_Default(), 6);
            itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
            itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
            itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
        } catch (TKOutOfRangeException theTKOutOfRangeException) {
            theTKOutOfRangeException.printStackTrace();
        }

        itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
        itsRetentionTimeErrTolCheckBox.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent theItemEvent) {
                        // The field is editable only when the box is ticked and the level is above
                        // 1. Unticking, or any state change at level 1, disables it and clears its
                        // text. setValues and actions read the text only while the box is ticked,
                        // so an empty field is then never parsed.
                        if (((JCheckBox) theItemEvent.getSource()).isSelected() && itsMSLevel > 1) {
                            itsRetentionTimeErrTolTxtFld.setEnabled(true);
                            itsRetentionTimeErrTolTxtFld.grabFocus();
                        } else {
                            itsRetentionTimeErrTolTxtFld.setEnabled(false);
                            itsRetentionTimeErrTolTxtFld.setText("");
                        }

                    }
                });
        itsRetentionTimeErrTolCheckBox.setMnemonic(KeyEvent.VK_L);
        // Level-1 dialogs disable both the check box and its field; the row is also left out of
        // the layout.
        if (itsMSLevel == 1) {
            itsRetentionTimeErrTolCheckBox.setEnabled(false);
            itsRetentionTimeErrTolTxtFld.setEnabled(false);
        }
        itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));

        itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
        itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
        // Sum is preselected so the group always has a selection; setParameters overrides it only
        // if the saved option matches one of the three constants.
        itsSumIntensityRadioButton.setSelected(true);
        itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
        itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_I);

        itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
        itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_N);

        ButtonGroup aRadioButtonGroup = new ButtonGroup();
        aRadioButtonGroup.add(itsSumIntensityRadioButton);
        aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
        aRadioButtonGroup.add(itsHighestIntensityRadioButton);

        itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
        itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
        // Relative is the default threshold mode; the percentage label beside the field signals
        // that mode.
        itsRelativeRadioButton.setSelected(true);
        itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
        itsValueRadioButton.setMnemonic(KeyEvent.VK_V);

        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(itsRelativeRadioButton);
        aButtonGroup.add(itsValueRadioButton);

        itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

        try {
            // Unlike the tolerance fields, this one has no size limits set here beyond the
            // preferred 70 by 20 below.
            itsThresholdIntensityTextField = new FloatField(itsAverageProfilesParameters.getThresholdValueDefault(),
                    itsAverageProfilesParameters.getThresholdValueMin(),
                    itsAverageProfilesParameters.getThresholdValueMax(),
                    itsAverageProfilesParameters.getThresholdValueDefault(), 10);
        } catch (TKOutOfRangeException theOutOfRangeException) {
            theOutOfRangeException.printStackTrace();
        }

        itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");

        itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
        itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
        itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);

        // Switching to relative re-enables the percent sign and moves focus to the threshold.
        // These listeners react only to user clicks; setSelected in setParameters does not fire
        // ActionEvents, so the label's enabled state is not updated by it.
        itsRelativeRadioButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent theActionEvent) {
                        if (itsRelativeRadioButton.isSelected()) {
                            itsPercentageSignLabel.setEnabled(true);
                            itsThresholdIntensityTextField.grabFocus();
                        }
                    }
                }
        );
        itsValueRadioButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent theActionEvent) {
                        if (itsValueRadioButton.isSelected()) {
                            itsPercentageSignLabel.setEnabled(false);
                            itsThresholdIntensityTextField.grabFocus();
                        }
                    }
                }
        );

        itsAverageScansButton = new JButton(MenuBundle.getValue("AVERAGE_SCANS_LBL"));
        itsAverageScansButton.setMnemonic(KeyEvent.VK_A);
        // Clicks go to the inherited itsBtnListener. A JButton's action command defaults to its
        // text, which is why actions compares the command with the same AVERAGE_SCANS_LBL string
        // used for the label.
        itsAverageScansButton.addActionListener(itsBtnListener);

        // Pressing Enter anywhere in the dialog triggers the average action.
        getRootPane().setDefaultButton(itsAverageScansButton);
    }

    /**
     * Builds one vertical stack: an outer "data preprocessing" border holding the m/z panel and
     * the intensity panel, with the button row below. At MS level 1 the m/z panel has only its top
     * row.
     */
    protected void setLayout() {
        JPanel aMZSelectionPanel = new JPanel(new BorderLayout());
        aMZSelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("M/Z_OPTIONS")));


        // The top m/z row holds the union/intersection box, an 80-pixel strut, then the tolerance
        // label, unit buttons and field. The label and buttons sit at the WEST edge of the inner
        // BorderLayout and the field at the EAST edge.
        JPanel aUnionInterSectionAndMZErrTolPanel = new JPanel();
        aUnionInterSectionAndMZErrTolPanel.setLayout(new BoxLayout(aUnionInterSectionAndMZErrTolPanel, BoxLayout.X_AXIS));

        aUnionInterSectionAndMZErrTolPanel.add(itsUnionInterseCheckBox);

        JPanel aErrorTolerancePanel = new JPanel(new BorderLayout());
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(itsErrorToleranceLabel);
        aTempPanel.add(itsErrTolDARadioBtn);
        aTempPanel.add(itsErrTolMDARadioBtn);
        aTempPanel.add(itsErrTolPPMRadioBtn);
        aErrorTolerancePanel.add(aTempPanel, BorderLayout.WEST);

        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(itsErrorToleranceTextField);
        aErrorTolerancePanel.add(aTempPanel, BorderLayout.EAST);

        aUnionInterSectionAndMZErrTolPanel.add(Box.createHorizontalStrut(80));

        aUnionInterSectionAndMZErrTolPanel.add(aErrorTolerancePanel);

        // The precursor-ion and retention-time row is built for every level but attached only when
        // itsMSLevel > 1, so at level 1 its widgets stay outside the visible layout.
        JPanel aRTTAndPrecusorErrorTolPanel = new JPanel();
        aRTTAndPrecusorErrorTolPanel.setLayout(new BoxLayout(aRTTAndPrecusorErrorTolPanel, BoxLayout.X_AXIS));
        JPanel aPrecIonErrTolPanel = new JPanel();
        aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
        aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
        aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
        aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);

        aRTTAndPrecusorErrorTolPanel.add(aPrecIonErrTolPanel);

        JPanel aRTTPanel = new JPanel();
        aRTTPanel.setLayout(new BorderLayout());
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(itsRetentionTimeErrTolCheckBox);
        aRTTPanel.add(aTempPanel, BorderLayout.WEST);
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(itsRetentionTimeErrTolTxtFld);
        aRTTPanel.add(aTempPanel, BorderLayout.EAST);
        aRTTAndPrecusorErrorTolPanel.add(aRTTPanel);

        aMZSelectionPanel.add(aUnionInterSectionAndMZErrTolPanel, BorderLayout.NORTH);
        if (itsMSLevel > 1) {
            aMZSelectionPanel.add(aRTTAndPrecusorErrorTolPanel, BorderLayout.SOUTH);
        }

        JPanel aIntensitySelectionPanel = new JPanel();
        aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
        aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));

        JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
        aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel, BorderLayout.CENTER);
        JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
        aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
        aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
        // Strut widths differ between the two levels (16 or 28 here, 218 or 221 below) because the
        // m/z panel above contains different rows for each level.
        if (itsMSLevel == 1) { //for MS scan
            aTopRadioButtonPanel.add(Box.createHorizontalStrut(16));
        } else {  //for MSMS grouped scans
            aTopRadioButtonPanel.add(Box.createHorizontalStrut(28));

        }
        aIntensitySelectionTopPanel.add(aTopRadioButtonPanel, BorderLayout.EAST);
        aIntensitySelectionPanel.add(aIntensitySelectionTopPanel);

        JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
        if (itsMSLevel == 1) { //for MS scan
            aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(218));
        } else {  //for MSMS grouped scans
            aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(221));
        }
        // Bottom intensity row, left to right: threshold label, strut, relative and value buttons
        // with fixed gaps, the threshold field and the percent label.
        aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
        aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
        aIntensitySelectionBottomPanel.add(itsValueRadioButton);
        aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
        aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
        aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
        aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);

        JPanel aDataProcessingPanel = new JPanel();
        aDataProcessingPanel.setLayout(new BoxLayout(aDataProcessingPanel, BoxLayout.Y_AXIS));
        aDataProcessingPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_PREPROCESSING_TITLE")));
        aDataProcessingPanel.add(aMZSelectionPanel);
        aDataProcessingPanel.add(aIntensitySelectionPanel);

        // TRAILING alignment puts average, cancel and help at the end of the row in reading order.
        JPanel aAverageScansButtonPanel = new JPanel();
        aAverageScansButtonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        aAverageScansButtonPanel.add(itsAverageScansButton);
        aAverageScansButtonPanel.add(itsCancelBtn);
        aAverageScansButtonPanel.add(itsHelpBtn);

        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
        aMainPanel.add(aDataProcessingPanel);
        aMainPanel.add(aAverageScansButtonPanel);

        add(aMainPanel);

    }

    /**
     * Copies widget state into the shared parameters object. It is called only from actions, after
     * the fields it parses have been validated. Units are stored as the localized MenuBundle
     * labels, so later comparisons must use the same bundle. It always returns true; a parse
     * failure would throw rather than return false.
     */
    private boolean setValues() {
        // Any state that is neither DA nor mDa is saved as PPM.
        if (itsErrTolDARadioBtn.isSelected()) {
            itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
        } else if (itsErrTolMDARadioBtn.isSelected()) {
            itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
        } else {
            itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
        }

        // This parse assumes validateText has already accepted the text; actions checks the m/z
        // tolerance field before calling here.
        itsAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsErrorToleranceTextField.getText()));

        itsAverageProfilesParameters.setIsPeaksFromAllSamplesChacked(itsUnionInterseCheckBox.isSelected());

        // set Intensity option: 1 = sum, 2 = average, 3 = highest
        if (itsSumIntensityRadioButton.isSelected()) {
            itsAverageProfilesParameters.setIntensityOption(IAppParameters.SUM_INTENSITY);
        } else if (itsAvrgIntensityRadioButton.isSelected()) {
            itsAverageProfilesParameters.setIntensityOption(IAppParameters.AVERAGE_INTENSITY);
        } else if (itsHighestIntensityRadioButton.isSelected()) {
            itsAverageProfilesParameters.setIntensityOption(IAppParameters.HIGHEST_INTENSITY);
        }

        // True saves the threshold as relative (percentage) and false saves it as an absolute
        // value; the range check for each mode was applied in actions.
        itsAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());

        // An empty threshold is allowed and saved as 0.0. For example, clearing the field and
        // pressing average skips validation in actions and stores 0.0F here.
        if (itsThresholdIntensityTextField.getText().length() > 0) {
            itsAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
        } else {
            itsAverageProfilesParameters.setThresholdValue(0.0F);  // if TextField is empty
        }

        // The retention-time value is parsed only when the level is above 1 and the box is ticked.
        // Otherwise only the flag is cleared and the previously saved value is left as it was.
        if ((itsMSLevel > 1) && itsRetentionTimeErrTolCheckBox.isSelected()) {
            itsAverageProfilesParameters.setRetentionTimeTolerance(true);
            itsAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
        } else {
            itsAverageProfilesParameters.setRetentionTimeTolerance(false);
        }
        // At MS level 1 the precursor unit and value are not touched, so the loaded values survive
        // the save unchanged.
        if (itsMSLevel > 1) {
            // Anything other than DA, including neither button selected, is stored as PPM.
            if (itsPrecursorIonErrTolDARadioBtn.isSelected()) {
                itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
            } else {
                itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
            }
            itsAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
        }
        return true;
    }

    /**
     * Pushes the loaded parameters into the widgets and sets each field's bounds to match its
     * saved unit. It must run after initializeComponents, and it sets values before any user
     * interaction. A TKBadRangeException from a bound change skips the rest of the try block,
     * leaving later unit buttons unselected, but the retention-time part still runs.
     */
    private void setParameters() {
        // At most five fraction digits with no trailing zeros. For example, 0.0123456 shows as
        // "0.01235" (HALF_EVEN rounding), and 10.0 shows as "10".
        DecimalFormat aDecimalFormat = new DecimalFormat("#.#####");
        itsUnionInterseCheckBox.setSelected(itsAverageProfilesParameters.getIsPeaksFromAllSamplesChacked());
        itsErrorToleranceTextField.setText(aDecimalFormat.format(itsAverageProfilesParameters.getErrorTolerance()));
        // If the saved option equals none of the three constants, no branch runs and sum stays
        // selected from initializeComponents.
        int aIntensityOption = itsAverageProfilesParameters.getIntensityOption();
        if (aIntensityOption == IAppParameters.SUM_INTENSITY) {
            itsSumIntensityRadioButton.setSelected(true);
        } else if (aIntensityOption == IAppParameters.AVERAGE_INTENSITY) {
            itsAvrgIntensityRadioButton.setSelected(true);
        } else if (aIntensityOption == IAppParameters.HIGHEST_INTENSITY) {
            itsHighestIntensityRadioButton.setSelected(true);
        }
        if (itsAverageProfilesParameters.getIsThresholdRelativeIntensity()) {
            itsRelativeRadioButton.setSelected(true);
        } else {
            itsValueRadioButton.setSelected(true);
        }
        // The threshold gets up to nine fraction digits, so small absolute thresholds are not
        // rounded to zero in the field.
        itsThresholdIntensityTextField.setText(new DecimalFormat("#.#########").format(itsAverageProfilesParameters.getThresholdValue()));
        try {
            // Any saved precursor unit other than the DA label is treated as PPM, and the PPM
            // bounds are applied.
            if (itsAverageProfilesParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
                itsPrecursorIonErrTolDARadioBtn.setSelected(true);
                itsPrecursorIonErrTolTxtFld.setMinimumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
                itsPrecursorIonErrTolTxtFld.setMaximumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
            } else {
                itsPrecursorIonErrTolPPMRadioBtn.setSelected(true);
                itsPrecursorIonErrTolTxtFld.setMinimumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
                itsPrecursorIonErrTolTxtFld.setMaximumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
            }

            itsPrecursorIonErrTolTxtFld.setText(aDecimalFormat.format(itsAverageProfilesParameters.getPrecursorIonErrTolValue()));
            // Checks DA, then mDa, with PPM as the fallback; the field's bounds are set to the
            // chosen unit's range so that later validation uses the correct limits.
            if (itsAverageProfilesParameters.getErrorTolUnit().equals(MenuBundle.getValue("DA"))) {
                itsErrTolDARadioBtn.setSelected(true);
                itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinDA());
                itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxDA());

            } else if (itsAverageProfilesParameters.getErrorTolUnit().equals(MenuBundle.getValue("MDA"))) {
                itsErrTolMDARadioBtn.setSelected(true);
                itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinMDA());
                itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxMDA());

            } else {
                itsErrTolPPMRadioBtn.setSelected(true);
                itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinPPM());
                itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxPPM());
            }
        } catch (TKBadRangeException theBadRangeException) {
            theBadRangeException.printStackTrace();
        }
        // Ticking the box here fires the item listener, which enables the field only above level
        // 1; the following line then enables it regardless of level.
        if (itsAverageProfilesParameters.isRetentionTimeTolerance()) {
            itsRetentionTimeErrTolCheckBox.setSelected(true);
            itsRetentionTimeErrTolTxtFld.setEnabled(true);
        } else {
            itsRetentionTimeErrTolCheckBox.setSelected(false);
            itsRetentionTimeErrTolTxtFld.setEnabled(false);
        }
        // The saved retention-time value is written even when the box is unticked, so the value
        // reappears if the user ticks it later.
        itsRetentionTimeErrTolTxtFld.setText(aDecimalFormat.format(itsAverageProfilesParameters.getRetentionTimeToleranceValue()));


    }

    /**
     * Deserializes whatever object is stored at getDataFilePath. Any exception, including a
     * missing file or a stream written by an incompatible class, returns null, and the constructor
     * then falls back to defaults. The cast to AverageProfilesParameters happens at the caller,
     * outside this try.
     */
    private Object readObjectFromFile() {
        Object aReadObject;
        try {
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(getDataFilePath()));
            aReadObject = aIn.readObject();
            aIn.close();
        } catch (Exception theEx) {
            return null;
        }
        return aReadObject;
    }

    /**
     * Serializes the whole parameters object over any existing file. A failure prints the stack
     * trace and returns false; actions disposes the dialog whatever this returns, so an unsaved
     * change is still used for the current session.
     */
    private boolean writeObjectToFile() {
        try {
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(getDataFilePath()));
            aOut.writeObject(itsAverageProfilesParameters);
            aOut.flush();
            aOut.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the path from the JVM working directory, the bundle's DATA_FILES_FOLDER name and the
     * AVERAGE_PROFILE_PARAMS file name, joined by the platform separator. The same path is used
     * for both reading and writing.
     */
    private String getDataFilePath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator") +
                MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
                FileBundle.getValue("AVERAGE_PROFILE_PARAMS");
    }

    /**
     * Handles the average and help commands routed here from the base class listener; cancel is
     * not handled in this method.
     */
    protected void actions(ActionEvent theActionEvent) {
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("AVERAGE_SCANS_LBL"))) {
            try {
                // The threshold's upper bound depends on its mode: getThresholdValueMax for
                // relative and getThresholdValue_Max for value. It is set just before validation,
                // so toggling the mode never has to update the bound.
                if (itsRelativeRadioButton.isSelected()) {
                    itsThresholdIntensityTextField.setMaximumValue(itsAverageProfilesParameters.getThresholdValueMax());
                } else {
                    itsThresholdIntensityTextField.setMaximumValue(itsAverageProfilesParameters.getThresholdValue_Max());
                }
            } catch (TKBadRangeException theBadRangeException) {
                theBadRangeException.printStackTrace();
            }
            // Each validation failure returns early and leaves the dialog open with nothing saved.
            // The checks run in order: m/z tolerance, then (above level 1) precursor tolerance,
            // then retention time only if its box is ticked, then the threshold.
            if (!itsErrorToleranceTextField.validateText()) {
                return;
            }
            if (itsMSLevel > 1) {
                if (!itsPrecursorIonErrTolTxtFld.validateText()) {
                    return;
                }
                if (itsRetentionTimeErrTolCheckBox.isSelected() && !itsRetentionTimeErrTolTxtFld.validateText()) {
                    return;
                }
            }
            if (!(itsThresholdIntensityTextField.getText().trim()).equals("")) { // an empty threshold is not validated
                if (!itsThresholdIntensityTextField.validateText()) {
                    itsThresholdIntensityTextField.grabFocus();
                    return;
                }
            }
            // setValues always returns true, so on this path the parameters are saved and the
            // dialog closes. itsOption, inherited from the base class, is set to 0 before that.
            if (setValues()) {
                itsOption = 0;
                writeObjectToFile();
                dispose();
            }
        } else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
            // Opens help at a fixed bookmark within the help index supplied to the constructor.
            this.itsHelpDialog = new HelpDialog(itsTopFrame,
                    itsHelpIndex,
                    FileBundle.getValue("MULTIPANE_AVERAGE_SCANS_HELP_BOOKMARK"));
            itsHelpDialog.showHelp();
        }
    }

    /**
     * Returns the same object the dialog loaded, edited and saved, not a copy. If the dialog
     * closed without the average action, it still holds the values read from file or the defaults.
     */
    public AverageProfilesParameters getAverageProfilesParameters() {
        return itsAverageProfilesParameters;
    }

    /**
     * Switches the m/z tolerance field to the clicked unit. It sets the new minimum and maximum
     * before the value, so the value is checked against the new range. It then restores the saved
     * tolerance if the saved unit matches the click, and shows that unit's default otherwise. The
     * parameters object changes only in setValues, so in a DA→PPM→DA sequence of clicks the saved
     * DA tolerance comes back. Clicking an already-selected button also fires and resets the text.
     */
    private class ErrorToleranceRadioButtonActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent theActionEvent) {
            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
            try {
                // The unit is recognized by comparing the button's text with the localized bundle
                // labels, which are the same strings used to create the buttons.
                if (MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
                    itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinDA());
                    itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxDA());
                    if (itsAverageProfilesParameters.getErrorTolUnit().equals(MenuBundle.getValue("DA"))) {
                        itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorTolerance());
                    } else {
                        itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultDA());
                    }
                } else if (MenuBundle.getValue("MDA").equals(aRadioButton.getText())) {
                    itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinMDA());
                    itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxMDA());
                    if (itsAverageProfilesParameters.getErrorTolUnit().equals(MenuBundle.getValue("MDA"))) {
                        itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorTolerance());
                    } else {
                        itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultMDA());
                    }
                } else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
                    itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinPPM());
                    itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxPPM());
                    if (itsAverageProfilesParameters.getErrorTolUnit().equals(
                            MenuBundle.getValue("PPM"))) {
                        itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorTolerance());
                    } else if (itsAverageProfilesParameters.getErrorToleranceDefaultPPM() == 3.0f) {
                        itsErrorToleranceTextField.setValue(5.0f);
                    } else {
                        itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultPPM());

                    }
                }
                itsErrorToleranceTextField.grabFocus();
            } catch (TKOutOfRangeException theTKOutOfRangeException) {
                theTKOutOfRangeException.printStackTrace();
            } catch (TKBadRangeException theTKBadRangeException) {
                theTKBadRangeException.printStackTrace();
            }

        }
    }

    /**
     * Same pattern for the precursor-ion field with only DA and PPM. It sets the new bounds first,
     * then restores the saved value if the saved unit matches the click, and shows the unit
     * default otherwise.
     */
    private class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent theActionEvent) {
            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
            try {
                if (MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
                    itsPrecursorIonErrTolTxtFld.setMinimumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
                    itsPrecursorIonErrTolTxtFld.setMaximumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
                    if (itsAverageProfilesParameters.getPrecursorIonUnit().equals(
                            MenuBundle.getValue("DA"))) {
                        itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorIonErrTolValue());
                    } else {
                        itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
                    }
                } else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
                    itsPrecursorIonErrTolTxtFld.setMinimumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
                    itsPrecursorIonErrTolTxtFld.setMaximumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
                    if (itsAverageProfilesParameters.getPrecursorIonUnit().equals(
                            MenuBundle.getValue("PPM"))) {
                        itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorIonErrTolValue());
                    } else if (itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM() == 3.0f) {
                        itsPrecursorIonErrTolTxtFld.setValue(5.0f);
                    } else {
                        itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
                    }
                }
                itsPrecursorIonErrTolTxtFld.grabFocus();
            } catch (TKOutOfRangeException theTKOutOfRangeException) {
                theTKOutOfRangeException.printStackTrace();
            } catch (TKBadRangeException theTKBadRangeException) {
                theTKBadRangeException.printStackTrace();
            }
        }
    }
}
