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
 * Coordinates fetching a lipid and its fragments, from the local database when present and
 * otherwise from the server, and then shows them in a fragment dialog. Per-call state (profileNo,
 * composition) is reset after each showFragments run.
 */
public class FragmentManager{

	/**
	 * Static, yet reassigned by every constructor call, so all instances share the module created
	 * by the most recent FragmentManager.
	 */
	private static LipidModule lipidModule;
	
	private static FragmentModule fragmentModule;
	
	private TopFrame topFrame;
	
	private int lipidNo;

	/**
	 * Search type codes tested later are 6 (LC-MS MS/MS results) and 9 (LC-MS analysis tree); any
	 * other value falls through to the plain MS/MS branches.
	 */
	private int searchType = 3;
	
	private LipidInfo lipidInfo;
	
	private LipidFragmentFetchAnalysis lipidFragmentFetchAnalysis;
	
	private Vector moleculeVector;
	
	private List fragmentInfoList;
	
	/**
	 * Set once viewFragments starts its worker so fetchLipidAndFragments skips the connection
	 * check already done on the UI thread. It is never reset to false, so later direct calls on
	 * this instance also skip that check.
	 */
	private boolean isThreadCalled = false;
	
	/**
	 * Values of -1 and 0 mean "not set"; showFragments only uses profileNo as a fallback when it
	 * is greater than 0.
	 */
	private int profileNo = -1;
	
	private String composition = "";
	
	/**
	 * Used only as the rank argument in the fallback adduct lookup in showFragments.
	 */
	private int lipidRank = -1;
	
	public FragmentManager(TopFrame topFrame)
	{
        this.topFrame = topFrame;

        lipidModule = new LipidModule();

        fragmentModule = new FragmentModule();
        
        lipidInfo = new LipidInfo();
	}
	
	/**
	 * Implements the functionality of 'View Lipid Fragments Menu'
	 */
	public void viewFragments()
	{
		
//		check for network connection only if data not present in the database
		fragmentInfoList = fragmentModule.getFragmentsInfoList(lipidNo);
		
		// A null or empty list means the fragments are not cached locally, so the server must be
		// reachable before the worker starts.
		if((fragmentInfoList == null) ||(fragmentInfoList.size() == 0))// if data not in db
		{
			String urlStr = parseServerConfigFile()+MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
			//if no network connection, report it and stop
			if(!ConnectionManager.verifyConnection(urlStr,topFrame))
			{
				// Restores the cursor before the modal error dialog, because the caller may have
				// set a wait cursor.
				topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			JOptionPane.showMessageDialog(topFrame,MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			return;
			}
		}	
		// Must be set before the worker starts so fetchLipidAndFragments does not repeat the
		// connection check off the UI thread.
		isThreadCalled = true;
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,MenuBundle.getValue("VIEW_LIPID_FRAGMENTS"),MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
		
		RetreiveLipidsAndFragments retreiveLipidsAndFragments = new RetreiveLipidsAndFragments(slProgressBarDlg );
		
		Thread processThread = new Thread (retreiveLipidsAndFragments);
		
		topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
		
		// The timer is started before the thread so the progress dialog is animating by the time
		// it is shown.
		slProgressBarDlg.getTimer().start();
		
        processThread.start();

        // Blocks until the dialog closes, which happens either when the worker stops the timer or
        // when the user cancels.
        slProgressBarDlg.showSLProgressBarDlg();
        
        // Option 2 means the user cancelled. The worker is interrupted, so it finishes any save in
        // progress but stores nothing fetched after this, and no fragments are shown.
        if(slProgressBarDlg.getOption() == 2)//Cancelled
	    {
        	processThread.interrupt();
        	return;
        }
         
        showFragments();
	}
	
	/**
	 * Fetches the lipid and its fragments from the server unless they are already in the database
	 */
	public void fetchLipidAndFragments()
	{
		// When called from the worker thread of viewFragments, the connection
		// has already been verified there.
		
		if(!isThreadCalled)//If not called from the worker thread
		{
			// Only reached on direct calls; when run from viewFragments the list was already
			// loaded there and is reused.
			fragmentInfoList = fragmentModule.getFragmentsInfoList(lipidNo);
			
			if((fragmentInfoList == null) ||(fragmentInfoList.size() == 0))// if data not in db
			{	
				String urlStr = parseServerConfigFile()+MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
					
					//if no network connection, report it and stop
					if(!ConnectionManager.verifyConnection(urlStr,topFrame))
					{
						topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    			JOptionPane.showMessageDialog(topFrame,MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}
			}
		}
		
		moleculeVector = lipidModule.getMoleculeInfoVector(lipidNo);
		
		boolean isLipidInfoAvailable = false;
		
		// Sent to the server as a query value. 0 means molecule data is already stored locally, 1
		// means the server should send it as well.
		int lipidInfoAvailable = 1 ;

		// An empty molecule vector means no molecule, bond or charge rows exist locally for this
		// lipid.
		if(moleculeVector.size()!=0)
 		{
			isLipidInfoAvailable = true;
			lipidInfoAvailable = 0 ;
 		}
		
		//if fragments for given lipidNo not exists
		if((fragmentInfoList == null) ||(fragmentInfoList.size() == 0))// if data not in db
		{
			String fetchUrlStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPID_FRAGMENT_SERVLET_PATH") + lipidNo;

			// Example of the URL shape: base + fetch path + lipidNo, then &<info
			// key><0|1>&<version key>=<version>.
			fetchUrlStr =  fetchUrlStr  +"&"+ MSGBundle.getValue("LIPID_INFO_STRING") + lipidInfoAvailable  +"&"+ MenuBundle.getValue("PRODUCT_VERSION")+"="+ProductInformation.getInstance(Application.IS_RUNNING_IDE).getVersion();
		
			//To fetch lipid fragments 
			lipidFragmentFetchAnalysis = new LipidFragmentFetchAnalysis(topFrame,fetchUrlStr);
			
			lipidFragmentFetchAnalysis.fetchLipidWithFragments();
			
			// The result file is saved only when the analysis reports success and the fetch was
			// not cancelled; otherwise lipidInfo is loaded from the database without new rows.
			if(lipidFragmentFetchAnalysis.getProcessFlagStatus() && !Thread.currentThread().isInterrupted())
			{
				save(isLipidInfoAvailable);
			}
			
			//get the info for show lipid fragments (lipid info)
			lipidInfo = lipidModule.getLipidInfo(lipidNo);
			
		}//else data is already there in db
		else
		{
			//get the info for show lipid fragments (lipid info)
			lipidInfo = lipidModule.getLipidInfo(lipidNo);
		} 
	}
	
	/**
	 * saves the Lipid Vector, Bonds Vector, Charges Vector, Fragment Vector into database from the temp output folder
	 *@param lipidInfoAvailable : flag to check whether movecule bond  and charges list are available
	 */
	private void save(boolean lipidInfoAvailable)
	{
		  // The fetch analysis writes this file under user.dir/<output folder>; the parser below
		  // reads it from that same path.
		  String outputFilePath = System.getProperty("user.dir")+ System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_FRAGMENT_OUTPUT_FILE");
		
		  //parse the xml
	      LipidFragmentFetchXMLParser lipidFragmentFetchXmlParser = new LipidFragmentFetchXMLParser(new File (outputFilePath),lipidNo);
	      
	      lipidFragmentFetchXmlParser.parseXML();
	      
	      //if lipid info not available
	   	  if(!lipidInfoAvailable)
	      {			
				  //add all the vectors
				  //add molecule info
				  lipidModule.addMoleculeInfo(lipidFragmentFetchXmlParser.getMoleculesList());
				  //add bond info
				  lipidModule.addBondInfo(lipidFragmentFetchXmlParser.getBondsList());
				  //add charge info
				  lipidModule.addChargeInfo(lipidFragmentFetchXmlParser.getChargeList());
				  
				  //add fragment info
				  fragmentModule.addFragmentsInfo(lipidFragmentFetchXmlParser.getFragmentList(),lipidNo) ;
				  
				  List spFragmentsVariablesList = lipidFragmentFetchXmlParser.getSPFragmentsVariablesList();
				  
				  // Special-fragment variables are optional, so an empty list means there is
				  // nothing to insert.
				  if(spFragmentsVariablesList.size()>0)
					 fragmentModule.addSPFragmentVariablesInfo(spFragmentsVariablesList, lipidNo);
			  
	      }	
	      else//lipid info available : only fragment values are to be added
	      {				  
	    	  //add fragment info
			fragmentModule.addFragmentsInfo(lipidFragmentFetchXmlParser.getFragmentList(), lipidNo) ;
			List spFragmentsVariablesList = lipidFragmentFetchXmlParser.getSPFragmentsVariablesList();
			  if(spFragmentsVariablesList.size()>0)
				 fragmentModule.addSPFragmentVariablesInfo(spFragmentsVariablesList, lipidNo);

		  }
	   	  //Delete the file
		  File outputFile = new File (outputFilePath);
		  // new File never returns null, so the delete always runs. The temporary output is
		  // removed whether or not the inserts succeeded.
		  if(outputFile != null)
			  outputFile.delete();
	}
	
	/**
	 * Sets the lipid no
	 * @param lipidNo
	 */
	public void setLipidNo(int lipidNo)
	{
		this.lipidNo = lipidNo;
	}
	
	/**
	 * Sets the search type
	 */
	public void setSearchType(int searchType)
	{
		this.searchType = searchType;
	}
	
	/**
     *  Gets the SimLipid server URL from the server info
     */
	private String parseServerConfigFile()
	{
		 // Returns null when reading server info throws. Callers concatenate the result directly,
		 // so the URL then begins with "null".
		 String  serverURL = null;
        try
        {
            serverURL = topFrame.getServerInfoObj().getSimLipidServerURL();
        }
        catch(Exception e)
        {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Resets the cursor on the tab pane as well, since a wait cursor may have been set
			// there too.
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
        }
        return serverURL;
	}
	
	/**
	 * Sets the profile no
	 */
	public void setProfileNo(int profileNo)
	{
		this.profileNo = profileNo;
	}
	
	/**
	 * Sets the composition
	 */
	public void setComposition(String composition)
	{
		this.composition = composition;
	}
	
	/**
	 * Shows the fragments
	 */
	private void showFragments()
	{
			//get the profile id from tree
			int profileNumber = 0;

			//If performing the MSMS from the LCMS inner frame 
			if(((searchType == 6) && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null)))
				profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
			else if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
				profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			else if((searchType == 9) && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null))
				profileNumber = TopFrame.ACTIVE_FRAME.getProfileNumber();
			
			// The literal 8 is passed unchanged as the second lookup argument.
			MsmsSearchParameters msmsDataSearchParameters = lipidModule.getMSMSDataSearchParam(profileNumber,8);
			
			//if valus is not return 
			if((msmsDataSearchParameters == null)&&(profileNo > 0))
			{	
				msmsDataSearchParameters = lipidModule.getMSMSDataSearchParam(profileNo,8);
				
			}
			// Without parameters no fragments can be shown.
			if(msmsDataSearchParameters == null)
				return;

			String lipidParamFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+ MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator")+
    		FileBundle.getValue("LIPID_PARAMS_FILE");

			LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();
			
			lipidParamXmlParser.executeParser(lipidParamFileName);

			//Add bracketed variants of the ion names to the ion mass map
			
			Map ionMassMap = lipidParamXmlParser.getIonMassMap();
			
			// The bracketed copies are built in a separate map because adding to ionMassMap while
			// iterating its key set would throw ConcurrentModificationException.
			Map newIonMassMap = new HashMap();
			
			Set ionNameSet = ionMassMap.keySet();
			
			Iterator iterator = ionNameSet.iterator();
			
			String ionName = "";
			
			String ionMass = "";
			
			String newIonName = "";
			
	        while(iterator.hasNext()) 
	        {
	        	
	    		ionName = (String) iterator.next();
	    	
	    		ionMass = (String)ionMassMap.get(ionName);
	    		
	    		// Example: a key "M+H" gains the alias "[M+H]" with the same mass, so adduct names
	    		// match in either form.
	    		newIonName = "[" + ionName + "]";
	    		
	    		newIonMassMap.put (newIonName, ionMass);
	    		
	        }
	        
	        ionMassMap.putAll(newIonMassMap);
					
	        boolean isPositiveIonMode = false;
	        
	        int selectedRowNo = 0;
	        
	        String adductName = "";
	        
	        //LC-MS MS/MS search results
	        if((searchType == 6) && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel() != null))
	        {
	        	// If no row is selected, getSelectedRow returns -1 and the adduct is left to the
	        	// fallback below.
	        	selectedRowNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable().getSelectedRow();
	        	
	        	if(selectedRowNo > -1)
	        		adductName = lipidModule.getAdductNameForMsMsSearchResult(profileNumber,
	        				lipidNo,Integer.parseInt((TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel().getValueAt(selectedRowNo,1)).toString()));
	        }
	        else if(TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel() != null)
	        {
	        	selectedRowNo = TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable().getSelectedRow();
	        	
	        	if(selectedRowNo > -1)
	        		adductName = lipidModule.getAdductNameForMsMsSearchResult(profileNumber,
	        				lipidNo,Integer.parseInt((TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getValueAt(selectedRowNo,0)).toString()));
	        
	        }
	        else if((searchType == 9) && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null))
	        {
	        	selectedRowNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
	        	
	        	adductName = topFrame.getLipidManager().getLipidModule().getAdductFromMsmsSearchForLcms(profileNumber);
	        
	        }

	        
	        //if value is not return
	        if((adductName.length() == 0) && (profileNo >0))
	        	adductName = lipidModule.getAdductNameForMsMsSearchResult(profileNo,lipidNo,lipidRank);
	        	        
        	//if polarity value is positive
            if(msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
            {
            	isPositiveIonMode = true;
            	
            }//end of if polarity value is positive
            else
            {	
            	isPositiveIonMode = false;
            	
            }//end of if polarity value is negative
            
            
            String newAdductNameForGlOrGp = "";
            
            String categoryName = lipidInfo.getCategory();
            
            FragmentParamXMLParser fragmentParamXmlParser = null;
            
            // Glycerolipids and glycerophospholipids need the fragment parameter file; for other
            // categories the parser stays null and is passed on as null.
            if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) || categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
            {
            	  String fragmentParamFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+ MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator")+
	    			FileBundle.getValue("FRAGMENT_PARAMS_FILE");
                
            	  fragmentParamXmlParser = new FragmentParamXMLParser();

            	  fragmentParamXmlParser.executeParser(fragmentParamFileName);

            	  //Add bracketed variants of the fragment adduct names
	    		
	    		Map glOrGpFragmentAdductNameMap = null;
	    		
	    		// Only the exact category name selects the GL map; the test above trims, so a
	    		// padded name falls through to the GP map here.
	    		if(categoryName.equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
	    			glOrGpFragmentAdductNameMap = fragmentParamXmlParser.getGLFragmentAdductNameMap();
	    		else
	    			glOrGpFragmentAdductNameMap = fragmentParamXmlParser.getGPFragmentAdductNameMap();
	    		
	    		Map newGlFragmentAdductNameMap = new HashMap();
			
	    		ionNameSet = glOrGpFragmentAdductNameMap.keySet();
			
	    		iterator = ionNameSet.iterator();
			
	    		
	    		ionName = "";
			
	    		String newGLIonName = "";
			
		        while(iterator.hasNext()) 
		        {
		        	
		    		ionName = (String) iterator.next();
		    	
		    		newGLIonName = "[" + ionName + "]";
		    	
		    		newGlFragmentAdductNameMap.put (newGLIonName, (String)glOrGpFragmentAdductNameMap.get(ionName));
		    		
		       }
		        
		        glOrGpFragmentAdductNameMap.putAll(newGlFragmentAdductNameMap);
		        
		    	if(glOrGpFragmentAdductNameMap.containsKey(adductName))
	    			newAdductNameForGlOrGp = glOrGpFragmentAdductNameMap.get(adductName).toString();

            }
	        boolean isPhosphoOrPhosphoSulphoCholineLipid = false;
           
            boolean isPhosphoOrPhosphoSulphoCholineGpLipid = false;
            
            String systematicName = "";
            
            String subClass = "";
            
            String abbreviation = "";
            
            String className = "";
            
            boolean isPcMainClassLipid = false;
            
            List systematicNameMainClassList = topFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(lipidNo);
            
            if(systematicNameMainClassList.size() > 0)
            {
            	
            	systematicName = (String)systematicNameMainClassList.get(0);
            	
            	className = (String)systematicNameMainClassList.get(1);
            	
        		// The list is read as [systematic name, main class, subclass, abbreviation]; a
        		// list with between 1 and 3 entries would throw here.
        		if(className.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
            		isPcMainClassLipid = true;
                
            	subClass = (String)systematicNameMainClassList.get(2);
        		
        		abbreviation = (String)systematicNameMainClassList.get(3);
        		
        		
        		
            }
                
            if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))&& (systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))) )
            	isPhosphoOrPhosphoSulphoCholineGpLipid = true;

            
            // Flags choline lipids in negative mode whose adduct is not a plain hydrogen adduct,
            // in either charge or either bracket form.
            if(msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) && !(adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
					|| adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
					|| adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
					|| adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) && (systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))) )
            	isPhosphoOrPhosphoSulphoCholineLipid = true;
        
			//get LipidID for LipidInfo
			String lipidId = lipidInfo.getLipidID().trim();
			
			Vector dataVector = new Vector();  
			
			Map elementNameMassMap = lipidParamXmlParser.getSupportedElementsNameMassMap();
			
			// Math.abs is applied because the methyl entry in the ion map may be stored as a
			// negative mass.
			double methylMass = Math.abs(new Double((ionMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))).toString()).doubleValue());
	        	
			double hydrogenMass = Double.parseDouble(elementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
			
    		// Stops without showing fragments when adductName has no entry in the map, including
    		// the empty name.
    		if(ionMassMap.get(adductName) == null)
    			return;
    		double adductMass = Double.parseDouble(ionMassMap.get(adductName).toString());
            
			//get vector of fragments
			dataVector = fragmentModule.getFragmentsInfoVector(lipidNo,hydrogenMass,methylMass,adductMass,adductName,isPhosphoOrPhosphoSulphoCholineLipid,
						lipidId,isPositiveIonMode,newAdductNameForGlOrGp,fragmentParamXmlParser,isPhosphoOrPhosphoSulphoCholineGpLipid, isPcMainClassLipid,msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl(),categoryName,subClass,abbreviation,className);
			

			String compositionValue = "";
			
			// Composition is column 3 in the LC-MS tables and column 2 in the MS/MS results table,
			// using the row chosen above; with no row selected it is left to the fallback below.
			if((selectedRowNo > -1) && (searchType == 6) && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel() != null))
				compositionValue = (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel().getValueAt(selectedRowNo,3)).toString();
			else if((selectedRowNo > -1) && TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel() != null)
				compositionValue = (TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getValueAt(selectedRowNo,2)).toString();
			else if((selectedRowNo > -1) && (searchType == 9) && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null))
				compositionValue = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getValueAt(selectedRowNo,3).toString();

			if((compositionValue.trim().length() == 0) && (composition.length() > 0))
				compositionValue = composition;
			
			float precursorIonMzValue = msmsDataSearchParameters.getPrecursorIonMzValue();
			

			LipidFragmentDlg lipidFragmentDlg = new LipidFragmentDlg(topFrame,dataVector,lipidInfo,precursorIonMzValue,compositionValue);
			
			// Reset before the dialog opens so a later call does not reuse this call's fallback
			// profile and composition.
			profileNo = -1;
			
			composition = "";
			
			lipidFragmentDlg.showDlg();
	}
	
	/**
	 * Worker run by viewFragments. It makes the dialog modal so showSLProgressBarDlg blocks the UI
	 * thread until the fetch ends.
	 */
	private class RetreiveLipidsAndFragments implements Runnable
	{
		SLProgressBarDlg slProgressBarDlg;
		
		public RetreiveLipidsAndFragments(SLProgressBarDlg slProgressBarDlg)
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.slProgressBarDlg.setModal(true);
		}
		
		@Override
		public void run()
		{
			//Retreive data from either from the server or from the database
			fetchLipidAndFragments();

			// Stopping the timer lets the progress dialog close, which unblocks viewFragments.
			slProgressBarDlg.setStopTimer(true);
			
			// When the user cancelled, the status bar is left as it is.
			if(slProgressBarDlg.getOption() == 2)//Cancelled
	        {
				return;
	        }

			//Setting the status bar label Ready
			topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	    }
	}
	/**
	 * Get the Fragment Module
	 * @return the fragment module
	 */
	public FragmentModule getFragmentModule() {
		return fragmentModule;
	}
	
	/**
	 * Set the lipid Rank
	 * @param lipidRank lipid rank
	 */
	public void setLipidRank(int lipidRank) {
		this.lipidRank = lipidRank;
	}
}
