package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {
	
	public void exportLipidQuantitationResults() {
		int aOption;
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator") + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE");
		// These are the last saved export choices. They seed the dialog and are written back to
		// the same path after a successful export.
		ExportLipidQuantitationParam aExportLipidQuantitationParam = (ExportLipidQuantitationParam) readObjectFromFile(aDataFilePath);
		
		LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
		int aProfileNumber = aTreeNode.getLipidQuantitationNodeNumber();
		
		itsResultVector = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(aProfileNumber);
		
		String aHelpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_EXPORT_RESULT_HELP_FILE");

		LipidQuantitationSearchParameters aLipidSearchParam = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
		boolean isNeutralLossFragmentFormula = aLipidSearchParam.getIsNeutralLossFragmentFormula();
		boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
		
		boolean isISUsed = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(aProfileNumber);

		
		ExportLipidQuantitationResultsDlg aExportLipidQuantitationResultsDlg = new ExportLipidQuantitationResultsDlg(itsTopFrame, 
				itsResultVector, aExportLipidQuantitationParam, aHelpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
		aOption = aExportLipidQuantitationResultsDlg.showDlg();
		
		File aReportFile = null;
		// 0 is the dialog's confirm result. Any other value leaves without writing a file or
		// saving the parameters.
		if (aOption == 0) {
			aExportLipidQuantitationParam = aExportLipidQuantitationResultsDlg.getExportLipidQuantitationParam();
				
			String aExportFilePath = aExportLipidQuantitationResultsDlg.getExportFilePath();
			
			Map aSampleNameProfileNoListMap = aExportLipidQuantitationResultsDlg.getSampleNameProfileNoListMap();

			
			try {
				// Keeps everything up to and including the last separator, so "out/a/res.csv"
				// gives "out/a/". If the path has no separator, lastIndexOf returns -1 and the
				// folder path is empty.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);
				if (!aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}
				
				aReportFile = new File(aExportFilePath);
				ReportWriter reportWriterObj = null;
				// writer type 1 for non-CSV files, 2 for CSV
				if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) 				
					reportWriterObj = ReportWriterFactory.getWriter(1, aExportFilePath);
				else
					reportWriterObj = ReportWriterFactory.getWriter(2, aExportFilePath);
				
				List aSelSampleNameList = aExportLipidQuantitationResultsDlg.getSelectedSampleNamesList();
				
				String aExportLipidQuantitationColumnNames = getExportLipidQuantitationColumnNames(aExportLipidQuantitationParam);
				String aOrderByString = "";
				
				// Sample-wise export sorts by sample first, so this prefix must come before the
				// "then by" columns. If neither "then by" option matches, the string keeps its
				// trailing ", ".
				if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
					aOrderByString += "SAMPLE_NAME, ";
				
				if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL"))) {
					aOrderByString += "MBYZ, ";
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "PROFILENO";
				} else if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE"))) {
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "MBYZ, ";
					aOrderByString += "PROFILENO";
				}
				
				// Sample-wise export runs one query per selected sample and appends each result to
				// the same report. Combined export runs a single query over the profile numbers of
				// all selected samples.
				if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {
					for (int i = 0; i < aSelSampleNameList.size(); i++) {
						ResultSet aResultSet;
						if (!isISUsed) {
							aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						} else {
							aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						}
						// The child profile map is needed for the header on the first pass, and
						// its size is passed to the report writer on every pass.
						Map childProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);
						// The neutral loss line and the column headers are written once, before
						// the first sample's rows, so that every sample's rows fall under one
						// header block.
						if (i == 0) {
							LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
							String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
							if (aNeutralLossFormula.length() > 0) {
								reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
								reportWriterObj.write(aNeutralLossFormula);
								reportWriterObj.newLine();
								reportWriterObj.newLine();
							}
							writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
						}
						// A null result set skips the rows for that sample, but the headers have
						// already been written.
						if(aResultSet != null){
							writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
							aResultSet.close();							
						}

					}
					
				} else if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES"))) {
					String aFinalProfileNosStr = "";
					for (int i = 0; i < aSelSampleNameList.size(); i++) {
						String aSelectedSampleName = aSelSampleNameList.get(i).toString();
						List aProfileNoList = (List) aSampleNameProfileNoListMap.get(aSelectedSampleName);
						String aTempProfileNosStr = aProfileNoList.toString();
						// List.toString() renders as "[12, 15]"; stripping the first and last
						// character leaves "12, 15", so the profile numbers of every selected
						// sample can be joined into one comma-separated list.
						aTempProfileNosStr = aTempProfileNosStr.substring(1, aTempProfileNosStr.length() - 1);
						aFinalProfileNosStr += aTempProfileNosStr + ", ";
					}
					// Removes the ", " left after the last sample, e.g. "12, 15, 20, " becomes
					// "12, 15, 20". With no selected samples the string is empty and substring(0,
					// -2) throws, which is caught by the generic handler below.
					aFinalProfileNosStr = aFinalProfileNosStr.substring(0, aFinalProfileNosStr.length() - 2);
					
					ResultSet aResultSet;
					if (!isISUsed) {
						aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					} else {
						aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					}
					LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
					String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
					if (aNeutralLossFormula.length() > 0) {
						reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
						reportWriterObj.write(aNeutralLossFormula);
						reportWriterObj.newLine();
						reportWriterObj.newLine();
					}
					// Combined output has no per-sample child profiles, so it passes a null map
					// here and 0 as the count below.
					writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, null);
					if(aResultSet != null){
						writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, 0);
						aResultSet.close();
					}
				}
				// The parameters are saved only after the report is fully written, so a failed
				// export leaves the previously stored choices unchanged.
				reportWriterObj.close();
				writeObjectToFile(aExportLipidQuantitationParam, aDataFilePath);
				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(aExportFilePath);
			} catch (FileNotFoundException theEx) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the SELECT column list from the chosen export options. Column order follows the order
	 * of the appends below, not the order of the options in the dialog.
	 */
	private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam theExportLipidQuantitationParam) {
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		// PROFILENO is always present, so the buffer is never empty and removing the trailing ", "
		// at the end always has something to remove.
		aColumnNamesStrBuffer.append("PROFILENO, ");
		if (theExportLipidQuantitationParam.getSampleName())
			aColumnNamesStrBuffer.append("SAMPLE_NAME, ");
		if (theExportLipidQuantitationParam.getLipidAbbreviation())
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		if (theExportLipidQuantitationParam.getParentIon())
			aColumnNamesStrBuffer.append("COMPOSITION, ");
		if (theExportLipidQuantitationParam.getProductIon())
			aColumnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");
		// MAIN_CLASS is fetched when any of these three options is on, since the class value is
		// needed to produce the internal standard name and amount as well as the class itself.
		if (theExportLipidQuantitationParam.getLipidClass() || 
				theExportLipidQuantitationParam.getInternalStandardName() || 
				theExportLipidQuantitationParam.getAmountOfInternalStandard())
			aColumnNamesStrBuffer.append("MAIN_CLASS, ");
		if (theExportLipidQuantitationParam.getMBYZ())
			aColumnNamesStrBuffer.append("MBYZ, ");
		if (theExportLipidQuantitationParam.getUnCorrectedIntensity() || theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
			aColumnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
		if (theExportLipidQuantitationParam.getCorrectedIntensity() || theExportLipidQuantitationParam.isAvgCorrectedIntensity())
			aColumnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
		if (theExportLipidQuantitationParam.getTotalAbundance() || theExportLipidQuantitationParam.isAvgTotalAbundance())
			aColumnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
		// Relative quantity is fetched together with the normalized intensity, so
		// NORMALIZED_INTENSITY is queried whenever either is selected, in single or averaged form.
		if (theExportLipidQuantitationParam.getNormalizedIntensity() || theExportLipidQuantitationParam.getRelativeQuantity() ||
				theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
			aColumnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");
			if (theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
				aColumnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
			}
		}
		
		if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
			aColumnNamesStrBuffer.append("CARBON_COUNT, ");
			aColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
		}
		
		if (theExportLipidQuantitationParam.isName()) {
			aColumnNamesStrBuffer.append("NAMEWITHOUTDB, ");
		}
		
		if (theExportLipidQuantitationParam.isShortName()) {
			aColumnNamesStrBuffer.append("SHORTNAME, ");
		}
		
		if (theExportLipidQuantitationParam.isLipidId()) {
			aColumnNamesStrBuffer.append("LIPIDID, ");
		}
		
	    if (theExportLipidQuantitationParam.isRelativeIntensity() || theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
			aColumnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
		}
		
	    if (theExportLipidQuantitationParam.isRelativeTotalAbundance() || theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
			aColumnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
		}
		
		// drop the trailing ", "
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length()-2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}
	
	private TopFrame itsTopFrame;
	private Vector itsResultVector;
	
}
