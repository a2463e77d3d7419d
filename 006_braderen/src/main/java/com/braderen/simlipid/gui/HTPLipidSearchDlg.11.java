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
 * Outer dialog for a lipid search; it holds the profile count and the search mode flags that the
 * nested dialogs below read while building their fields and layouts.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;

	private int itsTotalNoOfProfiles = 0;

	private boolean isAgilentHTPSearch = false;

	private boolean itsIsLCMSHTPSearch = false;

	/**
	 * Borderless modal popup that explains which ion species are searched. Its text depends on
	 * itsIsLCMSHTPSearch and, in LC/MS mode, on isMSSearchRadioButtonSelected(), read once in the
	 * constructor.
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg {
		
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame) {
			super(theTopFrame);
			// Undecorated, so the only way to close it is the close icon built in setLayout().
			setUndecorated(true);
            initializeComponents();
			// setLayout() runs after initializeComponents() and before pack(), so pack() sizes the
			// window to the message panel built here.
			setLayout();   
            // Modal, so code that calls setVisible(true) waits here until the close icon is
            // clicked.
            setModal(true);            
            pack();
		}
		
        protected void setLayout() {
            JPanel aMSGPanel = new JPanel(new BorderLayout());
            // Three message variants: LC/MS with MS search (two lines), LC/MS with MS/MS search
            // (three lines), and the default (two lines).
            if( itsIsLCMSHTPSearch ){
                if( isMSSearchRadioButtonSelected() ){
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                    // The repeated &nbsp entities only take effect if the bundle text turns this
                    // label into HTML; Swing shows them literally otherwise.
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2") +
                            "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "\"" + MenuBundle.getValue(
                            "LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" +
                            MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
                }
                else{
                    // This branch fills NORTH, CENTER and SOUTH, while the MS branch leaves NORTH
                    // empty.
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.NORTH);
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG2")), BorderLayout.CENTER);
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG3") +
                            "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "\"" + MenuBundle.getValue(
                            "LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" +
                            MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
                }
            }
            else{
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" +
                        MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" +
                        MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
            }
            aMSGPanel.setBorder(BorderFactory.createEmptyBorder());
            // The close icon is loaded by class loader from images/icon-close.gif. If the resource
            // is missing, getResource returns null and the ImageIcon constructor throws.
            JLabel aCloseBtn = new JLabel(
                    new ImageIcon(this.getClass().getClassLoader().
                    getResource("images/icon-close.gif")));
            // Uses a mouse click on a label instead of a button, so the close icon cannot be
            // reached or triggered from the keyboard.
            aCloseBtn.addMouseListener(
                    new MouseAdapter() {
                
                        @Override                
                        public void mouseClicked(MouseEvent theE) {                    
                            // Disposing ends the modal wait in the caller.
                            dispose();                
                        }            
                        
                    });
            JPanel aClosePanel = new JPanel(new BorderLayout());
            aClosePanel.add(aCloseBtn, BorderLayout.NORTH);            
            // A blank label pads under the close icon so it stays at the top right.
            aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);
            // One light yellow shade is set on every panel, so the popup reads as a single note.
            // Any new panel added here needs the same background.
            Color aClr = new Color(250, 250, 210);
            JPanel aMainPanel = new JPanel(new BorderLayout());
            aMainPanel.setBackground(aClr);
            aMSGPanel.setBackground(aClr);
            aClosePanel.setBackground(aClr);
            // A zero-sized button in SOUTH adds a focusable part without taking visible space.
            JButton aHiddenButton = new JButton();
            aHiddenButton.setPreferredSize(new Dimension(0, 0));
            aMainPanel.add(aClosePanel, BorderLayout.EAST);
            // Spacer between the message (WEST) and the close icon (EAST).
            aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
            aMainPanel.add(aMSGPanel, BorderLayout.WEST);
            aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));            
            aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);
            getContentPane().add(aMainPanel);            
        }
        
        /**
         * There are no action buttons, so there is nothing to handle.
         */
        protected void actions(ActionEvent theEvent) {}       
	}

    /**
     * Dialog that limits the search by optional ranges: precursor m/z, intensity, retention time
     * and serial number. Each range is guarded by a check box.
     */
    public class HTPSpecifyRangeDlg extends PAbstractDlg {

        private IntegerField itsSNoFromTextField;
        private IntegerField itsSNoToTextField;
        /**
         * Serial numbers start at 1, so the serial fields accept 1 up to itsTotalNoOfProfiles.
         */
        private final int MINIMUM_RANGE_VALUE = 1;
        /**
         * Used as the maximum for all six double fields, not only retention time and precursor.
         */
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
        /**
         * Starts as null and is never assigned in this class.
         */
        private StringBuffer itsProfilesNotPrecursorMZBfr = null;

        public HTPSpecifyRangeDlg(TopFrame theTopFrame) {
            super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            itsTopFrame = theTopFrame;
            initializeComponents();
            setLayout();
            pack();
        }

        /**
         * All range fields start out disabled. Ticking a check box enables its pair of fields and
         * focuses the "from" field. Unticking disables the pair and clears both, so a stale value
         * is never left in a disabled field.
         */
        @Override
        protected void initializeComponents() {
            super.initializeComponents();
            try {
                itsRetentionTimeFromTextField =
                        new DoubleField();
                itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeFromTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsRetentionTimeFromTextField.setEnabled(false);

                itsRetentionTimeToTextField = new DoubleField();
                itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeToTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsRetentionTimeToTextField.setEnabled(false);

                itsIntensityFromTextField = new DoubleField();
                itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityFromTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsIntensityFromTextField.setEnabled(false);

                itsIntensityToTextField = new DoubleField();
                itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                        TEXT_FIELDS_HEIGHT));
                itsIntensityToTextField.setEnabled(false);

                itsPrecursorMByZFromTextField =
                        new DoubleField();
                itsPrecursorMByZFromTextField.
                setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZFromTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsPrecursorMByZFromTextField.setEnabled(false);

                itsPrecursorMByZToTextField = new DoubleField();
                itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZToTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));

                itsPrecursorMByZToTextField.setEnabled(false);
                // The upper bound is read from itsTotalNoOfProfiles when this dialog is built, so
                // that count must be set before construction; later changes do not reach these
                // fields.
                itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
                itsSNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                        TEXT_FIELDS_HEIGHT));
                itsSNoFromTextField.setEnabled(false);

                itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
                itsSNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                        TEXT_FIELDS_HEIGHT));
                itsSNoToTextField.setEnabled(false);

                itsRetentionTimeCheckBox =
                        new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
                itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
                itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
                                                             @Override
                                                             public void itemStateChanged(ItemEvent theItemEvent) {
                                                                 JCheckBox checkBox =
                                                                         (JCheckBox)
                                                                         theItemEvent.
                                                                         getSource();
                                                                 // Every listener casts the event source to
                                                                 // JCheckBox. This holds because each listener is
                                                                 // attached to exactly one check box.
                                                                 if (checkBox.
                                                                         isSelected()) {
                                                                     itsRetentionTimeFromTextField.
                                                                             setEnabled(true);
                                                                     itsRetentionTimeFromTextField.
                                                                             grabFocus();
                                                                     itsRetentionTimeToTextField.
                                                                             setEnabled(true);
                                                                 } else {
                                                                     itsRetentionTimeFromTextField.
                                                                             setEnabled(false);
                                                                     itsRetentionTimeFromTextField.
                                                                             setText("");
                                                                     itsRetentionTimeToTextField.
                                                                             setEnabled(false);
                                                                     itsRetentionTimeToTextField.
                                                                             
                                                                             setText("");
                                                                 }
                                                             }
                                                         });
                itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + ":");
                itsIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
                itsIntensityCheckBox.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent theItemEvent) {
                        JCheckBox checkBox = (JCheckBox) theItemEvent.getSource();
                        if (checkBox.isSelected()) {
                            itsIntensityFromTextField.setEnabled(true);
                            itsIntensityFromTextField.grabFocus();
                            itsIntensityToTextField.setEnabled(true);
                        } else {
                            itsIntensityFromTextField.setEnabled(false);
                            itsIntensityFromTextField.setText("");
                            itsIntensityToTextField.setEnabled(false);
                            itsIntensityToTextField.setText("");
                        }
                    }
                });
                itsPrecursorMByZCheckBox =
                        new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ") + ":");
                itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
                itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
                                                             @Override
                                                             public void itemStateChanged(ItemEvent theItemEvent) {
                                                                 JCheckBox checkBox =
                                                                         (JCheckBox)
                                                                         theItemEvent.
                                                                         getSource();
                                                                 if (checkBox.
                                                                         isSelected()) {
                                                                     itsPrecursorMByZFromTextField.
                                                                             setEnabled(true);
                                                                     itsPrecursorMByZFromTextField.
                                                                             grabFocus();
                                                                     itsPrecursorMByZToTextField.
                                                                             setEnabled(true);
                                                                 } else {
                                                                     itsPrecursorMByZFromTextField.
                                                                             setEnabled(false);
                                                                     itsPrecursorMByZFromTextField.
                                                                             setText("");
                                                                     itsPrecursorMByZToTextField.
                                                                             setEnabled(false);
                                                                     itsPrecursorMByZToTextField.
                                                                             setText("");
                                                                 }
                                                             }
                                                         });
                itsSNoCheckBox =
                        new JCheckBox(MenuBundle.getValue("SERIAL_NO") + ":");
                itsSNoCheckBox.setMnemonic(KeyEvent.VK_S);
                itsSNoCheckBox.addItemListener(new ItemListener() {
                                                             @Override
                                                             public void itemStateChanged(ItemEvent theItemEvent) {
                                                                 JCheckBox checkBox =
                                                                         (JCheckBox)
                                                                         theItemEvent.
                                                                         getSource();
                                                                 if (checkBox.
                                                                         isSelected()) {
                                                                     itsSNoFromTextField.
                                                                             setEnabled(true);
                                                                     itsSNoFromTextField.
                                                                             grabFocus();
                                                                     itsSNoToTextField.
                                                                             setEnabled(true);
                                                                 } else {
                                                                     itsSNoFromTextField.
                                                                             setEnabled(false);
                                                                     itsSNoFromTextField.
                                                                             setText("");
                                                                     itsSNoToTextField.
                                                                             setEnabled(false);
                                                                     itsSNoToTextField.
                                                                             
                                                                             setText("");
                                                                 }
                                                             }
                                                         });
                
            }catch (TKOutOfRangeException theTKOutOfRangeException ) {
                
                // If the IntegerField range is rejected, the exception is only printed, and every
                // component created after the failure stays null. setLayout() would then fail when
                // it adds those components.
                theTKOutOfRangeException.printStackTrace();
            }
        }

        protected void setLayout() {
                JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.
                    LEFT));
                aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
                aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue(
                        "TO_LBL")));
                aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);
                JPanel aIntensityTxtFldPanel = new JPanel(
                        new FlowLayout(FlowLayout.LEFT));
                aIntensityTxtFldPanel.add(itsIntensityFromTextField);
                aIntensityTxtFldPanel.
                        add(new JLabel(MenuBundle.getValue("TO_LBL")));
                aIntensityTxtFldPanel.add(itsIntensityToTextField);
                JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.
                    LEFT));
                aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);
                aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue(
                        "TO_LBL")));
                aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);
                JPanel aSNoTxtFldPanel = new JPanel(
                        new FlowLayout(FlowLayout.LEFT));
                aSNoTxtFldPanel.add(itsSNoFromTextField);
                aSNoTxtFldPanel.
                        add(new JLabel(MenuBundle.getValue("TO_LBL")));
                aSNoTxtFldPanel.add(itsSNoToTextField);

                // Four rows of check box plus field pair. The add order fixes the rows: precursor
                // m/z, intensity, retention time, serial number.
                JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(4, 2));
                aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);
                aPreMzIntensityRTimeSNoPanel.
                        add(aPrecursorMzFieldsPanel);
                aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
                aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
                aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
                aPreMzIntensityRTimeSNoPanel.
                        add(aRetentionTimeFieldsPanel);
                aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
                aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);
                
                // Only the border title changes with the search mode; the fields are the same in
                // both modes.
                if (isAgilentHTPSearch) {
                    aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.
                            createTitledBorder(
                                    MenuBundle.getValue("CHECK") +
                                    " " + MenuBundle.getValue("PROFILE_COMPOUNDS")));
                } else {
                    aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.
                            createTitledBorder(
                                    MenuBundle.getValue("CHECK") +
                                    " " + MenuBundle.getValue("PROFILE_SCAN")));
                }
                JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                // Gives OK the same preferred size as Cancel, so the two buttons match even if the
                // labels differ in length.
                itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
                aOKButtonPanel.add(itsOkBtn);
                aOKButtonPanel.add(itsCancelBtn);
                JPanel aMainPanel = new JPanel();
                aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
                aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
                aMainPanel.add(aOKButtonPanel);
                add(aMainPanel);
        }
    }


}
