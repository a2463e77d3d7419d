package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * The searches and the items of their menus as a user reaches them, behind the licence check on a
 * new project holding an mzXML file of an MS and an MS/MS scan: an MS search run from an MS search
 * template made by Tools > Add Template, the template items of Tools, an MS/MS scan searched twice,
 * and Export Selected Results with the lipid structure.
 */
public class SearchMenusScreenTest
{
	/**
	 * A new program and folder for the whole class, so the peak list loaded once below and the T1
	 * template serve every test.
	 */
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@BeforeClass
	public static void loadAPeakList() throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), "TwoScans.mzXML");
		// Files.copy throws if the target exists, so this copy relies on running once per class
		// folder.
		Files.copy(new File(SearchMenusScreenTest.class.getResource("/peaklists/TwoScans.mzXML").toURI()).toPath(), aPeakList.toPath());
		// The action's latch is taken before its file chooser and dialog show, and awaited only
		// after Load Scan is clicked.
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
	}

	/**
	 * Static because JUnit makes a new instance for each test, and the template search must be
	 * shared by two tests.
	 */
	private static boolean isSearched;

	/**
	 * Tools > Add Template > MS Search (Positive, [M+H]), then Analyze > MS Search of the MS scan
	 * with that template chosen; once.
	 */
	private static void searchedByATemplate() throws Exception
	{
		if (isSearched)
			return;
		// Set before the steps, so a failure part way through is not repeated by the next test
		// that calls this.
		isSearched = true;
		CountDownLatch aAdd = act("itsMSDataSearchAddTemplateAction");
		Window aTemplate = dialog(MenuBundle.getValue("MS_SRCH_PARAM_TEMPLATE"));
		onEdt(() -> {
			((JTextComponent) field(aTemplate, "itsTemplateNameStringField")).setText("T1");
			return null;
		});
		HtpSearchScreenTest.positiveIon(aTemplate, "[M+H]");
		click(aTemplate, MenuBundle.getValue("ADD_LBL"));
		await(aAdd);
		HtpSearchScreenTest.select("TwoScans_1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		onEdt(() -> {
			((AbstractButton) field(aDialog, "itsTemplateNameChkBx")).doClick();
			((JComboBox) field(aDialog, "itsTemplateNameComboBx")).setSelectedItem("T1");
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
	}

	/** The MS search of a template made by Tools > Add Template finds the scan's lipid. */
	@Test
	public void msSearchFromATemplateFindsItsHits() throws Exception
	{
		searchedByATemplate();
		// The rows of profile 1; two are expected, and column 5 of the second holds the lipid
		// name.
		Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(1, "mzXML"));
		assertEquals(MESSAGES.toString(), 2, aRows.size());
		assertEquals("PC(16:0/18:1)", ((List) aRows.get(1)).get(5));
	}

	/**
	 * Analyze > MS Search (Positive, [M+H] and [M+Na], 0.01 Da) of an MS scan of DG(18:1/18:1)
	 * [M+Na] and PS(16:0/18:1) [M+H], with the Glycerolipids category alone ticked and of its
	 * classes Diradylglycerols alone, names the DG.
	 */
	@Test
	public void msSearchOfTheDiradylglycerolClassNamesTheDg() throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), "DgPs.mzXML");
		Files.copy(new File(getClass().getResource("/peaklists/DgPs.mzXML").toURI()).toPath(), aPeakList.toPath());
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		// Taken right after the load: the project already holds TwoScans, so this profile is not
		// number 1.
		int aProfileNo = onEdt(() -> ((MSProfileModule) theTopFrame.getProfileManager().getProfileModule()).lastProfileNo());
		HtpSearchScreenTest.select("DgPs_1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		HtpSearchScreenTest.positiveIon(aDialog, "[M+H]");
		HtpSearchScreenTest.positiveIon(aDialog, "[M+Na]");
		onEdt(() -> {
			((JTextComponent) field(aDialog, "itsErrorToleranceTextField")).setText("0.01");
			// Lipid Category: clicked twice unticks every category; a click on a box of a list toggles it
			((AbstractButton) field(aDialog, "selectUnSelectCategoryCheckBox")).doClick();
			((AbstractButton) field(aDialog, "selectUnSelectCategoryCheckBox")).doClick();
			// Each pair is the field name of a check box list, then the text of the box in it to
			// toggle.
			for (String[] aClick : new String[][] { { "itsCategoryCheckBoxList", "Glycerolipids [GL]" },
					{ "itsClassCheckBoxList", "Triradylglycerols [GL03]" } })
			{
				ListModel aBoxes = ((JList) field(aDialog, aClick[0])).getModel();
				for (int i = 0; i < aBoxes.getSize(); i++)
					if (aClick[1].equals(((AbstractButton) aBoxes.getElementAt(i)).getText()))
						((AbstractButton) aBoxes.getElementAt(i)).setSelected(!((AbstractButton) aBoxes.getElementAt(i)).isSelected());
			}
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfileNo, "mzXML"));
		assertEquals(MESSAGES.toString(), "DG(18:1/18:1)", ((List) aRows.get(0)).get(5));
	}

	/**
	 * A template made by Tools > Add Template whose file is gone when it is chosen in MS Search:
	 * the dialog says the file could not be loaded and still searches with its own settings.
	 */
	@Test
	public void msSearchOfATemplateWhoseFileIsGoneSaysSoAndSearches() throws Exception
	{
		CountDownLatch aAdd = act("itsMSDataSearchAddTemplateAction");
		Window aTemplate = dialog(MenuBundle.getValue("MS_SRCH_PARAM_TEMPLATE"));
		onEdt(() -> {
			((JTextComponent) field(aTemplate, "itsTemplateNameStringField")).setText("Gone");
			return null;
		});
		HtpSearchScreenTest.positiveIon(aTemplate, "[M+H]");
		click(aTemplate, MenuBundle.getValue("ADD_LBL"));
		await(aAdd);
		HtpSearchScreenTest.select("TwoScans_1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		// Templates folder, then MS search folder, then the template name plus the .dat extension.
		File aFile = new File(PROGRAM.getFolder(), FileBundle.getValue("TEMPLATES_FOLDER") + File.separator
				+ FileBundle.getValue("MSSEARCH_FOLDER") + File.separator + "Gone" + MenuBundle.getValue("DAT_EXTENTION"));
		// Deleted after the dialog has listed "Gone" but before it is chosen, so the name is
		// offered while its file is missing.
		assertTrue(aFile.getPath(), aFile.delete());
		// The message the choice raises is read from this index on.
		int aShown = MESSAGES.size();
		onEdt(() -> {
			((AbstractButton) field(aDialog, "itsTemplateNameChkBx")).doClick();
			((JComboBox) field(aDialog, "itsTemplateNameComboBx")).setSelectedItem("Gone");
			return null;
		});
		// A null keeps waitFor polling; any non-null value ends the wait.
		waitFor(() -> MESSAGES.size() > aShown ? true : null);
		assertTrue(MESSAGES.toString(), MESSAGES.get(aShown).contains(aFile.getPath()));
		// The search runs with the dialog's own settings, so the ion is given here as well.
		HtpSearchScreenTest.positiveIon(aDialog, "[M+H]");
		click(aDialog, "Search");
		await(aSearch);
		Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(1, "mzXML"));
		assertEquals(MESSAGES.toString(), "PC(16:0/18:1)", ((List) aRows.get(1)).get(5));
	}

	/**
	 * MS/MS Search with Lipid Category ticked, then one category unticked: the mouse passing over
	 * the Lipid Category box leaves that category unticked.
	 */
	@Test
	public void msmsSearchKeepsAnUntickedCategoryWhenTheMousePassesOverSelectAll() throws Exception
	{
		HtpSearchScreenTest.select("TwoScans_2");
		CountDownLatch aSearch = act("itsMSMSSearchAction");
		Window aDialog = dialog("MS/MS Search");
		AbstractButton aCategory = onEdt(() -> {
			AbstractButton aSelectAll = (AbstractButton) field(aDialog, "selectUnSelectCategoryCheckBox");
			// Ticked only if not already, so the box starts ticked whatever the dialog's default
			// is.
			if (!aSelectAll.isSelected())
				aSelectAll.doClick();
			AbstractButton aBox = (AbstractButton) ((JList) field(aDialog, "itsCategoryCheckBoxList")).getModel().getElementAt(0);
			aBox.setSelected(false);
			// Rollover on and then off passes the mouse over Select All without a click.
			aSelectAll.getModel().setRollover(true);
			aSelectAll.getModel().setRollover(false);
			return aBox;
		});
		// Read in a separate EDT call, after the rollover handlers have run.
		boolean isTicked = onEdt(aCategory::isSelected);
		// Cancel comes before the assert, so a failure does not leave the dialog open for later
		// tests.
		click(aDialog, MenuBundle.getValue("CANCEL"));
		await(aSearch);
		assertFalse(aCategory.getText(), isTicked);
	}

	/** Tools > Add Template > MS/MS Search opens its dialog in the activated program. */
	@Test
	public void templateItemsOpenFromTools() throws Exception
	{
		CountDownLatch aAdd = act("itsMSMSSearchAddTemplateAction");
		// Only the opening is tested, so the dialog is cancelled and the action's latch released.
		click(dialog(MenuBundle.getValue("MSMS_SRCH_PARAM_TEMPLATE")), MenuBundle.getValue("CANCEL"));
		await(aAdd);
	}

	/**
	 * An MS/MS scan searched before, its hit selected in its Search Result tab, is searched again
	 * from its MS/MS Profile tab.
	 */
	@Test
	public void msmsScanSearchedTwice() throws Exception
	{
		HtpSearchScreenTest.select("TwoScans_2");
		// After each search, its first hit is selected in Search Result and tab 0 shown again, so
		// the second search starts from that state.
		for (int i = 0; i < 2; i++)
		{
			CountDownLatch aSearch = act("itsMSMSSearchAction");
			Window aDialog = dialog("MS/MS Search");
			HtpSearchScreenTest.positiveIon(aDialog, "[M+H]");
			click(aDialog, "Search");
			await(aSearch);
			onEdt(() -> {
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("SEARCH_RESULT")));
				TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable().setRowSelectionInterval(0, 0);
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(0);
				return null;
			});
		}
		assertFalse(MESSAGES.toString(), MESSAGES.toString().contains("Unable to complete the search"));
		// Two searches of profile 2 still leave one result row.
		assertEquals(1, (int) onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(2).size()));
	}

	/**
	 * Export Selected Results of the MS scan's hit, every option ticked, as CSV: the Structure
	 * column names the lipid's image, drawn beside the file.
	 */
	@Test
	public void exportSelectedResultsWritesTheStructure() throws Exception
	{
		// Called here too because JUnit does not fix test order in this class.
		searchedByATemplate();
		HtpSearchScreenTest.select("TwoScans_1");
		// the peak in the MS Profile tab, then its hits in the Search Result tab
		onEdt(() -> {
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("MS_PROFILE")));
			JTable aTable = TopFrame.ACTIVE_FRAME.getMSProfilePanel().getTable();
			// Column 1 holds m/z; the row starting 760.58 is the peak whose hits Search Result
			// shows.
			for (int i = 0; i < aTable.getRowCount(); i++)
				if (String.valueOf(aTable.getValueAt(i, 1)).startsWith("760.58"))
					aTable.setRowSelectionInterval(i, i);
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab(MenuBundle.getValue("SEARCH_RESULT")));
			return null;
		});
		// Polls until Export Selected Results shows enabled, which needs the selected peak's hits.
		AbstractButton aExport = waitFor(() -> {
			for (Component aButton : components(TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel(), AbstractButton.class))
				if (MenuBundle.getValue("EXPORT_SELECTED_RESULTS").equals(((AbstractButton) aButton).getText()) && aButton.isEnabled())
					return (AbstractButton) aButton;
			return null;
		});
		// invokeLater, because the modal export dialog would block the EDT call that opened it.
		javax.swing.SwingUtilities.invokeLater(aExport::doClick);
		Window aDialog = dialog(MenuBundle.getValue("EXPORT_RESULTS"));
		File aFile = new File(PROGRAM.getFolder(), "Selected.csv");
		onEdt(() -> {
			// Column 0 of the dialog's first table ticks each option; every row is ticked.
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			for (int i = 0; i < aTable.getRowCount(); i++)
				aTable.setValueAt(Boolean.TRUE, i, 0);
			((JComboBox) field(aDialog, "itsFileExtensionComboBox")).setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
			((JTextComponent) field(aDialog, "itsFileChooserTextField")).setText(aFile.getPath());
			return null;
		});
		click(aDialog, MenuBundle.getValue("SELECT_ALL_LBL"));
		// The message shown after OK marks the export as written.
		int aShown = MESSAGES.size();
		click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		waitFor(() -> MESSAGES.size() > aShown ? true : null);
		// Split on either line ending.
		String[] aLines = new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8).split("\r?\n");
		// The header ends with the Structure column and a trailing tab.
		assertTrue(aLines[0], aLines[0].endsWith(MenuBundle.getValue("STRUCTURE") + "\t"));
		String[] aCells = aLines[1].split("\t");
		// The last cell of the first data row is the path of the structure image.
		File aImage = new File(aCells[aCells.length - 1]);
		assertEquals(new File(PROGRAM.getFolder(), "Images"), aImage.getParentFile());
		assertTrue(aImage.getPath(), aImage.length() > 0);
	}
}
