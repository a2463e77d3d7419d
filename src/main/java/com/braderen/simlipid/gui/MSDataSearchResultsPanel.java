/*
 * Shows MS data search results in a table and lets the user narrow them or start an MS/MS search
 * for the highlighted m/z. The constructor takes the file type from the selected profile node, or
 * from its argument, and that type decides which two trailing model columns are hidden and which
 * hidden column holds the per-row highlight flag that CustomTableCellRenderer writes and reads.
 * The radio buttons replace the table's data vector with rows fetched from the lipid module. The
 * MS/MS button looks for the MS/MS profile that matches the highlighted m/z and the row selected
 * in the MS profile table, selects it in the project tree and triggers the search, or else offers
 * the candidate profiles in a selection dialog. Each of these jobs is queued with
 * SwingUtilities.invokeLater while a progress dialog is shown, and the shared fields
 * itsHighlightedMByZ, itsTableModel and itsMSMSNodeToBeSelected carry state between them.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A panel for displaying MS data search results.
 */
public class MSDataSearchResultsPanel extends JPanel {

	/**
	 * Shared by the renderer, the result-reloading job and launchProfileSelDlg; its view columns
	 * differ from the model columns after the trailing columns are removed.
	 */
	protected JTable itsTable;

	protected JScrollPane itsScrollPane;

	/**
	 * Kept in step with the table's model by setModel; the renderer reads and writes the hidden
	 * highlight column through this reference rather than through the table.
	 */
	protected PDefaultTableModel itsTableModel;

	protected TopFrame itsTopFrame;
  
	private JButton itsMSMSSearchButton;
	
	private JButton itsExportSelectedResultsButton;

	protected JRadioButton itsShowAllRadioBtn;
	
	protected JRadioButton itsShowDistinctMBYZRadioBtn;

	protected JRadioButton itsShowDistinctChemicalFormulaRadioBtn;

	/**
	 * The m/z the user highlighted; the renderer compares column 0 against it, and the MS/MS
	 * matching and triggerMSMSSearch calls all use this value.
	 */
	private float itsHighlightedMByZ;
	
	/**
	 * Stays empty when no profile node is selected and the constructor argument is empty; it is
	 * also passed to the lipid module queries when the radio buttons reload results.
	 */
	protected String itsFileType ="";
	
	/**
	 * True only when itsFileType equals the MSE filter name; this picks which trailing columns are
	 * hidden (9 and 10 rather than 7 and 8) and which one holds the highlight flag.
	 */
	protected boolean isWatersMSEFile = false;
	
	protected int itsProfileNo = 0;
	
	/**
	 * Result slot for the recursive tree search in setSelectedProfileNode; it must be reset to
	 * null before each search because a non-null value stops the search.
	 */
	private ProfileTreeNode itsMSMSNodeToBeSelected;
	
	public MSDataSearchResultsPanel(PDefaultTableModel theTabelModel,
			                        TopFrame theTopFrame,
			                        String theFileType) {
		// Overrides viewport tracking so the table stretches to fill a wide viewport but keeps its
		// preferred width when that is larger, which lets the scroll pane scroll horizontally. For
		// example, a preferred width of 400 in a 600-wide viewport returns true and fills it,
		// while 800 in the same viewport returns false.
		itsTable = new JTable(theTabelModel) {
			public boolean getScrollableTracksViewportWidth(){
			     if (getPreferredSize().width < getParent().getWidth())
		           return true;
		         else
		           return false;
		     }
		};
		
		itsTopFrame = theTopFrame;
		itsTableModel = theTabelModel;
		
		// A selected profile node wins over the argument: the file type is element 1 of that
		// profile's type info list, trimmed.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
				                getSelectedNode() instanceof ProfileTreeNode) {
			itsProfileNo = ((ProfileTreeNode)itsTopFrame.getProjectGUIPanel().
					                       getProjectTreePanel().getSelectedNode()).getProfileNumber();
			
			itsFileType = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getProfileTypeInfoList(itsProfileNo).get(1).toString().trim();
		} else {
			if(!theFileType.isEmpty()) {
				itsFileType =theFileType;
			}
		}
		
		if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
			isWatersMSEFile = true;
		}
		
		// Set as the default renderer for Object, so it draws every cell whose column class falls
		// back to Object and gives all of them the same highlight and row-striping rules.
		TableCellRenderer renderer = new CustomTableCellRenderer();
		
		try {
			itsTable.setDefaultRenderer(Object.class, renderer);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsScrollPane = new JScrollPane(itsTable);
		// Registers the header with the model so header clicks reach it; this must follow the
		// table's creation because it uses the table's header.
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		
		// Header renderers and widths are set while every model column is still in the view,
		// because setHeaderImages loops over the model's column count.
		setHeaderImages();
		setColumnsWidth();

		// Removes the higher index first so the lower one does not shift: removing 9 first would
		// move the old column 10 to index 9 and getColumn(10) would then fail. removeColumn hides
		// the column from the view only, so the model still holds it, and the renderer uses it as
		// the highlight flag (model column 10 for MSE, 8 otherwise).
		if(isWatersMSEFile) {
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
		} else {
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(7));
		}
		
		// Shows the name of the column under the pointer as the header tooltip; columnAtPoint
		// returns -1 when the pointer is past the last column.
		itsTable.getTableHeader().addMouseMotionListener( new MouseMotionAdapter() {
		    //Implement table header tool tips.
		    public void mouseMoved(MouseEvent me) {
		        itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(
		               new Point(me.getX(),me.getY()))));
		    }
		});

		itsMSMSSearchButton = new JButton(MenuBundle.getValue("MSMSSEARCH"));
		itsMSMSSearchButton.setMnemonic(KeyEvent.VK_M);
		itsMSMSSearchButton.addActionListener(new TriggerMSMSSearchAction());
		// The search and export buttons start disabled, and the radio buttons do too; other code
		// enables them through the getters and setRadioButtonEnable.
		itsMSMSSearchButton.setEnabled(false);
		
		itsExportSelectedResultsButton = new JButton(itsTopFrame.getExportMSDataHighlightedResultsAction());
		itsExportSelectedResultsButton.setMnemonic(KeyEvent.VK_S);
		itsExportSelectedResultsButton.setEnabled(false);
		
		itsShowAllRadioBtn = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
		// Each action command is the same bundle text as the button label, and
		// ShowResultsPrgBarClass.execute compares against those texts to pick which result set to
		// load.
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
		
		itsShowDistinctMBYZRadioBtn = new JRadioButton(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"));
		itsShowDistinctMBYZRadioBtn.setActionCommand(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"));
		itsShowDistinctMBYZRadioBtn.setMnemonic(KeyEvent.VK_X);
		itsShowDistinctMBYZRadioBtn.addActionListener(new RadioButtonActionListener());
		itsShowDistinctMBYZRadioBtn.setEnabled(false);
		
		// The group makes the three views exclusive; "show all" starts selected.
		ButtonGroup aButtonGroup = new ButtonGroup(); 
		aButtonGroup.add(itsShowDistinctChemicalFormulaRadioBtn);
		aButtonGroup.add(itsShowDistinctMBYZRadioBtn);
		aButtonGroup.add(itsShowAllRadioBtn);
		
        setLayout();
	}
	
	/**
	 * Places the results table in the centre and a bottom row with the radio buttons on the left
	 * and the search and export buttons on the right. It is a public overload of
	 * Container.setLayout(LayoutManager) and replaces this panel's layout each time it is called.
	 */
	public void setLayout() {
		setLayout(new BorderLayout());
		
		JPanel aRadioButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioButtonsPanel.add(itsShowDistinctChemicalFormulaRadioBtn);
		aRadioButtonsPanel.add(itsShowDistinctMBYZRadioBtn);
        aRadioButtonsPanel.add(itsShowAllRadioBtn);	
		
		JPanel aTriggerMSMSButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTriggerMSMSButtonPanel.add(itsMSMSSearchButton);
		
		aTriggerMSMSButtonPanel.add(itsExportSelectedResultsButton);
		
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		
		aButtonPanel.add(aRadioButtonsPanel);	
		aButtonPanel.add(aTriggerMSMSButtonPanel);
		
		add(itsScrollPane, BorderLayout.CENTER);
		add(aButtonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Method to call set up header images on.
	 */
	private void setHeaderImages() {
		// One shared sort renderer from the model is set on every column, and each column index
		// gets the down and up arrow images used to show sort direction.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i ++) {
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);			
	        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	/**
	 * Method which sets a new model to the table and restores the header
	 * images, column widths and hidden columns.
	 * @param theModel the search results model.
	 */
	public void setModel(MSDataSearchResultsModel theModel) {
		// Passes the new model its own current data vector before it is installed, then swaps both
		// the field and the table's model so the renderer reads and writes the new one.
		theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
		itsTableModel = null;
		itsTableModel = theModel;
		itsTable.setModel(theModel);
		
		// Installing a new model rebuilds the view columns from it, so header images and widths
		// are set again and the trailing columns are hidden again.
		setHeaderImages();
		setColumnsWidth();

		// Each removal runs only when the column count matches, so a model with fewer columns is
		// left alone. For an 11-column MSE model, column 10 goes (count becomes 10) and then
		// column 9; a 10-column MSE model loses only column 9.
		if (isWatersMSEFile) {
			if(itsTable.getColumnCount() == 11) {
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));	
			}
			
			if(itsTable.getColumnCount() == 10) {
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
			}
		} else {
			if(itsTable.getColumnCount() == 9) {
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
			}
			
			if(itsTable.getColumnCount() == 8) {
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(7));
			}
		}
	}
	
	public JTable getTable() {
		return itsTable; 
	}
	
	/**
	 * Sets preferred widths of the first seven view columns only; the widths are relative because
	 * the table stretches them to fill the viewport when it tracks its width.
	 */
	protected void setColumnsWidth() {
		itsTable.getColumnModel().getColumn(0).setPreferredWidth( 25 );
		itsTable.getColumnModel().getColumn(1).setPreferredWidth( 20 );
		itsTable.getColumnModel().getColumn(2).setPreferredWidth( 20 );
		itsTable.getColumnModel().getColumn(3).setPreferredWidth( 5 );
		itsTable.getColumnModel().getColumn(4).setPreferredWidth( 35 );
		itsTable.getColumnModel().getColumn(5).setPreferredWidth( 75 );
		itsTable.getColumnModel().getColumn(6).setPreferredWidth( 50 );
		
	}
	/**
	 * Striped renderer that also marks rows whose column 0 m/z equals itsHighlightedMByZ. It
	 * writes that result into a hidden model column while painting column 0 and reads it for every
	 * cell, so the flag for a row is refreshed each time its first cell is drawn.
	 */
	protected class CustomTableCellRenderer extends
	DefaultTableCellRenderer {
		
		/**
		 * Model index of the hidden flag column; it matches the columns removed from the view (10
		 * for MSE, 8 otherwise).
		 */
		int itsHighlightColNo = -1;
		
		public CustomTableCellRenderer() {
			if(isWatersMSEFile) {
				itsHighlightColNo = 10;
			} else {
				itsHighlightColNo = 8; 
			}
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			   
			// Only view column 0 updates the flag, which requires its value to be a String that
			// Float.parseFloat can read. Since reordering is off and only trailing columns are
			// hidden, view column 0 is always model column 0.
			if(column==0){
				if(itsHighlightedMByZ == Float.parseFloat((String)value)) {
					itsTableModel.setValueAt(new Integer(1), row, itsHighlightColNo);
				} else {
					itsTableModel.setValueAt(new Integer(0), row, itsHighlightColNo);
				}
			}
			
			Component aCell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			// Foreground and background are set on every call because DefaultTableCellRenderer
			// reuses one component for all cells, so a colour left from the last cell would
			// otherwise carry over.
			aCell.setForeground(Color.black);

			if (isSelected) {
				aCell.setForeground(Color.white);

				aCell.setBackground(new Color(178, 180, 191));

			} else {
				// The flag column must hold an Integer, or the cast fails. Flagged rows get the
				// highlight colour; the rest alternate by row parity, with even rows such as 0 and
				// 2 pale yellow and odd rows pale blue.
				if(((Integer)itsTableModel.getValueAt(row,
						itsHighlightColNo)).intValue() == 1) {
					aCell.setBackground(new Color(204, 187, 192));
				} else if ( row % 2 == 0 ) {
				
					aCell.setBackground(new Color(255, 255, 234));
				} else {
					aCell.setBackground(new Color(237, 248, 255));
				}
			}

			return aCell;
		}
	}
	
	/**
	 * Starts the MS/MS search for the highlighted m/z. The row selection it checks belongs to the
	 * MS profile panel's table of the active frame, not to this results table.
	 */
	private class TriggerMSMSSearchAction implements ActionListener {
		
		private JTable itsMSProfileTable;
		
		public void actionPerformed(ActionEvent theActionEvent) {
			
			itsMSProfileTable = TopFrame.ACTIVE_FRAME.getMSProfilePanel().getTable();
			
			if(itsMSProfileTable.getSelectedRow() > -1) {
				if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						                  .getSelectedNode() instanceof ProfileTreeNode) {
					ProfileTreeNode aSelectedMSNode = (ProfileTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
		                    															.getSelectedNode();
		
					List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().
					      getProfileModule()).getProfileTypeInfoList(aSelectedMSNode.getProfileNumber());
		
					String aFileType = aProfileTypeInfoList.get(1).toString().trim();		                    
		
					SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
							MenuBundle.getValue("MSMSSEARCH"),
							MenuBundle.getValue(""));
		
			     	ShowPrgBarClass aShowPrgBarClass = new ShowPrgBarClass(aSLPrgBarDlg, 
			     			itsMSProfileTable, aFileType, aSelectedMSNode);		
			     	
		            // invokeLater runs the Thread object's run, and so ShowPrgBarClass.run, on the
		            // event dispatch thread; it runs after this handler returns or while the
		            // dialog opened below pumps events.
		            Thread aProcessThread = new Thread(aShowPrgBarClass);
	                SwingUtilities.invokeLater(aProcessThread);
		                    
			     	aSLPrgBarDlg.disableStopOrCloseButton();
				    aSLPrgBarDlg.showSLProgressBarDlg();
				
				    // Reads the result of ShowPrgBarClass.execute, so it relies on that job having
				    // run while the modal dialog was open. A single match leads straight to the
				    // search; otherwise the collected candidates go to the selection dialog, which
				    // shows an error when there are none.
				    if(aShowPrgBarClass.getIsTriggerMSMS()) {
						//Do the trigger MSMS search here
						itsTopFrame.triggerMSMSSearch(itsHighlightedMByZ);
				    } else {
				    	aShowPrgBarClass.launchProfileSelDlg(
				    			aShowPrgBarClass.getMSMSProfileNoDefaultParameterMap(),
				    			aFileType, aSelectedMSNode);
				    }
				}
			}
		}
	}
	
	/**
	 * Works out which MS/MS profile fits the selected spectrum and stores the outcome in
	 * itsIsTriggerMSMS and itsMSMSProfileNoDefaultParameterMap for the caller to read once the
	 * progress dialog closes. When exactly one profile matches, it also selects that profile in
	 * the project tree.
	 */
	private class ShowPrgBarClass implements Runnable {
		private SLProgressBarDlg itsSLProgressBarDlg;
		
		private JTable itsMSProfilesTable;
		
		private String itsProfileType = "";
		
		private ProfileTreeNode itsSelectedMSNode = null;
		
		private boolean itsIsTriggerMSMS = false;
		
		private Map itsMSMSProfileNoDefaultParameterMap = null;
		
		public ShowPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, JTable theTable,
				               String theFileType, ProfileTreeNode theSelectedNode) {
			itsSLProgressBarDlg = theSLPrgBarDlg;
			
			itsMSProfilesTable = theTable;
			
			itsProfileType = theFileType; 
			
			// Made modal so that showSLProgressBarDlg blocks the caller until the work is done and
			// the dialog is closed.
			itsSLProgressBarDlg.setModal(true);
			itsSelectedMSNode = theSelectedNode;
		}

		public void run() {
			
			execute();
			
			// A stop choice leaves the dialog as it is; otherwise it becomes a finished progress
			// bar, and it is closed automatically only when its check box is selected.
			if (itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
    			return;
    		}
			
			itsSLProgressBarDlg.setProgressBarFinite();
			
    		itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
    		itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
    		
    		if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
    			itsSLProgressBarDlg.dispose();
    		}
		}
	
		/**
		 * Branches on the profile's file type. MSE and Agilent CEF match against stored parameters
		 * of profiles under the same parent; mzData, mzXML, MGF and the Bruker types match against
		 * child profiles; WIFF and Thermo RAW take every profile of the same parent and type; T2D
		 * takes all profiles of that type; any other type takes all text, spreadsheet and manual
		 * profiles. Only a single match sets itsIsTriggerMSMS to true.
		 */
		private void execute() {
			//For an .mse spectrum, select the matching MSMS profile directly if exactly
			//one matches; otherwise collect the candidate profiles for the selection dialog
			if(itsProfileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				Map aMatchProfileNoDefaultParameterMap =
					getMatchedProfileNoDefParamMap(itsSelectedMSNode.getParentName(),
							MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
				
				if(aMatchProfileNoDefaultParameterMap.size() == 1) {
					
					int aToBeSelMSMSNodeProfileNo = 
						((Integer)aMatchProfileNoDefaultParameterMap.keySet().iterator().next()).intValue();
					setNodeSelection(aToBeSelMSMSNodeProfileNo);
					itsIsTriggerMSMS = true;
				} else {
					itsMSMSProfileNoDefaultParameterMap =
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParamMap(
								itsSelectedMSNode.getParentName(), MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
					itsIsTriggerMSMS = false;
				}
				aMatchProfileNoDefaultParameterMap = null;
			} else	if(itsProfileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))
					|| itsProfileType.equals(MenuBundle.getValue("MZXML"))
					|| itsProfileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
					|| itsProfileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))
					|| itsProfileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))
					|| MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(itsProfileType)) {
				List aChildProfileNoList =
					(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())).
					     getChildProfileNoList(itsSelectedMSNode.getProfileNumber());
					
			    // With no child profiles, or with zero or several matches among them, the
			    // candidates fall back to every profile of the same parent and file type.
			    if(aChildProfileNoList.size() != 0) {
			    	//Look for a child profile matching the highlighted m/z
			    	//and the precursor intensity of the selected row
			    	Map aMatchProfileNoDefaultParameterMap =
						getMatchedProfileNoDefParamMap(aChildProfileNoList, false);
			    	
					if(aMatchProfileNoDefaultParameterMap.size() == 1) {
						
						int aToBeSelMSMSNodeProfileNo = 
							((Integer)aMatchProfileNoDefaultParameterMap.keySet().iterator().next()).intValue();
						setNodeSelection(aToBeSelMSMSNodeProfileNo);
						itsIsTriggerMSMS = true;
					} else {
			    		setProfileNoDefParamMap(itsSelectedMSNode, itsProfileType);
			    	}
					aMatchProfileNoDefaultParameterMap = null;
			    } else {
			    	setProfileNoDefParamMap(itsSelectedMSNode, itsProfileType);
			    }
			} else if (itsProfileType.equals(MenuBundle.getValue("WIFF")) || 
					itsProfileType.equals(MenuBundle.getValue("THERMO_RAW_FILES"))) {
	    		setProfileNoDefParamMap(itsSelectedMSNode, itsProfileType);
	    	} else if (itsProfileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
	    		//For an Agilent .cef spectrum, select the matching MSMS profile directly
	    		//if exactly one matches; otherwise collect the candidate profiles
	    		Map aMatchProfileNoDefaultParameterMap =
					 getMatchedProfileNoDefParamMap(itsSelectedMSNode.getParentName(),
							 MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
				
				if(aMatchProfileNoDefaultParameterMap.size() == 1) {
					
					int aToBeSelMSMSNodeProfileNo = 
						((Integer)aMatchProfileNoDefaultParameterMap.keySet().iterator().next()).intValue();
					setNodeSelection(aToBeSelMSMSNodeProfileNo);
					itsIsTriggerMSMS = true;
				} else {
					itsMSMSProfileNoDefaultParameterMap =
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParamMap(
								itsSelectedMSNode.getParentName(), MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
					itsIsTriggerMSMS = false;
				}
				aMatchProfileNoDefaultParameterMap = null;
	    	} else if (itsProfileType.equals(MenuBundle.getValue("T2D_FILES"))) {
	    		//For a T2D spectrum, offer all profiles of that type in the selection dialog
	    		List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
			                                     getProfileModule()).getAllProfileNoList(itsProfileType);
				itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().
					   getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);
				itsIsTriggerMSMS = false;
	    	} else {
	    		//Collect the profiles for the preselected profile dialog
	    		List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
	                    getProfileModule()).getAllTxtXlsManualProfileNoList();
	    		itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().
	    				                             getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);
	    		itsIsTriggerMSMS = false;
	    	}
		}
		
		/**
		 * Returns, in iteration order, the profiles whose precursor m/z rounded to four decimals
		 * equals itsHighlightedMByZ exactly and whose rounded intensity (or retention time when
		 * theIsPKL is true) equals column 2 of the MS profile table's selected row. The only call
		 * here passes false. For example, a precursor of 760.58512 formats to "760.5851" and
		 * matches only if the highlighted value is exactly 760.5851f.
		 */
		private Map getMatchedProfileNoDefParamMap(List aProfileNoList, boolean theIsPKL) {
			// Assumes a row is selected; the button handler checks this before the job is queued.
			int aSelectedRow = itsMSProfilesTable.getSelectedRow();
			
			DecimalFormat aDecimalFormat = new DecimalFormat( "0.####" );
			
			Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
			
			Map aProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.
	                  getProfileManager().getProfileModule())
	                                .getMSMSProfileNoDefaultParameterMap(aProfileNoList);
			 
			Iterator aKeySetIterator = aProfileNoDefaultParameterMap.keySet().iterator();
			float aPrecursorIntensity = 0.0f;
			double aRetentionTime = 0.0;
			ProfileParameters aObject = null;
			
	        while(aKeySetIterator.hasNext()) {
	        	int aProfileNo = ((Integer)aKeySetIterator.next()).intValue();
	        	aObject = (ProfileParameters)aProfileNoDefaultParameterMap.get(aProfileNo);
	        	// Reset for each profile so a value from the previous profile is never compared.
	        	aRetentionTime = 0.0; 
			    aPrecursorIntensity = 0.0f;
			    
			    float aPrecursorMZ = new Float(aDecimalFormat.format(aObject.getPrecursorMbyZ()));
			    
			    if(theIsPKL) {
			    	// An empty retention time leaves 0.0, so such a profile can match only a row
			    	// whose column 2 value is zero.
			    	if(aObject.getRetentionTime().trim().length() > 0) {
			    		aRetentionTime = new Double(aDecimalFormat.
					    		  format(new Double(aObject.getRetentionTime())));
			    	}
			    } else {
				    aPrecursorIntensity = new Float(aDecimalFormat.format(aObject.
				    		                                                     getPrecursorIntensity()));
			    }
				if(itsHighlightedMByZ == aPrecursorMZ) {	
					if(theIsPKL) {
						if(aRetentionTime == new Double(itsMSProfilesTable.getValueAt(aSelectedRow, 2).toString()).doubleValue()) {	
					       aMatchProfileNoDefaultParameterMap.put(aProfileNo, aObject);
					    }
					} else {
						if(aPrecursorIntensity == Float.parseFloat(itsMSProfilesTable.getValueAt(aSelectedRow, 2).toString())) {		
							aMatchProfileNoDefaultParameterMap.put(aProfileNo, aObject);
						}
					}
				}
	        }

			return aMatchProfileNoDefaultParameterMap;
		}
		
		/**
		 * Reads profile numbers (column 1) and parameter objects (column 2) from the module's
		 * result set for the parent and file type. Only the Agilent CEF and MSE types are
		 * examined; any other type gives an empty map. A profile matches when its rounded
		 * precursor m/z equals itsHighlightedMByZ and its rounded retention time equals the
		 * non-empty column 2 value of the selected MS profile row.
		 */
		private Map getMatchedProfileNoDefParamMap(String theParentName,
				                                   String theFileType) {
			Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
			
			try {
				DecimalFormat aDecimalFormat = new DecimalFormat( "0.####" );
				
				ResultSet aResultSet =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMSMSProfileNoDefaultParamResultSet(theParentName,
						                                                                                              theFileType);
				double aProfileRetentionTime = 0.0;
				ProfileParameters aObject = null;
				// A null result set gives an empty map. Any exception is printed, and the profiles
				// matched up to that point are returned.
				if(aResultSet != null) {
					if(theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
							|| theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						while(aResultSet.next()) {
							aObject= (ProfileParameters)aResultSet.getObject(2);
							aProfileRetentionTime = 0.0;
							
							float aPrecursorMZ =  new Float(aDecimalFormat.
				    		      format(aObject.getPrecursorMbyZ()));
							
						    if(aObject.getRetentionTime().trim().length() > 0) {
							    aProfileRetentionTime = new Double(aDecimalFormat.format(new Double(aObject.getRetentionTime())));
						    }
							
							String aMZRetentionTimeValue = itsMSProfilesTable.
							         getValueAt(itsMSProfilesTable.getSelectedRow(), 2).toString();  	
							
							if((itsHighlightedMByZ == aPrecursorMZ)
									&& !aMZRetentionTimeValue.equals("") &&				
								 (aProfileRetentionTime == new Double(aMZRetentionTimeValue).doubleValue())) {	
								aMatchProfileNoDefaultParameterMap.put(aResultSet.getInt(1), aObject);
							}
						}
					}
					aResultSet.close();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			return aMatchProfileNoDefaultParameterMap;
		}
		
		/**
		 * Fallback that offers every profile under the same parent with the same file type, and
		 * marks the search as needing a user choice.
		 */
		private void setProfileNoDefParamMap(ProfileTreeNode theSelectedNode,
				                             String theFileType) {
			String aParentName = theSelectedNode.getParentName();
			
			List aProfileNoList =((MSProfileModule)itsTopFrame.getProfileManager()
                      .getProfileModule()).getProfileNoList(aParentName, theFileType);
			
			itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().
                    getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);

			itsIsTriggerMSMS = false;
		}
		
		private void launchProfileSelDlg(Map theProfileNoDefParamMap, 
				String theFileType, ProfileTreeNode theSelectedMSNode) {
			// With no candidates the user gets an error and the first row of this results table is
			// selected; nothing further happens.
			if(theProfileNoDefParamMap.size() == 0) {
			   JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PROFILE_FOR_MSMS_SEARCH"), 
							                                                 PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			   itsTable.setRowSelectionInterval(0, 0);
			   return;
		    }
			
			SelectMSMSProfileDlg aSelectMSMSProfileDlg = new SelectMSMSProfileDlg(
					itsTopFrame, MenuBundle.getValue("SELET_MSMS_PROFILE"), 
					theProfileNoDefParamMap, theFileType, theSelectedMSNode);
			
			// Only a return value of 0 from showDlg starts the search; otherwise the dialog's
			// choice is dropped.
			if (aSelectMSMSProfileDlg.showDlg() == 0) {
				
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
						MenuBundle.getValue("MSMSSEARCH"),			
						MenuBundle.getValue(""));
				
				ShowMSMSSearchDlgPrgBarClass aShowPrgBarClass = new ShowMSMSSearchDlgPrgBarClass(
						aSLPrgBarDlg, aSelectMSMSProfileDlg.getSelectedProfileNo());
				
				Thread aProcessThread = new Thread(aShowPrgBarClass);
				SwingUtilities.invokeLater(aProcessThread);
				
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
			}
		}

		private boolean getIsTriggerMSMS() {
			return itsIsTriggerMSMS;
		}
		
		private Map getMSMSProfileNoDefaultParameterMap() {
			return itsMSMSProfileNoDefaultParameterMap;
		}
	}
	
	/**
	 * Selects the tree node of the given profile. The whole MS and MS/MS analysis tree is reloaded
	 * unless the target has no parent name, or the selected profile node shares the target's
	 * parent name and file type; in those cases the existing tree is searched instead. The current
	 * tree selection must be non-null because its parent is read without a check.
	 */
	private void setNodeSelection(int theToBeSelectedNodeProfileNo) {
		
		String aToBeSelNodeParentName = ((MSProfileModule)itsTopFrame.getProfileManager().
				                   getProfileModule()).getParentName(theToBeSelectedNodeProfileNo);
		
		String aToBeSelNodeFileType = ((MSProfileModule)itsTopFrame.getProfileManager().
                getProfileModule()).getFileType(theToBeSelectedNodeProfileNo);

		boolean aIsWholeTreeToLoad = true;
		
		DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		
		DefaultMutableTreeNode aSelNodeParent;
		
		if(aToBeSelNodeParentName == null) {
			aIsWholeTreeToLoad = false;
		}
		// Climbs past every ProfileTreeNode ancestor to the first non-profile ancestor, which
		// becomes the root of the subtree search.
		aSelNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
		while(aSelNodeParent instanceof ProfileTreeNode) {
			aSelNodeParent = ((DefaultMutableTreeNode)aSelNodeParent.getParent());
		}
		
		if(aToBeSelNodeParentName != null) {
			if(aSelectedNode instanceof ProfileTreeNode) {
				String aSelNodeParentName = 
				                       ((MSProfileModule)itsTopFrame.getProfileManager().
									  getProfileModule()).getParentName(((ProfileTreeNode)aSelectedNode).getProfileNumber());
			    
				String aSelNodeFileType = 
                    ((MSProfileModule)itsTopFrame.getProfileManager().
						  getProfileModule()).getFileType(((ProfileTreeNode)aSelectedNode).getProfileNumber());
				
				if(aToBeSelNodeParentName.equals(aSelNodeParentName) &&
						aToBeSelNodeFileType.equals(aSelNodeFileType)) {
					aIsWholeTreeToLoad = false;
				}
			}
		}
		
		if(aIsWholeTreeToLoad) {
			List aProfileTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().
                                   getProfileModule()).getLoadProfileTreeNodeList();
	        
	        // The reload is given the target's profile number, parent name and file type, and does
	        // the selection itself.
	        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
	        		aProfileTreeNodeList, aToBeSelNodeParentName, aToBeSelNodeFileType, 
	        		theToBeSelectedNodeProfileNo, null, false);
		} else {
        	JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
        
        	TreeModel aTreeModel = aProjectTree.getModel();
        
        	// With no parent name the search starts at the profile root instead of the climbed
        	// ancestor.
        	if(aToBeSelNodeParentName == null) {
        		aSelNodeParent = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
        		                                        getProfileRootNode();
        	}
        	if(aTreeModel != null) {  
        		// Cleared because setSelectedProfileNode stops as soon as this field is non-null;
        		// a value left from an earlier search would skip the search and select the wrong
        		// node.
        		itsMSMSNodeToBeSelected = null;
        		setSelectedProfileNode(aTreeModel, aSelNodeParent, theToBeSelectedNodeProfileNo);
                if(itsMSMSNodeToBeSelected != null) {
                    // Focusing, selecting and scrolling make the node visible and current, then
                    // the node is also added to the sequence window.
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
	 * Depth-first search through the tree model for the ProfileTreeNode with the given profile
	 * number, at leaves and inner nodes alike. The result goes into itsMSMSNodeToBeSelected, and
	 * the loop condition stops every level once it is set, so the first match in depth-first order
	 * wins.
	 */
	private void setSelectedProfileNode(TreeModel theTreeModel, 
            DefaultMutableTreeNode   aParentNode, int theToBeSelectedNodeProfileNo) {
	    int aChildCount = theTreeModel.getChildCount(aParentNode);
	    
	    DefaultMutableTreeNode aChildNode = null;
        
        for(int i = 0; (i < aChildCount) && (itsMSMSNodeToBeSelected == null); i++) {
        	aChildNode = (DefaultMutableTreeNode)theTreeModel.getChild(aParentNode, i);
        	
      	    if (theTreeModel.isLeaf(aChildNode)) {
            	if(aChildNode instanceof ProfileTreeNode){
            		if(((ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo) {
            			itsMSMSNodeToBeSelected = (ProfileTreeNode)aChildNode;
            		}
            	}
            } else {
            	if(aChildNode instanceof ProfileTreeNode) {
            		if(((ProfileTreeNode)aChildNode).getProfileNumber() ==theToBeSelectedNodeProfileNo ) {
            			itsMSMSNodeToBeSelected = (ProfileTreeNode)aChildNode;
            		}
            	 }
            	setSelectedProfileNode(theTreeModel, aChildNode, theToBeSelectedNodeProfileNo); 
            }
        }
	}
	
	public JScrollPane getSearchedResultsScrollPane() {
		 return itsScrollPane;
	}
	
	/**
	 * Runs after the user picks a profile in the selection dialog: it selects that profile's tree
	 * node, finalises the progress dialog and then triggers the MS/MS search for the highlighted
	 * m/z.
	 */
	private class ShowMSMSSearchDlgPrgBarClass implements Runnable {
		private SLProgressBarDlg itsProgressBarDlg;
		
		private int itsSelectedProfileNo; 

		private ShowMSMSSearchDlgPrgBarClass(SLProgressBarDlg theProgressBarDlg,
				                             int theSelectedProfileNo){
			itsProgressBarDlg = theProgressBarDlg;
			itsSelectedProfileNo = theSelectedProfileNo;
		}
		public void run() {
			
			execute();
	 		
	 		if(itsProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
	 			return;
	 		}
		}

		private void execute(){
			
			// The node is selected before the search is triggered so the search runs against the
			// chosen MS/MS profile.
			setNodeSelection(itsSelectedProfileNo);
			itsProgressBarDlg.setProgressBarFinite();
			
			itsProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
    		if(itsProgressBarDlg.getIsCheckBoxSelected()) {
    			itsProgressBarDlg.dispose();
    		}
    		
    		itsTopFrame.triggerMSMSSearch(itsHighlightedMByZ);
		}
	}	

	public JButton getMSMSSearchButton() {
		return itsMSMSSearchButton;
	}
	
	public JButton getExportSelectedResultsButton() {
		return itsExportSelectedResultsButton;
	}

	/**
	 * Reloads the results for the chosen radio button, but only while a profile node is selected,
	 * because the reload queries by itsProfileNo and itsFileType.
	 */
	private class RadioButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent theActionEvent) {
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
				
				  SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
						MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
						MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
			  
			      ShowResultsPrgBarClass aShowResultsPrgBarClass = new ShowResultsPrgBarClass(aSLProgressBarDlg,
			    		  theActionEvent.getActionCommand());
			  
			      Thread aShowResultsThread = new Thread(aShowResultsPrgBarClass);
			      // As with the MS/MS search, the job runs on the event dispatch thread once the
			      // progress dialog shown below is pumping events.
			      SwingUtilities.invokeLater(aShowResultsThread);
			  
			      aSLProgressBarDlg.disableStopOrCloseButton();
			      aSLProgressBarDlg.showSLProgressBarDlg();
			}
		}
	}
	
	/**
	 * Replaces the table contents with all results, results with distinct chemical formulas, or
	 * results with distinct m/z, chosen by the action command. Other code may also create it
	 * because it is protected.
	 */
	protected class ShowResultsPrgBarClass implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;
		private String aActionCommandName = "";
		protected ShowResultsPrgBarClass( SLProgressBarDlg theSLProgressBarDlg, 
				                                                         String theActionCommandName) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			aActionCommandName = theActionCommandName;
		}

		public void run() {
			execute();

			if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
				return;
			}

			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// Unlike the MS/MS progress dialogs, this one is always disposed when the reload
			// finishes, whatever its check box says.
			aSLProgressBarDlg.dispose();

			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}

		public void execute() {
			// The old rows are cleared from the model's own vector before the lookup, so the table
			// is empty until the new vector is set.
			Vector aDataVector = itsTableModel.getDataVector();
			aDataVector.removeAllElements();
			aDataVector = null;
			
			if(aActionCommandName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
				aDataVector =  itsTopFrame.getLipidManager().getLipidModule().
											getMSDataSearchResultDataVector(itsProfileNo, itsFileType);
			}  else if(aActionCommandName.equals(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION"))) {
				aDataVector =  itsTopFrame.getLipidManager().getLipidModule().
				      getDistinctChemicalFoumulaMSDataSearchResultDataVector(itsProfileNo, itsFileType);
		} else if(aActionCommandName.equals(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"))) {
				aDataVector =  itsTopFrame.getLipidManager().getLipidModule().
				           getDistinctMZMSDataSearchResultDataVector(itsProfileNo, itsFileType);
			}   
			
			// The new vector replaces the old one, listeners are told every row changed, and the
			// model's selection index goes back to 0.
			itsTableModel.setDataVector(aDataVector);
			itsTableModel.fireTableDataChanged();
			itsTableModel.setSelIndex(0);

			SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
			// The header renderer gets -1, an index no column has, after the rows are replaced.
			aHeaderRenderer.setAndResetSelectedColumn(-1);

			try {
				// Row 0 is selected and the view scrolled to the top only when there are rows,
				// because setRowSelectionInterval(0, 0) on an empty table throws.
				if (itsTable.getRowCount() > 0) {
					itsTable.setRowSelectionInterval(0, 0);
					if(itsScrollPane != null && itsScrollPane.getVerticalScrollBar() != null) {
				        itsScrollPane.getVerticalScrollBar().setValue(0);
					}
				}
			} catch(Exception theException) {
				theException.printStackTrace();
			}
			// Writes, for example, the hits label followed by 42 into the status bar; this
			// requires component 1 of the status bar to be a JPanel whose first component is a
			// JLabel.
			String aLblString =  MSGBundle.getValue("NUMBER_OF_HITS") + itsTable.getRowCount();
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(aLblString);
		}
	}
	
	/**
	 * Enables or disables all three view choices together.
	 */
	public void setRadioButtonEnable(boolean theIsEnable) {
		itsShowAllRadioBtn.setEnabled(theIsEnable);
		itsShowDistinctChemicalFormulaRadioBtn.setEnabled(theIsEnable);
		itsShowDistinctMBYZRadioBtn.setEnabled(theIsEnable);
	}
	
	public JRadioButton getShowAllRadioBtn() {
		return itsShowAllRadioBtn;
	}
	
	/**
	 * Sets the profile that the radio-button reloads query.
	 */
	public void setProfileNo(int theProfileNo) {
		itsProfileNo = theProfileNo;
	}
	
	/**
	 * Changing this value changes which rows the renderer marks the next time they are painted,
	 * and which profiles the MS/MS matching accepts.
	 */
	public void setHighlightedMByZ(float theHighlightedMByZ) {
		itsHighlightedMByZ = theHighlightedMByZ;
	}
	
	public float getHighlightedMByZ() {
		return itsHighlightedMByZ;
	}
}
