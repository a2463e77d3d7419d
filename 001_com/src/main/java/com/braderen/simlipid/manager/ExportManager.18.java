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

public class ExportManager extends AbstractManager{
	
	private TopFrame topFrame;
	
	
	
	/**
	 * Writes the experiment search-results table to a text or CSV file, using only the columns
	 * selected in the params. The "show all" view and the aligned per-sample view use different
	 * column layouts in the table model.
	 */
	public void exportLipidQuantitationExperimentSearchResults(int experimentNodeProfileNo, ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams, Map sampleProfileNoSampleNameMap, String selectedRadioButtonName){
        try{        	
	        boolean isAbbreviation = exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();        	
	        boolean isLipidClass = exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
	        boolean isIsName = exportLipidQuantitationExperimentSearchResultsParams.getIsIsName();
	        boolean isAmountOfIs = exportLipidQuantitationExperimentSearchResultsParams.getIsAmountOfIs();	        
	        boolean isObservedIntensity = exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
	        boolean isCorrectedIntensity = exportLipidQuantitationExperimentSearchResultsParams.isCorrectedIntensity();
	        boolean isTotalAbundance = exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
	        boolean isRelativeQuantity = exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
	        boolean isSampleName = exportLipidQuantitationExperimentSearchResultsParams.isSampleName();	        
	        boolean isShortName = exportLipidQuantitationExperimentSearchResultsParams.isShortName();
	        boolean isNameWithoutDb = exportLipidQuantitationExperimentSearchResultsParams.isName();
	        boolean isCarbonDoubleBond = exportLipidQuantitationExperimentSearchResultsParams.isCarbonDoubleBond();
	        boolean isChemicalFormula = exportLipidQuantitationExperimentSearchResultsParams.isChemicalFormula();
			        
	        
	        String exportFilePath = exportLipidQuantitationExperimentSearchResultsParams.getFilePath();        
	        // Keeps the trailing separator, so the folder path ends in it. A path without a
	        // separator yields an empty folder path.
	        String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);	                
	        
	        String tabSeparator = new String("\t");	        
	        File exportFolder = new File(exportFolderPath);
	        new File(exportFilePath);

	        // Creates any missing parent folders before the writer opens the file.
	        if(!exportFolder.exists())
	        	exportFolder.mkdirs();
	        
	        Vector rowVector = null;
	     
	        Vector dataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTableModel().getDataVector();
			
			ReportWriter reportWriterObj = null;
			// Files whose path does not contain the CSV extension get writer type 1; all others
			// get type 2.
			if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1){
				reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);				
			}else{
				reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);				
			}						
			
			
			// Column indices 0 to 10 are fixed positions in the "show all" table model. The header
			// and the row loop must test the same flags in the same order, or values fall under
			// the wrong titles.
			if(selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))){
				int abbreviationColIndex = 0;
		        int carbonDoubleBondColIndex = 1;
		        int nameWithoutDbColIndex = 2;
		        int shortNameColIndex = 3;
		        int chemicalFormulaColIndex = 4;
		        int lipidClassColIndex = 5;
		        int sampleNameColIndex = 6;
		        int observedIntensityColIndex = 7;
		        int correctedIntensityColIndex = 8;
		        int totalAbundanceColIndex = 9;
		        int relativeQuantityColIndex = 10;

		        List<List<String>> headersNameList = new ArrayList<List<String>>();
		        
		        List<String> firstRowHeadersNameList = new ArrayList<String>();
		        
		        if(isAbbreviation){
		        	reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparator);
		        	firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator); 
		        }
		        	
				if(isCarbonDoubleBond){
					reportWriterObj.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparator);
				}
				if(isNameWithoutDb){
					reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				}
				if(isShortName){
					reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				}
				if(isChemicalFormula){
					reportWriterObj.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
				}
				if(isLipidClass){
					reportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
				}		
				
				if(isSampleName){					
					reportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("SAMPLE_NAME") + tabSeparator);
				}
				if(isObservedIntensity){
					reportWriterObj.write(MenuBundle.getValue("OBS_INTENSITY") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("OBS_INTENSITY") + tabSeparator);
				}
				if(isCorrectedIntensity){
					reportWriterObj.write(MenuBundle.getValue("CORR_INTENSITY") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CORR_INTENSITY") + tabSeparator);
				}
				if(isTotalAbundance){
					reportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
				}
				if(isRelativeQuantity){
					reportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparator);
				}
					
				headersNameList.add(firstRowHeadersNameList);
				
				// The writer receives the header titles after they have been written, each title
				// still carrying its trailing tab.
				reportWriterObj.setHeadersNameList(headersNameList);
				
				reportWriterObj.newLine();
				
				int dataVectorSize = dataVector.size();		
				
				for (int i=0; i<dataVectorSize; i++) {
				    rowVector = (Vector)dataVector.get(i);
				    
				    if(isAbbreviation)
				    	reportWriterObj.write(rowVector.get(abbreviationColIndex) + tabSeparator);
				    if(isCarbonDoubleBond)
				    	reportWriterObj.write(" " + (rowVector.get(carbonDoubleBondColIndex)) + tabSeparator);
				    if(isNameWithoutDb)
				    	reportWriterObj.write(rowVector.get(nameWithoutDbColIndex) + tabSeparator);
				    if(isShortName)
				    	reportWriterObj.write(rowVector.get(shortNameColIndex) + tabSeparator);
				    // An empty formula cell writes nothing at all, not even a separator.
				    if(isChemicalFormula){
				    	String chemicalFormula = (String)rowVector.get(chemicalFormulaColIndex);
				    	String formula = "";
				    	String power = "";
				    	// The bracketed formula is kept and the superscript text is appended after
				    	// a space.
				    	if(!chemicalFormula.equals("")){
				    		// the table cell holds HTML markup: "[formula]" followed by a <sup> charge part
					    	formula = chemicalFormula.substring(chemicalFormula.indexOf("["), (chemicalFormula.indexOf("]")+1));
					    	power = chemicalFormula.substring((chemicalFormula.indexOf("<sup>")+6), chemicalFormula.indexOf("</sup>"));
					    	reportWriterObj.write(formula + " " + power + tabSeparator);
				    	}
				    }
				    if(isLipidClass)
				    	reportWriterObj.write(rowVector.get(lipidClassColIndex) + tabSeparator);				     		
					
					if(isSampleName)
						reportWriterObj.write(rowVector.get(sampleNameColIndex) + tabSeparator);
				    if(isObservedIntensity)
				    	reportWriterObj.write(rowVector.get(observedIntensityColIndex) + tabSeparator);
				    if(isCorrectedIntensity)
				    	reportWriterObj.write(rowVector.get(correctedIntensityColIndex) + tabSeparator);
				    if(isTotalAbundance)
				    	reportWriterObj.write(rowVector.get(totalAbundanceColIndex) + tabSeparator);
				    if(isRelativeQuantity)
				    	reportWriterObj.write(rowVector.get(relativeQuantityColIndex) + tabSeparator);
				    
					reportWriterObj.newLine();
				}
				
			}else{
				// These three counters start at -1 and hold the last index, not a count. All loops
				// below use <=. For example, selecting name, lipid class and amount of IS gives
				// mainColumnCount 2 and three cells.
				int mainColumnCount = -1;
		        int sampleOptionColumnCount = -1;
		        int totalNoOfSamples = -1;
		        
		        Vector sampleOptionColVector = new Vector();
		        
		        String fileSeparator = System.getProperty("file.separator");
		        
		        // The alignment file is found under the project database folder, in a subfolder
		        // named after the currently selected experiment tree node.
		        String filePath = topFrame.getProjectManager().getProjectInfo().getDatabasePath()
				+ fileSeparator + FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSeparator
				+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSeparator
				+ ((LipidQuantitationExperimentTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString()
				+ fileSeparator + FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
        		        
		        String colName = (String)Utility.readObjectFromFile(filePath);
		        
		        Vector colNameVector = new Vector();
		        
		        // Name, short name and abbreviation all map to the single aligned-name column,
		        // whose title comes from the experiment's alignment file.
		        if(isShortName || isNameWithoutDb || isAbbreviation){
		        	colNameVector.add(colName);
		        	mainColumnCount++;
		        }
		        
		        if(isCarbonDoubleBond){       
		        	colNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		        	mainColumnCount++;
		        }
		        
		        if(isLipidClass){
		        	colNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		        	mainColumnCount++;
		        }
		        
		        if(isIsName){
		        	colNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		        	mainColumnCount++;
		        }
		        
		        if(isAmountOfIs){
		        	colNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));
		        	mainColumnCount++;
		        }
		        
		        if(isObservedIntensity){
		        	sampleOptionColVector.add(MenuBundle.getValue("OBS_INTENSITY"));
		        	sampleOptionColumnCount++;
		        }
		        
		        if(isCorrectedIntensity){
		        	sampleOptionColVector.add(MenuBundle.getValue("CORR_INTENSITY"));
		        	sampleOptionColumnCount++;
		        }
		        
		        if(isTotalAbundance){
		        	sampleOptionColVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
		        	sampleOptionColumnCount++;
		        }
		        
		        if(isRelativeQuantity){
		        	sampleOptionColVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		        	sampleOptionColumnCount++;
		        }
		        		        
		        ArrayList<Integer> sampleNoList = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSampleNoForExperiment(experimentNodeProfileNo);
		       
		        // -1 means no per-sample value is selected, so the sample-name header row stays
		        // empty apart from its line break.
		        if(sampleOptionColumnCount!=-1){
		        	Iterator<Map.Entry<Integer, String>> sampleProfileNoSampleNameMapIterator = sampleProfileNoSampleNameMap.entrySet().iterator();
		        	Map.Entry<Integer, String> mapEntry = null;
		        	
		        	// One blank cell per main column, so the first sample name lines up above the
		        	// first per-sample column.
		        	for(int i=0; i<=mainColumnCount; i++)
		        		reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
	        		       
			        while(sampleProfileNoSampleNameMapIterator.hasNext()){
			        	mapEntry =  sampleProfileNoSampleNameMapIterator.next();
			        		
			        	// Only samples that belong to this experiment are counted. The data
			        	// columns are then read in this map's iteration order, so both must agree.
			        	if(sampleNoList.contains(mapEntry.getKey())){
			        		totalNoOfSamples++;
			        		reportWriterObj.write(mapEntry.getValue() + tabSeparator);
			        		// Pads each sample name with one blank cell per extra selected value,
			        		// so the name spans its group. With three values selected, the name is
			        		// followed by two tabs.
			        		for(int j=1; j<=sampleOptionColumnCount; j++)
			        			reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
			        	}        	
			        }
		        }
		        
		      
		        reportWriterObj.newLine();
		        
		        for(int i=0; i<=mainColumnCount; i++)
		        	reportWriterObj.write(colNameVector.get(i) + tabSeparator);
		        
		        // Repeats the selected value titles once for each counted sample, in the same
		        // order the row loop writes them.
		        for(int i=0; i<=totalNoOfSamples; i++)
		        	for(int j=0; j<=sampleOptionColumnCount; j++)
		        		reportWriterObj.write(sampleOptionColVector.get(j) + tabSeparator);
		        
		        reportWriterObj.newLine();
		        		        
		        // Fixed positions of the shared columns in the aligned table model; they differ
		        // from the "show all" indices above.
		        int alignmentOptionColIndex = 8;        
		        int lipidClassColIndex = 10;
		        int amountOfIsColIndex = 12;
		        int isNameColIndex = 11;
		        int carbonDoubleBondColIndex = 9;		        
		        
		        int dataVectorSize = dataVector.size();
		        
		        for (int i=0; i<dataVectorSize; i++) {
				    rowVector = (Vector)dataVector.get(i);
				    // per-sample values start at column 13, four columns for each sample
				    int dynamicColStartIndex = 13;
				    
				    if(isShortName || isNameWithoutDb || isAbbreviation)
				    	reportWriterObj.write(rowVector.get(alignmentOptionColIndex) + tabSeparator);
				    if(isCarbonDoubleBond)
				    	reportWriterObj.write(" " + (rowVector.get(carbonDoubleBondColIndex)) + tabSeparator);
				    if(isLipidClass)
				    	reportWriterObj.write(rowVector.get(lipidClassColIndex) + tabSeparator);
				    if(isIsName)
				    	reportWriterObj.write(rowVector.get(isNameColIndex) + tabSeparator);
				    if(isAmountOfIs)
				    	reportWriterObj.write(rowVector.get(amountOfIsColIndex) + tabSeparator);				     					     					     				     	    
				    
				    // Each sample always takes four columns in the row, whatever is selected. So
				    // dynamicColStartIndex moves by 4 even when only one value is written. The
				    // second sample's observed intensity is at 17, the third's at 21.
				    for(int j=0; j<=totalNoOfSamples; j++){
				    	if(isObservedIntensity)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex) + tabSeparator);
				    	if(isCorrectedIntensity)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex + 1) + tabSeparator);
				    	if(isTotalAbundance)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex + 2) + tabSeparator);
				    	if(isRelativeQuantity)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex + 3) + tabSeparator);
				    	
				    	dynamicColStartIndex += 4;
				    }
				    
				    reportWriterObj.newLine();
				}
		        
			}
			
			// Closed before the dialog and the launch, so the opened file is complete.
			reportWriterObj.close();
			
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			
			SiteLauncher.displaySite(exportFilePath);				        
		}catch(FileNotFoundException fileNotFoundException){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}catch(Exception exception){			
			exception.printStackTrace();
		}
	}		
}
