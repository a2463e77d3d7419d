package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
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

/**
 * MSProfilePanel displays the one Mass spectrum Profile data.
 */
public class MSProfilePanel extends JPanel 
{
	/**
	 * Reference to Top frame.
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Table component to display the Profile datas.
	 */
	private JTable itsTable;
	
	/**
	 * Scroll pane to hold the table component.
	 */
	private JScrollPane itsScrollPane;
	
	/**
	 * Table model contains the data to display on Table.
	 */
	private PDefaultTableModel itsTableModel;
	
	/**
	 * It is used to store the Profile number for adding the Profile to the Database for particular Profile 
	 */
	int itsProfileNumber;
	
	/**
	 * It used to display the apply button, export the button and charge state components
	 */
	private JPanel itsChargeStateAndExportPanel;
	
	/**
	 * It used to display the charge state label.
	 */
	private JLabel itsChargeStateLabel;
	
	/**
	 * Button to apply the charge state.
	 */
	private JButton itsChargeStateApplyButton;
		
	/**
	 * Button to export the profile data.
	 */
	private JButton itsExportButton;
	
	/**
	 * Button to show the average profile details.
	 */
	private JButton itsAverageProfileDetailsButton;
	
	/**
	 * It used to display the charge state text field.
	 */
	private IntegerField itsChargeStateIntField;
	
	private boolean isRetentionDriftTimeAvailable;	

	private boolean isAgilentProfile;
	
	private int profileType = 0;
	/**
	 * Constructs an MSProfile Panel without components.
	 */
	public MSProfilePanel()
	{
	}
	
	/**
	 * Constructs the MSProfile Panel with Top Frame and Profile number
	 * @param theTopFrame Top frame or Parent frame
	 * @param theProfileNumber Profile number, it is used to add the Profile data to the Database 
	 * for particular Profile.
	 */
	public MSProfilePanel(TopFrame theTopFrame,int theProfileNumber)
	{
			itsTopFrame = theTopFrame;
			itsProfileNumber = theProfileNumber;
			setLayout(new BorderLayout());
			//Invoking the class which uses the table model to set the table 
			itsTableModel = new PDefaultTableModel(null,null);
			setTableProperties();	
			add(itsScrollPane, BorderLayout.CENTER);
			add(itsChargeStateAndExportPanel,BorderLayout.SOUTH);
	}
	
	/**
	 * Constructs the MSProfile Panel with Profile data and Selected Profile number along with Profile vector data
	 * @param theMSProfileList Data which contains the mass of charge and intensity,Profile ,Time Duration.
	 * @param theProfileNumber Profile number.
	 * @param theTopFrame Top frame or Parent frame
	 * @param theProfileDataVector List of Profile data vector
	 */
	public MSProfilePanel(List theMSProfileList,int theProfileNumber,TopFrame theTopFrame,Vector theProfileDataVector)
	{
		itsTopFrame = theTopFrame;
		itsProfileNumber = theProfileNumber;
		setLayout(new BorderLayout());
		// Profile defaults and type info are read from the profile module by profile number, so
		// the number must already be registered there before this panel is built.
		MSProfileModule aMSProfileModule = (MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule();
		ProfileParameters profileParametersL = aMSProfileModule.getDefaultParameters(itsProfileNumber);
		int aMSLevel = profileParametersL.getMsLevel();
		Vector aDataVector = null; 
		String aFileType = "";
		// A null data vector means the rows are built here from the profile list; otherwise the
		// given rows are shown as they are, with no retention/drift or Agilent columns.
		if(theProfileDataVector == null)
		{
			List aProfileTypeInfoList = aMSProfileModule.getProfileTypeInfoList(itsProfileNumber);
			int aProfileType = (Integer) aProfileTypeInfoList.get(0);
			aFileType = aProfileTypeInfoList.get(1).toString();
			if(aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				isRetentionDriftTimeAvailable = true;
			}
			else if(aProfileType == 15 && aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
			{
				isAgilentProfile = true;	
			}
			// Type 14 is resolved to the scans profile type before it is stored, so the column
			// layout and sorting follow the resolved type.
			if(aProfileType == 14)//scans
			{
				aProfileType = profileParametersL.getScansProfileType();
			}
			profileType = aProfileType;
			//Invoking the class which uses the table model to set the table 						
			aDataVector = aMSProfileModule.getProfileDataVector(theMSProfileList, theProfileNumber, aMSLevel, isRetentionDriftTimeAvailable, isAgilentProfile,aProfileType);
			// Column names come from the same flags and type used to build the rows, so each row
			// has the same number of cells as there are headers.
			itsTableModel = new PDefaultTableModel (aDataVector, getColNameVector(isRetentionDriftTimeAvailable,aMSLevel,isAgilentProfile,aProfileType));
			aProfileTypeInfoList = null;
		}
		else
		{
			profileType = profileParametersL.getScansProfileType();
			// The flags are passed as false here, so a supplied data vector must not carry
			// retention, drift or ion mode columns.
			Vector aColNameVector = getColNameVector(false,aMSLevel,false,profileType);
			itsTableModel = new PDefaultTableModel (theProfileDataVector,aColNameVector);
		}
 		// setTableProperties needs itsTableModel and profileType already set, and it creates
 		// itsScrollPane and itsChargeStateAndExportPanel, so it must run before the two add calls.
 		setTableProperties();	
		// createChargeStateAndExportPanel sets the flags from the profile type, but a supplied
		// data vector keeps the plain layout.
		if(theProfileDataVector != null)
		{
			isRetentionDriftTimeAvailable = false;
			isAgilentProfile = false;
		}
		add(itsScrollPane, BorderLayout.CENTER);
		add(itsChargeStateAndExportPanel,BorderLayout.SOUTH);
		aDataVector = null;
		theProfileDataVector = null;
		System.gc();
	}
		
	/**
	 * To set the properties of the Table component, Scroll pane.
	 */
	private void setTableProperties()
	{
		itsTable = new JTable(itsTableModel);
		// Index 1 is the column sorted on first; the new column index is 5 when two extra columns
		// (retention plus drift or ion mode) sit before the charge column, and 3 otherwise.
		itsTableModel.getRowComparator().setSelectedTableIndex(1); // set to indicate the MBY Z column has to be sorted
		if(isRetentionDriftTimeAvailable || isAgilentProfile)
		{
			itsTableModel.getRowComparator().setNewColIndex(5);
		}
		else
		{
			itsTableModel.getRowComparator().setNewColIndex(3);
		}	
		// Only types 22 to 25 are passed to the row comparator; these types add a quadrupole bin
		// or drift time column after the serial number.
		if( profileType == 22)
		{
			itsTableModel.getRowComparator().setProfileType(22);
		}
		if( profileType == 23)
		{
			itsTableModel.getRowComparator().setProfileType(23);
		}
		
		if( profileType == 24)
		{
			itsTableModel.getRowComparator().setProfileType(24);
		}
		
		if( profileType == 25)
		{
			itsTableModel.getRowComparator().setProfileType(25);
		}

		//Table header does not allow the user to reorder the columns
		itsTable.getTableHeader().setReorderingAllowed(false);
		
		//To display the Tool tip for column
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent theMouseEvent)
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
			}
		});
				
		itsTable.setRowSelectionAllowed(true);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first row is selected when one exists, so Apply has a target row without a click; an
		// empty table is left with nothing selected.
		if(itsTable.getRowCount() > 0)
		{
			itsTable.setRowSelectionInterval(0,0);
		}
		
		TableCellRenderer renderer = new CustomTableCellRenderer();
		try
		{
			itsTable.setDefaultRenderer(Object.class, renderer);
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}

		// charge text field with apply button 
		itsChargeStateAndExportPanel = createChargeStateAndExportPanel();
		itsScrollPane = new JScrollPane(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
	}

	/**
	 *  Charge State panel to display charge state and apply and Export button.
	 * @return  Charge State panel to display charge state and apply button and Export Button
	 */
	public JPanel createChargeStateAndExportPanel()
	{
		// The same profile type info is read again here; a profile without this info fails on
		// get(0) or get(1).
		List aProfileTypeInfoList = ((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).getProfileTypeInfoList(itsProfileNumber);
		int aProfileType = (Integer) aProfileTypeInfoList.get(0);
		String aFileType = aProfileTypeInfoList.get(1).toString();
		if(aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		{
			isRetentionDriftTimeAvailable = true;
		}
		else if(aProfileType == 15 && aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			isAgilentProfile = true;	
		}
		itsChargeStateApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
		itsChargeStateApplyButton.setMnemonic(KeyEvent.VK_A);
		itsChargeStateApplyButton.addActionListener(new ActionListener()
		{	
			public void actionPerformed(ActionEvent theEvent)
			{
				int[] aSelRows = itsTable.getSelectedRows();
				String aChargeState = itsChargeStateIntField.getText();
				// The text "", "-" and "0" are rejected before parseInt, so the empty field and a
				// lone sign never reach the number conversion.
				if(aChargeState.equals("") || aChargeState.equals("-") || aChargeState.equals("0"))// zero is not a valid charge state
				{
					JOptionPane.showMessageDialog(MSProfilePanel.this,MSGBundle.getValue("INVALID_CHARGE_STATE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsChargeStateIntField.setText("");
					itsChargeStateIntField.grabFocus();
					return;
				}
				List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(itsProfileNumber); 
				List aChargeList = (List)aMSProfileDataList.get(2);
				
				// The charge column is 5 after retention plus drift or ion mode, 4 after the extra
				// column of types 22 to 25, and 3 otherwise, matching the column order in
				// getColNameVector.
				for(int i =0; i < aSelRows.length; i++)
				{
					int aRowIndex = aSelRows[i];
					// Column 0 holds the 1-based serial number as a String; it picks the entry in
					// the stored charge list, so the entry is correct even when the table is
					// sorted.
					int aSerialNoValue = Integer.parseInt((String)itsTable.getModel().getValueAt(aRowIndex,0));
					if(isRetentionDriftTimeAvailable || isAgilentProfile)
					{
						itsTable.getModel().setValueAt(aChargeState,aRowIndex,5);
					}
					else if(profileType == 22 || profileType == 23 ||profileType == 24 || profileType == 25)
					{
						itsTable.getModel().setValueAt(aChargeState,aRowIndex,4);
					}
					else
					{
						itsTable.getModel().setValueAt(aChargeState,aRowIndex,3);
					}
					// Each charge entry is a list holding one Integer; serial 1 replaces index 0.
					// Remove then add at the same index keeps the list length and the order of the
					// other entries.
					aChargeList.remove(aSerialNoValue - 1);// index value 0 based and table value 1 based
					List aList = new ArrayList();
					aList.add(Integer.parseInt(aChargeState));
					aChargeList.add(aSerialNoValue - 1,aList);
				}
				// The profile is rebuilt from the stored lists (0 m/z, 1 intensity, 2 charge, 3
				// retention time, 4 drift time, 5 number of hits, 6 ion type) with the updated
				// charge list and passed back to updateChargeList.
				ProfileDetailsData aProfileDetails = new ProfileDetailsData();
				aProfileDetails.setMzList((List)aMSProfileDataList.get(0));
				aProfileDetails.setIntensityList((List)aMSProfileDataList.get(1));
				aProfileDetails.setChargeList(aChargeList);
				
				if(isRetentionDriftTimeAvailable)
				{
					aProfileDetails.setRetentionTimeList((List)aMSProfileDataList.get(3));
					aProfileDetails.setDriftTimeList((List)aMSProfileDataList.get(4));
				}
				else if(isAgilentProfile)
				{
					aProfileDetails.setRetentionTimeList((List)aMSProfileDataList.get(3));
					aProfileDetails.setIonTypeList((List)aMSProfileDataList.get(6));
				}
				// Index 5 is read only when the list has more than five entries, so shorter
				// profile lists do not throw.
				if(aMSProfileDataList.size() > 5 && (List)aMSProfileDataList.get(5) != null)
				{
					aProfileDetails.setNumberOfHitsList((List)aMSProfileDataList.get(5));
				}
				itsTopFrame.getProfileManager().getProfileModule().updateChargeList(itsProfileNumber,aProfileDetails);
				return;
			}
		});
		
		try
		{
			// The charge field is created in a try block; if creating it throws, the following
			// setPreferredSize call fails.
			itsChargeStateIntField = new IntegerField(1,9,true);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
		itsChargeStateIntField.setPreferredSize(new Dimension(30,20));
		itsChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL"));
		itsChargeStateLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		itsChargeStateLabel.setLabelFor(itsChargeStateIntField);
		
		itsExportButton = new JButton(itsTopFrame.getExportProfileDataAction());
		itsExportButton.setMnemonic(KeyEvent.VK_P);
		
		ClassLoader aImageLoader = getClass().getClassLoader();
		itsAverageProfileDetailsButton = new JButton(itsTopFrame.getAverageProfileDetailsAction());
		itsAverageProfileDetailsButton.setFocusPainted(false);
		itsAverageProfileDetailsButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
		itsAverageProfileDetailsButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
		itsAverageProfileDetailsButton.setBorderPainted(false);
		itsAverageProfileDetailsButton.setPreferredSize(new Dimension(30,30));		
		JPanel aTemPanel = new  JPanel( new FlowLayout(FlowLayout.RIGHT));		
		aTemPanel.add(itsChargeStateLabel);
		aTemPanel.add(itsChargeStateIntField);
		aTemPanel.add(Box.createHorizontalStrut(5));
		aTemPanel.add(itsChargeStateApplyButton);
		aTemPanel.add(itsExportButton);
		// The average details button is shown only for type 14 profiles whose file type is the
		// averaged files type.
		if(aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
		{
			aTemPanel.add(itsAverageProfileDetailsButton);
		}
		return aTemPanel; 	
						
	}

	/**
	 * To Show the frame when viewing profile details.
	 */
	public void showMSPanel()
	{
		JFrame aframe = new JFrame("Submitted Profile ");
		aframe.setSize(156,256);
		aframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		aframe.getContentPane().add(this);
		aframe.pack();
		aframe.show();
	}
	
	/**
	 * To check whether any record is added into the table
	 * @return True , if there is atleast one record is added into the table, other wise false   
	 */
	public boolean isRowAdded()
	{
		if(itsTableModel.getRowCount() > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * To get the table 
	 * @return table 
	 */
	public JTable getTable()
	{
		return itsTable;
	}

	/**
	 * To get the apply button 
	 * @return apply button
	 */
	public JButton getApplyButton()
	{
		return itsChargeStateApplyButton;
	}
	
	/**
	 * To get the export button 
	 * @return Export button
	 */
	public JButton getExportButton()
	{
		return itsExportButton;
	}
	
	/**
	 * To get the Charge State Text field 
	 * @return chargeStateTextField 
	 */
	public IntegerField getChargeStateTextField()
	{
		return itsChargeStateIntField;
	}
	
	/**
	 * It is used to set the Header images to columns.
	 *
	 */
	private void setHeaderImages()
	{
		// To display the sorting images in table column
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)(itsTable.getModel())).getHeaderRenderer();
		// Each column gets the model's shared sort header renderer and down and up arrow images,
		// so this must run again whenever the model is replaced.
		for (int i=0; i<itsTable.getModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif","");
		}
	}

	public void setModel(PDefaultTableModel theModel)
	{
		// The table, the comparator setup and the header images all follow the new model; the
		// columns of the new model should match the layout used by the Apply button.
		itsTableModel = null;
		itsTableModel=theModel;
		itsTable.setModel(theModel);
		setHeaderImages();
	}
	
	public boolean getIsRetentionDriftTimeAvailable()
	{
		return isRetentionDriftTimeAvailable;
	}
	
	public boolean getIsAgilentRetentionTimeIonModeAvailable()
	{
		return isAgilentProfile;
	}
	
	
	/**
	 * Column order: serial number, optional bin or drift column (types 22 to 25), m/z, optional
	 * retention time plus drift time or ion mode, intensity, charge, and the number of hits column
	 * for MS level 0 or 1.
	 */
	public Vector getColNameVector(boolean isRetentionDriftTimeAvailable,int theMSLevel,boolean isAgilentProfile,int profileType)
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		if(profileType == 22 || profileType == 24)
		{
			aColNameVector.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
		}
		else if(profileType == 23 || profileType ==25)
		{
			aColNameVector.add(MenuBundle.getValue("WATERS_HDMSE_DRIFT_TIME"));	
		}
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		if (isRetentionDriftTimeAvailable)
		{
			aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
		}
		else if(isAgilentProfile)
		{
			aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVector.add(MenuBundle.getValue("ION_MODE"));	
		}
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		// MS levels 0 and 1 get the extra number of hits column; other levels end at the charge
		// column.
		if(theMSLevel == 1 || theMSLevel == 0)// MS Level 1
		{
			aColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
		}
		return aColNameVector;
	}
	
	/**
	 * It is used to implement the zebra coloring to rows in the table.
	 * 
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer 
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Rows alternate between two light backgrounds by row index; the selection colours are
			// set last so they override the zebra colours.
			if(row%2 == 0)
			{
				cell.setBackground(new Color(255,255,234));
			}
			else
			{
				cell.setBackground(new Color(237,248,255));
			}
			cell.setForeground(Color.black);
				
			if(isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			}
			return cell;
		}
	}
}
