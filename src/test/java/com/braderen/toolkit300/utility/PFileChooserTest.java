/*
 * Builds the profile-load chooser with a text filter and a pkl filter and finds its FloatField.
 * Choosing the pkl filter must enable the field and expose its value. Choosing the text filter
 * must disable it and make the value read 0.
 */
package com.braderen.toolkit300.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PCustomFileFilter;

/**
 * The peak list chooser (profile-load flag) opens under the look and feel of this machine with its
 * relative intensity field, which follows the chosen file type.
 */
public class PFileChooserTest {

	/**
	 * Searches depth first and returns the first FloatField found, or null. A branch that holds
	 * one is searched twice, and the second search returns it.
	 */
	private static FloatField findField(Container theContainer) {
		for (Component aComponent : theContainer.getComponents()) {
			if (aComponent instanceof FloatField)
				return (FloatField) aComponent;
			if (aComponent instanceof Container && findField((Container) aComponent) != null)
				return findField((Container) aComponent);
		}
		return null;
	}

	@Test
	public void profileLoadChooserHasRelativeIntensityFieldFollowingFileType() {
		// Skipped on a headless JVM.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		PFileChooser aChooser = new PFileChooser(new java.io.File(System.getProperty("java.io.tmpdir")), true);
		PCustomFileFilter aTextFilter = new PCustomFileFilter("txt", MenuBundle.getValue("TXT_FILES"));
		PCustomFileFilter aPklFilter = new PCustomFileFilter("pkl", "PKL");
		aChooser.addChoosableFileFilter(aTextFilter);
		aChooser.addChoosableFileFilter(aPklFilter);
		FloatField aField = findField(aChooser);

		aChooser.setFileFilter(aPklFilter);
		assertTrue(aField.isEnabled());
		aField.setText("5");
		assertEquals(5f, aChooser.getRelIntensityFieldValue(), 0f);
		// Switching to the text filter disables the field, and the value read becomes 0 although
		// the field still holds "5".
		aChooser.setFileFilter(aTextFilter);
		assertFalse(aField.isEnabled());
		assertEquals(0f, aChooser.getRelIntensityFieldValue(), 0f);
	}
}
