package com.braderen.simlipid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.SimLipidFileBundle;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.database.SimLipidDatabase;
import com.braderen.toolkit300.updater.JWSLauncherMT;

/**
 * Demo mode opens the demo project that the start unpacks from the shipped RMLinuxDemoProject.jar,
 * along PApplication.openApplication's path: the project file read, the database opened and
 * checked, then its peak lists and the LC-MS run's peak list listed as the project tree lists them,
 * the first with the MS search parameters that demo mode's MS search takes.
 */
public class DemoProjectTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	@Test
	public void demoModeOpensTheShippedDemoProjectAndListsItsPeakLists() throws Exception
	{
		File aSource = new File(System.getProperty("user.dir"));
		File aUserDir = itsFolder.getRoot();
		Files.copy(new File(aSource, "RMLinuxDemoProject.jar").toPath(), new File(aUserDir, "RMLinuxDemoProject.jar").toPath());
		ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(new File(aSource, "Data/ProdInfo.dat")));
		SimLipidApp.PROD_INFO_HASHMAP = (HashMap) aIn.readObject();
		aIn.close();
		SimLipidApp.VERSION = (String) SimLipidApp.PROD_INFO_HASHMAP.get("appVer");
		SimLipidApp.APP_EXTN = SimLipidFileBundle.getValue("PROJ_EXT");
		System.setProperty("user.dir", aUserDir.getPath());
		try
		{
			new JWSLauncherMT().extractFiles();
		}
		finally
		{
			System.setProperty("user.dir", aSource.getPath());
		}

		// The application and its frame as the start makes them, without their windows.
		sun.misc.Unsafe aUnsafe = unsafe();
		SimLipidApp aApp = (SimLipidApp) aUnsafe.allocateInstance(SimLipidApp.class);
		SimLipidDatabase aDatabase = new SimLipidDatabase();
		set(PApplication.class, aApp, "itsDatabase", aDatabase);
		aApp.initDataBaseModules();
		TopFrame aFrame = (TopFrame) aUnsafe.allocateInstance(TopFrame.class);
		set(TopFrame.class, aFrame, "itsApp", aApp);

		String aPath = aUserDir + File.separator + FileBundle.getValue("DEMO_PROJECT") + File.separator
				+ FileBundle.getValue("DEMO_PROJECT") + "." + PApplication.APP_EXTN;
		ProjectManager aManager = new ProjectManager(aFrame, aUserDir.getPath(), false);
		ProjectInfo aInfo = aManager.readProjectInfo(aPath);
		aInfo.setSelectedProject(new File(aPath));
		aManager.setProjectInfo(aInfo);
		aDatabase.setDBPathAndName(aInfo.getDatabasePath(), aInfo.getDatabaseName());
		aDatabase.openConnection();
		try
		{
			assertTrue(aManager.checkAndUpdateProject());
			List aNodes = ((MSProfileModule) PApplication.itsProfileModule).getLoadProfileTreeNodeList();
			List aNames = new ArrayList();
			for (Object aNode : aNodes)
				aNames.add(((ProfileTreeNode) aNode).getParentName() + "/" + aNode);
			assertEquals(Arrays.asList("DemoMzXML/DemoMzXML_1", "DemoMzXML/DemoMzXML_2#_PC(16:0/18:1)", "DemoMzXML/DemoMzXML_3",
					"DemoMzData/DemoMzData_1", "DemoMzData/DemoMzData_2#_PE(16:0/18:1)"), aNames.subList(0, 5));
			assertEquals(5 + 24, aNames.size());
			// The LC-MS run's peak list is listed under its own root only, with the MS level that
			// demo mode's MS search reads from its node.
			List aLCMSNodes = ((MSProfileModule) PApplication.itsProfileModule).getLCMSDataAnalysisTreeNodeList();
			assertEquals("[DemoLCMSRun_P1, CID1@st_1.1667_end_2.0]", aLCMSNodes.toString());
			assertEquals(1, ((LCMSDataAnalysisTreeNode) aLCMSNodes.get(1)).getDefaultParamObj().getMsLevel());
			// The MS search of that node reads its peaks' isotope labels and peak list names.
			List aPeaks = PApplication.itsProfileModule.getProfileInfo(((LCMSDataAnalysisTreeNode) aLCMSNodes.get(1)).getProfileNumber());
			assertEquals(Arrays.asList("M+0", "M+1", "M+2"), aPeaks.get(7));
			assertEquals(Arrays.asList("DemoLCMSRun", "DemoLCMSRun", "DemoLCMSRun"), aPeaks.get(8));
			// Demo mode runs an MS search with the polarity and adducts of the search made before.
			ProfileTreeNode aFirst = (ProfileTreeNode) aNodes.get(0);
			assertEquals(MenuBundle.getValue("POSITIVE"),
					new LipidModule().getMSDataSearchParam(aFirst.getProfileNumber(), 4).getPolarity());
			// The view of a file's node reads each scan's search type in column 4.
			ResultSet aScans = ((MSProfileModule) PApplication.itsProfileModule).getAllScansInfoforParent("DemoMzXML",
					MenuBundle.getValue("MZXML"), aFirst.getProfileType());
			assertTrue(aScans.next());
			assertEquals(aFirst.getSearchType(), aScans.getInt(4));
			aScans.close();
		}
		finally
		{
			aDatabase.closeConnection();
		}
	}

	private static sun.misc.Unsafe unsafe() throws Exception
	{
		Field aField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		aField.setAccessible(true);
		return (sun.misc.Unsafe) aField.get(null);
	}

	private static void set(Class theClass, Object theObject, String theName, Object theValue) throws Exception
	{
		Field aField = theClass.getDeclaredField(theName);
		aField.setAccessible(true);
		aField.set(theObject, theValue);
	}
}
