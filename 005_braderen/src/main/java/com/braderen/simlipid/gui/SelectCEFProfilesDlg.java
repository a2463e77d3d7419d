/*
 * Builds a dialog in which the user ticks profiles in a table, up to maxProfileAllowedCount of
 * them, and picks an export folder. The user can also choose an Excel internal-standard file and
 * an intensity option for normalization, and can open a nested dialog that collects CEF export
 * filter ranges. Row clicks, space-key presses and the header checkbox all update one shared pair
 * of state, noOfSelectedProfilesCounter and selectedProfileNamesList, and each handler keeps the
 * two in step and holds the counter within the limit. The constructor calls initializeComponents
 * before setLayout, because setLayout places the components that initializeComponents creates.
 * After OK, callers read the selected names, export folder, internal-standard path, normalization
 * flag, intensity code and filter parameters through the public getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This dialog will display profiles which can be exported to CEF format
 * and allows user to import file which is having inner standards information 
 * for normalization of all intensities in profiles..
 */
public class SelectCEFProfilesDlg extends PAbstractDlg {

	/**
	 * TopFrame 
	 */
	private TopFrame topFrame;
	/**
	 * Profile Table Model
	 */
	private PDefaultTableModel tableModel;
	/**
	 * datavector
	 */
	private Vector dataVector;
	/**
	 * Profile Table to display profile names
	 */
	private JTable profileTable;
	/**
	 * List of selected profile names
	 */
	private List<String> selectedProfileNamesList;
    /**
     * No of profiles Selected Counter
     */
	private int noOfSelectedProfilesCounter;
	/**
	 * Max no of profiles allowed to select
	 */
	private int maxProfileAllowedCount;
	/**
	 * Set when selecting all profiles exceeded the max no of profiles allowed
	 */
	private boolean isErrorFlag = false;
	/**
	 * Folder for exporting cef file
	 */
	private JTextField fileChooserTextField;
	/**
	 * Filter Results option button
	 */
	private JButton filteringOptions;
	/**
	 * CefExportFilterParameters
	 */
	private CEFExportFilterParameters cefExportFilterParameters = null;	
	
	/**
	 * Inner standard file browse buton
	 */
	private JButton internalStandardBrowseButton = null;
    /**
     * Inner standard folder path
     */
	private JTextField internalStandardFileChooserTextField = null;
	/**
	 * normalize intensity check box
	 */
	private JCheckBox normalizedIntensityCheckBox = null;
	/**
	 * Inner Standard label
	 */
	private JLabel internalStandardLabel = null;
	/**
	 * intensity option label
	 */	
	private JLabel selectInternalStandardIntenityOptionLabel = null ;	
	/**
	 * Sum of intensities radioButton
	 */
	private JRadioButton sumIntenityOption = null; 
	/**
	 * Average of intensities radioButton
	 */
	private JRadioButton averageIntenityOption = null; 
	/**
	 * Highest intensity radioButton
	 */
	private JRadioButton highestIntenityOption = null; 

	/**
	 * This is a constructor which is used to initialize dialog box
	 * 
	 * @param topFrame 
	 * @param dataVector
	 * @param maxProfileAllowedCount
	 */
	public SelectCEFProfilesDlg(final TopFrame topFrame, final Vector dataVector, final int maxProfileAllowedCount) {
		// The fields are stored before initializeComponents runs, because it builds the table
		// model from dataVector and reads the output folder from topFrame; the listeners it
		// installs read maxProfileAllowedCount later.
		super(topFrame, MenuBundle.getValue("SELECT_PROFILES_LBL"));
		this.topFrame = topFrame;
		this.dataVector = dataVector;
		this.maxProfileAllowedCount = maxProfileAllowedCount;
		initializeComponents();
		setLayout();
		// pack sizes the dialog from the preferred sizes set on the scroll pane, text fields and
		// buttons in the two setup methods.
		pack();
	}

	/**
	 * All components added to the dialog box
	 */
	protected void initializeComponents() {
		// The superclass call comes first; itsBtnListener, itsOkBtn, itsCancelBtn and itsHelpBtn,
		// used later in this class, are inherited members.
		super.initializeComponents();
		// Names are appended in the order the user ticks them. A profile name that occurs twice
		// can be added twice, and unticking removes only its first occurrence, since
		// List.remove(Object) stops at the first match.
		selectedProfileNamesList = new ArrayList<String>();

		Vector<String> columnNames = new Vector<String> ();
		columnNames.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
		columnNames.add(MenuBundle.getValue("PROFILE_NAME"));
		columnNames.add("");
		// Rows come from dataVector. The handlers below cast column 2 to Boolean and read the
		// profile name from column 1, so each row must hold a Boolean tick in column 2.
		tableModel = new PDefaultTableModel(dataVector, columnNames);

		//table that lists profile names
		profileTable = new JTable(tableModel) {

			// Used when the column has no renderer of its own and its declared class is Object:
			// the renderer is then chosen by the cell value's runtime class. This way a Boolean in
			// column 2 gets JTable's checkbox renderer instead of the text renderer; a null cell
			// falls back to the Object renderer.
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableColumn tableColumn = getColumnModel().getColumn(column);
				TableCellRenderer renderer = (TableCellRenderer)tableColumn.getCellRenderer();
				if (renderer == null) {
					Class columnClass = getColumnClass(column);
					if (columnClass.equals(Object.class)) {
						Object cellValue = getValueAt(row, column);
						if (cellValue != null) {
							columnClass = getValueAt(row, column).getClass();
						}
					}
					renderer = getDefaultRenderer(columnClass);
				}

				return renderer;
			}

			// Picks the editor from the cell value's runtime class only, so a Boolean cell in the
			// tick column is edited with JTable's default checkbox editor.
			public TableCellEditor getCellEditor(int row, int column) {
				TableColumn tableColumn = getColumnModel().getColumn(column);
				TableCellEditor editor = (TableCellEditor)tableColumn.getCellEditor();
				Class columnClass = getColumnClass(column);
				if(columnClass.equals(Object.class)) {
					Object cellValue = getValueAt(row, column);
					if(cellValue != null) {
						columnClass = getValueAt(row, column).getClass();
					}
				}
				editor = getDefaultEditor(columnClass);
				return editor;
			}

		};

		// Registered for Object.class. JTable resolves String cells through their superclass to
		// this striped renderer, while Boolean cells keep the checkbox renderer found by
		// getCellRenderer above.
		profileTable.setDefaultRenderer(Object.class, new SelectCefProfilesTableCellRenderer());
		profileTable.getTableHeader().setReorderingAllowed(false);
		// Single selection lets the mouse and key handlers take getSelectedRow as the one row
		// being toggled.
		profileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The tick column, index 2, is the only index handed to the model's setEditingColumns.
		int editingColumns[]={2};	
		tableModel.setEditingColumns (editingColumns);
		// Columns 0 and 2 are capped at 21 and 24 pixels, so the profile name in column 1 gets the
		// rest of the 405-pixel scroll pane width.
		profileTable.getColumnModel().getColumn(0).setPreferredWidth(21);
		profileTable.getColumnModel().getColumn(0).setMaxWidth(21);	
		profileTable.getColumnModel().getColumn(2).setPreferredWidth(24);
		profileTable.getColumnModel().getColumn(2).setMaxWidth(24);	

		// The header tooltip follows the pointer: over the tick column it shows the select text,
		// and over any other column it shows that column's name.
		profileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(final MouseEvent e) {
				if(profileTable.columnAtPoint(e.getPoint())==2) {
					profileTable.getTableHeader().setToolTipText(MenuBundle.getValue("SELECT"));
				} else {
					profileTable.getTableHeader().setToolTipText(profileTable.getColumnName(profileTable.getTableHeader().columnAtPoint(
							new Point(e.getX(), e.getY()))));
				}
			}
		});

		//CheckBox column
		TableColumn checkBoxColumn = profileTable.getColumnModel().getColumn(2);
		// The tick column's header is drawn by CheckBoxHeader, whose item events go to
		// HeaderCheckBoxItemListener for select-all and clear-all.
		CheckBoxHeader checkBoxHeader = new CheckBoxHeader( new HeaderCheckBoxItemListener());
		checkBoxColumn.setHeaderRenderer(checkBoxHeader);

		// mouse listener added for check boxes
		profileTable.addMouseListener(new MouseAdapter() {

			// The Boolean read here is treated as the state after the click: true means the row
			// was just ticked, false that it was just unticked. Clicks outside column 2 are
			// ignored.
			public void mouseReleased(final MouseEvent theMouseEvent) {			
				if( profileTable.getSelectedColumn() == 2) {				
					final int selectedRow = profileTable.getSelectedRow();				
					if (((Boolean) profileTable.getValueAt(selectedRow, 2)).booleanValue() ) {					
						// Example with a limit of 3: ticks made while the counter is 0, 1 or 2 are
						// kept and raise it to 3, and a fourth tick shows the message and is
						// reverted below.
						if( noOfSelectedProfilesCounter < maxProfileAllowedCount){
							//Keep the check box selected if profiles count is less than the max allowed
							noOfSelectedProfilesCounter++;
							selectedProfileNamesList.add(profileTable.getValueAt(selectedRow, 1) + "");
						} else {
							//shows error message if profiles count exceeds the max allowed
							JOptionPane.showMessageDialog(
									topFrame,
									MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " " + maxProfileAllowedCount+ " "+ MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"),
									PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							// The tick is undone by writing false straight into the model. The
							// counter is pinned at the limit rather than incremented, because the
							// reverted row was never counted.
							profileTable.getModel().setValueAt(new Boolean(false), selectedRow, 2);
							noOfSelectedProfilesCounter = maxProfileAllowedCount;
						}
					} else {
						//UnSelect the checkbox
						selectedProfileNamesList.remove(profileTable.getValueAt(selectedRow, 1) + "");
						// The counter is clamped at zero, so unticking a row that was never
						// counted cannot drive it negative.
						noOfSelectedProfilesCounter--;
						if(noOfSelectedProfilesCounter <0){
							noOfSelectedProfilesCounter = 0;
						}
					}
				}
			}
		});

		profileTable.addKeyListener(new KeyAdapter(){

			// Handles the space bar, which toggles the tick of the selected cell. Unlike the mouse
			// handler, this runs before the table flips the value, so false here means the row is
			// about to be ticked.
			public void keyPressed(final KeyEvent keyEvent){

				if(keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {

					if( profileTable.getSelectedColumn() == 2) {				
						final int selectedRow = profileTable.getSelectedRow();				
						if (! ((Boolean) profileTable.getValueAt(selectedRow, 2)).booleanValue() ) {					
							if( noOfSelectedProfilesCounter < maxProfileAllowedCount){
								//Select the check box if profiles count is less than the max allowed
								selectedProfileNamesList.add(profileTable.getValueAt(selectedRow, 1) + "");
								// The name is added and the counter raised together, so the list
								// size and the counter stay equal.
								noOfSelectedProfilesCounter++;
							} else {
								//shows error message if profiles count exceeds the max allowed
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " " + maxProfileAllowedCount+ " "+ MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"),
										PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								// The value is set to false here, and the key event is consumed so
								// the table's own key handling, which runs after this listener,
								// does not toggle it again.
								profileTable.getModel().setValueAt(new Boolean(false), selectedRow, 2);
								keyEvent.consume();
								noOfSelectedProfilesCounter = maxProfileAllowedCount;
							}
						} else {
							//UnSelect the checkbox
							selectedProfileNamesList.remove(profileTable.getValueAt(selectedRow, 1) + "");
							// Unticking by keyboard mirrors the mouse path: the first matching
							// name is removed and the counter is decremented, with a floor at
							// zero.
							noOfSelectedProfilesCounter--;
							if(noOfSelectedProfilesCounter <0){
								noOfSelectedProfilesCounter = 0;
							}
						}
					}
				}
			}
		});


		// The export folder field is disabled so that only the Browse dialog can change it; a
		// black disabled text colour keeps the path readable.
		fileChooserTextField = new JTextField();
		fileChooserTextField.setDisabledTextColor(Color.black);
		fileChooserTextField.setEnabled(false);
		fileChooserTextField.setPreferredSize(new Dimension(210, 20));
		fileChooserTextField.setMinimumSize(new Dimension(210, 20));
		// The field starts with the top frame's output folder, which getExportFolderPath returns
		// unless Browse replaces it.
		fileChooserTextField.setText(topFrame.getOutputFolder());

		filteringOptions = new JButton(MenuBundle.getValue("FILTER_RESULTS"));
		filteringOptions.setMnemonic(KeyEvent.VK_F);
		// The action command equals the button label, which is how actions() recognises this
		// button.
		filteringOptions.setActionCommand(MenuBundle.getValue("FILTER_RESULTS"));
		filteringOptions.addActionListener(itsBtnListener);
		
		//Inner standards browse button
		internalStandardBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		internalStandardBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// The internal-standard Browse button has its own listener and bypasses actions(),
				// so it never reaches the shared button dispatch.
				browseInternalStandardFile();
			}
		});
		internalStandardBrowseButton.setMnemonic(KeyEvent.VK_R);

		internalStandardFileChooserTextField = new JTextField();
		internalStandardFileChooserTextField.setDisabledTextColor(Color.black);
		internalStandardFileChooserTextField.setEnabled(false);
		internalStandardFileChooserTextField.setPreferredSize(new Dimension(210, 20));
		internalStandardFileChooserTextField.setMinimumSize(new Dimension(210, 20));
		
		// The default internal-standard path is the working directory, then the data files folder,
		// the default internal-standard folder and the default file name, each taken from the
		// bundles and joined with the platform file separator.
		final String internalStandardFolderPath = System.getProperty("user.dir") +  System.getProperty("file.separator") +  MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
	       								  FileBundle.getValue("DEFAULT_INTERNAL_STANDARD_FOLDER_NAME") + System.getProperty("file.separator") +
	       								  FileBundle.getValue("DEFAULT_INTERNAL_STANDARD_FILE_NAME");
		internalStandardFileChooserTextField.setText(internalStandardFolderPath);

		normalizedIntensityCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZE_INTENSITY_WITH_LBL"));
		
		internalStandardLabel = new JLabel(MenuBundle.getValue("INTERNAL_STANDARDS_LBL") + ":");
		
		selectInternalStandardIntenityOptionLabel  = new JLabel(MenuBundle.getValue("SELECT_IS_INTENSITY_OPTION"));
		highestIntenityOption = new JRadioButton(MenuBundle.getValue("HIGHEST"));
		sumIntenityOption = new JRadioButton(MenuBundle.getValue("SUM"));
		averageIntenityOption = new JRadioButton(MenuBundle.getValue("AVERAGE"));
		
		// Grouping makes the three intensity options mutually exclusive. Highest is preselected,
		// which getIntensityOption reports as 3.
		final ButtonGroup  radioButtonGroup = new ButtonGroup(); 
		radioButtonGroup.add(highestIntenityOption);
		radioButtonGroup.add(sumIntenityOption);
		radioButtonGroup.add(averageIntenityOption);
		highestIntenityOption.setMnemonic(KeyEvent.VK_G);
		highestIntenityOption.setSelected(true);
		
		sumIntenityOption.setMnemonic(KeyEvent.VK_S);
		averageIntenityOption.setMnemonic(KeyEvent.VK_A);
		
		// Ticking normalization enables the internal-standard Browse button and the three
		// intensity options, and unticking disables them. The chosen option and path are kept in
		// both states, so their getters still return them.
		normalizedIntensityCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if(normalizedIntensityCheckBox.isSelected()){
					internalStandardBrowseButton.setEnabled(true);
					highestIntenityOption.setEnabled(true);
					sumIntenityOption.setEnabled(true);
					averageIntenityOption.setEnabled(true);
				} else {
					internalStandardBrowseButton.setEnabled(false);	
					highestIntenityOption.setEnabled(false);
					sumIntenityOption.setEnabled(false);
					averageIntenityOption.setEnabled(false);
				}
			}
		});
		
		//Disabling Browse button, file chooser text field, and radio buttons
		internalStandardBrowseButton.setEnabled(false);	
		// The normalization options start disabled, matching the checkbox's initial unticked
		// state.
		highestIntenityOption.setEnabled(false);
		sumIntenityOption.setEnabled(false);
		averageIntenityOption.setEnabled(false);
		
		// The path field stays disabled in every state; only the Browse button can change its
		// text.
		internalStandardFileChooserTextField.setEnabled(false);
	}


	/**
	 * Set the GUI component in the dialog
	 */
	protected void setLayout() {

		// Four sections are stacked vertically: the profile table with its Filter Results button,
		// the normalization panel, the export-folder row, and then the OK, Cancel and Help
		// buttons.
		JScrollPane tableScrollPane = new JScrollPane(profileTable);
		tableScrollPane.setPreferredSize(new Dimension(405, 150));
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
		tablePanel.add(tableScrollPane);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
		topPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));

		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		filterPanel.add(filteringOptions);

		topPanel.add(tablePanel);
		topPanel.add(filterPanel);

		final JButton fileChooserButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		fileChooserButton.addActionListener(itsBtnListener);
		fileChooserButton.setMnemonic(KeyEvent.VK_B);
		fileChooserButton.setDefaultCapable(false);
		// The Browse buttons take the Filter Results button's preferred size so that the buttons
		// line up in width.
		fileChooserButton.setPreferredSize(filteringOptions.getPreferredSize());
		JLabel folderChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER"));
		final JPanel outputOptionsExportToFolderPanel = new JPanel();
		outputOptionsExportToFolderPanel.setLayout(new BoxLayout(outputOptionsExportToFolderPanel,BoxLayout.X_AXIS));
		outputOptionsExportToFolderPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")),
				BorderFactory.createEmptyBorder(0, 4, 0, 0)));
		outputOptionsExportToFolderPanel.add(folderChooserLabel);
		JPanel filePathFieldPanel = new JPanel();
		// Wrapping the text field in a FlowLayout panel lets it keep its 210-pixel preferred width
		// inside the horizontal BoxLayout, which would otherwise stretch it toward its maximum
		// size.
		filePathFieldPanel.add(fileChooserTextField);
		outputOptionsExportToFolderPanel.add(filePathFieldPanel);
		outputOptionsExportToFolderPanel.add(fileChooserButton);
		outputOptionsExportToFolderPanel.add(Box.createHorizontalStrut(5));

		JPanel fileChooserFieldPanel = new JPanel();
		fileChooserFieldPanel.add(internalStandardFileChooserTextField);
		// This Browse button also borrows the Filter Results size; the struts on either side of it
		// give 7 and 8 pixels of spacing in the row.
		internalStandardBrowseButton.setPreferredSize(filteringOptions.getPreferredSize());
		JPanel internalStandardFileChooserPanel = new JPanel();
		internalStandardFileChooserPanel.setLayout(new BoxLayout(internalStandardFileChooserPanel,BoxLayout.X_AXIS));
		internalStandardFileChooserPanel.add(internalStandardLabel);
		internalStandardFileChooserPanel.add(fileChooserFieldPanel);
		internalStandardFileChooserPanel.add(Box.createHorizontalStrut(7));
		internalStandardFileChooserPanel.add(internalStandardBrowseButton);
		internalStandardFileChooserPanel.add(Box.createHorizontalStrut(8));
		
		
		JPanel selectInternalStandardIntenityOptionLabelPanel = new JPanel (new BorderLayout());
		selectInternalStandardIntenityOptionLabelPanel.add(selectInternalStandardIntenityOptionLabel, BorderLayout.WEST);
		
		// A one-row, three-column grid gives the highest, sum and average options equal widths.
		JPanel intenityOptionPanel = new JPanel(new GridLayout(1, 3));
		intenityOptionPanel.add(highestIntenityOption);
		intenityOptionPanel.add(sumIntenityOption);
		intenityOptionPanel.add(averageIntenityOption);
		
		//Panel titled with the normalize intensity check box
		JPanel internalStandardOptionPanel = new JPanel();
		internalStandardOptionPanel.setLayout(new BoxLayout(internalStandardOptionPanel, BoxLayout.Y_AXIS));
		
		// ComponentTitledBorder draws the normalization checkbox as the title of an etched border
		// around this panel. An outer empty border adds 2-pixel side margins, and an inner one
		// indents the contents 5 pixels on the left.
		final CompoundBorder componentBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 2,0 ,2),
		         BorderFactory.createCompoundBorder(
		         new ComponentTitledBorder(normalizedIntensityCheckBox, internalStandardOptionPanel, BorderFactory.createEtchedBorder()), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		internalStandardOptionPanel.setBorder(componentBorder);
		internalStandardOptionPanel.add(internalStandardFileChooserPanel);
		internalStandardOptionPanel.add(selectInternalStandardIntenityOptionLabelPanel);
		internalStandardOptionPanel.add(intenityOptionPanel);

		
		JPanel okCancelButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okCancelButtonPanel.add(itsOkBtn);
		okCancelButtonPanel.add(itsCancelBtn);
		okCancelButtonPanel.add(itsHelpBtn);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(topPanel);
		mainPanel.add(internalStandardOptionPanel);
		mainPanel.add(outputOptionsExportToFolderPanel);

		mainPanel.add(okCancelButtonPanel);
		add(mainPanel);
	}


	/**
	 * @param actionEvent
	 */
	protected void actions(final ActionEvent actionEvent) {

		// when OK button is pressed
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))){

			// OK is refused while no profile is ticked: a message is shown, the dialog stays open
			// and itsOption is left unchanged.
			if (noOfSelectedProfilesCounter == 0) {
				JOptionPane.showMessageDialog(topFrame,
						MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"),
						PApplication.APP_TITLE, JOptionPane.OK_OPTION);
				return;
			}

			// OK is recorded in the inherited itsOption before disposing, so the caller can tell
			// OK from Cancel after the dialog closes.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}

		//When Browse button is pressed
		else if (actionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			// Folder selection for the export path; see browseFile.
			browseFile();

		}
		//When help button is pressed
		else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// A new HelpDialog is created on each press and pointed at the CEF export help file
			// from the file bundle.
			itsHelpDialog = new HelpDialog(topFrame, FileBundle.getValue("EXPORT_TO_CEF_HELP_FILE"));
			itsHelpDialog.showHelp();

		}
		//When filter Result button is pressed
		else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("FILTER_RESULTS"))){
			// Opens the filter dialog. Only an OK result replaces the stored parameters, so Cancel
			// keeps whatever was accepted before, which is null until a filter has been accepted.
			GetCefFilteringOptionsDialog filteringOptionsDlg = new GetCefFilteringOptionsDialog(topFrame);
			if(filteringOptionsDlg.showDlg() == JOptionPane.OK_OPTION){
				cefExportFilterParameters = filteringOptionsDlg.getCefExportParams();
			}
		}

	}
	
	/**
	 * Returns List of selected profile names
	 * 
	 * @return List
	 */
	public List getSelectedProfileNamesList() {
		// Returns the field itself rather than a copy, so it reflects any later ticks and unticks.
		return selectedProfileNamesList;
	}

	/**
	 * This method returns the export folder path
	 */
	public String getExportFolderPath() {
		// Returns the displayed text: the top frame's output folder unless Browse replaced it, or
		// an empty string if Browse could not resolve the canonical path.
		return fileChooserTextField.getText( );
	}
	
	/**
	 * This method returns the Inner standard folder path 
	 */
	public String getInternalStandardFolderPath() {
		// Returns the default path built in initializeComponents unless Browse picked another
		// file. It is returned whether or not normalization is ticked.
		return internalStandardFileChooserTextField.getText( );
	}

	/**
	 * This method returns the selected intensity option:
	 * 1 for sum, 2 for average, 3 for highest
	 */
	public int getIntensityOption(){
		// 3 (highest) is the fallback, returned whenever neither sum nor average is selected.
		int intensityOption =3;
		if(sumIntenityOption.isSelected()){
			intensityOption =1;
		} else if(averageIntenityOption.isSelected()){
			intensityOption =2;
		}
		return intensityOption;
	}

	/**
	 * browse button action event is performed
	 */
	private void browseFile() {

		// The chooser starts at the current folder text, or at the working directory when the
		// field is empty.
		String path = "";
		if( fileChooserTextField.getText().equals("")) {
			path =  System.getProperty("user.dir");
		}
		else {
			path = fileChooserTextField.getText();
		}
		final PFileChooser fileChooser = new PFileChooser( new File (path));
		fileChooser.setHomeButtonIcon("images/SLFolder.gif");
		fileChooser.setHomeButtonToolTip(topFrame.getApp().APP_NAME);
		fileChooser.setMultiSelectionEnabled(false);
		// Only directories can be chosen, because the field holds a folder path.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.modifyFileChooserComponentsForHTP();
		// A save dialog is shown for picking the destination; any result other than APPROVE_OPTION
		// leaves the field untouched.
		int returnVal = fileChooser.showSaveDialog(topFrame);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			String folderPath = "";
			File folder = fileChooser.getSelectedFile();
			try {
				if(folder != null) {
					// getCanonicalPath resolves relative parts such as "..". If it throws,
					// folderPath stays empty and the field is cleared when it is set below.
					folderPath = folder.getCanonicalPath();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			fileChooserTextField.setText(folderPath.toString());
		}
	}

	/**
	 * Striped renderer for cells that resolve to the Object renderer: selected rows get white text
	 * on grey, and unselected rows get black text on one tint for even rows and another for odd
	 * rows.
	 */
	private class SelectCefProfilesTableCellRenderer extends DefaultTableCellRenderer
	implements TableCellRenderer {


		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			Component comp = null;
			comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// The foreground is reset to black on every call, because DefaultTableCellRenderer
			// hands back the same component for every cell, and a white foreground from a selected
			// row would otherwise carry over.
			comp.setForeground(Color.black);
			if (isSelected == true) {
				comp.setForeground(Color.white);
				comp.setBackground(new Color(178,180,191));
			} else if ( row % 2 == 0) {
				comp.setBackground(new Color(255,255,234));
			} else {
				comp.setBackground(new Color(237,248,255));
			}
			// Column 1 shows the full profile name as a tooltip when it is not blank. Other cells
			// clear the tooltip, since the shared component would otherwise keep the last one.
			if(column == 1 && !table.getValueAt(row,column).toString().trim().equals("")){
				((JComponent)comp).setToolTipText((String)table.getValueAt(row,column));
			} else {
				((JComponent)comp).setToolTipText(null);
			}
			return comp;

		}
	}

	/**
	 * Header check box Item Listener
	 */
	private class HeaderCheckBoxItemListener implements ItemListener {

		/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(final ItemEvent theItemEvent) {

			// Select-all ticks rows until the limit, and clear-all unticks every row. isErrorFlag
			// links the two branches: it is set when select-all runs into the limit.
			final boolean checked = (theItemEvent.getStateChange() == ItemEvent.SELECTED);
			if( checked) {
				// Ticks rows from the top, skipping rows already ticked without counting them
				// again. Example with a limit of 3 and five unticked rows: rows 0 to 2 are ticked
				// and the counter reaches 3, then the check at row 3 sets isErrorFlag and stops
				// the loop. If the last row fits within the limit, the loop simply ends without an
				// error.
				for (int iteration = 0; iteration < profileTable.getRowCount(); iteration++ ) {
					profileTable.setEditingRow(iteration);
					if( noOfSelectedProfilesCounter >= maxProfileAllowedCount){
						isErrorFlag = true;
						noOfSelectedProfilesCounter = maxProfileAllowedCount;
						break;
					} else {
						if( ! ((Boolean) tableModel.getValueAt( iteration, 2)).booleanValue() ) {
							tableModel.setValueAt(new Boolean(true), iteration, 2 );
							selectedProfileNamesList.add(profileTable.getValueAt(iteration, 1) + "");
							noOfSelectedProfilesCounter++;
						}
					}
				}
				// Over the limit, the message is shown and the header checkbox is unticked again;
				// the rows ticked so far stay ticked and stay counted.
				if(isErrorFlag){
					//shows error message if profiles count exceeds the max allowed
					JOptionPane.showMessageDialog(
							topFrame,
							MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " " + maxProfileAllowedCount+ " "+ MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"),
							PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					((CheckBoxHeader) theItemEvent.getSource()).setSelected(false);
				}
			} else {
				// When isErrorFlag is set, this deselect leaves the rows as they are, so the
				// partial selection from the over-limit select-all is kept. When the flag is
				// clear, every row is unticked, the list is cleared and the counter is zeroed.
				if(!isErrorFlag){
					for (int reverseIteration = 0; reverseIteration < profileTable.getRowCount(); reverseIteration++ ) {
						profileTable.setEditingRow(reverseIteration);
						tableModel.setValueAt(new Boolean(false), reverseIteration, 2);
					}
					selectedProfileNamesList.clear();
					noOfSelectedProfilesCounter = 0; 
				}
				// The flag is reset after every deselect, so the next select-all starts with a
				// clear flag.
				isErrorFlag = false;
			} 
		}
	}

	/**
	 * Returns the CefExportFilterParameters object
	 * 
	 * @return
	 */
	public CEFExportFilterParameters getCefExportParams(){
		// Returns null until the filter dialog has been closed with OK at least once; after that,
		// it returns the parameters from the most recent OK.
		return cefExportFilterParameters;
	}


	/**
	 * CefExportFilterParameters dialog extends PAbstractDLg
	 * 
	 */
	private class GetCefFilteringOptionsDialog extends PAbstractDlg {

		/**
		 * Compound number from text field
		 */
		private IntegerField compoundNoFromTextField;	
		/**
		 * Compound number to text field
		 */
		private IntegerField compundNoToTextField;	
		/**
		 * minimum value range
		 */
		private static final int MINIMUM_RANGE_VALUE = 1;
		/**
		 * maximum allowed for retention time
		 */
		private static final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
		/**
		 * text fields width
		 */
		private static final int TEXT_FIELDS_WIDTH = 70;
		/**
		 * height of the text field
		 */
		private static final int TEXT_FIELDS_HEIGHT = 20;		
		/**
		 * topFrame
		 */
		private TopFrame topFrame;
		/**
		 * RetentionTimeFromTextField
		 */
		private DoubleField retentionTimeFromTextField;
		/**
		 * RetentionTimeToTextField
		 */
		private DoubleField retentionTimeToTextField;
		/**
		 * PrecursorMbyzFromTextField
		 */
		private DoubleField precursorMbyzFromTextField;
		/**
		 * PrecursorMbyzToTextField
		 */
		private DoubleField precursorMbyzToTextField;
		/**
		 * Score Text Field
		 */
		private DoubleField scoreTextField;
		/**
		 * Retention Time Check box
		 */
		private JCheckBox retentionTimeCheckBox;		
		/**
		 * Precursor Mbyz Check box
		 */
		private JCheckBox precursorMbyzCheckBox;
		/**
		 * Score Check box
		 */
		private JCheckBox scoreCheckBox;
		/**
		 * SNo Check Box
		 */
		private JCheckBox compoundNoCheckBox;
		/**
		 * Ignore rt and p mz of compound if not available check box
		 */
		private JCheckBox ignoreRtPrecursorMzCheckBox;
		/**
		 * Filter parameters entered by the user
		 */
		private CEFExportFilterParameters cefExportParams = null;		

		/**
		 * Constructor
		 * @param aTopFrame
		 */
		public GetCefFilteringOptionsDialog (final TopFrame aTopFrame) {
			// The frame is stored first, because the validation messages in actions() are shown
			// over it; the components are then built, laid out and packed, as in the outer dialog.
			super (aTopFrame, MenuBundle.getValue("FILTER_RESULTS"));
			topFrame = aTopFrame;
			initializeComponents();
			setLayout ();
			pack();
		}

		/**
		 * Creates the filter components
		 */
		protected void initializeComponents() {
			// Every range and score field starts disabled, and only its checkbox enables it. The
			// toolkit field setup can throw TKOutOfRangeException, which is caught at the end of
			// this block and only printed.
			super.initializeComponents();

			try {			
				retentionTimeFromTextField = new DoubleField();
				// All five double fields, the score field included, get the same maximum of 10
				// through setMaximumAllowed.
				retentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				retentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				retentionTimeFromTextField.setEnabled(false);

				retentionTimeToTextField = new DoubleField();
				retentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				retentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				retentionTimeToTextField.setEnabled(false);

				
				scoreTextField = new DoubleField();
				scoreTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				scoreTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				scoreTextField.setEnabled(false);
				// The default of 0.1 is not shown yet; the score listener writes it into the field
				// each time the score checkbox is ticked.
				scoreTextField.setDefaultValue(0.1);
				
				precursorMbyzFromTextField = new DoubleField();
				precursorMbyzFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				precursorMbyzFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				precursorMbyzFromTextField.setEnabled(false);

				precursorMbyzToTextField = new DoubleField();
				precursorMbyzToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				precursorMbyzToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				precursorMbyzToTextField.setEnabled(false);

				
				// The compound number fields are built with the range 1 to Integer.MAX_VALUE.
				compoundNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, Integer.MAX_VALUE, false);
				compoundNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				compoundNoFromTextField.setEnabled(false);

				compundNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, Integer.MAX_VALUE, false);
				compundNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				compundNoToTextField.setEnabled(false);
				
				// Starts disabled; the retention-time and precursor listeners below enable it
				// while either of their checkboxes is ticked.
				ignoreRtPrecursorMzCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_COMPOUND_CHECK_BOX_LBL"));
				ignoreRtPrecursorMzCheckBox.setMnemonic(KeyEvent.VK_I);
				ignoreRtPrecursorMzCheckBox.setEnabled(false);

				retentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				retentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
				retentionTimeCheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(final ItemEvent theItemEvent) {
						// Ticking enables both range fields and moves focus to the From field.
						// Unticking clears both fields and disables the ignore checkbox only when
						// the precursor filter is also off, unticking it as well.
						if( ( (JCheckBox) theItemEvent.getSource() ).isSelected() ) {
							retentionTimeFromTextField.setEnabled(true);
							retentionTimeFromTextField.grabFocus();
							retentionTimeToTextField.setEnabled(true);
							ignoreRtPrecursorMzCheckBox.setEnabled(true);
						} else {
							retentionTimeFromTextField.setEnabled(false);
							retentionTimeFromTextField.setText("");
							retentionTimeToTextField.setEnabled(false);
							retentionTimeToTextField.setText("");
							if(!precursorMbyzCheckBox.isSelected()){
								ignoreRtPrecursorMzCheckBox.setEnabled(false);
								ignoreRtPrecursorMzCheckBox.setSelected(false);
							}
						}
					}
				});

				scoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + "  >=  ");
				scoreCheckBox.setMnemonic(KeyEvent.VK_S);
				scoreCheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(final ItemEvent theItemEvent) {
						if( ( (JCheckBox) theItemEvent.getSource() ).isSelected() ) {
							scoreTextField.setEnabled(true);
							// The default is written back on every tick, so a score edited earlier
							// is replaced after the box is unticked and ticked again.
							scoreTextField.setText(scoreTextField.getDefaultValue() + "");
							scoreTextField.grabFocus();
							scoreTextField.setEnabled(true);
						} else {
							scoreTextField.setEnabled(false);
							scoreTextField.setText("");
						}
					}
				});

				precursorMbyzCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")+ ":");
				precursorMbyzCheckBox.setMnemonic(KeyEvent.VK_P);
				precursorMbyzCheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(final ItemEvent theItemEvent) {
						// Mirror of the retention-time listener: the ignore checkbox is turned off
						// only when retention time is also unticked, so it stays available while
						// either filter is active.
						if( ( (JCheckBox) theItemEvent.getSource() ).isSelected() ) {
							precursorMbyzFromTextField.setEnabled(true);
							precursorMbyzFromTextField.grabFocus();
							precursorMbyzToTextField.setEnabled(true);
							ignoreRtPrecursorMzCheckBox.setEnabled(true);
						} else {
							precursorMbyzFromTextField.setEnabled(false);
							precursorMbyzFromTextField.setText("");
							precursorMbyzToTextField.setEnabled(false);
							precursorMbyzToTextField.setText("");
							if(!retentionTimeCheckBox.isSelected()){
								ignoreRtPrecursorMzCheckBox.setEnabled(false);
								ignoreRtPrecursorMzCheckBox.setSelected(false);
							}
						}
					}
				});

				compoundNoCheckBox = new JCheckBox(MenuBundle.getValue("COMPOUND_ID_LBL") + ":");
				compoundNoCheckBox.setMnemonic(KeyEvent.VK_C);
				compoundNoCheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(final ItemEvent theItemEvent) {
						// The compound range has no link to the ignore checkbox; it only enables
						// its fields, or clears and disables them.
						if( ( (JCheckBox) theItemEvent.getSource() ).isSelected() ) {
							compoundNoFromTextField.setEnabled(true);
							compoundNoFromTextField.grabFocus();
							compundNoToTextField.setEnabled(true);
						} else {
							compoundNoFromTextField.setEnabled(false);
							compoundNoFromTextField.setText("");
							compundNoToTextField.setEnabled(false);
							compundNoToTextField.setText("");
						}
					}
				});


			} catch (final TKOutOfRangeException theTkOutOfRangeException) {
				theTkOutOfRangeException.printStackTrace();
			}
		}

		/**
		 * Lays out the filter components
		 */
		protected void setLayout() {

			// Each filter row places a checkbox beside its fields in a two-column grid. Four such
			// rows plus the ignore checkbox fill a five-row grid under one titled border.
			JPanel precursorMzFieldsPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
			precursorMzFieldsPanel.add(precursorMbyzFromTextField);
			precursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			precursorMzFieldsPanel.add(precursorMbyzToTextField);
			
			JPanel scoreTxtFieldPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
			scoreTxtFieldPanel.add(scoreTextField);
			
			JPanel retentionTimeFieldsPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
			retentionTimeFieldsPanel.add(retentionTimeFromTextField);
			retentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			retentionTimeFieldsPanel.add(retentionTimeToTextField);

			JPanel snoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			snoTxtFldPanel.add(compoundNoFromTextField);
			snoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			snoTxtFldPanel.add(compundNoToTextField);

			JPanel preMzIntensityRtSnoPanel = new JPanel(new GridLayout(5, 1));
			JPanel precursorMzPanel = new JPanel(new GridLayout(1,2));
			precursorMzPanel.add(precursorMbyzCheckBox);
			precursorMzPanel.add(precursorMzFieldsPanel);
			preMzIntensityRtSnoPanel.add(precursorMzPanel);
			
			JPanel retentionTimePanel = new JPanel(new GridLayout(1,2));
			retentionTimePanel.add(retentionTimeCheckBox);
			retentionTimePanel.add(retentionTimeFieldsPanel);
			preMzIntensityRtSnoPanel.add(retentionTimePanel);
			
			JPanel compoundIdPanel = new JPanel(new GridLayout(1,2));
			compoundIdPanel.add(compoundNoCheckBox);
			compoundIdPanel.add(snoTxtFldPanel);
			preMzIntensityRtSnoPanel.add(compoundIdPanel);
			
			JPanel scorePanel = new JPanel(new GridLayout(1,2));
			scorePanel.add(scoreCheckBox);
			scorePanel.add(scoreTxtFieldPanel);
			preMzIntensityRtSnoPanel.add(scorePanel);
			
			JPanel ignoreRtPrecursorMzChkBxPanel = new JPanel(new BorderLayout());
			ignoreRtPrecursorMzChkBxPanel.add(ignoreRtPrecursorMzCheckBox, BorderLayout.WEST);
			preMzIntensityRtSnoPanel.add(ignoreRtPrecursorMzChkBxPanel);
			preMzIntensityRtSnoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTER_RESULTS")));

			// This dialog offers only OK and Cancel, with no Help button.
			JPanel okButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			okButtonPanel.add(itsOkBtn);
			okButtonPanel.add(itsCancelBtn);

			final JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			mainPanel.add(preMzIntensityRtSnoPanel);		
			mainPanel.add(okButtonPanel);
			add(mainPanel);
		}

		/**
		 * @param event
		 */
		protected void actions(final ActionEvent event) {

			// Only the OK command is handled here; the dialog closes with OK only when every
			// ticked filter passes validation.
			if(event.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				try {

					final boolean isPrecursorMbyzSelected = precursorMbyzCheckBox.isSelected();
					final boolean isScoreSelected = scoreCheckBox.isSelected();
					final boolean isRetentionTimeSelected = retentionTimeCheckBox.isSelected();
					final boolean isSnoSelected = compoundNoCheckBox.isSelected();
					// At least one of the four filters must be ticked. The ignore checkbox alone
					// does not count and leads to the error branch below.
					if( isPrecursorMbyzSelected || isScoreSelected || isRetentionTimeSelected || isSnoSelected) {

						// A new parameters object is built on each OK attempt, so values from an
						// earlier attempt are not carried over.
						cefExportParams = new CEFExportFilterParameters();			

						String value = "";
						// -1 marks a value that was never set; each value is replaced only inside
						// its own filter's branch.
						double precursorMbyzFromValue = -1;
						double precursorMbyzToValue = -1;
						double scoreValue = -1;
						double retentionTimeFromValue = -1;
						double retentionTimeToValue = -1;
						int snoFromValue = -1;
						int snoToValue = -1;


						if(isPrecursorMbyzSelected) {
							cefExportParams.setPrecursorMzChecked(isPrecursorMbyzSelected);
							value = precursorMbyzFromTextField.getText().trim();
							// A blank field or a lone decimal point cannot be parsed, so it is
							// rejected: an error is shown, focus moves to the field, and the
							// dialog stays open.
							if(value.length() == 0 || value.equals(".")) {
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								precursorMbyzFromTextField.grabFocus();
								return;
							}
							value = precursorMbyzToTextField.getText().trim();
							if(value.length() == 0 || value.equals(".")) {
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								precursorMbyzToTextField.grabFocus();
								return;
							}
							precursorMbyzFromValue =  Double.parseDouble(precursorMbyzFromTextField.getText().trim());
							precursorMbyzToValue = Double.parseDouble(precursorMbyzToTextField.getText().trim());
							// swap so that from is not greater than to
							if(precursorMbyzFromValue > precursorMbyzToValue){
								// Arithmetic swap without a temporary variable, traced with From 5
								// and To 2: From becomes 3, To becomes 3 plus 2, which is 5, and
								// From becomes 5 minus 3, which is 2.
								precursorMbyzFromValue = precursorMbyzFromValue - precursorMbyzToValue;
								precursorMbyzToValue = precursorMbyzFromValue + precursorMbyzToValue;
								precursorMbyzFromValue = precursorMbyzToValue - precursorMbyzFromValue;
							}
							cefExportParams.setPrecursorMzFrom(precursorMbyzFromValue);
							cefExportParams.setPrecursorMzTo(precursorMbyzToValue);
						}

						if(isScoreSelected) {
							cefExportParams.setScoreChecked(isScoreSelected);
							value = scoreTextField.getText().trim();
							if(value.length() == 0 || value.equals(".")) {
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_SCORE_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								scoreTextField.grabFocus();
								return;
							}
							// Score keeps only a lower bound, matching the ">=" in its checkbox
							// label.
							scoreValue =  Double.parseDouble(scoreTextField.getText().trim());
							cefExportParams.setScore(scoreValue);
						}

						if(isRetentionTimeSelected) {
							cefExportParams.setRetentionTimeChecked(isRetentionTimeSelected);
							value = retentionTimeFromTextField.getText().trim();
							if(value.length() == 0 || value.equals(".")) {
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								retentionTimeFromTextField.grabFocus();
								return;
							}
							value = retentionTimeToTextField.getText().trim();
							if(value.length() == 0 || value.equals(".")) {
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								retentionTimeToTextField.grabFocus();
								return;
							}
							retentionTimeFromValue =  Double.parseDouble(retentionTimeFromTextField.getText().trim());
							retentionTimeToValue = Double.parseDouble(retentionTimeToTextField.getText().trim());	
							// Same arithmetic swap as the precursor range, so the retention time
							// From value is never above To.
							if(retentionTimeFromValue > retentionTimeToValue){
								retentionTimeFromValue = retentionTimeFromValue - retentionTimeToValue;
								retentionTimeToValue = retentionTimeFromValue + retentionTimeToValue;
								retentionTimeFromValue = retentionTimeToValue - retentionTimeFromValue;
							}
							cefExportParams.setRetentionTimeFrom(retentionTimeFromValue);
							cefExportParams.setRetentionTimeTo(retentionTimeToValue);
						}
						// The ignore flag is copied whatever filters are ticked. It can only be
						// true when retention time or precursor m/z is ticked, because otherwise
						// its checkbox has been unticked and disabled.
						cefExportParams.setIgnoreRtPrecusorMz(ignoreRtPrecursorMzCheckBox.isSelected());

						if(isSnoSelected) {
							cefExportParams.setCompundIdChecked(isSnoSelected);
							value = compoundNoFromTextField.getText().trim();
							// Same blank check as the double fields, run before Integer.parseInt
							// below.
							if(value.length() == 0 || value.equals(".")) { 
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_COMPOUND_ID_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								compoundNoFromTextField.grabFocus();
								return;
							}
							value = compundNoToTextField.getText().trim();
							if(value.length() == 0 || value.equals(".")) { 
								JOptionPane.showMessageDialog(
										topFrame,
										MSGBundle.getValue("ENTER_COMPOUND_ID_MSG"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								compundNoToTextField.grabFocus();
								return;
							}
							snoFromValue =  Integer.parseInt(compoundNoFromTextField.getText().trim());
							snoToValue = Integer.parseInt(compundNoToTextField.getText().trim());	
							// Same swap on ints; for example, From 7 and To 3 give From 4, then To
							// 7, then From 3.
							if(snoFromValue > snoToValue){
								snoFromValue = snoFromValue - snoToValue;
								snoToValue = snoFromValue + snoToValue;
								snoFromValue = snoToValue - snoFromValue;
							}
							cefExportParams.setCompoundNoFrom(snoFromValue);
							cefExportParams.setCompoundNoTo(snoToValue);
						}
						// Reached only after every ticked filter has passed its blank check and
						// parsed.
						itsOption = JOptionPane.OK_OPTION;
						dispose();
					}
					else {
						// No filter ticked: the error is shown over the inherited parent frame,
						// and focus goes to the first filter checkbox.
						JOptionPane.showMessageDialog (
								itsParentFrame,
								MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						precursorMbyzCheckBox.grabFocus();
						return;
					}

				}  catch(final Exception theException) {
					// Any exception here, such as a parse failure, is only printed; the dialog
					// stays open and itsOption is not set.
					theException.printStackTrace();
				}		

			}
		}


		/**
		 * Returns the ExportFilterParameters
		 * 
		 */
		public CEFExportFilterParameters getCefExportParams(){
			// Set whenever OK is pressed with at least one filter ticked; the outer dialog reads
			// it only after showDlg has returned OK.
			return cefExportParams;
		}
	}
	
	/**
	 * Browse for Internal standard option
	 */
	private void browseInternalStandardFile() {

		// The chooser starts from the current path text, or from the working directory when the
		// field is empty.
		String path = "";
		if( internalStandardFileChooserTextField.getText().equals("")) {
			path =  System.getProperty("user.dir");
		}
		else {
			path = internalStandardFileChooserTextField.getText();
		}
		final PFileChooser fileChooser = new PFileChooser( new File (path));
		fileChooser.setHomeButtonIcon("images/SLFolder.gif");
		fileChooser.setHomeButtonToolTip(topFrame.getApp().APP_NAME);
		fileChooser.setMultiSelectionEnabled(false);
		// Only files can be picked. The chooser's current filter is removed and replaced by one
		// for the xls and xlsx suffixes.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		//Setting file filter
		final String[] suffix11 = new String[2];
		suffix11[0] = "xls";
		suffix11[1] = "xlsx";
		final PCustomFileFilter excelFileFilter = new PCustomFileFilter(suffix11, "Excel Files");
		fileChooser.removeChoosableFileFilter(fileChooser.getFileFilter());
		fileChooser.addChoosableFileFilter(excelFileFilter);
		
		// Any result other than APPROVE_OPTION leaves the path as it was.
		int returnVal = fileChooser.showOpenDialog(topFrame);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			String folderPath = "";
			File folder = fileChooser.getSelectedFile();
			try {
				if(folder != null) {
					// If the canonical path lookup throws, folderPath stays empty and the path
					// field is cleared.
					folderPath = folder.getCanonicalPath();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			internalStandardFileChooserTextField.setText(folderPath.toString());
		}
	}

	/**
	 * isTobeNormalized
	 * @return boolean
	 */
	public boolean getIsIntensityTobeNormalized(){
		// Reflects only the checkbox; the path and intensity getters return their values whether
		// or not this is ticked.
		return normalizedIntensityCheckBox.isSelected();
	}

	
	
}
