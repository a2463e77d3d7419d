/*
 * Tree model for the project tree that intercepts in-place renames and applies them only after
 * checks against the attached ProjectTreePanel. An edited name is trimmed and then rejected if the
 * panel reports it is not unique. It is also rejected if it matches a reserved node label or the
 * project name; for names with an '@', only the part on one side of the last '@' is tested. A name
 * that passes is applied only when it has 1 to 299 characters. On rejection the selected node's
 * label is reset from the name the panel holds and an error dialog is shown; on acceptance the
 * node, the panel and the frame title take the new name and nodeChanged notifies the tree's
 * listeners.
 */
package com.braderen.simlipid.data;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ProjectTreePanel;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The model class for the Project Tree panel.
 */
public class ProjectTreeModel extends DefaultTreeModel
{

    /** The content panel of Project Tree. */
    private ProjectTreePanel itsProjectTreePanel = null;

    /**
     * Constructor method.
     * 
     * @param newRoot
     *        the root node of the tree.
     */
    public ProjectTreeModel(TreeNode newRoot)
    {
        super(newRoot);
    }

    /**
     * Set the ProjectTreePanel object.
     * 
     * @param theProjectTreePanel
     *        the object to be set.
     */
    public void setProjectTreePanel(ProjectTreePanel theProjectTreePanel)
    {
        // valueForPathChanged uses this panel from its first check onward, so an edit committed
        // before this is called fails with a NullPointerException.
        itsProjectTreePanel = theProjectTreePanel;
    }

    /**
     * Renames the node at the given path, rejecting duplicate, reserved or
     * over-long names.
     * 
     * @param path -
     *        TreePath
     * @param theNewValue -
     *        The new value.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object theNewValue)
    {
        // Unwanted spaces being removed
        String aNewValue = ((String) theNewValue).trim();
        // if the name already exists.
        if (!itsProjectTreePanel.isNameUnique(aNewValue))
        {
            // The new value is cast straight to String, so the editor must supply a non-null
            // String. A name the panel reports as taken may still be the node's own current name,
            // which is why each branch compares before showing a dialog.
            if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode)
            {
                // Resets the profile label from the panel's stored name for the node's number, so
                // the tree shows the old name again whichever way the check goes.
                ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                // To make sure that the label and actual node value are same
                aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));
                // Renaming a profile to the name it already has, for example A to A, finds A in
                // the panel and returns with no dialog.
                if (itsProjectTreePanel.getProfileName(aNode.getProfileNumber()).equals(aNewValue)) { return; }
                JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(),
                        MSGBundle.getValue("DUPLICATE_NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // Other node types are compared through the selected node's toString, and their
                // label is not reset in this branch.
                if (itsProjectTreePanel.getSelectedNode().toString().equals(aNewValue)) { return; }
                JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(),
                        MSGBundle.getValue("DUPLICATE_NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // To check if the renamed node name is a
            // pre-defined ProjectTree node name.
            int aSpecialCharIndex = aNewValue.lastIndexOf('@');
            // Names containing '@' are split at the last '@'; for X@Y@Z the index points at the
            // second '@', giving the prefix X@Y and the suffix Z.
            if (aSpecialCharIndex != -1)
            {
                String aSpecialNodeName = "";
                String aFileType = "";
                // A file type is looked up only for a profile node, through the profile module
                // cast to MSProfileModule and the node's profile number.
                if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode)
                {
                    aFileType = ((MSProfileModule)itsProjectTreePanel.getTopFrame()
                            .getProfileManager().getProfileModule())
                            .getFileType(((ProfileTreeNode) itsProjectTreePanel.getSelectedNode())
                                    .getProfileNumber());
                }
                // A profile whose file type equals the AVERAGE_FILES label has the part after the
                // last '@' checked, and any other node has the part before it checked; for P@Q
                // that is Q and P respectively.
                if (aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
                {
                    aSpecialNodeName = aNewValue.substring(aSpecialCharIndex + 1, aNewValue
                            .length());
                }
                else
                {
                    aSpecialNodeName = aNewValue.substring(0, aSpecialCharIndex);
                }
                // The reserved test ignores case and covers three MenuBundle labels plus the
                // current project name read from the project manager.
                if (aSpecialNodeName
                        .equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE"))
                        || aSpecialNodeName
                                .equalsIgnoreCase(MenuBundle.getValue("MSDATASEARCH_NODE"))
                        || aSpecialNodeName
                                .equalsIgnoreCase(MenuBundle.getValue("LIPID_QUANTITATION"))
                        || aSpecialNodeName.equalsIgnoreCase(itsProjectTreePanel.getTopFrame()
                                .getProjectManager().getProjectInfo().getProjectName()))
                {
                    // Update selected node to correct label.
                    if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode)
                    {
                        // Rejected name: the selected node's label is reset through
                        // getProfileName, with each of the four node types passing its own number
                        // getter; a selected node of any other type is left as it is.
                        ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode
                                .getProfileNumber()));
                    }
                    else if (itsProjectTreePanel.getSelectedNode() instanceof DataBaseSearchTreeNode)
                    {
                        DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setDataBaseSearchName(itsProjectTreePanel.getProfileName(aNode
                                .getDataBaseSearchNumber()));
                    }
                    else if (itsProjectTreePanel
                            .getSelectedNode() instanceof LipidQuantitationTreeNode)
                    {
                        LipidQuantitationTreeNode aNode = (LipidQuantitationTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setLipidQuantitationNodeName(itsProjectTreePanel.getProfileName(aNode
                                .getLipidQuantitationNodeNumber()));
                    }
                    else if (itsProjectTreePanel
                            .getSelectedNode() instanceof ProcessedDataProfileTreeNode)
                    {
                        ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setProcessedDataProfileName(itsProjectTreePanel
                                .getProfileName(aNode.getProcessedDataProfileNumber()));
                    }
                    // After the dialog the method returns, so none of the rename steps below run
                    // for a reserved name.
                    JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle
                            .getValue("NAME_NOT_ALLOWED"), PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }// end if to check for special nodes name exists
            } // end if of special node check
            else
            {
                // if special node entered without '@..'
                if (aNewValue.equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE"))
                        || aNewValue.equalsIgnoreCase(MenuBundle.getValue("MSDATASEARCH_NODE"))
                        || aNewValue.equalsIgnoreCase(MenuBundle.getValue("LIPID_QUANTITATION"))
                        || aNewValue.equalsIgnoreCase(itsProjectTreePanel.getTopFrame()
                                .getProjectManager().getProjectInfo().getProjectName()))
                {
                    // Update selected node to correct label.
                    if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode)
                    {
                        // Without an '@' the whole trimmed name is compared with the same reserved
                        // labels, and a match is handled exactly as in the '@' case.
                        ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode
                                .getProfileNumber()));
                    }
                    else if (itsProjectTreePanel.getSelectedNode() instanceof DataBaseSearchTreeNode)
                    {
                        DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setDataBaseSearchName(itsProjectTreePanel.getProfileName(aNode
                                .getDataBaseSearchNumber()));
                    }
                    else if (itsProjectTreePanel
                            .getSelectedNode() instanceof LipidQuantitationTreeNode)
                    {
                        LipidQuantitationTreeNode aNode = (LipidQuantitationTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setLipidQuantitationNodeName(itsProjectTreePanel.getProfileName(aNode
                                .getLipidQuantitationNodeNumber()));
                    }
                    else if (itsProjectTreePanel
                            .getSelectedNode() instanceof ProcessedDataProfileTreeNode)
                    {
                        ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) itsProjectTreePanel
                                .getSelectedNode();
                        aNode.setProcessedDataProfileName(itsProjectTreePanel
                                .getProfileName(aNode.getProcessedDataProfileNumber()));
                    }
                    JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle
                            .getValue("NAME_NOT_ALLOWED"), PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }// end if to check for special nodes name exists
            } // end else of special node check

            // Allow only names shorter than 300 characters
            if (aNewValue.length() > 0 && aNewValue.length() < 300)
            {
                // An empty trimmed name fails this length test and the over-long test below, so it
                // is dropped with no change and no dialog. The node renamed here comes from the
                // edited path, whereas the rejection branches reset the panel's selected node.
                if (path.getLastPathComponent() instanceof ProfileTreeNode)
                {
                    ProfileTreeNode aNode = (ProfileTreeNode) path.getLastPathComponent();
                    try
                    {
                        // Any exception from these steps is printed and skips the remaining steps
                        // in the try, but nodeChanged after the try still runs.
                        aNode.setProfileName(aNewValue);
                        itsProjectTreePanel.updateProfileName(aNewValue);
                        // Updating the Default Parameter Object
                        // also to have the new Profile Name.
                        int aProfileNo = aNode.getProfileNumber();
                        // The node's default parameter object also carries the profile name, so
                        // the name is set on it and the object is handed back to the panel under
                        // the same profile number.
                        ProfileParameters aDefaultParameterObj = aNode.getDefaultParamObj();
                        aDefaultParameterObj.setProfileName(aNewValue);
                        itsProjectTreePanel.updateDefaultParamObj(aProfileNo, aDefaultParameterObj);
                        // Change the Profile Name in the frame title.
                        TopFrame.ACTIVE_FRAME.setTitle(aNewValue);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // nodeChanged from DefaultTreeModel fires the change event that makes the tree
                    // redraw this node.
                    nodeChanged(aNode);
                } // end if of profileTreeNode
                else if (path.getLastPathComponent() instanceof DataBaseSearchTreeNode)
                {
                    DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) path.getLastPathComponent();
                    try
                    {
                        // Same steps as a profile rename, but without the default parameter
                        // update.
                        aNode.setDataBaseSearchName(aNewValue);
                        itsProjectTreePanel.updateProfileName(aNewValue);
                        TopFrame.ACTIVE_FRAME.setTitle(aNewValue);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    nodeChanged(aNode);
                }
                else if (path.getLastPathComponent() instanceof LipidQuantitationTreeNode)
                {
                    LipidQuantitationTreeNode aNode = (LipidQuantitationTreeNode) path
                            .getLastPathComponent();
                    // This branch has no try block, so an exception from any step here reaches the
                    // caller and nodeChanged is not reached.
                    aNode.setLipidQuantitationNodeName(aNewValue);
                    // The old name is fetched from the panel by the node's number before the
                    // panel's updateProfileName call, and is then passed with the new name to
                    // updateParentName.
                    String aOldParentName = itsProjectTreePanel.getProfileName(aNode
                            .getLipidQuantitationNodeNumber());
                    itsProjectTreePanel.updateParentName(aOldParentName, aNewValue);
                    itsProjectTreePanel.updateProfileName(aNewValue);
                    TopFrame.ACTIVE_FRAME.setTitle(aNewValue);
                    nodeChanged(aNode);
                }
                else if (path.getLastPathComponent() instanceof ProcessedDataProfileTreeNode)
                {
                    ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode)path.getLastPathComponent();
                    // Renames the node, the panel entry and the frame title, then notifies
                    // listeners; unlike the profile branch it has no default parameter update and
                    // no try block.
                    aNode.setProcessedDataProfileName(aNewValue);
                    itsProjectTreePanel.updateProfileName(aNewValue);
                    TopFrame.ACTIVE_FRAME.setTitle(aNewValue);
                    nodeChanged(aNode);
                }
            }
            else if (aNewValue.length() > 299)
            {
                // Names of 300 or more characters end here; a 300-character name qualifies, since
                // the accepted range stops at 299. The label is reset as in the reserved-name
                // case.
                if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode)
                {
                    ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                    // To make sure that the label and actual node value are same
                    aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));
                }
                else if (itsProjectTreePanel.getSelectedNode() instanceof DataBaseSearchTreeNode)
                {
                    DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) itsProjectTreePanel
                            .getSelectedNode();
                    aNode.setDataBaseSearchName(itsProjectTreePanel.getProfileName(aNode
                            .getDataBaseSearchNumber()));
                }
                else if (itsProjectTreePanel.getSelectedNode() instanceof LipidQuantitationTreeNode)
                {
                    LipidQuantitationTreeNode aNode = (LipidQuantitationTreeNode) itsProjectTreePanel
                            .getSelectedNode();
                    aNode.setLipidQuantitationNodeName(itsProjectTreePanel.getProfileName(aNode
                            .getLipidQuantitationNodeNumber()));
                }
                else if (itsProjectTreePanel.getSelectedNode() instanceof ProcessedDataProfileTreeNode)
                {
                    ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                    aNode.setProcessedDataProfileName(itsProjectTreePanel.getProfileName(aNode.getProcessedDataProfileNumber()));
                }

                // The limit is appended to the RENAME_LENGTH_NOT_ALLOWED text by string
                // concatenation, so for a 350-character name the message ends in 300.
                JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle
                        .getValue("RENAME_LENGTH_NOT_ALLOWED")
                        + 300, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
