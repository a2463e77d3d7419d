/*
 * A modal-style dialog for adding a new peak-detection template or editing an existing one,
 * collecting a template name, an m/z tolerance and a minimum time span. The constructor picks the
 * parameter object to work on and builds the fields through initializeComponents, then arranges
 * them in setLayout. In edit mode it then fills them through setParameter. The Settings button
 * opens LCMSPeakDetectionSettingsDialog, which can replace that parameter object and tells this
 * dialog whether its own values are in force. On OK, actions validates the fields in a fixed order
 * and calls setValues, which writes everything back into the shared LcmsDataAnalysisParameters
 * that callers read through getLCMSDataAnalysisParameter and getTemplateName.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Callers learn the outcome from the int returned by showDlg, which becomes JOptionPane.OK_OPTION
 * only after a successful OK, and then read the results through getLCMSDataAnalysisParameter and
 * getTemplateName.
 */
public class AddTemplatePeakDetectionAndPickingDialog extends PAbstractDlg
{

    /**
     * itsTemplateNameList
     */
    private List itsTemplateNameList;

    /**
     * itsLCMSDataAnalysisParameter
     */
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    /**
     * itsPeakDetectionAndPickingParameters
     */
    private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;

    /**
     * itsMzToleranceLabel
     */
    private JLabel itsMzToleranceLabel;

    /**
     * itsMinTimeSpanLabel
     */
    private JLabel itsMinTimeSpanLabel;

    /**
     * templateNameLabel
     */
    private JLabel itsTemplateNameLabel;

    /**
     * itsMzAbsoluteToleranceFieldValue.
     */
    private DoubleField itsMzAbsoluteToleranceFieldValue;

    /**
     * itsMinTimeSpanFieldValue.
     */
    private DoubleField itsMinTimeSpanFieldValue;

    /**
     * final int TXT_BOX_WIDTH.
     */
    private final int TXT_BOX_WIDTH = 70;

    /**
     * final int TXT_BOX_HEIGHT.
     */
    private final int TXT_BOX_HEIGHT = 20;

    /**
     * final int NO_OF_DIGITS_ALLOWED.
     */
    private final int NO_OF_DIGITS_ALLOWED = 12;

    /**
     * itsSettingsButton
     */
    private JButton itsSettingsButton;

    /**
     * DOUBLE_FIELD_MIN_VALUE variable to specify min value accepted in the double field
     */
    private final double DOUBLE_FIELD_MIN_VALUE = 0;

    /**
     * itsSettingsDlg Dialog
     */
    private LCMSPeakDetectionSettingsDialog itsSettingsDlg;

    /**
     * isSettingdlg boolean flag to represent settings has launched or not
     */
    private boolean isSettingdlg = false;

    /**
     * itsIsEditTemplateAction - boolean value to represent if it is edit template action
     */
    private boolean itsIsEditTemplateAction = false;

    /**
     * itsIsAddTemplate boolean value to specify if it is add template
     */
    private boolean itsIsAddTemplate = false;

    /**
     * In edit mode this shows the first entry of itsTemplateNameList and is disabled. Its trimmed
     * text is what the OK check compares against the list and what getTemplateName returns.
     */
    private StringField itsTemplateNameStringField;

    /** Boolean flag to represent setting dialog has launched for the first time */
    private boolean isSettingDialogLaunchForFirstTime = true;

    /**
     * Constructor.
     * @param theFrame frame.
     * @param theTitle title.
     * @param theLCMSDataAnalysisParameter lcmsDataAnalysisParameter
     */
    public AddTemplatePeakDetectionAndPickingDialog(
        TopFrame theFrame,
        List theTemplateNamesList,
        boolean theIsAddTemplate,
        boolean theIsEditTemplate,
        LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
        String theTitle)
    {
        // itsParentFrame is inherited, and it is set here because message boxes, the help dialog
        // and the settings dialog are all parented to it.
        super(theFrame);
        itsParentFrame = theFrame;
        setTitle(theTitle);
        itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        // Adding starts from a fresh parameter object that copies only the peak detection type of
        // the current parameters. Editing reuses the object returned by the analysis parameters,
        // so the stored values are the starting point.
        if (theIsAddTemplate)
        {
            itsPeakDetectionAndPickingParameters =
                new LcmsPeakDetectionAndPickingParameters(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType());
        }
        else
        {
            itsPeakDetectionAndPickingParameters =
                itsLCMSDataAnalysisParameter
                    .getLcmsPeakDetectionAndPickingParameters();
        }
        itsTemplateNameList = theTemplateNamesList;
        itsIsEditTemplateAction = theIsEditTemplate;
        itsIsAddTemplate = theIsAddTemplate;
        // initializeComponents must run before setLayout and setParameter, because both use the
        // labels, fields and button it creates. When adding, setParameter is skipped, so both
        // numeric fields keep their 0.05 defaults.
        initializeComponents();
        setLayout();
        if (!theIsAddTemplate)
        {
            setParameter();
        }
        // pack is called after the layout and any values are set, so the window is sized to the
        // final content.
        pack();
    }

    /**
     * Method to initialize the components.
     *
     * @see com.braderen.product.gui.PAbstractDlg#initializeComponents()
     */
    public void initializeComponents()
    {
        // The base class setup runs first, and the fields of this dialog are built only after it.
        super.initializeComponents();
        try
        {
            //Format allowing up to 12 digits after the decimal point

            DecimalFormat aDecimalFormat =
                new DecimalFormat("#0.0###########");

            itsTemplateNameLabel =
                new JLabel(
                    MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
            itsTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
            itsTemplateNameStringField =
                new StringField(
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ",
                    1,
                    100);
            itsTemplateNameStringField.setPreferredSize(new Dimension(120,
                TXT_BOX_HEIGHT));

            // Edit mode expects the name of the template being edited at index 0 of the list. The
            // name cannot be changed, so the uniqueness check in actions is only applied when
            // adding.
            if (!itsIsAddTemplate)
            {
                itsTemplateNameStringField.setText(
                    (String) itsTemplateNameList.get(0));
                itsTemplateNameStringField.setEnabled(false);
            }

            itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);

            itsMzToleranceLabel =
                new JLabel(MenuBundle.getValue("MZ_TOLERANCE") + ":");
            itsMzToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_Z);

            // Both numeric fields start at 0.05 with a minimum of DOUBLE_FIELD_MIN_VALUE, and they
            // share the same decimal format and NO_OF_DIGITS_ALLOWED setting.
            itsMzAbsoluteToleranceFieldValue = new DoubleField(0.05);
            itsMzAbsoluteToleranceFieldValue.setMinimumValue(
                DOUBLE_FIELD_MIN_VALUE);
            itsMzAbsoluteToleranceFieldValue
                .setCustomisedDecimalFormat(aDecimalFormat);
            itsMzAbsoluteToleranceFieldValue
                .setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMzAbsoluteToleranceFieldValue.setPreferredSize(
                new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
            itsMzToleranceLabel.setLabelFor(itsMzAbsoluteToleranceFieldValue);

            itsMinTimeSpanLabel =
                new JLabel(MenuBundle.getValue("MIN_TIME_SPAN") + ":");
            itsMinTimeSpanLabel.setDisplayedMnemonic(KeyEvent.VK_I);

            itsMinTimeSpanFieldValue = new DoubleField(0.05);
            itsMinTimeSpanFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsMinTimeSpanFieldValue
                .setCustomisedDecimalFormat(aDecimalFormat);
            itsMinTimeSpanFieldValue
                .setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMinTimeSpanFieldValue.setPreferredSize(
                new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
            itsMinTimeSpanLabel.setLabelFor(itsMinTimeSpanFieldValue);

            // The button label carries a trailing "..." but the action command does not, so
            // actions can match the plain SETTINGS_LABEL text with equals.
            itsSettingsButton= new JButton (MenuBundle.getValue("SETTINGS_LABEL")+"...");
            itsSettingsButton.setMnemonic(KeyEvent.VK_S);
            itsSettingsButton.setActionCommand(MenuBundle.getValue("SETTINGS_LABEL"));

            itsSettingsButton.addActionListener(itsBtnListener);
        }
        catch (Exception e)
        {
            // Exceptions are only printed, so construction goes on even if a component failed to
            // build.
            e.printStackTrace();
        }
    }

    /**
     * Method to show the dialog. When PApplication.itsOS is 2 the setAction
     * method of the parent frame is also called after showing.
     *
     * @return option.
     * @see com.braderen.product.gui.PAbstractDlg#showDlg()
     */
    public int showDlg()
    {
        // On OS value 2 the parent frame's setAction is called once setVisible returns. On every
        // OS the method returns itsOption, which actions sets to OK_OPTION only after validation
        // and setValues succeed.
        if (PApplication.itsOS == 2)
        {
            setVisible(true);
            itsParentFrame.setAction();
        }
        else
        {
            setVisible(true);
        }
        return itsOption;
    }

    /**
     * Function to set the dialog layout.
     *
     */
    public void setLayout()
    {
        Container aContentPane = getContentPane();
        // The content is stacked vertically: the titled template panel on top, then a row with
        // Settings on the left and OK, Cancel and Help on the right.
        aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

        JPanel aFinalPanel = getLCMSDataAnalysisPanel();

        JPanel aMainPanel = new JPanel(new BorderLayout());
        JPanel aSettingsPanel =new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The OK button copies all three size hints from Cancel so the two buttons render at the
        // same width.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
        itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
        aButtonPnl.add(itsOkBtn);
        aButtonPnl.add(itsCancelBtn);
        aButtonPnl.add(itsHelpBtn);
        aSettingsPanel.add(itsSettingsButton);
        aMainPanel.add(aButtonPnl, BorderLayout.EAST);
        aMainPanel.add(aSettingsPanel, BorderLayout.WEST);
        aContentPane.add(aFinalPanel);
        aContentPane.add(aMainPanel);
    }

    /**
     * Method to act on the button events.
     *
     * @param theActionEvent the action performed.
     * @see com.braderen.product.gui.PAbstractDlg#actions(ActionEvent)
     */
    protected void actions(ActionEvent theActionEvent)
    {
        // OK runs its checks in order: the name must be non-blank and unused (add mode only), the
        // m/z tolerance must be present, the minimum time span must be present, and the minimum
        // time span must not exceed the maximum peak duration. Only then is setValues called. Each
        // failed check shows an error, focuses the offending field and returns with the dialog
        // still open.
        if (theActionEvent.getActionCommand().equals("OK"))
        {
            try
            {
                if (itsIsAddTemplate)
                {
                    if (itsTemplateNameStringField.getText().trim().length()==0)
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                            MSGBundle.getValue("ENTER_TEMPLATE_NAME"),
                            PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);
                        itsTemplateNameStringField.grabFocus();
                        return;
                    }
                    String aTemplateName = itsTemplateNameStringField.getText().trim();
                    // The duplicate check is an exact, case-sensitive List.contains on the trimmed
                    // text, so typing "ABC " when "ABC" exists is rejected.
                    if(itsTemplateNameList.contains(aTemplateName))
                    {
                        JOptionPane
                            .showMessageDialog(
                                itsParentFrame,
                                MSGBundle
                                    .getValue("TEMPLATE_NAME_EXISTS"),
                                PApplication.APP_TITLE,
                                JOptionPane.ERROR_MESSAGE);
                        itsTemplateNameStringField.grabFocus();
                        return;
                    }

                }
                // A lone "." passes the field's character rules but cannot be parsed as a number,
                // so it is treated like an empty entry and cleared before focus returns.
                if (itsMzAbsoluteToleranceFieldValue.getText().trim().equals("")  || itsMzAbsoluteToleranceFieldValue.getText().trim().equals("."))
                {
                    JOptionPane.showMessageDialog(
                        itsParentFrame,
                        MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
                        PApplication.APP_TITLE,
                        JOptionPane
                                .ERROR_MESSAGE);
                    itsMzAbsoluteToleranceFieldValue.setText("");
                    itsMzAbsoluteToleranceFieldValue.grabFocus();
                    return;
                }
                if (itsMinTimeSpanFieldValue.getText().trim().equals("") || itsMinTimeSpanFieldValue.getText().trim().equals("."))
                {
                    JOptionPane.showMessageDialog(
                        itsParentFrame,
                        MSGBundle.getValue("ENTER_MINIMUM_TIME_SPAN_VALUE"),
                        PApplication.APP_TITLE,
                        JOptionPane
                                .ERROR_MESSAGE);
                    itsMinTimeSpanFieldValue.setText("");
                    itsMinTimeSpanFieldValue.grabFocus();
                    return;
                }
                // When the settings dialog reports its values as active, the limit is the text of
                // its maximum peak duration field. For example, with a maximum of 0.5, a minimum
                // time span of 0.6 is rejected and 0.5 is accepted. Text that does not parse
                // throws into the catch below, which prints the error and leaves the dialog open.
                if(isSettingdlg)
                {
                    if ((Double
                            .parseDouble(itsSettingsDlg.getMaxPeakDurationValue().getText()) <
                            Double.parseDouble(itsMinTimeSpanFieldValue.getText())))
                    {
                        JOptionPane.showMessageDialog(
                            itsParentFrame,
                            MSGBundle.getValue(
                                "PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
                            PApplication.APP_TITLE,
                            JOptionPane
                                    .ERROR_MESSAGE);
                        itsMinTimeSpanFieldValue.grabFocus();
                        return;
                    }
                }
                else
                {
                    // Without the settings dialog, a new template uses 0.7 as the limit because
                    // setValues stores 0.7 as its default maximum peak duration, and an edited
                    // template uses its stored maximum peak duration. Any minimum time span above
                    // the limit is rejected; a value equal to it passes.
                    double aMaxPeakDuration = itsIsAddTemplate ? 0.7
                        : itsPeakDetectionAndPickingParameters.getMaxPeakDuration();
                    if ((aMaxPeakDuration < Double
                            .parseDouble(itsMinTimeSpanFieldValue.getText())))
                    {
                        JOptionPane.showMessageDialog(
                            itsParentFrame,
                            MSGBundle.getValue(
                                "PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
                            PApplication.APP_TITLE,
                            JOptionPane
                                    .ERROR_MESSAGE);
                        itsMinTimeSpanFieldValue.grabFocus();
                        return;
                    }
                }
                // If setValues reports failure, itsOption is left as it was and the dialog stays
                // open.
                if (setValues())
                {
                    itsOption = JOptionPane.OK_OPTION;
                    dispose();
                }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
        else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SETTINGS_LABEL")))
        {
            // The add and edit variants differ only in the help file key and the boolean passed.
            // Both pass the first-launch flag and the current peak detection type, so the settings
            // dialog opens on the type this template is using.
            int aOption ;
            if (itsIsEditTemplateAction)
            {
                itsSettingsDlg = new LCMSPeakDetectionSettingsDialog(
                    itsParentFrame,
                    MenuBundle.getValue("SETTINGS_LABEL"),
                    FileBundle.getValue(
                        "ADD_TEMPLATE_PEAK_DETECTION_EDIT_SETTINGS"),
                    itsLCMSDataAnalysisParameter,
                    true,
                    isSettingDialogLaunchForFirstTime, itsPeakDetectionAndPickingParameters.getPeakDetectionType());
            }
            else
            {
                itsSettingsDlg = new LCMSPeakDetectionSettingsDialog(
                    itsParentFrame,
                    MenuBundle.getValue("SETTINGS_LABEL"),
                    FileBundle.getValue(
                        "ADD_TEMPLATE_PEAK_DETECTION_ADD_SETTINGS"),
                    itsLCMSDataAnalysisParameter,
                    false,
                    isSettingDialogLaunchForFirstTime, itsPeakDetectionAndPickingParameters.getPeakDetectionType());
            }
            // The first-launch flag is cleared only when the settings dialog is confirmed, so
            // cancelling every time keeps it telling the settings dialog that it is a first
            // launch.
            aOption = itsSettingsDlg.showDlg();
            if (aOption == JOptionPane.OK_OPTION)
            {
               isSettingDialogLaunchForFirstTime = false;
            }
            // The parameter object and the isSettingdlg flag are taken from the settings dialog
            // whatever button closed it. That flag decides both which maximum peak duration the OK
            // check uses and whether setValues applies its add-mode defaults.
            itsPeakDetectionAndPickingParameters = itsSettingsDlg.getPeakDetectionPickingParameters();
            isSettingdlg = itsSettingsDlg.isSettingdlg();
        }
        else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOCAL_MINIMA")))
        {
            // This branch reads the settings dialog's deconvolution combo box, so the Settings
            // button must have been used first. Local minima resets the minimum time span to 0.05,
            // and any other choice sets it to 0.3. The matching deconvolution type is recorded on
            // the analysis parameters' own peak detection object.
            if(itsSettingsDlg.getDeconvoluteIsomersComboBox().getSelectedItem().equals(MenuBundle.getValue("LOCAL_MINIMA")))
            {
                try {
                    itsMinTimeSpanFieldValue.setValue(0.05);
                } catch (TKOutOfRangeException e) {
                    e.printStackTrace();
                }
                itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));
            }
            else
            {
                try {
                    itsMinTimeSpanFieldValue.setValue(0.3);
                } catch (TKOutOfRangeException e) {
                    e.printStackTrace();
                }
                itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().setDeconvoluteIsomersType(MenuBundle.getValue("SAVITZKY_GOLAY"));
            }
        }
        else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {
            // The help file depends on the mode: the add-template file when adding, the edit file
            // otherwise.
            String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_PEAK_DETECTION");
            if (!itsIsAddTemplate)
            {
                aHelpFileName = FileBundle.getValue(
                    "EDIT_PEAK_DETECTION_HELP_FILE_NAME");
            }
           itsHelpDialog = new HelpDialog(itsParentFrame, aHelpFileName);
           itsHelpDialog.showHelp();
        }
    }

    /**
     * Method to get the values from the analysis parameters and set them to the dialog components.
     */
    public void setParameter()
    {
        try
        {

            // The m/z tolerance comes from this dialog's parameter object and the minimum time
            // span from the analysis parameters' object. In edit mode the constructor made these
            // the same object. Any exception from setValue is only printed, so a field may keep
            // its 0.05 default.
            itsMzAbsoluteToleranceFieldValue.setValue(itsPeakDetectionAndPickingParameters.getMzTolerance());
            itsMinTimeSpanFieldValue.setValue(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinTimeSpan());

        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }

    /**
     * Method to store the values entered in the dialog into the analysis parameters.
     * When adding a template without opening the settings dialog, default
     * peak detection values are applied.
     * @return true if the values were set, false on error
     */
    public boolean setValues()
    {
        try
        {
           // The fixed defaults below apply only when adding a template and the settings dialog
           // has not reported its values as active. Editing without settings keeps whatever the
           // stored object already holds. The 0.7 written here is the same limit the OK check uses
           // in that case.
           if (!isSettingdlg)
           {
               if(itsIsAddTemplate)
               {
                  itsPeakDetectionAndPickingParameters.setMassDetector(MenuBundle.getValue("EXACT_MASS"));
                  itsPeakDetectionAndPickingParameters.setMassListName("MassListName");
                  itsPeakDetectionAndPickingParameters.setNoiseLevel(0.1);
                  itsPeakDetectionAndPickingParameters.setSuffix("chromatograms");
                  itsPeakDetectionAndPickingParameters.setMaxPeakDuration(0.7);
                  itsPeakDetectionAndPickingParameters.setIsToSmooth(true);
                  itsPeakDetectionAndPickingParameters.setMinimumHeight(100);
                  itsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(true);
                  itsPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));
                  // Unlike the other defaults, the smoothing filter width is set on the analysis
                  // parameters themselves rather than on the peak detection object.
                  itsLCMSDataAnalysisParameter.setSmoothFilterWidth(9);
                  itsPeakDetectionAndPickingParameters.setIsotopeCharge(2);
                  itsPeakDetectionAndPickingParameters.setIsAdductRetentionAbsoluteValue(true);
                  itsPeakDetectionAndPickingParameters.setAdductRetentionTol(0.033);
                  itsPeakDetectionAndPickingParameters.setIsRemovePeakWithBaseLineChecked(true);
                  itsPeakDetectionAndPickingParameters.setIsRemovePeakWithLocalMaximaChecked(true);
                  itsPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(50);
                  itsPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(3);
              }
          }
          // Whichever path was taken, the two fields of this dialog always overwrite the minimum
          // time span and m/z tolerance. Peak alignment is switched off, and the peak detection
          // object is stored back into the analysis parameters, so an added template's fresh
          // object replaces the previous one.
          itsPeakDetectionAndPickingParameters.setMinTimeSpan(
              itsMinTimeSpanFieldValue.getValue());
          itsPeakDetectionAndPickingParameters.setMzTolerance(itsMzAbsoluteToleranceFieldValue.getValue());
          itsLCMSDataAnalysisParameter.setIsPeakAlignment(false);
          itsLCMSDataAnalysisParameter.setLcmsPeakDetectionAndPickingParameters(itsPeakDetectionAndPickingParameters);
        }
        catch (Exception e)
        {
            // Any exception, such as a field value that getValue rejects, makes the method return
            // false, which keeps the dialog open in actions.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Getter method to get the lcmsDataAnalysisParameter bean reference.
     * @return LcmsDataAnalysisParameters lcmsDataAnalysisParameter bean reference
     */
    public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter()
    {
        // After an OK the object returned holds the values written by setValues. Because it is the
        // same object passed to the constructor, the caller's reference already sees them.
        return itsLCMSDataAnalysisParameter;
    }

    /**
     * Method to get the components for the panel
     * @return JPanel LC-MS data analysis panel
     */
    private JPanel getLCMSDataAnalysisPanel() {
        // The outer panel is a vertical box that holds just the template panel, and setLayout
        // places it above the button row.
        JPanel aLCMSDataAnalysisPanel = new JPanel();
        aLCMSDataAnalysisPanel.setLayout(new BoxLayout(aLCMSDataAnalysisPanel, BoxLayout.Y_AXIS));
        aLCMSDataAnalysisPanel.add(getTemplateNameMZTolerancePanel());
        return aLCMSDataAnalysisPanel;
    }

    /**
     * @return Panel holding the template name, m/z tolerance and minimum time span fields
     */
    private JPanel getTemplateNameMZTolerancePanel() {
        JPanel aTemplateMZPanel = new JPanel();

        // In the BorderLayout the name row goes west, the m/z tolerance row in the center and the
        // minimum time span row along the bottom. The fixed struts set the horizontal spacing
        // between each label and its field.
        JPanel aTemplateNameMZTolerancePanel = new JPanel(new BorderLayout());
        aTemplateNameMZTolerancePanel.setBorder(BorderFactory.createTitledBorder("Template"));
        JPanel aTemplateNameComboPanel = null;
        JPanel aMZTolerancePanel = null;
        JPanel aMiniTimeSpanPanel = null;
        aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTemplateNameComboPanel.add(itsTemplateNameLabel);
        aTemplateNameComboPanel.add(Box.createHorizontalStrut(55));
        aTemplateNameComboPanel.add(itsTemplateNameStringField);
        aMZTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMZTolerancePanel.add(Box.createHorizontalStrut(20));
        aMZTolerancePanel.add(itsMzToleranceLabel);
        aMZTolerancePanel.add(Box.createHorizontalStrut(1));
        aMZTolerancePanel.add(itsMzAbsoluteToleranceFieldValue);
        aMiniTimeSpanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMiniTimeSpanPanel.add(itsMinTimeSpanLabel);
        aMiniTimeSpanPanel.add(Box.createHorizontalStrut(1));
        aMiniTimeSpanPanel.add(itsMinTimeSpanFieldValue);
        aTemplateNameMZTolerancePanel.add(aTemplateNameComboPanel, BorderLayout.WEST);
        aTemplateNameMZTolerancePanel.add(aMZTolerancePanel, BorderLayout.CENTER);
        aTemplateNameMZTolerancePanel.add(aMiniTimeSpanPanel, BorderLayout.SOUTH);
        aTemplateMZPanel.add(aTemplateNameMZTolerancePanel,
            BorderLayout.CENTER);
        return aTemplateNameMZTolerancePanel;
    }

    /**
     * The name is trimmed the same way the OK check trims it. In edit mode it is the unchanged
     * name taken from the list.
     */
    public String getTemplateName()
    {
        return itsTemplateNameStringField.getText().trim();
    }
}
