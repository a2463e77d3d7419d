/*
 * Builds a Swing dialog that gathers the settings for a concentration-by-composition matrix report
 * and stores them in a GenerateConcXCompMatrixReportParameters object, which callers read through
 * the getter after showDlg returns. The constructor creates every control, then the parameters
 * object, then copies the fragment defaults into the check boxes. showDlg then lays the controls
 * out and shows them. Listeners link the controls: the file-type combo rewrites the output path
 * and turns the heat map off for CSV, the heat-map box enables the partition controls, and the
 * partition-count combo enables N colour buttons and range fields and fills them with defaults. On
 * OK, actions validates the input, and setValues copies it into the parameters object before the
 * dialog is disposed.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.GenerateConcXCompMatrixReportParameters;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Extends PAbstractDlg and uses members it never declares: itsOkBtn, itsCancelBtn, itsHelpBtn,
 * itsParentFrame, itsOption, itsHelpDialog and itsBtnListener. actions is the one handler for OK,
 * Browse and Help; setLayout and showDlg build and show the window.
 */
public class LipidQuantitationGenerateConcXCompReportDlg extends PAbstractDlg {
	/**
	 * Fragment-type choices. OK is refused with an error message unless at least one of these
	 * three boxes is ticked. setValues copies each flag into the parameters object separately.
	 */
	private JCheckBox				faCheckBox;
	private JCheckBox				hgCheckBox;
	private JCheckBox				othersCheckBox;
	/**
	 * Seven lipid-abundance choices in one ButtonGroup. setValues turns the selected one into an
	 * abundance code from 1 to 7, in the order these fields are declared.
	 */
	private JRadioButton			unCorrectedIntensityRBtn;
	private JRadioButton			correctedIntensityRBtn;
	private JRadioButton			totalAbundanceRBtn;
	private JRadioButton			normalizedIntensityRBtn;
	private JRadioButton			relativeQuantityRBtn;
	private JRadioButton			relativeIntensityRBtn;
	private JRadioButton			relativeTotalAbundanceRBtn;

	/**
	 * Created in the constructor only after initializeComponents returns. The partition-count
	 * listener reads it for default boundary arrays, setValues fills it on OK, and the public
	 * getter hands it to the caller.
	 */
	private GenerateConcXCompMatrixReportParameters	generateConcXCompMatrixReportParams;
	/**
	 * Holds the output path as display text. The user cannot type in it, so it changes only
	 * through the file-type listener and browseFile. setValues stores its text as the report's
	 * file path.
	 */
	private JTextField				fileChooserTextField;
	/**
	 * Offers the two output formats by their display names. The file-type listener, browseFile and
	 * the CSV guard in actions all compare its selection against the same two bundle strings.
	 */
	private PComboBox				fileExtensionComboBox;
	private JButton					itsBrowseButton;

	/**
	 * Extension text appended to the output path. It starts as the Excel extension and is switched
	 * to the CSV extension by the file-type listener, so it always matches the combo's selection.
	 */
	private String					fileExtension;
	private TopFrame				topFrame;
	/**
	 * Starts as the working directory and is replaced by the file picked in browseFile. Only
	 * browseFile reads it back, to rebuild the path shown in the text field.
	 */
	private File					selFile;

	/**
	 * With isPeaklistGenerated, these two constructor flags decide which abundance buttons are
	 * enabled and which one setParameters preselects.
	 */
	private boolean					isPeakCorrectionToPerform;
	private boolean					isPeaklistGenerated;
	
	/**
	 * Passed to the parameters object unchanged, whatever the heat-map state.
	 */
	private JCheckBox				percentCompositionCheckBox;
	private JCheckBox				heatMapCheckBox;

	/**
	 * Offers partition counts "2" to "8". Listeners parse the selected string to an int, so a
	 * variable called index in this class holds the count itself, not the combo position.
	 */
	private JComboBox<String>		noOfPartitionComboBoxL;
	/**
	 * One colour button per partition. Each opens a colour chooser that starts from, and writes
	 * back to, the label with the same number.
	 */
	private JButton					colorChooser1;
	private JButton					colorChooser2;
	private JButton					colorChooser3;
	private JButton					colorChooser4;
	private JButton					colorChooser5;
	private JButton					colorChooser6;
	private JButton					colorChooser7;
	private JButton					colorChooser8;
	/**
	 * The label backgrounds are the only place the chosen partition colours are kept. The
	 * duplicate-colour check in actions and the colour setters in setValues both read them.
	 */
	private JLabel					colorLabel1;
	private JLabel					colorLabel2;
	private JLabel					colorLabel3;
	private JLabel					colorLabel4;
	private JLabel					colorLabel5;
	private JLabel					colorLabel6;
	private JLabel					colorLabel7;
	private JLabel					colorLabel8;

	/**
	 * Upper bounds of the partition ranges. For the last active partition this field is filled
	 * from the defaults and then disabled, so the top of the scale cannot be edited.
	 */
	private DoubleField				partition1ToField;
	private DoubleField				partition2ToField;
	private DoubleField				partition3ToField;
	private DoubleField				partition4ToField;
	private DoubleField				partition5ToField;
	private DoubleField				partition6ToField;
	private DoubleField				partition7ToField;
	private DoubleField				partition8ToField;

	/**
	 * Lower bounds of the partition ranges. partition1FromField is never enabled by the
	 * partition-count listener, so the bottom of the scale comes only from the defaults.
	 */
	private DoubleField				partition1FromField;
	private DoubleField				partition2FromField;
	private DoubleField				partition3FromField;
	private DoubleField				partition4FromField;
	private DoubleField				partition5FromField;
	private DoubleField				partition6FromField;
	private DoubleField				partition7FromField;
	private DoubleField				partition8FromField;

	/**
	 * Thresholds compared with the partition count in the count listener. Partition k's controls
	 * are enabled when the count is at least k.
	 */
	private final int integer1 = 1;
	private final int integer2 = 2;
	private final int integer3 = 3;
	private final int integer4 = 4;
	private final int integer5 = 5;
	private final int integer6 = 6;
	private final int integer7 = 7;
	private final int integer8 = 8;
	/**
	 * The order of steps matters. initializeComponents must run before setParameters, because
	 * setParameters selects buttons it creates. The parameters object must exist before
	 * setParameters reads its flags.
	 */
	public LipidQuantitationGenerateConcXCompReportDlg(TopFrame topFrame,boolean isPeakCorrectionToPerform,boolean isPeaklistGenerated) {
		super(topFrame, MenuBundle.getValue("GENERATE_CONC_X_COMPOSITION_MATRIX_REPORT"));
		this.isPeakCorrectionToPerform = isPeakCorrectionToPerform;
		this.topFrame = topFrame;
		this.isPeaklistGenerated = isPeaklistGenerated;
		fileExtension = MenuBundle.getValue("XLSX_EXTENSION");
		// The export file starts at the working directory returned by getHomeDir, until the user
		// picks a file in browseFile.
		selFile = new File(getHomeDir());
		initializeComponents();
		generateConcXCompMatrixReportParams = new GenerateConcXCompMatrixReportParameters();
		setParameters();
	}
	/**
	 * Creates and wires every control but adds none to a container, because layout waits for
	 * setLayout in showDlg. Some listeners refer to controls created later in this method. That is
	 * possible only because the listeners run on user events, after the method has finished.
	 */
	public void initializeComponents() {

		super.initializeComponents();

		faCheckBox = new JCheckBox(MenuBundle.getValue("FA"));
		hgCheckBox = new JCheckBox(MenuBundle.getValue("HG"));
		othersCheckBox = new JCheckBox(MenuBundle.getValue("OTHERS"));
		faCheckBox.setMnemonic(KeyEvent.VK_F);
		hgCheckBox.setMnemonic(KeyEvent.VK_G);
		othersCheckBox.setMnemonic(KeyEvent.VK_O);
		
		unCorrectedIntensityRBtn = new JRadioButton(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
		unCorrectedIntensityRBtn.setMnemonic(KeyEvent.VK_U);
		correctedIntensityRBtn = new JRadioButton(MenuBundle.getValue("CORRECTED_INTENSITY"));
		correctedIntensityRBtn.setMnemonic(KeyEvent.VK_C);
		totalAbundanceRBtn = new JRadioButton(MenuBundle.getValue("TOTAL_ABUNDANCE"));
		totalAbundanceRBtn.setMnemonic(KeyEvent.VK_T);
		
		normalizedIntensityRBtn = new JRadioButton(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
		normalizedIntensityRBtn.setMnemonic(KeyEvent.VK_N);
		relativeQuantityRBtn = new JRadioButton(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		relativeQuantityRBtn.setMnemonic(KeyEvent.VK_R);
		relativeIntensityRBtn = new JRadioButton(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY"));
		relativeIntensityRBtn.setMnemonic(KeyEvent.VK_I);
		relativeTotalAbundanceRBtn = new JRadioButton(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE"));
		relativeTotalAbundanceRBtn.setMnemonic(KeyEvent.VK_D);
		// Uncorrected intensity is enabled in every case, so setParameters can always fall back to
		// selecting it.
		unCorrectedIntensityRBtn.setEnabled(true);
		
		// Normalized intensity and relative quantity are offered only when a peak list has been
		// generated.
		if (isPeaklistGenerated){
		relativeQuantityRBtn.setEnabled(true);
		normalizedIntensityRBtn.setEnabled(true);
		} else {
		relativeQuantityRBtn.setEnabled(false);
		normalizedIntensityRBtn.setEnabled(false);
		}
		
		// Every choice based on corrected values (corrected intensity, total abundance, relative
		// intensity, relative total abundance) needs peak correction. Without it they stay
		// disabled.
		if(isPeakCorrectionToPerform)
		{
			correctedIntensityRBtn.setEnabled(true);
			totalAbundanceRBtn.setEnabled(true);
			relativeIntensityRBtn.setEnabled(true);
			relativeTotalAbundanceRBtn.setEnabled(true);
		}
		else
		{
			correctedIntensityRBtn.setEnabled(false);
			totalAbundanceRBtn.setEnabled(false);
			relativeIntensityRBtn.setEnabled(false);
			relativeTotalAbundanceRBtn.setEnabled(false);
		}
				
		// A single group spans all seven buttons, although the layout spreads them over three
		// rows. Selecting any one clears the other six.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(unCorrectedIntensityRBtn);
		buttonGroup.add(correctedIntensityRBtn);
		buttonGroup.add(totalAbundanceRBtn);
		
		buttonGroup.add(normalizedIntensityRBtn);
		buttonGroup.add(relativeQuantityRBtn);
		buttonGroup.add(relativeIntensityRBtn);
		
		buttonGroup.add(relativeTotalAbundanceRBtn);

		fileChooserTextField = new JTextField();
		fileChooserTextField.setBackground(Color.white);
		// Read-only, so the browse chooser and the file-type combo are the only ways to change the
		// path.
		fileChooserTextField.setEditable(false);
		fileChooserTextField.setDisabledTextColor(Color.black);
		fileChooserTextField.setPreferredSize(new Dimension(252,20));
		fileChooserTextField.setMinimumSize(new Dimension(252,20));

		itsBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsBrowseButton.addActionListener(itsBtnListener);
		itsBrowseButton.setMnemonic(KeyEvent.VK_B);
		itsBrowseButton.setDefaultCapable(false);

		// The display strings here are the values compared in the listener below, in browseFile
		// and in actions. Changing one bundle key must keep all of these in step.
		String[] fileExtensionArray = { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT") };
		fileExtensionComboBox = new PComboBox(fileExtensionArray);
		// Keeps the path's extension and the heat-map option consistent with the chosen format
		// whenever the file type changes.
		fileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filePath = fileChooserTextField.getText();
				if(fileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
				{
					fileExtension = MenuBundle.getValue("XLSX_EXTENSION");
					// Switching back to Excel only re-enables the heat-map box. It does not tick
					// it again, so a heat map cleared by an earlier CSV choice stays off.
					heatMapCheckBox.setEnabled(true);
				}
				else if (fileExtensionComboBox.getSelectedItem().toString()
						.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					fileExtension = MenuBundle.getValue("DOT_CSV");
					// The box is unticked before it is disabled. Unticking fires its change
					// listener, which disables the partition count, colour buttons and range
					// fields. This way no heat-map controls stay active while CSV is chosen.
					heatMapCheckBox.setSelected(false);
					heatMapCheckBox.setEnabled(false);
				}
				repaint();
				// Everything from the last DOT string onward is cut off and the new extension
				// appended. The path therefore ends in exactly one extension, whichever format was
				// chosen before.
				if (filePath.contains(MenuBundle.getValue("DOT"))) {
					filePath = filePath.substring(0, filePath.lastIndexOf(MenuBundle.getValue("DOT")));
				}
				fileChooserTextField.setText(filePath + fileExtension);
			}
		});

		// The first path is the top frame's output folder plus the bundle's output name and the
		// Excel extension. This matches the combo's first item, which starts selected.
		fileChooserTextField.setText(topFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileExtension);

		percentCompositionCheckBox = new JCheckBox(MenuBundle.getValue("PERCENT_COMPOSITION"));
		percentCompositionCheckBox.setMnemonic(KeyEvent.VK_S);
		
		heatMapCheckBox = new JCheckBox(MenuBundle.getValue("HEAT_MAP"));
		// A button's change listener fires on many model changes, such as pressed, armed and
		// rollover, not only on selection. wasSelected filters these events so the body runs only
		// when the ticked state actually flips.
		ChangeListener listener = new ChangeListener() {
			private boolean wasSelected = false;
			public void stateChanged(ChangeEvent changeEvent) {
				boolean selected = heatMapCheckBox.isSelected();
				if (selected == wasSelected) {
					return;
				}
				wasSelected = selected;
				// Setting the current index again raises the combo's action event, because
				// JComboBox fires it even when the item is unchanged. The count listener then
				// runs: it enables the right fields and reloads the defaults. As a result, turning
				// the heat map off and on discards any edited boundaries.
				if (heatMapCheckBox.isSelected()) {
					noOfPartitionComboBoxL.setEnabled(true);
					int index = noOfPartitionComboBoxL.getSelectedIndex();
					noOfPartitionComboBoxL.setSelectedIndex(index);
				}
				else {
					// Turning the heat map off only disables the controls. Their text and colours
					// are kept until the count listener next clears them.
					noOfPartitionComboBoxL.setEnabled(false);
					colorChooser1.setEnabled(false);
					colorChooser2.setEnabled(false);
					colorChooser3.setEnabled(false);
					colorChooser4.setEnabled(false);
					colorChooser5.setEnabled(false);
					colorChooser6.setEnabled(false);
					colorChooser7.setEnabled(false);
					colorChooser8.setEnabled(false);

					partition1FromField.setEnabled(false);
					partition1ToField.setEnabled(false);
					partition2FromField.setEnabled(false);
					partition2ToField.setEnabled(false);
					partition3FromField.setEnabled(false);
					partition3ToField.setEnabled(false);
					partition4FromField.setEnabled(false);
					partition4ToField.setEnabled(false);
					partition5FromField.setEnabled(false);
					partition5ToField.setEnabled(false);
					partition6FromField.setEnabled(false);
					partition6ToField.setEnabled(false);
					partition7FromField.setEnabled(false);
					partition7ToField.setEnabled(false);
					partition8FromField.setEnabled(false);
					partition8ToField.setEnabled(false);

				}
			}
		}; // end of listener change event
		heatMapCheckBox.addChangeListener(listener);
		
		// Count choices start at 2, so the count listener always enables and validates at least
		// partitions 1 and 2.
		String[] partitionNo = { "2", "3", "4", "5", "6", "7", "8" };
		noOfPartitionComboBoxL = new JComboBox<String>(partitionNo);
		// The default of 3 partitions is selected before the listener is added, so no event fires
		// during construction. This matters because the listener reads the parameters object,
		// which does not exist until initializeComponents returns.
		noOfPartitionComboBoxL.setSelectedIndex(1);
		noOfPartitionComboBoxL.setEnabled(false);
		noOfPartitionComboBoxL.setPreferredSize(new Dimension(60,20));
		// Runs whenever a count is chosen, and also when the heat-map box is ticked. It resets all
		// fields, enables the controls of the first N partitions and loads N pairs of default
		// boundaries.
		noOfPartitionComboBoxL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = Integer.parseInt((String)noOfPartitionComboBoxL.getSelectedItem());
				
				// Clearing and disabling first means that lowering the count hides the higher
				// partitions and clears their values, because the checks below only enable
				// controls.
				resetAllTextFieldsAndButtons();
				
				// The count is never below 2, so this block and the next always run. Partition 1
				// gets its colour button and only its upper field; its lower bound stays fixed.
				if(index >= integer1) {
					colorChooser1.setEnabled(true);
					
					partition1FromField.setEnabled(false);
					partition1ToField.setEnabled(true);
					
				}
				if(index >= integer2) {
					colorChooser2.setEnabled(true);
					
					partition2FromField.setEnabled(true);
					partition2ToField.setEnabled(true);
					
				}
				if(index >= integer3) {
					colorChooser3.setEnabled(true);
					
					partition3FromField.setEnabled(true);
					partition3ToField.setEnabled(true);
					
				}
				if(index >= integer4) {
					colorChooser4.setEnabled(true);
					
					partition4FromField.setEnabled(true);
					partition4ToField.setEnabled(true);
					
				}
				if(index >= integer5) {
					colorChooser5.setEnabled(true);
					
					partition5FromField.setEnabled(true);
					partition5ToField.setEnabled(true);
					
				}
				if(index >= integer6) {
					colorChooser6.setEnabled(true);
					
					partition6FromField.setEnabled(true);
					partition6ToField.setEnabled(true);
					
				}
				if(index >= integer7) {
					colorChooser7.setEnabled(true);
					
					partition7FromField.setEnabled(true);
					partition7ToField.setEnabled(true);
					
				}
				// 8 is the largest count offered, so equality here is the same as the at-least
				// test used above.
				if(index == integer8) {
					colorChooser8.setEnabled(true);
					
					partition8FromField.setEnabled(true);
					partition8ToField.setEnabled(true);
					
				}

				// Each default array is laid out as from1, to1, from2, to2, and so on, 2N values
				// for N partitions. For example, with 3 partitions the array holds six values,
				// placed in the fields 1From, 1To, 2From, 2To, 3From and 3To. Afterwards only the
				// interior boundaries stay editable.
				double[] ar;
				try {
					if (index == integer2) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor2Partititons();
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						// The last partition's upper bound is disabled once filled, so the user
						// edits only the boundaries between partitions.
						partition2ToField.setEnabled(false);
					}
					else if (index == integer3) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor3Partititons();
					
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						partition3FromField.setValue(ar[4]);
						partition3ToField.setValue(ar[5]);
						partition3ToField.setEnabled(false);
					}
					else if (index == integer4) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor4Partititons();	
						
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						partition3FromField.setValue(ar[4]);
						partition3ToField.setValue(ar[5]);
						partition4FromField.setValue(ar[6]);
						partition4ToField.setValue(ar[7]);
						partition4ToField.setEnabled(false);
					}
					else if (index == integer5) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor5Partititons();	
						
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						partition3FromField.setValue(ar[4]);
						partition3ToField.setValue(ar[5]);
						partition4FromField.setValue(ar[6]);
						partition4ToField.setValue(ar[7]);
						partition5FromField.setValue(ar[8]);
						partition5ToField.setValue(ar[9]);
						partition5ToField.setEnabled(false);
					}
					else if (index == integer6) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor6Partititons();	
						
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						partition3FromField.setValue(ar[4]);
						partition3ToField.setValue(ar[5]);
						partition4FromField.setValue(ar[6]);
						partition4ToField.setValue(ar[7]);
						partition5FromField.setValue(ar[8]);
						partition5ToField.setValue(ar[9]);
						partition6FromField.setValue(ar[10]);
						partition6ToField.setValue(ar[11]);
						partition6ToField.setEnabled(false);
					}
					else if (index == integer7) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor7Partititons();	
						
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						partition3FromField.setValue(ar[4]);
						partition3ToField.setValue(ar[5]);
						partition4FromField.setValue(ar[6]);
						partition4ToField.setValue(ar[7]);
						partition5FromField.setValue(ar[8]);
						partition5ToField.setValue(ar[9]);
						partition6FromField.setValue(ar[10]);
						partition6ToField.setValue(ar[11]);
						partition7FromField.setValue(ar[12]);
						partition7ToField.setValue(ar[13]);
						partition7ToField.setEnabled(false);
					}
					else if (index == integer8) {
						ar = generateConcXCompMatrixReportParams.getDefaultValuesFor8Partititons();	
						
						partition1FromField.setValue(ar[0]);
						partition1ToField.setValue(ar[1]);
						partition2FromField.setValue(ar[2]);
						partition2ToField.setValue(ar[3]);
						partition3FromField.setValue(ar[4]);
						partition3ToField.setValue(ar[5]);
						partition4FromField.setValue(ar[6]);
						partition4ToField.setValue(ar[7]);
						partition5FromField.setValue(ar[8]);
						partition5ToField.setValue(ar[9]);
						partition6FromField.setValue(ar[10]);
						partition6ToField.setValue(ar[11]);
						partition7FromField.setValue(ar[12]);
						partition7ToField.setValue(ar[13]);
						partition8FromField.setValue(ar[14]);
						partition8ToField.setValue(ar[15]);
						partition8ToField.setEnabled(false);
					}
				} catch (TKOutOfRangeException e1) {
					e1.printStackTrace();
				}
			}
		});//end of noOfPartitionComboBoxL action
		
		// The eight preset backgrounds differ from one another and none is black. The
		// duplicate-colour check on OK therefore passes unless the user picks a clashing colour.
		colorLabel1 = new JLabel("");
		colorLabel1.setBorder(new LineBorder(Color.BLACK));
		colorLabel1.setPreferredSize(new Dimension(90,20));
		colorLabel1.setOpaque(true);
		colorLabel1.setBackground(new Color(252,254,203));
		
		colorLabel2 = new JLabel("");
		colorLabel2.setBorder(new LineBorder(Color.BLACK));
		colorLabel2.setPreferredSize(new Dimension(90,20));
		colorLabel2.setOpaque(true);
		colorLabel2.setBackground(new Color(255,249,125));
		
		colorLabel3 = new JLabel("");
		colorLabel3.setBorder(new LineBorder(Color.BLACK));
		colorLabel3.setPreferredSize(new Dimension(90,20));
		colorLabel3.setOpaque(true);
		colorLabel3.setBackground(new Color(255,242,0));
		
		colorLabel4 = new JLabel("");
		colorLabel4.setBorder(new LineBorder(Color.BLACK));
		colorLabel4.setPreferredSize(new Dimension(90,20));
		colorLabel4.setOpaque(true);
		colorLabel4.setBackground(new Color(255,201,14));
		
		colorLabel5 = new JLabel("");
		colorLabel5.setBorder(new LineBorder(Color.BLACK));
		colorLabel5.setPreferredSize(new Dimension(90,20));
		colorLabel5.setOpaque(true);
		colorLabel5.setBackground(new Color(255,163,70));
		
		colorLabel6 = new JLabel("");
		colorLabel6.setBorder(new LineBorder(Color.BLACK));
		colorLabel6.setPreferredSize(new Dimension(90,20));
		colorLabel6.setBackground(new Color(255,127,39));
		colorLabel6.setOpaque(true);
		
		colorLabel7 = new JLabel("");
		colorLabel7.setBorder(new LineBorder(Color.BLACK));
		colorLabel7.setPreferredSize(new Dimension(90,20));
		colorLabel7.setOpaque(true);
		colorLabel7.setBackground(new Color(241,78,86));
		
		colorLabel8 = new JLabel("");
		colorLabel8.setBorder(new LineBorder(Color.BLACK));
		colorLabel8.setPreferredSize(new Dimension(90,20));
		colorLabel8.setOpaque(true);
		colorLabel8.setBackground(new Color(237,28,36));
		
		colorChooser1 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser1.setEnabled(false);
		// showDialog opens the standard colour chooser on the label's current colour, which is
		// also returned if the user simply confirms.
		colorChooser1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser1,
		                 "Color Chooser",
		                 colorLabel1.getBackground());
				// showDialog returns null when the chooser is cancelled, so the label keeps its
				// previous colour.
				if (newColor != null) {
					colorLabel1.setBackground(newColor);
				}	
			}
		});
		
		colorChooser2 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser2.setEnabled(false);
		colorChooser2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser2,
		                 "Color Chooser",
		                 colorLabel2.getBackground());
				if (newColor != null) {
					colorLabel2.setBackground(newColor);
				}	
			}
		});
		
		colorChooser3 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser3.setEnabled(false);
		colorChooser3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser3,
		                 "Color Chooser",
		                 colorLabel3.getBackground());
				if (newColor != null) {
					colorLabel3.setBackground(newColor);
				}	
			}
		});
		
		colorChooser4 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser4.setEnabled(false);
		colorChooser4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser4,
		                 "Color Chooser",
		                 colorLabel4.getBackground());
				if (newColor != null) {
					colorLabel4.setBackground(newColor);
				}	
			}
		});
		
		colorChooser5 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser5.setEnabled(false);
		colorChooser5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser5,
		                 "Color Chooser",
		                 colorLabel5.getBackground());
				if (newColor != null) {
					colorLabel5.setBackground(newColor);
				}	
			}
		});
		
		colorChooser6 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser6.setEnabled(false);
		colorChooser6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser6,
		                 "Color Chooser",
		                 colorLabel6.getBackground());
				if (newColor != null) {
					colorLabel6.setBackground(newColor);
				}	
			}
		});
		
		colorChooser7 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser7.setEnabled(false);
		colorChooser7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser7,
		                 "Color Chooser",
		                 colorLabel7.getBackground());
				if (newColor != null) {
					colorLabel7.setBackground(newColor);
				}	
			}
		});
		
		colorChooser8 = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
		colorChooser8.setEnabled(false);
		colorChooser8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(
		                 colorChooser8,
		                 "Color Chooser",
		                 colorLabel8.getBackground());
				if (newColor != null) {
					colorLabel8.setBackground(newColor);
				}	
			}
		});
		// All sixteen range fields are built with the same arguments and start disabled and empty.
		// They become active only through the partition-count listener once the heat map is
		// ticked.
		try {
			partition1ToField = new DoubleField(0, 100.0, 5);
			partition1ToField.setPreferredSize(new Dimension(60,20));
			partition1ToField.setEnabled(false);
			partition2ToField = new DoubleField(0, 100.0, 5);
			partition2ToField.setPreferredSize(new Dimension(60,20));
			partition2ToField.setEnabled(false);
			partition3ToField = new DoubleField(0, 100.0, 5);
			partition3ToField.setPreferredSize(new Dimension(60,20));
			partition3ToField.setEnabled(false);
			partition4ToField = new DoubleField(0, 100.0, 5);
			partition4ToField.setPreferredSize(new Dimension(60,20));
			partition4ToField.setEnabled(false);
			partition5ToField = new DoubleField(0, 100.0, 5);
			partition5ToField.setPreferredSize(new Dimension(60,20));
			partition5ToField.setEnabled(false);
			partition6ToField = new DoubleField(0, 100.0, 5);
			partition6ToField.setPreferredSize(new Dimension(60,20));
			partition6ToField.setEnabled(false);
			partition7ToField = new DoubleField(0, 100.0, 5);
			partition7ToField.setPreferredSize(new Dimension(60,20));
			partition7ToField.setEnabled(false);
			partition8ToField = new DoubleField(0, 100.0, 5);
			partition8ToField.setPreferredSize(new Dimension(60,20));
			partition8ToField.setEnabled(false);
			
			
			partition1FromField = new DoubleField(0, 100.0, 5);
			partition1FromField.setPreferredSize(new Dimension(60,20));
			partition1FromField.setEnabled(false);
			partition2FromField = new DoubleField(0, 100.0, 5);
			partition2FromField.setPreferredSize(new Dimension(60,20));
			partition2FromField.setEnabled(false);
			partition3FromField = new DoubleField(0, 100.0, 5);
			partition3FromField.setPreferredSize(new Dimension(60,20));
			partition3FromField.setEnabled(false);
			partition4FromField = new DoubleField(0, 100.0, 5);
			partition4FromField.setPreferredSize(new Dimension(60,20));
			partition4FromField.setEnabled(false);
			partition5FromField = new DoubleField(0, 100.0, 5);
			partition5FromField.setPreferredSize(new Dimension(60,20));
			partition5FromField.setEnabled(false);
			partition6FromField = new DoubleField(0, 100.0, 5);
			partition6FromField.setPreferredSize(new Dimension(60,20));
			partition6FromField.setEnabled(false);
			partition7FromField = new DoubleField(0, 100.0, 5);
			partition7FromField.setPreferredSize(new Dimension(60,20));
			partition7FromField.setEnabled(false);
			partition8FromField = new DoubleField(0, 100.0, 5);
			partition8FromField.setPreferredSize(new Dimension(60,20));
			partition8FromField.setEnabled(false);
			
		} catch (TKOutOfRangeException e1) {
			// A construction failure is only printed. Any field after the failing one keeps its
			// null value.
			e1.printStackTrace();
		}

	
	}

	/**
	 * The one handler for the inherited buttons, telling them apart by action command. OK runs the
	 * checks in a fixed order and returns at the first failure, showing a message and usually
	 * focusing the failing field. The dialog is disposed only after every check passes.
	 */
	protected void actions(ActionEvent e) {

		if (e.getActionCommand().equals(itsOkBtn.getActionCommand())) {

			// A report needs at least one fragment type, so OK is refused while all three boxes
			// are clear.
			if (!faCheckBox.isSelected() && !hgCheckBox.isSelected() && !othersCheckBox.isSelected()) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_TYPE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Heat-map checks run only while the box is ticked. Otherwise the partition fields are
			// ignored entirely, even if they hold text.
			if(heatMapCheckBox.isSelected()) {
				// Black is added to the set first, so a partition colour of black counts as a
				// duplicate and is rejected like a real clash.
				HashSet <Color> colorSet = new HashSet<Color>();
				colorSet.add(Color.BLACK);
				
				Color color = colorLabel1.getBackground();
				// HashSet.add returns false when an equal Color is already present. Any two
				// partitions with the same RGB and alpha therefore stop OK.
				if (!colorSet.add(color)) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Partition 1 has only its upper bound checked. Its lower bound is disabled and
				// comes from the defaults.
				String fieldValue = partition1ToField.getText();
				if(fieldValue.equals("")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					partition1ToField.grabFocus();
					return;
				}
				// Accepts values above 0 and below 100. For example, "25" passes, while "0", "100"
				// and "120" show the range message and focus the field.
				if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					partition1ToField.grabFocus();
					return;
				}
				
				// Partition 2's colour and lower bound are checked in the same way as partition
				// 1's, because every count has at least two partitions.
				color = colorLabel2.getBackground();
				if (!colorSet.add(color)) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				fieldValue = partition2FromField.getText();
				if(fieldValue.equals("")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					partition2FromField.grabFocus();
					return;
				}
				if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					partition2FromField.grabFocus();
					return;
				}
				
				// Before the boundary checks, each interior partition whose bounds are reversed
				// has them swapped in place. Partition k is swapped only when the count is at
				// least k+1, so the last partition, whose upper bound is fixed, is never swapped.
				int index = Integer.parseInt((String)noOfPartitionComboBoxL.getSelectedItem());
				// Example: with 4 partitions, partition 2 holding "60" to "40" becomes "40" to
				// "60" here. The continuity checks below then compare the swapped values. The swap
				// stays in the fields even if a later check refuses OK.
				if(index >= 3) {
					if (!partition2FromField.getText().equals("")
							&& !partition2ToField.getText().equals("")) {
						//Swapping the text fields values when "FromField" value is greater than "ToField" value
						if (Double.parseDouble(partition2FromField.getText()) > Double
								.parseDouble(partition2ToField.getText())) {
							String temp = partition2FromField.getText();
							partition2FromField.setText(partition2ToField.getText());
							partition2ToField.setText(temp);
						}
					}
				}
				if(index >= 4) {
					if (!partition3FromField.getText().equals("")
							&& !partition3ToField.getText().equals("")) {
						//Swapping the text fields values when "FromField" value is greater than "ToField" value
						if (Double.parseDouble(partition3FromField.getText()) > Double
								.parseDouble(partition3ToField.getText())) {
							String temp = partition3FromField.getText();
							partition3FromField.setText(partition3ToField.getText());
							partition3ToField.setText(temp);
						}
					}
				}
				if(index >= 5) {
					if (!partition4FromField.getText().equals("")
							&& !partition4ToField.getText().equals("")) {
						//Swapping the text fields values when "FromField" value is greater than "ToField" value
						if (Double.parseDouble(partition4FromField.getText()) > Double
								.parseDouble(partition4ToField.getText())) {
							String temp = partition4FromField.getText();
							partition4FromField.setText(partition4ToField.getText());
							partition4ToField.setText(temp);
						}
					}
				}
				if(index >= 6) {
					if (!partition5FromField.getText().equals("")
							&& !partition5ToField.getText().equals("")) {
						//Swapping the text fields values when "FromField" value is greater than "ToField" value
						if (Double.parseDouble(partition5FromField.getText()) > Double
								.parseDouble(partition5ToField.getText())) {
							String temp = partition5FromField.getText();
							partition5FromField.setText(partition5ToField.getText());
							partition5ToField.setText(temp);
						}
					}
				}	
				if(index >= 7) {
					if (!partition6FromField.getText().equals("")
							&& !partition6ToField.getText().equals("")) {
						//Swapping the text fields values when "FromField" value is greater than "ToField" value
						if (Double.parseDouble(partition6FromField.getText()) > Double
								.parseDouble(partition6ToField.getText())) {
							String temp = partition6FromField.getText();
							partition6FromField.setText(partition6ToField.getText());
							partition6ToField.setText(temp);
						}
					}
				}
				// Partition 7 is the highest that can be swapped, because with 8 partitions it is
				// the last interior one.
				if(index >= 8) {
					if (!partition7FromField.getText().equals("")
							&& !partition7ToField.getText().equals("")) {
						//Swapping the text fields values when "FromField" value is greater than "ToField" value
						if (Double.parseDouble(partition7FromField.getText()) > Double
								.parseDouble(partition7ToField.getText())) {
							String temp = partition7FromField.getText();
							partition7FromField.setText(partition7ToField.getText());
							partition7ToField.setText(temp);
						}
					}
				}
				
				// Partition 1's upper bound must equal partition 2's lower bound, so the ranges
				// meet without a gap or overlap. For example, "25" and "25" pass, but "25" and
				// "30" are refused and focus partition 1's upper field.
				if(index >= 2) {
					if (Double.parseDouble(partition1ToField.getText()) != Double.parseDouble(partition2FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION1_TO_VALUE_PARTITION2_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition1ToField.grabFocus();
						return;
					}
				}
				
				// From partition 3 upward, each block repeats one pattern: check the previous
				// partition's upper bound, this partition's colour and its lower bound, then
				// require that the two bounds meet. The last partition's upper bound is never
				// checked because it is disabled.
				if(index >= 3) {
					fieldValue = partition2ToField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition2ToField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition2ToField.grabFocus();
						return;
					}
					
					color = colorLabel3.getBackground();
					if (!colorSet.add(color)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					fieldValue = partition3FromField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition3FromField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition3FromField.grabFocus();
						return;
					}
					if(Double.parseDouble(partition2ToField.getText()) != Double.parseDouble(partition3FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION2_TO_VALUE_PARTITION3_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition2ToField.grabFocus();
						return;
					}
				}
				
				// Partition 4 checks, run only when at least four partitions are chosen.
				if(index >= 4) {
					fieldValue = partition3ToField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition3ToField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition3ToField.grabFocus();
						return;
					}
					
					color = colorLabel4.getBackground();
					if (!colorSet.add(color)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					fieldValue = partition4FromField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition4FromField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition4FromField.grabFocus();
						return;
					}
					
					
					if(Double.parseDouble(partition3ToField.getText()) != Double.parseDouble(partition4FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION3_TO_VALUE_PARTITION4_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition3ToField.grabFocus();
						return;
					}
				}
				
				// Partition 5 checks, run only when at least five partitions are chosen.
				if(index >= 5) {
					fieldValue = partition4ToField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition4ToField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition4ToField.grabFocus();
						return;
					}
					
					color = colorLabel5.getBackground();
					if (!colorSet.add(color)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					fieldValue = partition5FromField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition5FromField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition5FromField.grabFocus();
						return;
					}				
					
					if(Double.parseDouble(partition4ToField.getText()) != Double.parseDouble(partition5FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION4_TO_VALUE_PARTITION5_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition4ToField.grabFocus();
						return;
					}
				}
				
				// Partition 6 checks, run only when at least six partitions are chosen.
				if(index >= 6) {
					fieldValue = partition5ToField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition5ToField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition5ToField.grabFocus();
						return;
					}
					
					color = colorLabel6.getBackground();
					if (!colorSet.add(color)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					fieldValue = partition6FromField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition6FromField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition6FromField.grabFocus();
						return;
					}
					
					if(Double.parseDouble(partition5ToField.getText()) != Double.parseDouble(partition6FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION5_TO_VALUE_PARTITION6_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition5ToField.grabFocus();
						return;
					}
				}
				
				// Partition 7 checks, run only when at least seven partitions are chosen.
				if(index >= 7) {
					fieldValue = partition6ToField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition6ToField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition6ToField.grabFocus();
						return;
					}
					
					color = colorLabel7.getBackground();
					if (!colorSet.add(color)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					fieldValue = partition7FromField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition7FromField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition7FromField.grabFocus();
						return;
					}
					
					if(Double.parseDouble(partition6ToField.getText()) != Double.parseDouble(partition7FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION6_TO_VALUE_PARTITION7_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition6ToField.grabFocus();
						return;
					}
				}
				
				// Partition 8 checks, run only at the maximum count of eight.
				if(index >= 8) {
					fieldValue = partition7ToField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition7ToField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition7ToField.grabFocus();
						return;
					}
					
					color = colorLabel8.getBackground();
					if (!colorSet.add(color)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECTE_DIFFERENT_COLOR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					fieldValue = partition8FromField.getText();
					if(fieldValue.equals("")) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION_VALUE_CANNOT_BE_BLANK"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition8FromField.grabFocus();
						return;
					}
					if((Double.parseDouble(fieldValue) == 0.0) || (Double.parseDouble(fieldValue) >= 100.0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE_BETWEEN_ZERO_HUNDRED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition8FromField.grabFocus();
						return;
					}
					
					if(Double.parseDouble(partition7ToField.getText()) != Double.parseDouble(partition8FromField.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PARTITION7_TO_VALUE_PARTITION8_FROM_VALUE_SHOULD_BE_SAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						partition7ToField.grabFocus();
						return;
					}
				}
				// A heat map cannot be written to CSV. The file-type listener normally prevents
				// this pairing by unticking and disabling the box, and this check refuses OK if it
				// happens anyway.
				if(fileExtensionComboBox.getSelectedItem().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("HEAT_MAP_NOT_GENERATED_ON_CSV"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
					
				}
			}
			// setValues has a single return, true, so reaching here always sets the inherited
			// option to 0 and disposes the dialog. showDlg then hands that 0 back to the caller.
			if(setValues())
			{
				itsOption = 0;
				this.dispose();
			}
		} else if (e.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		} else if (e.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_HELP_FILE"), FileBundle.getValue("LIPID_QUANTITATION_SAMPLE_LEVEL_MATRIX_REPORT_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Opens a save chooser for the current format, starting from the path shown or the working
	 * directory. The chosen file becomes the new path text, ending in the current extension.
	 */
	private void browseFile() {
		String path = "";
		// An empty path field falls back to the working directory.
		if (fileChooserTextField.getText().equals("")) {
			path = getHomeDir();
		} else {
			path = fileChooserTextField.getText();
		}

		// The combo has only two items, so one of the branches below always replaces this default
		// chooser.
		PFileChooser newFileChooser = new PFileChooser();

		if (fileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
			newFileChooser = topFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, path);
		} else if (fileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			newFileChooser = topFrame.createFileChooser(GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, path);
		}
		// Only an approved choice is taken; any other result leaves the path unchanged.
		if (newFileChooser.showSaveDialog(topFrame) == JFileChooser.APPROVE_OPTION) {
			// The raw selection is kept in selFile and then read back to build the displayed path.
			setExportFile(newFileChooser.getSelectedFile());
			String exportInputFile = getExportFile().getAbsolutePath();
			// The name is split at the last separator, trimmed, and joined back on, so spaces
			// around a file name typed in the chooser are dropped.
			String completeFileName = exportInputFile.substring(exportInputFile.lastIndexOf(File.separator) + 1, exportInputFile.length()).trim();
			// The directory part keeps its trailing separator, so adding the trimmed name back
			// gives a complete path.
			String exportFilePath = exportInputFile.substring(0, exportInputFile.lastIndexOf(File.separator) + 1);
			exportFilePath += completeFileName;
			// Ensures the name ends in the current extension before the normalising step below.
			if (!exportFilePath.endsWith(fileExtension)) {
				exportFilePath += fileExtension;
			}
			// Cutting from the last DOT string and appending the extension once leaves exactly one
			// extension, whatever the user typed.
			if (exportFilePath.contains(MenuBundle.getValue("DOT"))) {
				exportFilePath = exportFilePath.substring(0, exportFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
			fileChooserTextField.setText(exportFilePath + fileExtension);
		}
	}

	/**
	 * Reads the JVM's user.dir property, the directory the process was started in.
	 */
	private String getHomeDir() {
		return System.getProperty("user.dir");
	}

	private File getExportFile() {
		return selFile;
	}

	private void setExportFile(File exportFile) {
		this.selFile = exportFile;
	}

	/**
	 * Adds the controls to the content pane from top to bottom: report options, heat-map
	 * partitions, file options, then the button row. Called from showDlg, after the constructor
	 * has created every control.
	 */
	protected void setLayout() {
		// Four rows of four cells, filled left to right: fragment label and three boxes; abundance
		// label and three buttons; a blank cell and three buttons; then a blank cell, the last
		// abundance button and the percent-composition box. That makes 14 of the 16 cells.
		JPanel fragmentTypePanel = new JPanel(new GridLayout(4, 4));
		fragmentTypePanel.add(new JLabel(MenuBundle.getValue("USE_FRAGMENT_TYPE_LBL")));
		fragmentTypePanel.add(faCheckBox);
		fragmentTypePanel.add(hgCheckBox);
		fragmentTypePanel.add(othersCheckBox);

		fragmentTypePanel.add(new JLabel(MenuBundle.getValue("LIPID_ABUNDANCE_LBL")));
		fragmentTypePanel.add(unCorrectedIntensityRBtn);
		fragmentTypePanel.add(correctedIntensityRBtn);
		fragmentTypePanel.add(totalAbundanceRBtn);
		
		fragmentTypePanel.add(new JLabel(""));
		fragmentTypePanel.add(normalizedIntensityRBtn);
		fragmentTypePanel.add(relativeQuantityRBtn);
		fragmentTypePanel.add(relativeIntensityRBtn);
		
		fragmentTypePanel.add(new JLabel(""));
		fragmentTypePanel.add(relativeTotalAbundanceRBtn);
		
		// The percent-composition box shares the final grid row with the last abundance button,
		// not a row of its own.
		fragmentTypePanel.add(percentCompositionCheckBox);
		
		JPanel mainPanel = new JPanel();

		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		// Titled, etched border around the report-option grid.
		mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("CXC_MATRIX_REPORT")));

		mainPanel.add(fragmentTypePanel);

		// **** Ok, Cancel and Help buttons row ****
		JPanel okCancelHelpBtnPanel = new JPanel();
		// TRAILING alignment keeps OK, Cancel and Help against the right edge.
		okCancelHelpBtnPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		okCancelHelpBtnPanel.add(itsOkBtn);
		okCancelHelpBtnPanel.add(itsCancelBtn);
		okCancelHelpBtnPanel.add(itsHelpBtn);

		// **** File Type row ****
		JLabel fileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		fileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		fileTypeLabel.setLabelFor(fileExtensionComboBox);

		TitledBorder titledBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		JPanel exportMainPanel = new JPanel();
		exportMainPanel.setLayout(new BoxLayout(exportMainPanel, BoxLayout.Y_AXIS));
		exportMainPanel.setBorder(titledBorder);

		JPanel exportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		exportFirstPanel.add(fileTypeLabel);
		// The fixed struts of 101, 81 and 62 pixels space out the file-type and export-path rows.
		exportFirstPanel.add(Box.createHorizontalStrut(101));
		exportFirstPanel.add(fileExtensionComboBox);

		JPanel exportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		exportSecondPanel.add(new JLabel(MenuBundle.getValue("EXPORT_TO_FILE")));
		exportSecondPanel.add(Box.createHorizontalStrut(81));
		exportSecondPanel.add(fileChooserTextField);
		exportSecondPanel.add(Box.createHorizontalStrut(62));
		exportSecondPanel.add(itsBrowseButton);

		/** *********** Adding rows into the main Panel row by row ********** */
		exportMainPanel.add(exportFirstPanel);
		exportMainPanel.add(exportSecondPanel);

		JPanel bottomPanel = new JPanel(new BorderLayout());

		bottomPanel.add(okCancelHelpBtnPanel, BorderLayout.EAST);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		contentPane.add(mainPanel);
		
		// Cells fill row by row. The count selector takes the first cell, each partition adds
		// three cells, and partitions 1 to 7 each add a blank. That gives 1 + 24 + 7 = 32 cells,
		// exactly 8 rows of 4. Each row reads: count selector or blank, colour button, colour
		// swatch with range label, then the from and to fields.
		JPanel heatMapPanel = new JPanel(new GridLayout(8,4));
		JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel noOfPartitionLabel = new JLabel(MenuBundle.getValue("NUMBER_OF_PARTITION"));
		noOfPartitionLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		noOfPartitionLabel.setLabelFor(noOfPartitionComboBoxL);
		tempPanel.add(noOfPartitionLabel);
		tempPanel.add(noOfPartitionComboBoxL);
		heatMapPanel.add(tempPanel);

		// "Partition1" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 1 "));
		tempPanel.add(colorChooser1);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel1);
		String rangeLabel = MenuBundle.getValue("RANGE");
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition1FromField);
		String toLabel = MenuBundle.getValue("TO_LBL");
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition1ToField);
		heatMapPanel.add(tempPanel);
		// This trailing blank pushes partition 2 to the start of the second row, after the filler
		// cell. The blanks after partitions 3 to 7 do the same for the rows below.
		heatMapPanel.add(new JLabel(""));

		// "Partition2" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 2 "));
		tempPanel.add(colorChooser2);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel2);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition2FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition2ToField);
		heatMapPanel.add(tempPanel);
		heatMapPanel.add(new JLabel(""));

		// "Partition3" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 3 "));
		tempPanel.add(colorChooser3);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel3);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition3FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition3ToField);
		heatMapPanel.add(tempPanel);
		heatMapPanel.add(new JLabel(""));
	
		// "Partition4" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 4 "));
		tempPanel.add(colorChooser4);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel4);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition4FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition4ToField);
		heatMapPanel.add(tempPanel);
		heatMapPanel.add(new JLabel(""));

		// "Partition5" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 5 "));
		tempPanel.add(colorChooser5);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel5);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition5FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition5ToField);
		heatMapPanel.add(tempPanel);
		heatMapPanel.add(new JLabel(""));

		// "Partition6" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 6 "));
		tempPanel.add(colorChooser6);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel6);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition6FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition6ToField);
		heatMapPanel.add(tempPanel);
		heatMapPanel.add(new JLabel(""));

		// "Partition7" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 7 "));
		tempPanel.add(colorChooser7);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel7);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition7FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition7ToField);
		heatMapPanel.add(tempPanel);
		heatMapPanel.add(new JLabel(""));

		// "Partition8" row
		tempPanel = new JPanel();
		tempPanel.add(new JLabel("Partition 8 "));
		tempPanel.add(colorChooser8);
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(colorLabel8);
		tempPanel.add(new JLabel("   " + rangeLabel));
		heatMapPanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(partition8FromField);
		tempPanel.add(new JLabel(toLabel));
		tempPanel.add(partition8ToField);
		// Partition 8 gets no trailing blank because it fills the 32nd and last cell.
		heatMapPanel.add(tempPanel);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		// The heat-map check box is not added to the panel as a child. It is handed to the
		// ComponentTitledBorder together with the panel and an etched border.
		ComponentTitledBorder componentBorder = new ComponentTitledBorder(heatMapCheckBox, mainPanel, BorderFactory.createEtchedBorder());
		mainPanel.setBorder(componentBorder);
		mainPanel.add(heatMapPanel);
		contentPane.add(mainPanel);
		contentPane.add(exportMainPanel);
		contentPane.add(bottomPanel);
	}

	/**
	 * Copies every control's state into the shared parameters object. Partition data is copied
	 * only when the heat map is ticked, and only for the first N partitions. It runs after the
	 * checks in actions, which is why it performs no validation of its own.
	 */
	private boolean setValues() {
		generateConcXCompMatrixReportParams.setIsHGChecked(hgCheckBox.isSelected());	
		generateConcXCompMatrixReportParams.setIsOthersChecked(othersCheckBox.isSelected());
		generateConcXCompMatrixReportParams.setIsFAChecked(faCheckBox.isSelected());
	
		// Maps the selected button to an abundance code: uncorrected 1, corrected 2, total 3,
		// normalized 4, relative quantity 5, relative intensity 6, relative total 7. If no button
		// were selected, no code would be written.
		if (unCorrectedIntensityRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(1);
		} else if (correctedIntensityRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(2);
		} else if (totalAbundanceRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(3);
		} else if (normalizedIntensityRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(4);
		} else if (relativeQuantityRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(5);
		} else if (relativeIntensityRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(6);
		} else if (relativeTotalAbundanceRBtn.isSelected()) {
			generateConcXCompMatrixReportParams.setLipidAbundance(7);
		}
		generateConcXCompMatrixReportParams.setFilePath(fileChooserTextField.getText());
		// Stores the combo's display name, not the extension text held in fileExtension.
		generateConcXCompMatrixReportParams.setFileExtensionType((String) (fileExtensionComboBox.getSelectedItem()));
		generateConcXCompMatrixReportParams.setHeatMapSelected(heatMapCheckBox.isSelected());
		generateConcXCompMatrixReportParams.setPercentCompositionSelected(percentCompositionCheckBox.isSelected());
		// Partitions 1 and 2 and their colours are written for every count. The branches below add
		// partitions 3 to N. For example, with 5 partitions, partitions 3, 4 and 5 are written and
		// partitions 6 to 8 are left as the parameters object holds them.
		if(heatMapCheckBox.isSelected()) {
			
			int noOfPartition = Integer.parseInt((String)noOfPartitionComboBoxL.getSelectedItem());
			generateConcXCompMatrixReportParams.setNoOfPartition(noOfPartition);
			// If a field rejects its value, the remaining setters are skipped and the trace is
			// printed. The method still returns true.
			try {
				generateConcXCompMatrixReportParams.setPartition1FromValue(partition1FromField.getValue());
				generateConcXCompMatrixReportParams.setPartition1ToValue(partition1ToField.getValue());
				generateConcXCompMatrixReportParams.setPartition2FromValue(partition2FromField.getValue());
				generateConcXCompMatrixReportParams.setPartition2ToValue(partition2ToField.getValue());
				
				generateConcXCompMatrixReportParams.setColor1(colorLabel1.getBackground());
				generateConcXCompMatrixReportParams.setColor2(colorLabel2.getBackground());
				
				if(noOfPartition == 3) {
					generateConcXCompMatrixReportParams.setPartition3FromValue(partition3FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition3ToValue(partition3ToField.getValue());
					generateConcXCompMatrixReportParams.setColor3(colorLabel3.getBackground());
				}else if(noOfPartition == 4) {
					generateConcXCompMatrixReportParams.setPartition3FromValue(partition3FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition3ToValue(partition3ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition4FromValue(partition4FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition4ToValue(partition4ToField.getValue());
					
					generateConcXCompMatrixReportParams.setColor3(colorLabel3.getBackground());
					generateConcXCompMatrixReportParams.setColor4(colorLabel4.getBackground());
				}
				else if(noOfPartition == 5) {
					generateConcXCompMatrixReportParams.setPartition3FromValue(partition3FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition3ToValue(partition3ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition4FromValue(partition4FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition4ToValue(partition4ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition5FromValue(partition5FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition5ToValue(partition5ToField.getValue());
					
					generateConcXCompMatrixReportParams.setColor3(colorLabel3.getBackground());
					generateConcXCompMatrixReportParams.setColor4(colorLabel4.getBackground());
					generateConcXCompMatrixReportParams.setColor5(colorLabel5.getBackground());
				}
				else if(noOfPartition == 6) {
					generateConcXCompMatrixReportParams.setPartition3FromValue(partition3FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition3ToValue(partition3ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition4FromValue(partition4FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition4ToValue(partition4ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition5FromValue(partition5FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition5ToValue(partition5ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition6FromValue(partition6FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition6ToValue(partition6ToField.getValue());
					
					generateConcXCompMatrixReportParams.setColor3(colorLabel3.getBackground());
					generateConcXCompMatrixReportParams.setColor4(colorLabel4.getBackground());
					generateConcXCompMatrixReportParams.setColor5(colorLabel5.getBackground());
					generateConcXCompMatrixReportParams.setColor6(colorLabel6.getBackground());
				}
				else if(noOfPartition == 7) {
					generateConcXCompMatrixReportParams.setPartition3FromValue(partition3FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition3ToValue(partition3ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition4FromValue(partition4FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition4ToValue(partition4ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition5FromValue(partition5FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition5ToValue(partition5ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition6FromValue(partition6FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition6ToValue(partition6ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition7FromValue(partition7FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition7ToValue(partition7ToField.getValue());
					
					generateConcXCompMatrixReportParams.setColor3(colorLabel3.getBackground());
					generateConcXCompMatrixReportParams.setColor4(colorLabel4.getBackground());
					generateConcXCompMatrixReportParams.setColor5(colorLabel5.getBackground());
					generateConcXCompMatrixReportParams.setColor6(colorLabel6.getBackground());
					generateConcXCompMatrixReportParams.setColor7(colorLabel7.getBackground());
				}
				else if(noOfPartition == 8) {
					generateConcXCompMatrixReportParams.setPartition3FromValue(partition3FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition3ToValue(partition3ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition4FromValue(partition4FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition4ToValue(partition4ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition5FromValue(partition5FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition5ToValue(partition5ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition6FromValue(partition6FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition6ToValue(partition6ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition7FromValue(partition7FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition7ToValue(partition7ToField.getValue());
					generateConcXCompMatrixReportParams.setPartition8FromValue(partition8FromField.getValue());
					generateConcXCompMatrixReportParams.setPartition8ToValue(partition8ToField.getValue());
					

					generateConcXCompMatrixReportParams.setColor3(colorLabel3.getBackground());
					generateConcXCompMatrixReportParams.setColor4(colorLabel4.getBackground());
					generateConcXCompMatrixReportParams.setColor5(colorLabel5.getBackground());
					generateConcXCompMatrixReportParams.setColor6(colorLabel6.getBackground());
					generateConcXCompMatrixReportParams.setColor7(colorLabel7.getBackground());
					generateConcXCompMatrixReportParams.setColor8(colorLabel8.getBackground());
				}
				
			} catch (TKOutOfRangeException e) {
				e.printStackTrace();
			}
		}
		// The single return value. It lets the OK path in actions close the dialog once its checks
		// have passed.
		return true;
	}

	/**
	 * Builds the layout, gives Browse the initial focus, sizes the window and shows it. It returns
	 * itsOption as it stands once setVisible returns; the OK path sets it to 0.
	 */
	public int showDlg() {
		// The layout is built here rather than in the constructor, so all controls already exist
		// when they are added.
		setLayout();
		itsBrowseButton.grabFocus();
		itsBrowseButton.setFocusPainted(true);
		pack();
		setVisible(true);
		return itsOption;
	}

	/**
	 * Sets the fragment boxes from the flags of a newly created parameters object and preselects
	 * one abundance button.
	 */
	private void setParameters() {

		hgCheckBox.setSelected(generateConcXCompMatrixReportParams.isHGChecked());
		faCheckBox.setSelected(generateConcXCompMatrixReportParams.isFAChecked());
		othersCheckBox.setSelected(generateConcXCompMatrixReportParams.isOthersChecked());
		// Total abundance is preselected only when peak correction is on, which is the only case
		// where that button is enabled. Otherwise uncorrected intensity, which is always enabled,
		// is chosen.
		if (isPeakCorrectionToPerform) {
			totalAbundanceRBtn.setSelected(true);
		} else {
			unCorrectedIntensityRBtn.setSelected(true);
		}

	}

	/**
	 * Returns the same object that setValues filled. The caller should read it after showDlg
	 * returns 0.
	 */
	public GenerateConcXCompMatrixReportParameters getGenerateConcXCompMatrixReportParameters() {
		return generateConcXCompMatrixReportParams;
	}
	
	/**
	 * Called first by the count listener so that each count starts from a clean state. It clears
	 * all sixteen range fields and disables the controls of partitions 3 to 8.
	 */
	private void resetAllTextFieldsAndButtons() {
		// Partitions 1 and 2 are not disabled here, because every count from 2 to 8 enables them
		// again straight away.
		colorChooser3.setEnabled(false);
		colorChooser4.setEnabled(false);
		colorChooser5.setEnabled(false);
		colorChooser6.setEnabled(false);
		colorChooser7.setEnabled(false);
		colorChooser8.setEnabled(false);

		partition3FromField.setEnabled(false);
		partition3ToField.setEnabled(false);
		partition4FromField.setEnabled(false);
		partition4ToField.setEnabled(false);
		partition5FromField.setEnabled(false);
		partition5ToField.setEnabled(false);
		partition6FromField.setEnabled(false);
		partition6ToField.setEnabled(false);
		partition7FromField.setEnabled(false);
		partition7ToField.setEnabled(false);
		partition8FromField.setEnabled(false);
		partition8ToField.setEnabled(false);

		// All sixteen fields are cleared, including those of partitions 1 and 2. The default array
		// loaded next refills only the first N pairs.
		partition1FromField.setText("");
		partition1ToField.setText("");
		partition2FromField.setText("");
		partition2ToField.setText("");
		partition3FromField.setText("");
		partition3ToField.setText("");
		partition4FromField.setText("");
		partition4ToField.setText("");
		partition5FromField.setText("");
		partition5ToField.setText("");
		partition6FromField.setText("");
		partition6ToField.setText("");
		partition7FromField.setText("");
		partition7ToField.setText("");
		partition8FromField.setText("");
		partition8ToField.setText("");
	}
}
