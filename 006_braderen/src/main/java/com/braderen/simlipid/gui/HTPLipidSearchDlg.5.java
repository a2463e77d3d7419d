package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DefaultParameter;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Dialog for setting up high throughput lipid searches with MS and MS/MS
 * search parameters.
 */
public class HTPLipidSearchDlg extends PAbstractDlg
{
	private SelectDataBaseDlg itsDbNameSelectDlg =null;
	private HTPSearchParameters itsHTPSearchParameters;
	/** Holds reference to top frame. */
    private TopFrame itsTopFrame;
    /** Polarity combobox for ms search pane(Positive or Negative). */
    private PComboBox itsMSPolarityComboBox;
    /** Holds reference to combobox for panel MS Search to show all saved templates. */
	private PComboBox itsMSTemplateNameComboBox;
	/** Holds reference to combobox for panel MS and MS/MS Search to show all saved templates. */
	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	/** Polarity combobox for ms and ms/ms search pane(Positive or Negative). */
	private PComboBox itsMSAndMSMSPolarityComboBox;
	/** Da radio button of precursor ion error tolerance in ms/ms search pane. */
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	/** mDa radio button of precursor ion error tolerance in ms/ms search pane. */
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	/** Da radio button of ms/ms error tolerance in ms/ms search pane. */
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	/** mDa radio button of ms/ms error tolerance in ms/ms search pane . */
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	/** Relative radio button of threshold intensity in ms and ms/ms search pane. */
	private JRadioButton itsMSAndMSMSRelativeRadioBtn;
	/** Checkbox for selecting Retention time for MS Search. */
	private JCheckBox itsRetentionTimeCheckBoxForMS;	
	/** Checkbox for selecting Drift time for MS Search. */
	private JCheckBox itsDriftTimeCheckBoxForMS;	
	/** Checkbox for selecting Retention time for MS and MS/MS Search. */
	private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;	
	/** Checkbox for selecting Drift time for MS and MS/MS Search. */
	private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;	
	/** Holds reference to TextField to enter RT for MS Search.*/
	private DoubleField itsRetentionTimeFieldForMS;
	/** Holds reference to TextField to enter DT for MS Search.*/
	private DoubleField itsDriftTimeFieldForMS;
	/** Holds reference to TextField to enter RT for MS and MS/MS Search.*/
	private DoubleField itsRetentionTimeFieldForMSANDMSMS;
	/** Holds reference to TextField to enter DT for MS and MS/MS Search.*/
	private DoubleField itsDriftTimeFieldForMSANDMSMS;
	/** this list is used for MS/MS positive mode adducts */
	private List itsMSMSPositiveModeList;
	/** this list is used for MS/MS negative mode adducts */
	private List itsMSMSNegativeModeList;
	/** this list is used for ion mode */
	private List itsMSPositiveModeList;
	/** this list is used for ion mode */
	private List itsMSNegativeModeList;	
	private JButton itsEditButton;    
    /** List of positive mode for MS.*/
	private JCheckBoxList itsMSPositiveModeCheckBoxList;
	/** List of negative mode for MS.*/
	private JCheckBoxList itsMSNegativeModeCheckBoxList;	
	/** List of Class for MS.*/
	private JCheckBoxList itsMSClassCheckBoxList;
	/** List of Category for MS.*/
	private JCheckBoxList itsMSCategoryCheckBoxList;
	/** List of Class for MS and MS/MS.*/
	private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
	/** List of Category for MS and MS/MS.*/
	private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;
	private Object[] itsMSCategoryObjArray;
	private Object[] itsMSClassObjArray;
	private Object[] itsMSAndMSMSCategoryObjArray;
	private Object[] itsMSAndMSMSClassObjArray;	
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	private MSDataSearchParameters itsMSDataSearchParameters;
	private FloatField itsMSErrorToleranceTextField;
	private FloatField itsMSThresholdIntensityTextField;
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
	private FloatField itsMSAndMSMSErrorTolTxtFld;
	private FloatField itsMSAndMSMSThresholdIntensityTextField;
	private Vector itsDataVector;
	private int itsProfileNoHiddenColIndex;
	private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
	private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	private JRadioButton itsMSRelativeRadioBtn;
	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox itsCCFragmentsFattyAcidChkBx;
	/** Checkbox for specified ion search for MS Search.*/
	private JCheckBox itsMSSearchSpecifiedIonChkBx;
	/** Checkbox for specified ion search for MS and MS/MS Search.*/
	private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
	private JRadioButton itsMSSearchRadioButton;
    private boolean isAgilentHTPSearch = false;
    private boolean itsIsSLEEClient;
	private boolean itsIsLCMSHTPSearch=false;
	
    /**
     * This method sets the polarity and adduct in MSMS panel which is selected in the CEF.
     */
    private void setMSMSPolarityAndAdductForCEF()
    {
    	MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
    	// Only the first row of itsDataVector is read, so its profile's ion mode decides the
    	// polarity and adduct for the whole search. The hidden column at
    	// itsProfileNoHiddenColIndex holds the profile number used as the key.
    	DefaultParameter  aDefParamObj = aMSProfileModule.getDefaultParameters((Integer)((Vector)itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
    	//Ion mode 0 is positive, 1 is negative
    	if(aDefParamObj.getIonMode()==0)
		{    		
    		itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
    		final String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
    		JRadioButton aRadioButton;
    		for(int j = 0;j < itsMSMSPositiveModeList.size();j++)
    		{
    			// The index comes from itsMSMSPositiveModeList, so the radio button model is
    			// assumed to be at least as long as that list.
    			aRadioButton = ((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j));
    			if (aRadioButton.getText().equals(aAdduct))
    			{
    				aRadioButton.setSelected(true);
    			}
				
				
    		}
    		// Clearing aRadioButton here has no effect on selection; each list entry whose text
    		// matched the hydrogen adduct is still selected.
    		aRadioButton = null;
		}
    	else if(aDefParamObj.getIonMode()==1)
    	{
    		itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
    		final String aAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
    		JRadioButton aRadioButton;
    		for(int j = 0;j < itsMSMSNegativeModeList.size();j++)
    		{
    			// The index comes from itsMSMSNegativeModeList, so the radio button model is
    			// assumed to be at least as long as that list.
    			aRadioButton = ((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j));
    			if (aRadioButton.getText().equals(aAdduct))
    			{
    				aRadioButton.setSelected(true);
    			}
    		}
    		aRadioButton = null;
    	}
    }
      
    /**
     * This method sets the values strored in the dialog chosen by the user for MS 
     * and MS/MS searches.
     */
    private boolean setValues()
	{
    	// An out-of-range field value is only printed here. The setters before it have already
    	// been applied, the rest are skipped, and the method still returns true.
    	try
    	{
    		// The database list is replaced only when the selection dialog exists and returns a
    		// non-empty list. Otherwise the earlier list in itsHTPSearchParameters is kept.
    		if(itsIsSLEEClient &&  itsDbNameSelectDlg!=null){	
    			if(itsDbNameSelectDlg.getDBNameList().size()>0){		    
    				itsHTPSearchParameters.setDatabaseList(itsDbNameSelectDlg.getDBNameList());
    			}
    		}
    		if(itsMSSearchRadioButton.isSelected())
    		{
    			// Retention and drift time are applied only for this client type and only outside
    			// LC-MS HTP search. Otherwise the previous RT and DT settings stay as they were.
    			if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
    			{
    				//Param type 2 is user defined, 0 is no effect
		    		if(itsRetentionTimeCheckBoxForMS.isSelected())
		    		{
		    			itsMSDataSearchParameters.setRTParamType(2);
		    			// The value is read only when the box is checked. With the box cleared,
		    			// the type is set to 0 and the old value stays stored but is ignored.
		    			itsMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeFieldForMS.getValue());
		    		}
		    		else
		    		{
		    			itsMSDataSearchParameters.setRTParamType(0);
		    		}
		    		if(itsDriftTimeCheckBoxForMS.isSelected())
		    		{
		    			itsMSDataSearchParameters.setDTParamType(2);
		    			itsMSDataSearchParameters.setDriftTimeValue(itsDriftTimeFieldForMS.getValue());
		    		}
		    		else
		    		{
		    			itsMSDataSearchParameters.setDTParamType(0);
		    		}
    			}

				//Setting the error tolerance field value.
	    		itsMSDataSearchParameters.setErrorTolerance(itsMSErrorToleranceTextField.getValue());
	    		// If neither Da nor mDa is selected, the unit falls back to ppm.
	    		if(itsMSDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSMDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
	    		}
	    		//Setting the threshold intensity field value.
				if(itsMSThresholdIntensityTextField.getText().equals(""))
				{
					// An empty threshold field is stored as 0 rather than read, since getValue on
					// blank text is not used here.
					itsMSDataSearchParameters.setThresholdValue(0.0f); 	
				}
				else
				{
					itsMSDataSearchParameters.setThresholdValue(itsMSThresholdIntensityTextField.getValue());
				}
	    		//Setting MS Polarity
	    		itsMSDataSearchParameters.setPolarity((String)itsMSPolarityComboBox.getSelectedItem());
				
	    		//Setting adduct of MS.
				List aIONValueList = new ArrayList();

				// Only the adduct list matching the current polarity is read. Checked boxes in the
				// other polarity's list are ignored.
				if(itsMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))  
				{
					JCheckBox aCheckBox = null; 
					for(int i = 0;i < itsMSPositiveModeList.size();i++)
					{
						aCheckBox = ((JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i));
						if(aCheckBox.isSelected())
						{
							aIONValueList.add(aCheckBox.getText());						
						}
					}

				}
				else
				{	
					JCheckBox aCheckBox = null; 
					for(int i = 0;i < itsMSNegativeModeList.size();i++)
					{
						aCheckBox = ((JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i));
						if(aCheckBox.isSelected())
						{
							aIONValueList.add(aCheckBox.getText());
						}
					}
				}				
				itsMSDataSearchParameters.setAdductList(aIONValueList);


				if(itsMSRelativeRadioBtn.isSelected())
				{                
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);  
				}
				else
				{
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);  
				}

			
				
				//sets template name in To MS panel.
				if(itsMSTemplateNameComboBox.getSelectedIndex()>0 ){
					// A template name is saved only if the dialog values still match the template.
					// Once a value is edited, the name is cleared so the search is not labeled
					// with a template it no longer matches.
					if(isTemplateAndDlgParamSame(true)){
						itsMSDataSearchParameters.setTemplateName((String)itsMSTemplateNameComboBox.getSelectedItem());
					}else{
						itsMSDataSearchParameters.setTemplateName("");
					}
				}else{
					itsMSDataSearchParameters.setTemplateName("");
				}
						
				// The specified-ion flag is written only for these search types. For other types,
				// whatever value was stored before is left unchanged.
				if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
				{					
					itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsMSSearchSpecifiedIonChkBx.isSelected());
				}
			
				
    		}
    		else
    		{
    			// In the combined search, the same RT and DT values go into both the MS and the
    			// MS/MS parameter objects so that the two stay consistent.
    			if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
    			{				        		
	        		if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
	        		{
	        			itsMSDataSearchParameters.setRTParamType(2);
	        			itsMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS.getValue());
	        			itsMSMSDataSearchParameters.setIsRetentionTimeChecked(true);
	        			itsMSMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS.getValue());
	        		}
	        		else	
	        		{
	        			itsMSDataSearchParameters.setRTParamType(0);
	        			itsMSMSDataSearchParameters.setIsRetentionTimeChecked(false);
	        		}
	        		if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
	        		{
	        			itsMSDataSearchParameters.setDTParamType(2);
	        			itsMSDataSearchParameters.setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS.getValue());
	        			itsMSMSDataSearchParameters.setIsDriftTimeChecked(true);
	        			itsMSMSDataSearchParameters.setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS.getValue());
	        		}	
	        		else
	        		{
	        			itsMSDataSearchParameters.setDTParamType(0);
	        			itsMSMSDataSearchParameters.setIsDriftTimeChecked(false);
	        		}
    			}
				//Setting the precursor ion error tolerance field value.
	    		itsMSDataSearchParameters.setErrorTolerance(itsMSAndMSMSPrecIonErrorTolTxtFld.getValue());
	    		if(itsMSAndMSMSPrecIonDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSAndMSMSPrecIonMDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
	    		}
	    		//Setting the threshold intensity field value.
				if(itsMSAndMSMSThresholdIntensityTextField.getText().equals(""))
				{
					itsMSDataSearchParameters.setThresholdValue(0.0f); 	
				}
				else
				{
					itsMSDataSearchParameters.setThresholdValue(itsMSAndMSMSThresholdIntensityTextField.getValue());
				}
	    		//Setting MS polarity
	    		itsMSDataSearchParameters.setPolarity((String)itsMSAndMSMSPolarityComboBox.getSelectedItem());
	    		
	    		//Setting the relative intensity
	    		if(itsMSAndMSMSRelativeRadioBtn.isSelected())
				{                
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);  
				}
				else
				{
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);  
				}
	    		
	    		//setting MS/MS error tolerance field value
	    		itsMSMSDataSearchParameters.setMSMSErrTolValue(itsMSAndMSMSErrorTolTxtFld.getValue());
	    		//setting precursor ion error tolerance field value
	    		itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsMSAndMSMSPrecIonErrorTolTxtFld.getValue());
	    		
	    		//Setting the unit of precursor ion error tolerance
	    		if(itsMSAndMSMSPrecIonDARadioBtn.isSelected())
	    		{
	    			//precursor ion is Da
	    			itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSAndMSMSPrecIonMDARadioBtn.isSelected())
	    		{
	    			//precursor ion is mDa
	    			itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			//precursor ion is ppm
	    			itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
	    		}
	    		
	    		//Setting the unit of MS/MS error tolerance
	    		if(itsMSAndMSMSErrTolDARadioBtn.isSelected())
	    		{
	    			itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSAndMSMSErrTolMDARadioBtn.isSelected())
	    		{
	    			itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("PPM"));
	    		}
	    		
	    		//Setting is fragment ion match condition set
	    		if(itsMSAndMSMSMatchFragmentIonsChkBx.isSelected())
	    		{            	
	    			itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(true);  
	    		}            		
	    		else
	    		{            	
	    			itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(false);  
	    		}
	    		
	    		//Setting whether CC fragments in the fatty acid chain of GP/GL are considered
				itsMSMSDataSearchParameters.setCCFragInFattyAcidChainOfGPGL(itsCCFragmentsFattyAcidChkBx.isSelected());
	    		
	    		//Setting polarity and adduct of MS and MS/MS.
				itsMSMSDataSearchParameters.setPolarity((String)itsMSAndMSMSPolarityComboBox.getSelectedItem());
				List aIONValueList =  new ArrayList();
				// The radio list normally holds a single selected adduct. The other polarity's
				// value is cleared to null so only one mode value is set. The adduct list is also
				// copied into the MS parameters.
				if(itsMSAndMSMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))  
				{
					
					JRadioButton aRadioButton = null;
					for(int j = 0;j < itsMSMSPositiveModeList.size();j++)
					{
						aRadioButton = ((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j));
						if(aRadioButton.isSelected())
						{
							itsMSMSDataSearchParameters.setNegativeModeValue(null);
							itsMSMSDataSearchParameters.setPositiveModeValue(aRadioButton.getText());
							aIONValueList.add(aRadioButton.getText());
						}
					}

				}
				else
				{	
					JRadioButton aRadioButton = null;
					for(int j = 0;j < itsMSMSNegativeModeList.size();j++)
					{
						aRadioButton = ((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j));
						if(aRadioButton.isSelected())
						{	
							itsMSMSDataSearchParameters.setPositiveModeValue(null);
							itsMSMSDataSearchParameters.setNegativeModeValue(aRadioButton.getText());
							aIONValueList.add(aRadioButton.getText());
						}
					
					}
				}	
				itsMSDataSearchParameters.setAdductList(aIONValueList);
				
				//sets template name in To MS and MS/MS panel.
				if(itsMSAndMSMSTemplateNameComboBox.getSelectedIndex()>0 ){
					// The template name is checked against the MS/MS parameters. In the
					// no-template branch below, the name is cleared on the MS parameters instead.
					if(isTemplateAndDlgParamSame(false)){
						itsMSMSDataSearchParameters.setTemplateName((String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem());
					}else{
						itsMSMSDataSearchParameters.setTemplateName("");
					}
				}else{
					itsMSDataSearchParameters.setTemplateName("");
				}
							
				if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
				{
					itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());
					itsMSMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());	
				}	
				
    		}
    	}
    	catch(TKOutOfRangeException theTKOutOfRangeException)
    	 {
    		theTKOutOfRangeException.printStackTrace();
    	 }
		return true;
	}



	/** 
     * This method shows Lipid Search.
     *
     * @return int selected option while closing the dialog
     */
    @Override
    public int showDlg()
    {

    	// When the application is not activated, the dialog is locked to a fixed setup before it
    	// is shown. Polarity is set to positive with the hydrogen adduct, the category to
    	// glycerophospholipids, and the template, polarity, class and edit controls are disabled.
    	if(!itsTopFrame.getApp().isActivated())
        {
    		//Check the mode as positive and hydrogen adduct for MS Search
    		itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
    		// The selected item is set before the loop, but the loop scans only the positive list.
    		// Nothing in the negative list is selected or cleared.
    		for(int j = 0;j < itsMSPositiveModeList.size();j++)
    		{
        		JCheckBox aCheckBox = ((JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(j));
    			if(aCheckBox.getText().equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
    			{
    				aCheckBox.setSelected(true);
    			}
    		}
    		//Disabling the adduct lists
    		itsMSPositiveModeCheckBoxList.setEnabled(false);
    		itsMSNegativeModeCheckBoxList.setEnabled(false);
    		
    		//Check the mode as positive and hydrogen adduct for MS and MS/MS Search

    		itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
    		for(int j = 0;j < itsMSMSPositiveModeList.size();j++)
    		{
        		JRadioButton aRadioButton = ((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j));
    			if(aRadioButton.getText().equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
    			{
    				aRadioButton.setSelected(true);
    			}
    		}

    		itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
    		itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
    		
    		//Check the category as GPL for MS Search
    		for(int j=0;j<itsMSCategoryObjArray.length;j++){
    			// Category boxes are matched on getName, not on the visible text, so each box's
    			// name must hold the category's name.
    			JCheckBox aCategoryCheckBox = ((JCheckBox)itsMSCategoryCheckBoxList.getModel().getElementAt(j));
    			if(aCategoryCheckBox.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
    				aCategoryCheckBox.setSelected(true);
    			}
    			// Every category box is disabled, including the one just checked, so the
    			// glycerophospholipid choice cannot be changed.
    			aCategoryCheckBox.setEnabled(false);
    		}
    		//Check the category as GPL for MS and MS/MS Search
    		for(int j=0;j<itsMSAndMSMSCategoryObjArray.length;j++){
    			JCheckBox aCategoryCheckBox = ((JCheckBox)itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j));
    			if(aCategoryCheckBox.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
    				aCategoryCheckBox.setSelected(true);
    			}
    			aCategoryCheckBox.setEnabled(false);
    		}
    		//Disabling the template name and polarity comboBoxes and class checkboxes for MS
    		itsMSTemplateNameComboBox.setEnabled(false);
    		itsMSPolarityComboBox.setEnabled(false);
    		
    		for(int i=0;i<itsMSClassObjArray.length;i++){
    			((JCheckBox)itsMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
    		}    		
    		
    		//Disabling the template name and polarity comboBoxes and class checkboxes for MS and MS/MS
    		itsMSAndMSMSTemplateNameComboBox.setEnabled(false);
    		itsMSAndMSMSPolarityComboBox.setEnabled(false);
    		
    		for(int i=0;i<itsMSAndMSMSClassObjArray.length;i++){
    			((JCheckBox)itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
    		} 
    		itsEditButton.setEnabled(false);
    		
    	}
    	
    	// setVisible blocks here only if the dialog is modal. itsOption is read once it returns.
    	setVisible(true);
    	return itsOption;
    
    }
}
