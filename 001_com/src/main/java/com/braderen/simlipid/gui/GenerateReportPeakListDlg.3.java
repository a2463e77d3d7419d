package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.utility.ComponentTitledBorder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//This class creates the dialog which helps to select the export settings of a report.
public class GenerateReportPeakListDlg extends PAbstractDlg
{
    private JPanel				itsMainPanel;
    private TopFrame			itsTopFrame;
    //fileChooserBttn- when clicked by user a JFileChooser is opened
    private JButton				itsFileChooserBttn;
    //fileChooserTextField- when a file is chosen using the JFileChooser its name in text is set to this textfield
    private JTextField			itsFileChooserTextField;


    //following are the check boxes naming the different lipid and peak list and main parameters
    private JCheckBox			itsIntensityCheckBox;
    private JCheckBox			itsChemicalCompositionCheckBox;
    private JCheckBox			itsLipidClassCheckBox;
    private JCheckBox			itsLipidAbbrCheckBox;
    private JCheckBox			itsDeltaMassCheckBox;
    private JCheckBox			itsLipidStructureCheckBox;
    private JCheckBox			itsCarbonDoubleBondChkBox;
    private JCheckBox			itsAreaCheckBox;
    private JCheckBox			itsNoOfHitsCheckBox;

    private JCheckBox 			itsNoOfMSByMSHitsCheckBox;

    private JCheckBox 			itsProbabilityScoreCheckBox;
    private JCheckBox 			itsMatchedIonsCheckBox;
    private JCheckBox 			itsLipidSubClassCheckBox;
    private JCheckBox			itsLipidMassCheckBox;
    private JCheckBox			itsLipidKEGGIDCheckBox;
    private JCheckBox			itsDoubleBondChkBox;
    private JCheckBox			itsTripleBondChkBox;
    private JCheckBox			itsCarbonCarbonDoubleBondChkBox;
    private JCheckBox			itsMSMSScanNoCheckBox;
    private JCheckBox			itsSelectUnSelectChkBoxOfLipidOptions;
    private JCheckBox			itsSelectUnSelectChkBoxOfPeakListOptions;
    private JCheckBox           lipidDriftTimeCheckBox;
    //combo box that is used to choose the file extension
    private PComboBox 			itsFileExtensionComboBox;
    private JCheckBox			itsCorrectedRTCheckBox;
    private JCheckBox			itsAverageMBYZCheckBox;
    private JCheckBox			itsChargeStateCheckBox;
    private JCheckBox			itsIsotopeLableCheckBox;
    private JCheckBox			itsAdductCheckBox;
    private JCheckBox			itsLipidIDCheckBox;
    private JCheckBox			itsObservedMBYZCheckBox;
    private JCheckBox			itsObservedRTCheckBox;
    //check box that when checked is used to indicate selection of a saved template.
    private JCheckBox			itsSelectCheckBox;
    private JCheckBox			itsSaveTemplateCheckBox;
    private JCheckBox			itsSortByCheckBox;
    private JCheckBox			itsIncludeLipidCheckBox;
    private JCheckBox			itsReportCheckBox;

    private JCheckBox           itsNormalizedResponseCheckBox;
    private JCheckBox           peaklistDriftTimeCheckBox;
    private JCheckBox           peaklistSimilarityScoreCheckBox;
    //label naming the tamplate combo box.
    private JLabel				itsTemplateNameLable;
    private JLabel				itsThenByLabel;
    private JLabel				itsOrderLabel;
    //Comboboex with the name of the saved templates.
    private PComboBox 			itsTemplateComboBox;
    private PComboBox 			itsTemplateNameComboBox;
    //Combo box to select values to be checked for sorting of the result.
    private PComboBox 			itsSortByComboBox;
    private PComboBox 			itsThenByComboBox;
    private PComboBox 			itsOrderComboBox;
    //ItemListener for the checkboxes in peak list
    private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;

    private String				itsSelectedPeaklistType;

    private LinkedList<String> itsAllPeaklistNameList = new LinkedList<String>();
    private boolean itsIsLCMSNodeSelected;
    private JRadioButton 		itsRelativeIntensityRadioButton;
    private JRadioButton 		itsAbsoluteIntensityRadioButton;
    private JCheckBox 			nameWithoutDbCheckBox;
    private JCheckBox shortNameCheckBox;

    private JRadioButton		msmsOnlyLipidIdsRbtn = null;
    private JRadioButton		msmsDetailedReportUniqueIdRbtn = null;
    private JRadioButton		metaboanalystCompatibleReportRbtn=null;
    private JCheckBox   		msmsMzTheoreticalCheckBox = null;

    private JCheckBox			matchedIonIntensitySumCheckBox;
    private JRadioButton 		matchedIonIntensityRelativeRadioButton;
    private JRadioButton 		matchedIonIntensityAbsoluteRadioButton;
    private JCheckBox 			pvalueCheckBox;
    private JCheckBox 			foldChangeCheckbox;
    private JCheckBox 			peaklistNameCheckbox;
    private JCheckBox 			fileNameCheckbox;
    private JLabel				responseAcrossMultipleScansLabel;
    private JRadioButton		sumResponseAcrossMultipleScans;
    private JRadioButton		highestResponseAcrossMultipleScans;

    private JRadioButton		msmsDetailedReportRbtn = null;
    private JScrollPane			itsPeaklistScrollPane;
    private Vector				itsPeaklistDataVector;

    /**
     * Builds the rows for the peak list selection list: index 0 is always the "select all" box,
     * followed by one box per raw data file in file order, so three files give a vector of four
     * boxes.
     */
    public Vector createPeaklistNameVector()
    {
        // A new vector is made on each call, so boxes from an earlier call are not reused.
        itsPeaklistDataVector = new Vector();

        // Only the "select all" box gets this listener; the per-file boxes added below have none.
        itsPeakListNameCheckBoxListener = new PeakListNameCheckBoxListener();
        JCheckBox aPeakListNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
        // The name is set to the same localized text as the label, so code reading getName() can
        // pick out the "select all" row.
        aPeakListNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
        // Every box, including "select all", starts selected, so by default every file is
        // exported.
        aPeakListNameCheckBox.setSelected( true );
        aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
        itsPeaklistDataVector.add( aPeakListNameCheckBox );


        PeakListDetails aPeakListObj =null;

        // The peak list object is looked up only when an LCMS node is selected; otherwise it stays
        // null for the loop below.
        if(itsIsLCMSNodeSelected)
        {
            // Lookup chain: the active tree node's profile number gives a peak list ID, and that
            // ID gives the peak list object.
            int aPeakListProfileNo = itsTopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
            int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aPeakListProfileNo);
            aPeakListObj = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListID);


        }


        String aPeakListName = null;
        // One entry per raw data file, in the order the peak list object returns them.
        for(int i=0 ; i<aPeakListObj.getNumberOfRawDataFiles();i++)
        {
            LcmsRawData dataFile = aPeakListObj.getRawDataFile(i);
            aPeakListName = dataFile.getDataFileName();
            // Appends to a list owned by the dialog and never cleared here, so calling this method
            // again adds the names a second time.
            itsAllPeaklistNameList.add(aPeakListName);
            aPeakListNameCheckBox = new JCheckBox(aPeakListName);
            aPeakListNameCheckBox.setSelected(true);
            itsPeaklistDataVector.add(aPeakListNameCheckBox);
        }

        // The same vector is also kept in itsPeaklistDataVector.
        return itsPeaklistDataVector;
    }



    //This method sets the layout of the dialog
    public void setLayout()
    {
        //adding main panel to the content pane

        itsMainPanel = new JPanel();
        // A Y_AXIS BoxLayout stacks the sections vertically in the order they are added.
        itsMainPanel.setLayout( new BoxLayout( itsMainPanel, BoxLayout.Y_AXIS ) );

        Container aContentPane = getContentPane();
        aContentPane.setLayout( new BorderLayout() );

        TitledBorder aBorder = new TitledBorder( MenuBundle.getValue("FILE_OPTIONS") );
        JLabel aFileChooserLabel = new JLabel( MenuBundle.getValue("EXPORT_TO_FILE") );

        JPanel aTemplatePanel = new JPanel( new BorderLayout() );
        TitledBorder aTemplateTitle = new TitledBorder( MenuBundle.getValue("EXPORT_DLG_TEMPLATE_BORDER") );
        aTemplatePanel.setBorder(aTemplateTitle);

        JPanel aSelectAndTemplatePanel = new JPanel( new BorderLayout() );
        JPanel aSelectAndTemplateInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        // The FlowLayout passed as the constraint is ignored, because FlowLayout takes no
        // constraints; placement follows add order.
        aSelectAndTemplateInfoPanel.add( itsSelectCheckBox, new FlowLayout(FlowLayout.LEFT) );
        aSelectAndTemplateInfoPanel.add( Box.createHorizontalStrut(15) );
        aSelectAndTemplateInfoPanel.add( itsTemplateComboBox, new FlowLayout(FlowLayout.LEFT) );
        aSelectAndTemplatePanel.add( aSelectAndTemplateInfoPanel, "North" );

        JPanel aSaveAndTemplateNamePanel = new JPanel( new BorderLayout() );
        JPanel aSaveAndTemplateNameInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aSaveAndTemplateNameInfoPanel.add( itsSaveTemplateCheckBox, new FlowLayout(FlowLayout.LEFT) );
        aSaveAndTemplateNameInfoPanel.add( Box.createHorizontalStrut(30) );
        aSaveAndTemplateNameInfoPanel.add( itsTemplateNameLable, new FlowLayout(FlowLayout.LEFT) );
        aSaveAndTemplateNameInfoPanel.add( Box.createHorizontalStrut(15) );
        aSaveAndTemplateNameInfoPanel.add( itsTemplateNameComboBox, new FlowLayout(FlowLayout.LEFT) );

        aSaveAndTemplateNamePanel.add( aSaveAndTemplateNameInfoPanel, "North" );

        // The select-template controls fill the centre and the save-template controls sit on the
        // right.
        aTemplatePanel.add( aSelectAndTemplatePanel, "Center" );
        aTemplatePanel.add( aSaveAndTemplateNamePanel, "East" );

        itsMainPanel.add(aTemplatePanel);

        itsMainPanel.add(getMsmsSearchPanel());

        JPanel aLipidOptionPanel = new JPanel();
        aLipidOptionPanel.setLayout( new BoxLayout( aLipidOptionPanel, BoxLayout.Y_AXIS ) );


        JPanel aLipidInfoPanel = null;
        // itsSelectedPeaklistType must not be null, since equals is called on it. Any value other
        // than "PeakListType" takes the else branch with its different set of columns.
        if( itsSelectedPeaklistType.equals("PeakListType") )
        {
            // The grid fixes 10 rows and works out the columns from the count: 37 components give
            // ceil(37/10) = 4 columns. Adding or removing boxes can change the column count.
            aLipidInfoPanel = new JPanel( new GridLayout(10, 4) );

            // The add order is the reading order, left to right and then down, so reordering these
            // lines moves the cells.
            aLipidInfoPanel.add( msmsOnlyLipidIdsRbtn );
            aLipidInfoPanel.add( msmsDetailedReportUniqueIdRbtn );
            aLipidInfoPanel.add( msmsDetailedReportRbtn );
            aLipidInfoPanel.add( metaboanalystCompatibleReportRbtn);
            aLipidInfoPanel.add( itsCorrectedRTCheckBox );
            aLipidInfoPanel.add( itsAverageMBYZCheckBox );
            aLipidInfoPanel.add( itsChargeStateCheckBox );
            aLipidInfoPanel.add( itsIsotopeLableCheckBox );
            aLipidInfoPanel.add( itsAdductCheckBox );
            aLipidInfoPanel.add( itsNoOfMSByMSHitsCheckBox );
            aLipidInfoPanel.add( itsLipidIDCheckBox );
            aLipidInfoPanel.add( msmsMzTheoreticalCheckBox);
            aLipidInfoPanel.add( itsLipidStructureCheckBox );
            aLipidInfoPanel.add( itsChemicalCompositionCheckBox );
            aLipidInfoPanel.add( itsDeltaMassCheckBox );
            aLipidInfoPanel.add( itsProbabilityScoreCheckBox );

            aLipidInfoPanel.add( itsLipidAbbrCheckBox );
            aLipidInfoPanel.add( nameWithoutDbCheckBox);
            aLipidInfoPanel.add(shortNameCheckBox);

            aLipidInfoPanel.add( itsLipidClassCheckBox );
            aLipidInfoPanel.add( itsLipidSubClassCheckBox );
            aLipidInfoPanel.add( itsLipidMassCheckBox );
            aLipidInfoPanel.add( itsLipidKEGGIDCheckBox );
            aLipidInfoPanel.add( itsCarbonDoubleBondChkBox );

            aLipidInfoPanel.add( itsDoubleBondChkBox );
            aLipidInfoPanel.add( itsTripleBondChkBox );

            aLipidInfoPanel.add(itsMatchedIonsCheckBox );
            // The two intensity buttons share one grid cell; the absolute button goes to the
            // BorderLayout centre because no constraint is given.
            JPanel aRadioJPanel = new JPanel( new BorderLayout() );
            aRadioJPanel.add( itsRelativeIntensityRadioButton,"West" );
            aRadioJPanel.add( itsAbsoluteIntensityRadioButton );
            aLipidInfoPanel.add( aRadioJPanel );

            aLipidInfoPanel.add( itsCarbonCarbonDoubleBondChkBox );

            aLipidInfoPanel.add(matchedIonIntensitySumCheckBox );

            // A new panel is needed here. A Swing component has only one parent, so reusing the
            // earlier panel would move its buttons.
            aRadioJPanel = new JPanel( new BorderLayout() );
            aRadioJPanel.add( matchedIonIntensityRelativeRadioButton,"West" );
            aRadioJPanel.add( matchedIonIntensityAbsoluteRadioButton );
            aLipidInfoPanel.add(aRadioJPanel);
            aLipidInfoPanel.add( foldChangeCheckbox );
            aLipidInfoPanel.add( pvalueCheckBox );
            aLipidInfoPanel.add( peaklistNameCheckbox );
            aLipidInfoPanel.add( fileNameCheckbox );

            aLipidInfoPanel.add( itsMSMSScanNoCheckBox );
            aLipidInfoPanel.add( itsNoOfHitsCheckBox );
        }
        else {
            // 11 rows by 3 columns gives 33 cells, and this branch adds exactly 33 components: 16,
            // then 3, 5, 3, the combined matched-ions panel, the sum box, the radio panel and 3
            // more.
            aLipidInfoPanel = new JPanel( new GridLayout(11, 3) );

            aLipidInfoPanel.add(msmsOnlyLipidIdsRbtn );
            aLipidInfoPanel.add(msmsDetailedReportUniqueIdRbtn );
            aLipidInfoPanel.add(msmsDetailedReportRbtn );
            aLipidInfoPanel.add( itsCorrectedRTCheckBox );
            // This branch adds drift time and leaves out the metaboanalyst, fold change, p-value
            // and peak list name options.
            aLipidInfoPanel.add( lipidDriftTimeCheckBox);
            aLipidInfoPanel.add( itsAverageMBYZCheckBox );
            aLipidInfoPanel.add( itsChargeStateCheckBox );
            aLipidInfoPanel.add( itsIsotopeLableCheckBox );
            aLipidInfoPanel.add( itsAdductCheckBox );
            aLipidInfoPanel.add( itsNoOfMSByMSHitsCheckBox );
            aLipidInfoPanel.add( itsLipidIDCheckBox );
            aLipidInfoPanel.add( msmsMzTheoreticalCheckBox );
            aLipidInfoPanel.add( itsLipidStructureCheckBox );
            aLipidInfoPanel.add( itsChemicalCompositionCheckBox );
            aLipidInfoPanel.add( itsDeltaMassCheckBox );
            aLipidInfoPanel.add( itsProbabilityScoreCheckBox );

            aLipidInfoPanel.add( itsLipidAbbrCheckBox );
            aLipidInfoPanel.add( nameWithoutDbCheckBox);
            aLipidInfoPanel.add(shortNameCheckBox);

            aLipidInfoPanel.add( itsLipidClassCheckBox );
            aLipidInfoPanel.add( itsLipidSubClassCheckBox );
            aLipidInfoPanel.add( itsLipidMassCheckBox );
            aLipidInfoPanel.add( itsLipidKEGGIDCheckBox );
            aLipidInfoPanel.add( itsCarbonDoubleBondChkBox );

            aLipidInfoPanel.add( itsDoubleBondChkBox );
            aLipidInfoPanel.add( itsTripleBondChkBox );
            aLipidInfoPanel.add( itsCarbonCarbonDoubleBondChkBox );

            // Here the matched-ions box and its two intensity buttons share one cell, unlike the
            // other branch, which gives the box its own cell.
            JPanel radioJPanelL = new JPanel( new BorderLayout() );
            radioJPanelL.add( itsMatchedIonsCheckBox,"West" );
            radioJPanelL.add( itsRelativeIntensityRadioButton,"Center" );
            radioJPanelL.add( itsAbsoluteIntensityRadioButton ,"East");
            aLipidInfoPanel.add( radioJPanelL);

            aLipidInfoPanel.add(matchedIonIntensitySumCheckBox );

            radioJPanelL = new JPanel( new BorderLayout() );
            radioJPanelL.add( matchedIonIntensityRelativeRadioButton,"West" );
            radioJPanelL.add( matchedIonIntensityAbsoluteRadioButton );
            aLipidInfoPanel.add(radioJPanelL);
            aLipidInfoPanel.add( fileNameCheckbox );

            aLipidInfoPanel.add( itsMSMSScanNoCheckBox );
            aLipidInfoPanel.add( itsNoOfHitsCheckBox );
        }

        // The border uses the select/unselect check box as its title, so that box is drawn in the
        // frame around the lipid options.
        ComponentTitledBorder itsComponentBorder = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfLipidOptions,
                aLipidOptionPanel,BorderFactory.createEtchedBorder());
        aLipidOptionPanel.setBorder(itsComponentBorder);

        aLipidOptionPanel.add( aLipidInfoPanel );

        itsMainPanel.add( aLipidOptionPanel );

        JPanel aPeaklistOptionPanel = new JPanel( new BorderLayout() );

        JPanel aPeaklistInfoPanel = null;
        // The same type test as above decides both the grid shape and which peak list columns
        // appear.
        if( itsSelectedPeaklistType.equals("PeakListType") )
        {
            // Five peak list columns sit on one row; the response mode row below is laid out
            // separately so its buttons can be spaced by fixed struts.
            JPanel tempPanel = new JPanel(new GridLayout(1,5));
            tempPanel.add( itsObservedRTCheckBox );
            tempPanel.add( itsObservedMBYZCheckBox );
            tempPanel.add( itsIntensityCheckBox );
            tempPanel.add(itsAreaCheckBox );
            tempPanel.add( itsNormalizedResponseCheckBox);

            aPeaklistInfoPanel = new JPanel();
            aPeaklistInfoPanel.setLayout(new BoxLayout(aPeaklistInfoPanel, BoxLayout.Y_AXIS));
            aPeaklistInfoPanel.add(tempPanel);

            tempPanel = new JPanel();
            tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            tempPanel.add(responseAcrossMultipleScansLabel);
            tempPanel.add(Box.createHorizontalStrut(18));
            tempPanel.add(sumResponseAcrossMultipleScans);
            // The 127-pixel strut sets how far the "highest response" button sits from the "sum"
            // button. It is a fixed width and does not scale with the font.
            tempPanel.add(Box.createHorizontalStrut(127));
            tempPanel.add(highestResponseAcrossMultipleScans);
            aPeaklistInfoPanel.add(tempPanel);
        }
        else{
            // 2 rows by 3 columns match the six boxes added below.
            aPeaklistInfoPanel = new JPanel( new GridLayout(2, 3) );
            aPeaklistInfoPanel.add( itsObservedRTCheckBox );
            aPeaklistInfoPanel.add(peaklistDriftTimeCheckBox);
            aPeaklistInfoPanel.add(peaklistSimilarityScoreCheckBox);
            aPeaklistInfoPanel.add( itsObservedMBYZCheckBox );
            aPeaklistInfoPanel.add( itsIntensityCheckBox );
            aPeaklistInfoPanel.add(itsAreaCheckBox );
        }





        // As with the lipid section, the select/unselect check box is drawn as the title of this
        // section's border.
        ComponentTitledBorder aPeaklistInfoTitle = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfPeakListOptions,
                aPeaklistOptionPanel,BorderFactory.createEtchedBorder());
        aPeaklistOptionPanel.setBorder(aPeaklistInfoTitle);

        // Putting the panel "North" keeps it at its preferred height instead of stretching it to
        // fill the space.
        aPeaklistOptionPanel.add( aPeaklistInfoPanel, "North" );

        itsMainPanel.add( aPeaklistOptionPanel );

        // One row of three equal cells: sort by, then by, and order.
        JPanel aComboBoxPanel = new JPanel( new GridLayout(1, 3) );
        TitledBorder aSortResultsInfoTitle = new TitledBorder( MenuBundle.getValue("SORT_RESULTS_LBL") );
        aComboBoxPanel.setBorder(aSortResultsInfoTitle);

        JPanel aComboBoxInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aComboBoxInfoPanel.add( itsSortByCheckBox );
        aComboBoxInfoPanel.add( itsSortByComboBox );
        aComboBoxPanel.add( aComboBoxInfoPanel );

        aComboBoxInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aComboBoxInfoPanel.add( itsThenByLabel );
        aComboBoxInfoPanel.add( itsThenByComboBox );
        aComboBoxPanel.add( aComboBoxInfoPanel );

        aComboBoxInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aComboBoxInfoPanel.add( itsOrderLabel );
        aComboBoxInfoPanel.add( itsOrderComboBox );
        aComboBoxPanel.add( aComboBoxInfoPanel );

        aComboBoxPanel.add( aComboBoxInfoPanel, "North" );

        itsMainPanel.add(aComboBoxPanel);

        // The lipid inclusion section and the peak list scroll pane are shown only for
        // "PeakListType", so itsPeaklistScrollPane only needs content in that case.
        if( itsSelectedPeaklistType.equals("PeakListType") )
        {
            JPanel checkBoxInfoPanelL = new JPanel();
            // LINE_AXIS places the include box, the peak list scroll pane and the report box side
            // by side.
            checkBoxInfoPanelL.setLayout( new BoxLayout( checkBoxInfoPanelL, BoxLayout.LINE_AXIS ) );

            JPanel checkBoxListPanelL = new JPanel( new FlowLayout(FlowLayout.LEADING) );
            checkBoxListPanelL.add( itsIncludeLipidCheckBox );
            checkBoxInfoPanelL.add( checkBoxListPanelL );

            checkBoxListPanelL = new JPanel( new FlowLayout(FlowLayout.LEADING) );
            checkBoxListPanelL.add( itsPeaklistScrollPane );
            checkBoxInfoPanelL.add( checkBoxListPanelL );

            checkBoxListPanelL = new JPanel( new FlowLayout(FlowLayout.LEADING) );
            checkBoxListPanelL.add( itsReportCheckBox );
            checkBoxInfoPanelL.add( checkBoxListPanelL );

            JPanel checkBoxAndCheckBoxListPanelL = new JPanel( new BorderLayout() );
            TitledBorder lipidInfoTitleL = new TitledBorder( MenuBundle.getValue( "LIPID" ) );
            checkBoxAndCheckBoxListPanelL.setBorder(lipidInfoTitleL);

            checkBoxAndCheckBoxListPanelL.add( checkBoxInfoPanelL, "North" );
            itsMainPanel.add( checkBoxAndCheckBoxListPanelL );
        }

        //panel to display the fileOptions
        JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
        // Alt+Y moves focus to the file extension combo box through setLabelFor.
        aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
        aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);

        JPanel aOutputFileExtensionPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        aOutputFileExtensionPanel.add(aFileTypeLabel);
        aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
        aOutputFileExtensionPanel.add(itsFileExtensionComboBox);

        // The 63-pixel strut separates the file type controls from the export-to-file field.
        aOutputFileExtensionPanel.add( Box.createHorizontalStrut(63) );

        aOutputFileExtensionPanel.add(aFileChooserLabel);
        aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
        aOutputFileExtensionPanel.add(itsFileChooserTextField);

        JPanel aOutputOptionsExportToFilePanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );

        aOutputOptionsExportToFilePanel.add(itsFileChooserBttn );

        JPanel aOutputOptionsPanel = new JPanel();
        aOutputOptionsPanel.setLayout(new BorderLayout());
        // The file type and path controls sit on the left and the browse button sits on the right
        // of the file options border.
        aOutputOptionsPanel.add(aOutputFileExtensionPanel, "West");
        aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel, "East");
        aOutputOptionsPanel.setBorder(aBorder);

        itsMainPanel.add(aOutputOptionsPanel);

        // The dialog's button panel is added last, so it sits at the bottom.
        itsMainPanel.add(createButtonPanel());

        // itsMainPanel goes to the centre of the content pane's BorderLayout, because no
        // constraint is given.
        aContentPane.add(itsMainPanel);
    }

}
