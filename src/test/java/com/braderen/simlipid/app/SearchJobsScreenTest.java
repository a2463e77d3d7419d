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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * MS search, MS/MS search and Find Lipids as a user runs them: the program started by its own
 * main (ProgramOnScreen: its Data/LocalIP names the search service stand-in, its licence host
 * setting the licence host stand-in, which the connection check asks), a project made by
 * File > New, an mzXML file with an MS and an MS/MS scan loaded by File > Open, then each search's
 * dialog filled and its results read back as the result views  read them; an
 * Agilent CEF peak list is opened, searched and exported to CEF in the same way.
 */
public class SearchJobsScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@BeforeClass
	public static void loadAPeakList() throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), "TwoScans.mzXML");
		Files.copy(new File(SearchJobsScreenTest.class.getResource("/peaklists/TwoScans.mzXML").toURI()).toPath(), aPeakList.toPath());
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		assertEquals(MESSAGES.toString(), 2, (int) onEdt(() -> theTopFrame.getProfileManager().getAllProfilesVctrSize()));
	}

	private static LipidModule lipids()
	{
		return theTopFrame.getLipidManager().getLipidModule();
	}

	@Test
	public void msSearchOfTheMsScan() throws Exception
	{
		select("TwoScans_1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		positiveIon(aDialog, "[M+H]");
		click(aDialog, "Search");
		await(aSearch);
		// 184.07 has no lipid; 760.58 is PC(16:0/18:1) as [M+H]+.
		Vector aRows = onEdt(() -> lipids().getMSDataSearchResultDataVector(1, "mzXML"));
		assertEquals(MESSAGES.toString(), 2, aRows.size());
		assertEquals(Arrays.asList("184.07", "0.0"), ((List) aRows.get(0)).subList(0, 2));
		assertEquals(Arrays.asList("760.58", "760.5851"), ((List) aRows.get(1)).subList(0, 2));
		List aHit = (List) aRows.get(1);
		assertEquals("PC(16:0/18:1)", aHit.get(5));
		// The lipid information panel of the hit, with the row's ion as the panel takes it.
		Vector aProperties = onEdt(() -> lipids().getLipidPropertiesForMSDataSearch((Integer) aHit.get(7), (String) aHit.get(6)));
		assertEquals(13, aProperties.size());
		assertEquals(Arrays.asList("LMGP01010001", "PC(16:0/18:1)", "34:1"), aProperties.subList(0, 3));
	}

	/** The lipid information panels show the LIPIDAT ID stored with a lipid in its identifier text. */
	@Test
	public void lipidPanelShowsTheStoredLipidatId() throws Exception
	{
		LipidInfo aLipid = new LipidInfo();
		aLipid.setLipidNo(9001);
		aLipid.setLipidID("LMGP01019999");
		aLipid.setLipidatID("PC0001");
		Vector aProperties = onEdt(() -> {
			lipids().addLipidInformation(Arrays.asList(aLipid));
			return lipids().getLipidPropertiesForDataBaseSearch(9001);
		});
		assertEquals(9, aProperties.size());
		assertEquals("LIPIDAT ID(PC0001)", aProperties.get(8));
	}

	/**
	 * MS search with the search server's port in Data/LocalIP out of range (70000, as Tools > Edit
	 * Server Name/IP Address takes it): the connection check says there is no connection.
	 */
	@Test
	public void msSearchWithThePortOutOfRangeSaysThereIsNoConnection() throws Exception
	{
		File aLocalIP = new File(new File(PROGRAM.getFolder(), MenuBundle.getValue("DATA_FILES_FOLDER")), FileBundle.getValue("LOCALIP_FILE_NAME"));
		byte[] aSetting = Files.readAllBytes(aLocalIP.toPath());
		Files.write(aLocalIP.toPath(), "IPAddress:localhost\nPort:70000\n".getBytes(StandardCharsets.UTF_8));
		try
		{
			onEdt(() -> {
				theTopFrame.getServerInfoObj().setServerConfigNull();
				return null;
			});
			select("TwoScans_1");
			int aShown = MESSAGES.size();
			CountDownLatch aSearch = act("itsMSDataSearchAction");
			waitFor(() -> MESSAGES.size() > aShown ? true : null);
			assertEquals(MSGBundle.getValue("NO_CONNECTION"), MESSAGES.get(aShown));
			await(aSearch);
		}
		finally
		{
			Files.write(aLocalIP.toPath(), aSetting);
			onEdt(() -> {
				theTopFrame.getServerInfoObj().setServerConfigNull();
				return null;
			});
		}
	}

	@Test
	public void msmsSearchOfTheMsmsScan() throws Exception
	{
		select("TwoScans_2");
		CountDownLatch aSearch = act("itsMSMSSearchAction");
		Window aDialog = dialog("MS/MS Search");
		positiveIon(aDialog, "[M+H]");
		click(aDialog, "Search");
		await(aSearch);
		Vector aRows = onEdt(() -> lipids().getMSMSDataSearchResultDataVector(2));
		assertEquals(MESSAGES.toString(), 1, aRows.size());
		// Rank 1, sum of relative intensities 100 + 25, score: both peaks are its fragments.
		assertEquals(Arrays.asList("1", "LMGP01010001"), ((List) aRows.get(0)).subList(0, 2));
		assertEquals(Arrays.asList("125.0", "100.0"), ((List) aRows.get(0)).subList(6, 8));
	}

	@Test
	public void msmsSearchWithNoHitShowsTheServersMessageAndStoresNothing() throws Exception
	{
		// The scan's node, under the name the MS/MS search test may have given it.
		String aName = onEdt(() -> theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProfileName(2));
		select(aName);
		int aRows = onEdt(() -> lipids().getMSMSDataSearchResultDataVector(2)).size();
		int aShown = MESSAGES.size();
		CountDownLatch aSearch = act("itsMSMSSearchAction");
		Window aDialog = dialog("MS/MS Search");
		positiveIon(aDialog, "[M+H]");
		// No lipid of the table has its [M+H]+ ion at 300.
		onEdt(() -> {
			for (Component aField : components(aDialog, JTextComponent.class))
				if (((JTextComponent) aField).getText().startsWith("760.58"))
					((JTextComponent) aField).setText("300.0");
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		assertEquals(Arrays.asList("No results found."), MESSAGES.subList(aShown, MESSAGES.size()));
		assertEquals(aRows, (int) onEdt(() -> lipids().getMSMSDataSearchResultDataVector(2)).size());
		assertEquals(aName, onEdt(() -> theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProfileName(2)));
	}

	@Test
	public void closeProjectEndsAndTheProjectOpensAgain() throws Exception
	{
		CountDownLatch aClose = act("itsCloseProjectAction");
		await(aClose);
		assertEquals(PApplication.APP_TITLE, onEdt(() -> theTopFrame.getTitle()));
		// Opened again by File > Open > Project for the other tests.
		CountDownLatch aOpen = act("itsOpenProjectAction");
		choose(new File(PROGRAM.getFolder(), "P1.slp"), null);
		await(aOpen);
		assertEquals(MESSAGES.toString(), 2, (int) onEdt(() -> theTopFrame.getProfileManager().getAllProfilesVctrSize()));
	}

	@Test
	public void findLipidsByName() throws Exception
	{
		select(MenuBundle.getValue("DATABASESEARCH_NODE"));
		CountDownLatch aSearch = act("itsDataBaseSearchAction");
		Window aDialog = dialog("Find Lipids");
		onEdt(() -> {
			((JTextComponent) components(aDialog, JTextComponent.class).get(0)).setText("pe(");
			return null;
		});
		click(aDialog, "OK");
		await(aSearch);
		Vector aRows = onEdt(() -> {
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode();
			DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) aRoot.getChildAt(0);
			return lipids().getDataBaseSearchResultsDataVector(aNode.getDataBaseSearchNumber());
		});
		assertEquals(MESSAGES.toString(), 3, aRows.size());
		assertEquals(Arrays.asList("717.5309", "LMGP02010001", "34", "1", "C39H76NO8P", "PE(16:0/18:1)"),
				((List) aRows.get(0)).subList(0, 6));
	}

	@Test
	public void exportWithNoResultsSelectedSaysSo() throws Exception
	{
		select("TwoScans_1");
		// Export offers the results of the Search Result tab.
		onEdt(() -> {
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("SEARCH_RESULT")));
			return null;
		});
		CountDownLatch aExport = act("itsExportAction");
		Window aDialog = dialog(MenuBundle.getValue("EXPORT_RESULTS"));
		int aShown = MESSAGES.size();
		click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		waitFor(() -> MESSAGES.size() > aShown ? MESSAGES.get(aShown) : null);
		assertEquals("Please select at least one m/z to export.", MESSAGES.get(aShown));
		onEdt(() -> {
			aDialog.dispose();
			return null;
		});
		await(aExport);
	}

	/**
	 * Export Annotation of the MS scan's annotation, all rows ticked, the server failing to send
	 * the lipids' structures: the program says so and writes no report.
	 */
	@Test
	public void annotationWhoseLipidsFailToComeIsNotExported() throws Exception
	{
		select("TwoScans_1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aSearchDialog = dialog("MS Search");
		positiveIon(aSearchDialog, "[M+H]");
		click(aSearchDialog, "Search");
		await(aSearch);
		HttpServer aServer = (HttpServer) field(PROGRAM, "itsSearchServer");
		String aServlet = SearchServer.APP + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
		aServer.createContext(aServlet, anExchange -> {
			anExchange.sendResponseHeaders(500, -1);
			anExchange.close();
		});
		try
		{
			SwingUtilities.invokeLater(() -> TopFrame.ACTIVE_FRAME.getTabbedPane()
					.setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("MS_ANNOTATION"))));
			waitFor(() -> TopFrame.ACTIVE_FRAME.getMSAnnotationPanel() != null && TopFrame.ACTIVE_FRAME.getMSAnnotationPanel().getTable().getRowCount() > 0 ? true : null);
			onEdt(() -> {
				for (Component aButton : components(TopFrame.ACTIVE_FRAME.getMSAnnotationPanel(), AbstractButton.class))
					if (MenuBundle.getValue("SELECT_ALL_LBL").equals(((AbstractButton) aButton).getText()))
						SwingUtilities.invokeLater(((AbstractButton) aButton)::doClick);
				return null;
			});
			waitFor(() -> Boolean.TRUE.equals(TopFrame.ACTIVE_FRAME.getMSAnnotationPanel().getTable().getModel().getValueAt(0, 5)) ? true : null);
			int aShown = MESSAGES.size();
			File aReport = new File(PROGRAM.getFolder(), "Annotation.html");
			CountDownLatch aExport = act("itsMSAnnotationExportAction");
			choose(aReport, null);
			await(aExport);
			assertEquals(Arrays.asList(MSGBundle.getValue("NO_CONNECTION")), MESSAGES.subList(aShown, MESSAGES.size()));
			assertFalse(aReport.exists());
		}
		finally
		{
			aServer.removeContext(aServlet);
		}
	}

	/**
	 * View Lipid Fragments of a lipid whose fetch fails on the server (a number it does not know):
	 * the program's message shows and its Retrieving fragments dialog closes.
	 */
	@Test
	public void failedFragmentsFetchSaysSoAndClosesItsDialog() throws Exception
	{
		int aShown = MESSAGES.size();
		SwingUtilities.invokeLater(() -> {
			theTopFrame.getFragmentManager().setLipidNo(999999);
			theTopFrame.getFragmentManager().viewFragments();
		});
		waitFor(() -> MESSAGES.size() > aShown ? true : null);
		assertEquals(MSGBundle.getValue("NO_CONNECTION"), MESSAGES.get(aShown));
		waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog
						&& MenuBundle.getValue("VIEW_LIPID_FRAGMENTS").equals(((JDialog) aWindow).getTitle()))
					return null;
			return true;
		});
	}

	@Test
	public void cefPeakListSearchedAndExportedToCef() throws Exception
	{
		File aCef = new File(PROGRAM.getFolder(), "Urine.cef");
		Files.copy(new File(SearchJobsScreenTest.class.getResource("/peaklists/Urine.cef").toURI()).toPath(), aCef.toPath());
		CountDownLatch aOpen = act("openAgilentCefFilesAction");
		choose(aCef, null);
		Window aLoad = dialog(MenuBundle.getValue("LOAD_COMPOUNDS_LBL"));
		click(aLoad, MenuBundle.getValue("SELECT_ALL_LBL"));
		click(aLoad, MenuBundle.getValue("LOAD_SELECTION_LBL"));
		await(aOpen);
		select("ID1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		positiveIon(aDialog, "[M+H]");
		click(aDialog, "Search");
		await(aSearch);
		File aFolder = new File(PROGRAM.getFolder(), "cef");
		aFolder.mkdir();
		CountDownLatch aExport = act("itsWriteCEFFilesAction");
		Window aSelect = dialog(MenuBundle.getValue("SELECT_PROFILES_LBL"));
		onEdt(() -> {
			clickCheckBox((JTable) components(aSelect, JTable.class).get(0), 0, 2);
			((JTextComponent) components(aSelect, JTextComponent.class).get(1)).setText(aFolder.getPath());
			return null;
		});
		click(aSelect, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aExport);
		// The peak list written back with the hit of its compound ahead of its spectrum.
		String aWritten = new String(Files.readAllBytes(new File(aFolder, "Urine.cef").toPath()), StandardCharsets.UTF_8);
		assertTrue(MESSAGES.toString(), aWritten.contains("<Molecule name=\"PC(16:0/18:1)\" formula=\"C42H82NO8P\">"));
		assertTrue(aWritten.contains("<Accession db=\"Lipid ID\" id=\"LMGP01010001\" />"));
		assertTrue(aWritten.contains("<p x=\"760.5851\" rt=\"12.5\" y=\"1500\" z=\"1\" s=\"M+H\" />"));
	}

	/**
	 * Lipid Quantitation: the MS scan chosen in Select MS Profiles (the profile types dialog, then
	 * experiment, sample, Full Scan, the scan, Map Target Mass Database), processed into a
	 * quantitation node, then Search Lipids on that node with the shipped default parameters.
	 */
	@Test
	public void lipidQuantitationFullScanSearch() throws Exception
	{
		Vector aRows = quantitationNodeSearched();
		// 184.07 has no lipid; 760.58 is PC(16:0/18:1) as [M+H]+.
		assertEquals(MESSAGES.toString(), 2, aRows.size());
		assertEquals("[760.58, 760.5851]", ((List) aRows.get(1)).subList(0, 2).toString());
		assertTrue(aRows.get(1).toString(), ((List) aRows.get(1)).contains("PC(16:0/18:1)"));
	}

	private static Vector itsQuantitationRows;

	/** The quantitation node's search of lipidQuantitationFullScanSearch, after its HTP results are loaded; its rows. */
	private static Vector quantitationNodeSearched() throws Exception
	{
		if (itsQuantitationRows != null)
			return itsQuantitationRows;
		System.setProperty("searchservice.htpDelayMs", "200");
		CountDownLatch aProcess = act("itsLipidQuantitationSelectMSProfilesAction");
		click(dialog(MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL")), "OK");
		Window aSelect = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof LipidQuantitationSelectMSProfilesDlg)
					return aWindow;
			return null;
		});
		onEdt(() -> {
			List<Component> aFields = components(aSelect, JTextComponent.class);
			((JTextComponent) aFields.get(0)).setText("E1");
			((JTextComponent) aFields.get(1)).setText("S1");
			return null;
		});
		click(aSelect, "Full Scan");
		tick(aSelect, "TwoScans_1");
		click(aSelect, ">>");
		AbstractButton aMap = (AbstractButton) field(aSelect, "itsMapTargetMassDatabaseButton");
		waitFor(() -> aMap.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aMap::doClick);
		click(dialog("Map Observed Target Masses VS Database Target Masses"), "OK");
		AbstractButton aOk = (AbstractButton) field(aSelect, "itsOkBtn");
		waitFor(() -> aOk.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aOk::doClick);
		await(aProcess);
		// Search Lipids is offered once the results of the high-throughput search that the
		// processing submits are loaded, from the menu, with the quantitation node selected.
		waitFor(() -> MESSAGES.toString().contains("high throughput search ID is 1") ? true : null);
		select("Full Scan_Pos");
		int aNode = onEdt(() -> ((LipidQuantitationTreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
				.getLipidQuantitationNodeNumber());
		select("E1");
		LipidQuantitationModule aModule = theTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
		for (int i = 0; i < 40 && onEdt(() -> aModule.getLipidQuantitationSearchResultsDataVector(aNode, "+").isEmpty()); i++)
		{
			javax.swing.JMenuItem aItem = onEdt(() -> (javax.swing.JMenuItem) theTopFrame.getFetchHTPResultsPMenu().getMenuComponent(0));
			CountDownLatch aFetch = new CountDownLatch(1);
			SwingUtilities.invokeLater(() -> {
				aItem.doClick();
				aFetch.countDown();
			});
			await(aFetch);
			Thread.sleep(500);
		}
		System.clearProperty("searchservice.htpDelayMs");
		select("Full Scan_Pos");
		CountDownLatch aSearch = act("itsLipidQuantitationSearchLipidsAction");
		click(dialog("Search Lipids"), "OK");
		await(aSearch);
		itsQuantitationRows = waitFor(() -> {
			Vector aFound = aModule.getLipidQuantitationSearchResultsDataVector(aNode, "+");
			return aFound.isEmpty() ? null : aFound;
		});
		return itsQuantitationRows;
	}

	/** Ticks the check box of theTable's cell as a click on it does: the dialogs count it on release. */
	private static Object clickCheckBox(JTable theTable, int theRow, int theColumn)
	{
		theTable.changeSelection(theRow, theColumn, false, false);
		theTable.setValueAt(Boolean.TRUE, theRow, theColumn);
		Rectangle aCell = theTable.getCellRect(theRow, theColumn, true);
		theTable.dispatchEvent(new MouseEvent(theTable, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				aCell.x + 2, aCell.y + 2, 1, false, MouseEvent.BUTTON1));
		return null;
	}

	/** Ticks the check box theText of a list of check boxes, as a click on it does. */
	private static void tick(Window theDialog, String theText) throws Exception
	{
		onEdt(() -> {
			for (Component aList : components(theDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
				{
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && theText.equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
	}




	/** Picks Positive polarity and ticks theIon in the positive mode list, as a click on it does. */
	private static void positiveIon(Window theDialog, String theIon) throws Exception
	{
		onEdt(() -> {
			for (Component aCombo : components(theDialog, JComboBox.class))
				for (int i = 0; i < ((JComboBox) aCombo).getItemCount(); i++)
					if (MenuBundle.getValue("POSITIVE").equals(String.valueOf(((JComboBox) aCombo).getItemAt(i))))
						((JComboBox) aCombo).setSelectedIndex(i);
			for (Component aList : components(theDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
				{
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && theIon.equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
	}

	/** Selects the project tree's node named theName, as a click on it does. */
	private static void select(String theName) throws Exception
	{
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			for (int i = 0; i < aTree.getRowCount(); i++)
				aTree.expandRow(i);
			for (int i = 0; i < aTree.getRowCount(); i++)
			{
				TreePath aPath = aTree.getPathForRow(i);
				if (theName.equals(String.valueOf(aPath.getLastPathComponent())))
				{
					aTree.setSelectionPath(aPath);
					return null;
				}
			}
			throw new AssertionError("no node " + theName);
		});
	}
}
