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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HTPLipidSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;

	private class ImportIonSpeciesDlg extends PAbstractDlg {
		private FloatField itsPrecursorMZErrTolFloatField;
		private FloatField itsRetentionTimeErrTolFloatField;
		private JTextField itsFileChooserTextField;
		private JCheckBox itsRetentionTimeErrTolChkBx ;
		private JLabel itsPrecursorMZErrTolLbl;
		private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		private JButton itsFileChooserBtn;

		public ImportIonSpeciesDlg() {
			// The outer dialog's top frame is the owner of this nested dialog.
			super(HTPLipidSearchDlg.this.itsTopFrame , MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			initializeComponents();
			setLayout();
			pack();
		}

		protected void initializeComponents() {
			super.initializeComponents();
			try {
				itsPrecursorMZErrTolFloatField = new FloatField(0.0f,2.0f,7);
				itsRetentionTimeErrTolFloatField = new FloatField(0.0f,2.0f,7);
			}
			catch(Exception theException) {
				theException.printStackTrace();
			}
			itsPrecursorMZErrTolFloatField.setPreferredSize(new Dimension(80,20));
			itsPrecursorMZErrTolLbl = new JLabel(MenuBundle.getValue("PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL") + ":");
			itsPrecursorMZErrTolLbl.setDisplayedMnemonic('P');
			itsPrecursorMZErrTolLbl.setLabelFor(itsPrecursorMZErrTolFloatField);

			itsRetentionTimeErrTolFloatField.setEnabled(false);
			itsRetentionTimeErrTolFloatField.setPreferredSize(new Dimension(80,20));				
			itsRetentionTimeErrTolChkBx =  	new JCheckBox(MenuBundle.getValue("RETENTION_TIME_ERROR_TOLERANCE_LBL") +":");
			itsRetentionTimeErrTolChkBx.setMnemonic('R');
			itsRetentionTimeErrTolChkBx.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent theItemEvent) {
					if(((JCheckBox)theItemEvent.getSource()).isSelected()==true){
						itsRetentionTimeErrTolFloatField.setEnabled(true);
						// Focus moves straight to the field the user has just enabled.
						itsRetentionTimeErrTolFloatField.grabFocus();
					}else{
						itsRetentionTimeErrTolFloatField.setEnabled(false);
						// Clearing the text on untick makes the getter return 0 instead of a stale
						// value the user can no longer see.
						itsRetentionTimeErrTolFloatField.setText("");
					}
				}
			});

			itsFileChooserTextField=new  JTextField();
			// The field is disabled, so the disabled text colour is set to black to keep the
			// chosen path readable.
			itsFileChooserTextField.setDisabledTextColor(Color.black);
			// Disabled so the path is set only through the file chooser.
			itsFileChooserTextField.disable();
			itsFileChooserTextField.setPreferredSize(new Dimension(180,20));
			itsFileChooserTextField.setMinimumSize(new Dimension(180,20));
			itsFileChooserBtn=new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
			itsFileChooserBtn.addActionListener(itsBtnListener);
			itsFileChooserBtn.setMnemonic('B');
			// Keeps Enter from pressing Browse instead of the default button.
			itsFileChooserBtn.setDefaultCapable(false);				
		}


		/**
		 * Ion species import layout: a titled group holding the tolerances and the file row, with
		 * OK and Cancel right-aligned below it.
		 */
		protected void setLayout() {
			JPanel aPrecursorMZErrTolPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolLbl);
			aPrecursorMZErrTolPanel.add(Box.createHorizontalStrut(22));
			aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolFloatField);		

			JPanel aRetentionTimeErrTolFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeErrTolFieldPanel.add(itsRetentionTimeErrTolFloatField);

			JPanel aRetentionTimeErrTolPanel=new JPanel();
			aRetentionTimeErrTolPanel.setLayout(new BoxLayout(aRetentionTimeErrTolPanel,BoxLayout.X_AXIS));
			aRetentionTimeErrTolPanel.add(itsRetentionTimeErrTolChkBx);
			aRetentionTimeErrTolPanel.add(aRetentionTimeErrTolFieldPanel);	
			//Mass spectrometric options panel
			JPanel aTopPanel = new JPanel();
			aTopPanel.setLayout(new BoxLayout(aTopPanel,BoxLayout.Y_AXIS));
			aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
			aTopPanel.add(aPrecursorMZErrTolPanel);
			aTopPanel.add(aRetentionTimeErrTolPanel);			

			JLabel aFileChooserLabel =new JLabel(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL")+":");
			JPanel aOutputOptionsExportToFilePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
			aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
			aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
			aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(5));
			aOutputOptionsExportToFilePanel.add(itsFileChooserBtn);
			aTopPanel.add(aOutputOptionsExportToFilePanel);

			JPanel aOkCancelButtonPanel  = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// Makes OK as wide as Cancel so the two buttons match.
			itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
			aOkCancelButtonPanel.add(itsOkBtn);
			aOkCancelButtonPanel.add(itsCancelBtn);

			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
			aMainPanel.add(aTopPanel);
			aMainPanel.add(aOkCancelButtonPanel);	
			add(aMainPanel);
		}

		protected void actions(ActionEvent theActionEvent) {
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				// An empty precursor tolerance is allowed and reads as 0 from the getter; only
				// non-empty text goes through validateText.
				if(!itsPrecursorMZErrTolFloatField.getText().trim().equals("")){
					if(!itsPrecursorMZErrTolFloatField.validateText()){
						return;
					}
				}
				// Retention time is checked only when the box is ticked, and then it must be
				// filled in as well as valid.
				if(itsRetentionTimeErrTolChkBx.isSelected()){
					if(itsRetentionTimeErrTolFloatField.getText().trim().equals("")){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_ERR_TOL"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeErrTolFloatField.grabFocus();
						return ;
					}else{
						if(!itsRetentionTimeErrTolFloatField.validateText()){
							return;
						}
					}
				}
				// The path field can only be filled by Browse, so the focus goes to that button
				// rather than the field.
				if(itsFileChooserTextField.getText().trim().equals("")){
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ONE_FILE"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);	
					itsFileChooserBtn.grabFocus();
					return;
				}
				// Set only after every check has passed, so the caller can read the getters once
				// this value is seen.
				itsOption = 0;
				dispose();
			}
			else if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
				browseFile();				
			}
		}

		public String getSelectedFilePath(){
			return itsFileChooserTextField.getText();
		}

		/**
		 * Returns 0 for empty text; otherwise parses the raw field text.
		 */
		public float getPrecursorMZErrorToleranceValue(){
			if(itsPrecursorMZErrTolFloatField.getText().trim().equals("")){
				return 0.00f;
			}else{
				return Float.parseFloat(itsPrecursorMZErrTolFloatField.getText());
			}
		}

		/**
		 * Returns 0 for empty text, which is also what an unticked box leaves behind.
		 */
		public float getRetentionTimeErrorToleranceValue(){
			if(itsRetentionTimeErrTolFloatField.getText().trim().equals("")){
				return 0.00f;
			}else{
				return Float.parseFloat(itsRetentionTimeErrTolFloatField.getText());
			}
		}

		/**
		 * True when retention time should be matched as well as precursor m/z.
		 */
		public boolean getIsRetentionTimeToBeMatch(){
			return itsRetentionTimeErrTolChkBx.isSelected();
		}
		private void browseFile() {
			String aPath="";
			// The first browse starts in the working directory; later ones start from the path
			// already chosen.
			if(itsFileChooserTextField.getText().equals("")){
				aPath=System.getProperty("user.dir");
			}else{
				aPath=itsFileChooserTextField.getText();
			}
			PFileChooser aNewFileChooser=new PFileChooser();
			aNewFileChooser = HTPLipidSearchDlg.this.itsTopFrame.createFileChooser(1005, aPath); 
			aNewFileChooser.setDialogTitle(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL"));
			if(aNewFileChooser.showOpenDialog(HTPLipidSearchDlg.this.itsTopFrame) == JFileChooser.APPROVE_OPTION){
				String aFilePath=aNewFileChooser.getSelectedFile().getAbsolutePath();
				// A name typed without the extension gets it added here before the dot trim below.
				if (!aFilePath.endsWith(itsFileExtension))  {	
					aFilePath = aFilePath + itsFileExtension;
				}
				// Cut the path at its last dot, then append the extension once more
				if (aFilePath.contains(MenuBundle.getValue("DOT"))){
					aFilePath = aFilePath.substring(0,aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
				}
				itsFileChooserTextField.setText(aFilePath + itsFileExtension);
			}

		}	
	}

}
