package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	
/*	************************************************************************
	exportLipidQuantitationExperimentSearchResults

	Description
		Exports lipid quantitation experiment search result table data in
		text or CSV format at given location. The exported data is
		Abbreviation, Shortname, carbondoublebond ratio, Name,
		Chemical formula, class, sample name, Observed intensity,
		Corrected Intensity, Total abundance, Relative Quantity; the
		alignment view also exports IS name and amount of IS per row
		and the intensity columns per sample
	Parameters
		experimentNodeProfileNo : experiment Profile No
		exportLipidQuantitationExperimentSearchResultsParams: Params for
										 lipid quantitation experiment
										 search result table data
		sampleProfileNoSampleNameMap:Map of sample profileNo Sample Name
		selectedRadioButtonName: selected view of the exported data
									
************************************************************************ */
@SuppressWarnings("unchecked")
public void exportLipidQuantitationExperimentSearchResults(
		int experimentNodeProfileNo,
		ExportLipidQuantitationExperimentSearchResultsParams
		exportLipidQuantitationExperimentSearchResultsParams, Map sampleProfileNoSampleNameMap,String selectedRadioButtonName)
{
	Vector				dataVectorL;
	Vector				rowVectorL;
	ReportWriter		 reportWriterObjL;
	
	try 
	{
			boolean isAbbrevationL =
				exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();
			boolean isLipidClassL =
				exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
			boolean isISNameL =
				exportLipidQuantitationExperimentSearchResultsParams.getIsIsName();
			boolean isAmountOfISL =
				exportLipidQuantitationExperimentSearchResultsParams.getIsAmountOfIs();
			boolean isObservedIntensityL =
				exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
			boolean isCorrectedIntensityL =
				exportLipidQuantitationExperimentSearchResultsParams.isCorrectedIntensity();
			boolean isTotalAbundanceL =
				exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
			boolean isRelativeQuantityL =
				exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
			boolean isSampleNameL =
				exportLipidQuantitationExperimentSearchResultsParams.isSampleName();
			boolean isShortNameL =
				exportLipidQuantitationExperimentSearchResultsParams.isShortName();
			boolean isNameWithoutDBL =
				exportLipidQuantitationExperimentSearchResultsParams.isName();
			boolean isCarbonDoubleBondL =
				exportLipidQuantitationExperimentSearchResultsParams.isCarbonDoubleBond();
			boolean isChemicalFormulaL =
				exportLipidQuantitationExperimentSearchResultsParams.isChemicalFormula();
			String exportFilePathL =
				exportLipidQuantitationExperimentSearchResultsParams.getFilePath();
			// The folder is everything up to and including the last platform separator. If the
			// path contains no separator, lastIndexOf returns -1 and this gives an empty string.
			String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System
					.getProperty("file.separator")) + 1);
			String tabSeparatorL = new String("\t");
			File exportFolderL = new File(exportFolderPathL);
			File exportFileL = new File(exportFilePathL);

			if (!exportFolderL.exists())
				exportFolderL.mkdirs();

			rowVectorL = null;
			dataVectorL =
				TopFrame.ACTIVE_FRAME
					.getLipidQuantitationExperimentSearchResultsPanel()
					.getTableModel()
					.getDataVector();
			reportWriterObjL=null;
			// 1: text writer, 2: CSV writer
			if (exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV"))==-1)
			{
				reportWriterObjL = 
				ReportWriterFactory.getWriter(1,exportFilePathL);
			}
			 else
			{
				reportWriterObjL = 
				ReportWriterFactory.getWriter(2,exportFilePathL);
			}
			if(selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL")))
			{
				// These are fixed positions in the "show all" table model. The header order below
				// follows the same sequence, so a change here must be matched in both the header
				// block and the row block.
				int abbervationColIndexL = 0;
				int carbonDoubleBondColIndexL = 1;
				int nameWithoutDBColIndexL = 2;
				int shortNameColIndexL = 3;
				int chemicalFormulaColIndexL = 4;
				int lipidClassColIndexL = 5;
				int sampleNameColIndexL = 6;
				int observedIntensityColIndexL = 7;
				int correctedIntensityColIndexL=8;
				int totalAbundanceColIndexL=9;	
				int relativeQuantityColIndexL=10;				
				// The writer receives the header names as a list of header rows. The same names
				// are also written straight into the output as the first line.
				List<List<String>> headersNameListL=new ArrayList<List<String>>();
				List<String> firstRowHeadersNameListL=new ArrayList<String>();

				if(isAbbrevationL)
				{
					reportWriterObjL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
				}
				if(isCarbonDoubleBondL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
				}
				if(isNameWithoutDBL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"NAME_LBL") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"NAME_LBL") + tabSeparatorL);
				}
				if(isShortNameL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"SHORT_NAME_LBL") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"SHORT_NAME_LBL") + tabSeparatorL);
				}
				if(isChemicalFormulaL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"CHEMICAL_FORMULA") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"CHEMICAL_FORMULA") + tabSeparatorL);
				}
				if(isLipidClassL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"CLASS_TITLE") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"CLASS_TITLE") + tabSeparatorL);
				}
				if(isSampleNameL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"SAMPLE_NAME") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"SAMPLE_NAME") + tabSeparatorL);
				}
				if(isObservedIntensityL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"OBS_INTENSITY") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"OBS_INTENSITY") + tabSeparatorL);
				}
				if(isCorrectedIntensityL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"CORR_INTENSITY") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"CORR_INTENSITY") + tabSeparatorL);
				}
				if(isTotalAbundanceL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"TOTAL_ABUNDANCE") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"TOTAL_ABUNDANCE") + tabSeparatorL);
				}
				if(isRelativeQuantityL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"RELATIVE_QUANTITY_LBL") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"RELATIVE_QUANTITY_LBL") + tabSeparatorL);
				}
				headersNameListL.add(firstRowHeadersNameListL);
				reportWriterObjL.setHeadersNameList(headersNameListL);
				reportWriterObjL.newLine();
				int dataVectorSizeL = dataVectorL.size();
				for(int i = 0; i < dataVectorSizeL; i++){
					rowVectorL =(Vector)dataVectorL.get(i);
					if(isAbbrevationL)
					{
						reportWriterObjL.write(rowVectorL.get(
								abbervationColIndexL) + tabSeparatorL);
					}
					if(isCarbonDoubleBondL)
					{
						// The leading space makes spreadsheet programs keep the carbon:double-bond
						// ratio as text rather than reading it as a time or a number.
						reportWriterObjL.write(" " + rowVectorL.get(
								carbonDoubleBondColIndexL) + tabSeparatorL);
					}
					if(isNameWithoutDBL)
					{
						reportWriterObjL.write(rowVectorL.get(
								nameWithoutDBColIndexL) + tabSeparatorL);
					}
					
					if(isShortNameL)
					{
						reportWriterObjL.write(rowVectorL.get(
								shortNameColIndexL) + tabSeparatorL);
					}
					if(isChemicalFormulaL)
					{
						// The table holds the formula as markup: a bracketed part and a charge in
						// a <sup> element. The +6 skips over the "<sup>" tag and the ">" that
						// follows it. An empty formula writes no cell at all, so the columns after
						// it in that row shift left by one.
						String chemicalFormulaL = (String)rowVectorL.get(chemicalFormulaColIndexL);
						if(!chemicalFormulaL.equals(""))
						{
							String formulaL = chemicalFormulaL.substring(chemicalFormulaL.indexOf(
													"["),chemicalFormulaL.indexOf("]")+1);
							
							String powerL = chemicalFormulaL.substring(chemicalFormulaL.indexOf(
											"<sup>")+6,chemicalFormulaL.indexOf("</sup>"));
							
							reportWriterObjL.write(formulaL + " " + powerL +tabSeparatorL);
						}
					}
					if(isLipidClassL)
					{
						reportWriterObjL.write(rowVectorL.get(
								lipidClassColIndexL) + tabSeparatorL);
					}
					if(isSampleNameL)
					{
						reportWriterObjL.write(rowVectorL.get(
							sampleNameColIndexL) + tabSeparatorL);
					}
					if(isObservedIntensityL)
					{
						reportWriterObjL.write(rowVectorL.get(
							observedIntensityColIndexL) + tabSeparatorL);
					}
					if(isCorrectedIntensityL)
					{
						reportWriterObjL.write(rowVectorL.get(
							correctedIntensityColIndexL) + tabSeparatorL);
					}
					if(isTotalAbundanceL)
					{
						reportWriterObjL.write(rowVectorL.get(
							totalAbundanceColIndexL) + tabSeparatorL);
					}
					if(isRelativeQuantityL)
					{
						reportWriterObjL.write(rowVectorL.get(
							relativeQuantityColIndexL) + tabSeparatorL);
					}
					
					reportWriterObjL.newLine();
				}
			}
			else
			{
				// The counters start at -1 and are used as the last index, not as sizes, so the
				// loops run "i <= count". With two main options selected, mainColumnCountL ends at
				// 1 and the loop writes indices 0 and 1.
				int mainColumnCountL =-1;
				int sampleOptionColumnCountL =-1;
				int totalNoOfSamplesL =-1;
				Vector sampleOptionColVectorL = new Vector();
				ArrayList<Integer> sampleNoListL;
				String fileSepraratorL = System.getProperty("file.separator");
				// The alignment header file sits under the database path, then the profile-details
				// folders, then a folder named after the selected tree node. The selected node
				// must be a LipidQuantitationExperimentTreeNode, or this cast throws.
				String filePathL = itsTopFrame.getProjectManager().getProjectInfo()
				.getDatabasePath() + fileSepraratorL 
				+ FileBundle.getValue("PROFILE_DETAILS_FOLDER") +fileSepraratorL
				+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")+fileSepraratorL
				+((LipidQuantitationExperimentTreeNode)(itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode())).toString()
				+fileSepraratorL
				+ FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
				String colNameL = (String)Utility.readObjectFromFile(filePathL);
				Vector colNameVectorL= new Vector();
				// Abbreviation, short name and name share one column in this view. Its header is
				// whatever text is stored in the experiment's alignment file, and the value is
				// taken from row index 8.
				if(isShortNameL||isNameWithoutDBL||isAbbrevationL)
				{
					colNameVectorL.add(colNameL);
					mainColumnCountL++;
				}
				if(isCarbonDoubleBondL)
				{
					colNameVectorL.add(MenuBundle.getValue(
											"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
					mainColumnCountL++;
				}
				if(isLipidClassL)
				{
					colNameVectorL.add(MenuBundle.getValue("CLASS_TITLE"));
					mainColumnCountL++;
				}
				if(isISNameL)
				{
					colNameVectorL.add(MenuBundle.getValue(
										"INTERNAL_STANDARD_NAME_LBL"));
					mainColumnCountL++;
				}
				if(isAmountOfISL)
				{
					colNameVectorL.add(MenuBundle.getValue(
											"AMOUNT_OF_IS_LBL"));
					mainColumnCountL++;
				}

				if(isObservedIntensityL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"OBS_INTENSITY"));
					sampleOptionColumnCountL++;
				}
				if(isCorrectedIntensityL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"CORR_INTENSITY"));
					sampleOptionColumnCountL++;
				}
				if(isTotalAbundanceL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"TOTAL_ABUNDANCE"));
					sampleOptionColumnCountL++;
				}
				if(isRelativeQuantityL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"RELATIVE_QUANTITY_LBL"));
					sampleOptionColumnCountL++;
				}
				sampleNoListL = itsTopFrame.getLipidQuantitationManager().
							getLipidQuantitationModule().
							getDistinctSampleNoForExperiment(experimentNodeProfileNo);
				
				// The sample header row is written only when at least one intensity option is
				// selected. A newLine is still written afterwards, so the column header row always
				// comes second.
				if(sampleOptionColumnCountL!=-1)
				{
					Iterator<Map.Entry<Integer, String>> sampleProfileNoSampleNameMapIteratorL=
						sampleProfileNoSampleNameMap.entrySet().iterator();
					Map.Entry<Integer, String> mapEntryL=null;
					// The first header row holds one empty cell per main column, so each sample
					// name lines up above that sample's own group of option columns.
					for(int i=0; i<=mainColumnCountL;i++)
						reportWriterObjL.write(""+tabSeparatorL);
					while(sampleProfileNoSampleNameMapIteratorL.hasNext())
					{
						mapEntryL=sampleProfileNoSampleNameMapIteratorL.next();
						// Only samples that the experiment actually contains get a column group.
						// The iteration order of the map decides the order of the groups, and the
						// row data is read from index 13 onwards in that same order.
						if(sampleNoListL.contains(mapEntryL.getKey()))
						{
							totalNoOfSamplesL++;
							reportWriterObjL.write(mapEntryL.getValue()+tabSeparatorL);
							// After the sample name come sampleOptionColumnCountL blank cells.
							// With three options selected the count is 2, so each sample spans
							// three cells: its name and two blanks.
							for(int j=1; j<=sampleOptionColumnCountL;j++)
								reportWriterObjL.write(""+tabSeparatorL);
						}
					}
				}
				reportWriterObjL.newLine();
				for(int i=0; i<=mainColumnCountL;i++)
					reportWriterObjL.write(colNameVectorL.get(i)+tabSeparatorL);

				// Sample names and option headers both come from the same counters, so each
				// matched sample gets exactly sampleOptionColumnCountL + 1 header cells. When no
				// sample option is selected, totalNoOfSamplesL stays at -1 and neither this header
				// loop nor the per-row sample loop runs.
				for(int i=0; i<=totalNoOfSamplesL;i++)
				{
					for(int j=0; j<=sampleOptionColumnCountL;j++)
						reportWriterObjL.write(sampleOptionColVectorL.get(j)+tabSeparatorL);
				}
				int alignmentOptionColIndexL = 8;
				int lipidClassColIndexL = 10;
				int amountOfISColIndexL = 12;
				int isNameColIndexL =11;
				int carbonDoubleBondColIndexL=9;
				reportWriterObjL.newLine();
				int dataVectorSizeL = dataVectorL.size();
				for(int i = 0; i < dataVectorSizeL; i++){
					// Sample intensity columns start at index 13 in every row. Sample n begins at
					// 13 + 4n whichever options are exported, so the offset must grow by 4 even
					// when some of the four values are skipped. For example, the second sample's
					// corrected intensity is at 13 + 4 + 1 = 18.
					int dynamicColStartIndexL = 13; 
					rowVectorL =(Vector)dataVectorL.get(i);
					if(isShortNameL||isNameWithoutDBL||isAbbrevationL)
						reportWriterObjL.write(rowVectorL.get(alignmentOptionColIndexL)+tabSeparatorL);
					if(isCarbonDoubleBondL)
						reportWriterObjL.write(" " + rowVectorL.get(carbonDoubleBondColIndexL)+tabSeparatorL);
					if(isLipidClassL)
						reportWriterObjL.write(rowVectorL.get(lipidClassColIndexL)+tabSeparatorL);
					if(isISNameL)
						reportWriterObjL.write(rowVectorL.get(isNameColIndexL)+tabSeparatorL);
					if(isAmountOfISL)
						reportWriterObjL.write(rowVectorL.get(amountOfISColIndexL)+tabSeparatorL);
					// each sample occupies four consecutive intensity columns
					for(int j=0; j<=totalNoOfSamplesL;j++)
					{
						if(isObservedIntensityL)
						{
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL)+tabSeparatorL);
						}	
						if(isCorrectedIntensityL)
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL+1)+tabSeparatorL);
						if(isTotalAbundanceL)
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL+2)+tabSeparatorL);
						if(isRelativeQuantityL)
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL+3)+tabSeparatorL);
						dynamicColStartIndexL+=4;
					}
					reportWriterObjL.newLine();
				}
			}

			// The success dialog and the opening of the exported file happen only if writing
			// finished without an exception.
			reportWriterObjL.close();
			JOptionPane.showMessageDialog(itsTopFrame, 
					MSGBundle.getValue("RESULTS_EXPORTED"), 
					PApplication.APP_TITLE, 
					JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(exportFilePathL);
		} catch (FileNotFoundException fileNotFoundException) {
			JOptionPane.showMessageDialog(itsTopFrame, 
					MSGBundle.getValue("FILE_IS_OPEN"), 
					PApplication.APP_TITLE, 
					JOptionPane.ERROR_MESSAGE);
		}catch (Exception exception) {
			exception.printStackTrace();	
		}
			
	}
}
