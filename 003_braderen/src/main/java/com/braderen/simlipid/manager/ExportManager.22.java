package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * Builds the composition matrix export as an XLSX workbook and, when percent composition applies,
 * adds a second heat map sheet.
 */
public class ExportManager extends AbstractManager{
	


	private TopFrame itsTopFrame;

	/*Method is used to generate composition matrix report in XLSX format,
	 with an additional heat map sheet when percent composition is selected. */

	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String,LinkedHashMap<String,Double>>> fragStringSubClassAbundanceSumMapList , HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList, String exportFilePath, boolean isPercentCompositionSelected , ArrayList<ArrayList<Double>> allPartitionsToFromListsList , ArrayList<Color> allPartitionsColorsList){
		String pathL = "";

		try{

			/* Getting number of selected partitions.*/

			int noOfSelectedPartitionL = allPartitionsColorsList.size();

			/* Selecting percent composition whenever partitions are selected.*/

			if(noOfSelectedPartitionL > 0 && !isPercentCompositionSelected){

				// Partition colors are percentage ranges, so choosing any partition forces the
				// heat map sheet even if percent composition was not ticked.
				isPercentCompositionSelected = true;

			}

			Iterator<String> fragmentIteratorL = null;

			// Shows at least one decimal and up to four, for example 2 becomes "2.0" and 0.123456
			// becomes "0.1235".
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###"); 

			ArrayList<Double> concentrationListL = new ArrayList<Double>();

			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;

			String profileNoL = "", fragmentNameL = "",  fragmentTypeL = "";

			// Keeps everything up to and including the last separator; with no separator in the
			// path, lastIndexOf gives -1, so the folder path becomes empty.
			String exportFolderPathL = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);

			String naStringL = MenuBundle.getValue("NOT_AVAILABLE");

			String noIsSpecifiedL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");

			String quantitaionNotPerformedL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");

			File exportFolderL = new File(exportFolderPathL);

			// Sentinel sums: -1 marks a missing internal standard and -2 marks a zero internal
			// standard intensity, and each is written as a message instead of a number.
			int noInternalStandardSpecifiedL  = -1, internalStandardIntensityZeroL = -2, counterL = 0;

			if(!exportFolderL.exists()){

				exportFolderL.mkdirs();

			}

			// The streaming workbook keeps a window of 10000 rows in memory and flushes older rows
			// to disk as new ones are created.
			SXSSFWorkbook workbookL = new SXSSFWorkbook(10000);

			SXSSFSheet sheetL = workbookL.createSheet(MenuBundle.getValue("MATRIX_REPORT"));

			int rowCountL = 0, cellCountL = 0;

			Row rowL = sheetL.createRow(rowCountL++); 

			Cell cellL = rowL.createCell(cellCountL++); 

			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //polarity
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //target mass
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //fragment type
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //fragment name
			cellL.setCellValue(" ");	

			int uniqueClassCountL = uniqueSubClassList.size();

			for (int i = 0; i < uniqueClassCountL; i++){

				cellL = rowL.createCell(cellCountL++);

				cellL.setCellValue(uniqueSubClassList.get(i)); //adding all unique subclass to export file


				// One running total per subclass column, kept in the same order as
				// uniqueSubClassList.
				concentrationListL.add(0.0);

			}

			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("COMPOSITION"));

			rowL = sheetL.createRow(rowCountL++);

			cellCountL = 0;

			cellL = rowL.createCell(cellCountL++); //scan type
			cellL.setCellValue(MenuBundle.getValue("SCAN_TYPE"));

			cellL = rowL.createCell(cellCountL++); //polarity
			cellL.setCellValue(MenuBundle.getValue("POLARITY"));

			cellL = rowL.createCell(cellCountL++); //target mass
			cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));	

			cellL = rowL.createCell(cellCountL++); //fragment type
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));

			cellL = rowL.createCell(cellCountL++); //fragment name
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));	

			// Uses <= so the blank header cells also cover the trailing composition column.
			for (int i = 0; i <= uniqueClassCountL; i++){

				cellL = rowL.createCell(cellCountL++);

				cellL.setCellValue(" "); //inserting extra empty header cells for formatting export file

			}

			rowL = sheetL.createRow(rowCountL++);
			cellCountL = 0;

			ArrayList polarityTargetMassListL = null;

			LinkedHashMap<String,Double> subClassAbundanceSumMapL = null;

			double compositionL = 0.0, sumValueL = 0.0, concentrationValueL  = 0.0;

			int profileNoCountL = fragStringSubClassAbundanceSumMapList.size();

			// This first pass fills concentrationListL; the heat map pass needs those finished
			// column totals.
			for (int j = 0; j < profileNoCountL; j++){// iterating through selected ranges for all profile numbers

				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j); // getting details for selected range


				fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator(); //getting keys


				while(fragmentIteratorL.hasNext()){

					String fragmentStringL  = fragmentIteratorL.next(); // getting profilenumber#$fragmentype#$fragmentNAme

					// separating profile number, fragment type, fragment name present in form of string that is delimited by #$#

					StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL,"#$#");

					// StringTokenizer treats "#$#" as the set of characters '#' and '$', so any
					// run of them splits the key. A key with exactly two tokens makes the third
					// nextToken throw, and the catch below then returns "".
					int fragLengthL = fragDetailsL.countTokens(); //getting total number of tokens

					if(fragLengthL!=1){ // checking for profile number + fragment type + fragment name

						profileNoL = fragDetailsL.nextToken(); 

						fragmentTypeL = fragDetailsL.nextToken();			

						fragmentNameL = fragDetailsL.nextToken();

					}else{ // only profile number present

						profileNoL = fragDetailsL.nextToken(); 

						fragmentNameL = "";

						fragmentTypeL = "";

					}

					// Index 0 is polarity, 1 is target mass and 2 is scan type. A profile number
					// missing from the map gives null here, and the next call throws.
					polarityTargetMassListL = profileNoPolarityTargetMassListsMap.get(profileNoL); //getting polarity and target masses for profile number

					cellL = rowL.createCell(cellCountL++);  //getting scan type
					cellL.setCellValue(polarityTargetMassListL.get(2)+" ");

					cellL = rowL.createCell(cellCountL++);   //getting polarity
					cellL.setCellValue(polarityTargetMassListL.get(0)+" ");


					double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1)+""); // getting target mass and adding
					// A target mass of zero or less writes the not-available text in the mass,
					// type and name columns.
					if(targetMassL > 0) { 
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(targetMassL);
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(fragmentTypeL);
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(fragmentNameL);
					}else{
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(naStringL);

						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(naStringL);

						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(naStringL);
					}

					subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL); // getting subclass abundance values for all keys

					for (int i = 0; i < uniqueClassCountL; i++) { //iterating through selected ranges for different unique subclasses in y axis


						String subClassL = uniqueSubClassList.get(i); //getting subclass choosed

						if(subClassAbundanceSumMapL.containsKey(subClassL)){

							sumValueL = subClassAbundanceSumMapL.get(subClassL); //getting sum of abundance value

							concentrationValueL = concentrationListL.get(i); // getting concentration value if present

							// The first subclass starts the row's composition from its own value,
							// so the previous row does not carry over; a negative sentinel gives
							// 0.
							if(i == 0){ //checking for x- axis value if first value

								if(sumValueL < 0){ //checking for whether sumValue is present


									compositionL = 0; //setting composition value to zero

									concentrationValueL = 0; //setting concentration value to zero

								}else{

									compositionL = sumValueL; // setting composition

									// counterL is 0 only for the very first cell processed; since
									// the list starts at 0.0, both branches give the same total.
									if(counterL != 0){ // checking atleast once column is iterated

										concentrationValueL = concentrationValueL + sumValueL; // adding sumvalue to concentration										

									}else{ //only once initial value

										concentrationValueL = sumValueL; //copying sum value to concentration value

									}

								}


							}else{ // if not first value

								// Later columns add only positive sums; a sentinel value leaves
								// the row and column totals unchanged.
								if(sumValueL>0){ //checking for whether sum value is present


									// Clears a negative value left in compositionL before adding
									// to it.
									if(compositionL < 0){ //checking for composition value is less than 0

										compositionL = 0; //setting composition value to zero

									}

									if(concentrationValueL < 0) { // checking for concentration value is less than 0

										concentrationValueL = 0; //setting concentration value to zero
									}

									compositionL = compositionL + sumValueL; //adding sum value to composition

									concentrationValueL = concentrationValueL + sumValueL; //adding sum value to concentration

								}

							}//ending else representing not first value

							// The exact double comparison works because the sentinels are whole
							// numbers that are stored exactly.
							if(sumValueL == noInternalStandardSpecifiedL){ //checking whether internal standard not specified								

								cellL = rowL.createCell(cellCountL++); 
								cellL.setCellValue(noIsSpecifiedL); //exporting message to file

							}else if(sumValueL == internalStandardIntensityZeroL){ //checking whether quantiatation is not performed for fragments with respect to internal standard	

								cellL = rowL.createCell(cellCountL++); 

								cellL.setCellValue(quantitaionNotPerformedL); //exporting message to file

							}else{

								cellL = rowL.createCell(cellCountL++);  //exporting sum value
								cellL.setCellValue(decimalFormatL.format(sumValueL));

							}

							// Worked example: if a subclass has sums 2 and 6 in two rows, its
							// column total becomes 8.
							concentrationListL.set(i, concentrationValueL); //setting concentration value in concentrationList

						}else{ //if sumValue is not present

							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);

						}

						counterL++;

					}//ending for iterating subclasses

					// compositionL is the row total across subclasses and is written in the last
					// column.
					if(compositionL == noInternalStandardSpecifiedL){ //checking whether internal standard not specified					

						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(noIsSpecifiedL);//exporting message to file

					}else if(compositionL == internalStandardIntensityZeroL){ //checking whether quantitaiton not performed for fragments with respect to internal standard	

						cellL = rowL.createCell(cellCountL++); 

						cellL.setCellValue(quantitaionNotPerformedL); //exporting message to file

					}else{

						cellL = rowL.createCell(cellCountL++); //exporting composition value
						cellL.setCellValue(decimalFormatL.format(compositionL));


					}

					// Resets the row total so the next fragment starts from zero.
					compositionL = 0;
					rowL = sheetL.createRow(rowCountL++);
					cellCountL = 0;

				}//ending for iterating fragment categories						

			}//ending for iterating profile no details



			// The last row holds the per-subclass column totals under the concentration label.
			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating cell in which concentration text is added
			cellL.setCellValue(MenuBundle.getValue("CONCENTRATION"));


			for (int i = 0; i < uniqueClassCountL; i++) { //iterating through selected ranges for different unique subclasses in y axis

				concentrationValueL = concentrationListL.get(i);

				if(concentrationValueL == noInternalStandardSpecifiedL){ //checking whether internal standard not specified					

					cellL = rowL.createCell(cellCountL++);  
					cellL.setCellValue(noIsSpecifiedL ); //exporting message to file

				}else if(concentrationValueL == internalStandardIntensityZeroL){ //checking whether quantitation not performed

					cellL = rowL.createCell(cellCountL++); 
					cellL.setCellValue(quantitaionNotPerformedL); //exporting message to file

				}else{

					cellL = rowL.createCell(cellCountL++);  //exporting concentration value
					cellL.setCellValue(decimalFormatL.format(concentrationValueL)); 

				}

			}

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			/*
			 * Creating Heat map when compostion is selected.
			 */

			if(isPercentCompositionSelected == true){

				// Black fill marks cells that hold no percentage: missing values and sentinel
				// values.
				XSSFCellStyle cellStyleL = (XSSFCellStyle) workbookL.createCellStyle();
				cellStyleL.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyleL.setFillPattern(FillPatternType.SOLID_FOREGROUND);

				XSSFCellStyle cellStyle1L = null;

				cellCountL = 0;
				rowCountL = 0;
				Color colorL = null;

				// The heat map has no scan type or polarity columns, so the subclass columns start
				// at index 3 instead of 5.
				sheetL = workbookL.createSheet(MenuBundle.getValue("HEAT_MAP"));

				rowL = sheetL.createRow(rowCountL++); 

				cellL = rowL.createCell(cellCountL++); //target mass
				cellL.setCellValue(" ");

				cellL = rowL.createCell(cellCountL++); //fragment type
				cellL.setCellValue(" ");

				cellL = rowL.createCell(cellCountL++); //fragment name
				cellL.setCellValue(" ");

				for (int i = 0; i < uniqueClassCountL; i++){


					cellL = rowL.createCell(cellCountL++);

					cellL.setCellValue(uniqueSubClassList.get(i)); //adding all unique subclass to export file



				}

				rowL = sheetL.createRow(rowCountL++); 

				cellCountL = 0;

				cellL = rowL.createCell(cellCountL++); //target mass
				cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));

				cellL = rowL.createCell(cellCountL++); //fragment type
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));

				cellL = rowL.createCell(cellCountL++); //fragment name
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));		

				rowL = sheetL.createRow(rowCountL++); 

				cellCountL = 0;

				for (int j = 0; j < profileNoCountL; j++) {

					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j); // getting details for selected range


					fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator(); //getting keys


					while(fragmentIteratorL.hasNext()){

						String fragmentStringL  = fragmentIteratorL.next(); // getting profilenumber#$fragmentype#$fragmentNAme

						// separating profile number, fragment type, fragment name present in form of string that is delimited by #$#

						StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL,"#$#");

						int fragLengthL = fragDetailsL.countTokens(); //getting total number of tokens

						if(fragLengthL!=1){ // checking for profile number + fragment type + fragment name

							profileNoL = fragDetailsL.nextToken(); 

							fragmentTypeL = fragDetailsL.nextToken();			

							fragmentNameL = fragDetailsL.nextToken();

						}else{ // only profile number present

							profileNoL = fragDetailsL.nextToken(); 

							fragmentNameL = "";

							fragmentTypeL = "";

						}

						polarityTargetMassListL = profileNoPolarityTargetMassListsMap.get(profileNoL); //getting polarity and target masses for profile number

						double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1)+""); // getting target mass and adding				
						if(targetMassL>0){

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(targetMassL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(fragmentTypeL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(fragmentNameL);
						}else{

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(naStringL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(naStringL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(naStringL);
						}

						subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL); // getting subclass abundance values for all keys

						for (int i = 0; i < uniqueClassCountL; i++) { //iterating through selected ranges for different unique subclasses in y axis	

							String subClassL = uniqueSubClassList.get(i); //getting subclass choosed

							if(subClassAbundanceSumMapL.containsKey(subClassL)){

								sumValueL = subClassAbundanceSumMapL.get(subClassL); //getting sum of abundance value

								concentrationValueL = concentrationListL.get(i); // getting concentration value if present

								// Writes 0 here because the message text does not fit a heat map
								// cell.
								if(sumValueL == noInternalStandardSpecifiedL){ //internal standard not specified, writing zero as the message does not fit in heat map									

									cellL = rowL.createCell(cellCountL++); 

									cellL.setCellValue(0);

									if(noOfSelectedPartitionL > 0){

										cellL.setCellStyle(cellStyleL);
									}

								}else if(sumValueL == internalStandardIntensityZeroL){ //checking whether quantitation is not performed for fragments with respect to internal standard

									cellL = rowL.createCell(cellCountL++); 

									cellL.setCellValue(0);

									if(noOfSelectedPartitionL > 0){

										cellL.setCellStyle(cellStyleL);

									}

								}else{	

									cellL = rowL.createCell(cellCountL++); 
									// Percent of the column total, for example 2 / 8 * 100 = 25. A
									// column total of 0 gives NaN or infinity.
									double calculatedCompositionL = (sumValueL / concentrationValueL)*100;

									cellL.setCellValue(decimalFormatL.format(calculatedCompositionL)); 

									/* Coloring the range based on percent composition.*/

									if(noOfSelectedPartitionL > 0){

										// A range matches when from < value <= to; the first match
										// in list order wins.
										for(int k = 0; k < noOfSelectedPartitionL; k++){

											ArrayList<Double> toAndFromValueListL = allPartitionsToFromListsList.get(k);
											if(toAndFromValueListL.get(0) < calculatedCompositionL && toAndFromValueListL.get(1) >= calculatedCompositionL){

												colorL = allPartitionsColorsList.get(k);
												break;
											}
										}

										// Creates a new style for every colored cell. If no range
										// matches, colorL keeps the color from the last match, and
										// it is null before the first match.
										cellStyle1L = (XSSFCellStyle) workbookL.createCellStyle();
										cellStyle1L.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										cellStyle1L.setFillForegroundColor(new XSSFColor(colorL));
										cellL.setCellStyle(cellStyle1L);
									}
								}

							}else{

								cellL = rowL.createCell(cellCountL++); 

								cellL.setCellValue(0);

								if(noOfSelectedPartitionL > 0){

									cellL.setCellStyle(cellStyleL);

								}

							}

							counterL++;

						}

						rowL = sheetL.createRow(rowCountL++);
						cellCountL = 0;

					}

				}//End of Composition value writing

				// Both sheets go into the same file, written only after all rows are built.
				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(exportFilePath)); // writing on to file
				workbookL.write(fileOutputStreamL);

				fileOutputStreamL.close();

				pathL = exportFilePath;

			}else{

				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(exportFilePath)); // writing on to file
				workbookL.write(fileOutputStreamL);

				fileOutputStreamL.close();

				pathL = exportFilePath;
			}

			fragmentIteratorL = null;
			concentrationListL = null;
			fragStringSubClassAbundanceSumMap = null;
			StringTokenizer fragDetailsL = null;
			polarityTargetMassListL = null;
			subClassAbundanceSumMapL = null;
			decimalFormatL = null;

		}
		catch(FileNotFoundException fileNotFoundException){

			// Opening the output throws FileNotFoundException when another program has the file
			// open, and the user sees a message. No path is returned.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);


		}catch(Exception exception){

			// Any other failure is only printed, and the method returns an empty path.
			exception.printStackTrace();

		}

		return pathL;

	}

}
