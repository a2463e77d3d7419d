package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * LipidQuantitationFragmentsInfo.java
 * This class holds the information related to the Lipid Fragments.
 */
public class LipidQuantitationFragmentsInfo implements Serializable {

    /**
     * Fixed stream identifier, so serialized instances stay readable only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = -7814969172712772373L;
    /**
     * String fields start as empty strings, so getters return "" rather than null until a setter
     * is called.
     */
    private String fragmentName = "";
    private String adducts = "";
    private String fragmentType = "";
    private String className = "";
    private String subClassName = "";
    private String categoryName = "";
    /**
     * Unlike the other fields this one has no initial value, so getDatabaseName returns null until
     * set and toString prints "null".
     */
    private String databaseName;


    public LipidQuantitationFragmentsInfo() {

    }

    /**
     * Get Fragment Name
     * @return
     */
    public String getFragmentName() {
        return fragmentName;
    }

    /**
     * Set Fragment Name
     * @param fragmentName
     */
    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * Get Adducts
     * @return
     */
    public String getAdducts() {
        return adducts;
    }

    /**
     * Set Adducts
     * @param adducts
     */
    public void setAdducts(String adducts) {
        this.adducts = adducts;
    }

    /**
     * Get Fragments type
     * @return
     */
    public String getFragmentType() {
        return fragmentType;
    }

    /**
     * Set Fragment type
     * @param fragmentType
     */
    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    /**
     * Get Class Name
     * @return
     */
    public String getClassName() {
        return className;
    }

    /**
     * Set Class Name
     * @param className
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Get sub Class Name
     * @return
     */
    public String getSubClass() {
        // The getter is named getSubClass while the setter is setSubClassName; both use the
        // subClassName field.
        return subClassName;
    }

    /**
     * Set sub Class Name
     * @param subClassName
     */
    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }

    /**
     * Get Category Name
     * @return
     */
    public String getCategory() {
        // The getter is named getCategory while the setter is setCategoryName; both use the
        // categoryName field.
        return categoryName;
    }

    /**
     * Set Category Name
     * @param categoryName
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Get Database Name
     * @return
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * Set Database Name
     * @param databaseName
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Convert LipidQuantitationFragmentsInfo object to String
     * @return  object in String.
     */
    @Override
    public String toString() {
        // Multi-line dump of every field, one per line, with a leading space before the first
        // label.
        return " fragmentName : " + fragmentName + "\n" +
                "adducts : " + adducts + "\n" +
                "fragmentType : " + fragmentType + "\n" +
                "className : " + className + "\n" +
                "subClassName : " + subClassName + "\n" +
                "categoryName : " + categoryName + "\n" +
                "databaseName : " + databaseName;
    }
}
