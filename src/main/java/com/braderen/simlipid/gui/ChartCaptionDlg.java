package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.utility.StringField;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This utility will be used to set the caption for the chart.
 */
public class ChartCaptionDlg {
    Container itsParentDialog;
    StringField itsCaptionTxtFld;
    JLabel itsLabel;
    JOptionPane itsPane;

    /**
     * OK is 1 and Cancel is 0, so a closed or unanswered dialog reports the same as Cancel.
     */
    public static final int OK_OPTION     = 1;
    public static final int CANCEL_OPTION = 0;
    /**
     * The caption field stops accepting input after 10 characters.
     */
    private final int MAXIMUM_CHAR_ALLOWED = 10;

    
    /**
     * Constructor initializes the Dialog
     * 
     * @param theParentDialog  the parent dialog
     */
  	public ChartCaptionDlg(Container theParentDialog) {
  	    itsParentDialog = theParentDialog;
        
        initializeComponents();
        
        // The OK label comes from the bundle, while "Cancel" is a fixed English literal.
        Object[] options = {MenuBundle.getValue("DIALOG_BUTTON_OK"), "Cancel"};
        
        JPanel aPanel = centralPanel();

        itsPane = new JOptionPane(aPanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
        
        // The dialog built by createDialog is modal, so show() below blocks until it closes.
        final JDialog itsDialog = itsPane.createDialog(itsParentDialog,MenuBundle.getValue("ADD_CAPTION_TITLE"));
        
        itsDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent theEvent) {
                itsDialog.dispose();
            }

            public void windowOpened(WindowEvent theEvent) {
            	// Focus goes to the caption field once the window opens, so the user can type at
            	// once.
            	itsCaptionTxtFld.requestFocus();
            }
        });
  	    
  	    // The constructor does not return until the dialog closes, so the choice can be read
  	    // straight after construction.
  	    itsDialog.show();
  	}


  	/**
     * Initialize the Components.
     */
    protected void initializeComponents(){
        itsLabel = new JLabel(MenuBundle.getValue("ADD_CAPTION_LBL"));
        
        itsCaptionTxtFld = new StringField();
        itsCaptionTxtFld.setMaximumCharacters(MAXIMUM_CHAR_ALLOWED);
    }


    /**
     * This method creates and returns the central panel,
     * which holds the caption label and text field.
     * 
     * @return JPanel
     */
    private JPanel centralPanel() {
        JPanel aCentralPanel = new JPanel();
        aCentralPanel.setLayout(new GridLayout(2, 1));
        
        aCentralPanel.add(itsLabel);
        aCentralPanel.add(itsCaptionTxtFld);
        
        return aCentralPanel;
    }


    /**
     * Returns the option chosen in the dialog.
     * Returns "OK_OPTION" if the OK button was pressed, otherwise "CANCEL_OPTION".
     * 
     * @return int
     */
    public int showDlg() {
        int aOption = CANCEL_OPTION;
        
	    // The pane's value is the chosen option's label. It is null or a non-String when the
	    // window was closed without a button, and then Cancel is returned.
	    if(itsPane.getValue() != null && itsPane.getValue() instanceof String) {
   	        if (((String) itsPane.getValue()).equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
                aOption = OK_OPTION;
            } else {
                aOption = CANCEL_OPTION;
            }
	    }

	    return aOption;
	}
	

	/**
	 * Returns the text entered in the caption field.
	 * 
	 * @return  String
	 */
	public String getCaption() {
		return itsCaptionTxtFld.getText() ;
	}
}
