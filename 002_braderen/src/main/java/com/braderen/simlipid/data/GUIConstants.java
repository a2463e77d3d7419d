/*
 * Shared constants for the user interface: numeric codes for the kinds of file chooser, the red,
 * green and blue parts of table row and header colors, and ready-made Color objects for search
 * status nodes. Nothing here holds state; callers read the fields directly.
 */
package com.braderen.simlipid.data;

import java.awt.Color;

public class GUIConstants {
	/**
	 * The chooser codes are distinct, 1001 through 1007, so comparing a stored code tells the
	 * kinds apart. Being compile-time constants, they are copied into the classes that use them,
	 * so a change needs those classes recompiled.
	 */
	public static final int NEW_PROJECT_FILECHOOSER = 1001;
	public static final int OPEN_PROJECT_FILECHOOSER = 1002;
	public static final int OPEN_HTML_FILECHOOSER = 1003;
	public static final int SAVE_JPEG_FILECHOOSER = 1004;
	public static final int OPEN_XLS_EXPORT_FILECHOOSER = 1005;
	public static final int OPEN_CSV_EXPORT_FILECHOOSER= 1006;
	public static final int SAVE_CSV_AND_XLS_EXPORT_FILECHOOSER = 1007;


	// Color Info
	public static final int R_COLOR1 = 255;

	/**
	 * Colors are split into separate R, G and B ints, each within 0 to 255 as java.awt.Color
	 * requires; the first triplet, for example, gives new Color(255, 255, 234).
	 */
	public static final int G_COLOR1 = 255;

	public static final int B_COLOR1 = 234;

	public static final int R_COLOR2 = 237;

	public static final int G_COLOR2 = 248;

	public static final int B_COLOR2 = 255;

	public static final int R_ROWSELECTION = 178;

	public static final int G_ROWSELECTION = 180;

	public static final int B_ROWSELECTION = 191;

	public static final int R_HIGHLIGHT_ROWSELECTION = 204;

	public static final int G_HIGHLIGHT_ROWSELECTION = 187;

	public static final int B_HIGHLIGHT_ROWSELECTION = 192;

	// Cell header color
	public static final int R_CELL_HEADER_COLOR = 0;

    public static final int G_CELL_HEADER_COLOR= 255;

    public static final int B_CELL_HEADER_COLOR = 255;
    
	// Condition match highlighted row color.
	public static final int R_HIGHLIGHT_IS_ROWSELECTION = 255;

	public static final int G_HIGHLIGHT_IS_ROWSELECTION = 203;

	public static final int B_HIGHLIGHT_IS_ROWSELECTION = 164;
	
	// Search Status Color Info
	// Good MS Search Status in Result Tree
	public static final Color SUCCESS_MS_SEARCH_STATUS_NODE_COLOR= new Color(0, 93, 0);
	// Good MSMS Search Status in Result Tree
	public static final Color SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR = new Color(0,0, 255);
	// Failed Search
	public static final Color FAILED_SEARCH_STATUS_NODE_COLOR = new Color(204,0,0);



}
