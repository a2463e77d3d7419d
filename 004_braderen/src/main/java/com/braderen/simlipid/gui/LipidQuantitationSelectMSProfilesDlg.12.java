package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.StringField;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg {
	
	private JButton itsAddButton;
	private JCheckBox itsSelectAllClearAllCheckBox;
	private JCheckBox selectAllClearAllFileNameCheckBox;
	private JScrollPane itsProfileCheckBoxScrollPane;
	private JScrollPane fileCheckBoxScrollPane;
	private TopFrame itsTopFrame;
	private JTable itsSelectedProfileTable;
	private Vector itsProfileNamesCheckBoxVector;
	private Vector fileNamesCheckBoxVector;
	private StringField itsExperimentNameTextField;
	private JCheckBoxList itsProfileCheckBoxList;
	private JCheckBoxList fileNameCheckBoxList;
	private JCheckBoxList parentFileNameCheckBoxList;
	private Map selectedFileNameAndIndexMap;
	private Map fileNameAndTotalChildCountMap;
	private Map parentFileNameAndListOfChildMap;
	private Map parentFileNameAndListOfDisabledChildMap;
	private Map selectedParentFileNameAndIndexMap;
	private int disabledFileNameCount=0;
	private FileNameCheckBoxListener fileNameCheckBoxListener;
	private ParentFileNameCheckBoxListener parentFileNameCheckBoxListener;
	private String selectedProfileTypeRadioButtonName;
	private LinkedHashMap<String,Integer> itsSelectedProfileNameAndIndexMap; 
	private boolean isUpdateButtonClicked=false;
	private boolean isToUpdateProfileNameCheckBoxList=true;
	private boolean isToUpdateFileNameCheckBoxList=true;
	private boolean isSelectAllClearAllParentFileNameCheckBoxClicked=false;
	private List selectedFileNameList;
	private List selectedParentFileNameList;

	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{
		
		
		private int itsReplicateGroupNoCol = 11;
		private int itsR_ROWSELECTION = 178;
		private int itsG_ROWSELECTION = 180;
		private int itsB_ROWSELECTION = 191;	
		private int itsR_COLOR1 =255 ;
		private int itsR_COLOR2 =237 ;
		private int itsG_COLOR1 =255 ;
		private int itsG_COLOR2 =248 ;
		private int itsB_COLOR1 =234 ;
		private int itsB_COLOR2 =255 ;
		public CheckBoxColumnRenderer(){
			super();
			setHorizontalAlignment(CENTER);
					
		}
		@Override
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn){
			
			// Rows are shaded by the parity of the replicate group number in model column 11, so
			// all rows of one group share a colour; this value must be an Integer.
			if( ((Integer)itsSelectedProfileTable.getModel().getValueAt(theRow, itsReplicateGroupNoCol)).intValue()%2 == 0)
				setBackground(new Color(itsR_COLOR1,itsG_COLOR1,itsB_COLOR1));
			else
				setBackground(new Color(itsR_COLOR2,itsG_COLOR2,itsB_COLOR2));
			
			if(isSelected){
				setForeground(Color.white);
				setBackground(new Color(itsR_ROWSELECTION,itsG_ROWSELECTION,itsB_ROWSELECTION));
			}
			
			// This overrides the white foreground set for selected rows, so text is always black.
			setForeground(Color.black);
			// The cell value must be a non-null Boolean, or the cast throws.
			setSelected( ((Boolean)theValue).booleanValue() );
			// Checkboxes in this column are disabled unless the update button was clicked.
			if(!isUpdateButtonClicked){
				setEnabled(false);
			}
			return this;
		}
	}
	
	private class UniqueTargetMassTableCheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{
	
		private int rowSelection = 178;
		private int rowGSelection = 180;
		private int rowBSelection = 191;	
		private int colorR1 =255 ;
		private int colorR2 =237 ;
		private int colorG1 =255 ;
		private int colorG2 =248 ;
		private int colorB1 =234 ;
		private int colorB2 =255 ;
		public UniqueTargetMassTableCheckBoxColumnRenderer(){
			super();
			setHorizontalAlignment(CENTER);
					
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){

			// Shading alternates by view row index rather than by replicate group.
			if(row%2 == 0)
				setBackground(new Color(colorR2,colorG2,colorB2));
			else
				setBackground(new Color(colorR1,colorG1,colorB1));
			
			if(isSelected){
				setForeground(Color.white);
				setBackground(new Color(rowSelection,rowGSelection,rowBSelection));
			}
			
			setForeground(Color.black);
			setSelected( ((Boolean)value).booleanValue() );
			setEnabled(true);
			return this;
		}
	}

	/**
	 * Strategy class listen to the select all or clear all check box and take the appropriate action.
	 * 
	 */
	private class SelectAllClearAllCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent theItemEvent) {
			JCheckBox checkBox=null;
			JCheckBox tempCheckBox=null;
			checkBox = (JCheckBox)theItemEvent.getSource();
			int size = itsProfileCheckBoxList.getModel().getSize(); //Total number of items in this jlist
			
			//If this box is selected, then select all the item in this list.
			if (checkBox.isSelected()) {
				MSGBundle.getValue("ONLY");
				MSGBundle.getValue("SELECT_MAX_MS_PROFILE_MSG_2");
				String okLabel = PApplication.APP_TITLE;
				
					for (int i = 0; i < size; i++) {
						tempCheckBox = (JCheckBox) itsProfileCheckBoxList
						.getModel().getElementAt(i);
					if (!tempCheckBox.isSelected())
						tempCheckBox.setSelected(true);
					}	
				} else {
				//If this check box is unselected, then unselect all the items in this list.
				for (int i = 0; i < size; i++) {
					tempCheckBox = (JCheckBox) itsProfileCheckBoxList
							.getModel().getElementAt(i);
					// Disabled profile boxes keep their checked state on clear-all.
					if (tempCheckBox.isEnabled() && tempCheckBox.isSelected())
						tempCheckBox.setSelected(false);
				}
			}
			
			itsProfileCheckBoxScrollPane.repaint(); //Redraw the Scroll Pane
		}
	}
	
	public String getExperimentName(){
		return itsExperimentNameTextField.getText().trim();
	}
	
	//Display the rejected scans names in log window
	private void showMsgLog(Map rejectedScanNameMap){
		String msg = new String();
		String fileNameString = new String();
	
			Iterator<String> iterator = rejectedScanNameMap.keySet().iterator();
	
			while(iterator.hasNext()){
				String fileName = iterator.next();
				String profileListStr = rejectedScanNameMap.get(fileName).toString();
				// Strips the enclosing brackets from the collection's toString, so "[a, b]"
				// becomes "a, b".
				profileListStr = profileListStr.substring(1, profileListStr.length()-1);
	            fileNameString += "\n" +fileName+" : "+ profileListStr;
			}
		
		// String is immutable and the result of trim is discarded, so the leading newline remains
		// in the message.
		fileNameString.trim();
		
		ViewLog viewLog = new ViewLog(itsTopFrame);
		// The shared message document is cleared first so the log shows only this rejection list.
		PApplication.itsMessageDoc.clear();
	
		msg = MSGBundle.getValue("ERROR_ADDING_PROFILES") + "\n"
			+ fileNameString + "\n"
			+ MSGBundle.getValue("LIPID_QUANTITATION_SCAN_NOT_ADDED");
		
		PApplication.itsMessageDoc.insertNormalMsg(msg);
		viewLog.showLog(false);
	}
	
	// Create the vector of file names
	private void createFileNamesVector() {
		// Only the first selected parent is used; the listener calls this only when exactly one
		// parent is selected. The result list holds the file names at 0, child counts at 1 and
		// children per parent at 2.
		List resultList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getListOfUniqueParentName(selectedProfileTypeRadioButtonName,(String)selectedParentFileNameList.get(0));
		List disabledFileNameList = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameList.get(0));
		
		Vector fileNameVector = (Vector) resultList.get(0);
		
		fileNamesCheckBoxVector = new Vector();
		String fileName = "";
		JCheckBox fileNameCheckBox = null;
		int listSize = fileNameVector.size();
		
		if(disabledFileNameList==null)
			disabledFileNameList = new LinkedList();
		
		//Create a vector of file names.
		disabledFileNameCount=0;
		for (int i = 0; i < listSize; i++) {
			fileName = (String) fileNameVector.get(i);
			fileNameCheckBox = new JCheckBox(fileName);
			fileNameCheckBox.setName(fileName);
			// The mnemonic carries the box's index in fileNamesCheckBoxVector; the listener stores
			// it in selectedFileNameAndIndexMap.
			fileNameCheckBox.setMnemonic(i);
			
			// A file name found in the parent's disabled list is shown checked and disabled;
			// disabledFileNameCount is reset above so it counts only this list, and the select-all
			// listener relies on it.
			if(disabledFileNameList.contains(fileName)){
				disabledFileNameCount++;
				fileNameCheckBox.setEnabled(false);
				fileNameCheckBox.setSelected(true);
			}
				
			fileNameCheckBox.addItemListener(fileNameCheckBoxListener);
			fileNamesCheckBoxVector.add(fileNameCheckBox);
		}

		fileNameCheckBoxList.setListData(fileNamesCheckBoxVector); //Update the display with the list of file names
        
		fileNameAndTotalChildCountMap = (Map)resultList.get(1);
	    parentFileNameAndListOfChildMap = (Map)resultList.get(2);

	}
	
	/**
	 * Listens to the item state change events of the file name check boxes.
	 * 
	 */
	private class FileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			
			JCheckBox fileNameCheckBox = null;
			fileNameCheckBox = (JCheckBox) itemEvent.getSource();
			
			// Disabled boxes never add themselves to the selection, even when they are checked
			// programmatically.
			if (fileNameCheckBox.isEnabled() && fileNameCheckBox.isSelected()) { //If this check box is selected, then add the file name to the selected file name list
				selectedFileNameList.add(fileNameCheckBox.getName()); //Add the selected file name to the selected file name list
				selectedFileNameAndIndexMap.put(fileNameCheckBox.getName(), fileNameCheckBox.getMnemonic()); //Add the selected file name and its index in fileNamesCheckBoxVector to selectedFileNameAndIndexMap
				itsAddButton.setEnabled(true);
			} else { //If the check box is unselected, then remove the file name from the selected file name list
				selectedFileNameList.remove(fileNameCheckBox.getName()); 
				
				// The add button stays enabled while several parents are selected, even with no
				// file chosen.
				if(selectedFileNameList.size()<=0 && selectedParentFileNameList.size()<=1)
					itsAddButton.setEnabled(false);
				else
					itsAddButton.setEnabled(true);
			}
			
			// Profile names are shown only when exactly one file is selected; zero or several
			// files clear the profile list and its selection map.
			if (selectedFileNameList.size() > 1 || selectedFileNameList.size()==0) {
				//Clear the list of profile names
				itsProfileNamesCheckBoxVector = new Vector();
				itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
				itsSelectedProfileNameAndIndexMap.clear();
				itsSelectAllClearAllCheckBox.setEnabled(false);
				itsSelectAllClearAllCheckBox.setSelected(false);
			} else if (isToUpdateProfileNameCheckBoxList
					&& selectedFileNameList.size() == 1) {
				//Load the profile names while a progress dialog is shown
				final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
						MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));

				final Thread loadingScansThread = new Thread() {
					@Override
					public void run() {

						itsSelectedProfileNameAndIndexMap.clear();
						
						itsSelectAllClearAllCheckBox.setEnabled(true);
						itsSelectAllClearAllCheckBox.setSelected(false);

						createProfileNamesVector((String)selectedFileNameList.get(0));
						itsProfileCheckBoxList
								.setListData(itsProfileNamesCheckBoxVector);
						
						// Dispose only the dialog that was shown; when the select-all-parents flag
						// is set, no dialog was opened below.
						if(!isSelectAllClearAllParentFileNameCheckBoxClicked)
							slProgressBarDlg.dispose();
						
					}
				};
				// The Thread is never started; invokeLater runs its run() on the event dispatch
				// thread once the current event returns, so the profile list is rebuilt after this
				// listener finishes.
				SwingUtilities.invokeLater(loadingScansThread);

				// When the whole parent list was selected at once, no progress dialog is shown and
				// run() skips dispose; the flag is then reset so the next single selection shows
				// the dialog again.
				if(!isSelectAllClearAllParentFileNameCheckBoxClicked){
					slProgressBarDlg.showSLProgressBarDlg();
					//Disable the stop and close buttons of the progress dialog
					slProgressBarDlg.disableStopOrCloseButton();
				}
				
				isSelectAllClearAllParentFileNameCheckBoxClicked = false;
			}
		}
	}

	private class SelectAllClearAllFileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			JCheckBox selectAllCheckBox = null;
			JCheckBox tempCheckBox = null;
			selectAllCheckBox = (JCheckBox) itemEvent.getSource();
			int size = fileNameCheckBoxList.getModel().getSize();

				//If this box is selected, then select all the item in this list.
				if (selectAllCheckBox.isEnabled()){
					
				if (selectAllCheckBox.isSelected()) 
				{
					// Selecting all files loads profiles only when exactly one enabled box will
					// change state, for example 4 boxes with 3 disabled; otherwise each per-box
					// event would reload the profile list.
					if(size - disabledFileNameCount == 1)
						isToUpdateProfileNameCheckBoxList = true;
					else
						isToUpdateProfileNameCheckBoxList = false;
					
					for (int i = 0; i < size; i++) {
						tempCheckBox = (JCheckBox) fileNameCheckBoxList
								.getModel().getElementAt(i);
						if (!tempCheckBox.isSelected())
							tempCheckBox.setSelected(true);
					}
				} else {
					isToUpdateProfileNameCheckBoxList = false;
					//If this check box is unselected, then unselect all the items in this list.
					for (int i = 0; i < size; i++) {
						tempCheckBox = (JCheckBox) fileNameCheckBoxList
								.getModel().getElementAt(i);
						// Disabled boxes keep their checked state, so previously disabled file
						// names stay selected after clear-all.
						if (tempCheckBox.isEnabled() && tempCheckBox.isSelected())
							tempCheckBox.setSelected(false);
					}
				}
			}		

			// The flag is always restored after the bulk change, so later single clicks reload
			// profiles again.
			isToUpdateProfileNameCheckBoxList = true;
			
			fileCheckBoxScrollPane.repaint(); //Redraw the Scroll Pane
			itsProfileCheckBoxScrollPane.repaint();//Redraw the Scroll Pane
		}
	}
	
	// Create the vector of parent file names
	private void createParentFileNamesVector() {
		
		Set fileNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getUniqueFileNameSet(selectedProfileTypeRadioButtonName);
		
		Vector fileNameWithCheckBoxVector = new Vector();
		
		String fileName = "";
		
		JCheckBox fileNameCheckBox = null;
		
		int listSize = fileNameSet.size();
		
		int k = -1;
	
		//Create a vector of file names.
		for (Iterator<String> fileNameSetIterator =fileNameSet.iterator();fileNameSetIterator.hasNext();){
			fileName = fileNameSetIterator.next();
			fileNameCheckBox = new JCheckBox(fileName);
			fileNameCheckBox.setName(fileName);
			k = k+1;
			// The mnemonic is the running index k, starting at 0 for the first name in iteration
			// order.
			fileNameCheckBox.setMnemonic(k);
			
			fileNameCheckBox.addItemListener(parentFileNameCheckBoxListener);
			fileNameWithCheckBoxVector.add(fileNameCheckBox);
		}

		parentFileNameCheckBoxList.setListData(fileNameWithCheckBoxVector); //Update the display with the list of file names
		
		//Select the first check box by default.
		fileNameCheckBox = (JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(0);
		fileNameCheckBox.setSelected(true);
	}
	
	private class ParentFileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			
			JCheckBox fileNameCheckBox = null;
			fileNameCheckBox = (JCheckBox) itemEvent.getSource();
			
			if (fileNameCheckBox.isEnabled() && fileNameCheckBox.isSelected()) { //If this check box is selected, then add the file name to the selected file name list
				selectedParentFileNameList.add(fileNameCheckBox.getName()); //Add the selected file name to the selected file name list
				selectedParentFileNameAndIndexMap.put(fileNameCheckBox.getName(), fileNameCheckBox.getMnemonic()); //Add the selected file name and its index to selectedParentFileNameAndIndexMap
			} else { //If the check box is unselected, then remove the file name from the selected file name list
				selectedParentFileNameList.remove(fileNameCheckBox.getName()); 
			}
			
			// File names are shown only for exactly one selected parent; zero or several clear the
			// file and profile lists and both selection states.
			if (selectedParentFileNameList.size() > 1 || selectedParentFileNameList.size()==0) {
				//Clear the list of profile names
				selectedFileNameList.clear();
				selectedFileNameAndIndexMap.clear();
				selectAllClearAllFileNameCheckBox.setEnabled(false);
				selectAllClearAllFileNameCheckBox.setSelected(false);
				itsSelectAllClearAllCheckBox.setEnabled(false);
				itsSelectAllClearAllCheckBox.setSelected(false);
				
				//Clear the list of File names
				fileNamesCheckBoxVector = new Vector();
				fileNameCheckBoxList.setListData(fileNamesCheckBoxVector);
				itsProfileNamesCheckBoxVector = new Vector();
				itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
				itsSelectedProfileNameAndIndexMap.clear();
				
				// With several parents selected the add button stays enabled even though the file
				// list is cleared.
				if(selectedParentFileNameList.size()==0)
					itsAddButton.setEnabled(false);
				else
					itsAddButton.setEnabled(true);
				
			} else if (isToUpdateFileNameCheckBoxList
					&& selectedParentFileNameList.size()==1) {				

				//Load the file names while a progress dialog is shown
				final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
						MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));

				final Thread loadingScansThread = new Thread() {
					@Override
					public void run() {

						selectedFileNameList.clear();
						itsSelectedProfileNameAndIndexMap.clear();
						
						selectAllClearAllFileNameCheckBox.setEnabled(true);

						createFileNamesVector();
						 
						slProgressBarDlg.dispose();
					}
				};
				// The Thread is only used as a Runnable: invokeLater queues run() on the event
				// dispatch thread, so loading happens after this listener returns and after the
				// progress dialog is shown below.
				SwingUtilities.invokeLater(loadingScansThread);

				slProgressBarDlg.showSLProgressBarDlg();

				//Disable the stop and close buttons of the progress dialog
				slProgressBarDlg.disableStopOrCloseButton();
				
				//Select the first check box by default.
				JCheckBox fileNameCbox = (JCheckBox) fileNameCheckBoxList.getModel().getElementAt(0);
				fileNameCbox.setSelected(true);
				
				// This reads the list after the first file box was selected above, so it reflects
				// that selection and the add button follows it.
				if(selectedFileNameList.size() > 0)
					itsAddButton.setEnabled(true);
				else
					itsAddButton.setEnabled(false);
			
			}
		}
	}
}
