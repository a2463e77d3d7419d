/*
 * Shows a list whose model elements are JCheckBox objects. Each stored box is handed back as its
 * own cell, so the checked state lives in the element itself. A mouse press on a row, or the space
 * key on the selected row, flips that box and repaints, and a row's tooltip is the box's component
 * name. Every element must be a JCheckBox, or the casts in the listeners, renderer and tooltip
 * fail.
 */
package com.braderen.simlipid.utility;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JCheckBoxList extends JList {

	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public JCheckBoxList() {
		super();
		setCellRenderer(new CheckBoxCellRenderer());

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// locationToIndex returns the nearest row and gives -1 only for an empty model, so
				// a press below the last row still toggles the last box.
				if (locationToIndex(e.getPoint()) != -1) {
					JCheckBox aCheckBox = (JCheckBox) getModel().getElementAt(locationToIndex(e.getPoint()));
					// The renderer copies the list's enabled flag onto each box, so once a box has
					// been painted this check follows the list's state.
					if (aCheckBox.isEnabled()) {
						aCheckBox.setSelected(!aCheckBox.isSelected());
						repaint();
					}
				}
			}
		});

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					int aIndex = getSelectedIndex();
					if (aIndex != -1) {
						JCheckBox aCheckBox = (JCheckBox) getModel().getElementAt(aIndex);
						if (aCheckBox.isEnabled()) {
							aCheckBox.setSelected(!aCheckBox.isSelected());
						}
						repaint();
					}
				}
			}
		});
	}

	public String getToolTipText(MouseEvent theEvent) {
		if (-1 < locationToIndex(theEvent.getPoint()))
			return ((JCheckBox) getModel().getElementAt(locationToIndex(theEvent.getPoint()))).getName();
		return null;
	}

	protected class CheckBoxCellRenderer implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			JCheckBox aCheckBox = (JCheckBox) value;
			// Colours follow whether the box is checked, not whether its row is selected; row
			// selection shows only through the border set below.
			aCheckBox.setBackground(aCheckBox.isSelected() ? getSelectionBackground() : getBackground());
			aCheckBox.setForeground(aCheckBox.isSelected() ? getSelectionForeground() : getForeground());
			aCheckBox.setEnabled(isEnabled());
			aCheckBox.setFont(getFont());
			aCheckBox.setFocusPainted(false);
			aCheckBox.setBorderPainted(true);
			aCheckBox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return aCheckBox;
		}
	}

}
