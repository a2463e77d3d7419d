package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

/**
 * Dialog for the high-throughput lipid search. Builds the panels that hold the
 * mass spectrometry search parameters and lays out the dialog's buttons.
 */
public class HTPLipidSearchDlg extends PAbstractDlg
{
    private JPanel itsSearchParameterPanel;
    private JPanel itsMSSearchParametersPanel;
    private JPanel itsMSAndMSMSSearchParametersPanel;
    private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsSelectDbPanel;
    private JButton itsSpecifyRangeButton;
    private JButton itsEditButton;
    private JButton itsAgilentCEFIButton;
    private JButton itsImportIonSpeciesButton;
    private JButton itsDBSelectButton;

    // For MS Search
    private JLabel itsMSTemplateNameLabel;
    private JLabel itsMSPrecursorIonErrTolLabel;
    private JLabel itsMSPolarityLabel;
    private JLabel itsMSThreshholdIntensityLabel;
    private JLabel itsPercentageSignLabel;
    private JLabel itsMSCategoryLabel;
    private JLabel itsMSClassLabel;
    private JLabel itsMSPositiveModeLabel;
    private JLabel itsMSNegativeModeLabel;
    private JLabel itsProfilePerScanLabel;
    private PComboBox itsMSTemplateNameComboBox;
    private PComboBox itsMSPolarityComboBox;

    private JRadioButton itsMSDARadioBtn;
    private JRadioButton itsMSPPMRadioBtn;
    private JRadioButton itsMSMDARadioBtn;
    private FloatField itsMSErrorToleranceTextField;

    private JRadioButton itsMSRelativeRadioBtn;
    private JRadioButton itsMSValueRadioBtn;
    private FloatField itsMSThresholdIntensityTextField;

    private JScrollPane itsMSPosModCheckBoxListScrollPane;
    private JScrollPane itsMSNegModCheckBoxListScrollPane;
    private JScrollPane itsMSCategoryCheckBoxListScrollPane;
    private JScrollPane itsMSClassCheckBoxListScrollPane;
    private JCheckBox itsMSSearchSpecifiedIonChkBx;

    // For MS/MS Search
    private JLabel itsMSAndMSMSTemplateNameLabel;
    private JLabel itsMSAndMSMSPrecIonErrTolLabel;
    private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;

    private JLabel itsMSAndMSMSPolarityLabel;
    private JLabel itsMSAndMSMSErrorToleranceLabel;
    private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
    private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
    private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
    private FloatField itsMSAndMSMSErrorTolTxtFld;

    private JLabel itsMSAndMSMSThreshholdIntensityLabel;
    private JRadioButton itsMSAndMSMSRelativeRadioBtn;
    private JRadioButton itsMSAndMSMSValueRadioBtn;
    private FloatField itsMSAndMSMSThresholdIntensityTextField;
    private JLabel itsMSAndMSMSPercentageSignLabel;

    private JLabel itsMSAndMSMSCategoryLabel;
    private JLabel itsMSAndMSMSClassLabel;
    private JLabel itsMSAndMSMSPositiveModeLabel;
    private JLabel itsMSAndMSMSNegativeModeLabel;
    private PComboBox itsMSAndMSMSTemplateNameComboBox;
    private PComboBox itsMSAndMSMSPolarityComboBox;

    private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
    private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
    private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
    private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
    private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
    private JScrollPane itsMSAndMSMSCategoryCheckBoxListScrollPane;
    private JScrollPane itsMSAndMSMSClassCheckBoxListScrollPane;
    private JScrollPane itsProfileTableScrollPane;

    private JRadioButton itsMSSearchRadioButton;
    private JRadioButton itsMSAndMSMSSearchRadioButton;
    private int itsMSProfileCounter;
    private int itsMSMSProfileCounter;

    private JCheckBox itsRetentionTimeCheckBoxForMS;
    private JCheckBox itsDriftTimeCheckBoxForMS;
    private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
    private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;

    private boolean isAgilentHTPSearch = false;
    private boolean itsIsLCMSHTPSearch = false;

    /**
     * Builds the whole dialog from components that must already exist. Every field added here must
     * be non-null before this runs, because Swing's add() rejects a null component with an
     * exception.
     */
    protected void setLayout()
    {
       JPanel aMassSpectrometricDataProfilePanel = new JPanel();
       aMassSpectrometricDataProfilePanel.setLayout(new BoxLayout(aMassSpectrometricDataProfilePanel,BoxLayout.Y_AXIS));
       JPanel aProfileTablePanel = new JPanel();
       aProfileTablePanel.setLayout(new FlowLayout( FlowLayout.LEFT ));
       aProfileTablePanel.add(Box.createHorizontalStrut(1));
       aProfileTablePanel.add(itsProfileTableScrollPane);

       JPanel aProfilePerScanEditButtonPanel = new JPanel();
       JPanel aProfileScanPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       aProfileScanPanel.add(Box.createHorizontalStrut(1));
       aProfileScanPanel.add(itsProfilePerScanLabel);
       JPanel aSpecifyRangeEditButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

       // The import button is only offered for the plain HTP search
       if( !isAgilentHTPSearch && !itsIsLCMSHTPSearch )
       {
          aSpecifyRangeEditButtonPanel.add(itsImportIonSpeciesButton);
       }

       aSpecifyRangeEditButtonPanel.add(itsSpecifyRangeButton);
       aSpecifyRangeEditButtonPanel.add(itsEditButton);
       aSpecifyRangeEditButtonPanel.add(Box.createHorizontalStrut(1));

       // A single row of two equal cells puts the per-scan label on the left half and the action
       // buttons on the right half.
       aProfilePerScanEditButtonPanel.setLayout(new GridLayout(1,2));
       aProfilePerScanEditButtonPanel.add(aProfileScanPanel);
       aProfilePerScanEditButtonPanel.add(aSpecifyRangeEditButtonPanel);
       aMassSpectrometricDataProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
       aMassSpectrometricDataProfilePanel.add(aProfileTablePanel);
       aMassSpectrometricDataProfilePanel.add(aProfilePerScanEditButtonPanel);

       JPanel aGenerateReportPanel = null;

       JPanel aButtonPanel;
       // SLEE clients also get a database selection button on the left. The OK, Cancel and Help
       // buttons are grouped on the right through a BorderLayout.
       if( itsIsSLEEClient )
       {
          JPanel aButtonPanel1 = new JPanel(new FlowLayout( FlowLayout.RIGHT));
          // Help is given Cancel's preferred size so the right-hand buttons come out the same
          // width.
          itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
          aButtonPanel1.add(itsOkBtn);
          aButtonPanel1.add(itsCancelBtn);
          aButtonPanel1.add(itsHelpBtn);
          itsSelectDbPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          itsSelectDbPanel.add(itsDBSelectButton);
          aButtonPanel = new JPanel(new BorderLayout());

          aButtonPanel.add(itsSelectDbPanel, BorderLayout.WEST);
          aButtonPanel.add(aButtonPanel1,BorderLayout.EAST);
       }
       else
       {
          aButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
          // Same sizing as in the SLEE branch, for the plain right-aligned button row.
          itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
          aButtonPanel.add(itsOkBtn);
          aButtonPanel.add(itsCancelBtn);
          aButtonPanel.add(itsHelpBtn);
       }

       itsMSSearchParametersPanel = new JPanel();
       JPanel aMSTemplatePrecursorPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(1));
       aMSTemplatePrecursorPanel.add(itsMSTemplateNameLabel);
       // Struts are fixed pixel gaps that line up the label and combo box columns across the rows
       // of the panel. The same widths are repeated in the MS/MS panel, so a change to one row
       // usually needs the matching change in the others.
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(38+8));
       aMSTemplatePrecursorPanel.add(itsMSTemplateNameComboBox);
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(29+8));
       aMSTemplatePrecursorPanel.add(itsMSPrecursorIonErrTolLabel);
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(85));

       aMSTemplatePrecursorPanel.add(itsMSDARadioBtn);
       aMSTemplatePrecursorPanel.add(itsMSMDARadioBtn);
       aMSTemplatePrecursorPanel.add(itsMSPPMRadioBtn);

       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(3));
       aMSTemplatePrecursorPanel.add(itsMSErrorToleranceTextField);

       JPanel aPolarityThreshholdIntensityPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(1));
       aPolarityThreshholdIntensityPnl.add(itsMSPolarityLabel);
       // 76+8 is a total gap of 84 pixels after the polarity label. It is meant to line up the
       // polarity combo box with the template combo box in the row above.
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(76+8));
       aPolarityThreshholdIntensityPnl.add(itsMSPolarityComboBox);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(28+8));
       aPolarityThreshholdIntensityPnl.add(itsMSThreshholdIntensityLabel);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(90+4));
       aPolarityThreshholdIntensityPnl.add(itsMSRelativeRadioBtn);
       aPolarityThreshholdIntensityPnl.add(itsMSValueRadioBtn);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(2));
       aPolarityThreshholdIntensityPnl.add(itsMSThresholdIntensityTextField);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(1));
       aPolarityThreshholdIntensityPnl.add(itsPercentageSignLabel);

       JPanel aMSPolarityCatClassLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(1));
       aMSPolarityCatClassLabelPanel.add(itsMSPositiveModeLabel);
       // These gaps place the column headings over the positive, negative, category and class
       // lists in the row below. If the list widths change, these gaps have to change too.
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(48+6));
       aMSPolarityCatClassLabelPanel.add(itsMSNegativeModeLabel);
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(44+6));
       aMSPolarityCatClassLabelPanel.add(itsMSCategoryLabel);
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(124));
       aMSPolarityCatClassLabelPanel.add(itsMSClassLabel);

       JPanel aRetentionDriftTimeTolerancePanelForMS = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       JPanel aRetentionDriftTimeTolerancePanelForMSANDMSMS = new JPanel( new FlowLayout( FlowLayout.LEFT ));

       // Retention and drift time rows are filled only for SLEE clients that are not running an
       // LC-MS search. For an LC-MS SLEE client the panels are still added below, but they stay
       // empty.
       if(  itsIsSLEEClient  )
       {
          if(!itsIsLCMSHTPSearch)
          {
             aRetentionDriftTimeTolerancePanelForMS.add(itsRetentionTimeCheckBoxForMS);
             aRetentionDriftTimeTolerancePanelForMS.add(itsRetentionTimeFieldForMS);
             aRetentionDriftTimeTolerancePanelForMS.add(new JLabel("min"));
             aRetentionDriftTimeTolerancePanelForMS.add(Box.createHorizontalStrut(13));
             aRetentionDriftTimeTolerancePanelForMS.add(itsDriftTimeCheckBoxForMS);
             aRetentionDriftTimeTolerancePanelForMS.add(Box.createHorizontalStrut(75));
             aRetentionDriftTimeTolerancePanelForMS.add(itsDriftTimeFieldForMS);

             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsRetentionTimeCheckBoxForMSANDMSMS);
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsRetentionTimeFieldForMSANDMSMS);
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(new JLabel("min"));
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(Box.createHorizontalStrut(13));
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsDriftTimeCheckBoxForMSANDMSMS);
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(Box.createHorizontalStrut(75));
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsDriftTimeFieldForMSANDMSMS);
          }
       }

       JPanel aMSPolarityCatClassListPanel = new JPanel();

       JPanel aModePanel = null;

       aModePanel = new JPanel(new BorderLayout());
       // The positive and negative mode lists are wrapped in fixed 125x131 panels. Placing them
       // NORTH in a BorderLayout keeps the scroll pane at the top of that fixed box.
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSPosModCheckBoxListScrollPane, BorderLayout.NORTH);

       aMSPolarityCatClassListPanel.add(aModePanel);
       aMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       //run-mode panel negative
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSNegModCheckBoxListScrollPane, BorderLayout.NORTH);
       aMSPolarityCatClassListPanel.add(aModePanel);

       aMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));
       // For MS, the category and class scroll panes are added without a fixed wrapper, so they
       // keep their own preferred size. For MS/MS they are wrapped in 196x132 panels.
       aMSPolarityCatClassListPanel.add(itsMSCategoryCheckBoxListScrollPane);
       aMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));
       aMSPolarityCatClassListPanel.add(itsMSClassCheckBoxListScrollPane);

       JPanel aMSBlankPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
       aMSBlankPanel.add(new Label());

       itsMSSearchParametersPanel.setLayout(new BoxLayout(itsMSSearchParametersPanel,BoxLayout.Y_AXIS ));
       itsMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETERS")));
       itsMSSearchParametersPanel.add(aMSTemplatePrecursorPanel);
       //retentionTime and drift time parameter panel
       if(  itsIsSLEEClient  )
       {
          itsMSSearchParametersPanel.add(aRetentionDriftTimeTolerancePanelForMS);
       }
       itsMSSearchParametersPanel.add(aPolarityThreshholdIntensityPnl);
       itsMSSearchParametersPanel.add(aMSPolarityCatClassLabelPanel);
       itsMSSearchParametersPanel.add(aMSPolarityCatClassListPanel);

       // Agilent and LC-MS searches get the specified-ion check box in its own panel, stored in a
       // field so the CEFI button can be added to it later. The plain HTP search gets an empty
       // spacer row instead, which keeps the rows of the two modes lined up.
       if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
       {
          itsMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSSearchSpecifiedIonChkBx);
          itsMSSearchParametersPanel.add(itsMSSearchSpecifiedIonCheckBoxIBtnPanel);
       }
       else
       {
          JPanel aTempMSBlankPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          aTempMSBlankPanel.add(new Label());
          itsMSSearchParametersPanel.add(aTempMSBlankPanel);
       }
       // Two trailing blank rows pad the MS panel. This brings its height closer to the MS/MS
       // panel, which has extra rows for fragment matching and fatty acids.
       itsMSSearchParametersPanel.add(aMSBlankPanel);
       itsMSSearchParametersPanel.add(new Label());

       itsMSAndMSMSSearchParametersPanel = new JPanel();
       JPanel aMSAndMSMSTemplatePrecursorPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSTemplateNameLabel);
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(38+8));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSTemplateNameComboBox);
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(26+10));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonErrTolLabel);
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(10+8));

       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonDARadioBtn);
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonMDARadioBtn);
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonPPMRadioBtn);

       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonErrorTolTxtFld);


       JPanel aMSAndMSMSPolarityMSMSErrorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       // This replaces the panel created on the line above. Only this second instance is used.
       aMSAndMSMSPolarityMSMSErrorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSPolarityLabel);
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(76+8));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSPolarityComboBox);
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(28+8));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrorToleranceLabel);
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(50+2));

       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrTolDARadioBtn);
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrTolMDARadioBtn);
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrTolPPMRadioBtn);

       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrorTolTxtFld);


       JPanel aMatchFragmentThresholdIntensityPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSMatchFragmentIonsChkBx);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(4));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSThreshholdIntensityLabel);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(90+4));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSRelativeRadioBtn);
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSValueRadioBtn);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(2));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSThresholdIntensityTextField);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(1));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSPercentageSignLabel);



       JPanel aMSAndMSMSPolarityCatClassLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSPositiveModeLabel);
       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(48+6));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSNegativeModeLabel);
       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(44+6));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSCategoryLabel);
       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(124));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSClassLabel);

       JPanel aMSAndMSMSPolarityCatClassListPanel = new JPanel();

       // positive mode
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSAndMSMSPosModRadioButtonListScrollPane, BorderLayout.NORTH);

       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);
       aMSAndMSMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       //negative mode
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSAndMSMSNegModRadioButtonListScrollPane, BorderLayout.NORTH);
       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);
       aMSAndMSMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(196, 132));
       aModePanel.add(itsMSAndMSMSCategoryCheckBoxListScrollPane, BorderLayout.NORTH);
       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);

       aMSAndMSMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(196, 132));
       aModePanel.add(itsMSAndMSMSClassCheckBoxListScrollPane, BorderLayout.NORTH);
       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);

       // Stays null for the Agilent and LC-MS searches. In those searches the specified-ion check
       // box panel takes its place further down.
       JPanel aSpecifiedIonBasedSearchIgnoreImportedIonPanel = null;
       if( !isAgilentHTPSearch && !itsIsLCMSHTPSearch )
       {
          aSpecifiedIonBasedSearchIgnoreImportedIonPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx);
       }

       itsMSAndMSMSSearchParametersPanel.setLayout(new BoxLayout(itsMSAndMSMSSearchParametersPanel,BoxLayout.Y_AXIS ));
       itsMSAndMSMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETERS")));
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSTemplatePrecursorPanel);
       //retentionTime and drift time parameter panel
       if(  itsIsSLEEClient  )
       {
          itsMSAndMSMSSearchParametersPanel.add(aRetentionDriftTimeTolerancePanelForMSANDMSMS);
       }
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSPolarityMSMSErrorPanel);
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSPolarityCatClassLabelPanel);
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSPolarityCatClassListPanel);
       // Fragment matching and the MS/MS threshold intensity come after the lists, unlike the MS
       // panel, where the threshold shares a row with polarity.
       itsMSAndMSMSSearchParametersPanel.add(aMatchFragmentThresholdIntensityPnl);

       if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
       {
          itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSAndMSMSSearchSpecifiedIonChkBx);
          itsMSAndMSMSSearchParametersPanel.add(itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel);
       }
       else
       {
          // This panel is non-null here because the same condition created it above. If the two
          // conditions are changed separately, a null would reach add().
          itsMSAndMSMSSearchParametersPanel.add(aSpecifiedIonBasedSearchIgnoreImportedIonPanel);
       }

       // The fatty acid fragment option appears only in the MS/MS parameters, and is shown in
       // every search type.
       JPanel aCCFragmentFattyAcidPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
       aCCFragmentFattyAcidPanel.add(itsCCFragmentsFattyAcidChkBx);
       itsMSAndMSMSSearchParametersPanel.add(aCCFragmentFattyAcidPanel);

       JPanel aMSAndMSMSRadioButtonPnal = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSAndMSMSRadioButtonPnal.add(itsMSSearchRadioButton);
       // A fixed 280-pixel gap separates the MS and MS/MS search radio buttons.
       aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(280));
       aMSAndMSMSRadioButtonPnal.add(itsMSAndMSMSSearchRadioButton);

       // Show the MS or MS/MS parameters depending on the selected search and the loaded profiles
       itsSearchParameterPanel = new JPanel(new BorderLayout());
       // The panel shown is chosen from both the saved radio selection and the profile counters.
       // When the MS search is saved as selected but no MS profiles are loaded, the MS/MS panel is
       // shown instead. When MS/MS is saved as selected but no MS/MS profiles are loaded, the MS
       // panel is shown.
       if( itsHTPSearchParameters.getIsMSSearchRadioButtonSelected() )
       {
          if( itsMSProfileCounter > 0 )
          {
             // The button goes onto whichever specified-ion panel is going to be shown. Those
             // panels exist only when isAgilentHTPSearch or itsIsLCMSHTPSearch is true, so this
             // test is needed before touching them.
             if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
             itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
             itsSearchParameterPanel.add(itsMSSearchParametersPanel);
          }
          else
          {
             if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
             itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
             itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel);
          }
       }
       else if( itsMSMSProfileCounter > 0 )
       {
          // Same rule for the MS/MS path. itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel is only
          // built in the Agilent or LC-MS case, so it is referenced only under the same test.
          if( isAgilentHTPSearch || itsIsLCMSHTPSearch )
          itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
          itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel);
       }
       else
       {
          // This is the fallback when neither branch found profiles, for example when both
          // counters are zero. The MS panel is shown in that case.
          if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
          itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
          itsSearchParameterPanel.add(itsMSSearchParametersPanel);
       }


       JPanel aHighthroughputDialogPanel = new JPanel();
       aHighthroughputDialogPanel.setLayout(new BoxLayout(aHighthroughputDialogPanel,BoxLayout.Y_AXIS));

       // Top to bottom, the dialog shows the profile table, the search type choice, the parameter
       // panel that was chosen, and then the buttons.
       aHighthroughputDialogPanel.add(aMassSpectrometricDataProfilePanel);
       aHighthroughputDialogPanel.add(aMSAndMSMSRadioButtonPnal);
       aHighthroughputDialogPanel.add(itsSearchParameterPanel);
       aHighthroughputDialogPanel.add(aButtonPanel);
       add(aHighthroughputDialogPanel);
    }
}
