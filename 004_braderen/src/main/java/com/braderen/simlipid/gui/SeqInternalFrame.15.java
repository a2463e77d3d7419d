package com.braderen.simlipid.gui;

import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

/**
 * Internal frame holding the search, quantitation and LC-MS data analysis
 * result panels, their table models and buttons.
 */
public class SeqInternalFrame extends JInternalFrame
{

	/**
	 * Used to record the selected ProfileNode attributes that associated with a
	 * particular internal frame
	 **/
	private ProfileTreeNode itsProfileTreeNode = null;

	/**
	 * Used to record the selected DataBaseSearchTreeNode attributes that associated with a
	 * particular internal frame
	 **/
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;

	/**
	 * Top level frame
	 */
	private TopFrame itsTopFrame;

	/**
	 * MS Data Search Results table
	 */
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;

	/**
	 * TableModel for MS Data Search Results table panel
	 */
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;

	/**
	 * MS/MS Annotation Results panel
	 */
	private MSAnnotationPanel itsMSAnnotationPanel;

	/**
	 * Database Search Results table
	 */
	private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;

	/**
	 * TableModel for database search results table
	 */
	private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;

	/**
	 * Panel and TableModel for processed data profile
	 */
	private ProcessedDataProfilePanel itsProcessedDataProfilePanel;
	private PDefaultTableModel itsProcessedDataProfileModel;

	/**
	 * Lipid Quantitation Panel
	 */
	private LipidQuantitationPanel itsLipidQuantitationPanel;

	/**
	 * PeakList Panel for LC-MS Data Analysis. 
	 */
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

	/**
	 * MS Search results Panel for LC-MS Data Analysis. 
	 */
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;

	/**
	 * Search results Panel for LC-MS Data Analysis. 
	 */
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;

	/**
	 * TableModel for
	 * LC-MS Data Search results table panel.
	 */
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	/**
	 * Remember the selected lipid no. change in table model
	 */
	private int itsSelectedLipidNo = -1;

	/**
	 * View all the basic lipid info for the selected lipid
	 */
	private JButton itsShowLipidStructureButton;
	/**
	 * View all the fragment info of the selected lipid
	 */
	private JButton itsShowLipidFragmentsButton;
	/**
	 * View the TIC
	 */
	private JButton itsViewTICButton;

	/**
	 * This is a tabbedpane for viewing multiple pane such as Results, Statistics
	 * in a single frame.
	 */
	private JTabbedPane itsTabbedPane = new JTabbedPane();

	/**
	 * Contains Generate report button
	 */
	private JButton itsGenerateReportButton;


	/**
	 * Keeps the quantitation plot button in step with the table selection when the selection is
	 * changed from the keyboard.
	 */
	private class LipidQuantitationKeyListener extends KeyAdapter
	{
		/**	
		 * Enables the quantitation plot button when a row is selected by a
		 * navigation key in the quantitation pane
		 * 
		 * @param theKeyEvent
		 */
		public void keyReleased(KeyEvent theKeyEvent)
		{
			// The index is checked against -1 first because getTitleAt throws for a negative index
			// when no tab is selected. The tab is found by its localized title, compared ignoring
			// case, so changing the QUANTITATION_LBL text changes which tab this listener acts on.
			if (itsTabbedPane.getSelectedIndex() > -1 && itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")))
			{
				// Only navigation and selection keys update the button; any other key leaves its
				// enabled state unchanged.
				if (theKeyEvent.getKeyCode() == KeyEvent.VK_UP || theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN || theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER || theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP || theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN || theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT || theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT || theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL || theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
				{
					int aSelectedRow = itsLipidQuantitationPanel.getTable().getSelectedRow();
					// getSelectedRow returns -1 when no row is selected, and the plot button is
					// then disabled.
					if (aSelectedRow > -1)
					{
						//If selected row is valid plot button is enabled 
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);

					}
					else
					{
						//If selected row is not valid plot button is disabled
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);


					}
				}
			}
		}
	}

	/**
	 * Keeps the quantitation plot button in step with the table selection when the selection is
	 * changed with the mouse.
	 */
	private class LipidQuantitationMouseListener extends MouseAdapter
	{
		/**
		 * Enables the quantitation plot button when a row is selected by the
		 * mouse in the quantitation pane
		 * 
		 * @param theMouseEvent
		 */
		public void mouseReleased(MouseEvent theMouseEvent)
		{
			// The same title guard as the key listener applies; clicks on any other tab leave the
			// plot button unchanged.
			if (itsTabbedPane.getSelectedIndex() > -1 && itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")))
			{
				int aSelectedRow = itsLipidQuantitationPanel.getTable().getSelectedRow();
				if (aSelectedRow > -1)
				{
					//If selected row is valid plot button is enabled.
					itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);
				}
				else
				{
					//If selected row is not valid plot button is disabled.
					itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);
				}
			}
		}
	}

	/**
	 * Display a warning  on the top of the internal frame. 
	 * 
	 * @return JPanel
	 */
	private JPanel getWarningPanel()
	{

		// Shows red warning text on a yellow background, with a close button on the east side.
		JPanel aWarningPanel = new JPanel(new BorderLayout());
		JLabel aWarningLabel = new JLabel(MenuBundle.getValue("WARNING_MESS"));
		aWarningLabel.setForeground(Color.RED);
		aWarningPanel.add(aWarningLabel, BorderLayout.CENTER);
		JButton aCloseBtn = new JButton("Close");
		aCloseBtn.addActionListener(new ActionListener()
		{
			/**
			 * Closes the warning panel.
			 * 
			 * @param theActionEvent
			 */
			public void actionPerformed(ActionEvent theActionEvent)
			{    //Removes or closes warning.
				// The close action removes whatever sits at index 0 of the content pane, so the
				// warning panel must be added as the first child for this to remove it and not
				// some other component.
				getContentPane().remove(getContentPane().getComponent(0));
				// Re-lays out the frame so the space the warning held is given back to the
				// remaining components.
				revalidate();

			}
		});
		aWarningPanel.add(aCloseBtn, BorderLayout.EAST);
		aWarningPanel.setBackground(Color.yellow);
		return aWarningPanel;
	}

	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @param theErrorTolUnit
	 * @param theProfileNo
	 * 
	 * @return Vector of column names
	 */
	public Vector getMSDataSearchColNameVector(String theErrorTolUnit, int theProfileNo)
	{
		// The cast requires the profile manager's module to be an MSProfileModule; any other
		// module type throws ClassCastException here.
		MSProfileModule aProfileManager = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		List aProfileTypeInfoList = aProfileManager.getProfileTypeInfoList(theProfileNo);
		// The file type is read from index 1 of the profile type info list, so that list must hold
		// at least two entries for the profile number given. It is trimmed before the comparison
		// below.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();

		Vector aColNameVctr = new Vector();

		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		// An empty or blank unit gives the plain delta mass header. Otherwise the trimmed unit is
		// appended in brackets, so a unit of " ppm " gives the delta mass label followed by
		// "(ppm)".
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("INTENSITY"));
		// MSE files get two extra columns, retention time and drift time, placed before the lipid
		// sub class column. Every later column index shifts by two, so the table has 11 columns
		// for MSE files and 9 otherwise.
		if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		{
			aColNameVctr.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVctr.add(MenuBundle.getValue("DRIFT_TIME"));
		}
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

		// The two trailing columns have blank headers. They still count toward the column total,
		// so they must stay in step with the data rows of the table model.
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLCMSDataAnalysisMSSearchResultsColNameVector(String theErrorTolUnit)
	{

		Vector aColNameVctr = new Vector();
		// A leading selection column is added ahead of the MS search columns, so each column index
		// here is one higher than in getMSDataSearchColNameVector. The table ends with three blank
		// columns, making 11 in all.
		aColNameVctr.add(MenuBundle.getValue("SELECT_RESULT"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{

			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("INTENSITY"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 *For LC-MS Data Analysis.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLCMSDataAnalysisSearchResultsColNameVector()
	{
		Vector aColNameVctr = new Vector();

		// Eight named columns are followed by eight blank-header columns, for 16 in all. The count
		// must match the row data of the LC-MS search results model.
		aColNameVctr.add(MenuBundle.getValue("CID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("CORRECTED_RETENTION_TIME_LBL"));
		aColNameVctr.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		aColNameVctr.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");

		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");

		return aColNameVctr;
	}
	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @return Vector of column names
	 */
	public Vector getMSMSDataSearchColNameVector(String theErrorTolUnit)
	{

		Vector aColNameVctr = new Vector();
		// Builds eight columns: seven named ones and one trailing blank column.
		aColNameVctr.add(MenuBundle.getValue("RANK"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add("");
		return aColNameVctr;
	}
	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLCMSDataAnalysisMSMSSearchResultsColNameVector(String theErrorTolUnit)
	{

		Vector aColNameVctr = new Vector();
		// Matches getMSMSDataSearchColNameVector with one leading selection column added, giving
		// nine columns.
		aColNameVctr.add(MenuBundle.getValue("SELECT_RESULT"));
		aColNameVctr.add(MenuBundle.getValue("RANK"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of LipidInfo panel
	 * for MS data search using lipid composition module.
	 * 
	 * @return Vector of column names
	 */
	public Vector getLipidInfoPanelColVectorForMSDataSearch()
	{
		Vector aColNameVctr = new Vector();
		// Builds 13 columns. Their order matches
		// getMultiPaneLipidInfoPanelColVectorForMSDataSearch position for position, and only the
		// label keys differ.
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		aColNameVctr.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVctr.add(MenuBundle.getValue("MOLECULAR_FORMULA"));
		aColNameVctr.add(MenuBundle.getValue("OTHER_DB_LINKS"));
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of LipidInfo panel
	 * for MS/MS data search using MS/MS module.
	 * 
	 * @return Vector of column names
	 */
	protected Vector getMultiPaneLipidInfoPanelColVectorForMSDataSearch()
	{
		Vector aColNameVctr = new Vector();
		// Uses the MULTIPANE label variants but keeps the same 13 positions as the single-pane
		// vector, so both can index rows the same way.
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_ABBR"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_CARBON_DOUBLEBOND_FATTY_ACYLS"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_TOTAL_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_TOTAL_TRIPLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_TOTAL_CARBON_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_LIPIDINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_MOLECULAR_FORMULA"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_OTHER_DB_LINKS"));
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of LipidInfo panel
	 * for database search.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLipidInfoPanelColVectorForDataBaseSearch()
	{
		Vector aColNameVctr = new Vector();
		// Builds nine columns. There are no fatty acyl or bond count columns here, unlike the MS
		// data search variant.
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVctr.add(MenuBundle.getValue("COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("OTHER_DB_LINKS"));
		return aColNameVctr;
	}

	/**
	 * Returns the column names for database search results table.
	 * 
	 * @return Vector of column names
	 */
	private Vector getDataBaseSearchColNameVector()
	{
		Vector aColNameVector = new Vector();
		// Builds eight columns, ending with one blank column, and puts lipid mass first.
		aColNameVector.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVector.add(MenuBundle.getValue("NO_CARBON_ATOMS"));
		aColNameVector.add(MenuBundle.getValue("DOUBLE_BOND"));
		aColNameVector.add(MenuBundle.getValue("COMPOSITION"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		aColNameVector.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVector.add("");
		return aColNameVector;
	}

	/**
	 * Returns the column names for LC-MS search results table.
	 */
	private Vector getLCMSSearchColNameVector()
	{
		Vector aColNameVector = new Vector();
		// Builds a single column.
		aColNameVector.add(MenuBundle.getValue("LIPIDMASS"));
		return aColNameVector;
	}
	/**
	 * Returns the column names for the lipid quantitation MS/MS peak list table.
	 */
	private Vector getLipidQuantitationMSMSPeakListColNameVector(String theErrorTolUnit)
	{
		Vector aColNameVector = new Vector();
		// Builds 11 columns. The last two headers come from MenuBundle with an empty key.
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));

		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));

		aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
		aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		aColNameVector.add(MenuBundle.getValue("SELECTED_PROFILE"));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		return aColNameVector;
	}

	/**
	 * Returns the selected lipid no
	 * 
	 * @return int selected lipid no
	 */
	public int getSelectedLipidNo()
	{
		// Returns -1 until a lipid number has been recorded.
		return itsSelectedLipidNo;
	}


	/**
	 * Returns the MS Data Search result panel
	 */
	public MSDataSearchResultsPanel getMSDataSearchResultsPanel()
	{
		return itsMSDataSearchResultsPanel;
	}

	/**
	 * Returns lcMSDataAnalysisMSSearchResultsPanel attribute associated with a
	 * LC-MS Data Analysis panel.
	 * 
	 * @return JPanel
	 */
	public LCMSDataAnalysisMSSearchResultsPanel getLCMSDataAnalysisMSSearchResultsPanel()
	{
		return itsLCMSDataAnalysisMSSearchResultsPanel;
	}

	/**
	 * Returns LCMSDataAnalysisSearchResultsPanel attribute associated with a
	 * LC-MS Data Analysis panel.
	 * 
	 * @return JPanel
	 */
	public LCMSDataAnalysisSearchResultsPanel getLCMSDataAnalysisSearchResultsPanel()
	{
		return itsLCMSDataAnalysisSearchResultsPanel;
	}
	/**
	 * Returns a reference to LCMSDataAnalysisSearchResultsModel
	 * 
	 * @return LCMSDataAnalysisSearchResultsModel
	 */
	public LCMSDataAnalysisSearchResultsModel getLCMSDataAnalysisSearchResultsModel()
	{
		return itsLCMSDataAnalysisSearchResultsModel;
	}

	/**
	 * Returns the DataBaseSearchTreeNode attribute associated with a
	 * particular internal frame
	 * 
	 * @return DataBaseSearchTreeNode
	 */
	public DataBaseSearchTreeNode getDataBaseSearchTreeNode()
	{
		return itsDataBaseSearchTreeNode;
	}


	/**
	 * Maps a displayed column to its model column; here the display index is returned as is.
	 */
	protected int getColumnModelIndex(int theDisplayCol, int theColumnCount)
	{
		// The display index is returned unchanged and theColumnCount is not used. Because the
		// method is protected, a subclass may override it with a real mapping.
		return theDisplayCol;
	}


	/**
	 * Returns the Lipid structure button
	 */
	public JButton getLipidStructureButton()
	{
		return itsShowLipidStructureButton;
	}

	/**
	 * Returns the Lipid fragment structure button
	 */
	public JButton getLipidFragmentsButton()
	{
		return itsShowLipidFragmentsButton;
	}

	/**
	 * Returns the Generate report button
	 */
	public JButton getGenerateReportButton()
	{
		return itsGenerateReportButton;
	}

	/**
	 * Returns the ProfileTreeNode attribute associated with a
	 * particular internal frame
	 * 
	 * @return ProfileTreeNode
	 */
	public ProfileTreeNode getProfileTreeNode()
	{
		return itsProfileTreeNode;
	}

	/**
	 * Returns itsViewTICButton button
	 * 
	 * @return JButton
	 */
	public JButton getViewTICButton()
	{
		return itsViewTICButton;
	}

	/**
	 * Returns the mssearch result table model
	 * 
	 * @return TableModel
	 */
	public TableModel getMSSearchSearchResultsModel()
	{
		return itsMSDataSearchResultsModel;
	}

	/**
	 * Returns the  search result table model
	 * 
	 * @return TableModel
	 */
	public TableModel getDatabaseSearchResultsModel()
	{
		return itsDatabaseSearchResultsModel;
	}

	/**
	 * Returns the  search results panel
	 * 
	 * @return DataBaseSearchResultsPanel
	 */
	public DataBaseSearchResultsPanel getDatabaseSearchResultsPanel()
	{
		return itsDatabaseSearchResultsPanel;
	}



	/**
	 * Returns the PeakList Panel for LC-MS Data Analysis.
	 * 
	 * @return LCMSDataAnalysisPeakListPanel
	 */
	public LCMSDataAnalysisPeakListPanel getLCMSDataAnalysisPeakListPanel()
	{
		return itsLCMSDataAnalysisPeakListPanel;
	}

	/**
	 * Returns the processed data profile table model
	 * 
	 * @return TableModel
	 */
	public TableModel getProcessedDataProfileModel()
	{
		return itsProcessedDataProfileModel;
	}

	/**
	 * Returns the processed Profile Panel
	 * 
	 * @return ProcessedDataProfilePanel  
	 */
	public ProcessedDataProfilePanel getProcessedDataProfilePanel()
	{
		return itsProcessedDataProfilePanel;
	}

	/**
	 * Returns the MSAnnotationPanel  
	 */
	public MSAnnotationPanel getMSAnnotationPanel()
	{
		return itsMSAnnotationPanel;
	}

}
