package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
	private TopFrame topFrame;

	// Exports lipid quantitation sample search results: writes the selected columns as a header row
	// and then one row per data entry, then opens the exported file.
	public void exportLipidQuantitationSampleSearchResults(ExportLipidQuantitationSampleSearchResultsParam exportLipidQuantSampleSearchResultsParam, Vector dataVector)
	{
		try
		{
			final String TAB_SEPARATOR = new String("\t");
			String exportFilePath = exportLipidQuantSampleSearchResultsParam.getFilePath();
			
			// Keeps the trailing separator. If the path has no separator, lastIndexOf gives -1 and
			// the folder path is empty.
			String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			File exportFolder = new File(exportFolderPath);
			// Missing parent folders are created so that opening the writer on a new location can
			// succeed.
			if(exportFolder.exists() == false)
			{
				exportFolder.mkdirs();
			}
			
			File exportFile = new File(exportFilePath);
			
			boolean isAbbreviation = exportLipidQuantSampleSearchResultsParam.isAbbreviation();
			boolean isCarbonDoubleBond = exportLipidQuantSampleSearchResultsParam.isCarbonDoubleBond();
			
			ReportWriter reportWriter = null;
			
			// writer type 1 for non-CSV files, 2 for CSV files
			if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
			{
				reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
			}
			else
			{
				reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
			}
			
			List<String> firstRowHeadersNameList = new ArrayList<String>();
			
			if(isAbbreviation == true)
			{
				// adding the column header names
				reportWriter.write(MenuBundle.getValue("ABBR") + TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + TAB_SEPARATOR);
			}
			
			if(isCarbonDoubleBond == true)
			{
				reportWriter.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + TAB_SEPARATOR);	
				firstRowHeadersNameList.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + TAB_SEPARATOR);
			}
			
			boolean isName = exportLipidQuantSampleSearchResultsParam.isName();
			if(isName == true)
			{
				reportWriter.write(MenuBundle.getValue("NAME_LBL")+ TAB_SEPARATOR);	
				firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL")+ TAB_SEPARATOR);
			}
			
			boolean isShortName = exportLipidQuantSampleSearchResultsParam.isShortName();
			if(isShortName == true)
			{
				reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+ TAB_SEPARATOR);	
				firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL")+ TAB_SEPARATOR);
			}
	
			boolean isChemicalFormula = exportLipidQuantSampleSearchResultsParam.isChemicalFormula();
			if(isChemicalFormula == true)
			{
				reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_FORMULA")+ TAB_SEPARATOR);
			}	
			
			boolean isLipidClass = exportLipidQuantSampleSearchResultsParam.isLipidClass();
			if(isLipidClass == true)
			{
				reportWriter.write(MenuBundle.getValue("CLASS_TITLE")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("CLASS_TITLE")+ TAB_SEPARATOR);
			}
			
			boolean isObservedIntensity = exportLipidQuantSampleSearchResultsParam.isObservedIntensity();
			if(isObservedIntensity == true)
			{
				reportWriter.write(MenuBundle.getValue("UNCORRECTED_INTENSITY")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("UNCORRECTED_INTENSITY")+ TAB_SEPARATOR);
			}
			
			boolean isCorrectedIntensity = exportLipidQuantSampleSearchResultsParam.isCorrectedIntensity();
			if(isCorrectedIntensity == true)
			{
				reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("CORRECTED_INTENSITY")+ TAB_SEPARATOR);
			}
	
			boolean isTotalAbundance = exportLipidQuantSampleSearchResultsParam.isTotalAbundance();
			if(isTotalAbundance == true)
			{
				reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_ABUNDANCE")+ TAB_SEPARATOR);
			}
	
			boolean isRelativeQuantity = exportLipidQuantSampleSearchResultsParam.isRelativeQuantity();
			if(isRelativeQuantity == true)
			{
				reportWriter.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")+ TAB_SEPARATOR);
			}
			
			// The writer receives a single header row, holding the same tab-suffixed labels that
			// were just written.
			List<List<String>> headersNameList = new ArrayList<List<String>>();
			headersNameList.add(firstRowHeadersNameList);
			
			reportWriter.setHeadersNameList(headersNameList);
			// Ends the header line before any data rows are written.
			reportWriter.newLine();
	
			// Fixed positions in each row vector, so every row must hold at least 23 elements.
			// Otherwise get throws and the export stops partway through.
			int abbrColumnIndex = 13;
			int carbonDoubleBondColumnIndex = 14;
			int nameColumnIndex = 15;
			int shortNameColumnIndex = 16;
			int chemicalFormulaColumnIndex = 17;
			int lipidClassColumnIndex = 18;
			int unCorrectedIntensityColumnIndex = 19;
			int correctedIntensityColumnIndex = 20;
			int totalAbundanceColumnIndex = 21;
			int relativeQuantityColumnIndex = 22;
	
			// Each data column is written in the same order as the header block above, so the two
			// sequences must change together.
			for(int i = 0; i < dataVector.size(); i++)
			{
	//			Writing the data rows
				Vector rowDataVector = (Vector)dataVector.get(i);
				
				if(isAbbreviation == true)
				{
					reportWriter.write((String)rowDataVector.get(abbrColumnIndex) + TAB_SEPARATOR);	
				}
				if(isCarbonDoubleBond == true)
				{
					reportWriter.write(" " + (String)rowDataVector.get(carbonDoubleBondColumnIndex) + TAB_SEPARATOR);				
				}
				if(isName == true)
				{
					reportWriter.write((String)rowDataVector.get(nameColumnIndex) + TAB_SEPARATOR);	
				}
				if(isShortName == true)
				{
					reportWriter.write((String)rowDataVector.get(shortNameColumnIndex) + TAB_SEPARATOR);	
				}
				if(isChemicalFormula == true)
				{
					String chemicalFormula = (String)rowDataVector.get(chemicalFormulaColumnIndex);
					// An empty formula writes nothing, not even the tab, so later cells in that
					// row start one column earlier than their headers.
					if(!chemicalFormula.equals(""))
					{
						// The formula must contain "[", "]", "<sup>" and "</sup>", or substring
						// throws StringIndexOutOfBoundsException. That ends the whole export in
						// the generic catch, leaving the file partly written and unclosed.
						String formula = chemicalFormula.substring(chemicalFormula.indexOf("["), chemicalFormula.indexOf("]") + 1);
						// The offset of 6 is one more than the five characters of "<sup>", so the
						// character right after the tag is never part of the exported power.
						String power = chemicalFormula.substring(chemicalFormula.indexOf("<sup>") + 6, chemicalFormula.indexOf("</sup>"));
		
						reportWriter.write(formula + " " + power + TAB_SEPARATOR);				
					}
				}
				if(isLipidClass == true)
				{
					reportWriter.write((String)rowDataVector.get(lipidClassColumnIndex) + TAB_SEPARATOR);	
				}
				if(isObservedIntensity == true)
				{
					reportWriter.write((String)rowDataVector.get(unCorrectedIntensityColumnIndex) + TAB_SEPARATOR);	
				}
				if(isCorrectedIntensity == true)
				{
					reportWriter.write((String)rowDataVector.get(correctedIntensityColumnIndex) + TAB_SEPARATOR);	
				}
				if(isTotalAbundance == true)
				{
					reportWriter.write((String)rowDataVector.get(totalAbundanceColumnIndex) + TAB_SEPARATOR);	
				}
				if(isRelativeQuantity == true)
				{
					reportWriter.write((String)rowDataVector.get(relativeQuantityColumnIndex) + TAB_SEPARATOR);	
				}
				
				reportWriter.newLine();
			}	
			
			// The writer is closed before the success dialog and the launch, so the whole file is
			// written out before the user is told and it is opened.
			reportWriter.close();	
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(exportFilePath);
			
		}
		catch (FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception ex)
			
		{
			ex.printStackTrace();
		}

	}

}
