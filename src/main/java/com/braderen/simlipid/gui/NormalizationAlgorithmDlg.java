/*
 * Edits the normalization settings kept inside the shared analysis parameters: a response type,
 * plus three sections that can each be switched on. The sections are a normalization technique
 * (with a reference sample for two of the techniques), a centering or scaling method, and a
 * transformation. The constructor takes the normalization parameter object out of the analysis
 * parameters. initializeComponents builds the controls, loads them from that object and snapshots
 * it by serialization, and setLayout arranges the panels. On OK, actions calls setValues, which
 * writes the controls back into the same object and, outside peak-alignment mode, runs the
 * normalization at once. When setValues returns false, the snapshot is deserialized and installed
 * in place of the edited object.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Settings dialog whose result, returned by showDlg, is itsOption. actions sets it to 0 only after
 * setValues accepts the input and the dialog is disposed.
 */
public class NormalizationAlgorithmDlg extends PAbstractDlg {

    private JLabel itsSelectReferenceSampleLabel;
    private JRadioButton itsNormalizaUsingRatioResposeRadioButton;
    private JRadioButton itsNormalizeUsingInternalStandardRadioButton;
    private JRadioButton itsNormalizeUsingTotalAreaResponseSumRadioButton;
    private JRadioButton itsNormalizeUsingMedianPeakRatioRadioButton;
    private JRadioButton itsNormalizeUsingManualScaleFactorRadioButton;
    private JRadioButton itsNoNormalizationRadioButton;
    private PComboBox itsReferenceSampleComboBox;
    private ButtonGroup itsNormalizeTechniqueButtonGroup;
    /**
     * Passed unchanged to a new HelpDialog each time Help is pressed.
     */
    private String itsHelpFileName = "";
    /**
     * Shared with the analysis parameters and changed in place by setValues. actions replaces it
     * with a fresh deserialized copy whenever OK is refused.
     */
    private LcmsNormalizationAlgorithmParameters itsNormalizationAlgorithmParameter;
    /** The normalization parameters the dialog opened with, serialized, to be put back when OK is refused. */
    private byte[] itsSavedNormalizationAlgorithmParameter;
    private JPanel itsNormalizationAlgorithmPanel;
    public static final int NORMALIZATION_SAMPLE_NAME_INDEX = 1;
    /**
     * Filled by setValues from the combo box. It is set to empty when the chosen technique needs
     * no reference sample.
     */
    private String itsSelectedReferenceSampleName = "";
    /**
     * Starts as an empty map. setValues either nulls it or replaces it with the map returned by
     * the manual scale factor dialog.
     */
    private Map<String, Double> itsBaseFileNameNormalizationFactorMap = new LinkedHashMap<String, Double>();
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    /**
     * Chooses the peak-alignment defaults, keeps the internal-standard option disabled, and makes
     * setValues save the settings without running the normalization.
     */
    private boolean isForPeakAlignment;

    private JRadioButton itsIntensityResponseButton;
    private JRadioButton itsAreaResponseButton;
    private JRadioButton itsMeanCenteringRBtn;
    private JRadioButton itsAutoScalingRBtn;
    private JRadioButton itsParetoScalingRBtn;
    private JRadioButton itsRangeScalingRBtn;
    private JRadioButton itsVASTScalingRBtn;
    private JRadioButton itsLevelScalingRBtn;
    private JRadioButton itsLogTransformationRBtn;
    private JRadioButton itsPowerTransformationRBtn;

    private JCheckBox itsDataNormalizationTechniqueCheckBox;
    private JCheckBox itsDataCenteringOrScalingCheckBox;
    private JCheckBox itsDataTransformationCheckBox;

    public NormalizationAlgorithmDlg(TopFrame theTopFrame, LcmsDataAnalysisParameters theLCMSDATAnalysisParameter, String theHelpFileName, boolean theIsForPeakAlignment) {
        super(theTopFrame, MenuBundle.getValue("NORMALIZATION_ALGORITHM_DLG_TITLE"));
        itsParentFrame = theTopFrame;
        itsLCMSDataAnalysisParameter = theLCMSDATAnalysisParameter;
        // Must be fetched before initializeComponents, which reads its stored codes to set the
        // controls and then serializes it.
        itsNormalizationAlgorithmParameter = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getLcmsNormalizationAlgorithmParameters();
        itsHelpFileName = theHelpFileName;
        isForPeakAlignment = theIsForPeakAlignment;
        // initializeComponents must run before setLayout, because setLayout only places the
        // components created here.
        initializeComponents();
        setLayout();
        pack();
    }

    @Override
    public void initializeComponents() {
        super.initializeComponents();
        try {

            itsNormalizaUsingRatioResposeRadioButton = new JRadioButton(MenuBundle.getValue("NORMALIZATION_USING_RATIO_RESPONSE_OPTION"));
            itsNormalizaUsingRatioResposeRadioButton.setMnemonic(KeyEvent.VK_O);
            itsNormalizeUsingInternalStandardRadioButton = new JRadioButton(MenuBundle.getValue("NORMALIZATION_USING_INTERNAL_STANDARDS_OPTION"));
            // The internal-standard option stays disabled in peak-alignment mode. It is also never
            // added to the technique button group or to the layout, so it cannot become part of
            // the shown choice.
            if (isForPeakAlignment) {
                itsNormalizeUsingInternalStandardRadioButton.setEnabled(false);
            } else {
                itsNormalizeUsingInternalStandardRadioButton.setEnabled(true);
            }
            itsNormalizeUsingTotalAreaResponseSumRadioButton = new JRadioButton(MenuBundle.getValue("NORMALIZATION_USING_TOTAL_AREA_RESPONSE_OPTION"));
            itsNormalizeUsingTotalAreaResponseSumRadioButton.setMnemonic(KeyEvent.VK_S);
            itsNormalizeUsingMedianPeakRatioRadioButton = new JRadioButton(MenuBundle.getValue("NORMALIZATION_USING_MEDIAN_PEAK_OPTION"));
            itsNormalizeUsingMedianPeakRatioRadioButton.setMnemonic(KeyEvent.VK_M);
            itsNormalizeUsingManualScaleFactorRadioButton = new JRadioButton(MenuBundle.getValue("NORMALIZATION_USING_MANUAL_SCALE_FACTOR_OPTION"));
            itsNormalizeUsingManualScaleFactorRadioButton.setMnemonic(KeyEvent.VK_F);
            itsNoNormalizationRadioButton = new JRadioButton(MenuBundle.getValue("NO_NORMALIZATION"));
            itsNormalizeTechniqueButtonGroup = new ButtonGroup();
            itsNormalizeTechniqueButtonGroup.add(itsNoNormalizationRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingTotalAreaResponseSumRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingMedianPeakRatioRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingManualScaleFactorRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizaUsingRatioResposeRadioButton);

            // Each listener instance reads only the event source and the dialog's fields, so the
            // six separate instances all behave the same.
            itsNoNormalizationRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingInternalStandardRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingTotalAreaResponseSumRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingMedianPeakRatioRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingManualScaleFactorRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizaUsingRatioResposeRadioButton.addActionListener(new NomalizarionTechniqueActionListener());

            // Peak-alignment defaults: total area normalization plus log transformation, with
            // centering and scaling off.
            if (isForPeakAlignment) {
                itsNormalizeUsingTotalAreaResponseSumRadioButton.setSelected(true);
            }

            itsSelectReferenceSampleLabel = new JLabel(MenuBundle.getValue("SELECT_REFERENCE_SAMPLE"));
            // A sample name can belong to several peak lists, so duplicates are skipped and the
            // combo lists each name once, in map iteration order.
            List aSampleNameList = new ArrayList();

            Map aPeakListNoPeakListDetailsMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                    getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
            Iterator entries = aPeakListNoPeakListDetailsMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                List aPeaklistDetailsList = (ArrayList) entry.getValue();
                // Each map value is expected to be a list whose third element (index 2) is the
                // sample name. A shorter list or a different value type throws, and the catch
                // below only prints the stack trace, leaving later components uncreated.
                String aSampleName = aPeaklistDetailsList.get(2).toString();
                // List.contains keeps the first occurrence. For example, values whose third
                // elements are A, B, A give the combo the entries [A, B].
                if (!aSampleNameList.contains(aSampleName)) {
                    aSampleNameList.add(aSampleName);
                }
            }
            Vector aRefrenseSampleNameVector = new Vector(aSampleNameList);
            itsReferenceSampleComboBox = new PComboBox(aRefrenseSampleNameVector);
            itsReferenceSampleComboBox.setPreferredSize(new Dimension(90, 20));
            // Label and combo start disabled. Only stored technique codes 103 and 105, or a click
            // on one of those two buttons, enable them.
            itsSelectReferenceSampleLabel.setEnabled(false);
            itsReferenceSampleComboBox.setEnabled(false);
            // With setLabelFor, pressing the label's R mnemonic moves focus to the combo box
            // rather than to the label.
            itsSelectReferenceSampleLabel.setLabelFor(itsReferenceSampleComboBox);
            itsSelectReferenceSampleLabel.setDisplayedMnemonic(KeyEvent.VK_R);

            // Response type buttons
            itsAreaResponseButton = new JRadioButton(MenuBundle.getValue("AREA_RBUTTON_LBL"));
            itsAreaResponseButton.setMnemonic(KeyEvent.VK_A);
            itsIntensityResponseButton = new JRadioButton(MenuBundle.getValue("INTENSITY_RBUTTON_LBL"));
            itsIntensityResponseButton.setMnemonic(KeyEvent.VK_I);

            itsDataNormalizationTechniqueCheckBox = new JCheckBox(MenuBundle.getValue("DATA_NORMALIZATION_TECHNIQUE"));
            itsDataNormalizationTechniqueCheckBox.setMnemonic('n');
            // setSelected fires no ActionEvent, so the listener added below does not run for this
            // default. The enabled states are set explicitly further down instead.
            if (isForPeakAlignment) {
                itsDataNormalizationTechniqueCheckBox.setSelected(true);
            }
            itsDataNormalizationTechniqueCheckBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent theEvent) {
                    // Re-enabling the techniques enables the reference combo only when the current
                    // selection uses a reference sample, whereas the label is enabled in every
                    // case.
                    if (itsDataNormalizationTechniqueCheckBox.isSelected()) {
                        if (!isForPeakAlignment) {
                            itsNormalizeUsingInternalStandardRadioButton.setEnabled(true);
                        }
                        itsNormalizeUsingTotalAreaResponseSumRadioButton.setEnabled(true);
                        itsNormalizeUsingManualScaleFactorRadioButton.setEnabled(true);
                        itsNormalizeUsingMedianPeakRatioRadioButton.setEnabled(true);
                        itsNormalizaUsingRatioResposeRadioButton.setEnabled(true);

                        // Keeps the combo limited to the listed sample names, so any chosen
                        // reference is a name found in the peak-list map.
                        itsReferenceSampleComboBox.setEditable(false);
                        if (itsNormalizaUsingRatioResposeRadioButton.isSelected() || itsNormalizeUsingMedianPeakRatioRadioButton.isSelected()) {
                            itsReferenceSampleComboBox.setEnabled(true);
                        }
                        itsSelectReferenceSampleLabel.setEnabled(true);
                    } else {
                        itsNormalizeUsingInternalStandardRadioButton.setEnabled(false);
                        itsNormalizeUsingTotalAreaResponseSumRadioButton.setEnabled(false);
                        itsNormalizeUsingManualScaleFactorRadioButton.setEnabled(false);
                        itsNormalizeUsingMedianPeakRatioRadioButton.setEnabled(false);
                        itsNormalizaUsingRatioResposeRadioButton.setEnabled(false);
                        itsReferenceSampleComboBox.setEditable(false);
                        itsReferenceSampleComboBox.setEnabled(false);
                        itsSelectReferenceSampleLabel.setEnabled(false);
                    }
                }
            });

            // Centering or Scaling
            itsMeanCenteringRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORAMLIZATION_MEAN_CENTRING"));
            itsAutoScalingRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORAMLIZATION_AUTO_SCALING"));
            itsParetoScalingRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORAMLIZATION_PARETO_SCALING"));
            itsRangeScalingRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORAMLIZATION_RANGE_SCALING"));
            itsVASTScalingRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORAMLIZATION_VAST_SCALING"));
            itsLevelScalingRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORAMLIZATION_LEVEL_SCALING"));

            itsMeanCenteringRBtn.setMnemonic(KeyEvent.VK_E);
            itsAutoScalingRBtn.setMnemonic(KeyEvent.VK_U);
            itsParetoScalingRBtn.setMnemonic(KeyEvent.VK_N);
            itsRangeScalingRBtn.setMnemonic(KeyEvent.VK_G);
            itsVASTScalingRBtn.setMnemonic(KeyEvent.VK_V);
            itsLevelScalingRBtn.setMnemonic(KeyEvent.VK_Y);

            ButtonGroup aDataCenteringOrScalingGroup = new ButtonGroup();
            aDataCenteringOrScalingGroup.add(itsMeanCenteringRBtn);
            aDataCenteringOrScalingGroup.add(itsAutoScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsParetoScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsRangeScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsVASTScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsLevelScalingRBtn);

            if (isForPeakAlignment) {
                // No button in the scaling group is selected yet, so this call leaves the group
                // with no choice. The centering checkbox listener later picks mean centering when
                // the section is switched on.
                itsMeanCenteringRBtn.setSelected(false);
            }

            itsDataCenteringOrScalingCheckBox = new JCheckBox(MenuBundle.getValue("DATA_CENTERING_OR_SCALING"));
            itsDataCenteringOrScalingCheckBox.setMnemonic('c');
            if (isForPeakAlignment) {
                itsDataCenteringOrScalingCheckBox.setSelected(false);
            }
            itsDataCenteringOrScalingCheckBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent theEvent) {
                    // Turning centering or scaling on always resets the choice to mean centering,
                    // replacing any earlier scaling selection.
                    if (itsDataCenteringOrScalingCheckBox.isSelected()) {
                        itsMeanCenteringRBtn.setEnabled(true);
                        itsMeanCenteringRBtn.setSelected(true);
                        itsAutoScalingRBtn.setEnabled(true);
                        itsParetoScalingRBtn.setEnabled(true);
                        itsRangeScalingRBtn.setEnabled(true);
                        itsVASTScalingRBtn.setEnabled(true);
                        itsLevelScalingRBtn.setEnabled(true);
                    } else {
                        itsMeanCenteringRBtn.setEnabled(false);
                        itsAutoScalingRBtn.setEnabled(false);
                        itsParetoScalingRBtn.setEnabled(false);
                        itsRangeScalingRBtn.setEnabled(false);
                        itsVASTScalingRBtn.setEnabled(false);
                        itsLevelScalingRBtn.setEnabled(false);
                    }
                }
            });

            // Data Transformation
            itsLogTransformationRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORMALIZATION_LOG_TRANSFORMATION"));
            itsLogTransformationRBtn.setMnemonic(KeyEvent.VK_L);
            itsPowerTransformationRBtn = new JRadioButton(MenuBundle.getValue("DATA_NORMALIZATION_POWER_TRANSFORMATION"));
            itsPowerTransformationRBtn.setMnemonic(KeyEvent.VK_P);

            ButtonGroup aLogTransformationGroup = new ButtonGroup();
            aLogTransformationGroup.add(itsLogTransformationRBtn);
            aLogTransformationGroup.add(itsPowerTransformationRBtn);

            if (isForPeakAlignment) {
                itsLogTransformationRBtn.setSelected(true);
            }

            itsDataTransformationCheckBox = new JCheckBox(MenuBundle.getValue("DATA_TRANSFORMATION"));
            itsDataTransformationCheckBox.setMnemonic('t');
            if (isForPeakAlignment) {
                itsDataTransformationCheckBox.setSelected(true);
            }

            // Unlike the centering listener, this one selects no button when switched on. If
            // neither transformation was chosen, setValues then writes no transformation code, and
            // the stored code keeps its earlier value.
            itsDataTransformationCheckBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    if (itsDataTransformationCheckBox.isSelected()) {
                        itsLogTransformationRBtn.setEnabled(true);
                        itsPowerTransformationRBtn.setEnabled(true);

                    } else {
                        itsLogTransformationRBtn.setEnabled(false);
                        itsPowerTransformationRBtn.setEnabled(false);
                    }
                }
            });

            // Response type 1 is area, anything else is intensity
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getResponseType() == 1) {
                itsAreaResponseButton.setSelected(true);
            } else {
                itsIntensityResponseButton.setSelected(true);
            }

            // To Set Values
            itsDataNormalizationTechniqueCheckBox.setSelected(itsNormalizationAlgorithmParameter.getIsNormalization());
            if (itsDataNormalizationTechniqueCheckBox.isSelected()) {
                if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 101) {
                    itsNormalizeUsingInternalStandardRadioButton.setSelected(true);

                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 102) {
                    itsNormalizeUsingTotalAreaResponseSumRadioButton.setSelected(true);

                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 103) {
                    // Median peak ratio and ratio response are the only techniques that use a
                    // reference sample, so only they enable the sample label and combo box.
                    itsNormalizeUsingMedianPeakRatioRadioButton.setSelected(true);
                    itsSelectReferenceSampleLabel.setEnabled(true);
                    itsReferenceSampleComboBox.setEnabled(true);

                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 104) {
                    itsNormalizeUsingManualScaleFactorRadioButton.setSelected(true);

                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 105) {
                    itsNormalizaUsingRatioResposeRadioButton.setSelected(true);
                    itsSelectReferenceSampleLabel.setEnabled(true);
                    itsReferenceSampleComboBox.setEnabled(true);
                }
            } else {
                // The reference combo box is not disabled here because it was already created
                // disabled.
                itsNormalizeUsingInternalStandardRadioButton.setEnabled(false);
                itsNormalizeUsingTotalAreaResponseSumRadioButton.setEnabled(false);
                itsNormalizeUsingManualScaleFactorRadioButton.setEnabled(false);
                itsNormalizeUsingMedianPeakRatioRadioButton.setEnabled(false);
                itsNormalizaUsingRatioResposeRadioButton.setEnabled(false);
                itsReferenceSampleComboBox.setEditable(false);
                itsSelectReferenceSampleLabel.setEnabled(false);
            }

            // To Set Values
            itsDataCenteringOrScalingCheckBox.setSelected(itsNormalizationAlgorithmParameter.getIsCenteringOrScaling());
            // An unknown stored code with the checkbox on leaves no scaling button selected. In
            // that case setValues keeps the stored code unchanged.
            if (itsDataCenteringOrScalingCheckBox.isSelected()) {
                // Stored scaling codes 106 to 111 follow the button order: mean centering, auto,
                // Pareto, range, VAST, level. Codes 112 and 113 below are the log and power
                // transformations.
                if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 106) {
                    itsMeanCenteringRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 107) {
                    itsAutoScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 108) {
                    itsParetoScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 109) {
                    itsRangeScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 110) {
                    itsVASTScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 111) {
                    itsLevelScalingRBtn.setSelected(true);
                }
            } else {
                itsMeanCenteringRBtn.setEnabled(false);
                itsAutoScalingRBtn.setEnabled(false);
                itsParetoScalingRBtn.setEnabled(false);
                itsRangeScalingRBtn.setEnabled(false);
                itsVASTScalingRBtn.setEnabled(false);
                itsLevelScalingRBtn.setEnabled(false);
            }

            itsDataTransformationCheckBox.setSelected(itsNormalizationAlgorithmParameter.getIsTransformation());
            // Codes other than 112 or 113 leave both transformation buttons as the peak-alignment
            // default set them, or unselected outside that mode.
            if (itsDataTransformationCheckBox.isSelected()) {
                if (itsNormalizationAlgorithmParameter.getDataTransformation() == 112) {
                    itsLogTransformationRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataTransformation() == 113) {
                    itsPowerTransformationRBtn.setSelected(true);
                }
            } else {
                itsLogTransformationRBtn.setEnabled(false);
                itsPowerTransformationRBtn.setEnabled(false);
            }

            // The snapshot is taken after loading but before any user edit. Because it is written
            // through Java serialization, the in-place changes made later by setValues cannot
            // reach the bytes.
            ByteArrayOutputStream aSavedParameterBytes = new ByteArrayOutputStream();
            ObjectOutputStream aSavedParameterStream = new ObjectOutputStream(aSavedParameterBytes);
            aSavedParameterStream.writeObject(itsNormalizationAlgorithmParameter);
            // Closing flushes the ObjectOutputStream's internal buffer into the byte stream.
            // Without it, toByteArray could miss the tail of the serialized object.
            aSavedParameterStream.close();
            itsSavedNormalizationAlgorithmParameter = aSavedParameterBytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int showDlg() {
        // On OS code 2 the parent frame's action state is refreshed after the modal dialog closes.
        if (PApplication.itsOS == 2) {
            setVisible(true);
            itsParentFrame.setAction();
        } else {
            setVisible(true);
        }
        return itsOption;
    }

    /**
     * Puts the options panel in the centre and a right-aligned OK, Cancel, Help row below it. The
     * buttons and the content pane come from PAbstractDlg.
     */
    public void setLayout() {
        Container aContentPane = getContentPane();
        itsNormalizationAlgorithmPanel = getNormalizationAlgorithmPanel();

        JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // OK takes Cancel's sizes so the two buttons line up at equal width.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
        itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
        aButtonPnl.add(itsOkBtn);
        aButtonPnl.add(itsCancelBtn);
        aButtonPnl.add(itsHelpBtn);
        JPanel aMainPanel = new JPanel(new BorderLayout());
        aMainPanel.add(itsNormalizationAlgorithmPanel, BorderLayout.CENTER);
        aMainPanel.add(aButtonPnl, BorderLayout.SOUTH);
        aContentPane.add(aMainPanel);
    }

    /**
     * Writes the controls into the shared parameters in a fixed order: response type, technique,
     * centering or scaling, transformation. It then checks that at least one section is on. It
     * returns true to accept OK and false to refuse it, and on false the caller restores the
     * opening snapshot. Any exception also returns false.
     */
    public boolean setValues() {
        try {

            // Response type is saved as 1 for area and 2 for intensity; initializeComponents reads
            // 1 as area and any other value as intensity.
            int aResponseType = -1;
            if (itsAreaResponseButton.isSelected()) {
                aResponseType = 1;
            } else {
                aResponseType = 2;
            }

            // The response type is stored in the PCA parameters, not in the normalization
            // parameters, so the snapshot restore in actions does not undo this write.
            itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setResponseType(aResponseType);

            itsNormalizationAlgorithmParameter.setIsNormalization(itsDataNormalizationTechniqueCheckBox.isSelected());
            if (itsDataNormalizationTechniqueCheckBox.isSelected()) {
                // Both reference-based techniques need a sample name. A null or empty combo
                // selection blocks OK with a message and nothing after this point is saved.
                if (itsNormalizeUsingMedianPeakRatioRadioButton.isSelected() || itsNormalizaUsingRatioResposeRadioButton.isSelected()) {
                    Object aSelectedReferenceSample = itsReferenceSampleComboBox.getSelectedItem();
                    // A null selection, as with an empty combo when no peak lists exist, becomes
                    // an empty name and triggers the message below.
                    itsSelectedReferenceSampleName = aSelectedReferenceSample == null ? "" : aSelectedReferenceSample.toString();
                    if (itsSelectedReferenceSampleName.length() == 0) {
                        JOptionPane.showMessageDialog(itsParentFrame, "Please Select reference sample.", PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                } else {
                    itsSelectedReferenceSampleName = "";
                }

                // For every technique other than manual scale factor the factor map is cleared, so
                // a map from an earlier manual choice is not carried forward.
                if (!itsNormalizeUsingManualScaleFactorRadioButton.isSelected()) {
                    itsBaseFileNameNormalizationFactorMap = null;
                }

                // The technique is first reset to 100, so if the checkbox is on but no technique
                // button is selected, 100 is what gets saved.
                itsNormalizationAlgorithmParameter.setNormalizationTechnique(100);
                if (itsNormalizeUsingTotalAreaResponseSumRadioButton.isSelected()) {
                    itsNormalizationAlgorithmParameter.setNormalizationTechnique(102);
                } else if (itsNormalizeUsingMedianPeakRatioRadioButton.isSelected()) {
                    itsNormalizationAlgorithmParameter.setNormalizationTechnique(103);
                    itsNormalizationAlgorithmParameter.setSelectedReferenceSampleName(itsSelectedReferenceSampleName);
                } else if (itsNormalizeUsingManualScaleFactorRadioButton.isSelected()) {

                    LcmsDifferentialAnalysisPcaParameters aDiffAnalysisPCAParam = null;
                    LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = null;
                    NormalizationAlgorithmManualScaleFactorDlg aNormalizationAlgorithmManualScaleFactorDlg = null;
                    // Choosing manual scale factor opens a second modal dialog inside OK handling;
                    // its factor map is kept only when that dialog returns 0.
                    aNormalizationAlgorithmManualScaleFactorDlg = new NormalizationAlgorithmManualScaleFactorDlg(itsParentFrame, itsLCMSDataAnalysisParameter, isForPeakAlignment);

                    int aOption = aNormalizationAlgorithmManualScaleFactorDlg.showDlg();
                    // A return of 1 aborts the whole OK, so this dialog stays open. Any other
                    // return value falls through and saves technique 104 with the map left
                    // unchanged.
                    if (aOption == 0) {
                        itsBaseFileNameNormalizationFactorMap = aNormalizationAlgorithmManualScaleFactorDlg.getBaseFileNameNormalizationFactorMap();
                    } else if (aOption == 1) {
                        return false;
                    }

                    // The map saved here is the new dialog map when the return was 0. Otherwise it
                    // is the field's current value, which is null if an earlier OK attempt in this
                    // dialog chose another technique, and the initial empty map if not.
                    itsNormalizationAlgorithmParameter.setNormalizationTechnique(104);
                    itsNormalizationAlgorithmParameter.setBaseFileNameNormalizationFactorMap(itsBaseFileNameNormalizationFactorMap);
                } else if (itsNormalizaUsingRatioResposeRadioButton.isSelected()) {
                    itsNormalizationAlgorithmParameter.setNormalizationTechnique(105);
                    itsNormalizationAlgorithmParameter.setSelectedReferenceSampleName(itsSelectedReferenceSampleName);
                }
            }

            itsNormalizationAlgorithmParameter.setIsCenteringOrScaling(itsDataCenteringOrScalingCheckBox.isSelected());
            // The centering checkbox listener selects mean centering whenever the section is
            // turned on by a click. So no branch here matches only when a stored unknown code was
            // loaded, and then the old code is left in place.
            if (itsDataCenteringOrScalingCheckBox.isSelected()) {
                if (itsMeanCenteringRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataCenteringOrScaling(106);
                } else if (itsAutoScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataCenteringOrScaling(107);
                } else if (itsParetoScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataCenteringOrScaling(108);
                } else if (itsRangeScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataCenteringOrScaling(109);
                } else if (itsVASTScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataCenteringOrScaling(110);
                } else if (itsLevelScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataCenteringOrScaling(111);
                }
            }

            itsNormalizationAlgorithmParameter.setIsTransformation(itsDataTransformationCheckBox.isSelected());
            if (itsDataTransformationCheckBox.isSelected()) {
                if (itsLogTransformationRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataTransformation(112);
                } else if (itsPowerTransformationRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter.setDataTransformation(113);
                }
            }

            // At least one of the three sections must be on. When all three checkboxes are clear,
            // OK is refused even though the response type and the three flags above are already
            // written to the parameters.
            if (itsDataNormalizationTechniqueCheckBox.isSelected() || itsDataCenteringOrScalingCheckBox.isSelected() || itsDataTransformationCheckBox.isSelected()) {
                // In peak-alignment mode the normalization is only configured here and not run;
                // otherwise it is run immediately behind a progress dialog whose stop button is
                // disabled.
                if (!isForPeakAlignment) {
                    SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsParentFrame, MenuBundle.getValue("NORMALIZATION_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));
                    // Runs after every write above, because the normalization worker receives the
                    // whole analysis parameters object and so reads the values just saved.
                    PeakListDetails aPCAPeakList = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
                            .getLcmsDifferentialAnalysisPcaParameters().getNormalizedPeakList();

                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsParentFrame, aPCAPeakList, isForPeakAlignment);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.showSLProgressBarDlg();
                }

                return true;
            } else {
                JOptionPane.showMessageDialog(itsParentFrame, "Please Select atleast one Normalization technique.", PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * After a refused OK this is the restored copy, not the object that was read in the
     * constructor.
     */
    public LcmsNormalizationAlgorithmParameters getNormalizationAlgorithmParameter() {
        return itsNormalizationAlgorithmParameter;
    }

    /**
     * The response type row sits at the top, with the three option sections below it.
     */
    private JPanel getNormalizationAlgorithmPanel() {
        JPanel aNormalizationAlgorithmPanel = new JPanel(new BorderLayout());

        aNormalizationAlgorithmPanel.add(getResponsePanel(), BorderLayout.NORTH);
        aNormalizationAlgorithmPanel.add(getNormalizeTechniquePanel(), BorderLayout.CENTER);
        return aNormalizationAlgorithmPanel;
    }

    /**
     * Lays out a technique column and a scaling column side by side, with the transformation row
     * beneath them. The grid sizes match the number of buttons added: four technique buttons and
     * six scaling buttons.
     */
    private JPanel getNormalizeTechniquePanel() {

        // Normalization technique
        JPanel aCompleteNormalizationPanel = new JPanel();
        aCompleteNormalizationPanel.setLayout(new BoxLayout(aCompleteNormalizationPanel, BoxLayout.Y_AXIS));
        aCompleteNormalizationPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_NORMALIZATION_TECHNIQUE")));

        JPanel aNormalizeTechniquePanel = new JPanel();
        aNormalizeTechniquePanel.setLayout(new BoxLayout(aNormalizeTechniquePanel, BoxLayout.Y_AXIS));

        JPanel aTechniqueCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        aTechniqueCheckBoxPanel.add(itsDataNormalizationTechniqueCheckBox);

        JPanel aTempTechniquePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel aTechniqueOptionsPanel = new JPanel(new GridLayout(4, 1));

        aTechniqueOptionsPanel.add(itsNormalizeUsingTotalAreaResponseSumRadioButton);
        aTechniqueOptionsPanel.add(itsNormalizeUsingMedianPeakRatioRadioButton);
        aTechniqueOptionsPanel.add(itsNormalizeUsingManualScaleFactorRadioButton);
        aTechniqueOptionsPanel.add(itsNormalizaUsingRatioResposeRadioButton);

        JPanel aTechniqueAdvanceButtonPanel = new JPanel();
        aTechniqueAdvanceButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aTechniqueAdvanceButtonPanel.add(Box.createHorizontalStrut(1));
        aTechniqueAdvanceButtonPanel.add(itsSelectReferenceSampleLabel);
        aTechniqueAdvanceButtonPanel.add(itsReferenceSampleComboBox);

        aTempTechniquePanel.add(aTechniqueOptionsPanel);
        aNormalizeTechniquePanel.add(aTechniqueCheckBoxPanel);
        aNormalizeTechniquePanel.add(aTempTechniquePanel);
        aNormalizeTechniquePanel.add(aTechniqueAdvanceButtonPanel);

        // Data centering or Scaling
        JPanel aCenteringOrScalingPanel = new JPanel(new BorderLayout());

        JPanel aCenteringOrScalingCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        aCenteringOrScalingCheckBoxPanel.add(itsDataCenteringOrScalingCheckBox);

        JPanel aTempCenteringOrScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel aCenteringOrScalingOptionsPanel = new JPanel(new GridLayout(6, 1));

        aCenteringOrScalingOptionsPanel.add(itsMeanCenteringRBtn);
        aCenteringOrScalingOptionsPanel.add(itsAutoScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsParetoScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsRangeScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsVASTScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsLevelScalingRBtn);

        aTempCenteringOrScalingPanel.add(aCenteringOrScalingOptionsPanel);

        aCenteringOrScalingPanel.add(aCenteringOrScalingCheckBoxPanel, BorderLayout.NORTH);
        aCenteringOrScalingPanel.add(aTempCenteringOrScalingPanel, BorderLayout.SOUTH);

        JPanel aTechniqueAndCentringPanel = new JPanel();
        aTechniqueAndCentringPanel.setLayout(new BoxLayout(aTechniqueAndCentringPanel, BoxLayout.X_AXIS));
        // BoxLayout ignores the BorderLayout constraints given here, so the panels are simply laid
        // out in add order from left to right.
        aTechniqueAndCentringPanel.add(aNormalizeTechniquePanel, BorderLayout.WEST);
        aTechniqueAndCentringPanel.add(Box.createHorizontalStrut(30));
        aTechniqueAndCentringPanel.add(aCenteringOrScalingPanel, BorderLayout.EAST);

        JPanel aDataTransformationPanel = new JPanel(new GridLayout(1, 3));

        aDataTransformationPanel.add(itsDataTransformationCheckBox);
        aDataTransformationPanel.add(itsLogTransformationRBtn);
        aDataTransformationPanel.add(itsPowerTransformationRBtn);

        aCompleteNormalizationPanel.add(aTechniqueAndCentringPanel);
        // The empty panel works as a spacer between the two option columns and the transformation
        // row in the vertical box.
        aCompleteNormalizationPanel.add(new JPanel());
        aCompleteNormalizationPanel.add(aDataTransformationPanel);

        return aCompleteNormalizationPanel;
    }

    /**
     * Handles only OK and Help. Cancel is not matched here, so any handling of Cancel is left to
     * PAbstractDlg.
     */
    protected void actions(ActionEvent theActionEvent) {
        // OK is matched by the literal command "OK", while Help is matched against its localized
        // label from MenuBundle.
        if (theActionEvent.getActionCommand().equals("OK")) {
            try {

                if (setValues()) {
                    itsOption = 0;
                    this.dispose();
                } else {
                    // A failed or refused OK puts back the normalization parameters the dialog
                    // opened with and installs them into the shared analysis parameters. Values
                    // already written by setValues are discarded, so a later Cancel keeps the saved
                    // settings, and the dialog stays open because itsOption is not set.
                    itsNormalizationAlgorithmParameter = (LcmsNormalizationAlgorithmParameters) new ObjectInputStream(
                            new ByteArrayInputStream(itsSavedNormalizationAlgorithmParameter)).readObject();
                    // Each refusal deserializes a new copy from the same bytes, so a second failed
                    // OK again restores the values the dialog opened with, not those of the first
                    // attempt. Installing the copy is needed because the analysis parameters still
                    // point to the object that setValues changed.
                    itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setLcmsNormalizationAlgorithmParameters(itsNormalizationAlgorithmParameter);
                }

            } catch (Exception theException) {

                theException.printStackTrace();

            }
        } else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
            // Help button clicked
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
            itsHelpDialog.showHelp();
        }
    }

    /**
     * This listener keeps the reference sample controls enabled only while a reference-based
     * technique is the chosen one.
     */
    private class NomalizarionTechniqueActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent theEvent) {

            // Selecting internal standard, total area, manual scale factor or no normalization
            // disables the reference controls again. Reselecting median peak ratio or ratio
            // response keeps them enabled.
            if (theEvent.getSource().equals(itsNormalizeUsingMedianPeakRatioRadioButton) || theEvent.getSource().equals(itsNormalizaUsingRatioResposeRadioButton)) {
                itsSelectReferenceSampleLabel.setEnabled(true);
                itsReferenceSampleComboBox.setEnabled(true);
            } else {
                itsSelectReferenceSampleLabel.setEnabled(false);
                itsReferenceSampleComboBox.setEnabled(false);
            }
        }
    }

    /**
     * This runs the search-result loading on a worker thread while a modal progress dialog blocks
     * the caller. It returns true only when at least one search result row exists for the profile
     * linked to the selected peak list.
     */
    private boolean isSearchPerformedOnSelectedPeakList() {
        // The selected aligned peak list ID is mapped to its profile ID, and search results are
        // loaded per profile.
        int aAlignedPeakListID = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getSelectedPeaklistId();
        int aProfileID = itsParentFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeakListID);
        SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsParentFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_NORMALIZATION_USING_INTERNAL_STANDARDS_DLG_MSG"));
        PrepareDataVectorOfLCMSSearchResultsPrgBarClass aPrepareDataVectorOfLCMSSearchResultsPrgBarClass = new PrepareDataVectorOfLCMSSearchResultsPrgBarClass(aSMPrgBarDlg, aProfileID);
        // The load runs off the calling thread while the modal progress dialog below blocks the
        // caller.
        Thread aThread = new Thread(aPrepareDataVectorOfLCMSSearchResultsPrgBarClass);
        aThread.start();
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSLProgressBarDlg();

        // Read only after showSLProgressBarDlg returns, by which point run has replaced the
        // worker's vector.
        Vector aDataVector = aPrepareDataVectorOfLCMSSearchResultsPrgBarClass.getVector();
        boolean isSearchResultExists = false;
        // The result is false only when both the stored lookup and the rebuild in run produced no
        // rows.
        if (aDataVector.size() > 0) {
            isSearchResultExists = true;
        }

        return isSearchResultExists;
    }

    /**
     * This Runnable loads search results for one profile. Its constructor makes the progress
     * dialog modal, so showSLProgressBarDlg blocks until loading completes and the dialog is
     * closed.
     */
    private class PrepareDataVectorOfLCMSSearchResultsPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSMProgressBarDlg;
        /**
         * Starts as an empty vector, so getVector never returns null even if run has not yet
         * assigned a result.
         */
        Vector itsDataVector = new Vector();
        int itsProfileID;

        public PrepareDataVectorOfLCMSSearchResultsPrgBarClass(SLProgressBarDlg theSMPrgBarDlg, int theProfileID) {
            itsSMProgressBarDlg = theSMPrgBarDlg;
            itsSMProgressBarDlg.setModal(true);
            itsProfileID = theProfileID;
        }

        @Override
        public void run() {
            itsDataVector = itsParentFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(itsProfileID);
            // When no stored results exist, the vector is rebuilt from the peak list and cached in
            // the PCA parameters for later use.
            if (itsDataVector.size() == 0) {

                itsDataVector = itsParentFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(itsProfileID, MenuBundle.getValue("LCMS_PEAK_LIST"));
                // The rebuilt vector is stored in the PCA parameters, which are shared with the
                // rest of the analysis.
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setLcmsSearchResultsDataVector(itsDataVector);
            }

            // Switches the progress dialog to its finished state: a finite bar, a completion
            // message, and a button relabelled Close.
            itsSMProgressBarDlg.disableStopOrCloseButton();
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The progress dialog closes itself only when its checkbox is selected; otherwise the
            // user closes it with the renamed Close button.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }
        }

        private Vector getVector() {
            return itsDataVector;
        }
    }

    /**
     * The two response buttons are grouped only here. initializeComponents has already selected
     * exactly one of them, so the group starts with a single selection.
     */
    private JPanel getResponsePanel() {
        JPanel aResponseIntensityPanel = new JPanel();
        aResponseIntensityPanel.setLayout(new BoxLayout(aResponseIntensityPanel, BoxLayout.X_AXIS));
        ButtonGroup aResponseGroup = new ButtonGroup();

        aResponseGroup.add(itsAreaResponseButton);
        aResponseGroup.add(itsIntensityResponseButton);

        aResponseIntensityPanel.add(itsAreaResponseButton);
        // The fixed 215-pixel strut spaces the area and intensity buttons apart.
        aResponseIntensityPanel.add(Box.createHorizontalStrut(215));
        aResponseIntensityPanel.add(itsIntensityResponseButton);

        aResponseIntensityPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("RESPONSE_LBL")));

        return aResponseIntensityPanel;
    }
}
