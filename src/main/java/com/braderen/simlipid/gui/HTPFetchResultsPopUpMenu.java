package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Drop-down menu of the high-throughput search requests sent from this project: one item per
 * process ID, which loads that request's results.
 */
public class HTPFetchResultsPopUpMenu extends JPopupMenu{

	/**
	 * Refer to {@link TopFrame}
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Constructor
	 * @param theTopFrame Reference to {@link TopFrame}
	 * @param theProcessIDList the process IDs of the requests; null gives an empty menu
	 */
	public HTPFetchResultsPopUpMenu(TopFrame theTopFrame, List theProcessIDList){
		itsTopFrame = theTopFrame;
		if(theProcessIDList != null){
			for(Object aProcessID : theProcessIDList){
				// Each process ID may be any object, but its trimmed text must parse as an int;
				// for example, " 42 " gives 42. Text that does not parse throws
				// NumberFormatException out of the constructor.
				final int aID = Integer.parseInt(aProcessID.toString().trim());
				// The label is the localized prefix followed directly by the ID, with nothing
				// added between them.
				JMenuItem aMenuItem = new JMenuItem(MenuBundle.getValue("LOAD_HTP_REQUEST_LBL") + aID);
				aMenuItem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theEvent){
						// With a node under Lipid Quantitation selected (as the status fetch tells
						// its requests apart) the request is a quantitation search.
						DefaultMutableTreeNode aNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
						// A level above 0 guarantees the path has an entry at index 1, the node
						// just under the root. With no selection or only the root selected, the
						// request goes to the high-throughput manager.
						if(aNode != null && aNode.getLevel() > 0 && aNode.getPath()[1].toString().equals(MenuBundle.getValue("LIPID_QUANTITATION")))
							itsTopFrame.getLipidQuantitationManager().fetchHTPSearchResults(aID);
						else
							itsTopFrame.getHTPManager().fetchHTPSearchResults(aID);
					}
				});
				add(aMenuItem);
			}
		}
	}
}
