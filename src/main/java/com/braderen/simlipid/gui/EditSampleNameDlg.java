/*
 * Prompts for one sample name using a labelled text field and an OK button. actions rejects a
 * blank entry and otherwise closes the dialog, after which the caller reads the trimmed name
 * through getSampleNameText.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.StringField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EditSampleNameDlg extends PAbstractDlg{
	
	private JLabel itsSampleNameLabel;
	private StringField itsSampleNameTextField;
	private TopFrame itsTopFrame;
	
	/**
	 * Keeps its own reference to the frame to parent the error message. Components are created
	 * before setLayout adds them.
	 */
	public EditSampleNameDlg(TopFrame theTopFrame){
		super(theTopFrame, MenuBundle.getValue("SAMPLE_NAME"));
		itsTopFrame=theTopFrame;
		initializeComponents();
		setLayout();
		pack();
	}
	
	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		final int TXT_BOX_WIDTH = 80;
		final int TXT_BOX_HEIGHT = 20;
		itsSampleNameLabel = new JLabel();
		itsSampleNameLabel.setText(MenuBundle.getValue("SAMPLE_NAME")+":"+" ");
		
		itsSampleNameTextField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 100);
		itsSampleNameTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		
		// Pressing Alt+S moves focus to the text field through this label.
		itsSampleNameLabel.setDisplayedMnemonic('S');
		itsSampleNameLabel.setLabelFor(itsSampleNameTextField);
	}
	
	protected void setLayout(){
		
		// Adding Sample name label and text field in panel
		JPanel aLabelBtnPanel = new JPanel();
		aLabelBtnPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SAMPLE_NAME")));
		aLabelBtnPanel.add(itsSampleNameLabel);
		aLabelBtnPanel.add(itsSampleNameTextField);
		
		//Adding Ok button in panel
		JPanel aOkBtnPanel = new JPanel();
		aOkBtnPanel.add(itsOkBtn);
		
		// Adding both panels in the dialog box
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BorderLayout());
		
		// labelPanel in north and ok button panel in south of dlg box
		aMainPanel.add(aLabelBtnPanel,BorderLayout.NORTH);
		aMainPanel.add(aOkBtnPanel,BorderLayout.SOUTH);
		
		add(aMainPanel);
	}
	
	protected void actions(ActionEvent theActionEvent){
		
		// Compares against the OK button's own command, so it matches whatever command the
		// superclass assigned.
		if(theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {
			
			
			// Whitespace-only input counts as blank: the field is cleared and refocused, and the
			// dialog stays open with itsOption unchanged.
			if (itsSampleNameTextField.getText().trim().equals("")) {
					
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_TEMPLATE_NAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsSampleNameTextField.setText("");
					itsSampleNameTextField.grabFocus();
			}
			else {
					// Sets the success code that is read after the dialog closes.
					itsOption=0;
					dispose();
		
			}
		}
		
	}		
	
	public String getSampleNameText(){
		// Trims the text the same way the blank check in actions does.
		return itsSampleNameTextField.getText().trim();
	}
}
