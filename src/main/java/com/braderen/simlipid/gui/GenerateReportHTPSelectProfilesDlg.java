/*
 * Builds a dialog where the user ticks rows of a profile table, up to a limit, and picks the MS
 * and MS/MS columns, sort keys, score filters, report layout, file type and output folder for an
 * HTP report, then writes those choices into a GenerateHtpReportParameters object. The constructor
 * seeds a new parameter object, initializeComponents builds the table and controls from it, and
 * setLayout places them. Mouse clicks, space presses, the header check box and the range dialog's
 * background worker all update the shared selection map and counter. On OK, actions validates,
 * setValues copies the controls back, and callers read the results through the getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Swing dialog based on PAbstractDlg. itsOkBtn, itsCancelBtn, itsHelpBtn, itsBtnListener,
 * itsOption and itsHelpDialog are not declared here and come from that superclass. Button clicks
 * reach actions, which tells them apart by their action command text.
 */
public class GenerateReportHTPSelectProfilesDlg extends PAbstractDlg
{
	// Required classes and variables
	private TopFrame itsTopFrame;
	/**
	 * Ticked rows, keyed by the hidden profile number in model column 9, each mapped to the MS
	 * level parsed from column 3. The OK action checks its size to reject an empty selection. The
	 * separate counter below is what the limits are tested against.
	 */
	private Map itsSelectedProfileNoMSLevelMap = new TreeMap();
	/**
	 * Holds itsSearchedProfileInfoVector as rows of ten columns. Column 8 carries each row's
	 * Boolean tick and column 9 the Integer profile number, which the view hides.
	 */
	private PDefaultTableModel itsDefaultTableModel;
	/**
	 * Table over itsDefaultTableModel whose cell renderer and editor lookup are overridden in
	 * initializeComponents, so each cell is drawn according to its value's class.
	 */
	private JTable itsProfileTable;

	// GUI components
	private JButton itsSpecifyRangeButton;
	/**
	 * Browse button. Its label is also its action command, which actions matches, ignoring case,
	 * to run browseFile.
	 */
	private JButton itsFileChooserBttn;
	private JScrollPane itsProfileTableScrollPane;
	/**
	 * Shows the chosen output folder. It is disabled in initializeComponents, so the path changes
	 * only through browseFile.
	 */
	private JTextField itsFileChooserTextField;
	private JCheckBox itsMSMBYZCheckBox;
	private JCheckBox itsMSIntensityCheckBox;
	private JCheckBox itsMSChemicalCompCheckBox;
	private JCheckBox itsNoOfHitsCheckBox;
	private JCheckBox itsMSLipidAbbrCheckBox;
	private JCheckBox itsMSDeltaMassCheckBox;

	/**
	 * MS tab export check boxes. setMSLipidOptionsInitialValues seeds them from the parameter
	 * object, and setValues copies each back through its matching setter on OK.
	 */
	private JCheckBox itsMSRetentionTimeCheckBox;
	private JCheckBox itsMSLipidStructureCheckBox;
	private JCheckBox itsMSNoOfDoubleBondChkBox;
	private JCheckBox itsMSNoOfTripleBondChkBox;
	private JCheckBox itsMSKEGGIdChkBox;
	private JCheckBox itsMSMainClassChkBox;
	private JCheckBox itsMSNoOfCCDoubleBondChkBox;
	private JCheckBox itsMSLipidSubClassChkBox;
	private JCheckBox itsMSLipidCategoryCheckBox;
	private JCheckBox itsMSCarbonDoubleBondInFattyAcylChainChkBox;

	/**
	 * MS/MS tab export check boxes, seeded by setMSMSLipidOptionsInitialValues and written back by
	 * setValues. enableOrDisableMsmsExportOptions greys most of them out in the 'only lipid IDs'
	 * mode.
	 */
	private JCheckBox itsMSMSExperimentalMBYZCheckBox;
	private JCheckBox itsMSMSChemicalCompCheckBox;
	private JCheckBox itsMSMSLipidScoreCheckBox;
	private JCheckBox itsMSMSDeltaMassCheckBox;
	private JCheckBox itsMSMSIntensityCheckBox;
	private JCheckBox itsMSMSLipidStructureCheckBox;
	private JCheckBox itsMSMSNoOfHitsCheckBox;
	private JCheckBox itsMSMSMatchedIonsCheckBox;
	private JCheckBox itsMSMSRetentionTimeCheckBox;
	private JCheckBox itsMSMSAbbreviationCheckBox;
	private JCheckBox itsMSMSNoOfDoubleBondChkBox;
	private JCheckBox itsMSMSNoOfTripleBondChkBox;
	private JCheckBox itsMSMSKEGGIdChkBox;
	private JCheckBox itsMSMSMainClassChkBox;
	private JCheckBox itsMSMSNoOfCCDoubleBondChkBox;
	private JCheckBox itsMSMSLipidSubClassChkBox;
	private JCheckBox itsMSMSLipidCategoryCheckBox;
	private JCheckBox itsMSMSCarbonDoubleBondInFattyAcylChainChkBox;

	/**
	 * Created in the constructor and handed to the caller. The dialog reads its defaults while
	 * building the controls and overwrites its fields in setValues when OK succeeds.
	 */
	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;

	/**
	 * Tab 0 holds the MS options and tab 1 the MS/MS options. The OK validation selects these
	 * indexes to bring a failing field into view.
	 */
	private JTabbedPane itsTabbedPane = new JTabbedPane();

	/**
	 * Offers Excel and CSV. Its listener sets the lipid-structure boxes and which profile limit
	 * applies.
	 */
	private PComboBox itsFileExtensionComboBox;
	/**
	 * Select / Select All pair for the matched-lipid count. Select All stores -1 in setValues
	 * instead of the field's number.
	 */
	private JRadioButton itsMSSelectRadioButton;
	private JRadioButton itsMSSelectAllRadioButton;
	private IntegerField itsMatchedLipidsField;
	private IntegerField itsPredictedStructField;

	/**
	 * Working limit on ticked rows. It starts as the constructor argument, and the file type
	 * listener switches it between the total row count (Excel) and the server value (any other
	 * type).
	 */
	private int itsMaxProfileAllowedCount;	
	/**
	 * Running count of ticked rows, raised and lowered by every select path. The over-limit
	 * branches reset it to the limit, and the untick paths floor it at 0.
	 */
	private int itsNoOfSelectedProfilesCounter=0;
	/**
	 * Row count taken once in initializeComponents. It is the denominator of the count label, the
	 * upper bound of the range dialog's serial fields and the Excel limit.
	 */
	private int itsTotalNoOfProfiles;
	/**
	 * A value of 2 switches the name column header, the table panel title and the help file to
	 * their peak-list variants. Any other value uses the profile ones.
	 */
	private int itsReportType;
	/**
	 * The limit exactly as passed in, never reassigned. It lets the file type listener restore the
	 * limit, and the OK check tests against it whatever the working limit is.
	 */
	private int itsMaxProfileAllowedCountFromServer;

	/**
	 * Shows 'selected/total'. Every select path rewrites it after changing the counter.
	 */
	private JLabel itsProfilePerScanLabel;

	/**
	 * Row data passed in by the caller and handed to the table model as its data vector.
	 */
	private Vector itsSearchedProfileInfoVector;
	/**
	 * Set when a header select-all stops at the limit. It tells the header un-tick that the
	 * listener itself then causes not to clear the rows that were just ticked.
	 */
	private boolean itsIsErrorFlag=false;

	/**
	 * MS sort controls. The sort-by and then-by boxes are kept from naming the same key by the
	 * sort-by listener.
	 */
	private PComboBox itsMSSortByComboBox;
	private PComboBox itsMSThenByComboBox;
	private PComboBox itsMSOrderByComboBox;

	// MS/MS sort By combo boxes
	private PComboBox itsMSMSSortByComboBox;
	private PComboBox itsMSMSThenByComboBox;
	private PComboBox itsMSMSOrderByComboBox;

	/**
	 * Relative/absolute choice for matched ions. Enabled only while the matched-ion box is ticked,
	 * and stored as intensity type 1 or 2.
	 */
	private JRadioButton itsRelativeIntensityRadioButton;
	private JRadioButton itsAbsoluteIntensityRadioButton;
	private JCheckBox driftTimeMsOptionCheckBox;
	private JCheckBox driftTimeMsMSOptionCheckBox;
	/**
	 * Similarity-score box. It is created disabled, and enableOrDisableMsmsExportOptions skips it
	 * by its label text, so that method never changes its enabled state.
	 */
	private JCheckBox similarityScoreMsMSCheckBox;
	private JCheckBox matchedIonIntensitySumCheckBox;
	private JRadioButton matchedIonIntensityRelativeRadioButton;
	private JRadioButton matchedIonIntensityAbsoluteRadioButton;

	private JCheckBox msNameWithoutDbCheckBox;
	private JCheckBox msShortNameCheckBox;
	private JCheckBox msmsNameWithoutDbCheckBox;
	private JCheckBox msmsShortNameCheckBox;

	/**
	 * MS/MS report layout and lipid-option controls. They start null and are all created in
	 * initializeMSMSLipidOptions, which must run before setLayout uses them.
	 */
	private JLabel reportLayoutLbl = null;
	private JRadioButton allIdedLipidOfEachMsmsScanRbtn = null;
	private JRadioButton eachIdedLipidInIndividualRowRbtn = null;
	private JRadioButton msmsOnlyLipidIdsRbtn = null;
	private JRadioButton msmsDetailedReportRbtn = null;
	private JPanel msmsLipidOptionsPanel = null;
	private JButton msmsSelectAllbttn = null;
	private JButton msmsUnSelectAllbttn = null;
	private JCheckBox msmsMzTheoreticalCheckBox = null;
	private JCheckBox scoreCheckBox = null;
	/**
	 * Minimum-score filter field. It is enabled, filled and cleared by scoreCheckBox's listener
	 * and parsed in setValues only while that box is ticked.
	 */
	private DoubleField scoreTextField = null;
	/**
	 * Digit limit passed to both the score and the matched-RI DoubleField.
	 */
	private int DOUBLE_MAX_DIGITS_ALLOWED = 100;
	private JCheckBox msmsMatchedRiCheckBox = null;
	private DoubleField msmsMatchedRiField = null;
	/**
	 * Kept as fields, unlike the local labels of the MS sort panel, so that
	 * enableOrDisableMsmsExportOptions can grey them out with the MS/MS sort boxes.
	 */
	private JLabel msmsSortByLbl = null;
	private JLabel msmsThenByLbl = null;
	private JLabel msmsOrderLbl = null;


	/**
	 * Creates the dialog for selecting the profiles of the high throughput report.
	 */
	public GenerateReportHTPSelectProfilesDlg(TopFrame theTopFrame, Vector theSearchedProfileInfoVector, int theMaxProfileAllowedCount, int theReportType)
	{
		// The limit is stored in two fields so the file type listener can raise the working copy
		// and later restore the server value.
		super(theTopFrame, MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT_DLG_TITLE"));
		itsTopFrame= theTopFrame;
		itsMaxProfileAllowedCount=theMaxProfileAllowedCount;
		itsMaxProfileAllowedCountFromServer=theMaxProfileAllowedCount;
		itsSearchedProfileInfoVector=theSearchedProfileInfoVector;
		// A fresh parameter object is always created here. The setters that follow choose export
		// defaults that initializeComponents then reads into the check boxes, so they must stay
		// ahead of that call.
		itsGenerateReportHTPSearchResultsParam = new GenerateHtpReportParameters();
		
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsDriftTime(false);
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsCarbonAndDoubleBond(true);
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsMainClass(true);
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsCategory(true);
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsCategory(true);
		itsReportType=theReportType;
		// initializeComponents must run before setLayout, because setLayout places the fields it
		// creates. pack then sizes the dialog to the finished panels before resizing is turned
		// off.
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
		// Starts focus on the browse button and keeps its focus ring visible.
		itsFileChooserBttn.grabFocus();
		itsFileChooserBttn.setFocusPainted(true);
	}

	/**
	 * Controls calls the helper method for the display and placement of all the components
	 */
	public void initializeComponents()
	{
		super.initializeComponents();
		// Header order fixes the model column indexes used throughout: 0 serial, 1 name, 2 scan, 3
		// MS level, 4 parent ion m/z, 5 intensity, 6 retention time, 7 charge, 8 tick and 9
		// profile number.
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
		// Report type 2 titles the name column for peak lists; every other type titles it for
		// profiles.
		if(itsReportType==2){
			aHeaderVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		}
		else{
			aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));			
		}
		aHeaderVector.add(MenuBundle.getValue("SCAN_NAME"));
		aHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aHeaderVector.add(MenuBundle.getValue("PARENT_ION_MZ"));
		aHeaderVector.add(MenuBundle.getValue("INTENSITY"));
		aHeaderVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		// Two blank headers follow. Column 8 later gets a check box header renderer, and column 9
		// is removed from the view.
		aHeaderVector.add("");
		aHeaderVector.add("");

		itsDefaultTableModel = new PDefaultTableModel();
		// Installs the caller's row vector as the table data with the ten headers above.
		itsDefaultTableModel.setDataVector(itsSearchedProfileInfoVector,aHeaderVector);
		itsProfileTable = new JTable(itsDefaultTableModel)
		{
			// Override getCellRenderer method, so that custom renderer is returned for each cell of the table
			public TableCellRenderer getCellRenderer(int row, int column)
			{
		           // A renderer set on the column wins. Otherwise, for Object-typed columns the
		           // cell's own value class picks the default renderer, so a Boolean in column 8
		           // draws as a check box while strings go to ProfileTableCellRenderer. A null
		           // cell keeps Object.class.
		           TableColumn tableColumn = getColumnModel().getColumn(column);
		           TableCellRenderer renderer = tableColumn.getCellRenderer();
		           if (renderer == null)
		           {
		               Class aColumnClass = getColumnClass(column);
		               if (aColumnClass.equals(Object.class))
		               {
		                   Object cellValue = getValueAt(row, column);
		                   if (cellValue != null)
		                   {
		            	   	aColumnClass = getValueAt(row, column).getClass();
		                   }
		               }
		               renderer = getDefaultRenderer(aColumnClass);
		           }
		           
		           return renderer;
		       }
		       
			// Override getCellEditor method, so that custom editor is returned for each cell of the table
		       public TableCellEditor getCellEditor(int row, int column)
		       {
		    	    // Resolves the class the same way as the renderer, but the method returns the
		    	    // table's default editor for that class. A Boolean cell therefore edits as a
		    	    // check box.
		    	    TableColumn tableColumn = getColumnModel().getColumn(column);
		           TableCellEditor editor = tableColumn.getCellEditor();

		           Class aColumnClass = getColumnClass(column);
	               if (aColumnClass.equals(Object.class))
	               {
	                   Object cellValue = getValueAt(row, column);
	                   if (cellValue != null)
	                   {
	            	   	aColumnClass = getValueAt(row, column).getClass();
	                   }
	               }
	               editor =  getDefaultEditor(aColumnClass);
		       
		   	   return editor;
		       }    
		};

		// Registered for Object.class, so it paints the text cells. Boolean cells resolve to
		// Boolean.class above and keep the stock check box renderer.
		itsProfileTable.setDefaultRenderer(Object.class, new ProfileTableCellRenderer());

		// Disable reordering of the columns
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		// Single selection makes getSelectedRow in the mouse and key listeners refer to the one
		// row just clicked or keyed.
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsDefaultTableModel.setColumnIdentifiers(aHeaderVector);  
		
		// Passes column 8, the tick column, as the model's editing column.
		int [] aEditingCols = {8};	        
		itsDefaultTableModel.setEditingColumns(aEditingCols);
		
		// Remove the column having profile numbers as the information is not to be displayed to user
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(9));
		
		// Column 8's header gets a CheckBoxHeader wired to HeaderCheckBoxItemListener, which ticks
		// or clears all rows.
		TableColumn aColumn = itsProfileTable.getColumnModel ().getColumn (8);

		CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader( new HeaderCheckBoxItemListener() );
		aColumn.setHeaderRenderer(aCheckBoxHeader);
		// Preferred widths for the visible columns. Columns 5 and 6 keep the table default.
		itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(29);
		itsProfileTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(94);
		itsProfileTable.getColumnModel().getColumn(3).setPreferredWidth(44);
		itsProfileTable.getColumnModel().getColumn(4).setPreferredWidth(90);
		itsProfileTable.getColumnModel().getColumn(7).setPreferredWidth(64);
		// Equal preferred, minimum and maximum widths pin the tick column at 19 pixels so it
		// cannot be resized.
		itsProfileTable.getColumnModel().getColumn(8).setPreferredWidth(19);
		itsProfileTable.getColumnModel().getColumn(8).setMaxWidth(19);
		itsProfileTable.getColumnModel().getColumn(8).setMinWidth(19);

		itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
            public void mouseMoved(MouseEvent theMouseEvent)
            {
              // The tick column has an empty header, so it gets the SELECT text as its tooltip.
              // Every other column shows its own header name, which can be cut off in a narrow
              // column.
              if(itsProfileTable.columnAtPoint(theMouseEvent.getPoint())==8)
                  itsProfileTable.getTableHeader().setToolTipText(MenuBundle.getValue("SELECT"));
              else
              {
            	  int columnIndex = itsProfileTable.getTableHeader().columnAtPoint( new Point(theMouseEvent.getX(),theMouseEvent.getY()));
        		  String aToolTip =itsProfileTable.getColumnName(columnIndex);
        		  itsProfileTable.getTableHeader().setToolTipText(aToolTip);
              }
            }
         }); 

		// Create a scroll pane in which the table should be displayed
		itsProfileTableScrollPane = new JScrollPane(itsProfileTable);        
		// The scroll pane is fixed at 675 by 98 pixels in all three sizes, so the table area does
		// not grow with the row count and scrolls instead.
		itsProfileTableScrollPane.setMaximumSize(new Dimension(675, 98));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(675, 98));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(675, 98));
        
		itsProfileTable.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent theMouseEvent)
            {  
            	// Acts only when the release falls in the tick column. The row comes from the
            	// selection, which single-selection mode limits to one.
            	if(itsProfileTable.getSelectedColumn()==8)
            	{
            	      int aSelectedRowNumber=itsProfileTable.getSelectedRow();
            	      // Model column 9 holds the Integer profile number that keys the selection
            	      // map.
            	      int aProfileNo = (Integer) itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 9); // Profile Number
	            	  // The tick is read as it stands at release, so true means the row has just
	            	  // been ticked and false that it has just been cleared.
	            	  if((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,8))                   
	                    {       
	            		  	// Under the limit, the row is counted and stored with its MS level,
	            		  	// taken by parsing column 3's text. At the limit the tick is undone in
	            		  	// the model. Example: with a limit of 5 and 5 ticked, a sixth click
	            		  	// shows the message and resets that row to false.
	            		  	if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount)
	                    	{
		            		 	 itsNoOfSelectedProfilesCounter++;
		                 		itsSelectedProfileNoMSLevelMap.put(aProfileNo, Integer.parseInt(itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 3)+""));
	                    	}
	            		  	else
	            		  	{
			       	 			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	            		      	itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber, 8);
	            		      itsNoOfSelectedProfilesCounter =itsMaxProfileAllowedCount;
	            		  	}
	                     }
	                    else
	                    {
	                    	 // Unticking removes the profile key and decrements the count. The
	                    	 // floor keeps the counter from going below 0.
	                    	 itsSelectedProfileNoMSLevelMap.remove(aProfileNo);
	                 		itsNoOfSelectedProfilesCounter= itsNoOfSelectedProfilesCounter-1;
	                 		if(itsNoOfSelectedProfilesCounter<0)
	                 			itsNoOfSelectedProfilesCounter=0;
	                    }
	            	  // Refreshes the label. Example: 3 ticked of 40 rows shows the
	            	  // PROFILES_PER_SCAN_LABEL text followed by ': 3/40'.
	            	  itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
	            	  repaint();
            	}
            }
        });
        
		itsProfileTable.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent theKeyEvent)
            { 
                // Handles space in the tick column. Here the value is read before the tick
                // changes, so false means the row is about to be ticked, which is why this test is
                // negated, unlike the mouse handler's.
                if((theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)&&(itsProfileTable.getSelectedColumn()==8))
                {
            	      int aSelectedRowNumber=itsProfileTable.getSelectedRow();
            	      int aProfileNo = (Integer) itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 9); // Profile Number
            	      if(!(Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,8))
                    {       
                		  	if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount)
                        	{
	                 		itsSelectedProfileNoMSLevelMap.put(aProfileNo, Integer.parseInt(itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 3)+""));
	                 		itsNoOfSelectedProfilesCounter++;
                        	}
                		  	else
                		  	{
                		  		 // At the limit the tick is forced to false and the key event is
                		  		 // consumed so the table does not go on to tick the row.
                		  		 JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        		      		 itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber, 8);
        		      		 theKeyEvent.consume();
        		      		itsNoOfSelectedProfilesCounter =itsMaxProfileAllowedCount;
        		  	}
                }
	            else
	            {
	            	itsSelectedProfileNoMSLevelMap.remove(aProfileNo);
	            	itsNoOfSelectedProfilesCounter= itsNoOfSelectedProfilesCounter-1;
	            	if(itsNoOfSelectedProfilesCounter<0)
	            		itsNoOfSelectedProfilesCounter=0;
	            }
                 }
                // Runs on every key press, not only space, so the label is rewritten even when
                // nothing changed.
                itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
                repaint();
            }
        }); 

		// Create Specify Range button
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_P);
		// The action command is the button label, which actions compares to open the range dialog.
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		
		// The total is counted once here. Both the label below and the range dialog's
		// serial-number bounds need it, so it must be set before either is built.
		itsTotalNoOfProfiles = itsProfileTable.getRowCount();
		itsProfilePerScanLabel = new JLabel(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
        
		try
		{
			// Both integer fields are built from the parameter object's default, minimum and
			// maximum values. If construction throws, the stack trace is printed and the fields
			// stay unset.
			itsMatchedLipidsField = new IntegerField(itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal(),itsGenerateReportHTPSearchResultsParam.getMatchedLipidsMinVal(),itsGenerateReportHTPSearchResultsParam.getMatchedLipidsMaxVal(),itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal());
			itsMatchedLipidsField.setPreferredSize(new Dimension(45, 20));
			itsPredictedStructField = new IntegerField(itsGenerateReportHTPSearchResultsParam.getPredictedStructureDefaultVal(),itsGenerateReportHTPSearchResultsParam.getPredictedStructureMinVal(),itsGenerateReportHTPSearchResultsParam.getPredictedStructureMaxVal(),itsGenerateReportHTPSearchResultsParam.getPredictedStructureDefaultVal());
			itsPredictedStructField.setPreferredSize(new Dimension(80, 20));
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}

		// Create radio button for Select option (for selecting Matched Lipids)
		itsMSSelectRadioButton = new JRadioButton(MenuBundle.getValue("SELECT"));
		// Choosing Select enables the count field and moves focus into it for typing.
		itsMSSelectRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsMatchedLipidsField.setEnabled(true);
				itsMatchedLipidsField.grabFocus();
			}			
		});

		// Create radio button for Select All option (for selecting All Matched Lipids)
		itsMSSelectAllRadioButton = new JRadioButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsMSSelectAllRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent) 
			{
				// Choosing Select All disables the count field. If the field is empty or below the
				// minimum, it is refilled with the default, so the text is valid if Select is
				// picked again.
				itsMatchedLipidsField.setEnabled(false);
				try {
					if(itsMatchedLipidsField.getText().trim().equals("") || Integer.parseInt(itsMatchedLipidsField.getText().trim()) < itsGenerateReportHTPSearchResultsParam.getMatchedLipidsMinVal())
					{
						itsMatchedLipidsField.setValue(itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal());
					}
					
				} catch (TKOutOfRangeException theEx) {
					theEx.printStackTrace();
				}
			}
		});

		// Create buttongroup for selecting radio buttons 
		ButtonGroup aMSSelectButtonGroup = new ButtonGroup();
		aMSSelectButtonGroup.add(itsMSSelectRadioButton);
		aMSSelectButtonGroup.add(itsMSSelectAllRadioButton);

		itsMSSelectAllRadioButton.setMnemonic(KeyEvent.VK_E);
		itsMSSelectRadioButton.setMnemonic(KeyEvent.VK_L);

		// When the stored value is -1, Select All is chosen and the disabled field shows the
		// default. Any other value selects Select and shows that number.
		if(itsGenerateReportHTPSearchResultsParam.getMatchedLipidsValue() == -1) // No matched lipids value set
		{
			itsMSSelectAllRadioButton.setSelected(true);
			itsMatchedLipidsField.setText(""+itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal());
			itsMatchedLipidsField.setEnabled(false);
		}
		else
		{
			itsMSSelectRadioButton.setSelected(true);
			itsMatchedLipidsField.setText(""+itsGenerateReportHTPSearchResultsParam.getMatchedLipidsValue());
		}
		
		// The predicted-structure field uses the same -1 convention but has no radio, so it only
		// falls back to the default text.
		if(itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue() == -1) // No predicted structure value set
			itsPredictedStructField.setText(""+itsGenerateReportHTPSearchResultsParam.getPredictedStructureDefaultVal());
		else
			itsPredictedStructField.setText(""+itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue());

		// These four calls must run in this order. Each create method builds the boxes that the
		// matching initial-values method then ticks from the parameter object.
		initializeMSLipidOptions();
		setMSLipidOptionsInitialValues();
		initializeMSMSLipidOptions();
		setMSMSLipidOptionsInitialValues();

		itsFileChooserTextField = new JTextField();
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		// Disabled so the path is changed only through browseFile. The black disabled-text colour
		// keeps the path readable.
		itsFileChooserTextField.disable();        
		itsFileChooserTextField.setPreferredSize(new Dimension(245, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(245, 20));
		
		// An empty stored path falls back to the frame's output folder.
		if(itsGenerateReportHTPSearchResultsParam.getFilePath().equals(""))
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder());
		else
			itsFileChooserTextField.setText(itsGenerateReportHTPSearchResultsParam.getFilePath());

		itsFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		// Not default-capable, so pressing Enter in the dialog does not trigger a browse.
		itsFileChooserBttn.setDefaultCapable(false);

		// Create file extension combo box
		String[] aFileExtensionArray = new String[2];
		aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		itsFileExtensionComboBox.addItemListener(new ItemListener()
		{
			// Fires for both the deselect and the select of a change, but reads the current
			// selection each time, so both runs set the same state. Excel lifts the working limit
			// to the total row count; any other choice disables the structure boxes and restores
			// the server limit. Both branches untick the structure boxes.
			public void itemStateChanged(ItemEvent theItemEvent)
			{
				if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL")) || 
						itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
				{
					itsMSLipidStructureCheckBox.setSelected(false);
					itsMSLipidStructureCheckBox.setEnabled(true);
					itsMSMSLipidStructureCheckBox.setSelected(false);
					itsMSMSLipidStructureCheckBox.setEnabled(true);
					itsMaxProfileAllowedCount=itsTotalNoOfProfiles;
				}
				else
				{
					itsMSLipidStructureCheckBox.setSelected(false);
					itsMSLipidStructureCheckBox.setEnabled(false);
					itsMSMSLipidStructureCheckBox.setSelected(false);
					itsMSMSLipidStructureCheckBox.setEnabled(false);
					itsMaxProfileAllowedCount=itsMaxProfileAllowedCountFromServer;
				}
			}			
		});

		// Create MS sortby combo box
		Object[] aMSSortingOptionsArray = { MenuBundle.getValue("DELTA_MASS"), MenuBundle.getValue("INTENSITY"), MenuBundle.getValue("M_BY_Z"), 
				MenuBundle.getValue("RETENTION_TIME"),MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")};
		
		// Then-by keys are the sort keys with SELECT_ANY at index 0. The array is final so the
		// listener can rebuild the box from it.
		final Object[] aMSThenBySortingOptionsArray = { MenuBundle.getValue("SELECT_ANY"), MenuBundle.getValue("DELTA_MASS"), MenuBundle.getValue("INTENSITY"), 
				MenuBundle.getValue("M_BY_Z"), MenuBundle.getValue("RETENTION_TIME"),MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")};

		// Create order combo box
		Object[] aOrderByOptionsArray = { MenuBundle.getValue("ASCENDING_LBL"), MenuBundle.getValue("DESCENDING_LBL") };

		itsMSSortByComboBox= new PComboBox(aMSSortingOptionsArray);
		// The initial index is set before the listener is added, because the listener uses
		// itsMSThenByComboBox, which is only created further down.
		itsMSSortByComboBox.setSelectedIndex(2);
		itsMSSortByComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent) 
			{
				// Rebuilds the then-by list without the new sort-by item, so the two boxes do not
				// name the same key. The previous then-by pick is kept unless it equals the new
				// sort key, in which case it falls back to index 0. Example: sort M_BY_Z then
				// INTENSITY, and switching the sort to INTENSITY resets then-by to SELECT_ANY.
				String aPreviousThenBySelection = (String) itsMSThenByComboBox.getSelectedItem();

				itsMSThenByComboBox.removeAllItems();
				for(int i=0; i < aMSThenBySortingOptionsArray.length; i++)
					itsMSThenByComboBox.insertItemAt(aMSThenBySortingOptionsArray[i],i);
				itsMSThenByComboBox.removeItem(itsMSSortByComboBox.getSelectedItem());

				if(aPreviousThenBySelection.equals((String) itsMSSortByComboBox.getSelectedItem()))
					itsMSThenByComboBox.setSelectedIndex(0);
				else
					itsMSThenByComboBox.setSelectedItem(aPreviousThenBySelection);
			}
		});

		itsMSThenByComboBox= new PComboBox(aMSThenBySortingOptionsArray);
		// Index 3 of the then-by list is M_BY_Z, the initial sort-by pick, so it is removed to
		// match what the listener would produce.
		itsMSThenByComboBox.removeItemAt(3);
		// Gives then-by the sort box's width so the three sort cells line up.
		itsMSThenByComboBox.setPreferredSize(itsMSSortByComboBox.getPreferredSize());

		itsMSOrderByComboBox= new PComboBox(aOrderByOptionsArray);

		// MS/MS sortby combo box
		Object[] aMSMSSortingOptionsArray = { MenuBundle.getValue("INTENSITY"), MenuBundle.getValue("M_BY_Z"), MenuBundle.getValue("RETENTION_TIME"),MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")};
		final Object[] aMSMSThenBySortingOptionsArray = { MenuBundle.getValue("SELECT_ANY"), MenuBundle.getValue("INTENSITY"), MenuBundle.getValue("M_BY_Z"),
				MenuBundle.getValue("RETENTION_TIME"),MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")};
	
		itsMSMSSortByComboBox = new PComboBox(aMSMSSortingOptionsArray);
		// Index 1 here is M_BY_Z. As with MS, the listener is added only after this line.
		itsMSMSSortByComboBox.setSelectedIndex(1);
		itsMSMSSortByComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent) 
			{
				String aPreviousThenBySelection = (String) itsMSMSThenByComboBox.getSelectedItem();

				itsMSMSThenByComboBox.removeAllItems();
				for(int i=0; i < aMSMSThenBySortingOptionsArray.length; i++)
					itsMSMSThenByComboBox.insertItemAt(aMSMSThenBySortingOptionsArray[i],i);
				itsMSMSThenByComboBox.removeItem(itsMSMSSortByComboBox.getSelectedItem());

				if(aPreviousThenBySelection.equals((String) itsMSMSSortByComboBox.getSelectedItem()))
					itsMSMSThenByComboBox.setSelectedIndex(0);
				else
					itsMSMSThenByComboBox.setSelectedItem(aPreviousThenBySelection);
			}
		});

		itsMSMSThenByComboBox = new PComboBox(aMSMSThenBySortingOptionsArray);
		// Index 2 of the MS/MS then-by list is M_BY_Z, the initial sort-by pick, so it is removed
		// to keep the two boxes distinct from the start.
		itsMSMSThenByComboBox.removeItemAt(2);
		itsMSMSThenByComboBox.setPreferredSize(itsMSMSSortByComboBox.getPreferredSize());

		itsMSMSOrderByComboBox = new PComboBox(aOrderByOptionsArray);
	}

	private void initializeMSLipidOptions()
	{
		// Creates the MS tab boxes with MenuBundle labels and keyboard mnemonics. Their ticks are
		// set later by setMSLipidOptionsInitialValues.
		itsMSMBYZCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z"));
		itsMSMBYZCheckBox.setMnemonic(KeyEvent.VK_Z);

		itsMSChemicalCompCheckBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		itsMSChemicalCompCheckBox.setMnemonic(KeyEvent.VK_O);

		itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
		itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);

		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
		itsNoOfHitsCheckBox.setMnemonic(KeyEvent.VK_T);

		itsMSLipidAbbrCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));
		itsMSLipidAbbrCheckBox.setMnemonic(KeyEvent.VK_V);

		itsMSDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
		itsMSDeltaMassCheckBox.setMnemonic(KeyEvent.VK_D);

		itsMSLipidStructureCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		itsMSLipidStructureCheckBox.setMnemonic(KeyEvent.VK_C);

		itsMSRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
		itsMSRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_N);

		itsMSNoOfDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		itsMSNoOfDoubleBondChkBox.setMnemonic(KeyEvent.VK_B);

		itsMSNoOfTripleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		itsMSNoOfTripleBondChkBox.setMnemonic(KeyEvent.VK_R);
		
		itsMSKEGGIdChkBox= new JCheckBox(MenuBundle.getValue("KEGGID"));
		itsMSKEGGIdChkBox.setMnemonic(KeyEvent.VK_K);

		itsMSNoOfCCDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		
		itsMSMainClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		itsMSMainClassChkBox.setMnemonic(KeyEvent.VK_M);
		
		itsMSLipidSubClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		itsMSLipidSubClassChkBox.setMnemonic(KeyEvent.VK_U);
		
		itsMSLipidCategoryCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
		itsMSLipidCategoryCheckBox.setMnemonic(KeyEvent.VK_G);
		
		itsMSCarbonDoubleBondInFattyAcylChainChkBox = new JCheckBox(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		itsMSCarbonDoubleBondInFattyAcylChainChkBox.setMnemonic(KeyEvent.VK_F);
		
		// Reuses the drift-time label that also names a sort key in the MS sort boxes.
		driftTimeMsOptionCheckBox = new JCheckBox(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));

		msNameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
		msShortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
	}

	private void initializeMSMSLipidOptions()
	{
		// Creates the MS/MS tab boxes and radio groups, plus the listeners that tie sub-options to
		// their parent check box.
		itsMSMSExperimentalMBYZCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z"));
		itsMSMSExperimentalMBYZCheckBox.setMnemonic(KeyEvent.VK_Z);

		itsMSMSDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
		itsMSMSDeltaMassCheckBox.setMnemonic(KeyEvent.VK_D);

		itsMSMSChemicalCompCheckBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		itsMSMSChemicalCompCheckBox.setMnemonic(KeyEvent.VK_L);

		itsMSMSLipidScoreCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_SCORE_LABEL"));
		itsMSMSLipidScoreCheckBox.setMnemonic(KeyEvent.VK_O);

		itsMSMSLipidStructureCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		itsMSMSLipidStructureCheckBox.setMnemonic(KeyEvent.VK_C);

		itsMSMSRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
		itsMSMSRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_N);

		itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
		itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);

		itsMSMSNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
		itsMSMSNoOfHitsCheckBox.setMnemonic(KeyEvent.VK_T);

		itsMSMSAbbreviationCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));
		itsMSMSAbbreviationCheckBox.setMnemonic(KeyEvent.VK_V);

		itsMSMSMatchedIonsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS")+":");
		itsMSMSMatchedIonsCheckBox.setMnemonic(KeyEvent.VK_H);
		// This listener refers to the relative/absolute radios, which are created further down.
		// That works only because the listener runs later, after this method has created them.
		itsMSMSMatchedIonsCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent theEvent)
			{
				if (theEvent.getStateChange() == ItemEvent.SELECTED) 
				{
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);
				}
				else
				{
					itsRelativeIntensityRadioButton.setEnabled(false);
					itsAbsoluteIntensityRadioButton.setEnabled(false);
				}
			}
		});
		
		matchedIonIntensitySumCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+":");
		// Ties the sum's relative/absolute radios, created just below, to this box's tick in the
		// same way.
		matchedIonIntensitySumCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent theEvent)
			{
				if (theEvent.getStateChange() == ItemEvent.SELECTED) 
				{
					matchedIonIntensityRelativeRadioButton.setEnabled(true);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(true);
				}
				else
				{
					matchedIonIntensityRelativeRadioButton.setEnabled(false);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(false);
				}
			}
		});

		matchedIonIntensityRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		matchedIonIntensityAbsoluteRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		// A separate group from the matched-ion radios, so the two relative/absolute choices are
		// independent.
		ButtonGroup buttonGroupForIntensityL = new ButtonGroup();
		buttonGroupForIntensityL.add(matchedIonIntensityRelativeRadioButton);
		buttonGroupForIntensityL.add(matchedIonIntensityAbsoluteRadioButton);

		itsMSMSNoOfDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		itsMSMSNoOfTripleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		itsMSMSNoOfTripleBondChkBox.setMnemonic(KeyEvent.VK_R);
		
		itsMSMSKEGGIdChkBox = new JCheckBox(MenuBundle.getValue("KEGGID"));
		itsMSMSKEGGIdChkBox.setMnemonic(KeyEvent.VK_K);
		
		itsMSMSNoOfCCDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		
		itsMSMSMainClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		itsMSMSMainClassChkBox.setMnemonic(KeyEvent.VK_M);
		
		itsMSMSLipidSubClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		itsMSMSLipidSubClassChkBox.setMnemonic(KeyEvent.VK_U);
		
		itsMSMSLipidCategoryCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
		itsMSMSLipidCategoryCheckBox.setMnemonic(KeyEvent.VK_G);
		
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox= new JCheckBox(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setMnemonic(KeyEvent.VK_F);
		
		driftTimeMsMSOptionCheckBox = new JCheckBox(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
		similarityScoreMsMSCheckBox = new JCheckBox(MenuBundle.getValue("SIMILARITY_SCORE"));
		// Starts disabled. No code in this dialog enables it, and setValues still writes its tick.
		similarityScoreMsMSCheckBox.setEnabled(false);
		
		itsRelativeIntensityRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeIntensityRadioButton.setMnemonic(KeyEvent.VK_V);
		itsAbsoluteIntensityRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		itsAbsoluteIntensityRadioButton.setMnemonic(KeyEvent.VK_B);
		// Groups the matched-ion relative/absolute radios, whose selection setValues stores as
		// intensity type 1 or 2.
		ButtonGroup aButtonGroupForIntensity = new ButtonGroup();
		aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
		aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);

		msmsNameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
		msmsShortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));

		msmsMzTheoreticalCheckBox = new JCheckBox(MenuBundle.getValue("MZ_THEORITICAL_LBL"));

		reportLayoutLbl = new JLabel(MenuBundle.getValue("REPORT_LAYOUT_LBL")+":");
		allIdedLipidOfEachMsmsScanRbtn = new JRadioButton(MenuBundle.getValue("ALL_IDED_LIPIDS_OF_EACH_MSMS_LBL"));
		eachIdedLipidInIndividualRowRbtn = new JRadioButton(MenuBundle.getValue("EACH_IDED_LIPID_IN_INDIVIDUAL_ROW_LBL"));
		// Layout radios are grouped so exactly one of 'all per MS/MS scan' or 'one lipid per row'
		// is stored.
		ButtonGroup reportLayoutButtonGroupL = new ButtonGroup();
		reportLayoutButtonGroupL.add(allIdedLipidOfEachMsmsScanRbtn);
		reportLayoutButtonGroupL.add(eachIdedLipidInIndividualRowRbtn);

		msmsOnlyLipidIdsRbtn = new JRadioButton(MenuBundle.getValue("ONLY_LIPID_IDS_LBL"));
		msmsDetailedReportRbtn = new JRadioButton(MenuBundle.getValue("DETAILED_REPORT_LBL"));
		ButtonGroup lipidOptionButtonGroupL = new ButtonGroup();
		lipidOptionButtonGroupL.add(msmsOnlyLipidIdsRbtn);
		lipidOptionButtonGroupL.add(msmsDetailedReportRbtn);
		// 'Only lipid IDs' greys out the detailed MS/MS options, and 'Detailed report' restores
		// them, both through enableOrDisableMsmsExportOptions.
		msmsOnlyLipidIdsRbtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				enableOrDisableMsmsExportOptions(false);
			}			
		});

		msmsDetailedReportRbtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				enableOrDisableMsmsExportOptions(true);
			}			
		});

		try
		{
			// Score and matched-RI fields are built from the parameter object's current, minimum,
			// maximum and default values with the shared digit limit. A range error is printed.
			scoreTextField = new DoubleField(itsGenerateReportHTPSearchResultsParam.getMsmsScoreValue(),itsGenerateReportHTPSearchResultsParam.getMsmsScoreMinValue(),itsGenerateReportHTPSearchResultsParam.getMsmsScoreMaxValue(),itsGenerateReportHTPSearchResultsParam.getMsmsScoreDefaultValue(),DOUBLE_MAX_DIGITS_ALLOWED);
			msmsMatchedRiField = new DoubleField(itsGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue(),itsGenerateReportHTPSearchResultsParam.getMatchedRiMinValue(),itsGenerateReportHTPSearchResultsParam.getMatchedRiMaxValue(),itsGenerateReportHTPSearchResultsParam.getMatchedRiDefaultValue(),DOUBLE_MAX_DIGITS_ALLOWED);
		}
		catch(TKOutOfRangeException exception)
		{
			exception.printStackTrace();
		}
		// Both filter fields start disabled. Their check boxes enable them.
		scoreTextField.setPreferredSize(new Dimension(80, 20));
		scoreTextField.setEnabled(false);
		msmsMatchedRiField.setPreferredSize(new Dimension(80, 20));
		msmsMatchedRiField.setEnabled(false);

		scoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE")+">=");
		scoreCheckBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent theItemEvent) 
			{
				// Ticking enables the field, fills in the default score and focuses it. Unticking
				// disables and empties it, and setValues parses the field only while the box is
				// ticked.
				if (((JCheckBox) theItemEvent.getSource()).isSelected())
				{
					scoreTextField.setEnabled(true);
					scoreTextField.setText(itsGenerateReportHTPSearchResultsParam.getMsmsScoreDefaultValue()+"");
					scoreTextField.grabFocus();
				}
				else
				{
					scoreTextField.setEnabled(false);
					scoreTextField.setText("");
				}
			}    	
		});

		msmsMatchedRiCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_RI")+">=");
		msmsMatchedRiCheckBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent theItemEvent) 
			{
				// Same pattern as the score box, with the matched-RI default.
				if (((JCheckBox) theItemEvent.getSource()).isSelected())
				{
					msmsMatchedRiField.setEnabled(true);
					msmsMatchedRiField.setText(itsGenerateReportHTPSearchResultsParam.getMatchedRiDefaultValue()+"");
					msmsMatchedRiField.grabFocus();
				}
				else
				{
					msmsMatchedRiField.setEnabled(false);
					msmsMatchedRiField.setText("");
				}
			}    	
		});

		// Stored in fields so enableOrDisableMsmsExportOptions can disable them with the MS/MS
		// sort boxes.
		msmsSortByLbl = new JLabel(MenuBundle.getValue("SORT_BY"));
		msmsThenByLbl = new JLabel(MenuBundle.getValue("THEN_BY"));
		msmsOrderLbl = new JLabel(MenuBundle.getValue("ORDER"));
	}

	private void setMSLipidOptionsInitialValues()
	{
		// Copies each MS export flag from the parameter object to its box.
		itsMSMBYZCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsMz());
		itsMSIntensityCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity());
		itsNoOfHitsCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits());

		// The chemical composition box is paired with the IonType flag here and again in
		// setValues.
		itsMSChemicalCompCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIonType());
		itsMSDeltaMassCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass());
		itsMSLipidAbbrCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation());

		msNameWithoutDbCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb());
		msShortNameCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsMsShortName());

		// Lipid structure always starts unticked, whatever the parameter object holds.
		itsMSLipidStructureCheckBox.setSelected(false);

		itsMSRetentionTimeCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime());
		itsMSLipidCategoryCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsCategory());
		itsMSLipidSubClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass());
		itsMSNoOfDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond());
		itsMSNoOfTripleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond());
		itsMSNoOfCCDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond());
		itsMSKEGGIdChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId());
		itsMSMainClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass());
		itsMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond());
		driftTimeMsOptionCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime());
	}

	private void setMSMSLipidOptionsInitialValues()
	{
		// Mirrors the parameter object onto the MS/MS controls.
		itsMSMSExperimentalMBYZCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz());
		itsMSMSDeltaMassCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass());
		itsMSMSChemicalCompCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition());
		itsMSMSLipidScoreCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore());
		
		itsMSMSLipidStructureCheckBox.setSelected(false);
		
		itsMSMSRetentionTimeCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime());
		itsMSMSIntensityCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity());
		itsMSMSNoOfHitsCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits());
		itsMSMSAbbreviationCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation());

		msmsNameWithoutDbCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb());
		msmsShortNameCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsMsMsShortName());

		msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz());
		itsMSMSMatchedIonsCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons());
		// The relative/absolute radios follow the matched-ion box: they are enabled only when it
		// is ticked, and then intensity type 1 selects relative and any other value absolute. When
		// the box is clear, this method selects neither.
		if(itsMSMSMatchedIonsCheckBox.isSelected()) // Enable the "Intensity" option
		{
			itsRelativeIntensityRadioButton.setEnabled(true);
			itsAbsoluteIntensityRadioButton.setEnabled(true);

			if(itsGenerateReportHTPSearchResultsParam.getIntensityType() == 1)
				itsRelativeIntensityRadioButton.setSelected(true);
			else
				itsAbsoluteIntensityRadioButton.setSelected(true);
		}
		else // To disable the "Intensity" option
		{
			itsRelativeIntensityRadioButton.setEnabled(false);
			itsAbsoluteIntensityRadioButton.setEnabled(false);
		}

		itsMSMSLipidCategoryCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory());
		itsMSMSLipidSubClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass());
		// Some boxes ignore the parameter object: double bond count and similarity score start
		// unticked, while main class and carbon/double bond start ticked.
		itsMSMSNoOfDoubleBondChkBox.setSelected(false);
		itsMSMSNoOfTripleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond());
		itsMSMSNoOfCCDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond());
		itsMSMSKEGGIdChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId());
		itsMSMSMainClassChkBox.setSelected(true);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(true);
		driftTimeMsMSOptionCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime());
		similarityScoreMsMSCheckBox.setSelected(false);

		matchedIonIntensitySumCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported());
		
		// Same rule for the intensity-sum radios, using the matched-ion intensity type: 1 is
		// relative, anything else absolute.
		if(matchedIonIntensitySumCheckBox.isSelected())// Enable the "Intensity" option
		{
			matchedIonIntensityRelativeRadioButton.setEnabled(true);
			matchedIonIntensityAbsoluteRadioButton.setEnabled(true);

			if(itsGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType() == 1)
				matchedIonIntensityRelativeRadioButton.setSelected(true);
			else
				matchedIonIntensityAbsoluteRadioButton.setSelected(true);
		}
		else // To disable the "Intensity" option
		{
			matchedIonIntensityRelativeRadioButton.setEnabled(false);
			matchedIonIntensityAbsoluteRadioButton.setEnabled(false);
		}

		// Layout type 1 picks all IDed lipids per MS/MS scan, and any other value one lipid per
		// row. setValues writes back 1 or 2.
		if(itsGenerateReportHTPSearchResultsParam.getMsmsReportLayoutType() == 1)
		{
			allIdedLipidOfEachMsmsScanRbtn.setSelected(true);
		}
		else
		{
			eachIdedLipidInIndividualRowRbtn.setSelected(true);
		}
		// Lipid option 1 picks only lipid IDs, and any other value the detailed report. setValues
		// writes back 1 or 2.
		if(itsGenerateReportHTPSearchResultsParam.getMsmsLipidOption() == 1)
		{
			msmsOnlyLipidIdsRbtn.setSelected(true);
		}
		else
		{
			msmsDetailedReportRbtn.setSelected(true);
		}
	}

	/*
	 * Creates the button panel which displays OK button, Cancel button, Help button.
	 */
	private JPanel createButtonPanel()
	{
		// OK, Cancel and Help are the inherited buttons. Nesting the right-aligned flow panel in
		// the EAST of a border panel keeps them at the right edge.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);

		return aBtnPanel;
	}

	/*
	 *  Activated when "Browse" button is clicked.
	 */
	private void browseFile()
	{
		// The chooser opens at the current path, or at the working directory when the field is
		// empty.
		String aPath = "";

		if(itsFileChooserTextField.getText().equals(""))
			aPath = System.getProperty("user.dir");
		else
			aPath =itsFileChooserTextField.getText();

		PFileChooser aNewFileChooser = new PFileChooser(new File(aPath));
		aNewFileChooser.setHomeButtonIcon("images/SLFolder.gif");
		itsTopFrame.getApp();
		aNewFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		aNewFileChooser.setMultiSelectionEnabled(false);
		// Single folder selection only. The home button icon and tooltip are set before the dialog
		// is shown.
		aNewFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		aNewFileChooser.modifyFileChooserComponentsForHTP();

		int aReturnVal;
		// The save dialog is used only as a folder picker here. On cancel, the text field keeps
		// its previous path.
		aReturnVal = aNewFileChooser.showSaveDialog(itsTopFrame);
		if(aReturnVal == JFileChooser.APPROVE_OPTION)
		{
			String aFolderPath="";
			File aSelectedFolder;
			aSelectedFolder = aNewFileChooser.getSelectedFile();

			// getCanonicalPath can throw an IOException. The trace is then printed and the field
			// is set to the empty string.
			try
			{
				if(aSelectedFolder != null)
				{
					aFolderPath = aSelectedFolder.getCanonicalPath();
				}
			}
			catch(Exception theEx)
			{
				theEx.printStackTrace();
			}

			itsFileChooserTextField.setText(aFolderPath.toString());
		}
	}

	/**
	 * Returns the GenerateReportHTPSearchResultsParam 
	 * @return GenerateReportSearchResultsParam
	 */
	public GenerateHtpReportParameters getGenerateReportHTPSearchResultsParam()
	{
		// Returns the same object the controls were seeded from. It holds the user's choices only
		// after OK has run setValues.
		return itsGenerateReportHTPSearchResultsParam;
	}

	/**
	 * This method sets the layout for the <code>GenerateReportHTPSelectProfilesDlg</code>.
	 */
	protected void setLayout()
	{
		// Table panel: the scroll pane in the centre, and below it a two-cell row with the count
		// label on the left and the Specify Range button on the right.
		JPanel aProfileTableSpecifyBtnPanel =new JPanel();
		aProfileTableSpecifyBtnPanel.setLayout(new BorderLayout());
		// Report type 2 titles the panel for peak lists; any other type for mass spectrometric
		// data.
		if(itsReportType==2){
			aProfileTableSpecifyBtnPanel.setBorder(BorderFactory.createTitledBorder((MenuBundle.getValue("PEAK_LISTS"))));
		}
		else{
			aProfileTableSpecifyBtnPanel.setBorder(BorderFactory.createTitledBorder((MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE"))));
		}
		JPanel aBottomPanel = new JPanel();
		aProfileTableSpecifyBtnPanel.add(itsProfileTableScrollPane,BorderLayout.CENTER);
		JPanel aProfilePerScanEditButtonPanel = new JPanel(new GridLayout(1, 2));
		JPanel aProfileScanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileScanPanel.add(itsProfilePerScanLabel);
		JPanel aSpecifyRangeButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSpecifyRangeButtonPanel.add(itsSpecifyRangeButton);	
		aProfilePerScanEditButtonPanel.add(aProfileScanPanel);
		aProfilePerScanEditButtonPanel.add(aSpecifyRangeButtonPanel);
		aProfileTableSpecifyBtnPanel.add(aProfilePerScanEditButtonPanel,BorderLayout.SOUTH);

		JLabel aMatchedLipidsLabel = new JLabel(MenuBundle.getValue("MATCHED_LIPIDS"));
		// One TitledBorder instance is shared by the MS and MS/MS lipid option panels.
		TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));
		aMatchedLipidsLabel.setLabelFor(itsMSSelectRadioButton);

		// The Select radio, the count field and its label form one flow row after the Select All
		// radio.
		JPanel aSelectMatchelLipidsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelectMatchelLipidsPanel.add(itsMSSelectRadioButton);
		aSelectMatchelLipidsPanel.add(itsMatchedLipidsField);
		aSelectMatchelLipidsPanel.add(aMatchedLipidsLabel);
		aSelectMatchelLipidsPanel.add(Box.createHorizontalStrut(20));

		// A GridLayout with one row widens to two cells for its two components.
		JPanel aMSSearchPanel = new JPanel(new GridLayout(1, 1));
		TitledBorder aMSSearchTitle = new TitledBorder(MenuBundle.getValue("MS_SRCH_PARAM"));
		aMSSearchPanel.setBorder(aMSSearchTitle);
		aMSSearchPanel.add(itsMSSelectAllRadioButton);
		aMSSearchPanel.add(aSelectMatchelLipidsPanel);

		// The MS tab stacks search, sort and option panels vertically.
		JPanel aMSInfoPanel = new JPanel();
		aMSInfoPanel.setLayout(new BoxLayout(aMSInfoPanel, BoxLayout.Y_AXIS));
		aMSInfoPanel.add(aMSSearchPanel);
		aMSInfoPanel.add(getMSSortResultsPanel());

		JPanel aMSLipidOptionPanel = new JPanel(new BorderLayout());
		aMSLipidOptionPanel.setBorder(aInfoTitle);
		aMSLipidOptionPanel.add(getMSLipidOptionsPanel());
		aMSInfoPanel.add(aMSLipidOptionPanel);

		// The MS/MS tab stacks the predicted-structure and filter row, the sort row and the option
		// panel.
		JPanel aMSMSInfoPanel = new JPanel();
		aMSMSInfoPanel.setLayout(new BoxLayout(aMSMSInfoPanel, BoxLayout.Y_AXIS));
		aMSMSInfoPanel.add(getMsmsSearchPanel());
		aMSMSInfoPanel.add(getMSMSSortResultsPanel());

		JPanel aMSMSLipidOptionPanel = new JPanel(new BorderLayout());
		aMSMSLipidOptionPanel.setBorder(aInfoTitle);
		aMSMSLipidOptionPanel.add(getMSMSLipidOptionsPanel());
		aMSMSInfoPanel.add(aMSMSLipidOptionPanel);

		// Tab titles matter. actions compares the selected title with MS_LABEL to decide which
		// tab's Select All or Clear All to run.
		itsTabbedPane.addTab(MenuBundle.getValue("MS_LABEL"), aMSInfoPanel);
		itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_LABEL"),aMSMSInfoPanel);

		// Vertical stack of table, tabs and file options, with the button panel below in the SOUTH
		// of the outer panel.
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		
		aMainPanel.add(aProfileTableSpecifyBtnPanel);
		aMainPanel.add(itsTabbedPane);
		aMainPanel.add(getOutputOptionsPanel());

		JPanel aPanel = new JPanel(new BorderLayout());
		aPanel.add(aMainPanel,BorderLayout.CENTER);
		aPanel.add(createButtonPanel(),BorderLayout.SOUTH);

		// Setting the final layout of the dialog.
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		aContentPane.add(aPanel);        
	}

	private JPanel getMSLipidOptionsPanel()
	{
		// A 7x3 grid filled row by row with the 19 boxes in the order added. The last row holds
		// one box.
		JPanel aMSLipidOptionsPanel = new JPanel(new GridLayout(7,3));
		aMSLipidOptionsPanel.add(itsMSMBYZCheckBox);
		aMSLipidOptionsPanel.add(itsMSMainClassChkBox);
		aMSLipidOptionsPanel.add(itsMSCarbonDoubleBondInFattyAcylChainChkBox);
		aMSLipidOptionsPanel.add(itsNoOfHitsCheckBox);
		aMSLipidOptionsPanel.add(itsMSLipidSubClassChkBox);
		aMSLipidOptionsPanel.add((itsMSIntensityCheckBox));      
		aMSLipidOptionsPanel.add((itsMSRetentionTimeCheckBox));
		aMSLipidOptionsPanel.add(itsMSLipidCategoryCheckBox);
		aMSLipidOptionsPanel.add((itsMSDeltaMassCheckBox));
		aMSLipidOptionsPanel.add((itsMSChemicalCompCheckBox));
		aMSLipidOptionsPanel.add(itsMSLipidAbbrCheckBox);
		aMSLipidOptionsPanel.add(msNameWithoutDbCheckBox);
		aMSLipidOptionsPanel.add(msShortNameCheckBox);
		aMSLipidOptionsPanel.add(itsMSLipidStructureCheckBox);
		aMSLipidOptionsPanel.add(itsMSNoOfDoubleBondChkBox);
		aMSLipidOptionsPanel.add(itsMSNoOfCCDoubleBondChkBox);
		aMSLipidOptionsPanel.add(itsMSKEGGIdChkBox);
		aMSLipidOptionsPanel.add(itsMSNoOfTripleBondChkBox);
		aMSLipidOptionsPanel.add(driftTimeMsOptionCheckBox);

		// These Select All and Clear All buttons share their label commands with the MS/MS pair.
		// actions tells them apart by the selected tab.
		JPanel aMSSelUnSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton aMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
		aMSSelectAllbttn.setDefaultCapable(false);
		JButton aMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_A);
		aMSUnSelectAllbttn.setDefaultCapable(false);

		aMSSelectAllbttn.addActionListener(itsBtnListener);
		aMSUnSelectAllbttn.addActionListener(itsBtnListener);

		aMSSelUnSelPanel.add(aMSSelectAllbttn);
		aMSSelUnSelPanel.add(aMSUnSelectAllbttn);

		JPanel aMSOptionsPanel = new JPanel(new BorderLayout());
		aMSOptionsPanel.add(aMSLipidOptionsPanel,BorderLayout.CENTER);
		aMSOptionsPanel.add(aMSSelUnSelPanel,BorderLayout.SOUTH);
		return aMSOptionsPanel;
	}

	private JPanel getMSMSLipidOptionsPanel()
	{
		// Kept in a field because enableOrDisableMsmsExportOptions walks its components. The 8x3
		// grid holds the two report-type radios, a blank spacer and 21 check boxes, 24 cells in
		// all.
		msmsLipidOptionsPanel = new JPanel();
		msmsLipidOptionsPanel.setLayout(new GridLayout(8,3));
		msmsLipidOptionsPanel.add(msmsOnlyLipidIdsRbtn);
		msmsLipidOptionsPanel.add(msmsDetailedReportRbtn);
		// The blank label fills the first row's third cell so the check boxes start on a new row.
		msmsLipidOptionsPanel.add(new JLabel(""));
		msmsLipidOptionsPanel.add(itsMSMSExperimentalMBYZCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSMainClassChkBox);
		msmsLipidOptionsPanel.add(itsMSMSLipidScoreCheckBox);
		msmsLipidOptionsPanel.add(msmsMzTheoreticalCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSNoOfHitsCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSLipidSubClassChkBox);
		msmsLipidOptionsPanel.add(itsMSMSIntensityCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSRetentionTimeCheckBox);      
		msmsLipidOptionsPanel.add(itsMSMSLipidCategoryCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSDeltaMassCheckBox);      
		msmsLipidOptionsPanel.add(itsMSMSChemicalCompCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSAbbreviationCheckBox);
		msmsLipidOptionsPanel.add(msmsNameWithoutDbCheckBox);
		msmsLipidOptionsPanel.add(msmsShortNameCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSLipidStructureCheckBox);
		msmsLipidOptionsPanel.add(itsMSMSNoOfDoubleBondChkBox);

		msmsLipidOptionsPanel.add(itsMSMSNoOfCCDoubleBondChkBox);
		msmsLipidOptionsPanel.add(itsMSMSKEGGIdChkBox);
		msmsLipidOptionsPanel.add(itsMSMSNoOfTripleBondChkBox);
		
		msmsLipidOptionsPanel.add(driftTimeMsMSOptionCheckBox);
		msmsLipidOptionsPanel.add(similarityScoreMsMSCheckBox);
		
		// The one-cell GridLayout widens to two columns for the select and clear panels.
		JPanel aMSMSSelUnSelPanel = new JPanel(new GridLayout(1,1));
		msmsSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		msmsSelectAllbttn.setMnemonic(KeyEvent.VK_S);
		msmsSelectAllbttn.setDefaultCapable(false);
		msmsUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		msmsUnSelectAllbttn.setMnemonic(KeyEvent.VK_A);
		msmsUnSelectAllbttn.setDefaultCapable(false);
		JPanel aMSMSSelectAllPnl = new JPanel();
		aMSMSSelectAllPnl.add(msmsSelectAllbttn,new FlowLayout(FlowLayout.RIGHT));
		aMSMSSelUnSelPanel.add(aMSMSSelectAllPnl);
		JPanel aMSMSUnSelectAllPnl = new JPanel();
		aMSMSUnSelectAllPnl.add(msmsUnSelectAllbttn,new FlowLayout(FlowLayout.RIGHT));
		aMSMSSelUnSelPanel.add(aMSMSUnSelectAllPnl);
		
		msmsSelectAllbttn.addActionListener(itsBtnListener);
		msmsUnSelectAllbttn.addActionListener(itsBtnListener);

		// Bottom strip: the carbon/double bond box on the west and the select/clear buttons on the
		// east.
		JPanel aLipidStructureSelUnSelPanel = new JPanel(new BorderLayout());
		aLipidStructureSelUnSelPanel.add(itsMSMSCarbonDoubleBondInFattyAcylChainChkBox,BorderLayout.WEST);
		JPanel aRadioButtonPAnel = new JPanel(new BorderLayout());
		aRadioButtonPAnel.add(itsRelativeIntensityRadioButton,BorderLayout.WEST);
		aRadioButtonPAnel.add(Box.createHorizontalStrut(35));
		aRadioButtonPAnel.add(itsAbsoluteIntensityRadioButton);
		aLipidStructureSelUnSelPanel.add(aMSMSSelUnSelPanel,BorderLayout.EAST);

		JPanel finalPanelL = new JPanel();
		finalPanelL.setLayout(new BorderLayout());

		// Middle strip: the matched-ion box on the west, then its relative/absolute radios, a gap,
		// and the intensity-sum box with its own pair of radios.
		finalPanelL.add(itsMSMSMatchedIonsCheckBox,BorderLayout.WEST);
		JPanel finalMatchedIonPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		finalMatchedIonPanelL.add(aRadioButtonPAnel);
		finalMatchedIonPanelL.add(Box.createHorizontalStrut(20));
		finalMatchedIonPanelL.add(matchedIonIntensitySumCheckBox);	
		finalMatchedIonPanelL.add(matchedIonIntensityRelativeRadioButton);
		finalMatchedIonPanelL.add(matchedIonIntensityAbsoluteRadioButton);

		finalPanelL.add(finalMatchedIonPanelL);

		JPanel aMSMSOptionsPanel = new JPanel(new BorderLayout());
		// The grid goes north, the matched-ion strip in the centre and the button strip south.
		aMSMSOptionsPanel.add(msmsLipidOptionsPanel,BorderLayout.NORTH);
		aMSMSOptionsPanel.add(aLipidStructureSelUnSelPanel,BorderLayout.SOUTH);
		aMSMSOptionsPanel.add(finalPanelL,BorderLayout.CENTER);

		return aMSMSOptionsPanel;	
	}

	private JPanel getOutputOptionsPanel()
	{
		JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
		// The Y mnemonic on this label moves focus to the file type box.
		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
		JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER"));

		JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(78));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(85));
		aOutputFileExtensionPanel.add(aFileChooserLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileChooserTextField);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileChooserBttn);

		// Report layout row: 'one lipid per row' is placed before 'all per MS/MS scan'.
		JPanel reportLayoutPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		reportLayoutPanelL.add(reportLayoutLbl);
		reportLayoutPanelL.add(Box.createHorizontalStrut(3));
		reportLayoutPanelL.add(eachIdedLipidInIndividualRowRbtn);
		reportLayoutPanelL.add(Box.createHorizontalStrut(6));
		reportLayoutPanelL.add(allIdedLipidOfEachMsmsScanRbtn);

		JPanel outputPanelL = new JPanel();
		outputPanelL.setLayout(new BoxLayout(outputPanelL, BoxLayout.Y_AXIS));

		// The file options box stacks the layout row above the file type and folder row.
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		outputPanelL.add(reportLayoutPanelL);
		outputPanelL.add(aOutputFileExtensionPanel);

		outputPanelL.setBorder(aBorder);

		return outputPanelL;
	}

	private JPanel getMSSortResultsPanel()
	{
		// Three equal cells for sort by, then by and order, with local labels.
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("SORT_OPTIONS"));
		
		JPanel aSortResultsPanel = new JPanel(new GridLayout(1,3));
		aSortResultsPanel.setBorder(aBorder);

		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(new JLabel(MenuBundle.getValue("SORT_BY")));
		aTempPanel.add(itsMSSortByComboBox);
		aSortResultsPanel.add(aTempPanel);

		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(new JLabel(MenuBundle.getValue("THEN_BY")));
		aTempPanel.add(itsMSThenByComboBox);
		aSortResultsPanel.add(aTempPanel);

		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(new JLabel(MenuBundle.getValue("ORDER")));
		aTempPanel.add(itsMSOrderByComboBox);
		aSortResultsPanel.add(aTempPanel);

		return aSortResultsPanel;
	}

	private JPanel getMSMSSortResultsPanel()
	{		
		// Same layout as the MS sort panel, but it uses the label fields so they can be disabled
		// with the boxes.
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("SORT_OPTIONS"));
		
		JPanel aSortResultsPanel = new JPanel(new GridLayout(1,3));
		aSortResultsPanel.setBorder(aBorder);

		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(msmsSortByLbl);
		aTempPanel.add(itsMSMSSortByComboBox);
		aSortResultsPanel.add(aTempPanel);

		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(msmsThenByLbl);
		aTempPanel.add(itsMSMSThenByComboBox);
		aSortResultsPanel.add(aTempPanel);

		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(msmsOrderLbl);
		aTempPanel.add(itsMSMSOrderByComboBox);
		aSortResultsPanel.add(aTempPanel);

		return aSortResultsPanel;
	}

	private JPanel getMsmsSearchPanel()
	{
		// Three cells: predicted-structure count, score filter and matched-RI filter.
		JLabel predictedStructLabelL = new JLabel(MenuBundle.getValue("PREDICTED_STRUCTURE"));
		TitledBorder msmsSearchTitleL = new TitledBorder(MenuBundle.getValue("MSMSSEARCH"));

		JPanel msmsSearchOptionPanelL = new JPanel(new GridLayout(1, 3));

		JPanel selectMSMSPredictedStructPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel selectLabelL = new JLabel(MenuBundle.getValue("SELECT"));
		// The E mnemonic on the Select label moves focus to the predicted-structure field.
		selectLabelL.setDisplayedMnemonic(KeyEvent.VK_E);		
		selectLabelL.setLabelFor(itsPredictedStructField);

		selectMSMSPredictedStructPanelL.add(selectLabelL);
		selectMSMSPredictedStructPanelL.add(Box.createHorizontalStrut(7));
		selectMSMSPredictedStructPanelL.add(itsPredictedStructField);
		selectMSMSPredictedStructPanelL.add(predictedStructLabelL);

		// score panel
		JPanel scorePanelPanelL = new JPanel(new BorderLayout());
		scorePanelPanelL.add(scoreCheckBox,BorderLayout.WEST);
		JPanel tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(Box.createHorizontalStrut(7));
		tempPanelL.add(scoreTextField);
		scorePanelPanelL.add(tempPanelL,BorderLayout.CENTER);

		// matched RI panel
		JPanel matchedRiPanelPanelL = new JPanel(new BorderLayout());
		matchedRiPanelPanelL.add(msmsMatchedRiCheckBox,BorderLayout.WEST);
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(Box.createHorizontalStrut(7));
		tempPanelL.add(msmsMatchedRiField);
		matchedRiPanelPanelL.add(tempPanelL,BorderLayout.CENTER);

		msmsSearchOptionPanelL.setBorder(msmsSearchTitleL);
		msmsSearchOptionPanelL.add(selectMSMSPredictedStructPanelL);
		msmsSearchOptionPanelL.add(scorePanelPanelL);
		msmsSearchOptionPanelL.add(matchedRiPanelPanelL);
		return msmsSearchOptionPanelL;
	}

	/**
	 * Returns the map of selected profile numbers to their MS levels.
	 */
	public Map getSelectedProfileNoMSLevelMap()
	{
		// Returns the map field itself, not a copy. It maps profile number to MS level for every
		// ticked row.
		return itsSelectedProfileNoMSLevelMap;
	}
	
	/**
	 * Controls the display of the dialog.
	 * @return Dialog's option (i.e. OK or Cancel).
	 */
	public int showDlg()
	{
		// When the application reports it is not activated, the matched-lipid and
		// predicted-structure controls are locked, so they keep their initial values.
		if(!(itsTopFrame.getApp().isActivated()))
		{
			itsMSSelectAllRadioButton.setEnabled(false);
			itsMSSelectRadioButton.setEnabled(false);
			itsMatchedLipidsField.setEnabled(false);
			itsPredictedStructField.setEnabled(false);
		} 
		// itsOption is read once setVisible returns. The OK path sets it to 0 before dispose; any
		// other value comes from the superclass.
		setVisible(true);
		return itsOption;
	}
	
	/*
	 * Handles all actions
	 */
	protected void actions(ActionEvent theEvent)
	{
		// Dispatches on the action command, which for these buttons is the MenuBundle label.
		// Browse, Select All and Clear All match ignoring case.
		if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			browseFile();		
		}

		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			 // OK checks run in order and stop at the first failure: no rows ticked, more rows
			 // than the server limit for a non-HTML type, each numeric field, then at least one MS
			 // and one MS/MS option. Example: 12 ticked with a server limit of 10 shows the limit
			 // message and leaves the dialog open.
			 if(itsSelectedProfileNoMSLevelMap.size() == 0) 
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;				
			} 
			 else if(!itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL")) && itsNoOfSelectedProfilesCounter > itsMaxProfileAllowedCountFromServer) 
	
			{	
			 JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCountFromServer+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else if(!itsMatchedLipidsField.validateText())
			{
				itsTabbedPane.setSelectedIndex(0);
				itsMatchedLipidsField.grabFocus();
				return;
			}
			else if(!itsPredictedStructField.validateText())
			{
				itsTabbedPane.setSelectedIndex(1);
				itsPredictedStructField.grabFocus();
				return;
			}
			else if(scoreCheckBox.isSelected() && !scoreTextField.validateText())
			{
				itsTabbedPane.setSelectedIndex(1);
				scoreTextField.grabFocus();
				return;
			}
			else if(msmsMatchedRiCheckBox.isSelected() && !msmsMatchedRiField.validateText())
			{
				itsTabbedPane.setSelectedIndex(1);
				msmsMatchedRiField.grabFocus();
				return;
			}
			else if(!isAnyMSOptionChecked())
			{
				itsTabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMSRetentionTimeCheckBox.grabFocus();
				return;
			}
			else if(!isAnyMSMSOptionChecked())
			{
				itsTabbedPane.setSelectedIndex(1);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMSMSRetentionTimeCheckBox.grabFocus();
				return;
			}

			// setValues copies every control into the parameter object. The sort lines that follow
			// then force on the export flag of each chosen sort key, so a column used for sorting
			// is exported even if its box was unticked.
			setValues();

			String aMSSortByOption = (String)itsMSSortByComboBox.getSelectedItem();
			String aMSThenByOption = (String)itsMSThenByComboBox.getSelectedItem();

			if(aMSSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsMz(true);
			else if(aMSSortByOption.equals(MenuBundle.getValue("DELTA_MASS")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsDeltaMass(true);
			else if(aMSSortByOption.equals(MenuBundle.getValue("INTENSITY")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsIntensity(true);
			else if(aMSSortByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsRetentionTime(true);	        

			// The then-by choice forces on its column's flag the same way, when it matches one of
			// the four labels tested.
			if(!aMSThenByOption.equals("SELECT_ANY"))
			{
				if(aMSThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsMz(true);
				else if(aMSThenByOption.equals(MenuBundle.getValue("DELTA_MASS")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsDeltaMass(true);
				else if(aMSThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsIntensity(true);
				else if(aMSThenByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsRetentionTime(true);	        	
			 }

			String aMSMSSortByOption = (String) itsMSMSSortByComboBox.getSelectedItem();
			String aMSMSThenByOption = (String)  itsMSMSThenByComboBox.getSelectedItem();

			// For MS/MS only m/z, intensity and retention time have flags to force. A drift-time
			// sort key sets none.
			if(aMSMSSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsExperimentalMz(true);
			else if(aMSMSSortByOption.equals(MenuBundle.getValue("INTENSITY")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsIntensity(true);
			else if(aMSMSSortByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsRetentionTime(true);

			if(!aMSMSThenByOption.equals("SELECT_ANY"))
			{
				if(aMSMSThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsExperimentalMz(true);
				else if(aMSMSThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsIntensity(true);
				else if(aMSMSThenByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsRetentionTime(true);
			}

			// 0 tells showDlg's caller that OK was accepted.
			itsOption = 0;
			dispose();
		}

		else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			 // The selected tab's title picks the set: MS_LABEL means the MS boxes, and anything
			 // else the MS/MS boxes.
			 if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL")))
			{
				selectAllMSLipidOptions();
			}
			else
				selectAllMSMSLipidOptions();
		}
		else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			 if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL")))
			{
				clearAllMSLipidOptions();
			}
			else
				clearAllMSMSLipidOptions();
		}
		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")))
		{
			// The range dialog opens only while the count is below the working limit, unless the
			// type is HTML. With the limit reached it could tick nothing more.
			if(!itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL")) && itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) 

			{	
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
			else {
			// A new range dialog is built per click. It ticks rows through
			// CheckProfilesPrgBarClass and updates the count label itself.
			GenerateReportSpecifyRangeDlg aSpecifyRangeDlg = new GenerateReportSpecifyRangeDlg(itsTopFrame);
			aSpecifyRangeDlg.showDlg();
			}
		}
		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Report type 2 switches to the LC-MS data analysis help page.
			String helpFileNameL = HelpFileBundle.getValue("GENERATE_HIGH_THROUGHPUT_FILE");
			if(itsReportType==2){
				helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_GENERATE_HTP_REPORT_HELP_FILE");
			}
			itsHelpDialog  = new HelpDialog(itsTopFrame, helpFileNameL);
			itsHelpDialog.showHelp();
        }
	}

	private void setValues()
	{
		// Writes every control back to the parameter object. The layout, lipid option and
		// intensity types are stored as 1 or 2, and matched lipids as -1 under Select All.
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsMz(itsMSMBYZCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsDeltaMass(itsMSDeltaMassCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsIntensity(itsMSIntensityCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportNoOfHits(itsNoOfHitsCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsAbbreviation(itsMSLipidAbbrCheckBox.isSelected());

		itsGenerateReportHTPSearchResultsParam.setMsNameWithoutDb(msNameWithoutDbCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setMsShortName(msShortNameCheckBox.isSelected());

		itsGenerateReportHTPSearchResultsParam.setIsToExportMsRetentionTime(itsMSRetentionTimeCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsCategory(itsMSLipidCategoryCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsSubClass(itsMSLipidSubClassChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsNoOfDoubleBond(itsMSNoOfDoubleBondChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsNoOfTripleBond(itsMSNoOfTripleBondChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsNoOfCcDoubleBond(itsMSNoOfCCDoubleBondChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsKeggId(itsMSKEGGIdChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsMainClass(itsMSMainClassChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsCarbonAndDoubleBond(itsMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected());

		itsGenerateReportHTPSearchResultsParam.setIsToExportMsIonType(itsMSChemicalCompCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsLipidStructure(itsMSLipidStructureCheckBox.isSelected());

		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsChemicalComposition(itsMSMSChemicalCompCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsLipidScore(itsMSMSLipidScoreCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsLipidStructure(itsMSMSLipidStructureCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsRetentionTime(itsMSMSRetentionTimeCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsIntensity(itsMSMSIntensityCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsNoOfHits(itsMSMSNoOfHitsCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsAbbreviation(itsMSMSAbbreviationCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setMsMsNameWithoutDb(msmsNameWithoutDbCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setMsMsShortName(msmsShortNameCheckBox.isSelected());

		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsTheoreticalMz(msmsMzTheoreticalCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMatchedIons(itsMSMSMatchedIonsCheckBox.isSelected());

		// The intensity type is taken from the radio even when the matched-ion box is unticked:
		// relative gives 1, otherwise 2.
		if(itsRelativeIntensityRadioButton.isSelected())
			itsGenerateReportHTPSearchResultsParam.setIntensityType(1);
		else
			itsGenerateReportHTPSearchResultsParam.setIntensityType(2);

		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsExperimentalMz(itsMSMSExperimentalMBYZCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsDeltaMass(itsMSMSDeltaMassCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsCategory(itsMSMSLipidCategoryCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsSubClass(itsMSMSLipidSubClassChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsNoOfDoubleBond(itsMSMSNoOfDoubleBondChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsNoOfTripleBond(itsMSMSNoOfTripleBondChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsNoOfCcDoubleBond(itsMSMSNoOfCCDoubleBondChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsKeggId(itsMSMSKEGGIdChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsMainClass(itsMSMSMainClassChkBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsCarbonAndDoubleBond(itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected());

		itsGenerateReportHTPSearchResultsParam.setIsToExportMsDriftTime(driftTimeMsOptionCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportHtpReportMsmsDriftTime(driftTimeMsMSOptionCheckBox.isSelected());
		itsGenerateReportHTPSearchResultsParam.setIsToExportHtpReportMsmsSimilarityScore(similarityScoreMsMSCheckBox.isSelected());
		
		itsGenerateReportHTPSearchResultsParam.setIsMatchedIonIntensitySumToBeExported(matchedIonIntensitySumCheckBox.isSelected());
		if(matchedIonIntensityRelativeRadioButton.isSelected())
			itsGenerateReportHTPSearchResultsParam.setMatchedIonIntensityType(1);
		else
			itsGenerateReportHTPSearchResultsParam.setMatchedIonIntensityType(2);
		
		try 
		{
			// Any exception from the integer fields' getValue is printed, and the settings after
			// this block are still written.
			if(itsMSSelectRadioButton.isSelected())
				itsGenerateReportHTPSearchResultsParam.setMatchedLipidsValue(itsMatchedLipidsField.getValue());
			else
				itsGenerateReportHTPSearchResultsParam.setMatchedLipidsValue(-1);

			itsGenerateReportHTPSearchResultsParam.setPredictedStructureValue(itsPredictedStructField.getValue());
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}

		// The folder text is stored as shown, including the frame's output folder when the user
		// never browsed.
		String aFilePath=itsFileChooserTextField.getText();

		itsGenerateReportHTPSearchResultsParam.setFilePath(aFilePath);

		// File type, sort keys and orders are stored as their display strings.
		itsGenerateReportHTPSearchResultsParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());

		itsGenerateReportHTPSearchResultsParam.setMsSortByOption((String)itsMSSortByComboBox.getSelectedItem());
		itsGenerateReportHTPSearchResultsParam.setMsThenByOption((String)itsMSThenByComboBox.getSelectedItem());
		itsGenerateReportHTPSearchResultsParam.setMsOrder((String)itsMSOrderByComboBox.getSelectedItem());

		itsGenerateReportHTPSearchResultsParam.setMsmsSortByOption((String) itsMSMSSortByComboBox.getSelectedItem());
		itsGenerateReportHTPSearchResultsParam.setMsmsThenByOption((String) itsMSMSThenByComboBox.getSelectedItem());
		itsGenerateReportHTPSearchResultsParam.setMsmsOrder((String)itsMSMSOrderByComboBox.getSelectedItem());

		if(allIdedLipidOfEachMsmsScanRbtn.isSelected())
		{
			itsGenerateReportHTPSearchResultsParam.setMsmsReportLayoutType(1);
		}
		else
		{
			itsGenerateReportHTPSearchResultsParam.setMsmsReportLayoutType(2);
		}

		if(msmsOnlyLipidIdsRbtn.isSelected())
		{
			itsGenerateReportHTPSearchResultsParam.setMsmsLipidOption(1);
		}
		else
		{
			itsGenerateReportHTPSearchResultsParam.setMsmsLipidOption(2);
		}

		// The score and RI values are parsed only when ticked. actions has already run
		// validateText on those fields before calling setValues.
		boolean isScoreSelectedL = scoreCheckBox.isSelected();
		itsGenerateReportHTPSearchResultsParam.setIsMsmsScoreChecked(isScoreSelectedL);
		if(isScoreSelectedL)
		{
			itsGenerateReportHTPSearchResultsParam.setMsmsScoreValue(Double.parseDouble(scoreTextField.getText().trim()));
		}

		boolean isMatchedRiSelectedL = msmsMatchedRiCheckBox.isSelected();
		itsGenerateReportHTPSearchResultsParam.setIsMsmsMatchedRiChecked(isMatchedRiSelectedL);
		if(isMatchedRiSelectedL)
		{
			itsGenerateReportHTPSearchResultsParam.setMsmsMatchedRiValue(Double.parseDouble(msmsMatchedRiField.getText().trim()));
		}
	}

	private void selectAllMSLipidOptions()
	{
		// Ticks the MS option boxes.
		itsMSMBYZCheckBox.setSelected(true);
		itsMSLipidAbbrCheckBox.setSelected(true);
		msNameWithoutDbCheckBox.setSelected(true);
		msShortNameCheckBox.setSelected(true);
		itsMSIntensityCheckBox.setSelected(true);
		itsNoOfHitsCheckBox.setSelected(true);
		itsMSDeltaMassCheckBox.setSelected(true);
		itsMSChemicalCompCheckBox.setSelected(true);

		// Lipid structure is ticked only when enabled, so a non-Excel file type keeps it off.
		if(itsMSLipidStructureCheckBox.isEnabled())
			itsMSLipidStructureCheckBox.setSelected(true);

		itsMSRetentionTimeCheckBox.setSelected(true);
		itsMSLipidCategoryCheckBox.setSelected(true);
		itsMSLipidSubClassChkBox.setSelected(true);
		itsMSNoOfDoubleBondChkBox.setSelected(true);
		itsMSNoOfTripleBondChkBox.setSelected(true);
		itsMSNoOfCCDoubleBondChkBox.setSelected(true);
		itsMSKEGGIdChkBox.setSelected(true);
		itsMSMainClassChkBox.setSelected(true);
		itsMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(true);
		driftTimeMsOptionCheckBox.setSelected(true);
	}

	private void clearAllMSLipidOptions()
	{  
		// Unticks every MS box, including lipid structure whatever its enabled state.
		itsMSMBYZCheckBox.setSelected(false);
		itsMSLipidAbbrCheckBox.setSelected(false);
		msNameWithoutDbCheckBox.setSelected(false);
		msShortNameCheckBox.setSelected(false);
		itsMSIntensityCheckBox.setSelected(false);
		itsNoOfHitsCheckBox.setSelected(false);
		itsMSDeltaMassCheckBox.setSelected(false);
		itsMSChemicalCompCheckBox.setSelected(false);
		itsMSLipidStructureCheckBox.setSelected(false);
		itsMSRetentionTimeCheckBox.setSelected(false);
		itsMSLipidCategoryCheckBox.setSelected(false);
		itsMSLipidSubClassChkBox.setSelected(false);
		itsMSNoOfDoubleBondChkBox.setSelected(false);
		itsMSNoOfTripleBondChkBox.setSelected(false);
		itsMSNoOfCCDoubleBondChkBox.setSelected(false);
		itsMSKEGGIdChkBox.setSelected(false);
		itsMSMainClassChkBox.setSelected(false);
		itsMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(false);
		driftTimeMsOptionCheckBox.setSelected(false);
	}

	private void selectAllMSMSLipidOptions()
	{
		// Ticks the MS/MS boxes except similarity score, which is left as it is. Ticking the
		// matched-ion and intensity-sum boxes also enables their radios through their listeners.
		itsMSMSExperimentalMBYZCheckBox.setSelected(true);
		itsMSMSLipidScoreCheckBox.setSelected(true);
		itsMSMSChemicalCompCheckBox.setSelected(true);
		itsMSMSDeltaMassCheckBox.setSelected(true);

		// The structure box is ticked only when enabled, matching the MS rule.
		if(itsMSMSLipidStructureCheckBox.isEnabled())
			itsMSMSLipidStructureCheckBox.setSelected(true);

		itsMSMSRetentionTimeCheckBox.setSelected(true);
		itsMSMSIntensityCheckBox.setSelected(true);
		itsMSMSNoOfHitsCheckBox.setSelected(true);
		itsMSMSAbbreviationCheckBox.setSelected(true);
		
		msmsNameWithoutDbCheckBox.setSelected(true);
		msmsShortNameCheckBox.setSelected(true);

		msmsMzTheoreticalCheckBox.setSelected(true);
		itsMSMSMatchedIonsCheckBox.setSelected(true);
		itsMSMSLipidCategoryCheckBox.setSelected(true);
		itsMSMSLipidSubClassChkBox.setSelected(true);
		itsMSMSNoOfDoubleBondChkBox.setSelected(true);
		itsMSMSNoOfTripleBondChkBox.setSelected(true);
		itsMSMSNoOfCCDoubleBondChkBox.setSelected(true);
		itsMSMSKEGGIdChkBox.setSelected(true);
		itsMSMSMainClassChkBox.setSelected(true);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(true);
		driftTimeMsMSOptionCheckBox.setSelected(true);
		matchedIonIntensitySumCheckBox.setSelected(true);
	}

	private void clearAllMSMSLipidOptions()
	{
		// Unticks every MS/MS box, including similarity score. The item listeners then disable
		// both relative/absolute pairs.
		itsMSMSExperimentalMBYZCheckBox.setSelected(false);
		itsMSMSLipidScoreCheckBox.setSelected(false);
		itsMSMSChemicalCompCheckBox.setSelected(false);
		itsMSMSDeltaMassCheckBox.setSelected(false);
		itsMSMSLipidStructureCheckBox.setSelected(false);
		itsMSMSRetentionTimeCheckBox.setSelected(false);
		itsMSMSIntensityCheckBox.setSelected(false);
		itsMSMSNoOfHitsCheckBox.setSelected(false);
		itsMSMSAbbreviationCheckBox.setSelected(false);
		msmsNameWithoutDbCheckBox.setSelected(false);
		msmsShortNameCheckBox.setSelected(false);

		msmsMzTheoreticalCheckBox.setSelected(false);
		itsMSMSMatchedIonsCheckBox.setSelected(false);     
		itsMSMSLipidCategoryCheckBox.setSelected(false);
		itsMSMSLipidSubClassChkBox.setSelected(false);
		itsMSMSNoOfDoubleBondChkBox.setSelected(false);
		itsMSMSNoOfTripleBondChkBox.setSelected(false);
		itsMSMSNoOfCCDoubleBondChkBox.setSelected(false);
		itsMSMSKEGGIdChkBox.setSelected(false);
		itsMSMSMainClassChkBox.setSelected(false);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(false);
		driftTimeMsMSOptionCheckBox.setSelected(false);
		similarityScoreMsMSCheckBox.setSelected(false);
		matchedIonIntensitySumCheckBox.setSelected(false);
	}

	private boolean isAnyMSOptionChecked()
	{
		// Returns false only when all 19 MS boxes are clear, so one ticked box is enough to pass
		// the OK check.
		if(!(itsMSMBYZCheckBox.isSelected()) && !(itsMSChemicalCompCheckBox.isSelected()) && 
				!(itsMSDeltaMassCheckBox.isSelected()) && !(itsMSRetentionTimeCheckBox.isSelected()) &&
				!(itsMSLipidAbbrCheckBox.isSelected()) && !(itsMSIntensityCheckBox.isSelected()) && !(itsNoOfHitsCheckBox.isSelected()) 
				&& !(itsMSLipidStructureCheckBox.isSelected()) && !(itsMSLipidCategoryCheckBox.isSelected()) && !(itsMSLipidSubClassChkBox.isSelected())
				&& !(itsMSNoOfDoubleBondChkBox.isSelected()) && !(itsMSNoOfTripleBondChkBox.isSelected()) && !(itsMSNoOfCCDoubleBondChkBox.isSelected())
				&& !(itsMSKEGGIdChkBox.isSelected()) && !(itsMSMainClassChkBox.isSelected()) && !(itsMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected())
				 && !(driftTimeMsOptionCheckBox.isSelected()) && !(msNameWithoutDbCheckBox.isSelected()) && !(msShortNameCheckBox.isSelected()))
	
			return false;
		else
			return true;
	}

	private boolean isAnyMSMSOptionChecked()
	{
		// Counts the 'only lipid IDs' radio as an option, so that mode passes even with every
		// detailed box clear. Otherwise any one ticked MS/MS box suffices.
		if(!(msmsOnlyLipidIdsRbtn.isSelected()) && !(itsMSMSExperimentalMBYZCheckBox.isSelected()) && !(itsMSMSDeltaMassCheckBox.isSelected()) &&
				!(itsMSMSChemicalCompCheckBox.isSelected()) && !(itsMSMSLipidScoreCheckBox.isSelected()) && !(itsMSMSLipidStructureCheckBox.isSelected()) && 
				!(itsMSMSRetentionTimeCheckBox.isSelected()) && !(itsMSMSIntensityCheckBox.isSelected()) && 
				!(itsMSMSMatchedIonsCheckBox.isSelected()) && !(itsMSMSNoOfHitsCheckBox.isSelected()) && 
				!(itsMSMSAbbreviationCheckBox.isSelected()) && !(itsMSMSLipidCategoryCheckBox.isSelected()) 
				&& !(itsMSMSLipidSubClassChkBox.isSelected()) && !(itsMSMSNoOfDoubleBondChkBox.isSelected()) 
				&& !(itsMSMSNoOfTripleBondChkBox.isSelected()) && !(itsMSMSNoOfCCDoubleBondChkBox.isSelected())
				&& !(itsMSMSKEGGIdChkBox.isSelected()) && !(itsMSMSMainClassChkBox.isSelected())
				&& !(itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected()) && !(driftTimeMsMSOptionCheckBox.isSelected())
				&& !(similarityScoreMsMSCheckBox.isSelected()) && !(matchedIonIntensitySumCheckBox.isSelected())
				&& !msmsNameWithoutDbCheckBox.isSelected() && !msmsShortNameCheckBox.isSelected() && !msmsMzTheoreticalCheckBox.isSelected())
	
			{
			return false;
			}
		else
		{
			return true;
		}

	}

	/**
	 * Renderer for the Profile table
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
	{

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{  
			Component aCell=null;
			// Starts from the default label rendering, then sets the colours. The component is
			// reused for every cell, so each branch sets both foreground and background.
			aCell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			aCell.setForeground(Color.black);
			if (isSelected == true)
			{  
				aCell.setForeground(Color.white);	
				aCell.setBackground(new Color(178,180,191));    
			} 
			else 
			{
				// Unselected rows alternate by parity: even rows 0, 2, 4 take the first background
				// and odd rows the second.
				if (row%2 == 0) 				
					aCell.setBackground(new Color(255,255,234)); 		
				else 								
					aCell.setBackground(new Color(237,248,255)); 				
			}		    
			return aCell;
		}

	}

	/**
	 * This is the inner class for the dialog that allows user to specify range of table
	 */
	public class GenerateReportSpecifyRangeDlg extends PAbstractDlg
	{
		/**
		 * Serial-number range fields, bounded to 1 through the outer dialog's row total.
		 */
		private IntegerField itsSNoFromTextField;
		private IntegerField itsSNoToTextField;

		/**
		 * MINIMUM_RANGE_VALUE is the serial fields' lower bound. The width and height size every
		 * text field in this dialog.
		 */
		private final int MINIMUM_RANGE_VALUE = 1;
		private final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;

		/**
		 * Shadows the outer dialog's frame field with the same frame.
		 */
		private TopFrame itsTopFrame;

		private DoubleField itsRetentionTimeFromTextField;
		private DoubleField itsRetentionTimeToTextField;
		private DoubleField itsPrecursorMByZFromTextField;
		private DoubleField itsPrecursorMByZToTextField;
		private DoubleField itsIntensityFromTextField;
		private DoubleField itsIntensityToTextField;

		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		private JCheckBox itsIntensityCheckBox;
		private JCheckBox itsSNoCheckBox;

		/**
		 * Default Constructor
		 */
		public GenerateReportSpecifyRangeDlg(TopFrame theTopFrame)
		{
			// Calling the super class constructor for initialization.
			super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			// initializeComponents builds the fields that setLayout places, so this order is
			// required.
			itsTopFrame = theTopFrame;

			// Initializing the components in the dialog.
			initializeComponents();                                              
			setLayout();	        
			pack();
		}

		/**
		 * Method is responsible for placing the components in the panel at their approriate place.
		 */
		protected void initializeComponents()
		{
			// Each from/to pair starts disabled and is enabled by its check box.
			super.initializeComponents();
			try
			{
				itsRetentionTimeFromTextField = new DoubleField();
				// Each DoubleField is given a limit of 10 through setMaximumAllowed.
				itsRetentionTimeFromTextField.setMaximumAllowed(10);
				itsRetentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromTextField.setEnabled(false);

				itsRetentionTimeToTextField = new DoubleField();
				itsRetentionTimeToTextField.setMaximumAllowed(10);
				itsRetentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToTextField.setEnabled(false);

				itsIntensityFromTextField = new DoubleField();
				itsIntensityFromTextField.setMaximumAllowed(10);
				itsIntensityFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsIntensityFromTextField.setEnabled(false);

				itsIntensityToTextField = new DoubleField();
				itsIntensityToTextField.setMaximumAllowed(10);
				itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsIntensityToTextField.setEnabled(false);

				itsPrecursorMByZFromTextField = new DoubleField();
				itsPrecursorMByZFromTextField.setMaximumAllowed(10);
				itsPrecursorMByZFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromTextField.setEnabled(false);

				itsPrecursorMByZToTextField = new DoubleField();
				itsPrecursorMByZToTextField.setMaximumAllowed(10);
				itsPrecursorMByZToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToTextField.setEnabled(false);

				// Bounded by itsTotalNoOfProfiles, read from the outer dialog, so the outer dialog
				// must have counted its rows first.
				itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsSNoFromTextField.setEnabled(false);

				itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsSNoToTextField.setEnabled(false);

				// Initializing the Retention Time check box and its listener
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME")+":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() 
				{
					public void itemStateChanged(ItemEvent theItemEvent) 
					{
						// Ticking enables the pair and focuses From. Unticking disables and
						// empties both, so OK sees text only for ticked filters.
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsRetentionTimeFromTextField.setEnabled(true);
							itsRetentionTimeFromTextField.grabFocus();
							itsRetentionTimeToTextField.setEnabled(true);
						}
						else
						{
							itsRetentionTimeFromTextField.setEnabled(false);
							itsRetentionTimeFromTextField.setText("");
							itsRetentionTimeToTextField.setEnabled(false);
							itsRetentionTimeToTextField.setText("");
						}
					}    	
				});

				// Initializing the Intensity check box and its listener
				itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY")+":");
				itsIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsIntensityCheckBox.addItemListener(new ItemListener() 
				{
					public void itemStateChanged(ItemEvent theItemEvent) 
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{						
							itsIntensityFromTextField.setEnabled(true);
							itsIntensityFromTextField.grabFocus();
							itsIntensityToTextField.setEnabled(true);
						}
						else
						{
							itsIntensityFromTextField.setEnabled(false);
							itsIntensityFromTextField.setText("");
							itsIntensityToTextField.setEnabled(false);
							itsIntensityToTextField.setText("");
						}
					}    	
				});

				// Initializing the Precursor M/Z check box and its listener
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ")+":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() 
				{
					public void itemStateChanged(ItemEvent theItemEvent) 
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{						
							itsPrecursorMByZFromTextField.setEnabled(true);
							itsPrecursorMByZFromTextField.grabFocus();
							itsPrecursorMByZToTextField.setEnabled(true);
						}
						else
						{
							itsPrecursorMByZFromTextField.setEnabled(false);
							itsPrecursorMByZFromTextField.setText("");
							itsPrecursorMByZToTextField.setEnabled(false);
							itsPrecursorMByZToTextField.setText("");
						}
					}    	
				});

				// Initializing the Serial Number check box and its listener
				itsSNoCheckBox = new JCheckBox(MenuBundle.getValue("SERIAL_NO")+":");
				itsSNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsSNoCheckBox.addItemListener(new ItemListener() 
				{
					public void itemStateChanged(ItemEvent theItemEvent) 
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{						
							itsSNoFromTextField.setEnabled(true);
							itsSNoFromTextField.grabFocus();
							itsSNoToTextField.setEnabled(true);
						}
						else
						{
							itsSNoFromTextField.setEnabled(false);
							itsSNoFromTextField.setText("");
							itsSNoToTextField.setEnabled(false);
							itsSNoToTextField.setText("");
						}
					}    	
				});
			}
			catch(TKOutOfRangeException tkOutOfRangeException)
			{
				tkOutOfRangeException.printStackTrace();
			}
		}

		/**
		 * This method sets the layout for the <code>GenerateReportSpecifyRangeDlg</code>.
		 */
		protected void setLayout() 
		{                        
			// Four rows in a 4x2 grid, each a filter box beside its from/to pair: m/z, intensity,
			// retention time, serial number.
			JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);
			aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);

			JPanel aIntensityTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aIntensityTxtFldPanel.add(itsIntensityFromTextField);
			aIntensityTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aIntensityTxtFldPanel.add(itsIntensityToTextField);

			JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
			aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);

			JPanel aSNoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aSNoTxtFldPanel.add(itsSNoFromTextField);
			aSNoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aSNoTxtFldPanel.add(itsSNoToTextField);

			JPanel aPreMzIntensityRTimeSNoPanel = new JPanel();
			aPreMzIntensityRTimeSNoPanel.setLayout(new GridLayout(4,2));
			aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aPrecursorMzFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aRetentionTimeFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);

			aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " +MenuBundle.getValue("PROFILE_SCAN")));

			// Only OK and Cancel are shown; this dialog has no help button.
			JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aOKButtonPanel.add(itsOkBtn);
			aOKButtonPanel.add(itsCancelBtn);

			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
			aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
			aMainPanel.add(aOKButtonPanel);

			// Setting the final layout of the dialog.
			add(aMainPanel);
		}

		/**
		 * Handles all the action
		 */
		protected void actions(ActionEvent theEvent)
		{
			// Only OK is handled here. Any other command does nothing in this method.
			if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
			{
				try
				{
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
					boolean aIsIntensitySelected = itsIntensityCheckBox.isSelected();
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
					boolean aIsSNoSelected = itsSNoCheckBox.isSelected();

					// Check if atleast one value has been set
					if((aIsPrecursorMByZSelected) || (aIsIntensitySelected) || (aIsRetentionTimeSelected) || (aIsSNoSelected))
					{ 
						// -1 marks an unused bound. The worker reads the bounds only for ticked
						// filters.
						String aValue = "";
						double aPrecursorMzFromValue = -1.0;
						double aPrecursorMzToValue = -1.0;
						double aIntensityFromValue = -1.0;
						double aIntensityToValue = -1.0;
						double aRetentionTimeFromValue = -1.0;
						double aRetentionTimeToValue = -1.0;
						int aSNoFromValue = -1;
						int aSNoToValue = -1;

						// Check every selected field
						if(aIsPrecursorMByZSelected)
						{
							aValue = (itsPrecursorMByZFromTextField.getText()).trim();
							// Empty text or a lone '.' counts as missing, since neither parses as
							// a number.
							if(aValue.length()==0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZFromTextField.grabFocus();
								return;
							}

							aValue = (itsPrecursorMByZToTextField.getText()).trim();
							if(aValue.length()==0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZToTextField.grabFocus();
								return;
							}

							aPrecursorMzFromValue = Double.parseDouble((itsPrecursorMByZFromTextField.getText()).trim());
							aPrecursorMzToValue = Double.parseDouble((itsPrecursorMByZToTextField.getText()).trim());
							// Reorders the bounds without a temporary. Example: from 5, to 2 gives
							// from = 3, then to = 5, then from = 5 - 3 = 2, so the range becomes 2
							// to 5.
							if(aPrecursorMzFromValue > aPrecursorMzToValue) // Swap if not valid
							{
								aPrecursorMzFromValue = aPrecursorMzFromValue - aPrecursorMzToValue;
								aPrecursorMzToValue = aPrecursorMzToValue + aPrecursorMzFromValue;
								aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
							}
						}
						if(aIsIntensitySelected)
						{
							aValue = (itsIntensityFromTextField.getText()).trim();
							if(aValue.length()==0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsIntensityFromTextField.grabFocus();
								return;
							}

							aValue = (itsIntensityToTextField.getText()).trim();
							if(aValue.length()==0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsIntensityToTextField.grabFocus();
								return;
							}

							aIntensityFromValue = Double.parseDouble((itsIntensityFromTextField.getText()).trim());
							aIntensityToValue = Double.parseDouble((itsIntensityToTextField.getText()).trim());
							// Same reorder for intensity. Example: from 800, to 300 ends as 300 to
							// 800.
							if(aIntensityFromValue > aIntensityToValue) // Swap if not valid
							{
								aIntensityFromValue = aIntensityFromValue - aIntensityToValue;
								aIntensityToValue = aIntensityToValue + aIntensityFromValue;
								aIntensityFromValue = aIntensityToValue - aIntensityFromValue;
							}
						}
						if(aIsRetentionTimeSelected)
						{
							aValue = (itsRetentionTimeFromTextField.getText()).trim();
							if(aValue.length()==0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromTextField.grabFocus();
								return;
							}							

							aValue = (itsRetentionTimeToTextField.getText()).trim();
							if(aValue.length()==0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeToTextField.grabFocus();
								return;
							}	

							aRetentionTimeFromValue = Double.parseDouble((itsRetentionTimeFromTextField.getText()).trim());
							aRetentionTimeToValue = Double.parseDouble((itsRetentionTimeToTextField.getText()).trim());
							// Same reorder for retention time. Example: from 12.5, to 4.0 ends as
							// 4.0 to 12.5.
							if(aRetentionTimeFromValue > aRetentionTimeToValue) // Swap if not valid
							{
								aRetentionTimeFromValue = aRetentionTimeFromValue - aRetentionTimeToValue;
								aRetentionTimeToValue = aRetentionTimeToValue + aRetentionTimeFromValue;
								aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
							}
						}
						if(aIsSNoSelected)
						{
							// Serial fields use validateText instead of the empty or '.' test,
							// which also applies their 1 to total-rows range.
							if(!(itsSNoFromTextField.validateText())) // Validate for empty or invalid
							{								
								itsSNoFromTextField.grabFocus();
								return;
							}
							else if(!(itsSNoToTextField.validateText())) // Validate for empty or invalid
							{								
								itsSNoToTextField.grabFocus();
								return;
							}
							
							aSNoFromValue = Integer.parseInt((itsSNoFromTextField.getText()).trim());
							aSNoToValue = Integer.parseInt((itsSNoToTextField.getText()).trim());
							// Integer reorder. Example: from 9, to 4 gives 5, 9, then 4, so the
							// range becomes 4 to 9.
							if(aSNoFromValue > aSNoToValue) // Swap if not valid
							{
								aSNoFromValue = aSNoFromValue - aSNoToValue;
								aSNoToValue = aSNoToValue + aSNoFromValue;
								aSNoFromValue = aSNoToValue - aSNoFromValue;
							}
						}

						// Show Progress bar for checking the desired values in the profiles
						SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"), "");
						// The worker runs on its own thread while the progress dialog is shown.
						// Its constructor marks that dialog modal before showSLProgressBarDlg is
						// called.
						CheckProfilesPrgBarClass aCheckProfilesPrgBarClass = new CheckProfilesPrgBarClass(aSLPrgBarDlg, aIsRetentionTimeSelected, aIsIntensitySelected, aIsPrecursorMByZSelected, aIsSNoSelected, aRetentionTimeFromValue, aRetentionTimeToValue, aPrecursorMzFromValue, aPrecursorMzToValue, aIntensityFromValue, aIntensityToValue, aSNoFromValue, aSNoToValue);
						Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
						aProcessThread.start();
						aSLPrgBarDlg.disableStopOrCloseButton();
						aSLPrgBarDlg.showSLProgressBarDlg();

						// Update the 'Profiles Per Scan' value on the Main Dialog
						itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
						// dispose closes only the range dialog; the main dialog stays open.
						itsOption = 0;
						dispose();
					}
					else
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsPrecursorMByZCheckBox.grabFocus();
						return;
					}
				}
				catch(Exception theException)
				{
					// Any exception, such as a parse failure, is printed and the range dialog
					// stays open.
					theException.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * Checks all the scans and profiles and selects them, depending on values selected by user
	 * 			
	 */
	private class CheckProfilesPrgBarClass implements Runnable
	{
		/**
		 * Progress dialog that run switches to a finished state or closes.
		 */
		private SLProgressBarDlg itsSLProgressBarDlg;
		boolean itsIsRetentionTimeSelected;
		boolean itsIsIntensitySelected;
		boolean itsIsPrecursorMByZSelected;
		boolean itsIsSNoSelected;

		double itsRetentionTimeFromValue;
		double itsRetentionTimeToValue;
		double itsPrecursorMzFromValue;
		double itsPrecursorMzToValue;
		double itsIntensityFromValue;
		double itsIntensityToValue;
		int itsSNoFromValue;
		int itsSNoToValue;

		CheckProfilesPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, boolean theIsRetentionTimeSelected, boolean theIsIntensitySelected, boolean theIsPrecursorMByZSelected, boolean theIsSNoSelected, double theRetentionTimeFromValue, double theRetentionTimeToValue, double thePrecursorMzFromValue, double thePrecursorMzToValue, double theIntensityFromValue, double theIntensityToValue, int theSNoFromValue, int theSNoToValue)
		{		
			// These -1 defaults are overwritten right away by the arguments below.
			itsRetentionTimeFromValue = -1.0;
			itsRetentionTimeToValue = -1.0;
			itsPrecursorMzFromValue = -1.0;
			itsPrecursorMzToValue = -1.0;
			itsIntensityFromValue = -1.0;
			itsIntensityToValue = -1.0;
			itsSNoFromValue = -1;
			itsSNoToValue = -1;

			itsSLProgressBarDlg = theSLPrgBarDlg;
			itsIsRetentionTimeSelected = theIsRetentionTimeSelected;
			itsIsPrecursorMByZSelected = theIsPrecursorMByZSelected;
			itsIsIntensitySelected = theIsIntensitySelected;
			itsIsSNoSelected = theIsSNoSelected;

			itsRetentionTimeFromValue = theRetentionTimeFromValue;
			itsRetentionTimeToValue = theRetentionTimeToValue;
			itsPrecursorMzFromValue = thePrecursorMzFromValue;
			itsPrecursorMzToValue = thePrecursorMzToValue;
			itsIntensityFromValue = theIntensityFromValue;
			itsIntensityToValue = theIntensityToValue;
			itsSNoFromValue = theSNoFromValue;
			itsSNoToValue = theSNoToValue;

			// The dialog is set modal here, before the caller shows it.
			itsSLProgressBarDlg.setModal(true);
		}

		public void run()
		{
			// execute does the ticking. The dialog is then switched to its finished state unless
			// its option is 2.
			execute();

			//To check if the task has been Stopped
			if(itsSLProgressBarDlg.getOption() == 2)
				return;	
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// If the dialog's check box is ticked, it closes itself on completion. Otherwise the
			// user closes it with the retitled button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected())
				itsSLProgressBarDlg.dispose();
		}

		private void execute()
		{   
			String aValue = "";
			// Reads and writes the outer dialog's table model, selection map and counter.
			DefaultTableModel aTableModel = (DefaultTableModel)itsProfileTable.getModel();
			int aProfileNumber = 0;

			// Without a serial filter, rows 0 to rowCount - 1 are scanned. With one, the 1-based
			// serial numbers become a 0-based half-open range. Example: serial 3 to 5 scans rows
			// 2, 3 and 4.
			int aRangeFrom = 0;
			int aRangeTo = aTableModel.getRowCount();
			// Take the SNo : FROM and SNo : TO, only if it is selected
			if(itsIsSNoSelected)
			{
				aRangeFrom = itsSNoFromValue - 1;
				aRangeTo = itsSNoToValue;
			}       		

			// Stops as soon as the counter reaches the working limit, so later matching rows stay
			// unticked.
			for(int aProfileSrlNo=aRangeFrom; (aProfileSrlNo < aRangeTo) && (itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount); aProfileSrlNo++)
			{        
				// Check if the profile is already selected or not
				if(!(Boolean)aTableModel.getValueAt(aProfileSrlNo, 8))
				{
					// Starts true, and each ticked filter can only turn it false. A row is ticked
					// only if it passes every ticked filter, with inclusive bounds.
					boolean aIsScanToBeChecked = true;

					if((aIsScanToBeChecked) && (itsIsPrecursorMByZSelected))
					{
						// Cells are read as strings. An empty cell fails the filter instead of
						// being parsed. Example: an m/z range of 400 to 500 accepts '450.2' and
						// rejects '399.9'.
						aValue = (String)aTableModel.getValueAt(aProfileSrlNo, 4);
						if(!aValue.equals(""))
						{
							if((Double.parseDouble(aValue)>=itsPrecursorMzFromValue) && (Double.parseDouble(aValue)<=itsPrecursorMzToValue))
								aIsScanToBeChecked = true;
							else
								aIsScanToBeChecked = false;
						}
						else
							aIsScanToBeChecked = false;
					}
					if((aIsScanToBeChecked) && (itsIsIntensitySelected))
					{
						aValue = (String)aTableModel.getValueAt(aProfileSrlNo, 5);
						if(!aValue.equals(""))
						{
							if((Double.parseDouble(aValue)>=itsIntensityFromValue) && (Double.parseDouble(aValue)<=itsIntensityToValue))
								aIsScanToBeChecked = true;
							else
								aIsScanToBeChecked = false;
						}
						else
							aIsScanToBeChecked = false;
					}
					if((aIsScanToBeChecked) && (itsIsRetentionTimeSelected))
					{
						aValue = (String)aTableModel.getValueAt(aProfileSrlNo, 6);
						if(!aValue.equals(""))
						{
							if((Double.parseDouble(aValue)>=itsRetentionTimeFromValue) && (Double.parseDouble(aValue)<=itsRetentionTimeToValue))
								aIsScanToBeChecked = true;
							else
								aIsScanToBeChecked = false;
						}
						else
							aIsScanToBeChecked = false;
					}
					if(aIsScanToBeChecked)
					{
						// The map check keeps a profile already in the map from being counted
						// twice.
						aProfileNumber = (Integer) itsProfileTable.getModel().getValueAt(aProfileSrlNo, 9);
						if(!itsSelectedProfileNoMSLevelMap.containsKey(aProfileNumber))
						{
							// The view's getValueAt is used for column 3. It equals the model
							// value because only column 9 was removed from the view.
							itsSelectedProfileNoMSLevelMap.put(aProfileNumber, Integer.parseInt((String)itsProfileTable.getValueAt(aProfileSrlNo, 3)));
							itsDefaultTableModel.setValueAt(new Boolean(true),aProfileSrlNo, 8);
							itsNoOfSelectedProfilesCounter++;
						} 
					}
				}
			}   
		}	   
	}

	/**
	 * Listener for the tick column's header check box. It ticks all rows up to the limit or clears
	 * every row.
	 */
	private class HeaderCheckBoxItemListener implements ItemListener
    {
        public void itemStateChanged( ItemEvent theItemEvent )
		{
			// The checked flag comes from the event's state change. Ticking fills rows from the
			// top, and unticking clears everything unless the un-tick came from this listener
			// itself.
			boolean checked = theItemEvent.getStateChange() == ItemEvent.SELECTED;
			int aProfileNo=-1;
			int aMSLevel = -1;
			if(checked)
			{
				for(int i=0 ;i < itsProfileTable.getRowCount();i++)
				{
					// Moves the table's editing row along with the loop while the tick column is
					// set row by row.
					itsProfileTable.setEditingRow(i);
					
					// Reaching the limit sets the error flag and stops; rows already ticked stay
					// ticked. Example: a limit of 10 with 4 ticked ticks the next 6 unticked rows,
					// then stops.
					if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount){
						itsIsErrorFlag=true;
						itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
						break;
					}
					else if(!((Boolean)itsDefaultTableModel.getValueAt( i , 8 )).booleanValue())
					{
						itsDefaultTableModel.setValueAt( new Boolean( true ) , i , 8);	
						aProfileNo= (Integer) itsProfileTable.getModel().getValueAt(i, 9);
						aMSLevel = Integer.parseInt(itsProfileTable.getModel().getValueAt(i, 3)+"");
						itsSelectedProfileNoMSLevelMap.put(aProfileNo, aMSLevel);
						itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter + 1;
					}	
					
				}
				// The header is set back to unticked, which fires this listener again as a
				// deselect. The flag makes that call skip the clearing and then reset itself.
				if(itsIsErrorFlag){
					 JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
				}
			}
			else
			{
				// An un-tick by the user clears every row, the whole map and the counter.
				if(!itsIsErrorFlag)
				{
					for(int i=0; i < itsProfileTable.getRowCount();i++)
					{
						itsProfileTable.setEditingRow(i);
						itsDefaultTableModel.setValueAt( new Boolean( false ) , i , 8 );
						
					}
				  itsSelectedProfileNoMSLevelMap .clear();
				  itsNoOfSelectedProfilesCounter =0;
				}
				itsIsErrorFlag = false;
			}
			// Runs for both branches, so the label always matches the counter after a header
			// change.
			itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
		    repaint();
		}
    }
	/**
	 * Switches the detailed MS/MS controls for the 'only lipid IDs' and 'detailed report' radios.
	 */
	private void enableOrDisableMsmsExportOptions(boolean isEnabled)
	{

		// The report layout label and radios also follow the flag, since they apply only to the
		// detailed report.
		reportLayoutLbl.setEnabled(isEnabled);
		allIdedLipidOfEachMsmsScanRbtn.setEnabled(isEnabled);
		eachIdedLipidInIndividualRowRbtn.setEnabled(isEnabled);
		// Walks the options grid. Check boxes follow the flag except the similarity-score one,
		// matched by its label text. The two report-type radios in the grid are neither JCheckBox
		// nor JButton, so they stay enabled and the user can switch back.
		Component[] compL = msmsLipidOptionsPanel.getComponents();
		String similarityScoreL = MenuBundle.getValue("SIMILARITY_SCORE");
		for(int i=0;i<compL.length;i++)
		{
			if(compL[i] instanceof JCheckBox)
			{
				if(!((JCheckBox)compL[i]).getText().equals(similarityScoreL))
				{
					((JCheckBox)compL[i]).setEnabled(isEnabled);
				}
			}
			else if(compL[i] instanceof JButton)
			{
				((JButton)compL[i]).setEnabled(isEnabled);
			}

		}

		// These buttons and boxes sit outside the grid, so they are set directly.
		msmsSelectAllbttn.setEnabled(isEnabled);
		msmsUnSelectAllbttn.setEnabled(isEnabled);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setEnabled(isEnabled);
		matchedIonIntensitySumCheckBox.setEnabled(isEnabled);
		// The sub-radios are changed only when their parent box is ticked. When it is clear they
		// are already disabled by its listener, and they stay that way.
		if(matchedIonIntensitySumCheckBox.isSelected())// Enable the "Intensity" option
		{
			matchedIonIntensityRelativeRadioButton.setEnabled(isEnabled);
			matchedIonIntensityAbsoluteRadioButton.setEnabled(isEnabled);
		}
		itsMSMSMatchedIonsCheckBox.setEnabled(isEnabled);
		if(itsMSMSMatchedIonsCheckBox.isSelected()) // Enable the "Intensity" option
		{
			itsRelativeIntensityRadioButton.setEnabled(isEnabled);
			itsAbsoluteIntensityRadioButton.setEnabled(isEnabled);
		}

		// Disables or enables the MS/MS sort boxes and their labels together.
		itsMSMSSortByComboBox.setEnabled(isEnabled);
		itsMSMSThenByComboBox.setEnabled(isEnabled);
		itsMSMSOrderByComboBox.setEnabled(isEnabled);
		msmsSortByLbl.setEnabled(isEnabled);
		msmsThenByLbl.setEnabled(isEnabled);
		msmsOrderLbl.setEnabled(isEnabled);

	}
}
