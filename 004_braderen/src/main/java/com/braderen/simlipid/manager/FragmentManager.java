package com.braderen.simlipid.manager;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.LipidFragmentFetchAnalysis;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidFragmentFetchXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.database.FragmentModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.gui.LipidFragmentDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.activation.Application;

import java.awt.Cursor;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FragmentManager {
	private static LipidModule itsLipidModule;
	private static FragmentModule itsFragmentModule;
	
	/* Parent Top frame */
	private TopFrame		itsTopFrame;
	
	/* Object of Lipid analysis */
	private LipidFragmentFetchAnalysis itsLipidFragmentFetchAnalysis;
		
	private int itsLipidNo;
	
	/* search type */
	private int itsSearchType = 3;
	
	/* Objects of SimLIPIDInfo */
	private LipidInfo       itsLipidInfo;
	
	/* Variable containing the molecules vector */
	private Vector itsMoleculeVector;

	/* Variable containing fragment list */
	private List itsFragmentInfoList;

	/* Variable to store whether fetch thread is executed or not */
	private boolean isThreadCalled = false;

	/* Variable for profile no */
	private int itsProfileNo = -1;

	/* Variable for composition */
	private String itsComposition = "";

	/**
	 * Constructor
	 */
	public FragmentManager(TopFrame theTopFrame) {
		itsTopFrame = theTopFrame;
		itsLipidModule = new LipidModule();
		itsFragmentModule = new FragmentModule();
		itsLipidInfo = new LipidInfo();
	}
	
	/**
	 * View fragments for selected lipid
	 */
	public void viewFragments() {
		/* get fragments (if they are present in databse then use them
		 * else fetch them from server */
		itsFragmentInfoList = itsFragmentModule.getFragmentsInfoList(itsLipidNo);
		if (itsFragmentInfoList == null || itsFragmentInfoList.size() == 0) {

			/* Variable containing the servlet name */
			String aURLStr = parseServerConfigFile();
			aURLStr = aURLStr + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");

			/* check connection is present or not */
			if (ConnectionManager.verifyConnection(aURLStr, itsTopFrame) == false) {
				/* set default cursor on topframe */
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
				        .getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

				/* return the user in case of no connection */
				return;
			}
		}
		
		/* set the flag */
		isThreadCalled = true;
		
		/* create a progress bar dialog */
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
		        MenuBundle.getValue("VIEW_LIPID_FRAGMENTS"), MenuBundle
		                .getValue("FETCH_FRAGMENTS_DLG_MSG"));
		RetreiveLipidsAndFragments aRetreiveLipidsAndFragments = new RetreiveLipidsAndFragments(
		        aSLProgressBarDlg);

		/* Variable containing thread object */
		Thread aProcessThread = new Thread(aRetreiveLipidsAndFragments);
		/* set new status bar label */
		itsTopFrame.getStatusBar().setStatusBarLbl(
		        MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
		aSLProgressBarDlg.getTimer().start();
		aProcessThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();

		// The dialog is modal, so this line runs only after it closes; on cancel the fetch thread
		// is interrupted, so it finishes any store in progress but stores nothing fetched after
		// this, and no fragments are shown.
		if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
			aProcessThread.interrupt();
			return;
		}

		/* show fragments in dialog */
		showFragments();
	}
	
	/**
	 * Method to fetch lipid and fragments 
	 */
	public void fetchLipidAndFragments() {
		// isThreadCalled is set by viewFragments before the worker thread starts, so a call from
		// the worker skips this second lookup and connection check; it is never reset, so later
		// calls on the same manager also skip it and reuse the fragment list from viewFragments.
		if(isThreadCalled == false) {
			/* Variable for servlet url */
			String aURLStr = "";

			itsFragmentInfoList = itsFragmentModule.getFragmentsInfoList(itsLipidNo);
			if (itsFragmentInfoList == null || itsFragmentInfoList.size() == 0) {

				/* Variable containing the servlet name */
				aURLStr = parseServerConfigFile();
				aURLStr = aURLStr + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");

				/* check connection is present or not */
				if (ConnectionManager.verifyConnection(aURLStr, itsTopFrame) == false) {
					/* set default cursor on topframe */
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					        .getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

					/* return the user in case of no connection */
					return;
				}
			}
		}
			
			// This runs whether or not the check above ran, so itsFragmentInfoList must already
			// hold the result for itsLipidNo when isThreadCalled is true.
			itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(itsLipidNo);
			
			boolean isLipidInfoAvailable = false;
			// The server expects 0 when molecule data is already stored locally and 1 when it must
			// be sent; isLipidInfoAvailable carries the same fact into save.
			int aLipidInfoAvailable = 1;
			
			if(itsMoleculeVector.size() != 0) {
				isLipidInfoAvailable = true;
				aLipidInfoAvailable = 0;
			}
			
			/* check whether fragment info is available */
			if (itsFragmentInfoList != null && itsFragmentInfoList.size() != 0) {
				/* set lipid info object */
				itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);

			}
			else {
				/* get the fragments from server */
				String aURLStr = parseServerConfigFile();
				aURLStr = aURLStr
				        + MSGBundle.getValue("FETCH_LIPID_FRAGMENT_SERVLET_PATH")
				        + itsLipidNo;

				// The query appends the lipid-info flag and the product version to the fragment
				// servlet path, for example "...path" + 12 + "&" + info key + "1&" + version key +
				// "=" + version.
				aURLStr = aURLStr + "&" + MSGBundle.getValue("LIPID_INFO_STRING") + aLipidInfoAvailable + "&" + MenuBundle.getValue("PRODUCT_VERSION") + "="
	            	+ ProductInformation.getInstance(Application.IS_RUNNING_IDE).getVersion();
				
				itsLipidFragmentFetchAnalysis = new LipidFragmentFetchAnalysis(itsTopFrame,
				        aURLStr);
				itsLipidFragmentFetchAnalysis.fetchLipidWithFragments();
				
				/* check process flag status */
				if(itsLipidFragmentFetchAnalysis.getProcessFlagStatus() && !Thread.currentThread().isInterrupted()) {
					// Data is stored only when the analysis reports success and the fetch was not
					// cancelled; otherwise the lipid info is still reread below so itsLipidInfo
					// reflects whatever is stored.
					save(isLipidInfoAvailable);
				}
				/* set lipid info object */
				itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);
			}
	}
	
	/**
	 * Method for storing the parsed data to the database
	 * @param theLipidInfoAvailable : boolean On true mole and bond info is present
	 */
	private void save(boolean theLipidInfoAvailable) {
		// The fetch analysis writes its response to this fixed file under the working directory;
		// the parser below reads it and the file is deleted at the end of save.
		String aOutputFilePath = System.getProperty("user.dir")
        + System.getProperty("file.separator")
        + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
        + System.getProperty("file.separator")
        + FileBundle.getValue("LIPID_FRAGMENT_OUTPUT_FILE");
		
		/* parsing the xml for storing molecule, bond and fragment */
		LipidFragmentFetchXMLParser aLipidFragmentFetchXMLParser = new LipidFragmentFetchXMLParser(
				new File(aOutputFilePath), itsLipidNo);
		aLipidFragmentFetchXMLParser.parseXML();
		
		// Molecules, bonds and charges are added only when none were stored for this lipid, so a
		// second fetch does not duplicate them; fragments and SP variables are added in both
		// branches.
		if (theLipidInfoAvailable == false) {			
			/* if lipid info is not available in database then only save molecules and bonds */
			itsLipidModule.addMoleculeInfo(aLipidFragmentFetchXMLParser.getMoleculesList());
			itsLipidModule.addBondInfo(aLipidFragmentFetchXMLParser.getBondsList());
			itsLipidModule.addChargeInfo(aLipidFragmentFetchXMLParser.getChargeList());
			
			itsFragmentModule.addFragmentsInfo(aLipidFragmentFetchXMLParser.getFragmentList(), itsLipidNo);
			
			/* Adding SP Variables list */
			List aSPFragmentsVariablesList = aLipidFragmentFetchXMLParser.getSPFragmentsVariablesList();
			if (aSPFragmentsVariablesList.size() > 0) {
				itsFragmentModule.addSPFragmentVariablesInfo(aSPFragmentsVariablesList, itsLipidNo);
			}								
		}
		else {
			itsFragmentModule.addFragmentsInfo(aLipidFragmentFetchXMLParser.getFragmentList(), itsLipidNo);
			/* Adding SP Variables list */
			List aSPFragmentsVariablesList = aLipidFragmentFetchXMLParser.getSPFragmentsVariablesList();
			if (aSPFragmentsVariablesList.size() > 0) {
				itsFragmentModule.addSPFragmentVariablesInfo(aSPFragmentsVariablesList, itsLipidNo);
			}	
		}
		
		/* file deletion */
		File aOutputFile = new File(aOutputFilePath);
		// new never returns null, so this check always passes; delete returns false without
		// throwing if the file is missing.
		if (aOutputFile != null)
				aOutputFile.delete();
	}
	 
	/**
	* Sets the lipid no
	*/
	public void setLipidNo(int theLipidNo) {
	 this.itsLipidNo = theLipidNo;
	}
	 
	/**
	* Sets a search type
	*/
	public void setSearchType(int theSearchType) {
	 this.itsSearchType = theSearchType;
	}
	 
	/**
	* method to parse the config file and extract server name
	*/
	private String parseServerConfigFile() {
	 /* catching any exception from parsing server config file */
	 try {
	         String aServer = "";
	 		 // Returns null when reading the server info throws, so callers that append a path to
	 		 // the result build a string beginning with "null".
	 		 aServer = itsTopFrame.getServerInfoObj().getSimLipidServerURL();
	         return aServer;
	 } catch (Exception se) {
	         /* set default cursor */
	         itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	         TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	         se.printStackTrace();
	 }
	         return null;
	 }
	
	/**
	 * Sets a profile number
	 * 
	 * @param theProfileNo : int
	 */
	public void setProfileNo(int theProfileNo) {
		itsProfileNo = theProfileNo;
	}
	
	/**
	 * Sets a composition
	 * 
	 * @param theComposition : String
	 */
	public void setComposition(String theComposition) {
		itsComposition = theComposition;
	}
	
	/**
	 * View fragments for selected lipid on perspective lipid fragment dialog
	 */
	private void showFragments() {
		/* vector for storing fragment details for custom table model */
		Vector aDataVector = new Vector();
		
		// The profile number comes from the LC-MS node for search type 6, else from the profile
		// tree node, else for type 9 from the frame; it stays 0 if none applies.
		int aProfileNo = 0;
		/* check whether profile is selected or not (6: MS/MS data analysis, 9: LC-MS data analysis) */
		if (itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
		{
			aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}
		else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		}
		else if (itsSearchType == 9)
		{
			if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileNumber();
			}
		}

		/* 8: MS/MS data search type */
		MsmsSearchParameters aMSMSDataSearchParameters = itsLipidModule
				.getMSMSDataSearchParam(aProfileNo, 8);
		
		// Falls back to the profile number set through setProfileNo; without parameters no
		// fragments can be shown.
		if (aMSMSDataSearchParameters == null && itsProfileNo > 0) {
			aMSMSDataSearchParameters = itsLipidModule
					.getMSMSDataSearchParam(itsProfileNo, 8);
		}
		if (aMSMSDataSearchParameters == null) {
			return;
		}
		
		String aLipidParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		Map aIONMassMap = aLipidParamXMLParser.getIonMassMap();
		Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
		Map aNewIONMassMap = new HashMap();
		
		// Each ion name is also stored in bracketed form, so "M+H" can be looked up as either
		// "M+H" or "[M+H]"; the adduct name from the search parameters may use either form.
		Set aIonNameSet = aIONMassMap.keySet();
		Iterator aIt = aIonNameSet.iterator();
		while (aIt.hasNext()) {
			String aIonName = (String) aIt.next();
			String aIonMass = (String) aIONMassMap.get(aIonName);
			String aNewIonName = "[" + aIonName + "]";
			aNewIONMassMap.put(aNewIonName, aIonMass);
		}
		aIONMassMap.putAll(aNewIONMassMap);
		
		String aAdductName = "";
		String aAdductCharge = "";
		boolean aIsPositiveIonMode = false;
		if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")) ) {
			aIsPositiveIonMode = true;
			aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
		}
		else {
			aIsPositiveIonMode = false;
			aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
		}
		String aNewAdductNameForGLOrGP = "";
		
		/* code to parse fragment parameter xml file */
		String aLipidID = itsLipidInfo.getLipidID().trim();
		String aCategoryName = itsLipidInfo.getCategory();
		FragmentParamXMLParser aFragmentParamXMLParser = null;

		// Only glycerophospholipid and glycerolipid categories read the fragment parameter file;
		// for other categories aFragmentParamXMLParser stays null and aNewAdductNameForGLOrGP
		// stays empty.
		if(aCategoryName.trim().equals(
				MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
				|| aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))) {
			String aFragmentParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
					+ FileBundle.getValue("FRAGMENT_PARAMS_FILE");
			aFragmentParamXMLParser = new FragmentParamXMLParser();
			aFragmentParamXMLParser.executeParser(aFragmentParamFileName);
			
			/* if category is GL or GP then check whether adduct is available in fraement xml */
			Map aGLOrGPFragmentAdductNameMap = null;
			if (aCategoryName.equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))) {
				aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGLFragmentAdductNameMap();
			}
			else {
				aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGPFragmentAdductNameMap();
			}
			Map aNewGLFragmentAdductNameMap = new HashMap();

			// Same bracketed-key duplication as for the ion masses, so the adduct lookup below
			// matches either naming form.
			aIonNameSet = aGLOrGPFragmentAdductNameMap.keySet();
			aIt = aIonNameSet.iterator();
			while (aIt.hasNext()) {
				String aIonName = (String) aIt.next();
				String aNewIonName = "[" + aIonName + "]";
				aNewGLFragmentAdductNameMap.put(aNewIonName, (String) aGLOrGPFragmentAdductNameMap.get(aIonName));
			}
			aGLOrGPFragmentAdductNameMap.putAll(aNewGLFragmentAdductNameMap);
			if(aGLOrGPFragmentAdductNameMap.containsKey(aAdductName)) {
				aNewAdductNameForGLOrGP = aGLOrGPFragmentAdductNameMap.get(aAdductName).toString();
			}
		}
		
		// Throws if the adduct name has no entry in the ion mass map, in bare or bracketed form.
		double aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
		double aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle
				.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
		// The absolute value is used, so a negative mass stored for the methyl fragment is treated
		// as its magnitude.
		double aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()));
		
		/* to get the selected row no */
		int aSelectedRowNo = 0;
		
		// The row source follows the same search-type precedence as the profile number above;
		// getSelectedRow returns -1 when no row is selected.
		if (itsSearchType == 6
				&& TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisMSMSSearchResultsPanel() != null) {
			aSelectedRowNo = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable()
					.getSelectedRow();
		} else if (TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel() != null) {
			aSelectedRowNo = TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel()
					.getTable().getSelectedRow();
		} else if (itsSearchType == 9
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null) {
			aSelectedRowNo = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisSearchResultsPanel().getTable()
					.getSelectedRow();
		}

		boolean isPhosphoOrPhosphoSulphoCholineLipid = false;
		boolean isPhosphoOrPhosphoSulphoCholineGPLipid = false;
		String aSystematicName = "";
		String subClassL = "";
		String abbreviationL = "";
		String classNameL = "";
		boolean aIsPCMainClassLipid = false;

		List aSystematicNameMainClassList = itsTopFrame.getLipidManager()
				.getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(itsLipidNo);
		// The list is read as systematic name, main class, subclass and abbreviation at indexes 0
		// to 3; when empty all four stay "" and the PC flags below stay false.
		if (aSystematicNameMainClassList.size() > 0) {
			aSystematicName = (String) aSystematicNameMainClassList.get(0);
			classNameL = (String) aSystematicNameMainClassList.get(1);
			if (classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL"))) {
				aIsPCMainClassLipid = true;
			}
			subClassL = (String) aSystematicNameMainClassList.get(2);
			abbreviationL = (String) aSystematicNameMainClassList.get(3);
		}
		
		if(aCategoryName.trim().equals(
				MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
				&& ((aSystematicName.contains(MenuBundle
						.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || aSystematicName
						.contains(MenuBundle
								.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))) )) {
			isPhosphoOrPhosphoSulphoCholineGPLipid = true;
		}

		// Set only in negative mode, for adducts other than the plain or bracketed hydrogen
		// adducts, when the systematic name marks a phosphocholine or phosphosulfocholine lipid.
		if (aMSMSDataSearchParameters.getPolarity()
				.equals(MenuBundle.getValue("NEGATIVE"))
				&& (!aAdductName.equals(MenuBundle
						.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
						&& (!aAdductName.equals(MenuBundle
								.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
						&& (!aAdductName.equals(MenuBundle
								.getValue("POSITIVE_HYDROGEN_ADDUCT"))) 
								&& (!aAdductName.equals(MenuBundle
										.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) )
				&& ((aSystematicName.contains(MenuBundle
						.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || (aSystematicName
						.contains(MenuBundle
								.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))) )){
			isPhosphoOrPhosphoSulphoCholineLipid = true;
		}
		float aPrecursorIonMZValue = aMSMSDataSearchParameters.getPrecursorIonMzValue();
		
		/* fetch data from database to populate search result table */
		aDataVector = itsFragmentModule.getFragmentsInfoVector(itsLipidNo,
				aHydrogenMass, aMethylMass, aAdductMass, aAdductName,
				isPhosphoOrPhosphoSulphoCholineLipid, aLipidID,
				aIsPositiveIonMode, aNewAdductNameForGLOrGP,
				aFragmentParamXMLParser, 
				isPhosphoOrPhosphoSulphoCholineGPLipid, aIsPCMainClassLipid,
				aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl(), aCategoryName,
				subClassL, abbreviationL, classNameL);
		
		String aCompositionValue = "";
		
		// The composition sits in column 3 of the LC-MS tables and in column 2 of the MS/MS search
		// results model; with no row selected it is left to the fallback below.
		if (aSelectedRowNo > -1 && itsSearchType == 6
				&& TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisMSMSSearchResultsModel() != null) {
			aCompositionValue = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisMSMSSearchResultsModel().getValueAt(aSelectedRowNo,
							3).toString();
		} else if (aSelectedRowNo > -1 && TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel() != null) {
			aCompositionValue = TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().
					getValueAt(aSelectedRowNo, 2).toString();
		} else if (aSelectedRowNo > -1 && itsSearchType == 9
					&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null) {
			aCompositionValue = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisSearchResultsPanel().getTable().getValueAt(aSelectedRowNo, 3).toString();
		}
		
		// A value set through setComposition is used only when the result tables give no
		// composition.
		if (aCompositionValue.trim().length() == 0 && itsComposition.length() > 0) {
			aCompositionValue = itsComposition;
		}	
		
		/* create LipidFragmentDlg class Object */
		LipidFragmentDlg aLipidFragmentDlg = new LipidFragmentDlg(
				itsTopFrame, aDataVector, itsLipidInfo, aPrecursorIonMZValue, aCompositionValue);
		// Profile number and composition are cleared after each use so they do not carry over to
		// the next lipid shown.
		itsProfileNo = -1;
		itsComposition = "";
		aLipidFragmentDlg.showDlg();
	}
	public FragmentModule getFragmentModule() {
		return itsFragmentModule;
	}

	/**
	 * Implementation of Runnable interface
	 */
	private class RetreiveLipidsAndFragments implements Runnable {
		/* progress bar dialog */
		SLProgressBarDlg aSLProgressBarDlg;

		public RetreiveLipidsAndFragments(SLProgressBarDlg theSLPrgDlg) {
			aSLProgressBarDlg = theSLPrgDlg;
			// Modal so that showSLProgressBarDlg in viewFragments blocks until the fetch finishes
			// or the user cancels.
			aSLProgressBarDlg.setModal(true);
		}

		public void run() {
			fetchLipidAndFragments();
			// Stopping the timer lets the dialog close; on cancel the ready status is not
			// restored.
			aSLProgressBarDlg.setStopTimer(true);
			if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}

			/* set the default status bar label */
			itsTopFrame.getStatusBar().setStatusBarLbl(
			        MSGBundle.getValue("READY"));
		}
	}
}
