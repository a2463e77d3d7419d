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
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportManager extends AbstractManager{
	private TopFrame itsTopFrame;

	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String,LinkedHashMap<String,Double>>> fragStringSubClassAbundanceSumMapList,
			HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap ,ArrayList<String> uniqueSubClassList,String exportFilePath, boolean isPercentCompositionSelected,
			ArrayList<ArrayList<Double>> allPartitionsToFromListsList,ArrayList<Color> allPartitionsColorsList){
		String path="";
		try{
			int noOfSelectedPartition = allPartitionsColorsList.size();
			// Choosing any color partition forces the heat map sheet, because the partitions are
			// only used there.
			if(noOfSelectedPartition>0 && !isPercentCompositionSelected){
				isPercentCompositionSelected = true;
			}
			Iterator<String> fragmentIterator = null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			LinkedHashMap<String,LinkedHashMap<String,Double>> fragStringSubClassAbundanceSumMap =null;
			String profileNo="",fragmentName="",fragmentType="",fragmentString="";
			// Folder is everything up to and including the last platform separator; with no
			// separator lastIndexOf gives -1 and the folder path is empty.
			String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			String naString = MenuBundle.getValue("NOT_AVAILABLE"),noIsSpecified=MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED"),
					quantitaionNotPerformed=MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolder = new File(exportFolderPath);
			// Sentinel abundance values: -1 = no internal standard specified, -2 = internal standard intensity zero
			int noInternalStandardSpecified=-1,internalStandardIntensityZero=-2,counter=0;
			if (!exportFolder.exists()){
				exportFolder.mkdirs();		      
			}
			XSSFWorkbook workbook = new XSSFWorkbook();  
			XSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("MATRIX_REPORT")); 
			int rowCount=0,cellCount=0;
			// Header row: five blank leading columns line up with the scan type, polarity, target
			// mass, fragment type and name columns in the row below.
			Row row = sheet.createRow(rowCount++);
			Cell cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			int uniqueClassCount = uniqueSubClassList.size();
			for(int i=0; i<uniqueClassCount;i++){
				cell = row.createCell(cellCount++);
				cell.setCellValue(uniqueSubClassList.get(i));
				// One running concentration total per sub-class, in the same order as the header
				// columns.
				concentrationList.add(0.0d);
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("COMPOSITION"));

			row = sheet.createRow(rowCount++);
			cellCount = 0;
			cell =  row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("SCAN_TYPE"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("POLARITY"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
			// Uses <= so the composition column also gets a blank cell in the label row.
			for(int i=0; i<=uniqueClassCount;i++){
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
			}

			row = sheet.createRow(rowCount++);
			cellCount = 0;
			ArrayList polarityTargetMassList=null;
			LinkedHashMap<String,Double> subClassAbundanceSumMap = null;
			double composition=0.0d,sumValue=0.0d,concentrationValue=0.0d;
			int profileNoCount = fragStringSubClassAbundanceSumMapList.size();
			for(int j=0;j<profileNoCount;j++){
				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while(fragmentIterator.hasNext()){ 
					fragmentString = fragmentIterator.next();
					// StringTokenizer treats "#$#" as a set of delimiter characters ('#' and '$'),
					// not as one separator, so any run of them splits tokens; a key with exactly
					// two tokens makes the third nextToken() throw.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#");
					int fragLength = fragDetails.countTokens();
					if(fragLength!=1){
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					}else{
						profileNo = fragDetails.nextToken();
						fragmentName = "";
						fragmentType = "";
					}
					// The list is read by position: 0 polarity, 1 target mass, 2 scan type. A
					// profile number missing from the map throws, which the generic catch logs,
					// and an empty path is returned.
					polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo); 
					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(2)+" ");
					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(0)+" ");
					
					double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
					// A non-positive target mass marks the fragment type and name as not available
					// as well, even when the key supplied them.
					if(targetMass>0){
						cell = row.createCell(cellCount++);
						cell.setCellValue(targetMass);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentType);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentName);
					}else{
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
					}

					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					for(int i=0;i<uniqueClassCount;i++){
						String subClass = uniqueSubClassList.get(i);
						if(subClassAbundanceSumMap.containsKey(subClass)){
							sumValue = subClassAbundanceSumMap.get(subClass);
							concentrationValue = concentrationList.get(i);
							// The first sub-class column resets the running composition for this
							// fragment; a negative sentinel in it also zeroes that column's
							// running concentration instead of adding to it.
							if(i==0){
								if(sumValue<0){
									concentrationValue =  0.0d;
									composition = 0.0d;
								}else{
									composition = sumValue;
									if(counter!=0){		
										concentrationValue = concentrationValue + sumValue;
									}else{
										concentrationValue = sumValue;
									}
								}
							}else{
								// Later columns add only positive sums, so a sentinel (-1 or -2)
								// carried over from an earlier column is cleared to 0 before the
								// first real value is added.
								if(sumValue>0){
									if(composition<0){
										composition = 0.0d;
									}
									if(concentrationValue<0){
										concentrationValue =  0.0d;
									}
									composition = composition+sumValue;
									concentrationValue = concentrationValue + sumValue;
								}
							}
							if(sumValue == noInternalStandardSpecified ){
								cell = row.createCell(cellCount++);
								cell.setCellValue(noIsSpecified);
							}else if(sumValue == internalStandardIntensityZero){
								cell = row.createCell(cellCount++);
								cell.setCellValue(quantitaionNotPerformed);
							}else{
								cell = row.createCell(cellCount++);
								cell.setCellValue(decimalFormat.format(sumValue));
							}
							concentrationList.set(i,concentrationValue);
						}
						else{
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}
						counter++;
					}
					// Composition keeps a sentinel only when the first column held one; it stays
					// -1 or -2 if no later column adds a positive value, so the label is shown
					// instead of a number.
					if(composition == noInternalStandardSpecified){
						cell = row.createCell(cellCount++);
						cell.setCellValue(noIsSpecified);
					}else if(composition == internalStandardIntensityZero){
						cell = row.createCell(cellCount++);
						cell.setCellValue(quantitaionNotPerformed);
					}else{
						cell = row.createCell(cellCount++);
						cell.setCellValue(decimalFormat.format(composition));
					}	
					composition = 0.0d;
					// A new row is created after every fragment, so the concentration totals go
					// into the row that follows the last fragment.
					row = sheet.createRow(rowCount++);
					cellCount = 0;
				}
			}
			cell =  row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("CONCENTRATION"));
			for(int i=0;i<uniqueClassCount;i++){
				concentrationValue = concentrationList.get(i);
				// A column's total can only equal a sentinel if no positive sum was ever added to
				// it; a negative first-column value resets it to 0, so this branch depends on how
				// the sums were accumulated.
				if(concentrationValue == noInternalStandardSpecified){
					cell = row.createCell(cellCount++);
					cell.setCellValue(noIsSpecified);
				}else if(concentrationValue == internalStandardIntensityZero){
					cell = row.createCell(cellCount++);
					cell.setCellValue(quantitaionNotPerformed);
				}else{
					cell = row.createCell(cellCount++);
					cell.setCellValue(decimalFormat.format(concentrationValue));
				}
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			// The heat map rereads the same maps after all totals are final, because each
			// percentage needs the full column total.
			if(isPercentCompositionSelected){
				XSSFCellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				XSSFCellStyle cellStyle1 = null;
				cellCount = 0;
				rowCount = 0;
				Color color = null;
				sheet = workbook.createSheet(MenuBundle.getValue("HEAT_MAP")); 
				row = sheet.createRow(rowCount++);
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				for(int i=0; i<uniqueClassCount;i++){
					cell = row.createCell(cellCount++);
					cell.setCellValue(uniqueSubClassList.get(i));
				}
				row = sheet.createRow(rowCount++);
				cellCount = 0;
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
				row = sheet.createRow(rowCount++);
				cellCount = 0;
				double calculatedComposition=0.0d;
				for(int j=0;j<profileNoCount;j++){
					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while(fragmentIterator.hasNext()){ 
						fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#");
						int fragLength = fragDetails.countTokens();
						if(fragLength!=1){
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						}else{
							profileNo = fragDetails.nextToken();
							fragmentName = "";
							fragmentType = "";
						}
						polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
						double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
						if(targetMass>0){
							cell = row.createCell(cellCount++);
							cell.setCellValue(targetMass);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentType);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentName);
						}else{
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}

						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for(int i=0;i<uniqueClassCount;i++){
							String subClass = uniqueSubClassList.get(i);
							if(subClassAbundanceSumMap.containsKey(subClass)){
								sumValue = subClassAbundanceSumMap.get(subClass);
								concentrationValue = concentrationList.get(i);
								if(sumValue == noInternalStandardSpecified ){
									cell = row.createCell(cellCount++);
									cell.setCellValue(0.0d);
									// Markers and missing sub-classes are written as 0 and filled
									// black only when partitions exist, which keeps them apart
									// from real percentages.
									if(noOfSelectedPartition>0)
										cell.setCellStyle(cellStyle);
								}else if(sumValue == internalStandardIntensityZero){
									cell = row.createCell(cellCount++);
									cell.setCellValue(0.0d);
									if(noOfSelectedPartition>0)
										cell.setCellStyle(cellStyle);
								}else{
									cell = row.createCell(cellCount++);
									// Percent share of this fragment within its sub-class column
									// total, e.g. 2.5 of a total 10.0 gives 25. A zero total gives
									// Infinity or NaN, which DecimalFormat prints as a symbol, not
									// a number.
									calculatedComposition = (sumValue/concentrationValue)*100;
									cell.setCellValue(decimalFormat.format(calculatedComposition));
									if(noOfSelectedPartition>0){
										// Pick the color of the first partition whose (from, to] range holds the value
										for(int k=0; k<noOfSelectedPartition; k++ ){
											ArrayList<Double> toAndFromValueList = allPartitionsToFromListsList.get(k);
											// Ranges are open at the lower bound and closed at the
											// upper one, so a value exactly on a boundary takes
											// the lower partition's color. If no range matches,
											// the color from the previous matched cell is reused,
											// and before any match it is null.
											if(toAndFromValueList.get(0)<calculatedComposition && toAndFromValueList.get(1)>=calculatedComposition){
												color = allPartitionsColorsList.get(k);
												break;
											}
										}
										// A new style is created for every colored cell; the
										// workbook keeps each one, so large exports add one style
										// per cell.
										cellStyle1 = workbook.createCellStyle();
										cellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										cellStyle1.setFillForegroundColor(new XSSFColor(color));
										cell.setCellStyle(cellStyle1);
									}
								}
							}
							else{
								cell = row.createCell(cellCount++);
								cell.setCellValue(0.0d);
								if(noOfSelectedPartition>0)
									cell.setCellStyle(cellStyle); 
							}
							counter++;
						}
						row = sheet.createRow(rowCount++);
						cellCount = 0;
					}
				}
				FileOutputStream fileOutputStream;
				// Writing only happens after both sheets are built. An open target file makes
				// FileOutputStream throw FileNotFoundException, which shows the file-open message
				// and returns an empty path.
				fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}else {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}
			fragmentIterator =null;
			concentrationList = null;
			fragStringSubClassAbundanceSumMap=null;
			StringTokenizer fragDetails = null;
			polarityTargetMassList=null;
			subClassAbundanceSumMap = null;
			decimalFormat = null;
		} catch(FileNotFoundException FileNotFoundException){
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch(Exception exception){
			exception.printStackTrace();
		}
		// An empty string means the export failed; otherwise the path written is returned.
		return path;
	}


}
