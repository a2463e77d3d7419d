/*
 * Modal dialog that asks which response type to use for relative quantity: uncorrected intensity,
 * corrected intensity or total abundance. The constructor builds the radio buttons and then lays
 * them out, and the caller reads the choice as a code from getSelectedResponseType. Uncorrected is
 * selected at first, and the other two can be chosen only when the constructor flag is true.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LipidQuantitationDialog extends PAbstractDlg
{
    private boolean isToEnableCorrectedIntensityAndTotalAbundance = false;
    
    private JRadioButton correctedIntensityRadioButton;
    private JRadioButton uncorrectedIntensityRadioButton;
    private JRadioButton totalAbundanceIntensityRadioButton;
    private JLabel chooseReponseTypeLabel;
	
    public LipidQuantitationDialog(TopFrame topFrame,boolean isToEnableCorrectedIntensityAndTotalAbundance) 
    {
        super( topFrame, MenuBundle.getValue( "QUANTITATION_LBL" ) );
        // Assigned before initialiseComponents(), which reads it to enable or disable two of the
        // radio buttons.
        this.isToEnableCorrectedIntensityAndTotalAbundance = isToEnableCorrectedIntensityAndTotalAbundance;
        setModal( true );
        
        // Must come before setLayout(), which adds the buttons and label created here; pack() then
        // sizes the dialog to that layout.
        initialiseComponents();
        
        setLayout();
        pack();
    }
    
    private void initialiseComponents()
    {
        super.initializeComponents();
	
        correctedIntensityRadioButton = new JRadioButton( MenuBundle.getValue( "CORRECTED_INTENSITY" ) );
        uncorrectedIntensityRadioButton = new JRadioButton( MenuBundle.getValue( "UNCORRECTED_INTENSITY" ) );
        totalAbundanceIntensityRadioButton = new JRadioButton( MenuBundle.getValue( "TOTAL_ABUNDANCE" ) );
        
        correctedIntensityRadioButton.setMnemonic( KeyEvent.VK_C );
        uncorrectedIntensityRadioButton.setMnemonic( KeyEvent.VK_U );
        totalAbundanceIntensityRadioButton.setMnemonic( KeyEvent.VK_T );
        
        // Grouping makes the three choices exclusive; with one preselected, exactly one stays
        // selected unless set from code.
        ButtonGroup buttonGroupL = new ButtonGroup();
        buttonGroupL.add( uncorrectedIntensityRadioButton );
        buttonGroupL.add( correctedIntensityRadioButton );
        buttonGroupL.add( totalAbundanceIntensityRadioButton );
        uncorrectedIntensityRadioButton.setSelected( true );
        
        correctedIntensityRadioButton.setEnabled( isToEnableCorrectedIntensityAndTotalAbundance );
        totalAbundanceIntensityRadioButton.setEnabled( isToEnableCorrectedIntensityAndTotalAbundance );
        
        chooseReponseTypeLabel = new JLabel( MenuBundle.getValue( "CHOOSE_RESPONSE_TYPE_FOR_CALCULATING_RELATIVE_QUANTITY_LBL" ) );
        
        // Gives OK the same preferred size as Cancel so the two buttons line up evenly.
        itsOkBtn.setPreferredSize( itsCancelBtn.getPreferredSize() );
    }
    
    protected void setLayout()
    {
	
        JPanel radioButtonAndLabelPanelL = new JPanel();
	radioButtonAndLabelPanelL.setLayout( new BoxLayout( radioButtonAndLabelPanelL, BoxLayout.Y_AXIS ) );
	radioButtonAndLabelPanelL.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "QUANTITATION_LBL" ) ) );
	
	JPanel labelPanelL = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
	labelPanelL.add( chooseReponseTypeLabel );
	radioButtonAndLabelPanelL.add( labelPanelL );

	JPanel radioButtonPanelL = new JPanel();
	// One column with three rows, in the same order as the codes returned by
	// getSelectedResponseType.
	radioButtonPanelL.setLayout( new GridLayout( 3, 1 ) );
	radioButtonPanelL.add( uncorrectedIntensityRadioButton );
	radioButtonPanelL.add( correctedIntensityRadioButton );
	radioButtonPanelL.add( totalAbundanceIntensityRadioButton );
	radioButtonAndLabelPanelL.add( radioButtonPanelL );
	
	JPanel buttonPanelL = new JPanel( new FlowLayout( FlowLayout.TRAILING ) );
	buttonPanelL.add( itsOkBtn );
	buttonPanelL.add( itsCancelBtn );
	
	JPanel dialogPanelL = new JPanel();
	dialogPanelL.setLayout( new BoxLayout( dialogPanelL, BoxLayout.Y_AXIS ) );
	dialogPanelL.add( radioButtonAndLabelPanelL );
	dialogPanelL.add( buttonPanelL );
	
	// On a Swing dialog, add() places the panel in the content pane.
	add( dialogPanelL );
    }
    
    
    protected void actions( ActionEvent actionEvent )
    {
        // Only OK is handled here: it records option 0 and closes the dialog. Other commands are
        // left to the base dialog.
        if( actionEvent.getActionCommand().equals( itsOkBtn.getActionCommand() ) )
        {
            itsOption = 0;
            dispose();
        }
    }
    
    /**
     * @return 1 for uncorrected intensity, 2 for corrected intensity, 3 for total abundance
     */
    public int getSelectedResponseType()
    {
        // Any state other than the first two buttons maps to 3. When the flag is false, the user
        // can only leave 1 selected.
        if( uncorrectedIntensityRadioButton.isSelected() )
        {
            return 1;
        }
        
        else if( correctedIntensityRadioButton.isSelected() )
        {
            return 2;
        }
        
        else
        {
            return 3;
        }
    }
    
}
