package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

public class MSMSAnnotationTableModel extends PDefaultTableModel 
{

	public MSMSAnnotationTableModel(Vector theDataVector, Vector theColumnNameVector)
	{
		super(theDataVector, theColumnNameVector);
	}
	
	@Override
	public Class getColumnClass(int theCol)
	{
		 // Column 5 takes its class from the value in row 0; an empty table falls back to Object.
		 if( theCol == 5 ) 
		 {
			 Object o = this.getRowCount() > 0 ? this.getValueAt(0,theCol) : null;
			 if( o != null ) return o.getClass();
		     // A null in row 0 leaves the column typed as Object.
		     return Object.class;
		 } 
		 else 
		 {
			 return super.getColumnClass(theCol);
		 }
	}

}
