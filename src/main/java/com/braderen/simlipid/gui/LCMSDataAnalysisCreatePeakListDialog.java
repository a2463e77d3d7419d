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
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LCMSDataAnalysisCreatePeakListDialog extends PAbstractDlg {

	/**
	 * Main frame object
	 */
	private TopFrame itsTopFrame;
	private JCheckBox itsAllUnalignedPeaksCheckBox;
	/**
	 * CheckBox for All Higher Isotopes
	 */
	private JCheckBox itsAllHigherIsotopesCheckBox;
	/**
	 * CheckBox for All Adduct
	 */
	private JCheckBox itsAllAdductCheckBox;
	/**
	 * Observed Percent Of Peak Lists check box
	 */
	private JCheckBox itsObservedPercentOfPeakListCheckBox;
	/**
	 * IntegerField Of Observed Percent
	 */
	private IntegerField itsObservedPercentOfPeakList;
	/**
	 * Label for displaying IntegerField Of Observed Percent
	 */
	private JLabel itsObservedPercentOfPeakListLabel;
	/**
	 * An int field which stores min value of ObservedReplicatesOfSample
	 */
	private final int OBSERVED_REPLICATES_OF_SAMPLE_MIN_VALUE = 1;
	/**
	 * An int field which stores width of a text box
	 */
	private final int TXT_BOX_WIDTH = 70;
	/**
	 * An int field which stores height of a text box
	 */
	private final int TXT_BOX_HEIGHT = 20;
	/**
	 * Object of LCMSDataAnalysisParameter
	 */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	/**
	 * An String object which stores peaklist parent type
	 */
	private String itsPeakListParentType = "";
	/**
	 * Removed PeakList with no Peak Check Box
	 */
	private JCheckBox itsRemovePeakListWithNoPeakCheckBox;

	private String itsSelectedOption = "";

	JRadioButton itsIncludedPeakButton,itsExcludedPeakButton;
	ButtonGroup itsButtonGroup;
	/**
	 * P Value (within range) check box
	 */
	private JCheckBox itsPValueCheckBox;
	/**
	 * Remove Rows with the same mby z and rt check box
	 */
	private JCheckBox itsRemoveRowsWithSameMBYZAndRTCheckBox;
	/**
	 * Labels for mz and RT error tolerance
	 */
	private JLabel itsMZErrorToleranceLabel, itsRTErrorToleranceLabel;
	/**
	 * An object of FloatField which stores P Value Minimun value
	 */
	private FloatField itsPValueMinimunFloatField;
	/**
	 * An object of FloatField which stores P Value Maximum value
	 */
	private FloatField itsPValueMaximumFloatField;
	/**
	 * An object of FloatField which stores mz error tolerance value
	 */
	private FloatField itsMZErrorToleranceField;
	/**
	 * An object of FloatField which stores RT error tolerance value
	 */
	private FloatField itsRTErrorToleranceField;
	/**
	 * An field which stores minimum value for pvalue
	 */
	private final float P_VALUE_MIN_RANGE_VALUE = 0.0f;
	/**
	 * An field which stores maximum value for pvalue
	 */
	private final float P_VALUE_MAX_RANGE_VALUE = 1.0f;
	/**
	 * An object of DA unit radio button
	 */
	private JRadioButton itsDARadioButton;
	/**
	 * An object of PPM unit radio button
	 */
	private JRadioButton itsPPMRadioButton;
	/**
	 * An object of MDA unit radio button
	 */
	private JRadioButton itsMDARadioButton;
	/**
	 * An object which stores mz error tolerant radio button group
	 */
	private ButtonGroup itsMZErrorToleranceButtonGroup;
	/**
	 * An field which stores minimum value for DA for mz Error tolerant
	 */
	public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
	public final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
	public final float RT_ERROR_TOLERANCE_DEFAULT = 0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
	public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
	public final float ERROR_TOLERANCE_MAX_PPM = 200f;
	public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_MDA = 500f;
	public final float ERROR_TOLERANCE_MAX_MDA = 2000f;
	/**
	 * An field which stores default value for PPM for error tolerant
	 */
	private float itsErrorTolerance_Default_PPM = 5.0f;
	/**
	 * An field which stores default value for MDA for error tolerant
	 */
	private float itsErrorTolerance_Default_MDA = 500.0f;
	/**
	 * Object of LCMSPeakAlignmentParameter
	 */
	private LcmsPeakAlignmentParameters itsLCMSPeakAlignmentParameter;
	boolean isUnitValueSelected = false;

	/********************************************************************
	  Constructor.
	 ********************************************************************/
	/**
	 * Constructor
	 * Initialize dialog.
	 */
	public LCMSDataAnalysisCreatePeakListDialog(TopFrame theTopFrame, String thePeakListParentType, int theParentPeakListNodeNumber) {
		super(theTopFrame, MenuBundle.getValue("FILTER_PEAKLIST_DLG_TITLE"));
		// This string decides which controls are built, laid out, validated and stored throughout
		// the dialog. Only "PeakListType" and "ProfileType" are handled.
		itsPeakListParentType = thePeakListParentType;
		itsTopFrame = theTopFrame;
		//Fetching LCMS Data Analysis Parameter of peak aligned peak list
		itsLCMSDataAnalysisParameter= itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
				getLCMSDataAnalysisParameter(theParentPeakListNodeNumber, 16);
		//Fetching LCMS Peak Alignment Parameter of peak aligned peak list
		itsLCMSPeakAlignmentParameter= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters();

		// Components must exist before setLayout places them, and pack sizes the dialog only after
		// the layout is filled, so these three calls keep this order.
		initializeComponents();
		setLayout();
		pack();
	}

	/********************************************************************
	  method title : initializeComponents
	  comment :Extended method of Abstract-Dialog
	  input   :None.
	  output  :None.
	 ********************************************************************/
	protected void initializeComponents() {
		super.initializeComponents();
		try
		{
			//Adding Include/Exclude peak options at the start of the PeakList
			itsIncludedPeakButton = new JRadioButton(MenuBundle.getValue("INCLUDED_PEAK"));
			itsExcludedPeakButton = new JRadioButton(MenuBundle.getValue("EXCLUDED_PEAK"));
			// This starts out matching the Included button, which is preselected below.
			// getSelectedOption therefore returns it even if the user never clicks a radio button.
			itsSelectedOption = MenuBundle.getValue("INCLUDED_PEAK");
			itsIncludedPeakButton.addActionListener(new LCMSDataAnalysisRadioButtonActionListener());
			itsIncludedPeakButton.setMnemonic(KeyEvent.VK_I);
			itsExcludedPeakButton.addActionListener(new LCMSDataAnalysisRadioButtonActionListener());
			itsExcludedPeakButton.setMnemonic(KeyEvent.VK_E);
			itsIncludedPeakButton.setSelected(true);
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsIncludedPeakButton);
			itsButtonGroup.add(itsExcludedPeakButton);
			//Checkbox of Removed Peak List With No Peak
			if(itsPeakListParentType.equals("PeakListType"))
			{
				itsRemovePeakListWithNoPeakCheckBox = new JCheckBox(MenuBundle.getValue("REMOVE_PEAKLIST_WITH_NO_PEAK"));
				itsRemovePeakListWithNoPeakCheckBox.setMnemonic(KeyEvent.VK_W);
				itsRemovePeakListWithNoPeakCheckBox.setSelected(true);
			}

			//Initialize itsAllUnalignedPeaksCheckBox
			itsAllUnalignedPeaksCheckBox = new JCheckBox(MenuBundle.getValue("ALL_UNALIGNED_PEAKS"), true);
			itsAllUnalignedPeaksCheckBox.setMnemonic('u');

			//Initialize itsAllHigherIsotopesCheckBox
			itsAllHigherIsotopesCheckBox = new JCheckBox(MenuBundle.getValue("ALL_HIGHER_ISOTOPES") + " " , true);
			itsAllHigherIsotopesCheckBox.setMnemonic('t');

			//Initialize itsAllAdductCheckBox
			itsAllAdductCheckBox = new JCheckBox(MenuBundle.getValue("ALL_ADDUCT"), true);
			itsAllAdductCheckBox.setMnemonic('a');

			//Initialize label for the number of peak lists a peak must be observed in
			itsObservedPercentOfPeakListLabel = new JLabel( MenuBundle.getValue("OF_PEAKLISTS"));
			itsObservedPercentOfPeakListLabel.setDisplayedMnemonic(KeyEvent.VK_L);

			//Initialize itsObservedPercentOfPeakList
			itsObservedPercentOfPeakList = new IntegerField(2);
			itsObservedPercentOfPeakList.setMinimumValue(OBSERVED_REPLICATES_OF_SAMPLE_MIN_VALUE);
			itsObservedPercentOfPeakList.setValue(2);
			itsObservedPercentOfPeakList.setMaximumValue(Integer.MAX_VALUE);
			itsObservedPercentOfPeakList.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			itsObservedPercentOfPeakListLabel.setLabelFor(itsObservedPercentOfPeakList);

			//Initialize itsObservedPercentOfPeakList CheckBox
			itsObservedPercentOfPeakListCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_IN"), true);
			itsObservedPercentOfPeakListCheckBox.setMnemonic('O');
			// The field and its label follow the check box. The check box starts ticked, so both
			// start enabled.
			itsObservedPercentOfPeakListCheckBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsObservedPercentOfPeakListCheckBox.isSelected()) {
						itsObservedPercentOfPeakList.setEnabled(true);
						itsObservedPercentOfPeakListLabel.setEnabled(true);
					} else {
						itsObservedPercentOfPeakList.setEnabled(false);
						itsObservedPercentOfPeakListLabel.setEnabled(false);
					}
				}
			});

			//Initialize P value range check box
			itsPValueCheckBox = new JCheckBox(MenuBundle.getValue("P_VALUE_RANGE_LABEL")+":",true);
			itsPValueCheckBox.setMnemonic('V');

			//Initialize itsPValueMinimunFloatField
			itsPValueMinimunFloatField = new FloatField(0.01f);
			itsPValueMinimunFloatField.setMinimumValue(P_VALUE_MIN_RANGE_VALUE);
			itsPValueMinimunFloatField.setValue(0.01f);
			itsPValueMinimunFloatField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			//Initialize itsPValueMaximumFloatField
			itsPValueMaximumFloatField = new FloatField(0.05f);
			itsPValueMaximumFloatField.setMaximumValue(P_VALUE_MAX_RANGE_VALUE);
			itsPValueMaximumFloatField.setValue(0.05f);
			itsPValueMaximumFloatField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			// Turning the range off disables and locks both bounds together. The stored range
			// values are then left as they were by setValues.
			itsPValueCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theEvent) {
					if (itsPValueCheckBox.isSelected()){
						itsPValueMinimunFloatField.setEditable(true);
						itsPValueMinimunFloatField.setEnabled(true);
						itsPValueMaximumFloatField.setEditable(true);
						itsPValueMaximumFloatField.setEnabled(true);
					} else {
						itsPValueMinimunFloatField.setEditable(false);
						itsPValueMinimunFloatField.setEnabled(false);
						itsPValueMaximumFloatField.setEditable(false);
						itsPValueMaximumFloatField.setEnabled(false);
					}
				}
			});

			//Initialize itsMZErrorToleranceField
			itsMZErrorToleranceField = new FloatField(ERROR_TOLERANCE_DEFAULT_DA,
					ERROR_TOLERANCE_MIN_DA, ERROR_TOLERANCE_MAX_DA,
					ERROR_TOLERANCE_DEFAULT_DA,7);
			itsMZErrorToleranceField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			itsMZErrorToleranceLabel = new JLabel(MenuBundle.getValue("MZ_TOLERANCE").trim()+" (+/-):");
			itsMZErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_Z);
			itsMZErrorToleranceLabel.setLabelFor(itsMZErrorToleranceField);

			//Initialize DA radio Button
			itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			itsDARadioButton.setMnemonic(KeyEvent.VK_D);
			itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			//Initialize PPM radio Button
			itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			itsPPMRadioButton.setMnemonic(KeyEvent.VK_P);
			itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			//Initialize MDA radio Button
			itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
			itsMDARadioButton.setMnemonic(KeyEvent.VK_M);
			itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			//Setting selected radio button as DA by default
			itsDARadioButton.setSelected(true);

			// One group holds all three unit buttons, so exactly one unit stays selected. The
			// order in which they are added does not affect the layout order used in
			// getErrorTolerancePanel.
			itsMZErrorToleranceButtonGroup = new ButtonGroup();
			itsMZErrorToleranceButtonGroup.add(itsDARadioButton);
			itsMZErrorToleranceButtonGroup.add(itsMDARadioButton);
			itsMZErrorToleranceButtonGroup.add(itsPPMRadioButton);

			//Initialize RT itsErrorTolerance text field
			itsRTErrorToleranceField = new FloatField(RT_ERROR_TOLERANCE_DEFAULT,
					ERROR_TOLERANCE_MIN_DA, ERROR_TOLERANCE_MAX_DA,
					RT_ERROR_TOLERANCE_DEFAULT,7);
			itsRTErrorToleranceField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			itsRTErrorToleranceLabel = new JLabel(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			itsRTErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_N);
			itsRTErrorToleranceLabel.setLabelFor(itsRTErrorToleranceField);

			//Initialize itsRemoveRowsWithSameMBYZAndRTCheckBox
			itsRemoveRowsWithSameMBYZAndRTCheckBox = new JCheckBox(MenuBundle.getValue("REMOVE_ROWS_WITH_MZ_AND_RT"),true);
			itsRemoveRowsWithSameMBYZAndRTCheckBox.setMnemonic(KeyEvent.VK_R);
			// This single check box enables or disables the m/z field, its label, all three unit
			// buttons and the RT field together.
			itsRemoveRowsWithSameMBYZAndRTCheckBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theEvent) {
					if (itsRemoveRowsWithSameMBYZAndRTCheckBox.isSelected()){
					
						itsMZErrorToleranceField.setEnabled(true);
						itsMZErrorToleranceLabel.setEnabled(true);
						itsDARadioButton.setEnabled(true);
						itsPPMRadioButton.setEnabled(true);
						itsMDARadioButton.setEnabled(true);
						itsRTErrorToleranceField.setEnabled(true);
						itsRTErrorToleranceLabel.setEnabled(true);
					} else {
						
						itsMZErrorToleranceField.setEnabled(false);
						itsMZErrorToleranceLabel.setEnabled(false);
						itsDARadioButton.setEnabled(false);
						itsPPMRadioButton.setEnabled(false);
						itsMDARadioButton.setEnabled(false);
						itsRTErrorToleranceField.setEnabled(false);
						itsRTErrorToleranceLabel.setEnabled(false);
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/********************************************************************
	  method title : actions
	  comment :Extended method of Abstract-Dialog
	  input   :ActionEvent theEvent
	  output  :None.
	 ********************************************************************/
	protected void actions(ActionEvent theEvent) {

		if(theEvent.getSource().equals(itsOkBtn)){

			// Only a dialog opened for "PeakListType" checks these fields on OK. For "ProfileType"
			// the alignment fields are never placed in the dialog, so setValues is reached
			// directly.
			if(itsPeakListParentType.equals("PeakListType"))
			{
				//If check box for observedeplicatesofsample is selected
				if(itsObservedPercentOfPeakListCheckBox.isSelected()) {
					int aParsedInt =0;
					// An empty entry is rejected before parsing, so the user sees its own prompt
					// rather than the range message.
					if(itsObservedPercentOfPeakList.getText().trim().equals("")){
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_OBSERVED_PERCENT_OF_PEAKLISTS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsObservedPercentOfPeakList.setText("");
						itsObservedPercentOfPeakList.grabFocus();
						return;
					}
					// Text that does not parse as an int, including a value too large for int,
					// falls into the range message. That message is built from the field's own
					// minimum and maximum.
					try {
						aParsedInt = Integer.parseInt(itsObservedPercentOfPeakList.getText());
					} catch (NumberFormatException npe) {
						String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+ itsObservedPercentOfPeakList.getMinimumValue() + MSGBundle.getValue("AND")+ itsObservedPercentOfPeakList.getMaximumValue() + ".";
						JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsObservedPercentOfPeakList.setText("");
						return;
					}

					if (aParsedInt > itsObservedPercentOfPeakList.getMaximumValue() || aParsedInt == 0){
						String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+ itsObservedPercentOfPeakList.getMinimumValue() + MSGBundle.getValue("AND")+ itsObservedPercentOfPeakList.getMaximumValue() + ".";
						JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsObservedPercentOfPeakList.setText("");
						itsObservedPercentOfPeakList.grabFocus();
						return;
					}
				}
				//If check box of P value range is selected validate the P values
				if (itsPValueCheckBox.isSelected()){

					double aParsedMinDouble = 0;
					double aParsedMaxDouble = 0;
					// Both bounds are required. If either one is blank, both fields are cleared
					// and focus returns to the minimum field.
					if(itsPValueMinimunFloatField.getText().trim().equals("") || itsPValueMaximumFloatField.getText().trim().equals("")){
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_PVALUE_FOR_PEAKLISTS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsPValueMinimunFloatField.setText("");
						itsPValueMaximumFloatField.setText("");
						itsPValueMinimunFloatField.grabFocus();
						return;
					}
					try {
						aParsedMinDouble = Double.parseDouble(itsPValueMinimunFloatField.getText());
						aParsedMaxDouble = Double.parseDouble(itsPValueMaximumFloatField.getText());
					} catch (NumberFormatException npe) {
						String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") +" "+  P_VALUE_MIN_RANGE_VALUE + MSGBundle.getValue("AND")+ P_VALUE_MAX_RANGE_VALUE +".";
						JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsPValueMinimunFloatField.setText("");
						itsPValueMaximumFloatField.setText("");
						return;
					}
					// Each bound is checked against 0 to 1 on its own. The order of the two bounds
					// is not compared.
					if (aParsedMinDouble < 0 || aParsedMinDouble > 1 || aParsedMaxDouble > 1 || aParsedMaxDouble < 0){
						String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+ P_VALUE_MIN_RANGE_VALUE + MSGBundle.getValue("AND")+ P_VALUE_MAX_RANGE_VALUE + ".";
						JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsPValueMinimunFloatField.setText("");
						itsPValueMaximumFloatField.setText("");
						itsPValueMinimunFloatField.grabFocus();
						return;
					}
				}
				//Validate mz and RT tolerance values
				if(itsMZErrorToleranceField.validateText() == false) {
					return;
				}
				if(itsRTErrorToleranceField.validateText() == false){
					return;
				}
			}
			// The dialog closes only when every value has been written to the parameter objects.
			// If setValues fails, the dialog stays open and itsOption is not set.
			if (setValues()) {
				// itsOption is set to 0 only on this path, so callers can tell an accepted dialog
				// from a cancelled one.
				itsOption = 0;
				dispose();
			}
		} else if(theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// The help file defaults to the peak detection file, and peak lists switch to the
			// alignment help file.
			String aHelpFileName = FileBundle.getValue("LCMS_DATA_PEAK_DETECTION_CREATE_PEAKLIST_HELP_FILE_NAME");
			if(itsPeakListParentType.equals("PeakListType")) {
				aHelpFileName = FileBundle.getValue("LCMS_DATA_PEAK_ALIGNMENT_CREATE_PEAKLIST_HELP_FILE_NAME");
			}
			itsHelpDialog = new HelpDialog(itsParentFrame, aHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/********************************************************************
	  method title : createButtonPanel
	  comment :Creates panel for Ok, Cancel & Help Buttons
	  input   :None
	  output  :JPanel
	 ********************************************************************/
	private JPanel createButtonPanel()
	{
		// The buttons come from the base dialog and are only placed here, right aligned in OK,
		// Cancel, Help order.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		return aButtonPanel;
	}

	/********************************************************************
	  method title : getDataFilterPanel
	  comment :Create panel for the Data Filter
	  input   :None
	  output  :JPanel
	 ********************************************************************/

	private JPanel getDataFilterPanel(){
		JPanel aDataFilterParametersPanel = new JPanel();
		aDataFilterParametersPanel.setLayout(new BoxLayout(aDataFilterParametersPanel,BoxLayout.Y_AXIS));
		JPanel aFirstDataFilterPanel = null;
		// Peak lists need a 2 by 2 grid for four filters, while profiles need a 1 by 2 grid for
		// the isotope and adduct filters. Any other parent type leaves this null.
		if(itsPeakListParentType.equals("PeakListType")) {
			aFirstDataFilterPanel = new JPanel(new GridLayout(2, 2));
		}else if(itsPeakListParentType.equals("ProfileType")){
			aFirstDataFilterPanel = new JPanel(new GridLayout(1,2));
		}
		aDataFilterParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_FILTERS")));

		JPanel aAllAdductCheckBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aAllAdductCheckBox.add(itsAllAdductCheckBox);

		if(itsPeakListParentType.equals("PeakListType")) {
			JPanel aObservedReplicatesOfSamplePanel = new JPanel();
			aObservedReplicatesOfSamplePanel.add(itsObservedPercentOfPeakListCheckBox);
			aObservedReplicatesOfSamplePanel.add(itsObservedPercentOfPeakList);
			aObservedReplicatesOfSamplePanel.add(itsObservedPercentOfPeakListLabel);
			aObservedReplicatesOfSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

			aFirstDataFilterPanel.add(itsAllUnalignedPeaksCheckBox);
			aFirstDataFilterPanel.add(aObservedReplicatesOfSamplePanel);
		}

		// These two filters fill the last two cells for peak lists and the only two cells for
		// profiles.
		aFirstDataFilterPanel.add(itsAllHigherIsotopesCheckBox);
		aFirstDataFilterPanel.add(aAllAdductCheckBox);
		aDataFilterParametersPanel.add(aFirstDataFilterPanel);

		// The P value range and the duplicate row tolerances are shown only for peak lists,
		// matching the checks in actions.
		if(itsPeakListParentType.equals("PeakListType")) {

			//P Value range check box with its range fields
			JPanel aSecondDataFilterPanel = new JPanel();
			aSecondDataFilterPanel.setLayout(new BoxLayout(aSecondDataFilterPanel,BoxLayout.X_AXIS));
			aSecondDataFilterPanel.add(itsPValueCheckBox);

			JPanel aTextFieldPanel = new JPanel();
			// The 105 pixel strut shifts the range fields to the right of the check box within the
			// horizontal box.
			aTextFieldPanel.add(Box.createHorizontalStrut(105));
			aTextFieldPanel.add(itsPValueMinimunFloatField);
			aTextFieldPanel.add(Box.createHorizontalStrut(10));
			aTextFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aTextFieldPanel.add(Box.createHorizontalStrut(10));
			aTextFieldPanel.add(itsPValueMaximumFloatField);

			aSecondDataFilterPanel.add(aTextFieldPanel);
			aDataFilterParametersPanel.add(aSecondDataFilterPanel);

			JPanel aThirdDataFilterPanel = new JPanel(new GridLayout(1,1));
			aThirdDataFilterPanel.add(itsRemoveRowsWithSameMBYZAndRTCheckBox);
			aDataFilterParametersPanel.add(aThirdDataFilterPanel);
			aDataFilterParametersPanel.add(getErrorTolerancePanel());

		}
		return aDataFilterParametersPanel;
	}

	/** Creates panel for mz and RT tolerance */
	public JPanel getErrorTolerancePanel()
	{
		// The first row holds the m/z label, unit buttons and field. The second row holds the
		// retention time label, field and unit.
		JPanel aCompleteTolerancePanel = new JPanel(new GridLayout(2, 1));
		aCompleteTolerancePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PARAMETER_LABEL")));

		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel();

		aErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aErrTolRadioBtnTxtFieldPanel,BoxLayout.X_AXIS));
		JPanel aFirstMZTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFirstMZTolPanel.add(Box.createHorizontalStrut(1));
		aFirstMZTolPanel.add(itsMZErrorToleranceLabel);
		aFirstMZTolPanel.add(Box.createHorizontalStrut(10));
		aFirstMZTolPanel.add(itsDARadioButton);
		aFirstMZTolPanel.add(itsMDARadioButton);
		aFirstMZTolPanel.add(itsPPMRadioButton);

		aErrTolRadioBtnTxtFieldPanel.add(aFirstMZTolPanel);
		aErrTolRadioBtnTxtFieldPanel.add(Box.createHorizontalStrut(40));

		JPanel aSecondMZTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSecondMZTolPanel.add(itsMZErrorToleranceField);
		aErrTolRadioBtnTxtFieldPanel.add(aSecondMZTolPanel);


		JPanel aRTErrorTolerancePanel = new JPanel();
		aRTErrorTolerancePanel.setLayout(new BoxLayout(aRTErrorTolerancePanel, BoxLayout.X_AXIS));

		JPanel aFirstRTTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aFirstRTTolPanel.add(Box.createHorizontalStrut(1));
		aFirstRTTolPanel.add(itsRTErrorToleranceLabel);
		aRTErrorTolerancePanel.add(aFirstRTTolPanel);

		JPanel aSecondRTTolPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSecondRTTolPanel.add(itsRTErrorToleranceField);

		aSecondRTTolPanel.add(new JLabel(MenuBundle.getValue("UNIT_MINUTES")));

		aRTErrorTolerancePanel.add(aSecondRTTolPanel);

		aCompleteTolerancePanel.add(aErrTolRadioBtnTxtFieldPanel);
		aCompleteTolerancePanel.add(aRTErrorTolerancePanel);

		return aCompleteTolerancePanel;
	}

	/********************************************************************
	  method title : setLayout
	  comment :Sets Dlg layout
	  input   :None
	  output  :None
	 ********************************************************************/
	protected void setLayout() {
		// The main panel is stacked vertically, with the button row in the south of the content
		// pane.
		getContentPane().setLayout(new BorderLayout());
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));

		// This panel is added only for peak lists, because only then is the check box built in
		// initializeComponents.
		if(itsPeakListParentType.equals("PeakListType"))
		{
			JPanel aRemovePeakListPanel = new JPanel(new BorderLayout());
			aRemovePeakListPanel.add(itsRemovePeakListWithNoPeakCheckBox);
			aMainPanel.add(aRemovePeakListPanel,BorderLayout.NORTH);
		}

		// adding radio buttons on the panel
		JPanel aIncludeExcludePeakPanel=new JPanel(new GridLayout(1,2));
		aIncludeExcludePeakPanel.add(itsIncludedPeakButton);
		aIncludeExcludePeakPanel.add(itsExcludedPeakButton);
		aIncludeExcludePeakPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("NEW_PEAKLIST")));
		aMainPanel.add(aIncludeExcludePeakPanel);

		aMainPanel.add(getDataFilterPanel());
		getContentPane().add(aMainPanel, BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
	}


	/********************************************************************
	  method title : setValues
	  comment :Updates the analysis parameters in accordance with the dialog.
	  input   :None.
	  output  :boolean : true or false
	 ********************************************************************/
	public boolean setValues(){
		try{
			// The alignment parameter holds the unaligned, observed, P value and duplicate row
			// settings, and these are written only for peak lists. The isotope and adduct flags
			// further down are written for every parent type.
			if(itsPeakListParentType.equals("PeakListType"))
			{
				//set All Unaligned Peak
				itsLCMSPeakAlignmentParameter.setIsAllUnalignedPeak(itsAllUnalignedPeaksCheckBox.isSelected());
			}
			//set All Higher isotopics
			itsLCMSDataAnalysisParameter.setIsAllHigherIsotopes(itsAllHigherIsotopesCheckBox.isSelected());
			//set All Adduct
			itsLCMSDataAnalysisParameter.setIsAllAdduct(itsAllAdductCheckBox.isSelected());
			if(itsPeakListParentType.equals("PeakListType"))
			{
				//set observed replicates of sample
				itsLCMSPeakAlignmentParameter.setIsObservedReplicatesOfSamples(itsObservedPercentOfPeakListCheckBox.isSelected());
				//set  observed replicates of sample  value is selected
				if(itsObservedPercentOfPeakListCheckBox.isSelected()) {
					itsLCMSPeakAlignmentParameter.setObservedReplicatesOfSamplesValue(itsObservedPercentOfPeakList.getValue());
				}
				//set  remove Rows with delta of same m by z and RT
				itsLCMSPeakAlignmentParameter.setIsRemoveRowsWithSameMByZAndRt(itsRemoveRowsWithSameMBYZAndRTCheckBox.isSelected());

				//set P Value range selection
				itsLCMSPeakAlignmentParameter.setIsPvalueRangeSelected(itsPValueCheckBox.isSelected());
				//set from and to values of P Value range
				if (itsPValueCheckBox.isSelected()) {
					itsLCMSPeakAlignmentParameter.setPvalueRangeFromValue(itsPValueMinimunFloatField.getValue());
					itsLCMSPeakAlignmentParameter.setPvalueRangeToValue(itsPValueMaximumFloatField.getValue());
				}
				//set value of mz Tolerance, the field value scaled by the selected unit as in the unit buttons' listener
				double aMzTol = Double.parseDouble(itsMZErrorToleranceField.getText());
				if (itsMDARadioButton.isSelected())
					aMzTol = aMzTol / 1000.0;
				else if (itsPPMRadioButton.isSelected())
					aMzTol = aMzTol * 1E6;
				itsLCMSDataAnalysisParameter.setMzTolerance(aMzTol);
				// The retention time tolerance is stored in the adduct retention tolerance. The
				// label next to the field gives the unit as minutes.
				itsLCMSDataAnalysisParameter.setAdductRetentionTol(itsRTErrorToleranceField.getValue());
			}
			//set Value Of Lcms Peak Alignment Parameter
			itsLCMSDataAnalysisParameter.setLcmsPeakAlignmentParameters(itsLCMSPeakAlignmentParameter);
			return true;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
			return false;
		}
	}

	/********************************************************************
	  method title : getLCMSDataAnalysisParameter
	  comment :get Relative LCMSDataAnalysisParameter
	  input   :None.
	  output  :RelativeLCMSDataAnalysisParameter
	 ********************************************************************/
	public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter() {
		// This returns the same instance that was fetched in the constructor, now holding any
		// values stored by setValues.
		return itsLCMSDataAnalysisParameter;
	}

	/********************************************************************
	  method title : isRemovePeaklistWithNoPeak
	  comment :is Remove Peaklist With No Peak
	  input   :None.
	  output  :boolean
	 ********************************************************************/
	public boolean isRemovePeaklistWithNoPeak() {
		// The remove-empty-peak-list check box is created only for "PeakListType". Any other
		// parent type returns false here instead of reading it.
		if(itsPeakListParentType.equals("PeakListType"))
		{
			return itsRemovePeakListWithNoPeakCheckBox.isSelected();
		}
		else return false;
	}

	/********************************************************************
	  Inner Class Radio Button Action Listener
	 ********************************************************************/
	private class LCMSDataAnalysisRadioButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent theActionEvent){

			try {
				// The listener is attached only to the two include and exclude buttons. The option
				// is recorded from the button text, so it always holds one of the two bundle
				// strings.
				if((JRadioButton)theActionEvent.getSource()!=null){
					if(MenuBundle.getValue("INCLUDED_PEAK").equals(((JRadioButton)theActionEvent.getSource()).getText())) {
						itsSelectedOption=MenuBundle.getValue("INCLUDED_PEAK");
					} else if(MenuBundle.getValue("EXCLUDED_PEAK").equals(((JRadioButton)theActionEvent.getSource()).getText())){
						itsSelectedOption=MenuBundle.getValue("EXCLUDED_PEAK");
					}
				}
			} catch(Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	/**
	 * This returns the bundle text of the include or exclude choice, not an index.
	 */
	public String getSelectedOption(){
		return itsSelectedOption;
	}

	/**
	 * This sets the stored option string without changing which radio button is selected.
	 */
	public void setSelectedOption(String theSelectedOption){
		itsSelectedOption = theSelectedOption;
	}
	
	/********************************************************************
	  inner class ErrorToleranceRadioButtonActionListener
	 ********************************************************************/
	private class ErrorToleranceRadioButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent theActionEvent){
			// The unit is chosen by comparing the clicked button's text with the bundle strings.
			// Any button other than Da or PPM falls through to the mDa branch.
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			try{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText())){
					// Choosing Da resets the field's range and value to the Da defaults before
					// storing the tolerance.
					itsMZErrorToleranceField.setMinimumValue(ERROR_TOLERANCE_MIN_DA);
					itsMZErrorToleranceField.setMaximumValue(ERROR_TOLERANCE_MAX_DA);
					itsMZErrorToleranceField.setValue(ERROR_TOLERANCE_DEFAULT_DA);
					itsLCMSDataAnalysisParameter.setMzTolerance(Double.parseDouble(itsMZErrorToleranceField.getText()));
					// setValues stores the field text again, scaled by the selected unit, so a
					// value typed after the click is the one kept.
					isUnitValueSelected = true;
				} else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())){
					// For PPM the field's range is changed, but its current text is left as it
					// was.
					itsMZErrorToleranceField.setMinimumValue(ERROR_TOLERANCE_MIN_PPM);
					itsMZErrorToleranceField.setMaximumValue(ERROR_TOLERANCE_MAX_PPM);
					double aPPMMzTol = Double.parseDouble(itsMZErrorToleranceField.getText()) * 1E6;
					itsLCMSDataAnalysisParameter.setMzTolerance(aPPMMzTol);
					isUnitValueSelected = true;
				} else {
					// For mDa the field's range is changed, but its current text is left as it
					// was.
					itsMZErrorToleranceField.setMinimumValue(ERROR_TOLERANCE_MIN_MDA);
					itsMZErrorToleranceField.setMaximumValue(ERROR_TOLERANCE_MAX_MDA);
					double aMDATol = Double.parseDouble(itsMZErrorToleranceField.getText()) / 1000.0;
					itsLCMSDataAnalysisParameter.setMzTolerance(aMDATol);
					isUnitValueSelected = true;
				}
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}
	}
}
