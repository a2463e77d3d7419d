/*
 * Swing tree node for a lipid quantitation sample. It carries a number, a display name, a parent
 * name, a search type and a parent profile number, on top of the child handling inherited from
 * DefaultMutableTreeNode. toString returns the stored name, which is the text a default JTree
 * renderer shows for the node.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class LipidQuantitationSampleTreeNode extends DefaultMutableTreeNode {

    private int itsLipidQuantitationSampleNodeNumber = 0;

    private String itsLipidQuantitationSampleNodeName = null;

    private String itsParentName = null;

    /**
     * A value of -1 means the search type has not been set.
     */
    private int itsSearchType = -1;

    private int itsParentProfileNo;

    public LipidQuantitationSampleTreeNode() {
        super();
    }

    /**
     * Sets only the number and the name, so the parent name stays null, the search type -1 and the
     * parent profile number 0.
     */
    public LipidQuantitationSampleTreeNode(int theLipidQuantitationSampleNumber, String theLipidQuantitationSampleName) {
        super();
        this.itsLipidQuantitationSampleNodeNumber = theLipidQuantitationSampleNumber;
        this.itsLipidQuantitationSampleNodeName = theLipidQuantitationSampleName;

    }

    public void setLipidQuantitationNodeName(String theLipidQuantitationSampleNodeName) {
        this.itsLipidQuantitationSampleNodeName = theLipidQuantitationSampleNodeName;
    }

    public void setLipidQuantitationNodeNumber(int theLipidQuantitationSampleNodeNumber) {
        this.itsLipidQuantitationSampleNodeNumber = theLipidQuantitationSampleNodeNumber;
    }

    public String getLipidQuantitationNodeName() {
        return this.itsLipidQuantitationSampleNodeName;
    }

    public int getLipidQuantitationNodeNumber() {
        return this.itsLipidQuantitationSampleNodeNumber;
    }

    /**
     * Setter and Getter for Parent Name, Searchtype, Parent Profile No
     */
    public void setParentName(String theParentName) {
        this.itsParentName = theParentName;
    }

    public String getParentName() {
        return this.itsParentName;
    }

    public int getSearchType() {
        return itsSearchType;
    }

    public void setSearchType(int theSearchType) {
        this.itsSearchType = theSearchType;
    }

    public int getParentProfileNo() {
        return itsParentProfileNo;
    }

    public void setParentProfileNo(int theParentProfileNo) {
        this.itsParentProfileNo = theParentProfileNo;
    }

    /**
     * Convert LipidQuantitationSampleTreeNode object to String.
     *
     * @return NodeName in String.
     */
    @Override
    public String toString() {
        // The superclass user object is not used for the text, so a node built without a name
        // yields null here.
        return itsLipidQuantitationSampleNodeName;
    }

}
