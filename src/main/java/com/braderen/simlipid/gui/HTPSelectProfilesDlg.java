/*
 * Shows a dialog listing profiles or peak lists in a table, lets the user tick rows, and on OK
 * hands back a sorted map of the ticked rows plus optional range limits. The table model holds
 * five cells per row. The last cell is removed from view but still read from the model to decide
 * whether a row's name is stored as a parent name or a profile name. Mouse, space-key and header
 * check-box listeners keep itsSerialNoParentProfileInfoMap in step with column 3, keyed by row
 * index plus one. The Specify Range button opens an inner dialog whose OK replaces the outer range
 * parameters, and the outer OK refuses an empty selection before closing, after which callers read
 * both results through the two getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simlipid.data.ParentProfileInfo;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class HTPSelectProfilesDlg extends PAbstractDlg 
{
    private TopFrame itsTopFrame;
    private JTable itsProfileTable;
    private PDefaultTableModel itsDefaultTableModel;
    
    private JButton itsSpecifyRangeButton;
    /**
     * Row data handed in by the caller and given straight to the table model. Each row needs five
     * cells, with Boolean values in cells 3 and 4, because the listeners cast them without checks.
     */
    private Vector itsDataVector;
    
    /**
     * Ticked rows keyed by row index plus one, so row 0 is key 1. Being a TreeMap, it iterates in
     * row order. It is created in initializeComponents, so it is null until that has run.
     */
    private Map itsSerialNoParentProfileInfoMap;
    /**
     * Stays null unless the range dialog is confirmed, or OK is pressed for search type 4 or 6,
     * which fills in a default; callers must allow for null.
     */
    private HTPSelectProfilesSpecifyRangeParams itsHTPSelectProfilesSpecifyRangeParams = null;
    
    /**
     * True only for search type 1. It swaps scan wording for compound wording in both dialogs and
     * widens column 2.
     */
    private boolean isAgilentHTPSearch = false;
    
    
    /**
     * Type 4 also switches to peak-list labels and drops the scan-number row from the range
     * dialog; types 4 and 6 preselect MS/MS data.
     */
    private int itsHTPSearchType = 0;
    
    
    /**
     * The order matters: the search-type fields must be set before initializeComponents reads
     * them, and setLayout needs the table and button that initializeComponents builds.
     */
    public HTPSelectProfilesDlg(TopFrame theTopFrame, Vector theDataVector, int theHTPSearchType) {
        super(theTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"));

        itsTopFrame = theTopFrame;
        itsDataVector = theDataVector;
        itsHTPSearchType = theHTPSearchType;
        
        if(theHTPSearchType == 1)
           isAgilentHTPSearch = true;
        
        initializeComponents();
        setLayout();
        pack();
    }
    
    /**
     * Builds the five column headers, the table with per-cell renderer and editor lookup, the
     * header check box, and the listeners that fill itsSerialNoParentProfileInfoMap.
     */
    protected void initializeComponents() 
    {
        super.initializeComponents();
        Vector aColumnVector = new Vector();
        aColumnVector.add(MenuBundle.getValue("SERIAL_NO"));
        
        if(itsHTPSearchType == 4)
            aColumnVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
        else
            aColumnVector.add(MenuBundle.getValue("PROFILE_NAME"));
        
        if(isAgilentHTPSearch)
            aColumnVector.add(MenuBundle.getValue("NO_OF_COMPOUNDS"));
        else
            aColumnVector.add(MenuBundle.getValue("NO_OF_SCANS"));
        
        // The two trailing headers are empty: column 3 shows the header check box and column 4 is
        // hidden from view further down.
        aColumnVector.add("");
        aColumnVector.add("");
        
        itsDefaultTableModel = new PDefaultTableModel();
   
        // Headers and data must line up: five headers for the five cells in each row.
        itsDefaultTableModel.setDataVector(itsDataVector,aColumnVector);
        
        // Overrides both lookups so that a column typed as Object is rendered and edited by the
        // class of the value in each cell; this is what lets Boolean cells in column 3 appear as
        // check boxes.
        itsProfileTable    = new JTable(itsDefaultTableModel) {
            public TableCellRenderer getCellRenderer(int theRow, int theColumn) 
            {
                TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
                TableCellRenderer aRenderer = aTableColumn.getCellRenderer();
                // A renderer set on the column wins; the class lookup runs only when none is set.
                if (aRenderer == null) 
                {
                    Class aClass = getColumnClass(theColumn);
                    if(aClass.equals(Object.class)) 
                    {   /* Looking in rows for class of object */
                        Object aObject = getValueAt(theRow, theColumn);
                        // A null cell keeps Object as its class and so gets the Object renderer.
                        if(aObject!=null) aClass = getValueAt(theRow, theColumn).getClass();
                    }
                    // getDefaultRenderer walks up superclasses, so a Boolean gets the check-box
                    // renderer and a value with no more specific default falls back to the
                    // ProfileTableCellRenderer registered for Object.
                    aRenderer = getDefaultRenderer(aClass);
                }
                return aRenderer;
            }    

            // The column's own editor is read but then replaced: the result always comes from
            // getDefaultEditor for the cell's value class, for example a check-box editor for a
            // Boolean.
            public TableCellEditor getCellEditor(int theRow, int theColumn) 
            {
                TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
                TableCellEditor aEditor  = aTableColumn.getCellEditor();
                Class aClass = getColumnClass(theColumn);
                if(aClass.equals(Object.class)) 
                {   /* Looking in rows for class of object */
                    Object aObject = getValueAt(theRow, theColumn);
                    if(aObject!=null) aClass = getValueAt(theRow, theColumn).getClass();
                }
                aEditor = getDefaultEditor(aClass);
                return aEditor;
            }
            
        };
        
        // Fixed column order keeps view indexes equal to model indexes for columns 0 to 3. The
        // listeners rely on this when they read column 1 through the table and column 4 through
        // the model.
        itsProfileTable.getTableHeader().setReorderingAllowed(false);
        
        itsDefaultTableModel.setColumnIdentifiers(aColumnVector);
       
        int [] aEditingCols = {3};
        // Only the check-box column is passed as editable, and the listeners below react only to
        // clicks or key presses in that column.
        itsDefaultTableModel.setEditingColumns(aEditingCols);
        
        HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
        TableColumn aColumn = itsProfileTable.getColumnModel().getColumn(3);
        // The header check box on column 3 ticks or clears every row at once through
        // HeaderCheckBoxItemListener.
        CheckBoxHeader aCheckBoxHeader =  new CheckBoxHeader(aHeaderCheckBoxItemListener);
        
        aColumn.setHeaderRenderer(aCheckBoxHeader);
        
        // Registered for Object, so it applies to any cell whose class has no more specific
        // default renderer. The removeColumn that follows takes column 4 out of the view only; its
        // flag stays in the model and must be read with getModel().getValueAt.
        itsProfileTable.setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
        /* Hide the fifth column */
        itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(4));

        // After the removal the view has columns 0 to 3, and the check-box column is pinned at 25
        // pixels wide.
        itsProfileTable.getColumnModel().getColumn(3).setPreferredWidth(25);
        itsProfileTable.getColumnModel().getColumn(3).setMaxWidth(25);
        
        itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        itsProfileTable.getColumnModel().getColumn(0).setMaxWidth(40);
        
        // Column 2 gets a wider cap when its header is the compound-count label.
        if(isAgilentHTPSearch)
        {
            itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(95);
            itsProfileTable.getColumnModel().getColumn(2).setMaxWidth(95);
        }
        else
        {
            itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(75);
            itsProfileTable.getColumnModel().getColumn(2).setMaxWidth(75);
        }
        
        // With single selection, getSelectedRow names the one row the user clicked or moved to,
        // and the listeners derive the map key from it.
        itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Shows the hovered column's name as the header tooltip; the empty-named check-box column
        // clears the tooltip instead.
        itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
        {
            public void mouseMoved(MouseEvent theMouseEvent) 
            {
                String aColumnName = itsProfileTable.getColumnName(itsProfileTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())));
                if(!aColumnName.equals(""))
                   itsProfileTable.getTableHeader().setToolTipText(aColumnName);
                else
                   itsProfileTable.getTableHeader().setToolTipText(null);
            }
        });
        
        // Starts empty even if the supplied rows arrive with column 3 already true; only the
        // listeners add entries.
        itsSerialNoParentProfileInfoMap = new TreeMap();
        
        itsProfileTable.addMouseListener(new MouseAdapter() 
        {
            // Reads column 3 on release and treats its value as the new state: true adds the row,
            // false removes it.
            public void mouseReleased(MouseEvent theMouseEvent) 
            {
                if(itsProfileTable.getSelectedColumn() == 3) 
                {   // Check box column
                    int aSelectedRowNumber = itsProfileTable.getSelectedRow();

                    if((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,3)) 
                    {   // check box
                        ParentProfileInfo aParentProfileInfo = new ParentProfileInfo();
                        // Column 4 from the model decides the field: true stores the column 1 name
                        // as a parent name, false stores it as a profile name.
                        if((Boolean)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,4))
                            aParentProfileInfo.setParentName(itsProfileTable.getValueAt(aSelectedRowNumber,1).toString());
                        else
                            aParentProfileInfo.setProfileName(itsProfileTable.getValueAt(aSelectedRowNumber,1).toString());
                            
                        // The key is row plus one, so the first row is key 1; a second put for the
                        // same row replaces its entry.
                        itsSerialNoParentProfileInfoMap.put(aSelectedRowNumber+1, aParentProfileInfo);
                    } 
                    else 
                    {
                        itsSerialNoParentProfileInfoMap.remove(aSelectedRowNumber+1);
                    }
                }
            }
            
        });
        
        itsProfileTable.addKeyListener(new KeyAdapter() 
        {
            // The cell is read while it still holds the state from before the space key toggles
            // it, so the test is negated: an unchecked cell is about to become checked and is
            // added, and a checked one is removed.
            public void keyPressed(KeyEvent theKeyEvent) 
            {
                if((theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE) && (itsProfileTable.getSelectedColumn() == 3)) 
                {   // Check box column
                    int aSelectedRowNumber = itsProfileTable.getSelectedRow();
                    if(!(Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,3)) 
                    {   // check box
                        ParentProfileInfo aParentProfileInfo = new ParentProfileInfo();
                        if((Boolean)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,4))
                            aParentProfileInfo.setParentName(itsProfileTable.getValueAt(aSelectedRowNumber,1).toString());
                        else
                           aParentProfileInfo.setProfileName(itsProfileTable.getValueAt(aSelectedRowNumber,1).toString());
                        itsSerialNoParentProfileInfoMap.put(aSelectedRowNumber+1, aParentProfileInfo);
                    } 
                    else itsSerialNoParentProfileInfoMap.remove(aSelectedRowNumber+1);
                }
            }
        });
        itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        itsSpecifyRangeButton.setMnemonic('S');
        // The action command is the same localized text that actions compares against, so the two
        // must stay in step.
        itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
        itsSpecifyRangeButton.addActionListener(itsBtnListener);
        
    }
    
    /**
     * Stacks the titled table panel above a two-cell row, with the range button on the left and
     * OK/Cancel on the right.
     */
    protected void setLayout() 
    {
        JScrollPane aProfileTableScrollPane = new JScrollPane(itsProfileTable);
        // Setting the minimum, preferred and maximum size to 420 by 190 fixes the scroll pane's
        // size under BoxLayout, whatever the row count.
        aProfileTableScrollPane.setMaximumSize(new Dimension(420,190));
        aProfileTableScrollPane.setMinimumSize(new Dimension(420,190));
        aProfileTableScrollPane.setPreferredSize(new Dimension(420,190));
                
        JPanel aProfileTablePanel = new JPanel();
        aProfileTablePanel.setLayout(new BoxLayout(aProfileTablePanel,BoxLayout.Y_AXIS));
        aProfileTablePanel.add(aProfileTableScrollPane);
        if(itsHTPSearchType == 4)
           aProfileTablePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_LISTS")));
        else
           aProfileTablePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
              
        JPanel aOKCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Gives OK the Cancel button's preferred size so both buttons match.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        
        aOKCancelBtnPanel.add(itsOkBtn);
        aOKCancelBtnPanel.add(itsCancelBtn);
       
        JPanel aSpecifyRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aSpecifyRangePanel.add(itsSpecifyRangeButton);
        
        JPanel aSpecifyRangeOKCancelBtnPanel = new JPanel();
        aSpecifyRangeOKCancelBtnPanel.setLayout( new GridLayout(1, 2) );
        aSpecifyRangeOKCancelBtnPanel.add(aSpecifyRangePanel);
        aSpecifyRangeOKCancelBtnPanel.add(aOKCancelBtnPanel);
        
        JPanel aMainDialogPanel = new JPanel();
        aMainDialogPanel.setLayout(new BoxLayout(aMainDialogPanel,BoxLayout.Y_AXIS));
        aMainDialogPanel.add(aProfileTablePanel);
        aMainDialogPanel.add(aSpecifyRangeOKCancelBtnPanel);
         
        add(aMainDialogPanel);
    }
    
    /**
     * Only the range button and OK commands are matched here.
     */
    protected void actions(ActionEvent theActionEvent) 
    {
        if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))) 
        {
            // The range dialog is an inner class, so its OK writes straight into this dialog's
            // itsHTPSelectProfilesSpecifyRangeParams; opening it again and confirming replaces the
            // earlier result.
            HTPSelectProfilesSpecifyRangeDlg aHTPSelectProfilesSpecifyRangeDlg = new HTPSelectProfilesSpecifyRangeDlg(itsTopFrame);
            aHTPSelectProfilesSpecifyRangeDlg.showDlg();
        } 
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) 
        {
            // An empty map keeps the dialog open with an error; the message names peak lists for
            // type 4 and profiles otherwise.
            if(itsSerialNoParentProfileInfoMap.size() == 0)
            {    
                String aMessage = "";
                if(itsHTPSearchType == 4)
                   aMessage = MSGBundle.getValue("SELECT_ONE_PEAKLIST");
                else
                   aMessage = MSGBundle.getValue("SELECT_ONE_PROFILE");
                JOptionPane.showMessageDialog(itsTopFrame,aMessage,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Types 4 and 6 never end with null params: if the range dialog was not confirmed, a
            // default asking for MS level 2 is created. Other types may leave the params null.
            if((itsHTPSearchType==4 || itsHTPSearchType==6) && itsHTPSelectProfilesSpecifyRangeParams==null)
            {
                 itsHTPSelectProfilesSpecifyRangeParams = new HTPSelectProfilesSpecifyRangeParams();
                 itsHTPSelectProfilesSpecifyRangeParams.setMSLevelToBeLoaded(2);
            }
            
            // itsOption is set to 0 only on this accepted path, just before the dialog closes.
            itsOption = 0;
            dispose();
        }
    }
    
    /**
     * Drives the whole column from the header check box. Checking sets every row true and builds
     * an entry for each one; unchecking sets every row false and empties the map.
     */
    private class HeaderCheckBoxItemListener implements ItemListener 
    {
        public void itemStateChanged(ItemEvent theItemEvent) 
        {
            boolean isChecked = (theItemEvent.getStateChange() == ItemEvent.SELECTED);
           
            ParentProfileInfo aParentProfileInfo = null;
            
            if(isChecked) 
            {
                // No row sorter is set, so table and model rows match, and setValueAt on the model
                // and the key row plus one refer to the same row.
                for(int aRowNo = 0; aRowNo < itsProfileTable.getRowCount(); aRowNo++) 
                {
                    itsDefaultTableModel.setValueAt(new Boolean(true), aRowNo, 3);
                    
                    aParentProfileInfo = new ParentProfileInfo();
                    if((Boolean)itsProfileTable.getModel().getValueAt(aRowNo,4))
                        aParentProfileInfo.setParentName(itsProfileTable.getValueAt(aRowNo,1).toString());
                    else
                        aParentProfileInfo.setProfileName(itsProfileTable.getValueAt(aRowNo,1).toString());
                    // put replaces entries already present for rows ticked one at a time, so no
                    // duplicates build up.
                    itsSerialNoParentProfileInfoMap.put(aRowNo+1, aParentProfileInfo);
                }
            } 
            else 
            {
                for(int aRowNo = 0; aRowNo < itsProfileTable.getRowCount(); aRowNo++) 
                {
                    itsDefaultTableModel.setValueAt(new Boolean(false), aRowNo, 3);
                }
                // clear drops every entry at once, the same result as removing each row's key.
                itsSerialNoParentProfileInfoMap.clear();
            }
        }
    }
    
    /**
     * Collects an optional MS level and retention-time, scan or compound number and precursor m/z
     * ranges. Its OK validates the ticked filters, orders each pair low to high and stores a new
     * params object in the outer dialog.
     */
    private class HTPSelectProfilesSpecifyRangeDlg extends PAbstractDlg 
    {
        /**
         * Shadows the outer itsTopFrame with the frame passed in, which becomes the parent of the
         * error messages.
         */
        private TopFrame itsTopFrame;
        
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;
        
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
        private JCheckBox itsScanNoCheckBox;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        
        private FloatField itsRetentionTimeFromFloatField;
        private FloatField itsRetentionTimeToFloatField;
        
        private FloatField itsPrecursorMByZFromFloatField;
        private FloatField itsPrecursorMByZToFloatField;
        private IntegerField itsScanNoFromIntegerField;
        private IntegerField itsScanNoToIntegerField;
        
        /**
         * Shared sizes for all six number fields; the digit limit is handed to each FloatField
         * through setMaximumAllowed.
         */
        private final int TXT_BOX_WIDTH  = 70;
        private final int TXT_BOX_HEIGHT = 20;
        private final int RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED = 10;
        
        /**
         * Validated range values, filled by actions only for ticked filters and copied into the
         * params by setValues. Unticked ones keep their last value but are not copied.
         */
        private int itsScanNoFromValue  = 0;
        private int itsScanNoToValue    = 0;
        private float itsRetentionTimeFromValue  = 0;
        private float itsRetentionTimeToValue    = 0;
        private float itsPrecursorMByZFromValue  = 0;
        private float itsPrecursorMByZToValue    = 0;
        
        /**
         * initializeComponents must run before setLayout, which adds the components it creates.
         */
        public HTPSelectProfilesSpecifyRangeDlg(TopFrame theTopFrame) 
        {
            super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            itsTopFrame = theTopFrame;
            initializeComponents();
            setLayout();
            pack();
        }

        protected void initializeComponents() 
        {
            super.initializeComponents();
            itsMSDataRadioButton      = new JRadioButton(MenuBundle.getValue("MS_DATA"));
            itsMSDataRadioButton.setMnemonic('M');

            itsMSMSDataRadioButton    = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
            itsMSMSDataRadioButton.setMnemonic('D');
            
            itsAllMSLevelRadioButton  = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
            itsAllMSLevelRadioButton.setMnemonic('A');
            // Types 4 and 6 start on MS/MS data, matching the MS level 2 default that the outer OK
            // creates for them; other types start on all levels.
            if(itsHTPSearchType==4 || itsHTPSearchType==6)
               itsMSMSDataRadioButton.setSelected(true);
            else    
               itsAllMSLevelRadioButton.setSelected(true);
            
            // The group keeps exactly one of the three levels selected, and setValues maps them to
            // 1, 2 and 3.
            ButtonGroup aButtonGroup = new ButtonGroup();
            aButtonGroup.add(itsMSDataRadioButton);
            aButtonGroup.add(itsMSMSDataRadioButton);
            aButtonGroup.add(itsAllMSLevelRadioButton);
            
            itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME")+":");
            itsRetentionTimeCheckBox.setMnemonic('E');
            // The listeners refer to fields created later in this method; that works only because
            // no item events fire before the method ends.
            itsRetentionTimeCheckBox.addItemListener(new ItemListener() 
            {
                public void itemStateChanged(ItemEvent theItemEvent) 
                {
                    if(((JCheckBox)theItemEvent.getSource()).isSelected()) 
                    {
                        itsRetentionTimeFromFloatField.setEnabled(true);
                        itsRetentionTimeFromFloatField.grabFocus();
                        itsRetentionTimeToFloatField.setEnabled(true); 
                        itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
                    } 
                    else 
                    {
                        itsRetentionTimeFromFloatField.setEnabled(false); 
                        // Unticking clears the text so a stale range does not reappear when the
                        // box is ticked again.
                        itsRetentionTimeFromFloatField.setText("");
                        itsRetentionTimeToFloatField.setEnabled(false); 
                        itsRetentionTimeToFloatField.setText("");
                        
                        // The ignore check box stays enabled while either the retention-time or
                        // the precursor filter is ticked; only when both are off is it disabled
                        // and cleared.
                        if(!itsPrecursorMByZCheckBox.isSelected())
                        {
                            itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                            itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
                        }
                    }
                }
            });
            
            // Type 1 labels this filter as a compound ID instead of a scan number; the values are
            // handled the same way.
            if(isAgilentHTPSearch)
            {
                itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("COMPOUND_ID_LBL") + ":");
                itsScanNoCheckBox.setMnemonic('U');
            }
            else
            {
                itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
                itsScanNoCheckBox.setMnemonic('S');
            }

            itsScanNoCheckBox.addItemListener(new ItemListener() 
            {
                public void itemStateChanged(ItemEvent theItemEvent) 
                {
                    if(((JCheckBox)theItemEvent.getSource()).isSelected()) 
                    {
                        itsScanNoFromIntegerField.setEnabled(true);
                        itsScanNoFromIntegerField.grabFocus();
                        itsScanNoToIntegerField.setEnabled(true);
                    } 
                    else 
                    {
                        itsScanNoFromIntegerField.setEnabled(false); 
                        itsScanNoFromIntegerField.setText("");
                        itsScanNoToIntegerField.setEnabled(false); 
                        itsScanNoToIntegerField.setText("");
                    }
                }
            });
            
            itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")+":");
            itsPrecursorMByZCheckBox.setMnemonic('P');
            itsPrecursorMByZCheckBox.addItemListener(new ItemListener() 
            {
                public void itemStateChanged(ItemEvent theItemEvent) 
                {
                    if(((JCheckBox)theItemEvent.getSource()).isSelected()) 
                    {
                        itsPrecursorMByZFromFloatField.setEnabled(true);
                        itsPrecursorMByZFromFloatField.grabFocus();
                        itsPrecursorMByZToFloatField.setEnabled(true);
                        itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
                    } 
                    else 
                    {
                        itsPrecursorMByZFromFloatField.setEnabled(false); 
                        itsPrecursorMByZFromFloatField.setText("");
                        itsPrecursorMByZToFloatField.setEnabled(false); 
                        itsPrecursorMByZToFloatField.setText("");
                        // Mirrors the retention-time listener: the ignore box is turned off only
                        // if retention time is also unticked.
                        if(!itsRetentionTimeCheckBox.isSelected())
                        {
                            itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                            itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
                        }
                    }
                }
            });
            
            if(isAgilentHTPSearch)
                itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_COMPOUND_CHECK_BOX_LBL"));
            else
                itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_SCAN_CHECK_BOX_LBL"));
            itsIgnoreRTPrecursorMZCheckBox.setMnemonic('G');
            // Starts disabled because no retention-time or precursor filter is ticked yet.
            itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
            
            try 
            {
                // The scan fields are IntegerFields built with 0 and 99999 and stay disabled until
                // their check box is ticked.
                itsScanNoFromIntegerField = new IntegerField(0,99999,false);
                itsScanNoFromIntegerField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
                itsScanNoFromIntegerField.setEnabled(false);

                itsScanNoToIntegerField = new IntegerField(0,99999,false);
                itsScanNoToIntegerField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
                itsScanNoToIntegerField.setEnabled(false);

                // The float fields for retention time and precursor m/z share one size and digit
                // limit, and also start disabled.
                itsRetentionTimeFromFloatField = new FloatField();
                itsRetentionTimeFromFloatField.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
                itsRetentionTimeFromFloatField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
                itsRetentionTimeFromFloatField.setEnabled(false);

                itsRetentionTimeToFloatField = new FloatField();
                itsRetentionTimeToFloatField.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
                itsRetentionTimeToFloatField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
                itsRetentionTimeToFloatField.setEnabled(false);

                itsPrecursorMByZFromFloatField = new FloatField();
                itsPrecursorMByZFromFloatField.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZFromFloatField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
                itsPrecursorMByZFromFloatField.setEnabled(false);

                itsPrecursorMByZToFloatField = new FloatField();
                itsPrecursorMByZToFloatField.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZToFloatField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
                itsPrecursorMByZToFloatField.setEnabled(false);
            } 
            catch (Exception theException) 
            {
                theException.printStackTrace();
            }
        }
        
        /**
         * Stacks the MS-level radio row, the filter grid with the ignore check box below it, and
         * OK/Cancel.
         */
        protected void setLayout() 
        {
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1,3)); 
            
            if(isAgilentHTPSearch)
               aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_COMPOUNDS_FROM_LBL")));
            else
               aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);
            
           
            JPanel aRetentionTimeFloatFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
            aRetentionTimeFloatFieldsPanel.add(itsRetentionTimeFromFloatField);
            aRetentionTimeFloatFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRetentionTimeFloatFieldsPanel.add(itsRetentionTimeToFloatField);
           
            JPanel aSNoIntegerFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
            aSNoIntegerFieldsPanel.add(itsScanNoFromIntegerField);
            aSNoIntegerFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aSNoIntegerFieldsPanel.add(itsScanNoToIntegerField);
           
            JPanel aPrecursorMByZFloatFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
            aPrecursorMByZFloatFieldsPanel.add(itsPrecursorMByZFromFloatField);
            aPrecursorMByZFloatFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecursorMByZFloatFieldsPanel.add(itsPrecursorMByZToFloatField);
            
            JPanel aRTimeSNoPreMByZPanel;
            // The grid has one row per filter: three normally, and two for type 4, where the
            // scan-number row is left out. The row count must match the pairs added below to keep
            // two columns.
            if(itsHTPSearchType != 4) 
                aRTimeSNoPreMByZPanel = new JPanel(new GridLayout(3,2));
            else
                aRTimeSNoPreMByZPanel = new JPanel(new GridLayout(2,2));
                
            aRTimeSNoPreMByZPanel.add(itsRetentionTimeCheckBox);
            aRTimeSNoPreMByZPanel.add(aRetentionTimeFloatFieldsPanel);
            // With type 4 the scan check box is never shown, so it stays unselected, and both
            // actions and setValues skip the scan range.
            if(itsHTPSearchType != 4) 
            {
               aRTimeSNoPreMByZPanel.add(itsScanNoCheckBox);
               aRTimeSNoPreMByZPanel.add(aSNoIntegerFieldsPanel);
            }
            aRTimeSNoPreMByZPanel.add(itsPrecursorMByZCheckBox);
            aRTimeSNoPreMByZPanel.add(aPrecursorMByZFloatFieldsPanel);
            
            JPanel aIgnoreRTPrecursorMZChkBxPanel = new JPanel(new BorderLayout());
            aIgnoreRTPrecursorMZChkBxPanel.add(itsIgnoreRTPrecursorMZCheckBox,BorderLayout.WEST);
            
            
            JPanel aCheckScanPanel = new JPanel();
            aCheckScanPanel.setLayout(new BoxLayout(aCheckScanPanel,BoxLayout.Y_AXIS));
            
            if(isAgilentHTPSearch)
               aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_COMPOUNDS_LBL")));
            else
               aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));
            aCheckScanPanel.add(aRTimeSNoPreMByZPanel);
            aCheckScanPanel.add(aIgnoreRTPrecursorMZChkBxPanel);
            
            
            JPanel aSpecifyRangePanel = new JPanel();
            aSpecifyRangePanel.setLayout(new BoxLayout(aSpecifyRangePanel,BoxLayout.Y_AXIS));
            aSpecifyRangePanel.add(aMSLevelRadioButtonPanel);
           
            aSpecifyRangePanel.add(aCheckScanPanel);
           
            JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aOKButtonPanel.add(itsOkBtn);
            aOKButtonPanel.add(itsCancelBtn);
           
            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
            aMainPanel.add(aSpecifyRangePanel);
            aMainPanel.add(aOKButtonPanel);
            
            add(aMainPanel);
        }
        
        /**
         * On OK, checks each ticked filter in the order retention time, scan number, precursor
         * m/z. The first problem shows an error, focuses the field and returns with the dialog
         * still open.
         */
        protected void actions(ActionEvent theEvent) 
        {
            if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) 
            {
                try 
                {
                    String aValue = "";
                    
                    if(itsRetentionTimeCheckBox.isSelected()) 
                    {    
                        aValue = itsRetentionTimeFromFloatField.getText().trim();
                        // Besides empty text, rejects the sign and point fragments that a float
                        // field can hold but parseFloat cannot read.
                        if(aValue.length() == 0 || aValue.equals(".") || aValue.equals("+") || aValue.equals("-") || aValue.equals("-.") || aValue.equals("+.")) 
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsRetentionTimeFromFloatField.grabFocus();
                            return;
                        }
                        
                        aValue = itsRetentionTimeToFloatField.getText().trim();
                        if(aValue.length() == 0 || aValue.equals(".") || aValue.equals("+") || aValue.equals("-") || aValue.equals("-.") || aValue.equals("+.")) 
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsRetentionTimeToFloatField.grabFocus();
                            return;
                        }

                        // Signs are dropped with Math.abs, so -3.5 becomes 3.5.
                        itsRetentionTimeFromValue = Math.abs(Float.parseFloat(itsRetentionTimeFromFloatField.getText().trim()));
                        itsRetentionTimeToValue   = Math.abs(Float.parseFloat(itsRetentionTimeToFloatField.getText().trim()));
                      
                        // Swaps a reversed pair without a temporary: from 7.5 and to 2.5 give from
                        // 5.0, then to 7.5, then from 2.5.
                        if(itsRetentionTimeFromValue > itsRetentionTimeToValue) 
                        {
                            itsRetentionTimeFromValue = itsRetentionTimeFromValue - itsRetentionTimeToValue;
                            itsRetentionTimeToValue   = itsRetentionTimeToValue + itsRetentionTimeFromValue;
                            itsRetentionTimeFromValue = itsRetentionTimeToValue - itsRetentionTimeFromValue;
                        }
                    }
                    
                    if(itsScanNoCheckBox.isSelected()) 
                    {
                        String aErrMsg;
                        if(isAgilentHTPSearch)
                            aErrMsg = MSGBundle.getValue("ENTER_COMPOUND_ID_MSG");
                        else
                            aErrMsg = MSGBundle.getValue("ENTER_SCAN_NO_MSG");

                        // Only empty text is rejected here. parseInt below expects digits, and any
                        // parse failure lands in the catch and leaves the dialog open.
                        if(itsScanNoFromIntegerField.getText().trim().length() == 0) 
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,aErrMsg,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsScanNoFromIntegerField.grabFocus();
                            return;
                        }
                       
                        if(itsScanNoToIntegerField.getText().trim().length() == 0) 
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,aErrMsg,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsScanNoToIntegerField.grabFocus();
                            return;
                        }
                   
                        itsScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText());
                        itsScanNoToValue   = Integer.parseInt(itsScanNoToIntegerField.getText());
                   
                        // The same swap in integers: from 300 and to 100 give from 200, then to
                        // 300, then from 100.
                        if(itsScanNoFromValue > itsScanNoToValue) 
                        {
                            itsScanNoFromValue -= itsScanNoToValue;
                            itsScanNoToValue   += itsScanNoFromValue;
                            itsScanNoFromValue  = itsScanNoToValue - itsScanNoFromValue;
                        }
                    }
                    
                    if(itsPrecursorMByZCheckBox.isSelected()) 
                    {
                        aValue = itsPrecursorMByZFromFloatField.getText().trim();
                        if(aValue.length() == 0 || aValue.equals(".") || aValue.equals("+") || aValue.equals("-") || aValue.equals("-.") || aValue.equals("+.")) 
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsPrecursorMByZFromFloatField.grabFocus();
                            return;
                        }
                        
                        aValue = itsPrecursorMByZToFloatField.getText().trim();
                        if(aValue.length() == 0 || aValue.equals(".") || aValue.equals("+") || aValue.equals("-") || aValue.equals("-.") || aValue.equals("+.")) 
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsPrecursorMByZToFloatField.grabFocus();
                            return;
                        }

                        // Treated like retention time: absolute values, then a reversed pair is
                        // swapped so that from is not larger than to.
                        itsPrecursorMByZFromValue = Math.abs(Float.parseFloat(itsPrecursorMByZFromFloatField.getText().trim()));
                        itsPrecursorMByZToValue   = Math.abs(Float.parseFloat(itsPrecursorMByZToFloatField.getText().trim()));
                      
                        if(itsPrecursorMByZFromValue > itsPrecursorMByZToValue) 
                        {
                            itsPrecursorMByZFromValue = itsPrecursorMByZFromValue - itsPrecursorMByZToValue;
                            itsPrecursorMByZToValue   = itsPrecursorMByZToValue + itsPrecursorMByZFromValue;
                            itsPrecursorMByZFromValue = itsPrecursorMByZToValue - itsPrecursorMByZFromValue;
                        }
                    }
                    
                    // setValues always returns true, so reaching this line closes the dialog.
                    if(setValues()) 
                    {
                        itsOption = 0;
                        dispose();
                    
                    }
                }
                catch(Exception theException) 
                {
                    // Any exception, such as a number that parseFloat or parseInt rejects, is
                    // printed and the dialog stays open without new params.
                    theException.printStackTrace();
                }
            }
        }
        
        /**
         * Replaces the outer params with a new object on every call, so filters from an earlier
         * confirmed range do not carry over.
         */
        private boolean setValues() 
        {   
            itsHTPSelectProfilesSpecifyRangeParams = new HTPSelectProfilesSpecifyRangeParams();

            // Maps the radio choice to an MS level: MS data gives 1, MS/MS data gives 2, all
            // levels gives 3.
            if(itsMSDataRadioButton.isSelected())
                itsHTPSelectProfilesSpecifyRangeParams.setMSLevelToBeLoaded(1);
            else if (itsMSMSDataRadioButton.isSelected())
                itsHTPSelectProfilesSpecifyRangeParams.setMSLevelToBeLoaded(2);
            else
                itsHTPSelectProfilesSpecifyRangeParams.setMSLevelToBeLoaded(3);
            
            // Each filter's flag and values are set only when it is ticked; an unticked filter
            // keeps the new object's defaults.
            if(itsRetentionTimeCheckBox.isSelected()) 
            {
               itsHTPSelectProfilesSpecifyRangeParams.setIsRetentionTime(true);
               itsHTPSelectProfilesSpecifyRangeParams.setRetentionTimeFromValue(itsRetentionTimeFromValue);
               itsHTPSelectProfilesSpecifyRangeParams.setRetentionTimeToValue(itsRetentionTimeToValue);
            }

            if(itsScanNoCheckBox.isSelected()) 
            {
               itsHTPSelectProfilesSpecifyRangeParams.setIsScanNo(true);
               itsHTPSelectProfilesSpecifyRangeParams.setScanNoFromValue(itsScanNoFromValue);
               itsHTPSelectProfilesSpecifyRangeParams.setScanNoToValue(itsScanNoToValue);
            }

            if(itsPrecursorMByZCheckBox.isSelected()) 
            {
               itsHTPSelectProfilesSpecifyRangeParams.setIsPrecursorMByZ(true);
               itsHTPSelectProfilesSpecifyRangeParams.setPrecursorMByZFromValue(itsPrecursorMByZFromValue);
               itsHTPSelectProfilesSpecifyRangeParams.setPrecursorMByZToValue(itsPrecursorMByZToValue);
            }
            // Always written, and true only when the retention-time or precursor filter is ticked,
            // since the check box is disabled and cleared otherwise.
            itsHTPSelectProfilesSpecifyRangeParams.setIsIgnoreRTPrecusorMByZ(itsIgnoreRTPrecursorMZCheckBox.isSelected());
            return true;
        }
    }
    
    /**
     * Returns the live map, not a copy. Keys are row index plus one, and each value holds either a
     * parent name or a profile name.
     */
    public Map getSerialNoParentProfileInfoObjectMap() 
    {
        return itsSerialNoParentProfileInfoMap;
    }
    
    /**
     * Null when neither the range dialog nor the type 4 or 6 default filled it.
     */
    public HTPSelectProfilesSpecifyRangeParams getHTPSelectProfilesSpecifyRangeParams() 
    {
        return itsHTPSelectProfilesSpecifyRangeParams;
    }
    
    /**
     * Paints striped rows with a fixed highlight for the selected row. Both colours are set on
     * every call because DefaultTableCellRenderer hands back the same component for every cell.
     */
    private class ProfileTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer 
    {
        public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row, int column) 
        {
            Component aCell = null;
            aCell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            aCell.setForeground(Color.black);
            if (isSelected) {
                aCell.setForeground(Color.white);
                aCell.setBackground(new Color ( 178, 180, 191));
            } else {
                // Even rows such as 0 and 2 get the first tint and odd rows get the second.
                if (row % 2 == 0) aCell.setBackground(new Color ( 255, 255, 234));
                else aCell.setBackground(new Color ( 237, 248, 255));	
            }
            return aCell;
        }
    }
}
