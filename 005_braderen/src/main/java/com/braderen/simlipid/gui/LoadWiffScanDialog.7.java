package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Dialog for loading scans from WIFF files; it also writes one selection text file per chosen file
 * and keeps a running count of the selected scans.
 */
public class LoadWiffScanDialog extends PAbstractDlg 
{
	private boolean itsIsAnyWiffFileAlreadyLoaded = false;
	private int itsSelectedScanCount = 0;
	Map<String,Map<String,ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap = null;
	
	
	/**
	 * Inner dialog that turns the range, intensity and averaging controls into parameter objects
	 * and enables or disables the MS1 and MS2 option groups together.
	 */
	private class LoadWiffScanSpecifyRangeDlg extends AbstractDlg 
	{
		private DoubleField itsMSIntensityDoubleField;
		private DoubleField itsMSMSIntensityDoubleField;
		private JCheckBox itsMSMByZRangeCheckBox;
		private JCheckBox itsMSIntensityCheckBox;
		private JCheckBox itsMSMSMByZRangeCheckBox;
		private JCheckBox itsMSMSIntensityCheckBox;
		private double itsMSMByZFromValue = 0;
		private double itsMSMByZToValue = 0;
		private double itsMSMSMByZFromValue = 0;
		private double itsMSMSMByZToValue = 0;
		private JLabel itsMSErrorToleranceLabel;
		private JLabel itsMSMSErrorToleranceLabel;
		private JLabel itsIntensitySelectionLabel;
		private JLabel itsThresholdIntensityLabel;
		private JLabel itsPrecursorIonErrTolLabel;
		private JCheckBox itsRetentionTimeErrTolCheckBox;
		private JCheckBox itsMSTICCheckBox;
		private JCheckBox itsMSBPICheckBox;
		private JCheckBox itsMSMSTICCheckBox;
		private JCheckBox itsMSMSBPICheckBox;
		private JCheckBox itsMSImportPeakTops;
		private JCheckBox itsMSMSImportPeakTops;
		private JCheckBox itsEnableDisableChkBoxOfMS1Options;
		private JCheckBox itsEnableDisableChkBoxOfMS2Options;
		
		private boolean isToAllowAveraging = true;
		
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
		 * Returns a two-element list: index 0 holds the LoadScansSpecifyRangeParams and index 1
		 * holds the AverageProfilesParameters. Callers depend on this order.
		 */
		private List setValues()
		{
			LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
			AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
			
			// There is no else branch here, so an unchecked range leaves the parameter object's
			// own defaults in place. The m/z bounds come from the fields, not from text boxes.
			if(itsMSMByZRangeCheckBox.isSelected())
			{
				aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
				aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
			}			
			if(itsMSIntensityCheckBox.isSelected())
			{
				aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
				// An empty or non-numeric field throws NumberFormatException out of this method.
				// The same applies to every Float.parseFloat below except the threshold field.
				aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText()));
			}
			else
			{
				aLoadScansSpecifyRangeParams.setIsMSIntensity(false);
			}
			
			if(itsMSMSMByZRangeCheckBox.isSelected())
			{
				aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
				aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
			}
			
			if(itsMSMSIntensityCheckBox.isSelected())
			{
				aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
				aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
			}
			else
			{
				aLoadScansSpecifyRangeParams.setIsMSMSIntensity(false);
			}
			
			//Peak-top import and averaging options
			if(isToAllowAveraging)
			{
				if(itsMSImportPeakTops.isSelected())
				{
					aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
				}
				if(itsMSMSImportPeakTops.isSelected())
				{
					aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
				}
				
				if(itsEnableDisableChkBoxOfMS1Options.isSelected())
				{
					aAverageProfilesParameters.setMS1OptionSelected(true);
					if(itsMSErrTolDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
					}
					else if(itsMSErrTolMDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
					}
					else
					{
						aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
					}
					aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.getText()));
					
					if(itsMSBPICheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSBPI((true));
						aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
					}
					if(itsMSTICCheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSTIC(true);
						aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));					
					}
				}
				
				if(itsEnableDisableChkBoxOfMS2Options.isSelected())
				{
					aAverageProfilesParameters.setMS2OptionSelected(true);
					if(itsMSMSErrTolDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));						
					}
					else if(itsMSMSErrTolMDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));						
					}
					else
					{
						aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));						
					}
					aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.getText()));
					
					if(itsRetentionTimeErrTolCheckBox.isSelected())
					{
						aAverageProfilesParameters.setRetentionTimeTolerance(true);
						aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
					}
					
					// The precursor ion unit offers only Da or ppm, with no mDa choice.
					if(itsPrecursorIonErrTolDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
					}
					else
					{
						aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
					}
					aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
					
					if(itsMSMSBPICheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSMSBPI(true);
						aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
					}
					if(itsMSMSTICCheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSMSTIC(true);
						aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
					}
				}
				
				//Intensity Parameters
				if(itsEnableDisableChkBoxOfMS1Options.isSelected()||itsEnableDisableChkBoxOfMS2Options.isSelected())
				{
					// If no intensity radio button is selected, the option is left at the object's
					// default.
					if(itsSumIntensityRadioButton.isSelected())
					{
						aAverageProfilesParameters.setIntensityOption(1);
					}
					else if(itsAvrgIntensityRadioButton.isSelected())
					{
						aAverageProfilesParameters.setIntensityOption(2);
					}
					else if(itsHighestIntensityRadioButton.isSelected())
					{
						aAverageProfilesParameters.setIntensityOption(3);
					}
					
					aAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
					// An empty threshold field is taken as 0 instead of failing to parse.
					if(itsThresholdIntensityTextField.getText().length()>0)
					{
						aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
					}
					else
					{
						aAverageProfilesParameters.setThresholdValue(0.0F);
					}
				}
			}
			
			List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
			aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
			aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
			
			return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
		}		
		
		/**
		 * Clears the BPI and TIC selections and their values whether enabling or disabling, so any
		 * toggle discards what was entered.
		 */
		private void enableDisableOfMS1(boolean isEnable)
		{
			itsMSErrorToleranceLabel.setEnabled(isEnable);
			itsMSErrTolDARadioBtn.setEnabled(isEnable);
			itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
			itsMSErrorToleranceTextField.setEnabled(isEnable);
			itsMSBPICheckBox.setEnabled(isEnable);
			itsMSTICCheckBox.setEnabled(isEnable);
			itsMSBPICheckBox.setSelected(false);
			itsMSTICCheckBox.setSelected(false);
			itsMSBPIField.setText("");
			itsMSTICField.setText("");
			
			itsMSErrTolMDARadioBtn.setEnabled(isEnable);
			
			// The intensity options are shared with MS2, so they are only switched when MS2 is
			// unchecked. This keeps them enabled while either group is on.
			if (!itsEnableDisableChkBoxOfMS2Options.isSelected()) 
			{
				enableDisableOIntensityOption(isEnable);
			}
		}
		
		/**
		 * The MS2 counterpart of enableDisableOfMS1. It also clears the retention time tolerance
		 * selection.
		 */
		private void enableDisableOfMS2(boolean isEnable)
		{
			itsMSMSBPICheckBox.setSelected(false);
			itsMSMSTICCheckBox.setSelected(false);
			
			itsMSMSBPICheckBox.setEnabled(isEnable);
			itsMSMSTICCheckBox.setEnabled(isEnable);
			itsRetentionTimeErrTolCheckBox.setSelected(false);
			itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
			itsMSMSErrorToleranceLabel.setEnabled(isEnable);
			itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
			itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
			itsMSMSErrorToleranceTextField.setEnabled(isEnable);
			itsPrecursorIonErrTolLabel.setEnabled(isEnable);
			itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
			itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
			itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
			itsMSMSBPIField.setText("");
			itsMSMSTICField.setText("");
			
			itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
			
			// The intensity options are shared with MS1, so they are left alone while MS1 is
			// checked.
			if (!itsEnableDisableChkBoxOfMS1Options.isSelected()) 
			{
				enableDisableOIntensityOption(isEnable);
			}
		}
		
		/**
		 * Switches only the enabled state of the shared intensity controls. Their selections and
		 * text are kept.
		 */
		private void enableDisableOIntensityOption(boolean isEnable)
		{
			itsIntensitySelectionLabel.setEnabled(isEnable);
			itsSumIntensityRadioButton.setEnabled(isEnable);
			itsAvrgIntensityRadioButton.setEnabled(isEnable);
			itsHighestIntensityRadioButton.setEnabled(isEnable);
			itsThresholdIntensityLabel.setEnabled(isEnable);
			itsThresholdIntensityTextField.setEnabled(isEnable);
			itsRelativeRadioButton.setEnabled(isEnable);
			itsValueRadioButton.setEnabled(isEnable);
		}
		
	}
	
	private void createSelectedFiles_SampleTxtFile(Map<String,List<String>> theSelectedDataMap)
	{
		Iterator aSelectedFileMapIterator = theSelectedDataMap.keySet().iterator();
		
		String aUserDir = System.getProperty("user.dir");
		String aFileSeparator = System.getProperty("file.separator");
		String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		
		while(aSelectedFileMapIterator.hasNext())
		{			
			String aWiffFileName = aSelectedFileMapIterator.next().toString().trim();
			
			String aOutputTxtFilePath =  aUserDir+aFileSeparator+aOutputFolderName+aFileSeparator;
			// The file name comes from the trimmed map key, e.g. key "run1" gives
			// <user.dir>/<OUTPUT_FOLDER_NAME>/run1_Selected.txt. An existing file of that name is
			// overwritten.
			aOutputTxtFilePath = aOutputTxtFilePath + aWiffFileName+"_Selected"+".txt";
			
			try
			{
				FileWriter aFileWriter = new FileWriter(new File(aOutputTxtFilePath));
				BufferedWriter aBufferedWriter = new BufferedWriter(aFileWriter);
				
				// The lookup uses the trimmed key, so a key with surrounding spaces finds no list,
				// and the resulting exception is caught below.
				List<String> aSelectedFileDataList = theSelectedDataMap.get(aWiffFileName);
				
				aBufferedWriter.write("Sample"+"\t"+"Cycle No."+"\t"+"Experiment No."+"\t"+"Scan No."+"\n");
				
				for(int i = 0;i<aSelectedFileDataList.size();i++)
				{
					String aStartParam = aSelectedFileDataList.get(i).toString();
					// Tokens: sample, cycle, experiment, two skipped values, scan
					StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam,"_");				
					int aSampleNo = Integer.parseInt(aParamTokenizer.nextToken());
					int aCycleNo = Integer.parseInt(aParamTokenizer.nextToken());
					// The experiment number is written one lower than the token, e.g.
					// "2_5_3_a_b_17" is written as "2,5,2,17".
					int aExperimentNo = (Integer.parseInt(aParamTokenizer.nextToken())-1);
					aParamTokenizer.nextToken();
					aParamTokenizer.nextToken();
					int aScanNo = Integer.parseInt(aParamTokenizer.nextToken());
					aBufferedWriter.write(aSampleNo+","+aCycleNo+","+aExperimentNo+","+aScanNo+"\n");
					
					// The count is never reset in this class, so it grows across every file and
					// every call.
					itsSelectedScanCount++;
				}
				aFileWriter.flush();
				aBufferedWriter.flush();
				aFileWriter.close();
				aBufferedWriter.close();
			}
			catch (Exception anE)
			{
				
			}
		}
		
	}
	
	public int getSelectedScanCount()
	{
		return itsSelectedScanCount;
	}
	public boolean isAnySelectedWiffFileAlreadyLoaded()
	{
		return itsIsAnyWiffFileAlreadyLoaded;
		
}
	/**
	 * Returns the raw map field, which is null unless it is assigned elsewhere.
	 */
	public Map geFileNameSampleScanNoMap()
	{
		return itsFileNameSampleNameScanNoErrorMap;
	}
}
