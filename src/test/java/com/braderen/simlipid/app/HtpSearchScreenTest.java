package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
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
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.gui.CheckBoxHeader;
import com.braderen.simlipid.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.gui.HTPLipidSearchDlg;
import com.braderen.simlipid.gui.HTPSelectProfilesDlg;

/**
 * A high-throughput lipid search as a user runs it: two peak lists loaded by File > Open (the
 * mzXML file of an MS and an MS/MS scan under two names), Analyze > High Throughput Lipid Search >
 * Other data on both (all rows ticked by their header, the MS and MS/MS search the dialog offers,
 * Positive, [M+H]), its results asked for at once (shown as not ready, nothing stored), View >
 * High Throughput Search Status until the job is completed, then View > Load High Throughput
 * Search Results, read back as the MS and MS/MS search results views read them, and its HTP
 * report written.
 */
public class HtpSearchScreenTest
{
	/**
	 * One program serves all tests of the class; the search is run once by searched() and its
	 * results shared.
	 */
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@AfterClass
	public static void clearDelay()
	{
		// System properties are JVM-wide; the delay is cleared so it does not carry into later
		// test classes.
		System.clearProperty("searchservice.htpDelayMs");
	}

	@Test
	public void htpSearchOfTwoPeakLists() throws Exception
	{
		searched();

		// Analyze > Generate HTP Report of both peak lists' scans, as Excel in the working folder's Output.
		File aFolder = new File(PROGRAM.getFolder(), "Output");
		// Only messages shown after this count are searched for the export message.
		int aShown = MESSAGES.size();
		report(aFolder);
		// report does not wait for the export, so the export message is waited for here.
		waitFor(() -> MESSAGES.subList(aShown, MESSAGES.size()).contains(MSGBundle.getValue("RESULTS_EXPORTED")) ? true : null);
		try (Workbook aReport = WorkbookFactory.create(new File(aFolder, "Report_1/Report_1_MS.xls")))
		{
			Row aHit = aReport.getSheetAt(0).getRow(6);
			assertEquals("760.58 PC(16:0/18:1) PC 34:1", aHit.getCell(1) + " " + aHit.getCell(5) + " " + aHit.getCell(7));
		}
		// The MS/MS sheet's Chemical Composition: the ion's formula.
		try (Workbook aReport = WorkbookFactory.create(new File(aFolder, "Report_1/Report_1_MSMS.xls")))
		{
			StringBuilder aCells = new StringBuilder();
			// Every cell is closed by '|', so the check below matches a whole cell.
			aReport.getSheetAt(0).forEach(aRow -> aRow.forEach(aCell -> aCells.append(aCell).append('|')));
			assertTrue(aCells.toString(), aCells.toString().contains("|[C42H82NO8P+H] 1+|"));
		}
	}

	/**
	 * Compare Results > Multiple Data Sets: the MS scans of both peak lists searched by the HTP
	 * search as one set, exported as CSV: the hit of both scans side by side.
	 */
	@Test
	public void multipleDataSetsCompared() throws Exception
	{
		searched();
		File aFile = new File(PROGRAM.getFolder(), "Sets.csv");
		CountDownLatch aCompare = act("exportMsAndMsmsSetsResultsAction");
		Window aDialog = dialog(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS_DLG_TITLE"));
		// The dialog's fields are set through their private names, so those names must stay as
		// they are.
		onEdt(() -> {
			((JComboBox) field(aDialog, "itsSelectedProfileOneComboBx")).setSelectedItem("PeakListA");
			((JComboBox) field(aDialog, "itsSelectedProfileOneScanComboBx")).setSelectedItem("PeakListA_1");
			((JComboBox) field(aDialog, "itsSelectedProfileTwoComboBx")).setSelectedItem("PeakListB");
			((JComboBox) field(aDialog, "itsSelectedProfileTwoScanComboBx")).setSelectedItem("PeakListB_1");
			((AbstractButton) field(aDialog, "itsAddButton")).doClick();
			((JComboBox) field(aDialog, "itsFileExtensionComboBox")).setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
			((JTextComponent) field(aDialog, "itsFileChooserTextField")).setText(aFile.getPath());
			return null;
		});
		click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aCompare);
		String aWritten = new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
		// The set's two scans, then the lipid found in both, between the first scan's peak and the second's.
		String[] aLines = aWritten.split("\n");
		assertTrue(MESSAGES + aWritten, aLines[0].startsWith("PeakListA@PeakListA_1\t") && aLines[0].contains("\tPeakListB@PeakListB_1\t"));
		assertTrue(aLines[2], aLines[2].startsWith("760.58\t0.0051\t100.0\t[M+H] 1+\tLMGP01010001\tC42H82NO8P\tPC(16:0/18:1)\t"));
		// The scans' columns end the line: the second scan's m/z, error, intensity and ion follow
		// the lipid's chain numbers 34 and 1.
		assertTrue(aLines[2], aLines[2].endsWith("\t34\t1\t760.58\t0.0051\t100.0\t[M+H] 1+\t"));
	}

	/**
	 * View > High Throughput Search Status of a job sent, with the project's node, and then the
	 * node under it, selected: the status shows.
	 */
	@Test
	public void statusShownWithTheProjectNodeSelected() throws Exception
	{
		// A second search is sent here, after the one searched() sent.
		searched();
		select("PeakListA_1");
		CountDownLatch aSearch = act("itsHTPOthersFileSearchAction");
		Window aSelect = dialogOf(HTPSelectProfilesDlg.class);
		tickAll(aSelect);
		click(aSelect, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		Window aDialog = dialogOf(HTPLipidSearchDlg.class);
		tickAll(aDialog);
		positiveIon(aDialog, "[M+H]");
		click(aDialog, MenuBundle.getValue("SEARCH_LBL"));
		await(aSearch);
		// Row 0 is the project node; row 1 is the node under it.
		for (int aRow = 0; aRow < 2; aRow++)
		{
			int aSelected = aRow;
			onEdt(() -> {
				theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionRow(aSelected);
				return null;
			});
			act("itsFetchHTPSearchStatusAction");
			click(dialog(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE")), MenuBundle.getValue("DIALOG_BUTTON_OK"));
		}
	}

	/** Analyze > Generate HTP Report of all searched peak lists' profiles, as Excel in theFolder. */
	public static void report(File theFolder) throws Exception
	{
		// The action's latch is not awaited; callers wait for the export message instead.
		act("itsHighThroughputGenerateReportAction");
		Window aParents = dialogOf(GenerateReportHTPSelectParentsDlg.class);
		tickAll(aParents);
		click(aParents, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		Window aProfiles = dialogOf(GenerateReportHTPSelectProfilesDlg.class);
		tickAll(aProfiles);
		onEdt(() -> {
			((JTextComponent) field(aProfiles, "itsFileChooserTextField")).setText(theFolder.getPath());
			return null;
		});
		click(aProfiles, MenuBundle.getValue("DIALOG_BUTTON_OK"));
	}

	private static boolean isSearched;

	/**
	 * Both peak lists loaded and searched by the HTP search, its results asked for before and after
	 * the job is done and read back; run once for the tests that need its results.
	 */
	private static void searched() throws Exception
	{
		// It runs in whichever test comes first, before that test sends any search of its own, so
		// loadResults finds this search as the only item of the results menu.
		if (isSearched)
			return;
		isSearched = true;
		for (String aName : Arrays.asList("PeakListA", "PeakListB"))
		{
			File aPeakList = new File(PROGRAM.getFolder(), aName + ".mzXML");
			// The same resource file is copied under two names, giving two peak lists with equal
			// scans.
			Files.copy(new File(HtpSearchScreenTest.class.getResource("/peaklists/TwoScans.mzXML").toURI()).toPath(), aPeakList.toPath());
			CountDownLatch aOpen = act("openMzXmlFilesAction");
			choose(aPeakList, null);
			Window aLoadScan = dialog("Load Scan");
			click(aLoadScan, "Select All");
			click(aLoadScan, "Load Scan");
			await(aOpen);
		}
		// The job's delay in milliseconds; the results asked for right after the submit are
		// expected to be still in progress.
		System.setProperty("searchservice.htpDelayMs", "1500");
		// The peak lists' scans: A's MS and MS/MS scan, then B's.
		select("PeakListA_1");
		// Profiles aFirst to aFirst + 3 are A's MS, A's MS/MS, B's MS and B's MS/MS scans; they
		// must be numbered consecutively.
		int aFirst = onEdt(() -> ((com.braderen.simlipid.data.ProfileTreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
				.getProfileNumber());

		CountDownLatch aSearch = act("itsHTPOthersFileSearchAction");
		Window aSelect = dialogOf(HTPSelectProfilesDlg.class);
		tickAll(aSelect);
		click(aSelect, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		Window aDialog = dialogOf(HTPLipidSearchDlg.class);
		// The rows come unticked, as the count of the ticked ones says.
		assertTrue(text(aDialog).contains(": 0/4"));
		// tickAll returns the rows ticked before its click, which must be none.
		assertEquals(0, (int) tickAll(aDialog));
		assertTrue(MESSAGES.toString(), text(aDialog).contains(": 4/4"));
		positiveIon(aDialog, "[M+H]");
		click(aDialog, MenuBundle.getValue("SEARCH_LBL"));
		await(aSearch);
		// The submit message is kept for the failure text below.
		String aSubmitted = MESSAGES.get(MESSAGES.size() - 1);

		// Results asked for before the job is done: the program shows the server's status and stores nothing.
		loadResults();
		assertTrue(MESSAGES.toString(), MESSAGES.get(MESSAGES.size() - 1).contains("in progress"));
		assertEquals(0, rows(aFirst).size());

		select("PeakListA_1");
		String aStatus = "";
		for (int i = 0; i < 30 && !aStatus.contains("Completed"); i++)
		{
			Thread.sleep(500);
			act("itsFetchHTPSearchStatusAction");
			Window aStatusDialog = dialog(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE"));
			aStatus = onEdt(() -> ((JEditorPane) components(aStatusDialog, JEditorPane.class).get(0)).getDocument().getText(0,
					((JEditorPane) components(aStatusDialog, JEditorPane.class).get(0)).getDocument().getLength()));
			click(aStatusDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		}
		assertTrue(aSubmitted + " / " + aStatus, aStatus.contains("Completed"));

		loadResults();
		// 184.07 has no lipid; 760.58 is PC(16:0/18:1) as [M+H]+, in both peak lists' MS scans.
		// The rows may land just after the message; they are waited for.
		for (int aProfile : new int[] { aFirst, aFirst + 2 })
		{
			// Null means no rows yet, and waitFor retries until rows appear.
			Vector aRows = waitFor(() -> {
				Vector aFound = theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfile, "mzXML");
				return aFound.isEmpty() ? null : aFound;
			});
			assertEquals(MESSAGES.toString(), 2, aRows.size());
			// Column 0 is the peak's m/z, column 1 the lipid's, and column 5 the lipid's name.
			assertEquals(Arrays.asList("760.58", "760.5851"), ((List) aRows.get(1)).subList(0, 2));
			assertEquals("PC(16:0/18:1)", ((List) aRows.get(1)).get(5));
		}
		// The MS/MS scans' fragments: PC(16:0/18:1) first, as the MS/MS search results view reads it.
		for (int aProfile : new int[] { aFirst + 1, aFirst + 3 })
		{
			Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(aProfile));
			// Row 0 of the MS/MS results is rank "1" with the lipid's id.
			assertEquals(aRows.toString(), Arrays.asList("1", "LMGP01010001"), ((List) aRows.get(0)).subList(0, 2));
		}
	}

	private static Vector rows(int theProfile) throws Exception
	{
		return onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(theProfile, "mzXML"));
	}

	/** View > Load High Throughput Search Results, the item of the one search sent. */
	private static void loadResults() throws Exception
	{
		int aMessages = MESSAGES.size();
		JMenuItem aItem = onEdt(() -> (JMenuItem) theTopFrame.getFetchHTPResultsPMenu().getMenuComponent(0));
		SwingUtilities.invokeLater(aItem::doClick);
		// The click's result is the message that follows it; the wait ends once one more message
		// is shown.
		waitFor(() -> MESSAGES.size() > aMessages ? true : null);
	}

	/**
	 * All labels of the window, one per line, so counts such as ": 4/4" can be found.
	 */
	private static String text(Window theWindow) throws Exception
	{
		return onEdt(() -> {
			StringBuilder aText = new StringBuilder();
			for (Component aLabel : components(theWindow, javax.swing.JLabel.class))
				aText.append(((javax.swing.JLabel) aLabel).getText()).append('\n');
			return aText.toString();
		});
	}

	static Window dialogOf(Class<?> theClass) throws Exception
	{
		// The first showing window of theClass; waitFor retries while none is.
		return waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && theClass.isInstance(aWindow))
					return aWindow;
			return null;
		});
	}

	/** Ticks every row by the check box of the table's header, as a click on it does; returns the rows ticked before. */
	static Integer tickAll(Window theDialog) throws Exception
	{
		return onEdt(() -> {
			int aTicked = 0;
			for (Component aTable : components(theDialog, JTable.class))
				for (int i = 0; i < ((JTable) aTable).getColumnCount(); i++)
				{
					TableColumn aColumn = ((JTable) aTable).getColumnModel().getColumn(i);
					// Only columns whose header is a CheckBoxHeader are counted and clicked.
					if (!(aColumn.getHeaderRenderer() instanceof CheckBoxHeader))
						continue;
					// Ticks are counted before the header click, so the count gives the state the
					// dialog opened with.
					for (int aRow = 0; aRow < ((JTable) aTable).getRowCount(); aRow++)
						aTicked += Boolean.TRUE.equals(((JTable) aTable).getValueAt(aRow, i)) ? 1 : 0;
					((CheckBoxHeader) aColumn.getHeaderRenderer()).doClick();
				}
			return aTicked;
		});
	}

	/** Picks Positive polarity and ticks theIon in the positive mode list, as a click on it does. */
	public static void positiveIon(Window theDialog, String theIon) throws Exception
	{
		onEdt(() -> {
			// Every combo box that offers Positive gets it selected.
			for (Component aCombo : components(theDialog, JComboBox.class))
				for (int i = 0; i < ((JComboBox) aCombo).getItemCount(); i++)
					if (MenuBundle.getValue("POSITIVE").equals(String.valueOf(((JComboBox) aCombo).getItemAt(i))))
						((JComboBox) aCombo).setSelectedIndex(i);
			// Boxes are only ever ticked here, never unticked.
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
	static void select(String theName) throws Exception
	{
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			// Rows are expanded in order against the live row count, so nodes shown by an earlier
			// expansion are expanded too.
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
			// Fails the test when no row carries that name.
			throw new AssertionError("no node " + theName);
		});
	}
}
