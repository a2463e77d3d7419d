package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.MassSpectrumSearchParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.StringField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog to search the mass spectrum by M/Z or Intensity.
 */
public class MassSpectrumSearchDlg extends PAbstractDlg
{
	private String itsHelpIndex = "";
	
	/**
	 * It is used to create the radio button.
	 */
	private JRadioButton itsByMbyZRadioButton;
	
	/**
	 * It is used to create the radio button.
	 */
	private JRadioButton itsByIntensityRadioButton;
	
	/**
	 * CheckBox component.	 
	 */
	private JCheckBox itsExactlyMatchesChkBox;
	
	/**
	 * string field, to enter the MBY Z or Intensity value.
	 */
	private StringField itsSearchTextField;
	
	/**
	 * Preferred size of the search text field.
	 */
	private final int TXT_BOX_WIDTH = 100;
	private final int TXT_BOX_HEIGHT = 20;
	
	private MassSpectrumSearchParameters itsSpectrumSearchParams;
	
	/**
	 * Constructs the Mass Spectrum Search dialog.
	 * @param theTopFrame
	 * @param theHelpFileName
	 */
	public MassSpectrumSearchDlg(TopFrame theTopFrame,String theHelpFileName)
	{
		// initializeComponents must run before setLayout, because the layout adds the radio
		// buttons, text field and the OK button set up there.
		super(theTopFrame,MenuBundle.getValue("SEARCH_LBL"));
		itsHelpIndex = theHelpFileName;
		itsSpectrumSearchParams = new MassSpectrumSearchParameters();
		initializeComponents();
		setLayout();
		pack();
	}
	
	/**
	 * Initialization of components like radio buttons, check box and text field.
	 */

	protected void initializeComponents()
	{
		super.initializeComponents();		
		itsByMbyZRadioButton = new JRadioButton(MenuBundle.getValue("BY_MBYZ"));
		itsByMbyZRadioButton.setMnemonic(KeyEvent.VK_M);
		// M/Z is selected by default; since both buttons share one ButtonGroup, exactly one search
		// mode is always selected.
		itsByMbyZRadioButton.setSelected(true);// default selection
		// Either radio button sends focus back to the search field, so the user can type a value
		// right after choosing the mode.
		itsByMbyZRadioButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsSearchTextField.grabFocus();
			}
		});
		
		itsByIntensityRadioButton = new JRadioButton(MenuBundle.getValue("BY_INTENSITY"));
		itsByIntensityRadioButton.setMnemonic(KeyEvent.VK_I);
		itsByIntensityRadioButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsSearchTextField.grabFocus();
			}
		});
		
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsByMbyZRadioButton);
		aButtonGroup.add(itsByIntensityRadioButton);

		itsExactlyMatchesChkBox = new JCheckBox(MenuBundle.getValue("EXACTLY"));
		itsExactlyMatchesChkBox.setMnemonic(KeyEvent.VK_E);

		// Only digits and the period can be entered, so a value such as 512.3 is accepted, while a
		// sign or an exponent cannot be typed.
		itsSearchTextField = new StringField("0123456789.", 1, 10); //To allow the period(.) with digits
		itsSearchTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		// The action command is set to the same bundle text that actions() checks, so clicking the
		// renamed OK button runs the search branch.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
	}
	
	/**
	 * Designing of Mass Spectrum Search Lipids dialog
	 */

	protected void setLayout()
	{
		/*Top panel builded using the vertical layout with 2 panels.
		 * Main panel (Vertical layout)
		 * 	 -SubTop panel (Horizontal layout(Grid layout))
		 * 		-MbyZ radio button
		 * 	    -By Intensity Radio button
		 * 	 -SubBottom panel (Horizontal layout FlowLeft layout)
		 * 		-search text box
		 * 	    -Exactly Checkbox	
		 */
		
		// Main panel with the vertical layout.
		JPanel aDialogTopPanel = new JPanel();
		aDialogTopPanel.setLayout(new BoxLayout(aDialogTopPanel,BoxLayout.Y_AXIS));
		/* SubTop panel (Horizontal layout(Grid layout)) policy is used to arrange
		 * the MbyZ radio button in left side and Intensity Radio button on the right side.
		 */
		JPanel aSubTopPanel = new JPanel();
		aSubTopPanel.setLayout(new GridLayout(1,2));
		aSubTopPanel.add(itsByMbyZRadioButton);
		aSubTopPanel.add(itsByIntensityRadioButton);
		
		JLabel aSearchLabel = new JLabel(MenuBundle.getValue("SEARCH_LBL") + ":");
		aSearchLabel.setDisplayedMnemonic(KeyEvent.VK_S);
		aSearchLabel.setLabelFor(itsSearchTextField);
		// SubBottom panel(Horizontal layout FlowLeft layout) policy is used to place the search label text box and Exactly check box in Single line
		// and placed in left side.
		JPanel aSubBottomPanel = new JPanel();
		aSubBottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aSubBottomPanel.add(aSearchLabel);
		aSubBottomPanel.add(itsSearchTextField);
		aSubBottomPanel.add(Box.createHorizontalStrut(10));
		aSubBottomPanel.add(itsExactlyMatchesChkBox);
		
		// Display both panels in one Top panel
		aDialogTopPanel.add(aSubTopPanel);
		aDialogTopPanel.add(aSubBottomPanel);

		Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder,MenuBundle.getValue("SEARCH_LBL"));
		aTitle.setTitleJustification(TitledBorder.LEFT);
		aDialogTopPanel.setBorder(aTitle);

		// ok  cancel button should be displayed in single line. So policy is used to place both button in one line
		JPanel aDialogBottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		aDialogBottomPanel.add(itsOkBtn);
		aDialogBottomPanel.add(itsCancelBtn);
		
		JPanel aMassSpecSearchLipidsDialogPanel = new JPanel();
		aMassSpecSearchLipidsDialogPanel.setLayout(new BoxLayout(aMassSpecSearchLipidsDialogPanel,BoxLayout.Y_AXIS));
		aMassSpecSearchLipidsDialogPanel.add(aDialogTopPanel);
		aMassSpecSearchLipidsDialogPanel.add(aDialogBottomPanel);
		
		// placing main panel into the Mass Spectrum Search lipids dialog
		add(aMassSpecSearchLipidsDialogPanel);
	}
	/**
	 * Set the value retrieved from the radio button and exactly check box in to the MassSpectrum search parameters
	 */
	protected boolean setValues()
	{
		// The search mode is stored as the same bundle label text shown on the radio button, so
		// anything that reads the mode must compare it against these bundle values.
		if(itsByMbyZRadioButton.isSelected())
		{
			itsSpectrumSearchParams.setSearchMode(MenuBundle.getValue("BY_MBYZ"));
		}
		else
		{
			itsSpectrumSearchParams.setSearchMode(MenuBundle.getValue("BY_INTENSITY"));
		}
		if(itsExactlyMatchesChkBox.isSelected())
		{
			itsSpectrumSearchParams.setIsExactlyMatched(true);
		}
		else
		{
			itsSpectrumSearchParams.setIsExactlyMatched(false);
		}
		// The text is stored unparsed; it may still be a lone "." or hold several periods, because
		// only an empty field is rejected before this point.
		itsSpectrumSearchParams.setSearchModeValue(itsSearchTextField.getText());
		return true;
	}
	
	/**
	 * To display the Mass Spectrum Search Lipids Dialog.
	 */
	public int showDlg()
	{
		// Focus is requested before setVisible, because a modal dialog blocks in setVisible until
		// it is disposed.
		itsSearchTextField.grabFocus();
		setVisible(true);
		// itsOption is 0 only after a search with a non-empty value; any other close leaves the
		// value set by the base dialog.
		return itsOption;
	}
	
	/**
	 * Action performed when the button is clicked.
	 * @param theActionEvent Action event after clicking a button.
	 */

	protected void actions(ActionEvent theActionEvent)
	{
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL")))
		{
			// An empty value keeps the dialog open and shows an error, so setValues never stores
			// an empty search value.
			if(itsSearchTextField.getText().equals(""))
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("PLEASE_ENTER_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsSearchTextField.grabFocus();
				return;
			}
			if(setValues())
			{
				itsOption = 0;
				dispose();
			}
		}
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}
	public MassSpectrumSearchParameters getSpectrumSearchParam()
	{
		return itsSpectrumSearchParams;
	}
}
