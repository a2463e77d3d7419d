/*
 * Shows a dialog where the user picks an experiment, ticks the samples to align, and chooses an
 * alignment mode and how responses across multiple scans are combined. The experiment list and,
 * for each experiment, the table rows and preselected profile numbers come from the lipid
 * quantitation module held by the TopFrame. Each row's profile number sits in model column 2,
 * which is hidden from the view, and selectedSampleProfileNoSet is kept in step with the
 * checkboxes by the cell mouse listener and the header checkbox listener. OK is accepted only when
 * that set is non-empty; callers then read the selection through the getters.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

public class LipidQuantitationSampleAlignmentDlg extends PAbstractDlg {

    private JTable table;
    private TopFrame topFrame;
    private JRadioButton alignByCommonNameRadioButton, alignByShortNameRadioButton, alignBySimilarFARadioButton;
    private JRadioButton sumRadioBtn, averageRadioBtn;
    /**
     * Holds the Integer profile numbers of the checked rows. createTableDataVector replaces the
     * reference, so it is not one fixed object for the dialog's life.
     */
    private Set selectedSampleProfileNoSet;
    private Vector tableRowVector;
    private Vector headerVector;
    private Vector experimentNameVector;
    private PDefaultTableModel defaultTableModel;
    private JComboBox experimentNameComboBox;
    private JLabel selectExperimentLabel;
    private String selectedExperimentName;

    /**
     * initializeComponents must run before setLayout, because setLayout places components that
     * initializeComponents creates.
     */
    public LipidQuantitationSampleAlignmentDlg(TopFrame topFrame) {

        super(topFrame, MenuBundle.getValue("LIPID_QUANTITATION_SAMPLE_ALIGNMENT_DLG_TITLE"));

        this.topFrame = topFrame;
        selectedSampleProfileNoSet = new HashSet();
        tableRowVector = new Vector();
        initializeComponents();
        setLayout();
    }

    public void initializeComponents() {

        super.initializeComponents();

        selectExperimentLabel = new JLabel(MenuBundle.getValue("SELECT_EXPERIMENT"));

        alignByCommonNameRadioButton = new JRadioButton(MenuBundle.getValue("ALIGN_BY_COMMON_NAME"));
        alignByCommonNameRadioButton.setMnemonic('C');
        alignByCommonNameRadioButton.setSelected(true);
        alignByShortNameRadioButton = new JRadioButton(MenuBundle.getValue("ALIGN_BY_SHORT_NAME"));
        alignByShortNameRadioButton.setMnemonic('S');
        alignBySimilarFARadioButton = new JRadioButton(MenuBundle.getValue("ALIGN_BY_SIMILAR_FA"));
        alignBySimilarFARadioButton.setMnemonic('F');
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(alignByCommonNameRadioButton);
        buttonGroup.add(alignByShortNameRadioButton);
        buttonGroup.add(alignBySimilarFARadioButton);

        headerVector = new Vector();
        headerVector.add("");
        headerVector.add(MenuBundle.getValue("SAMPLE_NAME"));
        headerVector.add("");

        // The module supplies the experiment names, passing 2 as given. An empty vector makes
        // showDlg report an error instead of opening the dialog.
        experimentNameVector = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExperimentNameVector(2);

        experimentNameComboBox = new JComboBox(experimentNameVector);
        experimentNameComboBox.setMaximumSize(new Dimension(150, 20));
        experimentNameComboBox.setMinimumSize(new Dimension(150, 20));
        experimentNameComboBox.setPreferredSize(new Dimension(150, 20));
        // The listener is attached after the combo box is built from the vector, so the initial
        // selection fires no event. The first load happens explicitly once the table exists, and
        // each later selection reloads the rows and the checked set.
        experimentNameComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                selectedExperimentName = (String) experimentNameComboBox.getSelectedItem();
                createTableDataVector();
            }
        });

        // The model starts on the empty row vector. createTableDataVector swaps in the real rows.
        defaultTableModel = new PDefaultTableModel(tableRowVector, headerVector);
        table = new JTable(defaultTableModel) {

            // Only the checkbox column is editable, so clicks elsewhere just select the row.
            int selectColIndex = 0;

            @Override
            public boolean isCellEditable(int row, int col) {
                if (col == selectColIndex) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                TableColumn tableColumn = getColumnModel().getColumn(column);
                TableCellEditor editor = tableColumn.getCellEditor();
                Class columnClass = getColumnClass(column);
                if (columnClass.equals(Object.class)) {
                    Object object = getValueAt(row, column);
                    if (object != null) {
                        columnClass = getValueAt(row, column).getClass();
                    }
                }
                editor = getDefaultEditor(columnClass);
                return editor;
            }
        };

        // This load must come after the table is created, because createTableDataVector writes
        // into the table's model and column model.
        selectedExperimentName = (String) experimentNameComboBox.getSelectedItem();
        createTableDataVector();

        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
                int selectedRow = table.getSelectedRow();
                int selectedCol = table.getSelectedColumn();
                int selectColIndex = 0;
                int profileNoColIndex = 2;
                if (selectedRow > -1 && selectedCol == selectColIndex) {
                    Integer sampleProfileNo = (Integer) table.getModel().getValueAt(selectedRow, profileNoColIndex);
                    if ((Boolean) (table.getValueAt(selectedRow, selectedCol))) {
                        selectedSampleProfileNoSet.add(sampleProfileNo);

                    } else {
                        selectedSampleProfileNoSet.remove(sampleProfileNo);
                    }
                }
            }
        });

        table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent mouseEvent) {
                // The header tooltip shows the column name under the pointer, so a narrow or
                // truncated header can still be read.
                table.getTableHeader().setToolTipText(table.getColumnName(table.getTableHeader().columnAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()))));
            }
        });

        table.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
        table.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        // The OK button takes Cancel's preferred size, so the two buttons match.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());

        sumRadioBtn = new JRadioButton(MenuBundle.getValue("SUM"));
        sumRadioBtn.setMnemonic('M');
        averageRadioBtn = new JRadioButton(MenuBundle.getValue("AVERAGE"));
        averageRadioBtn.setMnemonic('G');
        buttonGroup = new ButtonGroup();
        buttonGroup.add(sumRadioBtn);
        buttonGroup.add(averageRadioBtn);
        sumRadioBtn.setSelected(true);
    }

    /**
     * Returns the dialog's current set itself rather than a copy. Read it after the dialog closes,
     * because choosing another experiment replaces it.
     */
    public Set getselectedSampleProfileNoSet() {
        return selectedSampleProfileNoSet;
    }

    /**
     * Reads the combo box directly instead of the cached selectedExperimentName.
     */
    public String getSelectedExperimentName() {
        return (String) experimentNameComboBox.getSelectedItem();

    }

    /**
     * Only the OK command is handled here. With no sample checked, an error is shown and the
     * dialog stays open. Otherwise itsOption becomes 0, which showDlg returns once the dialog has
     * been disposed.
     */
    protected void actions(ActionEvent actionEvent) {

        if (actionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {
            if (selectedSampleProfileNoSet.size() == 0) {
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("SELECT_SAMPLE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                itsOption = 0;
                dispose();
            }
        }
    }

    /**
     * The layout is fixed: the dialog is not resizable, the table viewport is 500x150, and
     * horizontal struts of 148 and 108 pixels space the experiment row and the response row.
     */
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
        tablePane.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SAMPLES_LBL")));
        JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.setMaximumSize(new Dimension(500, 150));
        tableScrollPane.setMinimumSize(new Dimension(500, 150));
        tableScrollPane.setPreferredSize(new Dimension(500, 150));
        tablePane.setLayout(new GridLayout(1, 1));
        tablePane.add(tableScrollPane);

        JPanel alignAndResponceeOption = new JPanel();
        alignAndResponceeOption.setLayout(new BoxLayout(alignAndResponceeOption, BoxLayout.Y_AXIS));
        alignAndResponceeOption.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("ALIGNMENT_OPTIONS")));
        JPanel alignLabelAndRadioButtonPanel = new JPanel(new GridLayout(1, 3));
        JPanel responseRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        alignLabelAndRadioButtonPanel.add(alignByCommonNameRadioButton);
        alignLabelAndRadioButtonPanel.add(alignByShortNameRadioButton);
        alignLabelAndRadioButtonPanel.add(alignBySimilarFARadioButton);
        alignAndResponceeOption.add(alignLabelAndRadioButtonPanel);

        responseRadioButtonPanel.add(new JLabel(MenuBundle.getValue("RESPONSE_ACROSS_MULTIPLE_SCANS_LBL")));
        responseRadioButtonPanel.add(Box.createHorizontalStrut(0));
        responseRadioButtonPanel.add(sumRadioBtn);
        responseRadioButtonPanel.add(Box.createHorizontalStrut(108));
        responseRadioButtonPanel.add(averageRadioBtn);
        alignAndResponceeOption.add(responseRadioButtonPanel);

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(itsOkBtn);
        btnPanel.add(itsCancelBtn);

        JPanel finalPanelToShow = new JPanel();
        finalPanelToShow.setLayout(new BoxLayout(finalPanelToShow, BoxLayout.Y_AXIS));
        finalPanelToShow.add(experimentNameLabelAndComboPanel);
        finalPanelToShow.add(Box.createVerticalStrut(4));
        finalPanelToShow.add(tablePane);
        finalPanelToShow.add(Box.createVerticalStrut(4));
        finalPanelToShow.add(alignAndResponceeOption);
        finalPanelToShow.add(btnPanel);
        getContentPane().add(finalPanelToShow);
    }

    /**
     * Lays out and packs the dialog, then shows it only when at least one experiment exists.
     * Otherwise it reports that alignment cannot be done and returns itsOption without showing
     * anything.
     */
    public int showDlg() {
        setLayout();
        pack();

        if (experimentNameVector.size() == 0) {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("SAMPLE_ALIGNMENT_CAN_NOT_BE_DONE"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } else {
            setVisible(true);

        }
        return itsOption;
    }

    /**
     * Reloads the table for selectedExperimentName. The module returns a list whose element 0 is
     * the row vector and whose element 1 is the set of profile numbers that start out checked.
     * Each row holds a Boolean in column 0 and an Integer profile number in column 2.
     */
    private void createTableDataVector() {
        selectedSampleProfileNoSet.clear();
        List dataVectorAndSetOfCheckedSampleProfileNoSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getRowDataVectorOfSampleAlignmentAndSetOfSelectedSampleNodeNo(selectedExperimentName);
        // set of checked samples profile no

        selectedSampleProfileNoSet = (Set) dataVectorAndSetOfCheckedSampleProfileNoSet.get(1);
        tableRowVector = new Vector();
        tableRowVector = (Vector) dataVectorAndSetOfCheckedSampleProfileNoSet.get(0);
        ((DefaultTableModel) table.getModel()).setDataVector(tableRowVector, headerVector);
        // setDataVector rebuilds all three view columns, so the profile-number column has to be
        // removed from the view again after every reload. The model keeps it, which is why profile
        // numbers are read through getModel().
        table.removeColumn(table.getColumnModel().getColumn(2));

        HeaderCheckBoxItemListener headerCheckBoxItemListener = new HeaderCheckBoxItemListener();
        TableColumn column = table.getColumnModel().getColumn(0);
        // A new header checkbox and listener are installed on every reload, because rebuilding the
        // columns discards the previous header renderer. The header starts out checked.
        CheckBoxHeader checkBoxHeader = new CheckBoxHeader(headerCheckBoxItemListener);
        checkBoxHeader.setSelected(true);
        checkBoxHeader.setHorizontalAlignment(SwingConstants.CENTER);
        column.setHeaderRenderer(checkBoxHeader);
        // The checkbox renderer and column 0 widths are reapplied here for the same reason: the
        // rebuilt column has lost the settings made in initializeComponents.
        table.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        table.getColumnModel().getColumn(0).setMaxWidth(30);

    }

    /**
     * Checking the header ticks every row and adds each row's profile number to the set.
     * Unchecking it unticks every row and empties the set. Each int profile number is autoboxed to
     * Integer, so it matches the Integers the cell mouse listener adds and removes.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent theItemEvent) {
            boolean isChecked = theItemEvent.getStateChange() == ItemEvent.SELECTED;
            int rowCount = table.getRowCount();
            int selectColIndex = 0;
            if (isChecked) {
                int profileNoHiddenColIndex = 2;
                int profileNo = -1;
                int sampleNameColIndex = 1;
                for (int i = 0; i < rowCount; i++) {
                    table.setValueAt(new Boolean(true), i, selectColIndex);
                    profileNo = ((Integer) (table.getModel().getValueAt(i, profileNoHiddenColIndex))).intValue();
                    selectedSampleProfileNoSet.add(profileNo);
                }
            } else {
                for (int i = 0; i < rowCount; i++) {
                    table.setValueAt(new Boolean(false), i, selectColIndex);
                }
                selectedSampleProfileNoSet.clear();
            }
        }
    }

    /**
     * Draws column 0 as a centered checkbox on the same striped background as the other cells. The
     * cell value must be a Boolean, because it is unboxed for setSelected.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {

        private int R_ROWSELECTION = 178,  G_ROWSELECTION = 180,  B_ROWSELECTION = 191;
        private int R_COLOR1 = 255,  R_COLOR2 = 237,  G_COLOR1 = 255,  G_COLOR2 = 248,  B_COLOR1 = 234,  B_COLOR2 = 255;

        public CheckBoxColumnRenderer() {
            setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Even rows get (255,255,234) and odd rows get (237,248,255). For example, row 3 gives
            // 3 % 2 = 1, so it gets the second color. A selected row is then repainted with
            // (178,180,191).
            if (row % 2 == 0) {
                setBackground(new Color(R_COLOR1, G_COLOR1, B_COLOR1));
            } else {
                setBackground(new Color(R_COLOR2, G_COLOR2, B_COLOR2));
            }

            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(R_ROWSELECTION, G_ROWSELECTION, B_ROWSELECTION));
            }
            setForeground(Color.black);

            setSelected((Boolean) value);
            return this;
        }
    }

    /**
     * Default renderer for the other columns. It uses the same stripe and selection colors, with
     * white text on selected rows and black text elsewhere.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {

        private int selectColIndex = 0;
        private int R_ROWSELECTION = 178,  G_ROWSELECTION = 180,  B_ROWSELECTION = 191;
        private int R_COLOR1 = 255,  R_COLOR2 = 237,  G_COLOR1 = 255,  G_COLOR2 = 248,  B_COLOR1 = 234,  B_COLOR2 = 255;
        private Component cell = null;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasRowBorder, int row, int column) {
            cell = null;

            cell = super.getTableCellRendererComponent(table, value, isSelected, hasRowBorder, row, column);

            if (column == selectColIndex) {
                cell = new JCheckBox();
            }
            cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(R_ROWSELECTION, G_ROWSELECTION, B_ROWSELECTION));
            } else if (row % 2 == 0) {
                cell.setBackground(new Color(R_COLOR1, G_COLOR1, B_COLOR1));
            } else {
                cell.setBackground(new Color(R_COLOR2, G_COLOR2, B_COLOR2));
            }
            return cell;
        }
    }

// if alignByCommonNameRadioButton is selected then it will return 1
// or if alignByShortNameRadioButton is selected then it will return 2
// or if alignBySimilarFARadioButton is selected then it will return 3
    public int getSampleAlignmentOption() {
        if (alignByCommonNameRadioButton.isSelected()) {
            return 1;
        } else if (alignByShortNameRadioButton.isSelected()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns the localized label of the chosen button rather than a fixed code, so callers must
     * compare it against the same MenuBundle values.
     */
    public String getSelectedResponceAcrossMultipleScansOption() {
        if (sumRadioBtn.isSelected()) {
            return sumRadioBtn.getText();
        } else {
            return averageRadioBtn.getText();
        }

    }
}
