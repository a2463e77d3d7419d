package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Builds flat report rows from an LC/MS peak list and its MS or MS/MS lipid search results. Each
 * row is a Vector whose column positions are fixed; the column indexes named in the comments below
 * are what later consumers read, so a column must never be added or dropped on only one path.
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;

	/**
	 * Builds the report rows for the LC/MS peak list of the given profile.
	 *
	 * @param profileNoChildMsmsProfileNoListMap MS profile number to its child MS/MS profile numbers
	 * @param profileNoDefaultParamMap MS profile number to its profile parameters; cleared afterwards
	 * @return Vector of Vectors with LC/MS data
	 */
	public Vector prepareDataVectorForLcMsGenerateReport(int parentLCMSProfileNo,
			Map profileNoChildMsmsProfileNoListMap, Map<Integer, ProfileParameters> profileNoDefaultParamMap, List searchedProfileNoList, Map lipidNoLipidInfoMap, GenerateReportPeakListParam generateReportPeakListParam, Set<String> selectedColumnValuesSet) {

		// Option 3 is the MetaboAnalyst-compatible layout. In that layout the name columns 14 to
		// 16 are always filled, falling back to another name or the lipid ID, and the value of one
		// chosen column is collected per row into selectedColumnValuesSet.
		boolean isMetaboanalystCompatibleReportOptionSelected = generateReportPeakListParam.getMsmsLipidOption() == 3;
		int selectedLipidOptionColumnIndex = 0;
		// The index picks which column's value goes into selectedColumnValuesSet. 16 is short
		// name, 15 is name without DB, 14 is abbreviation, and 8 is the lipid ID. The first true
		// flag wins.
		if (isMetaboanalystCompatibleReportOptionSelected) {
			if (generateReportPeakListParam.getIsShortName()) {
				selectedLipidOptionColumnIndex = 16;
			} else if (generateReportPeakListParam.getIsNameWithoutDb()) {
				selectedLipidOptionColumnIndex = 15;
			} else if (generateReportPeakListParam.getAbbreviation()) {
				selectedLipidOptionColumnIndex = 14;
			} else {
				selectedLipidOptionColumnIndex = 8;
			}
		}

		// A threshold of 0 is passed when a filter box is unchecked, which passes every result
		// with a non-negative value.
		double sumRi = 0;
		if(generateReportPeakListParam.getIsMsmsMatchedRiChecked()) {
			sumRi = generateReportPeakListParam.getMsmsMatchedRiValue();
		}
		double score = 0;
		if(generateReportPeakListParam.getIsMsmsScoreChecked()) {
			score = generateReportPeakListParam.getMsmsScoreValue();
		}
		int noOfLipids = generateReportPeakListParam.getPredictedStructureValue();
		boolean isMatchedMZInt = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
		int matchedMZIntType = generateReportPeakListParam.getMatchedIonIntensityType(); // 1) relative 2) actual
		boolean matchedIons = generateReportPeakListParam.getMatchedIons();
		boolean isMsmsScanNo = generateReportPeakListParam.getMsMsScanNo();

		Vector dataVector = new Vector();
		String profileName = "";
		PeakListRowDetails peaklistRowDetails = null;
		LcmsChromatographicPeak lcmsChromatographicPeak = null;
		int parentPeakListId = 0;
		PeakListDetails peakList = null;

		// The peak list belongs to the parent LC/MS profile. All row indexes taken from the child
		// profile details below are positions in this list.
		parentPeakListId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(parentLCMSProfileNo);
		peakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSPeakListObjectForSearchNode(parentPeakListId);
		// Maps raw data file names to their objects so a base file name from the profile details
		// can be turned back into the peak of that file. A LinkedHashMap keeps the order of the
		// raw data files. If two files share a name, the later one replaces the earlier one.
		Map fileNameRawDataFileObjMap = new LinkedHashMap();
		LcmsRawData lcmsRawData = null;
		for (int i = 0; i < peakList.getRawDataFiles().length; i++) {
			lcmsRawData = peakList.getRawDataFiles()[i];
			fileNameRawDataFileObjMap.put(lcmsRawData.getDataFileName(), lcmsRawData);
			lcmsRawData = null;
		}

		String peakListType = generateReportPeakListParam.getSelectedPeaklistType();
		boolean isAlignedPeaklist = false;
		// Only the literal value "PeakListType" marks an aligned peak list. Any other value,
		// including a differently cased one, is handled as a single-file list.
		if (peakListType.equals("PeakListType")) {
			isAlignedPeaklist = true;
		}

		// key is cid value of peak row and this returns the total number of msms which belongs to one row
		Map<Integer, Integer> cidAndTotalNoOfMsms = new LinkedHashMap<Integer, Integer>();
		int totalNumberOfMsms = 0;

		// The MS/MS totals are summed per CID, so rows that share a CID report the same combined
		// count in column 7. Aligned lists use the row's count at maximum intensity, while
		// single-file lists use the count from the peak of raw file 0. For example, two rows with
		// CID 5 and counts 2 and 3 both show 5.
		if (isAlignedPeaklist) {
			for (int i = 0; i < peakList.getRows().length; i++) {
				peaklistRowDetails = peakList.getRow(i);
				if (cidAndTotalNoOfMsms.containsKey(peaklistRowDetails.getCidValue())) {
					totalNumberOfMsms = cidAndTotalNoOfMsms.get(peaklistRowDetails.getCidValue());
					totalNumberOfMsms = totalNumberOfMsms + peaklistRowDetails.getNoOfMsmsCorrespondsToMaxIntensity();
				} else {
					totalNumberOfMsms = peaklistRowDetails.getNoOfMsmsCorrespondsToMaxIntensity();
				}
				cidAndTotalNoOfMsms.put(peaklistRowDetails.getCidValue(), totalNumberOfMsms);
			}
		} else {
			LcmsChromatographicPeak peak = null;
			for (int i = 0; i < peakList.getRows().length; i++) {
				peaklistRowDetails = peakList.getRow(i);
				// In a single-file list every row is expected to have a peak in raw file 0. A row
				// without one makes peak null and throws here.
				peak = peaklistRowDetails.getPeak(peakList.getRawDataFile(0));
				if (cidAndTotalNoOfMsms.containsKey(peak.getCidValue())) {
					totalNumberOfMsms = cidAndTotalNoOfMsms.get(peak.getCidValue());
					totalNumberOfMsms = totalNumberOfMsms + peak.getMatchedMsmsDataFileCount();
				} else {
					totalNumberOfMsms = peak.getMatchedMsmsDataFileCount();
				}
				cidAndTotalNoOfMsms.put(peak.getCidValue(), totalNumberOfMsms);
			}
		}

		List mzList = new ArrayList();
		List intensityList = new ArrayList();
		int msProfileNo = 0;
		int msmsProfileNo = 0;
		int rowIndex = -1;
		ResultSet resultSet = null;
		ProfileDetailsData profileDetails = null;
		String baseFileName = "";
		Vector rowDataVector = null;

		Iterator msProfileNoIterator = profileNoChildMsmsProfileNoListMap.keySet().iterator();
		int peaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListId);
		List childMsmsProfileNoList;
		ProfileParameters profileParametersObj = null;

		Map<Integer, List<MSMSDataSearchResults>> profileNoMsMsDataSearchResultsObjListMap = null; 
		List<MSMSDataSearchResults> msmsDataSearchResultsList = null;
		MSMSDataSearchResults msmsDataSearchResult = null;		
		DecimalFormat decimalFormat = new DecimalFormat("0.0###");
		DecimalFormat twoDigitDecimalFormat = new DecimalFormat("0.##");
		LipidInfo lipidInfo = null;
		int lipidNo = -1;
		List msProfileDataList = null;
		List profileIntensityList = null;
		Set msmsProfileNoSet = null;
		String shortName = "";
		String abbreviation = "";
		String lipidId = "";
		String name = "";

		// There is one pass per MS profile. Profiles that have MS/MS search results produce one
		// row per search result. Otherwise, if the profile was MS-searched, it produces at most
		// one row, for the minimum delta mass hit. A profile with neither produces nothing.
		while (msProfileNoIterator.hasNext()) {
			msProfileNo = (int) msProfileNoIterator.next();
			childMsmsProfileNoList = (List) profileNoChildMsmsProfileNoListMap.get(msProfileNo);
			profileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.fetchProfileDetails(msProfileNo, false, profileNoDefaultParamMap.get(msProfileNo));
			List matchedMsmsDataFileCountList = profileDetails.getMatchedMsmsDataFileCountList();
			List baseFileNameList = profileDetails.getBaseFileNameList();
			List rowIndexList = profileDetails.getRowIndexList();
			mzList = profileDetails.getMzList();
			intensityList = profileDetails.getIntensityList();

			// get the MS/MS search results of the child profiles
			profileNoMsMsDataSearchResultsObjListMap = null;
			// The child list must be non-null. An empty list skips the MS/MS lookup and falls
			// through to the MS-only branch.
			if(childMsmsProfileNoList.size()	> 0)	{
				profileNoMsMsDataSearchResultsObjListMap = 
						itsTopFrame.getLipidManager().getLipidModule().getProfileNoMsMsDataSearchResultsObjListMap(childMsmsProfileNoList, sumRi, score, noOfLipids);
			}

			String modestr ="";

			// if MS/MS search is performed then apply the filter criteria of msms from "Generate Lipid Report panel" and 
			//check the MSMS search results object list map. if it is not empty, then only check the matched msms data file  

			if((profileNoMsMsDataSearchResultsObjListMap != null) 
					&& (profileNoMsMsDataSearchResultsObjListMap.size() > 0)) {

				// This set is created once per MS profile. Each MS/MS profile therefore yields its
				// rows only once, even when several LC/MS peaks list it as a child.
				msmsProfileNoSet = new HashSet();

				for (int i=0; i < rowIndexList.size(); i++) {

					rowIndex = (int)rowIndexList.get(i); 
					baseFileName = (String)baseFileNameList.get(i);
					int matchedMsmsDataFileCount = (int)matchedMsmsDataFileCountList.get(i);	

					// Peaks with no matched MS/MS data file are skipped, because they cannot carry
					// child MS/MS results.
					if (matchedMsmsDataFileCount > 0) {
						lcmsRawData = (LcmsRawData)fileNameRawDataFileObjMap.get(baseFileName);
						peaklistRowDetails = peakList.getRow(rowIndex);
						lcmsChromatographicPeak = peaklistRowDetails.getPeak(lcmsRawData);		
						List particularMzChildList = lcmsChromatographicPeak.getChildProfileNoList();	

						if(particularMzChildList != null &&	particularMzChildList.size() > 0)	{
							for(int j = 0; j < particularMzChildList.size(); j++)	{
								msmsProfileNo = (int) particularMzChildList.get(j);								

								if(msmsProfileNoSet.add(msmsProfileNo)) {
									if (profileNoMsMsDataSearchResultsObjListMap.containsKey(msmsProfileNo)) {

										msmsDataSearchResultsList = profileNoMsMsDataSearchResultsObjListMap.get(msmsProfileNo);
										MsmsSearchParameters msmsDataSearchParameters = 
												itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(msmsProfileNo, 8);

										for(int k = 0; k < msmsDataSearchResultsList.size(); k++)	{

											msmsDataSearchResult = msmsDataSearchResultsList.get(k);											

											rowDataVector = new Vector();

											// Columns 0 to 35 are written in this order, followed
											// by 7 columns per raw data file. The MS-only branch
											// below must keep exactly the same layout.
											rowDataVector.add(lcmsChromatographicPeak.getCidValue()); // 0 - CID
											if(lcmsChromatographicPeak.getRt() > 0.0)
												rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getRt())); // 1 - RT	
											else
												rowDataVector.add("");
											rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getDriftTime())); // 2 - Drift
											rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getMz())); // 3- parent m/z	
											rowDataVector.add(msmsDataSearchParameters.getPrecursorIonChargeState()); // 4 - charge state
											rowDataVector.add(lcmsChromatographicPeak.getIsotopeLevel()); // 5 - isotopes
											rowDataVector.add(msmsDataSearchResult.getAdductName()); // 6 - adduct
											rowDataVector.add(cidAndTotalNoOfMsms.get(lcmsChromatographicPeak.getCidValue())); // 7 - total no. of msms 
											lipidNo = msmsDataSearchResult.getLipidNo();
											// The lipid map must hold every lipid number returned
											// by the search, otherwise lipidInfo is null and the
											// next line throws.
											lipidInfo = (LipidInfo) lipidNoLipidInfoMap.get(lipidNo);
											lipidId = lipidInfo.getLipidID();
											abbreviation = lipidInfo.getAbbreviation();
											name = lipidInfo.getNameWithoutDb();
											shortName = lipidInfo.getShortName();
											rowDataVector.add(lipidId); // 8 - LipidID			
											rowDataVector.add(decimalFormat.format(msmsDataSearchResult.getTheoreticalMByZ())); // 9 - Theoretical m/z
											rowDataVector.add(lipidInfo.getComposition());	// 10 - Composition						
											rowDataVector.add(decimalFormat.format(msmsDataSearchResult.getDeltaMass())); // 11 - Delta mass or expobs - expthe 
											rowDataVector.add(msmsDataSearchResult.getLipidRank()); // 12 - rank
											rowDataVector.add(decimalFormat.format(msmsDataSearchResult.getLipidScore())); // 13 - score
											// In the MetaboAnalyst layout each of columns 14 to 16
											// falls back through the other names and then the
											// lipid ID, so none of them is left empty. For the
											// other layouts each column holds its own value, even
											// when that value is empty.
											if (isMetaboanalystCompatibleReportOptionSelected) {
												if (abbreviation.length() != 0) {
													rowDataVector.add(abbreviation); // 14 - Abbreviation
												}
												else if (shortName.length() != 0) {
													rowDataVector.add(shortName);
												}
												else if (name.length() != 0) {
													rowDataVector.add(name); 
												}
												else {
													rowDataVector.add(lipidId); // 14 - Possible Choices
												}
											} else {
												rowDataVector.add(abbreviation);
											}

											if(isMetaboanalystCompatibleReportOptionSelected) {
												if(name.length() != 0) {
													rowDataVector.add(name); // 15 - Lipid Name
												}
												else if(shortName.length() != 0) {
													rowDataVector.add(shortName);
												}
												else if(abbreviation.length() != 0) {
													rowDataVector.add(abbreviation); 
												}
												else {
													rowDataVector.add(lipidId); // 15
												}
											}
											else {
												rowDataVector.add(name); // 15 - Lipid Name
											}

											if(isMetaboanalystCompatibleReportOptionSelected) {
												if(shortName.length() != 0) {
													rowDataVector.add(shortName);
												}
												else if(name.length() != 0) {
													rowDataVector.add(name);
												}
												else if(abbreviation.length() != 0) {
													rowDataVector.add(abbreviation); 
												}
												else {
													rowDataVector.add(lipidId); // 16
												}
											}
											else {
												rowDataVector.add(shortName); // 16 - Short Name
											}
											rowDataVector.add(lipidInfo.getMainClass()); // 17 - Main class	

											// This compares by reference, not by content. An empty
											// string built at runtime is therefore still added
											// as-is, which gives the same visible result.
											if (lipidInfo.getSubClass() != "")
												rowDataVector.add(lipidInfo.getSubClass()); // 18 - Sub Class
											else
												rowDataVector.add("");

											// A value of -1 marks a missing numeric property. Such
											// a value is written as an empty cell.
											if (lipidInfo.getMass() != -1.0) {
												rowDataVector.add(decimalFormat.format(lipidInfo.getMass())); // 19 - Monoisotopic Mass
											}
											else
												rowDataVector.add("");

											if (lipidInfo.getKEGGID() != "")
												rowDataVector.add(lipidInfo.getKEGGID()); // 20 - KEGG ID
											else
												rowDataVector.add("");

											if (lipidInfo.getCarbonCount() != -1)
												rowDataVector.add(lipidInfo.getCarbonCount()); // 21 - Carbon count
											else
												rowDataVector.add("");

											if (lipidInfo.getDoubleBondCount() != -1)
												rowDataVector.add(lipidInfo.getDoubleBondCount());  // 22 - Double Bond Count
											else
												rowDataVector.add(""); 	

											if (lipidInfo.getTotalDoubleBondCount() != -1)
												rowDataVector.add(lipidInfo.getTotalDoubleBondCount()); // 23 - Total Double Bond Count
											else
												rowDataVector.add(""); 	

											if (lipidInfo.getTotalTripleBondCount() != -1)
												rowDataVector.add(lipidInfo.getTotalTripleBondCount()); // 24 - Total Triple Bond Count
											else
												rowDataVector.add("");

											if (lipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1)
												rowDataVector.add(lipidInfo.getTotalCarbonCarbonDoubleBondCount()); // 25 - Total Carbon-Carbon Double Bond Count
											else
												rowDataVector.add(""); 

											if(matchedIons) {
												String matchedIonString = itsTopFrame.getLipidManager().getLipidModule().
														getMZIntensityDetailsForLCMSExportMap(msmsProfileNo, lipidNo);

												// When the intensity type is 1, ion intensities are
												// scaled so that the largest intensity in the MS/MS
												// profile becomes 100. For example, a maximum of
												// 2000 gives a multiplier of 0.05. An empty
												// intensity list makes Collections.max throw.
												if(generateReportPeakListParam.getIntensityType() == 1) {													
													msProfileDataList = 
															itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNo);
													double maxIntensity = (Double) Collections.max((List)msProfileDataList.get(1));
													double multiplyerForIntensity = 100 / maxIntensity;
													matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplyerForIntensity);													
												}

												rowDataVector.add(matchedIonString); // 26 - Matched Ion Details
											} else {
												rowDataVector.add("");
											}

											// The maximum intensity is fetched again here,
											// independent of the matchedIons flag, because column
											// 27 always needs it.
											msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNo);
											double maxIntensity = (Double) Collections.max((List)msProfileDataList.get(1));
											double multiplyerForIntensity = 100 / maxIntensity;
											
											String matchedIonString = ""; 
											// Type 1 keeps the stored relative sum. Any other type
											// turns it back into an absolute value by dividing by
											// 100/max. For example, a relative sum of 50 with a
											// maximum of 2000 gives 1000.
											if (matchedMZIntType == 1) {
												matchedIonString = decimalFormat.format(msmsDataSearchResult.getSumOfRelativeIntensity());
											} else {
												matchedIonString = decimalFormat.format(msmsDataSearchResult.getSumOfRelativeIntensity() / 
														multiplyerForIntensity);
											}
											
											rowDataVector.add(matchedIonString); // 27- Matched Ion Sum Intensity

											if(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity() != null){

												Double maxFoldChangeValue = new Double(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity());

												// An infinite fold change is stored as a Double
												// rather than as formatted text, so the cell keeps
												// the infinity value.
												if(maxFoldChangeValue.isInfinite())
													rowDataVector.add(maxFoldChangeValue);
												else
													rowDataVector.add(twoDigitDecimalFormat.format(maxFoldChangeValue));
											}
											else
												rowDataVector.add("NA");

											// A negative p-value means none is available, and it
											// is written as an empty cell.
											if(peaklistRowDetails.getPvalue()>= 0.0)
												rowDataVector.add(decimalFormat.format(peaklistRowDetails.getPvalue()));
											else
												rowDataVector.add("");		

											// Aligned file names are expected to contain "_". The
											// text before the last "_" forms the group name. A
											// name without "_" makes lastIndexOf return -1, and
											// substring then throws.
											if(isAlignedPeaklist) {
												rowDataVector.add(baseFileName.substring(0,baseFileName.lastIndexOf("_"))); // Grouped file name
												rowDataVector.add(baseFileName);	// File name			
											} else {
												rowDataVector.add(baseFileName);	// File name
												rowDataVector.add("");					            
											}		           

											if (isMsmsScanNo) {
												rowDataVector.add(((MSProfileModule)itsTopFrame.getProfileManager()
														.getProfileModule()).getScanNo(msmsProfileNo));
											} else {
												rowDataVector.add("");
											}

											// Column 33 comes from the MS/MS profile hit count
											// here. In the MS-only branch it comes from the peak's
											// own hit count instead.
											rowDataVector.add(itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(msmsProfileNo)); // 33 - Total No. of MSMS Hits

											rowDataVector.add(lipidNo);

											rowDataVector.add(msmsDataSearchParameters.getPolarity());

											// Every raw data file always adds exactly 7 cells: RT,
											// drift, similarity, m/z, height, area, and normalized
											// response. A missing peak adds 7 blanks, so the
											// columns stay aligned across all files.
											for(int z=0; z< peakList.getRawDataFiles().length; z++) {

												LcmsChromatographicPeak peak = peaklistRowDetails.getPeak(peakList.getRawDataFiles()[z]);

												if(peak == null){

													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");

												} else {

													// Unlike column 1, the RT here is stored
													// unformatted.
													if(new Double(peak.getRt()) > 0.0)
														rowDataVector.add(peak.getRt());
													else
														rowDataVector.add("");

													// Drift and similarity are blanked for aligned
													// lists, and normalized response is filled only for
													// aligned lists.
													if(isAlignedPeaklist){
														rowDataVector.add("");
														rowDataVector.add("");
													} else {
														rowDataVector.add(decimalFormat.format(peak.getDriftTime()));
														rowDataVector.add(decimalFormat.format(peak.getSimilarityScore()));
													}

													rowDataVector.add(decimalFormat.format(peak.getMz()));
													if (peak != null)
														rowDataVector.add(decimalFormat.format(peak.getHeight()));
													else
														rowDataVector.add("");
													if (peak != null)
														rowDataVector.add(decimalFormat.format(peak.getArea()));
													else
														rowDataVector.add("");

													if(isAlignedPeaklist && peak != null){
														rowDataVector.add(decimalFormat.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
													} else {
														rowDataVector.add("");	
													}
												}
											}

											if (isMetaboanalystCompatibleReportOptionSelected) {
												selectedColumnValuesSet.add(rowDataVector.get(selectedLipidOptionColumnIndex).toString());
											}

											dataVector.add(rowDataVector);
										}
									}
								}
							}

						}

						particularMzChildList = null;	
						lcmsChromatographicPeak = null;
					}			 

				}
			} else if(searchedProfileNoList.contains(msProfileNo)) {
				// Only the first record of the result set is used. The stored m/z and intensity
				// identify which peak row that record came from.
				ResultSet msResultSet = itsTopFrame.getLipidManager().getLipidModule().getMinimumDeltaMassMsSearchResult(msProfileNo);
				MsSearchParameters msSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(msProfileNo, 4);
				try {
					if (msResultSet != null && msResultSet.next()) {
						for (int i=0; i < rowIndexList.size(); i++) {

							rowIndex = (int)rowIndexList.get(i); 
							baseFileName = (String)baseFileNameList.get(i);
							lcmsRawData = (LcmsRawData)fileNameRawDataFileObjMap.get(baseFileName);
							peaklistRowDetails = peakList.getRow(rowIndex);
							lcmsChromatographicPeak = peaklistRowDetails.getPeak(lcmsRawData);			
							// This uses exact double equality. A row matches only if its peak m/z
							// and height equal the stored values exactly. Only the first match is
							// reported, because of the break that follows.
							if (lcmsChromatographicPeak.getMz() == msResultSet.getDouble("MBYZ") && lcmsChromatographicPeak.getHeight() == msResultSet.getDouble("INTENSITY")) {
								rowDataVector = new Vector();
								rowDataVector.add(lcmsChromatographicPeak.getCidValue()); // 0 - CID
								if(lcmsChromatographicPeak.getRt() > 0.0)
									rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getRt())); // 1 - RT	
								else
									rowDataVector.add("");
								// Unlike the MS/MS branch, a drift time that is not positive is
								// written unformatted rather than being shown as 0.0 text.
								if(lcmsChromatographicPeak.getDriftTime() > 0.0)
									rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getDriftTime()));// 2 - Drift
								else
									rowDataVector.add(lcmsChromatographicPeak.getDriftTime());
								rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getMz())); // 3- parent m/z	
								rowDataVector.add(msResultSet.getInt("CHARGE_STATE")); // 4 - charge state
								rowDataVector.add(lcmsChromatographicPeak.getIsotopeLevel()); // 5 - isotopes
								rowDataVector.add(msResultSet.getString("ADDUCT")); // 6 - adduct
								rowDataVector.add(cidAndTotalNoOfMsms.get(lcmsChromatographicPeak.getCidValue())); // 7 - total no. of msms	

								lipidNo = msResultSet.getInt("LIPIDNO");
								lipidInfo = (LipidInfo) lipidNoLipidInfoMap.get(lipidNo);
								lipidId = lipidInfo.getLipidID();
								abbreviation = lipidInfo.getAbbreviation();
								name = lipidInfo.getNameWithoutDb();
								shortName = lipidInfo.getShortName();
								rowDataVector.add(lipidId); // 8 - LipidID			
								rowDataVector.add(decimalFormat.format(msResultSet.getDouble("THEORETICALMBYZ"))); // 9 - Theoretical m/z
								rowDataVector.add(lipidInfo.getComposition());	// 10 - Composition						
								rowDataVector.add(decimalFormat.format(msResultSet.getDouble("DELTAMASS"))); // 11 - Delta mass or expobs - expthe 
								// Rank, score, matched ion details, intensity sum and scan number
								// have no MS-only source. They are written as blanks so the column
								// positions still match the MS/MS rows.
								rowDataVector.add(""); // 12 - rank
								rowDataVector.add(""); // 13 - score
								if (isMetaboanalystCompatibleReportOptionSelected) {
									if (abbreviation.length() != 0) {
										rowDataVector.add(abbreviation); // 14 - Abbreviation
									}
									else if (shortName.length() != 0) {
										rowDataVector.add(shortName);
									}
									else if (name.length() != 0) {
										rowDataVector.add(name); 
									}
									else {
										rowDataVector.add(lipidId); // 14 - Possible Choices
									}
								} else {
									rowDataVector.add(abbreviation);
								}

								if(isMetaboanalystCompatibleReportOptionSelected) {
									if(name.length() != 0) {
										rowDataVector.add(name); // 15 - Lipid Name
									}
									else if(shortName.length() != 0) {
										rowDataVector.add(shortName);
									}
									else if(abbreviation.length() != 0) {
										rowDataVector.add(abbreviation); 
									}
									else {
										rowDataVector.add(lipidId); // 15
									}
								}
								else {
									rowDataVector.add(name); // 15 - Lipid Name
								}

								if(isMetaboanalystCompatibleReportOptionSelected) {
									if(shortName.length() != 0) {
										rowDataVector.add(shortName);
									}
									else if(name.length() != 0) {
										rowDataVector.add(name);
									}
									else if(abbreviation.length() != 0) {
										rowDataVector.add(abbreviation); 
									}
									else {
										rowDataVector.add(lipidId); // 16
									}
								}
								else {
									rowDataVector.add(shortName); // 16 - Short Name
								}
								rowDataVector.add(lipidInfo.getMainClass()); // 17 - Main class	

								if (lipidInfo.getSubClass() != "")
									rowDataVector.add(lipidInfo.getSubClass()); // 18 - Sub Class
								else
									rowDataVector.add("");

								if (lipidInfo.getMass() != -1.0) {
									rowDataVector.add(decimalFormat.format(lipidInfo.getMass())); // 19 - Monoisotopic Mass
								}
								else
									rowDataVector.add("");

								if (lipidInfo.getKEGGID() != "")
									rowDataVector.add(lipidInfo.getKEGGID()); // 20 - KEGG ID
								else
									rowDataVector.add("");

								if (lipidInfo.getCarbonCount() != -1)
									rowDataVector.add(lipidInfo.getCarbonCount()); // 21 - Carbon count
								else
									rowDataVector.add("");

								if (lipidInfo.getDoubleBondCount() != -1)
									rowDataVector.add(lipidInfo.getDoubleBondCount());  // 22 - Double Bond Count
								else
									rowDataVector.add(""); 	

								if (lipidInfo.getTotalDoubleBondCount() != -1)
									rowDataVector.add(lipidInfo.getTotalDoubleBondCount()); // 23 - Total Double Bond Count
								else
									rowDataVector.add(""); 	

								if (lipidInfo.getTotalTripleBondCount() != -1)
									rowDataVector.add(lipidInfo.getTotalTripleBondCount()); // 24 - Total Triple Bond Count
								else
									rowDataVector.add("");

								if (lipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1)
									rowDataVector.add(lipidInfo.getTotalCarbonCarbonDoubleBondCount()); // 25 - Total Carbon-Carbon Double Bond Count
								else
									rowDataVector.add(""); 

								rowDataVector.add(""); // 26 - Matched Ion Details

								rowDataVector.add(""); // 27 - Matched Ion Intensity Sum						

								if(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity() != null){

									Double maxFoldChangeValue = new Double(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity());

									if(maxFoldChangeValue.isInfinite())
										rowDataVector.add(maxFoldChangeValue);
									else
										rowDataVector.add(twoDigitDecimalFormat.format(maxFoldChangeValue));
								}
								else
									rowDataVector.add("NA");

								if(peaklistRowDetails.getPvalue()>= 0.0)
									rowDataVector.add(decimalFormat.format(peaklistRowDetails.getPvalue()));
								else
									rowDataVector.add("");			

								if(isAlignedPeaklist) {
									rowDataVector.add(baseFileName.substring(0,baseFileName.lastIndexOf("_"))); // Grouped file name
									rowDataVector.add(baseFileName);	// File name			
								} else {
									rowDataVector.add(baseFileName);	// File name
									rowDataVector.add("");					            
								}		           

								rowDataVector.add(""); // 32 - msms Scan No

								rowDataVector.add(lcmsChromatographicPeak.getNoOfHits()); // 33 - Total No. of MSMS Hits

								rowDataVector.add(lipidNo); // 34 LIPID no

								rowDataVector.add(msSearchParameters.getPolarity());

								for(int z=0; z< peakList.getRawDataFiles().length; z++) {

									LcmsChromatographicPeak peak = peaklistRowDetails.getPeak(peakList.getRawDataFiles()[z]);

									if(peak == null){

										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");

									} else {

										if(new Double(peak.getRt()) > 0.0)
											rowDataVector.add(peak.getRt());
										else
											rowDataVector.add("");

										if(isAlignedPeaklist){
											rowDataVector.add("");
											rowDataVector.add("");
										} else {
											rowDataVector.add(decimalFormat.format(peak.getDriftTime()));
											rowDataVector.add(decimalFormat.format(peak.getSimilarityScore()));
										}

										rowDataVector.add(decimalFormat.format(peak.getMz()));
										if (peak != null)
											rowDataVector.add(decimalFormat.format(peak.getHeight()));
										else
											rowDataVector.add("");
										if (peak != null)
											rowDataVector.add(decimalFormat.format(peak.getArea()));
										else
											rowDataVector.add("");

										if(isAlignedPeaklist && peak != null){
											rowDataVector.add(decimalFormat.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
										} else {
											rowDataVector.add("");	
										}
									}
								}

								if (isMetaboanalystCompatibleReportOptionSelected) {
									selectedColumnValuesSet.add(rowDataVector.get(selectedLipidOptionColumnIndex).toString());
								}

								dataVector.add(rowDataVector);
								break;
							}
							lcmsChromatographicPeak = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			childMsmsProfileNoList = null;
			profileDetails = null;
			matchedMsmsDataFileCountList = null;
			baseFileNameList = null;
			rowIndexList = null;
			List mbyzList = null;
			resultSet = null;
		}

		peakList = null;
		fileNameRawDataFileObjMap = null;
		profileNoChildMsmsProfileNoListMap = null;
		searchedProfileNoList = null;
		lcmsRawData = null;
		ProfileParameters profileParameters = null;
		// The caller's parameter map is emptied once the report is built. After this call it
		// cannot be reused for another report.
		if(profileNoDefaultParamMap != null && !profileNoDefaultParamMap.isEmpty()) {
			for(Map.Entry<Integer, ProfileParameters> entry: profileNoDefaultParamMap.entrySet()) {
				profileParameters = entry.getValue();
				profileParameters = null;
			}
			profileNoDefaultParamMap.clear();
		}
		return dataVector;
	}
}
