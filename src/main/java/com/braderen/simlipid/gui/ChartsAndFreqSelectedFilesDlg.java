/*
 * A dialog for choosing which profiles feed charts and frequency data, and for computing the lipid
 * numbers that pass the filters for each chosen profile. The user ticks rows in the left table,
 * and Add copies every ticked row into the right table; Remove unticks the source rows and drops
 * them from the right table. On OK, the right table's rows become a name-to-profile-number map. A
 * Runnable then fills a name-to-lipid-number-list map while a modal progress dialog is shown,
 * using the filter parameters and the chosen grouping option. Callers read the map, the filtered
 * lists and the parameters through the getters after the dialog closes.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ChartAndFrequencyFilterLipidParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Dialog for selecting the profiles whose lipids are used for charts and frequency.
 */
public class ChartsAndFreqSelectedFilesDlg extends PAbstractDlg
{
	private JScrollPane peaklistsNameScrollPane;

	private JScrollPane selectedPeaklistScrollPane;

	private JTable peaklistsNameTable;

	/**
	 * Model columns are serial number, profile name, profile number and the row's index in the
	 * left table's data. The last two are hidden from view but are still read from the model's
	 * data vector.
	 */
	private JTable selectedPeaklistTable;

	/**
	 * Model columns are serial number, profile name, a Boolean tick and the profile number. The
	 * profile number column is hidden from view.
	 */
	private PDefaultTableModel peaklistsNameTableModel;

	private PDefaultTableModel selectedPeaklistTableModel;

	private JButton addButton;

	private JButton removeButton;

	// Top frame instance
	private TopFrame topFrame;

	// Map containing selected profile name,profileNo
	private Map<String, Integer> selectedProfileNoNameMap = new LinkedHashMap<String, Integer>();

	// Filter lipids button.
	private JButton filterLipidsButton;

	// Table data for the selected profile type.
	private Vector dataVector;

	// Selected profile type
	private String selectedProfileType = "";

	/**
	 * Holds the filter settings. It is replaced when the filter dialog returns OK, gets the
	 * group-by option when OK succeeds, and is read by the worker's run().
	 */
	private ChartAndFrequencyFilterLipidParameters chartAndFrequencyFilterLipidParametersObj;

	// Radio buttons for grouping options
	private JRadioButton groupByLipidId = null;
	private JRadioButton groupByAbbr = null;
	private JRadioButton groupByName = null;
	private JRadioButton groupByShortName = null;

	// Button group for radio buttons
	private ButtonGroup buttonGroup = null;
	
	// Map containing profileName and lipidNoList which are filter  by filter lipids dialog.
	private Map<String,List<Integer>> profileNameFilteredLipidesNoListMap=null;

	/**
	 * Creates a new instance of ChartsAndFreqSelectedFilesDlg
	 * 
	 * @param theTopFrame
	 * @param theTitle
	 * @param theDataVector
	 * @param aSelectedProfileType
	 */
	public ChartsAndFreqSelectedFilesDlg(final TopFrame theTopFrame, String theTitle, final Vector theDataVector, final String aSelectedProfileType)
	{
		super(theTopFrame, theTitle);
		// The profile type and the data vector must be assigned before initializeComponents,
		// because the column headers and table rows are built from them there.
		selectedProfileType = aSelectedProfileType;
		topFrame = theTopFrame;
		dataVector = theDataVector;
		// Starts from default parameters so the worker has settings to read even if the filter
		// dialog is never opened.
		chartAndFrequencyFilterLipidParametersObj = new ChartAndFrequencyFilterLipidParameters();
		initializeComponents();
		setLayout();
		pack();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		peaklistsNameTableModel = new PDefaultTableModel(new Vector(), getColumnVecorForPeaklistNameTable());
		peaklistsNameTable = new JTable(peaklistsNameTableModel) {
			// Only the tick column can be edited, so serial numbers and names cannot be changed in
			// the table.
			public boolean isCellEditable(final int aRow, final int aColumn)
			{
				if (aColumn == 2)
				{
					return true;
				}
				return false;
			}

			// Reporting Boolean for column 2 makes JTable draw and edit that column as a checkbox.
			public Class<?> getColumnClass(final int aColumn)
			{
				if (aColumn == 2)
				{
					return Boolean.class;
				}
				return super.getColumnClass(aColumn);
			}

			public String getToolTipText(MouseEvent theMouseEvent)
			{
				String tipL = null;
				java.awt.Point pointL = theMouseEvent.getPoint();
				int rowIndexL = rowAtPoint(pointL);
				int colIndexL = columnAtPoint(pointL);
				try
				{
					// Over empty space rowAtPoint gives -1, and a null cell has no toString.
					// Either RuntimeException is caught, so null is returned and no tooltip
					// appears.
					tipL = getValueAt(rowIndexL, colIndexL).toString();
				}
				catch (RuntimeException exception)
				{
					exception.printStackTrace();
				}
				return tipL;
			}// getToolTipText method ends.
		};

		// Group by Radio buttons
		this.groupByLipidId = new JRadioButton(MenuBundle.getValue("LIPID_ID_LBL"));
		// The action command equals the visible label. On OK, the selected button's command is
		// stored as the group-by option, so this label text is the value passed on.
		this.groupByLipidId.setActionCommand(MenuBundle.getValue("LIPID_ID_LBL"));
		this.groupByLipidId.setMnemonic(KeyEvent.VK_D);

		this.groupByAbbr = new JRadioButton(MenuBundle.getValue("ABBR"));
		this.groupByAbbr.setActionCommand(MenuBundle.getValue("ABBR"));
		this.groupByAbbr.setMnemonic(KeyEvent.VK_A);

		this.groupByName = new JRadioButton(MenuBundle.getValue("NAME"));
		this.groupByName.setActionCommand(MenuBundle.getValue("NAME"));
		this.groupByName.setMnemonic(KeyEvent.VK_N);

		this.groupByShortName = new JRadioButton(MenuBundle.getValue("SHORT_NAME_LBL"));
		this.groupByShortName.setActionCommand(MenuBundle.getValue("SHORT_NAME_LBL"));
		this.groupByShortName.setMnemonic(KeyEvent.VK_S);

		this.buttonGroup = new ButtonGroup();
		this.buttonGroup.add(this.groupByLipidId);
		this.buttonGroup.add(this.groupByAbbr);
		this.buttonGroup.add(this.groupByName);
		this.buttonGroup.add(this.groupByShortName);

		// One button is selected from the start, so buttonGroup.getSelection() in actions always
		// has a model to read.
		this.groupByName.setSelected(true);

		/////////////////////////////////////////////////////////////

		peaklistsNameTable.getTableHeader().setReorderingAllowed(false);
		peaklistsNameTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Create Header CheckBox Item listener object.
		HeaderCheckBoxItemListener headerCheckBoxItemListenerL = new HeaderCheckBoxItemListener();

		// Set header check box item listener to column 2 header.
		TableColumn columnL = peaklistsNameTable.getColumnModel().getColumn(2);
		// The header renders a checkbox whose listener ticks or unticks every row at once.
		CheckBoxHeader checkBoxHeaderL = new CheckBoxHeader(headerCheckBoxItemListenerL);
		columnL.setHeaderRenderer(checkBoxHeaderL);
		// Widths for columns 0 and 1 are set again with different values in setTableData, which
		// runs at the end of this method.
		peaklistsNameTable.getColumnModel().getColumn(0).setPreferredWidth(45);
		peaklistsNameTable.getColumnModel().getColumn(0).setMaxWidth(45);
		peaklistsNameTable.getColumnModel().getColumn(1).setPreferredWidth(305);
		peaklistsNameTable.getColumnModel().getColumn(1).setMaxWidth(305);
		peaklistsNameTable.getColumnModel().getColumn(1).setMinWidth(305);
		peaklistsNameTable.getColumnModel().getColumn(2).setPreferredWidth(25);
		peaklistsNameTable.getColumnModel().getColumn(2).setMaxWidth(25);

		// Hide Profile No Column
		TableColumn peaklistTabelProfileNoColL = peaklistsNameTable.getColumnModel().getColumn(3);
		// removeColumn only takes the column out of the view, so the profile number can still be
		// read from the model's data vector.
		peaklistsNameTable.removeColumn(peaklistTabelProfileNoColL);

		peaklistsNameScrollPane = new JScrollPane(peaklistsNameTable);
		peaklistsNameScrollPane.setPreferredSize(new Dimension(300, 120));
		peaklistsNameScrollPane.setMaximumSize(new Dimension(300, 120));
		peaklistsNameScrollPane.setMinimumSize(new Dimension(300, 120));
		peaklistsNameScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		peaklistsNameScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		addButton = new JButton(MenuBundle.getValue("ADD"));
		addButton.setMnemonic(KeyEvent.VK_A);
		addButton.addActionListener(new AddButtonActionListener());

		// Initialize Remove Button
		removeButton = new JButton(MenuBundle.getValue("REMOVE"));
		removeButton.setMnemonic(KeyEvent.VK_R);
		removeButton.addActionListener(new RemoveButtonActionListner());
		// Remove stays disabled until a row in the right table is selected; the selection listener
		// below switches it.
		removeButton.setEnabled(false);

		// Initialize Selected Peaklists table and its ScrollPane
		selectedPeaklistTableModel = new PDefaultTableModel(new Vector(), getColumnVectorForSelectedPeaklistTable());
		selectedPeaklistTable = new JTable(selectedPeaklistTableModel) {
			public String getToolTipText(MouseEvent theMouseEvent)
			{
				String tipL = null;
				java.awt.Point pointL = theMouseEvent.getPoint();
				int rowIndexL = rowAtPoint(pointL);
				int colIndexL = columnAtPoint(pointL);
				try
				{
					// Same tooltip rule as the left table: empty space yields null and no tooltip.
					tipL = getValueAt(rowIndexL, colIndexL).toString();
				}
				catch (RuntimeException exception)
				{
					// catch null pointer exception if mouse is over an empty line
					exception.printStackTrace();
				}
				return tipL;
			}// getToolTipText method ends,
		};

		selectedPeaklistTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		selectedPeaklistTable.getColumnModel().getColumn(0).setMaxWidth(40);

		selectedPeaklistTable.getColumnModel().getColumn(1).setPreferredWidth(270);
		selectedPeaklistTable.getColumnModel().getColumn(1).setMaxWidth(270);
		// Hide Profile No Column
		TableColumn profileNoColL = selectedPeaklistTable.getColumnModel().getColumn(2);
		TableColumn peakistNameColL = selectedPeaklistTable.getColumnModel().getColumn(3);
		selectedPeaklistTable.removeColumn(profileNoColL);
		selectedPeaklistTable.removeColumn(peakistNameColL);

		selectedPeaklistTable.getTableHeader().setReorderingAllowed(false);
		// Keeps Remove enabled only while the right table has a selected row.
		selectedPeaklistTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent theListSelectionEvent)
			{
				if (selectedPeaklistTable.getSelectedRow() != -1)
				{
					removeButton.setEnabled(true);
				}
				else
				{
					removeButton.setEnabled(false);
				}

			}
		});

		selectedPeaklistScrollPane = new JScrollPane(selectedPeaklistTable);
		selectedPeaklistScrollPane.setPreferredSize(new Dimension(300, 120));

		// Initialize Filter Lipids Button
		filterLipidsButton = new JButton(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		// The shared button listener passes this button's command to actions, which opens the
		// filter dialog.
		filterLipidsButton.addActionListener(itsBtnListener);

		// The worker's quantitation branches never read the filter parameters, so filtering is
		// turned off for those two types.
		if (MenuBundle.getValue("QUANTITATION_EXPERIMENTS").equals(selectedProfileType)
				|| MenuBundle.getValue("QUANTITATION_SAMPLES").equals(selectedProfileType))
		{
			filterLipidsButton.setEnabled(false);
		}
		// Set peak list name and profile serial no table data
		setTableData();

	}

	private void setTableData()
	{
		// Fill the peak list name table and adjust its columns.
		addButton.setEnabled(true);
		// With a DefaultTableModel, replacing the data and identifiers makes the JTable rebuild
		// its columns from the model. This is why widths, the checkbox header and the hidden
		// profile-number column are all applied again below.
		peaklistsNameTableModel.setDataVector(dataVector);
		peaklistsNameTableModel.setColumnIdentifiers(getColumnVecorForPeaklistNameTable());

		peaklistsNameTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		peaklistsNameTable.getColumnModel().getColumn(0).setMaxWidth(40);
		peaklistsNameTable.getColumnModel().getColumn(1).setPreferredWidth(285);
		peaklistsNameTable.getColumnModel().getColumn(1).setMaxWidth(285);
		peaklistsNameTable.getColumnModel().getColumn(2).setPreferredWidth(25);
		peaklistsNameTable.getColumnModel().getColumn(2).setMaxWidth(25);
		// Create Header CheckBox Item listener object.
		HeaderCheckBoxItemListener headerCheckBoxItemListenerL = new HeaderCheckBoxItemListener();

		// Set header check box item listener to column 2 header.
		TableColumn columnL = peaklistsNameTable.getColumnModel().getColumn(2);
		CheckBoxHeader checkBoxHeaderL = new CheckBoxHeader(headerCheckBoxItemListenerL);
		columnL.setHeaderRenderer(checkBoxHeaderL);

		peaklistsNameTable.setModel(peaklistsNameTableModel);
		// Column 3 exists in the view again after the rebuild, so it has to be hidden once more.
		TableColumn peaklistTabelProfileNoColL = peaklistsNameTable.getColumnModel().getColumn(3);
		peaklistsNameTable.removeColumn(peaklistTabelProfileNoColL);

	}// setTableDatamethod ends.

	/**
	 * Handles the OK command and the filter button. Any return before itsOption is set leaves the
	 * dialog open.
	 */
	protected void actions(final ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals("OK"))
		{
			// if Table containing selected peak list is empty
			if (this.selectedPeaklistTable.getRowCount() == 0)
			{
				JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("PLEASE_ADD_PEAKLIST_TO_TABLE"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Rebuilt on each OK, in the right table's row order, which the LinkedHashMap keeps.
			// Two rows with the same name keep only the later profile number.
			selectedProfileNoNameMap = new LinkedHashMap<String, Integer>();
			for (int indexL = 0; indexL < selectedPeaklistTable.getRowCount(); indexL++)
			{
				// Reads the model row, because the profile number in column 2 is hidden from the
				// view.
				Vector rowVectorDataVectorL = ((PDefaultTableModel) selectedPeaklistTable.getModel()).getDataVector().get(indexL);
				String peaklistNameL = (String) rowVectorDataVectorL.get(1);
				int profileNoL = (Integer) rowVectorDataVectorL.get(2);
				selectedProfileNoNameMap.put(peaklistNameL, profileNoL);
			}// for ends.

			// The worker runs on its own thread while the modal progress dialog is shown. The
			// result check below is read only after showSLProgressBarDlg returns.
			SLProgressBarDlg slPrgBarDlgL = new SLProgressBarDlg(this.topFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
					.getValue("PROCESSING_DATA"));
			slPrgBarDlgL.disableStopOrCloseButton();
			PrepareDataProgressBarClass prepareDataVectorProgressBarClassObj = new PrepareDataProgressBarClass(slPrgBarDlgL);
			Thread treadL = new Thread(prepareDataVectorProgressBarClassObj);
			slPrgBarDlgL.getTimer().start();
			treadL.start();
			slPrgBarDlgL.showSLProgressBarDlg();
			// If no selected profile produced any lipid numbers, an error is shown and the dialog
			// stays open so the user can change the selection or filters.
			if (!prepareDataVectorProgressBarClassObj.getIsResultExist())
			{
				JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("NO_DATA_ABAILABLE_AFTER_FILTERATION_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The grouping choice is stored only when data preparation succeeded.
			chartAndFrequencyFilterLipidParametersObj.setLipidGroupByOption(this.buttonGroup.getSelection().getActionCommand());
			// set option to OK option
			itsOption = JOptionPane.OK_OPTION;
			// Close the Dialog.
			dispose();
			return;
		}
		else if (MenuBundle.getValue("FILTER_LIPIDS_TITLE").equals(theActionEvent.getActionCommand()))
		{
			// The filter dialog starts from the current parameters. On cancel the earlier
			// parameters are kept unchanged.
			ChartsAndFrequencyFilterLipidsDialog chartsAndFrequencyFilterLipidsDialogObj = new ChartsAndFrequencyFilterLipidsDialog(this.topFrame,
					chartAndFrequencyFilterLipidParametersObj, selectedProfileType);
			if (chartsAndFrequencyFilterLipidsDialogObj.showDlg() == JOptionPane.OK_OPTION)
			{
				chartAndFrequencyFilterLipidParametersObj = chartsAndFrequencyFilterLipidsDialogObj.getChartAndFrequencyFilterLipidParameters();
			}
		}
	}// Method actions ends.

	/**
	 * Lays out the components.
	 */
	protected void setLayout()
	{
		// Places the left table, the Add/Remove column and the right table in one titled row.
		// Below it sit the grouping radio buttons, then the filter button on the left and
		// OK/Cancel on the right.
		JPanel mainPanelL = new JPanel();
		mainPanelL.setLayout(new BorderLayout());
		JPanel panelL = new JPanel();
		panelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PROFILES")));
		panelL.setLayout(new BoxLayout(panelL, BoxLayout.X_AXIS));
		panelL.add(peaklistsNameScrollPane);

		panelL.add(Box.createHorizontalStrut(10));

		JPanel addRemoveButtonPanelL = new JPanel();
		addRemoveButtonPanelL.setLayout(new BoxLayout(addRemoveButtonPanelL, BoxLayout.Y_AXIS));
		addRemoveButtonPanelL.add(addButton);
		addRemoveButtonPanelL.add(Box.createVerticalStrut(20));
		addRemoveButtonPanelL.add(removeButton);
		panelL.add(addRemoveButtonPanelL);
		panelL.add(Box.createHorizontalStrut(10));
		panelL.add(selectedPeaklistScrollPane);

		JPanel groupLipidPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		groupLipidPanelL.add(this.groupByLipidId);
		groupLipidPanelL.add(Box.createHorizontalStrut(8));

		groupLipidPanelL.add(this.groupByAbbr);
		groupLipidPanelL.add(Box.createHorizontalStrut(8));

		groupLipidPanelL.add(this.groupByName);
		groupLipidPanelL.add(Box.createHorizontalStrut(8));

		groupLipidPanelL.add(this.groupByShortName);

		groupLipidPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("GROUP_LIPIDS_ON_THE_BASIS_OF_LBL")));

		JPanel filterLipidPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filterLipidPanelL.add(filterLipidsButton);

		JPanel buttonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanelL.add(itsOkBtn);
		buttonPanelL.add(itsCancelBtn);

		JPanel finalButtonPanelL = new JPanel(new BorderLayout());
		finalButtonPanelL.add(filterLipidPanelL, BorderLayout.WEST);
		finalButtonPanelL.add(buttonPanelL, BorderLayout.EAST);

		JPanel aOuterPanel = new JPanel();
		aOuterPanel.setLayout(new BoxLayout(aOuterPanel, BoxLayout.PAGE_AXIS));
		aOuterPanel.add(groupLipidPanelL);
		aOuterPanel.add(finalButtonPanelL);

		mainPanelL.add(panelL, BorderLayout.CENTER);
		mainPanelL.add(aOuterPanel, BorderLayout.SOUTH);
		this.setContentPane(mainPanelL);
	}

	/**
	 * Return the standard column list for peak list name table.
	 * 
	 * @return The column vector of the table model.
	 */
	private Vector getColumnVecorForPeaklistNameTable()
	{
		// Builds the headers for serial number, a name label that depends on the profile type, and
		// two blank headers for the tick column and the hidden profile-number column.
		Vector columnNameVectorL = new Vector();
		// Add column name to list.
		columnNameVectorL.add(MenuBundle.getValue("SERIAL_NO"));
		// Add column name to list.
		if (this.selectedProfileType.equals(MenuBundle.getValue("PEAK_LISTS")))
		{
			columnNameVectorL.add(MenuBundle.getValue("PEAKLIST_NAME"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE")))
		{
			columnNameVectorL.add(MenuBundle.getValue("PARENT_ALIGNED_PEAKLIST_NAME"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("RAW_FILES")))
		{
			columnNameVectorL.add(MenuBundle.getValue("FILE_NAME"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_EXPERIMENTS")))
		{
			columnNameVectorL.add(MenuBundle.getValue("EXPERIMENT_NAME_LBL"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_SAMPLES")))
		{
			columnNameVectorL.add(MenuBundle.getValue("SAMPLE_NAME"));
		}
		// Add column name to list.
		columnNameVectorL.add("");
		columnNameVectorL.add("");
		return columnNameVectorL;
	}// getColumnVector method ends.

	/**
	 * Return the standard column list for selected profile table.
	 * 
	 * @return The column vector of the table model.
	 */
	private Vector getColumnVectorForSelectedPeaklistTable()
	{
		// Builds the headers for serial number, a type-dependent label, and two blank headers for
		// the hidden profile-number and source-row-index columns. Peak lists and aligned peak
		// lists share one label.
		Vector columnNameVectorL = new Vector();
		// Add column name to list.
		columnNameVectorL.add(MenuBundle.getValue("SERIAL_NO"));
		if (selectedProfileType.equals(MenuBundle.getValue("PEAK_LISTS")) || selectedProfileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE")))
		{
			columnNameVectorL.add(MenuBundle.getValue("SELECTED_PEAKLISTS"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("RAW_FILES")))
		{
			columnNameVectorL.add(MenuBundle.getValue("SELECTED_FILES_LBL"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_EXPERIMENTS")))
		{
			columnNameVectorL.add(MenuBundle.getValue("SELECTED_EXPERIMENT_LBL"));
		}
		else if (selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_SAMPLES")))
		{
			columnNameVectorL.add(MenuBundle.getValue("SELECTED_SAMPLES_LBL"));
		}
		// Add column name to list.
		columnNameVectorL.add("");
		columnNameVectorL.add("");
		return columnNameVectorL;
	}// getColumnVector method ends.

	/**
	 * This method is called whenever item change event occurred.
	 */
	private class HeaderCheckBoxItemListener implements ItemListener
	{

		/**
		 * Sets the tick on every row, including rows already copied to the right table. Unticking
		 * here does not remove them from that table.
		 */
		public void itemStateChanged(final ItemEvent theItemEvent)
		{
			// Get status of check box.
			boolean isCheckedL = theItemEvent.getStateChange() == ItemEvent.SELECTED;
			// If check box is selected then set true value in all column 2 table cells.
			if (isCheckedL)
			{
				for (int i = 0; i < peaklistsNameTable.getRowCount(); i++)
				{
					// Uses setValueAt so the table model holds the new tick and the table
					// repaints.
					peaklistsNameTable.setValueAt(new Boolean(true), i, 2);
				}// for loop ends.
			}
			else
			{// If check box is deselected then set false value in all column 2 table cells.
				for (int i = 0; i < peaklistsNameTable.getRowCount(); i++)
				{
					peaklistsNameTable.setValueAt(new Boolean(false), i, 2);
				}// for loop ends.
			}

		}// itemStateChanged method ends.
	}// HeaderCheckBoxItemListener class ends.

	/**
	 * This class handles action performed on add button click.
	 */
	private class AddButtonActionListener implements ActionListener
	{
		/**
		 * Rebuilds the right table from all ticked rows rather than appending, numbering the rows
		 * 1, 2, 3… in left-table order.
		 */
		public void actionPerformed(final ActionEvent theActionEvent)
		{
			// Create a new Vector for storing data which is to displayed in a table.
			Vector dataVectorL = new Vector();
			int countL = 0;

			// Iterate through table values.
			for (int i = 0; i < peaklistsNameTable.getRowCount(); i++)
			{
				// Check whether the peak list is selected.
				if ((Boolean) peaklistsNameTable.getValueAt(i, 2))
				{
					// Create sub vectors.
					Vector rowVectorL = new Vector();
					// Get the corresponding row in the model.
					int indexL = peaklistsNameTable.convertRowIndexToModel(i);
					// Get Selected PeakList Name.
					Vector selectedRowVectorL = ((PDefaultTableModel) peaklistsNameTable.getModel()).getDataVector().get(indexL);
					String selectedPeaklistL = (String) selectedRowVectorL.get(1);
					// Assumes serial numbers start at 1 in data order. A row with serial 3 stores
					// index 2, which Remove later uses to untick that row.
					int rowIndexL = (Integer) selectedRowVectorL.get(0) - 1;
					// The profile number is parsed from its text form, so either an Integer or a
					// numeric String in column 3 gives the same int.
					int profileNoL = new Integer(selectedRowVectorL.get(3).toString());
					countL++;
					rowVectorL.add(countL);
					rowVectorL.add(selectedPeaklistL);
					rowVectorL.add(profileNoL);
					rowVectorL.add(rowIndexL);
					dataVectorL.add(rowVectorL);

				}// if closes.

			}// for closes.
			// With no ticked rows the right table keeps its earlier contents.
			if (dataVectorL.size() > 0 && selectedPeaklistTable != null)
			{
				// Clears the old rows before the new data vector is set.
				selectedPeaklistTableModel.setRowCount(0);

				// Set the new row Vector to the table.
				selectedPeaklistTableModel.setDataVector(dataVectorL);

				// Set the model to the table.
				selectedPeaklistTable.setModel(selectedPeaklistTableModel);

				// set the data for the table.
				selectedPeaklistTableModel.fireTableDataChanged();

			}// if closes.

			// For example, if all 5 rows are ticked, countL is 5 and Add is disabled until
			// something is removed.
			if (countL == peaklistsNameTable.getRowCount())
			{
				addButton.setEnabled(false);

			}
			else
			{
				addButton.setEnabled(true);

			}// else closes.

		}// actionPerformed method closes.

	}// Class closes.

	/**
	 * This class handles action performed on Remove Button click.
	 */
	private class RemoveButtonActionListner implements ActionListener
	{
		public void actionPerformed(final ActionEvent theActionEvent)
		{
			// These are the selected rows of the right table, in ascending order.
			int[] selectedRowIndexL = selectedPeaklistTable.getSelectedRows();
			Vector dataVectorL = ((PDefaultTableModel) selectedPeaklistTable.getModel()).getDataVector();

			for (int i = 0; i < selectedRowIndexL.length; i++)
			{
				int selectedRowL = selectedPeaklistTable.convertRowIndexToView(selectedRowIndexL[i]);
				Vector selectedRowVectorL = (Vector) dataVectorL.get(selectedRowL);
				// Column 3 holds the left-table row index saved by Add. It is used to untick that
				// row so a later Add does not bring it back.
				int itsPeaklistNameTableRowIndex = (Integer) selectedRowVectorL.get(3);
				itsPeaklistNameTableRowIndex = peaklistsNameTable.convertRowIndexToView(itsPeaklistNameTableRowIndex);
				peaklistsNameTable.setValueAt(false, itsPeaklistNameTableRowIndex, 2);
			}// for closes.

			// Remove row from the selectedPeaklistTable but start from bottom.
			for (int i = selectedRowIndexL.length - 1; i >= 0; i--)
			{
				// Removing from the bottom keeps the lower indexes valid. With rows 1 and 3
				// selected, removing row 1 first would move the old row 3 to row 2.
				int aselectedRow = selectedPeaklistTable.convertRowIndexToView(selectedRowIndexL[i]);
				((PDefaultTableModel) selectedPeaklistTable.getModel()).removeRow(aselectedRow);
			}// for closes.

			// Update serial number of selectedPeaklistTable.
			int countL = 0;
			// Renumbers serials after removal. If row 2 of rows 1, 2 and 3 is removed, the
			// remaining rows become 1 and 2.
			for (int i = 0; i < selectedPeaklistTable.getRowCount(); i++)
			{
				PDefaultTableModel model = (PDefaultTableModel) selectedPeaklistTable.getModel();
				countL++;
				model.setValueAt(countL, i, 0);
			}

			// There is room to add again once fewer rows are selected than exist on the left.
			if (selectedPeaklistTable.getRowCount() < peaklistsNameTable.getRowCount())
			{
				addButton.setEnabled(true);
			}

			// Remove stays enabled while rows remain, even though the removed rows were the
			// selection.
			if (selectedPeaklistTable.getRowCount() > 0)
			{
				removeButton.setEnabled(true);
			}
			else
			{
				removeButton.setEnabled(false);
			}

		}// method actionPerformed closes.

	}// Class closes.

	/**
	 * Returns profile name to profile number, in selection order. After OK, profiles that produced
	 * no lipid numbers have been removed when at least one other profile had results.
	 */
	public Map getProfileNameNoMap()
	{
		return selectedProfileNoNameMap;
	}

	/**
	 * Worker run under the progress dialog. For each selected profile it collects the lipid
	 * numbers that pass the filters and records which profiles yielded any.
	 */
	private class PrepareDataProgressBarClass implements Runnable
	{
		private SLProgressBarDlg sLProgressBarDlg = null;
		private boolean isResultExist;

		/**
		 * Creates a new instance of PrepareDataProgressBarClass.
		 * 
		 * @param theSLProgressBarDlg
		 *            The slProgressBarDlg to set.
		 */
		public PrepareDataProgressBarClass(final SLProgressBarDlg theSLProgressBarDlg)
		{
			sLProgressBarDlg = theSLProgressBarDlg;
			// Making the progress dialog modal means showing it blocks the OK handler until the
			// dialog closes.
			sLProgressBarDlg.setModal(true);
		}// Constructor ends.

		public void run()
		{
			Iterator iteratorL = selectedProfileNoNameMap.keySet().iterator();
			isResultExist = false;
			// Recreated on each run, so lists from an earlier failed OK attempt do not remain.
			profileNameFilteredLipidesNoListMap = new HashMap<String, List<Integer>>();
			List<Integer> filteredLipidNoListL = null;
			Map profileNoMapL = null;
			Map<Integer, ProfileDetailsData> profileNoProfileDetailsMap = null;
			boolean isTobeFetchedProfileDetailsL = false;
			List<String> profilesWithNoResultsL = new ArrayList<String>();

			// Profile details are fetched only when MS data results are included and either the
			// top-peaks filter or the relative-intensity filter is on. Only the raw-file branch
			// can use them.
			if (chartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResults())
			{
				if (chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()
						|| chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity())
				{
					isTobeFetchedProfileDetailsL = true;

				}
			}

			while (iteratorL.hasNext())
			{
				String fileNameL = (String) iteratorL.next();

				// For raw files, the parent name is looked up by profile number. A fresh details
				// map is made per file when details are needed, and the same map is passed to both
				// calls so the filter step sees what the search step filled in.
				if (selectedProfileType.equals(MenuBundle.getValue("RAW_FILES")))
				{
					if (isTobeFetchedProfileDetailsL)
					{
						profileNoProfileDetailsMap = new HashMap<Integer, ProfileDetailsData>();
					}

					// The key comes from this map's own key set, so the lookup always finds a
					// value to unbox.
					int profileNoL = selectedProfileNoNameMap.get(fileNameL);
					String parentNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);

					profileNoMapL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedProfilesNumbersMapForCharts(
							fileNameL, parentNameL, isTobeFetchedProfileDetailsL, profileNoProfileDetailsMap, true, profileNoL);

					filteredLipidNoListL = topFrame.getLipidManager().getLipidModule().getFilteredLipidListForCharts(profileNoMapL,
							chartAndFrequencyFilterLipidParametersObj, profileNoProfileDetailsMap, true);

				}
				else if (selectedProfileType.equals(MenuBundle.getValue("PEAK_LISTS"))
						|| selectedProfileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE")))
				{
					// For peak lists, the profile name serves as both name arguments, details are
					// never fetched and -1 is passed as the profile number. The details map stays
					// null here.
					isTobeFetchedProfileDetailsL = false;
					profileNoMapL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedProfilesNumbersMapForCharts(
							fileNameL, fileNameL, isTobeFetchedProfileDetailsL, profileNoProfileDetailsMap, false, -1);
					filteredLipidNoListL = topFrame.getLipidManager().getLipidModule().getFilteredLipidListForCharts(profileNoMapL,
							chartAndFrequencyFilterLipidParametersObj, profileNoProfileDetailsMap, false);
				}
				else if (selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_EXPERIMENTS")))
				{
					// Quantitation types take the distinct lipid numbers for the experiment or
					// sample number directly, without the filter parameters.
					filteredLipidNoListL = topFrame.getLipidQuantitationManager().getLipidQuantitationModule()
							.getDistinctLipidNoForExperimetList(selectedProfileNoNameMap.get(fileNameL));
				}
				else if (selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_SAMPLES")))
				{
					filteredLipidNoListL = topFrame.getLipidQuantitationManager().getLipidQuantitationModule()
							.getDistinctLipidNoForSampleList(selectedProfileNoNameMap.get(fileNameL));
				}

				// A profile counts as having results only with a non-null, non-empty list, and
				// only those lists are stored.
				if (filteredLipidNoListL != null && filteredLipidNoListL.size() > 0)
				{
					isResultExist = true;
					profileNameFilteredLipidesNoListMap.put(fileNameL, filteredLipidNoListL);
				}
				else
				{
					profilesWithNoResultsL.add(fileNameL);
				}

			}// while loop ends.

			// Removal happens after the loop, because removing keys while iterating the key set
			// would throw ConcurrentModificationException. When no profile had results, the map is
			// left as is and actions reports the error.
			if (isResultExist && !profilesWithNoResultsL.isEmpty())
			{
				for (int i = 0; i < profilesWithNoResultsL.size(); i++)
				{
					selectedProfileNoNameMap.remove(profilesWithNoResultsL.get(i));
				}
			}// if closes.

			// Called as the last step of run, after all results and the pruned map are in place.
			sLProgressBarDlg.setStopTimer(true);
		}// Method run ends.

		/**
		 * @return Returns the isResultExist.
		 */
		public boolean getIsResultExist()
		{
			// Read by the OK handler after the modal progress dialog returns.
			return isResultExist;
		}// Method getIsResultExist ends.

	}// Class PrepareDataProgressBarClass ends.
	
	public ChartAndFrequencyFilterLipidParameters getChartAndFrequencyFilterLipidParameters()
	{
		// After a successful OK this also carries the chosen group-by option.
		return this.chartAndFrequencyFilterLipidParametersObj;
	}
	
	public Map<String,List<Integer>> getProfileNameFilteredLipidesNoListMap()
	{
		// Null until OK has been pressed at least once. It keys lists by profile name, and only
		// profiles with lipid numbers appear.
		return this.profileNameFilteredLipidesNoListMap;
	}
	

}// class Closes.
