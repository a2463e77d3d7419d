package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * HTP lipid search dialog, with a message dialog for specified-ion searches and a
 * range-filter dialog with from/to fields and checkboxes.
 */
public class HTPLipidSearchDlg extends PAbstractDlg
{

	private TopFrame itsTopFrame;
	private int itsTotalNoOfProfiles = 0;
	private boolean isAgilentHTPSearch = false;
	private boolean itsIsLCMSHTPSearch = false;

	/**
	 * This borderless, modal hint explains ion species; the text it shows depends on whether the
	 * search is LC-MS and on which search radio button is selected.
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg
	{
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame)
		{
			super(theTopFrame);
			// setUndecorated must be called before pack, because once the dialog is displayable it
			// throws IllegalComponentStateException.
			setUndecorated(true);
			initializeComponents();
			setLayout();
			// Modality is set after layout but before pack, so the dialog blocks its caller only
			// once it is made visible.
			setModal(true);
			pack();
		}

		protected void setLayout()
		{
			JPanel aMSGPanel;

			aMSGPanel = new JPanel(new BorderLayout());

			if (itsIsLCMSHTPSearch)
			{
				// isMsSearchRadioButtonSelected is read once, while the dialog is being
				// constructed, so the message text is fixed for the life of this instance; a new
				// dialog is needed if the selection changes.
				if (isMsSearchRadioButtonSelected())
				{
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
					// The &nbsp entities only render when the bundle text makes the label HTML, so
					// these strings assume the message values begin with an html tag.
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2") + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\"" + MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),
								  BorderLayout.SOUTH);
				}
				else
				{
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.NORTH);
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG2")), BorderLayout.CENTER);
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG3") + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\"" + MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),
								  BorderLayout.SOUTH);
				}
			}
			else
			{
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}

			aMSGPanel.setBorder(BorderFactory.createEmptyBorder());

			//Cross button on dialog if user want to close the dialog.

			JLabel aCloseBtn = new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource("images/icon-close.gif")));

			aCloseBtn.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent theE)
				{
					// The undecorated dialog has no title bar, so this label is the only way to
					// close it with the mouse.
					dispose();
				}

			});

			JPanel aClosePanel = new JPanel(new BorderLayout());
			aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
			// The blank label in the south slot pushes the close icon up to the top-right corner.
			aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);

			Color aClr = new Color(250, 250, 210);      //Light yellow background color
			JPanel aMainPanel = new JPanel(new BorderLayout());
			aMainPanel.setBackground(aClr);
			aMSGPanel.setBackground(aClr);
			aClosePanel.setBackground(aClr);

			// The zero-sized button gives the undecorated dialog a focusable component without
			// showing anything.
			JButton aHiddenButton = new JButton();
			// Zero-sized button, not visible in the dialog.
			aHiddenButton.setPreferredSize(new Dimension(0, 0));

			// Add all the components.
			aMainPanel.add(aClosePanel, BorderLayout.EAST);
			// The blank label is a fixed-width spacer between the message on the west side and the
			// close icon on the east side.
			aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
			aMainPanel.add(aMSGPanel, BorderLayout.WEST);

			// Apply border on whole dialog.
			aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
			aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);

			this.getContentPane().add(aMainPanel);
		}

		protected void actions(ActionEvent theEvent)
		{
		}
	}

	/**
	 * The dialog collects optional from/to ranges for precursor m/z, intensity, retention time and
	 * serial number, plus an MS/MS no-ID option; each range counts only while its checkbox is
	 * selected.
	 */
	public class HTPSpecifyRangeDlg extends PAbstractDlg
	{

		private IntegerField itsSNoFromTextField;
		private IntegerField itsSNoToTextField;

		private final int MINIMUM_RANGE_VALUE = 1;
		private final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;
		private TopFrame itsTopFrame;

		private DoubleField itsRetentionTimeFromTextField;
		private DoubleField itsRetentionTimeToTextField;
		private DoubleField itsPrecursorMByZFromTextField;
		private DoubleField itsPrecursorMByZToTextField;
		private DoubleField itsIntensityFromTextField;
		private DoubleField itsIntensityToTextField;

		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		private JCheckBox itsIntensityCheckBox;
		private JCheckBox itsSNoCheckBox;

		private StringBuffer itsProfilesNotPrecursorMZBfr = null;

		private JCheckBox msmsScansWithNoIdCheckBox;

		public HTPSpecifyRangeDlg(TopFrame theTopFrame)
		{
			// itsTopFrame is assigned before initializeComponents and setLayout run, so both of
			// them can use it.
			super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			itsTopFrame = theTopFrame;
			initializeComponents();
			setLayout();

			pack();
		}

		protected void initializeComponents()
		{
			super.initializeComponents();
			try
			{

				itsRetentionTimeFromTextField = new DoubleField();
				// setMaximumAllowed caps these fields at RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED,
				// which is 10; the same limit applies to the intensity fields even though the
				// constant is named only for retention time and precursor.
				itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				// Every range field starts disabled and is enabled only by its checkbox listener.
				itsRetentionTimeFromTextField.setEnabled(false);

				itsRetentionTimeToTextField = new DoubleField();
				itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToTextField.setEnabled(false);

				itsIntensityFromTextField = new DoubleField();
				itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsIntensityFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsIntensityFromTextField.setEnabled(false);

				itsIntensityToTextField = new DoubleField();
				itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsIntensityToTextField.setEnabled(false);

				itsPrecursorMByZFromTextField = new DoubleField();
				itsPrecursorMByZFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromTextField.setEnabled(false);

				itsPrecursorMByZToTextField = new DoubleField();
				itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToTextField.setEnabled(false);

				// Both serial-number fields take their upper bound from itsTotalNoOfProfiles as it
				// stands when this dialog is built, which is 0 unless the outer dialog set it
				// earlier; a dialog built with 0 gets a range of 1 to 0, and any later change to
				// the profile count needs a new HTPSpecifyRangeDlg to take effect.
				itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsSNoFromTextField.setEnabled(false);

				itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsSNoToTextField.setEnabled(false);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsRetentionTimeCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						// Selecting the checkbox enables both bounds and moves focus to the lower
						// one; clearing it also empties both fields, so a disabled range never
						// keeps old values.
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsRetentionTimeFromTextField.setEnabled(true);
							itsRetentionTimeFromTextField.grabFocus();
							itsRetentionTimeToTextField.setEnabled(true);
						}
						else
						{
							itsRetentionTimeFromTextField.setEnabled(false);
							itsRetentionTimeFromTextField.setText("");
							itsRetentionTimeToTextField.setEnabled(false);
							itsRetentionTimeToTextField.setText("");
						}
					}

				});

				itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + ":");
				itsIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsIntensityCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsIntensityFromTextField.setEnabled(true);
							itsIntensityFromTextField.grabFocus();
							itsIntensityToTextField.setEnabled(true);
						}
						else
						{
							itsIntensityFromTextField.setEnabled(false);
							itsIntensityFromTextField.setText("");
							itsIntensityToTextField.setEnabled(false);
							itsIntensityToTextField.setText("");
						}
					}

				});

				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsPrecursorMByZFromTextField.setEnabled(true);
							itsPrecursorMByZFromTextField.grabFocus();
							itsPrecursorMByZToTextField.setEnabled(true);
						}
						else
						{
							itsPrecursorMByZFromTextField.setEnabled(false);
							itsPrecursorMByZFromTextField.setText("");
							itsPrecursorMByZToTextField.setEnabled(false);
							itsPrecursorMByZToTextField.setText("");
						}
					}

				});

				itsSNoCheckBox = new JCheckBox(MenuBundle.getValue("SERIAL_NO") + ":");
				itsSNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsSNoCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsSNoFromTextField.setEnabled(true);
							itsSNoFromTextField.grabFocus();
							itsSNoToTextField.setEnabled(true);
						}
						else
						{
							itsSNoFromTextField.setEnabled(false);
							itsSNoFromTextField.setText("");
							itsSNoToTextField.setEnabled(false);
							itsSNoToTextField.setText("");
						}
					}

				});

				msmsScansWithNoIdCheckBox = new JCheckBox(MenuBundle.getValue("MSMS_SCANS_WITH_NO_ID_LBL"));
				msmsScansWithNoIdCheckBox.setMnemonic(KeyEvent.VK_M);
			}
			catch (TKOutOfRangeException theTKOutOfRangeException)
			{
				theTKOutOfRangeException.printStackTrace();
			}
		}

		protected void setLayout()
		{
			// retention time panel
			JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
			aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);

			// intensity panel
			JPanel aIntensityTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aIntensityTxtFldPanel.add(itsIntensityFromTextField);
			aIntensityTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aIntensityTxtFldPanel.add(itsIntensityToTextField);

			// parent ion M by Z panel
			JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);
			aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);

			// serial no panel
			JPanel aSNoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aSNoTxtFldPanel.add(itsSNoFromTextField);
			aSNoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aSNoTxtFldPanel.add(itsSNoToTextField);

			// The grid has five rows of checkbox and field pairs; the last row's empty JPanel
			// fills the second cell so that the MS/MS checkbox stays in the left column.
			JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(5, 2));
			aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aPrecursorMzFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aRetentionTimeFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);

			aPreMzIntensityRTimeSNoPanel.add(msmsScansWithNoIdCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(new JPanel());

			// Only the border title depends on the search type; the fields themselves are the same
			// in both cases.
			if (isAgilentHTPSearch)
			{
				aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_COMPOUNDS")));
			}
			else
			{
				aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_SCAN")));
			}

			// button panel
			JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// The OK button is given the Cancel button's preferred size so that both buttons have
			// the same width.
			itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
			aOKButtonPanel.add(itsOkBtn);
			aOKButtonPanel.add(itsCancelBtn);

			// main panel
			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
			aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
			aMainPanel.add(aOKButtonPanel);

			this.add(aMainPanel);
		}

	}
}
