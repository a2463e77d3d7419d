/*
 * Swing tree node that carries a quantitation entry's number and name, its parent's name and
 * profile number, and a search type. It also has the child and user-object handling inherited from
 * DefaultMutableTreeNode. toString returns the entry name, which is the text JTree's default
 * renderer shows for the node.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class LipidQuantitationTreeNode extends DefaultMutableTreeNode {



    /**
     * The no-argument constructor leaves number 0, name and parent name null, search type -1 and
     * parent profile number 0.
     */
    private int itsLipidQuantitationNodeNumber = 0;
    private String itsLipidQuantitationNodeName = null;
    private String itsParentName = null;
    private int itsSearchType =-1;
    private int itsParentProfileNo ;

    public LipidQuantitationTreeNode() {
    }

    public LipidQuantitationTreeNode(int theLipidQuantitationNumber, String theLipidQuantitationName) {
        itsLipidQuantitationNodeNumber = theLipidQuantitationNumber;
        itsLipidQuantitationNodeName = theLipidQuantitationName;
    }

    public void setLipidQuantitationNodeName(String theLipidQuantitationName) {
        itsLipidQuantitationNodeName = theLipidQuantitationName;
    }

    public void setLipidQuantitationNodeNumber(int theLipidQuantitationNumber) {
        itsLipidQuantitationNodeNumber = theLipidQuantitationNumber;
    }

    public String getLipidQuantitationNodeName() {
        return itsLipidQuantitationNodeName;
    }

    public int getLipidQuantitationNodeNumber() {
        return itsLipidQuantitationNodeNumber;
    }

    public void setParentName(String theParentName) {
        itsParentName = theParentName;
    }
    public String getParentName(){
        return itsParentName;
    }

    /**
     * Returns the stored name directly, so a node built with the no-argument constructor returns
     * null until a name is set.
     */
    public String toString() {
        return this.itsLipidQuantitationNodeName;
    }

    public int getSearchType() {
        return itsSearchType;
    }

    public void setSearchType(int theSearchType) {
        itsSearchType = theSearchType;
    }

    public int getParentProfileNo() {
        return itsParentProfileNo;
    }

    public void setParentProfileNo(int theParentProfileNo) {
        itsParentProfileNo = theParentProfileNo;
    }
}
