package com.braderen.product.data;

import com.braderen.product.utility.Utility;

import java.io.File;
import java.io.Serializable;

/**
 * This is the Project data object
 */
public class ProjectInfo implements Serializable{
    
    /** To Store Project name*/
    private String itsProjName = "";
    /** To store Project Extension type*/
    private String itsProjExtension = "";
    /** To store Application Mode*/
    private int itsApp_Mode;
    /** To Store Project File Path*/
    private transient String itsProjectPath = "";
    
    /**
     * Creates a new project info instance
     * @param theSelectedFile project selected file
     * @param theProjExtension Project Extension Type
     */    
    public ProjectInfo(File theSelectedFile, String theProjExtension) {
        this.itsProjExtension = theProjExtension;
        // The name is trimmed here, but the parent path is not.
        this.itsProjName = theSelectedFile.getName().trim();
        // getParent returns null for a file with no parent directory, and the paths built later
        // then begin with "null".
        this.itsProjectPath = theSelectedFile.getParent();
        // The extension is removed only when it ends the name, and not at position 0: "study.prj"
        // becomes "study", but ".prj" stays as it is.
        int aIndex = itsProjName.lastIndexOf("."+itsProjExtension);
        if(aIndex>0) {
            String aExt = itsProjName.substring(aIndex);
            if (aExt.equals("."+itsProjExtension))
                itsProjName = itsProjName.substring(0,aIndex);
        }

        // Changes a global folder path as a side effect of building the object, so the newest
        // ProjectInfo decides it.
        Utility.setProfileDetailsFolderPath(getDatabasePath()+System.getProperty("file.separator"));
    }

    /**
     * Set the current project file
     * @param theProjectFile
     */
    public void setSelectedProject(File theProjectFile) {

        // Only the path is taken from the new file; the name stays as before and only has the
        // extension removed again.
        this.itsProjectPath = theProjectFile.getParent();
        int aIndex = itsProjName.lastIndexOf("."+itsProjExtension);
        if(aIndex>0) {
            String aExt = itsProjName.substring(aIndex);
            if (aExt.equals("."+itsProjExtension))
                itsProjName = itsProjName.substring(0,aIndex);
        }
        // Points the global profile folder at the new database path.
        Utility.setProfileDetailsFolderPath(getDatabasePath()+System.getProperty("file.separator"));
    }
    
    /**
     * To Set the Application mode
     * @param theMode
     */
    public void setMode(int theMode) {
        this.itsApp_Mode = theMode;
    }
    
    /**
     * To Get the Application Mode
     * @return Appmode
     */
    public int getMode() {
        return itsApp_Mode;
    }
    
    /**
     * To Get the Project Name
     * @return project name
     */
    public String getProjectName() {
        return this.itsProjName;
    }
    
    /**
     * To set the projectName
     * @param theProjName
     */
    public void setProjectName(String theProjName) {
        this.itsProjName = theProjName;
    }
    
    /**
     * To Get the Project Path name
     * @return Project  File path
     */
    public String getProjectPath() {
        return this.itsProjectPath;
    }
    
    /**
     * To Get the DataBase Name
     * @return DataBase Name
     */
    public String getDatabaseName() {
        return itsProjName;
    }
    
    /**
     * To get the Project File along with path
     * @return Project File Path
     */
    public String getProjectFile() {
        // Adds the extension back onto the stored name; a null path appears as "null".
        return itsProjectPath +System.getProperty("file.separator")+itsProjName+"."+itsProjExtension;
    }
    
    /**
     * To Get the Data Base Path
     * @return
     */
    public String getDatabasePath() {
        // The database folder is the project name with no extension, next to the project file.
        return itsProjectPath +System.getProperty("file.separator")+itsProjName;
    }
    
    /**
     * To display the Project Data Object
     * @return Object Properties
     */
    @Override
    public String toString() {
        return " ProjectName: "+itsProjName+", PrjPath: "+itsProjectPath+", Mode:"+itsApp_Mode;
    }
}
