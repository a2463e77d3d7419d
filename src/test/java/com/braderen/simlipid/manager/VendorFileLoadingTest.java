package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.control.BrukerFileParser;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * Vendor files opened as a user opens them, through the converter stand-ins the program runs from
 * its working folder (ProgramOnScreen lays them out): File > Open > the vendor's item, the file
 * chosen, all scans selected in the Load Scan dialog and loaded, then the run's scans read back as
 * the project tree lists them, with their peaks from the project.
 */
public class VendorFileLoadingTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	/** Two MS scans and an MS/MS scan of the first, in the converters' text form. */
	private static final String RUN = "Scan: 1; MSLevel: 1; Retention Time: 0.50; Polarity: +\n760.5851 1000\n782.5670 450\n"
			+ "Scan: 2; MSLevel: 2; Retention Time: 0.52; Precursor Ion: 760.5851; Charge State: 1\n184.0733 900\n577.5190 120\n"
			+ "Scan: 3; MSLevel: 1; Retention Time: 0.80; Polarity: +\n760.5851 800\n786.6007 300\n";

	private static final String MS1 = "1 [760.5851, 782.567]", MSMS = "2 760.585 [184.0733, 577.519]", MS3 = "1 [760.5851, 786.6007]";

	private static File raw(String thePath, String theText) throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), thePath);
		aFile.getParentFile().mkdirs();
		Files.write(aFile.toPath(), theText.getBytes(StandardCharsets.UTF_8));
		return aFile;
	}

	/** File > Open > theAction, theFile chosen under theType, all scans of the Load Scan dialog loaded. */
	private static void open(String theAction, File theFile, String theType) throws Exception
	{
		CountDownLatch aOpen = act(theAction);
		choose(theFile, theType);
		Window aLoadScan = loadScan();
		List<String> aButtons = onEdt(() -> buttons(aLoadScan));
		click(aLoadScan, aButtons.contains("Select All Scans of All Profiles") ? "Select All Scans of All Profiles" : "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
	}

	/** The Load Scan dialog with its buttons (the progress dialog before it has the same title). */
	private static Window loadScan() throws Exception
	{
		return waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && "Load Scan".equals(((JDialog) aWindow).getTitle())
						&& buttons(aWindow).contains("Load Scan"))
					return aWindow;
			return null;
		});
	}

	private static List<String> buttons(Window theWindow)
	{
		List<String> aTexts = new ArrayList<>();
		for (java.awt.Component aButton : components(theWindow, AbstractButton.class))
			aTexts.add(((AbstractButton) aButton).getText());
		return aTexts;
	}

	/** The scans under the run node theRun of the tree, MS/MS scans nested or not: name, MS level, (precursor,) m/z values. */
	private static List<String> scans(String theRun) throws Exception
	{
		return onEdt(() -> {
			TreeNode aData = ((TreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getModel().getRoot()).getChildAt(0);
			MSProfileModule aModule = (MSProfileModule) theTopFrame.getProfileManager().getProfileModule();
			List<String> aScans = new ArrayList<>();
			for (int i = 0; i < aData.getChildCount(); i++)
				if (theRun.equals(aData.getChildAt(i).toString()))
					for (Enumeration aNodes = ((DefaultMutableTreeNode) aData.getChildAt(i)).preorderEnumeration(); aNodes.hasMoreElements();)
					{
						Object aNext = aNodes.nextElement();
						if (!(aNext instanceof ProfileTreeNode))
							continue;
						ProfileTreeNode aNode = (ProfileTreeNode) aNext;
						ProfileParameters aParameters = aModule.getDefaultParameters(aNode.getProfileNumber());
						List aMz = new ArrayList();
						for (Object aValue : (List) aModule.getProfileInfo(aNode.getProfileNumber()).get(0))
							aMz.add(Math.round(((Number) aValue).doubleValue() * 1e4) / 1e4);
						aScans.add(aNode.getProfileName() + " " + aParameters.getMsLevel()
								+ (aParameters.getMsLevel() == 2 ? " " + Math.round(aParameters.getPrecursorMbyZ() * 1e3) / 1e3 : "") + " " + aMz);
					}
			return aScans;
		});
	}

	@Test
	public void thermoRaw() throws Exception
	{
		open("openThermoRawFilesAction", raw("thermo1.raw", RUN), null);
		assertEquals(MESSAGES.toString(), Arrays.asList("Scan_1 " + MS1, "Scan_2 " + MSMS, "Scan_3 " + MS3), scans("thermo1"));
	}

	/** A point at m/z 0 is left out of its scan; the points after it and the later scans still load. */
	@Test
	public void thermoRawWithAPointAtMzZero() throws Exception
	{
		open("openThermoRawFilesAction", raw("thermo2.raw", RUN.replaceFirst("760.5851 1000", "0 500\n760.5851 1000")), null);
		assertEquals(MESSAGES.toString(), Arrays.asList("Scan_1 " + MS1, "Scan_2 " + MSMS, "Scan_3 " + MS3), scans("thermo2"));
	}

	/** Scans the converter could not write out are reported as not loaded. */
	@Test
	public void thermoRawWhoseScansAreNotWrittenOut() throws Exception
	{
		CountDownLatch aOpen = act("openThermoRawFilesAction");
		choose(raw("thermo3.raw", RUN), null);
		Window aLoadScan = loadScan();
		new File(PROGRAM.getFolder(), "Output/thermo3.txt").mkdirs(); // a folder where the converter writes the scans
		click(aLoadScan, onEdt(() -> buttons(aLoadScan)).contains("Select All Scans of All Profiles") ? "Select All Scans of All Profiles" : "Select All");
		click(aLoadScan, "Load Scan");
		Window aLog = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && "Message Log".equals(((JDialog) aWindow).getTitle())
						&& ((JTextComponent) components(aWindow, JTextComponent.class).get(0)).getText().contains("File: thermo3"))
					return aWindow;
			return null;
		});
		String aText = onEdt(() -> ((JTextComponent) components(aLog, JTextComponent.class).get(0)).getText());
		click(aLog, "OK");
		await(aOpen);
		assertTrue(aText, aText.contains("File: thermo3  Scans: 1, 2, 3."));
	}

	@Test
	public void sciexWiff() throws Exception
	{
		open("openAbSciexFilesAction", raw("sciex1.wiff", RUN), "WIFF");
		assertEquals(MESSAGES.toString(), Arrays.asList("Scan1 " + MS1, "Scan2 " + MSMS, "Scan3 " + MS3), scans("sciex1_Sample1"));
	}

	@Test
	public void watersRaw() throws Exception
	{
		open("openQqQRawFileAction", raw("waters1.raw/scans.txt", RUN).getParentFile(), null);
		assertEquals(MESSAGES.toString(), Arrays.asList("Scan1_0.5 " + MS1, "Scan2@760.5851_1_0.52 " + MSMS, "Scan3_0.8 " + MS3),
				scans("waters1_1_MS_"));
	}

	/** The LCD loader sums the MS scans of an event into one, in a group of its own beside the event's scans. */
	@Test
	public void shimadzuLcd() throws Exception
	{
		open("openShimadzuFileAction", raw("lcd1.lcd", RUN), "LCD");
		List<String> aScans = scans("lcd1_Seg1_Evt1");
		aScans.replaceAll(theScan -> theScan.replaceFirst("_\\d+ ", " ")); // names end in the profile number
		assertEquals(MESSAGES.toString(), Arrays.asList("Scan1 " + MS1, "Scan2 " + MSMS, "Scan3 " + MS3,
				"lcd1_Seg1_Evt1_0.5 1 [760.5851, 782.567, 786.6007]", "lcd1_Seg1_Evt1_760.5851_0.52 " + MSMS), aScans);
	}

	@Test
	public void brukerBaf() throws Exception
	{
		open("itsOpenBrukersBafYepFileAction", raw("bruker/b1/analysis.baf", RUN).getParentFile().getParentFile(), null);
		assertEquals(MESSAGES.toString(), Arrays.asList("b1_1 " + MS1, "b1_2 " + MSMS, "b1_3 " + MS3), scans("b1"));
	}

	/** A scan without points is reported as not loaded, and the scan after it still loads. */
	@Test
	public void brukerBafWithAScanWithoutPoints() throws Exception
	{
		String aRun = RUN.replaceFirst("Scan: 2; MSLevel: 2; Retention Time: 0.52; Precursor Ion: 760.5851; Charge State: 1\n184.0733 900\n577.5190 120\n",
				"Scan: 2; MSLevel: 1; Retention Time: 0.52; Polarity: +\n");
		CountDownLatch aOpen = act("itsOpenBrukersBafYepFileAction");
		choose(raw("bruker2/b2/analysis.baf", aRun).getParentFile().getParentFile(), null);
		Window aLoadScan = loadScan();
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		Window aLog = waitFor(() -> { // the newest log: one another test left showing shares its text
			Window aFound = null;
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && "Message Log".equals(((JDialog) aWindow).getTitle())
						&& ((JTextComponent) components(aWindow, JTextComponent.class).get(0)).getText().contains("File: b2"))
					aFound = aWindow;
			return aFound;
		});
		String aText = onEdt(() -> ((JTextComponent) components(aLog, JTextComponent.class).get(0)).getText());
		click(aLog, "OK");
		await(aOpen);
		assertTrue(aText, aText.contains("File: b2  Scans: 2."));
		assertEquals(MESSAGES.toString(), Arrays.asList("b2_1 " + MS1, "b2_3 " + MS3), scans("b2"));
	}

	/** A scan list whose second scan line is malformed comes back empty, as the program reports a file it cannot read. */
	@Test
	public void brukerScanListWithAMalformedScanLine() throws Exception
	{
		File aList = raw("bruker5.txt", "Scan: 1; MSLevel: 1; Precursor Ion: 0.0000; Charge State: 1; Retention Time: 30.0000; Polarity: 0\n"
				+ "Scan: 2; MSLevel: two; Precursor Ion: 760.5851; Charge State: 1; Retention Time: 31.2000; Polarity: 0\n");
		assertEquals(0, ((Map) new BrukerFileParser().parse(aList)).size());
	}

	/** A precursor m/z cell selected without an edit (as the arrow keys leave it) does not stop Load Scan. */
	@Test
	public void brukerBafWithAPrecursorCellSelected() throws Exception
	{
		CountDownLatch aOpen = act("itsOpenBrukersBafYepFileAction");
		choose(raw("bruker3/b3/analysis.baf", RUN).getParentFile().getParentFile(), null);
		Window aLoadScan = loadScan();
		onEdt(() -> {
			((JTable) components(aLoadScan, JTable.class).get(0)).changeSelection(1, 3, false, false);
			return null;
		});
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		assertEquals(MESSAGES.toString(), Arrays.asList("b3_1 " + MS1, "b3_2 " + MSMS, "b3_3 " + MS3), scans("b3"));
	}

	/** Precursor m/z from the parent MS with its m/z variation left empty loads with the default variation. */
	@Test
	public void brukerBafWithPrecursorFromParentMsAndNoMzVariation() throws Exception
	{
		CountDownLatch aOpen = act("itsOpenBrukersBafYepFileAction");
		choose(raw("bruker4/b4/analysis.baf", RUN).getParentFile().getParentFile(), null);
		Window aLoadScan = loadScan();
		click(aLoadScan, MenuBundle.getValue("PRECURSOR_MZ_FROM_PARENT_MS"));
		onEdt(() -> {
			((JTextComponent) field(aLoadScan, "itsMzVariationFloatField")).setText("");
			return null;
		});
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		assertEquals(MESSAGES.toString(), Arrays.asList("b4_1 " + MS1, "b4_2 " + MSMS, "b4_3 " + MS3), scans("b4"));
	}

	/** A fid file holds one spectrum; the folder chosen holds a fid folder for each spot. */
	@Test
	public void brukerFid() throws Exception
	{
		raw("fid1/0_A1/1/1SRef/fid", "Scan: 1; MSLevel: 1; Retention Time: 0.50; Polarity: +\n760.5851 1000\n782.5670 450\n");
		raw("fid1/0_A2/1/1SRef/fid", "Scan: 1; MSLevel: 1; Retention Time: 0.50; Polarity: +\n760.5851 800\n786.6007 300\n");
		open("itsOpenBrukersFidFileAction", new File(PROGRAM.getFolder(), "fid1"), null);
		assertEquals(MESSAGES.toString(), Arrays.asList("fid1_1 " + MS1, "fid1_2 " + MS3), scans("fid1"));
	}

	/** Two mzXML files opened together: Select All on the second file's tab of Load Scan ticks its scans too, and both load. */
	@Test
	public void twoMzXmlFilesSelectedTabByTab() throws Exception
	{
		String aText = "<mzXML><msRun scanCount=\"1\"><scan num=\"1\" msLevel=\"1\" peaksCount=\"2\" polarity=\"+\" retentionTime=\"PT60.0S\">"
				+ "<peaks precision=\"32\" byteOrder=\"network\" pairOrder=\"m/z-int\">QzgR7EIMAABEPiUfQsgAAA==</peaks></scan></msRun></mzXML>";
		File[] aFiles = { raw("mz1.mzXML", aText), raw("mz2.mzXML", aText) };
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		// ProgramOnScreen.choose picks one file: both are picked in the chooser here
		JFileChooser aChooser = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && !components(aWindow, JFileChooser.class).isEmpty())
					return (JFileChooser) components(aWindow, JFileChooser.class).get(0);
			return null;
		});
		onEdt(() -> {
			aChooser.setSelectedFiles(aFiles);
			aChooser.approveSelection();
			return null;
		});
		Window aLoadScan = loadScan();
		click(aLoadScan, "Select All");
		onEdt(() -> {
			((JTabbedPane) components(aLoadScan, JTabbedPane.class).get(0)).setSelectedIndex(1);
			return null;
		});
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		assertEquals(MESSAGES.toString(), Arrays.asList("mz1_1 1 [184.07, 760.58]"), scans("mz1"));
		assertEquals(Arrays.asList("mz2_1 1 [184.07, 760.58]"), scans("mz2"));
	}

	/** A file the converter cannot read: the program reports an incompatible file format and loads nothing. */
	@Test
	public void fileTheConverterCannotRead() throws Exception
	{
		CountDownLatch aOpen = act("openThermoRawFilesAction");
		choose(raw("bad.raw", "not a run\n"), null);
		Window aLog = dialog("Message Log");
		String aText = onEdt(() -> ((JTextComponent) components(aLog, JTextComponent.class).get(0)).getText());
		click(aLog, "OK");
		await(aOpen);
		assertTrue(aText, aText.contains("Incompatible file format"));
		assertEquals(Arrays.asList(), scans("bad"));
	}
}
