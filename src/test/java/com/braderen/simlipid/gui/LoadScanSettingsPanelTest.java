/*
 * Tests LoadScanSettingsPanel by setting its check boxes and fields, found by type and position,
 * and then calling readSettings. A Swing Timer checks every 100 ms for a shown JOptionPane dialog,
 * records its message and disposes it, so the messages the panel shows do not stop the test.
 * Controls are addressed by their index in the component tree, so changing the panel's layout
 * changes which control a test touches. The tests are skipped on a headless machine.
 */
package com.braderen.simlipid.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderen.product.data.MSGBundle;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The m/z range and averaging settings of the scan dialogs: a range typed in reverse is turned
 * round; an empty bound or an error tolerance out of its range is refused with a message.
 * Needs a display.
 */
public class LoadScanSettingsPanelTest {

	/**
	 * Holds the messages in the order they were closed.
	 */
	private final List<String> itsMessages = new ArrayList<String>();

	private Timer itsCloser;

	private LoadScanSettingsPanel itsPanel;

	@Before
	public void setUp() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		itsPanel = new LoadScanSettingsPanel();
		// Closes each message the panel shows and keeps its text.
		itsCloser = new Timer(100, theEvent -> {
			// A dialog counts as a message when the first component of its content pane is a
			// JOptionPane.
			for (Window aWindow : Window.getWindows()) {
				if (aWindow.isShowing() && aWindow instanceof JDialog
						&& ((JDialog) aWindow).getContentPane().getComponent(0) instanceof JOptionPane) {
					itsMessages.add(String.valueOf(((JOptionPane) ((JDialog) aWindow).getContentPane().getComponent(0)).getMessage()));
					aWindow.dispose();
				}
			}
		});
		itsCloser.start();
	}

	@After
	public void tearDown() {
		// The check is needed because Assume can end setUp before the timer is made.
		if (itsCloser != null) {
			itsCloser.stop();
		}
	}

	/**
	 * Unlike a full search, it does not look inside a component that already matches.
	 */
	private <T extends Component> List<T> find(Container theContainer, Class<T> theClass) {
		List<T> aFound = new ArrayList<T>();
		for (Component aComponent : theContainer.getComponents()) {
			if (theClass.isInstance(aComponent)) {
				aFound.add(theClass.cast(aComponent));
			} else if (aComponent instanceof Container) {
				aFound.addAll(find((Container) aComponent, theClass));
			}
		}
		return aFound;
	}

	@Test
	public void aRangeTypedInReverseIsTurnedRound() {
		// The first check box turns on the MS m/z range, and the first two double fields are its
		// From and To bounds, typed here as 900 and 100.
		find(itsPanel, JCheckBox.class).get(0).setSelected(true);
		find(itsPanel, DoubleField.class).get(0).setText("900");
		find(itsPanel, DoubleField.class).get(1).setText("100");
		assertTrue(itsPanel.readSettings());
		LoadScansSpecifyRangeParams aParams = itsPanel.getLoadScansSpecifyRangeParams();
		assertTrue(aParams.getIsMSMByZRange());
		assertEquals(100, aParams.getMSMByZFromValue(), 0);
		// The reversed input is swapped into 100 to 900.
		assertEquals(900, aParams.getMSMByZToValue(), 0);
	}

	@Test
	public void anEmptyBoundOrAToleranceOutOfRangeIsRefused() {
		find(itsPanel, JCheckBox.class).get(2).setSelected(true);   // MS/MS m/z range, bounds empty
		assertFalse(itsPanel.readSettings());
		// The empty bounds produce the ENTER_MBYZ_MSG message as the first one shown.
		assertEquals(MSGBundle.getValue("ENTER_MBYZ_MSG"), itsMessages.get(0));

		// The range box is cleared so that its empty bounds do not refuse the next read before the
		// tolerance is checked.
		find(itsPanel, JCheckBox.class).get(2).setSelected(false);
		find(itsPanel, JCheckBox.class).get(1).setSelected(true);   // average MS scans
		find(itsPanel, FloatField.class).get(0).setText("99999");
		assertFalse(itsPanel.readSettings());
		// Exactly one more message is expected: the one refusing the tolerance of 99999.
		assertEquals(2, itsMessages.size());
	}
}
