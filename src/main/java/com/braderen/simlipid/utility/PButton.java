package com.braderen.simlipid.utility;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * An image button of the chart dialogs: one icon at rest, one while pressed and one under the
 * mouse, drawn without the button's own border and background.
 */
public class PButton extends JButton {

	/**
	 * @param theIcon the icon at rest.
	 * @param thePressedIcon the icon while pressed.
	 * @param theRolloverIcon the icon under the mouse.
	 */
	public PButton(Icon theIcon, Icon thePressedIcon, Icon theRolloverIcon) {
		super(theIcon);
		setPressedIcon(thePressedIcon);
		setRolloverIcon(theRolloverIcon);
		// The rollover icon is used only while rollover is enabled.
		setRolloverEnabled(true);
		// With no border, fill or focus ring, only the icons are drawn.
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
	}
}
