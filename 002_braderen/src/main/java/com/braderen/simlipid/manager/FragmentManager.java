/*
 * Shows the fragments of one lipid, and first fetches them from the server when the local database
 * holds none. viewFragments checks the local fragment list and the server connection. It then runs
 * fetchLipidAndFragments on a worker thread behind a modal progress dialog; that method builds a
 * servlet URL and, on success, save parses an XML output file into the lipid and fragment modules.
 * If the user did not cancel, showFragments gathers the profile, adduct, polarity, masses and
 * composition from whichever tree node and results table is active, then opens the fragment
 * dialog. Callers set the lipid number and search type, and optionally profile, composition and
 * rank fallbacks, before calling viewFragments.
 */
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

/**
 * This class handles the view of Lipid Fragments
 */
public class FragmentManager
{
	  /**	Application Frame */
   private TopFrame itsTopFrame;
   
   /**Molecular Lipid Module*/
   private static LipidModule itsLipidModule;
   
   /**Fragments Module*/
   private static FragmentModule itsFragmentModule;
   
   /** Lipid No. */
   private int itsLipidNo;
   
   /**
    * Search type; 6 and 9 enable the LC-MS data analysis branches in showFragments, while other
    * values leave only the profile tree node and MS/MS search results branches.
    */
   private int itsSearchType = 3;
   
   /**
    * Lipid details, replaced by the database copy after each fetch and read in showFragments for
    * the category and lipid ID.
    */
   private LipidInfo itsLipidInfo;
   
   /**
    * Fetcher for the latest server request; a new one is created for each request and then asked
    * for its success flag.
    */
   private LipidFragmentFetchAnalysis itsLipidFragmentFetchAnalysis;
   
   /**
    * Molecule rows already stored for the lipid; an empty vector means molecule, bond and charge
    * data must be stored along with the fragments.
    */
   private Vector itsMoleculeVector;
   
   /** List of Fragments */
   private List itsFragmentInfoList;
   
   /**THIS  FLAG IS FOR VERIFYING THAT THERE IS NO NEED TO CALL SERVLET FOR FETCHING FRAGMENTS FROM THE SERVER AGAIN*/
   private boolean isThreadCalled = false;
   
   /**
    * Profile used when the active tree nodes give no MS/MS parameters or adduct; values of 0 or
    * below disable this fallback, and it returns to -1 after each dialog.
    */
   private int itsProfileNo = -1;
   
   /**
    * Composition used when no results table row supplies one; it is cleared after each dialog.
    */
   private String itsComposition = "";
   
   /**
    * Rank passed to the fallback adduct lookup together with itsProfileNo; unlike those fallbacks
    * it is not reset after a dialog.
    */
   private int lipidRank = -1;
   
   /**
    * The two modules are static, so each construction replaces the modules that every
    * FragmentManager instance then uses.
    */
   public FragmentManager(final TopFrame theTopFrame)
   {
   	itsTopFrame = theTopFrame;
   	itsLipidModule = new LipidModule();
   	itsFragmentModule = new FragmentModule();
   	itsLipidInfo = new LipidInfo();
   }	
   
	/**
	 * This method gives the view of Fragments.
	 */
	public void viewFragments()
	{
		// This local list decides whether the server is needed; fetchLipidAndFragments reuses it
		// instead of reading it again once isThreadCalled is set.
		itsFragmentInfoList = itsFragmentModule.getFragmentsInfoList(itsLipidNo);
		
		// Only an empty local list needs the server, so the connection is verified only in that
		// case.
		if(itsFragmentInfoList == null || itsFragmentInfoList.size() == 0)
		{
			final String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
		
			if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
			{			
				//Removing the hour glass cursor from the active frame.
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				JOptionPane.showMessageDialog(itsTopFrame,
													MSGBundle.getValue("NO_CONNECTION"),
													PApplication.APP_TITLE,
													JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Set before the worker starts, so fetchLipidAndFragments skips repeating the lookup and
		// connection check on the worker thread, where that check could open a message dialog;
		// nothing in this class clears it.
		isThreadCalled =true;
		final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, 
															MenuBundle.getValue("VIEW_LIPID_FRAGMENTS"),
															MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
		
		// The worker runs the fetch while the progress dialog, made modal by the worker's
		// constructor, holds this method.
		final RetreiveLipidsAndFragments aRetreiveLipidsAndFragments = new RetreiveLipidsAndFragments(aSLProgressBarDlg);
		
		final Thread aProcessThread = new Thread(aRetreiveLipidsAndFragments);
		
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
		
		//Start timer
		aSLProgressBarDlg.getTimer().start();
		
		//Start thread
		aProcessThread.start();
		
		//Show Progress Bar
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		//If Cancel button is pressed
		if(aSLProgressBarDlg.getOption() == 2)
		{
			// Option 2 is the Cancel button; the worker is interrupted, so it finishes any save in
			// progress but stores nothing fetched after this, and no dialog is shown.
			aProcessThread.interrupt();
			return;
		}
		// Runs only when the fetch was not cancelled, so the dialog is built from what is in
		// the local database at this point.
		showFragments();
	}
	
	 /**
	  * This method fetches fragments and lipid information for specific lipid
	  * from the server.
	  */
	public void fetchLipidAndFragments()
	{
		// When called before any viewFragments call, the method does its own local lookup and
		// connection check; after that, itsFragmentInfoList is the one read by the last
		// viewFragments.
		if(!isThreadCalled)
		{
			itsFragmentInfoList = itsFragmentModule.getFragmentsInfoList(itsLipidNo);	
			
			if(itsFragmentInfoList == null || itsFragmentInfoList.size() == 0)
			{	
				final String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
			
				if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
				{	
					//Removing the hour glass cursor from the active frame.
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					JOptionPane.showMessageDialog(itsTopFrame,
														MSGBundle.getValue("NO_CONNECTION"),
														PApplication.APP_TITLE,
														JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		
		itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(itsLipidNo);
		boolean isLipidInfoAvailable = false;
		// The server is told whether molecule data is already stored: a non-empty vector sends 0
		// and later makes save store fragments only, while an empty one sends 1 and makes save
		// also store molecules, bonds and charges.
		int aLipidInfoAvailable = 1;
		if(itsMoleculeVector.size() != 0)
		{
			isLipidInfoAvailable = true;
			aLipidInfoAvailable = 0;
		}
		 
		// With fragments already stored locally, no request is made and only the lipid info is
		// read.
		if(itsFragmentInfoList != null && itsFragmentInfoList.size() != 0)
		{
			itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);
		}
		else
		{
			String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPID_FRAGMENT_SERVLET_PATH") + itsLipidNo;
			// Example: lipid 42 with molecules stored gives base URL + fetch path +
			// 42&<LIPID_INFO_STRING value>0&<PRODUCT_VERSION value>=<running version>.
			aURLStr = aURLStr + "&" + MSGBundle.getValue("LIPID_INFO_STRING")  + aLipidInfoAvailable + "&" +
						MenuBundle.getValue("PRODUCT_VERSION") + "=" + ProductInformation.getInstance(Application.IS_RUNNING_IDE).getVersion();
			
			// fetchLipidWithFragments completes on the calling thread, which is the worker when
			// started from viewFragments, before its flag is checked.
			itsLipidFragmentFetchAnalysis = new LipidFragmentFetchAnalysis(itsTopFrame, aURLStr);
			itsLipidFragmentFetchAnalysis.fetchLipidWithFragments();
			
			// The parsed result is stored only when the fetch reports success and was not
			// cancelled. The lipid info is re-read from the database in either case.
			if(itsLipidFragmentFetchAnalysis.getProcessFlagStatus() && !Thread.currentThread().isInterrupted())
				save(isLipidInfoAvailable);
			itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);
		}
	}
	
	/**
	 * This method saves the fragment of the specified lipid in database.
	 * 
	 * @param theLipidInfoAvailable	Flag to check whether lipid info exists in the local database or not
	 */
	private void save(final boolean theLipidInfoAvailable)
	{
		// save reads the file at this path, under the output folder of the working directory.
		String aOutputFilePath = 
				System.getProperty("user.dir") +
				System.getProperty("file.separator") +				
				MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
				System.getProperty("file.separator") +
				FileBundle.getValue("LIPID_FRAGMENT_OUTPUT_FILE");
		
		final LipidFragmentFetchXMLParser aLipidFragmentFetchXMLParser = new LipidFragmentFetchXMLParser(new File(aOutputFilePath), itsLipidNo);
		// Parsing must finish before any store call, because the list getters below read its
		// result.
		aLipidFragmentFetchXMLParser.parseXML();
		
		// Molecules, bonds and charges are stored only when the lipid had no molecule rows
		// locally, so existing rows are not added again.
		if(!theLipidInfoAvailable)
		{	
			itsLipidModule.addMoleculeInfo(aLipidFragmentFetchXMLParser.getMoleculesList());
			itsLipidModule.addBondInfo(aLipidFragmentFetchXMLParser.getBondsList());
			itsLipidModule.addChargeInfo(aLipidFragmentFetchXMLParser.getChargeList());
			itsFragmentModule.addFragmentsInfo(aLipidFragmentFetchXMLParser.getFragmentList(), itsLipidNo);
			List aSPFragmentsVariablesList = aLipidFragmentFetchXMLParser.getSPFragmentsVariablesList();
			// SP fragment variables are stored only when the parser found some.
			if(aSPFragmentsVariablesList.size() > 0)
				itsFragmentModule.addSPFragmentVariablesInfo(aSPFragmentsVariablesList, itsLipidNo);
		}
		else
		{
			itsFragmentModule.addFragmentsInfo(aLipidFragmentFetchXMLParser.getFragmentList(), itsLipidNo);
			List aSPFragmentsVariablesList = aLipidFragmentFetchXMLParser.getSPFragmentsVariablesList();
			if(aSPFragmentsVariablesList.size() > 0)
				itsFragmentModule.addSPFragmentVariablesInfo(aSPFragmentsVariablesList, itsLipidNo);
		}	
		
		// The output file is deleted once its contents are stored, so a later save cannot parse it
		// again.
		File aOutputFile = new File(aOutputFilePath);
		if(aOutputFile != null)
			aOutputFile.delete();
	}
	
	/**
	 * This method sets Lipid No. for which fragments needs to be displayed.
	 * 
	 * @param theLipidNo	Lipid No.
	 */
	public void setLipidNo(final int theLipidNo)
	{
		// Must be set before viewFragments or fetchLipidAndFragments, which read it for every
		// lookup and request.
		itsLipidNo = theLipidNo;
	}
	
	public void setSearchType(final int theSearchType)
	{
		itsSearchType = theSearchType;
	}
	
	 /**
	  * This method retrieves the Server URL from the server information.
	  * 
	  * @return Server URL, or null if it could not be retrieved.
	  */
	 private String parseServerConfigFile()
	 {
	  	  // Stays null when the server info cannot be read.
	  	  String aServerURL = null;
	  	  
		  try
          {
		  	  aServerURL = itsTopFrame.getServerInfoObj().getSimLipidServerURL();
          }
          catch (java.lang.Exception se)
		  {
           	// Any exception resets the busy cursor on this frame and on the active frame's tabbed
           	// pane, prints the trace, and leaves the result null.
           	itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
           	se.printStackTrace();
       	  }
       	  return aServerURL;
	 }

	public void setProfileNo(final int theProfileNo)
	{
		itsProfileNo = theProfileNo;
	}
	
	public void setComposition(final String theComposition)
	{
		itsComposition = theComposition;
	}
	
	/**
     * This method shows the Lipid Fragments dialog according to the activated 
     * tree node and the search type.
     */
    private void showFragments()
    {
    	// Replaced by the module's fragment rows once all inputs are gathered.
    	Vector dataVectorL = new Vector();
    	int profileNoL = 0;  
    	
    	// Profile precedence: the LC-MS analysis node for search type 6, then the profile tree
    	// node, then the frame's own profile number for search type 9 with an LC-MS node; if none
    	// applies, the profile stays 0.
    	if(itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
    	{
    		profileNoL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
    	}else if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
        {	     
          profileNoL = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();	      
        }else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
        {
        	profileNoL = TopFrame.ACTIVE_FRAME.getProfileNumber();
        }
        
        MsmsSearchParameters msmsDataSearchParametersL = itsLipidModule.getMSMSDataSearchParam(profileNoL, 8);
        
        // If the chosen profile has no parameters, the caller's profile is tried instead.
        if(msmsDataSearchParametersL == null && itsProfileNo > 0)
        	msmsDataSearchParametersL = itsLipidModule.getMSMSDataSearchParam(itsProfileNo, 8);
        // Without parameters no fragments can be shown.
        if(msmsDataSearchParametersL == null)
        	return;
        
        String lipidParamFileNameL = System.getProperty("user.dir") + 
									    System.getProperty("file.separator") +
									    MenuBundle.getValue("DATA_FILES_FOLDER") +
									    System.getProperty("file.separator") +
									    FileBundle.getValue("LIPID_PARAMS_FILE");

        // The lipid params file supplies the ion masses and element masses used below.
        LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
        lipidParamXmlParserL.executeParser(lipidParamFileNameL);
        
        Map ionMassMapL = lipidParamXmlParserL.getIonMassMap();
        Map newIonMassMapL = new HashMap();
        
        String ionNameL;
        String ionMassL;
        String newIonNameL;
        Set ionNameSetL = ionMassMapL.keySet();
        Iterator iteratorL = ionNameSetL.iterator();
        
        // Each ion name is also added in bracketed form with the same mass, so key X gains [X] and
        // adduct names in either form find a mass; copies are gathered in a separate map and
        // merged after the loop, so the key set being iterated is not changed.
        while(iteratorL.hasNext())
        {
        	ionNameL = (String)iteratorL.next();
        	ionMassL = (String)ionMassMapL.get(ionNameL);
        	
        	newIonNameL = "[" + ionNameL + "]";
        	newIonMassMapL.put(newIonNameL, ionMassL);
        }
        
        ionMassMapL.putAll(newIonMassMapL);
        
        boolean isPositiveIonModeL = false;
        int selectedRowNoL = 0;
        String adductNameL = "";

        // The adduct and the selected row are taken from whichever results table applies, using
        // the same order of precedence as the profile lookup. Column 1 of the LC-MS table and
        // column 0 of the MS/MS table hold the number that is passed as the rank.
        // With no row selected the adduct is left to the fallback below.
        if(itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel() != null)
        {
        	selectedRowNoL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable().getSelectedRow();      
        	if(selectedRowNoL > -1)
        		adductNameL = itsLipidModule.getAdductNameForMsMsSearchResult(profileNoL,itsLipidNo,Integer.parseInt(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel().getValueAt(selectedRowNoL,1).toString()));
        }else if(TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel() != null)
        {
        	selectedRowNoL = TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable().getSelectedRow();      
           	if(selectedRowNoL > -1)
           		adductNameL = itsLipidModule.getAdductNameForMsMsSearchResult(profileNoL,itsLipidNo,Integer.parseInt(TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getValueAt(selectedRowNoL,0).toString()));
        }else if(itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
        {
        	// For search type 9 the adduct comes from the lipid manager's module by profile alone,
        	// without checking for a selected row.
        	selectedRowNoL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            adductNameL = itsTopFrame.getLipidManager().getLipidModule().getAdductFromMsmsSearchForLcms(profileNoL);
        }
        
        // Fallback when no table supplied an adduct and the caller set a profile; it uses the rank
        // from setLipidRank.
        if(adductNameL.length() == 0 && itsProfileNo > 0)
        	adductNameL = itsLipidModule.getAdductNameForMsMsSearchResult(itsProfileNo,itsLipidNo,lipidRank);
        
        // Any polarity other than the POSITIVE value is treated as negative mode.
        if(msmsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        {
          isPositiveIonModeL = true;
        }
        else
        {
          isPositiveIonModeL = false;
        }
        
        String newAdductNameForGlOrGpL = "";
        // The category decides whether fragment parameters are needed; for other categories the
        // parser stays null and is passed on as null.
        String categoryNameL = itsLipidInfo.getCategory();
        FragmentParamXMLParser fragmentParamXmlParserL = null;
        
        if(categoryNameL.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) || categoryNameL.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))	
    	{
        	String fragmentParamFileNameL = System.getProperty("user.dir") + 
													System.getProperty("file.separator") +
													MenuBundle.getValue("DATA_FILES_FOLDER") +
													System.getProperty("file.separator") +
													FileBundle.getValue("FRAGMENT_PARAMS_FILE");
  
        	fragmentParamXmlParserL = new FragmentParamXMLParser();
        	fragmentParamXmlParserL.executeParser(fragmentParamFileNameL);
    		
    		Map glOrGpFragmentAdductNameMapL = null;
        	
    		// The glycerolipid map is used when the category equals that name exactly; any other
    		// category reaching this point uses the glycerophospholipid map.
    		if(categoryNameL.equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
    		{
    			glOrGpFragmentAdductNameMapL = fragmentParamXmlParserL.getGLFragmentAdductNameMap();	

    		}else
    		{
    			glOrGpFragmentAdductNameMapL = fragmentParamXmlParserL.getGPFragmentAdductNameMap();	
    		}
    		
    		Map newGlFragmentAdductNameMapL = new HashMap();
    		String newIonNameL1;
    		
    		ionNameSetL = glOrGpFragmentAdductNameMapL.keySet();
    		iteratorL = ionNameSetL.iterator();
    		
    		// Same bracketing as for ion masses, so the adduct finds its mapped name in either
    		// form.
    		while(iteratorL.hasNext())
    		{
    			ionNameL = (String)iteratorL.next();
    			
    			newIonNameL1 = "[" + ionNameL + "]";
    			
    			newGlFragmentAdductNameMapL.put(newIonNameL1, (String)glOrGpFragmentAdductNameMapL.get(ionNameL));
    		}
    		
    		glOrGpFragmentAdductNameMapL.putAll(newGlFragmentAdductNameMapL);
    		
    		// When the adduct has no entry, the mapped name stays empty.
    		if(glOrGpFragmentAdductNameMapL.containsKey(adductNameL))
    		{
    			newAdductNameForGlOrGpL = glOrGpFragmentAdductNameMapL.get(adductNameL).toString();
    		}	
    		
    	}
        
        Map elementNameMassMapL = lipidParamXmlParserL.getSupportedElementsNameMassMap();

        // The adduct name must be a key of the ion mass map, in plain or bracketed form; else no
        // fragments are shown.
        if(ionMassMapL.get(adductNameL) == null)
        	return;
        // The adduct mass comes from the ion map and the hydrogen mass from the element map.
        double aAdductMass = Double.parseDouble(ionMassMapL.get(adductNameL).toString());
        double aHydrogenMass = Double.parseDouble(elementNameMassMapL.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
        // The methyl entry is used by magnitude: a stored value of -1.5 gives 1.5.
        double aMethylMass = Math.abs(new Double(ionMassMapL.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
        boolean isPhosphoOrPhosphoSulphoCholineLipid = false;
        boolean isPhosphoOrPhosphoSulphoCholineGPLipid = false;
        
        String aSystematicName = "";
        String subClassL = "";
        String abbreviationL = "";
        String classNameL = "";
        boolean aIsPCMainClassLipid = false;
        // The list is read by position: 0 systematic name, 1 main class, 2 subclass, 3
        // abbreviation, so a non-empty list must hold all four; with an empty list the names stay
        // empty.
        List aSystematicNameMainClassList = itsTopFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(itsLipidNo);
        if(aSystematicNameMainClassList.size() > 0)
        {
        	aSystematicName = (String)aSystematicNameMainClassList.get(0);
        	
        	classNameL = (String)aSystematicNameMainClassList.get(1);
            
            if(classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
        		aIsPCMainClassLipid = true;
        	
            subClassL = (String)aSystematicNameMainClassList.get(2);
        	abbreviationL = (String)aSystematicNameMainClassList.get(3);
        }
        
        // Set for a glycerophospholipid whose systematic name holds the phosphocholine or
        // phosphosulfocholine abbreviation, regardless of polarity or adduct.
        if(categoryNameL.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) && 
        	(aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || 
          	 aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))))
         {	 
          	isPhosphoOrPhosphoSulphoCholineGPLipid = true;
          	
         }
        // Set in negative mode for any adduct other than the four hydrogen adduct forms when the
        // name holds either abbreviation, regardless of category.
        if(msmsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) && 
          	!(adductNameL.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))) &&
          	!(adductNameL.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) &&
          	!(adductNameL.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) &&
          	!(adductNameL.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) &&
          	(aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || 
        	 aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))
        	)
        {	
        	isPhosphoOrPhosphoSulphoCholineLipid = true;
        	
        }
        
        float aPrecursorIonMZValue = msmsDataSearchParametersL.getPrecursorIonMzValue();
        String lipidIdL = itsLipidInfo.getLipidID().trim();
        
        // The module turns the stored fragments into display rows from the masses, adduct names
        // and flags gathered above.
        dataVectorL = itsFragmentModule.getFragmentsInfoVector(itsLipidNo,
				        											   aHydrogenMass,
				        											   aMethylMass,
				        											   aAdductMass,
				        											   adductNameL,
				        											   isPhosphoOrPhosphoSulphoCholineLipid,
				        											   lipidIdL,
				        											   isPositiveIonModeL,
				        											   newAdductNameForGlOrGpL,
				        											   fragmentParamXmlParserL,
				        											   isPhosphoOrPhosphoSulphoCholineGPLipid,
				        											   aIsPCMainClassLipid,
				        											   msmsDataSearchParametersL.getIsCcFragInFattyAcidChainOfGpGl(),
				        											   categoryNameL,
				        											   subClassL,
				        											   abbreviationL,
				        											   classNameL);
        
        String aCompositionValue = "";

        // Composition comes from the selected row: column 3 of the LC-MS MS/MS table, column 2 of
        // the MS/MS table, or column 3 of the LC-MS search results table; with no row selected,
        // the caller's composition is used if one was set.
        if(selectedRowNoL > -1 && itsSearchType == 6 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel() != null)
        {
            aCompositionValue = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel().getValueAt(selectedRowNoL, 3).toString();
        }else if(selectedRowNoL > -1 && TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel() != null)
        {
            aCompositionValue = TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getValueAt(selectedRowNoL,2).toString();
        }else if(selectedRowNoL > -1 && itsSearchType == 9 && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)
        {
        	aCompositionValue = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getValueAt(selectedRowNoL,3).toString();
        }
        
        if(aCompositionValue.trim().length() == 0 && itsComposition.length() > 0)
        		aCompositionValue = itsComposition;
        
        
        LipidFragmentDlg aLipidFragmentDlg = new LipidFragmentDlg(itsTopFrame,
																dataVectorL,
																itsLipidInfo,
																aPrecursorIonMZValue,
																aCompositionValue);
        
        // The profile and composition fallbacks are cleared before the dialog opens, so each
        // applies to a single display.
        itsProfileNo = -1;
        itsComposition = "";
    	aLipidFragmentDlg.showDlg();
    }
    
    public FragmentModule getFragmentModule()
    {
    	// Returns the static module shared by all instances.
    	return itsFragmentModule;
    }

    /**
	 * Implements 'Runnable' interface
	 */
	private class RetreiveLipidsAndFragments implements Runnable
	{
		/**
		 * Progress dialog whose timer and chosen option connect the worker to viewFragments.
		 */
		SLProgressBarDlg aSLProgressBarDlg;
		
		/**
		 * Constructor
		 * 
		 * @param	theSLPrgDlg
		 */
		public RetreiveLipidsAndFragments(final SLProgressBarDlg theSLPrgDlg)
		{
			aSLProgressBarDlg = theSLPrgDlg;
			// Made modal before it is shown, so showing it in viewFragments holds that method
			// until the dialog closes and its option can be read.
			aSLProgressBarDlg.setModal(true);		
		}

		/**
		 * This method is called when this thread starts execution.
		 */
		@Override
		public void run()
		{
			// Runs the whole fetch and save on this worker thread.
			fetchLipidAndFragments();
			
			// Tells the dialog to stop its timer once the fetch ends, whether or not anything was
			// saved.
			aSLProgressBarDlg.setStopTimer(true);
			
			//If Cancel button is pressed
			if(aSLProgressBarDlg.getOption() == 2)
				return;
			
			// After a cancel the status bar keeps its retrieving message; otherwise it returns to
			// ready.
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

	/**
	 * Set before viewFragments when the caller knows the rank to use in the fallback adduct
	 * lookup.
	 */
	public void setLipidRank(int lipidRank) {
		this.lipidRank = lipidRank;
	}
}
