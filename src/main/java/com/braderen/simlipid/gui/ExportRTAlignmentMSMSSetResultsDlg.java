/*
 * Builds a modal dialog that aligns two chosen MS/MS profiles on retention time, lets the user
 * tick aligned pairs of entries, and gathers lipid report options into an
 * ExportRTAlignmentMSMSSearchResultsParams object that a caller reads after the dialog closes. The
 * profile OK button runs CreateDataVectorPrgBarClass on its own thread behind a progress dialog;
 * it asks MSProfileModule for a retention-time map and fills the table with one row per profile
 * pair. The tick column, the header check box, the Specify Range sub-dialog and the mouse and key
 * listeners all keep itsSelectedRowNoList in step with the ticked rows. The dialog OK command
 * validates the choices and calls setValues.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PFileChooser;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Every table row carries 13 model values: 0 to 4 describe the profile-one entry, 5 to 9 the
 * profile-two entry, 10 the Boolean tick, and 11 and 12 the two profile numbers, where -1 marks a
 * side with no entry. The listeners and renderers read 11 and 12 before they let column 10 change,
 * so a row missing either side can never be ticked or exported.
 */
public class ExportRTAlignmentMSMSSetResultsDlg extends PAbstractDlg
{
	/**
	 * Parent frame; it owns every message box and also supplies the output folder, the file
	 * choosers, the profile module and the lipid module used below.
	 */
	private TopFrame itsTopFrame;

	/**
	 * Help index handed to HelpDialog when the HELP command arrives in actions.
	 */
	private String itsHelpFileIndex = "";
	
	/**
	 * Current output extension; the file-type combo listener replaces it, and both that listener
	 * and browseFile append it to the path in itsFileChooserTextField.
	 */
	private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
	
	/**
	 * Passed unchanged to getRetentionTimeDefaultParameterObjListMap whenever the alignment runs.
	 */
	private String itsFileType = "";
	
	/**
	 * From and To RetentionTime TextField are used to enter retention time range.
	 */
	private DoubleField itsRetentionTimeFromTxtField;
	
	/**
	 * Upper bound of the retention time filter; execute swaps it with the lower bound when it is
	 * the smaller value, so the two bounds may be entered in either order.
	 */
	private DoubleField itsRetentionTimeToTxtField;	
	
	/**
	 * Retention time tolerance; execute parses it only while itsErrorToleranceCheckBox is ticked
	 * and the text is not blank, and otherwise passes 0.0 to the profile module.
	 */
	private DoubleField itsErrorToleranceTxtField;
	
	/**
	 * First profile chooser; index 0 holds the SELECT_ANY prompt, and the chosen name becomes the
	 * heading of column group one after a successful alignment.
	 */
	private PComboBox itsSelectedProfileOneComboBx;
	
	/**
	 * Second profile chooser, built the same way; the profile OK button is enabled only when
	 * neither chooser shows the prompt.
	 */
	private PComboBox itsSelectedProfileTwoComboBx;	

	/**
	 * Output format chooser with Excel, CSV and HTML entries; its listener maps the chosen entry
	 * to an extension and turns the lipid structure option on or off.
	 */
	private PComboBox itsFileExtensionComboBox;
	
	/**
	 * radio button used to export the relative intensity of the matched ions.
	 */
	private JRadioButton itsRelativeIntensityRadioButton;
	
	/**
	 * radio button used to export the absolute intensity of the matched ions.
	 */
	private JRadioButton itsAbsoluteIntensityRadioButton;
	
	/**
	 * checkbox used to select the rentention time.
	 */
	private JCheckBox itsRetentionTimeCheckBox;

	/**
	 * checkbox is used to deselect submitted MS/MS 
	 * experimental m/z in the report.
	 */
	private JCheckBox itsExperimentalMzChkBox;
	
	/**
	 * checkbox is used to deselect submitted MS/MS 
	 * lipid Chemical Composition in the report.
	 */
	private JCheckBox itsChemicalCompostionChkBox;
	
	/**
	 * checkbox is used to deselect submitted MS/MS 
	 * delta mass in the report.
	 */
	private JCheckBox itsDeltaMassCheckBox;

	/**
	 * checkbox is used to deselect submitted MS/MS 
	 * lipid Rank in the report.
	 */
	private JCheckBox itsLipidRankCheckBox;
	
	/**
	 * checkbox is used to deselect submitted MS/MS 
	 * lipid score in the report.
	 */
	private JCheckBox itsLipidScoreCheckBox;
	
	/**
	 * checkbox is used to deselect  
	 * Intensity in the report.
	 */
	private JCheckBox itsIntensityCheckBox;
	
	/**
	 * checkbox is used to deselect submitted MS/MS 
	 * lipid Mass in the report.
	 */
	private JCheckBox itsLipidMassCheckBox;
	
	/**
	 * checkbox is used to deselect carbon double bond in fatty acyl chain
	 * in the report.
	 */
	private JCheckBox itsCarbonDoubleBondCheckBox;
	
	/**
	 * checkbox is used to deselect View Lipid Structure
	 * in the report.
	 */
	private JCheckBox itsLipidStructureCheckBox;
	
	/**
	 * checkbox is used to deselect Matched Ions
	 * in the report.
	 */
	private JCheckBox itsMatchedFragmentsCheckBox;
	
	/**
	 * checkbox is used to enable the retention time tolerance
	 * used for aligning the profiles.
	 */
	private JCheckBox itsErrorToleranceCheckBox;
	
	/** checkbox used to deselect Main Class in the report. */
	private JCheckBox itsMainClassChkBox;
	
	/** checkbox used to deselect Sub Class in the report. */
	private JCheckBox itsLipidSubClassChkBox;
	
	/** checkbox used to deselect Lipid Category in the report. */
	private JCheckBox itsLipidCategoryCheckBox;
	
	/** checkbox used to deselect Lipid Abbreviation in the report. */
	private JCheckBox itsLipidAbbrCheckBox;
	
	/**
	 * checkbox is used to deselect total number of double bond present in acyl chains
	 * in the report.
	 */
	private JCheckBox itsNoOfDoubleBondChkBox;
	
	/**
	 * checkbox is used to deselect number of triple bond present in the acyl chain
	 * in the report.
	 */
	private JCheckBox itsNoOfTripleBondChkBox;
	
	/**
	 * checkbox is used to deselect KEGG ID
	 * in the report.
	 */
	private JCheckBox itsKEGGIdChkBox;
	
	/**
	 * checkbox is used to deselect total number of Carbon-Carbon double bond present in acyl chains
	 * in the report.
	 */
	private JCheckBox itsNoOfCCDoubleBondChkBox;
	
	/**
	 * button is used to align the two selected profiles on retention time.
	 */
	private JButton itsSelectedProfileOKButton;
	
	/**
	 * button is used to specify range condition for the profile table. 
	 */
	private JButton itsSpecifyRangeButton;
	
	/** table is used to display the profile data. */
	private JTable itsProfileTable;
	
	/** {@link PDefaultTableModel} used to set the table data. */
	private PDefaultTableModel itsProfileTableModel;
	
	/** Column group heading the columns of the first profile. */
	private ColumnGroup itsColumnGroupOne;
	
	/** Column group heading the columns of the second profile. */
	private ColumnGroup itsColumnGroupTwo;
	
	/** Header of the table holding the column groups. */
	private GroupableTableHeader itsGroupableTableHeader;

	/** {@link JTextField} to display file name with file path and extension. */
	private JTextField itsFileChooserTextField;
	
	/** selected file is the file in which result will be written into. */
	private File itsSelectedFile;

	/** List contains profile file names. */
	private List itsFileNamesList;

	/** List contains selected profile row no which are going to be saved in file. */
	private List itsSelectedRowNoList;
	
	/** No Parent profile name list contains profile file names which does not have a parent. */
	private List itsNoParentProfileNameList;
	
	/**
	 * Height of button, combo box and text fields, width is different for every
	 * component.
	 */
	private final int TXT_COMBO_BTN_HEIGHT = 20;
	
	/**
	 * Supplies the defaults that setLipidOptions shows and the limits of the numeric fields, and
	 * receives every choice in setValues; callers reach it through
	 * getExportRTAlignmentMSMSSearchResultParams.
	 */
	private ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultParams;
	
	/**
	 * Create: 
	 * Radio button to select top ranked lipid structure.
	 */
	private JRadioButton itsIncludeOnlyTopRankedStructureRbtn;
	
	/**
	 * Create:
	 * Radio button to select all top ranked lipid structure.
	 */
	private JRadioButton itsIncludeAllTopRankedStructureRbtn;
	
	/** Create: Field to enter maximum rank of the lipid structure to be exported. */
	private IntegerField itsOnlyTopRankedField;
	
	/** Create: Field to enter maximum rank of the lipid structure to be exported. */
	private IntegerField itsAllTopRankedField;
	
	/** NameWithoutDbCheckBox used to deselect name without DB in the report. */
	private JCheckBox nameWithoutDbCheckBox;
	
	/** shortNameCheckBox used to deselect short name in the report. */
	private JCheckBox shortNameCheckBox;

	/** Constructor. */
	public ExportRTAlignmentMSMSSetResultsDlg(TopFrame theTopFrame,
																						String theHelpFileIndex,List theFileNamesList,String theFileType,List theNoParentProfileNameList)
	{
		super(theTopFrame, MenuBundle.getValue("ALIGN_RETENTION_TIME"));
		itsTopFrame = theTopFrame;
		itsHelpFileIndex = theHelpFileIndex;
		itsFileNamesList = theFileNamesList;
		itsFileType = theFileType;
		itsNoParentProfileNameList = theNoParentProfileNameList;
		// The parameter object and the stored arguments must exist before initializeComponents,
		// which reads itsFileNamesList for the combo boxes and the parameter object for field
		// limits and defaults.
		itsExportRTAlignmentMSMSSearchResultParams = new ExportRTAlignmentMSMSSearchResultsParams();		
		setModal(true);
		// Order matters: components are built first, setLayout then places them, and pack sizes
		// the dialog from their preferred sizes.
		initializeComponents();
		setLayout();
		pack();
	}	
	
	/**
	 * Builds and wires every component inside one try block, so an exception prints its stack
	 * trace and leaves the fields created after that point null.
	 */
	protected void initializeComponents()
	{
		super.initializeComponents();
		
		try
		{
			// The names list is turned into combo items and SELECT_ANY inserted ahead of them, so
			// real profile names start at index 1 and the prompt is what the user sees first.
			itsSelectedProfileOneComboBx  = new PComboBox(itsFileNamesList.toArray());
			itsSelectedProfileOneComboBx.insertItemAt(MenuBundle.getValue("SELECT_ANY"), 0);
			itsSelectedProfileOneComboBx.setPreferredSize(new Dimension(130, TXT_COMBO_BTN_HEIGHT));
			itsSelectedProfileOneComboBx.setSelectedIndex(0);
			itsSelectedProfileOneComboBx.setToolTipText(itsSelectedProfileOneComboBx.getSelectedItem().toString());
			
			itsSelectedProfileTwoComboBx  = new PComboBox(itsFileNamesList.toArray());
			itsSelectedProfileTwoComboBx.insertItemAt(MenuBundle.getValue("SELECT_ANY"), 0);
			itsSelectedProfileTwoComboBx.setPreferredSize(new Dimension(130, TXT_COMBO_BTN_HEIGHT));
			itsSelectedProfileTwoComboBx.setSelectedIndex(0);
			itsSelectedProfileTwoComboBx.setToolTipText(itsSelectedProfileTwoComboBx.getSelectedItem().toString());
			
			itsSelectedProfileOKButton = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
			itsSelectedProfileOKButton.setMnemonic(KeyEvent.VK_O);
			itsSelectedProfileOKButton.setActionCommand(MenuBundle.getValue("OK_ACTION"));
			itsSelectedProfileOKButton.addActionListener(itsBtnListener);
			itsSelectedProfileOKButton.setPreferredSize(new Dimension(50, 21));
			// Both OK buttons start disabled: the profile OK button waits for two real profiles,
			// and itsOkBtn waits until an alignment yields at least one row pairing both profiles.
			itsSelectedProfileOKButton.setEnabled(false);
			itsOkBtn.setEnabled(false);
			
			itsIncludeOnlyTopRankedStructureRbtn = new JRadioButton(MenuBundle
					.getValue("INCLUDE_ONLY_TOP_LABEL"));
			// Choosing the only-top mode refills its field with the stored rank and clears and
			// disables the other field, so only the active mode's field holds text; actions and
			// setValues read whichever field matches the selected radio button.
			itsIncludeOnlyTopRankedStructureRbtn.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent theEvent)
			{
				itsOnlyTopRankedField.setEnabled(true);
				itsOnlyTopRankedField.setText(String.valueOf(itsExportRTAlignmentMSMSSearchResultParams.getRank()));
				itsAllTopRankedField.setText("");
				itsAllTopRankedField.setEnabled(false);
			}
			});
			itsIncludeAllTopRankedStructureRbtn = new JRadioButton(MenuBundle
					.getValue("INCLUDE_ALL_TOP_LABEL"));
			// Mirror of the only-top handler for the all-top mode, leaving the only-top field
			// empty and disabled.
			itsIncludeAllTopRankedStructureRbtn.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent theEvent)
			{
				itsOnlyTopRankedField.setEnabled(false);
				itsAllTopRankedField.setEnabled(true);
				itsAllTopRankedField.setText(String.valueOf(itsExportRTAlignmentMSMSSearchResultParams.getRank()));
				itsOnlyTopRankedField.setText("");
			}
			});
			//Group the Radio Buttons.
			ButtonGroup aIncludingRankedStructureRbtnGroup = new ButtonGroup();
			aIncludingRankedStructureRbtnGroup.add(itsIncludeOnlyTopRankedStructureRbtn);
			aIncludingRankedStructureRbtnGroup.add(itsIncludeAllTopRankedStructureRbtn);
			
			// Recomputes the profile OK button after each choice: disabled when this combo shows
			// the prompt, else disabled when the other combo does, else enabled. For example,
			// profile A here with the prompt still in combo two leaves it disabled. Picking the
			// same profile in both combos is allowed here and is refused later in actions.
			itsSelectedProfileOneComboBx.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					itsSelectedProfileOneComboBx.setToolTipText(itsSelectedProfileOneComboBx.getSelectedItem().toString());
					
					if ((itsSelectedProfileOneComboBx.getSelectedItem() != null)
							&& itsSelectedProfileOneComboBx.getSelectedItem().equals(
									MenuBundle.getValue("SELECT_ANY")))
					{
						itsSelectedProfileOKButton.setEnabled(false);
					}
					//when the other profile is not selected then disable okButton.
					else if ((itsSelectedProfileTwoComboBx.getSelectedItem() != null)
							&& itsSelectedProfileTwoComboBx.getSelectedItem().equals(
							MenuBundle.getValue("SELECT_ANY")))
					{
						itsSelectedProfileOKButton.setEnabled(false);
					}		
					else
					{
						//enable okbutton.
						itsSelectedProfileOKButton.setEnabled(true);
					}					
				}
			});
			
			// Same rule as the first combo with the roles swapped, so the button state is correct
			// whichever combo changed last.
			itsSelectedProfileTwoComboBx.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					itsSelectedProfileTwoComboBx.setToolTipText(itsSelectedProfileTwoComboBx.getSelectedItem().toString());
					
					if ((itsSelectedProfileTwoComboBx.getSelectedItem() != null)
							&& itsSelectedProfileTwoComboBx.getSelectedItem().equals(
							MenuBundle.getValue("SELECT_ANY")))
					{
						itsSelectedProfileOKButton.setEnabled(false);
					}
					//when the other profile is not selected then disable okButton.
					else if ((itsSelectedProfileOneComboBx.getSelectedItem() != null)
							&& itsSelectedProfileOneComboBx.getSelectedItem().equals(
									MenuBundle.getValue("SELECT_ANY")))
					{
						itsSelectedProfileOKButton.setEnabled(false);
					}
					else
					{
						//enable okbutton.
						itsSelectedProfileOKButton.setEnabled(true);
					}
				}
			});
			
			// Both range fields start disabled and only itsRetentionTimeCheckBox turns them on;
			// their digit limit comes from the parameter object.
			itsRetentionTimeFromTxtField = new DoubleField();
			itsRetentionTimeFromTxtField.setMaximumAllowed(itsExportRTAlignmentMSMSSearchResultParams.getRetentionTimeMaximumDigitsAllowed());
			itsRetentionTimeFromTxtField.setPreferredSize(new Dimension(80,
					TXT_COMBO_BTN_HEIGHT));
			itsRetentionTimeToTxtField = new DoubleField();
			itsRetentionTimeToTxtField.setMaximumAllowed(itsExportRTAlignmentMSMSSearchResultParams.getRetentionTimeMaximumDigitsAllowed());
			itsRetentionTimeToTxtField.setPreferredSize(new Dimension(80,TXT_COMBO_BTN_HEIGHT));
			itsRetentionTimeFromTxtField.setEnabled(false);
			itsRetentionTimeToTxtField.setEnabled(false);
			
			itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
			itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_T);
			// Unticking clears both range fields; actions validates them and execute parses them
			// only while the box is ticked, so stale text never reaches the alignment.
			itsRetentionTimeCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if (itsRetentionTimeCheckBox.isSelected())
					{
						itsRetentionTimeFromTxtField.setEnabled(true);
						itsRetentionTimeToTxtField.setEnabled(true);
						itsRetentionTimeFromTxtField.grabFocus();
					}
					else
					{
						itsRetentionTimeFromTxtField.setEnabled(false); 
						itsRetentionTimeFromTxtField.setText("");
						itsRetentionTimeToTxtField.setEnabled(false);
						itsRetentionTimeToTxtField.setText("");
					}					
				}
			});
			
			itsErrorToleranceCheckBox = new JCheckBox(MenuBundle
					.getValue("RETENTION_TIME_TOLERANCE")
					+ "(" + MenuBundle.getValue("PLUS_MIN_SIGN_LBL") + "):");
			itsErrorToleranceCheckBox.setMnemonic(KeyEvent.VK_N);
			// Ticking enables the tolerance field and moves focus to it; unticking clears and
			// disables it, which makes execute fall back to a tolerance of 0.0.
			itsErrorToleranceCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if (itsErrorToleranceCheckBox.isSelected())
					{
						itsErrorToleranceTxtField.setEnabled(true);
						itsErrorToleranceTxtField.grabFocus();
					}
					else
					{
						itsErrorToleranceTxtField.setText("");
						itsErrorToleranceTxtField.setEnabled(false);
					}
				}
			});
			// Bounded by the parameter object's minimum and maximum tolerance; actions calls
			// validateText on it before starting an alignment.
			itsErrorToleranceTxtField = new DoubleField(itsExportRTAlignmentMSMSSearchResultParams.getErrorTolMinValue(), itsExportRTAlignmentMSMSSearchResultParams.getErrorTolMaxValue(), 6);
			itsErrorToleranceTxtField.setPreferredSize(new Dimension(80,TXT_COMBO_BTN_HEIGHT));
			itsErrorToleranceTxtField.setEnabled(false);
			
			// Holds model row numbers of ticked rows, each as an Integer; execute empties it
			// whenever it loads new rows, because old numbers would then point at different pairs.
			itsSelectedRowNoList = new ArrayList();
			itsProfileTableModel = new PDefaultTableModel(new Vector(),
					getProfileTableColumnNameVector());
			itsProfileTable = new JTable(itsProfileTableModel)
			{
				// Chooses a renderer per cell: a column renderer wins; otherwise an Object column
				// falls back to the runtime class of the cell value, so a Boolean value gets the
				// table's Boolean renderer while text cells use the ProfileTableCellRenderer
				// installed below.
				public TableCellRenderer getCellRenderer(int theRow, int theColumn)
				{
					TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
					TableCellRenderer aRenderer = aTableColumn.getCellRenderer();

					if (aRenderer == null)
					{
						Class aClass = getColumnClass(theColumn);

						if (aClass.equals(Object.class))
						{
							Object aObject = getValueAt(theRow, theColumn);

							if (aObject != null)
							{
								aClass = getValueAt(theRow, theColumn).getClass();
							}
						}
						aRenderer = getDefaultRenderer(aClass);
					}

					return aRenderer;
				}
				//check box cells are enabled only for rows whose scan is available for both profiles.
				public boolean isCellEditable(int theRow, int theColumn)
				{
					// Only the tick column is editable, and only when both profile numbers in
					// model columns 11 and 12 differ from -1; a row built from a lone entry at its
					// retention time can therefore never be ticked by editing.
					if (theColumn == 10 )
					{
						if (Integer.parseInt(getModel().getValueAt(theRow, 11).toString()) != -1
										&& Integer.parseInt(getModel().getValueAt(theRow, 12).toString()) != -1 )
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					return false;
				}

				// Returns the table's default editor for the cell value's runtime class rather
				// than any column editor, so the Boolean in column 10 is edited with a check box.
				public TableCellEditor getCellEditor(int theRow, int theColumn)
				{
					TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
					TableCellEditor aEditor = aTableColumn.getCellEditor();
					Class aClass = getColumnClass(theColumn);

					if (aClass.equals(Object.class))
					{
						Object aObject = getValueAt(theRow, theColumn);

						if (aObject != null)
						{
							aClass = getValueAt(theRow, theColumn).getClass();
						}
					}
					 
					aEditor = getDefaultEditor(aClass);
					return aEditor;
				}
			};
			// The eleven names from getProfileTableColumnNameVector define the visible columns 0
			// to 10; the two profile numbers after them have no heading.
			itsProfileTableModel.setColumnIdentifiers(getProfileTableColumnNameVector());
			//enabling checkBox cell for only 10 coln. of model.
			int aEditingCols[] = {10};
			itsProfileTableModel.setEditingColumns(aEditingCols);
			
			// Column 10's heading is drawn by CheckBoxHeader, whose state changes reach
			// HeaderCheckBoxItemListener to tick or untick every paired row at once.
			HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
			TableColumn aColumn = itsProfileTable.getColumnModel().getColumn(10);
			CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
			aColumn.setHeaderRenderer(aCheckBoxHeader);
			
			// Fixed column order keeps view indices equal to model indices, which the hard-coded
			// indices in the renderers, the isCellEditable override and the getSelectedColumn
			// checks in the listeners rely on.
			itsProfileTable.getTableHeader().setReorderingAllowed(false);
			// The tick column is pinned to 25 pixels by equal preferred, maximum and minimum
			// widths.
			itsProfileTable.getColumnModel().getColumn(10).setPreferredWidth(25);
			itsProfileTable.getColumnModel().getColumn(10).setMaxWidth(25);
			itsProfileTable.getColumnModel().getColumn(10).setMinWidth(25);						
			// ProfileTableCellRenderer paints every Object-class cell; the tick column overrides
			// it with CheckBoxCellRenderer, which also greys out the boxes of unpaired rows.
			itsProfileTable.setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
			itsProfileTable.getColumnModel().getColumn(10).setCellRenderer(new CheckBoxCellRenderer());	
			
			// The standard header is swapped for a GroupableTableHeader so that two ColumnGroups
			// can label columns 0 to 4 and 5 to 9 with the names of the aligned profiles.
			itsProfileTable.setTableHeader(new GroupableTableHeader(itsProfileTable.getColumnModel()));
			
			TableColumnModel aTableColumnModel = itsProfileTable.getColumnModel();
			//Separating two header for matching two profiles.
			itsColumnGroupOne = new ColumnGroup(" ");
			itsColumnGroupOne.add(aTableColumnModel.getColumn(0));
			itsColumnGroupOne.add(aTableColumnModel.getColumn(1));
			itsColumnGroupOne.add(aTableColumnModel.getColumn(2));
			itsColumnGroupOne.add(aTableColumnModel.getColumn(3));
			itsColumnGroupOne.add(aTableColumnModel.getColumn(4));
			
			itsColumnGroupTwo = new ColumnGroup(" ");
			itsColumnGroupTwo.add(aTableColumnModel.getColumn(5));
			itsColumnGroupTwo.add(aTableColumnModel.getColumn(6));
			itsColumnGroupTwo.add(aTableColumnModel.getColumn(7));
			itsColumnGroupTwo.add(aTableColumnModel.getColumn(8));
			itsColumnGroupTwo.add(aTableColumnModel.getColumn(9));

			itsGroupableTableHeader = (GroupableTableHeader)itsProfileTable.getTableHeader();
			itsGroupableTableHeader.addColumnGroup(itsColumnGroupOne);
			itsGroupableTableHeader.addColumnGroup(itsColumnGroupTwo);
			// Gives the header 40 pixels of height so the group labels and the column labels can
			// both be shown.
			itsGroupableTableHeader.setPreferredSize(new Dimension(itsGroupableTableHeader.getSize().width,40));
			itsProfileTable.setTableHeader(itsGroupableTableHeader);
			//set the tooltip for table
			itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
			{
				// Builds the header tooltip from the column under the mouse: columns 0 to 4 are
				// prefixed with group one's heading and 5 to 9 with group two's once those
				// headings are set; any other column, including the tick column, leaves the
				// previous tooltip in place.
				public void mouseMoved(MouseEvent theMouseEvent)
				{
					int aColumn = itsProfileTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(),theMouseEvent.getY()));
					String aColumnName = itsProfileTable.getColumnName(aColumn);
					
					if ((aColumn == 1) || (aColumn ==2) || (aColumn == 3) || (aColumn == 4) || (aColumn ==0))
					{
						if (!itsColumnGroupOne.getHeaderValue().toString().trim().equals(""))
						{
							itsProfileTable.getTableHeader().setToolTipText(itsColumnGroupOne.getHeaderValue().toString() + " : " + aColumnName);
						}
						else
						{
							itsProfileTable.getTableHeader().setToolTipText(aColumnName);
						}
					}
					else if ((aColumn == 6) || (aColumn ==7) || (aColumn == 8) || (aColumn == 9) || (aColumn ==5))
					{
						if (!itsColumnGroupTwo.getHeaderValue().toString().trim().equals(""))
						{
							itsProfileTable.getTableHeader().setToolTipText(itsColumnGroupTwo.getHeaderValue().toString() + " : " + aColumnName);
						}
						else
						{
							itsProfileTable.getTableHeader().setToolTipText(aColumnName);
						}
					}
				}
			});
			//keeps the selected row list in sync with the clicked checkBox cell.
			itsProfileTable.addMouseListener(new MouseAdapter()
			{
				// Acts on a mouse release in the tick column of a paired row; the value read then
				// is the state after the click, so true adds the row number and false removes it.
				// Releases on unpaired rows change nothing, matching isCellEditable.
				public void mouseReleased(MouseEvent theMouseEvent)
				{
					if (itsProfileTable.getSelectedColumn() == 10)
					{
						int aSelectedRowNo = itsProfileTable.getSelectedRow();
						
						//only rows having both profiles can be selected.
						if (Integer.parseInt(itsProfileTable.getModel().getValueAt(aSelectedRowNo,11).toString()) != -1
								&& Integer.parseInt(itsProfileTable.getModel().getValueAt(aSelectedRowNo,12).toString()) != -1)
						{
							//On selecting checkBox cell then row nos are added in the list.
							if ((Boolean)itsProfileTable.getValueAt(aSelectedRowNo, 10))
							{
								itsSelectedRowNoList.add(new Integer(aSelectedRowNo));							
							}
							else
							{
								itsSelectedRowNoList.remove(new Integer(aSelectedRowNo));
							}
						}
					}					
				}
			});
			//seleting from keyboard
			itsProfileTable.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent theKeyEvent)
				{
					// Key listeners run before the table's own key bindings, so when space is
					// pressed the tick still holds its old value; the test is therefore inverted,
					// adding the row when the value is currently false and removing it when true.
					if ((theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)	&& (itsProfileTable.getSelectedColumn() == 10))
					{
						//On selecting checkBox cell then row nos are added in the list.
						int aSelectedRowNo = itsProfileTable.getSelectedRow();
						
						
						//only rows having both profiles can be selected.
						if (Integer.parseInt(itsProfileTable.getModel().getValueAt(aSelectedRowNo,11).toString()) != -1
								&& Integer.parseInt(itsProfileTable.getModel().getValueAt(aSelectedRowNo,12).toString()) != -1)
						{
							if (!((Boolean)itsProfileTable.getValueAt(aSelectedRowNo, 10)))
							{
								itsSelectedRowNoList.add(new Integer(aSelectedRowNo));
							}
							else
							{
								itsSelectedRowNoList.remove(new Integer(aSelectedRowNo));
							}
						}
					}				
				}
			});
			//display the cell value as tool tip text.
			itsProfileTable.addMouseMotionListener(new MouseMotionAdapter()
			{
				// Shows the hovered cell's text as the table tooltip, and no tooltip for blank
				// cells or the tick column.
				public void mouseMoved(MouseEvent theMouseEvent)
				{
					if (itsProfileTable.columnAtPoint(theMouseEvent.getPoint()) != 10)
					{
						String aCellValue = itsProfileTable.getValueAt(itsProfileTable.rowAtPoint(theMouseEvent.getPoint()),itsProfileTable.columnAtPoint(theMouseEvent.getPoint())).toString();
						
						if (aCellValue.trim().equals(""))
						{
							itsProfileTable.setToolTipText(null);
						}
						else
						{
							itsProfileTable.setToolTipText(aCellValue);	
						}
					}
					else
					{
						itsProfileTable.setToolTipText(null);
					}
				}
			});
			
			// The report option boxes are created unticked here; setLipidOptions at the end of
			// this method seeds them from the parameter object.
			itsExperimentalMzChkBox = new JCheckBox(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
			itsExperimentalMzChkBox.setMnemonic(KeyEvent.VK_X);
			
			itsDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
			itsDeltaMassCheckBox.setMnemonic(KeyEvent.VK_D);
			
			itsChemicalCompostionChkBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
			itsChemicalCompostionChkBox.setMnemonic(KeyEvent.VK_P);
			
			itsLipidRankCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_RANK_LABEL"));
			itsLipidRankCheckBox.setMnemonic(KeyEvent.VK_R);
			
			itsLipidScoreCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_SCORE_LABEL"));
			itsLipidScoreCheckBox.setMnemonic(KeyEvent.VK_S);
			
			itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
			
			itsLipidMassCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_MASS_LBL"));
			itsLipidMassCheckBox.setMnemonic(KeyEvent.VK_M);
			
			itsCarbonDoubleBondCheckBox = new JCheckBox(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
			itsCarbonDoubleBondCheckBox.setMnemonic(KeyEvent.VK_F);
			
			itsLipidStructureCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
			itsLipidStructureCheckBox.setMnemonic(KeyEvent.VK_L);
			
			itsMatchedFragmentsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS")+":");
			itsMatchedFragmentsCheckBox.setMnemonic(KeyEvent.VK_H);
			// Relative and absolute intensity only apply to matched ions, so both radio buttons
			// follow this box; the listener also fires when setLipidOptions, selectAllLipidOptions
			// or clearAllLipidOption change the box in code.
			itsMatchedFragmentsCheckBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent theEvent)
				{
					if(theEvent.getStateChange() == ItemEvent.SELECTED) 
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
			
			itsNoOfDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
			itsNoOfDoubleBondChkBox.setMnemonic(KeyEvent.VK_U);
			
			itsNoOfTripleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
			itsNoOfTripleBondChkBox.setMnemonic(KeyEvent.VK_E);
			
			itsKEGGIdChkBox = new JCheckBox(MenuBundle.getValue("KEGGID"));
			itsKEGGIdChkBox.setMnemonic(KeyEvent.VK_K);
			
			itsNoOfCCDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
			
			itsMainClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
			itsMainClassChkBox.setMnemonic(KeyEvent.VK_I);
			
			itsLipidSubClassChkBox = new JCheckBox(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
			
			itsLipidAbbrCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));
			itsLipidAbbrCheckBox.setMnemonic(KeyEvent.VK_B);
			
			nameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
			
			shortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
			
			itsLipidCategoryCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
			itsLipidCategoryCheckBox.setMnemonic(KeyEvent.VK_Y);
						
			itsRelativeIntensityRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
			itsRelativeIntensityRadioButton.setMnemonic(KeyEvent.VK_V);
			itsAbsoluteIntensityRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
			
			// Grouping makes relative and absolute mutually exclusive; setValues stores intensity
			// type 1 when relative is chosen and 2 otherwise.
			ButtonGroup aButtonGroupForIntensity = new ButtonGroup(); 
			aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
			aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);
			
			// The path field is disabled so only browseFile and the format combo change it, with
			// black disabled text to keep it readable; it starts as the frame's output folder, the
			// OUTPUT_FOLDER_NAME text and the current extension.
			itsFileChooserTextField = new JTextField();
			itsFileChooserTextField.setDisabledTextColor(Color.black);
			itsFileChooserTextField.disable();
			itsFileChooserTextField.setPreferredSize(new Dimension(225,TXT_COMBO_BTN_HEIGHT));
			itsFileChooserTextField.setMinimumSize(new Dimension(225,TXT_COMBO_BTN_HEIGHT));
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
			
			// The listener below and browseFile decide the format by comparing the selected text
			// with these same bundle values, so the labels here and there must stay equal.
			String[] aFileExtensionArray = new String[3];
			aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
			aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
			aFileExtensionArray[2] = MenuBundle.getValue("HTML_LABEL");
			itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
			itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
			itsFileExtensionComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					// Maps the chosen format to its extension; CSV also disables and unticks the
					// lipid structure option, which isAnyLipidOptionChecked then ignores. The path
					// is cut at its last DOT text and the new extension appended, so switching
					// formats replaces the old extension instead of stacking another; a path
					// without DOT just gets the extension appended.
					String aFilePath = itsFileChooserTextField.getText();
					
					if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
					{
						itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
						itsLipidStructureCheckBox.setEnabled(true);
					}
					else if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						itsFileExtension = MenuBundle.getValue("DOT_CSV");
						itsLipidStructureCheckBox.setEnabled(false);
                                                itsLipidStructureCheckBox.setSelected(false);
					}
					else
					{
						itsFileExtension = MenuBundle.getValue("DOT_HTML");
						itsLipidStructureCheckBox.setEnabled(true);
					}
					
					if (aFilePath.contains(MenuBundle.getValue("DOT")))
					{
						aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
					}
					
					itsFileChooserTextField.setText(aFilePath+itsFileExtension);
				}
			});
			
			// Specify Range stays disabled until execute finds at least one paired row, because
			// its dialog reads row 0 of the table.
			itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));			
			itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_G);
			itsSpecifyRangeButton.addActionListener(itsBtnListener);
			itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
			itsSpecifyRangeButton.setEnabled(false);
			
			// Both rank fields take the parameter object's rank, bounds and default;
			// setLipidOptions then fills the field of the stored mode and disables the other one.
			itsOnlyTopRankedField = new IntegerField(itsExportRTAlignmentMSMSSearchResultParams.getRank(),
					itsExportRTAlignmentMSMSSearchResultParams.getRankMinValue(),
					itsExportRTAlignmentMSMSSearchResultParams.getRankMaxValue(),
					itsExportRTAlignmentMSMSSearchResultParams.getRankDefaultValue());
			itsOnlyTopRankedField.setColumns(5);
			itsAllTopRankedField = new IntegerField(itsExportRTAlignmentMSMSSearchResultParams.getRank(),
					itsExportRTAlignmentMSMSSearchResultParams.getRankMinValue(),
					itsExportRTAlignmentMSMSSearchResultParams.getRankMaxValue(),
					itsExportRTAlignmentMSMSSearchResultParams.getRankDefaultValue());
			itsAllTopRankedField.setColumns(5);
			
			// Seeding runs last because it needs every option box, radio button and rank field to
			// exist already.
			setLipidOptions();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Sets the Lipid options.
	 */
	private void setLipidOptions()
	{
		//setting the lipid export parameter by default.
		itsExperimentalMzChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsExperimentalMz());
		// Each box mirrors the matching flag of the parameter object, the same flags setValues
		// writes back when the export is confirmed.
		itsIntensityCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsIntensity());
		itsDeltaMassCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsDeltaMass());
		itsLipidRankCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsLipidRank());
		itsLipidScoreCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsLipidScore());
		itsLipidMassCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsLipidMass());
		itsChemicalCompostionChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsChemicalComposition());
		itsCarbonDoubleBondCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsCarbonDoubleBond());
		itsNoOfDoubleBondChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsNoOfDoubleBond());
		itsNoOfTripleBondChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsNoOfTripleBond());
		itsNoOfCCDoubleBondChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsNoOfCcDoubleBond());
		itsMainClassChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsMainClass());
		itsKEGGIdChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsKeggId());
		itsLipidCategoryCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsCategory());
		itsLipidAbbrCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsAbbreviation());
		nameWithoutDbCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsMsNameWithoutDb());
		shortNameCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsMsShortName());
		itsLipidSubClassChkBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsSubClass());
		// A disabled structure box is forced off so it can never count as a chosen option or be
		// exported.
		if(itsLipidStructureCheckBox.isEnabled()) itsLipidStructureCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsToExportMsmsLipidStructure());
		else itsLipidStructureCheckBox.setSelected(false);
		itsMatchedFragmentsCheckBox.setSelected(itsExportRTAlignmentMSMSSearchResultParams.getIsMatchedFragments());
		// Intensity type 1 selects relative and any other value absolute; with matched ions off
		// neither radio is set here and both stay disabled.
		if(itsMatchedFragmentsCheckBox.isSelected())
		{
			itsRelativeIntensityRadioButton.setEnabled(true);
			itsAbsoluteIntensityRadioButton.setEnabled(true);
			if(itsExportRTAlignmentMSMSSearchResultParams.getIntensityType() == 1)
				itsRelativeIntensityRadioButton.setSelected(true);
			else
				itsAbsoluteIntensityRadioButton.setSelected(true);
		}
		else
		{
			itsRelativeIntensityRadioButton.setEnabled(false);
			itsAbsoluteIntensityRadioButton.setEnabled(false);
		}
		// Include mode 2 restores the all-top mode; any other value falls back to only-top. Either
		// way the stored rank goes into the active field and the other field is disabled.
		if(itsExportRTAlignmentMSMSSearchResultParams.getIncludeRankedStructure() == 2) // all top ranked
		{
			itsIncludeAllTopRankedStructureRbtn.setSelected(true);
			itsAllTopRankedField.setText(String.valueOf(itsExportRTAlignmentMSMSSearchResultParams.getRank()));
			itsOnlyTopRankedField.setEnabled(false);
		}
		else
		{
			itsIncludeOnlyTopRankedStructureRbtn.setSelected(true);
			itsOnlyTopRankedField.setText(String.valueOf(itsExportRTAlignmentMSMSSearchResultParams.getRank()));
			itsAllTopRankedField.setEnabled(false);
		}
	}
	
	/** Create layout. */
	protected void setLayout()
	{
		// Each profile label gets a mnemonic, 1 or 2, that moves focus to its combo box.
		JLabel aSelectProfileOneLabel = new JLabel(MenuBundle.getValue("SELECT_XLS_PROFILE") + " 1:");
		aSelectProfileOneLabel.setDisplayedMnemonic(KeyEvent.VK_1);
		aSelectProfileOneLabel.setLabelFor(itsSelectedProfileOneComboBx);
		
		//label of the second profile.
		JLabel aSelectProfileTwoLabel = new JLabel(MenuBundle.getValue("SELECT_XLS_PROFILE") + " 2:");
		aSelectProfileTwoLabel.setDisplayedMnemonic(KeyEvent.VK_2);
		aSelectProfileTwoLabel.setLabelFor(itsSelectedProfileTwoComboBx);
		
		//contains the label of the profile one and retentionTime check box.
		JPanel aSelectProfileLblRTChkBxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelectProfileLblRTChkBxPanel.add(aSelectProfileOneLabel);
		aSelectProfileLblRTChkBxPanel.add(aSelectProfileOneLabel);
		// The horizontal struts are fixed pixel gaps that roughly line this row of labels up over
		// the combos, range fields and button in the row below.
		aSelectProfileLblRTChkBxPanel.add(Box.createHorizontalStrut(59));
		aSelectProfileLblRTChkBxPanel.add(aSelectProfileTwoLabel);
                aSelectProfileLblRTChkBxPanel.add(Box.createHorizontalStrut(172));
		aSelectProfileLblRTChkBxPanel.add(itsRetentionTimeCheckBox);
		
		//contains the combo box of profile one two retentionTiame fromTo text field and OK button.
		JPanel aProfileComboBxRTTextFieldsOKBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileComboBxRTTextFieldsOKBtnPanel.add(itsSelectedProfileOneComboBx);
		aProfileComboBxRTTextFieldsOKBtnPanel.add(Box.createHorizontalStrut(5));
		aProfileComboBxRTTextFieldsOKBtnPanel.add(itsSelectedProfileTwoComboBx);
		aProfileComboBxRTTextFieldsOKBtnPanel.add(Box.createHorizontalStrut(120));
		aProfileComboBxRTTextFieldsOKBtnPanel.add(itsRetentionTimeFromTxtField);
		aProfileComboBxRTTextFieldsOKBtnPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aProfileComboBxRTTextFieldsOKBtnPanel.add(itsRetentionTimeToTxtField);
		aProfileComboBxRTTextFieldsOKBtnPanel.add(Box.createHorizontalStrut(30));
		aProfileComboBxRTTextFieldsOKBtnPanel.add(itsSelectedProfileOKButton);
		
		//contains the errorTolerance checkBox and its text field.
		JPanel aErrorToleranceChkBxTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrorToleranceChkBxTxtFieldPanel.add(itsErrorToleranceCheckBox);
		aErrorToleranceChkBxTxtFieldPanel.add(Box.createHorizontalStrut(8));
		aErrorToleranceChkBxTxtFieldPanel.add(itsErrorToleranceTxtField);
		
		//contains the profile table.
		JScrollPane aTableScrollPane = new JScrollPane(itsProfileTable);
		aTableScrollPane.setMaximumSize(new Dimension(670,143));
		aTableScrollPane.setMinimumSize(new Dimension(670,143));
		aTableScrollPane.setPreferredSize(new Dimension(670,143));
		
		JPanel aTableScrollPanePanel = new JPanel();
		aTableScrollPanePanel.setLayout(new BoxLayout(aTableScrollPanePanel,BoxLayout.X_AXIS));
		aTableScrollPanePanel.add(Box.createHorizontalStrut(5));
		aTableScrollPanePanel.add(aTableScrollPane);
		aTableScrollPanePanel.add(Box.createHorizontalStrut(4));
		
		JPanel aSpecifyRangeButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSpecifyRangeButtonPanel.add(itsSpecifyRangeButton);
		JPanel aCreateSetPanel = new JPanel();
		aCreateSetPanel.setLayout(new BoxLayout(aCreateSetPanel,BoxLayout.Y_AXIS));
		aCreateSetPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER")));
		aCreateSetPanel.add(aSelectProfileLblRTChkBxPanel);
		aCreateSetPanel.add(aProfileComboBxRTTextFieldsOKBtnPanel);
		aCreateSetPanel.add(aErrorToleranceChkBxTxtFieldPanel);
		aCreateSetPanel.add(Box.createVerticalStrut(4));
		aCreateSetPanel.add(aTableScrollPanePanel);
		aCreateSetPanel.add(aSpecifyRangeButtonPanel);

		// A 7 by 3 grid holds exactly 21 cells: the 20 option boxes added next fill cells 1 to 20
		// row by row, and the intensity radio panel takes the last cell, just after Matched Ions.
		JPanel aLipidOptionsCheckBoxPanel = new JPanel(new GridLayout(7,3));
		aLipidOptionsCheckBoxPanel.add(itsExperimentalMzChkBox);
		aLipidOptionsCheckBoxPanel.add(itsMainClassChkBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidScoreCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsDeltaMassCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidSubClassChkBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidMassCheckBox);		
		aLipidOptionsCheckBoxPanel.add(itsIntensityCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidCategoryCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsChemicalCompostionChkBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidAbbrCheckBox);
		aLipidOptionsCheckBoxPanel.add(nameWithoutDbCheckBox);
		aLipidOptionsCheckBoxPanel.add(shortNameCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidRankCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsNoOfDoubleBondChkBox);
		aLipidOptionsCheckBoxPanel.add(itsNoOfCCDoubleBondChkBox);
		aLipidOptionsCheckBoxPanel.add(itsLipidStructureCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsNoOfTripleBondChkBox);
		aLipidOptionsCheckBoxPanel.add(itsCarbonDoubleBondCheckBox);
		aLipidOptionsCheckBoxPanel.add(itsKEGGIdChkBox);
		aLipidOptionsCheckBoxPanel.add(itsMatchedFragmentsCheckBox);
		
		FlowLayout flowLayoutL = new FlowLayout(FlowLayout.LEFT);
		flowLayoutL.setVgap(0);
		flowLayoutL.setHgap(0);
		JPanel intensityOptionPanelL = new JPanel(flowLayoutL);
		intensityOptionPanelL.add(itsRelativeIntensityRadioButton);
		intensityOptionPanelL.add(itsAbsoluteIntensityRadioButton);
		
		aLipidOptionsCheckBoxPanel.add(intensityOptionPanelL);
		
		//panel contains the buttons select all and clear all.
		JPanel aSelectAllClearAllBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Select All and Clear All set no action command, so a JButton reports its label text and
		// actions matches on SELECT_ALL_LBL and CLEAR_ALL_LBL.
		JButton aSelectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectAllBtn.setMnemonic(KeyEvent.VK_A);
		aSelectAllBtn.setDefaultCapable(false);
		aSelectAllBtn.addActionListener(itsBtnListener);
		JButton aClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aClearAllBtn.setMnemonic(KeyEvent.VK_C);
		aClearAllBtn.setDefaultCapable(false);
		aClearAllBtn.addActionListener(itsBtnListener);
		
		//contains the Rank panel.
		JPanel aIncludingRankedStructurePanel = new JPanel(new GridLayout(1,2));
		JPanel aIncludingOnlyTopRankedStructurePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIncludingOnlyTopRankedStructurePanel.add(itsIncludeOnlyTopRankedStructureRbtn);
		aIncludingOnlyTopRankedStructurePanel.add(itsOnlyTopRankedField);
		aIncludingOnlyTopRankedStructurePanel.add(new JLabel(MenuBundle.getValue("RANKED _STRUCTURE_IN_REPORT_LABLE")));
		JPanel aIncludingAllTopRankedStructurePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIncludingAllTopRankedStructurePanel.add(itsIncludeAllTopRankedStructureRbtn);
		aIncludingAllTopRankedStructurePanel.add(itsAllTopRankedField);
		aIncludingAllTopRankedStructurePanel.add(new JLabel(MenuBundle.getValue("RANKED _STRUCTURE_IN_REPORT_LABLE")));
		aIncludingRankedStructurePanel.add(aIncludingOnlyTopRankedStructurePanel);
		aIncludingRankedStructurePanel.add(aIncludingAllTopRankedStructurePanel);
		
		aSelectAllClearAllBtnPanel.add(aSelectAllBtn);
		aSelectAllClearAllBtnPanel.add(aClearAllBtn);
		
		JPanel aLipidOptionsPanel = new JPanel();
		aLipidOptionsPanel.setLayout(new BoxLayout(aLipidOptionsPanel,BoxLayout.Y_AXIS));
		aLipidOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
		aLipidOptionsPanel.add(aLipidOptionsCheckBoxPanel);
		aLipidOptionsPanel.add(aIncludingRankedStructurePanel);
		aLipidOptionsPanel.add(aSelectAllClearAllBtnPanel);
		
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
		
		JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
		// The browse button also relies on its label text as its action command.
		JButton aFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		aFileChooserBtn.addActionListener(itsBtnListener);
		aFileChooserBtn.setMnemonic(KeyEvent.VK_W);
		aFileChooserBtn.setDefaultCapable(false);
		
		JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(25));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(40));
		aOutputFileExtensionPanel.add(aFileChooserLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(25));
		aOutputFileExtensionPanel.add(itsFileChooserTextField);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(25));
		aOutputFileExtensionPanel.add(aFileChooserBtn);
		aOutputFileExtensionPanel.setBorder(aBorder);		
		
		// itsOkBtn, itsCancelBtn and itsHelpBtn are inherited from PAbstractDlg; only itsOkBtn's
		// enabled state is managed in this class.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		
		// Sections stack from top to bottom: alignment, lipid options, file options and the dialog
		// buttons.
		JPanel aMainDlgPanel = new JPanel();
		aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel,BoxLayout.Y_AXIS));
		aMainDlgPanel.add(aCreateSetPanel);
		aMainDlgPanel.add(aLipidOptionsPanel);
		aMainDlgPanel.add(aOutputFileExtensionPanel);
		aMainDlgPanel.add(aButtonPanel);
		add(aMainDlgPanel);
	}
	
	/**
	 * Dispatches on the action command text. OK_ACTION runs the alignment, DIALOG_BUTTON_OK
	 * validates and finishes the export, and the other commands open the range dialog, tick or
	 * clear all options, browse for a file or show help. Each failed check shows a message,
	 * usually focuses the offending field and returns without changing anything.
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("OK_ACTION")))
		{
			//selected profile are same
			if (itsSelectedProfileOneComboBx.getSelectedItem().toString().equals(itsSelectedProfileTwoComboBx.getSelectedItem().toString()))
			{
				// Aligning a profile with itself is refused by comparing the two displayed names.
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_DIFFERENT_PROFILES"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			//retention time is either empty or it have only point.
			if (itsRetentionTimeCheckBox.isSelected())
			{
				// A bound that is blank or only the DOT text could not be parsed by execute, so it
				// is caught here before the thread starts; the bounds may still be in either
				// order.
				if ((itsRetentionTimeFromTxtField.getText().trim().equals(""))| (itsRetentionTimeFromTxtField.getText().trim().equals(MenuBundle.getValue("DOT"))))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRetentionTimeFromTxtField.grabFocus();
					return;
				}
				else if ((itsRetentionTimeToTxtField.getText().trim().equals(""))| (itsRetentionTimeToTxtField.getText().trim().equals(MenuBundle.getValue("DOT"))))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRetentionTimeToTxtField.grabFocus();
					return;
				}
			}
			//error tolerance is checked
			if (itsErrorToleranceCheckBox.isSelected())
			{
				//error tolerance is empty 
				if ((itsErrorToleranceTxtField.getText().trim().equals(""))| (itsErrorToleranceTxtField.getText().trim().equals(MenuBundle.getValue("DOT"))))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsErrorToleranceTxtField.grabFocus();
					return;
				}
				else
				{
					//error tolerance value should be valid.
					if (!itsErrorToleranceTxtField.validateText())
					{
						// A value rejected by validateText keeps the dialog open with focus on the
						// tolerance field.
						itsErrorToleranceTxtField.grabFocus();
						return;
					}
				}				
			}	
			
			// The alignment runs on its own thread while the progress dialog is shown with its
			// stop or close button disabled; the result vector is read only after
			// showSLProgressBarDlg returns.
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("ALIGN_RETENTION_TIME"), MenuBundle.getValue(""));
			CreateDataVectorPrgBarClass aCreateDataVectorPrgBarClass = new CreateDataVectorPrgBarClass(aSLProgressBarDlg);
			Thread aThread = new Thread(aCreateDataVectorPrgBarClass);
			aThread.start();
			aSLProgressBarDlg.disableStopOrCloseButton();
			aSLProgressBarDlg.showSLProgressBarDlg();
		
			// An empty result leaves the table as it was, because execute replaces the rows only
			// when it built some.
			if (aCreateDataVectorPrgBarClass.getDataVector().size() == 0)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				if (itsRetentionTimeCheckBox.isSelected())
				{
					itsRetentionTimeFromTxtField.grabFocus();
				}
				return;
			}
			
			// Group headings switch to the aligned profile names only on success; setValues
			// exports these headings rather than the current combo choices, so names and rows stay
			// consistent even if the combos change afterwards.
			itsColumnGroupOne.setTableColumnHeaderValue(itsSelectedProfileOneComboBx.getSelectedItem().toString());
			itsColumnGroupTwo.setTableColumnHeaderValue(itsSelectedProfileTwoComboBx.getSelectedItem().toString());
			itsGroupableTableHeader.updateUI();			
		}
		else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SPECIFY_RANGE")))
		{
			// The range dialog is modal and works on itsProfileTable and itsSelectedRowNoList
			// directly, replacing any earlier ticks.
			ExportRTAlignmentMSMSSpecifyRangeDlg aSpecifyRangeDlg = new ExportRTAlignmentMSMSSpecifyRangeDlg(itsTopFrame);
			aSpecifyRangeDlg.showDlg();			
		}
		else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			selectAllLipidOptions();
		}
		else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			clearAllLipidOption();
		}
		else if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			browseFile();
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex);
			itsHelpDialog.showHelp();
		}
		// when Export button is pressed from the Export file dialog box, 
		// all the information is stored in the Parameter object.
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// At least one ticked pair is required; when none is ticked the first row is
			// highlighted as a hint, provided the table has rows.
			if(itsSelectedRowNoList.size() == 0)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("SELECT_ATLEAST_ONE_PROFILE_FOR_EXPORT_RT_ALIGNED_MSMS_RESULTS"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				if (itsProfileTable.getRowCount() > 0)
				{
					itsProfileTable.setRowSelectionInterval(0, 0);
				}
				return;
			}
			else if(isAnyLipidOptionChecked() == false)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsExperimentalMzChkBox.grabFocus();
				return;
			}

			// if rank text field is left blank or zero then error message is shown.
			if (itsIncludeOnlyTopRankedStructureRbtn.isSelected())
			{
				// The active mode's rank field must be neither blank nor 0; the other field is
				// empty and not checked.
				if (itsOnlyTopRankedField.getText().trim().equals("")
						|| (Integer.parseInt(itsOnlyTopRankedField.getText().trim()) == 0))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RANK_MSG"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsOnlyTopRankedField.grabFocus();
					return;
				}
			}
			else
			{
				if (itsAllTopRankedField.getText().trim().equals("")
						|| (Integer.parseInt(itsAllTopRankedField.getText().trim()) == 0))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RANK_MSG"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsAllTopRankedField.grabFocus();
					return;
				}
			}		
			// The target is built from the field text, so the overwrite prompt covers both browsed
			// and default paths; any answer other than Yes keeps the dialog open.
			File aFile = new File(itsFileChooserTextField.getText());
			if(aFile.exists())
			{
				int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"), 
						PApplication.APP_TITLE , JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if(aOption != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			// setValues has no failing path; itsOption is set to 0 before the dialog closes.
			if(setValues())
			{
				itsOption = 0;
				dispose();
			}
		}
	}
	
	/** browse file and store its path at the text field. */
	private void browseFile()
	{
		// The chooser starts at the current path, or at the working directory when the field is
		// empty, and its kind is picked from the format combo.
		String aPath = "";
		if(itsFileChooserTextField.getText().equals(""))
		{
			aPath = getHomeDir();
		}
		else
		{
			aPath = itsFileChooserTextField.getText();
		}
		PFileChooser aNewFileChooser = new PFileChooser();
		
		if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, aPath);
		else if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, aPath);
		else 
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_HTML_FILECHOOSER, aPath);
			
		if(aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION)
		{
			// The chosen file is stored through setReportFile, and the name part after the last
			// separator is trimmed while the folder part is kept; for example a name of '  run1 '
			// in /data/ becomes /data/run1.
			setReportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = getReportFile().getAbsolutePath();
			String fileNameL = aFilePath.substring(aFilePath.lastIndexOf(File.separator) + 1, aFilePath.length()).trim();
			String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf(File.separator) + 1);
			aFilePath = folderLocationL + fileNameL;
			// The extension is appended when missing, then the text from the last DOT onward is
			// cut and the extension appended again, so the field always ends with the current
			// extension.
			if (!aFilePath.endsWith(itsFileExtension))
			{
				aFilePath = aFilePath + itsFileExtension;
			}
			if (aFilePath.contains(MenuBundle.getValue("DOT")))
			{
				aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
			itsFileChooserTextField.setText(aFilePath+itsFileExtension);
		}
	}
	
	/**
	 * Select all the options for lipid.
	 */
	private void selectAllLipidOptions()
	{
		itsExperimentalMzChkBox.setSelected(true);
		itsIntensityCheckBox.setSelected(true);
		itsDeltaMassCheckBox.setSelected(true);
		itsLipidRankCheckBox.setSelected(true);
		itsLipidScoreCheckBox.setSelected(true);
		itsLipidMassCheckBox.setSelected(true);
		itsChemicalCompostionChkBox.setSelected(true);
		itsCarbonDoubleBondCheckBox.setSelected(true);
		itsNoOfDoubleBondChkBox.setSelected(true);
		itsNoOfTripleBondChkBox.setSelected(true);
		itsNoOfCCDoubleBondChkBox.setSelected(true);
		itsKEGGIdChkBox.setSelected(true);
		itsMainClassChkBox.setSelected(true);
		itsLipidSubClassChkBox.setSelected(true);
		itsLipidAbbrCheckBox.setSelected(true);
		nameWithoutDbCheckBox.setSelected(true);
		shortNameCheckBox.setSelected(true);
		itsLipidCategoryCheckBox.setSelected(true);
		// The structure option is ticked only while enabled, so under CSV it stays off.
		if(itsLipidStructureCheckBox.isEnabled()) itsLipidStructureCheckBox.setSelected(true);
		else itsLipidStructureCheckBox.setSelected(false);
		// Ticking Matched Ions fires its item listener, which enables the intensity radio buttons.
		itsMatchedFragmentsCheckBox.setSelected(true);
	}
	
	/**
	 * Deselect all the options for lipid.
	 */
	private void clearAllLipidOption()
	{
		// Clears every option including structure; unticking Matched Ions disables the intensity
		// radio buttons through its listener, and isAnyLipidOptionChecked then reports false until
		// something is ticked again.
		itsExperimentalMzChkBox.setSelected(false);
		itsIntensityCheckBox.setSelected(false);
		itsDeltaMassCheckBox.setSelected(false);
		itsLipidRankCheckBox.setSelected(false);
		itsLipidScoreCheckBox.setSelected(false);
		itsLipidMassCheckBox.setSelected(false);
		itsChemicalCompostionChkBox.setSelected(false);
		itsCarbonDoubleBondCheckBox.setSelected(false);
		itsLipidStructureCheckBox.setSelected(false);
		itsMatchedFragmentsCheckBox.setSelected(false);
		itsNoOfDoubleBondChkBox.setSelected(false);
		itsNoOfTripleBondChkBox.setSelected(false);
		itsNoOfCCDoubleBondChkBox.setSelected(false);
		itsKEGGIdChkBox.setSelected(false);
		itsMainClassChkBox.setSelected(false);
		itsLipidSubClassChkBox.setSelected(false);
		itsLipidAbbrCheckBox.setSelected(false);
		nameWithoutDbCheckBox.setSelected(false);
		shortNameCheckBox.setSelected(false);
		itsLipidCategoryCheckBox.setSelected(false);
	}
	
	/** Column names of the table showing the result of the align retention time operation. */
	private Vector getProfileTableColumnNameVector()
	{
		// Eleven visible headings: 0 to 4 for profile one and 5 to 9 repeating them for profile
		// two, matching the first ten values of each row execute builds; index 10 is the tick
		// column, whose heading CheckBoxHeader draws.
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColNameVector.add(MenuBundle.getValue("SCAN_NAME"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColNameVector.add(MenuBundle.getValue("SCAN_NAME"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue(""));//last column is checkBoxColumn.
		return aColNameVector;
	}
		
	/**
	 * This method to check any of the lipid options i.e. experimental MZ/Z,
	 * chemical composition, deltaMass, matched ions, lipidRank, lipidScore,
	 * lipidMass, CarbonDoubleBond, ViewlipidStructure is checked or not.
	 * 
	 * @return {@link Boolean}
	 */
	private boolean isAnyLipidOptionChecked()
	{
		// True when any of the nineteen boxes other than the structure box is ticked.
		boolean aIsAnyOptionChecked = itsExperimentalMzChkBox.isSelected()
				|| itsIntensityCheckBox.isSelected() || itsDeltaMassCheckBox.isSelected()
				|| itsLipidRankCheckBox.isSelected() || itsLipidScoreCheckBox.isSelected()
				|| itsLipidMassCheckBox.isSelected() || itsChemicalCompostionChkBox.isSelected()
				|| itsCarbonDoubleBondCheckBox.isSelected()  || itsMatchedFragmentsCheckBox.isSelected()
				|| itsNoOfCCDoubleBondChkBox.isSelected()|| itsNoOfTripleBondChkBox.isSelected() 
				|| itsNoOfDoubleBondChkBox.isSelected() || itsKEGGIdChkBox.isSelected()
				|| itsMainClassChkBox.isSelected() || itsLipidSubClassChkBox.isSelected()
				|| itsLipidCategoryCheckBox.isSelected() || itsLipidAbbrCheckBox.isSelected()
				|| nameWithoutDbCheckBox.isSelected() || shortNameCheckBox.isSelected();

		// The structure box counts only while enabled, so with CSV chosen and every other box
		// clear the result is false and export is refused.
		if (!aIsAnyOptionChecked && itsLipidStructureCheckBox.isEnabled())
		{
			aIsAnyOptionChecked = itsLipidStructureCheckBox.isSelected();
		}
		return aIsAnyOptionChecked;
	}
	
	/**
	 * Copies every option into the parameter object, builds the retention-time map of ticked pairs
	 * and stores the rank mode and rank; it cannot fail and always returns true.
	 */
	private boolean setValues()
	{
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsToExportMsmsExperimentalMz(itsExperimentalMzChkBox
						.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsIntensity(itsIntensityCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsToExportMsmsDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsToExportMsmsLipidRank(itsLipidRankCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsToExportMsmsLipidScore(itsLipidScoreCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsLipidMass(itsLipidMassCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsToExportMsmsChemicalComposition(itsChemicalCompostionChkBox
						.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());		
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsToExportMsmsLipidStructure(itsLipidStructureCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams
				.setIsMatchedFragments(itsMatchedFragmentsCheckBox.isSelected());			
		// The file type is stored as the combo's display text, and the path as the field text
		// rather than itsSelectedFile.
		itsExportRTAlignmentMSMSSearchResultParams
				.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
		itsExportRTAlignmentMSMSSearchResultParams
				.setFilePath(itsFileChooserTextField.getText());
		
		// Profile names come from the group headings set by the last successful alignment, not
		// from the combos.
		itsExportRTAlignmentMSMSSearchResultParams
							.setFileOneName(itsColumnGroupOne.getHeaderValue().toString());
		itsExportRTAlignmentMSMSSearchResultParams
							.setFileTwoName(itsColumnGroupTwo.getHeaderValue().toString());
		
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsNoOfDoubleBond(itsNoOfDoubleBondChkBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsNoOfTripleBond(itsNoOfTripleBondChkBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsNoOfCcDoubleBond(itsNoOfCCDoubleBondChkBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsAbbreviation(itsLipidAbbrCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setMsNameWithoutDb(nameWithoutDbCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setMsShortName(shortNameCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsMainClass(itsMainClassChkBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsCategory(itsLipidCategoryCheckBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsSubClass(itsLipidSubClassChkBox.isSelected());
		itsExportRTAlignmentMSMSSearchResultParams.setIsToExportMsmsKeggId(itsKEGGIdChkBox.isSelected());
		// Intensity type becomes 1 for relative and 2 otherwise, including when both radio buttons
		// are disabled because Matched Ions is off.
		if(itsRelativeIntensityRadioButton.isSelected())
		{itsExportRTAlignmentMSMSSearchResultParams.setIntensityType(1);}
		else
		{itsExportRTAlignmentMSMSSearchResultParams.setIntensityType(2);}
		
		//groups the selected profile number pairs by retention time.
		Map aRetentionTimeProfileNosListMap = new TreeMap();
		// Each ticked row adds a two-item list of its profile numbers, model columns 11 and 12,
		// under the Float parsed from its retention time in column 0. Rows sharing a time share
		// one outer list in tick order, and the TreeMap orders times ascending; ticked rows at
		// 12.5, 8.1 and 12.5 give {8.1=[[a,b]], 12.5=[[c,d],[e,f]]}.
		Float aRetentionTime = null;
		List aProfileNumberInnerList = null;

		for (int i = 0; i < itsSelectedRowNoList.size(); i++)
		{
			aRetentionTime = new Float(itsProfileTable.getModel().getValueAt(((Integer)itsSelectedRowNoList.get(i)).intValue(),0).toString());
			aProfileNumberInnerList = new ArrayList();
			aProfileNumberInnerList.add(new Integer(itsProfileTable.getModel().getValueAt(((Integer)itsSelectedRowNoList.get(i)).intValue(),11).toString()));
			aProfileNumberInnerList.add(new Integer(itsProfileTable.getModel().getValueAt(((Integer)itsSelectedRowNoList.get(i)).intValue(),12).toString()));
			List aAllSelectedProfileNuberOuterList;
			if (aRetentionTimeProfileNosListMap.containsKey(aRetentionTime))
			{
				aAllSelectedProfileNuberOuterList = (List) aRetentionTimeProfileNosListMap.get(aRetentionTime);	
			}
			else
			{
				aAllSelectedProfileNuberOuterList = new ArrayList();	
			}
			aAllSelectedProfileNuberOuterList.add(aProfileNumberInnerList);
			aRetentionTimeProfileNosListMap.put(aRetentionTime, aAllSelectedProfileNuberOuterList);
		}
		itsExportRTAlignmentMSMSSearchResultParams.setRetentionTimeProfileNosListMap(aRetentionTimeProfileNosListMap);
		
		// Mode 1 means only-top and 2 all-top, the same codes setLipidOptions reads back; the rank
		// comes from the active mode's field, which actions has already checked.
		if(itsIncludeOnlyTopRankedStructureRbtn.isSelected())
		{
			itsExportRTAlignmentMSMSSearchResultParams.setIncludeRankedStructure(1);
			itsExportRTAlignmentMSMSSearchResultParams
	               .setRank(Integer.parseInt(itsOnlyTopRankedField.getText()));
		}
		else
		{
			itsExportRTAlignmentMSMSSearchResultParams.setIncludeRankedStructure(2);
			itsExportRTAlignmentMSMSSearchResultParams
	               .setRank(Integer.parseInt(itsAllTopRankedField.getText()));
		}
		
		return true;
	}
	
	/** Set the file for report.
	 * @param theReportFile
	 */
	private void setReportFile(File theReportFile)
	{
		itsSelectedFile = theReportFile;
	}
	
	/** Returns the file for report.
	 * @return {@link File} as report file.
	 */
	private File getReportFile()
	{
		return itsSelectedFile;
	}
	
	/**
	 * Returns the path shown in the field, the same text setValues stores as the file path.
	 */
	public String getExportFilePath()
	{
		return itsFileChooserTextField.getText();
	}
	
    /** This method is used to get the user's working directory. 
	 * @return {@link String} as the working directory. 
	 */
	private String getHomeDir()
	{
		// Returns the user.dir system property, the JVM's working directory, used as the chooser's
		// starting path when the path field is empty.
		return System.getProperty("user.dir");
	}
	
	/**
	 * Callers read the filled parameter object here once the modal dialog has closed.
	 */
	public ExportRTAlignmentMSMSSearchResultsParams getExportRTAlignmentMSMSSearchResultParams()
	{
		return itsExportRTAlignmentMSMSSearchResultParams;
	}
	
	
	//invoked every time when a cell in the table needs to be repaint one by one.
	/** This class is used to render the rows with alternating light yellow and blue, and grey for selection. */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer
	{
	
		/** Constructor. */
		public ProfileTableCellRenderer()
		{
			super();
		}
	
		/**
		 * The base renderer reuses one component for every cell, so both colours are set on each
		 * call: even rows light yellow, odd rows blue, selected rows grey with white text; for
		 * example unselected row 3 is blue.
		 */
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn)
		{
			Component aCell = super.getTableCellRendererComponent(theTable,theValue, isSelected, hasFocus, theRow, theColumn);
	
			if (theRow % 2 == 0)
			{
				aCell.setBackground(new Color(255, 255, 234));//light yellow
			}
			else
			{
				aCell.setBackground(new Color(237,248,255));//blue    
			}
			aCell.setForeground(Color.black);		
			if (isSelected)
			{
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));// grey
			}
			return aCell;
		}
	}
	
	/**
	 * One shared check box paints every tick cell, and its state is reset on each call from that
	 * row's values.
	 */
	private class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn)
		{
			// The box is enabled only for paired rows, where both profile numbers differ from -1;
			// a disabled box always paints unticked whatever Boolean the model holds.
			if (Integer.parseInt(theTable.getModel().getValueAt(theRow, 11).toString()) != -1
							&& Integer.parseInt(theTable.getModel().getValueAt(theRow, 12).toString()) != -1)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
			
			if (!isEnabled())
			{
				setSelected(false);
			}
			else
			{
				setSelected(((Boolean) theValue).booleanValue());	
			}
			// Uses the same row colouring as ProfileTableCellRenderer so the tick column blends
			// with its row.
			if (theRow % 2 == 0)
			{
				setBackground(new Color(255, 255, 234)); // light yellow
			}
			else
			{
				setBackground(new Color(237, 248, 255)); // blue
			}
			setForeground(Color.black);
			if (isSelected)
			{
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191)); // grey
			}
			return this;
		}
	}
	
	private class CreateDataVectorPrgBarClass implements Runnable
	{
		private SLProgressBarDlg itsSLProgressBarDlg;
		
		/**
		 * Null until execute starts, then replaced by a new vector on every run; actions reads it
		 * through getDataVector.
		 */
		private Vector itsDataVector = null;
		
		CreateDataVectorPrgBarClass(SLProgressBarDlg theSLProgressBarDlg)
		{
			itsSLProgressBarDlg = theSLProgressBarDlg;
		}
		
		public void run()
		{
			execute();
			// After execute, option 2 from the progress dialog ends the run without touching it;
			// otherwise the bar turns finite, shows the completed message and a close button, and
			// the dialog closes itself when its check box is ticked.
			if (itsSLProgressBarDlg.getOption() == 2)
			{
				return;
			}
			
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (itsSLProgressBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgressBarDlg.dispose();
			}
		}
		
		/**
		 * Fetches the retention-time map, turns each time in range into one or more 13-value rows,
		 * replaces the table data when any rows were made, and enables the export buttons only
		 * when at least one row pairs both profiles.
		 */
		public void execute()
		{
			itsDataVector = new Vector();
			Vector aTempVector = new Vector();
			
			// Tolerance stays 0.0 unless its box is ticked and the field holds text.
			double aErrorTolerance = 0.0;
			
			if (itsErrorToleranceCheckBox.isSelected()	&& (itsErrorToleranceTxtField.getText().trim().length() > 0))
			{
				aErrorTolerance = Double.parseDouble(itsErrorToleranceTxtField.getText().trim());
			}
			
			
			// The module returns a map from Double retention times to lists of ProfileParameters,
			// built from the two profile names, the file type, the no-parent list and the
			// tolerance; the literal 8 is passed unchanged, as it is to getMSMSDataSearchParam
			// below.
			Map aRetentionTimeDefaultParamObjListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getRetentionTimeDefaultParameterObjListMap(itsSelectedProfileOneComboBx.getSelectedItem().toString(),itsSelectedProfileTwoComboBx.getSelectedItem().toString(),itsFileType,8,itsNoParentProfileNameList, aErrorTolerance);
			                                                                 
			boolean aIsIterationRequired = true;
			double aRetentionTime = 0.0;
			double aMinimumRetentionTime = 0.0;
			double aMaximumRetentionTime = 0.0;
			List aDefaultParamObjectList = null;
			ProfileParameters aDefaultParameterObj = null;
			
			// Formats with at least one and at most four decimals, so 512.34567 becomes 512.3457
			// and 500 becomes 500.0.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			//calculates the minimum and maximum retention time based on data enter in the retention time from and to.
			if (itsRetentionTimeCheckBox.isSelected())
			{				
				aMinimumRetentionTime = Double.parseDouble(itsRetentionTimeFromTxtField.getText().trim());
				aMaximumRetentionTime = Double.parseDouble(itsRetentionTimeToTxtField.getText().trim());
				
				// Bounds entered in reverse are swapped, so from 30 and to 10 give the range 10 to
				// 30.
				if (aMinimumRetentionTime > aMaximumRetentionTime)
				{
					double aTemp = aMaximumRetentionTime;
					aMaximumRetentionTime = aMinimumRetentionTime;
					aMinimumRetentionTime = aTemp;
				}
			}
			
			// Counts rows where both profile numbers were found; only those rows can be ticked, so
			// a count of zero keeps the export buttons disabled.
			int aMatchedProfileSetCounter = 0;
			MsmsSearchParameters aSearchParameter = null;
			
			Iterator aRetentiomTimeIterator = aRetentionTimeDefaultParamObjListMap.keySet().iterator();
			while(aRetentiomTimeIterator.hasNext()	&& aIsIterationRequired)
			{
				int aProfileNo1 = -1;
				int aProfileNo2 = -1;
				
				// Keys are cast to Double, so the module's map must use Double keys; the list is
				// then looked up again with an equal Double.
				aRetentionTime = ((Double)aRetentiomTimeIterator.next()).doubleValue();
				
				// Without the range box every time is taken; with it, only times from the minimum
				// to the maximum inclusive.
				if( !itsRetentionTimeCheckBox.isSelected() || ((itsRetentionTimeCheckBox.isSelected() && (aRetentionTime >= aMinimumRetentionTime))&& (aRetentionTime <= aMaximumRetentionTime)))
				{
					aDefaultParamObjectList = (List) aRetentionTimeDefaultParamObjListMap.get(new Double(aRetentionTime));
					// With several entries at one time, entry 0 is paired with each later entry,
					// so three entries yield two rows, (0,1) and (0,2). A null entry fills its
					// five values with blanks and keeps its profile number at -1, which makes that
					// row unpaired.
					if(aDefaultParamObjectList.size() > 1)
					{
						//pairs the first profile entry with each other entry at this retention time.
						for(int i=1 ; i < aDefaultParamObjectList.size(); i++)
						{
							aProfileNo1 = -1;
							aProfileNo2 = -1;
				
							aTempVector = new Vector();
							// getPeakCount supplies the profile number stored in column 11 and
							// used to fetch the MS/MS search parameters; spectrum id, precursor
							// m/z and intensity are written only when positive and left blank
							// otherwise.
							aDefaultParameterObj = (ProfileParameters) aDefaultParamObjectList.get(0);
							if(aDefaultParameterObj != null)
							{
								aProfileNo1 = aDefaultParameterObj.getPeakCount();
							    aSearchParameter = itsTopFrame.getLipidManager().getLipidModule()
										.getMSMSDataSearchParam(aProfileNo1,8);
							
								aTempVector.add(aDefaultParameterObj.getRetentionTime());
								if(aDefaultParameterObj.getSpectrumId() > 0)
								{
									aTempVector.add(aDefaultParameterObj.getSpectrumId()+"");
								}
								else
								{
									aTempVector.add("");
								}
								aTempVector.add(aDefaultParameterObj.getProfileName());
								if ((aSearchParameter != null) && (aSearchParameter.getPrecursorIonMzValue() > 0))
								{
									aTempVector.add(aDecimalFormat.format(Double.parseDouble(aSearchParameter.getPrecursorIonMzValue()+""))+"");
								}
								else
								{
									aTempVector.add("");
								}
								if(aDefaultParameterObj.getPrecursorIntensity() > 0)
								{
									aTempVector.add(aDecimalFormat.format(Double.parseDouble(aDefaultParameterObj.getPrecursorIntensity()+""))+"");
								}
								else
								{
									aTempVector.add("");
								}
								aSearchParameter = null;
							}
							else
							{
								aTempVector.add("");
								aTempVector.add("");
								aTempVector.add("");
								aTempVector.add("");
								aTempVector.add("");
							}
							// Entry i fills values 5 to 9 exactly as entry 0 filled 0 to 4, and
							// its number goes to column 12.
							aDefaultParameterObj = (ProfileParameters) aDefaultParamObjectList.get(i);
							if(aDefaultParameterObj != null)
							{
								aProfileNo2 = aDefaultParameterObj.getPeakCount();
								aSearchParameter = itsTopFrame.getLipidManager().getLipidModule()
										.getMSMSDataSearchParam(aProfileNo2,8);
	
								aTempVector.add(aDefaultParameterObj.getRetentionTime());
								if(aDefaultParameterObj.getSpectrumId() > 0)
								{
									aTempVector.add(aDefaultParameterObj.getSpectrumId()+"");
								}
								else
								{
									aTempVector.add("");
								}
								aTempVector.add(aDefaultParameterObj.getProfileName());
								if ((aSearchParameter != null)	&& (aSearchParameter.getPrecursorIonMzValue() > 0))
								{
									aTempVector.add(aDecimalFormat.format(Double.parseDouble(aSearchParameter.getPrecursorIonMzValue()+""))+"");
								}
								else
								{
									aTempVector.add("");
								}
								if(aDefaultParameterObj.getPrecursorIntensity() > 0)
								{
									aTempVector.add(aDecimalFormat.format(Double.parseDouble(aDefaultParameterObj.getPrecursorIntensity()+""))+"");
								}
								else
								{
									aTempVector.add("");
								}
								aSearchParameter = null;
							}
							else
							{
								aTempVector.add("");
								aTempVector.add("");
								aTempVector.add("");
								aTempVector.add("");
								aTempVector.add("");
							}
							//to add the checkBox.
							aTempVector.add(new Boolean(false));
							//profile1 scanNo.
							aTempVector.add(new Integer(aProfileNo1));
							//profile 2 Scan No.
							aTempVector.add(new Integer(aProfileNo2));
							// Every row ends up 13 values long: five per profile, the unticked
							// Boolean, then the two profile numbers.
							itsDataVector.add(aTempVector);
							
							// Only rows with both numbers set count towards enabling export.
							if ((aProfileNo1 != -1)&& (aProfileNo2 != -1))
							{
								aMatchedProfileSetCounter++;
							}
						}
					}
					else
					{
						// A lone entry gives a row with a blank second half and the second profile
						// number left at -1, so its tick box stays disabled; here m/z and
						// intensity are plain number strings, not passed through aDecimalFormat.
						aTempVector = new Vector();
						aDefaultParameterObj = (ProfileParameters) aDefaultParamObjectList.get(0);
						if(aDefaultParameterObj != null)
						{
							aProfileNo1 = aDefaultParameterObj.getPeakCount();
							aSearchParameter = itsTopFrame.getLipidManager().getLipidModule()
									.getMSMSDataSearchParam(aProfileNo1,8);
						
							aTempVector.add(aDefaultParameterObj.getRetentionTime());
							if(aDefaultParameterObj.getSpectrumId() > 0)
							{
								aTempVector.add(aDefaultParameterObj.getSpectrumId()+"");
							}
							else
							{
								aTempVector.add("");
							}
							aTempVector.add(aDefaultParameterObj.getProfileName());
							if ((aSearchParameter != null) && (aSearchParameter.getPrecursorIonMzValue() > 0))
							{
								aTempVector.add(aSearchParameter.getPrecursorIonMzValue()+"");
							}
							else
							{
								aTempVector.add("");
							}
							if(aDefaultParameterObj.getPrecursorIntensity() > 0)
							{
								aTempVector.add(aDefaultParameterObj.getPrecursorIntensity()+"");
							}
							else
							{
								aTempVector.add("");
							}
							aSearchParameter = null;
						}
						else
						{
							aTempVector.add("");
							aTempVector.add("");
							aTempVector.add("");
							aTempVector.add("");
							aTempVector.add("");
						}
						aTempVector.add("");
						aTempVector.add("");
						aTempVector.add("");
						aTempVector.add("");
						aTempVector.add("");
						//to add the checkBox.
						aTempVector.add(new Boolean(false));
						//profile1 scanNo.
						aTempVector.add(new Integer(aProfileNo1));
						//profile 2 Scan No.
						aTempVector.add(new Integer(aProfileNo2));
						itsDataVector.add(aTempVector);
					}
				}
				else if(aRetentionTime > aMaximumRetentionTime)
				{
					// Reached only when the range box is ticked and the time is above the maximum;
					// the loop then stops, so keys after it are never visited.
					aIsIterationRequired = false;
				}
			}
			// When nothing matched, the old rows, their ticks and itsSelectedRowNoList are all
			// left untouched.
			if(itsDataVector.size() > 0)
			{
				itsProfileTableModel.deleteAllRows();
				itsProfileTableModel.setDataVector(itsDataVector);
				itsProfileTableModel.fireTableDataChanged();

				// The export and range buttons depend on paired rows, not merely on the table
				// having rows.
				if ((itsProfileTable.getRowCount() > 0)	&& (aMatchedProfileSetCounter > 0))
				{
					itsOkBtn.setEnabled(true);
					itsSpecifyRangeButton.setEnabled(true);
				}
				else
				{
					itsOkBtn.setEnabled(false);
					itsSpecifyRangeButton.setEnabled(false);
				}
				// Row numbers from the previous table no longer apply, so the list is emptied;
				// every new row starts unticked.
				itsSelectedRowNoList.clear();
			}
		}
		
		public Vector getDataVector()
		{
			return itsDataVector;
		}
	}
	
	/**
	 * Modal sub-dialog that ticks the paired rows of itsProfileTable satisfying every range
	 * entered (retention time, scan number, precursor m/z) and replaces itsSelectedRowNoList with
	 * exactly those rows.
	 */
	private class ExportRTAlignmentMSMSSpecifyRangeDlg extends PAbstractDlg
	{
		private TopFrame itsTopFrame;
		private IntegerField itsScanNoFromIntegerField;
		private IntegerField itsScanNoToIntegerField;
		private DoubleField itsRetentionTimeFromField;
		private DoubleField itsRetentionTimeToField;
		private DoubleField itsPrecursorMByZFromField;
		private DoubleField itsPrecursorMByZToField;
		
		/**
		 * Digit limit for the retention time and m/z fields; the scan fields keep IntegerField's
		 * own limits.
		 */
		private final int MAX_DIGITS_ALLOWED = 10;
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;
		
		public ExportRTAlignmentMSMSSpecifyRangeDlg(TopFrame theTopFrame)
		{
			super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			itsTopFrame = theTopFrame;
			setModal(true);
			initializeComponents();
			setLayout();
			pack();
		}
		
		protected void initializeComponents()
		{
			super.initializeComponents();

			try
			{
				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				
				itsScanNoFromIntegerField = new IntegerField();
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsScanNoToIntegerField = new IntegerField();
				itsScanNoToIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}		
		
		protected void setLayout()
		{
			JPanel aCheckProfilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aCheckProfilePanel.add(new JLabel(MenuBundle.getValue("CHECK_PROFILES_LABEL")));
			//retention time range
			JLabel aRetentionTimeLabel = new JLabel(MenuBundle.getValue("RETENTION_TIME") + ":");
			aRetentionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_R);
			aRetentionTimeLabel.setLabelFor(itsRetentionTimeFromField);			
			JPanel aRetentionTimeLabelTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeLabelTxtFldPanel.add(aRetentionTimeLabel);
			aRetentionTimeLabelTxtFldPanel.add(itsRetentionTimeFromField);
			aRetentionTimeLabelTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRetentionTimeLabelTxtFldPanel.add(itsRetentionTimeToField);
			//scanNo range
			JLabel aScanNoLabel = new JLabel(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
			aScanNoLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			aScanNoLabel.setLabelFor(itsScanNoFromIntegerField);
			JPanel aScanNoLabelTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aScanNoLabelTxtFldPanel.add(aScanNoLabel);
			aScanNoLabelTxtFldPanel.add(Box.createHorizontalStrut(24));
			aScanNoLabelTxtFldPanel.add(itsScanNoFromIntegerField);
			aScanNoLabelTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aScanNoLabelTxtFldPanel.add(itsScanNoToIntegerField);
                        //Precursor m/z range
			JLabel aPrecursorMzLabel = new JLabel(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
			aPrecursorMzLabel.setDisplayedMnemonic(KeyEvent.VK_P);
			aPrecursorMzLabel.setLabelFor(itsPrecursorMByZFromField);			
			JPanel aPrecursorMzLabelTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMzLabelTxtFldPanel.add(aPrecursorMzLabel);
			aPrecursorMzLabelTxtFldPanel.add(Box.createHorizontalStrut(1));
			aPrecursorMzLabelTxtFldPanel.add(itsPrecursorMByZFromField);
			aPrecursorMzLabelTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecursorMzLabelTxtFldPanel.add(itsPrecursorMByZToField);
			
			JPanel aSpecifyRangePanel = new JPanel();
			aSpecifyRangePanel.setLayout(new BoxLayout(aSpecifyRangePanel,BoxLayout.Y_AXIS));
			aSpecifyRangePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_RANGE")));
			aSpecifyRangePanel.add(aCheckProfilePanel);
			aSpecifyRangePanel.add(aRetentionTimeLabelTxtFldPanel);
			aSpecifyRangePanel.add(aScanNoLabelTxtFldPanel);
			aSpecifyRangePanel.add(aPrecursorMzLabelTxtFldPanel);	
			
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);
			
			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel,BoxLayout.Y_AXIS));
			aMainDlgPanel.add(aSpecifyRangePanel);
			aMainDlgPanel.add(aButtonPanel);
			add(aMainDlgPanel);
		}		
		
		protected void actions(ActionEvent theActionEvent)
		{
			// A range needs both ends or neither, a bound that is only the DOT text is refused,
			// and at least one range must be given; each failure shows a message, focuses the
			// field and keeps the dialog open.
			if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
			{
				if ((itsRetentionTimeFromField.getText().trim().equals(MenuBundle.getValue("DOT")))
					|| ((itsRetentionTimeToField.getText().trim().length() > 0)
					&& (itsRetentionTimeFromField.getText().trim().length() == 0)))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRetentionTimeFromField.grabFocus();
					return;
				}
				else if ((itsRetentionTimeToField.getText().trim().equals(MenuBundle.getValue("DOT")))
					|| ((itsRetentionTimeFromField.getText().trim().length()> 0)
					&& (itsRetentionTimeToField.getText().trim().length() == 0)))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRetentionTimeToField.grabFocus();
					return;
				}				
				
				//scanNo from is given but scanNo to is not.
				if ((itsScanNoFromIntegerField.getText().trim().length() > 0)
						&& (itsScanNoToIntegerField.getText().trim().length() == 0))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsScanNoToIntegerField.grabFocus();
					return;
				}
				
				//scanNo to is given but scanNo from is not.
				else if ((itsScanNoToIntegerField.getText().trim().length() > 0)
						&& (itsScanNoFromIntegerField.getText().trim().length() == 0))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsScanNoFromIntegerField.grabFocus();
					return;
				}				
				
				if ((itsPrecursorMByZFromField.getText().trim().equals(MenuBundle.getValue("DOT")))
					|| ((itsPrecursorMByZToField.getText().trim().length() > 0)
					&& (itsPrecursorMByZFromField.getText().trim().length() == 0)))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPrecursorMByZFromField.grabFocus();
					return;
				}
				else if ((itsPrecursorMByZToField.getText().trim().equals(MenuBundle.getValue("DOT")))
					|| ((itsPrecursorMByZFromField.getText().trim().length() > 0)
					&& (itsPrecursorMByZToField.getText().trim().length() == 0)))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsPrecursorMByZToField.grabFocus();
					return;
				}					
				
				//when no value is given to specify range values then error message shows.
				if ((itsRetentionTimeFromField.getText().trim().length() == 0)
						&& (itsRetentionTimeToField.getText().trim().length() == 0)
						&& (itsScanNoFromIntegerField.getText().trim().length() == 0)
						&& (itsScanNoToIntegerField.getText().trim().length() == 0)
						&& (itsPrecursorMByZFromField.getText().trim().length() == 0)
						&& (itsPrecursorMByZToField.getText().trim().length() == 0))
				{
					// With every field empty there is nothing to filter on, which is reported with
					// the retention time message.
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRetentionTimeFromField.grabFocus();
					return;
				}
				
				//previously selected checkBoxes are unchecked.
				for (int i=0;i<itsSelectedRowNoList.size();i++)
				{
					// Old ticks are cleared in the model and the list emptied first, so the
					// outcome reflects only this range.
					itsProfileTable.getModel().setValueAt(false, ((Integer) itsSelectedRowNoList.get(i)), 10);
				}
				itsSelectedRowNoList.clear();
				
				boolean aIsRetentionTime = false;
				boolean aIsScanNo = false;
				boolean aIsPrecursorMz = false;
				
				// -1 marks a bound that is not used; the aIs flags decide which ranges take part.
				double aRetentionTimeFromValue = -1;
				double aRetentionTimeToValue = -1;
				
				double aPrecursorMzFromValue = -1;
				double aPrecursorMzToValue = -1;
				
				int aScanNoFromValue = -1;
				int aScanNoToValue = -1;
				
				try
				{
					// Reversed retention bounds are swapped, as in execute, and the scan and m/z
					// ranges below are handled the same way.
					if (itsRetentionTimeFromField.getText().trim().length() > 0)
					{
						aIsRetentionTime = true;
						if (Double.parseDouble(itsRetentionTimeFromField.getText().trim()) <= Double.parseDouble(itsRetentionTimeToField.getText().trim()))
						{
							aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
							aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
						}
						else
						{
							aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
							aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
						}
					}
					
					if (itsScanNoFromIntegerField.getText().trim().length() > 0)
					{
						// The scan filter applies only when row 0 has a scan number in column 1 or
						// 6; if row 0 has neither, the scan range is ignored for all rows.
						if (((String) itsProfileTable.getModel().getValueAt(0,1)).trim().equals("")
								&& ((String) itsProfileTable.getModel().getValueAt(0,6)).trim().equals(""))
						{
							aIsScanNo = false;
						}
						else
						{
							aIsScanNo = true;
						}
						
						if (aIsScanNo)
						{
							if (Integer.parseInt(itsScanNoFromIntegerField.getText().trim()) <= Integer.parseInt(itsScanNoToIntegerField.getText().trim()))
							{
								aScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
								aScanNoToValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());
							}
							else
							{
								aScanNoFromValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());
								aScanNoToValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
							}
						}
					}
					
					if (itsPrecursorMByZFromField.getText().trim().length() > 0)
					{
						aIsPrecursorMz = true;
						
						if (Double.parseDouble(itsPrecursorMByZFromField.getText().trim())<= Double.parseDouble(itsPrecursorMByZToField.getText().trim()))
						{
							aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
							aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());
						}
						else
						{
							aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());
							aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
						}
					}							
					
					boolean aIsRetentionTimeCondition = false;
					boolean aIsScanNoCondition = false;
					boolean aIsPrecursorMzCondition = false;
	
					// Each paired row is accepted only when every active range holds; unpaired
					// rows are never ticked.
					boolean aIsProfilesSetAccepted = false;
					
					for (int i=0;i<itsProfileTable.getRowCount();i++)
					{
						//when the profile is having a pair only then range condition is checked.
						if (Integer.parseInt(itsProfileTable.getModel().getValueAt(i,11).toString()) != -1
								&& Integer.parseInt(itsProfileTable.getModel().getValueAt(i,12).toString()) != -1)
						{				
							aIsRetentionTimeCondition = false;
							aIsScanNoCondition = false;
							aIsPrecursorMzCondition = false;
							aIsProfilesSetAccepted = false;
							
							//when retention time from and to are provided then it should be checked.
							if (aIsRetentionTime)
							{
								// Column 0 holds the profile-one retention time as text, which
								// must lie within the inclusive range.
								if (Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,0))>= aRetentionTimeFromValue
										&& Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,0))<= aRetentionTimeToValue)
								{
									aIsRetentionTimeCondition = true;								
								}
								aIsProfilesSetAccepted = aIsRetentionTimeCondition;
							}
							
							// Both scan numbers, columns 1 and 6, must be present and inside the
							// range; when a retention range is also active both conditions must
							// hold.
							if (aIsScanNo)
							{
								//when From Scan No and To Scan No are provided then only should be checked.
								if (!((String) itsProfileTable.getModel().getValueAt(i,1)).trim().equals("") && !((String) itsProfileTable.getModel().getValueAt(i,6)).trim().equals("")
										&& Integer.parseInt((String) itsProfileTable.getModel().getValueAt(i,1))>= aScanNoFromValue
										&& Integer.parseInt((String) itsProfileTable.getModel().getValueAt(i,1))<= aScanNoToValue
										&& Integer.parseInt((String) itsProfileTable.getModel().getValueAt(i,6))>= aScanNoFromValue
										&& Integer.parseInt((String) itsProfileTable.getModel().getValueAt(i,6))<= aScanNoToValue)
								{
									aIsScanNoCondition = true;								
								}
								
								if (aIsRetentionTime)
								{
									if (aIsProfilesSetAccepted && aIsScanNoCondition)
									{
										aIsProfilesSetAccepted = true;
									}
									else
									{
										aIsProfilesSetAccepted = false;
									}
								}
								else
								{
									aIsProfilesSetAccepted = aIsScanNoCondition;
								}								
							}
                                                        
                                                
						// Precursor m/z passes when column 3 is in range and column 8 is in range
						// or blank, or when column 3 is blank and column 8 is in range; two blanks
						// fail. With a range of 500 to 600, values 512.3 and blank accept the row.
						if (aIsPrecursorMz)
							{
							if (!((String) itsProfileTable.getModel().getValueAt(i,3)).equals(""))
							{
								if ( Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,3))>= aPrecursorMzFromValue
										&& Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,3))<= aPrecursorMzToValue)
								{
										if (!((String) itsProfileTable.getModel().getValueAt(i,8)).equals(""))
										{
											if (Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,8))>= aPrecursorMzFromValue
													&& Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,8))<= aPrecursorMzToValue)
											{
												aIsPrecursorMzCondition = true;								
											}
											else
											{
												aIsPrecursorMzCondition = false;
											}
										}
										else
										{
											aIsPrecursorMzCondition = true;
										}
								}
								else
								{
									aIsPrecursorMzCondition = false;
								}
							}
							else
							{
								if (!((String) itsProfileTable.getModel().getValueAt(i,8)).equals(""))
								{
									if (Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,8))>= aPrecursorMzFromValue
											&& Double.parseDouble((String) itsProfileTable.getModel().getValueAt(i,8))<= aPrecursorMzToValue)
									{
										aIsPrecursorMzCondition = true;								
									}
									else
									{
										aIsPrecursorMzCondition = false;
									}

								}
								else
								{
									aIsPrecursorMzCondition = false;
								}
							}
							
							// A passing m/z result is combined with the other active conditions,
							// so the final answer is the AND of every range given; a failing m/z
							// result rejects the row.
							if(aIsPrecursorMzCondition)
							{
								if (aIsRetentionTime && aIsScanNo)
								{
									if (aIsRetentionTimeCondition&&	aIsScanNoCondition)
									{
										aIsProfilesSetAccepted = true;
									}
									else
									{
										aIsProfilesSetAccepted = false;
									}
								}
								else if (aIsRetentionTime)
								{
									if (aIsRetentionTimeCondition)
									{
										aIsProfilesSetAccepted = true;
									}
									else
									{
										aIsProfilesSetAccepted = false;
									}
								}
								else if (aIsScanNo)
								{
									if (aIsScanNoCondition)
									{
										aIsProfilesSetAccepted = true;
									}
									else
									{
										aIsProfilesSetAccepted = false;
									}
								}
								else
								{
									aIsProfilesSetAccepted = aIsPrecursorMzCondition;
								}
							}
							else
							{
								aIsProfilesSetAccepted = false;
							}
						}
							
							// Accepted rows are ticked in the model and their numbers added to the
							// list.
							if (aIsProfilesSetAccepted)
							{
								itsProfileTable.getModel().setValueAt(true, i, 10);
								itsSelectedRowNoList.add(new Integer(i));
							}
						}
					}
				}
				catch(Exception theException)
				{
					// A parse failure stops the scan, but rows ticked before it stay ticked and
					// the dialog still closes.
					theException.printStackTrace();
				}
				
				dispose();
				return;
			}
		}
	}		
	
	/** Checks or unchecks all selectable rows when the header checkbox changes. */
	private class HeaderCheckBoxItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent theItemEvent)
		{
			// Ticks or unticks every paired row to match the header box and skips unpaired rows;
			// the contains check keeps row numbers unique when some rows were already ticked by
			// hand.
			boolean aIsChecked = (theItemEvent.getStateChange() == ItemEvent.SELECTED);
			
			if (itsProfileTable.getRowCount() > 0)
			{
				for(int x=0;x<itsProfileTable.getRowCount();x++)
				{
					itsProfileTable.setEditingRow(x);
					
					if (Integer.parseInt(itsProfileTable.getModel().getValueAt(x,11).toString()) != -1
									&& Integer.parseInt(itsProfileTable.getModel().getValueAt(x,12).toString()) != -1)
					{
						if (aIsChecked)
						{
							itsProfileTableModel.setValueAt(new Boolean(true), x, 10);
							if (!itsSelectedRowNoList.contains(new Integer(x)))
							{
								itsSelectedRowNoList.add(new Integer(x));
							}
						}
						else
						{
							itsProfileTableModel.setValueAt(new Boolean(false), x, 10);
							itsSelectedRowNoList.remove(new Integer(x));
						}
					}
				}
			}
		}
	}
}
