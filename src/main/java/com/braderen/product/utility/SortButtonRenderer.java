package com.braderen.product.utility;

import java.awt.Component;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This is the SortButtonRenderer class that renders the header column
 * actions.
 */
public class SortButtonRenderer extends JButton	implements TableCellRenderer {

	public static final int DOWN = 1;
	public static final int UP   = 2;

	/** Holds the column that is pushed */
	protected int itsPushedColumn;
	/** Hash table to maintain column state */
	protected Hashtable itsStateHashTable;
	/** Down Arrow image button */
	protected JButton   itsDownButton;
	/** Up Arrow image button */
	protected JButton   itsUpButton;
	/** Button used for a column that is not sorted */
	protected JButton   itsPlainButton;
	/** Images to use per column, keyed by column index */
	protected HashMap   itsImageMap = new HashMap();

	/**
	 * Constructor
	 */
	public SortButtonRenderer() {
		// -1 marks no pressed column, since column indexes start at 0.
		itsPushedColumn = -1;
		itsStateHashTable = new Hashtable();
		itsDownButton = new JButton();
		// The text sits left of the icon, so the arrow shows after the label.
		itsDownButton.setHorizontalTextPosition(SwingConstants.LEFT);
		itsUpButton   = new JButton();
		itsUpButton.setHorizontalTextPosition(SwingConstants.LEFT);
		itsPlainButton = new JButton();
		itsPlainButton.setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
   * Method set images for Up and Down images for the table
   * column header.
   * 
	 * @param columnIndex
	 * @param downImage
	 * @param upImage
	 * @param plainImage
	 */
	public void setImages(int columnIndex, String downImage, String upImage, String plainImage) {
		HashMap imageNames = new HashMap();
		// Set images on all the buttons used
		ClassLoader cldr = this.getClass().getClassLoader();
		Icon down = new ImageIcon(cldr.getResource("images/" + downImage));
        Icon up = new ImageIcon(cldr.getResource("images/" + upImage));
        Icon plain;
        try {
        	// getResource returns null for a missing file, and ImageIcon rejects a null URL. Only
        	// the plain image is guarded, so a missing plain image becomes an empty icon, while a
        	// missing up or down image throws.
        	plain = new ImageIcon(cldr.getResource("images/" + plainImage));
        }
        catch(Exception ex) {
        	plain = new ImageIcon("");
        }

		imageNames.put("DownImage", up);
		imageNames.put("UpImage", down);
		imageNames.put("PlainImage", plain);
		// Calling again for the same column replaces its images.
		itsImageMap.put( new Integer(columnIndex), imageNames);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The same few buttons serve every header cell, so text, icon and pressed state must be
		// set on every call.
		JButton button = this;
		Object obj = itsStateHashTable.get(new Integer(column));
		if (obj == null) {
			for(Iterator iter = itsImageMap.keySet().iterator(); iter.hasNext(); ) {
				Integer col = (Integer)iter.next();
				// Each key checked before the match resets the icon, so a column with no images
				// gets an empty icon.
				if( column == col.intValue()) { // Same column as given to setImages
					HashMap hMap = (HashMap)itsImageMap.get(col);
					itsPlainButton.setIcon((ImageIcon)hMap.get("PlainImage"));
					break;
				} else
					itsPlainButton.setIcon( new ImageIcon(""));
			}
			button = itsPlainButton;			
		} else {
			if (((Integer)obj).intValue() == DOWN) {			
				for(Iterator iter = itsImageMap.keySet().iterator(); iter.hasNext(); ) {
					Integer col = (Integer)iter.next();
					if( column == col.intValue()) { // Same column as given to setImages
						HashMap hMap = (HashMap)itsImageMap.get(col);
						itsDownButton.setIcon((ImageIcon)hMap.get("DownImage"));
						break;
					} else 
						itsDownButton.setIcon(null);
				}
				button = itsDownButton;
			}

			if (((Integer)obj).intValue() == UP) {			
				for(Iterator iter = itsImageMap.keySet().iterator(); iter.hasNext(); ) {
					Integer col = (Integer)iter.next();
					if( column == col.intValue()) { // Same column as given to setImages
						HashMap hMap = (HashMap)itsImageMap.get(col);
						itsUpButton.setIcon((ImageIcon)hMap.get("UpImage"));
						break;
					} else
						itsUpButton.setIcon(null);
				}
				button = itsUpButton;
			}
		}
		button.setText((value == null) ? "" : value.toString());
		boolean isPressed = (column == itsPushedColumn);
		// Pressed and armed are both set so the header draws as pushed in.
		button.getModel().setPressed(isPressed);
		button.getModel().setArmed(isPressed);
		return button;
	}

	/**
	 * Method to set the column that was clicked.
	 * @param col
	 */
	public void setPressedColumn(int col) {
		itsPushedColumn = col;
	}

	/**
	 * Method to set the state of the icon.
	 * @param col
	 */
	public void setSelectedColumn(int col) {
		if (col < 0) {
			return;
		}
		Integer value = null;
		Object obj = itsStateHashTable.get(new Integer(col));
		if (obj == null) {
			value = new Integer(DOWN);
		} else {
			// The cast unboxes to int, so this compares values, not Integer identity. Repeated
			// clicks on one column go DOWN, UP, DOWN, and so on.
			if ((Integer)obj == DOWN) {
				value = new Integer(UP);
			} else {
				value = new Integer(DOWN);
			}
		}
		// Clearing first keeps at most one column with a sort state, so every other header falls
		// back to the plain button.
		itsStateHashTable.clear();
		itsStateHashTable.put(new Integer(col), value);
	}

  /**
  * Method to reset and restart the icons and their state.
  * @param col
  */
	public void setAndResetSelectedColumn(int col) {
		// A negative column clears all sort states here, while setSelectedColumn ignores it.
		if (col < 0) {
			itsStateHashTable.clear();
			return;
		}
		Integer value = null;
		Object obj = itsStateHashTable.get(new Integer(col));
		if (obj == null) {
			value = new Integer(DOWN);
		} else {
			if ((Integer)obj == DOWN) {
				value = new Integer(UP);
			} else {
				value = new Integer(DOWN);
			}
		}
		itsStateHashTable.clear();
		itsStateHashTable.put(new Integer(col), value);
	}
}
