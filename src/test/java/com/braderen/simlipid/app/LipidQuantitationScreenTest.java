package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.gui.LipidQuantitationChartDialog;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.gui.LipidQuantitationSpecifySearchParametersDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

/**
 * Lipid quantitation as a user runs it from its menus, on two samples of two MS scans each
 * (Sample1 and Sample2: the [M+H]+ ions of PC 16:0/18:1, PC 16:0/18:2, PC 18:0/18:1, PE 16:0/18:1,
 * SM d18:1/16:0 and PC 18:0/20:4, the internal standard; Sample2's twice as intense): Select MS
 * Profiles builds the experiment E1 of the samples S1 and S2 and submits its high-throughput
 * search, whose results View > Load High Throughput Search Results loads.
 */
public class LipidQuantitationScreenTest
{
	/**
	 * One program serves every test in the class, so its searches, marks and alignments carry over
	 * from test to test; the flags below run shared steps only once.
	 */
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@BeforeClass
	public static void experimentSearched() throws Exception
	{
		// Set before the search is submitted and cleared after the class, in clearDelay.
		System.setProperty("searchservice.htpDelayMs", "200");
		for (String aName : new String[] { "Sample1", "Sample2" })
		{
			File aPeakList = new File(PROGRAM.getFolder(), aName + ".mzXML");
			Files.copy(new File(LipidQuantitationScreenTest.class.getResource("/peaklists/" + aName + ".mzXML").toURI()).toPath(), aPeakList.toPath());
			// The action starts first; choose and the clicks answer the windows it opens, and
			// await waits until it has finished.
			CountDownLatch aOpen = act("openMzXmlFilesAction");
			choose(aPeakList, null);
			Window aLoadScan = dialog("Load Scan");
			click(aLoadScan, "Select All");
			click(aLoadScan, "Load Scan");
			await(aOpen);
		}
		CountDownLatch aProcess = act("itsLipidQuantitationSelectMSProfilesAction");
		click(dialog(MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL")), "OK");
		Window aSelect = HtpSearchScreenTest.dialogOf(LipidQuantitationSelectMSProfilesDlg.class);
		click(aSelect, "Full Scan");
		for (int i = 1; i <= 2; i++)
		{
			String aSample = "S" + i;
			// For S2, only Sample2's profiles are offered: Sample1 is unticked and Sample2 ticked.
			if (i == 2)
			{
				tick(field(aSelect, "parentFileNameCheckBoxList"), "Sample1", false);
				tick(field(aSelect, "parentFileNameCheckBoxList"), "Sample2", true);
			}
			// The first text field is the experiment and the second the sample, so both samples go
			// into E1.
			onEdt(() -> {
				List<Component> aFields = components(aSelect, JTextComponent.class);
				((JTextComponent) aFields.get(0)).setText("E1");
				((JTextComponent) aFields.get(1)).setText(aSample);
				return null;
			});
			// SampleN_1 and SampleN_2 are the sample's two scans.
			tick(field(aSelect, "itsProfileCheckBoxList"), "Sample" + i + "_1", true);
			tick(field(aSelect, "itsProfileCheckBoxList"), "Sample" + i + "_2", true);
			click(aSelect, ">>");
		}
		AbstractButton aMap = (AbstractButton) field(aSelect, "itsMapTargetMassDatabaseButton");
		// The click opens a modal dialog, so it is posted once the button is enabled, and the next
		// line answers the dialog.
		waitFor(() -> aMap.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aMap::doClick);
		click(dialog("Map Observed Target Masses VS Database Target Masses"), "OK");
		AbstractButton aOk = (AbstractButton) field(aSelect, "itsOkBtn");
		waitFor(() -> aOk.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aOk::doClick);
		await(aProcess);
		// Results can be fetched only once the submitted search has its ID.
		waitFor(() -> MESSAGES.toString().contains("high throughput search ID is 1") ? true : null);
		HtpSearchScreenTest.select("E1");
		// Up to 40 fetches 500 ms apart; the loop does not fail on its own, and htpResultsLoaded
		// checks what was loaded.
		for (int i = 0; i < 40 && !onEdt(() -> isSearched()); i++)
		{
			// Read on the event thread, then clicked there; the latch opens once doClick returns.
			JMenuItem aItem = onEdt(() -> (JMenuItem) theTopFrame.getFetchHTPResultsPMenu().getMenuComponent(0));
			CountDownLatch aFetch = new CountDownLatch(1);
			SwingUtilities.invokeLater(() -> {
				aItem.doClick();
				aFetch.countDown();
			});
			await(aFetch);
			Thread.sleep(500);
		}
	}

	/** Whether every quantitation node has its search results. */
	private static boolean isSearched()
	{
		// With no quantitation nodes this is true, so the fetch loop stops and htpResultsLoaded
		// fails on the node count.
		for (LipidQuantitationTreeNode aNode : quantitationNodes())
			if (module().getLipidQuantitationSearchResultsDataVector(aNode.getLipidQuantitationNodeNumber(), "+").isEmpty())
				return false;
		return true;
	}

	@AfterClass
	public static void clearDelay()
	{
		System.clearProperty("searchservice.htpDelayMs");
	}

	/** The quantitation nodes of the tree (one a sample), in tree order; on the event thread. */
	private static List<LipidQuantitationTreeNode> quantitationNodes()
	{
		List<LipidQuantitationTreeNode> aNodes = new ArrayList<>();
		JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
		// Preorder gives S1's node before S2's, the order the tests index by.
		Enumeration aAll = ((DefaultMutableTreeNode) aTree.getModel().getRoot()).preorderEnumeration();
		while (aAll.hasMoreElements())
		{
			Object aNode = aAll.nextElement();
			if (aNode instanceof LipidQuantitationTreeNode)
				aNodes.add((LipidQuantitationTreeNode) aNode);
		}
		return aNodes;
	}

	private static LipidQuantitationModule module()
	{
		return theTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
	}

	/**
	 * The results of the quantitation HTP request, loaded from its menu with the experiment
	 * selected, stored for both samples' nodes, and their peak lists generated with them.
	 */
	@Test
	public void htpResultsLoaded() throws Exception
	{
		List<LipidQuantitationTreeNode> aNodes = onEdt(() -> quantitationNodes());
		assertEquals(MESSAGES.toString(), 2, aNodes.size());
		for (int i = 0; i < 2; i++)
		{
			int aNode = aNodes.get(i).getLipidQuantitationNodeNumber();
			Vector aRows = onEdt(() -> module().getLipidQuantitationSearchResultsDataVector(aNode, "+"));
			assertEquals(aRows.toString(), 6, aRows.size());
			// PC(16:0/18:1) at 760.5851, the sum of its two scans' intensities (S2's twice S1's).
			assertEquals("[760.5851, 760.5851, 0.0, " + 8400.0 * (i + 1) + "]", ((List) aRows.get(3)).subList(0, 4).toString());
			assertEquals("PC(16:0/18:1)", ((List) aRows.get(3)).get(8));
			Vector aPeaks = onEdt(() -> module().getLipidQuantitationPeaklistDataVector(aNode));
			assertEquals(aPeaks.toString(), 6, aPeaks.size());
		}
	}

	/**
	 * Test order is not fixed, so each test needing the generated peak list calls
	 * peakListGenerated, and this flag keeps it to one run.
	 */
	private static boolean isPeakListGenerated;

	/** Mark/Unmark/Edit Internal Standard of PC(18:0/20:4) in S1's node (amount 2), then Generate Peak List, run once. */
	private static void peakListGenerated() throws Exception
	{
		if (isPeakListGenerated)
			return;
		CountDownLatch aMark = nodeStandardMarking("PC(18:0/20:4)");
		Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		onEdt(() -> {
			((JTextComponent) field(aDialog, "itsAmountFloatField")).setText("2");
			return null;
		});
		click(aDialog, MenuBundle.getValue("MARK"));
		await(aMark);
		await(act("itsLipidQuantitationGeneratePeakListAction"));
		isPeakListGenerated = true;
	}

	/** Mark/Unmark/Edit Internal Standard of theLipid selected in the search results of S1's node. */
	private static CountDownLatch nodeStandardMarking(String theLipid) throws Exception
	{
		// Full Scan_Pos is S1's node; column 8 of its results holds the abbreviation.
		HtpSearchScreenTest.select("Full Scan_Pos");
		waitFor(() -> {
			JTable aFound = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
			for (int i = 0; i < aFound.getRowCount(); i++)
				if (theLipid.equals(aFound.getValueAt(i, 8)))
				{
					aFound.setRowSelectionInterval(i, i);
					return aFound;
				}
			return null;
		});
		return act("itsMarkUnmarkEditInternalStandardAction");
	}

	/** The peak list of S1's node after peakListGenerated: the quantities of the lipids against the standard. */
	@Test
	public void peakListWithTheStandard() throws Exception
	{
		peakListGenerated();
		int aNode = onEdt(() -> quantitationNodes().get(0).getLipidQuantitationNodeNumber());
		Vector aPeaks = onEdt(() -> module().getLipidQuantitationPeaklistDataVector(aNode));
		// Row 5 is PC(18:0/20:4), now the standard; column 13 shows its role.
		assertEquals(aPeaks.toString(), "Internal Standard", ((List) aPeaks.get(5)).get(13));
		// PC(16:0/18:1) in the first scan: 4000 against the standard's 6000, times its amount 2.
		Vector aRows = onEdt(() -> module().getMSQuantitationDataVector(aNode, new HashMap(), new HashMap(), false, false));
		// 4000 / 6000 = 0.6667, times the amount 2 = 1.3333.
		assertEquals(aRows.toString(), "[PC(16:0/18:1), Glycerophosphocholines [GP01], PC(16:0/18:1), PC 34:1, LMGP01010001, 760.5851, "
				+ "PC(18:0/20:4), 4000.0, 2.0, 0.6666666666666666, 1.3333333333333333]", ((List) aRows.get(3)).subList(2, 13).toString());
	}

	/**
	 * The scan nodes of S1's quantitation node carry their scans' names, as the Scan column of its
	 * Quantitation tab does, and the tab's Export writes a row per lipid with both scans' quantities,
	 * Sample Wise and Combined Samples.
	 */
	@Test
	public void quantitatedScansExported() throws Exception
	{
		peakListGenerated();
		assertEquals("[Sample1_Sample1_1_Rep1, Sample1_Sample1_2_Rep2]", onEdt(() -> Collections.list(quantitationNodes().get(0).children()).toString()));
		HtpSearchScreenTest.select("Full Scan_Pos");
		// The tab is reselected on each try until its table has rows.
		JTable aTable = waitFor(() -> {
			JTabbedPane aTabs = TopFrame.ACTIVE_FRAME.getTabbedPane();
			aTabs.setSelectedIndex(aTabs.indexOfTab(MenuBundle.getValue("QUANTITATION_LBL")));
			JTable aFound = TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTable();
			return aFound.getRowCount() == 0 ? null : aFound;
		});
		assertEquals("[Sample1_Sample1_1_Rep1, S1]", onEdt(() -> ((List) ((DefaultTableModel) aTable.getModel()).getDataVector().get(0)).subList(0, 2).toString()));
		for (String aSort : new String[] { "SAMPLE_WISE", "COMBINED_SAMPLES" })
		{
			File aFile = new File(PROGRAM.getFolder(), aSort + ".csv");
			CountDownLatch aDone = act("itsExportLipidQuantitationResultsAction");
			Window aDialog = dialog(MenuBundle.getValue("EXPORT_RESULTS"));
			onEdt(() -> {
				// Each box is offered both items; a box that is not editable keeps only an item
				// its list holds, so the format box ends on CSV and the sort box on aSort.
				for (Component aBox : components(aDialog, JComboBox.class))
					for (String aItem : new String[] { MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue(aSort) })
						((JComboBox) aBox).setSelectedItem(aItem);
				((JTextComponent) components(aDialog, JTextComponent.class).get(0)).setText(aFile.getPath());
				return null;
			});
			click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
			await(aDone);
			String aWritten = new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
			// The five lipids besides the standard; PC(16:0/18:1)'s intensity, normalized intensity,
			// relative quantity and relative intensity in each scan.
			assertEquals(aSort + ":\n" + aWritten, 5, aWritten.split("\nS1\t").length - 1);
			// 4400 / 6600 in the second scan gives the same 0.6667, and 66.6667 is that ratio
			// times 100.
			assertTrue(aSort + ":\n" + aWritten, aWritten.contains("\t760.5851\t") && aWritten.contains("\t4000.0\t0.6667\t1.3333\t66.6667\t4400.0\t0.6667\t1.3333\t66.6667\t"));
		}
		HtpSearchScreenTest.select("E1"); // off the node, whose next selection shows its search results again
	}

	/**
	 * Tools > Specify Lipid Quantitation Search Parameters: a positive mode tolerance of 0.02 saved
	 * with OK is the one the next opening shows.
	 */
	@Test
	public void searchParametersSaved() throws Exception
	{
		// The first pass saves 0.02; the second (null) only checks that the reopened dialog shows
		// it, then presses OK again.
		for (String aTolerance : new String[] { "0.02", null })
		{
			CountDownLatch aSpecify = act("lipidQuantitationSpecifySearchParametersAction");
			Window aDialog = HtpSearchScreenTest.dialogOf(LipidQuantitationSpecifySearchParametersDlg.class);
			JTextComponent aField = (JTextComponent) field(aDialog, "positiveIonErrorToleranceTextField");
			if (aTolerance != null)
				onEdt(() -> {
					aField.setText(aTolerance);
					return null;
				});
			else
				assertEquals("0.02", onEdt(() -> aField.getText()));
			click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
			await(aSpecify);
		}
	}

	/**
	 * Tools > Specify Lipid Quantitation Search Parameters: the mouse passing over the unticked
	 * positive mode Class box leaves the ticked classes ticked; a click on it ticks every class.
	 */
	@Test
	public void searchParametersKeepTheirClassesWhenTheMousePassesOverSelectAll() throws Exception
	{
		CountDownLatch aSpecify = act("lipidQuantitationSpecifySearchParametersAction");
		Window aDialog = HtpSearchScreenTest.dialogOf(LipidQuantitationSpecifySearchParametersDlg.class);
		AbstractButton aSelectAll = (AbstractButton) field(aDialog, "posIonModeSelectUnSelectClassCheckBox");
		JList aClasses = (JList) field(aDialog, "posIonModeClassCheckBoxList");
		// On the event thread in one go, so nothing between the counts can change the ticks.
		int[] aCounts = onEdt(() -> {
			int aTicked = count(aClasses, true);
			// Rollover set then cleared is the mouse passing over the box without a click.
			aSelectAll.getModel().setRollover(true);
			aSelectAll.getModel().setRollover(false);
			int aAfterRollover = count(aClasses, true);
			aSelectAll.doClick();
			return new int[] { aTicked, aAfterRollover, count(aClasses, true), count(aClasses, false) };
		});
		click(aDialog, MenuBundle.getValue("CANCEL"));
		await(aSpecify);
		// With no class ticked, the unchanged count after the rollover would prove nothing.
		assertTrue(aCounts[0] > 0);
		assertEquals(aCounts[0], aCounts[1]);
		// After the click, every enabled class is ticked.
		assertEquals(aCounts[3], aCounts[2]);
	}

	/** The ticked (theTicked) or else the enabled rows of the check box list theList. */
	private static int count(JList theList, boolean theTicked)
	{
		int aCount = 0;
		for (int i = 0; i < theList.getModel().getSize(); i++)
		{
			AbstractButton aBox = (AbstractButton) theList.getModel().getElementAt(i);
			if (theTicked ? aBox.isSelected() : aBox.isEnabled())
				aCount++;
		}
		return aCount;
	}

	/**
	 * Align Scans of the sample S1, then its Mark/Unmark/Edit Internal Standard of PC(18:0/20:4):
	 * the dialog shows the row's m/z, formula and class.
	 */
	@Test
	public void sampleStandardDialog() throws Exception
	{
		CountDownLatch aMark = sampleStandardMarking("PC(18:0/20:4)");
		Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		// 810.6007 is the m/z of PC(18:0/20:4), the standard in both samples.
		assertEquals("810.6007 | Glycerophospholipids [GP] | C46H84NO8P | Glycerophosphocholines [GP01]", onEdt(() -> ((JTextComponent) field(aDialog,
				"experimentalMzTextField")).getText() + " | " + ((JTextComponent) field(aDialog, "lipidCategoryStringField")).getText() + " | "
				+ ((JTextComponent) field(aDialog, "chemicalFormulaTextField")).getText() + " | "
				+ ((JTextComponent) field(aDialog, "lipidClassStringField")).getText()));
		click(aDialog, MenuBundle.getValue("CANCEL"));
		await(aMark);
	}

	/** Align Samples, then the experiment E1's Mark/Unmark/Edit Internal Standard of PC(18:0/20:4): the dialog shows its chemical formula. */
	@Test
	public void experimentStandardDialog() throws Exception
	{
		scansAligned();
		// The overload is called directly, so alignment runs again here and isSamplesAligned stays
		// as it was.
		samplesAligned("SUM");
		JTable aTable = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
		waitFor(() -> {
			for (int i = 0; i < aTable.getRowCount(); i++)
				if ("PC(18:0/20:4)".equals(aTable.getModel().getValueAt(i, 8)))
				{
					aTable.setRowSelectionInterval(i, i);
					return aTable;
				}
			return null;
		});
		CountDownLatch aMark = act("markUnmarkEditExperimentSearchResultInternalStandardAction");
		Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		assertEquals("C46H84NO8P", onEdt(() -> ((JTextComponent) field(aDialog, "chemicalFormulaTextField")).getText()));
		click(aDialog, MenuBundle.getValue("CANCEL"));
		await(aMark);
	}

	/** Align Scans, then Mark/Unmark/Edit Internal Standard of theLipid selected in the sample S1's search results. */
	private static CountDownLatch sampleStandardMarking(String theLipid) throws Exception
	{
		scansAligned();
		HtpSearchScreenTest.select("E1");
		// E1 first, so that selecting S1 is a change and shows S1's results again.
		HtpSearchScreenTest.select("S1");
		waitFor(() -> {
			JTable aFound = TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
			for (int i = 0; i < aFound.getRowCount(); i++)
				if (theLipid.equals(aFound.getModel().getValueAt(i, 13)))
				{
					aFound.setRowSelectionInterval(i, i);
					return aFound;
				}
			return null;
		});
		return act("markUnmarkEditSampleSearchResultInternalStandardAction");
	}

	/**
	 * Mark/Unmark/Edit Internal Standard of PC(16:0/18:1) in the sample S1's search results, then in
	 * S1's node, with an amount the dialog refuses (0), then Cancel: the row stays as it was (its
	 * hidden cell colour value not the standard's), so its next Mark/Unmark/Edit opens the dialog to
	 * mark it (no Save) again.
	 */
	@Test
	public void refusedStandardAmountCancelled() throws Exception
	{
		for (int aLevel = 0; aLevel < 2; aLevel++)
		{
			// Pass 0 works on the sample S1's results, pass 1 on S1's node.
			boolean isSample = aLevel == 0;
			CountDownLatch aMark = isSample ? sampleStandardMarking("PC(16:0/18:1)") : nodeStandardMarking("PC(16:0/18:1)");
			Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
			JTable aTable = isSample ? TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable()
					: TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
			// The hidden colour value is column 7 of the sample table and column 16 of the node
			// table.
			int aColour = isSample ? 7 : 16;
			Object aUnmarked = onEdt(() -> aTable.getModel().getValueAt(aTable.getSelectedRow(), aColour));
			// The refusal is waited for as a message beyond those already shown.
			int aShown = MESSAGES.size();
			onEdt(() -> {
				((JTextComponent) field(aDialog, isSample ? "amountDoubleField" : "itsAmountFloatField")).setText("0");
				return null;
			});
			click(aDialog, MenuBundle.getValue("MARK"));
			waitFor(() -> MESSAGES.size() > aShown ? true : null);
			click(aDialog, MenuBundle.getValue("CANCEL"));
			await(aMark);
			assertEquals(MESSAGES.toString(), aUnmarked, onEdt(() -> aTable.getModel().getValueAt(aTable.getSelectedRow(), aColour)));
			aMark = isSample ? sampleStandardMarking("PC(16:0/18:1)") : nodeStandardMarking("PC(16:0/18:1)");
			Window aAgain = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
			// No Save button means the dialog opened to mark the row, so the refused amount left
			// it unmarked.
			assertTrue(onEdt(() -> components(aAgain, AbstractButton.class).stream().noneMatch(aButton -> MenuBundle.getValue("SAVE").equals(((AbstractButton) aButton).getText()))));
			click(aAgain, MenuBundle.getValue("CANCEL"));
			await(aMark);
		}
	}

	/**
	 * Quantitation of the sample S1 against PC(18:0/20:4) marked as its standard (amount 5): its
	 * Quantitation tab shows each lipid's sample, abbreviation, class, formula, intensities over the
	 * two scans and relative quantity under those headers, and the status bar counts its rows.
	 */
	@Test
	public void sampleQuantitated() throws Exception
	{
		CountDownLatch aMark = sampleStandardMarking("PC(18:0/20:4)");
		Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		onEdt(() -> {
			((JTextComponent) field(aDialog, "amountDoubleField")).setText("5");
			return null;
		});
		click(aDialog, MenuBundle.getValue("MARK"));
		await(aMark);
		CountDownLatch aQuantitate = act("quantitationSampleSearchResultsAction");
		click(dialog(MenuBundle.getValue("QUANTITATION_LBL")), MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aQuantitate);
		JTable aTable = waitFor(() -> {
			JTabbedPane aTabs = TopFrame.ACTIVE_FRAME.getTabbedPane();
			// Once the Quantitation tab is selected, its first table is the one checked.
			return MenuBundle.getValue("QUANTITATION_LBL").equals(aTabs.getTitleAt(aTabs.getSelectedIndex()))
					? (JTable) components((Container) aTabs.getSelectedComponent(), JTable.class).get(0) : null;
		});
		// PC(16:0/18:1): 4000 + 4400 against the standard's 6000 + 6600, times 5.
		assertEquals("Sample Name=S1, Abbreviation/Common Name=PC(16:0/18:1), Class=Glycerophosphocholines [GP01], Formula=<html>[C42H82NO8P+H]<sup> 1+</sup></html>, "
				+ "Obs. Int.=8400.0, Corr. Int.=8400.0, Total Abundance=-1.0, Rel. Quant.=" + 8400.0 / 12600 * 5, onEdt(() -> {
					String aCells = "";
					for (int i = 0; i < aTable.getColumnCount(); i++)
						aCells += (i > 0 ? ", " : "") + aTable.getColumnName(i) + "=" + aTable.getValueAt(3, i);
					return aCells;
				}));
		// The row count is the label inside component 1 of the status bar.
		assertEquals(MSGBundle.getValue("NUMBER_OF_ROWS") + aTable.getRowCount(),
				onEdt(() -> ((JLabel) ((JPanel) theTopFrame.getStatusBar().getComponent(1)).getComponent(0)).getText()));
	}

	/** Plot Spectrum of the first scan's row on the Quantitation tab of S1's node: the chart of its lipids. */
	@Test
	public void quantitationSpectrumPlotted() throws Exception
	{
		HtpSearchScreenTest.select("Full Scan_Pos");
		JTable aTable = waitFor(() -> {
			JTabbedPane aTabs = TopFrame.ACTIVE_FRAME.getTabbedPane();
			aTabs.setSelectedIndex(aTabs.indexOfTab(MenuBundle.getValue("QUANTITATION_LBL")));
			JTable aFound = TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTable();
			if (aFound.getRowCount() == 0)
				return null;
			// Row 0 is the first scan's row, the one plotted.
			aFound.setRowSelectionInterval(0, 0);
			return aFound;
		});
		CountDownLatch aPlot = act("itsQuantitationPlotSpectrumAction");
		Window aChart = HtpSearchScreenTest.dialogOf(LipidQuantitationChartDialog.class);
		// One row per lipid, the six of the sample.
		assertEquals(MESSAGES.toString(), 6, (int) onEdt(() -> ((JTable) field(aChart, "itsLipidInfoTable")).getRowCount()));
		onEdt(() -> {
			// Disposed on the event thread, after which the plot action can finish.
			aChart.dispose();
			return null;
		});
		await(aPlot);
	}

	/**
	 * The quantitation spectrum's Update with a 60% intensity cut and the m/z range from 750, then
	 * Update with the range's default again: the peaks under the cut stay off the chart.
	 */
	@Test
	public void quantitationSpectrumKeepsItsIntensityCut() throws Exception
	{
		HtpSearchScreenTest.select("Full Scan_Pos");
		waitFor(() -> {
			JTabbedPane aTabs = TopFrame.ACTIVE_FRAME.getTabbedPane();
			aTabs.setSelectedIndex(aTabs.indexOfTab(MenuBundle.getValue("QUANTITATION_LBL")));
			JTable aFound = TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().getTable();
			if (aFound.getRowCount() == 0)
				return null;
			aFound.setRowSelectionInterval(0, 0);
			return aFound;
		});
		CountDownLatch aPlot = act("itsQuantitationPlotSpectrumAction");
		Window aChart = HtpSearchScreenTest.dialogOf(LipidQuantitationChartDialog.class);
		DoubleField aFrom = (DoubleField) field(aChart, "itsMZRangeRangeFromTxtField");
		onEdt(() -> {
			((IntegerField) field(aChart, "itsIntensityRangeTxtField")).setValue(60);
			aFrom.setValue(750);
			return null;
		});
		updated(aChart);
		onEdt(() -> {
			// The range goes back to its default and Update runs again; the 60% cut set earlier
			// must still apply.
			aFrom.setToDefaultValue();
			return null;
		});
		updated(aChart);
		// The cut is 60% of the chart's highest intensity, the same rule as the field set to 60.
		double aCut = (Double) field(aChart, "itsMaxIntensityValue") * 0.6;
		assertEquals(MESSAGES.toString(), "[]", onEdt(() -> {
			List<Double> aUnder = new ArrayList<>();
			XYPlot aPlotted = ((ChartPanel) components(aChart, ChartPanel.class).get(0)).getChart().getXYPlot();
			for (int i = 0; i < aPlotted.getDataset().getSeriesCount(); i++)
				for (int j = 0; j < aPlotted.getDataset().getItemCount(i); j++)
					if (aPlotted.getDataset().getYValue(i, j) > 0 && aPlotted.getDataset().getYValue(i, j) < aCut)
						aUnder.add(aPlotted.getDataset().getXValue(i, j));
			return aUnder;
		}).toString());
		onEdt(() -> {
			aChart.dispose();
			return null;
		});
		await(aPlot);
	}

	/** Update of theChart, as a user presses it; returns once its progress dialog has closed. */
	private static void updated(Window theChart) throws Exception
	{
		AbstractButton aUpdate = (AbstractButton) field(theChart, "itsUpdateButton");
		CountDownLatch aDone = new CountDownLatch(1);
		// If the progress dialog is modal, doClick returns only once it closes, and the latch
		// opens after that.
		SwingUtilities.invokeLater(() -> {
			aUpdate.doClick();
			aDone.countDown();
		});
		await(aDone);
	}

	/** The search results of S1's node shown by distinct chemical formula, then all again: the six lipids' rows. */
	@Test
	public void nodeViewOptions() throws Exception
	{
		HtpSearchScreenTest.select("Full Scan_Pos");
		JTable aTable = waitFor(() -> {
			JTable aFound = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
			return aFound.getRowCount() > 0 ? aFound : null;
		});
		// Each of the six lipids has its own formula, so both views show the same six rows.
		for (String aOption : new String[] { "SHOW_DISTINCT_CHEMICAL_FOMULA", "SHOW_ALL_LBL" })
		{
			AbstractButton aButton = onEdt(() -> {
				for (Component aFound : components(TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel(), AbstractButton.class))
					if (MenuBundle.getValue(aOption).equals(((AbstractButton) aFound).getText()))
						return (AbstractButton) aFound;
				return null;
			});
			CountDownLatch aDone = new CountDownLatch(1);
			SwingUtilities.invokeLater(() -> {
				aButton.doClick();
				aDone.countDown();
			});
			await(aDone);
			// Column 0 of the model holds each row's m/z, in ascending order.
			assertEquals(MESSAGES.toString(), "703.5748 718.5381 758.5695 760.5851 788.6164 810.6007", onEdt(() -> {
				String aMzs = "";
				for (int i = 0; i < aTable.getRowCount(); i++)
					aMzs += (i > 0 ? " " : "") + aTable.getModel().getValueAt(i, 0);
				return aMzs;
			}));
		}
	}

	private static boolean isScansAligned;

	/** Align Scans of the samples S1 and S2, run once for the tests that need it. */
	private static void scansAligned() throws Exception
	{
		// Once the flag is set, the loop does not run at all.
		for (int i = 1; i <= 2 && !isScansAligned; i++)
		{
			HtpSearchScreenTest.select("S" + i);
			CountDownLatch aAlign = act("lipidQuantitationScanAlignmentAction");
			Window aScans = dialog(MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT_DLG_TITLE"));
			// Only the first row's box is ticked; clickCheckBox runs on the event thread and
			// returns null to suit onEdt.
			onEdt(() -> clickCheckBox((JTable) components(aScans, JTable.class).get(0), 0));
			click(aScans, MenuBundle.getValue("DIALOG_BUTTON_OK"));
			await(aAlign);
		}
		isScansAligned = true;
	}

	private static boolean isSamplesAligned;

	/** Align Samples of the experiment E1 (S1 and S2), run once for the tests that need it. */
	private static void samplesAligned() throws Exception
	{
		scansAligned();
		if (isSamplesAligned)
			return;
		samplesAligned("SUM");
		isSamplesAligned = true;
	}

	/** Align Samples of the experiment E1 (S1 and S2) with theResponse (SUM or AVERAGE) across multiple scans. */
	private static void samplesAligned(String theResponse) throws Exception
	{
		HtpSearchScreenTest.select("E1");
		CountDownLatch aAlign = act("lipidQuantitationSampleAlignmentAction");
		Window aSamples = dialog(MenuBundle.getValue("LIPID_QUANTITATION_SAMPLE_ALIGNMENT_DLG_TITLE"));
		onEdt(() -> {
			JTable aTable = (JTable) components(aSamples, JTable.class).get(0);
			// Every sample row of E1 is ticked, S1's and S2's.
			for (int i = 0; i < aTable.getRowCount(); i++)
				clickCheckBox(aTable, i);
			return null;
		});
		// The response button is pressed before OK so the alignment uses it.
		click(aSamples, MenuBundle.getValue(theResponse));
		click(aSamples, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aAlign);
		// S1 and then E1, so E1's views are shown again with the new alignment.
		HtpSearchScreenTest.select("S1");
		HtpSearchScreenTest.select("E1");
	}

	/**
	 * Align Samples with Average: the experiment view and the sample S1's search results show
	 * PC(16:0/18:1) at the average of each sample's two scans (S1's 4000 and 4400, S2's twice
	 * those); then Align Samples with Sum again, as the other tests have it.
	 */
	@Test
	public void samplesAlignedAveraged() throws Exception
	{
		scansAligned();
		samplesAligned("AVERAGE");
		JTable aTable = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
		List aRow = waitFor(() -> aTable.getRowCount() == 6 ? (List) ((DefaultTableModel) aTable.getModel()).getDataVector().get(3) : null);
		// (4000 + 4400) / 2 = 4200 for S1; S2's twice that is 8400.
		assertEquals("[PC(16:0/18:1), 4200.0, 8400.0]", Arrays.asList(aRow.get(8), aRow.get(13), aRow.get(17)).toString());
		HtpSearchScreenTest.select("S1");
		assertEquals("PC(16:0/18:1) [4200.0, 4200.0]", sampleResponses());
		// Later tests may find isSamplesAligned already set and expect sums, so Sum is restored
		// here.
		samplesAligned("SUM");
	}

	/**
	 * Average, then Sum, on the sample S1's search results after Align Scans: PC(16:0/18:1) shows
	 * the average of its two scans' intensities (4000 and 4400), then their sum again, and the
	 * Updating Results progress closes each time.
	 */
	@Test
	public void sampleResponseSwapped() throws Exception
	{
		scansAligned();
		HtpSearchScreenTest.select("E1");
		HtpSearchScreenTest.select("S1");
		for (String[] aOption : new String[][] { { "AVERAGE", "PC(16:0/18:1) [4200.0, 4200.0]" }, { "SUM", "PC(16:0/18:1) [8400.0, 8400.0]" } })
		{
			AbstractButton aButton = waitFor(() -> {
				for (Component aFound : components(TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel(), AbstractButton.class))
					if (MenuBundle.getValue(aOption[0]).equals(((AbstractButton) aFound).getText()) && aFound.isEnabled())
						return (AbstractButton) aFound;
				return null;
			});
			SwingUtilities.invokeLater(aButton::doClick);
			// Selected is not enough: the Updating Results progress must have closed before the
			// rows are read.
			waitFor(() -> aButton.isSelected() && !dialogShown(MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE")) ? true : null);
			assertEquals(aOption[0], aOption[1], sampleResponses());
		}
	}

	/** The abbreviation and the observed and corrected intensity of the sample search results' fourth row, once shown. */
	private static String sampleResponses() throws Exception
	{
		JTable aTable = TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
		// Columns 19 and 20 of row 3 hold the observed and corrected intensity.
		return waitFor(() -> aTable.getRowCount() == 6 ? aTable.getModel().getValueAt(3, 13) + " " + ((List) ((DefaultTableModel) aTable.getModel())
				.getDataVector().get(3)).subList(19, 21) : null);
	}

	/** Whether a dialog titled theTitle shows; on the event thread. */
	static boolean dialogShown(String theTitle)
	{
		// Disposed windows stay in getWindows, so only a showing dialog counts.
		for (Window aWindow : Window.getWindows())
			if (aWindow.isShowing() && aWindow instanceof JDialog && theTitle.equals(((JDialog) aWindow).getTitle()))
				return true;
		return false;
	}

	/** The experiment view after Align Samples: a row per lipid with both samples' responses, then (Show All) a row per sample. */
	@Test
	public void experimentAligned() throws Exception
	{
		samplesAligned();
		JTable aTable = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
		// S2's 16800 is twice S1's 8400.
		Vector aRows = waitFor(() -> aTable.getRowCount() == 6 ? ((DefaultTableModel) aTable.getModel()).getDataVector() : null);
		// PC(16:0/18:1): S1's observed and corrected intensity, then S2's.
		assertEquals("[PC(16:0/18:1), 8400.0, 8400.0, 16800.0, 16800.0]", Arrays.asList(((List) aRows.get(3)).get(8), ((List) aRows.get(3)).get(13),
				((List) aRows.get(3)).get(14), ((List) aRows.get(3)).get(17), ((List) aRows.get(3)).get(18)).toString());
		AbstractButton aShowAll = waitFor(() -> {
			for (Component aButton : components(TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel(), AbstractButton.class))
				if (MenuBundle.getValue("SHOW_ALL_LBL").equals(((AbstractButton) aButton).getText()) && aButton.isEnabled())
					return (AbstractButton) aButton;
			return null;
		});
		CountDownLatch aShow = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			aShowAll.doClick();
			aShow.countDown();
		});
		await(aShow);
		// Show All gives 12 rows, two for each of the six lipids; row 7 is PC(16:0/18:1)'s second
		// row, S2's.
		Vector aAll = waitFor(() -> aTable.getRowCount() == 12 ? ((DefaultTableModel) aTable.getModel()).getDataVector() : null);
		// subList(0, 1) without its "]" gives "[PC(16:0/18:1)", and the rest is appended to it.
		assertEquals("[PC(16:0/18:1), S2, 16800.0]", ((List) aAll.get(7)).subList(0, 1) .toString().replace("]", "") + ", "
				+ ((List) aAll.get(7)).get(6) + ", " + ((List) aAll.get(7)).get(7) + "]");
	}

	/** File > Export Results of the search results and peak list of S1's node, and of the sample S1 and experiment E1 views, as CSV. */
	@Test
	public void exportsWritten() throws Exception
	{
		samplesAligned();
		// Each export's row of PC(16:0/18:1) (S1's responses, and S2's in the experiment's).
		for (String[] aExport : new String[][] { { "Full Scan_Pos", "itsExportAction", "760.5851\t760.5851\t\t8400.0\tGlycerophosphocholines [GP01]" },
				{ "Full Scan_Pos", "itsExportLipidQuantitationPeakListResultsAction", "760.5851\t760.5851\t\tGlycerophosphocholines [GP01]\t[C42H82NO8P+H] 1+\tPC(16:0/18:1)" },
				{ "S1", "itsExportAction", "PC(16:0/18:1)\t 34:1\tPC(16:0/18:1)\tPC 34:1\t[C42H82NO8P+H] 1+\tGlycerophosphocholines [GP01]\t8400.0\t8400.0" },
				{ "E1", "itsExportAction", "PC(16:0/18:1)\t 34:1\tGlycerophosphocholines [GP01]\t\t\t8400.0\t8400.0\t-1.0\t-1.0\t16800.0\t16800.0" } })
		{
			HtpSearchScreenTest.select(aExport[0]);
			// The peak list export works only from the Isotopic Peak Lists tab.
			if (aExport[1].contains("PeakList")) // its tab, where its Export is
				onEdt(() -> {
					JTabbedPane aTabs = TopFrame.ACTIVE_FRAME.getTabbedPane();
					aTabs.setSelectedIndex(aTabs.indexOfTab(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB")));
					return null;
				});
			// The file name joins the view and the action, with spaces replaced, so no two exports
			// share a file.
			File aFile = new File(PROGRAM.getFolder(), aExport[0].replace(' ', '_') + aExport[1] + ".csv");
			CountDownLatch aDone = act(aExport[1]);
			Window aDialog = dialog(MenuBundle.getValue("EXPORT_RESULTS"));
			// Only some export dialogs have Select All; it is clicked where it is shown.
			for (Component aButton : components(aDialog, AbstractButton.class))
				if (MenuBundle.getValue("SELECT_ALL_LBL").equals(((AbstractButton) aButton).getText()))
					click(aDialog, MenuBundle.getValue("SELECT_ALL_LBL"));
			onEdt(() -> {
				((JComboBox) components(aDialog, JComboBox.class).get(0)).setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
				// Every row of each table in the dialog has its first-column box ticked.
				for (Component aTable : components(aDialog, JTable.class))
					for (int i = 0; i < ((JTable) aTable).getRowCount(); i++)
						((JTable) aTable).setValueAt(Boolean.TRUE, i, 0);
				((JTextComponent) components(aDialog, JTextComponent.class).get(0)).setText(aFile.getPath());
				return null;
			});
			click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
			await(aDone);
			String aWritten = new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
			// The leading newline makes the expected row start a line of the file.
			assertTrue(aExport[1] + " of " + aExport[0] + ":\n" + aWritten, aWritten.contains("\n" + aExport[2]));
		}
	}

	/** Ticks the check box of theTable's row as a click on it does: the dialogs count it on release. */
	private static Object clickCheckBox(JTable theTable, int theRow)
	{
		theTable.changeSelection(theRow, 0, false, false);
		// The value is set before the release, since the dialogs count the tick only on the
		// release, not on the value change.
		theTable.setValueAt(Boolean.TRUE, theRow, 0);
		Rectangle aCell = theTable.getCellRect(theRow, 0, true);
		// The release lands 2 pixels inside the cell, so it hits the check box cell, not its
		// border.
		theTable.dispatchEvent(new MouseEvent(theTable, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, aCell.x + 2, aCell.y + 2, 1, false,
				MouseEvent.BUTTON1));
		return null;
	}

	/** Ticks (or unticks) the check box theText of theList of check boxes once it shows, as a click on it does. */
	private static void tick(Object theList, String theText, boolean theTicked) throws Exception
	{
		// The list may fill after the dialog shows, so this waits for the box; the tick is then
		// set on the event thread.
		AbstractButton aBox = waitFor(() -> {
			for (int i = 0; i < ((JList) theList).getModel().getSize(); i++)
				if (theText.equals(((AbstractButton) ((JList) theList).getModel().getElementAt(i)).getText()))
					return (AbstractButton) ((JList) theList).getModel().getElementAt(i);
			return null;
		});
		onEdt(() -> {
			aBox.setSelected(theTicked);
			return null;
		});
	}
}
