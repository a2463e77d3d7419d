/*
 * Shows one profile's mass-spectrum peaks as a bar chart: one series for peaks that matched a
 * lipid and one for peaks that did not. Beside it sits a table of the matched rows, and below it a
 * panel of filter options. showDialog either runs PlotSpectrumThread behind a progress dialog,
 * which calls initializeComponents, setLayout and setVisible in that order, or builds the dialog
 * directly and writes the chart to an image file. Each chart build goes through createChartPanel,
 * createChartData and createChart. On its first call, createChartData also builds the table rows
 * and the unmatched-peak lists, and later calls reuse them. The Update button, the table's OK
 * button and doAction change the filter and selection fields, then call updateGUI, which rebuilds
 * the chart on the event thread while a progress dialog runs. The renderers paint rows from the
 * colour maps that createChartData and setTableRowColor fill.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ChartDlgFilterData;
import com.braderen.simlipid.data.MassSpectrumSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.PButton;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKFldMouseListener;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.SLXYBarRenderer;
import org.jfree.data.ChartData;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This class is used to show the Lipid Chart dialog in simlipid. 
 */
public class LipidChartDialog extends PAbstractDlg
{
	/** instance of TopFrame */
	private TopFrame itsTopFrame;

	/** reference of SLChartPanel */
	private SLChartPanel itsChartPanel;

	/** instance of DecimalFormat class */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");

	/** instance of PButton class for zoomIn */
	private PButton itsZoomInButton;

	/** instance of PButton class for restore chart */
	private PButton itsRestoreButton;

	/** instance of PButton class for export chart */
	private PButton itsExportButton;

	/** instance of JButton class for update */
	private JButton itsUpdateButton;

	/** instance of JButton class for OK button */
	private JButton itsOkButtonforLipidInfoPanel;

	/** instance of ClassLoader class */
	private ClassLoader itsImageLoader;

	/** instance of JCheckBox class for m by z range check box */
	private JCheckBox itsMZRangeChkBox;

	/** instance of JCheckBox class for show unmatched peaks check box */
	private JCheckBox itsShowUnMatchedPeaksChkBox;

	/** instance of JCheckBox class for Intensity relative to base peak */
	private JCheckBox itsRelativeIntensityChkBox;

	/** m by z range check box is selected or not */
	private boolean itsIsMZRangeChkBoxSel;
	
	/** show unmatched peaks check box is selected or not */
	private boolean itsIsUnMatchedChkBoxSel;
	
	/** Intensity check box selected value */
	private boolean itsIsIntensityChkBoxSel;

	/** Unmatched peaks previous show value */
	private boolean isPreviousUnmatchedPeaksShowValue = true;

	/** Range checkbox previous selected value */
	private boolean isPreviousRangeCheckBoxValue = true;

	/** for checking any filter option changed or not */
	private boolean itsIsAnyFilterOptionChanged;
	
	/** for checking ok is clicked or not */
	private boolean isOKButtonClicked;
	
	/** false while a text field is being validated on focus loss */
	private boolean isContinue = true;

	/** instance of DoubleField class for m by z range from text field */
	private DoubleField itsMZRangeRangeFromTxtField;

	/** instance of DoubleField class for m by z range to text field */
	private DoubleField itsMZRangeRangeToTxtField;

	/** instance of IntegerField class for intensity text field */
	private IntegerField itsIntensityRangeTxtField;

	/** m by z scale */
	private int itsMByZScale;

	/** update count */
	private int itsUpdateCount;

	/** previous relative intensity value */
	private int itsPreviousRelativeIntensityValue;
	
	/** relative intensity value */
	private int itsRelativeIntensityValue;

	/** extra space in graph */
	private int EXTRA_SPACE_IN_GRAPH = 75;
	
	/** instance of ChartDlgFilterData class */
	private ChartDlgFilterData itsChartDlgFilterData = null;
	
	/** vector which contain all the data */
	private Vector itsDataVector;

	/** vector which contain lipid information list */
	private Vector itsLipidInfoTableDataVector;

	/** instance of PDefaultTableModel class */
	private PDefaultTableModel itsTableModel;

	/** instance of JTable class */
	private JTable itsLipidInfoTable;

	/** instance of JPanel class */
	private JPanel itsLipidInfoTablePanel;

	/** map which contain selected m by z and row no */
	private Map itsSelMByZRowNoMap;

	/** map which contain M BY Z and Formula list */
	private Map itsMatchedMByZFormulaNameListMap;

	/** Range to value */
	private double itsRangeToValue;
	
	/** Range from value */
	private double itsRangeFromValue; 

	/** Maximum intensity value */
	private double itsMaxIntensityValue;

	/** Minimum intensity allowed */
	private double itsMinIntensityAllowed;		
	
	/** list which contain original m by z list */
	private List itsOriginalMByZList = new ArrayList();
	
	/** list which contain cef m by z list to annotate */
	private List itsCEFToAnnotateMByzList ; 

	/** list which contain cef all ion type m by z list */
	private List itsCEFAllIonSpeciesMByzList;

	/** list which contain unmatched m by z intensity spectrum data */
	private List itsUnMatchedMByZIntensitySpectrumDataList; 

	/** list which contain un matched m by z list */
	private List itsUnMatchedMBYZList; 

	/** list which contain un matched formula tool tip list */
	private List itsUnmatchedFormulaToolTipList; 
	
	/** list which contain matched m by z intensity spectrum data */
	private List itsMatchedMByZIntensitySpectrumDataList;
	
	/** list which contain selected m by z list */
	private List itsSelMBYZList; 

	/** list which contain selected formula list */
	private List itsSelFormulaList; 

	/** for checking whether dialog is to show or not */
	private boolean isDialogToShow = true;

	/** image file name */
	private String itsImageFileName = "";	

	/** help file name */
	private String itsHelpFileName;	

	/** file type */
	private String itsFileType;

	/** profile no */
	private int itsProfileNo;

	/** default matched rows back ground color */
	private Color itsDefaultMatchedRowsBackgroundColor = Color.red; 

	/** vector which contain row index */
	private Vector itsRowIndexVector; 
	
	/** map which contain row index background color for table rendering */
	private Map itsRowIndexBackgroundColorMapForTableRendering = new TreeMap(); 	

	/** map which contain selected highlighted m by z background color */
	private Map itsSelectedHighlightedMByZBackgroundColorMap = new TreeMap(); 
	
	/** instance of JScrollPane class */
	private JScrollPane itsScrollPane;	

	/** default unmached rows background color map */
	private Map itsRowIndexDefaultUnmatchedRowsBackgroundColorMap = new HashMap();
	
	/** instance of FocusListener */
	private FocusListener itsFocusLsnr;

	/**
	 * Constructor for ChartDialog
	 * @param theTopFrame
	 * @param theTitle
	 * @param theMinMByZ
	 * @param theMaxMByZ
	 * @param theMByZList
	 * @param theMaxIntensityValue
	 * @param theHelpFileName
	 * @param theProfileNo
	 */
	public LipidChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ, double theMaxMByZ, List theMByZList,
			double theMaxIntensityValue, String theHelpFileName, int theProfileNo)
	{
		super(theTopFrame,theTitle);
		itsTopFrame =  theTopFrame;

		// The m/z scale is the width of the intervals in which createChartData preselects one row
		// each. A span of 11 or more is cut into ten, so min 400 and max 900 give 50. A span of 1
		// up to 11 uses its integer part, so 400 to 407.6 gives 7. A span under 1 falls back to 1,
		// so an interval never has zero width.
		if((theMaxMByZ-theMinMByZ) >= 11)
		{
			itsMByZScale = (int) ((theMaxMByZ-theMinMByZ)/10);
		}
		else
		{
			if((int)(theMaxMByZ-theMinMByZ) > 0)
			{
				itsMByZScale = (int)(theMaxMByZ-theMinMByZ);
			}
			else
			{
				itsMByZScale = 1;
			}
		}
		// The class loader loads the button images from the classpath under "images/" in
		// initializeComponents.
		itsImageLoader = this.getClass().getClassLoader(); 

		itsSelMBYZList = new ArrayList(); 
		itsSelFormulaList = new ArrayList(); 

		itsSelMByZRowNoMap = new HashMap();       
		// The field takes the caller's list itself, and init later reads its min and max again to
		// bound the range fields.
		itsOriginalMByZList = theMByZList;

		// The range starts at the smallest and largest m/z, rounded to at most four decimals by
		// formatting with "0.####" and parsing back, so 701.512345 becomes 701.5123. An empty list
		// makes Collections.min throw NoSuchElementException.
		itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(Collections.min(itsOriginalMByZList)));
		itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(Collections.max(itsOriginalMByZList)));
		// Unmatched peaks start out shown, matching the check box that init creates already
		// selected.
		itsIsUnMatchedChkBoxSel = true;
		itsMaxIntensityValue = theMaxIntensityValue;
		// A relative intensity of 0 keeps itsMinIntensityAllowed at 0, so no peak is dropped for
		// intensity until Update sets a percentage.
		itsRelativeIntensityValue = 0; 
		itsPreviousRelativeIntensityValue = 0 ; 
		itsHelpFileName = theHelpFileName;

		// A TreeMap keeps the per-m/z formula lists in ascending m/z order, and the updates in
		// createChartData rely on that to line the tooltips up with the plotted points.
		itsMatchedMByZFormulaNameListMap = new TreeMap();	
		// The annotation data map held by the frame is emptied so the renderer that createChart
		// sets up starts without earlier annotations.
		itsTopFrame.clearAnnotationDataMap();

		itsProfileNo = theProfileNo;
		// The profile's file type decides the CEF-specific steps in prepareLipidDataForTable,
		// createChartPanel, createChart and doAction.
		itsFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(itsProfileNo);

		// The list of m/z values to annotate exists only for CEF profiles; every use of it sits
		// behind the same file-type test.
		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			itsCEFToAnnotateMByzList = new ArrayList();
		}

	}

	/**
	 * Parameterized Constructor for initializing ChartDialog from factory
	 * @param theTopFrame
	 * @param theTitle
	 * @param theMinMByZ
	 * @param theMaxMByZ
	 * @param theDialogToShow
	 * @param theImageFileName
	 * @param theProfileNo
	 * @param theMByZList
	 * @param theMaxIntensityValue
	 */
	public LipidChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ, double theMaxMByZ, boolean theDialogToShow,
			String theImageFileName, int theProfileNo, List theMByZList, double theMaxIntensityValue)
	{
		// Sets up the dialog the same way as the other constructor, but can skip showing it: with
		// theDialogToShow false, showDialog builds the dialog directly and setLayout saves the
		// chart to theImageFileName.
		super(theTopFrame,theTitle);
		itsTopFrame =  theTopFrame;
		isDialogToShow = theDialogToShow; 
		itsImageFileName = theImageFileName; 
		itsProfileNo = theProfileNo;
		itsFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(itsProfileNo);

		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			itsCEFToAnnotateMByzList = new ArrayList();
		}

		// Same scale rule as the other constructor: a span of 11 or more is divided by ten, a
		// smaller positive span uses its integer part, and anything below 1 gives 1.
		if((theMaxMByZ-theMinMByZ) >= 11)
		{
			itsMByZScale = (int) ((theMaxMByZ-theMinMByZ)/10);
		}
		else
		{
			if((int)(theMaxMByZ-theMinMByZ) > 0)
			{
				itsMByZScale = (int)(theMaxMByZ-theMinMByZ);
			}
			else
			{
				itsMByZScale = 1;
			}
		}

		itsImageLoader = this.getClass().getClassLoader(); 

		itsSelMBYZList = new ArrayList(); 
		itsSelFormulaList = new ArrayList(); 

		itsSelMByZRowNoMap = new HashMap();       
		itsOriginalMByZList = theMByZList;

		// Range bounds are rounded to four decimals through itsDecimalFormat, as in the other
		// constructor, so they compare equally with the rounded field defaults.
		itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(Collections.min(itsOriginalMByZList)));
		itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(Collections.max(itsOriginalMByZList)));
		itsIsUnMatchedChkBoxSel = true;
		itsMaxIntensityValue = theMaxIntensityValue; 
		itsRelativeIntensityValue = 0; 

		itsMatchedMByZFormulaNameListMap = new TreeMap();	
		itsTopFrame.clearAnnotationDataMap();
	}

	public void showDialog()
	{
		// When the dialog is to be shown, the build runs on a worker thread behind a progress
		// dialog. Otherwise it runs here, and setLayout writes the chart image instead of showing
		// anything.
		if(isDialogToShow)
		{
			initProgressBar();
		}
		else
		{
			initializeComponents();
			setLayout();
		}
	}

	/**
	 * initializeComponents
	 */
	protected void initializeComponents() 
	{
		super.initializeComponents();
		// Building the chart panel also runs createChartData for the first time, which creates the
		// lipid info table and its panel that setLayout needs later.
		itsChartPanel = (SLChartPanel)createChartPanel();      
		if(itsChartPanel == null) return ; 

		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();

		// The chart is sized from the screen, leaving 250 pixels of width and 275 of height for
		// the table and filter panels; a 1920x1080 screen gives 1670x805.
		itsChartPanel.setPreferredSize(new Dimension((int)(aDim.getWidth() - 250),(int)(aDim.getHeight() - 275))); 

		//Adding Export button
		itsExportButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Export.gif")),
				new ImageIcon(itsImageLoader.getResource("images/ExportPressed.gif")),
				new ImageIcon(itsImageLoader.getResource("images/ExportRollover.gif")));

		// Each image button is a 45x45 PButton made from a normal, a pressed and a rollover icon.
		itsExportButton.setPreferredSize(new Dimension(45,45));
		// Not default-capable, so pressing Enter never triggers export; setLayout makes the Update
		// button the root pane's default instead.
		itsExportButton.setDefaultCapable(false);          

		// actions() tells the buttons apart by comparing the event source with each button field.
		itsExportButton.addActionListener(itsBtnListener); 

		//Add the zoom in button
		itsZoomInButton =  new PButton(new ImageIcon(itsImageLoader.getResource("images/ZoomIn.gif")),
				new ImageIcon(itsImageLoader.getResource("images/ZoomInPressed.gif")),
				new ImageIcon(itsImageLoader.getResource("images/ZoomInRollover.gif")));

		itsZoomInButton.setPreferredSize(new Dimension(45,45));
		itsZoomInButton.setDefaultCapable(false);          

		itsZoomInButton.addActionListener(itsBtnListener);	
		itsZoomInButton.setMnemonic('Z');

		//Adding Restore button
		itsRestoreButton =  new PButton(new ImageIcon(itsImageLoader.getResource("images/Restore.gif")),
				new ImageIcon(itsImageLoader.getResource("images/RestorePressed.gif")),
				new ImageIcon(itsImageLoader.getResource("images/RestoreRollover.gif")));

		itsRestoreButton.setPreferredSize(new Dimension(45,45));
		itsRestoreButton.addActionListener(itsBtnListener);
		itsRestoreButton.setMnemonic('R');
		itsRestoreButton.setDefaultCapable(false);          
		
		// While a range or intensity field checks its text on focus loss, isContinue is false. The
		// Update, OK and search handlers return without acting when they see it false.
		itsFocusLsnr = new FocusListener(){

			public void focusLost(FocusEvent e)
			{
				isContinue = false;
				if(e.getSource() instanceof DoubleField)
				{
					DoubleField aField = (DoubleField)e.getSource();
					aField.validateText();
				}else if(e.getSource() instanceof IntegerField)
				{
					IntegerField aField = (IntegerField)e.getSource();
					aField.validateText();
				}
				isContinue = true;
			}

			public void focusGained(FocusEvent e)
			{
				// Gaining focus clears the flag, so a validation that ended in an exception cannot
				// leave the handlers blocked.
				isContinue = true;
			}
		};
	}




	/**
	 * LipidChartDialog.setLayout
	 */
	protected void setLayout()
	{
		//Adding Buttons to button panel
		JPanel aButtonPanel =  new JPanel(new FlowLayout(FlowLayout.RIGHT));		
		// Zoom, restore and export are laid out right to left in that order on a white strip under
		// the chart.
		aButtonPanel.setBackground(Color.white);
		aButtonPanel.add(itsZoomInButton);
		aButtonPanel.add(itsRestoreButton);
		aButtonPanel.add(itsExportButton);			

		JPanel aFinalBtnPnl = new JPanel(new BorderLayout());
		aFinalBtnPnl.setBackground(Color.white);
		// The EAST slot keeps the icon buttons at the right edge whatever the dialog width.
		aFinalBtnPnl.add(aButtonPanel, BorderLayout.EAST);		
		//Adding chart panel and button panel to another panel 
		JPanel aFinalChartPanel =  new JPanel();
		aFinalChartPanel.setLayout(new BorderLayout());
		aFinalChartPanel.add(itsChartPanel, BorderLayout.CENTER);	
		aFinalChartPanel.add(aFinalBtnPnl,BorderLayout.SOUTH);

		//Getting filter options panel
		JPanel aChartDlgFilterPanel = init();
		// Enter in the dialog triggers Update. init creates that button, so init must run before
		// this line.
		getRootPane().setDefaultButton(itsUpdateButton);

		// The table panel on the left and the chart on the right share one horizontal split;
		// itsLipidInfoTablePanel comes from the first createChartData call.
		JSplitPane aLipidInfoPanelSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,itsLipidInfoTablePanel, aFinalChartPanel);    
		JSplitPane aSplitPane;
		// With at least one matched row the layout is table beside chart, above the filters. With
		// none, the table is left out and the chart sits directly above the filter panel.
		if(itsTableModel.getRowCount() > 0)
		{
			aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,aLipidInfoPanelSplitPane, aChartDlgFilterPanel);    
		}
		else
		{
			aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, aFinalChartPanel,aChartDlgFilterPanel);
		}

		aSplitPane.setDividerLocation(0.3333333333333333d);          //Setting Divider Location.
		aSplitPane.setOneTouchExpandable(true);                     //Enabling one touch expanding
		// Both dividers are made 25% thicker than the look-and-feel default, so a divider of 8
		// pixels becomes 10.
		aSplitPane.setDividerSize((int)(aSplitPane.getDividerSize()* 1.25));

		aLipidInfoPanelSplitPane.setDividerLocation(0.3333333333333333d);//Setting Divider Location.
		aLipidInfoPanelSplitPane.setOneTouchExpandable(true);            //Enabling one touch expanding
		aLipidInfoPanelSplitPane.setDividerSize((int)(aLipidInfoPanelSplitPane.getDividerSize() * 1.25));

		getContentPane().add(aSplitPane);	

		// Now that the table exists, the selected m/z values (element 0) and their labels (element
		// 1) are read from it in matching ascending m/z order for the renderer.
		List aMByZSelectedList = getSelectedMBYZFormulaList();
		itsSelMBYZList = (List)aMByZSelectedList.get(0);
		itsSelFormulaList = (List)aMByZSelectedList.get(1);

		repaint();     
		pack(); 

		// Both coordinates come from the screen width: x is width/60 and y is width/46, so a
		// 1920-wide screen places the dialog at (32, 41).
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()*1/60 , (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()*1/46); 

		// On the factory path the dialog is never shown; the laid-out chart is written to
		// itsImageFileName, and any failure is only printed.
		if (!isDialogToShow) 
		{
			try 
			{            	
				itsChartPanel.createImage(itsImageFileName);
			} 
			catch (Exception theEx) 
			{
				theEx.printStackTrace();
			}
		}
	}

	/**
	 * chartDialog.createChartPanel
	 * @return
	 */
	private JPanel createChartPanel()
	{
		//Creating data
		ChartData aChartData = createChartData();

		if(aChartData == null) return null; 

		//Creating chart
		JFreeChart aJFreechart =createChart(aChartData);

		// The first build creates the panel with this dialog as its owner. Later builds only swap
		// the chart into the same panel, so its place in the layout and its settings stay.
		if(itsChartPanel == null) 
		{

			itsChartPanel = new SLChartPanel(aJFreechart, this);
		}
		else
		{
			itsChartPanel.setChart(aJFreechart);      
		}

		// For CEF profiles the panel also gets the list of ion-species m/z values; createChartData
		// removes entries from that list as matched peaks claim them.
		itsChartPanel.setFileType(itsFileType);
		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			itsChartPanel.setCEFAllIonSpeciesMByzList(itsCEFAllIonSpeciesMByzList);
		}


		// Only the intensity axis can be zoomed by dragging; the m/z axis keeps its full extent.
		itsChartPanel.setRangeZoomable(true);
		itsChartPanel.setDomainZoomable(false);

		return itsChartPanel;
	}

	/**
	 * chartDialog.createChartData
	 * @return
	 */	
	private ChartData createChartData()
	{                            
		//Getting M by Z attributes from vector and putting values to list
		itsMatchedMByZIntensitySpectrumDataList =  new ArrayList();
		// Holds one tooltip list per plotted matched peak, in the same order as the points, so the
		// chart can pair each bar with its formulas.
		List aMatchedFormulaList = new ArrayList();

		// These locals start as the unmatched fields themselves, so the removals in the loop below
		// change the fields too. Only the filtered copies made later are separate lists.
		List aUnMatchedMByZIntensitySpectrumDataList;   
		List aUnMatchedFormulaToolTipList; 

		List aToBeSelectedList = new ArrayList(); 

		// Collects m/z values with a row below the minimum allowed intensity; later builds leave
		// their formulas out of the tooltip lists.
		Set aRejecMBYZDueToIntenSet = new HashSet();

		// An LC-MS frame's rows are of several profiles, so its data are read for the plotted profile.
		if(isDialogToShow && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() == null)
		{
			// A shown dialog outside an LC-MS frame reads the rows straight from the active
			// frame's annotation panel.
			itsDataVector = (TopFrame.ACTIVE_FRAME.getMSAnnotationPanel()).getDataVector();
		}
		else
		{
			MSAnnotationPanel aAnnotationPanel = new MSAnnotationPanel(itsTopFrame);
			// Otherwise the rows come from the lipid module for this profile, using the value at
			// index 1 of the profile type info list, trimmed, as the type.
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNo).get(1).toString().trim();
			itsDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSAnnotationDataVector(itsProfileNo, aFileType);

		}

		//preparing lipid data for table only at the time of first time update
		if(itsUpdateCount == 0)
		{
			// Only the first build creates the table rows and the table panel. Later builds keep
			// the same rows, so the check marks in column 4 and the row maps that refer to row
			// indexes stay valid.
			itsLipidInfoTableDataVector = prepareLipidDataForTable();
			itsLipidInfoTablePanel = getLipidInfoPanel();
		}

		// setting the list -- for first time as original and for second time filtered list - to be shown in chart
		aUnMatchedMByZIntensitySpectrumDataList = itsUnMatchedMByZIntensitySpectrumDataList;  
		aUnMatchedFormulaToolTipList = itsUnmatchedFormulaToolTipList;

		// The previous m/z starts at 0, so the first row always opens a new m/z group.
		Double aMByZVal = new Double(0);
		Double aPrevMByZVal = new Double(0); 
		//Added for grouping similar skeletons
		List aTempFormulaList = null;

		// The first interval starts at the lowest matched m/z (0 when no peak is matched). Example:
		// first m/z 701.5 with scale 10 gives the interval [701.5, 711.5).
		double aIntervalFirstMZValue = itsLipidInfoTableDataVector.isEmpty() ? 0 : (Double)((Vector)itsLipidInfoTableDataVector.get(0)).get(0);
		double aIntervalLastMZValue = aIntervalFirstMZValue + (double)itsMByZScale;
		double aIntensity;
		double aIntervalMaxIntensity = 0;

		boolean aSelectedValueToBeSet = false;

		// Added to maintain the background color for the unselected highlighted mby z value 
		Set aUnselectedHighlightedMZSet = new TreeSet();
		Set aMByZBackgroundColorMapKeySet = itsSelectedHighlightedMByZBackgroundColorMap.keySet(); 
		Iterator aKeySetIterator = aMByZBackgroundColorMapKeySet.iterator();
		while(aKeySetIterator.hasNext())
		{
			aUnselectedHighlightedMZSet.add(aKeySetIterator.next());
		}

		// Consecutive m/z groups alternate between the colour (255,255,234) and (237,248,255), so
		// the rows of one peak share a shade.
		Color aDefaultUnmatchedRowsBackgroundBlueColor = new Color(255,255,234);
		Color aUnmatchedRowColor = null; 
		
		int aIndex = 0;
		// Rows of the same m/z are expected to follow each other; the grouping, the colour
		// alternation and the single point per peak all compare each row with the one before.
		for(int i=0; i < itsLipidInfoTableDataVector.size(); i++)
		{
			//Getting all three values i.e. m by z, Name and Intensity for Creating Chart Data
			Vector aTempVector = (Vector)itsLipidInfoTableDataVector.get(i);
			aMByZVal = ((Double)aTempVector.get(0)).doubleValue();
			aIntensity = (Double)aTempVector.get(1);
			// A row below the intensity threshold is remembered here, but is still walked through
			// for grouping and colours.
			if(aIntensity < itsMinIntensityAllowed)
			{
				aRejecMBYZDueToIntenSet.add(aMByZVal);
			}
			List aTempMByZIntenList = new ArrayList();

			// if the m by z is present in the unmatched list then remove it from the unmatched values lists 
			if(itsUnMatchedMBYZList.contains(aMByZVal))
			{
				// The three unmatched lists are parallel, so the entry is removed from each at the
				// same index; removing it from only one would pair m/z values with the wrong
				// intensities and tooltips.
				aIndex = itsUnMatchedMBYZList.indexOf(aMByZVal);
				itsUnMatchedMBYZList.remove(aIndex);
				aUnMatchedFormulaToolTipList.remove(aIndex);
				aUnMatchedMByZIntensitySpectrumDataList.remove(aIndex);

				if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					// For CEF profiles the m/z also leaves the ion-species list, by value rather
					// than by index.
					itsCEFAllIonSpeciesMByzList.remove(aMByZVal);
				}
			}

			// With no filter change every peak is plotted. After a change, rows outside the range
			// or intensity limit are dropped, along with any selection they held.
			if(itsIsAnyFilterOptionChanged)
			{
				// Both range bounds are inclusive, so with a range of 700 to 760 a peak at exactly
				// 760 is still plotted.
				if(aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue && aIntensity >= itsMinIntensityAllowed)
				{
					aTempMByZIntenList.add(aMByZVal);
					aTempMByZIntenList.add(aIntensity);
				}
				else
				{
					// A peak that drops out also loses its place in the parallel selected m/z and
					// formula lists, so the renderer does not label a bar that is not drawn.
					aIndex = itsSelMBYZList.indexOf(aMByZVal);
					if(aIndex >= 0)
					{
						itsSelMBYZList.remove(aIndex);
						itsSelFormulaList.remove(aIndex);
					}
				}
			}
			else
			{
				aTempMByZIntenList.add(aMByZVal);
				aTempMByZIntenList.add(aIntensity);
			}
			// the rows of one m/z (they follow each other) are one peak: its point is added once
			if(aTempMByZIntenList.size() > 0 && aPrevMByZVal.doubleValue() != aMByZVal.doubleValue())
			{
				itsMatchedMByZIntensitySpectrumDataList.add(aTempMByZIntenList);
			}

			// In each m/z interval the row with the highest allowed intensity becomes the one to
			// preselect. Example with scale 10: rows 701.5 (200), 705.2 (500) and 712.0 (300). Row
			// 0 is chosen first, row 1 replaces it, and 712.0 opens [711.5, 721.5), where row 2 is
			// chosen. Nothing is preselected after OK or a chart click.
			if((aMByZVal < aIntervalLastMZValue && aMByZVal >= aIntervalFirstMZValue))
			{
				aIntensity = (Double)aTempVector.get(1);
				if(aIntensity > aIntervalMaxIntensity && aIntensity >= itsMinIntensityAllowed)
				{
					aIntervalMaxIntensity = aIntensity;
					if(!isOKButtonClicked && aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue)
					{
						// if a value is already to be selected - replace that value with the current value
						if(aSelectedValueToBeSet)
						{
							// Only the last entry is replaced, so the list keeps one row index per
							// interval.
							aToBeSelectedList.set(aToBeSelectedList.size()-1 , new Integer(i));
						}
						else  // add the new value
						{
							aToBeSelectedList.add(new Integer(i));
							aSelectedValueToBeSet = true;
						}
					}
				}
			}
			else
			{
				// Empty intervals are skipped one scale step at a time. From [701.5, 711.5), a row
				// at 745 advances the interval four times, to [741.5, 751.5). The flag is reset so
				// the new interval gets its own entry.
				while(aIntervalLastMZValue < aMByZVal)
				{
					aIntervalFirstMZValue = aIntervalLastMZValue;
					aIntervalLastMZValue = aIntervalFirstMZValue + (double) itsMByZScale;
					aSelectedValueToBeSet = false;
				}
				aIntensity = (Double)aTempVector.get(1);
				// The first row of a new interval sets that interval's maximum, even when it is
				// below the allowed intensity.
				aIntervalMaxIntensity = aIntensity;

				if(!isOKButtonClicked && aIntensity >= itsMinIntensityAllowed && aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue)
				{
					if(aSelectedValueToBeSet)
					{
						aToBeSelectedList.set(aToBeSelectedList.size()-1 , new Integer(i));
					}
					else
					{
						aToBeSelectedList.add(new Integer(i));
						aSelectedValueToBeSet = true;
					}
				}
			}

			// The colour flips only when the m/z changes; rows 701.5, 701.5 and 705.2 get A, A and
			// B.
			if(i == 0)
			{
				aUnmatchedRowColor = aDefaultUnmatchedRowsBackgroundBlueColor ; 
			}
			else
			{
				if(aPrevMByZVal.doubleValue() != aMByZVal.doubleValue())
				{
					if(aUnmatchedRowColor.equals(aDefaultUnmatchedRowsBackgroundBlueColor))
					{
						aUnmatchedRowColor = new Color(237,248,255);
					}
					else
					{
						aUnmatchedRowColor = aDefaultUnmatchedRowsBackgroundBlueColor;
					}
				}
			}
			// Each row gets its alternating colour here. The steps after the loop may then replace
			// it with a highlight or a selection colour.
			itsRowIndexBackgroundColorMapForTableRendering.put(new Integer(i),aUnmatchedRowColor);              

			// for grouping same MBYZ rows
			if(itsUpdateCount == 0)
			{
				if(aPrevMByZVal.doubleValue() != aMByZVal.doubleValue())
				{
					if(i != 0)
					{
						// put it in map and list
						aMatchedFormulaList.add(aTempFormulaList);      
						itsMatchedMByZFormulaNameListMap.put( aPrevMByZVal , aTempFormulaList);
					}
					aTempFormulaList = new ArrayList(); 
				}
				aTempFormulaList.add(aTempVector.get(2));
				aPrevMByZVal = aMByZVal;
				if(i == itsLipidInfoTableDataVector.size() - 1)
				{
					itsMatchedMByZFormulaNameListMap.put( aPrevMByZVal , aTempFormulaList);           
					aMatchedFormulaList.add(aTempFormulaList);
				}
				aPrevMByZVal = aMByZVal;  
			}
			else
			{
				// Later builds only need the previous m/z for the colour alternation and the
				// one-point-per-peak test.
				if(aPrevMByZVal != aMByZVal)
				{
					aPrevMByZVal = aMByZVal;
				}
			}

			if(itsLipidInfoTable != null)
			{
				// clear the selection unless the OK button was clicked
				if(!isOKButtonClicked)
				{
					// Every check mark in column 4 is cleared, then the chosen rows are marked
					// again below. After OK, the user's own marks are kept instead.
					itsLipidInfoTable.getModel().setValueAt(new Boolean(false), i, 4);
				}
			}
		}

		// select the row with the maximum intensity in each m by z interval
		if(aToBeSelectedList.size() > 0)
		{
			Iterator aIterator = aToBeSelectedList.iterator();
			while(aIterator.hasNext())
			{
				aIndex = ((Integer)aIterator.next()).intValue();
				// The table can be missing only during the first build, before getLipidInfoPanel
				// has returned.
				if(itsLipidInfoTable != null)
				{
					itsLipidInfoTable.getModel().setValueAt(new Boolean(true), aIndex, 4);// set the value to be selected for the rows which satisfies
				}

			}
		}

		if(itsLipidInfoTable != null)
		{
			// update the list for selected m by z and formula
			List aMByZSelectedList = getSelectedMBYZFormulaList();
			itsSelMBYZList = (List)aMByZSelectedList.get(0);
			itsSelFormulaList = (List)aMByZSelectedList.get(1);
		}


		// setting the background color for the rows of the selected m by z values
		Iterator aIt = itsSelMByZRowNoMap.keySet().iterator();
		while(aIt.hasNext())
		{
			// Keys are m/z values as strings and values are row indexes as strings, as stored by
			// getSelectedMBYZFormulaList and the table's mouse listener.
			String aMZStr = aIt.next().toString();
			Double aMByZ = Double.valueOf(aMZStr);
			aIndex = Integer.valueOf(itsSelMByZRowNoMap.get(aMZStr).toString()).intValue();
			// A row's alternating colour is saved the first time it is overwritten, so it can be
			// restored once the row is no longer selected.
			if(!itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.containsKey(new Integer(aIndex)))
			{
				itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.put(new Integer(aIndex),itsRowIndexBackgroundColorMapForTableRendering.get(new Integer(aIndex)));
			}

			// A colour that setTableRowColor chose for this m/z beats the default red selection
			// colour.
			if(itsSelectedHighlightedMByZBackgroundColorMap.containsKey(aMByZ))
			{
				itsRowIndexBackgroundColorMapForTableRendering.put(aIndex,itsSelectedHighlightedMByZBackgroundColorMap.get(aMByZ));
				aUnselectedHighlightedMZSet.remove(aMByZ);
			}
			else
			{
				itsRowIndexBackgroundColorMapForTableRendering.put(aIndex,itsDefaultMatchedRowsBackgroundColor);  
			}
		}

		if(aUnselectedHighlightedMZSet.size() > 0)
		{
			// Highlighted m/z values that are not selected keep their highlight only while inside
			// the range; rows outside it go back to their saved colour.
			for(int i=0; i < itsLipidInfoTable.getRowCount(); i++)
			{
				Double aMByZ = (Double)itsLipidInfoTable.getValueAt(i,0);
				if(aUnselectedHighlightedMZSet.contains(aMByZ))
				{
					if(aMByZ >= itsRangeFromValue && aMByZ <= itsRangeToValue)
					{
						itsRowIndexBackgroundColorMapForTableRendering.put(new Integer(i), itsSelectedHighlightedMByZBackgroundColorMap.get(aMByZ));
					}
					else
					{
						itsRowIndexBackgroundColorMapForTableRendering.put(new Integer(i), itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.get(new Integer(i)));
					}
				}
			}
		}

		// if filter option has changed and unmatched peak check box is selected get all the unmatched values
		if(itsIsAnyFilterOptionChanged && itsIsUnMatchedChkBoxSel)
		{
			// Filtered copies are built so the full unmatched lists stay intact, and a wider range
			// on a later update can show those peaks again.
			List aList = new ArrayList();
			List aFormulaList = new ArrayList();

			for(int i=0; i <  itsUnMatchedMByZIntensitySpectrumDataList.size(); i++)
			{
				List aTempUnmatchedMByZIntenList = (List)itsUnMatchedMByZIntensitySpectrumDataList.get(i);
				double aMByZValue = (Double)aTempUnmatchedMByZIntenList.get(0);
				// The intensity is parsed from its string form because CEF entries store it as a
				// formatted string rather than a Double.
				double aIntensityValue = Double.parseDouble(aTempUnmatchedMByZIntenList.get(1)+"");
				if(aMByZValue >= itsRangeFromValue && aMByZValue <= itsRangeToValue && aIntensityValue >= itsMinIntensityAllowed)
				{
					aList.add(aTempUnmatchedMByZIntenList);
					aFormulaList.add(itsUnmatchedFormulaToolTipList.get(i));
				}
			}
			aUnMatchedMByZIntensitySpectrumDataList = aList;
			aUnMatchedFormulaToolTipList = aFormulaList;
		}

		// add the values of all the m by z s in the map when values are changed
		if(itsUpdateCount != 0)
		{
			// Later builds rebuild the matched tooltip lists from the TreeMap in ascending m/z
			// order, skipping rejected and out-of-range m/z, to line up with the plotted points.
			Iterator aIterator = itsMatchedMByZFormulaNameListMap.keySet().iterator();
			while(aIterator.hasNext())
			{
				Double aMbyZValue = (double)aIterator.next();

				if(aRejecMBYZDueToIntenSet.contains(aMbyZValue))
					continue;

				if(aMbyZValue >= itsRangeFromValue)
				{
					if(aMbyZValue <= itsRangeToValue)
					{
						aMatchedFormulaList.add(itsMatchedMByZFormulaNameListMap.get(aMbyZValue));
					}
				}
			}
		}

		// The empty space to the right of the last peak is twice a step picked from a span. With
		// unmatched peaks shown, the span is the filter range: 400 to 900 gives 500, a step of 25
		// and 50 units. Otherwise the span runs from the first to the last matched peak: 701.5 to
		// 760 gives 58.5, a step of 5 and 10 units. When neither case applies, the previous value
		// stays.
		if(itsIsUnMatchedChkBoxSel)
		{
			// creating space on graph as per the m by z range
			double aDifference = itsRangeToValue-itsRangeFromValue;
			double aScale = 0;
			if(aDifference < 50)
			{
				aScale = 0.5;
			}
			else if(aDifference >= 50 && aDifference < 160)
			{
				aScale = 5;
			}
			else if(aDifference >= 160 && aDifference < 260)
			{
				aScale = 10;
			}
			else if(aDifference >= 260 && aDifference < 635)
			{
				aScale = 25;
			}
			else if(aDifference >= 635 && aDifference < 850)
			{
				aScale = 50;
			}
			else if(aDifference >= 850 && aDifference < 2000)
			{
				aScale = 100;
			}
			else if(aDifference >= 2000)
			{
				aScale = 250;
			}
			EXTRA_SPACE_IN_GRAPH = (int)(2*aScale);
		}
		else if(itsMatchedMByZIntensitySpectrumDataList.size() != 0)
		{
			List aFirstMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(0);
			double aMinMByZ = (Double)aFirstMByZIntenList.get(0);
			List aLastMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size()-1);
			double aMaxMByZ = (Double)aLastMByZIntenList.get(0);

			double aDifference = aMaxMByZ - aMinMByZ;
			double aScale = 1;

			if(aDifference < 20)
			{
				aScale = 0.5;
			}
			else if(aDifference >= 20 && aDifference < 100)
			{
				aScale = 5;
			}
			else if(aDifference >= 100 && aDifference < 260)
			{
				aScale = 10;
			}
			else if(aDifference >= 260 && aDifference < 400)
			{
				aScale = 25;
			}
			else if(aDifference >= 400 && aDifference < 850)
			{
				aScale = 50;
			}
			else if(aDifference >= 850 && aDifference < 2000)
			{
				aScale = 100;
			}
			else if(aDifference >= 2000)
			{
				aScale = 250;
			}
			EXTRA_SPACE_IN_GRAPH = (int)(2*aScale);
		}

		// A zero-height point after the last peak stretches the m/z axis by the extra space, and
		// its tooltip is a single blank so the tooltip list stays the same length as the points.
		// getSelectedMBYZFormulaList adds a matching blank label.
		if(itsMatchedMByZIntensitySpectrumDataList.size() > 0)
		{
			List aLastMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size()-1);
			double aMaxMByZ = (Double)aLastMByZIntenList.get(0);

			List aTempList = new ArrayList();
			aTempList.add(aMaxMByZ + EXTRA_SPACE_IN_GRAPH);
			aTempList.add(0.0);
			itsMatchedMByZIntensitySpectrumDataList.add( aTempList);   

			aTempList = new ArrayList();
			aTempList.add(" ");
			aMatchedFormulaList.add(aTempList);
		}

		// Tooltip lists are keyed by the same titles createXYDataset gives the two series.
		Map aToolTipMap = new HashMap();
		ChartData aData = new ChartData();

		aToolTipMap.put(MenuBundle.getValue("MATCHED_TITLE"), aMatchedFormulaList);

		// When unmatched peaks are hidden, their series is left out entirely and an empty tooltip
		// list is stored.
		if(itsIsUnMatchedChkBoxSel)
		{
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"),aUnMatchedFormulaToolTipList);
			aData.setDataSet(createXYDataset(itsMatchedMByZIntensitySpectrumDataList,aUnMatchedMByZIntensitySpectrumDataList));
		}
		else
		{
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"),new ArrayList());
			aData.setDataSet(createXYDataset(itsMatchedMByZIntensitySpectrumDataList,new ArrayList()));
		}

		aData.setToolTipMap(aToolTipMap);    

		// The counter rises on every build; any value above zero sends later builds down the reuse
		// branches.
		itsUpdateCount ++;

		return aData;
	}

	/**
	 * Prepare Lipid Data For Table
	 * @return Vector
	 */
	private Vector prepareLipidDataForTable() 
	{
		//Creating Data Vector for Lipid Info Table.
		Vector aMatcheDataVector = new Vector();        

		// The three unmatched lists are parallel: entry k of each holds the m/z, its tooltip list
		// and its [m/z, intensity] pair.
		itsUnmatchedFormulaToolTipList = new ArrayList();
		itsUnMatchedMBYZList = new ArrayList();
		itsUnMatchedMByZIntensitySpectrumDataList = new ArrayList();

		// Starting at 0 means the first unmatched row is always recorded.
		Double aPreviousUnmatchedMByZ = new Double(0);

		for(int i=0; i < itsDataVector.size(); i++)
		{
			Vector aTempVector = (Vector)itsDataVector.get(i);
			Double aMByZ =  new Double(0);
			Double aIntensity =  new Double(0);

			// A positive value at index 6 marks a matched row. Its table row holds m/z, intensity,
			// formula, the item at index 3, an unchecked select flag and the matched title.
			if(((Integer)aTempVector.get(6)).intValue() > 0)
			{
				Vector aVector = new Vector();
				// Values are parsed from their string form, so any numeric type or a numeric
				// string at indexes 1 and 2 works.
				aMByZ = Double.valueOf(aTempVector.get(1) + "");
				aIntensity = Double.valueOf(aTempVector.get(2) + "");

				aVector.add(aMByZ);
				aVector.add(aIntensity);

				String aChemicalFormulaStr = (String)aTempVector.get(4);
				//Adding charge
				if(aChemicalFormulaStr.contains(MenuBundle.getValue("MASS_ABBREVIATION")))
				{
					// The mass abbreviation in the formula is replaced by the value at index 7,
					// turning the ion label into its charged form.
					aChemicalFormulaStr = aChemicalFormulaStr.replace(MenuBundle.getValue("MASS_ABBREVIATION"), aTempVector.get(7) + "");
				}

				aVector.add(aChemicalFormulaStr);
				aVector.add(aTempVector.get(3));

				Boolean aBool = new Boolean(false);
				aVector.add(aBool);
				aVector.add(MenuBundle.getValue("MATCHED_TITLE"));

				aMatcheDataVector.add(aVector);

				// An m/z already recorded as unmatched is withdrawn, so a peak never appears in
				// both series.
				if(itsUnMatchedMBYZList.contains(aMByZ))
				{
					int aIndex = itsUnMatchedMBYZList.indexOf(aMByZ);
					itsUnMatchedMBYZList.remove(aIndex);
					itsUnmatchedFormulaToolTipList.remove(aIndex);
					itsUnMatchedMByZIntensitySpectrumDataList.remove(aIndex);
				}
			}
			else
			{
				Double aUnmatchedMByZ = Double.valueOf(aTempVector.get(1) + "");

				// Only adjacent duplicates collapse: unmatched rows 500, 500 and 510 give the
				// entries 500 and 510.
				if(aUnmatchedMByZ.doubleValue() != aPreviousUnmatchedMByZ.doubleValue())
				{
					itsUnMatchedMBYZList.add(aUnmatchedMByZ);
					List aList = new ArrayList();
					aList.add(MenuBundle.getValue("NOMATCH_TITLE"));
					itsUnmatchedFormulaToolTipList.add(aList);

					aList = new ArrayList();
					aList.add(aUnmatchedMByZ);
					aList.add(aTempVector.get(2));
					itsUnMatchedMByZIntensitySpectrumDataList.add(aList);
				}
				aPreviousUnmatchedMByZ = aUnmatchedMByZ;
			}
		}

		// For CEF profiles, ion species without an adduct are merged into the unmatched lists.
		// Each gets its ion type as tooltip and its intensity as a formatted string, and is also
		// recorded in the ion-species list.
		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			ProfileDetailsData aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNo);

			itsCEFAllIonSpeciesMByzList = new ArrayList(); 

			if(aProfileDetails != null)
			{
				List aMByZList = aProfileDetails.getMzList();
				List aIntensityList = aProfileDetails.getIntensityList();
				List aIonTypeList = aProfileDetails.getIonTypeList(); 
				List aCEFAdductList = aProfileDetails.getCefAdductList();

				if(aCEFAdductList != null)
				{
					int aMByZIndex = 0;
					for(int i=0; i < aCEFAdductList.size(); i++)
					{
						// Each m/z is rounded to four decimals first, so 500.123456 is compared
						// and stored as 500.1235.
						Double aMByZ = new Double(itsDecimalFormat.format(aMByZList.get(i)));
						if(aCEFAdductList.get(i).toString().equals(""))
						{
							// New entries go in at position aMByZIndex, which advances after each
							// insert. Once it reaches the list size, entries are appended instead.
							if(aMByZIndex >= itsUnMatchedMBYZList.size())
							{
								if(!itsUnMatchedMBYZList.contains(aMByZ))
								{
									itsUnMatchedMBYZList.add(aMByZ);
									List aList = new ArrayList();
									aList.add(aIonTypeList.get(i));
									itsUnmatchedFormulaToolTipList.add(aList);

									aList = new ArrayList();
									aList.add(aMByZ);
									aList.add(itsDecimalFormat.format(aIntensityList.get(i)));
									itsUnMatchedMByZIntensitySpectrumDataList.add(aList);
									aMByZIndex ++;

									itsCEFAllIonSpeciesMByzList.add(aMByZ);
								}
							}
							else
							{
								if(!itsUnMatchedMBYZList.contains(aMByZ))
								{
									itsUnMatchedMBYZList.add(aMByZIndex, aMByZ);
									List aList = new ArrayList();
									aList.add(aIonTypeList.get(i));
									itsUnmatchedFormulaToolTipList.add(aMByZIndex, aList);

									aList = new ArrayList();
									aList.add(aMByZ);
									aList.add(itsDecimalFormat.format(aIntensityList.get(i)));
									itsUnMatchedMByZIntensitySpectrumDataList.add(aMByZIndex, aList);
									aMByZIndex ++;

									itsCEFAllIonSpeciesMByzList.add(aMByZ);
								}
							}
						}
						else
						{
							if(itsUnMatchedMBYZList.contains(aMByZ))
							{
								// A row with an adduct whose m/z is already unmatched moves the
								// insert position to i + 1.
								aMByZIndex = i + 1;
							}
						}
					}
				}
			}
		}

		return aMatcheDataVector;
	}

	/**
	 * XYDataset
	 * @param theMatchedList
	 * @param theUnmatchedList
	 * @return
	 */
	private IntervalXYDataset createXYDataset(List theMatchedList, List theUnmatchedList)
	{
		XYSeriesCollection aCollection = new XYSeriesCollection();

		// series for the matched values
		if(theMatchedList.size() > 0)
		{
			// The series sorts points by x, and with duplicates disallowed a repeated x value
			// makes add throw a SeriesException; that is why createChartData adds each peak only
			// once.
			XYSeries aSeries1 = new XYSeries(MenuBundle.getValue("MATCHED_TITLE"),true,false);
			for(int i=0; i < theMatchedList.size(); i++)
			{
				List aList = (List)theMatchedList.get(i);
				// Values are parsed from their string form, so both Double entries and the
				// formatted strings of CEF peaks are accepted.
				double aXValue = Double.parseDouble(aList.get(0).toString());
				double aYValue = Double.parseDouble(aList.get(1).toString());

				aSeries1.add(aXValue, aYValue);
			}
			// When the matched series is present it is series 0 and the unmatched one is series 1;
			// createChart assigns colours by those indexes.
			aCollection.addSeries(aSeries1);
		}

		// series for the unmatched values
		if(theUnmatchedList.size() > 0)
		{
			XYSeries aSeries2 = new XYSeries(MenuBundle.getValue("UNMATCHED_TITLE"),true,false);
			for(int i=0; i < theUnmatchedList.size(); i++)
			{
				List aList = (List)theUnmatchedList.get(i);
				double aXValue = Double.parseDouble(aList.get(0).toString());
				double aYValue = Double.parseDouble(aList.get(1).toString());

				aSeries2.add(aXValue, aYValue);
			}
			aCollection.addSeries(aSeries2);
		}

		return aCollection;          
	}

	/**
	 * LipidChartDialog.createChart
	 * @param theChartData
	 * @return
	 */
	private JFreeChart createChart(ChartData theChartData)	
	{
		//Creating Chart object
		JFreeChart aJFreeChart = ChartFactory.createXYBarChart
		(
				MenuBundle.getValue("CHART_LBL"),
				MenuBundle.getValue("M_BY_Z"),
				false,
				MenuBundle.getValue("INTENSITY"),
				theChartData,
				PlotOrientation.VERTICAL,
				true,
				true,
				false  
		); 
		aJFreeChart.setBackgroundPaint(Color.white);  

		XYPlot aXYPlot = (XYPlot)aJFreeChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
		aXYPlot.setDomainGridlinesVisible(false);
		aXYPlot.setRangeGridlinesVisible(false);
		aXYPlot.setNoDataMessagePaint(itsDefaultMatchedRowsBackgroundColor);
		// An empty dataset shows the no-match message in the same red used for matched bars.
		aXYPlot.setNoDataMessage(MSGBundle.getValue("NO_MATCH_FOUND_MSG"));

		//Getting range axis
		NumberAxis numberaxis = (NumberAxis)aXYPlot.getRangeAxis();
		// The intensity axis uses whole-number ticks and keeps 30% headroom above the tallest bar.
		numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		numberaxis.setUpperMargin(0.3);

		//Getting renderer
		SLXYBarRenderer aXYBarRenderer = SLXYBarRenderer.installOn(aXYPlot);
		aXYBarRenderer.setDrawBarOutline(true);

		//Setting matched and un matched color       
		Color aMatchColor = itsDefaultMatchedRowsBackgroundColor;
		Color aUnMatchColor = Color.BLACK;

		// Both ends of each gradient use the same colour, so matched bars are plain red and
		// unmatched bars plain black.
		GradientPaint aMatchedGradient = new GradientPaint(0f, 0f, aMatchColor, 0f, 0f, aMatchColor);        
		GradientPaint aUnmatchedGradient = new GradientPaint(0f, 0f, aUnMatchColor, 0f, 0f, aUnMatchColor);  

		// With no matched points, createXYDataset leaves out the matched series, so series 0 is
		// the unmatched one and gets black.
		if(itsMatchedMByZIntensitySpectrumDataList.isEmpty())  
		{
			aXYBarRenderer.setSeriesPaint(0, aUnmatchedGradient);             
		}
		else        
		{         
			aXYBarRenderer.setSeriesPaint(0, aMatchedGradient);        
			aXYBarRenderer.setSeriesPaint(1, aUnmatchedGradient);        
		}

		// The renderer gets the current selection lists and the frame's annotation map;
		// createChartData has just refreshed the lists, since createChart runs after it.
		aXYBarRenderer.setTableSelMbyZList(itsSelMBYZList);        
		aXYBarRenderer.setSelLipidFormulaList(itsSelFormulaList);
		aXYBarRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());

		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			// For CEF profiles the renderer also gets the m/z values that doAction has added for
			// annotation.
			aXYBarRenderer.setCEFToAnnotateMByzList(itsCEFToAnnotateMByzList);
		}

		aXYBarRenderer.setDrawBarOutline(false);

		//Setting Margin on Domain axis            
		ValueAxis aValueAxis = aXYPlot.getDomainAxis();
		// Small margins on the m/z axis keep the first and last bars off the plot edges.
		aValueAxis.setLowerMargin(0.02);
		aValueAxis.setUpperMargin(0.07);

		//Showing item labels
		aXYBarRenderer.setItemLabelsVisible(true);

		return aJFreeChart;
	}

	/**
	 * ChartDialog.actions
	 * @param theAE
	 */
	protected void actions(ActionEvent theAE)
	{
		if(theAE.getSource().equals(itsOkButtonforLipidInfoPanel))
		{
			// A click that arrives while a field is still being validated is ignored.
			if(!isContinue)
			{
				return ;
			}
			// With this flag set, the rebuild keeps the user's check marks instead of preselecting
			// one row per interval.
			isOKButtonClicked = true;
			// updating the selected m by z and formula
			List aMByZSelectedList = getSelectedMBYZFormulaList();
			itsSelMBYZList = (List)aMByZSelectedList.get(0);
			itsSelFormulaList = (List)aMByZSelectedList.get(1);
			updateGUI();
			repaint();
		}

		if(theAE.getSource().equals(itsRestoreButton))
		{
			// Restoring fits both axes to the data again and turns off zoom-in mode.
			itsChartPanel.restoreAutoBounds();
			itsChartPanel.setZoomIn(false);
		}

		if(theAE.getSource().equals(itsExportButton))
		{
			try
			{
				// Errors from saving the chart are printed and the dialog stays open.
				itsChartPanel.doSaveAs(itsTopFrame);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}          
		}

		if(theAE.getSource().equals(itsZoomInButton))
		{
			itsChartPanel.setZoomIn(true);
		}

		if(theAE.getSource().equals(itsHelpBtn))
		{
			try 
			{
				// Each press opens a new help dialog for itsHelpFileName; failures are only
				// printed.
				itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpFileName);
				itsHelpDialog.showHelp();
			}
			catch(Exception theExcep)
			{
				theExcep.printStackTrace();
			}
		}
	}

	/**
	 * LipidChartDialog.init
	 * @return
	 */
	private JPanel init()
	{
		JPanel aMainFilterPanel =  new JPanel(new BorderLayout());

		try
		{
			JPanel aButtonPanel =  new JPanel(new BorderLayout());

			//Creating Filtration Options Panel 
			JPanel aOptionsPanel = new JPanel();
			aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel,BoxLayout.Y_AXIS));
			aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTERING_OPTIONS")));

			// check box for  m by z range check box
			itsMZRangeChkBox = new JCheckBox(MenuBundle.getValue("MZ_RANGE_BETWEEN"));
			itsMZRangeChkBox.setMnemonic('M');

			itsShowUnMatchedPeaksChkBox = new JCheckBox(MenuBundle.getValue("SHOW_UNMATCHED_PEAKS"));
			itsShowUnMatchedPeaksChkBox.setMnemonic('U');
			itsShowUnMatchedPeaksChkBox.setSelected(true);

			itsMZRangeChkBox.setSelected(true);
			itsIsMZRangeChkBoxSel = true;
			itsMZRangeChkBox.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent ae)
				{
					// Ticking the box only enables the fields and sets the flag; the chart changes
					// when Update is pressed.
					if(((JCheckBox)ae.getSource()).isSelected())
					{
						setIsMZRangeChkBoxSel(true);
						itsMZRangeRangeFromTxtField.setEnabled(true);
						itsMZRangeRangeToTxtField.setEnabled(true);
					}
					else
					{
						setIsMZRangeChkBoxSel(false);
						itsMZRangeRangeFromTxtField.setEnabled(false);
						itsMZRangeRangeToTxtField.setEnabled(false);
					}
				}
			});

			itsShowUnMatchedPeaksChkBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae)
				{
					if(((JCheckBox)ae.getSource()).isSelected())
					{
						setIsUnMatchedChkBoxSel(true);
					}
					else
					{
						setIsUnMatchedChkBoxSel(false);
					}
				}
			});

			//Getting the minimum and maximum m by z values
			double aMinValue = (double)Collections.min(itsOriginalMByZList);
			double aMaxValue = (double)Collections.max(itsOriginalMByZList);

			aMinValue = Double.parseDouble(itsDecimalFormat.format(aMinValue));
			aMaxValue = Double.parseDouble(itsDecimalFormat.format(aMaxValue));

			itsMZRangeRangeFromTxtField = new DoubleField(aMinValue,aMinValue,aMaxValue,aMinValue,10);
			itsMZRangeRangeFromTxtField.setPreferredSize(new Dimension(70,20));
			itsMZRangeRangeFromTxtField.addFocusListener(itsFocusLsnr);
			
			itsMZRangeRangeToTxtField = new DoubleField(aMaxValue,aMinValue,aMaxValue,aMaxValue,10);
			itsMZRangeRangeToTxtField.setPreferredSize(new Dimension(70,20));
			itsMZRangeRangeToTxtField.addFocusListener(itsFocusLsnr);

			JLabel aAndLbl = new JLabel(MenuBundle.getValue("AND"));

			JPanel aTempOptPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempOptPanel.add(itsMZRangeChkBox);
			aTempOptPanel.add(itsMZRangeRangeFromTxtField);
			aTempOptPanel.add(aAndLbl);
			aTempOptPanel.add(itsMZRangeRangeToTxtField);

			itsRelativeIntensityChkBox = new JCheckBox(MenuBundle.getValue("RELATIVE_INTENSITY"));
			itsRelativeIntensityChkBox.setMnemonic('T');
			itsRelativeIntensityChkBox.setSelected(true);

			itsIsIntensityChkBoxSel = true;

			itsRelativeIntensityChkBox.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent ae)
				{
					if(((JCheckBox)ae.getSource()).isSelected())
					{
						setIsIntensityRangeChkBoxSel(true);    
						itsIntensityRangeTxtField.setEnabled(true);
					}
					else
					{
						setIsIntensityRangeChkBoxSel(false);  
						itsIntensityRangeTxtField.setEnabled(false);
					}                
				}
			});
			// The value is a percentage of the maximum intensity: Update turns it into
			// itsMaxIntensityValue * value / 100.
			itsIntensityRangeTxtField= new IntegerField(Integer.parseInt("0"),0,100,Integer.parseInt("0"));
			itsIntensityRangeTxtField.setPreferredSize(new Dimension(25,20));
			itsIntensityRangeTxtField.addFocusListener(itsFocusLsnr);
			itsIntensityRangeTxtField.setText("0");

			JLabel aLbl = new JLabel(MenuBundle.getValue("OF_MAX_INTENSITY"));

			JPanel aTempPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel1.add(itsRelativeIntensityChkBox);
			aTempPanel1.add(itsIntensityRangeTxtField);
			aTempPanel1.add(aLbl);

			JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel2.add(itsShowUnMatchedPeaksChkBox);

			// grid layout to which the check boxes for intensity and unmatched are added
			JPanel aGridPanel =  new JPanel(new GridLayout());
			aGridPanel.add(aTempPanel1);
			aGridPanel.add(aTempPanel2);

			JPanel aTopPanel = new JPanel(new BorderLayout());
			aTopPanel.add(aTempOptPanel,BorderLayout.WEST);

			aOptionsPanel.add(aTopPanel);
			aOptionsPanel.add(aGridPanel);


			//Creating Buttons
			JButton aResetBttn = new JButton(MenuBundle.getValue("RESET"));
			aResetBttn.setMnemonic('R');
			aResetBttn.setDefaultCapable(false); 
			aResetBttn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// The selection lists are refreshed before the fields are reset, so they still
					// reflect the range that was last applied.
					List aMByZSelectedList = getSelectedMBYZFormulaList();
					itsSelMBYZList = (List)aMByZSelectedList.get(0);
					itsSelFormulaList = (List)aMByZSelectedList.get(1);

					// setSelected does not fire the boxes' action listeners, so the flags are set
					// by hand at the end of this handler.
					itsMZRangeChkBox.setSelected(true);
					itsRelativeIntensityChkBox.setSelected(true);
					itsShowUnMatchedPeaksChkBox.setSelected(true);

					try
					{
						// setValue can throw TKOutOfRangeException, which is only printed. Nothing
						// is redrawn until Update is pressed.
						itsMZRangeRangeFromTxtField.setValue(itsMZRangeRangeFromTxtField.getDefaultValue());
						itsMZRangeRangeToTxtField.setValue(itsMZRangeRangeToTxtField.getDefaultValue());
						itsIntensityRangeTxtField.setValue(Integer.parseInt("0"));

						itsMZRangeRangeFromTxtField.setEnabled(true);
						itsMZRangeRangeToTxtField.setEnabled(true);    
						itsIntensityRangeTxtField.setEnabled(true);
					}
					catch(TKOutOfRangeException theTKOREx)
					{
						theTKOREx.printStackTrace();
					}

					setIsMZRangeChkBoxSel(true);
					setIsIntensityRangeChkBoxSel(true);
					setIsUnMatchedChkBoxSel(true);
				}
			});

			itsUpdateButton = new JButton(MenuBundle.getValue("UPDATE_BTN"));
			itsUpdateButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae)
				{
					try
					{
						if(!isContinue)
						{
							return ;
						}
						// Update goes back to preselecting the highest-intensity row in each
						// interval.
						isOKButtonClicked = false;  
						// checking whether update needed or not
						if(
								(itsChartDlgFilterData != null) &&
								(itsMZRangeChkBox.isSelected() == itsChartDlgFilterData.isMzRangeChkBoxSel()) &&
								(itsRelativeIntensityChkBox.isSelected() == itsChartDlgFilterData.isIntensityChkBoxSel()) &&
								(itsMZRangeRangeFromTxtField.getValue() == itsChartDlgFilterData.getMzFromRange()) &&
								(itsMZRangeRangeToTxtField.getValue() == itsChartDlgFilterData.getMzToRange()) &&
								(itsIntensityRangeTxtField.getValue() == itsRelativeIntensityValue) &&
								(itsShowUnMatchedPeaksChkBox.isSelected() == itsChartDlgFilterData.isUnmatchedPeakChkBoxSel())
						)
						{
							// Every option matches the snapshot taken by setChartDlgFilterData,
							// and the intensity matches the value last applied, so the chart is
							// left as it is.
							return;
						}

						if( itsMZRangeChkBox.isSelected())
						{               
							// A zero in either field is rejected, as are reversed bounds; in both
							// cases the previous filter stays in force.
							if(itsMZRangeRangeFromTxtField.getValue() == 0 || itsMZRangeRangeToTxtField.getValue() == 0)
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MZ_RANGE_NOT_PROPER"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								return ;
							}

							if( itsMZRangeRangeFromTxtField.getValue() > itsMZRangeRangeToTxtField.getValue())
							{               
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsMZRangeRangeFromTxtField.grabFocus();
								return;
							}
						}

						// The value applied last time is kept so isIntensityChanged can be
						// computed below.
						itsPreviousRelativeIntensityValue = itsRelativeIntensityValue;                                

						if(itsRelativeIntensityChkBox.isSelected())
						{
							itsRelativeIntensityValue = itsIntensityRangeTxtField.getValue();                    //set this value only if check box is selected 
						}
						else
						{
							// With the intensity box cleared, the percentage becomes 0 and no peak
							// is dropped for intensity.
							itsRelativeIntensityValue = 0;
						}

						boolean isMZRangeChanged;
						// if m by z range is set to default
						if(
								(itsMZRangeRangeFromTxtField.getValue() == itsMZRangeRangeFromTxtField.getDefaultValue()) &&
								(itsMZRangeRangeToTxtField.getValue() == itsMZRangeRangeToTxtField.getDefaultValue()))
						{
							// Fields left at their defaults, or an unticked range box, give the
							// full default range, and this is not counted as a range change.
							isMZRangeChanged = false;
							itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeFromTxtField.getDefaultValue()));
							itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField.getDefaultValue()));
						}
						else
						{
							if(itsMZRangeChkBox.isSelected())
							{
								isMZRangeChanged = true;
								itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeFromTxtField.getValue()));
								itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField.getValue()));
							}
							else
							{
								isMZRangeChanged = false;
								itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeFromTxtField.getDefaultValue()));
								itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField.getDefaultValue()));
							}
						}

						boolean isIntensityChanged;   
						// The field value is compared with the percentage applied last time,
						// whether or not the box is ticked.
						if(itsIntensityRangeTxtField.getValue() == itsPreviousRelativeIntensityValue)
						{
							isIntensityChanged = false;
						}
						else
						{
							isIntensityChanged = true;
						}

						boolean isUnmatchedPeaksCheckBoxChanged;
						// The last applied states of the unmatched and range boxes are stored
						// after the comparison, so each Update detects toggles made since the
						// previous one.
						if(isPreviousUnmatchedPeaksShowValue == itsShowUnMatchedPeaksChkBox.isSelected())
						{
							isUnmatchedPeaksCheckBoxChanged = false;
						}
						else
						{
							isUnmatchedPeaksCheckBoxChanged = true;                    
						}
						isPreviousUnmatchedPeaksShowValue = itsShowUnMatchedPeaksChkBox.isSelected();

						boolean isRangeCheckBoxChanged;
						if(isPreviousRangeCheckBoxValue == itsMZRangeChkBox.isSelected())
						{
							isRangeCheckBoxChanged = false;
						}
						else
						{
							isRangeCheckBoxChanged = true;
						}
						isPreviousRangeCheckBoxValue = itsMZRangeChkBox.isSelected();

						//set flag after comparison for more than one values
						if(isMZRangeChanged ||  isIntensityChanged || isUnmatchedPeaksCheckBoxChanged || isRangeCheckBoxChanged)
						{
							// The filter flag turns on with any change. It turns off only when
							// nothing changed and the percentage is 0; in every other case it
							// keeps its earlier value.
							itsIsAnyFilterOptionChanged = true;
						}
						if(!isMZRangeChanged && !isIntensityChanged && itsRelativeIntensityValue == 0 && !isUnmatchedPeaksCheckBoxChanged && !isRangeCheckBoxChanged)
						{
							itsIsAnyFilterOptionChanged = false;
						}
						//Setting the m by z scale as per the selected range
						if(itsRangeToValue-itsRangeFromValue >= 11)
						{
							// The scale is recomputed only for spans of 11 or more, so 400 to 520
							// gives 12. Narrower ranges keep the earlier scale.
							itsMByZScale = (int)((itsRangeToValue-itsRangeFromValue)/ 10);
						}

						List aMByZSelectedList = getSelectedMBYZFormulaList();
						itsSelMBYZList = (List)aMByZSelectedList.get(0);
						itsSelFormulaList = (List)aMByZSelectedList.get(1);

						// The percentage becomes an absolute threshold: a maximum of 80000 at 5%
						// gives 4000.
						itsMinIntensityAllowed = itsMaxIntensityValue*itsRelativeIntensityValue/100;

						setIsMZRangeChkBoxSel(itsMZRangeChkBox.isSelected());
						setIsIntensityRangeChkBoxSel(itsRelativeIntensityChkBox.isSelected());

						// The snapshot is taken before the rebuild, so the next identical Update
						// returns early.
						setChartDlgFilterData();                    
						updateGUI();
						repaint();
						((PDefaultTableModel)itsLipidInfoTable.getModel()).fireTableDataChanged();  
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			// The first snapshot holds the defaults, so pressing Update before changing anything
			// redraws nothing.
			setChartDlgFilterData();

			// Cancel, Help and Reset take the Update button's size so the row of buttons is even.
			itsCancelBtn.setPreferredSize(itsUpdateButton.getPreferredSize());
			itsHelpBtn.setPreferredSize(itsUpdateButton.getPreferredSize());
			aResetBttn.setPreferredSize(itsUpdateButton.getPreferredSize());

			TKFldMouseListener aMouseListener = new TKFldMouseListener();
			itsHelpBtn.addMouseListener(aMouseListener);
			itsHelpBtn.setMnemonic('H');    

			JPanel aTempBttnPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));

			aTempBttnPnl.add(itsUpdateButton); 
			aTempBttnPnl.add(itsCancelBtn);
			aTempBttnPnl.add(itsHelpBtn); 

			JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel.add(aResetBttn);

			aButtonPanel.add(aTempPanel,BorderLayout.WEST);
			aButtonPanel.add(aTempBttnPnl, BorderLayout.EAST);	

			aMainFilterPanel.add(aOptionsPanel,BorderLayout.NORTH); 
			aMainFilterPanel.add(aButtonPanel, BorderLayout.SOUTH);
		}
		catch (Exception e)
		{
			// A failure while building is printed, and whatever panel was built so far is
			// returned.
			e.printStackTrace();
		}

		return aMainFilterPanel;
	}

	/**
	 * Sets whether the m by z range check box is selected
	 * @param theSel
	 */
	private void setIsMZRangeChkBoxSel(boolean theSel)
	{
		itsIsMZRangeChkBoxSel = theSel;
		return ;
	}

	/**
	 * Sets whether the unmatched peaks check box is selected
	 * @param theIsUnMatchedChkBoxSel
	 */
	private void setIsUnMatchedChkBoxSel (boolean theIsUnMatchedChkBoxSel)
	{
		itsIsUnMatchedChkBoxSel = theIsUnMatchedChkBoxSel;
	}

	private void setChartDlgFilterData()
	{
		// The snapshot parses the fields' text, so text that is not a number makes the Integer or
		// Double constructor throw NumberFormatException.
		itsChartDlgFilterData = new ChartDlgFilterData();
		itsChartDlgFilterData.setIsMzRangeChkBoxSel(itsMZRangeChkBox.isSelected());
		itsChartDlgFilterData.setIsIntensityChkBoxSel(itsRelativeIntensityChkBox.isSelected());
		itsChartDlgFilterData.setIntensityRange(new Integer(itsIntensityRangeTxtField.getText()).intValue());
		itsChartDlgFilterData.setMzFromRange(new Double(itsMZRangeRangeFromTxtField.getText()).doubleValue());
		itsChartDlgFilterData.setMzToRange(new Double(itsMZRangeRangeToTxtField.getText()).doubleValue());
		itsChartDlgFilterData.setItsIsUnmatchedPeakChkBoxSel(itsShowUnMatchedPeaksChkBox.isSelected());
	}

	/**
	 * Sets whether the relative intensity check box is selected
	 * @param theSel
	 */
	private void setIsIntensityRangeChkBoxSel(boolean theSel)
	{
		itsIsIntensityChkBoxSel = theSel;

		return ;
	}

	/**
	 * ChartDialog.getLipidInfoTableDataVector
	 * @return Vector
	 */
	public Vector getLipidInfoTableDataVector()
	{
		return itsLipidInfoTableDataVector;
	}

	/**
	 * ChartDialog.getSelMByZRowNoMap
	 * @return Map
	 */
	public Map getSelMByZRowNoMap()
	{
		return itsSelMByZRowNoMap;
	}

	/**
	 * Do Action
	 * @param theSelectedRow
	 * @param theMByZ
	 */
	public void doAction(int theSelectedRow, double theMByZ)
	{
		// Treated like OK: the user's check marks are kept and the selection lists are refreshed
		// before the rebuild.
		isOKButtonClicked = true;
		// updating the selected m by z and formula
		List aMByZSelectedList = getSelectedMBYZFormulaList();
		itsSelMBYZList = (List)aMByZSelectedList.get(0);
		itsSelFormulaList = (List)aMByZSelectedList.get(1);
		// For CEF profiles a call with row -1 adds theMByZ to the annotate list once, when it is
		// not negative.
		if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) && theSelectedRow == -1 )
		{
			if(theMByZ > -1)
			{
				if(!itsCEFToAnnotateMByzList.contains(theMByZ))
				{
					itsCEFToAnnotateMByzList.add(theMByZ);
				}
			}
		}
		updateGUI();
		repaint();

		// The table scrolls to the row at its height times its index; row 12 at 16 pixels gives
		// 192, and row -1 gives a negative value, so nothing scrolls.
		int aValue = theSelectedRow*itsLipidInfoTable.getRowHeight();
		if(aValue >= 0)
		{
			itsScrollPane.getVerticalScrollBar().setValue(aValue);
		}

	}

	/**
	 * Get CEF To Annotate M By Z List
	 * @return List
	 */
	public List getCEFToAnnotateMByzList()
	{
		return itsCEFToAnnotateMByzList ;
	}

	/**
	 * Creates and returns the lipid info panel
	 * @return
	 */
	private JPanel getLipidInfoPanel()
	{
		// Stacks a title over the table and the Reset, Search and OK buttons.
		JPanel aPanel = new JPanel(new BorderLayout());

		JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		aNamePanel.add(new JLabel(MenuBundle.getValue("LIPID_TITLE")));

		aPanel.add(aNamePanel,BorderLayout.NORTH);
		aPanel.add(getTablePanelForLipidInfoPanel(),BorderLayout.CENTER);
		aPanel.add(getBtnPanelForLipidInfoPanel(),BorderLayout.SOUTH);

		return aPanel;
	}

	/**
	 * getLipidInfoTableHeaderVector
	 * @return Vector
	 */
	private Vector getLipidInfoTableHeaderVector()
	{
		Vector aColumnNamesVector = new Vector();
		aColumnNamesVector.add(MenuBundle.getValue("M_BY_Z"));
		aColumnNamesVector.add(MenuBundle.getValue("INTENSITY"));
		aColumnNamesVector.add(MenuBundle.getValue("MOLECULAR_FORMULA"));
		aColumnNamesVector.add(MenuBundle.getValue("ABBR"));
		aColumnNamesVector.add(MenuBundle.getValue("SELECT"));

		return aColumnNamesVector;		
	}

	/**
	 * Creates the table panel of the lipid info panel
	 * @return
	 */
	private JPanel getTablePanelForLipidInfoPanel()
	{
		JPanel aPanel = new JPanel(new BorderLayout());        
		itsLipidInfoTable =  new JTable();
		itsLipidInfoTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
		{
			public void mouseMoved(MouseEvent me)
			{
				// The header tooltip shows the name of the column under the mouse.
				itsLipidInfoTable.getTableHeader().setToolTipText(itsLipidInfoTable.getColumnName(itsLipidInfoTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));                 
			}
		});

		itsLipidInfoTable.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent me)
			{
				int aEditingRow = itsLipidInfoTable.getSelectedRow();
				int aEditingCol = itsLipidInfoTable.getSelectedColumn();

				// A press in column 4 flips the row's check mark; mouseClicked then updates the
				// map of selected m/z rows.
				if( aEditingRow > -1 && aEditingCol == 4 )
				{
					if((Boolean)itsLipidInfoTable.getValueAt( aEditingRow, aEditingCol ))
					{
						itsLipidInfoTable.setValueAt(false, aEditingRow, aEditingCol);                        
					}
					else
					{
						itsLipidInfoTable.setValueAt(true, aEditingRow,aEditingCol);
					}
				}
			}

			public void mouseClicked(MouseEvent me)
			{
				if(itsLipidInfoTable.getSelectedRow() > -1 && itsLipidInfoTable.getSelectedColumn() == 4)
				{
					int aRow = itsLipidInfoTable.getSelectedRow();
					Double aMZVal = (Double)itsLipidInfoTable.getModel().getValueAt(aRow,0);

					boolean aChkBoxVal = (Boolean)itsLipidInfoTable.getValueAt(aRow,4);    

					String aIsChkBoxSelVal = "";    

					// At most one row per m/z may be checked. Checking a second row of an m/z
					// already in the map shows an error and clears that mark.
					if(itsSelMByZRowNoMap.containsKey(aMZVal+""))
					{
						aIsChkBoxSelVal = (String)itsSelMByZRowNoMap.get(aMZVal+"");
						if(aChkBoxVal && itsSelMByZRowNoMap.containsKey(aMZVal+"") && !aIsChkBoxSelVal.equals(aRow+""))
						{
							JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECTED_MZ_NOT_ALLOWED"),MenuBundle.getValue("MASS_SPECTRUM"),JOptionPane.ERROR_MESSAGE);  
							itsLipidInfoTable.setValueAt(new Boolean(false), aRow,4);
							return;
						}
						itsSelMByZRowNoMap.remove(aMZVal+"");
						itsLipidInfoTable.setValueAt(new Boolean(false), aRow,4);
					}
					else
					{
						// A newly checked row is recorded only when its m/z lies inside the
						// current range.
						if(aMZVal >= itsRangeFromValue && aMZVal <= itsRangeToValue)
						{
							itsSelMByZRowNoMap.put(aMZVal+"",aRow+"");
						}
					}            
				}
			}
		}); 

		Vector aColumnNamesVector = getLipidInfoTableHeaderVector();

		// Rows come from itsLipidInfoTableDataVector. createChartData, getSelectedMBYZFormulaList
		// and setTableRowColor read and write column 4 through this model.
		itsTableModel =  new PDefaultTableModel(itsLipidInfoTableDataVector,aColumnNamesVector);
		itsLipidInfoTable.setModel(itsTableModel);

		// Column 4 shows check boxes; the default renderer below paints the other cells with the
		// per-row colours.
		itsLipidInfoTable.getColumnModel().getColumn(4).setCellRenderer(new CheckBoxColumnRenderer());        

		TableCellRenderer aRenderer = new TableRenderer();
		try
		{
			itsLipidInfoTable.setDefaultRenderer(Object.class,aRenderer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		itsLipidInfoTable.setBackground(new Color(237,248,255));
		itsLipidInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		itsLipidInfoTable.getTableHeader().setReorderingAllowed(false);

		itsScrollPane = new JScrollPane(itsLipidInfoTable);        
		itsScrollPane.setBackground(Color.white);		
		aPanel.add(itsScrollPane);

		int aWidth = 200;
		// The table panel asks for 200x265 pixels; the split pane divider decides its final width.
		aPanel.setPreferredSize(new Dimension(aWidth,265));

		return aPanel;        
	}

	/**
	 * Creates the button panel of the lipid info panel
	 */
	private JPanel getBtnPanelForLipidInfoPanel()
	{
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));         

		itsOkButtonforLipidInfoPanel = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));     
		JButton aSearchLipidsBtn = new JButton(MenuBundle.getValue("SEARCH_LBL"));        
		aSearchLipidsBtn.setMnemonic('S');

		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
		aResetButton.setMnemonic('E');

		aPanel.add(aResetButton);        
		aPanel.add(aSearchLipidsBtn);        
		aPanel.add(itsOkButtonforLipidInfoPanel);         

		aResetButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Reset only scrolls to the top and clears the highlighted rows; check marks stay.
				itsScrollPane.getVerticalScrollBar().setValue(0);
				itsLipidInfoTable.clearSelection();
			}
		});

		aSearchLipidsBtn.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if(!isContinue)
				{
					return ;
				}
				itsScrollPane.getVerticalScrollBar().setValue(0);
				MassSpectrumSearchDlg aMassSpectrumSearchDlg = new MassSpectrumSearchDlg(itsTopFrame,itsHelpFileName);
				int aOption = aMassSpectrumSearchDlg.showDlg();
				MassSpectrumSearchParameters aSpectrumSearchParams =aMassSpectrumSearchDlg.getSpectrumSearchParam();

				// Rows are searched only when the search dialog returns 0.
				if(aOption == 0)
				{
					String aSearchModeValue = aSpectrumSearchParams.getSearchModeValue();
					boolean aIsMatchFound = false;
					itsLipidInfoTable.setRowSelectionAllowed(true);
					itsLipidInfoTable.clearSelection();

					if(aSpectrumSearchParams.getIsExactlyMatched())
					{
						try
						{                            
							if(aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ")) )
							{
								for(int i=0; i < itsLipidInfoTableDataVector.size(); i++)
								{
									// An exact search compares values as floats, so "701.5"
									// matches a row at 701.5. Text that is not a number throws
									// inside the try, and the search ends with the no-match
									// message.
									if(Float.parseFloat( ( (Vector) itsLipidInfoTableDataVector.get(i)).get(0).toString() ) == Float.parseFloat(aSearchModeValue))
									{
										itsLipidInfoTable.addRowSelectionInterval(i, i);
										aIsMatchFound = true;
									}
								}
							}
							else
							{
								for(int i=0; i < itsLipidInfoTableDataVector.size(); i++)
								{
									// Outside m/z mode the exact search compares against the
									// intensity column.
									if(Float.parseFloat(((Vector)itsLipidInfoTableDataVector.get(i)).get(1).toString()) == Float.parseFloat(aSearchModeValue))
									{
										itsLipidInfoTable.addRowSelectionInterval(i, i);
										aIsMatchFound = true;
									}
								}
							} 
						}
						catch(Exception aEx)
						{

						}
						if(!aIsMatchFound)
						{
							JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_MATCH_FOUND"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						}                    
					}
					else
					{
						if(aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ")) )
						{
							for(int i=0; i < itsLipidInfoTableDataVector.size(); i++)
							{
								// A partial search matches the start of the value's text, so "701"
								// selects both 701.5 and 701.52.
								if(((Vector)itsLipidInfoTableDataVector.get(i)).get(0).toString().startsWith(aSearchModeValue))
								{
									itsLipidInfoTable.addRowSelectionInterval(i, i);
									aIsMatchFound = true;
								}
							}
						}
						else
						{
							for(int i=0; i < itsLipidInfoTableDataVector.size(); i++)
							{
								if(((Vector)itsLipidInfoTableDataVector.get(i)).get(1).toString().startsWith(aSearchModeValue))
								{
									itsLipidInfoTable.addRowSelectionInterval(i, i);
									aIsMatchFound = true;
								}
							}
						}
						if(!aIsMatchFound)
						{
							JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_MATCH_FOUND"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						}
					}                   

					// The view scrolls to the first highlighted row; with no match, getSelectedRow
					// is -1, so nothing scrolls.
					int aValue = itsLipidInfoTable.getSelectedRow()*itsLipidInfoTable.getRowHeight();
					if(aValue >= 0)
					{
						itsScrollPane.getVerticalScrollBar().setValue(aValue);
					}
				}
			}
		});

		// OK goes through the shared button listener into actions(), which handles it.
		itsOkButtonforLipidInfoPanel.addActionListener(itsBtnListener);

		return aPanel;
	}

	/**
	 * ChartDlg.getSelectedMBYZFormulaList
	 * @return List
	 */
	private List getSelectedMBYZFormulaList()   
	{
		// The result is two lists: m/z values in ascending order, and the chart label for each. A
		// TreeMap keyed by m/z gives both the order and one entry per m/z.
		List aSeleMByZList = new ArrayList();
		Map aMBYZFormulaMap = new TreeMap(); 

		Double aMZValue = new Double(0);
		Double aPrevMZValue = new Double(0);

		double aIntensity = 0;
		for(int i=0; i < itsLipidInfoTable.getModel().getRowCount(); i++)
		{
			aMZValue = (Double)itsLipidInfoTable.getModel().getValueAt(i,0);

			aIntensity = (Double)itsLipidInfoTable.getModel().getValueAt(i,1);

			// A checked row inside the range and the intensity threshold supplies its formula,
			// with HTML tags stripped, as the label, and its row index goes into
			// itsSelMByZRowNoMap. A later checked row of the same m/z replaces both.
			if((Boolean)itsLipidInfoTable.getModel().getValueAt(i,4))
			{    
				//For selecting m by z row which is in range and intensity of peak is greater than allowed minimum intensity filter
				if(aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue && aIntensity >= itsMinIntensityAllowed && !itsLipidInfoTable.getModel().getValueAt(i,1).toString().equals(""))
				{
					String aChemicalFormulaStr = (String)itsLipidInfoTable.getValueAt(i,2);
					if(aChemicalFormulaStr.contains(MenuBundle.getValue("HTML_START_TAG")))
					{
						aChemicalFormulaStr = aChemicalFormulaStr.replace(MenuBundle.getValue("HTML_START_TAG"),"");
					}
					if(aChemicalFormulaStr.contains(MenuBundle.getValue("HTML_END_TAG")))
					{
						aChemicalFormulaStr = aChemicalFormulaStr.replace(MenuBundle.getValue("HTML_END_TAG"),"");
					}
					// the charge follows the ion as plain text in the label
					aChemicalFormulaStr = aChemicalFormulaStr.replaceAll("</?sup>", "");
					if(!aMBYZFormulaMap.containsKey(aMZValue))
					{                                                
						aMBYZFormulaMap.put(itsLipidInfoTable.getValueAt(i,0),aChemicalFormulaStr);
						itsSelMByZRowNoMap.put(itsLipidInfoTable.getValueAt(i,0)+"",i+"");
					}
					else
					{
						aMBYZFormulaMap.remove(aMZValue);
						aMBYZFormulaMap.put(aMZValue,aChemicalFormulaStr);
						itsSelMByZRowNoMap.remove(aMZValue+"");
						itsSelMByZRowNoMap.put(itsLipidInfoTable.getValueAt(i,0)+"",i+"");
					}
				}
			}
			else
			{
				// Only the first row of an unchecked m/z group is handled. It drops the m/z from
				// the row map and, when in range, gives it a blank label, so each plotted peak has
				// a label slot.
				if(aMZValue.doubleValue() != aPrevMZValue.doubleValue())
				{
					if(itsSelMByZRowNoMap.containsKey(aMZValue+""))
					{
						itsSelMByZRowNoMap.remove(aMZValue+"");
					}
					if(aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue && aIntensity >= itsMinIntensityAllowed )
					{
						if(!aMBYZFormulaMap.containsKey(aMZValue))
						{                                            
							aMBYZFormulaMap.put(aMZValue," ");
						}
						else
						{
							aMBYZFormulaMap.remove(aMZValue);
							aMBYZFormulaMap.put(aMZValue," ");                    
						}
					}            
				}
			}

			aPrevMZValue = aMZValue;
		}    

		// The blank label for the extra-space point sits at the last plotted m/z plus
		// EXTRA_SPACE_IN_GRAPH. It moves up by 0.16 while it lands on an unmatched m/z, so 760 +
		// 10 = 770 becomes 770.16 if 770 is unmatched.
		if(itsMatchedMByZIntensitySpectrumDataList.size() > 0)
		{
			List aLastMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size()-1);
			double aMaxMByZ = (Double)aLastMByZIntenList.get(0);

			Double aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMaxMByZ + EXTRA_SPACE_IN_GRAPH));
			if(itsUnMatchedMBYZList.contains(aMByZForExtraSpace))
			{
				while(itsUnMatchedMBYZList.contains(aMByZForExtraSpace))
				{
					aMByZForExtraSpace = (new Double(itsDecimalFormat.format(aMByZForExtraSpace.doubleValue() + 0.16d)));
				}
			}            
			aMBYZFormulaMap.put(aMByZForExtraSpace, " ");
		}

		List aList = new ArrayList(aMBYZFormulaMap.keySet());    
		aSeleMByZList.add(aList);
		aList =  new ArrayList(aMBYZFormulaMap.values());
		aSeleMByZList.add(aList); 

		return aSeleMByZList;
	}

	/**
	 * LipidChartDialog.updateGUI
	 */            
	private void updateGUI()
	{
		// A worker has the chart rebuilt on the event thread while the progress dialog runs.
		// showSLProgressBarDlg must return before the status is reset and the cancel option is
		// checked.
		SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Mass Spectrum",MenuBundle.getValue("LOADING_CHART"));
		// The stop and close controls of the progress dialog are disabled.
		itsSLProgressBarDlg.disableStopOrCloseButton();

		UpdatePlotSpectrumThread aResults = new UpdatePlotSpectrumThread(itsSLProgressBarDlg);
		Thread aSearched = new Thread(aResults);

		//Updating status bar
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));

		// The timer starts before the worker, and showSLProgressBarDlg waits until the worker has
		// replaced the chart and stopped the timer.
		itsSLProgressBarDlg.getTimer().start();
		aSearched.start();         

		itsSLProgressBarDlg.showSLProgressBarDlg();
		// The status bar reads "loading" only while the progress dialog is up.
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

		if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
		{
			aSearched.stop();
			return;
		}                      
	}

	/**
	 * Repaints the already added table m by z rows 
	 * @param theRowIndexVector
	 * @param theBackgroundColor
	 * @param theMZVal
	 */
	public void setTableRowColor(Vector theRowIndexVector, Color theBackgroundColor, Double theMZVal)
	{
		Color aBackgroundColor = null; 
		// The vector holds Integer row indexes of one m/z group; they are kept for later calls.
		itsRowIndexVector = theRowIndexVector;

		int aSelectedRowIndex = -1;

		if(theBackgroundColor != null)
		{
			aBackgroundColor = theBackgroundColor;   
		}  

		/* condition is true if row is NOT selected - then set the default color 
		 * --- else set the color to last selected color
		 */

		for(int i=0; i < itsRowIndexVector.size(); i++)
		{                
			// A row's alternating colour is saved the first time, so clearing a highlight can
			// restore it.
			if(!itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.containsKey(itsRowIndexVector.get(i)))
			{
				itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.put(itsRowIndexVector.get(i), itsRowIndexBackgroundColorMapForTableRendering.get(itsRowIndexVector.get(i)));
			}

			// Checked rows take the given colour, or red when none is given; unchecked rows go
			// back to their saved colour.
			if( (Boolean)itsLipidInfoTable.getValueAt((Integer)itsRowIndexVector.get(i),4))
			{
				aSelectedRowIndex = (Integer)itsRowIndexVector.get(i);

				if(aBackgroundColor == null)
				{
					aBackgroundColor = itsDefaultMatchedRowsBackgroundColor;
				}
				itsRowIndexBackgroundColorMapForTableRendering.put(itsRowIndexVector.get(i),aBackgroundColor);
			}
			else
			{
				itsRowIndexBackgroundColorMapForTableRendering.put(itsRowIndexVector.get(i), itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.get(itsRowIndexVector.get(i)));
			}

		}

		// if no row is selected - take the first row and set the background color for all the unselected highlighted rows
		if(aSelectedRowIndex == -1)
		{
			if(itsRowIndexVector.size() > 0)
			{
				aSelectedRowIndex = (Integer) itsRowIndexVector.get(0);//For first row in selected range 
			}

			for(int i=0; i < itsRowIndexVector.size(); i++)
			{
				if(aBackgroundColor == null)
				{
					aBackgroundColor = (Color)itsRowIndexDefaultUnmatchedRowsBackgroundColorMap.get(itsRowIndexVector.get(i)); 
				}
				itsRowIndexBackgroundColorMapForTableRendering.put(itsRowIndexVector.get(i),aBackgroundColor); 

			}
		}

		// The colour is recorded per m/z, so createChartData can paint the rows again after a
		// rebuild; a null colour removes the highlight.
		if(theBackgroundColor == null)
		{
			itsSelectedHighlightedMByZBackgroundColorMap.remove(theMZVal);
		}
		else
		{
			itsSelectedHighlightedMByZBackgroundColorMap.put(theMZVal, theBackgroundColor);
		}

		((PDefaultTableModel)itsLipidInfoTable.getModel()).fireTableDataChanged();
		int aValue = -1;
		// The view scrolls to the last checked row in the vector, or else to its first row; an
		// empty vector leaves the scroll bar alone.
		if(itsRowIndexVector.size() > 0)
		{
			aValue = aSelectedRowIndex*itsLipidInfoTable.getRowHeight();
		}

		if(aValue >= 0)
		{
			itsScrollPane.getVerticalScrollBar().setValue(aValue);
		}
	}

	/**
	 * To show the progress when dialog is load at first time 
	 */
	private void initProgressBar()
	{
		// Same progress-dialog pattern as updateGUI, but the worker builds the whole dialog and
		// shows it.
		SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Mass Spectrum",MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.disableStopOrCloseButton();

		PlotSpectrumThread aResults = new PlotSpectrumThread(itsSLProgressBarDlg);
		Thread aSearched = new Thread(aResults);

		//Updating status bar
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));

		itsSLProgressBarDlg.getTimer().start();
		aSearched.start();         

		// The caller blocks here until the worker stops the timer, then the status bar returns to
		// ready.
		itsSLProgressBarDlg.showSLProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

		if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
		{
			aSearched.stop();
			return;
		}
	}

	/**
	 * Thread to update the chart panel
	 */
	private class UpdatePlotSpectrumThread implements Runnable 
	{
		/* The progress bar dialog */
		private SLProgressBarDlg aSLProgressBarDlg;

		public UpdatePlotSpectrumThread(SLProgressBarDlg theSLProgressBarDlg) 
		{
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		public void run() 
		{
			execute();
		} 
		/**
		 * execute
		 */
		private void execute() 
		{
			// The chart panel is replaced on the event thread. The progress timer is stopped only
			// after the chart panel has been replaced.
			try
			{
				// invokeAndWait keeps the worker waiting until the rebuild on the event thread has
				// finished, so the timer stop below comes after the chart is replaced.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						// The panel already exists, so createChartPanel only swaps in the new
						// chart and returns that same panel.
						itsChartPanel = (SLChartPanel)createChartPanel();
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			aSLProgressBarDlg.setStopTimer(true);
		}         
	}

	/**
	 * Thread to display the chart panel
	 */
	private class PlotSpectrumThread implements Runnable 
	{
		/* The progress bar dialog */
		private SLProgressBarDlg aSLProgressBarDlg;

		public PlotSpectrumThread(SLProgressBarDlg theSLProgressBarDlg) 
		{
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		public void run() 
		{
			execute();
		} 
		/**
		 * execute
		 */
		private void execute() 
		{
			// Components must exist before setLayout adds them; the timer is stopped before the
			// dialog becomes visible.
			initializeComponents();
			setLayout();

			aSLProgressBarDlg.setStopTimer(true);
			setVisible(true);
		}         
	}

	/**
	 * Renderer to show check box value in the LipidInfo panel
	 *
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer 
	{
		public CheckBoxColumnRenderer() 
		{
			// Centring keeps the check box in the middle of the select column.
			setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow,int theColumn)
		{
			// The background comes from the per-row colour map, the same one the text cells use,
			// so a whole row shares one colour.
			setBackground((Color)itsRowIndexBackgroundColorMapForTableRendering.get(new Integer(theRow)));
			if (isSelected)
			{
				// Highlighted rows are painted grey (178,180,191) with white text, hiding the row
				// colour until the highlight is cleared.
				setForeground(Color.white);
				setBackground(new Color(178,180,191));
			}

			// Parsing the value's text accepts both Boolean objects and "true"/"false" strings.
			setSelected(Boolean.valueOf(theValue.toString()));     
			return this;
		}
	}

	/** Renderer setting the row background colors of the lipid info table **/
	private class TableRenderer extends javax.swing.table.DefaultTableCellRenderer 
	{
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus,int theRow, int theColumn) 
		{ 
			Component aCell =	super
			.getTableCellRendererComponent(theTable, theValue, isSelected,hasFocus, theRow, theColumn);  
			// The renderer component is reused for every cell, so background and foreground are
			// set on each call; otherwise a highlighted row's white text would carry over to the
			// next cell.
			aCell.setBackground((Color)itsRowIndexBackgroundColorMapForTableRendering.get(new Integer(theRow)));
			aCell.setForeground(Color.black);

			if(isSelected)
			{    
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178,180,191));
			}

			return aCell;
		} 
	}
}
