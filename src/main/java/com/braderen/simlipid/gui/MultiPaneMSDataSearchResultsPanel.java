/*
 * Shows MS data search results as a table with a button bar below it, and lets the user open the
 * structure of the lipid in the selected row or re-filter the rows with three radio buttons. The
 * constructor runs the superclass setup, attaches one shared listener to the three radio buttons,
 * and then stores the profile number. setLayout builds the lipid structure button and arranges the
 * table, buttons and scroll bars. Choosing a radio button shows a progress dialog while a
 * ShowResultsPrgBarClass task runs with that button's action command. The lipid structure button
 * starts disabled and is exposed through getLipidStructureButton.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class is responsible for creating the panel for the MS Data Search
 * Result.
 */
public class MultiPaneMSDataSearchResultsPanel extends MSDataSearchResultsPanel
{

    /**
     * This attribute holds a JButton for lipid structure view.
     */
    private JButton itsLipidStructureButton;

    /**
     * This constructor passes the parameters to the super class by initializing
     * its attributes.
     * @param theTabelModel a PDefaultTableModel.
     * @param theTopFrame a TopFrame.
     * @param theProfileNumber the profile number.
     * @param theFileType  a String holds the MS Data File type used for search
     * data sheet.
     */
    public MultiPaneMSDataSearchResultsPanel(PDefaultTableModel theTabelModel,
            TopFrame theTopFrame, int theProfileNumber, String theFileType)
    {
        super(theTabelModel, theTopFrame, theFileType);

        // inits panel specific GUI
        initPanelSpecificGUI();
        // This is set only after the super constructor has returned, so any code the super
        // constructor runs still sees the field's default value.
        itsProfileNo = theProfileNumber;
    }

    /**
     * This method initializes radio buttons.
     */
    private void initPanelSpecificGUI()
    {
        // A single listener instance serves all three radio buttons; the task it starts tells them
        // apart by the event's action command.
        RadioButtonActionListener aListener = new RadioButtonActionListener();
        itsShowAllRadioBtn.addActionListener(aListener);
        itsShowDistinctChemicalFormulaRadioBtn.addActionListener(aListener);
        itsShowDistinctMBYZRadioBtn.addActionListener(aListener);
    }

    /**
     * This method adds the components to the JPanel and sets the layout of the
     * components.
     */
    public void setLayout()
    {
        // creates the main panel
        final JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BorderLayout());
        // The button is created here and not in the constructor, so getLipidStructureButton
        // returns null until setLayout has run.
        itsLipidStructureButton = new JButton(MenuBundle.getValue(
                "VIEW_LIPID_STRUCTURE"));
        itsLipidStructureButton.setMnemonic(KeyEvent.VK_L);
        itsLipidStructureButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent theEvent)
            {
                // These three flags are cleared before showLipid so the drawing manager treats the
                // request as a plain lipid structure, not a quantitation search, a fragment or an
                // on-panel drawing.
                itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(false);

                itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);
                itsTopFrame.getLipidDrawingManager().setIsLipidStructureToBeShownOnPanel(false);

                // Waters MSE tables carry two more columns (setColumnsWidth sizes nine instead of
                // seven), so the lipid number sits at model index 9 instead of 7. The cell must
                // hold an Integer for the cast to succeed.
                if(isWatersMSEFile)
                {
                    itsTopFrame.getLipidDrawingManager().setLipidNo((Integer)itsTable.getModel().getValueAt(itsTable.getSelectedRow(),
                           9));
                }
                else
                {
                    itsTopFrame.getLipidDrawingManager().setLipidNo((Integer)itsTable.getModel().getValueAt(itsTable.getSelectedRow(),
                           7));
                }
                itsTopFrame.getLipidDrawingManager().showLipid();
                }
            });

       // Starts disabled, so no lookup by selected row can happen until something enables the
       // button.
       itsLipidStructureButton.setEnabled(false);
       
       

        final JPanel aButtonPanel = new JPanel();
      
        final JPanel aRadioButtonPanel = new JPanel(new FlowLayout(
                FlowLayout.LEFT));
        final JPanel aJButtonPanel=new JPanel(new FlowLayout(
                FlowLayout.LEFT));
        
        // Two rows and a computed column count: the action buttons fill the first row and the
        // radio buttons the second.
        aButtonPanel.setLayout(new GridLayout(2, 0));
       
        aJButtonPanel.add(itsLipidStructureButton);
        aJButtonPanel.add(getExportSelectedResultsButton());
        aRadioButtonPanel.add(itsShowDistinctChemicalFormulaRadioBtn);
        aRadioButtonPanel.add(itsShowDistinctMBYZRadioBtn);
        aRadioButtonPanel.add(itsShowAllRadioBtn);
        aButtonPanel.add(aJButtonPanel);
        aButtonPanel.add(aRadioButtonPanel);
        
        
        // The inner scroll pane is as wide as the whole table plus its vertical bar and a 4-pixel
        // margin; for example, a 17-pixel bar and a 700-pixel table give 721. A height of 0 leaves
        // the height to the BorderLayout centre.
        final int aWidth = ((Integer)UIManager.get("ScrollBar.width")).intValue()
                + itsTable.getPreferredSize().width + 4;

        itsScrollPane.setPreferredSize(new Dimension(aWidth, 0));
        itsScrollPane.setMinimumSize(new Dimension(aWidth, 0));
        // Sideways scrolling is handled by the outer scroll pane built below, so the inner pane
        // never shows its own horizontal bar.
        itsScrollPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        aMainPanel.add(itsScrollPane, BorderLayout.CENTER);
        // The fixed height of 60 holds the two GridLayout rows while the width follows the panel.
        aButtonPanel.setPreferredSize(new Dimension(500, 60));
        aButtonPanel.setMinimumSize(new Dimension(1, 60));
        aButtonPanel.setMaximumSize(new Dimension(5000, 60));
        aMainPanel.add(aButtonPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        // The outer pane scrolls only sideways, so the table and the button bar move together
        // horizontally.
        final JScrollPane aScrollPane = new JScrollPane(aMainPanel,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(aScrollPane, BorderLayout.CENTER);
        // Adding the inner vertical bar here moves it out of its scroll pane and onto the panel's
        // east edge, so it stays visible however far the outer pane is scrolled sideways.
        add(itsScrollPane.getVerticalScrollBar(), BorderLayout.EAST);
        // The relocated bar no longer sits inside its scroll pane, so wheel events over it are
        // forwarded to the scroll pane's first wheel listener.
        itsScrollPane.getVerticalScrollBar().addMouseWheelListener(itsScrollPane.getMouseWheelListeners()[0]);
    }

    /**
     * This method sets the width of each column of the table
     */
    protected void setColumnsWidth()
    {
        // Non-Waters tables get widths for columns 0 to 6 and Waters MSE tables for columns 0 to
        // 8; the lipid number columns (7 and 9) lie past the columns sized here.
        itsTable.getColumnModel().getColumn(0).setPreferredWidth(119);
        itsTable.getColumnModel().getColumn(1).setPreferredWidth(110);
        itsTable.getColumnModel().getColumn(2).setPreferredWidth(110);
        itsTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        if (isWatersMSEFile)
        {
            itsTable.getColumnModel().getColumn(4).setPreferredWidth(107);
            itsTable.getColumnModel().getColumn(5).setPreferredWidth(81);
            itsTable.getColumnModel().getColumn(6).setPreferredWidth(100);
            itsTable.getColumnModel().getColumn(7).setPreferredWidth(173);
            itsTable.getColumnModel().getColumn(8).setPreferredWidth(150);

        }
        else
        {

            itsTable.getColumnModel().getColumn(4).setPreferredWidth(100);
            itsTable.getColumnModel().getColumn(5).setPreferredWidth(173);
            itsTable.getColumnModel().getColumn(6).setPreferredWidth(150);
        }

    }

    /**
     * @return return the lipid structure button.
     */
    public JButton getLipidStructureButton()
    {
        return itsLipidStructureButton;
    }

    private class RadioButtonActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent theActionEvent)
        {
            // creates the progress bar dialog window
            final SLProgressBarDlg aSLProgressBarDlg =
                    new SLProgressBarDlg(itsTopFrame,
                    MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
                    MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
            final ShowResultsPrgBarClass aShowResultsPrgBarClass =
                    new ShowResultsPrgBarClass(aSLProgressBarDlg,
                    theActionEvent.getActionCommand());
            // The Thread is never started: invokeLater only calls its run method, which delegates
            // to aShowResultsPrgBarClass on the event thread.
            final Thread aShowResultsThread =
                    new Thread(aShowResultsPrgBarClass);
            // The refresh runs on the event queue once the modal progress dialog is shown; the
            // stop/close button is disabled because the task cannot be cancelled.
            SwingUtilities.invokeLater(aShowResultsThread);
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.showSLProgressBarDlg();
        }
    }
}
