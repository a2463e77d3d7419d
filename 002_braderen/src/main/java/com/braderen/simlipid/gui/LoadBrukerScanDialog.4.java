package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.LoadScanBrukerParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class LoadBrukerScanDialog extends PAbstractDlg
{

	private TopFrame					itsTopFrame;

	private JButton				itsLoadScanButton;
	private JButton				itsSelectAllButton;
	private JButton				itsApplyButton;
	private JButton				itsSelectAllScansProfileButton;
	private JButton				itsSpecifyRangeOfAllProfilesButton;

	private JRadioButton			itsFidFileRadioButton;
	private JRadioButton			itsPeakListFileRadioButton;

	private JRadioButton			itsProfileDataRadioButton;
	private JRadioButton			itsLineDataRadioButton;
	private Map					itsScanDataMap						= new HashMap();
	private String				itsScanFilePath;
	private String				itsActualFidFileName;
	private String				itsFidFilePath;
	private String				itsFileType;
	private ArrayList				itsSelectedScanDataObjList;
	private List				itsTablesList;
	private List				itsNewSelFileNameList;
	private JTabbedPane		itsTabbedPane;

	private List itsToBeAddedInTreeProfileNoListsList;

	private Map												itsFilePathLoadScansSpecifyRangeParamsMap;
	private Map												itsFilePathAverageProfileParamsMap;
	private MSProfileModule											itsProfileModule;
	private IntegerField												itsChargedStateTextFld;
	private JLabel															itsChargeStateLbl;
	private JLabel															itsPrecsrIonLbl;
	private FloatField												itsPrecursorIonTxtFld;
	private FloatField												itsMzVariationFloatField;
	private JCheckBox														itsPeakPickerCheckBox;
	private JCheckBox														itsIsToLoadAvailableDataCheckBox;
	private JCheckBox														itsSelectPrecursorMzFromParentMS;
	private ArrayList<ArrayList>										itsLoadedProfileNoList;
	private ArrayList<ArrayList>										itsMaxTICList;
	private ArrayList<ArrayList>										itsMaxBPIList;

	/**
	 * Loads every selected file through a LoadScanBrukerParser and returns a map from selected
	 * file name to the scans that failed; files with no failed scans get no entry, so an empty map
	 * means nothing failed.
	 */
	public Map getMultiFileSelScanDataMapForFidFile( SLProgressBarDlg theSLProgressBarDlg )	throws Exception
	{
		itsTopFrame.setErrorFlag( true );

		Map aErrorScanMap = new LinkedHashMap();

		int aBrukerFile = 5;
		String aTempFileName = null;

		boolean isPeakListExists = false;

		// itsSelectedScanDataObjList and itsNewSelFileNameList are read by the same index, so both
		// must have the same length and order.
		for ( int i = 0 ; i < itsSelectedScanDataObjList.size() ; i++ )
		{
			String aSelFileName = ( String ) itsNewSelFileNameList.get( i );
			Map aScanDataMap = ( Map ) itsScanDataMap.get( aSelFileName );

			Map aMap = ( Map ) itsSelectedScanDataObjList.get( i );
			// Each selection map holds the scan file path as its first key and the scan list for
			// that path as its value.
			itsScanFilePath = ( String ) aMap.keySet().iterator().next();
			// for fid file
			aTempFileName = aSelFileName;
			isPeakListExists = false;
			// The display name is taken from two folders above the fid path, e.g. "D:\Run7\1\fid"
			// gives "Run7".
			itsActualFidFileName = new File( itsFidFilePath ).getParentFile().getParentFile().getName();
			// When that folder name is empty, the selected file name stays as the name and the
			// peak list flag stays false.
			if( !itsActualFidFileName.equals( "" ) )
			{
				aTempFileName = itsActualFidFileName;
				// peak list data is looked up in the "pdata\1" folder beside the fid file
				itsFidFilePath = itsFidFilePath.substring( 0, itsFidFilePath.lastIndexOf( "\\" ) + 1 ) + "pdata\\1";
				// The peak list flag is set only when the "pdata\1" folder exists on disk.
				if( new File( itsFidFilePath ).exists() )
					isPeakListExists = true;
			}
			// end Fid file

			int aLastProfileNo = itsProfileModule.lastProfileNo();
			// New profile numbers continue after whichever is larger, the last profile number or
			// the last sort number.
			int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
			if( aLastSortProfileNo > aLastProfileNo )
				aLastProfileNo = aLastSortProfileNo;

			int aLastFileNo = itsProfileModule.getFileNo( aTempFileName, aBrukerFile, TopFrame.ProfileFileFilter.getFilterName() );

			// -1 means no file number exists for this name yet, so one is made from the last
			// number; e.g. last profile 12 and last sort 15 give file number 16.
			if( aLastFileNo == -1 )
				aLastFileNo = aLastProfileNo + 1;

			LoadScanBrukerParser aBrukerParser =
			new LoadScanBrukerParser( itsScanFilePath, ( ArrayList ) aMap.get( itsScanFilePath ), theSLProgressBarDlg, aScanDataMap, aTempFileName,
				itsProfileModule, i, aTempFileName, false, aLastProfileNo, aLastFileNo,
				( LoadScansSpecifyRangeParams ) itsFilePathLoadScansSpecifyRangeParamsMap.get( itsScanFilePath ) );
			aBrukerParser.setIsPeakListExists( isPeakListExists );
			aBrukerParser.setFidFilePath( itsFidFilePath );

			// A null or empty result means this file loaded without failed scans.
			List aErrorScanList = aBrukerParser.parse();

			// A LinkedHashMap keeps the failed files in the order they were selected.
			if( ( aErrorScanList != null ) && !aErrorScanList.isEmpty() )
				aErrorScanMap.put( aSelFileName, aErrorScanList );
		}

		// clear the fid values once loading is done
		itsActualFidFileName = "";
		// The fid fields are cleared so a later load does not start from this run's paths.
		itsFidFilePath = "";

		return aErrorScanMap;
	}

	public List getToBeAddedInTreeProfileNoListsList()								{		return itsToBeAddedInTreeProfileNoListsList;		}

	public ArrayList<ArrayList> getLoadedProfileNoList()								{		return itsLoadedProfileNoList;			}

	public ArrayList<ArrayList> getMaxBPIList()										{		return itsMaxBPIList;		}


	public ArrayList<ArrayList> getMaxTICList()										{		return itsMaxTICList;					}

	/**
	 * The list follows the key order of the path-to-parameters map, not the order of the tabs.
	 */
	public List<AverageProfilesParameters> getAverageProfileParameterList()
	{
		List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();
		Iterator aIterator = itsFilePathAverageProfileParamsMap.keySet().iterator();
		while( aIterator.hasNext() )
		{
			aAverageProfilesParametersList.add( ( AverageProfilesParameters ) itsFilePathAverageProfileParamsMap.get( ( String ) aIterator.next() ) );
		}
		return aAverageProfilesParametersList;
	}

	/**
	 * Column 6 holds each row's select flag. Returns true as soon as any row in any tab is ticked,
	 * and false when there are no tables or no rows.
	 */
	private boolean isCheckboxesSelcted()
	{
		JTable aScanTable;
		boolean isChekBoxesSelected = false;
		int aSelectScanColumn = 6;

		for ( int aSelIndex = 0 ; aSelIndex < itsTablesList.size() ; aSelIndex++ )
		{
			aScanTable = ( JTable ) itsTablesList.get( aSelIndex );

			TableModel aTableModel = aScanTable.getModel();
			int aTotalRows = ( ( PDefaultTableModel ) aTableModel ).getDataVector().size();

			for ( int i = 0 ; i < aTotalRows ; i++ )
			{
				// The cell is compared as text, so both Boolean.TRUE and the string "true" count
				// as ticked.
				if( aTableModel.getValueAt( i, aSelectScanColumn ).toString().trim().equals( "true" ) )
					return true;
			}
		}

		return isChekBoxesSelected;
	}

	/**
	 * Builds the file type, data type and apply panels. Any exception is printed, and the panel
	 * built so far is still returned.
	 */
	private JPanel createTopPanel()
	{
		JPanel aOuterPanel = new JPanel();
		aOuterPanel.setLayout( new BoxLayout( aOuterPanel, BoxLayout.Y_AXIS ) );

		JPanel aSelectDataTypePanel;

		try
		{
			Dimension aTxtFldDimension = new Dimension( 70, 20 );

			LoadProfileParameters aGSParam = new LoadProfileParameters();

			// for fid file
			if( itsFileType.indexOf( MenuBundle.getValue( "BRUKER_FILE_TYPE_FID" ) ) != -1 )
			{
				aSelectDataTypePanel = new JPanel( new GridLayout( 1, 2 ) );
				aSelectDataTypePanel.add( itsFidFileRadioButton );
				aSelectDataTypePanel.add( itsPeakListFileRadioButton );

				aSelectDataTypePanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "FILE_TYPE" ) ) );
				aOuterPanel.add( aSelectDataTypePanel );
			}

			JPanel aProfileDataPeakPickerPanel = new JPanel( new GridLayout( 1, 2 ) );
			aProfileDataPeakPickerPanel.add( itsProfileDataRadioButton );
			aProfileDataPeakPickerPanel.add( itsPeakPickerCheckBox );

			JPanel aLineDataRadioButtonPanel = new JPanel( new BorderLayout() );
			aLineDataRadioButtonPanel.add( itsLineDataRadioButton, BorderLayout.WEST );

			JPanel aProfileDataLineDataPanel = new JPanel();
			aProfileDataLineDataPanel.setLayout( new BoxLayout( aProfileDataLineDataPanel, BoxLayout.Y_AXIS ) );
			aProfileDataLineDataPanel.add( aProfileDataPeakPickerPanel );
			aProfileDataLineDataPanel.add( aLineDataRadioButtonPanel );

			JPanel aParentPrecursorMZPanel = new JPanel( new GridLayout( 1, 2 ) );
			aParentPrecursorMZPanel.add( itsSelectPrecursorMzFromParentMS );
			JPanel aMzVariationPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aMzVariationPanel.add (new JLabel(MenuBundle.getValue( "MZ_VARIATION" ) + ":" ));
			
			itsMzVariationFloatField = new FloatField( aGSParam.getMYZ_Variation_default(), aGSParam.getMYZ_Variation_min(), aGSParam.getMYZ_Variation_max(), aGSParam.getMYZ_Variation_default(), 8 );
			itsMzVariationFloatField.setPreferredSize( new Dimension( 70, 20 ) );
			// The m/z variation field starts disabled.
			itsMzVariationFloatField.setEnabled( false );
			
			aMzVariationPanel.add (itsMzVariationFloatField);
			aMzVariationPanel.add(new JLabel(MenuBundle.getValue( "DALTON" )));
			
			aParentPrecursorMZPanel.add( aMzVariationPanel );

			JPanel aLoadDataAvailablePanel = new JPanel( new BorderLayout() );
			aLoadDataAvailablePanel.add( itsIsToLoadAvailableDataCheckBox, BorderLayout.WEST );
			aProfileDataLineDataPanel.add( aLoadDataAvailablePanel );

			aProfileDataLineDataPanel.add( aParentPrecursorMZPanel );

			aProfileDataLineDataPanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "DATA_TYPE_TITLED_BORDER" ) ) );

			aOuterPanel.add( aProfileDataLineDataPanel );

			JPanel aFillAllBlankFieldPanel = new JPanel();
			aFillAllBlankFieldPanel.setLayout( new BorderLayout() );
			aFillAllBlankFieldPanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "APPLY_PANEL_BORDER_LBL" ) ) );
			itsApplyButton = new JButton( MenuBundle.getValue( "APPLY_BTN_LABEL" ) );
			itsApplyButton.setMnemonic( KeyEvent.VK_Y );
			itsApplyButton.addActionListener( itsBtnListener );

			itsApplyButton.setPreferredSize( aTxtFldDimension );

			// Value field for charge state.
			itsChargedStateTextFld = new IntegerField( aGSParam.getChargeStateMin(), aGSParam.getChargeStateMax(), false );
			// The precursor and charge fields start blank because a blank field means no value is
			// applied.
			itsChargedStateTextFld.setText( "" );
			itsChargedStateTextFld.setPreferredSize( aTxtFldDimension );

			itsPrecursorIonTxtFld = new FloatField( aGSParam.getMYZ_min(), aGSParam.getMYZ_min(), aGSParam.getMYZ_max(), aGSParam.getMYZ_max(), 8 );
			itsPrecursorIonTxtFld.setText( "" );
			itsPrecursorIonTxtFld.setPreferredSize( aTxtFldDimension );

			itsPrecsrIonLbl = new JLabel( "<HTML>" + MenuBundle.getValue( "PARENT_ION_MBYZ_DLG" ) + ":" );
			itsPrecsrIonLbl.setDisplayedMnemonic( KeyEvent.VK_M );
			itsPrecsrIonLbl.setLabelFor( itsPrecursorIonTxtFld );
			itsChargeStateLbl = new JLabel( MenuBundle.getValue( "CHARGE_STATE_LBL" ) + ":" );
			itsChargeStateLbl.setDisplayedMnemonic( KeyEvent.VK_G );
			itsChargeStateLbl.setLabelFor( itsChargedStateTextFld );

			JPanel aTxtPanel = new JPanel( new BorderLayout() );

			JPanel aPrecIonTxtFldPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aPrecIonTxtFldPanel.add( itsPrecsrIonLbl );
			aPrecIonTxtFldPanel.add( Box.createHorizontalStrut( 10 ) );
			aPrecIonTxtFldPanel.add( itsPrecursorIonTxtFld );

			aTxtPanel.add( aPrecIonTxtFldPanel, BorderLayout.WEST );

			JPanel aChargeStateTxtFldPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aChargeStateTxtFldPanel.add( Box.createRigidArea( new Dimension( 50, 20 ) ) );
			aChargeStateTxtFldPanel.add( itsChargeStateLbl );
			aChargeStateTxtFldPanel.add( Box.createHorizontalStrut( 10 ) );
			aChargeStateTxtFldPanel.add( itsChargedStateTextFld );

			aTxtPanel.add( aChargeStateTxtFldPanel, BorderLayout.CENTER );

			JPanel aBTNPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aBTNPanel.add( itsApplyButton );

			aTxtPanel.add( aBTNPanel, BorderLayout.EAST );
			aFillAllBlankFieldPanel.add( aTxtPanel );

			aOuterPanel.add( aFillAllBlankFieldPanel );
		}
		catch ( Exception theExc )
		{
			theExc.printStackTrace();
		}

		return aOuterPanel;
	}


	/**
	 * With theIsForResetBtn false, the precursor m/z and charge state typed above are written into
	 * blank cells of the current tab. With it true, every row gets back its default values from
	 * columns 7 and 8.
	 */
	private void resetTableModel( boolean theIsForResetBtn )
	{
		double aPreIonMz = 0.0D;
		int aCState = 0;
		String aPIMz = "";
		String aChargeState = "";

		if( !theIsForResetBtn )
		{
			aPIMz = itsPrecursorIonTxtFld.getText();
			aChargeState = itsChargedStateTextFld.getText();
			try
			{
				// A charge state below 1 is refused. Text that is not a number only prints a stack
				// trace here and is then checked by validateText.
				if( ( aChargeState.length() > 0 ) && ( Integer.parseInt( aChargeState ) < 1 ) )
				{
					JOptionPane.showMessageDialog( this, MSGBundle.getValue( "INVALID_CHARGE_STATE" ), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
					itsChargedStateTextFld.requestFocus();
					return;
				}
			}
			catch ( Exception theE )
			{
				theE.printStackTrace();
			}

			// If both fields are empty, nothing is applied.
			if( ( aPIMz.length() == 0 ) && ( aChargeState.length() == 0 ) )
				return;
			if( aPIMz.length() > 0 )
			{
				if( !itsPrecursorIonTxtFld.validateText() )
					return;
			}
			if( aChargeState.length() > 0 )
			{
				if( !itsChargedStateTextFld.validateText() )
					return;
			}
			if( aPIMz.length() > 0 )
				aPreIonMz = Double.parseDouble( aPIMz );
			if( aChargeState.length() > 0 )
				aCState = Integer.parseInt( aChargeState );
		}

		JTable aScanTable;
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		aScanTable = ( JTable ) itsTablesList.get( aSelIndex );
		// Any pending cell edit is committed first so the blank checks read the edited values.
		updateCellEditedValue_IfAny( aScanTable );

		String aDefPreIonMz = "";
		String aDefChargeSt = "";
		for ( int aI = 0 ; aI < aScanTable.getModel().getRowCount() ; aI++ )
		{

			if( !theIsForResetBtn )
			{
				aDefPreIonMz = ( aScanTable.getModel().getValueAt( aI, 3 ) ).toString();
				aDefChargeSt = ( aScanTable.getModel().getValueAt( aI, 4 ) ).toString();
				// Only blank cells are filled, so values already in the table are kept. A value of
				// zero counts as not given.
				if( ( aDefPreIonMz.trim().length() < 1 ) && ( aPreIonMz != 0.0D ) )
					aScanTable.getModel().setValueAt( aPIMz + "", aI, 3 );
				if( ( aDefChargeSt.trim().length() < 1 ) && ( aCState != 0 ) )
					aScanTable.getModel().setValueAt( aChargeState + "", aI, 4 );
			}
			else
			{
				// Columns 7 and 8 hold the default precursor m/z and charge state that Reset
				// copies back into columns 3 and 4.
				aDefPreIonMz = ( aScanTable.getModel().getValueAt( aI, 7 ) ).toString();
				aDefChargeSt = ( aScanTable.getModel().getValueAt( aI, 8 ) ).toString();
				aScanTable.getModel().setValueAt( aDefChargeSt, aI, 4 );
				aScanTable.getModel().setValueAt( aDefPreIonMz, aI, 3 );
			}

		}

		( ( PDefaultTableModel ) aScanTable.getModel() ).fireTableDataChanged();
	}

	/**
	 * Column reordering is turned off because other code in this class reads columns by fixed
	 * index.
	 */
	private void setTableHeaderProperties( JTable theTable )
	{
		theTable.getTableHeader().setReorderingAllowed( false );
		TableModel aTableModel = theTable.getModel();
		 ( ( PDefaultTableModel ) aTableModel ).addHeaderListener( theTable
				.getTableHeader() );

		SortButtonRenderer aHeaderRenderer = (( PDefaultTableModel ) aTableModel)
				.getHeaderRenderer();

		int aColumnCount = aTableModel.getColumnCount();

		int aPrecursorMZColumn = 3;
		int aDefaultChargeStateColumn = 4;

		TableColumnModel aColumnModel = theTable.getColumnModel();

		for ( int i = 0 ; i < aColumnCount ; i++ )
		{
			// Only the precursor m/z and charge state columns get a fixed 105 pixel width and the
			// sort arrow header.
			if( ( i == aPrecursorMZColumn ) || ( i == aDefaultChargeStateColumn ) )
			{
				aColumnModel.getColumn( i ).setMinWidth( 105 );
				aColumnModel.getColumn( i ).setMaxWidth( 105 );
				aColumnModel.getColumn( i ).setHeaderRenderer( aHeaderRenderer );
				aHeaderRenderer.setImages( i, "ArrowDown.gif", "ArrowUp.gif", "" );

			}
		}

	}


	/**
	 * The Cancel and Help buttons come from the parent dialog and are placed on the right after
	 * Load.
	 */
	private JPanel createButtonsPanel()
	{
		itsLoadScanButton = new JButton( MenuBundle.getValue( "LOAD_SCAN_LBL" ) );
		itsLoadScanButton.setMnemonic( KeyEvent.VK_L );
		itsLoadScanButton.addActionListener( itsBtnListener );

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout( new BoxLayout( aButtonPanel, BoxLayout.X_AXIS ) );

		itsSelectAllScansProfileButton = new JButton( MenuBundle.getValue( "SELECT_ALL_SCANS_OF_ALL_PROFILES" ) );
		itsSelectAllScansProfileButton.setPreferredSize( new Dimension( 173, 23 ) );
		itsSelectAllScansProfileButton.addActionListener( itsBtnListener );

		JPanel aLeftPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		itsSpecifyRangeOfAllProfilesButton = new JButton( MenuBundle.getValue( "SPECIFY_RANGE" ) );
		itsSpecifyRangeOfAllProfilesButton.addActionListener( itsBtnListener );
		itsSpecifyRangeOfAllProfilesButton.setMnemonic( KeyEvent.VK_U );
		aLeftPanel.add( itsSelectAllScansProfileButton );
		aLeftPanel.add( itsSpecifyRangeOfAllProfilesButton );

		aButtonPanel.add( aLeftPanel );

		JPanel aTempPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		aTempPanel.add( itsLoadScanButton );
		aTempPanel.add( itsCancelBtn );
		aTempPanel.add( itsHelpBtn );

		aButtonPanel.add( aTempPanel );

		return aButtonPanel;
	}

	private JPanel createTabSpecificBtnPanel()
	{
		itsSelectAllButton = new JButton( MenuBundle.getValue( "SELECT_ALL_LBL" ) );
		// The field itsSelectAllButton is a separate button from the one that is added to the
		// panel and gets the listener.
		JButton aSelectAllButton = new JButton( MenuBundle.getValue( "SELECT_ALL_LBL" ) );
		aSelectAllButton.setMnemonic( KeyEvent.VK_A );
		aSelectAllButton.addActionListener( itsBtnListener );

		JButton aClearAllButton = new JButton( MenuBundle.getValue( "LOAD_SCAN_CLEAR_ALL" ) );
		aClearAllButton.setMnemonic( KeyEvent.VK_E );
		aClearAllButton.addActionListener( itsBtnListener );

		JButton aResetButton = new JButton( MenuBundle.getValue( "RESET" ) );
		aResetButton.setMnemonic( KeyEvent.VK_R );
		aResetButton.addActionListener( itsBtnListener );
		// Reset is given the same size as Select All so the buttons line up.
		aResetButton.setPreferredSize( aSelectAllButton.getPreferredSize() );

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout( new BoxLayout( aButtonPanel, BoxLayout.X_AXIS ) );

		JButton aSpecifyRangeButton = new JButton( MenuBundle.getValue( "SPECIFY_RANGE" ) );
		aSpecifyRangeButton.addActionListener( itsBtnListener );
		aSpecifyRangeButton.setMnemonic( KeyEvent.VK_C );

		JPanel aTempPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		aTempPanel.add( aSpecifyRangeButton );
		aTempPanel.add( aSelectAllButton );
		aTempPanel.add( aClearAllButton );

		JPanel aTempPanel2 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		aTempPanel2.add( aResetButton );

		aButtonPanel.add( aTempPanel2 );
		aButtonPanel.add( aTempPanel );

		return aButtonPanel;
	}
}
