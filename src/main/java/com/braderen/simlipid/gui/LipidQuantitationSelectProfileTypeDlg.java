/*
 * A modal dialog that asks whether lipid quantitation should use all profile types or only the
 * averaged profile, and hands the choice back as a localized label through getSelectedRadioButton.
 * The constructor runs initializeComponents, then setLayout, then pack. The "only average" button
 * is enabled only when the profile module reports an existing profile of the averaged type. The OK
 * command sets itsOption to 0 and disposes the dialog, so that value is in place once the modal
 * dialog closes.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LipidQuantitationSelectProfileTypeDlg extends PAbstractDlg{
	
	private JLabel selectProfileTypeLabel;
    private JRadioButton allProfileTypesRadioButton;
    private JRadioButton averageProfileTypeRadioButton;
    private TopFrame topFrame;

	public LipidQuantitationSelectProfileTypeDlg(TopFrame topFrame){
		super(topFrame, MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL"));
		// topFrame must be assigned before initializeComponents runs, because that method reaches
		// the profile module through this field; calling it earlier would dereference null.
		this.topFrame = topFrame;
		setModal(true);
		initializeComponents();
		setLayout();
		pack();
	}
	
	@Override
	public void initializeComponents(){
		super.initializeComponents();
		
		selectProfileTypeLabel = new JLabel(MenuBundle.getValue("SELECT_PROFILE_TYPE") + ":");
        
		allProfileTypesRadioButton = new JRadioButton(MenuBundle.getValue("ALL_PROFILE_TYPES"));
        averageProfileTypeRadioButton = new JRadioButton(MenuBundle.getValue("ONLY_AVERAGE_PROFILE"));
                       
        //setting mnemonic
        allProfileTypesRadioButton.setMnemonic(KeyEvent.VK_A);
        averageProfileTypeRadioButton.setMnemonic(KeyEvent.VK_P);
        
        //grouping
        ButtonGroup buttonGroupL = new ButtonGroup();
        // Grouping the two buttons makes them mutually exclusive, which getSelectedRadioButton
        // relies on when it treats "not all" as "average".
        buttonGroupL.add(allProfileTypesRadioButton);
        buttonGroupL.add(averageProfileTypeRadioButton);
       
        // Preselecting "all" means a choice always exists, even when the average button is
        // disabled and the user changes nothing.
        allProfileTypesRadioButton.setSelected(true);
          
        //14 is the averaged profile type
        averageProfileTypeRadioButton.setEnabled(((MSProfileModule)topFrame.getProfileManager().getProfileModule()).isProfileOfTypeExists(14, MenuBundle.getValue("AVERAGE_FILES")));
	}
	
	protected void actions(ActionEvent actionEvent){
		// Only the OK command is handled here; setting itsOption before dispose means the value is
		// already set when the blocking modal call returns.
		if(actionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())){
			itsOption = 0;
			dispose();
        }
	}
	
	protected void setLayout(){
		// Closing the window disposes the dialog without reaching the OK branch, so itsOption is
		// not set to 0 on that path.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        
        //creating panel for ProfileType radioButtons
        JPanel selectProfileTypePanelL = new JPanel();
        selectProfileTypePanelL.setLayout(new BorderLayout());          
        selectProfileTypePanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PROFILE_TYPE")));
        
        //creating panel and adding profile type lable and profile type radioButtons
        JPanel selectProfileTypeLabelAndRadioButtonPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));                              
        selectProfileTypeLabelAndRadioButtonPanelL.add(selectProfileTypeLabel);
        selectProfileTypeLabelAndRadioButtonPanelL.add(Box.createHorizontalStrut(6));
        selectProfileTypeLabelAndRadioButtonPanelL.add(allProfileTypesRadioButton);
        selectProfileTypeLabelAndRadioButtonPanelL.add(Box.createHorizontalStrut(4));
        selectProfileTypeLabelAndRadioButtonPanelL.add(averageProfileTypeRadioButton);
        selectProfileTypePanelL.add(selectProfileTypeLabelAndRadioButtonPanelL, BorderLayout.CENTER); 
       
        //creating panel and adding ok/cancel button
        JPanel okCancelBtnPanelL = new JPanel();
        okCancelBtnPanelL.setLayout(new FlowLayout(FlowLayout.TRAILING));
        // OK takes Cancel's preferred size so the two buttons render at the same width.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());       
        okCancelBtnPanelL.add(itsOkBtn);
        okCancelBtnPanelL.add(itsCancelBtn);

        //adding ok/cancel button
        JPanel buttonPanelL = new JPanel(new BorderLayout());                                
        buttonPanelL.add(okCancelBtnPanelL, BorderLayout.EAST);        
                
        //adding panels for ProfileType and ok/cancel button together
        JPanel selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL = new JPanel();
        // The Y-axis box stacks the titled profile-type panel above the right-aligned button row.
        selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL.setLayout(new BoxLayout(selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL, BoxLayout.Y_AXIS));
        selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL.add(selectProfileTypePanelL);
        selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL.add(buttonPanelL);
        
        //main panel addition
        add(selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL);       
	}
	
	/**
	 * The result is the bundle text of the chosen option rather than an index, so callers must
	 * compare it against the same MenuBundle values.
	 */
	public String getSelectedRadioButton(){
		String selectedRadioButtonName = "";
		// Because exactly one grouped button is selected, every case other than "all" is reported
		// as the average-only label.
		if(allProfileTypesRadioButton.isSelected()) selectedRadioButtonName = MenuBundle.getValue("ALL_PROFILE_TYPES");
    	else selectedRadioButtonName = MenuBundle.getValue("ONLY_AVERAGE_PROFILE");  	
    	
		return selectedRadioButtonName;
	}
}
