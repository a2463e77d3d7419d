package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.HTPLipidSearchDlg;
import com.braderen.simlipid.gui.HTPSelectProfilesDlg;

/**
 * Bruker mgf (MetaboScape) files as a user opens and searches them: the Open Bruker drop-down's
 * GNPS > mgf item, the file chosen, all its spectra loaded; View > High Throughput Search > mgf
 * (MetaboScape)... of them.
 */
public class BrukerMgfScreenTest
{
	/**
	 * One program serves every test of the class, so the file is opened once and the HTP search
	 * runs against the project the other tests left.
	 */
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	/** The MS/MS spectra of two features, of PC 34:1 and PC 36:1 [M+H]+, as MetaboScape writes them. */
	private static final String MGF = "BEGIN IONS\nFEATURE_ID=1\nPEPMASS=760.5851\nCHARGE=1+\nRTINSECONDS=30\nMSLEVEL=2\n"
			+ "184.0733 900\n577.5190 120\nEND IONS\n\nBEGIN IONS\nFEATURE_ID=2\nPEPMASS=788.6164\nCHARGE=1+\nRTINSECONDS=31.2\n"
			+ "MSLEVEL=2\n184.0733 800\n605.5503 100\nEND IONS\n";

	@AfterClass
	public static void clearDelay()
	{
		// System properties are JVM-wide; the delay set by the search test is cleared so it does
		// not carry into later test classes.
		System.clearProperty("searchservice.htpDelayMs");
	}

	@Test
	public void mgfFileOpened() throws Exception
	{
		opened();
		// RTINSECONDS 30 and 31.2 appear in the names as minutes, 0.5 and 0.52; the precursor
		// 760.5851 shows as 760.585 at three places, and 577.5190 as 577.519.
		assertEquals(MESSAGES.toString(), Arrays.asList("ID1@760.5851_1_0.5 2 760.585 [184.0733, 577.519]",
				"ID2@788.6164_1_0.52 2 788.616 [184.0733, 605.5503]"), scans("metabo1"));
	}

	/** A file named with an upper-case extension whose peak lines carry a charge column loads all its spectra. */
	@Test
	public void mgfFileWithUpperCaseExtensionAndChargeColumnOpened() throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), "metabo2.MGF");
		// Feature ids become 11 and 12, and each intensity line gets a third column " 1"; the
		// other lines stay as in MGF.
		Files.write(aFile.toPath(), MGF.replace("FEATURE_ID=", "FEATURE_ID=1").replace(" 900\n", " 900 1\n").replace(" 800\n", " 800 1\n")
				.getBytes(StandardCharsets.UTF_8));
		open(aFile);
		assertEquals(MESSAGES.toString(), Arrays.asList("ID11@760.5851_1_0.5 2 760.585 [184.0733, 577.519]",
				"ID12@788.6164_1_0.52 2 788.616 [184.0733, 605.5503]"), scans("metabo2"));
	}

	/**
	 * The HTP search of the file's scans (all ticked, the MS/MS search the dialog offers, Positive,
	 * [M+H]) until its status reads Completed, then its results loaded: the lipid of each scan's
	 * fragments, as the server found them in the request.
	 */
	@Test
	public void mgfFileSearched() throws Exception
	{
		opened();
		// Delay of the HTP job in milliseconds, read under this name; it is cleared after the
		// class.
		System.setProperty("searchservice.htpDelayMs", "500");
		HtpSearchScreenTest.select("ID1@760.5851_1_0.5");
		// The second scan's results are read at aFirst + 1, so the two scans must hold consecutive
		// profile numbers.
		int aFirst = onEdt(() -> ((ProfileTreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber());
		// The action is started without waiting, since it shows the dialogs answered below; its
		// latch is awaited once they are.
		CountDownLatch aSearch = act("itsBrukerMgfFileSearchAction");
		Window aSelect = HtpSearchScreenTest.dialogOf(HTPSelectProfilesDlg.class);
		HtpSearchScreenTest.tickAll(aSelect);
		click(aSelect, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		Window aDialog = HtpSearchScreenTest.dialogOf(HTPLipidSearchDlg.class);
		HtpSearchScreenTest.tickAll(aDialog);
		HtpSearchScreenTest.positiveIon(aDialog, "[M+H]");
		click(aDialog, MenuBundle.getValue("SEARCH_LBL"));
		await(aSearch);

		String aStatus = "";
		// At most 30 polls of 500 ms, about 15 s, before the assert below fails.
		for (int i = 0; i < 30 && !aStatus.contains("Completed"); i++)
		{
			Thread.sleep(500);
			act("itsFetchHTPSearchStatusAction");
			Window aStatusDialog = dialog(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE"));
			aStatus = onEdt(() -> ((JEditorPane) components(aStatusDialog, JEditorPane.class).get(0)).getDocument().getText(0,
					((JEditorPane) components(aStatusDialog, JEditorPane.class).get(0)).getDocument().getLength()));
			// Each status dialog is closed before the next round asks for a new one.
			click(aStatusDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		}
		assertTrue(MESSAGES + " / " + aStatus, aStatus.contains("Completed"));

		// This class sends one search only, so the first item of the results menu is it.
		JMenuItem aResults = onEdt(() -> (JMenuItem) theTopFrame.getFetchHTPResultsPMenu().getMenuComponent(0));
		// Clicked later on the EDT and not waited for; the stored rows are polled instead.
		SwingUtilities.invokeLater(aResults::doClick);
		// The lambda returns null until both scans have rows, and waitFor retries while it does.
		List<String> aLipids = waitFor(() -> {
			Vector aFirstRows = theTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(aFirst);
			Vector aSecondRows = theTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(aFirst + 1);
			return aFirstRows.isEmpty() || aSecondRows.isEmpty() ? null
					: Arrays.asList((String) ((List) aFirstRows.get(0)).get(1), (String) ((List) aSecondRows.get(0)).get(1));
		});
		assertEquals(MESSAGES.toString(), Arrays.asList("LMGP01010001", "LMGP01010003"), aLipids);
	}

	private static boolean isOpened;

	/** The mgf file opened through the Open Bruker drop-down's item, all its spectra loaded; once. */
	private static void opened() throws Exception
	{
		// Opened once per class because the program and its project are shared by the tests.
		if (isOpened)
			return;
		isOpened = true;
		File aFile = new File(PROGRAM.getFolder(), "metabo1.mgf");
		Files.write(aFile.toPath(), MGF.getBytes(StandardCharsets.UTF_8));
		open(aFile);
	}

	/** theFile opened through the Open Bruker drop-down's item, all its spectra loaded. */
	private static void open(File theFile) throws Exception
	{
		// the item of the GNPS submenu of the Open Bruker drop-down, clicked
		JMenuItem aItem = onEdt(() -> {
			// The drop-down's menu is read from private fields by name; the submenu is found by
			// its label, and its first item must be the mgf one, as checked below.
			for (Component aMenu : ((JPopupMenu) field(field(theTopFrame, "itsOpenBrukerDropDownButton"), "dropDownMenu")).getComponents())
				if (MenuBundle.getValue("BRUKER_FILE_TYPE_TIMS_TOF_MENU").equals(((JMenuItem) aMenu).getText()))
					return ((JMenu) aMenu).getItem(0);
			return null;
		});
		assertEquals(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF_MENU"), aItem.getText());
		CountDownLatch aOpen = new CountDownLatch(1);
		// Clicked later so this thread can answer the file chooser and the Load Scan dialog; the
		// latch counts down only once the click returns.
		SwingUtilities.invokeLater(() -> {
			aItem.doClick();
			aOpen.countDown();
		});
		choose(theFile, null);
		Window aLoadScan = dialog(MenuBundle.getValue("LOAD_SCAN_LBL"));
		click(aLoadScan, MenuBundle.getValue("SELECT_ALL_LBL"));
		click(aLoadScan, MenuBundle.getValue("LOAD_SCAN_LBL"));
		await(aOpen);
	}

	/** The scans under the node theFile of the tree: name, MS level, (precursor,) m/z values. */
	private static List<String> scans(String theFile) throws Exception
	{
		return onEdt(() -> {
			// The first child of the tree's root holds the file nodes.
			TreeNode aData = ((TreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getModel().getRoot()).getChildAt(0);
			MSProfileModule aModule = (MSProfileModule) theTopFrame.getProfileManager().getProfileModule();
			List<String> aScans = new ArrayList<>();
			for (int i = 0; i < aData.getChildCount(); i++)
				if (theFile.equals(aData.getChildAt(i).toString()))
					for (Enumeration aNodes = ((DefaultMutableTreeNode) aData.getChildAt(i)).preorderEnumeration(); aNodes.hasMoreElements();)
					{
						Object aNext = aNodes.nextElement();
						// Only profile nodes are scans; other nodes of the file's subtree are
						// skipped.
						if (!(aNext instanceof ProfileTreeNode))
							continue;
						ProfileTreeNode aNode = (ProfileTreeNode) aNext;
						ProfileParameters aParameters = aModule.getDefaultParameters(aNode.getProfileNumber());
						List aMz = new ArrayList();
						// Element 0 of the profile info holds the m/z values, rounded to four
						// places so 577.519 compares exactly.
						for (Object aValue : (List) aModule.getProfileInfo(aNode.getProfileNumber()).get(0))
							aMz.add(Math.round(((Number) aValue).doubleValue() * 1e4) / 1e4);
						// Only MS level 2 scans show a precursor, rounded to three places.
						aScans.add(aNode.getProfileName() + " " + aParameters.getMsLevel()
								+ (aParameters.getMsLevel() == 2 ? " " + Math.round(aParameters.getPrecursorMbyZ() * 1e3) / 1e3 : "") + " " + aMz);
					}
			return aScans;
		});
	}
}
