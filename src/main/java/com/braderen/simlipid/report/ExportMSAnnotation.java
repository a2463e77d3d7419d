/*
 * Exports an image of each selected lipid in two phases. First a background thread posts the
 * filtered lipid numbers to the server as a gzipped request file, saves the XML reply and parses
 * its molecule, bond and charge lists into the shared lipid module, while a progress dialog is
 * shown. If that fetch did not fail, a generator thread launches one export thread through a
 * scheduler queue; that thread draws each selected lipid on a drawing panel and writes it as a
 * JPEG into the image folder. The phases coordinate through the volatile fields itsThreadStatus
 * and itsRunningThread, and the drawing reads from the module only after the fetch has filled it.
 */
package com.braderen.simlipid.report;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FetchLipidDataTxtFileBuilder;
import com.braderen.simlipid.control.FetchLipidsXMLParser;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.gui.DownLoadPrgDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ScreenImage;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

public class ExportMSAnnotation
{
    /**
     * Export status polled by exportLipids: 0 while images are being generated, 1 once the export
     * thread finds the progress dialog hidden, 2 once the generator finishes while the status is
     * still 0.
     */
    volatile int itsThreadStatus = 0;
    /**
     * Number of export threads inside run: raised at the start of AnnotationImageExportThread.run
     * and lowered in its finally block. The generator starts a queued thread only while this is
     * below 1, and stops once it is 0 and the queue is empty.
     */
    volatile int itsRunningThread = 0;

    private TopFrame itsTopFrame;
    private LipidModule itsLipidModule;
    private Set itsLipidNoSet;
    private LipidInfo itsLipidInfo;
    private Vector itsMoleculeVector;
    private Map itsChargeInfoMap;
    /**
     * Maps a row key to a lipid number, both Integer; a lipid number of 0 marks a row with nothing
     * to draw.
     */
    private Map itsSelRowMap;
    /**
     * This field and the molecule, charge and LipidInfo fields are working state that the export
     * thread overwrites for each lipid in turn.
     */
    private List itsBondInfoList;
    private String itsImgFilePath;

    /**
     * Constructor
     *
     * @param theFilePath String LipidImg File Path
     * @param theTopFrame TopFrame
     * @param theLipidNoSet Set LipidNo Set
     * @param theSelRowMap Map SelRow Map
     *
     */
    public ExportMSAnnotation(String theFilePath, TopFrame theTopFrame, Set theLipidNoSet, Map theSelRowMap )
    {
        itsImgFilePath = theFilePath;
        itsTopFrame = theTopFrame;
        itsLipidNoSet = theLipidNoSet;
        itsSelRowMap = theSelRowMap;
        // The module is taken once here; the fetch thread writes into this same instance and the
        // export thread later reads from it.
        itsLipidModule = itsTopFrame.getLipidManager().getLipidModule();
    }

    /**
     * This method is used to export Annotations
     *
     * @return boolean true, or false when the annotation data could not be fetched
     *
     */
    public boolean exportLipids()
    {
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("EXPORT_LBL"), MenuBundle.getValue("FETCH_LIPIDS_DLG_MSG"));
        // The stop/close button is disabled so the fetch cannot be cancelled while the request is
        // in flight.
        aSLProgressBarDlg.disableStopOrCloseButton();
        ExportAnnotataionThread aExportAnnotataionThread = new ExportAnnotataionThread(aSLProgressBarDlg);
        Thread aProcessThread = new Thread(aExportAnnotataionThread);
        aProcessThread.start();
        aSLProgressBarDlg.showSLProgressBarDlg();
        // A failed fetch has been reported; no images are drawn from data that did not come.
        if (aExportAnnotataionThread.isFetchFailed)
            return false;
        DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("EXPORT_LBL"));
        int aSize = itsSelRowMap.size();
        // Each non-zero row whose image is written steps the bar twice, and the export thread adds
        // one step at its start. With 3 such rows the bar receives 1 + 2*3 = 7 steps against a
        // maximum of 6, and the generator finally sets the value to max + 1 = 7.
        aProgreeBarDlg.setProgressBarMaxValue(aSize*2);
        // Reset before the generator starts, so a status left over from an earlier call cannot end
        // the wait loop below at once.
        itsThreadStatus = 0;
        AnnotationImageGenerator itsAnnotationImageGenerator = new AnnotationImageGenerator(aProgreeBarDlg);
        Thread aThread = new Thread(itsAnnotationImageGenerator);
        aThread.start();
        aProgreeBarDlg.showDlg();

        if(aProgreeBarDlg.isVisible())
        {
            aProgreeBarDlg.setModal( true);
        }

        // Polls every 300 ms until the generator reports 2 or the export thread reports 1 because
        // the dialog was hidden; either way the method returns true.
        while (itsThreadStatus != 2)
        {
            try {
                Thread.sleep(300);
                if (itsThreadStatus == 1) break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * This class will fetch annotation details from server and parse the response to fill the information into
     * LipidModule
     *
     */
    private class ExportAnnotataionThread implements Runnable
    {
        private  SLProgressBarDlg itsSLProgressBarDlg;
        /**
         * Set on a failed connection check or on any exception; an empty or fully filtered lipid
         * set returns without setting it, so exportLipids still goes on to generate images.
         */
        volatile boolean isFetchFailed = false;

        /**
         * Constructor
         *
         * @param theSLProgressBarDlg SLProgressBarDlg
         *
         */
        public ExportAnnotataionThread(SLProgressBarDlg theSLProgressBarDlg)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
        }

        /**
         * Fetches the annotation data, then updates the progress dialog
         */
        public void run() {
            // The fetch runs to completion before the dialog is touched, so the Close title and
            // optional dispose happen only after the module has been filled or the failure shown.
            execute();

            // option 2: the dialog was stopped
            if( itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
            {
                return;
            }

            // Once the fetch ends the button becomes Close; if the dialog's checkbox is selected
            // it is disposed at once and the status bar reset to Ready.
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * This method will be executed on Thread's run
         */
        private void execute()
        {
            OutputStream aOutputStream = null;
            InputStream aInputStream = null;
            HttpURLConnection aConnection = null;
            // These flags record which resources were closed on the normal path, so the catch
            // block closes only what is still open.
            boolean isOutputStreamClosed = false;
            boolean isInputStreamClosed = false;
            boolean isConnectionClosed = false;

            try
            {
                String aUserDir = System.getProperty("user.dir");
                String aFileSep = System.getProperty("file.separator");

                // A null or empty selection means there is nothing to fetch.
                if (itsLipidNoSet == null || itsLipidNoSet.size() <= 0)
                {
                    return;
                }

                // The module filters the selection; if every number is filtered out no request is
                // sent.
                Set aLipidNoSet = itsLipidModule.getFilteredLipidNoSet(itsLipidNoSet);

                if (aLipidNoSet.size() <= 0)
                    return;

                // Request and response files live in an output folder under the working directory;
                // the result of mkdirs is not checked.
                File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));

                if (!aOutPutFolder.exists())
                    aOutPutFolder.mkdirs();


                // The servlet path is appended to the base URL returned by parseServerConfigFile.
                String aURLStr = parseServerConfigFile();
                aURLStr += MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");

                if(ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
                {
                    // The request is built as a text file of lipid numbers, gzipped, and the gzip
                    // bytes are read back to form the POST body.
                    String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME");
                    String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");

                    FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
                    aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aLipidNoSet, aTextFilePath);

                    FileCompresser aFileCompresser = new FileCompresser();
                    aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

                    byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);

                    URL aURL = new URL(aURLStr);

                    // ServerInfo.SECURE_CONNECTION decides between HTTPS with the custom hostname
                    // verifier and plain HTTP.
                    if (ServerInfo.SECURE_CONNECTION)
                    {
                        aConnection = (HttpsURLConnection) aURL.openConnection();
                        ((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
                    }
                    else
                    {
                        aConnection = (HttpURLConnection) aURL.openConnection();
                    }

                    // These settings must come before getOutputStream, because HttpURLConnection
                    // rejects them once the connection is open.
                    aConnection.setDoOutput(true);
                    aConnection.setDoInput(true);
                    aConnection.setRequestProperty("Content-Type", "text/xml");
                    aConnection.setUseCaches(false);
                    aConnection.setRequestMethod("POST");

                    // The body is written and the stream closed before the response is requested.
                    aOutputStream = aConnection.getOutputStream();
                    aOutputStream.write(aFileBytes);
                    aOutputStream.flush();
                    aOutputStream.close();
                    isOutputStreamClosed = true;

                    String aLipidOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");

                    // The response stream is saved to the output file by URLZipFileCreater; the
                    // connection is closed before that file is parsed.
                    aInputStream = aConnection.getInputStream();
                    URLZipFileCreater aZipper = new URLZipFileCreater();
                    aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath);
                    if (aInputStream != null) aInputStream.close();
                    isInputStreamClosed = true;

                    if (aConnection != null) aConnection.disconnect();
                    isConnectionClosed = true;

                    //Delete text and zip file
                    File aRequestTextFile = new File(aTextFilePath);
                    File aRequestZIPFile = new File(aZipFilePath);
                    aRequestTextFile.delete();
                    aRequestZIPFile.delete();

                    // The parser yields three lists, each entry itself a List, added to the module
                    // in the order molecules, bonds, charges.
                    FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser();
                    aFetchLipidsXMLParser.parseXML(new File(aLipidOutputFilePath));

                    List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList();

                    for( int i = 0; i < aMoleculesList.size(); i++)
                    {
                        itsLipidModule.addMoleculeInfo((List)aMoleculesList.get(i));
                    }

                    List aBondsList = aFetchLipidsXMLParser.getBondsList();

                    for( int i = 0; i < aBondsList.size(); i++)
                    {
                        itsLipidModule.addBondInfo( (List)aBondsList.get(i));
                    }

                    List aChargeList = aFetchLipidsXMLParser.getChargeList();

                    for( int i = 0; i < aChargeList.size(); i++)
                    {
                        itsLipidModule.addChargeInfo((List)aChargeList.get(i));
                    }
                }
                else
                {
                    // The busy cursor is reset before the modal message, and the failure flag
                    // stops exportLipids from drawing images.
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    isFetchFailed = true;
                    return;
                }
            }
            catch (Exception theException)
            {
                // Any failure during building, sending, receiving or parsing lands here; resources
                // not yet closed are released before the error is shown.
                theException.printStackTrace();
                isFetchFailed = true;

                try
                {
                    if (aOutputStream != null && !isOutputStreamClosed) aOutputStream.close();
                    if (aInputStream != null && !isInputStreamClosed) aInputStream.close();
                    if (aConnection != null && !isConnectionClosed) aConnection.disconnect();
                }
                catch (Exception theExc)
                {
                    theExc.printStackTrace();
                }
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Runs the export threads one at a time from a scheduler queue, then marks the download dialog
     * complete and reports status 2.
     */
    private class AnnotationImageGenerator implements  Runnable
    {
        DownLoadPrgDlg itsDownLoadPrgDlg;

        public AnnotationImageGenerator( DownLoadPrgDlg theDownLoadPrgDlg)
        {
            itsDownLoadPrgDlg = theDownLoadPrgDlg;
            // The dialog is made modal before it is shown in exportLipids.
            itsDownLoadPrgDlg.setModal(true);
        }

        public void run()
        {
            try {
                // A short pause before scheduling begins.
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ThreadGroup aThGrp = new ThreadGroup( "ExportThread");

            ExportMSAnnotation.AnnotationThreadScheduler aAnnotationThreadScheduler = new ExportMSAnnotation.AnnotationThreadScheduler();
            ExportMSAnnotation.AnnotationImageExportThread aImageExportThread = new ExportMSAnnotation.AnnotationImageExportThread(itsDownLoadPrgDlg);

            // Exactly one export thread is queued, in its own thread group.
            Thread aThread = new Thread(aThGrp, aImageExportThread);
            aAnnotationThreadScheduler.addThread(aThread);
            Vector aThrdVector = aAnnotationThreadScheduler.getThreadVector();

            try
            {
                while (true)
                {
                    // A queued thread is started only when no export thread is running.
                    if (itsRunningThread < 1)
                    {
                        if (aThrdVector.size() > 0)
                        {
                            Thread aTh = (Thread) aThrdVector.get(0);
                            aTh.start();
                            // The 350 ms pause gives the started thread time to raise
                            // itsRunningThread before the exit check below; if the count were
                            // still 0 once the queue is empty, the loop would end while the thread
                            // is still running.
                            Thread.sleep(350);
                            aThrdVector.remove(0);
                        }
                    }
                    else
                    {
                        // While a thread runs, the loop waits in 200 ms steps until the count
                        // drops back to 0.
                        Thread.sleep(200);
                    }

                    if( itsRunningThread == 0 && aThrdVector.size() == 0)
                    {
                        break;
                    }
                }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }

            // Setting the value past the maximum forces the bar to full, whatever steps the export
            // thread made.
            itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue()+1);
            itsDownLoadPrgDlg.setMessage("Completed");
            itsDownLoadPrgDlg.setButtonTitle("Close");

            // A status of 1, set when the dialog was hidden, is left unchanged.
            if (itsThreadStatus == 0)
            {
                itsThreadStatus = 2;
            }

            if (itsDownLoadPrgDlg.getIsCheckBoxSelected())
                itsDownLoadPrgDlg.dispose();
        }
    }

    /**
     * Holds the queue of threads to run; getThreadVector returns the live Vector, so removals by
     * the generator change this queue.
     */
    private class AnnotationThreadScheduler
    {
        Vector itsThreadVector;

        public AnnotationThreadScheduler()
        {
            itsThreadVector = new Vector();
        }

        public void addThread( Thread theThread)
        {
            itsThreadVector.add(theThread);
        }

        public Vector getThreadVector()
        {
            return itsThreadVector;
        }
    }

    private class AnnotationImageExportThread implements  Runnable
    {
        DownLoadPrgDlg itsDownLoadPrgDlg;
        public AnnotationImageExportThread( DownLoadPrgDlg theDownLoadPrgDlg)
        {
            itsDownLoadPrgDlg = theDownLoadPrgDlg;
        }

        public void run()
        {
            itsRunningThread++;
            try
            {
            try
            {
                // The first progress step; if the dialog has been hidden by now, status 1 lets
                // exportLipids stop waiting, while the export below still continues.
                itsDownLoadPrgDlg.increasePRogressBarValue();
                System.gc();

                if (!(itsDownLoadPrgDlg.isVisible()))
                {
                    itsThreadStatus = 1;
                }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }

            File aOutputFile = new File(itsImgFilePath);

            // Files already directly inside the image folder are deleted before new images are
            // written.
            if (aOutputFile.exists())
            {
                File[] aFilesArray = aOutputFile.listFiles();

                for (int j = 0; j < aFilesArray.length; j++)
                {
                    File aTempFile = aFilesArray[j];
                    aTempFile.delete();
                }
            }

            Iterator aIterator = itsSelRowMap.keySet().iterator();

            while (aIterator.hasNext())
            {
                Integer aInt = (Integer) aIterator.next();
                Integer aLipidNo = (Integer) itsSelRowMap.get(aInt);
                // A lipid number of 0 counts as one step and produces no image.
                if (aLipidNo.intValue() == 0)
                {
                    itsDownLoadPrgDlg.increasePRogressBarValue();
                    continue;
                }

                itsLipidInfo = new LipidInfo();

                // These reads depend on the data that the fetch thread added to the module.
                itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(aLipidNo);
                itsChargeInfoMap = itsLipidModule.getChargeInfoMap(aLipidNo);
                itsBondInfoList = itsLipidModule.getBondsInfoList(aLipidNo);
                itsLipidInfo = itsLipidModule.getLipidInfo(aLipidNo);

                LipidDrawingPanel aLipidDrawingPanel = null;
                // A lipid with no molecules is drawn as an empty panel; otherwise its molecules
                // are interpreted with its bonds and charges and the panel is sized to the main
                // frame.
                if (itsMoleculeVector.size() == 0)
                {
                    aLipidDrawingPanel = new LipidDrawingPanel();
                }
                else
                {
                    Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
                    aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(), itsLipidInfo.getLipidID());
                    Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
                }
                try
                {
                    if( !aOutputFile.exists())
                    {
                        aOutputFile.mkdirs();
                    }

                    // For lipid 42 the name is the image folder, the file separator, the LIPID
                    // label, then "42.jpeg".
                    String aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + ".jpeg";

                    // The image is 25 pixels taller than the panel's preferred height.
                    ScreenImage.createImage(aLipidDrawingPanel, aFileName, (int)aLipidDrawingPanel.getPreferredSize().getWidth(), (int)aLipidDrawingPanel.getPreferredSize().getHeight() + 25);
                    ScreenImage.createImage(aLipidDrawingPanel, aFileName, (int)aLipidDrawingPanel.getPreferredSize().getWidth(), (int)aLipidDrawingPanel.getPreferredSize().getHeight() + 25);
                    itsDownLoadPrgDlg.increasePRogressBarValue();
                }
                catch (Exception theEx)
                {
                    theEx.printStackTrace();
                }
                // The second step per lipid happens whether or not the image was written, so a
                // failed image gives one step instead of two.
                itsDownLoadPrgDlg.increasePRogressBarValue();
            }

            }
            finally
            {
            // This decrement happens after the loop, so the scheduler sees the count return to 0
            // and exits. It runs even if an exception leaves the loop early.
            itsRunningThread--;
            }
        }
    }

    /**
     * This method returns the Server URL
     *
     * @return String
     */
    public String parseServerConfigFile()
    {
        // Returns the server base URL from the frame's server info, or null after resetting both
        // cursors if reading it throws.
        try
        {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        }
        catch( Exception se)
        {
             itsTopFrame.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
        }
    return null;
    }
}
