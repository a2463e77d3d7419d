package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * A GUI utility to provide options to show fragment specific tool tips in chart
 */
public class ChartToolTipComboBoxDlg extends PAbstractDlg{
    /**
     * The entries shown in the combo box; the OK action casts the selection to String, so entries
     * should be Strings.
     */
    private Vector itsToolTipsVector;//the tool tips vector
    
    private JComboBox itsComboBox;//the combo box
    
    private SLChartPanel itsChartPanel;//the chart panel
    private PAbstractDlg itsChartDialog;//the chart dialog
    
    /**
     * The Constructor
     * 
     * @param theTopFrame             the instance of TopFrame
     * @param theToolTipsVector       the tool tips vector
     * @param theChartPanel           the chart panel
     * @param theChartDialog          the chart dialog
     */
    public ChartToolTipComboBoxDlg(TopFrame theTopFrame, Vector theToolTipsVector, SLChartPanel theChartPanel, PAbstractDlg theChartDialog) {
        super(theTopFrame);
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        itsToolTipsVector = theToolTipsVector;
        itsChartPanel = theChartPanel;
        itsChartDialog = theChartDialog;
        // The title is set only for lipid or fragment chart dialogs; any other type leaves it
        // unset.
        if(itsChartDialog instanceof LipidChartDialog) {
            setTitle(MenuBundle.getValue("SHOW_LIPIDS"));
        } else if(itsChartDialog instanceof FragmentsChartDialog) {
            setTitle(MenuBundle.getValue("SHOW_FRAGMENTS"));
        }
        
        initializeComponents();
        setLayout();

        pack();
    }
    

    /**
     * This method initializes the components
     */
    protected void initializeComponents() {
        super.initializeComponents();
        
        // The combo box is built straight from the tooltip vector.
        itsComboBox = new JComboBox(itsToolTipsVector);
    }


    /**
     * Show the dialog
     * 
     * @return the int representing the OK Button
     */
    public int showDlg() {
        // The result is read after setVisible returns, which relies on the dialog being modal.
        setVisible(true);
        
        return itsOption;
    }
    

    /**
     * This method is inherited from the PAbstractDlg
     * It will check for which button is clicked and performs the action
     */
    protected void actions(ActionEvent theEvent) {
        if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
            // Zero marks OK here; itsOption is set only on this path.
            itsOption = 0;
            String aSelectedFormula = (String)itsComboBox.getSelectedItem();
            // An empty combo box gives a null selection, which is passed on as it is.
            itsChartPanel.setSelFragmentToBeShown(aSelectedFormula);
            dispose();
        }
    }


    /**
     * Sets the layout for this Dialog
     */
    protected void setLayout() {
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
        JPanel aPanel = new JPanel();
        JLabel aLabel = null;
        
        if(itsChartDialog instanceof LipidChartDialog) {
            aLabel = new JLabel(MenuBundle.getValue("CHOOSE_LIPID"));
            aLabel.setDisplayedMnemonic(KeyEvent.VK_L);
            aPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("SHOW_LIPIDS")));
        } else if(itsChartDialog instanceof FragmentsChartDialog) {
            aLabel = new JLabel(MenuBundle.getValue("CHOOSE_FRAGMENT"));
            aLabel.setDisplayedMnemonic(KeyEvent.VK_F);
            aPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("SHOW_FRAGMENTS")));
        }
            
        // aLabel is assigned only for lipid or fragment chart dialogs; for any other dialog type
        // it stays null and this line throws.
        aLabel.setLabelFor(itsComboBox);
        aPanel.add(aLabel);
        // A 5-pixel gap between the label and the combo box.
        aPanel.add(Box.createHorizontalStrut(5));
        aPanel.add(itsComboBox);
        
        getContentPane().add(aPanel);
        
        getContentPane().add(createButtonPanel());
    }
    

    /**
     * This method initializes and setLayouts's the button panel.
     */
    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOkBtn);//adding OK Button
        
        return aButtonPanel;
    }
}
