/*
 * Defines a Swing tree node that, besides the user object and children it inherits from
 * DefaultMutableTreeNode, stores an analysis node number and name, a parent name, parent and own
 * profile numbers, a ProfileParameters object, a search type and a p-value status. These extra
 * fields are plain stored values: nothing here reads them from or writes them to the inherited
 * tree links. toString returns the stored name instead of the inherited user-object text.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Represents a tree node of the LC-MS Data Analysis Tree(Bottom Tree)
 */
public class LCMSDataAnalysisTreeNode extends DefaultMutableTreeNode
{
    
	/** Tells which node of the LC-MS data analysis tree this is.
	 */
    private int itsLCMSDataAnalysisNodeNumber = 0;
    
    /**
     * Name and parent name stay null after the no-argument constructor, and toString then returns
     * null.
     */
    private String itsLCMSDataAnalysisNodeName = null;
    /**
     * Held as text only; it is not kept in step with the node's actual parent from getParent.
     */
    private String itsParentName = null;
    
    /**
     * P-value status starts at 1 and search type (below) at -1 until their setters run.
     */
    private byte itsPValueStatus = 1;
    
    private int itsParentProfileNo = 0;
    
    // profile number of this node
    private int itsProfileNumber = 0;
    
    /**
     * Stored by reference: getDefaultParamObj hands back the same object passed to
     * setDefaultParamObj.
     */
    private ProfileParameters itsDefaultParamObj;

    private int itsSearchType = -1;

   /**
    * Default constructor
    */
   public LCMSDataAnalysisTreeNode(){}
   
   /**
    * @param theLCMSDataAnalysisNumber
    * @param theLCMSDataAnalysisName
    */
   public LCMSDataAnalysisTreeNode( int theLCMSDataAnalysisNumber,String theLCMSDataAnalysisName )
   {
      itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
      itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
   }
   
   
   public void setLCMSDataAnalysisNodeName( String theLCMSDataAnalysisName )
   {
      itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
   }

   public void setLCMSDataAnalysisNodeNumber( int theLCMSDataAnalysisNumber )
   {
      itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
   }

   
   
   public String getLCMSDataAnalysisNodeName()
   {
      return itsLCMSDataAnalysisNodeName;
   }
  
   
  public int getLCMSDataAnalysisNodeNumber()
   {
      return itsLCMSDataAnalysisNodeNumber;
   }
  
  public void setParentName( String theParentName )
  {
      itsParentName = theParentName;
  }

  public String getParentName()
  {
     return itsParentName;
  }
  
  public void setParentProfileNo( int theParentProfileNo )
  {
	  itsParentProfileNo = theParentProfileNo;
  }
  
  public int getParentProfileNo()
  {
	  return itsParentProfileNo;
  }
  
  public void setDefaultParamObj(ProfileParameters theDefaultParamObj)
  {
	  itsDefaultParamObj = theDefaultParamObj;
  }
 
  public ProfileParameters getDefaultParamObj()
  {
	  return itsDefaultParamObj;
  }

  public int getProfileNumber() 
  {
	return itsProfileNumber;
  }

  public void setProfileNumber(int theProfileNumber) 
  {
	itsProfileNumber = theProfileNumber;
  }
  

  /**
   * Returns the node name, which the tree displays.
   * @return String Node Name
   */
  public String toString()
  { 
     return itsLCMSDataAnalysisNodeName;
  }

  public int getSearchType()
  {
      return itsSearchType;
  }
  
  /**
   * @param searchType
   */
  public void setSearchType(int searchType)
  {
      this.itsSearchType = searchType;
  }
  /**
   * @param thePValueStatus
   */
  public void setPValueStatus(byte thePValueStatus)
  {
        this.itsPValueStatus = thePValueStatus;
  }

  public byte getPValueStatus()
  {
      return itsPValueStatus;
  }
  
  

}
