/*
 * Builds a right-click menu for the project tree whose items depend on the type of node selected
 * when the menu is constructed. createPopupMenu reads the selection from TopFrame's project tree
 * panel. It then adds delete and rename items for profile and database-search nodes, search items
 * for each node type, a properties item for every type except database search, and a view-isotopes
 * item for profiles at MS level two or above. Most items wrap actions owned by TopFrame, so their
 * text, behaviour and enabled state come from there, while setMenuItemProps applies the mnemonic
 * and accelerator. With no node selected, every instanceof test fails and only the properties item
 * is added.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")

public class ProjectTreePopupMenu extends JPopupMenu {
	
	private TopFrame itsTopFrame;
	
	private PMenuItem itsSearchMenuItem;
	private PMenuItem itsDeleteMenuItem; 
	private PMenuItem itsRenameMenuItem;
	/**
	 * Holds the selection captured when the menu is built, and the properties listener below reads
	 * this field when clicked rather than the tree's current selection.
	 */
	private DefaultMutableTreeNode itsSelectedNode;
	private PMenuItem viewIsotopesMenuItem;
	/**
	 * Gates the lipid quantitation submenu and the averaged-profile properties item; it starts
	 * false and this class never assigns it elsewhere.
	 */
	private boolean isContextMenuItemToBeAdded = false;
	
	public ProjectTreePopupMenu(TopFrame theTopFrame) {
		this.itsTopFrame = theTopFrame;
		createPopupMenu();
	}
	/**
	 * Adds items to whatever the menu already holds without clearing it first, so each call
	 * appends another full set.
	 */
	public void createPopupMenu() {
		itsSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
		

		if(itsSelectedNode instanceof ProfileTreeNode || itsSelectedNode instanceof DataBaseSearchTreeNode){

			// Profiles get a Delete submenu offering the selected file (Delete) or several files
			// (Ctrl+Delete). Database-search nodes get a single delete item labelled according to
			// the type of the node at the end of the tree's selection path.
			if (itsSelectedNode instanceof ProfileTreeNode) {
				PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
				PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsTopFrame.getDeleteSelectedNodeAction());
				aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
				setMenuItemProps(aDeleteSelectedNodeMenuItem,KeyEvent.VK_D,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
				aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
				
				PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsTopFrame.getDeleteMultipleProfilesAction());
				aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
				setMenuItemProps(aDeleteMultipleProfilesMenuItem,KeyEvent.VK_M,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK));
				aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
				add(aDeleteFileMenu);
			}
			else {		
				itsDeleteMenuItem = new PMenuItem(itsTopFrame.getDeleteSelectedNodeAction());		
				if (itsTopFrame.getProjectGUIPanel() != null) {
					if (aProjectTree.getSelectionPath().getLastPathComponent() instanceof DataBaseSearchTreeNode)
						itsDeleteMenuItem.setText(MSGBundle.getValue("TOOLTIP_DELETE_SRCH_RESULT"));
					else if (aProjectTree.getSelectionPath().getLastPathComponent() instanceof LipidQuantitationTreeNode)
						itsDeleteMenuItem.setText(MSGBundle.getValue("TOOLTIP_DELETE_PROCESSED_DATA"));	
				}					
				setMenuItemProps(itsDeleteMenuItem,KeyEvent.VK_D,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
				add(itsDeleteMenuItem);
			}
			
		itsRenameMenuItem = new PMenuItem(itsTopFrame.getRenameAction());
		// For ProcessedDataProfileTreeNode the item keeps the rename action's own text instead of
		// the generic rename label.
		if(!(itsSelectedNode instanceof ProcessedDataProfileTreeNode))
			itsRenameMenuItem.setText(MenuBundle.getValue("RENAME_MENU"));
		// The F2 mnemonic set here is replaced by N on the next line, so only the F2 accelerator
		// remains.
		setMenuItemProps(itsRenameMenuItem,KeyEvent.VK_F2,KeyStroke.getKeyStroke(KeyEvent.VK_F2,0));
		itsRenameMenuItem.setMnemonic(KeyEvent.VK_N);
		add(itsRenameMenuItem);		
		}
		
		// Profiles get MS data search (Ctrl+R) and MS/MS search (Ctrl+W), and database-search
		// nodes get a database search (Ctrl+P).
		if (itsSelectedNode instanceof ProfileTreeNode) {
			itsSearchMenuItem = new PMenuItem(itsTopFrame.getMSDataSearchAction());
			setMenuItemProps(itsSearchMenuItem,KeyEvent.VK_M,KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK));
			itsSearchMenuItem.setMnemonic(KeyEvent.VK_M);
			add(itsSearchMenuItem);

			PMenuItem aSearchMenuItem = new PMenuItem(itsTopFrame.getMSMSSearchAction());
			setMenuItemProps(aSearchMenuItem,KeyEvent.VK_S,KeyStroke.getKeyStroke(KeyEvent.VK_W,InputEvent.CTRL_MASK));
			aSearchMenuItem.setMnemonic(KeyEvent.VK_S);
			add(aSearchMenuItem);
		}
		else if (itsSelectedNode instanceof DataBaseSearchTreeNode) {
			itsSearchMenuItem = new PMenuItem(itsTopFrame.getDataBaseSearchAction());
			setMenuItemProps(itsSearchMenuItem,KeyEvent.VK_L,KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK));
			itsSearchMenuItem.setMnemonic(KeyEvent.VK_L);
			add(itsSearchMenuItem);
		} else if (itsSelectedNode instanceof LipidQuantitationTreeNode && isContextMenuItemToBeAdded){
			PMenu aIsotopicRatioSubMenu = new PMenu(MenuBundle.getValue("LIPID_QUANTITATION"));
			aIsotopicRatioSubMenu.setMnemonic(KeyEvent.VK_N);
			PMenuItem aSelectMSProfileMenuItem = new PMenuItem(itsTopFrame.getLipidQuantitationSelectMSProfilesAction());
			setMenuItemProps(aSelectMSProfileMenuItem,KeyEvent.VK_I,KeyStroke.getKeyStroke(KeyEvent.VK_I,InputEvent.CTRL_MASK));
			aIsotopicRatioSubMenu.add(aSelectMSProfileMenuItem);

			PMenuItem aSearchLipidsMenuItem = new PMenuItem(itsTopFrame.getLipidQuantitationSearchLipidsAction());
			setMenuItemProps(aSearchLipidsMenuItem,KeyEvent.VK_H,KeyStroke.getKeyStroke(KeyEvent.VK_H,InputEvent.CTRL_MASK));
			aIsotopicRatioSubMenu.add(aSearchLipidsMenuItem);
			add(aIsotopicRatioSubMenu);
		}

		if (itsSelectedNode instanceof ProfileTreeNode && isContextMenuItemToBeAdded){
			MSProfileModule aProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			List aProfileTypeInfoList = aProfileModule.getProfileTypeInfoList(((ProfileTreeNode)itsSelectedNode).getProfileNumber());
			// Matches only when the first entry of the profile type list, parsed as an integer, is
			// 14 and the second entry equals the bundle's average-files label.
			if(aProfileTypeInfoList != null && aProfileTypeInfoList.size()>0 && Integer.parseInt(aProfileTypeInfoList.get(0).toString()) ==14 && aProfileTypeInfoList.get(1).toString().equals(MenuBundle.getValue("AVERAGE_FILES"))){
				PMenuItem aPropertiesMenuItem = new PMenuItem(MenuBundle.getValue("PROPERTIES"));

				aPropertiesMenuItem.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) {
						
						String aBasePeakIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
	            		String aTotalIonCurrent = MenuBundle.getValue("NOT_AVAILABLE_LBL");
	            		// The pattern 0.#### shows at most four decimals and drops trailing zeros,
	            		// so 1234.50000 becomes 1234.5.
	            		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
	            		
						int aProfileNo = ((ProfileTreeNode)itsSelectedNode).getProfileNumber();
						AverageData aAverageRTScanNoData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAverageRTScanNoData(aProfileNo);
						ProfileParameters aDefParamObj = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
						// The list's toString gives text such as [12, 15, 18], and stripping the
						// brackets leaves 12, 15, 18.
						String aScanNosString = aAverageRTScanNoData.getScanNoList().toString().replace("[", "").replace("]", "");
						String polarityL ="";
						String precursorIonMZL="";
						String scanTypeL ="";
						
						/* Inserting a line break at the end of the line in the property window once the limit is reached */
						int i = 0;
						StringBuilder aFinalStringToShow = new StringBuilder();
						while (i + 55 <= aScanNosString.length()) {
						   aFinalStringToShow.append(aScanNosString.substring(i, i + 55));
						   aFinalStringToShow.insert(aFinalStringToShow.lastIndexOf(",") + 1, "\n\t\t");
						   i += 55;
						}
						aFinalStringToShow.append(aScanNosString.substring(i, aScanNosString.length()));
						aScanNosString=aFinalStringToShow.toString();
						
						// Base peak intensity and total ion current above zero are formatted,
						// otherwise the not-available label stays. The precursor, polarity and
						// scan-type lines appear only when their value is positive or non-empty.
						if(aDefParamObj.getBasePeakIntensity() > 0.0)
							aBasePeakIntensity = aDecimalFormat.format(aDefParamObj.getBasePeakIntensity());
						if(aDefParamObj.getTotalIonCurrent() > 0.0)
							aTotalIonCurrent = aDecimalFormat.format(aDefParamObj.getTotalIonCurrent());
						if(aDefParamObj.getPrecursorMbyZ() > 0.0f)
							precursorIonMZL = "\n"+MenuBundle.getValue("PARENT_ION_MZ")+":\t "+aDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
						if(aDefParamObj.getPolarity().length() > 0)
							polarityL = "\n"+MenuBundle.getValue("SAMPLE_POLARITY")+"\t\t "+aDefParamObj.getPolarity();
						if(aDefParamObj.getLcdScanType().length() > 0)
							scanTypeL = "\n"+MenuBundle.getValue("SCAN_TYPE_IS")+"\t\t "+aDefParamObj.getLcdScanType();
						// When a function type is present it overwrites the scan-type line, so
						// only one of the two is shown.
						if(aDefParamObj.getWaterQqQFilesFunctionType().length() > 0)
							scanTypeL = "\n"+MenuBundle.getValue("FUNCTION_TYPE_IS")+"\t "+aDefParamObj.getWaterQqQFilesFunctionType();
			    		String aMSG =MenuBundle.getValue("PROFILE_NAME")+":\t\t "+
			    				aDefParamObj.getProfileName()+ precursorIonMZL +"\n" +
			    				MenuBundle.getValue("MSLEVEL")+":\t\t "+aDefParamObj.getMsLevel()+"\n" +
			    				MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY")+":\t "+aBasePeakIntensity+"\n" +
			    				MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT")+":\t\t "+aTotalIonCurrent +"\n" +
			    				MenuBundle.getValue("RETENTION_TIME")+":\t "+aAverageRTScanNoData.getMinRetentionTime()+" - "+
			    				aAverageRTScanNoData.getMaxRetentionTime()+"\n" +
			    				MenuBundle.getValue("SCAN_NOS")+"\t\t "+aScanNosString+polarityL+scanTypeL;

			    		// The shared message document is cleared before the text is inserted, so
			    		// the log window shows only this profile's properties.
			    		PApplication.itsMessageDoc.clear();
			    		PApplication.itsMessageDoc.insertNormalMsg(aMSG);
			    		ViewLog aViewLog = new ViewLog(itsTopFrame,MenuBundle.getValue("PROPERTIES"));
			    		int aOption = aViewLog.showLog(false);

						if(aOption != JOptionPane.OK_OPTION){
			    			return;
			    		}
					}
				});				
				aPropertiesMenuItem.setMnemonic(KeyEvent.VK_P);

	        	// Changes the rename item's mnemonic and accelerator from F2 to F3, and this
	        	// happens only for averaged profiles.
	        	setMenuItemProps(itsRenameMenuItem,KeyEvent.VK_F3,KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
			}
		}
		
		// Every node type except database search gets the properties item with Ctrl+Shift+P, and
		// so does a null selection.
		if(!(itsSelectedNode instanceof DataBaseSearchTreeNode)){
			PMenuItem propertiesMenuItemL = new PMenuItem(itsTopFrame.getViewNodePropertiesAction());
			propertiesMenuItemL.setMnemonic(KeyEvent.VK_P);
			setMenuItemProps(propertiesMenuItemL,KeyEvent.VK_P,KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			add(propertiesMenuItemL);
		}

		// Reads the selection from the tree panel again rather than using the captured field. The
		// view-isotopes item requires default parameters with an MS level of two or higher.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
			ProfileParameters profileParametersObjL =((ProfileTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getDefaultParamObj();
			if(profileParametersObjL != null && profileParametersObjL.getMsLevel()>=2){
				viewIsotopesMenuItem = new PMenuItem(itsTopFrame.getViewIsotopesAction());
				setMenuItemProps(viewIsotopesMenuItem,KeyEvent.VK_W,KeyStroke.getKeyStroke(KeyEvent.VK_W,InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
				add(viewIsotopesMenuItem);				
				MonoisotopeCorrectionInfo monoisotopeCorrectionInfoL = profileParametersObjL.getMonoisotopeCorrectionInfo();
				// Enablement is set on the action returned by TopFrame, not on the item, and
				// depends on whether any monoisotope correction intensities exist.
				if(monoisotopeCorrectionInfoL != null && monoisotopeCorrectionInfoL.getIntensityList().size()>0)
					itsTopFrame.getViewIsotopesAction().setEnabled(true);
				else
					itsTopFrame.getViewIsotopesAction().setEnabled(false);
			}
		}
	}
	/**
	 * Sets the mnemonic and then the accelerator; a later setMnemonic on the same item, as done
	 * for rename and search, overrides the mnemonic given here.
	 */
	protected void setMenuItemProps(PMenuItem theMenuItem,int theMnemonic,KeyStroke theKeyStroke) {
		theMenuItem.setMnemonic(theMnemonic);
		theMenuItem.setAccelerator(theKeyStroke);
	}	

}
