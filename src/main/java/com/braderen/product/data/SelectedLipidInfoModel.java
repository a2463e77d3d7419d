/*
 * Table model built on PDefaultTableModel. This getValueAt overload returns the given value
 * unchanged, JComponent or not.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

import javax.swing.JComponent;

public class SelectedLipidInfoModel extends PDefaultTableModel {
	private Vector itsData;

	public SelectedLipidInfoModel() {
	}

	public SelectedLipidInfoModel(Vector theRowData, Vector theColVector) {
		super(theRowData, theColVector);
		// Keeps the same row vector that was handed to the superclass; the no-arg constructor
		// leaves it null.
		itsData = theRowData;
	}

	public Object getValueAt(Object aValue, int aRow, int aCol) {

		if (aValue instanceof JComponent) {
			return aValue;
		}

		return aValue;
	}
}
