package com.braderen.product.utility;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * The document of the message log pane: the loading managers clear it and write their messages
 * into it in the plain style.
 */
public class MessageStyledDocument extends DefaultStyledDocument
{
	/**
	 * One shared empty attribute set, so all message text carries no character attributes.
	 */
	private SimpleAttributeSet itsNormalStyle = new SimpleAttributeSet();

	/**
	 * Removes all text.
	 */
	public void clear()
	{
		try
		{
			// The range is always the whole current text, so the catch only prints.
			remove(0, getLength());
		}
		catch (BadLocationException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Appends the message in the plain style.
	 */
	public void insertNormalMsg(String theMessage)
	{
		try
		{
			insertString(getLength(), theMessage, itsNormalStyle);
		}
		catch (BadLocationException theException)
		{
			theException.printStackTrace();
		}
	}
}
