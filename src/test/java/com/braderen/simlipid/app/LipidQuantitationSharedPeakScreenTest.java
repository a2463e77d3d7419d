package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.gui.LipidQuantitationSpecifySearchParametersDlg;

/**
 * A quantitation node's search results where two lipids fall on one peak: SharedPeak's 810.6007 is
 * PC(18:0/20:4) [M+H] and PC(18:0/18:1) [M+Na], searched with [M+Na] added to the lipid
 * quantitation search parameters. The experiment E1 of the sample S1 (the scan SharedPeak_1) is
 * built and searched as LipidQuantitationScreenTest does.
 */
public class LipidQuantitationSharedPeakScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	private static final int CHECK_BOX_COL = 13;

	@BeforeClass
	public static void experimentSearched() throws Exception
	{
		// Set for this class only, before the search is specified; clearDelay takes it off after
		// the last test so later classes run without it.
		System.setProperty("searchservice.htpDelayMs", "200");
		CountDownLatch aSpecify = act("lipidQuantitationSpecifySearchParametersAction");
		Window aParameters = HtpSearchScreenTest.dialogOf(LipidQuantitationSpecifySearchParametersDlg.class);
		HtpSearchScreenTest.positiveIon(aParameters, "[M+Na]");
		click(aParameters, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aSpecify);
		File aPeakList = new File(PROGRAM.getFolder(), "SharedPeak.mzXML");
		Files.copy(new File(LipidQuantitationSharedPeakScreenTest.class.getResource("/peaklists/SharedPeak.mzXML").toURI()).toPath(), aPeakList.toPath());
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		CountDownLatch aProcess = act("itsLipidQuantitationSelectMSProfilesAction");
		click(dialog(MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL")), "OK");
		Window aSelect = HtpSearchScreenTest.dialogOf(LipidQuantitationSelectMSProfilesDlg.class);
		click(aSelect, "Full Scan");
		AbstractButton aScan = waitFor(() -> {
			JList aList = (JList) field(aSelect, "itsProfileCheckBoxList");
			return aList.getModel().getSize() > 0 ? (AbstractButton) aList.getModel().getElementAt(0) : null;
		});
		onEdt(() -> {
			List<Component> aFields = components(aSelect, JTextComponent.class);
			((JTextComponent) aFields.get(0)).setText("E1");
			((JTextComponent) aFields.get(1)).setText("S1");
			aScan.setSelected(true);
			return null;
		});
		click(aSelect, ">>");
		AbstractButton aMap = (AbstractButton) field(aSelect, "itsMapTargetMassDatabaseButton");
		// The map and OK buttons enable only once the step before them has finished, so each is
		// polled before its click.
		waitFor(() -> aMap.isEnabled() ? true : null);
		// Queued rather than run through onEdt: if the map dialog it opens is modal, onEdt would
		// wait until that dialog closed, and this thread could never click its OK.
		SwingUtilities.invokeLater(aMap::doClick);
		click(dialog("Map Observed Target Masses VS Database Target Masses"), "OK");
		AbstractButton aOk = (AbstractButton) field(aSelect, "itsOkBtn");
		waitFor(() -> aOk.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aOk::doClick);
		await(aProcess);
		// Results can be fetched only after the program reports the search it submitted.
		waitFor(() -> MESSAGES.toString().contains("high throughput search ID is 1") ? true : null);
		HtpSearchScreenTest.select("Full Scan_Pos");
		// Read while Full Scan_Pos is selected; this number is the key of the node's results
		// vector.
		int aNode = onEdt(() -> TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber());
		JMenuItem aFetch = onEdt(() -> (JMenuItem) theTopFrame.getFetchHTPResultsPMenu().getMenuComponent(0));
		// Polls at most 40 times, 500 ms apart (about 20 s). Each pass fetches E1's results again
		// until the node's "+" results vector is filled. E1 is selected each time because the
		// fetch item acts on the selected node.
		for (int i = 0; i < 40 && onEdt(() -> theTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
				.getLipidQuantitationSearchResultsDataVector(aNode, "+").isEmpty()); i++)
		{
			HtpSearchScreenTest.select("E1");
			SwingUtilities.invokeLater(aFetch::doClick);
			Thread.sleep(500);
		}
	}

	@AfterClass
	public static void clearDelay()
	{
		System.clearProperty("searchservice.htpDelayMs");
	}

	/**
	 * The node Full Scan_Pos selected afresh (from E1), so its panel reads the stored selection,
	 * and with theShowAll shown with Show All; the number of its rows at 810.6007.
	 */
	private static int sharedPeakRows(boolean theShowAll) throws Exception
	{
		HtpSearchScreenTest.select("E1");
		HtpSearchScreenTest.select("Full Scan_Pos");
		waitFor(() -> table().getRowCount() > 0 ? true : null);
		if (theShowAll)
			onEdt(() -> {
				for (Component aButton : components(TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel(), AbstractButton.class))
					if (MenuBundle.getValue("SHOW_ALL_LBL").equals(((AbstractButton) aButton).getText()))
						SwingUtilities.invokeLater(((AbstractButton) aButton)::doClick);
				return null;
			});
		// Show All fills the table on a thread of its own while its progress shows.
		return waitFor(() -> !theShowAll || !LipidQuantitationScreenTest.dialogShown(MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"))
				&& rowsAt().size() > 1 ? rowsAt().size() : null);
	}

	private static JTable table()
	{
		return TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
	}

	/** The rows at 810.6007; on the event thread. */
	private static List<Integer> rowsAt()
	{
		List<Integer> aRows = new ArrayList<>();
		for (int i = 0; i < table().getRowCount(); i++)
			if ("810.6007".equals(table().getValueAt(i, 0)))
				aRows.add(i);
		return aRows;
	}

	/** Ticks or unticks the row of theLipid at 810.6007 as a click on its check box does; on the event thread. */
	private static Object tick(String theLipid, boolean theTicked)
	{
		for (int aRow : rowsAt())
			if (theLipid.equals(table().getValueAt(aRow, 8)))
			{
				JTable aTable = table();
				// Selection, then the value, then a button-1 release inside the cell, in the order
				// a click on the check box brings them. A handler acting on the release then sees
				// the clicked row already holding its new value.
				aTable.changeSelection(aRow, CHECK_BOX_COL, false, false);
				aTable.setValueAt(Boolean.valueOf(theTicked), aRow, CHECK_BOX_COL);
				Rectangle aCell = aTable.getCellRect(aRow, CHECK_BOX_COL, true);
				aTable.dispatchEvent(new MouseEvent(aTable, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, aCell.x + 2, aCell.y + 2, 1, false,
						MouseEvent.BUTTON1));
				return null;
			}
		// A lipid with no row at the peak fails the calling test instead of ticking nothing.
		throw new AssertionError("no row of " + theLipid);
	}

	/** The lipid of the row ticked at 810.6007, or null; on the event thread. */
	private static Object ticked()
	{
		for (int aRow : rowsAt())
			if (Boolean.TRUE.equals(table().getValueAt(aRow, CHECK_BOX_COL)))
				return table().getValueAt(aRow, 8);
		return null;
	}

	/** With the stored tick of one lipid at 810.6007 read back, a tick of the other lipid there is refused. */
	@Test
	public void secondLipidAtAStoredPeakRefused() throws Exception
	{
		assertEquals(2, sharedPeakRows(true));
		// Whichever lipid the stored selection ticked, aOther is the other one. With nothing
		// ticked it is PC(18:0/20:4).
		String aOther = "PC(18:0/20:4)".equals(onEdt(() -> ticked())) ? "PC(18:0/18:1)" : "PC(18:0/20:4)";
		// Cleared first, so that get(0) below is the message this tick brings.
		MESSAGES.clear();
		// Queued: the refusal message waits for an answer, so running the tick through onEdt would
		// hold this thread until the answerer closed it.
		SwingUtilities.invokeLater(() -> tick(aOther, true));
		waitFor(() -> MESSAGES.isEmpty() ? null : true);
		assertEquals(MSGBundle.getValue("MZ_ALREADY_SELECTED"), MESSAGES.get(0));
		// The refused tick must not stay on the other lipid.
		assertFalse(aOther.equals(onEdt(() -> ticked())));
	}

	/**
	 * The tick moved to PC(18:0/18:1) [M+Na], the second row at 810.6007, and stored by Generate
	 * Peaklist, shows after a node switch, and the next Generate Peaklist keeps PC(18:0/18:1).
	 */
	@Test
	public void storedTickOnSecondRowKept() throws Exception
	{
		assertEquals(2, sharedPeakRows(true));
		assertEquals("PC(18:0/18:1)", onEdt(() -> table().getValueAt(rowsAt().get(1), 8)));
		// Untick first. Ticking the second lipid while the first is still ticked would be refused,
		// as in the test above.
		onEdt(() -> tick("PC(18:0/20:4)", false));
		onEdt(() -> tick("PC(18:0/18:1)", true));
		await(act("itsLipidQuantitationGeneratePeakListAction"));
		// Without Show All only one row stays at the peak, and it must be the stored one.
		assertEquals(1, sharedPeakRows(false));
		assertEquals("PC(18:0/18:1)", onEdt(() -> ticked()));
		// The second run must keep the tick read back from storage, not fall back to the first
		// row.
		await(act("itsLipidQuantitationGeneratePeakListAction"));
		int aNode = onEdt(() -> TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber());
		String aPeaks = onEdt(() -> theTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationPeaklistDataVector(aNode).toString());
		assertTrue(aPeaks, aPeaks.contains("PC(18:0/18:1)"));
	}
}
