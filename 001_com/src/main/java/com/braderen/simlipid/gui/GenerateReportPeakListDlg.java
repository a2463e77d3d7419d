package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class GenerateReportPeakListDlg extends PAbstractDlg {

  private static final long serialVersionUID = -2613490365253983629L;

  private JPanel itsMainPanel;
  private TopFrame itsTopFrame;
  private JButton itsFileChooserBttn;
  private JTextField itsFileChooserTextField;
  private JCheckBox itsIntensityCheckBox;
  private JCheckBox itsChemicalCompositionCheckBox;
  private JCheckBox itsLipidClassCheckBox;
  private JCheckBox itsLipidAbbrCheckBox;
  private JCheckBox itsDeltaMassCheckBox;
  private JCheckBox itsLipidStructureCheckBox;
  private JCheckBox itsCarbonDoubleBondChkBox;
  private JCheckBox itsAreaCheckBox;
  private JCheckBox itsNoOfHitsCheckBox;
  private JCheckBox itsNoOfMSByMSHitsCheckBox;
  private JCheckBox itsProbabilityScoreCheckBox;
  private JCheckBox itsMatchedIonsCheckBox;
  private JCheckBox itsLipidSubClassCheckBox;
  private JCheckBox itsLipidMassCheckBox;
  private JCheckBox itsLipidKEGGIDCheckBox;
  private JCheckBox itsDoubleBondChkBox;
  private JCheckBox itsTripleBondChkBox;
  private JCheckBox itsCarbonCarbonDoubleBondChkBox;
  private JCheckBox itsMSMSScanNoCheckBox;
  private JCheckBox itsSelectUnSelectChkBoxOfLipidOptions;
  private JCheckBox itsSelectUnSelectChkBoxOfPeakListOptions;
  private JCheckBox lipidDriftTimeCheckBox;

  private File itsSelFile;
  private GenerateReportPeakListParam itsGenerateReportPeakListParam;
  private String itsHelpIndex = "";
  private String itsFileExtension = "";
  private PComboBox itsFileExtensionComboBox;
  private JCheckBox itsCorrectedRTCheckBox;
  private JCheckBox itsAverageMBYZCheckBox;
  private JCheckBox itsChargeStateCheckBox;
  private JCheckBox itsIsotopeLableCheckBox;
  private JCheckBox itsAdductCheckBox;
  private JCheckBox itsLipidIDCheckBox;
  private JCheckBox itsObservedMBYZCheckBox;
  private JCheckBox itsObservedRTCheckBox;
  private JCheckBox itsSelectCheckBox;
  private JCheckBox itsSaveTemplateCheckBox;
  private JCheckBox itsSortByCheckBox;
  private JCheckBox itsIncludeLipidCheckBox;
  private JCheckBox itsReportCheckBox;
  private JCheckBox itsNormalizedResponseCheckBox;
  private JCheckBox peaklistDriftTimeCheckBox;
  private JCheckBox peaklistSimilarityScoreCheckBox;
  private JLabel itsTemplateNameLable;
  private JLabel itsThenByLabel;
  private JLabel itsOrderLabel;
  private PComboBox itsTemplateComboBox;
  private PComboBox itsTemplateNameComboBox;
  private PComboBox itsSortByComboBox;
  private PComboBox itsThenByComboBox;
  private PComboBox itsOrderComboBox;
  private JCheckBoxList itsPeaklistCheckBoxList;
  private JScrollPane itsPeaklistScrollPane;

  @SuppressWarnings("rawtypes")
  private Vector itsPeaklistDataVector;
  private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;
  /**
   * Read from system properties once per dialog instance. USER_DIR is the JVM working directory,
   * not the user's home directory.
   */
  private final String FILE_SEPARATOR = System.getProperty("file.separator");
  private final String USER_DIR = System.getProperty("user.dir");

  @SuppressWarnings("rawtypes")
  private List itsTemplateNameList;

  private String itsSelectedPeaklistType;

  @SuppressWarnings("rawtypes")
  private LinkedList itsAllPeaklistNameList = new LinkedList();
  private boolean itsIsLCMSNodeSelected;
  private JRadioButton itsRelativeIntensityRadioButton;
  private JRadioButton itsAbsoluteIntensityRadioButton;
  private JCheckBox nameWithoutDbCheckBox;
  private JCheckBox shortNameCheckBox;

  private JRadioButton msmsOnlyLipidIdsRbtn = null;
  private JRadioButton msmsDetailedReportUniqueIdRbtn = null;
  private JRadioButton metaboanalystCompatibleReportRbtn = null;
  private JCheckBox msmsMzTheoreticalCheckBox = null;

  private JCheckBox scoreCheckBox = null;
  /**
   * Upper bound on the number of digits the double-valued input fields accept.
   */
  private static final int DOUBLE_MAX_DIGITS_ALLOWED = 100;
  private DoubleField scoreTextField = null;

  private JCheckBox msmsMatchedRiCheckBox = null;
  private DoubleField msmsMatchedRiField = null;
  private JCheckBox matchedIonIntensitySumCheckBox;
  private JRadioButton matchedIonIntensityRelativeRadioButton;
  private JRadioButton matchedIonIntensityAbsoluteRadioButton;
  private JCheckBox pvalueCheckBox;
  private JCheckBox foldChangeCheckbox;
  private JCheckBox peaklistNameCheckbox;
  private JCheckBox fileNameCheckbox;
  private IntegerField msmsPredictedStructField;
  private int peakDetectionType;

  private JLabel responseAcrossMultipleScansLabel;
  private JRadioButton sumResponseAcrossMultipleScans;
  private JRadioButton highestResponseAcrossMultipleScans;
  JButton filterButton;

  private GenerateHtpReportFilterParameters generateHtpReportSearchFilterParameters;
  private JRadioButton msmsDetailedReportRbtn = null;

  /**
   * Builds the report-options dialog over the given frame. The parameter object is held by
   * reference, not copied, so settings made through the dialog act on the caller's instance.
   * theSelectedPeaklistType and isLCMSNodeSelected are stored before the components are built so
   * that initializeComponents can read them.
   */
  public GenerateReportPeakListDlg(TopFrame theFrame,
      GenerateReportPeakListParam theGenerateReportPeakListParam, String theHelpFileName,
      String theSelectedPeaklistType, boolean isLCMSNodeSelected) {
    super(theFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
    itsTopFrame = theFrame;
    itsHelpIndex = theHelpFileName;
    itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
    itsSelectedPeaklistType = theSelectedPeaklistType;
    itsIsLCMSNodeSelected = isLCMSNodeSelected;
    // The save location starts at the home directory, and the extension defaults to the XLS entry
    // from MenuBundle, until the user picks otherwise.
    itsSelFile = new File(getHomeDir());
    itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
    // The peak detection type comes from the profile of the LCMS analysis node in
    // TopFrame.ACTIVE_FRAME, not from theFrame, so the two frames are assumed to share that node.
    // This call fails with an exception if the active frame or its analysis node is null.
    peakDetectionType = itsTopFrame.getPeakDetectionType(TopFrame.ACTIVE_FRAME
        .getLCMSDataAnalysisTreeNode().getProfileNumber());
    // Components must exist before setLayout places them and before pack sizes the window from
    // their preferred sizes. Swapping these calls would lay out or measure empty fields.
    initializeComponents();
    setLayout();
    // pack runs before setResizable(false), so the fixed size is the packed size of the fully
    // laid-out content.
    pack();
    setResizable(false);
    // Focus goes to the file chooser button only after packing, when the button is part of a
    // laid-out window. setFocusPainted(true) then draws the focus outline on it, so the output
    // file is the first thing the user picks.
    itsFileChooserBttn.grabFocus();
    itsFileChooserBttn.setFocusPainted(true);
  }

}
