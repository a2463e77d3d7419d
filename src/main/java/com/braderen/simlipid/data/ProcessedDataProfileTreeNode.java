package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Swing tree node carrying profile metadata. toString supplies the label the tree shows.
 */
public class ProcessedDataProfileTreeNode extends DefaultMutableTreeNode{
	/**
	 * profile information
	 */
	private int itsProcessedDataProfileNumber = 0;
	private String itsProcessedDataProfileName = null;
	private String itsParentName = null;
	private String itsSampleName = null;
	private int itsParentProfileNumber = 0;

	/**
	 * default constructor method
	 */
	public ProcessedDataProfileTreeNode(){
		super();
	}

	/**
	 * constructor method
	 */
	public ProcessedDataProfileTreeNode(final int theProcessedDataProfileNumber, final String theProcessedDataProfileName){
		this.itsProcessedDataProfileNumber = theProcessedDataProfileNumber;
		this.itsProcessedDataProfileName = theProcessedDataProfileName;
	}

	/**
	 * @param theProcessedDataProfileName the itsProcessedDataProfileName to set
	 */
	public void setProcessedDataProfileName(final String theProcessedDataProfileName) {
		this.itsProcessedDataProfileName = theProcessedDataProfileName;
	}

	/**
	 * @param theProcessedDataProfileNumber the itsProcessedDataProfileNumber to set
	 */
	public void setProcessedDataProfileNumber(final int theProcessedDataProfileNumber) {
		this.itsProcessedDataProfileNumber = theProcessedDataProfileNumber;
	}

	/**
	 * @return the itsProcessedDataProfileName
	 */
	public String getProcessedDataProfileName() {
		return itsProcessedDataProfileName;
	}

	/**
	 * @return the itsProcessedDataProfileNumber
	 */
	public int getProcessedDataProfileNumber() {
		return itsProcessedDataProfileNumber;
	}

	/**
	 * @param theParentName the itsParentName to set
	 */
	public void setParentName(final String theParentName) {
		this.itsParentName = theParentName;
	}

	/**
	 * @return the itsParentName
	 */
	public String getParentName() {
		return itsParentName;
	}
	
	/**
	 * @param theSampleName the itsSampleName to set
	 */
	public void setSampleName(final String theSampleName) {
		this.itsSampleName = theSampleName;
	}

	/**
	 * @return the itsSampleName
	 */
	public String getSampleName() {
		return itsSampleName;
	}

	/**
	 * JTree shows this string as the node label. The result is null until a name is set.
	 */
	@Override
	public String toString(){
		return itsProcessedDataProfileName;
	}
	/**
	 * @return the itsParentProfileNumber
	 */
	public int getParentProfileNo() {
		return itsParentProfileNumber;
	}

	/**
	 * @param theParentProfileNumber the itsParentProfileNumber to set
	 */
	public void setParentProfileNo(final int theParentProfileNumber) {
		this.itsParentProfileNumber = theParentProfileNumber;
	}
}
