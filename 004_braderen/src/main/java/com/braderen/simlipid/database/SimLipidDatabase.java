/*
 * Sets up the shared query manager and H2 databases, and migrates an older project by copying it
 * into a sibling backup project before upgrading that copy. The constructor installs a query
 * manager read from a classpath XML resource and two H2Database instances through static setters
 * on PAppDataBase, so later calls to getQueryManager and getDatabase depend on it having run.
 * copyOldDB builds the new project folder, project file and empty .h2.db file, copies the XML
 * files, the H2 data file and the profile folders across, then hands the copy to UpdateDataBase.
 * The remaining methods read or stamp project metadata and run the table definitions.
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
      ClassLoader aCL = this.getClass().getClassLoader();
      // getResourceAsStream returns null when the resource is absent; any exception while building
      // the manager is only printed, and the query manager setter is then never called.
      InputStream aIStream = aCL.getResourceAsStream("XMLFiles/SLQueries.xml");
      QueryManager aQueryManager = new QueryManager(aIStream);
      PAppDataBase.setQuerymanager(aQueryManager);
    } catch (Exception theExp) {
      theExp.printStackTrace();
    }
    
    Database aDatabase = new H2Database();  
    PAppDataBase.setDatabase(aDatabase);
    
    Database fattyAcylHeadGroupsDatabaseL = new H2Database();      
    // The second database is placed under the working directory, and the same bundle value serves
    // as both the path tail and the database name.
    String fattyAcylHeadGroupsDatabasePathL = System.getProperty("user.dir") + System.getProperty("file.separator") + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
   
    fattyAcylHeadGroupsDatabaseL.setDBPathAndName(fattyAcylHeadGroupsDatabasePathL , FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"));
    
    PAppDataBase.setFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatabaseL);
  }

  public void copyOldDB(String theDBPath, String theDBName, float theProjVer, TopFrame theTopFrame) {
    try {
      String aH2Name = theDBName;
      // The backup name appends a suffix and the version times 100, rounded; for example version
      // 5.5 gives 550, so a project named P becomes P plus the suffix plus 550.
      String aNewH2Name = aH2Name + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + Math.round(theProjVer * 100);
    
      // The new project folder sits beside the old one, in the parent of theDBPath; the result of
      // mkdir is ignored, so an existing folder is reused.
      File aNewFile = new File(new File(theDBPath).getParent() + File.separator + aNewH2Name);
      aNewFile.mkdir();
    
      // The project file goes beside the new folder, not inside it, while the empty H2 file is
      // created inside it so the byte copy below has a target.
      File aBDPFile = new File(aNewFile.getParent() + File.separator + aNewH2Name + SimLipidFileBundle.getValue("SLP_PROJ_EXT"));
      aBDPFile.createNewFile();
    
      File aH2File = new File(aNewFile + File.separator + aNewH2Name + ".h2.db");
      aH2File.createNewFile();
    
      HashMap aProjectHashMap = new HashMap();
      aProjectHashMap.put("dbpath", aBDPFile.getParent());
      aProjectHashMap.put("Title", aNewH2Name);
      aProjectHashMap.put("AdpPath", aBDPFile.getPath());
      aProjectHashMap.put("DatabasePath", aH2File.getPath());

      ProjectInfo aProjectInfo = new ProjectInfo(aBDPFile, SimLipidFileBundle.getValue("PROJ_EXT"));
      // The ProjectInfo is written with Java serialization to the file it reports as its project
      // file.
      ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(aProjectInfo.getProjectFile()));
      aOut.writeObject(aProjectInfo);
      aOut.close();

      String aOldDirPath = theDBPath;
      File aDir = new File(aOldDirPath);

      FilenameFilter filter = new FilenameFilter() {
    
        public boolean accept(File dir, String name) {
          return name.endsWith(".xml");
        }
      };

      // Only .xml files at the top level of the old folder are copied; if theDBPath is not a
      // directory this step is skipped, though later steps still read from under it.
      if (aDir.isDirectory()) {
        File[] aFiles = aDir.listFiles(filter);
        for (int i = 0; i < aFiles.length; i++) {
          copy(aFiles[i], new File(aNewFile.getAbsolutePath() + System.getProperty("file.separator") + aFiles[i].getName()));
        }
      } 
        
      String aH2Path = theDBPath + System.getProperty("file.separator") + theDBName + ".h2.db";
      BufferedInputStream aOldIn = new BufferedInputStream(new FileInputStream(aH2Path));
      BufferedOutputStream aNewWriter = new BufferedOutputStream(new FileOutputStream(aH2File));

      int aRead = -1;
      // Copies the H2 data file one byte at a time through buffered streams; the old file must
      // exist at theDBPath/theDBName.h2.db or the whole method stops here.
      while ((aRead = aOldIn.read()) != -1) {
        aNewWriter.write(aRead);
      }

      aOldIn.close();
      aNewWriter.close();

      Utility.copyDirectory(new File(aDir.getAbsoluteFile() + System.getProperty("file.separator")
                                             + FileBundle.getValue("PROFILE_DETAILS_FOLDER")),
                                   new File(aNewFile.getAbsoluteFile() + System.getProperty("file.separator")
                                             + FileBundle.getValue("PROFILE_DETAILS_FOLDER")));
      
      // Version thresholds gate the migrations: profile detail objects are rewritten only for
      // versions up to 5.51, and the quantitation template folder is copied only above 5.1 when it
      // exists, then rewritten if also up to 5.51. For example 5.3 copies and rewrites both, while
      // 5.6 only copies.
      UpdateDataBase aUpdateDataBase = new UpdateDataBase(theProjVer);
      if(theProjVer <= 5.51f){
        aUpdateDataBase.updateProfileDetatilsFolderObjects(new File(aDir.getAbsoluteFile() + System.getProperty("file.separator")
                                                 + FileBundle.getValue("PROFILE_DETAILS_FOLDER")),
                                      new File(aNewFile.getAbsoluteFile() + System.getProperty("file.separator")
                                                 + FileBundle.getValue("PROFILE_DETAILS_FOLDER")));
      }
        
      String lipidQuantitationFolderNameL = FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
      if(theProjVer > 5.1f && (new File(aDir.getAbsoluteFile() + System.getProperty("file.separator") + lipidQuantitationFolderNameL)).exists()) {
          Utility.copyDirectory(new File(aDir.getAbsoluteFile() + System.getProperty("file.separator") + lipidQuantitationFolderNameL),
                                   new File(aNewFile.getAbsoluteFile() + System.getProperty("file.separator") + lipidQuantitationFolderNameL));

        if(theProjVer <= 5.51f) {
            aUpdateDataBase.updateLipidQuantitationTemplateFoler(new File(aDir.getAbsoluteFile() + System.getProperty("file.separator") + lipidQuantitationFolderNameL),
                                      new File(aNewFile.getAbsoluteFile() + System.getProperty("file.separator") + lipidQuantitationFolderNameL));
        }
      }
      // Same path as aNewFile, rebuilt as a string for the upgrade of the copied database.
      String aTempStr = aBDPFile.getParent() + File.separator + aNewH2Name;
       
      aUpdateDataBase.updateDatabase(aTempStr, aNewH2Name);
    
      // Points the profile details path at the old folder, not the backup.
      Utility.setProfileDetailsFolderPath(aDir + System.getProperty("file.separator"));
    } catch (Exception ex) {
      // Any failure stops the copy at that step and is only printed; the caller is not told.
      ex.printStackTrace();
    }
  }

  /**
   * Copies a file in 1 KB chunks, creating or overwriting the destination.
   */
  private void copy(File src, File dst) throws IOException {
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
   * All exceptions are caught inside, so the declared SQLException does not escape from this
   * method.
   */
  public int getOSName() throws SQLException {
    int aOs = -1;
    try {
      aOs = DBModuleFactory.getProjectModule().getOSName();
    } catch (Exception theExc) {
      // Fall back to 1 when the OS cannot be read from the project
      aOs = 1;
    }
    return aOs;
  }

  /**
   * Returns 0.0 when the project module cannot supply a version; the exception is printed rather
   * than thrown.
   */
  public float getVersion() throws SQLException {
    float aVersion = 0.0F;
    try {
      aVersion = DBModuleFactory.getProjectModule().getVersion();
    } catch (Exception theExcp) {
      theExcp.printStackTrace();
    }
    return aVersion;
  }


  /**
   * Stamps the project with the running application's version; returns false if parsing that
   * version string or the update fails.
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
   * Runs each TABLE_DEFINITIONS statement in order against the shared database; the first failure
   * ends the loop, so later tables are not created.
   */
  public void createTables() {
    try {
      List  aTableDefList = PAppDataBase.getQueryManager().getTableDefinitions("TABLE_DEFINITIONS");
      for(int aTableDefIndex = 0; aTableDefIndex < aTableDefList.size(); aTableDefIndex++){
        String aTableDef = (String)aTableDefList.get(aTableDefIndex);
        PAppDataBase.getDatabase().executeUpdate(aTableDef);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void updateOldProjectVersion() throws SQLException {
    DBModuleFactory.getProjectModule().updateVersion(Float.parseFloat(PApplication.VERSION));
  }
}
