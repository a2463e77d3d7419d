/*
 * Shows MS search results for an LC-MS data analysis node in a table whose column 0 carries a
 * one-row radio mark, and runs three follow-up actions from it. The constructor and setModel
 * install renderers, sort headers and widths, then hide model columns 8 to 10 from view. The
 * hidden column 9 holds a per-row highlight flag that the renderers write and read back, and
 * column 10 a search index. Radio buttons requery the results; the MS/MS search matches candidate
 * profiles against the highlighted m/z and selects the project-tree node; the add button marks
 * checked results selected and rebuilds the parent peak list results.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LCMSDataAnalysisMSSearchResultsPanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	/**
	 * Model shared by the renderers, the requery worker and the add worker. setModel replaces it
	 * and stores the row data vector that RadioButtonColumnRenderer reads, so that renderer is
	 * only installed after that call.
	 */
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private JButton itsMSMSSearchButton;
	private JButton itsExportSelectedResultsButton;
	private JButton itsAddResultToPeaklistButton;
	private JRadioButton itsShowAllRadioBtn;
	private JRadioButton itsShowDistinctMBYZRadioBtn;
	private JRadioButton itsShowDistinctChemicalFormulaRadioBtn;
	/**
	 * m/z that the renderers compare with each row's column-1 value to set the highlight flag. The
	 * MS/MS profile matching also compares against it, and the triggered search receives it. It
	 * stays 0 until setHighlightedMByZ is called.
	 */
	private float itsHighlightedMByZ;
	/**
	 * Both this and the profile number are set only when the project-tree selection is an LCMS
	 * data analysis node at construction; otherwise they keep these defaults.
	 * ShowResultsPrgBarClass passes both to the lipid module when requerying.
	 */
	private String itsFileType = "";
	private int itsProfileNo = 0;
	/**
	 * Output slot of setSelectedProfileNode: cleared before each search, set to the first
	 * ProfileTreeNode found with the wanted profile number, then read by setNodeSelection.
	 */
	private ProfileTreeNode itsMSMSNodeToBeSelected;
	
	public LCMSDataAnalysisMSSearchResultsPanel(PDefaultTableModel tabelModel,TopFrame theTopFrame) 
	{
		itsTable = new JTable(tabelModel);
		itsTopFrame = theTopFrame;
		itsTableModel = tabelModel;
		
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
        {
			itsProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
			itsFileType  = MenuBundle.getValue("LCMS_PEAK_LIST");
        }
		
		// Registered for Object.class, so it draws every column whose class resolves to Object.
		// setModel later gives column 0 its own RadioButtonColumnRenderer.
		TableCellRenderer renderer  = new CustomTableCellRenderer();
		try 
		{
			itsTable.setDefaultRenderer(Object.class,renderer);
		} 
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		itsTable.addMouseListener( new MouseAdapter()
		{
			public void mouseReleased(MouseEvent me) 
			{
				// A release in column 0 clears column 0 in every row and then sets it on the
				// clicked row, so after a click only that row is marked.
				// AddSelectedResultPrgBarClass acts on marked rows. Clicks in other columns leave
				// the marks alone.
				int aEditingRow = itsTable.getSelectedRow();
				int aEditingCol	= itsTable.getSelectedColumn();
				Double aValueAtEditedCellValue = -1.0;

				if(aEditingRow>-1 && aEditingCol==0)
				{
					for(int i=0; i<itsTable.getRowCount(); i++)
					{
						itsTable.setValueAt(false, i, 0);
					}

					itsTable.setValueAt(true, aEditingRow, aEditingCol);					
				}
			}
		});
		
		// Widths, the column-0 mark and the removals below all use view indexes, so reordering
		// would make them point at other columns.
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial",Font.PLAIN,12));
		itsScrollPane = new JScrollPane(itsTable);
		
		// Header renderers and widths are set while every model column is still in the view,
		// because setHeaderImages walks the model's column count as view indexes.
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		setColumnsWidth();
		
		//Hiding the columns
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
		
		// The header tooltip shows the full name of the column under the pointer, which helps when
		// narrow widths cut off the header text.
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me) 
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});
		
		// The three buttons start disabled and nothing in this class enables them; the getters
		// below expose them.
		itsMSMSSearchButton= new JButton(MenuBundle.getValue("MSMSSEARCH")); 
		itsMSMSSearchButton.setMnemonic(KeyEvent.VK_M);
		itsMSMSSearchButton.addActionListener(new TriggerMSMSSearchAction());
		itsMSMSSearchButton.setEnabled(false);
		
		itsAddResultToPeaklistButton = new JButton(MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST")); 
		itsAddResultToPeaklistButton.setMnemonic(KeyEvent.VK_P);
		itsAddResultToPeaklistButton.addActionListener(new AddSelectedResultsAction());
		itsAddResultToPeaklistButton.setEnabled(false);
			
		// The export button takes its text and behaviour from an action held by the top frame.
		itsExportSelectedResultsButton = new JButton(itsTopFrame.getExportMSDataHighlightedResultsAction());
		itsExportSelectedResultsButton.setMnemonic(KeyEvent.VK_S);
		itsExportSelectedResultsButton.setEnabled(false);
		
		
		// Each radio button's action command is its label, which ShowResultsPrgBarClass compares
		// with the same bundle values to choose the query. Show all starts selected, and all three
		// stay disabled until setRadioButtonEnable(true).
		itsShowAllRadioBtn = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
		itsShowAllRadioBtn.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
		itsShowAllRadioBtn.setMnemonic(KeyEvent.VK_A);
		itsShowAllRadioBtn.addActionListener(new RadioButtonActionListener());
		itsShowAllRadioBtn.setSelected(true);
		itsShowAllRadioBtn.setEnabled(false);
		
		itsShowDistinctChemicalFormulaRadioBtn = new JRadioButton(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION"));
		itsShowDistinctChemicalFormulaRadioBtn.setActionCommand(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION"));
		itsShowDistinctChemicalFormulaRadioBtn.setMnemonic(KeyEvent.VK_C);
		itsShowDistinctChemicalFormulaRadioBtn.addActionListener(new RadioButtonActionListener());
		itsShowDistinctChemicalFormulaRadioBtn.setEnabled(false);
		
		itsShowDistinctMBYZRadioBtn= new JRadioButton(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"));
		itsShowDistinctMBYZRadioBtn.setActionCommand(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"));
		itsShowDistinctMBYZRadioBtn.setMnemonic(KeyEvent.VK_X);
		itsShowDistinctMBYZRadioBtn.addActionListener(new RadioButtonActionListener());
		itsShowDistinctMBYZRadioBtn.setEnabled(false);
		
		// Grouping makes the three choices exclusive, so only one query kind is selected at a
		// time.
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsShowDistinctChemicalFormulaRadioBtn);
		aButtonGroup.add(itsShowDistinctMBYZRadioBtn);
		aButtonGroup.add(itsShowAllRadioBtn);
		
		setLayout();
	} 
	
	/**
	 * Radio buttons sit on the left and the add and export buttons on the right, in a horizontal
	 * strip below the scrolling table.
	 */
	public void setLayout() 
	{
		setLayout(new BorderLayout());
		
		JPanel aRadioButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioButtonsPanel.add(itsShowDistinctChemicalFormulaRadioBtn);
		aRadioButtonsPanel.add(itsShowDistinctMBYZRadioBtn);
		aRadioButtonsPanel.add(itsShowAllRadioBtn);
		
		JPanel aTriggerMSMSButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTriggerMSMSButtonPanel.add(itsAddResultToPeaklistButton);
		aTriggerMSMSButtonPanel.add(itsExportSelectedResultsButton);

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		aButtonPanel.add(aRadioButtonsPanel);
		aButtonPanel.add(aTriggerMSMSButtonPanel);
		
		add(itsScrollPane, BorderLayout.CENTER);
		add(aButtonPanel,  BorderLayout.SOUTH);
	}
	
	/**
	 * Gives every model column the model's sort header renderer with down and up arrow images. It
	 * indexes view columns by the model column count, so it must run before columns are hidden;
	 * otherwise getColumn would be asked for removed indexes.
	 */
	private void setHeaderImages() 
	{
		SortButtonRenderer aHeaderRenderer =
			((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();

		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) 
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * JTable.setModel rebuilds the view columns from the new model, because the JTable(TableModel)
	 * constructor turned auto-creation on. That is why headers, widths and hiding are applied
	 * again here.
	 */
	public void setModel(LCMSDataAnalysisMSSearchResultsModel theModel) 
	{
		// Stores the model's data vector as the row data vector that RadioButtonColumnRenderer
		// indexes by row.
		theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
		
		itsTableModel = null;
		itsTableModel = theModel;
		itsTable.setModel(theModel);
		setHeaderImages();
		setColumnsWidth();
		
		// The checks run in sequence. With 11 columns each one passes in turn (11, 10, 9, then 8
		// visible); with 9 columns only column 8 is removed; with 8 or fewer nothing is hidden.
		if(itsTable.getColumnCount()==11)		
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
		if(itsTable.getColumnCount()==10)
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
		if(itsTable.getColumnCount()==9)
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
		
		// Column 0 gets the radio renderer only after hiding, since the columns were rebuilt above
		// and an earlier assignment would be lost.
		itsTable.getColumnModel().getColumn(0).setCellRenderer(new RadioButtonColumnRenderer());	
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public JTable getTable() 
	{
		return itsTable;
	}
	
	/**
	 * Preferred widths for view columns 1 to 7. These indexes sit below the hidden ones, so hiding
	 * does not shift them.
	 */
	private void setColumnsWidth()
	{
		itsTable.getColumnModel().getColumn(1).setPreferredWidth(45);
		itsTable.getColumnModel().getColumn(2).setPreferredWidth(45);
		itsTable.getColumnModel().getColumn(3).setPreferredWidth(70);
		itsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		itsTable.getColumnModel().getColumn(5).setPreferredWidth(60);
		itsTable.getColumnModel().getColumn(6).setPreferredWidth(40);
		itsTable.getColumnModel().getColumn(7).setPreferredWidth(40);
	}

	/**
	 * Only stores the value; rows pick up the new highlight flag the next time they render.
	 */
	public void setHighlightedMByZ(float theHighlightedMByZ)
	{
		itsHighlightedMByZ = theHighlightedMByZ;
	}
	
	public float getHighlightedMByZ()
	{
		return itsHighlightedMByZ;
	}
	
		
	/**
	 * Sets the node as selected.
	 * 
	 * @param theToBeSelectedNodeProfileNo : To be selected node profile no.
	 */
	private void setNodeSelection(int theToBeSelectedNodeProfileNo)
	{
		// Looks up the target profile's parent name and file type. It reloads the MS/MS analysis
		// nodes only when the target differs from the current selection in either of them;
		// otherwise it searches the already loaded tree and selects the node in place.
		String aToBeSelNodeParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(theToBeSelectedNodeProfileNo);
		String aToBeSelNodeFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(theToBeSelectedNodeProfileNo);
		// A target with no parent name is never reloaded; it is searched from the profile root
		// instead.
		boolean aIsWholeTreeToLoad = true;
		DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		if(aToBeSelNodeParentName == null)
			aIsWholeTreeToLoad = false;
		// Climbs from the selected node's parent past any ProfileTreeNode ancestors and stops at
		// the first ancestor of another type; the in-place search starts there.
		DefaultMutableTreeNode aSelNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
		while(aSelNodeParent instanceof ProfileTreeNode)
			aSelNodeParent = (DefaultMutableTreeNode)aSelNodeParent.getParent();
		
		// Reload is skipped only when both parent name and file type equal those of the selected
		// profile node. A selection that is not a ProfileTreeNode keeps the reload unless the
		// target has no parent name.
		if(aToBeSelNodeParentName != null && aSelectedNode instanceof ProfileTreeNode)
		{
			String aSelNodeParentName =  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(((ProfileTreeNode)aSelectedNode).getProfileNumber());
			String aSelNodeFileType =  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(((ProfileTreeNode)aSelectedNode).getProfileNumber());
			if(aToBeSelNodeParentName.equals(aSelNodeParentName) && aToBeSelNodeFileType.equals(aSelNodeFileType))
				aIsWholeTreeToLoad = false;
		}
		
		if(aIsWholeTreeToLoad)
		{
			// The reload hands the target profile number to loadMSAndMSMSDataAnalysisNodes; this
			// path does not use setSelectedProfileNode.
			List aProfileTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLoadProfileTreeNodeList();
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aToBeSelNodeParentName,aToBeSelNodeFileType,theToBeSelectedNodeProfileNo,null, false);
		}
		else
		{
			JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			TreeModel aTreeModel = aProjectTree.getModel();
			if(aToBeSelNodeParentName == null)
				aSelNodeParent =  itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProfileRootNode();
			if(aTreeModel != null)
			{
				// Must be cleared first: setSelectedProfileNode stops looping as soon as this
				// field is non-null, so a leftover node would end the search at once and be
				// selected again.
				itsMSMSNodeToBeSelected = null;
				setSelectedProfileNode(aTreeModel, aSelNodeParent, theToBeSelectedNodeProfileNo);
				if(itsMSMSNodeToBeSelected != null)
				{
					// Focus, selection, scrolling and the selection-model call all use the found
					// node's path, and the node is then added to the sequence window. Nothing
					// happens when no node matched.
					aProjectTree.grabFocus();
					aProjectTree.setSelectionPath(new TreePath(itsMSMSNodeToBeSelected.getPath()));
					aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
					aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
					itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsMSMSNodeToBeSelected);
				}
			}
		}
	}
	
	/**
     * Gives the node to be selected.
     * 
     * @param : theTreeModel           : Tree model of the project tree
     * @param : aParentNode            : Parent node from which navigation of the project tree is to be done
     * @param : theToBeSelectedNodeProfileNo   : To be selected node profile no.
     */
	private void setSelectedProfileNode(TreeModel theTreeModel, DefaultMutableTreeNode aParentNode, int theToBeSelectedNodeProfileNo) 
	{
        // Depth-first walk over the tree model. The loop condition stops every level once a match
        // is stored, so the first ProfileTreeNode with the number in child order wins. Example:
        // parent P has children A (number 5, with child B numbered 7) and C (numbered 7).
        // Searching for 7 visits A, recurses to B, stores B and never reaches C.
        int aChildCount = theTreeModel.getChildCount(aParentNode);
		DefaultMutableTreeNode aChildNode = null;
		for (int i = 0; i < aChildCount && itsMSMSNodeToBeSelected == null; i++)
		{
			aChildNode = (DefaultMutableTreeNode) theTreeModel.getChild(aParentNode, i);
			if (theTreeModel.isLeaf(aChildNode))
			{
				if (aChildNode instanceof ProfileTreeNode && ((ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
				{
					itsMSMSNodeToBeSelected = (ProfileTreeNode) aChildNode;
				}
			}
			else
			{
				// A matching inner node is stored before descending; the recursive call then
				// returns at once because the field is already set.
				if (aChildNode instanceof ProfileTreeNode &&	((ProfileTreeNode) aChildNode).getProfileNumber() ==theToBeSelectedNodeProfileNo)
				{	
					itsMSMSNodeToBeSelected = (ProfileTreeNode) aChildNode;
				}
				setSelectedProfileNode(theTreeModel, aChildNode, theToBeSelectedNodeProfileNo);
			}
		}
	}

	
	public JScrollPane getSearchedResultsScrollPane() 
	{
		return itsScrollPane;
	}
	
	public JButton getMSMSSearchButton()
	{
		return itsMSMSSearchButton;
	}
	
	public JButton getExportSelectedResultsButton()
	{
		return itsExportSelectedResultsButton;
	}
	
	public JButton getAddSelectedMSResultToPeaklistButton()
	{
		return itsAddResultToPeaklistButton;
	}
	
	public void setRadioButtonEnable(boolean theIsEnable)
	{
		itsShowAllRadioBtn.setEnabled(theIsEnable);
		itsShowDistinctChemicalFormulaRadioBtn.setEnabled(theIsEnable);
		itsShowDistinctMBYZRadioBtn.setEnabled(theIsEnable);
	}
	
	public JRadioButton getShowAllRadioBtn()
	{
		return itsShowAllRadioBtn;
	}

	/**
	 * Colours each cell in priority order: selected rows, then rows whose model column 9 flag is
	 * 1, then alternating stripes by even or odd row. The foreground is reset to black on every
	 * call because one component draws all cells.
	 */
	private class CustomTableCellRenderer extends DefaultTableCellRenderer 
	{
		int itsHighlightColNo = -1;
		public CustomTableCellRenderer()
		{
			itsHighlightColNo = 9;
		}
		public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected,
										boolean hasFocus,int row,int column) 
		{
			if(column==0)
			{
				// For view column 0 the cell text is parsed as a float and compared with the
				// highlighted m/z. A 1 or 0 is written to model column 9, and the branch below
				// reads it back for this row. A non-numeric value makes parseFloat throw.
				if(itsHighlightedMByZ == Float.parseFloat((String)value))
					itsTableModel.setValueAt(new Integer(1), row, itsHighlightColNo);
				else
					itsTableModel.setValueAt(new Integer(0), row, itsHighlightColNo);
			}
			Component aCell = super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			aCell.setForeground(Color.black);			
			if (isSelected)
			{
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178,180,191));
			}
			else if(((Integer)itsTableModel.getValueAt(row, itsHighlightColNo)).intValue()==1)
				aCell.setBackground(new Color(204,187,192));
			else if (row % 2 == 0) 
				aCell.setBackground(new Color(255,255,234));
			else 
		          aCell.setBackground(new Color(237,248,255));

			return aCell;
		}
	}
	
	private class TriggerMSMSSearchAction implements ActionListener
	{
		private JTable itsMSProfileTable;
		public void actionPerformed(ActionEvent theActionEvent)
		{
			// Runs only when a row is selected in the active frame's MS profile table and the
			// project-tree selection is a ProfileTreeNode; otherwise the click does nothing.
			itsMSProfileTable = TopFrame.ACTIVE_FRAME.getMSProfilePanel().getTable();
			if(itsMSProfileTable.getSelectedRow() > -1 && itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			{
				ProfileTreeNode aSelectedMSNode = (ProfileTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aSelectedMSNode.getProfileNumber());
				// The file type comes from element 1 of the profile type info list and picks the
				// branch taken in ShowPrgBarClass.execute.
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("MSMSSEARCH"),MenuBundle.getValue(""));
				ShowPrgBarClass aShowPrgBarClass = new ShowPrgBarClass(aSLPrgBarDlg,itsMSProfileTable,aFileType,aSelectedMSNode);
				// Profile matching runs on a new thread while the progress dialog shows with its
				// stop/close button disabled. ShowPrgBarClass's constructor has already made that
				// dialog modal.
				Thread aProcessThread = new Thread(aShowPrgBarClass);
				aProcessThread.start();
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
				
				// Read after showSLProgressBarDlg returns. True means execute found exactly one
				// matching MS/MS profile and already selected its node, so the search starts at
				// once; otherwise the user picks from the candidate map.
				if(aShowPrgBarClass.getIsTriggerMSMS())
					itsTopFrame.triggerMSMSSearch(itsHighlightedMByZ);
				else
				{
					aShowPrgBarClass.launchProfileSelDlg(aShowPrgBarClass.getMSMSProfileNoDefaultParameterMap(),aFileType,aSelectedMSNode);	
				}
			}
		}
	}
	
	/**
	 * Worker that decides which MS/MS profiles fit the selected MS profile. It leaves two results,
	 * the trigger flag and the candidate map, which TriggerMSMSSearchAction reads once the dialog
	 * has closed.
	 */
	private class ShowPrgBarClass implements Runnable
	{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private JTable itsMSProfilesTable;
		private String itsProfileType = "";
		private ProfileTreeNode itsSelectedMSNode = null;
		private boolean itsIsTriggerMSMS = false;
		/**
		 * Candidates offered in the selection dialog. It stays null on the single-match paths,
		 * where the caller does not read it.
		 */
		private Map itsMSMSProfileNoDefaultParameterMap = null;
		
		public ShowPrgBarClass(SLProgressBarDlg theSLPrgBarDlg,JTable theTable,String theFileType,ProfileTreeNode theSelectedNode)
		{
			itsSLProgressBarDlg = theSLPrgBarDlg;
			itsMSProfilesTable  = theTable;
			itsProfileType	    = theFileType;
			// Made modal here, before the caller shows the dialog.
			itsSLProgressBarDlg.setModal(true);
			itsSelectedMSNode = theSelectedNode;			
		}
		
		public void run() 
		{
			execute();
			// A stop choice leaves the dialog as it is. Otherwise the dialog switches to a
			// finished state and closes itself only when its check box is selected.
			if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
				return;
			
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected())
				itsSLProgressBarDlg.dispose();
		}
		
		/**
		 * Finds the MS/MS profiles to search based upon the file type of the selected profile.
		 */
		private void execute()
		{			
			// Each branch sets itsIsTriggerMSMS. Only a match map of exactly one entry sets it to
			// true, after selecting that profile's tree node; zero or several matches fall back to
			// a candidate map for the dialog.
			if(itsProfileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				// MSE profiles, like Agilent CEF below, are matched by parent name through a
				// result set that compares precursor m/z and retention time.
				Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(itsSelectedMSNode.getParentName(),MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
			
				if(aMatchProfileNoDefaultParameterMap.size() == 1)
				{
					int  aToBeSelMSMSNodeProfileNo = (Integer)aMatchProfileNoDefaultParameterMap.keySet().iterator().next();
					setNodeSelection(aToBeSelMSMSNodeProfileNo);
					itsIsTriggerMSMS = true;
				}
				else
				{
					// The candidates are every MS/MS profile under the same parent name and file
					// type, not only the partial matches.
					itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParamMap(itsSelectedMSNode.getParentName(),MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
					itsIsTriggerMSMS = false;
				}
				aMatchProfileNoDefaultParameterMap = null;
			}
			else if(itsProfileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
					itsProfileType.equals(MenuBundle.getValue("MZXML")) ||
					itsProfileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
					itsProfileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
					itsProfileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
			{
				// For these formats the candidates are the selected profile's own children,
				// matched by precursor m/z and precursor intensity (theIsPKL false).
				List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(itsSelectedMSNode.getProfileNumber());
				
				// No child profiles, or any match count other than one, falls back to every
				// profile of the same parent name and file type.
				if(aChildProfileNoList.size() != 0)
				{
					Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(aChildProfileNoList,false);
					if(aMatchProfileNoDefaultParameterMap.size() == 1)
					{
						int  aToBeSelMSMSNodeProfileNo = (Integer)aMatchProfileNoDefaultParameterMap.keySet().iterator().next();
						setNodeSelection(aToBeSelMSMSNodeProfileNo);
						itsIsTriggerMSMS = true;
					}
					else
					{
						setProfileNoDefParamMap(itsSelectedMSNode,itsProfileType);						
					}
					aMatchProfileNoDefaultParameterMap = null;
				}
				else
				{
					setProfileNoDefParamMap(itsSelectedMSNode,itsProfileType);
				}
			}
			else if(itsProfileType.equals(MenuBundle.getValue("WIFF")) || itsProfileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")))
			{
				// WIFF and Thermo raw profiles skip matching and always go to the dialog.
				setProfileNoDefParamMap(itsSelectedMSNode,itsProfileType);
			}
			else if(itsProfileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
			{
				Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(itsSelectedMSNode.getParentName(),MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
				if(aMatchProfileNoDefaultParameterMap.size() == 1)
				{
					int  aToBeSelMSMSNodeProfileNo = (Integer)aMatchProfileNoDefaultParameterMap.keySet().iterator().next();
					setNodeSelection(aToBeSelMSMSNodeProfileNo);
					itsIsTriggerMSMS = true;
				}
				else
				{
					itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParamMap(itsSelectedMSNode.getParentName(),MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
					itsIsTriggerMSMS = false;
				}
				aMatchProfileNoDefaultParameterMap = null;
			}
			else if(itsProfileType.equals(MenuBundle.getValue("T2D_FILES")))
			{
				// T2D profiles offer every profile of that file type as candidates.
				List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllProfileNoList(itsProfileType);
				itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);
				itsIsTriggerMSMS = false;
			}
			else
			{
				// Every other type offers the profiles returned by
				// getAllTxtXlsManualProfileNoList.
				List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllTxtXlsManualProfileNoList();
				itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);
				itsIsTriggerMSMS = false;
			}
		}
		
		/**
		 * Returns the Map consisting of profile no and default parameter object pairs whose precursor m/z matches the highlighted m/z
		 * and whose retention time (PKL) or precursor intensity matches the selected row of the MS profile table.
		 * 
		 * @param aProfileNoList : List consisting of profile nos
		 * @param theIsPKL : Whether the retention time is compared instead of the precursor intensity
		 * @return Map consisting of profile no and default parameter object pairs that matches with the search parameter
		 */
		private Map getMatchedProfileNoDefParamMap(List aProfileNoList,boolean theIsPKL )
		{
			int aSelectedRow = itsMSProfilesTable.getSelectedRow();
			// Both sides are rounded to at most four decimals through "0.####" and reparsed, so
			// equality ignores later digits. Example: a precursor m/z of 760.58512 formats to
			// "760.5851" and becomes 760.5851f, which matches only a highlighted m/z equal to that
			// float.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
			Map aProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);
			Iterator aKeySetIterator = aProfileNoDefaultParameterMap.keySet().iterator();
			int aProfileNo = 0;
			float aPrecursorIntensity = 0.0f; 
			double aRetentionTime = 0.0;
			float aPrecursorMZ = 0.0f;
			ProfileParameters aObject = null;
			while(aKeySetIterator.hasNext())
			{
				aProfileNo = ((Integer)aKeySetIterator.next()).intValue();
				aObject = (ProfileParameters)aProfileNoDefaultParameterMap.get(aProfileNo);
				// Reset for each profile, so a blank retention time compares as 0.0 instead of
				// carrying over the previous profile's value.
				aRetentionTime = 0.0;
				aPrecursorIntensity = 0.0f;
				aPrecursorMZ = new Float(aDecimalFormat.format(aObject.getPrecursorMbyZ()));
				if(theIsPKL)
				{
					if(aObject.getRetentionTime().trim().length() > 0)
						aRetentionTime = new Double(aDecimalFormat.format(new Double(aObject.getRetentionTime())));	
				}	
				else
				{
					aPrecursorIntensity =  new Float(aDecimalFormat.format(aObject.getPrecursorIntensity()));
				}
				
				// The m/z must match first, then the MS profile table's selected row: column 2
				// holds the retention time in the PKL case, column 5 the intensity otherwise.
				// Example: an intensity of 1234.56789 rounds to 1234.5679f and is compared with
				// column 5 parsed as a double.
				if(itsHighlightedMByZ == aPrecursorMZ)
				{
					if(theIsPKL && aRetentionTime == new Double(itsMSProfilesTable.getValueAt(aSelectedRow,2).toString()).doubleValue())
						aMatchProfileNoDefaultParameterMap.put(aProfileNo,aObject);
					else if(!theIsPKL && aPrecursorIntensity == new Double(itsMSProfilesTable.getValueAt(aSelectedRow,5).toString()).doubleValue())
						aMatchProfileNoDefaultParameterMap.put(aProfileNo,aObject);
				}
			}
			return aMatchProfileNoDefaultParameterMap;
		}
		
		/**
		 * Returns the Map consisting of profile no and default parameter object pairs that consists of search parameters having m/z and retention time matching with the profile no who called this method
		 * 
		 * @return Map consisting of profile no and default parameter object pairs that matches with the search parameter
		 */
		private Map getMatchedProfileNoDefParamMap(String theParentName,String theFileType)
		{
			// Result set rows carry the profile number in column 1 and the ProfileParameters
			// object in column 2. Only the MSE and Agilent CEF file types are compared; any other
			// type closes the set and returns an empty map.
			Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
			try
			{
				double aProfileRetentionTime = 0.0;
				float aPrecursorMZ = 0.0f;
				String aProfileRTValue = "";
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParamResultSet(theParentName,theFileType);
				ProfileParameters aObject = null;
				if(aResultSet != null)
				{
					if(theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
					{
						while (aResultSet.next())
						{
							aObject = (ProfileParameters) aResultSet.getObject(2);
							aProfileRetentionTime = 0.0;
							aPrecursorMZ = new Float(aDecimalFormat.format(aObject.getPrecursorMbyZ())).floatValue();
							if(aObject.getRetentionTime().trim().length() > 0)
							{
								aProfileRTValue = aObject.getRetentionTime();
								aProfileRetentionTime = new Double(aDecimalFormat.format(new Double(aProfileRTValue))).doubleValue();
							}
	
							// A blank retention time in the table's selected row matches no
							// profile; a blank one in the profile compares as 0.0.
							String aMZRetentionTimeValue = itsMSProfilesTable.getValueAt(itsMSProfilesTable.getSelectedRow(),2).toString();
							
							if(itsHighlightedMByZ == aPrecursorMZ && !aMZRetentionTimeValue.equals("") && aProfileRetentionTime == new Double(aMZRetentionTimeValue).doubleValue())
								aMatchProfileNoDefaultParameterMap.put(aResultSet.getInt(1),aObject);
						}
					}
					aResultSet.close();
				}
			}
			catch(Exception theException)
			{
				// Any failure is printed, and the matches collected so far are returned; the
				// caller counts them like any other result.
				theException.printStackTrace();
			} 

			return aMatchProfileNoDefaultParameterMap;
		}
		
		/**
		 * Fallback when matching is skipped or inconclusive: every profile of the node's parent
		 * name and file type becomes a candidate, and the search is not triggered directly.
		 */
		private void setProfileNoDefParamMap(ProfileTreeNode theSelectedNode,String theFileType)
		{
			String aParentName = theSelectedNode.getParentName();
			List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoList(aParentName,theFileType);
			itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);
			itsIsTriggerMSMS = false;
		}
		
		/**
		 * Launches the profile selection dialog.
		 * 
		 * @param aProfileNoDefaultParameterMap: Map consisting of profileNo and ProfileParameter obj
		 * @param theFileType: Selected file type.
		 * @param theSelectedMSNode			   :  Selected node in the project tree.
		 */
		private void launchProfileSelDlg(Map aProfileNoDefaultParameterMap,String theFileType,ProfileTreeNode theSelectedMSNode)
		{
			// An empty candidate map shows an error and selects the first results row again.
			if(aProfileNoDefaultParameterMap.size() == 0)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_PROFILE_FOR_MSMS_SEARCH"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsTable.setRowSelectionInterval(0, 0);
				return;
			}
			
			SelectMSMSProfileDlg aSelectMSMSProfileDlg = new SelectMSMSProfileDlg(itsTopFrame, MenuBundle.getValue("SELET_MSMS_PROFILE"), aProfileNoDefaultParameterMap,theFileType, theSelectedMSNode);
			int aReturnValue = aSelectMSMSProfileDlg.showDlg();
			
			// A return value of 0 from the dialog starts the search for the chosen profile behind
			// another progress dialog; any other value does nothing.
			if(aReturnValue == 0)
			{	
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("MSMSSEARCH"),MenuBundle.getValue(""));
				ShowMSMSSearchDlgPrgBarClass aShowPrgBarClass = new ShowMSMSSearchDlgPrgBarClass(aSLPrgBarDlg,aSelectMSMSProfileDlg.getSelectedProfileNo());
				Thread aProcessThread = new Thread(aShowPrgBarClass);
				aProcessThread.start();
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
			}	
		}
		
		private boolean getIsTriggerMSMS()
		{
			return itsIsTriggerMSMS;
		}
		
		private Map getMSMSProfileNoDefaultParameterMap()
		{
			return itsMSMSProfileNoDefaultParameterMap;
		}
	}
	
	/**
	 * Inner class to show the progressbar while invoking MS to MS/MS experiment search
	 */
	private class ShowMSMSSearchDlgPrgBarClass implements Runnable
	{
		private SLProgressBarDlg itsProgressBarDlg;
		private int itsSelectedProfileNo = 0;
		
	
		private ShowMSMSSearchDlgPrgBarClass(SLProgressBarDlg theProgressBarDlg,int theSelectedProfileNo)
		{
			itsProgressBarDlg	   = theProgressBarDlg;
			itsSelectedProfileNo = theSelectedProfileNo;
		}
		
		/**
		 * Overriding run method of Runnable interface.
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() 
		{
			execute();
			if(itsProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
				return;
			
			itsProgressBarDlg.setProgressBarFinite();
			itsProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsProgressBarDlg.getIsCheckBoxSelected())
				itsProgressBarDlg.dispose();
		}
		
		private void execute()
		{
			// Same order as the single-match path: the chosen profile's tree node is selected
			// first, then the search is triggered with the highlighted m/z.
			setNodeSelection(itsSelectedProfileNo);		
			itsTopFrame.triggerMSMSSearch(itsHighlightedMByZ);						
		}
	}
	
	/**
	 * This action listener is to be invoked when the any of the radio button is selected.
	 */
	private class RadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{			
			// Requerying needs an LCMS data analysis node selected in the project tree. With any
			// other selection the radio change leaves the table as it is.
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
				ShowResultsPrgBarClass aShowResultsPrgBarClass = new ShowResultsPrgBarClass(aSLProgressBarDlg,theActionEvent.getActionCommand());
				Thread aShowResultsThread = new Thread(aShowResultsPrgBarClass);
				// invokeLater calls this Thread object's run method on the event-dispatch thread
				// as a queued event. The Thread itself is never started, so the query and the
				// table update run on that thread.
				SwingUtilities.invokeLater(aShowResultsThread);
				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();	
			}
		}	
	}
	
	/**
	 * This class displays the progressbar while pooling or showing the search results 
	 */
	private class ShowResultsPrgBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private String aActionCommandName = "";
		
		private ShowResultsPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,String theActionCommandName)
		{
			aSLProgressBarDlg = theSLProgressBarDlg;
			aActionCommandName = theActionCommandName;
		}

		public void run() 
		{
			execute();
			if(aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
				return;
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			aSLProgressBarDlg.dispose();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));	
		}
				
		public void execute() 
		{  
			// The current data vector is emptied in place and then replaced by the query the
			// action command picks: all results, distinct chemical formulas or distinct m/z. Each
			// query uses the profile number and file type captured at construction.
			Vector aDataVector = itsTableModel.getDataVector();
			aDataVector.removeAllElements();
			aDataVector = null;
			
			if(aActionCommandName.equals(MenuBundle.getValue("SHOW_ALL_LBL")))
			{
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(itsProfileNo,itsFileType);
			}
			else if(aActionCommandName.equals(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION")))
			{
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getDistinctChemicalFoumulaMSDataSearchResultDataVector(itsProfileNo,itsFileType);
			}
			else if(aActionCommandName.equals(MenuBundle.getValue("SHOW_DISTINCT_MBYZ")))
			{
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getDistinctMZMSDataSearchResultDataVector(itsProfileNo,itsFileType);
			}
			
			
			// Once the new vector is set and listeners notified, the first row is selected and the
			// view scrolled to the top, but only when there are rows. Failures there are printed,
			// and the hit count is still shown.
			itsTableModel.setDataVector(aDataVector);
			itsTableModel.fireTableDataChanged();
			itsTableModel.setSelIndex(0);
			
			
			try
			{
				if(itsTable.getRowCount()>0)
				{
					itsTable.setRowSelectionInterval(0, 0);
					if(itsScrollPane != null && itsScrollPane.getVerticalScrollBar() != null)
						itsScrollPane.getVerticalScrollBar().setValue(0);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			//Showing the total number of hits
			String aLblString = MSGBundle.getValue("NUMBER_OF_HITS") + itsTable.getRowCount();
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(aLblString);
		}
	}
	/**
	 * Draws column 0 as a centred radio button. It reads the row from the row data vector stored
	 * by setModel, writes the highlight flag from element 1 (the m/z) into model column 9, and
	 * picks colours by the same priority as CustomTableCellRenderer. One instance draws every row,
	 * so each call resets colours and the selected state.
	 */
	private class RadioButtonColumnRenderer extends JRadioButton implements TableCellRenderer 
	{
		int itsHighlightColNo = -1;
		public RadioButtonColumnRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			itsHighlightColNo = 9;
		}
		public Component getTableCellRendererComponent(JTable thetable, Object thevalue,
			    boolean isSelected,boolean hasFocus,int therow,int thecolumn) 
		{
			Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(therow);
			if(itsHighlightedMByZ == Float.parseFloat((String)aRowVector.get(1)))
				itsTableModel.setValueAt(new Integer(1), therow, itsHighlightColNo);
			else
				itsTableModel.setValueAt(new Integer(0), therow, itsHighlightColNo);
	
			if(((Integer)aRowVector.get(8)).intValue()==0)
				setBackground(new Color(255,255,234));
			else
				setBackground(new Color(237,248,255));
			
			this.setForeground(Color.black);
			
	 		if (isSelected)
	 		{
	 			this.setForeground(Color.white);
				this.setBackground(new Color(178,180,191));
			}
			else if(((Integer)itsTableModel.getValueAt(therow, itsHighlightColNo)).intValue()==1)
				this.setBackground(new Color(204,187,192));
			else if (therow % 2 == 0) 
				this.setBackground(new Color(255,255,234));
			else 
		          this.setBackground(new Color(237,248,255));

			// Boolean.valueOf on the value's text selects the button only for "true" in any letter
			// case; any other text leaves it unselected.
			this.setSelected(Boolean.valueOf(thevalue.toString()));

			return this;
		}

	}
	
	/**
	 * Methods inside this class add the selected peaks into the LC peak list.
	 */
	private class AddSelectedResultsAction implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent) 
		{	
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("ADDING_SELECTED_RESULTS_TITLE"),MenuBundle.getValue("PROCESSING_LBL"));
			AddSelectedResultPrgBarClass aShowSelectedResultsPrgBarClass = new AddSelectedResultPrgBarClass(aSLProgressBarDlg,theActionEvent.getActionCommand());
			// Declared final so the anonymous runnable below can start it.
			final Thread aShowResultsThread = new Thread(aShowSelectedResultsPrgBarClass);
			// Started from the event queue once the dialog is shown.
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{aShowResultsThread.start();}
			});
			aSLProgressBarDlg.disableStopOrCloseButton();
			aSLProgressBarDlg.showSLProgressBarDlg();
		}	
	}
	
	/**
	 * Worker behind the add button. For every row whose column 0 is true it finds the matching
	 * peak in the profile's peak data and clears the selection of results already stored for that
	 * peak. It then marks this result selected and rebuilds the parent peak list's search results.
	 */
	private class AddSelectedResultPrgBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;		
		private AddSelectedResultPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,String theActionCommandName)
		{
			aSLProgressBarDlg = theSLProgressBarDlg;
		}
	
		public void run() 
		{
			execute();
			// On normal completion the dialog is always disposed and the status bar reset to
			// ready.
			if(aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
				return;
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			aSLProgressBarDlg.dispose();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));	
		 
		}
				
		public void execute() 
		{ 
			try
			{
				
			Vector itsResultExistDataVector;
			boolean isSelectedResult = true;
			boolean isselectedRadio = true;
			int aProfileNo = 0;
			int aParentProfileNo  = 0;
			LCMSDataAnalysisTreeNode aSelectedMSNode = null;
			int arowIndex = -1;
			int aCounter=0;
			int theSearchIndexValue = 0;
			double aExperimetalMz = 0.0;
			double aIntensity =0.0;
			int  aChildProfileNo = -1;
			boolean isMSMSSerachResult = false;
			String aProfileName = "";
			boolean isDefaultValue = false;
			int aFILE_NAME_HIDDEN_COL = -1;
			int aROW_INDEX_HIDDEN_COL = -1;
			int aParentPeakListID = -1;
			String aPeakListParentType = "";
			boolean isSelected = true;
			Vector aDataVector = new Vector();
			List aRowIndexList = new ArrayList();
			List aMZList = new ArrayList();
			List aIntensityList = new ArrayList();
			String aTestBaseFileName = "";
		
			// Rows are checked in view order; each unchecked row is only counted.
			for(int i=0; i<itsTable.getRowCount(); i++ )
			{
				if((Boolean)itsTable.getValueAt(i, 0))
				{
					isSelectedResult = true;
					isMSMSSerachResult = false;
					aSelectedMSNode = (LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					aProfileName = aSelectedMSNode.getLCMSDataAnalysisNodeName();
					aProfileNo = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(),aProfileName.indexOf("@")));
					arowIndex = -1;
					List aRowDataList =(List)itsTableModel.getDataVector().get(i);
					// The profile number, the parent profile number and the search index in model
					// column 10 identify the result. The m/z in column 1 and the intensity in
					// column 4 serve as defaults.
					aProfileNo = aSelectedMSNode.getProfileNumber();
					aParentProfileNo = aSelectedMSNode.getParentProfileNo();
					theSearchIndexValue = ((Integer)aRowDataList.get(10)).intValue();
					aExperimetalMz = new Double(aRowDataList.get(1).toString()).doubleValue();
					aIntensity = new Double(aRowDataList.get(4).toString()).doubleValue();
					itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(aSelectedMSNode.getProfileNumber(),4);
					aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aParentProfileNo);				
					int aUpdated = 0;
					aChildProfileNo = -1;
					aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
					aTestBaseFileName = "";
					
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo);
					isDefaultValue = false;
					isSelected = true;
					aROW_INDEX_HIDDEN_COL = 11;
					aFILE_NAME_HIDDEN_COL = 12;
					aDataVector = new Vector();
					aRowIndexList = new ArrayList();
					aMZList = new ArrayList();
					aIntensityList = new ArrayList();
					ResultSet aSetResultSet = itsTopFrame.getLipidManager().getLipidModule().getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(aProfileNo,theSearchIndexValue);
					
					// When the peak-list query has a row, its peak list name, m/z and intensity
					// replace the table values. With no row the table values stay, and the base
					// file name stays empty.
					if(aSetResultSet.next())
					{
						aTestBaseFileName = aSetResultSet.getString("PEAKLIST_NAME");
						aExperimetalMz = aSetResultSet.getDouble("MBYZ");
						aIntensity = aSetResultSet.getDouble("INTENSITY");
					}
					
					ProfileDetailsData aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);
					aRowIndexList = aProfileDetails.getRowIndexList();
					aMZList = aProfileDetails.getMzList();
					aIntensityList = aProfileDetails.getIntensityList();
					int index = -1;
					List aCountList = new ArrayList();
					// Collects every position where the profile's m/z list equals the result's
					// m/z; with a single hit, index is that position.
					for(int k=0; k<aMZList.size(); k++)
					{
						if(new Double(aMZList.get(k).toString()).doubleValue() == aExperimetalMz)
						{
							aCountList.add(k);
							index = k;
						}
					}
					
					// Several peaks share the m/z, so pick the one by its intensity
					if(aCountList.size() > 1)
					{
						// Example: an m/z list [500.1, 500.1, 600.2] and an intensity list [10.0,
						// 20.0, 30.0], with m/z 500.1 and intensity 20.0, give positions [0, 1],
						// and indexOf picks 1.
						index = aIntensityList.indexOf(aIntensity);					
					}
					
					// The row index list maps that position to the peak's row. When no m/z
					// matched, index stays -1 and get throws; the outer catch prints it, and the
					// remaining rows are not processed.
					arowIndex = (Integer)aRowIndexList.get(index);
					itsResultExistDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aParentProfileNo);
					// If the parent already has peak list search results, each stored result for
					// the same row index and file name is deselected. MS/MS results and MS results
					// use their own update calls. This result is then marked selected.
					if(itsResultExistDataVector.size() > 0)
					{
						isSelectedResult = false;
						ResultSet isIfUniqueResultExistSet =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkIfUniqueResultAlreadyExist(aParentProfileNo,arowIndex,aTestBaseFileName);
						if(isIfUniqueResultExistSet != null)
						{
							while(isIfUniqueResultExistSet.next())
							{
								if(isIfUniqueResultExistSet.getBoolean("IS_MSMS_SEARCH_RESULT"))
								{	
									itsTopFrame.getLipidManager().getLipidModule().updateMSMSSearchResultSelection(isIfUniqueResultExistSet.getInt("INDEX_VALUE"),isSelectedResult);
								}
								else
								{							
									itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo,isIfUniqueResultExistSet.getInt("INDEX_VALUE"),isSelectedResult);
								}
							}
							isIfUniqueResultExistSet.close();
						}
						itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo,theSearchIndexValue,isselectedRadio);
					}
					// For the peak list type "PeakListType", only the first stored match is
					// deselected, and this branch does not mark the current result selected.
					if(aPeakListParentType.equals("PeakListType"))
					{
						isSelectedResult = false;
						ResultSet isIfUniqueResultExistSet =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkIfUniqueResultAlreadyExist(aParentProfileNo,arowIndex,aTestBaseFileName);
						if(isIfUniqueResultExistSet != null && isIfUniqueResultExistSet.next())
						{
							if(isIfUniqueResultExistSet.getBoolean("IS_MSMS_SEARCH_RESULT"))
							{	
								itsTopFrame.getLipidManager().getLipidModule().updateMSMSSearchResultSelection(isIfUniqueResultExistSet.getInt("INDEX_VALUE"),isSelectedResult);
							}
							else
							{							
								itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo,isIfUniqueResultExistSet.getInt("INDEX_VALUE"),isSelectedResult);
							}
						}
						isIfUniqueResultExistSet.close();
					}
							//Update peaklist
							itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
							// The parent's peak list search results are deleted and rebuilt from
							// the LC-MS peak list data; nothing is added back when the rebuilt
							// vector is empty.
							Vector aDataVector1 = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(aParentProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
							if(aDataVector1.size() > 0)
								itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aParentProfileNo,aDataVector1);
							
				}
				else
				{
					aCounter++;
					continue;
				}
			}
			// When no row was checked, the counter equals the row count, so the dialog is closed
			// and the user is asked to select a result. An empty table lands here too, since 0
			// equals 0.
			if(aCounter==itsTable.getRowCount())
			{
				aSLProgressBarDlg.dispose();			
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_NEW_RESULT"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			 	
			}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();		  
			}
		}
	}
}
