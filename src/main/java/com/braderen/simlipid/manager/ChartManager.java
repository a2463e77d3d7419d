/*
 * Opens chart dialogs for mass spectra and for chart or frequency tables, reading the current
 * selection from itsTopFrame and the static TopFrame.ACTIVE_FRAME. The two spectrum methods first
 * resolve a profile number from the selected project tree node, or from the selected search result
 * row for data analysis nodes. They then fetch that profile's m/z and intensity lists and size the
 * plot from the smallest and largest m/z and the largest intensity. The quantitation method merges
 * matched peaks from one query with unmatched m/z values that have positive intensity in the
 * profile. The chart and frequency flow chains three dialogs, and each one must return 0 before
 * the next is shown.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ChartAndFreqSelectProfileTypeDialog;
import com.braderen.simlipid.gui.ChartsAndFreqSelectChartsDlg;
import com.braderen.simlipid.gui.ChartsAndFreqSelectedFilesDlg;
import com.braderen.simlipid.gui.FragmentsChartDialog;
import com.braderen.simlipid.gui.LipidChartDialog;
import com.braderen.simlipid.gui.LipidQuantitationChartDialog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class Creates mass spectrum of frgmented spectum data.
 */
public class ChartManager extends AbstractManager {

	/**
	 * Every method below reaches the GUI and the data modules through itsTopFrame, which is
	 * inherited from AbstractManager.
	 */
	public ChartManager(TopFrame topFrame) {

		super(topFrame);

	}

	/**
	 * profileNoL stays 0 when no branch below finds a profile, and that 0 is still passed to
	 * getProfileInfo.
	 */
	public void createMassSpectrum() {
		int profileNoL = 0;

		/* If NOT Differential Analysis */
		if (!(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {

			// A selected profile tree node takes precedence. With only a file node selected, the
			// profile chosen in the scan data panel is used.
			if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
				profileNoL = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
				profileNoL = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
		}
		/* If Differential Analysis */
		else {
			// A parent profile number of 0 means the node does not carry the profile itself, so it
			// is read from the row selected in the search results table.
			if (((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) {
				if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
					int selRowL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();

					String parentTypeL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getPeakListParentType();
					// getSelectedRow gives -1 when no row is selected, which leaves profileNoL at
					// 0.
					if (selRowL > -1) {
						// The profile number sits in column 10 of the rows LCMSModule's
						// getLCMSPeakListSearchResults gives, whatever the parent type.
						if (parentTypeL.equals("ProfileType")) {
							// The cast unboxes the cell, so a null or non-Integer value in that
							// column throws at runtime.
							profileNoL = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(selRowL, 10);
						} else {
							profileNoL = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(selRowL, 10);
						}
					}
				}
			} else {
				profileNoL = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileNumber();
			}
		}

		// The returned list holds the m/z values at index 0 and the intensities at index 1.
		List profileInfoL = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(profileNoL);
		List mzListL = (List) profileInfoL.get(0);
		List intensityListL = (List) profileInfoL.get(1);
		// Only the m/z list is sorted, in place, so its first and last elements give the axis
		// range. For example, [500.2, 301.1, 760.5] becomes an axis from 301.1 to 760.5. The
		// intensity list is only used for its maximum.
		Collections.sort(mzListL);
		// An empty profile makes Collections.max throw NoSuchElementException, and get(0) would
		// also fail.
		double maxIntensityValL = ((Double) Collections.max(intensityListL)).doubleValue();
		LipidChartDialog lipidChartDialogL = new LipidChartDialog(itsTopFrame, MenuBundle.getValue("MASS_SPECTRUM"), ((Double)mzListL.get(0)).doubleValue(),
				((Double)mzListL.get(mzListL.size()-1)).doubleValue(), mzListL, maxIntensityValL, HelpFileBundle.getValue("MS_ANNOTATION_DIALOG_HELP_FILE"),profileNoL);

		lipidChartDialogL.showDialog();
	}


	/**
	 * This method creates MS/MS mass spectrum
	 **/
	public void createMSMSMassSpectrum() {
		// Resolves the profile exactly as createMassSpectrum does, but opens a fragments dialog
		// with the MS/MS help page and does not pass it the profile number.
		int profileNoL = 0;

		/* If NOT Differential Analysis */
		if (!(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {

			if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
				profileNoL = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
				profileNoL = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
		}
		/* If Differential Analysis */
		else {
			if (((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) {
				if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
					String parentTypeL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getPeakListParentType();
					int selRowL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();

					if (selRowL > -1) {
						if (parentTypeL.equals("ProfileType")) {
							profileNoL = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(selRowL, 10);
						} else {
							profileNoL = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(selRowL, 10);
						}
					}
				}
			} else {
				profileNoL = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileNumber();
			}
		}

		List profileInfoL = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(profileNoL);
		List mzListL = (List) profileInfoL.get(0);
		List intensityListL = (List) profileInfoL.get(1);
		Collections.sort(mzListL);
		double maxIntensityValL = ((Double) Collections.max(intensityListL)).doubleValue();

		FragmentsChartDialog fragmentsChartDialogL = new FragmentsChartDialog(itsTopFrame, MenuBundle.getValue("MASS_SPECTRUM"), (Double) mzListL.get(0),
				(Double) mzListL.get(mzListL.size() - 1), mzListL, maxIntensityValL, HelpFileBundle.getValue("MSMS_ANNOTATION_DIALOG_HELP_FILE"));
		fragmentsChartDialogL.showDialog();
	}


/**
	 * Displays spectrum created from lipid quantitation table.
	 */

	public void createQuantitationMassSpectrum() {
		// A row index of -1 means no row is selected, which leads to the error message at the end.
		int selectedRowL = TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTable().getSelectedRow();


		if (selectedRowL > -1) {
			LipidQuantitationTreeNode profileTreeNodeL = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();

			// This node number keys the search parameter lookup and both spectrum queries.
			int processedDataProfileNoL = profileTreeNodeL.getLipidQuantitationNodeNumber();

			boolean isPeakCorrectionPerformedL = false;

			LipidQuantitationSearchParameters searchParametersL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(
					processedDataProfileNoL);
			if( searchParametersL!=null ){
				isPeakCorrectionPerformedL = searchParametersL.getIsPeakCorrectionPerformed();
			}
			// The profile number column depends on the stored search parameters. Peak correction
			// with a neutral loss fragment formula gives column 19, and peak correction without
			// one gives 17. Missing parameters or no correction give 13.
			int selectedColumnL; 
			if( isPeakCorrectionPerformedL ){
				if( searchParametersL.getIsNeutralLossFragmentFormula() ){
					selectedColumnL = 19;
				}else{
					selectedColumnL = 17;
				}
			}else{
				selectedColumnL = 13;
			}

			int profileNoL = (Integer)TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTableModel().getValueAt(selectedRowL, selectedColumnL);

			double maxIntensityValL = 0;

			List matchedMzListL = new ArrayList();
			List correctedIntensityListL = new ArrayList();
			List unMatchedMzListL = new ArrayList();
			List unMatchedMzIntensityListL = new ArrayList();
			List unmatchedFormulaToolTipListL = new ArrayList();

			Vector vectorL = null;

			Vector lipidInfoTableDataVectorL = new Vector();
			// Rounds to at most four decimals, so 523.456789 becomes 523.4568. Values are parsed
			// back to Double so that rounded numbers compare with each other.
			DecimalFormat decimalFormatL = new DecimalFormat("0.####");
			try {


				// Each matched row adds its raw m/z and corrected intensity to the lists. It also
				// adds a table row holding the rounded m/z, rounded intensity, composition,
				// abbreviation and a false flag.
				ResultSet resultSetL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
						.getLipidQuantitationSpectrumMatchedDataResultSet(processedDataProfileNoL, profileNoL);
				if (resultSetL != null) {
					while (resultSetL.next()) {
						matchedMzListL.add(new Double(resultSetL.getDouble("MBYZ")));
						correctedIntensityListL.add(new Double(resultSetL.getDouble("CORRECTED_INTENSITY")));

						vectorL = new Vector();
						vectorL.add(new Double(decimalFormatL.format(resultSetL.getDouble("MBYZ"))));
						vectorL.add(new Double(decimalFormatL.format(resultSetL.getDouble("CORRECTED_INTENSITY"))));
						vectorL.add(resultSetL.getString("COMPOSITION"));
						vectorL.add(resultSetL.getString("ABBREVIATION"));
						vectorL.add(new Boolean(false));
						lipidInfoTableDataVectorL.add(vectorL);
					}
					resultSetL.close();
				}
				// With no matched rows this throws NoSuchElementException, which the SQLException
				// handler below does not catch.
				maxIntensityValL = ((Double) Collections.max(correctedIntensityListL)).doubleValue();

				resultSetL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
						.getLipidQuantitationSpectrumUnmatchedMZResultSet(processedDataProfileNoL);

				// The profile is looked up by the tree node's parent name and by the text of the
				// node two levels up.
				List profileInfoListL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileInfoForLipidQuantitaion(profileNoL, profileTreeNodeL.getParentName(), profileTreeNodeL
								.getParent().getParent().toString());
				List profileInfoMzListL = (List) profileInfoListL.get(0);
				List profileInfoIntensityListL = (List) profileInfoListL.get(1);
				Double unmatchedMzL;
				int unmatchedMzIndexL;
				Double unmatchedIntensityL;
				if (resultSetL != null) {
					while (resultSetL.next()) {

						unmatchedMzL = new Double(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
						// indexOf uses Double.equals, so an unmatched m/z is found only if the
						// profile list holds exactly the same rounded value.
						unmatchedMzIndexL = profileInfoMzListL.indexOf(unmatchedMzL);

						if (unmatchedMzIndexL > -1) {
							// The stored intensity is passed to DecimalFormat.format as an Object,
							// so it must be a Number.
							unmatchedIntensityL = new Double(decimalFormatL.format(profileInfoIntensityListL.get(unmatchedMzIndexL)));

							// Only peaks with positive intensity are drawn. Each one adds one
							// entry at the same index to the m/z, m/z-intensity and tooltip lists,
							// and may raise the intensity ceiling.
							if (unmatchedIntensityL > 0) {

								unMatchedMzListL.add(unmatchedMzL);

								List tempListL = new ArrayList();
								tempListL.add(unmatchedMzL);
								tempListL.add(unmatchedIntensityL);
								unMatchedMzIntensityListL.add(tempListL);

								tempListL = new ArrayList();
								tempListL.add(MenuBundle.getValue("NOMATCH_TITLE"));
								unmatchedFormulaToolTipListL.add(tempListL);
								if (unmatchedIntensityL > maxIntensityValL) {
									maxIntensityValL = unmatchedIntensityL;
								}
							}
						}

					}
					resultSetL.close();
				}
			} catch (SQLException sqlException) {
				// After a database error the method still builds the chart from whatever rows were
				// collected before it.
				sqlException.printStackTrace();
			}
			// The axis range starts from the matched m/z values and widens to take in the
			// unmatched ones. For example, a matched range of 400.1 to 850.7 with an unmatched
			// minimum of 350.25 gives 350.25 to 850.7.
			double minMzL = Double.parseDouble(decimalFormatL.format(Collections.min(matchedMzListL)));
			double maxMzL = Double.parseDouble(decimalFormatL.format(Collections.max(matchedMzListL)));

			if (unMatchedMzListL.size() > 0) {
				if (Double.parseDouble(decimalFormatL.format(Collections.min(unMatchedMzListL))) < minMzL) {
					minMzL = Double.parseDouble(decimalFormatL.format(Collections.min(unMatchedMzListL)));
				}

				if (Double.parseDouble(decimalFormatL.format(Collections.max(unMatchedMzListL))) > maxMzL) {
					maxMzL = Double.parseDouble(decimalFormatL.format(Collections.max(unMatchedMzListL)));
				}
			}

			LipidQuantitationChartDialog lipidQuantitationChartDialogL = new LipidQuantitationChartDialog(itsTopFrame,
					MenuBundle.getValue("MASS_SPECTRUM"), minMzL, maxMzL, maxIntensityValL, unMatchedMzListL, unMatchedMzIntensityListL,
					unmatchedFormulaToolTipListL, lipidInfoTableDataVectorL, HelpFileBundle
							.getValue("LIPID_QUANTITATION_PLOT_SPECTRUM_HELP_FILE"));
			lipidQuantitationChartDialogL.showDialog();

			



		} else {
			// Reached only when no quantitation row is selected.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ANY_ROW_FOR_SPECTRUM"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}

	}

	
	/**
	 * These overrides of AbstractManager operations do nothing for charts.
	 */
	@Override
	public void search() {

	}

	@Override
	public void clearResults() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void deleteAll() {

	}

	@Override
	public void export() {

	}

	@Override
	public void load() {

	}



/**
	 * This method prepares data to create Charts or Frequency table of selected
	 * profiles type
	 */
	public void prepareChartForChartAndFrequencyTable() {

//		 First show User Choice for MS or Lipid Class profiles
		ChartAndFreqSelectProfileTypeDialog chartAndFreqSelectProfileTypeDialogObj = new ChartAndFreqSelectProfileTypeDialog(itsTopFrame);
		// Only a result of 0 continues. Any other result ends the flow without a message.
		if (chartAndFreqSelectProfileTypeDialogObj.showDlg() == 0) {
			String selectedProfileTypeL = chartAndFreqSelectProfileTypeDialogObj.getSelectedRadioButton();
			Vector dataVectorL = chartAndFreqSelectProfileTypeDialogObj.getDataVector();
			// A null or empty data vector means there is nothing to chart, so the method returns
			// silently.
			if(dataVectorL==null || dataVectorL.size()==0){
				return;
			}
			else{
				ChartsAndFreqSelectedFilesDlg chartsAndFreqSelectedFilesDlgL = new ChartsAndFreqSelectedFilesDlg(itsTopFrame,
						MenuBundle.getValue("SELET_MS_PROFILE_LBL"), dataVectorL,selectedProfileTypeL);
				// The files dialog must also return 0 before the chart dialog is built from its
				// selections.
				if (chartsAndFreqSelectedFilesDlgL.showDlg() == 0) {
					Map selectedprofileNoNameMapL = chartsAndFreqSelectedFilesDlgL.getProfileNameNoMap();

					// The chart dialog receives the selected profile name/number map, the profile
					// type, the lipid group-by option and the per-profile filtered lipid map, all
					// taken from the files dialog.
					ChartsAndFreqSelectChartsDlg chartsAndFreqSelectChartsDlgL = new ChartsAndFreqSelectChartsDlg(itsTopFrame,
							MenuBundle.getValue("CHARTS_TITLE"), selectedprofileNoNameMapL, selectedProfileTypeL,
							chartsAndFreqSelectedFilesDlgL.getChartAndFrequencyFilterLipidParameters().getLipidGroupByOption(), 
							chartsAndFreqSelectedFilesDlgL.getProfileNameFilteredLipidesNoListMap());
					chartsAndFreqSelectChartsDlgL.showDlg();
				}
			}
			
		}

	}





}
