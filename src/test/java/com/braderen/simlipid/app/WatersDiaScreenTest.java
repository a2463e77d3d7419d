package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.MESSAGES;
import static com.braderen.simlipid.app.ProgramOnScreen.act;
import static com.braderen.simlipid.app.ProgramOnScreen.await;
import static com.braderen.simlipid.app.ProgramOnScreen.choose;
import static com.braderen.simlipid.app.ProgramOnScreen.click;
import static com.braderen.simlipid.app.ProgramOnScreen.components;
import static com.braderen.simlipid.app.ProgramOnScreen.dialog;
import static com.braderen.simlipid.app.ProgramOnScreen.field;
import static com.braderen.simlipid.app.ProgramOnScreen.onEdt;
import static com.braderen.simlipid.app.ProgramOnScreen.theTopFrame;
import static com.braderen.simlipid.app.ProgramOnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadScanSpecifyRangeDialog;

/**
 * Waters SONAR and HDMSe runs loaded by File > Open > Waters > SONAR / HDMSe (text runs of the
 * converter stand-in: two ions with isotope peaks eluting apart, each at its own drift time or
 * quadrupole bin) and the DIA peak detection kinds the menu enables for them: each peak list
 * holds the ions at their m/z, retention time and drift time; the drift time view of a compound,
 * the peak list's Drift Time column, a compound's View XIC (RT) at its retention time and View
 * Overlay (DT) at its drift time; New and Open Project while the project holds the peak lists.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WatersDiaScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@Test
	public void a_rtPlusQuadMzOfASonarRun() throws Exception
	{
		load("openSonarFileAction", "Son", 7, 14, 1);
		detect("lcmsPeakDetectionLcImsSonarMsAction", "Son");
		assertIons("Son_", "_RT + Quad m/z", 7, 14);
	}

	@Test
	public void b_rtPlusDtOfAnHdmseRun() throws Exception
	{
		load("openHdmseFileAction", "Hd", 3.2, 5.6, 0.2);
		// its scans keep their total ion current, which its TIC and the DIA list's TIC draw
		MSProfileModule aProfiles = (MSProfileModule) theTopFrame.getProfileManager().getProfileModule();
		assertTrue(onEdt(() -> aProfiles.getDefaultParameters(aProfiles.lastProfileNo()).getTotalIonCurrent()) > 0);
		detect("lcmsPeakDetectionRtAndDtAction", "Hd");
		assertIons("Hd_", "_RT+DT", 3.2, 5.6);
	}

	@Test
	public void c_driftTimeViewOfACompound() throws Exception
	{
		selectCompound();
		click(theTopFrame, MenuBundle.getValue("VIEW_XIC_DT"));
		Window aView = dialog(MenuBundle.getValue("DRIFT_TIME_CHROMATOGRAM_VIEW"));
		String aRow = onEdt(() -> {
			JTable aTable = (JTable) components(aView, JTable.class).get(0);
			String aText = aTable.getValueAt(0, 0) + " " + aTable.getValueAt(0, 1) + " " + aTable.getValueAt(0, 3);
			aView.dispose();
			return aText;
		});
		assertEquals(MESSAGES.toString(), "Hd 760.585 20000.0", aRow);
	}

	@Test
	public void d_driftTimeColumnAndRetentionAndDriftTimeViewsOfACompound() throws Exception
	{
		// the peak list's Drift Time column
		select("Hd_");
		assertEquals(3.2, (Double) onEdt(() -> TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getValueAt(0, 2)), 0.01);
		selectCompound();
		// View XIC (RT) peaks at the compound's retention time, View Overlay (DT) at its drift time
		assertEquals(MESSAGES.toString(), 13 / 6.0, top("VIEW_CHROMATOGRAM", "LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"), 0.01);
		assertEquals(MESSAGES.toString(), 3.2, top("VIEW_OVERLAY_DT", "DRIFT_TIME_VIEW_OVERLAY"), 0.01);
	}

	@Test
	public void e_openAndNewProjectWhileItHoldsPeakListsPrintNoDatabaseError() throws Exception
	{
		PrintStream aErr = System.err;
		ByteArrayOutputStream aPrinted = new ByteArrayOutputStream();
		System.setErr(new PrintStream(aPrinted, true));
		try
		{
			// File > New Project with a compound selected, and with the peak list selected after File > Open Project
			selectCompound();
			project(act("itsNewProjectAction"), new File(PROGRAM.getFolder(), "P2.slp"));
			project(act("itsOpenProjectAction"), new File(PROGRAM.getFolder(), "P1.slp"));
			select("Hd_");
			project(act("itsNewProjectAction"), new File(PROGRAM.getFolder(), "P3.slp"));
		}
		finally
		{
			System.setErr(aErr);
		}
		assertFalse(aPrinted.toString(), aPrinted.toString().contains("already closed"));
	}

	@Test
	public void f_ignoreBoxOfTheSpecifyRangeDialogIsKeptInItsParameters() throws Exception
	{
		// the SONAR run loaded again with a retention time range and the box for scans without one ticked
		CountDownLatch aLoaded = act("openSonarFileAction");
		choose(new File(PROGRAM.getFolder(), "Son.raw"), null);
		Window aRange = dialog(MenuBundle.getValue("SPECIFY_RANGE"));
		onEdt(() -> {
			((AbstractButton) field(aRange, "retentionTimeCheckBox")).setSelected(true);
			((JTextField) field(aRange, "retentionTimeFromField")).setText("0");
			((JTextField) field(aRange, "retentionTimeToField")).setText("10");
			((AbstractButton) field(aRange, "ignoreRTPrecursorMZCheckBox")).setSelected(true);
			return null;
		});
		click(aRange, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aLoaded);
		assertTrue(((LoadScanSpecifyRangeDialog) aRange).getloadScansSpecifyRangeParams().getIsIgnoreRTPrecusorMByZ());
	}

	/** Chooses theProject in the file chooser of the project action theAction and waits for it. */
	private static void project(CountDownLatch theAction, File theProject) throws Exception
	{
		choose(theProject, null);
		await(theAction);
	}

	/** Selects the first compound of the HDMSe run's peak list, once its peaks and buttons show. */
	private static void selectCompound() throws Exception
	{
		select("Hd_");
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			for (int i = 0; i < aTree.getRowCount(); i++)
				if (String.valueOf(aTree.getPathForRow(i).getLastPathComponent()).startsWith("CID1@")
						&& String.valueOf(aTree.getPathForRow(i).getParentPath().getLastPathComponent()).startsWith("Hd_"))
					aTree.setSelectionRow(i);
			return null;
		});
		// The compound's peaks show before its view is asked for.
		waitFor(() -> {
			for (Component aTable : components(theTopFrame, JTable.class))
				if (aTable.isShowing() && ((JTable) aTable).getRowCount() > 0
						&& "760.585".equals(String.valueOf(((JTable) aTable).getValueAt(0, 1))))
					return buttonOf(theTopFrame, MenuBundle.getValue("VIEW_XIC_DT"));
			return null;
		});
	}

	/** Selects the peak list node whose name starts with theName, the tree expanded, once its view shows. */
	private static void select(String theName) throws Exception
	{
		String aName = onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			for (int i = 0; i < aTree.getRowCount(); i++)
				aTree.expandRow(i);
			for (int i = 0; i < aTree.getRowCount(); i++)
				if (String.valueOf(aTree.getPathForRow(i).getLastPathComponent()).startsWith(theName))
					aTree.setSelectionRow(i);
			return String.valueOf(aTree.getSelectionPath().getLastPathComponent());
		});
		waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().contains(aName) ? true : null);
	}

	/** Opens the view of the compound's button theButton (titled theTitle) and gives the x of its first series' top. */
	private static double top(String theButton, String theTitle) throws Exception
	{
		AbstractButton aButton = onEdt(() -> buttonOf(theTopFrame, MenuBundle.getValue(theButton)));
		SwingUtilities.invokeLater(aButton::doClick);
		Window aView = dialog(MenuBundle.getValue(theTitle));
		return onEdt(() -> {
			XYDataset aData = ((ChartPanel) components(aView, ChartPanel.class).get(0)).getChart().getXYPlot().getDataset();
			int aTop = 0;
			for (int i = 0; i < aData.getItemCount(0); i++)
				if (aData.getYValue(0, i) > aData.getYValue(0, aTop))
					aTop = i;
			aView.dispose();
			return aData.getXValue(0, aTop);
		});
	}

	private static AbstractButton buttonOf(Window theWindow, String theText)
	{
		for (Component aButton : components(theWindow, AbstractButton.class))
			if (aButton.isShowing() && theText.equals(((AbstractButton) aButton).getText()))
				return (AbstractButton) aButton;
		return null;
	}

	/**
	 * Writes the text run theName.raw/scans.txt (32 scans 10 s apart, two background ions, the
	 * ions 760.5851 at 2.17 min and 876.8015 at 3.5 min with their isotope peaks, each over five
	 * drift bins theStep apart around theDrift1 and theDrift2) and loads it by theAction. The ions
	 * keep off the first and last 7 scans, which the DIA kinds' 15-point smoothing leaves as they are.
	 */
	private static void load(String theAction, String theName, double theDrift1, double theDrift2, double theStep)
			throws Exception
	{
		double[][] aIons = { { 760.5851, 13 / 6.0, theDrift1, 20000 }, { 876.8015, 3.5, theDrift2, 12000 } };
		StringBuilder aRun = new StringBuilder();
		for (int s = 1; s <= 32; s++)
		{
			double aRt = (s + 1) / 6.0;
			aRun.append(String.format(Locale.ROOT, "Scan: %d; MSLevel: 1; Retention Time: %.4f; Polarity: +%n", s, aRt));
			for (int k = -2; k <= 2; k++)
			{
				double aShare = Math.exp(-k * k / 2.0);
				aRun.append(String.format(Locale.ROOT, "622.0290 %.1f %.2f%n922.0098 %.1f %.2f%n", 800 * aShare,
						theDrift1 - 5 * theStep + k * theStep, 500 * aShare, theDrift2 + 5 * theStep + k * theStep));
				for (double[] aIon : aIons)
					for (int j = 0; j < 3; j++)
					{
						double aIntensity = aIon[3] * new double[] { 1, 0.45, 0.12 }[j] * aShare
								* Math.exp(-Math.pow((aRt - aIon[1]) / 0.2, 2) / 2);
						if (aIntensity > 50)
							aRun.append(String.format(Locale.ROOT, "%.4f %.1f %.2f%n", aIon[0] + j * 1.00335, aIntensity,
									aIon[2] + k * theStep));
					}
			}
		}
		File aFolder = new File(PROGRAM.getFolder(), theName + ".raw");
		aFolder.mkdir();
		Files.write(new File(aFolder, "scans.txt").toPath(), aRun.toString().getBytes());
		CountDownLatch aLoaded = act(theAction);
		choose(aFolder, null);
		click(dialog(MenuBundle.getValue("SPECIFY_RANGE")), MenuBundle.getValue("DIALOG_BUTTON_OK"));
		await(aLoaded);
	}

	/** Runs the DIA kind of theAction on the run theName (positive, the kind's defaults). */
	private static void detect(String theAction, String theName) throws Exception
	{
		CountDownLatch aDetected = act(theAction);
		Window aDetection = dialog("Peak Detection and Picking");
		onEdt(() -> {
			for (Component aList : components(aDetection, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
				{
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && theName.equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
		click(aDetection, ">>");
		click(aDetection, "OK");
		await(aDetected);
	}

	/**
	 * The peak list of the run (named theRun, its number and theKind) holds both ions at their m/z,
	 * RT and drift time.
	 */
	private static void assertIons(String theRun, String theKind, double theDrift1, double theDrift2)
			throws Exception
	{
		LCMSModule aModule = theTopFrame.getLCMSDataAnalysisManager().getLCMSModule();
		// The detection saves its peak list on its own thread.
		PeakListDetails aPeakList = waitFor(() -> {
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (int i = 0; i < aRoot.getChildCount(); i++)
			{
				String aName = String.valueOf(aRoot.getChildAt(i));
				if (aName.startsWith(theRun) && aName.endsWith(theKind))
					return aModule.getLCMSPeakListObjectForSearchNode(aModule.getPeakListId(aName));
			}
			return null;
		});
		List<String> aFound = new ArrayList<>();
		for (PeakListRowDetails aRow : aPeakList.getRows())
		{
			LcmsChromatographicPeak aPeak = aRow.getPeaks()[0];
			aFound.add(String.format(Locale.ROOT, "%.3f %.2f %.2f", aPeak.getMz(), aPeak.getRt(), aPeak.getDriftTime()));
		}
		assertTrue(MESSAGES + " " + aFound, has(aFound, 760.585, 13 / 6.0, theDrift1));
		assertTrue(MESSAGES + " " + aFound, has(aFound, 876.802, 3.5, theDrift2));
	}

	private static boolean has(List<String> theRows, double theMz, double theRt, double theDrift)
	{
		for (String aRow : theRows)
		{
			String[] aValues = aRow.split(" ");
			if (Math.abs(Double.parseDouble(aValues[0]) - theMz) < 0.01 && Math.abs(Double.parseDouble(aValues[1]) - theRt) < 0.01
					&& Math.abs(Double.parseDouble(aValues[2]) - theDrift) < 0.01)
				return true;
		}
		return false;
	}
}
