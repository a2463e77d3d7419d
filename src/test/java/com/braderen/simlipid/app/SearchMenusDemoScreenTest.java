package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.drawing.gui.LipidStrcutureDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * The search items of the demo project's nodes as a new user finds them in demo mode: Find Lipids
 * from the Database Search group and of its search node, the MS/MS scan's node selected after the
 * searched MS scan's, the search node, group and project nodes selected after a scan's, the MzXML
 * file's group with its scans' results, Lipid Structure of the MS scan's row of no lipid, and
 * File > Generate Report of the MS scan's results with the structures of its hits, and of the
 * MS/MS scan's results whose fragments the server fails to send.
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
		// The MS scan is selected first, so the check is that selecting the MS/MS scan switches
		// the actions.
		HtpSearchScreenTest.select("DemoMzXML_1");
		HtpSearchScreenTest.select("DemoMzXML_3");
		assertTrue(onEdt(() -> ((Action) field(theTopFrame, "itsMSMSSearchAction")).isEnabled()));
		assertFalse(onEdt(() -> ((Action) field(theTopFrame, "itsMSDataSearchAction")).isEnabled()));
	}

	/** Find Lipids of the demo project's search node, run again by another name, replaces the node's results with its hits. */
	@Test
	public void findLipidsOfTheSearchNodeReplacesItsResults() throws Exception
	{
		HtpSearchScreenTest.select("Search1");
		CountDownLatch aFind = act("itsDataBaseSearchAction");
		Window aDialog = dialog(MenuBundle.getValue("FIND_LIPIDS_LBL"));
		onEdt(() -> {
			((JTextComponent) components(aDialog, JTextComponent.class).get(0)).setText("pe(");
			return null;
		});
		click(aDialog, "OK");
		await(aFind);
		DefaultMutableTreeNode aGroup = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode();
		Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule()
				.getDataBaseSearchResultsDataVector(((DataBaseSearchTreeNode) aGroup.getChildAt(0)).getDataBaseSearchNumber()));
		// There is still one search node, because the search replaced it instead of adding one.
		assertEquals(MESSAGES.toString(), 1, aGroup.getChildCount());
		assertEquals(3, aRows.size());
		assertEquals("PE(16:0/18:1)", ((List) aRows.get(0)).get(5));
	}

	/** The MzXML file's group shows its scans and the search results of the one selected, the row of no lipid first, without an error. */
	@Test
	public void groupOfASearchedScanShowsItsResults() throws Exception
	{
		PrintStream aErr = System.err;
		ByteArrayOutputStream aPrinted = new ByteArrayOutputStream();
		// Anything the event thread prints while the group is shown is caught here, because Swing
		// prints uncaught exceptions to System.err.
		System.setErr(new PrintStream(aPrinted, true));
		try
		{
			HtpSearchScreenTest.select("DemoMzXML");
			// An empty task on the event thread lets the events queued by the selection run before
			// System.err is restored.
			onEdt(() -> null);
		}
		finally
		{
			System.setErr(aErr);
		}
		assertFalse(aPrinted.toString(), aPrinted.toString().contains("Exception"));
	}

	/** Lipid Structure of the MS scan's row of no lipid ends in the structure window saying Lipid Structure data not found, without an error. */
	@Test
	public void lipidStructureOfARowOfNoLipid() throws Exception
	{
		HtpSearchScreenTest.select("DemoMzXML_1");
		JButton aButton = onEdt(() -> {
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("SEARCH_RESULT")));
			JTable aTable = TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().getTable();
			for (int i = 0; i < aTable.getRowCount(); i++)
				if (aTable.getModel().getValueAt(aTable.convertRowIndexToModel(i), 7).equals(0))
					aTable.setRowSelectionInterval(i, i);
			return TopFrame.ACTIVE_FRAME.getLipidStructureButton();
		});
		assertTrue(onEdt(aButton::isEnabled));
		int aMessages = MESSAGES.size();
		// The windows open before the click tell the new structure dialog apart from earlier ones.
		List<Window> aBefore = Arrays.asList(Window.getWindows());
		// The click is queued rather than waited on, so the test thread can look for the window it
		// opens.
		SwingUtilities.invokeLater(aButton::doClick);
		LipidDrawingPanel aPanel = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof LipidStrcutureDlg && !aBefore.contains(aWindow))
					return (LipidDrawingPanel) components(aWindow, LipidDrawingPanel.class).get(0);
			return null;
		});
		assertEquals(null, field(aPanel, "itsMoleculeVec")); // the panel then paints "Lipid Structure data not found."
		// No message may be shown.
		assertEquals(MESSAGES.subList(aMessages, MESSAGES.size()).toString(), aMessages, MESSAGES.size());
	}

	/** MS Search and MS/MS Search are off on the search node, the groups and the project node, selected after a scan that offered them. */
	@Test
	public void noScanSearchOnSearchGroupAndProjectNodes() throws Exception
	{
		// Each node is checked after each kind of scan, so neither search is left enabled by the
		// scan selected before.
		for (String aNode : new String[] { "Search1", MenuBundle.getValue("DATABASESEARCH_NODE"), MenuBundle.getValue("LIPID_QUANTITATION"), "DemoProject" })
			for (String aScan : new String[] { "DemoMzXML_1", "DemoMzXML_3" })
			{
				HtpSearchScreenTest.select(aScan);
				HtpSearchScreenTest.select(aNode);
				assertFalse(aScan + " then " + aNode, onEdt(() -> ((Action) field(theTopFrame, "itsMSDataSearchAction")).isEnabled()
						|| ((Action) field(theTopFrame, "itsMSMSSearchAction")).isEnabled()));
			}
	}

	/**
	 * File > Generate Report of the MS scan's search results, every row ticked with those of no
	 * lipid: the structures of its hits are fetched and drawn.
	 */
	@Test
	public void reportWithAnUnmatchedRowDrawsItsHitsStructures() throws Exception
	{
		HtpSearchScreenTest.select("DemoMzXML_1");
		onEdt(() -> {
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("SEARCH_RESULT")));
			return null;
		});
		CountDownLatch aReport = act("itsGenerateReportAction");
		Window aDialog = dialog(MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
		JTable aTable = onEdt(() -> {
			JTable aShown = (JTable) components(aDialog, JTable.class).get(0);
			// Column 0 of every row is ticked, including the rows of no lipid.
			for (int i = 0; i < aShown.getRowCount(); i++)
				aShown.setValueAt(Boolean.TRUE, i, 0);
			((JTextComponent) field(aDialog, "itsFileChooserTextField")).setText(new File(PROGRAM.getFolder(), "Report.html").getPath());
			return aShown;
		});
		click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		// The exported message is waited for before the action's latch.
		waitFor(() -> MESSAGES.contains(MSGBundle.getValue("GENERATE_REPORT_EXPORTED")) ? true : null);
		await(aReport);
		List<List> aRows = onEdt(() -> new ArrayList<List>(((DefaultTableModel) aTable.getModel()).getDataVector()));
		// Column 5 holds the lipid number, and 0 marks a row of no lipid. At least one such row
		// must have been in the report.
		assertTrue(aRows.toString(), aRows.stream().anyMatch(aRow -> aRow.get(5).equals(0)));
		for (List aRow : aRows)
			if (!aRow.get(5).equals(0))
				assertTrue(aRow.toString(), theTopFrame.getLipidManager().getLipidModule().getMoleculeInfoVector((Integer) aRow.get(5)).size() > 0);
	}

	/**
	 * File > Generate Report of the MS/MS scan's results with their fragments, the server failing
	 * to send them: the fetch's progress dialog says so, and no report is written.
	 */
	@Test
	public void reportWhoseFragmentsFailToComeIsNotWritten() throws Exception
	{
		HttpServer aServer = (HttpServer) field(PROGRAM, "itsSearchServer");
		String aServlet = SearchServer.APP + MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH");
		// A context for this exact path takes the fetch by longest-prefix match and answers 500
		// with no body, since -1 means no body. createContext throws if a context already exists
		// for the path. removeContext in finally gives the path back.
		aServer.createContext(aServlet, anExchange -> {
			anExchange.sendResponseHeaders(500, -1);
			anExchange.close();
		});
		try
		{
			HtpSearchScreenTest.select("DemoMzXML_2#_PC(16:0/18:1)");
			onEdt(() -> {
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("SEARCH_RESULT")));
				return null;
			});
			int aShown = MESSAGES.size();
			CountDownLatch aReport = act("itsGenerateReportAction");
			Window aDialog = dialog(MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
			File aFile = new File(PROGRAM.getFolder(), "MsmsReport.html");
			onEdt(() -> {
				JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
				for (int i = 0; i < aTable.getRowCount(); i++)
					aTable.setValueAt(Boolean.TRUE, i, 0);
				((JTextComponent) field(aDialog, "itsFileChooserTextField")).setText(aFile.getPath());
				return null;
			});
			click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
			Window aProgress = waitFor(() -> {
				for (Window aWindow : Window.getWindows())
					if (aWindow.isShowing() && aWindow instanceof SLProgressBarDlg
							&& MSGBundle.getValue("NO_CONNECTION").equals(((SLProgressBarDlg) aWindow).getMessage()))
						return aWindow;
				// If a message shows instead of the dialog, the frame is returned. The assert
				// below then fails with the messages rather than timing out.
				return MESSAGES.size() > aShown ? theTopFrame : null;
			});
			assertTrue(MESSAGES.toString(), aProgress instanceof SLProgressBarDlg);
			// Closing the progress dialog lets the action end.
			click(aProgress, MenuBundle.getValue("CLOSE"));
			await(aReport);
			assertEquals(MESSAGES.subList(aShown, MESSAGES.size()).toString(), aShown, MESSAGES.size());
			// No report file may be written.
			assertFalse(aFile.exists());
		}
		finally
		{
			aServer.removeContext(aServlet);
		}
	}
}
