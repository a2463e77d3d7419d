/*
 * Modal dialog where the user ticks scan rows of profiles or peak lists for a high-throughput
 * report, chooses which lipid fields and sort order go into the MS and MS/MS parts, and picks an
 * output file type and folder. Ticked rows are tracked in two places that must stay in step: a map
 * from hidden profile number to MS level, and a counter of ticked rows. The mouse, space key,
 * header checkbox and the Specify Range worker all update both. The counter is capped by a limit
 * that changes with the chosen file type. When OK passes its checks, setValues copies the controls
 * into a parameters object, and callers read that object and the map once showDlg returns
 * OK_OPTION.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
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

public class GenerateReportHTPSelectProfilesDlg extends PAbstractDlg {
	
	private TopFrame itsTopFrame;
	/**
	 * Keys are profile numbers read from hidden model column 9, and values are MS levels parsed
	 * from column 3. A profile is added when its row is ticked and removed when it is unticked.
	 * The OK check rejects the dialog when this map is empty.
	 */
	private Map itsSelectedProfileNoMSLevelMap = new TreeMap();
	private PDefaultTableModel itsDefaultTableModel;
	private JTable itsProfileTable;
	private JButton itsSpecifyRangeButton;
	private JButton itsFileChooserBttn;
	private JScrollPane itsProfileTableScrollPane;
	private JTextField itsFileChooserTextField; 
	private JCheckBox itsMSMBYZCheckBox, itsMSIntensityCheckBox, itsMSChemicalCompCheckBox, itsNoOfHitsCheckBox, itsMSLipidAbbrCheckBox, itsMSDeltaMassCheckBox;
	private JCheckBox itsMSRetentionTimeCheckBox, itsMSLipidStructureCheckBox, itsMSNoOfDoubleBondChkBox, itsMSNoOfTripleBondChkBox, itsMSKEGGIdChkBox, itsMSMainClassChkBox, itsMSNoOfCCDoubleBondChkBox;
	private JCheckBox itsMSLipidSubClassChkBox;
	private JCheckBox itsMSLipidCategoryCheckBox;
	private JCheckBox itsMSCarbonDoubleBondInFattyAcylChainChkBox;
	private JCheckBox itsMSMSExperimentalMBYZCheckBox, itsMSMSChemicalCompCheckBox, itsMSMSLipidScoreCheckBox, itsMSMSDeltaMassCheckBox;
	private JCheckBox itsMSMSIntensityCheckBox, itsMSMSLipidStructureCheckBox, itsMSMSNoOfHitsCheckBox, itsMSMSMatchedIonsCheckBox;
	private JCheckBox itsMSMSRetentionTimeCheckBox, itsMSMSAbbreviationCheckBox, itsMSMSNoOfDoubleBondChkBox, itsMSMSNoOfTripleBondChkBox, itsMSMSKEGGIdChkBox, itsMSMSMainClassChkBox, itsMSMSNoOfCCDoubleBondChkBox;
	private JCheckBox itsMSMSLipidSubClassChkBox;
	private JCheckBox itsMSMSLipidCategoryCheckBox;
	private JCheckBox itsMSMSCarbonDoubleBondInFattyAcylChainChkBox;
	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;
	private PComboBox itsFileExtensionComboBox;
	private JRadioButton itsMSSelectRadioButton;
	private JRadioButton itsMSSelectAllRadioButton;
	private IntegerField itsMatchedLipidsField;
	private IntegerField itsPredictedStructField;
	private JTabbedPane itsTabbedPane = new JTabbedPane();
	/**
	 * itsMaxProfileAllowedCount is the live cap on ticked rows. It equals the row count for HTML
	 * and Excel output and the server value otherwise. itsNoOfSelectedProfilesCounter is kept in
	 * step with the map and is never allowed below zero. itsTotalNoOfProfiles is the denominator
	 * shown in the "selected/total" label.
	 */
	private int itsMaxProfileAllowedCount, itsNoOfSelectedProfilesCounter = 0, itsTotalNoOfProfiles, itsReportType;
	/**
	 * The cap passed in by the caller, kept unchanged so the file-type listener can restore it.
	 * The OK handler also checks the count against this value for every format except HTML.
	 */
	private int itsMaxProfileAllowedCountFromServer;
	private JLabel itsProfilePerScanLabel;
	/**
	 * Row data for the table model. Each row must carry 11 cells in header order: serial number,
	 * name, scan name, MS level, parent ion m/z, intensity, retention time, charge state, Boolean
	 * tick state, Integer profile number, and the score held as a String.
	 */
	private Vector itsSearchedProfileInfoVector;
	/**
	 * Set when a header "select all" stops at the cap. The header listener then unticks the header
	 * itself, and this flag tells the resulting deselect event to keep the rows already ticked
	 * instead of clearing them.
	 */
	private boolean itsIsErrorFlag = false;
	private PComboBox itsMSSortByComboBox, itsMSThenByComboBox, itsMSOrderByComboBox, itsMSMSSortByComboBox, itsMSMSThenByComboBox, itsMSMSOrderByComboBox;
	private JRadioButton itsRelativeIntensityRadioButton, itsAbsoluteIntensityRadioButton;

	/**
	 * The fields are assigned before initializeComponents because it reads the report type, the
	 * row vector and the cap. setLayout must run after initializeComponents because it only places
	 * components that already exist. The Browse button receives focus so that Enter does not go
	 * straight to OK.
	 */
	public GenerateReportHTPSelectProfilesDlg(TopFrame theTopFrame, Vector aSearchedProfileInfoVector, int theMaxProfileAllowedCount, int theReportType){
		super(theTopFrame, MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT_DLG_TITLE")); 
		itsTopFrame = theTopFrame;
		itsMaxProfileAllowedCount = theMaxProfileAllowedCount;
		itsMaxProfileAllowedCountFromServer = theMaxProfileAllowedCount;
		itsSearchedProfileInfoVector = aSearchedProfileInfoVector;
		itsGenerateReportHTPSearchResultsParam = new GenerateHtpReportParameters();
		this.itsReportType = theReportType;
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
		itsFileChooserBttn.grabFocus();
		itsFileChooserBttn.setFocusPainted(true);
	}
	
	/**
	 * Builds the table, its listeners and every option control, and loads the initial control
	 * states from a new parameters object. The sort-by combo listeners reference then-by combos
	 * that are created later in this method, so those listeners only work once the method has
	 * finished.
	 */
	public void initializeComponents(){
		super.initializeComponents();
		
		// The last three headers are blank because column 8 gets a checkbox header renderer and
		// columns 9 and 10 are hidden. A report type of 2 only changes the second header from
		// profile name to peak list name.
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
		if(itsReportType == 2)
			aHeaderVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		else
			aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
		aHeaderVector.add(MenuBundle.getValue("SCAN_NAME"));
		aHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aHeaderVector.add(MenuBundle.getValue("PARENT_ION_MZ"));
		aHeaderVector.add(MenuBundle.getValue("INTENSITY"));
		aHeaderVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aHeaderVector.add("");
		aHeaderVector.add("");
		aHeaderVector.add("");
		
		itsDefaultTableModel = new PDefaultTableModel();
		itsDefaultTableModel.setDataVector(itsSearchedProfileInfoVector, aHeaderVector);

		// When a column has no renderer of its own and its class is Object, the renderer is chosen
		// from the runtime class of the cell value. A Boolean in column 8 therefore draws as a
		// checkbox. String cells fall back through the superclass lookup to the striped renderer
		// registered for Object.
		itsProfileTable = new JTable(itsDefaultTableModel){
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableColumn tableColumn = getColumnModel().getColumn(column);
				TableCellRenderer renderer = tableColumn.getCellRenderer();
				if (renderer == null) {
					Class c = getColumnClass(column);
					if( c.equals(Object.class) ) {
						Object o = getValueAt(row, column);
						if( o != null ) {
							c = getValueAt(row, column).getClass();
						}
					}
					renderer = getDefaultRenderer(c);
				}
				return renderer;
			}
			
			// The editor is always the table default for the cell value's runtime class, and any
			// editor set on the column is replaced. For the Boolean tick cells this gives the
			// standard checkbox editor.
			public TableCellEditor getCellEditor(int row, int column) {
				TableColumn tableColumn = getColumnModel().getColumn(column);
				TableCellEditor editor = tableColumn.getCellEditor();
				Class c =  getColumnClass(column);
				if( c.equals(Object.class) ) {
					Object o = getValueAt(row, column);
					if( o != null ) {
						c = getValueAt(row, column).getClass();
					}
				}
				editor = getDefaultEditor(c);;
				return editor;
			}
		};
		
		// Registered for Object, so every value type without its own default renderer, Strings
		// included, gets the selection colors and row striping defined further down.
		itsProfileTable.setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		/*
		 * In following line
		 * Make table column "SELECT" editable
		 * Column 8 : SELECT is the column for the row selection checkbox
		 */
		itsDefaultTableModel.setColumnIdentifiers(aHeaderVector);
		int[] aEditingCols = {8};
		itsDefaultTableModel.setEditingColumns(aEditingCols);
		
		/*
		 * These two columns are not visible to the user.
		 * They hold the profile number and the score respectively.
		 */
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(10));
		// Removing view column 10 first keeps index 9 pointing at the profile-number column.
		// Removing 9 first would shift the score column down into slot 9. Both stay in the model,
		// which is why handlers read them with getModel().
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(9));
		
		TableColumn aColumn  = itsProfileTable.getColumnModel().getColumn(8);
		
		// The header of the tick column is itself a checkbox. Toggling it routes through
		// HeaderCheckBoxItemListener to tick or untick every row in bulk.
		CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(new HeaderCheckBoxItemListener());
		aColumn.setHeaderRenderer(aCheckBoxHeader);
		
		itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(29);
		itsProfileTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(94);
		itsProfileTable.getColumnModel().getColumn(3).setPreferredWidth(44);
		itsProfileTable.getColumnModel().getColumn(4).setPreferredWidth(90);
		itsProfileTable.getColumnModel().getColumn(7).setPreferredWidth(64);
		// The tick column is pinned to 19 pixels, which is just wide enough for a checkbox. Its
		// header text is blank, so the tooltip below is the only place it is named.
		itsProfileTable.getColumnModel().getColumn(8).setPreferredWidth(19);
		itsProfileTable.getColumnModel().getColumn(8).setMaxWidth(19);
		itsProfileTable.getColumnModel().getColumn(8).setMinWidth(19);
		
		// Header tooltips repeat the column name, because the narrow fixed widths can truncate it.
		// Over the tick column the tooltip shows the SELECT text instead of the blank header name.
		itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent theMouseEvent) {
				if (itsProfileTable.columnAtPoint(theMouseEvent.getPoint()) == 8) {
					itsProfileTable.getTableHeader().setToolTipText(MenuBundle.getValue("SELECT"));
				} else {
					itsProfileTable.getTableHeader().setToolTipText(itsProfileTable.getColumnName(itsProfileTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
				}
			}
		});
		// Min, max and preferred sizes are all the same, so the table area keeps a fixed 675 by
		// 110 footprint inside the non-resizable dialog.
		itsProfileTableScrollPane = new JScrollPane(itsProfileTable);
		itsProfileTableScrollPane.setMaximumSize(new Dimension(675, 110));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(675, 110));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(675, 110));
		
		// Only clicks that leave column 8 selected do anything. The tick value is read here as the
		// state after the click, so true means the row has just been ticked and false means it has
		// just been unticked.
		itsProfileTable.addMouseListener(new MouseAdapter(){
            public void mouseReleased(MouseEvent theMouseEvent){
                if(itsProfileTable.getSelectedColumn() == 8){
	                	int aSelectedRowNumber = itsProfileTable.getSelectedRow();
	                	int aProfileNo = (Integer) itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 9);
	                	if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber, 8)).booleanValue()){
	                		// Below the cap, the tick is recorded in both the counter and the map.
	                		// At or above the cap, the click is undone further down and the user
	                		// is told the limit.
	                		if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount) {
	                			itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
	                    		itsSelectedProfileNoMSLevelMap.put(aProfileNo, Integer.parseInt(""+itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 3)));
	                    	}
	                    	else{
	                    		JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	                    		// Writes false back into the model so the checkbox visibly
	                    		// reverts. The counter is then pinned to the cap rather than
	                    		// incremented.
	                    		itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber, 8);
	                    		itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
	                    	}
	                	}
	                	else{
	                		// Unticking removes the profile from the map and decrements the
	                		// counter, floored at zero. For example, a counter at 0 stays 0
	                		// instead of going to -1.
	                		itsSelectedProfileNoMSLevelMap.remove(aProfileNo );
	                		itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter-1;
	                		if(itsNoOfSelectedProfilesCounter < 0) itsNoOfSelectedProfilesCounter = 0;
	                	}
	                	// Refreshes the "selected/total" label. For example, 3 ticked rows out of
	                	// 40 reads "3/40".
	                	itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
	                	repaint();
                }
            }       
        });
		
		// Key code 32 is the space bar. Key listeners run before the table's own key binding
		// toggles the cell, so the value read here is the state before the toggle. The test is
		// therefore inverted compared with the mouse handler: false means the row is about to
		// become ticked.
		itsProfileTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent theKeyEvent) {
            	if(theKeyEvent.getKeyCode() == 32){
            		if(itsProfileTable.getSelectedColumn() == 8){
	                	int aSelectedRowNumber = itsProfileTable.getSelectedRow();
	                	int aProfileNo = (Integer) itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 9);
	                	if(!((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber, 8)).booleanValue()){
	                		if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount){
			                	itsSelectedProfileNoMSLevelMap.put(aProfileNo, Integer.parseInt(""+itsProfileTable.getModel().getValueAt(aSelectedRowNumber, 3)));
			                	itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
		                	}
	                    	else{
	                    		JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	                    		itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber, 8);
	                    		// Consuming the event stops the table's key binding from toggling
	                    		// the cell, so the row stays unticked once the cap is reached.
	                    		theKeyEvent.consume();
	                    		itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
	                    	}
	                	}
	                	else{
	                		itsSelectedProfileNoMSLevelMap.remove(aProfileNo );
	                		itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter-1;
	                		if(itsNoOfSelectedProfilesCounter < 0) itsNoOfSelectedProfilesCounter = 0;
	                	}
	                }
            	}
            	// This refresh sits outside the space-bar branch, so the label is rewritten and
            	// the dialog repainted on every key press in the table.
            	itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
            	repaint();
            }
        });
		
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_P);
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));		
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		
		// Counted after the view columns are removed. Row count does not depend on columns, so
		// this is the full number of scans passed in.
		itsTotalNoOfProfiles = itsProfileTable.getRowCount();
		
		itsProfilePerScanLabel = new JLabel(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
		
		//MS and MS/MS search fields..
		try{
			// Both fields get their default, minimum and maximum from the parameters object. If
			// construction throws, the exception is only printed and the fields stay null, which
			// the code below does not guard against.
			itsMatchedLipidsField = new IntegerField(itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal(), itsGenerateReportHTPSearchResultsParam.getMatchedLipidsMinVal(), 
					itsGenerateReportHTPSearchResultsParam.getMatchedLipidsMaxVal(), itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal());
			itsMatchedLipidsField.setPreferredSize(new Dimension(45,20));
			
			itsPredictedStructField = new IntegerField(itsGenerateReportHTPSearchResultsParam.getPredictedStructureDefaultVal(), itsGenerateReportHTPSearchResultsParam.getPredictedStructureMinVal(), 
					itsGenerateReportHTPSearchResultsParam.getPredictedStructureMaxVal(), itsGenerateReportHTPSearchResultsParam.getPredictedStructureDefaultVal());
			itsPredictedStructField.setPreferredSize(new Dimension(45,20));

		}
		catch(Exception theEx){
			theEx.printStackTrace();
		}
		
		itsMSSelectRadioButton = new JRadioButton(MenuBundle.getValue("SELECT"));
		// Choosing a specific number of matched lipids re-enables the count field and moves focus
		// into it.
		itsMSSelectRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent) {
				itsMatchedLipidsField.setEnabled(true);
				itsMatchedLipidsField.grabFocus();
			}
		});
		itsMSSelectAllRadioButton = new JRadioButton (MenuBundle.getValue("SELECT_ALL_LBL"));
		// Choosing all matched lipids disables the count field. If the field is blank or below the
		// minimum, it is reset to the default so the later validateText call on OK does not fail
		// on a field the user cannot edit.
		itsMSSelectAllRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent) {
				itsMatchedLipidsField.setEnabled(false);
				try{
					if(itsMatchedLipidsField.getText().trim().equals("") || 
							Integer.parseInt(itsMatchedLipidsField.getText().trim()) < itsGenerateReportHTPSearchResultsParam.getMatchedLipidsMinVal())
						itsMatchedLipidsField.setValue(itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal());
				}
				catch(TKOutOfRangeException theEx){
					theEx.printStackTrace();
				}
			}
		});
		
		ButtonGroup aMSSelectButtonGroup = new ButtonGroup();
		aMSSelectButtonGroup.add(itsMSSelectRadioButton);
		aMSSelectButtonGroup.add(itsMSSelectAllRadioButton);
		
		itsMSSelectAllRadioButton.setMnemonic(KeyEvent.VK_E);
		itsMSSelectRadioButton.setMnemonic(KeyEvent.VK_L);
		
		// A stored matched-lipids value of -1 stands for "select all". In that case the field
		// shows the default, is disabled, and the Select All radio starts on. Any other value puts
		// the Select radio on and shows that value.
		if (itsGenerateReportHTPSearchResultsParam.getMatchedLipidsValue() == -1){
			itsMSSelectAllRadioButton.setSelected(true);
			itsMatchedLipidsField.setText(""+itsGenerateReportHTPSearchResultsParam.getMatchedLipidsDefaultVal());
			itsMatchedLipidsField.setEnabled(false);
		}else{
			itsMSSelectRadioButton.setSelected(true);
			itsMatchedLipidsField.setText(""+itsGenerateReportHTPSearchResultsParam.getMatchedLipidsValue());
		}
		
		// The same -1 rule applies to the predicted-structure count: the field shows the default.
		// Unlike matched lipids, this field is not disabled.
		if (itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue() == -1){
			itsPredictedStructField.setText(""+itsGenerateReportHTPSearchResultsParam.getPredictedStructureDefaultVal());
		}
		else{
			itsPredictedStructField.setText(""+itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue());
		}
		
		// Each set of checkboxes must be created before the method that loads its initial values
		// runs. The MS/MS initial values also set the matched-ions box, whose listener enables the
		// intensity radios created inside initializeMSMSLipidOptions.
		initializeMSLipidOptions();
		setMSLipidOptionsInitialValues();
		
		initializeMSMSLipidOptions();
		setMSMSLipidOptionsInitialValues();
		
		itsFileChooserTextField = new JTextField();
		// The path field is disabled so only the Browse button can change it. A black
		// disabled-text color keeps the path readable.
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(245, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(245, 20));
		// An empty stored path falls back to the top frame's output folder.
		if(itsGenerateReportHTPSearchResultsParam.getFilePath().equals(""))
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder());
		else
			itsFileChooserTextField.setText(itsGenerateReportHTPSearchResultsParam.getFilePath());
		
		itsFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));  //Browse Button
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		itsFileChooserBttn.setDefaultCapable(false);
		
		// The index order is Excel, CSV, HTML. The selection listener and the OK check compare the
		// selected item against these same localized labels.
		String[] aFileExtensionArray = new String[3];
		aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
		aFileExtensionArray[2] = MenuBundle.getValue("HTML_LABEL");
		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		itsFileExtensionComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				// For HTML and Excel the lipid structure boxes become available and the cap rises
				// to the full row count. For any other type they are disabled and the cap drops
				// back to the server value. In both cases the structure boxes are unticked first,
				// so no stale tick survives a format change.
				if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL")) || 
						itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
					itsMSLipidStructureCheckBox.setSelected(false);
					itsMSLipidStructureCheckBox.setEnabled(true);
					itsMSMSLipidStructureCheckBox.setSelected(false);
					itsMSMSLipidStructureCheckBox.setEnabled(true);
					itsMaxProfileAllowedCount =  itsTotalNoOfProfiles;
					
				}else{
					itsMSLipidStructureCheckBox.setSelected(false);
					itsMSLipidStructureCheckBox.setEnabled(false);
					itsMSMSLipidStructureCheckBox.setSelected(false);
					itsMSMSLipidStructureCheckBox.setEnabled(false);
					itsMaxProfileAllowedCount =  itsMaxProfileAllowedCountFromServer;
				}
			}
		});
		
		// The then-by lists start with an extra SELECT_ANY entry for "no secondary sort". Both
		// lists are final because the sort-by listeners rebuild the then-by combos from them.
		Object[] aMSSortingOptionsArray = {MenuBundle.getValue("DELTA_MASS"), MenuBundle.getValue("INTENSITY"), MenuBundle.getValue("M_BY_Z"), MenuBundle.getValue("RETENTION_TIME")};
		
		final Object[] aMSThenBySortingOptionsArray = { MenuBundle.getValue("SELECT_ANY"), MenuBundle.getValue("DELTA_MASS"), MenuBundle.getValue("INTENSITY"),MenuBundle.getValue("M_BY_Z"),  MenuBundle.getValue("RETENTION_TIME")};  
		
		Object[] aOrderByOptionsArray = {MenuBundle.getValue("ASCENDING_LBL"), MenuBundle.getValue("DESCENDING_LBL")};  
		
		itsMSSortByComboBox = new PComboBox(aMSSortingOptionsArray);
		// The initial index is set before the listener is attached, because the then-by combo does
		// not exist yet and the listener would read it. Index 2 in the MS list is m/z.
		itsMSSortByComboBox.setSelectedIndex(2);
		itsMSSortByComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				// Rebuilds the then-by list from the full array and drops the current sort-by key,
				// so the same key cannot be chosen twice. If the old then-by equals the new
				// sort-by, the selection falls back to index 0 (SELECT_ANY). For example, when the
				// sort-by changes to Intensity while then-by was Intensity, then-by becomes
				// SELECT_ANY.
				String aPreviousThenBySelection = (String)itsMSThenByComboBox.getSelectedItem();
				itsMSThenByComboBox.removeAllItems();
				for(int i = 0; i<aMSThenBySortingOptionsArray.length; i++)
					itsMSThenByComboBox.insertItemAt(aMSThenBySortingOptionsArray[i], i);
				itsMSThenByComboBox.removeItem(itsMSSortByComboBox.getSelectedItem());
				if(aPreviousThenBySelection.equals((String)itsMSSortByComboBox.getSelectedItem()))
					itsMSThenByComboBox.setSelectedIndex(0);
				else
					itsMSThenByComboBox.setSelectedItem(aPreviousThenBySelection);
			}
		});
		itsMSThenByComboBox = new PComboBox(aMSThenBySortingOptionsArray);
		// Index 3 of the then-by array is m/z, which matches the initial sort-by. The first list
		// therefore starts without it, just as the listener would leave it.
		itsMSThenByComboBox.removeItemAt(3);
		itsMSThenByComboBox.setPreferredSize(itsMSSortByComboBox.getPreferredSize());
		itsMSOrderByComboBox = new PComboBox(aOrderByOptionsArray);
		
		//MSMS SORT BY/THEN BY Options....................................................................................................
		Object[] aMSMSSortingOptionsArray = {MenuBundle.getValue("INTENSITY"), MenuBundle.getValue("M_BY_Z"), MenuBundle.getValue("RETENTION_TIME")};
		
		final Object[] aMSMSThenBySortingOptionsArray = { MenuBundle.getValue("SELECT_ANY"), MenuBundle.getValue("INTENSITY"), MenuBundle.getValue("M_BY_Z"), MenuBundle.getValue("RETENTION_TIME")};  
		
		itsMSMSSortByComboBox = new PComboBox(aMSMSSortingOptionsArray);
		// Index 1 in the MS/MS sort list is m/z. The value is set before the listener is added,
		// for the same reason as the MS combo.
		itsMSMSSortByComboBox.setSelectedIndex(1);
		itsMSMSSortByComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				String aPreviousThenBySelection = (String)itsMSMSThenByComboBox.getSelectedItem();
				itsMSMSThenByComboBox.removeAllItems();
				for(int i = 0; i<aMSMSThenBySortingOptionsArray.length; i++)
					itsMSMSThenByComboBox.insertItemAt(aMSMSThenBySortingOptionsArray[i], i);
				itsMSMSThenByComboBox.removeItem(itsMSMSSortByComboBox.getSelectedItem());
				if(aPreviousThenBySelection.equals((String)itsMSMSSortByComboBox.getSelectedItem()))
					itsMSMSThenByComboBox.setSelectedIndex(0);
				else
					itsMSMSThenByComboBox.setSelectedItem(aPreviousThenBySelection);
			}
		});
		itsMSMSThenByComboBox = new PComboBox(aMSMSThenBySortingOptionsArray);
		// Index 2 of the MS/MS then-by array is m/z, removed to match the initial sort-by.
		itsMSMSThenByComboBox.removeItemAt(2);
		itsMSMSThenByComboBox.setPreferredSize(itsMSMSSortByComboBox.getPreferredSize());
		
		itsMSMSOrderByComboBox = new PComboBox(aOrderByOptionsArray); 
	}
	
	/**
	 * Only creates the MS checkboxes and assigns mnemonics. Their states come from
	 * setMSLipidOptionsInitialValues, and their placement from getMSLipidOptionsPanel.
	 */
	private void initializeMSLipidOptions(){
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
		
		// KEGGID field
		itsMSKEGGIdChkBox = new JCheckBox(MenuBundle.getValue("KEGGID"));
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
	}
	
	/**
	 * Creates the MS/MS checkboxes, and also the relative and absolute intensity radio pair that
	 * only applies when matched ions are exported.
	 */
	private void initializeMSMSLipidOptions(){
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

		// The relative and absolute intensity radios are enabled only while Matched Ions is
		// ticked. This listener also fires on programmatic setSelected calls, such as those from
		// select all, clear all and the initial values.
		itsMSMSMatchedIonsCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent theEvent) {
				if (theEvent.getStateChange()==ItemEvent.SELECTED) {
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);
				} else {
					itsRelativeIntensityRadioButton.setEnabled(false);
					itsAbsoluteIntensityRadioButton.setEnabled(false);
				}
			}	
		});
		
		itsMSMSNoOfDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		itsMSMSNoOfTripleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		itsMSMSNoOfTripleBondChkBox.setMnemonic(KeyEvent.VK_R);
		
		// KEGGID field
		itsMSMSKEGGIdChkBox = new JCheckBox(MenuBundle.getValue("KEGGID"));
		itsMSMSKEGGIdChkBox.setMnemonic(KeyEvent.VK_K);
		
		itsMSMSNoOfCCDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		itsMSMSMainClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		itsMSMSMainClassChkBox.setMnemonic(KeyEvent.VK_M);
		itsMSMSLipidSubClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		itsMSMSLipidSubClassChkBox.setMnemonic(KeyEvent.VK_U);
		itsMSMSLipidCategoryCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
		itsMSMSLipidCategoryCheckBox.setMnemonic(KeyEvent.VK_G);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox = new JCheckBox(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setMnemonic(KeyEvent.VK_F);
		
		itsRelativeIntensityRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeIntensityRadioButton.setMnemonic(KeyEvent.VK_V);
		itsAbsoluteIntensityRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		itsAbsoluteIntensityRadioButton.setMnemonic(KeyEvent.VK_B);
		
		// Grouping the two radios makes them mutually exclusive. Neither is selected until the
		// initial values or the user chooses one.
		ButtonGroup aButtonGroupForIntensity = new ButtonGroup();
		aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
		aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);
	}
	
	/**
	 * Loads each MS box from the parameters object. The lipid structure, category and
	 * carbon/double-bond boxes always start unticked whatever the parameters hold.
	 */
	private void setMSLipidOptionsInitialValues(){
		itsMSMBYZCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsMz());
		itsMSIntensityCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity());
		itsNoOfHitsCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits());
		itsMSChemicalCompCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIonType());
		itsMSDeltaMassCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass());
		itsMSLipidAbbrCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation());
		itsMSLipidStructureCheckBox.setSelected(false);
		itsMSRetentionTimeCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime());
		itsMSLipidCategoryCheckBox.setSelected(false);
		itsMSLipidSubClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass());
		itsMSNoOfDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond());
		itsMSNoOfTripleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond());
		itsMSNoOfCCDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond());
		itsMSKEGGIdChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId());
		itsMSMainClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass());
		itsMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(false);
	}
	
	private void setMSMSLipidOptionsInitialValues(){
		itsMSMSExperimentalMBYZCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz());
		itsMSMSDeltaMassCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass());
		itsMSMSChemicalCompCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition());
		itsMSMSLipidScoreCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore());
		itsMSMSLipidStructureCheckBox.setSelected(false);
		itsMSMSRetentionTimeCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime());
		itsMSMSIntensityCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity());
		itsMSMSNoOfHitsCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits());
		itsMSMSAbbreviationCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation());
		itsMSMSMatchedIonsCheckBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons());
		// Radios are enabled only when matched ions start ticked. An intensity type of 1 selects
		// Relative, and any other value selects Absolute, matching the 1 and 2 written back by
		// setValues.
		if(itsMSMSMatchedIonsCheckBox.isSelected()){
			itsRelativeIntensityRadioButton.setEnabled(true);
			itsAbsoluteIntensityRadioButton.setEnabled(true);
			if(itsGenerateReportHTPSearchResultsParam.getIntensityType() == 1) itsRelativeIntensityRadioButton.setSelected(true);
			else itsAbsoluteIntensityRadioButton.setSelected(true);
		}else{
			itsRelativeIntensityRadioButton.setEnabled(false);
			itsAbsoluteIntensityRadioButton.setEnabled(false);
		}
		itsMSMSLipidCategoryCheckBox.setSelected(false); 
		itsMSMSLipidSubClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass());
		itsMSMSNoOfDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond());
		itsMSMSNoOfTripleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond());
		itsMSMSNoOfCCDoubleBondChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond());
		itsMSMSKEGGIdChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId());
		itsMSMSMainClassChkBox.setSelected(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass());
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(false);
	}
	
	/*
	 * This method is used to create Button (Ok, Cancel, Help) Panel
	 */
	private JPanel createButtonPanel(){
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		
		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
		return aBtnPanel;
	}
	
	
	/**
	 * Starts the chooser in the folder shown in the path field, or in the working directory if the
	 * field is empty. Only a single directory can be picked.
	 */
	private void browseFile(){
		String aPath = "";
		if (itsFileChooserTextField.getText().equals(""))
			aPath = System.getProperty("user.dir"); 
		else
			aPath = itsFileChooserTextField.getText();
		PFileChooser aNewFileChooser = new PFileChooser(new File(aPath));
		aNewFileChooser.setHomeButtonIcon("images/SLFolder.gif");
		aNewFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		aNewFileChooser.setMultiSelectionEnabled(false);
		aNewFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		aNewFileChooser.modifyFileChooserComponentsForHTP();
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
			String aFolderPath = "";
			File aSelectedFolder = aNewFileChooser.getSelectedFile();
				try {
					// If resolving the canonical path throws, aFolderPath stays empty and the
					// field is set to an empty string. The next browse would then start from the
					// working directory.
					if(aSelectedFolder != null) aFolderPath = aSelectedFolder.getCanonicalPath();
				} catch(Exception theEx) {
					theEx.printStackTrace();
				}
			itsFileChooserTextField.setText(aFolderPath.toString());
		}
	}
	
	/**
	 * Returns the same object the dialog fills on OK. Its values reflect the user's choices only
	 * after OK has passed validation.
	 */
	public GenerateHtpReportParameters getGenerateReportHTPSearchResultsParam(){
		return itsGenerateReportHTPSearchResultsParam;
	}
	
	/**
	 * Stacks three areas vertically: the scan table with its counter label and Specify Range
	 * button, the MS and MS/MS tabs, and the file options. The OK, Cancel and Help buttons sit
	 * along the bottom.
	 */
	protected void setLayout() {
		JPanel aProfileTableSpecifyBtnPanel = new JPanel(); //Container of ProfileTable Panel & Specify Button
		aProfileTableSpecifyBtnPanel.setLayout(new BoxLayout(aProfileTableSpecifyBtnPanel, BoxLayout.Y_AXIS));
		
		// Report type 2 titles the table border as peak lists. Other types use the mass
		// spectrometric title.
		if(itsReportType == 2)
			aProfileTableSpecifyBtnPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_LISTS")));
		else
			aProfileTableSpecifyBtnPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
		
		JPanel aProfileTablePanel = new JPanel();
		aProfileTableSpecifyBtnPanel.add(itsProfileTableScrollPane);
		
		/*
		 * This panel contains profilePerScan label and specify range button panel
		 */
		JPanel aProfilePerScanEditButtonPanel = new JPanel(new GridLayout(1,2));//Container of ProfilePerScan label & SpecifyRange Button
		// Counter label on the left and Specify Range button on the right, split into two equal
		// cells by the one-row GridLayout.
		JPanel aProfileScanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); //Container of profilePerScan label
		aProfileScanPanel.add(itsProfilePerScanLabel);
		
		JPanel aSpecifyRangeButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)); //Container of specify button
		aSpecifyRangeButtonPanel.add(itsSpecifyRangeButton);
		
		aProfilePerScanEditButtonPanel.add(aProfileScanPanel);
		aProfilePerScanEditButtonPanel.add(aSpecifyRangeButtonPanel);
			
		aProfileTableSpecifyBtnPanel.add(aProfilePerScanEditButtonPanel);
		
		JLabel aMatchedLipidsLabel = new JLabel (MenuBundle.getValue("MATCHED_LIPIDS"));
		TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));
		// The matched-lipids label is tied to the Select radio, so its mnemonic and accessibility
		// point at the radio rather than the number field.
		aMatchedLipidsLabel.setLabelFor(itsMSSelectRadioButton);
		JLabel aPredictedStructLabel = new JLabel (MenuBundle.getValue("PREDICTED_STRUCTURE"));
		
		JPanel aSelectMatchelLipidsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelectMatchelLipidsPanel.add(itsMSSelectRadioButton);
		aSelectMatchelLipidsPanel.add(itsMatchedLipidsField);
		aSelectMatchelLipidsPanel.add(aMatchedLipidsLabel);
		aSelectMatchelLipidsPanel.add(Box.createHorizontalStrut(20));
		
		JPanel aMSSearchPanel = new JPanel(new GridLayout(1,1));  //Sub Panel of MSPanel 
		TitledBorder aMSSearchTitle = new TitledBorder(MenuBundle.getValue("MS_SRCH_PARAM"));
		aMSSearchPanel.setBorder(aMSSearchTitle);
		aMSSearchPanel.add(itsMSSelectAllRadioButton);
		aMSSearchPanel.add(aSelectMatchelLipidsPanel);
		
		TitledBorder aMSMSSearchTitle = new TitledBorder(MenuBundle.getValue("MSMSSEARCH"));
		JPanel aSelectMSMSPredictedStructPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel aSelectLabel = new JLabel(MenuBundle.getValue("SELECT"));
		aSelectLabel.setDisplayedMnemonic(KeyEvent.VK_E);
		aSelectLabel.setLabelFor(itsPredictedStructField);
        aSelectMSMSPredictedStructPanel.add(aSelectLabel);
        aSelectMSMSPredictedStructPanel.add(Box.createHorizontalStrut(1));
		aSelectMSMSPredictedStructPanel.add(itsPredictedStructField);
		aSelectMSMSPredictedStructPanel.add(aPredictedStructLabel);
		aSelectMSMSPredictedStructPanel.setBorder(aMSMSSearchTitle);

		// The MS tab holds the search limits, then the sort options, then the lipid field
		// checkboxes. The MS/MS tab below has the same three-part order.
		JPanel aMSInfoPanel = new JPanel();
		aMSInfoPanel.setLayout(new BoxLayout(aMSInfoPanel, BoxLayout.Y_AXIS));
		aMSInfoPanel.add(aMSSearchPanel);
		aMSInfoPanel.add(getMSSortResultsPanel());
		JPanel aMSLipidOptionPanel = new JPanel(new BorderLayout());
		aMSLipidOptionPanel.setBorder(aInfoTitle);
		aMSLipidOptionPanel.add(getMSLipidOptionsPanel());
		aMSInfoPanel.add(aMSLipidOptionPanel);

		JPanel aMSMSInfoPanel = new JPanel();
		aMSMSInfoPanel.setLayout(new BoxLayout(aMSMSInfoPanel, BoxLayout.Y_AXIS));
		aMSMSInfoPanel.add(aSelectMSMSPredictedStructPanel);
		aMSMSInfoPanel.add(getMSMSSortResultsPanel());
		JPanel aMSMSLipidOptionPanel = new JPanel(new BorderLayout());
		// The titled border object is shared by the MS and MS/MS option panels, so both show the
		// same title.
		aMSMSLipidOptionPanel.setBorder(aInfoTitle);
		aMSMSLipidOptionPanel.add(getMSMSLipidOptionsPanel());
		aMSMSInfoPanel.add(aMSMSLipidOptionPanel);
		
		// The tab titles are also what actions() compares to decide which tab Select All and Clear
		// All apply to. Changing a title here affects that routing.
		itsTabbedPane.addTab( MenuBundle.getValue("MS_LABEL"), aMSInfoPanel);
		itsTabbedPane.addTab( MenuBundle.getValue("MS/MS_LABEL"), aMSMSInfoPanel);

		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aProfileTableSpecifyBtnPanel);
		aMainPanel.add(itsTabbedPane);
		aMainPanel.add(getOutputOptionsPanel());
		JPanel aPanel = new JPanel(new BorderLayout());
		aPanel.add(aMainPanel, BorderLayout.CENTER);
		aPanel.add(createButtonPanel(),BorderLayout.SOUTH);
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		aContentPane.add(aPanel);
	}
	
	/**
	 * Places the MS checkboxes in a 6 by 3 grid, with Select All and Clear All buttons underneath.
	 * Both buttons route through itsBtnListener to actions().
	 */
	private JPanel getMSLipidOptionsPanel(){
		JPanel aMSLipidOptionsPanel = new JPanel(new GridLayout(6,3));
		aMSLipidOptionsPanel.add(itsMSMBYZCheckBox);
		aMSLipidOptionsPanel.add(itsMSMainClassChkBox);
		aMSLipidOptionsPanel.add(itsMSCarbonDoubleBondInFattyAcylChainChkBox);
		
		aMSLipidOptionsPanel.add(itsNoOfHitsCheckBox);
		aMSLipidOptionsPanel.add(itsMSLipidSubClassChkBox);
		aMSLipidOptionsPanel.add(itsMSIntensityCheckBox);
		aMSLipidOptionsPanel.add(itsMSRetentionTimeCheckBox);
		aMSLipidOptionsPanel.add(itsMSLipidCategoryCheckBox);
		aMSLipidOptionsPanel.add(itsMSDeltaMassCheckBox);
		aMSLipidOptionsPanel.add(itsMSChemicalCompCheckBox);
		aMSLipidOptionsPanel.add(itsMSLipidAbbrCheckBox);
		aMSLipidOptionsPanel.add(itsMSLipidStructureCheckBox);
		aMSLipidOptionsPanel.add(itsMSNoOfDoubleBondChkBox);
		aMSLipidOptionsPanel.add(itsMSNoOfCCDoubleBondChkBox);
		aMSLipidOptionsPanel.add(itsMSKEGGIdChkBox);
		aMSLipidOptionsPanel.add(itsMSNoOfTripleBondChkBox);

		//for select All and Clear All buttons panel.. 
		JPanel aMSSelUnSelPanel = new JPanel(new GridLayout(1,1));
		
		// This button shares the SELECT_ALL_LBL label, and so the action command, with the MS/MS
		// tab's button. actions() tells them apart only by which tab is showing.
		JButton aMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
		aMSSelectAllbttn.setDefaultCapable(false);
		
		JButton aMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_A);
		aMSUnSelectAllbttn.setDefaultCapable(false);
		
		JPanel aMSSelectAllPnl = new JPanel();
		aMSSelectAllPnl.add (aMSSelectAllbttn,  new FlowLayout(FlowLayout.RIGHT) );
		aMSSelUnSelPanel.add(aMSSelectAllPnl);
		JPanel aMSUnSelectAllPnl = new JPanel();
		aMSUnSelectAllPnl.add (aMSUnSelectAllbttn,   new FlowLayout(FlowLayout.RIGHT) );
		aMSSelUnSelPanel.add(aMSUnSelectAllPnl);
		
		aMSSelectAllbttn.addActionListener( itsBtnListener );
		aMSUnSelectAllbttn.addActionListener( itsBtnListener );
			
		JPanel aMSOptionsPanel = new JPanel(new BorderLayout());
		aMSOptionsPanel.add(aMSLipidOptionsPanel, BorderLayout.NORTH);
		aMSOptionsPanel.add(aMSSelUnSelPanel, BorderLayout.EAST);
		return aMSOptionsPanel;
	}
	
	/**
	 * Like the MS panel, but with an extra row holding Matched Ions with its intensity radios on
	 * the left and the Select All and Clear All buttons on the right.
	 */
	private JPanel getMSMSLipidOptionsPanel(){
		
		JPanel aMSMSLipidOptionsPanel = new JPanel();
		aMSMSLipidOptionsPanel.setLayout(new GridLayout(6,3));
		aMSMSLipidOptionsPanel.add(itsMSMSExperimentalMBYZCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSMainClassChkBox);
		aMSMSLipidOptionsPanel.add(itsMSMSLipidScoreCheckBox);
		
		aMSMSLipidOptionsPanel.add(itsMSMSNoOfHitsCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSLipidSubClassChkBox);
		aMSMSLipidOptionsPanel.add(itsMSMSIntensityCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSRetentionTimeCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSLipidCategoryCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSDeltaMassCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSChemicalCompCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSAbbreviationCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSLipidStructureCheckBox);
		aMSMSLipidOptionsPanel.add(itsMSMSNoOfDoubleBondChkBox);
		aMSMSLipidOptionsPanel.add(itsMSMSNoOfCCDoubleBondChkBox);
		aMSMSLipidOptionsPanel.add(itsMSMSKEGGIdChkBox);
		aMSMSLipidOptionsPanel.add(itsMSMSNoOfTripleBondChkBox);
		aMSMSLipidOptionsPanel.add(itsMSMSCarbonDoubleBondInFattyAcylChainChkBox);
		
		//for select All and Clear All buttons panel.. 
		JPanel aMSMSSelUnSelPanel = new JPanel(new GridLayout(1,1));
		
		JButton aMSMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aMSMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
		aMSMSSelectAllbttn.setDefaultCapable(false);
		
		JButton aMSMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aMSMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_A);
		aMSMSUnSelectAllbttn.setDefaultCapable(false);
		
		JPanel aMSMSSelectAllPnl = new JPanel();
		aMSMSSelectAllPnl.add (aMSMSSelectAllbttn,  new FlowLayout(FlowLayout.RIGHT) );
		aMSMSSelUnSelPanel.add(aMSMSSelectAllPnl);
		JPanel aMSMSUnSelectAllPnl = new JPanel();
		aMSMSUnSelectAllPnl.add (aMSMSUnSelectAllbttn,   new FlowLayout(FlowLayout.RIGHT) );
		aMSMSSelUnSelPanel.add(aMSMSUnSelectAllPnl);
		
		aMSMSSelectAllbttn.addActionListener( itsBtnListener );
		aMSMSUnSelectAllbttn.addActionListener( itsBtnListener );
		
		JPanel aLipidStructureSelUnSelPanel = new JPanel(new BorderLayout());
		aLipidStructureSelUnSelPanel.add(itsMSMSMatchedIonsCheckBox,BorderLayout.WEST);
		aLipidStructureSelUnSelPanel.add(Box.createHorizontalStrut(50));
		JPanel aRadioButtonPAnel = new JPanel(new BorderLayout());
		aRadioButtonPAnel.add(itsRelativeIntensityRadioButton,BorderLayout.WEST);
		aRadioButtonPAnel.add(Box.createHorizontalStrut(35));
		aRadioButtonPAnel.add(itsAbsoluteIntensityRadioButton);
		aLipidStructureSelUnSelPanel.add(aRadioButtonPAnel);
		aLipidStructureSelUnSelPanel.add(aMSMSSelUnSelPanel, BorderLayout.EAST);
		
		JPanel aMSMSOptionsPanel = new JPanel(new BorderLayout());
		aMSMSOptionsPanel.add(aMSMSLipidOptionsPanel, BorderLayout.NORTH);
		aMSMSOptionsPanel.add(aLipidStructureSelUnSelPanel,BorderLayout.CENTER);
		return aMSMSOptionsPanel;
	}
	
	/**
	 * Puts the file-type combo and the read-only folder field with its Browse button on one row
	 * under a File Options border.
	 */
	private JPanel getOutputOptionsPanel(){
		JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
		JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER")); // Export folder label.
		
		JPanel aOutputFileExtensionPanel = new JPanel();
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(65));
		aOutputFileExtensionPanel.add(aFileChooserLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileChooserTextField);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileChooserBttn);
		
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		aOutputFileExtensionPanel.setBorder(aBorder);
		return aOutputFileExtensionPanel;
	}
	
	/**
	 * Sort by, then by and order combos side by side in three equal cells. getMSMSSortResultsPanel
	 * builds the same layout from the MS/MS combos.
	 */
	private JPanel getMSSortResultsPanel(){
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
	
	private JPanel getMSMSSortResultsPanel(){
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("SORT_OPTIONS"));
		JPanel aSortResultsPanel = new JPanel(new GridLayout(1,3));
		aSortResultsPanel.setBorder(aBorder);
		
		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(new JLabel(MenuBundle.getValue("SORT_BY")));
		aTempPanel.add(itsMSMSSortByComboBox);
		aSortResultsPanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(new JLabel(MenuBundle.getValue("THEN_BY")));
		aTempPanel.add(itsMSMSThenByComboBox);
		aSortResultsPanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(new JLabel(MenuBundle.getValue("ORDER")));
		aTempPanel.add(itsMSMSOrderByComboBox);
		aSortResultsPanel.add(aTempPanel);
		
		return aSortResultsPanel;
	}
	
	/*
	 * This method will return the Map of the selected profile in profile table
	 * The key of the map is profileno and value of map is MS Level
	 */
	public Map getSelectedProfileNoMSLevelMap() {
		return itsSelectedProfileNoMSLevelMap;
	}
	
	/**
	 * This shows the dialog on the screen and returns the action taken.
	 * @return It is the action taken on the dialog.
	 */
	public int showDlg() {
		/*
		 * If the application is not activated then MS search related option should be disable in selecting profile dialog
		 */
		
		if(!itsTopFrame.getApp().isActivated()){
			itsMSSelectAllRadioButton.setEnabled(false);
			itsMSSelectRadioButton.setEnabled(false);
			itsMatchedLipidsField.setEnabled(false);
			itsPredictedStructField.setEnabled(false);
		}
		
		// Blocks until the dialog closes, since the dialog is treated as modal here. It returns
		// OK_OPTION only if the OK branch in actions() completed and disposed the dialog.
		setVisible(true);
		return itsOption;
	}

	/**
	 * Dispatches on the action command string, which is the localized button label. Browse uses a
	 * case-insensitive match and OK an exact one. Select All and Clear All choose MS or MS/MS
	 * handling from the currently selected tab.
	 */
	protected void actions(ActionEvent theEvent) {
		if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		}
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) { 
			
			// following condition checks, if no profile is checked
			if(itsSelectedProfileNoMSLevelMap.size() == 0){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// following condition checks, if file type is not HTML, and 
			// if more no. of profiles than allowed by the server are selected
			if (!(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL")))) {
				// Except for HTML, the ticked count is checked against the server cap rather than
				// the live cap. Excel allows ticking up to the full row count, but is still held
				// to the server value here.
				if (itsNoOfSelectedProfilesCounter > itsMaxProfileAllowedCountFromServer) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCountFromServer+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			
			// Any failing field sends the user to the tab that holds it. Index 0 is the MS tab and
			// index 1 the MS/MS tab.
			if(!itsMatchedLipidsField.validateText()){
				itsTabbedPane.setSelectedIndex(0);
				itsMatchedLipidsField.grabFocus();
				return;			
			}
			
			if(!itsPredictedStructField.validateText()){
				itsTabbedPane.setSelectedIndex(1);
				itsPredictedStructField.grabFocus();
				return;			
			}
			
			// Each tab needs at least one lipid field ticked. Focus goes to the retention-time box
			// of the failing tab so the user lands on the checkbox grid.
			if(!isAnyMSOptionChecked()){
				itsTabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMSRetentionTimeCheckBox.grabFocus();
				return;
			}
			if(!isAnyMSMSOptionChecked()){
				itsTabbedPane.setSelectedIndex(1);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMSMSRetentionTimeCheckBox.grabFocus();
				return;
			}
			
			// setValues runs first, and the sort choices are applied after it. The field used for
			// sorting is then always exported even if its checkbox was left unticked. Reversing
			// the order would let the checkbox state overwrite the forced true.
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
			
			// Compared against the literal "SELECT_ANY" rather than the localized label. Any
			// then-by text that matches none of the four field labels sets nothing.
			if(!aMSThenByOption.equals("SELECT_ANY")){
				if(aMSThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsMz(true);
				else if(aMSThenByOption.equals(MenuBundle.getValue("DELTA_MASS")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsDeltaMass(true);
				else if(aMSThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsIntensity(true);
				else if(aMSThenByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsRetentionTime(true);
			}

			String aMSMSSortByOption = (String)itsMSMSSortByComboBox.getSelectedItem();
			String aMSMSThenByOption = (String)itsMSMSThenByComboBox.getSelectedItem();
			
			// The MS/MS sort keys map onto the experimental m/z, intensity and retention time
			// flags. There is no delta-mass sort option for MS/MS.
			if(aMSMSSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsExperimentalMz(true);
			else if(aMSMSSortByOption.equals(MenuBundle.getValue("INTENSITY")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsIntensity(true);
			else if(aMSMSSortByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
				itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsRetentionTime(true);

			if(!aMSMSThenByOption.equals("SELECT_ANY")){
				if(aMSMSThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsExperimentalMz(true);
				else if(aMSMSThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsIntensity(true);
				else if(aMSMSThenByOption.equals(MenuBundle.getValue("RETENTION_TIME")))
					itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsRetentionTime(true);
			}
			
			// OK_OPTION is stored before dispose so that showDlg, which returns after the dialog
			// closes, reports the accept.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) {
				selectAllMSLipidOptions();
			} else {
				selectAllMSMSLipidOptions();
			}
		}
		else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) {
				clearAllMSLipidOptions();
			} else {
				clearAllMSMSLipidOptions();
			}
		}
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))){  
			// Except for HTML, the range dialog is refused when the ticked count has already
			// reached the live cap. The range worker also stops at that cap on its own.
			if(!(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL")))){
				if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			GenerateReportSpecifyRangeDlg aSpecifyRangeDlg = new GenerateReportSpecifyRangeDlg(itsTopFrame);
			aSpecifyRangeDlg.showDlg();
		}
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))){
			itsHelpDialog = new HelpDialog(itsTopFrame, FileBundle.getValue("GENERATE_HIGH_THROUGHPUT_FILE"));
			itsHelpDialog.showHelp();
		}
	}
	
	/**
	 * Copies every control into the parameters object in one pass. Sort-forced flags are applied
	 * afterwards by the OK handler.
	 */
	private void setValues() {
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsMz(itsMSMBYZCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsDeltaMass(itsMSDeltaMassCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsIntensity(itsMSIntensityCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportNoOfHits(itsNoOfHitsCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsAbbreviation(itsMSLipidAbbrCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsRetentionTime(itsMSRetentionTimeCheckBox.isSelected());
			
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsCategory(itsMSLipidCategoryCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsSubClass(itsMSLipidSubClassChkBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsNoOfDoubleBond(itsMSNoOfDoubleBondChkBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsNoOfTripleBond(itsMSNoOfTripleBondChkBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsNoOfCcDoubleBond(itsMSNoOfCCDoubleBondChkBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsKeggId(itsMSKEGGIdChkBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsMainClass(itsMSMainClassChkBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsCarbonAndDoubleBond(itsMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected());
			
			// The drift-time flag is driven by the same retention-time checkbox as the
			// retention-time flag just above.
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsDriftTime(itsMSRetentionTimeCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsIonType(itsMSChemicalCompCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsLipidStructure(itsMSLipidStructureCheckBox.isSelected());
			
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsChemicalComposition(itsMSMSChemicalCompCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsLipidScore(itsMSMSLipidScoreCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsLipidStructure(itsMSMSLipidStructureCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsRetentionTime(itsMSMSRetentionTimeCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsIntensity(itsMSMSIntensityCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsNoOfHits(itsMSMSNoOfHitsCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMsmsAbbreviation(itsMSMSAbbreviationCheckBox.isSelected());
			itsGenerateReportHTPSearchResultsParam.setIsToExportMatchedIons(itsMSMSMatchedIonsCheckBox.isSelected());
			
			// The intensity type becomes 1 for relative and 2 otherwise, including when neither
			// radio is selected.
			if(itsRelativeIntensityRadioButton.isSelected()){
				itsGenerateReportHTPSearchResultsParam.setIntensityType(1);
			}else {
				itsGenerateReportHTPSearchResultsParam.setIntensityType(2);
			}
			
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
			try{
				// With the Select radio on, the typed count is stored. Otherwise -1 is stored,
				// which the constructor's setup reads back as "select all". Any failure reading
				// the fields is only printed, leaving earlier values in place.
				if(itsMSSelectRadioButton.isSelected()){
					itsGenerateReportHTPSearchResultsParam.setMatchedLipidsValue(itsMatchedLipidsField.getValue());
				}else{
					itsGenerateReportHTPSearchResultsParam.setMatchedLipidsValue(-1);
				}
				itsGenerateReportHTPSearchResultsParam.setPredictedStructureValue(itsPredictedStructField.getValue());
			}
			catch(Exception theEx){
				theEx.printStackTrace();
			}
			
			// The path is stored exactly as shown in the field, which may be the output-folder
			// default or an empty string after a failed browse.
			String aFilePath = itsFileChooserTextField.getText();
			itsGenerateReportHTPSearchResultsParam.setFilePath(aFilePath);
			itsGenerateReportHTPSearchResultsParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());
			itsGenerateReportHTPSearchResultsParam.setMsSortByOption((String)itsMSSortByComboBox.getSelectedItem());
			itsGenerateReportHTPSearchResultsParam.setMsThenByOption((String)itsMSThenByComboBox.getSelectedItem());
			itsGenerateReportHTPSearchResultsParam.setMsOrder((String)itsMSOrderByComboBox.getSelectedItem());
			
			itsGenerateReportHTPSearchResultsParam.setMsmsSortByOption((String)itsMSMSSortByComboBox.getSelectedItem());
			itsGenerateReportHTPSearchResultsParam.setMsmsThenByOption((String)itsMSMSThenByComboBox.getSelectedItem());
			itsGenerateReportHTPSearchResultsParam.setMsmsOrder((String)itsMSMSOrderByComboBox.getSelectedItem());
	}
	
	/**
	 * Ticks every MS box. The lipid structure box is ticked only while enabled, so CSV output
	 * cannot gain a structure column this way.
	 */
	private void selectAllMSLipidOptions(){
		itsMSMBYZCheckBox.setSelected(true);
		itsMSLipidAbbrCheckBox.setSelected(true);
		itsMSIntensityCheckBox.setSelected(true);
		itsNoOfHitsCheckBox.setSelected(true);
		itsMSDeltaMassCheckBox.setSelected(true);
		itsMSChemicalCompCheckBox.setSelected(true);
		if(itsMSLipidStructureCheckBox.isEnabled()) itsMSLipidStructureCheckBox.setSelected(true);
		itsMSRetentionTimeCheckBox.setSelected(true);
		itsMSLipidCategoryCheckBox.setSelected(true);
		itsMSLipidSubClassChkBox.setSelected(true);
		itsMSNoOfDoubleBondChkBox.setSelected(true);
		itsMSNoOfTripleBondChkBox.setSelected(true);
		itsMSNoOfCCDoubleBondChkBox.setSelected(true);
		itsMSKEGGIdChkBox.setSelected(true);
		itsMSMainClassChkBox.setSelected(true);
		itsMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(true);
	}
	
	/**
	 * Unticks every MS box with no enabled check. Unticking a disabled box is harmless.
	 */
	private void clearAllMSLipidOptions(){
		itsMSMBYZCheckBox.setSelected(false);
		itsMSLipidAbbrCheckBox.setSelected(false);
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
	}
	
	/**
	 * Also ticks Matched Ions, whose listener then enables the intensity radios. The structure box
	 * follows the same enabled check as the MS tab.
	 */
	private void selectAllMSMSLipidOptions(){
		itsMSMSExperimentalMBYZCheckBox.setSelected(true);
		itsMSMSLipidScoreCheckBox.setSelected(true);
		itsMSMSChemicalCompCheckBox.setSelected(true);
		itsMSMSDeltaMassCheckBox.setSelected(true);
		if(itsMSMSLipidStructureCheckBox.isEnabled()) itsMSMSLipidStructureCheckBox.setSelected(true);
		itsMSMSRetentionTimeCheckBox.setSelected(true);
		itsMSMSIntensityCheckBox.setSelected(true);
		itsMSMSNoOfHitsCheckBox.setSelected(true);
		itsMSMSAbbreviationCheckBox.setSelected(true);
		itsMSMSMatchedIonsCheckBox.setSelected(true);
		itsMSMSLipidCategoryCheckBox.setSelected(true);
		itsMSMSLipidSubClassChkBox.setSelected(true);
		itsMSMSNoOfDoubleBondChkBox.setSelected(true);
		itsMSMSNoOfTripleBondChkBox.setSelected(true);
		itsMSMSNoOfCCDoubleBondChkBox.setSelected(true);
		itsMSMSKEGGIdChkBox.setSelected(true);
		itsMSMSMainClassChkBox.setSelected(true);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(true);
	}
	
	/**
	 * Unticking Matched Ions fires its listener, which disables the intensity radios.
	 */
	private void clearAllMSMSLipidOptions(){
		itsMSMSExperimentalMBYZCheckBox.setSelected(false);
		itsMSMSLipidScoreCheckBox.setSelected(false);
		itsMSMSChemicalCompCheckBox.setSelected(false);
		itsMSMSDeltaMassCheckBox.setSelected(false);
		itsMSMSLipidStructureCheckBox.setSelected(false);
		itsMSMSRetentionTimeCheckBox.setSelected(false);
		itsMSMSIntensityCheckBox.setSelected(false);
		itsMSMSNoOfHitsCheckBox.setSelected(false);
		itsMSMSAbbreviationCheckBox.setSelected(false);
		itsMSMSMatchedIonsCheckBox.setSelected(false);
		itsMSMSLipidCategoryCheckBox.setSelected(false);
		itsMSMSLipidSubClassChkBox.setSelected(false);
		itsMSMSNoOfDoubleBondChkBox.setSelected(false);
		itsMSMSNoOfTripleBondChkBox.setSelected(false);
		itsMSMSNoOfCCDoubleBondChkBox.setSelected(false);
		itsMSMSKEGGIdChkBox.setSelected(false);
		itsMSMSMainClassChkBox.setSelected(false);
		itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.setSelected(false);
	}
	
	/**
	 * Returns false only when every MS lipid checkbox is unticked. A single ticked box is enough
	 * to pass the OK check.
	 */
	private boolean isAnyMSOptionChecked(){
		boolean isMSOptionChecked = true;
		if((!itsMSMBYZCheckBox.isSelected()) && (!itsMSChemicalCompCheckBox.isSelected()) && (!itsMSDeltaMassCheckBox.isSelected()) 
				&& (!itsMSRetentionTimeCheckBox.isSelected()) && (!itsMSLipidAbbrCheckBox.isSelected()) && (!itsMSIntensityCheckBox.isSelected()) 
				&& (!itsNoOfHitsCheckBox.isSelected()) && (!itsMSLipidStructureCheckBox.isSelected())&& (!itsMSLipidCategoryCheckBox.isSelected()) 
				&& (!itsMSLipidSubClassChkBox.isSelected())&& (!itsMSNoOfDoubleBondChkBox.isSelected())&& (!itsMSNoOfTripleBondChkBox.isSelected()) 
				&& (!itsMSNoOfCCDoubleBondChkBox.isSelected())&& (!itsMSKEGGIdChkBox.isSelected())&& (!itsMSMainClassChkBox.isSelected())
				&& (!itsMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected())){
			isMSOptionChecked = false;
		}
		return isMSOptionChecked;
	}
	
	/**
	 * Same test for the MS/MS tab. Matched Ions alone counts as a ticked option.
	 */
	private boolean isAnyMSMSOptionChecked(){
		boolean isMSMSOptionChecked = true;
		
		if((!itsMSMSExperimentalMBYZCheckBox.isSelected()) && (!itsMSMSDeltaMassCheckBox.isSelected()) && (!itsMSMSChemicalCompCheckBox.isSelected()) 
				&& (!itsMSMSLipidScoreCheckBox.isSelected()) && (!itsMSMSLipidStructureCheckBox.isSelected()) && (!itsMSMSRetentionTimeCheckBox.isSelected()) 
				&& (!itsMSMSIntensityCheckBox.isSelected()) && (!itsMSMSMatchedIonsCheckBox.isSelected()) && (!itsMSMSNoOfHitsCheckBox.isSelected()) 
				&& (!itsMSMSAbbreviationCheckBox.isSelected())&& (!itsMSMSLipidCategoryCheckBox.isSelected())&& (!itsMSMSLipidSubClassChkBox.isSelected()) 
				&& (!itsMSMSNoOfDoubleBondChkBox.isSelected())&& (!itsMSMSNoOfTripleBondChkBox.isSelected())&& (!itsMSMSNoOfCCDoubleBondChkBox.isSelected()) 
				&& (!itsMSMSKEGGIdChkBox.isSelected())&& (!itsMSMSMainClassChkBox.isSelected())&& (!itsMSMSCarbonDoubleBondInFattyAcylChainChkBox.isSelected())){
			isMSMSOptionChecked = false;
		}
		return isMSMSOptionChecked;
	}
	
	/**
	 * Handles the tick-all checkbox in the header. Ticking selects unticked rows from the top
	 * until the cap is hit. Unticking clears every row, the map and the counter, unless the event
	 * came from this listener resetting the header after hitting the cap.
	 */
	private class HeaderCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent theItemEvent) {
			boolean checked=(theItemEvent.getStateChange()==ItemEvent.SELECTED);
			int aProfileNo = -1;
			int aMSLevel = -1;
			if(checked){
				for(int i=0;i<itsProfileTable.getRowCount();i++) {
					itsProfileTable.setEditingRow(i);
					// The cap is checked before each row. For example, with a cap of 10, 4 rows
					// already ticked and 30 rows in all, rows are ticked top-down until the
					// counter reads 10. The next pass then sets the error flag and stops.
					if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount){
						itsIsErrorFlag = true;
						itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
						break;
					}
					// Rows that are already ticked are skipped, so they are neither re-added to
					// the map nor counted twice.
					if(!((Boolean) itsDefaultTableModel.getValueAt(i,8)).booleanValue()){
						itsDefaultTableModel.setValueAt(new Boolean(true),i,8);
						aProfileNo = (Integer) itsProfileTable.getModel().getValueAt(i, 9);
						aMSLevel   = Integer.parseInt(""+itsProfileTable.getModel().getValueAt(i, 3)); 
						itsSelectedProfileNoMSLevelMap.put(aProfileNo, aMSLevel);
						
						itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
					}
				}
				// After telling the user about the cap, the header is unticked programmatically.
				// That fires this listener again with a deselect, and the flag makes that pass
				// keep the ticked rows.
				if(itsIsErrorFlag){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("SELECT_MAX_PROFILES_FOR_GENERATE_REPORT_COUNT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
				}
			}
			else{
				// A real deselect clears everything. A deselect caused by the reset above only
				// clears the flag, so the next header toggle behaves normally.
				if(!itsIsErrorFlag){
					for(int i=0;i<itsProfileTable.getRowCount();i++) {
						itsProfileTable.setEditingRow(i);
						itsDefaultTableModel.setValueAt(new Boolean(false),i,8);
					}
					itsSelectedProfileNoMSLevelMap.clear();
					itsNoOfSelectedProfilesCounter = 0;
				}
				itsIsErrorFlag = false;
			}
			itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
			repaint();
		}   
	} 
	
	
	/**
	 * Child dialog that ticks rows matching numeric ranges on parent ion m/z, intensity, retention
	 * time and serial number, plus a minimum score. Each criterion is enabled by its own checkbox.
	 * It reads and writes the outer dialog's table, map and counter directly.
	 */
	public class GenerateReportSpecifyRangeDlg extends PAbstractDlg{
		private IntegerField itsSNoFromTextField, itsSNoToTextField;
		/**
		 * Ten is passed as the maximum allowed to each decimal field. The serial-number fields are
		 * built with 1 as their minimum value.
		 */
		private final int MINIMUM_RANGE_VALUE = 1, RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10, TEXT_FIELDS_WIDTH = 70,TEXT_FIELDS_HEIGHT = 20;
		private TopFrame itsTopFrame;
		private DoubleField itsRetentionTimeFromTextField , itsRetentionTimeToTextField;
		private DoubleField itsPrecursorMByZFromTextField, itsPrecursorMByZToTextField;
		private DoubleField itsIntensityFromTextField, itsIntensityToTextField, itsScoreTextField;
		private JCheckBox itsRetentionTimeCheckBox, itsPrecursorMByZCheckBox;
		private JCheckBox itsIntensityCheckBox, itsSNoCheckBox, itsScoreCheckBox;

		public GenerateReportSpecifyRangeDlg(TopFrame theTopFrame){
			super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			itsTopFrame = theTopFrame;
			initializeComponents();
			setLayout();
			pack();
		}
		
		protected void initializeComponents() {
			super.initializeComponents();
			try {
				itsRetentionTimeFromTextField = new DoubleField();
				itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromTextField.setEnabled(false);
				
				itsRetentionTimeToTextField = new DoubleField();
				itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToTextField.setEnabled(false);
				
				itsIntensityFromTextField = new DoubleField();
				itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsIntensityFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsIntensityFromTextField.setEnabled(false);
				
				itsIntensityToTextField = new DoubleField();
				itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsIntensityToTextField.setEnabled(false);
				
				itsPrecursorMByZFromTextField = new DoubleField();
				itsPrecursorMByZFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromTextField.setEnabled(false);

				itsPrecursorMByZToTextField = new DoubleField();
				itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToTextField.setEnabled(false);
				
				// Created with 1 and the table's row count captured at this moment, so rows added
				// later would not raise this bound.
				itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsSNoFromTextField.setEnabled(false);

				itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsSNoToTextField.setEnabled(false);
				
				itsScoreTextField = new DoubleField();
				itsScoreTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsScoreTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsScoreTextField.setEnabled(false);
				
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME")+":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
				// Each criterion checkbox enables its From and To fields and focuses From.
				// Unticking disables and blanks them, so a stale value is never read once the
				// criterion is off.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
							itsRetentionTimeFromTextField.setEnabled(true);
							itsRetentionTimeFromTextField.grabFocus();
							itsRetentionTimeToTextField.setEnabled(true);
						}
						else {
							itsRetentionTimeFromTextField.setEnabled(false);
							itsRetentionTimeFromTextField.setText("");
							itsRetentionTimeToTextField.setEnabled(false);
							itsRetentionTimeToTextField.setText("");
						}
					}
				});
				
				itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY")+":");
				itsIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsIntensityCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
							itsIntensityFromTextField.setEnabled(true);
							itsIntensityFromTextField.grabFocus();
							itsIntensityToTextField.setEnabled(true);
						}
						else {
							itsIntensityFromTextField.setEnabled(false);
							itsIntensityFromTextField.setText("");
							itsIntensityToTextField.setEnabled(false);
							itsIntensityToTextField.setText("");
						}
					}
				});
				
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ")+":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
							itsPrecursorMByZFromTextField.setEnabled(true);
							itsPrecursorMByZFromTextField.grabFocus();
							itsPrecursorMByZToTextField.setEnabled(true);
						}
						else {
							itsPrecursorMByZFromTextField.setEnabled(false);
							itsPrecursorMByZFromTextField.setText("");
							itsPrecursorMByZToTextField.setEnabled(false);
							itsPrecursorMByZToTextField.setText("");
						}
					}
				});
				
				itsSNoCheckBox = new JCheckBox(MenuBundle.getValue("SERIAL_NO")+":");
				itsSNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsSNoCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
							itsSNoFromTextField.setEnabled(true);
							itsSNoFromTextField.grabFocus();
							itsSNoToTextField.setEnabled(true);
						}
						else {
							itsSNoFromTextField.setEnabled(false);
							itsSNoFromTextField.setText("");
							itsSNoToTextField.setEnabled(false);
							itsSNoToTextField.setText("");
						}
					}
				});
				
				itsScoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE")+">=");
				itsScoreCheckBox.setMnemonic(KeyEvent.VK_S);
				itsScoreCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
							itsScoreTextField.setEnabled(true);
							// Ticking the score criterion pre-fills 0.1 as the threshold. The
							// worker later keeps rows whose hidden score is at least this value.
							itsScoreTextField.setText("0.1");
							itsScoreTextField.grabFocus();
						}
						else {
							itsScoreTextField.setEnabled(false);
							itsScoreTextField.setText("");
						}
					}
				});
				
			} catch(TKOutOfRangeException theTKOutOfRangeException) {
				theTKOutOfRangeException.printStackTrace();
			}
		}
		
		protected void setLayout() {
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
			
			JPanel aScoreFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aScoreFldPanel.add(itsScoreTextField);
			
			JPanel aPreMzIntensityRTimeSNoPanel = new JPanel();
			// Only report type 1 shows the score row, so the grid gets five rows for it and four
			// otherwise.
			if(itsReportType == 1)
				aPreMzIntensityRTimeSNoPanel.setLayout(new GridLayout(5, 2));
			else aPreMzIntensityRTimeSNoPanel.setLayout(new GridLayout(4, 2));
			aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aPrecursorMzFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aRetentionTimeFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);
			
			if(itsReportType == 1){
				aPreMzIntensityRTimeSNoPanel.add(itsScoreCheckBox);
				aPreMzIntensityRTimeSNoPanel.add(aScoreFldPanel);
			}
			
			aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK")+" "+MenuBundle.getValue("PROFILE_SCAN")));
			
			JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aOKButtonPanel.add(itsOkBtn);
			aOKButtonPanel.add(itsCancelBtn);
			
			JPanel aMainPanel = new JPanel(); 
			aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
			aMainPanel.add(aPreMzIntensityRTimeSNoPanel); 
			aMainPanel.add(aOKButtonPanel);
			add(aMainPanel);
		}
		
		/**
		 * Validates each ticked criterion in turn and returns on the first problem, with focus on
		 * the offending field. Once all pass, it starts the worker and closes. With no criterion
		 * ticked it shows an error and stays open.
		 */
		protected void actions(ActionEvent theEvent) {
			if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) { 
				try{
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
					boolean aIsIntensitySelected = itsIntensityCheckBox.isSelected();
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
					boolean aIsSNoSelected = itsSNoCheckBox.isSelected();
					boolean aIsScoreSelected = itsScoreCheckBox.isSelected();
					
					
					if ( aIsPrecursorMByZSelected || aIsIntensitySelected || aIsRetentionTimeSelected || aIsSNoSelected || aIsScoreSelected){ // check if any value is entered or not.
						String aValue = "";
						// -1 marks a bound as unused. The worker ignores these values unless the
						// matching criterion flag is set.
						double aPrecursorMzFromValue = -1;
						double aPrecursorMzToValue = -1;
						double aIntensityFromValue = -1;
						double aIntensityToValue = -1;
						double aRetentionTimeFromValue = -1;
						double aRetentionTimeToValue = -1;
						double aScoreValue = -1;
						int aSNoFromValue = -1;
						int aSNoToValue = -1;
						
						if(aIsPrecursorMByZSelected){ // 1. ParentIon MASS Value
							aValue = itsPrecursorMByZFromTextField.getText().trim();
							// A lone decimal point counts as empty, because Double.parseDouble
							// would throw on it.
							if(aValue.length() == 0  || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZFromTextField.grabFocus();
								return;
							}else{
								aValue = itsPrecursorMByZToTextField.getText().trim();
								if(aValue.length() == 0  || aValue.equals(".")) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsPrecursorMByZToTextField.grabFocus();
									return;
								}else{
									aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim());
									aPrecursorMzToValue   = Double.parseDouble(itsPrecursorMByZToTextField.getText().trim());
									// Reversed bounds are swapped using arithmetic, without a
									// temporary. For example, From 5 and To 2 become From 3, then
									// To 5, then From 2, giving the range 2 to 5.
									if(aPrecursorMzFromValue > aPrecursorMzToValue){
										aPrecursorMzFromValue = aPrecursorMzFromValue-aPrecursorMzToValue;
										aPrecursorMzToValue = aPrecursorMzToValue+aPrecursorMzFromValue;
										aPrecursorMzFromValue = aPrecursorMzToValue-aPrecursorMzFromValue ;
									}
								}
							}	
						}
						
						if(aIsIntensitySelected){  // 2. Intensity Value
							aValue = itsIntensityFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsIntensityFromTextField.grabFocus();
								return;
							}else{
								aValue = itsIntensityToTextField.getText().trim();
								if(aValue.length() == 0 || aValue.equals(".")) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsIntensityToTextField.grabFocus();
									return;
								}else{
									aIntensityFromValue = Double.parseDouble(itsIntensityFromTextField.getText().trim());
									aIntensityToValue   = Double.parseDouble(itsIntensityToTextField.getText().trim());
									if(aIntensityFromValue > aIntensityToValue){
										aIntensityFromValue = aIntensityFromValue-aIntensityToValue;
										aIntensityToValue = aIntensityToValue+aIntensityFromValue;
										aIntensityFromValue = aIntensityToValue-aIntensityFromValue ;
									}
								}
							}
						}
						
						if(aIsRetentionTimeSelected){  // 3.Retention Time
							aValue = itsRetentionTimeFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromTextField.grabFocus();
								return;
							}else{
								aValue = itsRetentionTimeToTextField.getText().trim();
								if(aValue.length() == 0 || aValue.equals(".")) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsRetentionTimeToTextField.grabFocus();
									return;
								}else{
									aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromTextField.getText().trim());
									aRetentionTimeToValue   = Double.parseDouble(itsRetentionTimeToTextField.getText().trim());
									if(aRetentionTimeFromValue > aRetentionTimeToValue){
										aRetentionTimeFromValue = aRetentionTimeFromValue-aRetentionTimeToValue;
										aRetentionTimeToValue = aRetentionTimeToValue+aRetentionTimeFromValue;
										aRetentionTimeFromValue = aRetentionTimeToValue-aRetentionTimeFromValue;
									}
								}
							}
						}
						
						 // 4.S.No.
						if(aIsSNoSelected){
							// Serial numbers use the integer field's own validation instead of the
							// empty and "." test the decimal fields use.
							if(!itsSNoFromTextField.validateText()){
								itsSNoFromTextField.grabFocus();
								return;
							}
							if(!itsSNoToTextField.validateText()){
								itsSNoToTextField.grabFocus();
								return;
							}
							aSNoFromValue = Integer.parseInt(itsSNoFromTextField.getText().trim());
							aSNoToValue = Integer.parseInt(itsSNoToTextField.getText().trim());
							// Same arithmetic swap for serial numbers. For example, 9 to 4 becomes
							// 4 to 9.
							if(aSNoFromValue > aSNoToValue){
								aSNoFromValue = aSNoFromValue-aSNoToValue;
								aSNoToValue = aSNoToValue+aSNoFromValue;
								aSNoFromValue = aSNoToValue-aSNoFromValue ;
							}
						}
						
						if(aIsScoreSelected){  // 5.Score
							aValue = itsScoreTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SCORE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsScoreTextField.grabFocus();
								return;
							}else{
								// The score needs only one value, because it is a minimum rather
								// than a range.
								aScoreValue   = Double.parseDouble(itsScoreTextField.getText().trim());
							}
						}
						
						// The worker runs on its own thread while the progress dialog is shown.
						// Stop and Close are disabled so the user cannot abort halfway through the
						// update of map, counter and table.
						SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"), "");
						CheckProfilesPrgBarClass aCheckProfilesPrgBarClass = new CheckProfilesPrgBarClass(aSLPrgBarDlg, 
								aIsRetentionTimeSelected, aIsIntensitySelected, aIsPrecursorMByZSelected, aIsSNoSelected, 
								aRetentionTimeFromValue, aRetentionTimeToValue, aPrecursorMzFromValue, aPrecursorMzToValue,
								aIntensityFromValue, aIntensityToValue, aSNoFromValue, aSNoToValue, 
								aIsScoreSelected, aScoreValue);
						Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
						aProcessThread.start();
						aSLPrgBarDlg.disableStopOrCloseButton();
						aSLPrgBarDlg.showSLProgressBarDlg();
						
						// Refreshes the outer label with the counter as it stands when control
						// reaches this line after the progress dialog call.
						itsProfilePerScanLabel.setText(MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
						itsOption = JOptionPane.OK_OPTION;
						dispose();
					}
					else{
						// Reached when no criterion is ticked. Focus goes to the first criterion
						// checkbox.
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsPrecursorMByZCheckBox.grabFocus();
					}
				}
				catch(Exception theException) {
					theException.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Worker that scans table rows and ticks those matching every enabled criterion. It shares the
	 * outer map, counter and table model with the UI handlers, and reports completion through the
	 * progress dialog it was given.
	 */
	private class CheckProfilesPrgBarClass implements Runnable {
		private SLProgressBarDlg itsSLProgressBarDlg;
		/**
		 * These hold the range bounds and flags copied from the range dialog. A bound stays -1
		 * when its criterion is off and is then never read.
		 */
		double itsRetentionTimeFromValue = -1;
		double itsRetentionTimeToValue = -1;
		double itsPrecursorMzFromValue = -1;
		double itsPrecursorMzToValue = -1;
		double itsIntensityFromValue = -1;
		double itsIntensityToValue = -1;
		double itsScoreValue = -1;
		int itsSNoFromValue = -1;
		int itsSNoToValue = -1;
		boolean itsIsRetentionTimeSelected;
		boolean itsIsIntensitySelected;
		boolean itsIsPrecursorMByZSelected;
		boolean itsIsSNoSelected;
		boolean itsIsScoreSelected;
		
		CheckProfilesPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, 
				boolean theIsRetentionTimeSelected, boolean theIsIntensitySelected, boolean theIsPrecursorMByZSelected, boolean theIsSNoSelected,
				double theRetentionTimeFromValue, double theRetentionTimeToValue, double thePrecursorMzFromValue, double thePrecursorMzToValue,
				double theIntensityFromValue, double theIntensityToValue, int theSNoFromValue, int theSNoToValue, boolean theIsScoreSelected, double theScoreValue) { 
			
			this.itsSLProgressBarDlg = theSLPrgBarDlg;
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
			itsIsScoreSelected = theIsScoreSelected;
			itsScoreValue = theScoreValue;
			// The progress dialog is made modal here, before the range dialog shows it.
			this.itsSLProgressBarDlg.setModal(true);
		}
		
		/**
		 * After execute, a cancelled progress dialog is left as is. Otherwise it switches to a
		 * finished state with a Close button, and closes on its own if its checkbox is ticked.
		 */
		public void run() {
			// 1. check the profiles matching the given parameters
			execute();
			if(itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			//operation performed
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
			}
		}

		/**
		 * Visits rows by model index. The serial-number range narrows the loop, and the live cap
		 * ends it early. A row is ticked only when it passes every enabled test, and the tests
		 * short-circuit once one fails.
		 */
		private void execute() {
			String aValue = "";
			DefaultTableModel aTableModel = (DefaultTableModel)itsProfileTable.getModel();
			int aProfileNumber = 0;
			int aRangeFrom = 0 ;
			int aRangeTo = aTableModel.getRowCount();
			// Converts the 1-based From to a 0-based start and keeps To as an exclusive end. For
			// example, 3 to 5 visits indices 2, 3 and 4.
			if(itsIsSNoSelected){
				aRangeFrom = itsSNoFromValue-1 ;
				aRangeTo = itsSNoToValue ;
			}
			for(int i=aRangeFrom;i<aRangeTo;i++) {
				// Checked before each row, so with a cap of 25 and 20 already ticked, at most 5
				// more rows are ticked no matter how many match.
				if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) break;
				// Rows that are already ticked are skipped, so ranges only add ticks and never
				// remove them.
				if(!(Boolean) aTableModel.getValueAt(i,8)) {
					boolean aIsScanToBeChecked = true;
					if ( itsIsPrecursorMByZSelected ) {
						aValue =(String)aTableModel.getValueAt(i,4);
						// Range bounds are inclusive. For example, with bounds 400 to 800, a value
						// of 400 passes and 800.01 fails. A cell holding an empty string always
						// excludes the row.
						if(!aValue.equals("")) {
							if(!(Double.parseDouble(aValue) >= itsPrecursorMzFromValue) || !(Double.parseDouble(aValue) <= itsPrecursorMzToValue))
								aIsScanToBeChecked = false;
						} else {
							aIsScanToBeChecked = false;
						}
					}
					if (itsIsIntensitySelected && aIsScanToBeChecked) {
						aValue = (String)aTableModel.getValueAt(i,5);
						if(!aValue.equals("")) {
							if(!(Double.parseDouble(aValue) >= itsIntensityFromValue) || !(Double.parseDouble(aValue) <= itsIntensityToValue))
								aIsScanToBeChecked = false;
						} else {
							aIsScanToBeChecked = false;
						}
					}
					if (itsIsRetentionTimeSelected && aIsScanToBeChecked) {
						aValue =(String)aTableModel.getValueAt(i,6);
						if(!aValue.equals("")) {
							if(!(Double.parseDouble(aValue) >= itsRetentionTimeFromValue) || !(Double.parseDouble(aValue) <= itsRetentionTimeToValue))
								aIsScanToBeChecked = false;
						} else {
							aIsScanToBeChecked = false;
						}
					}
					// The score comes from hidden model column 10 as text. A row is kept when its
					// score is greater than or equal to the threshold, and an empty score excludes
					// it.
					if(itsIsScoreSelected && aIsScanToBeChecked) {
						aValue = (String)aTableModel.getValueAt(i,10);
						if(!aValue.equals("")) {
							if(Double.parseDouble(aValue) < itsScoreValue)
								aIsScanToBeChecked = false;
						} else {
							aIsScanToBeChecked = false;
						}
					}
					if (aIsScanToBeChecked) {
						// The map check prevents counting a profile twice. The table tick and
						// counter increment happen only together with the map insert, which keeps
						// all three in step.
						aProfileNumber = (Integer) itsProfileTable.getModel().getValueAt(i, 9);
						// add the profile to the selected profile map if it is not already in it
						if(!itsSelectedProfileNoMSLevelMap.containsKey(aProfileNumber)) {
							itsSelectedProfileNoMSLevelMap.put(aProfileNumber, Integer.parseInt((String)itsProfileTable.getValueAt(i, 3)));
							itsDefaultTableModel.setValueAt(new Boolean(true), i,8);
							itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Selected cells draw white text on gray. Other rows alternate by row index between a pale
	 * yellow for even rows and a pale blue for odd ones. Text is reset to black first because the
	 * component is reused for every cell.
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object theValue, boolean isSelected, boolean hasFocus, int row, int column) {
			Component aCell = null;
			aCell = super.getTableCellRendererComponent(table, theValue, isSelected, hasFocus, row, column);
			aCell.setForeground(Color.black);
			if (isSelected) {
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));
			}
			else if (row % 2 == 0)  {
				aCell.setBackground(new Color(255,255,234));
			}
			else {
				aCell.setBackground(new Color(237,248,255));
			}
			return aCell;
		}
	}
}
