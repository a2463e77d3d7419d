/*
 * Builds a Swing view of MS/MS search results: the inherited table sits above two buttons that act
 * on the selected row. The structure button sets flags on the top frame's lipid drawing manager
 * and asks it to show the row's lipid. The fragments button passes the row's lipid number,
 * composition and rank, plus the stored profile number, to the fragment manager. Both buttons
 * start disabled, and getters expose them so other code can enable them.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class MultiPaneMSMSDataSearchResultsPanel extends MSMSDataSearchResultsPanel{

	// user interface objects
	private JPanel itsMSMSSearchResultPanel;
	private JButton itsLipidStructureButton;
	private JButton itsLipidFragmentsButton;
	/**
	 * Stays -1 until the constructor or setProfileNum sets it; the fragments button reads it at
	 * click time, so a later setProfileNum changes what is sent.
	 */
	private int itsProfileNum=-1;
	public MultiPaneMSMSDataSearchResultsPanel(
			PDefaultTableModel theTabelModel, TopFrame theTopFrame, int theProfileNum) {
		
		super(theTabelModel, theTopFrame);
		itsProfileNum=theProfileNum;
		// Must run after super, since intitGUI reads the inherited itsTable and itsScrollPane.
		intitGUI();
	}
	public void setProfileNum(int theProfileNum)
	{
		itsProfileNum= theProfileNum;
	}
	private void intitGUI()
	{
		
		JPanel aMainPanel= new JPanel();
		
		JPanel aButtonPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		itsLipidStructureButton= new JButton(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		itsLipidStructureButton.setMnemonic(KeyEvent.VK_L);
		itsLipidStructureButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theEvent) 
			{
				// All three flags are set to false before the lipid number is set and showLipid is
				// called.
				itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(false);
				itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);
				itsTopFrame.getLipidDrawingManager().setIsLipidStructureToBeShownOnPanel(false);
				// column 8 holds the lipid number
				itsTopFrame.getLipidDrawingManager().setLipidNo((Integer)itsTable.getModel().getValueAt(itsTable.getSelectedRow(), 8));
				itsTopFrame.getLipidDrawingManager().showLipid();
				
			}			
		});
		// Disabled at start; the listener reads getSelectedRow, so it relies on a row being
		// selected once other code enables the button.
		itsLipidStructureButton.setEnabled(false);
		itsLipidFragmentsButton= new JButton(MenuBundle.getValue("VIEW_LIPID_FRAGMENTS"));
		itsLipidFragmentsButton.setMnemonic(KeyEvent.VK_F);
		itsLipidFragmentsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent) 
			{
				itsTopFrame.getFragmentManager().setSearchType(3);
				itsTopFrame.getFragmentManager().setLipidNo((Integer)itsTable.getModel().getValueAt(itsTable.getSelectedRow(), 8));
				itsTopFrame.getFragmentManager().setProfileNo(itsProfileNum);
				itsTopFrame.getFragmentManager().setComposition((String) itsTable.getModel().getValueAt(itsTable.getSelectedRow(), 2));
				// Column 0 holds the rank as a String; Integer.parseInt throws
				// NumberFormatException if it is not a whole number.
				itsTopFrame.getFragmentManager().setLipidRank(Integer.parseInt((String) itsTable.getModel().getValueAt(itsTable.getSelectedRow(), 0)));
				itsTopFrame.getFragmentManager().viewFragments();
				
			}
		});
		itsLipidFragmentsButton.setEnabled(false);
		aButtonPanel.add(itsLipidStructureButton);
		aButtonPanel.add(itsLipidFragmentsButton);
		
		aMainPanel.setLayout(new BorderLayout());
		// Width is the scroll bar width plus the table's preferred width, e.g. 15 + 800 = 815, so
		// the table fits without its own horizontal bar; the outer pane built below scrolls
		// horizontally instead.
		int aWidth= (Integer)UIManager.get("ScrollBar.width") + itsTable.getPreferredSize().width;
		itsScrollPane.setPreferredSize(new Dimension(aWidth, 0));
		itsScrollPane.setMinimumSize(new Dimension(aWidth, 0));
		itsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		aMainPanel.add(itsScrollPane, BorderLayout.CENTER);
		
		// The height is pinned at 30 for preferred, minimum and maximum size, while the width may
		// range from 1 to 5000.
		aButtonPanel.setPreferredSize(new Dimension(500, 30));
		aButtonPanel.setMinimumSize(new Dimension(1, 30));
		aButtonPanel.setMaximumSize(new Dimension(5000, 30));
		
		aMainPanel.add(aButtonPanel, BorderLayout.SOUTH);
		
		itsMSMSSearchResultPanel = new JPanel();
		itsMSMSSearchResultPanel.setLayout(new BorderLayout());
		JScrollPane aScrollPane=new JScrollPane(aMainPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		itsMSMSSearchResultPanel.add(aScrollPane, BorderLayout.CENTER);
		// the table's own vertical scroll bar is shown beside the horizontally scrollable pane
		itsMSMSSearchResultPanel.add(itsScrollPane.getVerticalScrollBar(), BorderLayout.EAST);
		// Wheel events over the detached scroll bar are handed to the first wheel listener
		// registered on the table's scroll pane, so they scroll the table.
		itsScrollPane.getVerticalScrollBar().addMouseWheelListener(itsScrollPane.getMouseWheelListeners()[0]);
		
	}
	public JButton getLipidStructureButton()
	{
		return itsLipidStructureButton;
	}
	public JButton getLipidFragmentsButton()
    {
    	return itsLipidFragmentsButton;
    }
	/**
	 * Column 6 is left at its default width, and the table must have at least eight columns or
	 * getColumn throws.
	 */
	@Override
	protected void setColumnsWidth()
	 {
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(61);
		itsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		itsTable.getColumnModel().getColumn(2).setPreferredWidth(145);
		itsTable.getColumnModel().getColumn(3).setPreferredWidth(119);
		itsTable.getColumnModel().getColumn(4).setPreferredWidth(110);
		itsTable.getColumnModel().getColumn(5).setPreferredWidth(110);
		itsTable.getColumnModel().getColumn(7).setPreferredWidth(64);
	 }
	public JPanel getMSMSSearchResultPanel()
	{
		
		// This is the assembled panel from intitGUI, set in the constructor; add it to a container
		// to display the results.
		return itsMSMSSearchResultPanel;
				
	}
}
