/*
 * Shows a dialog for peak-correction settings. It offers a choice between the parent molecular
 * formula and a second option whose label depends on usedBy, a formula builder that appends
 * element symbols and atom counts while summing their masses from the lipid parameter file, and an
 * error tolerance field. The constructor builds the components, loads saved
 * PeakCorrectionParameters when usedBy is 2, then lays out and packs. Button events reach actions,
 * where OK validates the input, sets itsOption to 0 and disposes, and callers then read the
 * results through the getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Peak Correction Dialog.
 * 
*/

public class PeakCorrectionDlg extends PAbstractDlg {

	/**
	 * Selected at start. Shares a ButtonGroup with the second radio button, so exactly one of the
	 * two is on.
	 */
	private JRadioButton	itsParentMolFormulaRadioBtn;
	private	JRadioButton	itsNeutralLossFragmentRadioBtn;
	private JLabel			itsChemicalFormulaLabel;
	private	JLabel			itsElementsLabel;
	private	JLabel			itsNoOfAtomsLabel;
	private JComboBox		itsElementsComboBox;
	private JComboBox		itsNoOfAtomsComboBox;
	private JButton			itsAddButton;
	private	JTextField		itsChemicalFormulaTextField;
	private JLabel			itsMassLabel;
	private	JTextField		itsMassTextField;
	private	TopFrame		itsTopFrame;
	private	String 			itsHelpFileIndex;
	private	final int 		TXT_BOX_WIDTH = 130;
	private	final int 		DIALOG_COMPONENTS_HEIGHT = 20;
	private LipidParamXMLParser	itsLipidParamXMLParser;
	/**
	 * Running mass total for the formula built with Add. Each Add increases it by element mass
	 * times atom count. The radio and check box handlers that clear the formula text also set it
	 * back to 0.0.
	 */
	private	double			itsElementMass = 0.0;
	/**
	 * Captured only when OK passes its first step, so getIsNeutralLossFragment reports the choice
	 * as it was at OK, not the live radio state.
	 */
	private	boolean			IsNeutralLossFragment;
	private JLabel			itsErrorToleranceLabel;
	private	FloatField 		itsErrorToleranceTextField;
	private PeakCorrectionParameters peakCorrectionParameters = null;
	/**
	 * Mode switch. With 1, the second radio is labelled as a neutral loss fragment, OK reads
	 * "Calculate" and no check box is created. With 2, saved parameters are loaded and a Default
	 * button is shown.
	 */
	private	int				usedBy = - 1;
	private	JButton 		defaultButton;
	/**
	 * Created only when usedBy is not 1. Every use of it is guarded by that same test.
	 */
	private	JCheckBox 		useMoluecularFormulaFromDetailedInfoChkBox;
	
	/**
	 * Components must exist before setParameters fills them, and setLayout must run after both so
	 * it places the fully set-up components before pack sizes the dialog.
	 */
	public	PeakCorrectionDlg (TopFrame theFrame, String theHelpFileName, int usedBy, 
						PeakCorrectionParameters peakCorrectionParameters) {
		super(theFrame, MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST"));
		this.itsTopFrame = theFrame;
		this.itsHelpFileIndex = theHelpFileName;
		this.peakCorrectionParameters = peakCorrectionParameters;
		this.usedBy = usedBy;
		initialiseComponents();
		if (usedBy == 2) { 
			setParameters();
		}
		setLayout();
		pack();
	}
	
	/**
	 * Builds and wires every control, reads the supported elements from the lipid parameter file,
	 * and sets the initial enabled state: element builder disabled, parent formula selected.
	 */
	public	void initialiseComponents() {
		super.initializeComponents();
		
		defaultButton = new JButton(MenuBundle.getValue("DEFAULT"));
		defaultButton.setActionCommand(MenuBundle.getValue("DEFAULT"));
		defaultButton.addActionListener(itsBtnListener);
		
		itsElementsLabel = new JLabel(MenuBundle.getValue("ELEMENTS"));
		itsNoOfAtomsLabel = new JLabel(MenuBundle.getValue("NO_OF_ATOMS"));
		itsChemicalFormulaLabel = new JLabel(MenuBundle.getValue("CHEMICAL_FORMULA"));
		itsMassLabel = new JLabel(MenuBundle.getValue("LIPIDMASS"));
		
		itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN"));
		itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		
		itsParentMolFormulaRadioBtn = new JRadioButton(MenuBundle.getValue("PARENT_MOL_FORMULA"));
		if (usedBy == 1) {
			itsNeutralLossFragmentRadioBtn = new JRadioButton(MenuBundle.getValue("NEUTRAL_LOSS_FRAGMENT"));	
		} else {
			itsNeutralLossFragmentRadioBtn = new JRadioButton(MenuBundle.getValue("USE_PARENT_MINUS_TARGET_MASS_FORMULA"));
		}
		
		// When the application reports it is not activated, the second radio button stays
		// disabled, so only the parent formula option can be chosen.
		if (!itsTopFrame.getApp().isActivated()) {
			itsNeutralLossFragmentRadioBtn.setEnabled(false);
		}
		
		itsParentMolFormulaRadioBtn.setSelected(true);
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsParentMolFormulaRadioBtn);
		aButtonGroup.add(itsNeutralLossFragmentRadioBtn);
		
		List aSupportedElementList;
		Vector aElementsVector = new Vector();
		// Path is the working directory, then the data files folder, then the lipid parameter file
		// name, joined with the platform separator.
		String aLipidParamFileName = System.getProperty("user.dir") +
									 System.getProperty("file.separator") +
							  		 MenuBundle.getValue("DATA_FILES_FOLDER") +
									 System.getProperty("file.separator") + 
									 FileBundle.getValue("LIPID_PARAMS_FILE");
		itsLipidParamXMLParser = new LipidParamXMLParser();
		// The parser must run before either getter below, or in actions, can return the element
		// list or the name-to-mass map.
		itsLipidParamXMLParser.executeParser(aLipidParamFileName);
		aSupportedElementList = itsLipidParamXMLParser.getSupportedElementsList();
		
		for(int i=0; i < aSupportedElementList.size(); i++) {
			aElementsVector.add(aSupportedElementList.get(i));
		}
		itsElementsComboBox = new JComboBox(aElementsVector);
		itsElementsComboBox.setPreferredSize(new Dimension(45,DIALOG_COMPONENTS_HEIGHT));

		Vector aNoOfAtomsVector = new Vector();
		// Atom counts run from "1" to "999" as strings, so index 0 always means one atom.
		for(int i=1; i <= 999; i++) {
			aNoOfAtomsVector.add(""+i);
		}
		itsNoOfAtomsComboBox = new JComboBox(aNoOfAtomsVector);
		itsNoOfAtomsComboBox.setPreferredSize(new Dimension(65,DIALOG_COMPONENTS_HEIGHT));
		
		itsParentMolFormulaRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsNeutralLossFragmentRadioBtn.setMnemonic(KeyEvent.VK_N);
		
		itsElementsLabel.setDisplayedMnemonic(KeyEvent.VK_E);
		itsElementsLabel.setLabelFor(itsElementsComboBox);
		
		itsNoOfAtomsLabel.setDisplayedMnemonic(KeyEvent.VK_A);
		itsNoOfAtomsLabel.setLabelFor(itsNoOfAtomsComboBox);
		
		// Not editable, because the formula is only ever built by Add or loaded from saved
		// parameters.
		itsChemicalFormulaTextField = new JTextField();
		itsChemicalFormulaTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
		itsChemicalFormulaTextField.setEditable(false);
		
		itsAddButton = new JButton(MenuBundle.getValue("ADD"));
		itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
		itsAddButton.addActionListener(itsBtnListener);
		itsAddButton.setPreferredSize(new Dimension(50,DIALOG_COMPONENTS_HEIGHT));
		
		itsMassTextField = new JTextField();
		itsMassTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
		itsMassTextField.setEditable(false);
		
		try {
			itsErrorToleranceTextField = new FloatField(0.1f,0.0001f,0.5f,0.1f,6);
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
		} catch (TKOutOfRangeException theTKOutOfRangeException) {
			theTKOutOfRangeException.printStackTrace();
		}
		
		if (usedBy == 1) {
			itsOkBtn.setText(MenuBundle.getValue("CALCULATE"));
		}
		
		itsElementsComboBox.setEnabled(false);
		itsNoOfAtomsComboBox.setEnabled(false);
		itsAddButton.setEnabled(false);
		
		// Going back to the parent formula disables the builder, empties the formula and mass, and
		// zeroes the running total so a later switch starts fresh.
		itsParentMolFormulaRadioBtn.addActionListener(new ActionListener() {
			public	void actionPerformed(ActionEvent e) {
				setEnableComponents(false);
				itsChemicalFormulaTextField.setText("");
				itsMassTextField.setText("");
				if (usedBy != 1) {
					useMoluecularFormulaFromDetailedInfoChkBox.setSelected(false);
				}
				itsElementMass = 0.0;
			}	
		});		
		
		// The element list is refilled, because Add removes each element it uses. With usedBy 1
		// the builder is enabled at once. Otherwise the user must first tick the check box, which
		// is created further down but exists before any click can arrive.
		itsNeutralLossFragmentRadioBtn.addActionListener(new ActionListener() {
			
			public	void actionPerformed(ActionEvent e) {
				itsElementsComboBox.removeAllItems();			
				for(int i=0; i < aSupportedElementList.size(); i++) {
					itsElementsComboBox.addItem(aSupportedElementList.get(i));
				}

				itsNoOfAtomsComboBox.setSelectedIndex(0);
				if (usedBy != 1) {
					useMoluecularFormulaFromDetailedInfoChkBox.setEnabled(true);
					useMoluecularFormulaFromDetailedInfoChkBox.setSelected(false);	
				} else {
					setEnableComponents(true);	
				}
				itsChemicalFormulaTextField.setText("");
				itsMassTextField.setText("");
				itsElementMass = 0.0;
			}
		});
		
		if (usedBy != 1) {
			useMoluecularFormulaFromDetailedInfoChkBox = new JCheckBox(MenuBundle.getValue("USE_DETAILED_INFO_MOLECULAR_FORMULA")); 
			useMoluecularFormulaFromDetailedInfoChkBox.setMnemonic(KeyEvent.VK_U);
			useMoluecularFormulaFromDetailedInfoChkBox.setEnabled(false);
			useMoluecularFormulaFromDetailedInfoChkBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					JCheckBox cbLog = (JCheckBox) itemEvent.getSource();
					// Unticking clears the formula and mass and restores all elements. It also
					// resets itsElementMass, so the next Add starts a fresh total.
					if (!cbLog.isSelected()) {
					    // The box is unticked at this point, so this call passes false and
					    // disables the builder controls.
					    enableDisableComponents(useMoluecularFormulaFromDetailedInfoChkBox.isSelected());
						itsChemicalFormulaTextField.setText("");
						itsMassTextField.setText("");
						itsElementMass = 0.0;
						itsElementsComboBox.removeAllItems();			
						for(int i=0; i < aSupportedElementList.size(); i++) {
							itsElementsComboBox.addItem(aSupportedElementList.get(i));
						}

						itsNoOfAtomsComboBox.setSelectedIndex(0);
					} else {
						// Ticking only enables the builder. The existing formula and total are
						// kept.
						enableDisableComponents(true);
					}
				}
			});
		}
	}
	
	/**
	 * Restores saved values. setSelected on the radio button raises no ActionEvent, so its
	 * listener does not run, and the formula and mass come straight from the parameters.
	 */
	private	void setParameters() {
		itsErrorToleranceTextField.setText(""+peakCorrectionParameters.getErrorTolerance());
		itsNeutralLossFragmentRadioBtn.setSelected(peakCorrectionParameters.getIsNeutralLossFragment());
		if (itsNeutralLossFragmentRadioBtn.isSelected()) {
			itsChemicalFormulaTextField.setEnabled(true);
			itsChemicalFormulaTextField.setText(peakCorrectionParameters.getChemicalFormula());
			itsMassTextField.setText(peakCorrectionParameters.getElementMass());
			if (usedBy != 1) {
				useMoluecularFormulaFromDetailedInfoChkBox.setEnabled(true);
				// Ticking the box fires its ItemListener, which enables the builder. The three
				// lines after it therefore have to come last, so the loaded formula stays locked.
				useMoluecularFormulaFromDetailedInfoChkBox.setSelected(peakCorrectionParameters.getIsToUseDetailedInfoMolecularFormula());
			}
			itsElementsComboBox.setEnabled(false);
			itsNoOfAtomsComboBox.setEnabled(false);
			itsAddButton.setEnabled(false);
		}
	}
	
	/**
	 * Stacks one left-aligned row per control group inside a titled panel, then puts the buttons
	 * in a right-aligned row below. The strut widths only set the horizontal spacing between
	 * labels and fields.
	 */
	protected	void setLayout() {
		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
		
		/* Radio Buttons */
		JPanel aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopSubPanel.add(itsParentMolFormulaRadioBtn);
		aTopPanel.add(aTopSubPanel);
		
		aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopSubPanel.add(itsNeutralLossFragmentRadioBtn);
		aTopPanel.add(aTopSubPanel);
		
		if (usedBy != 1) {
			aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTopSubPanel.add(useMoluecularFormulaFromDetailedInfoChkBox);
			aTopPanel.add(aTopSubPanel);
		}
		
		/* Labels for combo boxes and chemical formula text box */
		aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopSubPanel.add(itsElementsLabel);
		aTopSubPanel.add(Box.createHorizontalStrut(6));
		aTopSubPanel.add(itsNoOfAtomsLabel);
		aTopSubPanel.add(Box.createHorizontalStrut(73));
		aTopSubPanel.add(itsChemicalFormulaLabel);
		aTopPanel.add(aTopSubPanel);
		 				
		/* Combo boxes for Elements and Number of Atoms and Chemical Formula text box */
		aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopSubPanel.add(itsElementsComboBox);
		aTopSubPanel.add(Box.createHorizontalStrut(4));
		aTopSubPanel.add(itsNoOfAtomsComboBox);
		aTopSubPanel.add(Box.createHorizontalStrut(4));
		aTopSubPanel.add(itsAddButton);
		aTopSubPanel.add(Box.createHorizontalStrut(4));
		aTopSubPanel.add(itsChemicalFormulaTextField);
		aTopPanel.add(aTopSubPanel);
		
		/* Lipid Mass */
		aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopSubPanel.add(itsMassLabel);
		aTopSubPanel.add(Box.createHorizontalStrut(170));
		aTopSubPanel.add(itsMassTextField);
		aTopPanel.add(aTopSubPanel);
		
		/* Error Tolerance */
		aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopSubPanel.add(itsErrorToleranceLabel);
		aTopSubPanel.add(Box.createHorizontalStrut(92));
		aTopSubPanel.add(itsErrorToleranceTextField); 
		aTopPanel.add(aTopSubPanel);
		
		/* Border title for the top panel */
		aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST")));
		
		JPanel aBottomPanel = new JPanel();
		aBottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// The Default button appears only in the saved-parameters mode, matching the only mode
		// where setParameters runs.
		if (usedBy == 2) {
			aBottomPanel.add(defaultButton);
			aBottomPanel.add(Box.createHorizontalStrut(65));
		}
		aBottomPanel.add(itsOkBtn);
		aBottomPanel.add(itsCancelBtn);
		aBottomPanel.add(itsHelpBtn);
		
		JPanel aCalculatePeakCorrectionPanel = new JPanel();
		aCalculatePeakCorrectionPanel.setLayout(new BoxLayout(aCalculatePeakCorrectionPanel,BoxLayout.Y_AXIS));
		
		aCalculatePeakCorrectionPanel.add(aTopPanel);
		aCalculatePeakCorrectionPanel.add(aBottomPanel);
		 
		setLayout(new BorderLayout());
		add(aCalculatePeakCorrectionPanel,BorderLayout.CENTER);
		
	}
	
	/**
	 * Unlike enableDisableComponents, this also enables or disables the check box and unticks it.
	 * Unticking a ticked box fires its listener, which clears the formula, mass and total.
	 */
	public	void setEnableComponents(boolean theBooleanValue) {
		itsElementsComboBox.setEnabled(theBooleanValue);
		itsNoOfAtomsComboBox.setEnabled(theBooleanValue);
		itsAddButton.setEnabled(theBooleanValue);
		if (usedBy != 1) {
			useMoluecularFormulaFromDetailedInfoChkBox.setEnabled(theBooleanValue);
			useMoluecularFormulaFromDetailedInfoChkBox.setSelected(false);
		}
	}
	
	public	void enableDisableComponents(boolean theBooleanValue) {
		itsElementsComboBox.setEnabled(theBooleanValue);
		itsNoOfAtomsComboBox.setEnabled(theBooleanValue);
		itsAddButton.setEnabled(theBooleanValue);
	}
	
	/**
	 * Handles each button by comparing the action command with bundle strings. The command texts
	 * must stay distinct for the right branch to run.
	 */
	protected	void actions(ActionEvent theActionEvent) {
		
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD"))) {
			int aSelectedElementIndex = itsElementsComboBox.getSelectedIndex();
			// For example, with items [C, H, O] and H chosen with 3 atoms, if the map gives 1.0
			// for H, the total rises by 3.0, the formula gains "H3", and H leaves the list.
			String anElementStr = itsElementsComboBox.getSelectedItem().toString();
			Map aSupportedElementsNameMassMap = itsLipidParamXMLParser.getSupportedElementsNameMassMap();
			double anElementMass = Double.parseDouble(aSupportedElementsNameMassMap.get(anElementStr).toString());
			int aNoOfAtoms = Integer.parseInt(itsNoOfAtomsComboBox.getSelectedItem().toString());
			itsElementMass = itsElementMass + (anElementMass * aNoOfAtoms);
			String aChemicalFormula = itsChemicalFormulaTextField.getText();
			// A count of 1 is written without a digit, so one oxygen adds "O" rather than "O1".
			if (aNoOfAtoms > 1) {
				aChemicalFormula = aChemicalFormula + anElementStr + aNoOfAtoms;
			} else {
				aChemicalFormula = aChemicalFormula + anElementStr;
			}
			// Removing the element stops it from being added twice. Once the list is empty, all
			// builder controls are disabled.
			itsElementsComboBox.removeItem(anElementStr);
			itsChemicalFormulaTextField.setText(aChemicalFormula);
			itsMassTextField.setText(itsElementMass+"");
			if (itsElementsComboBox.getItemCount() == 0) {
				itsElementsComboBox.setEnabled(false);
				itsNoOfAtomsComboBox.setEnabled(false);
				itsAddButton.setEnabled(false);
			} else {
				// Keeps the same position, which now holds the item after the removed one. In [C,
				// H, O], removing H leaves index 1 pointing at O. Removing the last item makes the
				// index equal to the count, so the selection is left as the combo box set it.
				if (aSelectedElementIndex != itsElementsComboBox.getItemCount()) {
					itsElementsComboBox.setSelectedIndex(aSelectedElementIndex);
				}
			}
			itsNoOfAtomsComboBox.setSelectedIndex(0);
		}
		
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// The help bookmark follows the mode, one for usedBy 1 and another for all other
			// values.
			if (usedBy == 1) {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex, FileBundle.getValue("LIPID_QUANTITATION_PIS_NLS_LEVEL_PEAK_CORRECTION_BOOKMARK_HELP_FILE"));
			} else {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex, FileBundle.getValue("LIPID_QUANTITATION_MODEL_EXP_DLG_PEAK_CORRECTION_HELP_BOOKMARK"));
			}
			itsHelpDialog.showHelp();
		}

		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {
			IsNeutralLossFragment = itsNeutralLossFragmentRadioBtn.isSelected();
			// With usedBy 1 the second option always needs a formula. In other modes a formula is
			// required only when the check box is ticked.
			if ((IsNeutralLossFragment) && ((usedBy != 1 && useMoluecularFormulaFromDetailedInfoChkBox.isSelected() && itsChemicalFormulaTextField.getText().equals("")) ||
					(usedBy == 1 && itsChemicalFormulaTextField.getText().equals("")))) {
				/* A neutral loss fragment needs a chemical formula */
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_CHEMICAL_FORMULA"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsChemicalFormulaTextField.grabFocus();
				return;
			}
			
			// Blank or a lone "." is rejected here, before validateText, and the field is emptied
			// for re-entry.
			if ((itsErrorToleranceTextField.getText().trim().equals("")) || (itsErrorToleranceTextField.getText().trim().equals("."))) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ERROR_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsErrorToleranceTextField.setText("");
				itsErrorToleranceTextField.grabFocus();
				return;
			}
			
			/* To validate the Error Tolerance text field */
			if (!itsErrorToleranceTextField.validateText()) {
				return;
			}
			
			// itsOption 0 is set only after every check passes. The checks above return early and
			// leave the dialog open.
			itsOption = 0;
			dispose();
		}

		// Resets the controls to the parent formula state. The radio setSelected fires no
		// ActionEvent, so the builder is disabled here by hand, and unticking the check box may
		// still trigger its own clearing listener.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DEFAULT"))) { 
			itsErrorToleranceTextField.setText(""+peakCorrectionParameters.getErrorToleranceDefaultValue());
			itsParentMolFormulaRadioBtn.setSelected(true);
			itsChemicalFormulaTextField.setText("");
			itsChemicalFormulaTextField.setEnabled(false);
			itsMassTextField.setText("");
			itsMassTextField.setEditable(false);
			itsElementsComboBox.setEnabled(false);
			itsNoOfAtomsComboBox.setEnabled(false);
			itsAddButton.setEnabled(false);
			if (usedBy != 1) {
				useMoluecularFormulaFromDetailedInfoChkBox.setEnabled(false);
				useMoluecularFormulaFromDetailedInfoChkBox.setSelected(false);
			}
		}
	}
	
	/**
	 * Returns the live field text, which is empty under the parent formula choice.
	 */
	public	String getChemicalFormula() {
		return itsChemicalFormulaTextField.getText();
	}
	
	/**
	 * The mass text is the running total as written by Add, or the saved value loaded by
	 * setParameters.
	 */
	public	String getElementMass() {
		return itsMassTextField.getText();
	}
	
	public	boolean getIsNeutralLossFragment() {
		return IsNeutralLossFragment;
	}
	
	public	boolean getIsToUseMoluecularFormulaFromDetailedInfo() {
		return useMoluecularFormulaFromDetailedInfoChkBox.isSelected();
	}
	
	/**
	 * Parses the live field text, so text that is not a number makes Float.parseFloat throw
	 * NumberFormatException. After a successful OK the field is neither blank nor ".".
	 */
	public	float getErrorTolerance() {
		return Float.parseFloat(itsErrorToleranceTextField.getText());
	}
	
}
