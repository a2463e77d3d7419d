package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Swing tree node for a lipid quantitation experiment. It keeps its own number and name
 * alongside any user object from DefaultMutableTreeNode.
 */
public class LipidQuantitationExperimentTreeNode extends DefaultMutableTreeNode
{
    private int itsLipidQuantitationExperimentNodeNumber = 0;
    /**
     * The name is null until it is set. Because toString returns it, a node built with the default
     * constructor renders with no label.
     */
    private String itsLipidQuantitationExperimentNodeName = null;
    
    private String itsParentName = null;
    /**
     * -1 marks that no search type has been assigned.
     */
    private int itsSearchType = -1;
    

	/**
	 * Default Constructor
	 * Members keep their initial values
	 */
	public LipidQuantitationExperimentTreeNode()
	{
	}

	/**
	 * This constructor sets  members with supplied values
	 * @param theLipidQuantitationExperimentNumber
	 * @param theLipidQuantitationExperimentName
	 */
	public LipidQuantitationExperimentTreeNode(int theLipidQuantitationExperimentNumber,String theLipidQuantitationExperimentName)
	{
		itsLipidQuantitationExperimentNodeNumber = theLipidQuantitationExperimentNumber;
		itsLipidQuantitationExperimentNodeName = theLipidQuantitationExperimentName;
	}

	public void setLipidQuantitationNodeName(String theLipidQuantitationExperimentName)
	{
		itsLipidQuantitationExperimentNodeName = theLipidQuantitationExperimentName;
	}

	public void setLipidQuantitationNodeNumber(int theLipidQuantitationExperimentNumber)
	{
		itsLipidQuantitationExperimentNodeNumber = theLipidQuantitationExperimentNumber;
	}

	public String getLipidQuantitationNodeName()
   	{
   		return itsLipidQuantitationExperimentNodeName;
   	}
    
   	public int getLipidQuantitationNodeNumber()
   	{
   		return itsLipidQuantitationExperimentNodeNumber;
   	}

	/**
	 * Sets node parent name
	 * @param theParentName
	 */
	public void setParentName(String theParentName)
	{
		itsParentName = theParentName;
	}

	/**
	 * Gets node parent name
	 * @return parent name
	 */
	public String getParentName()
	{
		return itsParentName;
	}

	/**
	 * Gets search type
	 * @return search type
	 */
	public int getSearchType()
	{
		return itsSearchType;
	}

	/**
	 * Sets search type
	 * @param theSearchType
	 */
	public void setSearchType(int theSearchType)
	{
		itsSearchType = theSearchType;
	}

   	/**
   	 * JTree uses this text as the node label, so it shows the experiment name rather than the user
   	 * object.
   	 */
   	public String toString()
   	{
         return itsLipidQuantitationExperimentNodeName;
    }   

}
