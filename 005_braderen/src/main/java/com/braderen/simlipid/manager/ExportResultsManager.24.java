package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.NormalizationCefData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportResultsManager {

	/**********************************************************************************
	 * Inner helper class to write normalized results to a CEF or XLSX file
	 *********************************************************************************/
	private class GetAndWriteResultsInCefFilePrgBarClass  implements Runnable
	{
		private File outputFile =  null;
		private BufferedReader bufferedReader = null;
		private BufferedWriter bufferedWriter = null;
		
		
		/**
		 * Copies the input file line by line to the output. Only lines with a Location tag are
		 * rewritten: their intensity becomes the normalized intensity of the matching list entry.
		 */
		public void writeNormalizedCefFile(String  inputFilePath, String outPutFilePath, List normalizationCefDataList) {
			
			String nextLine = "";			
			try  
		    {
				outputFile = new File(outPutFilePath);
				// Open the file   
				bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(new File(inputFilePath)))));
				
				bufferedWriter = new BufferedWriter(new FileWriter(outPutFilePath));
				
				// This keeps at most four decimals and drops trailing zeros. For example,
				// 12.345678 becomes 12.3457 and 3.0 becomes 3.
				DecimalFormat decimalFormat = new DecimalFormat("0.####");
				String locationTag = "<Location";
				String intensityTag = "y=";
				String[] temp = null;
				StringBuffer locationLine = null;
				String tag = "";
				int counter = 0;
				String newIntensity = "";
				NormalizationCefData normalizationCefDataObj = null;
				while ((nextLine = bufferedReader.readLine()) != null)  
		        { 
					// Location lines get their intensity replaced by the next normalized value
					if (nextLine.indexOf(locationTag) != -1) {
						// Splitting on a single space turns runs of spaces into empty tokens. Each
						// empty token is written back followed by a space, so spacing inside a
						// Location line can change.
						temp = nextLine.split(" ");
						locationLine = new StringBuffer("");						
						for (int i = 0; i < temp.length; i++) {				
							tag = temp[i];					
							// This is a substring match, so any token that contains "y=" is
							// replaced, not only one that starts with it.
							if (tag.indexOf(intensityTag) != -1) {
								// The list is read in the order of Location lines, so entry N must
								// belong to the Nth Location line in the input. A file with more
								// Location lines than entries throws here and leaves the output
								// cut off at that point.
								normalizationCefDataObj = (NormalizationCefData)normalizationCefDataList.get(counter);
								newIntensity = intensityTag + "\"" + decimalFormat.format(normalizationCefDataObj.getNormalizedIntensity()) + "\"";
								locationLine.append(newIntensity + " ");
							} else {
								locationLine.append(tag);
								// A token that closes the element ("/>") gets no trailing space,
								// so a line ending with it has no trailing blank.
								if (!tag.equals(" "  ) && tag.indexOf("/>") == -1) {
									locationLine.append(" ");
								}
							}
						}
						bufferedWriter.write(locationLine.toString()); 
						bufferedWriter.newLine();
						// Flushing after every line means everything processed before a failure is
						// already on disk.
						bufferedWriter.flush();
						// counter advances once per Location line, even when the line has no y=
						// token. If a line holds two y= tokens, both get the same entry.
						counter++;
					} else {
						bufferedWriter.write(nextLine); 
						bufferedWriter.newLine();
						bufferedWriter.flush();
					}							
				}
				bufferedReader.close();
				bufferedWriter.close();
				
		   }catch (Exception exception){
			   exception.printStackTrace();
	       }	
		}
		
		
		/**
		 * Writes one header row followed by one row per list entry. An empty list gives a sheet
		 * with only the header.
		 */
		public void writeNormalizedDataXlsxFile(String  outPutFilePath, List normalizationCefDataList) {		
						
	        try {
	            outputFile = new File(outPutFilePath);
	            XSSFWorkbook workbook = new XSSFWorkbook();
	            XSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("NORMALIZED_DATA_REPORT"));
	            int rowCount = 0;
	            int cellCount = 0;
	            DecimalFormat fourDigitsDecimalFormat = new DecimalFormat("0.####");
	            
	            // Row 0 is the header. Its column order must match the order in which each data
	            // row fills its cells below.
	            Row row = sheet.createRow(rowCount++);
	            Cell cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
	            // Columns are auto-sized while only the header exists, so widths fit the header
	            // text and not the data.
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("INTENSITY"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("ABBR"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("IS_RETENTION_TIME"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_CONCENTRATION"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_INTENSITY"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("CLASS_TITLE"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            
	            cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
	            sheet.autoSizeColumn(cell.getColumnIndex());
	            	            	           
	            int size= normalizationCefDataList.size();
	            NormalizationCefData normalizationCefDataObj = null;
	            List internalStandardNameList = null;
	            List internalStandardRtList = null;
	            StringBuffer internalStandardNameSb = null;
	            StringBuffer internalStandardRtSb = null;
	            String temp = "";
	            for(int i= 0; i < size; i++) {
	            	cellCount = 0;
	            	normalizationCefDataObj = (NormalizationCefData) normalizationCefDataList.get(i);
	            	row = sheet.createRow(rowCount++);
	            	
	            	cell = row.createCell(cellCount++);
	            	// Formatting and then parsing back stores the rounded number in the cell
	            	// rather than the full double.
	            	cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getRetentionTime())));

	            	cell = row.createCell(cellCount++);	            	
	            	cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getIntensity())));
	            	
	            	
	            	cell = row.createCell(cellCount++);
			        cell.setCellValue( normalizationCefDataObj.getChemicalComposition());
			        
			        cell = row.createCell(cellCount++);
			        // Internal standard names and retention times are joined into one text cell
			        // per row instead of spread over columns.
			        cell.setCellValue(normalizationCefDataObj.getAbbreviation());
			        
			        cell = row.createCell(cellCount++);
			        internalStandardNameList = normalizationCefDataObj.getInternalStandardNameList();
			        if(internalStandardNameList != null && !internalStandardNameList.isEmpty()) {
			        	internalStandardNameSb = new StringBuffer("");
			        	for(int j =0; j < internalStandardNameList.size(); j++) {
			        		internalStandardNameSb.append(internalStandardNameList.get(j));
			        		internalStandardNameSb.append(", ");
			        	}
			        	// drop the trailing separator
			        	temp = internalStandardNameSb.toString().trim();
			        	cell.setCellValue(temp.substring(0,temp.length()-1));
			        }else {
			        	cell.setCellValue("");
			        }
			        
			        internalStandardRtList = normalizationCefDataObj.getInternalStandardsRetentionTimeList();
			        cell = row.createCell(cellCount++);
			        if(internalStandardRtList != null && !internalStandardRtList.isEmpty()) {
			        	internalStandardRtSb = new StringBuffer("");
			        	for(int j =0; j < internalStandardRtList.size(); j++) {
			        		internalStandardRtSb.append(fourDigitsDecimalFormat.format(internalStandardRtList.get(j)));
			        		internalStandardRtSb.append(", ");
			        	}
			        	temp = internalStandardRtSb.toString().trim();
			        	cell.setCellValue(temp.substring(0,temp.length()-1));
			        }else {
			        	cell.setCellValue("");
			        }
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getTotalConcentration())));
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getSumOfIntensity())));
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(normalizationCefDataObj.getMainClass());
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(normalizationCefDataObj.getSubClass());
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getNormalizedIntensity())));
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getRelativeQuantity())));		        
			        
	            }
	            
	            // The workbook is built fully in memory and written only once, at the end. An
	            // exception while building rows leaves no file.
	            FileOutputStream fileOutputStream = new FileOutputStream(new File(outPutFilePath));
	            workbook.write(fileOutputStream);
	            fileOutputStream.close();	         

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}	
	}
}
