/*
 * Holds shared integer codes that tell file-chooser requests apart, plus RGB components and
 * ready-made Color objects for table and status display; every member is static final, so the
 * values are fixed once the class loads.
 */
package com.braderen.simlipid.data;

import java.awt.Color;

public class GUIConstants {

    /**
     * The chooser codes are all distinct (1001 to 1007, then 1015), so code that switches on them
     * maps each value to exactly one case; a new code must not reuse any of these numbers.
     */
    public static final int NEW_PROJECT_FILECHOOSER = 1001;
    public static final int OPEN_PROJECT_FILECHOOSER = 1002;

    public static final int OPEN_HTML_FILECHOOSER = 1003;

    public static final int SAVE_JPEG_FILECHOOSER = 1004;

    public static final int OPEN_XLS_EXPORT_FILECHOOSER = 1005;
    public static final int OPEN_CSV_EXPORT_FILECHOOSER = 1006;

    public static final int SAVE_CSV_AND_XLS_EXPORT_FILECHOOSER = 1007;

    /**
     * Each R_, G_, B_ triple holds one colour as separate red, green and blue ints, each within
     * the 0 to 255 range that java.awt.Color(int, int, int) accepts, so a caller can build the
     * Color when it needs one.
     */
    public static final int R_COLOR1= 255;
    public static final int G_COLOR1= 255;
    public static final int B_COLOR1= 234;  

    public static final int R_COLOR2= 237;
    public static final int G_COLOR2= 248;
    public static final int B_COLOR2= 255; 
    
    public static final int R_ROWSELECTION= 178;
    public static final int G_ROWSELECTION= 180;
    public static final int B_ROWSELECTION= 191;

    public static final int R_HIGHLIGHT_ROWSELECTION= 204;
    public static final int G_HIGHLIGHT_ROWSELECTION= 187;
    public static final int B_HIGHLIGHT_ROWSELECTION= 192;

    public static final int R_CELL_HEADER_COLOR= 0;
    public static final int G_CELL_HEADER_COLOR= 255;
    public static final int B_CELL_HEADER_COLOR= 255;

    public static final int R_HIGHLIGHT_IS_ROWSELECTION= 255;
    public static final int G_HIGHLIGHT_IS_ROWSELECTION= 203;
    public static final int B_HIGHLIGHT_IS_ROWSELECTION= 164;

    /**
     * These three are already built Color objects, unlike the int triples above, so callers use
     * them directly.
     */
    public static final Color SUCCESS_MS_SEARCH_STATUS_NODE_COLOR = new Color(0,93,0);

    public static final Color SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR = new Color(0,0,255);

    public static final Color FAILED_SEARCH_STATUS_NODE_COLOR = new Color(204,0,0);

    public static final int SAVE_HTML_PARAM_FILECHOOSER = 1015;  

}
