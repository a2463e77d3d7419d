/*
 * Shows a modal-style edit dialog for one profile's precursor ion m/z, charge state and drift
 * time, and hands the accepted entries back to the caller. The drift-time row is built only when
 * isAgilentProfile is false. The constructor stores the trimmed starting strings. It then runs
 * initializeComponents to build range-limited fields, setLayout to arrange them, and pack to size
 * the window. actions validates on OK, fills itsDialogValuesVector, sets itsOption to 0 and
 * disposes; Default reloads values from the profile module. The caller reads the entries through
 * getDialogValuesVector once the dialog has closed.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * EditProfileInfoDlg class is used to create dialog box for editing
 * the precursor ion m/z, charge state and drift time values of a profile.
 * 
 */
public class  EditProfileInfoDlg extends  AbstractDlg
{
    /**
     * itsDriftTimeLabel stays null when isAgilentProfile is true, so every use of it is guarded by
     * that flag.
     */
    private JLabel itsPrecursorMZLabel;
    private JLabel itsChargeStateLabel;
    private JLabel itsDriftTimeLabel;
    /**
     * itsDriftTimeTextField is likewise null for flagged profiles; the m/z and drift-time fields
     * accept floats, and the charge-state field accepts integers.
     */
    private FloatField itsPrecursorIonMzTextField;
    private FloatField itsDriftTimeTextField;
    private IntegerField itsChargeStateTextField;
    
    /**
     * Trimmed copies of the constructor's strings, used only as the initial text of the three
     * fields.
     */
    private String itsPrecursorMZValue;
    private String itsDriftTimeValue;
    private String itsChargeStateValue;
    /**
     * Limits given to the fields; the drift-time field has its own minimum of -10000000 but shares
     * PRECURSOR_ION_MZ_MAX (10000000) and PRECURSOR_ION_MZ_DEFAULT (1) with the m/z field.
     */
    private final float PRECURSOR_ION_MZ_MIN = 1;
    private final float PRECURSOR_ION_MZ_DEFAULT = 1;
    private final float PRECURSOR_ION_MZ_MAX = 10000000;
    private final float DRIFT_TIME_MIN = -10000000;
    private final int CHARGE_STATE_MIN = 1;
    private final int CHARGE_STATE_DEFAULT = 1;
    private final int CHARGE_STATE_MAX = 9;
    
    /**
     * Preferred pixel size for every text field; it takes effect because each field sits in a
     * FlowLayout panel.
     */
    private final int TXT_BOX_WIDTH = 150;
    private final int TXT_BOX_HEIGHT = 22;
    
    private String itsHelpIndex = "";
    
    private String itsFileType;
    
    /**
     * Filled only by an accepted OK, always with three strings in the order m/z, charge state,
     * drift time.
     */
    private Vector itsDialogValuesVector = new Vector();
    
    private JButton itsDefaultButton;
    /**
     * Profile number passed to getDefaultParameters when the Default button is pressed.
     */
    private int itsSortDlgSelRowProfileNo;
    private TopFrame itsTopFrame;
    /**
     * Set in initializeComponents from the file type; decides whether the drift-time label, field
     * and grid row exist.
     */
    private boolean isAgilentProfile = false;
    
    /**
     * 
     * @param parent The top frame owning this dialog.
     * @param theFileType Loaded file type
     * @param theSelectedProfileNo Number of the selected profile.
     * @param thePrecursorMZ Initial precursor Ion m/z.
     * @param theChargeState Initial charge state.
     * @param theDriftTime Initial drift time.
     * @param theHelpFileIndex Help index shown by the help dialog.
     */
    public EditProfileInfoDlg(TopFrame parent,String theFileType,  int theSelectedProfileNo, String thePrecursorMZ, String theChargeState, 
            String theDriftTime, String theHelpFileIndex)
    {
        super(parent, MenuBundle.getValue( "EDIT_LBL" ));
        
        itsTopFrame = parent;
        itsFileType = theFileType;
        itsSortDlgSelRowProfileNo = theSelectedProfileNo;
        
        // Each starting string must be non-null, because trim is called on it.
        itsPrecursorMZValue = thePrecursorMZ.trim();
        itsChargeStateValue = theChargeState.trim();
        itsDriftTimeValue = theDriftTime.trim();
        
        itsHelpIndex = theHelpFileIndex;
        
        // The order matters: setLayout adds the components that initializeComponents creates, and
        // pack must follow layout so the dialog takes the preferred sizes.
        initializeComponents();
        setLayout();
        pack();
    }
    
    /**
     * To initialize the different components required.
    */
    protected void initializeComponents()
    {
        super.initializeComponents();
        
        // The flag is set before any component is created, because the branches below read it.
        if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
            isAgilentProfile = true;
        
        itsPrecursorMZLabel = new JLabel(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
        // Mnemonics take effect through the setLabelFor calls at the end of this method, which
        // move focus to the matching field.
        itsPrecursorMZLabel.setDisplayedMnemonic('P');
        itsChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
        itsChargeStateLabel.setDisplayedMnemonic('C');
        if(!isAgilentProfile)
        {
            itsDriftTimeLabel = new JLabel(MenuBundle.getValue("DRIFT_TIME") + ":");
            itsDriftTimeLabel.setDisplayedMnemonic('D');
        }
        // Range setters can throw TKOutOfRangeException; failures are only printed, so
        // construction carries on with whatever was built.
        try
        {
            itsPrecursorIonMzTextField = new  FloatField();
            itsPrecursorIonMzTextField.setMinimumValue(PRECURSOR_ION_MZ_MIN);
            itsPrecursorIonMzTextField.setMaximumValue(PRECURSOR_ION_MZ_MAX);
            itsPrecursorIonMzTextField.setDefaultValue(PRECURSOR_ION_MZ_DEFAULT );
            itsPrecursorIonMzTextField.setMaximumAllowed(12);
            itsPrecursorIonMzTextField.setText(itsPrecursorMZValue);
            itsPrecursorIonMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            
            itsChargeStateTextField = new IntegerField();
            itsChargeStateTextField.setMinimumValue(CHARGE_STATE_MIN);
            itsChargeStateTextField.setMaximumValue(CHARGE_STATE_MAX);
            itsChargeStateTextField.setDefaultValue(CHARGE_STATE_DEFAULT);
            itsChargeStateTextField.setText(itsChargeStateValue);
            itsChargeStateTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            
            if(!isAgilentProfile)
            {
                itsDriftTimeTextField = new FloatField();
                // Drift time may be negative down to -10000000, unlike m/z, whose minimum is 1.
                itsDriftTimeTextField.setMinimumValue(DRIFT_TIME_MIN);
                itsDriftTimeTextField.setMaximumValue(PRECURSOR_ION_MZ_MAX);
                itsDriftTimeTextField.setDefaultValue(PRECURSOR_ION_MZ_DEFAULT );
                itsDriftTimeTextField.setMaximumAllowed(12);
                itsDriftTimeTextField.setText(itsDriftTimeValue);
                itsDriftTimeTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            }
            
            itsDefaultButton = new JButton(MenuBundle.getValue("DEFAULT"));
            // The action command is the localized label text, and actions matches the Default
            // branch against the same bundle value.
            itsDefaultButton.setActionCommand(MenuBundle.getValue("DEFAULT"));
            itsDefaultButton.setMnemonic('T');
            itsDefaultButton.addActionListener(itsBtnListener);
        }
        catch(TKOutOfRangeException theOutOfRangeException)
        {
            theOutOfRangeException.printStackTrace();
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
        // These links are made after the try block; the drift-time link is skipped because that
        // field is absent for flagged profiles.
        itsPrecursorMZLabel.setLabelFor(itsPrecursorIonMzTextField);
        itsChargeStateLabel.setLabelFor(itsChargeStateTextField);
        if(!isAgilentProfile)
            itsDriftTimeLabel.setLabelFor(itsDriftTimeTextField);
    }
    
    
    /**
     * To set the layout of Dialog box.
    */
    protected void setLayout()
    {
        Container aContentPane = getContentPane();
        // Stacks the titled field grid above the button row.
        aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
        
        Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder,(MenuBundle.getValue("EDIT_LBL")));
        aTitle.setTitleJustification(TitledBorder.LEFT);
        
        JPanel aUpperPanel = null;
        // Grid cells fill row by row in the order they are added, so each label must be added
        // before its field; that gives three label/field rows, or two when drift time is omitted,
        // with a 5-pixel horizontal gap.
        if(!isAgilentProfile)
            aUpperPanel = new JPanel(new GridLayout(3, 2, 5, 0));
        else
            aUpperPanel = new JPanel(new GridLayout(2, 2, 5, 0));
        
        JPanel aLabelPanel = null;
        JPanel aTempTextPanel = null;
        
        // A FlowLayout wrapper keeps the GridLayout cell from stretching its child, so each field
        // keeps its 150x22 preferred size.
        aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLabelPanel.add(itsPrecursorMZLabel);
        aUpperPanel.add(aLabelPanel);
        
        aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempTextPanel.add(itsPrecursorIonMzTextField);
        aUpperPanel.add(aTempTextPanel);
        
        aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLabelPanel.add(itsChargeStateLabel);
        aUpperPanel.add(aLabelPanel);
        
        aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempTextPanel.add(itsChargeStateTextField);
        aUpperPanel.add(aTempTextPanel);
        
        if(!isAgilentProfile)
        {
            aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aLabelPanel.add(itsDriftTimeLabel);
            aUpperPanel.add(aLabelPanel);
            
            aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aTempTextPanel.add(itsDriftTimeTextField);
            aUpperPanel.add(aTempTextPanel);
        }
        
        aUpperPanel.setBorder(aTitle);
        
        JPanel aDefaultButtonPanel = new JPanel();
        aDefaultButtonPanel.add(itsDefaultButton);
        
        JPanel aOKCancelHelpButtonPanel = new JPanel();
        aOKCancelHelpButtonPanel.add(itsOkBtn);
        aOKCancelHelpButtonPanel.add(itsCancelBtn);
        aOKCancelHelpButtonPanel.add(itsHelpBtn);
        
        // The Default button is placed at the left edge and OK, Cancel and Help at the right.
        JPanel aButtonPanel = new JPanel(new BorderLayout());
        aButtonPanel.add(aDefaultButtonPanel,BorderLayout.WEST);
        aButtonPanel.add(aOKCancelHelpButtonPanel,BorderLayout.EAST);
        
        aContentPane.add(aUpperPanel);
        aContentPane.add(aButtonPanel);
    }
    
    /**
     * Handles the OK, Default and Help button actions.
     * @param theActionEvent the action event.
    */
    protected void actions(ActionEvent theActionEvent)
    {
        if(theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
        {
            if(!isAgilentProfile)
            {
                // Rejects OK only when every shown field is blank after trimming; for example, a
                // blank m/z with charge "2" passes this check.
                if(itsPrecursorIonMzTextField.getText().trim().equals("") && itsChargeStateTextField.getText().trim().equals("") && itsDriftTimeTextField.getText().trim().equals(""))
                {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsPrecursorIonMzTextField.grabFocus();
                    return;
                }
            }
            else
            {
                if(itsPrecursorIonMzTextField.getText().trim().equals("") && itsChargeStateTextField.getText().trim().equals(""))
                {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsPrecursorIonMzTextField.grabFocus();
                    return;
                }
            }
            // m/z is optional: it is validated only when its text is non-empty, and a failed
            // validateText keeps the dialog open.
            if(!itsPrecursorIonMzTextField.getText().equals(""))
                if(!itsPrecursorIonMzTextField.validateText())
                    return;
            // Charge state is mandatory even if another field is filled; an empty field shows an
            // error and returns focus to it.
            if(itsChargeStateTextField.getText().equals(""))
            {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_CHARGE_STATE"),
                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsChargeStateTextField.grabFocus();
                return;
            }
            if(!itsChargeStateTextField.getText().equals(""))
                if(!itsChargeStateTextField.validateText())
                    return;
            // Drift time is optional and is validated only when the field exists and is non-empty.
            if(!isAgilentProfile)
                if(!itsDriftTimeTextField.getText().equals(""))
                    if(!itsDriftTimeTextField.validateText())
                        return;
            // Raw, untrimmed field text is stored, and a blank m/z is stored as an empty string.
            itsDialogValuesVector.add(itsPrecursorIonMzTextField.getText());
            itsDialogValuesVector.add(itsChargeStateTextField.getText());
            if(!isAgilentProfile)
                itsDialogValuesVector.add(itsDriftTimeTextField.getText());
            else
            {
                // The empty placeholder keeps the vector at three entries, so index 2 is always
                // present for the caller.
                itsDialogValuesVector.add("");
            }
            // This class sets itsOption to 0 only here, on an accepted OK, just before dispose.
            itsOption = 0;
            dispose();
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DEFAULT")))
        {
            // Defaults come from the MSProfileModule for the profile number given at construction;
            // a module of any other type would throw ClassCastException on this cast.
            ProfileParameters aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(itsSortDlgSelRowProfileNo);
            float aPrecursorMbyZ = aDefaultParameter.getPrecursorMbyZ();
            // A default below the field's minimum of 1 is shown as a blank field rather than an
            // out-of-range number; for example, 0 gives "" and 250.5 gives "250.5".
            if(aPrecursorMbyZ < itsPrecursorIonMzTextField.getMinimumValue())
                itsPrecursorIonMzTextField.setText("");
            else
                itsPrecursorIonMzTextField.setText(aDefaultParameter.getPrecursorMbyZ()+"");
            // Charge state is converted to text by string concatenation and placed in the field
            // without range checking; it is checked only at OK.
            itsChargeStateTextField.setText(aDefaultParameter.getChargeState()+"");
            aDefaultParameter.getRetentionTime();
            if(!isAgilentProfile)
                itsDriftTimeTextField.setText(aDefaultParameter.getDriftTime());
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {
            // A new HelpDialog is created on every Help press, using the index given at
            // construction.
            itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpIndex );
            itsHelpDialog.showHelp();
        }
    }
    
    /**
     * To get the query user entered values and return them to invoking class.
     * @return itsDialogValuesVector, contains query dialog user entered values.
    */
    public Vector getDialogValuesVector()
    {
        // Returns the live vector, not a copy; it is still empty if the dialog closed without an
        // accepted OK.
        return itsDialogValuesVector;
    }
}
