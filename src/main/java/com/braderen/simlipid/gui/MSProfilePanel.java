/*
 * Shows one MS profile as a single-selection table, with a charge-state editor, an export button
 * and, for some profiles, an info button beneath it. Construction reads the profile type from the
 * MSProfileModule to choose the column layout (basic, retention/drift time, or retention time/ion
 * mode) and builds the PDefaultTableModel. setTableProperties then creates the table, the scroll
 * pane and the bottom panel, which the constructor adds. Applying a charge state writes it into
 * the selected rows and passes the module's per-profile lists, rebuilt as a ProfileDetailsData, to
 * updateChargeList. The two layout flags are read by the sort setup, the apply handler and their
 * getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MSProfilePanel extends JPanel {
	private TopFrame itsTopFrame;

	private JTable itsTable;

	private JScrollPane itsScrollPane;

	private PDefaultTableModel itsTableModel;

	/**
	 * Key passed to every profile-module call here: getDefaultParameters, getProfileTypeInfoList,
	 * getProfileInfo and updateChargeList.
	 */
	int itsProfileNumber;

	private JPanel itsChargeStateAndExportPanel;

	private JLabel itsChargeStateLabel;

	private JButton itsChargeStateApplyButton;

	private JButton itsExportButton;
	
	private JButton itsAverageProfileDetailsButton;
	
	private IntegerField itsChargeStateIntField;
	
	/**
	 * Set only for profile type 4 with the MSE file filter name; it moves the charge column from
	 * index 3 to 5 and adds the retention and drift time lists on apply.
	 */
	private boolean isRetentionDriftTimeAvailable;
	
	/**
	 * Set only for profile type 15 with the Agilent CEF file type; it makes the same column shift
	 * and adds the retention time and ion type lists on apply.
	 */
	private boolean isAgilentProfile;

	/**
	 * Creates no components, so every getter returns null until a model-building constructor has
	 * run.
	 */
	public MSProfilePanel() {

	}

	/**
	 * Builds an empty table, since the model gets null data and null column names; both flags are
	 * still false when the sort column is chosen, so index 3 is used.
	 */
	public MSProfilePanel(TopFrame theTopFrame, int theProfileNumber) {
		itsTopFrame = theTopFrame;
		itsProfileNumber = theProfileNumber;
		setLayout(new BorderLayout());
		itsTableModel = new PDefaultTableModel(null, null);
		// Must run before the two add calls, because it creates the scroll pane and the bottom
		// panel they add.
		setTableProperties();
		add(itsScrollPane, BorderLayout.CENTER);
		add(itsChargeStateAndExportPanel, BorderLayout.SOUTH);
	}

	/**
	 * When theProfileDataVector is null, the module builds the rows from theMSProfileList;
	 * otherwise the given rows are shown under the basic headers.
	 */
	public MSProfilePanel(List theMSProfileList, int theProfileNumber,
			TopFrame theTopFrame, Vector theProfileDataVector) {
		itsTopFrame = theTopFrame;
		itsProfileNumber = theProfileNumber;
		setLayout(new BorderLayout());
		MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule();
		// The MS level decides whether getColNameVector appends the number-of-hits column.
		int aMSLevel = aMSProfileModule.getDefaultParameters(itsProfileNumber).getMsLevel();
		Vector aDataVector = null;
		if (theProfileDataVector == null) {
			List aProfileTypeInfoList = aMSProfileModule
					.getProfileTypeInfoList(itsProfileNumber);
			// Element 0 of the type info list is an Integer type code and element 1 is the file
			// type name.
			int aProfileType = (Integer) aProfileTypeInfoList.get(0);
			String aFileType = aProfileTypeInfoList.get(1).toString();
			if ((aProfileType == 4) // Retention time and drift time columns
					&& aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				// Mse Profile
				isRetentionDriftTimeAvailable = true;
			}
			else if((aProfileType == 15) // Retention time and ion mode columns
					&& aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
				isAgilentProfile = true;
			}
		
			aDataVector = aMSProfileModule.getProfileDataVector(
					theMSProfileList, theProfileNumber, aMSLevel, isRetentionDriftTimeAvailable
					,isAgilentProfile);

			itsTableModel = new PDefaultTableModel(aDataVector,
					getColNameVector(isRetentionDriftTimeAvailable,aMSLevel,isAgilentProfile));
			aProfileTypeInfoList = null;
		} else {
			// A supplied vector always gets the basic layout; for MS level 2 that is serial
			// number, m/z, intensity and charge state.
			Vector aColNameVector = getColNameVector(false,aMSLevel,false);
			itsTableModel = new PDefaultTableModel(theProfileDataVector,
					aColNameVector);
		}
		setTableProperties();
		// createChargeStateAndExportPanel sets the flags from the profile type, but a supplied
		// data vector keeps the basic layout.
		if (theProfileDataVector != null) {
			isRetentionDriftTimeAvailable = false;
			isAgilentProfile = false;
		}
		add(itsScrollPane, BorderLayout.CENTER);

		// Charge state and export buttons
		add(itsChargeStateAndExportPanel, BorderLayout.SOUTH);

		// Free memory
		aDataVector = null;
		theProfileDataVector = null;
		System.gc();
	}

	/**
	 * Creates the table, the bottom panel and the scroll pane in that order; callers add the last
	 * two to this panel.
	 */
	private void setTableProperties() {
		
		itsTable = new JTable(itsTableModel);
		itsTableModel.getRowComparator().setSelectedTableIndex(1);
		// Charge state column index depends on the extra columns shown
		if ( !isRetentionDriftTimeAvailable && !isAgilentProfile) {
			// Basic layout is serial number, m/z, intensity, charge state, so the charge column is
			// 3; the two extra columns of the other layouts push it to 5.
			itsTableModel.getRowComparator().setNewColIndex(3);
		}
		else{
			itsTableModel.getRowComparator().setNewColIndex(5);
		}
		
		itsTable.getTableHeader().setReorderingAllowed(false);

		itsTable.getTableHeader().addMouseMotionListener(
				new MouseMotionAdapter() {
					@Override
					public void mouseMoved(MouseEvent theMouseEvent) {

						// Sets the header tooltip to the name of whichever column is under the
						// pointer.
						itsTable.getTableHeader().setToolTipText(
								itsTable.getColumnName(itsTable.getTableHeader()
										.columnAtPoint(
												new Point(theMouseEvent.getX(),
														theMouseEvent.getY()))));
					}
				});
		itsTable.setRowSelectionAllowed(true);
		// Although the apply handler loops over getSelectedRows, this mode limits it to at most
		// one row.
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selecting the first row
		if (itsTable.getRowCount() > 0) {
			itsTable.setRowSelectionInterval(0, 0);
		}
		// Alternating row colours
		TableCellRenderer renderer = new CustomTableCellRenderer();
		try {
			// Registered for Object.class, so it styles every column whose class resolves to
			// Object.
			itsTable.setDefaultRenderer(Object.class, renderer);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		// Called after the sort column is chosen, and it may set the layout flags as a side
		// effect.
		itsChargeStateAndExportPanel = createChargeStateAndExportPanel();
		itsScrollPane = new JScrollPane(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
	}

	/**
	 * Builds the right-aligned bottom row and also re-derives the layout flags by the same type
	 * checks as the constructor; it only ever sets them to true.
	 */
	public JPanel createChargeStateAndExportPanel() {

		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(itsProfileNumber);
		int aProfileType = (Integer) aProfileTypeInfoList.get(0);
		String aFileType = aProfileTypeInfoList.get(1).toString();
		if ((aProfileType == 4) // Retention time and drift time columns
				&& aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
			// Mse Profile
			isRetentionDriftTimeAvailable = true;
		}
		else if((aProfileType == 15) // Retention time and ion type columns
				&& aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
			isAgilentProfile = true;
		}
		this.itsChargeStateApplyButton = new JButton(MenuBundle
				.getValue("APPLY_BTN_LABEL"));
		this.itsChargeStateApplyButton.setMnemonic(KeyEvent.VK_A);
		this.itsChargeStateApplyButton
				.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theEvent) {

						int[] aSelRows = itsTable.getSelectedRows();
						int aSerialNoValue = 0;
						String aChargeState = itsChargeStateIntField.getText();
						int aRowIndex = 0;
						
						// Rejects an empty field, a lone minus sign and zero; any other text is
						// parsed by Integer.parseInt further down.
						if(!(aChargeState.equals("") || aChargeState.equals("-") || aChargeState.equals("0"))) {
							

						List aMSProfileDataList = itsTopFrame.getProfileManager()
								.getProfileModule().getProfileInfo(itsProfileNumber);
						// As this handler uses it, the profile info list holds m/z at 0, intensity
						// at 1, charge lists at 2, retention time at 3, drift time at 4, hits at 5
						// and ion type at 6.
						List aChargeList = (List) aMSProfileDataList.get(2);

						for (int i = 0; i < aSelRows.length; i++) {
							aRowIndex = aSelRows[i];
							// Column 0 holds the 1-based serial number as a String; the charge
							// list entry is found by this serial, not by the row index.
							aSerialNoValue = Integer.parseInt((String) itsTable
									.getModel().getValueAt(aRowIndex, 0));
							
							if ( !isRetentionDriftTimeAvailable && !isAgilentProfile) {
								// Writes the new charge into the charge column, index 3 here and 5
								// for the two extended layouts, matching getColNameVector.
								itsTable.getModel().setValueAt(aChargeState,
										aRowIndex, 3);
							}
							else {
								itsTable.getModel().setValueAt(aChargeState,
										aRowIndex, 5);
							}
							
							// Remove then insert at the same index keeps the list size; for serial
							// 4 and charge "2", the entry at index 3 becomes the one-element list
							// [2].
							aChargeList.remove(aSerialNoValue - 1);
							List aList = new ArrayList();
							aList.add(Integer.parseInt(aChargeState));
							aChargeList.add(aSerialNoValue - 1, aList);
						}
						ProfileDetailsData aProfileDetails = new ProfileDetailsData();
						aProfileDetails.setMzList((List) aMSProfileDataList
								.get(0));
						aProfileDetails
								.setIntensityList((List) aMSProfileDataList
										.get(1));
						aProfileDetails.setChargeList(aChargeList);
						// Which extra lists are copied follows the same flags that chose the
						// column layout.
						if (isRetentionDriftTimeAvailable) {
							aProfileDetails
									.setRetentionTimeList((List) aMSProfileDataList
											.get(3));
							aProfileDetails
									.setDriftTimeList((List) aMSProfileDataList
											.get(4));
						}
						else if (isAgilentProfile) {
							aProfileDetails
									.setRetentionTimeList((List) aMSProfileDataList
											.get(3));
							aProfileDetails
									.setIonTypeList((List) aMSProfileDataList
											.get(6));
						}
						// The hits list is passed only when the info list has more than five
						// elements and element 5 is not null.
						if (aMSProfileDataList.size() > 5) {
							if ((List) aMSProfileDataList.get(5) != null) {
								aProfileDetails
										.setNumberOfHitsList((List) aMSProfileDataList
												.get(5));
							}
						}

						// The table cells were already changed in the loop; this hands the rebuilt
						// lists to the module for the profile.
						itsTopFrame.getProfileManager().getProfileModule()
								.updateChargeList(itsProfileNumber, aProfileDetails);
					}
						else {
							// On invalid input the field is cleared and refocused so a new value
							// can be typed at once.
							JOptionPane.showMessageDialog(MSProfilePanel.this, MSGBundle.getValue("INVALID_CHARGE_STATE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsChargeStateIntField.setText("");
							itsChargeStateIntField.grabFocus();
						}
					}
				});

		try {
			this.itsChargeStateIntField = new IntegerField(1, 9, true);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		// Sized for a short number.
		this.itsChargeStateIntField.setPreferredSize(new Dimension(30, 20));

		this.itsChargeStateLabel = new JLabel(MenuBundle
				.getValue("CHARGE_STATE_LBL"));

		this.itsChargeStateLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		this.itsChargeStateLabel.setLabelFor(this.itsChargeStateIntField);

		this.itsExportButton = new JButton(this.itsTopFrame
				.getExportProfileDataAction());
		this.itsExportButton.setMnemonic(KeyEvent.VK_P);

		// Average profile information button
		ClassLoader aImageLoader = this.getClass().getClassLoader();
		this.itsAverageProfileDetailsButton = new JButton(itsTopFrame
				.getAverageProfileDetailsAction());
		this.itsAverageProfileDetailsButton.setFocusPainted(false);
		// Only the rollover and pressed icons are set here; the button's normal look comes from
		// the action.
		this.itsAverageProfileDetailsButton.setRolloverIcon(new ImageIcon(
				aImageLoader.getResource("images/Info_Rollover.png")));
		this.itsAverageProfileDetailsButton.setPressedIcon(new ImageIcon(
				aImageLoader.getResource("images/Info_Pressed.png")));
		this.itsAverageProfileDetailsButton.setBorderPainted(false);
		this.itsAverageProfileDetailsButton.setPreferredSize(new Dimension(30,
				30));

		JPanel aTemPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTemPanel.add(itsChargeStateLabel);
		aTemPanel.add(itsChargeStateIntField);
		aTemPanel.add(Box.createHorizontalStrut(5));
		aTemPanel.add(itsChargeStateApplyButton);
		aTemPanel.add(itsExportButton);

		// To show average profile details icon in MS panel
		if (aProfileType == 14
				&& aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
			// The info button is shown only for profile type 14 with the AVERAGE_FILES file type.
			aTemPanel.add(itsAverageProfileDetailsButton);
		}

		return aTemPanel;
	}

	public void showMSPanel() {
		JFrame aframe = new JFrame("Submitted Profile ");
		aframe.setSize(156, 256);
		aframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		aframe.getContentPane().add(this);
		// pack resizes the frame to its preferred size, replacing the size set above.
		aframe.pack();
		aframe.show();
	}

	public boolean isRowAdded() {
		// True when the model has at least one row.
		if (itsTableModel.getRowCount() > 0) {
			return true;
		}
		return false;
	}

	public JTable getTable() {
		return itsTable;
	}

	public JButton getApplyButton() {
		return itsChargeStateApplyButton;
	}

	public JButton getExportButton() {
		return itsExportButton;
	}

	public IntegerField getChargeStateTextField() {
		return itsChargeStateIntField;
	}

	/**
	 * set header sorting icon to table header
	 */
	private void setHeaderImages() {
		// One shared header renderer serves all columns; setImages registers the down and up arrow
		// images per column index.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable
				.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
					aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Replacing the table's model can rebuild its columns and drop their header renderers, so
	 * setHeaderImages reapplies them.
	 */
	public void setModel(PDefaultTableModel theModel) {
		itsTableModel = null;
		itsTableModel = theModel;
		itsTable.setModel(theModel);
		setHeaderImages();
	}
	
	public boolean getIsRetentionDriftTimeAvailable() {
		return isRetentionDriftTimeAvailable;
	}
	
	public boolean getIsAgilentRetentionTimeIonModeAvailable() {
		return isAgilentProfile;
	}

	/**
	 * Builds headers in the same order as the row data; for example MS level 1 with retention and
	 * drift time gives seven columns: serial, m/z, retention, drift, intensity, charge, hits.
	 */
	public Vector getColNameVector(boolean isRetentionDriftTimeAvailable, int theMSLevel,
			boolean isAgilentProfile) {
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		
		if(isRetentionDriftTimeAvailable) {
			aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
			
		}
		else if(isAgilentProfile) { // Agilent columns
			aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVector.add(MenuBundle.getValue("ION_MODE"));
		}
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		// The number-of-hits column is appended last, only for MS level 0 or 1.
		if (theMSLevel == 1 || theMSLevel == 0) {
			aColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
		}
		return aColNameVector;
	}

	/**
	 * Stripes rows with two alternating light backgrounds and black text.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Even rows get one background and odd rows the other.
			if (row % 2 == 0) {
				cell.setBackground(new Color(255, 255, 234));
			} else {
				cell.setBackground(new Color(237, 248, 255));
			}
			cell.setForeground(Color.black);
			// Checked last so the grey selection background and white text override the striping.
			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			return cell;
		}
	}
}
