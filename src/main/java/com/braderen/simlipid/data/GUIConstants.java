package com.braderen.simlipid.data;

import java.awt.Color;

/**
 * Class holding file chooser mode and color constants for the GUI.
 * 
 *
 */
public class GUIConstants
{
	
	/* File chooser mode identifiers */
	public static final int NEW_PROJECT_FILECHOOSER = 1001;
	/**
	 * The file chooser modes must stay distinct, because each one identifies a single chooser.
	 * Pick any new mode outside 1001 to 1008 and 1015.
	 */
	public static final int OPEN_PROJECT_FILECHOOSER = 1002;
	public static final int OPEN_HTML_FILECHOOSER = 1003;
	public static final int SAVE_JPEG_FILECHOOSER = 1004;
	public static final int OPEN_XLS_EXPORT_FILECHOOSER = 1005;
	public static final int OPEN_CSV_EXPORT_FILECHOOSER = 1006;
	public static final int SAVE_CSV_AND_XLS_EXPORT_FILECHOOSER = 1007;
	public static final int SAVE_XLSX_EXPORT_FILECHOOSER = 1008;
	
	/* Color constants for specific GUI Elements */
	public static final int R_COLOR1 = 255;
	public static final int G_COLOR1 = 255;
	public static final int B_COLOR1 = 234;
	
	public static final int R_COLOR2 = 237;
	public static final int G_COLOR2 = 248;
	public static final int B_COLOR2 = 255;
	
	// Row selection colors
	public static final int R_ROWSELECTION = 178;
	public static final int G_ROWSELECTION = 180;
	public static final int B_ROWSELECTION = 191;

	public static final int R_HIGHLIGHT_ROWSELECTION = 204;
	public static final int G_HIGHLIGHT_ROWSELECTION = 187;
	public static final int B_HIGHLIGHT_ROWSELECTION = 192;


	public static final int R_CELL_HEADER_COLOR = 0;
	public static final int G_CELL_HEADER_COLOR = 255;
	public static final int B_CELL_HEADER_COLOR = 255;

	public static final int R_HIGHLIGHT_IS_ROWSELECTION = 255;
	public static final int G_HIGHLIGHT_IS_ROWSELECTION = 203;
	public static final int B_HIGHLIGHT_IS_ROWSELECTION = 164;

	// Color used for MS searchStatusNode text when Search is a Success
	public static final Color SUCCESS_MS_SEARCH_STATUS_NODE_COLOR = new Color(0, 93, 0);

	// Color used for MSMS searchStatusNode text when Search is a Success.
	public static final Color SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR = new Color(0, 0, 255);

	// Color used for searchStatusNode text when Search has Failed.
	public static final Color FAILED_SEARCH_STATUS_NODE_COLOR = new Color(204, 0, 0);
	
	/**
	 * This mode is declared after the colour constants, and its value is not in sequence with 1001
	 * to 1008.
	 */
	public static final int SAVE_HTML_PARAM_FILECHOOSER = 1015;
}
