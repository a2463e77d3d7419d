package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LoadBrukerFidScanDialog extends PAbstractDlg {

    /**
     * Dialog for specifying the scan ranges, data filters and averaging options
     */
    private class LoadBrukerFidScanSpecifyRangeDlg extends PAbstractDlg {
		private IntegerField itsSpectrumNoFromIntegerField, itsSpectrumNoToIntegerField;
		private DoubleField 
			itsRetentionTimeFromField, itsRetentionTimeToField,
			itsPrecursorMByZFromField, itsPrecursorMByZToField, 
			itsMSMByZFromDoubleField,itsMSMByZToDoubleField,
			itsMSMSMByZFromDoubleField, itsMSMSMByZToDoubleField,
			itsMSIntensityDoubleField,itsMSMSIntensityDoubleField;
		private JCheckBox itsRetentionTimeCheckBox, itsSpectrumNoCheckBox,
			itsPrecursorMByZCheckBox, itsIgnoreRTPrecursorMZCheckBox,
			itsMSMByZRangeCheckBox,itsMSIntensityCheckBox,
			itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox;
		private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton, itsAllMSLevelRadioButton;
		private JLabel itsMSErrorToleranceLabel, itsMSMSErrorToleranceLabel, itsIntensitySelectionLabel, itsThresholdIntensityLabel,
			itsPercentageSignLabel,itsPrecursorIonErrTolLabel;
		private JCheckBox itsRetentionTimeErrTolCheckBox,itsMSTICCheckBox,itsMSBPICheckBox,itsMSMSTICCheckBox,itsMSMSBPICheckBox,
			itsMSImportPeakTops,itsMSMSImportPeakTops;
		private JCheckBox itsEnableDisableChkBoxOfMS1Options, itsEnableDisableChkBoxOfMS2Options; 
		private boolean isToAllowAveraging = true;
		private JRadioButton itsHighestIntensityRadioButton,itsRelativeRadioButton,itsValueRadioButton,itsSumIntensityRadioButton,
									itsPrecursorIonErrTolDARadioBtn,itsPrecursorIonErrTolPPMRadioBtn, 
									itsMSErrTolDARadioBtn,itsMSErrTolPPMRadioBtn,itsMSMSErrTolDARadioBtn, 
									itsMSMSErrTolPPMRadioBtn,itsAvrgIntensityRadioButton,itsMSErrTolMDARadioBtn,
									itsMSMSErrTolMDARadioBtn;
		private FloatField itsThresholdIntensityTextField,itsMSErrorToleranceTextField,itsMSMSErrorToleranceTextField,
						   itsPrecursorIonErrTolTxtFld,itsRetentionTimeErrTolTxtFld,itsMSTICField,itsMSBPIField,itsMSMSTICField,
                           itsMSMSBPIField;
		

		/**
		 * Arranges the components of the dialog into panels
		 */		
		protected void setLayout() {
			
			//ms level panel 
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
			aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

			//check scans panel
			JPanel aCheckScansPanel = new JPanel(new GridLayout(2, 1));
			aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));

			//retention time/scan no panel
			JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
			aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsRetentionTimeToField);
			// The fixed struts in these rows are pixel offsets that line up the "from" fields
			// across rows; changing one width shifts that column away from the fields in the other
			// rows.
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
			aRTTAndScanNoPanel.add(itsSpectrumNoCheckBox);
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
			aRTTAndScanNoPanel.add(itsSpectrumNoFromIntegerField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsSpectrumNoToIntegerField);
			aCheckScansPanel.add(aRTTAndScanNoPanel);

			//precursor m/z/ignore check box panel
			JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(1));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
			aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
			aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
			aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

			//ms data filter panel
			JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
			aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
			// A blank label is used as padding here in place of a strut, so its width depends on
			// the font used to draw the spaces.
			aMSDataFilterPanel.add(new JLabel("      "));
			aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
			aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSDataFilterPanel.add(itsMSMByZToDoubleField);
			aMSDataFilterPanel.add(Box.createHorizontalStrut(55));  
			aMSDataFilterPanel.add(itsMSIntensityCheckBox);
			aMSDataFilterPanel.add(itsMSIntensityDoubleField);
			aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			// The peak-tops check box is shown only when averaging is allowed; otherwise it is
			// never added to any panel, so its state stays at whatever the fields were initialised
			// to.
			if(isToAllowAveraging){
				aMSDataFilterPanel.add(itsMSImportPeakTops);
			}
			
			//msms data filter panel
			JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(19));
			aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
			aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));  
			aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
			aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			if(isToAllowAveraging){
				aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);
			}
			
			JPanel aAverageScanPanel = new JPanel();
			// When averaging is not allowed this panel stays empty and unbordered, and the main
			// panel below skips it, so none of the averaging controls are reachable from the
			// dialog.
			if(isToAllowAveraging){
				aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));
				
				JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
				// The MS1 options are framed by a border that carries the enable check box in its
				// title, so the check box is drawn in the border rather than added as a child
				// component of this panel.
				aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
				                                                         aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));

				JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
				aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
				aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);		
				
				// The error tolerance goes on the west and BPI on the east of one row, and TIC is
				// placed on the east of the row below, so that the TIC and BPI fields sit on the
				// right-hand side one above the other.
				JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());		
				JPanel aTICPanel = new JPanel (new BorderLayout());
				
				JPanel aMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSTICPanel.add(itsMSTICCheckBox);
				aMSTICPanel.add(Box.createHorizontalStrut(76));
				aMSTICPanel.add(itsMSTICField);		
				aMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
	
				JPanel aMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSBPIPanel.add(itsMSBPICheckBox);
				aMSBPIPanel.add(Box.createHorizontalStrut(76));
				aMSBPIPanel.add(itsMSBPIField);		
				aMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
						
				aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel,BorderLayout.WEST);
				aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel,BorderLayout.EAST);
				aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
				
				aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel,BorderLayout.NORTH);
				aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);
				
				JPanel aMSTwoAndHigherOptionPanel = new JPanel();
				aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
				// Same border arrangement as the MS1 options: the MS2 enable check box sits in the
				// title of this panel's etched border.
				aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options,
				                                                                 aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));
				JPanel aPrecIonErrTolPanel = new JPanel();
				aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
				
				JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
				aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);
	
				JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
				aRTTPanel.add(Box.createHorizontalStrut(147));
				aRTTPanel.add(itsRetentionTimeErrTolTxtFld); 
			    
				JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSTICPanel.add(itsMSMSTICCheckBox);
				aMSMSTICPanel.add(Box.createHorizontalStrut(76));
				aMSMSTICPanel.add(itsMSMSTICField);		
				aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
	
				JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSBPIPanel.add(itsMSMSBPICheckBox);
				aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
				aMSMSBPIPanel.add(itsMSMSBPIField);		
				aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
				
				// The MS/MS block follows the MS1 arrangement: error tolerance with BPI, then
				// precursor tolerance with TIC, then retention time tolerance, stacked top to
				// bottom.
				JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());		 
				aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel,BorderLayout.WEST);
				aErrorTolAnsBPIPanel.add(aMSMSBPIPanel,BorderLayout.EAST);
			    JPanel aPrecIonAndTICPanel = new JPanel (new BorderLayout());
				aPrecIonAndTICPanel.add(aPrecIonErrTolPanel,BorderLayout.WEST);
				aPrecIonAndTICPanel.add(aMSMSTICPanel,BorderLayout.EAST);
			    			
				JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
				// A vertical BoxLayout inside the BorderLayout panel keeps the three rows stacked,
				// since a BorderLayout can hold only one component per region.
				aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel,BoxLayout.Y_AXIS));
				aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
				aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);								
			  	aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);	
	        
                aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);
                
				JPanel aIntensitySelectionPanel = new JPanel();				
				aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));				
				aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
				JPanel aIntensitySelectionTopPanel =  new JPanel(new BorderLayout());
				aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel,BorderLayout.CENTER);
	
				JPanel aTopRadioButtonPanel = new JPanel (new FlowLayout(FlowLayout.LEFT));
				aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
	
				aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
				aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
				aIntensitySelectionTopPanel.add(aTopRadioButtonPanel,BorderLayout.EAST);
			
				// The intensity panel uses a BoxLayout, so the BorderLayout.WEST constraint is not
				// applied here and the top row is simply stacked above the bottom row.
				aIntensitySelectionPanel.add(aIntensitySelectionTopPanel,BorderLayout.WEST);
				JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(246));
				aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
				aIntensitySelectionBottomPanel.add(itsValueRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
				aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
	
				aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
	
				// This layout is set after the panel was created with its default layout, so the
				// region constraints on the adds below take effect.
				aAverageScanPanel.setLayout(new BorderLayout());
				// MS1 options go at the top, MS2 and higher in the middle, and intensity options
				// at the bottom.
				aAverageScanPanel.add(aMSOneOptionsPanel,BorderLayout.NORTH);
				aAverageScanPanel.add(aMSTwoAndHigherOptionPanel,BorderLayout.CENTER);				
				aAverageScanPanel.add(aIntensitySelectionPanel,BorderLayout.SOUTH);
			}

			// button panel
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);		
			
			//Main Dialog Panel
			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new  BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
			
			aMainDlgPanel.add(aMSLevelRadioButtonPanel);
			aMainDlgPanel.add(aCheckScansPanel);			
			aMainDlgPanel.add(aMSDataFilterPanel);
			aMainDlgPanel.add(aMSMSDataFilterPanel);
			// Must test the same flag as the block that fills the average panel; adding the empty
			// panel would leave a blank gap between the filter panels and the buttons.
			if(isToAllowAveraging){
			    aMainDlgPanel.add(aAverageScanPanel);
			}
			aMainDlgPanel.add(aButtonPanel);
			
			// The finished main panel is added as a single child of the dialog.
			add(aMainDlgPanel);
		}
	}
}
