package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

public class LoadBrukerFidScanDialog extends PAbstractDlg {


    private class MyTableModel extends PDefaultTableModel {

        private MyTableModel(Vector theRowData, Vector theColVector){
            super(theRowData,theColVector);
        }


        public Class getColumnClass (int c) {
            // The column type is taken from row 0, so an empty table or a null cell in the first
            // row gives null.
            if (getValueAt(0, c) != null) {
                return getValueAt(0, c).getClass ();
            }
            else {
                return null;
            }
        }
        public boolean isCellEditable (int theRow, int theCol) {
            // Columns 0, 1, 2 and 5 are read-only. Column 6, the selection checkbox, and the
            // remaining columns can be edited.
            if( theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 ) {
                return false;
            }
            return true;
        }
        public int sortColumn(int theCol) {
            // These columns keep their current order. Any other column is sorted with the
            // scan-dialog comparator.
            if( theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 || theCol == 6 ) {
                return theCol;
            }
            setHeaderProperties(theCol);

            getRowComparator().setFromScanDlg(true);
            sort(theCol, theCol);
            return theCol;
        }
    }

    private TopFrame itsTopFrame;
    private JRadioButton itsShowMSOnlyRadioButton, itsShowMSAndMSMSOnlyRadioButton, itsShowAllRadioButton;
    private JRadioButton itsPeakListFileRadioButton;
    private JRadioButton itsProfileDataRadioButton;
    private JRadioButton itsLineDataRadioButton;

    private JTable itsScanTable;
    private Map itsProfileNameSelectedScanDataObjListMap = new HashMap();
    public boolean isLoadScan = false;
    public boolean isBrukerDaltonicsInstalled = false;
    private MSProfileModule itsProfileModule;
    private IntegerField itsChargedStateTextFld;
    private FloatField itsPrecursorIonTxtFld;
    private FloatField itsPeakIntensityFloatField;
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;
    private JCheckBox itsPeakPickerCheckBox;
    private float itsPeakIntensity;
    private ButtonGroup itsDataTypeButtonGroup = new ButtonGroup();
    private Vector itsRowDataVector;
    private boolean itsIsProfileDataAvailableForAnyScanOfProfile = false;
    private boolean itsIsLineDataAvailableForAnyScanOfProfile = false;
    private Map itsProfileNameInvalidScanNoListMap;


    protected void actions (ActionEvent theActionEvent) {
        if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ) {

          // The two data-type buttons are put in the group only once, on the first FID choice.
          // Later FID choices keep whatever selection is there and only adjust availability.
          if(itsDataTypeButtonGroup.getButtonCount() == 0){
             itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
             itsDataTypeButtonGroup.add(itsLineDataRadioButton);

             itsProfileDataRadioButton.setSelected(true);
             itsProfileDataRadioButton.setEnabled(true);
             itsLineDataRadioButton.setEnabled(true);
             itsPeakPickerCheckBox.setEnabled(true);
          }
          try{
              // Text the user typed is kept when the field is enabled. Coming back from the
              // peak-list choice, where the field was disabled and blanked, it falls back to 5.0.
              // A parse failure is ignored and the field keeps its old value.
              if(itsPeakIntensityFloatField.isEnabled()){
                  itsPeakIntensityFloatField.setValue(Float.parseFloat(itsPeakIntensityFloatField.getText()));
              } else{
                  itsPeakIntensityFloatField.setValue(5.0f);
              }
          } catch(Exception e) {
              
          }
          itsPeakIntensityFloatField.setEnabled(true);
          // Data types that no scan of the profile provides are taken out of the group and
          // disabled. Line data is picked only when profile data ended up unselected.
          if(isBrukerDaltonicsInstalled) {
              if(!itsIsProfileDataAvailableForAnyScanOfProfile) {
                  itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
                  itsProfileDataRadioButton.setSelected(false);
                  itsProfileDataRadioButton.setEnabled(false);
                  itsPeakPickerCheckBox.setSelected(false);
                  itsPeakPickerCheckBox.setEnabled(false);
              }
              if(!itsIsLineDataAvailableForAnyScanOfProfile) {
                  itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
                  itsLineDataRadioButton.setSelected(false);
                  itsLineDataRadioButton.setEnabled(false);
              } else if(!itsProfileDataRadioButton.isSelected()){
                  itsLineDataRadioButton.setSelected(true);
              }
          }
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLIST_XML")) ) {
            // Peak-list files have no profile or line choice, so both buttons leave the group.
            // This lets both show as unselected, which a ButtonGroup would not allow.
            itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
            itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
            itsProfileDataRadioButton.setSelected(false);
            itsLineDataRadioButton.setSelected(false);
            itsProfileDataRadioButton.setEnabled(false);
            itsLineDataRadioButton.setEnabled(false);
            itsPeakPickerCheckBox.setEnabled(false);
            itsPeakIntensityFloatField.setText("");
            itsPeakIntensityFloatField.setEnabled(false);

        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("PROFILE_DATA")) ) {
            itsPeakPickerCheckBox.setEnabled(true);

        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LINE_DATA")) ) {
            itsPeakPickerCheckBox.setEnabled(false);
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL")) ) {
            selectAll();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL")) ) {
            clearAll();
            // A fresh ordered map replaces the old selection, so profiles come out in insertion
            // order when the cap trimming runs.
            itsProfileNameSelectedScanDataObjListMap = new LinkedHashMap();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL")) ) {
            int aLoadedScans = 0;
            int aPreLoadedScans = 0;
            
            // An empty threshold field counts as 0, while non-empty text must pass validateText
            // before it is parsed.
            if(itsPeakIntensityFloatField.getText().trim().equals("")){
                itsPeakIntensity = 0.0f;
            } else{
                if(!itsPeakIntensityFloatField.validateText()){
                    return;
                }
                itsPeakIntensity = Float.parseFloat(itsPeakIntensityFloatField.getText().trim());
            }

            
            // Both flags are reset before each pass, so an earlier failed validation cannot block
            // a later, corrected attempt.
            isProfilePrecIon_ChargeState_Validated = true;
            isProfile_ChargeState_Validated = true;
            // This call rebuilds the selection map and the invalid-scan map and sets the two
            // validation flags, so it must run before any of them is read.
            getMultiFileSelScanNumberList();
            if( !isProfilePrecIon_ChargeState_Validated ) {
                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            if( !isProfile_ChargeState_Validated ) {
                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Each profile name is appended even when none of its scans are invalid. Invalid scans
            // are listed one per line as "_" and the scan number after the profile name.
            Iterator aProfileNameIterator = itsProfileNameInvalidScanNoListMap.keySet().iterator();
            boolean aIsInvalidDataPresent = false;
            StringBuffer aScanNoBuffer = new StringBuffer();
            int j;
            while( aProfileNameIterator.hasNext() ) {
                String aProfileName = aProfileNameIterator.next().toString();
                ArrayList aScanNoListForInvalidData = (ArrayList) itsProfileNameInvalidScanNoListMap.get(aProfileName);
                aScanNoBuffer.append(aProfileName);
                if( aScanNoListForInvalidData.size() > 0 ) {
                    aIsInvalidDataPresent = true;
                    for( j = 0; j < aScanNoListForInvalidData.size(); j++ ) {
                        aScanNoBuffer.append("_" + aScanNoListForInvalidData.get(j) + "\n");
                    }
                }
            }
            aProfileNameIterator = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
            while( aProfileNameIterator.hasNext() ) {
                aLoadedScans += ((ArrayList) itsProfileNameSelectedScanDataObjListMap.get(aProfileNameIterator.next().toString())).size();
            }
            if( aIsInvalidDataPresent ) {
                String aDataType = "";

                if(itsProfileDataRadioButton.isSelected()){
                      aDataType = itsProfileDataRadioButton.getText();
                } else if(itsLineDataRadioButton.isSelected()) {
                    aDataType = itsLineDataRadioButton.getText();
                }
                else if(itsPeakListFileRadioButton.isSelected()) {
                    aDataType = itsPeakListFileRadioButton.getText();
                }
                // If every selected scan lacks data of the chosen type, there is nothing to load,
                // so the dialog stops with an error instead of offering to continue.
                if( aLoadedScans == 0 ) {
                    if(aDataType.equals(MenuBundle.getValue("PEAKLIST_XML"))){
                        JOptionPane.showMessageDialog(itsTopFrame, aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG6") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG5"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame,aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG5"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    }
                    return;
                }

                ViewLog aViewLog = new ViewLog(itsTopFrame);
                PApplication.itsMessageDoc.clear();
                if(aDataType.equals(MenuBundle.getValue("PEAKLIST_XML"))){
                    PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG6") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));

                 } else {
                    PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));
                }

                PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aScanNoBuffer.toString());
                PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG3") + aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG4"));
                aViewLog.setMessageOptions("");
                aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));
                // Only the first (Yes) button lets the load go on; any other answer keeps the
                // dialog open with the selection unchanged.
                int aOption = aViewLog.showLog(true);
                if( aOption != 0 ) {
                    return;
                }
            }
            // If the preloaded count cannot be read, it stays 0 and the cap check uses only the
            // new selection.
            try {
                aPreLoadedScans = itsProfileModule.getMaxProfileNumber();
            }
            catch( Exception theExc ) {
                theExc.printStackTrace();
            }
            // Both counts can exceed the limit together; each loaded profile counts toward one
            // project-wide cap, so only MAX_PROFILES_LOAD_COUNT minus the already loaded count may
            // be added.
            if( aLoadedScans + aPreLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                int aOption = JOptionPane.showConfirmDialog(LoadBrukerFidScanDialog.this, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + aPreLoadedScans + " profiles are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " more.\nContinue with the first " + (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " scans?", "Load Scan", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                if( aOption != JOptionPane.YES_OPTION ) {
                    return;
                }
                // The running count starts from the profiles already in the project, so each
                // selected list is measured against the space that is left.
                aLoadedScans = aPreLoadedScans;
                String aProfileName = "";
                List aProfileNameList = new ArrayList();
                Iterator aProfileNameIt = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
                while( aProfileNameIt.hasNext() ) {
                    aProfileName = aProfileNameIt.next().toString();
                    if( aLoadedScans <= TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                        List aSelectedBrukerFidScanDataObjList = (List) itsProfileNameSelectedScanDataObjListMap.get(aProfileName);
                        if( aLoadedScans + aSelectedBrukerFidScanDataObjList.size() > TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                            // Keeps the first (limit - running count) scans of this profile and
                            // drops the rest. With a limit of 50, 45 loaded and 8 selected, the
                            // first 5 stay and the last 3 are removed.
                            aSelectedBrukerFidScanDataObjList.removeAll(new ArrayList(aSelectedBrukerFidScanDataObjList.subList(TopFrame.MAX_PROFILES_LOAD_COUNT - aLoadedScans, aSelectedBrukerFidScanDataObjList.size())));
                            // After trimming, the count is one more than the limit, so every later
                            // profile lands in the removal branch below, even one whose list is
                            // empty.
                            aLoadedScans++;
                        }
                        aLoadedScans += aSelectedBrukerFidScanDataObjList.size();
                    }
                    else if( aLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                        aProfileNameList.add(aProfileName);
                    }
                }
                // Whole profiles past the cap are dropped from the selection map so that no scan
                // of theirs is loaded.
                for( int i=0; i<aProfileNameList.size(); i++ ) {
                    itsProfileNameSelectedScanDataObjListMap.remove(aProfileNameList.get(i).toString());
                }
            }
            // Even after trimming, at least one checkbox must be ticked and a nonzero scan count
            // must remain before the dialog closes with isLoadScan set.
            if( !isCheckboxesSelcted() || aLoadedScans == 0 ) {
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), "Load Scan", JOptionPane.ERROR_MESSAGE);
                return;
            }
            isLoadScan = true;
            dispose();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL")) ) {
            isLoadScan = false;
            dispose();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY")) ) {
            itsShowMSOnlyRadioButton.setSelected(true);
            itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
            itsShowAllRadioButton.setSelected(false);
            resetTableModel();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY")) ) {
            itsShowMSOnlyRadioButton.setSelected(false);
            itsShowMSAndMSMSOnlyRadioButton.setSelected(true);
            itsShowAllRadioButton.setSelected(false);
            resetTableModel();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("SHOW_ALL_LBL")) ) {
            itsShowMSOnlyRadioButton.setSelected(false);
            itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
            itsShowAllRadioButton.setSelected(true);
            resetTableModel();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL")) ) {
            resetTableModel(false);
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("RESET")) ) {
            itsPrecursorIonTxtFld.setText("");
            itsChargedStateTextFld.setText("");

            //inorder to reload the complete table after clicking on reset button isForReeetBtn flag is set to true
            itsShowAllRadioButton.setSelected(true);
            resetTableModel(true);
            itsPrecursorIonTxtFld.requestFocus();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")) ) {
            try {
                itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
               itsHelpDialog.showHelp();
            }catch( Exception theExcep ) {
                theExcep.printStackTrace();
            }
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")) ) {
            LoadBrukerFidScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadBrukerFidScanSpecifyRangeDlg();
            aSpecifyRangeDlg.showDlg();
        }
    }

    /**
     * The visible rows are rebuilt from itsRowDataVector for the chosen MS-level filter. Pending
     * cell edits are saved first so that they are not lost when the model is swapped.
     */
    private void resetTableModel(){
        //this method is called when MSONly/MS&MS only or Show All radio button is selected
        updateCellEditedValue_IfAny(itsScanTable);

        MyTableModel aTableModel = new MyTableModel(new Vector(),createColumnNameVector());
        Vector aRowVector = new Vector();
        if( itsShowMSOnlyRadioButton.isSelected() || itsShowMSAndMSMSOnlyRadioButton.isSelected() ) {
            String aMSLevelStr = "";
            int aMSLevelColumn = 2;
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            for( int i=0; i<itsRowDataVector.size(); i++ ) {
                Vector aRowDataVector = (Vector) itsRowDataVector.get(i);

                aMSLevelStr = aRowDataVector.get(aMSLevelColumn).toString();
                // An empty MS level defaults to 1, so such scans count as MS scans. Levels 0 and 1
                // are MS-only, and every other level falls under the MS/MS filter. A non-numeric
                // value throws NumberFormatException.
                int aMSLevel = 1;
                if( aMSLevelStr.trim().length() >  0 ) {
                    aMSLevel = Integer.parseInt(aMSLevelStr);
                }
                if( itsShowMSOnlyRadioButton.isSelected() ) {
                    if( aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero ) {
                        aRowVector.add(aRowDataVector);
                    }
                    //these scans with empty "MSLevel" column value should be treated as MS Scan
                } else {
                     if( aMSLevel != aMSLevelOne && aMSLevel != aMSLevelZero ) {
                        aRowVector.add(aRowDataVector);
                    }
                }
            }
        } else if( itsShowAllRadioButton.isSelected() ) {
            aRowVector.addAll(itsRowDataVector);
        }
        aTableModel.setModel(aRowVector);
        itsScanTable.setModel(aTableModel);
        setTableHeaderProperties(itsScanTable);
        ((PDefaultTableModel)itsScanTable.getModel()).fireTableDataChanged();
        itsScanTable.getColumnModel().getColumn(1).setPreferredWidth(110);
        // The model is fully rebuilt, and then a non-reset refresh is applied on top.
        resetTableModel(false);
    }

    private void selectAll() {
        PDefaultTableModel aModel = (PDefaultTableModel)itsScanTable.getModel();
        int aRowCount = aModel.getDataVector().size();
        // Column 6 holds the per-row selection checkbox. Every row currently in the model is
        // ticked, which covers only the rows that the filter shows.
        int aSelectScanColumn = 6;
        for( int i=0; i<aRowCount; i++ )    {
            aModel.setValueAt(new Boolean(true),i,aSelectScanColumn);
        }
    }
}
