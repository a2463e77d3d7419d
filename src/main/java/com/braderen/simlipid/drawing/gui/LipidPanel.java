package com.braderen.simlipid.drawing.gui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Scrolled view of a drawn lipid structure. Where the structure is shown inside a results
 * screen, a double click on it runs the action that shows it enlarged.
 */
public class LipidPanel extends JScrollPane
{
	/** The action a double click runs, or null. */
	private Action itsLCMSViewLipidStructureAction;

	/**
	 * Creates an empty panel; the drawing is set as its viewport view.
	 */
	public LipidPanel()
	{
		// The listener is on the viewport, so the double click is taken on the scrolled area that
		// shows the drawing.
		getViewport().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent theEvent)
			{
				// Only the second click of a double click counts, and only while an action is set
				// and enabled. A disabled action leaves the click unanswered.
				if (theEvent.getClickCount() == 2 && itsLCMSViewLipidStructureAction != null
						&& itsLCMSViewLipidStructureAction.isEnabled())
				{
					// The panel is passed as the event source. The command string is null.
					itsLCMSViewLipidStructureAction.actionPerformed(new ActionEvent(LipidPanel.this,
							ActionEvent.ACTION_PERFORMED, null));
				}
			}
		});
	}

	/**
	 * Removes the scroll pane's border, for the panel to blend into the screen around it.
	 */
	public void setBorder()
	{
		setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Sets the action that shows the structure enlarged, run on a double click.
	 *
	 * @param theAction the action
	 */
	public void setLCMSViewLipidStructureButton(Action theAction)
	{
		itsLCMSViewLipidStructureAction = theAction;
	}
}
