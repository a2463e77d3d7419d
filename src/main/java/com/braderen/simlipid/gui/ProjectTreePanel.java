package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.ProjectTreeModel;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <b>ProjectTreePanel</b> holds the project tree: the project node with the MS and MS/MS data
 * analysis node (the loaded profiles, grouped under the name of the file they were loaded from,
 * MS/MS profiles under their MS profile), the database search node, the lipid quantitation node
 * and the LC-MS data analysis node. Below the tree it shows the lipid information panel of the
 * selected search result.
 */
public class ProjectTreePanel extends JPanel {

	/** The main frame; its managers hold the project's data. */
	private TopFrame itsTopFrame;

	/** The tree of the project. */
	private JTree itsProjectTree;

	/** The model of itsProjectTree. */
	private ProjectTreeModel itsProjectTreeModel;

	/** The project node, root of the tree. */
	private DefaultMutableTreeNode itsRootNode;

	/** Parent of the profile nodes. */
	private DefaultMutableTreeNode itsProfileRootNode;

	/** Parent of the database search nodes. */
	private DefaultMutableTreeNode itsDataBaseSearchRootNode;

	/** Parent of the lipid quantitation nodes. */
	private DefaultMutableTreeNode itsLipidQuantitationRootNode;

	/** Parent of the LC-MS data analysis nodes. */
	private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode;

	/** The lipid information panel shown below the tree; null when none is shown. */
	private JPanel itsLipidInfoPanel;

	/** While true, a change of selection does not open the selected node. */
	private boolean itsIsNewNodeLoad = false;

	/**
	 * Builds the panel with the empty project tree of theTopFrame's project.
	 * 
	 * @param theTopFrame the main frame.
	 */
	public ProjectTreePanel(TopFrame theTopFrame) {
		itsTopFrame = theTopFrame;
		setLayout(new BorderLayout());
		itsRootNode = new DefaultMutableTreeNode(itsTopFrame.getProjectManager().getProjectInfo().getProjectName());
		itsProfileRootNode = new DefaultMutableTreeNode(MenuBundle.getValue("MSDATASEARCH_NODE"));
		itsDataBaseSearchRootNode = new DefaultMutableTreeNode(MenuBundle.getValue("DATABASESEARCH_NODE"));
		itsLipidQuantitationRootNode = new DefaultMutableTreeNode(MenuBundle.getValue("LIPID_QUANTITATION"));
		itsLCMSDataAnalysisRootNode = new DefaultMutableTreeNode(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"));
		// The four group roots are direct children of the project node. openNode and the popup
		// menu rely on that depth to treat them as groups.
		itsRootNode.add(itsProfileRootNode);
		itsRootNode.add(itsDataBaseSearchRootNode);
		itsRootNode.add(itsLipidQuantitationRootNode);
		itsRootNode.add(itsLCMSDataAnalysisRootNode);

		itsProjectTreeModel = new ProjectTreeModel(itsRootNode);
		itsProjectTreeModel.setProjectTreePanel(this);
		itsProjectTree = new JTree(itsProjectTreeModel);
		itsProjectTree.setCellRenderer(new SampleTreeCellRenderer(itsTopFrame));
		itsProjectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		itsProjectTree.setShowsRootHandles(true);
		// Without this registration the JTree shows none of its cell renderer's tool tips.
		ToolTipManager.sharedInstance().registerComponent(itsProjectTree);

		itsProjectTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent theEvent) {
				// Only a newly selected path opens a node; a deselection does not. While
				// itsIsNewNodeLoad is true, the code that changed the selection does the opening
				// itself.
				if (!itsIsNewNodeLoad && theEvent.isAddedPath())
					openNode((DefaultMutableTreeNode) theEvent.getPath().getLastPathComponent());
			}
		});
		itsProjectTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent theEvent) {
				// A group whose children are not loaded yet holds one placeholder (number -1).
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) theEvent.getPath().getLastPathComponent();
				if (aNode.getChildCount() > 0 && aNode.getFirstChild() instanceof ProfileTreeNode
						&& ((ProfileTreeNode) aNode.getFirstChild()).getProfileNumber() == -1) {
					ProfileTreeNode aLink = (ProfileTreeNode) aNode.getFirstChild();
					// The group is filled before it expands, so the expanded group shows the
					// loaded profiles in place of the placeholder. The placeholder's sheet name is
					// passed as the file type.
					fillProfileGroup(aNode, aLink.getSheetName());
				}
			}

			public void treeWillCollapse(TreeExpansionEvent theEvent) {
			}
		});
		itsProjectTree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent theEvent) {
				TreePath aPath = itsProjectTree.getPathForLocation(theEvent.getX(), theEvent.getY());
				// Popup triggers fire on press on some platforms and on release on others, so a
				// right button release is accepted as well.
				if (aPath == null || !(theEvent.isPopupTrigger() || SwingUtilities.isRightMouseButton(theEvent)))
					return;
				// Selecting first makes the menu act on the clicked node. This selection also
				// opens the node unless itsIsNewNodeLoad is set.
				itsProjectTree.setSelectionPath(aPath);
				if (aPath.getPathCount() > 2)  // no menu on the project node and the four group roots
					new ProjectTreePopupMenu(itsTopFrame).show(itsProjectTree, theEvent.getX(), theEvent.getY());
			}
		});
		add(new JScrollPane(itsProjectTree), BorderLayout.CENTER);
	}

	/** @return the profile module of the project. */
	private MSProfileModule getProfileModule() {
		// The cast fails unless the profile manager's module is an MSProfileModule.
		return (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
	}

	// ===================== Accessors ===================== //

	/** @return the main frame. */
	public TopFrame getTopFrame() {
		return itsTopFrame;
	}

	/** @return the project tree. */
	public JTree getProjectTree() {
		return itsProjectTree;
	}

	/** @return the model of the project tree. */
	public ProjectTreeModel getProjectTreeModel() {
		return itsProjectTreeModel;
	}

	/**
	 * Sets the model getProjectTreeModel returns; theProjectTreeModel refers back to this panel.
	 * The tree itself keeps the model of the whole project.
	 * 
	 * @param theProjectTreeModel the model.
	 */
	public void setProjectTreeModel(ProjectTreeModel theProjectTreeModel) {
		itsProjectTreeModel = theProjectTreeModel;
		itsProjectTreeModel.setProjectTreePanel(this);
	}

	/** @return the model the tree shows, over the whole project. */
	private DefaultTreeModel getTreeModel() {
		// All structural changes go through this model so the tree is told about them; the cast
		// requires a DefaultTreeModel.
		return (DefaultTreeModel) itsProjectTree.getModel();
	}

	/** @return the parent of the profile nodes. */
	public DefaultMutableTreeNode getProfileRootNode() {
		return itsProfileRootNode;
	}

	/** @return the parent of the database search nodes. */
	public DefaultMutableTreeNode getDataBaseSearchRootNode() {
		return itsDataBaseSearchRootNode;
	}

	/** @return the parent of the lipid quantitation nodes. */
	public DefaultMutableTreeNode getLipidQuantitationRootNode() {
		return itsLipidQuantitationRootNode;
	}

	/** @return the parent of the LC-MS data analysis nodes. */
	public DefaultMutableTreeNode getLCMSDataAnalysisSearchRootNode() {
		return itsLCMSDataAnalysisRootNode;
	}

	/**
	 * While theIsNewNodeLoad is true, selecting a node does not open it (the caller opens it).
	 * 
	 * @param theIsNewNodeLoad true before the caller selects a node it opens itself.
	 */
	public void setIsNewNodeLoad(boolean theIsNewNodeLoad) {
		// Callers that set this to true must set it back to false, or selections made by the user
		// stop opening nodes.
		itsIsNewNodeLoad = theIsNewNodeLoad;
	}

	// ===================== Selection ===================== //

	/** @return the selected node, or null when nothing is selected. */
	public DefaultMutableTreeNode getSelectedNode() {
		TreePath aPath = itsProjectTree.getSelectionPath();
		return aPath == null ? null : (DefaultMutableTreeNode) aPath.getLastPathComponent();
	}

	/** @return the selected node if it is a profile node, else null. */
	public ProfileTreeNode getSelProfileTreeNode() {
		return getSelectedNode() instanceof ProfileTreeNode ? (ProfileTreeNode) getSelectedNode() : null;
	}

	/** @return the selected node if it is a database search node, else null. */
	public DataBaseSearchTreeNode getSelDataBaseSearchTreeNode() {
		return getSelectedNode() instanceof DataBaseSearchTreeNode ? (DataBaseSearchTreeNode) getSelectedNode() : null;
	}

	/** @return the selected node if it is a lipid quantitation node, else null. */
	public LipidQuantitationTreeNode getSelLipidQuantitationTreeNode() {
		return getSelectedNode() instanceof LipidQuantitationTreeNode ? (LipidQuantitationTreeNode) getSelectedNode() : null;
	}

	/** @return the selected node if it is a processed data node, else null. */
	public ProcessedDataProfileTreeNode getSelProcessedDataProfileTreeNode() {
		return getSelectedNode() instanceof ProcessedDataProfileTreeNode ? (ProcessedDataProfileTreeNode) getSelectedNode() : null;
	}

	/**
	 * Selects theNode and scrolls it into view, without opening it (the caller opens it).
	 * 
	 * @param theNode the node to select.
	 */
	public void setSelectedNode(DefaultMutableTreeNode theNode) {
		selectNode(theNode);
	}

	/**
	 * Selects the profile node numbered theProfileNo, without opening it.
	 * 
	 * @param theProfileNo the profile number.
	 */
	public void setSelectedTreeNodeNumber(int theProfileNo) {
		// Only loaded nodes are searched. A profile whose group still holds its placeholder is not
		// found, and then nothing is selected.
		ProfileTreeNode aNode = findProfileNode(itsProfileRootNode, theProfileNo);
		if (aNode != null)
			selectNode(aNode);
	}

	/**
	 * Selects theNode with the opening of selected nodes held off.
	 */
	private void selectNode(DefaultMutableTreeNode theNode) {
		if (theNode == null)  // the frames of other nodes than profiles name no profile node
			return;
		// The earlier value is restored, not reset to false, so a caller that set the flag itself
		// keeps it set. setSelectionPath notifies the listener at once, so the flag must be set
		// before that call.
		boolean aIsNewNodeLoad = itsIsNewNodeLoad;
		itsIsNewNodeLoad = true;
		TreePath aPath = new TreePath(theNode.getPath());
		itsProjectTree.setSelectionPath(aPath);
		itsProjectTree.scrollPathToVisible(aPath);
		itsIsNewNodeLoad = aIsNewNodeLoad;
	}

	/**
	 * Selects theNode and opens it in the sequence window.
	 */
	private void selectAndOpenNode(DefaultMutableTreeNode theNode) {
		selectNode(theNode);
		openNode(theNode);
	}

	/**
	 * Opens theNode in the sequence window; the project node and the four group roots are not
	 * opened. A profile placeholder loads its group and opens the group's first profile.
	 */
	private void openNode(DefaultMutableTreeNode theNode) {
		// This action is turned off on every open. Only the database search root and its nodes
		// then call updateSearchActions.
		itsTopFrame.getDataBaseSearchAction().setEnabled(false);
		if (theNode == itsDataBaseSearchRootNode || theNode instanceof DataBaseSearchTreeNode)
			itsTopFrame.updateSearchActions();
		// A file group sits under the profile root, not under the project node, so it passes this
		// test and is opened by the last branch.
		if (theNode == null || theNode == itsRootNode || theNode.getParent() == itsRootNode) {
			itsTopFrame.getMSDataSearchAction().setEnabled(false);  // no scan is searched from the project or a group
			itsTopFrame.getMSMSSearchAction().setEnabled(false);
			return;
		}
		ProjectGUIPanel aProjectGUIPanel = itsTopFrame.getProjectGUIPanel();
		if (theNode instanceof ProfileTreeNode) {
			ProfileTreeNode aNode = (ProfileTreeNode) theNode;
			// Filling the group replaces the placeholder. The profile that filling selected then
			// stands in for it, or null when nothing was selected.
			if (aNode.getProfileNumber() == -1) {
				loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode) aNode.getParent(), -1,
						aNode.getSheetName(), aNode.getProfileType());
				aNode = getSelProfileTreeNode();
			}
			if (aNode != null)
				aProjectGUIPanel.addToSequenceWin(aNode);
		} else if (theNode instanceof DataBaseSearchTreeNode) {
			aProjectGUIPanel.addToSequenceWin((DataBaseSearchTreeNode) theNode);
		} else if (theNode instanceof LipidQuantitationTreeNode) {
			aProjectGUIPanel.addToSequenceWin((LipidQuantitationTreeNode) theNode);
		} else if (theNode instanceof ProcessedDataProfileTreeNode) {
			aProjectGUIPanel.addToSequenceWin((ProcessedDataProfileTreeNode) theNode);
		} else if (theNode instanceof LCMSDataAnalysisTreeNode) {
			aProjectGUIPanel.addToSequenceWin((LCMSDataAnalysisTreeNode) theNode);
		} else if (theNode instanceof LipidQuantitationSampleTreeNode) {
			aProjectGUIPanel.addToSequenceWin((LipidQuantitationSampleTreeNode) theNode);
		} else if (theNode instanceof LipidQuantitationExperimentTreeNode) {
			aProjectGUIPanel.addToSequenceWin((LipidQuantitationExperimentTreeNode) theNode);
		} else {
			aProjectGUIPanel.addToSequenceWin(theNode);  // a file group
		}
	}

	/**
	 * Removes the selected node from the tree.
	 */
	public void removeSelectedNode() {
		DefaultMutableTreeNode aNode = getSelectedNode();
		// The project node has no parent, so it is never removed. Only the tree changes here; the
		// profile module is not called.
		if (aNode != null && aNode.getParent() != null)
			getTreeModel().removeNodeFromParent(aNode);
	}

	// ===================== Names ===================== //

	/**
	 * @param theProfileNo the number of a profile or other project node.
	 * @return its stored name.
	 */
	public String getProfileName(int theProfileNo) {
		return getProfileModule().getProfileName(theProfileNo);
	}

	/**
	 * Tells whether no node of the tree is labelled theName.
	 * 
	 * @param theName the name.
	 * @return true when theName is not taken.
	 */
	public boolean isNameUnique(String theName) {
		Enumeration aEnum = itsRootNode.breadthFirstEnumeration();
		while (aEnum.hasMoreElements()) {
			// Every node's label counts, the project node and group roots included, and the match
			// is case-sensitive.
			if (theName.equals(String.valueOf(aEnum.nextElement())))
				return false;
		}
		return true;
	}

	/**
	 * Tells whether no profile of theProfileType loaded from the same file (theParentProfileName,
	 * theFileNo) under the same parent profile is named theName.
	 * 
	 * @return true when theName is not taken there.
	 */
	public boolean isNameUnique(String theName, int theProfileType, String theParentProfileName,
			int theParentProfileNo, int theFileNo) {
		Enumeration aEnum = itsProfileRootNode.breadthFirstEnumeration();
		while (aEnum.hasMoreElements()) {
			Object aNode = aEnum.nextElement();
			if (aNode instanceof ProfileTreeNode) {
				ProfileTreeNode aProfileNode = (ProfileTreeNode) aNode;
				// String.valueOf makes two null parent names count as equal without a
				// NullPointerException.
				if (theName.equals(aProfileNode.getProfileName()) && aProfileNode.getProfileType() == theProfileType
						&& aProfileNode.getParentProfileNo() == theParentProfileNo && aProfileNode.getFileNo() == theFileNo
						&& String.valueOf(theParentProfileName).equals(String.valueOf(aProfileNode.getParentName())))
					return false;
			}
		}
		return true;
	}

	/**
	 * Stores theNewName as the name of the selected node.
	 * 
	 * @param theNewName the new name.
	 */
	public void updateProfileName(String theNewName) {
		// A node without a stored number gives -1. Only the stored name changes; the tree node is
		// not relabelled.
		int aNodeNo = getNodeNumber(getSelectedNode());
		List aTypeInfoList = getProfileModule().getProfileTypeInfoList(aNodeNo);
		// The first entry of the type list is the profile type passed on. When the list is empty,
		// nothing is stored.
		if (aTypeInfoList.size() > 0)
			getProfileModule().updateProfileName(aNodeNo, theNewName, ((Integer) aTypeInfoList.get(0)).intValue());
	}

	/**
	 * Gives the children of the selected node that were named after theOldParentName the parent
	 * name theNewParentName.
	 */
	public void updateParentName(String theOldParentName, String theNewParentName) {
		DefaultMutableTreeNode aSelectedNode = getSelectedNode();
		// Only direct children are looked at, and only processed data nodes among them.
		for (int i = 0; aSelectedNode != null && i < aSelectedNode.getChildCount(); i++) {
			Object aChild = aSelectedNode.getChildAt(i);
			if (aChild instanceof ProcessedDataProfileTreeNode
					&& theOldParentName.equals(((ProcessedDataProfileTreeNode) aChild).getParentName()))
				((ProcessedDataProfileTreeNode) aChild).setParentName(theNewParentName);
		}
	}

	/**
	 * Stores theDefaultParameter as the default parameters of theProfileNo.
	 */
	public void updateDefaultParamObj(int theProfileNo, ProfileParameters theDefaultParameter) {
		getProfileModule().updateDefaultParamObj(theProfileNo, theDefaultParameter);
	}

	/**
	 * @return the stored number of theNode, or -1 for a node without one.
	 */
	private int getNodeNumber(DefaultMutableTreeNode theNode) {
		if (theNode instanceof ProfileTreeNode)
			return ((ProfileTreeNode) theNode).getProfileNumber();
		if (theNode instanceof DataBaseSearchTreeNode)
			return ((DataBaseSearchTreeNode) theNode).getDataBaseSearchNumber();
		if (theNode instanceof LipidQuantitationTreeNode)
			return ((LipidQuantitationTreeNode) theNode).getLipidQuantitationNodeNumber();
		if (theNode instanceof ProcessedDataProfileTreeNode)
			return ((ProcessedDataProfileTreeNode) theNode).getProcessedDataProfileNumber();
		return -1;
	}

	// ===================== Lipid information panel ===================== //

	/**
	 * Shows theLipidInfoPanel below the tree, in place of the one shown before.
	 * 
	 * @param theLipidInfoPanel the lipid information panel of the selected result.
	 */
	public void initMultiPaneLipidInfoPanel(JPanel theLipidInfoPanel) {
		// Removing the old panel first keeps itsLipidInfoPanel equal to the panel actually shown
		// in the SOUTH region.
		removeLipidInfoPanel();
		itsLipidInfoPanel = theLipidInfoPanel;
		add(itsLipidInfoPanel, BorderLayout.SOUTH);
		revalidate();
		repaint();
	}

	/**
	 * Removes the lipid information panel from below the tree.
	 */
	public void removeLipidInfoPanel() {
		if (itsLipidInfoPanel != null) {
			remove(itsLipidInfoPanel);
			itsLipidInfoPanel = null;
			revalidate();
			repaint();
		}
	}

	// ===================== MS and MS/MS profiles ===================== //

	/**
	 * Loads profile nodes under the MS and MS/MS data analysis node: each under the group of the
	 * file it was loaded from (its parent name), an MS/MS profile under its MS profile. Then the
	 * profile theToBeSelectedProfileNo (else the first profile of theParentName's group, else the
	 * first profile) is selected and opened.
	 * 
	 * @param theProfileTreeNodeList the profile nodes (ProfileTreeNode) to show.
	 * @param theParentName the file of the profile to select.
	 * @param theFileType the file type of that file.
	 * @param theToBeSelectedProfileNo the profile to select, or -1.
	 * @param theProfileDataVector the data of the profile to select, opened with it; may be null.
	 * @param isWholeTreeToReload true to replace all profile nodes, false to replace only those of
	 *        theParentName's group.
	 * @return true when the tree holds a profile node.
	 */
	public boolean loadMSAndMSMSDataAnalysisNodes(List theProfileTreeNodeList, String theParentName, String theFileType,
			int theToBeSelectedProfileNo, Vector theProfileDataVector, boolean isWholeTreeToReload) {
		// All children of the profile root go, file groups included.
		if (isWholeTreeToReload) {
			itsProfileRootNode.removeAllChildren();
			addProfileNodes(theProfileTreeNodeList);
		} else {
			List aGroupNodeList = new ArrayList();
			for (int i = 0; i < theProfileTreeNodeList.size(); i++) {
				ProfileTreeNode aNode = (ProfileTreeNode) theProfileTreeNodeList.get(i);
				// String.valueOf lets a null theParentName pick the profiles that have no parent
				// name.
				if (String.valueOf(theParentName).equals(String.valueOf(aNode.getParentName())))
					aGroupNodeList.add(aNode);
			}
			// For a null parent name this is the profile root itself. In that case only its direct
			// profile nodes are removed, and the file groups stay.
			DefaultMutableTreeNode aGroup = findGroupNode(theParentName, theFileType);
			// An existing group node is kept, and only its children are replaced. A missing group
			// is created by addProfileNodes.
			if (aGroup != null && aGroup != itsProfileRootNode)
				aGroup.removeAllChildren();
			// Going from the last index down keeps the indexes not yet visited valid after each
			// removal.
			for (int i = itsProfileRootNode.getChildCount() - 1; aGroup == itsProfileRootNode && i >= 0; i--) {
				if (itsProfileRootNode.getChildAt(i) instanceof ProfileTreeNode)  // profiles of no file
					itsProfileRootNode.remove(i);
			}
			addProfileNodes(aGroupNodeList);
		}
		// Adding and removing children on the nodes themselves notifies no one, so the model is
		// reloaded once here.
		getTreeModel().reload(itsProfileRootNode);

		// The fallbacks run in this order: the numbered profile, then the first profile of
		// theParentName's group, then the first profile anywhere. -2 matches any profile.
		ProfileTreeNode aToBeSelected = theToBeSelectedProfileNo == -1 ? null
				: findProfileNode(itsProfileRootNode, theToBeSelectedProfileNo);
		if (aToBeSelected == null && findGroupNode(theParentName, theFileType) != null)
			aToBeSelected = findProfileNode(findGroupNode(theParentName, theFileType), -2);
		if (aToBeSelected == null)
			aToBeSelected = findProfileNode(itsProfileRootNode, -2);
		if (aToBeSelected != null) {
			// A placeholder's group is filled first, and then the requested number is looked up
			// among the loaded profiles.
			if (aToBeSelected.getProfileNumber() == -1) {
				loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode) aToBeSelected.getParent(),
						theToBeSelectedProfileNo, aToBeSelected.getSheetName(), aToBeSelected.getProfileType());
				aToBeSelected = getSelProfileTreeNode();
			}
			selectNode(aToBeSelected);
			if (theProfileDataVector != null)
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(aToBeSelected, theProfileDataVector);
			else
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(aToBeSelected);
		}
		// Any child counts, so a file group alone also gives true.
		return itsProfileRootNode.getChildCount() > 0;
	}

	/**
	 * Loads the profiles of the file group theParentNode from the project, in place of its
	 * children, and selects the profile theProfileNo (else the group's first profile) without
	 * opening it.
	 * 
	 * @param theParentNode the group node of a file.
	 * @param theProfileNo the profile to select, or -1.
	 * @param theFileType the file type of the group's file.
	 * @param theProfileType the profile type of the placeholder the group held.
	 */
	public void loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(DefaultMutableTreeNode theParentNode, int theProfileNo,
			String theFileType, int theProfileType) {
		fillProfileGroup(theParentNode, theFileType);
		// When no node has theProfileNo, the group's first profile is selected.
		ProfileTreeNode aNode = findProfileNode(theParentNode, theProfileNo);
		if (aNode == null)
			aNode = findProfileNode(theParentNode, -2);
		if (aNode != null)
			selectNode(aNode);
	}

	/**
	 * Replaces the children of the file group theGroupNode by the profiles loaded from that file
	 * as theFileType.
	 */
	private void fillProfileGroup(DefaultMutableTreeNode theGroupNode, String theFileType) {
		// The group's label is the file name whose profiles are asked for.
		List aProfileNoList = getProfileModule().getProfileNoList(theGroupNode.toString(), theFileType);
		List aNodeList = new ArrayList();
		for (int i = 0; i < aProfileNoList.size(); i++) {
			ProfileTreeNode aNode = createProfileTreeNode(((Number) aProfileNoList.get(i)).intValue());
			if (aNode != null)
				aNodeList.add(aNode);
		}
		// The old children, a placeholder included, are removed only after the new nodes are
		// built.
		theGroupNode.removeAllChildren();
		// addProfileNodes places each node by its own parent number and parent name. Nodes land in
		// theGroupNode when their parent name is its label and no parent profile claims them.
		addProfileNodes(aNodeList);
		// Only the subtree of this group is reported as changed.
		getTreeModel().nodeStructureChanged(theGroupNode);
	}

	/**
	 * Adds the profiles numbered in the lists of theProfileNoListsList (one list a file) with the
	 * rest of their files' profiles, and selects and opens the last of them.
	 * 
	 * @param theProfileNoListsList lists of profile numbers.
	 */
	public void addProfilesInTree(List theProfileNoListsList) {
		List aProfileNoList = new ArrayList();
		// The lists are joined in order, so the last number of the last list is the one selected.
		for (int i = 0; i < theProfileNoListsList.size(); i++)
			aProfileNoList.addAll((List) theProfileNoListsList.get(i));
		addProfileNosInTree(aProfileNoList);
	}

	/**
	 * Adds the profiles of mzXML and mzData files; see {@link #addProfilesInTree(List)}.
	 */
	public void addMZXMLMZDataProfilesInTree(List theProfileNoListsList) {
		addProfilesInTree(theProfileNoListsList);
	}

	/**
	 * Adds the profiles of text and T2D files numbered in theProfileNoList, and selects and opens
	 * the last of them.
	 */
	public void addTextT2DProfilesInTree(List theProfileNoList) {
		addProfileNosInTree(theProfileNoList);
	}

	/**
	 * Adds the profile made in the profile editor, and selects and opens it.
	 */
	public void addEditorProfileInTree(int theProfileNo) {
		List aProfileNoList = new ArrayList();
		aProfileNoList.add(new Integer(theProfileNo));
		addProfileNosInTree(aProfileNoList);
	}

	/**
	 * Loads the file groups of the profiles numbered in theProfileNoList from the project, and
	 * selects and opens the last of them.
	 */
	private void addProfileNosInTree(List theProfileNoList) {
		ProfileTreeNode aLastNode = null;
		for (int i = 0; i < theProfileNoList.size(); i++) {
			int aProfileNo = ((Number) theProfileNoList.get(i)).intValue();
			// A profile already in the tree is not reloaded, but it can still be the one selected.
			ProfileTreeNode aNode = findProfileNode(itsProfileRootNode, aProfileNo);
			if (aNode == null) {
				ProfileData aData = getProfileModule().getProfileData(aProfileNo);
				// Numbers the module has no data for are skipped.
				if (aData == null)
					continue;
				DefaultMutableTreeNode aGroup = findGroupNode(aData.getParentName(), aData.getFileType());
				if (aGroup == null) {
					aGroup = new DefaultMutableTreeNode(aData.getParentName());
					itsProfileRootNode.add(aGroup);
				}
				// With no parent name, findGroupNode gives the profile root. Only this profile is
				// added there, since no file group exists to fill.
				if (aGroup == itsProfileRootNode) {
					List aNodeList = new ArrayList();
					aNodeList.add(createProfileTreeNode(aProfileNo));
					addProfileNodes(aNodeList);
				} else {
					fillProfileGroup(aGroup, aData.getFileType());
				}
				aNode = findProfileNode(itsProfileRootNode, aProfileNo);
			}
			if (aNode != null)
				aLastNode = aNode;
		}
		// The tree is reloaded once, after every group is filled.
		getTreeModel().reload(itsProfileRootNode);
		if (aLastNode != null)
			selectAndOpenNode(aLastNode);
	}

	/**
	 * Makes the tree node of the profile theProfileNo from the project; null when there is none.
	 */
	private ProfileTreeNode createProfileTreeNode(int theProfileNo) {
		MSProfileModule aModule = getProfileModule();
		ProfileData aData = aModule.getProfileData(theProfileNo);
		if (aData == null)
			return null;
		ProfileTreeNode aNode = new ProfileTreeNode(theProfileNo, aData.getProfileName(), aData.getParent_profileno(),
				aData.getFile_no(), aData.getProfile_Type(), aModule.getProfileSearchType(theProfileNo));
		aNode.setParentName(aData.getParentName());
		aNode.setDefaultParamObj(aModule.getDefaultParameters(theProfileNo));
		return aNode;
	}

	/**
	 * Adds theProfileNodeList below the profile root: an MS/MS profile under its MS profile, any
	 * other under the group of its file (made when missing), one without file directly.
	 */
	private void addProfileNodes(List theProfileNodeList) {
		// The first pass indexes the incoming nodes, so an MS/MS node finds its MS node in the
		// same list whatever their order. Placeholders (-1) are not indexed, so nothing is placed
		// under one.
		Map aNodeByNumber = new HashMap();
		for (int i = 0; i < theProfileNodeList.size(); i++) {
			ProfileTreeNode aNode = (ProfileTreeNode) theProfileNodeList.get(i);
			if (aNode.getProfileNumber() != -1)
				aNodeByNumber.put(new Integer(aNode.getProfileNumber()), aNode);
		}
		for (int i = 0; i < theProfileNodeList.size(); i++) {
			ProfileTreeNode aNode = (ProfileTreeNode) theProfileNodeList.get(i);
			DefaultMutableTreeNode aParent = (DefaultMutableTreeNode) aNodeByNumber.get(new Integer(aNode.getParentProfileNo()));
			// A parent not in the list is looked for in the tree. A node naming itself as parent
			// is never put under itself.
			if (aParent == null || aParent == aNode)
				aParent = findProfileNode(itsProfileRootNode, aNode.getParentProfileNo());
			// Parent number 0 means no parent profile, so the node goes to its file group.
			if (aParent == null || aNode.getParentProfileNo() == 0 || aParent == aNode) {
				// The group is looked up with the profile's own file type, so files of the same
				// name but different types get separate groups.
				aParent = findGroupNode(aNode.getParentName(), getProfileModule().getFileType(aNode.getProfileNumber()));
				if (aParent == null) {
					aParent = new DefaultMutableTreeNode(aNode.getParentName());
					itsProfileRootNode.add(aParent);
				}
			}
			// DefaultMutableTreeNode.add first takes the node from any earlier parent, so a node
			// already in the tree is moved.
			aParent.add(aNode);
		}
	}

	/**
	 * @return the group node of the file theParentName of theFileType (of any type when null), the
	 *         profile root for no file, or null when the tree has no such group.
	 */
	private DefaultMutableTreeNode findGroupNode(String theParentName, String theFileType) {
		if (theParentName == null)
			return itsProfileRootNode;
		for (int i = 0; i < itsProfileRootNode.getChildCount(); i++) {
			DefaultMutableTreeNode aChild = (DefaultMutableTreeNode) itsProfileRootNode.getChildAt(i);
			// Profile nodes directly under the root are not groups. An empty group's first leaf is
			// the group itself, so an empty group matches any file type.
			if (!(aChild instanceof ProfileTreeNode) && theParentName.equals(aChild.toString()) && (theFileType == null
					|| !(aChild.getFirstLeaf() instanceof ProfileTreeNode) || theFileType.equals(getProfileModule()
							.getFileType(((ProfileTreeNode) aChild.getFirstLeaf()).getProfileNumber()))))
				return aChild;
		}
		return null;
	}

	/**
	 * @return the profile node numbered theProfileNo below theParentNode; for -2 the first profile
	 *         node there; null when there is none.
	 */
	private ProfileTreeNode findProfileNode(DefaultMutableTreeNode theParentNode, int theProfileNo) {
		// Preorder visits theParentNode itself first and a node before its children. So -2 gives
		// an MS profile before its MS/MS profiles.
		Enumeration aEnum = theParentNode.preorderEnumeration();
		while (aEnum.hasMoreElements()) {
			Object aNode = aEnum.nextElement();
			if (aNode instanceof ProfileTreeNode
					&& (theProfileNo == -2 || ((ProfileTreeNode) aNode).getProfileNumber() == theProfileNo))
				return (ProfileTreeNode) aNode;
		}
		return null;
	}

	// ===================== Database search ===================== //

	/**
	 * Loads database search nodes.
	 * 
	 * @param theNodeVector the nodes (DataBaseSearchTreeNode).
	 * @param theLoadType 0 to replace all database search nodes (opening a project), 1 to add new
	 *        ones and select and open the last.
	 */
	public void loadDataBaseSearchResults(Vector theNodeVector, int theLoadType) {
		// Any other load type adds without clearing, and only type 1 selects.
		if (theLoadType == 0)
			itsDataBaseSearchRootNode.removeAllChildren();
		DataBaseSearchTreeNode aLastNode = null;
		for (int i = 0; i < theNodeVector.size(); i++) {
			aLastNode = (DataBaseSearchTreeNode) theNodeVector.get(i);
			// Nodes are added in the order given.
			itsDataBaseSearchRootNode.add(aLastNode);
		}
		getTreeModel().reload(itsDataBaseSearchRootNode);
		if (theLoadType == 1 && aLastNode != null)
			selectAndOpenNode(aLastNode);
	}

	// ===================== LC-MS data analysis ===================== //

	/**
	 * Loads LC-MS data analysis nodes: a node with a parent profile under the node of that profile,
	 * any other under the LC-MS data analysis node.
	 * 
	 * @param theNodeList the nodes (LCMSDataAnalysisTreeNode).
	 * @param isLCMSNodeToSelect true to select and open a node after loading.
	 * @param isToLoadCompleteTree true to replace all LC-MS nodes, false to add the new ones.
	 * @param theToBeSelectedNodeName the name of the node to select, or null.
	 * @param thePeakList the peak list the selected node opens with; may be null.
	 * @param theToBeSelectedProfileNo the profile number of the node to select, or -1; without
	 *        name and number the last node of theNodeList is selected.
	 */
	public void loadLCMSDataAnalysisNodes(List theNodeList, boolean isLCMSNodeToSelect, boolean isToLoadCompleteTree,
			String theToBeSelectedNodeName, PeakListDetails thePeakList, int theToBeSelectedProfileNo) {
		if (isToLoadCompleteTree)
			itsLCMSDataAnalysisRootNode.removeAllChildren();
		// The existing nodes are indexed by profile number, so new nodes can go under them and
		// duplicates can be dropped.
		Map aNodeByNumber = new HashMap();
		Enumeration aEnum = itsLCMSDataAnalysisRootNode.preorderEnumeration();
		while (aEnum.hasMoreElements()) {
			Object aNode = aEnum.nextElement();
			if (aNode instanceof LCMSDataAnalysisTreeNode)
				aNodeByNumber.put(new Integer(((LCMSDataAnalysisTreeNode) aNode).getProfileNumber()), aNode);
		}
		List aNewNodeList = new ArrayList();
		for (int i = 0; i < theNodeList.size(); i++) {
			LCMSDataAnalysisTreeNode aNode = (LCMSDataAnalysisTreeNode) theNodeList.get(i);
			Integer aKey = new Integer(aNode.getProfileNumber());
			// When a number is already in the tree, the existing node is kept and the incoming one
			// is dropped.
			if (!aNodeByNumber.containsKey(aKey)) {
				aNodeByNumber.put(aKey, aNode);
				aNewNodeList.add(aNode);
			}
		}
		// Parents are resolved only after all new nodes are indexed, so a parent listed after its
		// child is still found.
		for (int i = 0; i < aNewNodeList.size(); i++) {
			LCMSDataAnalysisTreeNode aNode = (LCMSDataAnalysisTreeNode) aNewNodeList.get(i);
			DefaultMutableTreeNode aParent = (DefaultMutableTreeNode) aNodeByNumber.get(new Integer(aNode.getParentProfileNo()));
			// Parent number 0, an unknown parent or the node itself puts the node under the LC-MS
			// root.
			if (aNode.getParentProfileNo() == 0 || aParent == null || aParent == aNode)
				aParent = itsLCMSDataAnalysisRootNode;
			aParent.add(aNode);
		}
		getTreeModel().reload(itsLCMSDataAnalysisRootNode);

		if (!isLCMSNodeToSelect)
			return;
		LCMSDataAnalysisTreeNode aToBeSelected = null;
		for (int i = 0; i < theNodeList.size(); i++) {
			LCMSDataAnalysisTreeNode aNode = (LCMSDataAnalysisTreeNode) theNodeList.get(i);
			// The loop does not stop at a match, so the last match in theNodeList wins.
			if ((theToBeSelectedNodeName != null && theToBeSelectedNodeName.equals(aNode.getLCMSDataAnalysisNodeName()))
					|| aNode.getProfileNumber() == theToBeSelectedProfileNo)
				aToBeSelected = (LCMSDataAnalysisTreeNode) aNodeByNumber.get(new Integer(aNode.getProfileNumber()));
		}
		// The last node is used only when neither a name nor a number was given. If either was
		// given and not found, nothing is selected.
		if (aToBeSelected == null && theToBeSelectedNodeName == null && theToBeSelectedProfileNo == -1
				&& theNodeList.size() > 0)
			aToBeSelected = (LCMSDataAnalysisTreeNode) aNodeByNumber.get(new Integer(
					((LCMSDataAnalysisTreeNode) theNodeList.get(theNodeList.size() - 1)).getProfileNumber()));
		if (aToBeSelected != null) {
			selectNode(aToBeSelected);
			if (thePeakList != null)
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(aToBeSelected, thePeakList);
			else
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(aToBeSelected);
		}
	}

	// ===================== Lipid quantitation ===================== //

	/**
	 * Replaces the lipid quantitation nodes by those described in theNodeMapList, and selects and
	 * opens the newest lipid quantitation node.
	 * 
	 * @param theNodeMapList see {@link #loadLipidQuantitationProcessedDataNodes(List)}.
	 */
	public void loadLipidQuantitationNodes(List theNodeMapList) {
		loadLipidQuantitationProcessedDataNodes(theNodeMapList);
		LipidQuantitationTreeNode aNewest = null;
		Enumeration aEnum = itsLipidQuantitationRootNode.preorderEnumeration();
		while (aEnum.hasMoreElements()) {
			Object aNode = aEnum.nextElement();
			// The newest node is the one with the highest lipid quantitation node number.
			if (aNode instanceof LipidQuantitationTreeNode && (aNewest == null
					|| ((LipidQuantitationTreeNode) aNode).getLipidQuantitationNodeNumber() > aNewest.getLipidQuantitationNodeNumber()))
				aNewest = (LipidQuantitationTreeNode) aNode;
		}
		if (aNewest != null)
			selectAndOpenNode(aNewest);
	}

	/**
	 * Replaces the lipid quantitation nodes by those in theNodeMapList: four maps (experiments,
	 * samples, scan nodes, processed data nodes), each from node number to its ProfileData. An
	 * experiment goes under the lipid quantitation node, its children are samples, theirs lipid
	 * quantitation nodes and theirs processed data nodes; a node whose parent is not in the tree is
	 * left out.
	 * 
	 * @param theNodeMapList the four maps, as MSProfileModule.getLipidQuantitationNodeProcessedDataNodesMap.
	 */
	public void loadLipidQuantitationProcessedDataNodes(List theNodeMapList) {
		itsLipidQuantitationRootNode.removeAllChildren();
		Map aNodeByNumber = new HashMap();
		for (int i = 0; theNodeMapList != null && i < theNodeMapList.size(); i++) {
			// Within one map, a node whose parent comes later in that map's iteration order is
			// dropped.
			Iterator aIt = ((Map) theNodeMapList.get(i)).values().iterator();
			while (aIt.hasNext()) {
				ProfileData aData = (ProfileData) aIt.next();
				int aNodeNo = aData.getProfileNo();
				String aName = aData.getProfileName();
				int aParentNo = aData.getParent_profileno();
				String aParentName = aData.getParentName();
				// Nodes of the first map are always experiments. For the other maps, the parent is
				// looked up among all nodes placed so far, whichever map they came from.
				DefaultMutableTreeNode aParent = i == 0 ? null : (DefaultMutableTreeNode) aNodeByNumber.get(new Integer(aParentNo));
				// A dropped node is never indexed, so its descendants are dropped too.
				if (i > 0 && aParent == null)
					continue;
				DefaultMutableTreeNode aNode;
				// The kind of a node follows from its parent's kind, not from its map's position.
				// A parent of any other kind, such as a lipid quantitation node, gets processed
				// data children.
				if (aParent == null) {
					LipidQuantitationExperimentTreeNode aExperiment = new LipidQuantitationExperimentTreeNode(aNodeNo, aName);
					aExperiment.setParentName(aParentName);
					aNode = aExperiment;
					aParent = itsLipidQuantitationRootNode;
				} else if (aParent instanceof LipidQuantitationExperimentTreeNode) {
					LipidQuantitationSampleTreeNode aSample = new LipidQuantitationSampleTreeNode(aNodeNo, aName);
					aSample.setParentName(aParentName);
					aSample.setParentProfileNo(aParentNo);
					aNode = aSample;
				} else if (aParent instanceof LipidQuantitationSampleTreeNode) {
					LipidQuantitationTreeNode aLipidQuantitationNode = new LipidQuantitationTreeNode(aNodeNo, aName);
					aLipidQuantitationNode.setParentName(aParentName);
					aLipidQuantitationNode.setParentProfileNo(aParentNo);
					aNode = aLipidQuantitationNode;
				} else {
					ProcessedDataProfileTreeNode aProcessedNode = new ProcessedDataProfileTreeNode(aNodeNo, aName);
					aProcessedNode.setParentName(aParentName);
					aProcessedNode.setParentProfileNo(aParentNo);
					// The grandparent's label is used as the sample name. String.valueOf turns a
					// missing grandparent into "null".
					aProcessedNode.setSampleName(String.valueOf(aParent.getParent()));
					aNode = aProcessedNode;
				}
				aParent.add(aNode);
				// A number used again later replaces the earlier node for all later parent
				// lookups.
				aNodeByNumber.put(new Integer(aNodeNo), aNode);
			}
		}
		getTreeModel().reload(itsLipidQuantitationRootNode);
	}
}
