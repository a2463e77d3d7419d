/*
 * Lets the user pick cycle and experiment pairs from the samples of one or more scan files, then
 * loads only those scans by running an external executable. The constructor fills the file combo
 * from the sample map, and initializeComponents builds two table models over shared row vectors.
 * actions moves rows between the two tables. On OK it groups the chosen rows into a file, sample,
 * cycle and experiment tree and writes one _Selected.txt list per file. createWiffScanDilaog must
 * run after OK: it runs LoadMultipleSampleDataProgBar on a worker thread behind a progress dialog,
 * which feeds each list to the executable, parses the text it produces and fills itsSelSampleMap,
 * then builds a LoadWiffScanDialog from the results.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.WiffTxtFileParser;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LoadCycleExpDlg extends PAbstractDlg
{

    /**
     * Combobox for file.
     */
	private PComboBox itsFileCmb;

    /**
     * Combobox for sample.
     */
	private PComboBox itsSampleCmb;

	/**
	 * HashMap containing file in key and sample in ArrayList of value.
	 */
	private HashMap itsSampleMap;

    /**
     * HashMap containing file in key and the sample map parsed for its selected samples as value.
     */
    private HashMap itsSelSampleMap;

    /**
     * Vector containing the selected rows
     */
    private Vector itsSelectedVector;

    /**
     * HashMap containing file in key and, as value, a list holding for each
     * sample a HashMap of cycle count in key and experiment count as value.
     */
	private HashMap itsCycleExpMap;

    //help dialog
    private String itsHelpIndex = "";

    //help with advanced page
    private String itsHelpAdvIndex = "";

    //Table model for rows not selected
    private PDefaultTableModel itsUnSelectedTableModel;

    //Table model for selected rows
    private PDefaultTableModel itsSelectedTableModel;

    //Button to move selected rows
    private JButton itsMoveToSelBtn;

    //Button to move all fields
    private JButton itsMoveAllToSelBtn;

    //Button to remove from selected vector
    private JButton itsRemoveBtn;

    //Button to remove all
    private JButton itsRemoveAllBtn;

    //Vector for rows not selected.
    private Vector itsUnSelectedVector;

    /**
     * Views created in setLayout; the button handlers use their selected row indices directly as
     * positions in the model row vectors, which works because no sorter is installed.
     */
    private JTable itsSelectTable;
    private JTable itsUnSelectTable;
    /**
     * Built on OK: file name to a TreeMap of sample name to a TreeMap of Integer cycle number to
     * an ArrayList of zero-based experiment numbers held as strings. Null until OK succeeds; both
     * the list-file writer and the worker thread read it.
     */
    private HashMap itsSelectedFileMap;

    /**
     * Created and returned by createWiffScanDilaog from the worker's results.
     */
    private LoadWiffScanDialog itsLoadWiffScanDialog;

    /**
     * Prefix to which each file name plus ".txt" is appended for the executable's output, so it
     * has to end with a path separator.
     */
    private String itsScanFilePath;

    /**
     * Passed unchanged to the LoadWiffScanDialog.
     */
    private int itsScanFileType;

    /**
     * Folder holding the .wiff files; the worker joins it to file names with a backslash.
     */
    private String itsFolderLocation;

    /**
     * Its state is read by the worker twice: once for the -isPrecursorFilter flag and once for the
     * parser's constructor.
     */
    private JCheckBox itsLoadScanWithPrecIonMZCB = null;

    /**
     * Constructor.<br>
     */
    public LoadCycleExpDlg(TopFrame theFrame, String theHelpFileName ,
    		String theHelpAdvIndex, Object[] theFileNameArr, HashMap theSampleMap,
    		HashMap theCycleMap, String theScanFilePath, int theScanFileType, String theFolderLocation)
    {
        super(theFrame, "Select Sample, Cycle and Experiment");
        // The file combo lists the sample map's keys in that map's iteration order; itsCycleExpMap
        // must hold an entry for each of these keys, since the cycle lookups use the chosen file
        // name.
        String[] aFileName=new String[theSampleMap.keySet().size()];
        Iterator aIt= theSampleMap.keySet().iterator();
        int i=0;
        while(aIt.hasNext()){
        	aFileName[i++]=(aIt.next()).toString();
        }
        itsFileCmb = new PComboBox(aFileName);
    	itsSampleMap=theSampleMap;
    	itsCycleExpMap= theCycleMap;
        itsHelpIndex = theHelpFileName;
        itsHelpAdvIndex = theHelpAdvIndex;
        itsScanFilePath = theScanFilePath;
        itsScanFileType = theScanFileType;
        itsFolderLocation = theFolderLocation;
        // Starts empty and is filled by the worker thread, one entry per file that parsed into
        // samples.
        itsSelSampleMap = new HashMap();


        // initializeComponents must run before setLayout, because setLayout wraps the models,
        // combos and buttons created there in tables and panels; pack then sizes the dialog to
        // that layout.
        initializeComponents();
        setLayout();
        pack();
    }

    //initialization of components.
	protected void initializeComponents()
    {
		super.initializeComponents();
        itsFileCmb.setPreferredSize(new Dimension(125,24));
        itsFileCmb.addActionListener( itsBtnListener );

        // The sample combo starts with the samples of whichever file the file combo selected
        // first, so itsSampleMap must hold a list for that file.
        itsSampleCmb= new PComboBox(((ArrayList)itsSampleMap.get(
        		itsFileCmb.getSelectedItem())).toArray());
        itsSampleCmb.addActionListener( itsBtnListener );
        itsSampleCmb.setPreferredSize(new Dimension(125,24));

        //Create Table for not selected

        Vector aUnCol=new Vector();
        aUnCol.addElement("File Name");
        aUnCol.addElement("Sample Name");
        aUnCol.addElement("Cycle No.");
        aUnCol.addElement("Experiment No.");

        itsUnSelectedVector=new Vector();
        // Per file, itsCycleExpMap holds a list aligned by position with that file's sample list,
        // so the sample combo's index picks the cycle map; a null entry leaves the table empty.
        ArrayList aFileList =(ArrayList)
				itsCycleExpMap.get(itsFileCmb.getSelectedItem());
		if(aFileList.get(itsSampleCmb.getSelectedIndex())!=null){
            HashMap aCycleExpMap=(HashMap) aFileList.get(
					itsSampleCmb.getSelectedIndex());
            Iterator aIte=aCycleExpMap.keySet().iterator();
            while(aIte.hasNext()){
				// Each key is a cycle count stored as text, and its value is the experiment count
				// per cycle, looked up again by the same text. Rows get cycle numbers 0 to count-1
				// and experiment numbers 1 to the experiment count; a key "2" mapped to "3" yields
				// six rows, cycles 0 and 1 each with experiments 1, 2 and 3.
				int aCycleCount=new Integer(aIte.next().toString()).intValue();
				for(int i=0;i< aCycleCount;i++){
					int aTotalExpCount =Integer.parseInt(aCycleExpMap.get(aCycleCount+"").toString().trim());
					for(int j=0;j<aTotalExpCount;j++){
						Vector aVector = new Vector();
                        aVector.add(itsFileCmb.getSelectedItem());
						aVector.add(itsSampleCmb.getSelectedItem());
						aVector.add(i +"");
						aVector.add((j + 1)+"");

						itsUnSelectedVector.add(aVector);
					}
				}
            }
        }

        // The model is built over itsUnSelectedVector itself, and most handlers in actions edit
        // that vector directly and then fire a data change instead of calling model methods.
        itsUnSelectedTableModel = new PDefaultTableModel(
        		itsUnSelectedVector,aUnCol
        ); //create model for the not selected list.

        Vector aSelCol=new Vector();
        aSelCol.addElement("File Name");
        aSelCol.addElement("Sample Name");
        aSelCol.addElement("Cycle No.");
        aSelCol.addElement("Experiment No.");
        itsSelectedVector=new Vector();
		// Same arrangement for the selected list: itsSelectedVector is edited directly by the
		// handlers.
		itsSelectedTableModel = new PDefaultTableModel(
				itsSelectedVector, aSelCol
		); //create model for the row selected list.
        itsMoveToSelBtn = new JButton("  >  " );
        itsMoveAllToSelBtn = new JButton("  >>  " );
        itsMoveToSelBtn.setPreferredSize(itsMoveAllToSelBtn.getPreferredSize());

        //add action listener
        itsMoveToSelBtn.addActionListener(itsBtnListener);
        itsMoveAllToSelBtn.addActionListener(itsBtnListener);

        itsRemoveBtn = new JButton("Remove");
        itsRemoveBtn.setMnemonic(KeyEvent.VK_R);
        // Not default-capable, so neither remove button can become the dialog's default button
        // triggered by Enter.
        itsRemoveBtn.setDefaultCapable(false);
        itsRemoveAllBtn = new JButton("Remove All");
        itsRemoveAllBtn.setDefaultCapable(false);
        itsRemoveAllBtn.setMnemonic(KeyEvent.VK_A);

        itsRemoveBtn.addActionListener(itsBtnListener);
        itsRemoveAllBtn.addActionListener(itsBtnListener);
        itsRemoveBtn.setPreferredSize(itsRemoveAllBtn.getPreferredSize());
        //loading check box for scans loading with precursor filter

        itsLoadScanWithPrecIonMZCB = new JCheckBox(
			        MenuBundle.getValue("LOAD_SCANS_WITH_PRECURSOR_ION")
        );

        itsLoadScanWithPrecIonMZCB.setMnemonic(KeyEvent.VK_P);

    }

    protected void actions(ActionEvent theEvent)
    {

        //Cmb box actions
        if( theEvent.getSource() instanceof PComboBox )
        {
        	// Switching file only refills the sample combo from itsSampleMap; the unselected table
        	// is rebuilt in the sample-combo branch below.
        	if(theEvent.getSource().equals(itsFileCmb))
        	{
        		itsSampleCmb.removeAllItems();
        		ArrayList aTempList=(ArrayList) itsSampleMap.get(itsFileCmb.getSelectedItem());
     			for(int i=0;i<	aTempList.size();i++){
     				itsSampleCmb.addItem(aTempList.get(i));
     			}

        	}
        	else if( theEvent.getSource().equals(itsSampleCmb) )
        	{
        		ArrayList aFileList =(ArrayList)
						itsCycleExpMap.get(itsFileCmb.getSelectedItem());
				// If the combo has no selection it reports index -1, so the index falls back to
				// the first sample.
				int aSampleIndex = itsSampleCmb.getSelectedIndex();
                if(aSampleIndex < 0){
                    aSampleIndex = 0;
                }
                // Clearing the shared vector empties the model before rows are added back
                // through addRow; a sample with no cycle data is left with an empty list.
                itsUnSelectedVector.removeAllElements();
                if(aFileList.get(aSampleIndex)!=null){
                    HashMap aCycleExpMap=(HashMap) aFileList.get(
                            aSampleIndex);
                    Iterator aIte=aCycleExpMap.keySet().iterator();
                    while(aIte.hasNext()){
                        int aCycleCount=new Integer(aIte.next().toString()).intValue();
                        for(int i=0;i< aCycleCount;i++){
                            int aTotalExpCount =Integer.parseInt(aCycleExpMap.get(aCycleCount+"").toString().trim());
                            for(int j=0;j<aTotalExpCount;j++){
                                Vector aVector = new Vector();
                                aVector.add(itsFileCmb.getSelectedItem());
                                aVector.add(itsSampleCmb.getSelectedItem());
                                aVector.add(i +"");
                                aVector.add((j+1 )+"");

                                // Vector.equals compares element by element, so a newly built row
                                // that matches one already in the selected list is skipped; this
                                // keeps a row from showing in both tables.
                                if(!itsSelectedVector.contains(aVector)){
                                	itsUnSelectedTableModel.addRow(aVector);
                                }
                            }
                        }
                    }
                }
                itsUnSelectedTableModel.fireTableDataChanged();
        	}
        }

        //Button action
        else if( theEvent.getSource() instanceof JButton )
        {
            if( theEvent.getSource().equals( itsMoveToSelBtn ) )
            {
                    // getSelectedRows returns ascending indices, and each removal shifts later
                    // rows up by one, so the i-th index is reduced by i. With rows 2 and 5
                    // selected, row 2 is moved first and the former row 5 is then found at 4.
                    int[] aSelectedRows = itsUnSelectTable.getSelectedRows();
                    for(int i=0;i<aSelectedRows.length;i++)
                    {
                        Vector aVector = (Vector)itsUnSelectedTableModel.getRowDataVector().
                                get(aSelectedRows[i]-i);
                        itsSelectedVector.addElement(aVector);
                        // removeElement drops the first row equal by content, which is the same
                        // row because the rows are unique.
                        itsUnSelectedVector.removeElement(aVector);
                    }
                    itsSelectedTableModel.fireTableDataChanged();
                    itsUnSelectedTableModel.fireTableDataChanged();
            }
            else if( theEvent.getSource().equals( itsMoveAllToSelBtn ) )
            {
                // Loops once per row and always takes row 0, since each removal brings the next
                // row to the front.
                for(int aRows=itsUnSelectTable.getRowCount(); aRows>0;aRows--)
                {
                       Vector aVector = (Vector)itsUnSelectedTableModel.
                        getRowDataVector().get(0);
                    itsSelectedVector.addElement(aVector);
                    itsUnSelectedVector.removeElementAt(0);
                }
                itsSelectedTableModel.fireTableDataChanged();
                itsUnSelectedTableModel.fireTableDataChanged();

            }
            else if( theEvent.getSource().equals( itsRemoveBtn ) )
            {
                int[] aSelectedRows = itsSelectTable.getSelectedRows();
                for(int i=0;i<aSelectedRows.length;i++)
                {
                    Vector aVector = (Vector)itsSelectedTableModel.
                            getRowDataVector().get(aSelectedRows[i]-i);
                    // A removed row goes back to the unselected list only if it belongs to the
                    // file and sample now shown. Other rows just leave the selection and reappear
                    // when their sample is picked again, because that rebuild skips only rows
                    // still selected.
                    if(aVector.elementAt(0).equals(itsFileCmb.getSelectedItem())
                        && aVector.elementAt(1).equals(itsSampleCmb.getSelectedItem())){
						itsUnSelectedVector.addElement(aVector);
                    }
					itsSelectedVector.removeElement(aVector);

                }
                itsUnSelectedTableModel.fireTableDataChanged();
                itsSelectedTableModel.fireTableDataChanged();

            }
            else if( theEvent.getSource().equals( itsRemoveAllBtn ) )
            {
                // Same rule as Remove, applied to every row by repeatedly taking row 0.
                for(int aRows = itsSelectTable.getRowCount();aRows > 0; aRows--){
                    Vector aVector = (Vector)itsSelectedTableModel.
                            getRowDataVector().get(0);
                    if(aVector.elementAt(0).equals(itsFileCmb.getSelectedItem())
                        && aVector.elementAt(1).equals(itsSampleCmb.getSelectedItem())){
						itsUnSelectedVector.addElement(aVector);
                    }
					itsSelectedVector.removeElementAt(0);
                }
                itsUnSelectedTableModel.fireTableDataChanged();
                itsSelectedTableModel.fireTableDataChanged();

            }
            else if( theEvent.getSource().equals( itsOkBtn ) )
            {
            	// OK with nothing selected shows an error and returns, leaving the dialog open.
            	if(itsSelectTable.getRowCount()<=0){
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("SAMPLE_DATA_MSG"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE
				        );
            		return;
            	}

                itsSelectedFileMap = new HashMap();
                for(int i = 0; i < itsSelectedVector.size(); ++i)
				{
					Vector aVector = (Vector)itsSelectedVector.get(i);
                    String aSampleName = aVector.get(1).toString();
					// Experiment numbers shown 1-based are stored 0-based, while the cycle number
					// is kept as shown. For example, the row (f, "3#a", "1", "2") ends up as f to
					// "3#a" to cycle 1 to ["1"]. Experiments are appended in the order the rows
					// sit in the selected list.
					int aExpNo = new Integer(aVector.get(3).toString()).intValue() - 1;
					//putting values in itsSelectedFileMap in required format
                    if(itsSelectedFileMap.containsKey(aVector.get(0))) {
						TreeMap aSampleMap = (TreeMap) itsSelectedFileMap.get(aVector.get(0));
						if(aSampleMap.containsKey(aSampleName)) {
							TreeMap aCycleMap = (TreeMap) aSampleMap.get(aSampleName);
							if(aCycleMap.containsKey(Integer.parseInt(aVector.get(2).toString().trim()))) {
								ArrayList aExpList = (ArrayList) aCycleMap.get(Integer.parseInt(aVector.get(2).toString().trim()));
								aExpList.add(aExpNo+"");
							}
							else {
								ArrayList aExpList = new ArrayList();
								aExpList.add(aExpNo+"");
								aCycleMap.put(Integer.parseInt(aVector.get(2).toString().trim()),aExpList);
							}
						}
						else {
							TreeMap aCycleMap = new TreeMap();
							ArrayList aExpList = new ArrayList();
							aExpList.add(aExpNo+"");
							aCycleMap.put(Integer.parseInt(aVector.get(2).toString().trim()),aExpList);
							aSampleMap.put(aSampleName, aCycleMap);
						}
					}
                    else {
						TreeMap aSampleMap = new TreeMap();
						TreeMap aCycleMap = new TreeMap();
						ArrayList aExpList = new ArrayList();
						aExpList.add(aExpNo+"");
						aCycleMap.put(Integer.parseInt(aVector.get(2).toString().trim()),aExpList);
						aSampleMap.put(aSampleName, aCycleMap);
						itsSelectedFileMap.put(aVector.get(0), aSampleMap);
					}
				}

                // The list files written here are what the worker later passes to the executable
                // with -ScansNos and then deletes.
                createSelectedFiles_SampleTxtFile(itsSelectedFileMap);

                    // Records OK as the dialog's outcome before closing it.
                    itsOption=JOptionPane.OK_OPTION;
                    dispose();
                }

            else if( theEvent.getSource().equals( itsHelpBtn ) )
            {
                try
                {
                    // A failure to open help is only printed; the dialog stays as it is.
                    itsHelpDialog = new HelpDialog(itsParentFrame,
						itsHelpIndex,itsHelpAdvIndex);
                    itsHelpDialog.showHelp();
                }
                catch( Exception theExcep )
                {
                    theExcep.printStackTrace();
                }
            }
        }
    }

    //setting up the layout
    protected void setLayout()
    {

        Container aContentPane = getContentPane();

        aContentPane.setLayout( new BoxLayout(aContentPane, BoxLayout.Y_AXIS) );

        JPanel aMainPanel= new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));

		/************************* totaltable Panel**************************/
        Border aSearchBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder aSearchTitle =
			BorderFactory.createTitledBorder(aSearchBorder, "Select File and Sample");

        aSearchTitle.setTitleJustification(TitledBorder.LEFT);
        aMainPanel.setBorder(aSearchTitle);

        // Labels and combos sit in two parallel two-row grids, so each label lines up with its
        // combo.
        JPanel aCombinedPnl=new JPanel(new FlowLayout(FlowLayout.LEFT) );
        JPanel aLblPnl =new JPanel(new GridLayout(2,1,5,12) );
        JPanel aComboPnl =new JPanel(new GridLayout(2,1,5,5) );

        JLabel aFileLbl= new JLabel("File Name:");
        aFileLbl.setDisplayedMnemonic(KeyEvent.VK_F);
        aLblPnl.add(aFileLbl);
        JLabel aSampleLbl=new JLabel("Sample Name:");
        aSampleLbl.setDisplayedMnemonic(KeyEvent.VK_S);
        aLblPnl.add(aSampleLbl);

        JPanel aFileCmbPnl = new JPanel();
        aFileCmbPnl.setLayout( new BoxLayout(aFileCmbPnl, BoxLayout.Y_AXIS));
        aFileCmbPnl.add( itsFileCmb );
        // Ties the F mnemonic on the label to the file combo; the sample label does the same with
        // S below.
        aFileLbl.setLabelFor(itsFileCmb);


        aComboPnl.add(aFileCmbPnl);

        JPanel aSampleCmbPnl = new JPanel();
        aSampleCmbPnl.setLayout( new BoxLayout(aSampleCmbPnl, BoxLayout.Y_AXIS));
        aSampleCmbPnl.add( itsSampleCmb );
        aSampleLbl.setLabelFor(itsSampleCmb);
        aComboPnl.add(aSampleCmbPnl);

        aCombinedPnl.add(aLblPnl);
        aCombinedPnl.add(aComboPnl);
        aMainPanel.add(aCombinedPnl);

        JPanel aTablePanel= new JPanel(new BorderLayout(15, 15));

        TitledBorder aTableTitle =
			BorderFactory.createTitledBorder(aSearchBorder, "Select Cycle/Experiment");

        aSearchTitle.setTitleJustification(TitledBorder.LEFT);
        aTablePanel.setBorder(aTableTitle);

       /************************************************************************/

        /************************** Unselect Panel *******************************/

        JPanel aUnSelectPanel=new JPanel();
        aUnSelectPanel.setLayout(new BorderLayout());
        JPanel aTempPnl = new JPanel(new FlowLayout( FlowLayout.LEFT  ));
        JLabel aTempLbl=new JLabel("List of cycles and experiments");
        aTempPnl.add(aTempLbl);
        aUnSelectPanel.add(aTempPnl,BorderLayout.NORTH);

        JScrollPane aUnselectPane = new JScrollPane();
        itsUnSelectTable = new JTable(itsUnSelectedTableModel);
        // Removing view column 0 twice hides both the file and sample columns, because after the
        // first removal the sample column moves to index 0. The model still holds all four values,
        // which the remove handlers and OK read.
        itsUnSelectTable.removeColumn(itsUnSelectTable.getColumnModel().getColumn(0));
        itsUnSelectTable.removeColumn(itsUnSelectTable.getColumnModel().getColumn(0));
        aUnselectPane.getViewport().add(itsUnSelectTable);
        aUnselectPane.setPreferredSize(new Dimension(250,340));
        JPanel aScrollPanePanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
        aScrollPanePanel.add(aUnselectPane);
        aUnSelectPanel.add(aScrollPanePanel,BorderLayout.CENTER);

		aTablePanel.add(aUnSelectPanel,BorderLayout.WEST);
        /*************************************************************************/

        /*************************** Button panel *******************************/
        JPanel aBtnPanel=new JPanel(new GridLayout(10,1,5,5) );

        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(itsMoveToSelBtn);
        aBtnPanel.add(itsMoveAllToSelBtn);
        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(new JLabel(""));
        aBtnPanel.add(new JLabel(""));

		aTablePanel.add(aBtnPanel,BorderLayout.CENTER);
        /******************************************************************************/

		/************************** selected Panel *******************************/
        JPanel aSelectPanel=new JPanel();
        aSelectPanel.setLayout(new BorderLayout());
        JPanel aTemp1Pnl = new JPanel(new FlowLayout( FlowLayout.LEFT ));
        JLabel aTemp1Lbl=new JLabel("Selected list of cycles and experiments");
        aTemp1Pnl.add(aTemp1Lbl);
        aSelectPanel.add(aTemp1Pnl,BorderLayout.NORTH);

        JScrollPane aSelectPane = new JScrollPane();
        // The selected table keeps all four columns, since it can mix rows from several files and
        // samples.
        itsSelectTable = new JTable(itsSelectedTableModel);
        aSelectPane.getViewport().add(itsSelectTable);
        aSelectPane.setPreferredSize(new Dimension(350,280));
        aScrollPanePanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
        aScrollPanePanel.add(aSelectPane);
        aSelectPanel.add(aScrollPanePanel,BorderLayout.CENTER);


        JPanel aRemovePanel=new JPanel(new FlowLayout( FlowLayout.RIGHT ));
        aRemovePanel.add(itsRemoveBtn);
        aRemovePanel.add(itsRemoveAllBtn);


        // Stacks the remove buttons above the precursor checkbox under the selected table.
        JPanel aBottomPanel = new JPanel(new GridLayout(2, 1, 5, 0));
        aBottomPanel.add(aRemovePanel);
        aBottomPanel.add(itsLoadScanWithPrecIonMZCB);

        aSelectPanel.add(aBottomPanel,BorderLayout.SOUTH);

        aTablePanel.add(aSelectPanel,BorderLayout.EAST);

	    aMainPanel.add(aTablePanel);
	    aContentPane.add(aMainPanel);
	    // Added last, so the button row sits below the main panel in the vertical box.
	    aContentPane.add(createButtonPanel());
    }

    /**
     * Creates a JPanel containing the ok, cancel and help buttons.
     *
     * @return button panel
     */
    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new GridLayout(1, 3, 5, 5));
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0,5,5));
        aButtonPanel.add( itsOkBtn );
        aButtonPanel.add( itsCancelBtn );
        aButtonPanel.add(itsHelpBtn);

        // Registers the 'H' character and the Escape key with the toolkit focus manager as input
        // to ignore.
        char[] aIgnoreChar = new char[1];
        aIgnoreChar[0] = 'H';
        int[] aIgnoreKey = new int[1];
        aIgnoreKey[0] = KeyEvent.VK_ESCAPE;
        itsTKFldFocusManager.setIgnoreChars(aIgnoreChar);
        itsTKFldFocusManager.setIgnoreKeyEvents(aIgnoreKey);
        TKFldMouseListener aMouseListener = new TKFldMouseListener();
        itsHelpBtn.addMouseListener(aMouseListener);

        // Placing the grid at EAST keeps OK, Cancel and Help right-aligned.
        JPanel aBtnPanel = new JPanel(new BorderLayout());
        aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
        return aBtnPanel;
    }

    /**
     * Writes, for each selected file, a text file listing the selected sample,
     * cycle and experiment numbers.
     * @param theSelectedFileMap file name mapped to its selected samples
     * @return false if any file could not be written
     */
    private boolean createSelectedFiles_SampleTxtFile(Map theSelectedFileMap) {
        boolean isSuccess = true;

        Iterator aSelectedFileMapIterator = theSelectedFileMap.keySet().iterator();

        String aUserDir = System.getProperty("user.dir");
        String aFileSeparator = System.getProperty("file.separator");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

        while(aSelectedFileMapIterator.hasNext()) {

            String aWiffFileName = aSelectedFileMapIterator.next().toString().trim();

            String aOutputTxtFilePath =aUserDir + aFileSeparator + aOutputFolderName +
                    aFileSeparator;

			aOutputTxtFilePath = aOutputTxtFilePath + aWiffFileName + "_Selected" + ".txt";

            try {
                FileWriter aFileWriter = new FileWriter(new File(aOutputTxtFilePath));
                BufferedWriter aBufferedWriter = new BufferedWriter(aFileWriter);

                Map aSampleMap = (Map)theSelectedFileMap.get(aWiffFileName);
                Iterator aSampleMapIterator = aSampleMap.keySet().iterator();

                Map aSortedSampleMap=new TreeMap();
                // The header line is tab-separated, while the data lines below are
                // comma-separated.
                aBufferedWriter.write("Sample\tCycle No.\tExperiment No.\n");
                while(aSampleMapIterator.hasNext()) {
                    String aSampleName = aSampleMapIterator.next().toString().trim();
                    // Samples are re-keyed by the integer before '#' in a TreeMap so they print in
                    // numeric order; "10#b" then follows "2#a". A name without '#' gets -1, so
                    // several such names share that key and only the last one's cycles are kept. A
                    // non-numeric prefix throws, and the catch below marks this file as failed.
                    int aSampleNo = (aSampleName.indexOf("#")!=-1)?Integer.parseInt(aSampleName.substring(0,aSampleName.indexOf("#"))):-1;
                    aSortedSampleMap.put(aSampleNo,aSampleMap.get(aSampleName));
                }
                Iterator aSortedSampleMap_Iterator= aSortedSampleMap.keySet().iterator();
                while(aSortedSampleMap_Iterator.hasNext()){
                    // The cycle map's Integer keys come out in ascending order; each is turned to
                    // text and parsed back, so the lookup below uses an Integer key again.
                    int aSampleNoNew =(Integer)aSortedSampleMap_Iterator.next();

                    Map aCycleMap = (Map)aSortedSampleMap.get(aSampleNoNew);

                    Iterator aCycleMapIterator = aCycleMap.keySet().iterator();

                    while(aCycleMapIterator.hasNext()) {
                        String aCycleNo = aCycleMapIterator.next().toString().trim();

                        List aExpList = (List)aCycleMap.get(Integer.parseInt(aCycleNo));

                        for(int i = 0; i < aExpList.size(); ++i) {
                            // One line per experiment, such as "3,1,1" for sample number 3, cycle
                            // 1 and zero-based experiment 1.
                            aBufferedWriter.write(aSampleNoNew +
                                    "," + aCycleNo + "," + aExpList.get(i).
                                    toString().trim() + "\n");
                        }
                    }
                }
                // The BufferedWriter flush is what pushes the rows into the FileWriter and on to
                // disk, and it has to happen before the FileWriter is closed; closing the
                // BufferedWriter afterwards finds nothing left to write.
                aFileWriter.flush();
                aBufferedWriter.flush();
                aFileWriter.close();
                aBufferedWriter.close();
            }
            catch(Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    /**
	 * This method return the scan count of the selected file
	 * @param theFileName
	 * @param theSampleMap
	 * @return int
	 */
    private int getSelectedFileScanCount(String theFileName, Map theSampleMap) {
        // Counts one scan per selected experiment across all samples and cycles, which matches the
        // number of data lines in that file's list. Two samples whose cycle 0 holds two and three
        // experiments give 5. On an exception, the count reached so far is returned.
        int  aScanCount = 0;
	    try{

		    Iterator aSampleMapIterator = theSampleMap.keySet().iterator();

		    while(aSampleMapIterator.hasNext()) {

			    Map aCycleMap = (Map)theSampleMap.get(aSampleMapIterator.next().toString().trim());

			    Iterator aCycleMapIterator = aCycleMap.keySet().iterator();

			    while(aCycleMapIterator.hasNext()) {

				    List aExpList = (List)aCycleMap.get(Integer.parseInt(aCycleMapIterator.next().toString().trim()));

				    for(int i = 0; i < aExpList.size(); ++i) {
						++aScanCount;
				    }
			    }
		    }
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		}
		return aScanCount;
	}//method end

	private boolean isMTDFileExists(String theWiffScanFilePath) {
		// ".mtd" is appended to the full path including ".wiff", so "run1.wiff" is checked as
		// "run1.wiff.mtd"; the result sets the -isNewTOFWiff_File flag.
		String aMTDFileLocation = theWiffScanFilePath + ".mtd";
		File aFile = new File(aMTDFileLocation);
		if(aFile.exists()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Runs the loading worker on its own thread behind a progress dialog and wraps its results in
	 * a new LoadWiffScanDialog, which is also kept in itsLoadWiffScanDialog. It needs OK to have
	 * built itsSelectedFileMap first.
	 */
	public LoadWiffScanDialog createWiffScanDilaog() {
	    //Map containing scans for the selected sample
	    Map aScanDataMap = null;

		//progress bar while the selected samples are loaded

		SLProgressBarDlg aSLProgressBarDlg=new SLProgressBarDlg( itsParentFrame,"Load Selected Sample",
																	MenuBundle.getValue("LOADING_SAMPLE"));

		LoadMultipleSampleDataProgBar aResults = null;
        aResults = new LoadMultipleSampleDataProgBar(aSLProgressBarDlg);

        Thread aSearched = new Thread(aResults);
        itsParentFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SAMPLE_STATUS_BAR_MSG"));
        aSearched.start(); //get data of particular selection.
        // The results are read as soon as showSLProgressBarDlg returns, so this relies on that
        // call not returning until the worker has finished or been stopped.
        aSLProgressBarDlg.showSLProgressBarDlg();//show progress bar

        itsParentFrame.getStatusBar().setStatusBarLbl("Ready");
        itsParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // After a stop, the result maps hold only the files completed before it.
        if(aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {//loading was stopped by the user
			aSearched.stop();
		}
		aScanDataMap = aResults.getSampleMap();
		Map aSelectedSampleArrayMap = aResults.getSelSampleArrayMap();
		Map aSelectedSampleNameArrayMap = aResults.getSelSampleNameArrayMap();
	    itsLoadWiffScanDialog = new LoadWiffScanDialog(itsParentFrame,aSelectedSampleArrayMap,aSelectedSampleNameArrayMap,aScanDataMap,itsScanFilePath,itsScanFileType,FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),itsFolderLocation);
		aSelectedSampleNameArrayMap = null;
		aSelectedSampleArrayMap = null;
		aScanDataMap = null;
		return itsLoadWiffScanDialog;
    }

    /***
     * Method called to get the samples selected.
     * @return HashMap
     */
    private Map getSelectedValuesMap() {
        // Turns itsSelectedFileMap into file name mapped to an array of the selected sample names,
        // in the TreeMap's string order; a file with no samples is left out.
        Map aSelValuesMap = new HashMap();

        Iterator aIt = itsSelectedFileMap.keySet().iterator();
                while(aIt.hasNext()){
                    String aFileName = (String)aIt.next();
            List aSelSampleList = new ArrayList();
			//sample names selected for this file
			aSelSampleList.addAll(((TreeMap)itsSelectedFileMap.get(aFileName)).keySet());

            if(!aSelSampleList.isEmpty())
				aSelValuesMap.put(aFileName, aSelSampleList.toArray());
		}

        return aSelValuesMap;
    }




    /**
     * Returns the HashMap containing the loaded samples,
     * with the file name as key and the parsed sample map as value.
     * @return HashMap containing selected sample.
     */
    public Map getSampleMap()
    {
        // Returns the live map that the worker thread fills, so it has content only after
        // createWiffScanDilaog has run.
        return itsSelSampleMap;
    }

    /**
	 *
	 * Loads the selected samples while the progress bar is shown.
	 */
	private class LoadMultipleSampleDataProgBar implements Runnable
	{
        private SLProgressBarDlg aSLProgressBarDlg;
        /**
         * Replaced for each file; each array is stored in aSelectedSampleArrayMap, so earlier
         * files keep their own arrays.
         */
        int[] aSelectedSampleArray;
        Map aSelValuesMap = null;
        /**
         * File name mapped to its sorted, zero-based sample indices.
         */
        Map aSelectedSampleArrayMap = null;
        /**
         * File name mapped to a LinkedHashMap from each sample's number prefix to its full name.
         */
        Map itsSelectedSampleNameArrayMap = null;

		private LoadMultipleSampleDataProgBar(SLProgressBarDlg theSGProgressBarDlg)
		{
			aSLProgressBarDlg=theSGProgressBarDlg;
		}

        public void run()
		{
			execute();
        }

		private void execute()
		{
			try
			{
				// Needs itsSelectedFileMap, so this only works after OK has built it.
				aSelValuesMap = getSelectedValuesMap();
                // LinkedHashMap keeps the files in the order they are processed.
                aSelectedSampleArrayMap = new LinkedHashMap();
                itsSelectedSampleNameArrayMap = new LinkedHashMap();

				Iterator aIt = aSelValuesMap.keySet().iterator();
				String aFileSep = System.getProperty("file.separator");
				String aUserDir = System.getProperty("user.dir");
				String aNativeLibFolderName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
				String aBrukerEXEFolderName = MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME");
				String aWiffFileName = MenuBundle.getValue("WIFF_EXE_NAME");
				String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

				int aCounter = 1;
				while(aIt.hasNext()){
					aSLProgressBarDlg.setMessage("Loading samples of file "+(aCounter++)+" out of "+
							 aSelValuesMap.size()+" files...");
                    String aFileName = (String)aIt.next();
                    Object[] selection = (Object[])aSelValuesMap.get(aFileName);
					int itsSelectedSampleSize = selection.length;
					aSelectedSampleArray = new int[itsSelectedSampleSize];

					Map aSelectedSampleNameMap = new LinkedHashMap();
					List aSortedList=new ArrayList();
					for(int i = 0; i < itsSelectedSampleSize; ++i){
						String aSelectionStr = selection[i].toString();
                        // The sample number is the 1-based text before '#': "3#a" becomes the key
                        // "3" for "3#a" and the index 2. A name without '#' makes substring throw,
                        // and the outer catch then abandons the remaining files.
                        aSelectedSampleNameMap.put(
								 aSelectionStr.substring(0,aSelectionStr.indexOf("#")), aSelectionStr);

						aSelectionStr = aSelectionStr.substring(0,aSelectionStr.indexOf("#"));
						aSelectedSampleArray[i] = Integer.parseInt(aSelectionStr)-1;
						aSortedList.add(new Integer(aSelectedSampleArray[i]));
					}
					// Indices are sorted and written back into the array in ascending order; the
					// names "3#a" and "1#b" give [2, 0], which becomes [0, 2].
					Collections.sort(aSortedList);
					for(int i=0;i< aSortedList.size();i++){
						aSelectedSampleArray[i] = Integer.parseInt(aSortedList.get(i).toString());
					}

					String aScanFilePath = itsScanFilePath + aFileName + ".txt";
					String aWiffScanFilePath = itsFolderLocation + "\\" + aFileName + ".wiff";

					// Checked before launching the executable, so a stop skips the remaining files
					// and also the finishing steps at the end of this method.
					if(aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {//loading was stopped by the user
						return;
					}

					// Passed as -TotalScans; it equals the number of data lines in the list file
					// passed as -ScansNos.
					int aSelectedScanCount = getSelectedFileScanCount(aFileName,((TreeMap)itsSelectedFileMap.get(aFileName)));

					//calling Native lib to execute WIFF Exe for scans
					try {
						String aWiffExeName = aUserDir + aFileSep + aNativeLibFolderName + aFileSep +
											aBrukerEXEFolderName + aFileSep + aWiffFileName;
						String aSelectedScanFilePath = aUserDir + aFileSep +
									aOutputFolderName + aFileSep;
						aSelectedScanFilePath = aSelectedScanFilePath + aFileName + "_Selected" + ".txt";
						String aPrecursorFilter = "n";
						String aNewTOFWiff_File = "n";

						if(itsLoadScanWithPrecIonMZCB.isSelected()) {
							aPrecursorFilter = "y";
						}
						if(isMTDFileExists(aWiffScanFilePath)) {
							aNewTOFWiff_File = "y";
						}

						// Both flags are "y" or "n"; the output path, the scan count and the list
						// file are the inputs the parser and the deletion below rely on.
						String aCommand = aWiffExeName + " -getScansData " + "\"" + aWiffScanFilePath + "\"" + " -o " +
											   "\"" + aScanFilePath + "\"" + " -TotalScans " + aSelectedScanCount +" -ScansNos " +
											   "\"" + aSelectedScanFilePath + "\"" + " -isPrecursorFilter " +
												aPrecursorFilter + " -isNewTOFWiff_File " + aNewTOFWiff_File;

						BufferedReader aBufferedReader = new BufferedReader(
								new InputStreamReader(
								Runtime.getRuntime().exec(aCommand).getInputStream()));
						String aStr = "";
						// Reading standard output to its end keeps the process from stalling on a
						// full pipe and makes this thread wait until the process closes its
						// output, so the list file is not deleted while the executable may still
						// read it.
						while ((aStr = aBufferedReader.readLine()) != null) {
						}

						// Removes the temporary list written on OK, once the executable is done
						// with it.
						File aFileToBeDeleted=new File(aSelectedScanFilePath);
						if(aFileToBeDeleted.exists())
						{
							aFileToBeDeleted.delete();
						}
					}catch(Exception e){
						e.printStackTrace();
					}

					WiffTxtFileParser aWiffTxtFileParser = new WiffTxtFileParser((itsLoadScanWithPrecIonMZCB.isSelected()));

					if(aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {//loading was stopped by the user
						return;
					}

					aWiffTxtFileParser.readFile(aScanFilePath);

                    Map aSampleMap = aWiffTxtFileParser.getSampleMap();
					// Only files that parsed into at least one sample are recorded, and all three
					// maps receive each such file together, so their keys match.
					if(aSampleMap.size() > 0 && aSelectedSampleArray.length>0)
						{
                            itsSelSampleMap.put(aFileName,
                                     aSampleMap);
							aSelectedSampleArrayMap.put(aFileName ,
                                            aSelectedSampleArray);
                            itsSelectedSampleNameArrayMap.put(aFileName ,
									 aSelectedSampleNameMap);
					}
				}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
			// Reached after a normal finish or a caught exception, but not after a stop returns
			// early.
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage("Completed");
			aSLProgressBarDlg.setButtonTitle("Close");//to change  the title according
			// When the dialog's checkbox is selected, the dialog closes by itself; otherwise its
			// button, now titled Close, is enabled.
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
				aSLProgressBarDlg.dispose();
			else
				aSLProgressBarDlg.enableStopOrCloseButton();
		}
        /**
         * Returns the outer dialog's itsSelSampleMap, the same map that getSampleMap exposes.
         */
        public Map getSampleMap() {
            return itsSelSampleMap;
        }
		public Map getSelSampleArrayMap() {
			return aSelectedSampleArrayMap;
		}
		public Map getSelSampleNameArrayMap() {
			return itsSelectedSampleNameArrayMap;
		}
    }
}
