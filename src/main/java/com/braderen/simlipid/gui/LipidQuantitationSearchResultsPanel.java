package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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
import javax.swing.table.TableCellRenderer;

/**
 * <B>Description </B>
 * <p>
 * Creates the panel for the Lipid Quantitation Search Results table and buttons
 * <p>
 */
public class LipidQuantitationSearchResultsPanel extends JPanel {

    /**
     * Reference to <code>TopFrame</code>
     */
    private TopFrame itsTopFrame;
    /**
     * The JTable for displaying the results
     */
    private JTable itsTable;
    /**
     * The ScrollPane for isotopic JTable
     */
    private JScrollPane itsScrollPane;
    /**
     * Table Model for the resutls in JTable
     */
    private PDefaultTableModel itsTableModel;

    /**
     * Button to mark/unmark/edit the internal standard
     */
    private JButton itsMarkUnmarkEditInternalStandardButton;
    /**
     * Button to generate the peak list
     */
    private JButton itsCalculateIsoButton;
    /**
     * Button to show lipid structure for the selected lipid(s)
     */
    private JButton itsShowLipidStructureButton;
    /**
     * Button for Select or Clear all
     */
    private JButton itsSelUnselBtn;
    /**
     * Button for updating the selected serial numbers
     */
    private JButton updateSelectionButton;
    /**
     * Radio button for show all records
     */
    private JRadioButton itsShowAllRadioBtn;
    /**
     * Radio button for show distinct composition and Mass to charge information
     */
    private JRadioButton itsShowDistinctMBYZRadioBtn;
    /**
     * Radio button for show distinct composition and chemical formula
     * information
     */
    private JRadioButton itsShowDistinctChemicalFormulaRadioBtn;
    /**
     * Check Box for selecting odd SM and even PC m/z
     */
    private JCheckBox itsOddSMAndEvenPCMByZCheckBox;
    /**
     * Check Box for peak correction
     */
    private JCheckBox itsPeakCorrectionCheckBox;
    /**
     * List of all the selected lipids
     */
    private List itsLipidSelectionList;
    /**
     * List of composition to be considered for lipid quantitation
     */
    private List itsCompositionSelectionList;
    /**
     * List of SNo corresponding to the checked rows
     */
    private List itsSelectedSNOList;
    /**
     * List of m/z list for selected internal standards
     */
    private List itsSelectedInternalStandardMZList;
    /**
     * List of main classes corresponding to the checked rows
     */
    private List itsSelectedMainClassList;

    /**
     * 0 lets the next checkbox event change the lists. 1 blocks repeat handling until a mouse
     * release or a space key resets it.
     */
    private int itsClickCount = 0;
    /**
     * This variable stores true if sele ct all is possible i.e. all compositions
     * are different
     */
    private boolean itsIsSelectAllPossible;
    /**
     * Set to true whenever the selection lists change. It is read and reset from outside through
     * the accessors.
     */
    private boolean isToUpdateSNoSelection;

    /**
     * Label for the image given on the peak correction checkbox
     */
    private JLabel itsPeakCorrectionIconLabel;

    private int itsProcessedDataParamType;

    /**
     * For table
     */
    private int itsExperimentalMZCol;
    private int itsTheoreticalMZCol;
    private int itsDeltaMassCol;
    private int itsLipidClassCol;
    private int itsCheckBoxCol;
    private int itsSNoHiddenCol;
    private int itsCompositionHiddenCol;
    private int itsCellColorValueHiddenCol;
    private int itsLipidIDHiddenCol;
    private int itsLipidNoHiddenCol;
    private int carbonDoubleBondCol;
    private int nameCol;
    private int observedIntensityCol;
    private int correctedIntensityCol;
    private int totalAbundanceCol;
    private int shortNameCol;

    /**
     * The Class Constructor
     */
    public LipidQuantitationSearchResultsPanel(PDefaultTableModel theTabelModel,
            TopFrame theTopFrame, int theProcessedDataParamType) {
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        itsProcessedDataParamType = theProcessedDataParamType;
        initializeTableColumnNumbers();
        init();
        // The scroll pane and the button panel are created in init, so init must run before these
        // add calls. The table column numbers must be set before init, because setTable uses them.
        add(itsScrollPane, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Sets the indices of the table columns
     */
    private void initializeTableColumnNumbers() {
        // These indices are fixed positions in the model. Columns 6 and 8 are never named here.
        // The model must have at least 18 columns, because the hidden lipid number sits at 17.
        itsExperimentalMZCol = 0;
        itsTheoreticalMZCol = 1;
        itsDeltaMassCol = 2;
        itsLipidClassCol = 7;
        itsCheckBoxCol = 13;
        itsSNoHiddenCol = 14;
        itsCompositionHiddenCol = 15;
        itsCellColorValueHiddenCol = 16;
        itsLipidIDHiddenCol = 12;
        itsLipidNoHiddenCol = 17;
        carbonDoubleBondCol = 9;
        nameCol = 10;
        observedIntensityCol = 3;
        correctedIntensityCol = 4;
        totalAbundanceCol = 5;
        shortNameCol = 11;
    }

    /**
     * Create all the relavant objects
     */
    private void init() {
        setLayout(new BorderLayout());

        itsTable = new JTable(itsTableModel) {

            @Override
            public String getToolTipText(MouseEvent event) {
                String toolTipL = null;
                Point pointL = event.getPoint();
                try {
                    int columnL = columnAtPoint(pointL);
                    if (columnL != itsCheckBoxCol) {
                        toolTipL = getValueAt(rowAtPoint(pointL), columnL).toString();
                    }
                } catch (RuntimeException exception) {
                    exception.printStackTrace();
                }
                return toolTipL;
            }
        };
        // setTable needs itsTable to exist and the column indices to be set, so it follows the
        // table's creation.
        setTable();

        itsScrollPane = new JScrollPane(itsTable);


        itsMarkUnmarkEditInternalStandardButton = new JButton(itsTopFrame.getMarkUnmarkEditInternalStandardAction());
        itsMarkUnmarkEditInternalStandardButton.setMnemonic(KeyEvent.VK_D);

        itsCalculateIsoButton = new JButton(itsTopFrame.getLipidQuantitationGeneratePeakListAction());
        itsCalculateIsoButton.setMnemonic(KeyEvent.VK_G);

        itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructLipidQuantitationAction());
        itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

        itsSelUnselBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        itsSelUnselBtn.setMnemonic(KeyEvent.VK_R);
        itsSelUnselBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent theEvent) {
                boolean aIsSelectionPossible = true;
                Vector aRowDataVector = itsTableModel.getRowDataVector();

                // if the user chooses <i>Select All</i> button
                if (itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
                    if (aRowDataVector != null) {
                        // itsIsSelectAllPossible is set from outside through setSelectAllPossible.
                        // When it is false, nothing is changed and the button label stays as it
                        // is. The error shown depends on which distinct view is selected. In the
                        // Show All view no dialog is shown.
                        if (itsIsSelectAllPossible) {
                            itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                            itsSelUnselBtn.setMnemonic(KeyEvent.VK_R);

                            int aInternalStandardSelection = 0;
                            int internalStandardSelectedL = 3;
                            // Iterate through the rows and get the corresponding row data and add it in list
                            for (int i = 0; i < aRowDataVector.size(); i++) {
                                // In Select All, rows whose serial number is already in the list
                                // are skipped. The five lists therefore get no duplicates, and
                                // each list holds entries in the same order. The checkbox is still
                                // set to true for every row.
                                int aSNo = new Integer(itsTable.getModel().getValueAt(i, itsSNoHiddenCol).toString());
                                // If the s no is not present in the list then add the row data
                                if (!itsSelectedSNOList.contains(aSNo)) {
                                    double aMZValue = Double.parseDouble(itsTable.getModel().getValueAt(i, itsExperimentalMZCol).toString());
                                    String aComposition = (String) itsTable.getModel().getValueAt(i, itsCompositionHiddenCol);
                                    String aMainClass = (String) itsTable.getModel().getValueAt(i, itsLipidClassCol);
                                    aInternalStandardSelection = Integer.parseInt(itsTable.getModel().getValueAt(i, itsCellColorValueHiddenCol).toString());
                                    itsLipidSelectionList.add(Double.valueOf(aMZValue));
                                    itsCompositionSelectionList.add(aComposition);
                                    itsSelectedSNOList.add(Integer.valueOf(aSNo));
                                    if (aInternalStandardSelection == internalStandardSelectedL) {
                                        itsSelectedInternalStandardMZList.add(Double.valueOf(aMZValue));
                                    }
                                    itsSelectedMainClassList.add(aMainClass);
                                }
                                itsTableModel.setValueAt(new Boolean(true), i, itsCheckBoxCol);
                            }
                            isToUpdateSNoSelection = true;
                        } else {
                            if (itsShowDistinctMBYZRadioBtn.isSelected()) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ALL_COMPOSITION_NOT_ALLOWED"), MenuBundle.getValue("LIPID_EXPORT_DLG_BORDER"),
                                        JOptionPane.ERROR_MESSAGE);
                            } else if (itsShowDistinctChemicalFormulaRadioBtn.isSelected()) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ALL_MZ_NOT_ALLOWED"), MenuBundle.getValue("LIPID_EXPORT_DLG_BORDER"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                } else { // Clear All button is selected
                    itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);

                        // Remove all the list data
                    if (aRowDataVector != null) {
                        for (int i = 0; i < aRowDataVector.size(); i++) {
                            itsTableModel.setValueAt(new Boolean(false), i, itsCheckBoxCol);
                        }
                        // removeAll with the list itself as argument empties each list in place.
                        // Other holders of the same list objects, given through the setters, see
                        // the change.
                        itsLipidSelectionList.removeAll(itsLipidSelectionList);
                        itsCompositionSelectionList.removeAll(itsCompositionSelectionList);
                        itsSelectedSNOList.removeAll(itsSelectedSNOList);
                        itsSelectedInternalStandardMZList.removeAll(itsSelectedInternalStandardMZList);
                        itsSelectedMainClassList.removeAll(itsSelectedMainClassList);
                        isToUpdateSNoSelection = true;
                    }
                }
            }
        });

        itsShowAllRadioBtn = new JRadioButton(itsTopFrame.getShowUniqueOrAllSearchResultsAction());
        itsShowAllRadioBtn.setText(MenuBundle.getValue("SHOW_ALL_LBL"));
        itsShowAllRadioBtn.setMnemonic(KeyEvent.VK_A);

        itsShowDistinctChemicalFormulaRadioBtn = new JRadioButton(itsTopFrame.getShowUniqueOrAllSearchResultsAction());
        itsShowDistinctChemicalFormulaRadioBtn.setText(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA"));
        itsShowDistinctChemicalFormulaRadioBtn.setMnemonic(KeyEvent.VK_U);

        itsShowDistinctMBYZRadioBtn = new JRadioButton(itsTopFrame.getShowUniqueOrAllSearchResultsAction());
        // Distinct m/z is the default view. The three radio buttons share one action and one
        // group, so exactly one of them is selected at a time.
        itsShowDistinctMBYZRadioBtn.setSelected(true);
        itsShowDistinctMBYZRadioBtn.setText(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"));
        itsShowDistinctMBYZRadioBtn.setMnemonic(KeyEvent.VK_M);

        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(itsShowDistinctChemicalFormulaRadioBtn);
        aButtonGroup.add(itsShowDistinctMBYZRadioBtn);
        aButtonGroup.add(itsShowAllRadioBtn);

        itsOddSMAndEvenPCMByZCheckBox = new JCheckBox(itsTopFrame.getSelectOddSMAndEvenPCMByZAction());
        itsOddSMAndEvenPCMByZCheckBox.setMnemonic(KeyEvent.VK_P);

        itsPeakCorrectionCheckBox = new JCheckBox(MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST"));
        itsPeakCorrectionCheckBox.setMnemonic(KeyEvent.VK_C);

        ImageIcon aIcon = new ImageIcon(getClass().getClassLoader().getResource("images/Isotopic_Correction.gif"));
        itsPeakCorrectionIconLabel = new JLabel(aIcon);

        updateSelectionButton = new JButton(itsTopFrame.getUpdateSelectedSNosOfProcessedDataNodeSearchResultAction());
        updateSelectionButton.setText(MenuBundle.getValue("UPDATE_SELECTION_BTN"));
        updateSelectionButton.setMnemonic(KeyEvent.VK_T);

        // Building the panel is not a selection change, so the flag starts false. Every change to
        // a selection list sets it to true.
        isToUpdateSNoSelection = false;
    }

    /**
     * Sets the table properties and adds the header, key and mouse listeners
     */
    private void setTable() {
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setTableProperties();
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent theMouseEvent) {
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
            }
        });

        itsTable.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Key code 32 is the space bar. The value read here is the cell before the toggle,
                // so it is negated to get the new state. itsClickCount is reset so the add branch
                // runs once for this keystroke.
                if (e.getKeyCode() == 32 && itsTable.getSelectedRow() > -1 && itsTable.getSelectedColumn() == itsCheckBoxCol) {
                    itsClickCount = 0;
                    addSelectedValuesToList(!(Boolean) itsTable.getValueAt(itsTable.getSelectedRow(), itsCheckBoxCol));
                }
            }
        });

        itsTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent theMouseEvent) {
                if (itsTable.getSelectedRow() > -1 && itsTable.getSelectedColumn() == itsCheckBoxCol) {
                    addSelectedValuesToList((Boolean) itsTable.getValueAt(itsTable.getSelectedRow(), itsCheckBoxCol));
                }
            }

            @Override
            public void mouseReleased(MouseEvent theMouseEvent) {
                if (itsTable.getSelectedRow() > -1 && itsTable.getSelectedColumn() == itsCheckBoxCol) {
                    itsClickCount = 0;
                    addSelectedValuesToList((Boolean) itsTable.getValueAt(itsTable.getSelectedRow(), itsCheckBoxCol));
                }
            }
        });
    }

    /**
     * Function to add the selected Values to list
     *
     * @param theIsCheckBoxValue value of the check box
     *
     */
    private void addSelectedValuesToList(boolean theIsCheckBoxValue) {
        int aSelectedRow = itsTable.getSelectedRow();
        double aMZValue = Double.parseDouble(itsTable.getModel().getValueAt(aSelectedRow, itsExperimentalMZCol).toString());
        String aComposition = (String) itsTable.getModel().getValueAt(aSelectedRow, itsCompositionHiddenCol);
        int aSNo = new Integer(itsTable.getModel().getValueAt(aSelectedRow, itsSNoHiddenCol).toString());
        int aInternalStandardSelection = new Integer(itsTable.getModel().getValueAt(aSelectedRow, itsCellColorValueHiddenCol).toString());
        int aLipidN0 = new Integer(itsTable.getModel().getValueAt(aSelectedRow, itsLipidNoHiddenCol).toString());
        String aMainClass = (String) itsTable.getModel().getValueAt(aSelectedRow, itsLipidClassCol);
        // not match list select
        if (aLipidN0 < 0) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("UNMATCH_SELECTION_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            itsTable.setValueAt(new Boolean(false), aSelectedRow, itsCheckBoxCol);
            return;
        }
        if (theIsCheckBoxValue) {

            // mouseReleased and mouseClicked can both fire for one click. mouseReleased resets the
            // count to 0, so only the first call adds the row and the second sees 1 and does
            // nothing. Without this guard the row would be added twice.
            if (itsClickCount == 0) {
                itsClickCount = 1;

                // A row is refused when its experimental m/z or its composition is already in the
                // selection. The checkbox is set back to false, so the table and the lists stay in
                // step.
                if (itsLipidSelectionList.contains(aMZValue)) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MZ_ALREADY_SELECTED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsTable.setValueAt(new Boolean(false), aSelectedRow, itsCheckBoxCol);
                    return;
                }

                if (itsCompositionSelectionList.contains(aComposition)) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECTED_COMPOSITION_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsTable.setValueAt(new Boolean(false), aSelectedRow, itsCheckBoxCol);
                    return;
                }
                itsLipidSelectionList.add(Double.valueOf(aMZValue));
                itsCompositionSelectionList.add(aComposition);
                itsSelectedSNOList.add(Integer.valueOf(aSNo));
                // A cell colour value of 3 marks an internal standard. Only those rows also add
                // their m/z to the internal standard list, and the renderers draw them in cyan.
                if (aInternalStandardSelection == 3) {
                    itsSelectedInternalStandardMZList.add(Double.valueOf(aMZValue));
                }
                itsSelectedMainClassList.add(aMainClass);
                isToUpdateSNoSelection = true;
            }
        } else { // When the checkbox is deselected
            // Inside the else branch theIsCheckBoxValue is always false, so this condition always
            // holds and the m/z, composition, serial number and internal standard entries are
            // removed on every uncheck.
            if (itsClickCount != 0 || !theIsCheckBoxValue) {
                // The value is boxed to Double so that remove deletes by value rather than by
                // index.
                itsLipidSelectionList.remove(Double.valueOf(aMZValue));
                itsCompositionSelectionList.remove(aComposition);
                // The serial number is removed by index, because remove on an int argument of a
                // raw List would treat the value as an index.
                if (itsSelectedSNOList.contains(aSNo)) {
                    int aIndex = itsSelectedSNOList.indexOf(aSNo);
                    itsSelectedSNOList.remove(aIndex);
                }
                if (aInternalStandardSelection == 3) {
                    itsSelectedInternalStandardMZList.remove(Double.valueOf(aMZValue));
                }
            }
            // The main class is removed only when itsClickCount is 0, so a repeated uncheck of the
            // same row before the next reset does not remove a second entry of the same class.
            if (itsClickCount == 0) {
                itsClickCount = 1;
                itsSelectedMainClassList.remove(aMainClass);
            }
            isToUpdateSNoSelection = true;
        }
    }

    /**
     * Create the button panel
     *
     * @return JPanel
     */
    private JPanel createButtonPanel() {
        // First Panel with update, clearAll, show lipid structure, mark/unmark internal standard and generate peak list button
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(updateSelectionButton);
        aButtonPanel.add(itsSelUnselBtn);
        aButtonPanel.add(itsShowLipidStructureButton);
        aButtonPanel.add(itsMarkUnmarkEditInternalStandardButton);
        aButtonPanel.add(itsCalculateIsoButton);
        // Second panel with the three radio buttons
        JPanel aRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aRadioButtonPanel.add(itsShowDistinctChemicalFormulaRadioBtn);
        aRadioButtonPanel.add(itsShowDistinctMBYZRadioBtn);
        aRadioButtonPanel.add(itsShowAllRadioBtn);
        // Third panel with check box and image
        JPanel aCheckBoxImagePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aCheckBoxImagePanel.add(itsPeakCorrectionIconLabel);
        aCheckBoxImagePanel.add(itsPeakCorrectionCheckBox);
        // Forth panel which ocnsists of second and third panel as inner panel
        JPanel aRadioButtonCheckBoxPanel = new JPanel(new BorderLayout());
        aRadioButtonCheckBoxPanel.add(aRadioButtonPanel, BorderLayout.WEST);
        aRadioButtonCheckBoxPanel.add(aCheckBoxImagePanel, BorderLayout.EAST);
        // Outer panel which contains fourth and first panel as inner panel
        JPanel aOuterPanel = new JPanel();
        aOuterPanel.setLayout(new BoxLayout(aOuterPanel, BoxLayout.PAGE_AXIS));
        aOuterPanel.add(aRadioButtonCheckBoxPanel);
        aOuterPanel.add(aButtonPanel);
        return aOuterPanel;
    }

    /**
     * Name : getIsotopicResultsScrollPane This method is the get method of
     * JScrollPane
     *
     * <br> Method Type: public Argument(s) :None Return Type : JScrollPane
     */
    public JScrollPane getIsotopicResultsScrollPane() {
        return itsScrollPane;
    }

    /**
     * Name : setHeaderImages Sets propertires for header columns.
     *
     * <br> Method Type: private Argument(s) :None Return Type : None
     */
    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    /**
     * Name : setModel This methos is to set the model for Isotopic JTable
     *
     * <br> Method Type: public Argument(s) :LipidQuantitationSearchResultsModel Return Type : None
     */
    public void setModel(LipidQuantitationSearchResultsModel theModel) {

        // The model's current data vector is stored as its search result row data before the model
        // is installed. Select All and Clear All later read that vector.
        theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
        // Set the table model for the isotopic result column
        itsTableModel = null;
        itsTableModel = theModel;
        // The table gets the new model first, so the column properties are applied to its columns
        // and its editing columns. setEnableSelectAllAndPeakCorrectionBtn then reads the new row count.
        itsTable.setModel(theModel);
        // The model the table already has keeps its one header listener.
        if (itsTableModel.getHeaderRenderer() == null) {
            itsTableModel.addHeaderListener(itsTable.getTableHeader());
        }
        setTableProperties();
        setEnableSelectAllAndPeakCorrectionBtn();
    }

    /**
     * Name : setTableProperties This method is to set the properties of the
     * JTable
     *
     * <br> Method Type: private Argument(s) :None Return Type : None
     */
    private void setTableProperties() {
        itsTable.getColumnModel().getColumn(itsCheckBoxCol).setCellRenderer(new CheckBoxColumnRenderer());
        itsTable.getColumnModel().getColumn(itsExperimentalMZCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(itsExperimentalMZCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(itsTheoreticalMZCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(itsTheoreticalMZCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(itsDeltaMassCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(itsDeltaMassCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(itsCheckBoxCol).setPreferredWidth(15);
        itsTable.getColumnModel().getColumn(itsCheckBoxCol).setMinWidth(15);

        itsTable.getColumnModel().getColumn(carbonDoubleBondCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(carbonDoubleBondCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(itsLipidIDHiddenCol).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(itsLipidIDHiddenCol).setMinWidth(40);

        itsTable.getColumnModel().getColumn(nameCol).setPreferredWidth(70);
        itsTable.getColumnModel().getColumn(nameCol).setMinWidth(70);

        itsTable.getColumnModel().getColumn(shortNameCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(shortNameCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(observedIntensityCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(observedIntensityCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(correctedIntensityCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(correctedIntensityCol).setMinWidth(50);

        itsTable.getColumnModel().getColumn(totalAbundanceCol).setPreferredWidth(50);
        itsTable.getColumnModel().getColumn(totalAbundanceCol).setMinWidth(50);

        itsTable.setRowHeight(18);
        // Column reordering is turned off because every column index in this class is a fixed
        // model position.
        itsTable.getTableHeader().setReorderingAllowed(false);
        // Single selection is relied on, because the listeners and removeMZComposition read only
        // getSelectedRow.
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only the checkbox column is editable, so only that column can change selection state.
        int[] aEditingCols = {itsCheckBoxCol};
        ((PDefaultTableModel) itsTable.getModel()).setEditingColumns(aEditingCols);
        TableCellRenderer renderer = new CustomTableCellRenderer();
        itsTable.setDefaultRenderer(Object.class, renderer);
        setHeaderImages();
    }

    /**
     * Name : getTable This methos is the get method of the JTable object
     *
     * <br> Method Type: public Argument(s) :None Return Type : JTable
     */
    public JTable getTable() {
        return itsTable;
    }

    /**
     * Name : getTableModel This methos is the get method of the
     * PDefaultTableModel object
     *
     * <br> Method Type: public Argument(s) :None Return Type :
     * PDefaultTableModel
     */
    public PDefaultTableModel getTableModel() {
        return itsTableModel;
    }

    /**
     * Name : setLipidSelectionList This methos is the set method of the
     * LipidSelectionList
     *
     * <br> Method Type: public Argument(s) :List Return Type : None
     */
    public void setLipidSelectionList(List theLipidSelectionList) {
        itsLipidSelectionList = theLipidSelectionList;
    }

    /**
     * Name : getLipidSelectionList This methos is the get method of the
     * LipidSelectionList
     *
     * <br> Method Type: public Argument(s) :None Return Type : List
     */
    public List getLipidSelectionList() {
        return itsLipidSelectionList;
    }

    /**
     * Name : getSelectedInternalStandardMZList This methos is the get method of
     * the SelectedInternalStandardMZList
     *
     * <br> Method Type: public Argument(s) :None Return Type : List
     */
    public List getSelectedInternalStandardMZList() {
        return itsSelectedInternalStandardMZList;
    }

    /**
     * Name : setSelectedInternalStandardMZList This methos is the set method of
     * the SelectedInternalStandardMZList
     *
     * <br> Method Type: public Argument(s) :List Return Type : None
     */
    public void setSelectedInternalStandardMZList(List theSelectedInternalStandardMZList) {
        itsSelectedInternalStandardMZList = theSelectedInternalStandardMZList;
    }

    /**
     * Name : setSelectedSNoList This methos is the set method of the
     * SelectedSNoList
     *
     * <br> Method Type: public Argument(s) :List Return Type : None
     */
    public void setSelectedSNOList(List theSelectedSNOList) {
        itsSelectedSNOList = theSelectedSNOList;
    }

    /**
     * Name : setCompositionList This methos is the set method of the
     * CompositionList
     *
     * <br> Method Type: public Argument(s) :List Return Type : None
     */
    public void setCompositionSelectionList(List theCompositionSelectionList) {
        itsCompositionSelectionList = theCompositionSelectionList;
    }

    /**
     * Name : getSelectedSNoList This methos is the get method of the
     * SelectedSNoList
     *
     * <br> Method Type: public Argument(s) :None Return Type : List
     */
    public List getSelectedSNOList() {
        return itsSelectedSNOList;
    }

    /**
     * Name : removeMZComposition This methos is to remove the m/z and
     * composition from the list.
     *
     * <br> Method Type: public Argument(s) :String Return Type : void
     */
    public void removeMZComposition(String theOriginalFormula) {
        // This method works on the row currently selected in the table, so a row must be selected.
        // With no selection getSelectedRow gives -1 and the lookup fails. The composition removed
        // is the given formula, not the hidden composition cell.
        double aMZ = Double.parseDouble(itsTable.getValueAt(itsTable.getSelectedRow(), itsExperimentalMZCol).toString());
        int aSNo = new Integer(itsTable.getModel().getValueAt(itsTable.getSelectedRow(), itsSNoHiddenCol).toString());
        int aInternalStandardSelection = new Integer(itsTable.getModel().getValueAt(itsTable.getSelectedRow(), itsCellColorValueHiddenCol).toString());
        String aMainClass = (String) itsTable.getModel().getValueAt(itsTable.getSelectedRow(), itsLipidClassCol);

        itsLipidSelectionList.remove(Double.valueOf(aMZ));
        itsCompositionSelectionList.remove(theOriginalFormula);
        // The main class is removed only when the serial number was in the list, which keeps the
        // main class list the same size as the serial number list.
        if (itsSelectedSNOList.contains(aSNo)) {
            int aIndex = itsSelectedSNOList.indexOf(aSNo);
            itsSelectedSNOList.remove(aIndex);
            itsSelectedMainClassList.remove(aMainClass);
        }
        if (aInternalStandardSelection == 3) {
            itsSelectedInternalStandardMZList.remove(new Double(aMZ));
        }
    }

    /**
     * Name : setShowDistinctMZRadioBtnSelected This methos set the display of
     * Composition and Mass/Z radio button
     *
     * <br> Method Type: Public Argument(s) :boolean Return Type : None
     */
    public void setShowDistinctMZRadioBtnSelected(boolean theSelected) {
        itsShowDistinctMBYZRadioBtn.setSelected(theSelected);
    }

    /**
     * Name : getOddSMAndEvenPCMByZCheckBox This methos returns the odd SM
     * and even PC m/z checkbox
     *
     * <br> Method Type: Public Argument(s) :None Return Type : JCheckBox
     */
    public JCheckBox getOddSMAndEvenPCMByZCheckBox() {
        return itsOddSMAndEvenPCMByZCheckBox;
    }

    /**
     * Name : setSelUnselBtnEnable This methos enable or disable select deselct
     * button
     *
     * <br> Method Type: Public Argument(s) :boolean Return Type : None
     */
    public void setSelUnselBtnEnable(boolean theState) {
        itsSelUnselBtn.setEnabled(theState);
    }

    /**
     * Name : setSelectAllPossible This method sets whether select all is
     * possible
     *
     * <br> Method Type: public Argument(s) :boolean Return Type : None
     */
    public void setSelectAllPossible(boolean theIsSelectAllPossible) {
        itsIsSelectAllPossible = theIsSelectAllPossible;
    }

    /**
     * Name : isPeakCorrectionRequired This method checks if the user wants to
     * do peak correction
     *
     * <br> Method Type: public Argument(s) :None Return Type : boolean
     */
    public boolean isPeakCorrectionRequired() {
        return itsPeakCorrectionCheckBox.isSelected();
    }

    /**
     * Name : setEnableSelectAllAndPeakCorrectionBtn This method enables the peak
     * correction check box, select all button and update selection button
     * when the table has rows
     *
     * <br> Method Type: private Argument(s) : None Return Type : void
     */
    private void setEnableSelectAllAndPeakCorrectionBtn() {
        // With an empty table, the peak correction checkbox, its icon, Select/Clear All and Update
        // Selection are all disabled.
        if (itsTable.getRowCount() == 0) {
            itsPeakCorrectionCheckBox.setEnabled(false);
            itsPeakCorrectionIconLabel.setEnabled(false);
            itsSelUnselBtn.setEnabled(false);
            updateSelectionButton.setEnabled(false);
        } else {
            itsPeakCorrectionCheckBox.setEnabled(true);
            itsPeakCorrectionIconLabel.setEnabled(true);
            itsSelUnselBtn.setEnabled(true);
            updateSelectionButton.setEnabled(true);
        }
    }

    /**
     * Name : setPeakCorrectionRequired This method set the peak correction
     * required , the value of the check box
     *
     * <br> Method Type: public Argument(s) : boolean Return Type : void
     */
    public void setPeakCorrectionRequired(boolean isSelected) {
        itsPeakCorrectionCheckBox.setSelected(isSelected);
    }

    /**
     * Name : setLipidStructureMarkUnmarkISBtnEnable This method enables the
     * lipid structure and mark/unmark button
     *
     * <br> Method Type: public Argument(s) : boolean Return Type : void
     */
    public void setLipidStructureMarkUnmarkISBtnEnable(boolean theIsEnable) {
        itsShowLipidStructureButton.setEnabled(theIsEnable);
        itsMarkUnmarkEditInternalStandardButton.setEnabled(theIsEnable);
    }

    /**
     * Name : setSelectedMainClassList This method is to set the selected Main
     * Class
     *
     * <br> Method Type: public Argument(s) :List Return Type : None
     */
    public void setSelectedMainClassList(List theSelectedMainClassList) {
        itsSelectedMainClassList = theSelectedMainClassList;
    }

    /**
     * Name : getSelectedMainClassList This method is to get the selected Main
     * Class
     *
     * <br> Method Type: public Argument(s) :None Return Type : List
     */
    public List getSelectedMainClassList() {
        return itsSelectedMainClassList;
    }

    /**
     * To render table cell
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Render cell values
         */
        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column) {

            Component cell = null;
            if (row < table.getRowCount()) {
                cell = super.getTableCellRendererComponent(
                        table, value, isSelected,
                        hasFocus, row, column);

                // The renderer reads the hidden colour column from the view row index. Sorting
                // through the header listener could make view and model rows differ. This guard
                // only stops rows that fall past the model's end.
                if (row < itsTable.getModel().getRowCount()) {

                    // The colour cell must hold an Integer. Any other type fails the cast.
                    int aCellColorValue = ((Integer) itsTable.getModel().getValueAt(row, itsCellColorValueHiddenCol));
                    if (aCellColorValue == 3) {// 3 for marked internal standard
                        cell.setBackground(Color.CYAN);
                    } else {
                        if (row % 2 == 0) {
                            cell.setBackground(new Color(0xFF, 0xFF, 0xEA));
                        } else {
                            cell.setBackground(new Color(0xED, 0xF8, 0xFF));
                        }
                    }
                    cell.setForeground(Color.black);
                    // The selection colours are applied last, so they override both the internal
                    // standard colour and the stripe colour.
                    if (isSelected == true) {
                        cell.setForeground(Color.white);
                        cell.setBackground(new Color(178, 180, 191));
                    }
                }
            }
            return cell;
        }
    }

    /**
     * Renderer for the check box (Select) column
     */
    private class CheckBoxColumnRenderer extends JCheckBox
            implements TableCellRenderer {

        /**
         * The Class Constructor
         */
        public CheckBoxColumnRenderer() {
            setHorizontalAlignment(JLabel.CENTER);
        }

        /**
         * Renders the cell
         *
         * @param table
         *
         * @param value
         *
         * @param isSelected
         *
         * @param hasFocus
         *
         * @param row
         *
         * @param column
         *
         * @return Component
         *
         */
        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column) {
            int aCellColorValue = ((Integer) itsTable.getModel().getValueAt(row, itsCellColorValueHiddenCol));
            if (aCellColorValue == 3) {// 3 for marked internal standard
                setBackground(Color.CYAN);
            } else {
                if (row % 2 == 0) {
                    setBackground(new Color(0xFF, 0xFF, 0xEA));
                } else {
                    setBackground(new Color(0xED, 0xF8, 0xFF));
                }
            }
            setForeground(Color.black);

            if (isSelected == true) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            }
            // The cell value is read through toString, so a null value would throw here.
            setSelected(Boolean.valueOf(value.toString()));
            return this;
        }
    }

    /**
     * Name : getSelectedRadioButtonName This method returns the action command
     * of the selected radio button.
     *
     * <br> Method Type: public Argument(s) :None Return Type : String
     */
    public String getSelectedRadioButtonName() {
        if (itsShowAllRadioBtn.isSelected()) {
            return itsShowAllRadioBtn.getActionCommand();
        } else if (itsShowDistinctMBYZRadioBtn.isSelected()) {
            return itsShowDistinctMBYZRadioBtn.getActionCommand();
        }
        // Chemical formula is the fallback when neither of the other two buttons is selected.
        return itsShowDistinctChemicalFormulaRadioBtn.getActionCommand();
    }

    /**
     * Name : setGeneratePeaklistBtnEnable This method enables the generate
     * Peaklist bbutton
     *
     * <br> Method Type: public Argument(s) : boolean Return Type : void
     */
    public void setGeneratePeaklistBtnEnable(boolean isEnable) {
        itsCalculateIsoButton.setEnabled(isEnable);
    }

    public void setIsToUpdateSNoSelection(boolean isToUpdateSNoSelection) {
        this.isToUpdateSNoSelection = isToUpdateSNoSelection;
    }

    public boolean isToUpdateSNoSelection() {
        return isToUpdateSNoSelection;
    }

    public void setRadioBtnEnableOrDisable(boolean isEnable) {
        itsShowDistinctMBYZRadioBtn.setEnabled(isEnable);
        itsShowAllRadioBtn.setEnabled(isEnable);
        itsShowDistinctChemicalFormulaRadioBtn.setEnabled(isEnable);
    }
}
