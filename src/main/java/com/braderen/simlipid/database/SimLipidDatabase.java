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

/* This class is used for the operations on the SimLipid project database. */

public class SimLipidDatabase extends PAppDataBase {
	
	/* Loads the SimLipid queries into the query manager and sets up the H2 project database
	 * and the fatty acyl head groups database.
	 */
    public   SimLipidDatabase(){
        try{
            ClassLoader classLoader = this.getClass().getClassLoader();
            InputStream inputStreamXMLQueriesFile =  classLoader.getResourceAsStream("XMLFiles/SLQueries.xml");
            QueryManager queryManager = new QueryManager(inputStreamXMLQueriesFile);
            setQuerymanager(queryManager);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }              

        //Create the instance of the H2 Database
        Database localDatabase = new H2Database();
        setDatabase(localDatabase);
        
        //Set the database for the fatty Acyl Head Group (Default is H2)
        Database fattyAcylHeadGroupsDatase = new H2Database();
		String fattyAcylHeadGroupsDatabasePath = System.getProperty("user.dir") + System.getProperty("file.separator") + 
				FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
		fattyAcylHeadGroupsDatase.setDBPathAndName(fattyAcylHeadGroupsDatabasePath, FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"));
        setFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatase);
    }
	
	/**
	 * Copies an old project into a backup project folder and updates the copied database.
	 * 
	 * @param dbOldPath folder of the old project
	 * @param dbName name of the old project database
	 * @param oldVersion version of the old project
	 * @param topFrame main frame of the application
	 */
	@SuppressWarnings({ "rawtypes", "unchecked"})
		public void copyOldDb(String dbOldPath, String dbName, float oldVersion, TopFrame topFrame) 
	{
		try 
		{
			String oldDBName = dbName;
			// The backup name carries the old version times 100, rounded, so version 5.6 gives the
			// suffix value 560 appended after BKUP_PRJ_SUFFIX.
			dbName = dbName + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + 
					Math.round(oldVersion*100);
			
			// The backup project folder is created next to the old project folder, not inside it;
			// mkdir does nothing if the folder already exists.
			File newFile = new File((new File(dbOldPath)).getParent() + File.separator + dbName);
			newFile.mkdir();
			// The project file sits beside the backup folder, in the same parent directory, and is
			// created only if missing so an existing one is reused.
			File file = new File(newFile.getParent() + File.separator + 
					dbName + SimLipidFileBundle.getValue("SLP_PROJ_EXT"));
			
			if(!file.exists())
			{
				file.createNewFile();			
			}
			// The empty database file is created first so that the copy below writes into the
			// backup folder under the new name.
			File newDBfile = new File(newFile + File.separator + dbName+".h2.db");
			if(!newDBfile.exists())
			{
				newDBfile.createNewFile();
			}
			HashMap information = new HashMap();
			information.put("dbpath", file.getParent());
			information.put("Title", dbName);
			information.put("AdpPath", file.getPath());
			information.put("DatabasePath", newDBfile.getPath());
			ProjectInfo projectInfo = new ProjectInfo(file, SimLipidFileBundle.getValue("PROJ_EXT"));
			ObjectOutputStream projectInfoStream = new ObjectOutputStream(new FileOutputStream(projectInfo.getProjectFile()));
			projectInfoStream.writeObject(projectInfo);
			projectInfoStream.close();

			File folder = new File(dbOldPath);
			
			FilenameFilter filter = new FilenameFilter() {
			    @Override
			    public boolean accept(File dir, String name) {
			        return name.endsWith(".xml");
			    }
			};
			if (folder.isDirectory()) 
			{
			    // Only the XML files directly in the old project folder are copied; subfolders are
			    // copied separately below.
			    File[] listOfFiles = folder.listFiles(filter);
			    // Copy the XML files of the old project
			    for ( int i = 0; i < listOfFiles.length; i++)
			    {
			    	copy(listOfFiles[i], new File(newFile.getAbsolutePath()+System.getProperty("file.separator")+listOfFiles[i].getName()));
			    }
			} 
			// The old database is read under its original name, while the copy is written under
			// the backup name.
			String fileName = dbOldPath+System.getProperty("file.separator")+oldDBName+".h2.db";
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileName));
			BufferedOutputStream bow = new BufferedOutputStream(new FileOutputStream(newDBfile));
			int c = -1;
			// Copies one byte at a time; the buffered streams keep this from touching the disk for
			// every byte.
			while ((c = bis.read()) != -1)
			{
				bow.write(c);
			}
			bis.close();
			bow.close();

			//Copy profile result files from old DB folder to new DB folder.
			Utility.copyDirectory(new File(folder.getAbsoluteFile() + System.getProperty("file.separator")
					+ FileBundle.getValue("PROFILE_DETAILS_FOLDER")), new File(newFile.getAbsoluteFile()
					+ System.getProperty("file.separator") + FileBundle.getValue("PROFILE_DETAILS_FOLDER")));

			// The updater needs the old version to decide which updates apply to the copied
			// database.
			UpdateDataBase updateDB = new UpdateDataBase(oldVersion);

			// Copy LipidQuantitation template folder
			String lipidQuantitationFolderName = FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
			// The template folder is optional, so it is copied only when the old project has one.
			if (new File(folder.getAbsoluteFile() + System.getProperty("file.separator") + lipidQuantitationFolderName).exists())
			{
				Utility.copyDirectory(new File(folder.getAbsoluteFile() + System.getProperty("file.separator")
						+ lipidQuantitationFolderName), new File(newFile.getAbsoluteFile() + System.getProperty("file.separator")
						+ lipidQuantitationFolderName));
			}
			String path = file.getParent() + File.separator + dbName;
			// Updates run on the copied database in the backup folder, leaving the old project
			// database unchanged.
			updateDB.updateDatabase(path, dbName);
			// The profile details path points at the old project folder while the version specific
			// updates run, and is set again afterwards.
			Utility.setProfileDetailsFolderPath("" + folder + System.getProperty("file.separator"));

			// The float comparison is exact, so only a version stored as exactly 5.6f triggers the
			// profile detail object update and the search result updates below.
			if (oldVersion == 5.6f)
			{
				updateDB.updateProfileDetatilsFolderObjects(new File(folder.getAbsoluteFile()
						+ System.getProperty("file.separator") + FileBundle.getValue("PROFILE_DETAILS_FOLDER")));
			}
			
			// These updates use the maps filled by the database update above, so they must run
			// after updateDatabase.
			if(oldVersion == 5.6f)
			{
				topFrame.getLipidManager().getLipidModule().updateMsmsSearchResults(updateDB.getProfileNoAndAdductNameMap());
				topFrame.getLCMSDataAnalysisManager().getLCMSModule().updateLcmsMultipaneSearchResults(updateDB.getProfileNoAndSumRiMap());
				
				//Update Drift time for previous search result
				String profileNosForTargetList =  ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNosStringForProfileType(17);
				topFrame.getLipidManager().getLipidModule().updateDriftTimeForMsSearchResults(profileNosForTargetList);
			}
			
			Utility.setProfileDetailsFolderPath(folder + System.getProperty("file.separator"));
		} 
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void copy(File from, File to) throws IOException 
	{
	    InputStream in = new FileInputStream(from);
	    OutputStream out = new FileOutputStream(to);
	    byte[] buf = new byte[1024];
	    int len;
	    // Reads until the end of the file; a read of zero bytes also ends the loop.
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	
	/**
	 * @return the OS of the project, 1 if it cannot be read
	 * @throws SQLException 
	 */
	public int getOSName() throws SQLException
	{
		int projectOSVersion = -1;
		try
		{
			projectOSVersion = DBModuleFactory.getProjectModule().getOSName();
		}
		catch (Exception excp)
		{
			// A failure to read the OS is reported as 1, not as the initial value of -1.
			projectOSVersion = 1;
		}
		return projectOSVersion;
	}
	
	/**
	 * @return the version of the project, 0 if it cannot be read
	 * @throws SQLException
	 */
	public float getVersion() throws SQLException
	{
		float projectVersion = 0.0f;
		try
		{
			projectVersion = DBModuleFactory.getProjectModule().getVersion();
		}
		catch (Exception excp)
		{
			// A failure to read the version is only printed and the method returns 0.
			excp.printStackTrace();
		}
		return projectVersion;
	}

	/**
	 * @return true if the project version was updated
	 */
	public boolean updateDatabase(){
		boolean flag1 = true;
		try{
			// Stores the running application version as the project version; returns false if that
			// fails.
			updateOldProjectVersion();
		} catch(Exception exception){
			flag1 =false;
			exception.printStackTrace();
		}
		return flag1;
	}
	
	/**
	 * Creates the tables from the table definitions of the query manager.
	 */
	public void createTables()
	{
		try
		{
			List tableDefination = getQueryManager().getTableDefinitions("TABLE_DEFINITIONS");
			// Table definitions run in the order the query manager returns them; a failing
			// statement stops the remaining ones.
			for(int index = 0;index<tableDefination.size();index++)
			{
				String query = (String)tableDefination.get(index);
				getDatabase().executeUpdate(query);
			}
		}
		catch (Exception excep)
		{
			excep.printStackTrace();
		}
	}
	
	/**
	 * @throws SQLException
	 */
	private void updateOldProjectVersion() throws SQLException
	{
		DBModuleFactory.getProjectModule().updateVersion(Float.parseFloat(PApplication.VERSION)); 
	}
}
