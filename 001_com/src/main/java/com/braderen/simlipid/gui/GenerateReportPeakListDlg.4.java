package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 *  GenerateReportPeakListDlg is the dialog for generating a peak list report.
 */
public class GenerateReportPeakListDlg extends PAbstractDlg 
{
	private TopFrame itsTopFrame;
	
	private JTextField itsFileChooserTextField;
	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsLipidAbbrCheckBox;
	private JCheckBox itsAreaCheckBox;
	private String itsHelpIndex = "";
	private String itsFileExtension = "";
	private PComboBox itsFileExtensionComboBox;
	private JCheckBox itsCorrectedRTCheckBox;
	private JCheckBox itsLipidIDCheckBox;
	private JCheckBox itsIncludeLipidCheckBox;
	private JCheckBox itsNormalizedResponseCheckBox;
	private PComboBox itsTemplateNameComboBox;
	private JCheckBoxList itsPeaklistCheckBoxList;
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	
	private  List itsTemplateNameList;

	private String itsSelectedPeaklistType;
	
	private JCheckBox nameWithoutDbCheckBox;
	private JCheckBox shortNameCheckBox;
	
	private JRadioButton metaboanalystCompatibleReportRbtn=null;
	private JCheckBox scoreCheckBox=null;
	private DoubleField scoreTextField=null;
	private JCheckBox msmsMatchedRiCheckBox=null;
	private DoubleField msmsMatchedRiField=null;
	private IntegerField msmsPredictedStructField;
	
	JButton filterButton;
	
	private GenerateHtpReportFilterParameters generateHtpReportSearchFilterParameters;
	
	/**
	 * Creates panel for button and add components.
	 *
	 * @return JPanel Panel for button.
	 */
	private JPanel createButtonPanel()
	{
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// The OK and Help buttons take the Cancel button's size so the buttons line up.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);		

		// OK and Cancel sit at the right, and the filter button sits alone at the left.
		JPanel aBtnPanel = new JPanel(new BorderLayout());
		
		aBtnPanel.add(aButtonPanel,BorderLayout.EAST);
		
		aButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aButtonPanel.add(filterButton);
		
		aBtnPanel.add(aButtonPanel,BorderLayout.WEST);
		
		return aBtnPanel;
	}
	
	
	/**
	 * <code>actions()</code> handles the actions of GenerateReportPeakListDlg.
	 *
	 * @param theEvent : ActionEvent
	 */
	protected void actions(ActionEvent theEvent) 
	{
		
		if(theEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			browseFile();
			
		}
		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			
			// The predicted-structure field is always checked. The score and matched-RI fields
			// below are only checked when their check boxes are selected.
			if(!msmsPredictedStructField.validateText()) {
				msmsPredictedStructField.grabFocus();
				return;
			}
			
			if(scoreCheckBox.isSelected() && !scoreTextField.validateText()) {
				scoreTextField.grabFocus();
				return;
			}
			
			if(msmsMatchedRiCheckBox.isSelected() && !msmsMatchedRiField.validateText()) {
				msmsMatchedRiField.grabFocus();
				return;
			}

			// MetaboAnalyst report needs exactly one identifier and one peak list option
			if(metaboanalystCompatibleReportRbtn.isSelected()) {
				int lipidCountCheckBoxL = 0;
				if(itsLipidAbbrCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				if(itsLipidIDCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				if(shortNameCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				if(nameWithoutDbCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				
				int peaklistOptionCountCheckBoxL = 0;
				if(itsIntensityCheckBox.isSelected()) {
					peaklistOptionCountCheckBoxL++ ;
				}
				if(itsAreaCheckBox.isSelected()) {
					peaklistOptionCountCheckBoxL++ ;
				}
				if(itsNormalizedResponseCheckBox.isSelected()) {
					peaklistOptionCountCheckBoxL++ ;
				}
					
				// Both counts must be exactly one: one identifier column (abbreviation, ID, short
				// name or name without DB) and one value column (intensity, area or normalized
				// response). Either count at zero or above one shows the error and leaves the
				// dialog open.
				if(lipidCountCheckBoxL > 1 || lipidCountCheckBoxL == 0 || peaklistOptionCountCheckBoxL > 1 || peaklistOptionCountCheckBoxL == 0) { 
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("PLEASE_SELECT_ONLY_ONE_IDENTIFIER"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// In MetaboAnalyst mode this check is skipped, because the count check above already
			// covers the identifier choice.
			if(!isAnyLipidOptionChecked() && !metaboanalystCompatibleReportRbtn.isSelected()){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsCorrectedRTCheckBox.grabFocus();
				return;
			}
		
			// Save the template file before closing the dialog
			if(setValues()){
			
		
		
		// A template is saved only when the combo holds something other than the "select any"
		// entry. A blank typed name returns here, before the report file is checked.
		if(!itsTemplateNameComboBox.getSelectedItem().toString().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY_LBL").trim())){
			
			if(itsTemplateNameComboBox.getSelectedItem().toString().trim().length() == 0){

		      JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_GENRATE_REPORT_TEMPLATE_NAME"),
				PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsTemplateNameComboBox.grabFocus();
				return;
			}
			
				boolean aIsSuccess=false;
				String aLCMSPeakDetectionPickingFolderPath = "";			
				
				String aTemplateFolderPath  = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER");
				// The template folder depends on the peak list type. "ProfileType" uses the peak
				// detection/picking folder and "PeakListType" uses the peak alignment folder.
				if(itsSelectedPeaklistType.equals("ProfileType"))
				{
					aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR+
					FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR +
					FileBundle.getValue("PEAK_DETECTION_PICKING") +   FILE_SEPARATOR +
					FileBundle.getValue("GENERATE_REPORT_FOLDER");
				}
				
				if(itsSelectedPeaklistType.equals("PeakListType"))
				{
					aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR+
					FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR +
					FileBundle.getValue("PEAK_ALIGNMENT") +   FILE_SEPARATOR +
					FileBundle.getValue("GENERATE_REPORT_FOLDER");
				}
			
					File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
				
				// mkdirs creates the whole folder chain, so a first save works on a fresh install.
				if ( !aLCMSDataFile.exists() ) {
					aLCMSDataFile.mkdirs();
				}

				String aTemplateFilePath  = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR+
				getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
				
				File aTemplateFile = new File(aTemplateFilePath);
				
				// A template with the same name is deleted and rewritten, which makes saving under
				// an existing name an overwrite.
				if(aTemplateFile.exists()) {
					aTemplateFile.delete();
				}
				
				aIsSuccess = Utility.writeObjectToFile(getGenerateReportPeakListParam(), aTemplateFilePath);
				
				if(aIsSuccess) {
					
					String aTemplateName =itsTemplateNameComboBox.getSelectedItem().toString().trim();
					
					// The message only tells the user whether a new name was added or an existing
					// name was updated. The file is written the same way in both cases.
					if (itsTemplateNameList.contains(aTemplateName)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_UPDATED"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}else {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
				}
				}
				
				File aReportFile =new File(itsFileChooserTextField.getText());
				
				// If the user declines to overwrite the report file, the dialog stays open. Any
				// template written above is already saved at this point.
				if(aReportFile.exists()){
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"),
							PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					
					if(aOption != JOptionPane.YES_OPTION)
					{
						return;
					}
				}
				// 0 marks that OK was accepted, the same value this class checks from the filter
				// dialog's showDlg().
				itsOption = 0;
				dispose();
			}
		}
		else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			LipidSelectAll();
			
		}else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			LipidClearAll();			
		}else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL")+":"))
		{
			// Unchecking "include lipid present" disables the list and clears every entry, so no
			// hidden selection carries into the report.
			if(!itsIncludeLipidCheckBox.isSelected()){
			itsPeaklistCheckBoxList.setEnabled(false);
			for(int i=0;i<itsPeaklistCheckBoxList.getModel().getSize();i++){
				JCheckBox aTempCheckBox = (JCheckBox)itsPeaklistCheckBoxList.getModel().getElementAt(i);
				if(aTempCheckBox != null){
					aTempCheckBox.setSelected(false);
				
			}
			}
			}else{
				itsPeaklistCheckBoxList.setEnabled(true);
			}
		}
		
		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
		
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue(
				"FILTER_BY_TITLE"))) {
			// The filter parameters are created lazily on first use. They are replaced only when
			// the filter dialog returns 0, so cancelling keeps the earlier filter.
			if (generateHtpReportSearchFilterParameters == null) {
				generateHtpReportSearchFilterParameters = new GenerateHtpReportFilterParameters();
			}
				GenerateHtpReportFilterDialog generateHtpReportFilterDialogL = new GenerateHtpReportFilterDialog(
						itsTopFrame, true,
						generateHtpReportSearchFilterParameters,true);

				generateHtpReportFilterDialogL.createDialog();

				if (generateHtpReportFilterDialogL.showDlg() == 0) {
					generateHtpReportSearchFilterParameters = generateHtpReportFilterDialogL
							.getGenerateHtpReportFilterParameters();
				}
		}
	}

	/**
	 * <code>browseFile()</code> is used to browse a file for
	 * GenerateReportPeakListDlg
	 */
	private void browseFile() {
		String aPath = "";

		// With an empty path field, the chooser opens in the home directory.
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}

		PFileChooser aNewFileChooser = new PFileChooser();
		
		// The numeric code passed to createFileChooser selects the chooser setup for the chosen
		// format. Formats other than Excel and CSV share the last code.
		if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("MICROSOFT_EXCEL"))) {
			
			aNewFileChooser = itsTopFrame.createFileChooser(
					1005, aPath);
		} else if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			
			aNewFileChooser = itsTopFrame.createFileChooser(
					1006, aPath);
		}else{
			aNewFileChooser = itsTopFrame
			.createFileChooser(1003,
					aPath);
		}
		
		

		if (aNewFileChooser.showSaveDialog(itsTopFrame)
				== 0) {
			setExportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = getExportFile().getAbsolutePath();
			
			// The path is split at the last backslash so that spaces around the file name are
			// trimmed. For example, "C:\r\ out.csv " becomes "C:\r\out.csv".
			String fileNameL =aFilePath.substring(aFilePath.lastIndexOf("\\")+1,aFilePath.length()).trim();
			String folderLocationL =aFilePath.substring(0,aFilePath.lastIndexOf("\\")+1);
			
			aFilePath = folderLocationL + fileNameL;
			
		
			// The extension is appended if missing, and then everything from the last DOT entry
			// onward is cut before it is appended again. The net result ends with itsFileExtension
			// exactly once.
			if(!aFilePath.endsWith(itsFileExtension)){
				aFilePath = aFilePath + itsFileExtension;
			}

			// Remove any existing extension before appending the selected one
			if(aFilePath.contains(MenuBundle.getValue("DOT"))){
			aFilePath = aFilePath.substring(0,aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
		
			// The text field, not the chooser's file, holds the path used when OK is pressed.
			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		
		}
	}
	
}
