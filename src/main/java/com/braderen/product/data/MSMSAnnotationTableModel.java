package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

public class MSMSAnnotationTableModel
        extends PDefaultTableModel {

    public MSMSAnnotationTableModel(Vector theDataVector, Vector theColumnNameVector) {
        super(theDataVector,theColumnNameVector);
    }
    //Column 6 reports the class of its first value so it gets the matching renderer
    @Override
    public Class getColumnClass(int theCol) {
        // Column 6's class is read from row 0, so its type sets the renderer for the whole column;
        // an empty table reports Object.
        if (theCol == 6) {
            Object o = getRowCount() > 0 ? getValueAt(0, theCol) : null;
            if (o != null) {
                return o.getClass();
            }else{
                return Object.class;
            }
        } else {
            return super.getColumnClass(theCol);
        }
    }
} //end of the class
