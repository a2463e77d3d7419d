/*
 * Swing tree node with the same fields, accessors and toString behaviour as
 * LipidQuantitationSampleTreeNode, but declared as its own type. Its number and name come from the
 * two-argument constructor or the setters, and the inherited user object is left null.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class LipidQuantitationTreeNode extends DefaultMutableTreeNode {

	private int lipidQuantitationNodeNumber;
	private String lipidQuantitationNodeName;
	private String parentName;
	/**
	 * Stays -1 until setSearchType runs, because neither constructor sets it.
	 */
	private int searchType = -1;
	private int parentProfileNo;
	
	public LipidQuantitationTreeNode() {
	}
	
	public LipidQuantitationTreeNode(int nodeNumber, String nodeName) {
		lipidQuantitationNodeNumber = nodeNumber;
		lipidQuantitationNodeName = nodeName;
	}

	public void setLipidQuantitationNodeName(String nodeName){
		lipidQuantitationNodeName = nodeName;
	}
	
	public void setLipidQuantitationNodeNumber(int nodeNumber){
		lipidQuantitationNodeNumber = nodeNumber;
	}
	
	public String getLipidQuantitationNodeName(){
		return lipidQuantitationNodeName;
	}
	
	public int getLipidQuantitationNodeNumber(){
		return lipidQuantitationNodeNumber;
	}
	
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
	public String getParentName() {
		return parentName;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public int getParentProfileNo() {
		return parentProfileNo;
	}

	public void setParentProfileNo(int parentProfileNo) {
		this.parentProfileNo = parentProfileNo;
	}


	/**
	 * This name is the label a default JTree renderer shows, and it is null until it is set.
	 */
	public String toString() {
		return lipidQuantitationNodeName;
	}

}
