package com.braderen.simlipid.gui;

import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * <b>PComboBox</b> is the combo box of the program's screens. It takes its items from an
 * array, a vector, a list or a model.
 */
public class PComboBox extends JComboBox
{
	/**
	 * Creates an empty combo box.
	 */
	public PComboBox()
	{
		super();
	}

	/**
	 * Creates a combo box holding the given items.
	 *
	 * @param theItems the items
	 */
	public PComboBox(Object[] theItems)
	{
		super(theItems);
	}

	/**
	 * Creates a combo box holding the given items.
	 *
	 * @param theItems the items
	 */
	public PComboBox(Vector<?> theItems)
	{
		// A Vector given to JComboBox backs its model directly, so later changes to theItems
		// change the items.
		super(theItems);
	}

	/**
	 * Creates a combo box holding the given items.
	 *
	 * @param theItems the items
	 */
	public PComboBox(List<?> theItems)
	{
		// List.toArray gives a new array, so later changes to theItems do not reach the combo box.
		super(theItems.toArray());
	}

	/**
	 * Creates a combo box over the given model.
	 *
	 * @param theModel the model
	 */
	public PComboBox(ComboBoxModel theModel)
	{
		super(theModel);
	}
}
