package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg {

	private JLabel itsSampleNameLabel;
	private JLabel itsScanTypeLabel;
	private JLabel itsTargetMassLabel;
	private JLabel itsPolarityLabel;
	private JLabel itsExperimentNameLabel;
	private JLabel peakCorrectionIconLabel;

	private JButton itsAddButton;
	private JButton itsRemoveButton;

	private JButton itsMapTargetMassDatabaseButton;
	private JButton peakCorrectionTechniqueButton;

	private JCheckBox itsPrecursorMZAsTargetMassCheckBox;
	private JCheckBox itsMZRangeCheckBox;
	private JCheckBox itsSelectAllClearAllCheckBox;
	private JCheckBox peakCorrectionCheckBox;
	private JCheckBox selectAllClearAllFileNameCheckBox;
	private JCheckBox selectAllClearAllParentFileNameCheckBox;

	private JRadioButton itsPositivePolarityRadioButton;
	private JRadioButton itsNegativePolarityRadioButton;
	private JRadioButton itsPISNLSRadioButton;
	private JRadioButton itsFullScanRadioButton;

	private JScrollPane itsTableScrollPane;
	private JScrollPane itsProfileCheckBoxScrollPane;
	private JScrollPane fileCheckBoxScrollPane;
	private JScrollPane parentFileCheckBoxScrollPane;

	private JTable itsSelectedProfileTable;
	private FloatField itsMSMByZFromFloatField;
	private FloatField itsMSMByZToFloatField;
	private StringField itsSampleNameTextField;
	private StringField itsExperimentNameTextField;
	private int itsSelectedProfileCounter = 0;
	private JPanel itsProfilePanel;
	private DoubleField itsTargetMassDoubleField;
	private LinkedHashMap<String, Integer> itsSelectedProfileNameAndIndexMap;
	private JRadioButton showAllTargetMassesRBtn;
	private JRadioButton showUniqueTargetMassesRBtn;
	private JRadioButton daRadioButton;
	private JRadioButton ppmRadioButton;
	private JRadioButton mdaRadioButton;
	private DoubleField targetMassErrorToleranceTextField;
	private JButton showUniqueTargetMassesOkButton = null;
	private JButton filterLipidsButton;
	private JLabel toLabel;

	/**
	 * Builds the MS profile selection area from components that must already exist, as the fields
	 * are used here without null checks. It may only be called once, because it re-parents those
	 * shared components and replaces itsProfilePanel.
	 */
	private JPanel createMSDataPanel() {

		/**
		 * 
		 * A panel to contain -- ExperimentName --- SampleName
		 * 
		 */

		JPanel experimentNameLabelAndTextFieldL = new JPanel();
		experimentNameLabelAndTextFieldL.setLayout(new BoxLayout(experimentNameLabelAndTextFieldL, BoxLayout.X_AXIS));
		JPanel experimentNameLablePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		experimentNameLablePanelL.add(itsExperimentNameLabel);
		JPanel experimentNameTextFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		experimentNameTextFieldPanelL.add(itsExperimentNameTextField);
		experimentNameLabelAndTextFieldL.add(experimentNameLablePanelL);
		experimentNameLabelAndTextFieldL.add(experimentNameTextFieldPanelL);

		JPanel sampleNameLabelAndTextFieldL = new JPanel();
		sampleNameLabelAndTextFieldL.setLayout(new BoxLayout(sampleNameLabelAndTextFieldL, BoxLayout.X_AXIS));
		JPanel sampleNameLablePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sampleNameLablePanelL.add(itsSampleNameLabel);
		JPanel sampleNameTextFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sampleNameTextFieldPanelL.add(itsSampleNameTextField);
		sampleNameLabelAndTextFieldL.add(sampleNameLablePanelL);
		sampleNameLabelAndTextFieldL.add(sampleNameTextFieldPanelL);

		JPanel experimentSampleNameFieldPanelL = new JPanel(new BorderLayout());
		experimentSampleNameFieldPanelL.add(experimentNameLabelAndTextFieldL, BorderLayout.WEST);
		experimentSampleNameFieldPanelL.add(sampleNameLabelAndTextFieldL, BorderLayout.EAST);

		/**
		 * 
		 * Panels to contain -- the file name and parent file name check box
		 * lists, each with its select all / clear all check box.
		 * 
		 */

		JPanel fileNameLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileNameLabelPanelL.add(selectAllClearAllFileNameCheckBox);
		JPanel fileNameCheckBoxPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileNameCheckBoxPanelL.add(fileCheckBoxScrollPane);
		JPanel fileNameComboAndScanListPanelL = new JPanel();
		fileNameComboAndScanListPanelL.setLayout(new BoxLayout(fileNameComboAndScanListPanelL, BoxLayout.Y_AXIS));
		fileNameComboAndScanListPanelL.add(fileNameLabelPanelL);
		fileNameComboAndScanListPanelL.add(fileNameCheckBoxPanelL);

		JPanel parentFileNameLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		parentFileNameLabelPanelL.add(selectAllClearAllParentFileNameCheckBox);
		JPanel superFileNameCheckBoxPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		superFileNameCheckBoxPanelL.add(parentFileCheckBoxScrollPane);
		JPanel parentFileNameComboAndScanListPanelL = new JPanel();
		parentFileNameComboAndScanListPanelL.setLayout(new BoxLayout(parentFileNameComboAndScanListPanelL, BoxLayout.Y_AXIS));
		parentFileNameComboAndScanListPanelL.add(parentFileNameLabelPanelL);
		parentFileNameComboAndScanListPanelL.add(superFileNameCheckBoxPanelL);

		// A panel to contain -- the profile name check boxes
		JPanel profileNameCheckBoxAndScanListPanelL = new JPanel();
		profileNameCheckBoxAndScanListPanelL.setLayout(new BoxLayout(profileNameCheckBoxAndScanListPanelL, BoxLayout.Y_AXIS));
		JPanel aProfileLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileLabelPanel.add(itsSelectAllClearAllCheckBox);
		profileNameCheckBoxAndScanListPanelL.add(aProfileLabelPanel);
		JPanel aProfileCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileCheckBoxPanel.add(itsProfileCheckBoxScrollPane);
		profileNameCheckBoxAndScanListPanelL.add(aProfileCheckBoxPanel);

		JPanel fileNameCheckBoxAndScrollPanelL = new JPanel();
		fileNameCheckBoxAndScrollPanelL.setLayout(new BoxLayout(fileNameCheckBoxAndScrollPanelL, BoxLayout.X_AXIS));
		// The parent file list is added first, so it appears to the left of the file name list.
		fileNameCheckBoxAndScrollPanelL.add(parentFileNameComboAndScanListPanelL);
		fileNameCheckBoxAndScrollPanelL.add(fileNameComboAndScanListPanelL);

		JPanel experimentSampleNameFieldAndFileNameCheckboxlistPanel = new JPanel();
		experimentSampleNameFieldAndFileNameCheckboxlistPanel.setLayout(new BoxLayout(experimentSampleNameFieldAndFileNameCheckboxlistPanel,
				BoxLayout.Y_AXIS));
		experimentSampleNameFieldAndFileNameCheckboxlistPanel.add(experimentSampleNameFieldPanelL);
		experimentSampleNameFieldAndFileNameCheckboxlistPanel.add(fileNameCheckBoxAndScrollPanelL);

		/*----------------------Add and Remove button panel----------------*/

		JPanel aAddRemoveBtnPanel = new JPanel();
		aAddRemoveBtnPanel.setLayout(new BoxLayout(aAddRemoveBtnPanel, BoxLayout.Y_AXIS));
		// The add and remove buttons are put in this column and then added again to the scan type
		// rows below. A Swing component can only have one parent, so they end up only in those
		// rows, and this panel is never placed in the dialog.
		aAddRemoveBtnPanel.add(itsAddButton);
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(5));
		aAddRemoveBtnPanel.add(itsRemoveButton);

		/*----------------------End Add and Remove button panel------------*/

		JPanel aMzRangeFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMzRangeFieldPanel.add(itsMSMByZFromFloatField);
		aMzRangeFieldPanel.add(toLabel);
		aMzRangeFieldPanel.add(itsMSMByZToFloatField);

		JPanel aPrecrsorMZCheckBoxPanel = new JPanel(new GridLayout(1, 1));
		aPrecrsorMZCheckBoxPanel.add(itsPrecursorMZAsTargetMassCheckBox);

		JPanel mzCheckBoxPanelL = new JPanel(new GridLayout(1, 1));
		mzCheckBoxPanelL.add(itsMZRangeCheckBox);

		JPanel scanTypeAndAddButtonL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The BoxLayout set here replaces the FlowLayout passed to the constructor. The struts and
		// the add button therefore follow one another on a single horizontal line.
		scanTypeAndAddButtonL.setLayout(new BoxLayout(scanTypeAndAddButtonL, BoxLayout.X_AXIS));
		scanTypeAndAddButtonL.add(Box.createHorizontalStrut(4));
		scanTypeAndAddButtonL.add(itsScanTypeLabel);
		// The fixed 106 pixel gap pushes the add button right so that it lines up above the remove
		// button in the row below. Change it together with the 34 pixel gap in that row if a label
		// or button changes width.
		scanTypeAndAddButtonL.add(Box.createHorizontalStrut(106));
		scanTypeAndAddButtonL.add(itsAddButton);

		JPanel scanTypeOptionsAndRemoveButtonL = new JPanel();
		scanTypeOptionsAndRemoveButtonL.setLayout(new BoxLayout(scanTypeOptionsAndRemoveButtonL, BoxLayout.X_AXIS));
		scanTypeOptionsAndRemoveButtonL.add(itsPISNLSRadioButton);
		scanTypeOptionsAndRemoveButtonL.add(itsFullScanRadioButton);
		scanTypeOptionsAndRemoveButtonL.add(Box.createHorizontalStrut(34));
		scanTypeOptionsAndRemoveButtonL.add(itsRemoveButton);

		JPanel targetMassFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		targetMassFieldPanelL.add(itsTargetMassLabel);
		targetMassFieldPanelL.add(itsTargetMassDoubleField);

		JPanel polarityLabelAndOptionPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		polarityLabelAndOptionPanelL.add(itsPolarityLabel);
		polarityLabelAndOptionPanelL.add(itsPositivePolarityRadioButton);
		polarityLabelAndOptionPanelL.add(itsNegativePolarityRadioButton);

		/*
		 * A panel to contain the editing options: scan type with add and
		 * remove buttons, polarity, target mass, precursor m/z and m/z range
		 */

		JPanel aEditingOptionPanel = new JPanel(new GridLayout(7, 1));
		aEditingOptionPanel.add(scanTypeAndAddButtonL);
		aEditingOptionPanel.add(scanTypeOptionsAndRemoveButtonL);
		aEditingOptionPanel.add(polarityLabelAndOptionPanelL);
		aEditingOptionPanel.add(targetMassFieldPanelL);
		aEditingOptionPanel.add(aPrecrsorMZCheckBoxPanel);
		aEditingOptionPanel.add(mzCheckBoxPanelL);
		aEditingOptionPanel.add(aMzRangeFieldPanel);

		JPanel aFileNameComboAndScanListEditingOptionAndaMzRangePanel = new JPanel();
		aFileNameComboAndScanListEditingOptionAndaMzRangePanel.setLayout(new BoxLayout(aFileNameComboAndScanListEditingOptionAndaMzRangePanel,
				BoxLayout.Y_AXIS));

		JPanel aFileNameComboAndScanListEditingOptionPanel = new JPanel();
		aFileNameComboAndScanListEditingOptionPanel.setLayout(new BoxLayout(aFileNameComboAndScanListEditingOptionPanel, BoxLayout.X_AXIS));
		aFileNameComboAndScanListEditingOptionPanel.add(profileNameCheckBoxAndScanListPanelL);
		aFileNameComboAndScanListEditingOptionPanel.add(Box.createHorizontalStrut(5));
		aFileNameComboAndScanListEditingOptionPanel.add(aEditingOptionPanel);

		JPanel experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel = new JPanel();
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.setLayout(new BoxLayout(
				experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel, BoxLayout.Y_AXIS));
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.add(experimentSampleNameFieldAndFileNameCheckboxlistPanel);
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.add(Box.createVerticalStrut(5));
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.add(aFileNameComboAndScanListEditingOptionPanel);

		JPanel aPrecrsorMZCheckBoxAndMzRangePanel = new JPanel();
		aPrecrsorMZCheckBoxAndMzRangePanel.setLayout(new BorderLayout());

		aFileNameComboAndScanListEditingOptionAndaMzRangePanel.add(experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel);

		/**
		 * 
		 * A panel to contain -- the show all / unique target masses options
		 * with the mass error tolerance, then the selected profile table with
		 * the peak correction and lipid filter buttons
		 * 
		 */
		JPanel showAllOrUniqueTargetMassesRbtnPanelL = new JPanel();
		showAllOrUniqueTargetMassesRbtnPanelL.setLayout(new BoxLayout(showAllOrUniqueTargetMassesRbtnPanelL, BoxLayout.X_AXIS));

		showAllOrUniqueTargetMassesRbtnPanelL.add(showAllTargetMassesRBtn);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(90));
		showAllOrUniqueTargetMassesRbtnPanelL.add(showUniqueTargetMassesRBtn);
		showAllOrUniqueTargetMassesRbtnPanelL.add(daRadioButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(mdaRadioButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(ppmRadioButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(15));
		showAllOrUniqueTargetMassesRbtnPanelL.add(targetMassErrorToleranceTextField);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(20));
		// The OK button starts as null in its field declaration, so it must be created before this
		// method runs. Adding a null component throws a NullPointerException.
		showAllOrUniqueTargetMassesRbtnPanelL.add(showUniqueTargetMassesOkButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(5));

		JPanel aSelectedFilepanel = new JPanel();
		aSelectedFilepanel.setLayout(new BoxLayout(aSelectedFilepanel, BoxLayout.Y_AXIS));
		aSelectedFilepanel.add(itsTableScrollPane);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aButtonPanel.add(filterLipidsButton);
		aButtonPanel.add(itsMapTargetMassDatabaseButton);

		JPanel peakCorrectionButtonPanelL = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		peakCorrectionButtonPanelL.add(peakCorrectionIconLabel);
		peakCorrectionButtonPanelL.add(peakCorrectionCheckBox);
		peakCorrectionButtonPanelL.add(peakCorrectionTechniqueButton);
		JPanel peakCorrectionButtonPanelAndMapTargetMassButtonPanelL = new JPanel(new BorderLayout());
		peakCorrectionButtonPanelAndMapTargetMassButtonPanelL.add(peakCorrectionButtonPanelL, BorderLayout.WEST);
		peakCorrectionButtonPanelAndMapTargetMassButtonPanelL.add(aButtonPanel, BorderLayout.EAST);
		// BoxLayout ignores the SOUTH constraint. The button row simply comes after the table
		// because of the order of the add calls.
		aSelectedFilepanel.add(peakCorrectionButtonPanelAndMapTargetMassButtonPanelL, BorderLayout.SOUTH);

		itsSelectedProfileTable.setVisible(true);
		// A panel to contain -- the MS profile selection panels
		JPanel aProfileSelectionPanel = new JPanel();
		aProfileSelectionPanel.setLayout(new BoxLayout(aProfileSelectionPanel, BoxLayout.Y_AXIS));
		aProfileSelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELET_MS_PROFILE_LBL")));
		aProfileSelectionPanel.add(aFileNameComboAndScanListEditingOptionAndaMzRangePanel);
		itsProfilePanel = new JPanel();
		itsProfilePanel.setLayout(new BoxLayout(itsProfilePanel, BoxLayout.Y_AXIS));
		itsProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECTED_PROFILES_LBL")));

		// The show all / unique row, the tolerance unit and field, and the selected profile table
		// are added to itsProfilePanel. That panel is kept in a field and is not part of the panel
		// returned here, so whoever places it in the dialog decides where the table appears.
		itsProfilePanel.add(showAllOrUniqueTargetMassesRbtnPanelL);
		itsProfilePanel.add(Box.createVerticalStrut(12));

		itsProfilePanel.add(aSelectedFilepanel);
		JPanel aMSDataPanel = new JPanel();
		aMSDataPanel.setLayout(new BorderLayout());

		aMSDataPanel.add(aProfileSelectionPanel, BorderLayout.NORTH);

		return aMSDataPanel;
	}


	/**
	 * Keeps the selected-profile map and counter in step with the profile check boxes. A box that
	 * fires while disabled is counted as a deselection, so disabling a selected box from code also
	 * drops it from the map and lowers the counter.
	 */
	private class ProfileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent theItemEvent) {

			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
			// The counter moves on every event, even when the name was not in the map, and nothing
			// stops it going below zero. A second unselect event for the same box, or one for a
			// disabled box already removed, still lowers it, so the counter and the map size can
			// drift apart.
			if (!aCheckBox.isEnabled() || !aCheckBox.isSelected()) {
				// Keys are the trimmed check box text, so two profiles whose names differ only in
				// leading or trailing spaces share one entry. Selecting the second one overwrites
				// the index of the first.
				itsSelectedProfileNameAndIndexMap.remove(aCheckBox.getText().trim());
				itsSelectedProfileCounter--;
			} else {
				itsSelectedProfileCounter++;
				// The mnemonic field of each check box carries the profile index stored here.
				// Whatever fills the check box list has to set it to that index, or the map will
				// hold whatever key code the box happens to have.
				itsSelectedProfileNameAndIndexMap.put(aCheckBox.getText().trim(), aCheckBox.getMnemonic());
			}

		}
	}

	// Renders the profile check boxes held in a list
	private class ProfileCheckBoxListRenderer extends JList implements ListCellRenderer {
		/**
		 * A one pixel empty border matches the width of the focus highlight border. Cells
		 * therefore keep the same size when the highlight moves between them.
		 */
		private Border itsNoFocusBorder = new EmptyBorder(1, 1, 1, 1);

		@Override
		public Component getListCellRendererComponent(JList theList, Object theValue, int theIndex, boolean isSelected,
				boolean isCellHasFocus) {
			JCheckBox aCheckbox = (JCheckBox) theValue;

			// The background follows the check box's own checked state, not the list selection, so
			// checked profiles stay highlighted wherever the list selection is. The selection and
			// plain colours come from this renderer's own JList defaults, not from the list being
			// drawn.
			aCheckbox.setBackground(aCheckbox.isSelected() ? getSelectionBackground() : getBackground());
			// This only sets the box to its current value. The enabled state the listener relies
			// on is left unchanged.
			aCheckbox.setEnabled(aCheckbox.isEnabled());
			aCheckbox.setFont(getFont());
			aCheckbox.setFocusPainted(false);
			// The list selection is shown only through the border, because the background already
			// shows the checked state.
			aCheckbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : itsNoFocusBorder);
			return aCheckbox;
		}
	}
}
