package com.braderen.simlipid.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A titled border whose title is a component (a check box that switches a group of options on
 * and off). The component is painted in the top left corner of the border, and a click there is
 * passed on to it.
 */
public class ComponentTitledBorder implements Border {

	private static final int OFFSET = 5;

	private Component itsComponent;
	private JComponent itsContainer;
	private Border itsBorder;
	private Rectangle itsRectangle;

	/**
	 * @param theComponent the title component.
	 * @param theContainer the component that the border is set on.
	 * @param theBorder the border drawn around the container.
	 */
	public ComponentTitledBorder(Component theComponent, JComponent theContainer, Border theBorder) {
		itsComponent = theComponent;
		itsContainer = theContainer;
		itsBorder = theBorder;
		// The title component is painted, never added, so clicks arrive at the container.
		// itsRectangle stays null until the first paint, so earlier clicks are ignored.
		itsContainer.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent theEvent) {
				if (itsRectangle != null && itsRectangle.contains(theEvent.getX(), theEvent.getY())
						&& itsComponent instanceof AbstractButton) {
					((AbstractButton) itsComponent).doClick();
				}
			}
		});
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder(Component theComponent, Graphics theGraphics, int theX, int theY,
			int theWidth, int theHeight) {
		Insets aBorderInsets = itsBorder.getBorderInsets(theComponent);
		Insets aInsets = getBorderInsets(theComponent);
		// Moves the inner border down by half the extra top inset so its top line runs through the
		// title. For example, a title inset of 20 over a border inset of 2 moves it down by 9.
		int aTemp = (aInsets.top - aBorderInsets.top) / 2;
		itsBorder.paintBorder(theComponent, theGraphics, theX, theY + aTemp, theWidth,
				theHeight - aTemp);
		Dimension aSize = itsComponent.getPreferredSize();
		itsRectangle = new Rectangle(OFFSET, 0, aSize.width, aSize.height);
		// Stamps the component without adding it. The border's component must be a Container.
		SwingUtilities.paintComponent(theGraphics, itsComponent, (java.awt.Container) theComponent,
				itsRectangle);
	}

	public Insets getBorderInsets(Component theComponent) {
		Dimension aSize = itsComponent.getPreferredSize();
		Insets aInsets = itsBorder.getBorderInsets(theComponent);
		// The top inset is at least the title's height, so the content does not overlap the title.
		aInsets.top = Math.max(aInsets.top, aSize.height);
		return aInsets;
	}
}
