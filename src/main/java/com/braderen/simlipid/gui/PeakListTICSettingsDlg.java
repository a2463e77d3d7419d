/*
 * A Swing dialog for choosing how chromatograms are drawn: the chromatogram kind (total ion, base
 * peak or extracted ion), absolute or relative intensity, the scan MS level, and per-file m/z and
 * retention-time ranges, plus a per-file selection flag when the parent type is "PeakListType".
 * The constructor keeps a ChromatogramChartParameters object, and initializeComponents fills the
 * table and radio buttons from it through getDataVector. On Update, actions stops any open cell
 * edit and checks the selection and MS/MS availability. setValues then writes the choices back
 * into that same parameters object, and the dialog disposes itself. The cell editor checks every
 * range edit against per-file bounds that getDataVector caches, and a rejected edit makes the
 * pending Update return early.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.ChromatogramChartDetails;
import com.braderen.simlipid.data.ChromatogramChartParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Table columns are 0 file name, 1 and 2 m/z start and end, 3 and 4 retention-time start and end,
 * and 5 the selection Boolean, which exists only for the "PeakListType" parent type. Many methods
 * here index cells by these fixed numbers.
 */
public class PeakListTICSettingsDlg extends PAbstractDlg
{
    //User Interface Components
   private ButtonGroup itsTICBASEXICBtnGrp,itsAbsoluteRelativeBtnGrp,itsMSAndMSMSBtnGrp ;
   private JRadioButton itsTotalIonChromatogramRadioBtn,itsBasePeakChromatogramRadioBtn,itsXICRadioBtn,itsAbsoluteRadioBtn,itsRealtiveRadioBtn,
   itsMSDataRadioBtn,itsMSMSDataRadioBtn,itsAllMSLevelRadioBtn ;
   
   private JButton itsUpadateBtn,itsSelectAllClearAllBtn,itsResetBtn;
   private JTable itsTable;
   private TableModel itsTableModel ;
   private GroupableTableHeader itsGroupableTableHeader;
   private String itsHelpFileName = "";
   private PeakListDetails itsPeakList;
   private String itsPeakListParentType = "";
   private JScrollPane itsScrollPane ;   
   /**
    * Set to 34 for the "PeakListType" parent and 33 otherwise. getMainPanel reads it to size the
    * scroll pane.
    */
   private int itsTableType ;         
   private TopFrame itsTopFrame;
   
   private static NumberFormat mzFormat = IAppParameters.MZDecimalFormat;
   private DoubleField itsDoubleField;
   private static final float MIN_VALUE = (float) 0.00001;
   private static final float NORMALIZE_FACTOR_DEFAULT_VALUE = (float) 1.0;
   
   private static final int MAX_DIGIT_ALLOW = 8;
   
   /**
    * The model row and column of the cell being edited, recorded by
    * DoubleFieldCellEditor.getTableCellEditorComponent and read in its stopCellEditing. Both stay
    * -1 until the first edit starts.
    */
   private int itsSelectedRow = -1;
   private int itsSelectedCol = -1;
   /**
    * File name mapped to a four-element list of formatted bounds (m/z start, m/z end, RT start, RT
    * end), rebuilt on each getDataVector call and used by the cell editor to check ranges.
    */
   private Map<String, List> itsFileNameMaxMINRangeMap ;   
   /**
    * Positions in the lists held by itsFileNameMaxMINRangeMap. They must match the order in which
    * getDataVector adds the bounds.
    */
   private int MZ_RANGE_MIN_VALUE_INDEX = 0;
   private int MZ_RANGE_MAX_VALUE_INDEX = 1;
   private int RT_RANGE_MIN_VALUE_INDEX = 2;
   private int RT_RANGE_MAX_VALUE_INDEX = 3;
   private JLabel itsNoteLabel;
   
   /**
    * One colour per model row, filled in row order during initializeComponents and read by
    * TICFileNameColorRendered to tint the file name.
    */
   private Vector<Color> peakColors = new Vector<Color>();   
   
   /**
    * Stored as every file's selection status by setValues when the table has no selection column.
    */
   private boolean isPeaklist = true;
   
   /**
    * Set by the cell editor when a range edit is rejected, so the Update branch of actions returns
    * without closing. That branch clears it again.
    */
   private boolean isToDispose = false;
   private RowSorter<TableModel> sorter;
   
   /**
    * The caller's parameters object. It supplies the initial state and receives the results in
    * setValues, and getChromatogramChartParameters hands it back.
    */
   private ChromatogramChartParameters itsChromatogramChartParameters = null;
   
   
   
   /**
    * The fields must be assigned before initializeComponents, which reads the parent type and
    * parameters. setLayout must come after it because it places the components built there.
    */
   public PeakListTICSettingsDlg(TopFrame theFrame, String theHelpFileName,String PeakListName, PeakListDetails thePeaklist, String thePeakListParentType,
		   ChromatogramChartParameters theChromatogramChartParameters) {
        super(theFrame, PeakListName);
        itsTopFrame = theFrame;
        itsHelpFileName = theHelpFileName;
        itsPeakList = thePeaklist;
        itsPeakListParentType = thePeakListParentType;
        itsChromatogramChartParameters = theChromatogramChartParameters;
        initializeComponents();
        setLayout();
        pack();        
    }
    
   /**
	* The method initializeComponents
	* initializes the User Interface components and renderers 
	*/
    public void initializeComponents()
    {
        super.initializeComponents();
        try
        {        		          
        	// The parent type decides the table type here and, further on, whether the selection
        	// column, the Select/Clear All button and the selection check on Update exist.
        	if(itsPeakListParentType.equals("PeakListType"))
        		itsTableType = 34 ;
        	else
        		itsTableType = 33 ;
        		
     		// getDataVector also rebuilds itsFileNameMaxMINRangeMap as a side effect, so range
     		// validation depends on this call having run first.
     		itsTableModel = new DefaultTableModel(getDataVector(itsPeakListParentType,itsPeakList),getColumnVector(itsPeakListParentType));
     		     		
        	itsTable = new JTable(itsTableModel){            	
            public Class<?> getColumnClass(int thecolumn)
             { 
            	// The column class comes from the value in row 0, so the Boolean selection column
            	// gets JTable's check-box renderer while the range cells, which hold formatted
            	// Strings, render as text.
            	Object o = getValueAt(0, thecolumn);
        	    if(o != null)
        	    	return o.getClass();
        	     return Object.class;
             }    
            
             // Columns 0 and 5 are never editable. Column 5 is toggled by the mouse listener below
             // instead, and the range columns become editable only while the extracted-ion option
             // is selected.
             public boolean isCellEditable(int theRow,int theColumn)
             {        			 
         		/*File name column & check box column are never editable*/
         		if(theColumn == 0 || theColumn == 5)
         		{
         			return false ;
         		}
         		/*Range columns are editable only for the extracted ion chromatogram */ 
         		else 
         		{
         			 if(itsXICRadioBtn.isSelected())
         				return true ;
         			 else
         				return false ;
         		}    			 
             }    
          };
          
        /*Group the mz and retention time rage in single columm */  
        itsGroupableTableHeader = new GroupableTableHeader(itsTable.getColumnModel());
          
        // The table must already carry the groupable header, because createColumns casts the table
        // header to GroupableTableHeader.
        itsTable.setTableHeader(itsGroupableTableHeader);                
        createColumns();
        
        itsScrollPane = new JScrollPane(itsTable);
        
        itsTable.setAutoCreateRowSorter(false);        
 
        // Colours are handed out in model-row order and cycle through
        // ChromatogramChartPanel.plotColors. With k colours, rows 0 to k-1 get colours 0 to k-1
        // and row k starts again at colour 0.
        int colorIndex = 0;         
        for (int i = 0; i < itsTable.getModel().getRowCount(); i++) {
            Color peakColor = ChromatogramChartPanel.plotColors[colorIndex];            
            addElement(peakColor);
            colorIndex = (colorIndex + 1) % ChromatogramChartPanel.plotColors.length;
        }
        // Sorting reorders only the view. The renderer and the cell editor convert view rows back
        // to model rows, so colours and range checks follow the file and not its position on
        // screen.
        RowSorter<TableModel> sorter =new TableRowSorter<TableModel>(itsTableModel);
        itsTable.setRowSorter(sorter);        
		// One DoubleField, configured with MIN_VALUE and MAX_DIGIT_ALLOW, serves as the text
		// component of the shared range editor.
		itsDoubleField = new DoubleField();
		itsDoubleField.setMinimumValue(MIN_VALUE);
		itsDoubleField.setMaximumAllowed(MAX_DIGIT_ALLOW);
		itsDoubleField.setPreferredSize(new Dimension(60,20));
		
		// The same editor instance serves all four range columns, and its stopCellEditing tells
		// them apart by the recorded column. A single click starts editing.
		DoubleFieldCellEditor aDubleFieldCellEditor = new DoubleFieldCellEditor(itsDoubleField);		
		aDubleFieldCellEditor.setClickCountToStart(1);
		
		itsTable.getColumnModel().getColumn(0).setCellRenderer(new TICFileNameColorRendered());

		itsTable.getColumnModel().getColumn(1).setCellEditor(aDubleFieldCellEditor);
		itsTable.getColumnModel().getColumn(2).setCellEditor(aDubleFieldCellEditor);
		itsTable.getColumnModel().getColumn(3).setCellEditor(aDubleFieldCellEditor);
		itsTable.getColumnModel().getColumn(4).setCellEditor(aDubleFieldCellEditor);
		
        // Column 5 is not editable, so a click there is turned into a toggle here. The listener
        // then counts all checked rows to relabel the Select/Clear All button: it shows "Clear
        // All" when every row is checked and "Select All" when none are, and keeps its label
        // otherwise.
        itsTable.addMouseListener(new MouseAdapter()
        {
           public void mouseReleased(MouseEvent me)
           {           
    			int aEditingRow = itsTable.getSelectedRow() ;
    			int aEditingCol = itsTable.getSelectedColumn() ;
    			
    			if(aEditingRow > -1 )
    			{
					/*when you click on the check box present in dlg*/    				
    				if(aEditingCol == 5)
    				{
    					Boolean aValue =  (Boolean) itsTable.getValueAt(aEditingRow,5);    					
    					int aSelectedCheckBoxCount = 0 ;
    					if(aValue)
    						itsTable.setValueAt(false,aEditingRow,aEditingCol);
    					else
    						itsTable.setValueAt(true,aEditingRow,aEditingCol);
    					
    					for(int i = 0 ; i <itsTable.getRowCount(); i++)
    					{
    						Boolean aCheckBoxValue =  (Boolean) itsTable.getValueAt(i,5);
     						if(aCheckBoxValue)
     							aSelectedCheckBoxCount++ ;   						
    					}    					
    					if(aSelectedCheckBoxCount == itsTable.getRowCount())
    					{
    						itsSelectAllClearAllBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
    						itsSelectAllClearAllBtn.setActionCommand(MenuBundle.getValue("CLEAR_ALL_LBL"));    							
    					}
    					else if(aSelectedCheckBoxCount == 0)
    					{
    						itsSelectAllClearAllBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
    						itsSelectAllClearAllBtn.setActionCommand(MenuBundle.getValue("SELECT_ALL_LBL"));
    					}					
    					
    					// At most 200 rows may be checked. For example, with 200 already checked,
    					// clicking a 201st row first checks it, then the count of 201 shows the
    					// error and the same row is unchecked again.
    					if(aSelectedCheckBoxCount > 200 )
    					{
    					      JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue( "TIC_MAX_PEAKLISTS_SELECTED_MSG_PART1")+200 + MSGBundle.getValue( "TIC_MAX_PEAKLISTS_SELECTED_MSG_PART2"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);    					      	
    					      	itsTable.setValueAt(false,aEditingRow,5);					
    					}
    					return;
    				}
    			 }    		
           }
        });//for addMouseListener
        
        itsNoteLabel = new JLabel(MenuBundle.getValue("VIEW_TIC_CLICK_HINT_LBL"));
           
        itsTICBASEXICBtnGrp = new ButtonGroup();
         itsTotalIonChromatogramRadioBtn = new JRadioButton(MenuBundle.getValue("TOTAL_ION_CHROMATOGRAM"));        
         itsTotalIonChromatogramRadioBtn.setMnemonic(KeyEvent.VK_T);
         // Each radio button starts selected from the stored parameters. Chromatogram type 1, 2
         // and 3 map to total ion, base peak and extracted ion.
         if(itsChromatogramChartParameters.getChromatogramType() == 1)
                     	 itsTotalIonChromatogramRadioBtn.setSelected(true);
         else
      	     itsTotalIonChromatogramRadioBtn.setSelected(false);
        
         itsBasePeakChromatogramRadioBtn = new JRadioButton(MenuBundle.getValue("BASE_PEAK_CHROMATOGRAM"));           
         itsBasePeakChromatogramRadioBtn.setMnemonic(KeyEvent.VK_B);
         if(itsChromatogramChartParameters.getChromatogramType() == 2)
 	            itsBasePeakChromatogramRadioBtn.setSelected(true);
         else
       	       itsBasePeakChromatogramRadioBtn.setSelected(false);
         
         itsXICRadioBtn = new JRadioButton(MenuBundle.getValue("EXTRACTED_ION_CHROMATOGRAM"));        
         itsXICRadioBtn.setMnemonic(KeyEvent.VK_X);
         if(itsChromatogramChartParameters.getChromatogramType() == 3)
    	          itsXICRadioBtn.setSelected(true);
         else
        	      itsXICRadioBtn.setSelected(false);
         
         itsXICRadioBtn.addActionListener(new ActionListener()
         {
        	 public void actionPerformed(ActionEvent e)
        	 {
        	 }
         });
        
          /*Stop editing and clear the selection after base peak button is selected*/
          itsBasePeakChromatogramRadioBtn.addActionListener(new ActionListener()
           {
              	 public void actionPerformed(ActionEvent e)
              	 {
        	     	// Any open range edit is committed, and so validated, before extracted-ion is
        	     	// left, because the range cells stop being editable once another option is
        	     	// selected. The selection is then cleared.
        	     	if(itsTable.isEditing())
        	    		 itsTable.getCellEditor().stopCellEditing();
        					itsTable.getSelectionModel().clearSelection();
              	 }
           });
          
          /*Stop editing and clear the selection after total ion chromatogram button is selected*/
          itsTotalIonChromatogramRadioBtn.addActionListener(new ActionListener()
           {
           	 public void actionPerformed(ActionEvent e)
           	 {
        	     	if(itsTable.isEditing())
        	     		itsTable.getCellEditor().stopCellEditing();
        					itsTable.getSelectionModel().clearSelection();
           	 }
           }); 
        
         //Group the radio buttons.
         itsTICBASEXICBtnGrp.add(itsTotalIonChromatogramRadioBtn);
         itsTICBASEXICBtnGrp.add(itsBasePeakChromatogramRadioBtn);
         itsTICBASEXICBtnGrp.add(itsXICRadioBtn);
         itsAbsoluteRelativeBtnGrp = new ButtonGroup();
         itsRealtiveRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
         itsRealtiveRadioBtn.setMnemonic(KeyEvent.VK_R);
         // Data type 2 selects Relative and 1 selects Absolute. Any other value leaves both
         // unselected.
         if(itsChromatogramChartParameters.getChromatogramDataType() == 2)
         	 itsRealtiveRadioBtn.setSelected(true);
         else
      	     itsRealtiveRadioBtn.setSelected(false);
        
         itsAbsoluteRadioBtn = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));         
         itsAbsoluteRadioBtn.setMnemonic(KeyEvent.VK_A);
         if(itsChromatogramChartParameters.getChromatogramDataType() == 1)
      		    itsAbsoluteRadioBtn.setSelected(true);
         else
      	        itsAbsoluteRadioBtn.setSelected(false);
         
         itsAbsoluteRelativeBtnGrp.add(itsAbsoluteRadioBtn);
         itsAbsoluteRelativeBtnGrp.add(itsRealtiveRadioBtn);
          
         itsMSAndMSMSBtnGrp = new ButtonGroup();
         itsMSDataRadioBtn = new JRadioButton(MenuBundle.getValue("MS_DATA"));
         itsMSDataRadioBtn.setMnemonic(KeyEvent.VK_M);
         if(itsChromatogramChartParameters.getScanMsLevel() == 1)
         	 itsMSDataRadioBtn.setSelected(true);
         else
      	     itsMSDataRadioBtn.setSelected(false);
        
         itsMSMSDataRadioBtn = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));         
         itsMSMSDataRadioBtn.setMnemonic(KeyEvent.VK_D);
         if(itsChromatogramChartParameters.getScanMsLevel() == 2)
      		    itsMSMSDataRadioBtn.setSelected(true);
         else
      	        itsMSMSDataRadioBtn.setSelected(false);
         
         itsAllMSLevelRadioBtn = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS"));         
         itsAllMSLevelRadioBtn.setMnemonic(KeyEvent.VK_L);         
         // Scan MS level 100 stands for all levels here, alongside 1 for MS and 2 for MS/MS.
         if(itsChromatogramChartParameters.getScanMsLevel() == 100)
      		    itsAllMSLevelRadioBtn.setSelected(true);
         else
      	        itsAllMSLevelRadioBtn.setSelected(false);
         
         itsMSAndMSMSBtnGrp.add(itsMSDataRadioBtn);
         itsMSAndMSMSBtnGrp.add(itsMSMSDataRadioBtn);
         itsMSAndMSMSBtnGrp.add(itsAllMSLevelRadioBtn);
        
         // Each button's action command is the same bundle string that actions compares against,
         // so the button label and the dispatch key must come from the same bundle entry.
         itsResetBtn = new JButton(MenuBundle.getValue("RESET"));
         itsResetBtn.setMnemonic(KeyEvent.VK_S);
         itsResetBtn.addActionListener(itsBtnListener);
         itsResetBtn.setActionCommand(MenuBundle.getValue("RESET"));         
        
         itsUpadateBtn =  new JButton(MenuBundle.getValue("UPDATE_BTN"));
         itsUpadateBtn.setMnemonic(KeyEvent.VK_U);
         itsUpadateBtn.addActionListener(itsBtnListener);
         itsUpadateBtn.setActionCommand(MenuBundle.getValue("UPDATE_BTN"));
        
         // This button starts labelled and dispatched as Clear All. Its label and command are
         // swapped together each time the selection changes.
         itsSelectAllClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
         itsSelectAllClearAllBtn.setMnemonic(KeyEvent.VK_C);
         itsSelectAllClearAllBtn.addActionListener(itsBtnListener);
         itsSelectAllClearAllBtn.setActionCommand(MenuBundle.getValue("CLEAR_ALL_LBL"));                 
        }catch(Exception theException)
        {
        	// Any failure while building is only printed, and the dialog goes on with whatever
        	// components were created before it.
        	theException.printStackTrace() ;
        }        
    }
    
   /**
	* The method actions
	* performs the actions on clicking the buttons in the dialog
	* 
	* @param theActionEvent
	*/
    protected void actions(ActionEvent theActionEvent)
    {
        // The Update branch requires at least one checked row when the selection column exists. It
        // then commits any open edit, rejects MS/MS mode when no qualifying MS/MS scans exist, and
        // closes only after setValues succeeds.
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("UPDATE_BTN"))) 
        {        
        	if(itsPeakListParentType.equals("PeakListType"))
        	{
        		int aCounter = 0 ;
        		for(int i = 0 ; i < itsTable.getRowCount(); i++)
        		{        			
        			if(((Boolean) itsTable.getValueAt(i, 5)))
        				aCounter++ ;
        		}
    		
        		if(aCounter == 0)
        	    {                          
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_AT_LEAST_ONE_PEAK_TO_DRAW"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                  return ;                    
        	    }
        	}
         	// Committing the edit runs the range validation. If it rejects the value it sets
         	// isToDispose, and the flag is cleared before returning so that the next Update click
         	// can proceed.
         	if(itsTable.isEditing())
        	{        		
                itsTable.getCellEditor().stopCellEditing();
                if(isToDispose)
                {
                	isToDispose = false ; 
                	return;
                }                    
        	}
        	
        	if(itsMSMSDataRadioBtn.isSelected() && !checkISMsMsDataAvailable())
        	{        		
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MSMS_DATA_AVAILABLE"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                return ;        		
        	}
        	else
        	{
                if(setValues())
                {            
                    // itsOption set to 0 marks the dialog as accepted, and dispose closes it after
                    // the parameters have been written.
                    itsOption = 0;
                    dispose();	
                }        		
        	}
        }
        else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
            itsHelpDialog.showHelp();
        } 
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("CLEAR_ALL_LBL")))
        {
            // Clear All unchecks every row in the model and turns the button into Select All.
            itsSelectAllClearAllBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
            itsSelectAllClearAllBtn.setActionCommand(MenuBundle.getValue("SELECT_ALL_LBL"));                    
  	        for(int i = 0; i < itsTable.getRowCount(); i++)
  	        {  			
  	    	    itsTableModel.setValueAt(new Boolean(false), i, 5);
  	       }
  	       return ;  			  		
        }  		
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
        {
           // Select All with more than 200 rows shows the limit message and still goes on: rows
           // with model index 0 to 199 are checked and the rest unchecked. With 250 rows, for
           // example, rows 200 to 249 end up unchecked.
           if(itsTable.getRowCount() > 200 )
    	   {
		      	JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue( "TIC_MAX_PEAKLISTS_SELECTED_MSG_PART1")+200 + MSGBundle.getValue( "TIC_MAX_PEAKLISTS_SELECTED_MSG_PART2"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);    		
    	   }
           
            itsSelectAllClearAllBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
            itsSelectAllClearAllBtn.setActionCommand(MenuBundle.getValue("CLEAR_ALL_LBL"));
  	        for(int i = 0; i < itsTable.getRowCount(); i++)
  	        {
  	        	if(i < 200 )
  	        	 itsTableModel.setValueAt(new Boolean(true), i, 5);
  	        	else
  	        		 itsTableModel.setValueAt(new Boolean(false), i, 5);
  	        }
  	        return ;  		   
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("RESET"))) 
        {
        	//Resetting user selected/current selection values on clicking reset button
         	if(itsTable.isEditing())
            	itsTable.getCellEditor().stopCellEditing(); 
        	((AbstractTableModel) itsTableModel).fireTableDataChanged();        	
        	
        	// Reset rebuilds the rows from the parameters object, which setValues has not yet
        	// touched during this dialog, and copies them cell by cell into the model by model
        	// index. The rebuilt rows must come out in the same file order as the table rows for
        	// each file's values to land on its own row.
        	Vector aVector = getDataVector(itsPeakListParentType,itsPeakList) ;
        	for(int i = 0; i < itsTable.getRowCount(); i++)
        	{
        		Vector aSubVectr = (Vector<?>) aVector.get(i) ;
        		for(int j = 0 ; j < itsTable.getColumnCount(); j++)
        		{
        			itsTableModel.setValueAt(aSubVectr.get(j), i, j);        			
        		}        				
        	}
        	
            itsSelectAllClearAllBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
            itsSelectAllClearAllBtn.setActionCommand(MenuBundle.getValue("CLEAR_ALL_LBL"));
            
            if(itsChromatogramChartParameters.getChromatogramType() == 1)
        		itsTotalIonChromatogramRadioBtn.setSelected(true);
            else if(itsChromatogramChartParameters.getChromatogramType() == 2)
        		itsBasePeakChromatogramRadioBtn.setSelected(true);
            else if(itsChromatogramChartParameters.getChromatogramType() == 3)
        		itsXICRadioBtn.setSelected(true);        		
            
        	// Any data type other than 1 resets to Relative, and any scan level other than 1 or 2
        	// resets to all levels.
        	if(itsChromatogramChartParameters.getChromatogramDataType() == 1)
        		itsAbsoluteRadioBtn.setSelected(true);
        	else
        		itsRealtiveRadioBtn.setSelected(true);        		
        	
        	if(itsChromatogramChartParameters.getScanMsLevel() == 1)
        		itsMSDataRadioBtn.setSelected(true);
        	else if(itsChromatogramChartParameters.getScanMsLevel() == 2)
        		itsMSMSDataRadioBtn.setSelected(true);
        	else
        		itsAllMSLevelRadioBtn.setSelected(true);        		        	        	        	  	
        	return ;
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("UPDATE_BTN"))) 
        {
         	if(itsTable.isEditing())
            	itsTable.getCellEditor().stopCellEditing();
        	
        	((javax.swing.table.DefaultTableModel) itsTable.getModel()).fireTableDataChanged();
        	
        }
    }
    
   /**
	* The method setLayout
	* used to set the layout for the dialog
	*/
    protected void setLayout()
    {
        // The content pane stacks the main panel above a button bar, with Reset on the left and
        // the other buttons on the right.
        Container aContentPane;
        JPanel aMainPanel,aButtonPanel,aPanel,aNotePanel,aResetButtonPanel;
        
        aContentPane=getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
        
        aMainPanel = getMainPanel();
        
        aButtonPanel=new JPanel();
        aButtonPanel.setLayout(new BorderLayout());
        aPanel=new JPanel();
        aNotePanel=new JPanel(new BorderLayout());
        aNotePanel.add(itsNoteLabel,BorderLayout.NORTH);
        aResetButtonPanel=new JPanel();
        aResetButtonPanel.add(itsResetBtn);
        aPanel.add(itsSelectAllClearAllBtn);
        aPanel.add(itsUpadateBtn);        
        aPanel.add(itsCancelBtn);
        aPanel.add(itsHelpBtn);            
        
       
    	// Without the selection column there is nothing to select or clear, so that button is
    	// hidden.
    	if(!itsPeakListParentType.equals("PeakListType"))
    	{
        	itsSelectAllClearAllBtn.setVisible(false);     
    	}
        
        aButtonPanel.add(aResetButtonPanel,BorderLayout.WEST);
        aButtonPanel.add(aPanel,BorderLayout.EAST);
       
        aContentPane.add(aMainPanel);
        aContentPane.add(aButtonPanel);
    }
    
   /**
	* The method getMainPanel
	* sets the components for the main panel of the dialog
	*  
	* @return aMainPanel
	*/
    public JPanel getMainPanel()
    {
    	
    		JPanel aMainPanel = new JPanel();
    		
    		aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
        
    		JPanel aSelectScanDataPanel = new JPanel();
        
    		aSelectScanDataPanel.setLayout(new BoxLayout(aSelectScanDataPanel,BoxLayout.X_AXIS));
    		JPanel aShowPanel=new JPanel(new GridLayout(1,3));
    		JPanel aDataPanel=new JPanel(new GridLayout(1,2));
        
   		 aShowPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SHOW")));
   		 aShowPanel.add(itsTotalIonChromatogramRadioBtn);
   		 aShowPanel.add(itsBasePeakChromatogramRadioBtn);
   		 aShowPanel.add(itsXICRadioBtn);
        
   		 aDataPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA")));
   		 aDataPanel.add(itsAbsoluteRadioBtn);
   		 aDataPanel.add(itsRealtiveRadioBtn);
        
   		 JPanel aSelectedScanFromPanel = new JPanel();
   		 aSelectedScanFromPanel.setLayout(new GridLayout(1,3));
   		 aSelectedScanFromPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
        
   		 aSelectedScanFromPanel.add(itsMSDataRadioBtn);
   		 aSelectedScanFromPanel.add(itsMSMSDataRadioBtn);
   		 aSelectedScanFromPanel.add(itsAllMSLevelRadioBtn);
        
   		 aSelectScanDataPanel.add(aSelectedScanFromPanel);        
   		 aSelectScanDataPanel.add(aDataPanel);
        
   		 int aheight;
   		 
   		 // Table type 33 gets one row of height and the other type gets four, each plus 40 pixels,
   		 // which is the header height set in createColumns. The width follows the scan-level/data
   		 // panel so the sections line up.
   		 if(itsTableType == 33)
   			 aheight = itsTable.getRowHeight()+40;
   		 else
   			 aheight = itsTable.getRowHeight()*4+40;
   		 
   		 itsScrollPane.setPreferredSize(new Dimension(aSelectScanDataPanel.getPreferredSize().width,aheight));
   		
   		 JPanel aScrollpanePanel = new JPanel(new BorderLayout());
   		 aScrollpanePanel.add(itsScrollPane);            
        
   		 aMainPanel.add(aShowPanel);        
   		 aMainPanel.add(aSelectScanDataPanel);
   		 aMainPanel.add(aScrollpanePanel);
        
     	return aMainPanel;
    }
    
    /**
     * Returns true if any selected row's file has at least one MS level 2 scan. For total ion or
     * base peak the file's whole scan list counts. For extracted ion only scans whose retention
     * time lies strictly between the row's RT start and end count: with a range of 1.0 to 5.0, a
     * scan at exactly 1.0 is ignored.
     */
    public boolean checkISMsMsDataAvailable()
    {
    	Vector aTableVector =  ((DefaultTableModel)itsTableModel).getDataVector();    	
    	boolean isMSMSData = false;
    	
		for(int aRowIndex = 0 ;aRowIndex<aTableVector.size();aRowIndex++)
		{
			Vector aRowVector = (Vector) aTableVector.get(aRowIndex);
			String aFileName = (String) aRowVector.get(0);
                  
			// Each table file name is looked up in the chart data map, and the retention-time and
			// MS-level lists are read index by index as parallel lists.
			ChromatogramChartDetails chromatogramChartDetailsL = itsChromatogramChartParameters.getChromatogramChartInfo().getFileNameChartDataMap().get(aFileName);
                  
			List<Double> aRetentionTimeList = chromatogramChartDetailsL.getRetentionTimeList();
                 
			List<Integer> aMSLevelList = chromatogramChartDetailsL.getMsLevelList();
                 
			double[] aCurrentRTAnddMZArr = new double[4];
			int aRowVectrLength = 0 ;
			boolean isSelected=true;
				 aRowVectrLength = aRowVector.size();
				// With a selection column, the row's last cell is its Boolean selection. Without
				// one, every row counts as selected.
				if(itsPeakListParentType.equals("PeakListType"))
				 {
				 aRowVectrLength = (aRowVector.size() - 1);					
				 isSelected  =  (Boolean) aRowVector.get((aRowVector.size() - 1)) ;				
				 }				 
			 
			 if(isSelected)
			 {
				 if(itsTotalIonChromatogramRadioBtn.isSelected()||itsBasePeakChromatogramRadioBtn.isSelected())
				 {
                		for(int i=0;i<aMSLevelList.size();i++)
                 		{
                 			 if(aMSLevelList.get(i) == 2)
                       		 {
                       			isMSMSData = true;
                       		 }                 			
                 		}
				 }
				 else
				 {
					 // XIC: only scans inside the selected retention time range count
					 double aRTFromValue = new Double(aRowVector.get(3).toString());
					 double aRTToValue = new Double(aRowVector.get(4).toString());
					 
					 for(int k=0;k<aRetentionTimeList.size();k++)
					 {
						 double aScanRT = aRetentionTimeList.get(k);
						 if(aScanRT>aRTFromValue && aScanRT<aRTToValue)
						 {
							 if(aMSLevelList.get(k) == 2)
							 {
								isMSMSData = true;			        
							 }
						 }
					 }
				 }
			 }
		}
		return isMSMSData;
    }
    
   /**
	* The method createColumns
	* adds multiple columns in the dialog
	* 
	* 
	*/
	public void createColumns(){
		
		 // Columns 1 and 2 are grouped under the m/z range heading and columns 3 and 4 under the
		 // retention-time heading, so both pairs share the START/END labels from getColumnVector.
		 TableColumnModel aColumnModel = itsTable.getColumnModel();
		 
		 // Put the range columns under shared group headers.
		 ColumnGroup aMZRangeGrp = new ColumnGroup(MenuBundle.getValue("M/Z_RANGE_TIC"));
		 aMZRangeGrp.add(aColumnModel.getColumn(1));
		 aMZRangeGrp.add(aColumnModel.getColumn(2));
		 
		 ColumnGroup aRetentionTmeGrp = new ColumnGroup(MenuBundle.getValue("RETENTION_TIME_RANGE_IN_MINUTES"));
		 aRetentionTmeGrp.add(aColumnModel.getColumn(3));
		 aRetentionTmeGrp.add(aColumnModel.getColumn(4));
	
		 //Add the group to the header		 
		 GroupableTableHeader header = (GroupableTableHeader)itsTable.getTableHeader();
		 header.addColumnGroup(aMZRangeGrp);
		 header.addColumnGroup(aRetentionTmeGrp);
		 
		 //Set header height
		 itsGroupableTableHeader.setPreferredSize(new Dimension(itsGroupableTableHeader.getSize().width,40));	
		 
		 // The header gets a preferred height of 40, which getMainPanel adds when sizing the
		 // scroll pane.
		 itsTable.setTableHeader(itsGroupableTableHeader);
	}
    
	
   /**
	* The method setHeaderImages
	* is used to set image for the table header
	*/
    private void setHeaderImages()
    {
         // Gives each column's header renderer its index and arrow image names. Every header
         // renderer must be a SortButtonRenderer for the cast to succeed.
         for(int i=0;i<itsTable.getColumnModel().getColumnCount();i++)
         {
            TableCellRenderer aHeaderRenderer = itsTable.getColumnModel().getColumn(i).getHeaderRenderer();
            ((SortButtonRenderer) aHeaderRenderer).setImages(i,"ArrowDown.gif","ArrowUp.gif","");
         }
    }
    
    /**
	* The method setValues
	* sets the values obtained and use the values in the main dialog to draw chart
	* 
	* @return boolean
	*/
    private boolean setValues()
    {
    	// The radio choices are stored as the same codes initializeComponents reads: type 1 to 3,
    	// data type 1 or 2, scan level 1, 2 or 100. If no scan-level button is selected, the
    	// stored level is left as it was.
    	try{
    		//Set values selected/current selection values
    		if(itsTotalIonChromatogramRadioBtn.isSelected())
    			itsChromatogramChartParameters.setChromatogramType(1);
    		else if(itsBasePeakChromatogramRadioBtn.isSelected())
    			itsChromatogramChartParameters.setChromatogramType(2);
    		else 
    			itsChromatogramChartParameters.setChromatogramType(3);
    		
    		if(itsAbsoluteRadioBtn.isSelected())
    			itsChromatogramChartParameters.setChromatogramDataType(1);
    		else
    			itsChromatogramChartParameters.setChromatogramDataType(2);
    		
    		if(itsMSDataRadioBtn.isSelected())
    			itsChromatogramChartParameters.setScanMsLevel(1);
    		else if(itsMSMSDataRadioBtn.isSelected())
    			itsChromatogramChartParameters.setScanMsLevel(2);
    		else if(itsAllMSLevelRadioBtn.isSelected())
    			itsChromatogramChartParameters.setScanMsLevel(100);
    		
    		//Set values selected/current selection mass spectra values
    		
    		Vector aTableVector =  ((DefaultTableModel)itsTableModel).getDataVector();
    		// Each row's cells 1 to 4 are parsed into array slots 0 to 3 (m/z min, m/z max, RT
    		// min, RT max), the order getDataVector reads back. For example, a row of name,
    		// "100.0", "500.0", "1.0", "10.0", true gives {100, 500, 1, 10}, and the trailing
    		// Boolean is excluded by the shorter length.
    		for(int aRowIndex = 0 ;aRowIndex<aTableVector.size();aRowIndex++)
    		{
    			Vector aRowVector = (Vector) aTableVector.get(aRowIndex);
    			String aFileName = (String) aRowVector.get(0);
    			
    			ChromatogramChartDetails chromatogramChartDetailsL = itsChromatogramChartParameters.getChromatogramChartInfo().getFileNameChartDataMap().get(aFileName);
    			double[] aCurrentRTAnddMZArr = new double[4];
    			int aRowVectrLength = 0 ;

    			if(itsPeakListParentType.equals("PeakListType"))
    				aRowVectrLength = (aRowVector.size() - 1);
    			else
    				aRowVectrLength = aRowVector.size();
    				
    			
    			for(int i = 1 ; i < aRowVectrLength; i++)
    				aCurrentRTAnddMZArr[i-1] = Double.parseDouble((String) aRowVector.get(i));
    				
    			// A new array replaces the file's entry, so the arrays the dialog started from are
    			// not changed in place.
    			itsChromatogramChartParameters.getFileNameCurrentMzRtMap().put(aFileName, aCurrentRTAnddMZArr);
    			
    			if(itsPeakListParentType.equals("PeakListType"))
    				itsChromatogramChartParameters.getFileNameCurrentSelectionStatusMap().put(aFileName, (Boolean) aRowVector.get((aRowVector.size() - 1)));
    			else
    				itsChromatogramChartParameters.getFileNameCurrentSelectionStatusMap().put(aFileName, isPeaklist);
    		}
    		
    		// Both the normal path and the exception path return true. The Update branch disposes
    		// on any true result, even when a row failed to parse and later rows were not stored.
    		return true;
    	}catch(Exception theException)
    	{
    		theException.printStackTrace() ;
    	}
    	
    	return true;
    }
    
    /**
     * The header labels fix the column count at five, or six with "SELECT" for the peak-list
     * parent type. Every numeric column index in the class depends on this order.
     */
    public Vector getColumnVector(String thePeakListParentType){
         Vector aColumnVector;
         aColumnVector = new Vector();
         aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
         aColumnVector.add(MenuBundle.getValue("START"));
         aColumnVector.add(MenuBundle.getValue("END"));
         aColumnVector.add(MenuBundle.getValue("START"));
         aColumnVector.add(MenuBundle.getValue("END"));
         if(thePeakListParentType.equals("PeakListType"))
        	 aColumnVector.add(MenuBundle.getValue("SELECT"));
         return aColumnVector;
    }
    
    /**
     * One row is built per file key in the chart data map: the name, the current ranges formatted
     * with mzFormat (retention times too), and, for the peak-list type, the stored selection
     * status. Every file must have a current range array of at least four values.
     */
    public Vector getDataVector(String thePeakListParentType,PeakListDetails thePeaklist){
    	
         Vector aDataVector;
         aDataVector = new Vector();         
        		 String aFileName ; 
        		 Vector aRowVector ;
        		 List alist ;
        		 // The bounds map is replaced on every call, including the call made by Reset, so
        		 // validation always uses the bounds read at the latest rebuild.
        		 itsFileNameMaxMINRangeMap = new HashMap<String, List>();
        		 Map<String,ChromatogramChartDetails> aFileName_ChartData_Map = itsChromatogramChartParameters.getChromatogramChartInfo().getFileNameChartDataMap();
        		 
        		 for(Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator(); aFileNameItr.hasNext();)
        		 {
             		aRowVector = new Vector();
             		alist = new ArrayList();
             		aFileName = aFileNameItr.next();
          		
             		ChromatogramChartDetails chromatogramChartDetailsL = itsChromatogramChartParameters.getChromatogramChartInfo().getFileNameChartDataMap().get(aFileName);
             		
             		double[] aCurrentRTAnddMZArr = itsChromatogramChartParameters.getFileNameCurrentMzRtMap().get(aFileName);
             		
             		String aMZRangeMinValue = mzFormat.format(aCurrentRTAnddMZArr[0]) ;
             		String aMZRangeMaxValue = mzFormat.format(aCurrentRTAnddMZArr[1]) ;
             		
             		String aRTRangeMinValue = mzFormat.format(aCurrentRTAnddMZArr[2]) ;
             		String aRTRangeMaxValue = mzFormat.format(aCurrentRTAnddMZArr[3]) ;
             		
             		// These bounds are stored in the order m/z start, m/z end, RT start, RT end,
             		// which the four *_INDEX fields rely on.
             		alist.add(mzFormat.format(chromatogramChartDetailsL.getMzStartValue()));
             		alist.add(mzFormat.format(chromatogramChartDetailsL.getMzEndValue()));
             		alist.add(mzFormat.format(chromatogramChartDetailsL.getRtStartValue()));
             		alist.add(mzFormat.format(chromatogramChartDetailsL.getRtEndValue()));             		

             		itsFileNameMaxMINRangeMap.put(aFileName, alist);

            		aRowVector.add(aFileName);
            		aRowVector.add(aMZRangeMinValue);
            		aRowVector.add(aMZRangeMaxValue);
            		aRowVector.add(aRTRangeMinValue);
            		aRowVector.add(aRTRangeMaxValue);
            		
                    if(thePeakListParentType.equals("PeakListType"))
                   	 aRowVector.add(itsChromatogramChartParameters.getFileNameCurrentSelectionStatusMap().get(aFileName));
                                		
            		aDataVector.add(aRowVector);              	

         		}
         return aDataVector;
    }
    /**
     * Returns the same object that was passed in, holding whatever setValues last wrote into it.
     */
    public ChromatogramChartParameters getChromatogramChartParameters()
    {
    	return itsChromatogramChartParameters;
    }
	    
    public void addElement(Color peakColor)
    {    	
    	peakColors.add(peakColor);
    }
    
    /**
     * row is a model index. The renderer converts view rows first, so a file keeps its colour when
     * the table is sorted.
     */
    public Color getPeakColor (int row)
	{			 		
		return peakColors.get(row);    	
	}
	
	 
	 /**
	  * Shows each value in a new centred JTextField, with a grey background and white text when
	  * the cell is selected.
	  */
	 private class DoubleFieldCellRenderer extends JPanel implements TableCellRenderer 
	 {
	        public Component getTableCellRendererComponent(javax.swing.JTable table,
	                Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	        {	          
	          JTextField aText = new JTextField();
	          aText.setText(value.toString());
	          aText.setBackground(Color.WHITE);  
	          aText.setHorizontalAlignment(javax.swing.JTextField.CENTER);	         
	          if(isSelected)
	          {
	        	  aText.setForeground(Color.white);
	        	  aText.setBackground(new Color(178,180,191));  
	          }	            	         
	          return aText;
	        }
	  }
	     
	 /**
	  * Wraps the DoubleField in DefaultCellEditor and registers the table as its listener, so stop
	  * and cancel events reach the JTable that shows the editor.
	  */
	 class DoubleFieldCellEditor extends DefaultCellEditor
     { 
	   DoubleFieldCellEditor(DoubleField theDoubleField)
	   {
		  super(theDoubleField);
		  super.addCellEditorListener(itsTable);
	   }
	   
		/*get the value entered in cell editor component*/
		public Object getCellEditorValue()
		{  
		  return super.getCellEditorValue();			
		} 
		
		/**
		 * Range edits are checked against both the file's cached bounds and the other end of the
		 * same range. For m/z start with bounds 100–1000 and an end of 500, 50 and 500 are
		 * rejected and 200 is accepted. A rejection shows a message, cancels the edit, sets
		 * isToDispose and returns false.
		 */
		public boolean stopCellEditing()
		{ 
			if(itsSelectedCol == 1 || itsSelectedCol == 2 || itsSelectedCol == 3 || itsSelectedCol ==4)
		  {				
			/*Check validaion */
				String aFileName = (String) itsTableModel.getValueAt(itsSelectedRow,0);
				List aList =  itsFileNameMaxMINRangeMap.get(aFileName);
				
				// Empty input notifies cancellation and skips the range checks.
				if(getCellEditorValue().equals(""))
				{          
					fireEditingCanceled() ;
				}				
		        else if(itsSelectedCol == 1)
		        {           		    		
		        	// The start must be at least the lower bound and strictly below the current
		        	// end in column 2. Column 2 mirrors this with the upper bound and a strictly
		        	// greater value.
		        	if( new Double(getCellEditorValue().toString()) < new Double(aList.get(MZ_RANGE_MIN_VALUE_INDEX).toString()) || (new Double(getCellEditorValue().toString()) >= new Double(itsTableModel.getValueAt(itsSelectedRow, 2).toString()))) 
		        	{
                        String aErrorMsg = MSGBundle.getValue("SPECIFY_VALID_MZ_RANGE_FILTER_MSG")+" "+ aList.get(MZ_RANGE_MIN_VALUE_INDEX)+"-"+ aList.get(MZ_RANGE_MAX_VALUE_INDEX) +" .";
                        JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);             
                        fireEditingCanceled();
                        isToDispose = true;
                        return false ;
                   }
		        }
		        else if(itsSelectedCol == 2)
		        {
		        	if(new Double(getCellEditorValue().toString()) > new Double(aList.get(MZ_RANGE_MAX_VALUE_INDEX).toString()) || (new Double(getCellEditorValue().toString()) <= new Double(itsTableModel.getValueAt(itsSelectedRow, 1).toString())))
		        	{
                        String aErrorMsg = MSGBundle.getValue("SPECIFY_VALID_MZ_RANGE_FILTER_MSG")+" "+ aList.get(MZ_RANGE_MIN_VALUE_INDEX)+"-"+ aList.get(MZ_RANGE_MAX_VALUE_INDEX) +" .";
                        JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);             
                        fireEditingCanceled();
                        isToDispose = true;
                        return false ;		        	
		        	}		        	
		        }		        	
		        else if(itsSelectedCol == 3)
		        {
		        	// The retention-time pair follows the same rules, using the RT bounds and
		        	// columns 3 and 4.
		        	if( new Double(getCellEditorValue().toString()) < new Double(aList.get(RT_RANGE_MIN_VALUE_INDEX).toString()) || (new Double(getCellEditorValue().toString()) >= new Double(itsTableModel.getValueAt(itsSelectedRow, 4).toString()))) 
		        	{
                        String aErrorMsg = MSGBundle.getValue("SPECIFY_VALID_RT_RANGE_FILTER_MSG")+" "+ aList.get(RT_RANGE_MIN_VALUE_INDEX)+"-"+ aList.get(RT_RANGE_MAX_VALUE_INDEX) +" .";
                        JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);             
                        fireEditingCanceled();		              	
                        isToDispose = true;
                        return false ;
		        	}
		        }
		        else if(itsSelectedCol == 4)
		        {
		        	if(new Double(getCellEditorValue().toString()) > new Double(aList.get(RT_RANGE_MAX_VALUE_INDEX).toString()) || (new Double(getCellEditorValue().toString()) <= new Double(itsTableModel.getValueAt(itsSelectedRow, 3).toString()))) 
		        	{
                        String aErrorMsg = MSGBundle.getValue("SPECIFY_VALID_RT_RANGE_FILTER_MSG")+" "+ aList.get(RT_RANGE_MIN_VALUE_INDEX)+"-"+ aList.get(RT_RANGE_MAX_VALUE_INDEX) +" .";
                        JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);             		        	
                        fireEditingCanceled();
                        isToDispose = true;
                        return false ;                 		        	
		        	}
		        }       
				
		   }
			return super.stopCellEditing();
		}
		
		public Component getTableCellEditorComponent(javax.swing.JTable theTable, 
				                                     Object theValue, 				                                   
				                                     boolean isSelected, 
				                                     int theRow, int theColumn) 
	    {
			// The view row is converted to a model row, so itsTableModel lookups in
			// stopCellEditing find the row being edited even when the view is sorted.
			itsSelectedRow = itsTable.convertRowIndexToModel(theRow);
			itsSelectedCol = theColumn;
	     	return super.getTableCellEditorComponent(theTable, theValue,isSelected,theRow, theColumn);
	    }
	}
	 
	 /**
	  * Tints the file-name column with the row's peak colour, looked up by model row, and
	  * left-aligns it. Any other column it renders is drawn in black and centred.
	  */
	 public class TICFileNameColorRendered extends DefaultTableCellRenderer
	 {
		    public Component getTableCellRendererComponent(JTable table, Object value,
		            boolean isSelected, boolean hasFocus, int row,
		            int column) 

		    {
		    	Component newComponent =  super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
		    	
		    	int aNewRow = table.convertRowIndexToModel(row);
		    	
		    	if (column == 0)
	    	    {
		    		newComponent.setForeground(getPeakColor(aNewRow));
	    	        ((javax.swing.JLabel)newComponent).setHorizontalAlignment(SwingConstants.LEFT); 	
	    	    }	    	
		    	else
		    	{
		    		newComponent.setForeground(Color.BLACK);
		    		((javax.swing.JLabel)newComponent).setHorizontalAlignment(SwingConstants.CENTER); 
		    	}

		    return newComponent;
		    }
	 }
}
