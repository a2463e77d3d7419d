package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.PFileChooser;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HTPLipidSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;
    

    /**
     * Dialog for importing an ion species list from a file.
     *
     */
    private class ImportIonSpeciesDlg extends PAbstractDlg {

        private FloatField itsPrecursorMZErrTolFloatField;
        private FloatField itsRetentionTimeErrTolFloatField;
        private JTextField itsFileChooserTextField;
        private JCheckBox itsRetentionTimeErrTolChkBx;
        private JLabel itsPrecursorMZErrTolLbl;
        private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
        private JButton itsFileChooserBtn;

        public ImportIonSpeciesDlg() {
            // The owner is the outer dialog's itsTopFrame, so that frame must be set before this
            // dialog is built.
            super(HTPLipidSearchDlg.this.itsTopFrame,MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
            initializeComponents();
            setLayout();
            pack();
        }

        @Override
        protected void initializeComponents() {
            // The superclass sets up the OK and Cancel buttons and itsBtnListener, which setLayout
            // and the Browse button use below.
            super.initializeComponents();

            try {
                itsPrecursorMZErrTolFloatField = new FloatField(0.0F,2.0F,7);
                itsRetentionTimeErrTolFloatField = new FloatField(0.0F,2.0F,7);
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            itsPrecursorMZErrTolFloatField.setPreferredSize(new Dimension(80,20));
            itsPrecursorMZErrTolLbl = new JLabel(MenuBundle.getValue("PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL")+":");
            itsPrecursorMZErrTolLbl.setDisplayedMnemonic('P');
            itsPrecursorMZErrTolLbl.setLabelFor(itsPrecursorMZErrTolFloatField);

            itsRetentionTimeErrTolFloatField.setEnabled(false);
            itsRetentionTimeErrTolFloatField.setPreferredSize(new Dimension(80,20));
            itsRetentionTimeErrTolChkBx = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_ERROR_TOLERANCE_LBL") +":");
            itsRetentionTimeErrTolChkBx.setMnemonic('R');
            itsRetentionTimeErrTolChkBx.addItemListener( new ItemListener() {
                public void itemStateChanged( ItemEvent theItemEvent ) {
                    if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
                        itsRetentionTimeErrTolFloatField.setEnabled( true );
                        // Focus moves to the field as soon as it is enabled, so the user can type
                        // straight away.
                        itsRetentionTimeErrTolFloatField.grabFocus();
                    } else {
                        itsRetentionTimeErrTolFloatField.setEnabled( false );
                        // Clearing the text when unticked makes
                        // getRetentionTimeErrorToleranceValue return 0 and keeps stale input out
                        // of OK validation.
                        itsRetentionTimeErrTolFloatField.setText("");
                    }
                }
            });

            itsFileChooserTextField = new JTextField();
            itsFileChooserTextField.setDisabledTextColor(Color.black);
            // The path field is read-only and is filled only by browseFile. The black disabled
            // colour keeps the path readable.
            itsFileChooserTextField.disable();
            itsFileChooserTextField.setPreferredSize(new Dimension(180, 20));
            itsFileChooserTextField.setMinimumSize(new Dimension(180, 20));
            itsFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
            itsFileChooserBtn.addActionListener(itsBtnListener);
            itsFileChooserBtn.setMnemonic('B');
            // Not default-capable, so Enter in the dialog does not trigger Browse.
            itsFileChooserBtn.setDefaultCapable(false);
        }

        protected void setLayout() {
            //<editor-fold defaultstate="collapsed" desc=" Precursor MOverZ Error Tolerance ">

            JPanel aPrecursorMZErrTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolLbl);
            aPrecursorMZErrTolPanel.add(Box.createHorizontalStrut(22));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolFloatField);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Retention Time Error Tolerance ">

            JPanel aRetentionTimeErrTolFieldPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
            aRetentionTimeErrTolFieldPanel.add( itsRetentionTimeErrTolFloatField );

            JPanel aRetentionTimeErrTolPanel = new JPanel();
            aRetentionTimeErrTolPanel.setLayout( new BoxLayout( aRetentionTimeErrTolPanel, BoxLayout.X_AXIS ));
            aRetentionTimeErrTolPanel.add( itsRetentionTimeErrTolChkBx );
            aRetentionTimeErrTolPanel.add( aRetentionTimeErrTolFieldPanel );
            //</editor-fold>

            JPanel aTopPanel = new JPanel();
            aTopPanel.setLayout( new BoxLayout( aTopPanel, BoxLayout.Y_AXIS ));
            aTopPanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE") ) );
            aTopPanel.add( aPrecursorMZErrTolPanel );
            aTopPanel.add( aRetentionTimeErrTolPanel );

            
            JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL")+":");
            JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
            aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(5));
            aOutputOptionsExportToFilePanel.add(itsFileChooserBtn);
            aTopPanel.add( aOutputOptionsExportToFilePanel );

            //<editor-fold defaultstate="collapsed" desc=" OK Cancel Buttons ">

            JPanel aOkCancelButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
            // Gives OK the same preferred size as Cancel, so the two buttons line up.
            itsOkBtn.setPreferredSize( itsCancelBtn.getPreferredSize() );
            aOkCancelButtonPanel.add(itsOkBtn);
            aOkCancelButtonPanel.add(itsCancelBtn);
            //</editor-fold>

            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout( aMainPanel , BoxLayout.Y_AXIS) );
            aMainPanel.add(aTopPanel);
            aMainPanel.add(aOkCancelButtonPanel);

            this.add(aMainPanel);

        }

        protected void actions( ActionEvent theActionEvent ) {
            if( theActionEvent.getActionCommand().equals( MenuBundle.getValue("DIALOG_BUTTON_OK") ) ) {

                // An empty precursor tolerance is accepted and reads back as 0. Only non-empty
                // text has to pass validation.
                if (itsPrecursorMZErrTolFloatField.getText().trim().equals("") == false &&
                        itsPrecursorMZErrTolFloatField.validateText() == false) {
                    return;
                }
                // Retention time is checked only when its box is ticked. When ticked, empty text
                // is refused with a message, because the getter would otherwise report 0.
                if (itsRetentionTimeErrTolChkBx.isSelected()) {
                    if (itsRetentionTimeErrTolFloatField.getText().trim().equals("")) {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsRetentionTimeErrTolFloatField.grabFocus();
                        return;
                    }
                    if (itsRetentionTimeErrTolFloatField.validateText() == false) {
                        return;
                    }
                }

                // A file is required. The field can only be filled through Browse, so an empty
                // field means nothing was chosen.
                if( itsFileChooserTextField.getText().trim().equals("") ) {
                    JOptionPane.showMessageDialog( itsParentFrame, MSGBundle.getValue("SELECT_ONE_FILE"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
                    itsFileChooserBtn.grabFocus();
                    return;
                }

                // Set only after every check above has passed. Any early return leaves the dialog
                // open and itsOption untouched.
                itsOption = 0;
                dispose();



            } else if (theActionEvent.getActionCommand().equalsIgnoreCase( MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL") )) {
                browseFile();
            }
        }


        /**
         * Returns the path as shown, ending in itsFileExtension, or an empty string if nothing was
         * chosen.
         */
        public String getSelectedFilePath() {
            return itsFileChooserTextField.getText();
        }

        /**
         * Returns 0 for empty text. parseFloat throws on text that is not a number, so call this
         * after OK has validated the field.
         */
        public float getPrecursorMZErrorToleranceValue(){
            if( itsPrecursorMZErrTolFloatField.getText().trim().equals("") ) {
                return  0;
            }
            return Float.parseFloat( itsPrecursorMZErrTolFloatField.getText() );
        }

        /**
         * Returns 0 for empty text, which is also the case whenever the checkbox is unticked.
         */
        public float getRetentionTimeErrorToleranceValue() {
            if( itsRetentionTimeErrTolFloatField.getText().trim().equals("") ) {
                return  0;
            }
            return Float.parseFloat( itsRetentionTimeErrTolFloatField.getText() );
        }

        /**
         * Tells callers whether retention time should take part in matching. When this is false,
         * the tolerance value is 0.
         */
        public boolean getIsRetentionTimeToBeMatch() {
            return itsRetentionTimeErrTolChkBx.isSelected();
        }

        private void browseFile() {
            String aPath = "";
            // An empty field opens the chooser in the working directory. Otherwise it reopens at
            // the last chosen path.
            if (itsFileChooserTextField.getText().equals("")) {
                aPath = System.getProperty("user.dir");
            } else {
                aPath = itsFileChooserTextField.getText();
            }
            PFileChooser aNewFileChooser = new PFileChooser();
            // The chooser comes from the outer frame's factory, so the instance created on the
            // line above is replaced and never shown.
            aNewFileChooser = HTPLipidSearchDlg.this.itsTopFrame.createFileChooser(1005, aPath);
            aNewFileChooser.setDialogTitle(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL"));
            // Proceeds only when the chooser returns 0. Otherwise the field keeps its previous
            // path.
            if (aNewFileChooser.showOpenDialog(HTPLipidSearchDlg.this.itsTopFrame) == 0) {

                String aFilePath = aNewFileChooser.getSelectedFile().getAbsolutePath();
                // The chosen path is given the expected extension first, so the strip below
                // removes only that last suffix. The field then always ends with exactly one
                // itsFileExtension. For example, "data" becomes "data" + itsFileExtension.
                if (aFilePath.endsWith(itsFileExtension) == false) {
                    aFilePath += itsFileExtension;
                }
                // Strip whatever extension the path has and put the expected one in its place
                if( aFilePath.contains( MenuBundle.getValue("DOT") ) ) {
                    aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf( MenuBundle.getValue("DOT") ));
                }
                itsFileChooserTextField.setText(aFilePath + itsFileExtension);
            }
        }
    }
}
