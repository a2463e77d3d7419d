package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ProfileManager extends AbstractManager
{

  private TopFrame itsTopFrame;

  private ProfileModule itsProfileModule;

  private List itsAlreadyExistProfileList = null;

  private List itsMSGLogFileList = new ArrayList();

  private List itsWiffErrorFileList = null;

  private Map itsFileErrorSheetMap = new LinkedHashMap();

  private Map itsErrorSheetNameMap = new LinkedHashMap();

  private Map<String, List<Integer>> itsFileErrorParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();

  /**
   * method to write object to a file
   * 
   * @param theObject
   * @param theFilePath
   */
  private void writeObjectToFile(Object theObject, String theFilePath)
  {
    try
    {
      ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
      aOut.writeObject(theObject);
      aOut.flush();
      aOut.close();
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
  }

  /**
   * method to read the object from file.
   * 
   * @param theFilePath
   * @return
   */
  public Object readObjectFromFile(String theFilePath)
  {
    Object aReadObject = null;
    File aObjectFile = new File(theFilePath);

    if (aObjectFile.exists())
    {
      try
      {
        ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
        aReadObject = aIn.readObject();
      }
      catch (Exception theEx)
      {
        theEx.printStackTrace();
      }
      return aReadObject;
    }
    else
    {
      return null;
    }
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showMultipleFileTxtT2DMsgLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_PROFILES_POSSIBLE_REASONS"));
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showMultipleFileMsgLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n\n" + "Incompatible file format.");
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showAgilentMultipleFileMsgLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showWatersQqQMultipleFileMessageLog()
  {
    String profileListStringL = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      profileListStringL += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        profileListStringL += "\n";
      }
    }
    profileListStringL.trim();
    ViewLog viewLogL = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + profileListStringL + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
    viewLogL.showLog(false);
  }

  /**
   * displays the given message in the log
   * 
   * @param theMSGStr String
   */
  private void showMZXML_MZDataErrorLog(String theMSGStr)
  {
    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(theMSGStr);
    aVLObj.showLog(false);
  }

  /**
   * @return aProfileListStr
   */
  private String showErrorSheetLog(boolean theIsXLS)
  {
    String aProfileListStr = new String("Sheet(s): ");
    if (!theIsXLS)
    {
      aProfileListStr = new String("");
    }
    Iterator aIt = itsFileErrorSheetMap.keySet().iterator();
    if (theIsXLS)
    {

      while (aIt.hasNext())
      {
        String aErrorFileName = (String) aIt.next();
        List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
        for (int i = 0; i < aErrorSheetList.size(); i++)
        {
          aProfileListStr += " " + aErrorSheetList.get(i).toString();
          if (i != aErrorSheetList.size() - 1)
          {
            aProfileListStr += ",";
          }
        }
        aProfileListStr += " of File: " + aErrorFileName + "\n";
      }
      aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 1);
      aProfileListStr += ".";
      aProfileListStr.trim();
      aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n" + aProfileListStr
          + "\nIncompatible file format.";
    }
    else
    {
      if (itsFileErrorSheetMap.size() > 0)
      {
        while (aIt.hasNext())
        {
          String aErrorFileName = (String) aIt.next();
          List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
          aProfileListStr += "\nFile: " + aErrorFileName + "  Scans:";
          for (int i = 0; i < aErrorSheetList.size(); i++)
          {
            aProfileListStr += " " + aErrorSheetList.get(i).toString();
            if (i != aErrorSheetList.size() - 1)
            {
              aProfileListStr += ",";
            }
          }
        }
        aProfileListStr += ".";
        aProfileListStr.trim();
        aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n" + aProfileListStr
            + "\n" + MSGBundle.getValue("ERROR_LOADING_POSSIBLE_REASONS");
      }
      // list the scans with invalid parent precursor data per profile
      if (itsFileErrorParentPrecursorMap.size() > 0)
      {
        Iterator<String> aParentPrecursorIterator = itsFileErrorParentPrecursorMap.keySet().iterator();

        StringBuffer aScanNoBuffer = new StringBuffer();
        List<Integer> aScanNoListForInvalidData;
        String aProfileName;
        while (aParentPrecursorIterator.hasNext())
        {
          aProfileName = aParentPrecursorIterator.next();
          aScanNoListForInvalidData = itsFileErrorParentPrecursorMap.get(aProfileName);
          aScanNoBuffer.append("\n" + aProfileName + ":\n");
          if (aScanNoListForInvalidData.size() > 0)
          {
            for (int j = 0; j < aScanNoListForInvalidData.size(); j++)
            {
              aScanNoBuffer.append(aScanNoListForInvalidData.get(j) + "\n");
            }

          }

        }

        if (itsFileErrorSheetMap.size() > 0)
        {
          aProfileListStr += "\n-------------------------------------------------------------------------------------------------------\n";
        }
        aProfileListStr += "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_1") + "\n"
            + aScanNoBuffer + "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_2");
      }
    }

    return aProfileListStr;
  }

  /**
   * 
   * @return aProfileListStr
   */
  private String showErrorSheetNameLog()
  {
    String aProfileListStr = new String("");
    Iterator aIt = itsErrorSheetNameMap.keySet().iterator();
    while (aIt.hasNext())
    {
      String aErrorFileName = (String) aIt.next();
      aProfileListStr = " " + aProfileListStr + aErrorFileName + " has sheet(s) with name(s) :";
      List aErrorSheetList = (ArrayList) itsErrorSheetNameMap.get(aErrorFileName);
      for (int i = 0; i < aErrorSheetList.size(); i++)
      {
        aProfileListStr += " " + (String) aErrorSheetList.get(i);
        if (i != aErrorSheetList.size() - 1)
        {
          aProfileListStr += ",";
        }
      }
      aProfileListStr += " ,";
    }
    aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 2);

    aProfileListStr += " which is not allowed.";
    aProfileListStr.trim();

    return aProfileListStr;
  }

  /**
   * displays the error which occurs during import of xls file
   */
  private void showXlsErrorLog()
  {

    String aProfileListStr = "";

    if (itsAlreadyExistProfileList.size() > 0)
    {
      aProfileListStr += showMessageLog();
    }
    if (itsFileErrorSheetMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
        aProfileListStr += "\n\n";

      aProfileListStr += showErrorSheetLog(true);
    }
    if (itsErrorSheetNameMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
      {
        aProfileListStr = "\n" + aProfileListStr + "\n\n";
      }
      aProfileListStr += showErrorSheetNameLog();
    }

    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr);
    aVLObj.showLog(false);
  }

  /**
   * displays the Error Log for PKL file
   * 
   * @param theLoadedPKLProfileNamesStr
   */
  private void showPKLErrorLog(String theLoadedPKLProfileNamesStr)
  {
    String aProfileListStr = "";

    if (itsAlreadyExistProfileList.size() > 0)
    {
      aProfileListStr += showMessageLog();
    }
    if (itsFileErrorSheetMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
        aProfileListStr += "\n\n";

      aProfileListStr += showErrorSheetLog(true);
    }
    if (itsErrorSheetNameMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
      {
        aProfileListStr = "\n" + aProfileListStr + "\n\n";
      }
      aProfileListStr += showErrorSheetNameLog();
    }

    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    if (aProfileListStr.length() > 0)
    {
      PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr + "\n\n");
    }
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for bruker profiles
   */
  private void showBrukerFileErrorLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += " " + (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog((TopFrame) itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n"
        + MSGBundle.getValue("POSSIBLE_BRUKER_PROFIL_LOADING_ERRORS"));
    aVLObj.showLog(false);
  }

  /**
   * method used to create Map of ScanData, keyed by scan number, from the given scan vectors
   * 
   * @param theMap
   * @return
   */
  private Map createThermoScanDataMap(Map theMap)
  {

    Map aTempMap = new LinkedHashMap();

    if (theMap.size() > 0)
    {
      Vector aVector = null;
      ScanData aScanData;
      List aList = null;
      String aRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");

      for (int i = 0; i < theMap.size(); i++)
      {
        aVector = (Vector) theMap.get(new StringBuilder().append(i + 1).toString());
        aScanData = new ScanData();
        aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));// ScanNumber
        aScanData.setMSLevel(Integer.parseInt(aVector.get(2).toString()));// MSLevel
        aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3).toString()));// PrecursorMZ
        aScanData.setChargeStateList((List) aVector.get(4));// ChargeStateList
        aList = (List) aVector.get(4);
        if (aList.size() > 0)
        {
          aScanData.setDefaultChargeState(Integer.parseInt(aList.get(0).toString()));// DefaultChargeState
        }
        aScanData.setThermoMassAnalyzerType(aVector.get(5).toString());// Mass Analyzer Type
        aScanData.setRetentionTime(((Double) aVector.get(6)).toString());// RetentionTime value
        aScanData.setRetentionTimeUnit(aRetentionTimeUnit);// RetentionTime unit
        aScanData.setBasePeakIntensity(Double.parseDouble(aVector.get(7).toString()));// Base peak intensity
        aScanData.setTotalIonCurrent(Double.parseDouble(aVector.get(8).toString()));// TIC
        aTempMap.put(aScanData.getScanNo(), aScanData);
      }
      return aTempMap;
    }
    else
    {
      return aTempMap;
    }

  }

  /**
   * builds the message listing the profiles that already exist
   * 
   * @return
   */
  private String showMessageLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsAlreadyExistProfileList.size(); i++)
    {
      aProfileListStr += " " + (String) itsAlreadyExistProfileList.get(i);
      if (i != itsAlreadyExistProfileList.size() - 1)
      {
        aProfileListStr += ",";
      }
    }
    aProfileListStr = aProfileListStr.trim();
    aProfileListStr = MSGBundle.getValue("FOLLOWING_PROFILES_EXISTS") + "\n" + aProfileListStr;
    return aProfileListStr;
  }

  /**
   * @param theProfileDetails
   * @param theDefaultParameter
   */
  public void loadEditorProfile(ProfileDetailsData theProfileDetails,
      ProfileParameters theDefaultParameter)
  {
    try
    {
      int aProfileNo = ((MSProfileModule) itsProfileModule).add(theProfileDetails,
          theDefaultParameter);
      // Adding Editor Profile In Tree
      itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
          .addEditorProfileInTree(aProfileNo);
      itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    catch (Exception theException)
    {
      theException.printStackTrace();
    }
  }

  /**
   * Accepts Map Contaning Profiles to be added.<br>
   * It checks for import of duplicate profile names, which are not allowed in the database.<br> If
   * find out duplicate profiles, it removes them and adds rest of the profiles.<br>
   * returns 1 if any profile is left to be added. <br>
   * returns -2 if all profiles are duplicate. <br>
   * returns 0 otherwise. <br>
   * 
   * @param theMsProfileMap Map
   * @param theFileFormat int
   * @param isXlsFileSel
   * @param theSelFile
   * @param theProfileNo
   */
  private synchronized int addToDatabase(Map theMsProfileMap, int theFileFormat,
      boolean isXlsFileSel, String theSelFile, int theProfileNo)
  {

    Map aMsProfileMap = theMsProfileMap;
    Map aNewProfileMap = new LinkedHashMap();
    if (aMsProfileMap.size() > 0 && itsAlreadyExistProfileList == null)
    {
      itsAlreadyExistProfileList = new ArrayList();
    }
    if (aMsProfileMap.size() > 0 && itsWiffErrorFileList == null
        && theFileFormat == 8)
    {
      itsWiffErrorFileList = new ArrayList();
    }

    boolean aIsProfileAlreadyExists = false;
    int aNewMSCount = aMsProfileMap.size();
    int aProfileType = 0;

    if (isXlsFileSel)
    {
      aNewProfileMap = theMsProfileMap;
    }
    else
    {
      // Profiles of file format 3 are not renamed.
      if (theFileFormat != 3)
      {
        Vector aMByZIntensityVctr = null;
        String aProfileName = "";
        final int MAX_RENAME_LEN = 300;
        final int WIFF_FILE_PARSER = 8;
        final int T2D_FILE_PARSER = 7;
        if (theFileFormat == WIFF_FILE_PARSER)
        {
          aProfileType = 12;
        }

        for (int i = 0; i < aNewMSCount; i++)
        {
          // aProfileName gets profile name.
          aMByZIntensityVctr = (Vector) aMsProfileMap.get(new StringBuilder().append(i + 1)
              .toString());
          aProfileName = aMByZIntensityVctr.get(2).toString();

          aProfileName = aProfileName.substring(0, aProfileName.lastIndexOf('.'));

          if (aProfileName.length() > MAX_RENAME_LEN)
          {
            aProfileName = aProfileName.substring(0, MAX_RENAME_LEN);
          }

          // If user has selected more than one profile at a time
          // then rename profile by <Profile Name>_<Profile No>.
          // (but not for WIFF and T2D profiles)
          if (aMsProfileMap.size() > 1 && theFileFormat != WIFF_FILE_PARSER
              && theFileFormat != T2D_FILE_PARSER)
          {
            aProfileName = aProfileName + "_" + (i + 1);
          }
          // Setting String Name to Vector to be addded.
          aMByZIntensityVctr.set(2, aProfileName);

          if (theFileFormat == T2D_FILE_PARSER)
          {
            // Check for T2D Bruker profile name is unique or not.
            if (!((MSProfileModule) itsProfileModule).isT2DProfileNameUnique(aProfileName))
            {
              // If profile is not unique then add the profile name
              // to itsAlreadyExistProfileList and remove it from
              // the aMsProfileMap.
              itsAlreadyExistProfileList.add(aProfileName);
              aIsProfileAlreadyExists = true;
              aMsProfileMap.remove(new StringBuilder().append(i + 1).toString());
            }
            else
            {
              // If ProfileName is unique then add that profile to
              // aNewProfileMap.
              aNewProfileMap.put(new StringBuilder().append(aNewProfileMap.size() + 1).toString(),
                  aMByZIntensityVctr);
            }
          }
          else
          {
            // Check whether the profileName is unique or not.
            if (((MSProfileModule) itsProfileModule).isNameUnique(aProfileName, aProfileType)
                && ((MSProfileModule) itsProfileModule).isSortedXLSProfileNameUnique(aProfileName))
            {
              // Add to aNewProfileMap if profile name not exists.
              aNewProfileMap.put(new StringBuilder().append(aNewProfileMap.size() + 1).toString(),
                  aMByZIntensityVctr);
            }
            else
            {
              // Add to error list if profile name exists and
              // remove the profile from the map, only valid profile
              // should get added.
              itsAlreadyExistProfileList.add(aProfileName);
              aIsProfileAlreadyExists = true;
              aMsProfileMap.remove(new StringBuilder().append(i + 1).toString());

            }
          }
        }
      }
      else
      {
        aNewProfileMap = aMsProfileMap;
      }
    }

    // Add the remaining profiles
    if (aMsProfileMap.size() > 0)
    {
      if (theFileFormat == 3)
      {
        addXlsRowVector(aNewProfileMap, theSelFile);
      }
      else
      {
        addToRowVector(aNewProfileMap, theProfileNo, theFileFormat);
      }
      return 1;
    }
    else
    {
      // there're duplicate file
      if (aIsProfileAlreadyExists)
      {
        return -2;
      }
      else
      {
        return 0;
      }
    }
  }
}
