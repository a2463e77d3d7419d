package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import javax.swing.Action;

import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;

/**
 * The search items of the demo project's nodes as a new user finds them in demo mode: Find Lipids
 * from the Database Search group, and the MS/MS scan's node selected after the searched MS scan's.
 */
public class SearchMenusDemoScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen(true);

	/** Tools > Find Lipids opens its dialog once the Database Search group is selected. */
	@Test
	public void findLipidsFromTheDatabaseSearchGroup() throws Exception
	{
		HtpSearchScreenTest.select(MenuBundle.getValue("DATABASESEARCH_NODE"));
		CountDownLatch aFind = act("itsDataBaseSearchAction");
		click(dialog(MenuBundle.getValue("FIND_LIPIDS_LBL")), MenuBundle.getValue("CANCEL"));
		await(aFind);
	}

	/** The MS/MS scan's node, selected after the searched MS scan's, offers MS/MS Search and not MS Search. */
	@Test
	public void theMsmsScansNodeOffersItsSearch() throws Exception
	{
		HtpSearchScreenTest.select("DemoMzXML_1");
		HtpSearchScreenTest.select("DemoMzXML_3");
		assertTrue(onEdt(() -> ((Action) field(theTopFrame, "itsMSMSSearchAction")).isEnabled()));
		assertFalse(onEdt(() -> ((Action) field(theTopFrame, "itsMSDataSearchAction")).isEnabled()));
	}
}
