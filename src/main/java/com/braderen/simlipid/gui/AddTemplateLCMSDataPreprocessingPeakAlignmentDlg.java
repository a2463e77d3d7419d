/*
 * A Swing dialog that adds a peak-alignment template or edits an existing one. It collects a
 * template name, an m/z tolerance, a retention-time tolerance given either as a relative
 * percentage or as an absolute value, and an align-by-retaining-compounds option, while a
 * secondary settings dialog holds further alignment options. The constructor must call
 * initializeComponents, then setLayout, then setParameter (edit mode only), then pack. When the OK
 * button fires, actions validates the inputs and setValues writes them into the caller's
 * LcmsDataAnalysisParameters and its peak-alignment sub-object, after which the caller reads the
 * results back through getTemplateName and getLCMSDataAnalysisParameter.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakAlignmentParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.List;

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

public class AddTemplateLCMSDataPreprocessingPeakAlignmentDlg extends PAbstractDlg {

	/**
	 * Existing template names. In add mode a new name is rejected if it is in this list; in edit
	 * mode element 0 is shown as the fixed name, so the list must then be non-empty.
	 */
	private List itsTemplateNameList;

	/**
	 * The caller's parameter object. setParameter reads from it and setValues writes into it
	 * directly, so the caller's object is changed in place rather than replaced.
	 */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	private StringField itsTemplateNameStringField;

	private JLabel itsTemplateNameLabel;

	private JLabel itsMzToleranceLabel;

	private JLabel itsAlignedRTToleranceLabel;

	private JLabel itsAlignedPercentageSignLabel;

	/**
	 * True when adding and false when editing. It selects the help file, the OK button label,
	 * whether the name is validated, and whether fields are prefilled from stored parameters.
	 */
	private boolean itsIsAddTemplateAction;

	private DoubleField itsMzAbsoluteToleranceFieldValue;

	private DoubleField itsAlignedRTToleranceTextField;

	/**
	 * Minimum applied to both tolerance fields through setMinimumValue; actions itself never
	 * checks a lower bound.
	 */
	private final double DOUBLE_FIELD_MIN_VALUE = 0.0;

	/**
	 * Used only to build the range error messages.
	 */
	private final double RT_ERROR_TOL_MIN_VALUE = 0.0;

	/**
	 * Upper limit for the retention-time tolerance when Relative is selected; for example, 150 is
	 * rejected in that mode.
	 */
	private final double RT_ERROR_TOL_RELATIVE_MAX_VALUE = 100.0;

	/**
	 * Upper limit when Value is selected, so 150 passes in that mode.
	 */
	private final double RT_ERROR_TOL_VALUE_MAX_VALUE = 9999999999.0;

	/**
	 * Passed to setMaximumAllowed of both double fields.
	 */
	private int NO_OF_DIGITS_ALLOWED = 10;

	/**
	 * TXT_BOX_WIDTH sizes only the retention-time field; the name and m/z fields use a fixed width
	 * of 120.
	 */
	private final int TXT_BOX_WIDTH = 70, TXT_BOX_HEIGHT = 20;

	/**
	 * The two radio buttons share one ButtonGroup, so exactly one is selected; Value is the
	 * initial choice, and setValues stores that choice as the absolute flag.
	 */
	private JRadioButton itsAlignedRelativeRadioButton;

	private JRadioButton itsAlignedValueRadioButton;

	private ButtonGroup itsAlignedRTTolButtonGroup;

	/**
	 * While selected, this clears and disables the higher-isotopes and adduct checkboxes of the
	 * settings dialog.
	 */
	private JCheckBox itsAlignByRetainingCompoundCheckBox;

	private JButton itsSettingsButton;

	/**
	 * Created in initializeComponents. setParameter fills its widgets, actions shows it for
	 * Settings, and setValues asks it to store its own values.
	 */
	private LCMSDataAnalysisPeakAlignmentSettingDialog itsLCMSDataAnalysisPeakAlignmentSettingDialog;

	/**
	 * Taken from the caller's parameters at construction and stored back by setValues.
	 */
	private LcmsPeakAlignmentParameters itslCMSPeakAlignmentParameter;
	
	/**
	 * Creates the dialog; in edit mode the fields are filled from the given parameters.
	 */
	public AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(
			TopFrame theFrame, int theLCMSDataAnalysisType,
			List theTemplateNameList, boolean theIsAddTemplateAction,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			String theTitle) {

		// The constructor dereferences theLCMSDataAnalysisParameter below, so it must be non-null
		// in both add and edit mode.
		super(theFrame);
		itsParentFrame = theFrame;
		itsIsAddTemplateAction = theIsAddTemplateAction;
		setTitle(theTitle);
		itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		itslCMSPeakAlignmentParameter=itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters();
		itsTemplateNameList = theTemplateNameList;
		// Components are created before setLayout adds them to panels, and setParameter runs last
		// because it writes into those components.
		initializeComponents();
		setLayout();
		if (!itsIsAddTemplateAction) {
			setParameter();
		}
		// Sizing happens after any prefill so the layout reflects the final field contents.
		pack();
	}

	/**
	 * Initialize components.
	 */
	@Override
	public void initializeComponents() {
		super.initializeComponents();
		// Any exception during construction is printed and not rethrown; components after the
		// failing step are then left unset.
		try {
			String aHelpFileName = null;
			// The help file depends on the mode, and the same choice is repeated in actions for
			// the Help button.
			if (!itsIsAddTemplateAction) {
				aHelpFileName = FileBundle
						.getValue("EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");
			} else {
				aHelpFileName = FileBundle
						.getValue("ADD_TEMPLATE_PEAK_ALIGNMENT_HELP_FILE_NAME");
			}

			itsLCMSDataAnalysisPeakAlignmentSettingDialog = new LCMSDataAnalysisPeakAlignmentSettingDialog(
					itsParentFrame, itsLCMSDataAnalysisParameter, aHelpFileName);

			// The pattern keeps at least one integer and one fraction digit, with up to twelve
			// fraction digits. For example, 0.05 shows as "0.05" and 5 shows as "5.0".
			DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");

			itsTemplateNameLabel = new JLabel(MenuBundle.getValue(
					"TEMPLATE_NAME").trim()
					+ ":");
			itsTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
			// The allowed-character string holds uppercase letters, digits, underscore and space.
			itsTemplateNameStringField = new StringField(
					"ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ",
					1, 100);
			itsTemplateNameStringField.setPreferredSize(new Dimension(120, TXT_BOX_HEIGHT));
			// In edit mode the name is fixed to the first list element and disabled, so the name
			// checks in actions are skipped for edits.
			if (!itsIsAddTemplateAction) {
				itsTemplateNameStringField.setText((String)itsTemplateNameList.get(0));
				itsTemplateNameStringField.setEnabled(false);
			}
			itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);

			itsMzToleranceLabel = new JLabel(MenuBundle.getValue("MZ_TOLERANCE")
					+ ":");
			itsMzToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_Z);
			// The m/z field defaults to 0.05 until setParameter or the user changes it.
			itsMzAbsoluteToleranceFieldValue = new DoubleField(0.05);
			itsMzAbsoluteToleranceFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsMzAbsoluteToleranceFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMzAbsoluteToleranceFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
			itsMzAbsoluteToleranceFieldValue.setPreferredSize(new Dimension(120, TXT_BOX_HEIGHT));
			itsMzToleranceLabel.setLabelFor(itsMzAbsoluteToleranceFieldValue);

			itsAlignedRelativeRadioButton = new JRadioButton(MenuBundle
					.getValue("RELATIVE"));
			itsAlignedRelativeRadioButton.setMnemonic(KeyEvent.VK_E);

			itsAlignedValueRadioButton = new JRadioButton(MenuBundle
					.getValue("VALUE"));
			itsAlignedValueRadioButton.setMnemonic(KeyEvent.VK_V);
			// Value is the default, which matches the percent sign starting disabled and the
			// retention-time field starting near 0.2.
			itsAlignedValueRadioButton.setSelected(true);

			itsAlignedRTTolButtonGroup = new ButtonGroup();
			itsAlignedRTTolButtonGroup.add(itsAlignedRelativeRadioButton);
			itsAlignedRTTolButtonGroup.add(itsAlignedValueRadioButton);

			// Choosing Relative enables the percent sign and replaces the typed tolerance with
			// 10.0. The listener uses the field and label created further down, which works
			// because it only runs on a later click.
			itsAlignedRelativeRadioButton
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if (itsAlignedRelativeRadioButton.isSelected()) {
								itsAlignedPercentageSignLabel.setEnabled(true);
							}
							itsAlignedRTToleranceTextField.grabFocus();
							try {
								itsAlignedRTToleranceTextField
										.setValue(10.0);
							} catch (TKOutOfRangeException e) {
								e.printStackTrace();
							}
						}
					});

			// Choosing Value disables the percent sign and resets the tolerance to 0.2, discarding
			// any typed value.
			itsAlignedValueRadioButton
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if (itsAlignedValueRadioButton.isSelected()) {
								itsAlignedPercentageSignLabel.setEnabled(false);
							}
							itsAlignedRTToleranceTextField.grabFocus();
							try {
								itsAlignedRTToleranceTextField
										.setValue(0.2);
							} catch (TKOutOfRangeException e) {
								e.printStackTrace();
							}
						}
					});

			itsAlignedRTToleranceTextField = new DoubleField(0.20000000298023224);
			itsAlignedRTToleranceTextField.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsAlignedRTToleranceTextField.setCustomisedDecimalFormat(aDecimalFormat);
			itsAlignedRTToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsAlignedRTToleranceTextField.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);

			itsAlignedRTToleranceLabel = new JLabel(MenuBundle
					.getValue("ISOTOPE_RETENTION_TIME")
					+ ":");
			itsAlignedRTToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsAlignedRTToleranceLabel
					.setLabelFor(itsAlignedRTToleranceTextField);

			itsAlignedPercentageSignLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));
			itsAlignedPercentageSignLabel.setEnabled(false);
			// The checkbox is constructed selected, so the following if always takes its first
			// branch here; the settings checkboxes therefore start cleared and disabled.
			itsAlignByRetainingCompoundCheckBox=new JCheckBox(MenuBundle.getValue("ALIGN_BY_RETAINING_COMPOUNDS"),true);
			itsAlignByRetainingCompoundCheckBox.setMnemonic('a');
			if(itsAlignByRetainingCompoundCheckBox.isSelected()){
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(false);					
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(false);
			}
			else {
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(true);
			}
			// This keeps the settings dialog in step with the checkbox. Selecting it clears and
			// disables both checkboxes; deselecting it checks and enables both, rather than
			// restoring their earlier states.
			itsAlignByRetainingCompoundCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent theEvent) {
					if(itsAlignByRetainingCompoundCheckBox.isSelected()){						
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(false);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(false);					
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(false);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(false);
					}
					else {
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(true);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(true);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(true);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(true);
					}
					
				}
			});
			itsSettingsButton = new JButton(MenuBundle.getValue("SETTINGS")
					+ "...");
			// The action command is the bare SETTINGS text without the trailing "...", because
			// actions compares against that same bundle value.
			itsSettingsButton.setActionCommand(MenuBundle.getValue("SETTINGS"));
			itsSettingsButton.addActionListener(itsBtnListener);
			itsSettingsButton.setEnabled(true);
			itsSettingsButton.setMnemonic(KeyEvent.VK_S);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies stored values into this dialog's widgets and into the settings dialog; the
	 * constructor calls it only in edit mode. Any exception is printed, and the widgets after the
	 * failing step keep their defaults.
	 */
	public void setParameter() {
		try {
			itsMzAbsoluteToleranceFieldValue.setValue(itsLCMSDataAnalysisParameter.getMzTolerance());
			// Both buttons are set from the same absolute flag, and the percent label then follows
			// the Relative state.
			itsAlignedRelativeRadioButton.setSelected(!itsLCMSDataAnalysisParameter.getIsAdductRetentionAbsoluteValue());
			itsAlignedValueRadioButton.setSelected(itsLCMSDataAnalysisParameter.getIsAdductRetentionAbsoluteValue());
			if(itsAlignedRelativeRadioButton.isSelected()){
				itsAlignedPercentageSignLabel.setEnabled(true);
			}
			else itsAlignedPercentageSignLabel.setEnabled(false);
			// The tolerance is set after the radio buttons. setSelected does not fire
			// ActionEvents, so the reset listeners do not overwrite this stored value.
			itsAlignedRTToleranceTextField.setValue(itsLCMSDataAnalysisParameter.getAdductRetentionTol());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getRetentionTimeBeforeCorrectionFieldValue().setValue(itslCMSPeakAlignmentParameter.getRetentionTimeBeforeCorrection());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getRetentionTimeAfterCorrectionFieldValue().setValue(itslCMSPeakAlignmentParameter.getRetentionTimeAfterCorrection());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getGapFillingCheckBox().setSelected(itslCMSPeakAlignmentParameter.getIsRansacWithGapFilling());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllUnalignedPeaksCheckBox().setSelected(itslCMSPeakAlignmentParameter.getIsAllUnalignedPeak());
			// setSelected does not run the checkbox's action listener, so the enabled state of the
			// dependent checkboxes is set by hand on the next two lines.
			itsAlignByRetainingCompoundCheckBox.setSelected(itslCMSPeakAlignmentParameter.getIsAlignByAdductRetainingCompounds());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(!itsAlignByRetainingCompoundCheckBox.isSelected());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(!itsAlignByRetainingCompoundCheckBox.isSelected());
			// The stored selections are applied after the enable step, so a disabled checkbox can
			// still show as checked if the stored value says so.
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(itsLCMSDataAnalysisParameter.getIsAllAdduct());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedReplicatesOfSampleCheckBox().setSelected(itslCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples());
			// The replicate count and its label are enabled only when the option is on, and the
			// stored count is loaded only in that case; otherwise the field keeps whatever the
			// settings dialog already holds.
			if(itslCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples()){
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedOfReplicatesOfEachSamples().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedReplicatesOfEachSampleLabel().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedOfReplicatesOfEachSamples().setValue(itslCMSPeakAlignmentParameter.getObservedReplicatesOfSamplesValue());
			}
			else{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedOfReplicatesOfEachSamples().setEnabled(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedReplicatesOfEachSampleLabel().setEnabled(false);
			}
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeakInBlankCheckBox().setSelected(itslCMSPeakAlignmentParameter.getIsPeakObservedInBlank());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeakNotObservedQCSampleCheckBox().setSelected(itslCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample());
			// This follows the same pattern as the replicate option: the QC-sample count is
			// enabled and loaded only when its option is stored as on.
			if(itslCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample()){
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getQCSampleLabel().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeaksNotObservedInQCSample().setEnabled(true);				
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeaksNotObservedInQCSample().setValue(itslCMSPeakAlignmentParameter.getPeakNotObservedInQcSampleValue());
				
			}
			else{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getQCSampleLabel().setEnabled(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeaksNotObservedInQCSample().setEnabled(false);
			}
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getRemoveRowsWithSameMBYZAndRTCheckBox().setSelected(itslCMSPeakAlignmentParameter.getIsRemoveRowsWithSameMByZAndRt());
		}
		catch(Exception theException){
			theException.printStackTrace();
		}
		
	}
	
	/**
	 * Set layout.
	 */
	public void setLayout() {
		// The content pane stacks the field panel above the button row.
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

		JPanel aFinalPanel = getLCMSDataAnalysisPanel();
		JPanel aButtonPanel = createButtonsPanel();

		aContentPane.add(aFinalPanel);
		aContentPane.add(aButtonPanel);
	}

	/**
	 * Method that returns the panel having lcms data analysis fields
	 */
	private JPanel getLCMSDataAnalysisPanel() {
		// Wraps the single template panel in a vertical box.
		JPanel aLCMSDataAnalysisPanel = new JPanel();
		aLCMSDataAnalysisPanel.setLayout(new BoxLayout(aLCMSDataAnalysisPanel,
				BoxLayout.Y_AXIS));

		aLCMSDataAnalysisPanel.add(getTemplateNameMZTolerancePanel());
		return aLCMSDataAnalysisPanel;
	}

	/**
	 * Method that returns the panel having template name, m/z tolerance and
	 * retention time tolerance
	 */
	private JPanel getTemplateNameMZTolerancePanel() {
		// Builds a horizontal row with two columns. The left column holds the name and m/z rows,
		// and the right column holds the retention-time row above the align checkbox, with a
		// 30-pixel gap between the columns.
		JPanel aTemplateMZPanel = new JPanel();
		aTemplateMZPanel.setLayout(new BoxLayout(aTemplateMZPanel,
				BoxLayout.X_AXIS));

		// The border title is a literal string rather than a bundle value.
		aTemplateMZPanel.setBorder(BorderFactory.createTitledBorder("Template"));

		JPanel aTemplateNameComboPanel = null;
		JPanel aTemplateMZTolerancePanel = new JPanel();
		aTemplateMZTolerancePanel.setLayout(new BoxLayout(
				aTemplateMZTolerancePanel, BoxLayout.Y_AXIS));
		
		JPanel aMZTolerancePanel = null;
		JPanel aCompleteRTTolerancePanel = null;
		JPanel aAlignByRetainingCompoundPanel=null;

		aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameComboPanel.add(itsTemplateNameLabel);
		aTemplateNameComboPanel.add(itsTemplateNameStringField);

		aMZTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMZTolerancePanel.add(itsMzToleranceLabel);
		aMZTolerancePanel.add(Box.createHorizontalStrut(3));
		aMZTolerancePanel.add(itsMzAbsoluteToleranceFieldValue);

		aTemplateMZTolerancePanel.add(aTemplateNameComboPanel);
		aTemplateMZTolerancePanel.add(aMZTolerancePanel);
		
		

		JPanel aErrorTolranceAlignByPanel=new JPanel();
		aErrorTolranceAlignByPanel.setLayout(new BoxLayout(aErrorTolranceAlignByPanel, BoxLayout.Y_AXIS));
		
		
		aCompleteRTTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCompleteRTTolerancePanel.add(itsAlignedRTToleranceLabel);
		aCompleteRTTolerancePanel.add(itsAlignedRelativeRadioButton);
		aCompleteRTTolerancePanel.add(itsAlignedValueRadioButton);
		aCompleteRTTolerancePanel.add(Box.createHorizontalStrut(20));
		aCompleteRTTolerancePanel.add(itsAlignedRTToleranceTextField);
		aCompleteRTTolerancePanel.add(itsAlignedPercentageSignLabel);
		
		// A default GridLayout gives one cell, so the checkbox spans the width of the right
		// column.
		aAlignByRetainingCompoundPanel = new JPanel(new GridLayout());
		aAlignByRetainingCompoundPanel.add(itsAlignByRetainingCompoundCheckBox,BorderLayout.SOUTH);

		

		aErrorTolranceAlignByPanel.add(aCompleteRTTolerancePanel);
		aErrorTolranceAlignByPanel.add(aAlignByRetainingCompoundPanel);
		aTemplateMZPanel.add(aTemplateMZTolerancePanel);
		aTemplateMZPanel.add(Box.createHorizontalStrut(30));
		aTemplateMZPanel.add(aErrorTolranceAlignByPanel);	
		return aTemplateMZPanel;
	}

	/**
	 * Method that returns panel that contains button.
	 */
	private JPanel createButtonsPanel() {
		// Settings sits on the left, and OK, Cancel and Help sit on the right, all using the
		// inherited buttons.
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

		JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLeftPanel.add(itsSettingsButton);

		aButtonPanel.add(aLeftPanel);

		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// In add mode the OK button copies Cancel's sizes so the two match. In edit mode it keeps
		// its own sizes but takes the update label.
		if (itsIsAddTemplateAction) {
			itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
			itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
			itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
			itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		} else {
			itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
		}
		// The command is ADD_LBL in both modes, so actions handles add and update in one branch.
		itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));
		aTempPanel.add(itsOkBtn);
		aTempPanel.add(itsCancelBtn);
		aTempPanel.add(itsHelpBtn);
		aButtonPanel.add(aTempPanel);
		return aButtonPanel;
	}

	/** Method to handle add/update, settings and help actions. */
	protected void actions(ActionEvent theActionEvent) {
		// Branches are chosen by comparing the action command with bundle values. Each failed
		// check shows an error, focuses the field and returns, leaving the dialog open.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL"))) {
			try {
				// Name checks run only in add mode, because the name field is disabled when
				// editing.
				if (itsIsAddTemplateAction) {
					// A name that is blank after trimming is rejected.
					if (itsTemplateNameStringField.getText().trim().length() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_TEMPLATE_NAME"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsTemplateNameStringField.grabFocus();
						return;
					}
					// Checking for existence of template name
					String aTemplateName = itsTemplateNameStringField.getText().trim();
					// Duplicate detection uses the list's contains on the trimmed name, so it is
					// an exact, case-sensitive match.
					if(itsTemplateNameList.contains(aTemplateName)){
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsTemplateNameStringField.grabFocus();
								return;
					}
					
				}
				// Empty text or a lone "." counts as missing, and the field is cleared before
				// focus returns to it.
				if((itsMzAbsoluteToleranceFieldValue.getText().trim().equals("")) ||
						(itsMzAbsoluteToleranceFieldValue.getText().trim().equals("."))){
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMzAbsoluteToleranceFieldValue.setText("");
						itsMzAbsoluteToleranceFieldValue.grabFocus();
						return;
				}
				
				if((itsAlignedRTToleranceTextField.getText().trim().equals("")) ||
					(itsAlignedRTToleranceTextField.getText().trim().equals("."))){
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsAlignedRTToleranceTextField.setText("");
							itsAlignedRTToleranceTextField.grabFocus();
							return;
				}
				// The upper limit depends on the mode; for example, 150 fails when Relative is
				// selected but passes when Value is selected. The raw text is parsed here, and a
				// parse failure is caught below and printed.
				if (itsAlignedRelativeRadioButton.isSelected()) {
					if(Double.parseDouble(itsAlignedRTToleranceTextField.getText()) > RT_ERROR_TOL_RELATIVE_MAX_VALUE){
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+RT_ERROR_TOL_MIN_VALUE+ MSGBundle.getValue("AND")+ RT_ERROR_TOL_RELATIVE_MAX_VALUE+"."
								, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsAlignedRTToleranceTextField.grabFocus();
						return;
					}
				}
				else if(Double.parseDouble(itsAlignedRTToleranceTextField.getText()) > RT_ERROR_TOL_VALUE_MAX_VALUE){
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+RT_ERROR_TOL_MIN_VALUE+ MSGBundle.getValue("AND")+ RT_ERROR_TOL_VALUE_MAX_VALUE+"."
							, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsAlignedRTToleranceTextField.grabFocus();
					return;
				}
				
				// The dialog closes only when setValues reports success; the inherited itsOption
				// is set to 0 first.
				if (setValues()) {
					itsOption = 0;
					dispose();
				}
				
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		} else if (theActionEvent.getActionCommand()
				.equals(MenuBundle.getValue("SETTINGS"))) {
			// Settings only shows the secondary dialog; its values are stored later, when OK runs
			// setValues.
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.showDlg();
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("HELP"))) {
			// The help file is chosen by mode, as in initializeComponents.
			String aHelpFileName = null;
			if (!itsIsAddTemplateAction) {
				aHelpFileName = FileBundle.getValue("EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");
			} else {
				aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_PEAK_ALIGNMENT_HELP_FILE_NAME");
			}
			itsHelpDialog = new HelpDialog(itsParentFrame, aHelpFileName);
			itsHelpDialog.showHelp();
		}
	}


	/**
	 * The settings dialog stores its values first, then this dialog's fields are written. It
	 * returns false on any exception, which keeps the dialog open, but setters that already ran
	 * stay applied.
	 */
	public boolean setValues() {
		try {
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.setValues();
			itslCMSPeakAlignmentParameter.setIsAlignByAdductRetainingCompounds(itsAlignByRetainingCompoundCheckBox.isSelected());
			// The tolerance is stored as entered and is read as a percentage or an absolute value
			// only in combination with the flag set on the next line.
			itsLCMSDataAnalysisParameter.setAdductRetentionTol(itsAlignedRTToleranceTextField.getValue());
			itsLCMSDataAnalysisParameter.setIsAdductRetentionAbsoluteValue(itsAlignedValueRadioButton.isSelected());
			itsLCMSDataAnalysisParameter.setMzTolerance(itsMzAbsoluteToleranceFieldValue.getValue());
		
			// This stores back the same sub-object obtained at construction.
			itsLCMSDataAnalysisParameter.setLcmsPeakAlignmentParameters(itslCMSPeakAlignmentParameter);
			return true;
		}
		catch(Exception theException){
			theException.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Returns the trimmed text; in edit mode this is the first list element, as shown in the
	 * field.
	 */
	public String getTemplateName() {
		return itsTemplateNameStringField.getText().trim();
	}

	/**
	 * Returns the object passed to the constructor, which setValues updates in place.
	 */
	public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter() {
		return itsLCMSDataAnalysisParameter;
	}
}
