package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.PKLFileData;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A subclass of <code>AbstractManager</code>
 * This class represent the functionality for All Scanes or Profiles
 * which is handling different file formats.  
 * It loads profile data into the database.
 */
public class ProfileManager extends AbstractManager {

    private TopFrame itsTopFrame;    
    private ProfileModule itsProfileModule;
    private Vector itsProfileRowsVector = new Vector();     
    /**
     * This method is used to add PKL Data Into Row Vector
     * @param theNewProfileMap -> Map Object that contains PKL and profile name.
     */
    private void addPKLDataToRowVector(Map theNewProfileMap) {
        
        Vector aRowVector = null;
        Vector aPKLFileDataAndNameVector = null;
        String aProfileName = "";
        PKLFileData aPKLFileData = new PKLFileData();
        double aPrecursorIonMZ = 0D;
        int aChargeState = 0;
        
        for (int i = 0; i < theNewProfileMap.size(); i++) {

            //reset reference of Vector
            aRowVector = new Vector();

            // Keys are the 1-based row position as a string, for example "1", "2", "3" for a map
            // of size 3; a map whose keys are not exactly this sequence gives a null vector here
            // and fails on the get below.
            aPKLFileDataAndNameVector = (Vector)theNewProfileMap.get(new Integer(i+1).toString());

            // reset reference of variables.
            aPrecursorIonMZ = 0D;
            aChargeState = 0;

            // create new TreeMap to hold current PKLFileData object.
            Map aNewProfileMap = new TreeMap();
            // Each row gets its own single-entry map, so the save step later reads exactly one PKL
            // object per table row from column 6.
            aNewProfileMap.put(new Integer(i+1).toString(), aPKLFileDataAndNameVector);

            aPKLFileData = (PKLFileData)aPKLFileDataAndNameVector.get(0);
            aProfileName = (aPKLFileDataAndNameVector.get(1)).toString();

            aPrecursorIonMZ = aPKLFileData.getPrecursorMZ();
            aChargeState = aPKLFileData.getChargeState();

            //Added in lineVector
            aRowVector.add(aProfileName);

            //Adding default values for precursor ION M/Z field.
            if (aPrecursorIonMZ != 0D) {
                // A precursor m/z or charge state of zero is shown as an empty cell rather than as
                // "0.0" or "0".
                aRowVector.add(new Double(aPrecursorIonMZ).toString());
            } else {
                aRowVector.add("");
            }

            //Adding default values for charge state field.
            if (aChargeState != 0) {
                aRowVector.add(Integer.toString(aChargeState));
            } else {
                aRowVector.add("");
            }

            //Adding default values for Is MSMS Level field.
            if (i == 0) {
                //MS Level.
                aRowVector.add(new Boolean(false));
            } else {
                //MSMS Level.
                aRowVector.add(new Boolean(true));
            }

            //Adding default values for from precursor ION M/Z field.
            if (aPrecursorIonMZ != 0D) {
                aRowVector.add(new Double(aPrecursorIonMZ).toString());
            } else {
                aRowVector.add("");
            }

            //Adding default values for from charge state field.
            if (aChargeState != 0) {
                aRowVector.add(Integer.toString(aChargeState));
            } else {
                aRowVector.add("");
            }
            
            //Adding Map object that contains PKL object and profile name to Vector.
            aRowVector.add(aNewProfileMap);

            //Addes row Vector in itsProfileRowsVector;
            itsProfileRowsVector.add(aRowVector);

        }

    }
    
    /**
     * This method is used to add XLS profile rows into Row Vector
     * @param theProfileMap -> Map Object that maps sheet number to its list of XlsData objects.
     * @param theSelFileName -> selected File name.
     */
    private void addXlsRowVector(Map theProfileMap, String theSelFileName) {

        try {
            // Sheet numbers are visited in the key order of the given map; the check below can
            // never be true inside this loop.
            List aSheetNoList = new ArrayList(theProfileMap.keySet());
            ArrayList aChildXlsDataObjList = null;
            XlsData aChildXlsDataObj = null;

            Vector aRowVector = null;
            Integer aParentSheetNo;

            for (int i = 0; i < aSheetNoList.size(); i++) {
                aParentSheetNo = (Integer) aSheetNoList.get(i);

                if (i >= aSheetNoList.size()) {
                    return;
                }

                aChildXlsDataObjList = (ArrayList) theProfileMap.get(aParentSheetNo);

                for (int aCount = 0; aCount < aChildXlsDataObjList.size(); aCount++) {
                    aChildXlsDataObj = (XlsData) aChildXlsDataObjList.get(aCount);
                    //reset reference of Vector
                    aRowVector = new Vector();

                    //Added in lineVector
                    aRowVector.add(theSelFileName +
                                   "_" + aChildXlsDataObj.getProfileName());

                    //Adding default values for precursor ION M/Z field.
                    aRowVector.add("");

                    //Adding default values for charge state field.
                    aRowVector.add("");

                    //Adding default values for Is MSMS Level field.
                    aRowVector.add(new Boolean(false));

                    //Adding default values for from precursor ION M/Z field.
                    aRowVector.add("");

                    //Adding default values for from charge state field.
                    aRowVector.add("");

                    //Adding profile Map object to Vector.
                    aRowVector.add(theProfileMap);
                    //Adding XlsData object to vector.
                    aRowVector.add(aChildXlsDataObj);
                    //Addes row Vector in itsProfileRowsVector;
                    itsProfileRowsVector.add(aRowVector);
                }
            }
        } catch (Exception theException) {
           // Any failure, such as a sheet value that is not an ArrayList, stops adding rows, but
           // the rows added so far stay in itsProfileRowsVector.
           theException.printStackTrace();
        }
    }
        
    /**
     * This method is used to Save loaded profiles into database.
     * @param theTableModel
     * @param theFileFormat
     */
    private void saveProfilesToDatabase(PDefaultTableModel theTableModel,int theFileFormat,
                                        LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams) {
        //Create Progress Bar Object.
        SLProgressBarDlg aSLProgressBarDlg =
                new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOADING_PROFILES_DLG_TITLE"),
                                     "Loading 1 out of " + theTableModel.getRowCount() +
                                     " profiles..." );
        //create instance of LoadProfilesTrhead Object that implements Runnable interface
        LoadProfilesThread aSLSProgBarObj =
                new LoadProfilesThread(theTableModel, theFileFormat,aSLProgressBarDlg,theLoadScansSpecifyRangeParams);
        //Create instance of thread class and pass runnable(aSLSProgBarObj) object to start thread.
        Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
        //Start Thread
        aSelProgBarThread.start();        
        
        //Change the status bar message
        itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILES_STATUS"));
        //Display Progress Bar Dialog
        aSLProgressBarDlg.showSLProgressBarDlg();
        // The status text is reset only after showSLProgressBarDlg returns, which assumes that
        // call blocks until loading is done.
        itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
    }
    
    /**
     * This method is used to save PKL profiles into database.
     * @param theTableModel
     * @param theFileFormat
     */
    private List savePKLProfilesToDatabase(PDefaultTableModel theTableModel, int theFileFormat) {
        List aSuccessfullyAddedPKLProfileNoList = new ArrayList();
        try {
            // The next profile number is based on the larger of the last profile number and the
            // last sort profile number, so new profiles do not collide with either sequence.
            int aLastProfileNo = ((MSProfileModule) itsProfileModule).lastProfileNo();           
            int aLastSortProfileNo = ((MSProfileModule) itsProfileModule).getLastSortProfileNo();
            int aProfilesCount = theTableModel.getRowCount();

            
            int aMSLevel = 1;
            boolean aIsMSMSLevel = false;
            int aSuccessfullyAddedProfileNo = 0;
            
            if (aLastSortProfileNo > aLastProfileNo) {
                aLastProfileNo = aLastSortProfileNo;
            }
            
            // A value of -1 means the database holds no profiles yet; it is moved to 0 so
            // numbering starts from there.
            if (aLastProfileNo == -1) {
                //set to zero(if there are not any profile present in database).
                aLastProfileNo++;
            }

            Map aNewProfileMap = null;
            Set aNewProfileMapKeySet = null;
            Iterator aNewProfileMapKeyIterator = null;
            boolean isStreamOpen = false;
            //This is used for PKL File format.
            List aRejectedPrecursorMByZList = new ArrayList();
            for (int i = 0; i < aProfilesCount; i++) {
                // extract each map Object from tablemodel at column no. 6
                aNewProfileMap = (Map) theTableModel.getValueAt(i, 6);

                aNewProfileMapKeySet = aNewProfileMap.keySet();
                aNewProfileMapKeyIterator = aNewProfileMapKeySet.iterator();

                aIsMSMSLevel = ((Boolean) theTableModel.getValueAt(i, 3)).booleanValue();

                if (aIsMSMSLevel) {
                    aMSLevel = 2;
                } else {
                    aMSLevel = 1;
                }

                // The map is already dereferenced above to get its key set, so a null map in
                // column 6 throws before this check and ends the whole save through the catch
                // below.
                if (aNewProfileMap != null) {
                    //For PKL File.
                    //add precursor ion M\z, charge state , MSlevel into String Vector.    
                    //From Precursor ion M/z as primary key
                    String aPrecursorIonMz = (String) theTableModel.getValueAt(i, 1);
                    String aChargeState = (String) theTableModel.getValueAt(i, 2);
                    
                    Vector aPKLFileDataAndNameVector = (Vector) aNewProfileMap.get(aNewProfileMapKeyIterator.next());
                    // The details stream is opened once, named after the profile name of the first
                    // row, and stays open for all following rows; it is closed after the loop even
                    // when an exception ends the loop early.
                    if (!isStreamOpen) {
                        Utility.openProfileDetailsStream(aPKLFileDataAndNameVector.get(1).toString(), 16);
                        isStreamOpen = true;
                    }
                    
                    if ((aPrecursorIonMz != null) && (!"".equals(aPrecursorIonMz.trim()))) {
                        // The "from" and "to" values are appended after the PKL object and name,
                        // so the vector grows from two to seven elements: from m/z, from charge,
                        // to m/z, to charge and MS level. A text in column 1 that is not a number
                        // throws NumberFormatException and stops the save of all remaining rows.
                        aPKLFileDataAndNameVector.add(new Double(aPrecursorIonMz));
                    } else {
                        aPKLFileDataAndNameVector.add(new Double(0D));
                    }

                    if ((aChargeState != null) && (!"".equals(aChargeState.trim()))){
                        aPKLFileDataAndNameVector.add(aChargeState);
                    } else {
                        // Blank or null charge states are stored as "0", and blank m/z values as
                        // 0.0, matching the zero values that were shown as empty cells when the
                        // rows were built.
                        aPKLFileDataAndNameVector.add("0");
                    }
                    
                    //To Precursor ion M/z as primary key
                     aPrecursorIonMz = (String) theTableModel.getValueAt(i, 4);
                     aChargeState = (String) theTableModel.getValueAt(i, 5);
                     
                     if ((aPrecursorIonMz != null) && (!"".equals(aPrecursorIonMz.trim()))) {
                         aPKLFileDataAndNameVector.add(new Double(aPrecursorIonMz));
                     } else {
                         aPKLFileDataAndNameVector.add(new Double(0D));
                     }

                     if ((aChargeState != null) && (!"".equals(aChargeState.trim()))){
                         aPKLFileDataAndNameVector.add(aChargeState);
                     } else {
                         aPKLFileDataAndNameVector.add("0");
                     }
                    
                    // The MS level is 2 when the Is MSMS Level column is checked, otherwise 1.
                    aPKLFileDataAndNameVector.add(new Integer(aMSLevel));
                    //This is used for PKL File format.
                    if (!aIsMSMSLevel) {
                        aSuccessfullyAddedProfileNo = ((MSProfileModule) itsProfileModule).
                                                      addPKLData(aNewProfileMap, theFileFormat, true,
                                             aLastProfileNo,
                                             aRejectedPrecursorMByZList, i + 1);
                    } else {
                        aSuccessfullyAddedProfileNo = ((MSProfileModule) itsProfileModule).
                                                      addPKLData(aNewProfileMap, theFileFormat, false,
                                             aLastProfileNo,
                                             aRejectedPrecursorMByZList, i + 1);
                    }
                    
                    // A result of -1 leaves the running profile number unchanged, so the next row
                    // is numbered from the last successful one.
                    if (aSuccessfullyAddedProfileNo != -1) {
                        //reset
                        aLastProfileNo = aSuccessfullyAddedProfileNo;
                    }
                    
                    // Only the first successfully added profile number is kept, so the returned
                    // list holds at most one entry and is empty when no row was added.
                    if (aSuccessfullyAddedPKLProfileNoList.isEmpty()) {
                        if(aSuccessfullyAddedProfileNo > -1) {
                            aSuccessfullyAddedPKLProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
                        }
                    }
                }
            }
        } catch (Exception theException) {
        }
        // Runs after the try block, so the stream is closed whether the loop finished or an
        // exception was swallowed.
        Utility.closeProfileDetailsStream();
        return aSuccessfullyAddedPKLProfileNoList;
    }
    

}
