package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

/**
 * Dialog for a high-throughput lipid search over a table of profiles, in either MS-only or MS plus
 * MS/MS mode; each mode keeps its own tolerance fields, polarity selector, ion lists,
 * category/class/sub class selection and filter parameters.
 */
public class HTPLipidSearchDlg extends PAbstractDlg
{
	private TopFrame 							itsTopFrame;	
	private JLabel 								itsProfilePerScanLabel;
	private PComboBox 							itsMSPolarityComboBox;
	private PComboBox 							itsMSAndMSMSPolarityComboBox;
	private JRadioButton itsMSAndMSMSSearchRadioButton,itsMSSearchRadioButton,
	itsMSRelativeRadioBtn,itsMSAndMSMSErrTolDARadioBtn,
	itsMSAndMSMSErrTolMDARadioBtn,itsMSAndMSMSRelativeRadioBtn;
	
	private JCheckBox 			itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox 			itsMSAndMSMSSearchSpecifiedIonChkBx;
	
	private JCheckBox 			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	private JCheckBox 			itsRetentionTimeCheckBoxForMS;
	private JCheckBox 			itsDriftTimeCheckBoxForMS;
	private JCheckBox 			itsRetentionTimeCheckBoxForMSANDMSMS;
	private JCheckBox 			itsDriftTimeCheckBoxForMSANDMSMS;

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
	private String itsHelpIndex = "";
	private String itsProfilePerScanLabelText;

	private LipidParamXMLParser 	         itsLipidParamXMLParser;
	private MsmsSearchParameters            	itsMSMSDataSearchParameters;
	private MsSearchParameters            	itsMSDataSearchParameters;
	private FloatField itsMSErrorToleranceTextField;
	private FloatField itsMSThresholdIntensityTextField;
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
	private FloatField itsMSAndMSMSErrorTolTxtFld;
	private FloatField itsMSAndMSMSThresholdIntensityTextField;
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

	private FilterLipidsParameters msFilterLipidsParameters;
	private FilterLipidsParameters msmsFilterLipidsParameters;
	      
	private Map msCategoryClassSubClassNameMap = null;
	private Map msAndMsmsCategoryClassSubClassNameMap = null;
	private Map msCategoryNameClassIndexMap;
	private Map msAndMsmsCategoryNameClassIndexMap;
	private Map msSelectedCategoryClassSubClassMap;
	private Map msAndMsmsSelectedCategoryClassSubClassMap;
	private Map msAndMsmsClassSubClassIndexMap = null;
    private Map msClassSubClassIndexMap = null;
    private JCheckBoxList msSubClassCheckBoxList;
	private JCheckBoxList msAndMsmsSubClassCheckBoxList;
	
	/**
	 * Handles the dialog's buttons: starting a search, help, the database
	 * selector, editing a profile row, specifying a range, importing ion
	 * species and filtering lipids.
	 */
	protected void actions(ActionEvent theAE)
	{
		try
		{
			String aActionCommand = theAE.getActionCommand();
			if (aActionCommand.equals(MenuBundle.getValue("SEARCH_LBL")))
			{
				if((itsCheckedMSLevelOneProfileCounter==0)&&(itsCheckedMSLevelTwoProfileCounter==0))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!itsMSSearchRadioButton.isSelected())
				{
				
					if (itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim().equals(
					"")
					|| itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim()
					.equals("."))
					{
						JOptionPane
						.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}
					if (!itsMSAndMSMSPrecIonErrorTolTxtFld.validateText())
					{
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}
					// The MS/MS tolerance bounds depend on the chosen unit (Da, mDa or otherwise
					// ppm), so they are set here, just before validateText checks the value
					// against them.
					if (itsMSAndMSMSErrTolDARadioBtn.isSelected())
					{
						itsMSAndMSMSErrorTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMinDa());
						itsMSAndMSMSErrorTolTxtFld
								.setMaximumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMaxDa());

					} else if (itsMSAndMSMSErrTolMDARadioBtn.isSelected())
					{
						itsMSAndMSMSErrorTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMinMda());
						itsMSAndMSMSErrorTolTxtFld
								.setMaximumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMaxMda());
					} else
					{
						itsMSAndMSMSErrorTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMinPpm());
						itsMSAndMSMSErrorTolTxtFld
								.setMaximumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMaxPpm());
					}
					if (itsMSAndMSMSErrorTolTxtFld.getText().trim().equals("")
							|| itsMSAndMSMSErrorTolTxtFld.getText().trim()
									.equals("."))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("ENTER_MSMS_ERR_TOL"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}
					if (!itsMSAndMSMSErrorTolTxtFld.validateText())
					{
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}
					// With relative intensity, the ceiling comes from the search parameters;
					// otherwise it is the fixed 1E08.
					if (itsMSAndMSMSRelativeRadioBtn.isSelected())
					{
						itsMSAndMSMSThresholdIntensityTextField
								.setMaximumValue(itsMSDataSearchParameters
										.getThresholdValueMax());
					} else
					{
						itsMSAndMSMSThresholdIntensityTextField
								.setMaximumValue(1E08F);
					}
					// An empty threshold field is allowed and skips validation; only a non-empty
					// value has to fall within range.
					if (!itsMSAndMSMSThresholdIntensityTextField.getText()
							.trim().equals(""))
					{
						if (!itsMSAndMSMSThresholdIntensityTextField
								.validateText())
						{
							itsMSAndMSMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}if(itsIsSLEEClient&&!itsIsLCMSHTPSearch){
						
						
						if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
						{
							// Empty text or a lone "DOT" counts as no value. Once those are ruled
							// out, the text must parse as a double, and any other non-numeric text
							// throws NumberFormatException, which the outer catch only prints.
							if(itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals("")||itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText())<itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())||(Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText())>itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								// The "#.####" pattern shows at most four decimals and drops
								// trailing zeros, so 0.5 prints as "0.5" and 1.23456 as "1.2346".
								DecimalFormat df=new DecimalFormat("#.####");
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								
								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();
								df = null;
								return ;
							}
						}	
						if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsDriftTimeFieldForMSANDMSMS.getText().trim().equals("")||itsDriftTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText())<itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())||(Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText())>itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								df = null;
								return ;
							}
						}
					}if (itsMSAndMSMSPolarityComboBox.getSelectedIndex()==0) {

					
					JOptionPane
							.showMessageDialog(itsParentFrame, MSGBundle
									.getValue("SELECT_POLARITY"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
					itsMSAndMSMSPolarityComboBox.grabFocus();
					return;
				}
				boolean isRadioButtonSelected = false;
				JRadioButton aRadioButton = null;
				// Any item other than POSITIVE is treated as negative, which is valid only because
				// index 0 has already been refused.
				if (itsMSAndMSMSPolarityComboBox.getSelectedItem()
						.equals(MenuBundle.getValue("POSITIVE")))
				{
				
					// The loop count comes from the mode list while each button is read from the
					// radio button list, so both must have the same length.
					for (int j = 0; j < itsMSMSPositiveModeList.size(); j++)
					{
						aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList
								.getModel().getElementAt(j);
						if (aRadioButton.isSelected())
						{
							isRadioButtonSelected = true;
						}
					}
				} else 
				{
					for (int j = 0; j < itsMSMSNegativeModeList.size(); j++)
					{
						aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList
								.getModel().getElementAt(j);
						if (aRadioButton.isSelected())
						{
							isRadioButtonSelected = true;
						}
					}
				}
				aRadioButton = null;
				if (!isRadioButtonSelected)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("SELECT_ION_MODE"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Collect the selected category -> class -> sub class names
				msAndMsmsSelectedCategoryClassSubClassMap = new HashMap();
				List classNameIndexListL = null;
				List subClassIndexListL = null;
				List selectedSubClassListL = new ArrayList();
				Map selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
				JCheckBox categoryCheckBoxL = null;
				JCheckBox classCheckBoxL = null;
				JCheckBox subClassCheckBoxL = null;
				// The loop bound is the size of the name map, but each index reads the category
				// check box list, so that list must hold one entry per map entry in the same
				// order, or getElementAt goes out of range or pairs the wrong names.
				for (int i = 0; i < msAndMsmsCategoryClassSubClassNameMap.size(); i++) 
				{
					categoryCheckBoxL = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i);
					if(categoryCheckBoxL.isSelected())
					{
						// Each category name maps to a two-element list holding the first and last
						// class index, both inclusive; a category with no entry in the map makes
						// get(0) throw, and that exception is only printed by the catch at the
						// bottom.
						classNameIndexListL = (List)msAndMsmsCategoryNameClassIndexMap.get(categoryCheckBoxL.getName());
						int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
						int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
						for(int j=startIndexOfClassL; j<= endIndexOfClassL; j++)
						{
							classCheckBoxL = (JCheckBox)itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(j);
							if(classCheckBoxL.isSelected())
							{
								// The class index map is keyed by the class's position, autoboxed
								// to Integer, not by its name; the value again holds an inclusive
								// first and last sub class index.
								subClassIndexListL = (List)msAndMsmsClassSubClassIndexMap.get(j);
								int startIndexOfSubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
								int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
								for(int k= startIndexOfSubClassL; k<= endIndexOfSubClassL; k++)
								{
									subClassCheckBoxL = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(k);
									if(subClassCheckBoxL.isSelected())
									{
										selectedSubClassListL.add(subClassCheckBoxL.getName());
									}
								}
								// A selected class with no selected sub class stops the whole
								// search, so every checked class must carry at least one checked
								// sub class.
								if(selectedSubClassListL.size() == 0)
								{
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),
			                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}
								selectedClassSubClassCheckBoxMapL.put(classCheckBoxL.getName(), selectedSubClassListL);
								// A fresh list is needed for each class because the previous list
								// was stored in the map by reference; reusing and clearing it
								// would empty classes that were already collected.
								selectedSubClassListL = new ArrayList();
							}
						}
                        if(selectedClassSubClassCheckBoxMapL.size() == 0)
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),
	                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						msAndMsmsSelectedCategoryClassSubClassMap.put(categoryCheckBoxL.getName(), selectedClassSubClassCheckBoxMapL);
						// Same reason as the sub class list: the map just stored must not be
						// reused for the next category. LinkedHashMap keeps classes in list order.
						selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
					}
				}
				// The search needs at least one category, and the checks above mean each stored
				// category holds at least one class and each class at least one sub class.
				if(msAndMsmsSelectedCategoryClassSubClassMap.size() == 0)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),
	                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				
			}
			else {

					
					// The threshold ceiling has to be set before validateText runs further down,
					// because that call checks the value against it.
					if (itsMSRelativeRadioBtn.isSelected())
					{
						itsMSThresholdIntensityTextField
								.setMaximumValue(itsMSDataSearchParameters
										.getThresholdValueMax());
					} else
					{
						itsMSThresholdIntensityTextField
								.setMaximumValue(1E08F);
					}
					if (itsMSErrorToleranceTextField.getText().trim().equals("")
							|| itsMSErrorToleranceTextField.getText().trim()
									.equals("."))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("SELECT_ERROR_TOLERANCE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}
					if (!itsMSErrorToleranceTextField.validateText())
					{
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}
					if (!itsMSThresholdIntensityTextField.getText().trim()
							.equals(""))
					{
						if (!itsMSThresholdIntensityTextField.validateText())
						{
							itsMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}
					if (itsMSPolarityComboBox.getSelectedIndex()==0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("SELECT_POLARITY"), 
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSPolarityComboBox.grabFocus();
						return;
					}if(itsIsSLEEClient&&!itsIsLCMSHTPSearch){
						
						
						if(itsRetentionTimeCheckBoxForMS.isSelected())
						{
							if(itsRetentionTimeFieldForMS.getText().trim().equals("")||itsRetentionTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsRetentionTimeFieldForMS.getText())<itsMSDataSearchParameters.getMinimumRetentionTimeTolerance())||(Double.parseDouble(itsRetentionTimeFieldForMS.getText())>itsMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								
								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();
								df = null;
								return ;
							}
						}	
						if(itsDriftTimeCheckBoxForMS.isSelected())
						{
							if(itsDriftTimeFieldForMS.getText().trim().equals("")||itsDriftTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsDriftTimeFieldForMS.getText())<itsMSDataSearchParameters.getMinimumDriftTimeTolerance())||(Double.parseDouble(itsDriftTimeFieldForMS.getText())>itsMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSDataSearchParameters.getMaximumDriftTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();
								df = null;
								return ;
							}
						}
					}
					boolean isCheckBoxSelected = false;
					JCheckBox checkBoxL = null;
					// As in the MS/MS branch, any polarity other than POSITIVE selects the
					// negative ion list, and at least one ion check box must be selected.
					if (itsMSPolarityComboBox.getSelectedItem()
							.equals(MenuBundle.getValue("POSITIVE")))
					{
						for (int j = 0; j < itsMSPositiveModeList.size(); j++)
						{
							checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList
									.getModel().getElementAt(j);
							if (checkBoxL.isSelected())
							{
								isCheckBoxSelected = true;
							}
						}
						checkBoxL = null;
						if (!isCheckBoxSelected)
						{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_LIST_VALUE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					} else 
					{
						for (int j = 0; j < itsMSNegativeModeList.size(); j++)
						{
							checkBoxL = (JCheckBox) itsMSNegativeModeCheckBoxList
									.getModel().getElementAt(j);
							if (checkBoxL.isSelected())
							{
								isCheckBoxSelected = true;
							}
						}
						checkBoxL = null;
						if (!isCheckBoxSelected)
						{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_LIST_VALUE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					
					// Collect the selected category -> class -> sub class names
					msSelectedCategoryClassSubClassMap = new HashMap();
					List classNameIndexListL = null;
					List subClassIndexListL = null;
					List selectedSubClassListL = new ArrayList();
					Map selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
					JCheckBox categoryCheckBoxL = null;
					JCheckBox classCheckBoxL = null;
					JCheckBox subClassCheckBoxL = null;
					// Same rule as the MS/MS branch: the MS category check box list must line up
					// index for index with the MS name map.
					for (int i = 0; i < msCategoryClassSubClassNameMap.size(); i++) 
					{
						categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i);
						if(categoryCheckBoxL.isSelected())
						{
							classNameIndexListL = (List)msCategoryNameClassIndexMap.get(categoryCheckBoxL.getName());
							int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
							int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
							for(int j= startIndexOfClassL; j<= endIndexOfClassL; j++)
							{
								classCheckBoxL = (JCheckBox)itsMSClassCheckBoxList.getModel().getElementAt(j);
								if(classCheckBoxL.isSelected())
								{
									// Keyed by class position as an Integer; the value holds an
									// inclusive first and last sub class index into
									// msSubClassCheckBoxList.
									subClassIndexListL = (List)msClassSubClassIndexMap.get(j);
									int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
									int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
									for(int k= startIndexOfsubClassL; k<= endIndexOfSubClassL; k++)
									{
										subClassCheckBoxL = (JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(k);
										if(subClassCheckBoxL.isSelected())
										{
											selectedSubClassListL.add(subClassCheckBoxL.getName());
										}
									}
									if(selectedSubClassListL.size() == 0)
									{
										JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),
				                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
										return;
									}
									selectedClassSubClassCheckBoxMapL.put(classCheckBoxL.getName(), selectedSubClassListL);
									// New list per class, since the earlier one is now held by the
									// map.
									selectedSubClassListL = new ArrayList();
								}
							}
	                        if(selectedClassSubClassCheckBoxMapL.size() == 0)
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),
		                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}
							msSelectedCategoryClassSubClassMap.put(categoryCheckBoxL.getName(), selectedClassSubClassCheckBoxMapL);
							// New map per category, since the earlier one is now held by the
							// result map.
							selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
						}
					}
					if(msSelectedCategoryClassSubClassMap.size() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),
                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					
					
					// An MS-only search needs at least one checked MS level 1 profile; a selection
					// made only of level 2 profiles passes the first check but is refused here.
					if((itsCheckedMSLevelOneProfileCounter==0)
                	   && itsCheckedMSLevelTwoProfileCounter>0){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("SEARCH_CANNOT_BE_PERFORMED"),	
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				// The search runs on its own thread while the progress dialog is shown; the
				// stop/close button is disabled, so the user cannot end it early.
				SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");
				HTPSearchPrgBar searchButtonPrgBarClassL = new HTPSearchPrgBar(slProgressBarDlgL);
				Thread threadL = new Thread(searchButtonPrgBarClassL);
				threadL.start();
				slProgressBarDlgL.disableStopOrCloseButton();
				slProgressBarDlgL.showSLProgressBarDlg();
			}
			if (aActionCommand.equals(MenuBundle.getValue("HELP")))
			{
				itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpIndex);
				itsHelpDialog.showHelp();
			}if (aActionCommand.equals(MenuBundle.getValue("DATABASE_BUTTON")))
			{	
                
				itsDbNameSelectDlg=new SelectDataBaseDlg(itsParentFrame);
				
			}	if (aActionCommand.equals(MenuBundle.getValue("EDIT_LBL")))
			{
				// Nothing is done when no row is selected.
				if(itsProfileTable.getSelectedRow() != -1)
				{
					int selectedRowL = itsProfileTable.getSelectedRow();
					String precursorValueL = (String)itsProfileTable.getValueAt(selectedRowL, itsPrecursorMZColIndex);
	                String ionSpeciesValueL = "";
					String chargeStateValueL = (String)itsProfileTable.getValueAt(selectedRowL, itsChargeStateColIndex);
					// The MS level column holds a string; any level above 1 marks the row as an
					// MS/MS profile. Ion species is read and written back only for MS/MS rows
					// outside an Agilent search.
					boolean isMsmsTypeProfileL = Integer.parseInt((String)itsProfileTable.getValueAt(selectedRowL,itsMSLevelColIndex))>1?true:false;
					if(!isAgilentHTPSearch && isMsmsTypeProfileL)
					{
						ionSpeciesValueL = (String)itsProfileTable.getValueAt(selectedRowL, itsIonSpeciesColIndex);
					}
					HTPEditDlg  editPrecusorMzChargeStateDlgL = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser, precursorValueL,chargeStateValueL,ionSpeciesValueL,isAgilentHTPSearch, itsHelpIndex, itsIsLCMSHTPSearch, isMsmsTypeProfileL);
					
					int editDialogOptionL = editPrecusorMzChargeStateDlgL.showDlg();

					// Option 0 means the edit was confirmed; any other option leaves the row as it
					// was.
					if(editDialogOptionL == 0)
					{
						itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getPrecursorIonMZValue(), selectedRowL, itsPrecursorMZColIndex);
						itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getChargeStateValue(), selectedRowL, itsChargeStateColIndex);
						if(!isAgilentHTPSearch && isMsmsTypeProfileL)
						{
							itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getIonSpeciesValue(), selectedRowL, this.itsIonSpeciesColIndex);
						}
						// The profile number comes from the hidden column of the table model, not
						// the view, and is recorded only once however often the row is edited.
						int profileNumberL = ((Integer)itsHTPLipidSearchTableModel.getValueAt(selectedRowL, itsProfileNoHiddenColIndex)).intValue();
						if(!itsEditedProfileNoList.contains(profileNumberL))
						{
							itsEditedProfileNoList.add(profileNumberL);
						}
					}
				}
			}
			if (aActionCommand.equals(MenuBundle.getValue("SPECIFY_RANGE")))
			{
				// The limit starts at -1, and the selected count, which is 0 or more, can never
				// equal -1, so this check applies only after a limit has been set.
				if(itsNoOfSelectedProfilesCounter == itsMaxProfileAllowedCount)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")
							+" "+ itsMaxProfileAllowedCount+" " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				HTPSpecifyRangeDlg specifyRangeDlgL = new HTPSpecifyRangeDlg(itsTopFrame);
				if (specifyRangeDlgL.showDlg() == 0)
				{
					// When MS/MS scans with no ID are chosen in an MS plus MS/MS search, fragment
					// ion matching is switched on. The specified-ion-ignoring-imported box is used
					// for non-Agilent, non-LC-MS searches, and the specified-ion box for all
					// others.
					if(itsMSAndMSMSSearchRadioButton.isSelected() && specifyRangeDlgL.isMsmsScansWithNoIdCheckBoxChecked())
					{
						itsMSAndMSMSMatchFragmentIonsChkBx.setSelected(true);
                        if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
                        {
                            itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setSelected(true);
                        }
                        else
                        {
                            itsMSAndMSMSSearchSpecifiedIonChkBx.setSelected(true);
                        }
					}
					// The shared message log is cleared and shown only when some profiles lack a
					// precursor m/z.
					if(specifyRangeDlgL.getProfileNamesNoPrecursorMZStringBfr().length()!=0){
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
						PApplication.itsMessageDoc.insertNormalMsg("\n"+specifyRangeDlgL.getProfileNamesNoPrecursorMZStringBfr());
						
						ViewLog viewLogL = new ViewLog(itsTopFrame);
						viewLogL.showLog(false);
					}
					// The label shows selected over total, for example "Profiles: 12/40".
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+ itsNoOfSelectedProfilesCounter+ "/" +itsTotalNoOfProfiles); 
				}
			}if (aActionCommand.equals(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL")))
			{
				ImportIonSpeciesDlg importIonSpeciesDlgL = new ImportIonSpeciesDlg();
				if(importIonSpeciesDlgL.showDlg() == 0)
				{
					SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");
					HTPSearchMatchPrecursoMZAdductPrgBar searchButtonPrgBarClassL = new HTPSearchMatchPrecursoMZAdductPrgBar(slProgressBarDlgL
																																, importIonSpeciesDlgL.getPrecursorMZErrorToleranceValue()
																																, importIonSpeciesDlgL.getIsRetentionTimeToBeMatch()
																																, importIonSpeciesDlgL.getRetentionTimeErrorToleranceValue()
																																, importIonSpeciesDlgL.getSelectedFilePath()
																																);
					Thread threadL = new Thread(searchButtonPrgBarClassL);
					threadL.start();
					slProgressBarDlgL.disableStopOrCloseButton();
					slProgressBarDlgL.showSLProgressBarDlg();
					// Option 2 from the progress dialog stops the import thread.
					if (slProgressBarDlgL.getOption() == 2) {
	                    threadL.stop();
	                }
					// The match flag is read once the progress dialog has returned, so it reflects
					// the work done up to that point.
					if(!searchButtonPrgBarClassL.getIsAnyMatchFound())
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"),
							     PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					    return;
					}
				}
			}
			if (aActionCommand.equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE")))
			{
				FilterLipidsDialog filterLipidsDialogL= null;
				// The MS and MS/MS filter settings are kept apart, and each is replaced only when
				// its dialog returns 0.
				if(itsMSSearchRadioButton.isSelected())
				{
					filterLipidsDialogL= new FilterLipidsDialog(itsParentFrame,false, msFilterLipidsParameters);
					filterLipidsDialogL.createDialog();
					if (filterLipidsDialogL.showDlg() == 0)
					{
						msFilterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
					}
				}
				else
				{
					filterLipidsDialogL= new FilterLipidsDialog(itsParentFrame,true,msmsFilterLipidsParameters);
					filterLipidsDialogL.createDialog();
					if (filterLipidsDialogL.showDlg() == 0)
					{
						msmsFilterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
					}
				}
				
			}
		} catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

}
