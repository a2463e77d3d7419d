package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.CefInternalStandardFileReader;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.ExportLipidData;
import com.braderen.simlipid.data.NormalizationCefData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manages export of identified results in cef file format.
 */
public class ExportResultsManager {
	private TopFrame topFrame = null;

	/**
	 * This class contains functionality to get and write results in the selected cef files.
	 */	
	private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {
		private SLProgressBarDlg slProgressBarDlg = null;
		private MSProfileModule msProfileModule = null;
		private List selectedFileNamesList = null; 	
		private List resultsNotWriteInFilePathList = null;
		private String outputFolderPath  = null;
		private boolean isResultExportedForAtLeastOneFile = false;
		private File outputFile = null;
		private BufferedReader bufferedReader = null;
		private BufferedWriter bufferedWriter = null;
		private CEFExportFilterParameters cefExportParams = null;

		/*
		 * This field will hold the internal standard file path
		 */
		private String internalStandardFilePath = "";

		/*
		 * This field will hold whether to normalize intensity or not.
		 * If true then normalize the intensity, else no normalization. 
		 */
		private boolean isToNormalizeIntensity = false;

		/*
		 *  This field will hold whether the internal standard file format compatible and can be used for normalization 
		 *  or not. If true then compatible and normalization can take place using it, otherwise no compatible and 
		 *  not used for normalization.
		 */
		private boolean isInternalStandardFileFormatCompatible = false;

		/**
		 * Files are handled one at a time. Any failure in one file adds its path to
		 * resultsNotWriteInFilePathList and moves on to the next file. The outer catch only covers
		 * setup steps and failures outside the per-file handling.
		 */
		public void execute() {
			  try {
					List scanNoListOfList = null;
					Set msScanNoSet = null;
					Set msmsScanNoSet = null;
					Iterator scanNoIterator = null;
					Map scanNoExportLipidObjMap = null;
					Map lipidIdExportCefLipidDataObjectMap = null;
					AgilentCefWriterData agilentFileData = null;
					ExportLipidData exportLipidData = null;
					ExportLipidData exportLipidDataToBeUsedForWriting = null;

					String fileSep = System.getProperty("file.separator");
					String sheetScanName = "";
					String line = "";
					String tempLine = "";
					String abbreviation = "";
					String nameAttributeToSet = "";
					String blankSpace = "";
					String doubleSpace = "  ";
					String selectedFileName = "";
					String bufferedString = "";

					File outputFolder = new File(outputFolderPath);
					if ( !outputFolder.exists() ) {
						outputFolder.mkdirs();
					}

					boolean isMsmsResultToWrite = false;
					boolean isMoleculeTagPresent = false;
					boolean isDataBaseStartTagPrsent = false;
					boolean isDataBaseEndTagPrsent = false;
					boolean isEmptyDataBaseTagPrsent = false;
					boolean isMatchScoreTagPresent = false;
					boolean isLineToWriteInFile = false;
					boolean isFirstMatchTag = true;

					/*
					 * used for checking cef tags.
					 */
					String xmlTag ="<?xml";
					String cefTag = "<CEF";
					String resultStartTag = "<Results" ;
					String spectrumStartTag = "<Spectrum";
					String locationStartTag = "<Location";
					String moleculeStartTag = "<Molecule";
					String databaseStartTag = "<Database";
					String accessionStartTag = "<Accession";					
					String formulaAttribute = "formula";
					String nameAttribute = "name";
					String dbAttribute = "db";
					String idAttribute = "id";

					/*
					 * format of file which is to be exported in cef format.
					 */
					String fileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");

					/*
					 *  used for writing to files.
					 */
					String databaseEndTag = "</Database";
					String databaseEmptyTag = "Database />";
					String moleculeEndTag = "</Molecule";
					String resultStartTagForWriting = "<Results>";		
					String resultEndTagForWriting = "</Results>";
					String databaseStartTagForWriting = "<Database>";
					String databaseEndTagForWriting = "</Database>";
					String accession_tag1_for_writing = "<Accession db=\"Lipid ID\" id=\"";
					String endTagForWriting = "\" />";
					String moleculeEndTagForWriting = "</Molecule>";

					String matchscoresStartTag = "<MatchScores";
					String matchscoresEndTag = "</MatchScores";
					String matchStartTag = "<Match ";
					String algoAttribute = "algo";
					String scoreAttribute = "score";
					String simlipidDbSearch = "SimLipid DB Search";
					String matchScoresStartTagForWriting = "<MatchScores>";
					String matchScoresEndTagForWriting = "</MatchScores>";
					String keggIdValue = "KEGG ID";
					String pubChemIdValue = "PubChem ID";
					String chebiIdValue = "ChEBI ID";

					/*
					 * Used for the normalization CEF file.
					 */
					String compoundStartTag = "<Compound";
					String compoundEndTag = "</Compound";
					String compoundListStartTag = "<CompoundList";

					/*
					 * Used for the normalization CEF file.
					 */
					String mainClassValue = "Class";
					String subClassValue = "Sub Class";

					int msProfileInfoMsSearchType = 1;
					int index = -1;
					int totalFileCount = selectedFileNamesList.size();
					int compoundCounter = 0;

					String getScanInfoResultSetQuery = PAppDataBase.getQueryManager().getQuery(
					"MSPROFILEINFO", "GET_SCAN_INFO_QRY");
					String minDeltaMassMsSearchResultsQuery = PAppDataBase.getQueryManager().getQuery(
					"MSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
					String maxScoreMsmsSearchResultsQuery = PAppDataBase.getQueryManager().getQuery(
					"MSMSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
					String lipidIdAbbreviationSystematicNameQuery = PAppDataBase.getQueryManager().getQuery(
					"LIPIDINFO", "GET_EXPORT_CEF_LIPID_DATA_INFO_FOR_LIPID_NO_QRY");
					String getAgilentFileDataObjectForExportQuery = PAppDataBase.getQueryManager().getQuery(
					"MSPROFILEINFO", "GET_AGILENTFILEDATA_OBJECT_QRY");

					ExportCEFLipidData exportInCefLipidData = null;
					// Scores are written as percentages with at least one and at most four
					// decimals. For example, 0.87654 * 100 gives "87.654", 0.5 * 100 gives "50.0",
					// and 0.1234567 * 100 rounds to "12.3457".
					DecimalFormat decimalFormat = new DecimalFormat("0.0###");

					double retentimeTime = 0.0;
					double precursorMz = 0.0;
					double lipidScore = 0.0;
					double allowedLipidScore = 0.0;
					// An unchecked score filter leaves the minimum at 0.0. Any non-negative MSMS
					// score then passes the test below.
					if ( cefExportParams != null && cefExportParams.isScoreChecked() ) {
						allowedLipidScore = cefExportParams.getScore();
					}

					double lipidMatchedRi = 0.0;
					double allowedLipidMatchedRi = 0.0;
					// As with the score, an unchecked matched RI filter leaves the minimum at 0.0.
					if ( cefExportParams != null && cefExportParams.isMatchedRiChecked() ) {
						allowedLipidMatchedRi = cefExportParams.getMatchedRi();
					}

					/*
					 * Used for the normalization CEF file.
					 */
					List<NormalizationCefData> normalizationCefDataList = null;
					List<String> retentionTimeAndIntensityList = null;
					NormalizationCefData normalizationCefData = null;
					String categoryName = "";
					String mainClass = "";
					String subClass = "";
					String fileName = "";
					int normalizationCefDataListSize = -1;

					CefInternalStandardFileReader cefInternalStandardFileReader = new
					CefInternalStandardFileReader(internalStandardFilePath);

					/*
					 * retrieves the abbreviation and normalization cef data object map
					 */
					Map abbreviationAndNormalizationCefDataMap = 
					cefInternalStandardFileReader.getAbbreviationNormalizationCefDataMap();

					// Normalization is allowed only when the internal standard file gave at least
					// one entry. A null or empty map keeps the flag false, so
					// performInternalStandardNormaliztion is never called.
					if ( abbreviationAndNormalizationCefDataMap != null && abbreviationAndNormalizationCefDataMap.size() > 0 ) {
						isInternalStandardFileFormatCompatible = true;
					}

					/*
					 * for all files which are to be exported in cef format forming the cef data list.
					 */
					for ( int i = 0; i < selectedFileNamesList.size(); i++ ) {
						/*
						 * Used for the normalization CEF file.
						 */
						normalizationCefDataList = new ArrayList<NormalizationCefData>();
						// LinkedHashMap keeps scan numbers in result set order. A later row with
						// the same scan number replaces the earlier hit.
						scanNoExportLipidObjMap = new LinkedHashMap();
						// Holds each LIPIDNO once. The list is used for a single batched lookup of
						// lipid details after all scans are read.
						List otherInformationToFetchLipidNoList = new ArrayList();

						/*
						 * option 2 stops the export.
						 */
						if ( slProgressBarDlg.getOption() == 2 ) {
							return;
						}

						// Cancellation is checked only at the start of each file. A file already
						// being written is finished before the export stops.
						selectedFileName = selectedFileNamesList.get(i).toString();

						slProgressBarDlg.setTitle( new StringBuilder("Exporting ").append((i+1)).append(" out of ").
						append(totalFileCount).append(" files").toString() );
						slProgressBarDlg.setMessage( new StringBuilder("Exporting results to file ").
						append(selectedFileName).append(".cef").toString() );

						agilentFileData = msProfileModule.getAgilentFileDataObjectForExport(selectedFileName, 
						getAgilentFileDataObjectForExportQuery);

						// A name with no stored source file data is skipped silently and is not
						// added to the failed list.
						if ( agilentFileData == null ) {
							continue;
						}

						/*
						 *  fileToBeParsed is the source cef file of the results.
						 */
						File fileToBeParsed = new File(agilentFileData.getPath());

						/*
						 * the file is skipped if it is missing or if its folder is the output folder,
						 * so that the source file won't be overwritten.
						 */
						if ( !fileToBeParsed.exists() || fileToBeParsed.getParent().equals(outputFolder.getAbsolutePath()) ) {
							// The source path is reported as not written, so the caller can list
							// files that got no export.
							resultsNotWriteInFilePathList.add( fileToBeParsed.getAbsolutePath() );
							continue;
						}

						ResultSet resultSet = msProfileModule.getScanInfoResultSet( selectedFileName, fileType,
						getScanInfoResultSetQuery );

						try {
							if ( resultSet != null ) {
								while ( resultSet.next() ) {
									retentimeTime = 0.0;
									precursorMz = 0.0;

									try {
										sheetScanName = resultSet.getString(2);
										int scanNo = -1;
										// A blank or null sheet scan name keeps scanNo at -1. That
										// value is then compared against the compound number range
										// filter.
										if(sheetScanName != null && sheetScanName.trim().length() > 0){
											scanNo = Integer.parseInt(sheetScanName);
										}

										ProfileParameters defaultParam = Utility.
										readDefaultParameter(resultSet.getBytes("DEFAULTPARAM"));

										// An empty retention time leaves it at 0.0. Zero has a
										// special meaning in the range filters below.
										if ( !(defaultParam.getRetentionTime().trim().equals("")) ) {
											retentimeTime = Double.parseDouble(defaultParam.getRetentionTime());
										}
										precursorMz = defaultParam.getPrecursorMbyZ();

										// Skips the scan when any checked filter rejects it. A
										// compound number outside From..To always rejects. A
										// precursor m/z or retention time outside its range
										// rejects only if the ignore flag is set or the value is
										// non-zero. So with the flag off, scans whose value is 0.0
										// (unknown) are kept.
										if ( cefExportParams != null &&
										(( cefExportParams.isCompundIdChecked() && ( scanNo < cefExportParams.getCompoundNoFrom() ||
										scanNo > cefExportParams.getCompoundNoTo() ) ) || ( cefExportParams.isPrecursorMzChecked() &&
										( precursorMz < cefExportParams.getPrecursorMzFrom() || precursorMz >
										cefExportParams.getPrecursorMzTo() ) && ( cefExportParams.getIsIgnoreRtPrecusorMByZ() || 
										precursorMz != 0.0 ) ) || ( cefExportParams.isRetentionTimeChecked() && 
										( retentimeTime < cefExportParams.getRetentionTimeFrom() || retentimeTime > 
										cefExportParams.getRetentionTimeTo() ) && ( cefExportParams.getIsIgnoreRtPrecusorMByZ() || 
										retentimeTime != 0.0 ) ) ) )
										{
											continue;
										}

										/*
										 *  resultSet.getInt(3) holds the scan type, 1 for MS, otherwise MSMS.
										 */
										if ( resultSet.getInt(3) == msProfileInfoMsSearchType ) {

											// For MS scans only one row is read: the hit with the
											// smallest delta mass, as the query name says.
											ResultSet searchDataResultSet = msProfileModule.getMinDeltaMassMSSearchResults(
											resultSet.getInt(1), minDeltaMassMsSearchResultsQuery );

											if ( searchDataResultSet == null ) {
												continue;
											}

											if ( searchDataResultSet.next() ) {
												exportLipidData = new ExportLipidData();
												abbreviation = searchDataResultSet.getString("ABBREVIATION");

												exportLipidData.setLipidId(searchDataResultSet.getString("LIPIDID"));
												exportLipidData.setComposition(searchDataResultSet.getString("COMPOSITION"));
												exportLipidData.setAbbreviation(abbreviation);
												exportLipidData.setDeltaMass(searchDataResultSet.getDouble("DELTAMASS"));								

												// contains() with an Integer checks equality, so
												// each LIPIDNO is listed once however many scans hit
												// it.
												if ( !otherInformationToFetchLipidNoList.contains(searchDataResultSet.getInt("LIPIDNO")) ) {
													otherInformationToFetchLipidNoList.add(searchDataResultSet.getInt("LIPIDNO"));
												}		

												scanNoExportLipidObjMap.put( scanNo, exportLipidData );
											}
											searchDataResultSet.close();
										}else{
											// For MSMS scans only the top-scoring row is read. Its
											// score and summed RI must both reach the minimums, or
											// the scan gets no hit.
											ResultSet searchDataResultSet = msProfileModule.getMaxScoreMSMSSearchResults(
											resultSet.getInt(1), maxScoreMsmsSearchResultsQuery );

											if ( searchDataResultSet == null ) {
												continue;
											}

											if ( searchDataResultSet.next() ) {
												lipidScore = searchDataResultSet.getDouble("SCORE");
												// The continue leaves the search result set unclosed
												// for this scan.
												if ( lipidScore < allowedLipidScore ) {
													continue;
												}
												lipidMatchedRi = searchDataResultSet.getDouble("SUM_RI");
												if ( lipidMatchedRi < allowedLipidMatchedRi ) {
													continue;
												}

												exportLipidData = new ExportLipidData();
												if ( !otherInformationToFetchLipidNoList.contains(searchDataResultSet.getInt("LIPIDNO")) ) {
													otherInformationToFetchLipidNoList.add(searchDataResultSet.getInt("LIPIDNO"));
												}

												exportLipidData.setLipidId(searchDataResultSet.getString("LIPIDID"));
												exportLipidData.setComposition(searchDataResultSet.getString("COMPOSITION"));
												// MSMS hits carry an empty abbreviation. When
												// writing, the abbreviation comes from the lipid
												// details looked up by lipid id instead.
												exportLipidData.setAbbreviation("");
												exportLipidData.setScore(lipidScore);

												scanNoExportLipidObjMap.put( scanNo, exportLipidData );
											}
											searchDataResultSet.close();
										}

									}catch( Exception theException ) {
										theException.printStackTrace();
									}
								}

								resultSet.close();
							}

							/*
							 * retrieving the lipid information using lipid no of all the lipid samples.
							 */
							if ( otherInformationToFetchLipidNoList.size() > 0 ) {
								// One lookup for all lipids of this file. If no scan produced a
								// hit the map keeps its previous value, which is null after the
								// first file.
								lipidIdExportCefLipidDataObjectMap = topFrame.getLipidManager().getLipidModule().
								getLipidIDExportCEFLipidDataObjectMap( otherInformationToFetchLipidNoList,
								lipidIdAbbreviationSystematicNameQuery );
							}
							otherInformationToFetchLipidNoList = null;

						}catch ( SQLException theException ) {
							theException.printStackTrace();
						}

						abbreviation = "";
						// Maps compound number (counting from 1 in file order) to a list: index 0
						// holds the MSMS scan number set, index 1 the MS scan number set.
						Map compoundNoScanNoListOfListMap = agilentFileData.getCompoundNoScanNosListMap();
						// The output file has the same name as the source file, inside the output
						// folder. The earlier parent folder check keeps the two from being the
						// same file.
						outputFile = new File( new StringBuilder(String.valueOf(outputFolder.getPath())).
						append(fileSep).append(fileToBeParsed.getName()).toString() );
						agilentFileData = null;

						try {
							// The compound numbering must restart for each file. It has to match
							// the keys of compoundNoScanNoListOfListMap, which count Compound tags
							// from 1.
							compoundCounter = 0;
							bufferedReader = new BufferedReader( new InputStreamReader( new DataInputStream( new
							FileInputStream(fileToBeParsed) ) ) );
							bufferedWriter = new BufferedWriter( new FileWriter(outputFile) );

							// Only an XML declaration on the first line and a CEF tag on the next
							// line are recognized. A file without a CEF start tag produces an
							// output with at most the declaration.
							String nextLine = bufferedReader.readLine();

							/*
							 * for writing the xml declaration line to the output file.
							 */
							if ( nextLine != null && nextLine.indexOf(xmlTag) != -1 ) {
								// The declaration is followed by a line break. Every later line is
								// written as a newLine before its content, so the output never
								// ends with a trailing separator.
								bufferedWriter.write(nextLine);
								/*
								 * writes the line separator to the output line.
								 */
								bufferedWriter.newLine();
								nextLine = bufferedReader.readLine();
							}

							/*
							 * for writing the CEF start tag line to the output file.
							 */
							if ( nextLine != null && nextLine.indexOf(cefTag) != -1 ) {
								bufferedWriter.write(nextLine);

								while ( (nextLine = bufferedReader.readLine()) != null ) {
									/*
									 * the tag "<CompoundList" also starts with "<Compound", so it is excluded here.
									 */
									if ( nextLine.indexOf(compoundStartTag) != -1 && nextLine.indexOf(compoundListStartTag) == -1 ) {
										// Each Compound start increments the counter before the
										// lookup, so the first Compound in the file is compound 1.
										bufferedWriter.newLine();
										bufferedWriter.write(nextLine);
										bufferedWriter.flush();

										compoundCounter++;

										/*
										 * creating NormalizationCefData object.
										 */
										normalizationCefData = new NormalizationCefData();
										normalizationCefData.setCompoundNo(compoundCounter);

										/*
										 * fetching scanNoListOfList for each compound.
										 */
										exportLipidDataToBeUsedForWriting = null;
										isMsmsResultToWrite = false;
										// An MSMS hit always wins. MS hits are examined only when
										// no scan of this compound has an MSMS result.
										scanNoListOfList = (List) compoundNoScanNoListOfListMap.get( compoundCounter );

										/*
										 * checking for max score msms results.
										 */
										if ( scanNoListOfList != null && scanNoListOfList.size() > 0 ) {
											msmsScanNoSet = (Set) scanNoListOfList.get(0);
											if ( msmsScanNoSet != null && msmsScanNoSet.size() > 0 ) {
												scanNoIterator = msmsScanNoSet.iterator();

												while ( scanNoIterator.hasNext() ) {
													/*
													 * exportLipidData contains the lipidId, composition, abbreviation, score, deltamass for that scanNo.
													 */
													exportLipidData = (ExportLipidData) scanNoExportLipidObjMap.get(
													scanNoIterator.next());

													if ( exportLipidData != null ) {
														if ( exportLipidDataToBeUsedForWriting != null ) {
															// Strictly greater: on equal scores the first scan
															// in set iteration order is kept.
															if ( exportLipidData.getScore() > exportLipidDataToBeUsedForWriting.getScore() ) {
																/*
																 * storing the max score msms results from the results.
																 */
																exportLipidDataToBeUsedForWriting = exportLipidData;
															}
														}else {
															exportLipidDataToBeUsedForWriting = exportLipidData;
														}
														// Records that the chosen hit came from MSMS. This
														// decides whether MatchScores are written and where
														// the abbreviation is taken from.
														isMsmsResultToWrite = true;
													}
													exportLipidData = null;
												}
											}

											/*
											 * checking for min delta mass lipid search results.
											 */
											if ( exportLipidDataToBeUsedForWriting == null ) {
												msScanNoSet = (Set) scanNoListOfList.get(1);
												if ( msScanNoSet != null && msScanNoSet.size() > 0 ) {
													scanNoIterator = msScanNoSet.iterator();

													while ( scanNoIterator.hasNext() ) {
														/*
														 * exportLipidData contains the lipidId, composition, abbreviation, score, deltamass for that scanNo.
														 */
														exportLipidData = (ExportLipidData) scanNoExportLipidObjMap.get(
														scanNoIterator.next());

														if ( exportLipidData != null ) {
															if ( exportLipidDataToBeUsedForWriting != null ) {
																// Strictly smaller: on equal delta mass the first
																// scan in set iteration order is kept.
																if ( exportLipidData.getDeltaMass() <
																exportLipidDataToBeUsedForWriting.getDeltaMass() ) {
																	/*
																	 * storing min delta mass results from the results.
																	 */
																	exportLipidDataToBeUsedForWriting = exportLipidData;
																}
															}else {
																exportLipidDataToBeUsedForWriting = exportLipidData;
															}
														}
														exportLipidData = null;
													}
												}
											}
										}

										/*
										 * if exportLipidDataToBeUsedForWriting is null no results information will be written,
										 * the compound lines are copied up to the </Compound tag.
										 */
										if ( exportLipidDataToBeUsedForWriting == null ) {
											// Copies the compound body unchanged while still
											// reading RT and intensity for normalization. A
											// compound without a Location line keeps the defaults
											// of its NormalizationCefData.
											while ( (nextLine = bufferedReader.readLine()) != null && nextLine.indexOf(compoundEndTag) == -1 ) {
												/*
												 * for getting the retention time and intensity(normalization cef file information). 
												 */
												if( nextLine.indexOf( locationStartTag ) != -1 ) {
													/*
													 * parsing the <Location RT= Intensity=> tag.
													 */
													retentionTimeAndIntensityList = parseRtIntensity( nextLine );
													normalizationCefData.setRetentionTime(Double.parseDouble(retentionTimeAndIntensityList.get(0).
													toString()));
													normalizationCefData.setIntensity(Double.parseDouble(retentionTimeAndIntensityList.get(1).
													toString()));
												}
												bufferedWriter.newLine();
												bufferedWriter.write(nextLine);
												bufferedWriter.flush();
											}												

											// Writes the line that ended the loop, which is the
											// Compound end line.
											bufferedWriter.newLine();
											bufferedWriter.write(nextLine);
											bufferedWriter.flush();
											/*
											 * if exportLipidDataToBeUsedForWriting is not null,
											 * all Molecule information or simply results information will be
											 * written and will represented in a new format.
											 */						
										}else {
											// Compound with a chosen hit: every line is copied
											// except the part after Location, which gets the
											// result data inserted.
											while ( (nextLine = bufferedReader.readLine()) != null && nextLine.indexOf(compoundEndTag) == -1 ) {
												/*
												 * for getting the retention time and intensity(normalization cef file information). 
												 */
												if( nextLine.indexOf( locationStartTag ) != -1 ){
													bufferedWriter.newLine();
													bufferedWriter.write(nextLine);	
													/*
													 * parsing the <Location RT= Intensity=> tag.
													 */
													retentionTimeAndIntensityList = parseRtIntensity( nextLine);

													normalizationCefData.setRetentionTime(Double.parseDouble(
													retentionTimeAndIntensityList.get(0).toString()));
													normalizationCefData.setIntensity(Double.parseDouble(retentionTimeAndIntensityList.get(1).toString()));

													bufferedWriter.flush();
													List<String> bufferedLineList = new ArrayList<String>();
													// Indentation of the Location line. New tags are
													// indented relative to it with doubleSpace steps.
													blankSpace = nextLine.substring( 0, nextLine.indexOf("<") );

													// Buffers every line after Location up to and
													// including the first Spectrum line. The Results
													// block sits between them and is rewritten from this
													// buffer. If the file ends first, null is added as
													// the last element.
													while ( (nextLine = bufferedReader.readLine()) != null &&
													nextLine.indexOf(spectrumStartTag) == -1 ) {			
														bufferedLineList.add(nextLine);
													}
													bufferedLineList.add(nextLine);
													/*
													 * getting the exportCefLipidDataObject from map to be used to fetch the lipid 
													 * information by lipid id.
													 */
													exportInCefLipidData =
													(ExportCEFLipidData)lipidIdExportCefLipidDataObjectMap.get(exportLipidDataToBeUsedForWriting.getLipidId());							

													if ( exportInCefLipidData != null ) {
														if ( isMsmsResultToWrite ) {
															abbreviation = exportInCefLipidData.getAbbreviation();
															if ( abbreviation == null ) {
																abbreviation = "";
															}
														}else {
															abbreviation = exportLipidDataToBeUsedForWriting.getAbbreviation();
														}

														// The Molecule name is the abbreviation when one is
														// set, else the systematic name, else empty. With no
														// lipid details the name is empty.
														if ( abbreviation.trim().length() == 0 ) {
															nameAttributeToSet = exportInCefLipidData.getSystematicName();
															if ( nameAttributeToSet == null ) {
																nameAttributeToSet = "";
															}
														}else {
															nameAttributeToSet = abbreviation;
														}
													}else {
														nameAttributeToSet = "";
													}

													// List.toString joins all buffered lines into one
													// string, so the search spans the whole block. No
													// Results tag means a full Results block is written
													// before the buffered lines.
													if ( bufferedLineList.toString().indexOf(resultStartTag) == -1 ) {
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(resultStartTagForWriting).toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append("<Molecule name=\"").append(nameAttributeToSet).
														append("\" formula=\"").append(exportLipidDataToBeUsedForWriting.getComposition()).
														append("\">").toString() );
														if ( isMsmsResultToWrite ) {
															bufferedWriter.newLine();
															bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
															append(doubleSpace).append(doubleSpace).append(matchScoresStartTagForWriting).
															toString() );
															bufferedWriter.newLine();
															// The score is stored as a fraction and written
															// times 100. For example, 0.9 is written as "90.0".
															bufferedWriter.write(new StringBuilder(String.valueOf(blankSpace)).
															append(doubleSpace).append(doubleSpace).append(doubleSpace).append(matchStartTag).
															append(algoAttribute).append("=\"").append(simlipidDbSearch).append("\" ").
															append(scoreAttribute).append("=\"").append(decimalFormat.format(exportLipidDataToBeUsedForWriting.
															getScore()*100)).append("\" />").toString() );
															bufferedWriter.newLine();
															bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
															append(doubleSpace).append(doubleSpace).append(matchScoresEndTagForWriting).
															toString() );
														}
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(doubleSpace).append(databaseStartTagForWriting).
														toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accession_tag1_for_writing).
														append(exportLipidDataToBeUsedForWriting.getLipidId()).append(endTagForWriting).toString() );

														// PubChem, KEGG and ChEBI accessions are written
														// only when non-blank. Class and Sub Class are
														// written only when non-empty and are also stored
														// for normalization. The same block is repeated in
														// each branch below, with different indentation.
														if(exportInCefLipidData!=null){
															if(exportInCefLipidData.getPubChemID().trim().length()>0){
																bufferedWriter.newLine();
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(pubChemIdValue).append("\" ").
																append(idAttribute).append("=\"").append( exportInCefLipidData.
																getPubChemID()).append("\" />").toString() );
															}

															if(exportInCefLipidData.getKeggId().trim().length()>0){
																bufferedWriter.newLine();
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(keggIdValue).append("\" ").
																append(idAttribute).append("=\"").append( exportInCefLipidData.
																getKeggId()).append("\" />").toString());
															}

															if(exportInCefLipidData.getChebiId().trim().length()>0){
																bufferedWriter.newLine();
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(chebiIdValue).append("\" ").
																append(idAttribute).append("=\"").append( exportInCefLipidData.
																getChebiId()).append("\" />").toString());
															}
															normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
															mainClass=exportInCefLipidData.getMainClass();
															if(mainClass.length()>0){
																bufferedWriter.newLine();
																normalizationCefData.setMainClass(mainClass);
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(mainClassValue).append("\" ").append(idAttribute).
																append("=\"").append(mainClass).append("\" />").toString() );
															}

															subClass=exportInCefLipidData.getSubClass();
															if(subClass.length()>0){
																bufferedWriter.newLine();
																normalizationCefData.setSubClass(subClass);
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(subClassValue).append("\" ").append(idAttribute).
																append("=\"").append(subClass).append("\" />").toString() );
															}
														}

														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(doubleSpace).append(databaseEndTagForWriting).
														toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(moleculeEndTagForWriting).toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(resultEndTagForWriting).toString() );
														bufferedWriter.flush();

														for ( int j = 0; j < bufferedLineList.size(); j++ ) {
															bufferedWriter.newLine();
															bufferedWriter.write( bufferedLineList.get(j).toString() );
															bufferedWriter.flush();
														}
													}else {		
														// Existing Results block: these flags describe which
														// tags the buffered block already has. They decide
														// whether tags are edited or inserted.
														isMoleculeTagPresent = false;
														isDataBaseStartTagPrsent = false;
														isDataBaseEndTagPrsent = false;
														isEmptyDataBaseTagPrsent = false;
														isMatchScoreTagPresent = false;

														// Tag checks run on the joined buffer, so a tag on
														// any buffered line counts.
														bufferedString = bufferedLineList.toString();

														if ( bufferedString.indexOf(moleculeStartTag) != -1 ) {
															isMoleculeTagPresent = true;
														}

														if ( bufferedString.indexOf(databaseStartTag) != -1 ) {
															isDataBaseStartTagPrsent = true;
														}

														if ( bufferedString.indexOf(databaseEndTag) != -1 ) {
															isDataBaseEndTagPrsent = true;
														}

														// "<Database />" matches both this check and the
														// Database start check, so the start flag alone
														// cannot tell a full block from an empty tag.
														if ( bufferedString.indexOf(databaseEmptyTag) != -1 ) {
															isEmptyDataBaseTagPrsent = true;
														}

														// A start and an end tag together mean a full
														// Database block. Any empty-form match is then
														// ignored, so accessions are inserted only once.
														if ( isDataBaseEndTagPrsent && isDataBaseStartTagPrsent ) {
															isEmptyDataBaseTagPrsent = false;
														}

														if ( bufferedString.indexOf(matchscoresStartTag) != -1 ) {
															isMatchScoreTagPresent = true;
														}
														bufferedString = null;

														// With a Molecule tag, each buffered line is
														// rewritten or passed through. Without one, a whole
														// Molecule block is added after the Results start
														// line.
														if ( isMoleculeTagPresent ) {
															for ( int j = 0; j < bufferedLineList.size(); j++ ) {
																bufferedWriter.newLine();
																line = bufferedLineList.get(j).toString();

																/*
																 * If molecule tag is present in the line.
																 */
																if ( line.indexOf(moleculeStartTag) != -1 ) {

																	// Text match on "name". It finds the first
																	// occurrence anywhere in the line, not only a
																	// separate attribute.
																	index = line.indexOf(nameAttribute);

																	if ( index != -1 ) {
																		/*
																		 * Substring from the word "name" to end.
																		 */
																		tempLine = line.substring(index+nameAttribute.length());
																		// Replaces only the value between the quotes after
																		// name=. For example, `<Molecule name="X"
																		// formula="Y">` becomes `<Molecule name="NEW"
																		// formula="Y">`. The prefix keeps everything through
																		// the opening quote, and the tail starts at the
																		// closing quote.
																		if ( tempLine.trim().indexOf("=") == 0 ) {
																			/*
																			 * Holds the index of first quote.
																			 */
																			int doubleQuotesIndex = tempLine.indexOf("\"");
																			/*
																			 * Substring from "=" in tempLine to end.
																			 */
																			tempLine = tempLine.substring( tempLine.indexOf("=")+1 );

																			// When the value after "=" is not quoted, the line
																			// is left as it was.
																			if ( tempLine.trim().indexOf("\"") == 0 ) {
																				/*
																				 * Substring from the first double quotes to end.
																				 */
																				tempLine = tempLine.substring(tempLine.indexOf("\"")+1);

																				/*
																				 * Set in the line value to "nameAttributeToSet".
																				 */
																				line = new StringBuilder(String.valueOf(line.substring(0,
																				(index+nameAttribute.length()+doubleQuotesIndex+1)))).
																				append(nameAttributeToSet).append(tempLine.
																				substring( tempLine.indexOf("\"") )).toString();
																			}
																		}
																	}else {
																		/*
																		 * Setting the name attribute with
																		 * nameAttributeToSet value.
																		 */
																		line = new StringBuilder(String.valueOf(line.substring(0,
																		line.indexOf("<")))).append(line.trim().substring(0,
																		moleculeStartTag.length() )).append(" ").append(nameAttribute).append("=\"").
																		append(nameAttributeToSet).append("\"").append( line.trim().
																		substring(moleculeStartTag.length()) ).toString();
																	}

																	// Same quoted-value replacement as for name, with
																	// the composition of the chosen hit as the new
																	// value.
																	index = line.indexOf(formulaAttribute);

																	if ( index != -1 ) {
																		tempLine = line.substring(index+formulaAttribute.length());
																		if ( tempLine.trim().indexOf("=") == 0 ) {
																			int doubleQuotesIndex = tempLine.indexOf("\"");
																			tempLine = tempLine.substring(tempLine.indexOf("=")+1);

																			if ( tempLine.trim().indexOf("\"") == 0 ) {
																				tempLine = tempLine.substring( tempLine.indexOf("\"")+1 );
																				/*
																				 * Setting the value of formula as per chemical composition
																				 * lipid Id for molecule tag.
																				 */
																				line = new StringBuilder(String.valueOf(line.substring(0,
																				(index+formulaAttribute.length()+doubleQuotesIndex+1)))).
																				append(exportLipidDataToBeUsedForWriting.getComposition()).
																				append(tempLine.substring(tempLine.indexOf("\""))).toString();
																			}
																		}
																	}else {
																		// The second quote in the line closes the name
																		// value, which was just ensured above, so formula is
																		// inserted right after it.
																		index = line.indexOf("\"", line.indexOf("\"")+1);

																		/*
																		 * Setting the formula attribute of molecule tag
																		 * after the closing quote of the name attribute.
																		 */
																		line = new StringBuilder(String.valueOf(line.substring(0, (index+1)))).
																		append(" ").append(formulaAttribute).append("=\"").append( exportLipidDataToBeUsedForWriting.
																		getComposition()).append("\"").append(line.substring(index+1)).toString();
																	}

																	/*
																	 * write the molecule tag line with name and formula.
																	 */
																	bufferedWriter.write(line);

																	/*
																	 * when MSMS result is there for that compound,
																	 * but <MatchScores tag is missing then
																	 * a new <MatchScores tag will be written.
																	 */
																	if ( isMsmsResultToWrite && !isMatchScoreTagPresent ) {
																		// The new MatchScores block is indented relative to
																		// the Molecule line.
																		blankSpace = line.substring( 0, line.indexOf("<") );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(matchScoresStartTagForWriting).
																		toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).append(matchStartTag).
																		append(algoAttribute).append("=\"").append(simlipidDbSearch).
																		append("\" ").append(scoreAttribute).append("=\"").append(
																		decimalFormat.format( exportLipidDataToBeUsedForWriting.
																		getScore()*100)).append("\" />").toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.
																		valueOf(blankSpace)).append(doubleSpace).append(matchScoresEndTagForWriting).
																		toString() );
																	}	
																}else if ( isMsmsResultToWrite && line.indexOf(matchscoresStartTag) != -1 &&
																line.indexOf("/>") == -1 ) {
																	/*
																	 *  matchscoresStartTag ---> <MatchScores
																	 *  executed only when an MSMS result is to be written
																	 */
																	bufferedWriter.write(line);
																	bufferedWriter.flush();

																	// This branch consumes lines itself by advancing j.
																	// The outer for loop then continues after the
																	// MatchScores end line.
																	j++;
																	isLineToWriteInFile = false;
																	isFirstMatchTag = true;

																	if ( j < bufferedLineList.size() ) {
																		line = bufferedLineList.get(j).toString();
																		while ( j < bufferedLineList.size() && line.indexOf(matchscoresEndTag) == -1 ) {

																			if ( line.indexOf( matchStartTag ) != -1 ) {
																				// Only the first Match line is kept, with algo and
																				// score rewritten. Later Match lines in the same
																				// block are dropped.
																				if ( isFirstMatchTag ) {
																					index = line.indexOf(algoAttribute);
																					if ( index != -1 ) {
																						/*
																						 * Information String for algo attribute
																						 */
																						tempLine = line.substring(index+algoAttribute.length());
																						if ( tempLine.trim().indexOf("=") == 0 ) {
																							int doubleQuotesIndex = tempLine.indexOf("\"");
																							tempLine = tempLine.substring(tempLine.indexOf("=")+1);
																							if ( tempLine.trim().indexOf("\"") == 0 ) {
																								tempLine = tempLine.substring( tempLine.indexOf("\"")+1 );
																								line = new StringBuilder( String.valueOf(
																								line.substring(0, (index+algoAttribute.length()+
																								doubleQuotesIndex+1) )) ).append(simlipidDbSearch).
																								append( tempLine.substring( tempLine.indexOf("\"") ) ).
																								toString();
																							}
																						}
																					}else {
																						// No algo attribute: it is inserted after "<Match ".
																						// matchStartTag already ends with a space, so no
																						// extra separator is added.
																						line = new StringBuilder( String.valueOf(line.substring(0,
																						line.indexOf("<"))) ).append(line.trim().substring(0,
																						matchStartTag.length()) ).append(algoAttribute).append("=\"").
																						append(simlipidDbSearch).append("\" ").append(
																						line.trim().substring(matchStartTag.length())).toString();
																					}

																					index = line.indexOf(scoreAttribute);

																					if ( index != -1 ) {
																						tempLine = line.substring(index+scoreAttribute.length());
																						if ( tempLine.trim().indexOf("=") == 0 ) {
																							int doubleQuotesIndex = tempLine.indexOf("\"");
																							tempLine = tempLine.substring(tempLine.indexOf("=")+1);
																							if ( tempLine.trim().indexOf("\"") == 0 ) {
																								tempLine = tempLine.substring( tempLine.indexOf("\"")+1 );
																								line = new StringBuilder( String.valueOf(
																								line.substring(0, (index+scoreAttribute.length()+
																								doubleQuotesIndex+1) )) ).append(
																								decimalFormat.format( exportLipidDataToBeUsedForWriting.
																								getScore()*100)).append(tempLine.substring(
																								tempLine.indexOf("\""))).toString();
																							}
																						}
																					}else {
																						// No score attribute: it is inserted after the
																						// second quote, which is the closing quote of the
																						// algo value just ensured.
																						index = line.indexOf("\"", line.indexOf("\"") + 1);
																						line = new StringBuilder( String.valueOf(line.
																						substring(0, (index+1))) ).append(" ").
																						append(scoreAttribute).append("=\"").append(
																						decimalFormat.format( exportLipidDataToBeUsedForWriting.
																						getScore()*100)).append("\"").append(line.
																						substring(index+1)).toString();
																					}
																					isLineToWriteInFile =  true;
																					isFirstMatchTag = false;
																				}else {
																					isLineToWriteInFile =  false;
																				}
																			}else {
																				// Non-Match lines inside MatchScores are copied
																				// unchanged.
																				isLineToWriteInFile =  true;
																			}

																			if ( isLineToWriteInFile ) {
																				bufferedWriter.newLine();
																				bufferedWriter.write(line);
																			}

																			j++;
																			if ( j < bufferedLineList.size() ) {
																				line = bufferedLineList.get(j).toString();
																			}
																			
																		}

																		// A MatchScores block with no Match line gets one
																		// added, indented from the line that ended the scan.
																		if ( isFirstMatchTag ){
																			bufferedWriter.newLine();
																			blankSpace = line.substring( 0, line.indexOf("<") );
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(matchStartTag).append(algoAttribute).
																			append("=\"").append(simlipidDbSearch).append("\" ").append(scoreAttribute).
																			append("=\"").append(decimalFormat.format(
																			exportLipidDataToBeUsedForWriting.getScore()*100)).
																			append("\" />").toString() );
																		}
																		/*
																		 * writes the line which ended the loop, the </MatchScores line.
																		 */
																		bufferedWriter.newLine();
																		// If the list ran out before an end tag, this writes
																		// the last buffered line again.
																		bufferedWriter.write(line);
																	}

																}else if ( line.indexOf(databaseStartTag) != -1 && line.indexOf("/>") == -1 ) {
																	// Full Database block: the lipid id accession and
																	// the non-blank extra accessions are written right
																	// after its start tag.
																	bufferedWriter.write(line);
																	bufferedWriter.flush();
																	bufferedWriter.newLine();
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(accession_tag1_for_writing).append(
																	exportLipidDataToBeUsedForWriting.getLipidId()).append(endTagForWriting).
																	toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(pubChemIdValue).append("\" ").
																			append(idAttribute).append("=\"").append( exportInCefLipidData.
																			getPubChemID()).append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(keggIdValue).append("\" ").
																			append(idAttribute).append("=\"").append( exportInCefLipidData.
																			getKeggId()).append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(chebiIdValue).append("\" ").
																			append(idAttribute).append("=\"").append( exportInCefLipidData.
																			getChebiId()).append("\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(mainClassValue).append("\" ").append(idAttribute).
																			append("=\"").append(mainClass).append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(subClassValue).append("\" ").append(idAttribute).append(
																			"=\"").append(subClass).append("\" />").toString() );
																		}
																	}

																	bufferedWriter.flush();
																	// Advances past the start tag. Existing Accession
																	// lines up to the Database end are dropped, so old
																	// ids are not kept next to the new ones. Other lines
																	// are copied.
																	j++;
																	if ( j < bufferedLineList.size() ) {
																		line = bufferedLineList.get(j).toString();
																		/*
																		 *  databaseEndTag ---> </Database
																		 *  accessionStartTag ---> <Accession
																		 */
																		while ( j < bufferedLineList.size() && line.indexOf(databaseEndTag) == -1 ) {
																			if ( line.indexOf(accessionStartTag) == -1 ) {
																				bufferedWriter.newLine();
																				bufferedWriter.write(line);
																			}
																			j++;
																			if ( j < bufferedLineList.size() ) {
																				line = bufferedLineList.get(j).toString();
																			}
																		}
																		/*
																		 *  writes the line which ended the loop, the </Database line.
																		 */
																		bufferedWriter.newLine();
																		bufferedWriter.write(line);
																	}
																}else if ( isEmptyDataBaseTagPrsent && line.indexOf(databaseEmptyTag) != -1 ) {
																	// Empty "<Database />" is replaced by a full
																	// Database block with the accessions. It is used
																	// only when no full Database block exists in the
																	// buffer.
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(databaseStartTagForWriting).toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(accession_tag1_for_writing).
																	append( exportLipidDataToBeUsedForWriting.getLipidId()).
																	append(endTagForWriting).toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(pubChemIdValue).append("\" ").
																			append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getPubChemID()).append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(keggIdValue).append("\" ").
																			append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getKeggId()).append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(chebiIdValue).append("\" ").
																			append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getChebiId()).append("\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(mainClassValue).append("\" ").append(idAttribute).
																			append("=\"").append(mainClass).append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(subClassValue).append("\" ").append(idAttribute).
																			append("=\"").append(subClass).append("\" />").toString() );
																		}
																	}
																	
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(databaseEndTagForWriting).toString() );
																}else if ( !isDataBaseStartTagPrsent && line.indexOf(moleculeEndTag) != -1 ) {			
																	// No Database tag at all: one is added just before
																	// the Molecule end tag, indented one level deeper
																	// than that tag.
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(databaseStartTagForWriting).toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(accession_tag1_for_writing).
																	append( exportLipidDataToBeUsedForWriting.getLipidId()).
																	append(endTagForWriting).toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																			append(" ").append(dbAttribute).append("=\"").append(pubChemIdValue).
																			append("\" ").append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getPubChemID()).append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																			append(" ").append(dbAttribute).append("=\"").append(keggIdValue).
																			append("\" ").append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getKeggId()).append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																			append(" ").append(dbAttribute).append("=\"").append(chebiIdValue).
																			append("\" ").append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getChebiId()).append("\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).append(" ").
																			append(dbAttribute).append("=\"").append(mainClassValue).append("\" ").
																			append(idAttribute).append("=\"").append(mainClass).
																			append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).append(" ").
																			append(dbAttribute).append("=\"").append(subClassValue).append("\" ").
																			append(idAttribute).append("=\"").append(subClass).append("\" />").toString() );
																		}
																	}

																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(databaseEndTagForWriting).
																	toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write(line);
																}else {
																	// Lines needing no change are copied as they are.
																	// The newLine was already written at the top of the
																	// loop.
																	bufferedWriter.write(line);
																}
																bufferedWriter.flush();
															}
														}else {
															for ( int j = 0; j < bufferedLineList.size(); j++ ) {
																bufferedWriter.newLine();	
																line = bufferedLineList.get(j).toString();
																bufferedWriter.write(line);

																// The Molecule block is placed right after the
																// Results start line, with the same layout as a
																// newly written Results block.
																if ( line.indexOf(resultStartTag) != -1 ) {
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(moleculeStartTag).append(" name=\"").
																	append(nameAttributeToSet).append("\" formula=\"").
																	append(exportLipidDataToBeUsedForWriting.getComposition()).
																	append("\">").toString() );
																	if ( isMsmsResultToWrite ) {
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).append(matchScoresStartTagForWriting).
																		toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																		matchStartTag).append(algoAttribute).append("=\"").append(simlipidDbSearch).
																		append("\" ").append(scoreAttribute).append("=\"").append(
																		decimalFormat.format( exportLipidDataToBeUsedForWriting.
																		getScore()*100)).append("\" />").toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).
																		append(matchScoresEndTagForWriting).toString() );
																	}
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(databaseStartTagForWriting).
																	toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(doubleSpace).
																	append(accession_tag1_for_writing).append(exportLipidDataToBeUsedForWriting.
																	getLipidId()).append(endTagForWriting).toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(pubChemIdValue).append("\" ").append(idAttribute).append(
																			"=\"").append(exportInCefLipidData.getPubChemID()).
																			append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(keggIdValue).append("\" ").append(idAttribute).append(
																			"=\"").append(exportInCefLipidData.getKeggId()).
																			append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(chebiIdValue).append("\" ").append(idAttribute).append(
																			"=\"").append( exportInCefLipidData.getChebiId()).append(
																			"\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(mainClassValue).append("\" ").append(idAttribute).append(
																			"=\"").append(mainClass).append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(subClassValue).append("\" ").append(idAttribute).append(
																			"=\"").append(subClass).append("\" />").toString() );
																		}
																	}

																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(databaseEndTagForWriting).
																	toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(moleculeEndTagForWriting).toString() );							
																}
																bufferedWriter.flush();
															}
														}
													}
													bufferedLineList = null;

												}else {
													bufferedWriter.newLine();
													bufferedWriter.write(nextLine);
													bufferedWriter.flush();
												}
											}

											// Writes the Compound end line that stopped the loop,
											// or the string "null" if the file ended first.
											bufferedWriter.newLine();
											bufferedWriter.write(nextLine);	
											bufferedWriter.flush();

											// Name and formula are stored for normalization only
											// when a hit was written. Compounds without one keep
											// only RT and intensity.
											normalizationCefData.setAbbreviation(nameAttributeToSet);
											normalizationCefData.setChemicalComposition(exportLipidDataToBeUsedForWriting.getComposition());		
										}

										/*
										 * Adding normalizationCefData to normalizationCefDataList.
										 */
										normalizationCefDataList.add( normalizationCefData );

									}else {
										bufferedWriter.newLine();	
										bufferedWriter.write(nextLine);	
										bufferedWriter.flush();
									}
								}						
							}

							// Reached only after the whole source file was copied without an
							// exception.
							isResultExportedForAtLeastOneFile = true;
							bufferedReader.close();
							bufferedWriter.close();

						}catch ( Exception theException ) {				
							// On failure the partial output stays on disk, and the source path is
							// reported as not written.
							try {
								outputFile =null;
								bufferedReader.close();
								bufferedWriter.close();

							}catch ( Exception theExc ) {
								theExc.printStackTrace();
							}
							resultsNotWriteInFilePathList.add( fileToBeParsed.getAbsolutePath() );
							theException.printStackTrace();
						}              

						/*
						 * For Normalization of intensity.
						 * This implies only if the internal standard file format compatible and the 
						 * application user wants to normalize the CEF file then normalization should take place. 
						 */	
						if ( isToNormalizeIntensity && normalizationCefDataList.size() > 0 && isInternalStandardFileFormatCompatible ) {
							// Runs per file after its output is closed. It uses that file's
							// compound data and the shared internal standard map.
							performInternalStandardNormaliztion( normalizationCefDataList, abbreviationAndNormalizationCefDataMap, 
							fileToBeParsed, outputFolder );
						}

						// Reset per file so no reader, writer or map carries over to the next
						// file.
						outputFile = null;
						bufferedReader = null;
						bufferedWriter = null;    		  
						scanNoExportLipidObjMap = null;
						compoundNoScanNoListOfListMap = null;
						lipidIdExportCefLipidDataObjectMap = null;

						System.gc();
					}
			}catch( Exception exception ) {
				exception.printStackTrace();
			}
		}
	}
}
