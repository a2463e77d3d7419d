/*
 * Lets the user pick an experiment, tick the scans of its samples in a table, and choose one of
 * three alignment modes before confirming. Picking an experiment runs createTableDataVector. That
 * method asks the lipid quantitation module for row data and an initial selection map, reloads the
 * model and hides its two profile-number columns. Ticks on single rows (mouse release) and on the
 * header checkbox (item listener) both edit one shared map. That map goes from sample name to a
 * two-element list: a sorted set of profile numbers and the sample's profile number. Callers run
 * showDlg and, when it returns OK, read the map, the experiment name and getScanAlignmentOption.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog whose result is read through its getters after showDlg returns; OK is refused while no
 * scan is selected.
 */
public class LipidQuantitationScanAlignmentDlg extends PAbstractDlg {

    private JTable table;
    private TopFrame topFrame;
    private JRadioButton alignByCommonNameRadioButton, alignByShortNameRadioButton, alignBySimilarFARadioButton;
    /**
     * Maps each sample name to a list whose element 0 is a TreeSet of its selected profile numbers
     * and element 1 is its sample profile number. A sample with no selected scan has no entry, so
     * an empty map means nothing is selected. createTableDataVector replaces this reference with
     * the module's map on each reload.
     */
    private Map<String, List> selectedSampleAndProfileNoSetMap;
    /**
     * tableRowVector holds the model rows, headerVector the five model column names,
     * experimentNameVector the combo choices.
     */
    private Vector tableRowVector, headerVector, experimentNameVector;
    private PDefaultTableModel defaultTableModel;
    private JComboBox experimentNameComboBox;
    private JLabel selectExperimentLabel;
    /**
     * Experiment passed to the module when rows are loaded; taken from the combo before each
     * reload.
     */
    private String selectedExperimentName;

    /** Creates a new instance of LipidQuantitationScanAlignmentDlg */
    public LipidQuantitationScanAlignmentDlg(TopFrame theTopFrame) {

        // Order matters: initializeComponents reads topFrame to query experiments and load the
        // table, so topFrame must be set before it runs.
        super(theTopFrame, MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT_DLG_TITLE"));
        this.topFrame = theTopFrame;
        selectedSampleAndProfileNoSetMap = new LinkedHashMap<String, List>();
        tableRowVector = new Vector();
        initializeComponents();
        setLayout();

    }

    /**
     * Builds the controls and loads the first experiment's rows; the table must exist before
     * createTableDataVector runs, since that method rewires its columns.
     */
    public void initializeComponents() {

        super.initializeComponents();
        selectExperimentLabel = new JLabel(MenuBundle.getValue("SELECT_EXPERIMENT"));
        alignByCommonNameRadioButton = new JRadioButton(MenuBundle.getValue("ALIGN_BY_COMMON_NAME"));
        alignByCommonNameRadioButton.setMnemonic(KeyEvent.VK_C);
        // Common-name alignment starts selected, which is option 1 in getScanAlignmentOption.
        alignByCommonNameRadioButton.setSelected(true);

        alignByShortNameRadioButton = new JRadioButton(MenuBundle.getValue("ALIGN_BY_SHORT_NAME"));
        alignByShortNameRadioButton.setMnemonic(KeyEvent.VK_S);

        alignBySimilarFARadioButton = new JRadioButton(MenuBundle.getValue("ALIGN_BY_SIMILAR_FA"));
        alignBySimilarFARadioButton.setMnemonic(KeyEvent.VK_F);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(alignByCommonNameRadioButton);
        buttonGroup.add(alignByShortNameRadioButton);
        buttonGroup.add(alignBySimilarFARadioButton);

        // Five model columns: 0 checkbox, 1 sample name, 2 scan name, 3 profile number, 4 sample
        // profile number; the last two get empty titles because they are removed from the view.
        headerVector = new Vector();
        headerVector.add("");
        headerVector.add(MenuBundle.getValue("SAMPLE_NAME"));
        headerVector.add(MenuBundle.getValue("SCAN_NAME"));
        headerVector.add("");
        headerVector.add("");

        experimentNameVector = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExperimentNameVector(1);
        experimentNameComboBox = new JComboBox(experimentNameVector);
        experimentNameComboBox.setMaximumSize(new Dimension (150, 20));
        experimentNameComboBox.setMinimumSize(new Dimension (150, 20));
        experimentNameComboBox.setPreferredSize(new Dimension (150, 20));

        // Each new experiment selection reloads the table and replaces the selection map, so ticks
        // made under the previous experiment are discarded.
        experimentNameComboBox.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent arg0) {
               selectedExperimentName = (String) experimentNameComboBox.getSelectedItem();
               createTableDataVector();
            }
        });

        defaultTableModel = new PDefaultTableModel(tableRowVector, headerVector);
        table = new JTable(defaultTableModel) {

            int selectColIndex;

            {
                selectColIndex = 0;
            }

            // Only the checkbox column can be edited; view and model column 0 coincide because
            // only columns 3 and 4 are hidden.
            public boolean isCellEditable(int row, int col) {

                if (col == selectColIndex) {
                    return true;
                }
                else {
                    return false;
                }

            }

            // Chooses the editor by class: when the column reports Object, the class of the cell
            // value is used instead, so a Boolean cell gets the table's default Boolean editor; a
            // null value keeps the Object editor.
            public TableCellEditor getCellEditor(int row, int column) {

                TableColumn tableColumn = getColumnModel().getColumn(column);
                TableCellEditor editor = tableColumn.getCellEditor();
                Class cls = getColumnClass(column);
                if (cls.equals(Object.class)){
                    Object value = getValueAt(row, column);
                    if (value!=null){
                        cls = getValueAt(row, column).getClass();
                    }
                }
                editor = getDefaultEditor(cls);
                return editor;

            }

        };

        // Loads the rows of whichever experiment the combo shows first.
        selectedExperimentName = (String) experimentNameComboBox.getSelectedItem();
        createTableDataVector();

        // Keeps the selection map in step with one row's checkbox: reads the hidden profile
        // numbers from the model and adds or removes that row's profile number in its sample's
        // set.
        table.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent theMouseEvent) {

                int selectedRow = table.getSelectedRow();
                int selectedCol = table.getSelectedColumn();
                // Indices 3 and 4 are model indices, read through getModel() because those columns
                // are not in the view.
                int selectColIndex = 0, profileNoColIndex = 3,
                        sampleNameColIndex = 1, sampleProfileNoColIndex = 4;
                if (selectedRow > -1 && selectedCol == selectColIndex) {

                    Integer profileNo = (Integer) table.getModel().getValueAt(selectedRow, profileNoColIndex);
                    String sampleName = (String) table.getModel().getValueAt(selectedRow, sampleNameColIndex);
                    int sampleProfileNo = (Integer) table.getModel().getValueAt(selectedRow, sampleProfileNoColIndex);
                    Set selectedProfileNoSet;
                    if (selectedSampleAndProfileNoSetMap.containsKey(sampleName)) {
                        selectedProfileNoSet = (Set) selectedSampleAndProfileNoSetMap.get(sampleName).get(0);
                    }
                    else {
                        selectedProfileNoSet = new TreeSet();
                    }

                    // Unboxing requires column 0 to hold a non-null Boolean. Example: ticking
                    // profile 7 for sample S1 whose set is {5} gives {5, 7}; unticking both later
                    // empties the set and drops S1 from the map.
                    if ((Boolean)table.getValueAt(selectedRow, selectedCol))
                        selectedProfileNoSet.add(profileNo);
                    else
                        selectedProfileNoSet.remove(profileNo);

                    if (selectedProfileNoSet.size() > 0) {

                        // A fresh list is stored on every change, so element 1 always takes this
                        // row's sample profile number.
                        List list = new ArrayList();
                        list.add(selectedProfileNoSet);
                        list.add(sampleProfileNo);
                        selectedSampleAndProfileNoSetMap.put(sampleName, list);

                    }
                    else {
                        selectedSampleAndProfileNoSetMap.remove(sampleName);
                    }

                }

            }

        });

        // Sets the header tooltip to the title of the column under the mouse as it moves.
        table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent theMouseEvent) {

                table.getTableHeader().setToolTipText(table.getColumnName(table.getTableHeader().
                    columnAtPoint(new Point(theMouseEvent.getX(),theMouseEvent.getY()))));

            }

        });

        // Object-class cells use the striped renderer; column 0 gets the checkbox renderer and a
        // narrow width, repeated in createTableDataVector because reloading rebuilds the columns.
        table.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
        table.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        // Sizes OK like Cancel so the two buttons match.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());

    }

    public Map<String, List> getSelectedSampleAndProfileNoSetMap() {
        return selectedSampleAndProfileNoSetMap;
    }

    public String getSelectedExperimentName() {
        return (String) experimentNameComboBox.getSelectedItem();
    }

    /**
     * Maps the radio group to an option code: 1 common name, 2 short name, 3 similar FA. The group
     * keeps one button selected, so the else branch stands for the third button.
     */
    public int getScanAlignmentOption() {

        if (alignByCommonNameRadioButton.isSelected()) {
            return 1;
        }
        else if (alignByShortNameRadioButton.isSelected()) {
            return 2;
        }
        else {
            return 3;
        }

    }

    /**
     * Handles the OK command: with an empty selection map it shows an error and leaves the dialog
     * open; otherwise it records OK_OPTION for showDlg to return and disposes.
     */
    protected void actions(ActionEvent theAe) {

        if (theAe.getActionCommand().equals(itsOkBtn.getActionCommand())) {

            if (selectedSampleAndProfileNoSetMap.size() == 0) {
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_SCAN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            itsOption = JOptionPane.OK_OPTION;
            dispose();

        }

    }

    protected void setLayout() {

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);

        JPanel experimentNameLabelAndComboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanel.add(selectExperimentLabel);

        experimentNameLabelAndComboPanel.add(tempPanel);
        experimentNameLabelAndComboPanel.add(Box.createHorizontalStrut(148));
        tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanel.add(experimentNameComboBox);
        experimentNameLabelAndComboPanel.add(tempPanel);

        JPanel tablePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        tablePane.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_LBL")));
        JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.setMaximumSize(new Dimension (500, 150));
        tableScrollPane.setMinimumSize(new Dimension (500, 150));
        tableScrollPane.setPreferredSize(new Dimension (500, 150));
        tablePane.setLayout(new GridLayout(1, 1));
        tablePane.add(tableScrollPane);

        JPanel alignLabelAndRadioButtonPanel = new JPanel(new GridLayout(1, 3));
        alignLabelAndRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("ALIGNMENT_OPTIONS")));

        alignLabelAndRadioButtonPanel.add(alignByCommonNameRadioButton);
        alignLabelAndRadioButtonPanel.add(alignByShortNameRadioButton);
        alignLabelAndRadioButtonPanel.add(alignBySimilarFARadioButton);

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(itsOkBtn);
        btnPanel.add(itsCancelBtn);


        JPanel finalPanelToShow = new JPanel();
        finalPanelToShow.setLayout(new BoxLayout(finalPanelToShow, 1));

        finalPanelToShow.add(experimentNameLabelAndComboPanel);
        finalPanelToShow.add(Box.createVerticalStrut(4));
        finalPanelToShow.add(tablePane);
        finalPanelToShow.add(Box.createVerticalStrut(4));
        finalPanelToShow.add(alignLabelAndRadioButtonPanel);
        finalPanelToShow.add(btnPanel);

        getContentPane().add(finalPanelToShow);

    }

    /**
     * Lays out, packs and shows the dialog unless the experiment list is empty. In that case only
     * an error message appears and the dialog is never shown. Either way it returns itsOption,
     * which actions sets to OK_OPTION on an accepted OK.
     */
    public int showDlg() {

        setLayout();
        pack();
        if (experimentNameVector.size() == 0) {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("SCAN_ALIGNMENT_CAN_NOT_BE_DONE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        else {
            setVisible(true);
        }
        return itsOption;

    }

    /**
     * Renders column 0 as a centered checkbox showing the cell's Boolean value on the same striped
     * backgrounds as the other cells.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{

        private int R_ROWSELECTION, G_ROWSELECTION, B_ROWSELECTION, R_COLOR1, R_COLOR2;
        private int G_COLOR1, G_COLOR2, B_COLOR1, B_COLOR2;

        {

            R_ROWSELECTION = 178;
            G_ROWSELECTION = 180;
            B_ROWSELECTION = 191;

            R_COLOR1 = 255;
            R_COLOR2 = 237;
            G_COLOR1 = 255;
            G_COLOR2 = 248;
            B_COLOR1 = 234;
            B_COLOR2 = 255;

        }

        public CheckBoxColumnRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Even rows get the first stripe color, odd rows the second; a selected row then takes
            // the selection color instead.
            if (row % 2 == 0)
                setBackground(new Color(R_COLOR1, G_COLOR1, B_COLOR1));
            else
                setBackground(new Color(R_COLOR2, G_COLOR2, B_COLOR2));

            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(R_ROWSELECTION, G_ROWSELECTION, B_ROWSELECTION));
            }

            // The foreground is set to black for every row, selected or not. setSelected needs
            // value to be a non-null Boolean.
            setForeground(Color.black);
            setSelected((Boolean) value);
            return this;

        }

    }

    /**
     * Reacts to the header checkbox. Checking ticks every row and adds each row's profile number
     * to its sample's set, creating entries as needed. Unchecking clears every tick and empties
     * the map.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent theItemEvent) {

            boolean isChecked = (theItemEvent.getStateChange() == ItemEvent.SELECTED);
            int rowCount = table.getRowCount();
            int profileNoHiddenColIndex, selectColIndex, sampleNameColIndex, sampleProfileNoColIndex;
            profileNoHiddenColIndex = 3;
            selectColIndex = 0;
            sampleNameColIndex = 1;
            sampleProfileNoColIndex = 4;

            if (isChecked) {

                int profileNo = -1;
                for (int i = 0; i < rowCount; i++) {

                    table.setValueAt(new Boolean(true), i, selectColIndex);
                    profileNo = (Integer) table.getModel().getValueAt(i, profileNoHiddenColIndex);
                    String sampleName = (String) table.getModel().getValueAt(i, sampleNameColIndex);
                    int sampleProfileNo = (Integer) table.getModel().getValueAt(i, sampleProfileNoColIndex);

                    // An existing entry keeps the sample profile number it was created with; only
                    // its set grows. Example: rows (S1, 5) and (S1, 7) with S1 absent yield S1
                    // mapped to [{5, 7}, first row's sample profile number].
                    if (selectedSampleAndProfileNoSetMap.containsKey(sampleName)) {

                        Set selectedProfileNoSet = (Set) selectedSampleAndProfileNoSetMap.get(sampleName).get(0);
                        selectedProfileNoSet.add(profileNo);

                    }
                    else {

                        Set selectedProfileNoSet = new TreeSet();
                        selectedProfileNoSet.add(profileNo);
                        List list = new ArrayList();
                        list.add(selectedProfileNoSet);
                        list.add(sampleProfileNo);
                        selectedSampleAndProfileNoSetMap.put(sampleName, list);

                    }

                }

            }
            else {

                for (int i = 0; i < rowCount; i++) {
                    table.setValueAt(new Boolean(false), i, selectColIndex);
                }

                // Emptying the whole map matches unticking every row, so OK is refused until
                // something is ticked again.
                selectedSampleAndProfileNoSetMap.clear();

            }
        }
    }

    /**
     * Default renderer for Object cells: stripes rows, shows selected rows in white on the
     * selection color, and draws column 0 as a new unchecked checkbox.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {

        private int R_ROWSELECTION, G_ROWSELECTION, B_ROWSELECTION, R_COLOR1, R_COLOR2;
        private int G_COLOR1, G_COLOR2, B_COLOR1, B_COLOR2, selectColIndex;
        private Component cell = null;

        {

            R_ROWSELECTION = 178;
            G_ROWSELECTION = 180;
            B_ROWSELECTION = 191;

            R_COLOR1 = 255;
            R_COLOR2 = 237;
            G_COLOR1 = 255;
            G_COLOR2 = 248;
            B_COLOR1 = 234;
            B_COLOR2 = 255;

            selectColIndex = 0;

        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The superclass returns this renderer configured with the value; for the select
            // column it is replaced by a fresh checkbox that ignores the value.
            cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (column == selectColIndex)
                cell = new JCheckBox();

            cell.setForeground(Color.black);

            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(R_ROWSELECTION, G_ROWSELECTION, B_ROWSELECTION));
            }
            else {

                if (row % 2 == 0)
                    cell.setBackground(new Color(R_COLOR1, G_COLOR1, B_COLOR1));
                else
                    cell.setBackground(new Color(R_COLOR2, G_COLOR2, B_COLOR2));

            }

            return cell;

        }

    }

    /**
     * Reloads the table for selectedExperimentName. The module returns a two-element list: element
     * 0 is the row vector, element 1 the initial selection map that replaces the current one.
     */
    private void createTableDataVector() {

        // Clears the old map in place before the reference is replaced, so a caller still holding
        // the old map sees it empty.
        selectedSampleAndProfileNoSetMap.clear();
        List dataVectorAndMap = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
            getRowDataVectorOfScanAlignmentAndMapOfSelectedSampleAndProfileNoSet(selectedExperimentName);
        tableRowVector = new Vector();
        tableRowVector = (Vector) dataVectorAndMap.get(0);
        selectedSampleAndProfileNoSetMap = (Map) dataVectorAndMap.get(1);

        ((DefaultTableModel)table.getModel()).setDataVector(tableRowVector, headerVector);
        // the profile number columns (3 and 4) stay in the model but are hidden from view
        table.removeColumn(table.getColumnModel().getColumn(4));
        // Column 4 goes first because removing 3 first would shift 4 down to index 3: view columns
        // 0..4 become 0..3, then 0..2.
        table.removeColumn(table.getColumnModel().getColumn(3));

        // setDataVector makes the table rebuild its columns from the model, so the header
        // checkbox, renderer and widths of column 0 are reapplied here on every reload. The header
        // starts checked and is wired to the listener that edits the map.
        HeaderCheckBoxItemListener headerCheckBoxItemListener = new HeaderCheckBoxItemListener();
        TableColumn column = table.getColumnModel().getColumn(0);
        CheckBoxHeader checkBoxHeader = new CheckBoxHeader(headerCheckBoxItemListener);
        checkBoxHeader.setSelected(true);
        checkBoxHeader.setHorizontalAlignment(SwingConstants.CENTER);
        column.setHeaderRenderer(checkBoxHeader);

        table.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        table.getColumnModel().getColumn(0).setMaxWidth(30);

    }

}
