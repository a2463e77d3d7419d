/*
 * Shows a list whose model elements are JRadioButton objects, each returned as its own cell so its
 * on/off state is kept in the element. A press on a row, or space on the selected row, flips that
 * button and repaints. A row's tooltip is the button's component name. Every element must be a
 * JRadioButton for the casts to succeed.
 */
package com.braderen.simlipid.utility;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JRadioButtonList extends JList {

	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public JRadioButtonList() {
		super();
		setCellRenderer(new RadioButtonCellRenderer());

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());

				if (index != -1) {
					JRadioButton aRadioButton = (JRadioButton) getModel().getElementAt(index);
					if(aRadioButton.isEnabled()){
					aRadioButton.setSelected(!aRadioButton.isSelected());
					repaint();
					}
				}
			}
		});

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					int index = getSelectedIndex();
					if (index != -1) {
						JRadioButton aRadioButton = (JRadioButton) getModel().getElementAt(index);
						// Here the list's enabled flag is checked rather than the button's; the
						// renderer copies the list's flag onto each button anyway.
						if (isEnabled())
							aRadioButton.setSelected(!aRadioButton.isSelected());
						repaint();
					}
				}
			}
		});
	}

	public String getToolTipText(MouseEvent theEvent) {
		int aIndex = locationToIndex(theEvent.getPoint());
		// locationToIndex gives -1 only for an empty model; otherwise the nearest row's name is
		// shown, even for a point past the last row.
		if (-1 < aIndex) {
			String aToolTipString ;
			aToolTipString = ((JRadioButton) getModel().getElementAt(aIndex)).getName();
			return aToolTipString;
		}
		return null;
	}

	protected class RadioButtonCellRenderer implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			JRadioButton aRadioButton = (JRadioButton) value;
			// Colours mark buttons that are on, whatever the row selection; selection shows only
			// as the focus-cell border.
			aRadioButton.setBackground(aRadioButton.isSelected() ? getSelectionBackground() : getBackground());
			aRadioButton.setForeground(aRadioButton.isSelected() ? getSelectionForeground() : getForeground());
			aRadioButton.setEnabled(isEnabled());
			aRadioButton.setFont(getFont());
			aRadioButton.setFocusPainted(false);
			aRadioButton.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return aRadioButton;
		}

	}
}
