package com.braderen.simlipid.drawing.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.LipidFetchAnalysis;
import com.braderen.simlipid.control.LipidFetchXMLParser;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.FragmentModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.drawing.gui.LipidPanel;
import com.braderen.simlipid.drawing.gui.LipidStrcutureDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.manager.ConnectionManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * LipidDrawingManager :
 *		This class is responsible to handle the user request
 *		for converting a lipid into molecule format and
 *		retrieving its information .
 */
public class LipidDrawingManager {

	///////////////////////////////////////////////////////////////////////////
	///////////////////// Private Data Members ////////////////////////////////
	private static LipidModule itsLipidModule;
	private TopFrame itsTopFrame;
	private int itsLipidNo;
	private int itsFragmentNo;
	private LipidInfo itsLipidInfo;
	private LipidFetchAnalysis itsLipidFetchAnalysis;
	/**
	 * Holds the molecules of the current lipid. An empty vector means no local data, which
	 * triggers the server fetch.
	 */
	private Vector itsMoleculeVector;
	private List itsBondInfoList;
	private Map itsChargeInfoMap;
	private boolean isFragmentToDraw = false;
	private static FragmentModule itsFragmentModule;
	private FragmentsInfo itsFragmentsInfo;
	private boolean isLipidQuantitationSearch = false;
	/**
	 * When true, fetchLipid skips its own local lookup and connection check and uses the molecule
	 * vector already loaded.
	 */
	private boolean isThreadCalled = false;
	private String itsLipidID = "";
	private String itsLipidAbbr = "";
	private String itsFragmentNameToShow = "";
	/**
	 * Created once and reused. showStructureOnPanel and the unavailable path add into it, and
	 * callers embed it through getLipidPanel.
	 */
	private LipidPanel itsLipidPanel = new LipidPanel();
	/**
	 * Chooses between drawing into the shared itsLipidPanel and opening a separate structure
	 * dialog.
	 */
	private boolean isLipidStructureToBeShownOnPanel;

	/**
	 * LipidDrawingManager
	 */
	public LipidDrawingManager(TopFrame theTopFrame) {
		itsTopFrame = theTopFrame;
		// These modules are static, so building any new manager replaces the instances seen by
		// every other manager.
		itsLipidModule = new LipidModule();
		itsMoleculeVector = new Vector();
		itsLipidInfo = new LipidInfo();
		itsFragmentModule = new FragmentModule();
		itsFragmentsInfo = new FragmentsInfo();
	}


	/**
	 * showLipidWithFragment
     */
	public void showLipidWithFragment() {
		//Fetch Lipid Information
		itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(itsLipidNo);

		//Retrieve Lipid Charge Information
		itsChargeInfoMap = itsLipidModule.getChargeInfoMap(itsLipidNo);

		//Retrieve Lipid Bond Information
		itsBondInfoList = itsLipidModule.getBondsInfoList(itsLipidNo);

		//Retrieve Lipid Information
		itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);

		//Retrieve Fragment Information
		itsFragmentsInfo = itsFragmentModule.getFragmentsInfoList(itsLipidNo,
				itsFragmentNo);

		//Perform Post Processing on the fetched lipid data
		Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList,
				itsChargeInfoMap);

		// Unlike showLipid, this method neither checks the connection nor falls back to the
		// server. It draws whatever the local module holds for itsLipidNo and itsFragmentNo.
		showStructure();
	}


	/**
	 * showLipid
	 */
	public void showLipid() {
		//Retrieve lipid information
		itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(itsLipidNo);

		//Vector is not fetched from database
		if(itsMoleculeVector.size() == 0) {

			String aURLStr = parseServerConfigFile() +
			MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");

			//Verify connection from host
			if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("NO_CONNECTION"),
						PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);

				return;
			}
		}

		// Tells fetchLipid that the local lookup and connection check have already run here, so it
		// skips repeating them. The flag is never reset inside this class, so later fetchLipid
		// calls on this instance also skip them unless setIsThreadCalled(false) is called.
		isThreadCalled = true;

		// Once isThreadCalled is true, fetchLipid always returns true, so an empty vector after
		// the server fetch lands in the unavailable panel rather than an error.
		if(fetchLipid()) {
			//If lipid vector is not zero
			if(itsMoleculeVector.size() != 0) {
				//If lipid is to be shown on panel
				if(isLipidStructureToBeShownOnPanel) {
					showStructureOnPanel();
				} else {
					showStructure();
				}
			} else {
				showLipidDataUnavailablePanel();
			}
		}

	}


	/**
	 * fetchLipid :
	 * 		This is a core method to calls the methods to fetch the Lipid
	 * 		from local as well from server and in case of contents not available
	 * 		in local , it invokes the fetch operation on server .
	 * @return false if no connection to the server is available, true otherwise.
     */
	public boolean fetchLipid() {

		//if there is no thread call provided from outside
		if(!isThreadCalled) {
			//Fetch Lipid Information
			itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(itsLipidNo);

			//Vector is not fetched from database
			if(itsMoleculeVector.size() == 0) {

				String aURLStr = parseServerConfigFile() +
				MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");

				//Pre-Check if connection from host exists
				if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame,
							MSGBundle.getValue("NO_CONNECTION"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);

					return false;
				}
			}
		}

		//if Molecule contents does not exists in database
		if(itsMoleculeVector.size() == 0) {

			// The server path runs only when the local module has no molecules for itsLipidNo. The
			// worker thread fills the fields, and the modal dialog blocks this method until the
			// worker or the user closes it.
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
										MenuBundle.getValue("VIEW_LIPID_STRUCTURE"),
										MenuBundle.getValue("FETCH_LIPIDS_DLG_MSG"));

			FetchLipidsFromServer aFetchLipidsFromServer = new
				FetchLipidsFromServer(aSLProgressBarDlg);

			Thread aProcessThread = new Thread(aFetchLipidsFromServer);

			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue(
				"STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));

			//Start the thread
			aProcessThread.start();

			//Show the progress bar dlg
			aSLProgressBarDlg.showSLProgressBarDlg();

			//If operation is canceld by the user
			if(aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
				// The progress dialog is made modal in FetchLipidsFromServer, so
				// showSLProgressBarDlg returns only after it closes. Option 2 is the cancel
				// choice, and the worker thread is interrupted here so it can finish its current
				// step and return on its own.
				aProcessThread.interrupt();
			}
		} else {
			//Retrieve Lipid Charge Info
			itsChargeInfoMap = itsLipidModule.getChargeInfoMap(itsLipidNo);

			//Retrieve Lipid Bond Info
			itsBondInfoList = itsLipidModule.getBondsInfoList(itsLipidNo);

			//Retrieve Lipid Info
			itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);
		}

		//Perform Post Processing on the fetched lipid data
		if(itsMoleculeVector.size() != 0) {
			// Interpretation needs molecules, bonds and charges together. On the server path the
			// bond and charge fields are set by the worker thread, and only when it found
			// molecules.
			Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
		}

		// Reached on both the local and the server path, even when the fetch brought nothing back.
		// Callers must check the molecule vector themselves.
		return true;
	}


	/**
	 * save :
	 * 		takes the XML content and converts it into
	 * 		the molecule format .
	 */
	public void save() {

		//Absolute path of output file
		String aOutputFilePath = System.getProperty("user.dir") +
				System.getProperty("file.separator")  +
				MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
				System.getProperty("file.separator") +
				FileBundle.getValue("LIPID_INFO_OUTPUT_FILE");

		//Parser object
		LipidFetchXMLParser aLipidFetchXMLParser = new
					LipidFetchXMLParser(new File(aOutputFilePath), itsLipidNo);

		//Parse the XML file
		aLipidFetchXMLParser.parseXML();

		//Molecule info
		itsLipidModule.addMoleculeInfo(aLipidFetchXMLParser.getMoleculesList());

		//Bond info
		itsLipidModule.addBondInfo(aLipidFetchXMLParser.getBondsList());

		//Charge Info
		itsLipidModule.addChargeInfo(aLipidFetchXMLParser.getChargeList());

		//Deletes the output file
		File aOutputFile = new File(aOutputFilePath);
		if (aOutputFile != null) {
			// The output file is deleted once its contents are stored in the module.
			aOutputFile.delete();
		}
	}


	/**
	 * setLipidNo :
	 * 		Setter method for Lipid No
	 * @param theLipidNo int
     */
	public void setLipidNo(int theLipidNo) {
		itsLipidNo = theLipidNo;
	}


	/**
	 * parseServerConfigFile : Returns the SimLipid server URL.
	 * @return String : the server URL, or null on failure .
     */
	private String parseServerConfigFile() {
		try {
			// Any failure while reading the server info resets both cursors and leaves the return
			// value null.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		} catch (Exception se) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(
					Cursor.
					DEFAULT_CURSOR));
			se.printStackTrace();
		}
		return null;
	}


	/**
	 * showStructure :
	 * 		displays the structure of the lipid in a dialog box
     */
	private void showStructure() {
		//Lipid Drawing Panel
		LipidDrawingPanel aLipidDrawingPanel = null;

		// The fragment view depends on itsFragmentsInfo, so it only makes sense after
		// showLipidWithFragment has loaded it.
		if(isFragmentToDraw) {
			String aSPMoleculeNosStr = "";
			Map aMoleculeNoConnectedMoleculesNoListMap = null;

			//If Molecule is SP and does not contains fragment with two branches
			if(itsLipidInfo.getCategory().equals(MenuBundle.getValue(
				"SPHINGOLIPIDS_CATEGORY_NAME")) && itsFragmentsInfo.getMolecule2() < 0) {

				//Variables for SP
				aSPMoleculeNosStr = itsTopFrame.getFragmentManager().
						getFragmentModule().getSPFragmentsVariables(itsLipidInfo.getLipidNo(),
						itsFragmentsInfo.getMolecule1());

				// The connectivity map is only filled for sphingolipid fragments whose second
				// molecule number is negative. Every other fragment is drawn with a null map.
				aMoleculeNoConnectedMoleculesNoListMap =
					itsLipidModule.getMoleculeNoConnectedMoleculesNoListMap(itsLipidInfo.getLipidNo());
			}

			//If SP contains non empty Variables
			if(aSPMoleculeNosStr.length() > 0) {
				aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,
											itsBondInfoList,
											itsLipidInfo.getAbbreviation(),
											itsLipidInfo.getLipidID(),
											itsFragmentsInfo,
											itsFragmentNameToShow,
											Utility.parseStringToList(aSPMoleculeNosStr),
											aMoleculeNoConnectedMoleculesNoListMap);
			} else {// If lipid is not SP
				aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,
											itsBondInfoList,
											itsLipidInfo.getAbbreviation(),
											itsLipidInfo.getLipidID(),
											itsFragmentsInfo,
											itsFragmentNameToShow,
											null,
											aMoleculeNoConnectedMoleculesNoListMap);
			}
		} else {
			// The quantitation search labels the drawing with the ID and abbreviation given
			// through the setters, not the ones in itsLipidInfo.
			if(isLipidQuantitationSearch) {
				//Prepare Drawing panel
				aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,
											itsBondInfoList,
											itsLipidAbbr,
											itsLipidID);
			} else {
				//Prepare Drawing panel
				aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,
											itsBondInfoList,
											itsLipidInfo.getAbbreviation(),
											itsLipidInfo.getLipidID());
			}
		}

		//Dimension Structure

		//Max of X coordinates
		int aMaxXCoord = ((Integer)Collections.max(aLipidDrawingPanel.getXSet())).intValue();

		//Max of Y coordinates
		int aMaxYCoord = ((Integer)Collections.max(aLipidDrawingPanel.getYSet())).intValue();

		//Lipid Panel
		LipidPanel aLipidPanel = new LipidPanel();

		//Lipid Structure Dlg
		LipidStrcutureDlg aLipidStructDlg = null;

		// Titles follow the same rule: the quantitation search uses itsLipidID, otherwise the
		// fetched lipid ID.
		if(isLipidQuantitationSearch) {
			//Lipid Structure Dlg
			aLipidStructDlg = new LipidStrcutureDlg(
				MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "( " + itsLipidID + " )",
				itsTopFrame);
		} else {
			//Lipid Structure Dlg
			aLipidStructDlg = new LipidStrcutureDlg(MenuBundle.getValue(
					"VIEW_LIPID_STRUCTURE") +
					"( " +
					itsLipidInfo.getLipidID() +
					" )",
					itsTopFrame);
		}


		// The frame's current size caps the dialog, so a small main window gives a scrolled view
		// of a large structure.
		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;

		int aDlgWidth = 0;
		int aDlgHeight = 0;

		// The dialog is 70 pixels larger than the drawing but kept 10 pixels inside the frame. For
		// example, with max Y 400 and a frame 800 high, the height is 470. With a frame 450 high,
		// the height is 440.
		if((aTopFrameHeight) > (aMaxYCoord + 70)) {
			aDlgHeight = (aMaxYCoord + 70);
		} else {
			aDlgHeight = (aTopFrameHeight - 10);
		}

		// The width follows the same rule. With max X 600 and a frame 1000 wide, the width is 670.
		if((aTopFrameWidth) > (aMaxXCoord + 70)) {
			aDlgWidth = (aMaxXCoord + 70);
		} else {
			aDlgWidth = (aTopFrameWidth - 10);
		}

		//Set preferential size of Drawing panel
		aLipidDrawingPanel.setPreferredSize(new Dimension(
			(aMaxXCoord + 20),
			(aMaxYCoord + 10)));

		//Set preferential size of Lipid panel
		aLipidPanel.setPreferredSize(new Dimension((aDlgWidth - 30), (aDlgHeight - 30)));

		//Set size of Lipid Structure Dlg
		aLipidStructDlg.setSize(new Dimension((aDlgWidth), (aDlgHeight)));

		//Set preferential size of Lipid Structure DLg
		aLipidStructDlg.setPreferredSize(new Dimension((aDlgWidth), (aDlgHeight)));

		//Add lipid Drawing panel to lipid panel
		aLipidPanel.add(aLipidDrawingPanel);

		//Set Viewport view of Lipid Panel
		aLipidPanel.setViewportView(aLipidDrawingPanel);

		//add lipid panel to Lipid Strcuture Dlg
		aLipidStructDlg.add(aLipidPanel);

		//Set Visibility True .
		aLipidStructDlg.setVisible(true);
	}


	/**
	 * Show Structure on Panel :
	 * 			Method which shows structure on the panel , which is already
	 * 			part of another panel , as one of the tab option .
     */
	private void showStructureOnPanel() {
		//Lipid Drawing Panel
		LipidDrawingPanel aLipidDrawingPanel = null;

		//If lipid is opened from lcms data tab
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			//Prepare Drawing panel
			aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,
										itsBondInfoList,
										itsLipidID, false);
		} else {// if lipid is opened the normal way , not from lcms data tab
			//Prepare Drawing panel
			aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,
										itsBondInfoList,
										itsLipidID, true);
		}

		//Dimension Structure

		//Max of X coordinates
		int aMaxXCoord = ((Integer)Collections.max(aLipidDrawingPanel.getXSet())).intValue();

		//Max of Y coordinates
		int aMaxYCoord = ((Integer)Collections.max(aLipidDrawingPanel.getYSet())).intValue();

		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;

		int aDlgWidth = 0;
		int aDlgHeight = 0;

		// Same sizing as showStructure, but only the shared itsLipidPanel is sized, since no
		// dialog is created here.
		if((aTopFrameHeight) > (aMaxYCoord + 70)) {
			aDlgHeight = (aMaxYCoord + 70);
		} else {
			aDlgHeight = (aTopFrameHeight - 10);
		}

		if((aTopFrameWidth) > (aMaxXCoord + 70)) {
			aDlgWidth = (aMaxXCoord + 70);
		} else {
			aDlgWidth = (aTopFrameWidth - 10);
		}

		//Set preferential size of Drawing panel
		aLipidDrawingPanel.setPreferredSize(new Dimension(
			(aMaxXCoord + 20),
			(aMaxYCoord + 10)));

		//Set preferential size of Lipid panel
		itsLipidPanel.setPreferredSize(new Dimension((aDlgWidth - 30), (aDlgHeight - 30)));

		//Add lipid Drawing panel to lipid panel
		itsLipidPanel.add(aLipidDrawingPanel);

		//Set Viewport view of Lipid Panel
		itsLipidPanel.setViewportView(aLipidDrawingPanel);
	}


	/**
	 * showLipidDataUnavailablePanel :
	 * 			This is a method which shows the unavailability of
	 * 			lipid data information to the user .
     */
	private void showLipidDataUnavailablePanel() {
		//Lipid Drawing Panel
		LipidDrawingPanel aLipidDrawingPanel = new LipidDrawingPanel();

		//Lipid Structure Dlg
		LipidStrcutureDlg aLipidStructDlg = null;

		//Lipid Panel
		LipidPanel aLipidPanel = null;

		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;

		// The empty drawing panel has no coordinates, so the size is taken from its own preferred
		// size plus the 70-pixel margin.
		int aDlgWidth = aLipidDrawingPanel.getPreferredSize().width + 70;
		int aDlgHeight = aLipidDrawingPanel.getPreferredSize().height + 70;

		//If lipid is to be shown on lipid structure dialog box
		if(!isLipidStructureToBeShownOnPanel) {

			//Lipid Panel
			aLipidPanel = new LipidPanel();

			//Lipid Structure Dlg
			aLipidStructDlg = new LipidStrcutureDlg(MenuBundle.getValue(
					"VIEW_LIPID_STRUCTURE") +
					"( " +
					(itsLipidInfo == null ? "" : itsLipidInfo.getLipidID()) +
					" )",
					itsTopFrame);

			//Set preferential size of Lipid panel
			aLipidPanel.setPreferredSize(new Dimension((aDlgWidth - 10),
					(aDlgHeight - 10)));

			//Set size of Lipid Structure Dlg
			aLipidStructDlg.setSize(new Dimension((aDlgWidth + 10),
					(aDlgHeight)));

			//Set preferential size of Lipid Structure DLg
			aLipidStructDlg.setPreferredSize(new Dimension((aDlgWidth + 10),
					(aDlgHeight)));

			//Add lipid Drawing panel to lipid panel
			aLipidPanel.add(aLipidDrawingPanel);

			//Set Viewport view of Lipid Panel
			aLipidPanel.setViewportView(aLipidDrawingPanel);

			//add lipid panel to Lipid Strcuture Dlg
			aLipidStructDlg.add(aLipidPanel);

			//Set Visibility True .
			aLipidStructDlg.setVisible(true);
		} else {//If lipid is to be shown on panel

			//Set preferential size of Lipid panel
			itsLipidPanel.setPreferredSize(new Dimension((aDlgWidth - 10),
					(aDlgHeight - 10)));

			//Add lipid Drawing panel to lipid panel
			itsLipidPanel.add(aLipidDrawingPanel);

			//Set Viewport view of Lipid Panel
			itsLipidPanel.setViewportView(aLipidDrawingPanel);
		}
	}


	/**
	 * getBondInfoList : Getter method which returns Bond Information List Object
	 * @return List : Returns the Bond Information List Object .
     */
	public List getBondInfoList() {
		return itsBondInfoList;
	}


	/**
	 * setIsLipidQuantitationSearch
	 * @param theLipidQuantitationSearch boolean
     */
	public void setIsLipidQuantitationSearch(boolean theLipidQuantitationSearch) {
		isLipidQuantitationSearch = theLipidQuantitationSearch;
	}


	/**
	 * setLipidID
	 * @param theLipidID String
     */
	public void setLipidID(String theLipidID) {
		itsLipidID = theLipidID;
	}


	/**
	 * setLipidAbbr
	 * @param theLipidAbbr String
     */
	public void setLipidAbbr(String theLipidAbbr) {
		itsLipidAbbr = theLipidAbbr;
	}


	/**
	 * setIsFragmentToDraw
	 * @param theIsFragmentToDraw boolean
     */
	public void setIsFragmentToDraw(boolean theIsFragmentToDraw) {
		isFragmentToDraw = theIsFragmentToDraw;
	}


	/**
	 * setFragmentNo
	 * @param theFragmentNo int
     */
	public void setFragmentNo(int theFragmentNo) {
		itsFragmentNo = theFragmentNo;
	}


	/**
	 * setIsThreadCalled
	 * @param theThreadCalled boolean
     */
	public void setIsThreadCalled(boolean theThreadCalled) {
		isThreadCalled = theThreadCalled;
	}


	/**
	 * setFragmentNameToShow
	 * @param theFragmentNameToShow String
     */
	public void setFragmentNameToShow(String theFragmentNameToShow) {
		itsFragmentNameToShow = theFragmentNameToShow;
	}


	/**
	 * setIsLipidStructureToBeShownOnPanel
	 * @param theLipidStructureToBeShownOnPanel boolean
     */
	public void setIsLipidStructureToBeShownOnPanel(boolean theLipidStructureToBeShownOnPanel) {
		isLipidStructureToBeShownOnPanel = theLipidStructureToBeShownOnPanel;
	}


	/**
	 * getLipidPanel : Getter method for Returning Lipid Panel
	 * @return LipidPanel
     */
	public LipidPanel getLipidPanel() {
		return itsLipidPanel;
	}


	//////////////////////// Private Class /////////////////////////////

	/**
	 * Class to implement the fetching of lipid using threads
	 */
	private class FetchLipidsFromServer implements Runnable {

		SLProgressBarDlg aSLProgressBarDlg;

		/**
		 * FetchLipidsFromServer
		 *
		 * @param theSLPrgDlg SLProgressBarDlg
		 */
		public FetchLipidsFromServer(SLProgressBarDlg theSLPrgDlg) {
			aSLProgressBarDlg = theSLPrgDlg;
			// Modality here is what makes fetchLipid wait in showSLProgressBarDlg until the fetch
			// ends or is cancelled.
			aSLProgressBarDlg.setModal(true);
		}

		/**
		 * run :Implements the Runnable interface and its run method.
		 */
		@Override
		public void run() {

			// The lipid number is appended directly to the servlet path, so the request always
			// targets the current itsLipidNo.
			String aURLStr = parseServerConfigFile() +
					MSGBundle.getValue("FETCH_LIPID_INFO_SERVLET_PATH") +
					itsLipidNo;

			//Cration of the analysis object
			itsLipidFetchAnalysis = new LipidFetchAnalysis(itsTopFrame, aURLStr);

			//Visit to server
			itsLipidFetchAnalysis.fetchLipid();

			//If operation is canceld by the user, nothing fetched is stored
			if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
				return;
			}

			//Data visit to server is successful
			if (itsLipidFetchAnalysis.getProcessFlagStatus()) {
				// save runs only when the server visit reported success. It reads the file the
				// fetch wrote and stores the parsed molecules, bonds and charges in the lipid
				// module.
				save();
			}

			//Reload the lipid data from the database
			itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(
					itsLipidNo);

			// Bonds and charges are only reloaded when molecules came back. Otherwise the fields
			// keep whatever values they held before.
			if (itsMoleculeVector.size() != 0) {
				itsBondInfoList = itsLipidModule.getBondsInfoList(itsLipidNo);
				itsChargeInfoMap = itsLipidModule.getChargeInfoMap(itsLipidNo);
			}

			// Lipid info is reloaded even when no molecules came back, so the unavailable dialog
			// can still title itself with the lipid ID.
			itsLipidInfo = itsLipidModule.getLipidInfo(itsLipidNo);

			//If operation is canceld by the user
			if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
				return;
			}

			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected, the dialog closes itself on completion. Otherwise it
			// stays open with a Close button for the user.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue(
						"READY"));
			}
		}
	}
}
