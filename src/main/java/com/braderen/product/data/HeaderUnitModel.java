package com.braderen.product.data;

/**
 * A model class this is used as header for the peak list as node by which is going to display the Drop down (profile) 
 * list in the lc ms data analysis left panel.
 *
 */
public class HeaderUnitModel {
    
    /**
     * The header and unit start as null and are set by every constructor; the three icon paths
     * stay empty unless one is passed in.
     */
    String itsHeader = null;
    String itsUnit = null;
    String itsDownArrowPath = "";
    String itsUpArrowPath = "";
    String itsPlainPath = "";
    
    /**
     * Default Constructor
     */
    public HeaderUnitModel() {
        itsHeader = "";
        itsUnit = "";
    }

    /**
     * Creates new object for Unit model with header string
     * @param theHeader  header string
     */
    public HeaderUnitModel(String theHeader) {
        itsHeader = theHeader;
        itsUnit = "";
    }

    /**
     *  Creates new object for Unit model with header,unit strings
     * @param theHeader
     * @param theUnit
     */
    public HeaderUnitModel(String theHeader, String theUnit) {
        itsHeader = theHeader;
        itsUnit = theUnit;
    }
    
    /**
     *  Creates new object for Unit model with header,unit strings
     * @param theHeader     Node display string
     * @param theUnit        Sub Node display string
     * @param theDownPath    Icon path for the down arrow
     * @param theUpPath      Icon path for the up arrow
     * @param thePlainPath   Icon path for the plain image
     */
    public HeaderUnitModel(String theHeader,String theUnit,String theDownPath,String theUpPath,String thePlainPath) {
        itsHeader = theHeader;
        itsUnit = theUnit;
        itsDownArrowPath = theDownPath;
        itsUpArrowPath = theUpPath;
        itsPlainPath = thePlainPath;
    }
    
    /**
     * @param theDownPath    Iconpath for the down arrow
     * @param theUpPath      Icon  path for the up arrow
     * @param thePlainPath   Icon path for the plain image
     */
    public HeaderUnitModel(String theDownPath,String theUpPath,String thePlainPath) {
        // This constructor has only icon paths, so the header and unit are empty strings rather
        // than null, and toString shows them blank.
        itsHeader = "";
        itsUnit = "";
        itsDownArrowPath = theDownPath;
        itsUpArrowPath = theUpPath;
        itsPlainPath = thePlainPath;
    }
    
    /**
     * @param theHeader      Node display string
     * @param theDownPath    Iconpath for the down arrow
     * @param theUpPath      Icon path for the up arrow
     * @param thePlainPath   Icon path for the plain path
     */
    public HeaderUnitModel(String theHeader,String theDownPath,String theUpPath,String thePlainPath) {
        itsHeader = theHeader;
        itsUnit = "";
        itsDownArrowPath = theDownPath;
        itsUpArrowPath = theUpPath;
        itsPlainPath = thePlainPath;
    } 

    /**
     * To get the node header String
     * @return Node Header
     */
    public String  getHeader() {
        return itsHeader;
    }

    /**
     * To retrieve the Node sub header string
     * @return sub header string
     */
    public String getUnit() {
        return itsUnit;
    }
    
    /**
     * Override Object toString Method for node display
     * @return Node display string
     */
    @Override
    public String toString() {
        // Labels come from MenuBundle and the values are put in as they are, so HTML characters in
        // a header or unit are read as markup. A null unit from the two-string constructor prints
        // as "null".
        String aObjStr = "<HTML><b>"+MenuBundle.getValue("SAMPLE_NAME")+": </b>"+itsHeader+","+ 
        "<b>"+MenuBundle.getValue("PROFILE_PER_SCAN_NAME")+": </b>"+itsUnit;
        return aObjStr;
    }

    /**
     * To get the down arrow image path
     * @return
     */
    public String getDownPath() {
        return itsDownArrowPath;
    }

    /**
     * To get the up arrow image path
     * @return
     */
    public String getUpPath() {
        return itsUpArrowPath;
    }

    /**
     * To get the plain image path
     * @return
     */
    public String getPlainPath() {
        return itsPlainPath;
    }

    /**
     * To set the Down arrow image path
     * @param theDownPath
     */
    public void setDownPath(String theDownPath) {
        this.itsDownArrowPath = theDownPath;
    }

    /**
     * To set the up arrow image path
     * @param theUpPath
     */
    public void setUpPath(String theUpPath) {
        this.itsUpArrowPath = theUpPath;
    }

    /**
     * To set the plain image path
     * @param thePlainPath
     */
    public void setPlainPath(String thePlainPath) {
        this.itsPlainPath = thePlainPath;
    }
    
}
