package com.braderen.simlipid.database;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.Database;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.AdductType;
import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.AgilentFileData;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfileDetails;
import com.braderen.simlipid.data.AverageProfileInfo;
import com.braderen.simlipid.data.AverageProfileInformation;
import com.braderen.simlipid.data.AverageRTScanNoData;
import com.braderen.simlipid.data.DataBaseSearchParameters;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.DefaultParameter;
import com.braderen.simlipid.data.DifferentialAnalysisPCAParameter;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simlipid.data.HTPProfileDetails;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.LCMSDataAnalysisParameter;
import com.braderen.simlipid.data.LCMSDataAnalysisPeakAlignmentParameter;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.data.LcmsPcaInternalStandardNormalizationData;
import com.braderen.simlipid.data.LcmsPeakAlignmentParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LipidQuantitationFragmentDetails;
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectMSProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.NormalizationAlgorithmParameter;
import com.braderen.simlipid.data.PCAInternalStandardNormalizationData;
import com.braderen.simlipid.data.PeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleMassList;
import com.braderen.ms.lcms.data.LcmsSimplePeakIdentity;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.LcmsStorableMassList;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleMassList;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.data.StorableMassList;
import com.braderen.ms.lcms.data.StorableScan;
import com.braderen.ms.lcms.peakpicking.data.ExactMzDataPoint;
import com.braderen.ms.lcms.peakpicking.data.LcmsExactMzDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simlipid.data.LcmsNormalizationResultInfo;
import com.braderen.simlipid.data.LcmsPcaNormalizationInternalStandardResultData;
import com.braderen.simlipid.data.NormalizationResultInfo;
import com.braderen.simlipid.data.PCANormalizationInternalStandardResultData;
import java.util.Hashtable;
import java.util.Set;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.Chromatogram;
import com.braderen.ms.lcms.peakpicking.data.ResolvedPeak;
import com.braderen.ms.lcms.peakpicking.data.SameRangePeak;
import java.util.Vector;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.data.ChromatogramChartData;
import com.braderen.simlipid.data.ChromatogramChartDetails;
import com.braderen.simlipid.data.ChromatogramChartInfo;
import com.braderen.simlipid.data.ChromatogramChartInformation;
import com.braderen.simlipid.data.ChromatogramInfo;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.PeakCorrectionAndAlignmentSettingsParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.data.ProfileScanDetails;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsSameRangePeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.LcmsResolvedPeak;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakList;
import com.braderen.ms.lcms.data.LcmsMassList;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsStorableScan;
import com.braderen.ms.lcms.data.MassList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.PeakListRowDetails;

/**
 * Holds the state of one migration run: the collected CREATE statements, the project version that
 * selects whether stored objects are converted, and the category lookup map used while converting
 * search parameters.
 */
public class UpdateDataBase
{
	/**
	 * CREATE statements gathered by createTablesCreateQueryList and run in list order by
	 * createNewTables. The shown code only appends to this list, so a second updateDatabase call
	 * on the same instance appends the definitions a second time.
	 */
	private List<String> itsTableNameQueryList = new LinkedList<String>();

	/**
	 * Project version of the data being migrated; copyData compares it with 5.51f. The no-argument
	 * constructor leaves it at 0.0f, and 0.0f <= 5.51f, so that instance takes the conversion
	 * branch for OTHER columns and the default-fill branch for MSMSDATASEARCHRESULTS.
	 */
	private float projVer = 0.0f;

	/**
	 * Category name to (class name to subclass-name list) lookup parsed from the data folder's XML
	 * file. It stays null until prepareCategoryClassSubClassInformation runs, and getUpdatedObject
	 * reads it for MS and MSMS search parameters.
	 */
	private Map categoryClassSubClassNameMap = null;

	/**
	 * Stores the version that decides, per row, whether copyData converts serialized objects; the
	 * body itself throws nothing despite the throws clause.
	 */
	public UpdateDataBase(float theProjVerNumber) throws SQLException, Exception
	{
		projVer = theProjVerNumber;

	}

	/**
	 * Leaves projVer at 0.0f; the folder-rewriting methods do not read projVer, so this form suits
	 * callers that only rewrite files.
	 */
	public UpdateDataBase()
	{

	}


	/**
	 * Runs the whole database migration in a fixed order: collect table definitions, load the
	 * category map, derive the new path and name, delete any old target file, create and open the
	 * new database, create its tables, then open the older database and copy each of its tables.
	 * Apart from the two preparation calls, any exception is caught once here, printed, and ends
	 * the run at the step where it occurred.
	 */
	public void updateDatabase(String theDataBasePath, String theDataBaseName)
	{

		// Create the tables queries list to create new database.
		createTablesCreateQueryList();

		// Must run before copyData, because getUpdatedObject looks categories up in the map this
		// call fills; it sits outside the try, so an exception here leaves the method before any
		// database work.
		prepareCategoryClassSubClassInformation();

		// One catch covers every step below, so a failure in any of them skips all later steps,
		// including closing the older connection.
		try
		{
			// Remove database_version number from the older database path and name
			String newDataBasePath = theDataBasePath.substring(0, theDataBasePath.lastIndexOf("_"));
			// Both inputs must contain an underscore; example: path "/p/data_v2" becomes "/p/data"
			// and name "proj_v2" becomes "proj". With no underscore lastIndexOf returns -1,
			// substring(0, -1) throws, and the catch below ends the migration before anything is
			// created.
			String newDataBaseName = theDataBaseName.substring(0, theDataBaseName.lastIndexOf("_"));

			String tableName = "";
			// Refilled per table below with that table's column type names in column order.
			List<String> aColumnTypeList = new LinkedList<String>();

			// The target is the H2 file under the shortened path and name; deleting it first means
			// createDatabase starts from an empty file. File.delete returns false when nothing
			// exists there, and that result is not checked.
			File file = new File(newDataBasePath + File.separator + newDataBaseName + ".h2.db");
			// Deleting first means no tables or rows from an earlier run remain to clash with
			// createNewTables or the inserts in copyData.
			file.delete();

			// Create the database.
			Database newDatabase = createDatabase(newDataBasePath, newDataBaseName);

			// The connection has to be open before createNewTables, which executes its statements
			// through PAppDataBase.getDatabase(), the object createDatabase registered.
			newDatabase.openConnection();

			// Create the tables in the new database.
			createNewTables();

			// Copy data from older database to new database.
			Connection newConn = newDatabase.getConnection();

			// Limits the metadata query to ordinary tables, leaving views and system tables out of
			// the copy.
			String[] types = {"TABLE"};

			// Older database.
			Database olderDatabase = getOlderDatabase(theDataBasePath, theDataBaseName);
			// The older database is opened under the original path and name, still carrying the
			// underscore suffix that was cut off for the new one.
			Connection olderConn = olderDatabase.getConnection();

			DatabaseMetaData oldDatabaseMetaData = olderConn.getMetaData();
			// Null catalog and schema with the "%" pattern match every table name of type TABLE in
			// the older database.
			ResultSet resultSet = oldDatabaseMetaData.getTables(null, null, "%", types);

			while (resultSet.next())
			{
				// Column 3 of the JDBC getTables result is TABLE_NAME; the same name is used for
				// SELECT and INSERT on both databases, so each table must exist in the new schema
				// under that name.
				tableName = resultSet.getString(3);
				// JDBC returns getColumns rows ordered by ordinal position within a table, so the
				// type list built below lines up with the column indices of SELECT * in copyData.
				ResultSet tableDetailsResultSet = oldDatabaseMetaData.getColumns(null, null, tableName, null);

				// A fresh list per table keeps one table's column types from carrying over into
				// the next table's binding.
				aColumnTypeList = new LinkedList<String>();

				while (tableDetailsResultSet.next())
				{
					// Trimmed type names such as VARCHAR, DOUBLE or OTHER are what copyData
					// compares, case-insensitively, to pick how each column value is bound.
					aColumnTypeList.add(tableDetailsResultSet.getString("TYPE_NAME").trim());
				}

				// copyData catches its own exceptions, so one table that cannot be copied does not
				// stop the loop from moving on to the next table.
				copyData(tableName, olderConn, newConn, aColumnTypeList);
			}

			// Only the older connection is closed here; the new database's connection is left open
			// after this method returns.
			olderConn.close();

		} catch (Exception e)
		{
			// Reached when a step outside copyData fails; the trace is printed, no rollback is
			// attempted, and no status is returned to the caller.
			e.printStackTrace();
		}

	}

	/**
	 * Creates the target H2 database and registers it as PAppDataBase's current database before
	 * creating it on disk. Returns null if any step throws; updateDatabase then hits a
	 * NullPointerException on openConnection, which its own catch handles.
	 */
	private Database createDatabase(String theDatabasePath, String theDatabaseName)
	{
		try
		{
			Database database = new H2Database();
			// Registering here is what makes createNewTables, which goes through
			// PAppDataBase.getDatabase(), run its statements against the new database rather than
			// any other.
			PAppDataBase.setDatabase(database);
			database.createDatabase(theDatabasePath, theDatabaseName);
			return database;
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
		// Null signals failure; the caller does not test for it.
		return null;
	}

	// Create a connection for the older database.
	private Database getOlderDatabase(String theDatabasePath, String theDatabaseName)
	{
		// Opens the existing database at the given path and name without creating anything. It is
		// not registered with PAppDataBase, so createNewTables cannot reach it. Returns null on
		// failure, which makes updateDatabase fail at getConnection and stop through its catch.
		try
		{
			Database database = new H2Database();
			database.setDBPathAndName(theDatabasePath, theDatabaseName);
			// The connection must be open before updateDatabase reads its metadata and before
			// copyData runs SELECT queries on it.
			database.openConnection();
			return database;
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
		return null;
	}

	// Get the list of tables and corresponding create table query.
	private void createTablesCreateQueryList()
	{
		// Reads the definitions stored under the key "TABLE_DEFINITIONS" from PAppDataBase's query
		// manager; each entry is a complete statement that createNewTables runs as an update.
		String tableDef = "";

		try
		{

			List tableDefList = PAppDataBase.getQueryManager().getTableDefinitions("TABLE_DEFINITIONS");

			for (int tableDefIndex = 0; tableDefIndex < tableDefList.size(); tableDefIndex++)
			{
				// Each element is cast to String; a non-string entry throws ClassCastException,
				// and the catch keeps whatever entries were added before it.
				tableDef = (String) tableDefList.get(tableDefIndex);
				itsTableNameQueryList.add(tableDef);
			}
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	/**
	 * Executes every collected definition, in the order the query manager returned them, against
	 * the database currently registered with PAppDataBase. It has to run after createDatabase and
	 * openConnection and before copyData, whose inserts need the tables.
	 */
	private void createNewTables()
	{
		String query = "";
		for (int i = 0; i < itsTableNameQueryList.size(); i++)
		{
			query = itsTableNameQueryList.get(i);

			// The update count is not examined, so a statement that does nothing raises no error
			// here.
			PAppDataBase.getDatabase().executeUpdate(query);
		}
	}

	/**
	 * Copies every row of one table from the older to the new database. The new table's column
	 * count sizes the INSERT placeholder list, while the older table's column types
	 * (theColumnDetailsList) pick how each value is read and bound; the code assumes the old
	 * columns line up by position with the first columns of the new table. Every exception is
	 * caught inside, so the caller's table loop always continues.
	 */
	private void copyData(String theTableName, Connection theOlderConn, Connection theNewConn, List<String> theColumnDetailsList) throws Exception
	{
		try
		{
			// The same text selects from both databases, so the table name must be valid in each
			// schema.
			String query = "SELECT * FROM " + theTableName;
			String columnType = "";
			// Element i-1 of this list is the type of old column i, as collected in
			// updateDatabase.
			List<String> columnTypeList = theColumnDetailsList;


			// This query runs against the freshly created new table only to read its column count
			// from the result metadata.
			Statement newStmt = theNewConn.createStatement();
			ResultSet newRs = newStmt.executeQuery(query);
			ResultSetMetaData newMetaData = newRs.getMetaData();
			// May exceed the older table's column count; MSMSDATASEARCHRESULTS is the case handled
			// explicitly below.
			int newTableColCount = newMetaData.getColumnCount();

			Statement oldStmt = theOlderConn.createStatement();
			// Source rows, read in the order the older database returns them.
			ResultSet oldRs = oldStmt.executeQuery(query);

			// Set to false when an OTHER column cannot be bound, so that row is not inserted.
			boolean isToAddData = true;


			String questionMark = "";

			// Emits one "?, " per new column; example: 3 columns give "?, ?, ?, ".
			for (int i = 1; i <= newTableColCount; i++)
			{
				questionMark = questionMark + "?, ";
			}
			// Cuts off the last comma and what follows it, so "?, ?, ?, " becomes "?, ?, ?". A
			// table with no columns leaves no comma, lastIndexOf returns -1 and substring throws,
			// which ends this table's copy.
			questionMark = questionMark.substring(0, questionMark.lastIndexOf(","));

			// One statement is reused for all rows; JDBC keeps a parameter's value across
			// executions until it is set again or cleared.
			PreparedStatement newPs = theNewConn.prepareStatement("INSERT INTO " + theTableName + " VALUES (" + questionMark + ")");

			// Each older row becomes at most one INSERT; how its failure is handled is described
			// inside the loop.
			while (oldRs.next())
			{
				// A row that cannot be copied is left out; the rows after it are still copied.
				try
				{
					// Reset per row so a conversion failure in one row does not suppress the rows
					// that follow.
					isToAddData = true;

					// Index i serves both as the old result column and as the new parameter index,
					// so values go to the same position; the loop runs over the old table's column
					// count only.
					for (int i = 1; i <= columnTypeList.size(); i++)
					{
						columnType = columnTypeList.get(i - 1);

						// The type chosen for a column comes from the older table; a type name
						// matching none of the branches leaves that parameter unbound for the row.
						if (columnType.equalsIgnoreCase("VARCHAR"))
						{
							newPs.setString(i, oldRs.getString(i));
						} else if (columnType.equalsIgnoreCase("DOUBLE"))
						{
							// Reading with getObject rather than getDouble keeps a SQL NULL from
							// turning into the 0.0 that getDouble returns for NULL; the same holds
							// for the INTEGER and BOOLEAN branches.
							newPs.setObject(i, oldRs.getObject(i), Types.DOUBLE);
						} else if (columnType.equalsIgnoreCase("INTEGER"))
						{
							newPs.setObject(i, oldRs.getObject(i), Types.INTEGER);
						} else if (columnType.equalsIgnoreCase("OTHER"))
						{
							// OTHER is H2's type for serialized Java objects; getObject
							// deserializes the stored value, which needs the old classes on the
							// classpath.
							try
							{
								// Float comparison against the literal 5.51f; example: projVer
								// 5.5f or 5.51f converts the stored objects, while projVer 5.6f
								// copies them unchanged.
								if (projVer <= 5.51f)
								{
									// getUpdatedObject rebuilds known old parameter types as their
									// new classes and returns any other object as it was read.
									newPs.setObject(i, getUpdatedObject(oldRs.getObject(i)), Types.JAVA_OBJECT);
								} else
									newPs.setObject(i, oldRs.getObject(i), Types.JAVA_OBJECT);
							} catch (Exception ex)
							{
								// A conversion failure, such as a category missing from the lookup
								// map, is printed and this row is marked to be skipped instead of
								// inserting a parameter left from an earlier row.
								ex.printStackTrace();
								isToAddData = false;
							}
						} else if (columnType.equalsIgnoreCase("BOOLEAN"))
						{
							// Passing Types.BOOLEAN states the target SQL type for the value read
							// with getObject.
							newPs.setObject(i, oldRs.getObject(i), Types.BOOLEAN);
						} else if (columnType.equalsIgnoreCase("CLOB"))
						{
							// CLOB content is read whole as a String and bound as a string, so its
							// full text is held in memory for each row.
							newPs.setString(i, oldRs.getString(i));
						}
					}

					// Rows whose OTHER column failed to bind are not inserted; all other rows are.
					if (isToAddData)
					{
						// For old projects the new MSMSDATASEARCHRESULTS table has three more
						// columns than the loop above binds from the old row.
						if (theTableName.equals("MSMSDATASEARCHRESULTS") && projVer <= 5.51f)
						{
							// Default values for the three columns that older projects do not have.
							newPs.setInt(12, 0);
							// Parameters 12 to 14 are set by position, so the new table's column
							// order decides which fields receive these zeros.
							newPs.setDouble(13, 0);
							newPs.setDouble(14, 0);
						}
						// An insert failure, such as a constraint violation or an unbound
						// parameter, is caught below, and the remaining rows are still attempted.
						newPs.executeUpdate();
					}

				} catch (Exception rowException)
				{
					// Per-row failures are only printed; no count of skipped rows is kept.
					rowException.printStackTrace();
				}
			}

			// The statements and result sets of this table are closed only on this normal path.
			newPs.close();
			newRs.close();
			newStmt.close();
			oldRs.close();
			oldStmt.close();

		} catch (Exception exception)
		{
			// Failures outside the row loop, such as a missing table or a bad column count, end
			// this table's copy; updateDatabase still moves on to the next table.
			exception.printStackTrace();
		}

	}


	/**
	 * Deletes the files and folders whose path contains "LipidQuantitation".
	 * 
	 * @param theDirectryTobeDeleted
	 */
	public void deleteLipidQuantitationFolder(File theDirectryTobeDeleted)
	{

		// listFiles returns null when the File is not a directory or cannot be read, and the
		// method then does nothing.
		File[] listedFiles = theDirectryTobeDeleted.listFiles();

		if (listedFiles != null)
		{
			for (File subFile : listedFiles)
			{
				// The test uses the whole absolute path, not the bare name, so when the given
				// directory's own path contains "LipidQuantitation" every entry below it matches.
				// Example: in "/p/LipidQuantitation" the file "a.txt" has path
				// "/p/LipidQuantitation/a.txt" and is deleted. The else below pairs with the
				// isDirectory test, so entries whose path does not match are left alone.
				if (subFile.getAbsolutePath().contains("LipidQuantitation"))
					if (subFile.isDirectory())
					{
						// Recursing first empties the subdirectory, because File.delete removes
						// only empty directories.
						this.deleteLipidQuantitationFolder(subFile);
						subFile.delete();
					} else
					{
						// The boolean returned by delete is ignored, so a file that cannot be
						// deleted stays without notice.
						subFile.delete();
					}
			}
		}
	}

	/**
	 * Copies the positive- and negative-mode default parameter files from the application data
	 * folder into the given template folder by deserializing each and writing it back under the
	 * same file name. A file that cannot be read yields null from readObjectFromFile, and that
	 * null is then serialized into the destination.
	 */
	public void saveLipidQuantitationLipidSearchDefaultParameters(String lipidQuantitationTemplateFolderPath)
	{
		String fileSeparator = System.getProperty("file.separator");

		// The data folder is resolved against the JVM working directory (user.dir) plus the folder
		// name taken from MenuBundle, so results depend on where the program was started.
		String dataFolderPath = System.getProperty("user.dir") + fileSeparator + MenuBundle.getValue("DATA_FILES_FOLDER") + fileSeparator;

		// The same file names are used for reading here and for writing into the template folder.
		String posModeParametersFileName = FileBundle.getValue("LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE");
		String negModeParametersFileName = FileBundle.getValue("LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE");

		// The cast succeeds on null, so a missing source file is not detected at this point.
		LipidQuantitationSearchParameters posIonModelParameters =
				(LipidQuantitationSearchParameters) this.readObjectFromFile(dataFolderPath + posModeParametersFileName);

		LipidQuantitationSearchParameters negIonModelParameters =
				(LipidQuantitationSearchParameters) this.readObjectFromFile(dataFolderPath + negModeParametersFileName);

		// Any existing file at the destination is replaced, since FileOutputStream truncates it.
		this.writeObjectToFile(posIonModelParameters, lipidQuantitationTemplateFolderPath + fileSeparator + posModeParametersFileName);
		this.writeObjectToFile(negIonModelParameters, lipidQuantitationTemplateFolderPath + fileSeparator + negModeParametersFileName);
	}

	/**
	 * Serializes one object to the path, creating or truncating the file. Returns true on success
	 * and false after printing the trace; none of the shown callers check the result.
	 */
	private boolean writeObjectToFile(Object object, String filePath)
	{
		try
		{
			// Opening the stream creates the file if needed, so the createNewFile calls elsewhere
			// before this call are not required for it to work.
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(filePath));
			objectOutputStream.writeObject(object);
			// Flushing before close pushes the serialized bytes out of ObjectOutputStream's buffer
			// into the file.
			objectOutputStream.flush();
			objectOutputStream.close();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			// The file may already be truncated or partly written when false is returned.
			return false;
		}
	}


	/**
	 * Deserializes the first object in the file. Returns null on any failure, including a missing
	 * file, a class that cannot be loaded or a corrupt stream, without printing anything, so
	 * callers cannot tell a failure from a stored null.
	 */
	private Object readObjectFromFile(String filePath)
	{
		try
		{
			// The stream is not closed if readObject throws, because close is only reached on
			// success.
			ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(filePath));
			Object readObject = objectInputStream.readObject();
			objectInputStream.close();
			return readObject;
		} catch (Exception ex)
		{
			// Errors are dropped silently here, unlike writeObjectToFile, which prints them.
			return null;
		}
	}

    // Copies the values of an older parameter object into its newer type and returns the copy,
    // or returns the input unchanged when its type is not handled here.
    private Object getUpdatedObject(Object oldObject) {
        // Stays null only when oldObject is null: the final else returns the input itself, and a
        // null input matches no instanceof test.
        Object newObject = null;
        // The instanceof tests are tried in order and the first match wins, so if one old type
        // extends another, the earlier branch decides.
        if(oldObject instanceof DefaultParameter) {
            DefaultParameter defaultParameter = (DefaultParameter)oldObject;
            // Some names differ between old and new type, for example getSelChargeState feeds
            // setChargeState and getChargeList feeds setChargeStateList; each value is passed as
            // returned.
            ProfileParameters profileParameters = new ProfileParameters();
            profileParameters.setBasePeakIntensity(defaultParameter.getBasePeakIntensity());
            profileParameters.setBasePeakMbyZ(defaultParameter.getBasePeakMbyZ());
            profileParameters.setCefMsmsIonType(defaultParameter.getCEFMSMSIonType());
            profileParameters.setCeValue(defaultParameter.getCeValue());
            profileParameters.setChargeState(defaultParameter.getSelChargeState());
            profileParameters.setChargeStateList(defaultParameter.getChargeList());
            profileParameters.setCycleNo(defaultParameter.getCycleNo());
            profileParameters.setDriftTime(defaultParameter.getDriftTime());
            profileParameters.setDriftTimeUnit(defaultParameter.getDriftTimeUnit());
            profileParameters.setEventNo(defaultParameter.getEventNo());
            profileParameters.setExperimentNo(defaultParameter.getExperimentNo());
            profileParameters.setFunctionNo(defaultParameter.getFunctionNo());
            profileParameters.setInstrumentType(defaultParameter.getInstrumentType());
            profileParameters.setIonMode(defaultParameter.getIonMode());
            profileParameters.setIsCentroidedData(defaultParameter.isCentroidedData());
            profileParameters.setLcdScanType(defaultParameter.getLcdScanType());
            profileParameters.setMsLevel(defaultParameter.getMSLevel());
            profileParameters.setPeakCount(defaultParameter.getPeakCount());
            profileParameters.setPolarity(defaultParameter.getPolarity());
            profileParameters.setPrecursorIntensity(defaultParameter.getPrecursorIntensity());
            profileParameters.setPrecursorMbyZ(defaultParameter.getPrecursorMbyZ());
            profileParameters.setProfileName(defaultParameter.getProfileName());
            profileParameters.setRawDataFileName(defaultParameter.getRawDataFileName());
            profileParameters.setRetentionTime(defaultParameter.getRetentionTime());
            profileParameters.setRetentionTimeUnit(defaultParameter.getRetentionTimeUnit());
            profileParameters.setSegmentNo(defaultParameter.getSegmentNo());
            profileParameters.setSpectrumId(defaultParameter.getSpectrumId());
            profileParameters.setSpectrumType(defaultParameter.getSpectrumType());
            profileParameters.setWatersXlsFuncValue(defaultParameter.getWatersXlsFuncValue());
            profileParameters.setTotalIonCurrent(defaultParameter.getTotalIonCurrent());
            profileParameters.setWaterQqQFilesFunctionType(defaultParameter.getWaterQqQFilesFunctionType());
            newObject = profileParameters;

        } else if(oldObject instanceof MSDataSearchParameters) {
            MSDataSearchParameters msDataSearchParameters = (MSDataSearchParameters)oldObject;
            MsSearchParameters msSearchParameters = new MsSearchParameters();
            msSearchParameters.setAdductList(msDataSearchParameters.getAdductList());

            // Category name to List of class names selected in the old parameters; a null map here
            // throws NullPointerException, which copyData catches, skipping the row.
            Map categoryClassMap = msDataSearchParameters.getCategoryClassMap();
            Object[] categoryNameArray = null;
            // The key set is copied to an array so the loop can work by index.
            categoryNameArray = categoryClassMap.keySet().toArray();
            String categoryName = "";
            String className = "";
            List classNameList = null;
            // A HashMap, so the category order of the result is not tied to the old map's order.
            Map newCategoryClassSubClassNameMap = new HashMap();
            Map classSubclassNameMap = null;
            Map selectedClassSubclassNameMap = null;
            // Example: selected {"A": ["c1","c2"]} with lookup {"A": {"c1":[s1,s2], "c2":[s3],
            // "c3":[s4]}} produces {"A": {"c1":[s1,s2], "c2":[s3]}}; class c3 is dropped because
            // it was not selected.
            for(int i = 0; i<categoryNameArray.length; i++) {
                categoryName = (String)categoryNameArray[i];
                classNameList = (List)categoryClassMap.get(categoryName);
                // Null when the category is absent from the XML lookup; then the first get on it
                // in the inner loop throws NullPointerException, which copyData catches and skips
                // the row. A category with an empty class list avoids that and maps to an empty
                // map.
                classSubclassNameMap = (Map)categoryClassSubClassNameMap.get(categoryName);
                // LinkedHashMap keeps the classes in the order they were selected.
                selectedClassSubclassNameMap = new LinkedHashMap();
                for(int j = 0; j<classNameList.size(); j++) {
                    className = (String)classNameList.get(j);
                    // A selected class missing from the lookup is stored with a null subclass list
                    // rather than left out.
                    selectedClassSubclassNameMap.put(className, (List)classSubclassNameMap.get(className));
                }
                newCategoryClassSubClassNameMap.put(categoryName,selectedClassSubclassNameMap);
            }

            // Replaces the old category-to-class map; the new type receives only the nested map
            // built above.
            msSearchParameters.setCategoryClassSubClassMap(newCategoryClassSubClassNameMap);
            msSearchParameters.setDatabaseNamesList(msDataSearchParameters.getDatabaseNamesList());
            msSearchParameters.setDriftTimeValue(msDataSearchParameters.getDriftTimeValue());
            msSearchParameters.setDtParamType(msDataSearchParameters.getDTParamType());
            msSearchParameters.setErrorTolerance(msDataSearchParameters.getErrorTolerance());
            msSearchParameters.setErrorToleranceDefaultMda(msDataSearchParameters.getErrorToleranceDefault_MDA());
            msSearchParameters.setErrorToleranceDefaultPpm(msDataSearchParameters.getErrorToleranceDefault_PPM());
            msSearchParameters.setErrorToleranceUnit(msDataSearchParameters.getErrorToleranceUnit());
            // The old type carries no filter settings, so a default FilterLipidsParameters is
            // attached; the same is done for the other search and selection parameters.
            msSearchParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            msSearchParameters.setIsCefSpecifiedIonBasedSearch(msDataSearchParameters.getIsCEFSpecifiedIonBasedSearch());
            msSearchParameters.setIsMzRangeChecked(msDataSearchParameters.getIsMZRangeToBeCheck());
            msSearchParameters.setIsThresholdRelativeIntensity(msDataSearchParameters.getIsThresholdRelativeIntensity());
            msSearchParameters.setMaximumMzRangeValue(msDataSearchParameters.getMaximumMZRangeValue());
            msSearchParameters.setMinimumMzRangeValue(msDataSearchParameters.getMinimumMZRangeValue());
            msSearchParameters.setPolarity(msDataSearchParameters.getPolarity());
            msSearchParameters.setRetentionTimeValue(msDataSearchParameters.getRetentionTimeValue());
            msSearchParameters.setRtParamType(msDataSearchParameters.getRTParamType());
            msSearchParameters.setTemplateName(msDataSearchParameters.getTemplateName());
            msSearchParameters.setThresholdValue(msDataSearchParameters.getThresholdValue());

            newObject = msSearchParameters;
        } else if (oldObject instanceof MSMSDataSearchParameters) {
            MSMSDataSearchParameters msmsDataSearchParameters = (MSMSDataSearchParameters)oldObject;
            MsmsSearchParameters msmsSearchParameters = new MsmsSearchParameters();

            // Category name to List of class names, as in the MS branch.
            Map categoryClassMap = msmsDataSearchParameters.getCategoryClassMap();
            Object[] categoryNameArray = null;
            categoryNameArray = categoryClassMap.keySet().toArray();
            String categoryName = "";
            String className = "";
            List classNameList = null;
            Map newCategoryClassSubClassNameMap = new HashMap();
            Map classSubclassNameMap = null;
            Map selectedClassSubclassNameMap = null;
            for(int i = 0; i<categoryNameArray.length; i++) {
                categoryName = (String)categoryNameArray[i];
                classNameList = (List)categoryClassMap.get(categoryName);
                // Null for a category absent from the XML lookup, which makes the inner get throw
                // once a class is looked up.
                classSubclassNameMap = (Map)categoryClassSubClassNameMap.get(categoryName);
                selectedClassSubclassNameMap = new LinkedHashMap();
                for(int j = 0; j<classNameList.size(); j++) {
                    className = (String)classNameList.get(j);
                    selectedClassSubclassNameMap.put(className, (List)classSubclassNameMap.get(className));
                }
                newCategoryClassSubClassNameMap.put(categoryName,selectedClassSubclassNameMap);
            }

            // Only the nested category map reaches the new object; the old category-to-class map
            // is not set.
            msmsSearchParameters.setCategoryClassSubClassMap(newCategoryClassSubClassNameMap);
            msmsSearchParameters.setDatabaseNamesList(msmsDataSearchParameters.getDatabaseNamesList());
            msmsSearchParameters.setDriftTimeValue(msmsDataSearchParameters.getDriftTimeValue());
            msmsSearchParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            msmsSearchParameters.setIsCcFragInFattyAcidChainOfGpGl(msmsDataSearchParameters.isCCFragInFattyAcidChainOfGPGL());
            msmsSearchParameters.setIsCefSpecifiedIonBasedSearch(msmsDataSearchParameters.getIsCEFSpecifiedIonBasedSearch());
            msmsSearchParameters.setIsDriftTimeChecked(msmsDataSearchParameters.getIsDriftTimeChecked());
            msmsSearchParameters.setIsMzLessThanEqualPrecursorMz(msmsDataSearchParameters.getIsMZLessThanEqualToPrecursorMz());
            msmsSearchParameters.setIsRetentionTimeChecked(msmsDataSearchParameters.getIsRetentionTimeChecked());
            msmsSearchParameters.setIsThresholdRelativeIntensity(msmsDataSearchParameters.getIsThresholdRelativeIntensity());
            msmsSearchParameters.setMsmsErrorToleranceDefaultMda(msmsDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
            msmsSearchParameters.setMsmsErrorToleranceDefaultPpm(msmsDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
            msmsSearchParameters.setMsmsErrTolUnit(msmsDataSearchParameters.getMSMSErrTolUnit());
            msmsSearchParameters.setMsmsErrTolValue(msmsDataSearchParameters.getMSMSErrTolValue());
            msmsSearchParameters.setNegativeModeValue(msmsDataSearchParameters.getNegativeModeValue());
            msmsSearchParameters.setPolarity(msmsDataSearchParameters.getPolarity());
            msmsSearchParameters.setPositiveModeValue(msmsDataSearchParameters.getPositiveModeValue());
            msmsSearchParameters.setPrecursorIonChargeState(msmsDataSearchParameters.getPrecursorIonChargeState());
            msmsSearchParameters.setPrecursorIonErrTolValue(msmsDataSearchParameters.getPrecursorIonErrTolValue());
            msmsSearchParameters.setPrecursorIonErrTolValueDefaultMda(msmsDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
            msmsSearchParameters.setPrecursorIonErrTolValueDefaultPpm(msmsDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());
            msmsSearchParameters.setPrecursorIonMzValue(msmsDataSearchParameters.getPrecursorIonMzValue());
            msmsSearchParameters.setPrecursorIonUnit(msmsDataSearchParameters.getPrecursorIonUnit());
            msmsSearchParameters.setRetentionTimeValue(msmsDataSearchParameters.getRetentionTimeValue());
            msmsSearchParameters.setTemplateName(msmsDataSearchParameters.getTemplateName());
            msmsSearchParameters.setThresholdIntensityValue(msmsDataSearchParameters.getThresholdIntensityValue());

            newObject = msmsSearchParameters;
        } else if(oldObject instanceof DataBaseSearchParameters) {
            DataBaseSearchParameters dataBaseSearchParameters = (DataBaseSearchParameters)oldObject;
            DbSearchParameters dbSearchParameters = new DbSearchParameters();
            dbSearchParameters.setDatabaseNamesList(dataBaseSearchParameters.getDatabaseNamesList());
            dbSearchParameters.setMass(dataBaseSearchParameters.getMass());
            dbSearchParameters.setMassSearchType(dataBaseSearchParameters.getMassSearchType());
            dbSearchParameters.setMassTolerance(dataBaseSearchParameters.getMassTolerance());
            dbSearchParameters.setSearchType(dataBaseSearchParameters.getSearchType());
            dbSearchParameters.setSearchValue(dataBaseSearchParameters.getSearchValue());
            dbSearchParameters.setTotalNoOfFromCarbons(dataBaseSearchParameters.getTotalNoOfFromCarbons());
            dbSearchParameters.setTotalNoOfFromDoubleBonds(dataBaseSearchParameters.getTotalNoOfFromDoubleBonds());
            dbSearchParameters.setTotalNoOfToCarbons(dataBaseSearchParameters.getTotalNoOfToCarbons());
            dbSearchParameters.setTotalNoOfToDoubleBonds(dataBaseSearchParameters.getTotalNoOfToDoubleBonds());

            newObject = dbSearchParameters;
        } else if(oldObject instanceof AgilentFileData) {
            AgilentFileData agilentFileData = (AgilentFileData)oldObject;
            AgilentCefWriterData agilentCefWriterData = new AgilentCefWriterData();
            agilentCefWriterData.setCompoundNoScanNosListMap(agilentFileData.getCompoundNoScanNosListMap());
            agilentCefWriterData.setPath(agilentFileData.getPath());

            newObject = agilentCefWriterData;
        } else if(oldObject instanceof AverageProfileDetails) {
            AverageProfileDetails averageProfileDetails = (AverageProfileDetails)oldObject;
            AverageProfileData averageProfileData = new AverageProfileData();
            List oldAverageProfileInfoList = averageProfileDetails.getAverageProfileInfoList();
            List newAverageProfileInfoList = null;
            int listSize = 0;
            // A null old list leaves the new list null and the loop below runs zero times; an
            // empty old list gives an empty new list.
            if(oldAverageProfileInfoList != null) {
                listSize = oldAverageProfileInfoList.size();
                newAverageProfileInfoList =new ArrayList();
            }
            // Every element must be an AverageProfileInfo, or the cast throws and copyData skips
            // the row.
            for(int i=0; i<listSize; i++) {
                AverageProfileInfo averageProfileInfo = (AverageProfileInfo)oldAverageProfileInfoList.get(i);
                AverageProfileInformation averageProfileInformation = new AverageProfileInformation();
                averageProfileInformation.setRetentionTime(averageProfileInfo.getRetentionTime());
                averageProfileInformation.setScanName(averageProfileInfo.getScanName());
                averageProfileInformation.setScanNo(averageProfileInfo.getScanNo());
                newAverageProfileInfoList.add(averageProfileInformation);
            }
            averageProfileData.setAverageProfileInfoList(newAverageProfileInfoList);
            averageProfileData.setMsLevel(averageProfileDetails.getMSLevel());
            averageProfileData.setProfileName(averageProfileDetails.getProfileName());
            averageProfileData.setProfileRetentionTimeUnit(averageProfileDetails.getProfileRetentionTimeUnit());

            newObject = averageProfileData;

        } else if(oldObject instanceof AverageRTScanNoData) {
            AverageRTScanNoData averageRtScanNoData = (AverageRTScanNoData)oldObject;
            AverageData averageData = new AverageData();
            averageData.setMaxRetentionTime(averageRtScanNoData.getMaxRetentionTime());
            averageData.setMaxScanNo(averageRtScanNoData.getMaxScanNo());
            averageData.setMinRetentionTime(averageRtScanNoData.getMinRetentionTime());
            averageData.setMinScanNo(averageRtScanNoData.getMinScanNo());
            averageData.setScanNoList(averageRtScanNoData.getScanNoList());

            newObject = averageData;
        } else if(oldObject instanceof HTPProfileDetails) {
            HTPProfileDetails htpProfileDetails = (HTPProfileDetails)oldObject;
            HtpProfileDetailsData htpProfileDetailsData = new HtpProfileDetailsData();
            htpProfileDetailsData.setBaseFileNameList(htpProfileDetails.getBaseFileNameList());
            htpProfileDetailsData.setCefAdductList(htpProfileDetails.getCEFAdductList());
            htpProfileDetailsData.setChargeList(htpProfileDetails.getChargeList());
            htpProfileDetailsData.setDriftTimeList(htpProfileDetails.getDriftTimeList());
            htpProfileDetailsData.setIntensityList(htpProfileDetails.getIntensityList());
            htpProfileDetailsData.setIonTypeList(htpProfileDetails.getIonTypeList());
            htpProfileDetailsData.setIsotopeLabelList(htpProfileDetails.getIsotopeLabelList());
            htpProfileDetailsData.setMatchedMsmsDataFileCountList(htpProfileDetails.getMatchedMSMSDataFileCountList());
            htpProfileDetailsData.setMzList(htpProfileDetails.getMByZList());
            htpProfileDetailsData.setNoiseMByZIndexList(htpProfileDetails.getNoiseMByZIndexList());
            htpProfileDetailsData.setMzChargeStateMap(htpProfileDetails.getMZChargeStateMap());
            htpProfileDetailsData.setNumberOfHitsList(htpProfileDetails.getNoOfHitsList());
            htpProfileDetailsData.setRetentionTimeList(htpProfileDetails.getRetentionTimeList());
            htpProfileDetailsData.setRowIndexList(htpProfileDetails.getRowIndexList());

            newObject = htpProfileDetailsData;
        } else if(oldObject instanceof LipidQuantitationLipidSearchParameters) {
            LipidQuantitationLipidSearchParameters lipidQuantitationLipidSearchParameters = (LipidQuantitationLipidSearchParameters)oldObject;
            LipidQuantitationSearchParameters lipidQuantitationSearchParameters = new LipidQuantitationSearchParameters();
            lipidQuantitationSearchParameters.setAdductList(lipidQuantitationLipidSearchParameters.getAdductList());
            lipidQuantitationSearchParameters.setCategoryClassMap(lipidQuantitationLipidSearchParameters.getCategoryClassMap());
            lipidQuantitationSearchParameters.setCategoryClassSubClassNameMap(lipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
            lipidQuantitationSearchParameters.setChargeStateList(lipidQuantitationLipidSearchParameters.getChargeStateList());
            lipidQuantitationSearchParameters.setDatabaseNamesString(lipidQuantitationLipidSearchParameters.getDatabaseNamesString());
            lipidQuantitationSearchParameters.setDetailedInfoStatus(lipidQuantitationLipidSearchParameters.getDetailedInfoStatus());
            lipidQuantitationSearchParameters.setErrorTolerance(lipidQuantitationLipidSearchParameters.getErrorTolerance());
            lipidQuantitationSearchParameters.setErrorToleranceUnit(lipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
            lipidQuantitationSearchParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            lipidQuantitationSearchParameters.setIsNeutralLossFragmentFormula(lipidQuantitationLipidSearchParameters.getIsNeutralLossFragmentFormula());
            lipidQuantitationSearchParameters.setIsPeakCorrectionPerformed(lipidQuantitationLipidSearchParameters.getIsPeakCorrectionPerformed());
            lipidQuantitationSearchParameters.setMinDeltaMassFormula(lipidQuantitationLipidSearchParameters.getMinDeltaMassFormula());
            lipidQuantitationSearchParameters.setNeutralLossFormula(lipidQuantitationLipidSearchParameters.getNeutralLossFormula());
            lipidQuantitationSearchParameters.setNoOfFaThatHaveAllAdducts(lipidQuantitationLipidSearchParameters.getNoOfFAThatHaveAllAdducts());
            lipidQuantitationSearchParameters.setPolarity(lipidQuantitationLipidSearchParameters.getPolarity());
            // Each selected fragment is converted from LipidQuantitationFragmentDetails to
            // LipidQuantitationFragmentsInfo; getCategory and getSubClass feed setCategoryName and
            // setSubClassName.
            List oldSelectedFragmentList = lipidQuantitationLipidSearchParameters.getSelectedFragmentsList();
            List newSelectedFragmentList = null;
            int listSize = 0;
            // With a null old list, listSize stays 0, the loop is skipped and null is set on the
            // new object.
            if(oldSelectedFragmentList != null) {
                listSize = oldSelectedFragmentList.size();
                newSelectedFragmentList = new ArrayList();
            }
            for(int i=0; i<listSize; i++) {
                LipidQuantitationFragmentDetails lipidQuantitationFragmentDetails = (LipidQuantitationFragmentDetails)oldSelectedFragmentList.get(i);
                LipidQuantitationFragmentsInfo lipidQuantitationFragmentsInfo = new LipidQuantitationFragmentsInfo();
                lipidQuantitationFragmentsInfo.setAdducts(lipidQuantitationFragmentDetails.getAdducts());
                lipidQuantitationFragmentsInfo.setCategoryName(lipidQuantitationFragmentDetails.getCategory());
                lipidQuantitationFragmentsInfo.setClassName(lipidQuantitationFragmentDetails.getClassName());
                lipidQuantitationFragmentsInfo.setDatabaseName(lipidQuantitationFragmentDetails.getDatabaseName());
                lipidQuantitationFragmentsInfo.setFragmentName(lipidQuantitationFragmentDetails.getFragmentName());
                lipidQuantitationFragmentsInfo.setFragmentType(lipidQuantitationFragmentDetails.getFragmentType());
                lipidQuantitationFragmentsInfo.setSubClassName(lipidQuantitationFragmentDetails.getSubClass());
                newSelectedFragmentList.add(lipidQuantitationFragmentsInfo);
            }
            lipidQuantitationSearchParameters.setSelectedFragmentsList(newSelectedFragmentList);
            lipidQuantitationSearchParameters.setTargetMass(lipidQuantitationLipidSearchParameters.getTargetMass());
            lipidQuantitationSearchParameters.setTemplateAdductsList(lipidQuantitationLipidSearchParameters.getTemplateAdductsList());
            lipidQuantitationSearchParameters.setTemplateName(lipidQuantitationLipidSearchParameters.getTemplateName());
            lipidQuantitationSearchParameters.setTotalNoOfAdducts(lipidQuantitationLipidSearchParameters.getTotalNoOfAdducts());

            newObject = lipidQuantitationSearchParameters;
        } else if(oldObject instanceof LipidQuantitationSelectMSProfilesParameters) {
            LipidQuantitationSelectMSProfilesParameters lipidQuantitationSelectMsProfilesParameters = (LipidQuantitationSelectMSProfilesParameters)oldObject;
            LipidQuantitationSelectProfilesParameters lipidQuantitationSelectProfilesParameters = new LipidQuantitationSelectProfilesParameters();
            lipidQuantitationSelectProfilesParameters.setCentroidWithPeakWidth(lipidQuantitationSelectMsProfilesParameters.getCentroidWithPeakWidth());
            lipidQuantitationSelectProfilesParameters.setDataPreprocessingType(lipidQuantitationSelectMsProfilesParameters.getDataPreprocessingType());
            lipidQuantitationSelectProfilesParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            lipidQuantitationSelectProfilesParameters.setIsPeaksFromAllSamplesChacked(lipidQuantitationSelectMsProfilesParameters.getIsPeaksFromAllSamplesChacked());
            lipidQuantitationSelectProfilesParameters.setIsThresholdRelativeIntensity(lipidQuantitationSelectMsProfilesParameters.getIsThresholdRelativeIntensity());
            lipidQuantitationSelectProfilesParameters.setExperimnetName(lipidQuantitationSelectMsProfilesParameters.getExperimnetName());
            lipidQuantitationSelectProfilesParameters.setIsAverageIntensity(lipidQuantitationSelectMsProfilesParameters.getIsAverageIntensity());
            lipidQuantitationSelectProfilesParameters.setMzPrecisionUptoDecimalPoints(lipidQuantitationSelectMsProfilesParameters.getMZPrecisionUptoDecimalPoints());
            lipidQuantitationSelectProfilesParameters.setOriginalMsFileType(lipidQuantitationSelectMsProfilesParameters.getOriginalMSFileType());
            lipidQuantitationSelectProfilesParameters.setOriginalMsProfileNo(lipidQuantitationSelectMsProfilesParameters.getOriginalMSProfileNo());
            lipidQuantitationSelectProfilesParameters.setOriginalMsProfileParentName(lipidQuantitationSelectMsProfilesParameters.getOriginalMSProfileParentName());
            lipidQuantitationSelectProfilesParameters.setProfileNoSampleNameMap(lipidQuantitationSelectMsProfilesParameters.getProfileNoSampleNameMap());
            lipidQuantitationSelectProfilesParameters.setThresholdValue(lipidQuantitationSelectMsProfilesParameters.getThresholdValue());

            newObject = lipidQuantitationSelectProfilesParameters;
        } else if(oldObject instanceof GenerateReportHTPSearchResultsParam) {
            GenerateReportHTPSearchResultsParam generateReportHtpSearchResultsParam = (GenerateReportHTPSearchResultsParam)oldObject;
            GenerateHtpReportParameters generateHtpReportParameters = new GenerateHtpReportParameters();
            generateHtpReportParameters.setFileExtensionType(generateReportHtpSearchResultsParam.getFileExtensionType());
            generateHtpReportParameters.setFilePath(generateReportHtpSearchResultsParam.getFilePath());
            generateHtpReportParameters.setIntensityType(generateReportHtpSearchResultsParam.getIntensityType());
            generateHtpReportParameters.setIsToExportNoOfHits(generateReportHtpSearchResultsParam.getIsNoOfHits());
            generateHtpReportParameters.setIsToExportMsIonType(generateReportHtpSearchResultsParam.getMSIonType());
            generateHtpReportParameters.setIsToExportMatchedIons(generateReportHtpSearchResultsParam.getIsMatchedIons());
            generateHtpReportParameters.setIsToExportMsAbbreviation(generateReportHtpSearchResultsParam.getMSAbbreviation());
            generateHtpReportParameters.setIsToExportMsCarbonAndDoubleBond(generateReportHtpSearchResultsParam.getMSCarbonAndDoubleBond());
            generateHtpReportParameters.setIsToExportMsCategory(generateReportHtpSearchResultsParam.getMSCategory());
            generateHtpReportParameters.setIsToExportMsDeltaMass(generateReportHtpSearchResultsParam.getMSDeltaMass());
            generateHtpReportParameters.setIsToExportMsDriftTime(generateReportHtpSearchResultsParam.getMSDriftTime());
            generateHtpReportParameters.setIsToExportMsIntensity(generateReportHtpSearchResultsParam.getMSIntensity());
            generateHtpReportParameters.setIsToExportMsKeggId(generateReportHtpSearchResultsParam.getMSKEGGId());
            generateHtpReportParameters.setIsToExportMsLipidStructure(generateReportHtpSearchResultsParam.getMSLipidStructure());
            generateHtpReportParameters.setIsToExportMsMainClass(generateReportHtpSearchResultsParam.getMSMainClass());
            generateHtpReportParameters.setIsToExportMsmsAbbreviation(generateReportHtpSearchResultsParam.getMSMSAbbreviation());
            generateHtpReportParameters.setIsToExportMsmsCarbonAndDoubleBond(generateReportHtpSearchResultsParam.getMSMSCarbonAndDoubleBond());
            generateHtpReportParameters.setIsToExportMsmsCategory(generateReportHtpSearchResultsParam.getMSMSCategory());
            generateHtpReportParameters.setIsToExportMsmsChemicalComposition(generateReportHtpSearchResultsParam.getMSMSChemicalComposition());
            generateHtpReportParameters.setIsToExportMsmsDeltaMass(generateReportHtpSearchResultsParam.getMSMSDeltaMass());
            generateHtpReportParameters.setIsToExportMsmsExperimentalMz(generateReportHtpSearchResultsParam.getMSMSExperimentalMByZ());
            generateHtpReportParameters.setIsToExportMsmsIntensity(generateReportHtpSearchResultsParam.getMSMSIntensity());
            generateHtpReportParameters.setIsToExportMsmsKeggId(generateReportHtpSearchResultsParam.getMSMSKEGGId());
            generateHtpReportParameters.setIsToExportMsmsLipidRank(generateReportHtpSearchResultsParam.getMSMSLipidRank());
            generateHtpReportParameters.setIsToExportMsmsLipidScore(generateReportHtpSearchResultsParam.getMSMSLipidScore());
            generateHtpReportParameters.setIsToExportMsmsLipidStructure(generateReportHtpSearchResultsParam.getMSMSLipidStructure());
            generateHtpReportParameters.setIsToExportMsmsMainClass(generateReportHtpSearchResultsParam.getMSMSMainClass());
            generateHtpReportParameters.setIsToExportMsmsNoOfCcDoubleBond(generateReportHtpSearchResultsParam.getMSMSNoOfCCDoubleBond());
            generateHtpReportParameters.setIsToExportMsmsNoOfDoubleBond(generateReportHtpSearchResultsParam.getMSMSNoOfDoubleBond());
            generateHtpReportParameters.setIsToExportMsmsNoOfHits(generateReportHtpSearchResultsParam.getIsMSMSNoOfHits());
            generateHtpReportParameters.setIsToExportMsmsNoOfTripleBond(generateReportHtpSearchResultsParam.getMSMSNoOfTripleBond());
            generateHtpReportParameters.setIsToExportMsmsRetentionTime(generateReportHtpSearchResultsParam.getMSMSRetentionTime());
            generateHtpReportParameters.setIsToExportMsmsSubClass(generateReportHtpSearchResultsParam.getMSMSSubClass());
            generateHtpReportParameters.setIsToExportMsmsTheoreticalMz(generateReportHtpSearchResultsParam.getMSMSTheoreticalMByZ());
            generateHtpReportParameters.setIsToExportMsMz(generateReportHtpSearchResultsParam.getMSMByZ());
            generateHtpReportParameters.setIsToExportMsNoOfCcDoubleBond(generateReportHtpSearchResultsParam.getMSNoOfCCDoubleBond());
            generateHtpReportParameters.setIsToExportMsNoOfDoubleBond(generateReportHtpSearchResultsParam.getMSNoOfDoubleBond());
            generateHtpReportParameters.setIsToExportMsNoOfTripleBond(generateReportHtpSearchResultsParam.getMSNoOfTripleBond());
            generateHtpReportParameters.setIsToExportMsRetentionTime(generateReportHtpSearchResultsParam.getMSRetentionTime());
            generateHtpReportParameters.setIsToExportMsSubClass(generateReportHtpSearchResultsParam.getMSSubClass());
            generateHtpReportParameters.setIsWatersProfilesHtp(generateReportHtpSearchResultsParam.getIsWatersProfilesHTP());
            generateHtpReportParameters.setMatchedLipidsValue(generateReportHtpSearchResultsParam.getMatchedLipidsValue());
            generateHtpReportParameters.setMsmsOrder(generateReportHtpSearchResultsParam.getMSMSOrder());
            generateHtpReportParameters.setMsmsSortByOption(generateReportHtpSearchResultsParam.getMSMSSortByOption());
            generateHtpReportParameters.setMsmsThenByOption(generateReportHtpSearchResultsParam.getMSMSThenByOption());
            generateHtpReportParameters.setMsOrder(generateReportHtpSearchResultsParam.getMSOrder());
            generateHtpReportParameters.setMsSortByOption(generateReportHtpSearchResultsParam.getMSSortByOption());
            generateHtpReportParameters.setMsThenByOption(generateReportHtpSearchResultsParam.getMSThenByOption());
            generateHtpReportParameters.setPredictedStructureValue(generateReportHtpSearchResultsParam.getPredictedStructureValue());

            newObject = generateHtpReportParameters;
        } else if(oldObject instanceof LCMSDataAnalysisParameter) {
            LCMSDataAnalysisParameter oldLcmsDataAnalysisParameter = (LCMSDataAnalysisParameter)oldObject;
            // The first constructor argument is true exactly when the old object has no peak
            // detection parameters; the second is the RT-only peak detection type, also used for
            // the detection parameters built below.
            LcmsDataAnalysisParameters newLcmsDataAnalysisParameters = new LcmsDataAnalysisParameters(oldLcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters() == null, IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY);
            newLcmsDataAnalysisParameters.setAdductRetentionTol(oldLcmsDataAnalysisParameter.getAdductRetentionTol());
            newLcmsDataAnalysisParameters.setDeconvoluteAlgo(oldLcmsDataAnalysisParameter.getDeconvoluteAlgo());
            newLcmsDataAnalysisParameters.setDeconvoluteBaseLineLevel(oldLcmsDataAnalysisParameter.getDeconvoluteBaseLineLevel());
            newLcmsDataAnalysisParameters.setDeconvoluteMaxPeak(oldLcmsDataAnalysisParameter.getDeconvoluteMaxPeak());
            newLcmsDataAnalysisParameters.setDeconvoluteMinimumHeight(oldLcmsDataAnalysisParameter.getDeconvoluteMinimumHeight());
            newLcmsDataAnalysisParameters.setDeconvoluteMinPeak(oldLcmsDataAnalysisParameter.getDeconvoluteMinPeak());
            newLcmsDataAnalysisParameters.setErrorTolerance(oldLcmsDataAnalysisParameter.getErrorTolerance());
            newLcmsDataAnalysisParameters.setErrorToleranceDefaultMda(oldLcmsDataAnalysisParameter.getErrorToleranceDefault_MDA());
            newLcmsDataAnalysisParameters.setErrorToleranceDefaultPpm(oldLcmsDataAnalysisParameter.getErrorToleranceDefault_PPM());
            newLcmsDataAnalysisParameters.setErrorToleranceUnit(oldLcmsDataAnalysisParameter.getErrorToleranceUnit());
            newLcmsDataAnalysisParameters.setIonMode(oldLcmsDataAnalysisParameter.getIonMode());
            newLcmsDataAnalysisParameters.setIsAdductRetentionAbsoluteValue(oldLcmsDataAnalysisParameter.isAdductRetentionAbsoluteValue());
            newLcmsDataAnalysisParameters.setIsAllAdduct(oldLcmsDataAnalysisParameter.isAllAdduct());
            newLcmsDataAnalysisParameters.setIsAllHigherIsotopes(oldLcmsDataAnalysisParameter.isAllHigherIsotopes());
            newLcmsDataAnalysisParameters.setIsDeisotopePeaks(oldLcmsDataAnalysisParameter.isDeisotopePeaks());
            newLcmsDataAnalysisParameters.setIsotopeCharge(oldLcmsDataAnalysisParameter.getIsotopeCharge());
            newLcmsDataAnalysisParameters.setIsPeakAlignment(oldLcmsDataAnalysisParameter.isPeakAlignment());
            newLcmsDataAnalysisParameters.setIsPeakListSelected(oldLcmsDataAnalysisParameter.isPeakListSelected());
            newLcmsDataAnalysisParameters.setMsLevel(oldLcmsDataAnalysisParameter.getMsLevel());
            newLcmsDataAnalysisParameters.setMzTolerance(oldLcmsDataAnalysisParameter.getMzTolerance());
            newLcmsDataAnalysisParameters.setPpmTolerance(oldLcmsDataAnalysisParameter.getPpmTolerance());
            newLcmsDataAnalysisParameters.setSampleName(oldLcmsDataAnalysisParameter.getSampleName());
            newLcmsDataAnalysisParameters.setSmoothFilterWidth(oldLcmsDataAnalysisParameter.getSmoothFilterWidth());

            // A null here leaves the new object without alignment parameters, since the setter at
            // the end of this block is not reached.
            LCMSDataAnalysisPeakAlignmentParameter oldLcmsDataAnalysisPeakAlignmentParameter = oldLcmsDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
            if(oldLcmsDataAnalysisPeakAlignmentParameter != null) {
                LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters = new LcmsPeakAlignmentParameters();
                lcmsPeakAlignmentParameters.setAddedSampleNameAmountNumberMap(oldLcmsDataAnalysisPeakAlignmentParameter.getAddedSampleNameAmountNumberMap());
                lcmsPeakAlignmentParameters.setAlignedPeaklistName(oldLcmsDataAnalysisPeakAlignmentParameter.getAlignedPeaklistName());
                lcmsPeakAlignmentParameters.setBlankTypePeakListNameList(oldLcmsDataAnalysisPeakAlignmentParameter.getBlankTypePeakListNameList());
                lcmsPeakAlignmentParameters.setIsAlignByAdductRetainingCompounds(oldLcmsDataAnalysisPeakAlignmentParameter.isAlignByAdductRetainingCompounds());
                lcmsPeakAlignmentParameters.setIsAllUnalignedPeak(oldLcmsDataAnalysisPeakAlignmentParameter.isAllUnalignedPeak());
                lcmsPeakAlignmentParameters.setIsGaleShapelyAlgorithm(oldLcmsDataAnalysisPeakAlignmentParameter.isGaleShapelyAlgorithm());
                lcmsPeakAlignmentParameters.setIsObseredSamples(oldLcmsDataAnalysisPeakAlignmentParameter.isObseredSamples());
                lcmsPeakAlignmentParameters.setIsObservedReplicatesOfSamples(oldLcmsDataAnalysisPeakAlignmentParameter.isObservedReplicatesOfSamples());
                lcmsPeakAlignmentParameters.setIsPeakNotObservedInQcSample(oldLcmsDataAnalysisPeakAlignmentParameter.isPeakNotObservedInQCSample());
                lcmsPeakAlignmentParameters.setIsPeakObservedInBlank(oldLcmsDataAnalysisPeakAlignmentParameter.isPeakObservedInBlank());
                lcmsPeakAlignmentParameters.setIsPvalueRangeSelected(oldLcmsDataAnalysisPeakAlignmentParameter.isPValueRangeSelected());
                lcmsPeakAlignmentParameters.setIsRansacAlgorithm(oldLcmsDataAnalysisPeakAlignmentParameter.isRansacAlgorithm());
                lcmsPeakAlignmentParameters.setIsRansacWithGapFilling(oldLcmsDataAnalysisPeakAlignmentParameter.isRANSACWithGapFilling());
                lcmsPeakAlignmentParameters.setIsRemoveRowsWithSameMByZAndRt(oldLcmsDataAnalysisPeakAlignmentParameter.isRemoveRowsWithSameMBYZAndRT());
                lcmsPeakAlignmentParameters.setObseredSamplesValue(oldLcmsDataAnalysisPeakAlignmentParameter.getObseredSamplesValue());
                lcmsPeakAlignmentParameters.setPeakListNameAndSampleTypeMap(oldLcmsDataAnalysisPeakAlignmentParameter.getPeakListNameAndSampleTypeMap());
                lcmsPeakAlignmentParameters.setPeakNotObservedInQcSampleValue(oldLcmsDataAnalysisPeakAlignmentParameter.getPeakNotObservedInQCSampleValue());
                lcmsPeakAlignmentParameters.setPvalueRangeFromValue(oldLcmsDataAnalysisPeakAlignmentParameter.getPValueRangeFromValue());
                lcmsPeakAlignmentParameters.setPvalueRangeToValue(oldLcmsDataAnalysisPeakAlignmentParameter.getPValueRangeToValue());
                lcmsPeakAlignmentParameters.setRetentionTimeAfterCorrection(oldLcmsDataAnalysisPeakAlignmentParameter.getRetentionTimeAfterCorrection());
                lcmsPeakAlignmentParameters.setRetentionTimeBeforeCorrection(oldLcmsDataAnalysisPeakAlignmentParameter.getRetentionTimeBeforeCorrection());
                lcmsPeakAlignmentParameters.setSelectedPeakListNameList(oldLcmsDataAnalysisPeakAlignmentParameter.getSelectedPeakListNames());
                lcmsPeakAlignmentParameters.setObservedReplicatesOfSamplesValue(oldLcmsDataAnalysisPeakAlignmentParameter.isObservedReplicatesOfSamplesValue());

                // Old structure: peak list name to (chromatographic peak to adduct list); the
                // peaks used as keys must be converted to new peak types.
                Map oldDataFileAndPeaksAddedIntoCidInfoMap = oldLcmsDataAnalysisPeakAlignmentParameter.getDataFileAndPeaksAddedIntoCIDInfoMap();
                // Starts as an empty map, so the new object receives an empty map rather than null
                // when the old map is null or empty.
                Map newDataFileAndPeaksAddedIntoCidInfoMap = new HashMap();
                // The condition only skips the conversion loop; the result of that case is the
                // empty map created above.
                if(oldDataFileAndPeaksAddedIntoCidInfoMap != null && oldDataFileAndPeaksAddedIntoCidInfoMap.size() > 0) {
                    newDataFileAndPeaksAddedIntoCidInfoMap = new HashMap();
                    Iterator mapIterator = oldDataFileAndPeaksAddedIntoCidInfoMap.keySet().iterator();
                    Map inputPeakAndOthersPeaksInfoMap = null;
                    Map newMap = new HashMap();
                    String peakListName = "";
                    List adductListOld = null;
                    while (mapIterator.hasNext()) {
                        peakListName = (String)mapIterator.next();
                        // A null inner map is carried over as null under the same peak list name,
                        // as the else branch below shows.
                        inputPeakAndOthersPeaksInfoMap = (Map)oldDataFileAndPeaksAddedIntoCidInfoMap.get(peakListName);
                        if(inputPeakAndOthersPeaksInfoMap != null) {
                            newMap = new HashMap();
                            Iterator inputPeakAndOthersPeaksInfoMapIterator = inputPeakAndOthersPeaksInfoMap.keySet().iterator();
                            while (inputPeakAndOthersPeaksInfoMapIterator.hasNext()) {
                                // Each key must be a ChromatographicPeak, or the cast throws and
                                // copyData skips the row.
                                ChromatographicPeak peak = (ChromatographicPeak)inputPeakAndOthersPeaksInfoMapIterator.next();
                                // Converts the peak together with its own raw data file; an
                                // unrecognised peak subtype yields null, and HashMap then stores
                                // that entry under a null key, so several such peaks end up as one
                                // entry holding the last value.
                                LcmsChromatographicPeak newPeak = getUpdatesChromatographicPeakObject(peak);
                                adductListOld =  (List)inputPeakAndOthersPeaksInfoMap.get(peak);
                                // Both branches store the same value, so a null adduct list is
                                // kept as null.
                                if(adductListOld != null) {
                                    newMap.put(newPeak, adductListOld);
                                }else{
                                    newMap.put(newPeak, null);
                                }
                            }
                            // Stored under the same peak list name, so lookups by name work on the
                            // new map as they did on the old one.
                            newDataFileAndPeaksAddedIntoCidInfoMap.put(peakListName, newMap);
                        }else{
                            newDataFileAndPeaksAddedIntoCidInfoMap.put(peakListName, null);
                        }
                    }
                }
                // Set whether or not any entries were converted, so the getter on the new object
                // does not return null from this path.
                lcmsPeakAlignmentParameters.setDataFileAndPeaksAddedIntoCidInfoMap(newDataFileAndPeaksAddedIntoCidInfoMap);

                // The nested PCA parameters are converted only when present and are attached to
                // the new alignment parameters at the end of this block.
                DifferentialAnalysisPCAParameter oldDifferentialAnalysisPcaParameter = oldLcmsDataAnalysisPeakAlignmentParameter.getDifferentialAnalysisPCAParameter();
                if(oldDifferentialAnalysisPcaParameter != null) {
                    LcmsDifferentialAnalysisPcaParameters lcmsDifferentialAnalysisPcaParameters = new LcmsDifferentialAnalysisPcaParameters();
                    lcmsDifferentialAnalysisPcaParameters.setPeakListNoSampleNameMap(oldDifferentialAnalysisPcaParameter.getPeakListNoSampleNameMap());
                    lcmsDifferentialAnalysisPcaParameters.setBasePeakListNameNumberMap(oldDifferentialAnalysisPcaParameter.getBasePeakListNameNumberMap());
                    lcmsDifferentialAnalysisPcaParameters.setFileNameAndAmountOfSampleMap(oldDifferentialAnalysisPcaParameter.getFileNameAndAmountOfSampleMap());
                    lcmsDifferentialAnalysisPcaParameters.setIsCorrelationLoadingEllipseVisible(oldDifferentialAnalysisPcaParameter.getCorrelationLoadingEllipseVisible());
                    lcmsDifferentialAnalysisPcaParameters.setIsMeanCentredOptionSelected(oldDifferentialAnalysisPcaParameter.getMeanCentredOptionSelected());
                    lcmsDifferentialAnalysisPcaParameters.setIsOnlyNormalizationPerformed(oldDifferentialAnalysisPcaParameter.isOnlyNormalizationPerformed());
                    lcmsDifferentialAnalysisPcaParameters.setIsRansacWithGapFilling(oldDifferentialAnalysisPcaParameter.isRANSACWithGapFilling());
                    lcmsDifferentialAnalysisPcaParameters.setResponseType(oldDifferentialAnalysisPcaParameter.getResponseType());
                    lcmsDifferentialAnalysisPcaParameters.setSampleNameAndPeakListNamesMap(oldDifferentialAnalysisPcaParameter.getSampleNameAndPeakListNamesMap());
                    lcmsDifferentialAnalysisPcaParameters.setSampleNameDescriptionMap(oldDifferentialAnalysisPcaParameter.getSampleNameDescriptionMap());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistFileNameList(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistFileNameList());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistId(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistID());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistIndexList(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistIndexList());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistName(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistName());

                    // The normalization parameters nested in the PCA parameters; absent ones leave
                    // the new PCA parameters without normalization settings.
                    NormalizationAlgorithmParameter oldNormalizationAlgorithmParameter = oldDifferentialAnalysisPcaParameter.getNormalizationAlgorithmParameter();
                    if(oldNormalizationAlgorithmParameter != null) {
                        LcmsNormalizationAlgorithmParameters lcmsNormalizationAlgorithmParameters = new LcmsNormalizationAlgorithmParameters();
                        lcmsNormalizationAlgorithmParameters.setBaseFileNameNormalizationFactorMap(oldNormalizationAlgorithmParameter.getBaseFileNameNormalizationFactorMap());
                        lcmsNormalizationAlgorithmParameters.setDataCenteringOrScaling(oldNormalizationAlgorithmParameter.getDataCenteringOrScaling());
                        lcmsNormalizationAlgorithmParameters.setDataTransformation(oldNormalizationAlgorithmParameter.getDataTransformation());
                        lcmsNormalizationAlgorithmParameters.setFileNameWithInternalStandardAndNormFactorMap(oldNormalizationAlgorithmParameter.getFileNameWithInternalStandardAndNormFactorMap());
                        lcmsNormalizationAlgorithmParameters.setInternalStandardIdAndIndexMap(oldNormalizationAlgorithmParameter.getInternalStandardIDAndIndexMap());
                        lcmsNormalizationAlgorithmParameters.setIsCenteringOrScaling(oldNormalizationAlgorithmParameter.isCenteringOrScaling());
                        lcmsNormalizationAlgorithmParameters.setIsNormalization(oldNormalizationAlgorithmParameter.isNormalization());
                        lcmsNormalizationAlgorithmParameters.setIsReplacePcaSearchResultsWithIsResults(oldNormalizationAlgorithmParameter.isReplacePCASearchResultsWithISResults());
                        lcmsNormalizationAlgorithmParameters.setIsTransformation(oldNormalizationAlgorithmParameter.isTransformation());
                        lcmsNormalizationAlgorithmParameters.setMassTolerance(oldNormalizationAlgorithmParameter.getMassTolerance());
                        lcmsNormalizationAlgorithmParameters.setNormalizationTechnique(oldNormalizationAlgorithmParameter.getNormalizationTechnique());
                        lcmsNormalizationAlgorithmParameters.setRtTolerance(oldNormalizationAlgorithmParameter.getRTTolerance());
                        lcmsNormalizationAlgorithmParameters.setSelectedReferenceSampleName(oldNormalizationAlgorithmParameter.getSelectedReferenceSampleName());

                        // Internal standard entries are rebuilt one by one from
                        // PCAInternalStandardNormalizationData to
                        // LcmsPcaInternalStandardNormalizationData.
                        List<PCAInternalStandardNormalizationData> pcaInternalStandardNormalizationDataList = oldNormalizationAlgorithmParameter.getPCAInternalStandardNormalizationDataList();
                        // With a null list the setter is not called, leaving the new list at
                        // whatever the new class starts with.
                        if(pcaInternalStandardNormalizationDataList != null) {
                            int listSize = pcaInternalStandardNormalizationDataList.size();
                            PCAInternalStandardNormalizationData oldPcaInternalStandardNormalizationData = null;
                            List<LcmsPcaInternalStandardNormalizationData> lcmsPcaIsNormalizationDataList = new ArrayList<>();
                            for(int i=0; i<listSize; i++) {
                                oldPcaInternalStandardNormalizationData = pcaInternalStandardNormalizationDataList.get(i);
                                // Null entries are dropped, so the new list can be shorter than
                                // the old; example: three entries with a null in the middle give
                                // two.
                                if(oldPcaInternalStandardNormalizationData != null) {
                                    LcmsPcaInternalStandardNormalizationData lcmsPcaInternalStandardNormalizationData = new LcmsPcaInternalStandardNormalizationData();
                                    lcmsPcaInternalStandardNormalizationData.setChemicalTaxonomyMapForCalibration(oldPcaInternalStandardNormalizationData.getChemicalTaxonomyMapForCalibration());
                                    lcmsPcaInternalStandardNormalizationData.setInternalStandardAmount(oldPcaInternalStandardNormalizationData.getInternalStandardAmount());
                                    lcmsPcaInternalStandardNormalizationData.setInternalStandardId(oldPcaInternalStandardNormalizationData.getInternalStandardID());
                                    lcmsPcaInternalStandardNormalizationData.setInternalStandardMzValue(oldPcaInternalStandardNormalizationData.getInternalStandardMZValue());
                                    lcmsPcaInternalStandardNormalizationData.setMetaboliteClass(oldPcaInternalStandardNormalizationData.getMetaboliteClass());
                                    lcmsPcaInternalStandardNormalizationData.setMetaboliteSubClass(oldPcaInternalStandardNormalizationData.getMetaboliteSubClass());
                                    lcmsPcaInternalStandardNormalizationData.setRetentionTime(oldPcaInternalStandardNormalizationData.getRetentionTime());
                                    lcmsPcaIsNormalizationDataList.add(lcmsPcaInternalStandardNormalizationData);
                                }
                            }
                            // The relative order of the non-null entries is kept.
                            lcmsNormalizationAlgorithmParameters.setLcmsPcaInternalStandardNormalizationDataList(lcmsPcaIsNormalizationDataList);
                        }

                        lcmsDifferentialAnalysisPcaParameters.setLcmsNormalizationAlgorithmParameters(lcmsNormalizationAlgorithmParameters);
                    }
                    lcmsPeakAlignmentParameters.setLcmsDifferentialAnalysisPcaParameters(lcmsDifferentialAnalysisPcaParameters);
                }
                newLcmsDataAnalysisParameters.setLcmsPeakAlignmentParameters(lcmsPeakAlignmentParameters);
            }

            // Peak detection settings are rebuilt only when present, which is also what decided
            // the first constructor argument above.
            PeakDetectionAndPickingParameters oldPeakDetectionAndPickingParameters = oldLcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters();
            if(oldPeakDetectionAndPickingParameters != null) {
                // Built with the same RT-only detection type passed to the outer constructor.
                LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters = new LcmsPeakDetectionAndPickingParameters(IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY);
                lcmsPeakDetectionAndPickingParameters.setAdductMzTolerance(oldPeakDetectionAndPickingParameters.getAdductMZTolerance());
                lcmsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(oldPeakDetectionAndPickingParameters.getAdductMZToleranceUnit());
                lcmsPeakDetectionAndPickingParameters.setAdductRetentionTol(oldPeakDetectionAndPickingParameters.getAdductRetentionTol());
                lcmsPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(oldPeakDetectionAndPickingParameters.getDeconvoluteIsomersType());
                lcmsPeakDetectionAndPickingParameters.setFtmsMassResolution(oldPeakDetectionAndPickingParameters.getFTMSMassResolution());
                lcmsPeakDetectionAndPickingParameters.setFtmsPeakModel(oldPeakDetectionAndPickingParameters.getFTMSPeakModel());
                lcmsPeakDetectionAndPickingParameters.setFtmsSuffix(oldPeakDetectionAndPickingParameters.getFTMSSuffix());
                lcmsPeakDetectionAndPickingParameters.setIonMode(oldPeakDetectionAndPickingParameters.getIonMode());
                lcmsPeakDetectionAndPickingParameters.setIsAdductRetentionAbsoluteValue(oldPeakDetectionAndPickingParameters.isAdductRetentionAbsoluteValue());
                lcmsPeakDetectionAndPickingParameters.setIsChrmatogramWithAdductSearch(oldPeakDetectionAndPickingParameters.isChrmatogramWithAdductSearch());
                lcmsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(oldPeakDetectionAndPickingParameters.getDeconvoluteIsomersTypeSeleted());
                lcmsPeakDetectionAndPickingParameters.setIsDeisotopePeaks(oldPeakDetectionAndPickingParameters.isDeisotopePeaks());
                lcmsPeakDetectionAndPickingParameters.setIsFtmsShoulderPeakFilter(oldPeakDetectionAndPickingParameters.isFTMSShoulderPeakFilter());
                lcmsPeakDetectionAndPickingParameters.setIsMaxFoldDiffChecked(oldPeakDetectionAndPickingParameters.isMaxFoldDiffChecked());
                lcmsPeakDetectionAndPickingParameters.setIsotopeCharge(oldPeakDetectionAndPickingParameters.getIsotopeCharge());
                lcmsPeakDetectionAndPickingParameters.setIsRemovePeakWithBaseLineChecked(oldPeakDetectionAndPickingParameters.isRemovePeakWithBaseLineChecked());
                lcmsPeakDetectionAndPickingParameters.setIsRemovePeakWithLocalMaximaChecked(oldPeakDetectionAndPickingParameters.isRemovePeakWithLocalMaximaChecked());
                lcmsPeakDetectionAndPickingParameters.setIsToSmooth(oldPeakDetectionAndPickingParameters.getIsToSmooth());
                lcmsPeakDetectionAndPickingParameters.setMassDetector(oldPeakDetectionAndPickingParameters.getMassDetector());
                lcmsPeakDetectionAndPickingParameters.setMassListName(oldPeakDetectionAndPickingParameters.getMassListName());
                lcmsPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(oldPeakDetectionAndPickingParameters.getMaximumFoldDiffOfHighAndLowPeak());
                lcmsPeakDetectionAndPickingParameters.setMaxPeakDuration(oldPeakDetectionAndPickingParameters.getMaxPeakDuration());
                lcmsPeakDetectionAndPickingParameters.setMinimumHeight(oldPeakDetectionAndPickingParameters.getMinimumHeight());
                lcmsPeakDetectionAndPickingParameters.setMinimumHeightWrtBasePeakOfXic(oldPeakDetectionAndPickingParameters.getMinimumHeight_WRT_Base_Peak_Of_XIC());
                lcmsPeakDetectionAndPickingParameters.setMinTimeSpan(oldPeakDetectionAndPickingParameters.getMinTimeSpan());
                lcmsPeakDetectionAndPickingParameters.setNoiseLevel(oldPeakDetectionAndPickingParameters.getNoiseLevel());
                lcmsPeakDetectionAndPickingParameters.setProfileName(oldPeakDetectionAndPickingParameters.getProfileName());
                lcmsPeakDetectionAndPickingParameters.setProfileNoSampleNameMap(oldPeakDetectionAndPickingParameters.getProfileNoSampleNameMap());
                lcmsPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(oldPeakDetectionAndPickingParameters.getRemovePeakWithBaseLineValue());
                lcmsPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(oldPeakDetectionAndPickingParameters.getRemovePeakWithLocalMaximaValue());
                lcmsPeakDetectionAndPickingParameters.setSelectedProfileName(oldPeakDetectionAndPickingParameters.getSelectedProfileName());
                lcmsPeakDetectionAndPickingParameters.setSuffix(oldPeakDetectionAndPickingParameters.getSuffix());

                // Every AdductType in the old list is copied into a new LcmsAdductType; charge
                // state, multiple-adduct flag, mass difference, mass type prefix and name are
                // carried over.
                List<AdductType> adductTypeList=  oldPeakDetectionAndPickingParameters.getAdductList();
                if(adductTypeList != null) {
                    int size = adductTypeList.size();
                    AdductType adductTypeObj = null;
                    ArrayList<LcmsAdductType> newAdductTypeList = new ArrayList<LcmsAdductType>();
                    LcmsAdductType lcmsAdductType = null;
                    for (int i = 0; i < size; i++) {
                        adductTypeObj = adductTypeList.get(i);
                        lcmsAdductType = new LcmsAdductType();
                        // The old getter is spelled getChargestate; its value feeds
                        // setChargeState.
                        lcmsAdductType.setChargeState(adductTypeObj.getChargestate());
                        lcmsAdductType.setIsMultipleAdduct(adductTypeObj.isMultipleAdduct());
                        lcmsAdductType.setMassDifference(adductTypeObj.getMassDifference());
                        lcmsAdductType.setMassTypePrefix(adductTypeObj.getMassTypePrefix());
                        lcmsAdductType.setName(adductTypeObj.getName());
                        newAdductTypeList.add(lcmsAdductType);
                    }
                    lcmsPeakDetectionAndPickingParameters.setAdductList(newAdductTypeList);
                }

                // Old structure: name to (integer key to List of AdductType); the same nested
                // shape is rebuilt with LcmsAdductType values.
                Map oldAdductListMap = oldPeakDetectionAndPickingParameters.getAdductListMap();
                if(oldAdductListMap != null) {
                    Object[] keyArray = null;
                    int oldValueMapKey;
                    Object[] oldValueMapkeyArray = null;
                    // Keys are cast to String below, so any non-string key throws
                    // ClassCastException and copyData skips the row.
                    keyArray = oldAdductListMap.keySet().toArray();
                    String keyName = "";
                    AdductType adductTypeObj = null;
                    ArrayList<LcmsAdductType> newAdductTypeList = new ArrayList<LcmsAdductType>();
                    LcmsAdductType lcmsAdductType = null;
                    // A HashMap, so key order in the new map is not tied to the old map's order.
                    Map<String, Map<LcmsAdductType,List>> newAdductListMap = new HashMap<String, Map<LcmsAdductType,List>>();
                    Map oldValueMap = null;
                    Map newValueMap = null;
                    for (int i = 0; i < keyArray.length; i++) {
                        keyName = (String)keyArray[i];
                        oldValueMap = (Map)oldAdductListMap.get(keyName);
                        // A null inner map for a name throws NullPointerException here, which
                        // copyData catches by skipping the row.
                        oldValueMapkeyArray = oldValueMap.keySet().toArray();
                        newValueMap = new HashMap<>();
                        for(int j=0; j<oldValueMapkeyArray.length; j++) {
                            // The (int) cast unboxes an Integer key; keys of any other type throw
                            // ClassCastException.
                            oldValueMapKey = (int)oldValueMapkeyArray[j];
                            adductTypeList=  (List)oldValueMap.get(oldValueMapKey);
                            // each key gets its own converted list
                            newAdductTypeList = new ArrayList<LcmsAdductType>();
                            // A null adduct list under a key throws NullPointerException here.
                            int size = adductTypeList.size();
                            for (int k = 0; k < size; k++) {
                                adductTypeObj = adductTypeList.get(k);
                                lcmsAdductType = new LcmsAdductType();
                                lcmsAdductType.setChargeState(adductTypeObj.getChargestate());
                                lcmsAdductType.setIsMultipleAdduct(adductTypeObj.isMultipleAdduct());
                                lcmsAdductType.setMassDifference(adductTypeObj.getMassDifference());
                                lcmsAdductType.setMassTypePrefix(adductTypeObj.getMassTypePrefix());
                                lcmsAdductType.setName(adductTypeObj.getName());
                                newAdductTypeList.add(lcmsAdductType);
                            }
                            // The int key is boxed back to Integer, so lookups by the same number
                            // match in the new map.
                            newValueMap.put(oldValueMapKey, newAdductTypeList);
                        }
                        // Each name keeps its own map; the next name starts from a new HashMap.
                        newAdductListMap.put(keyName, newValueMap);
                    }
                    lcmsPeakDetectionAndPickingParameters.setAdductListMap(newAdductListMap);
                }
                newLcmsDataAnalysisParameters.setLcmsPeakDetectionAndPickingParameters(lcmsPeakDetectionAndPickingParameters);
            }
            newObject = newLcmsDataAnalysisParameters;
        } else {
            // Unrecognised types pass through unchanged, and copyData stores them exactly as they
            // were read.
            newObject = oldObject;
        }
        // Returns the converted object, the unchanged input, or null for null input.
        return newObject;
    }

	/**
	 * Builds a new LcmsRawData for an old raw data file, converting its m/z and RT range tables
	 * and then its scans. Each call creates a separate object, so converting two peaks that share
	 * one old file this way gives two distinct new files; the peak-list methods avoid that by
	 * converting each file once and passing it in.
	 */
	private LcmsRawData getUpdatedLcmsRawDataFileObject(
			LCMSRawDataFile lcmsRawDataFileObject) {
		
		LcmsRawData lcmsRawDataL=null;
		if(lcmsRawDataFileObject!=null){
			// The m/z table is always created, so copyLcmsRawDataFile receives an empty table, not
			// null, when the old table is null or empty.
			Hashtable<Integer, LcmsRange> newDataMzRangeL=new Hashtable<Integer, LcmsRange>();
			Hashtable<Integer, Range> oldDataMzRangeL=lcmsRawDataFileObject.getItsDataMZRange();
			// Hashtable holds no null keys or values, so each old range found here is non-null and
			// converts to a non-null LcmsRange.
			if(oldDataMzRangeL!=null&&oldDataMzRangeL.size()>0){
				Set<Integer> keysL=oldDataMzRangeL.keySet();
				Range rangeL=null;
				for(Integer key:keysL){
					// Hashtable never returns a null key from keySet, so this test always passes
					// for entries of a Hashtable.
					if(key!=null){
					rangeL=oldDataMzRangeL.get(key);
					newDataMzRangeL.put(key, getUpdatedRangeObject(rangeL));
					}
				}
			}
			
			// Unlike the m/z table, the RT table stays null when the old one is null or empty, and
			// that null is passed on to copyLcmsRawDataFile.
			Hashtable<Integer, Range> oldDataRtRangeL=lcmsRawDataFileObject.getItsDataRTRange();
			Hashtable<Integer, LcmsRange> newDataRtRangeL=null;
			if(oldDataRtRangeL!=null&&oldDataRtRangeL.size()>0){
				newDataRtRangeL=new Hashtable<Integer,LcmsRange>();
				Set<Integer> keysL=oldDataRtRangeL.keySet();
				Range rangeL=null;
				for(Integer key:keysL){
					rangeL=oldDataRtRangeL.get(key);
					newDataRtRangeL.put(key, getUpdatedRangeObject(rangeL));
				}
			}
			
			try {
				// Created with the old file's name; the object actually returned is the one
				// copyLcmsRawDataFile hands back on the next line.
				lcmsRawDataL=new LcmsRawData(lcmsRawDataFileObject.getName());
				
				// The return value replaces the variable, so any fields set by the constructor
				// matter only if copyLcmsRawDataFile carries them over.
				lcmsRawDataL=lcmsRawDataL.copyLcmsRawDataFile(lcmsRawDataFileObject,newDataMzRangeL,newDataRtRangeL);
				// Scans are copied after the ranges, into the object that copyLcmsRawDataFile
				// returned.
				lcmsRawDataL.copyStorableScans(lcmsRawDataFileObject.getItsScans(),lcmsRawDataL);
				
			} catch (Exception e) {
				// If the constructor throws, null is returned; if a later step throws, the partly
				// filled object is returned.
				e.printStackTrace();
			}
			
		}
		// Null when the input was null or construction failed.
		return lcmsRawDataL;
	}

	/**
	 * Copies m/z and intensity into a new LcmsSimpleDataPoint; null input gives null output.
	 */
	private LcmsSimpleDataPoint getUpdatedSimpleDataPointObject(
			SimpleDataPoint simpleDataPointObj) {
		LcmsSimpleDataPoint lcmsSimpleDataPointObj=null;
		if(simpleDataPointObj!=null){
			lcmsSimpleDataPointObj=new LcmsSimpleDataPoint();
			lcmsSimpleDataPointObj.setMz(simpleDataPointObj.getMZ());
			lcmsSimpleDataPointObj.setIntensity(simpleDataPointObj.getIntensity());
		}
		return lcmsSimpleDataPointObj;
	}

	/**
	 * Copies m/z and intensity, then converts the raw data points behind this exact-m/z point
	 * through getUpdatedDataPoints, which can recurse back here for nested exact points.
	 */
	private LcmsExactMzDataPoint getUpdatedExactMzDataPointObject(
			ExactMzDataPoint exactMzDataPointObj) {
		LcmsExactMzDataPoint lcmsExactMzDataPointObjL=null;
		if(exactMzDataPointObj!=null){
			lcmsExactMzDataPointObjL=new LcmsExactMzDataPoint();
			lcmsExactMzDataPointObjL.setMz(exactMzDataPointObj.getMZ());
			lcmsExactMzDataPointObjL.setIntensity(exactMzDataPointObj.getIntensity());
			// A null array stays null after conversion.
			DataPoint[] dataPointsArrayL=exactMzDataPointObj.getRawDataPoints();
			lcmsExactMzDataPointObjL.setRawDataPoints(getUpdatedDataPoints(dataPointsArrayL));
			
		}
		return lcmsExactMzDataPointObjL;
	}

	/**
	 * Converts an array element by element, keeping its length and positions. ExactMzDataPoint
	 * elements keep their raw points; any other element is cast to SimpleDataPoint, so a DataPoint
	 * of another class throws ClassCastException. A null element fails the instanceof test, passes
	 * the cast as null and comes back as null, so null slots stay null.
	 */
	private LcmsDataPoint[] getUpdatedDataPoints(
			DataPoint[] dataPointArray) {
		LcmsDataPoint[] lcmsDataPointArrayL=null;
		if(dataPointArray!=null){
			// Same length as the input, so index i of the result matches index i of the source.
			lcmsDataPointArrayL=new LcmsDataPoint[dataPointArray.length];
			for(int i=0;i<dataPointArray.length;i++){
				DataPoint dataPointObjL=dataPointArray[i];
				// Exact points are tested first because they carry raw data points that a plain
				// copy would lose.
				if(dataPointObjL instanceof ExactMzDataPoint){
					lcmsDataPointArrayL[i]=getUpdatedExactMzDataPointObject((ExactMzDataPoint)dataPointObjL);
				}
				else{
					lcmsDataPointArrayL[i]=getUpdatedSimpleDataPointObject((SimpleDataPoint)dataPointObjL);
				}
			}
		}
		else{
			return lcmsDataPointArrayL;
		}
		return lcmsDataPointArrayL;
	}

	/**
	 * Converts a simple scan with its data points, base peak, m/z range and its own raw data file,
	 * each converted afresh. Public, so code outside this class can convert single scans; null
	 * input gives null.
	 */
	public LcmsSimpleScan getUpdatedSimpleScanObject(SimpleScan simpleScanObj) {
		LcmsSimpleScan lcmsSimpleScanObjL=null;
		if(simpleScanObj!=null){
			lcmsSimpleScanObjL=new LcmsSimpleScan();
			// A null data point array comes back as null and is set as null.
			lcmsSimpleScanObjL.setDataPoints(getUpdatedDataPoints(simpleScanObj.getDataPoints()));
			// A scan without a raw data file keeps the new object's default for it.
			LCMSRawDataFile rawDataFile=simpleScanObj.getDataFile();
			if(rawDataFile!=null){
				lcmsSimpleScanObjL.setRawDataFile(getUpdatedLcmsRawDataFileObject(rawDataFile));
			}
			lcmsSimpleScanObjL.setScanNumber(simpleScanObj.getScanNumber());
			lcmsSimpleScanObjL.setMsLevel(simpleScanObj.getMSLevel());
			lcmsSimpleScanObjL.setPrecursorMz(simpleScanObj.getPrecursorMZ());
			lcmsSimpleScanObjL.setPrecursorCharge(simpleScanObj.getPrecursorCharge());
			lcmsSimpleScanObjL.setRetentionTime(simpleScanObj.getRetentionTime());
			lcmsSimpleScanObjL.setParentScanNumber(simpleScanObj.getParentScanNumber());
			lcmsSimpleScanObjL.setIsCentroided(simpleScanObj.isCentroided());
			lcmsSimpleScanObjL.setIsProfileData(simpleScanObj.isProfileData());
			// setParentScan receives the same parent scan number that setParentScanNumber received
			// three lines above.
			lcmsSimpleScanObjL.setParentScan(simpleScanObj.getParentScanNumber());
			lcmsSimpleScanObjL.setFragmentScans(simpleScanObj.getFragmentScanNumbers());
			// Same dispatch as getUpdatedDataPoints: exact points keep their raw points, others
			// are cast to SimpleDataPoint.
			DataPoint basePeak=simpleScanObj.getBasePeak();
			if(basePeak!=null){
			if(basePeak instanceof ExactMzDataPoint){
				lcmsSimpleScanObjL.setBasePeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint)basePeak));
			}
			else{
				lcmsSimpleScanObjL.setBasePeak(getUpdatedSimpleDataPointObject((SimpleDataPoint)basePeak));
			}
			}
			// No null check is needed here because getUpdatedRangeObject returns null for a null
			// range.
			lcmsSimpleScanObjL.setMzRange(getUpdatedRangeObject(simpleScanObj.getMZRange()));
			lcmsSimpleScanObjL.setTotalIonCurrent(simpleScanObj.getTIC());
			
		}
		return lcmsSimpleScanObjL;
	}

	/**
	 * Converts a simple mass list with its name, its peaks and, when the scan is a SimpleScan,
	 * that scan; other scan types leave the new list without a scan.
	 */
	private LcmsSimpleMassList getUpdatedSimpleMassListObject(
			SimpleMassList simpleMassListObj) {
		
		LcmsSimpleMassList lcmsSimpleMassListObjL=null;
		
		if(simpleMassListObj!=null){
			lcmsSimpleMassListObjL=new LcmsSimpleMassList();
			lcmsSimpleMassListObjL.setName(simpleMassListObj.getName());
			// A StorableScan here is not converted, unlike in getUpdatedStorableMassListObject.
			Scan scanL=simpleMassListObj.getScan();
			if(scanL!=null){
				if(scanL instanceof SimpleScan){
					lcmsSimpleMassListObjL.setScan(getUpdatedSimpleScanObject((SimpleScan)scanL));
				}
			}
			// The old list's data points become the new list's m/z peaks, element by element.
			lcmsSimpleMassListObjL.setMzPeaks(getUpdatedDataPoints(simpleMassListObj.getDataPoints()));
		}
		
		return lcmsSimpleMassListObjL;
	}

	/**
	 * Converts a storable mass list. Its raw data file is converted once, and the same converted
	 * object goes to both the list and, for a StorableScan, the scan, so the two share it; a
	 * SimpleScan instead converts its own raw data file inside getUpdatedSimpleScanObject.
	 */
	private LcmsStorableMassList getUpdatedStorableMassListObject(
			StorableMassList storableMassListObj) {
		
		LcmsStorableMassList lcmsStorableMassListObjL=null;
		if(storableMassListObj!=null){
			lcmsStorableMassListObjL=new LcmsStorableMassList();
			lcmsStorableMassListObjL.setName(storableMassListObj.getName());
			// The storage id is copied as is, so it keeps pointing at wherever the old data was
			// stored.
			lcmsStorableMassListObjL.setStorageId(storableMassListObj.getStorageID());
			Scan scanL=storableMassListObj.getScan();
			// Read first so that the storable scan below can reuse the converted file.
			LCMSRawDataFile lcmsRawDataFile=storableMassListObj.getItsRawDataFile();
			LcmsRawData lcmsRawDataL=null;
			if(lcmsRawDataFile!=null){
				lcmsRawDataL=getUpdatedLcmsRawDataFileObject(lcmsRawDataFile);
				lcmsStorableMassListObjL.setRawDataFile(lcmsRawDataL);
			}
			// Any scan that is not a SimpleScan is cast to StorableScan, so a scan of a third type
			// throws ClassCastException.
			if(scanL!=null){
				if(scanL instanceof SimpleScan){
					lcmsStorableMassListObjL.setScan(getUpdatedSimpleScanObject((SimpleScan)scanL));
				}
				else{
					// lcmsRawDataL is null when the old list had no raw data file, and the scan
					// then gets a null raw data file.
					lcmsStorableMassListObjL.setScan(getUpdatedStorableScan((StorableScan)scanL,lcmsRawDataL));
				}
				
			}
		}
		return lcmsStorableMassListObjL;
	}

	/**
	 * Builds the new identity directly from the old identity's property table.
	 */
	private LcmsSimplePeakIdentity getUpdatedSimplePeakIdentityObject(
			SimplePeakIdentity simplePeakIdentityObj) {
		
		LcmsSimplePeakIdentity lcmsSimplePeakIdentityObjL=null;
		if(simplePeakIdentityObj!=null){
			// The raw Hashtable cast succeeds only when getAllProperties returns a Hashtable; the
			// keys and values are assumed to be strings without any check.
			Hashtable<String, String> oldPropertiesHashTableL=(Hashtable) simplePeakIdentityObj.getAllProperties();
			lcmsSimplePeakIdentityObjL=new LcmsSimplePeakIdentity(oldPropertiesHashTableL);
		}
		return lcmsSimplePeakIdentityObjL;
	}

	/**
	 * Copies the response values and converts the per-internal-standard result array; null input
	 * gives null.
	 */
	private LcmsNormalizationResultInfo getUpdatedNormalizationResultInfo(
			NormalizationResultInfo normalizationResultInfoObj) {
		
		LcmsNormalizationResultInfo lcmsNormalizationResultInfoObjL=null;
		if(normalizationResultInfoObj!=null){
			lcmsNormalizationResultInfoObjL=new LcmsNormalizationResultInfo();
			lcmsNormalizationResultInfoObjL.setIsAverageLog2Re(normalizationResultInfoObj.getISAverageLog2RE());
			lcmsNormalizationResultInfoObjL.setLogNormalizedResponse(normalizationResultInfoObj.getLogNormalizedResponse());
			lcmsNormalizationResultInfoObjL.setNormalizedResponse(normalizationResultInfoObj.getNormalizedResponse());
			lcmsNormalizationResultInfoObjL.setObservedResponse(normalizationResultInfoObj.getObservedResponse());
			lcmsNormalizationResultInfoObjL.setRatioResponseToInternalStandard(normalizationResultInfoObj.getRatioResponseToInternalStandard());
			// The result array is converted only when present; a null array leaves the new field
			// unset.
			PCANormalizationInternalStandardResultData[] pcaNorIsResultDataL=normalizationResultInfoObj.getPCANormalizationInternalStandardResultDataArr();
			if(pcaNorIsResultDataL!=null){
				// Same length as the old array, so index i of the result belongs to the same
				// internal standard as index i of the old one.
				LcmsPcaNormalizationInternalStandardResultData[] lcmsPcaNormalizationIsResultDataArrayL=new LcmsPcaNormalizationInternalStandardResultData[pcaNorIsResultDataL.length];
				PCANormalizationInternalStandardResultData pcaNormalizationInternalStandardResultDataObjL=null;
				for(int i=0;i<pcaNorIsResultDataL.length;i++){
					pcaNormalizationInternalStandardResultDataObjL=pcaNorIsResultDataL[i];
					// Null slots stay null in the new array.
					if(pcaNormalizationInternalStandardResultDataObjL!=null){
						lcmsPcaNormalizationIsResultDataArrayL[i]=getUpdatedPcaNormalizationInternalStandardResultData(
								pcaNormalizationInternalStandardResultDataObjL);
					}
				}
				lcmsNormalizationResultInfoObjL.setLcmsPcaNormalizationIsResultDataArray(lcmsPcaNormalizationIsResultDataArrayL);
				}
		}
		return lcmsNormalizationResultInfoObjL;
	}

	/**
	 * Copies the corrected response and log2 value; getLog2RE feeds setLog2Re.
	 */
	private LcmsPcaNormalizationInternalStandardResultData getUpdatedPcaNormalizationInternalStandardResultData(
			PCANormalizationInternalStandardResultData pcaNormalizationIsResultData) {
		
		LcmsPcaNormalizationInternalStandardResultData lcmsPcaNormalizationInternalStandardResultDataL=null;
		if(pcaNormalizationIsResultData!=null){
			lcmsPcaNormalizationInternalStandardResultDataL=new LcmsPcaNormalizationInternalStandardResultData();
			lcmsPcaNormalizationInternalStandardResultDataL.setCorrectedResponse(pcaNormalizationIsResultData.getCorrectedResponse());
			lcmsPcaNormalizationInternalStandardResultDataL.setLog2Re(pcaNormalizationIsResultData.getLog2RE());
		}
		return lcmsPcaNormalizationInternalStandardResultDataL;
	}

	/**
	 * Copies minimum and maximum into a new LcmsRange; null input gives null, which callers rely
	 * on when they pass a range without checking it.
	 */
	private LcmsRange getUpdatedRangeObject(Range rangeObj) {
		
		LcmsRange lcmsRangeObjL=null;
		if(rangeObj!=null){
			lcmsRangeObjL=new LcmsRange();
			lcmsRangeObjL.setMaximum(rangeObj.getMax());
			lcmsRangeObjL.setMinimum(rangeObj.getMin());
		}
		
		return lcmsRangeObjL;
	}

	/**
	 * This method converts DisplaySimplePeakListRow to LcmsDisplaySimplePeakListRow
	 */
	private LcmsDisplaySimplePeakListRow getUpdatedDisplaySimplePeakListRowObject(
			DisplaySimplePeakListRow displaySimplePeakListRowObj, LcmsRawData[] dataFilesNew) {

		// Converts a display row. Raw data files are not converted here; every reference is
		// matched by name against dataFilesNew, the array converted once for the whole list, so
		// all rows share those objects. Every element of dataFilesNew must be non-null, since
		// getDataFileName is called on each during matching.
		LcmsDisplaySimplePeakListRow lcmsDisplaySimplePeakListRowObj = null;

		if(displaySimplePeakListRowObj != null){

			lcmsDisplaySimplePeakListRowObj = new LcmsDisplaySimplePeakListRow();
			/**
			 * Set Identification Index / Row ID
			 */
			lcmsDisplaySimplePeakListRowObj.setId(displaySimplePeakListRowObj.getID());

			/**
			 * Set Parent row ID
			 */
			lcmsDisplaySimplePeakListRowObj.setParentRowIndex(displaySimplePeakListRowObj.getParentRowIndex());

			/**
			 * Set Hightlight Color
			 */
			lcmsDisplaySimplePeakListRowObj.setHightlightColor(displaySimplePeakListRowObj.getHightlightColor());

			/**
			 * Set Average Retention Time
			 */
			lcmsDisplaySimplePeakListRowObj.setAverageRt(displaySimplePeakListRowObj.getAverageRT());

			/**
			 * Set Average Height
			 */
			lcmsDisplaySimplePeakListRowObj.setAverageHeight(displaySimplePeakListRowObj.getAverageHeight());

			/**
			 * Set M/Z of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setMzCorrespondsToMaximumIntensity(displaySimplePeakListRowObj.getMZCorrespondsToMaximumIntensity());

			/**
			 * Set charge State of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setChargeStateCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getChargeState());

			/**
			 * Set Number of Hits of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setNoOfHitsCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getNoOfHits());

			/**
			 * Set Number of MSMS of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setNoOfMsmsCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getNoOfMSMS());

			/**
			 * Set Isotope Label of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setIsotopeLabelCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getIsotopeLabel());

			/**
			 * Set Max Fold Change Value of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setMaxFoldChangeCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getMaxFoldChangeValue());

			/**
			 * Set Corrected RT
			 */
			lcmsDisplaySimplePeakListRowObj.setCorrectedRt(displaySimplePeakListRowObj.getCorrectedRT());

			/**
			 * Whether the Corrected RT is used for the chromatogram
			 */
			lcmsDisplaySimplePeakListRowObj.
			setIsToUseCorrectedRtForChromatogram(displaySimplePeakListRowObj.getIsToUseCorrectedRTForChromatogram());
			
			/**
			 * Is the Peak List Row Selected?
			 */
			lcmsDisplaySimplePeakListRowObj.setIsToSelectCheckbox(displaySimplePeakListRowObj.getCheckboxSelection());
			
			/**
			 * Set P value
			 */
			lcmsDisplaySimplePeakListRowObj.setPvalue(displaySimplePeakListRowObj.getPValue());
			
			/**
			 * Set CID value
			 */
			lcmsDisplaySimplePeakListRowObj.setCidValue(displaySimplePeakListRowObj.getCIDValue());
			
			/**
			 * Set mass range
			 */
			Range oldMzRange = displaySimplePeakListRowObj.getMZRange();
			// Range fields are set only when present; otherwise the new row keeps its default.
			if(oldMzRange != null){
				lcmsDisplaySimplePeakListRowObj.setMzRange(getUpdatedRangeObject(oldMzRange));
			}
	
			/**
			 * Set RT range
			 */
			Range oldRtRange = displaySimplePeakListRowObj.getRTRange();
			if(oldRtRange != null){
				lcmsDisplaySimplePeakListRowObj.setRtRange(getUpdatedRangeObject(oldRtRange));
			}
	
			
			/**
			 * Set Raw Data Chromatographic Peaks Map
			 */
			Hashtable<LCMSRawDataFile, ChromatographicPeak> oldPeaksTableL = displaySimplePeakListRowObj.getPeak();
			
			// Stays null, and is set as null, when the old row has no peak table.
			Hashtable<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMapL = null;
			
			// Hashtable has no null keys, so the key check inside the loop always passes for
			// entries read from the old table.
			if(oldPeaksTableL != null){
				
				lcmsRawDataChromatographicPeaksMapL = new Hashtable<LcmsRawData, LcmsChromatographicPeak>();
				
				Set<LCMSRawDataFile> keysL = oldPeaksTableL.keySet();
				
				// Each old (raw data file, peak) entry becomes at most one (converted file,
				// converted peak) entry.
				for (LCMSRawDataFile key : keysL) {
					
					if(key != null){
		
						LcmsRawData lcmsRawDataFileNewKeyL = null;
		
						// Linear search by file name; when two converted files share a name, the
						// first in array order is used.
						for (int j = 0; j < dataFilesNew.length; j++) {
		
							// The old file's getName must match the new file's getDataFileName
							// exactly, including case.
							if(dataFilesNew[j].getDataFileName().equals(key.getName())){
		
								lcmsRawDataFileNewKeyL = dataFilesNew[j];
								break;
		
							}
		
						}
	
						// A peak whose file has no counterpart by name is left out of the new map.
						if(lcmsRawDataFileNewKeyL != null){
							
							ChromatographicPeak chromatographicPeakL = oldPeaksTableL.get(key);
							
							LcmsChromatographicPeak lcmsChromatographicPeakL = null;
							
							if(chromatographicPeakL != null){
								
								// The first instanceof test that matches decides, so if one of
								// these peak types extends another, the order of these tests
								// chooses the converter.
								if(chromatographicPeakL instanceof Chromatogram){
									
									lcmsChromatographicPeakL = 
											getUpdatedChromatogramObject((Chromatogram) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SameRangePeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSameRangePeakObject((SameRangePeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof ResolvedPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedResolvedPeakObject((ResolvedPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof DisplaySimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedDisplaySimpleChromatographicPeakObject(
													(DisplaySimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSimpleChromatographicPeakObject(
													(SimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								}
								
							}
							
							// The key is the shared converted file, so peaks of different rows
							// that belong to one file point to the same LcmsRawData object.
							lcmsRawDataChromatographicPeaksMapL.put(lcmsRawDataFileNewKeyL, 
									lcmsChromatographicPeakL);
							
						}
		
					}
		
				}
	
			}
			
			// Set even when null, so the new row's map is null exactly when the old peak table was
			// null.
			lcmsDisplaySimplePeakListRowObj.
			setLcmsRawDataChromatographicPeaksMap(lcmsRawDataChromatographicPeaksMapL);
			
			/**
			 * Set Raw Data Normalized Response Map
			 */
			Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMapL = null;
			
			// Old raw data file to normalized response used for rows without a peak in that file.
			Map<LCMSRawDataFile, Double> oldEmptyPeaksNormalizedResponseL = 
					displaySimplePeakListRowObj.getEmptyPeaksNormalizedResponseMap();
			if(oldEmptyPeaksNormalizedResponseL != null){
				
				// LinkedHashMap keeps the order of the old map's iteration.
				lcmsRawDataNormalizedResponseMapL = new LinkedHashMap<LcmsRawData,Double>();
				
				Iterator<LCMSRawDataFile> iteratorL = 
						oldEmptyPeaksNormalizedResponseL.keySet().iterator();
				
				LCMSRawDataFile lcmsRawDataFileL = null;
				
				while(iteratorL.hasNext()){
					
					lcmsRawDataFileL = iteratorL.next();
					
					// Null keys in the old map are skipped.
					if(lcmsRawDataFileL != null){
			
						LcmsRawData lcmsRawDataFileNewKeyL = null;
			
						// Same name search as for the peak map, and the first match wins.
						for (int j = 0; j < dataFilesNew.length; j++) {
			
							if(dataFilesNew[j].getDataFileName().equals(lcmsRawDataFileL.getName())){
			
								lcmsRawDataFileNewKeyL = dataFilesNew[j];
								break;
			
							}
			
						}

						// Unlike the peak map, a file without a name match is still stored, under
						// a null key; several such files collapse into one entry holding the last
						// value.
						lcmsRawDataNormalizedResponseMapL.put(lcmsRawDataFileNewKeyL, 
								oldEmptyPeaksNormalizedResponseL.get(lcmsRawDataFileL));
			
					}
					
				}
	
			}
			
			// Null when the old map was null; an empty old map gives an empty new map.
			lcmsDisplaySimplePeakListRowObj.
			setLcmsRawDataNormalizedResponseMap(lcmsRawDataNormalizedResponseMapL);
			
			// The adduct must be a SimplePeakIdentity, or the cast below throws and the peak-list
			// conversion's catch ends the list early.
			PeakIdentity peakIdentityL = displaySimplePeakListRowObj.getAdduct();
			
			if(peakIdentityL != null){
			
				lcmsDisplaySimplePeakListRowObj.setAdductCorrespondsToMaxIntensity(
						getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
				
			}

		}

		// Null only when the input row was null.
		return lcmsDisplaySimplePeakListRowObj;

	}

	/**
	 * This method converts ChromatographicPeak to LcmsChromatographicPeak
	 */
	private LcmsChromatographicPeak getUpdatesChromatographicPeakObject(
			ChromatographicPeak chromatographicPeakObj) {

		// Each branch converts the peak together with its own raw data file, making a separate
		// LcmsRawData per call; used where no converted file list is available, such as keys of
		// the peak alignment map.
		if(chromatographicPeakObj != null){

			// The first matching instanceof decides, so the order of these tests matters if the
			// peak types extend one another.
			if(chromatographicPeakObj instanceof Chromatogram){

				return getUpdatedChromatogramObject((Chromatogram) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof SameRangePeak){

				return getUpdatedSameRangePeakObject((SameRangePeak) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof ResolvedPeak){

				return getUpdatedResolvedPeakObject((ResolvedPeak) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof DisplaySimpleChromatographicPeak){

				return getUpdatedDisplaySimpleChromatographicPeakObject(
						(DisplaySimpleChromatographicPeak) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof SimpleChromatographicPeak){

				return getUpdatedSimpleChromatographicPeakObject(
						(SimpleChromatographicPeak) chromatographicPeakObj);

			}

		}

		// Returned for null input and for any peak class none of the tests match.
		return null;

	}

	/**
	 * This method converts LCMSPeakListRow to LcmsPeakListRowDetails
	 */
	private LcmsPeakListRowDetails getUpdatedLcmsPeakListRow(LCMSPeakListRow lcmsPeakListRowObj,
			LcmsRawData[] lcmsRawDataArray) {

		// Converts a plain LCMS row with the same name-matching scheme as the display row method,
		// and also copies the comment, row indices after RT sort, maximum intensity, preferred
		// identity and identity vector.
		LcmsPeakListRowDetails lcmsPeakListRowDetailsObjL = null;

		// Null input gives null output.
		if(lcmsPeakListRowObj != null){

			// Fields are filled below in groups; each group's behaviour on null is noted where it
			// differs from a plain copy.
			lcmsPeakListRowDetailsObjL = new LcmsPeakListRowDetails();

			/**
			 * Set Comment
			 */
			lcmsPeakListRowDetailsObjL.setComment(lcmsPeakListRowObj.getComment());
			
			/**
			 * Set CID Value
			 */
			lcmsPeakListRowDetailsObjL.setCidValue(lcmsPeakListRowObj.getCIDValue());
			
			/**
			 * Set Identification Index / Row ID
			 */
			lcmsPeakListRowDetailsObjL.setId(lcmsPeakListRowObj.getID());
			
			/**
			 * Set Parent row ID
			 */
			lcmsPeakListRowDetailsObjL.setParentRowIndex(lcmsPeakListRowObj.getParentRowIndex());
			
			/**
			 * Set Hightlight Color
			 */
			lcmsPeakListRowDetailsObjL.setHightlightColor(lcmsPeakListRowObj.getHightlightColor());
			
			/**
			 * Set Row Index After Rt Sort
			 */
			lcmsPeakListRowDetailsObjL.setRowIndexAfterRtSort(lcmsPeakListRowObj.getRowIndexAfterRTSort());
			
			/**
			 * Set Parent Row Index for the adduct After Rt Sort
			 */
			lcmsPeakListRowDetailsObjL.
			setParentRowIndexForAdductAfterRtSort(lcmsPeakListRowObj.getParentRowIndexForAdductAfterRTSort());
			
			/**
			 * Set Max Data Point Intensity of the Peak List Row
			 */
			lcmsPeakListRowDetailsObjL.setMaxDataPointIntensity(lcmsPeakListRowObj.getDataPointMaxIntensity());
			
			/**
			 * Set Average Retention Time
			 */
			lcmsPeakListRowDetailsObjL.setAverageRt(lcmsPeakListRowObj.getAverageRT());

			/**
			 * Set Average Height
			 */
			lcmsPeakListRowDetailsObjL.setAverageHeight(lcmsPeakListRowObj.getAverageHeight());

			/**
			 * Set M/Z of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setMzCorrespondsToMaximumIntensity(lcmsPeakListRowObj.getMZCorrespondsToMaximumIntensity());

			/**
			 * Set charge State of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setChargeStateCorrespondsToMaxIntensity(lcmsPeakListRowObj.getChargeState());

			/**
			 * Set Number of Hits of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setNoOfHitsCorrespondsToMaxIntensity(lcmsPeakListRowObj.getNoOfHits());

			/**
			 * Set Number of MSMS of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setNoOfMsmsCorrespondsToMaxIntensity(lcmsPeakListRowObj.getNoOfMSMS());

			/**
			 * Set Isotope Label of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setIsotopeLabelCorrespondsToMaxIntensity(lcmsPeakListRowObj.getIsotopeLabel());

			/**
			 * Set Max Fold Change Value of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setMaxFoldChangeCorrespondsToMaxIntensity(lcmsPeakListRowObj.getMaxFoldChangeValue());

			/**
			 * Set Corrected RT
			 */
			lcmsPeakListRowDetailsObjL.setCorrectedRt(lcmsPeakListRowObj.getCorrectedRT());
			
			/**
			 * Whether the Corrected RT is used for the chromatogram
			 */
			lcmsPeakListRowDetailsObjL.
			setIsToUseCorrectedRtForChromatogram(lcmsPeakListRowObj.getIsToUseCorrectedRTForChromatogram());
			
			/**
			 * Is Peak List Row Selected?
			 */
			lcmsPeakListRowDetailsObjL.setIsToSelectCheckbox(lcmsPeakListRowObj.getCheckboxSelection());
			
			/**
			 * Set P value
			 */
			lcmsPeakListRowDetailsObjL.setPvalue(lcmsPeakListRowObj.getPValue());
			
			/**
			 * Set mass range
			 */
			Range oldMzRange = lcmsPeakListRowObj.getMZRange();
			// Range fields are set only when present, as in the display row method.
			if(oldMzRange != null){
				lcmsPeakListRowDetailsObjL.setMzRange(getUpdatedRangeObject(oldMzRange));
			}

			/**
			 * Set RT range
			 */
			Range oldRtRange = lcmsPeakListRowObj.getRTRange();
			if(oldRtRange != null){
				lcmsPeakListRowDetailsObjL.setRtRange(getUpdatedRangeObject(oldRtRange));
			}

			/**
			 * Set Raw Data Chromatographic Peaks Map
			 */

			HashMap<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMapL = null;

			// HashMap, unlike the display row's Hashtable, so null keys and values can occur; null
			// keys are skipped below.
			HashMap<LCMSRawDataFile, ChromatographicPeak> oldPeaksL = lcmsPeakListRowObj.getPeak();

			// A null old map leaves the new map null, and null is set.
			if(oldPeaksL != null){

				lcmsRawDataChromatographicPeaksMapL = new HashMap<LcmsRawData, LcmsChromatographicPeak>();

				Set<LCMSRawDataFile> keysL = oldPeaksL.keySet();

				for (LCMSRawDataFile key : keysL) {

					if(key != null){

						LcmsRawData lcmsRawDataFileNewKeyL = null;

						// Linear search by name over the files converted for this list; the first
						// match wins.
						for (int j = 0; j < lcmsRawDataArray.length; j++) {

							if(lcmsRawDataArray[j].getDataFileName().equals(key.getName())){

								lcmsRawDataFileNewKeyL = lcmsRawDataArray[j];
								break;

							}

						}

						// Peaks whose file name matches no converted file are left out.
						if(lcmsRawDataFileNewKeyL != null){
							
							ChromatographicPeak chromatographicPeakL = oldPeaksL.get(key);
							
							LcmsChromatographicPeak lcmsChromatographicPeakL = null;
							
							if(chromatographicPeakL != null){
								
								if(chromatographicPeakL instanceof Chromatogram){
									
									lcmsChromatographicPeakL = 
											getUpdatedChromatogramObject((Chromatogram) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SameRangePeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSameRangePeakObject((SameRangePeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof ResolvedPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedResolvedPeakObject((ResolvedPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof DisplaySimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedDisplaySimpleChromatographicPeakObject(
													(DisplaySimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSimpleChromatographicPeakObject(
													(SimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								}
								
							}

							// A null or unrecognised old peak is stored as a null value under its
							// converted file.
							lcmsRawDataChromatographicPeaksMapL.put(lcmsRawDataFileNewKeyL, 
									lcmsChromatographicPeakL);

						}

					}

				}

			}
			
			lcmsPeakListRowDetailsObjL.
			setLcmsRawDataChromatographicPeaksMap(lcmsRawDataChromatographicPeaksMapL);
			
			/**
			 * Set Raw Data Normalized Response Map
			 */
			Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMapL = 
					new LinkedHashMap<LcmsRawData, Double>();
			
			// Old raw data file to normalized response for rows without a peak in that file.
			Map<LCMSRawDataFile, Double> oldEmptyPeaksNormalizedResponseL = 
					lcmsPeakListRowObj.getEmptyPeaksNormalizedResponseMap();
			
			// The new map is always created, so this row type receives an empty map, not null,
			// when the old map is null or empty, unlike the display row method.
			if(oldEmptyPeaksNormalizedResponseL != null && oldEmptyPeaksNormalizedResponseL.size() > 0){
				
				Iterator<LCMSRawDataFile> iteratorL = 
						oldEmptyPeaksNormalizedResponseL.keySet().iterator();
				
				LCMSRawDataFile lcmsRawDataFileL = null;
				
				while(iteratorL.hasNext()){
					
					lcmsRawDataFileL = iteratorL.next();
					
					if(lcmsRawDataFileL != null){
			
						LcmsRawData lcmsRawDataFileNewKeyL = null;
			
						for (int j = 0; j < lcmsRawDataArray.length; j++) {
			
							if(lcmsRawDataArray[j].getDataFileName().equals(lcmsRawDataFileL.getName())){
			
								lcmsRawDataFileNewKeyL = lcmsRawDataArray[j];
								break;
			
							}
			
						}

						// As in the display row method, a file without a name match is stored
						// under a null key.
						lcmsRawDataNormalizedResponseMapL.put(lcmsRawDataFileNewKeyL, 
								oldEmptyPeaksNormalizedResponseL.get(lcmsRawDataFileL));
			
					}
					
				}
	
			}
			
			lcmsPeakListRowDetailsObjL.
			setLcmsRawDataNormalizedResponseMap(lcmsRawDataNormalizedResponseMapL);
			
			// The preferred identity must be a SimplePeakIdentity, or the cast throws.
			PeakIdentity peakIdentityL = lcmsPeakListRowObj.getPreferredPeakIdentity();
			
			if(peakIdentityL != null){
			
				lcmsPeakListRowDetailsObjL.setPreferredLcmsPeakIdentity(
						getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
				
			}
				
			// The adduct identity gets the same cast and conversion as the preferred identity.
			PeakIdentity adductCorrespondsToMaxIntensityL = lcmsPeakListRowObj.getAdduct();
			
			if(adductCorrespondsToMaxIntensityL != null){
			
				lcmsPeakListRowDetailsObjL.setAdductCorrespondsToMaxIntensity(
						getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) adductCorrespondsToMaxIntensityL));
				
			}

			/**
			 * Set Peak Identity Vector
			 */
			Vector<PeakIdentity> oldIdentitiesVector = lcmsPeakListRowObj.geIdentityVector();
			// Stays null, and is set as null, when the old row has no identity vector.
			Vector<LcmsPeakIdentity> lcmsPeaUdentityVector = null;

			if(oldIdentitiesVector != null){

				lcmsPeaUdentityVector = new Vector<LcmsPeakIdentity>();				
				PeakIdentity oldPeakIdentityL = null;

				for (int i = 0; i < oldIdentitiesVector.size(); i++) {

					oldPeakIdentityL = oldIdentitiesVector.get(i);

					// Null entries are dropped, so the new vector can be shorter than the old one;
					// the others keep their order.
					if(oldPeakIdentityL != null){

						lcmsPeaUdentityVector.add(getUpdatedSimplePeakIdentityObject(
								(SimplePeakIdentity) oldPeakIdentityL));

					}

				}

			}

			// Set even when null.
			lcmsPeakListRowDetailsObjL.setLcmsPeakIdentityVector(lcmsPeaUdentityVector);
			
		}

		// Null only when the input row was null.
		return lcmsPeakListRowDetailsObjL;

	}
	/**
	 * Walks a folder tree and rewrites recognised serialized files in place: each matched file is
	 * read, converted to its new type, deleted, and a new file with the new type's name is written
	 * in the same folder. Each call has its own try, so a failure while converting one file is
	 * printed and the loop in the parent call goes on with the next entry.
	 */
	public void updateProfileDetatilsFolderObjects(File f1, File f2) {
		 try {
	        // Directories recurse; files are checked against the known names below, and files
	        // matching none are left untouched.
	        if(f1.isDirectory()) {
	            // list returns null if the directory cannot be read, which throws in the loop and
	            // is caught by this call.
	            String[] files = f1.list();
	            for(String file : files) {
	            	updateProfileDetatilsFolderObjects(new File(f1,file), new File(f2,file));
	            }
	        } else {
	        	// Only the bare file name is compared, not the path.
	        	String fileName = f1.getName();
	        	// Exact-name tests come first; the two peak-list branches use contains, because
	        	// those names carry a prefix before the fixed part.
	        	if(fileName.equals(FileBundle.getValue("PROFILE_SCAN_DETAILS_FILE"))) {
	        		FileInputStream fis = new FileInputStream(f1);
	                ObjectInputStream ois = new ObjectInputStream(fis);
	                ois.close();
	                // Profile number to ProfileScanDetails, converted below to profile number to
	                // ScanDetails.
	                Map<Integer, Object> profileNoAndProfileScanDetailsMap = (Map)readObjectFromFile(f1.getPath());
	                Map<Integer, ScanDetails> profileNoAndScanDetailsMap = new HashMap<Integer, ScanDetails>();
	                
	                // A null map, for example when the file could not be read, throws
	                // NullPointerException here and this file is left in place, since deletion
	                // comes later.
	                Iterator<Integer> profileScanDetailsIterator = profileNoAndProfileScanDetailsMap.keySet().iterator();
	                int profileNo;
	                
	                while(profileScanDetailsIterator.hasNext()) {
	                	profileNo = profileScanDetailsIterator.next();
	                	ProfileScanDetails profileScanDetails = (ProfileScanDetails)profileNoAndProfileScanDetailsMap.get(profileNo);
	                	// Only the byte offset, bytes-to-read and size fields move to the new
	                	// ScanDetails.
	                	ScanDetails scanDetails = new ScanDetails();
	                	scanDetails.setProfileDetailsBytesToRead(profileScanDetails.getProfileDetailsBytesToRead());
	                	scanDetails.setProfileDetailsOffSet(profileScanDetails.getProfileDetailsOffSet());
	                	scanDetails.setSize(profileScanDetails.getSize());
	                	
	                	profileNoAndScanDetailsMap.put(profileNo, scanDetails);
	                }
	                
	                // The old file is deleted before the new one is written, so a later failure in
	                // this branch leaves neither file.
	                if(f1.exists()) {
	                	f1.delete();
	                }
	                
	                // Written next to the old file under the name from SCAN_DETAILS_FILE;
	                // java.io.File accepts "/" as a separator on every platform.
	                File scanDetailsFile = new File(f1.getParentFile()+"/"+FileBundle.getValue("SCAN_DETAILS_FILE"));
	                scanDetailsFile.createNewFile();
	                // The return value is not checked, so a failed write is only visible through
	                // the printed trace.
	                writeObjectToFile(profileNoAndScanDetailsMap, scanDetailsFile.getPath());	
	        	}
	        	else if(fileName.equals(FileBundle.getValue("CHROMATOGRAM_INFO_FILE"))) {
	        		// Only the maximum base peak intensity and maximum total ion current move to
	        		// the new ChromatogramInformation.
	        		ChromatogramInfo chromatogramInfo = (ChromatogramInfo)readObjectFromFile(f1.getPath());
	        		ChromatogramInformation chromatogramInformation = new ChromatogramInformation();
	        		chromatogramInformation.setMaxBasePeakIntensity(chromatogramInfo.getMaxBasePeakIntensity());
	        		chromatogramInformation.setMaxTotalIonCurrent(chromatogramInfo.getMaxTotalIonCurrent());
	        		
	        		// Deleted before writing, as in the scan details branch.
	        		if(f1.exists()) {
	                	f1.delete();
	                }
	        		
	        		// The new file takes the name from CHROMATOGRAM_INFORMATION_FILE, in the same
	        		// folder.
	        		File chromatogramInformationFile = new File(f1.getParentFile()+"/"+FileBundle.getValue("CHROMATOGRAM_INFORMATION_FILE"));
	        		chromatogramInformationFile.createNewFile();
	        		writeObjectToFile(chromatogramInformation, chromatogramInformationFile.getPath());
	        	}
	        	else if(fileName.equals(FileBundle.getValue("PEAK_CORRECTION_AND_LIPID_ALIGNMENT_SETTING_PARAMETER_FILE"))) {
	        		// Peak correction settings are split out of the combined correction and
	        		// alignment parameters; only the correction fields move to the new type.
	        		PeakCorrectionAndAlignmentSettingsParameters peakCorrectionAndAlignmentSettingsParam = 
	        			(PeakCorrectionAndAlignmentSettingsParameters)readObjectFromFile(f1.getPath());
	        		PeakCorrectionParameters peakCorrectionParameters = new PeakCorrectionParameters();
	        		// The old getter is isPeakCorrectionToPerform and the new setter
	        		// setIsToPerformPeakCorrection; the value is passed through as is.
	        		peakCorrectionParameters.setIsToPerformPeakCorrection(peakCorrectionAndAlignmentSettingsParam.isPeakCorrectionToPerform());
	        		peakCorrectionParameters.setChemicalFormula(peakCorrectionAndAlignmentSettingsParam.getChemicalFormula());
	        		peakCorrectionParameters.setElementMass(peakCorrectionAndAlignmentSettingsParam.getElementMass());
	        		peakCorrectionParameters.setErrorTolerance(peakCorrectionAndAlignmentSettingsParam.getErrorTolerance());
	        		peakCorrectionParameters.setNeutralLossFragment(peakCorrectionAndAlignmentSettingsParam.isNeutralLossFragment());
	        		peakCorrectionParameters.setToUseDetailedInfoMolecularFormula
	        			(peakCorrectionAndAlignmentSettingsParam.isToUseDetailedInfoMolecularFormula());
	        		
	        		if(f1.exists()) {
	                	f1.delete();
	                }
	        		
	        		File correctionParameterFile = 
	        			new File(f1.getParentFile()+"/"+FileBundle.getValue("PEAK_CORRECTION_PARAMETERS_FILE"));
	        		correctionParameterFile.createNewFile();
	        		writeObjectToFile(peakCorrectionParameters, correctionParameterFile.getPath());
	        	}
	        	else if(fileName.contains(FileBundle.getValue("PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE"))) {
	        		// The stored object is read as a PeakList and then cast to
	        		// DisplaySimplePeakList, so another list class in this file throws
	        		// ClassCastException.
	        		PeakList peakListOld = (PeakList)readObjectFromFile(f1.getPath());
	        		PeakListDetails peakListNew = null;
	        		
	        		// Converts the list's raw data files once and every row against them; see
	        		// getUpdatedDisplaySimplePeakListObject.
	        		peakListNew = getUpdatedDisplaySimplePeakListObject((DisplaySimplePeakList)peakListOld);
	        		if(f1.exists()) 
	        			f1.delete();
	        		
	        		// The new name is the part of the old name before its first underscore plus
	        		// the new suffix; example: "Sample1_" followed by the old suffix becomes
	        		// "Sample1" followed by the new suffix.
	        		File displaySimplePeakList = new File(f1.getParentFile()+"/"+fileName.substring(0, fileName.indexOf("_"))+
	        			FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE"));
	        		displaySimplePeakList.createNewFile();
	        		writeObjectToFile(peakListNew, displaySimplePeakList.getPath());
	        	}
	        	else if(fileName.contains(FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE"))) {
	        		// Checked after the display-list branch; since both use contains, a name that
	        		// matches both takes the display branch.
	        		PeakList peakListOld = (PeakList)readObjectFromFile(f1.getPath());
	        		PeakListDetails peakListNew = null;
	        		
	        		// The object must be an LCMSPeakList, or the cast throws.
	        		peakListNew = getUpdatedLcmsPeakListObject((LCMSPeakList)peakListOld);
	        		if(f1.exists())
	        			f1.delete();
	        		
	        		// Same naming rule as the display branch: the prefix before the first
	        		// underscore plus the new suffix.
	        		File lcmsPeakList = new File(f1.getParentFile()+"/"+fileName.substring(0, fileName.indexOf("_"))+
	        			FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE"));
	        		lcmsPeakList.createNewFile();
	        		writeObjectToFile(peakListNew, lcmsPeakList.getPath());
	        	}
	        	else if(fileName.equals("ChromatogramChartInfo")) {
	        		// This branch matches a literal file name rather than a FileBundle key.
	        		ChromatogramChartInfo chromatogramChartInfo = (ChromatogramChartInfo)readObjectFromFile(f1.getPath());
	        		// Old structure: key string to ChromatogramChartData; each value is rebuilt as
	        		// ChromatogramChartDetails under the same key.
	        		Map<String, ChromatogramChartData> fileNameAndChartDataOldMap = chromatogramChartInfo.getFileName_ChartData_Map();
	        		// LinkedHashMap keeps entries in the old map's iteration order.
	        		Map<String, ChromatogramChartDetails> fileNameAndChartDataNewMap = new LinkedHashMap<String, ChromatogramChartDetails>();
	        		ChromatogramChartDetails chromatogramChartDetails;
	        		ChromatogramChartData chromatogramChartData;
	        		ChromatogramChartInformation chromatogramChartInformation = new ChromatogramChartInformation();
	        		
	        		Iterator<String> fileNameAndChartDataMapIterator = fileNameAndChartDataOldMap.keySet().iterator();
	        		String scanName = "";
	        		while(fileNameAndChartDataMapIterator.hasNext()) {
	        			// The variable is named scanName, but it holds the map key as the old
	        			// getter returns it.
	        			scanName = fileNameAndChartDataMapIterator.next();
	        			chromatogramChartData = fileNameAndChartDataOldMap.get(scanName);
	        			chromatogramChartDetails = new ChromatogramChartDetails();
	        			chromatogramChartDetails.setRawDataFileName(chromatogramChartData.getItsRawDataFileName());
	        			chromatogramChartDetails.setProfileNoList(chromatogramChartData.getProfileNoList());
	        			chromatogramChartDetails.setMsLevelList(chromatogramChartData.getMSLevelList());
	        			chromatogramChartDetails.setRetentionTimeList(chromatogramChartData.getRetentionTimeList());
	        			chromatogramChartDetails.setTicList(chromatogramChartData.getTICList());
	        			chromatogramChartDetails.setBpcList(chromatogramChartData.getBPCList());
	        			chromatogramChartDetails.setMzStartValue(chromatogramChartData.getMZStartValue());
	        			chromatogramChartDetails.setMzEndValue(chromatogramChartData.getMZEndValue());
	        			chromatogramChartDetails.setRtStartValue(chromatogramChartData.getRTStartValue());
	        			chromatogramChartDetails.setRtEndValue(chromatogramChartData.getRTEndValue());
	        			
	        			fileNameAndChartDataNewMap.put(scanName, chromatogramChartDetails);
	        		}
	        		
	        		// Only the rebuilt map is carried into the new chart information object.
	        		chromatogramChartInformation.setFileNameChartDataMap(fileNameAndChartDataNewMap);
	        		
	        		if(f1.exists()) 
	        			f1.delete();
	        		
	        		// Written under the name from CHROMATOGRAM_CHART_INFORMATION_FILE in the same
	        		// folder.
	        		File chromatogramChartInformationFile = 
	        			new File(f1.getParentFile()+"/"+FileBundle.getValue("CHROMATOGRAM_CHART_INFORMATION_FILE"));
	        		chromatogramChartInformationFile.createNewFile();
	        		writeObjectToFile(chromatogramChartInformation, chromatogramChartInformationFile.getPath());
	        	}
	        }
	        
		 } catch (Exception e) {
			 // Catches failures of this call only; recursive calls catch their own, so sibling
			 // entries are still processed.
			 e.printStackTrace();
		 }
    }
	
	/**
	 * Parses the category, class and subclass XML file from the data folder and replaces the
	 * lookup map used by getUpdatedObject.
	 */
	private void prepareCategoryClassSubClassInformation() {
		// Replaced again two lines below by the parser's result, so after this method the field
		// holds whatever the parser returns.
		categoryClassSubClassNameMap = new LinkedHashMap();
		
		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObj = new CategoryClassSubClassXMLParser();
		//parse the category class subclass xml file
		String categoryClassSubClassFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+
			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+
			FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
		// The path is built from user.dir, so the XML is found only when the program runs from its
		// installation folder.
		categoryClassSubClassXmlParserObj.executeParser(categoryClassSubClassFileName);
	    // If parsing yields null, MS and MSMS search parameters later fail to convert, and
	    // copyData skips those rows.
	    categoryClassSubClassNameMap = categoryClassSubClassXmlParserObj.getCategoryClassSubClassMap();
	}

    /**
     * Converts a same-range peak together with its own raw data file, creating a separate
     * LcmsRawData; used through getUpdatesChromatographicPeakObject when no shared converted file
     * exists.
     */
    private LcmsSameRangePeak getUpdatedSameRangePeakObject(SameRangePeak sameRangePeakObj) {
        LcmsSameRangePeak newSameRangePeakObj = null;
        if (sameRangePeakObj != null) {
            newSameRangePeakObj = new LcmsSameRangePeak();

            // A peak without a raw data file keeps the new object's default for it.
            LCMSRawDataFile lcmsRawDatafileObj = sameRangePeakObj.getDataFile();
            if (lcmsRawDatafileObj != null) {
                newSameRangePeakObj.setDataFile(getUpdatedLcmsRawDataFileObject(lcmsRawDatafileObj));
            }

            newSameRangePeakObj.setMz(sameRangePeakObj.getMZ());
            newSameRangePeakObj.setRt(sameRangePeakObj.getRT());
            newSameRangePeakObj.setHeight(sameRangePeakObj.getHeight());
            newSameRangePeakObj.setArea(sameRangePeakObj.getArea());

            // Each of the four raw data point ranges is converted only when present.
            Range range = sameRangePeakObj.getRawDataPointsRTRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsRtRange(getUpdatedRangeObject(range));
            }

            range = sameRangePeakObj.getRawDataPointsMZRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsMzRange(getUpdatedRangeObject(range));
            }

            range = sameRangePeakObj.getRawDataPointsIntensityRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsIntensityRange(getUpdatedRangeObject(range));
            }

            range = sameRangePeakObj.getRawDataPointsAreaRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsAreaRange(getUpdatedRangeObject(range));
            }

            newSameRangePeakObj.setScanCount(sameRangePeakObj.getScanCount());
            newSameRangePeakObj.setMostIntenseFragmentScanNumber(sameRangePeakObj.getMostIntenseFragmentScanNumber());
            newSameRangePeakObj.setRepresentativeScanNumber(sameRangePeakObj.getRepresentativeScanNumber());
            newSameRangePeakObj.setCharge(sameRangePeakObj.getCharge());
            newSameRangePeakObj.setMatchedMsmsDataFileCount(sameRangePeakObj.getMatchedMSMSDataFileCount());
            newSameRangePeakObj.setNoOfHits(sameRangePeakObj.getNoOfHits());
            newSameRangePeakObj.setIsotopeLevel(sameRangePeakObj.getIsotopeLevel());
            newSameRangePeakObj.setBaseFileName(sameRangePeakObj.getBaseFileName());
            // The identity must be a SimplePeakIdentity, or the cast throws.
            PeakIdentity peakIdentity = sameRangePeakObj.getPeakIdentity();
            if (peakIdentity != null) {
                newSameRangePeakObj.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentity));
            }

            newSameRangePeakObj.setChildProfileNoList(sameRangePeakObj.getChildProfileNoList());
            // Converted only when present.
            NormalizationResultInfo normalizationResultInfoObj = sameRangePeakObj.getNormalizationResultInfo();
            if (normalizationResultInfoObj != null) {
                newSameRangePeakObj.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
            }

            newSameRangePeakObj.setStartValue(sameRangePeakObj.getStartValue());
            newSameRangePeakObj.setEndValue(sameRangePeakObj.getEndValue());
            newSameRangePeakObj.setCidValue(sameRangePeakObj.getCIDValue());
            newSameRangePeakObj.setBaseMzForMsmsPrecursor(sameRangePeakObj.getBaseMzForMSMSPrecursor());
            newSameRangePeakObj.setOffset(sameRangePeakObj.getOffset());

            newSameRangePeakObj.setSampleType(sameRangePeakObj.getSampleType());
            newSameRangePeakObj.setPeakDetectedType(sameRangePeakObj.getPeakDetectedType());
        }

        return newSameRangePeakObj;
    }

    /**
     * Walks a folder tree and converts the positive- and negative-mode lipid quantitation
     * parameter files to LipidQuantitationSearchParameters, deleting the old file and writing the
     * new object under a new name in the same folder. Each call has its own try, so one failing
     * file does not stop the others.
     */
    public void updateLipidQuantitationTemplateFoler(File fileObj, File outputFileObj) {
        try {
            // Directories recurse, and files with any other name are left untouched.
            if (fileObj.isDirectory()) {
                // list returns null for an unreadable directory, which throws in the loop and is
                // caught by this call.
                String[] fileNamesList = fileObj.list();
                for (String fileName : fileNamesList) {
                    File inputFile = new File(fileObj, fileName);
                    File outputFile = new File(outputFileObj, fileName);
                    updateLipidQuantitationTemplateFoler(inputFile, outputFile);
                }
            } else {
                // Only the bare file name is compared with the two configured names.
                String fileName = fileObj.getName();
                if (fileName.equals(FileBundle.getValue("LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE"))) {
                    // A missing or unreadable file gives null here, and the first getter call then
                    // throws before the old file is deleted.
                    LipidQuantitationLipidSearchParameters lipidQuantitationLipidSearchParametersObj = (LipidQuantitationLipidSearchParameters) readObjectFromFile(fileObj.getPath());

                    // Update the old object to the new one
                    LipidQuantitationSearchParameters lipidQuantitationSearchParametersObj = new LipidQuantitationSearchParameters();
                    // The same field mapping as the LipidQuantitationLipidSearchParameters branch
                    // of getUpdatedObject.
                    lipidQuantitationSearchParametersObj.setAdductList(lipidQuantitationLipidSearchParametersObj.getAdductList());
                    lipidQuantitationSearchParametersObj.setCategoryClassMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassMap());
                    lipidQuantitationSearchParametersObj.setCategoryClassSubClassNameMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassSubClassNameMap());
                    lipidQuantitationSearchParametersObj.setChargeStateList(lipidQuantitationLipidSearchParametersObj.getChargeStateList());
                    lipidQuantitationSearchParametersObj.setDatabaseNamesString(lipidQuantitationLipidSearchParametersObj.getDatabaseNamesString());
                    lipidQuantitationSearchParametersObj.setDetailedInfoStatus(lipidQuantitationLipidSearchParametersObj.getDetailedInfoStatus());
                    lipidQuantitationSearchParametersObj.setErrorTolerance(lipidQuantitationLipidSearchParametersObj.getErrorTolerance());
                    lipidQuantitationSearchParametersObj.setErrorToleranceUnit(lipidQuantitationLipidSearchParametersObj.getErrorToleranceUnit());
                    lipidQuantitationSearchParametersObj.setFilterLipidsParameters(new FilterLipidsParameters());
                    lipidQuantitationSearchParametersObj.setIsNeutralLossFragmentFormula(lipidQuantitationLipidSearchParametersObj.getIsNeutralLossFragmentFormula());
                    lipidQuantitationSearchParametersObj.setIsPeakCorrectionPerformed(lipidQuantitationLipidSearchParametersObj.getIsPeakCorrectionPerformed());
                    lipidQuantitationSearchParametersObj.setMinDeltaMassFormula(lipidQuantitationLipidSearchParametersObj.getMinDeltaMassFormula());
                    lipidQuantitationSearchParametersObj.setNeutralLossFormula(lipidQuantitationLipidSearchParametersObj.getNeutralLossFormula());
                    lipidQuantitationSearchParametersObj.setNoOfFaThatHaveAllAdducts(lipidQuantitationLipidSearchParametersObj.getNoOfFAThatHaveAllAdducts());
                    lipidQuantitationSearchParametersObj.setPolarity(lipidQuantitationLipidSearchParametersObj.getPolarity());
                    List selectedFragmentList = lipidQuantitationLipidSearchParametersObj.getSelectedFragmentsList();
                    // Starts empty, so a null fragment list in the old file becomes an empty list
                    // here, unlike getUpdatedObject, where it stays null.
                    List newSelectedFragmentList = new ArrayList<>();
                    // Each fragment entry is converted to LipidQuantitationFragmentsInfo and keeps
                    // its position.
                    if (selectedFragmentList != null) {
                        int size = selectedFragmentList.size();
                        for (int i = 0; i < size; i++) {
                            LipidQuantitationFragmentDetails lipidQuantitationFragmentDetailsObj = (LipidQuantitationFragmentDetails) selectedFragmentList.get(i);
                            LipidQuantitationFragmentsInfo lipidQuantitationFragmentsInfoObj = new LipidQuantitationFragmentsInfo();
                            lipidQuantitationFragmentsInfoObj.setAdducts(lipidQuantitationFragmentDetailsObj.getAdducts());
                            lipidQuantitationFragmentsInfoObj.setCategoryName(lipidQuantitationFragmentDetailsObj.getCategory());
                            lipidQuantitationFragmentsInfoObj.setClassName(lipidQuantitationFragmentDetailsObj.getClassName());
                            lipidQuantitationFragmentsInfoObj.setDatabaseName(lipidQuantitationFragmentDetailsObj.getDatabaseName());
                            lipidQuantitationFragmentsInfoObj.setFragmentName(lipidQuantitationFragmentDetailsObj.getFragmentName());
                            lipidQuantitationFragmentsInfoObj.setFragmentType(lipidQuantitationFragmentDetailsObj.getFragmentType());
                            lipidQuantitationFragmentsInfoObj.setSubClassName(lipidQuantitationFragmentDetailsObj.getSubClass());
                            newSelectedFragmentList.add(lipidQuantitationFragmentsInfoObj);
                        }
                    }
                    // Set even when empty.
                    lipidQuantitationSearchParametersObj.setSelectedFragmentsList(newSelectedFragmentList);
                    lipidQuantitationSearchParametersObj.setTargetMass(lipidQuantitationLipidSearchParametersObj.getTargetMass());
                    lipidQuantitationSearchParametersObj.setTemplateAdductsList(lipidQuantitationLipidSearchParametersObj.getTemplateAdductsList());
                    lipidQuantitationSearchParametersObj.setTemplateName(lipidQuantitationLipidSearchParametersObj.getTemplateName());
                    lipidQuantitationSearchParametersObj.setTotalNoOfAdducts(lipidQuantitationLipidSearchParametersObj.getTotalNoOfAdducts());

                    // Delete the Old Object
                    if (fileObj.exists()) {
                        fileObj.delete();
                    }

                    // Create the new file and put the updated object
                    File newLipidQuantitationPositiveModeParamsFileObj = new File(fileObj.getParentFile() + "/" + FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE"));
                    newLipidQuantitationPositiveModeParamsFileObj.createNewFile();
                    // The old file is already deleted at this point, so a failed write leaves
                    // neither file.
                    writeObjectToFile(lipidQuantitationSearchParametersObj, newLipidQuantitationPositiveModeParamsFileObj.getPath());
                } else if (fileName.equals(FileBundle.getValue("LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE"))) {
                    // The negative-mode file goes through the same conversion as the positive one,
                    // ending under the name from LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE.
                    LipidQuantitationLipidSearchParameters lipidQuantitationLipidSearchParametersObj = (LipidQuantitationLipidSearchParameters) readObjectFromFile(fileObj.getPath());

                    // Update the old object to the new one
                    LipidQuantitationSearchParameters lipidQuantitationSearchParametersObj = new LipidQuantitationSearchParameters();
                    lipidQuantitationSearchParametersObj.setAdductList(lipidQuantitationLipidSearchParametersObj.getAdductList());
                    lipidQuantitationSearchParametersObj.setCategoryClassMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassMap());
                    lipidQuantitationSearchParametersObj.setCategoryClassSubClassNameMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassSubClassNameMap());
                    lipidQuantitationSearchParametersObj.setChargeStateList(lipidQuantitationLipidSearchParametersObj.getChargeStateList());
                    lipidQuantitationSearchParametersObj.setDatabaseNamesString(lipidQuantitationLipidSearchParametersObj.getDatabaseNamesString());
                    lipidQuantitationSearchParametersObj.setDetailedInfoStatus(lipidQuantitationLipidSearchParametersObj.getDetailedInfoStatus());
                    lipidQuantitationSearchParametersObj.setErrorTolerance(lipidQuantitationLipidSearchParametersObj.getErrorTolerance());
                    lipidQuantitationSearchParametersObj.setErrorToleranceUnit(lipidQuantitationLipidSearchParametersObj.getErrorToleranceUnit());
                    lipidQuantitationSearchParametersObj.setFilterLipidsParameters(new FilterLipidsParameters());
                    lipidQuantitationSearchParametersObj.setIsNeutralLossFragmentFormula(lipidQuantitationLipidSearchParametersObj.getIsNeutralLossFragmentFormula());
                    lipidQuantitationSearchParametersObj.setIsPeakCorrectionPerformed(lipidQuantitationLipidSearchParametersObj.getIsPeakCorrectionPerformed());
                    lipidQuantitationSearchParametersObj.setMinDeltaMassFormula(lipidQuantitationLipidSearchParametersObj.getMinDeltaMassFormula());
                    lipidQuantitationSearchParametersObj.setNeutralLossFormula(lipidQuantitationLipidSearchParametersObj.getNeutralLossFormula());
                    lipidQuantitationSearchParametersObj.setNoOfFaThatHaveAllAdducts(lipidQuantitationLipidSearchParametersObj.getNoOfFAThatHaveAllAdducts());
                    lipidQuantitationSearchParametersObj.setPolarity(lipidQuantitationLipidSearchParametersObj.getPolarity());
                    List selectedFragmentList = lipidQuantitationLipidSearchParametersObj.getSelectedFragmentsList();
                    // As in the positive branch, starts empty so a null old list becomes an empty
                    // list.
                    List newSelectedFragmentList = new ArrayList<>();
                    if (selectedFragmentList != null) {
                        int size = selectedFragmentList.size();
                        for (int i = 0; i < size; i++) {
                            LipidQuantitationFragmentDetails lipidQuantitationFragmentDetailsObj = (LipidQuantitationFragmentDetails) selectedFragmentList.get(i);
                            LipidQuantitationFragmentsInfo lipidQuantitationFragmentsInfoObj = new LipidQuantitationFragmentsInfo();
                            lipidQuantitationFragmentsInfoObj.setAdducts(lipidQuantitationFragmentDetailsObj.getAdducts());
                            lipidQuantitationFragmentsInfoObj.setCategoryName(lipidQuantitationFragmentDetailsObj.getCategory());
                            lipidQuantitationFragmentsInfoObj.setClassName(lipidQuantitationFragmentDetailsObj.getClassName());
                            lipidQuantitationFragmentsInfoObj.setDatabaseName(lipidQuantitationFragmentDetailsObj.getDatabaseName());
                            lipidQuantitationFragmentsInfoObj.setFragmentName(lipidQuantitationFragmentDetailsObj.getFragmentName());
                            lipidQuantitationFragmentsInfoObj.setFragmentType(lipidQuantitationFragmentDetailsObj.getFragmentType());
                            lipidQuantitationFragmentsInfoObj.setSubClassName(lipidQuantitationFragmentDetailsObj.getSubClass());
                            newSelectedFragmentList.add(lipidQuantitationFragmentsInfoObj);
                        }
                    }
                    lipidQuantitationSearchParametersObj.setSelectedFragmentsList(newSelectedFragmentList);
                    lipidQuantitationSearchParametersObj.setTargetMass(lipidQuantitationLipidSearchParametersObj.getTargetMass());
                    lipidQuantitationSearchParametersObj.setTemplateAdductsList(lipidQuantitationLipidSearchParametersObj.getTemplateAdductsList());
                    lipidQuantitationSearchParametersObj.setTemplateName(lipidQuantitationLipidSearchParametersObj.getTemplateName());
                    lipidQuantitationSearchParametersObj.setTotalNoOfAdducts(lipidQuantitationLipidSearchParametersObj.getTotalNoOfAdducts());

                    // Delete the Old Object
                    if (fileObj.exists()) {
                        fileObj.delete();
                    }

                    // Create the new file and put the updated object
                    File newLipidQuantitationNegativeModeParamsFileObj = new File(fileObj.getParentFile() + "/" + FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE"));
                    newLipidQuantitationNegativeModeParamsFileObj.createNewFile();
                    writeObjectToFile(lipidQuantitationSearchParametersObj, newLipidQuantitationNegativeModeParamsFileObj.getPath());
                }
            }
        } catch (Exception e) {
            // Catches failures of this call only; parent loops continue with other entries.
            e.printStackTrace();
        }
    }
    
    /**
     * Converts a same-range peak but attaches the given, already converted raw data file instead
     * of converting the peak's own; the peak-list row methods use this so every peak of a file
     * shares one LcmsRawData.
     */
    private LcmsSameRangePeak getUpdatedSameRangePeakObject(SameRangePeak sameRangePeak, LcmsRawData lcmsRawData) {
        
        LcmsSameRangePeak lcmsSameRangePeakL = null;
        
        if (sameRangePeak != null) {
            lcmsSameRangePeakL = new LcmsSameRangePeak();                      
            
            // Set as given, even when null.
            lcmsSameRangePeakL.setDataFile(lcmsRawData);
            
            lcmsSameRangePeakL.setMz(sameRangePeak.getMZ());
            lcmsSameRangePeakL.setRt(sameRangePeak.getRT());
            lcmsSameRangePeakL.setHeight(sameRangePeak.getHeight());
            lcmsSameRangePeakL.setArea(sameRangePeak.getArea());
            
            // Each of the four raw data point ranges is converted only when present.
            Range rangeL = sameRangePeak.getRawDataPointsRTRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsRtRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = sameRangePeak.getRawDataPointsMZRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsMzRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = sameRangePeak.getRawDataPointsIntensityRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsIntensityRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = sameRangePeak.getRawDataPointsAreaRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsAreaRange(this.getUpdatedRangeObject(rangeL));
            }

            lcmsSameRangePeakL.setScanCount(sameRangePeak.getScanCount());
            lcmsSameRangePeakL.setMostIntenseFragmentScanNumber(sameRangePeak.getMostIntenseFragmentScanNumber());
            lcmsSameRangePeakL.setRepresentativeScanNumber(sameRangePeak.getRepresentativeScanNumber());
            lcmsSameRangePeakL.setCharge(sameRangePeak.getCharge());
            lcmsSameRangePeakL.setMatchedMsmsDataFileCount(sameRangePeak.getMatchedMSMSDataFileCount());
            lcmsSameRangePeakL.setNoOfHits(sameRangePeak.getNoOfHits());
            lcmsSameRangePeakL.setIsotopeLevel(sameRangePeak.getIsotopeLevel());
            lcmsSameRangePeakL.setBaseFileName(sameRangePeak.getBaseFileName());
           
            // The identity must be a SimplePeakIdentity, or the cast throws.
            PeakIdentity peakIdentityL = sameRangePeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsSameRangePeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
             
            lcmsSameRangePeakL.setChildProfileNoList(sameRangePeak.getChildProfileNoList());
          
            NormalizationResultInfo normalizationResultInfoL = sameRangePeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsSameRangePeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
           
            lcmsSameRangePeakL.setStartValue(sameRangePeak.getStartValue());
            lcmsSameRangePeakL.setEndValue(sameRangePeak.getEndValue());
            lcmsSameRangePeakL.setCidValue(sameRangePeak.getCIDValue());
            lcmsSameRangePeakL.setBaseMzForMsmsPrecursor(sameRangePeak.getBaseMzForMSMSPrecursor());
            lcmsSameRangePeakL.setOffset(sameRangePeak.getOffset());
            lcmsSameRangePeakL.setSampleType(sameRangePeak.getSampleType());
            lcmsSameRangePeakL.setPeakDetectedType(sameRangePeak.getPeakDetectedType());
        }
        
        return lcmsSameRangePeakL;
    }
   
    /**
     * Converts a resolved peak together with its own raw data file, creating a separate
     * LcmsRawData per call; fields match the shared-file overload below.
     */
    private LcmsResolvedPeak getUpdatedResolvedPeakObject(ResolvedPeak resolvedPeak) {
        
        LcmsResolvedPeak lcmsResolvedPeakL = null;
        
        if (resolvedPeak != null) {
            lcmsResolvedPeakL = new LcmsResolvedPeak();
            
            // A peak without a raw data file keeps the new object's default.
            LCMSRawDataFile lcmsRawDataFileL = resolvedPeak.getDataFile();
            if (lcmsRawDataFileL != null) {
                lcmsResolvedPeakL.setDataFile(this.getUpdatedLcmsRawDataFileObject(lcmsRawDataFileL));
            }
            
            lcmsResolvedPeakL.setMz(resolvedPeak.getMZ());
            lcmsResolvedPeakL.setRt(resolvedPeak.getRT());
            lcmsResolvedPeakL.setHeight(resolvedPeak.getHeight());
            lcmsResolvedPeakL.setArea(resolvedPeak.getArea());
            lcmsResolvedPeakL.setScanCount(resolvedPeak.getScanCount());
            lcmsResolvedPeakL.setRepresentativeScanNumber(resolvedPeak.getRepresentativeScanNumber());
            lcmsResolvedPeakL.setMostIntenseFragmentScanNumber(resolvedPeak.getMostIntenseFragmentScanNumber());
            
            Range rangeL = resolvedPeak.getRawDataPointsRTRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsRtRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsMZRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsMzRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsIntensityRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsIntensityRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsAreaRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsAreaRange(this.getUpdatedRangeObject(rangeL));
            }

            lcmsResolvedPeakL.setCharge(resolvedPeak.getCharge());
            lcmsResolvedPeakL.setMatchedMsmsDataFileCount(resolvedPeak.getMatchedMSMSDataFileCount());
            lcmsResolvedPeakL.setNoOfHits(resolvedPeak.getNoOfHits());
            lcmsResolvedPeakL.setIsotopeLevel(resolvedPeak.getIsotopeLevel());
            lcmsResolvedPeakL.setBaseFileName(resolvedPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = resolvedPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsResolvedPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
            
            NormalizationResultInfo normalizationResultInfoL = resolvedPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsResolvedPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsResolvedPeakL.setChildProfileNoList(resolvedPeak.getChildProfileNoList());
            lcmsResolvedPeakL.setStartValue(resolvedPeak.getStartValue());
            lcmsResolvedPeakL.setEndValue(resolvedPeak.getEndValue());
            lcmsResolvedPeakL.setCidValue(resolvedPeak.getCIDValue());
            lcmsResolvedPeakL.setBaseMzForMsmsPrecursor(resolvedPeak.getBaseMzForMSMSPrecursor());
            lcmsResolvedPeakL.setOffset(resolvedPeak.getOffset());
            lcmsResolvedPeakL.setSampleType(resolvedPeak.getSampleType());
            lcmsResolvedPeakL.setPeakDetectedType(resolvedPeak.getPeakDetectedType());
        }
        
        return lcmsResolvedPeakL;
    }
    
    /**
     * Converts a resolved peak and attaches the given, already converted raw data file, so peaks
     * from one list share it.
     */
    private LcmsResolvedPeak getUpdatedResolvedPeakObject(ResolvedPeak resolvedPeak, LcmsRawData lcmsRawData) {
        
        LcmsResolvedPeak lcmsResolvedPeakL = null;
        
        if (resolvedPeak != null) {
            lcmsResolvedPeakL = new LcmsResolvedPeak();
            
            // Set as given, even when null.
            lcmsResolvedPeakL.setDataFile(lcmsRawData);
            lcmsResolvedPeakL.setMz(resolvedPeak.getMZ());
            lcmsResolvedPeakL.setRt(resolvedPeak.getRT());
            lcmsResolvedPeakL.setHeight(resolvedPeak.getHeight());
            lcmsResolvedPeakL.setArea(resolvedPeak.getArea());
            lcmsResolvedPeakL.setScanCount(resolvedPeak.getScanCount());
            lcmsResolvedPeakL.setRepresentativeScanNumber(resolvedPeak.getRepresentativeScanNumber());
            lcmsResolvedPeakL.setMostIntenseFragmentScanNumber(resolvedPeak.getMostIntenseFragmentScanNumber());
            
            Range rangeL = resolvedPeak.getRawDataPointsRTRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsRtRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsMZRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsMzRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsIntensityRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsIntensityRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsAreaRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsAreaRange(this.getUpdatedRangeObject(rangeL));
            }

            lcmsResolvedPeakL.setCharge(resolvedPeak.getCharge());
            lcmsResolvedPeakL.setMatchedMsmsDataFileCount(resolvedPeak.getMatchedMSMSDataFileCount());
            lcmsResolvedPeakL.setNoOfHits(resolvedPeak.getNoOfHits());
            lcmsResolvedPeakL.setIsotopeLevel(resolvedPeak.getIsotopeLevel());
            lcmsResolvedPeakL.setBaseFileName(resolvedPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = resolvedPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsResolvedPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
            
            NormalizationResultInfo normalizationResultInfoL = resolvedPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsResolvedPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsResolvedPeakL.setChildProfileNoList(resolvedPeak.getChildProfileNoList());
            lcmsResolvedPeakL.setStartValue(resolvedPeak.getStartValue());
            lcmsResolvedPeakL.setEndValue(resolvedPeak.getEndValue());
            lcmsResolvedPeakL.setCidValue(resolvedPeak.getCIDValue());
            lcmsResolvedPeakL.setBaseMzForMsmsPrecursor(resolvedPeak.getBaseMzForMSMSPrecursor());
            lcmsResolvedPeakL.setOffset(resolvedPeak.getOffset());
            lcmsResolvedPeakL.setSampleType(resolvedPeak.getSampleType());
            lcmsResolvedPeakL.setPeakDetectedType(resolvedPeak.getPeakDetectedType());
        }
        
        return lcmsResolvedPeakL;
    }

     
    /**
     * Converts a display peak together with its own raw data file. This type carries no raw data
     * point ranges or start and end values; its RT span is copied through the min and max RT range
     * fields instead.
     */
    private LcmsDisplaySimpleChromatographicPeak getUpdatedDisplaySimpleChromatographicPeakObject(DisplaySimpleChromatographicPeak displaySimpleChromatographicPeak) {
        
        LcmsDisplaySimpleChromatographicPeak lcmsDisplaySimpleChromatographicPeakL = null;
        
        if (displaySimpleChromatographicPeak != null) {
            lcmsDisplaySimpleChromatographicPeakL = new LcmsDisplaySimpleChromatographicPeak();
            
            // Converted afresh, as in the other own-file converters.
            LCMSRawDataFile lcmsRawDataFileL = displaySimpleChromatographicPeak.getDataFile();
            if (lcmsRawDataFileL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setDataFile(this.getUpdatedLcmsRawDataFileObject(lcmsRawDataFileL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setMz(displaySimpleChromatographicPeak.getMZ());
            lcmsDisplaySimpleChromatographicPeakL.setRt(displaySimpleChromatographicPeak.getRT());
            lcmsDisplaySimpleChromatographicPeakL.setHeight(displaySimpleChromatographicPeak.getHeight());
            lcmsDisplaySimpleChromatographicPeakL.setArea(displaySimpleChromatographicPeak.getArea());
            lcmsDisplaySimpleChromatographicPeakL.setCharge(displaySimpleChromatographicPeak.getCharge());
            lcmsDisplaySimpleChromatographicPeakL.setMatchedMsmsDataFileCount(displaySimpleChromatographicPeak.getMatchedMSMSDataFileCount());
            lcmsDisplaySimpleChromatographicPeakL.setNoOfHits(displaySimpleChromatographicPeak.getNoOfHits());
            lcmsDisplaySimpleChromatographicPeakL.setIsotopeLevel(displaySimpleChromatographicPeak.getIsotopeLevel());
            lcmsDisplaySimpleChromatographicPeakL.setBaseFileName(displaySimpleChromatographicPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = displaySimpleChromatographicPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
           
            lcmsDisplaySimpleChromatographicPeakL.setChildProfileNoList(displaySimpleChromatographicPeak.getChildProfileNoList());
            
            NormalizationResultInfo normalizationResultInfoL = displaySimpleChromatographicPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setCidValue(displaySimpleChromatographicPeak.getCIDValue());
            lcmsDisplaySimpleChromatographicPeakL.setScanCount(displaySimpleChromatographicPeak.getScanCount());
            lcmsDisplaySimpleChromatographicPeakL.setOffset(displaySimpleChromatographicPeak.getOffset());
            // Plain values, not Range objects, so no range conversion is needed.
            lcmsDisplaySimpleChromatographicPeakL.setMinRtRange(displaySimpleChromatographicPeak.getMinRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setMaxRtRange(displaySimpleChromatographicPeak.getMaxRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setSampleType(displaySimpleChromatographicPeak.getSampleType());
            lcmsDisplaySimpleChromatographicPeakL.setPeakDetectedType(displaySimpleChromatographicPeak.getPeakDetectedType());
        }
        
        return lcmsDisplaySimpleChromatographicPeakL;
    }
    
    /**
     * Converts a display peak and attaches the given, already converted raw data file; otherwise
     * identical to the own-file overload.
     */
    private LcmsDisplaySimpleChromatographicPeak getUpdatedDisplaySimpleChromatographicPeakObject(DisplaySimpleChromatographicPeak displaySimpleChromatographicPeak, LcmsRawData lcmsRawData) {
        
        LcmsDisplaySimpleChromatographicPeak lcmsDisplaySimpleChromatographicPeakL = null;
        
        if (displaySimpleChromatographicPeak != null) {
            lcmsDisplaySimpleChromatographicPeakL = new LcmsDisplaySimpleChromatographicPeak();
            
            // Set as given, even when null.
            lcmsDisplaySimpleChromatographicPeakL.setDataFile(lcmsRawData);
            
            lcmsDisplaySimpleChromatographicPeakL.setMz(displaySimpleChromatographicPeak.getMZ());
            lcmsDisplaySimpleChromatographicPeakL.setRt(displaySimpleChromatographicPeak.getRT());
            lcmsDisplaySimpleChromatographicPeakL.setHeight(displaySimpleChromatographicPeak.getHeight());
            lcmsDisplaySimpleChromatographicPeakL.setArea(displaySimpleChromatographicPeak.getArea());
            lcmsDisplaySimpleChromatographicPeakL.setCharge(displaySimpleChromatographicPeak.getCharge());
            lcmsDisplaySimpleChromatographicPeakL.setMatchedMsmsDataFileCount(displaySimpleChromatographicPeak.getMatchedMSMSDataFileCount());
            lcmsDisplaySimpleChromatographicPeakL.setNoOfHits(displaySimpleChromatographicPeak.getNoOfHits());
            lcmsDisplaySimpleChromatographicPeakL.setIsotopeLevel(displaySimpleChromatographicPeak.getIsotopeLevel());
            lcmsDisplaySimpleChromatographicPeakL.setBaseFileName(displaySimpleChromatographicPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = displaySimpleChromatographicPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setChildProfileNoList(displaySimpleChromatographicPeak.getChildProfileNoList());
            
            NormalizationResultInfo normalizationResultInfoL = displaySimpleChromatographicPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setCidValue(displaySimpleChromatographicPeak.getCIDValue());
            lcmsDisplaySimpleChromatographicPeakL.setScanCount(displaySimpleChromatographicPeak.getScanCount());
            lcmsDisplaySimpleChromatographicPeakL.setOffset(displaySimpleChromatographicPeak.getOffset());
            lcmsDisplaySimpleChromatographicPeakL.setMinRtRange(displaySimpleChromatographicPeak.getMinRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setMaxRtRange(displaySimpleChromatographicPeak.getMaxRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setSampleType(displaySimpleChromatographicPeak.getSampleType());
            lcmsDisplaySimpleChromatographicPeakL.setPeakDetectedType(displaySimpleChromatographicPeak.getPeakDetectedType());
        }
        
        return lcmsDisplaySimpleChromatographicPeakL;
    }

	/**
	 * Converts a simple chromatographic peak together with its own raw data file. Only the RT, m/z
	 * and intensity raw data point ranges are copied; no area range is read from this type.
	 */
	private LcmsSimpleChromatographicPeak getUpdatedSimpleChromatographicPeakObject(
			SimpleChromatographicPeak simpleChromatographicPeakObj) {
		LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeakObj = null;
		if (simpleChromatographicPeakObj != null) {
			lcmsSimpleChromatographicPeakObj = new LcmsSimpleChromatographicPeak();
			// A peak without a raw data file keeps the new object's default for it.
			LCMSRawDataFile rawDataFile = simpleChromatographicPeakObj
					.getDataFile();
			if (rawDataFile != null) {
				lcmsSimpleChromatographicPeakObj
						.setDataFile(getUpdatedLcmsRawDataFileObject(rawDataFile));
			}
			lcmsSimpleChromatographicPeakObj
					.setMz(simpleChromatographicPeakObj.getMZ());
			lcmsSimpleChromatographicPeakObj
					.setRt(simpleChromatographicPeakObj.getRT());
			lcmsSimpleChromatographicPeakObj.setHeight(simpleChromatographicPeakObj
					.getHeight());
			lcmsSimpleChromatographicPeakObj.setArea(simpleChromatographicPeakObj
					.getArea());
			// Each of the three ranges is converted only when present.
			Range rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			// Scan numbers are copied as plain values; they are not checked against the converted
			// raw data file.
			lcmsSimpleChromatographicPeakObj
					.setRepresentativeScanNumber(simpleChromatographicPeakObj
							.getRepresentativeScanNumber());
			lcmsSimpleChromatographicPeakObj
					.setMostIntenseFragmentScanNumber(simpleChromatographicPeakObj
							.getMostIntenseFragmentScanNumber());

			lcmsSimpleChromatographicPeakObj.setCharge(simpleChromatographicPeakObj
					.getCharge());
			lcmsSimpleChromatographicPeakObj
					.setMatchedMsmsDataFileCount(simpleChromatographicPeakObj
							.getMatchedMSMSDataFileCount());
			lcmsSimpleChromatographicPeakObj
					.setNoOfHits(simpleChromatographicPeakObj.getNoOfHits());
			lcmsSimpleChromatographicPeakObj
					.setIsotopeLevel(simpleChromatographicPeakObj.getIsotopeLevel());
			lcmsSimpleChromatographicPeakObj
					.setBaseFileName(simpleChromatographicPeakObj.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simpleChromatographicPeakObj
					.getPeakIdentity();
			if (simplePeakIdentityObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsSimpleChromatographicPeakObj
					.setChildProfileNoList(simpleChromatographicPeakObj
							.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simpleChromatographicPeakObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsSimpleChromatographicPeakObj.setStartValue(simpleChromatographicPeakObj
					.getStartValue());
			lcmsSimpleChromatographicPeakObj.setEndValue(simpleChromatographicPeakObj
					.getEndValue());
			lcmsSimpleChromatographicPeakObj.setCidValue(simpleChromatographicPeakObj
					.getCIDValue());
			lcmsSimpleChromatographicPeakObj
					.setBaseMzForMsmsPrecursor(simpleChromatographicPeakObj
							.getBaseMzForMSMSPrecursor());
			lcmsSimpleChromatographicPeakObj.setScanCount(simpleChromatographicPeakObj
					.getScanCount());
			lcmsSimpleChromatographicPeakObj.setOffset(simpleChromatographicPeakObj
					.getOffset());
			lcmsSimpleChromatographicPeakObj.setSampleType(simpleChromatographicPeakObj
					.getSampleType());
			lcmsSimpleChromatographicPeakObj
					.setPeakDetectedType(simpleChromatographicPeakObj
							.getPeakDetectedType());
		}
		return lcmsSimpleChromatographicPeakObj;
	}

	/**
	 * Converts a simple chromatographic peak and attaches the given, already converted raw data
	 * file; the copied fields match the own-file overload.
	 */
	private LcmsSimpleChromatographicPeak getUpdatedSimpleChromatographicPeakObject(
			SimpleChromatographicPeak simpleChromatographicPeakObj,
			LcmsRawData lcmsRawDataFileObject) {
		LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeakObj = null;
		if (simpleChromatographicPeakObj != null) {
			lcmsSimpleChromatographicPeakObj = new LcmsSimpleChromatographicPeak();
			// Set as given, even when null.
			lcmsSimpleChromatographicPeakObj.setDataFile(lcmsRawDataFileObject);
			lcmsSimpleChromatographicPeakObj
					.setMz(simpleChromatographicPeakObj.getMZ());
			lcmsSimpleChromatographicPeakObj
					.setRt(simpleChromatographicPeakObj.getRT());
			lcmsSimpleChromatographicPeakObj.setHeight(simpleChromatographicPeakObj
					.getHeight());
			lcmsSimpleChromatographicPeakObj.setArea(simpleChromatographicPeakObj
					.getArea());
			Range rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			lcmsSimpleChromatographicPeakObj
					.setRepresentativeScanNumber(simpleChromatographicPeakObj
							.getRepresentativeScanNumber());
			lcmsSimpleChromatographicPeakObj
					.setMostIntenseFragmentScanNumber(simpleChromatographicPeakObj
							.getMostIntenseFragmentScanNumber());

			lcmsSimpleChromatographicPeakObj.setCharge(simpleChromatographicPeakObj
					.getCharge());
			lcmsSimpleChromatographicPeakObj
					.setMatchedMsmsDataFileCount(simpleChromatographicPeakObj
							.getMatchedMSMSDataFileCount());
			lcmsSimpleChromatographicPeakObj
					.setNoOfHits(simpleChromatographicPeakObj.getNoOfHits());
			lcmsSimpleChromatographicPeakObj
					.setIsotopeLevel(simpleChromatographicPeakObj.getIsotopeLevel());
			lcmsSimpleChromatographicPeakObj
					.setBaseFileName(simpleChromatographicPeakObj.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simpleChromatographicPeakObj
					.getPeakIdentity();
			if (simplePeakIdentityObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsSimpleChromatographicPeakObj
					.setChildProfileNoList(simpleChromatographicPeakObj
							.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simpleChromatographicPeakObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsSimpleChromatographicPeakObj.setStartValue(simpleChromatographicPeakObj
					.getStartValue());
			lcmsSimpleChromatographicPeakObj.setEndValue(simpleChromatographicPeakObj
					.getEndValue());
			lcmsSimpleChromatographicPeakObj.setCidValue(simpleChromatographicPeakObj
					.getCIDValue());
			lcmsSimpleChromatographicPeakObj
					.setBaseMzForMsmsPrecursor(simpleChromatographicPeakObj
							.getBaseMzForMSMSPrecursor());
			lcmsSimpleChromatographicPeakObj.setScanCount(simpleChromatographicPeakObj
					.getScanCount());
			lcmsSimpleChromatographicPeakObj.setOffset(simpleChromatographicPeakObj
					.getOffset());
			lcmsSimpleChromatographicPeakObj.setSampleType(simpleChromatographicPeakObj
					.getSampleType());
			lcmsSimpleChromatographicPeakObj
					.setPeakDetectedType(simpleChromatographicPeakObj
							.getPeakDetectedType());
		}
		return lcmsSimpleChromatographicPeakObj;
	}

	/**
	 * Converts a chromatogram together with its own raw data file. Beyond the common peak fields
	 * it carries building-segment state, the last m/z peak and the committed segment count.
	 */
	private LcmsChromatogram getUpdatedChromatogramObject(
			Chromatogram simplChromatogramObj) {
		LcmsChromatogram lcmsChromatogramObj = null;
		if (simplChromatogramObj != null) {
			lcmsChromatogramObj = new LcmsChromatogram();
			// A chromatogram without a raw data file keeps the new object's default.
			LCMSRawDataFile rawDataFile = simplChromatogramObj.getDataFile();
			if (rawDataFile != null) {
				lcmsChromatogramObj
						.setDataFile(getUpdatedLcmsRawDataFileObject(rawDataFile));
			}
			lcmsChromatogramObj.setMz(simplChromatogramObj.getMZ());
			lcmsChromatogramObj.setRt(simplChromatogramObj.getRT());
			lcmsChromatogramObj.setHeight(simplChromatogramObj.getHeight());
			lcmsChromatogramObj.setArea(simplChromatogramObj.getArea());
			lcmsChromatogramObj.setRepresentativeScanNumber(simplChromatogramObj
					.getRepresentativeScanNumber());
			lcmsChromatogramObj
					.setMostIntenseFragmentScanNumber(simplChromatogramObj
							.getMostIntenseFragmentScanNumber());
			// Each of the four raw data point ranges is converted only when present.
			Range rangeObj = simplChromatogramObj.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsAreaRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsAreaRange(getUpdatedRangeObject(rangeObj));
			}
			// The building segment is passed through as returned by the old getter, without
			// conversion.
			lcmsChromatogramObj.setBuildingSegment(simplChromatogramObj
					.getItsBuildingSegment());
			// Exact points keep their raw points; any other point is cast to SimpleDataPoint, as
			// in getUpdatedDataPoints.
			DataPoint lastMzPeak = simplChromatogramObj.getLastMzPeak();
			if (lastMzPeak != null) {
				if (lastMzPeak instanceof ExactMzDataPoint) {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint) lastMzPeak));
				} else {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedSimpleDataPointObject((SimpleDataPoint) lastMzPeak));
				}
			}
			// getNumberOfCommittedSegments feeds setNumOfCommittedSegments.
			lcmsChromatogramObj.setNumOfCommittedSegments(simplChromatogramObj
					.getNumberOfCommittedSegments());
			lcmsChromatogramObj.setCharge(simplChromatogramObj.getCharge());
			lcmsChromatogramObj.setNoOfHits(simplChromatogramObj.getNoOfHits());
			lcmsChromatogramObj
					.setMatchedMsmsDataFileCount(simplChromatogramObj
							.getMatchedMSMSDataFileCount());
			lcmsChromatogramObj
					.setIsotopeLevel(simplChromatogramObj.getIsotopeLevel());
			lcmsChromatogramObj.setBaseFileName(simplChromatogramObj
					.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simplChromatogramObj
					.getPeakIdentity();
			if (simplePeakIdentityObj != null) {
				lcmsChromatogramObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsChromatogramObj
					.setChildProfileNoList(simplChromatogramObj.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simplChromatogramObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsChromatogramObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsChromatogramObj.setStartValue(simplChromatogramObj.getStartValue());
			lcmsChromatogramObj.setEndValue(simplChromatogramObj.getEndValue());
			lcmsChromatogramObj.setCidValue(simplChromatogramObj.getCIDValue());
			lcmsChromatogramObj.setBaseMzForMsmsPrecursor(simplChromatogramObj
					.getBaseMzForMSMSPrecursor());
			lcmsChromatogramObj.setScanCount(simplChromatogramObj.getScanCount());
			lcmsChromatogramObj.setOffset(simplChromatogramObj.getOffset());
			lcmsChromatogramObj.setSampleType(simplChromatogramObj.getSampleType());
			lcmsChromatogramObj
					.setPeakDetectedType(simplChromatogramObj.getPeakDetectedType());
		}
		return lcmsChromatogramObj;
	}

	/**
	 * Converts a chromatogram and attaches the given, already converted raw data file; otherwise
	 * identical to the own-file overload.
	 */
	private LcmsChromatogram getUpdatedChromatogramObject(
			Chromatogram simplChromatogramObj, LcmsRawData lcmsRawDataFileObject) {
		LcmsChromatogram lcmsChromatogramObj = null;
		if (simplChromatogramObj != null) {
			lcmsChromatogramObj = new LcmsChromatogram();
			// Set as given, even when null.
			lcmsChromatogramObj.setDataFile(lcmsRawDataFileObject);
			lcmsChromatogramObj.setMz(simplChromatogramObj.getMZ());
			lcmsChromatogramObj.setRt(simplChromatogramObj.getRT());
			lcmsChromatogramObj.setHeight(simplChromatogramObj.getHeight());
			lcmsChromatogramObj.setArea(simplChromatogramObj.getArea());
			lcmsChromatogramObj.setRepresentativeScanNumber(simplChromatogramObj
					.getRepresentativeScanNumber());
			lcmsChromatogramObj
					.setMostIntenseFragmentScanNumber(simplChromatogramObj
							.getMostIntenseFragmentScanNumber());
			Range rangeObj = simplChromatogramObj.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsAreaRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsAreaRange(getUpdatedRangeObject(rangeObj));
			}
			lcmsChromatogramObj.setBuildingSegment(simplChromatogramObj
					.getItsBuildingSegment());
			// Same last-peak dispatch as the own-file overload.
			DataPoint lastMzPeak = simplChromatogramObj.getLastMzPeak();
			if (lastMzPeak != null) {
				if (lastMzPeak instanceof ExactMzDataPoint) {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint) lastMzPeak));
				} else {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedSimpleDataPointObject((SimpleDataPoint) lastMzPeak));
				}
			}
			lcmsChromatogramObj.setNumOfCommittedSegments(simplChromatogramObj
					.getNumberOfCommittedSegments());
			lcmsChromatogramObj.setCharge(simplChromatogramObj.getCharge());
			lcmsChromatogramObj.setNoOfHits(simplChromatogramObj.getNoOfHits());
			lcmsChromatogramObj
					.setMatchedMsmsDataFileCount(simplChromatogramObj
							.getMatchedMSMSDataFileCount());
			lcmsChromatogramObj
					.setIsotopeLevel(simplChromatogramObj.getIsotopeLevel());
			lcmsChromatogramObj.setBaseFileName(simplChromatogramObj
					.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simplChromatogramObj
					.getPeakIdentity();
			if (simplePeakIdentityObj != null) {
				lcmsChromatogramObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsChromatogramObj
					.setChildProfileNoList(simplChromatogramObj.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simplChromatogramObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsChromatogramObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsChromatogramObj.setStartValue(simplChromatogramObj.getStartValue());
			lcmsChromatogramObj.setEndValue(simplChromatogramObj.getEndValue());
			lcmsChromatogramObj.setCidValue(simplChromatogramObj.getCIDValue());
			lcmsChromatogramObj.setBaseMzForMsmsPrecursor(simplChromatogramObj
					.getBaseMzForMSMSPrecursor());
			lcmsChromatogramObj.setScanCount(simplChromatogramObj.getScanCount());
			lcmsChromatogramObj.setOffset(simplChromatogramObj.getOffset());
			lcmsChromatogramObj.setSampleType(simplChromatogramObj.getSampleType());
			lcmsChromatogramObj
					.setPeakDetectedType(simplChromatogramObj.getPeakDetectedType());
		}
		return lcmsChromatogramObj;
	}


	/**
	 * Converts a whole LCMS peak list: its raw data files are converted once into an array that
	 * every row conversion matches against by name, then each row is converted by its type. On an
	 * exception the trace is printed and the object filled so far is returned.
	 */
	private LcmsPeakListDetails getUpdatedLcmsPeakListObject(LCMSPeakList lcmsPeakList) {
		LcmsPeakListDetails lcmsPeakListDetailsL = null;

		try{
			if(lcmsPeakList != null) {
				// Created before any conversion step, so a later failure still returns this partly
				// filled object.
				lcmsPeakListDetailsL = new LcmsPeakListDetails();
				lcmsPeakListDetailsL.setName(lcmsPeakList.getName());

				// Read first because row conversion needs the converted files.
				LCMSRawDataFile[] dataFilesArrayL = lcmsPeakList.getRawDataFiles();
				// Index j of the new array holds the conversion of old file j, and that array is
				// what the rows match against.
				LcmsRawData[] lcmsRawDataArrayL = new LcmsRawData[dataFilesArrayL.length];
				if(dataFilesArrayL != null) {
					for(int j=0; j<dataFilesArrayL.length; j++) {
						lcmsRawDataArrayL[j] = getUpdatedLcmsRawDataFileObject(dataFilesArrayL[j]);
					}
				}
				lcmsPeakListDetailsL.setRawDataFiles(lcmsRawDataArrayL);

				// Rows are converted in order, so new row i comes from old row i.
				ArrayList<PeakListRow> peakListRowsArrayL = lcmsPeakList.getPeakListRows();
				ArrayList<PeakListRowDetails> peakListRowsDetailsArrayL = new ArrayList<>();
				if(peakListRowsArrayL != null) {
					PeakListRow peakListRowL = null;
					for(int i=0; i<peakListRowsArrayL.size(); i++) {
						peakListRowL = peakListRowsArrayL.get(i);
						// Null rows are kept as null entries so later rows keep their positions.
						if(peakListRowL!=null){
							// Display rows use the display row converter; every other non-null row
							// is cast to LCMSPeakListRow, so a third row class throws
							// ClassCastException and ends the conversion.
							if(peakListRowL instanceof DisplaySimplePeakListRow) {
								peakListRowsDetailsArrayL.add(getUpdatedDisplaySimplePeakListRowObject((DisplaySimplePeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							} else {
								peakListRowsDetailsArrayL.add(getUpdatedLcmsPeakListRow((LCMSPeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							}
						}
						else{
							// Keeps the list the same length as the old one.
							peakListRowsDetailsArrayL.add(null);
						}
					}
				}
				lcmsPeakListDetailsL.setPeakListRows(peakListRowsDetailsArrayL);

				// The list-level values after the rows are set only if every row converted without
				// an exception.
				lcmsPeakListDetailsL.setMaxDataPointIntensity(lcmsPeakList.getDataPointMaxIntensity());
				lcmsPeakListDetailsL.setDateCreated(lcmsPeakList.getDateCreated());

				Range rangeL  = lcmsPeakList.getRowsMZRange();
				if(rangeL != null) {
					lcmsPeakListDetailsL.setMzRange(getUpdatedRangeObject(rangeL));
				}
				rangeL = lcmsPeakList.getRowsRTRange();
				if(rangeL != null) {
					lcmsPeakListDetailsL.setRtRange(getUpdatedRangeObject(rangeL));
				}
				// getMaxCIDNumber feeds setMaxCidNumber.
				lcmsPeakListDetailsL.setMaxCidNumber(lcmsPeakList.getMaxCIDNumber());
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}

		// Null when the input was null; otherwise the object is returned even after a failure.
		return lcmsPeakListDetailsL;
	}

	/**
	 * Converts a display peak list: raw data files once, then every row against them. Unlike the
	 * LCMS list it carries only the name, files and rows; no intensity, date, ranges or CID number
	 * are copied.
	 */
	private LcmsDisplaySimplePeakList getUpdatedDisplaySimplePeakListObject(DisplaySimplePeakList displaySimplePeakList) {
		LcmsDisplaySimplePeakList lcmsDisplaySimplePeakListL = null;
		try{
			if(displaySimplePeakList != null) {
				lcmsDisplaySimplePeakListL = new LcmsDisplaySimplePeakList();
				lcmsDisplaySimplePeakListL.setName(displaySimplePeakList.getName());
				// Converted once here so all rows of the list share the same LcmsRawData objects.
				LCMSRawDataFile[] dataFilesArrayL = displaySimplePeakList.getRawDataFiles();
				LcmsRawData[] lcmsRawDataArrayL = new LcmsRawData[dataFilesArrayL.length];
				if(dataFilesArrayL != null) {
					for(int j=0; j<dataFilesArrayL.length; j++) {
						LCMSRawDataFile lcmsRawDataFileL = dataFilesArrayL[j];
						lcmsRawDataArrayL[j] = getUpdatedLcmsRawDataFileObject(lcmsRawDataFileL);
					}
					// Set together with the conversion loop, only inside the block that checks the
					// array.
					lcmsDisplaySimplePeakListL.setRawDataFiles(lcmsRawDataArrayL);
				}

				// A null row list leaves the new list's rows unset.
				ArrayList<PeakListRow> peakListRowsArrayL = displaySimplePeakList.getPeakListRows();
				if(peakListRowsArrayL != null) {
					ArrayList<PeakListRowDetails> peakListRowsDetailsArrayL = new ArrayList<>();
					PeakListRow peakListRowL = null;
					for(int i=0; i<peakListRowsArrayL.size(); i++) {
						peakListRowL = peakListRowsArrayL.get(i);
						// Null rows are kept as null entries so later rows keep their positions.
						if(peakListRowL!=null){
							if (peakListRowL instanceof DisplaySimplePeakListRow) {
								peakListRowsDetailsArrayL.add(getUpdatedDisplaySimplePeakListRowObject((DisplaySimplePeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							} else {
								peakListRowsDetailsArrayL.add(getUpdatedLcmsPeakListRow((LCMSPeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							}
						}
						else{
							// Keeps the same length as the old row list.
							peakListRowsDetailsArrayL.add(null);
						}
					}
					// Set only after every row has converted; an exception before this line leaves
					// the rows unset in the returned object.
					lcmsDisplaySimplePeakListL.setPeakListRows(peakListRowsDetailsArrayL);
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return lcmsDisplaySimplePeakListL;
	}


	/**
	 * Converts a storable scan and attaches the given, already converted raw data file; its mass
	 * lists are converted by type. Public, so code outside this class can convert a single scan;
	 * on failure it prints the trace and returns the object filled so far.
	 */
	public LcmsStorableScan getUpdatedStorableScan(StorableScan storableScanObj, LcmsRawData lcmsRawData) {
		LcmsStorableScan lcmsStorableScanObjL = null;

		try{
			if(storableScanObj != null) {
				lcmsStorableScanObjL = new LcmsStorableScan();

				lcmsStorableScanObjL.setStorageId(storableScanObj.getStorageID());
				// setParentScan receives the old parent scan number; the old scan's own data
				// points are not copied, only their count below.
				lcmsStorableScanObjL.setParentScan(storableScanObj.getParentScanNumber());
				lcmsStorableScanObjL.setFragmentScans(storableScanObj.getFragmentScanNumbers());
				lcmsStorableScanObjL.setIsProfileData(storableScanObj.isProfileData());
				lcmsStorableScanObjL.setTotalIonCurrent(storableScanObj.getTic());
				// Set as given, even when null.
				lcmsStorableScanObjL.setRawDataFile(lcmsRawData);
				lcmsStorableScanObjL.setScanNumber(storableScanObj.getScanNumber());
				lcmsStorableScanObjL.setMsLevel(storableScanObj.getMSLevel());
				lcmsStorableScanObjL.setPrecursorMz(storableScanObj.getPrecursorMZ());
				lcmsStorableScanObjL.setPrecursorCharge(storableScanObj.getPrecursorCharge());
				lcmsStorableScanObjL.setRetentionTime(storableScanObj.getRetentionTime());
				// getUpdatedRangeObject returns null for a null range, so no check is needed.
				lcmsStorableScanObjL.setMzRange(getUpdatedRangeObject(storableScanObj.getMZRange()));

				// Exact points keep their raw points; any other point is cast to SimpleDataPoint.
				DataPoint dataPointObjL = storableScanObj.getBasePeak();
				if(dataPointObjL != null) {
					if(dataPointObjL instanceof ExactMzDataPoint) {
						lcmsStorableScanObjL.setBasePeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint) dataPointObjL));
					} else {
						lcmsStorableScanObjL.setBasePeak(getUpdatedSimpleDataPointObject((SimpleDataPoint) dataPointObjL));
					}
				}

				lcmsStorableScanObjL.setIsCentroided(storableScanObj.isCentroided());
				lcmsStorableScanObjL.setNumberOfDataPoints(storableScanObj.getNumberOfDataPoints());

				// A null list leaves the new scan's mass lists unset.
				ArrayList<MassList> oldMassListL = storableScanObj.getMassList();
				if(oldMassListL != null) {
					int sizeL = oldMassListL.size();
					MassList massListObjL = null;
					ArrayList<LcmsMassList> newMassListL = new ArrayList<>();
					for(int i=0; i<sizeL; i++) {
						massListObjL = oldMassListL.get(i);
							// SimpleMassList entries use the simple converter; everything else is
							// cast to StorableMassList. A null entry fails the instanceof test, is
							// cast as null and comes back null, so null slots stay in place.
							if(massListObjL instanceof SimpleMassList) {
								newMassListL.add(getUpdatedSimpleMassListObject((SimpleMassList) massListObjL));
							} else {
								// Each storable mass list converts its own raw data file rather
								// than reusing the lcmsRawData given to this method.
								newMassListL.add(getUpdatedStorableMassListObject((StorableMassList) massListObjL));
							}
					}
					lcmsStorableScanObjL.setMassLists(newMassListL);
					oldMassListL = null;
					newMassListL = null;
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		// Null when the input was null; otherwise the scan, possibly only partly filled if an
		// exception occurred.
		return lcmsStorableScanObjL;
	}}
