/*
 * Rebuilds a project database from a backup copy. The target database file is deleted, recreated
 * with the current TABLE_DEFINITIONS, and refilled table by table from the backup over JDBC.
 * updateDatabase runs the steps in this order: gather the definitions, open the backup, create the
 * target as the shared PAppDataBase database, create its tables, then copy each table's rows. When
 * projVer is 5.1, some tables and rows are left out and a template folder with default parameter
 * files is added. The class can also remove lipid quantitation entries from a details folder.
 */
package com.braderen.simlipid.database;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.Database;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchParameters;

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

public class UpdateDataBase {

	/**
	 * Table creation statements are appended by createTablesCreateQueryList on every
	 * updateDatabase call and are never cleared. A second call on the same instance therefore
	 * holds each statement twice.
	 */
	private List<String> itsTableNameQueryList = new LinkedList<String>();
	/**
	 * This is the version of the project being migrated. It is compared with == 5.1f, so only that
	 * exact float value triggers the 5.1 rules.
	 */
	private float projVer = 0.0f;

	public UpdateDataBase(float theProjVer) throws SQLException, Exception {
		projVer = theProjVer;
	}

	/**
	 * The old database is opened with theDBPath and theDBName as given. The target is each string
	 * cut before its last underscore: for example, folder '/p/Lipids_x' and name 'Lipids_x' give
	 * '/p/Lipids' and 'Lipids'. Without an underscore, substring throws and the empty catch ends
	 * the method with nothing rebuilt.
	 */
	public void updateDatabase(String theDBPath, String theDBName) {
		String aOldDBPath;
		String aOldDBName;

		String aNewDBPath;
		String aNewDBName;

		String aTableName = "";

		List<String> aColumnTypeList = new LinkedList<String>();

		// The definitions are read before any connection opens. createNewTables later runs them
		// against whichever database is shared at that point.
		createTablesCreateQueryList();

		try {
			// create a connection to old DB
			aOldDBPath = theDBPath;
			aOldDBName = theDBName;

			aNewDBPath = theDBPath.substring(0,
					theDBPath.lastIndexOf("_"));
			aNewDBName = theDBName.substring(0,
					theDBName.lastIndexOf("_"));

			Database aOlderDatabase = getOlderDatabase(aOldDBPath, aOldDBName);
			Connection aOlderConn = aOlderDatabase.getConnection();

			File aNewFile = new File(aNewDBPath + File.separator + aNewDBName
					+ ".h2.db");
			// Deleting the existing target file lets createDatabase start from an empty database.
			// From here on, the old data exists only in the backup opened above.
			aNewFile.delete();

			// createDatabase also replaces the shared PAppDataBase database, which is why
			// createNewTables must be called after it.
			Database aNewDatabase = createDatabase(aNewDBPath, aNewDBName);
			aNewDatabase.openConnection();

			createNewTables();
			Connection aNewConn = aNewDatabase.getConnection();

			String[] aTypes = { "TABLE" };

			DatabaseMetaData aOldDatabaseMetaData = aOlderConn.getMetaData();

			// Every table in the backup is listed. Tables that are missing from the new schema
			// fail inside copyData and are skipped there.
			ResultSet aResultSet = aOldDatabaseMetaData.getTables(null, null,
					"%", aTypes);

			while (aResultSet.next()) {
				aTableName = aResultSet.getString(3);

				ResultSet aTableDetailsResultSet = aOldDatabaseMetaData
						.getColumns(null, null, aTableName, null);

				// Column type names are collected in column order. They decide how copyData binds
				// each value by position.
				aColumnTypeList = new LinkedList<String>();
				while (aTableDetailsResultSet.next()) {
					aColumnTypeList.add(aTableDetailsResultSet
							.getString("TYPE_NAME").trim());
				}
				copyData(aTableName, aOlderConn, aNewConn, aColumnTypeList);
			}
			
			// A 5.1 project gets a new template folder holding default search parameter files
			// copied from the application's data folder.
			if (projVer == 5.1f) {
				String lipidQuantitationTemplateFolderPathL = aNewDBPath
						+ System.getProperty("file.separator")
						+ FileBundle
								.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
				File lipidQuantitationTemplateDirL = new File(
						lipidQuantitationTemplateFolderPathL);
				lipidQuantitationTemplateDirL.mkdir();
				saveLipidQuantitationLipidSearchDefaultParameters(lipidQuantitationTemplateFolderPathL);
			}

			aOlderConn.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null if creation throws. By then the shared database has already been replaced with
	 * the new handle.
	 */
	private Database createDatabase(String theDatabasePath,
			String theDatabaseName) {
		Database aDatabase = null;

		try {
			aDatabase = new H2Database();
			PAppDataBase.setDatabase(aDatabase);
			aDatabase.createDatabase(theDatabasePath, theDatabaseName);
			return aDatabase;
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return null;
	}

	/**
	 * Opens the backup database and returns null if opening fails. In that case the getConnection
	 * call in updateDatabase throws and the rebuild stops.
	 */
	private Database getOlderDatabase(String theDatabasePath,
			String theDatabaseName) {
		Database aDatabase = null;

		try {
			aDatabase = new H2Database();
			aDatabase.setDBPathAndName(theDatabasePath, theDatabaseName);
			aDatabase.openConnection();
			return aDatabase;
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return null;
	}

	private void createTablesCreateQueryList() {
		List aTableDefList;
		String aTableDef = "";

		try {
			aTableDefList = PAppDataBase.getQueryManager().getTableDefinitions(
					"TABLE_DEFINITIONS");

			for (int aTableDefIndex = 0; aTableDefIndex < aTableDefList.size(); aTableDefIndex++) {
				aTableDef = (String) aTableDefList.get(aTableDefIndex);

				itsTableNameQueryList.add(aTableDef);
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	private void createNewTables() {
		String aQuery = "";
		for (int i = 0; i < itsTableNameQueryList.size(); i++) {
			aQuery = itsTableNameQueryList.get(i);
			PAppDataBase.getDatabase().executeUpdate(aQuery);
		}
	}

	/**
	 * Copies one table's rows from the backup into the new table of the same name, by position,
	 * binding each value according to the backup's column type. The INSERT has one placeholder per
	 * column of the new table: for three columns the loop builds '?, ?, ?, ', and cutting at the
	 * last comma leaves '?, ?, ?'.
	 */
	private void copyData(String theTableName, Connection theOlderConn,
			Connection theNewConn, List<String> theColumnDetailsList)
			throws Exception {
		String aQuery;
		String aColumnType = "";
		List<String> aColumnTypeList;
		Statement aNewStmt;
		Statement aOldStmt;
		ResultSet aNewRS;

		ResultSetMetaData aNewMetaData;

		ResultSet aOldRS;

		int aNewTableColCount;

		PreparedStatement aNewPS;

		boolean isToAddData = true;
		String aQMark = "";

		try {
			// For 5.1 projects these lipid quantitation tables are not copied, so they start empty
			// in the rebuilt database.
			if (this.projVer == 5.1f) {
				if (theTableName.equals("LIPIDQUANTITATIONSEARCHRESULTS")
						|| theTableName.equals("LIPIDQUANTITATIONRESULTS")
						|| theTableName
								.equals("LIPIDQUANTITATIONPEAKLISTRESULTS")
						|| theTableName.equals("INTERNALSTANDARDINFO")
						|| theTableName
								.equals("LIPIDQUANTITATIONCORRECTIONDATA")
						|| theTableName
								.equals("LIPIDQUANTITATIONMSMSPEAKLISTRESULTS")
						|| theTableName
								.equals("LIPIDQUANTITATIONMSPEAKLISTRESULTS")
						|| theTableName
								.equals("LIPIDQUANTITATIONSELECTEDMSMSPROFILEDETAILS")
						|| theTableName
								.equals("LIPIDQUANTITATIONSELECTEDMSMZDETAILS")) {
					return;
				}
			}

			aQuery = "SELECT * FROM " + theTableName;

			aColumnTypeList = theColumnDetailsList;

			// The new table is queried only to learn its column count. A table missing from the
			// new schema throws here and is skipped entirely.
			aNewStmt = theNewConn.createStatement();
			aNewRS = aNewStmt.executeQuery(aQuery);

			aNewMetaData = aNewRS.getMetaData();
			aNewTableColCount = aNewMetaData.getColumnCount();

			aOldStmt = theOlderConn.createStatement();
			aOldRS = aOldStmt.executeQuery(aQuery);

			isToAddData = true;
			aQMark = "";

			for (int i = 1; i <= aNewTableColCount; i++) {
				aQMark = aQMark + "?, ";
			}

			aQMark = aQMark.substring(0, aQMark.lastIndexOf(","));

			aNewPS = theNewConn.prepareStatement("INSERT INTO " + theTableName
					+ " VALUES (" + aQMark + ")");

			while (aOldRS.next()) {
				// A row that cannot be copied is left out; the rows after it are still copied.
				try {
					isToAddData = true;

					// Only the backup's columns are bound, by position. Columns whose type is not
					// one of the six handled below are not bound at all.
					for (int i = 1; i <= aColumnTypeList.size(); i++) {
						aColumnType = aColumnTypeList.get(i - 1);

						if (aColumnType.equalsIgnoreCase("VARCHAR")) {
							aNewPS.setString(i, aOldRS.getString(i));
						} else if (aColumnType.equalsIgnoreCase("DOUBLE")) {
							// getDouble returns 0 for SQL NULL, so wasNull is checked to keep the
							// NULL instead of storing 0. The integer and boolean cases below
							// follow the same rule.
							double aDoubleValue = aOldRS.getDouble(i);
							if (aOldRS.wasNull()) {
								aNewPS.setNull(i, Types.DOUBLE);
							} else {
								aNewPS.setDouble(i, aDoubleValue);
							}
						} else if (aColumnType.equalsIgnoreCase("INTEGER")) {
							int aIntValue = aOldRS.getInt(i);
							if (aOldRS.wasNull()) {
								aNewPS.setNull(i, Types.INTEGER);
							} else {
								aNewPS.setInt(i, aIntValue);
							}
						} else if (aColumnType.equalsIgnoreCase("OTHER")) {
							try {
								aNewPS.setObject(i, aOldRS.getObject(i),
										Types.JAVA_OBJECT);
							} catch (Exception theException) {
								// A value that cannot be bound marks the row to be dropped by the
								// plain branch below. The two 5.1 branches insert without checking
								// this flag.
								isToAddData = false;
							}
						} else if (aColumnType.equalsIgnoreCase("BOOLEAN")) {
							boolean aBooleanValue = aOldRS.getBoolean(i);
							if (aOldRS.wasNull()) {
								aNewPS.setNull(i, Types.BOOLEAN);
							} else {
								aNewPS.setBoolean(i, aBooleanValue);
							}
						} else if (aColumnType.equalsIgnoreCase("CLOB")) {
							aNewPS.setString(i, aOldRS.getString(i));
						}
					}

					// For 5.1, MSPROFILEINFO rows with PROFILE_TYPE 10 or 11 are dropped, and
					// parameter 23 is filled from the backup's PARENT_NAME column.
					if (theTableName.equals("MSPROFILEINFO") && projVer == 5.1f) {
						int profileTypeL = aOldRS.getInt("PROFILE_TYPE");

						if (profileTypeL == 10 || profileTypeL == 11)
							continue;
						aNewPS.setString(23, aOldRS.getString("PARENT_NAME"));
						aNewPS.executeUpdate();
					} else if (theTableName.equals("SEARCHPARAMS")
							&& projVer == 5.1f) {
						// For 5.1, SEARCHPARAMS rows whose second column is 6, 7 or 11 are
						// dropped.
						if (aOldRS.getInt(2) == 6 || aOldRS.getInt(2) == 7
								|| aOldRS.getInt(2) == 11)
							continue;
						aNewPS.executeUpdate();
					} else if (isToAddData) {
						aNewPS.executeUpdate();
					}
				} catch (Exception theRowException) {
					theRowException.printStackTrace();
				}
			}

			aNewPS.close();
			aNewRS.close();
			aNewStmt.close();
			aOldRS.close();
			aOldStmt.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Deletes every entry whose absolute path contains 'LipidQuantitation'. A matching directory
	 * is emptied recursively first; since all its children's paths contain the same text, its
	 * whole subtree goes before the directory itself. Entries that do not match are left alone,
	 * and a missing folder gives a null listing and no action.
	 */
	public void deleteLipidQuantitationFolder(File theDirectryTobeDeleted) {
		File[] aFiles = theDirectryTobeDeleted.listFiles();
		if (aFiles != null) {
			for (File aSubFile : aFiles) {
				if (aSubFile.getAbsolutePath().contains("LipidQuantitation")) {
					if (aSubFile.isDirectory()) {
						deleteLipidQuantitationFolder(aSubFile);
						aSubFile.delete();
					} else {
						aSubFile.delete();
					}
				}
			}
		}
		
	}
	
	/**
	 * Copies the positive and negative mode parameter objects from the data files folder under the
	 * working directory into the template folder, keeping each file name.
	 */
	public void saveLipidQuantitationLipidSearchDefaultParameters(
			String lipidQuantitationTemplateFolderPath) {

		String FILE_SEPARATOR = System.getProperty("file.separator");

		String dataFolderPathL = System.getProperty("user.dir")
				+ FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER")
				+ FILE_SEPARATOR;

		String posModeParametersFileNameL = FileBundle
				.getValue("LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE");

		String negModeParametersFileNameL = FileBundle
				.getValue("LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE");

		LipidQuantitationLipidSearchParameters posIonModelipidQuantitationLipidSearchParametersL = (LipidQuantitationLipidSearchParameters) readObjectFromFile(dataFolderPathL
				+ posModeParametersFileNameL);

		LipidQuantitationLipidSearchParameters negIonModelipidQuantitationLipidSearchParametersL = (LipidQuantitationLipidSearchParameters) readObjectFromFile(dataFolderPathL
				+ negModeParametersFileNameL);

		writeObjectToFile(posIonModelipidQuantitationLipidSearchParametersL,
				lipidQuantitationTemplateFolderPath + FILE_SEPARATOR
						+ posModeParametersFileNameL);
		writeObjectToFile(negIonModelipidQuantitationLipidSearchParametersL,
				lipidQuantitationTemplateFolderPath + FILE_SEPARATOR
						+ negModeParametersFileNameL);

	}

	/**
	 * Returns false, after printing the stack trace, if the file cannot be opened or written.
	 */
	private boolean writeObjectToFile(Object object, String filePath) {
		try {

			ObjectOutputStream objectOutputStreamL = new ObjectOutputStream(
					new FileOutputStream(filePath));
			objectOutputStreamL.writeObject(object);
			objectOutputStreamL.flush();
			objectOutputStreamL.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Any failure, such as a missing file or an unknown class, yields null with nothing printed.
	 * The caller casts that null and writes it as it is.
	 */
	private Object readObjectFromFile(String filePath) {
		try {

			ObjectInputStream objectInputStreamL = new ObjectInputStream(
					new FileInputStream(filePath));
			Object readObjectL = objectInputStreamL.readObject();
			objectInputStreamL.close();
			return readObjectL;
		} catch (Exception e) {
			return null;
		}

	}
}
