/*
 * Builds a text field from the backup location in the given preferences, with a browse button that
 * fills it from a folder chooser. OK saves the text only when it names an existing folder, written
 * to the preferences file under the working directory's DATA folder. On a bad folder or a failed
 * write, the dialog shows an error and stays open.
 */
package com.braderen.sl.gui;

import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.utility.AbstractDlg;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lets the monitor's user choose the folder the server backups are written to, and saves it in
 * the preferences. The dialog shows itself.
 */
public class PreferenceDialog extends AbstractDlg
{
	private PreferenceInfo itsPreferenceInfo;

	private JTextField itsBackUpLocationField;

	/**
	 * @param theFrame the monitor's frame
	 * @param theTitle the title; empty for the backup location title
	 * @param thePreferenceInfo the preferences shown and saved
	 */
	public PreferenceDialog(JFrame theFrame, String theTitle, PreferenceInfo thePreferenceInfo) {
		// An empty title falls back to the backup location title; theTitle must not be null, since
		// length() is called on it.
		super(theFrame, theTitle.length() > 0 ? theTitle : MenuBundleMT.getValue("BKUP_LOCATION_DLG_TITLE"));
		itsPreferenceInfo = thePreferenceInfo;
		initializeComponents();
		itsBackUpLocationField = new JTextField(thePreferenceInfo.getBackUpLocation(), 30);
		// setLayout adds itsBackUpLocationField to the panel, so the field has to be created
		// first.
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theFrame);
		// The dialog is modal, so this call blocks and the constructor returns only after the
		// dialog closes.
		setVisible(true);
	}

	public void setLayout() {
		JButton aBrowseButton = new JButton("...");
		aBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {
				// The chooser starts at whatever path is typed in the field.
				JFileChooser aFileChooser = new JFileChooser(itsBackUpLocationField.getText());
				aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (aFileChooser.showOpenDialog(PreferenceDialog.this) == JFileChooser.APPROVE_OPTION) {
					// The field changes only when a folder is approved; Cancel leaves the typed
					// text as it was.
					itsBackUpLocationField.setText(aFileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		JPanel aFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFieldPanel.add(new JLabel(MenuBundleMT.getValue("BKUP_LOCATION_DLG_TITLE") + ":"));
		aFieldPanel.add(itsBackUpLocationField);
		aFieldPanel.add(aBrowseButton);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aFieldPanel);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * OK refuses an empty location or one that is no folder, else saves it.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {
			String aLocation = itsBackUpLocationField.getText().trim();
			// A path that is not an existing folder, for example a mistyped one, is refused; focus
			// goes back to the field and nothing is saved.
			if (aLocation.length() == 0 || !new File(aLocation).isDirectory()) {
				JOptionPane.showMessageDialog(this, MSGBundleMT.getValue("INVALID_ROOTDB_TITLE"),
						MSGBundleMT.getValue("APP_TITILE"), JOptionPane.ERROR_MESSAGE);
				itsBackUpLocationField.grabFocus();
				return;
			}
			// The preference object is changed before the write, so it keeps the new location even
			// when the write below fails.
			itsPreferenceInfo.setBackUpLocation(aLocation);
			String aResult = UtilityMT.writePreference(itsPreferenceInfo, System.getProperty("user.dir")
					+ File.separator + "DATA" + File.separator + MenuBundleMT.getValue("PREF_PROPERTIES_FILENAME"));
			// Any result other than "success", null included, counts as a failure, and the dialog
			// stays open.
			if (!"success".equals(aResult)) {
				JOptionPane.showMessageDialog(this, MenuBundleMT.getValue("BKUP_LOCATION_DLG_TITLE")
						+ MSGBundleMT.getValue("NOT_UPDATED_SUCCESSFULLY"), MSGBundleMT.getValue("APP_TITILE"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			dispose();
		}
	}

	protected Component getIntiatorComponent() {
		return itsBackUpLocationField;
	}
}
