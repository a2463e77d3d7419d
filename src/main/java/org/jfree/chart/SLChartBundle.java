/*
 * Supplies display strings for chart menus, dialogs and file saving as a list resource bundle. One
 * shared bundle is looked up by this class's name at class load, and the static accessors read
 * from it.
 */
package org.jfree.chart;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SLChartBundle extends ListResourceBundle
{
	/**
	 * Fetched with the default locale, so a locale-specific variant of this bundle is used when
	 * one exists.
	 */
	private static ResourceBundle itsResourceBundle = 
		ResourceBundle.getBundle("org.jfree.chart.SLChartBundle");

	public static ResourceBundle getRBInstance() 
	{
		return itsResourceBundle;
	}
	
	public static String getValue(String theKey) 
	{
		// Throws MissingResourceException for an absent key, such as "Zoom" instead of "Zoom_In".
		return itsResourceBundle.getString(theKey);
	}
	
	/**
	 * ListResourceBundle calls this to build its lookup table.
	 */
	public Object[][] getContents() 
	{
		return itsGenralContents;
	}

    /**
     * Rows pair a key with its text; extension values keep the leading dot, so "PNG_EXT" gives
     * ".png".
     */
    final Object[][] itsGenralContents =
        {
    	{"Auto_Range", "Auto Range"},
    	{"All_Axes", "Both Axes"},
        {"Chart_Properties", "Chart Properties"},
        {"Copy", "Copy"},
        {"Domain_Axis", "Domain Axis"},
        {"PNG_Image_Files", "PNG Image Files"},
        {"JPEG_Image_Files", "JPEG Image Files"},
        {"Print...", "Print..."},
        {"Properties...", "Properties..."},
        {"Save_as...", "Save as..."},
        {"Range_Axis", "Range Axis"},
        {"Zoom_In", "Zoom In"},
        {"Zoom_Out", "Zoom Out"},
        {"JPEG_EXT", ".jpeg"},
        {"PNG_EXT", ".png"},
        {"CHART_LABEL", "Chart:"},
        {"SPECTRUM_IMAGE_NAME", "Spectrum"},
        {"CHART_POPUPMENU", "Chart..."},
        {"SHOW_MATCHED_LIPIDS", "Show Matched Lipids"},
        {"SHOW_MATCHED_FRAGMENTS", "Show Matched Fragments"},
        {"HIGHLIGHT_PEAK", "Highlight Peaks"},
        {"ION_SPECIES", "Ion Species"},
        {"REMOVE_ION_SPECIES", "Remove Ion Species"},
        {"ADD_LABEL", "Select Peaks for Label"},
        {"ADD_CAPTION", "Add Captions"},
        {"REMOVE_HIGHLIGHT_PEAK", "Remove Highlight"},
        {"REMOVE_LABEL", "Remove Label"},
        {"REMOVE_CAPTION", "Remove Captions"},
        {"HTML_START_TAG", "<html>"},
        {"HTML_END_TAG", "</html>"},
        {"HIGHLIGHT_PEAK_BY_COLOR", "Highlight Peak by Color"},
        {"FILE_ALREADY_EXIST_MSG", " already exists.\nDo you want to replace it?"} //for the message on the overwrite dialog
    };
}
