/*
 * Adds six project paths, one repeated, and checks that the newest moves to the front without a
 * duplicate and only four remain.
 */
package com.braderen.product.data;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class HistoryTest
{
	@Test
	public void lastOpenedProjectComesFirstOnceAndOnlyFourAreKept()
	{
		History aHistory = new History("slp");
		for (String aName : new String[] { "a", "b", "c", "d", "e", "c" })
			aHistory.add(new File("/projects/" + aName + ".slp"));

		// After the loop the order is c, e, d, b; a is dropped.
		assertEquals(4, aHistory.size());
		assertEquals(new File("/projects/c.slp").getAbsolutePath(), aHistory.get(0));
		assertEquals("2 e", aHistory.getFileNameForDisplay(1));
		assertEquals(new File("/projects/b.slp").getAbsolutePath(), aHistory.getFilePath("3"));
	}
}
