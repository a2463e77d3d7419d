package com.braderen.simlipid.gui;

import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg {    
    
    private JButton itsMapTargetMassDatabaseButton;
    private JCheckBox itsSelectAllClearAllCheckBox;
    private JTable itsSelectedProfileTable;
    private PDefaultTableModel itsDefaultTableModel;
    private Vector itsSelectedProfileVector;       
    private LipidQuantitationSelectProfilesParameters itsLipidQuantitationSelectMSProfileParams;    
    private JCheckBoxList itsProfileCheckBoxList;
    private JCheckBoxList fileNameCheckBoxList, parentFileNameCheckBoxList;
    /*
     *Key = File name and value List of selected scan nos
     */
    private Map itsFileNameAndSelectedScanNosListMap;
    /*
     *Key = Sample Name$Scan Type$target mass$polarity, value List
     *consisting of replicate no. and replicate group no.
     */
    private Map itsReplicateKeyReplicateVectorSizeAndGroupNoListMap;
    private Map itsSampleNameRowCountMap;
    private Map parentFileNameAndListOfDisabledChildMap;
    private Map selectedParentFileNameAndIndexMap;    
    private int itsSelectedProfileCounter = 0;
    private int itsReplicatesGroupNo = 0;
    private int disabledParentFileNameCount = 0;    
    private List selectedParentFileNameList;    
    private JButton filterLipidsButton;
        
          
             
    /**
     * Removes every selected row from the profile table. It keeps the per-file scan lists, the
     * per-sample row counts and the parent file check boxes in step, then renumbers replicates and
     * groups over the rows that remain.
     */
    private void removeProfiles() {
        if(itsSelectedProfileTable.getSelectedRow() != -1) {
            int[] aSelectedRowsIndex = itsSelectedProfileTable.getSelectedRows();
            String aProfileRemovedValue = "";
            String aSampleName = "";
            String aTargetMass = "";
            String aPolarity = "";
            String aScanType = "";
            String aSampleNameScanTypeTargetMassAndPolarityKey = "";
            String aPreviousSampleName = "";
            String aSelectedScanParentName = "";  
            String selectedFileName = "";
            String selectedParentFileNameL = "";
            int aProfileNoCol = 10;
            int aRemovedRowCounter = 0;
            int aParentNameCol = 9;
            int aReplicateCol = 5;
            int selectedProfileNamCol = 8;
            int sampleNameCol = 1;
            int scanTypeCol = 2;
            int targerMassCol = 3;
            int polarityCol = 4;
            int parentFileNameColL = 12;
            // Each pass reads and removes the lowest selected row, so the next pass sees the next
            // selected row. The loop runs once per row that was selected on entry.
            for(int i = 0; i < aSelectedRowsIndex.length; i++) {
                aProfileRemovedValue = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), selectedProfileNamCol).toString();
                aSampleName = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), sampleNameCol).toString();
                aScanType = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), scanTypeCol).toString();
                aTargetMass = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), targerMassCol).toString();
                aPolarity = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), polarityCol).toString();
                // The sample name is lower-cased so the key matches replicate keys regardless of
                // case. Scan type, target mass and polarity are kept as shown.
                aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase() + "$" + aScanType + "$" + aTargetMass + "$" + aPolarity;
                aSelectedScanParentName = (String)itsDefaultTableModel.getValueAt(itsSelectedProfileTable.getSelectedRow(), aParentNameCol);
                selectedParentFileNameL = (String) itsDefaultTableModel.getValueAt(itsSelectedProfileTable.getSelectedRow(), parentFileNameColL);                                
                // Every parent file name in the table must be in
                // selectedParentFileNameAndIndexMap, or the unboxing here throws.
                int indexOfFileNameL = ((Integer)selectedParentFileNameAndIndexMap.get(selectedParentFileNameL)).intValue();                
                JCheckBox fileNameCheckBoxL = (JCheckBox)parentFileNameCheckBoxList.getModel().getElementAt(indexOfFileNameL);
                // A disabled parent check box is enabled again and returned to the selected list,
                // and the disabled count drops by one. An enabled but cleared box is only
                // reselected.
                if(!fileNameCheckBoxL.isEnabled()){
                    fileNameCheckBoxL.setEnabled(true);
                    disabledParentFileNameCount--;
                    selectedParentFileNameList.add(selectedParentFileNameL);
                }else if(!fileNameCheckBoxL.isSelected()){
                    fileNameCheckBoxL.setSelected(true);
                }
                List selectedFileNameListL = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL);                             
                List aSelectedScanList = (List)itsFileNameAndSelectedScanNosListMap.get(aSelectedScanParentName);
                if(selectedFileNameListL != null){
                    selectedFileNameListL.remove(aSelectedScanParentName);
                }
                // The cast to Integer makes this remove(Object), which drops the scan number
                // itself rather than the element at that index.
                aSelectedScanList.remove((Integer)itsDefaultTableModel.getValueAt(itsSelectedProfileTable.getSelectedRow(), aProfileNoCol));
                itsFileNameAndSelectedScanNosListMap.put(aSelectedScanParentName, aSelectedScanList);
                ((DefaultTableModel)itsSelectedProfileTable.getModel()).removeRow(itsSelectedProfileTable.getSelectedRow());
                if(itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey)) {
                    List aReplicateSizeAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
                    aReplicateSizeAndGroupNoList.set(0, ((Integer)aReplicateSizeAndGroupNoList.get(0)).intValue() - 1);
                    if(((Integer)aReplicateSizeAndGroupNoList.get(0)).intValue() == 0) {                                            
                         itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.remove(aSampleNameScanTypeTargetMassAndPolarityKey);
                    }                    
                }
                // Consecutive rows of the same sample are counted together. The total is
                // subtracted from that sample's row count only when the sample changes, so row
                // counts are settled one run at a time.
                if(i == 0 || aPreviousSampleName.equals(aSampleName)) {
                    aPreviousSampleName = aSampleName;
                    aRemovedRowCounter++;
                }else {
                    // A sample whose count reaches zero is removed from the map instead of being
                    // stored as 0.
                    int aSavedCounter = ((Integer)itsSampleNameRowCountMap.get(aPreviousSampleName)).intValue() - aRemovedRowCounter;
                    if(aSavedCounter == 0)   itsSampleNameRowCountMap.remove(aPreviousSampleName);
                    else   itsSampleNameRowCountMap.put(aPreviousSampleName, new Integer(aSavedCounter));
                    aPreviousSampleName = aSampleName;
                    aRemovedRowCounter = 1;
                }
            }
            // From here the replicate map and group counter are rebuilt from the rows that remain.
            // Any changes made to the map inside the loop above are replaced.
            itsSelectedProfileVector = itsDefaultTableModel.getDataVector();
            itsReplicateKeyReplicateVectorSizeAndGroupNoListMap = new LinkedHashMap();
            itsReplicatesGroupNo = 0;
            int aProfileVectorSize = itsSelectedProfileVector.size();
            if(aProfileVectorSize != 0) {
                int aIndex = 0, aPreviousReplicateGroupNo = 0, aCurrentReplicateGroupNo = 0;
                int aReplicateNo = 1, aReplicateGroupNoCol = 11;
                int aSampleNameColIndex = 1, aScanTypeColIndex = 2, aTargetMassColIndex = 3, aPolarityColIndex = 4;
                // The first row opens group 1 with replicate 1. Old group numbers are read only to
                // tell where one group ends and the next begins.
                Vector aTempVector = (Vector)itsSelectedProfileVector.get(0);
                aCurrentReplicateGroupNo = ((Integer)aTempVector.get(aReplicateGroupNoCol)).intValue();
                aPreviousReplicateGroupNo = aCurrentReplicateGroupNo;
                aTempVector.set(aReplicateCol, aReplicateNo);
                aTempVector.set(aReplicateGroupNoCol, ++itsReplicatesGroupNo);
                for(aIndex = 1; aIndex < aProfileVectorSize;aIndex++) {
                    aTempVector = (Vector)itsSelectedProfileVector.get(aIndex);
                    aCurrentReplicateGroupNo = ((Integer)aTempVector.get(aReplicateGroupNoCol)).intValue();
                    // Rows with the same old group number as the row before get the next replicate
                    // number. A change in group number closes the current group and starts a new
                    // one. For example, old groups 3,3,5 become replicates 1,2,1 in groups 1,1,2.
                    if(aCurrentReplicateGroupNo == aPreviousReplicateGroupNo)  aReplicateNo++;
                    else {
                        // The key of the group just closed comes from its last row, at aIndex - 1.
                        // Table rows are read here, so they must be in the same order as the
                        // model's data vector.
                        aSampleName = itsSelectedProfileTable.getValueAt(aIndex - 1, aSampleNameColIndex).toString();
                        aScanType = itsSelectedProfileTable.getValueAt(aIndex - 1, aScanTypeColIndex).toString();
                        aTargetMass = itsSelectedProfileTable.getValueAt(aIndex - 1, aTargetMassColIndex).toString();
                        aPolarity = itsSelectedProfileTable.getValueAt(aIndex - 1, aPolarityColIndex).toString();
                        aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase() + "$" + aScanType + "$" + aTargetMass + "$" + aPolarity;
                        List aReplicateSizeAndGroupNoList = new ArrayList();
                        aReplicateSizeAndGroupNoList.add(new Integer(aReplicateNo));
                        aReplicateSizeAndGroupNoList.add(new Integer(itsReplicatesGroupNo));
                        // Each entry holds the group's replicate count first, then its new group
                        // number.
                        itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey, aReplicateSizeAndGroupNoList);
                        itsReplicatesGroupNo++;
                        aReplicateNo = 1;
                        aPreviousReplicateGroupNo = aCurrentReplicateGroupNo;
                     }
                    aTempVector.set(aReplicateCol, aReplicateNo);
                    aTempVector.set(aReplicateGroupNoCol, itsReplicatesGroupNo);
                }
                // The final group is never closed inside the loop, so its entry is added here from
                // the last row.
                aSampleName = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aSampleNameColIndex).toString();
                aScanType = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aScanTypeColIndex).toString();
                aTargetMass = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aTargetMassColIndex).toString();
                aPolarity = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aPolarityColIndex).toString();
                aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase() + "$" + aScanType + "$" + aTargetMass + "$" + aPolarity;
                List aReplicateSizeAndGroupNoList = new ArrayList();
                aReplicateSizeAndGroupNoList.add(new Integer(aReplicateNo));
                aReplicateSizeAndGroupNoList.add(new Integer(itsReplicatesGroupNo));
                itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey, aReplicateSizeAndGroupNoList);
            }
            // This settles the last run of removed rows, which the loop never reaches a sample
            // change for. aPreviousSampleName must still be in itsSampleNameRowCountMap, or the
            // unboxing throws.
            int aSavedCounter = ((Integer)itsSampleNameRowCountMap.get(aPreviousSampleName)).intValue();
            aSavedCounter -= aRemovedRowCounter;
            if(aSavedCounter == 0)
                itsSampleNameRowCountMap.remove(aPreviousSampleName);
            else
                itsSampleNameRowCountMap. put(aPreviousSampleName, new Integer(aSavedCounter));
            // After a removal the table can no longer hold every profile, so select-all is
            // cleared.
            itsSelectAllClearAllCheckBox.setSelected(false);
            // With no replicate groups left there is nothing to map or filter, so both actions are
            // turned off.
            if(itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.size() == 0){
                itsMapTargetMassDatabaseButton.setEnabled(false);
                filterLipidsButton.setEnabled(false);
            }
            updateFileNameProfileNameCheckBoxPanel();
            parentFileNameCheckBoxList.revalidate();parentFileNameCheckBoxList.repaint();
            fileNameCheckBoxList.revalidate();fileNameCheckBoxList.repaint();
            itsProfileCheckBoxList.revalidate();itsProfileCheckBoxList.repaint();
            // The counter is reset to the actual number of rows rather than adjusted, so it always
            // matches the table.
            itsSelectedProfileCounter = itsSelectedProfileTable.getRowCount();
        }
    }      
    
    
    public LipidQuantitationSelectProfilesParameters getLipidQuantitationSelectMSProfileParams() {
        return itsLipidQuantitationSelectMSProfileParams;
    }       
        
    /**
     * Returns the number of entries in the profile check box list, whether or not they are
     * checked.
     */
    public int getProfileCheckBoxListSize() {
        return itsProfileCheckBoxList.getModel().getSize();
    }   
}
