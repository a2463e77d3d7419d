package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * Bruker mgf (MetaboScape) files as a user opens and searches them: the Open Bruker drop-down's
 * GNPS > mgf item, the file chosen, all its spectra loaded; View > High Throughput Search > mgf
 * (MetaboScape)... of them.
 */
public class BrukerMgfScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	/** An MS spectrum and an MS/MS spectrum of its 760.5851, as MetaboScape writes them. */
	private static final String MGF = "BEGIN IONS\nFEATURE_ID=1\nPEPMASS=760.5851\nCHARGE=1+\nRTINSECONDS=30\nMSLEVEL=1\n"
			+ "760.5851 1000\n782.5670 450\nEND IONS\n\nBEGIN IONS\nFEATURE_ID=2\nPEPMASS=760.5851\nCHARGE=1+\nRTINSECONDS=31.2\n"
			+ "MSLEVEL=2\n184.0733 900\n577.5190 120\nEND IONS\n";

	@Test
	public void mgfFileOpened() throws Exception
	{
		File aFile = new File(PROGRAM.getFolder(), "metabo1.mgf");
		Files.write(aFile.toPath(), MGF.getBytes(StandardCharsets.UTF_8));
		// the item of the GNPS submenu of the Open Bruker drop-down, clicked
		JMenuItem aItem = onEdt(() -> {
			for (Component aMenu : ((JPopupMenu) field(field(theTopFrame, "itsOpenBrukerDropDownButton"), "dropDownMenu")).getComponents())
				if (MenuBundle.getValue("BRUKER_FILE_TYPE_TIMS_TOF_MENU").equals(((JMenuItem) aMenu).getText()))
					return ((JMenu) aMenu).getItem(0);
			return null;
		});
		assertEquals(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF_MENU"), aItem.getText());
		CountDownLatch aOpen = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			aItem.doClick();
			aOpen.countDown();
		});
		choose(aFile, null);
		Window aLoadScan = dialog(MenuBundle.getValue("LOAD_SCAN_LBL"));
		click(aLoadScan, MenuBundle.getValue("SELECT_ALL_LBL"));
		click(aLoadScan, MenuBundle.getValue("LOAD_SCAN_LBL"));
		await(aOpen);
		assertEquals(MESSAGES.toString(), Arrays.asList("ID1 1 [760.5851, 782.567]", "ID2@760.5851_1_0.52 2 760.585 [184.0733, 577.519]"),
				scans("metabo1"));
	}

	/** The scans under the node theFile of the tree: name, MS level, (precursor,) m/z values. */
	private static List<String> scans(String theFile) throws Exception
	{
		return onEdt(() -> {
			TreeNode aData = ((TreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getModel().getRoot()).getChildAt(0);
			MSProfileModule aModule = (MSProfileModule) theTopFrame.getProfileManager().getProfileModule();
			List<String> aScans = new ArrayList<>();
			for (int i = 0; i < aData.getChildCount(); i++)
				if (theFile.equals(aData.getChildAt(i).toString()))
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
}
