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
 * LCMSDataAnalysisManager handles the user interaction of the LC/MS data
 * analysis module.
 * 
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;
	private LCMSModule itsLCMSModule;

	/**
	 * This thread is to generate the user selected format LC/MS PeakList
	 * report
	 */
	private class GenerateReportLCMSPeakListThread implements Runnable {

		private GenerateReportPeakListParam itsGenerateReportPeakListParam;
		private Vector itsDataVector;
		private String itsSelFileName;
		/**
		 * Starts as true and is overwritten by the writer's result, or set to false on any
		 * exception.
		 */
		private boolean itsIsReportGenerated = true;

		private void execute() {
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
				boolean aIsCarbonCarbonDoubleBond = itsGenerateReportPeakListParam
						.getCarbonCarbonDoubleBondCount();
				boolean aIsDoubleBond = itsGenerateReportPeakListParam.getDoubleBondCount();
				boolean aIsTripleBond = itsGenerateReportPeakListParam.getTripleBondCount();
				boolean aIsLipidSubClass = itsGenerateReportPeakListParam.getLipidSubClass();
				boolean aIsLipidMass = itsGenerateReportPeakListParam.getLipidMass();
				boolean aIsLipidKEGGID=itsGenerateReportPeakListParam.getLipidKEGGID();
				boolean aIsMSMSScanNo=itsGenerateReportPeakListParam.getMSMSScanNo();
				// Excel and CSV share one layout. In that layout the carbon and double-bond counts
				// go in two columns, while other formats use a single combined column.
				if (itsGenerateReportPeakListParam
						.getFileExtensionType()
						.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
						|| itsGenerateReportPeakListParam
						.getFileExtensionType()
						.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsXLSCSVFileFormat = true;
				}
				// Per-lipid lookup maps are built only when at least one lipid-level column is
				// chosen. Otherwise they stay null, and the report builders below receive null for
				// them.
				if (aIsLipidStructure || aIsMatchedIon || aIsCarbonDoubleBond
						|| aIsLipidMass  ||  aIsLipidKEGGID ||   aIsLipidSubClass
						||  aIsDoubleBond  ||  aIsTripleBond || aIsCarbonCarbonDoubleBond ||aIsMSMSScanNo) {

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
						aSelSNoLipidNoMap = new TreeMap();
						aLipidNoSet = new HashSet();
					}

					if (aIsCarbonDoubleBond || aIsLipidMass   ||  aIsLipidKEGGID
							|| aIsLipidSubClass    ||    aIsDoubleBond ||  aIsTripleBond
									 || aIsCarbonCarbonDoubleBond) {
						aLipidNoList = new ArrayList();
					}
					List aMSProfileDataList = null;
					List aProfileIntensityList = null;
					for (int i = 0; i < itsDataVector.size(); i++) {
						aRowDataVector = (Vector) itsDataVector.get(i);
						// Every row is expected to hold the lipid number as an Integer at index 9.
						// A null or different type here throws, and the catch below marks the
						// report as not generated.
						aLipidNo = (Integer) aRowDataVector.get(9);
						// Column 11 marks whether a row takes part in the profile-based lookups.
						// Only those rows add matched-ion strings or MS/MS scan numbers, keyed by
						// the profile number in column 10. A later row with the same profile
						// number overwrites the earlier entry.
						if ((Boolean) aRowDataVector.get(11)) {
							if (aIsMatchedIon) {
								aProfileNo = (Integer) aRowDataVector.get(10);
								String aMatchedIonString = itsTopFrame
										.getLipidManager().getLipidModule()
										.getMZIntensityDetailsForLCMSExportMap(
												aProfileNo, aLipidNo);
								if (itsGenerateReportPeakListParam
										.getIntensityType() == 1) {
									aMSProfileDataList = itsTopFrame
											.getProfileManager()
											.getProfileModule()
											.getProfileInfo(aProfileNo);
									aProfileIntensityList = (List) aMSProfileDataList
											.get(1);
									double aMaxIntensity = (Double) Collections
											.max(aProfileIntensityList);
									// Intensity type 1 means relative: every matched-ion intensity
									// is rescaled so the profile's largest intensity becomes 100.
									// For example, a max of 2000 gives a factor of 0.05, so 500
									// becomes 25. A max of zero gives an infinite factor, and an
									// empty intensity list makes Collections.max throw, which ends
									// the whole report as failed.
									double aMultiplyerForIntensity = 100 / aMaxIntensity;
									aMatchedIonString = Utility
											.convertMatchedIonsIntensityAsRelative(
													aMatchedIonString,
													aMultiplyerForIntensity);
								}
								aProfileNoMZIntensityStrMap.put(aProfileNo,
										aMatchedIonString);
							}
						
							if (aIsMSMSScanNo) {
								aProfileNo = (Integer) aRowDataVector.get(10);
								aProfileNoSheetScanNoMap.put(aProfileNo,((MSProfileModule) itsTopFrame
										.getProfileManager()
										.getProfileModule()).getScanNo(aProfileNo));
							}
						}
						// Each distinct lipid number gets the next serial number, starting at 1,
						// the first time it appears in any row. The set stops a lipid seen in
						// several rows from being numbered twice.
						if (aIsLipidStructure && !aLipidNoSet.contains(aLipidNo)) {
							aSerialNo++;
							aSelSNoLipidNoMap.put(aSerialNo, aLipidNo);
							aLipidNoSet.add(aLipidNo);
						}
						if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond	|| aIsCarbonCarbonDoubleBond 
								|| aIsLipidMass || aIsLipidKEGGID 
								|| aIsLipidSubClass ) {
							// The list keeps first-seen order with no duplicates, so each lipid's
							// details are fetched only once. The lookup costs linear time per row.
							if (!aLipidNoList.contains(aLipidNo)) {
								aLipidNoList.add(aLipidNo);
							}
						}
					}
					if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond	|| aIsCarbonCarbonDoubleBond 
								||	aIsLipidMass ||   aIsLipidKEGGID		||aIsLipidSubClass	) {
						aLipidNoCarbonDoubleBondStrMap = itsTopFrame
						.getLipidManager()
						.getLipidModule()
						.getLipidNoLipidInfoMapForLCMSGenerateReport(aLipidNoList, aIsXLSCSVFileFormat,itsGenerateReportPeakListParam);
						// The list is only needed for the one lookup above, so the reference is
						// dropped once the map has been built.
						aLipidNoList = null;
					}
				}
				int aPeakListProfileNo = TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisTreeNode().getProfileNumber();
				int aPeakListID = itsLCMSModule
						.getPeakListForProfileID(aPeakListProfileNo);
				PeakListDetails aPeakListObj = itsLCMSModule
						.getLCMSPeakListObjectForSearchNode(aPeakListID);
				Vector[] aHeaderRowColNamesVec = new Vector[2];
				int aLipidOptionsColumnCount;
				int aPeakListOptionsColumnCount;
				Vector aFirstRowColNames = new Vector();
				Vector aSecondRowColNames = new Vector();
				if (itsGenerateReportPeakListParam.getCorrectedRT()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("CORRECTED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAverageMBYZ()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("AVERAGE_M_BY_Z_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChargeState()) {
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIsotopeLable()) {
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAdduct()) {
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getLipidStructure()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("VIEW_LIPID_STRUCTURE"));
				} else {
					aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChemicalComposition()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("CHEMICAL_COMPOSITION"));
				}
				if (itsGenerateReportPeakListParam.getDeltaMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
				}
				if (itsGenerateReportPeakListParam.getScore()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAbbreviation()) {
					aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
				}
				if (itsGenerateReportPeakListParam.getLipidClass()) {
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
				}
				if (itsGenerateReportPeakListParam.getLipidSubClass()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidKEGGID()) {
					aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
				}
				if (itsGenerateReportPeakListParam.getCarbonDoubleBondCount()) {
					if (aIsXLSCSVFileFormat) {
						aFirstRowColNames
								.add(MenuBundle.getValue("NUMBER_OF_CARBON")
										+ MenuBundle
												.getValue("IN_FATTY_ACYLS"));
						aFirstRowColNames
								.add(MenuBundle
										.getValue("NUMBER_OF_DOUBLE_BOND")
										+ MenuBundle
												.getValue("IN_FATTY_ACYLS"));
					} else {
						aFirstRowColNames.add(MenuBundle
								.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
					}
				}
				if (itsGenerateReportPeakListParam.getDoubleBondCount()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam.getTripleBondCount()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam
						.getCarbonCarbonDoubleBondCount()) {
					aFirstRowColNames
							.add(MenuBundle
									.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
				}

				if (itsGenerateReportPeakListParam.getMatchedIons()) {
					if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
						aFirstRowColNames.add(MenuBundle
								.getValue("MATCHED_IONS")
								+ ":" + MenuBundle.getValue("RELATIVE"));
					} else {
						aFirstRowColNames.add(MenuBundle
								.getValue("MATCHED_IONS")
								+ ":" + MenuBundle.getValue("ABSOLUTE"));
					}

				}
				// Everything in the first header row up to this point covers lipid-level columns.
				// The count marks where the per-data-file column groups begin.
				aLipidOptionsColumnCount = aFirstRowColNames.size();
				// A heading is added for each selected raw data file only if at least one per-file
				// value column is chosen. Files not in the user's selection are skipped, so the
				// number of headings here matches the number of groups repeated in the second row.
				if (itsGenerateReportPeakListParam.getCompoundID()
						|| itsGenerateReportPeakListParam.getObservedMBYZ()
						|| itsGenerateReportPeakListParam.getObservedRT()
						|| itsGenerateReportPeakListParam.getArea()
						|| itsGenerateReportPeakListParam.getIntensity()
						|| itsGenerateReportPeakListParam.getNoOfHits()
						|| itsGenerateReportPeakListParam.getMSMSScanNo()
						|| itsGenerateReportPeakListParam.getNoOfMSMSDataFiles()
						|| (itsGenerateReportPeakListParam
								.getSelectedPeaklistType().equals("PeakListType")
								&& itsGenerateReportPeakListParam
										.getNormalizedResponse())) {
					String aPeaklistNameForTableHeader = null;
					LcmsRawData dataFile = null;
					for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
						aPeaklistNameForTableHeader = null;
						// A profile-type peak list with a single raw data file uses the peak
						// list's own name as its heading. Otherwise, or if that name is blank, the
						// data file name is used.
						if (itsGenerateReportPeakListParam
						.getSelectedPeaklistType().equals("ProfileType")
								&& aPeakListObj.getNumberOfRawDataFiles() == 1) {
							aPeaklistNameForTableHeader = aPeakListObj
									.getName();
						}
						dataFile = aPeakListObj.getRawDataFile(i);
						// to display file name in result table ,if selected
						// File is not there then skip it
						if (!itsGenerateReportPeakListParam
								.getSelectedPeaklistNameList().contains(
										dataFile.getDataFileName())) {
							continue;
						}
						if (aPeaklistNameForTableHeader != null
								&& aPeaklistNameForTableHeader.trim().length() > 0) {
							aFirstRowColNames.add(aPeaklistNameForTableHeader);
						} else {
							aFirstRowColNames.add(dataFile.getDataFileName());
						}
					}
				}
				Vector aVariableColNameVector = new Vector();
				if (itsGenerateReportPeakListParam.getCompoundID()) {
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedRT()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("OBSERVED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedMBYZ()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("OBSERVED_MZ_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIntensity()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("INTENSITY"));
				}
				if (itsGenerateReportPeakListParam.getArea()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("AREA"));
				}
				if (itsGenerateReportPeakListParam.getNoOfHits()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("NO_OF_HITS"));
				}
				  if(itsGenerateReportPeakListParam.getNoOfMSMSDataFiles()){
					aVariableColNameVector.add(MenuBundle
					.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
					}
							if(itsGenerateReportPeakListParam.getMSMSScanNo()){
					aVariableColNameVector.add(MenuBundle
					.getValue("MS_BY_MS_SCAN_NO_LABEL"));
					}
				
				if (itsGenerateReportPeakListParam
						.getSelectedPeaklistType()
						.equals("PeakListType")
						&& itsGenerateReportPeakListParam
								.getNormalizedResponse()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("NORMALIZED_RESPONE"));
				}
				// The size of one per-file block, which the exporters use to split the second
				// header row.
				aPeakListOptionsColumnCount = aVariableColNameVector.size();
				LcmsRawData aDataFile = null;
				// The second header row repeats the same block of value-column names once for each
				// selected data file. This keeps it aligned with the per-file headings in the
				// first row.
				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
					aDataFile = aPeakListObj.getRawDataFile(i);
					if (itsGenerateReportPeakListParam
							.getSelectedPeaklistNameList().contains(
									aDataFile.getDataFileName())) {
						aSecondRowColNames.addAll(aVariableColNameVector);
					}
				}
				aHeaderRowColNamesVec[0] = aFirstRowColNames;
				aHeaderRowColNamesVec[1] = aSecondRowColNames;
				Map aUniqueLipidsListPerPeaklistMap = null;
 // Filtering to lipids found in no other peak list applies only to the peak-list type. For
 // profile-type reports this map stays null.
 if(itsGenerateReportPeakListParam
				 .getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()){
					aUniqueLipidsListPerPeaklistMap = getUniqueLipidsListPerPeaklistMap(itsDataVector);	
	}
				if (aIsXLSCSVFileFormat) {
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(
							itsDataVector, aPeakListObj,
							null, false,
							itsGenerateReportPeakListParam,
							aUniqueLipidsListPerPeaklistMap, null,
							aProfileNoMZIntensityStrMap,
							aLipidNoCarbonDoubleBondStrMap,aProfileNoSheetScanNoMap);

					itsIsReportGenerated = itsTopFrame
							.getExportManager()
							.writePeakListSearchResultsCSVXLSReport(
									itsGenerateReportPeakListParam,
									aHeaderRowColNamesVec,
									aLipidOptionsColumnCount,
									aPeakListOptionsColumnCount,
									aCustomizedDataVector, aPeakListObj);
				} else {
					// HTML output uses a folder path made from the report path with its last
					// extension removed. With no dot in the path it stays empty. A dot in a
					// directory name with no file extension would cut the path at that directory.
					File aReportFile = new File(itsSelFileName);
					String aHTMLFolderPath = "";
					if (aReportFile.getPath().lastIndexOf('.') != -1) {
						aHTMLFolderPath = aReportFile.getPath().substring(
								0,
								aReportFile.getPath().lastIndexOf('.'));
					}
					// Unlike the Excel/CSV path, this call receives the folder path, the HTML flag
					// and the lipid set.
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(
							itsDataVector, aPeakListObj,
							aHTMLFolderPath, true,
							itsGenerateReportPeakListParam,
							aUniqueLipidsListPerPeaklistMap, aLipidNoSet,
							aProfileNoMZIntensityStrMap,
							aLipidNoCarbonDoubleBondStrMap,aProfileNoSheetScanNoMap);
					// The HTML report numbers lipids in the iteration order of the HashSet, not in
					// the order they were first met. So the serial map filled in the row loop is
					// rebuilt here from the set, counting from 1, after the customized rows have
					// been built from that same set.
					if (aLipidNoSet != null && !aLipidNoSet.isEmpty()
							&& aSelSNoLipidNoMap != null) {
						aSelSNoLipidNoMap.clear();
						Iterator aIterator = aLipidNoSet.iterator();
						int aCount = 0;
						int aLipidNo = 0;
						while (aIterator.hasNext()) {
							aCount++;
							aLipidNo = (Integer) aIterator.next();
							aSelSNoLipidNoMap.put(aCount, aLipidNo);
						}
					}
					itsIsReportGenerated = itsTopFrame
							.getGenerateReportManager()
							.generateLCMSPeakListHTMLImageReport(
									itsGenerateReportPeakListParam,
									itsSelFileName, aSelSNoLipidNoMap,
									aLipidNoSet, itsDataVector,
									aProfileNoMZIntensityStrMap,
									aLipidNoCarbonDoubleBondStrMap,
									aHeaderRowColNamesVec,
									aLipidOptionsColumnCount,
									aPeakListOptionsColumnCount,
									aCustomizedDataVector, aPeakListObj);
				}
			} catch (Exception theException) {
				// Any failure while building or writing the report ends up here. The caller reads
				// the outcome through getIsReportGenerated, which otherwise reports the writer's
				// own result.
				itsIsReportGenerated = false;
				theException.printStackTrace();
			}
		}

		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}

	}
}
