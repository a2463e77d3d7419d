package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <b>ProjectGUIPanel</b> class holds a ProjectTreePanel represents project tree. and SeqInternalFrame
 * to view data for different sequence tree nodes.
 */
public class ProjectGUIPanel extends JPanel{
	/**
	 * TopFrame reference to pass GUI 
	 * components this object representing the class
	 * 
	 */
	private TopFrame itsTopFrame = null;
	
	/** 
	 * project Tree Panel represents full project tree.
	 */
	private ProjectTreePanel itsProjectTreePanel;
	
	/** 
	 * JSplitPane user can split project 
	 * panel and work space in this split
	 * pane. 
	 * 
	 */
	private JSplitPane itsSplitPane;
	
		/**
		 * ProjectGUIPanel constructor and will construct ProjectTreePanel.
		 * 
		 * @param theParentTopFrame Parent to this object
		 */
	public ProjectGUIPanel(TopFrame theParentTopFrame){
		itsTopFrame = theParentTopFrame;
        setLayout(new BorderLayout());
        // Create a new project tree panel.
        itsProjectTreePanel = new ProjectTreePanel(theParentTopFrame); 
        this.setBackground(Color.lightGray);
        itsSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,itsProjectTreePanel,new JPanel());
        // Set split pane divider location.
        itsSplitPane.setDividerLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()*1/4 - 70);
        itsSplitPane.setOneTouchExpandable(true);  // Set the split pane one touch expandable.
        itsSplitPane.setDividerSize(7);  // Set the small size to the divider.
       
        add(itsSplitPane, BorderLayout.CENTER);  // Add the component to this panel.
		
	}
	
	/**
	 * Reloads the data analysis nodes of the ProjectTreePanel and
	 * adds the panel back to the split pane.
	 */
	public void load(){
		// The tree panel is removed before reloading and added back afterwards; passing an empty
		// list, empty strings, -1 and null asks for a reload with no selection.
		itsSplitPane.remove(itsProjectTreePanel);
		itsProjectTreePanel.loadMSAndMSMSDataAnalysisNodes(new ArrayList(),"","",-1,null,true);
		itsSplitPane.add(itsProjectTreePanel);
	}
	
	/**
	 * This method will take reference of new created profile node and 
	 * add it to SequenceInternalFrame.
	 * 
	 * @param theProfileTreeeNode Selected profile node
	 * @return new sequence internal frame added to sequence window or not
	 */
	public boolean addToSequenceWin(ProfileTreeNode theProfileTreeeNode){
		// Setting the right component can move the divider, so its location is saved here and
		// restored as the last step.
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theProfileTreeeNode,itsTopFrame);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame); // add sequence internal frame to split pane.
		
		// ACTIVE_FRAME is read after the new frame is placed, so it still names the previous
		// frame; it must be read before setActiveFrame replaces it.
		SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME; 
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			aSeqFrameToBeClosed = null;
			// The old frame is only dropped from the split pane here, not disposed.
			System.gc();
		}
		// Set active frame and update export actions.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		itsTopFrame.updateExportActions();
		
		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);	
		// The inner divider sits 321 pixels above the bottom of this panel; other node types use
		// 253, 250 or the full height.
		aSeqInternalFrame.setDividerLocation(getHeight()-321);
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message in case of error in selecting the frame.
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}
	
	/**
	 * This method will take reference of new created DefaultMutableTreeNode and add it
	 * to SequenceInternalFrame.
	 * 
	 * @param theNode Selected Module node.
	 * @return new sequence internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(DefaultMutableTreeNode theNode){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theNode,itsTopFrame);
		itsSplitPane.setRightComponent(aSeqInternalFrame); // add sequence internal frame to split pane.
		// This sets the divider to its current value, since this overload does not size the new
		// frame first.
		itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());
		SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed != null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			aSeqFrameToBeClosed = null;
			System.gc();
		}
		// Set active frame and update export actions.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		itsTopFrame.updateExportActions();
		
		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();     // Print error message in case of error in selecting the frame.
		}	
		itsSplitPane.setDividerLocation(dividerLocationL);

		return true;
	}
	
	/**
	 * This method will take reference of new created profile node and 
	 * Profile data to add it to SequenceInternalFrame.
	 * 
	 * @param theProfileTreeeNode Selected profile node.
	 * @param theProfileDataVector Vector of Profile data.
	 * @return new sequence internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(ProfileTreeNode theProfileTreeeNode,Vector theProfileDataVector){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theProfileTreeeNode,itsTopFrame,theProfileDataVector);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame); // add sequence internal frame to split pane.
		
		SeqInternalFrame  aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			aSeqFrameToBeClosed = null;
			System.gc();
		}
		// Set active frame and Update models.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		aSeqInternalFrame.updateModel();

		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
		aSeqInternalFrame.setDividerLocation(getHeight()-321);
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message in case of error in selecting the frame.
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}
	
	/**
	 * This method takes reference of new created database search node and add it  
	 * to the SequenceInternalFrame. 
	 *  
	 * @param theSequenceTreeNode Selected database search node.
	 * @return true or false whether internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(DataBaseSearchTreeNode theSequenceTreeNode){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theSequenceTreeNode,itsTopFrame);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame); // add sequence internal frame to split pane.
		
		SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed != null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			aSeqFrameToBeClosed = null;
			System.gc();
		}
		// set active frame.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		
		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);	
		aSeqInternalFrame.setDividerLocation(getHeight()-253);
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message in case of error in selecting the frame.
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}
	
	/**
	 * This method take reference of new created isotopic ratio distribution theIsotopicRatioDistTreeNode
	 * to SequenceInternalFrame.  
	 * 
	 * @param theIsotopicRatioDistTreeNode IsotopicRatioDistTreeNode to open new sequence internal frame.
	 * @return new sequence internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(LipidQuantitationTreeNode theIsotopicRatioDistTreeNode){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theIsotopicRatioDistTreeNode,itsTopFrame);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame); // add sequence internal frame to split pane.
				
		SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;  
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			aSeqFrameToBeClosed = null;
			System.gc();
		}
		// Set active frame and Update models.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		aSeqInternalFrame.updateModel();
				
		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);	
		aSeqInternalFrame.setDividerLocation(getHeight()-250);
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message in case of error in selecting the frame.
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}
	
	/**
	 * This method takes reference of new created processed data profile node 
	 *  and add it to the SequenceInternalFrame
	 * 
	 * @param theProcessedDataProfileTreeNode - ProcessedDataProfileTreeNode to open new sequence internal frame.
	 * @return new sequence internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(ProcessedDataProfileTreeNode theProcessedDataProfileTreeNode){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theProcessedDataProfileTreeNode,itsTopFrame);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame); // add sequence internal frame to split pane.
				
		SeqInternalFrame  aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME; 
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			aSeqFrameToBeClosed = null;
			System.gc();
		}
		
		// Set active frame and Update models.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		aSeqInternalFrame.updateModel();
				
		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);	
		aSeqInternalFrame.setDividerLocation(getHeight()-250);
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message in case of error in selecting the frame.
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}
	
	/**
	 * This method take reference of new created LCMSDataAnalysisTreeNode,And add it  
	 * to the SequenceInternalFrame. 
	 * 
	 * @param theDataAnalysisTreeNode - LCMSDataAnalysisTreeNode to open new sequence internal frame.
	 * @param thePeakList - PeakListDetails object.
	 * @return true or false whether internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(LCMSDataAnalysisTreeNode theDataAnalysisTreeNode,PeakListDetails thePeakList){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theDataAnalysisTreeNode,itsTopFrame,thePeakList);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame);  // add sequence internal frame to split pane.
		
		SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			// This overload drops the old frame without calling the garbage collector.
			aSeqFrameToBeClosed = null;
		}
		// Set active frame and update export component.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);
		itsTopFrame.updateExportActions();
		
		aSeqInternalFrame.setVisible(true);  
		aSeqInternalFrame.setEnabled(true);  // set internal frame enable.	
		// Putting the inner divider at the full panel height keeps the lower pane of the frame
		// hidden.
		aSeqInternalFrame.setDividerLocation(getHeight());
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message in case of error in selecting the frame.
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}
	
	/**
	 * This method take reference of new LCMSDataAnalysisTreeNode, and add it  
	 * to the SequenceInternalFrame. 
	 * 
	 * @param theDataAnalysisTreeNode - LCMSDataAnalysisTreeNode to open new sequence internal frame.
	 * @return true or false whether internal frame added to sequence window or not.
	 */
	public boolean addToSequenceWin(LCMSDataAnalysisTreeNode theDataAnalysisTreeNode){
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theDataAnalysisTreeNode,itsTopFrame,null);
		aSeqInternalFrame.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(aSeqInternalFrame);// add sequence internal frame to split pane.
				
		SeqInternalFrame  aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;		
		// checks active frame is null or not.
		if(aSeqFrameToBeClosed !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(aSeqFrameToBeClosed);
			// check LCMS data analysis tree node is null or not.
			if(aSeqFrameToBeClosed.getLCMSDataAnalysisTreeNode()!=null){			
				// checks parent profile no.
				if(aSeqFrameToBeClosed.getLCMSDataAnalysisTreeNode().getParentProfileNo()==0){
					// Each model drops its peak list before the table drops the model, so the list
					// is not held by a model that outlives the frame.
					aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().getPeakListTableModel().setPeakListObjectToNull();
					aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setPeaklistTableModelToNull();
					aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().getPeakListTableColumnModel().setPeakListObjectToNull();
					aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setPeaklistTableColumnModelToNull();					
				}
				aSeqFrameToBeClosed.dispose();
			}
			aSeqFrameToBeClosed = null;
			System.gc();
		}
		// Set active frame and update export actions.
		itsTopFrame.setActiveFrame(aSeqInternalFrame);			
		itsTopFrame.updateExportActions();
		
		aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true); // Set enable the internal frame.	
		int aSize = getHeight();     
		// A top-level analysis keeps the lower pane hidden; one under a profile shows it 321
		// pixels above the bottom.
		if (theDataAnalysisTreeNode.getParentProfileNo() == 0)
			aSeqInternalFrame.setDividerLocation(aSize);
		else
			aSeqInternalFrame.setDividerLocation((aSize-321));
		try {
			// set selected frame.
			aSeqInternalFrame.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message instead of actually ignoring the error
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}

	/**
	 * This method takes reference of new created lipid quantitation sample node and
	 * add it to Sequence Internal Frame
	 *
	 * @param lipidQuantitationSampleTreeNode
	 * @return true when the internal frame is added to the sequence window.
	 */
	public boolean addToSequenceWin(LipidQuantitationSampleTreeNode lipidQuantitationSampleTreeNode) {
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame seqInternalFrameL= new SeqInternalFrame(lipidQuantitationSampleTreeNode,itsTopFrame);
		seqInternalFrameL.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(seqInternalFrameL); // add sequence internal frame to split pane.

		SeqInternalFrame seqFrameToBeClosedL = TopFrame.ACTIVE_FRAME;
		// checks active frame is null or not.
		if(seqFrameToBeClosedL !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(seqFrameToBeClosedL);
			seqFrameToBeClosedL = null;
			System.gc();
		}
		// Set active frame and Update models.
		itsTopFrame.setActiveFrame(seqInternalFrameL);
		seqInternalFrameL.updateModel();

		seqInternalFrameL.setVisible(true);
		seqInternalFrameL.setEnabled(true);
		// This size is computed but never applied, so the inner divider stays where the frame puts
		// it.
		int aSize = getHeight() - 250;

		try {
			// set selected frame.
			seqInternalFrameL.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message instead of actually ignoring the error
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}


	/**
	 * Opens a lipid quantitation experiment node in a new frame, with the same steps as the sample
	 * overload: the old active frame is removed and the new one becomes active.
	 */
	public boolean addToSequenceWin(LipidQuantitationExperimentTreeNode lipidQuantitationExperimentTreeNode) {
		int dividerLocationL = itsSplitPane.getDividerLocation(); // get divider location.
		// Get sequence internal frame.
		SeqInternalFrame seqInternalFrameL= new SeqInternalFrame(lipidQuantitationExperimentTreeNode,itsTopFrame);
		seqInternalFrameL.setSize(getWidth(),itsProjectTreePanel.getHeight());
		itsSplitPane.setRightComponent(seqInternalFrameL); // add sequence internal frame to split pane.
		SeqInternalFrame seqFrameToBeClosedL = TopFrame.ACTIVE_FRAME;
		// checks active frame is null or not.
		if(seqFrameToBeClosedL !=null){
			// remove sequence internal frame to be closed.
			itsSplitPane.remove(seqFrameToBeClosedL);
			seqFrameToBeClosedL = null;
			System.gc();
		}
		// Set active frame and Update models.
		itsTopFrame.setActiveFrame(seqInternalFrameL);
		seqInternalFrameL.updateModel();

		seqInternalFrameL.setVisible(true);
		seqInternalFrameL.setEnabled(true);
		int aSize = getHeight() - 250;

		try {
			// set selected frame.
			seqInternalFrameL.setSelected(true);
		}
		catch (Exception theException){
			theException.printStackTrace();  // Print error message instead of actually ignoring the error
		}
		itsSplitPane.setDividerLocation(dividerLocationL);
		return true;
	}


	
	/**
	 * This method removes selected frame from split pane and place blank panel 
	 * as right component of split pane. 
	 */
	 public void closeSelectedFrame(){
	        SeqInternalFrame aSeqFrame = TopFrame.ACTIVE_FRAME;
	        int dividerLocationL = itsSplitPane.getDividerLocation();  // Get the divider location.
	        // The divider location was already read before this null check, so a null split pane
	        // fails before the check is reached.
	        if(itsSplitPane != null && aSeqFrame != null){
	            itsSplitPane.remove(aSeqFrame);
	            JPanel aBlankPanel = new JPanel();  // Create a JPanel Object.
	            aBlankPanel.setBackground(Color.lightGray);  // Set back ground color.
	            itsSplitPane.setRightComponent(aBlankPanel);  // Set right component of split pane to blank panel.
	            // Clearing ACTIVE_FRAME keeps a later addToSequenceWin from removing a frame that
	            // is no longer in the split pane.
	            TopFrame.ACTIVE_FRAME = null;  // Set null to selected internal frame.
	            System.gc();  // Call of the garbage collector. 
	            itsSplitPane.setDividerLocation(dividerLocationL);  // Set divider location.
	        }
	 }
	  
 /**
	 * Get Project Tree Panel Method
	 * This method returns ProjectTreePanel component of project panel.
	 * @return Component itsProjectTreePanel.
	 */
	public ProjectTreePanel getProjectTreePanel(){
		return itsProjectTreePanel;
	}
	
   
  
}
