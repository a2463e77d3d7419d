package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.swing.Action;

import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.gui.ProjectGUIPanel;

/** Switching projects from the File menu: Close Project then Open, and New after Model Experiment Design. */
public class ProjectReopenScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	/** Tools > Specify Lipid Quantitation Search Parameters and Specify Average Scans Limit are enabled again once a project is opened. */
	@Test
	public void toolsEnabledAfterReopening() throws Exception
	{
		// This closes the project P1 that is in the program's folder.
		await(act("itsCloseProjectAction"));
		// The latch is taken before the file is chosen, because the action's chooser is answered
		// while the action is still running. await then waits for the action to end.
		CountDownLatch aOpen = act("itsOpenProjectAction");
		choose(new File(PROGRAM.getFolder(), "P1.slp"), null);
		await(aOpen);
		assertEquals("true true", onEdt(() -> ((Action) field(theTopFrame, "lipidQuantitationSpecifySearchParametersAction")).isEnabled() + " "
				+ ((Action) field(theTopFrame, "itsSpecifyAveragingLimitAction")).isEnabled()));
	}

	/**
	 * Model Experiment Design, of a loaded sample, which opens and closes the fatty acyls / head
	 * groups database, left with Cancel in its profile selection, then File > New > Project: the old project is closed and its panel
	 * gone.
	 */
	@Test
	public void newProjectAfterModelExperimentDesign() throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), "Sample1.mzXML");
		// The peak list is copied into the program's folder, where the chooser is pointed.
		Files.copy(new File(getClass().getResource("/peaklists/Sample1.mzXML").toURI()).toPath(), aPeakList.toPath());
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		CountDownLatch aDesign = act("itsLipidQuantitationSelectMSProfilesAction");
		click(dialog(MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL")), "OK");
		// Cancel leaves the profile selection without processing anything.
		click(HtpSearchScreenTest.dialogOf(LipidQuantitationSelectMSProfilesDlg.class), MenuBundle.getValue("CANCEL"));
		await(aDesign);
		CountDownLatch aNew = act("itsNewProjectAction");
		choose(new File(PROGRAM.getFolder(), "P2.slp"), null);
		await(aNew);
		// Only one panel is left, the new project's; the old project's panel has been removed.
		assertEquals(1, (int) onEdt(() -> components(theTopFrame, ProjectGUIPanel.class).size()));
	}
}
