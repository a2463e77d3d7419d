package com.braderen.simlipid.gui;

import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg
{
	private JButton itsAddButton;
	private JCheckBox itsSelectAllClearAllCheckBox; //selection for profile name
	private JCheckBox selectAllClearAllFileNameCheckBox; //selection for file name
	private JCheckBox selectAllClearAllParentFileNameCheckBox; //selection for parent file name
	private JScrollPane itsProfileCheckBoxScrollPane; /** Scroll pane for Profile Name */
	private JScrollPane fileCheckBoxScrollPane; /** Scroll pane for File Name */
	private JScrollPane parentFileCheckBoxScrollPane; /** Scroll pane for Parent File Name */
	private JTable itsSelectedProfileTable;
	private Vector itsProfileNamesCheckBoxVector;
	private Vector fileNamesCheckBoxVector;
	private JCheckBoxList itsProfileCheckBoxList;
	private JCheckBoxList fileNameCheckBoxList;
	private JCheckBoxList parentFileNameCheckBoxList;
	private Map selectedFileNameAndIndexMap;
	private int itsSelectedRowCountForProcessing = 0;
	private int disabledParentFileNameCount = 0;
	private LinkedHashMap<String,Integer> itsSelectedProfileNameAndIndexMap; //Map<Profile Name, index>
	private boolean isToUpdateFileNameCheckBoxList = true;
	private boolean isSelectAllClearAllParentFileNameCheckBoxClicked = false;
	private List selectedFileNameList;
	private List selectedParentFileNameList;
	private LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters = null;
	private Map replicateGnoAndFirstRowIndexMap = null; //key=replicate group number, value=index of first row of profiles belonging to this replicate group

	//listener to listen select all clear all parent file name check box
	private class SelectAllClearAllParentFileNameCheckBoxListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent itemEvent)
		{
			JCheckBox parentFileNameSelectAllClearAllCheckBoxL = (JCheckBox) itemEvent.getSource();
      int sizeL = parentFileNameCheckBoxList.getModel().getSize();
			if(parentFileNameSelectAllClearAllCheckBoxL.isEnabled())
			{
        if(parentFileNameSelectAllClearAllCheckBoxL.isSelected())
        {
          //only one selectable parent file name: let the file name list be updated
          if((sizeL - disabledParentFileNameCount) == 1)
          {
            isToUpdateFileNameCheckBoxList = true;
            isSelectAllClearAllParentFileNameCheckBoxClicked = true;
          }
          else
          {
            isToUpdateFileNameCheckBoxList = false;
            isSelectAllClearAllParentFileNameCheckBoxClicked = false;
          }
          //select all parent file names
          for (int i = 0; i < sizeL; i++)
          {
            // Every entry is selected here, disabled ones included, while the clear branch below
            // leaves disabled entries untouched.
            JCheckBox tempCheckBoxL = (JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(i); 
            if(!tempCheckBoxL.isSelected())
              tempCheckBoxL.setSelected(true);
          }
        }
        else
        {
          isToUpdateFileNameCheckBoxList = false;
          isSelectAllClearAllParentFileNameCheckBoxClicked = false;
          //deselect all enabled parent file names
          for (int i = 0; i < sizeL; i++)
          {
            JCheckBox tempCheckBoxL = (JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(i); 
            if(tempCheckBoxL.isEnabled() && tempCheckBoxL.isSelected())
              tempCheckBoxL.setSelected(false);
          }
        }
			}
      // Set back to true on every event, whichever branch ran, so later file name list events go
      // back to updating the list.
      isToUpdateFileNameCheckBoxList = true;  
      parentFileCheckBoxScrollPane.repaint();
      fileCheckBoxScrollPane.repaint();
      itsProfileCheckBoxScrollPane.repaint();
      parentFileCheckBoxScrollPane.revalidate();
      fileCheckBoxScrollPane.revalidate();
      itsProfileCheckBoxScrollPane.revalidate();
		}
	}

  /**
   * Rebuilds the file name and profile name lists to match how many parent file names are
   * selected. With several parents the lower lists are emptied and only Add stays enabled. With
   * one parent the file list is rebuilt and its first entry checked. With none only Add is
   * disabled.
   */
  private void updateFileNameProfileNameCheckBoxPanel()
  {
    if(selectedParentFileNameList.size() > 1)
    {
      
      selectedFileNameList.clear();
      selectedFileNameAndIndexMap.clear();
      fileNamesCheckBoxVector = new Vector<String>();
      fileNameCheckBoxList.setListData(fileNamesCheckBoxVector);
      itsProfileNamesCheckBoxVector = new Vector<String>();
      
      itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
      itsSelectedProfileNameAndIndexMap.clear();
      itsSelectAllClearAllCheckBox.setEnabled(false);
      selectAllClearAllFileNameCheckBox.setEnabled(false);
      selectAllClearAllFileNameCheckBox.setSelected(false);
      selectAllClearAllParentFileNameCheckBox.setEnabled(true);
      itsAddButton.setEnabled(true);
    }
    else if(selectedParentFileNameList.size() == 1)
    {
      selectedFileNameList.clear();
      itsProfileNamesCheckBoxVector = new Vector<String>();
      selectAllClearAllFileNameCheckBox.setSelected(false);
      itsSelectAllClearAllCheckBox.setSelected(false);
      selectAllClearAllFileNameCheckBox.setEnabled(true);
      createFileNamesVector();
      itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
      ((JCheckBox)fileNameCheckBoxList.getModel().getElementAt(0)).setSelected(true);
      if(selectedFileNameList.size()<=0 && selectedParentFileNameList.size()<=1)
      {
        itsAddButton.setEnabled(false);
      }
      else
      {
        itsAddButton.setEnabled(true);
      }
      if(itsProfileCheckBoxList.getModel().getSize() > 0)
        itsSelectAllClearAllCheckBox.setEnabled(true);
      else
        itsSelectAllClearAllCheckBox.setEnabled(false);
      itsSelectedProfileNameAndIndexMap.clear();
    }
    else
    {
      selectAllClearAllFileNameCheckBox.setSelected(false);
      itsSelectAllClearAllCheckBox.setSelected(false);
      itsAddButton.setEnabled(false);
    }
  }
  
	/**
	 * Joins the database names as quoted, comma separated text, for example a and b give 'a', 'b'.
	 * A null or empty list gives the empty string.
	 */
	private String getDatabaseNames()
	{
		String databaseNamesStringL = "";
    ArrayList<String> dbNameListL = lipidQuantitationMapTargetMassParameters.getDatabaseNamesList();
		if((dbNameListL!=null)&& dbNameListL.size() > 0)
		{
			for(int k=0;k<dbNameListL.size();k++)
			{
				databaseNamesStringL = databaseNamesStringL+"'"+dbNameListL.get(k)+"', ";
			}
			if(databaseNamesStringL.contains(","))
			{
				// Cuts off the trailing ", " that the loop adds after the last name.
				databaseNamesStringL = databaseNamesStringL.substring(0,databaseNamesStringL.lastIndexOf(','));
			}
			return databaseNamesStringL;
		}
		else
			return databaseNamesStringL;
	}
  
  /**
   * Sets the select column for every row of each listed replicate group to the given state,
   * starting at the group's first row from replicateGnoAndFirstRowIndexMap and stopping at the
   * first row whose group number differs. Rows of one group must therefore sit next to each other
   * in the table.
   */
  private void checkOrUncheckAssociatedGroups(List associatedGNoList, boolean isCheckedOrUnchecked)
  {
    int associatedGroupFirstRowNoL = -1;
    int groupNoL = -1;
    // Column 11 holds the replicate group number and column 0 the Boolean select flag in the
    // selected profile table model.
    int replicateGroupNoColIndexL = 11;
    int selectColIndexL = 0;
    try
    {
      int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
      for(int i=0; i<associatedGNoList.size(); i++)
      {
        groupNoL = (Integer) associatedGNoList.get(i);
        // A group number missing from the map makes this unboxing throw, and the catch below then
        // skips every remaining group in the list.
        associatedGroupFirstRowNoL = (Integer) replicateGnoAndFirstRowIndexMap.get(groupNoL);
        while(associatedGroupFirstRowNoL < totalRowCountL)
        {
          if(groupNoL != ((Integer) itsSelectedProfileTable.getModel().getValueAt(associatedGroupFirstRowNoL, replicateGroupNoColIndexL)).intValue())
            break;
          // The processing count changes only when a row's state actually flips, so checking an
          // already checked row leaves itsSelectedRowCountForProcessing unchanged.
          if(isCheckedOrUnchecked && !((Boolean)itsSelectedProfileTable.getModel().getValueAt(associatedGroupFirstRowNoL, selectColIndexL)))
            itsSelectedRowCountForProcessing ++;
          else if(!isCheckedOrUnchecked && ((Boolean)itsSelectedProfileTable.getModel().getValueAt(associatedGroupFirstRowNoL, selectColIndexL)))
            itsSelectedRowCountForProcessing --;
          itsSelectedProfileTable.getModel().setValueAt(isCheckedOrUnchecked, associatedGroupFirstRowNoL, selectColIndexL);
          ++associatedGroupFirstRowNoL;
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
  }
}
