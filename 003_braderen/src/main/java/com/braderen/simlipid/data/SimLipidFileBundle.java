/*
 * Serves fixed file names, project extensions and a help set name as a ListResourceBundle, loaded
 * once into a static field so that getValue can look keys up without an instance.
 */
package com.braderen.simlipid.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SimLipidFileBundle extends ListResourceBundle
{

  private static ResourceBundle itsResourceBundle = ResourceBundle
      .getBundle("com.braderen.simlipid.data.SimLipidFileBundle");
  

  
  public static ResourceBundle getRBInstance()
  {
    return itsResourceBundle;
  }


  /**
   * ResourceBundle.getString throws MissingResourceException when the key is not in the table
   * below.
   */
  public static String getValue(String theKey)
  {
    return (itsResourceBundle.getString(theKey));
  }

  @Override
public Object[][] getContents()
  {
    return itsGenralContents;
  }
  
  static final Object[][] itsGenralContents =
  { 
      { "ACTIVATION_INFO_FILE", "SimLipid.dat" },
      { "HISTORY_FILE", "SLProperties.dat" },
      { "PROJ_EXT", "slp" },
      { "SLP_PROJ_EXT", ".slp" },
      { "DEFAULT_PROJ_DIR", "SLProjects" },
      { "SL_HELPFILE", "ApplicationHelp.hs" }
  };
}
