/*
 * Builds HTML reports of lipid search results and opens each one once it is written. For MS and
 * MS/MS results, a worker Runnable loads the stored results and the last saved report options into
 * a selection dialog while a progress dialog is shown. The caller then reads the chosen rows and
 * columns, has an annotation object create images in a folder named after the report, writes HTML
 * that links those images by relative path, and serializes the options for next time. Quantitation
 * and peak-list reports follow the same order but fetch rows in batches of 500 serial numbers. A
 * comparator orders profile data by a primary and a secondary key.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simlipid.gui.GenerateReportMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSAnnotation;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import java.io.BufferedWriter;
import java.io.FileWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FragmentsInfo;
import java.awt.Color;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Collections;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.report.ReportLipidQuantitationAnnotation;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeMap;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import java.sql.ResultSet;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.simlipid.data.GenerateReportProfileData;
import java.util.Comparator;

/**
 * The application manager necessary for generating MS data search
 * report, MSMS data search report and saving the generate
 * report parameters.
 */
public class GenerateReportManager extends AbstractManager
{

    /**
     * Main window reference, kept here as well as in the superclass. Every report reads the
     * project tree selection, the active profile or analysis node, and the lipid, profile,
     * fragment and quantitation modules through it, so each method assumes the tree state the user
     * had when the report was started.
     */
    private TopFrame topFrame = null;


	/**
	 * The constructor for the manager.
	 */
	public GenerateReportManager(TopFrame topFrame)
	{
		super(topFrame);
		this.topFrame = topFrame;
	}

	/**
	 * The generate MS data search results report launcher.
	 */
	public void generateMSDataSearchResultsReport()
	{
		// The profile comes from the active profile tree node when the selected node is a
		// ProfileTreeNode. Any other selection is read as the active LC-MS data analysis node, so
		// that node must exist when no profile node is selected.
		int profileNumber = -1;
		if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		else
			profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		
		// Retention and drift time columns are offered only when the profile's type info list
		// holds the integer 4 at index 0 and the MSE file filter label at index 1. Every other
		// profile keeps this false, and the writer then leaves out both columns whatever the user
		// ticks.
		boolean isRetentionDriftTimeAvailable = false;
		
		List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber);
		if(((Integer)profileTypeInfoList.get(0)).intValue() == 4)
		{
			if(profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				isRetentionDriftTimeAvailable = true;
		}
		// The progress dialog stays on screen while the worker below loads the search results and
		// builds the selection dialog; its stop or close button is disabled for that time.
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,
			MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		slProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSDataResultsThread generateReportMsDataResultsThread = new GenerateReportMSDataResultsThread(slProgressBarDlg, profileNumber, isRetentionDriftTimeAvailable);
		// The worker thread is started before the progress dialog is shown, so loading runs while
		// that dialog is up. The worker's run() changes the same dialog's message and button when
		// it finishes.
		Thread processThread = new Thread(generateReportMsDataResultsThread);
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();
		
		// The worker assigns this dialog inside execute(), and the getter returns null before
		// that. This line therefore depends on the progress dialog returning only after the worker
		// has finished execute().
		GenerateReportMSDataResultsDlg generateReportMsDataResultsDlg = generateReportMsDataResultsThread.getGenerateReportMsDataResultsDlg();
		// showDlg returns the option the user chose. Only OK_OPTION leads to a report; any other
		// value ends the method without writing a file or saving options.
		int option = generateReportMsDataResultsDlg.showDlg();
		
		File reportFile = null;

		if(option == JOptionPane.OK_OPTION)
		{
			// the file name, location where the report is to be saved.
			String selFileName = generateReportMsDataResultsDlg.getReportFilePath();
			
			// The HTML suffix is appended unless the path already ends with it, so a name typed
			// without an extension still produces an HTML file.
			if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
				selFileName += MenuBundle.getValue("DOT_HTML");
			
			// imgFilePath is the report path with everything from its last period removed; the
			// images go into a folder of that name beside the report. Example: a report path of
			// out/run.html gives out/run.
			String imgFilePath = "";
			if(selFileName.contains("."))
				imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
			else
				imgFilePath = selFileName;
			
			// The options decide which columns are written. The structure and spectrum flags are
			// also given to ReportMSAnnotation as its two image flags.
			GenerateReportParam generateReportParam = generateReportMsDataResultsDlg.getGenerateReportParam();
			boolean isImageToBeCreated = generateReportParam.getLipidStructure();
			boolean isSpectrumToBeCreated = generateReportParam.getMassSpectrum();
			// ReportMSAnnotation gets the image base path, the distinct selected lipid numbers and
			// the row-to-lipid map. Its generateReport result gates everything that follows: when
			// it returns false, no HTML is written, no options are saved and no message is shown.
			ReportMSAnnotation reportLipids = new ReportMSAnnotation(imgFilePath, topFrame, generateReportMsDataResultsDlg.getSelectedLipidNoSet(), generateReportMsDataResultsDlg.getSelectedRowNoLipidNoMap(), isImageToBeCreated, isSpectrumToBeCreated, true);
			boolean isReoprtToBeGenerated = reportLipids.generateReport();
			
			try
			{
				if(isReoprtToBeGenerated)
				{
					reportFile = new File(selFileName);
					// The HTML is built from the dialog's table data vector. The keys of the
					// selected-row map are used as indexes into that vector, and its values are
					// the lipid numbers used for lipid details and image names.
					writeMSHTMLImageReport(reportFile, isRetentionDriftTimeAvailable, generateReportMsDataResultsDlg.getTableModel().getDataVector(), generateReportMsDataResultsDlg.getSelectedRowNoLipidNoMap(), generateReportParam, imgFilePath);
					// The options are saved only after a report was written. The MS worker reads
					// them back from the same path next time to fill in the dialog.
					writeObjectToFile(generateReportParam, getMSDataFilePath());
					JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					// The report's absolute path is handed to SiteLauncher for display.
					SiteLauncher.displaySite(reportFile.getAbsolutePath());
				}

				System.gc();
			}
			catch(Exception exe)
			{
				// A failure while writing, saving or opening is only printed. The method returns
				// normally, and the user sees no error dialog for it.
				exe.printStackTrace();
			}

		}
	}


	/**
	 * The function to export the annotated MS data search results as HTML format report.
	 *
	 * @param theProfileNo the profile number whose annotated MS data search results to exported.
	 * @param theResultVector the MS data search results vector.
	 * @param theDataVector the JTable data vector.
	 * @param selectedFileName the selected report file path.
	 */
	public void exportMSDataHighlightedSearchResults(final ExportMSDataHighlightedResultsParam exportMsDataHighlightedResultsParam, final int theProfileNo, final Vector theResultVector, final Vector theDataVector,
		final String exportMsDataHighlightedResultsFilePath, final String selectedFileName, final boolean theIsRetentionDriftTimeAvailable)
	{
		// A local variable holds the path so the HTML suffix can be appended. The image base path
		// is derived exactly as in generateMSDataSearchResultsReport: everything from the last
		// period is removed.
		String selFileName = selectedFileName;
		
		if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
			selFileName += MenuBundle.getValue("DOT_HTML");
		
		String imgFilePath = "";
		if(selFileName.contains("."))
			imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
		else
			imgFilePath = selFileName;
		Vector dataVector = theDataVector;

		// selRowMap keeps row order and maps each checked row index to its lipid number.
		// lipidNoSet holds the distinct lipid numbers, so two rows with the same lipid give two
		// map entries but one set entry.
		Map selRowMap = new LinkedHashMap();
		Set lipidNoSet = new HashSet();
		Vector rowDataVector;
		// The loop runs over the result vector's size but reads the table data vector, so row i of
		// both must describe the same result. In the table, column 0 is the check box and column 5
		// the lipid number.
		for(int i = 0; i < theResultVector.size(); i++)
		{
			rowDataVector = (Vector)dataVector.get(i);
			if(((Boolean) rowDataVector.get(0)).booleanValue())
			{
				selRowMap.put(new Integer(i), rowDataVector.get(5));
				lipidNoSet.add(rowDataVector.get(5));
			}
		}
		
		// Details for all selected lipids are fetched in one call, with the same mode argument 1
		// that the MS writer uses. The returned map is keyed by lipid number, and each report row
		// looks its lipid up there.
		Map lipidNoExportLipidInfoMap = topFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(new ArrayList(lipidNoSet), exportMsDataHighlightedResultsParam, 1);

		boolean isImageToBeCreated = exportMsDataHighlightedResultsParam.getLipidStructure();
		// A highlighted-results export never makes a spectrum image. Only lipid structure images
		// are made, and only when that option is on.
		boolean isSpectrumToBeCreated = false;
		
		ReportMSAnnotation reportLipids = new ReportMSAnnotation(imgFilePath, topFrame, lipidNoSet, selRowMap, isImageToBeCreated, isSpectrumToBeCreated, true);
		boolean isReoprtToBeGenerated = reportLipids.generateReport();

		try
		{
			if(isReoprtToBeGenerated)
			{
				File reportFile = new File(selFileName);
				// The caller's flag decides whether retention and drift time columns can appear.
				// The writer reads cell values from the result vector, not from the table data
				// vector used to find the checked rows.
				writeMSHighlightedResultsHTMLImageReport(reportFile, theIsRetentionDriftTimeAvailable, theResultVector, exportMsDataHighlightedResultsParam, lipidNoExportLipidInfoMap, selRowMap);
				// The options are saved to the path the caller supplies, not to one of the fixed
				// data-file paths used by the dialogs.
				writeObjectToFile(exportMsDataHighlightedResultsParam, exportMsDataHighlightedResultsFilePath);
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(reportFile.getAbsolutePath());
			}

			System.gc();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
			lipidNoExportLipidInfoMap = null;
		}
	}



	/**
	 * The MSMS data Search results profile report launcher.
	 */
	public void generateMsmsDataSearchResultsReport()
	{
		// The profile is chosen as in the MS report: the active profile tree node when one is
		// selected, otherwise the active LC-MS data analysis node.
		int profileNumber = -1;
		if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		else
			profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		slProgressBarDlg.disableStopOrCloseButton();
		// The MS/MS worker also keeps the search result vector it loaded. That vector is read back
		// here through getResultVector after the dialog closes.
		GenerateReportMSMSDataResultsThread generateReportMsmsDataResultsThread = new GenerateReportMSMSDataResultsThread(slProgressBarDlg, profileNumber);
		Thread processThread = new Thread(generateReportMsmsDataResultsThread);
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();		
		
		// The getter returns null until the worker's execute() has run, so this relies on the
		// progress dialog returning only after that.
		GenerateReportMSMSDataResultsDlg generateReportMsmsDataResultsDlg = generateReportMsmsDataResultsThread.getGenerateReportMsmsDataResultsDlg();
		int option = generateReportMsmsDataResultsDlg.showDlg();

		File reportFile = null;

		Vector resultVector = null;
		List lipidNoList;

		if(option == JOptionPane.OK_OPTION)
		{
			// The writer indexes this result vector with table row numbers, so it is taken from
			// the same worker that built the dialog's table.
			resultVector = generateReportMsmsDataResultsThread.getResultVector();
			// the file name, location where the report is to be saved.
			String selFileName = generateReportMsmsDataResultsDlg.getReportFilePath();

			if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
				selFileName += MenuBundle.getValue("DOT_HTML");
			
			String imgFilePath = "";
			if(selFileName.contains("."))
				imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
			else
				imgFilePath = selFileName;

			// Checked rows are read straight from the dialog table's model. In this table, column
			// 0 is the check box and column 4 the lipid number.
			Vector dataVector = ((PDefaultTableModel) generateReportMsmsDataResultsDlg.getTable().getModel()).getDataVector();

			// Three collections of the selected lipids: an ordered row-to-lipid map for the
			// writer, a set of distinct lipid numbers for image generation, and a list that keeps
			// duplicates for the matched-ion lookup.
			Map selRowMap = new LinkedHashMap();
			Set lipidNoSet = new HashSet();
			lipidNoList = new ArrayList();
			Vector rowDataVector;
			
			for(int i = 0; i < dataVector.size(); i++)
			{
				rowDataVector = (Vector)dataVector.get(i);
				if(((Boolean)rowDataVector.get(0)).booleanValue())
				{
					selRowMap.put(new Integer(i), rowDataVector.get(4));
					lipidNoSet.add(rowDataVector.get(4));
					lipidNoList.add(rowDataVector.get(4));
				}
			}
			
			GenerateReportMSMSDataParameters generateReportMsmsDataParameters = generateReportMsmsDataResultsDlg.getGenerateReportMSMSDataParam();
			boolean isLipidStructureToBeCreated = generateReportMsmsDataParameters.getIsLipidStructure();
			boolean isFragmentsToBeCreated = generateReportMsmsDataParameters.getIsLipidFragment();
			// These defaults hold when fragments are not requested: hydrogen mass 0, empty ion and
			// adduct-name maps, and a null parser. The writer reads the parser's PC hydrogen lists
			// only when it is not null.
			double hydrogenMass = 0; 
			String ionMode = "";
			String adductName = "";
			Map ionMassMap = new HashMap();
			Map adductNameAndAdductNameForGlMap = new HashMap();
			Map adductNameAndAdductNameForGpMap = new HashMap();
			FragmentParamXMLParser fragmentParamXmlParser = null;
			List adductList;
			
			// Matched-ion details are fetched further down only when this flag is set, and the
			// writer reads that map only under the same flag.
			boolean isMatchedIonChecked = generateReportMsmsDataParameters.getIsMatchedIonsToBeExported();
			LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
			generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported();
			
			// Both parameter files are parsed only when fragment tables are requested. Each is
			// read from the data folder under the working directory, with its name taken from
			// FileBundle.
			if(isFragmentsToBeCreated)
			{
				String lipidParamFileName = (System.getProperty("user.dir")) + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE");
			
				LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();
				lipidParamXmlParser.executeParser(lipidParamFileName);
				
				ionMassMap = lipidParamXmlParser.getIonMassMap();
				
				// Each ion name is also stored in square brackets, so an entry named X can be
				// found as X or as [X]. New keys are first collected in a separate map, because
				// adding to ionMassMap while iterating its key set would throw
				// ConcurrentModificationException.
				Map newIonMassMap = new HashMap();
				Set ionNameSet = ionMassMap.keySet();
				Iterator iterator = ionNameSet.iterator();
				String ionName;
				String ionMass;
				String newIonName;
				while(iterator.hasNext())
				{
					ionName = (String)iterator.next();
					ionMass = (String)ionMassMap.get(ionName);
					newIonName = "[" + ionName + "]";
					newIonMassMap.put(newIonName, ionMass);
				}
				ionMassMap.putAll(newIonMassMap);

				// The stored MS/MS search parameters of this profile supply the polarity and the
				// adduct list. The writer reads the same parameters with the same argument 8.
				MsmsSearchParameters msmsDataSearchParameters
					= topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNumber, 8);

				ionMode = msmsDataSearchParameters.getPolarity();
							
				String fragmentParamFileName = (System.getProperty("user.dir")) + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("FRAGMENT_PARAMS_FILE");
				
				fragmentParamXmlParser = new FragmentParamXMLParser();
				fragmentParamXmlParser.executeParser(fragmentParamFileName);

				// The GL adduct-name map gets the same bracketed duplicate keys as the ion mass
				// map, built through a separate map for the same reason.
				Map glFragmentAdductNameMap = fragmentParamXmlParser.getGLFragmentAdductNameMap();
				String newIonName2;
				Map newGlFragmentAdductNameMap = new HashMap();
				
				iterator = glFragmentAdductNameMap.keySet().iterator();	
				while(iterator.hasNext())
				{
					ionName = (String)iterator.next();
					newIonName2 = "[" + ionName + "]";
					newGlFragmentAdductNameMap.put(newIonName2, (String)glFragmentAdductNameMap.get(ionName));
				}	
				glFragmentAdductNameMap.putAll(newGlFragmentAdductNameMap);
						
					 
				// The GP adduct-name map is extended in the same way, so an adduct is found
				// whether or not the search stored it with brackets.
				Map gpFragmentAdductNameMap = fragmentParamXmlParser.getGPFragmentAdductNameMap();
				Map newGpFragmentAdductNameMap = new HashMap();
				
				iterator = gpFragmentAdductNameMap.keySet().iterator();	
				while(iterator.hasNext())
				{
					ionName = (String)iterator.next();
					newIonName2 = "[" + ionName + "]";
					newGpFragmentAdductNameMap.put(newIonName2, (String)gpFragmentAdductNameMap.get(ionName));
				}	
				gpFragmentAdductNameMap.putAll(newGpFragmentAdductNameMap);

				
				// The hydrogen mass is read from the supported-elements map under the hydrogen
				// notation key. The stored value must be numeric text, or parseDouble throws.
				Map elementNameMassMap = lipidParamXmlParser.getSupportedElementsNameMassMap();
				hydrogenMass = Double.parseDouble(elementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
				adductList = msmsDataSearchParameters.getAdductList();
				
				// For each adduct of the search, the GP and GL display names are recorded, or an
				// empty string when the fragment file has none. The writer adds a display name to
				// a fragment name only when it is non-empty after trimming.
				for(int i = 0; i < adductList.size(); i++)
				{
					adductName = (String)adductList.get(i);
					
					if(gpFragmentAdductNameMap.containsKey(adductName))
						adductNameAndAdductNameForGpMap.put(adductName, gpFragmentAdductNameMap.get(adductName).toString());
					else
						adductNameAndAdductNameForGpMap.put(adductName, "");
					
					if(glFragmentAdductNameMap.containsKey(adductName))
						adductNameAndAdductNameForGlMap.put(adductName, glFragmentAdductNameMap.get(adductName).toString());
					else
						adductNameAndAdductNameForGlMap.put(adductName, "");
				}
			}
			
			// ReportMSMSAnnotation creates structure and fragment images under imgFilePath for the
			// distinct selected lipids. The HTML is written only when generateReport returns true.
			ReportMSMSAnnotation reportMsmsLipids = new ReportMSMSAnnotation(imgFilePath, topFrame, lipidNoSet, selRowMap, isLipidStructureToBeCreated, isFragmentsToBeCreated, true);
			boolean isReportToBeGenerated = reportMsmsLipids.generateReport();
			
			Map lipidNoMzIntensityDetailsMap = null;
			
			if(isMatchedIonChecked)
			{
				// Matched m/z and intensity details are looked up for the selected lipid list,
				// which may repeat a lipid number. The result stays null when the matched-ion
				// option is off.
				lipidNoMzIntensityDetailsMap = lipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(profileNumber),lipidNoList);
			}
			
			try
			{
				if(isReportToBeGenerated)
				{
					reportFile = new File(selFileName);
					// All fragment inputs are passed even when fragments were not requested; the
					// writer uses them only in its fragment branch.
					writeMSMSHTMLImageReport(reportFile, ionMassMap, hydrogenMass, ionMode, adductNameAndAdductNameForGlMap, adductNameAndAdductNameForGpMap, fragmentParamXmlParser, resultVector, lipidNoMzIntensityDetailsMap, generateReportMsmsDataParameters, imgFilePath, selRowMap);
					// The options go to the MS/MS options file, which the MS/MS worker reads back
					// next time.
					writeObjectToFile(generateReportMsmsDataParameters, getMSMSDataFilePath());
					JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					SiteLauncher.displaySite(reportFile.getAbsolutePath());
				}
	
				System.gc();
			}
			catch(Exception exe)
			{
				exe.printStackTrace();
			}
		}
	}

    /**
     * This method writes the reports for Mass Search Html Images
     * @param outFile out file to write report
     * @param isRetentionDriftTimeAvailable true if retention and drift time is
     * available
     * @param dataVector Vector object
     * @param selectedRowNoLipidNoMap selected row number and lipid number map
     * @param generateReportParam GenerateReportParam object
     * @param imgFilePath image file path
     */
    private void writeMSHTMLImageReport(File outFile, boolean isRetentionDriftTimeAvailable, Vector dataVector, Map selectedRowNoLipidNoMap,
            GenerateReportParam generateReportParam, String imgFilePath) {
        List selectedLipidNoList;
        Map lipidNoExportLipidInfoMap;
        String infoTableString;
        String cellString = "";
        int counter = 0;
        if (!outFile.exists()) {
            outFile = new File(outFile.toString());
        }
        String htmlFolderPath = outFile.getPath().substring(0, outFile.getPath().lastIndexOf('.'));
        // Images are referenced relative to the report: its file name up to the last DOT
        // separator, followed by a forward slash. The page therefore finds them as long as the
        // report and its folder stay side by side.
        String imgRelativePath = outFile.getName().substring(0, outFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
        // When the selected-row map is null, the file receives only this opening fragment.
        infoTableString = "<html><body>";
        boolean isRetentionTimeAvl = isRetentionDriftTimeAvailable;
        try {
            File htmlFolder = new File(htmlFolderPath);
            if (!htmlFolder.exists()) {
                htmlFolder.mkdirs();
            }
            // The file is opened before the HTML is built, which truncates any existing report of
            // that name.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(outFile));
            // Whatever has been built so far is still written if building the report fails
            try {
                if (selectedRowNoLipidNoMap != null) {
                    selectedLipidNoList = new ArrayList(selectedRowNoLipidNoMap.values());
                    // Details for every selected lipid are fetched at once. The map values may
                    // repeat a lipid number, and the returned map is keyed by lipid number.
                    lipidNoExportLipidInfoMap = topFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(selectedLipidNoList, generateReportParam, 1);
                    Integer rowNo = null;
                    Integer lipidNo = null;
                    int selRowNo = -1;
                    Vector dataRow = null;
                    String ionTypeString;
                    String smallCaseString;
                    String fileName;
                    selRowNo = -1;
                    cellString = "";
                    //Getting project node,LCMSDataTreeNode and LCMSDataProfileNode.
                    DefaultMutableTreeNode leave = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    // Walking up two levels assumes the selected node has both a parent and a
                    // grandparent. If one is missing the cast or call throws, the inner catch
                    // prints it, and the page keeps only the markup built so far.
                    DefaultMutableTreeNode firstParent = (DefaultMutableTreeNode) leave.getParent();
                    DefaultMutableTreeNode secParent = (DefaultMutableTreeNode) firstParent.getParent();
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) leave.getRoot();
                    ExportLipidInfo exportLipidInfo = null;
                    //Search summary
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    cellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    infoTableString = infoTableString + cellString;
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    // When the grandparent is the tree root, the selected node itself is shown as
                    // the input file. Deeper in the tree, its parent is shown as the file and the
                    // node itself as the scan number.
                    if (secParent.equals(root)) {
                        cellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + leave + "</div></th></tr>";
                    } else {
                        cellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + firstParent + "</div>"
                                + "<div> " + MenuBundle.getValue("SCAN_NO") + leave + " </div></th></tr>";
                    }
                    infoTableString = infoTableString + cellString + "</table>";
                    //Advanced result
                    cellString = "";
                    // Header cells are added under the same flags and in the same order as the row
                    // cells further down. Adding, removing or moving a column in only one of the
                    // two places shifts every later column.
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
                    if (generateReportParam.getMz()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("M_BY_Z") + " </div></th>";
                    }
                    if (generateReportParam.getIntensity()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("INTENSITY") + " </div></th>";
                    }
                    // Retention and drift time columns need both the profile-level flag passed in
                    // and the user's option.
                    if (isRetentionTimeAvl) {
                        if (generateReportParam.getRetentionTime()) {
                            cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("RETENTION_TIME") + " </div></th>";
                        }
                        if (generateReportParam.getDriftTime()) {
                            cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("DRIFT_TIME") + " </div></th>";
                        }
                    }
                    // The lipid id column has no option and is always written, in the header and
                    // in every row.
                    cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                    if (generateReportParam.getKeggId()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("KEGGID") + "</div></th>";
                    }
                    if (generateReportParam.getIonType()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("CHEMICAL_COMPOSITION") + " </div></th>";
                    }
                    if (generateReportParam.getAbbreviation()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("ABBR") + " </div></th>";
                    }
                    if (generateReportParam.getIsNameWithoutDb()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("NAME_LBL") + " </div></th>";
                    }
                    if (generateReportParam.getIsShortName()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("SHORT_NAME_LBL") + " </div></th>";
                    }
                    if (generateReportParam.getCarbonDoubleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + " </div></th>";
                    }
                    if (generateReportParam.getNoOfCcDoubleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + " </div></th>";
                    }
                    if (generateReportParam.getNoOfDoubleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + " </div></th>";
                    }
                    if (generateReportParam.getNoOfTripleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + " </div></th>";
                    }
                    if (generateReportParam.getCategory()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("LIPID_CAT") + " </div></th>";
                    }
                    if (generateReportParam.getMainClass()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + " </div></th>";
                    }
                    if (generateReportParam.getSubClass()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + " </div></th>";
                    }
                    if (generateReportParam.getDeltaMass()) {
                        // The delta mass header shows the error tolerance unit of the stored MS
                        // search, with the argument 4. With no stored parameters the unit is
                        // empty. The profile is taken from the selected LC-MS analysis node,
                        // otherwise from the active profile node.
                        int profileNumber = 0;
                        if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                            profileNumber = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
                        } else {
                            profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                        }
                        MsSearchParameters msDataSearchParameters = topFrame.getLipidManager().getLipidModule().getMSDataSearchParam(profileNumber, 4);
                        String errTolUnit = "";
                        if (msDataSearchParameters != null) {
                            errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
                        }
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' nowrap='true' ><div> " + MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + " </div></th>";
                    }
                    if (generateReportParam.getLipidStructure()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " + MenuBundle.getValue("STRUCTURE") + " </div></th>";
                    }
                    infoTableString = infoTableString + cellString + "</tr>";
                    cellString = "";
                    // Rows are written in the map's iteration order. Each key is a row index into
                    // dataVector, and each value is the lipid number used for lipid details and
                    // image names.
                    Iterator selRowIterator = selectedRowNoLipidNoMap.keySet().iterator();
                    while (selRowIterator.hasNext()) {
                        counter = counter + 1;
                        rowNo = (Integer) selRowIterator.next();
                        lipidNo = (Integer) selectedRowNoLipidNoMap.get(rowNo);
                        // A lipid missing from the details map gives null here. The first enabled
                        // column that reads it then throws, and the inner catch ends the build
                        // with the rows written so far.
                        exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(lipidNo);
                        selRowNo = rowNo;
                        // Columns of the dialog table row used below: 1 lipid id, 3 m/z, 4 ion
                        // type, 6 intensity, 7 delta mass, 8 category, 9 retention time, 10 drift
                        // time.
                        dataRow = (Vector) dataVector.get(selRowNo);
                        cellString = cellString + "<tr>";
                        if (generateReportParam.getMz()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(3) + "</div></td>";
                        }
                        if (generateReportParam.getIntensity()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(6) + "</div></td>";
                        }
                        if (isRetentionTimeAvl) {
                            if (generateReportParam.getRetentionTime()) {
                                // A retention time of exactly 0.0 gives a blank cell. The text
                                // must parse as a number, or the build stops in the inner catch.
                                if (new Double(dataRow.get(9).toString()) == 0.0) {
                                    cellString = cellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
                                } else {
                                    cellString = cellString + "<td border='0.5' valign='Top'><div>" + dataRow.get(9).toString() + "</div></td>";
                                }
                            }
                            if (generateReportParam.getDriftTime()) {
                                // Drift time follows the same rule: a value of 0.0 gives a blank
                                // cell, and non-numeric text stops the build.
                                if (new Double(dataRow.get(10).toString()) == 0.0) {
                                    cellString = cellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
                                } else {
                                    cellString = cellString + "<td border='0.5' valign='Top'><div>" + dataRow.get(10).toString() + "</div></td>";
                                }
                            }
                        }
                        cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(1) + "</div></td>";
                        if (generateReportParam.getKeggId()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getKeggId() + "</div></td>";
                        }
                        if (generateReportParam.getIonType()) {
                            ionTypeString = dataRow.get(4).toString();
                            smallCaseString = new String(ionTypeString);
                            if (smallCaseString != null) {
                                cellString = cellString + "<td border='0.5' valign='Top' nowrap='true'><div>" + smallCaseString + "</div></td>";
                            } else {
                                cellString = cellString + "<td border='0.5' valign='Top' nowrap='true'>&nbsp;</td>";
                            }
                        }
                        if (generateReportParam.getAbbreviation()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getAbbreviation() + "</div></td>";
                        }
                        if (generateReportParam.getIsNameWithoutDb()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getNameWithoutDb() + "</div></td>";
                        }
                        if (generateReportParam.getIsShortName()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getShortName() + "</div></td>";
                        }
                        if (generateReportParam.getCarbonDoubleBond()) {
                            // A fatty acyl count of -1 means not set. Counts of 18 and 2 give
                            // 18:2, 18 and -1 give 18:, -1 and 2 give :2, and -1 with -1 gives an
                            // empty cell.
                            String tempCellStr = "";
                            if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                                    tempCellStr = tempCellStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                }
                                tempCellStr = tempCellStr + ":";
                                if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                    tempCellStr = tempCellStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                            }
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + tempCellStr + "</div></td>";
                        }
                        if (generateReportParam.getNoOfCcDoubleBond()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
                        }
                        if (generateReportParam.getNoOfDoubleBond()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
                        }
                        if (generateReportParam.getNoOfTripleBond()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getTotalTripleBondCount() + "</div></td>";
                        }
                        if (generateReportParam.getCategory()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(8) + "</div></td>";
                        }
                        if (generateReportParam.getMainClass()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getMainClass() + "</div></td>";
                        }
                        if (generateReportParam.getSubClass()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getSubClass() + "</div></td>";
                        }
                        if (generateReportParam.getDeltaMass()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(7) + "</div></td>";
                        }
                        if (generateReportParam.getLipidStructure()) {
                            // Lipid number 0 gets an empty path and so never an image. Any other
                            // lipid's image is looked for under imgFilePath, for example lipid 12
                            // as the LIPID label, 12 and JPEG_EXT. Only an existing file is
                            // linked, using the relative path; otherwise the cell is blank.
                            fileName = "";
                            if (!lipidNo.equals(new Integer(0))) {
                                fileName = imgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + lipidNo + MenuBundle.getValue("JPEG_EXT");
                            }
                            if ((new File(fileName)).exists()) {
                                fileName = imgRelativePath + MenuBundle.getValue("LIPID") + lipidNo + MenuBundle.getValue("JPEG_EXT");
                                cellString = cellString + "<td border='0.5' valign='Top'><img src='" + fileName + "' align='Left'/></td>";
                            } else {
                                cellString = cellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
                            }
                        }
                        cellString = cellString + "</tr>";
                    }
                    infoTableString = infoTableString + cellString + "</table>";
                    //-------------mass search image showing code-------------------------------//
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    cellString = "";
                    // The mass spectrum image is linked by its fixed name inside the image folder,
                    // with no check that the file exists.
                    if (generateReportParam.getMassSpectrum()) {
                        fileName = imgRelativePath + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + MenuBundle.getValue("JPEG_EXT");
                        cellString = "<tr><th border='0.5' align='Left'><div> " + MenuBundle.getValue("MASS_SPECTRUM") + " </div></th></tr><tr><td border='0.5' valign='Baseline'>"
                                + "<img src='" + fileName + "' align='Left'/></td></tr>";
                    }
                    // The closing markup is added only when the whole build succeeded. A failure
                    // earlier leaves the page without it.
                    infoTableString = infoTableString + cellString + "</table></html></body>";
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Write the highlighted MS results to a file in HTML format. The
     * parameters reportFile point to the file to which the report has to be
     * written. resultVector has the results to be written.
     * exportMsDataHighlightedResultsParam has the flags to decide which
     * columns are to be written. lipidNoExportLipidInfoMap has the lipidNo to
     * ExportLipidInfo mapping which gives details about the lipidId's in
     * the results. selRowMap gives the row index number - lipidNo mapping for
     * the selected highlighted rows.
     */
    private void writeMSHighlightedResultsHTMLImageReport(
            File reportFile,
            boolean retentionDriftTimeAvailableForTheActiveProfile,
            Vector resultVector,
            ExportMSDataHighlightedResultsParam exportMsDataHighlightedResultsParam,
            Map lipidNoExportLipidInfoMap,
            Map selRowMap) {
        if (!reportFile.exists()) {
            reportFile = new File(reportFile.toString());
        }

        //Create a directory with the name = report prefix-name
        //at the same place as the report file.
        //This is where the images would be written.
        String htmlFolderPath = reportFile.getPath().substring(
                0, reportFile.getPath().lastIndexOf('.'));

        boolean isRetentionDriftAvailable
                = retentionDriftTimeAvailableForTheActiveProfile;

        // The profile number starts at 0 and the profile name empty. Both keep these values when
        // none of the three lookup cases below applies.
        int profileNumber = 0;
        String profileName = "";
        String cellString = "";

        //Relative path for the images. The images are present at
        //the file name without the extension.
        StringBuffer relativePathBuffer = new StringBuffer(reportFile.getName().
                substring(0, reportFile.getName().
                        lastIndexOf(MenuBundle.getValue("DOT")))).append("/");
        String relativePath = relativePathBuffer.toString();

        // The page and its first table are started here, before the null check. A null selRowMap
        // therefore leaves only this text in the file.
        String infoTableString = "<html> <body> "
                + "<table width = '100.0%' align = 'Center' cellpadding = '0.0' "
                + "" + "cellspacing = '5.0' border= '0.0'>";

        try {
            File htmlFolder = new File(htmlFolderPath);
            if (!htmlFolder.exists()) {
                htmlFolder.mkdirs();
            }

            try {
                if (selRowMap != null) {

                    // The same two-level walk up the tree as in the MS report: the selected node,
                    // its parent and its grandparent must all exist, or the inner catch ends the
                    // build.
                    DefaultMutableTreeNode parentNode = topFrame.getProjectGUIPanel().
                            getProjectTreePanel().
                            getSelectedNode(),
                            parentNodeParent = (DefaultMutableTreeNode) parentNode.getParent(),
                            secParent = (DefaultMutableTreeNode) parentNodeParent.getParent(),
                            rootNode = (DefaultMutableTreeNode) parentNode.getRoot();

                    // Profile lookup order: the selected LC-MS analysis node, then the active
                    // profile tree node, then the scan data panel's selected profile when a file
                    // node is active. Only that last case also looks up a profile name for
                    // display.
                    if (topFrame.getProjectGUIPanel().getProjectTreePanel().
                            getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                        profileNumber = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().
                                getProjectTreePanel().
                                getSelectedNode()).getProfileNumber();
                    } else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
                        profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    } else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
                        profileNumber = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
                        profileName = ((MSProfileModule) topFrame.getProfileManager().
                                getProfileModule()).getProfileName(profileNumber);
                    }


                    int counter = 0;

                    Iterator selRowIterator = selRowMap.keySet().iterator();

                    infoTableString += "<tr><th border = '0.5' colspan = '2'><div>" + //NOi18n
                            MenuBundle.getValue("SIMLIPID_RESULTS") + //NOi18n
                            "</div></th></tr> </table>"; //NOi18n

                    infoTableString += "<table width = '100.0%' " +
                            "align = 'Center' cellpadding = '10.0' cellspacing = '5.0'" + //NOi18n
                            " border= '0.0'>"; //NOi18n

                    // At root level the selected node is shown as the input file. When no profile
                    // tree node is active, that line is replaced by the scan name with the profile
                    // name found above.
                    if (secParent.equals(rootNode)) {
                        cellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") + //NOi18n
                                parentNode + "</div>"; //NOi18n
                        if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() == null) {
                            cellString = "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " + //NOi18n
                                    profileName + "</div>"; //NOi18n
                        }
                    } else {
                        cellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") + //NOi18n
                                parentNodeParent + "</div>"; //NOi18n
                        cellString += "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " + //NOi18n
                                parentNode + "</div>"; //NOi18n
                    }
                    infoTableString += "<tr><th border = '0.5' align = 'Left'> " + cellString + " </th></tr></table>"; //NOi18n


                    // Header order: m/z, intensity, lipid id, KEGGID, retention time, drift time,
                    // ion type, delta mass, abbreviation, name, short name, C:DB, double bonds,
                    // C=C double bonds, triple bonds, category, main class, sub class, structure.
                    // The row loop appends cells under the same flags and in that order.
                    infoTableString += "<table width='100.0%' align='Center' "
                            + "cellpadding='0.0' cellspacing='0.0' " + "border='1.0'>" + " <tr>";

                    if (exportMsDataHighlightedResultsParam.getMBYZ()) {
                        cellString = "<div>" + MenuBundle.getValue("M_BY_Z") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' "
                                + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getIntensity()) {
                        cellString = "<div>" + MenuBundle.getValue("INTENSITY") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' "
                                + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    cellString = "<div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div>"; //NOi18n
                    infoTableString += "<th border = '0.5' "
                            + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                            cellString + "</th>";

                    if (exportMsDataHighlightedResultsParam.getKEGGId()) {
                        cellString = "<div>" + MenuBundle.getValue("KEGGID") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' "
                                + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    // Retention and drift columns need both the profile-level flag passed in and
                    // the user's options.
                    if (isRetentionDriftAvailable) {

                        if (exportMsDataHighlightedResultsParam.getRetentionTime()) {
                            cellString = "<div>" + MenuBundle.getValue("RETENTION_TIME") + "</div>"; //NOi18n ;
                            infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                    + " align='Center' width='110' nowrap='true'>" + //NOi18n
                                    cellString + "</th>";
                        }

                        if (exportMsDataHighlightedResultsParam.getDriftTime()) {
                            cellString = "<div>" + MenuBundle.getValue("DRIFT_TIME") + "</div>"; //NOi18n
                            infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                    + " align='Center'" +
                                    " width='110' nowrap='true'>" +
                                    cellString + "</th>";
                        }
                    }

                    if (exportMsDataHighlightedResultsParam.getIonType()) {
                        cellString = "<div>" + MenuBundle.getValue("ION_TYPE") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='110' nowrap='true'>" + //NOi18n
                                cellString + "</th>";
                    }

                    // The unit comes from the MS search parameters of the profile found above,
                    // with the argument 4. With no stored parameters the header shows empty
                    // parentheses.
                    if (exportMsDataHighlightedResultsParam.getDeltaMass()) {
                        String errTolUnit = "";
                        MsSearchParameters msDataSearchParameters
                                = topFrame.getLipidManager().getLipidModule().getMSDataSearchParam(
                                        profileNumber, 4);

                        if (msDataSearchParameters != null) {
                            errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
                        }

                        cellString = "<div>"
                                + MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + //NOi18n
                                "</div>";
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center'" +
                                " nowrap='true'>" +
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getAbbreviation()) {
                        cellString = "<div>" + MenuBundle.getValue("ABBR") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNameWithoutDb()) {
                        cellString = "<div>" + MenuBundle.getValue("NAME_LBL") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getShortName()) {
                        cellString = "<div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                        cellString = "<div>" + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNoOfDoubleBond()) {
                        cellString = "<div>" + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                        cellString = "<div>" + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNoOfTripleBond()) {
                        cellString = "<div>" + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getCategory()) {
                        cellString = "<div>" + MenuBundle.getValue("LIPID_CAT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getMainClass()) {
                        cellString = "<div>" + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getSubClass()) {
                        cellString = "<div>" + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getLipidStructure()) {
                        cellString = "<div>" + MenuBundle.getValue("STRUCTURE") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center'>" +
                                cellString + "</th>";
                    }
                    infoTableString += "</tr><tr>";
                    ExportLipidInfo exportLipidInfo = null;

                    Integer selRowKey = null;
                    Integer lipidNo = null;
                    Vector resultRow = null;
                    int selRowNo = -1;

                    cellString = "";

                    //while iterating is to iterate through the selected rows.
                    while (selRowIterator.hasNext()) {
                        counter++;

                        cellString += "<tr>";

                        //Get the selected row number.
                        selRowKey = new Integer(
                                ((Integer) selRowIterator.next()).intValue());

                        //Get the lipidNo assosiated with the selected row.
                        lipidNo = (Integer) selRowMap.get(selRowKey);

                        // Lipid details come from the map the caller built for the same selected
                        // lipids. A missing lipid gives null, and the first column that reads it
                        // throws.
                        exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.
                                get(lipidNo);
                        selRowNo = selRowKey.intValue();

                        // Columns of a result row used here: 0 lipid id, 2 m/z, 3 ion type, 5
                        // intensity, 6 delta mass, 7 category, 8 retention time, 9 drift time.
                        resultRow = (Vector) resultVector.get(selRowNo);

                        if (exportMsDataHighlightedResultsParam.getMBYZ()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(2) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getIntensity()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(5) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        cellString = "<td  border= '0.5' valign = 'Top'>" +
                                "<div>" + (String) resultRow.get(0) + "</div></td>"; //NOi18n
                        infoTableString += cellString;

                        if (exportMsDataHighlightedResultsParam.getKEGGId()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getKeggId() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (isRetentionDriftAvailable) {
                            if (exportMsDataHighlightedResultsParam.getRetentionTime()) {

                                // A retention time of exactly 0 gives a non-breaking space. The
                                // text must parse as a number, or the build stops in the inner
                                // catch.
                                if (new Double(resultRow.get(8).toString()).doubleValue() == 0) {
                                    cellString = "<td  border= '0.5' valign = 'Top'>" + "&nbsp;" + "</td>";
                                } else {
                                    cellString = "<td  border= '0.5' valign = 'Top'>" +
                                            "<div>" + resultRow.get(8).toString() + "</div></td>"; //NOi18n
                                }
                                infoTableString += cellString;
                            }

                            if (exportMsDataHighlightedResultsParam.getDriftTime()) {
                                // A drift time of 0 also gives a blank cell, but as a div holding
                                // a single space, not &nbsp. Non-numeric text throws here too.
                                if (new Double(resultRow.get(9).toString()).doubleValue() == 0) {
                                    cellString = "<td  border= '0.5' valign = 'Top'><div>" + " " + "</div></td>";
                                } else {
                                    cellString = "<td  border= '0.5' valign = 'Top'>" +
                                            "<div>" + resultRow.get(9).toString() + "</div></td>"; //NOi18n
                                }
                                infoTableString += cellString;
                            }
                        }

                        if (exportMsDataHighlightedResultsParam.getIonType()) {
                            // An empty ion type gives &nbsp. This keeps the cell from collapsing
                            // in the bordered table.
                            String ionTypeString = resultRow.get(3).toString(), tempStr = new String(ionTypeString);
                            if (!tempStr.equals("")) {
                                cellString = "<td  border= '0.5' valign = 'Top'>" +
                                        "<div>" + tempStr + "</div></td>"; //NOi18n
                            } else {
                                cellString = "<td  border= '0.5' valign = 'Top'>" + "&nbsp;" + "</td>";
                            }
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getDeltaMass()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(6) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getAbbreviation()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getAbbreviation() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNameWithoutDb()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getNameWithoutDb() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getShortName()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getShortName() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                            String carbonDoubleBondStr = "";

                            if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                                    exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                                    carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
                                }

                                carbonDoubleBondStr += ":"; //NOi18n

                                if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                    carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                            }

                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + carbonDoubleBondStr + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNoOfDoubleBond()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getTotalDoubleBondCount() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNoOfTripleBond()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getTotalTripleBondCount() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getCategory()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(7) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getMainClass()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getMainClass() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getSubClass()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getSubClass() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getLipidStructure()) {
                            String fileName = "";
                            //Set the file name for the image
                            //if the lipid number is not 0.
                            if (!lipidNo.equals(new Integer(0))) {

                                fileName = relativePath + MenuBundle.getValue("LIPID") +
                                        lipidNo + MenuBundle.getValue("JPEG_EXT");
                            }

                            // The image tag is written without checking that the file exists.
                            // Lipid number 0 gets an empty source path.
                            cellString = "<td  border= '0.5' " +
                                    "valign = 'Top'><img src= '" + fileName.toString() +
                                    "' align='Left'/></td>";

                            infoTableString += cellString;
                        }

                        infoTableString += "</tr>";
                    }

                    // The closing markup is appended only after every selected row has been built.
                    infoTableString += "</table>" +
                            "</body>" +
                            "</html>";
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            // The file is opened only now, after building, so a failure inside the inner try still
            // leaves a file holding the HTML built so far.
            BufferedWriter fileWriter = new BufferedWriter(new FileWriter(reportFile));
            fileWriter.write(infoTableString);
            fileWriter.close();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Writes the MS/MS search result report, with lipid and fragment structure images, in HTML format.
     * @param reportFile the Report result File
     * @param ionMassMap the masses mapped by ion, adduct and fragment name
     * @param hydrogenMass Hydrogen Mass
     * @param ionMode to get the ion mode
     * @param adductNameAndAdductNameForGlMap to get the Adduct Name And Mapped Adduct Name For GL Map
     * @param adductNameAndAdductNameForGpMap to get the Adduct Name And Mapped Adduct Name For GP Map
     * @param fragmentParamXmlParser to get the fragmentParamXmlParser Details
     * @param resultVector to get the Result Vector
     * @param lipidNoMzIntensityDetailsMap to get the Lipid No Mz Intensity Details Map
     * @param generateReportMsmsDataParameters to get the Generate Report Msms Data Parameters
     * @param imgFilePath the Image File Path
     * @param selRowMap to get the selected row map
     */
    private void writeMSMSHTMLImageReport(File reportFile, Map ionMassMap, double hydrogenMass,
                                          String ionMode, Map adductNameAndAdductNameForGlMap,
                                          Map adductNameAndAdductNameForGpMap, FragmentParamXMLParser fragmentParamXmlParser,
                                          Vector resultVector, Map
                                                  lipidNoMzIntensityDetailsMap, GenerateReportMSMSDataParameters
                                                  generateReportMsmsDataParameters, String imgFilePath, Map selRowMap) {

        String cellString = "";
        // Images are referenced by the report's file name up to its last DOT separator, followed
        // by a slash, which names the folder created beside the report.
        String relativePath = reportFile.getName().substring
                (0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")));

        relativePath = relativePath + "/";

        // Three strings build up the page, the current lipid's fragment table and the current
        // lipid's structure table.
        String infoTableString = "<html><body>";
        String fragmentInfoTableString = "";
        String lipidStructureTableString = "";

        if(!reportFile.exists()){
            reportFile = new File(reportFile.toString());
        }
        String htmlFolderPath = reportFile.getPath().substring(0,reportFile.getPath().lastIndexOf('.'));

        try {
            // The file is opened, and truncated, before anything is built. The HTML is written at
            // the end even if building stops early.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
            List pcHydrogenAddAdductList = null;
            List pcHydrogenSubtractAdductList = null;
            // The PC hydrogen add and subtract adduct lists exist only when the caller parsed the
            // fragment file, which it does only for fragment reports. Otherwise both stay null,
            // and the null checks further down skip them.
            if(fragmentParamXmlParser != null){
                pcHydrogenAddAdductList = fragmentParamXmlParser.getPCHydrogenAddList();
                pcHydrogenSubtractAdductList = fragmentParamXmlParser.getPCHydrogenSubtractList();
            }
            File htmlFolder = new File(htmlFolderPath);
            if(!htmlFolder.exists()){
                htmlFolder.mkdirs();
            }

            try {

                // A null row map leaves the page with only its opening text.
                if(selRowMap != null){
                    DefaultMutableTreeNode selectedNode =
                            topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                    List selectedLipidNoList = new ArrayList(selRowMap.values());
                    double adductMass = 0.0;

                    // Lipid details are fetched with the argument 2, instead of the 1 used by the
                    // MS reports, and with the MS/MS options object.
                    Map lipidNoExportLipidInfoMap= topFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(
                            selectedLipidNoList,generateReportMsmsDataParameters,2);

                    DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode)selectedNode.getParent();
                    DefaultMutableTreeNode secParent = (DefaultMutableTreeNode) selectedNodeParent.getParent();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)selectedNode.getRoot();

                    Iterator selRowIterator = selRowMap.keySet().iterator();

                    // The header table and the file-name rows are built from here; the page text
                    // is reassigned at this point.
                    infoTableString = "<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'5.0\'"+
                                      " border=\'0.0\'>";
                    cellString = "<tr><th border=\'0.5\' colspan=\'2\'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS")
                                 + "</div></th></tr>";
                    cellString=cellString+"</table>";
                    infoTableString=infoTableString+cellString;
                    infoTableString = infoTableString +
                                      "<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'10.0\'"+
                                      " border=\'0.0\'>";
                    // File-name rows follow the MS report rule: at root level the selected node is
                    // the file; deeper in the tree it is the scan below its parent file.
                    if(secParent.equals(rootNode)){
                        cellString = "<tr><th border=\'0.5\' align=\'Left\'><div>"+
                                MenuBundle.getValue("INPUT_FILE_NAME")+ selectedNode+"</div></th></tr>";
                    }else{
                        cellString = "<tr><th border=\'0.5\' align=\'Left\'><div>"+
                                MenuBundle.getValue("INPUT_FILE_NAME")+  selectedNodeParent + "</div>"+
                                "<div> " +MenuBundle.getValue("SCAN_NO")+selectedNode+ " </div></th></tr>";
                    }
                    infoTableString=infoTableString+cellString+"</table>";
                    cellString="";
                    // The profile number is chosen as in generateMsmsDataSearchResultsReport: the
                    // active profile node when a profile tree node is selected, otherwise the
                    // active LC-MS data analysis node.
                    int profileNumber = -1;

                    if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
                        profileNumber = TopFrame.ACTIVE_FRAME.
                                                getProfileTreeNode().getProfileNumber();
                    }else{
                        profileNumber = TopFrame.ACTIVE_FRAME.
                                                getLCMSDataAnalysisTreeNode().getProfileNumber();
                    }

                    MsmsSearchParameters msmsDataSearchParameters = null;
                    ExportLipidInfo exportLipidInfo = null;

                    // The MS/MS search parameters are loaded here only for the delta mass unit.
                    // The fragment branch loads them itself when this left them null.
                    if(generateReportMsmsDataParameters.getIsDeltaMass()){
                        msmsDataSearchParameters= topFrame.getLipidManager().getLipidModule().
                                        getMSMSDataSearchParam(profileNumber, 8) ;
                    }

                    // There are two layouts. With neither fragments nor structures requested, one
                    // table holds every selected lipid under a single header. Otherwise each lipid
                    // gets its own header table, followed by optional structure and fragment
                    // tables.
                    if(!(generateReportMsmsDataParameters.getIsLipidFragment())
                            && !(generateReportMsmsDataParameters.getIsLipidStructure())){
                        int counter = 0;
                        new Color(0,255,255);

                        cellString = cellString+"<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' "+
                                     "cellspacing=\'0.0\' border=\'1.0\'>";

                        // Column order: lipid id, KEGGID, experimental m/z, theoretical m/z,
                        // chemical composition, C:DB, C=C double bonds, double bonds, triple
                        // bonds, delta mass, category, main class, sub class, rank, matched ion
                        // intensity sum, score, matched ions. Row cells follow the same flags and
                        // order.
                        cellString=cellString+"<tr>"+
                                              "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'70\'><div>"
                                              +MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";
                        //KEGGID
                        if(generateReportMsmsDataParameters.getKEGGId()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"
                                              + MenuBundle.getValue("KEGGID") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"
                                              +MenuBundle.getValue("EXPERIMENTAL_MBYZ") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                               MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                             MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                              MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                             MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                               MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                            cellString=cellString +
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                               MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") +"</div></th>";
                        }

                        // The unit shown is the MS/MS precursor ion unit, not the error tolerance
                        // unit used by the MS reports.
                        if(generateReportMsmsDataParameters.getIsDeltaMass()){
                            String errTolUnit = "";
                            if(msmsDataSearchParameters != null){
                                errTolUnit = msmsDataSearchParameters.getPrecursorIonUnit();
                            }
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                               MenuBundle.getValue("DELTA_MASS") + "(" +
                                               errTolUnit + ")"  + "</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getCategory()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                              MenuBundle.getValue("LIPID_CAT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getMainClass()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                              MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getSubClass()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                               MenuBundle.getValue("LIPIDINFO_SUB_CLASS") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsRank()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+
                                               MenuBundle.getValue("LIPID_RANK_LABEL") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'150\'><div>"+
                                              MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsScore()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'60\'><div>"+
                                           MenuBundle.getValue("LIPID_SCORE_LABEL") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'120\'><div>"+
                                           MenuBundle.getValue("MATCHED_IONS") +"</div></th>";
                        }

                        Integer selRowKey = null;
                        Integer lipidNo = null;
                        int selRowNo = -1;
                        Vector vector = null;
                        double multiplierForIntensity = 1.0;
                        // The pattern 0.0### keeps at least one and at most four decimals. For
                        // example, 12.345678 becomes 12.3457 and 20000 becomes 20000.0.
                        DecimalFormat decimalFormat = new DecimalFormat("0.0###");
                        cellString = cellString +  "</tr>";

                        while(selRowIterator.hasNext()){
                            cellString = cellString +  "<tr>";
                            counter++;
                            selRowKey = (Integer)selRowIterator.next();
                            lipidNo = (Integer)selRowMap.get(selRowKey);

                            exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(lipidNo);

                            selRowNo = selRowKey.intValue();
                            // Result row columns: 0 rank, 1 lipid id, 2 chemical composition, 3
                            // experimental m/z, 4 theoretical m/z, 5 delta mass, 6 matched ion
                            // intensity sum, 7 score.
                            vector = (Vector)resultVector.get(selRowNo);

                            // The multiplier is 100 divided by the profile's highest intensity; a
                            // maximum of 50000 gives 0.002. The profile's intensity list, at index
                            // 1 of its info, must be a non-empty list of Double, or
                            // Collections.max throws.
                            if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1 ||
                                    generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 2){
                                // scale intensities relative to the maximum intensity of the profile
                                List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNumber);
                                List profileIntensityList = (List)msProfileDataList.get(1);
                                double maxIntensity = (Double)Collections.max(profileIntensityList);
                                multiplierForIntensity = 100.0/maxIntensity;
                            }

                            cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                    + (String)vector.get(1)
                                    + "</div></td>";

                            if(generateReportMsmsDataParameters.getKEGGId()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getKeggId() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(3) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(4) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                                String colString = new String((String)vector.get(2));

                                StringReader reader=new StringReader(colString);

                                if(colString != null){
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                            + colString + "</div></td>";
                                }else{
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'>"
                                            + "" + "</td>";
                                }
                            }

                            if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                                String carbonDoubleBondStr = "";
                                if(exportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
                                    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                    carbonDoubleBondStr = carbonDoubleBondStr + ":";
                                    if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }

                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>" + carbonDoubleBondStr + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        +  exportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalTripleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsDeltaMass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        +  (String)vector.get(5) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getCategory()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getCategory() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getMainClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getMainClass() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getSubClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getSubClass() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsRank()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(0) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                                // The stored sum is divided by the multiplier: 40 with multiplier
                                // 0.002 gives 20000.0 after formatting. With sum type 1, the
                                // stored text is shown unchanged instead.
                                double absoluteIntensitySum = (new Double(vector.get(6).toString()))/multiplierForIntensity;
                                String matchedIonString = (new Double(decimalFormat.format(absoluteIntensitySum))).toString() ;
                                if(generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 1)
                                    matchedIonString = (String)vector.get(6);

                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + matchedIonString + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsScore()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        +  (String)vector.get(7) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                                // The matched-ion text is keyed by lipid number. It is present
                                // only because the caller fetches that map under the same flag.
                                // Type 1 rescales it with the multiplier through Utility.
                                String matchedIonString = (String)lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
                                if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1){
                                    matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplierForIntensity);
                                }
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + matchedIonString + "</div></td>";
                            }
                            cellString = cellString +  "</tr>";
                        }
                        // The single table is closed after the last selected row.
                        infoTableString = infoTableString + cellString + "</table>";

                    }else{
                        // methylMass is the absolute mass stored under the methyl fragment name in
                        // ionMassMap. It is read only when fragments are requested, so the map
                        // must hold that key then.
                        double methylMass=0.0;
                        if(generateReportMsmsDataParameters.getIsLipidFragment()){
                            methylMass=Math.abs((new Double(ionMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString())).doubleValue());
                        }

                        DecimalFormat decimalFormat = new DecimalFormat("0.0###");

                        String adductNameForGp = "";
                        String  adductNameForGl = "";

                        // Each selected lipid produces its own header table, data row, optional
                        // structure table and optional fragment table, followed by spacing.
                        while(selRowIterator.hasNext()){

                            cellString=cellString +"<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'0.0\' "+
                                                   "border=\'1.0\'>";

                            int counter = 0;

                            cellString=cellString +
                                      "<tr><th border=\'0.5\' bgcolor=\'#00ffff\' width=\'70\'><div>"+
                                                   MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";

                            //KEGGID
                            if(generateReportMsmsDataParameters.getKEGGId()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+ MenuBundle.getValue("KEGGID") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+MenuBundle.getValue("EXPERIMENTAL_MBYZ") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                                   MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                                cellString=cellString +
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsDeltaMass()){
                                String errTolUnit = "";
                                if(msmsDataSearchParameters != null){
                                    errTolUnit = msmsDataSearchParameters.getPrecursorIonUnit();
                                }
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                           MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")"  + "</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getCategory()){
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                           MenuBundle.getValue("LIPID_CAT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getMainClass()){
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                           MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getSubClass()){
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                           MenuBundle.getValue("LIPIDINFO_SUB_CLASS") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsRank()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+
                                                   MenuBundle.getValue("LIPID_RANK_LABEL") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'150\'><div>"+
                                                   MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsScore()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'60\'><div>"+
                                                   MenuBundle.getValue("LIPID_SCORE_LABEL") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'120\'><div>"+
                                                   MenuBundle.getValue("MATCHED_IONS") +"</div></th>";
                            }

                            counter++;

                            Integer selRowKey = (Integer)selRowIterator.next();
                            Integer lipidNo = (Integer)selRowMap.get(selRowKey);

                            exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(lipidNo);
                            int selRowNo = selRowKey.intValue();
                            Vector vector = (Vector)resultVector.get(selRowNo);
                            // The fragment module's count bounds the fragment loop. It may be
                            // replaced further down by the size of the fetched fragment list.
                            int noOfFragmnets=topFrame.getFragmentManager().getFragmentModule().getFragmentCount(lipidNo);
                            double multiplierForIntensity = 1.0;
                            // Same relative-intensity multiplier as in the single-table layout:
                            // 100 divided by the profile's highest intensity, otherwise 1.0.
                            if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1 ||
                                    generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 2){
                                // scale intensities relative to the maximum intensity of the profile
                                List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNumber);
                                List profileIntensityList = (List)msProfileDataList.get(1);
                                double maxIntensity = (Double)Collections.max(profileIntensityList);
                                multiplierForIntensity = 100.0/maxIntensity;
                            }
                            cellString = cellString + "</tr><tr>";

                            String lipidId=(String)vector.get(1);
                            // The lipid's category name, compared after trimming with the category
                            // labels, selects which m/z and selection rules apply to its
                            // fragments.
                            String categoryName = topFrame.getLipidManager().getLipidModule().
                                                          getLipidCategoryNamebyLipidNo(lipidNo);
                            cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                    +  lipidId + "</div></td>" ;
                            // The adduct is looked up by profile, lipid and the rank in column 0,
                            // which must be integer text. For fragment masses, this name must also
                            // be a key of ionMassMap, either bare or bracketed.
                            String adductName = topFrame.getLipidManager().getLipidModule().getAdductNameForMsMsSearchResult(profileNumber, lipidNo, Integer.parseInt(vector.get(0).toString()));
                            if(generateReportMsmsDataParameters.getKEGGId()){
                                cellString = cellString+"<td border=\'0.5\' valign=\'Top\'><div>"
                                        +exportLipidInfo.getKeggId()+"</div></td>" ;
                            }
                            if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(3) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(4) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                                String colString=new String((String)vector.get(2));
                                StringReader reader=new StringReader(colString);
                                if(colString != null){
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                            + colString + "</div></td>";
                                }else{
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'>"
                                            + "&nbsp;"+ "</td>";
                                }
                            }

                            if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                                String carbonDoubleBondStr = "";
                                if(exportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
                                    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                    carbonDoubleBondStr = carbonDoubleBondStr + ":";
                                    if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }

                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + carbonDoubleBondStr + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalTripleBondCount() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsDeltaMass()){
                                cellString = cellString +  "<td border=\'0.5\' valign=\'Top\'>"
                                        + "<div>" +(String)vector.get(5) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getCategory()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getCategory() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getMainClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getMainClass() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getSubClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getSubClass() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsRank()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(0) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                                double absoluteIntensitySum = (new Double(vector.get(6).toString()))/multiplierForIntensity;
                                String matchedIonString = (new Double(decimalFormat.format(absoluteIntensitySum))).toString() ;
                                if(generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 1)
                                    matchedIonString = (String)vector.get(6);
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + matchedIonString + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsScore()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(7) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                                String matchedIonString = (String)lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
                                if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1){
                                    matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplierForIntensity);
                                }
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>" +
                                        matchedIonString + "</div></td>";
                            }
                            cellString = cellString +  "</tr></table><br/>";

                            // The structure table links the LIPID label, the lipid number and
                            // JPEG_EXT from the image folder when that file exists; otherwise it
                            // holds an empty cell.
                            if(generateReportMsmsDataParameters.getIsLipidStructure()){
                                lipidStructureTableString = "<table width=\'80.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'0.0\' border=\'1.0\'>";
                                lipidStructureTableString = lipidStructureTableString + "<tr><th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div> " +
                                                            MenuBundle.getValue("STRUCTURE") + "</div></th></tr>";
                                String fileName="";
                                if(!(lipidNo.equals(new Integer(0)))){
                                    fileName= imgFilePath+System.getProperty("file.separator")+
                                              MenuBundle.getValue("LIPID")+lipidNo+MenuBundle.getValue("JPEG_EXT");
                                }

                                if((new File(fileName)).exists()) {
                                    // the report refers to the image by its path relative to the report
                                    fileName =  relativePath + MenuBundle.getValue("LIPID")+lipidNo+MenuBundle.getValue("JPEG_EXT");
                                    lipidStructureTableString = lipidStructureTableString + "<tr>" +
                                            "<td border=\'0.5\' valign=\'Top\'><img src= \' " + fileName + "\'  "
                                            + "align=\'Left\'/></td></tr>";
                                }else{
                                    lipidStructureTableString = lipidStructureTableString + "<tr>" +
                                            "<td border=\'0 .5\' valign=\'Top\'></td></tr>";
                                }
                                cellString = cellString + lipidStructureTableString + "</tr></table><br/>";
                            }

                            // Fragment rows are built only when requested and when the module
                            // counts at least one fragment. adductMass comes from ionMassMap, so
                            // an adduct missing there makes toString throw and stops the build.
                            if(generateReportMsmsDataParameters.getIsLipidFragment() && noOfFragmnets > 0){
                                adductMass = Double.parseDouble(ionMassMap.get(adductName).toString());
                                counter = 0;
                                fragmentInfoTableString="<table width=\'80.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'0.0\' border=\'1.0\'><tr>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("FRAGMENT_NAME_COLUMN") + "</div></th>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("M_BY_Z") + "</div></th>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("LIPIDMASS") + "</div></th>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("STRUCTURE") + "</div></th> </tr>";

                                String fragmentName;
                                String hydrogenMoleculeNotation =MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");

                                // The GP flag is set for any systematic name containing the
                                // phosphocholine or phosphosulfocholine abbreviation. The other
                                // flag also needs negative polarity and an adduct that is none of
                                // the four hydrogen adduct names.
                                boolean isPhosphoOrPhosphoSulphoCholineLipid = false;
                                boolean isPhosphoOrPhosphoSulphoCholineLipidForGp = false;

                                // Working values for each fragment. The integer constants name the
                                // fragment type codes compared further down.
                                int molecule1=0, molecule2=0,
                                        fragmentType=0,
                                        gpC4O3xygenIncludedFragmentType10=10,
                                        gpC3O2OxygenIncludedFragmentType40=40,
                                        carbonCount=0;

                                // fragment type constants
                                int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41=41;
                                int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42=42;
                                int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43=43;
                                int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44=44;
                                int SP_SM_FRAGMENT_TYPE_45=45;
                                int faWaxMonoestersFragmentType46 = 46;
                                int faWaxMonoestersFragmentType47 = 47;
                                int faWaxMonoestersFragmentType48 = 48;
                                int faWaxMonoestersFragmentType49 = 49;
                                int faWaxMonoestersFragmentType50 = 50;
                                int faWaxMonoestersFragmentType51 = 51;
                                int fragmentType0 = 0;

                                int xkIndex=2;
                                int xiIndex=0;

                                // For sphingolipids, the head-group map holds a list of numbers
                                // for each head group. These are later compared with a fragment's
                                // molecule1 and molecule2 to recognise U fragments.
                                Map headGroupNoSpFragmentVariableListMap = null;
                                if(categoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))){
                                    headGroupNoSpFragmentVariableListMap =
                                        topFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(lipidNo);
                                }

                                // Loaded here when the delta-mass step did not load them, because
                                // polarity and the chain fragment flag are read from them further
                                // down.
                                if(msmsDataSearchParameters == null){
                                    msmsDataSearchParameters=
                                        topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNumber, 8) ;
                                }

                                String systematicName = "";
                                String subClass = "";
                                String PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES");
                                String PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES");
                                String PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME");
                                String cooSubString = MenuBundle.getValue("COO");
                                String carbonCountString ="";
                                String colonLabel = MenuBundle.getValue("COLON_LBL");
                                String abbreviation ="";
                                String ZALKENYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES");
                                String PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O");

                                String spCategoryStr = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
                                String spUFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME");
                                String spVFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME");
                                String spPFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME");
                                String spSFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME");
                                String spTFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME");

                                boolean isPcMainClassLipid = false;
                                boolean isCeramidesClass = false;
                                boolean isSmSubClass = false;
                                List systematicNameMainClassList =
                                    topFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(lipidNo);
                                boolean isWaxMonoEsterSubClass = false;
                                boolean isCholesterolAndDerivativesSubClass = false;
                                boolean isSterlEstersSubClass = false;

                                // A non-empty list holds the systematic name, main class, sub
                                // class and abbreviation at indexes 0 to 3. An empty list leaves
                                // every class flag false and the names empty.
                                if(systematicNameMainClassList.size() > 0){

                                    systematicName = (String)systematicNameMainClassList.get(0);
                                    String className=(String)systematicNameMainClassList.get(1);
                                    subClass = (String)systematicNameMainClassList.get(2);
                                    abbreviation =(String)systematicNameMainClassList.get(3);
                                    // the main class is compared rather than the systematic name

                                    if(className.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL"))){
                                        isPcMainClassLipid = true;
                                    }else if(className.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL"))){
                                        isCeramidesClass = true;
                                    }else if(className.equals(MenuBundle.getValue("SM_MAIN_CLASS"))){
                                        // Only the first matching main class sets its flags. The
                                        // wax monoester and sterol subclass flags also need the
                                        // category name to match.
                                        isSmSubClass = subClass.equals(MenuBundle.getValue("SM_SUB_CLASS"));
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")) &&
                                            className.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS"))){
                                        isWaxMonoEsterSubClass = subClass.equals
                                                (MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
                                    } else if(categoryName.trim().equals(
                                            MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME")) && className.equals(MenuBundle.getValue
                                                ("STEROLS_CLASS"))){
                                        isCholesterolAndDerivativesSubClass = subClass.equals
                                                (MenuBundle.getValue("CHOLESTEROL_AND_DERIVATIVES_SUB_CLASS"));
                                        isSterlEstersSubClass = subClass.equals(MenuBundle.getValue
                                                ("STERYL_ESTERS_SUB_CLASS"));
                                    }
                                }

                                if(systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))
                                        || systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))){
                                    isPhosphoOrPhosphoSulphoCholineLipidForGp = true;
                                }

                                if(msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) &&
                                        (!adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")))
                                        && (!adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                        && (!adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")))
                                        && (!adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                        &&(systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))
                                        || systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))){
                                    isPhosphoOrPhosphoSulphoCholineLipid = true;
                                }

                                int oxygenNegativeCount=0;
                                int nitrogenPositiveCount=0;
                                int sulphurPositiveCount=0;
                                int oxygenIncludedCount=0;

                                boolean isPositiveHydrogenAdduct=false;
                                boolean isPositiveAmmoniumAdduct=false;
                                boolean isPositiveIonMode=false;
                                boolean isNegativeHydrogenAdduct=false;

                                double faAdductMass = 0.0;

                                // faAdductMass is plus hydrogenMass in positive mode and minus
                                // hydrogenMass otherwise. Only the fatty acyl formula uses it.
                                if(msmsDataSearchParameters.getPolarity().trim().equals(MenuBundle.getValue("POSITIVE"))){
                                    isPositiveIonMode=true;
                                    faAdductMass = hydrogenMass;
                                }else{
                                    isPositiveIonMode=false;
                                    faAdductMass = (-hydrogenMass);
                                }

                                // Each adduct is recognised by its plain or its bracketed name, so
                                // both spellings lead to the same flags.
                                if(adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                        || adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))){
                                    isPositiveHydrogenAdduct=true;
                                }else if(adductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))
                                        || adductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))){
                                    isPositiveAmmoniumAdduct=true;
                                }else if(adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) ||
                                        adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))){
                                    isNegativeHydrogenAdduct=true;
                                }

                                boolean isAdditionOfHydrogenRequired = false;
                                boolean isSubtractionOfHydrogenRequired = false;

                                // The extra hydrogen correction applies only to PC main-class
                                // glycerophospholipids. If an adduct is in both lists, the
                                // addition wins.
                                if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                        && isPcMainClassLipid){
                                    if(pcHydrogenAddAdductList != null
                                            && pcHydrogenAddAdductList.contains(adductName)){
                                        isAdditionOfHydrogenRequired = true;
                                    }else if(pcHydrogenSubtractAdductList != null
                                            && pcHydrogenSubtractAdductList.contains(adductName)){
                                        isSubtractionOfHydrogenRequired = true;
                                    }
                                }

                                boolean isFattyAcylsLipid = false;
                                boolean isSterolLipid = false;
                                List fragmentsInfoList = null;

                                if(categoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))){
                                    isFattyAcylsLipid = true;
                                }
                                else if(categoryName.trim().equals(
                                        MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))){
                                    isSterolLipid = true;
                                }

                                // Fatty acyls in positive mode or with the negative hydrogen
                                // adduct, and sterols with any adduct except ammonium, get the
                                // list built with the true flag, and the loop count becomes that
                                // list's size. Every other case keeps the module count, which must
                                // not exceed the list's size.
                                if((isFattyAcylsLipid && (isPositiveIonMode || isNegativeHydrogenAdduct))
                                    || (isSterolLipid && (!isPositiveAmmoniumAdduct))){
                                    fragmentsInfoList =
                                        topFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList
                                                (lipidNo,lipidId,true,isPositiveIonMode,isPositiveHydrogenAdduct,categoryName);
                                    noOfFragmnets=fragmentsInfoList.size();
                                }else{
                                    fragmentsInfoList =
                                        topFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList
                                                (lipidNo,lipidId,false,isPositiveIonMode,isPositiveHydrogenAdduct,categoryName);
                                }

                                FragmentsInfo fragmentInfoObj;
                                double fragmentMz = 0.0;
                                // mfragmentMz holds the m/z of the fragment named by
                                // MASS_ABBREVIATION once that fragment has been handled for this
                                // lipid. Methyl fragment m/z values are derived from it, so that
                                // fragment must come earlier in the list; otherwise 0 is used.
                                double mfragmentMz=0.0;
                                double fragmentMass=0.0;

                                String MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION");
                                String PLUS_SIGN = MenuBundle.getValue("PLUS_SIGN");
                                String NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION");
                                String MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS =
                                    MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");

                                // Each fragment gets an m/z from its category's rules and may be
                                // renamed. A second set of rules then keeps or drops it, and each
                                // kept fragment becomes a row.
                                for(int i=0;i<noOfFragmnets;i++)
                                {
                                    fragmentInfoObj = (FragmentsInfo)fragmentsInfoList.get(i);
                                    fragmentName=fragmentInfoObj.getFragmentName();
                                    fragmentMz = 0.0;
                                    fragmentMass=fragmentInfoObj.getFragmentMass();

                                    oxygenNegativeCount=fragmentInfoObj.getOxygenNegativeCount();
                                    nitrogenPositiveCount=fragmentInfoObj.getNitrogenPositiveCount();
                                    sulphurPositiveCount=fragmentInfoObj.getSulphurPositiveCount();
                                    oxygenIncludedCount=fragmentInfoObj.getOxygenIncludedCount();

                                    molecule1=fragmentInfoObj.getMolecule1();
                                    molecule2=fragmentInfoObj.getMolecule2();
                                    fragmentType=fragmentInfoObj.getFragmentType();

                                    // In glycerolipids, the methyl fragment with no included
                                    // oxygen and type 0 is placed relative to the mass fragment.
                                    // Every other fragment uses Utility.calculateFragmentMZForGL.
                                    if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))){

                                        if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                && oxygenIncludedCount == 0 && fragmentType == 0){
                                            fragmentMz = mfragmentMz - methylMass-adductMass;
                                        }else{
                                            fragmentMz = Utility.calculateFragmentMZForGL
                                                    (fragmentName,fragmentMass,adductMass,hydrogenMass,oxygenNegativeCount,nitrogenPositiveCount,
                                                    sulphurPositiveCount,oxygenIncludedCount,isPositiveAmmoniumAdduct,isPositiveHydrogenAdduct,fragmentType);
                                        }

                                        if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                            mfragmentMz = fragmentMz;
                                        }

                                        // Types 4 and 5 get the GL adduct display name added after
                                        // a plus or a minus sign when that name is non-empty. The
                                        // adduct must be a key of the map, which the caller fills
                                        // from the search's adduct list.
                                        adductNameForGl = (String)adductNameAndAdductNameForGlMap.get(adductName);
                                        if(adductNameForGl.trim().length() > 0){
                                            if(fragmentType == 4)
                                                fragmentName = fragmentName + PLUS_SIGN + adductNameForGl;
                                            else if(fragmentType == 5)
                                                fragmentName = fragmentName + MenuBundle.getValue("MINUS_SIGN") + adductNameForGl;
                                        }

                                    }else if(isFattyAcylsLipid){

                                        // For wax monoesters, types 46 to 50 use the fragment mass
                                        // as it is. Type 51 is renamed after the adduct and adds
                                        // the adduct mass. Other types use the fatty acyl formula
                                        // with faAdductMass.
                                        if(isWaxMonoEsterSubClass){
                                            if(fragmentType == faWaxMonoestersFragmentType46
                                                    || fragmentType == faWaxMonoestersFragmentType47
                                                    || fragmentType == faWaxMonoestersFragmentType48
                                                    || fragmentType == faWaxMonoestersFragmentType49
                                                    || fragmentType == faWaxMonoestersFragmentType50){
                                                fragmentMz = fragmentMass;
                                            }else if(fragmentType == faWaxMonoestersFragmentType51){
                                                // the fragment is named after the adduct, without its brackets
                                                if(adductName.contains("[")){
                                                    // For an adduct written as [X], the name becomes X.
                                                    // A closing bracket must follow the opening one, or
                                                    // substring throws.
                                                    fragmentName = adductName.substring(adductName.indexOf('[') + 1,
                                                            adductName.indexOf(']'));
                                                }else{
                                                    fragmentName = adductName;
                                                }
                                                fragmentMz = fragmentMass + adductMass;
                                            }else{
                                                fragmentMz = Utility.calculateFragmentMZForFA(fragmentType,
                                                        fragmentMass,
                                                        adductMass,
                                                        faAdductMass);
                                            }
                                        }else{
                                            fragmentMz = Utility.calculateFragmentMZForFA(fragmentType,fragmentMass,adductMass,faAdductMass);
                                        }

                                    }
                                    else if(isSterolLipid){
                                        // Sterol m/z comes entirely from
                                        // Utility.calculateFragmentMZForST. Type 53 is renamed
                                        // after the adduct, as wax type 51 is.
                                        fragmentMz = Utility.calculateFragmentMZForST(fragmentType,
                                                fragmentMass,adductMass,hydrogenMass,
                                                isPositiveAmmoniumAdduct,
                                                isNegativeHydrogenAdduct,
                                                isCholesterolAndDerivativesSubClass,
                                                isSterlEstersSubClass);
                                        if(fragmentType == 53){
                                            if(adductName.contains("[")){
                                                fragmentName = adductName.substring(adductName.indexOf('[') + 1,
                                                        adductName.indexOf(']'));
                                            }else{
                                                fragmentName = adductName;
                                            }
                                        }
                                    }
                                    else if(categoryName.trim().equals(spCategoryStr) &&
                                            oxygenIncludedCount == 0
                                            && !fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))){

                                        // For ceramides in negative mode, U-prefixed names keep
                                        // their mass, V loses two hydrogens, P adds the adduct
                                        // minus one hydrogen, and others add the adduct. For
                                        // example, V with mass 300.0 and hydrogen 1.0 gives 298.0.
                                        // Outside that case the adduct is added.
                                        if(isCeramidesClass && (!isPositiveIonMode)){
                                            if(fragmentName.startsWith(spUFragmentName))
                                            {
                                                fragmentMz = fragmentMass;
                                            }
                                            else if(fragmentName.trim().equals(spVFragmentName)){
                                                fragmentMass -= 2.0 * hydrogenMass;
                                                // The reduced mass is stored back on the fragment
                                                // object, so the mass column shows 298.0 in that
                                                // example as well.
                                                fragmentInfoObj.setFragmentMass(fragmentMass);
                                                fragmentMz = fragmentMass;
                                            }
                                            else if(fragmentName.trim().equals(spPFragmentName)){
                                                fragmentMz = fragmentMass+adductMass-hydrogenMass;
                                            }
                                            else{
                                                fragmentMz = fragmentMass + adductMass ;
                                            }
                                        }else{
                                            fragmentMz = fragmentMass + adductMass ;
                                        }

                                        if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                            mfragmentMz = fragmentMz;
                                        }
                                    }else if(categoryName.trim().equals(spCategoryStr) && isSmSubClass &&
                                            (isPositiveIonMode) &&
                                            fragmentType == SP_SM_FRAGMENT_TYPE_45){
                                        fragmentMz = fragmentMass + fragmentMass;
                                    }else if(categoryName.trim().equals(spCategoryStr) && isSmSubClass
                                            && (fragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44
                                            || fragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)){
                                        fragmentMz = fragmentMass;
                                    }
                                    else if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){

                                        // Glycerophospholipid types are tested in order, and the
                                        // first match wins. Type 8 adds one hydrogen under the
                                        // ammonium adduct, and keeps the plain mass under the
                                        // negative hydrogen adduct for phosphocholine-type names.
                                        if(fragmentType == 8 && isPositiveAmmoniumAdduct){
                                            fragmentMz = fragmentMass+hydrogenMass;
                                        }else if(fragmentType == 8
                                                && (adductName.trim().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
                                                        || adductName.trim().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                                && isPhosphoOrPhosphoSulphoCholineLipidForGp){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41
                                                && (!isPositiveIonMode)){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42
                                                && (!isPositiveIonMode)){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == 9
                                                || fragmentType == 26
                                                || fragmentType == 27
                                                || fragmentType == 28){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == 29){
                                            fragmentMz = fragmentMass + adductMass;
                                        }
                                        else if(fragmentType == 32){
                                            fragmentMz = fragmentMass + adductMass - hydrogenMass;
                                        }
                                        else if(oxygenIncludedCount == 0 && !fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                && (nitrogenPositiveCount > 0 || oxygenNegativeCount > 0 ||
                                                oxygenIncludedCount > 0)
                                                && (isPositiveAmmoniumAdduct ||
                                                adductName.trim().equals(MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS"))
                                                || adductName.trim().equals(MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT")))){
                                            if(isPositiveAmmoniumAdduct)
                                                fragmentMz = fragmentMass + adductMass ;
                                            else
                                                fragmentMz = fragmentMass + adductMass + hydrogenMass;
                                        }
                                        else if(fragmentType == 12 && !isPositiveIonMode && !isNegativeHydrogenAdduct){
                                            fragmentMz = fragmentMass+oxygenIncludedCount * hydrogenMass - hydrogenMass;
                                        }
                                        else if(fragmentType == 13){
                                            // Type 13 adds two hydrogens for PC main-class lipids
                                            // and one otherwise. Mass 200.0 with hydrogen 1.0
                                            // gives 202.0 or 201.0.
                                            if(isPcMainClassLipid)
                                                fragmentMz = fragmentMass + 2.0 * hydrogenMass;
                                            else
                                                fragmentMz = fragmentMass + hydrogenMass;
                                        }
                                        else if(fragmentType == 36){
                                            fragmentMz = fragmentMass + hydrogenMass;
                                        }
                                        else if(fragmentType == 37){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == 38){
                                            fragmentMz = fragmentMass - hydrogenMass;
                                        }
                                        else if(fragmentType == 39){
                                            fragmentMz = fragmentMass;
                                        }
                                        else{
                                            // Fallback flags: d1 drops the adduct for a positive
                                            // hydrogen adduct on fragments with a positive
                                            // nitrogen or sulphur, d2 removes one hydrogen for
                                            // ammonium with a negative oxygen, and d3 marks a
                                            // negative oxygen.
                                            int d1=1, d2=0, d3=0;
                                            if(isPositiveHydrogenAdduct  && (nitrogenPositiveCount > 0 || sulphurPositiveCount > 0))
                                                d1=0;
                                            if(isPositiveAmmoniumAdduct && oxygenNegativeCount > 0)
                                                d2=1;
                                            if(oxygenNegativeCount > 0)
                                                d3=1;

                                            // For phosphocholine-type lipids flagged above,
                                            // fragments without included oxygen subtract one
                                            // hydrogen and update the mass fragment's m/z, and the
                                            // methyl fragment is placed from it. Fragments with
                                            // included oxygen subtract methylMass when nitrogen or
                                            // sulphur is positive, otherwise one hydrogen.
                                            if(isPhosphoOrPhosphoSulphoCholineLipid){
                                                if(oxygenIncludedCount == 0){
                                                    if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))){
                                                        fragmentMz = mfragmentMz-methylMass - adductMass;
                                                    }else
                                                        fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass+d1*adductMass-hydrogenMass;

                                                    if(isAdditionOfHydrogenRequired){
                                                        fragmentMz += hydrogenMass;
                                                    }else if(isSubtractionOfHydrogenRequired){
                                                        fragmentMz -= hydrogenMass;
                                                    }

                                                    if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                                        mfragmentMz = fragmentMz;
                                                    }
                                                }
                                                else{
                                                    if(nitrogenPositiveCount > 0
                                                            || sulphurPositiveCount > 0){
                                                        fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-methylMass-d3*hydrogenMass;
                                                    }else{
                                                        fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-hydrogenMass;
                                                    }
                                                    if(isAdditionOfHydrogenRequired){
                                                        fragmentMz += hydrogenMass;
                                                    }else if(isSubtractionOfHydrogenRequired){
                                                        fragmentMz -= hydrogenMass;
                                                    }
                                                }
                                            }else{
                                                // Example: mass 100.0, one negative oxygen, no
                                                // included oxygen, hydrogen 1.0 and adduct 18.0
                                                // under ammonium give d1 1 and d2 1, so 100 + 1 + 0
                                                // + 18 - 1 = 118.0, before any PC hydrogen
                                                // correction.
                                                fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass+d1*adductMass-d2 * hydrogenMass;

                                                if(isAdditionOfHydrogenRequired){
                                                    fragmentMz += hydrogenMass;
                                                }else if(isSubtractionOfHydrogenRequired){
                                                    fragmentMz -= hydrogenMass;
                                                }
                                            }
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME"))){
                                        // Carnitine fragments add the adduct mass to the fragment
                                        // mass.
                                        fragmentMz = fragmentMass + adductMass;
                                    }
                                    else{
                                        // Other categories reuse the glycerophospholipid fallback
                                        // formula unchanged, including the PC hydrogen correction,
                                        // whose flags are only ever set for glycerophospholipids.
                                        int d1=1, d2=0, d3=0;
                                        if(isPositiveHydrogenAdduct  && (nitrogenPositiveCount > 0 || sulphurPositiveCount > 0))
                                            d1=0;
                                        if(isPositiveAmmoniumAdduct && oxygenNegativeCount > 0)
                                            d2=1;
                                        if(oxygenNegativeCount > 0)
                                            d3=1;

                                        if(isPhosphoOrPhosphoSulphoCholineLipid){
                                            if(oxygenIncludedCount == 0){
                                                if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))){
                                                    fragmentMz = mfragmentMz-methylMass - adductMass;
                                                }else
                                                    fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass+d1*adductMass-hydrogenMass;

                                                if(isAdditionOfHydrogenRequired){
                                                    fragmentMz += hydrogenMass;
                                                }else if(isSubtractionOfHydrogenRequired){
                                                    fragmentMz -= hydrogenMass;
                                                }

                                                if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                                    mfragmentMz = fragmentMz;
                                                }
                                            }else{
                                                if(nitrogenPositiveCount > 0
                                                        || sulphurPositiveCount > 0){
                                                    fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-methylMass-d3*hydrogenMass;
                                                }else{
                                                    fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-hydrogenMass;
                                                }

                                                if(isAdditionOfHydrogenRequired){
                                                    fragmentMz += hydrogenMass;
                                                }else if(isSubtractionOfHydrogenRequired){
                                                    fragmentMz -= hydrogenMass;
                                                }
                                            }
                                        }else{
                                            fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass+d1*adductMass-d2 * hydrogenMass;

                                            if(isAdditionOfHydrogenRequired){
                                                fragmentMz += hydrogenMass;
                                            }else if(isSubtractionOfHydrogenRequired){
                                                fragmentMz -= hydrogenMass;
                                            }
                                        }
                                    }

                                    // for GP the fragment name is extended with the adduct name mapped for GP
                                    if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
                                        adductNameForGp = (String)adductNameAndAdductNameForGpMap.get(adductName);

                                        // Types 8 and 11 get the GP adduct display name: after a
                                        // minus sign under ammonium, otherwise after a plus sign
                                        // when that name is non-empty.
                                        if(fragmentType == 8 || fragmentType == 11) {
                                            if(isPositiveAmmoniumAdduct){
                                                fragmentName = fragmentName
                                                        + MenuBundle.getValue("MINUS_SIGN") + adductNameForGp;
                                            }else{
                                                if(adductNameForGp.trim().length() > 0){
                                                    fragmentName = fragmentName + PLUS_SIGN + adductNameForGp;
                                                }
                                            }
                                        }
                                    }

                                    // A fragment is written only if this flag ends true. The first
                                    // matching branch below decides.
                                    boolean isFragmentToBeAdded=false;

                                    // The methyl fragment with no included oxygen and type 0 is
                                    // kept only for phosphocholine-type lipids as flagged above,
                                    // whatever the category.
                                    if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                            && oxygenIncludedCount == 0 && fragmentType == 0){
                                        if(isPhosphoOrPhosphoSulphoCholineLipid){
                                            isFragmentToBeAdded=true;
                                        }else{
                                            isFragmentToBeAdded=false;
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))){
                                        if(isCeramidesClass){
                                            // S and T fragments are swapped in negative ion mode
                                            if(!isPositiveIonMode){
                                                if(fragmentName.trim().equals(spSFragmentName)){
                                                    fragmentName = spTFragmentName;
                                                }else if(fragmentName.trim().equals(spTFragmentName)){
                                                    fragmentName = spSFragmentName;
                                                }
                                            }
                                        }

                                        // In sphingolipids, molecule2 equal to -3 and SM type 45
                                        // are kept only in positive mode. A fragment matching a
                                        // head-group entry is a U fragment and is kept only in
                                        // negative mode. Everything else is kept.
                                        if(molecule2 == -3){
                                            if(isPositiveIonMode)
                                                isFragmentToBeAdded=true;
                                            else
                                                isFragmentToBeAdded=false;
                                        }else if(isSmSubClass && fragmentType == SP_SM_FRAGMENT_TYPE_45){
                                            if(isPositiveIonMode)
                                                isFragmentToBeAdded=true;
                                            else
                                                isFragmentToBeAdded=false;
                                        }
                                        else if(oxygenIncludedCount == 0 && molecule2 > 0 && headGroupNoSpFragmentVariableListMap != null
                                                && headGroupNoSpFragmentVariableListMap.size() > 0){
                                            Iterator iterator = headGroupNoSpFragmentVariableListMap.keySet().iterator();
                                            boolean isUfragment = false;
                                            while(iterator.hasNext()){
                                                List variableNoList = (List)headGroupNoSpFragmentVariableListMap.get(iterator.next());
                                                // A match means molecule1 equals element 2 and
                                                // molecule2 equals element 0 of a head group's list,
                                                // both parsed from text as integers.
                                                if(molecule1 == Integer.parseInt(variableNoList.get(2).toString())
                                                        && molecule2 == Integer.parseInt(variableNoList.get(0).toString())){
                                                    isUfragment = true;
                                                    break;
                                                }
                                            }
                                            if(isUfragment){
                                                if(!isPositiveIonMode){
                                                    isFragmentToBeAdded=true;
                                                }else{
                                                    isFragmentToBeAdded=false;
                                                }
                                            }else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else{
                                            isFragmentToBeAdded=true;
                                        }
                                    }
                                    else if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
                                        // Glycerophospholipid types kept by polarity: 9, 29, 36
                                        // and 37 in positive mode, and 13 there only without the
                                        // hydrogen adduct. Types 26 to 28, 38, 39, 41 and 10, 40,
                                        // 42 are kept in negative mode. Type 12 needs negative
                                        // mode without the negative hydrogen adduct, and 32 needs
                                        // positive mode plus the chain fragment flag.
                                        if(fragmentType == 9 || fragmentType == 29){
                                            if(isPositiveIonMode)
                                                isFragmentToBeAdded=true;
                                            else
                                                isFragmentToBeAdded=false;
                                        }else if(fragmentType == 32){
                                            if(isPositiveIonMode && (msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 26 || fragmentType == 27 || fragmentType == 28){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=false;
                                            }else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else if(fragmentType == 12){
                                            if(!isPositiveIonMode && !isNegativeHydrogenAdduct){
                                                isFragmentToBeAdded=true;
                                            }else{
                                                isFragmentToBeAdded=false;
                                            }
                                        }else if(fragmentType == gpC4O3xygenIncludedFragmentType10
                                                || fragmentType == gpC3O2OxygenIncludedFragmentType40
                                                || fragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42){

                                            if(!isPositiveIonMode){
                                                isFragmentToBeAdded=true;
                                                // PC fragments are renamed from the fatty acyl carbon and double bond counts
                                                if(isPcMainClassLipid){
                                                    // PC fragment names are rewritten. The text before
                                                    // COO must read carbon:double bonds; the carbon
                                                    // count gains one, and a non-zero double bond count
                                                    // loses one. So 18:2 becomes the P label, 19, the
                                                    // colon label and 1. A name without COO or a colon
                                                    // makes substring throw.
                                                    if((fragmentType == gpC4O3xygenIncludedFragmentType10
                                                            && subClass.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES)) ||
                                                            (fragmentType == gpC3O2OxygenIncludedFragmentType40
                                                            && subClass.equals
                                                            (PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES))){
                                                        fragmentName = fragmentName.substring(0, fragmentName.indexOf(cooSubString)).trim();
                                                        int colonIndex = fragmentName.indexOf(":");
                                                        carbonCountString = fragmentName.substring(0, colonIndex);
                                                        carbonCount = Integer.parseInt(carbonCountString) + 1;
                                                        String subString = fragmentName.substring(colonIndex+1, fragmentName.length()).trim();
                                                        int doubleBondCount = Integer.parseInt(subString);
                                                        if(doubleBondCount != 0){
                                                            doubleBondCount--;
                                                        }
                                                        fragmentName = PC_FRAGMENT_NAME_P+carbonCount
                                                                +colonLabel
                                                                +doubleBondCount;
                                                        fragmentMz = fragmentMass;
                                                    }else{
                                                        int colonIndex;
                                                        // For the 1Z-alkenyl subclass with a colon in the
                                                        // abbreviation, the label depends on the
                                                        // abbreviation. O keeps the double bonds, so 18:2
                                                        // gives the O label with 19 and 2. P decreases a
                                                        // positive count, giving 19 and 1. With neither, the
                                                        // name is kept.
                                                        if(subClass.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES) &&
                                                                ((colonIndex = abbreviation.indexOf(":")) >= 0) ){
                                                            if(abbreviation.contains("("+PC_FRAGMENT_NAME_O)){
                                                                fragmentName = fragmentName.substring(0, fragmentName.indexOf(cooSubString)).trim();
                                                                colonIndex = fragmentName.indexOf(":");
                                                                carbonCountString = fragmentName.substring(0, colonIndex);
                                                                carbonCount = Integer.parseInt(carbonCountString) + 1;
                                                                String subString = fragmentName.substring(colonIndex+1, fragmentName.length()).trim();
                                                                int doubleBondCount = Integer.parseInt(subString);
                                                                fragmentName = PC_FRAGMENT_NAME_O+carbonCount
                                                                        +colonLabel
                                                                        +doubleBondCount;
                                                                fragmentMz = fragmentMass;
                                                            }else if(abbreviation.contains("("+PC_FRAGMENT_NAME_P)){
                                                                fragmentName = fragmentName.substring(0, fragmentName.indexOf(cooSubString)).trim();
                                                                colonIndex = fragmentName.indexOf(":");
                                                                carbonCountString = fragmentName.substring(0, colonIndex);
                                                                carbonCount = Integer.parseInt(carbonCountString) + 1;
                                                                String subString = fragmentName.substring(colonIndex+1, fragmentName.length()).trim();
                                                                int doubleBondCount = Integer.parseInt(subString);
                                                                if(doubleBondCount > 0){
                                                                    doubleBondCount--;
                                                                }
                                                                fragmentName = PC_FRAGMENT_NAME_P+carbonCount
                                                                        +colonLabel
                                                                        +doubleBondCount;
                                                                fragmentMz = fragmentMass;
                                                            }
                                                        }
                                                    }
                                                }
                                            }else{
                                                isFragmentToBeAdded=false;
                                            }
                                        }else if(fragmentType == 13){
                                            if(isPositiveIonMode && (!isPositiveHydrogenAdduct)){
                                                isFragmentToBeAdded = true;
                                                // Kept type 13 names get a plus sign and the
                                                // hydrogen notation appended.
                                                fragmentName=fragmentName+PLUS_SIGN+hydrogenMoleculeNotation;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 36 || fragmentType == 37){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 38 || fragmentType == 39){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded = false;
                                            }else{
                                                isFragmentToBeAdded = true;
                                            }
                                        }else if(fragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=false;
                                            }else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else{
                                            isFragmentToBeAdded = true;
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))){
                                        // Glycerolipids: types 6, 30 and 31 are kept only in
                                        // positive mode, and 33 in positive mode with the chain
                                        // fragment flag. Types 14 and 15 are kept in positive mode
                                        // without the hydrogen adduct and renamed with a minus
                                        // sign and the hydrogen notation. Others are always kept.
                                        if(fragmentType == 6 || fragmentType == 30 || fragmentType == 31){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=true;
                                            }else{
                                                isFragmentToBeAdded=false;
                                            }
                                        }else if(fragmentType == 33){
                                            if(isPositiveIonMode && (msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 14 || fragmentType == 15){
                                            if(isPositiveIonMode && (!isPositiveHydrogenAdduct)){
                                                isFragmentToBeAdded=true;
                                                fragmentName = fragmentName+MenuBundle.getValue("MINUS_SIGN")+hydrogenMoleculeNotation;
                                            }else {
                                                isFragmentToBeAdded=false;
                                            }
                                        }else{
                                            isFragmentToBeAdded=true;
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME"))){

                                        // Carnitine types 34 and 35 are kept only in negative
                                        // mode; other carnitine fragments are always kept.
                                        if(fragmentType == 34 || fragmentType == 35){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=false;
                                            }
                                            else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else{
                                            isFragmentToBeAdded=true;
                                        }
                                    } else if(isFattyAcylsLipid && isWaxMonoEsterSubClass){
                                        if(isPositiveIonMode){
                                            if(fragmentType==faWaxMonoestersFragmentType47
                                                    && (adductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))
                                                        || adductName.equals(MenuBundle.getValue
                                                            ("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))){
                                                isFragmentToBeAdded = true;
                                            }else if(fragmentType==faWaxMonoestersFragmentType51 &&
                                                    !( adductName.equals(MenuBundle.getValue
                                                            ("POSITIVE_HYDROGEN_ADDUCT")) || adductName.equals
                                                            (MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                                    ){
                                                isFragmentToBeAdded = true;
                                            }else if(fragmentType==faWaxMonoestersFragmentType46
                                                    || fragmentType==faWaxMonoestersFragmentType48
                                                    || fragmentType==faWaxMonoestersFragmentType49
                                                    || fragmentType==faWaxMonoestersFragmentType50
                                                    || fragmentType==fragmentType0){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else{
                                            isFragmentToBeAdded = false;
                                        }
                                    } else if(isSterolLipid){
                                        if((isSterlEstersSubClass || isCholesterolAndDerivativesSubClass)
                                                && fragmentType == 53
                                                && isPositiveHydrogenAdduct){
                                            isFragmentToBeAdded = false;
                                        }else if(fragmentType == 56
                                                && isPositiveHydrogenAdduct){
                                            isFragmentToBeAdded = false;
                                        }else if(isSterlEstersSubClass && (!isPositiveHydrogenAdduct) && (!isPositiveAmmoniumAdduct)){
                                            isFragmentToBeAdded = false;
                                        }else if(isCholesterolAndDerivativesSubClass && (!isPositiveIonMode)){
                                            isFragmentToBeAdded = false;
                                        }else{
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else{
                                        isFragmentToBeAdded=true;
                                    }

                                    if(isFragmentToBeAdded){
                                        counter++;

                                        // Only glycerophospholipid, glycerolipid and sterol
                                        // fragment names can get a superscript. Other categories
                                        // print the name as it was built.
                                        if(!categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                                && !categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))
                                                && !isSterolLipid){

                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<tr>";
                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<td border=\'0.5\' valign=\'Top\'><div>" +fragmentName + "</div></td>";
                                        }else{
                                            // the last character of the fragment name (the charge) is shown as superscript
                                            boolean isHtmlTagRequired = false;
                                            // Types 6 and 9, and types 10, 40 and 42 whose name
                                            // still contains COO, get a superscript. For sterols
                                            // under ammonium, types 24 and 25 gain a plus sign,
                                            // the hydrogen notation and a trailing plus sign;
                                            // non-methyl type 0 names outside both subclasses,
                                            // other than the double water loss name, gain a plus
                                            // sign, NH4 and a plus sign.
                                            if(fragmentType == 6 || fragmentType == 9
                                                    || ((fragmentType == gpC4O3xygenIncludedFragmentType10
                                                    || fragmentType == gpC3O2OxygenIncludedFragmentType40
                                                    || fragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42)
                                                    && fragmentName.contains(cooSubString))){

                                                isHtmlTagRequired = true;

                                            }else if(isSterolLipid && isPositiveAmmoniumAdduct){
                                                if(fragmentType == 24 || fragmentType == 25){

                                                    fragmentName = fragmentName + PLUS_SIGN+hydrogenMoleculeNotation
                                                            + PLUS_SIGN;
                                                    isHtmlTagRequired = true;

                                                }else if(fragmentType == 0
                                                        && !fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                        && !(fragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS))
                                                        && (!isSterlEstersSubClass
                                                        &&!isCholesterolAndDerivativesSubClass)
                                                        ){

                                                    fragmentName = fragmentName +PLUS_SIGN
                                                            +NH4_NOTATION + PLUS_SIGN;
                                                    isHtmlTagRequired = true;
                                                }
                                            }

                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<tr>";

                                            if(isHtmlTagRequired){
                                                // Only the final character is raised. A name ending
                                                // in ABC+ becomes ABC with a superscript plus,
                                                // wrapped in html tags. The name must not be empty.
                                                int index = fragmentName.length()-1;
                                                fragmentName = "<html>" +fragmentName.substring(0, index)+
                                                        "<sup>" +fragmentName.substring(index, index+1) +
                                                        "</sup></html>";
                                                fragmentInfoTableString = fragmentInfoTableString +
                                                        "<td border=\'0.5\' valign=\'Top\'><div>" +fragmentName + "</div></td>";
                                            }else{
                                                fragmentInfoTableString = fragmentInfoTableString +
                                                        "<td border=\'0.5\' valign=\'Top\'><div>" +fragmentName + "</div></td>";
                                            }
                                        }

                                        // The m/z and the fragment's stored mass are both
                                        // formatted with 0.0###. For a V fragment, the stored mass
                                        // is the reduced value set earlier.
                                        fragmentInfoTableString = fragmentInfoTableString
                                                + "<td border=\'0.5\' valign=\'Top\'><div>"
                                                + decimalFormat.format(fragmentMz) + "</div></td>";
                                        fragmentInfoTableString = fragmentInfoTableString
                                                + "<td border=\'0.5\' valign=\'Top\'><div>"
                                                + decimalFormat.format(fragmentInfoObj.getFragmentMass())+ "</div></td>";

                                        String fileName="";

                                        // Fragment images are named with the LIPID label, the
                                        // lipid number, an underscore, the fragment number and
                                        // JPEG_EXT, so lipid 12 fragment 3 uses 12_3. A missing
                                        // file gives an empty cell, and lipid 0 gets no path.
                                        if(!(lipidNo.equals(new Integer(0)))){
                                            fileName= imgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")
                                                    + lipidNo +"_"+ fragmentInfoObj.getFragmentNo()+
                                                    MenuBundle.getValue("JPEG_EXT");
                                        }

                                        if((new File(fileName)).exists()) {
                                            fileName =  relativePath + MenuBundle.getValue("LIPID")+ lipidNo
                                                    + "_"+ fragmentInfoObj.getFragmentNo()
                                                    + MenuBundle.getValue("JPEG_EXT");
                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<td border=\'0.5\' valign=\'Top\'>"+"<img src=\'"
                                                    + fileName + "\'" +" align=\'Left\'/>"+"</td>";
                                        }else{
                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<td border=\'0.5\' valign=\'Top\'>" + "" + "</td>";
                                        }
                                        fragmentInfoTableString = fragmentInfoTableString +"</tr>";
                                    }
                                }
                                // The fragment table is closed after the loop, even when every
                                // fragment was dropped and it holds only its header row.
                                cellString = cellString + fragmentInfoTableString + "</table>";
                            }

                            // spacing before the next table
                            cellString = cellString + "<br/><br/><br/>";
                        }
                        // This line runs only for the per-lipid layout; the single-table layout
                        // closes its own table earlier.
                        infoTableString = infoTableString + cellString + "</html></body>";
                    }
                }
            }catch(Exception exe){
                exe.printStackTrace();
            }

            // Written after the inner catch, so a partly built page still reaches the file.
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();
        }catch(Exception exe){
            exe.printStackTrace();
        }
    }

	/**
	 * Builds the path of the serialized MS report options: working directory, data folder, then
	 * the GENERATE_REPORT_DIALOG_FILE name. The file is written after each MS report and read by
	 * the MS worker to fill in the dialog.
	 */
	private String getMSDataFilePath() {

		String homeDirPathL = System.getProperty("user.dir");
		String dataFilePathL = homeDirPathL + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_REPORT_DIALOG_FILE");
		return dataFilePathL;
	}

	/**
	 * Builds the path of the MS/MS options file in the same way, from the
	 * GENERATE_MSMS_DATA_REPORT_FILE name.
	 */
	private String getMSMSDataFilePath() {

		String homeDirPathL = System.getProperty("user.dir");
		String dataFilePathL = homeDirPathL + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_MSMS_DATA_REPORT_FILE");
		return dataFilePathL;
	}

	/**
	 * Writes the object with Java serialization, replacing any existing file. A failure is printed
	 * and not passed on, so the calling report still shows its success message.
	 */
	private void writeObjectToFile(Object object, String filePath) {

		try {

			ObjectOutputStream outputStreamL = new ObjectOutputStream(new FileOutputStream(filePath));
			outputStreamL.writeObject(object);
			outputStreamL.flush();
			outputStreamL.close();
		}
		catch (Exception exe) {
			exe.printStackTrace();
		}
	}

	/**
	 * Reads one serialized object back. Any failure, including a missing file on first use,
	 * returns null, which the workers pass to their dialogs as the saved options.
	 */
	private Object readObjectFromFile(String filePath) {

		try {

			ObjectInputStream inputStreamL = new ObjectInputStream(new FileInputStream(filePath));
			Object readObjectL = inputStreamL.readObject();
			return readObjectL;
		}
		catch (Exception theEx) {
			return null;
		}
	}

	public void search() {

	}

	public void clearResults() {

	}

	public void load() {

	}

	public void delete() {

	}

	public void deleteAll() {

	}

	public void export() {

	}

	/**
	 * Follows the same order as the other reports: append the HTML suffix, derive the image
	 * folder, let ReportLipidQuantitationAnnotation create images, then, only if that succeeded,
	 * write the HTML and save the options to the path the caller gives.
	 */
	public void generateLipidQuantitationSearchResultsReport(int theProfileNo, ExportLipidQuantitationSearchResultsParam exportLipidQuantitationSearchResultsParam, TreeMap selSnoLipidNoMap, TreeMap lipidNoLipidIdMap, String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {

		String selFileName = theExportFilePath;

		// Used to add the .html extension
		String imgFilePathL = "";
		if (!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
			selFileName += MenuBundle.getValue("DOT_HTML");

		// image base path: the report file path without its extension
		if (selFileName.contains("."))
			imgFilePathL = selFileName.substring(0, selFileName.lastIndexOf("."));
		else
			imgFilePathL = selFileName;

		// report generating
		ReportLipidQuantitationAnnotation reportLipidQuantitationAnnotationL = new ReportLipidQuantitationAnnotation(topFrame, imgFilePathL, lipidNoLipidIdMap, selSnoLipidNoMap, exportLipidQuantitationSearchResultsParam.getIsLipidStructure());

		// The options' structure flag tells the annotation object whether to create structure
		// images for the lipids in the two maps.
		boolean isReportToBeGeneratedL = reportLipidQuantitationAnnotationL.generateReport();

		try {

			if (isReportToBeGeneratedL) {

				File reportFileL = new File(selFileName);

				// The columns to fetch are passed as text; the writer may append SNO to its own
				// copy of that text.
				writeLipidQuantitationSearchResultsHTMLImageReport(theProfileNo, exportLipidQuantitationSearchResultsParam, reportFileL, selSnoLipidNoMap, theExportSelectedParametersNames, imgFilePathL);

				writeObjectToFile(exportLipidQuantitationSearchResultsParam, theExportLipidQuantitationFilePath);

				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				SiteLauncher.displaySite(reportFileL.getAbsolutePath());
			}
			System.gc();
		}
		catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
    
    /**
     * Writes the selected lipid quantitation search results as an HTML table,
     * linking structure images where they exist.
     */
    private void writeLipidQuantitationSearchResultsHTMLImageReport(int profileNo, ExportLipidQuantitationSearchResultsParam exportResultsParams, 
            File reportFile, TreeMap selSNoLipidNoMap, String exportSelectedParametersNames, String imgFilePath){
        
        ResultSet resultSet = null;
        BufferedWriter bufferedWriter = null;
        String infoTableString = "", tableRowString = "";
        // These integers are concatenated into attribute text. A border thickness of 0 gives a
        // border value of 0.0 for tables and 0.5 for cells.
        int cellPadding = 0, cellSpacing = 0;
        // Structure images are linked by the report's name up to its last DOT separator, followed
        // by a slash.
        String relativePath = reportFile.getName().substring(0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/"; 
        String imageFileName = "";
        File imageFile = null;
        
        infoTableString = "<html><body>";
        if(!reportFile.exists())
            reportFile = new File(reportFile.toString());
        
        reportFile.getPath().substring(0, reportFile.getPath().lastIndexOf('.'));
        
        try{
            // The file is opened and truncated before building. Any failure goes straight to the
            // outer catch, so the page built so far is not written.
            bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
            int borderThickness = 0;
            int selectedSNo = 0;
            // lipidNo stays -1 unless SNO is fetched, which happens when the structure or the
            // carbon and double bond column is on. Both of those columns check it first.
            Integer lipidNo = new Integer(-1);
            
            // A null map writes only the empty page.
            if(selSNoLipidNoMap != null){
                infoTableString += "<table width='100.0%' align='Center' cellpadding='"+cellPadding+".0' cellspacing='5.0'" +
                        " border='"+borderThickness+".0'>";
                tableRowString = "<tr><th border='"+borderThickness+".5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr>";
                infoTableString += tableRowString;
                infoTableString +="</table><br/>";
                infoTableString += "<table width='100.0%' align='Center' cellpadding='"+cellPadding+".0' cellspacing='"+cellSpacing+".0' " +
                        "border='"+borderThickness+".0'>";
                tableRowString = "<tr>";
                
                String chemicalFormula = "", chargeMode="", adduct="";
                int mIndex = 0;
                
                double mbyz = 0.0;
                
                int counter = 0;

                LipidQuantitationSearchParameters lipidQuantitationParameters = null;
                
                // The quantitation search parameters are loaded only for the delta mass unit and
                // for the polarity used by the chemical formula column.
                if(exportResultsParams.getIsDeltaMass() || exportResultsParams.getIsChemicalFormula()){ 
                    lipidQuantitationParameters = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNo);
                }
                
                // Header order: observed m/z, theoretical m/z, delta mass, intensity, observed
                // intensity, corrected intensity, total abundance, class, chemical formula,
                // abbreviation, carbon:double bonds, name, short name, lipid id, structure. Row
                // cells follow it.
                if(exportResultsParams.getIsExperimentalMz()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("OBSERVED_MZ_LBL")+"</div></th>";              
                }
                if(exportResultsParams.getIsTheoreticalMz()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";              
                }
                if(exportResultsParams.getIsDeltaMass()){
                    String errorToleranceUnit = "";
                
                    if(lipidQuantitationParameters != null){
                        errorToleranceUnit = lipidQuantitationParameters.getErrorToleranceUnit();
                    }
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("DELTA_MASS")+"("+errorToleranceUnit+")"+"</div></th>";              
                }
                   if(exportResultsParams.getIsIntensity()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";              
                } 
                if(exportResultsParams.getIsObservedIntensity()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("OBSERVED_INTENSITY")+"</div></th>";              
                }
                if(exportResultsParams.getIsCorrectedIntensity()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("CORRECTED_INTENSITY")+"</div></th>";              
                }
                if(exportResultsParams.getIsTotalAbundance()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("TOTAL_ABUNDANCE")+"</div></th>";              
                }
                if(exportResultsParams.getIsLipidClass()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("CLASS_TITLE")+"</div></th>";              
                }
                if(exportResultsParams.getIsChemicalFormula()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("CHEMICAL_FORMULA")+"</div></th>";              
                }
                if(exportResultsParams.getIsAbbreviation()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("ABBR")+"</div></th>";              
                }
                 
                if(exportResultsParams.getIsCarbonDoubleBond()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";              
                }
                
                if(exportResultsParams.isName()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("NAME")+"</div></th>";              
                }
                 if(exportResultsParams.isShortName()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";              
                }
                if(exportResultsParams.isLipidId()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";              
                }
                if(exportResultsParams.getIsLipidStructure()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='80'>" +
                            "<div>"+MenuBundle.getValue("STRUCTURE")+"</div></th>";              
                }
               
                infoTableString += tableRowString;
                infoTableString += "</tr>";
                infoTableString += "<tr>";
                
                tableRowString = "";
              
                String carbonRatio = "";
                // The serial numbers are taken in the TreeMap's key order and fetched in that
                // order, batch by batch.
                List selectedSnoList = new ArrayList(selSNoLipidNoMap.keySet());
                List subList = null;
                // SNO is added to the column list, so each row can be mapped back to a lipid
                // number through selSNoLipidNoMap.
                if(exportResultsParams.getIsLipidStructure() || exportResultsParams.getIsCarbonDoubleBond()){
                    exportSelectedParametersNames += ", SNO ";
                }
                DecimalFormat df = new DecimalFormat("0.0###");
               
                // rows are fetched in batches of 500 serial numbers
                int loopCounter = selectedSnoList.size() / 500;
                
                //get corrected intensity and total abundance
                boolean isCorrectedIntensitySelected = exportResultsParams.getIsCorrectedIntensity();
                // Selection codes for the averages map: 1 corrected intensity only, 2 total
                // abundance only, 3 both. Each value list starts with the first requested column,
                // so total abundance is at index 1 only when both are requested.
                boolean isTotalAbundanceSelected = exportResultsParams.getIsTotalAbundance();
                Map correctedIntensityTotalAbundanceMap = null;
                int selection = -1;
                boolean correctedIntensityTotalAbundanceBothSelected = false;
                List correctedIntensityTotalAbundanceList = null;
                if(isCorrectedIntensitySelected || isTotalAbundanceSelected){
                    StringBuffer columnsName = new StringBuffer("MBYZ,");
                    if(isCorrectedIntensitySelected && isTotalAbundanceSelected){
                        selection = 3;
                        columnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                        columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                        correctedIntensityTotalAbundanceBothSelected = true;
                    }
                    else if(isCorrectedIntensitySelected){
                        selection = 1;
                        columnsName.append("AVERAGE_CORRECTED_INTENSITY");
                    }
                    else{
                        selection = 2;
                        columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    }
                    // The averages are keyed by m/z. Rows look them up with the row's exact MBYZ
                    // double, and a missing key gives an empty cell.
                    correctedIntensityTotalAbundanceMap = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
                            getMZCorrectedIntensityTotalAbundanceMap(profileNo, selection, columnsName.toString());
                }
                
                // Batches of 500 serial numbers: with 1000 selected, loopCounter is 2, the batches
                // cover 0 to 499 and 500 to 999, and the third batch is empty and skipped. With
                // 1001 selected, the third batch holds the last one.
                for(int i=0;i<=loopCounter;i++){
                   
                    if(((i+1)*500) > selectedSnoList.size()){
                        subList = selectedSnoList.subList(i*500, selectedSnoList.size());                        
                    }
                    else{
                        subList = selectedSnoList.subList(i*500, (i+1)*500);                        
                    }                    
                    if(subList.size() > 0){
                        String selectedSnoString = subList.toString();

                        // List.toString gives [a, b, c]; dropping the first and last characters
                        // leaves the comma-separated serial numbers passed to the module.
                        selectedSnoString = selectedSnoString.substring(1, selectedSnoString.length()-1);
                        
                        resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
                                getExportLipidQuantitationSelRowsVector(profileNo, exportSelectedParametersNames, selectedSnoString);
                        // A null result set skips the batch without adding rows.
                        if(resultSet != null){
                            while(resultSet.next()){
                                tableRowString += "<tr>";
                                String rowString = "";
                                mbyz = resultSet.getDouble("MBYZ");
                                counter = counter + 1;
                                if(exportResultsParams.getIsLipidStructure() || exportResultsParams.getIsCarbonDoubleBond()){
                                    selectedSNo = resultSet.getInt("SNO");   
                                    lipidNo =  (Integer)selSNoLipidNoMap.get(new Integer(selectedSNo));
                                }
                                if(exportResultsParams.getIsExperimentalMz()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+df.format(mbyz)+"</div></td>";
                                }
                                if(exportResultsParams.getIsTheoreticalMz()){
                                    // Theoretical m/z, delta mass and intensity values of 0 or
                                    // below give empty cells.
                                    if(resultSet.getDouble("THEORETICALMBYZ")>0){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format(resultSet.getDouble("THEORETICALMBYZ"))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsDeltaMass()){
                                    if(resultSet.getDouble("DELTAMASS")>0){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format(resultSet.getDouble("DELTAMASS"))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsIntensity()){
                                    if(resultSet.getDouble("INTENSITY")>0){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format(resultSet.getDouble("INTENSITY"))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsObservedIntensity()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                            df.format(resultSet.getDouble("OBSERVED_INTENSITY"))+"</div></td>";
                                }
                                if(exportResultsParams.getIsCorrectedIntensity()){
                                    // Corrected intensity is element 0 of the m/z entry under both
                                    // selection 1 and selection 3.
                                    correctedIntensityTotalAbundanceList = (List)correctedIntensityTotalAbundanceMap.get(mbyz);
                                    if(correctedIntensityTotalAbundanceList != null){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format((correctedIntensityTotalAbundanceList.get(0)))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                
                                // Total abundance is element 1 when both averages were fetched,
                                // and element 0 when only it was.
                                if(correctedIntensityTotalAbundanceBothSelected){
                                    correctedIntensityTotalAbundanceList = (List)correctedIntensityTotalAbundanceMap.get(mbyz);
                                    if(correctedIntensityTotalAbundanceList != null){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format((correctedIntensityTotalAbundanceList.get(1)))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }else if(exportResultsParams.getIsTotalAbundance()){
                                    correctedIntensityTotalAbundanceList = (List)correctedIntensityTotalAbundanceMap.get(mbyz);
                                    if(correctedIntensityTotalAbundanceList != null){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format((correctedIntensityTotalAbundanceList.get(0)))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsLipidClass()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("MAIN_CLASS")+"</div></td>";
                                }
                                // When the adduct contains the M character, the M is replaced by
                                // the composition, and the charge state with its sign is added as
                                // a superscript; charge 2 in negative mode ends in 2-. Without the
                                // M, the plain composition is shown. The parameters loaded earlier
                                // must exist.
                                if(exportResultsParams.getIsChemicalFormula()){   
                                    chemicalFormula =   resultSet.getString("COMPOSITION");
                                    if(lipidQuantitationParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))){
                                        chargeMode = "+";
                                    }else{
                                        chargeMode = "-";
                                    }
                                    adduct = resultSet.getString("ADDUCT");
                                    mIndex = adduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                    if(mIndex != -1){
                                        chemicalFormula = "<html>"+adduct.substring(0,mIndex)+chemicalFormula + adduct.substring(mIndex+1, adduct.length())
                                            + "<sup>"+ resultSet.getInt("CHARGE_STATE")+chargeMode+"</sup></html>";
                                    }
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                            (chemicalFormula)+"</div></td>";
                                }
                                if(exportResultsParams.getIsAbbreviation()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("ABBREVIATION")+"</div></td>";
                                }
                                if(exportResultsParams.getIsCarbonDoubleBond()){
                                    int carbonCount = -1, doubleBondCount = -1;                                       
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"; 
                                    carbonRatio = "";
                                    // Counts are shown only for rows mapped to a lipid. A count of
                                    // -1 is left out, giving for example 16: or :1.
                                    if(lipidNo.intValue() > -1){
                                        carbonCount = resultSet.getInt("CARBON_COUNT");
                                        doubleBondCount = resultSet.getInt("DOUBLEBOND_COUNT");
                                        if(carbonCount > -1 || doubleBondCount > -1){
                                            if(carbonCount > -1)
                                                carbonRatio += carbonCount;
                                            carbonRatio += ":";
                                            if(doubleBondCount > -1)
                                                carbonRatio += doubleBondCount;
                                        }
                                    }
                                    rowString += carbonRatio+"</div></td>";
                                }
                                
                                if(exportResultsParams.isName()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("NAMEWITHOUTDB")+"</div></td>";
                                }
                                if(exportResultsParams.isShortName()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("SHORTNAME")+"</div></td>";
                                }
                                if(exportResultsParams.isLipidId()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("LIPIDID")+"</div></td>";
                                }
                                if(exportResultsParams.getIsLipidStructure()){
                                    // A structure cell needs a lipid number above 0 and an
                                    // existing image file under imgFilePath; otherwise the cell is
                                    // empty.
                                    if(lipidNo.intValue() > 0){
                                        imageFileName = "";
                                        if(!lipidNo.equals(new Integer(0))){                                            
                                            imageFileName = imgFilePath+
                                                    System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+lipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
                                        }
                                        
                                        imageFile = new File(imageFileName);
                                        
                                        if(imageFile.exists()){                                                
                                            imageFileName = relativePath+MenuBundle.getValue("LIPID")+lipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
                                            rowString += "<td border='"+borderThickness+".5' valign='Top'><img src='"+imageFileName+"' align='Left'></td>";                                        
                                        }else{
                                            rowString += "<td border='"+borderThickness+".5' valign='Top'></td>"; 
                                        }                                        
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'></td>"; 
                                    }
                                }
                                tableRowString +=rowString;
                                tableRowString +="</tr>";
                            }  
                            // Each batch's result set is closed once its rows are read.
                            resultSet.close();
                        }                        
                    }
                }
                infoTableString += tableRowString;
                infoTableString +="<br/>";
            }     
            infoTableString += "</body></html>";
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
	
	/**
	 * The peak-list counterpart of generateLipidQuantitationSearchResultsReport, with the same
	 * suffix, image folder, annotation, write and save order.
	 */
	public void generateLipidQuantitationPeaklistReport(int profileNo,
			ExportLipidQuantitationSearchResultsParam expParam,TreeMap SNoLipidNoMap,TreeMap lipidNoLipidIdMap,
			String fileName, String paramFileName,String expStr) 
	{
		 
		if (!fileName.endsWith(MenuBundle.getValue("DOT_HTML")))
			{fileName += MenuBundle.getValue("DOT_HTML");}
		String imgPath = "";
		
		if (fileName.contains("."))
			{imgPath = fileName.substring(0, fileName.lastIndexOf("."));}
		else
			{imgPath = fileName;}
		
		ReportLipidQuantitationAnnotation 	lipAnn	= new ReportLipidQuantitationAnnotation(
				topFrame,imgPath, lipidNoLipidIdMap,SNoLipidNoMap,expParam.getIsLipidStructure());
		
		boolean isGenerated	= lipAnn.generateReport();
		
		try 
		{
			 if(isGenerated)
			 {
			 	 File reportFile	= new File(fileName);
			 	 writeLipidQuantitationPeakListHTMLImageReport(profileNo,expParam,
								reportFile,SNoLipidNoMap,expStr,imgPath);
				 // The options are saved to paramFileName only after the report was written.
				 writeObjectToFile(expParam,paramFileName);
				 JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
							PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				 SiteLauncher.displaySite(reportFile.getAbsolutePath());	
				 
			 }
			 System.gc();
		} 
		catch (Exception theEx) 
		{
			theEx.printStackTrace();
		}
	}
	
	private void writeLipidQuantitationPeakListHTMLImageReport(int profileNo,
			ExportLipidQuantitationSearchResultsParam expParam,File reportFile,TreeMap SNoLipidNoMap,
			String expStr,String imgFileLoc)
	{
		String cellStr = "";
		List<?> snoValues 		= null;
		ResultSet rSetDetails	= null;
		String chargeMode		= "";	String composition	= ""; String adduct = "";
		int m_pos = 0;
		// Images are linked by the report name up to its last DOT separator, followed by a slash.
		String reportImgPath	= reportFile.getName().substring(0,reportFile.getName()
						.lastIndexOf(MenuBundle.getValue("DOT")))+ "/";
		String reportString 	= "<html><body>";
		if (!reportFile.exists())
		{reportFile	= new File(reportFile.toString());}
		
		// The image folder is the report path up to its last period; it is created before the file
		// is opened.
		String foldstr = reportFile.getPath().substring(0, reportFile.getPath().lastIndexOf('.'));
		try
		{  
			File folder = new File(foldstr);
			if (!folder.exists()) 
			{folder.mkdirs();}	
			
			// Opened and truncated before building. A failure goes to the outer catch, and the
			// page built so far is not written.
			BufferedWriter repWriter = new BufferedWriter(new FileWriter(reportFile));
			
			if (SNoLipidNoMap != null)
			{
				reportString 	+= "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' " +
									"border='0.0'>";
				cellStr	= "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th>"
				+ "</tr>";
				
				reportString 	+= cellStr + "</table><br/>";
				reportString 	+= "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0'"+
				" border='1.0'>";
				cellStr			= "<tr>" ;
				LipidQuantitationSearchParameters lipdQtnParam = null;
				// The quantitation search parameters are loaded only for the delta mass unit and
				// the formula's polarity.
				if (expParam.getIsDeltaMass() || expParam.getIsChemicalFormula())
				{lipdQtnParam = topFrame.getLipidQuantitationManager().getLipidQuantitationModule()
								.getLipidQuantitationLipidSearchParam(profileNo);}
				
				// Header order matches the search-results report but has no plain intensity
				// column: observed m/z, theoretical m/z, delta mass, observed intensity, corrected
				// intensity, total abundance, class, formula, abbreviation, carbon:double bonds,
				// name, short name, lipid id, structure.
				if (expParam.getIsExperimentalMz())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"	
					+ MenuBundle.getValue("OBSERVED_MZ_LBL")+"</div></th>";}
				if (expParam.getIsTheoreticalMz())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";}
				if (expParam.getIsDeltaMass())
				{
					String errTol	= "";
					if (lipdQtnParam != null)
						{errTol	= lipdQtnParam.getErrorToleranceUnit();}
					
					cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"
						+ MenuBundle.getValue("DELTA_MASS")+"("+errTol+")</div></th>";
				}
				
				if (expParam.getIsObservedIntensity())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("OBSERVED_INTENSITY")+"</div></th>";}
				if (expParam.getIsCorrectedIntensity())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("CORRECTED_INTENSITY")+"</div></th>";}
				if (expParam.getIsTotalAbundance())
				{cellStr		+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("TOTAL_ABUNDANCE")+"</div></th>";}
				if (expParam.getIsLipidClass())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("CLASS_TITLE")+"</div></th>";}
				if (expParam.getIsChemicalFormula())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"
					+ MenuBundle.getValue("CHEMICAL_FORMULA")+"</div></th>";}
				if (expParam.getIsAbbreviation())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"
					+ MenuBundle.getValue("ABBR")+"</div></th>";}
				if (expParam.getIsCarbonDoubleBond())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";}
				if(expParam.isName())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("NAME")+"</div></th>";}
				if(expParam.isShortName())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";}
				if(expParam.isLipidId())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";}
				
				if (expParam.getIsLipidStructure())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("STRUCTURE")+"</div></th>";}
				
				reportString 	+=	cellStr	+"</tr>";
				// Rows are fetched in batches of bsize, which is 500, serial numbers.
				cellStr			= "";	int bsize = 500;
				snoValues 		= new ArrayList<Object>(SNoLipidNoMap.keySet());
				List<?> sublist	= null;	
				composition = ""; chargeMode = "";
				String carbonDB  	= "";	adduct = "";	m_pos = 0;
				int count 			= 0;	int dbCount	= -1;
				Integer lipNum		= new Integer(-1);
				// SNO is added to the column list, so each row can be mapped back to a lipid
				// number.
				if (expParam.getIsLipidStructure() || expParam.getIsCarbonDoubleBond())
				{expStr	+= ", SNO ";}
				DecimalFormat df 	= new DecimalFormat("0.0###");
				// n is the number of full batches. The loop runs n + 1 times, and a final batch
				// with no elements is skipped.
				int n 				= (snoValues.size()/ bsize);
				
				boolean toGetcorrMap = expParam.getIsCorrectedIntensity();
				boolean toGettotMap = expParam.getIsTotalAbundance();
				Map mbyzCorIntTotAbndMap = null;
				int options = -1;
				boolean corAndtotal = false;
				
				if ((toGetcorrMap) || (toGettotMap))
				{
					StringBuffer colNames = new StringBuffer("MBYZ,");
					if ((toGetcorrMap) && (toGettotMap))
					{
						// Option codes: 3 both averages, 1 corrected intensity, 2 total abundance.
						// The value lists start with the first requested column.
						options = 3;
						colNames.append("AVERAGE_CORRECTED_INTENSITY,");
						colNames.append("AVERAGE_TOTAL_ABUNDANCE");
						corAndtotal = true;
					}
					else if (toGetcorrMap)
					{
						options = 1;
						colNames.append("AVERAGE_CORRECTED_INTENSITY");
					}
					else
					{
						options = 2;
						colNames.append("AVERAGE_TOTAL_ABUNDANCE");
					}
					
					mbyzCorIntTotAbndMap = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
				     	getMZCorrectedIntensityTotalAbundanceMap(profileNo,
				     			options, colNames.toString());
				}
				
				for (int i=0; i <= n; i++)
				{
					// The last batch ends at the list size. For 1200 serial numbers the batches
					// are 0 to 499, 500 to 999 and 1000 to 1199.
					if ((i+1)*bsize > snoValues.size())
					{
						sublist = snoValues.subList(bsize*i,snoValues.size());
					}
					else 
					{
						sublist = snoValues.subList(bsize*i,(i+1)*bsize);
					}
					
					if (sublist.size() > 0)
					{
						String snos = sublist.toString();
						// The brackets from List.toString are removed, leaving comma-separated
						// serial numbers.
						snos = snos.substring(1, snos.length()-1);
						rSetDetails = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
							getExportPeakListSelectedRowsVector(profileNo,expStr,snos);
						
						
						if (rSetDetails != null)
						{
							double mbyzVal = 0;
							while (rSetDetails.next()) 	
							{	
								//Column Data
								cellStr	= cellStr+"<tr>";	
								mbyzVal	= rSetDetails.getDouble("MBYZ");
								count++;
								
								if (expParam.getIsLipidStructure() || expParam.getIsCarbonDoubleBond())
								{
									int snVal = rSetDetails.getInt("SNO");
									lipNum	= (Integer)SNoLipidNoMap.get(new Integer(snVal));
								}
								if (expParam.getIsExperimentalMz())
								{
									cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
									+ df.format(mbyzVal)+"</div></td>";
								}
								if (expParam.getIsTheoreticalMz())
								{
									// Theoretical m/z and delta mass values of 0 or below give a
									// non-breaking space.
									if (rSetDetails.getDouble("THEORETICALMBYZ") > 0)
									{
										cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
										+ df.format(rSetDetails.getDouble("THEORETICALMBYZ"))+"</div></td>";
									}
									else
									{cellStr	= cellStr	+	"<td border='0.5' valign='Top'>"
										+"&nbsp;</td>";}
								}
								if (expParam.getIsDeltaMass())
								{
									if (rSetDetails.getDouble("DELTAMASS") > 0)
									{
										cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
										+ df.format(rSetDetails.getDouble("DELTAMASS"))+"</div></td>";
									}
									else
									{cellStr	= cellStr	+	"<td border='0.5' valign='Top'>"
										+"&nbsp;</td>";}
								}
								if (expParam.getIsObservedIntensity())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ df.format(rSetDetails.getDouble("OBSERVED_INTENSITY"))+"</div></td>";
								}					
								if (expParam.getIsCorrectedIntensity())
								{
									// The averages map is looked up with the row's m/z boxed as a
									// Double. A missing entry gives an empty cell.
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ (mbyzCorIntTotAbndMap.get(new Double(mbyzVal)) == null ? "" : df.format((((List)mbyzCorIntTotAbndMap.get(
												new Double(mbyzVal))).get(0))))+"</div></td>";
								}
								
								// Total abundance is element 1 when both averages were fetched,
								// and element 0 otherwise.
								if (corAndtotal)
								{	
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
										+ (mbyzCorIntTotAbndMap.get(new Double(mbyzVal)) == null ? "" : df.format((((List)mbyzCorIntTotAbndMap.get(new Double(mbyzVal))).get(1)))) + 
										"</div></td>";	
								}
								else if (expParam.getIsTotalAbundance())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ (mbyzCorIntTotAbndMap.get(new Double(mbyzVal)) == null ? "" : df.format((((List)mbyzCorIntTotAbndMap.get(new Double(mbyzVal))).get(0))))+"</div></td>";
								}
								
								
								if (expParam.getIsLipidClass())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("MAIN_CLASS")+"</div></td>";
								}
								if (expParam.getIsChemicalFormula())
								{
									composition = rSetDetails.getString("COMPOSITION");
									// The polarity comes from the parameters loaded for the
									// formula, which must exist.
									if (lipdQtnParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
									{
										chargeMode = "+";
									}
									else
									{
										chargeMode = "-";
									}
									adduct	= rSetDetails.getString("ADDUCT");
									m_pos	= adduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									if (m_pos != -1)
									{
										composition	= "<html>"+adduct.substring(0,m_pos)+composition+
												adduct.substring(m_pos+1,adduct.length())
												+"<sup>" + rSetDetails.getInt("CHARGE_STATE")+
												chargeMode+"</sup></html>";
											
									}	
									cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
									+ composition+"</div></td>";
								}
								if (expParam.getIsAbbreviation())
								{
									cellStr = cellStr + "<td border='0.5' valign='Top'><div>"+rSetDetails.getString("ABBREVIATION")+
									"</div></td>";
								}
								
								if (expParam.getIsCarbonDoubleBond())
								{ 
									carbonDB = "";
									// Shown only for rows mapped to a lipid number above -1. A
									// count of -1 is left out of the ratio text.
									if (lipNum.intValue() > -1)
									{
										count = rSetDetails.getInt("CARBON_COUNT");
										dbCount = rSetDetails.getInt("DOUBLEBOND_COUNT");
										if ((count > -1) || (dbCount > -1))
										{
										if (count > -1)
										{carbonDB	+= count;}
										carbonDB	+= ":";
										if (dbCount > -1)
										{carbonDB	+= dbCount;}	
										}	
									}	
									cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
									+ carbonDB+"</div></td>";
								}
								if(expParam.isName())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("NAMEWITHOUTDB")+"</div></td>";
								}
								if(expParam.isShortName())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("SHORTNAME")+"</div></td>";
								}
								if(expParam.isLipidId())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("LIPIDID")+"</div></td>";
								}
								if (expParam.getIsLipidStructure())
								{
									// A structure cell needs a lipid number above 0 and an
									// existing image file under imgFileLoc; otherwise it holds a
									// non-breaking space.
									if(lipNum.intValue() > 0)
									{														
										String lipImgPath		= "";
										if(!lipNum.equals(new Integer(0)))
												{lipImgPath		= imgFileLoc+System.getProperty("file.separator")
												+MenuBundle.getValue("LIPID")+ lipNum.intValue()
												+MenuBundle.getValue("JPEG_EXT");}
										File lipFile	= new File(lipImgPath);
										if(lipFile.exists())
										{
											lipImgPath	= reportImgPath + MenuBundle.getValue("LIPID") + lipNum.intValue()
															+ MenuBundle.getValue("JPEG_EXT");
											cellStr	= cellStr+"<td border='0.5' valign='Top'><img src='" 
											+ lipImgPath+"' align='Left'></td>";	
										}
										else
										{cellStr	= cellStr+"<td border='0.5' valign='Top'>&nbsp;</td>";}
										
									}
									else
									{cellStr	= cellStr+"<td border='0.5' valign='Top'>&nbsp;</td>";}
								}
								cellStr	= cellStr+"</tr>";
							}
							// Each batch's result set is closed after its rows are read.
							rSetDetails.close();		
						}
					}	
				}
				
				//Column Data
				reportString += cellStr+"<br/>";
				
			}
			reportString 	+=	"</body></html>";
			repWriter.write(reportString);
			repWriter.close();
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}	
	}

  /**
   * Worker for the MS report. It builds the selection dialog off the calling thread and then
   * updates the progress dialog, and the manager reads the dialog back through the getter.
   */
  private class GenerateReportMSDataResultsThread implements Runnable {

    /**
     * The first three fields are set by the constructor. The dialog field is written by execute()
     * and stays null until then.
     */
    private int                               profileNumber;
    private SLProgressBarDlg                  slProgressBarDlg;
    private boolean                           isRetentionDriftTimeAvailable;
    private GenerateReportMSDataResultsDlg    generateReportMsDataResultsDlg;

    private GenerateReportMSDataResultsThread(SLProgressBarDlg slProgressBarDlg, int profileNumber,
        boolean isRetentionDriftTimeAvailable) {
      this.slProgressBarDlg = slProgressBarDlg;
      this.profileNumber    = profileNumber;
      this.isRetentionDriftTimeAvailable = isRetentionDriftTimeAvailable;
    }

    @Override
    public void run() {
      // execute() runs first; the checks after it only change the progress dialog.
      execute();
      // option 2: the progress dialog was cancelled
      if(slProgressBarDlg.getOption() == 2) return;

      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      // When the progress dialog's check box is selected, that dialog is closed and the status bar
      // reset. Otherwise it stays open with a Close button.
      if(slProgressBarDlg.getIsCheckBoxSelected()) {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    private void execute() {
      // The profile's file type, element 1 of its type info with whitespace trimmed, decides how
      // the MS results are loaded for export.
      String fileTypeL = ((MSProfileModule)topFrame.getProfileManager().
          getProfileModule()).getProfileTypeInfoList(
              profileNumber).get(1).toString().trim();
      // The dialog gets the results, the last saved options (null on first use) and its help file
      // key. Building it here keeps the results load on the worker thread.
      generateReportMsDataResultsDlg = new GenerateReportMSDataResultsDlg(
          topFrame,
          topFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(
              profileNumber, fileTypeL),
          (GenerateReportParam)readObjectFromFile(getMSDataFilePath()),
          HelpFileBundle.getValue("GENERATE_MS_REPORT_DIALOG_HELP_FILE"),
          isRetentionDriftTimeAvailable);
    }

    private GenerateReportMSDataResultsDlg getGenerateReportMsDataResultsDlg() {
      return generateReportMsDataResultsDlg;
    }}

  /**
   * Worker for the MS/MS report. It loads the result vector and builds the selection dialog, and
   * both are read back by the manager after the progress dialog returns.
   */
  private class GenerateReportMSMSDataResultsThread implements Runnable {

    private int                                  profileNumber;
    private SLProgressBarDlg                     slProgressBarDlg;
    private GenerateReportMSMSDataResultsDlg     generateReportMsmsDataResultsDlg;
    private Vector                               resultVector;

    private GenerateReportMSMSDataResultsThread(SLProgressBarDlg slProgressBarDlg, int profileNumber) {
      this.slProgressBarDlg = slProgressBarDlg;
      this.profileNumber    = profileNumber;
    }

    @Override
    public void run() {
      execute();
      // option 2: the progress dialog was cancelled
      if(slProgressBarDlg.getOption() == 2) return;

      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if(slProgressBarDlg.getIsCheckBoxSelected()) {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    private void execute() {
      // The saved MS/MS options, or null when none were saved or reading failed.
      GenerateReportMSMSDataParameters generateReportMsmsDataParameters =
          (GenerateReportMSMSDataParameters)readObjectFromFile(getMSMSDataFilePath());

      // Kept in a field because the manager later indexes it by the selected table rows.
      resultVector = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(profileNumber);

      // Only the help file key differs between an LC-MS analysis node and any other selection.
      if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        generateReportMsmsDataResultsDlg =
            new GenerateReportMSMSDataResultsDlg(
                topFrame,
                generateReportMsmsDataParameters,
                resultVector,
                HelpFileBundle.getValue("GENERATE_REPORT_LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"));
      } else {
        generateReportMsmsDataResultsDlg =
            new GenerateReportMSMSDataResultsDlg(
                topFrame,
                generateReportMsmsDataParameters,
                resultVector,
                HelpFileBundle.getValue("GENERATE_MSMS_REPORT_DIALOG_HELP_FILE"));
      }
    }

    /**
     * Null until execute() has run.
     */
    public Vector getResultVector() {
      return resultVector;
    }

    private GenerateReportMSMSDataResultsDlg getGenerateReportMsmsDataResultsDlg() {
      return generateReportMsmsDataResultsDlg;
    }}

  /**
   * Orders GenerateReportProfileData by a primary key (precursor m/z, precursor intensity,
   * retention time or drift time) and, on a tie, by a different secondary key. One ascending or
   * descending choice applies to both keys.
   */
  private class ProfileComparator implements Comparator {

    /**
     * The label texts given to the constructor. Each is matched once, ignoring case, against menu
     * labels to set the boolean flags that compare reads.
     */
    private String   itsSortBy                            = "";
    private String   thenBy                               = "";
    private String   orderBy                              = "";

    private boolean  isPrecursorMzSortByOption            = false;
    private boolean  isPrecursorIntensitySortByOption     = false;
    private boolean  isRetentionTimeSortByOption          = false;
    private boolean  isAscendingOrder                     = false;
    private boolean  isPrecursorMzThenByOption            = false;
    private boolean  isPrecursorIntensityThenByOption     = false;
    private boolean  isRetentionTimeThenByOption          = false;
    private boolean  isFurtherSortingPossible             = false;
    private boolean  isDriftTimeSortByOption              = false;
    private boolean  isDriftTimeThenByOption              = false;

    public ProfileComparator(String sortBy, String thanBy, String order) {
      itsSortBy = sortBy;
      thenBy    = thanBy;
      orderBy   = order;

      // Only the first matching label sets a primary flag. An unknown label sets none, and the
      // primary comparison then returns 0.
      if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
        isPrecursorMzSortByOption = true;
      } else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
        isPrecursorIntensitySortByOption = true;
      } else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
        isRetentionTimeSortByOption = true;
      } else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsSortBy) ||
                MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsSortBy) ||
                MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsSortBy)) {
        isDriftTimeSortByOption = true;
      }

      if(thenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
        isPrecursorMzThenByOption = true;
      } else if(thenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
        isPrecursorIntensityThenByOption = true;
      } else if(thenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
        isRetentionTimeThenByOption = true;
      } else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(thenBy)||
                MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(thenBy)||
                MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(thenBy)) {
        isDriftTimeThenByOption = true;
      }

      // The secondary key is used only when its text differs exactly, case included, from the
      // primary text and is not the SELECT_ANY placeholder.
      if(!itsSortBy.equals(thenBy) &&
         !thenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
        isFurtherSortingPossible = true;
      }

      // Any order text other than the ascending label means descending.
      if(orderBy.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
        isAscendingOrder = true;
      }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
      // Both arguments must be GenerateReportProfileData, or the casts throw ClassCastException.
      GenerateReportProfileData profile1L = (GenerateReportProfileData)obj1;
      GenerateReportProfileData profile2L = (GenerateReportProfileData)obj2;

      int compareL = 0;
      if(isPrecursorMzSortByOption) {
        if(isAscendingOrder) {
          // Descending order swaps the operands instead of negating the result. Ascending by m/z,
          // 400.2 against 512.3 gives a negative value, so 400.2 sorts first; descending gives a
          // positive value.
          compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(
                     Double.valueOf(profile2L.getPrecursorMByZ()));
        } else {
          compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(
                     Double.valueOf(profile1L.getPrecursorMByZ()));
        }
      } else if(isPrecursorIntensitySortByOption) {
        if(isAscendingOrder) {
          // Intensity is compared as Float values, m/z as Double.
          compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(
                     Float.valueOf(profile2L.getPrecursorIntensity()));
        } else {
          compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(
                     Float.valueOf(profile1L.getPrecursorIntensity()));
        }
      } else if(isRetentionTimeSortByOption) {
        if(isAscendingOrder) {
          compareL = new Double(profile1L.getRetentionTime()).compareTo(
                     new Double(profile2L.getRetentionTime()));
        } else {
          compareL = new Double(profile2L.getRetentionTime()).compareTo(
                     new Double(profile1L.getRetentionTime()));
        }
      } else if(isDriftTimeSortByOption) {
        if(isAscendingOrder) {
          compareL = new Double(profile1L.getDriftTime()).compareTo(
                     new Double(profile2L.getDriftTime()));
        } else {
          compareL = new Double(profile2L.getDriftTime()).compareTo(
                     new Double(profile1L.getDriftTime()));
        }
      }

      // Tie example: both retention times are 5.0 and the secondary key is ascending m/z.
      // Comparing 300.1 with 299.9 gives a positive value, so the 299.9 profile sorts first.
      if(compareL == 0 && isFurtherSortingPossible) {
        if(isPrecursorMzThenByOption) {
          if(isAscendingOrder) {
            compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(
                       Double.valueOf(profile2L.getPrecursorMByZ()));
          } else {
            compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(
                       Double.valueOf(profile1L.getPrecursorMByZ()));
          }
        } else if(isPrecursorIntensityThenByOption) {
          if(isAscendingOrder) {
            compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(
                       Float.valueOf(profile2L.getPrecursorIntensity()));
          } else {
            compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(
                       Float.valueOf(profile1L.getPrecursorIntensity()));
          }
        } else if(isRetentionTimeThenByOption) {
          if(isAscendingOrder) {
            compareL = new Double(profile1L.getRetentionTime()).compareTo(
                       new Double(profile2L.getRetentionTime()));
          } else {
            compareL = new Double(profile2L.getRetentionTime()).compareTo(
                       new Double(profile1L.getRetentionTime()));
          }
        } else if(isDriftTimeThenByOption) {
          if(isAscendingOrder) {
            compareL = new Double(profile1L.getDriftTime()).compareTo(
                       new Double(profile2L.getDriftTime()));
          } else {
            compareL = new Double(profile2L.getDriftTime()).compareTo(
                       new Double(profile1L.getDriftTime()));
          }
        }
      }

      // 0 means the profiles are equal under both keys, or that no known key was selected.
      return compareL;
    }}}
