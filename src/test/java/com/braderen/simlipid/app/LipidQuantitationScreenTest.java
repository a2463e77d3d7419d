package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.gui.LipidQuantitationSpecifySearchParametersDlg;

/**
 * Lipid quantitation as a user runs it from its menus, on two samples of two MS scans each
 * (Sample1 and Sample2: the [M+H]+ ions of PC 16:0/18:1, PC 16:0/18:2, PC 18:0/18:1, PE 16:0/18:1,
 * SM d18:1/16:0 and PC 18:0/20:4, the internal standard; Sample2's twice as intense): Select MS
 * Profiles builds the experiment E1 of the samples S1 and S2 and submits its high-throughput
 * search, whose results View > Load High Throughput Search Results loads.
 */
public class LipidQuantitationScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@BeforeClass
	public static void experimentSearched() throws Exception
	{
		System.setProperty("searchservice.htpDelayMs", "200");
		for (String aName : new String[] { "Sample1", "Sample2" })
		{
			File aPeakList = new File(PROGRAM.getFolder(), aName + ".mzXML");
			Files.copy(new File(LipidQuantitationScreenTest.class.getResource("/peaklists/" + aName + ".mzXML").toURI()).toPath(), aPeakList.toPath());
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
			if (i == 2)
			{
				tick(field(aSelect, "parentFileNameCheckBoxList"), "Sample1", false);
				tick(field(aSelect, "parentFileNameCheckBoxList"), "Sample2", true);
			}
			onEdt(() -> {
				List<Component> aFields = components(aSelect, JTextComponent.class);
				((JTextComponent) aFields.get(0)).setText("E1");
				((JTextComponent) aFields.get(1)).setText(aSample);
				return null;
			});
			tick(field(aSelect, "itsProfileCheckBoxList"), "Sample" + i + "_1", true);
			tick(field(aSelect, "itsProfileCheckBoxList"), "Sample" + i + "_2", true);
			click(aSelect, ">>");
		}
		AbstractButton aMap = (AbstractButton) field(aSelect, "itsMapTargetMassDatabaseButton");
		waitFor(() -> aMap.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aMap::doClick);
		click(dialog("Map Observed Target Masses VS Database Target Masses"), "OK");
		AbstractButton aOk = (AbstractButton) field(aSelect, "itsOkBtn");
		waitFor(() -> aOk.isEnabled() ? true : null);
		SwingUtilities.invokeLater(aOk::doClick);
		await(aProcess);
		waitFor(() -> MESSAGES.toString().contains("high throughput search ID is 1") ? true : null);
		HtpSearchScreenTest.select("E1");
		for (int i = 0; i < 40 && !onEdt(() -> isSearched()); i++)
		{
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
	 * Mark/Unmark/Edit Internal Standard of PC(18:0/20:4) in S1's node (amount 2), then Generate
	 * Peak List: the peak list's quantities of the lipids against the standard.
	 */
	@Test
	public void peakListWithTheStandard() throws Exception
	{
		HtpSearchScreenTest.select("Full Scan_Pos");
		JTable aTable = waitFor(() -> {
			JTable aFound = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
			for (int i = 0; i < aFound.getRowCount(); i++)
				if ("PC(18:0/20:4)".equals(aFound.getValueAt(i, 8)))
				{
					aFound.setRowSelectionInterval(i, i);
					return aFound;
				}
			return null;
		});
		CountDownLatch aMark = act("itsMarkUnmarkEditInternalStandardAction");
		Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		onEdt(() -> {
			((JTextComponent) field(aDialog, "itsAmountFloatField")).setText("2");
			return null;
		});
		click(aDialog, MenuBundle.getValue("MARK"));
		await(aMark);
		await(act("itsLipidQuantitationGeneratePeakListAction"));
		int aNode = onEdt(() -> quantitationNodes().get(0).getLipidQuantitationNodeNumber());
		Vector aPeaks = onEdt(() -> module().getLipidQuantitationPeaklistDataVector(aNode));
		assertEquals(aPeaks.toString(), "Internal Standard", ((List) aPeaks.get(5)).get(13));
		// PC(16:0/18:1) in the first scan: 4000 against the standard's 6000, times its amount 2.
		Vector aRows = onEdt(() -> module().getMSQuantitationDataVector(aNode, new HashMap(), new HashMap(), false, false));
		assertEquals(aRows.toString(), "[PC(16:0/18:1), Glycerophosphocholines [GP01], PC(16:0/18:1), PC 34:1, LMGP01010001, 760.5851, "
				+ "PC(18:0/20:4), 4000.0, 2.0, 0.6666666666666666, 1.3333333333333333, ]", ((List) aRows.get(3)).subList(2, 14).toString());
	}

	/**
	 * Tools > Specify Lipid Quantitation Search Parameters: a positive mode tolerance of 0.02 saved
	 * with OK is the one the next opening shows.
	 */
	@Test
	public void searchParametersSaved() throws Exception
	{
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
	 * Align Scans of the sample S1, then its Mark/Unmark/Edit Internal Standard of PC(18:0/20:4):
	 * the dialog shows the row's m/z, formula and class.
	 */
	@Test
	public void sampleStandardDialog() throws Exception
	{
		HtpSearchScreenTest.select("S1");
		CountDownLatch aAlign = act("lipidQuantitationScanAlignmentAction");
		Window aScans = dialog(MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT_DLG_TITLE"));
		onEdt(() -> {
			JTable aTable = (JTable) components(aScans, JTable.class).get(0);
			aTable.changeSelection(0, 0, false, false);
			aTable.setValueAt(Boolean.TRUE, 0, 0);
			Rectangle aCell = aTable.getCellRect(0, 0, true);
			aTable.dispatchEvent(new MouseEvent(aTable, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, aCell.x + 2, aCell.y + 2, 1, false,
					MouseEvent.BUTTON1));
			return null;
		});
		click(aScans, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aAlign);
		HtpSearchScreenTest.select("E1");
		HtpSearchScreenTest.select("S1");
		JTable aTable = waitFor(() -> {
			JTable aFound = TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
			for (int i = 0; i < aFound.getRowCount(); i++)
				if ("PC(18:0/20:4)".equals(aFound.getModel().getValueAt(i, 13)))
				{
					aFound.setRowSelectionInterval(i, i);
					return aFound;
				}
			return null;
		});
		CountDownLatch aMark = act("markUnmarkEditSampleSearchResultInternalStandardAction");
		Window aDialog = dialog(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		assertEquals("810.6007 | Glycerophospholipids [GP] | C46H84NO8P | Glycerophosphocholines [GP01]", onEdt(() -> ((JTextComponent) field(aDialog,
				"experimentalMzTextField")).getText() + " | " + ((JTextComponent) field(aDialog, "lipidCategoryStringField")).getText() + " | "
				+ ((JTextComponent) field(aDialog, "chemicalFormulaTextField")).getText() + " | "
				+ ((JTextComponent) field(aDialog, "lipidClassStringField")).getText()));
		click(aDialog, MenuBundle.getValue("CANCEL"));
		await(aMark);
	}

	/** Ticks (or unticks) the check box theText of theList of check boxes once it shows, as a click on it does. */
	private static void tick(Object theList, String theText, boolean theTicked) throws Exception
	{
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
