/*
 * Opens chart dialogs for mass spectra. Each create method finds a profile number from the current
 * selection in the shared TopFrame, loads that profile's m/z and intensity values, and works out
 * the x-axis range and the peak height. It then passes them to a chart dialog and shows it. The
 * first two methods choose the profile the same way and differ only in the dialog, help file and
 * arguments they pass. The quantitation method instead merges matched peaks and unmatched m/z
 * values from the lipid quantitation module into one range.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.FragmentsChartDialog;
import com.braderen.simlipid.gui.LipidChartDialog;
import com.braderen.simlipid.gui.LipidQuantitationChartDialog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ChartManager extends AbstractManager {

    public ChartManager(TopFrame theTopFrame) {
        super(theTopFrame);
    }
    
	/**
	 * These inherited hooks have empty bodies, so calling search, clearResults, delete, deleteAll,
	 * export or load on this manager does nothing.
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
	
	public void createMassSpectrum() {		
		// Stays 0 when the selection yields no profile, for example an LC-MS node with no results
		// panel or no selected row; 0 is then passed to getProfileInfo as it stands.
		int aProfileNo = 0;
		
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			
			// A parent profile number of 0 means the profile is taken from the selected row of the
			// LC-MS search results table rather than from the node.
			if(((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) {
				
				if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
					
					final int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();

					final String parentTypeL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getPeakListParentType();

					// getSelectedRow gives -1 when no row is selected. A ProfileType peak list
					// keeps the profile number in column 12; any other parent type keeps it in
					// column 11.
					if(aSelRow > -1) {
						if(parentTypeL.equals("ProfileType"))
							aProfileNo
							= (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 12);
						else
							aProfileNo
							= (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 11);
					}

				}
				
			} else {
				aProfileNo =
						((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
			}
			
		} else {
		
			// Outside the LC-MS tree, a selected profile node takes precedence over a file node;
			// for a file node the scan data panel supplies its selected profile.
			if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
			
		}
		
		List aProfileInfo =
			itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
		
		List aMBYZList = (List)aProfileInfo.get(0);
		List aIntensityList = (List)aProfileInfo.get(1);
		
		// Sorting in place puts the smallest m/z first and the largest last, so the two get calls
		// below give the axis range; m/z values 512.3, 301.1 and 780.6 give 301.1 to 780.6. An
		// empty list makes get(0) throw.
		Collections.sort(aMBYZList);
		
		// The largest intensity sets the chart height. The cast needs Double elements, and an
		// empty list makes Collections.max throw NoSuchElementException.
		double aMaxIntensityVal = (double)Collections.max(aIntensityList);
		
		LipidChartDialog aLipidChartDialog =
			new LipidChartDialog(
					itsTopFrame,
					MenuBundle.getValue("MASS_SPECTRUM"),
					(double)aMBYZList.get(0),
					(double)aMBYZList.get(aMBYZList.size()-1),
					aMBYZList,
					aMaxIntensityVal,
					FileBundle.getValue("MASS_ANNOTATION_DIALOG_HELP_FILE"),
					aProfileNo
			);
		
		aLipidChartDialog.showDialog();		
	}
	
	
	/**
	 * Uses the same profile selection and data loading as createMassSpectrum, but shows the result
	 * in a FragmentsChartDialog with the MS/MS help file and no profile number.
	 */
	public void createMSMSMassSpectrum() {
				
		int aProfileNo = 0;
		
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			
			if(((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) {
				
				if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {

					final String parentTypeL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getPeakListParentType();

					final int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();

					if(aSelRow > -1) {
						if(parentTypeL.equals("ProfileType"))
							aProfileNo
							= (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 12);
						else
							aProfileNo
							= (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 11);
					}

				}
				
			} else {
				aProfileNo =
						((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
			}
			
		} else {
		
			if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
			
		}
		
		List aProfileInfo =
			itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
		
		List aMBYZList = (List)aProfileInfo.get(0);
		List aIntensityList = (List)aProfileInfo.get(1);
		
		Collections.sort(aMBYZList);
		
		double aMaxIntensityVal = (double)Collections.max(aIntensityList);
				
		FragmentsChartDialog aFragmentsChartDialog =
			new FragmentsChartDialog(
					itsTopFrame,
					MenuBundle.getValue("MASS_SPECTRUM"),
					(double)aMBYZList.get(0),
					(double)aMBYZList.get(aMBYZList.size()-1),
					aMBYZList,
					aMaxIntensityVal,
					FileBundle.getValue("MSMS_MASS_ANNOTATION_DIALOG_HELP_FILE")
			);
		
		aFragmentsChartDialog.showDialog();		
	}
	
	/**
	 * Charts the selected lipid quantitation row: its matched peaks with corrected intensities,
	 * plus unmatched m/z values that still have intensity in the raw profile. With no row selected
	 * it shows an error message instead.
	 */
	public void createQuantitationMassSpectrum() {
		
		int aSelectedRow = TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTable().getSelectedRow();
		
		if(aSelectedRow > -1) {
			
			LipidQuantitationTreeNode aProfileTreeNode =
					TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
			
			int aProcessedDataProfileNo = 
					aProfileTreeNode.getLipidQuantitationNodeNumber();
			
			boolean aIsPeakCorrectionPerformed =
					false;
			LipidQuantitationSearchParameters aSearchParameters =
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProcessedDataProfileNo);
			// Without stored search parameters, peak correction counts as not performed, so the
			// next branch never dereferences a null aSearchParameters.
			if(aSearchParameters != null) {
				aIsPeakCorrectionPerformed =
						aSearchParameters.getIsPeakCorrectionPerformed();
			}

			int aSelectedColumn = 0;
			
			// The column holding the profile number depends on the table layout: 19 with peak
			// correction and a neutral-loss fragment formula, 17 with peak correction alone, and
			// 13 without peak correction.
			if(aIsPeakCorrectionPerformed) {
				if(aSearchParameters.getIsNeutralLossFragmentFormula()) 
					aSelectedColumn = 19;
				else 
					aSelectedColumn = 17;
			} else 
				aSelectedColumn = 13;
			
			int aProfileNo =
				(Integer)TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTableModel().getValueAt(aSelectedRow, aSelectedColumn);
			
			double aMaxIntensityVal = 0;
			
			List aMatchedMByZList =
					new ArrayList();
			List aCorrectedIntensityList =
					new ArrayList();
			List aUnMatchedMByZList =
					new ArrayList();
			List aUnMatchedMByZIntensityList =
					new ArrayList();
			List aUnmatchedFormulaToolTipList =
					new ArrayList();
			
			Vector aVector = null;
		
			Vector aLipidInfoTableDataVector =
					new Vector();
			
			// Rounds to at most four decimals with no zero padding, so 523.456789 becomes
			// 523.4568. This lets m/z values be compared by equality further down.
			DecimalFormat aDecimalFormat =
					new DecimalFormat("0.####");
						
			try {
				
				ResultSet aRSet =
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSpectrumMatchedDataResultSet(aProcessedDataProfileNo, aProfileNo);

				if(aRSet != null) {

					// Each matched row feeds the unrounded chart lists and one table row: rounded
					// m/z, rounded corrected intensity, composition, abbreviation and a false
					// flag.
					while(aRSet.next()) {

						aMatchedMByZList.add(new Double(aRSet.getDouble("MBYZ")));
						aCorrectedIntensityList.add(new Double(aRSet.getDouble("CORRECTED_INTENSITY")));

						aVector = new Vector();
						
						aVector.add(new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ"))));
						aVector.add(new Double(aDecimalFormat.format(aRSet.getDouble("CORRECTED_INTENSITY"))));
						
						aVector.add(aRSet.getString("COMPOSITION"));
						aVector.add(aRSet.getString("ABBREVIATION"));
						
						aVector.add(new Boolean(false));
						
						aLipidInfoTableDataVector.add(aVector);
					
					}
					
					aRSet.close();

				}
				
				// The tallest matched peak starts the y-axis maximum, and unmatched peaks may
				// raise it below. With no matched rows or a null result set the list is empty, and
				// Collections.max throws NoSuchElementException, which the SQLException handler
				// does not catch.
				aMaxIntensityVal = (double)Collections.max(aCorrectedIntensityList);
				
				aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSpectrumUnmatchedMZResultSet(aProcessedDataProfileNo);
					
				List aProfileInfoList =
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfoForLipidQuantitaion(
								aProfileNo,
								aProfileTreeNode.getParentName(),
								(aProfileTreeNode.getParent().getParent()).toString()
				);
				
				List aProfileInfoMBYZList = (List)aProfileInfoList.get(0);
				List aProfileInfoIntensityList = (List)aProfileInfoList.get(1);
				
				
				if(aRSet != null) {
					
					while(aRSet.next()) {

						Double aUnmatchedMByZ =
								new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
						// indexOf compares with Double.equals, so an unmatched m/z is found only
						// when the profile list holds exactly the same rounded Double.
						int aUnmatchedMByZIndex =
								aProfileInfoMBYZList.indexOf(aUnmatchedMByZ);

						if(aUnmatchedMByZIndex > -1) {

							Double aUnmatchedIntensity =
									new Double(aDecimalFormat.format(
											aProfileInfoIntensityList.get(aUnmatchedMByZIndex)
									));

							// Zero or negative intensities are skipped. Each kept value adds an
							// m/z, an [m/z, intensity] pair and a one-item tooltip list, which
							// keeps the three lists aligned by index. An unmatched intensity of
							// 2100 over a matched maximum of 1500 lifts the maximum to 2100.
							if(aUnmatchedIntensity > 0) {

								aUnMatchedMByZList.add(aUnmatchedMByZ);

								List aTempList = new ArrayList();

								aTempList.add(aUnmatchedMByZ);
								aTempList.add(aUnmatchedIntensity);

								aUnMatchedMByZIntensityList.add(aTempList);

								aTempList = new ArrayList();

								aTempList.add(MenuBundle.getValue("NOMATCH_TITLE"));
								
								aUnmatchedFormulaToolTipList.add(aTempList);
								
								if(aUnmatchedIntensity > aMaxIntensityVal)
									aMaxIntensityVal = aUnmatchedIntensity;

							}

						}

					}
				
					aRSet.close();
				}
				
				
			} catch(SQLException theSQLException) {
				theSQLException.printStackTrace();
			}
			
			// The x range starts from the matched m/z values and widens to cover unmatched ones.
			// Matched values from 400.1 to 820.7 with unmatched values from 350.2 to 790 give
			// 350.2 to 820.7.
			double aMinMByZ = Double.parseDouble(aDecimalFormat.format(Collections.min(aMatchedMByZList)));
			double aMaxMByZ = Double.parseDouble(aDecimalFormat.format(Collections.max(aMatchedMByZList)));
			
			if(aUnMatchedMByZList.size() > 0) {
				
				if(Double.parseDouble(aDecimalFormat.format(Collections.min(aUnMatchedMByZList))) < aMinMByZ)
					aMinMByZ = Double.parseDouble(aDecimalFormat.format(Collections.min(aUnMatchedMByZList)));
				
				if(Double.parseDouble(aDecimalFormat.format(Collections.max(aUnMatchedMByZList))) > aMaxMByZ)
					aMaxMByZ = Double.parseDouble(aDecimalFormat.format(Collections.max(aUnMatchedMByZList)));
				
			}
			
			LipidQuantitationChartDialog aLipidQuantitationChartDialog =
				new LipidQuantitationChartDialog(
						itsTopFrame,
						MenuBundle.getValue("MASS_SPECTRUM"),
						aMinMByZ,
						aMaxMByZ,
						aMaxIntensityVal,
						aUnMatchedMByZList,
						aUnMatchedMByZIntensityList,
						aUnmatchedFormulaToolTipList,
						aLipidInfoTableDataVector,
						FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE")
				);
		
			aLipidQuantitationChartDialog.showDialog();
		
		} else {
		
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ANY_ROW_FOR_SPECTRUM"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		
		}
		
	}
}
