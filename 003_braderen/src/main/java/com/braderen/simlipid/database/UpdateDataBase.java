/*
 * Upgrades a project's H2 database to the current table layout and rewrites stored LCMS peak list
 * files. updateDatabase derives the new database name from the old one, rebuilds every table from
 * the query manager's definitions, then copies each old table row by row through copyData, which
 * drops, shifts, fills or rebuilds column values according to the project version passed to the
 * constructor. getProfileNoProfileParametersMap must run before the copy, because copyData reads
 * the profile parameters it collects. The two public maps are filled as a side effect of copying
 * 5.6 projects. updateProfileDetatilsFolderObjects separately walks a folder tree and rewrites
 * each peak list object and its data point file.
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
 * One instance serves one upgrade run; its fields collect state during copying, and the getters
 * below read it afterwards.
 */
public class UpdateDataBase {

	/**
	 * Filled by createTablesCreateQueryList and run by createNewTables; each call appends, so the
	 * list grows if the update runs twice on one instance.
	 */
	private List<String> tableNameQueryList = new LinkedList<String>();
	/**
	 * Compared by exact equality with float literals such as 5.6f, 6.0f, 6.01f, 6.02f and 6.03f to
	 * choose version-specific copy rules.
	 */
	private float projVer = 0.0f;
	/**
	 * Old SEARCHPARAMS column 1 mapped to the adduct name chosen from its MS/MS search parameters;
	 * filled only for 5.6 projects.
	 */
	private Map profileNoAndAdductNameMap = new HashMap();
	/**
	 * Old MSMSDATASEARCHRESULTS column 1 mapped to a two-item list: the integer from column 6 and
	 * the double from column 13.
	 */
	private Map profileNoAndLipidNoAndSumRiListMap = new HashMap();

	/**
	 * Child profile numbers mapped to their DEFAULTPARAM objects with the retention time updated;
	 * read by copyData for 6.0 projects.
	 */
	Map<Integer, ProfileParameters> profileNoProfileParametersMap = new LinkedHashMap<Integer, ProfileParameters>();

	/**
	 * Only stores the version; no database is opened until updateDatabase runs.
	 */
	public UpdateDataBase(float projVer) throws SQLException, Exception {
		this.projVer = projVer;
	}

	/**
	 * Any exception is printed and the method returns normally, so callers cannot tell a failed
	 * upgrade from a good one.
	 */
	public void updateDatabase(String dbPath, String dbName) {
		createTablesCreateQueryList();
		try {
			// The new name is everything before the last underscore, so a path "proj_old" yields
			// "proj"; a name without an underscore makes substring throw and ends the update.
			String newDataBasePath = dbPath.substring(0, dbPath.lastIndexOf("_"));
			String newDataBaseName = dbName.substring(0, dbName.lastIndexOf("_"));
			List<String> columnTypeList = new LinkedList<String>();

			// Removes any earlier target file so the new tables are created in an empty database.
			File newFile = new File(newDataBasePath + File.separator + newDataBaseName + ".h2.db");
			newFile.delete();

			// createDatabase also registers this database with PAppDataBase, which is what lets
			// createNewTables run its queries against it.
			Database newDatabase = createDatabase(newDataBasePath, newDataBaseName);
			newDatabase.openConnection();
			createNewTables();

			Connection newConn = newDatabase.getConnection();

			String[] types = { "TABLE" };

			String oldDataBasePath = dbPath;
			String oldDataBaseName = dbName;

			// The old database is opened on its own and not registered, so PAppDataBase keeps
			// pointing at the new one.
			Database olderDatabase = getOlderDatabase(oldDataBasePath, oldDataBaseName);

			Connection olderConn = olderDatabase.getConnection();
			DatabaseMetaData oldDatabaseMetaData = olderConn.getMetaData();
			// The "%" pattern with type TABLE lists every user table in the old database, and each
			// one is copied.
			ResultSet resultSet = oldDatabaseMetaData.getTables(null, null, "%", types);

			String tableName = "";
			// Runs before any table is copied because copyData looks up this map when it meets
			// MSPROFILEINFO rows.
			getProfileNoProfileParametersMap(olderConn);
			while (resultSet.next()) {
				tableName = resultSet.getString(3);

				// Column type names are gathered in column order, so index i-1 in copyData matches
				// column i of the old result set.
				ResultSet tableDetailsResultSet = oldDatabaseMetaData.getColumns(null, null, tableName, null);
				columnTypeList = new LinkedList<String>();
				while (tableDetailsResultSet.next()) {
					columnTypeList.add(tableDetailsResultSet.getString("TYPE_NAME").trim());
				}

				copyData(tableName, olderConn, newConn, columnTypeList);
			}

			// Only the old connection is closed here; the new connection is left open.
			olderConn.close();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * For each node in LCMSDATAANALYSISNODEDETAILS, takes column 7 as the parent profile number
	 * and loads all child profiles of that parent from MSPROFILEINFO. Each child's retention time
	 * becomes the largest value in its profile details, and the parameters are stored by profile
	 * number. Any error is printed and stops further reading, leaving the map partly filled.
	 */
	public void getProfileNoProfileParametersMap(Connection oldConnection) {

		try {
			String tableName = "LCMSDATAANALYSISNODEDETAILS";
			String lcmsNodeDetailsQuery = "SELECT * FROM " + tableName;
			Statement lcmsNodeDetailsStatement = oldConnection.createStatement();
			ResultSet lcmsNodeDetailsResultSet = lcmsNodeDetailsStatement.executeQuery(lcmsNodeDetailsQuery);
			while (lcmsNodeDetailsResultSet.next()) {
				int parentProfileNo = lcmsNodeDetailsResultSet.getInt(7);
				String msProfileQuery = "SELECT PROFILENO, DEFAULTPARAM FROM MSPROFILEINFO WHERE PARENT_PROFILENO ="
						+ parentProfileNo;
				Statement msProfileStatement = oldConnection.createStatement();
				ResultSet msProfileResultsSet = msProfileStatement.executeQuery(msProfileQuery);
				while (msProfileResultsSet.next()) {
					int profileNo = msProfileResultsSet.getInt(1);
					// DEFAULTPARAM holds a serialized Java object, read back directly as
					// ProfileParameters.
					ProfileParameters profileParameters = (ProfileParameters) msProfileResultsSet.getObject(2);
					ProfileDetailsData profileDetailsData = Utility.readLCMSProfileDetails(profileNo,
							Integer.toString(parentProfileNo), profileParameters.getScansProfileType());
					// Collections.max throws on an empty retention time list, which ends the whole
					// scan through the outer catch.
					double retentionTime = (Double) Collections.max(profileDetailsData.getRetentionTimeList());
					profileParameters.setRetentionTime(Double.toString(retentionTime));

					profileNoProfileParametersMap.put(profileNo, profileParameters);
				}
				msProfileResultsSet.close();
			}
			lcmsNodeDetailsResultSet.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns null if creation fails; the exception is printed rather than thrown.
	 */
	private Database createDatabase(String theDatabasePath, String theDatabaseName) {
		Database database = null;

		try {
			database = new H2Database();
			PAppDataBase.setDatabase(database);
			database.createDatabase(theDatabasePath, theDatabaseName);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}

		return database;
	}

	/**
	 * Opens a connection to the existing file by path and name; returns null if opening fails.
	 */
	private Database getOlderDatabase(String theDatabasePath, String theDatabaseName) {
		Database database = null;

		try {
			database = new H2Database();
			database.setDBPathAndName(theDatabasePath, theDatabaseName);
			database.openConnection();
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}

		return database;
	}

	/**
	 * Reads the statements stored under the key TABLE_DEFINITIONS from the query manager and
	 * appends each one, in order, to tableNameQueryList.
	 */
	private void createTablesCreateQueryList() {
		String tableDef = "";

		try {
			List tableDefList = null;
			tableDefList = PAppDataBase.getQueryManager().getTableDefinitions("TABLE_DEFINITIONS");
			for (int tableDefIndex = 0; tableDefIndex < tableDefList.size(); tableDefIndex++) {
				tableDef = (String) tableDefList.get(tableDefIndex);
				tableNameQueryList.add(tableDef);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Runs each stored statement on whichever database PAppDataBase holds, so createDatabase must
	 * have registered the new one first.
	 */
	private void createNewTables() {
		String query = "";

		for (int i = 0; i < tableNameQueryList.size(); i++) {
			query = tableNameQueryList.get(i);
			PAppDataBase.getDatabase().executeUpdate(query);
		}
	}

	/**
	 * Copies every row of one table from the old connection into the same-named table in the new
	 * database, adjusting values for the project version; a row that fails is printed and left
	 * out, and any other error is printed and skips the rest of this table.
	 */
	private void copyData(String tableName, Connection olderConn, Connection newConn, List<String> columnDetailsList)
			throws Exception {

		try {

			// The same query runs on both sides; the new table is still empty, so its result set
			// is used only for the column count.
			String query = "SELECT * FROM " + tableName;
			String columnType = "";
			List<String> columnTypeList = columnDetailsList;

			Statement newStatement = newConn.createStatement();
			ResultSet newResultSet = newStatement.executeQuery(query);

			ResultSetMetaData newMetaData = newResultSet.getMetaData();
			int newTableColCount = newMetaData.getColumnCount();

			Statement oldStatement = olderConn.createStatement();
			ResultSet oldResultSet = oldStatement.executeQuery(query);

			// One placeholder per column of the new table: three columns give "?, ?, ?, " and
			// cutting at the last comma leaves "?, ?, ?".
			String questionMarks = "";
			for (int i = 1; i <= newTableColCount; i++) {
				questionMarks = questionMarks + "?, ";
			}
			questionMarks = questionMarks.substring(0, questionMarks.lastIndexOf(","));

			PreparedStatement newPreparedStatement = newConn
					.prepareStatement("INSERT INTO " + tableName + " VALUES (" + questionMarks + ")");

			String positivePolarity = MenuBundle.getValue("POSITIVE");
			// Rows of SEARCHPARAMS whose column 2 equals this value hold MsmsSearchParameters
			// objects.
			int msmsDataSearchParamType = 8;

			List adductList = null;

			List lipidNoAndSumRiList = null;
			String adductName = "";

			MsmsSearchParameters msmsSearchParameters = null;

			int indexForMsAndMsmsSearch;

			while (oldResultSet.next()) {
				// A row that cannot be copied is left out; the rows after it are still copied.
				try {
					// Restarts for every row; it tracks the target parameter index when some
					// source columns are skipped.
					indexForMsAndMsmsSearch = 0;

					for (int i = 1; i <= columnTypeList.size(); i++) {
						indexForMsAndMsmsSearch++;
						// For 6.02 these 0-based columns are dropped: in MSDATASEARCHRESULTS,
						// source column 6 is skipped and column 7 is written to parameter 6.
						if (projVer == 6.02f) {
							// skipped columns are not copied; the following values move one position left
							if (tableName.equals("MSDATASEARCHRESULTS")
									&& (i - 1 == 5 || i - 1 == 9 || i - 1 == 10 || i - 1 == 11 || i - 1 == 15 || i - 1 == 20)) {
								--indexForMsAndMsmsSearch;
								continue;
							} else if (tableName.equals("MSMSDATASEARCHRESULTS")
									&& (i - 1 == 3 || i - 1 == 4 || i - 1 == 8 || i - 1 == 15 || i - 1 == 16)) {
								--indexForMsAndMsmsSearch;
								continue;
							}
						}
						// Types are taken from the old table, so every value is bound according to
						// its old column type.
						columnType = columnTypeList.get(i - 1);
						if (columnType.equalsIgnoreCase("VARCHAR")) {
							if (projVer == 6.02f && (tableName.equals("MSDATASEARCHRESULTS") || tableName
									.equals("MSMSDATASEARCHRESULTS"))) {															
								newPreparedStatement.setString(indexForMsAndMsmsSearch, oldResultSet.getString(i));
							} else if (projVer == 6.03f && "MSPROFILEINFO".equals(tableName) && i == 13 && "LCD Files".equals(oldResultSet.getString(i))) {
								newPreparedStatement.setString(i, MenuBundle.getValue("LCD_FILES"));
							}
							else {
								newPreparedStatement.setString(i, oldResultSet.getString(i));
							}
						} else if (columnType.equalsIgnoreCase("DOUBLE")) {
							if (projVer == 6.02f && (tableName.equals("MSDATASEARCHRESULTS") || tableName
									.equals("MSMSDATASEARCHRESULTS"))) {
								newPreparedStatement.setObject(indexForMsAndMsmsSearch, oldResultSet.getObject(i), Types.DOUBLE);
							} else {
								newPreparedStatement.setObject(i, oldResultSet.getObject(i), Types.DOUBLE);
							}
						} else if (columnType.equalsIgnoreCase("INTEGER")) {
							if (projVer == 6.02f && (tableName.equals("MSDATASEARCHRESULTS") || tableName
									.equals("MSMSDATASEARCHRESULTS"))) {
								newPreparedStatement.setObject(indexForMsAndMsmsSearch, oldResultSet.getObject(i), Types.INTEGER);
							} else {
								newPreparedStatement.setObject(i, oldResultSet.getObject(i), Types.INTEGER);
							}
						} else if (columnType.equalsIgnoreCase("DECIMAL")) {
							if (projVer == 6.02f && (tableName.equals("MSDATASEARCHRESULTS") || tableName
									.equals("MSMSDATASEARCHRESULTS"))) {
								newPreparedStatement.setFloat(indexForMsAndMsmsSearch, oldResultSet.getFloat(i));
							} else {
								newPreparedStatement.setFloat(i, oldResultSet.getFloat(i));
							}
						} else if (columnType.equalsIgnoreCase("OTHER")) {
							// For 5.6, MS/MS search parameters gain an adduct list holding the
							// single positive or negative mode value chosen by polarity; that name
							// is also recorded by profile number.
							if (projVer == 5.6f && tableName.equals("SEARCHPARAMS")
									&& oldResultSet.getInt(2) == (msmsDataSearchParamType)) {

								msmsSearchParameters = (MsmsSearchParameters) oldResultSet.getObject(i);
								adductList = new ArrayList();
								if (msmsSearchParameters.getPolarity().equals(positivePolarity)) {
									adductName = msmsSearchParameters.getPositiveModeValue();

								} else {
									adductName = msmsSearchParameters.getNegativeModeValue();
								}
								adductList.add(adductName);
								msmsSearchParameters.setAdductList(adductList);

								profileNoAndAdductNameMap.put(oldResultSet.getInt(1), adductName);
								// 2000 is the JDBC type code java.sql.Types.JAVA_OBJECT, so the
								// object is stored as a Java object.
								newPreparedStatement.setObject(i, msmsSearchParameters, 2000);

							} else if (oldResultSet.getObject(i) instanceof LcmsDataAnalysisParameters) {
								LcmsDataAnalysisParameters lcmsDataAnalysisParameters = (LcmsDataAnalysisParameters) oldResultSet
										.getObject(i);
								if (lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters() != null) {

									if (lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
											.getPeakDetectionType() == 2
											|| lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
													.getPeakDetectionType() == 3) {
										lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
												.setPeakDetectionType(lcmsDataAnalysisParameters
														.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType());
									} else {
										lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
												.setPeakDetectionType(1);
									}
								}

								newPreparedStatement.setObject(i, lcmsDataAnalysisParameters, 2000);
							} else if (projVer == 6.0f && oldResultSet.getObject(i) instanceof ProfileParameters) {
								ProfileParameters parameters = (ProfileParameters) oldResultSet.getObject(i);
								if ("MSPROFILEINFO".equals(tableName) && oldResultSet.getInt(4) == 17) {
									if (profileNoProfileParametersMap.containsKey(oldResultSet.getInt(1))) {
										parameters = profileNoProfileParametersMap.get(oldResultSet.getInt(1));
									}
								}

								newPreparedStatement.setObject(i, parameters, 2000);
							} else if (oldResultSet.getObject(i) instanceof ProfileParameters) {

								newPreparedStatement.setBytes(i,
										Utility.getDefaultParametersBytes((ProfileParameters) oldResultSet.getObject(i)));

							} else {
								newPreparedStatement.setObject(i, oldResultSet.getObject(i), 2000);
							}

						} else if (columnType.equalsIgnoreCase("BOOLEAN")) {
							if (projVer == 6.02f && (tableName.equals("MSDATASEARCHRESULTS") || tableName
									.equals("MSMSDATASEARCHRESULTS"))) {
								newPreparedStatement.setObject(indexForMsAndMsmsSearch, oldResultSet.getObject(i), Types.BOOLEAN);
							} else {
								newPreparedStatement.setObject(i, oldResultSet.getObject(i), Types.BOOLEAN);
							}
						} else if (columnType.equalsIgnoreCase("CLOB")) {
							if (projVer == 6.02f && (tableName.equals("MSDATASEARCHRESULTS") || tableName
									.equals("MSMSDATASEARCHRESULTS"))) {
								newPreparedStatement.setString(indexForMsAndMsmsSearch, oldResultSet.getString(i));
							} else {
								newPreparedStatement.setString(i, oldResultSet.getString(i));
							}
						}
					}

					// Fills columns that exist only in the new layout with defaults, overwriting
					// anything bound there by the loop above.
					if (projVer == 5.6f) {
						if (tableName.equals("MSMSDATASEARCHRESULTS")) {
							newPreparedStatement.setString(15, "");

							// Rows with column 10 set record column 6 and column 13 for their
							// profile number in profileNoAndLipidNoAndSumRiListMap.
							if (oldResultSet.getBoolean(10)) {
								lipidNoAndSumRiList = new ArrayList();
								lipidNoAndSumRiList.add(oldResultSet.getInt(6));
								lipidNoAndSumRiList.add(oldResultSet.getDouble(13));
								profileNoAndLipidNoAndSumRiListMap.put(oldResultSet.getInt(1), lipidNoAndSumRiList);
							}
						} else if (tableName.equals("LCMSPEAKLISTSEARCHRESULTS")) {
							// Both new columns start at -1.
							newPreparedStatement.setDouble(18, new Double(-1));
							newPreparedStatement.setDouble(19, new Double(-1));
						}

					}
					// For 6.01, each listed table receives empty strings in the columns added
					// after that version.
					if (projVer == 6.01f) {
						if ("LIPIDINFO".equals(tableName)) {
							newPreparedStatement.setString(29, "");
							newPreparedStatement.setString(30, "");
						} else if (tableName.equals("MSMSDATASEARCHRESULTS")) {
							newPreparedStatement.setString(16, "");
							newPreparedStatement.setString(17, "");
						} else if (tableName.equals("MSDATASEARCHRESULTS")) {
							newPreparedStatement.setString(21, "");
						} else if (tableName.equals("LCMSPEAKLISTSEARCHRESULTS")) {
							newPreparedStatement.setString(20, "");
						}
					}

					// One insert per old row; a parameter left unbound makes it fail, and that row
					// is then dropped by the catch below.
					newPreparedStatement.executeUpdate();

				} catch (Exception rowException) {
					rowException.printStackTrace();
				}
			}

			// Closed only when the loop finishes; if an exception reaches the outer catch, these
			// are left open.
			newPreparedStatement.close();
			newResultSet.close();
			newStatement.close();
			oldResultSet.close();
			oldStatement.close();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Filled only while 5.6 SEARCHPARAMS rows are copied; empty otherwise.
	 */
	public Map getProfileNoAndAdductNameMap() {
		return profileNoAndAdductNameMap;
	}

	/**
	 * Values are the two-item lists [column 6 integer, column 13 double] described on the field.
	 */
	public Map getProfileNoAndSumRiMap() {
		return profileNoAndLipidNoAndSumRiListMap;
	}
	// ---------------------------- End of code for database Updater
	// ----------------------------//

	/**
	 * This method will be used to update LCMS Peak list objects
	 * 
	 * @param inputFile file or folder to update recursively
	 */
	public void updateProfileDetatilsFolderObjects(File inputFile) {
		// Directories are walked depth first; every entry except the MS_AND_MSMS_FOLDER entry is
		// visited.
		if (inputFile.isDirectory()) {
			String[] fileList = inputFile.list();
			for (String file : fileList) {
				if(!file.equals(FileBundle.getValue("MS_AND_MSMS_FOLDER"))){
				updateProfileDetatilsFolderObjects(new File(inputFile, file));
				}
			}
		} else {
			String fileName = inputFile.getName();
			// Only files whose names contain the peak list object details name are rewritten; all
			// others are ignored.
			if (!fileName.contains(FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE"))) {
				return;
			}

			// Do not update PeakListDisplayObjectDetailsFile
			if (fileName.contains(FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE"))) {
				return;
			}

			// The whole peak list is deserialized into memory before anything on disk is changed.
			PeakListDetails peakListDetails = (PeakListDetails) Utility.readObjectFromFile(inputFile.getPath());

			PeakListRowDetails[] peakListRowDetailsArray = peakListDetails.getRows();
			// The prefix before the last underscore is the data point file number: a name such as
			// "12_…" gives 12, and a prefix that is not a number throws.
			int dataPointFile = Integer.parseInt(fileName.substring(0, fileName.lastIndexOf("_")));
			// If rewriting the data point file fails, the peak list file is left untouched.
			if (!updatePeakListObject(peakListDetails, dataPointFile)) {
				return;
			}

			peakListRowDetailsArray = peakListDetails.getRows();

			PeakListRowDetails peakListRow = null;
			LcmsChromatographicPeak peak = null;

			for (int k = 0; k < peakListRowDetailsArray.length; k++) {
				peakListRow = peakListRowDetailsArray[k];

				if (peakListRow == null) {
					continue;
				}

				for (int datafileIndex = 0; datafileIndex < peakListDetails
						.getRawDataFiles().length; datafileIndex++) {
					/*
					 * Peak listRows
					 */
					peak = peakListRow.getPeak(peakListDetails
							.getRawDataFiles()[datafileIndex]);																
				}
			}			

			// The current file is kept as Old_ until the new one is written, so a failed write can
			// restore it; the rewritten data point file then is dropped, so the old offsets still fit.
			File oldFile = new File(inputFile.getParent() + "//Old_" + fileName);
			// The rename result is not checked; the restore in the catch works only if oldFile
			// exists.
			if (inputFile.exists()) {

				inputFile.renameTo(oldFile);
			}

			try {
				fileName = inputFile.getPath();
				// Path of the display file: the object file path up to its last underscore,
				// followed by the display file name.
				String fileNameForPeakNo = fileName.substring(0, fileName.lastIndexOf("_"))
						+ FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
				if (!Utility.writeObjectToFile(peakListDetails, inputFile.getPath())) {
					throw new IOException("Cannot write " + inputFile.getPath());
				}
				// The backup is dropped, and the old data point file replaced by the rewritten one,
				// only after the main object is written; the display file is written after that.
				oldFile.delete();
				Utility.deleteOldDataPointFile(dataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"),
						dataPointFile + "_New" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));

				Utility.writeObjectToFile(Utility.getDisplaySimplePeakList(peakListDetails), fileNameForPeakNo);

			} catch (Exception exception) {
				// restore the original file
				if (oldFile.exists()) {
					oldFile.renameTo(inputFile);
					Utility.deletePeakDataPointFile(dataPointFile + "_New");
				}
			}

			oldFile = null;
			peakListRowDetailsArray = null;
			peakListRow = null;
			peak = null;
			peakListDetails = null;
		}
	}

	/**
	 * Rewrites the peak data point file with default drift times into the _New
	 * data point file and updates the peak offsets accordingly; the caller puts
	 * the _New file in place once the peak list is written.
	 */
	private boolean updatePeakListObject(PeakListDetails peakListDetails, int dataPointFile) {
		try {

			// Running byte position in the _New data point file, shared across all raw data files
			// in write order.
			long offset = 0;// will contain offset of object.
			PeakListRowDetails[] peakListRowDetailsArray = peakListDetails.getRows();
			// -1 is used both as the default drift time and as the filler value for a missing data
			// point.
			double defaultDriftTime = -1;

			// Both streams are opened through Utility for the whole method; the reads and writes
			// below go through that stream state.
			Utility.openDataPointStreamInReadMode(dataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
			Utility.openDataPointStream(dataPointFile + "_New" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));

			List mzIntensityList = null;
			Map<Integer, LcmsDataPoint> scanDataPointMap = null;

			LcmsDataPoint dataPoint = null;
			for (int datafileIndex = 0; datafileIndex < peakListDetails.getRawDataFiles().length; datafileIndex++) {
				/*
				 * Peak listRows
				 */
				LcmsChromatographicPeak[] aChromatographicPeaks = peakListDetails
						.getPeaks(peakListDetails.getRawDataFiles()[datafileIndex]);

				for (int j = 0; j < aChromatographicPeaks.length; j++) {

					// Peaks and rows are paired by the same index j, so the peaks array must be no
					// longer than the rows array.
					PeakListRowDetails peakListRow = peakListRowDetailsArray[j];
					if (peakListRow != null) {
						LcmsChromatographicPeak peak = aChromatographicPeaks[j];
						if (peak != null) {

							peak.setDriftTime(defaultDriftTime);
							peakListRow.setAverageDriftTime(defaultDriftTime);

							// Reads the scan-to-point map stored at the peak's old offset, so this
							// read must happen before the offset is replaced.
							scanDataPointMap = Utility.readScanDataPointMapForUpdateDatabase(peak.getScanCount(),
									peak.getOffset());

							Iterator scanDataPointMapIterator = scanDataPointMap.keySet().iterator();
							while (scanDataPointMapIterator.hasNext()) {
								mzIntensityList = new ArrayList();
								int scanNo = Integer.parseInt(scanDataPointMapIterator.next().toString());
								dataPoint = scanDataPointMap.get(scanNo);
								// A scan without a point is written as three -1 values, keeping
								// one entry for every scan.
								if (dataPoint == null) {
									mzIntensityList.add(defaultDriftTime);
									mzIntensityList.add(defaultDriftTime);
									mzIntensityList.add(defaultDriftTime);
								} else {
									mzIntensityList.add(Double.valueOf(dataPoint.getMz()));
									mzIntensityList.add(Double.valueOf(dataPoint.getIntensity()));
									mzIntensityList.add(Double.valueOf(dataPoint.getDriftTime()));
								}

								Utility.writeDataPointStream(scanNo, mzIntensityList);

								dataPoint = null;
								mzIntensityList = null;
							}

							// The new offset is the position before this peak's scans are counted:
							// a first peak with 10 scans gets 0, and the next gets 280.
							peak.setOffset(offset);
							offset = offset + (peak.getScanCount() * 28);

							scanDataPointMapIterator = null;
							scanDataPointMap = null;

						}
					}
				}
			}

			// Both streams are closed before the caller replaces the old data point file by the _New file.
			Utility.closeDataPointStreamForReadOnly();
			Utility.closeDataPointStream();

			LcmsChromatographicPeak peak = null;
			PeakListRowDetails peakListRow = null;
			peakListRowDetailsArray = null;
			// True means both streams were closed and every peak now points into the _New file.
			return true;
		} catch (Exception exception) {
			// On failure the streams may stay open and the peak list keeps the offsets already
			// changed in memory; the caller then skips writing.
			exception.printStackTrace();
			return false;
		}
	}
}
