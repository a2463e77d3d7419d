package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FAMassesInfoXMLParser;
import com.braderen.simlipid.control.HGMassesInfoXMLParser;
import com.braderen.simlipid.data.FattyAcylsHeadGroupsInfo;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.CreateFattyAcylsHeadGroupsDatabase;
import java.awt.Cursor;
import java.io.File;
import javax.swing.JOptionPane;

/**
 * This class fetches FattyAcyl and Head Group Info from server.
 * This class gets object of FattyAcylsHeadGroupsInfo from file and passes it on when fetching the XML files.
 * After fetching the XML files, it parses those files and replaces the FattyAcylsHeadGroups database with the new parsed data.
 */
public class LipidQuantitationManager extends AbstractManager implements Runnable
{
    private TopFrame itsTopFrame;

    /**
     * Folder paths are built from this separator so they match the platform; the worker also reads
     * the same property directly, with the same result.
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final String USER_DIR = System.getProperty("user.dir");

    /**
     * This method fetches FA info xml file from the server 
     * and replaces the already created FA info database with the new one.
     * and also fetches the version numbers from the XML.
     * stores this data in object of FattyAcylsHeadGroupsInfo and writes this object on file.
     * This method only works if user is having computer network connection
     */
    public void fetchParseAndSaveFAInfoFile()
    {
        // An exception from the connection check is only printed and the fetch still goes ahead.
        // Only an explicit negative answer stops it here.
        try
        {
            // if user is connected to the network..
            if(ConnectionManager.verifyConnection(itsTopFrame.getServerInfoObj().getSLServerURL() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"), itsTopFrame))
            {

            }
            else
            {
                // The caller may have set a busy cursor, so it is reset before the error dialog is
                // shown.
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        // This is final so the worker below can dispose it. It is created before the thread starts
        // so the worker can rely on it existing.
        final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("FETCH_SAVE_FA_MASSES_INFO_FILE"), MenuBundle.getValue("FETCHING_SAVING_FA_MASSES_INFO_FILE"));
        // Download, parse and database work run off the calling thread while the progress dialog
        // is shown.
        Runnable threadL = new Runnable()
        {
            public void run()
            {
                try
                {
                    // XML FA info file path
                    final String filePathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                            + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") 
                            + FileBundle.getValue("FATTY_ACYL_INFO_XML_FILE");
                    String messageL = "";
                    String faHGInfoFilePathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                            + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                            + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME");
                    // The folder name appears twice: the database lives in a folder of the same
                    // name. ".h2.db" is appended for the live file, and BKUP_PRJ_SUFFIX plus
                    // ".h2.db" for the backup.
                    final String fattyAcylHeadGroupsDatabaseFolderPathL = USER_DIR + FILE_SEPARATOR 
                        + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE") +  FILE_SEPARATOR + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
                    // The stored info object is read before the fetch because its versions go to
                    // the server request and are later compared with the parsed ones.
                    FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObjL = (FattyAcylsHeadGroupsInfo)readObjectFromFile(faHGInfoFilePathL);
                    Utility.getFAInfoXMLFile(itsTopFrame.getServerInfoObj().getSLServerURL(), fattyAcylsHeadGroupsInfoObjL);
                    // if the file exists..
                    if(new File(filePathL).exists())
                    {
                        // create objects of FAMassesInfoXMLParser and parse the file
                        FAMassesInfoXMLParser faMassesInfoXMLParserL = new FAMassesInfoXMLParser();
                        faMassesInfoXMLParserL.parse(new File(filePathL));
                        // error occurred during parsing the XML
                        if(faMassesInfoXMLParserL.getErrorMsg().length() > 0)
                        {
                            // A non-empty error message from the parser means nothing was touched
                            // in the database. The message is shown to the user as is.
                            messageL = faMassesInfoXMLParserL.getErrorMsg();
                        }
                        // xml was successfully parsed
                        else
                        {
                            CreateFattyAcylsHeadGroupsDatabase createFattyAcylsHeadGroupsDatabaseObjL = new CreateFattyAcylsHeadGroupsDatabase();
                            // copies a fresh database to the database folder
                            createFattyAcylsHeadGroupsDatabaseObjL.copyFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatabaseFolderPathL);
                            // if the remove versions are different then delete all the records from the DB
                            boolean isSuccessfullyDeletedL = true;
                            // This starts as false so that a failed delete also ends in the
                            // restore branch. Records are never inserted on top of a partly
                            // deleted table.
                            boolean isSuccessfullySavedL = false;
                            // When the remove version is unchanged, the existing records are kept
                            // and the parsed list is saved on top of them. When it differs, all
                            // fatty acyl records are deleted first.
                            if(faMassesInfoXMLParserL.getRemoveVersion() != fattyAcylsHeadGroupsInfoObjL.getFattyAcylsRemoveVersion())
                            {
                                isSuccessfullyDeletedL = createFattyAcylsHeadGroupsDatabaseObjL.deleteFAInfo();
                            }
                            // delete was successful
                            if(isSuccessfullyDeletedL)
                            {
                                isSuccessfullySavedL = createFattyAcylsHeadGroupsDatabaseObjL.saveFAInfoInDB(faMassesInfoXMLParserL.getFattyAcylInfoList());
                            }
                            // if info was successfully inserted into DB
                            if(isSuccessfullySavedL)
                            {
                                // The versions and max serial number are written to the info file
                                // only after the insert succeeded, so the stored versions always
                                // describe what the database holds.
                                messageL = MSGBundle.getValue("FA_MASSES_INFO_SUCCESS_MSG");
                                // set the versions and the max serial number in fattyAcylsHeadGroupsInfoObjL object 
                                fattyAcylsHeadGroupsInfoObjL.setFattyAcylsAddVersion(faMassesInfoXMLParserL.getAddVersion());
                                fattyAcylsHeadGroupsInfoObjL.setFattyAcylsRemoveVersion(faMassesInfoXMLParserL.getRemoveVersion());
                                fattyAcylsHeadGroupsInfoObjL.setMaxFattyAcylsSerialNo(faMassesInfoXMLParserL.getMaxSerialNo());
                                // write fattyAcylsHeadGroupsInfoObjL with new versions
                                writeObjectToFile(fattyAcylsHeadGroupsInfoObjL, faHGInfoFilePathL);
                                // delete the FattyAcylsHeadGroups database.bkup file
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").delete();
                            }
                            // info not successfully inserted into DB 
                            else
                            {
                                // This is the rollback path. The live file is deleted first
                                // because File.renameTo may fail on some platforms when the target
                                // already exists.
                                messageL = MSGBundle.getValue("FA_INFO_XML_FILE_ERR_MSG");
                                File fattyAcylsHeadGroupsDatabaseFileL = new File(fattyAcylHeadGroupsDatabaseFolderPathL + ".h2.db");
                                // if FattyAcylsHeadGroups database is present then delete FattyAcylsHeadGroups database
                                if(fattyAcylsHeadGroupsDatabaseFileL.exists())
                                {
                                    fattyAcylsHeadGroupsDatabaseFileL.delete();
                                }
                                // replace the deleted database with the database.bkup file located at same location
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").renameTo(fattyAcylsHeadGroupsDatabaseFileL);
                            }
                        }
                        // delete the file
                        new File(filePathL).delete();
                    }
                    // The progress dialog is closed before the result message, so the message is
                    // not hidden behind it.
                    slProgressBarDlgL.dispose();
                    if(messageL.length() > 0)
                    {
                        JOptionPane.showMessageDialog(itsTopFrame, messageL, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                catch (Exception theException)
                {
                    // On any exception the dialog is still disposed, so it does not stay open. No
                    // message is shown to the user.
                    slProgressBarDlgL.dispose();
                    theException.printStackTrace();
                }
            }
        };
        // The worker thread is started before the dialog is shown, so the work begins right away.
        Thread fetchParseAndSaveFAMassesInfoFileThreadL = new Thread(threadL);
        fetchParseAndSaveFAMassesInfoFileThreadL.start();
        slProgressBarDlgL.showSLProgressBarDlg();
        slProgressBarDlgL.disableStopOrCloseButton();
    }
    /**
     * This method fetches HG info xml file from the server 
     * and replaces the already created HG info database with the new one.
     * and also fetches the version numbers from the XML.
     * After fetching the complete content of the XML file, 
     * it is stored in the FattyAcylsHeadGroups database.
     * The version numbers are set in the object of FattyAcylsHeadGroupsInfo 
     * read from the info file, which is then written back to that file.
     * This method only works if user is having computer network connection
     */
    public void fetchParseAndSaveHGInfoFile()
    {
        // Same as the fatty acyl case: an exception from the check is only printed and the fetch
        // continues.
        try
        {
            // if user is connected to the network..
            if(ConnectionManager.verifyConnection(itsTopFrame.getServerInfoObj().getSLServerURL() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"), itsTopFrame))
            {

            }
            else
            {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        // This is final so the worker below can dispose it, and it is created before the thread
        // starts.
        final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("FETCH_SAVE_HG_INFO_FILE"), MenuBundle.getValue("FETCHING_SAVING_HG_INFO_FILE"));
        Runnable threadL = new Runnable()
        {
            public void run()
            {
                try
                {
                    // XML HG info file path
                    final String filePathL = System.getProperty("user.dir") + System.getProperty("file.separator") 
                            + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") 
                            + FileBundle.getValue("HEAD_GROUP_INFO_XML_FILE");
                    String messageL = "";
                    String faHGInfoFilePathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                            + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                            + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME");
                    // The database path is the same as in the fatty acyl method, because both
                    // kinds of info share one database and one info file.
                    final String fattyAcylHeadGroupsDatabaseFolderPathL = USER_DIR + System.getProperty("file.separator") 
                        + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE") +  FILE_SEPARATOR 
                        + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
                    // Head group versions are read from the same info object that also holds the
                    // fatty acyl versions. Only the head group fields are changed and written
                    // back.
                    FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObjL = (FattyAcylsHeadGroupsInfo)readObjectFromFile(faHGInfoFilePathL);
                    Utility.getHGInfoXMLFile(itsTopFrame.getServerInfoObj().getSLServerURL(), fattyAcylsHeadGroupsInfoObjL);
                    // if the file exists..
                    if(new File(filePathL).exists())
                    {
                        // create objects of HGMassesInfoXMLParser and parse the file
                        HGMassesInfoXMLParser hgMassesInfoXMLParserL = new HGMassesInfoXMLParser();
                        hgMassesInfoXMLParserL.parse(new File(filePathL));
                        // error occurred during parsing the XML
                        if(hgMassesInfoXMLParserL.getErrorMsg().length() > 0)
                        {
                            messageL = hgMassesInfoXMLParserL.getErrorMsg();
                        }
                        // xml was successfully parsed
                        else
                        {
                            CreateFattyAcylsHeadGroupsDatabase createFattyAcylsHeadGroupsDatabaseObjL = new CreateFattyAcylsHeadGroupsDatabase();
                            // copies a fresh database to the database folder
                            createFattyAcylsHeadGroupsDatabaseObjL.copyFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatabaseFolderPathL);
                            // if the remove versions are different then delete all the records from the DB
                            boolean isSuccessfullyDeletedL = true;
                            // This starts as false so that a failed delete leads to the restore
                            // branch.
                            boolean isSuccessfullySavedL = false;
                            // A different remove version means all head group records are
                            // replaced. An equal one keeps them and saves the parsed list on top.
                            if(hgMassesInfoXMLParserL.getRemoveVersion() != fattyAcylsHeadGroupsInfoObjL.getHeadGroupRemoveVersion())
                            {
                                isSuccessfullyDeletedL = createFattyAcylsHeadGroupsDatabaseObjL.deleteHGInfo();
                            }
                            // delete was successful
                            if(isSuccessfullyDeletedL)
                            {
                                isSuccessfullySavedL = createFattyAcylsHeadGroupsDatabaseObjL.saveHeadGroupInfoInDB(hgMassesInfoXMLParserL.getHeadGroupInfoList());
                            }
                            // if info was successfully inserted into DB
                            if(isSuccessfullySavedL)
                            {
                                // The head group versions are stored only after a successful save,
                                // keeping the info file consistent with the database.
                                messageL = MSGBundle.getValue("FA_MASSES_INFO_SUCCESS_MSG");
                                // set the versions and the max serial number in fattyAcylsHeadGroupsInfoObjL object 
                                fattyAcylsHeadGroupsInfoObjL.setHeadGroupAddVersion(hgMassesInfoXMLParserL.getAddVersion());
                                fattyAcylsHeadGroupsInfoObjL.setHeadGroupRemoveVersion(hgMassesInfoXMLParserL.getRemoveVersion());
                                fattyAcylsHeadGroupsInfoObjL.setMaxHeadGroupSerialNo(hgMassesInfoXMLParserL.getMaxSerialNo());
                                // write fattyAcylsHeadGroupsInfoObjL with new versions
                                writeObjectToFile(fattyAcylsHeadGroupsInfoObjL, faHGInfoFilePathL);
                                // delete the FattyAcylsHeadGroups database.bkup file
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").delete();
                            }
                            // info not successfully inserted into DB 
                            else
                            {
                                // This is the rollback path. The live file is deleted before the
                                // rename because File.renameTo may fail when the target exists.
                                messageL = MSGBundle.getValue("HG_INFO_XML_FILE_ERR_MSG");
                                File fattyAcylsHeadGroupsDatabaseFileL = new File(fattyAcylHeadGroupsDatabaseFolderPathL + ".h2.db");
                                // if FattyAcylsHeadGroups database is present then delete FattyAcylsHeadGroups database
                                if(fattyAcylsHeadGroupsDatabaseFileL.exists())
                                {
                                    fattyAcylsHeadGroupsDatabaseFileL.delete();
                                }
                                // replace the deleted database with the database.bkup file located at same location
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").renameTo(fattyAcylsHeadGroupsDatabaseFileL);
                            }
                        }
                        // delete the file
                        new File(filePathL).delete();
                    }
                    // The progress dialog is closed before any result message is shown.
                    slProgressBarDlgL.dispose();
                    if(messageL.length() > 0)
                    {
                        JOptionPane.showMessageDialog(itsTopFrame, messageL, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                catch (Exception theException)
                {
                    // The dialog is disposed even when an exception occurs; the error is only
                    // printed.
                    slProgressBarDlgL.dispose();
                    theException.printStackTrace();
                }
            }
        };
        // The worker is started before the dialog is shown, so the work begins right away.
        Thread fetchParseAndSaveHGInfoFileThreadL = new Thread(threadL);
        fetchParseAndSaveHGInfoFileThreadL.start();
        slProgressBarDlgL.showSLProgressBarDlg();
        slProgressBarDlgL.disableStopOrCloseButton();
    }
}
