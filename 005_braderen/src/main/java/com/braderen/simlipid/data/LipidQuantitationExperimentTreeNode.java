/*
 * Swing tree node for a lipid quantitation experiment that keeps its number, name, parent name and
 * search type in its own fields rather than in the inherited user object. JTree's default renderer
 * shows toString, so the node's label is its name.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class  LipidQuantitationExperimentTreeNode extends DefaultMutableTreeNode {
	
	private int lipidQuantitationExperimentNodeNumber;
	
	private String lipidQuantitationExperimentNodeName;
	
	private String parentName;
	
	/**
	 * Stays -1 until setSearchType is called.
	 */
	private int searchType = -1;
	
	public LipidQuantitationExperimentTreeNode(){
	}
	public LipidQuantitationExperimentTreeNode(int lipidQuantitationExperimentNodeNumber,String lipidQuantitationExperimentNodeName ){
		this.lipidQuantitationExperimentNodeNumber = lipidQuantitationExperimentNodeNumber;
		this.lipidQuantitationExperimentNodeName =lipidQuantitationExperimentNodeName;
	}
	
	/**
	 * Setter and getter names drop "Experiment" from the field names they touch.
	 */
	public void setLipidQuantitationNodeName(String lipidQuantitationExperimentNodeName) {
		this.lipidQuantitationExperimentNodeName = lipidQuantitationExperimentNodeName;
	}
	
	public void setLipidQuantitationNodeNumber(int lipidQuantitationExperimentNodeNumber) {
		this.lipidQuantitationExperimentNodeNumber=lipidQuantitationExperimentNodeNumber;
	}
	
	public String getLipidQuantitationNodeName() {
		return lipidQuantitationExperimentNodeName;
	}
	
	public int getLipidQuantitationNodeNumber() {
		return lipidQuantitationExperimentNodeNumber;
	}
	
	public void setParentName(String parentName){
		this.parentName = parentName;
	}
	public String getParentName(){
		return parentName;
	}
	
	public int getSearchType() {
		return searchType;
	}
	
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	
	@Override
	public String toString(){
		// Returns null when built with the no-argument constructor and no name was set.
		return lipidQuantitationExperimentNodeName;
	}
}
