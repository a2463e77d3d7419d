/*
 * Shows the fragments found for one replicate group of an experiment in a table whose last column
 * holds a checkbox, and lets the user change which fragments are selected. The rows, and the
 * serial numbers already selected, come from the lipid quantitation module when components are
 * initialized. Clicks on the checkbox cells or on the checkbox header then move serial numbers
 * between a selected and an unselected list and keep a running count of checked rows. On OK with a
 * non-zero count, both lists are written back through the module and may be copied to associated
 * groups. The checked rows are then folded into the adducts and the category, class and subclass
 * map of the search parameters passed in, which callers read after showDlg returns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog whose result is itsOption from the base dialog, plus the search parameters object it
 * updates in place and the state of its search-dialog checkbox.
 */
public class LipidQuantitationDetailedInfoDlg extends PAbstractDlg {

    /**
     * Twelve columns: serial number at index 0, adducts at 5, subclass at 8, class at 9, category
     * at 10 and the editable checkbox at 11; several methods hard-code these indices.
     */
    private JTable itsFragmentTable;
    private TopFrame itsTopFrame;
    /**
     * Serial numbers checked during this session, in click order; a number can appear more than
     * once if its box is checked, unchecked and checked again.
     */
    private List<Integer> itsSelectedSerialNoList;
    /**
     * Serial numbers unchecked during this session; passed to the module with false on OK.
     */
    private List<Integer> itsUnSelectedSerialNoList;
    /**
     * Serial numbers that were already selected when the dialog opened; entries are removed when
     * the user unchecks them, so the first pass on OK sees only those still checked.
     */
    private List<Integer> itsSelectedFragmentsSNoList;
    private String itsExperimentName;
    private int itsReplicateGroupNo;
    /**
     * Starts at the number of pre-selected fragments, goes up or down by one per checkbox click,
     * and is set to the row count or 0 by the header checkbox; OK is refused while it is 0.
     */
    private int itsCheckedFragmentCount;
    private LipidQuantitationSearchParameters itsLipidQuantitationLipidSearchParameters = null;
    /**
     * Read by isToOpenSearchDialog; it starts checked.
     */
    private JCheckBox isToOpenSerachParameterDlgCheckbox;
    private JLabel hintLabel;
    /**
     * Group numbers the selection is copied to on OK when the apply-to-all checkbox is checked; it
     * must be non-null in that case because its size is read.
     */
    private List associatedGroupNoList = null;
   
    /**
     * Starts from the flag stored in the search parameters and writes its state back to them on a
     * successful OK.
     */
    private JCheckBox applySelectionForThisTargetMassToAllSamplesCheckBox;

    /**
     * The fields are assigned before initializeComponents runs because that method uses the frame,
     * group number, experiment name and parameters. setColumnsWidth runs after the widths set
     * inside initializeComponents, so its values are the ones that stay.
     */
    public LipidQuantitationDetailedInfoDlg(final TopFrame theFrame, int theReplicateGroupNo, String theExperimentName, LipidQuantitationSearchParameters theLipidQuantitationLipidSearchParameters, List associatedGroupNoList) {
        super(theFrame, MenuBundle.getValue("DETAILED_INFORMATION"));
        itsTopFrame = theFrame;
        itsExperimentName = theExperimentName;
        itsReplicateGroupNo = theReplicateGroupNo;
        itsLipidQuantitationLipidSearchParameters = theLipidQuantitationLipidSearchParameters;
        this.associatedGroupNoList = associatedGroupNoList;
        initializeComponents();
        setHeaderImages();
        setColumnsWidth();
    }

    /**
     * Builds the table model from the module's data and wires all listeners; the two selection
     * lists start empty for each dialog.
     */
    @Override
    public void initializeComponents() {
        super.initializeComponents();
        itsSelectedSerialNoList = new ArrayList<Integer>();
        itsUnSelectedSerialNoList = new ArrayList<Integer>();

        // The module returns a two-element list: index 0 is the row data vector and index 1 is the
        // list of serial numbers already selected.
        List aDataVectorAndCheckedCountList = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDetailedInfoDataVectorAndSelectedFragmentsSNoList(itsReplicateGroupNo, itsExperimentName);

        Vector aRowVector = (Vector) aDataVectorAndCheckedCountList.get(0);
        itsSelectedFragmentsSNoList = (List) aDataVectorAndCheckedCountList.get(1);
        // Every pre-selected fragment counts as checked at the start, e.g. three selected serial
        // numbers give a count of 3.
        itsCheckedFragmentCount = itsSelectedFragmentsSNoList.size();
        PDefaultTableModel aDefaultTableModel = new PDefaultTableModel(aRowVector, getHeaderVector());

        itsFragmentTable = new JTable(aDefaultTableModel) {

            // Only the checkbox column is editable; every other cell is read-only.
            int aSelectColIndex = 11;

            @Override
            public boolean isCellEditable(final int theRow, final int theCol) {
                if (theCol == aSelectColIndex) {
                    return true;
                } else {
                    return false;
                }
            }

            // When the column class is Object, the editor is chosen from the runtime class of the
            // cell value, so a Boolean cell gets the default Boolean editor. A null value keeps
            // Object and gets the Object default editor.
            @Override
            public TableCellEditor getCellEditor(int theRow, int theColumn) {
                final TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
                TableCellEditor aEditor = aTableColumn.getCellEditor();
                Class aClass = getColumnClass(theColumn);
                if (aClass.equals(Object.class)) {
                    Object aObject = getValueAt(theRow, theColumn);
                    if (aObject != null) {
                        aClass = getValueAt(theRow, theColumn).getClass();
                    }
                }
                aEditor = getDefaultEditor(aClass);
                return aEditor;
            }

            // Shows the full cell text as a tooltip. Over empty space rowAtPoint returns -1,
            // getValueAt throws, the exception is printed and no tooltip is shown.
            @Override
            public String getToolTipText(final MouseEvent theEvent) {

                String aToolTip = null;
                final Point aPoint = theEvent.getPoint();
                final int aRowIndex = rowAtPoint(aPoint);
                final int aColIndex = columnAtPoint(aPoint);
                try {
                    aToolTip = getValueAt(aRowIndex, aColIndex).toString();
                } catch (RuntimeException theException) {
                    theException.printStackTrace();
                }
                return aToolTip;
            }
        };

        aDefaultTableModel.addHeaderListener(itsFragmentTable.getTableHeader());
        // Both calls configure the table model class for this table; the index passed is used as
        // it stands.
        aDefaultTableModel.getRowComparator().setSelectedTableIndex(54);

        // The checkbox header for column 11 reports check and uncheck through
        // HeaderCheckBoxItemListener, which toggles every row at once.
        HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
        TableColumn aColumn = itsFragmentTable.getColumnModel().getColumn(11);
        CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
        aCheckBoxHeader.setHorizontalAlignment(SwingConstants.CENTER);
        aColumn.setHeaderRenderer(aCheckBoxHeader);

        isToOpenSerachParameterDlgCheckbox = new JCheckBox(MenuBundle.getValue("LAUNCH_SEARCH_DIALOG"));
        isToOpenSerachParameterDlgCheckbox.setSelected(true);
        isToOpenSerachParameterDlgCheckbox.setMnemonic('S');
        
        applySelectionForThisTargetMassToAllSamplesCheckBox = new JCheckBox(MenuBundle.getValue("APPLY_SELECTION_TO_ALL_SAMPLES_LBL"));
        applySelectionForThisTargetMassToAllSamplesCheckBox.setSelected(itsLipidQuantitationLipidSearchParameters.getIsSelectionApplyOnAllSamples());
        applySelectionForThisTargetMassToAllSamplesCheckBox.setMnemonic('T');
        
        hintLabel = new JLabel(MSGBundle.getValue("DETAILED_INFO_DLG_HINT"));
        hintLabel.setFont(new Font("Plain", Font.ITALIC, 10));
        // On mouse release over a cell of the checkbox column, the cell's current Boolean value
        // decides which list the row's serial number joins. The other list loses it, and the count
        // moves by one.
        itsFragmentTable.addMouseListener(
                new MouseAdapter() {
                    @Override
                    public void mouseReleased(final MouseEvent theMouseEvent) {

                        final int aSelectedRow = itsFragmentTable.getSelectedRow();
                        final int aSelectedCol = itsFragmentTable.getSelectedColumn();
                        int aSelectColIndex = 11;
                        int aSerialNoColIndex = 0;

                        if (aSelectedRow > -1 && aSelectedCol == aSelectColIndex) {

                            // The serial number is read from column 0 of the model at the selected
                            // row index.
                            Integer aSno = (Integer) itsFragmentTable.getModel().getValueAt(aSelectedRow, aSerialNoColIndex);

                            if ((Boolean) itsFragmentTable.getValueAt(aSelectedRow, aSelectedCol)) {

                                itsSelectedSerialNoList.add(aSno);
                                itsUnSelectedSerialNoList.remove(aSno);
                                itsCheckedFragmentCount++;
                            } else {

                                itsUnSelectedSerialNoList.add(aSno);
                                itsSelectedSerialNoList.remove(aSno);
                                itsCheckedFragmentCount--;
                                // Unchecking a pre-selected fragment also drops it from the
                                // pre-selected list, so the first pass on OK skips it. If it is
                                // checked again later, the second pass picks it up.
                                itsSelectedFragmentsSNoList.remove(aSno);
                            }
                        }
                    }
                });


        // Keeps the header tooltip equal to the name of the column under the pointer, so the blank
        // checkbox column shows an empty tooltip.
        itsFragmentTable.getTableHeader().addMouseMotionListener(
                new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(final MouseEvent theMouseevent) {

                        itsFragmentTable.getTableHeader().setToolTipText(itsFragmentTable.getColumnName(itsFragmentTable.getTableHeader().columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));
                    }
                });

        // Object-typed cells get alternating row colours. Column 11 gets its own renderer, which
        // draws the stored Boolean as a centred checkbox.
        itsFragmentTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
        itsFragmentTable.getTableHeader().setReorderingAllowed(false);
        itsFragmentTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        itsFragmentTable.getColumnModel().getColumn(11).setCellRenderer(new CheckBoxColumnRenderer());
        // These widths are replaced by setColumnsWidth, which the constructor calls afterwards.
        setTableColumnWidth();
    }

    /**
     * Handles only the OK command. Any exception during saving is printed, and the dialog then
     * stays open without being disposed.
     */
    protected void actions(final ActionEvent theEvent) {

        if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

            try {
                // With no checked fragment an error message is shown and the dialog stays open.
                if (itsCheckedFragmentCount != 0) {
                    // Marks the dialog result that showDlg returns once the dialog is no longer
                    // visible.
                    itsOption = 0;
                    // The module is called once with true for newly checked serial numbers and
                    // once with false for unchecked ones, each only if its list is non-empty.
                    if (itsSelectedSerialNoList.size() > 0) {
                        itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().updateFragmentsSelectionStatus(itsSelectedSerialNoList, true, itsReplicateGroupNo, itsExperimentName);
                    }
                    if (itsUnSelectedSerialNoList.size() > 0) {
                        itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().updateFragmentsSelectionStatus(itsUnSelectedSerialNoList, false, itsReplicateGroupNo, itsExperimentName);
                    }
                    // Copying the selection to associated groups runs after both updates above, so
                    // it uses the statuses just written.
                    if(applySelectionForThisTargetMassToAllSamplesCheckBox.isSelected() && associatedGroupNoList.size() > 0 ){
                        itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().updateFragmentsSelectionStatusOfAssociatedGroups(itsReplicateGroupNo, itsExperimentName, associatedGroupNoList);
                    }
                    

                    // The model's data vector is in model order, which matches sNoList built
                    // below.
                    Vector aDataVector = ((PDefaultTableModel) itsFragmentTable.getModel()).getDataVector();

                    int aSelectColumnIndex = 11;
                    int aAdductsColumnIndex = 5;
                    int aCategoryColumnIndex = 10;
                    int aSubClassColumnIndex = 8;
                    int aClassColumnIndex = 9;
                    int sNoColumnIndex = 0;
              
                    List aAdductList = new ArrayList();
                    String aAdducts;
                    String[] aAdductsStringArray = null;
                    Set aAdductSet = new HashSet();

                    Vector aRowVector;
                    // Three named categories are removed from the map before it is rebuilt from
                    // the checked rows. Removals and additions act on the map object the getter
                    // returns, and that map is set back afterwards.
                    Map aCategoryClassSubClassMap = itsLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap();

                    aCategoryClassSubClassMap.remove(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"));
                    aCategoryClassSubClassMap.remove(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"));
                    aCategoryClassSubClassMap.remove(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"));

                    // sNoList maps a serial number to its model row through indexOf; a serial
                    // number not in the table gives -1, and the following get throws.
                    List sNoList = new ArrayList();

                    for (int i = 0; i < aDataVector.size(); i++) {
                        aRowVector = (Vector) aDataVector.get(i);
                        sNoList.add(aRowVector.get(sNoColumnIndex));
                    }
                    
                    // A row whose adduct count equals this total is taken to carry all adducts;
                    // its adduct text is replaced by the template list and it is counted in
                    // noOfFAThatHaveAllAdductsL.
                    int totalNoOfAdductsL = itsLipidQuantitationLipidSearchParameters.getTotalNoOfAdducts();
                    StringBuffer adductsSBL = null;
                    int noOfFAThatHaveAllAdductsL = 0; 
                    List templateAdductsList = itsLipidQuantitationLipidSearchParameters.getTemplateAdductsList();               
                    
                    // The first pass covers fragments selected before the dialog opened and still
                    // checked. The second pass covers fragments checked in this session. A serial
                    // number found in both lists is processed only in the first pass.
                    if (!itsSelectedFragmentsSNoList.isEmpty()) {
                        for (int i = 0; i < itsSelectedFragmentsSNoList.size(); i++) {

                            // Locates the data row of each pre-selected serial number still
                            // checked.
                            aRowVector = (Vector) aDataVector.get(sNoList.indexOf(itsSelectedFragmentsSNoList.get(i)));

                            aAdducts = (String) aRowVector.get(aAdductsColumnIndex);
                            
                            // Example: with a total of 3 and adducts "a,b,c", the split length is
                            // 3, so the text becomes the template adducts joined by commas and the
                            // counter goes up by one.
                            if(aAdducts.split(",").length == totalNoOfAdductsL){
                                adductsSBL = new StringBuffer("");
                                for (int j = 0; j < templateAdductsList.size(); j++) {                               
                                    adductsSBL.append(templateAdductsList.get(j));
                                    adductsSBL.append(",");
                                }                                
                                // Drops the trailing comma; an empty template list would give an
                                // end index of -1, which throws and is caught by the outer catch.
                                aAdducts = adductsSBL.substring(0, adductsSBL.length() -1);
                                
                                noOfFAThatHaveAllAdductsL++;
                            }

                            // aAdductList skips whole adduct strings already seen; aAdductSet
                            // gathers the individual adduct names, so "x,y" and "y,z" yield x, y
                            // and z once each.
                            if (!aAdductList.contains(aAdducts)) {
                                aAdductList.add(aAdducts);
                                aAdductsStringArray = aAdducts.split(",");
                                for (int j = 0; j < aAdductsStringArray.length; j++) {
                                    aAdductSet.add(aAdductsStringArray[j]);
                                }
                            }

                            String aCategory = (String) aRowVector.get(aCategoryColumnIndex);
                            String aClass = (String) aRowVector.get(aClassColumnIndex);
                            String aSubClass = (String) aRowVector.get(aSubClassColumnIndex);

                            // Adds the row's subclass under its class and category, creating the
                            // inner LinkedHashMap or list when missing and skipping a subclass
                            // already listed.
                            if (aCategoryClassSubClassMap.containsKey(aCategory)) {
                                Map aClassSubClassMap = (Map) aCategoryClassSubClassMap.get(aCategory);
                                if (aClassSubClassMap.containsKey(aClass)) {
                                    List aSubClassList = (List) aClassSubClassMap.get(aClass);
                                    if (!aSubClassList.contains(aSubClass)) {
                                        aSubClassList.add(aSubClass);
                                    }
                                } else {
                                    List aSubClassList = new ArrayList();
                                    aSubClassList.add(aSubClass);
                                    aClassSubClassMap.put(aClass, aSubClassList);
                                }
                            } else {
                                Map aClassSubClassMap = new LinkedHashMap();
                                List aSubClassList = new ArrayList();
                                aSubClassList.add(aSubClass);
                                aClassSubClassMap.put(aClass, aSubClassList);
                                aCategoryClassSubClassMap.put(aCategory, aClassSubClassMap);
                            }
                        }
                    }
                    if (!itsSelectedSerialNoList.isEmpty()) {
                        for (int i = 0; i < itsSelectedSerialNoList.size(); i++) {

                            // Pre-selected serial numbers were handled in the first pass, so they
                            // are skipped here to avoid counting them twice.
                            if (itsSelectedFragmentsSNoList.contains(itsSelectedSerialNoList.get(i))) {
                                continue;
                            }

                            // From here the steps are the same as in the first pass, applied to
                            // fragments checked in this session.
                            aRowVector = (Vector) aDataVector.get(sNoList.indexOf(itsSelectedSerialNoList.get(i)));

                            aAdducts = (String) aRowVector.get(aAdductsColumnIndex);
                            
                            if(aAdducts.split(",").length == totalNoOfAdductsL){
                                adductsSBL = new StringBuffer("");
                                for (int j = 0; j < templateAdductsList.size(); j++) {                               
                                    adductsSBL.append(templateAdductsList.get(j));
                                    adductsSBL.append(",");
                                }                                
                                aAdducts = adductsSBL.substring(0, adductsSBL.length() -1);
                                
                                noOfFAThatHaveAllAdductsL++;
                            }

                            if (!aAdductList.contains(aAdducts)) {
                                aAdductList.add(aAdducts);
                                aAdductsStringArray = aAdducts.split(",");
                                for (int j = 0; j < aAdductsStringArray.length; j++) {
                                    aAdductSet.add(aAdductsStringArray[j]);
                                }
                            }

                            String aCategory = (String) aRowVector.get(aCategoryColumnIndex);
                            String aClass = (String) aRowVector.get(aClassColumnIndex);
                            String aSubClass = (String) aRowVector.get(aSubClassColumnIndex);

                            if (aCategoryClassSubClassMap.containsKey(aCategory)) {
                                Map aClassSubClassMap = (Map) aCategoryClassSubClassMap.get(aCategory);
                                if (aClassSubClassMap.containsKey(aClass)) {
                                    List aSubClassList = (List) aClassSubClassMap.get(aClass);
                                    if (!aSubClassList.contains(aSubClass)) {
                                        aSubClassList.add(aSubClass);
                                    }
                                } else {
                                    List aSubClassList = new ArrayList();
                                    aSubClassList.add(aSubClass);
                                    aClassSubClassMap.put(aClass, aSubClassList);
                                }
                            } else {
                                Map aClassSubClassMap = new LinkedHashMap();
                                List aSubClassList = new ArrayList();
                                aSubClassList.add(aSubClass);
                                aClassSubClassMap.put(aClass, aSubClassList);
                                aCategoryClassSubClassMap.put(aCategory, aClassSubClassMap);
                            }
                        }
                    }
                    
                    
                    // The adduct list is built from a HashSet, so its order is not the order in
                    // which adducts appeared.
                    itsLipidQuantitationLipidSearchParameters.setAdductList(new ArrayList(aAdductSet));
                    itsLipidQuantitationLipidSearchParameters.setCategoryClassSubClassNameMap(aCategoryClassSubClassMap);
                    itsLipidQuantitationLipidSearchParameters.setNoOfFaThatHaveAllAdducts(noOfFAThatHaveAllAdductsL);
                    // The parameters are written only on this path, so Cancel or a failed OK
                    // leaves them as they were.
                    itsLipidQuantitationLipidSearchParameters.setIsSelectionApplyOnAllSamples(applySelectionForThisTargetMassToAllSamplesCheckBox.isSelected());
                    
                    dispose();
                } else {

                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_FRAGMENT"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception theException) {

                theException.printStackTrace();

            }
        }
    }

    /**
     * Lays out the table panel, then a bottom strip with both checkboxes and the hint on the left
     * and the OK and Cancel buttons on the right.
     */
    protected void setLayout() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        JPanel tempPanelL = new JPanel();
        tempPanelL.setLayout(new BorderLayout());
        tempPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FRAGMENT_DETAILED_INFORMATION")));
        
        tempPanelL.add(createTablePanel(), BorderLayout.CENTER);
        
        JPanel checkBoxesPanelL = new JPanel();
        checkBoxesPanelL.setLayout(new BoxLayout(checkBoxesPanelL,BoxLayout.X_AXIS));
        checkBoxesPanelL.add(isToOpenSerachParameterDlgCheckbox);
        checkBoxesPanelL.add(applySelectionForThisTargetMassToAllSamplesCheckBox);
        
        
        JPanel checkBoxAndLabelPanelL = new JPanel();
        checkBoxAndLabelPanelL.setLayout(new BoxLayout(checkBoxAndLabelPanelL, BoxLayout.Y_AXIS));
        checkBoxAndLabelPanelL.add(checkBoxesPanelL);
        JPanel hintLablPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        hintLablPanelL.add(hintLabel);
        checkBoxAndLabelPanelL.add(hintLablPanelL);
        JPanel checkBoxAndButtonPanelL = new JPanel(new BorderLayout());
        checkBoxAndButtonPanelL.add(checkBoxAndLabelPanelL, BorderLayout.WEST);
        checkBoxAndButtonPanelL.add(createBtnPnl(), BorderLayout.EAST);
        
        
        tempPanelL.add(checkBoxAndButtonPanelL, BorderLayout.SOUTH);
        getContentPane().add(tempPanelL);
    }

    /**
     * Builds the layout at show time, not in the constructor, and returns itsOption as it stands
     * after setVisible returns; actions sets it to 0 only when OK succeeds.
     */
    @Override
    public int showDlg() {
        setLayout();
        pack();
        setVisible(true);
        return itsOption;
    }

    private JPanel createTablePanel() {

        JPanel aTablePane = new JPanel();
        JScrollPane aTableScrollPane = new JScrollPane(itsFragmentTable);

        // Setting minimum, maximum and preferred size to the same value fixes the visible table
        // area; extra rows scroll.
        aTableScrollPane.setMaximumSize(new Dimension(1080, 200));
        aTableScrollPane.setMinimumSize(new Dimension(1080, 200));
        aTableScrollPane.setPreferredSize(new Dimension(1080, 200));

        aTablePane.setLayout(new BoxLayout(aTablePane, BoxLayout.Y_AXIS));
        aTablePane.add(aTableScrollPane);

        return aTablePane;
    }

    private JPanel createBtnPnl() {
        final JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Gives OK the same preferred size as Cancel so both buttons match.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        aBtnPanel.add(itsOkBtn);
        aBtnPanel.add(itsCancelBtn);
        return aBtnPanel;
    }

    /**
     * Column order here must match the row data from the module and the indices used elsewhere.
     * The last header is empty because the checkbox header renderer draws that column's header.
     */
    private Vector<String> getHeaderVector() {
        Vector<String> aHeaderVector = new Vector<String>();
        aHeaderVector.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
        aHeaderVector.add(MenuBundle.getValue("TARGET_MASS"));
        aHeaderVector.add(MenuBundle.getValue("THEORETICAL_MASS"));
        aHeaderVector.add(MenuBundle.getValue("DELTA_MASS"));
        aHeaderVector.add(MenuBundle.getValue("MOLECULAR_FORMULA"));
        aHeaderVector.add(MenuBundle.getValue("ADDUCT_LBL"));
        aHeaderVector.add(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
        aHeaderVector.add(MenuBundle.getValue("TYPE"));
        aHeaderVector.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
        aHeaderVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aHeaderVector.add(MenuBundle.getValue("LIPID_CAT"));
        aHeaderVector.add("");
        return aHeaderVector;
    }

    /**
     * Preferred widths by column index, from serial number at 0 to the checkbox at 11.
     */
    private void setTableColumnWidth() {
        itsFragmentTable.getColumnModel().getColumn(0).setPreferredWidth(35);
        itsFragmentTable.getColumnModel().getColumn(1).setPreferredWidth(65);
        itsFragmentTable.getColumnModel().getColumn(2).setPreferredWidth(65);
        itsFragmentTable.getColumnModel().getColumn(3).setPreferredWidth(65);
        itsFragmentTable.getColumnModel().getColumn(4).setPreferredWidth(90);
        itsFragmentTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        itsFragmentTable.getColumnModel().getColumn(6).setPreferredWidth(90);
        itsFragmentTable.getColumnModel().getColumn(7).setPreferredWidth(35);
        itsFragmentTable.getColumnModel().getColumn(8).setPreferredWidth(100);
        itsFragmentTable.getColumnModel().getColumn(9).setPreferredWidth(110);
        itsFragmentTable.getColumnModel().getColumn(10).setPreferredWidth(125);
        itsFragmentTable.getColumnModel().getColumn(11).setPreferredWidth(20);
    }

    /**
     * Colours every Object-typed cell: a selected row gets the selection colour with white text,
     * and unselected rows alternate between two colours by even or odd row index.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {

        private int itsSelectColIndex = 11;
        private int itsR_ROWSELECTION = 178;
        private int itsG_ROWSELECTION = 180;
        private int itsB_ROWSELECTION = 191;
        private int itsR_COLOR1 = 255;
        private int itsR_COLOR2 = 237;
        private int itsG_COLOR1 = 255;
        private int itsG_COLOR2 = 248;
        private int itsB_COLOR1 = 234;
        private int itsB_COLOR2 = 255;
        private Component itsCell = null;

        @Override
        public Component getTableCellRendererComponent(final JTable theTable,
                final Object theValue,
                final boolean isSelected,
                final boolean hasFocus,
                final int theRow,
                final int theColumn) {

            // A new component is obtained on every call because column 11 swaps in a fresh
            // JCheckBox instead of the base label.
            itsCell = null;
            itsCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow,
                    theColumn);

            if (theColumn == itsSelectColIndex) {

                itsCell = new JCheckBox();
            }
            itsCell.setForeground(Color.black);

            if (isSelected) {

                itsCell.setForeground(Color.white);
                itsCell.setBackground(new Color(itsR_ROWSELECTION, itsG_ROWSELECTION, itsB_ROWSELECTION));
            } else {
                // Row 0 uses the first colour, row 1 the second, row 2 the first again, and so on.
                if (theRow % 2 == 0) {
                    itsCell.setBackground(new Color(itsR_COLOR1, itsG_COLOR1, itsB_COLOR1));

                } else {

                    itsCell.setBackground(new Color(itsR_COLOR2, itsG_COLOR2, itsB_COLOR2));

                }
            }
            return itsCell;
        }
    }

    /**
     * Draws the checkbox column by reusing this one JCheckBox for every cell and setting its state
     * from the cell value.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements
            TableCellRenderer {
        private int itsR_ROWSELECTION = 178;
        private int itsG_ROWSELECTION = 180;
        private int itsB_ROWSELECTION = 191;
        private int itsR_COLOR1 = 255;
        private int itsR_COLOR2 = 237;
        private int itsG_COLOR1 = 255;
        private int itsG_COLOR2 = 248;
        private int itsB_COLOR1 = 234;
        private int itsB_COLOR2 = 255;

        public CheckBoxColumnRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(final JTable theTable,
                final Object theValue, final boolean isSelected, final boolean hasFocus,
                final int theRow, final int theColumn) {

            // The alternating background is set first, and the selection colour then overrides it
            // for a selected row.
            if (theRow % 2 == 0) {
                setBackground(new Color(itsR_COLOR1, itsG_COLOR1, itsB_COLOR1));

            } else {

                setBackground(new Color(itsR_COLOR2, itsG_COLOR2, itsB_COLOR2));

            }

            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(itsR_ROWSELECTION, itsG_ROWSELECTION, itsB_ROWSELECTION));

            }

            setForeground(Color.black);
            // The cell value must be a non-null Boolean; a null value fails on unboxing.
            setSelected((Boolean) theValue);
            return this;
        }
    }

    /**
     * Applies the header checkbox to all rows at once, rebuilding both session lists from scratch.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {

        @Override
        public void itemStateChanged(final ItemEvent theItemEvent) {
            final boolean aIsChecked = (theItemEvent.getStateChange() == ItemEvent.SELECTED);
            final int aSelectColumnCount = 11;
            final int aRowCount = itsFragmentTable.getRowCount();
            int aSerialNoColIndex = 0;
            // With an empty table nothing changes, including the lists and the count.
            if (aRowCount > 0) {
                itsSelectedSerialNoList = new ArrayList<Integer>();
                itsUnSelectedSerialNoList = new ArrayList<Integer>();
                for (int i = 0; i < aRowCount; i++) {
                    Integer aSNo = (Integer) itsFragmentTable.getModel().getValueAt(i, aSerialNoColIndex);
                    if (aIsChecked == true) {
                        itsSelectedSerialNoList.add(aSNo);
                        // The count becomes the row count when checking and 0 when unchecking,
                        // e.g. 8 rows give 8 or 0.
                        itsCheckedFragmentCount = aRowCount;
                        itsFragmentTable.setValueAt(new Boolean(true), i, aSelectColumnCount);
                    } else {
                        itsUnSelectedSerialNoList.add(aSNo);
                        itsCheckedFragmentCount = 0;
                        itsFragmentTable.setValueAt(new Boolean(false), i, aSelectColumnCount);
                        // Unchecking all also empties the pre-selected list row by row. Checking
                        // all leaves it intact, so the second pass on OK skips those serial
                        // numbers.
                        itsSelectedFragmentsSNoList.remove(aSNo);
                    }
                }
            }
        }
    }

    /**
     * @return the itsLipidQuantitationLipidSearchParameters
     */
    public LipidQuantitationSearchParameters getLipidQuantitationLipidSearchParameters() {
        // Returns the same object given to the constructor; a successful OK has updated it in
        // place through its setters.
        return itsLipidQuantitationLipidSearchParameters;
    }
    
     // Function to set table header image.
    private void setHeaderImages() {

        // The model's sort header renderer is shared by every column it is set on; images are
        // registered per column index.
        SortButtonRenderer headerRendererL = ((PDefaultTableModel) itsFragmentTable.getModel()).getHeaderRenderer();

        // Starts at 1 and stops before the last column, skipping the serial number column and
        // leaving the checkbox header on column 11; with 12 columns this covers indices 1 to 10.
        for (int i = 1; i < (itsFragmentTable.getModel().getColumnCount() - 1); i++) {

            itsFragmentTable.getColumnModel().getColumn(i).setHeaderRenderer(headerRendererL);
            headerRendererL.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    // Function to set column width of table.
    private void setColumnsWidth() {
        // Runs after setTableColumnWidth, so these widths are the ones the table keeps.
        itsFragmentTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        itsFragmentTable.getColumnModel().getColumn(1).setPreferredWidth(83);
        itsFragmentTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        itsFragmentTable.getColumnModel().getColumn(3).setPreferredWidth(83);
        itsFragmentTable.getColumnModel().getColumn(4).setPreferredWidth(93);
        itsFragmentTable.getColumnModel().getColumn(5).setPreferredWidth(120);
        itsFragmentTable.getColumnModel().getColumn(6).setPreferredWidth(93);
        itsFragmentTable.getColumnModel().getColumn(7).setPreferredWidth(73);
        itsFragmentTable.getColumnModel().getColumn(8).setPreferredWidth(90);
        itsFragmentTable.getColumnModel().getColumn(9).setPreferredWidth(103);
        itsFragmentTable.getColumnModel().getColumn(10).setPreferredWidth(133);
        itsFragmentTable.getColumnModel().getColumn(11).setPreferredWidth(23);
    }

    /**
     * Reports whether the caller should open the search parameter dialog next, from the checkbox
     * that starts checked.
     */
    public boolean isToOpenSearchDialog() {
         return isToOpenSerachParameterDlgCheckbox.isSelected();
    }
}
