/*
 * Drives one LC-MS workflow through the running program's screens. It copies the demo LC-MS run
 * into the program's folder, opens it and picks its compounds with Positive polarity. It then
 * sends an HTP search of their MS data and polls that job's load item until its answer no longer
 * says "in progress". Last, it writes the HTP report and checks the Excel sheet for the peak
 * list's hit. Dialog helpers come from HtpSearchScreenTest, and the MESSAGES list is read both for
 * the job's number and to tell when each step has answered.
 */
package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.gui.HTPLipidSearchDlg;
import com.braderen.simlipid.gui.HTPSelectProfilesDlg;

/**
 * Analyze > Generate HTP Report of an LC-MS peak list (its node selected): the compounds of an
 * LC-MS run picked by Peak Detection and Picking, searched by Analyze > High Throughput Lipid
 * Search > LC-MS data, its results loaded once the job is done, then the report, as Excel; in a
 * program started for it (the HTP search of peak lists has its own).
 */
public class HtpLcmsReportScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@Test
	public void htpReportOfAnLcmsPeakList() throws Exception
	{
		File aRun = new File(PROGRAM.getFolder(), "LcmsRun.mzData");
		Files.copy(new File("DemoSamples/DemoLCMSRun.mzData").toPath(), aRun.toPath());
		CountDownLatch aOpen = act("openMzDataFilesAction");
		choose(aRun, null);
		// Only a showing Load Scan dialog that already holds buttons is taken; one with that title
		// but no buttons yet is passed over, so the two clicks below find their targets.
		Window aLoadScan = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && "Load Scan".equals(((JDialog) aWindow).getTitle())
						&& !components(aWindow, AbstractButton.class).isEmpty())
					return aWindow;
			return null;
		});
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		CountDownLatch aPicked = act("itsLCMSPeakDetectionPickingAction");
		Window aDetection = dialog("Peak Detection and Picking");
		// The list's entries are check-box buttons, so setting the one named after the run
		// selected is what ticks it.
		onEdt(() -> {
			for (Component aList : components(aDetection, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
				{
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && "LcmsRun".equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
		click(aDetection, ">>");
		// Every row of the dialog's first table gets Positive in column 1, the polarity the
		// picking runs with.
		onEdt(() -> {
			JTable aTable = (JTable) components(aDetection, JTable.class).get(0);
			for (int i = 0; i < aTable.getRowCount(); i++)
				aTable.setValueAt("Positive", i, 1);
			return null;
		});
		click(aDetection, "OK");
		await(aPicked);

		CountDownLatch aSearch = act("itsLCMSHTPSearchAction");
		Window aSelect = HtpSearchScreenTest.dialogOf(HTPSelectProfilesDlg.class);
		HtpSearchScreenTest.tickAll(aSelect);
		// The compounds' MS spectra (Specify Range offers their MS/MS scans first).
		click(aSelect, MenuBundle.getValue("SPECIFY_RANGE"));
		Window aRange = dialog(MenuBundle.getValue("SPECIFY_RANGE"));
		click(aRange, MenuBundle.getValue("MS_DATA"));
		click(aRange, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		click(aSelect, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		Window aDialog = HtpSearchScreenTest.dialogOf(HTPLipidSearchDlg.class);
		HtpSearchScreenTest.tickAll(aDialog);
		HtpSearchScreenTest.positiveIon(aDialog, "[M+H]");
		click(aDialog, MenuBundle.getValue("SEARCH_LBL"));
		await(aSearch);
		String aSubmitted = MESSAGES.get(MESSAGES.size() - 1);
		// The job's number is the first run of digits in the last message: every non-digit stretch
		// becomes a space, so a text such as "job 17 sent at 3" gives "17 3" and then "17".
		String aID = aSubmitted.replaceAll("\\D+", " ").trim().split(" ")[0];
		// At most 40 passes, one second apart, each clicking the load item named by the label plus
		// the job number; the loop stops early once the newest message lacks "in progress".
		for (int i = 0; i < 40; i++)
		{
			// The count taken before the click lets waitFor tell that a new message has arrived.
			int aMessages = MESSAGES.size();
			JMenuItem aItem = onEdt(() -> {
				for (Component aComponent : theTopFrame.getFetchHTPResultsPMenu().getMenuComponents())
					if ((MenuBundle.getValue("LOAD_HTP_REQUEST_LBL") + aID).equals(((JMenuItem) aComponent).getText()))
						return (JMenuItem) aComponent;
				return null;
			});
			// The click is posted to the event thread without waiting on it; the new message is
			// then waited for separately.
			SwingUtilities.invokeLater(aItem::doClick);
			waitFor(() -> MESSAGES.size() > aMessages ? true : null);
			if (!MESSAGES.get(MESSAGES.size() - 1).contains("in progress"))
				break;
			Thread.sleep(1000);
		}

		HtpSearchScreenTest.select("LcmsRun_P1");
		File aFolder = new File(PROGRAM.getFolder(), "lcms");
		// Only messages after this mark count, so an earlier RESULTS_EXPORTED can't end the wait.
		int aShown = MESSAGES.size();
		HtpSearchScreenTest.report(aFolder);
		waitFor(() -> MESSAGES.subList(aShown, MESSAGES.size()).contains(MSGBundle.getValue("RESULTS_EXPORTED")) ? true : null);
		// The compound's MS spectrum of the LC-MS peak list, with its hit.
		try (Workbook aReport = WorkbookFactory.create(new File(aFolder, "Report_1/Report_1_MS.xls")))
		{
			assertEquals(MESSAGES.toString(), "LcmsRun_P1", aReport.getSheetAt(0).getRow(0).getCell(1).toString());
			// Row 6 holds the hit; cells 1, 5 and 13 are joined with spaces so one comparison
			// checks all three.
			Row aHit = aReport.getSheetAt(0).getRow(6);
			assertEquals("760.5851 PC(16:0/18:1) LMGP01010001", aHit.getCell(1) + " " + aHit.getCell(5) + " " + aHit.getCell(13));
		}
	}
}
