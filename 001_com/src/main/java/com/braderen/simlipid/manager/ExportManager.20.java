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
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

public class ExportManager extends AbstractManager {

	private TopFrame topFrame;


	// Writes the concentration and composition matrix report to an Excel workbook,
	// with an optional heat map sheet.
	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String,LinkedHashMap<String,Double>>> fragStringSubClassAbundanceSumMapList,HashMap<String,ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList,String exportFilePath,boolean isPercentCompositionSelected,ArrayList<ArrayList<Double>> allPartitionsToFromListsList,ArrayList<Color> allPartitionsColorsList) {
		String path = "";
		try {
			int selectedPartitionCount = allPartitionsColorsList.size();
			// Selecting any colour partition forces the heat map sheet on, since the partition
			// colours only appear on that sheet.
			if(selectedPartitionCount>0 && !isPercentCompositionSelected) {
				isPercentCompositionSelected = true;
			}
			Iterator<String> fragmentIterator=null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			LinkedHashMap<String,LinkedHashMap<String,Double>> fragStringSubClassAbundanceSumMap = null;
			String profileNo="",fragmentName="",fragmentType="",exportFolderPath;
			// The folder path is the prefix up to and including the last separator. If the path
			// has no separator, lastIndexOf gives -1, so the prefix is empty.
			exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			String naString = MenuBundle.getValue("NOT_AVAILABLE");
			String noInternalStandardMessage = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantitaionNotPerformed = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolder = new File(exportFolderPath);
			// Abundance sums of -1 and -2 act as markers, not values. Every sum, composition and
			// concentration is checked against them before it is printed.
			int noInternalStandardSpecified = -1;
			int internalStandardIntensityZero = -2;
			int counter = 0;
			if(!exportFolder.exists()) {
				exportFolder.mkdirs();
			}
			// The streaming workbook keeps a window of 10000 rows in memory and flushes older
			// rows. Rows already written are not revisited later.
			SXSSFWorkbook workbook  = new SXSSFWorkbook(10000);
			SXSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("MATRIX_REPORT"));
			int rowCount = 0;
			int cellCount = 0;
			org.apache.poi.ss.usermodel.Row row = sheet.createRow(rowCount++);
			org.apache.poi.ss.usermodel.Cell cell = row.createCell(cellCount++);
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
			for (int i = 0; i < uniqueClassCount; i++) {
				cell = row.createCell(cellCount++);
				cell.setCellValue(uniqueSubClassList.get(i));
				concentrationList.add(0.0);
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("COMPOSITION"));		
			row = sheet.createRow(rowCount++);
			cellCount = 0;	
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("SCAN_TYPE"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("POLARITY"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
			// This loop runs uniqueClassCount + 1 times so the blank header cells also cover the
			// composition column.
			for (int i = 0; i <= uniqueClassCount; i++) {
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
			}
			
			row = sheet.createRow(rowCount++);
			cellCount = 0;
			ArrayList polarityTargetMassList = null;
			LinkedHashMap<String,Double> subClassAbundanceSumMap = null;
			double composition =0,sumValue=0,concentrationValue=0;
			int profileNoCount = fragStringSubClassAbundanceSumMapList.size();
			for (int j = 0; j < profileNoCount; j++) {
				fragStringSubClassAbundanceSumMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) fragStringSubClassAbundanceSumMapList.get(j);
				
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while (fragmentIterator.hasNext()) {
					String fragmentString = fragmentIterator.next();
					// StringTokenizer treats "#$#" as a set of delimiter characters ('#' and '$'),
					// not as one sequence, and runs of them collapse. For example, "12#$#MS2#$#PC"
					// gives the tokens 12, MS2 and PC.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
					int fragLength = fragDetails.countTokens();
					// Any token count other than 1 is read as profile number, fragment type and
					// fragment name, in that order.
					if (fragLength != 1) {
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					} else {
						profileNo = fragDetails.nextToken();
						fragmentName = "";
						fragmentType = "";
					}
					// Each list is read by position: index 0 is polarity, index 1 is target mass
					// and index 2 is scan type. This matches the header columns above.
					polarityTargetMassList = (ArrayList) profileNoPolarityTargetMassListsMap.get(profileNo);

					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(2)+" ");
					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(0)+" ");
					double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
					// A target mass of zero or below prints the not-available text in the mass,
					// type and name columns.
					if (targetMass > 0) {
						cell = row.createCell(cellCount++);
						cell.setCellValue(targetMass);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentType);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentName);
					}else {
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
					}
					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					for (int i = 0; i < uniqueClassCount; i++) {
						String subClass = (String) uniqueSubClassList.get(i);
						if (subClassAbundanceSumMap.containsKey(subClass)) {
							sumValue = subClassAbundanceSumMap.get(subClass);
							concentrationValue = concentrationList.get(i);
							// The first subclass column starts this row's composition. A negative
							// sum, including the -1 and -2 markers, contributes 0 to both the
							// composition and the column total.
							if (i == 0) {
								if (sumValue < 0) {
									composition = 0;
									concentrationValue = 0;
								} else {
									composition = sumValue;
									// counter is only 0 for the very first subclass cell written.
									// From then on, the first column adds to its running total
									// instead of replacing it.
									if (counter != 0) {
										concentrationValue = concentrationValue + sumValue;
									} else {
										concentrationValue = sumValue;
									}
								}
							} else {
								// Later columns add only positive sums. Any negative running value
								// is raised to 0 first, so markers never reduce the totals.
								if (sumValue > 0) {
									if (composition < 0) {
										composition = 0;
									}
									if (concentrationValue < 0) {
										concentrationValue = 0;
									}
									composition = composition + sumValue;
									concentrationValue = concentrationValue + sumValue;
								}
							}
							// The marker text is shown in the cell even though the marker itself
							// was left out of the totals.
							if (sumValue == noInternalStandardSpecified) {
								cell = row.createCell(cellCount++);
								cell.setCellValue(noInternalStandardMessage);
							}else if (sumValue == internalStandardIntensityZero) {
								cell = row.createCell(cellCount++);
								cell.setCellValue(quantitaionNotPerformed);
							} else {
								cell = row.createCell(cellCount++);
								cell.setCellValue(decimalFormat.format(sumValue));
							}
							// concentrationList holds one running total per subclass across every
							// row of every profile. The heat map uses it as the denominator.
							concentrationList.set(i, concentrationValue);
						} else {
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}
						counter++;
					}
					// The composition can only equal a marker value if no column added to it, so
					// this check normally prints the formatted sum.
					if (composition == noInternalStandardSpecified) {
						cell = row.createCell(cellCount++);
						cell.setCellValue(noInternalStandardMessage);
					}else if (composition == internalStandardIntensityZero) {
						cell = row.createCell(cellCount++);
						cell.setCellValue(quantitaionNotPerformed);
					} else {
						cell = row.createCell(cellCount++);
						cell.setCellValue(decimalFormat.format(composition));
					}
					// The composition is reset so the next fragment row starts from 0.
					composition = 0;
					row = sheet.createRow(rowCount++);
					cellCount = 0;
				}
			}

			// The row created at the end of the last loop pass is still empty. It becomes the
			// concentration totals row.
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("CONCENTRATION"));
			for (int i = 0; i < uniqueClassCount; i++) {
				concentrationValue = concentrationList.get(i);
				if (concentrationValue == noInternalStandardSpecified) {
					cell = row.createCell(cellCount++);
					cell.setCellValue(noInternalStandardMessage);
				}else if (concentrationValue == internalStandardIntensityZero) {
					cell = row.createCell(cellCount++);
					cell.setCellValue(quantitaionNotPerformed);
				} else {
					cell = row.createCell(cellCount++);
					cell.setCellValue(decimalFormat.format(concentrationValue));
				}
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");	
			// The heat map repeats the fragment rows, but only with mass, type and name in front
			// of the subclass columns.
			if(isPercentCompositionSelected) {
				XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				XSSFCellStyle partitionCellStyle = null;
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
				for(int i = 0;i<uniqueClassCount;i++) {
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
				double calculatedComposition;
				for (int j = 0; j < profileNoCount; j++) {
					fragStringSubClassAbundanceSumMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) fragStringSubClassAbundanceSumMapList.get(j);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while (fragmentIterator.hasNext()) {
						String fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
						int fragLength = fragDetails.countTokens();
						if (fragLength != 1) {
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						} else {
							profileNo = fragDetails.nextToken();
							fragmentName = "";
							fragmentType = "";
						}
						polarityTargetMassList = (ArrayList) profileNoPolarityTargetMassListsMap.get(profileNo);

						double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
						if (targetMass > 0) {
							cell = row.createCell(cellCount++);
							cell.setCellValue(targetMass);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentType);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentName);
						}else {
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}
						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for (int i = 0; i < uniqueClassCount; i++) {
							String subClass = (String) uniqueSubClassList.get(i);
							if (subClassAbundanceSumMap.containsKey(subClass)) {
								sumValue = subClassAbundanceSumMap.get(subClass);
								concentrationValue = concentrationList.get(i);
								// Marker sums and missing subclasses are written as 0. When
								// partitions are selected, these cells get the solid black style.
								if (sumValue == noInternalStandardSpecified) {
									cell = row.createCell(cellCount++);
									cell.setCellValue(0);
									if(selectedPartitionCount>0) {
										cell.setCellStyle(cellStyle);
									}
								}else if (sumValue == internalStandardIntensityZero) {
									cell = row.createCell(cellCount++);
									cell.setCellValue(0);
									if(selectedPartitionCount>0) {
										cell.setCellStyle(cellStyle);
									}
								} else {
									cell = row.createCell(cellCount++);
									// The value is this row's share of the column total, as a
									// percentage. For example, sums of 2.0 and 6.0 in one column
									// give a total of 8.0, which shows as 25 and 75.
									calculatedComposition = (sumValue/concentrationValue)*100;
									cell.setCellValue(decimalFormat.format(calculatedComposition));
									if(selectedPartitionCount>0) {
										for (int k = 0; k < selectedPartitionCount; k++) {
											ArrayList<Double> toAndFromValueList = (ArrayList<Double>) allPartitionsToFromListsList.get(k);
											// Each partition covers the range from (exclusive) to
											// to (inclusive), and the first matching partition
											// wins. If none match, color keeps the colour from the
											// previous match, which is null before any match.
											if(toAndFromValueList.get(0)<calculatedComposition && toAndFromValueList.get(1)>=calculatedComposition) {
												color = allPartitionsColorsList.get(k);
												break;
											}
										}
										// A new style is created for every coloured cell so that
										// each cell can hold its own fill colour.
										partitionCellStyle = (XSSFCellStyle) workbook.createCellStyle();
										partitionCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										partitionCellStyle.setFillForegroundColor(new XSSFColor(color));
										cell.setCellStyle(partitionCellStyle);
									}
								}
							} else {
								cell = row.createCell(cellCount++);
								cell.setCellValue(0);
								if(selectedPartitionCount>0) {
									cell.setCellStyle(cellStyle);
								}
							}
							counter++;
						}
						row = sheet.createRow(rowCount++);
						cellCount = 0;
					}
				}
				// The workbook is written only after both sheets are complete. path is set only
				// when writing succeeds.
				FileOutputStream fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}else {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}			
			
			fragmentIterator=null;
			concentrationList=null;
			fragStringSubClassAbundanceSumMap=null;
			StringTokenizer fragDetails =null;
			polarityTargetMassList=null;
			subClassAbundanceSumMap=null;
			decimalFormat=null;
		} catch (FileNotFoundException fileNotFoundException) {
			JOptionPane.showMessageDialog(topFrame,
					MSGBundle.getValue("FILE_IS_OPEN"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			// Any other failure is only printed, and the caller receives an empty path.
			e.printStackTrace();
		}
		return path;
	}

}
