package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

/*
 *  This is a Tree Node class (Extends DefaultMutableTreeNode class). 
 */


public class DataBaseSearchTreeNode extends DefaultMutableTreeNode {

  /**
   * Defaults to number 0 with no name when the no-argument constructor is used.
   */
  private int itsDataBaseSearchNumber = 0;
  private String itsDataBaseSearchName = null;

  public DataBaseSearchTreeNode()
  {}

  public DataBaseSearchTreeNode(int theDataBaseSearchNumber, String theDataBaseSearchName)
  {
      itsDataBaseSearchNumber = theDataBaseSearchNumber;
      itsDataBaseSearchName =  theDataBaseSearchName;
  }

  public void setDataBaseSearchName(String theDataBaseSearchName) {
    itsDataBaseSearchName = theDataBaseSearchName;
  }

  public void setDataBaseSearchNumber(int theDataBaseSearchNumber){
    itsDataBaseSearchNumber = theDataBaseSearchNumber;
  }

  public String getDataBaseSearchName(){
    return itsDataBaseSearchName;
  }

  public int getDataBaseSearchNumber(){
    return itsDataBaseSearchNumber;
  }

  /**
   * With no name set this returns null, and the tree cell shows an empty label.
   */
  public String toString() {
    //Override the default 'toString()' and return 'itsDataBaseSearchName'
    //so the tree shows the search name as the node's label

    return itsDataBaseSearchName;
  }
}
