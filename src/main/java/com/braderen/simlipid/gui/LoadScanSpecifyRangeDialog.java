/*
 * Shows a modal dialog that collects the filters for loading scans and the settings for averaging
 * profiles. The filters cover MS level, centroid or profile data, retention-time, scan-number and
 * precursor m/z ranges, and per-level m/z ranges and intensity floors. Each constructor reads the
 * file kind from the top frame, builds the components, lays them out and packs. Listeners enable
 * each field only while its gating check box or radio button allows it. Pressing OK runs actions,
 * which validates in a fixed order and then calls setValues to fill fresh parameter objects;
 * callers read these through the getters once the dialog has closed.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LoadScanSpecifyRangeDialog extends AbstractDlg {

	/**
	 * Textfields for scan number range
	 */
	private IntegerField scanNoFromIntegerField, scanNoToIntegerField;

	/**
	 * Textfields for retention-time selection
	 */
	private DoubleField retentionTimeFromField, retentionTimeToField;

	/**
	 * Textfields for precursor m/z selection
	 */
	private DoubleField precursorMByZFromField, precursorMByZToField;

	/**
	 * Textfields for MS m/z selection
	 */
	private DoubleField msMByZFromDoubleField, msMByZToDoubleField;

	/**
	 * Textfields for MSMS m/z selection
	 */
	private DoubleField msmsMByZFromDoubleField, msmsMByZToDoubleField;

	/**
	 * MS and MSMS intensity text fields
	 */
	private DoubleField msIntensityDoubleField, msmsIntensityDoubleField;

	/**
	 * max digits allowed in retention time/m/z/relative intensity fields
	 */
	private final int MAX_DIGITS_ALLOWED = 10;

	/**
	 * Retention-time/m/z/intensity fields' width
	 */
	private final int TEXT_FIELDS_WIDTH = 70;

	/**
	 * Retention-time/m/z/intensity fields' height
	 */
	private final int TEXT_FIELDS_HEIGHT = 20;

	/**
	 * Components to enable selection for load
	 */
	private JCheckBox retentionTimeCheckBox;

	/**
	 * Gates the two scan-number fields. Its listener enables them when checked and empties and
	 * disables them when unchecked, and actions and setValues parse the pair only while this box
	 * is selected.
	 */
	private JCheckBox scanNoCheckBox;

	/**
	 * Gates the precursor m/z fields. Together with retentionTimeCheckBox it decides whether
	 * ignoreRTPrecursorMZCheckBox is usable: that box is disabled and unticked only once both
	 * range boxes are off.
	 */
	private JCheckBox precursorMByZCheckBox;

	/**
	 * Starts disabled. setValues copies its selection into the range params whether or not either
	 * range is active, so the range listeners untick it when the last of the two ranges is
	 * switched off.
	 */
	private JCheckBox ignoreRTPrecursorMZCheckBox;

	/**
	 * Left enabled by the MS and all-levels radio listeners; the MSMS listener unticks and
	 * disables it, which also empties the MS m/z fields through its own item listener.
	 */
	private JCheckBox msMByZRangeCheckBox;

	/**
	 * Ticked during initialization and again whenever MS or all levels is picked, so an MS
	 * intensity floor is active by default. Its label text depends on isWatersSonarFile.
	 */
	private JCheckBox msIntensityCheckBox;

	/**
	 * Mirror of msMByZRangeCheckBox for MS2 and higher: the MS radio listener unticks and disables
	 * it, while the MSMS and all-levels listeners enable it.
	 */
	private JCheckBox msmsMByZRangeCheckBox;

	/**
	 * Mirror of msIntensityCheckBox for MS2 and higher; it is ticked at start and whenever MSMS or
	 * all levels is chosen, so the MSMS floor defaults to active.
	 */
	private JCheckBox msmsIntensityCheckBox;

	/**
	 * Filled by actions from the MS m/z text, already put in order so this holds the smaller end.
	 * setValues copies it only while msMByZRangeCheckBox is selected.
	 */
	private double msMByZFromValue = 0;

	/**
	 * Larger end of the MS m/z range after the ordering step in actions; it starts at 0 and is
	 * written only when the range box is ticked at OK time.
	 */
	private double msMByZToValue = 0;

	/**
	 * Smaller end of the MSMS m/z range, written by actions after parsing and ordering and read by
	 * setValues only while msmsMByZRangeCheckBox is selected.
	 */
	private double msmsMByZFromValue = 0;

	/**
	 * Larger end of the MSMS m/z range; like the other three range values it keeps its last value
	 * between OK presses, and only the ticked box makes setValues read it.
	 */
	private double msmsMByZToValue = 0;

	/**
	 * The three MS-level buttons share one ButtonGroup. The chosen button's action listener
	 * decides which filter and averaging controls are enabled, and at startup doClick picks the
	 * first button whose isEnable flag allows it.
	 */
	private JRadioButton msDataRadioButton;

	private JRadioButton msmsDataRadioButton;

	private JRadioButton allMSLevelRadioButton;

	/**
	 * indicates whether the dialog was opened from the inner panel
	 */
	private boolean isSpecifyRangeFromInnerPanel;

	/**
	 * indicates whether to enable "MS Data" radio button
	 */
	private boolean isEnableMSDataRadioButton = true;

	/**
	 * indicates whether to enable "MSMS Data" radio button
	 */
	private boolean isEnableMSMSDataRadioButton = true;

	/**
	 * indicates whether to enable "All MS Data" radio button
	 */
	private boolean isEnableAllMSDataRadioButton;

	/**
	 * Label for Data type selection
	 */
	private JLabel loadLabel;

	/**
	 * Label for MS error tolerance field
	 */
	private JLabel msErrorToleranceLabel;

	/**
	 * Label for MSMS error tolerance field
	 */
	private JLabel msmsErrorToleranceLabel;

	/**
	 * Label for Selection of intensity for averaging option
	 */
	private JLabel intensitySelectionLabel;

	/**
	 * Label for Threshold intensity field
	 */
	private JLabel thresholdIntensityLabel;

	/**
	 * % label for the threshold intensity field
	 */
	private JLabel percentageSignLabel;

	/**
	 * Label for Precursor Ion error tolerance field
	 */
	private JLabel precursorIonErrorToleranceLabel;

	/**
	 * Components for MSMS/MS TIC/BPI selection, to disable/enable options in
	 * MS and MSMS Average scan option
	 */
	private JCheckBox retentionTimeErrorToleranceCheckBox;

	private JCheckBox msTICCheckBox;

	private JCheckBox msBPICheckBox;

	private JCheckBox msmsTICCheckBox;

	private JCheckBox msmsBPICheckBox;

	private JCheckBox msImportPeakTops;

	private JCheckBox msmsImportPeakTops;

	private JCheckBox enableDisableCheckBoxOfMS1Options;

	private JCheckBox enableDisableCheckBoxOfMS2Options;

	/**
	 * Starts true. Every creation, layout, validation and read of the averaging components sits
	 * behind this flag, and those components are only created while it is true.
	 */
	private boolean isToAllowAveraging = true;

	/**
	 * Highest, sum and average intensity share one group; setValues maps sum, average and highest
	 * to intensity options 1, 2 and 3.
	 */
	private JRadioButton highestIntensityRadioButton;

	/**
	 * Relative and value thresholds share one group. Relative starts selected, and while it is
	 * selected actions caps the threshold at 99.9 before validating.
	 */
	private JRadioButton relativeRadioButton;

	private JRadioButton valueRadioButton;

	private JRadioButton sumIntensityRadioButton;

	/**
	 * DA and PPM units for the precursor ion tolerance share one group; each listener swaps the
	 * field's bounds and resets its value for that unit.
	 */
	private JRadioButton precursorIonErrorToleranceDARadioButton;

	private JRadioButton precursorIonErrorTolerancePPMRadioButton;

	/**
	 * DA, MDA and PPM units for the MS tolerance share one group; setValues turns the selection
	 * into a unit string, falling back to PPM when neither DA nor MDA is selected.
	 */
	private JRadioButton msErrorToleranceDARadioButton;

	private JRadioButton msErrorTolerancePPMRadioButton;

	private JRadioButton msmsErrorToleranceDARadioButton;

	private JRadioButton msmsErrorTolerancePPMRadioButton;

	private JRadioButton averageIntensityRadioButton;

	private JRadioButton msErrorToleranceMDARadioButton;

	private JRadioButton msmsErrorToleranceMDARadioButton;

	/**
	 * Centroid and profile share one group with profile preselected; actions copies the choice
	 * into isCentroidData on each OK press.
	 */
	private JRadioButton centroidRadioButton;

	private JRadioButton profileDataRadioButton;

	/**
	 * Set by actions from centroidRadioButton before any validation runs, so even a rejected OK
	 * press updates it; setCentroidData can also overwrite it.
	 */
	private boolean isCentroidData = false;

	/**
	 * Its bounds and initial value come from AverageProfilesParameters. actions overwrites only
	 * the maximum, per relative or value mode, and a blank entry skips validation and is stored as
	 * threshold 0.
	 */
	private FloatField thresholdIntensityTextField;

	/**
	 * Built with the DA bounds and value. The unit radio listeners replace the minimum, maximum
	 * and value, so the bounds follow the last unit button the user clicked.
	 */
	private FloatField msErrorToleranceTextField;

	/**
	 * MSMS twin of msErrorToleranceTextField, built with the same DA bounds and rebounded by its
	 * own DA, MDA and PPM listeners.
	 */
	private FloatField msmsErrorToleranceTextField;

	/**
	 * Precursor ion tolerance field; its DA or PPM bounds come from the precursor getters of
	 * AverageProfilesParameters and are swapped by the two precursor unit listeners.
	 */
	private FloatField precursorIonErrorToleranceTextField;

	/**
	 * Built from literal bounds rather than getters. It is enabled only while its check box is
	 * ticked, and enableDisableOfMS2 disables it on every call.
	 */
	private FloatField retentionTimeErrorToleranceTextField;

	/**
	 * TIC and BPI fields take their limits from the BPI/TIC getters and start disabled. Their
	 * check boxes enable them, and enableDisableOfMS1 or enableDisableOfMS2 empty them.
	 */
	private FloatField msTICField;

	private FloatField msBPIField;

	private FloatField msmsTICField;

	private FloatField msmsBPIField;

	/**
	 * Created only when isWatersSonarFile is set, so every use sits behind that flag. It starts
	 * ticked, and its listener toggles the lock-mass labels and fields together.
	 */
	private JCheckBox lockMassCheckBox = null;

	private JLabel lockMassForPositiveDataLabel = null;

	/**
	 * Built with 556.2771 as its value and default and with 0.0, 100000 and 10 as the other
	 * arguments. It is validated in actions and read in setValues only while lockMassCheckBox is
	 * ticked.
	 */
	private DoubleField lockMassForPositiveDataDoubleField = null;

	private JLabel lockMassForNegativeDataLabel = null;

	/**
	 * Built with 554.2615 as its value and default and otherwise the same arguments as the
	 * positive field; it is checked and read under the same lockMassCheckBox condition.
	 */
	private DoubleField lockMassForNegativeDataDoubleField = null;

	/**
	 * Built with 0.25 as its value and default and with 0.0, 2 and 10 as the other arguments. It
	 * is validated last of the three lock-mass fields.
	 */
	private DoubleField lockMassToleranceDoubleField = null;

	private JLabel mzLabelForPositiveDataLabel = null;

	private JLabel mzLabelForNegativeDataLabel = null;

	private JLabel lockMassToleranceLabel = null;

	private JLabel amuLabel = null;

	/**
	 * Exists only when isWatersSonarFile is set. Its selection mirrors the enabled state of the
	 * intensity options, because enableDisableIntensityOption sets both together.
	 */
	private JCheckBox ignoreDriftTimeCheckBox = null;

	/**
	 * Each constructor decides this before initializeComponents runs. That order matters because
	 * initializeComponents, setLayout and setValues all branch on it to build, place and read the
	 * lock-mass and drift-time parts.
	 */
	private boolean isWatersSonarFile = false;

	/**
	 * Raw list created in initializeComponents. setValues appends the range params and then the
	 * averaging params, so after one successful OK index 0 and index 1 hold them.
	 */
	private List loadScansSpecifyRangeAndAverageProfilesParamsList;

	/**
	 * Null until setValues runs; each call replaces it with a new object, so
	 * getloadScansSpecifyRangeParams returns null unless OK passed validation.
	 */
	private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;

	/**
	 * Like loadScansSpecifyRangeParams this stays null until a successful OK and is then a fresh
	 * object, so no settings carry over between presses.
	 */
	private AverageProfilesParameters averageProfilesParameters;

	/**
	 * Constructor method
	 * 
	 * @param topFrame
	 *            main toolkit instance
	 */
	public LoadScanSpecifyRangeDialog(TopFrame topFrame) {

		// Hands the top frame and the localized SPECIFY_RANGE text to AbstractDlg before any field
		// of this class is set.
		super(topFrame, MenuBundle.getValue("SPECIFY_RANGE"));

		// 2 and 3 denote Waters sonar/mse files
		if (topFrame.getWatersSelectedFilesToLoad() == 2
				|| topFrame.getWatersSelectedFilesToLoad() == 3) {
			this.isWatersSonarFile = true;
		} // end of if

		// Modality is set first. initializeComponents has to run before setLayout, because
		// setLayout only places components that initializeComponents made, and pack then sizes the
		// dialog to the finished layout.
		setModal(true);
		initializeComponents();
		setLayout();
		pack();

	} // end of loadScanSpecifyRangeDialog

	/**
	 * Constructor method
	 * 
	 * @param topFrame
	 *            main toolkit instance
	 * @param theSpecifyRangeFromInnerPanel
	 *            whether the dialog is opened from the inner panel
	 */
	public LoadScanSpecifyRangeDialog(TopFrame topFrame,
			boolean theSpecifyRangeFromInnerPanel) {

		super(topFrame, MenuBundle.getValue("SPECIFY_RANGE"));
		// Stored right after super and before initializeComponents, which reads it when deciding
		// whether the all-levels button may be enabled; with the current flags both branches give
		// true.
		isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;

		// The same file-kind test as the other constructors. It must come before
		// initializeComponents, which chooses the lock-mass and drift-time components from the
		// flag.
		if (topFrame.getWatersSelectedFilesToLoad() == 2
				|| topFrame.getWatersSelectedFilesToLoad() == 3) {
			this.isWatersSonarFile = true;
		} // end of if

		setModal(true);
		initializeComponents();
		setLayout();
		pack();

	} // end of loadScanSpecifyRangeDialog

	/**
	 * Constructor method
	 * 
	 * @param topFrame
	 *            main toolkit instance
	 * @param folderLocation
	 *            not used
	 */
	public LoadScanSpecifyRangeDialog(TopFrame topFrame, String folderLocation) {

		// Builds the same dialog as the one-argument form, leaving isSpecifyRangeFromInnerPanel at
		// its default of false.
		super(topFrame, MenuBundle.getValue("SPECIFY_RANGE"));

		if (topFrame.getWatersSelectedFilesToLoad() == 2
				|| topFrame.getWatersSelectedFilesToLoad() == 3) {
			this.isWatersSonarFile = true;
		} // end of if

		setModal(true);
		initializeComponents();
		setLayout();
		pack();

	} // end of loadScanSpecifyRangeDialog

	/**
	 * Builds every component and wires its listeners, in an order that matters: several listeners
	 * use fields created further down, so the startup doClick at the end runs only after
	 * everything exists. Any exception is printed in the catch below, and the fields after the
	 * failing step stay unbuilt.
	 */
	protected void initializeComponents() {

		super.initializeComponents();

		try {

			// A fresh raw list is made each time the components are built; every successful
			// setValues call adds two entries to it.
			loadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
			// Serves only as a source of defaults and bounds for the tolerance, TIC/BPI and
			// threshold fields. The unit listeners capture this local, so it lives as long as they
			// do.
			AverageProfilesParameters averageProfilesParametersL = new AverageProfilesParameters();

			// to decide whether to enable ALL MS radio button
			if (isSpecifyRangeFromInnerPanel) {

				// All levels can be offered only when both single-level buttons can; with both
				// flags at their initial true the result is true.
				isEnableAllMSDataRadioButton = ((isEnableMSDataRadioButton) && (isEnableMSMSDataRadioButton));

			} else {

				isEnableAllMSDataRadioButton = ((isEnableMSDataRadioButton) && (isEnableMSMSDataRadioButton));

			}

			// The lock-mass and drift-time components exist only in this case; setLayout,
			// enableDisableIntensityOption, actions and setValues each test isWatersSonarFile
			// before touching them.
			if (isWatersSonarFile) {

				// init Lock mass panel components
				initLockMassPanelComponents();

				// init Drift time checkbox
				initDriftTimeCheckBox();

			} // end of if

			// Data type selection panel
			ButtonGroup dataTypeButtonGroupL = new ButtonGroup();

			// labels
			loadLabel = new JLabel(MenuBundle.getValue("LOAD_LABEL"));
			loadLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

			// radio button for load centroid data
			centroidRadioButton = new JRadioButton(MenuBundle
					.getValue("CENTROID"));
			centroidRadioButton.setMnemonic(KeyEvent.VK_F);

			// radio button for load profile data
			profileDataRadioButton = new JRadioButton(MenuBundle
					.getValue("PROFILE_DATA"), true);
			profileDataRadioButton.setMnemonic(KeyEvent.VK_J);

			// Grouping the two buttons makes them exclusive. Because profile is preselected,
			// isCentroidData stays false unless the user picks centroid before pressing OK.
			dataTypeButtonGroupL.add(centroidRadioButton);
			dataTypeButtonGroupL.add(profileDataRadioButton);

			// MS data radio button listener
			msDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
			msDataRadioButton.setMnemonic(KeyEvent.VK_M);
			// Limits the dialog to MS1: MS filters on, MSMS filters unticked and disabled, and
			// with averaging the MS2 options off before MS1 on. That order matters, because
			// enableDisableOfMS2(false) sees MS1 already ticked and skips the intensity options,
			// and enableDisableOfMS1(true) then sees MS2 unticked and enables them.
			msDataRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {

					msMByZRangeCheckBox.setEnabled(true);
					msIntensityCheckBox.setEnabled(true);
					msIntensityCheckBox.setSelected(true);
					msmsMByZRangeCheckBox.setSelected(false);
					msmsMByZRangeCheckBox.setEnabled(false);
					msmsIntensityCheckBox.setSelected(false);
					msmsIntensityCheckBox.setEnabled(false);
					if (isToAllowAveraging) {
						msmsImportPeakTops.setSelected(false);
						msmsImportPeakTops.setEnabled(false);
						enableDisableCheckBoxOfMS2Options.setEnabled(false);
						enableDisableCheckBoxOfMS2Options.setSelected(false);
						msImportPeakTops.setEnabled(true);
						enableDisableCheckBoxOfMS1Options.setEnabled(true);
						enableDisableCheckBoxOfMS1Options.setSelected(true);
						enableDisableOfMS2(false);
						enableDisableOfMS1(true);
					} // end of if
					repaint();

					try {

						// Puts the MS intensity floor back to 0.01 on each switch to MS, even when
						// the user had typed another value; a range failure is only printed.
						msIntensityDoubleField.setValue(0.01);

					} catch (TKOutOfRangeException tkOutOfRangeException) {

						tkOutOfRangeException.printStackTrace();

					} // end of catch

				}// End of method actionPerformed

			});

			// MSMS data radio button listener
			msmsDataRadioButton = new JRadioButton(
					MenuBundle.getValue("MSMS_DATA"));
			msmsDataRadioButton.setMnemonic(KeyEvent.VK_D);
			// Mirror of the MS listener for MS2 and higher. enableDisableOfMS2(true) runs while
			// the MS1 box may still be ticked, and enableDisableOfMS1(false) runs with MS2 ticked,
			// so neither call changes the intensity options; they keep the state the previous mode
			// left.
			msmsDataRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {

					msmsMByZRangeCheckBox.setEnabled(true);
					msmsIntensityCheckBox.setEnabled(true);
					msmsIntensityCheckBox.setSelected(true);
					msMByZRangeCheckBox.setSelected(false);
					msMByZRangeCheckBox.setEnabled(false);
					msIntensityCheckBox.setSelected(false);
					msIntensityCheckBox.setEnabled(false);
					if (isToAllowAveraging) {
						msmsImportPeakTops.setEnabled(true);
						enableDisableCheckBoxOfMS2Options.setEnabled(true);
						enableDisableCheckBoxOfMS2Options.setSelected(true);
						enableDisableOfMS2(true);
						enableDisableOfMS1(false);
						msImportPeakTops.setSelected(false);
						msImportPeakTops.setEnabled(false);
						enableDisableCheckBoxOfMS1Options.setSelected(false);
						enableDisableCheckBoxOfMS1Options.setEnabled(false);
					} // end of if
					repaint();

					try {

						// Puts the MSMS intensity floor back to 0.01 each time MSMS is chosen,
						// matching the default the field was built with.
						msmsIntensityDoubleField.setValue(0.01);

					} catch (TKOutOfRangeException tkOutOfRangeException) {

						tkOutOfRangeException.printStackTrace();

					} // end of catch

				}// End of method actionPerformed

			});

			// ALL MS Levels radio button listener
			allMSLevelRadioButton = new JRadioButton(MenuBundle
					.getValue("ALL_MS_LEVELS_LBL"));
			allMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
			// Turns on both levels' filters and averaging options, then enables the intensity
			// options directly. That direct call is needed because each enableDisableOf call skips
			// them while the other level's box is ticked.
			allMSLevelRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {

					msMByZRangeCheckBox.setEnabled(true);
					msIntensityCheckBox.setEnabled(true);
					msIntensityCheckBox.setSelected(true);
					msmsMByZRangeCheckBox.setEnabled(true);
					msmsIntensityCheckBox.setEnabled(true);
					msmsIntensityCheckBox.setSelected(true);
					if (isToAllowAveraging) {
						msImportPeakTops.setEnabled(true);
						msmsImportPeakTops.setEnabled(true);
						enableDisableCheckBoxOfMS1Options.setEnabled(true);
						enableDisableCheckBoxOfMS2Options.setEnabled(true);
						enableDisableCheckBoxOfMS2Options.setSelected(true);
						enableDisableCheckBoxOfMS1Options.setSelected(true);
						enableDisableOfMS2(true);
						enableDisableOfMS1(true);
						enableDisableIntensityOption(true);
					} // end of if
					repaint();

					try {

						// Both floors return to 0.01. If the first setValue throws, the second is
						// skipped, because both sit in one try.
						msIntensityDoubleField.setValue(0.01);
						msmsIntensityDoubleField.setValue(0.01);

					} catch (TKOutOfRangeException tkOutOfRangeException) {

						tkOutOfRangeException.printStackTrace();

					} // end of catch

				}// End of method actionPerformed

			});

			// One group for the three level buttons, so a doClick or a user click on one deselects
			// the other two.
			ButtonGroup buttonGroupL = new ButtonGroup();

			buttonGroupL.add(msDataRadioButton);
			buttonGroupL.add(msmsDataRadioButton);
			buttonGroupL.add(allMSLevelRadioButton);

			// The enabled state follows the three flags; with their initial values all three
			// buttons are enabled.
			msDataRadioButton.setEnabled(isEnableMSDataRadioButton);
			msmsDataRadioButton.setEnabled(isEnableMSMSDataRadioButton);
			allMSLevelRadioButton.setEnabled(isEnableAllMSDataRadioButton);

			// retention time range
			retentionTimeFromField = new DoubleField();
			// Each RT, m/z and intensity field gets MAX_DIGITS_ALLOWED and the same preferred
			// size, and starts disabled until its check box is ticked.
			retentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			retentionTimeFromField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			retentionTimeFromField.setEnabled(false);

			retentionTimeToField = new DoubleField();
			retentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			retentionTimeToField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			retentionTimeToField.setEnabled(false);

			// scan num range
			scanNoFromIntegerField = new IntegerField(0, 9999999, false);
			scanNoFromIntegerField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			// The scan fields also start disabled; actions and setValues parse their text with
			// Integer.parseInt only while scanNoCheckBox is ticked.
			scanNoFromIntegerField.setEnabled(false);

			scanNoToIntegerField = new IntegerField(0, 9999999, false);
			scanNoToIntegerField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			scanNoToIntegerField.setEnabled(false);

			// precursor m/z range
			precursorMByZFromField = new DoubleField();
			precursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			precursorMByZFromField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			precursorMByZFromField.setEnabled(false);

			precursorMByZToField = new DoubleField();
			precursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			precursorMByZToField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			precursorMByZToField.setEnabled(false);

			// retention time check box listener
			retentionTimeCheckBox = new JCheckBox(MenuBundle
					.getValue("RETENTION_TIME")
					+ ":");
			retentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
			// Ticking enables both ends, focuses the start field and allows the ignore box.
			// Unticking empties both fields so stale text is gone, and disables the ignore box
			// only if the precursor range is off as well.
			retentionTimeCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						retentionTimeFromField.setEnabled(true);
						retentionTimeFromField.grabFocus();

						retentionTimeToField.setEnabled(true);

						ignoreRTPrecursorMZCheckBox.setEnabled(true);
					}// end of if

					else {

						retentionTimeFromField.setEnabled(false);
						retentionTimeFromField.setText("");

						retentionTimeToField.setEnabled(false);
						retentionTimeToField.setText("");

						// The ignore option stays usable while either range is active; it is
						// unticked and disabled only when both ranges are off.
						if (!precursorMByZCheckBox.isSelected()) {

							ignoreRTPrecursorMZCheckBox.setEnabled(false);
							ignoreRTPrecursorMZCheckBox.setSelected(false);

						} // end of if

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// scan num range check box listener
			scanNoCheckBox = new JCheckBox(MenuBundle
					.getValue("LOAD_SCAN_TABLE_SNO")
					+ ":");
			scanNoCheckBox.setMnemonic(KeyEvent.VK_S);
			// Same pattern as the retention-time listener but without the ignore box, which
			// depends only on the retention-time and precursor ranges.
			scanNoCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						scanNoFromIntegerField.setEnabled(true);
						scanNoFromIntegerField.grabFocus();

						scanNoToIntegerField.setEnabled(true);
					}// end of if

					else {

						scanNoFromIntegerField.setEnabled(false);
						// Emptying the text on untick means a later re-tick starts blank, so
						// actions asks for a scan number instead of reusing an old one.
						scanNoFromIntegerField.setText("");

						scanNoToIntegerField.setEnabled(false);
						scanNoToIntegerField.setText("");

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// precursor m/z range check box listener
			precursorMByZCheckBox = new JCheckBox(MenuBundle
					.getValue("LOAD_SCAN_TABLE_P_MZ")
					+ ":");
			precursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
			// Mirror of the retention-time listener for the precursor range; on untick it disables
			// the ignore box only if retention time is also off.
			precursorMByZCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						precursorMByZFromField.setEnabled(true);
						precursorMByZFromField.grabFocus();

						precursorMByZToField.setEnabled(true);

						ignoreRTPrecursorMZCheckBox.setEnabled(true);

					}// end of if

					else {

						precursorMByZFromField.setEnabled(false);
						precursorMByZFromField.setText("");

						precursorMByZToField.setEnabled(false);
						precursorMByZToField.setText("");

						if (!retentionTimeCheckBox.isSelected()) {

							ignoreRTPrecursorMZCheckBox.setEnabled(false);
							ignoreRTPrecursorMZCheckBox.setSelected(false);

						} // end of if

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// ignore retention time and precursor m/z check box
			ignoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle
					.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
			ignoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
			// Starts disabled because neither range box is ticked at start; the two range
			// listeners enable it.
			ignoreRTPrecursorMZCheckBox.setEnabled(false);

			// MS m/z Range Checkbox
			msMByZRangeCheckBox = new JCheckBox(MenuBundle
					.getValue("CHART_MBYZ_RANGE"));
			msMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);

			// Ticking enables and focuses the MS m/z fields; unticking empties them, so actions
			// never parses an old range for a box that is off.
			msMByZRangeCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						msMByZFromDoubleField.setEnabled(true);
						msMByZFromDoubleField.grabFocus();
						msMByZToDoubleField.setEnabled(true);

					}// end of if
					else {

						msMByZFromDoubleField.setEnabled(false);
						msMByZFromDoubleField.setText("");
						msMByZToDoubleField.setEnabled(false);
						msMByZToDoubleField.setText("");

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// MSMS m/z Range Checkbox
			msmsMByZRangeCheckBox = new JCheckBox(MenuBundle
					.getValue("CHART_MBYZ_RANGE"));
			// Reuses the CHART_MBYZ_RANGE label of the MS box; the two sit in separate titled
			// panels that tell them apart.
			msmsMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);

			// Same enable, focus and empty steps as the MS range listener, applied to the MSMS m/z
			// fields.
			msmsMByZRangeCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						msmsMByZFromDoubleField.setEnabled(true);
						msmsMByZFromDoubleField.grabFocus();
						msmsMByZToDoubleField.setEnabled(true);

					}// end of if
					else {

						msmsMByZFromDoubleField.setEnabled(false);
						msmsMByZFromDoubleField.setText("");
						msmsMByZToDoubleField.setEnabled(false);
						msmsMByZToDoubleField.setText("");

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// MS Intensity Checkbox
			if (isWatersSonarFile) {

				// isWatersSonarFile changes only the label text, to relative intensity or plain
				// intensity; the field behind it and its use in setValues are the same.
				msIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("WATERS_SONAR_RELATIVE_INTENSITY_LABEL")
						+ " >=");

			} else {

				msIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY")
						+ " >=");

			}// end of else
			msIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
			// Ticking enables and focuses the floor field. Unticking empties it, and setValues
			// parses this text only while the box is ticked, so it never parses the emptied
			// string.
			msIntensityCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						msIntensityDoubleField.setEnabled(true);
						msIntensityDoubleField.grabFocus();

					}// end of if
					else {

						msIntensityDoubleField.setEnabled(false);
						msIntensityDoubleField.setText("");

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// MSMS Intensity Checkbox
			if (isWatersSonarFile) {

				msmsIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("WATERS_SONAR_RELATIVE_INTENSITY_LABEL")
						+ " >=");

			} else {

				msmsIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY")
						+ " >=");

			}// end of else
			msmsIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
			// MSMS mirror of the MS intensity listener; the MSMS floor is read by setValues only
			// while this box is ticked.
			msmsIntensityCheckBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent itemEvent) {

					if (((JCheckBox) itemEvent.getSource()).isSelected()) {

						msmsIntensityDoubleField.setEnabled(true);
						msmsIntensityDoubleField.grabFocus();

					}// end of if
					else {

						msmsIntensityDoubleField.setEnabled(false);
						msmsIntensityDoubleField.setText("");

					}// end of else

				}// End of method itemStateChanged

			});// End of add ItemListener

			// m/z Textfields

			msMByZFromDoubleField = new DoubleField();
			// The four m/z fields are created after the range listeners that use them, which works
			// because those listeners fire only on later ticks.
			msMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			msMByZFromDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			msMByZFromDoubleField.setEnabled(false);

			msMByZToDoubleField = new DoubleField();
			msMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			msMByZToDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			msMByZToDoubleField.setEnabled(false);

			msmsMByZFromDoubleField = new DoubleField();
			msmsMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			msmsMByZFromDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			msmsMByZFromDoubleField.setEnabled(false);

			msmsMByZToDoubleField = new DoubleField();
			msmsMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			msmsMByZToDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			msmsMByZToDoubleField.setEnabled(false);

			// Intensity
			msIntensityDoubleField = new DoubleField();
			msIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			msIntensityDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			msIntensityDoubleField.setEnabled(false);

			// setDefaultValue and setValue both use 0.01, the same floor the level radio listeners
			// restore.
			msIntensityDoubleField.setDefaultValue(0.01);
			msIntensityDoubleField.setValue(0.01);

			msmsIntensityDoubleField = new DoubleField();
			msmsIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
			msmsIntensityDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			msmsIntensityDoubleField.setEnabled(false);

			msmsIntensityDoubleField.setDefaultValue(0.01);
			msmsIntensityDoubleField.setValue(0.01);

			// Ticking these now, after both floor fields exist, fires their item listeners, which
			// enable and focus the fields; ticking them before the fields existed would hit null
			// references.
			msIntensityCheckBox.setSelected(true);
			msmsIntensityCheckBox.setSelected(true);

			// Everything for profile averaging is built inside this block. The unit listeners
			// below capture averageProfilesParametersL to read their bounds.
			if (isToAllowAveraging) {

				// Starts in DA: the initial value and bounds come from the DA getters, matching
				// the DA radio button selected further down.
				msErrorToleranceTextField = new FloatField(
						averageProfilesParametersL
								.getLcdErrorTolerance_Default_DA(),
						averageProfilesParametersL
								.getErrorToleranceMinDA(),
						averageProfilesParametersL
								.getErrorToleranceMaxDA(),
						averageProfilesParametersL.getErrorToleranceDefaultDA(),
						6);
				// Preferred width is 45 while the minimum and maximum widths are 30; the
				// FlowLayout rows holding this field size it by its preferred size.
				msErrorToleranceTextField.setPreferredSize(new Dimension(45,
						18));
				msErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
				msErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

				msErrorToleranceLabel = new JLabel(MenuBundle
						.getValue("MS_ERROR_TOLERANCE"));
				msErrorToleranceLabel.setLabelFor(msErrorToleranceTextField);
				msErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);

				msErrorToleranceDARadioButton = new JRadioButton(MenuBundle
						.getValue("DA"));

				// Switching unit replaces the minimum, then the maximum, then the value, so each
				// click resets the typed tolerance to the unit's default. A range exception is
				// printed, and whatever steps ran before it stay in effect.
				msErrorToleranceDARadioButton
						.addActionListener(new ActionListener() {

							public void actionPerformed(
									ActionEvent actionEvent) {

								try {
									msErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getErrorToleranceMinDA());
									msErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getErrorToleranceMaxDA());
									msErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getLcdErrorTolerance_Default_DA());
									msErrorToleranceTextField.grabFocus();

								} catch (TKOutOfRangeException theTKOutOfRangeException) {
									theTKOutOfRangeException.printStackTrace();
								}// end of catch
								catch (TKBadRangeException theTKBadRangeException) {
									theTKBadRangeException.printStackTrace();
								}// end of catch

							}// End of method actionPerformed

						});

				msErrorToleranceMDARadioButton = new JRadioButton(MenuBundle
						.getValue("MDA"));

				// The same three steps with the MDA bounds and default; this listener catches any
				// Exception rather than the two range exceptions.
				msErrorToleranceMDARadioButton
						.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent actionEvent) {
								try {
									msErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getErrorToleranceMinMDA());
									msErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getErrorToleranceMaxMDA());
									msErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getErrorToleranceDefaultMDA());
									msErrorToleranceTextField.grabFocus();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

				msErrorTolerancePPMRadioButton = new JRadioButton(MenuBundle
						.getValue("PPM"));

				// The same three steps with the PPM bounds and default, so switching from DA to
				// PPM replaces a small DA figure with the PPM default.
				msErrorTolerancePPMRadioButton
						.addActionListener(new ActionListener() {

							public void actionPerformed(
									ActionEvent actionEvent) {

								try {
									msErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getErrorToleranceMinPPM());
									msErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getErrorToleranceMaxPPM());
									msErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getErrorToleranceDefaultPPM());
									msErrorToleranceTextField.grabFocus();

								} catch (TKOutOfRangeException tkOutOfRangeException) {

									tkOutOfRangeException.printStackTrace();

								}// end of catch

								catch (TKBadRangeException tkBadRangeException) {

									tkBadRangeException.printStackTrace();

								}// end of catch

							}// End of method actionPerformed

						});

				// Binds the label to the field a second time; the second setDisplayedMnemonic call
				// wins, so the label shows T instead of C.
				msErrorToleranceLabel.setLabelFor(msErrorToleranceTextField);
				msErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);

				ButtonGroup msSErrorToleranceButtonGroupL = new ButtonGroup();
				msSErrorToleranceButtonGroupL.add(msErrorToleranceDARadioButton);
				msSErrorToleranceButtonGroupL
						.add(msErrorToleranceMDARadioButton);
				msSErrorToleranceButtonGroupL
						.add(msErrorTolerancePPMRadioButton);
				// setSelected on a radio button does not fire its action listener, so the field
				// keeps the DA bounds it was built with, which match this selection.
				msErrorToleranceDARadioButton.setSelected(true);

				// Both peak-top boxes share the IMPORT_PEAK_TOPS_MZXML label. setValues sets the
				// matching flag only when a box is ticked and never writes false.
				msImportPeakTops = new JCheckBox(
						MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));

				msmsImportPeakTops = new JCheckBox(
						MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));

				msImportPeakTops.setMnemonic(KeyEvent.VK_O);

				msmsImportPeakTops.setMnemonic(KeyEvent.VK_R);

				// TIC and BPI fields take the BPI/TIC min and max and a width of 8, and start
				// disabled until their check boxes are ticked.
				msTICField = new FloatField(
						averageProfilesParametersL.getBPIAndTICValueMin(),
						averageProfilesParametersL.getBPIAndTICValueMax(), 8);
				msTICField.setEnabled(false);

				msBPIField = new FloatField(
						averageProfilesParametersL.getBPIAndTICValueMin(),
						averageProfilesParametersL.getBPIAndTICValueMax(), 8);
				msBPIField.setEnabled(false);

				msTICField.setPreferredSize(new Dimension(45, 18));
				msTICField.setMinimumSize(new Dimension(30, 18));
				msTICField.setMaximumSize(new Dimension(30, 18));

				msBPIField.setPreferredSize(new Dimension(45, 18));
				msBPIField.setMinimumSize(new Dimension(30, 18));
				msBPIField.setMaximumSize(new Dimension(30, 18));

				msTICCheckBox = new JCheckBox(MenuBundle
						.getValue("SCANS_WITH_TIC"));

				msTICCheckBox.setMnemonic(KeyEvent.VK_C);

				// Ticking enables and focuses the MS TIC field; unticking disables it and empties
				// it, so an unticked TIC never keeps a number.
				msTICCheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent itemEvent) {

						if (((JCheckBox) itemEvent.getSource()).isSelected()) {
							msTICField.setEnabled(true);
							msTICField.grabFocus();
						} else {
							msTICField.setEnabled(false);
							msTICField.setText("");
						} // end of else

					}// end of method
				});

				msBPICheckBox = new JCheckBox(MenuBundle
						.getValue("SCANS_WITH_BPI"));

				msBPICheckBox.setMnemonic(KeyEvent.VK_B);

				msBPICheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent itemEvent) {

						if (((JCheckBox) itemEvent.getSource()).isSelected()) {
							msBPIField.setEnabled(true);
							msBPIField.grabFocus();
						} // end of if
						else {
							msBPIField.setEnabled(false);
							msBPIField.setText("");
						} // end of else

					}// end of itemStateChanged
				});

				// Built exactly like the MS tolerance field, DA bounds first, so both tolerances
				// begin in the same unit as their preselected DA buttons.
				msmsErrorToleranceTextField = new FloatField(
						averageProfilesParametersL
								.getLcdErrorTolerance_Default_DA(),
						averageProfilesParametersL
								.getErrorToleranceMinDA(),
						averageProfilesParametersL
								.getErrorToleranceMaxDA(),
						averageProfilesParametersL.getErrorToleranceDefaultDA(),
						6);
				msmsErrorToleranceTextField.setPreferredSize(new Dimension(45,
						18));
				msmsErrorToleranceTextField
						.setMinimumSize(new Dimension(30, 18));
				msmsErrorToleranceTextField
						.setMaximumSize(new Dimension(30, 18));

				msmsErrorToleranceLabel = new JLabel(MenuBundle
						.getValue("MSMS_ERR_TOL_LABEL")
						+ ":");

				msmsErrorToleranceDARadioButton = new JRadioButton(MenuBundle
						.getValue("DA"));

				// MSMS DA listener: bounds first, then the DA default, so the typed tolerance
				// resets on each click, as with the MS listeners.
				msmsErrorToleranceDARadioButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(
									ActionEvent actionEvent) {

								try {
									msmsErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getErrorToleranceMinDA());
									msmsErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getErrorToleranceMaxDA());
									msmsErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getLcdErrorTolerance_Default_DA());
									msmsErrorToleranceTextField.grabFocus();
								} catch (TKOutOfRangeException tkOutOfRangeException) {

									tkOutOfRangeException.printStackTrace();

								}// end of Catch
								catch (TKBadRangeException tkBadRangeException) {

									tkBadRangeException.printStackTrace();

								}// end of catch
							}// End of method actionPerformed
						});

				msmsErrorTolerancePPMRadioButton = new JRadioButton(MenuBundle
						.getValue("PPM"));

				msmsErrorTolerancePPMRadioButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(
									ActionEvent actionEvent) {

								try {
									msmsErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getErrorToleranceMinPPM());
									msmsErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getErrorToleranceMaxPPM());
									msmsErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getErrorToleranceDefaultPPM());
									msmsErrorToleranceTextField.grabFocus();
								} catch (TKOutOfRangeException tkOutOfRangeException) {

									tkOutOfRangeException.printStackTrace();

								}// end of Catch
								catch (TKBadRangeException tkBadRangeException) {

									tkBadRangeException.printStackTrace();

								}// end of catch
							}// End of method actionPerformed
						});

				msmsErrorToleranceMDARadioButton = new JRadioButton(MenuBundle
						.getValue("MDA"));

				msmsErrorToleranceMDARadioButton
						.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent actionEvent) {
								try {
									msmsErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getErrorToleranceMinMDA());
									msmsErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getErrorToleranceMaxMDA());
									msmsErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getErrorToleranceDefaultMDA());
									msmsErrorToleranceTextField.grabFocus();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

				ButtonGroup msmsErrorToleranceButtonGroupL = new ButtonGroup();
				msmsErrorToleranceButtonGroupL
						.add(msmsErrorToleranceDARadioButton);
				msmsErrorToleranceButtonGroupL
						.add(msmsErrorToleranceMDARadioButton);
				msmsErrorToleranceButtonGroupL
						.add(msmsErrorTolerancePPMRadioButton);
				msmsErrorToleranceLabel
						.setLabelFor(msmsErrorToleranceTextField);
				msmsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
				// DA is preselected without firing its listener, which fits the DA bounds used
				// when the field was built.
				msmsErrorToleranceDARadioButton.setSelected(true);

				msmsTICField = new FloatField(
						averageProfilesParametersL.getBPIAndTICValueMin(),
						averageProfilesParametersL.getBPIAndTICValueMax(), 8);
				msmsTICField.setEnabled(false);

				msmsBPIField = new FloatField(
						averageProfilesParametersL.getBPIAndTICValueMin(),
						averageProfilesParametersL.getBPIAndTICValueMax(), 8);
				msmsBPIField.setEnabled(false);

				msmsTICField.setPreferredSize(new Dimension(45, 18));
				msmsTICField.setMinimumSize(new Dimension(30, 18));
				msmsTICField.setMaximumSize(new Dimension(30, 18));

				msmsBPIField.setPreferredSize(new Dimension(45, 18));
				msmsBPIField.setMinimumSize(new Dimension(30, 18));
				msmsBPIField.setMaximumSize(new Dimension(30, 18));

				msmsTICCheckBox = new JCheckBox(MenuBundle
						.getValue("SCANS_WITH_TIC"));

				msmsTICCheckBox.setMnemonic(KeyEvent.VK_W);

				// Unticking only disables the MSMS TIC field; its text is emptied by
				// enableDisableOfMS2 rather than here.
				msmsTICCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent itemEvent) {
						if (((JCheckBox) itemEvent.getSource()).isSelected()) {
							msmsTICField.setEnabled(true);
							msmsTICField.grabFocus();
						} // end of if
						else {
							msmsTICField.setEnabled(false);
						} // end of else
					}// end of itemStateChanged
				});

				msmsBPICheckBox = new JCheckBox(MenuBundle
						.getValue("SCANS_WITH_BPI"));

				msmsBPICheckBox.setMnemonic(KeyEvent.VK_A);

				msmsBPICheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent itemEvent) {

						if (((JCheckBox) itemEvent.getSource()).isSelected()) {

							msmsBPIField.setEnabled(true);
							msmsBPIField.grabFocus();

						} // end of if
						else {

							msmsBPIField.setEnabled(false);

						} // end of else

					}// end of itemStateChanged
				});

				precursorIonErrorToleranceLabel = new JLabel(MenuBundle
						.getValue("PRECURSOR_ION_ERR_TOL_LABEL")
						+ ":");

				// Bounds come from the precursor DA getters, and the initial value comes from
				// getLcdPrecursorIonErrTolValue, the same value the DA listener restores.
				precursorIonErrorToleranceTextField = new FloatField(
						averageProfilesParametersL
								.getLcdPrecursorIonErrTolValue(),
						averageProfilesParametersL
								.getPrecursorIonErrTolMinValueDA(),
						averageProfilesParametersL
								.getPrecursorIonErrTolMaxValueDA(),
						averageProfilesParametersL
								.getPrecursorIonErrTolDefaultValueDA(), 6);
				precursorIonErrorToleranceLabel
						.setLabelFor(precursorIonErrorToleranceTextField);
				precursorIonErrorToleranceLabel
						.setDisplayedMnemonic(KeyEvent.VK_U);

				precursorIonErrorToleranceDARadioButton = new JRadioButton(
						MenuBundle.getValue("DA"));

				// Resets the precursor field to the DA bounds and value. Precursor tolerance
				// offers only DA and PPM, with no MDA choice.
				precursorIonErrorToleranceDARadioButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent theActionEvent) {

								try {
									precursorIonErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getPrecursorIonErrTolMinValueDA());
									precursorIonErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getPrecursorIonErrTolMaxValueDA());
									precursorIonErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getLcdPrecursorIonErrTolValue());
									precursorIonErrorToleranceTextField
											.grabFocus();

								}// end of try
								catch (TKOutOfRangeException tkOutOfRangeException) {

									tkOutOfRangeException.printStackTrace();

								}// end of Catch
								catch (TKBadRangeException tkBadRangeException) {

									tkBadRangeException.printStackTrace();

								}// end of catch

							}// End of method actionPerformed
						});

				precursorIonErrorTolerancePPMRadioButton = new JRadioButton(
						MenuBundle.getValue("PPM"));

				precursorIonErrorTolerancePPMRadioButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(
									ActionEvent actionEvent) {

								try {
									precursorIonErrorToleranceTextField
											.setMinimumValue(averageProfilesParametersL
													.getPrecursorIonErrTolMinValuePPM());
									precursorIonErrorToleranceTextField
											.setMaximumValue(averageProfilesParametersL
													.getPrecursorIonErrTolMaxValuePPM());
									precursorIonErrorToleranceTextField
											.setValue(averageProfilesParametersL
													.getPrecursorIonErrTolDefaultValuePPM());
									precursorIonErrorToleranceTextField
											.grabFocus();
								}// end of try
								catch (TKOutOfRangeException tkOutOfRangeException) {

									tkOutOfRangeException.printStackTrace();

								}// end of Catch
								catch (TKBadRangeException tkBadRangeException) {

									tkBadRangeException.printStackTrace();

								}// end of catch

							}// End of actionPerformed
						});// End of addActionListener

				ButtonGroup precursorButtonGroupL = new ButtonGroup();

				precursorButtonGroupL
						.add(precursorIonErrorToleranceDARadioButton);
				precursorButtonGroupL
						.add(precursorIonErrorTolerancePPMRadioButton);

				precursorIonErrorToleranceDARadioButton.setSelected(true);

				precursorIonErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
				precursorIonErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
				precursorIonErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

				// Built from the literals 0.3, 0, 2, 0.3 and 6 rather than from
				// AverageProfilesParameters getters; its check box label gives minutes as the
				// unit.
				retentionTimeErrorToleranceTextField = new FloatField(
						(float) 0.3,(float) 0L,(float) 2, (float) 0.3, 6);
				retentionTimeErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
				retentionTimeErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
				retentionTimeErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

				retentionTimeErrorToleranceCheckBox = new JCheckBox(MenuBundle
						.getValue("RETENTION_TIME_TOLERANCE")
						+ " ("
						+ MenuBundle.getValue("UNIT_MINUTES") + "):");
				// Toggles only the enabled state. actions validates the field and setValues reads
				// it only while the box is ticked.
				retentionTimeErrorToleranceCheckBox
						.addItemListener(new ItemListener() {

							public void itemStateChanged(ItemEvent itemEvent) {

								if (((JCheckBox) itemEvent.getSource())
										.isSelected()) {
									retentionTimeErrorToleranceTextField
											.setEnabled(true);
									retentionTimeErrorToleranceTextField
											.grabFocus();
								}// end of if
								else {
									retentionTimeErrorToleranceTextField
											.setEnabled(false);
								}// end of else

							}// end of itemStateChanged
						});

				intensitySelectionLabel = new JLabel(MenuBundle
						.getValue("SELECTION_OF_INTENSITY"));

				// Sum is preselected, so setValues stores intensity option 1 unless another button
				// is chosen.
				sumIntensityRadioButton = new JRadioButton(MenuBundle
						.getValue("SUM")
						+ " " + MenuBundle.getValue("INTENSITY"));
				sumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
				sumIntensityRadioButton.setSelected(true);

				averageIntensityRadioButton = new JRadioButton(MenuBundle
						.getValue("AVERAGE")
						+ " " + MenuBundle.getValue("INTENSITY"));
				averageIntensityRadioButton.setMnemonic(KeyEvent.VK_G);

				highestIntensityRadioButton = new JRadioButton(MenuBundle
						.getValue("HIGHEST")
						+ " " + MenuBundle.getValue("INTENSITY"));
				highestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);

				ButtonGroup radioButtonGroupL = new ButtonGroup();
				radioButtonGroupL.add(sumIntensityRadioButton);
				radioButtonGroupL.add(averageIntensityRadioButton);
				radioButtonGroupL.add(highestIntensityRadioButton);

				// Relative is preselected, which leaves the percent sign enabled and makes actions
				// cap the threshold at 99.9.
				relativeRadioButton = new JRadioButton(MenuBundle
						.getValue("RELATIVE"));
				relativeRadioButton.setSelected(true);

				valueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
				valueRadioButton.setMnemonic(KeyEvent.VK_V);

				ButtonGroup thresholdRadioButtonGroupL = new ButtonGroup();
				thresholdRadioButtonGroupL.add(relativeRadioButton);
				thresholdRadioButtonGroupL.add(valueRadioButton);

				percentageSignLabel = new JLabel(MenuBundle
						.getValue("PERCENTAGE_SIGN"));

				// Value, bounds and default all come from AverageProfilesParameters threshold
				// getters; the width is set to the shared text-field size rather than the 45-pixel
				// tolerance size.
				thresholdIntensityTextField = new FloatField(
						averageProfilesParametersL
								.getLcdThresholdValueDefault(),
						averageProfilesParametersL.getThresholdValueMin(),
						averageProfilesParametersL.getThresholdValueMax(),
						averageProfilesParametersL.getThresholdValueDefault(),
						10);

				thresholdIntensityLabel = new JLabel(MenuBundle
						.getValue("THRESHOLD_INTENSITY_LABEL")
						+ ":");
				thresholdIntensityTextField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				thresholdIntensityLabel.setLabelFor(thresholdIntensityTextField);
				thresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);

				// Relative mode enables the percent sign and value mode disables it. Both
				// listeners fire only on clicks, so the initial relative selection leaves the sign
				// as it was built.
				relativeRadioButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent actionEvent) {
						if (relativeRadioButton.isSelected()) {
							percentageSignLabel.setEnabled(true);
							thresholdIntensityTextField.grabFocus();
						}// end of if
					}
				});

				valueRadioButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent actionEvent) {
						if (valueRadioButton.isSelected()) {
							percentageSignLabel.setEnabled(false);
							thresholdIntensityTextField.grabFocus();
						}// end of if
					}
				});

				// Starts unticked; its listener forwards the new state to enableDisableOfMS1. The
				// level radio listeners also set it directly, and because setSelected does not
				// fire action listeners they call enableDisableOfMS1 themselves.
				enableDisableCheckBoxOfMS1Options = new JCheckBox(
						MenuBundle.getValue("MS1_SCANS"));

				enableDisableCheckBoxOfMS1Options.setSelected(false);
				enableDisableCheckBoxOfMS1Options
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent actionEvent) {
								if (enableDisableCheckBoxOfMS1Options
										.isSelected()) {
									enableDisableOfMS1(true);
								} else {
									enableDisableOfMS1(false);
								}
							}
						});

				// Same pattern for MS2 and higher: the listener forwards to enableDisableOfMS2,
				// and the level listeners set the box and call that method directly.
				enableDisableCheckBoxOfMS2Options = new JCheckBox(
						MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));

				enableDisableCheckBoxOfMS2Options.setSelected(false);
				enableDisableCheckBoxOfMS2Options
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent actionEvent) {
								if (enableDisableCheckBoxOfMS2Options
										.isSelected()) {
									enableDisableOfMS2(true);
								} else {
									enableDisableOfMS2(false);
								}
							}
						});

				// Puts the averaging controls into the state that matches both boxes unticked. The
				// MS1 call runs with MS2 unticked, and the MS2 call with MS1 unticked, so both
				// disable the intensity options as well.
				retentionTimeErrorToleranceTextField.setEnabled(false);
				enableDisableOfMS1(enableDisableCheckBoxOfMS1Options
						.isSelected());
				// After this, doClick on the first permitted level button (all levels, else MS,
				// else MSMS) fires that button's action listener, which sets the startup enabled
				// state; with the default flags that is all levels.
				enableDisableOfMS2(enableDisableCheckBoxOfMS2Options
						.isSelected());
			}// End of If

			// if ALL MS Levels radio button is enabled
			if (isEnableAllMSDataRadioButton)
				allMSLevelRadioButton.doClick();// select ALL MS Levels radio
			// button
			// else if only MS radio button is enabled
			else if (isEnableMSDataRadioButton)
				msDataRadioButton.doClick();// select MS radio button
			// else if only MSMS radio button is enabled
			else
				msmsDataRadioButton.doClick();// select MSMS radio button

		}// End of try block
		catch (Exception exception) {

			// Any failure during construction is printed here, and the constructor then goes on to
			// setLayout and pack with whatever was built.
			exception.printStackTrace();

		}// End of catch

	}// End of method initializeComponents

	/**
	 * Stacks the panels top to bottom: level choice, data type (with lock mass when
	 * isWatersSonarFile), range checks, MS and MSMS filter rows, averaging options when allowed,
	 * and the button row. It only places components, so it must run after initializeComponents;
	 * the struts and negative empty borders only adjust spacing.
	 */
	protected void setLayout() {

		// radio button for MS level selection
		JPanel msLevelRadioButtonPanelL = new JPanel(new GridLayout(1, 3, 5, 0));
		// Three equal cells 5 pixels apart, one per level button, under the SELECT_SCANS_FROM_LBL
		// title.
		msLevelRadioButtonPanelL.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MenuBundle
						.getValue("SELECT_SCANS_FROM_LBL")), BorderFactory
						.createEmptyBorder(-4, 5, 1, 0)));
		msLevelRadioButtonPanelL.add(msDataRadioButton);
		msLevelRadioButtonPanelL.add(msmsDataRadioButton);
		msLevelRadioButtonPanelL.add(allMSLevelRadioButton);

		// create radio button panel for Data type selection
		JPanel dataTypeAndLockMassPanelL = null;
		// Only one of these two panels is built, chosen by isWatersSonarFile, and the same test
		// picks which one is added to the main panel below.
		JPanel dataTypeRadioButtonPanelL = null;

		// if file is waters sonar/mse, add lock mass components to panel
		if (isWatersSonarFile) {

			dataTypeAndLockMassPanelL = new JPanel();
			dataTypeAndLockMassPanelL.setLayout(new BoxLayout(
					dataTypeAndLockMassPanelL, BoxLayout.Y_AXIS));
			dataTypeAndLockMassPanelL.setBorder(BorderFactory
					.createCompoundBorder(BorderFactory.createTitledBorder(MenuBundle
							.getValue("TYPE_OF_DATA")), BorderFactory
							.createEmptyBorder(-4, 0, 1, 0)));

			// temp panel to hold Data type and checkboxes for profile and
			// centroid options
			JPanel dataTypeRadioButtonPanelTempL = new JPanel(new GridLayout(1,
					3, 5, 0));
			dataTypeRadioButtonPanelTempL.setBorder(BorderFactory
					.createEmptyBorder(0, 5, 0, 0));
			dataTypeRadioButtonPanelTempL.add(loadLabel);
			dataTypeRadioButtonPanelTempL.add(centroidRadioButton);
			dataTypeRadioButtonPanelTempL.add(profileDataRadioButton);

			// The data-type row goes above the lock-mass panel. getLockMassPanelComponents also
			// enables the lock-mass fields to match the check box's initial tick.
			dataTypeAndLockMassPanelL.add(dataTypeRadioButtonPanelTempL);

			// add lock mass panel
			dataTypeAndLockMassPanelL.add(getLockMassPanelComponents());

		} // end of if
		else {

			dataTypeRadioButtonPanelL = new JPanel(new GridLayout(1, 3, 5, 0));
			dataTypeRadioButtonPanelL.setBorder(BorderFactory
					.createCompoundBorder(BorderFactory.createTitledBorder(MenuBundle
							.getValue("TYPE_OF_DATA")), BorderFactory
							.createEmptyBorder(-4, 5, 1, 0)));
			dataTypeRadioButtonPanelL.add(loadLabel);
			dataTypeRadioButtonPanelL.add(centroidRadioButton);
			dataTypeRadioButtonPanelL.add(profileDataRadioButton);

		} // end of else

		// panels for selection critertia
		JPanel checkScansPanelL = new JPanel(new GridLayout(2, 1));
		// Two rows: retention time beside scan number, then precursor m/z beside the ignore box
		// that both ranges control.
		checkScansPanelL.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MenuBundle
						.getValue("CHECK_SCANS_LBL")), BorderFactory
						.createEmptyBorder(-4, 0, 1, 0)));

		JPanel retentionTimeAndScanNoPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		retentionTimeAndScanNoPanelL.add(retentionTimeCheckBox);
		retentionTimeAndScanNoPanelL.add(Box.createHorizontalStrut(1));
		retentionTimeAndScanNoPanelL.add(retentionTimeFromField);
		retentionTimeAndScanNoPanelL.add(new JLabel(MenuBundle
				.getValue("TO_LBL")));
		retentionTimeAndScanNoPanelL.add(retentionTimeToField);
		retentionTimeAndScanNoPanelL.add(Box.createHorizontalStrut(26));
		retentionTimeAndScanNoPanelL.add(scanNoCheckBox);
		retentionTimeAndScanNoPanelL.add(Box.createHorizontalStrut(15));
		retentionTimeAndScanNoPanelL.add(scanNoFromIntegerField);
		retentionTimeAndScanNoPanelL.add(new JLabel(MenuBundle
				.getValue("TO_LBL")));
		retentionTimeAndScanNoPanelL.add(scanNoToIntegerField);
		checkScansPanelL.add(retentionTimeAndScanNoPanelL);

		JPanel precursorMByZAndIgnoreRTPrecursorL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		precursorMByZAndIgnoreRTPrecursorL.add(precursorMByZCheckBox);
		precursorMByZAndIgnoreRTPrecursorL.add(Box.createHorizontalStrut(7));
		precursorMByZAndIgnoreRTPrecursorL.add(precursorMByZFromField);
		precursorMByZAndIgnoreRTPrecursorL.add(new JLabel(MenuBundle
				.getValue("TO_LBL")));
		precursorMByZAndIgnoreRTPrecursorL.add(precursorMByZToField);
		precursorMByZAndIgnoreRTPrecursorL.add(Box.createHorizontalStrut(26));
		precursorMByZAndIgnoreRTPrecursorL.add(ignoreRTPrecursorMZCheckBox);
		checkScansPanelL.add(precursorMByZAndIgnoreRTPrecursorL);

		// panels for m/z Range and Intensity Threshold options
		JPanel msDataFilterPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// One flow row per level: m/z range box and fields, intensity box and floor, then the
		// peak-top box when averaging is allowed.
		msDataFilterPanelL.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
						.createTitledBorder(MenuBundle
								.getValue("MS_DATA_FILTER_LBL")), BorderFactory
						.createEmptyBorder(-4, 0, 1, 0)));
		msDataFilterPanelL.add(msMByZRangeCheckBox);
		msDataFilterPanelL.add(Box.createHorizontalStrut(24));
		msDataFilterPanelL.add(msMByZFromDoubleField);
		msDataFilterPanelL.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		msDataFilterPanelL.add(msMByZToDoubleField);
		msDataFilterPanelL.add(Box.createHorizontalStrut(26));
		msDataFilterPanelL.add(msIntensityCheckBox);
		msDataFilterPanelL.add(msIntensityDoubleField);
		msDataFilterPanelL.add(Box.createHorizontalStrut(65));
		// The peak-top boxes are added only when averaging is allowed, the same condition under
		// which they are created.
		if (isToAllowAveraging) {
			msDataFilterPanelL.add(msImportPeakTops);
		}

		JPanel msmsDataFilterPanelL = new JPanel(
				new FlowLayout(FlowLayout.LEFT));
		msmsDataFilterPanelL.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MenuBundle
						.getValue("MSMS_DATA_FILTER_LBL")), BorderFactory
						.createEmptyBorder(-4, 0, 1, 0)));
		msmsDataFilterPanelL.add(msmsMByZRangeCheckBox);
		msmsDataFilterPanelL.add(new JLabel("        ")); // spacer
		msmsDataFilterPanelL.add(msmsMByZFromDoubleField);
		msmsDataFilterPanelL.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		msmsDataFilterPanelL.add(msmsMByZToDoubleField);
		msmsDataFilterPanelL.add(Box.createHorizontalStrut(26));
		msmsDataFilterPanelL.add(msmsIntensityCheckBox);
		msmsDataFilterPanelL.add(msmsIntensityDoubleField);
		msmsDataFilterPanelL.add(Box.createHorizontalStrut(65));
		if (isToAllowAveraging) {
			msmsDataFilterPanelL.add(msmsImportPeakTops);
		}
		JPanel averageScanPanelL = new JPanel();

		// The averaging panel gets its title, content and place in the main panel only under this
		// flag; otherwise it stays an empty JPanel that is never added.
		if (isToAllowAveraging) {
			averageScanPanelL.setBorder(BorderFactory
					.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));

			JPanel msOneOptionsPanelL = new JPanel(new BorderLayout());
			// ComponentTitledBorder is given the MS1 check box and this panel, tying the box that
			// toggles these options to the frame around them.
			msOneOptionsPanelL.setBorder(new ComponentTitledBorder(
					enableDisableCheckBoxOfMS1Options, msOneOptionsPanelL,
					BorderFactory.createEtchedBorder()));

			JPanel msErrorTolerancePanelL = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

			msErrorTolerancePanelL.add(msErrorToleranceLabel);
			msErrorTolerancePanelL.add(Box.createHorizontalStrut(62));
			msErrorTolerancePanelL.add(msErrorToleranceDARadioButton);
			msErrorTolerancePanelL.add(msErrorToleranceMDARadioButton);
			msErrorTolerancePanelL.add(msErrorTolerancePPMRadioButton);
			msErrorTolerancePanelL.add(msErrorToleranceTextField);

			// Tolerance sits west and BPI east in one row; TIC sits alone on the east of the row
			// below.
			JPanel msErrorToleranceAndBPIPanelL = new JPanel(new BorderLayout());
			msErrorToleranceAndBPIPanelL.setBorder(BorderFactory
					.createEmptyBorder(-7, 0, 0, 0));

			JPanel ticPanelL = new JPanel(new BorderLayout());
			ticPanelL.setBorder(BorderFactory.createEmptyBorder(-6, 0, 0, 0));

			JPanel msTICPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

			msTICPanelL.add(msTICCheckBox);
			msTICPanelL.add(Box.createHorizontalStrut(76));
			msTICPanelL.add(msTICField);
			msTICPanelL.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

			JPanel msBPIPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

			msBPIPanelL.add(msBPICheckBox);
			msBPIPanelL.add(Box.createHorizontalStrut(76));
			msBPIPanelL.add(msBPIField);
			msBPIPanelL.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

			msErrorToleranceAndBPIPanelL.add(msErrorTolerancePanelL,
					BorderLayout.WEST);
			msErrorToleranceAndBPIPanelL.add(msBPIPanelL, BorderLayout.EAST);

			ticPanelL.add(msTICPanelL, BorderLayout.EAST);

			msOneOptionsPanelL.add(msErrorToleranceAndBPIPanelL,
					BorderLayout.NORTH);
			msOneOptionsPanelL.add(ticPanelL, BorderLayout.SOUTH);

			// Same border arrangement for MS2 and higher, built around
			// enableDisableCheckBoxOfMS2Options.
			JPanel msTwoAndHigherOptionPanelL = new JPanel();
			msTwoAndHigherOptionPanelL.setLayout(new BorderLayout());
			msTwoAndHigherOptionPanelL
					.setBorder(new ComponentTitledBorder(
							enableDisableCheckBoxOfMS2Options,
							msTwoAndHigherOptionPanelL, BorderFactory
									.createEtchedBorder()));

			JPanel precursorIonErrorTolerancePanelL = new JPanel();
			precursorIonErrorTolerancePanelL
					.setLayout(new FlowLayout(FlowLayout.LEFT));

			precursorIonErrorTolerancePanelL.add(precursorIonErrorToleranceLabel);
			precursorIonErrorTolerancePanelL.add(Box.createHorizontalStrut(14));
			precursorIonErrorTolerancePanelL
					.add(precursorIonErrorToleranceDARadioButton);
			precursorIonErrorTolerancePanelL
					.add(precursorIonErrorTolerancePPMRadioButton);
			precursorIonErrorTolerancePanelL.add(Box.createHorizontalStrut(48));
			precursorIonErrorTolerancePanelL
					.add(precursorIonErrorToleranceTextField);

			JPanel msmsErrorTolerancePanelL = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

			msmsErrorTolerancePanelL.add(msmsErrorToleranceLabel);
			msmsErrorTolerancePanelL.add(Box.createHorizontalStrut(48));
			msmsErrorTolerancePanelL.add(msmsErrorToleranceDARadioButton);
			msmsErrorTolerancePanelL.add(msmsErrorToleranceMDARadioButton);
			msmsErrorTolerancePanelL.add(msmsErrorTolerancePPMRadioButton);
			msmsErrorTolerancePanelL.add(msmsErrorToleranceTextField);

			JPanel retentionTimeTolerancePanelL = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			retentionTimeTolerancePanelL.setBorder(BorderFactory
					.createEmptyBorder(-5, -3, 0, 0));
			retentionTimeTolerancePanelL
					.add(retentionTimeErrorToleranceCheckBox);
			retentionTimeTolerancePanelL.add(Box.createHorizontalStrut(150));
			retentionTimeTolerancePanelL
					.add(retentionTimeErrorToleranceTextField);

			JPanel msmsTICPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

			msmsTICPanelL.add(msmsTICCheckBox);
			msmsTICPanelL.add(Box.createHorizontalStrut(76));
			msmsTICPanelL.add(msmsTICField);
			msmsTICPanelL.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

			JPanel msmsBPIPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

			msmsBPIPanelL.add(msmsBPICheckBox);
			msmsBPIPanelL.add(Box.createHorizontalStrut(76));
			msmsBPIPanelL.add(msmsBPIField);
			msmsBPIPanelL.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

			JPanel errorToleranceAnsBPIPanelL = new JPanel(new BorderLayout());

			errorToleranceAnsBPIPanelL.add(msmsErrorTolerancePanelL,
					BorderLayout.WEST);
			errorToleranceAnsBPIPanelL.add(msmsBPIPanelL, BorderLayout.EAST);

			JPanel precursorIonAndTICPanelL = new JPanel(new BorderLayout());
			precursorIonAndTICPanelL.setBorder(BorderFactory
					.createEmptyBorder(-5, 0, 0, 0));

			precursorIonAndTICPanelL.add(precursorIonErrorTolerancePanelL,
					BorderLayout.WEST);
			precursorIonAndTICPanelL.add(msmsTICPanelL, BorderLayout.EAST);

			// Stacks three rows: MSMS tolerance with BPI, precursor tolerance with TIC, and
			// retention-time tolerance.
			JPanel tempMSTwoAndHigherOptionPanelL = new JPanel();
			tempMSTwoAndHigherOptionPanelL.setLayout(new BoxLayout(
					tempMSTwoAndHigherOptionPanelL, BoxLayout.Y_AXIS));
			tempMSTwoAndHigherOptionPanelL.setBorder(BorderFactory
					.createEmptyBorder(-7, 0, 0, 0));
			tempMSTwoAndHigherOptionPanelL.add(errorToleranceAnsBPIPanelL);
			tempMSTwoAndHigherOptionPanelL.add(precursorIonAndTICPanelL);
			tempMSTwoAndHigherOptionPanelL.add(retentionTimeTolerancePanelL);

			msTwoAndHigherOptionPanelL.add(tempMSTwoAndHigherOptionPanelL);

			// Holds the summary method row and the threshold row under the INTENSITY_OPTIONS
			// title, all toggled together by enableDisableIntensityOption.
			JPanel intensitySelectionPanelL = new JPanel();
			intensitySelectionPanelL.setLayout(new BoxLayout(
					intensitySelectionPanelL, BoxLayout.Y_AXIS));
			intensitySelectionPanelL.setBorder(BorderFactory
					.createCompoundBorder(BorderFactory.createEmptyBorder(4,
							-2, -2, -2), BorderFactory
							.createTitledBorder(MenuBundle
									.getValue("INTENSITY_OPTIONS"))));

			JPanel intensitySelectionTopPanelL = new JPanel(new BorderLayout());
			intensitySelectionTopPanelL.setBorder(BorderFactory
					.createEmptyBorder(-4, 0, 0, 0));
			intensitySelectionTopPanelL.add(intensitySelectionLabel,
					BorderLayout.CENTER);

			JPanel topRadioButtonPanelL = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

			topRadioButtonPanelL.add(sumIntensityRadioButton);
			topRadioButtonPanelL.add(averageIntensityRadioButton);
			topRadioButtonPanelL.add(highestIntensityRadioButton);

			intensitySelectionTopPanelL.add(topRadioButtonPanelL,
					BorderLayout.EAST);
			intensitySelectionPanelL.add(intensitySelectionTopPanelL,
					BorderLayout.WEST);

			JPanel intensitySelectionBottomPanelL = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

			intensitySelectionBottomPanelL.setBorder(BorderFactory
					.createEmptyBorder(-5, -3, 0, 0));

			// Here the drift-time box sits left of the threshold label in a BorderLayout with a
			// 22-pixel gap, followed by a 100-pixel strut; in the other branch the label is
			// followed by a 248-pixel strut.
			if (isWatersSonarFile) {

				JPanel driftTimeAndRelativeIntesityPanelL = new JPanel(
						new BorderLayout(22, 0));
				driftTimeAndRelativeIntesityPanelL.setBorder(BorderFactory
						.createEmptyBorder(0, -3, 0, 0));

				driftTimeAndRelativeIntesityPanelL.add(ignoreDriftTimeCheckBox,
						BorderLayout.WEST);
				driftTimeAndRelativeIntesityPanelL.add(thresholdIntensityLabel,
						BorderLayout.EAST);

				intensitySelectionBottomPanelL
						.add(driftTimeAndRelativeIntesityPanelL);

				intensitySelectionBottomPanelL.add(Box.createHorizontalStrut(100));

			} // end of if
			else {

				intensitySelectionBottomPanelL.add(thresholdIntensityLabel);

				intensitySelectionBottomPanelL.add(Box.createHorizontalStrut(248));

			} // end of else

			intensitySelectionBottomPanelL.add(relativeRadioButton);
			intensitySelectionBottomPanelL.add(Box.createHorizontalStrut(21));
			intensitySelectionBottomPanelL.add(valueRadioButton);
			intensitySelectionBottomPanelL.add(Box.createHorizontalStrut(62));
			intensitySelectionBottomPanelL.add(thresholdIntensityTextField);
			intensitySelectionBottomPanelL.add(percentageSignLabel);

			intensitySelectionPanelL.add(intensitySelectionBottomPanelL);

			averageScanPanelL.setLayout(new BorderLayout());
			averageScanPanelL.add(msOneOptionsPanelL, BorderLayout.NORTH);
			averageScanPanelL.add(msTwoAndHigherOptionPanelL,
					BorderLayout.CENTER);
			averageScanPanelL.add(intensitySelectionPanelL, BorderLayout.SOUTH);
		}

		// OK and Cancel button panel
		JPanel buttonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// itsOkBtn and itsCancelBtn come from AbstractDlg; actions recognises OK by comparing the
		// action command with the localized label.
		buttonPanelL.add(itsOkBtn);
		buttonPanelL.add(itsCancelBtn);

		// add all the panels to main dialog panel
		JPanel mainDialogPanelL = new JPanel();
		mainDialogPanelL.setLayout(new BoxLayout(mainDialogPanelL,
				BoxLayout.Y_AXIS));
		mainDialogPanelL.add(msLevelRadioButtonPanelL);
		// Adds whichever data-type panel setLayout built above; the other variable is null.
		if (isWatersSonarFile) {
			mainDialogPanelL.add(dataTypeAndLockMassPanelL);
		} // end of if
		else {
			mainDialogPanelL.add(dataTypeRadioButtonPanelL);
		} // end of else

		mainDialogPanelL.add(checkScansPanelL);
		mainDialogPanelL.add(msDataFilterPanelL);
		mainDialogPanelL.add(msmsDataFilterPanelL);
		if (this.isToAllowAveraging) {
			mainDialogPanelL.add(averageScanPanelL);
		}
		mainDialogPanelL.add(buttonPanelL);
		// A single vertical panel holds everything, so pack in the constructor sizes the dialog to
		// it.
		this.add(mainDialogPanelL);

	}// End of method setLayout

	/**
	 * Handles the OK button: validates the user inputs and stores them
	 * 
	 * @param actionEvent
	 */
	protected void actions(ActionEvent actionEvent) {

		// Only the OK command is handled, matched against the localized DIALOG_BUTTON_OK text.
		// Checks run in a fixed order (lock mass, range fields, MS and MSMS filters, then
		// averaging fields), and the first failure returns with the dialog still open. Only when
		// all pass does setValues run and the dialog close.
		if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

			try {

				// The three range selections are read once here and reused for the validation and
				// for the later parse block.
				boolean isRetentionTimeSelectedL = retentionTimeCheckBox
						.isSelected();

				boolean isScanNoSelectedL = scanNoCheckBox.isSelected();

				boolean isPrecursorMByZSelectedL = precursorMByZCheckBox
						.isSelected();

				String valueL = "";

				// to set the isCentroidData value to true/false based on
				// radio button selection
				if (centroidRadioButton.isSelected()) {

					// Recorded before any validation, so a rejected OK press still updates
					// isCentroidData.
					isCentroidData = true;

				} // end of if
				else {

					isCentroidData = false;

				} // end of else

				// to validate lock mass components
				if (isWatersSonarFile && lockMassCheckBox.isSelected()) {

					// to validate for positive lock mass
					if (!lockMassForPositiveDataDoubleField.validateText()) {

						// A false validateText result stops here: the failing field takes focus
						// and none of the later checks run.
						lockMassForPositiveDataDoubleField.grabFocus();
						return;

					} // end of if

					// to validate for negative lock mass
					if (!lockMassForNegativeDataDoubleField.validateText()) {

						lockMassForNegativeDataDoubleField.grabFocus();
						return;

					} // end of if

					// to validate for lock mass tolerance
					if (!lockMassToleranceDoubleField.validateText()) {

						lockMassToleranceDoubleField.grabFocus();
						return;

					} // end of if

				} // end of if

				// if selection is made either from retention time/scan no/precursor m/z
				if (isRetentionTimeSelectedL || isScanNoSelectedL
						|| isPrecursorMByZSelectedL) {

					// if "retention time", check whether retention-time from/to fields not empty/.(dot)
					if (isRetentionTimeSelectedL) {

						// A lone dot would make Double.parseDouble throw later, so it is rejected
						// together with empty text, with a message and focus on the field.
						valueL = retentionTimeFromField.getText().trim();

						// if retention-time from field is empty or .(dot)
						if ((valueL.length() == 0) || (valueL.equals("."))) {

							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle
											.getValue("ENTER_RETENTION_TIME_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);

							retentionTimeFromField.grabFocus();
							return;

						}// end of if

						valueL = retentionTimeToField.getText().trim();

						// if retention-time to field is empty or .(dot)
						if ((valueL.length() == 0) || (valueL.equals("."))) {

							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle
											.getValue("ENTER_RETENTION_TIME_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);

							retentionTimeToField.grabFocus();
							return;

						}// end of if

					}// end of if

					// to check scan no from/to fields
					if (isScanNoSelectedL) {

						// if scan no from field is empty, grab focus and return
						if ((scanNoFromIntegerField.getText().trim().length() == 0)) {

							// Scan numbers are checked only for empty text; they are later parsed
							// with Integer.parseInt.
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_SCAN_NO_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);

							scanNoFromIntegerField.grabFocus();
							return;

						}// end of if

						// if scan no to field is empty, grab focus and return
						if ((scanNoToIntegerField.getText().trim().length() == 0)) {

							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_SCAN_NO_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);

							scanNoToIntegerField.grabFocus();
							return;

						}// end of if

					}// end of if

					// if "precursor m/z", check whether precursor m/z from/to fields not empty/.(dot)
					if (isPrecursorMByZSelectedL) {

						valueL = precursorMByZFromField.getText().trim();

						// if precursor m/z from field is empty or .(dot)
						if ((valueL.length() == 0) || (valueL.equals(".")) ) {

							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);

							precursorMByZFromField.grabFocus();
							return;

						}// end of if

						valueL = precursorMByZToField.getText().trim();

						// if precursor m/z to field is empty or .(dot)
						if ((valueL.length() == 0) || (valueL.equals("."))) {

							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);

							precursorMByZToField.grabFocus();
							return;

						}// end of if

					}// end of if

				}// end of if

				// to check the m/z range and intensity selections
				if (msMByZRangeCheckBox.isSelected()) {

					// MS m/z fields are checked only while the range box is ticked, using the same
					// empty-or-dot test as the range fields.
					valueL = msMByZFromDoubleField.getText().trim();

					// if MS MBYZ From field is empty or .(dot)
					if ((valueL.length() == 0) || (valueL.equals("."))) {

						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_MBYZ_MSG"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);

						msMByZFromDoubleField.grabFocus();
						return;

					}// end of if

					valueL = msMByZToDoubleField.getText().trim();

					// if MS MBYZ To field is empty or .(dot)
					if ((valueL.length() == 0) || (valueL.equals("."))) {

						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_MBYZ_MSG"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);

						msMByZToDoubleField.grabFocus();
						return;

					}// end of if

					// if fromValue greater than toValue then interchange them

					msMByZFromValue = Double.parseDouble(msMByZFromDoubleField
							.getText().trim());

					msMByZToValue = Double.parseDouble(msMByZToDoubleField
							.getText().trim());

					// Swaps without a temporary. With from 500 and to 200, from becomes 300, to
					// becomes 500, then from becomes 200; setValues reads the ordered pair from
					// these fields.
					if (msMByZFromValue > msMByZToValue) {

						msMByZFromValue = msMByZFromValue - msMByZToValue;
						msMByZToValue = msMByZFromValue + msMByZToValue;
						msMByZFromValue = msMByZToValue - msMByZFromValue;

					}// end of if

				}// end of if

				// Unlike the range fields, the MS floor is checked only for emptiness or a dot;
				// its value is parsed later in setValues.
				if (msIntensityCheckBox.isSelected()) {

					valueL = msIntensityDoubleField.getText().trim();

					// if MS Intensity field is empty or .(dot)
					if ((valueL.length() == 0) || (valueL.equals(".")) ) {

						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_INTENSITY_MSG"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);

						msIntensityDoubleField.grabFocus();
						return;

					}// end of if

				}// end of if

				if (msmsMByZRangeCheckBox.isSelected()) {

					valueL = msmsMByZFromDoubleField.getText().trim();

					// if MSMS MBYZ From field is empty or .(dot)
					if ((valueL.length() == 0) || (valueL.equals("."))) {

						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_MBYZ_MSG"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);

						msmsMByZFromDoubleField.grabFocus();
						return;

					}// end of if

					valueL = msmsMByZToDoubleField.getText().trim();

					// if MSMS MBYZ To field is empty or .(dot)
					if ((valueL.length() == 0) || (valueL.equals("."))) {

						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_MBYZ_MSG"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);

						msmsMByZToDoubleField.grabFocus();
						return;

					}// end of if

					// if fromValue greater than toValue then interchange them

					msmsMByZFromValue = Double
							.parseDouble(msmsMByZFromDoubleField.getText()
									.trim());

					msmsMByZToValue = Double.parseDouble(msmsMByZToDoubleField
							.getText().trim());

					// Same swap for MSMS: with from 900 and to 100, from becomes 800, to becomes
					// 900, then from becomes 100.
					if (msmsMByZFromValue > msmsMByZToValue) {

						msmsMByZFromValue = msmsMByZFromValue - msmsMByZToValue;
						msmsMByZToValue = msmsMByZFromValue + msmsMByZToValue;
						msmsMByZFromValue = msmsMByZToValue - msmsMByZFromValue;

					}// end of if

				}// end of if

				if (msmsIntensityCheckBox.isSelected()) {

					valueL = msmsIntensityDoubleField.getText().trim();

					// if MSMS Intensity field is empty or .(dot)
					if ((valueL.length() == 0) || (valueL.equals(".")) ) {

						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_INTENSITY_MSG"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);

						msmsIntensityDoubleField.grabFocus();
						return;

					}// end of if

				}// end of if

				// BPI, TIC and retention-time tolerance are validated only while their boxes are
				// ticked, while the three error tolerances are always validated, even when their
				// level's options are off.
				if (isToAllowAveraging) {
					if (msBPICheckBox.isSelected()) {
						if (!msBPIField.validateText()) {
							return;
						}
					}

					// tic
					if (msTICCheckBox.isSelected()) {
						if (!msTICField.validateText()) {
							return;
						}
					}

					// msErrorTolerance
					if (!msErrorToleranceTextField.validateText()) {
						return;
					}

					// msmsErrorTolerance
					if (!msmsErrorToleranceTextField.validateText()) {
						return;
					}

					// precursorIonErrorTolerance
					if (!precursorIonErrorToleranceTextField.validateText()) {
						return;
					}

					// retentionTimeTolerance
					if (retentionTimeErrorToleranceCheckBox.isSelected()) {
						if (!retentionTimeErrorToleranceTextField
								.validateText()) {
							return;
						}
					}

					// msmsBPI
					if (msmsBPICheckBox.isSelected()) {
						if (!msmsBPIField.validateText()) {
							return;
						}
					}

					// msmsTIC
					if (msmsTICCheckBox.isSelected()) {
						if (!msmsTICField.validateText()) {
							return;
						}
					}

					// thresholdIntensity

					if (relativeRadioButton.isSelected()) {// since relative
						// intensity is
						// selected
						thresholdIntensityTextField.setMaximumValue(99.9f);
					} else {
						// 2147483647 is Integer.MAX_VALUE written as a float; relative mode uses
						// 99.9. Setting the maximum before validateText makes the same entry pass
						// or fail by mode, so 150 fails as relative but passes as a value.
						thresholdIntensityTextField
								.setMaximumValue(2147483647.0f);// i.e
						// max.value
					}
					// validate the threshold only when a value is entered
					if (!thresholdIntensityTextField.getText().trim()
							.equals("")) {
						// Blank text skips this check entirely; setValues stores such a blank
						// threshold as 0.
						if (!thresholdIntensityTextField.validateText()) {
							thresholdIntensityTextField.grabFocus();
							return;
						}
					}
				}

				// set the selection value and fromValue and toValue
				if (isRetentionTimeSelectedL || isScanNoSelectedL
						|| isPrecursorMByZSelectedL) {

					// Each pair is parsed and put in order into these locals; setValues later
					// parses the same text again and orders it with its own comparison.
					double retentionTimeFromValueL = -1;

					double retentionTimeToValueL = -1;

					double precursorMZFromValueL = -1;

					double precursorMZToValueL = -1;

					int scanNoFromValueL = -1;

					int scanNoToValueL = -1;

					if (isRetentionTimeSelectedL) {

						retentionTimeFromValueL = Double
								.parseDouble(retentionTimeFromField.getText()
										.trim());
						retentionTimeToValueL = Double
								.parseDouble(retentionTimeToField.getText()
										.trim());

						// if fromValue greater than toValue then interchange them
						if (retentionTimeFromValueL > retentionTimeToValueL) {

							// Same add-and-subtract swap: with from 12.5 and to 3.0, from becomes
							// 9.5, to becomes 12.5, then from becomes 3.0.
							retentionTimeFromValueL = retentionTimeFromValueL
									- retentionTimeToValueL;
							retentionTimeToValueL = retentionTimeFromValueL
									+ retentionTimeToValueL;
							retentionTimeFromValueL = retentionTimeToValueL
									- retentionTimeFromValueL;

						}// end of if

					}// end of if

					if (isScanNoSelectedL) {

						scanNoFromValueL = Integer.parseInt(scanNoFromIntegerField
								.getText().trim());
						scanNoToValueL = Integer.parseInt(scanNoToIntegerField
								.getText().trim());

						// if fromValue greater than toValue then interchange them
						if (scanNoFromValueL > scanNoToValueL) {

							// Integer version of the swap: with from 40 and to 10, from becomes
							// 30, to becomes 40, then from becomes 10.
							scanNoFromValueL = scanNoFromValueL - scanNoToValueL;
							scanNoToValueL = scanNoFromValueL + scanNoToValueL;
							scanNoFromValueL = scanNoToValueL - scanNoFromValueL;

						}// end of if

					}// end of if

					if (isPrecursorMByZSelectedL) {

						precursorMZFromValueL = Double
								.parseDouble(precursorMByZFromField.getText()
										.trim());
						precursorMZToValueL = Double
								.parseDouble(precursorMByZToField.getText()
										.trim());

						// if fromValue greater than toValue then interchange them
						if (precursorMZFromValueL > precursorMZToValueL) {

							// Same swap for the precursor pair: with from 800 and to 600, from
							// becomes 200, to becomes 800, then from becomes 600.
							precursorMZFromValueL = precursorMZFromValueL
									- precursorMZToValueL;
							precursorMZToValueL = precursorMZFromValueL
									+ precursorMZToValueL;
							precursorMZFromValueL = precursorMZToValueL
									- precursorMZFromValueL;

						}// end of if

					}// end of if

				}// end of if

				// to store values into structures
				if (setValues()) {

					// indicate OK selection

					itsOption = JOptionPane.OK_OPTION;

					// dispose the dialog

					dispose();

				}// end of if

			}// End of try
			catch (Exception exception) {

				// Parse failures and other exceptions are printed, and the dialog stays open with
				// no OK result recorded.
				exception.printStackTrace();

			}// End of catch

		}// End of if

	}// End of method actions

	/**
	 * Method to read user inputs from User Interfaces and save them
	 * @return boolean, true
	 */
	private boolean setValues() {

		// Builds brand-new objects on every call, so nothing from an earlier OK carries over. Some
		// flags (m/z ranges, peak tops, BPI, TIC, RT tolerance) are written only as true, leaving
		// the unticked case to the new objects' defaults, while the intensity flags are written
		// both ways.
		loadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
		// The batch loaders read the isotope grouping of the raw data from these parameters.
		loadScansSpecifyRangeParams.setRawDataIsotopeGroupingParameter(new IsotopeGroupingParameters());
		averageProfilesParameters = new AverageProfilesParameters();

		// The stored bounds are the values actions already ordered, not a fresh parse of the text.
		if (msMByZRangeCheckBox.isSelected()) {

			loadScansSpecifyRangeParams.setIsMSMByZRange(true);
			loadScansSpecifyRangeParams.setMSMByZFromValue(msMByZFromValue);
			loadScansSpecifyRangeParams.setMSMByZToValue(msMByZToValue);

		}// end of if

		if (msIntensityCheckBox.isSelected()) {

			loadScansSpecifyRangeParams.setIsMSIntensity(true);

			// Reparses the floor text that actions checked as neither empty nor a lone dot.
			loadScansSpecifyRangeParams.setMSIntensityValue(Double
					.parseDouble(msIntensityDoubleField.getText()));

		}// end of if
		else {

			loadScansSpecifyRangeParams.setIsMSIntensity(false);

		}// end of else

		if (msmsMByZRangeCheckBox.isSelected()) {

			loadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
			loadScansSpecifyRangeParams
					.setMSMSMByZFromValue(msmsMByZFromValue);
			loadScansSpecifyRangeParams.setMSMSMByZToValue(msmsMByZToValue);

		}// end of if

		if (msmsIntensityCheckBox.isSelected()) {

			loadScansSpecifyRangeParams.setIsMSMSIntensity(true);

			loadScansSpecifyRangeParams.setMSMSIntensityValue(Double
					.parseDouble(msmsIntensityDoubleField.getText()));

		}// end of if
		else {

			loadScansSpecifyRangeParams.setIsMSMSIntensity(false);

		}// end of else

		if (isWatersSonarFile) {

			// The tick is stored either way. The three values are read with getValue only while it
			// is ticked, and a TKOutOfRangeException there is printed while the remaining steps
			// still run.
			loadScansSpecifyRangeParams.setLockMassSelected(lockMassCheckBox
					.isSelected());

			if (lockMassCheckBox.isSelected()) {

				try {

					loadScansSpecifyRangeParams
							.setLockMassValueForPositiveData(lockMassForPositiveDataDoubleField
									.getValue());

					loadScansSpecifyRangeParams
							.setLockMassValueForNegativeData(lockMassForNegativeDataDoubleField
							.getValue());

					loadScansSpecifyRangeParams
							.setLockMassTolerance(lockMassToleranceDoubleField
									.getValue());

				}// end of try
				catch (TKOutOfRangeException e) {

					e.printStackTrace();

				}// end of catch

			} // end of if

		} // end of if

		loadScansSpecifyRangeParams.setIsRetentionTime(retentionTimeCheckBox
				.isSelected());

		if (retentionTimeCheckBox.isSelected()) {

			// store the smaller value as fromValue
			if (Double.parseDouble(retentionTimeToField.getText()) > Double
					.parseDouble(retentionTimeFromField.getText())) {

				// The pair is ordered by this strict comparison: with from 7.5 and to 2.0 the else
				// branch stores 2.0 to 7.5, and equal values also take the else branch, storing
				// the same number twice.
				loadScansSpecifyRangeParams
						.setRetentionTimeFromValue(Double
								.parseDouble(retentionTimeFromField.getText()));

				loadScansSpecifyRangeParams
						.setRetentionTimeToValue(Double
								.parseDouble(retentionTimeToField.getText()));

			}// end of if
			else {

				loadScansSpecifyRangeParams
						.setRetentionTimeFromValue(Double
								.parseDouble(retentionTimeToField.getText()));

				loadScansSpecifyRangeParams
						.setRetentionTimeToValue(Double
								.parseDouble(retentionTimeFromField.getText()));

			}// end of else


		}// end of if

		loadScansSpecifyRangeParams.setIsScanNo(scanNoCheckBox.isSelected());

		if (scanNoCheckBox.isSelected()) {

			// store the smaller value as fromValue
			if (Integer.parseInt(scanNoToIntegerField.getText()) > Integer
					.parseInt(scanNoFromIntegerField.getText())) {

				// Same ordering as retention time: with from 40 and to 10 the else branch stores
				// 10 to 40.
				loadScansSpecifyRangeParams.setScanNoFromValue(Integer
						.parseInt(scanNoFromIntegerField.getText()));

				loadScansSpecifyRangeParams.setScanNoToValue(Integer
						.parseInt(scanNoToIntegerField.getText()));

			}// end of if
			else {

				loadScansSpecifyRangeParams.setScanNoFromValue(Integer
						.parseInt(scanNoToIntegerField.getText()));

				loadScansSpecifyRangeParams.setScanNoToValue(Integer
						.parseInt(scanNoFromIntegerField.getText()));

			}// end of else

		}// end of if

		loadScansSpecifyRangeParams.setIsPrecursorMByZ(precursorMByZCheckBox
				.isSelected());

		if (precursorMByZCheckBox.isSelected()) {

			// store the smaller value as fromValue
			if (Float.parseFloat(precursorMByZToField.getText()) > Float
					.parseFloat(precursorMByZFromField.getText())) {

				// Precursor ends are parsed as float rather than double, so the stored bounds
				// carry float precision.
				loadScansSpecifyRangeParams
						.setPrecursorMByZFromValue(Float
								.parseFloat(precursorMByZFromField.getText()));

				loadScansSpecifyRangeParams.setPrecursorMByZToValue(Float
						.parseFloat(precursorMByZToField.getText()));

			}// end of if

			else {

				loadScansSpecifyRangeParams.setPrecursorMByZFromValue(Float
						.parseFloat(precursorMByZToField.getText()));

				loadScansSpecifyRangeParams
						.setPrecursorMByZToValue(Float
								.parseFloat(precursorMByZFromField.getText()));

			}// end of else

		}// end of if

		// Copied whether or not either range is on; the range listeners untick it once both ranges
		// are off.
		loadScansSpecifyRangeParams
				.setIsIgnoreRTPrecusorMByZ(ignoreRTPrecursorMZCheckBox
						.isSelected());

		if (this.isToAllowAveraging) {
			// Written only as true; an unticked box leaves the new object's default.
			if (msImportPeakTops.isSelected()) {
				loadScansSpecifyRangeParams.setMSImportPeakTops(true);
			}

			if (msmsImportPeakTops.isSelected()) {
				loadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
			}

			// The unit is stored as the localized MenuBundle text, so readers must compare against
			// the same bundle values. The DA, then MDA, then PPM order makes PPM the fallback.
			if (enableDisableCheckBoxOfMS1Options.isSelected()) {
				averageProfilesParameters.setMS1OptionSelected(true);
				if (msErrorToleranceDARadioButton.isSelected()) {
					averageProfilesParameters.setErrorTolUnit(MenuBundle
							.getValue("DA"));
				} else if (msErrorToleranceMDARadioButton.isSelected()) {
					averageProfilesParameters.setErrorTolUnit(MenuBundle
							.getValue("MDA"));
				} else {
					averageProfilesParameters.setErrorTolUnit(MenuBundle
							.getValue("PPM"));
				}
				averageProfilesParameters.setErrorTolerance(Float
						.parseFloat(msErrorToleranceTextField.getText()));
				if (msBPICheckBox.isSelected()) {
					averageProfilesParameters.setIsMSBPI(true);
					averageProfilesParameters.setMSBPIValue(Float
							.parseFloat(msBPIField.getText()));
				}
				if (msTICCheckBox.isSelected()) {
					averageProfilesParameters.setIsMSTIC(true);

					averageProfilesParameters.setMSTICValue(Float
							.parseFloat(msTICField.getText()));
				}
			}
			// MS2 settings: unit, tolerance, optional retention-time tolerance, precursor unit and
			// value, then optional BPI and TIC, all written only when this box is ticked.
			if (enableDisableCheckBoxOfMS2Options.isSelected()) {

				averageProfilesParameters.setMS2OptionSelected(true);

				// error tol unit
				if (msmsErrorToleranceDARadioButton.isSelected()) {
					averageProfilesParameters.setMSMSErrorTolUnit(MenuBundle
							.getValue("DA"));
				} else if (msmsErrorToleranceMDARadioButton.isSelected()) {
					averageProfilesParameters.setMSMSErrorTolUnit(MenuBundle
							.getValue("MDA"));
				} else {
					averageProfilesParameters.setMSMSErrorTolUnit(MenuBundle
							.getValue("PPM"));
				}
				// msms error tolerance
				averageProfilesParameters.setMSMSErrorTolerance(Float
						.parseFloat(msmsErrorToleranceTextField.getText()));

				// The tolerance value is read only while its box is ticked, matching the condition
				// under which actions validated it.
				if (retentionTimeErrorToleranceCheckBox.isSelected()) {
					averageProfilesParameters.setRetentionTimeTolerance(true);
					averageProfilesParameters
							.setRetentionTimeToleranceValue(Float
									.parseFloat(retentionTimeErrorToleranceTextField
											.getText()));
				}
				// precursor ion units
				if (precursorIonErrorToleranceDARadioButton.isSelected()) {
					// Precursor tolerance has only DA or PPM, so anything other than DA is stored
					// as PPM.
					averageProfilesParameters.setPrecursorIonUnit(MenuBundle
							.getValue("DA"));
				} else {
					averageProfilesParameters.setPrecursorIonUnit(MenuBundle
							.getValue("PPM"));
				}
				averageProfilesParameters
						.setPrecursorIonErrTolValue(Float
								.parseFloat(precursorIonErrorToleranceTextField
										.getText()));

				// msms--- bpi/tic
				if (msmsBPICheckBox.isSelected()) {
					averageProfilesParameters.setIsMSMSBPI(true);
					averageProfilesParameters.setMSMSBPIValue(Float
							.parseFloat(msmsBPIField.getText()));
				}
				if (msmsTICCheckBox.isSelected()) {
					averageProfilesParameters.setIsMSMSTIC(true);
					averageProfilesParameters.setMSMSTICValue(Float
							.parseFloat(msmsTICField.getText()));
				}
			}

			// Intensity settings are written when either level's averaging is on. Sum, average and
			// highest map to 1, 2 and 3, and with none selected the option keeps the object's
			// default.
			if (enableDisableCheckBoxOfMS1Options.isSelected()
					|| enableDisableCheckBoxOfMS2Options.isSelected()) {

				if (sumIntensityRadioButton.isSelected())
					averageProfilesParameters.setIntensityOption(1);
				else if (averageIntensityRadioButton.isSelected())
					averageProfilesParameters.setIntensityOption(2);
				else if (highestIntensityRadioButton.isSelected())
					averageProfilesParameters.setIntensityOption(3);

				averageProfilesParameters
						.setIsThresholdRelativeIntensity(relativeRadioButton
								.isSelected());
				// threshold value
				if (thresholdIntensityTextField.getText().length() > 0) {
					averageProfilesParameters
							.setThresholdValue(Float
									.parseFloat(thresholdIntensityTextField
											.getText()));
				} else {
					averageProfilesParameters.setThresholdValue(0);
				}

				// setIgnoreDriftTime
				if (isWatersSonarFile) {

					// The drift-time box exists only when isWatersSonarFile is set, hence this
					// guard.
					averageProfilesParameters
							.setIgnoreDriftTime(ignoreDriftTimeCheckBox
									.isSelected());
				}
			}
		}
		// Two entries per call in fixed order: range params first, averaging params second.
		loadScansSpecifyRangeAndAverageProfilesParamsList
				.add(loadScansSpecifyRangeParams);
		loadScansSpecifyRangeAndAverageProfilesParamsList
				.add(averageProfilesParameters);

		// Always true here, so a call that does not throw always leads actions to mark OK and
		// dispose.
		return true;

	}// End of method setValues

	/**
	 * Enables or disables every MS1 averaging control, and in both directions unticks the MS BPI
	 * and TIC boxes and empties their fields, so re-enabling starts blank. The shared intensity
	 * options follow only while the MS2 box is unticked; turning MS1 off while MS2 is on leaves
	 * them enabled for MS2.
	 */
	private void enableDisableOfMS1(boolean isEnable) {
		msErrorToleranceLabel.setEnabled(isEnable);
		msErrorToleranceDARadioButton.setEnabled(isEnable);
		msErrorTolerancePPMRadioButton.setEnabled(isEnable);
		msErrorToleranceTextField.setEnabled(isEnable);

		// tic and bpi
		msBPICheckBox.setEnabled(isEnable);
		msTICCheckBox.setEnabled(isEnable);

		// Unticking fires the item listeners of these boxes (only when the state actually
		// changes), which also disable and empty their fields.
		msBPICheckBox.setSelected(false);
		msTICCheckBox.setSelected(false);
		msBPIField.setText("");
		msTICField.setText("");

		// errorTolerance
		msErrorToleranceMDARadioButton.setEnabled(isEnable);

		// intensity options follow MS1 only while MS2 options are off
		if (enableDisableCheckBoxOfMS2Options.isSelected() == false) {
			// This is the only place MS1 drives the intensity options; the level listeners call
			// enableDisableIntensityOption themselves when both levels are on.
			enableDisableIntensityOption(isEnable);
		}// end of if
	}

	/**
	 * Disables the retention-time tolerance field regardless of isEnable, so its box must be
	 * ticked again before the field can be edited. The BPI and TIC boxes are unticked before their
	 * enabled state changes.
	 */
	private void enableDisableOfMS2(boolean isEnable) {

		msmsBPICheckBox.setSelected(false);
		msmsTICCheckBox.setSelected(false);
		msmsBPICheckBox.setEnabled(isEnable);
		msmsTICCheckBox.setEnabled(isEnable);

		// Unticking is followed by the explicit disable below, because the box's listener fires
		// only when its state actually changes.
		retentionTimeErrorToleranceCheckBox.setSelected(false);
		retentionTimeErrorToleranceCheckBox.setEnabled(isEnable);
		retentionTimeErrorToleranceTextField.setEnabled(false);

		msmsErrorToleranceLabel.setEnabled(isEnable);
		msmsErrorToleranceDARadioButton.setEnabled(isEnable);
		msmsErrorTolerancePPMRadioButton.setEnabled(isEnable);
		msmsErrorToleranceTextField.setEnabled(isEnable);

		precursorIonErrorToleranceLabel.setEnabled(isEnable);
		precursorIonErrorToleranceDARadioButton.setEnabled(isEnable);
		precursorIonErrorTolerancePPMRadioButton.setEnabled(isEnable);
		precursorIonErrorToleranceTextField.setEnabled(isEnable);

		// The MSMS BPI and TIC listeners only disable on untick, so their text is emptied here
		// instead.
		msmsBPIField.setText("");
		msmsTICField.setText("");
		msmsErrorToleranceMDARadioButton.setEnabled(isEnable);
		// intensity options follow MS2 only while MS1 options are off
		if (enableDisableCheckBoxOfMS1Options.isSelected() == false) {
			enableDisableIntensityOption(isEnable);
		}// end of if

	}

	/**
	 * Toggles every averaging intensity control together. The percent sign is left alone here and
	 * changed only by the relative and value listeners.
	 */
	private void enableDisableIntensityOption(boolean isEnable) {
		intensitySelectionLabel.setEnabled(isEnable);
		sumIntensityRadioButton.setEnabled(isEnable);
		averageIntensityRadioButton.setEnabled(isEnable);
		highestIntensityRadioButton.setEnabled(isEnable);
		thresholdIntensityLabel.setEnabled(isEnable);
		thresholdIntensityTextField.setEnabled(isEnable);
		relativeRadioButton.setEnabled(isEnable);
		valueRadioButton.setEnabled(isEnable);

		// to enable/disable drift time checkbox
		if (isWatersSonarFile) {

			// The drift-time box is enabled and ticked when the options turn on and unticked when
			// they turn off, so ignoring drift time is on whenever the intensity options are
			// available.
			ignoreDriftTimeCheckBox.setEnabled(isEnable);
			ignoreDriftTimeCheckBox.setSelected(isEnable);

		} // end of if
	}

	/**
	 * To initialize Lock mass panel for waters sonar/mse
	 */
	private void initLockMassPanelComponents() {

		// Creates the lock-mass labels, check box and three fields. It must run before
		// getLockMassPanelComponents, which places them, and before
		// setLockMassComponentsEnableOrDisable, which touches each one.
		lockMassForPositiveDataLabel = new JLabel(MenuBundle
				.getValue("LOCK_MASS_FOR_POSITIVE_DATA")
				+ ":");

		lockMassForNegativeDataLabel = new JLabel(MenuBundle
				.getValue("LOCK_MASS_FOR_NEGATIVE_DATA")
				+ ":");

		mzLabelForPositiveDataLabel = new JLabel(MenuBundle.getValue("M_BY_Z"));
		mzLabelForNegativeDataLabel = new JLabel(MenuBundle.getValue("M_BY_Z"));

		lockMassToleranceLabel = new JLabel(MenuBundle
				.getValue("LOCK_MASS_TOLERANCE"));

		amuLabel = new JLabel(MenuBundle.getValue("AMU"));

		// Starts ticked, matching the enabled state getLockMassPanelComponents applies; its
		// listener keeps the fields in step after that.
		lockMassCheckBox = new JCheckBox(MenuBundle
				.getValue("ENABLE_LOCK_MASS"), true);

		lockMassCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {

				setLockMassComponentsEnableOrDisable(lockMassCheckBox
						.isSelected());

			} // end of actionPerformed

		});

		// to construct double field for lock mass for positive data
		try {

			// Each field sits in its own try, so a TKOutOfRangeException in one is printed and the
			// other fields are still built.
			lockMassForPositiveDataDoubleField = new DoubleField(556.2771,
					0.0, 100000, 556.2771, 10);

			lockMassForPositiveDataDoubleField.setPreferredSize(new Dimension(
					70, 20));

		} // end of try
		catch (TKOutOfRangeException e) {

			e.printStackTrace();

		} // end of catch

		// to construct double field for lock mass for negative data
		try {

			lockMassForNegativeDataDoubleField = new DoubleField(554.2615,
					0.0, 100000, 554.2615, 10);

			lockMassForNegativeDataDoubleField.setPreferredSize(new Dimension(
					70, 20));

		} // end of try
		catch (TKOutOfRangeException e) {

			e.printStackTrace();

		} // end of catch

		// to construct Double field for lock mass tolerance

		try {

			// The tolerance field is narrower, 50 pixels against 70, and validateText in actions
			// checks it last of the three.
			lockMassToleranceDoubleField = new DoubleField(0.25,
					0.0, 2, 0.25, 10);

			lockMassToleranceDoubleField.setPreferredSize(new Dimension(50, 20));

		} // end of try
		catch (TKOutOfRangeException e) {

			e.printStackTrace();

		} // end of catch

	} // end of initLockMassPanelComponents

	/**
	 * To get the lock mass panel components
	 * @return JPanel
	 */
	private JPanel getLockMassPanelComponents() {

		// create panel for lock mass
		JPanel lockMassPositiveNegativeDataPanelL = new JPanel(new GridLayout(2,
				1));

		// Lays out the lock-mass parts made by initLockMassPanelComponents: positive lock mass and
		// tolerance share the first row, and negative lock mass sits on the second.
		JPanel lockMassForPositiveDataPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		JPanel lockMassForNegativeDataPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		JPanel lockMassTolerancePanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		// add components to panels
		lockMassForPositiveDataPanelL.add(lockMassForPositiveDataLabel);
		lockMassForPositiveDataLabel.setBorder(BorderFactory
				.createEmptyBorder(0, 0, 0, 6));
		lockMassForPositiveDataPanelL.add(lockMassForPositiveDataDoubleField);
		lockMassForPositiveDataPanelL.add(mzLabelForPositiveDataLabel);

		lockMassForNegativeDataPanelL.add(lockMassForNegativeDataLabel);
		lockMassForNegativeDataPanelL.add(lockMassForNegativeDataDoubleField);
		lockMassForNegativeDataPanelL.add(mzLabelForNegativeDataLabel);

		lockMassPositiveNegativeDataPanelL.add(lockMassForPositiveDataPanelL);
		lockMassPositiveNegativeDataPanelL.add(lockMassForNegativeDataPanelL);

		lockMassTolerancePanelL.add(lockMassToleranceLabel);
		lockMassTolerancePanelL.add(lockMassToleranceDoubleField);
		lockMassTolerancePanelL.add(amuLabel);

		// create main lock mass panel

		JPanel lockMassDataPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The FlowLayout given to the constructor is replaced here by a vertical BoxLayout, so the
		// rows stack top to bottom.
		lockMassDataPanelL.setLayout(new BoxLayout(lockMassDataPanelL,
				BoxLayout.Y_AXIS));

		// ComponentTitledBorder is given lockMassCheckBox and this panel, tying the box that
		// toggles these fields to their frame.
		lockMassDataPanelL.setBorder(new ComponentTitledBorder(lockMassCheckBox, lockMassDataPanelL, BorderFactory.createEtchedBorder()));

		JPanel lockMassPositiveAndTolerancePaneL = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 0, 0));
		lockMassPositiveAndTolerancePaneL.add(lockMassForPositiveDataPanelL);
		lockMassPositiveAndTolerancePaneL.add(Box.createHorizontalStrut(60));
		lockMassPositiveAndTolerancePaneL.add(lockMassTolerancePanelL);
		lockMassPositiveAndTolerancePaneL.setBorder(BorderFactory.createEmptyBorder(-5, 0, 0, 0));

		lockMassDataPanelL.add(lockMassPositiveAndTolerancePaneL);
		lockMassDataPanelL.add(lockMassForNegativeDataPanelL);

		// to enable/disable components
		setLockMassComponentsEnableOrDisable(true);

		// return lock mass panel
		return lockMassDataPanelL;

	} // end of getLockMassPanelComponents

	/**
	 * To enable/disable Lock mass components
	 * @param isEnabled whether the lock mass components has to be disabled/ enabled
	 */
	private void setLockMassComponentsEnableOrDisable(boolean isEnabled) {

		// labels
		lockMassForPositiveDataLabel.setEnabled(isEnabled);
		// lockMassCheckBox itself is not touched, so it stays usable and the user can switch the
		// group back on.
		lockMassForNegativeDataLabel.setEnabled(isEnabled);
		mzLabelForPositiveDataLabel.setEnabled(isEnabled);
		mzLabelForNegativeDataLabel.setEnabled(isEnabled);
		lockMassToleranceLabel.setEnabled(isEnabled);
		amuLabel.setEnabled(isEnabled);

		// doublefields
		lockMassForPositiveDataDoubleField.setEnabled(isEnabled);
		// Disabling these fields matches what actions and setValues do, since neither reads them
		// while the box is unticked.
		lockMassForNegativeDataDoubleField.setEnabled(isEnabled);
		lockMassToleranceDoubleField.setEnabled(isEnabled);

	} // end of setLockMassComponentsEnableOrDisable

	/**
	 * To initialize Drift time Checkbox
	 */
	private void initDriftTimeCheckBox() {

		// Starts unticked; from then on enableDisableIntensityOption sets both its enabled and its
		// selected state.
		ignoreDriftTimeCheckBox = new JCheckBox(MenuBundle
				.getValue("IGNORE_DRIFT_TIME"));

	} // end of initDriftTimeCheckBox

	/**
	 * To get the parameters for filtering scans from the data loaded
	 * @return  loadScansSpecifyRangeParams object, which contains all
	 * the parameters for filtering
	 */
	public LoadScansSpecifyRangeParams getloadScansSpecifyRangeParams() {

		// Null until OK passes validation; each successful OK replaces it with a new object.
		return loadScansSpecifyRangeParams;

	} // end of getloadScansSpecifyRangeParams

	/**
	 * To get the parameters for configuring averageProfiles
	 * @return  averageProfilesParameters object, which contains all
	 * the parameters necessary for configuring averageProfiles
	 */
	public AverageProfilesParameters getaverageProfilesParameters() {

		// Null until OK succeeds; its MS1 and MS2 fields are filled only for the option boxes that
		// were ticked.
		return averageProfilesParameters;

	} // end of getaverageProfilesParameters

	/**
	 * To get the parameters for filtering scans from the data loaded
	 * @return  List, that includes information about parameters
	 * for filtering scans and configuring averageProfiles
	 */
	public List getloadScansSpecifyRangeAndAverageProfilesParamsList() {

		// Raw list; after one successful OK, element 0 is the LoadScansSpecifyRangeParams and
		// element 1 the AverageProfilesParameters.
		return loadScansSpecifyRangeAndAverageProfilesParamsList;

	} // end of getloadScansSpecifyRangeAndAverageProfilesParamsList

	/**
	 * Method to indicate whether the data is centroid data or profile data
	 * @return boolean, true if data is centroided, else returns false
	 */
	public boolean isCentroidData() {

		// Holds the radio choice from the last OK press, or the value last given to
		// setCentroidData.
		return isCentroidData;

	} // end of isCentroidData

	/**
	 * Method to set whether the data is centroid data or profile data
	 * @param isCentroidData boolean, true if data is centroided
	 */
	public void setCentroidData(boolean isCentroidData) {

		// The next OK press overwrites this, since actions sets the field from the radio buttons
		// before validating.
		this.isCentroidData = isCentroidData;

	} // end of setCentroidData

}// End of class LoadScanSpecifyRangeDialog
