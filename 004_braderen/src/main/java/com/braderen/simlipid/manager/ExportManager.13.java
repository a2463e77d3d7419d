package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The Class ExportManager. <code>ExportManager</code> exports data to a local file.
 * <code>ExportManager</code> extends <code>AbstractManager</code>.
 */
public class ExportManager extends AbstractManager {

	private TopFrame			itsTopFrame;
	
	
	/** <code>exportLipidQuantitationExperimentSearchResults</code> writes the rows of the
	 *  lipid quantitation experiment search results table to a tab separated file.
	 * @param experimentNodeProfileNo experimentNodeProfileNo
	 * @param exportLipidQuantitationExperimentSearchResultsParams <code>ExportLipidQuantitationExperimentSearchResultsParams</code>
	 * @param sampleProfileNoSampleNameMap Map<Integer, String> 
	 * @param selectedRadioButtonName String
	 * 
	 */
	public void exportLipidQuantitationExperimentSearchResults(int experimentNodeProfileNo, 
																ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams,
																Map sampleProfileNoSampleNameMap,
																String selectedRadioButtonName) {

		// Reads the table model of the results panel and writes it as tab separated text. Every
		// cell, header cells included, is followed by a tab, so each line ends with a trailing
		// tab. A missing file or a file that cannot be opened is reported in a dialog, while any
		// other exception is only printed.
		try {
			boolean isAbbrevationL 						= exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();
			boolean isLipidClassL 						= exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
			boolean isISNameL 							= exportLipidQuantitationExperimentSearchResultsParams.isISName();
			boolean isAmountOfISL 						= exportLipidQuantitationExperimentSearchResultsParams.isAmountOfIS();
			boolean isObservedIntensityL 				= exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
			boolean isCorrectedIntensityL 				= exportLipidQuantitationExperimentSearchResultsParams.isCorrectedIntensity();
			boolean isTotalAbundanceL 					= exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
			boolean isRelativeQuantityL 				= exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
			boolean isSampleNameL 						= exportLipidQuantitationExperimentSearchResultsParams.isSampleName();
			boolean isShortNameL						= exportLipidQuantitationExperimentSearchResultsParams.isShortName();
			boolean isNameWithoutDBL					= exportLipidQuantitationExperimentSearchResultsParams.isName();
			boolean isCarbonDoubleBondL					= exportLipidQuantitationExperimentSearchResultsParams.isCarbonDoubleBond();
			boolean isChemicalFormulaL					= exportLipidQuantitationExperimentSearchResultsParams.isChemicalFormula();
			
			String exportFilePathL 						= exportLipidQuantitationExperimentSearchResultsParams.getFilePath();
			// Keeps everything up to and including the last file separator, so the folder can be
			// created before the writer opens the file.
			String exportFolderPathL					= exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System.getProperty("file.separator"))+1);
			
			String tabSeparatorL 						= new String("\t");
			
			File exportFolderL			 				= new File(exportFolderPathL);
			File reportFileL 							= new File(exportFilePathL);
			
			if(!exportFolderL.exists()) {
				exportFolderL.mkdirs();
			}
			
			Vector rowVectorL 							= null;
		    Vector dataVectorL							= TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTableModel().getDataVector();
		    
			// FileWriter creates or truncates the file here. If it cannot be opened, for example
			// because another program holds it, the FileNotFoundException leads to the
			// FILE_IS_OPEN message.
			BufferedWriter fileWriterL 					= new BufferedWriter(new FileWriter(reportFileL));
			
			// The column layout depends on which radio button is selected. The show all view has
			// one fixed column per field (indices 0 to 10), and every row is one sample entry.
			if (selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
				int abbervationColIndexL				= 0;
				int carbonDoubleBondColIndexL			= 1;
				int nameWithoutDBColIndexL				= 2;
				int shortNameColIndexL					= 3;
				int chemicalFormulaColIndexL			= 4;
				int lipidClassColIndexL					= 5;
				int sampleNameColIndexL					= 6;
				int observedIntensityColIndexL			= 7;
				int correctedIntensityColIndexL			= 8;
				int totalAbundanceColIndexL				= 9;
				int relativeQuantityColIndexL			= 10;
	
				/**---------------------------- To write the column header ----------------------------*/
					//abberviation
					if (isAbbrevationL)
						fileWriterL.write(MenuBundle.getValue("ABBR")+tabSeparatorL);
					
					//C:DB
					if (isCarbonDoubleBondL)
						fileWriterL.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+tabSeparatorL);
					
					//Name
					if (isNameWithoutDBL)
						fileWriterL.write(MenuBundle.getValue("NAME_LBL")+tabSeparatorL);
					
					//Short name
					if (isShortNameL)
						fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparatorL);
	
					//chemical formula
					if (isChemicalFormulaL)
						fileWriterL.write(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparatorL);
					
					//lipiod class
					if (isLipidClassL)
						fileWriterL.write(MenuBundle.getValue("CLASS_TITLE")+tabSeparatorL);
					
					//sample name
					if (isSampleNameL)
						fileWriterL.write(MenuBundle.getValue("SAMPLE_NAME")+tabSeparatorL);
					
					//observed intensity
					if (isObservedIntensityL)
						fileWriterL.write(MenuBundle.getValue("OBS_INTENSITY")+tabSeparatorL);
					
					//corrected intensity
					if (isCorrectedIntensityL)
						fileWriterL.write(MenuBundle.getValue("CORR_INTENSITY")+tabSeparatorL);
					
					//total abundance
					if (isTotalAbundanceL)
						fileWriterL.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparatorL);
					
					//relative quantity
					if (isRelativeQuantityL)
						fileWriterL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")+tabSeparatorL);
				/**-------------------------------------------------------------------------------*/
					
				fileWriterL.newLine();
				
				int dataVectorSizeL = dataVectorL.size();
	
				for(int i=0; i<dataVectorSizeL; i++) {
					rowVectorL 							= (Vector)dataVectorL.get(i);
					
					if (isAbbrevationL)
						fileWriterL.write(rowVectorL.get(abbervationColIndexL)+tabSeparatorL);
					
					if (isCarbonDoubleBondL)
						fileWriterL.write(" "+rowVectorL.get(carbonDoubleBondColIndexL)+tabSeparatorL);
					
					if (isNameWithoutDBL)
						fileWriterL.write(rowVectorL.get(nameWithoutDBColIndexL)+tabSeparatorL);
					
					if (isShortNameL)
						fileWriterL.write(rowVectorL.get(shortNameColIndexL)+tabSeparatorL);
					
					if (isChemicalFormulaL) {
						String chemicalFormulaL = (String)rowVectorL.get(chemicalFormulaColIndexL);
						
						// An empty formula writes nothing, not even the tab, so the cells after it
						// on that row move one column left.
						if (!chemicalFormulaL.equals("")) {
							// Keeps the bracketed part, brackets included, and joins it to the
							// text taken from inside the sup tags with a space.
							String formulaL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("["), chemicalFormulaL.indexOf("]")+1);
							String powerL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("<sup>")+6, chemicalFormulaL.indexOf("</sup>"));
							fileWriterL.write(formulaL+" "+powerL+tabSeparatorL);
						}						
					}
					
					if (isLipidClassL)
						fileWriterL.write(rowVectorL.get(lipidClassColIndexL)+tabSeparatorL);
						
					if (isSampleNameL)
						fileWriterL.write(rowVectorL.get(sampleNameColIndexL)+tabSeparatorL);
					
					if (isObservedIntensityL)
						fileWriterL.write(rowVectorL.get(observedIntensityColIndexL)+tabSeparatorL);
					
					if (isCorrectedIntensityL)
						fileWriterL.write(rowVectorL.get(correctedIntensityColIndexL)+tabSeparatorL);
					
					if (isTotalAbundanceL)
						fileWriterL.write(rowVectorL.get(totalAbundanceColIndexL)+tabSeparatorL);
					
					if (isRelativeQuantityL)
						fileWriterL.write(rowVectorL.get(relativeQuantityColIndexL)+tabSeparatorL);
	
					fileWriterL.newLine();					
				}
			}
			else {
				
				// These counters start at -1 and end up holding the last index, not a count, so
				// the loops below use <=. For example, three selected main fields give
				// mainColumnCountL = 2, and the header loop writes indices 0, 1 and 2.
				int mainColumnCountL				= -1;
				int sampleOptionColumnCountL		= -1;
				int totalNoOfSamplesL				= -1;
				
				Vector sampleOptionColVectorL 		= new Vector();
				String fileSepraratorL				= System.getProperty("file.separator");
				
				String filePathL					= itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()+fileSepraratorL+FileBundle.getValue("PROFILE_DETAILS_FOLDER")+fileSepraratorL+FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")+fileSepraratorL+
														((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString()+fileSepraratorL+FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
				
				String colNameL						= (String)Utility.readObjectFromFile(filePathL);
				Vector colNameVectorL 					= new Vector();
				
				// Short name, name and abbreviation share one column, whose header text is read
				// from the experiment's alignment file under the project database folder.
				if (isShortNameL || isNameWithoutDBL || isAbbrevationL) {
					colNameVectorL.add(colNameL);
					mainColumnCountL++;
				}				
				if (isCarbonDoubleBondL) { 
					colNameVectorL.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")); 
					mainColumnCountL++;
				}				
				if (isLipidClassL) { 
					colNameVectorL.add(MenuBundle.getValue("CLASS_TITLE")); 
					mainColumnCountL++;
				}			
				if (isISNameL) { 
					colNameVectorL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL")); 
					mainColumnCountL++;
				}				
				if (isAmountOfISL) {					 
					colNameVectorL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL")); 
					mainColumnCountL++;
				}				
				if (isObservedIntensityL) {					 
					sampleOptionColVectorL.add(MenuBundle.getValue("OBS_INTENSITY")); 
					sampleOptionColumnCountL++;
				}
				if (isCorrectedIntensityL) {					
					sampleOptionColVectorL.add(MenuBundle.getValue("CORR_INTENSITY")); 
					sampleOptionColumnCountL++;
				}				
				if (isTotalAbundanceL) {					
					sampleOptionColVectorL.add(MenuBundle.getValue("TOTAL_ABUNDANCE")); 
					sampleOptionColumnCountL++;
				}
				if (isRelativeQuantityL) { 
					sampleOptionColVectorL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")); 
					sampleOptionColumnCountL++;
				}
				
				// Sample numbers that have data in this experiment. Only these samples get column
				// groups.
				ArrayList<Integer> sampleNoListL 	= itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSampleNoForExperiment(experimentNodeProfileNo);
				
				// When no per-sample field is selected, the sample name row is left empty,
				// totalNoOfSamplesL stays -1, and no per-sample cells are written in any row.
				if (sampleOptionColumnCountL != -1) {
					Iterator<Entry<Integer, String>> sampleProfileNoSampleNameMapIteratorL = sampleProfileNoSampleNameMap.entrySet().iterator();
					Entry<Integer, String> mapEntryL		= null;
					
					// One empty cell above each main column, so the sample names start over the
					// first per-sample column.
					for (int i = 0; i <= mainColumnCountL; i++) {
						fileWriterL.write(""+tabSeparatorL);
					}
					
					while (sampleProfileNoSampleNameMapIteratorL.hasNext()) {
						mapEntryL 						= (Entry<Integer, String>)sampleProfileNoSampleNameMapIteratorL.next();
						
						// Sample groups follow the iteration order of the map. That order has to
						// match the order of the sample blocks in the table rows.
						if (sampleNoListL.contains(mapEntryL.getKey())) {
							totalNoOfSamplesL++;
							fileWriterL.write(((String)mapEntryL.getValue())+tabSeparatorL);
							
							// Pads each sample name with empty cells across its selected fields.
							// For example, two selected fields give sampleOptionColumnCountL = 1,
							// so one blank follows the name.
							for (int j = 1; j <= sampleOptionColumnCountL; j++) {
								fileWriterL.write(""+tabSeparatorL);
							}	
						}								
					}
				}				
				
				fileWriterL.newLine();
				
				//write maincolumn name
				for (int i = 0; i <= mainColumnCountL; i++) {
					fileWriterL.write(colNameVectorL.get(i)+tabSeparatorL);
				} 
				
				// Repeats the selected field headers once for each sample written in the row
				// above.
				for (int i = 0; i <= totalNoOfSamplesL; i++) {
					for (int j = 0; j <= sampleOptionColumnCountL; j++) {
						fileWriterL.write(sampleOptionColVectorL.get(j)+tabSeparatorL);
					}	
				}	
				
				fileWriterL.newLine();
				
				// Fixed column positions in the table model of the per-sample view.
				int alignmentOptionColIndexL	= 8;
				int lipidClassColIndexL			= 10;
				int amountOfISColIndexL			= 12;
				int isNameColIndexL				= 11;
				int carbonDoubleBondColIndexL	= 9;

				int dataVectorSizeL = dataVectorL.size();
	
				for (int i = 0; i < dataVectorSizeL; i++) {
					rowVectorL 					= (Vector)dataVectorL.get(i);				
					
					// Reset for each row. The block for sample j starts at 13 + 4*j, so sample 2
					// starts at column 21.
					int dynamicColStartIndexL 	= 13;

					if (isShortNameL || isNameWithoutDBL || isAbbrevationL)
						fileWriterL.write(rowVectorL.get(alignmentOptionColIndexL)+tabSeparatorL);
					
					if (isCarbonDoubleBondL)
						fileWriterL.write(" "+rowVectorL.get(carbonDoubleBondColIndexL)+tabSeparatorL);
					
					if (isLipidClassL)
						fileWriterL.write(rowVectorL.get(lipidClassColIndexL)+tabSeparatorL);
					
					if (isISNameL) 
						fileWriterL.write(rowVectorL.get(isNameColIndexL)+tabSeparatorL);
					
					if (isAmountOfISL)
						fileWriterL.write(rowVectorL.get(amountOfISColIndexL)+tabSeparatorL);
					
					// each sample occupies four consecutive columns
					for (int j = 0; j <= totalNoOfSamplesL; j++) {					
						if (isObservedIntensityL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL)+tabSeparatorL);
						
						if (isCorrectedIntensityL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL+1)+tabSeparatorL);
						
						if (isTotalAbundanceL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL+2)+tabSeparatorL);
						
						if (isRelativeQuantityL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL+3)+tabSeparatorL);
						
						// Advances by the full block of four, whichever fields are selected, so
						// skipped fields do not shift the later samples.
						dynamicColStartIndexL += 4;					
					}				

					fileWriterL.newLine();
				}
			}
			
			fileWriterL.flush();
			fileWriterL.close();
			
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			
			// Opens the exported file after the user dismisses the confirmation dialog.
			SiteLauncher.displaySite(exportFilePathL);
			
		} catch (FileNotFoundException fileNotFoundException) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
