package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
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
	private TopFrame itsTopFrame;
	private Vector itsResultVector;
	
	public void exportLipidQuantitationResults() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +
		System.getProperty("file.separator") + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE");	
		// Holds the export settings saved by the previous run; the dialog starts from them.
		ExportLipidQuantitationParam aExportLipidQuantitationParam = (ExportLipidQuantitationParam) this.readObjectFromFile(aDataFilePath);
		LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
		int aProfileNumber = aTreeNode.getLipidQuantitationNodeNumber();
		itsResultVector = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(aProfileNumber);
		String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
		LipidQuantitationSearchParameters aLipidSearchParam = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
		boolean isNeutralLossFragmentFormula = aLipidSearchParam.getIsNeutralLossFragmentFormula();
		boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
		boolean isISUsed = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(aProfileNumber);
		ExportLipidQuantitationResultsDlg aExportLipidQuantitationResultsDlg = new ExportLipidQuantitationResultsDlg(this.itsTopFrame, itsResultVector, aExportLipidQuantitationParam, aHelpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
		int aOption = aExportLipidQuantitationResultsDlg.showDlg();
		File aReportFile = null;
		// Only option 0 from the dialog exports; any other result leaves the stored export
		// settings unchanged.
		if(aOption == 0) {
			aExportLipidQuantitationParam = aExportLipidQuantitationResultsDlg.getExportLipidQuantitationParam();
			String aExportFilePath = aExportLipidQuantitationResultsDlg.getExportFilePath();	
			Map aSampleNameProfileNoListMap = aExportLipidQuantitationResultsDlg.getSampleNameProfileNoListMap();
			try {
				// Keeps everything up to and including the last separator, so the parent folder
				// can be created before the writer opens the file. Without a separator lastIndexOf
				// returns -1 and the folder path is empty.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
				File aExportFolder = new File(aExportFolderPath);
				if(!aExportFolder.exists())
					aExportFolder.mkdirs();
				aReportFile = new File(aExportFilePath);  
				ReportWriter reportWriterObj = null;
				// writer type 1 for non-CSV files, 2 for CSV
				if(aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
					reportWriterObj = ReportWriterFactory.getWriter(1, aExportFilePath);	
				else
					reportWriterObj = ReportWriterFactory.getWriter(2, aExportFilePath);	
				List aSelSampleNameList = aExportLipidQuantitationResultsDlg.getSelectedSampleNamesList();
				String aExportLipidQuantitationColumnNames = this.getExportLipidQuantitationColumnNames(aExportLipidQuantitationParam);
				// Stays empty unless one of the sort options below matches.
				String aOrderByString = "";
				if(aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
					aOrderByString += "SAMPLE_NAME, ";
				// The order-by text is handed to the export queries as built. If the then-by
				// option matches neither choice, a sample-wise sort leaves a trailing ", " in the
				// string.
				if(aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL"))) {
					aOrderByString += "MBYZ, ";
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "PROFILENO";
				} else if(aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE"))) {
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "MBYZ, ";
					aOrderByString += "PROFILENO";
				}
				if(aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {
					for(int i=0;i<aSelSampleNameList.size();i++) {
						ResultSet aResultSet;
						if(!isISUsed)
							aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						else
							aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						// Child profile map is fetched on every pass but used for headers only on
						// the first; its size is passed to the row writer each time.
						Map childProfileNoProfileNameMap = ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);
						// Neutral-loss line and column headers are written once, before the first
						// sample's rows, so all samples share one header block in the file.
						if(i == 0) {
							LipidQuantitationSearchParameters aSearchParams = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
							String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
							if(aNeutralLossFormula.length() > 0) {
								reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
								reportWriterObj.write(aNeutralLossFormula);
								reportWriterObj.newLine();
								reportWriterObj.newLine();
							}
							this.writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
						}
						if(aResultSet != null) {						
							this.writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
							// Each sample's result set is closed right after its rows are written,
							// so at most one is open at a time.
							aResultSet.close();
		}
					}
				} else if(aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES"))) {
					String aFinalProfileNosStr = "";
					for(int i=0; i<aSelSampleNameList.size(); i++) {
						String aSelectedSampleName = aSelSampleNameList.get(i).toString();
						// Assumes every selected sample name has an entry in the dialog's map; a
						// missing name gives null here and the toString call on the next line
						// fails.
						List aProfileNoList = (List) aSampleNameProfileNoListMap.get(aSelectedSampleName);
						String aTempProfileNosStr = aProfileNoList.toString();
						// List.toString gives "[3, 7]"; stripping the brackets leaves "3, 7", and
						// each sample's numbers are appended with ", " so the pieces join into one
						// comma-separated list of profile numbers.
						aTempProfileNosStr = aTempProfileNosStr.substring(1, aTempProfileNosStr.length()-1);
						aFinalProfileNosStr += aTempProfileNosStr + ", ";
					}
					// Drops the final ", " left by the loop, so "3, 7, 9, " becomes "3, 7, 9".
					// With no selected samples the string is empty and substring(0, -2) throws,
					// which the generic catch only prints.
					aFinalProfileNosStr = aFinalProfileNosStr.substring(0, aFinalProfileNosStr.length()-2);
					ResultSet aResultSet;
					if(!isISUsed)
						aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					else
						aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					LipidQuantitationSearchParameters aSearchParams = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
					String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
					if(aNeutralLossFormula.length() > 0) {
						reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
						reportWriterObj.write(aNeutralLossFormula);
						reportWriterObj.newLine();
						reportWriterObj.newLine();
					}
					// Combined export passes no child profile map for headers and 0 as the child
					// count for rows, unlike the sample-wise branch.
					this.writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, null);
					if(aResultSet != null) {
						this.writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, 0);
						aResultSet.close();
					}
				}				
				reportWriterObj.close();
				// Settings chosen in the dialog are saved only after a full write, so a failed
				// export keeps the previous settings for next time.
				writeObjectToFile(aExportLipidQuantitationParam, aDataFilePath);
				JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(aExportFilePath);
			} catch(FileNotFoundException theEx) {
				JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);			
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	/**
	 * Builds the comma-separated column list for the export query. PROFILENO is always first, so
	 * the list is never empty and removing the trailing ", " at the end is always valid.
	 */
	private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam theExportLipidQuantitationParam) {
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");	
		aColumnNamesStrBuffer.append("PROFILENO, ");
		if(theExportLipidQuantitationParam.getSampleName())
			aColumnNamesStrBuffer.append("SAMPLE_NAME, ");
		if(theExportLipidQuantitationParam.getLipidAbbreviation())
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		if(theExportLipidQuantitationParam.getParentIon())
			aColumnNamesStrBuffer.append("COMPOSITION, ");
		if(theExportLipidQuantitationParam.getProductIon())
			aColumnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");		
		// MAIN_CLASS is fetched whenever class, internal standard name or amount is wanted,
		// because those outputs need the class value.
		if(theExportLipidQuantitationParam.getLipidClass() || theExportLipidQuantitationParam.getInternalStandardName() || theExportLipidQuantitationParam.getAmountOfInternalStandard())
			aColumnNamesStrBuffer.append("MAIN_CLASS, ");
		if(theExportLipidQuantitationParam.getMBYZ())
			aColumnNamesStrBuffer.append("MBYZ, ");
		if(theExportLipidQuantitationParam.getUnCorrectedIntensity() || theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
			aColumnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
		if(theExportLipidQuantitationParam.getCorrectedIntensity() || theExportLipidQuantitationParam.isAvgCorrectedIntensity())
			aColumnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
		if(theExportLipidQuantitationParam.getTotalAbundance() || theExportLipidQuantitationParam.isAvgTotalAbundance())
			aColumnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
		// RELATIVE_QUANTITY is added only inside this block, so it is always preceded by
		// NORMALIZED_INTENSITY in the column list.
		if(theExportLipidQuantitationParam.getNormalizedIntensity() || theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()){
			aColumnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");
			if(theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgRelativeQuantity())		
				aColumnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
		}
		if(theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
			aColumnNamesStrBuffer.append("CARBON_COUNT, ");
			aColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
		}
		if(theExportLipidQuantitationParam.isName())
			aColumnNamesStrBuffer.append("NAMEWITHOUTDB, ");
		if(theExportLipidQuantitationParam.isShortName())
			aColumnNamesStrBuffer.append("SHORTNAME, ");
		if(theExportLipidQuantitationParam.isLipidId())
			aColumnNamesStrBuffer.append("LIPIDID, ");
		if(theExportLipidQuantitationParam.isRelativeIntensity() || theExportLipidQuantitationParam.isAvgRelativeIntensity())
			aColumnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
		if(theExportLipidQuantitationParam.isRelativeTotalAbundance() || theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
			aColumnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
		// drop the trailing ", "
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
		return aColumnNamesStrBuffer.toString();
	}
}
