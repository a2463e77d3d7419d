package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * Demo mode as a new user sees it: the program started by its own main in a working folder holding
 * the shipped RMLinuxDemoProject.jar, not activated (the licence host stand-in refuses). It shows
 * the demo message, unpacks the archive and opens the demo project with its nodes; an MS search of
 * one of its peak lists runs with the parameters stored by the search made before.
 */
public class DemoProjectTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen(true);

	@Test
	public void demoModeOpensTheDemoProjectAndSearchesAPeakList() throws Exception
	{
		// The demo message must be the only message shown on start; any other fails the test.
		assertEquals(Arrays.asList("The application is not activated and runs in demo mode."), MESSAGES);
		JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
		List<String> aNodes = onEdt(() -> {
			List<String> aNames = new ArrayList<>();
			for (Enumeration e = ((DefaultMutableTreeNode) aTree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();)
				aNames.add(String.valueOf(e.nextElement()));
			return aNames;
		});
		assertEquals("DemoProject", theTopFrame.getProjectManager().getProjectInfo().getProjectName());
		// Rows 10 to 33 hold DemoLCMSRun_1 to DemoLCMSRun_24; only the ends of that run are
		// checked, here and below.
		assertEquals(Arrays.asList("DemoProject", "MS and MS/MS Data Analysis", "DemoMzXML", "DemoMzXML_1", "DemoMzXML_2#_PC(16:0/18:1)",
				"DemoMzXML_3", "DemoMzData", "DemoMzData_1", "DemoMzData_2#_PE(16:0/18:1)", "DemoLCMSRun", "DemoLCMSRun_1"), aNodes.subList(0, 11));
		// Starting at index 33 means the tree must hold exactly 41 nodes.
		assertEquals(Arrays.asList("DemoLCMSRun_24", "Database Search", "Search1", "Lipid Quantitation", "LC-MS and LC-IMS/SONAR MS Peaklists",
				"DemoLCMSRun_P1", "CID1@st_1.1667_end_2.0", "CID2@st_2.3333_end_3.5"), aNodes.subList(33, aNodes.size()));
		// The LC-MS peak list's MS level lets demo mode search it.
		List aLCMSNodes = ((MSProfileModule) theTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
		assertEquals(1, ((LCMSDataAnalysisTreeNode) aLCMSNodes.get(1)).getDefaultParamObj().getMsLevel());
		// The MS search of that node reads its peaks' isotope labels and peak list names.
		List aPeaks = theTopFrame.getProfileManager().getProfileModule().getProfileInfo(
				((LCMSDataAnalysisTreeNode) aLCMSNodes.get(1)).getProfileNumber());
		assertEquals(Arrays.asList("M+0", "M+1", "M+2"), aPeaks.get(7));
		assertEquals(Arrays.asList("DemoLCMSRun", "DemoLCMSRun", "DemoLCMSRun"), aPeaks.get(8));

		// The first peak list selected, its stored results dropped, then searched anew.
		ProfileTreeNode aPeakList = onEdt(() -> {
			// Rows are expanded in order against the live row count, so nodes shown by an earlier
			// expansion are expanded too.
			for (int i = 0; i < aTree.getRowCount(); i++)
				aTree.expandRow(i);
			for (int i = 0; i < aTree.getRowCount(); i++)
				if ("DemoMzXML_1".equals(String.valueOf(aTree.getPathForRow(i).getLastPathComponent())))
					aTree.setSelectionPath(aTree.getPathForRow(i));
			return (ProfileTreeNode) aTree.getSelectionPath().getLastPathComponent();
		});
		// The view of a file's node reads each scan's search type in column 4.
		ResultSet aScans = ((MSProfileModule) theTopFrame.getProfileManager().getProfileModule()).getAllScansInfoforParent("DemoMzXML",
				MenuBundle.getValue("MZXML"), aPeakList.getProfileType());
		// Only the first scan row is checked.
		aScans.next();
		assertEquals(aPeakList.getSearchType(), aScans.getInt(4));
		aScans.close();
		// The peak list's stored results are deleted, so the rows read below come from this search
		// only.
		PreparedStatement aDrop = PAppDataBase.getDatabase().getPreparedStatement("DELETE FROM MSDATASEARCHRESULTS WHERE PROFILENO = ?");
		aDrop.setInt(1, aPeakList.getProfileNumber());
		aDrop.executeUpdate();
		aDrop.close();
		// Started without waiting, since its MS Search dialog is answered below.
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		click(aDialog, "Search");
		await(aSearch);
		Vector aRows = onEdt(() -> theTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aPeakList.getProfileNumber(), "mzXML"));
		// Positive, [M+H] and [M+Na] as stored: SM(d18:1/16:0), PE(16:0/18:1) and PC(16:0/18:1) as
		// [M+H]+, PC(16:0/18:1) as [M+Na]+ and the isotope peaks.
		assertEquals(MESSAGES.toString(), 16, aRows.size());
		assertEquals(Arrays.asList("703.5749", "703.5749"), ((List) aRows.get(1)).subList(0, 2));
		assertEquals("SM(d18:1/16:0)", ((List) aRows.get(1)).get(5));
		assertEquals("<html>[C42H82NO8P+Na]<sup> 1+</sup></html>", ((List) aRows.get(10)).get(6));
	}
}
