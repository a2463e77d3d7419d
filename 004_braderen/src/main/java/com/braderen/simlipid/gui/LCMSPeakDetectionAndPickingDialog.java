/*
 * Swing dialog that collects LC-MS peak detection and picking input. The user ticks profiles in a
 * check-box list, adds them as table rows with polarity and adduct controls, and sets an m/z
 * tolerance and a minimum time span, optionally from a saved template. The constructor reads ion
 * tables from the lipid parameter XML file, builds the widgets and then lays them out. On OK,
 * actions validates the input and setValues writes defaults, template or settings-dialog values,
 * the chosen profiles and per-profile adduct lists into one LcmsDataAnalysisParameters object,
 * which getLCMSDataAnalysisParameter returns. The flags isTemplateSelected and isSettingdlg, and
 * the two maps keyed by profile name for adduct lists and row check-box states, are shared by the
 * listeners, editors and renderers.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table model keeps five columns: profile name, polarity, adduct flag, a fixed sample label
 * and the profile number. Only the first three are shown, and setValues reads model columns 3 and
 * 4 back.
 */
public class LCMSPeakDetectionAndPickingDialog extends PAbstractDlg {

	/** Used for get Template Name List*/
	private List itsTemplateNameList;
	
	/** Variable For getting LcmsDataAnalysisParameters */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/** Variable For getting LcmsPeakDetectionAndPickingParameters*/
	private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
	
	/** Label for Selected Profiles for Quantitation */
	private JLabel itsSelectProfileLabel;

	/** Label for m/z Tolerance */
	private JLabel itsMzToleranceLabel;
	
	/**Label MinTimeSpan*/
	private JLabel itsMinTimeSpanLabel;
	
	/**  ComboBox Used for Template Name*/
	private PComboBox itsTemplateNameComboBx;
	
	/** Used for Polarity*/
	private PComboBox itsPolarityComboBox;
	
	/** Get the PPM m/z Tolerance Field Value */
	private DoubleField itsMzPPMToleranceFieldValue;

	/** Get the Absolute m/z Tolerance Field Value */
	private DoubleField itsMzAbsoluteToleranceFieldValue;

	/** Get the Minimum Time Span Field Value */
	private DoubleField itsMinTimeSpanFieldValue;

	/**  Radio Button for Absolute m/z Tolerance  */
	private JRadioButton itsAbsoulteMzToleranceButton;

	/**  Radio Button for PPM m/z Tolerance  */
	private JRadioButton itsPPMMzToleranceButton;
	
	/**  CheckBox Used for Template */
	private JCheckBox itsTemplateNameChkBx;
	
	/** final Textbox WIDTH */
	private final int TXT_BOX_WIDTH = 70;

	/** final Textbox HEIGHT */
	private final int TXT_BOX_HEIGHT = 20;

	/** final ComboBox WIDTH for Template */
	private final int TEMPLATE_CMB_BOX_WIDTH = 120;

	/** final NO_OF_DIGITS_ALLOWED */
	private final int NO_OF_DIGITS_ALLOWED = 12;

	/** Used for  radio buttons */
	private ButtonGroup itsButtonGroup;

	/** Scroll Pane for Profile CheckBox List */
	private JScrollPane itsProfileCheckBoxScrollPane;

	/** Scroll Pane for Table  */
	private JScrollPane itsTableScrollPane;

	/** Checkbox for Profile Names according to Select All button */
	private JCheckBoxList itsProfileCheckBoxList;

	/** Add button */
	private JButton itsAddButton;

	/** Remove button */
	private JButton itsRemoveButton;

	/** Settings Button */
	private JButton itsSettingsButton;

	/** Vector to hold the information of Selected Profiles Info*/
	private Vector itsSelectedProfileVector;

	/** Vector to hold the information of Selected Profiles */
	private Vector itsSelectedPeakListVector;

	/** Custom Table Model for Table Column and header */
	private PDefaultTableModel itsDefaultTableModel;

	/** Table for Selected Profiles */
	private JTable itsSelectedProfileTable;

	/** ItemListener for CheckBox List */
	private ProfileNameCheckBoxListener itsProfileNameCheckBoxListener;

	/** Vector for Profile Names CheckBox */
	private Vector itsProfileNamesCheckBoxVector;

	/** Maximum Profiles Or Peak list Selection allowed */
	private int itsMaxProfileOrPeaklistSelectionAllowed;

	/** To hold <ProfileName> and <Profile No> OR <PeakListName> and <PeakList No> */
	private Map itsProfileNameNumberMap = new LinkedHashMap();
	
	/** To hold selected <AdductList>*/
	private Map<String, Map<LcmsAdductType, List>> itsAdductListMap = new HashMap<String, Map<LcmsAdductType, List>>();

	/** Panel For Select Profile */
	private JPanel itsSelectProfilePanel;

	/** Double Fields Minimum value zero */
	private final double DOUBLE_FIELD_MIN_VALUE = 0.0D;

	/** Help File Name */
	private String itsHelpFileName = "";

	/** Class SortButtonRenderer variable */
	private SortButtonRenderer itsHeaderRenderer;

	/** For Selected Row */
	private int itsSelectedRow = 0;

	/** Peak detection settings dialog */
	private LCMSPeakDetectionSettingsDialog itsSettingsDlg;

	/** Used to determine set the Parameter value from Template if one Template is selected */
	private boolean isTemplateSelected = false;

	/** Used for getting The ComboBox value*/
	private ArrayList itsArrayComboList;

	/** To check is Setting Button Done or not*/
	private boolean isSettingdlg = false;

	/** For Row Check Box States*/
	private Map<String,Boolean> itsCheckboxStateMap;

	/**
	 * Holds the last state written by any row's adduct check box in TablePanelEditor. It is shared
	 * by all rows and only carries the value from the listener to the maps and the model within
	 * one event.
	 */
	private boolean aCellChkBxvalue = true; 

	/**
	 * Never reassigned here; it is only passed to the LcmsDataAnalysisParameters constructor.
	 */
	private boolean IsAlignPeaklist = false;

	/**FINAL SEPARATOR*/
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/** FINAL USER DIR*/
	private final String USER_DIR = System.getProperty("user.dir");

	/** FOR LIPID PARAM FILE NAME*/
	private String aLipidParamFileName = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")
			+FILE_SEPARATOR+FileBundle.getValue("LIPID_PARAMS_FILE");

	/**VARIABLE FOR LIPID PARAM XML PARSER*/
	private LipidParamXMLParser itsLipidParamXMLParser;

	/** Variable for Ion Mass Maps */
	private Map itsIONMassMap;
	
	/** List of All Postive lonization types */
	private List itsPostiveIonList = new ArrayList();

	/** List of All Negative lonization types */
	private List itsNegativeIonList = new ArrayList();

	/**
	 * Passed to the settings dialog. It is cleared only after the user accepts that dialog, so a
	 * cancelled first launch still counts as the first.
	 */
	private boolean isSettingDialogLaunchForFirstTime = true;

	/**
	 * Instantiates a new lCMS peak detection and picking dialog.
	 * 
	 * @param theFrame the frame
	 * @param theProfileNameNumberMap the profile name number map
	 * @param thePeakListDetailsList the peak list details list
	 * @param theTemplateNamesList the template names list
	 * @param theHelpFileName the help file name
	 * @param theMaxProfileOrPeaklistSelectionAllowed the max profile or peaklist selection allowed
	 */
	public LCMSPeakDetectionAndPickingDialog(TopFrame theFrame, Map theProfileNameNumberMap, List thePeakListDetailsList,
			List theTemplateNamesList, String theHelpFileName, 
			int theMaxProfileOrPeaklistSelectionAllowed) {

		// The title given to super is replaced by the setTitle call below.
		super(theFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		// The parent frame is used for message dialogs, for the profile manager that supplies
		// default ion modes, and for the adduct manager.
		itsParentFrame = theFrame;
		itsCheckboxStateMap = new HashMap<String,Boolean>();
		itsMaxProfileOrPeaklistSelectionAllowed = theMaxProfileOrPeaklistSelectionAllowed;
		itsProfileNameNumberMap = theProfileNameNumberMap;
		setTitle(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		// itsPeakDetectionAndPickingParameters starts from what the new analysis object returns. A
		// template load, the settings dialog or the Select adduct button may later replace either
		// reference.
		itsLCMSDataAnalysisParameter= new LcmsDataAnalysisParameters(IsAlignPeaklist);
		itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
		itsTemplateNameList = theTemplateNamesList;
		itsHelpFileName= theHelpFileName;
		itsLipidParamXMLParser = new LipidParamXMLParser();
		// The ion mass map and the positive and negative ion lists are read once here. setValues
		// and the polarity cell editor build default adduct lists from them, so parsing must
		// finish before any row is edited.
		itsLipidParamXMLParser.executeParser(aLipidParamFileName);
		itsIONMassMap = itsLipidParamXMLParser.getIonMassMap_LCMS();
		itsPostiveIonList = itsLipidParamXMLParser.getPositiveIonLCMSList(); 
		itsNegativeIonList = itsLipidParamXMLParser.getNegativeIonLCMSList();
		// Components must exist before setLayout places them, and pack sizes the window from their
		// preferred sizes.
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * Method to create Various Components
	 */
	public void initializeComponents() {
		super.initializeComponents();
		try {
			// The format shows at least one integer digit and one to twelve fraction digits, so
			// 0.05 stays 0.05 and 5 shows as 5.0. All three numeric fields share it.
			DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
			itsSelectProfileLabel = new JLabel(MenuBundle.getValue("SELECT_PROFILE_QUANTITATION"));
			itsAddButton = new JButton(MenuBundle.getValue("ADD"));
			itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
			itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
			itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE"));
			itsRemoveButton.setPreferredSize(new Dimension(55,20));
			itsAddButton.setPreferredSize(new Dimension(55,20));
			itsAddButton.addActionListener(itsBtnListener);
			itsRemoveButton.addActionListener(itsBtnListener);
			// Add and Remove start disabled. The check-box list listener enables Add, and the
			// table selection listener enables Remove.
			itsAddButton.setEnabled(false);
			itsRemoveButton.setEnabled(false);
			itsSelectProfileLabel.setLabelFor(itsProfileCheckBoxList);
			itsSelectedProfileVector = new Vector();
			Vector aHeaderVector = new Vector();
			aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
			aHeaderVector.add(MenuBundle.getValue("POLARITY"));
			aHeaderVector.add(MenuBundle.getValue("ADDUCT_LBL"));
			aHeaderVector.add("");
			aHeaderVector.add("");
			itsDefaultTableModel = new PDefaultTableModel();
			// The table reads this empty vector at first. Rows added later carry five values:
			// name, polarity, adduct flag, the sample label and the profile number.
			itsDefaultTableModel.setDataVector(itsSelectedProfileVector, aHeaderVector);
			itsSelectedProfileTable = new JTable(itsDefaultTableModel){

				// Only the profile name is read-only; the polarity and adduct panel columns open
				// their editors.
				public boolean isCellEditable(int row, int column) {  
					if(column == 0){
						return false;
					}  
					return true;  
				}

			};
			itsDefaultTableModel.getRowComparator().setSelectedTableIndex(22);
			itsSelectedProfileTable.setFocusable(false);
			itsArrayComboList = new ArrayList();
			itsArrayComboList.add(MenuBundle.getValue("POSITIVE"));
			itsArrayComboList.add(MenuBundle.getValue("NEGATIVE"));
			// One polarity combo is the editor for every row. The renderer below is a separate
			// instance built from the same item list.
			itsPolarityComboBox = new PComboBox(itsArrayComboList);
			itsPolarityComboBox.setPreferredSize(new Dimension(30,20));
			TableCellRenderer aTableCellRenderer = new CustomTableCellRenderer();
			itsSelectedProfileTable.getColumnModel().getColumn(0).setCellRenderer(aTableCellRenderer);
			// The custom renderer is also the default for Object cells. The polarity and adduct
			// columns override it with their own renderers.
			itsSelectedProfileTable.setDefaultRenderer(Object.class, aTableCellRenderer);

			TableComboBoxRenderer arenderer = new TableComboBoxRenderer(itsArrayComboList);
			itsSelectedProfileTable.getColumnModel().getColumn(1).setCellEditor(new ComboBoxCellEditor(itsPolarityComboBox));
			itsSelectedProfileTable.getColumnModel().getColumn(1).setCellRenderer(arenderer);
			// Remove stays enabled only while some row is selected, which removeProfiles also
			// requires.
			itsSelectedProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (itsSelectedProfileTable.getSelectedRow() != -1) {
						itsRemoveButton.setEnabled(true);
					} else {
						itsRemoveButton.setEnabled(false);
					}
				}
			});
			itsSelectedProfileTable.getTableHeader().setReorderingAllowed(false);
			// The header tooltip repeats the name of the column under the mouse, so a header cut
			// off by a narrow column can still be read.
			itsSelectedProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent theMouseevent) {
					itsSelectedProfileTable.getTableHeader().setToolTipText(itsSelectedProfileTable.getColumnName(itsSelectedProfileTable.
							getTableHeader().columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));
				}
			});
			// Column 2 is shown and edited as a panel rather than as its Boolean. The Boolean in
			// the model is what setValues reads.
			itsSelectedProfileTable.getColumnModel().getColumn(2).setCellRenderer(new TablePanelRenderer());
			itsSelectedProfileTable.getColumnModel().getColumn(2).setCellEditor(new TablePanelEditor());
			// Column 4 is removed before column 3 so that index 3 still points at the sample
			// column. Removing them from the column model hides them, but their data stays in the
			// model.
			itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(4));
			itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(3));
			itsTableScrollPane = new JScrollPane(itsSelectedProfileTable);


			// Header clicks sort through the model's header listener. setHeaderImages then puts
			// the model's sort renderer on each visible column.
			itsDefaultTableModel.addHeaderListener(itsSelectedProfileTable.getTableHeader());
			itsHeaderRenderer = itsDefaultTableModel.getHeaderRenderer();
			setHeaderImages();
			itsSelectedProfileTable.setRowHeight(25);
			itsTableScrollPane.setPreferredSize(new Dimension(150, 60));

			setTableColumnWidth();
			itsSelectedPeakListVector = new Vector();
			itsTemplateNameChkBx= new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
			itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);
			// Index 0 of the template list, and so of the combo, becomes a placeholder; this
			// inserts into the list object passed to the constructor. Templates can be picked only
			// when there is at least one real name and the application reports itself activated.
			itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));

			if (itsTemplateNameList.size() > 1 &&  itsParentFrame.getApp().isActivated()) {
				itsTemplateNameChkBx.setEnabled(true);
			} else {
				itsTemplateNameChkBx.setEnabled(false);
			}
			Object[] aTemplateName = itsTemplateNameList.toArray();
			itsTemplateNameComboBx = new PComboBox(aTemplateName);
			itsTemplateNameComboBx.setPreferredSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMaximumSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMinimumSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setEnabled(false);

			// Unticking first resets the combo to the placeholder while the combo is still
			// enabled. The combo listener below therefore also runs and restores the 0.05
			// defaults. This handler then disables the combo and repeats the reset itself.
			itsTemplateNameChkBx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsTemplateNameChkBx.isSelected()) {
						itsTemplateNameComboBx.setEnabled(true);
					} else {
						itsTemplateNameComboBx.setSelectedIndex(0);
						itsTemplateNameComboBx.setEnabled(false);
						isTemplateSelected = false;
						try {
							itsMzAbsoluteToleranceFieldValue.setValue(0.05D);
							itsMinTimeSpanFieldValue.setValue(0.05D);
						} catch (TKOutOfRangeException e) {
							e.printStackTrace();
						}
					}
				}
			});

			// The enabled check ignores selection changes while template use is off. A real
			// template is read from the user directory, under the TEMPLATES_FOLDER,
			// LCMS_SEARCH_FOLDER and PEAK_DETECTION_PICKING folders, as the name plus
			// DAT_EXTENTION. The placeholder clears the template flag and puts both fields back to
			// 0.05.
			itsTemplateNameComboBx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsTemplateNameComboBx.isEnabled()){
						if (itsTemplateNameComboBx.getSelectedIndex() > 0) {
							String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
									FileBundle.getValue("TEMPLATES_FOLDER");
							String aLCMSPeakFolderPath = "";
							aLCMSPeakFolderPath = aTemplateFolderPath + System.getProperty("file.separator") +
									FileBundle.getValue("LCMS_SEARCH_FOLDER") + System.getProperty("file.separator") +
									FileBundle.getValue("PEAK_DETECTION_PICKING");
							File aMSSearchFile = new File(aLCMSPeakFolderPath);
							String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + System.getProperty("file.separator") + itsTemplateNameComboBx.getSelectedItem()+
									MenuBundle.getValue("DAT_EXTENTION");
							// The read gives null on any failure; the user is told, and the current
							// parameters, flag and fields are then kept as they were.
							Object aReadObject = readObjectFromFile(aTemplateFilePath);
							if (aReadObject != null) {
								// The loaded object replaces the whole analysis parameters object,
								// including the peak parameters that setValues and the Settings
								// button read when the template flag is set.
								itsLCMSDataAnalysisParameter = (LcmsDataAnalysisParameters) aReadObject;
								isTemplateSelected = true;
								setParameter();
								repaint();
							} else {
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + aTemplateFilePath,
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							}
						}
						else{
							isTemplateSelected = false;
							try {
								itsMzAbsoluteToleranceFieldValue.setValue(0.05D);
								itsMinTimeSpanFieldValue.setValue(0.05D);
							} catch (TKOutOfRangeException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

			itsMzToleranceLabel = new JLabel(MenuBundle.getValue("MZ_TOLERANCE") + ":");
			itsMzToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_Z);
			itsAbsoulteMzToleranceButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
			// Absolute is the default unit. The PPM button is in the same group, so only one of
			// them can be selected at a time.
			itsAbsoulteMzToleranceButton.setSelected(true);
			itsPPMMzToleranceButton = new JRadioButton(MenuBundle.getValue("PPM"));
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsAbsoulteMzToleranceButton);
			itsButtonGroup.add(itsPPMMzToleranceButton);
			itsMzPPMToleranceFieldValue = new DoubleField(5.0D);

			// All three numeric fields share the zero minimum, the decimal format and a
			// setMaximumAllowed value of 12.
			itsMzPPMToleranceFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsMzPPMToleranceFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMzPPMToleranceFieldValue.setMaximumAllowed(12);
			itsMzPPMToleranceFieldValue.setPreferredSize(new Dimension(50, TXT_BOX_HEIGHT));
			// Absolute m/z tolerance and minimum time span both start at 0.05, the same value
			// restored whenever template use is cleared.
			itsMzAbsoluteToleranceFieldValue = new DoubleField(0.05D);
			itsMzAbsoluteToleranceFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsMzAbsoluteToleranceFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMzAbsoluteToleranceFieldValue.setMaximumAllowed(12);
			itsMzAbsoluteToleranceFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMzToleranceLabel.setLabelFor(itsMzAbsoluteToleranceFieldValue);
			itsMinTimeSpanLabel = new JLabel(MenuBundle.getValue("MIN_TIME_SPAN") + ":");
			itsMinTimeSpanLabel.setDisplayedMnemonic(KeyEvent.VK_I);
			itsMinTimeSpanFieldValue = new DoubleField(0.05D);
			itsMinTimeSpanFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsMinTimeSpanFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMinTimeSpanFieldValue.setMaximumAllowed(12);
			itsMinTimeSpanFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMinTimeSpanLabel.setLabelFor(itsMinTimeSpanFieldValue);
			// The check-box vector must exist before the list receives it as data.
			createProfileNamesVector();
			itsProfileCheckBoxList = new JCheckBoxList();
			itsProfileCheckBoxList.setCellRenderer(new ProfileCheckBoxListRenderer());
			itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
			itsProfileCheckBoxScrollPane = new JScrollPane(itsProfileCheckBoxList);
			itsProfileCheckBoxScrollPane.setPreferredSize(new Dimension(180, 140));
			// Its action command is the SETTINGS_LABEL text, which actions matches to open the
			// settings dialog.
			itsSettingsButton = new JButton(MenuBundle.getValue("SETTINGS_LABEL") + "...");
			itsSettingsButton.setMnemonic(KeyEvent.VK_S);
			itsSettingsButton.setActionCommand(MenuBundle.getValue("SETTINGS_LABEL"));
			itsSettingsButton.addActionListener(itsBtnListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to set the Visible the LCMS Peak Detection And Picking Dialog
	 */
	public int showDlg() {

		// For that OS value the parent frame's setAction also runs once setVisible returns. In
		// both cases the result is itsOption, which the OK path sets to 0.
		if (PApplication.itsOS == 2) {
			setVisible(true);
			itsParentFrame.setAction();
		} else {
			setVisible(true);
		}
		return itsOption;
	}

	/**
	 * Method to set the layout for the LCMS Peak Detection And Picking Dialog
	 */
	public void setLayout() {
		// Content is stacked vertically: the profiles and template panels on top, then a bar with
		// Settings on the left and OK, Cancel and Help on the right.
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aFinalPanel = getLCMSDataAnalysisPanel();
		JPanel aMainPanel = new JPanel(new BorderLayout());
		JPanel aSettingsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// OK copies Cancel's sizes so the two buttons match.
		itsOkBtn.setPreferredSize (itsCancelBtn.getPreferredSize() );
		itsOkBtn.setMinimumSize (itsCancelBtn.getMinimumSize() );
	    itsOkBtn.setMaximumSize (itsCancelBtn.getMaximumSize());

		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		aSettingsPanel.add(itsSettingsButton);
		aMainPanel.add(aButtonPnl, BorderLayout.EAST);
		aMainPanel.add(aSettingsPanel, BorderLayout.WEST);
		aContentPane.add(aFinalPanel);
		aContentPane.add(aMainPanel);
	}

	/**
	 * Method to set the Actions
	 * @param theActionEvent
	 */
	protected void actions(ActionEvent theActionEvent){
		// OK is matched on the literal "OK" and the other commands on MenuBundle text. Checks run
		// in order, and each failure shows a message and leaves the dialog open: at least one row,
		// no more rows than the allowed maximum, both fields non-blank, then the time span against
		// the maximum peak duration.
		if (theActionEvent.getActionCommand().equals("OK")) {
			try{
				if (itsSelectedProfileTable.getRowCount() == 0) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("SELECT_AT_LEAST_ONE_PROFILE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (itsSelectedProfileTable.getRowCount() > itsMaxProfileOrPeaklistSelectionAllowed) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("ONLY")+" "+itsMaxProfileOrPeaklistSelectionAllowed+MSGBundle.getValue("LCMS_MAX_FILE_PEAK_DETECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A blank field or a lone decimal point cannot be parsed, so both are rejected
				// before Double.parseDouble runs.
				if (itsMzAbsoluteToleranceFieldValue.getText().trim().equals("")||itsMzAbsoluteToleranceFieldValue.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMzAbsoluteToleranceFieldValue.grabFocus();

					return;
				}
				if (itsMinTimeSpanFieldValue.getText().trim().equals("")||itsMinTimeSpanFieldValue.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MINIMUM_TIME_SPAN_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMinTimeSpanFieldValue.grabFocus();
					return;
				}

				// After the settings dialog has been accepted, its max peak duration text is the
				// limit. Otherwise the limit is the template's value, or 0.7, the same default
				// setValues writes. For example, a minimum time span of 0.8 with no template or
				// settings fails because 0.7 < 0.8.
				if(isSettingdlg){
					if (Double.parseDouble(itsSettingsDlg.getMaxPeakDurationValue().getText()) < Double.parseDouble(itsMinTimeSpanFieldValue.getText())) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMinTimeSpanFieldValue.grabFocus();
						return;
					}
				}
				else{
					double aMaxPeakDuration = 0.7D;
					if(isTemplateSelected)
						aMaxPeakDuration = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaxPeakDuration();
					if(aMaxPeakDuration < Double.parseDouble(itsMinTimeSpanFieldValue.getText())){
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMinTimeSpanFieldValue.grabFocus();
						return;
					}
				}
				// setValues returns false after printing an exception. The dialog then stays open
				// and itsOption is left unchanged.
				if(setValues()){
					itsOption = 0;
					dispose();
				}
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD"))) {
			addSelectedProfileToTable();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE"))) {
			removeProfiles();
		}else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SETTINGS_LABEL"))) {
			// With a template loaded, the peak parameters come from it. The settings dialog
			// receives the whole analysis object and both flags.
			if(isTemplateSelected)
				itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
			itsSettingsDlg = new LCMSPeakDetectionSettingsDialog(itsParentFrame, MenuBundle
					.getValue("SETTINGS_LABEL"), FileBundle.getValue("LCMS_DATA_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME") , itsLCMSDataAnalysisParameter,isTemplateSelected,isSettingDialogLaunchForFirstTime);
			// Only an accepted settings dialog (result 0) replaces the peak parameters and the
			// isSettingdlg flag; a cancel keeps the earlier ones.
			if (itsSettingsDlg.showDlg() == 0) {
				itsPeakDetectionAndPickingParameters = itsSettingsDlg.getPeakDetectionPickingParameters();
				isSettingdlg = itsSettingsDlg.isSettingdlg();
				itsSettingsDlg.dispose();
				isSettingDialogLaunchForFirstTime = false;
			}
		}else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOCAL_MINIMA"))){
			// Reads itsSettingsDlg, which exists only after the Settings button has been used.
			// Local minima sets the minimum time span to 0.05; anything else sets 0.3 together
			// with the Savitzky-Golay type.
			if(itsSettingsDlg.getDeconvoluteIsomersComboBox().getSelectedItem().equals(MenuBundle.getValue("LOCAL_MINIMA"))){
				try {
					itsMinTimeSpanFieldValue.setValue(0.05D);
				} catch (TKOutOfRangeException e) {

					e.printStackTrace();
				}
				itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));
			}else{
				try {
					itsMinTimeSpanFieldValue.setValue(0.3D);
				} catch (TKOutOfRangeException e) {

					e.printStackTrace();
				}
				itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().setDeconvoluteIsomersType(MenuBundle.getValue("SAVITZKY_GOLAY"));
			}
		}
	}


	/**
	 * Method to set the Header Images
	 */
	private void setHeaderImages() {
		// Loops over the visible columns only (three, once the hidden ones are removed) and gives
		// each the down and up arrow images for sort order.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsSelectedProfileTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsSelectedProfileTable.getColumnModel().getColumnCount(); i++) {
			itsSelectedProfileTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Method to set the Collects Adducts And based on the Selected Values sets the parameters
	 * @return true if the parameters were set, false if an error occurred
	 */
	public boolean setValues() {
		try {
			// Maps each profile number to [sample label, profile name] in row order. The array
			// collects the same names for setSelectedProfileName.
			Map aProfileNoSampleNameMap = new LinkedHashMap();
			String[] aSelectedProfle = new String[itsSelectedProfileTable.getRowCount()];
			for(int i=0;i<itsSelectedProfileTable.getRowCount();i++){

				List aSampleProfileNameList = new ArrayList();
				String aSampleName = itsDefaultTableModel.getValueAt(i, 3).toString();
				String aProfileName = itsDefaultTableModel.getValueAt(i, 0).toString();
				aSampleProfileNameList.add(aSampleName);
				aSampleProfileNameList.add(aProfileName);
				aSelectedProfle[i] =aProfileName ;
				// Model column 4 holds the value from the name-to-number map, so the cast needs it
				// to be an Integer.
				int aProfileNo = (Integer) itsDefaultTableModel.getValueAt(i, 4);
				aProfileNoSampleNameMap.put(aProfileNo, aSampleProfileNameList);
			}


			// With neither the settings dialog nor a template, every detection setting gets a
			// fixed default here. This includes a 0.7 max peak duration, which matches the check
			// in actions.
			if(!isSettingdlg && !isTemplateSelected){
				itsPeakDetectionAndPickingParameters.setMassDetector(MenuBundle.getValue("EXACT_MASS"));
				itsPeakDetectionAndPickingParameters.setNoiseLevel(0.1D);
				itsPeakDetectionAndPickingParameters.setMaxPeakDuration(0.7D);
				itsPeakDetectionAndPickingParameters.setIsToSmooth(true);
				itsPeakDetectionAndPickingParameters.setMinimumHeight(100.0D);
				itsPeakDetectionAndPickingParameters.setMinimumHeightWrtBasePeakOfXic(5.0D);
				itsPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(5);
				itsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(true);
				itsPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));
				itsLCMSDataAnalysisParameter.setSmoothFilterWidth(9);
				itsPeakDetectionAndPickingParameters.setIsotopeCharge(2);
				itsPeakDetectionAndPickingParameters.setIsAdductRetentionAbsoluteValue(true);
				itsPeakDetectionAndPickingParameters.setAdductRetentionTol(0.033D);
				itsPeakDetectionAndPickingParameters.setAdductMzTolerance(0.005D);
				itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit( (MenuBundle.getValue("DA")));
				itsPeakDetectionAndPickingParameters.setIsRemovePeakWithBaseLineChecked(true);
				itsPeakDetectionAndPickingParameters.setIsRemovePeakWithLocalMaximaChecked(true);

				itsPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(50.0D);
				itsPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(3);
			}
			// With only a template, its peak parameters are used as loaded. After an accepted
			// settings dialog, the parameters it returned are kept and neither branch runs.
			if(!isSettingdlg && isTemplateSelected)
				itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
			itsLCMSDataAnalysisParameter.setMsLevel(1);
			itsPeakDetectionAndPickingParameters.setMassListName("MassListName");
			itsPeakDetectionAndPickingParameters.setSuffix("chromatograms");
			itsPeakDetectionAndPickingParameters.setProfileNoSampleNameMap(aProfileNoSampleNameMap);
			itsPeakDetectionAndPickingParameters.setSelectedProfileName(aSelectedProfle);
			// The single profile name is taken from the last row. The table is non-empty because
			// actions rejects an empty one; otherwise index -1 throws and false is returned.
			itsPeakDetectionAndPickingParameters.setProfileName(aSelectedProfle[itsSelectedProfileTable.getRowCount()-1].toString());
			itsPeakDetectionAndPickingParameters.setMinTimeSpan(itsMinTimeSpanFieldValue.getValue());
			// The tolerance always comes from the absolute field, and ppm is fixed at 0.1
			// regardless of itsMzPPMToleranceFieldValue.
			itsLCMSDataAnalysisParameter.setMzTolerance(itsMzAbsoluteToleranceFieldValue.getValue());
			itsLCMSDataAnalysisParameter.setPpmTolerance(0.1D);
			itsLCMSDataAnalysisParameter.setIsPeakAlignment(false);

			// Default adducts are built only for rows whose adduct flag is on and that have no
			// list yet. Rows set through the Select adduct button, or already rebuilt by the
			// polarity editor, keep theirs. Each default takes the first six ions of the
			// polarity's list, so that list needs at least six entries.
			for(int i=0; i<itsDefaultTableModel.getRowCount();i++){
				if ((Boolean)itsDefaultTableModel.getValueAt(i, 2)&& !itsAdductListMap.containsKey(itsDefaultTableModel.getValueAt(i, 0))){
					Map aMap = new HashMap();
					List aAdductList = new ArrayList();
					List aIonList = new ArrayList();
					String aPolarityValue = (String)itsDefaultTableModel.getValueAt(i, 1);
					if (aPolarityValue.equals(MenuBundle.getValue("POSITIVE"))) {
						aIonList = itsPostiveIonList;
					}else {
						aIonList = itsNegativeIonList;
					}
					for (int j = 0; j < 6;j++) {
						// Each adduct copies the mass difference, charge, prefix and multiple flag
						// of the type looked up in the ion mass map. Its name is the ion wrapped
						// in the bundle's bracket texts.
						String aAdductText =MenuBundle.getValue("OPENING_BRKT")+ aIonList.get(j) +  MenuBundle.getValue("CLOSING_BRKT") ;
						LcmsAdductType aTempAdduct =(LcmsAdductType) itsIONMassMap.get(aIonList.get(j));
						LcmsAdductType aAdduct =new LcmsAdductType(aAdductText,aTempAdduct.getMassDifference(),
								aTempAdduct.getChargeState(),aTempAdduct.getMassTypePrefix(),aTempAdduct.getIsMultipleAdduct());
						if (!aAdductList.contains(aAdduct) && aAdductList != null) {
							aAdductList.add(aAdduct);
						}
					}
					// The inner map's single key is 0 for positive and 1 for negative.
					// ComboBoxCellEditor reads that key to detect a polarity change.
					if (aPolarityValue.equals(MenuBundle.getValue("POSITIVE"))) {
						aMap.put(0, aAdductList);
					}
					else {
						aMap.put(1, aAdductList);
					}
					itsAdductListMap.put((String)itsDefaultTableModel.getValueAt(i, 0), aMap);
					// After the loop, setAdductList holds the list of the last row built here.
					itsPeakDetectionAndPickingParameters.setAdductList((ArrayList) aAdductList);
				}
			}
			// The full map, keyed by profile name, carries every row's list, custom ones included.
			itsPeakDetectionAndPickingParameters.setAdductListMap(itsAdductListMap);
			itsLCMSDataAnalysisParameter.setLcmsPeakDetectionAndPickingParameters(itsPeakDetectionAndPickingParameters);
			return true;
		}catch(Exception theException){
			theException.printStackTrace();
			return false;
		}
	}


	/**
	 * This function returns the profile/peaklist checkbox list size.
	 */
	public int getProfileCheckBoxListSize() {
		// The count includes the Select All entry, so it is one more than the number of profiles.
		return itsProfileCheckBoxList.getModel().getSize();
	}

	/**
	 * Method to get LcmsDataAnalysisParameters
	 * @return itsLCMSDataAnalysisParameter
	 */
	public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter(){
		return itsLCMSDataAnalysisParameter;
	}

	/**
	 * This function Create profile names vector.
	 */
	private void createProfileNamesVector() {
		// Entry 0 is always Select All, and each profile follows in the key order of the
		// name-to-number map. Add and Remove find profiles by check-box text, so names are matched
		// as plain strings.
		itsProfileNamesCheckBoxVector = new Vector();
		itsProfileNameCheckBoxListener= new ProfileNameCheckBoxListener();
		JCheckBox aProfileNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
		aProfileNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
		aProfileNameCheckBox.addItemListener(itsProfileNameCheckBoxListener);
		itsProfileNamesCheckBoxVector.add(aProfileNameCheckBox);
		Iterator aIt = (itsProfileNameNumberMap.keySet()).iterator();
		while (aIt.hasNext()) {
			String aParentName = (String) aIt.next();
			aProfileNameCheckBox = new JCheckBox(aParentName);
			aProfileNameCheckBox.setName(aParentName);
			itsProfileNamesCheckBoxVector.add(aProfileNameCheckBox);
			aProfileNameCheckBox.addItemListener(itsProfileNameCheckBoxListener);
		}
	}

	/**
	 * This function add selected Profiles name to the Table.
	 */
	private void addSelectedProfileToTable() {
		// Scans list entries 1 to n, skipping Select All. A disabled box is one already in the
		// table and counts toward the total. Each ticked enabled box adds a row and is then
		// disabled so it cannot be added twice.
		int aSelectedProfileCounter = 0;
		final int itsDefaultIndex = 0;
		for (int i = 1; i <= itsProfileNameNumberMap.size(); i++) {
			JCheckBox aCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(i);
			if (aCheckBox.isEnabled()) {
				if (aCheckBox.isSelected()) {
					// The field is reused as the new row vector, and addRow takes it as that row's
					// data.
					itsSelectedProfileVector = new Vector();
					itsSelectedProfileVector.add(aCheckBox.getText());
					// The profile number from the map is turned into text and parsed as an int to
					// fetch the profile's default parameters. Ion mode 0 gives Positive, 1 gives
					// Negative, and any other value gives the first combo entry, which is also
					// Positive.
					ProfileParameters aDefParamObj = ((MSProfileModule)itsParentFrame.getProfileManager().getProfileModule()).
					getDefaultParameters((Integer.parseInt((itsProfileNameNumberMap.get(aCheckBox.getText())).toString())));
					if(aDefParamObj.getIonMode()==0){
						itsSelectedProfileVector.add(MenuBundle.getValue("POSITIVE"));	
					}else if(aDefParamObj.getIonMode()==1){
						itsSelectedProfileVector.add(MenuBundle.getValue("NEGATIVE"));
					}else{
					    itsSelectedProfileVector.add(itsArrayComboList.get(itsDefaultIndex));
					}
					// New rows start with the adduct flag on, then the fixed sample label and the
					// profile number, filling the five model columns.
					itsSelectedProfileVector.add(true);
					itsSelectedProfileVector.add("Sample");
					itsSelectedProfileVector.add((itsProfileNameNumberMap.get(aCheckBox.getText())));
					aCheckBox.setEnabled(false);
					((DefaultTableModel) itsSelectedProfileTable.getModel()).addRow(itsSelectedProfileVector);
					// The renderer and editor of column 2 unbox this entry, so each row needs one
					// from the moment it is added.
					itsCheckboxStateMap.put(aCheckBox.getText(), true);
					aSelectedProfileCounter++;
				}
			} else {
				aSelectedProfileCounter++;
			}
		}
		// When every profile is in the table, Select All is disabled and ticked. Ticking it fires
		// the list listener, which re-enables Add, so Add is disabled again at the end. For
		// example, with three profiles, one already added and two ticked, the counter reaches 3.
		// Otherwise a ticked Select All is cleared, which also unticks the remaining enabled
		// boxes.
		if (aSelectedProfileCounter == itsProfileNameNumberMap.size()) {
			JCheckBox aSelectAllCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(0);
			aSelectAllCheckBox.setEnabled(false);
			aSelectAllCheckBox.setSelected(true);
		} else {
			JCheckBox aSelectAllCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(0);
			if (aSelectAllCheckBox.isSelected()) {
				aSelectAllCheckBox.setSelected(false);
			}
		}
		itsProfileCheckBoxList.revalidate();
		itsProfileCheckBoxList.repaint();
		itsAddButton.setEnabled(false);
	}

	/**
	 * Method to Remove Profiles
	 */
	private void removeProfiles() {
		if (itsSelectedProfileTable.getSelectedRow() != -1) {
			int[] aSelectedRowsIndex = itsSelectedProfileTable.getSelectedRows();
			String aProfileRemovedValue = "";
			// Editing in the adduct column is ended first so the editor is not left on a row that
			// is about to be removed.
			itsSelectedProfileTable.getColumnModel().getColumn(2).getCellEditor().stopCellEditing();	

			// The saved index array only sets how many passes run. Each pass reads and removes the
			// table's currently selected row.
			for(int i=0; i<aSelectedRowsIndex.length;i++){
				aProfileRemovedValue = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), 0).toString();
				// Removing a profile drops its adduct list and row state, and re-enables and
				// unticks its list box so it can be added again.
				if(itsAdductListMap!= null && itsAdductListMap.containsKey(aProfileRemovedValue)){
					itsAdductListMap.remove(aProfileRemovedValue); 
				}
				for (int j = 1; j <= itsProfileNameNumberMap.size(); j++) {
					JCheckBox aCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(j);
					if (aProfileRemovedValue.equals(aCheckBox.getText())) {
						aCheckBox.setEnabled(true);
						aCheckBox.setSelected(false);
					}
				}
				((DefaultTableModel) itsSelectedProfileTable.getModel()).removeRow(itsSelectedProfileTable.getSelectedRow());
				itsCheckboxStateMap.remove(aProfileRemovedValue);
			}
			// At least one profile has left the table, so Select All is unticked and re-enabled.
			// Unticking it also clears any enabled boxes still ticked.
			JCheckBox aSelectAllCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(0);
			aSelectAllCheckBox.setSelected(false);
			aSelectAllCheckBox.setEnabled(true);
			itsProfileCheckBoxList.revalidate();
			itsProfileCheckBoxList.repaint();
		}
	}

	/**
	 * This function Returns the LCMS Data Analysis Panel.
	 * 
	 * @return Panel Component
	 */
	private JPanel getLCMSDataAnalysisPanel() {
		// The profiles panel sits on top and the template row in the centre of a BorderLayout.
		JPanel aLCMSDataAnalysisPanel = new JPanel();
		aLCMSDataAnalysisPanel.setLayout(new BorderLayout());
		itsSelectProfilePanel = getSelectProfilePanel();
		aLCMSDataAnalysisPanel.add(itsSelectProfilePanel, BorderLayout.NORTH);
		aLCMSDataAnalysisPanel.add(getTemplateNameMZTolerancePanel(), BorderLayout.CENTER);
		itsSelectProfilePanel.setVisible(true);
		return aLCMSDataAnalysisPanel;
	}

	/**
	 * This function Returns the Select Profile Panel.
	 * 
	 * @return Panel Component
	 */
	private JPanel getSelectProfilePanel() {
		// Left to right: the label and check-box list, the Add and Remove column with 15-pixel
		// gaps, then the selected profiles table filling the rest, all inside a titled border.
		JPanel aProfileSampleScanLabelPanel = new JPanel(new GridLayout(1, 1));
		aProfileSampleScanLabelPanel.add(itsSelectProfileLabel);
		JPanel aProfileSelectionPanel = new JPanel(new BorderLayout());
		aProfileSelectionPanel.add(itsProfileCheckBoxScrollPane, BorderLayout.CENTER);
		JPanel aProfileSamplePanel = new JPanel();
		aProfileSamplePanel.setLayout(new BoxLayout(aProfileSamplePanel, BoxLayout.Y_AXIS));
		aProfileSamplePanel.add(aProfileSampleScanLabelPanel);
		aProfileSamplePanel.add(aProfileSelectionPanel);
		JPanel aAddRemoveBtnPanel = new JPanel();
		aAddRemoveBtnPanel.setLayout(new BoxLayout(aAddRemoveBtnPanel, BoxLayout.Y_AXIS));
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
		aAddRemoveBtnPanel.add(itsAddButton);
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
		aAddRemoveBtnPanel.add(itsRemoveButton);
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
		JLabel aSelectedProfilesLabel = new JLabel(MenuBundle.getValue("SELECTED_PROFILES") + ":");
		JPanel aSelectedFilepanel = new JPanel();
		aSelectedFilepanel.setLayout(new BoxLayout(aSelectedFilepanel, BoxLayout.Y_AXIS));
		JPanel aLabelPanel = new JPanel(new GridLayout(1, 1));
		aLabelPanel.add(aSelectedProfilesLabel);
		aSelectedFilepanel.add(aLabelPanel);
		JPanel aSelectedProfileTabelPanel = new JPanel(new BorderLayout());
		aSelectedProfileTabelPanel.add(itsTableScrollPane, BorderLayout.CENTER);
		aSelectedFilepanel.add(aSelectedProfileTabelPanel);
		itsSelectedProfileTable.setVisible(true);
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.X_AXIS));
		JPanel aMainPanel = new JPanel(new BorderLayout());
		JPanel aMSDataPanel = new JPanel(new BorderLayout());
		aMSDataPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PROFILES")));
		aPanel.add(aProfileSamplePanel);
		aPanel.add(Box.createHorizontalStrut(5));
		aPanel.add(aAddRemoveBtnPanel);
		aPanel.add(Box.createHorizontalStrut(5));
		aMSDataPanel.add(aPanel, BorderLayout.WEST);
		aMSDataPanel.add(aSelectedFilepanel, BorderLayout.CENTER);
		aMainPanel.add(aMSDataPanel,BorderLayout.CENTER);
		return aMainPanel;
	}

	/**
	 * This function Returns the  Template Name MZ Tolerance Panel.
	 * 
	 * @return Panel Component
	 */
	private JPanel getTemplateNameMZTolerancePanel() {
		// Puts the template check box and combo, the m/z tolerance field and the minimum time span
		// field into one titled panel. That panel uses JPanel's default FlowLayout, so the three
		// parts flow left to right.
		JPanel aTemplateMZPanel = new JPanel();
		JPanel aTemplateNameMZTolerancePanel = new JPanel();
		aTemplateNameMZTolerancePanel.setBorder(BorderFactory.createTitledBorder("Template"));
		JPanel aTemplateNameComboPanel = null;
		JPanel aMZTolerancePanel = null;
		JPanel aMiniTimeSpanPanel = null;

		aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameComboPanel.add(itsTemplateNameChkBx);
		aTemplateNameComboPanel.add(Box.createHorizontalStrut(2));
		aTemplateNameComboPanel.add(itsTemplateNameComboBx);

		aMZTolerancePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		aMZTolerancePanel.add(Box.createHorizontalStrut(40));
		aMZTolerancePanel.add(itsMzToleranceLabel);
		aMZTolerancePanel.add(Box.createHorizontalStrut(2));
		aMZTolerancePanel.add(itsMzAbsoluteToleranceFieldValue);


		aMiniTimeSpanPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aMiniTimeSpanPanel.add(Box.createHorizontalStrut(40));
		aMiniTimeSpanPanel.add(itsMinTimeSpanLabel);
		aMiniTimeSpanPanel.add(Box.createHorizontalStrut(2));
		aMiniTimeSpanPanel.add(itsMinTimeSpanFieldValue);


		aTemplateNameMZTolerancePanel.add(aTemplateNameComboPanel);
		aTemplateNameMZTolerancePanel.add(aMZTolerancePanel);
		aTemplateNameMZTolerancePanel.add(aMiniTimeSpanPanel);
		aTemplateMZPanel.add(aTemplateNameMZTolerancePanel,BorderLayout.CENTER);

		return aTemplateNameMZTolerancePanel;
	}

	/**
	 * This function custom table cell renderer.
	 */
	private class CustomTableCellRenderer extends DefaultTableCellRenderer {
		JPanel apanel;
		JButton aButton;
		JCheckBox itscheckbox;

		/**
		 * Centres the text and paints a light blue background with black text, or grey with white
		 * text on selected rows.
		 */
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setHorizontalAlignment(JLabel.CENTER);
			setVerticalAlignment(JLabel.CENTER);
			cell.setBackground(new Color(237, 248, 255));
			cell.setForeground(Color.black);
			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			return cell;
		}
	}

	/**
	 * This function add action listener for check box list in this dialog
	 */
	private class ProfileNameCheckBoxListener implements ItemListener {
		/**
		 * Ticking Select All ticks every box, including ones already added. Unticking it clears
		 * only enabled boxes, so added profiles keep their ticks. Any other box enables Add only
		 * while some enabled box is ticked.
		 */
		public void itemStateChanged(ItemEvent theItemEvent) {
			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
			boolean aIsAnyCheckBoxEnableAndSelected = true;
			if (aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
				if (aCheckBox.isSelected()) {
					for (int i = 0; i < itsProfileCheckBoxList.getModel().getSize(); i++) {
						JCheckBox aTempCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(i);
						if (!aTempCheckBox.isSelected()) {
							aTempCheckBox.setSelected(true);
						}
					}
				} else {
					for (int i = 1; i < itsProfileCheckBoxList.getModel().getSize(); i++) {
						JCheckBox aTempCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(i);
						if (aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()) {
							aTempCheckBox.setSelected(false);
						}
					}
					aIsAnyCheckBoxEnableAndSelected = false;
				}
			} else {
				aIsAnyCheckBoxEnableAndSelected = isAnyCheckBoxEnableAndSelected();
			}
			if (aIsAnyCheckBoxEnableAndSelected) {
				itsAddButton.setEnabled(true);
				itsAddButton.grabFocus();
			} else {
				itsAddButton.setEnabled(false);
			}
		}

		/**
		 * This function returns whether any of the check boxes of this dialog is enabled and selected .
		 * 
		 * @return the boolean
		 */
		private boolean isAnyCheckBoxEnableAndSelected() {
			// Starts at 1 to skip Select All; disabled boxes are already in the table and do not
			// count.
			for (int i = 1; i < itsProfileCheckBoxList.getModel().getSize(); i++) {
				JCheckBox aTempCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(i);
				if (aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * This function List Renderer for Profile Name CheckBox List
	 */
	private class ProfileCheckBoxListRenderer extends JList implements ListCellRenderer {
		/**
		 * Extends JList only to borrow its selection colour, background and font; the check box
		 * itself is returned as the cell.
		 */
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public ProfileCheckBoxListRenderer() {
			super();
		}

		/*
		 * This is a method of ListCellRenderer that is called when a cell should be rendered in a JList. Checked items get the
		 * selection background and the selected cell gets the focus border.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JCheckBox checkbox = (JCheckBox) value;
			// A ticked box is painted with the selection background. The list's own selection
			// shows only as the focus border.
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return checkbox;
		}
	}


	/**
	 * Method to Set the Parameters
	 */
	public void setParameter() {
		// Copies the loaded template's m/z tolerance and minimum time span into the fields. If the
		// first value is rejected, the exception is printed and the second is not set.
		try {
			itsMzAbsoluteToleranceFieldValue.setValue(itsLCMSDataAnalysisParameter.getMzTolerance());
			itsMinTimeSpanFieldValue.setValue(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinTimeSpan());
		}catch (Exception theException) {
			theException.printStackTrace();	
		}
	}

	/**
	 * Method to Read Object From the file
	 */
	private Object readObjectFromFile(String theFilePath) {
		// Reads one serialized Java object. A missing file, a read error or an unknown class all
		// give null, which the template combo listener reports to the user.
		try {
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aIn.readObject();
			aIn.close();
			return aReadObject;
		} catch (Exception theEx) {
			return null;
		}
	}

	/**
	 * Method to set the width of Table Columns
	 */
	private void setTableColumnWidth() {
		// Sets preferred widths for the three visible columns: 90 for the name and 60 each for
		// polarity and adducts.
		itsSelectedProfileTable.getColumnModel().getColumn(0).setPreferredWidth(90);
		itsSelectedProfileTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		itsSelectedProfileTable.getColumnModel().getColumn(1).setPreferredWidth(60);
	}

	class TableRenderer extends DefaultTableCellRenderer {
		String[] aCombo= {"Positive","Negative"}; 
		JComboBox abox;
		JPanel apanel;
		JCheckBox acheckBox;
		JButton aButton;

		public TableRenderer(JComboBox thebox){
		}

		/**
		 * Builds new components on every call: a combo holding Positive and Negative for column 1,
		 * a panel with a check box and a Select adduct button for column 2, and the default label
		 * for anything else.
		 */
		public Component getTableCellRendererComponent(JTable atable,Object avalue, boolean isSelected,boolean hasFocus, int arow, int acol) {
			Component acomp= super.getTableCellRendererComponent(atable, avalue, isSelected, hasFocus, arow, acol);
			if (acol == 1) {
				abox =new JComboBox(aCombo);
				abox.setSelectedItem(avalue);
				return abox;
			}
			else if (acol == 2 ){
				acheckBox = new JCheckBox();
				apanel = new JPanel();
				aButton = new JButton("Select adduct");
				apanel.add(acheckBox);
				apanel.add(aButton);
				return apanel;
			}
			return acomp;
		}
	}

	/**
	 * @name TableComboBoxRenderer
	   @description : Combo box renderer for the polarity column
	 */
	class TableComboBoxRenderer extends PComboBox implements TableCellRenderer {
		public TableComboBoxRenderer(ArrayList theArray) {
			super(theArray);
			setSize(new Dimension(55, 5));
		}
		/**
		 * One combo is reused for every polarity cell. The item is set just before the combo is
		 * returned, so each cell paints its own value.
		 */
		public Component getTableCellRendererComponent(JTable theTable, Object thevalue, boolean isSelected,  boolean hasFocus, int therow, int thecol) {
			setSelectedItem(thevalue);
			return this;
		}
	}

	/**
	 * @name ComboBoxCellEditor
	 * @description : For Table ComboBox Editor
	 */
	class ComboBoxCellEditor extends DefaultCellEditor {
		/**
		 * aSampleName and aSelectedrow are set by getTableCellEditorComponent and read by
		 * stopCellEditing, so a stop relies on an earlier start.
		 */
		LcmsAdductType aAdductType;
		String aSampleName ;
		String aDefaultAdductComarisonString = "";
		int aSelectedrow;
		int aDefaultIonMode = -1;

		ComboBoxCellEditor(JComboBox theComboBox) {
			super(theComboBox);
			// The table listens to this editor, so a stop writes the chosen polarity back into the
			// model.
			super.addCellEditorListener(itsSelectedProfileTable);
		}

		public boolean stopCellEditing() {
			// The value is committed first; the rest only keeps the adduct map in step with it.
			super.stopCellEditing();
			List aAdductList = new ArrayList();
			List aIonList = new ArrayList();

			String aValue = (String)this.getCellEditorValue();
			// Negative maps to ion mode 1 and Positive to 0. Any other text leaves the mode from
			// the previous edit.
			if (aValue.equals(MenuBundle.getValue("NEGATIVE"))) {
				aDefaultIonMode = 1;
			}else if (aValue.equals(MenuBundle.getValue("POSITIVE"))) {
				aDefaultIonMode = 0;
			}
			// Only rows with the adduct flag on and a stored list are touched. When the stored
			// mode differs, the list is rebuilt from the first six ions of the new polarity. For
			// example, a row stored under 0 and switched to Negative gets six negative adducts
			// under key 1, replacing any list chosen with the Select adduct button.
			if ((Boolean)itsDefaultTableModel.getValueAt(aSelectedrow, 2) && itsAdductListMap.containsKey(aSampleName)) {
				Map aSubMap = (Map) itsAdductListMap.get(aSampleName);
				Integer aDefaultAdductMode = (Integer) aSubMap.keySet().toArray()[0];
				// Integer against int compares by value after unboxing.
				if (aDefaultAdductMode != aDefaultIonMode) {
					if (aValue.equals(MenuBundle.getValue("NEGATIVE"))) {
						aIonList = itsNegativeIonList;
					}
					else if (aValue.equals(MenuBundle.getValue("POSITIVE"))) {
						aIonList = itsPostiveIonList;	
					}					
					for (int j = 0; j < 6;j++) {
						String aAdductText =MenuBundle.getValue("OPENING_BRKT")+ aIonList.get(j) +  MenuBundle.getValue("CLOSING_BRKT") ;
						LcmsAdductType aTempAdduct =(LcmsAdductType) itsIONMassMap.get(aIonList.get(j));
						LcmsAdductType aAdduct =new LcmsAdductType(aAdductText,aTempAdduct.getMassDifference(),
								aTempAdduct.getChargeState(),aTempAdduct.getMassTypePrefix(),aTempAdduct.getIsMultipleAdduct());
						if (!aAdductList.contains(aAdduct) && aAdductList != null) {
							aAdductList.add(aAdduct);
						}
					}
					Map aMap = new HashMap();
					if (aValue.equals(MenuBundle.getValue("POSITIVE"))) {
						aMap.put(0, aAdductList);
					}else {
						aMap.put(1, aAdductList);
					}
					itsAdductListMap.put(aSampleName, aMap);
					return true ;
				}
			}
			// Both paths return true, so a stop is never refused.
			return true;
		}


		/* (non-Javadoc)
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) {

			// The view row is mapped to the model row before the name is read, and that model
			// index is the row remembered for stopCellEditing.
			int aRow = theTable.convertRowIndexToModel(theRow);
			aSampleName = (String) itsDefaultTableModel.getValueAt(aRow, 0);
			final String aPolarityValue = (String) itsDefaultTableModel.getValueAt(aRow, 1);
			final boolean  aFlag =  (Boolean)((PDefaultTableModel) theTable.getModel()).getValueAt(aRow, 2);
			aSelectedrow= aRow;
			// The value being edited is written into the polarity column before the combo is
			// shown.
			itsDefaultTableModel.setValueAt(theValue, theRow, 1);
			return super.getTableCellEditorComponent(theTable, theValue, isSelected, theRow, theColumn);
		}

		public Object getCellEditorValue() {
			return super.getCellEditorValue();
		}
	}

	/**
	 * @name TablePanelRenderer.
	 * @description Class for Adding the buttons in row.

	 */
	private class TablePanelRenderer extends DefaultTableCellRenderer {
		JPanel apanel;
		JButton aAdductButton;
		JCheckBox itscheckbox;

		public TablePanelRenderer() {};

		/**
		 * Builds a new panel per cell. The check box and Select adduct button follow the row's
		 * entry in itsCheckboxStateMap, found by profile name rather than by model value, and the
		 * colours match the other columns.
		 */
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			apanel= new JPanel();
			itscheckbox= new JCheckBox();
			aAdductButton= new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
			aAdductButton.setPreferredSize(new Dimension(112,15));
			int arow = table.convertRowIndexToModel(row);
			boolean avalue = (Boolean)itsCheckboxStateMap.get(itsDefaultTableModel.getValueAt(arow, 0).toString());
			itscheckbox.setSelected(avalue ? true: false);
			aAdductButton.setEnabled(avalue ? true: false);
			apanel.setBackground(new Color(237, 248, 255));
			apanel.setForeground(Color.black);
			if(isSelected){
				apanel.setForeground(Color.white);
				apanel.setBackground(new Color(178, 180, 191));
			}
			apanel.add(itscheckbox);
			apanel.add(aAdductButton);
			return apanel;
		}
	}

	/**
	 * @name TablePanelEditor.
	 * @description : Class for Adding the buttons in row.
	 */
	class TablePanelEditor extends AbstractCellEditor implements  TableCellEditor {
		/**
		 * aSampleName and aSelectedRow hold the row being edited for the listeners and for
		 * getCellEditorValue.
		 */
		JPanel apanel;
		JButton aAdductButton;
		JCheckBox itscheckbox;
		String aPolarity;
		String aSampleName;
		int aSelectedRow;


		public TablePanelEditor() {

		};

		/**
		 * Returns the model's own flag, so when the table writes the editor value back, the column
		 * keeps what the check-box listener already set.
		 */
		public Object getCellEditorValue() {
			return itsDefaultTableModel.getValueAt(aSelectedRow, 2);
		}

		public boolean stopCellEditing() {
			super.stopCellEditing();
			return true;
		}

		/**
		 * Builds a new panel per edit with the same check box and button as the renderer, in the
		 * selected-row colours.
		 */
		public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, int column) {
			aSampleName = (String) itsDefaultTableModel.getValueAt(row, 0);
			aSelectedRow = row;			
			apanel= new JPanel();
			itscheckbox= new JCheckBox();
			aAdductButton= new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
			aAdductButton.setPreferredSize(new Dimension(112,15));
			if((Boolean)itsCheckboxStateMap.get(aSampleName)){
				itscheckbox.setSelected(true);
				aAdductButton.setEnabled(true);
			}else{ 
				itscheckbox.setSelected(false);
				aAdductButton.setEnabled(false);
			}
			apanel.setBackground(new Color(237, 248, 255));
			apanel.setForeground(Color.black);
			apanel.setForeground(Color.white);
			apanel.setBackground(new Color(178, 180, 191));

			// Toggling updates the shared flag, the state map the renderer reads, the button, and
			// model column 2 that setValues reads. Unticking also drops any custom adduct list,
			// and setValues then builds no defaults for the row.
			itscheckbox.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					int acellvalue = e.getStateChange();
					if( acellvalue == ItemEvent.SELECTED){
						aCellChkBxvalue = true;	
					}
					else{
						aCellChkBxvalue = false;
					}
					itsCheckboxStateMap.put(aSampleName, aCellChkBxvalue);
					aAdductButton.setEnabled(aCellChkBxvalue ? true  : false);
					if( !aCellChkBxvalue && itsAdductListMap.containsKey(aSampleName)){
						itsAdductListMap.remove(aSampleName);
					}
					itsDefaultTableModel.setValueAt(aCellChkBxvalue, row,2);
					stopCellEditing();

				}
			});

			// Hands the current parameters, profile name, polarity and adduct map to the parent
			// frame's LCMS data analysis manager and keeps the peak parameters it returns. The
			// returned ion mode sets the row's polarity. A non-null adduct list is stored for the
			// profile under that mode, so setValues keeps it instead of building defaults.
			aAdductButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Map aMap = new HashMap();
					aPolarity = (String)((PDefaultTableModel) table.getModel()).getValueAt(row, 1);

					itsPeakDetectionAndPickingParameters = itsParentFrame.
					getLCMSDataAnalysisManager().addAdductInfoLCMSDataAnalysis(itsLCMSDataAnalysisParameter,itsPeakDetectionAndPickingParameters,
							false,aSampleName,aPolarity,itsAdductListMap);
					if (itsPeakDetectionAndPickingParameters.getIonMode() == 1) {
						itsDefaultTableModel.setValueAt(MenuBundle.getValue("NEGATIVE"), row, 1);
					} else if (itsPeakDetectionAndPickingParameters.getIonMode() == 0){
						itsDefaultTableModel.setValueAt(MenuBundle.getValue("POSITIVE"), row, 1);
					}
					if (itsPeakDetectionAndPickingParameters.getAdductList() != null ) {
						aMap.put(itsPeakDetectionAndPickingParameters.getIonMode(),itsPeakDetectionAndPickingParameters.getAdductList());
						itsAdductListMap.put(aSampleName, aMap);
					}
					stopCellEditing();

				}
			});

			// Fires the editing-stopped notification before the panel is handed back; the
			// listeners above stop editing again after each change.
			stopCellEditing();
			apanel.add(itscheckbox);
			apanel.add(aAdductButton);
			return apanel;


		}
	}

}
