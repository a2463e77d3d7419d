package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class HTPLipidSearchDlg extends PAbstractDlg
{
    //Declare components.  First are profile panel components
    private JLabel itsMSPolarityLabel;
    private JLabel itsMSPositiveModeLabel;
    private JLabel itsMSNegativeModeLabel;
    private JLabel itsProfilePerScanLabel;
    private JLabel itsMSTemplateNameLabel;
    private JLabel itsPercentageSignLabel;
    private JLabel itsMSPrecursorIonErrTolLabel;
    private JLabel itsMSThreshholdIntensityLabel;

    //MS and MS/MS components in dialog.
    private JLabel itsMSAndMSMSTemplateNameLabel;
    private JLabel itsMSAndMSMSPolarityLabel;
    private JLabel itsMSAndMSMSPositiveModeLabel;
    private JLabel itsMSAndMSMSNegativeModeLabel;
    private JLabel itsMSAndMSMSErrorToleranceLabel;
    private JLabel itsMSAndMSMSThreshholdIntensityLabel;
    private JLabel itsMSAndMSMSPrecIonErrTolLabel;
    private JLabel itsMSAndMSMSPercentageSignLabel;
    
    private PComboBox itsMSPolarityComboBox;
    private PComboBox itsMSTemplateNameComboBox;

    //MS And MSMS component Scan components
    private PComboBox itsMSAndMSMSTemplateNameComboBox;
    private PComboBox itsMSAndMSMSPolarityComboBox;
    private JRadioButton itsMSDARadioBtn;
    private JRadioButton itsMSPPMRadioBtn;
    private JRadioButton itsMSMDARadioBtn;
    
    private JRadioButton itsMSRelativeRadioBtn;
    private JRadioButton itsMSValueRadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
    private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
    private JRadioButton itsMSAndMSMSSearchRadioButton;
    private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
    private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
    private JRadioButton itsMSAndMSMSRelativeRadioBtn;
    private JRadioButton itsMSAndMSMSValueRadioBtn;
    private JRadioButton itsMSSearchRadioButton;
    
	 // Search parameters for agilent or LCMS
    private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
    private JCheckBox itsMSSearchSpecifiedIonChkBx;
    private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
    private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
    private boolean   isAgilentHTPSearch=false;
    private boolean   itsIsLCMSHTPSearch=false;
    
    private JCheckBox itsRetentionTimeCheckBoxForMS;
    private JCheckBox itsDriftTimeCheckBoxForMS;
    private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
    private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
    
    private JButton itsEditButton;
    private JButton itsSpecifyRangeButton;
    // agilent ion species and CE fi button 
    private JButton itsAgilentCEFIButton;
    private JButton itsImportIonSpeciesButton;
    private JButton itsDBSelectButton;
    
    private JScrollPane itsProfileTableScrollPane;
    
    private JScrollPane itsMSPosModCheckBoxListScrollPane;
    private JScrollPane itsMSNegModCheckBoxListScrollPane;
    private JScrollPane itsMSCategoryCheckBoxListScrollPane;
    private JScrollPane itsMSClassCheckBoxListScrollPane;
    
    //MS and MS/MS Scrollpane list for mode, category and class.
    private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
    private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
    private JScrollPane itsMSAndMSMSCategoryCheckBoxListScrollPane;
    private JScrollPane itsMSAndMSMSClassCheckBoxListScrollPane;

    //MS error tolerance field. 
    private FloatField itsMSErrorToleranceTextField;
    
    private FloatField itsMSThresholdIntensityTextField;
    
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
    private FloatField itsMSAndMSMSErrorTolTxtFld;
    private FloatField itsMSAndMSMSThresholdIntensityTextField;

    private int itsMSProfileCounter;
    private int itsMSMSProfileCounter;

    private JPanel itsSearchParameterPanel;
    private JPanel itsMSSearchParametersPanel;
    private JPanel itsMSAndMSMSSearchParametersPanel;
    private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsSelectDbPanel;

    private HTPSearchParameters itsHTPSearchParameters;
    private boolean itsIsSLEEClient;
    private DoubleField itsRetentionTimeFieldForMS;
    private JButton filterLipidsButton;
    
    protected void setLayout()
    {
          JPanel massSpectrometricDataProfilePanelL = new JPanel();
          
          massSpectrometricDataProfilePanelL.setLayout(new BorderLayout());
          
          JPanel profileScanPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          profileScanPanelL.add(itsProfilePerScanLabel);
          JPanel specifyRangeEditButtonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          
          //import ion species only when neither agilent nor lcms is selected
          if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
          {
        	  specifyRangeEditButtonPanelL.add(itsImportIonSpeciesButton);
          }
          
          specifyRangeEditButtonPanelL.add(itsSpecifyRangeButton);
          specifyRangeEditButtonPanelL.add(itsEditButton);
          
          JPanel profilePerScanEditButtonPanelL = new JPanel();
          profilePerScanEditButtonPanelL.setLayout(new BorderLayout());
          profilePerScanEditButtonPanelL.add(profileScanPanelL, BorderLayout.WEST);
          profilePerScanEditButtonPanelL.add(specifyRangeEditButtonPanelL, BorderLayout.EAST);
          
          massSpectrometricDataProfilePanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle
                  .getValue("MASS_SPECTROMETRIC_TITLE")));
          massSpectrometricDataProfilePanelL.add(itsProfileTableScrollPane, BorderLayout.NORTH);
          massSpectrometricDataProfilePanelL.add(profilePerScanEditButtonPanelL, BorderLayout.SOUTH);
          
          JPanel buttonPanel1L = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          // The Help button is sized to match Cancel so the right-aligned button row looks even.
          itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
          buttonPanel1L.add(itsOkBtn);
          buttonPanel1L.add(itsCancelBtn);
          buttonPanel1L.add(itsHelpBtn);
          
          itsSelectDbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
          // The database select button appears only for SLEE clients; the lipid filter button is
          // always shown.
          if(itsIsSLEEClient)
              itsSelectDbPanel.add(itsDBSelectButton);
          itsSelectDbPanel.add(filterLipidsButton);
          JPanel buttonPanelL = new JPanel(new BorderLayout());
          buttonPanelL.add(itsSelectDbPanel, BorderLayout.WEST);
          buttonPanelL.add(buttonPanel1L, BorderLayout.EAST);

          
          JPanel tempPanelL = new JPanel();
          
          // Four grid columns: ion modes (positive and negative together), category, class and
          // subclass. The label row below uses the same four columns so each header sits over its
          // list.
          JPanel ionModeCategoryClassSubClassPanelL = new JPanel(new GridLayout(1,4));
          
          JPanel ionModePanelL = new JPanel();
          ionModePanelL.setLayout(new GridLayout(1,2));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPosModCheckBoxListScrollPane);
          ionModePanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSNegModCheckBoxListScrollPane);
          ionModePanelL.add(tempPanelL);
          ionModeCategoryClassSubClassPanelL.add(ionModePanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSCategoryCheckBoxListScrollPane);
          ionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSClassCheckBoxListScrollPane);
          ionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(msSubClassCheckBoxListScrollPane);
          ionModeCategoryClassSubClassPanelL.add(tempPanelL);
   
          //Positive & Negative mode labels for list,categoryList and classlist
          JPanel msPolarityCatClassSubClassLabelPanelL = new JPanel(new GridLayout(1,4));

          JPanel IonModeLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          IonModeLabelPanelL.add(itsMSPositiveModeLabel);
          IonModeLabelPanelL.add(Box.createHorizontalStrut(25));
          IonModeLabelPanelL.add(itsMSNegativeModeLabel);
          msPolarityCatClassSubClassLabelPanelL.add(IonModeLabelPanelL);

          //selectAll checkbox for categoryList and classlist 
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msSelectUnSelectCategoryCheckBox, BorderLayout.WEST);
          msPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
         
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msSelectUnSelectClassCheckBox, BorderLayout.WEST);
          msPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msSelectUnSelectSubClassCheckBox, BorderLayout.WEST);
          msPolarityCatClassSubClassLabelPanelL.add(tempPanelL);

          //Panel for polarity and threshold intensity.
          JPanel polarityThreshholdIntensityPnlL = new JPanel(new GridLayout(1,4));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPolarityLabel);
          polarityThreshholdIntensityPnlL.add(tempPanelL);

          // Polarity combo box.
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPolarityComboBox);
          polarityThreshholdIntensityPnlL.add(tempPanelL);

          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSThreshholdIntensityLabel);
          polarityThreshholdIntensityPnlL.add(tempPanelL);
          
          //Threshold intensity panel
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSRelativeRadioBtn);          
          tempPanelL.add(itsMSValueRadioBtn);
          tempPanelL.add(itsMSThresholdIntensityTextField);
          tempPanelL.add(itsPercentageSignLabel);
          polarityThreshholdIntensityPnlL.add(tempPanelL);
          
          //RT and DT forMS
          JPanel retentionDriftTimeTolerancePanelForMsL=new JPanel(new GridLayout(1,4));
          // Retention and drift time rows are filled only for a SLEE client that is not doing an
          // LCMS search. For a SLEE LCMS search the panel is still added below but holds no
          // components.
          if (itsIsSLEEClient && !itsIsLCMSHTPSearch)
          {
              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsRetentionTimeCheckBoxForMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);

              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsRetentionTimeFieldForMS);
              tempPanelL.add(new JLabel("min."));
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);

              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsDriftTimeCheckBoxForMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);

              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsDriftTimeFieldForMS);
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);
          }
          //Template panel for MS scan.
          JPanel msTemplatePrecursorPanelL = new JPanel(new GridLayout(1,4));
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSTemplateNameLabel);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSTemplateNameComboBox);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPrecursorIonErrTolLabel);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSDARadioBtn);
          tempPanelL.add(itsMSMDARadioBtn);
          tempPanelL.add(itsMSPPMRadioBtn);
          tempPanelL.add(itsMSErrorToleranceTextField);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          //Create MS search panel.
          itsMSSearchParametersPanel = new JPanel();
          
          // Blank rows at the end of the MS panel pad its height toward that of the taller MS and
          // MS/MS panel, so swapping panels moves the dialog less.
          JPanel msBlankPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          msBlankPanelL.add(new Label());
          
          itsMSSearchParametersPanel.setLayout(new BoxLayout(itsMSSearchParametersPanel, BoxLayout.Y_AXIS));
          itsMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                  .getValue("SEARCH_PARAMETERS")));
          itsMSSearchParametersPanel.add(msTemplatePrecursorPanelL);

          // Only SLEE clients get the retention and drift time row; the row contents depend on the
          // LCMS flag as well.
          if(itsIsSLEEClient)
              itsMSSearchParametersPanel.add(retentionDriftTimeTolerancePanelForMsL);

          itsMSSearchParametersPanel.add(polarityThreshholdIntensityPnlL);
          
          itsMSSearchParametersPanel.add(msPolarityCatClassSubClassLabelPanelL);
          itsMSSearchParametersPanel.add(ionModeCategoryClassSubClassPanelL);
          
          //for agilent or lcms search selected
          if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
          {
        	  // These specified-ion panels are created only here and in the matching MS and MS/MS
        	  // branch; later code adds the CE/FI button to them under the same flag test.
        	  itsMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
              itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSSearchSpecifiedIonChkBx);
              itsMSSearchParametersPanel.add(itsMSSearchSpecifiedIonCheckBoxIBtnPanel);
          }
          else 	
        	  //For HTP search selected
        	  {
        	  JPanel tempMsBlankPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	  tempMsBlankPanelL.add(new Label());
        	  itsMSSearchParametersPanel.add(tempMsBlankPanelL);
        	  }
        	
          
          itsMSSearchParametersPanel.add(msBlankPanelL);
          itsMSSearchParametersPanel.add(new Label());
          
          // Start MS and MS/MS search panel.
          itsMSAndMSMSSearchParametersPanel = new JPanel();
          
          tempPanelL = new JPanel();
          JPanel msAndMsmsionModeCategoryClassSubClassPanelL = new JPanel(new GridLayout(1,4));
          
          ionModePanelL = new JPanel();
          ionModePanelL.setLayout(new GridLayout(1,2));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPosModRadioButtonListScrollPane);
          ionModePanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSNegModRadioButtonListScrollPane);
          ionModePanelL.add(tempPanelL);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(ionModePanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSCategoryCheckBoxListScrollPane);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSClassCheckBoxListScrollPane);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(msAndMsmsSubClassCheckBoxListScrollPane);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          //Positive and Negative mode labels for MS/MS
          JPanel msAndMsmsPolarityCatClassSubClassLabelPanelL = new JPanel(new GridLayout(1,4));
          
          IonModeLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          IonModeLabelPanelL.add(itsMSAndMSMSPositiveModeLabel);
          IonModeLabelPanelL.add(Box.createHorizontalStrut(25));
          IonModeLabelPanelL.add(itsMSAndMSMSNegativeModeLabel);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(IonModeLabelPanelL);

          //SelectAll for category list
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msAndMsmsSelectUnSelectCategoryCheckBox, BorderLayout.WEST);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msAndMsmsSelectUnSelectClassCheckBox, BorderLayout.WEST);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msAndMsmsSelectUnSelectSubClassCheckBox, BorderLayout.WEST);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          //Panel for polarity and fragment error tolerance for MS/MS
          JPanel polarityMsmsErrorTolPnlL = new JPanel(new GridLayout(1,4));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPolarityLabel);
          polarityMsmsErrorTolPnlL.add(tempPanelL);

          // Polarity combo box for MS/MS
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPolarityComboBox);
          polarityMsmsErrorTolPnlL.add(tempPanelL);

          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSErrorToleranceLabel);
          polarityMsmsErrorTolPnlL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanelL.add(itsMSAndMSMSErrTolDARadioBtn);
        tempPanelL.add(itsMSAndMSMSErrTolMDARadioBtn);
        tempPanelL.add(itsMSAndMSMSErrTolPPMRadioBtn);
        tempPanelL.add(itsMSAndMSMSErrorTolTxtFld);
          polarityMsmsErrorTolPnlL.add(tempPanelL);
          
          //RT and DT for MS and MS/MS search
          JPanel retentionDriftTimeTolerancePanelForMsAndMsmsL=new JPanel(new GridLayout(1,4));
          // Same rule as for MS: retention and drift time controls only for a SLEE client outside
          // LCMS search.
          if (itsIsSLEEClient && !itsIsLCMSHTPSearch)
          {
              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsRetentionTimeCheckBoxForMSANDMSMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);
              
              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsRetentionTimeFieldForMSANDMSMS);
              tempPanelL.add(new JLabel("min."));
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);

              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsDriftTimeCheckBoxForMSANDMSMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);
              
              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsDriftTimeFieldForMSANDMSMS);
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);
          }
          JPanel msAndMsmsTemplatePrecursorPanelL = new JPanel(new GridLayout(1,4));
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSTemplateNameLabel);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSTemplateNameComboBox);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPrecIonErrTolLabel);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanelL.add(itsMSAndMSMSPrecIonDARadioBtn);
        tempPanelL.add(itsMSAndMSMSPrecIonMDARadioBtn);
        tempPanelL.add(itsMSAndMSMSPrecIonPPMRadioBtn);
        tempPanelL.add(itsMSAndMSMSPrecIonErrorTolTxtFld);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          JPanel matchFragmentThresholdIntensityPnlL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSMatchFragmentIonsChkBx);
          
          // These fixed struts line the threshold intensity controls up with the grid columns in
          // the rows above; changing widths or labels may need new strut sizes.
          matchFragmentThresholdIntensityPnlL.add(Box.createHorizontalStrut(143));
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSThreshholdIntensityLabel);
          matchFragmentThresholdIntensityPnlL.add(Box.createHorizontalStrut(97));
          
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSRelativeRadioBtn);          
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSValueRadioBtn);
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSThresholdIntensityTextField);
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSPercentageSignLabel);
          
          // Stays null when the Agilent or LCMS flag is set; it is added below only in the else
          // branch of the same flag test, so both conditions must stay exact opposites.
          JPanel specifiedIonBasedSearchIgnoreImportedIonPanelL = null;
          // only when neither agilent nor lcms option is selected
          if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
          {
          specifiedIonBasedSearchIgnoreImportedIonPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          specifiedIonBasedSearchIgnoreImportedIonPanelL.add(itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx);
          }

          // Rows are stacked top to bottom in the order they are added; the RT/DT row sits between
          // the template row and the polarity row only for SLEE clients.
          itsMSAndMSMSSearchParametersPanel.setLayout(
                  new BoxLayout(itsMSAndMSMSSearchParametersPanel, BoxLayout.Y_AXIS));
          itsMSAndMSMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                  .getValue("SEARCH_PARAMETERS")));
          itsMSAndMSMSSearchParametersPanel.add(msAndMsmsTemplatePrecursorPanelL);
          // Added for every SLEE client, even when it is empty because an LCMS search is selected.
          if(itsIsSLEEClient)
              itsMSAndMSMSSearchParametersPanel.add(retentionDriftTimeTolerancePanelForMsAndMsmsL);
          itsMSAndMSMSSearchParametersPanel.add(polarityMsmsErrorTolPnlL);
          itsMSAndMSMSSearchParametersPanel.add(msAndMsmsPolarityCatClassSubClassLabelPanelL);
          itsMSAndMSMSSearchParametersPanel.add(msAndMsmsionModeCategoryClassSubClassPanelL);
                
        
          itsMSAndMSMSSearchParametersPanel.add(matchFragmentThresholdIntensityPnlL);
            
          //for agilent or lcms search selected
        if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
        {
        	  itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
              itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSAndMSMSSearchSpecifiedIonChkBx);
              itsMSAndMSMSSearchParametersPanel.add(itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel);
        }
        else
        {
        	// Reached only when neither flag is set, which is exactly when the panel above was
        	// built, so a null is never added here.
        	itsMSAndMSMSSearchParametersPanel.add(specifiedIonBasedSearchIgnoreImportedIonPanelL);
        }
        

          // CCfragment and Fatty acid chain
          JPanel ccFragmentFattyAcidPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          ccFragmentFattyAcidPanelL.add(itsCCFragmentsFattyAcidChkBx);
          itsMSAndMSMSSearchParametersPanel.add(ccFragmentFattyAcidPanelL);
          
          
          JPanel msAndMsmsRadioButtonPanelL = new JPanel(new GridLayout(1,2));
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSSearchRadioButton);
          msAndMsmsRadioButtonPanelL.add(tempPanelL);         
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSSearchRadioButton);
          msAndMsmsRadioButtonPanelL.add(tempPanelL);         

          // An empty titled border gives the MS / MS and MS/MS choice a frame without a caption.
          msAndMsmsRadioButtonPanelL.setBorder(BorderFactory.createTitledBorder(""));
                    
          // Only one of the two search parameter panels is placed here, chosen from the stored
          // radio selection and the profile counters.
          itsSearchParameterPanel = new JPanel(new BorderLayout());
          
          // For agilent or lcms search the CE/FI button goes into the panel that is shown
          if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected())
          {
              if(itsMSProfileCounter > 0)
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		// This panel is created only when the Agilent or LCMS flag is set, so the
                		// same flag check must guard this call or it will hit a null field.
                		itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSSearchParametersPanel);
                }
              else
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		// As with the MS panel, this field is assigned only in the Agilent or LCMS
                		// branch above, so the guard must match that condition.
                		itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel); 
                }
          }
          else
          {              
                // Mirror of the MS case: with MS/MS chosen but no MS/MS profiles the MS panel is
                // shown, so the profile counters must be set before layout runs.
                if(itsMSMSProfileCounter > 0)
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel); 
                }
                else
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSSearchParametersPanel);
                }                
          } 
          
          // Final vertical order: data profile table, search type choice, the chosen search
          // parameter panel, then the button bar.
          JPanel highthroughputDialogPanelL = new JPanel();
          highthroughputDialogPanelL.setLayout(new BoxLayout(highthroughputDialogPanelL, BoxLayout.Y_AXIS));
          highthroughputDialogPanelL.add(massSpectrometricDataProfilePanelL);
          highthroughputDialogPanelL.add(msAndMsmsRadioButtonPanelL);
          highthroughputDialogPanelL.add(itsSearchParameterPanel);
          highthroughputDialogPanelL.add(buttonPanelL);
          
          this.add(highthroughputDialogPanelL);
    }

}
