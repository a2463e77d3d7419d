/*
 * Swing dialog for viewing and editing one manual normalization factor per base peak list, kept in
 * a map keyed by raw file name. prepareRowDataVector builds a four-column row per entry of the
 * base peak-list name/number map, taking the factor from the stored map or 1.00.
 * ManualScaleFactorTableModel reads and writes the outer row vector directly, and only the factor
 * cell of rows with peak list details can be edited. Reset puts back the stored or default
 * factors. OK rebuilds the factor map from every table row, and callers read it through
 * getBaseFileNameNormalizationFactorMap.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NormalizationAlgorithmManualScaleFactorDlg extends PAbstractDlg {
    JTable itsManualScaleFactorTable;
    /**
     * Each element is a four-item Vector [sample name, description, raw file name, factor], in
     * table row order; the model's getValueAt and setValueAt work on this vector, not on inherited
     * model data.
     */
    private Vector itsRowVector;
    private Vector itsColumnVector;
    private PDefaultTableModel itsManualScaleFactorTableModel;
    private JScrollPane itsManualScaleFactorTableScrollPane;
    /**
     * Maps a peak list number (Integer) to a List whose items 1, 2 and 3 are read as raw file
     * name, sample name and description.
     */
    Map itsPeakListNoPeakListDetailsMap;
    JButton itsResetBtn;
    /**
     * Column index of the raw file name, used as the factor map key.
     */
    private static final int NORMALIZATION_SELECTED_PEAKLIST_PEAKLIST_NAME_INDEX=2;
    /**
     * Column index of the factor, the only column that can be edited.
     */
    private static final int NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX=3;
    private LcmsDifferentialAnalysisPcaParameters itsDiffAnalysisPCAParameter;
    /**
     * Starts as the map stored in the parameters (the same object) or a new empty map; setValues
     * replaces it with a freshly built map when OK succeeds.
     */
    Map<String,Double> itsBaseFileNameNormalizationFactorMap =new LinkedHashMap<String,Double>();
    /**
     * Shared editor component for the factor column; each bounds check runs against this field,
     * not against the table values.
     */
    FloatField itsNormalizeFactorFloatField;
    private static final float NORMALIZE_FACTOR_VALUE = 1.0F;
    private static final float NORMALIZE_FACTOR_MIN_VALUE = 0.00001F;
    private static final float NORMALIZE_FACTOR_MAX_VALUE = 9999999F;
    private static final float NORMALIZE_FACTOR_DEFAULT_VALUE = 1F;
    private static final int NORMALIZE_FACTOR_MAX_DIGIT_ALLOW = 8;
    /**
     * Row indexes that have peak list details; filled by prepareRowDataVector and read by
     * isCellEditable and Reset.
     */
    private List<Integer> itsEditableIndexList;
    /**
     * The parameter objects must be read before initializeComponents, which needs them to build
     * the rows.
     */
    public  NormalizationAlgorithmManualScaleFactorDlg(TopFrame theTopFrame, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,boolean theIsForPeakAlignment) {
        super(theTopFrame, MenuBundle.getValue("NORMALIZATION_USING_MANUAL_SCALE_FACTOR_OPTION"));

        itsParentFrame=theTopFrame;
        itsDiffAnalysisPCAParameter=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
        itsPeakListNoPeakListDetailsMap=itsDiffAnalysisPCAParameter.getPeakListNoSampleNameMap();
        // A non-null stored factor map means factors were set before, so the title changes to the
        // edit wording.
        if (itsDiffAnalysisPCAParameter.getLcmsNormalizationAlgorithmParameters().getBaseFileNameNormalizationFactorMap()!=null){
            super.setTitle(MenuBundle.getValue("EDIT_NORMALIZATION_FACTOR"));
        }

        initializeComponents();
        setLayout();
        pack();
    }

    protected void initializeComponents() {

        super.initializeComponents();
        try {
            itsRowVector=new Vector();
            // The factor map must be chosen before prepareRowDataVector, which looks up each row's
            // starting factor in it.
            if (itsDiffAnalysisPCAParameter.getLcmsNormalizationAlgorithmParameters().getBaseFileNameNormalizationFactorMap()!=null)
                itsBaseFileNameNormalizationFactorMap=itsDiffAnalysisPCAParameter.getLcmsNormalizationAlgorithmParameters().getBaseFileNameNormalizationFactorMap();
            else itsBaseFileNameNormalizationFactorMap=new LinkedHashMap<String,Double>();
            prepareRowDataVector();
            itsColumnVector= new Vector();
            itsColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
            itsColumnVector.add(MenuBundle.getValue("DESCRIPTION_NAME_COLUMN"));
            itsColumnVector.add(MenuBundle.getValue("PEAK_LIST"));
            itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_FACTOR_COLUMN"));

            itsManualScaleFactorTableModel = new ManualScaleFactorTableModel(itsRowVector, itsColumnVector);
            itsManualScaleFactorTable = new JTable(itsManualScaleFactorTableModel);
            itsManualScaleFactorTable.setFocusable(false);
            itsManualScaleFactorTable.getTableHeader().setReorderingAllowed(false);
            // Sets the header tooltip to the name of the column under the pointer, so long names
            // that are cut off can still be read.
            itsManualScaleFactorTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

                public void mouseMoved(java.awt.event.MouseEvent theMouseevent) {
                    itsManualScaleFactorTable.getTableHeader().setToolTipText(itsManualScaleFactorTable.getColumnName(itsManualScaleFactorTable.getTableHeader().columnAtPoint(new java.awt.Point(theMouseevent.getX(), theMouseevent.getY()))));
                }
            });


            itsManualScaleFactorTable.setRowHeight(20);

            itsManualScaleFactorTableScrollPane =new JScrollPane(itsManualScaleFactorTable);
            itsManualScaleFactorTableScrollPane.setPreferredSize(new Dimension(560, 140));

            itsResetBtn =new JButton(MenuBundle.getValue("RESET"));
            itsResetBtn.setMnemonic(KeyEvent.VK_R);
            itsResetBtn.addActionListener(itsBtnListener);

            TableCellRenderer aTableRenderer = new ManualScaleFactorTableRenderer();
            try {
                itsManualScaleFactorTable.setDefaultRenderer(Object.class, aTableRenderer);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Factor entries are limited to the range 0.00001 to 9999999, default 1, at most 8
            // digits.
            itsNormalizeFactorFloatField = new FloatField(NORMALIZE_FACTOR_VALUE, NORMALIZE_FACTOR_MIN_VALUE, NORMALIZE_FACTOR_MAX_VALUE, NORMALIZE_FACTOR_DEFAULT_VALUE, NORMALIZE_FACTOR_MAX_DIGIT_ALLOW);
            itsNormalizeFactorFloatField.setPreferredSize(new Dimension(60, 20));
            itsNormalizeFactorFloatField.setName(MenuBundle.getValue("DESCRIPTION_LBL")); 
            FloatFieldCellEditor aFloatFieldCellEditor = new FloatFieldCellEditor(itsNormalizeFactorFloatField);
            // Editing starts on a single click instead of the default double click.
            aFloatFieldCellEditor.setClickCountToStart(1);
            itsManualScaleFactorTable.getColumnModel().getColumn(NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX).setCellEditor(aFloatFieldCellEditor);
            itsManualScaleFactorTable.getColumnModel().getColumn(NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX).setCellRenderer(new FloatFieldCellRenderer());

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

    }

    protected void setLayout() {
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
        aContentPane.add(createTopPanel());
        aContentPane.add(createButtonPanel());
    }

    /**
     * Returns itsOption once setVisible returns; only a successful OK in actions sets it to
     * OK_OPTION.
     */
    @Override
    public int showDlg() {
        setVisible(true);
        return itsOption;
    }

    /**
     * Row and column data come from the outer itsRowVector and itsColumnVector fields, so changes
     * made to them are seen by the table.
     */
    private class ManualScaleFactorTableModel extends PDefaultTableModel {
        public ManualScaleFactorTableModel(Vector theRowData, Vector theColVector) {
            super(theRowData, theColVector);
        }

        @Override
        public int getColumnCount() {
            return itsColumnVector.size();
        }

        @Override
        public int getRowCount() {
            return itsRowVector.size();
        }

        @Override
        public Vector getRowDataVector() {
            return itsRowVector;
        }

        public String getColumnName(int theColumn) {
            return itsColumnVector.get(theColumn).toString();

        }

        public Object getValueAt(int theRow, int theColumn) {
            Vector aRow=(Vector) itsRowVector.get(theRow);
            return aRow.get(theColumn);
        }

        /**
         * Uses the class of the value in row 0; for example, the factor column gives Double
         * because prepareRowDataVector stores a double.
         */
        @Override
        public Class getColumnClass(int theColumn) {
            if (getValueAt(0, theColumn) != null) {
                return getValueAt(0, theColumn).getClass();
            } else {
                return null;
            }
        }

        /**
         * True only for the factor column of a row listed in itsEditableIndexList; rows built from
         * a bare map key stay fixed at their factor.
         */
        public boolean isCellEditable(int theRow, int theCol) {
             if (theCol==NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX && itsEditableIndexList.contains(theRow)) {

                return true;
             } else {
                return false;
            }
        }

        /**
         * If the shared float field fails the manager's bounds check, the value is dropped and the
         * row keeps its old factor.
         */
        public void setValueAt(Object theValue, int theRow, int theColumn) {
            // Check normalize factor bound
            if (!itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsNormalizeFactorFloatField)) {
                 return;
            }
            Vector aRow=(Vector)itsRowVector.get(theRow);
            aRow.set(theColumn,theValue);
            fireTableDataChanged();

        }
    }

    /**
     * Uses the shared FloatField as the editing component.
     */
    private class FloatFieldCellEditor extends DefaultCellEditor {
        FloatFieldCellEditor(FloatField theFloatField) {
            super(theFloatField);
            // The table is added as a listener so that stopping an edit reaches the table, which
            // passes the value on to the model's setValueAt.
            super.addCellEditorListener(itsManualScaleFactorTable);
        }

        @Override
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSlected, int theRow, int theColumn) {
            return super.getTableCellEditorComponent(theTable, theValue, isSlected, theRow, theColumn);
        }
    }

    /**
     * Centers every cell, painting white on grey when selected and black on white otherwise.
     */
    private class ManualScaleFactorTableRenderer extends DefaultTableCellRenderer {
        public ManualScaleFactorTableRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setBackground(Color.WHITE);
            cell.setForeground(Color.black);

            if (isSelected) {
               cell.setForeground(Color.white);
               cell.setBackground(new Color(178,180,191));
            }
            return cell;
        }
    }

    /**
     * Builds a new centered JTextField for each factor cell so that it looks like an input box;
     * selection colors match the other renderer.
     */
    private class FloatFieldCellRenderer extends JPanel implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JTextField aText = new JTextField();
            aText.setText(value.toString());
            aText.setBackground(Color.WHITE);
            aText.setHorizontalAlignment(SwingConstants.CENTER);
            if (isSelected) {
                  aText.setForeground(Color.white);
                    aText.setBackground(new Color(178,180,191));

            }
            return aText;
        }
    }


    /**
     * Reset rechecks bounds, commits any open edit, then writes back the starting factors. OK
     * saves and closes only when setValues succeeds.
     */
    protected void actions(ActionEvent theEvent) {
        if (itsResetBtn == theEvent.getSource()) {
            // Check bounds
            if (!itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsNormalizeFactorFloatField)) {
                 return;
            }
            // Finishes any open edit first, so the loop below compares against the value just
            // typed.
            if (itsManualScaleFactorTable.isEditing()) {
             itsManualScaleFactorTable.getCellEditor().stopCellEditing();
                }
            itsManualScaleFactorTableModel.fireTableDataChanged();
            // With a non-empty stored map, each row goes back to its stored factor. For example, a
            // row stored at 2.5 and edited to 4.0 is set back to 2.5.
            if (itsBaseFileNameNormalizationFactorMap.size()>0 && itsBaseFileNameNormalizationFactorMap!=null) {
                 int aTotalRows=itsManualScaleFactorTable.getRowCount();
                 // Stored factors are written back by the raw file name in column 2, the same way
                 // prepareRowDataVector fills them. Rows with no stored factor go back to 1.00.
                 for (int aRowIndex = 0; aRowIndex < aTotalRows; aRowIndex++) {
                        // The raw file name in column 2 is the same key prepareRowDataVector used
                        // for the lookup.
                        String aPeaklistName=itsManualScaleFactorTable.getValueAt(aRowIndex, NORMALIZATION_SELECTED_PEAKLIST_PEAKLIST_NAME_INDEX).toString();
                        double aLastNormalizeFactor=1.00;
                        if (itsEditableIndexList.contains(aRowIndex) && itsBaseFileNameNormalizationFactorMap.containsKey(aPeaklistName)) {
                            aLastNormalizeFactor=itsBaseFileNameNormalizationFactorMap.get(aPeaklistName);
                        }
                        double aCurrentNormalizeFactor=Double.parseDouble(itsManualScaleFactorTable.getValueAt(aRowIndex, NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX).toString());
                        // Only changed rows are written, and each write passes through the model's
                        // bounds check.
                        if (aLastNormalizeFactor!=aCurrentNormalizeFactor) {
                           itsManualScaleFactorTable.setValueAt(aLastNormalizeFactor, aRowIndex,NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX);
                        }
              }
            } else {
                 // With no stored factors, every row whose value differs from 1 is set back to 1.
                 int aTotalRows=itsManualScaleFactorTable.getRowCount();
                 for (int aIndex = 0; aIndex < aTotalRows; aIndex++) {
                    float aCurrentNormalizeFactor=Float.parseFloat(itsManualScaleFactorTable.getValueAt(aIndex, NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX).toString());
                    if (aCurrentNormalizeFactor!=1F) {
                          itsManualScaleFactorTable.setValueAt(1F, aIndex,NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX);
                    }
                }
            }
        } else if (itsOkBtn == theEvent.getSource()) {
            if (setValues()) {
                itsOption = JOptionPane.OK_OPTION;
                dispose();
            }
        }

    }

    /**
     * Returns true only when the bounds check passes and every row parses. A parse failure is
     * caught and printed, and leaves the result false, so OK keeps the dialog open.
     */
    private boolean setValues() {
        boolean isReturn=false;
        try {
            if (itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsNormalizeFactorFloatField)) {
                if (itsManualScaleFactorTable.isEditing()) {
                 itsManualScaleFactorTable.getCellEditor().stopCellEditing();
                }
                itsManualScaleFactorTableModel.fireTableDataChanged();
                // A new map is built, so the map passed in through the parameters is not changed
                // by this method itself.
                itsBaseFileNameNormalizationFactorMap=new LinkedHashMap<String,Double>();
                for (int aRowIndex=0; aRowIndex< itsManualScaleFactorTable.getRowCount(); aRowIndex++) {
                    String aPeaklistName=itsManualScaleFactorTable.getValueAt(aRowIndex, NORMALIZATION_SELECTED_PEAKLIST_PEAKLIST_NAME_INDEX).toString();
                    double aNormalizeFactor=Double.parseDouble(itsManualScaleFactorTable.getValueAt(aRowIndex, NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX).toString());
                    // Read-only rows are stored too, keyed by their bare map key. When two rows
                    // share a name, the later row's factor overwrites the earlier one.
                    itsBaseFileNameNormalizationFactorMap.put(aPeaklistName, aNormalizeFactor);
                }
                isReturn= true;
            } else {
                isReturn=false;
            }
        }
        catch (Exception theEx) {
            theEx.printStackTrace();

        }
        return isReturn;
    }

    /**
     * Puts the table's scroll pane inside a 10-pixel empty border.
     */
    private JPanel createTopPanel() {
        JPanel aManualScaleFactorPanel = new JPanel(new BorderLayout());
        aManualScaleFactorPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        aManualScaleFactorPanel.add(itsManualScaleFactorTableScrollPane);
        

        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
        aTopPanel.add(aManualScaleFactorPanel);
        
        return aTopPanel;
    }

    /**
     * Puts the hint on the left and the OK, Reset and Cancel buttons on the right.
     */
    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsResetBtn);
        aButtonPanel.add(itsCancelBtn);
        TKFldMouseListener aMouseListener = new TKFldMouseListener();

        // The mouse listener goes on the help button, which this panel does not add.
        itsHelpBtn.addMouseListener(aMouseListener);

        JPanel aBottomPanel = new JPanel();
        aBottomPanel.setLayout(new BorderLayout());
        aBottomPanel.add(createHintPanel(),BorderLayout.WEST);
        aBottomPanel.add(aButtonPanel,BorderLayout.EAST);

        return aBottomPanel;
    }

    private JPanel createHintPanel() {
    JPanel aHintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    // The HTML wrapper shows the hint text in italics.
    final JLabel aHintLbl = new JLabel("<html><i>"+MenuBundle.getValue("NORMALIZATION_MANUAL_FACTOR_CLICK_HINT_LBL")+"</i></html>");

    aHintPanel.add(aHintLbl);

    return aHintPanel;
    }

    /**
     * Before OK this is the stored map or an empty map; after a successful OK it is the map
     * rebuilt from the table.
     */
    public Map<String,Double> getBaseFileNameNormalizationFactorMap() {
        return itsBaseFileNameNormalizationFactorMap;
    }

    /**
     * Makes one row per entry of the base name/number map, in that map's iteration order, and
     * records which rows can be edited. This must run after itsRowVector and the factor map are
     * set up.
     */
    private void prepareRowDataVector() {
           Map<String,String> aBasePeakListNameNumberMap=itsDiffAnalysisPCAParameter.getBasePeakListNameNumberMap();
           int aRawFileIndex =0;
           itsEditableIndexList=new ArrayList<Integer>();
           for (Iterator<Map.Entry<String,String>> iterator = aBasePeakListNameNumberMap.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String,String> aPeakListNameNumberEntry = iterator.next();
                Vector aPeakListDetailsVector=new Vector();
                String aSampleName="";
                String aDescription="";
                String aRawDataFileName="";
                double aNormalizationFactor=1.00;
                // The entry's value is a peak list number stored as text. For example, " 3 " is
                // trimmed and parsed to 3, then looked up in the details map. Text that is not a
                // number throws, and initializeComponents catches it.
                if(itsPeakListNoPeakListDetailsMap.containsKey(Integer.parseInt(aPeakListNameNumberEntry.getValue().trim()))) {
                    List aPeaklistDetailsList=(List) itsPeakListNoPeakListDetailsMap.get(Integer.parseInt(aPeakListNameNumberEntry.getValue().trim()));
                    aSampleName=aPeaklistDetailsList.get(2).toString();
                    aDescription=aPeaklistDetailsList.get(3).toString();
                    aRawDataFileName=aPeaklistDetailsList.get(1).toString();
                    // The stored factor is looked up by raw file name; when it is not found, the
                    // row keeps 1.00.
                    if (itsBaseFileNameNormalizationFactorMap.containsKey(aPeaklistDetailsList.get(1))) {
                        aNormalizationFactor=itsBaseFileNameNormalizationFactorMap.get(aPeaklistDetailsList.get(1));
                    }
                   // aRawFileIndex counts every entry, including read-only ones, so it matches the
                   // table row index.
                   itsEditableIndexList.add(aRawFileIndex);
                } else {
                    // Rows without peak list details stay read-only
                    aRawDataFileName=aPeakListNameNumberEntry.getKey();
                }
                aPeakListDetailsVector.add(aSampleName);
                aPeakListDetailsVector.add(aDescription);
                aPeakListDetailsVector.add(aRawDataFileName);
                aPeakListDetailsVector.add(aNormalizationFactor);
                itsRowVector.add(aPeakListDetailsVector);
                aRawFileIndex++;

            }
    }


    
}
