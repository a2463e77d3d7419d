/*
 * Sets up the shared query manager and H2 database handles for the application, and migrates an
 * older project by backing it up and rebuilding it. The constructor stores static state in
 * PAppDataBase that later calls such as createTables depend on. copyOldDB copies the project
 * folder into a backup folder beside it. It then passes that backup to UpdateDataBase, which
 * recreates the original database with the current table definitions and refills it from the
 * backup. The version and OS getters read the project module and fall back to fixed values when
 * that fails.
 */
package com.braderen.simlipid.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.Database;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.SimLipidFileBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class SimLipidDatabase extends PAppDataBase {

	public SimLipidDatabase() {
		try {
			QueryManager aQueryManager;
			// Query definitions are loaded from the classpath. If the XML is missing or cannot be
			// read, the stack trace is printed, no query manager is set here, and the constructor
			// still goes on to register the databases.
			ClassLoader aCL = getClass().getClassLoader();
			InputStream aIStream = aCL
					.getResourceAsStream("XMLFiles/SLQueries.xml");

			aQueryManager = new QueryManager(aIStream);
			PAppDataBase.setQuerymanager(aQueryManager);
		} catch (Exception theExp) {
			theExp.printStackTrace();
		}

		// The database is registered but not opened here. Later code such as createTables runs its
		// statements through this shared handle.
		Database aDatabase = new H2Database();
		PAppDataBase.setDatabase(aDatabase);

		// This second H2 database, for fatty acyl head groups, lives under the working directory.
		// The same bundle value serves as both the last part of its path and its database name.
		Database fattyAcylHeadGroupsDatabaseL = new H2Database();
		String fattyAcylHeadGroupsDatabasePathL = System
				.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
		fattyAcylHeadGroupsDatabaseL
				.setDBPathAndName(
						fattyAcylHeadGroupsDatabasePathL,
						FileBundle
								.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"));

		PAppDataBase.setFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatabaseL);
	}

	/**
	 * This method will back up the old project into a new project folder
	 * and rebuild the project database from that backup
	 */
	public void copyOldDB(String theDBPath, String theDBName, float theProjVer,
			TopFrame theTopFrame) {
		
		
		// Everything below runs inside a single try, so the first exception stops all later steps
		// and only prints its stack trace.
		try {
			File aNewFile;
			File aBDPFile;
			File aH2File;
			String aH2Name = theDBName;
			// The backup name is the old name, then the suffix, then the version times 100
			// rounded. For example, 5.1f times 100 may come out just under 510 as a float, and
			// rounding makes it 510.
			String aNewH2Name = aH2Name + MSGBundle.getValue("BKUP_PRJ_SUFFIX")
					+ Math.round(theProjVer * 100);

			// The backup folder sits next to the project folder, in the parent folder of
			// theDBPath.
			aNewFile = new File(new File(theDBPath).getParent()
					+ File.separator + aNewH2Name);
			aNewFile.mkdir();

			// Create new BD Proj
			aBDPFile = new File(aNewFile.getParent() + File.separator
					+ aNewH2Name + SimLipidFileBundle.getValue("SLP_PROJ_EXT"));
			// The project file is created in the parent folder beside the backup folder, not
			// inside it.
			aBDPFile.createNewFile();
			
			//Create new H2 Db
			aH2File = new File(aNewFile + File.separator + aNewH2Name
					+ ".h2.db");
			aH2File.createNewFile();

			// Now Create new project file and write it to the folder.
			HashMap aProjectHashMap = new HashMap();
			aProjectHashMap.put("dbpath", aBDPFile.getParent());
			aProjectHashMap.put("Title", aNewH2Name);
			aProjectHashMap.put("AdpPath", aBDPFile.getPath());
			aProjectHashMap.put("DatabasePath", aH2File.getPath());
			ProjectInfo aProjectInfo = new ProjectInfo(aBDPFile,
					SimLipidFileBundle.getValue("PROJ_EXT"));
			// The ProjectInfo is serialized to whichever file it reports as its project file.
			ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(aProjectInfo.getProjectFile()));
			aOut.writeObject(aProjectInfo);
			aOut.close();

			// copy data from the old project folder to the new one
			String aOldDirPath = theDBPath;
			File aDir = new File(aOldDirPath);

			// copy all XML files, the h2.db file and the detail folders
			File[] aFiles = null;
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".xml");
				}
			};

			// Only the top-level .xml files are copied here. If theDBPath is not a directory, none
			// are copied, but the h2.db copy below still reads theDBPath/theDBName.h2.db.
			if (aDir.isDirectory()) {
				aFiles = aDir.listFiles(filter);
				for (int i = 0; i < aFiles.length; i++) {
					copy(aFiles[i], new File(aNewFile.getAbsolutePath()
							+ System.getProperty("file.separator")
							+ aFiles[i].getName()));
				}
			}
			// The old database is copied byte by byte into the empty file created above. This copy
			// must finish before UpdateDataBase deletes and recreates the original database file,
			// because the backup becomes its only data source.
			String aH2Path = theDBPath + System.getProperty("file.separator")
					+ theDBName + ".h2.db";
			// copy old h2db to the new file
			BufferedInputStream aOldIn = new BufferedInputStream(
					new FileInputStream(aH2Path));
			BufferedOutputStream aNewWriter = new BufferedOutputStream(
					new FileOutputStream(aH2File));
			int aRead = -1;
			while ((aRead = aOldIn.read()) != -1) {
				aNewWriter.write(aRead);
			}
			aOldIn.close();
			aNewWriter.close();
			// copy details folder
			Utility.copyDirectory(new File(aDir.getAbsoluteFile()
					+ System.getProperty("file.separator")
					+ FileBundle.getValue("PROFILE_DETAILS_FOLDER")), new File(
					aNewFile.getAbsoluteFile()
							+ System.getProperty("file.separator")
							+ FileBundle.getValue("PROFILE_DETAILS_FOLDER")));

			// Copy Lipid Quantitation Template Folder
			String lipidQuantitationFolderNameL = FileBundle
					.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");

			// Projects above 5.1 carry the template folder over when it exists. For exactly 5.1,
			// UpdateDataBase creates the folder in the rebuilt project; for older versions it is
			// not created at all.
			if (theProjVer > 5.1f && new File(aDir.getAbsoluteFile()
					+ System.getProperty("file.separator")
					+ lipidQuantitationFolderNameL).exists()) {
				Utility.copyDirectory(
						new File(aDir.getAbsoluteFile()
								+ System.getProperty("file.separator")
								+ lipidQuantitationFolderNameL),
						new File(aNewFile.getAbsoluteFile()
								+ System.getProperty("file.separator")
								+ lipidQuantitationFolderNameL));
			}

			// aTempStr is the backup folder path. UpdateDataBase opens it with aNewH2Name as the
			// old database, and derives the rebuilt database by cutting each string at its last
			// underscore.
			String aTempStr = aBDPFile.getParent() + File.separator
					+ aNewH2Name;
			UpdateDataBase aUpdateDataBase = new UpdateDataBase(theProjVer);
			// This rebuild runs before the deletion below. For 5.1 and earlier, that deletion
			// removes lipid quantitation entries from the original details folder, while the
			// backup keeps its copy because the folder was copied first.
			aUpdateDataBase.updateDatabase(aTempStr, aNewH2Name);

			// Delete Lipid Quantitation folder.
			if (theProjVer <= 5.1f)
				aUpdateDataBase
						.deleteLipidQuantitationFolder(new File(aDir
								.getAbsoluteFile()
								+ System.getProperty("file.separator")
								+ FileBundle
										.getValue("PROFILE_DETAILS_FOLDER")));

			// Points the profile details path at the original project folder, with a trailing
			// separator.
			Utility.setProfileDetailsFolderPath(aDir
					+ System.getProperty("file.separator"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Copies the file in chunks of up to 1024 bytes. dst is created if it does not exist, or
	 * overwritten if it does.
	 */
	void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * Returns the project module's OS value, or 1 when that lookup throws. The starting value of
	 * -1 is overwritten on both paths.
	 */
	public int getOSName() throws SQLException {
		int aOs = -1;
		try {
			aOs = DBModuleFactory.getProjectModule().getOSName();
		} catch (Exception theExc) {
			aOs = 1;
		}
		return aOs;
	}

	/**
	 * Returns 0 when reading the version fails.
	 */
	public float getVersion() throws SQLException {
		float aVersion = 0;

		try {
			aVersion = DBModuleFactory.getProjectModule().getVersion();
		} catch (Exception theExcp) {
			theExcp.printStackTrace();
		}

		return aVersion;
	}

	/**
	 * Stamps the project with the running application's version, parsed from PApplication.VERSION
	 * as a float. It returns false if either the parse or the update throws.
	 */
	public boolean updateDatabase() {
		boolean flag = true;
		try {
			updateOldProjectVersion();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Runs each TABLE_DEFINITIONS statement on the shared database in list order. An exception
	 * ends the loop, so any later definitions are not run. This relies on the query manager and
	 * database that the constructor set.
	 */
	public void createTables() {
		try {
			List aTableDefList = PAppDataBase.getQueryManager()
					.getTableDefinitions("TABLE_DEFINITIONS");

			String aTableDef = "";
			for (int aTableDefIndex = 0; aTableDefIndex < aTableDefList.size(); aTableDefIndex++) {
				aTableDef = (String) aTableDefList.get(aTableDefIndex);

				PAppDataBase.getDatabase().executeUpdate(aTableDef);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateOldProjectVersion() throws SQLException {
		DBModuleFactory.getProjectModule().updateVersion(
				Float.parseFloat(PApplication.VERSION));
	}

}
