package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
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

/**
 * Builds report tables from peak-list data rows. Uses itsTopFrame for lipid lookups, so it must be
 * set before any report is built.
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;

	/**
	 * Function first checks which Peaklist is selected. Then, for each row of a
	 * selected peak list, finds the whole data of that particular peak and adds
	 * all the data vectorwise, in the sequence of columns that is to be shown in
	 * a report under the particular heading.
	 */
	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakListDetails thePeakList, String theHTMLFolderPath,
			boolean isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam,
			Map theUniqueLipidsListPerPeaklistMap, Set theLipidNoSet, Map theProfileNoMZIntensityStrMap, Map theLipidNoCarbonDoubleStrMap, Map theProfileNoSheetScanNoMap) {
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
		// Keeps at least one and at most four decimals, so 12.3456789 becomes "12.3457" and 5
		// becomes "5.0".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();

		// Maps each data file name to its raw data object. If two files share a name, the later
		// one wins.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		if(thePeakList != null)
		{
			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getDataFileName(), thePeakList.getRawDataFiles()[i]);
			}
		}
		int peakListFileNameColNumberL = 0;
		int identifiedCompoundColNumberL = 0;
		int lipidNoColNumberL = 0;
		int averageRtColNumberL = 0;
		int rowIndexColNumberL = 0;
		int profileNoColumnNumberL =0;
		int scoreColumnNumberL = 0;
		int deltaMassColumnNumberL = 0;
		int observedMzColumnNumber = 0;
		int driftTimeColNumberL = 0;
		int msmsValueColNumberL = 0;

		// The other layout has an extra drift-time column at index 5, which shifts the shared
		// columns up by one. Columns 3 (composition), 2 and 0 are never shifted.
		if(aPeakListType.equals("PeakListType"))
		{
			peakListFileNameColNumberL = 14;
			identifiedCompoundColNumberL = 9;
			lipidNoColNumberL = 10;
			averageRtColNumberL = 15;
			rowIndexColNumberL = 13;
			profileNoColumnNumberL = 11;
			scoreColumnNumberL = 8;
			deltaMassColumnNumberL = 6;
			observedMzColumnNumber = 5;
		}
		else
		{
			peakListFileNameColNumberL = 15;
			identifiedCompoundColNumberL = 10;
			lipidNoColNumberL = 11;
			averageRtColNumberL = 16;
			rowIndexColNumberL = 14;
			profileNoColumnNumberL = 12;
			scoreColumnNumberL = 9;
			deltaMassColumnNumberL = 7;
			observedMzColumnNumber = 6;
			driftTimeColNumberL = 5;
			msmsValueColNumberL = 13;
		}
		LipidInfo lipidInfoL = null;

		for (int i = 0; i < (theDataVector.size()); i++)
		{

			Vector aCustomizedRowVector = new Vector();
			aSingleRowDataVector = (Vector) theDataVector.get(i);
			String aPeaklistFileName = aSingleRowDataVector.get(peakListFileNameColNumberL).toString();
			String aLipidID = aSingleRowDataVector.get(identifiedCompoundColNumberL).toString();
			aLipidNo = new Integer(aSingleRowDataVector.get(lipidNoColNumberL).toString());
			boolean isAdded = false;
			if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName)) {
				boolean isToReportThisLipid = true;


				// The filter only runs when the unique-lipid map has entries; a null or empty map
				// reports every selected row. Otherwise a lipid is kept only if its peak list's
				// unique list contains it. A peak list with no entry, or a null list, drops all of
				// its rows.
				if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {
					if (theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty()) {

						if (theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName)) {
							List aUniqueLipidList = (List)theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);

							if (aUniqueLipidList != null) {
								if (aUniqueLipidList.contains(aLipidID)) {

									isToReportThisLipid = true;
								} else {
									isToReportThisLipid = false;
								}
							} else {
								isToReportThisLipid = false;
							}
						}
						else
						{
							isToReportThisLipid = false;
						}
					}
				}
				if (isToReportThisLipid) {
					aPeakListRow = null;
					aPeak = null;
					// If the row or peak lookup fails, the peak stays null, and every peak-derived
					// cell below is written as a blank.
					try {
						aPeakListRow = thePeakList.getRow((Integer) aSingleRowDataVector.get(rowIndexColNumberL));

						if(aPeakListRow != null)
						{
							aPeak = aPeakListRow.getPeak((LcmsRawData)aFileNameRawDataFileObjMap.get(aPeaklistFileName));
						}
					} catch (Exception theException) {
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}
					// A retention time of zero or less is shown as a blank.
					if(new Double(aSingleRowDataVector.get(averageRtColNumberL).toString())>0)
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(averageRtColNumberL).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					if (aPeak != null) {
						// The m/z cell comes from the peak-list row. It is only written when a
						// peak was also found for this file.
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getMzCorrespondsToMaximumIntensity()));
					}
					else {
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}

					if (aPeak != null) {
						aCustomizedRowVector.add(aPeak.getCharge());
					}
					else {
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}

					/**
					 * Add the isotope level of the peak.
					 */
					if(aPeak != null)
					{
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
					}
					else
					{
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}

					/**
					 * Add the name of the peak identity.
					 */

					if (aPeak != null) {
						if(aPeak.getLcmsPeakIdentity() != null)
						{
							aCustomizedRowVector.add(aPeak.getLcmsPeakIdentity().getName());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else {
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}




					/**
					 * For HTML reports, link the identified compound to its structure image.
					 */
					if (isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getLipidStructure()) {
						// The href is relative and uses only the image folder's name. The link
						// therefore resolves only when the report sits in the parent of
						// theHTMLFolderPath.
						aFileNameStr = theHTMLFolderPath + System.getProperty("file.separator") +MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						aImageFile = new File(aFileNameStr);
						aImageFolderName = aImageFile.getParentFile().getName();
						aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						aStructureLink = "<a href=" + aHrefLink + " " + "target='_blank'>"
								+ aSingleRowDataVector.get(identifiedCompoundColNumberL).toString() + "</a>";
						aCustomizedRowVector.add(aStructureLink);

					} else {
						aCustomizedRowVector.add(aSingleRowDataVector.get(identifiedCompoundColNumberL).toString());
					}

					// HTML reports keep the composition string as it is; XLS and CSV get it
					// converted by Utility.
					if(isToGenerateHTMLFormatReport)
					{
						if(aSingleRowDataVector.get(3).toString() != null){
							aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString()); //Composition
						}else{
							aCustomizedRowVector.add("");//composition
						}
					}else{
						String aString = aSingleRowDataVector.get(3).toString();
						String aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
						aCustomizedRowVector.add(aComposition); // 3 is for composition.
					}

					aCustomizedRowVector.add(aSingleRowDataVector.get(deltaMassColumnNumberL).toString());

					aCustomizedRowVector.add(aSingleRowDataVector.get(scoreColumnNumberL).toString());

					lipidInfoL = (itsTopFrame.getLipidManager().getLipidModule()).getLipidInfo(aLipidNo);
					if(lipidInfoL == null)
					{
						aCustomizedRowVector.add("");
					}
					else
					{
						aCustomizedRowVector.add(lipidInfoL.getNameWithoutDb());
					}

					aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());

					if(theLipidNoCarbonDoubleStrMap != null)
					{
						// Keyed by the raw lipid-number cell, not by aLipidNo, so keys must match
						// that cell's type.
						LipidInfo aLipidInfo = (LipidInfo)theLipidNoCarbonDoubleStrMap.get(aSingleRowDataVector.get(lipidNoColNumberL));

						if(aLipidInfo.getSubClass() != "")
						{
							aCustomizedRowVector.add(aLipidInfo.getSubClass());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						// A value of -1 marks an unknown numeric detail and is shown as a blank.
						// The eight blanks in the else branch match these eight cells.
						if(aLipidInfo.getMass() != -1)
						{
							aCustomizedRowVector.add(aDecimalFormat.format(aLipidInfo.getMass()));
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getKEGGID() != "")
						{
							aCustomizedRowVector.add(aLipidInfo.getKEGGID());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getCarbonCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getCarbonCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getDoubleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getDoubleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getTotalDoubleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getTotalDoubleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getTotalTripleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getTotalTripleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{

						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}


					if (theProfileNoMZIntensityStrMap != null) {
						if (theProfileNoMZIntensityStrMap
								.get(aSingleRowDataVector.get(profileNoColumnNumberL)) != null) {
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap
									.get(aSingleRowDataVector.get(profileNoColumnNumberL)));
						} else {
							aCustomizedRowVector.add("");
						}
					}
					else {
						aCustomizedRowVector.add("");
					}

					// Writes one block per raw data file, but only the block for the row's own
					// file holds values; the other blocks are padded with blanks. Each block has 9
					// cells for "PeakListType" and 10 otherwise, so the padding adds 1 or 2 cells
					// to match.
					for (int k = 0; k < thePeakList.getRawDataFiles().length; k++)
					{ // each raw data file
						if (thePeakList.getRawDataFiles()[k].getDataFileName().equals(aPeaklistFileName))
						{
							aCustomizedRowVector.add(aSingleRowDataVector.get(0).toString());
							// Column 4 follows the same rule as retention time: zero or less gives
							// a blank.
							if(new Double(aSingleRowDataVector.get(4).toString())>0)
							{
								aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							aCustomizedRowVector.add(aSingleRowDataVector.get(observedMzColumnNumber).toString());
							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getNoOfHits()+"");
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getMatchedMsmsDataFileCount() + "");
							}
							else
							{
								aCustomizedRowVector.add("");
							}


							// Sheet and scan number of the profile.
							if (theProfileNoSheetScanNoMap != null) {
								if (theProfileNoSheetScanNoMap
										.get(aSingleRowDataVector.get(profileNoColumnNumberL)) != null) {
									aCustomizedRowVector.add(theProfileNoSheetScanNoMap.get(aSingleRowDataVector.get(profileNoColumnNumberL)));
								} else {
									aCustomizedRowVector.add("");
								}
							}
							else {
								aCustomizedRowVector.add("");
							}
							if(aPeakListType.equals("PeakListType"))
							{
								if(aPeak != null)
								{
									aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
								}
								else
								{
									aCustomizedRowVector.add("");
								}
							}
							else
							{
								// The cell in this column must be a Boolean, or the cast throws.
								if((Boolean) aSingleRowDataVector.get(msmsValueColNumberL))
								{
									if(aPeak != null)
									{
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getDriftTime()));
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getSimilarityScore()));
									}
									else {
										aCustomizedRowVector.add("");//$NON-NLS-1$
										aCustomizedRowVector.add("");
									}
								}
								else if(aPeak != null)
								{
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getDriftTime()));
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getSimilarityScore()));
								}
								else
								{
										aCustomizedRowVector.add("");
										aCustomizedRowVector.add("");
								}
							}


						}
						else
						{
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							if(aPeakListType.equals("PeakListType"))
							{
									aCustomizedRowVector.add("");//$NON-NLS-1$
							}
							else
							{
									aCustomizedRowVector.add("");
									aCustomizedRowVector.add("");
							}
						}

					}

					// Drift time comes from the data row only for "ProfileType"; every other type
					// gets a blank.
					if(aPeakListType.equals("ProfileType"))
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(driftTimeColNumberL).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}

					if(lipidInfoL == null)
					{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					else
					{
						aCustomizedRowVector.add(lipidInfoL.getAbbreviation());
						aCustomizedRowVector.add(lipidInfoL.getShortName());
					}

					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}

			// Lipid numbers of rows that were not added are removed from the caller's set. The
			// removal happens even if another row with the same lipid number was added.
			if(!isAdded && theLipidNoSet != null)
			{
				theLipidNoSet.remove(aLipidNo);
			}

		}

		/**
		 * Sorting the table if user has checked the checkbox (if user has selected
		 * any column for sorting). Calls Utility function for doing sorting
		 */

		if(theGenerateReportPeakListParam.getIsToSortResults())
		{
			try
			{
				int aFirstSortColumnIndex = -1;
				int aSecondSortColumnIndex = -1;

				String aSortByStr = theGenerateReportPeakListParam.getSortByString();
				String aThenByStr = theGenerateReportPeakListParam.getThenByString();

				// The sort indices assume the column layout above. Indices 23, 24 and 25 are
				// height, area and hit count in the first raw-data-file block. Index 30 is the
				// drift-time column when there is one raw data file and the type is not
				// "PeakListType".
				if ((aSortByStr != null) && (aSortByStr.trim().length() > 0)) {

					if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aFirstSortColumnIndex = 1;
					} else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aFirstSortColumnIndex = 0;
					} else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aFirstSortColumnIndex = 7; // 7 is common for lc ms1, lcmsm2, profiling.
					} else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aFirstSortColumnIndex = 8; // 8 is common for lcms1, lcms2, profiling.
					}
					else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aFirstSortColumnIndex = 23; // 23 is common for lcms1, lcms2, profiling.
					}
					else if (aSortByStr.equals(MenuBundle.getValue("AREA"))) {
						aFirstSortColumnIndex = 24; // 24 is common for lcms1, lcms2, profiling.
					}
					else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aFirstSortColumnIndex = 25; // 25 is common for lcms1, lcms2, profiling.
					}
					else if (MenuBundle.getValue("DRIFT_TIME").equals(aSortByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aSortByStr) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aSortByStr)) {
						aFirstSortColumnIndex = 30; // 30 is common for lcms1, lcms2, profiling.
					}
				}

				// The second key is ignored when it is empty, the "select any" placeholder, or the
				// same as the first key.
				if ((aThenByStr != null) && (aThenByStr.trim().length() > 0) && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr)) {

					if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aSecondSortColumnIndex = 1;
					} else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aSecondSortColumnIndex = 0;
					} else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aSecondSortColumnIndex = 7; // 7 is common for lcms1, lcms2, profiling.
					} else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aSecondSortColumnIndex = 8; // 8 is common for lcms1, lcms2, profiling.
					}
					else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aSecondSortColumnIndex = 23; // 23 is common for lcms1, lcms2, profiling.
					}
					else if (aThenByStr.equals(MenuBundle.getValue("AREA"))) {
						aSecondSortColumnIndex = 24; // 24 is common for lcms1, lcms2, profiling.
					}
					else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aSecondSortColumnIndex = 25; // 25 is common for lcms1, lcms2, profiling.
					}
					else if (MenuBundle.getValue("DRIFT_TIME").equals(aThenByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aThenByStr) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aThenByStr)) {
						aSecondSortColumnIndex = 30; // 30 is common for lcms1, lcms2, profiling.
					}
				}
				// Without a recognised first key the rows stay in input order. If sorting throws,
				// the unsorted vector is returned, because the variable is only reassigned on
				// success.
				if (aFirstSortColumnIndex != -1) {
					aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeString());
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aCustomizedDataVector;
	}

	/**
	 * Returns, for each peak list file name, the lipid IDs in the data rows that
	 * isUniqueLipidIDForPeaklist accepts. A file with no accepted IDs gets no key, so the report
	 * filter drops all of its rows. Reads fixed columns 14 and 9, which is the "PeakListType"
	 * layout. On an exception it returns whatever was collected up to that point.
	 */
	private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector) {

		Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
		Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();

		try {

			// First pass: groups every lipid ID by its peak list file, keeping duplicates and row
			// order.
			for (int i = 0; i < theDataVector.size(); i++) {

				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(14).toString();
				String aLipidID = aRowVector.get(9).toString();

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
				List list = (List)aAllLipidListPerPeaklistMap.get(aFileName);
			}

			// Second pass: each row is checked against the full grouping from the first pass. A
			// repeated ID that is accepted is added once per row.
			for (int i = 0; i < theDataVector.size(); i++) {

				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(14).toString();
				String aLipidID = aRowVector.get(9).toString();
				boolean isUniqueForThisPeaklist;

				if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {

					isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);

					if (isUniqueForThisPeaklist) {
						List aLipidIDList = (List)aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
						aLipidIDList.add(aLipidID);
					}
				} else {
					isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);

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
				List list = (List)aUniqueLipidListPerPeaklistMap.get(aFileName);
			}

			return aUniqueLipidListPerPeaklistMap;


		} catch (Exception e) {
			e.printStackTrace();
		}

		return aUniqueLipidListPerPeaklistMap;
	}

}
