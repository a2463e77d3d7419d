package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.Action;

import org.junit.ClassRule;
import org.junit.Test;

/** File > Close Project, then File > Open of a project, as a user does it from the File menu. */
public class ProjectReopenScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	/** Tools > Specify Lipid Quantitation Search Parameters and Specify Average Scans Limit are enabled again once a project is opened. */
	@Test
	public void toolsEnabledAfterReopening() throws Exception
	{
		await(act("itsCloseProjectAction"));
		CountDownLatch aOpen = act("itsOpenProjectAction");
		choose(new File(PROGRAM.getFolder(), "P1.slp"), null);
		await(aOpen);
		assertEquals("true true", onEdt(() -> ((Action) field(theTopFrame, "lipidQuantitationSpecifySearchParametersAction")).isEnabled() + " "
				+ ((Action) field(theTopFrame, "itsSpecifyAveragingLimitAction")).isEnabled()));
	}
}
