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

public class ExportManager extends AbstractManager 
{
	private TopFrame itsTopFrame;

	// Writes the concentration x composition matrix report to an XLSX workbook, adding a heat map
	// sheet when percent composition is selected or partitions are given. Returns the written
	// file path, or an empty string on failure.
	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> aFragStringSubClassAbundanceSumMapList,HashMap<String, ArrayList> aProfileNoPolarityTargetMassListsMap,ArrayList<String> aUniqueSubClassList, String aExportFilePath,boolean aIsPercentCompositionSelected, ArrayList<ArrayList<Double>> anAllPartitionsToFromListsList, ArrayList<Color> anAllPartitionsColorsList)
	{
		String pathL = "";
		try 
		{
			// A non-empty colour list forces the heat map sheet even when percent composition was
			// not chosen, because partition colouring is only applied there.
			int noOfSelectedPartitionL = anAllPartitionsColorsList.size();
			if (noOfSelectedPartitionL > 0 && aIsPercentCompositionSelected == false) 
			{
				aIsPercentCompositionSelected = true;
			}

			Iterator<String> fragmentIteratorL = null;
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationListL = new ArrayList<Double>();
			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;
			String profileNoL = "";
			String fragmentNameL = "";
			String fragmentTypeL = "";
			// The folder part keeps the trailing separator; a path with no separator gives an
			// empty folder string, so the mkdirs check below runs against the current directory.
			String exportFolderPathL = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			String naStringL = MenuBundle.getValue("NOT_AVAILABLE");
			String noIsSpecifiedL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantitaionNotPerformedL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolderL = new File(exportFolderPathL);
			// Abundance sums of -1 and -2 are sentinel codes, not measurements; they are matched
			// by exact equality against the double values and written as message text instead of
			// numbers.
			final int noInternalStandardSpecifiedL = -1;
			final int internalStandardIntensityZeroL = -2;
			int counterL = 0;
			if (!exportFolderL.exists()) 
			{
				exportFolderL.mkdirs();
			}

			XSSFWorkbook workbookL = new XSSFWorkbook();
			XSSFSheet sheetL = workbookL.createSheet(MenuBundle.getValue("MATRIX_REPORT"));
			int rowCountL = 0;
			int cellCountL = 0;

			Row rowL = sheetL.createRow(rowCountL++);
			Cell cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");

			int uniqueClassCountL = aUniqueSubClassList.size();
			for (int i = 0; i < uniqueClassCountL; i++) 
			{
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(aUniqueSubClassList.get(i));
				concentrationListL.add(0.0);
			}

			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("COMPOSITION"));

			rowL = sheetL.createRow(rowCountL++);
			cellCountL = 0;
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("SCAN_TYPE"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("POLARITY"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
			for (int i = 0; i <= uniqueClassCountL; i++) 
			{
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
			}

			rowL = sheetL.createRow(rowCountL++);
			cellCountL = 0;
			ArrayList polarityTargetMassListL = null;
			LinkedHashMap<String, Double> subClassAbundanceSumMapL = null;
			double compositionL = 0.0;
			double sumValueL = 0.0;
			double concentrationValueL = 0.0;
			int profileNoCountL = aFragStringSubClassAbundanceSumMapList.size();
			for (int j = 0; j < profileNoCountL; j++) 
			{
				fragStringSubClassAbundanceSumMap = aFragStringSubClassAbundanceSumMapList.get(j);
				fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while (fragmentIteratorL.hasNext()) 
				{
					String fragmentStringL = fragmentIteratorL.next();
					// StringTokenizer treats "#$#" as a set of delimiter characters, not a
					// sequence, so any '#' or '$' inside a profile number, fragment type or
					// fragment name splits that field into extra tokens.
					StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL, "#$#");
					int fragLengthL = fragDetailsL.countTokens();
					// Keys with two or more tokens are read as profile number, fragment type,
					// fragment name; a key with exactly two tokens throws NoSuchElementException
					// on the third nextToken and ends the export through the generic catch.
					if (fragLengthL != 1) 
					{
						profileNoL = fragDetailsL.nextToken();
						fragmentTypeL = fragDetailsL.nextToken();
						fragmentNameL = fragDetailsL.nextToken();
					} 
					else 
					{
						profileNoL = fragDetailsL.nextToken();
						fragmentNameL = "";
						fragmentTypeL = "";
					}

					// The list is read positionally: index 0 is polarity, 1 is target mass, 2 is
					// scan type. A profile number missing from the map gives null here and aborts
					// the whole export.
					polarityTargetMassListL = aProfileNoPolarityTargetMassListsMap.get(profileNoL);
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(polarityTargetMassListL.get(2) + " ");
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(polarityTargetMassListL.get(0) + " ");

					double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1) + "");
					// A target mass of zero or below means no mass is known, so mass, fragment
					// type and fragment name are all shown as not available.
					if (targetMassL > 0) 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(targetMassL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(fragmentTypeL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(fragmentNameL);
					} 
					else 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(naStringL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(naStringL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(naStringL);
					}
					subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL);
					for (int i = 0; i < uniqueClassCountL; i++) 
					{
						String subClassL = aUniqueSubClassList.get(i);
						if (subClassAbundanceSumMapL.containsKey(subClassL)) 
						{
							sumValueL = subClassAbundanceSumMapL.get(subClassL);
							concentrationValueL = concentrationListL.get(i);
							// The first subclass column starts the row's composition total; a
							// negative first value, sentinel or not, resets both the row total and
							// that column's running concentration to zero.
							if (i == 0) 
							{
								if (sumValueL < 0) 
								{
									compositionL = 0;
									concentrationValueL = 0;
								} 
								else 
								{
									compositionL = sumValueL;
									// counterL is only zero before the very first cell of the
									// report, so from then on the first column's value is added to
									// its running concentration rather than replacing it.
									if (counterL != 0) 
									{
										concentrationValueL = concentrationValueL + sumValueL;
									} 
									else 
									{
										concentrationValueL = sumValueL;
									}
								}
							} 
							else 
							{
								// For later columns only positive sums count; a stale negative
								// total from the first column is cleared before adding, so
								// sentinels never reduce the totals.
								if (sumValueL > 0) 
								{
									if (compositionL < 0) 
									{
										compositionL = 0;
									}
									if (concentrationValueL < 0) 
									{
										concentrationValueL = 0;
									}
									compositionL = compositionL + sumValueL;
									concentrationValueL = concentrationValueL + sumValueL;
								}
							}
							if (sumValueL == noInternalStandardSpecifiedL) 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(noIsSpecifiedL);
							} 
							else if (sumValueL == internalStandardIntensityZeroL) 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(quantitaionNotPerformedL);
							} 
							else 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(decimalFormatL.format(sumValueL));
							}
							concentrationListL.set(i, concentrationValueL);
						} 
						else 
						{
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
						}
						counterL++;
					}
					// Because the first column clamps negatives to zero, compositionL can only
					// equal a sentinel when no positive value followed a sentinel left by an
					// earlier branch; normally the numeric total is printed.
					if (compositionL == noInternalStandardSpecifiedL) 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(noIsSpecifiedL);
					} 
					else if (compositionL == internalStandardIntensityZeroL) 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(quantitaionNotPerformedL);
					} 
					else 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(decimalFormatL.format(compositionL));
					}
					// The row total is reset here because the first-column branch only overwrites
					// it when that subclass is present in the row.
					compositionL = 0;
					rowL = sheetL.createRow(rowCountL++);
					cellCountL = 0;
				}
			}

			// The final row left empty by the loop becomes the concentration summary row, with the
			// label under the fragment name column and per-subclass totals beneath their headers.
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("CONCENTRATION"));

			// Each total is the sum of all positive values in that column across every profile and
			// fragment, e.g. 2.5 and 1.5 give 4.0.
			for (int i = 0; i < uniqueClassCountL; i++) 
			{
				concentrationValueL = concentrationListL.get(i);
				if (concentrationValueL == noInternalStandardSpecifiedL) 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(noIsSpecifiedL);
				} 
				else if (concentrationValueL == internalStandardIntensityZeroL) 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(quantitaionNotPerformedL);
				} 
				else 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(decimalFormatL.format(concentrationValueL));
				}
			}
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");

			if (aIsPercentCompositionSelected) 
			{
				// Black fill marks cells with no usable value, whether missing or a sentinel, and
				// is only applied when partitions were supplied.
				XSSFCellStyle cellStyleL = workbookL.createCellStyle();
				cellStyleL.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyleL.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				XSSFCellStyle cellStyle1L = null;
				cellCountL = 0;
				rowCountL = 0;
				double calculatedCompositionL = 0.0;
				Color colorL = null;
				sheetL = workbookL.createSheet(MenuBundle.getValue("HEAT_MAP"));
				rowL = sheetL.createRow(rowCountL++);
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
				for (int i = 0; i < uniqueClassCountL; i++) 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(aUniqueSubClassList.get(i));
				}
				rowL = sheetL.createRow(rowCountL++);
				cellCountL = 0;
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
				rowL = sheetL.createRow(rowCountL++);
				cellCountL = 0;
				for (int j = 0; j < profileNoCountL; j++) 
				{
					fragStringSubClassAbundanceSumMap = aFragStringSubClassAbundanceSumMapList.get(j);
					fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while (fragmentIteratorL.hasNext()) 
					{
						String fragmentStringL = fragmentIteratorL.next();
						StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL, "#$#");
						int fragLengthL = fragDetailsL.countTokens();
						if (fragLengthL != 1) 
						{
							profileNoL = fragDetailsL.nextToken();
							fragmentTypeL = fragDetailsL.nextToken();
							fragmentNameL = fragDetailsL.nextToken();
						} 
						else 
						{
							profileNoL = fragDetailsL.nextToken();
							fragmentNameL = "";
							fragmentTypeL = "";
						}

						polarityTargetMassListL = aProfileNoPolarityTargetMassListsMap.get(profileNoL);
						double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1) + "");
						if (targetMassL > 0) 
						{
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(targetMassL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(fragmentTypeL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(fragmentNameL);
						} 
						else 
						{
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
						}
						subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL);
						for (int i = 0; i < uniqueClassCountL; i++) 
						{
							String subClassL = aUniqueSubClassList.get(i);
							if (subClassAbundanceSumMapL.containsKey(subClassL)) 
							{
								sumValueL = subClassAbundanceSumMapL.get(subClassL);
								concentrationValueL = concentrationListL.get(i);

								if (sumValueL == noInternalStandardSpecifiedL) 
								{
									cellL = rowL.createCell(cellCountL++);
									cellL.setCellValue(0.0);
									if (noOfSelectedPartitionL > 0) 
									{
										cellL.setCellStyle(cellStyleL);
									}
								} 
								else if (sumValueL == internalStandardIntensityZeroL) 
								{
									cellL = rowL.createCell(cellCountL++);
									cellL.setCellValue(0.0);
									if (noOfSelectedPartitionL > 0) 
									{
										cellL.setCellStyle(cellStyleL);
									}
								} 
								else 
								{
									cellL = rowL.createCell(cellCountL++);
									// Each cell becomes its share of the column total, e.g. 1.5 of
									// 4.0 gives 37.5; a column total of zero yields NaN or
									// Infinity as text.
									calculatedCompositionL = ((sumValueL / concentrationValueL) * 100);
									cellL.setCellValue(decimalFormatL.format(calculatedCompositionL));

									if (noOfSelectedPartitionL > 0) 
									{
										// The first partition whose range holds the percentage,
										// with an exclusive lower and inclusive upper bound,
										// supplies the colour; when none match, the colour from an
										// earlier cell, or null, is reused.
										for (int k = 0; k < noOfSelectedPartitionL; k++) 
										{
											ArrayList<Double> toAndFromValueListL = anAllPartitionsToFromListsList.get(k);
											if (toAndFromValueListL.get(0) < calculatedCompositionL && toAndFromValueListL.get(1) >= calculatedCompositionL) 
											{
												colorL = anAllPartitionsColorsList.get(k);
												break;
											}
										}
										// A new style is made per coloured cell; workbooks cap the
										// number of distinct cell styles, so very large reports
										// may fail here.
										cellStyle1L = workbookL.createCellStyle();
										cellStyle1L.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										cellStyle1L.setFillForegroundColor(new XSSFColor(colorL));
										cellL.setCellStyle(cellStyle1L);
									}
								}
							} 
							else 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(0.0);
								if (noOfSelectedPartitionL > 0) 
								{
									cellL.setCellStyle(cellStyleL);
								}
							}
							counterL++;
						}
						rowL = sheetL.createRow(rowCountL++);
						cellCountL = 0;
					}
				}
				// Both branches write the same workbook; the file stream is not closed if write
				// throws, leaving the file open until collection.
				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(aExportFilePath));
				workbookL.write(fileOutputStreamL);
				fileOutputStreamL.close();
				pathL = aExportFilePath;
			} 
			else 
			{
				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(aExportFilePath));
				workbookL.write(fileOutputStreamL);
				fileOutputStreamL.close();
				pathL = aExportFilePath;
			}

			fragmentIteratorL = null;
			concentrationListL = null;
			fragStringSubClassAbundanceSumMap = null;
			StringTokenizer fragDetailsL = null;
			polarityTargetMassListL = null;
			subClassAbundanceSumMapL = null;
			decimalFormatL = null;
		} 
		catch (FileNotFoundException fileNotFoundException) 
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		return pathL;
	}

}
