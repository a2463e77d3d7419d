package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.LcdMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LcdFileEventInfo;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class LoadLcdScanDialog extends PAbstractDlg
{
    private static int SELECTION_COL_NO = 7;
    
    private String itsHelpIndex = "";
    
    private JButton itsSelectAllButton;
    
    private JButton itsSelectAllScansProfileButton;
    
    private Map itsEventMap;
    
    private JTabbedPane itsTabbedPane;
    
    private List itsTabbedPaneList;
    
    private List itsTableArrayList;
    
    private Map itsSelDataListMap = null;
    
    private List itsLcdErrorList;
    
    
    private IntegerField itsChargedStateTextFld;
    private FloatField itsPrecursorIonTxtFld;
    
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;
    
    private boolean itsIsAnyLcdFileAlreadyLoaded = false;
    
    
    /**
     * Array of LoadScansSpecifyRangeParams which will contain the scan range and ms 
     * level of specified filename tab of LCD file.
     */
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    
    private TopFrame itsTopFrame;
    
    
    /**
     * Map<String, LoadScansSpecifyRangeParams> 
     * FileName : LoadScansSpecifyRangeParams 
     */
    private Map<String, LoadScansSpecifyRangeParams> itsFileNameLoadScansSpecifyRangeParamsMap;
    
    
    /**
     * List of Profile Nos that needs to be added to Profile Explorer where extracted Profile
     * passed are distinct.
     * This List will be used further to add the Profiles and create Curve Data in Profile Explorer.
     * 
     */
    
    private List itsProfileNoListTobeAdded = null;
    
    
    private Map itsAlreadySelectedFileSampleMap = null; 
    
    /**
     * Map<String, List<String>> : File Name : List<Event Name>
     * The map will have fileName : eventName
     * only for those events which have newly selected scans.
     */
    private Map<String, List<String>> itsFileNameSelectedEventsNameListMap = null;
    
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;
    
    private Map<String, AverageProfilesParameters> itsFileNameAverageProfileParamsMap;
    
    Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap = null;
    
    private ArrayList<ArrayList> itsLoadedProfileNoList;
        
    private ArrayList<ArrayList> itsMaxTICList;
    
    private ArrayList<ArrayList> itsMaxBPIList;
    
    
    private JRadioButton itsCentroidRadiobutton;
    
    private boolean isCentroidData = false;
    
    /**
     * Builds a map from file name to the encoded entries of the newly selected scans, in insertion
     * order. As a side effect it fills the per-file range, averaging and selected-event maps. The
     * two validation flags must be reset to true beforehand, because this method only ever sets
     * them to false.
     */
    private Map getSelDataListMap ( )
    {
        Map aSelDataListMap = new LinkedHashMap();
        Iterator aIt = itsEventMap.keySet().iterator ();
        
        int aTableCount = 0;
        int aMSLevelOne = 1;
        int aMSLevelTwo = 2;
        Map aAlreadyLoadedScanMap = null;
        List aAlreadyLoadedScanNoList = null;
        boolean aIsEventSelected = false;
        
        /**
         * List<String> of selected Event Names List for one selected file.  
         */
        List<String> selectedEventNamesList = null;
        
        itsFileNameLoadScansSpecifyRangeParamsMap = new HashMap<String, LoadScansSpecifyRangeParams> ();
        itsFileNameAverageProfileParamsMap = new HashMap<String, AverageProfilesParameters> ();
        
        while ( aIt.hasNext ( ) )
        {
            /* Variable declaration started here.
             */
            List aSelDataList;
            Map aEventMap;
            String[] aSelEventArray;
            String aFileName;
            JTable[] aTableArray;
            /* ends here */
            
            aFileName = ( String ) aIt.next ( );
            
            aAlreadyLoadedScanMap = ( Map ) itsAlreadySelectedFileSampleMap.get ( aFileName );
            
            aEventMap = ( Map ) itsEventMap.get ( aFileName );
            
            aSelEventArray = new String[ aEventMap.keySet ( ).toArray ( ).length ];
            
            for ( int i = 0; i < aSelEventArray.length; i++ )
            {
                aSelEventArray[ i ] = aEventMap.keySet ( ).toArray ( )[ i ].toString ( );
            }
            
            aSelDataList = new ArrayList ( );
            
            // Files in itsEventMap, tables in itsTableArrayList and both parameter arrays are all
            // indexed by aTableCount. They must be in the same order as itsEventMap's keys.
            aTableArray = ( JTable[] ) itsTableArrayList.get ( aTableCount );
            
            int aEventCount = 0;
            
            selectedEventNamesList = new ArrayList<String> ();
            
            for ( int k = 0; k < aSelEventArray.length; k++ )
            {
                String aSelParam;
                
                // Commits any cell still being edited, so the value in the editor is read from the
                // model rather than lost.
                updateCellEditedValue_IfAny ( aTableArray [ k ] );
               
                PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ k ].getModel ( );
                
                Vector aDataVector = aModel.getDataVector ( );
                
                aAlreadyLoadedScanNoList = null;
                
                if(aAlreadyLoadedScanMap != null)
                {
                    aAlreadyLoadedScanNoList = ( List ) aAlreadyLoadedScanMap.get ( aSelEventArray[ k ] );
                }
                
                aIsEventSelected = false;
                
                for ( int i = 0; i < aDataVector.size ( ); i++ )
                {
                    String aScanNo;
                    String aRetentionTime;
                    String aOtherParam;
                    String aSegmentNo;
                    String aEventNo;
                    int aMSLevel;
                    String aPreIonMz;
                    String aChargeSt;
                    Vector aRowVector;
                    
                    aRowVector = ( Vector ) aDataVector.get ( i );
                    
                    // Column 7 holds the Boolean selection flag; columns 0 to 6 hold segment,
                    // event, scan number, retention time, MS level, precursor m/z and charge
                    // state, in that order.
                    if ( ( ( Boolean ) aRowVector.get ( SELECTION_COL_NO ) ).booleanValue ( ) )
                    {
                        aSegmentNo = ( String ) aRowVector.get ( 0 );
                        
                        aEventNo = ( String ) aRowVector.get ( 1 );
                        
                        aScanNo = ( String ) aRowVector.get ( 2 );
                        
                        aRetentionTime = ( String ) aRowVector.get ( 3 );
                        
                        aOtherParam = "";
                        
                        aPreIonMz = ( ( String ) aRowVector.get ( 5 ) ).trim ( );
                        
                        aChargeSt = ( ( String ) aRowVector.get ( 6 ) ).trim ( );
                        
                        aMSLevel = (( Integer ) aRowVector.get ( 4 )).intValue ( );
                        
                        // Scans already loaded for this file and event are skipped, so only new
                        // scans become entries. A row whose scan number is not an integer throws
                        // NumberFormatException here.
                        if(aAlreadyLoadedScanNoList == null || !aAlreadyLoadedScanNoList.contains(Integer.parseInt ( aScanNo )))
                        {
                            {
                                if ( aChargeSt.length ( ) > 0 )
                                {
                                    // A charge state that is present must be at least 1. A blank
                                    // one is sent on as "0", which means no value.
                                    if(Integer.parseInt ( aChargeSt ) <= 0)
                                    {
                                        isProfile_ChargeState_Validated = false;
                                        // Validation stops at the first bad row and returns an
                                        // empty map, not a partial one. The caller checks the flag
                                        // this clears before using the result.
                                        return new HashMap ( );
                                    }
                                }
                                
                                if ( aChargeSt.length ( ) < 1 )
                                {
                                    aChargeSt = "0";
                                }
                                
                                if ( aPreIonMz.length ( ) > 0 )
                                {
                                    // A precursor m/z that is present must be at least 1. A blank
                                    // one is sent on as "0.0".
                                    if(Double.parseDouble ( aPreIonMz ) < 1)
                                    {
                                        isProfilePrecIon_ChargeState_Validated = false;
                                        return new HashMap ( );
                                    }
                                }
                                
                                if ( aPreIonMz.length ( ) < 1 )
                                {
                                    aPreIonMz = "0.0";
                                }
                            }
                            
                            LcdFileEventInfo eventInfo = ( LcdFileEventInfo ) aEventMap.get ( aSelEventArray[ k ] );
                            
                            // The row's segment and event numbers should match the event that owns
                            // this table. A mismatch is only logged and the row is still used.
                            if ( eventInfo.getSegmentNo ( ) != Integer.parseInt ( aSegmentNo ) || eventInfo.getEventNo ( ) != Integer.parseInt ( aEventNo ) )
                            {
                                System.err.println(" MUST NOT COME HERE   !(eventInfo.getSegmentNo()==aSegmentNo && eventInfo.getEventNo()==aEventNo)");
                            }
                            
                            {
                                aOtherParam = aOtherParam + "_" + aPreIonMz + "_" + aChargeSt;
                            }
                            // The entry is
                            // segment_event_retentionTime_msLevel_scan_precursorMz_charge. For
                            // example, segment 1, event 2, RT 0.53, MS level 2, scan 15, blank m/z
                            // and charge give "1_2_0.53_2_15_0.0_0". The leading underscore of
                            // aOtherParam joins the two parts.
                            aSelParam = aSegmentNo + "_" + aEventNo + "_" + aRetentionTime + "_" + aMSLevel + "_" + aScanNo;
                            
                            aSelParam = aSelParam + aOtherParam;
                            
                            aSelDataList.add ( aSelParam );
                            
                            aIsEventSelected = true;
                        }
                    }
                }
                
                if(aIsEventSelected)
                {
                    selectedEventNamesList.add(aSelEventArray[ k ]);
                    aEventCount++;
                }
            }
            
            // Each file gets an entry, even an empty list. getSelectedScanDataMap looks up events
            // only for files that have selected data.
            itsFileNameSelectedEventsNameListMap.put(aFileName, selectedEventNamesList);
                    
            // Files with no new selected scans are left out, so an empty result means nothing new
            // was chosen.
            if ( ! aSelDataList.isEmpty ( ) )
            {
                aSelDataListMap.put ( aFileName, aSelDataList );
            }
            itsFileNameLoadScansSpecifyRangeParamsMap.put(aFileName, itsLoadScansSpecifyRangeParamsArray[aTableCount]);
            itsFileNameAverageProfileParamsMap.put(aFileName, itsAverageProfilesParametersArray[aTableCount]);
            
            aTableCount++;
        }
        return aSelDataListMap;
    }
    
    /**
     * Dispatches on the button's localized label, so a change to a MenuBundle value changes which
     * branch runs. The select-all-scans button is matched by its source instead, because its label
     * toggles.
     */
    protected void actions ( ActionEvent actionEvent )
    {
        if ( actionEvent.getActionCommand ().equals(MenuBundle.getValue("SELECT_ALL_LBL") ) )
        {
            // The same button toggles between select all and clear all by changing its label. The
            // next click therefore goes to the other branch.
            selectAll ( );
            itsSelectAllButton.setText ( MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL" ) );
            itsSelectAllButton.setMnemonic ( KeyEvent.VK_A );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL" ) ) )
        {
            clearAll ( );
            itsSelectAllButton.setText (MenuBundle.getValue("SELECT_ALL_LBL" ) );
            itsSelectAllButton.setMnemonic ( KeyEvent.VK_A );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("LOAD_SCAN_LBL" ) ) )
        {
            int aScanCount = 0;
            
            // The flags are reset for each load attempt, because getSelDataListMap only ever
            // clears them.
            isProfilePrecIon_ChargeState_Validated = true;
            isProfile_ChargeState_Validated = true;
            
            if(itsCentroidRadiobutton.isSelected())
            {
                isCentroidData = true;
            }
            else
            {
                isCentroidData = false;
            }
            
            itsSelDataListMap = getSelDataListMap ();
            
            // This runs before the validation checks, so on invalid input it receives the empty
            // map.
            createSelectedFiles_EventTxtFile(itsSelDataListMap);
            
            if ( isProfilePrecIon_ChargeState_Validated == false )
            {
                JOptionPane.showMessageDialog ( this,
                                                MSGBundle.getValue("INVALID_MZ_CHARGE_STATE" ),
                                                PApplication.APP_TITLE,
                                                JOptionPane.ERROR_MESSAGE );
                return;
            }
            
            if ( isProfile_ChargeState_Validated == false )
            {
                JOptionPane.showMessageDialog ( this,
                        MSGBundle.getValue("INVALID_CHARGE_STATE" ),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE );
                return;
            }
            Iterator aIte = itsSelDataListMap.keySet ( ).iterator ( );
            while ( aIte.hasNext ( ) )
            {
                aScanCount += ( ( ArrayList ) itsSelDataListMap.get ( aIte.next ( ) ) ).size ( );
            }
            
            // Sums all selected scans across files and rejects the load if the project profile
            // limit would be exceeded. The message shows how many more profiles can still be
            // loaded.
            if ( itsParentFrame.getProfileManager ( ).checkProfileLoaded ( aScanCount ) )
            {
                int aCount = itsParentFrame.getProfileManager ( ).getTotalProfilesLoaded ( );
                JOptionPane.showMessageDialog ( itsParentFrame,
                                                "In a project, you can load up to "
                                                + TopFrame.MAX_PROFILES_LOAD_COUNT
                                                + " profiles.\n"
                                                + aCount
                                                + " profiles "
                                                + "are already loaded. You can load "
                                                + ( TopFrame.MAX_PROFILES_LOAD_COUNT - aCount )
                                                + " more.",
                                                PApplication.APP_TITLE,
                                                JOptionPane.ERROR_MESSAGE );
                return;
            }
            if ( itsSelDataListMap.size ( ) < 1 )
            {
                JOptionPane.showMessageDialog ( this,
                                                MSGBundle.getValue("SELECT_NEW_SCAN" ),
                                                PApplication.APP_TITLE,
                                                JOptionPane.ERROR_MESSAGE );
                return;
            }
            // itsOption 0 means the load was accepted and 1 means cancel. Callers read it after
            // the dialog closes.
            itsOption = 0;
            dispose ( );
        }
        else if ( actionEvent.getActionCommand ().equalsIgnoreCase ( "Cancel" ) )
        {
            itsOption = 1;
            dispose ( );
        }
        else if ( actionEvent.getActionCommand ().equals ( "Help" ) )
        {
            try
            {
                itsHelpDialog = new HelpDialog ( itsParentFrame,
                                                 itsHelpIndex,
                                                 FileBundle.getValue("LOAD_PROFILES_SHIMADZU_BOOKMARK_HELP_FILE" ) );
                itsHelpDialog.showHelp ( );
            }
            catch ( Exception theExcep )
            {
                theExcep.printStackTrace ( );
            }
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("APPLY_BTN_LABEL" ) ) )
        {
            String aPIMz = itsPrecursorIonTxtFld.getText ( );
            String aCargeState = itsChargedStateTextFld.getText ( );
            
            try
            {
                // A charge state below 1 is rejected before anything is applied. A value that
                // cannot be parsed falls through to the field's own validation further down.
                if ( aCargeState.length ( ) > 0 && Integer.parseInt ( aCargeState ) < 1 )
                {
                    JOptionPane.showMessageDialog ( this,
                            MSGBundle.getValue("INVALID_CHARGE_STATE" ),
                                                    PApplication.APP_TITLE,
                                                    JOptionPane.ERROR_MESSAGE );
                    itsChargedStateTextFld.requestFocus ( );
                    return;
                }
            }
            catch ( Exception theE )
            {
                theE.printStackTrace ( );
            }
            
            // If both fields are blank there is nothing to apply.
            if ( ( aPIMz.length ( ) < 1 ) && ( aCargeState.length ( ) < 1 ) )
            {
                return;
            }
            if ( aPIMz.length ( ) > 0 )
            {
                if ( itsPrecursorIonTxtFld.validateText ( ) == false )
                {
                    return;
                }
            }
            if ( aCargeState.length ( ) > 0 )
            {
                if ( itsChargedStateTextFld.validateText ( ) == false )
                {
                    return;
                }
            }
            
            // Only the table on the visible outer file tab and the visible inner event tab is
            // affected.
            int aSelectedTab = itsTabbedPane.getSelectedIndex ();
            int aInnerSelTab = ((JTabbedPane ) itsTabbedPaneList.get ( aSelectedTab )).getSelectedIndex();
            JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get ( aSelectedTab );
            PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
            
            int aTotalRows = aModel.getDataVector ( ).size ( );
            for ( int aRowCount = 0; aRowCount < aTotalRows; aRowCount++ )
            {
                // Columns 5 and 6 are filled only in rows where they are still empty. Values the
                // user has already entered are kept.
                if ( ( ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO - 2 ) ).equals ( "" ) ) && ( aPIMz.trim ( ).length ( ) > 0 ) ) )
                {
                    aModel.setValueAt ( aPIMz, aRowCount, ( SELECTION_COL_NO - 2 ) );
                }
                if ( ( ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO - 1 ) ).equals ( "" ) ) && ( aCargeState.trim ( ).length ( ) > 0 ) ) )
                {
                    aModel.setValueAt ( aCargeState, aRowCount, ( SELECTION_COL_NO - 1 ) );
                }
            }
            aModel.fireTableDataChanged ( );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("RESET" ) ) )
        {
            itsPrecursorIonTxtFld.setText ( "" );
            itsChargedStateTextFld.setText ( "" );
            
            int aSelectedTab = itsTabbedPane.getSelectedIndex ();
            int aInnerSelTab = ((JTabbedPane ) itsTabbedPaneList.get ( aSelectedTab )).getSelectedIndex();
            JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get ( aSelectedTab );
            
            updateCellEditedValue_IfAny ( aTableArray [aInnerSelTab] );
            
            PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
            
            for ( int aRowCount = 0; aRowCount < aModel.getDataVector ( ).size ( ); aRowCount++ )
            {
                // Columns 8 and 9, one and two past the selection column, are read here as the
                // starting precursor m/z and charge state, and are copied back into the editable
                // columns 5 and 6.
                aModel.setValueAt ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO + 1 ) ), aRowCount, ( SELECTION_COL_NO - 2 ) );
                aModel.setValueAt ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO + 2 ) ), aRowCount, ( SELECTION_COL_NO - 1 ) );
            }
            aModel.fireTableDataChanged ( );
            itsPrecursorIonTxtFld.requestFocus ( );
        }
        else if ( actionEvent.getSource ().equals ( itsSelectAllScansProfileButton ) )
        {
            if ( itsSelectAllScansProfileButton.getText ( ).equals ( MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES" ) ) )
            {
                // All events of all files are set, not only the visible table.
                for ( int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount (); aSelectedTab++ )
                {
                    JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get ( aSelectedTab );
                    for ( int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++ )
                    {
                        PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
                        for ( int aRowCount = 0; aRowCount < aModel.getDataVector ( ).size ( ); aRowCount++ )
                        {
                            aModel.setValueAt ( new Boolean ( true ), aRowCount, SELECTION_COL_NO );
                        }
                    }
                }
                itsSelectAllScansProfileButton.setText ( MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES" ) );
            }
            else
            {
                for ( int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount(); aSelectedTab++ )
                {
                    JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get(aSelectedTab);
                    for ( int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++ )
                    {
                        PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
                        for ( int aRowCount = 0; aRowCount < aModel.getDataVector ( ).size ( ); aRowCount++ )
                        {
                            aModel.setValueAt ( new Boolean ( false ), aRowCount, SELECTION_COL_NO );
                        }
                    }
                }
                itsSelectAllScansProfileButton.setText ( MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES" ) );
            }
        }
        else if ( actionEvent.getActionCommand ().equals (MenuBundle.getValue("SPECIFY_RANGE" ) ) )
        {
            LoadLcdScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadLcdScanSpecifyRangeDlg ( true );
            
            aSpecifyRangeDlg.showDlg ( );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES" ) ) )
        {
            LoadLcdScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadLcdScanSpecifyRangeDlg ( false );
            
            aSpecifyRangeDlg.showDlg ( );
        }
    }
    
    protected void setLayout ( )
    {
    }
    
    /**
     * Parses each selected event's exported text file and collects profile numbers, maximum BPI
     * and TIC lists, failed scans and error entries. It must be called after a load has been
     * accepted, so that itsSelDataListMap and the per-file maps are filled. The returned map is
     * always empty.
     */
    public Map getSelectedScanDataMap ( SLProgressBarDlg theSLPrgBarDlg ) throws Exception
    {
        Map aSelectedScanDataMap = new LinkedHashMap ();
        
        Iterator aIt = itsSelDataListMap.keySet ().iterator ();
        
        String aUnderscoreSegment = MenuBundle.getValue("UNDERSCORE_SEGMENT");
        String aUnderscoreEvent = MenuBundle.getValue("UNDERSCORE_EVENT");
        
        List aProfileNoToBeAddedList = new ArrayList ();
        
        int aLastProfileNo = ( ( MSProfileModule ) itsTopFrame.getProfileManager ().getProfileModule ())
                                           .lastProfileNo ( );
        
        /**
         * fileName : Map<Event Names:Failed Scan No. Array>
         */
        itsFileNameSampleNameScanNoErrorMap = new LinkedHashMap<String, Map<String, ArrayList<Integer>>> ();
        
        /**
         *  event name: failed scan no. array
         */
        Map<String, ArrayList<Integer>> aEventNameScanNoErrorMap = new LinkedHashMap<String, ArrayList<Integer>> ();
        
        int aScanLoaded = 0;
        
        int aTotalScanCount = 0;
        
        // Counts the total selected scans once, so every parser can report progress against the
        // same total.
        Iterator aIte = itsSelDataListMap.keySet ( ).iterator ( );
        while ( aIte.hasNext ( ) )
        {
            aTotalScanCount += ( ( ArrayList ) itsSelDataListMap.get ( aIte.next ( ) ) ).size ( );
        }
        
        while ( aIt.hasNext () )
        {
            int aScanCount = 0;
            
            String aFileName = (String) aIt.next ();
            
            /**
             *  Clean Map of (Event Names:Failed Scan No. Array) for particular file name.
             */
            
            List<String> selectedEventNamesList = itsFileNameSelectedEventsNameListMap.get ( aFileName ); 
            aEventNameScanNoErrorMap =  new LinkedHashMap<String, ArrayList<Integer>> ();
            
            // One parser per selected event. Each receives the file's full list of selected
            // entries together with the running scan count and loaded count.
            for (int i=0; i<selectedEventNamesList.size(); i++)
            {
                LcdMZIntensityParser aLcdMZIntensityParser = new LcdMZIntensityParser ( ( List ) itsSelDataListMap.get ( aFileName ),
                                                                                        itsFileNameLoadScansSpecifyRangeParamsMap.get ( aFileName ),
                                                                                        itsTopFrame,
                                                                                        theSLPrgBarDlg,
                                                                                        aScanCount,
                                                                                        aScanLoaded,
                                                                                        aTotalScanCount);
                
                LcdFileEventInfo eventInfo = ((LcdFileEventInfo)((Map)itsEventMap.get(aFileName)).get(selectedEventNamesList.get(i)));
                                                
                // The file name is the output folder, the data file name, the segment and event
                // labels and ".txt". It must match the name the exporter used for this segment and
                // event.
                File aLcdToTxtFile = new File(itsParentFrame.getOutputFolder()+
                                              aFileName + 
                                              aUnderscoreSegment + 
                                              eventInfo.getSegmentNo() +
                                              aUnderscoreEvent +
                                              eventInfo.getEventNo() +
                                              ".txt");
                
                /**
                 * Parsing the event's .txt file.
                 */
                aLcdMZIntensityParser.parse ( aLcdToTxtFile );
                
                /**
                 * Getting the scan count reached so far, passed on to the next parser.
                 */
                aScanCount = aLcdMZIntensityParser.getLastCount ( );
                
                // The intermediate text file is deleted after it has been parsed, whether or not
                // parsing found errors.
                if ( aLcdToTxtFile.exists ( ) )
                {
                    aLcdToTxtFile.delete ( );
                }
                
                // Overwritten on each iteration. Only the last parser's value survives.
                aLastProfileNo = aLcdMZIntensityParser.getLastProfileNo ();
                if ( aLcdMZIntensityParser.getProfileNoToBeAddedList () != null && aLcdMZIntensityParser.getProfileNoToBeAddedList ().size () > 0 )
                {
                    aProfileNoToBeAddedList.addAll ( aLcdMZIntensityParser.getProfileNoToBeAddedList () );
                }
                
                itsLoadedProfileNoList.addAll ( aLcdMZIntensityParser.getSelectedProfileNoList () );
                
                itsMaxBPIList.add ( aLcdMZIntensityParser.getMaxBPIListForSelectedScans () );
                
                itsMaxTICList.add ( aLcdMZIntensityParser.getMaxTICListForSelectedScans () );
                
                // The flag is set only when the parser added new profiles and also found an
                // already-loaded file.
                if ( aLcdMZIntensityParser.getProfileNoToBeAddedList ().size()>0 && aLcdMZIntensityParser.isAnySelectedLcdFileAlreadyLoaded () )
                {
                    itsIsAnyLcdFileAlreadyLoaded = true;
                }
                
                if ( aLcdMZIntensityParser.getScanNoErrorList ().size() > 0 )
                {
                    // Keyed by the parser's last event name. The map is new for each file, so
                    // errors stay per file.
                    aEventNameScanNoErrorMap.put ( aLcdMZIntensityParser.getLastEventName(), aLcdMZIntensityParser.getScanNoErrorList ());
                }
                
                if ( aLcdMZIntensityParser.getLcdErrorList ().size () > 0 )
                {
                    itsLcdErrorList.addAll ( aLcdMZIntensityParser.getLcdErrorList ());
                }
                
                aScanLoaded = aLcdMZIntensityParser.getLoadedScanCount ( );
            }
            
            // A file appears in the error map only if at least one of its events had failed scans.
            if ( aEventNameScanNoErrorMap.size () > 0 )
            {
                itsFileNameSampleNameScanNoErrorMap.put ( aFileName, aEventNameScanNoErrorMap );
            }
        }
        
        // All collected errors are passed to the profile manager once, after every file has been
        // parsed.
        itsTopFrame.getProfileManager ().updateLcdErrorFileList ( itsLcdErrorList );
        
        // Kept so the new profiles can later be added to the Profile Explorer.
        itsProfileNoListTobeAdded = aProfileNoToBeAddedList;
        
        return aSelectedScanDataMap;
    }
    
    public List getLcdErrorList ()
    {
        return itsLcdErrorList;
    }

    /**
     * The list is appended to during parsing, so it must be set before getSelectedScanDataMap is
     * called.
     */
    public void setLcdErrorList ( List theLcdErrorList )
    {
        itsLcdErrorList = theLcdErrorList;
    }
}
