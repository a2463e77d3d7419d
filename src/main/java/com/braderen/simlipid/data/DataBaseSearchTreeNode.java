package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

	/**
	 * TreeNode to be displayed for the tree elements
	 */
	public class DataBaseSearchTreeNode extends DefaultMutableTreeNode
	{

			/** Stores the data base search number*/
			private int dataBaseSearchNumber = 0 ;
			
			/** Stores the data base search name*/
			private String dataBaseSearchName =null;
	
			/** 
			 * Empty Constructor
			 */
		    public DataBaseSearchTreeNode()
		    {}
		    
		    /**
		     *  DataBaseSearchTreeNode with the DataBaseSearchName.
		     * @param theSearchNumber the dataBaseSearchNumber to be set.
		     * @param theDataBaseSearchName The dataBaseSearchName to be set.
		     */
			public DataBaseSearchTreeNode(int theSearchNumber,String theDataBaseSearchName)
			{
				// Only the two fields are set; no user object is passed to DefaultMutableTreeNode.
				dataBaseSearchNumber = theSearchNumber;
				dataBaseSearchName = theDataBaseSearchName;
			}
			
			
			/**
			 * @param theDataBaseSearchName The dataBaseSearchName to set.
			 */
			public void setDataBaseSearchName(String theDataBaseSearchName)
			{
				dataBaseSearchName = theDataBaseSearchName;
			}
			
			
			/**
			 * @param theDataBaseSearchNumber The dataBaseSearchNumber to set.
			 */
			public void setDataBaseSearchNumber(int theDataBaseSearchNumber)
			{
				this.dataBaseSearchNumber = theDataBaseSearchNumber;
			}
			
			
			/**
			 * @return Returns the dataBaseSearchName.
			 */
			public String getDataBaseSearchName()
			{
				return this.dataBaseSearchName;
			}
			
			
			/**
			 * @return Returns the dataBaseSearchNumber.
			 */
			public int getDataBaseSearchNumber()
			{
				return dataBaseSearchNumber;
			}
			
			
			/** 
			 * @return Returns the data base search name shown for the tree node.
			 */
			 @Override
			 public String toString() 
			 {
			        // Swing trees show the node through this value, so the search name is what
			        // appears as the tree label.
			        return this.dataBaseSearchName;
			 }	
	}
