/*
 * Sends one of three kinds of lipid search request to a server and saves the server's reply as a
 * file in the output folder under the working directory. Each constructor fills the parameters for
 * one search kind, and the caller then runs the matching perform method. That method writes a
 * request file, gzips it, POSTs the gzip bytes over HTTP or HTTPS, writes the response stream to a
 * fixed output file, and deletes the request files. The outcome is reported through the process,
 * cancel and search-status flags, which the caller reads through the getters. Retention and drift
 * times must be set before the MS or MSMS search runs, and they reach the request only on a SLEE
 * client.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.MSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.MSMSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.XMLBuilder;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.braderen.simlipid.utility.XMLHandler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.w3c.dom.Document;

public class LipidAnalysis
{
    /**
     * Base of every request and response path: USER_DIR, separator, the OUTPUT_FOLDER_NAME value,
     * separator, then a bundle file name.
     */
    private static final String USER_DIR = System.getProperty("user.dir");
    private static final String FILE_SEP = System.getProperty("file.separator");
    private String urlStr;
    /**
     * Only performMsDataSearch reads this field; the MS constructor replaces the empty default
     * with aFileType.
     */
    private String fileType = "";
    private TopFrame topFrame;
    /**
     * Only one of these three parameter sets is filled, by the constructor for that search kind;
     * the other two stay null.
     */
    private MsSearchParameters msDataSearchParameters;
    private DbSearchParameters dataBaseSearchParameters;
    private MsmsSearchParameters msmsDataSearchParameters;
    /**
     * mzList is read by the MS and MSMS searches, intensityList only by MSMS, and chargeList and
     * cefProfileAdductList only by MS; each is handed to a builder as given.
     */
    private List mzList;
    private List intensityList;
    private List chargeList;
    private List cefProfileAdductList;
    /**
     * Starts true; any exception in a perform method sets it false, as does an MSMS request with
     * no valid m/z. Only setProcessFlagStatus sets it back.
     */
    private boolean itsProcessFlag = true;
    /**
     * Any exception also sets this true, and nothing but setSearchCancel clears it, so a later
     * search on the same instance would skip writing its response file.
     */
    private boolean itsSearchCancel;
    /**
     * Stays false until a perform method reaches the end of its normal path, where it becomes the
     * negation of the cancel flag.
     */
    private boolean itsSearchStatus;
    /**
     * Set only by performMsmsDataSearch, from the request builder's result.
     */
    private boolean itsIsAnyMZValid;
    /**
     * In the MS search, the value 5 selects the Agilent request builder whatever the file type is.
     */
    private int searchTypeValue;
    /**
     * Retention and drift times reach a builder only when Utility.isSLEEClient() is true; the two
     * lists are used only by the MS search.
     */
    private double itsRetentionTime;
    private double itsDriftTime;
    private List<Double> itsRetentionTimeList = new ArrayList<Double>();
    private List<Double> itsDriftTimeList = new ArrayList<Double>();

    /**
     * It is the constructor and sets the values of MS data search parameters
     * @param topFrame
     * @param urlStr
     * @param msDataSearchParameters
     * @param mzList
     * @param chargeList
     * @param searchTypeValue
     * @param cefProfileAdducts
     * @param aFileType
     */
    public LipidAnalysis(TopFrame topFrame, String urlStr, MsSearchParameters msDataSearchParameters, List mzList, List chargeList, int searchTypeValue, List cefProfileAdducts, String aFileType)
    {
        // Fills only the MS search fields, so this instance is meant for performMsDataSearch; the
        // database and MSMS parameters and intensityList stay null.
        this.topFrame = topFrame;
        this.urlStr = urlStr;
        this.msDataSearchParameters = msDataSearchParameters;
        this.mzList = mzList;
        this.chargeList = chargeList;
        this.searchTypeValue = searchTypeValue;
        this.cefProfileAdductList = cefProfileAdducts;
        this.fileType = aFileType;
    }

    /**
     * It is the constructor and sets the values of data base search parameters
     * @param topFrame
     * @param urlStr
     * @param findLipidParams
     * @param searchTypeValue
     */
    public LipidAnalysis(TopFrame topFrame, String urlStr, DbSearchParameters findLipidParams, int searchTypeValue)
    {
        // Fills only the database search fields; the lists and other parameter sets stay null, so
        // only performDataBaseSearch has its inputs.
        this.topFrame = topFrame;
        this.urlStr = urlStr;
        this.dataBaseSearchParameters = findLipidParams;
        this.searchTypeValue = searchTypeValue;

    }

    /**
     * It is the constructor and sets the values of MSMS data search parameters
     * @param topFrame
     * @param urlStr
     * @param msmsDataSearchParameters
     * @param mzList
     * @param intensityList
     * @param searchTypeValue
     */
    public LipidAnalysis(TopFrame topFrame, String urlStr, MsmsSearchParameters msmsDataSearchParameters, List mzList, List intensityList, int searchTypeValue)
    {
        // Fills only the MSMS search fields; chargeList stays null and fileType keeps its empty
        // default, so only performMsmsDataSearch has its inputs.
        this.topFrame = topFrame;
        this.urlStr = urlStr;
        this.msmsDataSearchParameters = msmsDataSearchParameters;
        this.searchTypeValue = searchTypeValue;
        this.mzList = mzList;
        this.intensityList = intensityList;
    }

    /*
     * This method prepare the request txt file, call the server
     * search method 
     * and store the response in a given location.
     * 
     */
    public String performMsDataSearch()
    {
        // The three closed flags record which resources the normal path has already released, so
        // the catch block closes only what is still open.
        OutputStream outputStreamL = null;
        InputStream inputStreamL = null;
        HttpURLConnection connectionL = null;
        String messageToShowL = "";
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        try
        {
            MSDataSearchTxtFileBuilder msDataSearchTxtFileBuilderL = new MSDataSearchTxtFileBuilder();
            // The times and lists are set before the request file is written, because the builder
            // uses them while writing it.
            if(Utility.isSLEEClient())
            {
                msDataSearchTxtFileBuilderL.setRetentionTime(itsRetentionTime);
                msDataSearchTxtFileBuilderL.setDriftTime(itsDriftTime);
                msDataSearchTxtFileBuilderL.setRetentionTimeList(itsRetentionTimeList);
                msDataSearchTxtFileBuilderL.setDriftTimeList(itsDriftTimeList);
            }
            //Make the path of request Text File
            String textFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSDATASEARCH_REQUEST_TEXT_FILE_NAME");

            //Make the path of Gzip file of request text files
            String zipFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSDATASEARCH_REQUEST_ZIP_FILE_NAME");

            // Three cases. A non-Agilent fileType with type 3 uses the plain builder. Type 5 uses
            // the Agilent builder with the Agilent constant. An Agilent fileType with any type
            // other than 5 reaches the last branch, where fileType already equals that constant.
            if(!fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) && searchTypeValue != 5)
            {
                msDataSearchTxtFileBuilderL.createRequestTxtFile(mzList, chargeList,msDataSearchParameters, textFilePathL, fileType);
            }
            else if(searchTypeValue == 5)
            {
                msDataSearchTxtFileBuilderL.createAgilentRequestTxtFile(mzList, chargeList,msDataSearchParameters, textFilePathL, cefProfileAdductList, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
            }
            else
            {
                msDataSearchTxtFileBuilderL.createAgilentRequestTxtFile(mzList, chargeList,msDataSearchParameters, textFilePathL, cefProfileAdductList, fileType);
            }
            // The request text is gzipped to the zip path, and the whole gzip file is then read
            // into memory as the POST body.
            FileCompresser fileCompresserL = new FileCompresser();
            fileCompresserL.compressFileToGZip(textFilePathL, zipFilePathL);
            byte[] byteL = fileCompresserL.getFile(zipFilePathL);

            URL urlL = new URL(urlStr);
            // When SECURE_CONNECTION is true, urlStr must use https; otherwise the cast throws and
            // the catch block treats the search as failed.
            if(ServerInfo.SECURE_CONNECTION)
            {
                connectionL = (HttpsURLConnection) urlL.openConnection();
                ((HttpsURLConnection) connectionL).setHostnameVerifier(new CustomHostnameVerifier());
            }
            else
            {
                connectionL = (HttpURLConnection) urlL.openConnection();
            }
            // These settings must come before getOutputStream, since that call opens the
            // connection and setRequestMethod throws once it is open.
            connectionL.setDoOutput(true);
            connectionL.setDoInput(true);
            connectionL.setRequestProperty("Content-Type", "text/xml");
            connectionL.setUseCaches(false);
            connectionL.setRequestMethod("POST");

            // The full request body is written and the stream is closed before the response is
            // read, so the server receives the entire gzip payload first.
            outputStreamL = connectionL.getOutputStream();
            outputStreamL.write(byteL);
            outputStreamL.flush();
            outputStreamL.close();
            isOutputStreamClosed = true;
            //Similarly brought the lipid search output file
            //from server to client
            String lipidOutputFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("LIPID_SEARCH_OUTPUT_FILE");

            // getInputStream waits for the reply, and an HTTP error status makes it throw an
            // IOException, which the catch block handles.
            inputStreamL = connectionL.getInputStream();
            // A cancel set before this point skips writing the response file and leaves the search
            // status false, but the stream is still opened and closed below, so the request has
            // already reached the server either way.
            if(!itsSearchCancel)
            {
            	
                URLZipFileCreater zipperL = new URLZipFileCreater();
                zipperL.getFileFromStream(inputStreamL,lipidOutputFilePathL);
            }
            if(inputStreamL != null)
            {
                inputStreamL.close();
            }
            isInputStreamClosed = true;
            if(connectionL != null)
            {
                connectionL.disconnect();
            }
            isConnectionClosed = true;

            // Request files are deleted only on the normal path; after an exception both request
            // files stay on disk. The delete results are ignored.
            File requestTextFileL = new File(textFilePathL);
            File requestZipFileL = new File(zipFilePathL);
            requestTextFileL.delete();
            requestZipFileL.delete();
            // The search status is set true only when every step above finished without an
            // exception and the search was not cancelled; a failure leaves it as it was.
            itsSearchStatus = !itsSearchCancel;
            msDataSearchTxtFileBuilderL = null;
            fileCompresserL = null;
        }
        catch(Exception theException)
        {
            // On failure the process flag goes false, the cancel flag goes true and the returned
            // message becomes the OTHER_ERROR text; the search status is left unchanged.
            itsProcessFlag = false;
            itsSearchCancel = true;
            messageToShowL = MSGBundle.getValue("OTHER_ERROR");
            theException.printStackTrace();
            // Sets the frame's error flag only if it is not already set.
            if(!topFrame.getErrorFlag())
            {
                topFrame.setErrorFlag(true);
            }
            try
            {
                // Closes only the resources the normal path had not yet closed, so a stream is
                // never closed twice.
                if(outputStreamL != null && !isOutputStreamClosed)
                {
                    outputStreamL.close();
                }
                if(inputStreamL != null && !isInputStreamClosed)
                {
                    inputStreamL.close();

                }
                if(connectionL != null && !isConnectionClosed)
                {
                    connectionL.disconnect();
                }
                topFrame.getSearchThread();
                Thread.currentThread().getThreadGroup().destroy();
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }
        }
        System.gc();
        // Returns an empty string on success or after a cancel, and the OTHER_ERROR text after an
        // exception; callers need the flags to tell success from cancel.
        return messageToShowL;
    }

    /**
     * It perform the data base search process
     */
    public String performDataBaseSearch()
    {
        OutputStream outputStreamL = null;
        InputStream inputStreamL = null;
        HttpURLConnection connectionL = null;
        String messageToShowL = "";
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;

        try
        {
            // Unlike the MS and MSMS searches, the request here is an XML Document built from the
            // database parameters and then written to a file.
            XMLBuilder xmlBuilderL = new XMLBuilder();
            //Get the find lipids request Xml Document.
            Document requestDocL = xmlBuilderL.getFindLipidsRequestDoc(dataBaseSearchParameters);
            //Make the path of request xml File
            String xmlFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("DATABASESEARCH_REQUEST_XML_FILE_NAME");

            //Make the path of Gzip file of request xml files
            String zipFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("DATABASESEARCH_REQUEST_ZIP_FILE_NAME");
            XMLHandler xmlHandlerL = new XMLHandler();
            //Write the request xml document to Xml File
            xmlHandlerL.writeDocumentToFile(requestDocL, xmlFilePathL);

            FileCompresser fileCompresserL = new FileCompresser();
            // From here the steps match performMsDataSearch: gzip the file, read the bytes, open
            // the connection the same way and POST the bytes.
            fileCompresserL.compressFileToGZip(xmlFilePathL, zipFilePathL);
            byte[] byteL = fileCompresserL.getFile(zipFilePathL);
            URL urlL = new URL(urlStr);
            if(ServerInfo.SECURE_CONNECTION)
            {
                connectionL = (HttpsURLConnection) urlL.openConnection();
                ((HttpsURLConnection) connectionL).setHostnameVerifier(new CustomHostnameVerifier());
            }
            else
            {
                connectionL = (HttpURLConnection) urlL.openConnection();
            }
            connectionL.setDoOutput(true);
            connectionL.setDoInput(true);
            connectionL.setRequestProperty("Content-Type", "text/xml");
            connectionL.setUseCaches(false);
            connectionL.setRequestMethod("POST");


            // Closing the output before getInputStream finishes the request body, so the server
            // reply can then be read.
            outputStreamL = connectionL.getOutputStream();
            outputStreamL.write(byteL);
            outputStreamL.flush();
            outputStreamL.close();
            isOutputStreamClosed = true;

            //Similarly brought the data base search output file
            //from server to client
            String dataSearchOutputFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE");

            inputStreamL = connectionL.getInputStream();
            // A cancel set before this point leaves the output file unwritten, but the stream is
            // still closed and the connection dropped.
            if(!itsSearchCancel)
            {
                URLZipFileCreater zipperL = new URLZipFileCreater();
                zipperL.getFileFromStream(inputStreamL,dataSearchOutputFilePathL);
            }
            if(inputStreamL != null)
            {
                inputStreamL.close();
            }
            isInputStreamClosed = true;
            if(connectionL != null)
            {
                connectionL.disconnect();
            }
            isConnectionClosed = true;
            // Both request files are removed only after a normal finish; an exception leaves them
            // on disk.
            File requestXmlFileL = new File(xmlFilePathL);
            File requestZipFileL = new File(zipFilePathL);
            requestXmlFileL.delete();
            requestZipFileL.delete();
            // True only when this method finished normally and the search was not cancelled.
            itsSearchStatus = !itsSearchCancel;
            xmlBuilderL = null;
            fileCompresserL = null;
        }
        catch(Exception exception)
        {
            // Same failure handling as the MS search: flags set, frame error flag raised, open
            // resources closed.
            itsProcessFlag = false;
            itsSearchCancel = true;
            messageToShowL = MSGBundle.getValue("OTHER_ERROR");
            exception.printStackTrace();
            if(!topFrame.getErrorFlag())
            {
                topFrame.setErrorFlag(true);
            }
            try
            {
                if(outputStreamL != null && !isOutputStreamClosed)
                {
                    outputStreamL.close();
                }
                if(inputStreamL != null && !isInputStreamClosed)
                {
                    inputStreamL.close();
                }
                if(connectionL != null && !isConnectionClosed)
                {
                    connectionL.disconnect();
                }
                topFrame.getSearchThread();
                Thread.currentThread().getThreadGroup().destroy();
            }
            catch(Exception theExc)
            {
                theExc.printStackTrace();
            }
        }
        System.gc();
        return messageToShowL;
    }
    /**
     * It performs the MSMS data search process
     */
    public String performMsmsDataSearch()
    {
        OutputStream outputStreamL = null;
        InputStream inputStreamL = null;
        HttpURLConnection connectionL = null;
        String messageToShowL = "";
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;

        try
        {
            MSMSDataSearchTxtFileBuilder msmsDataSearchTxtFileBuilderL = new MSMSDataSearchTxtFileBuilder();
            if(Utility.isSLEEClient())
            {
                // Only the single retention and drift times are passed here; the MSMS builder gets
                // no time lists.
                msmsDataSearchTxtFileBuilderL.setRetentionTime(itsRetentionTime);
                msmsDataSearchTxtFileBuilderL.setDriftTime(itsDriftTime);
            }
            //Make the path of request Text File
            String textFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME");
            //Make the path of Gzip file of request text files
            String zipFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSMSDATASEARCH_REQUEST_ZIP_FILE_NAME");

            // The builder writes the request file and reports whether any m/z value was usable.
            itsIsAnyMZValid = msmsDataSearchTxtFileBuilderL.createRequestTxtFile(msmsDataSearchParameters, textFilePathL, mzList, intensityList);

            // With no usable m/z, the method returns before any network call. It deletes the text
            // file, sets the process flag false and returns an empty message with the search
            // status unchanged, so callers must check getIsAnyMZValid.
            if(!itsIsAnyMZValid)
            {
                itsProcessFlag = false;
                new File(textFilePathL).delete();
                return messageToShowL;
            }
            // No zip file exists before this point, which is why the early return deletes only the
            // text file.
            FileCompresser fileCompresserL = new FileCompresser();
            fileCompresserL.compressFileToGZip(textFilePathL, zipFilePathL);

            byte[] byteL = fileCompresserL.getFile(zipFilePathL);

            URL urlL = new URL(urlStr);
            if(ServerInfo.SECURE_CONNECTION)
            {
                connectionL = (HttpsURLConnection) urlL.openConnection();
                ((HttpsURLConnection) connectionL).setHostnameVerifier(new CustomHostnameVerifier());
            }
            else
            {
                connectionL = (HttpURLConnection) urlL.openConnection();
            }
            connectionL.setDoOutput(true);
            connectionL.setDoInput(true);
            connectionL.setRequestProperty("Content-Type", "text/xml");
            connectionL.setUseCaches(false);
            connectionL.setRequestMethod("POST");

            // The request is sent and the reply read in the same order as in the other two
            // searches.
            outputStreamL = connectionL.getOutputStream();
            outputStreamL.write(byteL);
            outputStreamL.flush();
            outputStreamL.close();
            isOutputStreamClosed = true;
            //Similarly brought the lipid search output file
            //from server to client
            String lipidOutputFilePathL = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE");

            inputStreamL = connectionL.getInputStream();
            // A cancel set before this point leaves MSMSDATASEARCH_OUTPUT_FILE unwritten, and the
            // search status ends false.
            if(!itsSearchCancel)
            {
                URLZipFileCreater zipperL = new URLZipFileCreater();
                zipperL.getFileFromStream(inputStreamL,lipidOutputFilePathL);
            }
            if(inputStreamL != null)
            {
                inputStreamL.close();
            }
            isInputStreamClosed = true;
            if(connectionL != null)
            {
                connectionL.disconnect();
            }
            isConnectionClosed = true;

            File requestTextFileL = new File(textFilePathL);
            File requestZipFileL = new File(zipFilePathL);
            requestTextFileL.delete();
            requestZipFileL.delete();
            // Reached only after the response and both request files have been handled without an
            // exception.
            itsSearchStatus = !itsSearchCancel;
            msmsDataSearchTxtFileBuilderL = null;
            fileCompresserL = null;
        }
        catch(Exception theException)
        {
            // An exception sets the cancel flag true, so the same instance skips writing its
            // response on a later search unless setSearchCancel(false) is called.
            itsProcessFlag = false;
            itsSearchCancel = true;
            messageToShowL = MSGBundle.getValue("OTHER_ERROR");
            theException.printStackTrace();
            if(!topFrame.getErrorFlag())
            {
                topFrame.setErrorFlag(true);
            }
            try
            {
                // Same partial cleanup as the other searches: each resource is closed only if the
                // normal path had not already closed it.
                if(outputStreamL != null && !isOutputStreamClosed)
                {
                    outputStreamL.close();
                }
                if(inputStreamL != null && !isInputStreamClosed)
                {
                    inputStreamL.close();
                }
                if(connectionL != null && !isConnectionClosed)
                {
                    connectionL.disconnect();
                }
                topFrame.getSearchThread();
                Thread.currentThread().getThreadGroup().destroy();
            }
            catch(Exception theExc)
            {
                theExc.printStackTrace();
            }
        }
        System.gc();
        return messageToShowL;
    }

    /**
     * It will set the searchCancel
     * @param theSearchCancel
     */
    public void setSearchCancel(boolean theSearchCancel)
    {
        // The flag is read once per search, after the response stream opens, so only a cancel set
        // before then has an effect; passing false also clears a cancel left by an earlier
        // failure.
        itsSearchCancel = theSearchCancel;
    }

    /**
     * It returns the value of process flag
     * @return itsProcessFlag: <code>boolean</code>
     */
    public boolean getProcessFlagStatus()
    {
        // False after any exception in a search or an MSMS request with no valid m/z; otherwise it
        // keeps its last value.
        return itsProcessFlag;
    }

    /**
     * It set the value of process flag
     * @param theProcessFlag
     */
    public void setProcessFlagStatus(boolean theProcessFlag)
    {
        // The only way to set the process flag back to true after a failed search.
        itsProcessFlag = theProcessFlag;
    }

    /**
     * It returns the search status
     * @return itsSearchStatus: <code>boolean</code>
     */
    public boolean getSearchStatus()
    {
        // True only after a search ran to its end without an exception or a cancel.
        return itsSearchStatus;
    }

    /**
     * It returns that any valid mz available or not for MSMS search
     * @return itsIsAnyMZValid: <code>boolean</code>
     */
    public boolean getIsAnyMZValid()
    {
        // Meaningful only after performMsmsDataSearch has run; until then it is false.
        return itsIsAnyMZValid;
    }
    /**
     * It sets the retention time
     * @param theRetentionTime: <code>double</code>
     */
    public void setRetentionTime(double theRetentionTime)
    {
        // Must be called before performMsDataSearch or performMsmsDataSearch; it is used only on a
        // SLEE client.
        itsRetentionTime = theRetentionTime;
    }
    /**
     * It sets the drift time
     * @param theDriftTime: <code>double</code>
     */
    public void setDriftTime(double theDriftTime) 
    {
        // Must be called before a search runs; like the retention time, it reaches the builder
        // only on a SLEE client.
        itsDriftTime = theDriftTime;
    }
    /**
     * It sets the retention time list
     * @param theRetentionTimeList: <code>List<Double></code>
     */
    public void setRetentionTimeList(List<Double> theRetentionTimeList)
    {
        // The field holds the caller's list object itself, so changes made to that list before
        // performMsDataSearch runs are what the builder sees.
        itsRetentionTimeList = theRetentionTimeList;
    }
    /**
     * It sets the drift time list
     * @param theDriftTimeList: <code>List<Double></code>
     */
    public void setDriftTimeList(List<Double> theDriftTimeList) 
    {
        // Used only by performMsDataSearch on a SLEE client; like the retention list, it holds the
        // caller's list object itself.
        itsDriftTimeList = theDriftTimeList;
    }

}
