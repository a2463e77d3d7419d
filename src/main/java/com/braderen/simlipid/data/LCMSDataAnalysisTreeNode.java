package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * <p>Title: LCMSDataAnalysisTreeNode.java
 */

public class LCMSDataAnalysisTreeNode extends DefaultMutableTreeNode {

    /**
     * The number and name start as 0 and null, and only the two-argument constructor or the
     * setters change them.
     */
    private int itsLCMSDataAnalysisNodeNumber = 0;

    private String itsLCMSDataAnalysisNodeName = null;
    
    /**
     * Parent name and parent profile number are kept as plain values, apart from the tree's own
     * parent link, so they may disagree with getParent().
     */
    private String itsParentName = null;
       
    /**
     * Starts at 1; setPValueStatus may overwrite it with any byte value, and no range is enforced
     * here.
     */
    private byte itsPValueStatus=1;

    
  private int itsParentProfileNo = 0;
    
    private int itsProfileNumber = 0;
    
    /**
     * Held by reference; setDefaultParamObj stores the object passed in and accepts null.
     */
    private ProfileParameters itsDefaultParamObj;
    
    /**
     * -1 stands until setSearchType is called, so callers can tell an unset search type from a
     * real one.
     */
    private int itsSearchType = -1;
	/**
	 * Looked up from MenuBundle once, when the node is created; a later change to the bundle value
	 * does not reach existing nodes.
	 */
	private String fileType = MenuBundle.getValue("LCMS_PEAK_LIST");
    
    /**
     * Default Constructor of LCMSDataAnalysisTreeNode
     */

    public LCMSDataAnalysisTreeNode() {
        super();
    }
    
    /**
     * Constructor of LCMSDataAnalysisTreeNode
     * @param theLCMSDataAnalysisNumber the LC MS Data Analysis Number 
     * @param theLCMSDataAnalysisName the LC MS Data Analysis Name 
     */

    public LCMSDataAnalysisTreeNode(final int theLCMSDataAnalysisNumber, final String theLCMSDataAnalysisName) {
        super();
        itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
        itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
    }
    
    /**
     * Method to set the LC MS Data Analysis Node Name 
     * @param theLCMSDataAnalysisName the LC MS Data Analysis Node Name 
     */   
    public void setLCMSDataAnalysisNodeName(final String theLCMSDataAnalysisName){     
        itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
    }
    
    /**
     * Method to set the LC MS Data Analysis Node Number 
     * @param theLCMSDataAnalysisNumber the LC MS Data Analysis Number 
     */   
    public void setLCMSDataAnalysisNodeNumber(final int theLCMSDataAnalysisNumber){        
        itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
    }

    /**
     * Method to get the LCMSData Analysis Tree Node Name
     * @return the LC MS Data Analysis Node Name 
     */ 
    public String getLCMSDataAnalysisNodeName(){
        return itsLCMSDataAnalysisNodeName;
    }

    /**
     * Method to get the LCMSData Analysis Tree Node Number
     * @return the LC MS Data Analysis Node Number  
     */ 
    public int getLCMSDataAnalysisNodeNumber(){
        return itsLCMSDataAnalysisNodeNumber;
    }
    
    /**
     * Method to set the Parent Name 
     * @param theParentName the Parent Name 
     */
    public void setParentName(final String theParentName){
        itsParentName = theParentName;
    }
    
    /**
     * Method to get the Parent Name
     * @return the Parent Name  
     */
    public String getParentName(){
        return itsParentName;
    }
    
   
    /**
     * Method to set the Parent Profile No
     * @param theParentProfileNo the Parent Profile No 
     */
    public void setParentProfileNo(final int theParentProfileNo){
        itsParentProfileNo=theParentProfileNo;
    }    
    
    /**
     * Method to get the Parent Profile No
     * @return the Parent Profile No  
     */
    public int getParentProfileNo(){
      return itsParentProfileNo;
    }
    
    /**
     * Method to set the Default Parameter Object
     * @param theDefaultParamObj the Default Parameter Object to set 
     */
    public void setDefaultParamObj(ProfileParameters theDefaultParamObj){
        itsDefaultParamObj=theDefaultParamObj;
    }

   /**
     * Method to get the Default Parameter Object
     * @return the Default Parameter Object 
     */
    public ProfileParameters getDefaultParamObj(){
        return itsDefaultParamObj;
    }
    
    /**
     * Method to get the Profile Number
     * @return the Profile Number 
     */
    public int getProfileNumber() {
        return itsProfileNumber;
    }

    /**
     * Method to set the Profile Number
     * @param theProfileNumber the Profile Number 
     */
    public void setProfileNumber(final int theProfileNumber) {
        itsProfileNumber = theProfileNumber;
    }

    @Override
    public String toString(){        
        // JTree renders nodes through toString, so the label is this name; a node built with the
        // default constructor returns null here until a name is set.
        return itsLCMSDataAnalysisNodeName ;
    }
    
    /**
     * Method to get the search type
     * @return the Search Type 
     */public int getSearchType() {        
      return itsSearchType;
    }
    
    /**
     * Method to set the search Type
     * @param theSearchType
     */
    public void setSearchType(final int theSearchType) {        
        itsSearchType = theSearchType;
    }
    /**
     * Method to set the pValueStatus
     * @param thePValueStatus
     */
    public void setPValueStatus(final byte thePValueStatus) {
       
        itsPValueStatus = thePValueStatus;
    }
    /*
     * getPValueStatus()
     */
    public byte getPValueStatus() {return itsPValueStatus;}

	public String getFileType() {
		return fileType;
	}
    
}
