/*
 * Lets the user choose how the HTP report treats lipids with the same lipid ID at different RT
 * values, and writes that choice into the GenerateHtpReportFilterParameters object the caller
 * passes in. The dialog shows one of two option sets: an MS/MS set when isMsMsSearch is true,
 * otherwise an MS set, each with an extra area option for LCMS files. createDialog builds the
 * components, lays them out, then loads the current choice from the parameters object; showDlg
 * displays the dialog and returns itsOption. On OK, setValues turns the checkbox into a flag and
 * the selected radio button into an integer code and stores both back into the same object.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * Dialog for selecting the filter parameters used while generating the HTP report
 *
 */
public class GenerateHtpReportFilterDialog extends PAbstractDlg{

	/**
	 * MS-mode checkbox that switches the filter on; its listener enables or disables the MS radio
	 * buttons to match.
	 */
	private JCheckBox sameMsLipidIdDifferentRtCheckBox;
	
	private JCheckBox sameMsMsLipidIdDifferentRtCheckBox;
	
	/**
	 * MS radio buttons share one ButtonGroup; setValues stores code 1 for highest intensity, 5 for
	 * minimum delta mass and 2 for highest area.
	 */
	private JRadioButton msHighestIntensityRadioButton;
	
	private JRadioButton msMinimumDeltaMassRadioButton;
	
	/**
	 * Created only when isLcms is true and isMsMsSearch is false, otherwise null, which is why
	 * every use of it sits behind an isLcms check inside the MS-only paths.
	 */
	private JRadioButton msHighestAreaRadioButton;
	
	/**
	 * Created only when both isLcms and isMsMsSearch are true, otherwise null; every use is
	 * guarded by isLcms inside the MS/MS-only paths.
	 */
	private JRadioButton msmsHighestAreaRadioButton;
	
	private JRadioButton msmsHighestIntensityRadioButton;
	
	/**
	 * MS/MS radio buttons share their own ButtonGroup; setValues stores code 1 for intensity, 2
	 * for area, 3 for matched RI and 4 for score.
	 */
	private JRadioButton msmsHighestMatchedRiRadioButton;
	
	private JRadioButton msmsHighestScoreRadioButton;
		
	/**
	 * Hint text shown under the MS options in a small italic font; the MS/MS label below carries
	 * the same text for the other panel.
	 */
	private JLabel storeMzValuesOfDiffIonSpeciesMsLabel;
	
	private JLabel storeMzValuesOfDiffIonSpeciesMsMsLabel;
	
	/**
	 * Selects which option set is built into the layout, loaded by setParameters and read back by
	 * setValues; the other set is created but never shown.
	 */
	private boolean isMsMsSearch; 
	
	/**
	 * Flag for lcms file.
	 */
	private boolean isLcms;
	
	/**
	 * Shared with the caller: setValues changes this same instance in place, and the getter at the
	 * end returns it.
	 */
	private GenerateHtpReportFilterParameters generateHtpReportFilterParameters = null;
	
	/**
	 * A constructor of this class taking the required parameters.
	 * @param parentFrame
	 * @param isMsMsSearch
	 * @param generateHtpReportFilterParameters
	 * @param isLcms
	 */
	public GenerateHtpReportFilterDialog(TopFrame parentFrame, boolean isMsMsSearch,
			GenerateHtpReportFilterParameters generateHtpReportFilterParameters, 
			boolean isLcms) {
		// The bundle value FILTER_BY_TITLE is also reused as the titled border of whichever option
		// panel is shown.
		super(parentFrame, MenuBundle.getValue("FILTER_BY_TITLE"));
		this.itsParentFrame = parentFrame;
		this.generateHtpReportFilterParameters = generateHtpReportFilterParameters;
		this.isMsMsSearch = isMsMsSearch;
		this.isLcms = isLcms;
	}
	
	/**
	 * This method will be used for creating this dialog by calling other methods.
	 */
	public void createDialog() {
		// The order matters: setLayout adds the components created here, setParameters sets the
		// state of those same components, and pack sizes the window only after everything is in
		// place. createDialog has to run before showDlg, or the dialog has no content.
		initializeComponents();
		setLayout();
		setParameters();
		pack();
	}
	
	/**
	 * This method initialises all the UI components required for this dialog.
	 */
	protected void initializeComponents() {
		super.initializeComponents();
		
		try {
			sameMsLipidIdDifferentRtCheckBox = new JCheckBox(MenuBundle.getValue("SAME_LIPID_ID_AT_DIFFERENT_RT_VALUES")+":");
			storeMzValuesOfDiffIonSpeciesMsLabel = 
					new JLabel(MenuBundle.getValue("STORE_MZ_VALUES_OF_DIFF_ION_SPECIES"));			
			
			// The listener reads the radio button fields when it fires, not when it is attached,
			// so assigning those buttons further down is fine as long as it happens before the
			// first click.
			sameMsLipidIdDifferentRtCheckBox.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					if(sameMsLipidIdDifferentRtCheckBox.isSelected()){
						msHighestIntensityRadioButton.setEnabled(true);					
						msMinimumDeltaMassRadioButton.setEnabled(true);
						if(isLcms){
							msHighestAreaRadioButton.setEnabled(true);
						}
					}
					else{
						msHighestIntensityRadioButton.setEnabled(false);
						
						msMinimumDeltaMassRadioButton.setEnabled(false);
						if(isLcms){
							msHighestAreaRadioButton.setEnabled(false);
						}
						
					}
				}
			});
		
			msHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST")+"  "+MenuBundle
																	.getValue("INTENSITY_RBUTTON_LBL"));
			msMinimumDeltaMassRadioButton = new JRadioButton("Min. "+MenuBundle.getValue("DELTA_MASS"));
			
			// The group allows at most one selected button, and no button is selected until
			// setParameters picks one from the stored code.
			ButtonGroup msGroup = new ButtonGroup();
			msGroup.add(msHighestIntensityRadioButton);
			msGroup.add(msMinimumDeltaMassRadioButton);
			
			// Only the MS panel shows this button, so it is created just for LCMS files in MS
			// mode.
			if(isLcms && !isMsMsSearch){
				msHighestAreaRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST")+"  "+MenuBundle
						.getValue("AREA_RBUTTON_LBL"));
				msGroup.add(msHighestAreaRadioButton);
				msHighestAreaRadioButton.setMnemonic('a');		
			}
			
			msHighestIntensityRadioButton.setMnemonic('i');
			msMinimumDeltaMassRadioButton.setMnemonic('d');
			// Both checkboxes use mnemonic 'r', and 'i' and 'a' repeat too, but only one option
			// set is ever laid out, so the keys do not clash.
			sameMsLipidIdDifferentRtCheckBox .setMnemonic('r');
					
			/*****************for msms*************************/
			storeMzValuesOfDiffIonSpeciesMsMsLabel = 
					new JLabel(MenuBundle.getValue("STORE_MZ_VALUES_OF_DIFF_ION_SPECIES"));
			
			// The MS/MS labels lack the HIGHEST prefix that the MS ones have, because the MS/MS
			// checkbox label already adds the RETAIN_WITH_HIGHEST wording.
			msmsHighestIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("INTENSITY_RBUTTON_LBL"));		
			msmsHighestMatchedRiRadioButton= new JRadioButton(MenuBundle.getValue("MATCHED_RI"));
			msmsHighestScoreRadioButton= new JRadioButton(MenuBundle.getValue("SCORE"));
			
		
			ButtonGroup msMsGroup = new ButtonGroup();
			
			msMsGroup.add(msmsHighestIntensityRadioButton);
			msMsGroup.add(msmsHighestMatchedRiRadioButton);
			msMsGroup.add(msmsHighestScoreRadioButton);		
			
			if(isLcms && isMsMsSearch){
				msmsHighestAreaRadioButton = new JRadioButton(MenuBundle
						.getValue("AREA_RBUTTON_LBL"));						
				msMsGroup.add(msmsHighestAreaRadioButton);
				msmsHighestAreaRadioButton.setMnemonic('a');
			}
			
			
			sameMsMsLipidIdDifferentRtCheckBox = new JCheckBox(MenuBundle
					.getValue("SAME_LIPID_ID_AT_DIFFERENT_RT_VALUES")
					+" ("+MenuBundle.getValue("RETAIN_WITH_HIGHEST")+"):");
			sameMsMsLipidIdDifferentRtCheckBox.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					if(sameMsMsLipidIdDifferentRtCheckBox.isSelected()){
						msmsHighestIntensityRadioButton.setEnabled(true);
						msmsHighestMatchedRiRadioButton.setEnabled(true);		
						msmsHighestScoreRadioButton.setEnabled(true);
						if(isLcms){
							msmsHighestAreaRadioButton.setEnabled(true);
						}
					}
					else{
						msmsHighestIntensityRadioButton.setEnabled(false);
						msmsHighestMatchedRiRadioButton.setEnabled(false);
						msmsHighestScoreRadioButton.setEnabled(false);	
						if(isLcms){
							msmsHighestAreaRadioButton.setEnabled(false);
						}
					
					}
				}
			});
				
			msmsHighestIntensityRadioButton.setMnemonic('i');
			msmsHighestScoreRadioButton.setMnemonic('s');
			msmsHighestMatchedRiRadioButton.setMnemonic('m');
			
			sameMsMsLipidIdDifferentRtCheckBox.setMnemonic('r');
			
		} catch (Exception e) {
			// Any failure while building is only printed, so later steps may run with some fields
			// still null.
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the dialog and returns itsOption, which actions sets to 0 when OK succeeds.
	 */
	public int showDlg(){
		setVisible(true);
		return itsOption;
	}

	/**
	 * This method will define the layout of this dialogue.
	 */
	protected void setLayout(){
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		
		// Exactly one of these two panels is built, chosen by isMsMsSearch, and the same flag
		// later decides which one goes into mainPanel.
		JPanel msPanelForMsMs = null;
		JPanel msPanel = null;
		
		if(isMsMsSearch){
			/****panel for MSMS*************/
			msPanelForMsMs = new JPanel();
			msPanelForMsMs.setLayout(new BoxLayout(msPanelForMsMs, BoxLayout.Y_AXIS));
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(sameMsMsLipidIdDifferentRtCheckBox);
			
			msPanelForMsMs.add(panel);
						
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			if(isLcms){
				// The row count matches the number of buttons added: four with the LCMS area
				// option, three without.
				JPanel grpPanel = new JPanel(new GridLayout(4, 1));
				grpPanel.add(msmsHighestIntensityRadioButton);
				grpPanel.add(msmsHighestAreaRadioButton);
				grpPanel.add(msmsHighestMatchedRiRadioButton);						
				grpPanel.add(msmsHighestScoreRadioButton);
							
				// The 10-pixel strut indents the radio group under its checkbox to show that the
				// buttons belong to it.
				panel.add(Box.createHorizontalStrut(10));
				panel.add(grpPanel);
			}
			else{
				JPanel grpPanel = new JPanel(new GridLayout(3, 1));
				grpPanel.add(msmsHighestIntensityRadioButton);
				grpPanel.add(msmsHighestMatchedRiRadioButton);
				grpPanel.add(msmsHighestScoreRadioButton);	
				
				panel.add(Box.createHorizontalStrut(10));
				panel.add(grpPanel);
			}
			msPanelForMsMs.add(panel);
			
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// Style value 2 is Font.ITALIC, so the hint shows as 10-point italic text.
			storeMzValuesOfDiffIonSpeciesMsMsLabel.setFont(new Font("Plain", 2, 10));				
			panel.add(storeMzValuesOfDiffIonSpeciesMsMsLabel);
			msPanelForMsMs.add(Box.createVerticalStrut(4));
			msPanelForMsMs.add(panel);
			msPanelForMsMs.setBorder(BorderFactory
					.createTitledBorder(BorderFactory
							.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle
							.getValue("FILTER_BY_TITLE")));
			/****end of panel for MSMS*************/
		}
		else{
			/****panel for MS*************/
			msPanel = new JPanel();
			msPanel.setLayout(new BoxLayout(msPanel, BoxLayout.Y_AXIS));
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(sameMsLipidIdDifferentRtCheckBox);
			
			msPanel.add(panel);
						
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			if(isLcms){
				// LCMS adds the area button, so three rows here and two in the branch below.
				JPanel grpPanel = new JPanel(new GridLayout(3, 1));
				grpPanel.add(msHighestIntensityRadioButton);
				grpPanel.add(msHighestAreaRadioButton);
				grpPanel.add(msMinimumDeltaMassRadioButton);			
				
				panel.add(Box.createHorizontalStrut(10));
				panel.add(grpPanel);
			}
			else{
				JPanel grpPanel = new JPanel(new GridLayout(2, 1));
				grpPanel.add(msHighestIntensityRadioButton);		
				grpPanel.add(msMinimumDeltaMassRadioButton);			
				
				panel.add(Box.createHorizontalStrut(10));
				panel.add(grpPanel);					
			}
			msPanel.add(panel);
			
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			storeMzValuesOfDiffIonSpeciesMsLabel.setFont(new Font("Plain", 2, 10));				
			panel.add(storeMzValuesOfDiffIonSpeciesMsLabel);
			msPanel.add(Box.createVerticalStrut(4));
			msPanel.add(panel);
			msPanel.setBorder(BorderFactory
					.createTitledBorder(BorderFactory
							.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle
							.getValue("FILTER_BY_TITLE")));
			/****end of panel for MS*************/
		}
		
		// The OK and Cancel buttons come from the base dialog class and sit right-aligned under
		// the option panel.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(itsOkBtn);
		panel.add(itsCancelBtn);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		if(isMsMsSearch){
			mainPanel.add(msPanelForMsMs);
		}else{
			mainPanel.add(msPanel);
		}	
		mainPanel.add(panel);
		
		add(mainPanel);		
	}
	
	/**
	 * Only the "OK" command is handled here; if setValues fails, the dialog stays open and
	 * itsOption is not changed.
	 */
	protected void actions(ActionEvent ae){		
		if( ae.getActionCommand().equals("OK") && setValues()){
			itsOption = 0;
			dispose();
		}
	}
	
	/**
	 * Returns false only when an exception is thrown. The flag is written in every case, but the
	 * code is written only when the checkbox is ticked, so an unticked box keeps the earlier code.
	 */
	private boolean setValues(){
		try {
			if(isMsMsSearch){
				if(sameMsMsLipidIdDifferentRtCheckBox.isSelected()){
					generateHtpReportFilterParameters.setIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues(true);
					// Stays 0 when the checkbox is ticked but no radio button is selected, for
					// example when setParameters found no matching stored code.
					int selctedRadioButtonValue = 0;
					if(msmsHighestIntensityRadioButton.isSelected()){
						selctedRadioButtonValue = 1;
					}
					else if(msmsHighestMatchedRiRadioButton.isSelected()){
						selctedRadioButtonValue = 3;
					}	
					else if(msmsHighestScoreRadioButton.isSelected()){
						selctedRadioButtonValue = 4;
					}
					else if(isLcms && msmsHighestAreaRadioButton.isSelected()){
						selctedRadioButtonValue = 2;
					}					
					generateHtpReportFilterParameters
													.setFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues
																				(selctedRadioButtonValue);
				}
				else{
					generateHtpReportFilterParameters
											.setIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues(false);
				}
			}
			else{
				if(sameMsLipidIdDifferentRtCheckBox.isSelected()){
					generateHtpReportFilterParameters.setIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues(true);
					int selctedRadioButtonValue = 0;
					if(msHighestIntensityRadioButton.isSelected()){
						selctedRadioButtonValue = 1;
					}
					else if(msMinimumDeltaMassRadioButton.isSelected()){
						selctedRadioButtonValue = 5;
					}
					else if(isLcms && msHighestAreaRadioButton.isSelected()){
						selctedRadioButtonValue = 2;
					}
					generateHtpReportFilterParameters
											.setFilterMsLipidsWithSameLipidIdAtDifferentRtValues
																				(selctedRadioButtonValue);
				}
				else{
					generateHtpReportFilterParameters
											.setIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * This method sets the parameter for this dialog.
	 */
	private void setParameters(){
		try {
			// Reads the stored code and selects the radio button it maps to; the mapping is the
			// reverse of the one in setValues.
			int selctedRadioButtonValue = 0;
			
			if(isMsMsSearch){
				selctedRadioButtonValue = generateHtpReportFilterParameters
												.getFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues();
				// Example: a stored code of 3 selects matched RI, while 0 or any unmapped value
				// leaves every MS/MS button unselected.
				if(selctedRadioButtonValue == 1){
					msmsHighestIntensityRadioButton.setSelected(true);
				}
				else if(selctedRadioButtonValue == 3){
					msmsHighestMatchedRiRadioButton.setSelected(true);
				}
				else if(selctedRadioButtonValue == 4){
					msmsHighestScoreRadioButton.setSelected(true);
				}	
				else if(isLcms && selctedRadioButtonValue == 2){
					msmsHighestAreaRadioButton.setSelected(true);
				}
				
				// Calling setSelected on the checkbox does not fire its ActionListener, so the
				// enabled state of the radio buttons is set here by hand to match what the
				// listener would do.
				if(generateHtpReportFilterParameters
							.getIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues()){
					sameMsMsLipidIdDifferentRtCheckBox.setSelected(true);
					msmsHighestIntensityRadioButton.setEnabled(true);
					msmsHighestMatchedRiRadioButton.setEnabled(true);
					msmsHighestScoreRadioButton.setEnabled(true);
					if(isLcms){
						msmsHighestAreaRadioButton.setEnabled(true);
					}
					
				}
				else{
					sameMsMsLipidIdDifferentRtCheckBox.setSelected(false);
					msmsHighestIntensityRadioButton.setEnabled(false);
					msmsHighestMatchedRiRadioButton.setEnabled(false);
					msmsHighestScoreRadioButton.setEnabled(false);
					if(isLcms){
						msmsHighestAreaRadioButton.setEnabled(false);
					}
				}
			}
			else{
				selctedRadioButtonValue = generateHtpReportFilterParameters
												.getFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
				if(selctedRadioButtonValue == 1){
					msHighestIntensityRadioButton.setSelected(true);
				}
				else if(selctedRadioButtonValue == 5){
					msMinimumDeltaMassRadioButton.setSelected(true);
				}
				else if(isLcms && selctedRadioButtonValue == 2){
					msHighestAreaRadioButton.setSelected(true);
				}
				
				if(generateHtpReportFilterParameters
									.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues()){
					sameMsLipidIdDifferentRtCheckBox.setSelected(true);					
					msHighestIntensityRadioButton.setEnabled(true);
					
					msMinimumDeltaMassRadioButton.setEnabled(true);
					if(isLcms){
						msHighestAreaRadioButton.setEnabled(true);
					}
				}
				else{
					sameMsLipidIdDifferentRtCheckBox.setSelected(false);
					msHighestIntensityRadioButton.setEnabled(false);
					msMinimumDeltaMassRadioButton.setEnabled(false);
					if(isLcms){
						msHighestAreaRadioButton.setEnabled(false);
					}
				}
			}
		} catch (Exception e) {
			// A failure while loading is only printed; the dialog still packs and shows with
			// whatever state was set before the exception.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the same object passed to the constructor, which holds the user's choice once OK has
	 * succeeded.
	 */
	public GenerateHtpReportFilterParameters getGenerateHtpReportFilterParameters() {
		return generateHtpReportFilterParameters;
	}	
}
