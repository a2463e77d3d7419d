/*
 * Migrates a project database into a freshly built H2 database: it creates the tables from the
 * query manager's table definitions, finds every table of the old database through JDBC metadata,
 * and copies each old row column by column into the table of the same name. Some stored objects
 * are adjusted and newly added columns are filled according to the project version given at
 * construction. Before any table is copied, profile parameters that carry a retention time are
 * collected for use when MSPROFILEINFO is copied. While 5.6 projects are copied, adduct names and
 * lipid number and sum RI pairs are recorded; callers read them through the two getters once
 * updateDatabase has finished. Separately, updateProfileDetatilsFolderObjects walks a folder of
 * peak list object files, rewrites each one's data point file with a drift time value and new
 * offsets, and replaces files only after the new object has been written.
 */
package com.braderen.simlipid.database;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.Database;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The table definitions and the maps filled during a migration are instance fields, so one
 * instance serves one migration and its getters report on that run.
 */
public class UpdateDataBase {

    /**
     * CREATE statements taken from the "TABLE_DEFINITIONS" list, kept in the order the query
     * manager returns them; the list is appended to and never cleared, so calling updateDatabase
     * again on the same instance runs every definition again.
     */
    private List<String> tableNameQueryList = new LinkedList<String>();
    /**
     * Compared exactly with 5.6f, 6.0f and 6.01f in copyData to choose the version-specific
     * changes; any other value copies rows without them.
     */
    private float projVer = 0.0f;
    /**
     * Filled only for 5.6 projects, from SEARCHPARAMS rows whose second column is 8; the key is
     * that row's first column and the value is the adduct name chosen by polarity, with a later
     * row under the same key replacing an earlier one.
     */
    private Map profileNoAndAdductNameMap = new HashMap();
    /**
     * Filled only for 5.6 projects, from MSMSDATASEARCHRESULTS rows whose tenth column is true;
     * each value is a two-element list of the integer in column 6 followed by the double in column
     * 13.
     */
    private Map profileNoAndLipidNoAndSumRiListMap = new HashMap();
    /**
     * Built by getProfileNoProfileParametersMap before the copy loop, so that copyData can
     * substitute these parameters for MSPROFILEINFO rows; insertion order is kept.
     */
    Map<Integer, ProfileParameters> profileNoProfileParametersMap = new LinkedHashMap<Integer, ProfileParameters>();

    /**
     * Creates a new instance of UpdateDataBase
     */
    public UpdateDataBase(float projVer) throws SQLException, Exception {
        // The constructor only stores the version; all database work starts in updateDatabase.
        this.projVer = projVer;
    }

    /**
     * This method creates a new database and copies the data of the old database into it.
     * @param dbPath - String, database path of the old database.
     * @param dbName - String, database name of the old database.
     */
    public void updateDatabase(String dbPath, String dbName) {

        // The definitions are gathered first because createNewTables runs them as soon as the new
        // database is open.
        createTablesCreateQueryList();
        try {
            // The new path and name are the old ones cut at their last underscore, so a name
            // "project_old" gives "project"; with no underscore lastIndexOf gives -1, substring
            // throws, and the catch below ends the whole update.
            String newDataBasePath = dbPath.substring(0, dbPath.lastIndexOf("_"));
            String newDataBaseName = dbName.substring(0, dbName.lastIndexOf("_"));
            String oldDataBasePath;
            String oldDataBaseName;
            String tableName;
            List<String> columnTypeList = new LinkedList<String>();
            File newFile = new File(newDataBasePath + File.separator + newDataBaseName + ".h2.db");
            // Any earlier H2 file with the new name is removed so the new tables start empty; when
            // no such file exists delete just returns false.
            newFile.delete();

            //create new database...
            Database newDatabase = createDatabase(newDataBasePath, newDataBaseName);
            newDatabase.openConnection();

            //create new table...
            createNewTables();

            Connection newConn = newDatabase.getConnection();
            // Asking only for "TABLE" leaves views and system tables out of the copy.
            String[] types = {"TABLE"};
            ResultSet resultSet;
            oldDataBasePath = dbPath;
            oldDataBaseName = dbName;

            //open old database...
            Database olderDatabase = getOlderDatabase(oldDataBasePath, oldDataBaseName);
            Connection olderConn = olderDatabase.getConnection();
            DatabaseMetaData oldDatabaseMetaData = olderConn.getMetaData();
            // "%" matches every table name, and the null catalog and schema arguments do not
            // narrow the search.
            resultSet = oldDatabaseMetaData.getTables(null, null, "%", types);

            tableName = "";

            // Running this before the loop makes the parameter map complete whatever position
            // MSPROFILEINFO has in the table list.
            getProfileNoProfileParametersMap(olderConn);

            //copy all tables' data from the old database...
            while (resultSet.next()) {
                // Column 3 of the getTables result is the table name.
                tableName = resultSet.getString(3);

                //get old table's details...
                ResultSet tableDetailsResultSet = oldDatabaseMetaData.getColumns(null, null, tableName, null);
                columnTypeList = new LinkedList<String>();

                while (tableDetailsResultSet.next()) {
                    columnTypeList.add(tableDetailsResultSet.getString("TYPE_NAME").trim());
                }

                // If the table does not exist in the new database, copyData's own catch skips it
                // and the remaining tables are still copied.
                copyData(tableName, olderConn, newConn, columnTypeList);
            }
            // Only the old connection is closed here; the new connection is left open.
            olderConn.close();
        } catch (Exception exception) {
            // Any failure outside copyData stops the migration at that point, and it is only
            // printed, so the caller gets no result or exception.
            exception.printStackTrace();
        }
    }

    /**
     * This method creates a map with profileNo as the key and the ProfileParameters object of the MsProfileInfo table,
     * with its retention time set, as the value.
     * @param oldConnection - Connection object of the old database.
     */
    public void getProfileNoProfileParametersMap(Connection oldConnection){
        try {
            String tableName = "LCMSDATAANALYSISNODEDETAILS";
            String lcmsNodeDetailsQuery = "SELECT * FROM " + tableName;
            Statement lcmsNodeDetailsStatement = oldConnection.createStatement();
            ResultSet lcmsNodeDetailsResultSet = lcmsNodeDetailsStatement.executeQuery(lcmsNodeDetailsQuery);
            while (lcmsNodeDetailsResultSet.next()) {
                int parentProfileNo = lcmsNodeDetailsResultSet.getInt(7);
                String msProfileQuery = "SELECT PROFILENO, DEFAULTPARAM FROM MSPROFILEINFO WHERE PARENT_PROFILENO =" + parentProfileNo;
                Statement msProfileStatement = oldConnection.createStatement();
                ResultSet msProfileResultSet = msProfileStatement.executeQuery(msProfileQuery);
                while (msProfileResultSet.next()) {
                    int profileNo = msProfileResultSet.getInt(1);
                    ProfileParameters profileParameters = (ProfileParameters)msProfileResultSet.getObject(2);
                    // The parent profile number is passed as a string, together with the scan
                    // profile type taken from the stored parameters.
                    ProfileDetailsData profileDetailsData = Utility.readLCMSProfileDetails(profileNo, Integer.toString(parentProfileNo), profileParameters.getScansProfileType());
                    // An empty retention time list makes Collections.max throw; the outer catch
                    // then ends the whole scan and keeps only the entries gathered so far.
                    double retentionTime = (Double) Collections.max(profileDetailsData.getRetentionTimeList());
                    profileParameters.setRetentionTime(Double.toString(retentionTime));
                    profileNoProfileParametersMap.put(profileNo, profileParameters);
                }
                msProfileResultSet.close();
            }
            lcmsNodeDetailsResultSet.close();
        } catch (Exception exception) {
            // Errors are printed only, and copyData works with whatever the map holds at that
            // point.
            exception.printStackTrace();
        }
    }

    /**
     * This method create a new database.
     * @param theDatabasePath - Name of the database path.
     * @param theDatabaseName - Name of database name.
     * @return - Database Object.
     */
    private Database createDatabase(String theDatabasePath, String theDatabaseName) {

        Database database;
        try {
            database = new H2Database();
            // Registration comes before createDatabase, so later code that asks PAppDataBase for
            // the database, createNewTables included, gets this new one.
            PAppDataBase.setDatabase(database);
            database.createDatabase(theDatabasePath, theDatabaseName);
        } catch (Exception exception) {
            exception.printStackTrace();
            // On failure null is returned, and updateDatabase's catch then ends the migration when
            // openConnection is called on it.
            return null;
        }

        return database;
    }

    /** This method opens the older database and returns its Database object.
     * @param theDatabasePath String - Name of the database path.
     * @param theDatabaseName String - Name of database name.
     * @return Database - older database.
     */
    private Database getOlderDatabase(String theDatabasePath, String theDatabaseName) {

        Database database;
        try {
            database = new H2Database();
            // Only the path and name are set; the existing files are opened rather than created.
            database.setDBPathAndName(theDatabasePath, theDatabaseName);
            database.openConnection();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

        return database;
    }

    /**
     * This method creates Queries for new database table creation and adds it to the list.
     */
    private void createTablesCreateQueryList() {

        String tableDef = "";
        try {
            List tableDefList = PAppDataBase.getQueryManager().getTableDefinitions("TABLE_DEFINITIONS");
            for (int tableDefIndex = 0; tableDefIndex < tableDefList.size(); tableDefIndex++) {
                // Each entry is cast to String, so a non-string entry throws and ends the
                // collection early, while the definitions already added stay in the list.
                tableDef = (String) tableDefList.get(tableDefIndex);
                tableNameQueryList.add(tableDef);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method creates all tables in the new database.
     */
    private void createNewTables() {

        String query = "";

        for (int i = 0; i < tableNameQueryList.size(); i++) {
            query = tableNameQueryList.get(i);
            // Queries run in list order, and the result of executeUpdate is not checked.
            PAppDataBase.getDatabase().executeUpdate(query);
        }
    }

    /**
     * This method copies all data from the old database table to the respective table in the new database.
     * @param tableName - Table's Name.
     * @param olderConn - old database connection.
     * @param newConn - new database connection.
     * @param columnTypeList - column types of the old table.
     */
    private void copyData(String tableName, Connection olderConn, Connection newConn, List<String> columnTypeList) throws Exception {

        String query;
        String questionMark;
        PreparedStatement newPs;
        ResultSet newRs;
        ResultSetMetaData newMetaData;
        Statement oldStmt;
        ResultSet oldRs;
        String columnType = "";

        try {
            // The same query runs on both databases; on the new one it only supplies the column
            // count through its metadata.
            query = "SELECT * FROM " + tableName;
            //only for new version
            Statement newStmt = newConn.createStatement();
            newRs = newStmt.executeQuery(query);
            newMetaData = newRs.getMetaData();
            int newTableColCount = newMetaData.getColumnCount();

            oldStmt = olderConn.createStatement();
            oldRs = oldStmt.executeQuery(query);

            questionMark = "";

            for (int i = 1; i <= newTableColCount; i++) {
                questionMark = questionMark + "?, ";
            }

            // One placeholder per new column, with the trailing ", " trimmed, so three columns
            // give "?, ?, ?"; with zero columns the string stays empty, lastIndexOf gives -1, and
            // substring throws, which skips the table.
            questionMark = questionMark.substring(0, questionMark.lastIndexOf(","));
            newPs = newConn.prepareStatement("INSERT INTO " + tableName + " VALUES (" + questionMark + ")");

            // Compared with each search parameter's polarity; any other polarity takes the
            // negative mode value.
            String positivePolarity = MenuBundle.getValue("POSITIVE");
            MsmsSearchParameters msmsSearchParameters;
            String adductName;
            List lipidNoAndSumRiList;
            List adductList;
            // Compared with the second column of SEARCHPARAMS rows; only matching rows are cast to
            // MsmsSearchParameters.
            int msmsDataSearchParamType = 8;

            lipidNoAndSumRiList = null;
            adductList = null;
            adductName = "";
            msmsSearchParameters = null;

            while (oldRs.next()) {
                // A row that cannot be copied is left out; the rows after it are still copied.
                try {
                    // Old column i is bound to placeholder i by position, so the copy relies on
                    // the new table keeping the old columns first and in the same order; a type
                    // name that no branch matches sets nothing for that column from this row.
                    for (int i = 1; i <= columnTypeList.size(); i++) {
                        columnType = columnTypeList.get(i - 1);
                        if (columnType.equalsIgnoreCase("VARCHAR")) {
                            newPs.setString(i, oldRs.getString(i));
                        } else if (columnType.equalsIgnoreCase("DOUBLE")) {
                            // getObject keeps SQL NULL as null, where getDouble or getInt would
                            // return 0; the target type converts the value otherwise.
                            newPs.setObject(i, oldRs.getObject(i), Types.DOUBLE);
                        } else if (columnType.equalsIgnoreCase("INTEGER")) {
                            newPs.setObject(i, oldRs.getObject(i), Types.INTEGER);
                        } else if (columnType.equalsIgnoreCase("OTHER")) {

                            // In matching 5.6 rows the single adduct chosen by polarity becomes a
                            // one-element adduct list, so a positive search with positive mode
                            // value A gets the list [A] and A is recorded under the row's first
                            // column.
                            if(projVer == 5.6f && tableName.equals("SEARCHPARAMS") && oldRs.getInt(2) == msmsDataSearchParamType) {
                                msmsSearchParameters = (MsmsSearchParameters) oldRs.getObject(i);
                                adductList = new ArrayList();
                                // A null polarity throws here; the row catch then prints it and
                                // leaves this row out.
                                if (msmsSearchParameters.getPolarity().equals(positivePolarity)) {
                                    adductName = msmsSearchParameters.getPositiveModeValue();
                                } else {
                                    adductName = msmsSearchParameters.getNegativeModeValue();
                                }
                                adductList.add(adductName);
                                msmsSearchParameters.setAdductList(adductList);
                                profileNoAndAdductNameMap.put(oldRs.getInt(1), adductName);
                                newPs.setObject(i, msmsSearchParameters, Types.JAVA_OBJECT);
                            } else if (oldRs.getObject(i) instanceof LcmsDataAnalysisParameters) {
                                LcmsDataAnalysisParameters lcmsDataAnalysisParameters = (LcmsDataAnalysisParameters) oldRs.getObject(i);
                                if(lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters() != null) {
                                    if(lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType() == 2
                                        || lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType() == 3) {
                                        lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().setPeakDetectionType(lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType());
                                    } else {
                                        lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().setPeakDetectionType(1);
                                    }
                                }
                                newPs.setObject(i, lcmsDataAnalysisParameters, Types.JAVA_OBJECT);
                            } else if(projVer ==  6.0f && oldRs.getObject(i) instanceof ProfileParameters){
                                ProfileParameters parameters = (ProfileParameters)oldRs.getObject(i);
                                if("MSPROFILEINFO".equals(tableName)){
                                    if(oldRs.getInt(4) == 17 && profileNoProfileParametersMap.containsKey(oldRs.getInt(1))){
                                        parameters = profileNoProfileParametersMap.get(oldRs.getInt(1));
                                    }
                                }
                                newPs.setObject(i, parameters, Types.JAVA_OBJECT);
                            } else {
                                // Any other object is copied unchanged.
                                newPs.setObject(i, oldRs.getObject(i), Types.JAVA_OBJECT);
                            }
                        } else if (columnType.equalsIgnoreCase("BOOLEAN")) {
                            newPs.setObject(i, oldRs.getObject(i), Types.BOOLEAN);
                        } else if (columnType.equalsIgnoreCase("CLOB")) {
                            // CLOB values are moved as strings.
                            newPs.setString(i, oldRs.getString(i));
                        }
                    }
                    // These positions are set after the column loop, so they replace any value the
                    // loop bound there.
                    if(projVer == 5.6f){

                        if(tableName.equals("MSMSDATASEARCHRESULTS")){
                            newPs.setString(15, "");
                            // The pair is recorded only when the tenth column is true and is keyed
                            // by the row's first column, with a later row under the same key
                            // replacing an earlier one.
                            if(oldRs.getBoolean(10)){
                                lipidNoAndSumRiList = new ArrayList();
                                lipidNoAndSumRiList.add(oldRs.getInt(6));
                                lipidNoAndSumRiList.add(oldRs.getDouble(13));
                                profileNoAndLipidNoAndSumRiListMap.put(oldRs.getInt(1), lipidNoAndSumRiList);
                            }
                        } else if(tableName.equals("LCMSPEAKLISTSEARCHRESULTS")){
                            // Double columns 18 and 19 start at -1 for every copied row.
                            newPs.setDouble(18,  new Double(-1));
                            newPs.setDouble(19,  new Double(-1));
                        }
                    }
                    // For 6.01 projects, and the 5.6 projects that lack them too, the newly added
                    // text columns start as empty strings.
                    if (projVer == 5.6f || projVer == 6.01f) {
                        // LIPIDINFO receives two empty strings at 29 and 30; the other three
                        // tables get their positions in the branches below.
                        if ("LIPIDINFO".equals(tableName)) {
                            newPs.setString(29, "");
                            newPs.setString(30, "");
                        } else if (tableName.equals("MSMSDATASEARCHRESULTS")) {
                            newPs.setString(16, "");
                            newPs.setString(17, "");
                        } else if (tableName.equals("MSDATASEARCHRESULTS")) {
                            newPs.setString(21, "");
                        } else if (tableName.equals("LCMSPEAKLISTSEARCHRESULTS")) {
                            newPs.setString(20, "");
                        }
                    }
                    // One insert runs for each old row, after every position has been bound.
                    newPs.executeUpdate();
                } catch (Exception rowException) {
                    rowException.printStackTrace();
                }
            }
            newPs.close();
            newRs.close();
            newStmt.close();
            oldRs.close();
            oldStmt.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * This method  returns MsmsSearchAdductMap object.
     * @return Map
     */
    public Map getProfileNoAndAdductNameMap() {
        return profileNoAndAdductNameMap;
    }

    /**
     * This method  returns ProfileNoLipidNoAndSumRiMap object.
     * @return Map
     */
    public Map getProfileNoAndSumRiMap() {
        return profileNoAndLipidNoAndSumRiListMap;
    }

    /**
     * It creates the object for PeakListTable row details and store it in to file.
     * @param  inputFile File, PeakLIst directory path object.
     */
    public void updateProfileDetatilsFolderObjects(File inputFile) {

        PeakListDetails peakListDetails;
        PeakListRowDetails[] peakListRowDetailsArray;

        if (inputFile.isDirectory()) {
            String[] fileList = inputFile.list();
            for (String file : fileList) {
                if (!file.equals(FileBundle.getValue("MS_AND_MSMS_FOLDER"))) {
                    updateProfileDetatilsFolderObjects(new File(inputFile, file));
                }
            }
        } else {
            String fileName = inputFile.getName();
            if (fileName.contains(FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE")) && !fileName.contains(FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE"))) {
                peakListDetails = (PeakListDetails) Utility.readObjectFromFile(inputFile.getPath());
                peakListRowDetailsArray = peakListDetails.getRows();
                // The data point file number is the part of the name before its last underscore,
                // so "12_details" gives 12; a name with no underscore or with a non-numeric prefix
                // throws, and that exception leaves the whole walk.
                int dataPointFile = Integer.parseInt(fileName.substring(0, fileName.lastIndexOf("_")));
                // On failure the object file and its data point file are left exactly as they
                // were.
                if (!updatePeakListObject(peakListDetails, dataPointFile)) {
                    return;
                }
                peakListRowDetailsArray = peakListDetails.getRows();
                for (int k = 0; k < peakListRowDetailsArray.length; k++) {
                    PeakListRowDetails peakListRow = peakListRowDetailsArray[k];
                    if (peakListRow != null) {
                        for (int datafileIndex = 0; datafileIndex < peakListDetails.getRawDataFiles().length; datafileIndex++) {
                            peakListRow.getPeak(peakListDetails.getRawDataFiles()[datafileIndex]);
                        }
                    }
                }
                // The current file is moved to an "Old_" backup before rewriting; the backup is
                // deleted and the old data point file replaced by the rewritten one only after the
                // main object is written. If writing fails, the backup is renamed back and the
                // rewritten data point file dropped, so the old offsets still fit.
                File oldFile = new File(inputFile.getParent()+"//"+"Old_"+ fileName);
                if(inputFile.exists()){
                    inputFile.renameTo(oldFile);
                }
                try {
                    fileName = inputFile.getPath();
                    // The display file sits beside the object file and is named from the same
                    // prefix plus the display file name.
                    String fileNameForPeakNo = fileName.substring(0, fileName.lastIndexOf("_"))+FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
                    if (!Utility.writeObjectToFile(peakListDetails, inputFile.getPath())) {
                        throw new IOException("Cannot write " + inputFile.getPath());
                    }
                    oldFile.delete();
                    Utility.deleteOldDataPointFile(dataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"), dataPointFile + "_New" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
                    // By this point the backup has been deleted, so if this step throws the catch
                    // finds no backup and restores nothing.
                    Utility.writeObjectToFile(Utility.getDisplaySimplePeakList(peakListDetails), fileNameForPeakNo);
                } catch (Exception exception) {
                    // A backup still exists only when the failure came before it was deleted, so
                    // only then is the old object restored and the rewritten data point file
                    // removed.
                    if (oldFile.exists()) {
                        oldFile.renameTo(inputFile);
                        Utility.deletePeakDataPointFile(dataPointFile + "_New");
                    }
                }

                oldFile = null;
                peakListRowDetailsArray = null;
                PeakListRowDetails peakListRow = null;
                LcmsChromatographicPeak peak = null;
                peakListDetails = null;
            }
        }
    }

    /**
     * Rewrites the data point file of the peak list with drift times into the "_New" data point
     * file and updates the peak offsets; the caller replaces the old data point file with it once
     * the peak list is written. Returns false if that fails, so the caller does not write the peak
     * list over its old object.
     * @param peakListDetails PeakListDetails, update PeakListDetail object .
     * @param dataPointFile int, number used in the data point file name.
     */
    private boolean updatePeakListObject(PeakListDetails peakListDetails, int dataPointFile) {

        try {
            long offset = 0;
            List<LcmsChromatographicPeak> updatedPeaks = new ArrayList<LcmsChromatographicPeak>();
            List<Long> updatedOffsets = new ArrayList<Long>();
            PeakListRowDetails[] peakListRowDetailsArray = peakListDetails.getRows();
            double defaultDriftTime = -1;
            //Older Data Point File(Input File)
            Utility.openDataPointStreamInReadMode(dataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
            //New Data Point File(Output File)
            Utility.openDataPointStream(dataPointFile + "_New" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));

            List mzIntensityList = null;
            Map<Integer, LcmsDataPoint> scanDataPointMap = null;
            LcmsDataPoint dataPoint = null;
            int scanNo = 0;
            for (int datafileIndex = 0; datafileIndex < peakListDetails.getRawDataFiles().length; datafileIndex++) {
                LcmsChromatographicPeak[] aChromatographicPeaks = peakListDetails.getPeaks(peakListDetails.getRawDataFiles()[datafileIndex]);
                // If a peak array is longer than the rows array, the index goes out of bounds; the
                // catch below handles it and the method returns false.
                for (int j = 0; j < aChromatographicPeaks.length; j++) {
                    PeakListRowDetails peakListRow = peakListRowDetailsArray[j];
                    if (peakListRow != null) {
                        LcmsChromatographicPeak peak = aChromatographicPeaks[j];
                        if (peak != null) {
                            peak.setDriftTime(defaultDriftTime);
                            peakListRow.setAverageDriftTime(defaultDriftTime);

                            // Each peak's scans are read from the old file at the peak's old
                            // offset, one entry per scan.
                            scanDataPointMap = Utility.readScanDataPointMapForUpdateDatabase(peak.getScanCount(), peak.getOffset());
                            Iterator scanDataPointMapIterator = scanDataPointMap.keySet().iterator();
                            while (scanDataPointMapIterator.hasNext()) {
                                mzIntensityList = new ArrayList();
                                scanNo  = Integer.parseInt(scanDataPointMapIterator.next().toString());
                                dataPoint = scanDataPointMap.get(scanNo);
                                // A scan with no data point is written as three -1 values, so
                                // every scan still gets a full record and the offsets stay in
                                // step.
                                if (dataPoint == null) {
                                    mzIntensityList.add(defaultDriftTime);
                                    mzIntensityList.add(defaultDriftTime);
                                    mzIntensityList.add(defaultDriftTime);
                                }else{
                                    mzIntensityList.add(dataPoint.getMz());
                                    mzIntensityList.add(dataPoint.getIntensity());
                                    mzIntensityList.add(dataPoint.getDriftTime());
                                }
                                Utility.writeDataPointStream(scanNo, mzIntensityList);
                                dataPoint = null;
                                mzIntensityList = null;
                            }
                            // The offset is the start of this peak's block in the new file and has
                            // to be recorded before it is advanced.
                            updatedPeaks.add(peak);
                            updatedOffsets.add(offset);
                            // The offset moves on by 28 for each scan, so a peak of 10 scans
                            // starts the next peak 280 further on.
                            offset = offset + (peak.getScanCount()*28);

                            scanDataPointMapIterator = null;
                            scanDataPointMap = null;
                        }
                    }
                }
            }
            // The new offsets are set only after both streams have closed without error, so any
            // failure above leaves every peak's old offset, which still matches the old data point
            // file the caller keeps.
            Utility.closeDataPointStreamForReadOnly();
            Utility.closeDataPointStream();
            for (int peakIndex = 0; peakIndex < updatedPeaks.size(); peakIndex++) {
                updatedPeaks.get(peakIndex).setOffset(updatedOffsets.get(peakIndex));
            }

            LcmsChromatographicPeak peak = null;
            PeakListRowDetails peakListRow = null;
            peakListRowDetailsArray = null;

            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            // false tells the caller not to overwrite the peak list object.
            return false;
        }
    }
}
