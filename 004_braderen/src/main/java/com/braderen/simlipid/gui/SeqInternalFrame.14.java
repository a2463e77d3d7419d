package com.braderen.simlipid.gui;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Listeners that react to row selections and key or mouse releases in the
 * search result and peak list tables, and that update the lipid structure
 * and fragment buttons and the lipid number of the chosen row.
 */
public class SeqInternalFrame extends JInternalFrame
{

	private TopFrame itsTopFrame;

	private MSProfilePanel itsMSProfilePanel;
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;
	private LipidQuantitationSearchResultsModel itsLipidQuantitationSearchResultsModel;
	private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;
	private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;
	private LipidQuantitationPanel itsLipidQuantitationPanel;
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
	private JButton itsShowLipidStructureButton;
	private JButton itsShowLipidFragmentsButton;

	/**
	 * -1 stands for no chosen lipid; the listeners pass -1 to the show methods when no row is
	 * selected.
	 */
	private int itsSelectedLipidNo = -1;
	private JTabbedPane itsTabbedPane = new JTabbedPane();

	/**
	 * Handles both MS/MS profile tabs and the search result tab of the MS/MS data search.
	 */
	private class MSMSDataSearchTableSelectionListener implements ListSelectionListener
	{
		public MSMSDataSearchTableSelectionListener()
		{
			super();
		}

		public void valueChanged(ListSelectionEvent theEvent)
		{
			{
				// getSelectedIndex is -1 when the pane has no tabs, and getTitleAt would then
				// throw IndexOutOfBoundsException, so every listener checks the index first.
				if (itsTabbedPane.getSelectedIndex() > -1)
				{
					// Tabs are told apart by their localized titles from MenuBundle, compared
					// ignoring case, so the bundle values must match the titles the tabs were
					// added with.
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")) ||
					        itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE")))
					{
						int aSelectedRow = itsMSProfilePanel.getTable().getSelectedRow();

						if (aSelectedRow > -1)
						{
							itsMSProfilePanel.getApplyButton().setEnabled(true);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
						}
						else
						{
							itsMSProfilePanel.getApplyButton().setEnabled(false);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
						}
					}
					else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
					{

						int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1)
						{
							// The buttons are enabled as soon as a row is selected, even when the
							// project tree has no selection and the lipid number is left
							// unchanged.
							itsShowLipidStructureButton.setEnabled(true);
							itsShowLipidFragmentsButton.setEnabled(true);

							if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null)
							{
								if (itsMSMSDataSearchResultsModel != null && itsMSMSDataSearchResultsModel.getRowCount() > 0)
								{
									// Column 7 must hold an Integer; any other type throws
									// ClassCastException.
									itsSelectedLipidNo = ((Integer) itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow, 7)).intValue();
									changePropertiesTableForMSMSDataSearch(itsSelectedLipidNo);
								}
							}
						}
						else
						{
							itsShowLipidStructureButton.setEnabled(false);
							itsShowLipidFragmentsButton.setEnabled(false);
						}
					}
				}

			}
		}
	}

	private class LCMSDataAnalysisMSMSSearchResultsTableSelectionListener implements ListSelectionListener
	{
		public LCMSDataAnalysisMSMSSearchResultsTableSelectionListener()
		{
			super();
		}

		public void valueChanged(ListSelectionEvent theEvent)
		{
			{
				if (itsTabbedPane.getSelectedIndex() > -1)
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
					{

						int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1)
						{
							itsShowLipidStructureButton.setEnabled(true);
							itsShowLipidFragmentsButton.setEnabled(true);

							if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null)
							{
								if (itsLCMSDataAnalysisMSMSSearchResultsModel != null && itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0)
								{
									// Column 8 holds the lipid number in this model and must be an
									// Integer.
									itsSelectedLipidNo = 
											((Integer) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow, 8)).intValue();
									changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedLipidNo);
								}
							}
						}
						else
						{
							itsShowLipidStructureButton.setEnabled(false);
							itsShowLipidFragmentsButton.setEnabled(false);
						}
					}

			}
		}
	}

	/**
	 * Acts only while the quantitation tab is shown and the shared header-click flag is clear.
	 */
	private class LipidQuantitationTableListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent theEvent)
		{
			if (itsTabbedPane.getSelectedIndex() > -1)
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")) && !Utility.isHeaderClicked)
				{

					int aSelectedRow = itsLipidQuantitationPanel.getTable().getSelectedRow();
					// Row 0 enables the plot button and -1 disables it; any other row leaves the
					// button as it was.
					if (aSelectedRow == 0)
					{
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);
						Utility.isHeaderClicked = false;
					}
					else if (aSelectedRow == -1)
					{
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);
					}
				}
		}
	}

	/**
	 * The selection counterpart of the search result mouse and key listeners below; it also
	 * honours the header-click flag.
	 */
	private class LipidQuantitationSearchResultTableListener implements ListSelectionListener
	{
		private int aProcessedDataParamType;

		public LipidQuantitationSearchResultTableListener(int theProcessedDataParamType)
		{
			aProcessedDataParamType = theProcessedDataParamType;
		}

		public void valueChanged(ListSelectionEvent theEvent)
		{
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && !Utility.isHeaderClicked)
				{

					int aSelectedRow = itsLipidQuantitationSearchResultsPanel.getTable().getSelectedRow();
					if (aSelectedRow == 0)
					{
						JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

						if (aProjectTree.getSelectionPath() != null)
						{
							if (itsLipidQuantitationSearchResultsModel != null && itsLipidQuantitationSearchResultsModel.getRowCount() > 0)
							{
								// Column 17 is read through toString and parsed, so it must hold
								// decimal integer text or NumberFormatException is thrown.
								itsSelectedLipidNo =	new Integer(itsLipidQuantitationSearchResultsModel.getValueAt(aSelectedRow, 17).toString()).intValue();
							}
							// Runs even when the model is null or empty, and then shows the lipid
							// number kept from an earlier selection.
							showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);

							itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
						}
						// Setting the shared flag makes later selection events on the quantitation
						// tabs skip their work until a mouse or key release clears it again.
						Utility.isHeaderClicked = true;
					}
					else if (aSelectedRow == -1)
					{
						itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
						showLipidQuantitationSearchResultLipidStructure(-1);
					}
				}
			}
		}
	}

	private class LipidQuantitationSearchResultsMouseListener extends MouseAdapter
	{
		private int aProcessedDataParamType;

		public LipidQuantitationSearchResultsMouseListener(int theProcessedDataParamType)
		{
			aProcessedDataParamType = theProcessedDataParamType;
		}

		public void mouseReleased(MouseEvent theMouseEvent)
		{
           // Cleared on every release so that selection events after this click are handled again
           // by the selection listeners.
           Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
				{

					
					JTable lipidQuantitationSearchResultTableL = itsLipidQuantitationSearchResultsPanel
							.getTable() ;
					
					int aSelectedRow =lipidQuantitationSearchResultTableL
							.getSelectedRow();
					

					if (aSelectedRow > -1)
					{
						JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

						if (aProjectTree.getSelectionPath() != null)
						{
							if (itsLipidQuantitationSearchResultsModel != null && itsLipidQuantitationSearchResultsModel.getRowCount() > 0)
							{
								itsSelectedLipidNo = new Integer(itsLipidQuantitationSearchResultsModel.getValueAt(aSelectedRow, 17).toString()).intValue();
							}
							showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);

							itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
							
							lipidQuantitationSearchResultTableL
							.setRowSelectionAllowed(true);
						// getSelectedRow returns the lowest selected index, so this narrows any
						// multi-row selection to that single row.
						lipidQuantitationSearchResultTableL
								.setRowSelectionInterval(aSelectedRow,
										aSelectedRow);

						// Focus returns to the table so that later navigation keys go to it.
						lipidQuantitationSearchResultTableL
								.requestFocusInWindow();
						}
					}
					else if (aSelectedRow == -1)
					{
						itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
						showLipidQuantitationSearchResultLipidStructure(-1);
					}
					
				}
			}
		}
	}

	/**
	 * Keyboard counterpart of the mouse listener above; the same row handling runs after each
	 * navigation key release.
	 */
	private class LipidQuantitationSearchResultsKeyListener extends KeyAdapter
	{
		private int aProcessedDataParamType;

		public LipidQuantitationSearchResultsKeyListener(int theProcessedDataParamType)
		{
			aProcessedDataParamType = theProcessedDataParamType;
		}

		public void keyReleased(KeyEvent theKeyEvent)
		{
			Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
				{
					// Only navigation keys, Enter, Space and Control refresh the structure view;
					// releases of any other key do nothing.
					if (theKeyEvent.getKeyCode() == KeyEvent.VK_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
					{
						
						JTable lipidQuantitationSearchResultTableL = itsLipidQuantitationSearchResultsPanel
								.getTable() ;
						int aSelectedRow = lipidQuantitationSearchResultTableL
								.getSelectedRow();
						

						if (aSelectedRow > -1)
						{
							JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

							if (aProjectTree.getSelectionPath() != null)
							{
								if (itsLipidQuantitationSearchResultsModel != null && itsLipidQuantitationSearchResultsModel.getRowCount() > 0)
								{
									// Same parse of column 17 as on selection; the text must be a
									// decimal integer.
									itsSelectedLipidNo = new Integer(itsLipidQuantitationSearchResultsModel.getValueAt(aSelectedRow, 17).toString()).intValue();
								}
								
								showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);

								itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
								
								lipidQuantitationSearchResultTableL
								.setRowSelectionAllowed(true);
							lipidQuantitationSearchResultTableL
									.setRowSelectionInterval(aSelectedRow,
											aSelectedRow);

							lipidQuantitationSearchResultTableL
									.requestFocusInWindow();
							}
						}
						else
						{
							itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
							showLipidQuantitationSearchResultLipidStructure(-1);
						}
					}
				}
			}
		}
	}

	/**
	 * Handles clicks in the isotopic peak list tab; the lipid number comes from column 14 of the
	 * peak list model.
	 */
	private class LipidQuantitationPeakListMouseListener extends MouseAdapter
	{

		public void mouseReleased(MouseEvent theMouseEvent)
		{
            Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB")))
				{

					
					JTable lipidQuantitationPeakListTableL = itsLipidQuantitationPeakListPanel.getTable();
					int aSelectedRow = lipidQuantitationPeakListTableL.getSelectedRow();

					if (aSelectedRow > -1)
					{
						JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

						if (aProjectTree.getSelectionPath() != null)
						{
							// A null model skips both the structure update and the button, while
							// an empty model still shows the previously kept lipid number.
							if (itsLipidQuantitationPeakListModel != null)
							{
								if (itsLipidQuantitationPeakListModel.getRowCount() > 0)
								{
									// Column 14 is parsed from its text and must hold a decimal
									// integer.
									itsSelectedLipidNo =
									 new Integer(itsLipidQuantitationPeakListModel.getValueAt(aSelectedRow, 14).toString()).intValue();
								}
								showLipidQuantitationPeakListLipidStructure(itsSelectedLipidNo);

								itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(true);
								
								lipidQuantitationPeakListTableL
								.setRowSelectionAllowed(true);
							// Narrows the selection to the lowest selected row, as in the search
							// result listeners.
							lipidQuantitationPeakListTableL
									.setRowSelectionInterval(aSelectedRow,
											aSelectedRow);
							lipidQuantitationPeakListTableL
									.requestFocusInWindow();	
							}
						}
					}
					else if (aSelectedRow == -1)
					{
						// Passing -1 clears the structure view before its button is disabled.
						showLipidQuantitationPeakListLipidStructure(-1);
						itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(false);
					}
				}
			}
		}
	}

	/**
	 * Keyboard counterpart of the peak list mouse listener, limited to the same navigation keys as
	 * the search result key listener.
	 */
	private class LipidQuantitationPeakListKeyListener extends KeyAdapter
	{

		public void keyReleased(KeyEvent theKeyEvent)
		{
            Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB")))
				{
					if (theKeyEvent.getKeyCode() == KeyEvent.VK_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
					{
						
						JTable lipidQuantitationPeakListTableL = itsLipidQuantitationPeakListPanel.getTable();
						int aSelectedRow = lipidQuantitationPeakListTableL.getSelectedRow();

						if (aSelectedRow > -1)
						{
							JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

							if (aProjectTree.getSelectionPath() != null)
							{

								if (itsLipidQuantitationPeakListModel != null)
								{
									if (itsLipidQuantitationPeakListModel.getRowCount() > 0)
									{
										itsSelectedLipidNo =
											 new Integer(itsLipidQuantitationPeakListModel.getValueAt(aSelectedRow, 14).toString()).intValue();
									}
									showLipidQuantitationPeakListLipidStructure(itsSelectedLipidNo);

									itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(true);
									
									lipidQuantitationPeakListTableL
									.setRowSelectionAllowed(true);
								lipidQuantitationPeakListTableL
										.setRowSelectionInterval(aSelectedRow,
												aSelectedRow);
								lipidQuantitationPeakListTableL
										.requestFocusInWindow();
								
								}

							}
						}
						else
						{
							// A handled key release with no selected row clears the structure view
							// and disables its button.
							showLipidQuantitationPeakListLipidStructure(-1);
							itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(false);
						}
					}
				}
			}
		}
	}
}
