package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * <p>Title: LipidQuantitationFragmentDetails.java
 */

public class LipidQuantitationFragmentDetails implements Serializable {

    /**
     * Every field except databaseName starts as an empty string, so its getter returns "" rather
     * than null on a fresh instance.
     */
    private String itsFragmentName = "";    
    private String itsAdducts = "";
    private String itsFragmentType = "";
    private String itsClassName = "";
    private String itsSubClassName = "";
    private String itsCategoryName = "";
    /**
     * Unlike the other fields this one starts as null, and toString prints it as "null" until it
     * is set.
     */
    private String databaseName;
    
    /**
     * Method to get the Fragment Name
     * @return the Fragment Name
     */
    public String getFragmentName() {
        return itsFragmentName;
    }
    
    /**
     * Method to set the Fragment Name
     * @param theFragmentName the Fragment Name
     */
    public void setFragmentName(final String theFragmentName) {
        itsFragmentName = theFragmentName;
    }
    
    /**
     * Method to get the Adducts        
     * @return the adducts 
     */
    public String getAdducts() {
        return itsAdducts;
    }
    
    /**
     * Method to set the Adducts
     * @param theAdducts the adducts 
     */
    public void setAdducts(final String theAdducts) {
        itsAdducts = theAdducts;
    }
    
    /**
     * Method to get the Fragment Type
     * @return the fragment Type
     */
    public String getFragmentType() {
        return itsFragmentType;
    }
    
    /**
     * Method to set the Fragment Type
     * @param theFragmentType the fragment type
     */
    public void setFragmentType(final String theFragmentType) {
        itsFragmentType = theFragmentType;
    }
    
    /**
     * Method to get the Class Name
     * @return the className
     */
    public String getClassName() {
        return itsClassName;
    }
    
    /**
     * Method to set the Class Name
     * @param theClassName the Class Name
     */
    public void setClassName(final String theClassName) {
        itsClassName = theClassName;
    }
    
    /**
     * Method to get the SubClass Name
     * @return the SubClassName    
     */
    public String getSubClass() {
        return itsSubClassName;
    }
    
    /**
     * Method to set the SubClass Name
     * @param theSubClassName the SubClass Name 
     */
    public void setSubClassName(final String theSubClassName) {
        itsSubClassName = theSubClassName;
    }
         
    /**
     * Method to get the Category Name
     * @return the Category name 
     */
    public String getCategory() {
        return itsCategoryName;
    }
    
    /**
     * Method to set the Category Name
     * @param theCategoryName the Category Name 
     */
    public void setCategoryName(final String theCategoryName) {
        itsCategoryName = theCategoryName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
    
    /**
     * Lists each field on its own line, using the field names as labels; the first label begins
     * with a space and the last line ends with no newline.
     */
    @Override
    public String toString() {
        
        StringBuilder builder = new StringBuilder();
        builder.append(" itsFragmentName : ").append(itsFragmentName);
        builder.append("\n");
        builder.append("itsAdducts : ").append(itsAdducts);
        builder.append("\n");
        builder.append("itsFragmentType : ").append(itsFragmentType);
        builder.append("\n");
        builder.append("itsClassName : ").append(itsClassName);
        builder.append("\n");
        builder.append("itsSubClassName : ").append(itsSubClassName);
        builder.append("\n");
        builder.append("itsCategoryName : ").append(itsCategoryName);
        builder.append("\n");
        builder.append("databaseName : ").append(databaseName);
        
        return builder.toString();
    }
}
