/*
 * Builds an HTML page showing monoisotope correction data. The page has a title, a profile name
 * and a bordered table with one row per isotope level. Each row holds a label with the row index,
 * the m/z and intensity at that index, and the same charge state in every row. The result is
 * returned as a StringBuffer for the caller to display.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;

import java.util.List;

/**
 * @purpose To build Monoisotope Correction Information HTML Page
 */
public class MonoisotopeInfoHtml {

    private MonoisotopeCorrectionInfo monoisotopeCorrectionInfoObj = null;
    private String profileName = "";
    private String title = "";

    public MonoisotopeInfoHtml(String title, String profileName, MonoisotopeCorrectionInfo monoisotopeCorrectionInfoObj) {
        this.profileName = profileName;
        this.title = title;
        this.monoisotopeCorrectionInfoObj = monoisotopeCorrectionInfoObj;
    }
    
    /**
     * @purpose Create Report
     * @return StringBuffer
     */
    public StringBuffer createReport() {
        StringBuffer bufferL = new StringBuffer();
        // These three reads come before the try block, so a null info object throws to the caller.
        List precursorMzListL = monoisotopeCorrectionInfoObj.getMzList();
        List isotopeClusterIntensityListL = monoisotopeCorrectionInfoObj.getIntensityList();
        int chargeStateL = monoisotopeCorrectionInfoObj.getChargeState();
        try {
            bufferL.append("<html>");

            bufferL.append("<head>");
            bufferL.append("<style>");
            // The CSS gives the table and its cells collapsed gray borders and removes the top
            // margin of H3.
            bufferL.append("table {border: 1px solid gray;border-collapse: collapse;}" +
                    "th, td {border: 1px solid gray;padding: 2px;text-align: left;} H3 {margin-top:0px;}");
            bufferL.append("</style>");
            bufferL.append("</head>");

            bufferL.append("<body>");
            bufferL.append("<H2 align=center><FONT COLOR =black>" + title + "</FONT></H2>");
            bufferL.append("<H3 align=center>Profile Name: <FONT COLOR =blue>" + profileName + "</FONT></H3>");
            
            bufferL.append("<table align=center style=\"width:95%\" cellspacing=\"0\">");
            bufferL.append("<tr>");
            bufferL.append("<th>" + MenuBundle.getValue("ISOTOPE_LEVEL_LABLE") + "</th>");
            bufferL.append("<th>" + MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + "</th>");
            bufferL.append("<th>" + MenuBundle.getValue("INTENSITY") + "</th>");
            bufferL.append("<th>" + MenuBundle.getValue("CHARGE_STATE_LBL") + "</th>");
            bufferL.append("</tr>");

            // The number of rows follows the intensity list, so the m/z list must be at least as
            // long. Otherwise get throws, and the catch below returns the page cut off without its
            // closing tags.
            for(int i = 0; i < isotopeClusterIntensityListL.size(); i++) {
            	bufferL.append("<tr>");
            	bufferL.append("<td>");
            	// The label is the bundle text followed by the index. For example, row 0 reads as
            	// the label plus 0, and row 2 as the label plus 2.
            	bufferL.append("<B>"
            			+ MenuBundle.getValue("M_PLUS_TITLE")+i
            			+ "</B>");
            	bufferL.append("</td>");
            	bufferL.append("<td>");            	
            	bufferL.append(precursorMzListL.get(i));
            	bufferL.append("</td>");
            	bufferL.append("<td>");            	
            	bufferL.append(isotopeClusterIntensityListL.get(i));
            	bufferL.append("</td>");
            	bufferL.append("<td>");
            	bufferL.append(chargeStateL);
            	bufferL.append("</td>");
            	bufferL.append("</tr>");
        	}
            bufferL.append("</table>");
            bufferL.append("</body>");
            bufferL.append("</html>");

            return bufferL;
        }
        catch(Exception exception) {
            // The stack trace is printed and the partly built buffer is returned instead of null.
            exception.printStackTrace();
        }
        return bufferL;
    }

}
