/*
 * Shows the application's shared message document in a read-only dialog, 500x250 and centered on
 * the screen, optionally with a confirmation message and OK/Cancel buttons or a check box. Each
 * constructor builds the components first, then lays them out, then sizes and centers the window,
 * because the layout places the label, check box and buttons built in the first step. showLog and
 * showWithCheckBox choose which controls are visible, show the dialog and return either the
 * itsOption value set by actions or the check box state. Both OK and Cancel empty the shared
 * message document before hiding the dialog.
 */
package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ViewLog extends PAbstractDlg
{
  /**
   * Default text of the label beside the buttons; setMessageOptions replaces it.
   */
  protected String itsMessageStr = MSGBundle.getValue("RESEND_CONFIRM");
  /**
   * actions compares these two strings against the event's action command, and setOkCancelBtnTxt
   * updates them together with the button text.
   */
  protected String itsOkBtnStr = MenuBundle.getValue("DIALOG_BUTTON_OK");
  protected String itsCancelBtnStr = MenuBundle.getValue("CANCEL");
  
  /* Components for displaying log.*/
  private JTextPane itsLogPane;
  private JLabel itsResendMessage;
  private JCheckBox itsCheckBox;
  /**
   * Null until setCheckBoxMessage is called, so the check box starts with no text.
   */
  private String itsCheckBoxStr ;
  /**
   * Built in getBtnPanel; showWithCheckBox changes its alignment and removeCancelButton removes
   * from it.
   */
  private JPanel itsButtonPanel;
  
  public ViewLog(TopFrame theTopFrame)
  {
    super(theTopFrame, MenuBundle.getValue("VIEW_LOG"));
    initializeComponents();
    setLayout();
    pack();
    // Closing the window only hides it, so the same dialog can be shown again, and itsOption keeps
    // whatever value it last had.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent theEvent)
      {
        setVisible(false);
      }
    });
  }
  
  public ViewLog(TopFrame theTopFrame, String theTitle)
  {
    super(theTopFrame, theTitle);
    initializeComponents();
    setLayout();
    pack();
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent theEvent)
      {
        setVisible(false);
      }
    });    
  }
  
  protected void setLayout()
  {
    // The pane views PApplication.itsMessageDoc directly, so whatever the document holds appears
    // here, and clearing it in actions empties the view.
    itsLogPane = new JTextPane(PApplication.itsMessageDoc);
    itsLogPane.setEditable(false);
    itsLogPane.setEnabled(true);
    /** Log pane always contains black message text */
    itsLogPane.setDisabledTextColor(Color.black);
    
    JScrollPane aScrollPane = new JScrollPane(itsLogPane);    
    getContentPane().add(aScrollPane);
    
    /** Create button panel */
    getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
  }
  
  private JPanel getBtnPanel()
  {
    JPanel aMainPanel = new JPanel(new BorderLayout());
    // The check box sits at the left edge while the label and buttons are centered in the rest of
    // the row.
    aMainPanel.add(itsCheckBox, BorderLayout.WEST);
    itsButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    itsButtonPanel.add(itsResendMessage);
    itsButtonPanel.add(itsOkBtn);
    itsButtonPanel.add(itsCancelBtn);
    itsButtonPanel.add(itsHelpBtn);
    aMainPanel.add(itsButtonPanel, BorderLayout.CENTER);
    return aMainPanel;
  }

  public void pack()
  {
    // Ignores the content and uses a fixed 500x250 window centered on the screen: on a 1920x1080
    // screen the location is (960-250, 540-125) = (710, 415).
    Dimension aParentSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension aDlgSize = new Dimension(500,250);
    setSize(aDlgSize);
    int aHorzLocation = (aParentSize.width/2 - aDlgSize.width/2);
    int aVertLocation = (aParentSize.height/2 - aDlgSize.height/2);
    setLocation(aHorzLocation, aVertLocation);
  }
  
  protected void initializeComponents()
  {
    /** initialize */
    super.initializeComponents();
    // The label and check box must exist before setLayout places them; the steps below configure
    // the inherited buttons.
    itsResendMessage = new JLabel(itsMessageStr);
    itsCheckBox = new JCheckBox(itsCheckBoxStr);
    itsCheckBox.setVisible(false);
    
    // OK and Help take the Cancel button's preferred size so the row shows equal buttons; Help
    // stays hidden until setActionAndShowHelpButton.
    itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());   
    itsCancelBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
    itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
    itsHelpBtn.setVisible(false);
    itsOkBtn.grabFocus();
    // Only OK is made the root pane's default button, so Enter triggers it.
    itsCancelBtn.setDefaultCapable(false);
    itsOkBtn.grabFocus();
    /** set default button */
    getRootPane().setDefaultButton(itsOkBtn);
  }
  
  public int showLog(boolean theResendMessage)
  {
    /** decide whether to display message/ok/cancel buttons or not */
    itsResendMessage.setVisible(theResendMessage);
    // With false, only the log and OK remain; the result is itsOption as left by actions (0 for
    // OK, 1 for Cancel) when setVisible returns.
    itsCancelBtn.setVisible(theResendMessage);
    setVisible(true);
    return itsOption;
  }
  
  public boolean showWithCheckBox(boolean theFlag)
  {
    /** decide whether to display message/ok/cancel buttons or not */
    itsResendMessage.setVisible(!theFlag);
    // The right alignment stays after this call, so a later showLog also shows a right-aligned
    // row.
    itsButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    itsCancelBtn.setVisible(!theFlag);
    itsCheckBox.setVisible(theFlag);
    setVisible(true);
    // With true, the message and Cancel hide and the check box appears; the result is the box's
    // state when setVisible returns.
    return itsCheckBox.isSelected();
  }
  
  protected void actions(ActionEvent theEvent)
  {
    if(theEvent.getActionCommand().equals(itsOkBtnStr))
    {
      // Both branches clear the shared document, so the log is emptied after either answer.
      PApplication.itsMessageDoc.clear();
      itsOption = 0;
      setVisible(false);
    }
    if(theEvent.getActionCommand().equals(itsCancelBtnStr))
    {
      itsOption = 1;
      PApplication.itsMessageDoc.clear();
      setVisible(false);
    }
  }
  
  public void setMessageOptions(String theMessage)
  {
    itsMessageStr = theMessage;
    itsResendMessage.setText(itsMessageStr);
  }
  
  public void setCheckBoxMessage(String theMessage)
  {
    itsCheckBoxStr = theMessage;
    itsCheckBox.setText(itsCheckBoxStr);
  }
  
  public void setOkCancelBtnTxt(String theOkBtnMsg, String theCancelBtnMsg)
  {
    itsOkBtnStr = theOkBtnMsg;
    itsOkBtn.setText(itsOkBtnStr);
    itsCancelBtnStr = theCancelBtnMsg;
    itsCancelBtn.setText(itsCancelBtnStr);
    // Both buttons get the size of a temporary button holding the longer text; on equal length
    // Cancel's text wins, e.g. "Yes"/"No" sizes both to fit "Yes".
    String aMaxTxtBtnStr = theOkBtnMsg.length() > theCancelBtnMsg.length() ?
                         theOkBtnMsg : theCancelBtnMsg;
    JButton aTempBtn = new JButton(aMaxTxtBtnStr);
    itsOkBtn.setPreferredSize(aTempBtn.getPreferredSize());   
    itsCancelBtn.setPreferredSize(aTempBtn.getPreferredSize());
  }
  
  public void removeCancelButton()
  {
    // Removes rather than hides the button, so later setVisible calls in showLog or
    // showWithCheckBox no longer bring it back.
    itsButtonPanel.remove(itsCancelBtn);
  }
  public void setActionAndShowHelpButton()
  {
    itsHelpBtn.setVisible(true);
    // Each call adds another listener; every click builds a new HelpDialog from the configured
    // help file and bookmark, and any exception is only printed.
    itsHelpBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          itsHelpDialog = new HelpDialog(itsParentFrame,
                                         FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),
                                         FileBundle.getValue("LOAD_PROFILES_ABSCIEX_BOOKMARK_HELP_FILE"));
          itsHelpDialog.showHelp();
        }
        catch(Exception theException)
        {
          theException.printStackTrace();
        }
      }
    });
  }
}
