package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidInfo;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class LCMSDataAnalysisManager {
	
	/**
	 * Turns each result row into one report row with a fixed column order. The column positions
	 * matter because the sort step below picks columns by number. Source row fields used: 0, 1, 2,
	 * 3, 4, 5, 6, 7 and 14 are copied; 8 is the lipid ID; 9 is the lipid number; 10 is the profile
	 * key; 12 is the peak list row key; 13 is the peak list file name. Rows that are not reported
	 * have their lipid number removed from theLipidNoSet.
	 */
	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, 
			PeakListDetails thePeakList, String theHTMLFolderPath, boolean isToGenerateHTMLFormatReport,
			GenerateReportPeakListParam theGenerateReportPeakListParam,
			Map theUniqueLipidsListPerPeaklistMap, 
			Set theLipidNoSet, Map theProfileNoMZIntensityStrMap, Map theLipidNoCarbonDoubleStrMap, Map theProfileNoSheetScanNoMap) {
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector = null;
		
		StringReader aStringReader = null;
		String aFileNameStr = "";
		String aImageFolderName = "";
		File aImageFile = null;
		String aStructureLink = "";
		String aHrefLink = "";
		Integer aLipidNo = null;
		ArrayList aCompositionList = null;
		
		PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak aPeak = null;

		// Keeps at least one decimal and at most four. For example, 5 becomes "5.0", 12.3 stays
		// "12.3" and 1.234567 becomes "1.2346".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();
		
		// Maps each raw data file name to its file object. If two files share a name, the later
		// one wins.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		if (thePeakList != null) {
			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getDataFileName(), thePeakList.getRawDataFiles()[i]);
			}
		}
		
		for (int i = 0; i < theDataVector.size(); i++) {
			Vector aCustomizedRowVector = new Vector();
			aSingleRowDataVector = (Vector)theDataVector.get(i);

			// All three values are read before filtering, so aLipidNo is set even for rows that
			// are skipped and then removed from theLipidNoSet below.
			String aPeaklistFileName = aSingleRowDataVector.get(13).toString();
			String aLipidID = aSingleRowDataVector.get(8).toString();
			aLipidNo = new Integer(aSingleRowDataVector.get(9).toString());
			
			boolean isAdded = false;
			if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName)) {
				
				boolean isToReportThisLipid = true;
				if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {
					// The uniqueness filter only applies when the map has entries. A null or empty
					// map lets every row of a selected peak list through.
					if (theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty()) {
						if (theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName)) {
							List aUniqueLipidList = (List)theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);
							if (aUniqueLipidList != null && aUniqueLipidList.contains(aLipidID)) {
								isToReportThisLipid = true;
							} else {
								isToReportThisLipid = false;
							}
						} else {
							// A peak list with no unique lipids has no key in the map, so all of
							// its rows are dropped here.
							isToReportThisLipid = false;
						}
					}
				}
				
				if (isToReportThisLipid) {
					aPeakListRow = null;
					aPeak = null;

					// Any failure while looking up the row or peak is printed and treated as "no
					// peak". The peak-derived columns then come out blank.
					try {
						aPeakListRow = thePeakList.getRow((Integer)aSingleRowDataVector.get(12));
						if(aPeakListRow != null) {
							aPeak = aPeakListRow.getPeak((LcmsRawData)aFileNameRawDataFileObjMap.get(aPeaklistFileName));
						}
					} catch (Exception theException) {
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}

					// Zero or negative values are shown as an empty cell rather than a number.
					if (new Double(aSingleRowDataVector.get(14).toString()).doubleValue() > 0) {
						aCustomizedRowVector.add(aSingleRowDataVector.get(14).toString());
					} else {
						aCustomizedRowVector.add("");
					}
					
					// Output columns 1 to 4 are filled here: m/z, charge, isotope and identity.
					// The else branch must add the same number of cells so later columns keep
					// their positions.
					if (aPeak != null) {
						//M/Z of maximum intensity
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getMzCorrespondsToMaximumIntensity()));
						//Charge
						aCustomizedRowVector.add(aPeak.getCharge());
						//Isotope
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
						//Identity name
						if (aPeak.getLcmsPeakIdentity() != null) {
							aCustomizedRowVector.add(aPeak.getLcmsPeakIdentity().getName());
						} else {
							aCustomizedRowVector.add("");
						}
					} else {
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					if (isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getLipidStructure()) {
						aFileNameStr = theHTMLFolderPath + 
						System.getProperty("file.separator") + MenuBundle.getValue("LIPID") +
						aLipidNo + MenuBundle.getValue("JPEG_EXT");

						aImageFile = new File(aFileNameStr);
						// The link points to the image through the name of its parent folder only.
						// For example, a folder path ending in "images" gives "./images/" followed
						// by the lipid file name. The link resolves only from a page that sits
						// next to that folder.
						aImageFolderName = aImageFile.getParentFile().getName();
						aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") +
						aLipidNo + MenuBundle.getValue("JPEG_EXT");
						aStructureLink = "<a href=" + aHrefLink + " target='_blank'>" + aSingleRowDataVector.get(8).toString() + "</a>";
						
						aCustomizedRowVector.add(aStructureLink);
					} else {
						aCustomizedRowVector.add(aSingleRowDataVector.get(8).toString());
					}

					// Column 6 holds the composition. HTML keeps the raw text, while the other
					// formats pass it through the spreadsheet formula converter.
					if (isToGenerateHTMLFormatReport) {
						
						if (aSingleRowDataVector.get(3).toString() != null) {
							aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString());
						} else {
							aCustomizedRowVector.add("");
						}
					} else {
						String aString = aSingleRowDataVector.get(3).toString();
						String aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
						aCustomizedRowVector.add(aComposition);
					}
					
					//Adding Delta and Probability Score
					aCustomizedRowVector.add(aSingleRowDataVector.get(6).toString());
					aCustomizedRowVector.add(aSingleRowDataVector.get(7).toString());
					
					if (aSingleRowDataVector.get(1).toString() != null) {
						aCustomizedRowVector.add(aSingleRowDataVector.get(1).toString());
					} else {
						aCustomizedRowVector.add("");
					}
					aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());

					//Start of lipid details: sub class, mass, KEGG ID, carbon and bond counts
					if(theLipidNoCarbonDoubleStrMap != null) {
						// The lookup uses the row's field 9 object itself as the key, so the map
						// keys must be of that same type.
						LipidInfo aLipidInfo = (LipidInfo)theLipidNoCarbonDoubleStrMap.get(
								aSingleRowDataVector.get(9));
						
						if (aLipidInfo.getSubClass() != "") {
							aCustomizedRowVector.add(aLipidInfo.getSubClass());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getMass() != -1.0) {
							aCustomizedRowVector.add(aDecimalFormat.format(aLipidInfo.getMass()));
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getKEGGID() != "") {
							aCustomizedRowVector.add(aLipidInfo.getKEGGID());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getCarbonCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getCarbonCount());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getDoubleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getDoubleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getTotalDoubleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getTotalDoubleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getTotalTripleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getTotalTripleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}

						if (aLipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}

					} else {
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					//Start of M/Z and Intensity values
					if(theProfileNoMZIntensityStrMap != null) {
						if(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(10)) != null) {
							//M/Z and Intensity values string
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(10)));
						} else {
							aCustomizedRowVector.add("");
						}
					} else {
						aCustomizedRowVector.add("");
					}
					//End of M/Z and Intensity values

					//Start of Raw Data Files Details
					for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
						if (thePeakList.getRawDataFiles()[k].getDataFileName().equals(aPeaklistFileName)) {
							aCustomizedRowVector.add(aSingleRowDataVector.get(0).toString());
							
							if (new Double(aSingleRowDataVector.get(4).toString()).doubleValue() > 0) {
								aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
							} else {
								aCustomizedRowVector.add("");
							}
							
							aCustomizedRowVector.add(aSingleRowDataVector.get(5).toString());
							
							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));//Intensity
							} else {
								aCustomizedRowVector.add("");
							}

							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));//Area
							} else {
								aCustomizedRowVector.add("");
							}
						
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getNoOfHits() + "");//No of Hits
							} else {
								aCustomizedRowVector.add("");
							}
							
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getMatchedMsmsDataFileCount() + "");//MS/MS match count
							} else {
								aCustomizedRowVector.add("");
							}
						
							//Start of Scan numbers
							if(theProfileNoSheetScanNoMap != null) {
								if(theProfileNoSheetScanNoMap.get(aSingleRowDataVector.get(10)) != null) {
									aCustomizedRowVector.add(theProfileNoSheetScanNoMap.get(aSingleRowDataVector.get(10)));
								} else {
									aCustomizedRowVector.add("");
								}
							} else {
								aCustomizedRowVector.add("");
							}
							//End of Scan numbers

							if (aPeakListType.equals("PeakListType")) {
								if (aPeak != null) {
									aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse()));//Normalized
								} else {
									aCustomizedRowVector.add("");
								}
							}
						} else {
							//Raw Data File Name not available in Vector
							//Adding empty strings
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							if (aPeakListType.equals("PeakListType")) {
								aCustomizedRowVector.add("");
							}
						}
					}
					
					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}
			// A lipid number is removed whenever one of its rows is filtered out, even if another
			// row with the same number was reported.
			if (!isAdded) {
				if(theLipidNoSet != null) {
					theLipidNoSet.remove(aLipidNo);
				}
			}

		}
		
		// The sort indices below refer to the output column positions above. Intensity, area and
		// hit count (23 to 25) sort by the first raw data file's block.
		if(theGenerateReportPeakListParam.getIsToSortResults()) {
			try {
				int aFirstSortColumnIndex = -1;
				int aSecondSortColumnIndex = -1;

				String aSortByStr = theGenerateReportPeakListParam.getSortByStr();
				String aThenByStr = theGenerateReportPeakListParam.getThenByStr();
				
				if (aSortByStr != null && aSortByStr.trim().length() > 0) {
					if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aFirstSortColumnIndex = 1;
					} else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aFirstSortColumnIndex = 0;
					} else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aFirstSortColumnIndex = 7;
					} else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aFirstSortColumnIndex = 8;
					} else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aFirstSortColumnIndex = 23;
					} else if (aSortByStr.equals(MenuBundle.getValue("AREA"))) {
						aFirstSortColumnIndex = 24;
					} else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aFirstSortColumnIndex = 25;
					}
				}

				// The secondary sort is ignored when it is blank, set to the "select any" label,
				// or the same as the primary sort.
				if (aThenByStr != null && aThenByStr.trim().length() > 0 && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr)) {
					if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aSecondSortColumnIndex = 1;
					} else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aSecondSortColumnIndex = 0;
					} else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aSecondSortColumnIndex = 7;
					} else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aSecondSortColumnIndex = 8;
					} else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aSecondSortColumnIndex = 23;
					} else if (aThenByStr.equals(MenuBundle.getValue("AREA"))) {
						aSecondSortColumnIndex = 24;
					} else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aSecondSortColumnIndex = 25;
					}
				}
				
				// An unrecognised primary label leaves the rows in input order. Any failure during
				// sorting also returns them unsorted.
				if(aFirstSortColumnIndex != -1) {
					aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, 
							aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeStr());
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return aCustomizedDataVector;
	}

	/**
	 * Builds, for each peak list file name, the lipid IDs that appear in no other peak list. For
	 * example, if A has L1 and L2 and B has L2, the result is A → [L1], and B gets no key. A lipid
	 * that repeats within one peak list is added once per row. Peak lists keep their first-seen
	 * order.
	 */
	private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector) {
		Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
		Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();
		
		try {

			// First pass: gathers every lipid ID per peak list. The uniqueness check in the second
			// pass needs the complete lists before it can run.
			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(13).toString();
				String aLipidID = aRowVector.get(8).toString();
				
				if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
					List aLipidIDList = (List)aAllLipidListPerPeaklistMap.get(aPeakListFileName);
					aLipidIDList.add(aLipidID);
				} else {
					List aLipidIDList = new ArrayList();
					aLipidIDList.add(aLipidID);
					aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
				}
			}
			
			Iterator aIterator = aAllLipidListPerPeaklistMap.keySet().iterator();
			while (aIterator.hasNext()) {
				String aFileName = aIterator.next().toString();
				List list = (List) aAllLipidListPerPeaklistMap.get(aFileName);
			}
			
			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(13).toString();
				String aLipidID = aRowVector.get(8).toString();
				
				// Both branches run the same check; they differ only in whether the list for this
				// file already exists.
				if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						List aLipidIDList = (List)aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
						aLipidIDList.add(aLipidID);
					}
				} else {
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						List aLipidIDList = new ArrayList();
						aLipidIDList.add(aLipidID);
						aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
					}
				}
			}
			
			Iterator aSecondIterator = aUniqueLipidListPerPeaklistMap.keySet().iterator();
			while (aSecondIterator.hasNext()) {
				String aFileName = aSecondIterator.next().toString();
				List list = (List) aUniqueLipidListPerPeaklistMap.get(aFileName);
			}
			
			// On failure the partly built map is returned after the error is printed.
			return aUniqueLipidListPerPeaklistMap;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return aUniqueLipidListPerPeaklistMap;
	}

	/**
	 * This method returns true if theLipidID doesn't exist in any peaklist of
	 * theAllLipidListPerPeaklistMap other than thePeaklistName
	 * 
	 * @param thePeaklistName 
	 * @param theLipidID
	 * @param theAllLipidListPerPeaklistMap
	 * @return whether the given lipid ID is unique for the peak list or not
	 */
	private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap) {
		// The result is true when no other peak list contains the ID. It is also true when the map
		// holds only the given peak list.
		boolean isUnique = true;
		
		try {

			Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator();
			while (aIterator.hasNext()) {
				String aFileName = aIterator.next().toString();

				// The peak list being checked is skipped, so an ID that appears only in its own
				// list still counts as unique.
				if (aFileName.equals(thePeaklistName)) {
					// Current filename
					continue;
				}
				
				if (theAllLipidListPerPeaklistMap.containsKey(aFileName)) {
					List aMetIDList = (List)theAllLipidListPerPeaklistMap.get(aFileName);
					
					if (aMetIDList != null && aMetIDList.contains(theLipidID)) {
						isUnique = false;
						break;
					}
				}
			}
			
			return isUnique;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isUnique;
	}	

    
}
