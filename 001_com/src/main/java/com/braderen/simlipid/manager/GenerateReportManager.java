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

/**
 * The application manager necessary for generating MS data search
 * report, MSMS data search report and saving the generate
 * report parameters.
 */
public class GenerateReportManager extends AbstractManager
{
	/**
	 * Stores the object of the application frame.
	 */
	private TopFrame topFrame;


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
		// The profile number comes from the profile tree node when that node is selected, and
		// otherwise from the LC-MS data analysis node of the active frame. It is -1 only when
		// neither assignment is reached.
		int profileNumber = -1;
		if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		else
			profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		
		boolean isRetentionDriftTimeAvailable = false;
		
		// The first entry of the profile type list is read as an Integer type code and the second
		// as a file filter name. Retention and drift time columns are reported only for type code
		// 4 whose filter name equals the MSE file filter name.
		List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber);
		if(((Integer)profileTypeInfoList.get(0)).intValue() == 4)
		{
			if(profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				isRetentionDriftTimeAvailable = true;
		}
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,
			MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		// The dialog is shown after the worker thread is started, so the worker must build the
		// results dialog before this progress dialog returns. With the stop button disabled the
		// user cannot leave the progress dialog early, before that dialog exists.
		slProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSDataResultsThread generateReportMsDataResultsThread = new GenerateReportMSDataResultsThread(slProgressBarDlg, profileNumber, isRetentionDriftTimeAvailable);
		Thread processThread = new Thread(generateReportMsDataResultsThread);
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();
		
		GenerateReportMSDataResultsDlg generateReportMsDataResultsDlg = generateReportMsDataResultsThread.getGenerateReportMsDataResultsDlg();
		int option = generateReportMsDataResultsDlg.showDlg();
		
		File reportFile = null;

		if(option == JOptionPane.OK_OPTION)
		{
			// the file name, location where the report is to be saved.
			String selFileName = generateReportMsDataResultsDlg.getReportFilePath();
			
			// Appends the HTML extension unless the name already ends with it, so a typed "out"
			// becomes "out" plus that extension and "out" plus the extension stays as it is.
			if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
				selFileName += MenuBundle.getValue("DOT_HTML");
			
			// The image path is the report path minus everything from its last dot, e.g.
			// "C:\rep\lipids.html" gives "C:\rep\lipids". It is handed to ReportMSAnnotation as
			// the path base for the generated images. A dot in a folder name with none in the file
			// name would cut inside the folder part, but the extension appended above normally
			// puts a dot last.
			String imgFilePath = "";
			if(selFileName.contains("."))
				imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
			else
				imgFilePath = selFileName;
			
			GenerateReportParam generateReportParam = generateReportMsDataResultsDlg.getGenerateReportParam();
			boolean isImageToBeCreated = generateReportParam.getLipidStructure();
			boolean isSpectrumToBeCreated = generateReportParam.getMassSpectrum();
			ReportMSAnnotation reportLipids = new ReportMSAnnotation(imgFilePath, topFrame, generateReportMsDataResultsDlg.getSelectedLipidNoSet(), generateReportMsDataResultsDlg.getSelectedRowNoLipidNoMap(), isImageToBeCreated, isSpectrumToBeCreated, true);
			// The HTML file is written, and the parameters saved, only when the image and
			// annotation step reports success. Otherwise nothing is written and no message is
			// shown.
			boolean isReoprtToBeGenerated = reportLipids.generateReport();
			
			try
			{
				if(isReoprtToBeGenerated)
				{
					reportFile = new File(selFileName);
					writeMSHTMLImageReport(reportFile, isRetentionDriftTimeAvailable, generateReportMsDataResultsDlg.getTableModel().getDataVector(), generateReportMsDataResultsDlg.getSelectedRowNoLipidNoMap(), generateReportParam, imgFilePath);
					// The chosen report options are stored only after a successful write, so
					// settings from a failed export never replace the saved ones.
					writeObjectToFile(generateReportParam, getMSDataFilePath());
					JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					SiteLauncher.displaySite(reportFile.getAbsolutePath());
				}

				System.gc();
			}
			catch(Exception exe)
			{
				// Any failure while writing, saving or launching is only printed. The user gets no
				// message in that case.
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
		String selFileName = selectedFileName;
		
		if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
			selFileName += MenuBundle.getValue("DOT_HTML");
		
		String imgFilePath = "";
		if(selFileName.contains("."))
			imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
		else
			imgFilePath = selFileName;
		Vector dataVector = theDataVector;

		Map selRowMap = new LinkedHashMap();
		Set lipidNoSet = new HashSet();
		Vector rowDataVector;
		// The loop bound is the result vector size, but rows are read from the table data vector
		// by the same index. The two vectors must be at least as long and in the same row order,
		// or rows are skipped or the get call throws.
		for(int i = 0; i < theResultVector.size(); i++)
		{
			rowDataVector = (Vector)dataVector.get(i);
			// Column 0 holds the row's selection checkbox and column 5 its lipid number. The map
			// keeps selected row indices in table order, while the set collapses lipids selected
			// on several rows into one entry.
			if(((Boolean) rowDataVector.get(0)).booleanValue())
			{
				selRowMap.put(new Integer(i), rowDataVector.get(5));
				lipidNoSet.add(rowDataVector.get(5));
			}
		}
		
		// The lipid details are looked up once for the distinct selected lipids, and not once per
		// row.
		Map lipidNoExportLipidInfoMap = topFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(new ArrayList(lipidNoSet), exportMsDataHighlightedResultsParam, 1);

		boolean isImageToBeCreated = exportMsDataHighlightedResultsParam.getLipidStructure();
		// This export never draws spectra, only lipid structures when they are requested.
		boolean isSpectrumToBeCreated = false;
		
		ReportMSAnnotation reportLipids = new ReportMSAnnotation(imgFilePath, topFrame, lipidNoSet, selRowMap, isImageToBeCreated, isSpectrumToBeCreated, true);
		boolean isReoprtToBeGenerated = reportLipids.generateReport();

		try
		{
			if(isReoprtToBeGenerated)
			{
				File reportFile = new File(selFileName);
				writeMSHighlightedResultsHTMLImageReport(reportFile, theIsRetentionDriftTimeAvailable, theResultVector, exportMsDataHighlightedResultsParam, lipidNoExportLipidInfoMap, selRowMap);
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
		int profileNumber = -1;
		if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		else
			profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		slProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSMSDataResultsThread generateReportMsmsDataResultsThread = new GenerateReportMSMSDataResultsThread(slProgressBarDlg, profileNumber);
		Thread processThread = new Thread(generateReportMsmsDataResultsThread);
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();		
		
		GenerateReportMSMSDataResultsDlg generateReportMsmsDataResultsDlg = generateReportMsmsDataResultsThread.getGenerateReportMsmsDataResultsDlg();
		int option = generateReportMsmsDataResultsDlg.showDlg();

		File reportFile = null;

		Vector resultVector = null;
		List lipidNoList;

		if(option == JOptionPane.OK_OPTION)
		{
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

			// In the MSMS table the lipid number is in column 4, not column 5 as in the MS table.
			// The list keeps duplicates in row order, while the set does not.
			Vector dataVector = ((PDefaultTableModel) generateReportMsmsDataResultsDlg.getTable().getModel()).getDataVector();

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
			// These defaults, including a null parser, are what the writer receives when fragments
			// are not requested.
			double hydrogenMass = 0; 
			String ionMode = "";
			String adductName = "";
			Map ionMassMap = new HashMap();
			Map adductNameAndAdductNameForGlMap = new HashMap();
			Map adductNameAndAdductNameForGpMap = new HashMap();
			FragmentParamXMLParser fragmentParamXmlParser = null;
			List adductList;
			
			boolean isMatchedIonChecked = generateReportMsmsDataParameters.getIsMatchedIonsToBeExported();
			LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
			generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported();
			
			if(isFragmentsToBeCreated)
			{
				// The parameter files are read relative to the working directory, so the
				// application must be started from its installation folder.
				String lipidParamFileName = (System.getProperty("user.dir")) + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE");
			
				LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();
				lipidParamXmlParser.executeParser(lipidParamFileName);
				
				ionMassMap = lipidParamXmlParser.getIonMassMap();
				
				// Each ion name also gets a bracketed alias with the same mass, e.g. "M+H" also
				// becomes "[M+H]". That way names written with or without brackets both resolve.
				// The aliases are collected in a separate map and merged after the loop, because
				// adding keys while iterating the key set would throw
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

				MsmsSearchParameters msmsDataSearchParameters
					= topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNumber, 8);

				ionMode = msmsDataSearchParameters.getPolarity();
							
				String fragmentParamFileName = (System.getProperty("user.dir")) + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("FRAGMENT_PARAMS_FILE");
				
				fragmentParamXmlParser = new FragmentParamXMLParser();
				fragmentParamXmlParser.executeParser(fragmentParamFileName);

				// The same bracketed aliases are added to the glycerolipid and glycerophospholipid
				// fragment adduct maps, so search adducts given in bracket form still match.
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

				
				Map elementNameMassMap = lipidParamXmlParser.getSupportedElementsNameMassMap();
				// This throws if the hydrogen notation is missing from the parameter file. That
				// happens outside the try block, so the export ends before any file is written.
				hydrogenMass = Double.parseDouble(elementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
				adductList = msmsDataSearchParameters.getAdductList();
				
				for(int i = 0; i < adductList.size(); i++)
				{
					adductName = (String)adductList.get(i);
					
					// Every search adduct gets an entry in both maps. An empty string marks an
					// adduct that has no matching fragment adduct name for that lipid class.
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
			
			ReportMSMSAnnotation reportMsmsLipids = new ReportMSMSAnnotation(imgFilePath, topFrame, lipidNoSet, selRowMap, isLipidStructureToBeCreated, isFragmentsToBeCreated, true);
			boolean isReportToBeGenerated = reportMsmsLipids.generateReport();
			
			Map lipidNoMzIntensityDetailsMap = null;
			
			if(isMatchedIonChecked)
			{
				// The matched ion details are fetched only when that option is checked. Otherwise
				// the writer receives null for them.
				lipidNoMzIntensityDetailsMap = lipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(profileNumber),lipidNoList);
			}
			
			try
			{
				if(isReportToBeGenerated)
				{
					reportFile = new File(selFileName);
					writeMSMSHTMLImageReport(reportFile, ionMassMap, hydrogenMass, ionMode, adductNameAndAdductNameForGlMap, adductNameAndAdductNameForGpMap, fragmentParamXmlParser, resultVector, lipidNoMzIntensityDetailsMap, generateReportMsmsDataParameters, imgFilePath, selRowMap);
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
}
