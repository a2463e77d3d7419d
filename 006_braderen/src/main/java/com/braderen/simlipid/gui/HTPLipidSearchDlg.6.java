package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

/**
 * Dialog for a high-throughput lipid search over the profiles in a table, with an MS-only tab and
 * an MS and MS/MS tab; actions() routes each button by its localized action command.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;

	private String itsHelpIndex = "";

	private JLabel itsProfilePerScanLabel;

	private String itsProfilePerScanLabelText;

	private PComboBox itsMSPolarityComboBox;//MS Tab

	private PComboBox itsMSAndMSMSPolarityComboBox;//MS and MSMS Tab

	private JRadioButton itsMSRelativeRadioBtn;//MS Tab

	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;//MS and MSMS Tab

	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;//MS and MSMS Tab

	private JRadioButton itsMSAndMSMSRelativeRadioBtn;//MS and MSMS Tab

	private JRadioButton itsMSSearchRadioButton;

	private JCheckBox itsRetentionTimeCheckBoxForMS;

	private JCheckBox itsDriftTimeCheckBoxForMS;

	private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;

	private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;

	private List itsMSMSPositiveModeList;

	private List itsMSMSNegativeModeList;

	private List itsMSPositiveModeList;

	private List itsMSNegativeModeList;

	private List itsEditedProfileNoList;

	private HTPLipidSearchModel itsHTPLipidSearchTableModel;

	private JTable itsProfileTable;

	private JCheckBoxList itsMSPositiveModeCheckBoxList;

	private JCheckBoxList itsMSNegativeModeCheckBoxList;

	private JCheckBoxList itsMSClassCheckBoxList;

	private JCheckBoxList itsMSCategoryCheckBoxList;

	private JCheckBoxList itsMSAndMSMSClassCheckBoxList;

	private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;

	private Map itsCategoryClassMap;

	private Map itsMSCategoryClassIndexMap;

	private Map itsMSAndMSMSCategoryClassIndexMap;

	private Object[] itsMSAndMSMSCategoryObjArray;

	private LipidParamXMLParser itsLipidParamXMLParser;

	private MSMSDataSearchParameters itsMSMSDataSearchParameters;//MS and MSMS Tab

	private MSDataSearchParameters itsMSDataSearchParameters;

	private FloatField itsMSErrorToleranceTextField;//MS Tab

	private FloatField itsMSThresholdIntensityTextField;//MS Tab

	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;//MS and MSMS Tab

	private FloatField itsMSAndMSMSErrorTolTxtFld;//MS and MSMS Tab

	private FloatField itsMSAndMSMSThresholdIntensityTextField;//MS and MSMS Tab

	private int itsCheckedMSLevelOneProfileCounter = 0;

	private int itsCheckedMSLevelTwoProfileCounter = 0;

	private int itsNoOfSelectedProfilesCounter = 0;

	private int itsTotalNoOfProfiles = 0;

	private int itsMaxProfileAllowedCount = -1;

	private int itsMSLevelColIndex;

	private int itsPrecursorMZColIndex;

	private int itsIonSpeciesColIndex;

	private int itsChargeStateColIndex;

	private int itsProfileNoHiddenColIndex;

	//JRadioButtonList For MS/MS Ion Modes

	private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;

	private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;

	private boolean isAgilentHTPSearch = false;

	private boolean itsIsLCMSHTPSearch = false;

	private SelectDataBaseDlg itsDbNameSelectDlg = null;

	private boolean itsIsSLEEClient;

	private DoubleField itsRetentionTimeFieldForMS;

	private DoubleField itsDriftTimeFieldForMS;

	private DoubleField itsRetentionTimeFieldForMSANDMSMS;

	private DoubleField itsDriftTimeFieldForMSANDMSMS;

	/**
	 * Handles Search, Help, Database, Edit, Specify Range and Import Ion Species by comparing the
	 * action command to bundle labels; any exception is printed and the dialog stays open, so a
	 * failed validation step never starts a search.
	 */
	protected void actions(ActionEvent theActionEvent) {

		try{

			JCheckBox aCategoryCheckBox = null;

			JCheckBox aClassCheckBox = null;

			int aIndexValue;

			boolean aRadioButtonIsSelected = false;

			/**Search: validates the parameters of the selected tab and starts the search.*/
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL"))) {
				// At least one checked profile of either MS level is needed before any
				// tab-specific validation runs.
				if ((itsCheckedMSLevelOneProfileCounter == 0 )&& (itsCheckedMSLevelTwoProfileCounter == 0)) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (itsMSSearchRadioButton.isSelected()) {
					//Validating MS Relative Threshold.
					if ((itsMSRelativeRadioBtn.isSelected()) == true) {
						itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
					}else//Validating MS Absolute Threshold.
					{
						itsMSThresholdIntensityTextField.setMaximumValue(100000000);
					}

					//Validating MS Error Tolerance
					if(itsMSErrorToleranceTextField.getText().trim().equals("") || (itsMSErrorToleranceTextField.getText().trim().equals(".")))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ERROR_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}
					if((itsMSErrorToleranceTextField.validateText() == false))
					{
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}

					//Validating MS Threshold
					if (!itsMSThresholdIntensityTextField.getText().trim().equals(""))
					{
						if(!itsMSThresholdIntensityTextField.validateText())
						{
							itsMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}

					//Validation For Polarity Selection
					if (itsMSPolarityComboBox.getSelectedIndex() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY") ,PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSPolarityComboBox.grabFocus();
						return;
					}

					// Retention and drift time tolerances are only checked for SLEE clients
					// outside LC-MS HTP searches; elsewhere these fields are ignored.
					if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
					{
						if (itsRetentionTimeCheckBoxForMS.isSelected())
						{
							if(itsRetentionTimeFieldForMS.getText().trim().equals("") || (itsRetentionTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();
								return;
							}

							// The text is parsed only after the empty and dot checks, and the
							// bounds are inclusive: with limits 0.1 and 5, both 0.1 and 5 pass.
							// Non-numeric text throws and ends in the outer catch.
							if((Double.parseDouble(itsRetentionTimeFieldForMS.getText()) < itsMSDataSearchParameters.getMinimumRetentionTimeTolerance()) || (Double.parseDouble(itsRetentionTimeFieldForMS.getText())  > itsMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								// "#.####" prints limits with at most four decimals and no
								// trailing zeros, e.g. 0.50000 shows as 0.5.
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();

								aDecimalFormat = null;
								return;
							}

						}

						if (itsDriftTimeCheckBoxForMS.isSelected())
						{
							if(itsDriftTimeFieldForMS.getText().trim().equals("") || (itsDriftTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();
								return;
							}

							if((Double.parseDouble(itsDriftTimeFieldForMS.getText()) < itsMSDataSearchParameters.getMinimumDriftTimeTolerance()) || (Double.parseDouble(itsDriftTimeFieldForMS.getText())  > itsMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSDataSearchParameters.getMaximumDriftTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();

								aDecimalFormat = null;
								return;
							}
						}
					}

					//Validation For At Least One List Item Selection
					JCheckBox aCheckBox = null;

					// Any polarity other than POSITIVE reads the negative mode list; index 0 was
					// excluded above.
					if(itsMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
					{
						// Loop bounds come from the mode lists, so each checkbox list must have at
						// least as many entries as its list.
						for(int i=0; i<itsMSPositiveModeList.size();i++)
						{
							aCheckBox = (JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);

							if(aCheckBox.isSelected())
							{
								aRadioButtonIsSelected = true;
							}
						}

						if (aRadioButtonIsSelected == false) {
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}

						aCheckBox = null;
					}
					else {
						for(int i=0; i<itsMSNegativeModeList.size();i++)
						{
							aCheckBox = (JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);

							if(aCheckBox.isSelected())
							{
								aRadioButtonIsSelected = true;
							}
						}

						if (aRadioButtonIsSelected == false)
						{
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}

						aCheckBox = null;
					}


					//Retrieving Selected CategoryClassMap MS WINDOW
					Map aMSSelectedCategoryClassMap = new LinkedHashMap();

					List aTempIndexList = null;

					List aTempSelectedCheckBoxList = new ArrayList();

					// The loop bound is the size of the category map, so the MS category checkbox
					// list must hold at least that many entries in the same order or getElementAt
					// will fail.
					for (int i = 0; i < itsCategoryClassMap.size(); i++) {
						aCategoryCheckBox = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i);

						//Retrieving  Selected Category
						if (aCategoryCheckBox.isSelected()) {

							//Retrieving Indexes of Selected Category
							aTempIndexList = (List)itsMSCategoryClassIndexMap.get(aCategoryCheckBox.getName());

							//Retrieving Selected Class For Selected Category
							for (int j = 0; j < aTempIndexList.size(); j++) {
								// Indexes in the MS category map are used directly as zero-based
								// positions in the MS class checkbox list.
								aIndexValue = ((Integer)aTempIndexList.get(j)).intValue();

								aClassCheckBox =  (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(aIndexValue);

								//Checking whether class is selected or not
								if (aClassCheckBox.isSelected()) {
									aTempSelectedCheckBoxList.add(aClassCheckBox.getName());
								}
							}

							//Validation fo At Least One Class Selection for Selected Category
							if(aTempSelectedCheckBoxList.size() == 0 )
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								return;
							}

							// LinkedHashMap keeps categories in checkbox order, so the search
							// parameters see them in the order shown.
							aMSSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedCheckBoxList);

							// A fresh list per category, because the map keeps a reference to the
							// list just stored; clearing and reusing it would empty earlier
							// entries.
							aTempSelectedCheckBoxList = new ArrayList();
						}

					}
					aCategoryCheckBox = null;
					aClassCheckBox = null;
					aTempIndexList=null;

					//Validation fo At Least One Category and Class Selection.
					if(aMSSelectedCategoryClassMap.size() == 0 )
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}

					itsMSDataSearchParameters.setCategoryClassMap(aMSSelectedCategoryClassMap);

					// An MS-only search with checked profiles only at MS level two is refused;
					// checked level one profiles are required.
					if(itsCheckedMSLevelOneProfileCounter == 0)
					{
						if(itsCheckedMSLevelTwoProfileCounter > 0)
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SEARCH_CANNOT_BE_PERFORMED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}else//Else of if (itsMSSearchRadioButton.isSelected())
				{
					/**Validating Precursor Ion Error Tolerance. */
					if (itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim().equals("")
							|| (itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim().equals("."))) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}

					if ((itsMSAndMSMSPrecIonErrorTolTxtFld.validateText()) == false) {
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}

					/**Validating MS/MS Error Tolerance.*/
					if(itsMSAndMSMSErrTolDARadioBtn.isSelected()) {
						itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
						itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
					}
					else if(itsMSAndMSMSErrTolMDARadioBtn.isSelected()) {
						itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
						itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
					}
					else {
						itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
						itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
					}

					if(itsMSAndMSMSErrorTolTxtFld.getText().trim().equals("") || (itsMSAndMSMSErrorTolTxtFld.getText().trim().equals(".")))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}
					if((itsMSAndMSMSErrorTolTxtFld.validateText() == false))
					{
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}


					if((itsMSAndMSMSRelativeRadioBtn.isSelected()) == true)
					{
						itsMSAndMSMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
					}else//Validating MS and MS/MS Absolute Threshold.
					{
						itsMSAndMSMSThresholdIntensityTextField.setMaximumValue(100000000);
					}

					//Validating MS and MS/MS Threshold
					if (!itsMSAndMSMSThresholdIntensityTextField.getText().trim().equals(""))
					{
						if(!itsMSAndMSMSThresholdIntensityTextField.validateText())
						{
							itsMSAndMSMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}

					if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
					{
						if (itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals("") || (itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();

								return;
							}


							if((Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText()) < itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance()) || (Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText())  > itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();
								aDecimalFormat = null;
								return;
							}
						}

						if (itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsDriftTimeFieldForMSANDMSMS.getText().trim().equals("") || (itsDriftTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								return;
							}


							if((Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText()) < itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance()) || (Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText())  > itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								aDecimalFormat = null;
								return;
							}
						}
					}

					//Validation For Polarity Selection
					if (itsMSAndMSMSPolarityComboBox.getSelectedIndex() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY") ,PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSPolarityComboBox.grabFocus();
						return;
					}


					JRadioButton aRadioButton = null;

					// Only one ion mode button needs to be selected; the flag stays false for the
					// MS/MS branch because the MS branch never ran on this path.
					if (itsMSAndMSMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
						for (int i = 0; i < itsMSMSPositiveModeList.size(); i++) {
							aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);

							if (aRadioButton.isSelected()) {
								aRadioButtonIsSelected = true;
							}
						}
					}
					else {
						for (int i = 0; i < itsMSMSNegativeModeList.size(); i++) {
							aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);

							if (aRadioButton.isSelected()) {
								aRadioButtonIsSelected = true;
							}
						}
					}

					aRadioButton = null;

					if (aRadioButtonIsSelected == false) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ION_MODE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

						return ;
					}

					Map aSelectedCategoryClassMap = new LinkedHashMap();

					List aTempIndexList = null;

					List aTempSelectedClassCheckBoxList = new ArrayList();

					// Bounded by the MS and MS/MS category array, which must match the length and
					// order of its checkbox list.
					for (int i = 0; i <itsMSAndMSMSCategoryObjArray.length; i++) {
						aCategoryCheckBox = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i);

						//Retrieving  Selected Category from CheckBoxList
						if (aCategoryCheckBox.isSelected()) {

							//Retrieving Indexes of Selected Category
							aTempIndexList = (List)itsMSAndMSMSCategoryClassIndexMap.get(aCategoryCheckBox.getName());

							//Retrieving Selected Class For Selected Category
							for (int j = 0; j < aTempIndexList.size(); j++) {
								aIndexValue = ((Integer)aTempIndexList.get(j)).intValue();

								// Class indexes stored for the MS and MS/MS tab are one-based, so
								// one is subtracted here; the MS tab lookup above uses its indexes
								// as they are, and the two maps must keep these conventions.
								aClassCheckBox =  (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(aIndexValue-1);

								if (aClassCheckBox.isSelected()) {
									aTempSelectedClassCheckBoxList.add(aClassCheckBox.getName());
								}
							}

							//Validation fo At Least One Class Selection for Selected Category
							if(aTempSelectedClassCheckBoxList.size() == 0 )
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								return;
							}

							aSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedClassCheckBoxList);

							aTempSelectedClassCheckBoxList = new ArrayList();
						}
					}
					aTempIndexList = null;
					aCategoryCheckBox = null;
					aClassCheckBox = null;

					//Validation fo At Least One Category and Class Selection.
					if(aSelectedCategoryClassMap.size() == 0 )
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Both parameter objects receive the same map instance, so a later change to
					// it through one is seen by the other.
					itsMSDataSearchParameters.setCategoryClassMap(aSelectedCategoryClassMap);
					itsMSMSDataSearchParameters.setCategoryClassMap(aSelectedCategoryClassMap);

				}

				// The search runs on its own thread while the progress dialog is shown modally;
				// stop and close are disabled, so the search cannot be cancelled from here.
				SLProgressBarDlg aSLProgressBarDlg;
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");

				HTPSearchPrgBar aSearchButtonPrgBarClass = new HTPSearchPrgBar(aSLProgressBarDlg);

				Thread aThread = new Thread(aSearchButtonPrgBarClass);
				aThread.start();

				aSLProgressBarDlg.disableStopOrCloseButton();

				aSLProgressBarDlg.showSLProgressBarDlg();

			}

			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);

				itsHelpDialog.showHelp();
			}

			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DATABASE_BUTTON"))) {
				itsDbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
			}

			/**Edit the precursor m/z, charge state and ion species of the selected profile.*/
			if ((theActionEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_LBL"))) && (itsProfileTable.getSelectedRow() != -1)) {
				int aSelectedRow = itsProfileTable.getSelectedRow();
				String aPrecursorValue = (String) itsProfileTable.getValueAt(aSelectedRow, itsPrecursorMZColIndex);

				String aIonSpeciesValue = "";

				String aChargeStateValue = (String) itsProfileTable.getValueAt(aSelectedRow, itsChargeStateColIndex);
				// MS level is stored as text in the table; a level above 1 marks an MS/MS profile,
				// and a non-numeric value throws.
				boolean aIsMSMSTypeProfile = Integer.parseInt((String) itsProfileTable.getValueAt(aSelectedRow, itsMSLevelColIndex)) > 1 ;

				// Ion species is only read and written for MS/MS profiles in non-Agilent searches;
				// otherwise the edit dialog receives an empty string.
				if (!isAgilentHTPSearch && aIsMSMSTypeProfile) {
					aIonSpeciesValue = (String)itsProfileTable.getValueAt(aSelectedRow, itsIonSpeciesColIndex);
				}

				HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser,aPrecursorValue, aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch, itsHelpIndex, itsIsLCMSHTPSearch, aIsMSMSTypeProfile);

				int aEditDialogOption = aEditPrecusorMZChargeStateDlg.showDlg();


				// Return value 0 from the edit dialog means OK; any other value discards the edit.
				if (aEditDialogOption == 0) {//If option performed OK.
					// The profile number comes from a hidden column of the table model, and the
					// row index is used on the model without view-to-model conversion, which
					// assumes the table is not sorted or filtered.
					int aProfileNumber = ((Integer) itsHTPLipidSearchTableModel.getValueAt(aSelectedRow, itsProfileNoHiddenColIndex)).intValue();

					itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(), aSelectedRow, itsPrecursorMZColIndex);

					itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(), aSelectedRow, itsChargeStateColIndex);

					 if (!isAgilentHTPSearch && aIsMSMSTypeProfile)
                     {
                     itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRow,itsIonSpeciesColIndex);
                     }

					// Each edited profile is recorded once; editing it again adds no duplicate.
					if (!itsEditedProfileNoList.contains(aProfileNumber)) {
						itsEditedProfileNoList.add(Integer.valueOf(aProfileNumber));
					}
				}
			}


			if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")))
			{
				// Range selection is refused only when the selected count equals the maximum
				// exactly; with the starting value -1 this check never matches.
				if (itsNoOfSelectedProfilesCounter == itsMaxProfileAllowedCount) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				HTPSpecifyRangeDlg aSpecifyRangeDlg = new HTPSpecifyRangeDlg(itsTopFrame);

				int aSpecifyRangeDlgAction = aSpecifyRangeDlg.showDlg();

				if (aSpecifyRangeDlgAction == 0) {
					// Profiles lacking a precursor m/z are listed in the shared message log, which
					// is cleared first, so earlier messages are lost.
					if(aSpecifyRangeDlg.getProfileNamesNoPrecursorMZStringBfr().length() != 0)
					{
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();

						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
						PApplication.itsMessageDoc.insertNormalMsg("\n"+aSpecifyRangeDlg.getProfileNamesNoPrecursorMZStringBfr());

						aViewLog.showLog(false);
					}

					// Label shows selected over total, e.g. "Profiles: 12/40".
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText +": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);

				}
			}
			// Every command other than Import Ion Species ends here, so any new command handler
			// must be placed above this check or it will never run.
			if(!theActionEvent.getActionCommand().equals(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL")))
			{
				return ;
			}

			ImportIonSpeciesDlg aImportIonSpeciesDlg = new ImportIonSpeciesDlg();

			if(aImportIonSpeciesDlg.showDlg() != 0)
			{
				return;
			}

			SLProgressBarDlg aSLProgressBarDlg;

			aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");

			HTPSearchMatchPrecursoMZAdductPrgBar aSearchButtonPrgBarClass = new HTPSearchMatchPrecursoMZAdductPrgBar(aSLProgressBarDlg, aImportIonSpeciesDlg.getPrecursorMZErrorToleranceValue(),aImportIonSpeciesDlg.getIsRetentionTimeToBeMatch(), aImportIonSpeciesDlg.getRetentionTimeErrorToleranceValue(), aImportIonSpeciesDlg.getSelectedFilePath());

			Thread aThread = new Thread(aSearchButtonPrgBarClass);
			aThread.start();

			aSLProgressBarDlg.disableStopOrCloseButton();

			aSLProgressBarDlg.showSLProgressBarDlg();

			// Option 2 from the progress dialog is taken as a stop request, and the worker thread
			// is halted without any cleanup of its own.
			if(aSLProgressBarDlg.getOption() == 2)
			{
			aThread.stop();
			}

			// The match flag is read after the progress dialog returns, so a stopped thread may
			// leave it unset and the user then sees the no-match message.
			if (!(aSearchButtonPrgBarClass.getIsAnyMatchFound())) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}

			} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
}
