package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Manager for analysing LCMS data. It holds the top frame and the LCMS module that the report
 * thread uses to look up peak lists.
 */
public class LCMSDataAnalysisManager
{
	protected TopFrame itsTopFrame;
	
	private LCMSModule itsLCMSModule;
	
	/**
	 * Builds an LCMS peak list report from the rows in itsDataVector. It writes XLS or CSV through
	 * the export manager, or an HTML report with images through the generate report manager. Read
	 * getIsReportGenerated after execute returns.
	 */
	private class GenerateReportLCMSPeakListThread implements Runnable {
		private GenerateReportPeakListParam itsGenerateReportPeakListParam;
		
		private Vector itsDataVector;
		
		private String itsSelFileName;
		
		/**
		 * Starts as true. Only an exception or the value returned by the writer sets it.
		 */
		private boolean itsIsReportGenerated =  true;

		private void execute()
		{
			try {
				Map aSelSNoLipidNoMap = null;
				Map aLipidNoCarbonDoubleBondStrMap = null;
				Map aProfileNoMZIntensityStrMap = null;
				Map aProfileNoSheetScanNoMap = null;
				
				Set aLipidNoSet = null;

				List aLipidNoList = null;

				boolean aIsLipidStructure = itsGenerateReportPeakListParam.getLipidStructure();
				boolean aIsMatchedIon = itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsCarbonDoubleBond = itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
				boolean aIsXLSCSVFileFormat = false;
				boolean aIsCarbonCarbonDoubleBond = itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
				boolean aIsDoubleBond = itsGenerateReportPeakListParam.getDoubleBondCount();
				boolean aIsTripleBond = itsGenerateReportPeakListParam.getTripleBondCount();
				boolean aIsLipidSubClass = itsGenerateReportPeakListParam.getLipidSubClass();
				boolean aIsLipidMass = itsGenerateReportPeakListParam.getLipidMass();
				boolean aIsLipidKEGGID = itsGenerateReportPeakListParam.getLipidKeggId();
				boolean aIsMSMSScanNo = itsGenerateReportPeakListParam.getMsMsScanNo();
				boolean isNameWithoutDbL = itsGenerateReportPeakListParam.getIsNameWithoutDb();
				boolean isShortNameL = itsGenerateReportPeakListParam.getIsShortName();
				int lipidNoColumnNoL = 0;
				int msmsSearchColumnNoL = 0;
				int profileNoColumnNoL = 0;
				// Column positions of lipid number, MS/MS search flag and profile number in a row
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					// In a peak list type row each of these columns sits one position earlier than
					// in a profile type row. Rows with a different layout would give wrong or
					// failing casts below.
					lipidNoColumnNoL = 10;
					msmsSearchColumnNoL = 12;
					profileNoColumnNoL = 11;
				} else {
					lipidNoColumnNoL = 11;
					msmsSearchColumnNoL = 13;
					profileNoColumnNoL = 12;
				}

				// The XLS and CSV formats change how the carbon and double bond header is written.
				// They also decide which writer is used at the end.
				if (itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsXLSCSVFileFormat = true;
				}

				// The lipid and profile lookups run only when at least one lipid-derived column is
				// chosen. Otherwise all the maps stay null and are passed on as null.
				if (aIsLipidStructure || aIsMatchedIon || aIsCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || aIsMSMSScanNo || isNameWithoutDbL || isShortNameL) {
					Vector aRowDataVector = null;
					int aLipidNo = 0;
					int aSerialNo = 0;
					int aProfileNo = 0;
					if (aIsMatchedIon) {
						aProfileNoMZIntensityStrMap = new LinkedHashMap();
					}
					if (aIsMSMSScanNo) {
						aProfileNoSheetScanNoMap = new LinkedHashMap();
					}
					if (aIsLipidStructure) {
						/*
						 * Map containing key as lipid serial numbers and value as lipid numbers.
						 * 1, 1125
						 * 2, 667
						 * etc.
						 */
						aSelSNoLipidNoMap = new TreeMap();
						aLipidNoSet = new HashSet();
					}
					if (aIsCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || isNameWithoutDbL || isShortNameL) {
						aLipidNoList = new ArrayList();
					}
					List aMSProfileDataList = null;
					List aProfileIntensityList = null;
					for (int i=0; i < itsDataVector.size(); i++) {
						aRowDataVector = (Vector) itsDataVector.get(i);
						aLipidNo = (Integer) aRowDataVector.get(lipidNoColumnNoL);
						// Matched ions and MS/MS scan numbers are collected only for rows whose
						// MS/MS search flag is true. Lipid numbers are collected for every row.
						if ((boolean) aRowDataVector.get(msmsSearchColumnNoL)) {
							if (aIsMatchedIon) {
								aProfileNo = (Integer) aRowDataVector.get(profileNoColumnNoL);
								String aMatchedIonString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(aProfileNo, aLipidNo);
								if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
									aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
									aProfileIntensityList = (List)aMSProfileDataList.get(1);
									double aMaxIntensity = (double)Collections.max(aProfileIntensityList);
									// This scales intensities so that the profile maximum becomes
									// 100. For example, a maximum of 2000 gives a multiplier of
									// 0.05, so a peak of 500 is reported as 25.
									double aMultiplyerForIntensity = 100 / aMaxIntensity;
									aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
								}
								// The map is keyed by profile number, so a later row with the same
								// profile replaces the earlier string.
								aProfileNoMZIntensityStrMap.put(aProfileNo, aMatchedIonString);
							}
							if (aIsMSMSScanNo) {
								aProfileNo = (Integer) aRowDataVector.get(profileNoColumnNoL);									
								aProfileNoSheetScanNoMap.put(aProfileNo,((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aProfileNo));
							}
						}
						if (aIsLipidStructure) {
							// Serial numbers start at 1 and follow the order in which each lipid
							// number first appears. Repeated lipid numbers keep their first
							// serial.
							if (!aLipidNoSet.contains(aLipidNo)) {
								aSerialNo = aSerialNo + 1;
								aSelSNoLipidNoMap.put(aSerialNo, aLipidNo);
								aLipidNoSet.add(aLipidNo);
							}
						}
						if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || isNameWithoutDbL || isShortNameL) {
							// The list keeps first-seen order without duplicates. The contains
							// check is a linear scan, so the cost grows with the square of the
							// number of distinct lipids.
							if (!aLipidNoList.contains(aLipidNo)) {
								aLipidNoList.add(aLipidNo);
							}
						}
					}
					if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || isNameWithoutDbL || isShortNameL) {
						aLipidNoCarbonDoubleBondStrMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoLipidInfoMapForLCMSGenerateReport(aLipidNoList, aIsXLSCSVFileFormat,itsGenerateReportPeakListParam);
						// The list is only needed for this one lookup. Every later use goes
						// through the returned map.
						aLipidNoList = null;
					}
				}

				// The profile number comes from the active frame's tree node, not from
				// itsTopFrame. The peak list must belong to the node selected at that moment.
				int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				int aPeakListID = itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);
				PeakListDetails aPeakListObj = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
				Vector[] aHeaderRowColNamesVec = new Vector[2];

				int aLipidOptionsColumnCount = 0;
				int aPeakListOptionsColumnCount = 0;

				Vector aFirstRowColNames = new Vector();
				Vector aSecondRowColNames = new Vector();
				
				int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(aPeakListProfileNo);

				if (itsGenerateReportPeakListParam.getCorrectedRt()) {
					aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
				}
				
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
					if(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()) {
						if (peakDetectionTypeL == 2){
							aFirstRowColNames.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
						} else {
							aFirstRowColNames.add(MenuBundle.getValue("DRIFT_TIME"));
						}						
					}						
				}
				if (itsGenerateReportPeakListParam.getAverageMz()) {
					aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChargeState()) {
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIsotopeLabel()) {
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAdduct()) {
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getLipidStructure()) {
					aFirstRowColNames.add(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
				} else {
					aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChemicalComposition()) {
					aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
				}
				if (itsGenerateReportPeakListParam.getDeltaMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
				}
				if (itsGenerateReportPeakListParam.getScore()) {
					aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAbbreviation()) {
					aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
				}
				if (itsGenerateReportPeakListParam.getIsNameWithoutDb()) {
					aFirstRowColNames.add(MenuBundle.getValue("NAME_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIsShortName()) {
					aFirstRowColNames.add(MenuBundle.getValue("SHORT_NAME_LBL"));
				}
				if (itsGenerateReportPeakListParam.getLipidClass()) {
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
				}
				if (itsGenerateReportPeakListParam.getLipidSubClass()) {
					aFirstRowColNames.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidKeggId()) {
					aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
				}
				if (itsGenerateReportPeakListParam.getCarbonDoubleBondCount()) {
					// Spreadsheet formats get two numeric columns, while HTML gets one combined
					// column. The lipid info map is built with the same flag, so the headers match
					// the data.
					if (aIsXLSCSVFileFormat) {
						aFirstRowColNames.add(MenuBundle.getValue("NUMBER_OF_CARBON") + MenuBundle.getValue("IN_FATTY_ACYLS"));
						aFirstRowColNames.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + MenuBundle.getValue("IN_FATTY_ACYLS"));
					} else {
						aFirstRowColNames.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
						
					}
				}
				if (itsGenerateReportPeakListParam.getDoubleBondCount()) {
					aFirstRowColNames.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam.getTripleBondCount()) {
					aFirstRowColNames.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount()) {
					aFirstRowColNames.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
				}
				
				if (itsGenerateReportPeakListParam.getMatchedIons()) {
					if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
						aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS") + ":" + MenuBundle.getValue("RELATIVE"));
					} else {
						aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS") + ":" + MenuBundle.getValue("ABSOLUTE"));
					}
				}

				// This counts only the lipid columns. It must be taken before the per-file names
				// are appended to the first row.
				aLipidOptionsColumnCount = aFirstRowColNames.size();

				// One first-row header per selected data file when any peak list column is exported
				if (itsGenerateReportPeakListParam.getCompoundId() || itsGenerateReportPeakListParam.getObservedMz() || 
						itsGenerateReportPeakListParam.getObservedRt() || itsGenerateReportPeakListParam.getArea() || 
						itsGenerateReportPeakListParam.getIntensity() || itsGenerateReportPeakListParam.getNoOfHits() || 
						itsGenerateReportPeakListParam.getMsMsScanNo() || itsGenerateReportPeakListParam.getNoOfMsMsDataFiles() || 
						(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getNormalizedResponse())) {

					String aPeaklistNameForTableHeader = null;
					LcmsRawData dataFile = null;
					for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
						aPeaklistNameForTableHeader = null;
						// The peak list name is used as the header only for a profile type list
						// with exactly one raw data file. In every other case the data file name
						// is used.
						if ((itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) && (aPeakListObj.getNumberOfRawDataFiles() ==1)) {
							
							aPeaklistNameForTableHeader = aPeakListObj.getName();
						} 
							dataFile = (LcmsRawData)aPeakListObj.getRawDataFile(i);	
							// Only the data files chosen by the user get a header. The check
							// matches on the data file name.
							if (itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getDataFileName())) {
								if((aPeaklistNameForTableHeader !=null) && (aPeaklistNameForTableHeader.trim().length() > 0)) {
									aFirstRowColNames.add(aPeaklistNameForTableHeader);
								} else {
								
									aFirstRowColNames.add(dataFile.getDataFileName());							
								}
							}
					}
				}

				Vector aVariableColNameVector = new Vector();
				if (itsGenerateReportPeakListParam.getCompoundId()) {
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedRt()) {
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
					if (itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported()) {
						if (peakDetectionTypeL == 2){
							aVariableColNameVector.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
						} else {
							aVariableColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
						}
					}
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
					if (itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported()) {
						aVariableColNameVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
					}
				}
				if (itsGenerateReportPeakListParam.getObservedMz()) {
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIntensity()) {
					aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));
				}
				if (itsGenerateReportPeakListParam.getArea()) {
					aVariableColNameVector.add(MenuBundle.getValue("AREA"));
				}
				if (itsGenerateReportPeakListParam.getNoOfHits()) {
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
				}
				if (itsGenerateReportPeakListParam.getNoOfMsMsDataFiles()) {
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
				}
				if (itsGenerateReportPeakListParam.getMsMsScanNo()) {
					aVariableColNameVector.add(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					if (itsGenerateReportPeakListParam.getNormalizedResponse()) {
						aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONE"));
					}
				}

				aPeakListOptionsColumnCount = aVariableColNameVector.size();
				LcmsRawData aDataFile = null;
				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
					aDataFile = (LcmsRawData)aPeakListObj.getRawDataFile(i);
					if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aDataFile.getDataFileName())) {
						// The second row repeats the peak list columns once for each selected
						// file. For example, 3 columns and 2 selected files give 6 entries under
						// the per-file headers.
						aSecondRowColNames.addAll(aVariableColNameVector);
					}
				}
				
				aHeaderRowColNamesVec[0] = aFirstRowColNames;
				aHeaderRowColNamesVec[1] = aSecondRowColNames;

				Map aUniqueLipidsListPerPeaklistMap = null;
				// The unique lipid filter applies only to peak list type reports when that option
				// is set. In all other cases null is passed.
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {
					aUniqueLipidsListPerPeaklistMap = getUniqueLipidsListPerPeaklistMap(itsDataVector);
				}

				if (aIsXLSCSVFileFormat) {

					// The spreadsheet path passes no HTML folder and no lipid set, because images
					// are written only for the HTML report.
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, null, false, itsGenerateReportPeakListParam, aUniqueLipidsListPerPeaklistMap, null, aProfileNoMZIntensityStrMap, aLipidNoCarbonDoubleBondStrMap, aProfileNoSheetScanNoMap);
					itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam, aHeaderRowColNamesVec, aLipidOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj, peakDetectionTypeL);

				} else {

					File aReportFile = new File(itsSelFileName);
					String aHTMLFolderPath = "";
					// The folder is the report path with its last extension cut off. For example,
					// "out/report.html" becomes "out/report". The last dot in the whole path is
					// used, so "run.1/report" becomes "run". A path with no dot gives an empty
					// string.
					if (aReportFile.getPath().lastIndexOf('.') != -1) {
						aHTMLFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));
					}
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, aHTMLFolderPath, true, itsGenerateReportPeakListParam, aUniqueLipidsListPerPeaklistMap, aLipidNoSet, aProfileNoMZIntensityStrMap, aLipidNoCarbonDoubleBondStrMap, aProfileNoSheetScanNoMap);

					// The serial map is rebuilt from aLipidNoSet in the set's iteration order,
					// numbered from 1. This replaces the first-appearance numbering made in the
					// row loop. It is rebuilt only when the set is non-empty, which happens only
					// when lipid structure was requested.
					if(aLipidNoSet!=null && !aLipidNoSet.isEmpty()) {
						if(aSelSNoLipidNoMap != null) {
							aSelSNoLipidNoMap.clear();
							int aCount = 0;
							int aLipidNo =0;
							Iterator aIterator = aLipidNoSet.iterator();
							while(aIterator.hasNext()) {
								aCount++;
								aLipidNo = (int)aIterator.next();
								aSelSNoLipidNoMap.put(aCount, aLipidNo);
							}
						}
					}

					itsIsReportGenerated = itsTopFrame.getGenerateReportManager().generateLCMSPeakListHTMLImageReport(itsGenerateReportPeakListParam, itsSelFileName, aSelSNoLipidNoMap, aLipidNoSet, itsDataVector, aProfileNoMZIntensityStrMap, aLipidNoCarbonDoubleBondStrMap, aHeaderRowColNamesVec, aLipidOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj, peakDetectionTypeL);
				}
			} catch (Exception theException) {
				// Any failure in building or writing the report is reported as not generated, and
				// its stack trace is printed. The exception is not thrown on to the caller.
				itsIsReportGenerated = false;
				theException.printStackTrace();
			}

		}
		
		 /**
		 * @return whether the report was generated
		 */
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}
	}
}
