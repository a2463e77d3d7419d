/*
 * Loads the stored averaging scans limit into a whole-number field that accepts 1 to 999999, lets
 * the user edit it, and on OK writes the text back through Utility before closing. The constructor
 * fixes the order of steps: the field is created, then placed in the layout, then the dialog is
 * packed and positioned against the top frame, and only then made visible. A blank entry is
 * rejected with an error message and the dialog stays open.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SpecifyAverageScansLimitDialog
      extends PAbstractDlg
{
   private TopFrame itsTopFrame;
   private IntegerField itsAveragingLimitTextField;

   public SpecifyAverageScansLimitDialog(TopFrame theFrame)
   {
      // The same "SPECIFY" menu text is used as the window title and, in setLayout, as the titled
      // border of the input panel.
      super(theFrame, MenuBundle.getValue( "SPECIFY" ));

      itsTopFrame = theFrame;

      // This must run before setLayout, because setLayout adds itsAveragingLimitTextField to a
      // panel and binds the label to it. Swapping the two calls would hand a null field to the
      // layout.
      initializeComponents();
      setLayout();
      // Packing first gives getSize the laid-out size, which the top frame uses to work out where
      // to place the dialog.
      pack();

      setResizable(false);
      setLocation(itsTopFrame.getHorizontalLocation(this.getSize()), itsTopFrame.getVerticalLocation(this.getSize()));
      setVisible(true);
   }

   public void initializeComponents()
   {
      super.initializeComponents();
      
      try
      {
         // The bounds are 1 and 999999. If setValue throws TKOutOfRangeException for the stored
         // value, the trace is printed and the dialog still opens.
         itsAveragingLimitTextField = new IntegerField(1, 999999, false);
         itsAveragingLimitTextField.setValue(Utility.readAverageScansLimitFile());
      }
      catch(TKOutOfRangeException exception)
      {
         exception.printStackTrace();
      }
      itsAveragingLimitTextField.setPreferredSize( new Dimension( 100, 20 ) );
   }

   protected void actions(ActionEvent theEvent)
   {
      // Only the OK button is handled here. Events from any other source leave the dialog open and
      // write nothing.
      if (theEvent.getSource().equals(itsOkBtn))
      {
         // Trimming means text made only of spaces counts as empty. The user sees an error, focus
         // returns to the field and nothing is saved.
         if ( itsAveragingLimitTextField.getText().trim().length() == 0 )
         {
            JOptionPane.showMessageDialog( itsParentFrame,
                                           MSGBundle.getValue( "PLEASE_ENTER_VALUE" ),
                                           PApplication.APP_TITLE,
                                           JOptionPane.ERROR_MESSAGE );
            itsAveragingLimitTextField.grabFocus();
            return;
         }

         // The text is passed on exactly as typed, with no parsing in this method. The dialog is
         // disposed only after the write call returns.
         Utility.writeAverageScansLimitFile(itsAveragingLimitTextField.getText());
         dispose();
      }
   }

   protected void setLayout()
   {
      Container contentPane = getContentPane();

      // create border for filter "panel"
      Border searchBorder = BorderFactory.createTitledBorder(MenuBundle.getValue( "SPECIFY" ));

      JPanel searchPanel = new JPanel();
      searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
      searchPanel.setBorder(searchBorder);

      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

      // The trailing spaces pad the label, which pushes the field further to the right.
      JLabel nameLabel = new JLabel(MenuBundle.getValue( "SPECIFY_AVERAGING_LIMIT" ) + ":" + "        ");
      // Because setLabelFor below ties this label to the field, the S mnemonic moves focus into
      // the text field.
      nameLabel.setDisplayedMnemonic( KeyEvent.VK_S);

      JPanel labelPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
      labelPanel.add( nameLabel );

      panel.add( labelPanel );

      JPanel textFieldPanel = new JPanel();
      textFieldPanel.setLayout( new BoxLayout( textFieldPanel, BoxLayout.X_AXIS ) );
      textFieldPanel.add( itsAveragingLimitTextField );
      nameLabel.setLabelFor( itsAveragingLimitTextField );

      panel.add( textFieldPanel );

      searchPanel.add( panel );

      // Set layout
      contentPane.add(searchPanel, BorderLayout.CENTER);
      contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
   }

   // Create button panel
   protected JPanel createButtonPanel()
   {
      // A one-row, two-column grid makes OK and Cancel the same width. Wrapping it in the EAST
      // region of a BorderLayout keeps the pair at the right edge.
      JPanel buttonPanel = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
      buttonPanel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 5, 5 ) );
      buttonPanel.add( itsOkBtn );
      buttonPanel.add( itsCancelBtn );
      JPanel btnPanel = new JPanel( new BorderLayout() );
      btnPanel.add( buttonPanel, BorderLayout.EAST );
      return btnPanel;
   }


}
