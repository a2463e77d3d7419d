package com.braderen.simlipid.database;
import com.braderen.product.data.FileBundle;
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

public class UpdateDataBase
{
	/**
	 * Filled by createTablesCreateQueryList and never cleared, so each updateDatabase call appends
	 * the definitions again.
	 */
	private List<String> itsTableNameQueryList = new LinkedList<String>();

	private float projVer = 0.0f;

	private Map categoryClassSubClassNameMap = null;

	public UpdateDataBase(float theProjVerNumber) throws SQLException, Exception
	{
		projVer = theProjVerNumber;

	}

	public UpdateDataBase()
	{

	}


	public void updateDatabase(String theDataBasePath, String theDataBaseName)
	{

		// Create the tables queries list to create new database.
		createTablesCreateQueryList();

		prepareCategoryClassSubClassInformation();

		try
		{
			// Remove database_version number from the older database path and name
			String newDataBasePath = theDataBasePath.substring(0, theDataBasePath.lastIndexOf("_"));
			String newDataBaseName = theDataBaseName.substring(0, theDataBaseName.lastIndexOf("_"));

			String tableName = "";
			List<String> aColumnTypeList = new LinkedList<String>();

			File file = new File(newDataBasePath + File.separator + newDataBaseName + ".h2.db");
			// Clears any earlier target file so the tables are created fresh. A missing file is
			// fine, since delete then just returns false.
			file.delete();

			// Create the database.
			Database newDatabase = createDatabase(newDataBasePath, newDataBaseName);

			newDatabase.openConnection();

			// Create the tables in the new database.
			createNewTables();

			// Copy data from older database to new database.
			Connection newConn = newDatabase.getConnection();

			String[] types = {"TABLE"};

			// Older database.
			Database olderDatabase = getOlderDatabase(theDataBasePath, theDataBaseName);
			Connection olderConn = olderDatabase.getConnection();

			DatabaseMetaData oldDatabaseMetaData = olderConn.getMetaData();
			ResultSet resultSet = oldDatabaseMetaData.getTables(null, null, "%", types);

			while (resultSet.next())
			{
				// Column 3 of a JDBC getTables row is TABLE_NAME.
				tableName = resultSet.getString(3);
				ResultSet tableDetailsResultSet = oldDatabaseMetaData.getColumns(null, null, tableName, null);

				aColumnTypeList = new LinkedList<String>();

				while (tableDetailsResultSet.next())
				{
					// JDBC lists columns by ordinal position, so list index i-1 matches result
					// column i of the old table.
					aColumnTypeList.add(tableDetailsResultSet.getString("TYPE_NAME").trim());
				}

				copyData(tableName, olderConn, newConn, aColumnTypeList);
			}

			// Only the old connection is closed here. The new database stays open as the global
			// database.
			olderConn.close();

		} catch (Exception e)
		{
			// Any failure is only printed, so the caller cannot tell a partial migration from a
			// full one.
			e.printStackTrace();
		}

	}

	private Database createDatabase(String theDatabasePath, String theDatabaseName)
	{
		try
		{
			Database database = new H2Database();
			// Makes the new database the global one, because createNewTables runs its queries
			// through PAppDataBase.getDatabase(). This must happen before createNewTables.
			PAppDataBase.setDatabase(database);
			database.createDatabase(theDatabasePath, theDatabaseName);
			return database;
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
		return null;
	}

	// Create a connection for the older database.
	private Database getOlderDatabase(String theDatabasePath, String theDatabaseName)
	{
		try
		{
			Database database = new H2Database();
			database.setDBPathAndName(theDatabasePath, theDatabaseName);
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
		String tableDef = "";

		try
		{

			List tableDefList = PAppDataBase.getQueryManager().getTableDefinitions("TABLE_DEFINITIONS");

			for (int tableDefIndex = 0; tableDefIndex < tableDefList.size(); tableDefIndex++)
			{
				tableDef = (String) tableDefList.get(tableDefIndex);
				itsTableNameQueryList.add(tableDef);
			}
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	private void createNewTables()
	{
		String query = "";
		for (int i = 0; i < itsTableNameQueryList.size(); i++)
		{
			query = itsTableNameQueryList.get(i);

			PAppDataBase.getDatabase().executeUpdate(query);
		}
	}

	private void copyData(String theTableName, Connection theOlderConn, Connection theNewConn, List<String> theColumnDetailsList) throws Exception
	{
		try
		{
			String query = "SELECT * FROM " + theTableName;
			String columnType = "";
			List<String> columnTypeList = theColumnDetailsList;


			Statement newStmt = theNewConn.createStatement();
			// The new table is queried only for its column count, which sets how many placeholders
			// the insert has.
			ResultSet newRs = newStmt.executeQuery(query);
			ResultSetMetaData newMetaData = newRs.getMetaData();
			int newTableColCount = newMetaData.getColumnCount();

			Statement oldStmt = theOlderConn.createStatement();
			ResultSet oldRs = oldStmt.executeQuery(query);

			boolean isToAddData = true;


			String questionMark = "";

			for (int i = 1; i <= newTableColCount; i++)
			{
				questionMark = questionMark + "?, ";
			}
			// Strips the trailing ", ". For 3 columns this gives "?, ?, ?". The table needs at
			// least one column, otherwise substring throws and the table is skipped.
			questionMark = questionMark.substring(0, questionMark.lastIndexOf(","));

			PreparedStatement newPs = theNewConn.prepareStatement("INSERT INTO " + theTableName + " VALUES (" + questionMark + ")");

			while (oldRs.next())
			{
				isToAddData = true;

				// Only the old table's columns are bound. Placeholders past them must be set
				// separately, as for MSMSDATASEARCHRESULTS below.
				for (int i = 1; i <= columnTypeList.size(); i++)
				{
					columnType = columnTypeList.get(i - 1);

					if (columnType.equalsIgnoreCase("VARCHAR"))
					{
						newPs.setString(i, oldRs.getString(i));
					} else if (columnType.equalsIgnoreCase("DOUBLE"))
					{
						newPs.setDouble(i, oldRs.getDouble(i));
					} else if (columnType.equalsIgnoreCase("INTEGER"))
					{
						newPs.setInt(i, oldRs.getInt(i));
					} else if (columnType.equalsIgnoreCase("OTHER"))
					{
						try
						{
							// With the no-argument constructor projVer stays 0.0, so this branch
							// applies. Objects from projects at 5.51 or earlier pass through
							// getUpdatedObject, and newer ones are copied as read.
							if (projVer <= 5.51f)
							{
								newPs.setObject(i, getUpdatedObject(oldRs.getObject(i)), Types.JAVA_OBJECT);
							} else
								newPs.setObject(i, oldRs.getObject(i), Types.JAVA_OBJECT);
						} catch (Exception ex)
						{
							ex.printStackTrace();
							// A failed object column drops the whole row, not just that value.
							isToAddData = false;
						}
					} else if (columnType.equalsIgnoreCase("BOOLEAN"))
					{
						newPs.setBoolean(i, oldRs.getBoolean(i));
					} else if (columnType.equalsIgnoreCase("CLOB"))
					{
						newPs.setString(i, oldRs.getString(i));
					}
				}

				if (isToAddData)
				{
					if (theTableName.equals("MSMSDATASEARCHRESULTS") && projVer <= 5.51f)
					{
						// Default values for the three columns that older projects do not have.
						newPs.setInt(12, 0);
						newPs.setDouble(13, 0);
						newPs.setDouble(14, 0);
					}
					newPs.executeUpdate();
				}

			}

			newPs.close();
			newRs.close();
			newStmt.close();
			oldRs.close();
			oldStmt.close();

		} catch (Exception exception)
		{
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

		File[] listedFiles = theDirectryTobeDeleted.listFiles();

		if (listedFiles != null)
		{
			for (File subFile : listedFiles)
			{
				// The match is on the whole absolute path. Once the given folder's own path
				// contains "LipidQuantitation", everything under it is deleted.
				if (subFile.getAbsolutePath().contains("LipidQuantitation"))
					if (subFile.isDirectory())
					{
						// Contents go first because File.delete fails on a non-empty directory.
						this.deleteLipidQuantitationFolder(subFile);
						subFile.delete();
					} else
					{
						subFile.delete();
					}
			}
		}
	}

	/**
	 * Copies both ion-mode parameter files from the data folder into the template folder. If a
	 * read fails, null is written in its place.
	 */
	public void saveLipidQuantitationLipidSearchDefaultParameters(String lipidQuantitationTemplateFolderPath)
	{
		String fileSeparator = System.getProperty("file.separator");

		String dataFolderPath = System.getProperty("user.dir") + fileSeparator + MenuBundle.getValue("DATA_FILES_FOLDER") + fileSeparator;

		String posModeParametersFileName = FileBundle.getValue("LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE");
		String negModeParametersFileName = FileBundle.getValue("LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE");

		LipidQuantitationSearchParameters posIonModelParameters =
				(LipidQuantitationSearchParameters) this.readObjectFromFile(dataFolderPath + posModeParametersFileName);

		LipidQuantitationSearchParameters negIonModelParameters =
				(LipidQuantitationSearchParameters) this.readObjectFromFile(dataFolderPath + negModeParametersFileName);

		this.writeObjectToFile(posIonModelParameters, lipidQuantitationTemplateFolderPath + fileSeparator + posModeParametersFileName);
		this.writeObjectToFile(negIonModelParameters, lipidQuantitationTemplateFolderPath + fileSeparator + negModeParametersFileName);
	}

	private boolean writeObjectToFile(Object object, String filePath)
	{
		try
		{
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(filePath));
			objectOutputStream.writeObject(object);
			objectOutputStream.flush();
			objectOutputStream.close();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}


	private Object readObjectFromFile(String filePath)
	{
		try
		{
			ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(filePath));
			Object readObject = objectInputStream.readObject();
			objectInputStream.close();
			return readObject;
		} catch (Exception ex)
		{
			// Any I/O or class error yields null without a trace.
			return null;
		}
	}

}
