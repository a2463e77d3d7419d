package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.GenerateReportLcmsResultsInfo;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Class contains the methods related to of HTP report export.
 */

public class ExportManager extends AbstractManager {


	/**
     * Method writes the Peak List Search Detailed lipid Id Results to the CSV Xls Report File.
     * 
     * @param generateReportPeakListParam object contains the Report options.
     * @param headerRowColNamesVec header row vector holds the column names which need to export into the report File.
     * @param lipidOptionsColumnCount total number of option display as a column name in the LipidId tab of HTP report. 
     * @param thePeakListOptionsColumnCount total number of option display as a column name in the PeakList tab of HTP report.
     * @param customizedDataVector object contains the customize Data of the report File.
     * @param peakListObj object contains the peak list details.
     * @param peakDetectionType type of peak detection method.
     * @param lipidNoAndRetentionTimeMap object contains the Lipid No and retention time.
     * @return True if the Peak List Search Detailed lipid Id Results Exported Successfully, return false in other case.
     */
	public boolean writePeakListSearchDetailedLipidIdResultsCsvXlsReport(GenerateReportPeakListParam generateReportPeakListParam,
			Vector<String>[] headerRowColNamesVec, int lipidOptionsColumnCount, int thePeakListOptionsColumnCount, 
			Vector<ExportHtpReportScanResultsInfo> customizedDataVector, PeakListDetails peakListObj, int peakDetectionType, Map<Integer, Double> lipidNoAndRetentionTimeMap) {

		File reportFileL = null;
		// variable stores the tab separator.
		String tabSeparatorL = new String("\t"); 
		// variable stores the file path.
		String exportFilePathL = generateReportPeakListParam.getFilePath();

		// variable stores the corrected RT.
		boolean isCorrectedRtL = generateReportPeakListParam.getCorrectedRt();
		// variable stores the average mz.
		boolean isAverageMzL = generateReportPeakListParam.getAverageMz();
		// variable stores the charge state.
		boolean isChargeState = generateReportPeakListParam.getChargeState();
		// variable stores the isotope.
		boolean isIsotope = generateReportPeakListParam.getIsotopeLabel();
		// variable stores the adduct.
		boolean isAdduct = generateReportPeakListParam.getAdduct();
		// variable stores the chemical composition.
		boolean isChemcicalCompL = generateReportPeakListParam.getChemicalComposition();
		// variable stores the delta mass.
		boolean isDeltaMassL = generateReportPeakListParam.getDeltaMass();
		// variable stores the score.
		boolean isScoreL = generateReportPeakListParam.getScore();
		// variable stores the abbreviation.
		boolean isAbbreviationL = generateReportPeakListParam.getAbbreviation();
		// variable stores the lipid class.
		boolean isLipidClassL = generateReportPeakListParam.getLipidClass();
		// variable stores the sub class.
		boolean isSubClassL = generateReportPeakListParam.getLipidSubClass();
		// variable stores the lipid mass.
		boolean isLipidMassL = generateReportPeakListParam.getLipidMass();
		// variable stores the kegg ID.
		boolean isKeggIdL = generateReportPeakListParam.getLipidKeggId();
		// variable stores the Carbon Double Bond Count.
		boolean isCarbonDoubleBondCountL = generateReportPeakListParam.getCarbonDoubleBondCount();
		// variable stores the total Double Bond Count.
		boolean isTotalDoubleBondCountL = generateReportPeakListParam.getDoubleBondCount();
		// variable stores the  Triple Bond Count.
		boolean isTripleBondCountL = generateReportPeakListParam.getTripleBondCount();
		// variable stores the  CarbonCarbon Double Bond Count.
		boolean isCarbonCarbonDoubleBondCountL = generateReportPeakListParam.getCarbonCarbonDoubleBondCount();
		// variable stores the  Matched Ions.
		boolean isMatchedIons = generateReportPeakListParam.getMatchedIons();
		// variable stores the  Observed RT.
		boolean isObservedRtL = generateReportPeakListParam.getObservedRt();
		// variable stores the  Observed Mz.
		boolean isObservedMzL = generateReportPeakListParam.getObservedMz();
		// variable stores the  intensity.
		boolean isIntensityL = generateReportPeakListParam.getIntensity();
		// variable stores the Area.
		boolean isAreaL = generateReportPeakListParam.getArea();
		// variable stores the No of Hits.
		boolean isNoOfHitsL = generateReportPeakListParam.getNoOfHits();
		// variable stores the No Of Msms Scan.
		boolean isNoOfMsmsScanL = generateReportPeakListParam.getNoOfMsMsDataFiles();
		// variable stores the Msms Scan No.
		boolean isMsmsScanNoL = generateReportPeakListParam.getMsMsScanNo();
		// variable stores the Normalized Reponse.
		boolean isNormalizedResponseL = generateReportPeakListParam.getNormalizedResponse();
		// variable stores the lipid drift time.
		boolean islipidDriftTimeToExportedL = generateReportPeakListParam.getIslipidDriftTimeToExported();
		// variable stores the PeakList Drift Time.
		boolean isPeakListDriftTimeToExportedL = generateReportPeakListParam.getIsPeakListDriftTimeToExported();
		// variable stores the PeakList Similarity Score.
		boolean isPeakListSimilarityScoreToBeExportedL = generateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
		// variable stores the Name Without Db.
		boolean isNameWithoutDbL = generateReportPeakListParam.getIsNameWithoutDb();
		// variable stores the  Short Name.
		boolean isShortNameL = generateReportPeakListParam.getIsShortName();
		// variable stores the Msms Theoretical Mz Checked.
		boolean isMsmsTheoreticalMzCheckedL = generateReportPeakListParam.getIsMsmsTheoreticalMzChecked();
		// variable stores the Peaklist Name.
		boolean isPeaklistNameCheckedL = generateReportPeakListParam.getIsPeaklistNameChecked();
		// variable stores the File Name Checked.
		boolean isFileNameCheckedL = generateReportPeakListParam.getIsFileNameChecked();
		// variable stores the Pvalue Checked.
		boolean isPvalueCheckedL = generateReportPeakListParam.getIsPvalueChecked();
		// variable stores the Fold Change Checked.
		boolean isFoldChangeCheckedL = generateReportPeakListParam.getIsFoldChangeChecked();
		// variable stores the Matched Ion Intensity Sum Checked.
		boolean isMatchedIonIntensitySumCheckedL = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
		// variable stores the Lipid ID.
		boolean isLipidIdL = generateReportPeakListParam.getLipidId();
		generateReportPeakListParam.getSelectedPeaklistNameList();
		// get selected peaklist type from GenerateReportPeakListParam class.
		String selectedPeaklistTypeL = generateReportPeakListParam.getSelectedPeaklistType();

		try {

			// get root path from export file path.
			String exportFolderPathL = exportFilePathL.substring(0,exportFilePathL.lastIndexOf(System.getProperty("file.separator"))+1 );

			File exportFolderL = new File(exportFolderPathL);

			if(!exportFolderL.exists())
				exportFolderL.mkdirs();

			reportFileL = new File(exportFilePathL);

			ReportWriter reportWriterObjL = null;

			// A path that does not contain the CSV extension gets writer type 1; one that contains
			// it gets type 2. The test uses indexOf, so the extension may appear anywhere in the
			// path, not just at the end.
			if(exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) == - 1)
				reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);
			else
				reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);

			// list of header names
			List<List<String>> headersNameListL = new ArrayList<>();
			List<String> firstRowHeadersNameListL = new ArrayList<>();
			List<String> secondRowHeadersNameListL = new ArrayList<>();

			int rowCountL = 0;

			String modestrL = "";
			String newCompositionL = "";
			String compositionL = "";
			String adductStrL = "";

			LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();

			// The lipid parameters file is read from the data folder under the working directory
			// on every call. It supplies the positive and negative ion lists used to decide adduct
			// polarity.
			lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
					FileBundle.getValue("LIPID_PARAMS_FILE"));

			// stores the PositiveIon list.
			List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
			// stores the NegativeIon list.
			List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

			// Row 0 of headerRowColNamesVec holds the lipid column names and then one name per
			// raw-data group; every later row holds the per-group sub-column names. Both rows are
			// also collected into lists for the writer, so they must stay in step with what is
			// written.
			for(int headerRowIndexL = 0;headerRowIndexL < headerRowColNamesVec.length;headerRowIndexL++) {

				Vector<String> headerRowL = headerRowColNamesVec[headerRowIndexL];

				if(headerRowIndexL == 0) {

					for(int colIndex = 0;colIndex < headerRowL.size();colIndex++) {

						// From this index on, each name heads a group of
						// thePeakListOptionsColumnCount columns. The name fills the first cell and
						// blanks pad the rest, so the group name sits over the first of its
						// sub-columns. With 3 options per group, one name becomes "name", " ", "
						// ".
						if(colIndex >= lipidOptionsColumnCount) {

							reportWriterObjL.write((headerRowL.get(colIndex)) + tabSeparatorL);
							firstRowHeadersNameListL.add((headerRowL.get(colIndex)) + tabSeparatorL);

							// write empty column
							for(int i = 1 ;i < thePeakListOptionsColumnCount;i++) {
								reportWriterObjL.write(" " + tabSeparatorL);
								firstRowHeadersNameListL.add(" " + tabSeparatorL);
							}

						} else {

							reportWriterObjL.write((headerRowL.get(colIndex)) + tabSeparatorL);
							firstRowHeadersNameListL.add((headerRowL.get(colIndex)) + tabSeparatorL);
						}
					}

				} else {

					// Each sub-header row starts on a new line. Row 0 gets no newLine before it,
					// so it is the first line of the file.
					reportWriterObjL.newLine();

					// write empty column
					for(int i = 0;i < lipidOptionsColumnCount;i++) {
						reportWriterObjL.write(" " + tabSeparatorL);
						secondRowHeadersNameListL.add(" " + tabSeparatorL);
					}

					for(int colIndex = 0;colIndex < headerRowL.size();colIndex++) {
						reportWriterObjL.write((headerRowL.get(colIndex)) + tabSeparatorL);
						secondRowHeadersNameListL.add((headerRowL.get(colIndex)) + tabSeparatorL);
					}
				}
			}

			// check whether the Lipid option is selected during report generation from LipidId tab
			boolean isLipidIdReportOptionSelectedL = (generateReportPeakListParam.getMsmsLipidOption() == 1);

			// The header lists are set on the writer after both header rows are written and before
			// any data row.
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			reportWriterObjL.setHeadersNameList(headersNameListL);

			reportWriterObjL.newLine();

			int chargeStateL = 0;
			String adductL = "";
			LipidInfo lipidInfoL = null;
			int lipidNoL = 0;
			double retentionTimeL = 0;

			// The cells of each data row must follow the same order and conditions as the header
			// columns. Adding, removing or reordering a write here without the matching header
			// change shifts every later column.
			for(int i = 0;i < customizedDataVector.size();i++) {

				rowCountL++;
				// The vector is declared with the scan results type, but each element is cast to
				// the LCMS results type; any other element type throws ClassCastException and the
				// method returns false.
				GenerateReportLcmsResultsInfo generateReportLcmsResultsInfoL = (GenerateReportLcmsResultsInfo)customizedDataVector.get(i);

				lipidInfoL = generateReportLcmsResultsInfoL.getLipidInfo();

				// The CID column and the rank column below are written only when the LipidId
				// option is off, which matches the header layout for that mode.
				if(!isLipidIdReportOptionSelectedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getCid() + tabSeparatorL);

				lipidNoL = generateReportLcmsResultsInfoL.getLipidNo();

				if(isCorrectedRtL) {

					// When corrected retention times were supplied, the map value is used;
					// auto-unboxing throws NullPointerException if lipidNoL has no entry, and the
					// method returns false.
					if(lipidNoAndRetentionTimeMap.size()> 0) {

						retentionTimeL = lipidNoAndRetentionTimeMap.get(lipidNoL);

						if(retentionTimeL > 0.00) 
							reportWriterObjL.write(retentionTimeL + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	

					} else {

						// With no corrected map, the retention time of the m/z is used, and the
						// scan retention time is the fallback when that is 0. A value of 0 or
						// below gives an empty cell.
						retentionTimeL = generateReportLcmsResultsInfoL.getRetentionTimeOfmz();

						if(retentionTimeL == 0.00)
							retentionTimeL = generateReportLcmsResultsInfoL.getRetentionTimeOfScan();

						if(retentionTimeL> 0.00)
							reportWriterObjL.write(retentionTimeL + tabSeparatorL );
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

				}

				if(selectedPeaklistTypeL.equals("ProfileType") && islipidDriftTimeToExportedL)
				{
					// Peak detection type 2 writes the drift time with the decimals removed; other
					// types write the raw double.
					if(peakDetectionType == 2)
						reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(generateReportLcmsResultsInfoL.getDriftTime()) + tabSeparatorL);
					else
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getDriftTime() + tabSeparatorL);
				}

				if(isAverageMzL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getExperimentalMz() + tabSeparatorL);

				chargeStateL = generateReportLcmsResultsInfoL.getChargeState();

				if(isChargeState)
					reportWriterObjL.write(chargeStateL + tabSeparatorL);

				if(isIsotope)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getIsotopeLabel() + tabSeparatorL);

				adductL = generateReportLcmsResultsInfoL.getAdduct();	

				if(isAdduct)
					reportWriterObjL.write(adductL + tabSeparatorL);

				if(isNoOfMsmsScanL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getTotalNoOfMsms() + tabSeparatorL);

				if(isLipidIdL)
					reportWriterObjL.write(lipidInfoL.getLipidID() + tabSeparatorL);

				if(isMsmsTheoreticalMzCheckedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getTheoreticalMz() + tabSeparatorL);

				// The composition column is always written in LipidId mode, even if the chemical
				// composition option is off.
				if(isChemcicalCompL || isLipidIdReportOptionSelectedL) {

					newCompositionL = "";
					compositionL = lipidInfoL.getComposition();
					adductStrL = generateReportLcmsResultsInfoL.getAdduct();
					int chargeL = generateReportLcmsResultsInfoL.getChargeState();
					modestrL = "";

					// The adduct's polarity decides the charge sign, and its first "M" is replaced
					// by the lipid composition. For example, an adduct "M+H" on composition
					// "C40H80NO8P" gives "C40H80NO8P+H". An empty adduct leaves the plain
					// composition.
					if(adductStrL.length() > 0) {

						if((Utility.getPolarityByAdduct(positiveAdductListL, negativeAdductListL, adductStrL)).equals(MenuBundle.getValue("POSITIVE")))
							modestrL = "+";
						else
							modestrL = "-";

						newCompositionL = adductStrL.replaceFirst("M", compositionL);

					} else
						newCompositionL = compositionL;

					// The formula is built as HTML with the charge and sign in a superscript, for
					// example "<html>X<sup> 1+</sup></html>", and then converted for XLS/CSV
					// output.
					reportWriterObjL.write(Utility.getFormulaForXLSAndCSVFile("<html>" + newCompositionL + "<sup> " + chargeL
							+ modestrL + "</sup></html>" ) + tabSeparatorL);
				}

				if(isDeltaMassL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getDeltaMass() + tabSeparatorL);

				if(!isLipidIdReportOptionSelectedL) {

					if(generateReportLcmsResultsInfoL.getLipidRank() > 0)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getLipidRank() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);	
				}

				if(isScoreL) {

					if(generateReportLcmsResultsInfoL.getLipidScore() > 0) 
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getLipidScore() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);	
				}

				if(isAbbreviationL)
					reportWriterObjL.write(lipidInfoL.getAbbreviation() + tabSeparatorL);

				if(isNameWithoutDbL)
					reportWriterObjL.write(lipidInfoL.getNameWithoutDb() + tabSeparatorL);

				if(isShortNameL)
					reportWriterObjL.write(lipidInfoL.getShortName() + tabSeparatorL);

				if(isLipidClassL)
					reportWriterObjL.write(lipidInfoL.getMainClass() + tabSeparatorL);

				if(isSubClassL)
					reportWriterObjL.write(lipidInfoL.getSubClass() + tabSeparatorL);

				if(isLipidMassL)
					reportWriterObjL.write(lipidInfoL.getMass() + tabSeparatorL);

				if(isKeggIdL)
					reportWriterObjL.write(lipidInfoL.getKEGGID() + tabSeparatorL);

				if(isCarbonDoubleBondCountL) {

					String carbonBondCountL = "";
					String doubleBondCountL = "";

					// A count of -1 marks an unknown value and is written as an empty part. When
					// both counts are unknown the cell is empty; when only one is unknown the
					// colon stays, for example "18:" or ":2".
					if(lipidInfoL.getCarbonCount() == -1)
						carbonBondCountL = "";
					else
						carbonBondCountL = lipidInfoL.getCarbonCount() + "";

					if(lipidInfoL.getDoubleBondCount() == -1)
						doubleBondCountL = "";
					else
						doubleBondCountL = lipidInfoL.getDoubleBondCount() + "";

					if(carbonBondCountL.equals("") && doubleBondCountL.equals(""))
						reportWriterObjL.write("" + tabSeparatorL);
					else
						reportWriterObjL.write(carbonBondCountL + ":" + doubleBondCountL + tabSeparatorL);
				}

				if(isTotalDoubleBondCountL) {

					if(lipidInfoL.getTotalDoubleBondCount() != -1)
						reportWriterObjL.write(lipidInfoL.getTotalDoubleBondCount() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);
				}

				if(isTripleBondCountL) {

					if(lipidInfoL.getTotalTripleBondCount() != -1)
						reportWriterObjL.write(lipidInfoL.getTotalTripleBondCount() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);
				}

				if(isCarbonCarbonDoubleBondCountL) {

					if(lipidInfoL.getTotalCarbonCarbonDoubleBondCount() != -1)
						reportWriterObjL.write(lipidInfoL.getTotalCarbonCarbonDoubleBondCount() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);				}

				if(isMatchedIons)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getMatchedIonString() + tabSeparatorL);

				if(isMatchedIonIntensitySumCheckedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getMatchedIonIntensitySumString() + tabSeparatorL);

				// Fold change, p-value and peak list name are exported only for the "PeakListType"
				// peak list type. Profile-only columns test "ProfileType" instead.
				if(selectedPeaklistTypeL.equals("PeakListType")) {

					if(isFoldChangeCheckedL)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getFoldChange() + tabSeparatorL);

					if(isPvalueCheckedL)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getpvalue() + tabSeparatorL);
				}

				if(isFileNameCheckedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getFileName() + tabSeparatorL);

				if(selectedPeaklistTypeL.equals("PeakListType")) {

					if(isPeaklistNameCheckedL)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getScanName() + tabSeparatorL);					
				}

				if(isMsmsScanNoL) {

					if(generateReportLcmsResultsInfoL.getMsmsScanNo() > 0)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getMsmsScanNo() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);	
				}

				if(isNoOfHitsL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getNoOfHits() + tabSeparatorL);

				int differenceL = 0;

				// stores the retention time of lipidID in the different raw files
				double[] observerRtArrayL = generateReportLcmsResultsInfoL.getObserverRtArray();
				// stores the driftime 
				double[] driftTimeArrayL = generateReportLcmsResultsInfoL.getDriftTimeArray();
				// stores the similarity score
				double[] similarityScoreArrayL = generateReportLcmsResultsInfoL.getSimilarityScoreArray();
				// stores the observed Mz of lipidID in the different raw files
				double[] observedMzArrayL = generateReportLcmsResultsInfoL.getObservedMzArray();
				// stores the intensity of lipidID in the different raw files
				double[] intensityArrayL = generateReportLcmsResultsInfoL.getIntensityArray();
				// stores the area of lipidID in the different raw files
				double[] areaArrayL = generateReportLcmsResultsInfoL.getAreaArray();
				// stores the Normalized Response of lipidID in the different raw files
				double[] normalizedResponseArrayL = generateReportLcmsResultsInfoL.getNormalizedResponseArray();

				// The raw-file arrays are indexed by the length of the observed RT array, so every
				// other per-file array must be at least that long or the loop throws
				// ArrayIndexOutOfBoundsException. Each raw file adds one group of columns,
				// matching a header group.
				for(int k = 0 ;k < observerRtArrayL.length;k++) {

					peakListObj.getRawDataFile(k);

					if(isObservedRtL) {

						// Non-positive per-file values are treated as absent and written as empty
						// cells, keeping the column count fixed.
						if(observerRtArrayL[k] > 0) 
							reportWriterObjL.write(observerRtArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(selectedPeaklistTypeL.equals("ProfileType") && isPeakListDriftTimeToExportedL) {
						if(peakDetectionType == 2)
							reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(driftTimeArrayL[k]) + tabSeparatorL);
						else
							reportWriterObjL.write(driftTimeArrayL[k] + tabSeparatorL);
					}

					if(selectedPeaklistTypeL.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {

						if(similarityScoreArrayL[k] > 0) 
							reportWriterObjL.write(similarityScoreArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(isObservedMzL) {

						if(observedMzArrayL[k] > 0) 
							reportWriterObjL.write(observedMzArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(isIntensityL) {

						if(intensityArrayL[k] > 0)
							reportWriterObjL.write(intensityArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(isAreaL) {

						if(areaArrayL[k] > 0) 
							reportWriterObjL.write(areaArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(selectedPeaklistTypeL.equals("PeakListType") && isNormalizedResponseL) {
						if(normalizedResponseArrayL[k] > 0)
							reportWriterObjL.write(normalizedResponseArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}
				}

				reportWriterObjL.newLine();
			}

			// A blank line separates the data from the summary. The total-lipids line is written
			// only when the LipidId option is off; rowCountL then equals the number of data rows.
			reportWriterObjL.newLine();

			if(!isLipidIdReportOptionSelectedL) {
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL") + tabSeparatorL);
				reportWriterObjL.write(rowCountL + "");
				reportWriterObjL.newLine();
			}

			// The writer is closed only on the success path. Any exception before this point
			// leaves it open and returns false after printing the stack trace.
			reportWriterObjL.close();

		} catch (Exception excep) {
			excep.printStackTrace();
			return false;
		}

		return true;
	}
}
