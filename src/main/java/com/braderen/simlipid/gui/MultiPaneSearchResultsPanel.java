/*
 * Hosts a two-tab Swing panel: the first tab lists lipid search hits for one profile and the
 * second annotates that profile's peaks, in either an MS-level or an MSMS-level layout. The two
 * add methods build a fresh model and results panel for their level and null out the other level's
 * objects. updateSearchResultsPanel then rebuilds or just refreshes through updateModel, depending
 * on the MS level and on which objects are still null. Row selection listeners refill a shared
 * two-column lipid info model, and the tab listener decides by tab title whether to start an
 * annotation worker behind a progress dialog. The MSMS worker compares every profile peak with
 * computed fragment m/z values at each charge state, and itsPreviousSelectedIndex lets a tab
 * switch that cannot be served fall back to the last tab.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.simlipid.manager.FragmentManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class handles the Search Results Panel on the MultiPanel 
 * of SeqInternalFrame
 */
public class MultiPaneSearchResultsPanel extends JPanel
{
	/**
	 * Application frame that supplies the lipid, fragment and profile managers, the status bar
	 * whose hit-count label this panel rewrites, and the project tree panel that receives each
	 * rebuilt lipid info panel.
	 */
	private TopFrame itsTopFrame;
	/**
	 * After either add method runs, only that method's model and panel pair is non-null, because
	 * both methods null all four fields first. The null checks on these fields in the tab
	 * listener, showAnnotationVal and resetSearchResultPanels rely on this to know which level is
	 * showing.
	 */
	private MultiPaneMSDataSearchResultsPanel itsMSDataSearchResultsPanel;
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
	private MultiPaneMSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	/**
	 * Lipid number read from column 9 or 7 (MS) or column 8 (MSMS) of the selected row; -1 until a
	 * selection listener reads one.
	 */
	private int itsSelectedLipidNo = -1;
	/**
	 * Profile whose results are shown; the annotation workers read this field when they run rather
	 * than taking it as an argument, so it must be set before showAnnotationVal starts a thread.
	 */
	private int itsProfileNumber;
	/**
	 * Tab index restored when a tab switch cannot be served (no rows, no selected row, no server
	 * connection, no fragments). It is updated at the end of stateChanged and of
	 * showAnnotationVal.
	 */
	private int itsPreviousSelectedIndex = 0;
	/**
	 * Caption/value table model shared with the lipid info panel. Every refill clears its data
	 * vector and re-adds one row per caption, so after a refill its row count equals the caption
	 * vector's size.
	 */
	private SelectedLipidInfoModel itsSelectedLipidInfoModel;
	/**
	 * A new instance replaces this on every refill and is handed to the project tree panel;
	 * resetSearchResultPanels uses its non-null state to know the info model has been built.
	 */
	private MultiPaneLipidInfoPanel itsLipidInfoPanel;
	private SeqInternalFrame itsSeqInternalFrame;
	/**
	 * Index 0 holds the search results and index 1 the annotation. The tab listener tells the tabs
	 * apart by title, not by index, so the titles set in the add methods steer which branch runs.
	 */
	private JTabbedPane itsTabbedPane;
	/**
	 * Both annotation panels are nulled by each add method and rebuilt only by the annotation
	 * workers, so tab 1 has no component between loading a profile and the first successful visit
	 * to the annotation tab.
	 */
	private MultiPaneMSAnnotationPanel itsMSAnnotationPanel;
	private MultiPaneMSMSAnnotationPanel itsMSMSAnnotationPanel;
	/**
	 * Compared with the MSE file filter name to choose which result columns hold the lipid number
	 * and adduct. It is also passed to the lipid module when MS results and MS annotation data are
	 * fetched.
	 */
	private String itsFileType;
	/**
	 * Row data captured by setHighlightedMByZValue for its background search; that thread sets it
	 * back to null when it finishes.
	 */
	private Vector itsRowDataVector = null;
	
	/**
	 * MultiPaneSearchResultsPanel Constructor
	 * @param theTopFrame
	 * @param theFileType
	 * @param theSeqInternalFrame 
	 */
	public MultiPaneSearchResultsPanel(TopFrame theTopFrame,String theFileType, SeqInternalFrame theSeqInternalFrame)
	{
		this.itsTopFrame = theTopFrame;
	    this.itsSeqInternalFrame = theSeqInternalFrame;
	    this.itsFileType = theFileType;
	    // No profile is loaded yet, so initGUI adds tabs whose components are still null; one of
	    // the add methods must run before either tab shows content.
	    initGUI();
	    this.setVisible(true);
	}
	
	private void initGUI()
	{
		//Tabs start without components; they are set when a profile is loaded
		this.itsTabbedPane = new JTabbedPane();
		// Two tabs must exist from the start, because the add methods call setComponentAt and
		// setTitleAt on indices 0 and 1, and JTabbedPane rejects indices that are out of range.
		this.itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), this.itsMSDataSearchResultsPanel);
		this.itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), this.itsMSAnnotationPanel);
		// Registered after both tabs are added, so the automatic selection of the first added tab
		// does not reach stateChanged.
		this.itsTabbedPane.addChangeListener(new TabbedPaneListener());
		this.setLayout(new BorderLayout());
		this.add(this.itsTabbedPane);
	}
	
	/**
	 * Creates the MS data search results model and panel
	 * and shows them in the tabbed pane
	 * @param theProfileNumber
	 */
	
	public void addMSDataSearchPanelsToSplitPane(int theProfileNumber)
	{
		this.itsProfileNumber = theProfileNumber;
		// Clears every model and panel of both levels before building the MS pair, so afterwards
		// only the MS side is non-null and the MSMS branches elsewhere are skipped.
		this.itsMSDataSearchResultsModel = null;
		this.itsMSMSDataSearchResultsModel = null;
		this.itsMSDataSearchResultsPanel = null;
		this.itsMSMSDataSearchResultsPanel = null;
		this.itsSelectedLipidInfoModel = null;
		this.itsMSAnnotationPanel = null;
		this.itsMSMSAnnotationPanel = null;

		//Create Model ----
		this.itsMSDataSearchResultsModel = new MSDataSearchResultsModel(null,this.itsSeqInternalFrame.getMSDataSearchColNameVector("",this.itsProfileNumber));
		
		//Create MSDataSearchResultPanel ----
		this.itsMSDataSearchResultsPanel = new MultiPaneMSDataSearchResultsPanel(this.itsMSDataSearchResultsModel,this.itsTopFrame,this.itsProfileNumber,this.itsFileType);
		// The listener goes on the new table's selection model; the old table and its listener are
		// dropped together with the old panel.
		this.itsMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(new MSDataSearchTableSelectionListener());
		
		this.itsTabbedPane.setComponentAt(0,this.itsMSDataSearchResultsPanel);
		// itsMSAnnotationPanel was nulled above, so tab 1 stays empty until performMSAnnotation
		// builds a panel and installs it at index 1.
		this.itsTabbedPane.setComponentAt(1,this.itsMSAnnotationPanel);
		
		//Tab titles
		this.itsTabbedPane.setTitleAt(0,MenuBundle.getValue("SEARCH_RESULT"));
		this.itsTabbedPane.setTitleAt(1,MenuBundle.getValue("MS_ANNOTATION"));
		// If the selection actually moves, stateChanged runs its SEARCH_RESULT branch, which only
		// rewrites the hit count from whichever results panel is non-null.
		this.itsTabbedPane.setSelectedIndex(0);	
		this.validate();
		
		//Code for lipid Info panel
		Vector aColVec = new Vector();
		// Two blank headers: the info table has one caption column and one value column.
		aColVec.add("");
		aColVec.add("");
		this.itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),aColVec);
		Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;
		// Seeds each caption with a blank value so the table already has its final shape before
		// any row is selected; the selection listener later replaces these rows rather than adding
		// to them.
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
									
			this.itsSelectedLipidInfoModel.addRow(aRow);
			this.itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		// The third argument is the width hint; the refill methods pass the longest trimmed
		// property length, and here it is 0 because every value is blank.
		this.itsLipidInfoPanel = new MultiPaneLipidInfoPanel(this.itsSelectedLipidInfoModel,this.itsSeqInternalFrame,0);
		// Hands the new panel to the project tree panel's initMultiPaneLipidInfoPanel; every later
		// refill repeats this with a fresh panel.
		this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(this.itsLipidInfoPanel);
		
		// Single selection matches the listeners, which read only getSelectedRow.
		this.itsMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Level 1 takes updateModel's MS branch, which loads the rows and, when any exist, selects
		// row 0; that selection fires MSDataSearchTableSelectionListener and fills the info table.
		updateModel(this.itsProfileNumber,1);
	}
	
	/**
	 * Creates the MSMS data search results model and panel
	 * and shows them in the tabbed pane
	 * @param theProfileNum profile number
	 */
	
	public void addMSMSDataSearchPanelsToSplitPane(int theProfileNum)
	{
		// Same reset as the MS method, so after this call only the MSMS model and panel are
		// non-null.
		this.itsProfileNumber = theProfileNum;
		this.itsMSDataSearchResultsModel = null;
		this.itsMSMSDataSearchResultsModel = null;
		this.itsMSDataSearchResultsPanel = null;
		this.itsMSMSDataSearchResultsPanel = null;
		this.itsSelectedLipidInfoModel = null;
		this.itsMSAnnotationPanel = null;
		this.itsMSMSAnnotationPanel = null;
		
		//Create MSMSSearchResultsModel 
		this.itsMSMSDataSearchResultsModel = new MSMSDataSearchResultsModel(null,this.itsSeqInternalFrame.getMSMSDataSearchColNameVector(""));
		
		//Create MSMSSearchResultsPanel,add button to panel 
		this.itsMSMSDataSearchResultsPanel = new MultiPaneMSMSDataSearchResultsPanel(this.itsMSMSDataSearchResultsModel,this.itsTopFrame,theProfileNum);
		// The listener is attached to the inner table of the new MSMS panel, replacing the MS
		// table's listener along with that table.
		this.itsMSMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(new MSMSDataSearchTableSelectionListener());
		// Tab 0 holds the component returned by getMSMSSearchResultPanel rather than the MSMS
		// panel object itself.
		this.itsTabbedPane.setComponentAt(0,this.itsMSMSDataSearchResultsPanel.getMSMSSearchResultPanel());
		// itsMSMSAnnotationPanel was just nulled, so tab 1 is empty until performMSMSAnnotation
		// installs a panel.
		this.itsTabbedPane.setComponentAt(1,this.itsMSMSAnnotationPanel);
		this.itsTabbedPane.setTitleAt(0,MenuBundle.getValue("SEARCH_RESULT"));
		// The MSMS_ANNOTATION title is what the tab listener checks before its fragment and
		// server-connection check and the MSMS annotation run.
		this.itsTabbedPane.setTitleAt(1,MenuBundle.getValue("MSMS_ANNOTATION"));
		this.itsTabbedPane.setSelectedIndex(0);
		this.validate();		
		
		//Code for lipid Info panel
		Vector aColVec = new Vector();
		aColVec.add("");
		aColVec.add("");
		this.itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),aColVec);
		// Uses the same caption vector as the MS side, so both levels show the same info rows.
		Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
									
			this.itsSelectedLipidInfoModel.addRow(aRow);
			this.itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		this.itsLipidInfoPanel = new MultiPaneLipidInfoPanel(this.itsSelectedLipidInfoModel,this.itsSeqInternalFrame,0);
		this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(this.itsLipidInfoPanel);
		
		this.itsMSMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Level 2 takes updateModel's MSMS branch.
		updateModel(theProfileNum,2);
	}
	
	/**
	 * Update Tabbed panel's model 
	 * @param theProfileNumber profile number 
	 * @param theMSLevel MS level 
	 */
	public void updateModel(int theProfileNumber,int theMSLevel)
	{
		// Levels 1 and 0 refresh the MS side; any other value, including negative ones, takes the
		// MSMS branch. The matching panel and model must already have been built by the
		// corresponding add method, because both branches dereference them at once.
		if (theMSLevel == 1 || theMSLevel == 0)
	    {
			this.itsMSDataSearchResultsPanel.setProfileNo(theProfileNumber);
			Vector aDataVector = this.itsMSDataSearchResultsModel.getDataVector();
			// Empties the model's current rows in place before the freshly fetched vector is
			// swapped in.
			aDataVector.removeAllElements();
			aDataVector = null;
			//Get MS Search Result Vector data
			aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(theProfileNumber, this.itsFileType);
			// Only the error tolerance unit is used from these stored parameters, for the column
			// headers; when none are stored the unit stays empty.
			MsSearchParameters aMSDataSearchParameters = this.itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theProfileNumber,4);
			String aErrTolUnit = "";
			
			if(aMSDataSearchParameters != null)
			{
				aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
			}
		
			// Headers are rebuilt on every refresh because they include the tolerance unit.
			// setColumnIdentifiers runs before setDataVector so that the new rows are laid out
			// under the new headers.
			this.itsMSDataSearchResultsModel.setColumnIdentifiers(this.itsSeqInternalFrame.getMSDataSearchColNameVector(aErrTolUnit,this.itsProfileNumber));
			this.itsMSDataSearchResultsModel.setDataVector(aDataVector);
			this.itsMSDataSearchResultsPanel.setModel(this.itsMSDataSearchResultsModel);
			this.itsMSDataSearchResultsModel.fireTableDataChanged();
			((JLabel)((JPanel)this.itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+this.itsMSDataSearchResultsPanel.getTable().getRowCount());
			this.itsMSDataSearchResultsModel.setSelIndex(0);
			
			// Export of selected results starts disabled; setHighlightedMByZValue enables it only
			// when it finds a row with the highlighted m/z.
			this.itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
			
			// With rows, the view scrolls to the top and row 0 is selected, which fires the MS
			// selection listener and fills the info table for that row.
			if(this.itsMSDataSearchResultsPanel.getTable().getRowCount() > 0)
			{
				this.itsMSDataSearchResultsPanel.setRadioButtonEnable(true);
				this.itsMSDataSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
				this.itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);
				this.itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
				this.itsMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(true);
			}
			else
			{
				// With no rows nothing can be selected, so the info table is blanked here instead;
				// this is skipped while the info model is still null.
				this.itsMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(false);
				this.itsMSDataSearchResultsPanel.setRadioButtonEnable(false);
				if(this.itsSelectedLipidInfoModel != null)
				{
					this.itsSelectedLipidInfoModel.getDataVector().removeAllElements();
					Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
					Vector aRow = null;
					for(int i=0;i<aCaptionVector.size();i++)
					{
						aRow = new Vector();
						aRow.add(aCaptionVector.get(i));
						aRow.add("");
												
						this.itsSelectedLipidInfoModel.addRow(aRow);
						this.itsSelectedLipidInfoModel.fireTableDataChanged();
						aRow = null;
					}
				}
			}
	    }
		else
		{
			// MSMS counterpart of the branch above; it also disables the frame's MS/MSMS export
			// action on every refresh.
			this.itsMSMSDataSearchResultsPanel.setProfileNum(theProfileNumber);

			Vector aDataVector = this.itsMSMSDataSearchResultsModel.getDataVector();
			aDataVector.removeAllElements();
			aDataVector = null;
			//Get MSMSSearch Result Vector data
			aDataVector = this.itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(theProfileNumber);
			// As on the MS side, only a unit is used from the stored parameters; for MSMS it is
			// the precursor ion unit.
			MsmsSearchParameters aMSMSDataSearchParameters = this.itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theProfileNumber,8);
			String aErrTolUnit = "";
			
			if(aMSMSDataSearchParameters != null)
			{
				aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
			}
			
			this.itsMSMSDataSearchResultsModel.setColumnIdentifiers(this.itsSeqInternalFrame.getMSMSDataSearchColNameVector(aErrTolUnit));
			this.itsMSMSDataSearchResultsModel.setDataVector(aDataVector);
			this.itsMSMSDataSearchResultsPanel.setModel(this.itsMSMSDataSearchResultsModel);
			this.itsMSMSDataSearchResultsModel.fireTableDataChanged();
			((JLabel)((JPanel)this.itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+this.itsMSMSDataSearchResultsPanel.getTable().getRowCount());
			this.itsMSMSDataSearchResultsModel.setSelIndex(0);
			
			// Selecting row 0 fires MSMSDataSearchTableSelectionListener, which enables the
			// structure and fragments buttons and refills the info table.
			if(this.itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0)
			{
				this.itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
				this.itsMSMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(true);
				this.itsMSMSDataSearchResultsPanel.getLipidFragmentsButton().setEnabled(true);
			}
			else
			{
				// With no rows both buttons are disabled and the info table is blanked the same
				// way as on the MS side.
				this.itsMSMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(false);
				this.itsMSMSDataSearchResultsPanel.getLipidFragmentsButton().setEnabled(false);
				
				if(this.itsSelectedLipidInfoModel != null)
				{
					this.itsSelectedLipidInfoModel.getDataVector().removeAllElements();
					Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
					Vector aRow = null;
					for(int i=0;i<aCaptionVector.size();i++)
					{
						aRow = new Vector();
						aRow.add(aCaptionVector.get(i));
						aRow.add("");
												
						this.itsSelectedLipidInfoModel.addRow(aRow);
						this.itsSelectedLipidInfoModel.fireTableDataChanged();
						aRow = null;
					}
				}
			}
			
			//disable the export action
			this.itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
		}
		// Both branches end on tab 0, the results tab.
		itsTabbedPane.setSelectedIndex(0);
		
		
	}
	
	
	
	/**
	 * Selection Listener for MSDataSearch result Table
	 */
	private class MSDataSearchTableSelectionListener implements ListSelectionListener
	{
		/**
		 * Default Constructor 
		 */
	  	public MSDataSearchTableSelectionListener()
	    {
	  		
	    }
	  	/**
	  	 * Table Selection Listener method 
	  	 */
	  	public void valueChanged(ListSelectionEvent theEvent)
	    {
	  		//get the selected row
	  		int aSelectedRow = MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsPanel.getTable().getSelectedRow();
	  		// getSelectedRow is -1 when nothing is selected, which disables the structure button.
	  		// With a row, the lipid number is read from column 9 for MSE files and column 7
	  		// otherwise, and only when the project tree has a selected path and the model has
	  		// rows.
	  		if(aSelectedRow > -1)
			{
	  			//Enable the Lipid Structure Button
	  			MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(true);
	  			//Do following process if the Lipid NeTA Project is selected 
	  			if(MultiPaneSearchResultsPanel.this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null && MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsModel != null && MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsModel.getRowCount() > 0)
		  		{
		  			//get the LipidNo value from selected row from model 
		  			if(MultiPaneSearchResultsPanel.this.itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		  				MultiPaneSearchResultsPanel.this.itsSelectedLipidNo =	(Integer)MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsModel.getValueAt(aSelectedRow,9);
		  			else
		  				MultiPaneSearchResultsPanel.this.itsSelectedLipidNo =	(Integer)MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsModel.getValueAt(aSelectedRow,7);
		  			
		  			//refresh the lipid info table for the selected lipid
	  				MultiPaneSearchResultsPanel.this.changePropertiesTableForMSDataSearch(MultiPaneSearchResultsPanel.this.itsSelectedLipidNo);
		  		}
			}
	  		else
	  		{	//Disable the Lipid Structure Button if selected row is -1
	  			MultiPaneSearchResultsPanel.this.itsMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(false);
	  		}
	    }
	}
	
	/**
	 * Fills the lipid info table with the properties of the given lipid
	 * for the selected MS search result row
	 */
	private void changePropertiesTableForMSDataSearch(int theLipidNo)
	{
		// Reads the selection again instead of receiving it. The adduct comes from column 8 for
		// MSE files and column 6 otherwise, and stays empty when no row is selected.
		int aSelRow = this.itsMSDataSearchResultsPanel.getTable().getSelectedRow();
		String aAdduct = "";
		if(aSelRow > -1)
		{
			if(this.itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				aAdduct = (String)this.itsMSDataSearchResultsModel.getValueAt(aSelRow,8);
			else
				aAdduct = (String)this.itsMSDataSearchResultsModel.getValueAt(aSelRow,6);
		}
		
		//Getting the Selected LipidNo information (a no-hit row, lipid number 0, shows blank properties)
		Vector aSelectedProperties = theLipidNo > 0 ? this.itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo,aAdduct) : null;
		
		// Old rows are removed in place and rebuilt from the caption vector. Properties are paired
		// with captions by index, so a non-null properties vector needs at least as many entries
		// as there are captions.
		this.itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties == null ? "" : aSelectedProperties.get(i));
									
			this.itsSelectedLipidInfoModel.addRow(aRow);
			this.itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		
		// Width hint is the length of the longest trimmed property text; e.g. properties "PC 34:1"
		// and " 760.5851 " give lengths 7 and 8, so 8 is passed. With null properties the loop is
		// skipped and 0 is passed.
		int aMaxLipidInfoColWidth = 0;
		for(int i=0;aSelectedProperties != null && i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			if(aLen > aMaxLipidInfoColWidth)
				aMaxLipidInfoColWidth = aLen;
		}

		// A new info panel replaces the old one on every refill, carrying the width hint.
		this.itsLipidInfoPanel = new MultiPaneLipidInfoPanel(this.itsSelectedLipidInfoModel,this.itsSeqInternalFrame,aMaxLipidInfoColWidth);
		this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(this.itsLipidInfoPanel);
	}
	

	
	/**
	 * Selection Listener for MSMSDataSearch result Table
	 */
	private class MSMSDataSearchTableSelectionListener implements ListSelectionListener
	{
		/**
		 * Default Constructor
		 */
		
	  	public MSMSDataSearchTableSelectionListener()
	    {
	  		
	    }
	  	
	  	/**
	  	 * Table Selection Listener method 
	  	 */
	  	public void valueChanged(ListSelectionEvent theEvent)
	    {
	  		//get the selected row
	  		int aSelectedRow = MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
	  		
	  		// A selected row enables both buttons. The lipid number is then read from column 8 and
	  		// the info table refilled, but only when the project tree has a selected path and the
	  		// model has rows.
	  		if(aSelectedRow > -1)
			{
	  			//Enable the Lipid Structure Button and Lipid Fragments Button 
	  			MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(true);
	  			MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsPanel.getLipidFragmentsButton().setEnabled(true);
	  			
	  			//Do following process if the Lipid NeTA Project is selected
	  			if(MultiPaneSearchResultsPanel.this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null && MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsModel != null && MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsModel.getRowCount() > 0)
		  		{
		  			//get the LipidNo value from selected row from model 
	  				MultiPaneSearchResultsPanel.this.itsSelectedLipidNo =	(Integer)MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow,8);
		  			//refresh the lipid info table for the selected lipid
	  				changePropertiesTableForMSMSDataSearch(MultiPaneSearchResultsPanel.this.itsSelectedLipidNo);
		  		}
			}
	  		else
	  		{	//Disable the Lipid Structure Button and Lipid Fragments Button if selected row is -1
	  			MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(false);
	  			MultiPaneSearchResultsPanel.this.itsMSMSDataSearchResultsPanel.getLipidFragmentsButton().setEnabled(false);
	  		}
	    }
	}
	
	/**
	 * Fills the lipid info table with the properties of the given lipid
	 * for the selected MSMS search result row
	 */
	private void changePropertiesTableForMSMSDataSearch(int theLipidNo)
	{
		// The composition from column 2 of the selected row is passed with the lipid number; with
		// no selection it stays empty.
		int aSelRow = this.itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
		int aMaxLipidInfoColWidth = 0;
		String aComposition = "";
		if(aSelRow > -1)
		{
			aComposition = (String)this.itsMSMSDataSearchResultsModel.getValueAt(aSelRow,2);
		}
		
		//Getting the Selected LipidNo information
		Vector aSelectedProperties = this.itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSMSDataSearch(theLipidNo,aComposition);
		
		// The lipid module's result is indexed directly by caption position, so it must be
		// non-null and at least as long as the caption vector.
		this.itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;
		
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties.get(i));
									
			this.itsSelectedLipidInfoModel.addRow(aRow);
			this.itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		
		// Same width hint as the MS variant: the longest trimmed property length.
		for(int i=0;i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			if(aLen > aMaxLipidInfoColWidth)
				aMaxLipidInfoColWidth = aLen;
		}
		
		// Rebuilds and re-registers the info panel, as in the MS variant.
		this.itsLipidInfoPanel = new MultiPaneLipidInfoPanel(this.itsSelectedLipidInfoModel,this.itsSeqInternalFrame,aMaxLipidInfoColWidth);
		this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(this.itsLipidInfoPanel);
	}
  	
	
	/**
	 * Tabbed Pane listener class
	 */
	private class TabbedPaneListener implements ChangeListener
	{
		/**
		 * Listen the tab clicking event 
		 * send the clicked tab number 
		 */
		public void stateChanged(ChangeEvent theChangeEvent)
		{	
			// Returns early when no tab is selected, since getTitleAt(-1) would throw.
			if(itsTabbedPane.getSelectedIndex() == -1)
				return;
			
			//check the opened tabbed pane
			if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")))
			{
				// MS annotation tab: showAnnotationVal itself picks the MS or MSMS side and
				// reverts the tab when there is nothing to show.
				showAnnotationVal();
			}
			
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")))
			{
				// MSMS annotation needs the MSMS side to be built; without it the tab reverts, and
				// showAnnotationVal is still called below.
				if(itsMSMSDataSearchResultsPanel != null && itsMSMSDataSearchResultsModel != null)
				{
					//get the selected row MSMS Search Result Table
					int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
					if(aSelectedRow > -1)
					{
			  			// Lipid number from column 8, parsed through toString so that either an
			  			// Integer or a String cell value works.
			  			int aLipidNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow,8).toString());
			  			List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);
			  			
			  			// An empty local fragment list means performMSMSAnnotation will have to
			  			// fetch from the server, so the server URL (configured base plus servlet
			  			// path) is checked first.
			  			if(aFragmentList.size() == 0)
			  			{
			  				String aURLStr = itsSeqInternalFrame.parseServerConfigFile()+MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
			  				//No local fragments, so the server must be reachable
			  				if (!ConnectionManager.verifyConnection(aURLStr,itsTopFrame))
			  				{
	  							// On a failed check the cursor is reset, an error shown and the
	  							// tab reverted; the return skips showAnnotationVal, so no worker
	  							// starts.
	  							itsTopFrame.setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
								return;
			  				}
			  			}
					}
				
				}
				else
				{
					// Reverting calls setSelectedIndex from inside the listener, which fires
					// stateChanged again for the restored tab.
					itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				}
				
				showAnnotationVal();
				
			}
			
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
			{
				// The hit count follows the MSMS results table when that panel exists, otherwise
				// the MS results table.
				if( itsMSMSDataSearchResultsPanel != null)
				{
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsMSMSDataSearchResultsPanel.getTable().getRowCount());	
				}
				else
				{
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsMSDataSearchResultsPanel.getTable().getRowCount());
				}
			}
			
			// Records the tab now showing, after any revert above, so the next failed switch falls
			// back to it.
			try
			{
				//get the Current Selected tab
				itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
			}
			catch(Exception theEx)
			{
				theEx.printStackTrace();
			}
		}
	}

	//Display the MS,MSMS Annotation Values 
	private synchronized void showAnnotationVal()
	{
		//Show MS Annotation Values if MS Search Results are present in project tree
		if( itsMSDataSearchResultsModel != null)
		{	
			// The MS side takes priority: when the MS model exists the MSMS branch is not tried,
			// and an MS model with no rows only reverts the tab. The method is synchronized on
			// this panel, but the worker threads it starts run outside that lock.
			if(itsMSDataSearchResultsModel.getRowCount() > 0)
			{	
				// The dialog's stop/close button is disabled; the worker's constructor makes the
				// dialog modal before showSLProgressBarDlg shows it.
				final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("MS_ANNOTATION"),MenuBundle.getValue("FETCH_LIPIDS_DLG_MSG"));
				aSLProgressBarDlg.disableStopOrCloseButton();
				final MSAnnotationThread aMSAnnotationThread = new MSAnnotationThread(aSLProgressBarDlg);
				// The worker starts before the dialog is shown, so the annotation runs while
				// showSLProgressBarDlg has control; the worker later marks the dialog finished or
				// disposes it.
				final Thread aProcessThread = new Thread(aMSAnnotationThread);
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				aProcessThread.start();
				aSLProgressBarDlg.showSLProgressBarDlg();
			}
			else
			{
				itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
			}
		}	
		//Show MSMS Annotation Values if MSMS Search Results are present in project tree
		else if( itsMSMSDataSearchResultsModel != null && itsMSMSDataSearchResultsModel.getRowCount() > 0)
		{
				
			// MSMS annotation works on one selected result row; with none selected the tab reverts
			// and the method returns without recording itsPreviousSelectedIndex.
			int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
			if(aSelectedRow == -1)
			{
				itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				return;
			}
			final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("MSMS_ANNOTATION"),MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
			aSLProgressBarDlg.disableStopOrCloseButton();
			// The row index is captured here, so selection changes made while the worker runs do
			// not change which lipid is annotated.
			final MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSLProgressBarDlg,aSelectedRow,3);
			final Thread aProcessThread = new Thread(aMSMSAnnotationThread);
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
			aProcessThread.start();
			aSLProgressBarDlg.showSLProgressBarDlg();
		}
		else
		{
			// Neither side has rows to annotate, so the switch is undone.
			itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
		
		}
		
		// Records the tab showing once showSLProgressBarDlg has returned or a revert has happened.
		itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
	}
	
	
	//Thread class-- Thread for MSAnnotation 
	private class MSAnnotationThread implements Runnable
	{
		/**
		 * Progress dialog shared between showAnnotationVal, which shows it, and run, which
		 * finishes or disposes it.
		 */
		SLProgressBarDlg itsSLProgressBarDlg;
		
		public MSAnnotationThread(SLProgressBarDlg theSLPrgDlg)
		{
			this.itsSLProgressBarDlg = theSLPrgDlg;
			// Modality is set here, before showAnnotationVal shows the dialog.
			this.itsSLProgressBarDlg.setModal(true);
		}
		
		public void run() 
		{
			// Does the work first. If the dialog's option is CANCEL_OPTION, the dialog and status
			// bar are left as they are.
			performMSAnnotation();
			if(this.itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) // cancel button 
				return;
			
			// Switches the dialog to its finished state. It is disposed and the status bar reset
			// only when the dialog's checkbox is selected; otherwise the dialog stays open with a
			// Close button.
			this.itsSLProgressBarDlg.setProgressBarFinite();
			this.itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			this.itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(this.itsSLProgressBarDlg.getIsCheckBoxSelected())
			{
				this.itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		
		 private void performMSAnnotation()
		 {
			 itsMSAnnotationPanel = null;
			 // A new annotation panel is built on every run; the data vector goes to both its
			 // table model and the panel before the panel takes tab 1.
			 itsMSAnnotationPanel = new MultiPaneMSAnnotationPanel(itsTopFrame);
				Vector aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSAnnotationDataVector(itsProfileNumber,itsFileType);
				itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
				itsMSAnnotationPanel.setDataVector(aDataVector);
				itsTabbedPane.setComponentAt(1,itsMSAnnotationPanel);				
				// Registers the panel with the internal frame. The status bar then shows the lipid
				// module's total hit count for the profile, not the MS result row count.
				itsSeqInternalFrame.setMSAnnotationPanel(itsMSAnnotationPanel);
				
				//displays total no. of hits.
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getLipidManager().getLipidModule().getMSTotalNoOfHits(itsProfileNumber));
		 }
		 
	}
	
	
	//Thread class-- Thread for MS/MS Annotation 
	private class MSMSAnnotationThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgressBarDlg;
		/**
		 * Row of the MSMS results table whose lipid is annotated, fixed at construction.
		 */
		private int itsSelectedRow;
		private int itsSearchType;
		
		public MSMSAnnotationThread(SLProgressBarDlg theSLPrgDlg,int theSelectedRow,int theSearchType)
		{
			this.itsSLProgressBarDlg = theSLPrgDlg;
			this.itsSLProgressBarDlg.setModal(true);
			this.itsSelectedRow = theSelectedRow;
			this.itsSearchType = theSearchType;
		}
		
		public void run() 
		{
			boolean isSuccessful = true;
			
			// performMSMSAnnotation returns false only when no fragments exist even after a fetch;
			// in that case tab 1 is left unchanged.
			isSuccessful = performMSMSAnnotation(this.itsSelectedRow);
			
			if(this.itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) // cancel button 
				return;
			
			this.itsSLProgressBarDlg.setProgressBarFinite();
			this.itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			this.itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(this.itsSLProgressBarDlg.getIsCheckBoxSelected())
			{
				this.itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			
			// The unavailable-data message comes after the progress dialog has been finished, and
			// is skipped when the dialog reports CANCEL_OPTION.
			if(!isSuccessful)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("LIPID_FRAGMENT_DATA_UNAVAILABLE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			}	
		}
		
		
		 /**
		  * Builds the annotation table for the lipid in the given MSMS results row. It picks the
		  * fragment list by category and polarity, computes each fragment's m/z and whether it is
		  * shown, then compares every profile peak with every fragment at charge states 1 up to
		  * the precursor charge state. Each visible match adds a row, and a peak with no visible
		  * match gets one blank row.
		  */
		 private boolean performMSMSAnnotation(int theSelectedRow)
		 {
			 //display the MSMS Annotation value
			 // Format for m/z, intensity and time values
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			boolean aIsAnyFragmentMatch = false;
			String aAdductName = "";
			boolean aIsPositiveIonMode = false; 
			boolean aIsFALipid = false;
			boolean isPositiveHydrogenAdduct=false;
			boolean isPositiveAmmoniumAdduct=false;
			boolean isFragmentToBeAdded=false;
			boolean isNegativeHydrogenAdduct=false;
			boolean aIsSterolLipid=false;
			
			int aProfileNumber = 0;
			
			aProfileNumber = itsProfileNumber;
			
			// These stored MSMS parameters supply the polarity, adduct name, fragment tolerance
			// and unit, precursor charge state and chain-fragment option for the whole run.
			MsmsSearchParameters aMSMSDataSearchParam = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);
			
			// Polarity picks which adduct field is used: the positive-mode value when it equals
			// POSITIVE, and the negative-mode value for any other polarity.
			if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
			{
				aIsPositiveIonMode = true;
				aAdductName = aMSMSDataSearchParam.getPositiveModeValue();
			}
			else
			{
				aIsPositiveIonMode = false;
				aAdductName = aMSMSDataSearchParam.getNegativeModeValue();
			}
			
			//check for positive hydrogen Adduct
			if(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")))
			{
				isPositiveHydrogenAdduct=true;
			}
			else if(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
			{
				isPositiveHydrogenAdduct=true;
			}
			//check for positive ammonium Adduct
			else if(aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")))
			{
				isPositiveAmmoniumAdduct=true;
			}
			else if(aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
			{
				isPositiveAmmoniumAdduct=true;
			}
			//check for negative hydrogen Adduct
			else if(aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")))
			{
				isNegativeHydrogenAdduct=true;
			}
			else if(aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
			{
				isNegativeHydrogenAdduct=true;
			}
			
			int aLipidNo = 0;
			String aCategoryName = "";
			// Column 8 of the MSMS results row holds the lipid number, which drives the category
			// lookup and every fragment query below.
			aLipidNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow,8).toString());
			aCategoryName = itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidNo(aLipidNo);
			
			// The fatty acid test needs an exact category match, while the sterol test only needs
			// a prefix, so category names beginning with the sterol name also count.
			if(aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")))
			{
				aIsFALipid = true;
			}
			else if(aCategoryName.trim().startsWith(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME")))
			{
				aIsSterolLipid = true;
			}
			List aFragmentList = null;
			
			// FA lipids use the FA fragment list, which needs the adduct and polarity, but only in
			// positive mode or with the negative hydrogen adduct; qualifying sterols use the ST
			// list; everything else uses the general list.
			if(aIsFALipid && (aIsPositiveIonMode||isNegativeHydrogenAdduct))
			{
				aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFAFragmentsInfoList(aLipidNo,aAdductName,aIsPositiveIonMode);
			}
			//Sterol fragments are not used with the positive ammonium adduct
			else if(aIsSterolLipid && !isPositiveAmmoniumAdduct)
			{
				aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getSTFragmentsInfoList(aLipidNo);
			}
			else
			{
				aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);
			}
			
			if(aFragmentList.size() == 0)
			{
				// With nothing stored locally, a new FragmentManager fetches the lipid and its
				// fragments, and then the same three-way choice is repeated against the frame's
				// fragment module.
				FragmentManager aFragmentManager = new FragmentManager(itsTopFrame);
				aFragmentManager.setLipidNo(aLipidNo);
				aFragmentManager.fetchLipidAndFragments();
				if(aIsFALipid && (aIsPositiveIonMode||isNegativeHydrogenAdduct))
				{
					aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFAFragmentsInfoList(aLipidNo,aAdductName,aIsPositiveIonMode);
				}
				else if(aIsSterolLipid && !isPositiveAmmoniumAdduct)
				{
					aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getSTFragmentsInfoList(aLipidNo);
				}
				else
				{
					aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);
				}
				// Still empty after the fetch: the cursor is reset, the tab reverted, and false
				// returned so that run shows the unavailable-data message.
				if(aFragmentList.size() == 0)
				{
					itsTopFrame.setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
					itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
					return false;
				}
			}
			
			float aMSMSErrorTolerance = aMSMSDataSearchParam.getMsmsErrTolValue();
			//Load ion and element masses from the lipid parameter file
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
			// The lipid parameter file path is the working directory, the data files folder and
			// the file name, joined with the platform file separator.
			aLipidParamXMLParser.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")+ MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
			
			Map aIONMassMap = aLipidParamXMLParser.getIonMassMap();
			Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
			aLipidParamXMLParser = null;
			
			Map aNewIONMassMap = new HashMap();
			Set aIonNameSet = aIONMassMap.keySet();
			Iterator aIt = aIonNameSet.iterator();
			String aIonName = "";
			
			// Adds a bracketed copy of every ion key, so an adduct written X or [X] finds the same
			// mass; putAll merges the copies into the parser's map.
			while(aIt.hasNext())
			{
				aIonName = (String)aIt.next();
				aNewIONMassMap.put("["+aIonName+"]",(String)aIONMassMap.get(aIonName));
			}
			
			aIONMassMap.putAll(aNewIONMassMap);
			aNewIONMassMap = null;

			// The adduct mass is stored as text and parsed; its sign later sets aDelta for
			// multi-charge matching.
			double aAdductMass =  Double.parseDouble((aIONMassMap.get(aAdductName)).toString());
			
			double aHydrogenMass = Double.parseDouble((aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION"))).toString());
			
			// Math.abs keeps the methyl loss positive whatever sign is stored, because every use
			// below subtracts it.
			double aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
			
			double aFAAdductMass = 0;
			
			// FA fragments shift by one hydrogen mass, added in positive mode and subtracted in
			// negative mode.
			if(aIsPositiveIonMode == true)
			{
				aFAAdductMass = aHydrogenMass;
			}
			else
			{
				aFAAdductMass = -(aHydrogenMass);
			}
			
			boolean aIsPhosphoOrPhosphoSulphoCholineLipid = false;
			boolean aIsPhosphoOrPhosphoSulphoCholineLipidForGP = false;
			boolean aIsAdditionOfHydrogenRequired = false;
			boolean aIsSubtractionOfHydrogenRequired = false;
			String aNewAdductNameForGLOrGP = "";
			List aPCList = null;
			List aPCHydrogenAddAdductList = null;
			List aPCHydrogenSubtractAdductList = null;
			
			String aSystematicName = "";
			String classNameL;
			String subClassL = "";
			String abbreviationL = "";
			boolean aIsPCMainClassLipid = false;
			boolean isCeramidesClassL = false;
			boolean isSMSubClassL = false;
			boolean isWaxMonoEsterSubClassL = false;
			
			
			//get the systematic Name of selected MSMS search Results
			List aSystematicNameMainClassList = itsTopFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(aLipidNo);
			// The list is read by position: systematic name, main class, sub class, abbreviation.
			// An empty list leaves the class flags false and the names empty.
			if(aSystematicNameMainClassList.size() > 0)
			{
				aSystematicName = (String)aSystematicNameMainClassList.get(0);
				classNameL = (String)aSystematicNameMainClassList.get(1);
				subClassL = (String)aSystematicNameMainClassList.get(2);
				abbreviationL = (String)aSystematicNameMainClassList.get(3);
				
				// Only the first matching class sets a flag; the wax monoester test applies only
				// to FA lipids in the fatty esters class.
				if(classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
				{
					aIsPCMainClassLipid = true;
				}
				else if(classNameL.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL")))
				{
					isCeramidesClassL = true;
				}
				else if(classNameL.equals(MenuBundle.getValue("SM_MAIN_CLASS")))
				{
					isSMSubClassL = subClassL.equals(MenuBundle.getValue("SM_SUB_CLASS"));
				}
				else if(aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")))
				{
					if(classNameL.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS")))
					{
						isWaxMonoEsterSubClassL = subClassL.equals(MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
					}
				}
				
			}
			
			// GL and GP lipids load the fragment parameter file for two things: whether PC lipids
			// need a hydrogen added or removed for this adduct, and the adduct label appended to
			// GL/GP fragment names.
			if((aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")))
					|| (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))))
			{	
				FragmentParamXMLParser aFragmentParamXMLParser = new FragmentParamXMLParser();
				aFragmentParamXMLParser.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")+ MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator")+FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
				
				// Addition wins over subtraction when the adduct appears in both lists, and each
				// list is consulted only when present.
				if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) && aIsPCMainClassLipid)
				{
					if(aFragmentParamXMLParser.getPCHydrogenAddList()!= null && aFragmentParamXMLParser.getPCHydrogenAddList().contains(aAdductName))
					{
						aIsAdditionOfHydrogenRequired = true;
					}
					else if(aFragmentParamXMLParser.getPCHydrogenSubtractList()!= null && aFragmentParamXMLParser.getPCHydrogenSubtractList().contains(aAdductName))
					{
						aIsSubtractionOfHydrogenRequired = true;
					}
				}
				
				//GP,GL Fragments
				Map aGLOrGPFragmentAdductNameMap = null;
				
				
				if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
				{
					aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGLFragmentAdductNameMap();
				}
				else
				{
					aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGPFragmentAdductNameMap();
				}
				
				
				// Same bracket duplication as for ion masses, so the adduct label is found under
				// either form; no entry leaves aNewAdductNameForGLOrGP empty.
				Map aNewGLFragmentAdductNameMap = new HashMap();
				aIonNameSet = aGLOrGPFragmentAdductNameMap.keySet();
				aIt = aIonNameSet.iterator();
				
				while(aIt.hasNext())
				{
					aIonName = (String)aIt.next();
					aNewGLFragmentAdductNameMap.put("["+aIonName+"]",(String)aGLOrGPFragmentAdductNameMap.get(aIonName));
				}
				
				aGLOrGPFragmentAdductNameMap.putAll(aNewGLFragmentAdductNameMap);
				if(aGLOrGPFragmentAdductNameMap.containsKey(aAdductName))
				{
					aNewAdductNameForGLOrGP = aGLOrGPFragmentAdductNameMap.get(aAdductName).toString();
				}
				
			}		
			
			// The ForGP flag needs only the phosphocholine or phosphosulfocholine abbreviation in
			// the systematic name. The flag below also requires negative polarity and an adduct
			// other than the four hydrogen forms.
			if(	aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) 
					|| aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))
			{
				aIsPhosphoOrPhosphoSulphoCholineLipidForGP = true;
			}
			
			
			//check PC, PSC lipid and negative mode and adduct should not be M-H as well as M+H and
			//lipid is phosphatidyl or phosphosulfatidyl
			if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) 
					&& !aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
					&& !aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
					&& !aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
					&& !aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
					&& (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) 
							|| aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))))
			{
				aIsPhosphoOrPhosphoSulphoCholineLipid = true;
				
			}
			
			//Charge state from the search parameters
			int aChargeState = Integer.parseInt(aMSMSDataSearchParam.getPrecursorIonChargeState());
			
			//MS/MS error tolerance unit
			String aMSMSErrorErrorToleranceUnit = aMSMSDataSearchParam.getMsmsErrTolUnit();
			// aDelta is +1 for a positive adduct mass and -1 otherwise; it sets the direction in
			// which extra adduct mass is added for charge states above 1.
			int aDelta = -1;
			if(aAdductMass > 0)
				aDelta = 1;
			
			
			//Get the Peak List
			List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			//get the MByZ list and Intensity List
			List aProfileMBYZList = (List)aMSProfileDataList.get(0);
			// The profile info list holds m/z values at index 0 and intensities at index 1;
			// indices 3 and 4 hold retention and drift times when they are present.
			List aProfileIntensityList = (List)aMSProfileDataList.get(1);
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);
			List aRetentionTimeList = null;
			List aDriftTimeList = null;
			boolean isRetentionDriftTimeAvailable = false;
			
			// Times are read only when the profile type info list starts with the value 4 and its
			// second entry equals the MSE file filter name; the rows then get two extra time
			// columns.
			if(aProfileTypeInfoList.size() > 0 && ((Integer)aProfileTypeInfoList.get(0)).intValue() == 4 && aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				aRetentionTimeList = (List)aMSProfileDataList.get(3);
				aDriftTimeList = (List)aMSProfileDataList.get(4);
				isRetentionDriftTimeAvailable = true;
			}
			
			aMSProfileDataList = null;
			
			
			//create table model Vector
			Vector aDataVector = new Vector();
			// aRowCounter numbers peaks from 1; aOldRowCounter keeps a peak's number so its
			// further matches can be labelled n.1, n.2 and so on.
			int aRowCounter = 1;
			int aOldRowCounter = 0;
			int aTotalMatchCount = 0;
			int aMolecule1 = 0;
			int aMolecule2 = 0;
			int aFragmentType = 0;
			int aOxygenNegativeCount = 0;
			int aNitrogenPositiveCount = 0;
			int aSulphurPositiveCount = 0;
			int aOxygenIncludedCount = 0;
			// Positions in each head group's variable list: the entry at index 2 is compared with
			// molecule 1 and the entry at index 0 with molecule 2 in the SP visibility check.
			int XkINDEX = 2;
			int XiINDEX = 0;
			
			double aFragmentMass = 0.0;
			double aFragmentMBYZ = 0.0;
			String aFragmentName = "";
			Map aHeadGroupNoSPFragmentVariableListMap = null;
			
			// The head group map is loaded only for sphingolipids; otherwise it stays null, and
			// the SP visibility check then shows the fragment.
			if(aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
			{
				aHeadGroupNoSPFragmentVariableListMap = itsTopFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(aLipidNo);
			}
			
			int aFragmentMatchCount = 0;
			int aD1 = 1,aD2 = 0,aD3=0;
			int gpC4O3xygenIncludedFragmentType10L = 10;
			int gpC3O2OxygenIncludedFragmentType40L = 40;
			int carbonCountL = 0;
			
			int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
			int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;
			int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
			int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;
			int SP_SM_FRAGMENT_TYPE_45 = 45;
			
			int faWaxMonoestersFragmentType46L = 46;
			int faWaxMonoestersFragmentType47L = 47;
			int faWaxMonoestersFragmentType48L = 48;
			int faWaxMonoestersFragmentType49L = 49;
			int faWaxMonoestersFragmentType50L = 50;
			int faWaxMonoestersFragmentType51L = 51;
			
			int fragmentType0L = 0;
			
			double aMBYZValue = 0.0; 
			double aRetentionTimeValue = 0;
			double aDriftTimeValue = 0;
			
			double aSM = 0.0;
			double aPPMSM = 0.0;
			double aPPMDeltaMass = 0.0;
			double aMDaErrorTol = 0.0;
			// aMFragmentMZ holds the m/z computed for the fragment named MASS_ABBREVIATION. Methyl
			// fragments subtract the methyl and adduct masses from it, so a methyl fragment met
			// before any M fragment is computed from 0.
			double aMFragmentMZ = 0,phosphoColineMassL = 184.0738;
			double phosphoColineWaterLossMassL = 166.0633;
			
			
			Iterator aFragmentListIterator = null;
			Vector aRowVector = null;
			
			FragmentsInfo aFragmentsInfo = null;
			
			String aGLCatAbbrStr = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
			String aSPCatAbbrStr = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
			String aGPCatAbbrStr = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
			
			String aPlusSignStr = MenuBundle.getValue("PLUS_SIGN");
			String aMinusSignStr = MenuBundle.getValue("MINUS_SIGN");

			String aNegativeHAdductStr = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT");
			String aNegativeHAdductWithBracketsStr = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			String aPositivePiperidineAdductStr = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT");
			String aPositivePiperidineAdductWithBracketsStr = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS");
			String aMethylFragmentNameStr = MenuBundle.getValue("METHYL_FRAGMENT_NAME");
			String aDAUnitStr = MenuBundle.getValue("DA");
			String aPPMUnitStr = MenuBundle.getValue("PPM");
			String aHydrogenMoleculeNotation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");
			
			String MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION");
			String aCarnitineCategoryName = MenuBundle.getValue("CARNITINE_CATEGORY_NAME");
			
			String NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION");
			String MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");
			
			
			String PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES");
			String PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME");
			
			String PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES");
			
			
			String carbonCountStringL = "";
			String cooSubStringL = MenuBundle.getValue("COO");
			String colonLabelL = MenuBundle.getValue("COLON_LBL");
			
			String ZALKENYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES");
			String PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O");
			
			
			String spUFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME");
			String spVFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME");
			String spPFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME");
			String spSFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME");
			String spTFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME");
			

			
			// Relative intensity scale: 100 divided by the largest intensity, e.g. a largest
			// intensity of 2000 and a peak of 500 give 500 * 0.05 = 25. Collections.max throws
			// NoSuchElementException on an empty list, so the profile needs at least one
			// intensity.
			double multiplyerForIntensityL = 100 / (Double)Collections.max(aProfileIntensityList);
			double intensityL = 0.0;
			
			// The outer loop runs over peaks and the inner loop over fragments, so the work is
			// peaks times fragments times charge states comparisons.
			for(int i=0;i<aProfileMBYZList.size();i++)
			{	
				// The match count resets for each peak; it decides whether a match row gets the
				// plain peak number or a dotted suffix, and whether the peak gets a blank row.
				aFragmentMatchCount = 0;
				aMBYZValue = Double.parseDouble((aProfileMBYZList.get(i)).toString());
				aRetentionTimeValue = 0.0;
				aDriftTimeValue = 0.0; 
				
				if(isRetentionDriftTimeAvailable)
				{
					aRetentionTimeValue = Double.parseDouble((aRetentionTimeList.get(i)).toString());
					aDriftTimeValue = Double.parseDouble((aDriftTimeList.get(i)).toString());
				}
				
				// A fresh iterator per peak walks the same FragmentsInfo objects, whose name, m/z
				// and visibility were written back on the first peak.
				aFragmentListIterator = aFragmentList.iterator();
				aRowVector = null;
				aFragmentsInfo = null;
				isFragmentToBeAdded=false;
				
				while(aFragmentListIterator.hasNext())
				{   
					aFragmentsInfo = (FragmentsInfo)aFragmentListIterator.next();
					isFragmentToBeAdded=false;
					
					aRowVector = new Vector();
					
					//fragment m/z and visibility are computed once, on the first peak
					if(i == 0)
					{
						// The category rules below read these local copies; aFragmentName may be
						// rewritten several times before it is stored back into the FragmentsInfo.
						aOxygenNegativeCount = aFragmentsInfo.getOxygenNegativeCount();
						aNitrogenPositiveCount = aFragmentsInfo.getNitrogenPositiveCount();
						aSulphurPositiveCount = aFragmentsInfo.getSulphurPositiveCount();
						aOxygenIncludedCount = aFragmentsInfo.getOxygenIncludedCount();
						aFragmentMass = aFragmentsInfo.getFragmentMass();
						aFragmentName = aFragmentsInfo.getFragmentName();
						aMolecule1 = aFragmentsInfo.getMolecule1();
						aMolecule2 = aFragmentsInfo.getMolecule2();
						aFragmentType = aFragmentsInfo.getFragmentType();
						
						
						//calculate fragment Mass for GL/GP fragments
						if(aCategoryName.trim().equals(aGLCatAbbrStr))
						{
							//m-ch3
							if((aFragmentName.equals(aMethylFragmentNameStr)) && aOxygenIncludedCount == 0 && aFragmentType == 0)
							{
								// Uses the stored M fragment m/z; e.g. an M of 800.0 with methyl
								// 15.0 and adduct 1.0 gives 800 - 15 - 1 = 784.0.
								aFragmentMBYZ = (aMFragmentMZ-aMethylMass)-aAdductMass;
								
							}
							else
							{
							// All other GL fragments go to Utility.calculateFragmentMZForGL with
							// the element counts, adduct flags and fragment type.
							aFragmentMBYZ = Utility.calculateFragmentMZForGL(aFragmentName,aFragmentMass,aAdductMass,aHydrogenMass,aOxygenNegativeCount,aNitrogenPositiveCount,aSulphurPositiveCount,aOxygenIncludedCount,isPositiveAmmoniumAdduct,isPositiveHydrogenAdduct,aFragmentType);
							}
							// Storing the M fragment's m/z here is what later methyl fragments
							// subtract from.
							if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
								aMFragmentMZ = aFragmentMBYZ;
							}
							if(aNewAdductNameForGLOrGP.trim().length() > 0)
							{
								 
								// Types 4 and 5 get the GL adduct label appended with a plus and a
								// minus sign respectively, and only when a label was found.
								if(aFragmentType == 4)
		  							aFragmentName = aFragmentName +aPlusSignStr+aNewAdductNameForGLOrGP;
								else if (aFragmentType == 5)
		  							aFragmentName = aFragmentName+aMinusSignStr+aNewAdductNameForGLOrGP;
							}
							//superscript the last character of the fragment name
							if(aFragmentType == 6 ){
								// E.g. a name ABC becomes <html>AB<sup>C</sup></html>.
								int aIndex = aFragmentName.length()-1;
		  					    aFragmentName = "<html>"+aFragmentName.substring(0,aIndex)+"<sup>"+aFragmentName.substring(aIndex,aIndex+1)+"</sup></html>";
								
								
							}
						}
						else if(aIsFALipid)
						{	
							//For FA Lipid, calculate FA fragment mass
							if(isWaxMonoEsterSubClassL)
							{
								
								// Wax monoester types 46 to 50 keep the stored mass. Type 51 takes
								// the adduct as its name, using the bracket contents when
								// bracketed ([X] gives X), and adds the adduct mass. Other types
								// go to the FA helper.
								if(aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType47L 
										|| aFragmentType == faWaxMonoestersFragmentType48L || aFragmentType == faWaxMonoestersFragmentType49L
										|| aFragmentType == faWaxMonoestersFragmentType50L)
								{
									aFragmentMBYZ = aFragmentMass;
								}
								else if(aFragmentType == faWaxMonoestersFragmentType51L)
								{
									if(aAdductName.contains("["))
									{
										aFragmentName = aAdductName.substring(aAdductName.indexOf('[')+1,aAdductName.indexOf(']'));
									}
									else
									{
										aFragmentName = aAdductName;
									}
									
									aFragmentMBYZ = aFragmentMass+aAdductMass;
								}
								else
								{
									aFragmentMBYZ= Utility.calculateFragmentMZForFA(aFragmentType,aFragmentMass,aAdductMass,aFAAdductMass);
								}
							}
							else
							{
								aFragmentMBYZ= Utility.calculateFragmentMZForFA(aFragmentType,aFragmentMass,aAdductMass,aFAAdductMass);
							}
						}
						else if(aIsSterolLipid)
						{
							 // Sterol m/z comes from Utility.calculateFragmentMZForST. With the
							 // positive ammonium adduct, types 24 and 25 are labelled plus the
							 // hydrogen notation, and type 0 fragments other than methyl and
							 // double water loss are labelled plus the NH4 notation, each with a
							 // superscript plus.
							 aFragmentMBYZ=Utility.calculateFragmentMZForST(aFragmentType,aFragmentMass,aAdductMass,aHydrogenMass,isPositiveAmmoniumAdduct,isNegativeHydrogenAdduct);
							 if(isPositiveAmmoniumAdduct == true){
								 
								 if(aFragmentType == 24 || aFragmentType == 25){
									 aFragmentName ="<html>"+aFragmentName+aPlusSignStr+aHydrogenMoleculeNotation+"<sup>"+aPlusSignStr+"</sup></html>";
								 
								 }else if(aFragmentType == 0 && !aFragmentName.equals(aMethylFragmentNameStr)  && !aFragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS)){
									
									 aFragmentName = "<html>"+aFragmentName+aPlusSignStr+NH4_NOTATION+"<sup>"+aPlusSignStr+"</sup></html>"; 
								 }
								 
							}
						}
						else if((aCategoryName.trim().equals(aSPCatAbbrStr) && aOxygenIncludedCount == 0) && !aFragmentName.equals(aMethylFragmentNameStr))
						{
							// Negative-mode ceramides: U fragments keep the stored mass, V drops
							// two hydrogens, P adds the adduct and removes one hydrogen, and the
							// rest add the adduct; e.g. P with mass 300.0, adduct -1.0 and
							// hydrogen 1.0 gives 298.0. Other oxygen-free SP fragments add the
							// adduct mass.
							if(isCeramidesClassL && aIsPositiveIonMode == false)
							{
								if(aFragmentName.startsWith(spUFragmentNameL))
								{
									aFragmentMBYZ = aFragmentMass;
								}
								else if(aFragmentName.trim().equals(spVFragmentNameL))
								{
									aFragmentMass = aFragmentMass-(2*aHydrogenMass);  //VFragment=UFragment - 2 H
									aFragmentMBYZ = aFragmentMass;									
								}
								else if(aFragmentName.trim().equals(spPFragmentNameL))
								{
									aFragmentMBYZ= aFragmentMass + aAdductMass - aHydrogenMass;
								}
								else 
								{
									aFragmentMBYZ= aFragmentMass + aAdductMass;
								}
							}
							else
							{
								aFragmentMBYZ= aFragmentMass + aAdductMass;
							}
				
							if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
								aMFragmentMZ = aFragmentMBYZ;
							}
						}
						//For SP/SM Lipids
						else if(aCategoryName.trim().equals(aSPCatAbbrStr) && isSMSubClassL && aIsPositiveIonMode && (aFragmentType==SP_SM_FRAGMENT_TYPE_45))
						{
							// SM branches are reached only when the SP branch above did not apply,
							// i.e. the fragment includes oxygen or is the methyl fragment. Type 45
							// in positive mode adds the adduct; types 43 and 44 keep the stored
							// mass.
							aFragmentMBYZ= aFragmentMass + aAdductMass;
						}
						else if(aCategoryName.trim().equals(aSPCatAbbrStr) && isSMSubClassL && (aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 || aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43))
						{
							aFragmentMBYZ= aFragmentMass;
						}							
						//For GP Lipids
						else if(aCategoryName.trim().equals(aGPCatAbbrStr))
						{
							// GP types are tested in order and the first matching branch wins;
							// e.g. type 8 adds one hydrogen with the ammonium adduct, and keeps
							// its mass with the negative hydrogen adduct on lipids whose
							// systematic name has the phosphocholine or phosphosulfocholine
							// abbreviation.
							if(aFragmentType==8 && isPositiveAmmoniumAdduct == true)
							{
								aFragmentMBYZ = aFragmentMass + aHydrogenMass;    //+1H
							}
							else if(aFragmentType == 8 && (aAdductName.trim().equals(aNegativeHAdductStr) || aAdductName.trim().equals(aNegativeHAdductWithBracketsStr)) && aIsPhosphoOrPhosphoSulphoCholineLipidForGP)
							{
								aFragmentMBYZ = aFragmentMass;
							}
							else if(aFragmentType==GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 && aIsPositiveIonMode == false)
							{
								aFragmentMBYZ = aFragmentMass;
							}
							else if(aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 && aIsPositiveIonMode == false)
							{
								aFragmentMBYZ = aFragmentMass;
							}
							else if(aFragmentType==9 || aFragmentType==26 || aFragmentType==27 || aFragmentType==28)
							{
								aFragmentMBYZ = aFragmentMass;
							}
							else if(aFragmentType==29)
							{
								aFragmentMBYZ = aFragmentMass + aAdductMass;
							}
							else if(aFragmentType == 32)
							{
								aFragmentMBYZ = aFragmentMass+aAdductMass-aHydrogenMass;
							}
							else if(aOxygenIncludedCount == 0 && !aFragmentName.equals(aMethylFragmentNameStr) && (aNitrogenPositiveCount>0 || aOxygenNegativeCount >0 || aOxygenIncludedCount > 0)  && (isPositiveAmmoniumAdduct==true || aAdductName.trim().equals(aPositivePiperidineAdductWithBracketsStr) || aAdductName.trim().equals(aPositivePiperidineAdductStr)))
							{
								// Oxygen-free, non-methyl fragments with positive nitrogen or
								// negative oxygen counts: the ammonium adduct adds the adduct
								// mass, and the piperidine adduct adds it plus one hydrogen.
								if(isPositiveAmmoniumAdduct == true){
									aFragmentMBYZ= aFragmentMass + aAdductMass;
								}
								else{
									aFragmentMBYZ= aFragmentMass + aAdductMass +aHydrogenMass;
								}
							
							}
							else if(aFragmentType==12 && (aIsPositiveIonMode == false && isNegativeHydrogenAdduct == false))
							{
								// Type 12 in negative mode with a non-hydrogen adduct adds one
								// hydrogen per included oxygen, less one; e.g. mass 250.0 with two
								// included oxygens and hydrogen 1.0 gives 251.0.
								aFragmentMBYZ = aFragmentMass + (aOxygenIncludedCount*aHydrogenMass)-aHydrogenMass;
							}
							
							else if(aFragmentType==13){
								// Type 13 adds two hydrogens for PC main class lipids and one
								// otherwise.
								if(aIsPCMainClassLipid)
								{
									aFragmentMBYZ = aFragmentMass + (2* aHydrogenMass);
								}
								else
								{
									aFragmentMBYZ = aFragmentMass + (aHydrogenMass);    //+H
								}
							}
							else if(aFragmentType == 36)
							{
								aFragmentMBYZ = aFragmentMass + aHydrogenMass;   //+H
							}
							else if(aFragmentType == 37)
							{
								aFragmentMBYZ = aFragmentMass; 
							}
							else if(aFragmentType == 38)
							{
								aFragmentMBYZ = aFragmentMass - aHydrogenMass;   //-H      
							}	
							else if(aFragmentType == 39)
							{
								aFragmentMBYZ = aFragmentMass; 
							}
							
							else
							{
								// The remaining GP fragments use a general formula with three
								// switches, reset for each fragment because the variables are
								// shared. aD1 drops the adduct mass for positive hydrogen adducts
								// on fragments with positive nitrogen or sulphur. aD2 removes a
								// hydrogen for the ammonium adduct when negative oxygens exist.
								// aD3 removes a hydrogen in the oxygen-included nitrogen or
								// sulphur case.
								aD1=1;
								aD2=0;
								aD3=0;
								
								if((isPositiveHydrogenAdduct) && (aNitrogenPositiveCount >0 || aSulphurPositiveCount > 0))
								{
									aD1=0;
								}
								
								if((isPositiveAmmoniumAdduct) && (aOxygenNegativeCount > 0))
								{
									aD2=1;
								}
								
								if(aOxygenNegativeCount > 0)
								{
									aD3=1;
								}

								// The phosphocholine path (negative mode, non-hydrogen adduct)
								// subtracts one hydrogen instead of applying aD2; oxygen-included
								// fragments with nitrogen or sulphur also lose the methyl mass.
								if(aIsPhosphoOrPhosphoSulphoCholineLipid)
								{
									if(aOxygenIncludedCount == 0)
									{
										//mch3
										if(aFragmentName.equals(aMethylFragmentNameStr))
										{
											aFragmentMBYZ = (aMFragmentMZ-aMethylMass)-aAdductMass;
										}
										else
										{
											aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) + (aD1*aAdductMass) -aHydrogenMass;
										}
										
										// The PC hydrogen adjustment from the fragment parameter
										// lists is applied after the base formula; subtraction
										// applies only when addition was not chosen.
										if(aIsAdditionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass; //+H
										}
										else if(aIsSubtractionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass; //-H
										}
										if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
											aMFragmentMZ = aFragmentMBYZ;
										}
									}
									else
									{
										if(aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)
										{
											aFragmentMBYZ = aFragmentMass+(aOxygenNegativeCount*aHydrogenMass)+(aOxygenIncludedCount*aHydrogenMass)-aMethylMass-(aD3*aHydrogenMass);
											
										}
										else
										{
											aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) +(aOxygenIncludedCount*aHydrogenMass) -aHydrogenMass;
											
										}
										
										if(aIsAdditionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass; //+H
										}
										else if(aIsSubtractionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass; //-H
										}
									}
									
								}
								else
								{
									// Worked example: mass 200.0, one negative oxygen, no included
									// oxygen, hydrogen 1.0 and an ammonium adduct of 18.0 give aD1
									// = 1 and aD2 = 1, so 200 + 1 + 0 + 18 - 1 = 218.0 before any
									// PC hydrogen adjustment.
									aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) + (aOxygenIncludedCount*aHydrogenMass) + (aD1*aAdductMass) - (aD2*aHydrogenMass) ;
									
									if(aIsAdditionOfHydrogenRequired == true)
									{
										aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass; //+H
									}
									else if(aIsSubtractionOfHydrogenRequired == true)
									{
										aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass; //-H
									}
								}
							}
							
							
						}
						else
						{
							
							// Outside the named categories, carnitine fragments add the adduct
							// mass, and everything else repeats the GP general formula with the
							// same switches.
							if(aCategoryName.trim().equals(aCarnitineCategoryName))
							{
								aFragmentMBYZ= aFragmentMass + aAdductMass;
							}
							else
							{
								aD1=1;
								aD2=0;
								aD3=0;
								if((isPositiveHydrogenAdduct) && (aNitrogenPositiveCount >0 || aSulphurPositiveCount > 0))
								{
									aD1=0;
								}
								
								if((isPositiveAmmoniumAdduct) && (aOxygenNegativeCount > 0))
								{
									aD2=1;
								}
								
								if(aOxygenNegativeCount > 0)
								{
									aD3=1;
								}
								
								if(aIsPhosphoOrPhosphoSulphoCholineLipid)
								{
									if(aOxygenIncludedCount == 0)
									{
										//mch3
										if(aFragmentName.equals(aMethylFragmentNameStr))
										{
											aFragmentMBYZ = (aMFragmentMZ-aMethylMass)-aAdductMass;
										}
										else
										{
											aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) + (aD1*aAdductMass) -aHydrogenMass;
										}
										
										if(aIsAdditionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass; //+H
										}
										else if(aIsSubtractionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass; //-H
										}
										
										if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
											aMFragmentMZ = aFragmentMBYZ;
										}
									}
									else
									{
										if(aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)
										{
											aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) +(aOxygenIncludedCount*aHydrogenMass) -aMethylMass-(aD3*aHydrogenMass);
										}
										else
										{
											aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) +(aOxygenIncludedCount*aHydrogenMass)-aHydrogenMass;
										}
										
										if(aIsAdditionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass; //+H
										}
										else if(aIsSubtractionOfHydrogenRequired == true)
										{
											aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass; //-H
										}
									}
									
								}
								else
								{
									aFragmentMBYZ= aFragmentMass + (aOxygenNegativeCount*aHydrogenMass) + (aOxygenIncludedCount*aHydrogenMass) +(aD1*aAdductMass) - (aD2*aHydrogenMass);
									
									if(aIsAdditionOfHydrogenRequired == true)
									{
										aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass; //+H
									}
									else if(aIsSubtractionOfHydrogenRequired == true)
									{
										aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass; //-H
									}
								}
								
								
							}
							
							
							
						}
						
						
						// GP naming: types 8 and 11 take the GP adduct label, with a minus sign
						// for the ammonium adduct even when the label is empty, and with a plus
						// sign otherwise only when a label exists.
						if(aCategoryName.trim().equals(aGPCatAbbrStr))
						{
							if(aFragmentType == 8 || aFragmentType == 11)
							{
									if(isPositiveAmmoniumAdduct)
										aFragmentName = aFragmentName + aMinusSignStr+aNewAdductNameForGLOrGP;
									else
									{	
										if(aNewAdductNameForGLOrGP.trim().length() > 0)
			  							aFragmentName = aFragmentName + aPlusSignStr+aNewAdductNameForGLOrGP;
									}
							}
							else if(aFragmentType == 9 || aFragmentType == gpC4O3xygenIncludedFragmentType10L || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42)
							{
								// For PC main class lipids, types 10 and 40 on the two alkenyl sub
								// classes are renamed from the chain text before the COO marker,
								// and other PC sub classes may be renamed from the abbreviation;
								// non-PC types 9, 10, 40 and 42 get their last character
								// superscripted.
								if(aIsPCMainClassLipid)
								{
										if((aFragmentType == gpC4O3xygenIncludedFragmentType10L && subClassL.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES)) || (aFragmentType == gpC3O2OxygenIncludedFragmentType40L && subClassL.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES)))
										{
											if((aFragmentType == gpC4O3xygenIncludedFragmentType10L && subClassL.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES))){
												
												// The chain text is split at its first colon: the
												// carbon count goes up by one and a non-zero double
												// bond count down by one. E.g. chain 18:1 becomes 19
												// carbons and 0 double bonds, joined as the PC name
												// prefix, 19, the colon label and 0; the stored mass
												// is kept.
												aFragmentName = aFragmentName.substring(0,aFragmentName.indexOf(cooSubStringL)).trim();
												//Calculation of carbon count and double bond count
												int colonIndexL = aFragmentName.indexOf(":");
												carbonCountStringL = aFragmentName.substring(0,colonIndexL);
												carbonCountL = Integer.parseInt(carbonCountStringL)+1;
												String subStringL =  aFragmentName.substring(colonIndexL+1,aFragmentName.length()).trim();
												int doubleBondCountL = Integer.parseInt(subStringL);
												
												if(doubleBondCountL != 0)    //To handle zero double bond.
												doubleBondCountL = doubleBondCountL-1;
												aFragmentName = PC_FRAGMENT_NAME_P+carbonCountL+colonLabelL+doubleBondCountL;
												aFragmentMBYZ = aFragmentMass;
												
											
											}else if(aFragmentType == gpC3O2OxygenIncludedFragmentType40L && subClassL.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES)){
											
												aFragmentName = aFragmentName.substring(0,aFragmentName.indexOf(cooSubStringL)).trim();
												//Calculation of carbon count and double bond count
												int colonIndexL = aFragmentName.indexOf(":");
												carbonCountStringL = aFragmentName.substring(0,colonIndexL);
												carbonCountL = Integer.parseInt(carbonCountStringL)+1;
												String subStringL =  aFragmentName.substring(colonIndexL+1,aFragmentName.length()).trim();
												int doubleBondCountL = Integer.parseInt(subStringL);
												
												if(doubleBondCountL != 0)    //To handle zero double bond.
												doubleBondCountL = doubleBondCountL-1;
											
												aFragmentName = PC_FRAGMENT_NAME_P+carbonCountL+colonLabelL+doubleBondCountL;
												aFragmentMBYZ = aFragmentMass;
												
											}
											
										
							
									}						
									else
									{
										int colonIndexL;
										// The colon search on the abbreviation only guards this
										// branch. With the O prefix after an opening parenthesis,
										// the carbon count rises by one and the double bonds are
										// kept; with the P prefix, a positive double bond count
										// also drops by one.
										if(subClassL.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES) && (colonIndexL = abbreviationL.indexOf(":")) >=0)
										{
											if((abbreviationL.contains("("+PC_FRAGMENT_NAME_O)))
											{
				
												aFragmentName = aFragmentName.substring(0,aFragmentName.indexOf(cooSubStringL)).trim();
												//Calculation of carbon count and double bond count
												colonIndexL = aFragmentName.indexOf(":");
												carbonCountStringL = aFragmentName.substring(0,colonIndexL);
												carbonCountL = Integer.parseInt(carbonCountStringL)+1;
												String subStringL =  aFragmentName.substring(colonIndexL+1,aFragmentName.length()).trim();
												int doubleBondCountL = Integer.parseInt(subStringL);
										
												
												aFragmentName = PC_FRAGMENT_NAME_O+carbonCountL+colonLabelL+doubleBondCountL;
												aFragmentMBYZ = aFragmentMass;
											}else if((abbreviationL.contains("("+PC_FRAGMENT_NAME_P))){
												aFragmentName = aFragmentName.substring(0,aFragmentName.indexOf(cooSubStringL)).trim();
												//Calculation of carbon count and double bond count
												colonIndexL = aFragmentName.indexOf(":");
												carbonCountStringL = aFragmentName.substring(0,colonIndexL);
												carbonCountL = Integer.parseInt(carbonCountStringL)+1;
												String subStringL =  aFragmentName.substring(colonIndexL+1,aFragmentName.length()).trim();
												int doubleBondCountL = Integer.parseInt(subStringL);
												
												if(doubleBondCountL > 0)    //To handle zero double bond.
												doubleBondCountL = doubleBondCountL-1;
												aFragmentName = PC_FRAGMENT_NAME_P+carbonCountL+colonLabelL+doubleBondCountL;
												aFragmentMBYZ = aFragmentMass;
											}
										}
									}
									
								}
								else
								{
									int aIndex = aFragmentName.length()-1;
									//superscript the last character of the fragment name
			  					    aFragmentName = "<html>"+aFragmentName.substring(0,aIndex)+"<sup>"+aFragmentName.substring(aIndex,aIndex+1)+"</sup></html>";									
								}							
							}
						}
						
						
						
						// Visibility rules start here: the methyl fragment (no included oxygen,
						// type 0) is shown only for lipids that pass the stricter negative-mode
						// phosphocholine test.
						if((aFragmentName.equals(aMethylFragmentNameStr)) && aOxygenIncludedCount == 0 && aFragmentType == 0)
						{
							if(aIsPhosphoOrPhosphoSulphoCholineLipid)
							{
								isFragmentToBeAdded=true; 
							}
							else
							{
								isFragmentToBeAdded=false;
							}
						}
						else if((aCategoryName.trim().equals(aSPCatAbbrStr)))
						{
							if(isCeramidesClassL && aIsPositiveIonMode == false)
							{
								// Negative-mode ceramides swap the S and T fragment labels; only
								// the name changes, since the m/z was already computed.
								if(aFragmentName.trim().equals(spSFragmentNameL))
								{
									aFragmentName = spTFragmentNameL;
								}
								else if(aFragmentName.trim().equals(spTFragmentNameL))
								{
									aFragmentName = spSFragmentNameL;
								}
							}
							
							// A molecule 2 value of -3 is shown only in positive mode, and so is
							// type 45 on the SM sub class.
							if (aMolecule2 == -3)
							{
								if(aIsPositiveIonMode)
								{
									isFragmentToBeAdded = true;								
								}
								else
								{
									isFragmentToBeAdded = false;	
								}
								
							}
							else if(isSMSubClassL && aFragmentType == SP_SM_FRAGMENT_TYPE_45)
							{
								if(aIsPositiveIonMode)
								{
									isFragmentToBeAdded = true;								
								}
								else
								{
									isFragmentToBeAdded = false;
								}
							}
							else if(aOxygenIncludedCount==0 && aMolecule2>0)
							{
								// Oxygen-free fragments with a positive molecule 2 are checked
								// against the head group map. A fragment whose molecules equal an
								// entry's values at index 2 and index 0 is a U fragment and is
								// shown only in negative mode; all others are shown.
								if((aHeadGroupNoSPFragmentVariableListMap!=null && aHeadGroupNoSPFragmentVariableListMap.size()>0))
								{
									Iterator aIterator = aHeadGroupNoSPFragmentVariableListMap.keySet().iterator();
									boolean aIsUFragment = false;
									List aVariableNoList = null;
									
									while(aIterator.hasNext())
									{
										aVariableNoList = (List)aHeadGroupNoSPFragmentVariableListMap.get(aIterator.next());
										
										if(aMolecule1 == Integer.parseInt(aVariableNoList.get(XkINDEX).toString()) && aMolecule2 == Integer.parseInt(aVariableNoList.get(XiINDEX).toString()))
										{
											aIsUFragment = true;
											break;
										}
									}
									if(aIsUFragment)
									{
										if(!aIsPositiveIonMode)
										isFragmentToBeAdded = true;								
										else
										isFragmentToBeAdded = false;
									}
									else
									{
										isFragmentToBeAdded = true;										
									}
								}
								else
								{
									isFragmentToBeAdded = true;
								}
							}
							else
							{
								//for other
								isFragmentToBeAdded = true;
							}
						}
						else if(aCategoryName.trim().equals(aGPCatAbbrStr))
						{
							// GP rules by type: 9 and 29 are positive only; 32 is positive with
							// the chain-fragment option; 26, 27, 28 and 41 are negative only; 12
							// is negative with a non-hydrogen adduct; 10, 40 and 42 are negative
							// only; 13 is positive without the hydrogen adduct and gets the
							// hydrogen notation appended; 36 and 37 are positive; 38 and 39 are
							// negative; all other types are shown.
							if(aFragmentType==9 || aFragmentType==29)
							{
								if(aIsPositiveIonMode)
									isFragmentToBeAdded=true;								
								else
									isFragmentToBeAdded = false;
								
							}
							else if(aFragmentType == 32)
							{
								if(aIsPositiveIonMode && aMSMSDataSearchParam.getIsCcFragInFattyAcidChainOfGpGl())
								{
									isFragmentToBeAdded = true;
								}
								else
									isFragmentToBeAdded = false;
							}
							else if(aFragmentType == 26 || aFragmentType == 27 || aFragmentType == 28)
							{
								 if(aIsPositiveIonMode)
									 isFragmentToBeAdded=false;
								 else
									isFragmentToBeAdded = true;								
							}
							
							else if(aFragmentType==12)
							{
								if((aIsPositiveIonMode == false  && isNegativeHydrogenAdduct == false))
									isFragmentToBeAdded=true;
								else
									isFragmentToBeAdded = false;
							
							}
							else if(aFragmentType==gpC4O3xygenIncludedFragmentType10L || aFragmentType == gpC3O2OxygenIncludedFragmentType40L|| aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42)
							{
								if((aIsPositiveIonMode == false ))
									isFragmentToBeAdded=true;
								else
									isFragmentToBeAdded = false;
								
							}
							else if(aFragmentType==13)
							{
								if((aIsPositiveIonMode && !isPositiveHydrogenAdduct))
								{
									isFragmentToBeAdded=true;
									aFragmentName = aFragmentName +aPlusSignStr+aHydrogenMoleculeNotation;
								}
								else
									isFragmentToBeAdded = false;
							
							}
							else if(aFragmentType==36 || aFragmentType==37)
							{
								 if(aIsPositiveIonMode)
									 isFragmentToBeAdded=true;
								else
									isFragmentToBeAdded = false;
									
							}	
							else if(aFragmentType==38 || aFragmentType==39)
							{
								 if(aIsPositiveIonMode == false)
									 isFragmentToBeAdded=true;
								else
									isFragmentToBeAdded = false;
									
							}
							else if(aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41)
							{
								if(aIsPositiveIonMode)
									isFragmentToBeAdded=false;
								else
									isFragmentToBeAdded = true;
							}
							
							else{
								isFragmentToBeAdded = true;
							}
							
						}
						else if(aCategoryName.trim().equals(aGLCatAbbrStr))
						{
							
							// GL rules: types 6, 30 and 31 are positive only; 33 is positive with
							// the chain-fragment option; 14 and 15 are positive with a
							// non-hydrogen adduct and are labelled minus the hydrogen notation;
							// other types are shown.
							if(aFragmentType==6 || aFragmentType== 30|| aFragmentType== 31)
							{
							if(aIsPositiveIonMode)
							{isFragmentToBeAdded=true;}
								
							else
							{isFragmentToBeAdded=false;}
							
							}
							else if(aFragmentType == 33)
							{
								if(aIsPositiveIonMode && aMSMSDataSearchParam.getIsCcFragInFattyAcidChainOfGpGl())
								{
									isFragmentToBeAdded = true;
								}
								else
								{
									isFragmentToBeAdded = false;
								}
							}
							else if(aFragmentType == 14 || aFragmentType== 15)
							{
								if(aIsPositiveIonMode && !isPositiveHydrogenAdduct)
								{
									isFragmentToBeAdded = true;
									aFragmentName = aFragmentName +aMinusSignStr+aHydrogenMoleculeNotation;
								}
								else
									isFragmentToBeAdded = false;
							}
							else
								isFragmentToBeAdded = true;
							
						}
						else if(aCategoryName.trim().equals(aCarnitineCategoryName))
						{
							// Carnitine types 34 and 35 are shown only in negative mode; other
							// carnitine types are always shown.
							if(aFragmentType==34 || aFragmentType== 35)
							{
								if(aIsPositiveIonMode)
									isFragmentToBeAdded=false;
								else
									isFragmentToBeAdded=true;
								
							}
							else
								isFragmentToBeAdded = true;
						}
						else if(aIsFALipid && isWaxMonoEsterSubClassL)
						{
							// Wax monoesters are shown only in positive mode. There, 47 needs the
							// ammonium adduct, 51 needs any adduct but positive hydrogen, and 46,
							// 48, 49, 50 and 0 are shown.
							if(aIsPositiveIonMode)
							{
								if(aFragmentType == faWaxMonoestersFragmentType47L 
										&& (aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))||aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
								{
									isFragmentToBeAdded=true;
								}
								else if(aFragmentType == faWaxMonoestersFragmentType51L 
										&& !(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))|| aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
								{
									isFragmentToBeAdded = true;
								}
								else if((aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType48L
										  || aFragmentType == faWaxMonoestersFragmentType49L  || aFragmentType == faWaxMonoestersFragmentType50L 
										  || aFragmentType == fragmentType0L))
								{
									isFragmentToBeAdded = true;
								}
								else
								{
									isFragmentToBeAdded = false;
								}
								
							}
							else
							{
								isFragmentToBeAdded = false;
							}
						}
						else
						{
							//for other
							isFragmentToBeAdded = true;
						}
						
						// Writes the name, m/z and visibility back into the FragmentsInfo so that
						// later peaks reuse them; this changes the objects returned by the
						// fragment module.
						aFragmentsInfo.setFragmentName(aFragmentName);
						aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
					
						aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);
					}
					else
					{
						// Later peaks read the cached values and skip all the category logic.
						aFragmentName = aFragmentsInfo.getFragmentName();
						aFragmentMBYZ = aFragmentsInfo.getFragmentMZ();
						isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
						
					}
					
					aSM = 0;
					aPPMSM = 0;
					aPPMDeltaMass = 0;
					aMDaErrorTol = 0;
					//for different charged state
					boolean isFragmentMatch = false;
					
					// Tests charge states 1 up to the precursor charge state; a charge state of 0
					// or less tests none, and every peak then gets a blank row.
					for(int s=1;s<=aChargeState;s++)
					{	
						
						
						// Candidate m/z for charge s is the fragment m/z plus (s - 1) adduct
						// masses in the direction of aDelta, divided by s. E.g. fragment 500.0
						// with adduct +1.0 at s = 2 gives (500 + 1) / 2 = 250.5, and with adduct
						// -1.0 gives 249.5.
						aSM = ((aFragmentMBYZ + (((s-1)*aDelta) * Math.abs(aAdductMass)))/s);
						isFragmentMatch = false;
						if(aMSMSErrorErrorToleranceUnit.equals(aDAUnitStr))
						{	
							// Da: absolute difference; e.g. a tolerance of 0.01 accepts a
							// candidate of 250.5 for peaks from 250.49 to 250.51.
							if(Math.abs(aSM-aMBYZValue) <= aMSMSErrorTolerance)
								isFragmentMatch = true;
						}
						else if(aMSMSErrorErrorToleranceUnit.equals(aPPMUnitStr))
						{	
							// ppm: the peak-to-candidate ratio must lie within 1 plus or minus
							// tolerance/1e6; e.g. 10 ppm gives bounds 0.99999 and 1.00001, and
							// peak 250.502 against 250.5 has a ratio of about 1.000008, a match.
							aPPMSM = aMBYZValue/aSM;
							aPPMDeltaMass = aMSMSErrorTolerance/1000000;
		
							if(aPPMSM <= (1+aPPMDeltaMass) && aPPMSM >= (1-aPPMDeltaMass) )
								isFragmentMatch = true;
						}
						else
						{	
							// Any other unit divides the tolerance by 1000 before the absolute
							// test, so 5 becomes 0.005.
							aMDaErrorTol = aMSMSErrorTolerance/1000;
		
							if( Math.abs(aSM-aMBYZValue) <= aMDaErrorTol)
								isFragmentMatch = true;
						}
						// A row is added only when the fragment both matches and is visible; one
						// fragment can add several rows when it matches at more than one charge
						// state.
						if(isFragmentMatch && isFragmentToBeAdded)
						{
							
								// With aRowCounter at 1, the first match is numbered 1 and the
								// counter becomes 2. A second match for the same peak is numbered
								// 1.1, the counter is reset to 1 and becomes 2 again. The next
								// peak's first match is numbered 2.
								if(aFragmentMatchCount == 0)
								{
									aRowVector.add(aRowCounter+"");
									aOldRowCounter = aRowCounter;
								}
								else
								{
									aRowVector.add(aOldRowCounter+"."+aFragmentMatchCount);
									aRowCounter = aOldRowCounter;
								}
								
								
								// Row layout: number, peak m/z, intensity, relative intensity,
								// fragment name, charge state, a false Boolean, fragment number,
								// then retention and drift times for MSE profiles.
								aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue)));
								// Intensities are cast to Double, so the profile's intensity list
								// must hold Double values.
								intensityL = (Double)aProfileIntensityList.get(i);
								aRowVector.add(new Double(aDecimalFormat.format(intensityL)));
								aRowVector.add(new Double(aDecimalFormat.format(intensityL*multiplyerForIntensityL)));
								aRowVector.add(aFragmentName);
								aRowVector.add(s+"");
								aRowVector.add(new Boolean(false));
								aRowVector.add(new Integer(aFragmentsInfo.getFragmentNo()));							
								if(isRetentionDriftTimeAvailable)
								{
									aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
									aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
								}
								aDataVector.add(aRowVector);
								aRowCounter = aRowCounter + 1;
								aFragmentMatchCount = aFragmentMatchCount+1;
								aTotalMatchCount++;
								
								if(!aIsAnyFragmentMatch)
								{	
									aIsAnyFragmentMatch = true;
								}
						}
						
					}
					
					
				
				
				}
				
				//for not matching fragments
				if(aFragmentMatchCount == 0)
				{	
					
					// A peak with no visible match still gets one row with a blank name and charge
					// and fragment number 0, so every peak is listed; aRowCounter then moves on by
					// one.
					aRowVector = new Vector();
					aRowVector.add(aRowCounter+"");
					aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue)));
					 intensityL = (Double)aProfileIntensityList.get(i);
					aRowVector.add(new Double(aDecimalFormat.format(intensityL)));
					aRowVector.add(new Double(aDecimalFormat.format(intensityL*multiplyerForIntensityL)));
					aRowVector.add("");
					aRowVector.add("");
					aRowVector.add(new Boolean(false));
					aRowVector.add(new Integer(0));
					if(isRetentionDriftTimeAvailable)
					{
						aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
						aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
					}
					aDataVector.add(aRowVector);
					aRowCounter = aRowCounter + 1;
				}
			
			}
			
			
			itsMSMSAnnotationPanel = null;
			// A new annotation panel receives the lipid number and whether any fragment matched;
			// it replaces any earlier panel in tab 1 and is registered with the internal frame.
			itsMSMSAnnotationPanel = new MultiPaneMSMSAnnotationPanel(itsTopFrame,aLipidNo,aIsAnyFragmentMatch);
			itsMSMSAnnotationPanel.getTableModel().setModel(aDataVector);
			itsMSMSAnnotationPanel.setDataVector(aDataVector);
			itsTabbedPane.setComponentAt(1,itsMSMSAnnotationPanel);
			// The status bar shows the total number of match rows, each charge-state match counted
			// separately.
			itsSeqInternalFrame.setMSMSAnnotationPanel(itsMSMSAnnotationPanel);
			//displays total no. of hits.
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+aTotalMatchCount);
		 
		   
			return true;
		 }
	}
	

	/**
	 * update the MultiPaneSearchResultsPanel
	 * by checking the type of ms search
	 * @param theProfileNo profile no.
	 * @param theMSLevel ms level
	 */
	protected void updateSearchResultsPanel(int theProfileNo,int theMSLevel)
	{
		// Sets the profile first, because the add methods and updateModel's column headers read
		// itsProfileNumber.
		this.itsProfileNumber = theProfileNo;
		// Level 2 or above needs the MSMS side: if its model or panel is null, for example after
		// an MS load nulled them, it is rebuilt, which also loads the data. Levels 1 and 0 do the
		// same for the MS side. In every other case, including negative levels, only updateModel
		// runs.
		if(theMSLevel >= 2 && (this.itsMSMSDataSearchResultsModel == null || this.itsMSMSDataSearchResultsPanel == null))
		{ 	
			this.addMSMSDataSearchPanelsToSplitPane(this.itsProfileNumber);
		 		
		}
		else if((theMSLevel == 1 || theMSLevel == 0) && (this.itsMSDataSearchResultsModel == null || this.itsMSDataSearchResultsPanel == null ))
		{  	
			this.addMSDataSearchPanelsToSplitPane(this.itsProfileNumber);
	  
		}
		else{
		this.updateModel(theProfileNo,theMSLevel);
		}
	}
	
	/**
	 * clear items from model and remove the enable/disable buttons
	 * as well as set the default tab as MSDataSearchResult
	 */
	protected void resetSearchResultPanels()
	{
		
		// The MS side is cleared when its model or panel is set, otherwise the MSMS side; one side
		// is handled per call, and data vectors are emptied in place so the tables stay bound to
		// the same models.
		if(this.itsMSDataSearchResultsModel != null || this.itsMSDataSearchResultsPanel != null)
		{	
			this.itsMSDataSearchResultsModel.getDataVector().removeAllElements();
			this.itsMSDataSearchResultsModel.fireTableDataChanged();
			this.itsMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(false);
			this.itsMSDataSearchResultsPanel.setRadioButtonEnable(false);
			if(this.itsMSAnnotationPanel != null)
			{
				this.itsMSAnnotationPanel.getTableModel().getDataVector().removeAllElements();
				this.itsMSAnnotationPanel.getTableModel().fireTableDataChanged();
			}
		}
		else if(this.itsMSMSDataSearchResultsModel != null || this.itsMSMSDataSearchResultsPanel != null)
		{	
			this.itsMSMSDataSearchResultsModel.getDataVector().removeAllElements();
			this.itsMSMSDataSearchResultsModel.fireTableDataChanged();
			this.itsMSMSDataSearchResultsPanel.getLipidStructureButton().setEnabled(false);
			this.itsMSMSDataSearchResultsPanel.getLipidFragmentsButton().setEnabled(false);
			if(this.itsMSMSAnnotationPanel != null)
			{
				this.itsMSMSAnnotationPanel.getTableModel().getDataVector().removeAllElements();
				this.itsMSMSAnnotationPanel.getTableModel().fireTableDataChanged();
			}
		}
		// The info table is blanked only once an info panel exists; the add methods create it
		// together with the info model.
		if(this.itsLipidInfoPanel != null)
		{
			this.itsSelectedLipidInfoModel.getDataVector().removeAllElements();
			
			Vector aCaptionVector = this.itsSeqInternalFrame.getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
										
				this.itsSelectedLipidInfoModel.addRow(aRow);
				this.itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}
		}
		// Returns to the results tab; if this changes the selection, stateChanged updates the hit
		// count.
		this.itsTabbedPane.setSelectedIndex(0);
	}
	
	//following method will check MZ highlighted and accordingly move the scrollBar
	public void setHighlightedMByZValue(double theMZ)
	{
		// Copied into a final local so that the anonymous thread can read it.
		final double aMZ = theMZ;
		
		if(this.itsMSDataSearchResultsModel != null)
		{	
			// Row data comes from the MS results model; when that model is null, the field keeps
			// its last value, which the thread clears after each run.
			this.itsRowDataVector = this.itsMSDataSearchResultsModel.getRowDataVector();
		}
		// With no rows, nothing runs and no dialog is shown.
		if(itsRowDataVector != null && itsRowDataVector.size()>0)
		{
			final SLProgressBarDlg aSLPrgBarDlg=new SLProgressBarDlg(itsTopFrame,
						MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
							MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
			Thread aThread = new Thread()
			{
				public void run()
				{
					int aFirstRowToBeHighlighted = -1;
		
					// A value of 0 or less skips the search and falls back to row 0. Otherwise
					// column 0 of each row is compared as a float with the m/z cast to float, by
					// exact equality, and the first equal row wins.
					if( aMZ > 0.0)
					{
						//find the first row with the given m/z
						for(int i=0;i<itsRowDataVector.size();i++)
			    		{
			    			if(Float.parseFloat(((Vector)itsRowDataVector.get(i)).get(0).toString()) == ((float)aMZ))
			    			{	
			    				aFirstRowToBeHighlighted = i;
			    				break;
			    			}
			    		}
					}
			    	
					if(itsMSDataSearchResultsModel != null)
			    	{	
			    		if(aFirstRowToBeHighlighted > -1)
			    		{
			    			
			    			// Scrolls by row height times row index, e.g. a height of 16 and row
			    			// 10 give 160 pixels. It then selects the row and enables export of
			    			// selected results.
			    			itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsMSDataSearchResultsPanel.getTable().getRowHeight()*aFirstRowToBeHighlighted);
			    			itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted,aFirstRowToBeHighlighted);
			    			itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
			    			
			    		}
			    		else
			    		{
			    			// No matching row: the view scrolls to the top, row 0 is selected and
			    			// export stays disabled.
			    			itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);
			    			itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			    			itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
			    		}
			    		// The panel is given the highlighted m/z in both cases, even when no row
			    		// matched.
			    		itsMSDataSearchResultsPanel.setHighlightedMByZ((float)aMZ);
			    	}
					
					
			    	repaint();
			    	// Clears the captured rows; the next call reads them again from the model.
			    	itsRowDataVector = null;
			    	
			    	// Tells the progress dialog's timer to stop once the search and scrolling are
			    	// done.
			    	aSLPrgBarDlg.setStopTimer(true);
				}
			};
			// Stop/close is disabled and the timer started before the thread starts; the dialog is
			// shown last, after the work has begun.
			aSLPrgBarDlg.disableStopOrCloseButton();
			aSLPrgBarDlg.getTimer().start();
			aThread.start();
			aSLPrgBarDlg.showSLProgressBarDlg();	
		}
		
	}
	
	
}
