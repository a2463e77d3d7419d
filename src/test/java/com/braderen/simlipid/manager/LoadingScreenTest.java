package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.MultiPaneSpectrumPanel;

/**
 * Peak lists and runs loaded as a user loads them (File > Open, File > New > Peaklist Data), read
 * back as the project tree lists them with their peaks from the project; a Waters scan searched,
 * an upgraded project closed and reopened, and a project closed without errors of its database.
 */
public class LoadingScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	private static File write(String thePath, String theText) throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), thePath);
		aFile.getParentFile().mkdirs();
		Files.write(aFile.toPath(), theText.getBytes(StandardCharsets.UTF_8));
		return aFile;
	}

	private static MSProfileModule profiles()
	{
		return (MSProfileModule) theTopFrame.getProfileManager().getProfileModule();
	}

	/** File > Open > theAction, theFile chosen under theType, then theButtons clicked in turn in the dialog titled theTitle. */
	private static void open(String theAction, File theFile, String theType, String theTitle, String... theButtons) throws Exception
	{
		CountDownLatch aOpen = act(theAction);
		choose(theFile, theType);
		// the dialog with its buttons (a progress dialog before it may have the same title)
		Window aDialog = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && theTitle.equals(((JDialog) aWindow).getTitle())
						&& !components(aWindow, AbstractButton.class).isEmpty()
						&& theButtons[theButtons.length - 1].equals(button(aWindow, theButtons[theButtons.length - 1])))
					return aWindow;
			return null;
		});
		for (String aButton : theButtons)
			click(aDialog, aButton);
		await(aOpen);
	}

	private static String button(Window theWindow, String theText)
	{
		for (Component aButton : components(theWindow, AbstractButton.class))
			if (theText.equals(((AbstractButton) aButton).getText()))
				return theText;
		return null;
	}

	/** The groups of the MS and MS/MS data tree named theGroup: for each, its profiles as "name [m/z]". */
	private static List<List<String>> groups(String theGroup) throws Exception
	{
		return onEdt(() -> {
			TreeNode aData = ((TreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getModel().getRoot()).getChildAt(0);
			List<List<String>> aGroups = new ArrayList<>();
			for (int i = 0; i < aData.getChildCount(); i++)
				if (theGroup.equals(aData.getChildAt(i).toString()))
				{
					List<String> aProfiles = new ArrayList<>();
					for (int j = 0; j < aData.getChildAt(i).getChildCount(); j++)
					{
						ProfileTreeNode aNode = (ProfileTreeNode) aData.getChildAt(i).getChildAt(j);
						aProfiles.add(aNode.getProfileName() + " " + profiles().getProfileInfo(aNode.getProfileNumber()).get(0));
					}
					aGroups.add(aProfiles);
				}
			return aGroups;
		});
	}

	/** Selects the first node of the project tree named theName, as a click on it does. */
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

	/** File > Open > theAction of theFile (type theType), its row of Load Profiles marked MS/MS with thePrecursor and theCharge typed, then Load: the stored scan's precursor m/z and charge. */
	private static List<Object> loadTyped(String theAction, File theFile, String theType, String thePrecursor, String theCharge) throws Exception
	{
		CountDownLatch aOpen = act(theAction);
		choose(theFile, theType);
		Window aDialog = dialog("Load Profiles");
		onEdt(() -> {
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			aTable.changeSelection(0, 1, false, false); // clicked, typed, then Enter, which moves on to the charge cell
			aTable.editCellAt(0, 1);
			((JTextComponent) aTable.getEditorComponent()).setText(thePrecursor);
			aTable.getActionMap().get("selectNextRowCell").actionPerformed(new ActionEvent(aTable, 0, ""));
			aTable.setValueAt(theCharge, 0, 2);
			aTable.setValueAt(Boolean.TRUE, 0, 3);
			return null;
		});
		click(aDialog, "Load");
		await(aOpen);
		ProfileParameters aParams = onEdt(() -> profiles().getDefaultParameters(profiles().lastProfileNo()));
		return Arrays.asList(aParams.getPrecursorMbyZ(), aParams.getChargeState());
	}

	/** Two text peak lists, the second into a project with profiles, then a T2D peak list: each its own profile with its peaks. */
	@Test
	public void textAndT2dPeakListsGetTheirOwnProfiles() throws Exception
	{
		open("itsOpenTxtXlsFileAction", write("text1.txt", "m/z Intensity\n760.5851 1000\n782.5670 450\n"), "Text", "Load Profiles", "Load");
		open("itsOpenTxtXlsFileAction", write("text2.txt", "m/z Intensity\n184.0733 900\n577.5190 120\n"), "Text", "Load Profiles", "Load");
		open("openAbSciexFilesAction", write("spot1.t2d", "CalibrationConstants 0.1 0.2 0.3 760.5851\n184.0733 1200\n577.5190 300\n"),
				"T2D", "Load Profiles", "Load");
		assertEquals(MESSAGES.toString(), Arrays.asList(Arrays.asList("text1 [760.5851, 782.567]")), groups("text1"));
		assertEquals(Arrays.asList(Arrays.asList("text2 [184.0733, 577.519]")), groups("text2"));
		assertEquals(Arrays.asList(Arrays.asList("spot1 [184.0733, 577.519]")), groups("spot1"));
	}

	/** A text MS/MS peak list keeps the precursor m/z and charge typed for it in Load Profiles. */
	@Test
	public void textMsmsPeakListKeepsTypedPrecursorAndCharge() throws Exception
	{
		assertEquals(MESSAGES.toString(), Arrays.asList(760.5851f, 2), loadTyped("itsOpenTxtXlsFileAction",
				write("msms1.txt", "m/z Intensity\n184.0733 4100\n577.519 300\n"), "Text", "760.5851", "2"));
	}

	/** An Excel MS/MS sheet keeps the precursor m/z and charge typed for it in Load Profiles. */
	@Test
	public void xlsMsmsSheetKeepsTypedCharge() throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), "msms2.xls");
		try (HSSFWorkbook aBook = new HSSFWorkbook(); FileOutputStream aOut = new FileOutputStream(aFile))
		{
			HSSFSheet aSheet = aBook.createSheet("S1");
			aSheet.createRow(0).createCell(0).setCellValue("m/z");
			aSheet.getRow(0).createCell(1).setCellValue("Intensity");
			aSheet.createRow(1).createCell(0).setCellValue(184.0733);
			aSheet.getRow(1).createCell(1).setCellValue(4100);
			aBook.write(aOut);
		}
		assertEquals(MESSAGES.toString(), Arrays.asList(718.5381f, 2), loadTyped("itsOpenTxtXlsFileAction", aFile, "Excel", "718.5381", "2"));
	}

	/** A T2D peak list keeps the precursor m/z changed in Load Profiles, not the file's. */
	@Test
	public void t2dPeakListKeepsChangedPrecursor() throws Exception
	{
		assertEquals(MESSAGES.toString(), 800.1234f, loadTyped("openAbSciexFilesAction",
				write("spot2.t2d", "CalibrationConstants 0.1 0.2 0.3 810.6007\n184.0733 1200\n577.5190 300\n"), "T2D", "800.1234", "").get(0));
	}

	/** The peaks of an mzXML MS/MS scan of charge 1 each have that one charge. */
	@Test
	public void mzXmlMsmsPeaksHaveOneCharge() throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), "charged.mzXML");
		Files.copy(new File(getClass().getResource("/peaklists/TwoScans.mzXML").toURI()).toPath(), aFile.toPath());
		open("openMzXmlFilesAction", aFile, null, "Load Scan", "Select All", "Load Scan");
		assertEquals(MESSAGES.toString(), "[[1], [1]]", onEdt(() -> String.valueOf(profiles().getProfileInfo(profiles().lastProfileNo()).get(2))));
	}

	/** A QqQ run of two functions: the tree shows each function's scan. */
	@Test
	public void qqqRunOfTwoFunctionsIsShown() throws Exception
	{
		open("openQqQRawFileAction", write("qqq1.raw/scans.txt", "Function: 1; Scan: 1; MSLevel: 1; Retention Time: 0.50\n760.5851 1000\n"
				+ "Function: 2; Scan: 2; MSLevel: 2; Retention Time: 0.52; Precursor Ion: 760.5851\n184.0733 900\n").getParentFile(),
				null, "Load Scan", "Select All", "Load Scan");
		assertEquals(MESSAGES.toString(), Arrays.asList(Arrays.asList("Scan1_0.5 [760.5851]")), groups("qqq1_1_MS_"));
		assertEquals(Arrays.asList(Arrays.asList("Scan2@760.5851_1_0.52 [184.0733]")), groups("qqq1_2_MSMS_760.5851_"));
	}

	/** The MS scan of a Waters run searched by MS Search: its request holds the peaks' charges, the server answers hits. */
	@Test
	public void msSearchOfAWatersScanFindsItsLipid() throws Exception
	{
		open("openQqQRawFileAction", write("waters2.raw/scans.txt", "Scan: 1; MSLevel: 1; Retention Time: 0.60\n760.5851 1000\n")
				.getParentFile(), null, "Load Scan", "Select All", "Load Scan");
		int aProfileNo = onEdt(() -> profiles().lastProfileNo());
		select("Scan1_0.6");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		onEdt(() -> {
			for (Component aCombo : components(aDialog, JComboBox.class))
				for (int i = 0; i < ((JComboBox) aCombo).getItemCount(); i++)
					if (MenuBundle.getValue("POSITIVE").equals(String.valueOf(((JComboBox) aCombo).getItemAt(i))))
						((JComboBox) aCombo).setSelectedIndex(i);
			for (Component aList : components(aDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
					if ("[M+H]".equals(((AbstractButton) ((JList) aList).getModel().getElementAt(i)).getText()))
						((AbstractButton) ((JList) aList).getModel().getElementAt(i)).setSelected(true);
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfileNo,
				profiles().getFileType(aProfileNo)));
		assertEquals(MESSAGES.toString(), 1, aRows.size());
		assertEquals("PC(16:0/18:1)", ((List) aRows.get(0)).get(5));
	}

	/** Bruker fid spots at 0.50 and 0.52 min keep their retention times in minutes. */
	@Test
	public void brukerFidRetentionTimesInMinutes() throws Exception
	{
		write("fid2/0_A1/1/1SRef/fid", "Scan: 1; MSLevel: 1; Retention Time: 0.50\n760.5851 1000\n");
		write("fid2/0_A2/1/1SRef/fid", "Scan: 1; MSLevel: 1; Retention Time: 0.52\n786.6007 300\n");
		open("itsOpenBrukersFidFileAction", new File(PROGRAM.getFolder(), "fid2"), null, "Load Scan", "Select All", "Load Scan");
		int aLast = onEdt(() -> profiles().lastProfileNo());
		assertEquals(MESSAGES.toString(), Arrays.asList("0.5", "0.52"), onEdt(() -> Arrays.asList(
				profiles().getDefaultParameters(aLast - 1).getRetentionTime(), profiles().getDefaultParameters(aLast).getRetentionTime())));
	}

	/** Selecting the group node of a peak list made in the editor shows its spectrum. */
	@Test
	public void editorGroupShowsItsSpectrum() throws Exception
	{
		CountDownLatch aNew = act("itsOpenEditorAction");
		Window aEditor = dialog("Create New Peaklist");
		onEdt(() -> {
			List<Component> aAreas = components(aEditor, JTextComponent.class);
			((JTextComponent) aAreas.get(0)).setText("760.5851\n782.567");
			((JTextComponent) aAreas.get(1)).setText("1000\n450");
			return null;
		});
		click(aEditor, "OK");
		await(aNew);
		String aName = onEdt(() -> profiles().getProfileData(profiles().lastProfileNo()).getProfileName());
		select(aName);
		assertNotNull(MESSAGES.toString(), onEdt(() -> field(TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel(), "itsChartPanel")));
	}

	/** The spectrum of the group of a peak list made in the editor of theMzs (each of 1000), unpinned by a click on its pin. */
	private static MultiPaneSpectrumPanel unpinnedSpectrum(String theMzs) throws Exception
	{
		CountDownLatch aNew = act("itsOpenEditorAction");
		Window aEditor = dialog("Create New Peaklist");
		onEdt(() -> {
			((JTextComponent) components(aEditor, JTextComponent.class).get(0)).setText(theMzs);
			((JTextComponent) components(aEditor, JTextComponent.class).get(1)).setText(theMzs.replaceAll("[^\n]+", "1000"));
			return null;
		});
		click(aEditor, "OK");
		await(aNew);
		return unpinned(onEdt(() -> profiles().getProfileData(profiles().lastProfileNo()).getProfileName()));
	}

	/** The spectrum of the group theName, selected in the project tree, unpinned by a click on its pin. */
	private static MultiPaneSpectrumPanel unpinned(String theName) throws Exception
	{
		select(theName);
		MultiPaneSpectrumPanel aPanel = waitFor(() -> TopFrame.ACTIVE_FRAME != null && theName.equals(String.valueOf(TopFrame.ACTIVE_FRAME.getFileTreeNode()))
				&& field(TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel(), "itsChartPanel") != null
				? TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel() : null);
		mouse((Component) field(aPanel, "itsPinUnpinImageLbl"), 1, 1);
		return aPanel;
	}

	/** A click at theX, theY on theComponent with the left button. */
	private static void mouse(Component theComponent, int theX, int theY) throws Exception
	{
		onEdt(() -> {
			theComponent.dispatchEvent(new MouseEvent(theComponent, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, theX, theY, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** The key theKey pressed on the chart of theSpectrum. */
	private static void key(MultiPaneSpectrumPanel theSpectrum, int theKey) throws Exception
	{
		onEdt(() -> {
			Component aChart = (Component) field(theSpectrum, "itsChartPanel");
			KeyEvent aKey = new KeyEvent(aChart, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, theKey, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener aListener : aChart.getKeyListeners())
				aListener.keyPressed(aKey);
			return null;
		});
	}

	/** The Settings of theSpectrum with the m/z range theFrom to theTo, OK: the plotted m/z values once the chart is rebuilt. */
	private static List<Double> ranged(MultiPaneSpectrumPanel theSpectrum, String theFrom, String theTo) throws Exception
	{
		Object aOld = onEdt(() -> field(theSpectrum, "itsChartPanel"));
		onEdt(() -> {
			for (Component aButton : components(theSpectrum, AbstractButton.class))
				if (MenuBundle.getValue("SETTINGS").equals(((AbstractButton) aButton).getText()))
					SwingUtilities.invokeLater(((AbstractButton) aButton)::doClick);
			return null;
		});
		Window aDialog = dialog(MenuBundle.getValue("SETTINGS"));
		onEdt(() -> {
			((JTextField) components(aDialog, JTextField.class).get(0)).setText(theFrom);
			((JTextField) components(aDialog, JTextField.class).get(1)).setText(theTo);
			return null;
		});
		click(aDialog, "OK");
		return waitFor(() -> {
			if (field(theSpectrum, "itsChartPanel") == aOld || ((Window) field(theSpectrum, "itsSLProgressBarDlg")).isShowing())
				return null;
			XYPlot aPlot = ((ChartPanel) field(theSpectrum, "itsChartPanel")).getChart().getXYPlot();
			List<Double> aMzs = new ArrayList<>();
			for (int i = 0; i < aPlot.getDataset().getItemCount(0); i++)
				aMzs.add(aPlot.getDataset().getXValue(0, i));
			return aMzs;
		});
	}

	/** The left arrow key on an unpinned spectrum with no peak chosen yet chooses its first peak. */
	@Test
	public void leftArrowKeyWithNoPeakChosenChoosesTheFirstPeak() throws Exception
	{
		MultiPaneSpectrumPanel aSpectrum = unpinnedSpectrum("760.5851\n782.567");
		key(aSpectrum, KeyEvent.VK_LEFT);
		assertEquals(MESSAGES.toString(), 760.5851, (Double) field(aSpectrum, "itsChartX"), 1e-9);
	}

	/** The last of three peaks chosen by the right arrow key, then Settings' m/z range of two: the right arrow key chooses the first of them. */
	@Test
	public void arrowKeyAfterANarrowerRangeMovesAlongTheNewChart() throws Exception
	{
		MultiPaneSpectrumPanel aSpectrum = unpinnedSpectrum("760.5851\n782.567\n786.6007");
		for (int i = 0; i < 3; i++)
			key(aSpectrum, KeyEvent.VK_RIGHT);
		assertEquals(Arrays.asList(782.567, 786.6007), ranged(aSpectrum, "780", "790"));
		key(aSpectrum, KeyEvent.VK_RIGHT);
		assertEquals(MESSAGES.toString(), 782.567, (Double) field(aSpectrum, "itsChartX"), 1e-9);
	}

	/**
	 * Settings' m/z range of two of three peaks, a click on the first of them, then on the chart's
	 * margin: the peak chosen is the one the chart's crosshair locked on.
	 */
	@Test
	public void clickOnAPeakOfARangeChoosesThatPeak() throws Exception
	{
		MultiPaneSpectrumPanel aSpectrum = unpinnedSpectrum("760.5851\n782.567\n786.6007");
		ranged(aSpectrum, "780", "790");
		ChartPanel aChart = (ChartPanel) field(aSpectrum, "itsChartPanel");
		XYPlot aPlot = aChart.getChart().getXYPlot();
		Point aPeak = waitFor(() -> {
			Rectangle2D aArea = aChart.getChartRenderingInfo().getPlotInfo().getDataArea();
			return aArea.isEmpty() ? null : new Point((int) aPlot.getDomainAxis().valueToJava2D(782.567, aArea, aPlot.getDomainAxisEdge()), (int) aArea.getCenterY());
		});
		mouse(aChart, aPeak.x, aPeak.y);
		// drawn again, the chart locks its crosshair on the peak nearest the click
		double aLocked = waitFor(() -> Math.abs(aPlot.getDomainCrosshairValue() - 782.567) < 1e-6 || Math.abs(aPlot.getDomainCrosshairValue() - 786.6007) < 1e-6
				? aPlot.getDomainCrosshairValue() : null);
		mouse(aChart, 1, 1);
		assertEquals(MESSAGES.toString(), aLocked, onEdt(aSpectrum::getSelectedMZValue), 1e-3);
	}

	/** A new m/z range of Settings rebuilds the spectrum's chart on the event thread. */
	@Test
	public void newSettingsRebuildTheSpectrumOnTheEventThread() throws Exception
	{
		MultiPaneSpectrumPanel aSpectrum = unpinnedSpectrum("760.5851\n782.567");
		List<Boolean> aAdded = new Vector<>();
		onEdt(() -> {
			aSpectrum.addContainerListener(new ContainerAdapter() {
				public void componentAdded(ContainerEvent theEvent)
				{
					aAdded.add(SwingUtilities.isEventDispatchThread());
				}
			});
			return null;
		});
		ranged(aSpectrum, "700", "800");
		assertEquals(Arrays.asList(true), aAdded);
	}

	/**
	 * The MS scan of an mzXML run searched, the run's spectrum with Settings' m/z range 700-800,
	 * its peak chosen by the right arrow key, then Restore: Export Selected Results opens its dialog.
	 */
	@Test
	public void exportSelectedResultsAfterRestoreOfTheRunsSpectrum() throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), "restored.mzXML");
		Files.copy(new File(getClass().getResource("/peaklists/TwoScans.mzXML").toURI()).toPath(), aFile.toPath());
		open("openMzXmlFilesAction", aFile, null, "Load Scan", "Select All", "Load Scan");
		select("restored_1");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		onEdt(() -> {
			for (Component aCombo : components(aDialog, JComboBox.class))
				for (int i = 0; i < ((JComboBox) aCombo).getItemCount(); i++)
					if (MenuBundle.getValue("POSITIVE").equals(String.valueOf(((JComboBox) aCombo).getItemAt(i))))
						((JComboBox) aCombo).setSelectedIndex(i);
			for (Component aList : components(aDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
					if ("[M+H]".equals(((AbstractButton) ((JList) aList).getModel().getElementAt(i)).getText()))
						((AbstractButton) ((JList) aList).getModel().getElementAt(i)).setSelected(true);
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		MultiPaneSpectrumPanel aSpectrum = unpinned("restored");
		ranged(aSpectrum, "700", "800");
		key(aSpectrum, KeyEvent.VK_RIGHT);
		AbstractButton aExport = waitFor(() -> {
			for (Component aButton : components(TopFrame.ACTIVE_FRAME, AbstractButton.class))
				if (MenuBundle.getValue("EXPORT_SELECTED_RESULTS").equals(((AbstractButton) aButton).getText()) && aButton.isEnabled())
					return (AbstractButton) aButton;
			return null;
		});
		onEdt(() -> {
			for (Component aButton : components(aSpectrum, AbstractButton.class))
				if (MenuBundle.getValue("RESTORE_BUTTON_LABEL").equals(((AbstractButton) aButton).getText()))
					((AbstractButton) aButton).doClick();
			return null;
		});
		SwingUtilities.invokeLater(aExport::doClick);
		click(dialog(MenuBundle.getValue("EXPORT_RESULTS")), MenuBundle.getValue("CANCEL"));
	}

	/**
	 * Specify Range of the group of a peak list made in the editor (a scan without scan number),
	 * its scans cleared, with Scan No. 1 to 5: the range is kept for the next Specify Range.
	 */
	@Test
	public void editorGroupKeepsItsScanNumberRange() throws Exception
	{
		CountDownLatch aNew = act("itsOpenEditorAction");
		Window aEditor = dialog("Create New Peaklist");
		onEdt(() -> {
			((JTextComponent) components(aEditor, JTextComponent.class).get(0)).setText("760.5851");
			((JTextComponent) components(aEditor, JTextComponent.class).get(1)).setText("1000");
			return null;
		});
		click(aEditor, "OK");
		await(aNew);
		select(onEdt(() -> profiles().getProfileData(profiles().lastProfileNo()).getProfileName()));
		waitFor(() -> TopFrame.ACTIVE_FRAME.getScanDataPanel());
		clickScanPanel("LOAD_SCAN_CLEAR_ALL");
		clickScanPanel("SPECIFY_RANGE");
		Window aRange = dialog(MenuBundle.getValue("SPECIFY_RANGE"));
		onEdt(() -> {
			((AbstractButton) field(aRange, "itsScanNoCheckBox")).setSelected(true);
			((JTextComponent) field(aRange, "itsScanNoFromIntegerField")).setText("1");
			((JTextComponent) field(aRange, "itsScanNoToIntegerField")).setText("5");
			return null;
		});
		click(aRange, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		waitFor(() -> aRange.isShowing() ? null : true);
		clickScanPanel("SPECIFY_RANGE");
		Window aAgain = dialog(MenuBundle.getValue("SPECIFY_RANGE"));
		assertTrue(MESSAGES.toString(), onEdt(() -> ((AbstractButton) field(aAgain, "itsScanNoCheckBox")).isSelected()));
		click(aAgain, MenuBundle.getValue("CANCEL"));
	}

	/** Clicks the button of the shown scan table labelled by the MenuBundle value of theKey. */
	private static void clickScanPanel(String theKey) throws Exception
	{
		onEdt(() -> {
			for (Component aButton : components(TopFrame.ACTIVE_FRAME.getScanDataPanel(), AbstractButton.class))
				if (MenuBundle.getValue(theKey).equals(((AbstractButton) aButton).getText()))
					SwingUtilities.invokeLater(((AbstractButton) aButton)::doClick);
			return null;
		});
	}

	/** An mzXML and an mzData file of one base name: each file's scans under a group of their own, also after reopening. */
	@Test
	public void filesOfOneNameAndTwoTypesKeepTheirGroups() throws Exception
	{
		for (String aType : new String[] { "mzXML", "mzData" })
		{
			File aFile = new File(PROGRAM.getFolder(), "two_scans." + aType);
			Files.copy(new File(getClass().getResource("/peaklists/TwoScans." + aType).toURI()).toPath(), aFile.toPath());
			open("mzXML".equals(aType) ? "openMzXmlFilesAction" : "openMzDataFilesAction", aFile, null, "Load Scan", "Select All",
					"Load Scan");
		}
		assertEquals(MESSAGES.toString(), 2, groups("two_scans").size());
		List<List<String>> aGroups = groups("two_scans");
		File aProject = new File(onEdt(() -> theTopFrame.getProjectManager().getProjectInfo().getProjectFile()));
		CountDownLatch aOpen = act("itsOpenProjectAction");
		choose(aProject, null);
		await(aOpen);
		assertEquals(aGroups, groups("two_scans"));
	}

	/** A project of 5.6 upgraded on opening, then closed: its database is released and it opens again. */
	@Test
	public void upgradedProjectClosesAndReopens() throws Exception
	{
		File aProject = new File(PROGRAM.getFolder(), "P56.slp");
		CountDownLatch aNew = act("itsNewProjectAction");
		choose(aProject, null);
		await(aNew);
		await(act("itsCloseProjectAction"));
		String aDatabase = new File(PROGRAM.getFolder(), "P56/P56").getPath();
		try (Connection aConnection = DriverManager.getConnection("jdbc:h2:" + aDatabase + ";LOG=0;LOCK_MODE=0;UNDO_LOG=0", "", ""))
		{
			assertEquals(1, aConnection.createStatement().executeUpdate("UPDATE PROJECTINFO SET APPVALUE = '5.6' WHERE APPKEY = 'VERSION'"));
		}
		for (int i = 0; i < 2; i++) // the upgrade (its question answered Yes), then the upgraded project
		{
			CountDownLatch aOpen = act("itsOpenProjectAction");
			choose(aProject, null);
			await(aOpen);
			assertEquals(MESSAGES.toString(), 6.05f, onEdt(() -> theTopFrame.getApp().getDataBase().getVersion()), 0f);
			await(act("itsCloseProjectAction"));
			assertFalse(new File(aDatabase + ".lock.db").exists());
		}
		CountDownLatch aOpen = act("itsOpenProjectAction");
		choose(new File(PROGRAM.getFolder(), "P1.slp"), null);
		await(aOpen);
	}

	/** File > Close Project prints no error of the closed database. */
	@Test
	public void closeProjectPrintsNoDatabaseError() throws Exception
	{
		PrintStream aErr = System.err;
		ByteArrayOutputStream aPrinted = new ByteArrayOutputStream();
		System.setErr(new PrintStream(aPrinted, true));
		try
		{
			await(act("itsCloseProjectAction"));
		}
		finally
		{
			System.setErr(aErr);
		}
		CountDownLatch aOpen = act("itsOpenProjectAction");
		choose(new File(PROGRAM.getFolder(), "P1.slp"), null);
		await(aOpen);
		assertTrue(aPrinted.toString(), onEdt(() -> theTopFrame.getProjectGUIPanel() != null));
		assertFalse(aPrinted.toString(), aPrinted.toString().contains("already closed") || aPrinted.toString().contains("NullPointer"));
	}
}
