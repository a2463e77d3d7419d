/*
 * Lets the user tick profiles for CEF export, up to a maximum given by the caller, and choose an
 * output folder, optional result filters and an optional internal-standard Excel file used to
 * normalize intensity. The third table column holds Boolean tick states. Mouse, space-key and
 * header-checkbox handlers each keep a list of ticked profile names and a counter in step, and
 * each checks the counter against the maximum before allowing another tick. OK closes the dialog
 * only when at least one profile is ticked. The caller then reads the results through the getters.
 * Filters come from a nested dialog that fills a CEFExportFilterParameters only for the filter
 * boxes the user ticked.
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The tick counter and the name list start empty, so rows that arrive from the caller already
 * ticked are neither counted nor listed. The handlers below are the only code that changes the
 * counter and the list.
 */
public class SelectCEFProfilesDlg extends PAbstractDlg
{
	/** 
	 * Main application encapsulation class.
	 */
	private TopFrame itsTopFrame;
	
	/** 
	 * TableModel contains the data of the table.
	 */
	private PDefaultTableModel itsTableModel;
	/**
	 * The data list representing DB table data.
	 */	
	private Vector itsDataVector;
	/**
	 * Table to be displayed.
	 */
	private JTable itsProfileTable;
	/**
	 * List contains the selected profiles names.
	 */
	private List itsSelectedProfileNamesList;
	/**
	 * Counter to save the selected profiles count.
	 */
	private int itsNoOfSelectedProfilesCounter;
	/**
	 * Integer to save maximum profiles allowed to be selected.
	 */
	private int itsMaxProfileAllowedCount;	
	/** 
	 * Flag to check user selection and show messages accordingly.
	 */
	private boolean itsIsErrorFlag = false;
	/**
	 * Text field to show output directory path.
	 */	
	private JTextField itsFileChooserTextField;
	/**
	 * Button to launch Filtering options dialog.
	 */	
	private JButton itsFilteringOptions;
	/**
	 * Filter parameters of export to CEF(e.g. retention time, 
	 * score, compound name etc.)
	 */
	private CEFExportFilterParameters itsCefExportFilterParameters = null;
	/**
	 * Internal standard button.
	 */	
	private JButton internalStandardBrowseButton = null;
	/**
	 * Text field for giving internal standard file path.
	 */	
	private JTextField internalStandardFileChooserTextField = null;
	/**
	 * Normalized Intensity check box instance.
	 */	
	private JCheckBox normalizedIntensityCheckBox = null;

	/**
	 * How the intensities of an internal standard found more than once are taken: sum, average
	 * or highest.
	 */
	private PComboBox intensityOptionComboBox = null;

	/**
	 * Internal Standard label instance.
	 */	
	private JLabel internalStandardLabel = null;

	/**
	 * Each row of theDataVector must hold a non-null Boolean in its third cell, because the click,
	 * key and header handlers cast that cell to Boolean and unbox it. theMaxProfileAllowedCount
	 * caps how many rows can be ticked at once.
	 */
	public SelectCEFProfilesDlg(TopFrame theTopFrame, Vector theDataVector,int theMaxProfileAllowedCount)
    {
        super(theTopFrame, MenuBundle.getValue("SELECT_PROFILES_LBL"));
        itsTopFrame = theTopFrame;
        itsDataVector = theDataVector; 
        itsMaxProfileAllowedCount = theMaxProfileAllowedCount;        
		// Components must exist before setLayout places them, and pack runs last so the dialog is
		// sized to the finished layout.
		initializeComponents();
        setLayout();
        pack();        
    }
	
	/**
	 * Creates and initializes the components of the dialog(s) or panel.
	 */
	protected void initializeComponents()
	{
		// Runs the base dialog's setup first. itsBtnListener, itsOkBtn, itsCancelBtn, itsHelpBtn
		// and itsOption, used later in this class, are fields of the base class.
		super.initializeComponents();
		
		// Creates the list for the selected profile names.
  		itsSelectedProfileNamesList = new ArrayList();
		
  		// Creating vector for column names.
  		Vector aColumnNameVector = new Vector();
  		
		// Adds the columns to table.
  		aColumnNameVector.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
  		// The handlers read this name column with getValueAt(row, 1) to fill the selected-names
  		// list.
  		aColumnNameVector.add(MenuBundle.getValue("PROFILE_NAME"));
  		// The select column has an empty title because its header is drawn as a check box; the
  		// header tooltip code gives it a text instead.
  		aColumnNameVector.add("");		

        // The model is built over the caller's row vector and these three titles; column 2 is made
        // the editable column further down.
        itsTableModel = new PDefaultTableModel(itsDataVector, aColumnNameVector);

        // The anonymous JTable picks renderers and editors per cell from the runtime class of the
        // value. So a Boolean in column 2 gets JTable's default Boolean check box even when the
        // model reports Object for that column.
        itsProfileTable = new JTable( itsTableModel )
        {    		
    		/*
    		 * @see javax.swing.JTable#getCellRenderer(int, int)
    		 */
    		public TableCellRenderer getCellRenderer(int row, int column) 
    		{
    			TableColumn tableColumn = getColumnModel().getColumn(column);
    			// A renderer set on the column itself wins; the lookup by class runs only when the
    			// column has none.
    			TableCellRenderer renderer = tableColumn.getCellRenderer();
    			
    			if ( renderer == null) 
    			{
    				// Example: if getColumnClass(2) is Object and the cell holds Boolean.TRUE, c
    				// becomes Boolean.class and the Boolean default renderer is used. A null cell
    				// keeps Object.class and gets the striped renderer installed below.
    				Class c = getColumnClass(column);
    				if ( c.equals(Object.class) ) 
    				{
    					Object o = getValueAt(row, column);
    					if ( o != null )
    					{
    						c = getValueAt(row, column).getClass();
    					}
    				}
    				renderer = getDefaultRenderer(c);
    			}
    			return renderer;
    		}

    		/*
    		 * @see javax.swing.JTable#getCellEditor(int, int)
    		 */
    		public TableCellEditor getCellEditor(int row, int column)
    		{
    			TableColumn tableColumn = getColumnModel().getColumn(column);
    			// Unlike the renderer lookup, the column's own editor is fetched but then always
    			// replaced by the default editor for the class found, so an editor set on a
    			// TableColumn has no effect in this table.
    			TableCellEditor editor = tableColumn.getCellEditor();

    			Class c = getColumnClass(column);
    			if(c.equals(Object.class))
    			{
    				Object o = getValueAt(row, column);
    				// The null check avoids calling getClass on an empty cell; such a cell keeps
    				// the column's class.
    				if(o != null)
    				{
    					c = getValueAt(row, column).getClass();
    				}
    			}
    			editor = getDefaultEditor(c);

    			return editor;
    		}
    	};
    	// Registered for Object.class, this renderer draws every cell whose class lookup ends at
    	// Object, giving those cells the striped colours and name tooltips; Boolean cells keep the
    	// check box renderer.
    	itsProfileTable.setDefaultRenderer(Object.class, new SelectCEFProfilesTableCellRenderer());
    	
    	// To remove reordering of column of table
    	itsProfileTable.getTableHeader().setReorderingAllowed(false);
    	
    	// Making table single selection
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Making column editable
		int[] aEditingCols = {2};
		itsTableModel.setEditingColumns(aEditingCols);
		
		// Setting maximum column width of first column		
		itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(21);
		itsProfileTable.getColumnModel().getColumn(0).setMaxWidth(21);
		
		// Setting maximum column width of third column	
		itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(24);
		// With the serial column fixed at 21 pixels and the select column at 24, the name column
		// takes the rest of the 405-pixel scroll pane set in setLayout.
		itsProfileTable.getColumnModel().getColumn(2).setMaxWidth(24);
		
		// To add tool tip for the table header columns
		itsProfileTable.getTableHeader().addMouseMotionListener( new MouseMotionAdapter() 
		{ 
	    	/*
	         * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
	         */
	        public void mouseMoved(MouseEvent theMouseEvent)
	        {
		     	// The select column's title is empty, so it gets the fixed SELECT text as its
		     	// tooltip; any other column shows its own title, which helps when a title is cut
		     	// off by the narrow widths.
		     	if(itsProfileTable.columnAtPoint(theMouseEvent.getPoint()) == 2)
		     	{
		     		itsProfileTable.getTableHeader().setToolTipText(MenuBundle.getValue("SELECT"));
		     	}
		     	else
		     	{
		     		itsProfileTable.getTableHeader().setToolTipText(itsProfileTable.getColumnName(itsProfileTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(),theMouseEvent.getY()))));
		     	}
	         }    	  
		});	
		
        // Creates a check box that will be drawn in the column
        TableColumn aColumn 		= itsProfileTable.getColumnModel().getColumn( 2 );
        // The header renderer reports its state changes to HeaderCheckBoxItemListener, which ticks
        // or clears all rows at once.
        CheckBoxHeader aCheckBoxHeader 	= new CheckBoxHeader( new HeaderCheckBoxItemListener() );
        aColumn.setHeaderRenderer( aCheckBoxHeader );  
   
        // This handler treats the value it reads as the state after the click: true is counted as
        // a new tick and false as a removed one. The key handler below reads the state before the
        // toggle and so tests the opposite way.
        itsProfileTable.addMouseListener(new MouseAdapter() 
        {
        	/*
        	 * Updates the number of selected profiles when a mouse click occurs on a row in the table at the
        	 * 'select' (third) column.
        	 * 
        	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
        	 */
        	public void mouseReleased(MouseEvent theMouseEvent)
        	{
        		// Only a click that leaves the selection in column 2 counts; with single
        		// selection, getSelectedRow is the row that was clicked.
        		if(itsProfileTable.getSelectedColumn() == 2 )
        		{
        			int aSelectedRowNumber = itsProfileTable.getSelectedRow();
        			if((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber, 2))
        			{
            			// Example: with a maximum of 3 and three rows already ticked, a fourth
            			// tick fails this test. The message is shown and the cell is forced back
            			// to false, so the list and the counter stay at 3.
            			if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
        				{
            				itsNoOfSelectedProfilesCounter++;
        					// Names are stored as strings through + "", and removal below uses the
        					// same conversion, so a name that is not a String still matches its
        					// own entry.
        					itsSelectedProfileNamesList.add(itsProfileTable.getValueAt(aSelectedRowNumber,1) + "");
        				}
        				else
        				{
        					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " " + itsMaxProfileAllowedCount + " " + MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
        					itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, 2);
        					itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
        				}
        			}
        			else
        			{
        				// List.remove(Object) drops the first equal entry, so when two rows share
        				// a name only one entry goes, whichever row was cleared; the counter still
        				// falls by one.
        				itsSelectedProfileNamesList.remove(itsProfileTable.getValueAt(aSelectedRowNumber,1) + "");
        				itsNoOfSelectedProfilesCounter--;
        				// The clamp keeps the counter from going below zero when a row that was
        				// never counted, such as one that arrived ticked, is cleared.
        				if(itsNoOfSelectedProfilesCounter < 0)
        				{
        					itsNoOfSelectedProfilesCounter = 0;
        				}
        			}
        		}
        	}
        });      

		// Keyboard path: this listener runs before the table toggles the cell on space, so a false
		// value means the row is about to be ticked and true means it is about to be cleared.
		itsProfileTable.addKeyListener(new KeyAdapter()
		{		
			/*
			 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
			 */
			public void keyPressed(KeyEvent theKeyEvent)
			{
				// Other keys, and space in other columns, pass through to the table untouched.
				if(theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE && itsProfileTable.getSelectedColumn() == 2 )
				{
					int aSelectedRowNumber = itsProfileTable.getSelectedRow();
					if(!(Boolean)itsProfileTable.getValueAt(aSelectedRowNumber, 2))
					{
						// Same cap as the mouse path; when it is reached the cell is kept false
						// and the name is not added.
						if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
						{
							itsSelectedProfileNamesList.add(itsProfileTable.getValueAt(aSelectedRowNumber,1) + "");
							itsNoOfSelectedProfilesCounter++;
						}
						else
						{
							JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " " + itsMaxProfileAllowedCount + " " + MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
							itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, 2);
							// Consumed so the table's own space handling, which runs after this
							// listener, does not check the row again.
							theKeyEvent.consume();
							itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
						}
					}
					else
					{
						// Clearing with space removes the first matching name and lowers the
						// counter, clamped at zero as in the mouse path.
						itsSelectedProfileNamesList.remove(itsProfileTable.getValueAt(aSelectedRowNumber,1) + "");
						itsNoOfSelectedProfilesCounter--;
						if(itsNoOfSelectedProfilesCounter < 0)
						{
							itsNoOfSelectedProfilesCounter = 0;
						}
					}
				}	
			}
		});	
		
		// The folder field is display-only: it is disabled so only the Browse button changes it,
		// with black disabled text so the path stays readable. It starts with the top frame's
		// output folder, which getExportFolderPath returns if the user never browses.
		itsFileChooserTextField = new JTextField();
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		itsFileChooserTextField.setEnabled(false);
		itsFileChooserTextField.setPreferredSize(new Dimension(210,20));
		itsFileChooserTextField.setMinimumSize(new Dimension(210,20));
		itsFileChooserTextField.setText(itsTopFrame.getOutputFolder());
		
		itsFilteringOptions = new JButton(MenuBundle.getValue("FILTER_RESULTS"));
		itsFilteringOptions.setMnemonic(KeyEvent.VK_F);
		// The action command equals the label, so actions() recognizes this button by comparing
		// with the same FILTER_RESULTS bundle value.
		itsFilteringOptions.setActionCommand(MenuBundle.getValue("FILTER_RESULTS"));
		itsFilteringOptions.addActionListener(itsBtnListener);
		
		internalStandardBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		// This button has its own listener instead of itsBtnListener, so its press does not pass
		// through actions() and goes straight to the Excel file chooser.
		internalStandardBrowseButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event)
			{
				browseInternalStandardFile();
			}		
		});
		internalStandardBrowseButton.setMnemonic(KeyEvent.VK_R);
		
		// Same display-only setup as the folder field. It stays disabled even when normalization
		// is on, so browseInternalStandardFile is the only way to change its text.
		internalStandardFileChooserTextField = new JTextField();
		internalStandardFileChooserTextField.setDisabledTextColor(Color.black);
		internalStandardFileChooserTextField.setEnabled(false);
		internalStandardFileChooserTextField.setPreferredSize(new Dimension(210,20));
		internalStandardFileChooserTextField.setMinimumSize(new Dimension(210,20));
		
		// The default path joins the working directory, the data-files folder name, the
		// internal-standard folder name and the default file name with the platform separator; for
		// example, parts W, D, S and F on a system using "/" give W/D/S/F.
		String internalStandardFolderPath = System.getProperty("user.dir") 
							+ System.getProperty("file.separator") 
							+ MenuBundle.getValue("DATA_FILES_FOLDER") 
							+ System.getProperty("file.separator") 
							+ FileBundle.getValue("DEFAULT_INTERNAL_STANDARD_FOLDER_NAME") 
							+ System.getProperty("file.separator") 
							+ FileBundle.getValue("DEFAULT_INTERNAL_STANDARD_FILE_NAME");
							
		internalStandardFileChooserTextField.setText(internalStandardFolderPath);
		
		normalizedIntensityCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZE_INTENSITY_WITH_LBL"));
		internalStandardLabel = new JLabel(MenuBundle.getValue("INTERNAL_STANDARDS_LBL") + ":");
		// Entries are in index order sum, average, highest; getIntensityOption turns index 0, 1
		// and 2 into 1, 2 and 3.
		intensityOptionComboBox = new PComboBox(new String[] { MenuBundle.getValue("SUM"),
				MenuBundle.getValue("AVERAGE"), MenuBundle.getValue("HIGHEST") });

		// Ticking or clearing normalization enables or disables the browse button and the combo
		// box together. The path text keeps its value either way, so getInternalStandardFolderPath
		// returns the default or the last chosen file even when normalization is off.
		normalizedIntensityCheckBox.addActionListener(new ActionListener() 
		{
		    /*
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent event)
            {
                if (normalizedIntensityCheckBox.isSelected())
                {
                    internalStandardBrowseButton.setEnabled(true);
                }
                else
                {
                    internalStandardBrowseButton.setEnabled(false);
                }
                intensityOptionComboBox.setEnabled(normalizedIntensityCheckBox.isSelected());
            }
        });
		
		// The start state matches the unticked normalization box; the check box listener only runs
		// on a later click.
		internalStandardBrowseButton.setEnabled(false);
		internalStandardFileChooserTextField.setEnabled(false);
		intensityOptionComboBox.setEnabled(false);
	}
	
	/**
     * Set the graphical layout of dialog(s) or panel.
     */
	protected void setLayout()
	{
		// Width and height are fixed at 405 by 150 so the box layout cannot stretch the table;
		// longer lists scroll inside it.
		JScrollPane aTableScrollPane = new JScrollPane(itsProfileTable);
        aTableScrollPane.setMaximumSize(new Dimension(405, 150));
        aTableScrollPane.setMinimumSize(new Dimension(405, 150));
        aTableScrollPane.setPreferredSize(new Dimension(405, 150));

        JPanel aTablePanel = new JPanel();
        aTablePanel.setLayout(new BoxLayout(aTablePanel,BoxLayout.Y_AXIS));
        aTablePanel.add(aTableScrollPane);
        
        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel,BoxLayout.Y_AXIS));
        // The titled top section stacks the profile table above a right-aligned row holding the
        // filter button.
        aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));

        JPanel aFilterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aFilterPanel.add(itsFilteringOptions);
        
		aTopPanel.add(aTablePanel);
		aTopPanel.add(aFilterPanel);

		JButton aFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		// This Browse button goes through itsBtnListener, and its action command defaults to its
		// label text, which actions() compares to pick browseFile.
		aFileChooserBtn.addActionListener(itsBtnListener);
		aFileChooserBtn.setMnemonic(KeyEvent.VK_B);
		// Not default-capable, so Enter in the dialog is never sent to this Browse button.
		aFileChooserBtn.setDefaultCapable(false);
        
        // Creates Output options panel.
        JLabel aFolderChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER"));
        
        // Now adding all components of the output folder options
        JPanel aOutputOptionsExportToFolderPanel = new JPanel();
        aOutputOptionsExportToFolderPanel.setLayout(new BoxLayout(aOutputOptionsExportToFolderPanel,BoxLayout.X_AXIS));
        aOutputOptionsExportToFolderPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
        aOutputOptionsExportToFolderPanel.add(aFolderChooserLabel);  
        
        JPanel filePathFieldPanel = new JPanel();
        filePathFieldPanel.add(itsFileChooserTextField);
        
		aOutputOptionsExportToFolderPanel.add(filePathFieldPanel);
        aOutputOptionsExportToFolderPanel.add(aFileChooserBtn);
        // The strut leaves a 5-pixel right margin after the Browse button.
        aOutputOptionsExportToFolderPanel.add(Box.createHorizontalStrut(5));
        
        JPanel internalStandardOptionPanel = new JPanel();
        internalStandardOptionPanel.setLayout(new BoxLayout(internalStandardOptionPanel,BoxLayout.X_AXIS));
        // The normalization check box is passed to ComponentTitledBorder together with this panel
        // and an etched border rather than added as a child, so it is not among the components
        // added to the panel below.
        ComponentTitledBorder componentBorder = new ComponentTitledBorder(normalizedIntensityCheckBox, internalStandardOptionPanel, BorderFactory.createEtchedBorder());
        
        internalStandardOptionPanel.setBorder(componentBorder);    
        internalStandardOptionPanel.add(internalStandardLabel);
        
        JPanel fileChooserFieldPanel = new JPanel();
        fileChooserFieldPanel.add(internalStandardFileChooserTextField);
        
        internalStandardOptionPanel.add(fileChooserFieldPanel);
        internalStandardOptionPanel.add(Box.createHorizontalStrut(10));
        internalStandardOptionPanel.add(internalStandardBrowseButton);
        internalStandardOptionPanel.add(Box.createHorizontalStrut(6));
        internalStandardOptionPanel.add(intensityOptionComboBox);
        internalStandardOptionPanel.add(Box.createHorizontalStrut(6));
 
        JPanel aOkCancelButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aOkCancelButtonPanel.add(itsOkBtn);
        aOkCancelButtonPanel.add(itsCancelBtn);
        aOkCancelButtonPanel.add(itsHelpBtn);
        
        // The sections stack top to bottom: profiles with the filter button, internal standard
        // options, output folder, then the OK, Cancel and Help buttons.
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
        aMainPanel.add(aTopPanel);
        aMainPanel.add(internalStandardOptionPanel);
        aMainPanel.add(aOutputOptionsExportToFolderPanel);        
        aMainPanel.add(aOkCancelButtonPanel);
        
        add(aMainPanel);
	}
	
	/**
	 * Inner class to set alternating row colours and tool tips of the table cells.
	 */
	private class SelectCEFProfilesTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
	{
		/*
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) 
		{
			Component cell = null;
			// The base renderer sets the text and its default colours; the lines below then
			// override the colours for every cell.
			cell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
			// One renderer component is reused for every cell, so the foreground is reset to black
			// each time; otherwise white text from a selected row would carry over to the next
			// cell drawn.
			cell.setForeground(Color.black);    
			if (isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			}
			else
			{    
				// Unselected rows alternate between two backgrounds by row parity: row 0 gets the
				// first colour, row 1 the second, row 2 the first again.
				if (row%2==0)
				{
					cell.setBackground(new Color(255,255,234));
				}
				else
				{
					cell.setBackground(new Color(237,248,255));
				}    
			}
			
			// Only name cells with non-blank text get a tooltip; every other cell gets null, so
			// the reused component does not keep a previous cell's tooltip.
			if(column==1 && !table.getValueAt(row,column).toString().trim().equals(""))
			{
				((JComponent)cell).setToolTipText((String)table.getValueAt(row,column));
			}
			else
			{
				((JComponent)cell).setToolTipText(null);
			}
			return cell;
		}
	}
	
    /**
	 * Handles the actions of the dialog buttons.
    */
	protected void actions(ActionEvent theActionEvent)
	{
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// OK requires at least one ticked profile; otherwise an error is shown and the dialog
			// stays open.
			if(itsNoOfSelectedProfilesCounter == 0)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Records OK in the inherited option field before disposing, so the result is set
			// before the dialog closes.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
			return;
		}
		else if(theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{			
			// Opens the folder chooser, which writes the chosen directory into the output folder
			// field.
			browseFile();			
		}		
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Creating help dialog.
			itsHelpDialog = new HelpDialog(itsTopFrame, FileBundle.getValue("EXPORT_TO_CEF_HELP_FILE"));
			// A new help dialog is created for each press and shows the CEF export help file.
			itsHelpDialog.showHelp();
			return;
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("FILTER_RESULTS")))
		{
			// A new filter dialog is built on every press, so its boxes start unticked each time;
			// earlier choices survive only in itsCefExportFilterParameters.
			GetCEFFilteringOptionsDialog aCEFFilteringOptionsDlg =	new GetCEFFilteringOptionsDialog(itsTopFrame);
			
			// Only an OK result replaces the stored filters; Cancel keeps the earlier ones, or
			// null if none were ever confirmed.
			if(aCEFFilteringOptionsDlg.showDlg() == JOptionPane.OK_OPTION)
			{
				itsCefExportFilterParameters = aCEFFilteringOptionsDlg.getCEFExportParams();
			}
		}
	}
	
	/**
	 * Inner class for selecting or deselecting all rows from the header check box.
	 */
	private class HeaderCheckBoxItemListener implements ItemListener
	{
		/*
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
		public void itemStateChanged( ItemEvent theItemEvent )
		{
			// SELECTED ticks rows from the top until the cap is reached; DESELECTED clears every
			// row unless it was caused by the cap error below.
			boolean aCheckBoxSelectedFlag = theItemEvent.getStateChange() == ItemEvent.SELECTED;
			if ( aCheckBoxSelectedFlag )
			{
				for( int i = 0; i < itsProfileTable.getRowCount(); i++ )
				{
					itsProfileTable.setEditingRow( i );
	    			// Example: with a maximum of 3 and five unticked rows, rows 0 to 2 are ticked
	    			// and the counter reaches 3. At row 3 this test fails, the flag is set and the
	    			// loop stops, so rows 3 and 4 stay clear and the message follows.
	    			if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
	    			{
			            // Rows already ticked are skipped so their names are not added twice; they
			            // are already in the counter.
			            if( ((Boolean)itsTableModel.getValueAt( i, 2 )).booleanValue() == false )
			            {
			                itsTableModel.setValueAt( Boolean.valueOf( true ), i, 2 );
		     				itsSelectedProfileNamesList.add(itsProfileTable.getValueAt(i,1) + "");
		     				itsNoOfSelectedProfilesCounter++;
			            }
	    			}
	    			else
	    			{
	    				// The flag outlives this call: when the header is unticked below, the
	    				// DESELECTED branch sees it, keeps the ticks made above and resets it.
	    				itsIsErrorFlag = true;
	    				itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
	    				break;
	    			}
				}
				
				if(itsIsErrorFlag)
				{
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " " + itsMaxProfileAllowedCount + " " + MSGBundle.getValue("SELECT_CEF_MAX_PROFILES_COUNT"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
					// To set checkbox to unchecked state.
					((CheckBoxHeader)theItemEvent.getSource()).setSelected( false ); 
					return;
				}
			} 
			else 
			{
				// Deselects all rows unless the deselection was caused by the error above
				if(!itsIsErrorFlag)
				{
					// Clears every row, including rows ticked one by one, then empties the list
					// and zeroes the counter so all three agree again.
					for( int i = 0; i < itsProfileTable.getRowCount(); i++ )
					{
						itsProfileTable.setEditingRow( i );
				        itsTableModel.setValueAt( Boolean.valueOf( false ), i, 2 );
			        }
					// Removes all the selected rows.
					itsSelectedProfileNamesList.clear();
					// Resets field value to 0
					itsNoOfSelectedProfilesCounter = 0;
				}
				// Sets false for it to be used again next time.
				itsIsErrorFlag = false; 
			}
		}
	}
	
	/**
	 * Gets the profiles list selected by user.
	 * 
	 * @return The profiles list selected by user.
	 */
	public List getSelectedProfileNamesList()
	{
		// Returns the list object itself, so later ticks in this dialog change what the caller
		// holds.
		return itsSelectedProfileNamesList;
	}

	/**
	 * For getting export folder path.
	 * 
	 * @return The export folder path.
	 */
	public String getExportFolderPath()
	{
		// Returns the text as shown: the initial output folder unless the user browsed, and empty
		// text if resolving the chosen folder failed.
		return itsFileChooserTextField.getText();
	}

	/**
	 * For getting internal standard file path.
	 * 
	 * @return The internal standard file path.
	 */
	public String getInternalStandardFolderPath()
	{
		// Returns the default path unless the user browsed, whether or not normalization is
		// ticked.
		return internalStandardFileChooserTextField.getText();
	}
	
	/**
	 * To display filechooser dialog.
	 */
	private void browseFile() 
	{
		String aPath = "";		
	   	// The chooser opens at the current field text, or at the working directory when the field
	   	// is empty.
	   	if(itsFileChooserTextField.getText().equals(""))
	   	{
	   		aPath = System.getProperty("user.dir");
	   	}
	   	else
	   	{
	   		aPath = itsFileChooserTextField.getText();
	   	}
		PFileChooser aNewFileChooser = new PFileChooser(new File(aPath));
		aNewFileChooser.setHomeButtonIcon("images/SLFolder.gif");//icon
		aNewFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		aNewFileChooser.setMultiSelectionEnabled(false);		
		// Only directories can be picked, and only one at a time.
		aNewFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		aNewFileChooser.modifyFileChooserComponentsForHTP();
		
		// Cancelling or closing the chooser leaves the field unchanged.
		int aReturnOption =aNewFileChooser.showSaveDialog(itsTopFrame);
		if (aReturnOption == JFileChooser.APPROVE_OPTION) 
		{	
			String aFolderPath ="";
			File aSelectedFolder = aNewFileChooser.getSelectedFile();
			try
			{				
				if(aSelectedFolder != null)
				{
					// The canonical path removes "." and ".." parts; if it throws, aFolderPath
					// stays empty and the field is set to empty text below.
					aFolderPath = aSelectedFolder.getCanonicalPath();
				}
			}
			catch(Exception theEx)
			{
				theEx.printStackTrace();
			}
			itsFileChooserTextField.setText(aFolderPath.toString());				
        }
 	}
	
	
	
	/**
	 * Inner class for collecting filters selected by user(Like score,Retention time)
	 * for Export to CEF.
	 */
	private class GetCEFFilteringOptionsDialog extends PAbstractDlg
	{
	    /**
		 * Compound no from text field.
		 */
		private IntegerField itsCompoundNoFromTextField;
		/**
		 * Compound no to text field.
		 */
		private IntegerField itsCompundNoToTextField;
		/**
		 * Minimum range can be set to 1.
		 */
		private final int MINIMUM_RANGE_VALUE = 1;
		/**
		 * Max digits allowed in the decimal text fields.
		 */
		private final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
		/**
		 * Width limit for all text fields.
		 */
		private final int TEXT_FIELDS_WIDTH = 70;
		/**
		 * Height limit for all text fields.
		 */
		private final int TEXT_FIELDS_HEIGHT = 20;
		
		/** 
		 * Main application encapsulation class.
		 */
		private TopFrame itsTopFrame;		
		/**
		 * Retention Time TextField(s).
		 */
		private DoubleField itsRetentionTimeFromTextField;
		/**
		 * Retention Time TextField(s).
		 */
		private DoubleField itsRetentionTimeToTextField;
		/**
		 * Precursor m/z TextField(s).
		 */
		private DoubleField itsPrecursorMByZFromTextField;
		/**
		 * Precursor m/z TextField(s).
		 */
		private DoubleField itsPrecursorMByZToTextField;		
		/**
		 * Score TextField.
		 */
		private DoubleField itsScoreTextField;
		/**
		 * Retention Time CheckBox.
		 */
		private JCheckBox itsRetentionTimeCheckBox;
		/**
		 * Precursor m/z CheckBox.
		 */
		private JCheckBox itsPrecursorMByZCheckBox;
		/**
		 * Score CheckBox.
		 */
		private JCheckBox itsScoreCheckBox;
		/**
		 * Compound No CheckBox.
		 */
		private JCheckBox itsCompoundNoCheckBox;
		/**
		 * Ignore RT or Precursor m/z CheckBox.
		 */
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox; 
		/**
		 * Filter parameters of export to CEF(e.g. retention time, 
		 * score, compound name etc.)
		 */
		private CEFExportFilterParameters itsCEFExportParams = null;	
		
		/**
		 * Constructor. Takes the top frame which is the main page.
		 * 
		 * @param theTopFrame The top frame which is given as parameter to initialized it.
		 */
		public GetCEFFilteringOptionsDialog(TopFrame theTopFrame)
		{
			// Sets the heading title to Filter Results.
			super(theTopFrame, MenuBundle.getValue("FILTER_RESULTS"));
			// Same order as the outer dialog: the fields are created before setLayout adds them,
			// and pack sizes the result.
			itsTopFrame = theTopFrame;			
			initializeComponents();
			setLayout();
			pack();
		}
		
		/**
		 * Creates and initializes the components of the dialog(s) or panel.
		 */
		protected void initializeComponents()
		{
			super.initializeComponents();
		    
			try
			{
				// All five DoubleFields get the same setMaximumAllowed value and the same 70 by 20
				// size, and start disabled until their check box is ticked.
				itsRetentionTimeFromTextField = new DoubleField();
				itsRetentionTimeFromTextField.setMaximumAllowed( RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsRetentionTimeFromTextField.setEnabled( false );

				itsRetentionTimeToTextField = new DoubleField();
				itsRetentionTimeToTextField.setMaximumAllowed(  RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeToTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsRetentionTimeToTextField.setEnabled( false );
				
				itsScoreTextField = new DoubleField();
				itsScoreTextField.setMaximumAllowed( RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsScoreTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsScoreTextField.setEnabled( false );
				// Setting default value as 0.1
				itsScoreTextField.setDefaultValue(0.1);

				
				itsPrecursorMByZFromTextField = new DoubleField();
				itsPrecursorMByZFromTextField.setMaximumAllowed( RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsPrecursorMByZFromTextField.setEnabled( false );
				
				itsPrecursorMByZToTextField = new DoubleField();
				itsPrecursorMByZToTextField.setMaximumAllowed( RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsPrecursorMByZToTextField.setEnabled( false );
				
				// Compound number fields take integers from 1 up to Integer.MAX_VALUE.
				itsCompoundNoFromTextField = new IntegerField( MINIMUM_RANGE_VALUE, Integer.MAX_VALUE,false );
				itsCompoundNoFromTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsCompoundNoFromTextField.setEnabled( false );

				itsCompundNoToTextField= new IntegerField( MINIMUM_RANGE_VALUE, Integer.MAX_VALUE,false );
				itsCompundNoToTextField.setPreferredSize( new Dimension( TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT ) );
				itsCompundNoToTextField.setEnabled( false );

				// The ignore box starts disabled; only the retention time and precursor m/z boxes
				// turn it on.
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_COMPOUND_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_I);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);						
				itsRetentionTimeCheckBox.addItemListener( 
						new ItemListener() 
						{
							public void itemStateChanged( ItemEvent theItemEvent ) 
							{
								// Ticking enables both range fields and the ignore box and focuses
								// the "from" field. Clearing disables and empties both fields, and
								// turns off the ignore box only when the precursor filter is also
								// off, since it serves both filters.
								if(((JCheckBox)theItemEvent.getSource()).isSelected())
								{
									itsRetentionTimeFromTextField.setEnabled( true );
									itsRetentionTimeFromTextField.grabFocus();
									itsRetentionTimeToTextField.setEnabled( true );
									itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
								} 
								else 
								{
									itsRetentionTimeFromTextField.setEnabled( false );
									itsRetentionTimeFromTextField.setText("");
									itsRetentionTimeToTextField.setEnabled( false );
									itsRetentionTimeToTextField.setText("");
									if(!itsPrecursorMByZCheckBox.isSelected())
									{
										itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
										itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
									}
								}
							}
						});

				itsScoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + "  >=  ");
				itsScoreCheckBox.setMnemonic(KeyEvent.VK_S);
				itsScoreCheckBox.addItemListener( 
						new ItemListener() 
						{
							public void itemStateChanged( ItemEvent theItemEvent ) 
							{
								// Ticking score writes the default 0.1 into the field each time;
								// clearing empties it.
								if(((JCheckBox)theItemEvent.getSource()).isSelected())
								{
									itsScoreTextField.setEnabled( true );
									itsScoreTextField.setText(itsScoreTextField.getDefaultValue() + "");
									itsScoreTextField.grabFocus();			
									itsScoreTextField.setEnabled( true );
								} 
								else
								{
									itsScoreTextField.setEnabled( false );		
									itsScoreTextField.setText("");
								}
							}
						});

				
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener( 
						new ItemListener() 
						{
							public void itemStateChanged( ItemEvent theItemEvent ) 
							{
								// Mirrors the retention time listener; the ignore box goes off
								// only when retention time is also unticked.
								if(((JCheckBox)theItemEvent.getSource()).isSelected())
								{
									itsPrecursorMByZFromTextField.setEnabled( true );
									itsPrecursorMByZFromTextField.grabFocus();
									itsPrecursorMByZToTextField.setEnabled( true );
									itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
								} 
								else 
								{
									itsPrecursorMByZFromTextField.setEnabled( false );
									itsPrecursorMByZFromTextField.setText("");
									itsPrecursorMByZToTextField.setEnabled( false );
									itsPrecursorMByZToTextField.setText("");
									if(!itsRetentionTimeCheckBox.isSelected())
									{
										itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
										itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
									}
								}
							}
						});

				itsCompoundNoCheckBox = new JCheckBox(MenuBundle.getValue("COMPOUND_ID_LBL") + ":");
				itsCompoundNoCheckBox.setMnemonic(KeyEvent.VK_C);
				itsCompoundNoCheckBox.addItemListener( 
						new ItemListener() 
						{
							public void itemStateChanged( ItemEvent theItemEvent ) 
							{
								// The compound range has no link to the ignore box.
								if(((JCheckBox)theItemEvent.getSource()).isSelected())
								{
									itsCompoundNoFromTextField.setEnabled( true );
									itsCompoundNoFromTextField.grabFocus();
									itsCompundNoToTextField.setEnabled( true );
								} 
								else 
								{
									itsCompoundNoFromTextField.setEnabled( false );
									itsCompoundNoFromTextField.setText("");
									itsCompundNoToTextField.setEnabled( false );
									itsCompundNoToTextField.setText("");									
								}
							}
						});		
			    							
			} 
			catch (TKOutOfRangeException theTKOutOfRangeException) 
			{				
				// A TKOutOfRangeException skips every assignment after the call that threw, so
				// later fields and boxes would stay null.
				theTKOutOfRangeException.printStackTrace();
			}
		}
		
		/**
		 * Sets the graphical layout of the dialog.
		 */
		protected void setLayout()
		{
			// Each range row is a left-aligned "from" field, a "to" label and a "to" field.
			JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMzFieldsPanel.add( itsPrecursorMByZFromTextField );
			aPrecursorMzFieldsPanel.add( new JLabel( MenuBundle.getValue("TO_LBL")));//-to-
			aPrecursorMzFieldsPanel.add( itsPrecursorMByZToTextField );
			
			JPanel aScoreTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aScoreTxtFieldPanel.add( itsScoreTextField );
			
			JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeFieldsPanel.add( itsRetentionTimeFromTextField );
			aRetentionTimeFieldsPanel.add( new JLabel( MenuBundle.getValue("TO_LBL")));
			aRetentionTimeFieldsPanel.add( itsRetentionTimeToTextField );
			
			JPanel aSNoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aSNoTxtFldPanel.add( itsCompoundNoFromTextField );
			aSNoTxtFldPanel.add( new JLabel( MenuBundle.getValue("TO_LBL")));
			aSNoTxtFldPanel.add( itsCompundNoToTextField );
			
			// Five equal-height rows, in this order: precursor m/z, retention time, compound
			// number, score, ignore box.
			JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(5,1));
			
			// Each filter row is a 1 by 2 grid, so the check boxes line up in the left half and
			// the fields in the right half.
			JPanel aPrecursorMZPanel = new JPanel( new GridLayout(1,2) );
			aPrecursorMZPanel.add( itsPrecursorMByZCheckBox );
			aPrecursorMZPanel.add( aPrecursorMzFieldsPanel );
			aPreMzIntensityRTimeSNoPanel.add( aPrecursorMZPanel );
			
			JPanel aRetentionTimePanel = new JPanel( new GridLayout(1,2) );
			aRetentionTimePanel.add( itsRetentionTimeCheckBox );
			aRetentionTimePanel.add( aRetentionTimeFieldsPanel );
			aPreMzIntensityRTimeSNoPanel.add( aRetentionTimePanel );

			JPanel aCompoundIDPanel = new JPanel( new GridLayout(1,2) );
			aCompoundIDPanel.add( itsCompoundNoCheckBox );
			aCompoundIDPanel.add( aSNoTxtFldPanel );
			aPreMzIntensityRTimeSNoPanel.add( aCompoundIDPanel );

			JPanel aScorePanel = new JPanel( new GridLayout(1,2) );
			aScorePanel.add( itsScoreCheckBox );
			aScorePanel.add( aScoreTxtFieldPanel );
			aPreMzIntensityRTimeSNoPanel.add( aScorePanel );

			JPanel aIgnoreRTPrecursorMZChkBxPanel = new JPanel(new BorderLayout());
			aIgnoreRTPrecursorMZChkBxPanel.add(itsIgnoreRTPrecursorMZCheckBox,BorderLayout.WEST);
			aPreMzIntensityRTimeSNoPanel.add( aIgnoreRTPrecursorMZChkBxPanel );
			
			aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTER_RESULTS")));

			// This dialog shows only OK and Cancel, with no Help button.
			JPanel aOKButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
			aOKButtonPanel.add( itsOkBtn );
			aOKButtonPanel.add( itsCancelBtn );

			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
			aMainPanel.add( aPreMzIntensityRTimeSNoPanel );
			aMainPanel.add( aOKButtonPanel );
			
			add( aMainPanel );
		}		
		
		/**
		 * Action listener for the buttons of the dialog.
		 */
		protected void actions(ActionEvent theEvent)
		{
			if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
			{
				try
				{
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
					boolean aIsScoreSelected = itsScoreCheckBox.isSelected();	
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();	
					boolean aIsSNoSelected= itsCompoundNoCheckBox.isSelected();
					
					// At least one of the four filters must be ticked; the ignore box alone is not
					// enough.
					if( aIsPrecursorMByZSelected || aIsScoreSelected || aIsRetentionTimeSelected   || aIsSNoSelected ) 
					{
						// A new parameters object is assigned before validation, so a failed check
						// leaves a partly filled object in the field; the outer dialog reads it
						// only when showDlg returns OK_OPTION.
						itsCEFExportParams = new CEFExportFilterParameters();
						
						String aValue = "";
						// These -1 values are local starting points only; setters run just for
						// ticked filters, so unticked ones keep whatever defaults
						// CEFExportFilterParameters has.
						double aPrecursorMzFromValue = -1;
						double aPrecursorMzToValue = -1;						
						double aFromValue = -1;
						double aScoreValue = -1;
						double aRetentionTimeFromValue = -1;
						double aRetentionTimeToValue = -1;
						int aSNoFromValue = -1;
						int aSNoToValue = -1;						
						
						if( aIsPrecursorMByZSelected ) 
						{
							itsCEFExportParams.setPrecursorMZChecked(aIsPrecursorMByZSelected);
							
							aValue = itsPrecursorMByZFromTextField.getText().trim();
							// An empty field or a lone "." is rejected because Double.parseDouble
							// cannot read it; the message, focus move and return keep the dialog
							// open.
							if( aValue.length() == 0 || aValue.equals( "." ) )
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsPrecursorMByZFromTextField.grabFocus();
								return;
							}
							
							aValue = itsPrecursorMByZToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals( "." ) )
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsPrecursorMByZToTextField.grabFocus();
								return;
							}														
							
							aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim());
							aPrecursorMzToValue	= Double.parseDouble(itsPrecursorMByZToTextField.getText().trim());

							// Swaps the values so that from is not greater than to
							if(aPrecursorMzFromValue > aPrecursorMzToValue)
							{
								// Example: from 5 and to 2 gives from = 3, then to = 5, then from
								// = 5 - 3 = 2, so the range becomes 2 to 5.
								aPrecursorMzFromValue = aPrecursorMzFromValue - aPrecursorMzToValue;
								aPrecursorMzToValue = aPrecursorMzToValue + aPrecursorMzFromValue;
								aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
							}
							itsCEFExportParams.setPrecursorMZFrom(aPrecursorMzFromValue);
							itsCEFExportParams.setPrecursorMZTo(aPrecursorMzToValue);
						}
						
						if( aIsScoreSelected ) 
						{
							// Score has a single value, used as the lower bound shown in the
							// "Score >=" label.
							itsCEFExportParams.setScoreChecked(aIsScoreSelected);							
							aValue = itsScoreTextField.getText().trim();
							if( aValue.length() == 0 || aValue.equals( "." )  ) 
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_SCORE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsScoreTextField.grabFocus();
								return;
							}								
							
							aScoreValue = Double.parseDouble(itsScoreTextField.getText().trim());							
							itsCEFExportParams.setScore(aScoreValue);
						}
						
						if( aIsRetentionTimeSelected ) 
						{
							itsCEFExportParams.setRetentionTimeChecked(aIsRetentionTimeSelected);
							
							aValue = itsRetentionTimeFromTextField.getText().trim();
							if( aValue.length() == 0 || aValue.equals( "." ) ) 
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsRetentionTimeFromTextField.grabFocus();
								return;
							}
							aValue = itsRetentionTimeToTextField.getText().trim();
							if( aValue.length() == 0 || aValue.equals( "." ) ) 
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsRetentionTimeToTextField.grabFocus();
								return;
							}														
							
							aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromTextField.getText().trim());
							aRetentionTimeToValue	= Double.parseDouble(itsRetentionTimeToTextField.getText().trim());

							if(aRetentionTimeFromValue > aRetentionTimeToValue)
							{
								// Same swap as for precursor m/z: from 4.5 and to 1.5 gives from =
								// 3.0, to = 4.5, then from = 1.5.
								aRetentionTimeFromValue = aRetentionTimeFromValue - aRetentionTimeToValue;
								aRetentionTimeToValue = aRetentionTimeToValue + aRetentionTimeFromValue;
								aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
							}
							itsCEFExportParams.setRetentionTimeFrom(aRetentionTimeFromValue);
							itsCEFExportParams.setRetentionTimeTo(aRetentionTimeToValue);
						}
						
						// Set whatever filters are ticked; it can only be true when retention time
						// or precursor m/z is ticked, since clearing both also clears this box.
						itsCEFExportParams.setIgnoreRTPrecusorMByZ(itsIgnoreRTPrecursorMZCheckBox.isSelected());
						
						if( aIsSNoSelected ) 
						{
							itsCEFExportParams.setCompundIDChecked(aIsSNoSelected);
							aValue = itsCompoundNoFromTextField.getText().trim();
							if( aValue.length() == 0 || aValue.equals( "." ) )
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_COMPOUND_ID_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsCompoundNoFromTextField.grabFocus();
								return;
							}									
							
							aValue = itsCompundNoToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals( "." ) )
							{
								JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("ENTER_COMPOUND_ID_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsCompundNoToTextField.grabFocus();
								return;
							}																		
							
							// The empty check above covers blank input; the IntegerField's 1 to
							// Integer.MAX_VALUE range applies to the text being parsed here.
							aSNoFromValue= Integer.parseInt(itsCompoundNoFromTextField.getText().trim());
							aSNoToValue	= Integer.parseInt(itsCompundNoToTextField.getText().trim());

							if(aSNoFromValue> aSNoToValue)
							{
								// Example: from 10 and to 4 gives from = 6, to = 10, then from =
								// 4.
								aSNoFromValue = aSNoFromValue- aSNoToValue;
								aSNoToValue = aSNoToValue + aSNoFromValue;
								aSNoFromValue = aSNoToValue - aSNoFromValue;
							}
							itsCEFExportParams.setCompoundNoFrom(aSNoFromValue);
							itsCEFExportParams.setCompoundNoTo(aSNoToValue);
						}
						
						// OK is recorded only after every ticked filter has passed its checks.
						itsOption = JOptionPane.OK_OPTION;
						dispose();
						return;
					}		
					else
					{
						// With no filter ticked, an error is shown and focus moves to the first
						// box; the dialog stays open.
						JOptionPane.showMessageDialog( itsParentFrame, MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
						itsPrecursorMByZCheckBox.grabFocus();
						return;
					}
				}
				catch (Exception theException) 
				{
					// Any exception thrown during the checks, such as NumberFormatException from a
					// parse, is printed; the option is not set and the dialog stays open.
					theException.printStackTrace();	
				}
			}			
		}
		
		/**
		 * Gets CEFExportFilterParameters containing all the filters information.
		 * 
		 * @return CEFExportFilterParameters containing all the filters information.
		 */
		public CEFExportFilterParameters getCEFExportParams()
		{
			// Null before any OK attempt that got past the at-least-one check, and possibly partly
			// filled after a failed validation.
			return itsCEFExportParams;
		}
		
	}//End of inner class GetCEFFilteringOptionsDialog

	/**
	 * To display filechooser dialog for getting internal standard file path 
	 * 
	 */
	private void browseInternalStandardFile() 
	{
		String path = "";		
	   	// Starts at the current path text, or at the working directory when it is empty.
	   	if(internalStandardFileChooserTextField.getText().equals(""))
	   	{
	   		path = System.getProperty("user.dir");
	   	}
	   	else
	   	{
	   		path = internalStandardFileChooserTextField.getText();
	   	}
		PFileChooser newFileChooser = new PFileChooser(new File(path));
		newFileChooser.setHomeButtonIcon("images/SLFolder.gif");//icon
		newFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		newFileChooser.setMultiSelectionEnabled(false);		
		// Unlike the output folder chooser, only files can be picked here.
		newFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		String[] extensions =
			{ "xls", "xlsx" };
		PCustomFileFilter excelFileFilter = new PCustomFileFilter(extensions, "Excel Files");
			
		// The filter currently selected in the chooser is removed, leaving the xls/xlsx filter as
		// the offered choice.
		newFileChooser.removeChoosableFileFilter(newFileChooser.getFileFilter());
		newFileChooser.addChoosableFileFilter(excelFileFilter);		
	
		// An open dialog is used here, while the folder chooser uses a save dialog.
		int aReturnOption =newFileChooser.showOpenDialog(itsTopFrame);
		if (aReturnOption == JFileChooser.APPROVE_OPTION) 
		{	
			String folderPath ="";
			File selectedFolder = newFileChooser.getSelectedFile();
			try
			{				
				if(selectedFolder != null)
				{
					// Despite its name, folderPath holds the chosen file's canonical path; if that
					// fails the field is set to empty text.
					folderPath = selectedFolder.getCanonicalPath();
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			internalStandardFileChooserTextField.setText(folderPath.toString());				
        }
 	}

    /**
     * @return true if the intensity is to be normalized with internal standards
     */
    public boolean getIsIntensityTobeNormalized()
    {
    	// Reads the check box live, so it reflects its state at the time of the call.
    	return normalizedIntensityCheckBox.isSelected();
    }

    /**
     * @return the filters chosen in the filtering options dialog, or null when it was not confirmed
     */
    public CEFExportFilterParameters getCefExportParams()
    {
    	// Stays null unless the filter dialog was closed with OK at least once.
    	return itsCefExportFilterParameters;
    }

    /**
     * @return how the intensities of an internal standard found more than once are taken:
     *         1 sum, 2 average, 3 highest
     */
    public int getIntensityOption()
    {
    	// Example: AVERAGE at index 1 returns 2.
    	return intensityOptionComboBox.getSelectedIndex() + 1;
    }


}//End of class
