package com.braderen.simlipid.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.BrukerMZIntensityParser;
import com.braderen.simlipid.data.BrukerFidScanData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Dialog that lets the user load Bruker FID scan data. It collects the selected scans per
 * profile, validates their values, and runs the external extraction tool for each profile
 * to produce parsed results.
 */
public class LoadBrukerFidScanDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;
    // Radio Button declarations

    private JRadioButton itsPeakListFileRadioButton;
    /** The radio button for Profile Data*/
    private JRadioButton itsProfileDataRadioButton;

    private JRadioButton itsLineDataRadioButton;

    /** The table to show the FID Scan list */
    private JTable itsScanTable;

    /**
     *  This hash map stores the selected scan information from the FID files
     *  key : Profile Name
     *  Value : List contains the parsed object BrukerFidScanData.
     */
    private Map itsProfileNameSelectedScanDataObjListMap = new HashMap();

    /**
     * Selected FID Files folder path
     */
    private String itsSelectedFolderPath;

    /** Profile Module instance are use for DB operations */
    private MSProfileModule itsProfileModule;

    /** validate PrecIon and Charge State Flag*/
    private boolean isProfilePrecIon_ChargeState_Validated  = true;

    private boolean isProfile_ChargeState_Validated  = true;

    private JCheckBox itsPeakPickerCheckBox;
    
    /**
     * This map contains invalid scan no information for each file
     * key : Profile Name
     * value : List(of Invalid Scan no.)
     */
    private Map itsProfileNameInvalidScanNoListMap;
    
    /**
     * This map conatins selected fid file path information for each profile
     * key : Profile name
     * value : Fid file path
     */
    private Map itsProfileNameFidFilePathMap;
    
    private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
    
    /*
     * These list contains the profiles information which was loaded successfully
     * ( Profile No., Max BPI, Max TIC ) for the selected scans.
     */
    private ArrayList<ArrayList> itsLoadedProfileNoList;
    private ArrayList<ArrayList> itsMaxTICList;
    private ArrayList<ArrayList> itsMaxBPIList;

	
    
    
    /** Clear All Selection in the scan list table
     * 
     */

    private void clearAll(){
    	PDefaultTableModel aModel = (PDefaultTableModel) itsScanTable.getModel();
    	int aRowCount = aModel.getDataVector().size();
    	// Column 6 holds the select check box, the same column read when collecting scans.
    	int aSelectScanColumn = 6;
    	
    	for( int i = 0; i < aRowCount; i++ )
    		aModel.setValueAt( new Boolean(false), i, aSelectScanColumn);
    	
    }//End of clearAll()
    

    /**
     * Returns Multiple file selected list.
     * @return Map
     */
    public Map getProfileNameSelectedScanDataObjListMap() {
        return itsProfileNameSelectedScanDataObjListMap;
    }//End of getProfileNameSelectedScanDataObjListMap()

    /**
     * Returns whether to parse Peak List
     * @return boolean
     */
    public boolean getIsToParsePeakList(){
    	
    	return itsPeakListFileRadioButton.isSelected();
    }
    
    /**
     * Collects the newly selected scans of the table per profile. Scans that are already
     * loaded are skipped, and scans without the chosen data type are stored as invalid.
     */

    public void getMultiFileSelScanNumberList() {

    	// Both maps are recreated on each call so scans from an earlier selection never carry
    	// over; LinkedHashMap keeps profiles in table order, which is also the order they are
    	// extracted in.
    	itsProfileNameSelectedScanDataObjListMap = new LinkedHashMap();
    	itsProfileNameInvalidScanNoListMap = new LinkedHashMap();
    	
        // Update cell edited value
    	updateCellEditedValue_IfAny(itsScanTable);

        String aProfileName = "";
        String aPrecursorMZStr = "";
        String aPolarity = "";
        String aDefaultChargeState = "";


    	TableModel aTableModel = itsScanTable.getModel(); // Get the table model.
        int aTotalRows = ((PDefaultTableModel)aTableModel).getDataVector().size();

        int aMSLevelOne   = 1;
        int aSelectScanColumn  = 6; //  Selected Scans Column
        //  This is hidden column for alreay profile no
        int aAlreadySelectedScanHiddenColumn  = 15;
        int aScanNoHiddenColumn  = 14;  //  This hidden column represents the scan No.
        int aProfileNameHiddenColumn  = 13; // This is hidden column for profile name
        int aLineDataHiddenColumn  = 11; //  This is hidden column for Line data
        int aProfileDataHiddenColumn  = 10; //  This is hidden column for Profile data
        int aPeakListHiddenColumn  = 12; //  This is hidden column for Peak list
        int aLineDataNotAvaliable  = 0;
        int aPrecursorMZColumn = 3; // Column for entering PrecursorMZ entered by the user.
        int aDefaultChargeStateColumn = 4; // Default Charge State column
        int aChargeStateListHiddenColumn = 9; // hidden Column to store the ChargeStateList
        int aRetentionTimeColumn = 1; // Column for RentionTime.
        int aMSLevelColumn = 2; // Column For MS Level.
        int aPolarityColumn = 5; // Column for Polarity.
        int aPositivePolarity = 0;
        int aNegativePolarity = 1;
        int aBothPolarity = 2;
        int aUnknownPolarity = 255;

        // The m/z value is not reset per row, but each row either sets it from its own text or
        // stores 0, so no value leaks between rows.
        double aPrecursorMZ = 0;
        
        for ( int i = 0 ; i < aTotalRows ; i++ ) {

            // Get the boolean value from the table view.
            boolean isSelected = aTableModel.getValueAt( i,
                                     aSelectScanColumn ).toString().trim().equals("true");
            
            // Rows already loaded are skipped even when ticked, so the same scan is not loaded
            // twice.
            boolean aIsAlreadySelected = aTableModel.getValueAt( i,
                                     aAlreadySelectedScanHiddenColumn ).toString().trim().equals("true");
            
            
            //  check for the unselected value.
           if(  isSelected == true && aIsAlreadySelected == false ) {  // Row selected

        	   int aScanNo = Integer.parseInt( aTableModel.getValueAt( i, aScanNoHiddenColumn).
        			   						   toString());

        	   aProfileName =  aTableModel.getValueAt( i, aProfileNameHiddenColumn)
        	                             .toString();


        	   int aLineData = Integer.parseInt(
        	        aTableModel.getValueAt( i, aLineDataHiddenColumn).toString());

        	   int aProfileData = Integer.parseInt(aTableModel.getValueAt(i, aProfileDataHiddenColumn).toString());
        	   int aPeakListAvailable = Integer.parseInt(aTableModel.getValueAt(i, aPeakListHiddenColumn).toString());
        	
        	   // If Peak list/Profile data/ Line data is not available for the selected scan.
               if(
                   (this.itsPeakListFileRadioButton.isSelected() && aPeakListAvailable == aLineDataNotAvaliable)
                   ||
                   (this.itsProfileDataRadioButton.isSelected() && aProfileData == aLineDataNotAvaliable)
                   ||
                   (this.itsLineDataRadioButton.isSelected() && aLineData == aLineDataNotAvaliable)
                 ) {
        		   if( itsProfileNameInvalidScanNoListMap.containsKey(aProfileName)){
        			  List aInvalidScanNoList = (List) itsProfileNameInvalidScanNoListMap.get(aProfileName);
        			  aInvalidScanNoList.add(Integer.valueOf(aScanNo));
        		   }else{
        			   List aSelectedScanDataObjList = new ArrayList();
        			   aSelectedScanDataObjList.add(Integer.valueOf(aScanNo));
        			   itsProfileNameInvalidScanNoListMap.put(aProfileName, aSelectedScanDataObjList);
        		   }
        		   continue;
        	   }

            BrukerFidScanData aBrukerFidScanData = new BrukerFidScanData();


            /*
            Get the Precursor m/z value entered in the table view; if it is not present then
            0 is used.
            */
            aPrecursorMZStr = aTableModel.getValueAt(i,aPrecursorMZColumn).toString();

            // if a Precursor m/z value was entered
            if(aPrecursorMZStr.trim().length()>0){
            	aPrecursorMZ = Double.parseDouble(aPrecursorMZStr);
            	// An m/z outside 1 to 1000000 stops the whole collection at once, leaving the maps
            	// holding only the rows before this one; the flag is not reset here, so it stays
            	// false until set elsewhere.
            	if(aPrecursorMZ < 1 || aPrecursorMZ > 1000000){
            		isProfilePrecIon_ChargeState_Validated = false;
            		return;
            	}
            	aBrukerFidScanData.setPrecursorMZ(aPrecursorMZ);
            }else{
            	aBrukerFidScanData.setPrecursorMZ(0);
            }

            /*
		     * Get charge state value from the table view; if it is empty then no charge state is set.
		     */
            aDefaultChargeState = aTableModel.getValueAt(i, aDefaultChargeStateColumn).toString();

            // Get the list of allowed set of the charge state
            List aChargeStateList = (List)aTableModel.
            							getValueAt(i, aChargeStateListHiddenColumn);

            // Check of the charge state entered by the user is > 0
            if(aDefaultChargeState.trim().length() > 0){

            	// A charge state of zero or below aborts the same way; a non-numeric entry throws
            	// NumberFormatException instead.
            	if(Integer.parseInt(aDefaultChargeState) <= 0){
            		isProfile_ChargeState_Validated = false;
            		return;
            	}

// 	valid charge state value, Set it to default values
	            aBrukerFidScanData.setDefaultChargeState(Integer.parseInt(aDefaultChargeState));

	            // Without an allowed list, the entered charge state becomes the only allowed one;
	            // otherwise it is added if missing and the list is sorted. The list from the table
	            // is changed in place, and it holds strings, so the sort is by text order, e.g.
	            // "10" comes before "2".
	            if(aChargeStateList == null){
	            	List aDefaultChargeStateList = new ArrayList();
	            	aDefaultChargeStateList.add(aDefaultChargeState+"");
	            	aBrukerFidScanData.setChargeStateList(aDefaultChargeStateList);
	            }else if(!aChargeStateList.contains(aDefaultChargeState)){
            		aChargeStateList.add(aDefaultChargeState);
            		Collections.sort(aChargeStateList);
	            	aBrukerFidScanData.setChargeStateList(aChargeStateList);
	            }else {
	            	aBrukerFidScanData.setChargeStateList(aChargeStateList);
	            }
            }
	        // Set the scan number and the other scan values to the BrukerFidScanData object
    	   aBrukerFidScanData.setScanNo(aScanNo);

    	   aBrukerFidScanData.setRetentionTime(aTableModel.getValueAt(i,aRetentionTimeColumn).toString());

    	   String aMSLevelStr = aTableModel.getValueAt(i,aMSLevelColumn).toString();

    	   // An empty MS level is taken as level 1.
    	   if(aMSLevelStr.trim().length()>0)
    	   		aBrukerFidScanData.setMSLevel(Integer.parseInt(aMSLevelStr));
    	   	else
    	   		aBrukerFidScanData.setMSLevel(aMSLevelOne);

    	   aPolarity = aTableModel.getValueAt(i,aPolarityColumn).toString().trim();

    	   // Polarity is matched against the localized labels; any other text gives 255 as
    	   // unknown.
    	   if(aPolarity.equals( MenuBundle.getValue ( "POSITIVE" ))){
    	    		aBrukerFidScanData.setPolarity(aPositivePolarity);
    	   }else if(aPolarity.equals(MenuBundle.getValue ( "NEGATIVE"))){
	    		aBrukerFidScanData.setPolarity(aNegativePolarity);
    	   }
    	   else if(aPolarity.equals(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_BOTH_POLARITY_LBL"))){
    		aBrukerFidScanData.setPolarity(aBothPolarity);
    	   }else{
    		aBrukerFidScanData.setPolarity(aUnknownPolarity);
    	   }

            // Each selected profile must have an entry in the FID path map, otherwise this line
            // throws NullPointerException.
            aBrukerFidScanData.setFidFilePath(itsProfileNameFidFilePathMap.get(aProfileName).toString());
		     
            // Add the aBrukerFidScan Data object to multiple file. with the help of profile name.
        if(itsProfileNameSelectedScanDataObjListMap.containsKey(aProfileName)){

                List aSelectedScanDataObjList =
                 (List) itsProfileNameSelectedScanDataObjListMap.get(aProfileName);

                aSelectedScanDataObjList.add(aBrukerFidScanData);
        }
    	else {
                List aSelectedScanDataObjList = new ArrayList();
                aSelectedScanDataObjList.add(aBrukerFidScanData);
                itsProfileNameSelectedScanDataObjListMap.put( aProfileName, aSelectedScanDataObjList );
    	    }

    	  }//end of if( Row selected )
        }
    }//end of getMultiFileSelScanNumberList()


   /**
    * Calls the BrukerMZIntensityParser module repetitively for the fid file selected for each profile
    * @param theSLProgressBarDlg
    * @return error scan map. ( Profile name, corrupt scans )
    * @exception Exception if the extraction or parsing fails
    */
    public Map getSelectedFileNameErrorScanNoListMapForFid( SLProgressBarDlg theSLProgressBarDlg )
    	throws Exception{
    	
    	/*
    	 * If there are no error scans, this map should be empty.
    	 * key : profile name, value : list of error scan no.
    	 * 
    	 */
    	Map aErrorScanMap = new LinkedHashMap();

    	// These lists contain the aLoadedProfileNoList, aMaxBPIList, aMaxTICList values 
    	// for each profile while parsing the FID file.
    	itsLoadedProfileNoList = new ArrayList<ArrayList>();
    	itsMaxTICList = new ArrayList<ArrayList>();
    	itsMaxBPIList = new ArrayList<ArrayList>();
    	
        Iterator aProfileNameIterator = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
        String aFileSep = System.getProperty("file.separator");
        String aUserDir = System.getProperty("user.dir");
        
        String aYesParameter = MenuBundle.getValue ( "YES_PARAMETER" );
        String aNoParameter = MenuBundle.getValue ( "NO_PARAMETER" );
        String aFidFileParameter =  aYesParameter;
        String aLineDataParameter = aNoParameter;
        String aPeakPickerParameter = aNoParameter;
        
        List aBrukerFidScanDataObjList = null;
        String aOutputFileName = "";
        String aSelFileName = "";
        String aFidFilePath = "";
        // path for the BrukerCompassXtract
        String aCompassXtractExeName =  aUserDir + aFileSep + MenuBundle.getValue ( "NATIVE_LIB_FOLDER_NAME" ) + 
        									aFileSep + MenuBundle.getValue ( "BRUKER_EXE_FOLDER_NAME" ) + 
        									aFileSep +
        									itsTopFrame.getBrukerCompassXtractFileName();
        									   
        int aLastProfileNo = itsProfileModule.lastProfileNo(); // get the lastProfileNo from the DB.
        int aLastSortProfileNo= itsProfileModule.getLastSortProfileNo();
        int aLastFileNo = -1;
        int aScanNo = -1;
        
        // New profile numbers must be above both the plain and the sorted last profile number, so
        // the larger of the two is used as the starting point.
        if( aLastSortProfileNo > aLastProfileNo )
        	aLastProfileNo = aLastSortProfileNo;
        
        ArrayList aFileNoScanNoList = itsProfileModule.getFileNoScanNoList(new File(itsSelectedFolderPath).getName(), 
        		5,TopFrame.ProfileFileFilter.getFilterName());
        
        // The list read back for this folder holds the last file no. at index 0 and the last scan
        // no. at index 1; when nothing is stored both stay -1.
        if(aFileNoScanNoList != null && aFileNoScanNoList.size() > 0){
        	aLastFileNo = (Integer)aFileNoScanNoList.get(0);
        	aScanNo = (Integer)aFileNoScanNoList.get(1);
        }
        
        // Stating Scan for the new Profiles
        if(aScanNo == -1){
        	aScanNo++;
        }
        
        // With no stored file no., numbering starts right after the last profile number, e.g. last
        // profile 7 gives file no. 8.
        if(aLastFileNo == -1)
        	aLastFileNo = aLastProfileNo + 1;
        
        File aScanNosFile = null;
        FileWriter aFileWriter = null;
        BufferedWriter aBufferedWriter = null;
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        // The scan nos. file is used to store the selected scan no to be passed to the BrukerXtract Algorithm 
        // to extract the information for each scan from fid file.
        
        String aScanNosFileName = aUserDir + aFileSep + aOutputFolderName + aFileSep
											+ FileBundle.getValue("BRUKER_SCAN_NO_FILE");
        
        
       while( aProfileNameIterator.hasNext() ){	// Loop for each profile while has FID files.
        		
        	aSelFileName = aProfileNameIterator.next().toString();
        	
        	/*
        	 * Retrieve list of BrkFidScanData object list stored in the DS. This DS stored the Scan information
        	 * for the selected files. This information includes selected scan no. for each file, Precursor M/Z and Charge state allowed
        	 * for each scan.
        	 */
    		aBrukerFidScanDataObjList = (List) itsProfileNameSelectedScanDataObjListMap.get(aSelFileName);
            
    		
    		/*
    		 * Store the Scans no. for the selected scans to the scan nos. file
    		 */
    		aScanNosFile = new File( aScanNosFileName );
			// The scan nos. file lives at one fixed path and is rewritten for every profile, so
			// each run of the extractor sees only the scans of the current profile; profiles must
			// be processed one after another, never in parallel.
			if( aScanNosFile.exists() )
				aScanNosFile.delete();
			
			aFileWriter = new FileWriter( aScanNosFile );
			aBufferedWriter = new BufferedWriter(aFileWriter);
			
        	// Only the first scan's FID path is kept, so all scans of one profile are assumed to
        	// come from the same FID folder; the extractor is pointed at the parent folder of that
        	// file. An empty list would leave the previous profile's path in place.
        	for( int i = 0; i<aBrukerFidScanDataObjList.size(); i++){
				aBufferedWriter.write(((BrukerFidScanData)aBrukerFidScanDataObjList.get(i)).getScanNo()+"\n");
				if(i==0){
					aFidFilePath = ((BrukerFidScanData)aBrukerFidScanDataObjList.get(i)).getFidFilePath();
				}
			}
        	
        	// The writers must be flushed and closed before the command runs, otherwise the
        	// extractor could read a partly written scan nos. file.
        	aFileWriter.flush();
        	aBufferedWriter.flush();
        	aFileWriter.close();
        	aBufferedWriter.close();
			
            
			// The path for the output file(name of the profile) to be generated. 
            aOutputFileName = aUserDir + aFileSep +  
								MenuBundle.getValue ( "OUTPUT_FOLDER_NAME" ) + aFileSep +
								 aSelFileName + MenuBundle.getValue ( "TXT_EXTENTION" );
            
            // check Is Line data parse/ Peak Picker Algoritham check box is checked.
            if(itsLineDataRadioButton.isEnabled() && itsLineDataRadioButton.isSelected())
            		aLineDataParameter = aFidFileParameter;
            
            if(itsPeakPickerCheckBox.isEnabled() && itsPeakPickerCheckBox.isSelected())
        		aPeakPickerParameter = aFidFileParameter;
            
            String aMSMByZRangeParameter = aNoParameter;
            String aMSMSMByZRangeParameter = aNoParameter;
            String aMSIntensityParameter = aNoParameter;
            String aMSMSIntensityParameter = aNoParameter;
             
            // Set this parameter to Yes if PeakPicker algoritham is not selected.
            String aMSImportPeakTopParameter = aNoParameter;
            String aMSMSImportPeakTopParameter = aNoParameter;
            
            double aMSMByZFromValue = 0.0;
            double aMSMByZToValue = 0.0;
            double aMSIntensityVal = 0;
            
            double aMSMSMByZFromValue = 0.0;
            double aMSMSMByZToValue = 0.0;
            double aMSMSIntensityValue = 0;
           
            
            // Without range parameters all range and intensity filters go out as No with 0.0
            // values, and the extractor still receives every option.
            if(itsLoadScansSpecifyRangeParams != null){
            	if(itsLoadScansSpecifyRangeParams.getIsMSMByZRange()){
            		aMSMByZRangeParameter = aYesParameter;
                	aMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMByZFromValue();
                	aMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMByZToValue();
                }
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange()){
            		aMSMSMByZRangeParameter = aYesParameter;
                	aMSMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
                	aMSMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
                }
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSIntensity()){
            		aMSIntensityParameter = aYesParameter; 
                	aMSIntensityVal = itsLoadScansSpecifyRangeParams.getMSIntensityValue();
                }
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSMSIntensity()){
            			aMSMSIntensityParameter = aYesParameter; 
            		aMSMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();
                }
            	
            	// Peak tops are only imported when the peak picker is not selected; the two
            	// options are kept exclusive.
            	if( itsLoadScansSpecifyRangeParams.getIsMSImportPeakTops() 
            			&& ! itsPeakPickerCheckBox.isSelected()){
            		aMSImportPeakTopParameter = aYesParameter; 
            	}
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops()
            			&& ! itsPeakPickerCheckBox.isSelected()){
            		aMSMSImportPeakTopParameter = aYesParameter;
            	}
            }
            
             /* Command formate
             * BrukerXtract -getScansData "path to DataFolder" -o "output File path"
                             -isFIDFile "Yes/No" -isLineData "Yes/No"
            */

            String aLoadAvailableDataParameter = MenuBundle.getValue("NO_PARAMETER");
            /*
             * command parameters
             * 
             * 	isFIDFile 	: To extract the FID parameters whose values are available in the LookUp table.
             *  isLineData	: To extract Line data from the FID files
             *  isPeakPickingAlgo : To extract peak list using the build in PeakPicking algoritham
             * 
             */
                
             String aCommand =aCompassXtractExeName+" -getScansData "
                                + "\""+new File(aFidFilePath).getParent()+"\""
                                +" -o "+"\""+aOutputFileName+"\""
                                +" -isFIDFile "+aFidFileParameter
                                +" -isLineData "+aLineDataParameter
                                + " -isPeakPickingAlgo "+aPeakPickerParameter
                                + " -RI_ET "+this.getPeakIntensity()+""
             					
                                + " -isMSMByZRange "+aMSMByZRangeParameter+" -MSMByZFrom "+aMSMByZFromValue+" -MSMByZTo "+aMSMByZToValue
                           
                                + " -isMSIntensity "+aMSIntensityParameter+" -MSIntensityVal "+aMSIntensityVal
                             
                                + " -isMSMSMByZRange "+aMSMSMByZRangeParameter+" -MSMSMByZFrom "+aMSMSMByZFromValue+" -MSMSMByZTo "+aMSMSMByZToValue
                                
                                + " -isMSMSIntensity "+aMSMSIntensityParameter+" -MSMSIntensityVal "+aMSMSIntensityValue

             					+ " -isLoadAvailableData "+aLoadAvailableDataParameter

								+ " -TotalScans "+aBrukerFidScanDataObjList.size()

								+ " -ScanNos "+"\""+aScanNosFileName+"\""
								
								+ " -isMSImportPeakTops "+aMSImportPeakTopParameter
								
								+ " -isMSMSImportPeakTops "+aMSMSImportPeakTopParameter;
             
             /*
             * Read the output of the executable until it finishes.
             */
             
             BufferedReader aBufferedReader = new BufferedReader(
                 new InputStreamReader(Runtime.getRuntime().exec(aCommand).getInputStream()));
             String aStr="";
             // The output is drained line by line until the stream ends, which both blocks until
             // the extractor finishes and keeps it from stalling on a full output pipe; the parser
             // below depends on the output file being complete.
             while((aStr = aBufferedReader.readLine())!=null){
             }
 		
            File aOutputFile = new File( aOutputFileName );
                   
            
            
            // Parse the Output file generated by the fid file extractor.
        	 BrukerMZIntensityParser aBrukerMZIntensityParser = new BrukerMZIntensityParser(
        			 												aBrukerFidScanDataObjList, 
        			 												aSelFileName,
        			 												theSLProgressBarDlg, 
        			 												itsProfileModule, 
        			 												new File(itsSelectedFolderPath).getName(),
        			 												true,aLastProfileNo, aLastFileNo,1,
        			 												false,0.0);
        	 
        	 // Scan numbers continue across profiles: with no stored scans aScanNo starts at -1,
        	 // becomes 0 above and 1 here for the first profile, then 2 for the next, and so on.
        	 aScanNo = aScanNo+1; // statring scan no should be last scan no plus 1;
             aBrukerMZIntensityParser.setScanNoForFid(aScanNo);
        	 List aErrorScanList = 
        		 aBrukerMZIntensityParser.parse(aOutputFile);
        	 
        	 // The parser advances the profile counter, so the next profile continues from the
        	 // last number it used instead of reusing the value read from the DB.
        	 aLastProfileNo = aBrukerMZIntensityParser.getLastProfileNo();
        	 
        	 // Set the itsMaxBPIList, itsMaxTICList, itsLoadedProfileNoList value for the parsed file.
        	 itsLoadedProfileNoList.add(aBrukerMZIntensityParser.getSelectedProfileNoList());
        	 itsMaxBPIList.add(aBrukerMZIntensityParser.getMaxBPIListForSelectedScans()); 
        	 itsMaxTICList.add(aBrukerMZIntensityParser.getMaxTICListForSelectedScans());
        	 
        	 /* 
        	  * If there are error scans then put the information to the 
        	  * output map for each of the profile.
        	  * aErrorScanMap ==> Profile name, ErrorScanList
        	  */
        	 if( aErrorScanList.size() > 0 )
        		aErrorScanMap.put( aSelFileName, aErrorScanList);
        	 
        	 // Delete all the files ater the call is returned.
        	 if(aOutputFile.exists())
        		 aOutputFile.delete();
        	 
        	 // Both temporary files are removed after parsing so the next profile starts from a
        	 // fresh scan nos. file and output file.
        	 if(aScanNosFile.exists())
        		 aScanNosFile.delete();
        	
         }
       
         return aErrorScanMap;
    
        
    }//End of getSelectedFileNameErrorScanNoListMapForFid()
    
   
    
}
