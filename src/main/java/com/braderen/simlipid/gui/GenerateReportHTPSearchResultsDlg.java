package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for customizing the report of HTP search results: how many matched lipids (and, for an
 * MS/MS search, predicted structures) are reported for each scan, and which counts go into it.
 * The search types are 1 for Waters MS, 2 for Waters MS/MS, 3 for other MS and 4 for other MS/MS.
 */
public class GenerateReportHTPSearchResultsDlg extends PAbstractDlg {

	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;

	private String itsHelpFileName;

	private int itsHTPSearchType;

	private IntegerField itsMatchedLipidsField;

	private IntegerField itsPredictedStructureField;

	private JCheckBox itsNoOfHitsChkBox;

	private JCheckBox itsMatchedIonsChkBox;

	/**
	 * @param theFrame parent frame
	 * @param theFileFormat format of the report, shown in the title
	 * @param theHelpFileName help file opened by the Help button
	 * @param theParam the report parameters shown and updated on OK
	 * @param theHTPSearchType 1 to 4, as described for the class
	 */
	public GenerateReportHTPSearchResultsDlg(TopFrame theFrame, String theFileFormat, String theHelpFileName,
			GenerateHtpReportParameters theParam, int theHTPSearchType) {
		super(theFrame, MenuBundle.getValue("GENERATE_REPORT") + " (" + theFileFormat + ")");
		itsGenerateReportHTPSearchResultsParam = theParam;
		itsHelpFileName = theHelpFileName;
		itsHTPSearchType = theHTPSearchType;
		initializeComponents();
		setLayout();
		pack();
		setLocationRelativeTo(theFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		GenerateHtpReportParameters aParam = itsGenerateReportHTPSearchResultsParam;
		// Waters searches allow fewer matched lipids per scan.
		int aMaxLipids = itsHTPSearchType <= 2 ? aParam.getWatersMatchedLipidsMaxVal() : aParam.getMatchedLipidsMaxVal();
		try {
			// The stored count is capped at this search type's maximum before it reaches the
			// field, so a count saved after another search type opens at the cap instead of
			// overshooting it. For example, a stored 40 with a maximum of 25 opens as 25.
			itsMatchedLipidsField = new IntegerField(Math.min(aParam.getMatchedLipidsValue(), aMaxLipids), aParam.getMatchedLipidsMinVal(),
					aMaxLipids, aParam.getMatchedLipidsDefaultVal());
			// Built for every search type, because OK reads this field even when it is not shown.
			itsPredictedStructureField = new IntegerField(aParam.getPredictedStructureValue(),
					aParam.getPredictedStructureMinVal(), aParam.getPredictedStructureMaxVal(),
					aParam.getPredictedStructureDefaultVal());
		} catch (TKOutOfRangeException theEx) {
			theEx.printStackTrace();
		}
		itsMatchedLipidsField.setColumns(6);
		itsPredictedStructureField.setColumns(6);
		// MS and MS/MS searches keep separate hit-count flags. The box opens with the flag of this
		// search type, and OK writes back to that same flag only.
		itsNoOfHitsChkBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"), isMSMSSearch()
				? aParam.getIsToExportMsmsNoOfHits() : aParam.getIsToExportNoOfHits());
		itsMatchedIonsChkBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS"), aParam.getIsToExportMatchedIons());
	}

	/**
	 * Types 2 and 4 are the MS/MS searches; 1 and 3 are MS.
	 */
	private boolean isMSMSSearch() {
		return itsHTPSearchType == 2 || itsHTPSearchType == 4;
	}

	protected void setLayout() {
		JPanel aFieldsPanel = new JPanel(new GridLayout(0, 1));
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsMatchedLipidsField);
		aPanel.add(new JLabel(MenuBundle.getValue("MATCHED_LIPIDS")));
		aFieldsPanel.add(aPanel);
		// Predicted structures and matched ions are offered only for MS/MS. For an MS search, OK
		// leaves their stored values as they were.
		if (isMSMSSearch()) {
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsPredictedStructureField);
			aPanel.add(new JLabel(MenuBundle.getValue("PREDICTED_STRUCTURE")));
			aFieldsPanel.add(aPanel);
			aFieldsPanel.add(itsMatchedIonsChkBox);
		}
		aFieldsPanel.add(itsNoOfHitsChkBox);
		JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aBtnPanel.add(itsOkBtn);
		aBtnPanel.add(itsCancelBtn);
		aBtnPanel.add(itsHelpBtn);
		getContentPane().add(aFieldsPanel, BorderLayout.CENTER);
		getContentPane().add(aBtnPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	protected void actions(ActionEvent theEvent) {
		if (theEvent.getSource() == itsOkBtn) {
			// An out-of-range count is refused by its field with a message; the dialog stays open.
			try {
				int aMatchedLipids = itsMatchedLipidsField.getValue();
				// Both counts are read before any setter runs, so if either field refuses its
				// value the parameters stay wholly unchanged.
				int aPredictedStructures = itsPredictedStructureField.getValue();
				itsGenerateReportHTPSearchResultsParam.setMatchedLipidsValue(aMatchedLipids);
				if (isMSMSSearch()) {
					itsGenerateReportHTPSearchResultsParam.setPredictedStructureValue(aPredictedStructures);
					itsGenerateReportHTPSearchResultsParam.setIsToExportMatchedIons(itsMatchedIonsChkBox.isSelected());
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsNoOfHits(itsNoOfHitsChkBox.isSelected());
				} else {
					itsGenerateReportHTPSearchResultsParam.setIsToExportNoOfHits(itsNoOfHitsChkBox.isSelected());
				}
				// 0 is the value of JOptionPane.OK_OPTION, the value the other report dialogs set
				// on OK.
				itsOption = 0;
				dispose();
			} catch (TKOutOfRangeException theEx) {
				return;
			}
		} else if (theEvent.getSource() == itsHelpBtn) {
			itsHelpDialog = new HelpDialog(this, itsHelpFileName);
		}
	}

	/**
	 * @return the report parameters, updated when the dialog was closed with OK
	 */
	public GenerateHtpReportParameters getGenerateReportHTPSearchResultsParam() {
		return itsGenerateReportHTPSearchResultsParam;
	}
}
