package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LoadBrukerFidScanDialog extends PAbstractDlg
{
	private JRadioButton itsPeakListFileRadioButton;
	private JCheckBox itsPeakPickerCheckBox;

	private class LoadBrukerFidScanSpecifyRangeDlg extends PAbstractDlg
	{
		 
		private IntegerField itsSpectrumNoFromIntegerField;
		private IntegerField itsSpectrumNoToIntegerField;
		private DoubleField itsRetentionTimeFromField;
		private DoubleField itsRetentionTimeToField;
		private DoubleField itsPrecursorMByZFromField;
		private DoubleField itsPrecursorMByZToField;
		
		private DoubleField itsMSMByZFromDoubleField;
		private DoubleField itsMSMByZToDoubleField;
		
		
		private DoubleField itsMSMSMByZFromDoubleField;
		private DoubleField itsMSMSMByZToDoubleField;
		
		private DoubleField itsMSIntensityDoubleField;
	    private DoubleField itsMSMSIntensityDoubleField;
				    
	    private JCheckBox itsRetentionTimeCheckBox;
	    private JCheckBox itsSpectrumNoCheckBox;
	    private JCheckBox itsPrecursorMByZCheckBox;
	    private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
	    
	    private JCheckBox itsMSMByZRangeCheckBox;
	    private JCheckBox itsMSIntensityCheckBox;
	    
	    private JCheckBox itsMSMSMByZRangeCheckBox;
	    private JCheckBox itsMSMSIntensityCheckBox;
	    
	    
	    private JRadioButton itsMSDataRadioButton;
	    private JRadioButton itsMSMSDataRadioButton;
	    private JRadioButton itsAllMSLevelRadioButton;
	    
	    
	    private JLabel       itsMSErrorToleranceLabel;
	    private JLabel       itsMSMSErrorToleranceLabel;
	    
	    private JLabel       itsIntensitySelectionLabel;
	    private JLabel itsThresholdIntensityLabel;
	    private JLabel itsPercentageSignLabel;
	    private JLabel itsPrecursorIonErrTolLabel;
	    
	    private JCheckBox itsRetentionTimeErrTolCheckBox;
	    
	    private JCheckBox       itsMSTICCheckBox;
	    private JCheckBox       itsMSBPICheckBox;
        private JCheckBox       itsMSMSTICCheckBox;
        private JCheckBox       itsMSMSBPICheckBox;
        
        private JCheckBox itsMSImportPeakTops;
        private JCheckBox itsMSMSImportPeakTops;
        
        private JCheckBox itsEnableDisableChkBoxOfMS1Options;
        private JCheckBox itsEnableDisableChkBoxOfMS2Options;
        
        
    
        private boolean isToAllowAveraging= true;
     
        
        private JRadioButton itsHighestIntensityRadioButton;
	    private JRadioButton itsRelativeRadioButton;
	    private JRadioButton itsValueRadioButton;
	    private JRadioButton itsSumIntensityRadioButton;
	    private JRadioButton itsPrecursorIonErrTolDARadioBtn;
	    private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;
	    private JRadioButton itsMSErrTolDARadioBtn;
	    private JRadioButton itsMSErrTolPPMRadioBtn;
	    private JRadioButton itsMSMSErrTolDARadioBtn;
	    private JRadioButton itsMSMSErrTolPPMRadioBtn;
	    private JRadioButton itsAvrgIntensityRadioButton;
	    
	    private JRadioButton itsMSErrTolMDARadioBtn;
        private JRadioButton itsMSMSErrTolMDARadioBtn;
	    
        private FloatField itsThresholdIntensityTextField;
	   
	    private FloatField itsMSErrorToleranceTextField;
	    private FloatField itsMSMSErrorToleranceTextField;
	    
	    private FloatField itsPrecursorIonErrTolTxtFld;
	    
	    private FloatField itsRetentionTimeErrTolTxtFld;
	    
	    private FloatField itsMSTICField;
        private FloatField itsMSBPIField;
        
        private FloatField itsMSMSTICField;
        private FloatField itsMSMSBPIField;
        
        
	    /**
	     * Method for initializing the buttons components and adding event listeners
	     */
	    protected void initializeComponents()
	    {
	        super.initializeComponents();
	        
	        try
	        {
	        	// Default, minimum and maximum values for the averaging options
	        	AverageProfilesParameters aAverageProfilesParameters= new AverageProfilesParameters();
	        	
	        	
	        	
	            //-------------------------------------------------------------------------------------------
	            //                                  MS DATA/ MSMS DATA/ ALL LEVELS
	            //-------------------------------------------------------------------------------------------
	            
	            // MS_DATA radio button
	            itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
	            itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
	            itsMSDataRadioButton.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent theAEv)
	                {
	                    itsMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSIntensityCheckBox.setEnabled(true);
	                    
	                    // Choosing MS data clears and disables the MS/MS filters, so their values
	                    // cannot apply to a level that is not being loaded.
	                    itsMSMSMByZRangeCheckBox.setSelected(false);
	                    itsMSMSMByZRangeCheckBox.setEnabled(false); 
	                    itsMSMSIntensityCheckBox.setSelected(false);
	                    itsMSMSIntensityCheckBox.setEnabled(false);
	                    // Averaging and peak-top controls exist only when isToAllowAveraging is
	                    // true; this guard keeps the listener from touching fields that would
	                    // otherwise be null.
	                    if(isToAllowAveraging){
	                    	itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
	                    	itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
	                    	itsEnableDisableChkBoxOfMS2Options.setSelected(false);
	                    	//Enabling or disabling the import peak tops check box on the basis of
	                    	// this Import Peak Tops is valid mZXML Only.
	                    	if(itsPeakPickerCheckBox.isSelected() || itsPeakListFileRadioButton.isSelected()){
	                    		// With MS data only, both peak-top boxes stay disabled here, and
	                    		// the MS/MS box is left as it was rather than cleared.
	                    		itsMSImportPeakTops.setEnabled(false); 
	                    		itsMSMSImportPeakTops.setEnabled(false); 
	                    	}else{
	                    		itsMSImportPeakTops.setEnabled(true); 
	                    		itsMSMSImportPeakTops.setEnabled(false); 
	                    		// The MS/MS peak-top box is cleared so a selection made under
	                    		// another level cannot carry over into an MS-only load.
	                    		itsMSMSImportPeakTops.setSelected(false);
	                    	}
	                    } 
	                    
	                    repaint();													
	                }
	            });
	            
	            // MSMS_DATA radio button
	            itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
	            itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
	            itsMSMSDataRadioButton.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent theAEv)
	                {
	                    itsMSMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSMSIntensityCheckBox.setEnabled(true);
	                    
	                    // This mirrors the MS data listener: the MS filters are cleared and
	                    // disabled so only MS/MS filters stay active.
	                    itsMSMByZRangeCheckBox.setSelected(false);
	                    itsMSMByZRangeCheckBox.setEnabled(false); 
	                    itsMSIntensityCheckBox.setSelected(false);
	                    itsMSIntensityCheckBox.setEnabled(false);
	                    if(isToAllowAveraging){
	                    	// The MS1 options box is cleared before it is disabled, so its state
	                    	// cannot leave MS1 averaging switched on in MS/MS mode.
	                    	itsEnableDisableChkBoxOfMS1Options.setSelected(false);
	                    	itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
	                    	// This enable is overridden by the peak-source check below, which is
	                    	// the final word on both peak-top boxes.
	                    	itsMSMSImportPeakTops.setEnabled(true);
	                    	itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
	                    	
	                    	//Enabling or disabling the import peak tops check box on the basis of
		                    // this Import Peak Tops is valid mZXML Only.
	                    	if(itsPeakPickerCheckBox.isSelected() || itsPeakListFileRadioButton.isSelected()){
		                    	itsMSImportPeakTops.setEnabled(false);
		                    	itsMSMSImportPeakTops.setEnabled(false);
		                    }else{
		                    	itsMSImportPeakTops.setEnabled(false);
		                    	itsMSMSImportPeakTops.setEnabled(true);
		                    	// The MS peak-top box is cleared because MS1 peak tops do not
		                    	// apply when only MS/MS data is loaded.
		                    	itsMSImportPeakTops.setSelected(false);
		                    }
	                    }
	                    repaint();			
	                }
	            });
	            

	            // ALL_MS_LEVELS radio button
	            itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
	            itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
	            itsAllMSLevelRadioButton.setSelected(true);
	            itsAllMSLevelRadioButton.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent theAEv)
	                {
	                    // All levels enables both filter sets but selects nothing, so the user's
	                    // earlier choices are kept.
	                    itsMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSIntensityCheckBox.setEnabled(true);
	                    
	                    itsMSMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSMSIntensityCheckBox.setEnabled(true);
	                    if(isToAllowAveraging){
	                    	itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
	                    	itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
		                    
		                    // Unlike the single-level modes, no peak-top box is cleared here; both
		                    // are only enabled or disabled according to the peak source.
		                    if(itsPeakPickerCheckBox.isSelected()  || itsPeakListFileRadioButton.isSelected()){
		                    	itsMSImportPeakTops.setEnabled(false);
		                    	itsMSMSImportPeakTops.setEnabled(false);
		                    }else{
		                    	itsMSImportPeakTops.setEnabled(true);
		                    	itsMSMSImportPeakTops.setEnabled(true);
		                    }
	                    }
	                    repaint();
	                }
	            });
	            
	            // Creating radio button group
	            ButtonGroup aButtonGroup = new ButtonGroup();
	            // The three level buttons share one group, so exactly one level is active; All
	            // Levels is the default selected above.
	            aButtonGroup.add(itsMSDataRadioButton);
	            aButtonGroup.add(itsMSMSDataRadioButton);
	            aButtonGroup.add(itsAllMSLevelRadioButton);
	            
	            
	            // disabling the MS level radio buttons
	            itsMSDataRadioButton.setEnabled(false);
	            itsMSMSDataRadioButton.setEnabled(false);
	            itsAllMSLevelRadioButton.setEnabled(false);
	            
	            ///////////////////////////////// Retention Time ///////////////////////////////////////////
	            itsRetentionTimeFromField = new DoubleField();
	            // setMaximumAllowed(10) is passed to every DoubleField in this dialog; its exact
	            // meaning depends on DoubleField.
	            itsRetentionTimeFromField.setMaximumAllowed(10);
	            itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
	            itsRetentionTimeFromField.setEnabled(false);
	            
	            itsRetentionTimeToField = new DoubleField();
	            itsRetentionTimeToField.setMaximumAllowed(10);
	            itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
	            itsRetentionTimeToField.setEnabled(false);
	            
	            ////////////////////// // Spectrum No ///////////////////////////////////////////
	            itsSpectrumNoFromIntegerField = new IntegerField(0, 9999999, false);
	            itsSpectrumNoFromIntegerField.setPreferredSize(new Dimension(70, 20));
	            itsSpectrumNoFromIntegerField.setEnabled(false);
	            
	            itsSpectrumNoToIntegerField = new IntegerField(0, 9999999, false);
	            itsSpectrumNoToIntegerField.setPreferredSize(new Dimension(70, 20));
	            itsSpectrumNoToIntegerField.setEnabled(false);
	            
	            ////////////////////// Precursor M/Z ////////////////////////////////////////////
	            itsPrecursorMByZFromField = new DoubleField();
	            itsPrecursorMByZFromField.setMaximumAllowed(10);
	            itsPrecursorMByZFromField.setPreferredSize(new Dimension(70, 20));
	            itsPrecursorMByZFromField.setEnabled(false);
	            
	            itsPrecursorMByZToField = new DoubleField();
	            itsPrecursorMByZToField.setMaximumAllowed(10);
	            itsPrecursorMByZToField.setPreferredSize(new Dimension(70, 20));
	            itsPrecursorMByZToField.setEnabled(false);
	            
	            ///////////////// Retention Time /////////////////////////////////////////////////
	            itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
	            itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
	            itsRetentionTimeCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    // The source is cast to JCheckBox because this listener is added only to
	                    // that check box.
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                        itsRetentionTimeFromField.setEnabled(true);
	                        // Focus moves to the "from" field so the user can type the range start
	                        // right away.
	                        itsRetentionTimeFromField.grabFocus();
	                        itsRetentionTimeToField.setEnabled(true);
	                        itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsRetentionTimeFromField.setEnabled(false);
	                    	// Clearing the text on uncheck means a later check starts with an
	                    	// empty range instead of stale values.
	                    	itsRetentionTimeFromField.setText("");
	                    	itsRetentionTimeToField.setEnabled(false);
	                    	itsRetentionTimeToField.setText("");
	                    	
	                    	// The ignore box depends on either retention time or precursor m/z
	                    	// being active, so it is turned off only when both are off.
	                    	if(!itsPrecursorMByZCheckBox.isSelected())
	                    	{
	                    		itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
	                    		// It is cleared as well as disabled so a hidden selection cannot
	                    		// stay in effect.
	                    		itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
	                    	}
	                    }
	                }
	            });
	            
	            ////////////////////// // Spectrum No ///////////////////////////////////////////
	            itsSpectrumNoCheckBox = new JCheckBox(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_SPECTRUM_NO_LBL") + ":");
	            itsSpectrumNoCheckBox.setMnemonic(KeyEvent.VK_S);
	           
	            // Spectrum number filtering starts disabled and has no listener here, so its
	            // fields are never enabled by this check box.
	            itsSpectrumNoCheckBox.setEnabled(false);
	            ////////////////////// Precursor M/Z ////////////////////////////////////////////
	            
	            itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
	            itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
	            itsPrecursorMByZCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                        itsPrecursorMByZFromField.setEnabled(true);
	                        itsPrecursorMByZFromField.grabFocus();
	                        itsPrecursorMByZToField.setEnabled(true);
	                        itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsPrecursorMByZFromField.setEnabled(false);
	                    	itsPrecursorMByZFromField.setText("");
	                    	itsPrecursorMByZToField.setEnabled(false);
	                    	itsPrecursorMByZToField.setText("");
	                    	// This is the same shared rule seen from the precursor side: the
	                    	// ignore box stays on while retention time is still checked.
	                    	if(!itsRetentionTimeCheckBox.isSelected())
	                    	{
	                    		itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
	                    		itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
	                    	}
	                    }
	                }
	            });
	            
	            // This box is created after the listeners that use it; that is allowed because the
	            // listeners read the field only later, when they fire.
	            itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
	            itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
	            // It starts disabled because neither retention time nor precursor m/z is checked
	            // at first.
	            itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
	            
	            
	            //////////////////////////////// M/Z ////////////////////////////////////
	            itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
	            itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
	            itsMSMByZRangeCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	// The m/z range fields are assigned further down in this method; a
	                    	// check box event before that point would find them null.
	                    	itsMSMByZFromDoubleField.setEnabled(true);
	                    	itsMSMByZFromDoubleField.grabFocus();
	                    	itsMSMByZToDoubleField.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsMSMByZFromDoubleField.setEnabled(false);
	                    	itsMSMByZFromDoubleField.setText("");
	                    	itsMSMByZToDoubleField.setEnabled(false);
	                    	itsMSMByZToDoubleField.setText("");
	                    }
	                }
	            });
	            
	            
	            // MS and MS/MS use the same label but separate check boxes and fields, so each
	            // level keeps its own range.
	            itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
	            itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
	            itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	itsMSMSMByZFromDoubleField.setEnabled(true);
	                    	itsMSMSMByZFromDoubleField.grabFocus();
	                    	itsMSMSMByZToDoubleField.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsMSMSMByZFromDoubleField.setEnabled(false);
	                    	itsMSMSMByZFromDoubleField.setText("");
	                    	itsMSMSMByZToDoubleField.setEnabled(false);
	                    	itsMSMSMByZToDoubleField.setText("");
	                    }
	                }
	            });
	            
	            ////////////////////////////// INTENSITY /////////////////////////////////

	            itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
	            itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
	            itsMSIntensityCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	// The intensity field holds a lower bound, matching the ">=" in the
	                    	// label.
	                    	itsMSIntensityDoubleField.setEnabled(true);
	                        itsMSIntensityDoubleField.grabFocus();
	                        
	                    }
	                    else
	                    {
	                    	itsMSIntensityDoubleField.setEnabled(false);
	                        itsMSIntensityDoubleField.setText("");
	                    }
	                }
	            });
	            
	            itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
	            itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
	            itsMSMSIntensityCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	itsMSMSIntensityDoubleField.setEnabled(true);
	                        itsMSMSIntensityDoubleField.grabFocus();
	                        
	                    }
	                    else
	                    {
	                    	itsMSMSIntensityDoubleField.setEnabled(false);
	                    	itsMSMSIntensityDoubleField.setText("");
	                    }
	                }
	            });
	            
	            ////////////////////////////////////////////MS M/Z RANGE ////////////////////////////////////////////////////////
	            itsMSMByZFromDoubleField = new DoubleField();
	            itsMSMByZFromDoubleField.setMaximumAllowed(10);
	            itsMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
	            itsMSMByZFromDoubleField.setEnabled(false);
	            
	            itsMSMByZToDoubleField = new DoubleField();
	            itsMSMByZToDoubleField.setMaximumAllowed(10);
	            itsMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
	            itsMSMByZToDoubleField.setEnabled(false);
	            
	            ////////////////////////////////////////////MSMS M/Z RANGE ////////////////////////////////////////////
	            itsMSMSMByZFromDoubleField = new DoubleField();
	            itsMSMSMByZFromDoubleField.setMaximumAllowed(10);
	            itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
	            itsMSMSMByZFromDoubleField.setEnabled(false);
	            
	            itsMSMSMByZToDoubleField = new DoubleField();
	            itsMSMSMByZToDoubleField.setMaximumAllowed(10);
	            itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
	            itsMSMSMByZToDoubleField.setEnabled(false);
	            
	            //////////////////////////////////////////// MS INTENSITY ///////////////////////////////////////////
	            itsMSIntensityDoubleField = new DoubleField();
	            itsMSIntensityDoubleField.setMaximumAllowed(10);
	            itsMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
	            itsMSIntensityDoubleField.setEnabled(false);
	            
	            ////////////////////////////////////////  MSMS INTENSITY /////////////////////////////////////////
	            itsMSMSIntensityDoubleField = new DoubleField();
	            itsMSMSIntensityDoubleField.setMaximumAllowed(10);
	            itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
	            itsMSMSIntensityDoubleField.setEnabled(false);
	            
	            ////////////////////////////////// Average Profiles ////////////////////////////////
	            if(isToAllowAveraging){
		            //////////////////////////////// MS Error Tolerance /////////////////////////////////
		            itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
		            itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
		            itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
		            itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
		            itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
		            itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
		            itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		            
		            // DA radio button
		            itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		            itsMSErrTolDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	// The minimum is set before the maximum and the value is set last,
		                    	// so the default is checked against the new unit's bounds. If the
		                    	// order changed, the old value might fall outside the new range.
		                    	itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
		                    	itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
		                    	itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
		                    	itsMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	// A range error is only printed, and the field keeps whatever
		                    	// bounds were already applied.
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            }); 
		            
		            itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		            itsMSErrTolMDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	// Switching to mDa resets the value to the mDa default, so any
		                    	// number typed under another unit is thrown away.
		                    	itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
		                    	itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
		                    	itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
		                    	itsMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(Exception theException)
		                    {
		                    	theException.printStackTrace();
		                    }
		                }
		            }); 
		            
		            // PPM radio button
		            itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		            itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	// Switching to ppm also resets the value to the ppm default, so a
		                    	// value typed earlier is lost.
		                    	itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
		                    	itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
		                    	itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
		                    	itsMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            }); 
		            
		            // This repeats the labelling done above, and the later mnemonic replaces VK_C
		            // with VK_T.
		            itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
		            itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		            
		            ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
		            aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
		            aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
		            aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
		            
		            // DA is selected to match the DA bounds the field was created with; choosing
		            // another default here would leave the bounds and the unit out of step.
		            itsMSErrTolDARadioBtn.setSelected(true);
		            
		           
		            
		            //////////////////// import peak tops check boxes ////////////////////////////////
		            itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
		            itsMSMSImportPeakTops= new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
		            
		            itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
		            itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
		            
		            //Enabling or disabling the import peak tops check box on the basis of
		            // whether this Import Peak Tops is valid mZXML Only.
		            if(itsPeakPickerCheckBox.isSelected() || itsPeakListFileRadioButton.isSelected()){
		            	itsMSImportPeakTops.setEnabled(false); 
		            	itsMSMSImportPeakTops.setEnabled(false); 
		            }else{
		            	itsMSImportPeakTops.setEnabled(true); 
		            	itsMSMSImportPeakTops.setEnabled(true); 
		            }
		            
		            /////////// TIC field //////////////////////////
		            
		            itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSTICField.setEnabled(false);
		            /////////// BPI field //////////////////////////
		            
		            itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSBPIField.setEnabled(false);
		            itsMSTICField.setPreferredSize(new Dimension(45, 18));
		            itsMSTICField.setMinimumSize(new Dimension(30,18));
		            itsMSTICField.setMaximumSize(new Dimension(30,18));
		            itsMSBPIField.setPreferredSize(new Dimension(45, 18));
		            itsMSBPIField.setMinimumSize(new Dimension(30,18));
		            itsMSBPIField.setMaximumSize(new Dimension(30,18));
		            
		            //////////////////////////////// BPI and TIC Check Boxes ////////////////////////////////////////////
		            itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
		            itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
		            itsMSTICCheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSTICField.setEnabled(true);
		                    	itsMSTICField.grabFocus();
		                        
		                    }
		                    else
		                    {
		                    	itsMSTICField.setEnabled(false);
		                        // On uncheck the MS field is cleared, but the MS/MS TIC and BPI
		                        // listeners below only disable their fields and keep the text.
		                        itsMSTICField.setText("");
		                    }
		                }
		            });
		            
		            itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
		            itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
		            itsMSBPICheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSBPIField.setEnabled(true);
		                    	itsMSBPIField.grabFocus();
		                        
		                    }
		                    else
		                    {
		                    	itsMSBPIField.setEnabled(false);
		                    	itsMSBPIField.setText("");
		                    }
		                }
		            });
		            
		            // The MS/MS tolerance has its own field and unit group, separate from MS, but
		            // starts from the same DA values.
		            itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
		            itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
		            itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
		            itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
		            itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
		            // DA radio button
		            itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		            itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
		                    	itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
		                    	itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
		                    	itsMSMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		            
		            itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		            itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
		                    	itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
		                    	itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
		                    	itsMSMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(Exception theException)
		                    {
		                    	theException.printStackTrace();
		                    }
		                }
		            });
		            
		            // PPM radio button
		            itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		            itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    // This handler does not cast the event source, unlike its sibling
		                    // handlers.
		                    try
		                    {
		                    	itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
		                    	itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
		                    	itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
		                    	itsMSMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		        
		            // creating button group for MS/MS data error tolerance radio button
		            ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
		            aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
		            aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
		            aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
		          
		            itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
		            itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
		            
		            // DA is selected to match the DA bounds the MS/MS field was created with.
		            itsMSMSErrTolDARadioBtn.setSelected(true);
		           
		            ///////////////////////////// BPI and TIC field MS/MS data /////////////////////////////////////////////
		            itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSMSTICField.setEnabled(false);
		            itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSMSBPIField.setEnabled(false);
		            
		            itsMSMSTICField.setPreferredSize(new Dimension(45, 18));
		            itsMSMSTICField.setMinimumSize(new Dimension(30,18));
		            itsMSMSTICField.setMaximumSize(new Dimension(30,18));
		            itsMSMSBPIField.setPreferredSize(new Dimension(45, 18));
		            itsMSMSBPIField.setMinimumSize(new Dimension(30,18));
		            itsMSMSBPIField.setMaximumSize(new Dimension(30,18));
		          
		            //////////////////////////////// BPI and TIC Check Boxes for MSMS data ////////////////////////////////////////////
		            itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
		            itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
		            itsMSMSTICCheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSMSTICField.setEnabled(true);
		                    	itsMSMSTICField.grabFocus();
		                    }
		                    else
		                    {
		                    	itsMSMSTICField.setEnabled(false);
		                    }
		                }
		            });
		            itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
		            itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
		            itsMSMSBPICheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSMSBPIField.setEnabled(true);
		                    	itsMSMSBPIField.grabFocus();
		                    }
		                    else
		                    {
		                    	itsMSMSBPIField.setEnabled(false);
		                    }
		                }
		            });
		            
		            //////////////////////////// precursor ion error tolerance /////////////////////////////////////////
		            itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
		            // Precursor tolerance offers only DA and ppm, with no mDa choice.
		            itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
		            itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
		            itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
		            
		            // DA radio button
		            itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		            itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
		                    	itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
		                    	itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
		                        itsPrecursorIonErrTolTxtFld.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		            
		            // PPM radio button
		            itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		            itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
		                    	itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
		                    	itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
		                        itsPrecursorIonErrTolTxtFld.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		            
		             // creating button group for error tolerance radio button
		            ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
		            aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
		            aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
		            
		             // DA is selected to match the DA bounds used when the precursor field was
		             // constructed.
		             itsPrecursorIonErrTolDARadioBtn.setSelected(true);
		            
		            itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
		            itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30,18));
		            itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30,18));
		            
		            //////////////////////////// retention error tolerance /////////////////////////////////////////
		            itsRetentionTimeErrTolTxtFld = new FloatField(0.3f, 0.0f, 2.0f, 0.3f, 6);
		            itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
		            itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30,18));
		            itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30,18));
		            itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
		         
		            itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsRetentionTimeErrTolTxtFld.setEnabled(true);
		                    	itsRetentionTimeErrTolTxtFld.grabFocus();
		                        
		                    }
		                    else
		                    {
		                    	// Unchecking only disables the field, so the last value stays in
		                    	// it.
		                    	itsRetentionTimeErrTolTxtFld.setEnabled(false);
		                    }
		                }
		            });
		            
		           /////////////////////////////////////////// Intensity Selection ///////////////////////////////////////
		            itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
		           
		            itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
		            itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
		            itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
		            itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
		            // Average intensity is the default choice among sum, average and highest.
		            itsAvrgIntensityRadioButton.setSelected(true);
		            itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
		            itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);
		            // creating radio button group for intensity selection 
		            ButtonGroup aRadioButtonGroup = new ButtonGroup();
		            aRadioButtonGroup.add(itsSumIntensityRadioButton);
		            aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
		            aRadioButtonGroup.add(itsHighestIntensityRadioButton);
		            
		            ////////////////////////////////// Threshold Intensity ////////////////////////////////
		            
		            itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		            // Relative is the default threshold mode, so the percent sign label applies
		            // when the dialog opens.
		            itsRelativeRadioButton.setSelected(true);
		            itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
		            itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
		            // creating radio button group for threshold
		            ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
		            aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
		            aThresholdRadioButtonGroup.add(itsValueRadioButton);
		           
		            itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		            // creating text field for threshold intensity
		            itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(),
		            												aAverageProfilesParameters.getThresholdValueMin(),
		            												aAverageProfilesParameters.getThresholdValueMax(), 
		            												aAverageProfilesParameters.getThresholdValueDefault(), 10);
		            
		            itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
		            itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
		            itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
		            itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
		            
		            // Relative Radio Button Action Listener
		            itsRelativeRadioButton.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    // This checks the selection again because an action event can fire for
		                    // a button that is already selected.
		                    if(itsRelativeRadioButton.isSelected())
		                    {
		                        itsPercentageSignLabel.setEnabled(true);
		                        itsThresholdIntensityTextField.grabFocus();
		                    }
		                }
		            });
		            
		            // Value Radio Button Action Listener 
		            itsValueRadioButton.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    if(itsValueRadioButton.isSelected())
		                    {
		                        itsPercentageSignLabel.setEnabled(false);
		                        itsThresholdIntensityTextField.grabFocus();
		                    }
		                }
		            });
		            
		            //////////////// select MS1/MS2 Scans Either for averaging or importing Peak Tops ////////////////
		            itsEnableDisableChkBoxOfMS1Options= new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
		            // The MS1 and MS2 option boxes turn whole groups of controls on or off through
		            // enableDisableOfMS1 and enableDisableOfMS2.
		            itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theAEv)
		                {
		                	if (itsEnableDisableChkBoxOfMS1Options.isSelected())
		                    {
		                        enableDisableOfMS1(true);
		                    }
		                    else
		                    {
		                    	enableDisableOfMS1(false);
		                    } 					
		                }
		            });
		            
		            itsEnableDisableChkBoxOfMS2Options= new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
		            itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theAEv)
		                {
		                	if (itsEnableDisableChkBoxOfMS2Options.isSelected())
		                    {
		                        enableDisableOfMS2(true);
		                    }
		                    else
		                    {
		                    	enableDisableOfMS2(false);
		                    } 					
		                }
		            });
		            
		            // Disabling Average Profiles components
		            itsMSErrorToleranceLabel.setEnabled(false);
		            
		            itsMSErrTolDARadioBtn.setEnabled(false);
		            itsMSErrTolMDARadioBtn.setEnabled(false);
		            // The MS/MS mDa button is disabled here together with the MS buttons.
		            itsMSMSErrTolMDARadioBtn.setEnabled(false);
		            itsMSErrTolPPMRadioBtn.setEnabled(false);
		            itsMSErrorToleranceTextField.setEnabled(false);
		            
		            itsMSBPICheckBox.setEnabled(false);
		            itsMSTICCheckBox.setEnabled(false);
		            
		            itsMSMSBPICheckBox.setEnabled(false);
		            itsMSMSTICCheckBox.setEnabled(false);
		            
		            itsRetentionTimeErrTolCheckBox.setEnabled(false);
		            itsRetentionTimeErrTolTxtFld.setEnabled(false);
		            
		            itsMSMSErrorToleranceLabel.setEnabled(false);
		            itsMSMSErrTolDARadioBtn.setEnabled(false);
		            itsMSMSErrTolPPMRadioBtn.setEnabled(false);
		            itsMSMSErrorToleranceTextField.setEnabled(false);
		            
		            itsPrecursorIonErrTolLabel.setEnabled(false);
		            itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
		            itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
		            itsPrecursorIonErrTolTxtFld.setEnabled(false);
		            
		            itsThresholdIntensityLabel.setEnabled(false);
		            itsThresholdIntensityTextField.setEnabled(false);
		            itsRelativeRadioButton.setEnabled(false);
		            itsValueRadioButton.setEnabled(false);
		            
		            itsSumIntensityRadioButton.setEnabled(false);
		            itsAvrgIntensityRadioButton.setEnabled(false);
		            itsHighestIntensityRadioButton.setEnabled(false);
		            itsIntensitySelectionLabel.setEnabled(false);
		            
	            }
	        }
	        
	        catch(Exception theException)
	        {
	            theException.printStackTrace();
	        }        
	    }
	    
	}
	
}
