/*
 * Swing tree node for a lipid quantitation sample that carries a number, a display name, a parent
 * name, a search type and a parent profile number alongside the children DefaultMutableTreeNode
 * already manages. Neither constructor passes anything to the superclass, so the inherited user
 * object stays null and the label comes from this class's own name field.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class LipidQuantitationSampleTreeNode extends DefaultMutableTreeNode {

	private int lipidQuantitationSampleNodeNumber;
	private String lipidQuantitationSampleNodeName;
	private String parentName;
	/**
	 * Stays -1 until setSearchType runs, because neither constructor sets it.
	 */
	private int searchType = -1;
	private int parentProfileNo;
	
	public LipidQuantitationSampleTreeNode() {
	}
	
	public LipidQuantitationSampleTreeNode(int nodeNumber, String nodeName) {
		lipidQuantitationSampleNodeNumber = nodeNumber;
		lipidQuantitationSampleNodeName = nodeName;
	}

	public void setLipidQuantitationNodeName(String nodeName){
		lipidQuantitationSampleNodeName = nodeName;
	}
	
	public void setLipidQuantitationNodeNumber(int nodeNumber){
		lipidQuantitationSampleNodeNumber = nodeNumber;
	}
	
	public String getLipidQuantitationNodeName(){
		return lipidQuantitationSampleNodeName;
	}
	
	public int getLipidQuantitationNodeNumber(){
		return lipidQuantitationSampleNodeNumber;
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
	 * Returns null for a node made with the no-argument constructor until a name is set.
	 */
	public String toString() {
		return lipidQuantitationSampleNodeName;
	}
}
