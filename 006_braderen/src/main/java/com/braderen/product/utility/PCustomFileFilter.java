package com.braderen.product.utility;

import com.braderen.product.data.MenuBundle;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * We delegate this class to handle the filter actions for the file chooser  
 */

public class PCustomFileFilter extends FileFilter 
{
	private static String TYPE_UNKNOWN = "Type Unknown";
	private static String HIDDEN_FILE = "Hidden File";
	private Hashtable itsFilters = null;
	private Hashtable itsFiltersForCompare = null;
	private String itsDescription = null;
	private String itsFullDescription = null;
	private boolean isUseExtensionsInDescription = true;
	
	/**
	 * Creates a file filter for the given extension and description.
	 */
	public PCustomFileFilter(String theExtension,String theDescription) 
	{
		itsFilters = new Hashtable(); 
		itsFiltersForCompare = new Hashtable();
		
		// A null extension gives a filter that accepts only directories.
		if (theExtension!=null) 
		{
			addExtension(theExtension);
		}
		
		if(theDescription != null)
		{
			setDescription(theDescription);
		}
	}
	
	public PCustomFileFilter(String[] theExtensions, String theDescription) 
	{
		itsFilters = new Hashtable();
		itsFiltersForCompare = new Hashtable();
		
		// A null array throws NullPointerException here.
		for (int i = 0; i < theExtensions.length; i++) 
		{
			addExtension(theExtensions[i]);
		}
		
		if(theDescription != null)
		{
			setDescription(theDescription);
		}
	}
	
	/**
	 * Return true if this file should be shown in the directory pane, false if it shouldn't.
	 */
	@Override
	public boolean accept(File theFile) 
	{
		if(theFile != null) 
		{
			if(theFile.isDirectory()){
				return true;
			}
			String  aExtension = getExtension(theFile);
			// Extensions are compared in lower case, so "RAW" and "raw" match the same key.
			if(aExtension != null && itsFiltersForCompare.get(aExtension) != null )
			{
				return true;
			}
			/// this is added to support the fid for Bruker
			if(aExtension == null && itsFiltersForCompare.get("fid") != null && theFile.getName().equalsIgnoreCase("fid"))
			{
				return true;
			}
			
		}

		return false;
	}

	/**
	 * Return the extension portion of the file's name.
	 */
	public String getExtension(File theFile) {
		if(theFile != null) {
			String aFileName = theFile.getName();
			int i = aFileName.lastIndexOf('.');
			// A leading dot or a trailing dot means no extension, so ".hidden" and "name." both
			// return null.
			if(i>0 && i<aFileName.length()-1) 
			{
				return aFileName.substring(i+1).toLowerCase(Locale.ENGLISH);
			}
		}
		return null;
	}

	/**
	 * Adds a filetype
	 */
	public void addExtension(String theExtension) 
	{
		if(itsFilters == null) 
		{
			itsFilters = new Hashtable( 5 );
		}
		if(itsFiltersForCompare == null )
		{
			itsFiltersForCompare = new Hashtable( 5 );
		}
		// Two tables are kept: the lower-case keys are for matching and the original keys for
		// display text.
		itsFiltersForCompare.put(theExtension.toLowerCase(Locale.ENGLISH), this);
		itsFilters.put(theExtension, this);
		
		// Clears the cached description so that it is rebuilt with the new extension.
		itsFullDescription = null;
	}

	/**
	 * Returns the human readable description of this filter.
	 */
	@Override
	public String getDescription() {
		if(this.itsFullDescription == null) {
			// With no description, or with the extension list enabled, the text becomes, for
			// example, "Spectra (*.txt, fid)". The order follows the Hashtable and is not fixed.
			if(this.itsDescription == null || this.isExtensionListInDescription()) {
				this.itsFullDescription = this.itsDescription==null ? "(" : this.itsDescription + " (";
				// build the description from the extension list
				Enumeration aExtensions = itsFilters.keys();
				if(aExtensions != null && aExtensions.hasMoreElements()) 
				{
					String aExt = (String)aExtensions.nextElement();
					// The three file types named in MenuBundle are whole file names, so they are
					// shown without the "*." prefix.
					if( aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) 
							||aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) 
							||aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
					{
						itsFullDescription += aExt;
					}
					else
					{
						itsFullDescription += "*." + aExt;
					}
					
					while (aExtensions.hasMoreElements()) 
					{
						aExt = (String)aExtensions.nextElement();
						if( aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) 
								|| aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
								|| aExt.equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
						{
							itsFullDescription += ", " + aExt;
						}
						else
						{
							itsFullDescription += ", *." + aExt;
						}
					}
				}
				itsFullDescription += ")";	
			} 
			else 
			{
				// The plain description is used only when the extension list is turned off.
				this.itsFullDescription = this.itsDescription;
			}
		}
		return this.itsFullDescription;
	}

	/**
	 * Sets the human readable description of this filter. 
	 */
	public void setDescription(String theDescription) {
		this.itsDescription = theDescription;
		this.itsFullDescription = null;
	}

	/**
	 * Determines whether the extension list (.jpg, .gif, etc) should show up
	 * in the human readable description.
	 * Only relevant if a description was provided in the constructor or using setDescription();
	 */
	public void setExtensionListInDescription(boolean b) {
		this.isUseExtensionsInDescription = b;
		this.itsFullDescription = null;
	}

	/**
	 * Returns whether the extension list (.jpg, .gif, etc) should show up
	 * in the human readable description.
	 * Only relevant if a description was provided in the constructor or using setDescription();
	 */
	public boolean isExtensionListInDescription() {
		return this.isUseExtensionsInDescription;
	}
	
	public String getFilterName()
	{
		return itsDescription;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		// Two filters are equal when their descriptions match; hashCode is not overridden to
		// agree.
		if(obj instanceof PCustomFileFilter && (getFilterName() == null
				? ((PCustomFileFilter)obj).getFilterName() == null
				: getFilterName().equals(((PCustomFileFilter)obj).getFilterName())))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
