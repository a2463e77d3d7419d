/*
 * Shows one mass-spec profile as a sortable, striped table of peaks, with a charge-state editor
 * and an export button along the bottom. Both full constructors build a PDefaultTableModel, either
 * from rows that MSProfileModule makes for the profile or from a vector the caller passes in, and
 * then call setTableProperties to build the table, the renderer, the bottom panel and the header
 * sort images. The flags isRetentionDriftTimeAvailable and isAgilentProfile come from the
 * profile's type code and file type. They decide the column layout and which column holds the
 * charge state. When Apply is pressed, the typed charge is written into the selected rows and the
 * module's charge list, and the updated details are sent back through updateChargeList.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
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
   * Key of this profile in the profile module; every module lookup in this panel passes it.
   */
  int itsProfileNumber;
  private JPanel itsChargeStateAndExportPanel;
  private JLabel itsChargeStateLabel;
  private JButton itsChargeStateApplyButton;
  private JButton itsExportButton;
  private JButton itsAverageProfileDetailsButton;
  private IntegerField itsChargeStateIntField;
  /**
   * True only for a type-4 profile with the MSE file type; it adds retention and drift time
   * columns and moves the charge state to column 5.
   */
  private boolean isRetentionDriftTimeAvailable;
  /**
   * True only for a type-15 profile with the Agilent CEF file type; it adds retention time and ion
   * mode columns and moves the charge state to column 5.
   */
  private boolean isAgilentProfile;
  /**
   * File type text from the profile type info; it stays null when the empty-panel constructor is
   * used, so none of the file-type checks in setTableProperties match.
   */
  private String fileType;

  public MSProfilePanel() {
  }

  // constructor to add the Empty MS Profile panel
  public MSProfilePanel( TopFrame theTopFrame, int theProfileNumber ) {
    itsTopFrame = theTopFrame;
    itsProfileNumber = theProfileNumber;
    setLayout( new BorderLayout() );
    // Null data and null column names give a table with no rows, so the Apply listener never finds
    // a selection to act on.
    itsTableModel = new PDefaultTableModel( null, null );
    // setTableProperties also creates itsScrollPane and itsChargeStateAndExportPanel, so it must
    // run before the two add calls below.
    setTableProperties();
    add( itsScrollPane, BorderLayout.CENTER );
    add( itsChargeStateAndExportPanel, BorderLayout.SOUTH );
  }


  // constructor to add the MS Profile panel
  // it can also be given an already built profile data vector
  public MSProfilePanel( List theMSProfileList, int theProfileNumber, TopFrame theTopFrame,
          Vector theProfileDataVector ) {

    Vector aColNameVector = null;
    itsTopFrame = theTopFrame;
    itsProfileNumber = theProfileNumber;
    setLayout( new BorderLayout() );
    MSProfileModule aMSProfileModule =
            (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
    ProfileParameters profileParametersL =
            aMSProfileModule.getDefaultParameters( itsProfileNumber );
    int aMSLevel = profileParametersL.getMsLevel();
    Vector aDataVector = null;
    String aFileType = "";
    List aProfileTypeInfoList = aMSProfileModule.getProfileTypeInfoList( itsProfileNumber );
    // Index 0 of the type info list holds the Integer profile type and index 1 holds the file
    // type; each later branch compares both of them.
    aFileType = aProfileTypeInfoList.get( 1 ).toString();
    fileType = aFileType;
    // With no supplied vector the flags are worked out first, so that the module's rows and the
    // column names get the same extra columns.
    if ( theProfileDataVector == null ) {
      int aProfileType = ( (Integer) aProfileTypeInfoList.get( 0 ) ).intValue();
      if ( aProfileType == 4 &&
              aFileType.equals( MenuBundle.getValue( "MSE_FILE_FILTER_NAME" ) ) ) {
        isRetentionDriftTimeAvailable = true;
      } else if ( aProfileType == 15 &&
              aFileType.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) ) {
        isAgilentProfile = true;
      }
      aDataVector = aMSProfileModule.getProfileDataVector( theMSProfileList,
              theProfileNumber,
              aMSLevel,
              isRetentionDriftTimeAvailable,
              isAgilentProfile,
              aFileType );
      itsTableModel =
              new PDefaultTableModel( aDataVector,
                      getColNameVector( isRetentionDriftTimeAvailable, aMSLevel,
                              isAgilentProfile, aFileType ) );
      aProfileTypeInfoList = null;
    } else {
      // A supplied vector always gets the plain layout, without retention, drift time or ion mode
      // columns.
      aColNameVector = getColNameVector( false, aMSLevel, false, aFileType );
      itsTableModel = new PDefaultTableModel( theProfileDataVector, aColNameVector );
    }
    setTableProperties();
    // setTableProperties calls createChargeStateAndExportPanel, which can set the flags again from
    // the type info; clearing them here keeps them in line with the plain layout built for a
    // supplied vector.
    if ( theProfileDataVector != null ) {
      isRetentionDriftTimeAvailable = false;
      isAgilentProfile = false;
    }
    add( itsScrollPane, BorderLayout.CENTER );
    add( itsChargeStateAndExportPanel, BorderLayout.SOUTH );
    aDataVector = null;
    theProfileDataVector = null;
    System.gc();
  }


  /**
   * The table, its sort settings, the bottom panel and the scroll pane are all built here from
   * itsTableModel, so the model and the two flags must be set before this is called.
   */
  private void setTableProperties() {
    itsTable = new JTable( itsTableModel );
    itsTableModel.getRowComparator().setSelectedTableIndex( 1 );
    // The charge state column is 5 when retention or drift time or ion mode columns are present,
    // otherwise 3.
    if ( ( isRetentionDriftTimeAvailable ) || ( isAgilentProfile ) ) {
      itsTableModel.getRowComparator().setNewColIndex( 5 );
    } else {
      itsTableModel.getRowComparator().setNewColIndex( 3 );
    }
    // Only the SONAR and HDMSE file types, whose rows carry one extra column after the serial
    // number, pass the file type on to the row comparator.
    if ( MenuBundle.getValue( "WATERS_SONAR_FILES" ).equals( fileType ) ||
            MenuBundle.getValue( "AVERAGE_SONAR_RAW_FILE" ).equals( fileType ) ||
            MenuBundle.getValue( "WATERS_HDMSE_FILES" ).equals( fileType ) ||
            MenuBundle.getValue( "AVERAGE_HDMSE_RAW_FILE" ).equals( fileType ) ) {
      itsTableModel.getRowComparator().setFileType( fileType );
    }
    itsTable.getTableHeader().setReorderingAllowed( false );
    itsTable.getTableHeader().addMouseMotionListener( new MouseMotionAdapter() {

      @Override
      public void mouseMoved(final MouseEvent theMouseEvent) {
        // The header tooltip shows the name of the column under the mouse pointer.
        itsTable.getTableHeader().setToolTipText(
                itsTable.getColumnName( itsTable
                        .getTableHeader().columnAtPoint( new Point( theMouseEvent.getX(),
                                theMouseEvent.getY() ) ) ) );
      }
    } );
    // enable selection mode on the table
    itsTable.setRowSelectionAllowed( true );
    // allow single selection for the table
    itsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    // set the first row of the table as selected
    if ( itsTable.getRowCount() > 0 ) {
      // The first row is selected at start, so Apply works at once on a non-empty table.
      itsTable.setRowSelectionInterval( 0, 0 );
    }

    // set the cell renderer of the table
    TableCellRenderer renderer = new CustomTableCellRenderer();
    try {
      itsTable.setDefaultRenderer( Object.class, renderer );
    } catch ( Exception theException ) {
      theException.printStackTrace();
    }

    // This also sets the profile flags again from the type info, after the column index above has
    // already been chosen.
    itsChargeStateAndExportPanel = createChargeStateAndExportPanel();
    itsScrollPane = new JScrollPane( itsTable );
    // The header listener and the sort images from setHeaderImages go with this model; setModel
    // sets the images again when the model is replaced.
    itsTableModel.addHeaderListener( itsTable.getTableHeader() );
    setHeaderImages();
  }


  /**
   * this method creates the panel consisting of a layout manager,
   * charge state field and an export button.
   */
  public JPanel createChargeStateAndExportPanel() {
    // The type info is read again here instead of using fileType, so this also works when the
    // empty-panel constructor runs.
    List aProfileTypeInfoList =
            ( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule() ).
                    getProfileTypeInfoList( itsProfileNumber );
    int aProfileType = ( (Integer) aProfileTypeInfoList.get( 0 ) ).intValue();
    String aFileType = aProfileTypeInfoList.get( 1 ).toString();
    if ( aProfileType == 4 &&
            aFileType.equals( MenuBundle.getValue( "MSE_FILE_FILTER_NAME" ) ) ) {
      isRetentionDriftTimeAvailable = true;
    } else if ( aProfileType == 15 &&
            aFileType.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) ) {
      isAgilentProfile = true;
    }
    itsChargeStateApplyButton = new JButton( MenuBundle.getValue( "APPLY_BTN_LABEL" ) );
    itsChargeStateApplyButton.setMnemonic( 'A' );
    // this method is fired on click of the apply button
    itsChargeStateApplyButton.addActionListener( new ActionListener() {
      // applies the entered charge state to the selected rows and the stored charge list
      public void actionPerformed( final ActionEvent theEvent ) {
        int[] aSelRows = itsTable.getSelectedRows();
        String aChargeState = itsChargeStateIntField.getText();
        // An empty field, a lone minus sign and zero are refused; any other text is parsed as an
        // int further down.
        if ( !aChargeState.equals( "" ) && !aChargeState.equals( "-" ) &&
                !aChargeState.equals( "0" ) ) {
          List aMSProfileDataList = itsTopFrame.getProfileManager().
                  getProfileModule().getProfileInfo( itsProfileNumber );
          // The module's profile info list holds m/z values at 0, intensities at 1, charges at 2,
          // retention times at 3, drift times at 4, hit counts at 5 and ion types at 6.
          List aChargeList = (List) aMSProfileDataList.get( 2 );

          for ( int i = 0; i < aSelRows.length; i++ ) {
            int aRowIndex = aSelRows[i];
            //get serial number from the table by specified index and retrieve charge state from it
            int aSerialNoValue =
                    Integer.parseInt( (String) itsTable.getModel().getValueAt( aRowIndex, 0 ) );
            if ( isRetentionDriftTimeAvailable || isAgilentProfile ) {
              // The charge column is chosen to match getColNameVector: 5 with the extra retention
              // columns, 4 for SONAR or HDMSE, and 3 otherwise.
              itsTable.getModel().setValueAt( aChargeState, aRowIndex, 5 );
            } else {
              if ( MenuBundle.getValue( "WATERS_SONAR_FILES" ).equals( aFileType ) ||
                      MenuBundle.getValue( "AVERAGE_SONAR_RAW_FILE" ).equals( aFileType ) ||
                      MenuBundle.getValue( "WATERS_HDMSE_FILES" ).equals( aFileType ) ||
                      MenuBundle.getValue( "AVERAGE_HDMSE_RAW_FILE" ).equals( aFileType ) ) {
                itsTable.getModel().setValueAt( aChargeState, aRowIndex, 4 );
              } else {
                itsTable.getModel().setValueAt( aChargeState, aRowIndex, 3 );
              }
            }

            // Removing and then inserting at the same index replaces that entry and keeps the list
            // length. For example, serial 3 with charge "2" leaves a one-element list [2] at index
            // 2.
            aChargeList.remove( aSerialNoValue - 1 );
            List aList = new ArrayList();
            aList.add( Integer.parseInt( aChargeState ) );
            aChargeList.add( aSerialNoValue - 1, aList );

          }
          // The whole profile is rebuilt from the module's lists, with the edited charge list, and
          // is handed back through updateChargeList.
          ProfileDetailsData aProfileDetails = new ProfileDetailsData();
          aProfileDetails.setMzList( (List) aMSProfileDataList.get( 0 ) );
          aProfileDetails.setIntensityList( (List) aMSProfileDataList.get( 1 ) );
          aProfileDetails.setChargeList( aChargeList );
          if ( isRetentionDriftTimeAvailable ) {
            aProfileDetails.setRetentionTimeList( (List) aMSProfileDataList.get( 3 ) );
            aProfileDetails.setDriftTimeList( (List) aMSProfileDataList.get( 4 ) );
          } else if ( isAgilentProfile ) {
            aProfileDetails.setRetentionTimeList( (List) aMSProfileDataList.get( 3 ) );
            aProfileDetails.setIonTypeList( (List) aMSProfileDataList.get( 6 ) );
          }

          // Hit counts are copied only when the list has a sixth entry and that entry is not null.
          if ( aMSProfileDataList.size() > 5 ) {
            if ( (List) aMSProfileDataList.get( 5 ) != null ) {
              aProfileDetails.setNumberOfHitsList( (List) aMSProfileDataList.get( 5 ) );
            }
          }
          itsTopFrame.getProfileManager().getProfileModule().updateChargeList(
                  itsProfileNumber, aProfileDetails );
          aMSProfileDataList = null;
          aChargeList = null;
          aProfileDetails = null;

        } else {
          JOptionPane.showMessageDialog( MSProfilePanel.this, MSGBundle.getValue(
                  "INVALID_CHARGE_STATE" ), PApplication.APP_TITLE,
                  JOptionPane.ERROR_MESSAGE );
          // After an invalid entry, the field is cleared and gets focus back so the user can type
          // again.
          itsChargeStateIntField.setText( "" );
          itsChargeStateIntField.grabFocus();
        }
      }
    } );
    try {
      // The Apply listener reads this field only at click time, so creating it after the listener
      // is registered works.
      itsChargeStateIntField = new IntegerField( 1, 9, true );
    } catch ( Exception theEx ) {
      theEx.printStackTrace();
    }
    itsChargeStateIntField.setPreferredSize( new Dimension( 30, 20 ) );
    itsChargeStateLabel = new JLabel( MenuBundle.getValue( "CHARGE_STATE_LBL" ) );
    itsChargeStateLabel.setDisplayedMnemonic( 'C' );
    itsChargeStateLabel.setLabelFor( itsChargeStateIntField );
    itsExportButton = new JButton( itsTopFrame.getExportProfileDataAction() );
    itsExportButton.setMnemonic( 'P' );

    ClassLoader aImageLoader = this.getClass().getClassLoader();
    itsAverageProfileDetailsButton =
            new JButton( itsTopFrame.getAverageProfileDetailsAction() );
    itsAverageProfileDetailsButton.setFocusPainted( false );
    itsAverageProfileDetailsButton.setRolloverIcon(
            new ImageIcon( aImageLoader.getResource( "images/Info_Rollover.png" ) ) );
    itsAverageProfileDetailsButton.setPressedIcon(
            new ImageIcon( aImageLoader.getResource( "images/Info_Pressed.png" ) ) );
    itsAverageProfileDetailsButton.setBorderPainted( false );
    itsAverageProfileDetailsButton.setPreferredSize( new Dimension( 30, 30 ) );

    //  Panel with charge state field, Apply and Export button
    JPanel aTemPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
    aTemPanel.add( itsChargeStateLabel );
    aTemPanel.add( itsChargeStateIntField );
    aTemPanel.add( Box.createHorizontalStrut( 5 ) );
    aTemPanel.add( itsChargeStateApplyButton );
    aTemPanel.add( itsExportButton );

    // The average-details button appears only for type-14 profiles whose file type is the average
    // type or a DIA average type.
    if ( aProfileType == 14 && ( aFileType.equals( MenuBundle.getValue( "AVERAGE_FILES" ) ) ||
            Utility.getIsDiaAverageType( aFileType ) ) ) {
      aTemPanel.add( itsAverageProfileDetailsButton );
    }
    return aTemPanel;
  }

  public void showMSPanel() {
    JFrame aframe = new JFrame( "Submitted Profile " );
    aframe.setSize( 156, 256 );
    aframe.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
    aframe.getContentPane().add( this );
    // pack resizes the frame to the panel's preferred size, which replaces the setSize values
    // above.
    aframe.pack();
    aframe.show();
  }


  /**
   * True when the current model holds at least one row.
   */
  public boolean isRowAdded() {
    if ( itsTableModel.getRowCount() > 0 ) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * this method returns the table instance.
   */
  public JTable getTable() {
    return itsTable;
  }


  /**
   * this method returns the apply button instance
   */
  public JButton getApplyButton() {
    return itsChargeStateApplyButton;
  }


  /**
   * this method returns the export button instance
   */
  public JButton getExportButton() {
    return itsExportButton;
  }


  /**
   * this method returns the charge state text field instance.
   */
  public IntegerField getChargeStateTextField() {
    return itsChargeStateIntField;
  }

  /**
   * This method sets the images on the table headers.
   */
  private void setHeaderImages() {
    // The renderer comes from the table's current model. Each column gets the same renderer, with
    // down and up arrow images stored under that column's index.
    SortButtonRenderer aHeaderRenderer =
            ( (PDefaultTableModel) itsTable.getModel() ).getHeaderRenderer();
    for ( int i = 0; i < itsTable.getModel().getColumnCount(); i++ ) {
      itsTable.getColumnModel().getColumn( i ).setHeaderRenderer( aHeaderRenderer );
      aHeaderRenderer.setImages( i, "ArrowDown.gif", "ArrowUp.gif", "" );
    }
  }

  /**
   * This method sets the Dynamic table model
   */
  public void setModel( PDefaultTableModel theModel ) {
    // The new model needs its own header renderer and images, so setHeaderImages runs again after
    // the swap.
    itsTableModel = null;
    itsTableModel = theModel;
    itsTable.setModel( theModel );
    setHeaderImages();
  }

  public boolean getIsRetentionDriftTimeAvailable() {
    return isRetentionDriftTimeAvailable;
  }

  public boolean getIsAgilentRetentionTimeIonModeAvailable() {
    return isAgilentProfile;
  }


  /**
   * Column order is: serial number, then a quadrupole bin (SONAR) or drift time (HDMSE) column,
   * then m/z, then retention time with drift time or ion mode, then intensity, then charge state.
   * A number-of-hits column is added only for MS level 0 or 1. For example, an MSE profile at
   * level 1 gets serial, m/z, retention, drift, intensity, charge and hits.
   */
  public Vector getColNameVector( boolean isRetentionDriftTimeAvailable,
          int theMSLevel, boolean isAgilentProfile, String fileType ) {
    Vector aColNameVector = new Vector();
    aColNameVector.add( MenuBundle.getValue( "SERIAL_NO" ) );
    if ( MenuBundle.getValue( "WATERS_SONAR_FILES" ).equals( fileType ) ||
            MenuBundle.getValue( "AVERAGE_SONAR_RAW_FILE" ).equals( fileType ) ) {
      aColNameVector.add( MenuBundle.getValue( "WATERS_SONAR_QUADRUPOLE_POSITION_BIN" ) );
    } else if ( MenuBundle.getValue( "WATERS_HDMSE_FILES" ).equals( fileType ) ||
            MenuBundle.getValue( "AVERAGE_HDMSE_RAW_FILE" ).equals( fileType ) ) {
      aColNameVector.add( MenuBundle.getValue( "WATERS_HDMSE_DRIFT_TIME" ) );
    }
    aColNameVector.add( MenuBundle.getValue( "M_BY_Z" ) );
    if ( isRetentionDriftTimeAvailable ) {
      aColNameVector.add( MenuBundle.getValue( "RETENTION_TIME" ) );
      aColNameVector.add( MenuBundle.getValue( "DRIFT_TIME" ) );
    } else if ( isAgilentProfile ) {
      aColNameVector.add( MenuBundle.getValue( "RETENTION_TIME" ) );
      aColNameVector.add( MenuBundle.getValue( "ION_MODE" ) );
    }
    aColNameVector.add( MenuBundle.getValue( "INTENSITY" ) );
    aColNameVector.add( MenuBundle.getValue( "CHARGE_STATE_LBL" ) );
    if ( theMSLevel == 1 || theMSLevel == 0 ) {
      aColNameVector.add( MenuBundle.getValue( "NO_OF_HITS" ) );
    }
    return aColNameVector;
  }

  public class CustomTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column ) {
      Component cell = super
              .getTableCellRendererComponent( table, value, isSelected,
                      hasFocus, row, column );

// For every even row, set the background color
      if ( ( row % 2 ) == 0 ) {
        // Both colours are set on every call because the renderer reuses one component, so a
        // colour left from an earlier cell would otherwise carry over.
        cell.setBackground( new Color( 255, 255, 234 ) );
      } // for the remaining rows, set the alternative color
      else {
        cell.setBackground( new Color( 237, 248, 255 ) );
      }
      cell.setForeground( Color.black );
// if the table cell is selected, set foreground to white
      if ( isSelected ) {
        cell.setForeground( Color.white );
        cell.setBackground( new Color( 178, 180, 191 ) );
      }
      return cell;
    }

  }
}
