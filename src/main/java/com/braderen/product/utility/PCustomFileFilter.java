package com.braderen.product.utility;

import com.braderen.product.data.MenuBundle;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * This class provides a simple way to incorporate FileFilters
 * into a JFileChooser by allowing one to filter on the file's extension.
 */

public class PCustomFileFilter extends FileFilter
{  
  /**
   * Extensions are stored as given and shown in the description from this table.
   */
  private Hashtable itsFilters = null;
  
  // lower-case extensions used for case-insensitive matching
  private Hashtable itsFiltersForCompare = null;
  
  private String itsDescription = null;
  private String itsFullDescription = null;
  private boolean isUseExtensionsInDescription = true;
  
/**
   * Creates a file filter for the given extension and description.
   *
   * @see #addExtension
   */
  public PCustomFileFilter(String theExtension,
                           String theDescription) 
  {
    // Both tables are created before any extension is added, so addExtension never has to create
    // them here.
    itsFilters = new Hashtable();
    itsFiltersForCompare =new Hashtable();
    
    if (theExtension != null)
    {
      addExtension(theExtension);
    }
    
    if(theDescription != null)
    {
      setDescription(theDescription);
    }
  }
  
  /**
   * Creates a file filter from the given string array and description.
   * Example: new PCustomFileFilter(new String[] {"gif", "jpg"}, "Gif and JPG Images");
   *
   * The extensions are given without the leading ".".
   */
  public PCustomFileFilter(String[] theExtensions, String theDescription) 
  {
    itsFilters = new Hashtable();
    itsFiltersForCompare =new Hashtable();
    
    // A null array throws NullPointerException; a null element throws inside addExtension.
    for (int aIndex = 0; aIndex < theExtensions.length; aIndex++) 
    {
      // add filters one by one
      addExtension(theExtensions[aIndex]);
    }
    if (theDescription!=null)
    {
      setDescription(theDescription);
    }
  }
  
  /**
   * Return true if this file should be shown in the directory pane,
   * false if it shouldn't.
   *
   * @see #getExtension
   * @see FileFilter#accept
   */
  public boolean accept(File theFile) 
  {
    if (theFile != null) 
    {
      if (theFile.isDirectory()) 
      {
        return true;
      }
      
      String aExtension = getExtension(theFile);
      // getExtension lower-cases the name, so the lower-cased table gives case-insensitive
      // matching.
      if (aExtension != null && itsFiltersForCompare.get(aExtension) != null) 
      {
        return true;
      }
      
      /**
       * Bruker files have no extension; they are identified by the file name
       * "fid", which is then treated as the extension.
       */
      if (aExtension == null && itsFiltersForCompare.get("fid") != null && theFile.getName().equalsIgnoreCase("fid")) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Return the extension portion of the file's name .
   *
   * @see #accept
   */
  public String getExtension(File theFile) 
  {
    // Takes the text after the last dot in lower case. A leading-dot name like ".cfg" or a
    // trailing dot gives null, and "a.TXT" gives "txt".
    if (theFile != null) 
    {
      String aFileName = theFile.getName();
      int aIndex = aFileName.lastIndexOf('.');
      
      if (aIndex > 0 && aIndex < aFileName.length() - 1) 
      {
        return aFileName.substring(aIndex + 1).toLowerCase(Locale.ENGLISH);
      }
    }
    return null;
  }
  
  /**
   * Adds a filetype "dot" extension to filter against.
   */
  public void addExtension(String theExtension) 
  {
    if (itsFilters == null) 
    {
      itsFilters = new Hashtable(5);
    }
    
    if (itsFiltersForCompare == null) 
    {
      itsFiltersForCompare = new Hashtable(5);
    }
    
    // The value stored is this filter itself; only the presence of the key is checked.
    itsFiltersForCompare.put(theExtension.toLowerCase(Locale.ENGLISH), this);
    itsFilters.put(theExtension, this);
    
    // Clears the cached description so the next getDescription rebuilds it with the new extension.
    itsFullDescription = null;
  }
  
  
  /**
   * Returns the human readable description of this filter. For
   * example:
   *  "JPEG and GIF Image Files (*.jpg, *.gif)"
   *
   * @see #setDescription
   * @see #setExtensionListInDescription
   * @see #isExtensionListInDescription
   * @see FileFilter#getDescription
   */
  public String getDescription() 
  {
    // Built once and cached; every setter that changes its inputs resets it to null.
    if (this.itsFullDescription == null) 
    {
      if (itsDescription == null || isExtensionListInDescription()) 
      {
        // With no description the result is only the bracketed list, such as "(*.txt, *.csv)".
        this.itsFullDescription = itsDescription == null ? "(" : itsDescription + " (";
        
        // build the description from the extension list
        Enumeration aExtensions = itsFilters.keys();
        
        if (aExtensions.hasMoreElements()) 
        {
          String aExt = (String) aExtensions.nextElement();
          
          // Names that match a Bruker file type from the menu bundle are shown as they are,
          // without the "*." prefix.
          if (aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
              aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
              aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))) 
          {
            itsFullDescription += aExt;
          }
          else
          {
            itsFullDescription += ("*." + aExt);
          }
          
          while (aExtensions.hasMoreElements()) 
          {
            aExt = (String) aExtensions.nextElement();
            
            if (aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
                aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
            {
              itsFullDescription += (", " + aExt);
            }
            else
            {
              itsFullDescription += (", *." + aExt);
            }
          }
        }
        itsFullDescription += ")";
      }
      else
      {
        itsFullDescription = itsDescription;
      }
    }
    
    return itsFullDescription;
  }
  
  /**
   * Sets the human readable description of this filter. For
   * example:  filter.setDescription("Gif and JPG Images");
   *
   * @see #setExtensionListInDescription
   * @see #isExtensionListInDescription
   */
  public void setDescription(String theDescription) 
  {
    itsDescription = theDescription;
    itsFullDescription = null;
  }
  
  /**
   * Determines whether the extension list (.jpg,.gif, etc)
   * should show up in the human readable description.
   *
   * Only relevant if a description was provided in the constructor
   * or using setDescription();
   *
   * @see #getDescription
   * @see #setDescription
   * @see FileFilter#getDescription
   */
  public void setExtensionListInDescription(boolean theFlag) 
  {
    isUseExtensionsInDescription = theFlag;
    itsFullDescription = null;
  }
  
  /**
   * Returns whether the extension list (.jpg,.gif, etc) should
   * show up in the human readable description.
   *
   * Only relevant if a description was provided in the constructor
   * or using setDescription();
   *
   * @see #getDescription
   * @see #setDescription
   * @see FileFilter#getDescription
   */
  public boolean isExtensionListInDescription() 
  {
    return isUseExtensionsInDescription;
  }
  
  public String getFilterName()
  {
    return itsDescription;
  }
  
  /**
   * Equality uses only the description, so filters with different extensions but the same
   * description are equal; two null descriptions are equal. hashCode is not overridden to match.
   */
  public boolean equals(Object theObj)
  {
    if (!(theObj instanceof PCustomFileFilter))
    {
      return false;
    }
    if (this.getFilterName() == null ? ((PCustomFileFilter)theObj).getFilterName() == null
        : this.getFilterName().equals (((PCustomFileFilter)theObj).getFilterName()))
    {
      return true;
    }
    return false;
  }
}
