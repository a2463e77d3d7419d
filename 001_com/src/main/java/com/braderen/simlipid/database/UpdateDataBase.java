/*
 * Migrates a project's H2 database to a new one and converts the peak list object files kept
 * beside it. updateDatabase builds the target name by cutting the given path and name at their
 * last underscore, then creates fresh tables from stored definitions. It then copies every table
 * of the old database row by row, binding each value by the old column's type name. When projVer
 * is 6.04f, profile parameter blobs are decoded by readDefaultParameter and re-encoded, and one
 * MSPROFILEINFO text column is chosen from the decoded values. updateProfileDetatilsFolderObjects
 * walks a folder, rewrites each peak list's data point file with new offsets, and then saves the
 * object, keeping a backup until the save succeeds.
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
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ProfileParameters;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class updates the dataBase 
 *
 */
public class UpdateDataBase {
	
	/**
	 * Table creation statements, filled by createTablesCreateQueryList and run in list order by
	 * createNewTables on whichever database PAppDataBase holds at that moment.
	 */
	private List<String> tableNameQueryList = new LinkedList<String>();
	
	/**
	 * Only an exact float match with 6.04f turns on the value rewriting in copyData.
	 */
	private float projVer = 0f;

	/**
	 * Stores the version only; nothing here throws the declared exceptions.
	 */
	public UpdateDataBase(float projVer) throws SQLException, Exception {			
		this.projVer = projVer;
	}
	
	/**
	 * This method updates data base 
	 * @param dbPath
	 */
	public void updateDatabase(String dbPath,String dbName) {
		// Runs before createDatabase replaces the database held by PAppDataBase, so the
		// definitions are read while the earlier database is still current.
		createTablesCreateQueryList(); 
			
		try {
			// create new database 
			String newDataBasePath = dbPath.substring(0, dbPath.lastIndexOf("_") );
			String newDataBaseName = dbName.substring(0, dbName.lastIndexOf("_") );
			
			List<String> columnTypeList = new LinkedList<String>();
			
			// Removes any earlier target file so the tables are created in an empty database.
			File newFile = new File(newDataBasePath+File.separator+newDataBaseName+".h2.db");
			newFile.delete();
			// A failed create returns null; the next call then throws, and that exception ends up
			// in the catch below.
			Database newDatabase= createDatabase(newDataBasePath, newDataBaseName);	
			newDatabase.openConnection();
			
			// Needs createDatabase to have run first, since it executes on
			// PAppDataBase.getDatabase().
			createNewTables();	
			
			Connection newConn = newDatabase.getConnection();
			// Restricts getTables to plain tables, so views and system tables are not copied.
			String[] types = { "TABLE" };
			
			String oldDataBasePath = dbPath;
			String oldDataBaseName = dbName;
			
			Database olderDatabase = getOlderDatabase(oldDataBasePath,oldDataBaseName);
			Connection olderConn = olderDatabase.getConnection();
			
			DatabaseMetaData oldDatabaseMetaData =olderConn.getMetaData();
			
			ResultSet resultSet = oldDatabaseMetaData.getTables(null, null, "%", types);
			
			String tableName = "";
			
			while (resultSet.next()) {	
				
				// Column 3 of a JDBC getTables row is the table name.
				tableName = resultSet.getString(3);
				
				// JDBC orders getColumns rows by ordinal position, so list entry i-1 describes
				// column i of SELECT *.
				ResultSet tableDetailsResultSet = oldDatabaseMetaData.getColumns(null,null,tableName,null);
				
				columnTypeList = new LinkedList<String>();
				
				while(tableDetailsResultSet.next()){
					columnTypeList.add(tableDetailsResultSet.getString("TYPE_NAME").trim());
				}
				
				// The type list comes from the old table, while copyData sizes the INSERT from the
				// new table, so both tables must list their columns in the same order.
				copyData(tableName,olderConn,newConn,columnTypeList);
			}
			olderConn.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}				
	}

	/**
	 * This method creates database for simlipid version
	 * @param theDatabasePath
	 * @param theDatabaseName
	 * @return
	 */
	private Database createDatabase(String theDatabasePath, String theDatabaseName) {
		try{
			Database database= new H2Database();
			// Makes the new database the shared one, so createNewTables and other PAppDataBase
			// users work on it.
			PAppDataBase.setDatabase(database);			
			database.createDatabase(theDatabasePath, theDatabaseName);				
			return database;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * This method opens the database of the older simlipid version 
	 * @param theDatabasePath
	 * @param theDatabaseName
	 * @return
	 */
	private Database getOlderDatabase(String theDatabasePath,String theDatabaseName) {
		try{
			Database database = new H2Database();
					
			// Opens an existing database by path and name; unlike createDatabase, it creates
			// nothing and does not change PAppDataBase.
			database.setDBPathAndName(theDatabasePath, theDatabaseName);	
			
			database.openConnection();	
			
			return database;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * This method creates the table queries from TABLE_DEFINITIONS table 
	 */
	private void createTablesCreateQueryList() {
		String tableDef = "";
		List tableDefList = null;

		try {
			// Each element is cast to String and appended after any entries already in the field.
			tableDefList = PAppDataBase.getQueryManager().getTableDefinitions(
					"TABLE_DEFINITIONS");

			for (int tableDefIndex = 0; tableDefIndex < tableDefList.size(); tableDefIndex++) {

				tableDef = (String) tableDefList.get(tableDefIndex);
				tableNameQueryList.add(tableDef);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * This method creates the new table in dataBase
	 */
	private void createNewTables() {
		
		String query = "";
		
		// Statements run in list order, so a table that another statement depends on has to come
		// earlier in TABLE_DEFINITIONS.
		for (int i = 0; i < tableNameQueryList.size(); i++) {
			query = tableNameQueryList.get(i);
			PAppDataBase.getDatabase().executeUpdate(query);
		}
	}
	
	/**
	 * This method copies data from older data base to the new one 
	 * @param tableName
	 * @param olderConn
	 * @param newConn
	 * @param columnDetailsList
	 * @throws Exception
	 */
	private void copyData(String tableName,Connection olderConn,Connection newConn,List<String> columnDetailsList)throws Exception {
		try {
			String query="SELECT * FROM " + tableName;
			String questionMark="";
			String columnType="";
			
			List<String>columnTypeList=columnDetailsList;
			
			// The just-created new table is queried only to read its column count for the
			// placeholders.
			Statement newStmt = newConn.createStatement(); 
			ResultSet newRs= newStmt.executeQuery(query);
			
			ResultSetMetaData newMetaData =newRs.getMetaData();
			int newTableColCount=newMetaData.getColumnCount();	
			
			Statement oldStmt=olderConn.createStatement();
			ResultSet oldRs=oldStmt.executeQuery(query);
		    
			// For three columns this builds "?, ?, ?, ", and the cut at the last comma leaves "?,
			// ?, ?"; with zero columns lastIndexOf gives -1, and the throw skips the whole table
			// through the outer catch.
			for(int i=1;i<=newTableColCount;i++){			   
				questionMark=questionMark+"?, ";
			}
			questionMark=questionMark.substring(0,questionMark.lastIndexOf(","));
			
			PreparedStatement newPs = newConn.prepareStatement("INSERT INTO "+tableName+" VALUES ("+questionMark+")");

			while (oldRs.next()) {
				// A row that cannot be copied is left out; the rows after it are still copied.
				try {

					// Binds by position from the old table's type list; a type name not matched
					// below gets no binding in this pass.
					for (int i = 1; i <= columnTypeList.size(); i++) {
						columnType = columnTypeList.get(i-1);
					
						if (columnType.equalsIgnoreCase("VARCHAR")) {

							// For a 6.04 project, the VARCHAR at column 13 of MSPROFILEINFO is
							// derived from the blob in column 21 and from FILE_TYPE. If decoding
							// gives null, the getScansProfileType call throws and the row is
							// skipped.
							if (projVer == 6.04f && "MSPROFILEINFO".equals(tableName) && i == 13 && oldRs.getBytes(21) != null) {
								ProfileParameters profileParameters = readDefaultParameter(oldRs.getBytes(21));
								// Example: FILE_TYPE equals the AVERAGE_FILES value and
								// scansProfileType is 25, so column 13 gets the
								// AVERAGE_HDMSE_RAW_FILE value; any other profile type keeps the
								// old text.
								if (MenuBundle.getValue("AVERAGE_FILES").equals(oldRs.getString("FILE_TYPE"))) {
									if (profileParameters.getScansProfileType() == 24) {
										newPs.setString(i, MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE"));
									} else if (profileParameters.getScansProfileType() == 25) {
										newPs.setString(i, MenuBundle.getValue("AVERAGE_HDMSE_RAW_FILE"));
									} else {
										newPs.setString(i, oldRs.getString(i));
									}
								} else if (MenuBundle.getValue("LCMS_PEAK_LIST").equals(oldRs.getString("FILE_TYPE"))) {
									if (profileParameters.getScansProfileType() == 22) {
										newPs.setString(i, MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE"));
									} else if (profileParameters.getScansProfileType() == 23) {
										newPs.setString(i, MenuBundle.getValue("LCMS_DIA_RT_PLUS_DT_TYPE"));
									} else {
										// If the profile type is neither 22 nor 23, the suffix of
										// the profile name decides. substring keeps the
										// underscore, hence the "_" prefix in the compare: "run_X"
										// matches when X is the bundle value. A null name throws
										// and skips the row.
										String profileName = oldRs.getString("PROFILENAME");
										if (profileName.contains("_") && profileName.substring(profileName.lastIndexOf("_"))
													.equals("_" + MenuBundle.getValue("WATERS_SONAR_LC_IMS_SONAR_MS"))) {
											newPs.setString(i, MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE"));
										} else if (profileName.contains("_") && profileName.substring(profileName.lastIndexOf("_"))
													.equals("_" + MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT"))) {
											newPs.setString(i, MenuBundle.getValue("LCMS_DIA_RT_PLUS_DT_TYPE"));
										} else {
											newPs.setString(i, oldRs.getString(i));
										}
									}
								} else {
									newPs.setString(i, oldRs.getString(i));
								}
							} else {
								newPs.setString(i, oldRs.getString(i));
							}
						
						} else if (columnType.equalsIgnoreCase("DOUBLE")) {
							// setObject with an SQL type keeps SQL NULL as NULL.
							newPs.setObject(i, oldRs.getObject(i), Types.DOUBLE);
						} else if (columnType.equalsIgnoreCase("INTEGER")) {
							newPs.setObject(i, oldRs.getObject(i), Types.INTEGER);
						} else if (columnType.equalsIgnoreCase("DECIMAL")) {
							// getFloat returns 0 for SQL NULL, so a null DECIMAL is written as 0,
							// and values are cut to float precision.
							newPs.setFloat(i, (float)oldRs.getFloat(i));
						} else if (columnType.equalsIgnoreCase("OTHER")) {
							  newPs.setObject(i,oldRs.getObject(i),Types.JAVA_OBJECT);
						} else if (columnType.equalsIgnoreCase("BOOLEAN")) {
							  newPs.setObject(i,oldRs.getObject(i),Types.BOOLEAN);
						} else if (columnType.equalsIgnoreCase("CLOB")) {
							  newPs.setString(i,oldRs.getString(i));
						} else if (columnType.equalsIgnoreCase("VARBINARY")){
						
							// In a 6.04 project every non-null VARBINARY value is treated as
							// profile parameters, decoded, and written back in the layout produced
							// by Utility.getDefaultParametersBytes.
							if (projVer == 6.04f && oldRs.getBytes(i) != null) {
								ProfileParameters profileParameters = readDefaultParameter(oldRs.getBytes(i));
								byte[] profileParameterBytes = Utility.getDefaultParametersBytes(profileParameters);
								newPs.setBytes(i, profileParameterBytes);
							} else {
								newPs.setBytes(i, oldRs.getBytes(i));
							}
						}
					}	
					// One insert per old row; a failure here is caught by the per-row handler.
					newPs.executeUpdate();
				} catch (Exception rowException) {
					rowException.printStackTrace();
				}
			}	
			// Statements are closed only when the copy gets this far; an exception jumps past
			// these closes.
			newPs.close();
			newRs.close();
			newStmt.close();
			oldRs.close();
			oldStmt.close();
		}catch (Exception exception) {
			exception.printStackTrace();	
		}
	}
	
	/**
	 * Walks the folder recursively and converts every peak list details object in place. It
	 * rewrites the data point file first, then the object itself, and only then puts the
	 * rewritten data point file in place of the old one.
	 */
	public void updateProfileDetatilsFolderObjects(File inputFile) {
		
		// Recursion goes file by file, so a return for one file only ends that call, and the
		// parent loop goes on with the siblings.
		if (inputFile.isDirectory()) {
			
			String[] fileList = inputFile.list();
			for (String file : fileList) {
				
				// Folders named by MS_AND_MSMS_FOLDER are not entered.
				if (!file.equals(FileBundle.getValue("MS_AND_MSMS_FOLDER"))) {
					
					updateProfileDetatilsFolderObjects(new File(inputFile, file));
				}
			}
		} else {
			
			String fileName = inputFile.getName();
			// Display peak list objects are deleted rather than converted.
			if (fileName.contains("_LcmsDisplayPeaklist.obj")) {
				
				inputFile.delete();
			}
			if (fileName.contains(FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE"))) {
				
				PeakListDetails peakListDetails = (PeakListDetails) Utility.readObjectFromFile(inputFile.getPath());
				PeakListRowDetails[] peakListRowDetailsArray = peakListDetails.getRows();
				
				// The number before the last underscore names the data point files, so "12_x" uses
				// 12 and 12_New. A non-numeric prefix throws NumberFormatException, which is not
				// caught here and ends the walk.
				int dataPointFile = Integer.parseInt(fileName.substring(0, fileName.lastIndexOf("_")));
				// The object file is left untouched when conversion fails, because its old offsets
				// still fit the old data point file.
				if (!updatePeakListObject(peakListDetails, dataPointFile)) {
					return;
				}
				
				peakListRowDetailsArray = peakListDetails.getRows();
				PeakListRowDetails peakListRow;
				// The returned peaks are not kept; the loop only calls getPeak for each row and
				// raw data file pair.
				for (int k = 0; k < peakListRowDetailsArray.length; k++) {
					peakListRow = peakListRowDetailsArray[k];
					if (peakListRow != null) {
						
						for (int datafileIndex = 0; datafileIndex < peakListDetails.getRawDataFiles().length; datafileIndex++) {
							peakListRow.getPeak(peakListDetails.getRawDataFiles()[datafileIndex]);
						}
					}
				}
				// now back up old file and then write this object to new file
				File oldFile = new File( inputFile.getParent() + "//Old_" + fileName); 
				
				// The backup exists only if this rename succeeds, and the catch below relies on
				// that.
				if (inputFile.exists()) {
					
					inputFile.renameTo(oldFile);
				}
				try {
					// A false result is turned into an exception so the restore path below runs.
					if (!Utility.writeObjectToFile(peakListDetails, inputFile.getPath())) {
						throw new IOException("Cannot write " + inputFile.getPath());
					}
					// The backup is deleted, and the old datapoint file replaced by the new one,
					// only after the new object is written. If the write fails, the backup is
					// renamed back and the new datapoint file dropped, so the old offsets still fit.
					oldFile.delete();	
					// delete old datapoint file and rename new datapoint file
					Utility.deleteOldDataPointFile(dataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"), dataPointFile + "_New" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
				} catch (Exception exception) {
					
					// Restores only when a backup was made; the old data point file was never
					// replaced, so it still matches the restored object.
					if (oldFile.exists()) {
												
						oldFile.renameTo(inputFile);
						Utility.deletePeakDataPointFile(dataPointFile + "_New");
					}
				}
				
				oldFile = null;
				peakListRowDetailsArray = null;
				peakListRow = null;
				
				LcmsChromatographicPeak peak = null;
				peakListDetails = null;
				
			}
		}
	}

	/**
	 * Copies each peak's scan data from the old data point file into the new one and updates the
	 * peak's offset and length. Returns false on any exception, and the caller then leaves the
	 * files as they were. The streams are opened and closed through Utility, so this has to finish
	 * before the caller replaces the old data point file.
	 */
	private boolean updatePeakListObject(PeakListDetails peakListDetails, int dataPointFile) {
		try {	
			LcmsChromatographicPeak tempPeak;
			PeakListRowDetails peakListRow;
			
			long offset = 0;
			Map<Integer, LcmsDataPoint> scanDataPointMap = null;
			PeakListRowDetails[] peakListRowDetailsArray =peakListDetails.getRows();
			
			// open stream of datapoint file for read only mode
			Utility.openDataPointStreamInReadMode(dataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
			// open stream of new datapoint file
			Utility.openDataPointStream(dataPointFile + "_New" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
			
			// The offset runs across all raw data files because all their peaks share one new
			// file.
			for (int datafileIndex = 0; datafileIndex < peakListDetails.getRawDataFiles().length; datafileIndex++) {
				
				LcmsChromatographicPeak[] aChromatographicPeaks = peakListDetails.getPeaks(peakListDetails.getRawDataFiles()[datafileIndex]);
				for (int j = 0; j < aChromatographicPeaks.length; j++) {
					
					// Peak index j is also used as the row index, so a peak array longer than the
					// rows array throws, which makes the method return false.
					peakListRow = peakListRowDetailsArray[j];
					if (peakListRow != null) {
						tempPeak = aChromatographicPeaks[j];
						if (tempPeak != null) {
							
							// read and set old scanMzIntensityPairMap
							scanDataPointMap = Utility.readScanDataPointMapToUpgrade(tempPeak.getScanCount(), tempPeak.getOffset());
							
							// prepare byte data from map of int DataPoint
							long capacity = Utility.prepareAndWriteDataPointsBuffer(scanDataPointMap);
							
							// Example: peaks needing 120 and then 80 bytes get offsets 0 and 120,
							// and the running offset ends at 200.
							tempPeak.setOffset(offset);
							tempPeak.setByteToRead(capacity);
							offset = offset + capacity;
							scanDataPointMap = null;
							
							// remove 'scanMzIntensityPair' map
							tempPeak.removeScanMzIntensityPair();
						}
					}	
				}
			}
			// close stream of old datapoint file for read only mode
			Utility.closeDataPointStreamForReadOnly();
			// close stream of new datapoint file; the caller puts it in place of the old one
			Utility.closeDataPointStream();
			
			tempPeak = null;
			peakListRow = null;
			peakListRowDetailsArray = null;
			return true;
		} catch (Exception exception) {
			
			exception.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * This method reads default parameter
	 * 
	 * @param profileParametersByteInfo
	 * @return
	 */
	public static ProfileParameters readDefaultParameter(byte[] profileParametersByteInfo) {

		// Reads the fields in one fixed order from a big-endian buffer, the ByteBuffer.wrap
		// default. Reading past the end or passing null throws, and the method then returns null.
		ProfileParameters profileParameters = new ProfileParameters();

		try {
			ByteBuffer profileParametersBuffer = ByteBuffer.wrap(profileParametersByteInfo);
			
			// read charge state list
			int chargeStateListSize = profileParametersBuffer.getInt();
			// Count, then one byte per charge state, stored as Byte objects; a count of 0 or less
			// leaves the list unset.
			if (chargeStateListSize > 0) {
				
				List chargeStateList = new ArrayList();
				for (int i = 0; i < chargeStateListSize; i++) {
					chargeStateList.add(profileParametersBuffer.get());
				}
				profileParameters.setChargeStateList(chargeStateList);
			}
			profileParameters.setIonMode(profileParametersBuffer.getInt());
			profileParameters.setSpectrumId(profileParametersBuffer.getInt());
			profileParameters.setMsLevel(profileParametersBuffer.getInt());
			profileParameters.setPeakCount(profileParametersBuffer.getInt());
			profileParameters.setChargeState(profileParametersBuffer.getInt());
			profileParameters.setSpectrumType(profileParametersBuffer.getInt());
			profileParameters.setPrecursorMbyZ(profileParametersBuffer.getFloat());
			profileParameters.setPrecursorIntensity(profileParametersBuffer.getFloat());
			// Most strings have a one-byte length prefix. The profile name uses a short, and the
			// scan number tooltip uses an int.
			profileParameters.setRetentionTime(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setRetentionTimeUnit(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setDriftTime(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setDriftTimeUnit(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setProfileName(getStringDataByShortCount(profileParametersBuffer));
			profileParameters.setWatersXlsFuncValue(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setCefMsmsIonType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setBasePeakIntensity(profileParametersBuffer.getDouble());
			profileParameters.setBasePeakMbyZ(profileParametersBuffer.getDouble());
			profileParameters.setTotalIonCurrent(profileParametersBuffer.getDouble());
			profileParameters.setExperimentNo(profileParametersBuffer.getInt());
			profileParameters.setCycleNo(profileParametersBuffer.getInt());
			profileParameters.setPolarity(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setInstrumentType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setIsCentroidedData((profileParametersBuffer.get() == 1) ? true : false);
			profileParameters.setRawDataFileName(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setSegmentNo(profileParametersBuffer.getInt());
			profileParameters.setEventNo(profileParametersBuffer.getInt());
			profileParameters.setLcdScanType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setFunctionNo(profileParametersBuffer.getInt());
			profileParameters.setWaterQqQFilesFunctionType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setCollisionEnergyValue(profileParametersBuffer.getFloat());
			profileParameters.setScansProfileType(profileParametersBuffer.getInt());
			profileParameters.setRetentionTimeStringForToolTip(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setDriftTimeStringForToolTip(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setScanNumberStringForToolTip(getStringDataByIntCount(profileParametersBuffer));
			profileParameters.setSimilarityScore(profileParametersBuffer.getDouble());
			
			// Each map entry is a double m/z, an int count, then that many doubles; a repeated m/z
			// replaces the earlier list.
			int productIonMzIntensityDtMapSize = profileParametersBuffer.getInt();
			if (productIonMzIntensityDtMapSize > 0) {
				
				Map<Double, ArrayList<Double>> productIonMzIntensityDtMap = new HashMap<Double, ArrayList<Double>>();
				double mzValue;
				double intensityListSize;
				ArrayList<Double> intensityList = new ArrayList<Double>();
				
				for (int i = 0; i < productIonMzIntensityDtMapSize; i++) {
					
					 mzValue = profileParametersBuffer.getDouble();
					 intensityListSize = profileParametersBuffer.getInt();
					 intensityList = new ArrayList<Double>();
					 
					 for (int j =0; j < intensityListSize; j++) {
						 
						 intensityList.add(profileParametersBuffer.getDouble());
					 }
					 productIonMzIntensityDtMap.put(mzValue, intensityList);
				}
				profileParameters.setProductIonMzIntensityDtMap(productIonMzIntensityDtMap);
			}
			
			profileParameters.setCidMinimumIsotopeLabelInetnsity(profileParametersBuffer.getDouble());
			
			// The size counts values, not pairs: size 6 reads three m/z and intensity pairs at i =
			// 0, 2 and 4.
			int monoisotopeSize = profileParametersBuffer.getInt();
			if (monoisotopeSize > 0) {
				
				MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = new MonoisotopeCorrectionInfo();
				List<Double> monoisotopeMzList = new ArrayList<Double>();
				List<Double> monoisotopeIntensityList = new ArrayList<Double>();
				
				for (int i = 0; i < monoisotopeSize; i = i + 2) {
					
					monoisotopeMzList.add(profileParametersBuffer.getDouble());
					monoisotopeIntensityList.add(profileParametersBuffer.getDouble());
				}
				
				monoisotopeCorrectionInfo.setMzList(monoisotopeMzList);
				monoisotopeCorrectionInfo.setIntensityList(monoisotopeIntensityList);
				// A single byte for charge state and a double total follow the pairs.
				monoisotopeCorrectionInfo.setChargeState(profileParametersBuffer.get());
				monoisotopeCorrectionInfo.setTotalIntensityOfIsotopicCluster(profileParametersBuffer.getDouble());
				
				profileParameters.setMonoisotopeCorrectionInfo(monoisotopeCorrectionInfo);
			}
			
			profileParametersBuffer.clear();
			profileParametersBuffer = null;

			return profileParameters;
		} catch (Exception exception) {

			exception.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * This method gets String data 
	 * @param profileParametersBuffer
	 * @return String
	 */
	private static String getStringDataByByteCount(ByteBuffer profileParametersBuffer){
		
		String data = "";
		byte[] byteArray;
		// Signed byte length; 0 or less returns "" and reads nothing more. Bytes are decoded with
		// the platform default charset.
		byte length = (byte) profileParametersBuffer.get();
		
		if (length > 0) {			
			byteArray = new byte[length];
			profileParametersBuffer.get(byteArray);
			data = new String(byteArray);
		}		
		return data;
	}
	
	/**
	 * This method gets String data 
	 * @param profileParametersBuffer
	 * @return String
	 */
	private static String getStringDataByIntCount(ByteBuffer profileParametersBuffer){
		
		String data = "";
		byte[] byteArray;
		// Same as the byte-count reader, except the length is a four-byte int.
		int length = profileParametersBuffer.getInt();
		
		if (length > 0) {			
			byteArray = new byte[length];
			profileParametersBuffer.get(byteArray);
			data = new String(byteArray);
		}		
		return data;
	}
	
	/**
	 * This method gets String data 
	 * @param profileParametersBuffer
	 * @return String
	 */
	private static String getStringDataByShortCount(ByteBuffer profileParametersBuffer){
		
		String data = "";
		byte[] byteArray;
		// Same as the byte-count reader, except the length is a two-byte short.
		int length = profileParametersBuffer.getShort();
		
		if (length > 0) {			
			byteArray = new byte[length];
			profileParametersBuffer.get(byteArray);
			data = new String(byteArray);
		}		
		return data;
	}
}
