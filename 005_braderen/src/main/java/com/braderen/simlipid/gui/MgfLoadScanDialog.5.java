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

public class MgfLoadScanDialog extends PAbstractDlg  {

	private class LoadScanSpecifyRangeDlg extends PAbstractDlg {

		private JLabel itsMSErrorToleranceLabel;

		private JLabel itsMSMSErrorToleranceLabel;

		private JLabel itsIntensitySelectionLabel;

		private JLabel itsThresholdIntensityLabel;
		
		private JLabel itsPercentageSignLabel;
		
		private JLabel itsPrecursorIonErrTolLabel;
		
		private IntegerField itsScanNoFromIntegerField;

		private IntegerField itsScanNoToIntegerField;

		private DoubleField itsPrecursorMByZFromField;
		
		private DoubleField itsPrecursorMByZToField;		

		private DoubleField itsMSMByZFromDoubleField;

		private DoubleField itsMSMByZToDoubleField;
		
		private DoubleField itsMSMSMByZFromDoubleField;

		private DoubleField itsMSMSMByZToDoubleField;
		
		private DoubleField itsMSIntensityDoubleField;

		private DoubleField itsMSMSIntensityDoubleField;

		private JCheckBox itsScanNoCheckBox;
		
		private JCheckBox itsPrecursorMZCheckBx;

		private JCheckBox itsIgnoreRTPrecursorMZCheckBox;

		private JCheckBox itsMSMByZRangeCheckBox;

		private JCheckBox itsMSIntensityCheckBox;
		
		private JCheckBox itsMSMSMByZRangeCheckBox;

		private JCheckBox itsMSMSIntensityCheckBox;
		
		private JCheckBox itsRetentionTimeCheckBox;

		private JCheckBox itsRetentionTimeErrTolCheckBox;

		private JCheckBox itsMSTICCheckBox;

		private JCheckBox itsMSBPICheckBox;
		
		private JCheckBox itsMSMSTICCheckBox;

		private JCheckBox itsMSMSBPICheckBox;

		private JCheckBox itsMSImportPeakTops;
		
		private JCheckBox itsMSMSImportPeakTops;

		private JCheckBox itsEnableDisableChkBoxOfMS1Options;

		private JCheckBox itsEnableDisableChkBoxOfMS2Options;

		private DoubleField itsRetentionTimeFromField;

		private DoubleField itsRetentionTimeToField;
		
		private JRadioButton itsMSDataRadioButton;

		private JRadioButton itsMSMSDataRadioButton;

		private JRadioButton itsAllMSLevelRadioButton;
		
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
		
		private boolean isToAllowAveraging = true;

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
		 * Builds the whole dialog in one pass, and the order of every add call is the on-screen
		 * order, because each FlowLayout and BoxLayout places children in insertion order. Every
		 * field must already be created before this runs; a null component passed to add throws a
		 * NullPointerException.
		 */
		protected void setLayout() {
			
			
			//prepare radio button panel for MS data or MSMS data.
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
			aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);
			
			// Two rows: the retention time and scan number row first, then the precursor m/z row.
			// A third add would make GridLayout fit the extra child by adding a column instead of
			// a row.
			JPanel aCheckScanPanel = new JPanel(new GridLayout(2, 1));
			aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));
			
			JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
			aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsRetentionTimeToField);
			
			// Fixed struts give fixed pixel gaps between FlowLayout groups. Changing their widths
			// shifts the alignment between this row and the precursor row below.
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
			aRTTAndScanNoPanel.add(itsScanNoCheckBox);
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
			aRTTAndScanNoPanel.add(itsScanNoFromIntegerField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsScanNoToIntegerField);
			
			aCheckScanPanel.add(aRTTAndScanNoPanel);
			
			JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMZCheckBx);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(2));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
			aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
			aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
			aCheckScanPanel.add(aPrecMByZAndIgnoreRTPrec);
			
			// prepare panel for MS data filter options
			JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
			aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
			aMSDataFilterPanel.add(new JLabel("     "));
			aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
			aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSDataFilterPanel.add(itsMSMByZToDoubleField);
			aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
			aMSDataFilterPanel.add(itsMSIntensityCheckBox);
			aMSDataFilterPanel.add(itsMSIntensityDoubleField);			

			aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			// The peak-top box is added only when averaging is allowed, so with averaging off this
			// row ends after the intensity field and trailing strut.
			if(isToAllowAveraging)
				aMSDataFilterPanel.add(itsMSImportPeakTops);
			
			//prepare panel for MSMS data filter options
			JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(16));
			aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
			aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
			aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
			aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);

			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			if(isToAllowAveraging)
				aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);
			
			//prepare avg parameters panel
			JPanel aAverageScanPanel = new JPanel();
			if(isToAllowAveraging)
				aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));
			
			// Everything in this block exists only when averaging is allowed. aAverageScanPanel
			// stays empty and borderless otherwise, and line 370 keeps it out of the dialog, so no
			// empty frame appears.
			if (isToAllowAveraging) {
				
				// prepare panel for MS (1) options avg paramters
				JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
				// The MS1 checkbox is drawn in the border title instead of being added as a child.
				// It must not also be added to a panel, because a Swing component can have only
				// one parent.
				aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
						aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));

				// Declared final although nothing here captures it. It becomes the WEST side of
				// the MS1 tolerance and BPI row.
				final JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
				aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
				aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);
				
				
				
				//For panel where both err tol and bpi are present
				JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
				
				// The TIC row is pushed EAST so its checkbox lines up under the BPI group in the
				// row above, rather than under the error tolerance controls.
				JPanel aTICPanel = new JPanel(new BorderLayout());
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
				
				// WEST and EAST pin the two groups to the panel edges, so any extra width goes
				// into the gap between them instead of stretching the controls.
				aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
				aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);
				//For TIC panel
				aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
				
				aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
				aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);

				// prepare panel for MS2 Options avg paramters
				JPanel aMSTwoAndHigherOptionPanel = new JPanel();
				aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
				// Same scheme as the MS1 panel: the MS2 enable checkbox lives in the etched border
				// title, not among the children.
				aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(
						itsEnableDisableChkBoxOfMS2Options, aMSTwoAndHigherOptionPanel,
						BorderFactory.createEtchedBorder()));

				JPanel aPrecIonErrTolPanel = new JPanel();
				aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
				// Together with the 14 px strut, this 48 px strut keeps the precursor text field
				// roughly under the MS/MS tolerance field in the row above. Both gaps are tuned
				// together.
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
				
				JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
				aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);

				//RTT and the error tolerance panel
				JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
				// The wide 147 px strut moves the retention time tolerance field right, toward the
				// tolerance fields in the rows above.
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
				
				//MSMS err tol and BPI panels.
				JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
				aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
				aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);
				
				//Precursor Mass and TIC Panel
				JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
				aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
				aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);
				
				//stack the MS2 option rows vertically
				JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
				aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
				aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
				aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
				aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);
				aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);
				
				JPanel aIntensitySelectionPanel = new JPanel();
				aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
				aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
				
				// The selection label takes CENTER and the radio buttons take EAST, so the buttons
				// stay at the right edge when the panel widens.
				JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
				aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel,BorderLayout.CENTER);
				
				JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
				aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
				aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
				
				aIntensitySelectionTopPanel.add(aTopRadioButtonPanel,BorderLayout.EAST);
				aIntensitySelectionPanel.add(aIntensitySelectionTopPanel,BorderLayout.WEST);
				
				JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
				// The 252 px strut moves the relative and value radio buttons right, roughly under
				// the sum, average and highest buttons in the row above.
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(252));
				aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
				aIntensitySelectionBottomPanel.add(itsValueRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
				// The percent label follows the threshold field. The relative and value radio
				// buttons decide what the threshold means, and this label is always added
				// regardless of which is chosen.
				aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
				aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
				
				// NORTH, CENTER and SOUTH stack the MS1 options, the MS2 options and the intensity
				// options, and CENTER receives any extra height.
				aAverageScanPanel.setLayout(new BorderLayout());
				aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
				aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
				aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);
			} // end of avg parameter panel
			
			
			//prepare button panel
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// itsOkBtn and itsCancelBtn are not declared in this class, so they come from
			// PAbstractDlg. RIGHT alignment keeps them at the right edge.
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);
			
			//add all panels in main dialog panel
			JPanel aMainDlgPanel = new JPanel();
			// Y_AXIS stacks the sections top to bottom in the add order below, with the buttons
			// last.
			aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
			aMainDlgPanel.add(aMSLevelRadioButtonPanel);
			aMainDlgPanel.add(aCheckScanPanel);
			aMainDlgPanel.add(aMSDataFilterPanel);
			aMainDlgPanel.add(aMSMSDataFilterPanel);
			// Only added when averaging is allowed, matching the guarded setup above.
			if (isToAllowAveraging)
				aMainDlgPanel.add(aAverageScanPanel);
			aMainDlgPanel.add(aButtonPanel);
			
			// All sections go into one container that is added once, so the dialog's own layout
			// manages a single child.
			add(aMainDlgPanel);
		}
	}
}
