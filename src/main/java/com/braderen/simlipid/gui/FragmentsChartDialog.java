/*
 * Shows a mass spectrum as a bar chart of intensity against m/z, beside a table of matched
 * fragment rows and a panel of filters: an m/z range, a minimum intensity as a percentage of the
 * maximum, and whether unmatched peaks are shown. showDialog starts a worker that builds the
 * components and layout while a progress dialog is up. After that, Update, the table's OK button
 * and doAction rebuild only the chart, through updateGUI, which runs createChartPanel on the event
 * thread. Each rebuild runs createChartData, which reads the range, floor and flags stored by the
 * Update listener, ticks rows unless the rebuild came from OK or doAction, and refills the row
 * colour map that both table renderers paint from. The ticked m/z values and names collected by
 * getSelectedMBYZFragmentNameListFromTable go to the bar renderer, and setTableRowColor colours
 * the rows of one m/z so that later rebuilds keep that colour.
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
import java.awt.event.KeyEvent;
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
import javax.swing.SwingConstants;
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

public class FragmentsChartDialog extends PAbstractDlg
{
	/**
	 * Owner frame; its status bar shows loading text, and its annotation map is cleared in the
	 * constructor and later handed to the bar renderer.
	 */
	private TopFrame       itsTopFrame;
	private SLChartPanel itsChartPanel;
	/**
	 * Rounds to at most four decimals; range bounds pass through format and parseDouble so they
	 * compare equal to the rounded field values, e.g. 250.312345 becomes 250.3123.
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
	
	private PButton itsZoomInButton,itsRestoreButton,itsExportButton;
	private JButton itsUpdateButton,itsOkButtonforFragmentInfoPanel;
	
	private ClassLoader itsImageLoader;
	private JCheckBox itsMZRangeChkBox,itsShowUnMatchedPeaksChkBox,itsRelativeIntensityChkBox;
	/**
	 * itsIsUnMatchedChkBoxSel decides in createChartData whether unmatched peaks are plotted and
	 * which padding rule applies.
	 */
	private boolean itsIsMZRangeChkBoxSel,itsIsUnMatchedChkBoxSel,itsIsIntensityChkBoxSel;
	/**
	 * Check box states as of the last Update, used to tell whether the unmatched and range boxes
	 * were toggled since then.
	 */
	private boolean isPreviousUnmatchedPeaksShowValue = true;
	private boolean isPreviousRangeCheckBoxValue = true;
	/**
	 * itsIsAnyFilterOptionChanged switches createChartData from plotting every matched peak to
	 * filtering by range and floor; isOKButtonClicked true means the rebuild came from OK or
	 * doAction, so the user's ticks are kept and no row is ticked automatically.
	 */
	private boolean itsIsAnyFilterOptionChanged,isOKButtonClicked;
	/**
	 * False only while a field that lost focus validates its text; Update, OK and Search return at
	 * once while it is false.
	 */
	private boolean isContinue = true;
	
	private DoubleField itsMZRangeRangeFromTxtField,itsMZRangeRangeToTxtField;
	private IntegerField itsIntensityRangeTxtField;
	/**
	 * Width of the m/z intervals createChartData uses to pick one row to tick per interval; set
	 * from the spectrum span here and from the filter range on Update.
	 */
	private int itsMByZScale;
	/**
	 * Number of finished createChartData calls; zero marks the first build, when the table data,
	 * table panel and fragment name map are created.
	 */
	private int itsUpdateCount;
	private int itsPreviousRelativeIntensityValue;
	private int itsRelativeIntensityValue;
	/**
	 * Gap to the right of the last matched peak, filled by a zero-intensity padding point;
	 * recomputed on every chart build from an m/z span.
	 */
	private int EXTRA_SPACE_IN_GRAPH = 75;
	/**
	 * Filter controls as of the last Update, or of setup; Update compares against it to skip a
	 * rebuild when nothing changed.
	 */
	private ChartDlgFilterData itsChartDlgFilterData = null;
	
	/**
	 * Raw rows from the annotation panel; itsFragmentInfoTableDataVector keeps only matched rows,
	 * as m/z, intensity, fragment name, tick and title, and backs the table model.
	 */
	private Vector itsDataVector;
	private Vector itsFragmentInfoTableDataVector;
	private PDefaultTableModel itsTableModel;
	private JTable itsFragmentInfoTable;
	private JPanel itsFragmentInfoTablePanel;
	
	/**
	 * Maps an m/z, as its Double string, to the row number, also as a string, of the ticked row
	 * for that m/z, so one row per m/z.
	 */
	private Map itsSelMByZRowNoMap;
	/**
	 * Sorted m/z to the fragment names of its rows, built on the first chart build and used
	 * afterwards to rebuild the matched tooltips.
	 */
	private Map itsMatchedMByZFragNameListMap;
	
	private double itsRangeToValue;
	private double itsRangeFromValue;
	private double itsMaxIntensityValue;
	/**
	 * Absolute intensity floor: the maximum intensity times the relative percentage, divided by
	 * 100; zero until the first Update.
	 */
	private double itsMinIntensityAllowed;
	
	/**
	 * Every peak m/z passed in; it must be non-empty because its minimum and maximum are taken.
	 */
	private List itsOriginalMByZList = new ArrayList();
	/**
	 * This and the next two lists run in parallel index for index: unmatched [m/z, intensity]
	 * pairs, their m/z values and their tooltips; an entry is always removed from all three at the
	 * same index.
	 */
	private List itsUnMatchedMByZIntensitySpectrumDataList;
	private List itsUnMatchedMBYZList;
	private List itsUnMatchedFragmentsToolTipList; 
	private List itsMatchedMByZIntensitySpectrumDataList;
	/**
	 * Ticked m/z values in ascending order and, at the same index, their fragment names or a
	 * blank; passed to the bar renderer.
	 */
	private List itsSelMBYZList;
	private List itsSelFragmentNameList;
	
	private String itsHelpFileName = "";
	
	/**
	 * Light blue marks rows with no tick and red marks ticked rows unless a highlight colour was
	 * chosen.
	 */
	private Color itsDefaultUnmatchedRowsBackgroundColor = new Color(237,248,255);
	private Color itsDefaultMatchedRowsBackgroundColor = Color.RED;
	private Vector itsRowIndexVector;
	/**
	 * Row index to colour, refilled on every chart build and by setTableRowColor; both table
	 * renderers paint each row from it.
	 */
	private Map itsRowIndexBackgroundColorMap = new TreeMap();
	/**
	 * m/z to the colour chosen through setTableRowColor, kept across rebuilds so those rows are
	 * painted with it again.
	 */
	private Map itsSelectedHighlightedMByZBackgroundColorMap = new TreeMap();
	
	private JScrollPane itsScrollPane;
	private FocusListener itsFocusLsnr;
	
	/**
	 * Requires a non-empty m/z list; the range starts as its rounded minimum and maximum,
	 * unmatched peaks start shown and the relative intensity starts at zero.
	 */
	public FragmentsChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ,double theMaxMByZ, 
			List theMByZList,double theMaxIntensityValue,String theHelpFileName)
	{
		super(theTopFrame,theTitle);
        itsTopFrame = theTopFrame;
        // A span of 11 or more is cut into tenths, e.g. 100 to 900 gives (int)800/10 = 80; the
        // cast binds to the span before the integer division, so 25.7 gives 25/10 = 2. A span of
        // 5.3 gives 5 and a span below 1 gives 1.
        if(theMaxMByZ - theMinMByZ >= 11.00)
        {
        	itsMByZScale = (int)(theMaxMByZ - theMinMByZ)/10;
        }
        else if((int)(theMaxMByZ - theMinMByZ) > 0)
        {
        	itsMByZScale = (int)(theMaxMByZ - theMinMByZ);
        }
        else
        {
        	itsMByZScale = 1;
        }
        itsImageLoader = getClass().getClassLoader();
        itsSelMBYZList = new ArrayList();
		itsSelFragmentNameList = new ArrayList();
		itsSelMByZRowNoMap = new HashMap();
		itsOriginalMByZList = theMByZList;
		itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(Collections.min(itsOriginalMByZList)));
		itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(Collections.max(itsOriginalMByZList)));
		itsIsUnMatchedChkBoxSel = true;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsRelativeIntensityValue = 0;
		itsPreviousRelativeIntensityValue = 0;
		itsHelpFileName = theHelpFileName;
		itsMatchedMByZFragNameListMap = new TreeMap();
		// Starts from an empty annotation map; createChart hands this map to the bar renderer.
		itsTopFrame.clearAnnotationDataMap();
	}
	
	/**
	 * Builds and shows the dialog through the worker that initProgressBar starts.
	 */
	public void showDialog()
	{		
		initProgressBar();
	}
	
	private void initProgressBar()
	{
		// The user cannot stop or close this progress dialog; the worker stops its timer once the
		// layout is done and just before the dialog becomes visible.
		SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Mass Spectrum",MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.disableStopOrCloseButton();
		PlotSpectrumThread aResults = new PlotSpectrumThread(itsSLProgressBarDlg);        
        Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));
        itsSLProgressBarDlg.getTimer().start();
        // The thread starts before the progress dialog is shown, so building runs while that
        // dialog is up; the status bar returns to READY once showSLProgressBarDlg returns.
        aSearched.start();
        itsSLProgressBarDlg.showSLProgressBarDlg();
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        // A cancelled progress dialog stops the worker thread.
        if(itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
        {
        	aSearched.stop();
        	return;
        }
	}
	
	/**
	 * Runs on the worker before setLayout; the chart is built first, and if none results the
	 * buttons and the focus listener are not created.
	 */
	protected void initializeComponents()
	{
		super.initializeComponents();		
		itsChartPanel= (SLChartPanel)createChartPanel();
        
        if(itsChartPanel == null)
        {
        	return;
        }
        
        Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();        
        // Fills most of the screen, e.g. 1920 by 1080 gives 1670 by 805 pixels.
        itsChartPanel.setPreferredSize(new Dimension((int)(aDim.getWidth()-250), (int)(aDim.getHeight()-275)));
                		            
		// Each icon button loads normal, pressed and rollover images from the class path and
		// cannot be the default button, so Enter goes to Update, which setLayout makes the
		// default.
		itsExportButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Export.gif")),
									     new ImageIcon(itsImageLoader.getResource("images/ExportPressed.gif")),
									     new ImageIcon(itsImageLoader.getResource("images/ExportRollover.gif")));
		itsExportButton.setPreferredSize(new Dimension(45,45));
		itsExportButton.setDefaultCapable(false);
		itsExportButton.addActionListener(itsBtnListener);
		
        itsZoomInButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/ZoomIn.gif")),
									    new ImageIcon(itsImageLoader.getResource("images/ZoomInPressed.gif")),
							            new ImageIcon(itsImageLoader.getResource("images/ZoomInRollover.gif")));
	    itsZoomInButton.setPreferredSize(new Dimension(45,45));
		itsZoomInButton.setDefaultCapable(false);		
		itsZoomInButton.addActionListener(itsBtnListener);
		itsZoomInButton.setMnemonic(KeyEvent.VK_Z);
				
		itsRestoreButton =  new PButton(new ImageIcon(itsImageLoader.getResource("images/Restore.gif")),
                new ImageIcon(itsImageLoader.getResource("images/RestorePressed.gif")),
                new ImageIcon(itsImageLoader.getResource("images/RestoreRollover.gif")));
		itsRestoreButton.setPreferredSize(new Dimension(45,45));
		itsRestoreButton.addActionListener(itsBtnListener);
		itsRestoreButton.setMnemonic(KeyEvent.VK_R);
		itsRestoreButton.setDefaultCapable(false);
		
		// Shared by the range and intensity fields; isContinue stays false for the length of
		// validateText, so a click on Update, OK or Search during it is ignored.
		itsFocusLsnr = new FocusListener(){

			public void focusLost(FocusEvent e) 
			{
				isContinue = false;
				
				if(e.getSource() instanceof DoubleField)
				{
					DoubleField aField = (DoubleField)e.getSource();
					aField.validateText();
				}
				else if(e.getSource() instanceof IntegerField)
				{
					IntegerField aField = (IntegerField)e.getSource();
					aField.validateText();
				}
				isContinue = true;
			}

			public void focusGained(FocusEvent e) 
			{
				isContinue = true;	
			}	
    	};
	}
	
    /**
     * The first call creates the panel; later calls put the new chart into the same panel, so it
     * keeps its place in the layout. Only the intensity axis can be zoomed.
     */
    private JPanel createChartPanel()
    {
        ChartData aChartData = createChartData();
        
        if(aChartData == null)
        {
        	return null;
        }
        
        JFreeChart aJFreeChart = createChart(aChartData);
        
        if(itsChartPanel == null)
        {
        	itsChartPanel = new SLChartPanel(aJFreeChart,this);
        }
        else
        {
        	itsChartPanel.setChart(aJFreeChart);
        }
        
        itsChartPanel.setRangeZoomable(true);
        itsChartPanel.setDomainZoomable(false);
                
        return itsChartPanel;
    }
    
	/**
	 * Builds the matched and unmatched series and their tooltip lists from the table rows and the
	 * filter fields, and along the way resets and re-ticks rows and refills the row colours.
	 * Matched points follow table order, so every tooltip list must keep that order, and the last
	 * matched point is a zero-intensity padding point.
	 */
	private ChartData createChartData()
	{
		itsMatchedMByZIntensitySpectrumDataList = new ArrayList();
		List aMatchedFragmentsNameToolTipList = new ArrayList();
		
		List aUnMatchedMByZIntensitySpectrumDataList = new ArrayList();
		List aUnMatchedFragmentsToolTipList = new ArrayList();
		List aToBeSelectedRowNoList = new ArrayList();
		// m/z values below the intensity floor; later builds use it to drop their tooltips.
		Set aRejectedMBYZSet = new HashSet();
		
		// Read again on every build, but turned into table data only on the first.
		itsDataVector = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getDataVector();
		if(itsUpdateCount == 0)
		{
			itsFragmentInfoTableDataVector = prepareFragmentDataForTable();
			itsFragmentInfoTablePanel = getFragmentInfoPanel();
		}		
		
		// These locals alias the fields, so removals in the loop also shrink the stored unmatched
		// lists; the filtering step below replaces the locals with new lists.
		aUnMatchedMByZIntensitySpectrumDataList = itsUnMatchedMByZIntensitySpectrumDataList;
		aUnMatchedFragmentsToolTipList = itsUnMatchedFragmentsToolTipList;
		
		Double aMByZVal = new Double(0.0);
		Double aPrevMByZVal = new Double(0.0);
		List aTempFragmentNameList = null;
		
		// Binning starts at the first table row's m/z, which assumes the rows are in ascending m/z
		// order. With an empty table, binning starts at 0 and no row is binned.
		double aIntervalFirstMZValue = itsFragmentInfoTableDataVector.isEmpty() ? 0.0 : (Double)((Vector)itsFragmentInfoTableDataVector.get(0)).get(0);
		double aIntervalLastMZValue = aIntervalFirstMZValue + itsMByZScale;
		
		double aIntervalMaxIntensity = 0;
		boolean aSelectedValueToBeSet = false;
		
		// Copy of the highlighted m/z values; those found ticked are removed, and the rest are
		// coloured in a separate pass.
		Set aUnselectedHighlightedMZSet = new TreeSet();
		Set aMByZBackgroundColorMapKeySet = itsSelectedHighlightedMByZBackgroundColorMap.keySet();
		Iterator aKeySetIterator = aMByZBackgroundColorMapKeySet.iterator();
		
		while(aKeySetIterator.hasNext())
		{
			aUnselectedHighlightedMZSet.add(aKeySetIterator.next());
		}
		
		for(int i = 0 ; i < itsFragmentInfoTableDataVector.size() ; i++)
		{
			Vector aTempVector = (Vector)itsFragmentInfoTableDataVector.get(i);						
			aMByZVal = (Double)aTempVector.get(0);
			double aIntensityVal = (Double)aTempVector.get(1);
			if(aIntensityVal < itsMinIntensityAllowed)
			{
				aRejectedMBYZSet.add(aMByZVal);
			}
			List aTempMByZIntenList = new ArrayList();
			
			// A peak that has a matched row leaves all three unmatched lists at the same index, so
			// it is not plotted twice.
			if(itsUnMatchedMBYZList.contains(aMByZVal))		
			{
				int aIndex = itsUnMatchedMBYZList.indexOf(aMByZVal);
				itsUnMatchedMBYZList.remove(aIndex);
				aUnMatchedFragmentsToolTipList.remove(aIndex);
				aUnMatchedMByZIntensitySpectrumDataList.remove(aIndex);
			}
			
			// When no filter option changed, every matched peak is plotted. Otherwise only rows
			// inside the m/z range and at or above the minimum intensity are plotted, and
			// filtered-out rows lose any selection.
			if(itsIsAnyFilterOptionChanged)
			{
				if(aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue && aIntensityVal >= itsMinIntensityAllowed)
				{
		    		aTempMByZIntenList.add(aMByZVal);
		    		aTempMByZIntenList.add(aIntensityVal);
				}
				else 
				{
					int aIndex = itsSelMBYZList.indexOf(aMByZVal);
					if(aIndex >= 0)
					{
						itsSelMBYZList.remove(aIndex);
						itsSelFragmentNameList.remove(aIndex);
					}
				}
			}
			else
			{
				aTempMByZIntenList.add(aMByZVal);
	    		aTempMByZIntenList.add(aIntensityVal);
			}
			// the rows of one m/z (they follow each other) are one peak: its point is added once
			if(aTempMByZIntenList.size() > 0 && (i == 0 || !aMByZVal.equals(((Vector)itsFragmentInfoTableDataVector.get(i - 1)).get(0))))
			{
				itsMatchedMByZIntensitySpectrumDataList.add(aTempMByZIntenList);
			}
			
			// Ticks one row per interval of width itsMByZScale: the strongest row at or above the
			// floor and inside the range. aSelectedValueToBeSet says the interval already has a
			// queued row, which a stronger row replaces. E.g. scale 10 from 100: rows (100, 50),
			// (105, 80), (112, 30), (118, 60) queue rows 1 and 3.
			if(aMByZVal < aIntervalLastMZValue && aMByZVal >= aIntervalFirstMZValue)
			{
				if(aIntensityVal > aIntervalMaxIntensity && aIntensityVal >= itsMinIntensityAllowed)
				{
					aIntervalMaxIntensity = aIntensityVal;
					// A rebuild from OK or doAction keeps the user's ticks, so no row is queued.
					if(!isOKButtonClicked && aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue)
					{
						if(aSelectedValueToBeSet)
						{
							aToBeSelectedRowNoList.set(aToBeSelectedRowNoList.size() - 1, new Integer(i));
						}
						else
						{
							aToBeSelectedRowNoList.add(new Integer(i));
							aSelectedValueToBeSet = true;
						}
					}
				}					
			}
			else
			{
				// Moves the window right in steps of itsMByZScale until its end is not below this
				// m/z; the new interval starts with nothing queued.
				while(aIntervalLastMZValue < aMByZVal)
				{
					aIntervalFirstMZValue = aIntervalLastMZValue;
					aIntervalLastMZValue = aIntervalFirstMZValue + itsMByZScale;
					if(aSelectedValueToBeSet)
					{
						aSelectedValueToBeSet = false;
					}
				}

			    aIntensityVal = (Double)aTempVector.get(1);
				// This row opens the new interval, so its intensity is the one later rows must
				// beat, even when it is below the floor.
				aIntervalMaxIntensity = aIntensityVal;
				
				if(!isOKButtonClicked)
				{
					if(aIntensityVal >= itsMinIntensityAllowed && aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue)
					{
						if(aSelectedValueToBeSet)
						{
							aToBeSelectedRowNoList.set(aToBeSelectedRowNoList.size() - 1, new Integer(i));
						}
						else
						{
							aToBeSelectedRowNoList.add(new Integer(i));
							aSelectedValueToBeSet = true;
						}
					}
				}
			}
			
			// First build only: groups the names in column 2 of consecutive rows that share one
			// m/z, e.g. (200.1, A), (200.1, B), (310.2, C) gives {200.1: [A, B], 310.2: [C]}; each
			// group goes into the map and onto the tooltips in point order.
			if(itsUpdateCount == 0)
			{
				if(aPrevMByZVal.doubleValue() != aMByZVal.doubleValue())
				{
					if(i != 0)
					{
						aMatchedFragmentsNameToolTipList.add(aTempFragmentNameList);
						itsMatchedMByZFragNameListMap.put(aPrevMByZVal, aTempFragmentNameList);
					}
					aTempFragmentNameList = new ArrayList();
				}			
				
				aTempFragmentNameList.add(aTempVector.get(2));
				
				aPrevMByZVal = aMByZVal;
				// No later m/z flushes the last group, so it is stored here.
				if(i == itsFragmentInfoTableDataVector.size() - 1)
				{
					itsMatchedMByZFragNameListMap.put(aPrevMByZVal, aTempFragmentNameList);
					aMatchedFragmentsNameToolTipList.add(aTempFragmentNameList);
				}
				aPrevMByZVal = aMByZVal;
			}
			
			// A rebuild from Update clears every tick before the queued rows are ticked below.
			if(itsFragmentInfoTable != null && !isOKButtonClicked)
			{
				itsFragmentInfoTable.getModel().setValueAt(new Boolean(false), i, 3);
			}
			// Every row starts with the unticked colour; ticked and highlighted rows are
			// recoloured after the loop.
			itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultUnmatchedRowsBackgroundColor);
		}
		
		if(aToBeSelectedRowNoList.size() > 0)
		{	
			Iterator aIterator = aToBeSelectedRowNoList.iterator();
			while(aIterator.hasNext())
			{
				int aIndex = (((Integer)aIterator.next()).intValue());
							
				if(itsFragmentInfoTable != null)
				{
					itsFragmentInfoTable.getModel().setValueAt(new Boolean(true), aIndex, 3);
				}
			}
		}		
		// Reads the ticks just set, which also refreshes itsSelMByZRowNoMap for the colouring that
		// follows.
		if(itsFragmentInfoTable != null)
		{
			List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
			itsSelMBYZList = (List)aMByZSelectedList.get(0);
			itsSelFragmentNameList = (List)aMByZSelectedList.get(1);
		}
		
		// Ticked rows take the colour setTableRowColor stored for their m/z, otherwise red.
		Iterator aIt = itsSelMByZRowNoMap.keySet().iterator();
		while(aIt.hasNext())
		{
			String aMZStr = aIt.next().toString();
			Double aMByZ = Double.valueOf(aMZStr);
			Integer aIndex = Integer.valueOf(itsSelMByZRowNoMap.get(aMZStr).toString());
			if(itsSelectedHighlightedMByZBackgroundColorMap.containsKey(aMByZ))
			{
				itsRowIndexBackgroundColorMap.put(aIndex, itsSelectedHighlightedMByZBackgroundColorMap.get(aMByZ));
				aUnselectedHighlightedMZSet.remove(aMByZ);
			}
			else
			{
				itsRowIndexBackgroundColorMap.put(aIndex, itsDefaultMatchedRowsBackgroundColor);
			}
		}
		
		// Highlighted m/z values with no ticked row keep their colour on rows inside the range and
		// fall back to light blue outside it.
		if(aUnselectedHighlightedMZSet.size() > 0)
		{
			for(int i = 0 ; i < itsFragmentInfoTable.getRowCount() ; i++)
			{
				Double aMByZ = (Double)itsFragmentInfoTable.getValueAt(i, 0);
				
				if(aUnselectedHighlightedMZSet.contains(aMByZ))
				{
					if(aMByZ >= itsRangeFromValue && aMByZ <= itsRangeToValue)
					{
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsSelectedHighlightedMByZBackgroundColorMap.get(aMByZ));
					}
					else
					{
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultUnmatchedRowsBackgroundColor);
					}
				}
			}
		}
		// Builds filtered copies and leaves the stored unmatched lists whole, so a later Update
		// can widen the filters again. The intensity is parsed from its string form because it is
		// the raw object taken from the annotation data.
		if(itsIsAnyFilterOptionChanged && itsIsUnMatchedChkBoxSel)
		{
			List aList = new ArrayList();
			List aUnmatchedList = new ArrayList();
			for(int i = 0 ; i < itsUnMatchedMByZIntensitySpectrumDataList.size() ; i++)
			{
				List aTempUnmatchedMByZIntenList = (List)itsUnMatchedMByZIntensitySpectrumDataList.get(i);
				double aMByZ = (Double)aTempUnmatchedMByZIntenList.get(0);
				double aIntensity = Double.parseDouble(aTempUnmatchedMByZIntenList.get(1)+"");
				if(aMByZ >= itsRangeFromValue && aMByZ <= itsRangeToValue && aIntensity >= itsMinIntensityAllowed)
				{
					aList.add(aTempUnmatchedMByZIntenList);
					aUnmatchedList.add(itsUnMatchedFragmentsToolTipList.get(i));
				}
			}
			aUnMatchedMByZIntensitySpectrumDataList = aList;
			aUnMatchedFragmentsToolTipList = aUnmatchedList;
		}
		
		// Later builds take the matched tooltips from the sorted name map and drop m/z values
		// below the floor or outside the range; ascending keys keep them in step with the points.
		if(itsUpdateCount != 0)
		{
			Iterator aIterator = itsMatchedMByZFragNameListMap.keySet().iterator();
			
			while(aIterator.hasNext())
			{
				double aMbyZValue = ((Double)aIterator.next()).doubleValue();
									
				if(!aRejectedMBYZSet.contains(aMbyZValue) && aMbyZValue >= itsRangeFromValue && aMbyZValue <= itsRangeToValue)
				{
					aMatchedFragmentsNameToolTipList.add(itsMatchedMByZFragNameListMap.get(aMbyZValue));
				}
			}
		}
		
		// With unmatched peaks shown, the padding follows the filter range, e.g. 150 to 900 is a
		// span of 750, scale 50, padding 100; a span under 50 gives (int)(0.5*2) = 1.
		if(itsIsUnMatchedChkBoxSel)
		{	
			double aDifference = itsRangeToValue - itsRangeFromValue;
			double aScale = 0;
			
			if(aDifference < 50)
			{
				aScale = 0.5;
			}
			else if(aDifference >= 50 && aDifference < 160 )
			{
				aScale = 5;
			}
			else if(aDifference >= 160 && aDifference < 260 )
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
			EXTRA_SPACE_IN_GRAPH  = (int)(aScale*2); 
		}
		else if(itsMatchedMByZIntensitySpectrumDataList.size() != 0)
		{
			List aFirstMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(0);
			double aMinMByZ = (Double)aFirstMByZIntenList.get(0);
			List aLastMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = (Double)aLastMByZIntenList.get(0);
			double aDifference = aMaxMByZ - aMinMByZ;
			double aScale  = 1;
			if(aDifference < 20)
			{
				aScale = 0.5;
			}
			else if(aDifference >= 20 && aDifference < 100 )
			{
				aScale = 5;
			}
			else if(aDifference >= 100 && aDifference < 260 )
			{
				aScale = 10;
			}
			else if(aDifference >= 260 && aDifference < 400 )
			{
				aScale = 25;
			}
			else if(aDifference >= 400 && aDifference < 850 )
			{
				aScale = 50;
			}
			else if(aDifference >= 850 && aDifference < 2000 )
			{
				aScale = 100;
			}
			else if(aDifference >= 2000 )
			{
				aScale = 250;
			}
			EXTRA_SPACE_IN_GRAPH  = (int)(aScale*2);
		}
		
		// Appends the padding point and a blank tooltip, so both lists keep the same length and
		// the x axis reaches past the last peak.
		if(itsMatchedMByZIntensitySpectrumDataList.size() > 0)
		{
			List aLastMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = (Double)aLastMByZIntenList.get(0);
			List aTempList = new ArrayList();
    		aTempList.add(aMaxMByZ + EXTRA_SPACE_IN_GRAPH);
    		aTempList.add(0.00);
    		itsMatchedMByZIntensitySpectrumDataList.add(aTempList);
    		aTempList = new ArrayList();
    		aTempList.add(" ");
    		aMatchedFragmentsNameToolTipList.add(aTempList);
		}
		
		// Tooltip lists are keyed by series title. The matched series is added first; with no
		// matched points the unmatched series becomes series 0, which createChart paints black.
		Map aToolTipMap = new HashMap();
		aToolTipMap.put(MenuBundle.getValue("MATCHED_TITLE"), aMatchedFragmentsNameToolTipList);
		
		ChartData aData = new ChartData();
		if(itsIsUnMatchedChkBoxSel)
		{
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"), aUnMatchedFragmentsToolTipList);
			aData.setDataSet(createXYDataSet(itsMatchedMByZIntensitySpectrumDataList, aUnMatchedMByZIntensitySpectrumDataList));
		}
		else
		{
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"), new ArrayList());
			aData.setDataSet(createXYDataSet(itsMatchedMByZIntensitySpectrumDataList, new ArrayList()));			
		}
		aData.setToolTipMap(aToolTipMap);
		
		// Counts builds; from here on the table and name map are reused.
		itsUpdateCount++;
		
		return aData;
	}
	
	/**
	 * Splits the annotation rows by the count in column 7. Positive rows become table rows of m/z
	 * from column 1, intensity from column 2, name from column 4, an unticked box and the matched
	 * title; other rows feed the three unmatched lists, which are created new on each call.
	 */
	private Vector prepareFragmentDataForTable()
	{		
		Vector aMatchedDataVector = new Vector();
		itsUnMatchedFragmentsToolTipList = new ArrayList();
		itsUnMatchedMBYZList = new ArrayList();
		itsUnMatchedMByZIntensitySpectrumDataList = new ArrayList();
		
	    Double aPreviousUnmatchedMByZ = new Double(0.0);
		for(int i = 0 ; i < itsDataVector.size() ; i++)
		{
			Vector aTempVector = (Vector)itsDataVector.get(i);
						
			Double aMByZ = new Double(0.0);
			Double aIntensity = new Double(0.0);
			
			if(((Integer)aTempVector.get(7)).intValue() > 0)
			{
				Vector aVector = new Vector();
				aMByZ = Double.valueOf(aTempVector.get(1)+"");
				aIntensity = Double.valueOf(aTempVector.get(2)+"");
				aVector.add(aMByZ);
				aVector.add(aIntensity);
				aVector.add(aTempVector.get(4));
				aVector.add(new Boolean(false));
				aVector.add(MenuBundle.getValue("MATCHED_TITLE"));
			    aMatchedDataVector.add(aVector);
			    
			    if(itsUnMatchedMBYZList.contains(aMByZ))		
				{
					// An m/z that also has a matched row leaves all three unmatched lists at the
					// same index.
					int aIndex = itsUnMatchedMBYZList.indexOf(aMByZ);
					itsUnMatchedMBYZList.remove(aIndex);
					itsUnMatchedMByZIntensitySpectrumDataList.remove(aIndex);
					itsUnMatchedFragmentsToolTipList.remove(aIndex);
				}
			}
			else
			{
				// Only an m/z equal to the previous unmatched row's is skipped.
				Double aUnmatchedMByZ = Double.valueOf(aTempVector.get(1)+"");
				if(aUnmatchedMByZ.doubleValue() != aPreviousUnmatchedMByZ.doubleValue()) // Do not add same M/Z value.
				{
					itsUnMatchedMBYZList.add(aUnmatchedMByZ);
					List aList = new ArrayList();
					aList.add(MenuBundle.getValue("NOMATCH_TITLE"));
					itsUnMatchedFragmentsToolTipList.add(aList);
					aList = new ArrayList();
					aList.add(aUnmatchedMByZ);
					aList.add(aTempVector.get(2));
					itsUnMatchedMByZIntensitySpectrumDataList.add(aList);
				}				
				aPreviousUnmatchedMByZ = aUnmatchedMByZ;
			}
		}
		return aMatchedDataVector;
	}

	/**
	 * Turns [x, y] pairs into up to two series, matched first; values are parsed from toString, so
	 * any number object works. Each series sorts by x and rejects a repeated x, which makes
	 * JFreeChart throw a SeriesException; that is caught and printed, and only series that were
	 * fully added are returned.
	 */
	private IntervalXYDataset createXYDataSet(List theMatchedList, List theUnmatchedList)
	{
		XYSeriesCollection aCollection = new XYSeriesCollection();
		try
		{
			if(theMatchedList.size() > 0)
			{
				XYSeries aSeries1 = new XYSeries(MenuBundle.getValue("MATCHED_TITLE"),true,false);
				
				for(int i=0; i<theMatchedList.size(); i++)
				{
					List aList = (List)theMatchedList.get(i);
					double aXValue = Double.parseDouble(aList.get(0).toString());
					double aYValue = Double.parseDouble(aList.get(1).toString());
					aSeries1.add(aXValue,aYValue);
				}
				aCollection.addSeries(aSeries1);
			}
		
				if(theUnmatchedList.size() > 0)
				{
					XYSeries aSeries2 = new XYSeries(MenuBundle.getValue("UNMATCHED_TITLE"),true,false);
					
					for(int i=0; i<theUnmatchedList.size(); i++)
					{
						List aList = (List)theUnmatchedList.get(i);
						double aXValue = Double.parseDouble(aList.get(0).toString());
						double aYValue = Double.parseDouble(aList.get(1).toString());
						aSeries2.add(aXValue,aYValue);
					}
					aCollection.addSeries(aSeries2);
					return aCollection;
				}	
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aCollection;
	}
	
	/**
	 * Bar chart with m/z on a numeric x axis and intensity on the y axis, with legend and
	 * tooltips; the no-data message appears in red.
	 */
	private JFreeChart createChart(ChartData theChartData)
    {        
    	
        JFreeChart aJFreeChart = ChartFactory.createXYBarChart(MenuBundle.getValue("CHART_LBL"),MenuBundle.getValue("M_BY_Z"),false,MenuBundle.getValue("INTENSITY"), 
  							theChartData,
                            PlotOrientation.VERTICAL,
                            true,
                            true,
                            false);
        aJFreeChart.setBackgroundPaint(Color.white);
        XYPlot aXYPlot = (XYPlot)aJFreeChart.getPlot();
        aXYPlot.setBackgroundPaint(Color.white);
        aXYPlot.setDomainGridlinesVisible(false);
        aXYPlot.setRangeGridlinesVisible(false);
        
        aXYPlot.setNoDataMessagePaint(itsDefaultMatchedRowsBackgroundColor);
	    aXYPlot.setNoDataMessage(MSGBundle.getValue("NO_MATCH_FOUND_MSG"));
        
        // Set the ticks for integers on the Y-Axis
        NumberAxis numberaxis = (NumberAxis)aXYPlot.getRangeAxis();

        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());        
        // Leaves 30 percent headroom above the tallest bar for the item labels turned on below.
        numberaxis.setUpperMargin(0.30);
        
        
        // Paints are solid colours made from gradients with equal ends: red for matched, black for
        // unmatched. The renderer receives the ticked lists as they stand when the chart is built.
        SLXYBarRenderer aXYBarRenderer = SLXYBarRenderer.installOn(aXYPlot);        
        
        aXYBarRenderer.setDrawBarOutline(true);
        Color aMatchColor = itsDefaultMatchedRowsBackgroundColor;               
        Color aUnMatchColor = Color.black;
        GradientPaint aMatchedGradient = new GradientPaint(0.0f, 0.0f, aMatchColor, 0.0f, 0.0f, aMatchColor);
        GradientPaint aUnmatchedGradient = new GradientPaint(0.0f, 0.0f, aUnMatchColor, 0.0f, 0.0f, aUnMatchColor);
        // With no matched points the only series is the unmatched one, at index 0.
        if (itsMatchedMByZIntensitySpectrumDataList.isEmpty())
        {
        	aXYBarRenderer.setSeriesPaint(0,aUnmatchedGradient);
        }
        else
        {
        	aXYBarRenderer.setSeriesPaint(0,aMatchedGradient);
        	aXYBarRenderer.setSeriesPaint(1,aUnmatchedGradient);
        }
        aXYBarRenderer.setTableSelMbyZList(itsSelMBYZList);
        aXYBarRenderer.setSelLipidFormulaList(itsSelFragmentNameList);
        aXYBarRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());
                
        aXYBarRenderer.setDrawBarOutline(false);
        ValueAxis aValueAxis = aXYPlot.getDomainAxis();
        // Two percent margin on the left of the m/z axis and seven percent on the right.
        aValueAxis.setLowerMargin(0.02D);
        aValueAxis.setUpperMargin(0.07D);
        
        aXYBarRenderer.setItemLabelsVisible(true);
                
        return aJFreeChart;
    }	
	
	/**
	 * Runs on the worker after initializeComponents and places the chart panel and buttons it
	 * made; init must run before the default button is set because it creates the Update button.
	 */
	protected void setLayout() 
	{
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.setBackground(Color.white);
		aButtonPanel.add(itsZoomInButton);
		aButtonPanel.add(itsRestoreButton);
		aButtonPanel.add(itsExportButton);	

		JPanel aFinalBtnPnl = new JPanel(new BorderLayout());
		aFinalBtnPnl.setBackground(Color.white);
		aFinalBtnPnl.add(aButtonPanel,BorderLayout.EAST);
		
		JPanel aFinalChartPanel = new JPanel();
		aFinalChartPanel.setLayout(new BorderLayout());
		aFinalChartPanel.add(itsChartPanel,BorderLayout.CENTER);
		aFinalChartPanel.add(aFinalBtnPnl,BorderLayout.SOUTH);
		
		JPanel aChartDlgFilterPanel = init();
		
		getRootPane().setDefaultButton(itsUpdateButton);
		
		JSplitPane aFragmentInfoPanelSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,itsFragmentInfoTablePanel, aFinalChartPanel);
		JSplitPane aSplitPane;
		// The table pane appears only when there are matched rows; otherwise the chart sits
		// directly above the filters.
		if(itsTableModel.getRowCount() > 0)
		{
			aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,aFragmentInfoPanelSplitPane, aChartDlgFilterPanel);
		}
		else
		{
			 aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,aFinalChartPanel, aChartDlgFilterPanel);
		}
		              					
		// Each divider is asked for a third of its pane and made a quarter wider.
		aSplitPane.setDividerLocation(1/(double)3);
		aSplitPane.setOneTouchExpandable(true);
		aSplitPane.setDividerSize((int)(((double)aSplitPane.getDividerSize())*1.25));
		
		aFragmentInfoPanelSplitPane.setDividerLocation(1/(double)3);
		aFragmentInfoPanelSplitPane.setOneTouchExpandable(true);
		aFragmentInfoPanelSplitPane.setDividerSize((int)(((double)aFragmentInfoPanelSplitPane.getDividerSize())*1.25));
		
		getContentPane().add(aSplitPane);
		         	
     	// Reads the starting ticks so the selection fields match the table.
     	List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
		itsSelMBYZList = (List)aMByZSelectedList.get(0);
		itsSelFragmentNameList = (List)aMByZSelectedList.get(1);
				
		repaint();
		pack();		
        // Places the dialog near the top left in proportion to the screen width, e.g. 1920 wide
        // gives 32, 41.
        setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*1/60),(int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*1/46));
	}
	
	/**
	 * Handles button events by source; OK rebuilds while keeping the user's ticks, unlike Update.
	 */
	protected void actions(ActionEvent theAE) 
	{
		if(theAE.getSource().equals(itsOkButtonforFragmentInfoPanel))
		{
			// Ignored while a field is still validating after losing focus.
			if(!isContinue)
			{
				return;
			}
			isOKButtonClicked = true;
			List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
			itsSelMBYZList = (List)aMByZSelectedList.get(0);
			itsSelFragmentNameList = (List)aMByZSelectedList.get(1);
			updateGUI();
			repaint();
		}
		
		if(theAE.getSource().equals(itsZoomInButton))
		{
			itsChartPanel.setZoomIn(true);
		}
		
        if(theAE.getSource().equals(itsRestoreButton))
        {
        	// Returns both axes to their full data range and leaves zoom mode.
        	itsChartPanel.restoreAutoBounds();
        	itsChartPanel.setZoomIn(false);
        }
        
        if(theAE.getSource().equals(itsExportButton))
		{
        	try{
        		
        		itsChartPanel.doSaveAs(itsTopFrame);
        	}catch(Exception e)
			{
				e.printStackTrace();
			}
        }
        
        if(theAE.getSource().equals(itsHelpBtn))//Help button action
    	{
    		try
    		{
    			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
    			itsHelpDialog.showHelp();
    		} 
    		catch(Exception theExcep)
	       	{
	       		theExcep.printStackTrace();
	       	}	
    	}
	}
	
	/**
	 * Builds the filter panel with the range fields, the relative intensity percentage, the
	 * unmatched box and the Reset, Update, Cancel and Help buttons. The check box listeners only
	 * record state and enable or disable fields; nothing is redrawn until Update.
	 */
	private JPanel init() 
    {
		JPanel aMainFilterPanel = new JPanel(new BorderLayout());
        try 
        {
        	JPanel aButtonPanel = new JPanel(new BorderLayout());
        	          
            JPanel aOptionsPanel = new JPanel();
            aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel,BoxLayout.Y_AXIS));
            aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTERING_OPTIONS")));
            
            itsMZRangeChkBox = new JCheckBox(MenuBundle.getValue("MZ_RANGE_BETWEEN"));
            itsMZRangeChkBox.setMnemonic(KeyEvent.VK_M);
            
            itsShowUnMatchedPeaksChkBox = new JCheckBox(MenuBundle.getValue("SHOW_UNMATCHED_PEAKS"));
            itsShowUnMatchedPeaksChkBox.setMnemonic(KeyEvent.VK_U);
            itsShowUnMatchedPeaksChkBox.setSelected(true);
	
            itsMZRangeChkBox.setSelected(true);
            itsIsMZRangeChkBoxSel = true;
		
			itsMZRangeChkBox.addActionListener(new ActionListener()
            		{
            			public void actionPerformed(ActionEvent ae)
			   			{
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
            
            itsShowUnMatchedPeaksChkBox.addActionListener(new ActionListener()
            		{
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
            
            // The field bounds come from the full m/z list, not from the current filter.
            double aMinValue = (Double)Collections.min(itsOriginalMByZList);
    		double aMaxValue = (Double)Collections.max(itsOriginalMByZList);
    		
    		//First time itsDecimalFormat formating is needed to avoid mismatch b/w DoubleField value.
    		//This also helps in showning max and min value properly.
    		aMinValue = Double.parseDouble(itsDecimalFormat.format(aMinValue));
    		aMaxValue = Double.parseDouble(itsDecimalFormat.format(aMaxValue));
    		    		    		
            // Update treats the range as unchanged while both fields hold their default values.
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
            itsRelativeIntensityChkBox.setMnemonic(KeyEvent.VK_T);
            itsRelativeIntensityChkBox.setSelected(true);
    		itsIsIntensityChkBoxSel = true;
            itsRelativeIntensityChkBox.addActionListener(new ActionListener()
            		{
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
            
            // Percentage of the maximum intensity, starting at 0; Update turns it into
            // itsMinIntensityAllowed.
            itsIntensityRangeTxtField = new IntegerField(Integer.parseInt("0"),0,100,Integer.parseInt("0"));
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
	        
	        JPanel aGridPanel = new JPanel(new GridLayout());
            aGridPanel.add(aTempPanel1);
            aGridPanel.add(aTempPanel2);
            
        	JPanel aTopPanel = new JPanel(new BorderLayout());
        	aTopPanel.add(aTempOptPanel,BorderLayout.WEST);
        	
        	aOptionsPanel.add(aTopPanel);
        	aOptionsPanel.add(aGridPanel);
                                    
            JButton aResetBttn = new JButton(MenuBundle.getValue("RESET"));
            aResetBttn.setMnemonic(KeyEvent.VK_R);
            aResetBttn.setDefaultCapable(false);
            // Restore the default filter values
            aResetBttn.addActionListener(new ActionListener()
            		{
            			// Puts the controls back to the full range, 0 percent and unmatched peaks
            			// shown, but does not rebuild; the next Update compares these values with
            			// the last snapshot.
            			public void actionPerformed(ActionEvent ae)
			   			{
            				List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
            				itsSelMBYZList = (List)aMByZSelectedList.get(0);
            				itsSelFragmentNameList = (List)aMByZSelectedList.get(1);
            				itsMZRangeChkBox.setSelected(true);
            				itsRelativeIntensityChkBox.setSelected(true);
            				itsShowUnMatchedPeaksChkBox.setSelected(true);
            				try
            				{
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
            itsUpdateButton.addActionListener(new ActionListener()
			   		{
			   			public void actionPerformed(ActionEvent ae)
			   			{ 			
			   				try
			   				{
			   					// Skipped while a field that lost focus is validating.
			   					if(!isContinue)
			   					{
			   						return ;
			   					}
			   					
			   					// A rebuild from Update clears all ticks and ticks one row per
			   					// interval again.
			   					isOKButtonClicked = false;
			   									   					
			   					// Returns when every control matches the snapshot; the intensity
			   					// field is compared with the last applied percentage rather than
			   					// with the snapshot.
			   					if(itsChartDlgFilterData != null && itsMZRangeChkBox.isSelected() == itsChartDlgFilterData.isMzRangeChkBoxSel()
			   							&& (itsRelativeIntensityChkBox.isSelected() == itsChartDlgFilterData.isIntensityChkBoxSel()) 
			   							&& itsMZRangeRangeFromTxtField.getValue() == itsChartDlgFilterData.getMzFromRange()
														  && itsMZRangeRangeToTxtField.getValue() == itsChartDlgFilterData.getMzToRange()
														  && itsIntensityRangeTxtField.getValue() == itsRelativeIntensityValue
														  && itsShowUnMatchedPeaksChkBox.isSelected() == itsChartDlgFilterData.isUnmatchedPeakChkBoxSel()) 
										   					{
										   						return ;
										   					}			   					
			   					
			   					if(itsMZRangeChkBox.isSelected())
			   					{
			   						// A zero bound is refused, and so is a from value above the to
			   						// value, which also puts focus back on the from field.
			   						if(itsMZRangeRangeFromTxtField.getValue() == 0 || itsMZRangeRangeToTxtField.getValue() == 0)
			   						{
			   							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MZ_RANGE_NOT_PROPER"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			   							return;
			   						}
			   						else if(itsMZRangeRangeFromTxtField.getValue() > itsMZRangeRangeToTxtField.getValue())
									{	
										JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
										itsMZRangeRangeFromTxtField.grabFocus();
										return;
									}
			   					}
			   					
			   					// Keeps the last applied percentage to detect a change; an
			   					// unticked intensity box applies 0.
			   					itsPreviousRelativeIntensityValue = itsRelativeIntensityValue;			   					
			   					
			   					if (itsRelativeIntensityChkBox.isSelected()) 
			   					{
			   						itsRelativeIntensityValue = itsIntensityRangeTxtField.getValue();			   						 
			   					}
			   					else
			   					{
			   						itsRelativeIntensityValue = 0;
			   				    }			   					
			   					boolean isMZRangeChanged,isIntensityChanged;
			   					
			   					// Both fields at their defaults mean the full range whatever the
			   					// box says, and so does an unticked box; otherwise the typed
			   					// bounds apply, rounded to four decimals.
			   					if(itsMZRangeRangeFromTxtField.getValue() == itsMZRangeRangeFromTxtField.getDefaultValue() && itsMZRangeRangeToTxtField.getValue() == itsMZRangeRangeToTxtField.getDefaultValue())
			   					{
			   						isMZRangeChanged = false;
			   						itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeFromTxtField.getDefaultValue()));
			   						itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField.getDefaultValue()));
			   					}
			   					else if(itsMZRangeChkBox.isSelected())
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
			   					
			   					// Compares the typed value with the previous applied one, even
			   					// when the intensity box is unticked.
			   					if(itsIntensityRangeTxtField.getValue() == itsPreviousRelativeIntensityValue)
			   					{
			   						isIntensityChanged = false;
			   					}
			   					else
			   					{
			   						isIntensityChanged = true;
			   					}
			   					
			   					boolean isUnmatchedPeaksCheckBoxChanged;
			   					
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
			   					
			   					// Any change sets the flag, and it is cleared only when nothing
			   					// changed and no percentage applies; otherwise it keeps its
			   					// earlier value, so a standing percentage keeps the filtering on.
			   					if(isMZRangeChanged || isIntensityChanged || isUnmatchedPeaksCheckBoxChanged || isRangeCheckBoxChanged)
			   					{
			   						itsIsAnyFilterOptionChanged = true;
			   					}
			   					
			   					if(!isMZRangeChanged && !isIntensityChanged && itsRelativeIntensityValue == 0 && !isUnmatchedPeaksCheckBoxChanged && !isRangeCheckBoxChanged)
			   					{
			   						itsIsAnyFilterOptionChanged = false;
			   					}
			   					
			   					// The interval width follows the new range only for spans of 11 or
			   					// more, e.g. 300 to 450 gives 15; narrower spans keep the width
			   					// from before.
			   					if((itsRangeToValue - itsRangeFromValue) >= 11.00)
			   					{
			   						itsMByZScale = (int)(itsRangeToValue - itsRangeFromValue)/10;
			   					}
			   					
			   					// The selection is read with the new range but with the floor from
			   					// before, since itsMinIntensityAllowed is set a few lines below.
			   					List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();			   					
			   					

								itsSelMBYZList = (List)aMByZSelectedList.get(0);
								itsSelFragmentNameList = (List)aMByZSelectedList.get(1);
			   					
			   					// E.g. a maximum of 5000 at 20 percent gives a floor of 1000.
			   					itsMinIntensityAllowed = (itsMaxIntensityValue*itsRelativeIntensityValue)/100;  		
			   					
			   					setIsMZRangeChkBoxSel(itsMZRangeChkBox.isSelected());
								setIsIntensityRangeChkBoxSel(itsRelativeIntensityChkBox.isSelected());
								// The snapshot is saved before the rebuild, and afterwards the
								// table is told all data changed, so the renderers repaint ticks
								// and colours.
								setChartDlgFilterData();
								updateGUI();
			   					repaint();
			   					((PDefaultTableModel)itsFragmentInfoTable.getModel()).fireTableDataChanged();
			   				}
		  					catch(Exception e) 
							{
		   						e.printStackTrace();	  					
		   					}			   				
			   			}	
	    	});
            
            // Starting snapshot taken from the defaults, so an Update with no edits does nothing.
            setChartDlgFilterData();
            // Cancel and Help come from the base dialog and are given Update's size.
            itsCancelBtn.setPreferredSize(itsUpdateButton.getPreferredSize());
            itsHelpBtn.setPreferredSize(itsUpdateButton.getPreferredSize());
            aResetBttn.setPreferredSize(itsUpdateButton.getPreferredSize());
            
            TKFldMouseListener aMouseListener = new TKFldMouseListener();
			itsHelpBtn.addMouseListener(aMouseListener);
			itsHelpBtn.setMnemonic(KeyEvent.VK_H);
            
	        JPanel aTempBttnPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	        aTempBttnPnl.add(itsUpdateButton);
	        aTempBttnPnl.add(itsCancelBtn);
	        aTempBttnPnl.add(itsHelpBtn);
	        
	        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        aTempPanel.add(aResetBttn);
	        
	        aButtonPanel.add(aTempPanel,BorderLayout.WEST);
	        aButtonPanel.add(aTempBttnPnl,BorderLayout.EAST);
	        
        	aMainFilterPanel.add(aOptionsPanel, BorderLayout.NORTH);
            aMainFilterPanel.add(aButtonPanel, BorderLayout.SOUTH);
		} 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
        return aMainFilterPanel;
	}
	
	private void setIsMZRangeChkBoxSel(boolean theSel)
	{
		itsIsMZRangeChkBoxSel = theSel;
	}
	
	private void setIsUnMatchedChkBoxSel(boolean theIsUnMatchedChkBoxSel)
	{
		itsIsUnMatchedChkBoxSel = theIsUnMatchedChkBoxSel;
	}
	
	/**
	 * Parses the field texts, so a non-numeric text throws NumberFormatException to the caller.
	 */
	private void setChartDlgFilterData()
    {
		itsChartDlgFilterData = new ChartDlgFilterData();
		itsChartDlgFilterData.setIsMzRangeChkBoxSel(itsMZRangeChkBox.isSelected());
		itsChartDlgFilterData.setIsIntensityChkBoxSel(itsRelativeIntensityChkBox.isSelected());
		itsChartDlgFilterData.setIntensityRange(new Integer(itsIntensityRangeTxtField.getText()));
		itsChartDlgFilterData.setMzFromRange(new Double(itsMZRangeRangeFromTxtField.getText()).doubleValue());
		itsChartDlgFilterData.setMzToRange(new Double(itsMZRangeRangeToTxtField.getText()).doubleValue());
		itsChartDlgFilterData.setItsIsUnmatchedPeakChkBoxSel(itsShowUnMatchedPeaksChkBox.isSelected());
    }
	
	private void setIsIntensityRangeChkBoxSel(boolean theSel)
	{
		itsIsIntensityChkBoxSel = theSel;
	}
    
	/**
	 * Returns the stored vector itself, not a copy.
	 */
	public Vector getFragmentInfoTableDataVector()
	{
		return itsFragmentInfoTableDataVector;
	}
	
	/**
	 * Returns the map itself; its keys and values are strings.
	 */
	public Map getSelMByZRowNoMap()
	{
		return itsSelMByZRowNoMap;
	}
	
	/**
	 * Works like OK for a chosen row: it keeps the ticks, rebuilds the chart and scrolls to the
	 * row, e.g. row 12 with a row height of 16 scrolls to 192.
	 */
	public void doAction(int theSelectedRow)
    {
		isOKButtonClicked = true;
    	List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
		
		itsSelMBYZList = (List)aMByZSelectedList.get(0);
		itsSelFragmentNameList = (List)aMByZSelectedList.get(1);
		updateGUI();
		repaint();		
		
		int aValue = theSelectedRow*itsFragmentInfoTable.getRowHeight();
		// A negative row gives a negative offset, and then no scroll happens.
		if(aValue >= 0)
		{
			itsScrollPane.getVerticalScrollBar().setValue(aValue);
		}
    }
	
	private JPanel getFragmentInfoPanel()
	{
		JPanel aPanel = new JPanel(new BorderLayout());
		
		JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		aNamePanel.add(new JLabel(MenuBundle.getValue("FRAGMENT_TITLE")));
		
		aPanel.add(aNamePanel,BorderLayout.NORTH);
		aPanel.add(getTablePanelForFragmentInfoPanel(),BorderLayout.CENTER);
		aPanel.add(getBtnPanelForFragmentInfoPanel(),BorderLayout.SOUTH);
		return aPanel;
	}
	
	private Vector getFragmentInfoTableHeaderVector()
	{
		Vector aColumnNamesVector = new Vector();
		aColumnNamesVector.add(MenuBundle.getValue("M_BY_Z"));//First col for m/z
		aColumnNamesVector.add(MenuBundle.getValue("INTENSITY"));//Second col for Intensity
		aColumnNamesVector.add(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"));//Third Col for Fragment name
		aColumnNamesVector.add(MenuBundle.getValue("SELECT"));//SELECT check box column
		return aColumnNamesVector;
	}
	
	private JPanel getTablePanelForFragmentInfoPanel()
	{
		JPanel aPanel = new JPanel(new BorderLayout());
		itsFragmentInfoTable = new JTable();

		// The header tooltip shows the name of the column under the pointer.
		itsFragmentInfoTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
            	itsFragmentInfoTable.getTableHeader().setToolTipText(itsFragmentInfoTable.getColumnName(itsFragmentInfoTable.getTableHeader().columnAtPoint(
                        new Point(me.getX(), me.getY()))));
             }
          });
		
		 itsFragmentInfoTable.addMouseListener(new MouseAdapter() {
		      	// A press on column 3 of the selected row flips that row's tick; mouseClicked then
		      	// records or drops it.
		      	public void mousePressed(MouseEvent me) {
	      			int aEditingRow = itsFragmentInfoTable.getSelectedRow();
	      			int aEditingCol = itsFragmentInfoTable.getSelectedColumn();
	      			if(aEditingRow > -1 && aEditingCol == 3)
	      			{
	      				//Toggle the check box of the pressed row
        				if((Boolean)itsFragmentInfoTable.getValueAt(aEditingRow, aEditingCol) == Boolean.TRUE)
        				{
        					itsFragmentInfoTable.setValueAt(false, aEditingRow, aEditingCol);
        				}
        				else
        				{
        					itsFragmentInfoTable.setValueAt(true, aEditingRow, aEditingCol);	
        				}
	      			}
		      	}
		      	// Keeps one ticked row per m/z in itsSelMByZRowNoMap. If rows 4 and 5 share 250.3
		      	// and row 4 is recorded, ticking row 5 shows an error and unticks it. Otherwise a
		      	// recorded m/z is dropped and its row unticked, and an unrecorded m/z inside the
		      	// range is recorded for this row.
		      	public void mouseClicked(MouseEvent me)
		      	{
		      		if(itsFragmentInfoTable.getSelectedRow() > -1 && itsFragmentInfoTable.getSelectedColumn() == 3)
      				{
      					int aRow = itsFragmentInfoTable.getSelectedRow();
      					Double aMZVal = (Double)itsFragmentInfoTable.getModel().getValueAt(aRow, 0);
        				boolean aChkBoxVal = (Boolean)itsFragmentInfoTable.getValueAt(aRow, 3);
        				String aFormulaVal = "";
        				
        				if(itsSelMByZRowNoMap.containsKey(aMZVal+""))
          				{
        					aFormulaVal = (String)itsSelMByZRowNoMap.get(aMZVal+"");
        					
        					//Check that if selected value already exist and the row is same where user has selected.Showing error if not.  
        					if(aChkBoxVal && itsSelMByZRowNoMap.containsKey(aMZVal+"") && !aFormulaVal.equals(aRow+""))
        					{
        						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECTED_MZ_NOT_ALLOWED"),MenuBundle.getValue("MASS_SPECTRUM"),JOptionPane.ERROR_MESSAGE);
        						itsFragmentInfoTable.setValueAt(new Boolean(false), aRow, 3);
        						return ;
        					}
        					
        					itsSelMByZRowNoMap.remove(aMZVal+"");
        					itsFragmentInfoTable.setValueAt(new Boolean(false), aRow, 3);
        					return ;
        				}
        				
         				if(aMZVal >= itsRangeFromValue && aMZVal <= itsRangeToValue)
         				{
         					itsSelMByZRowNoMap.put(aMZVal+"",aRow+"");
         				}
      				}
		      	}
		      });
		  
		Vector aColumnNamesVector = getFragmentInfoTableHeaderVector();
		itsTableModel = new PDefaultTableModel(itsFragmentInfoTableDataVector, aColumnNamesVector);
		itsFragmentInfoTable.setModel(itsTableModel);

		// Column 3 gets the tick renderer; every other cell uses the colour renderer.
		itsFragmentInfoTable.getColumnModel().getColumn(3).setCellRenderer(new CheckBoxColumnRenderer());
		TableCellRenderer aRenderer = new TableRenderer();
		try
		{
			itsFragmentInfoTable.setDefaultRenderer(Object.class, aRenderer);
		}catch (Exception e) {
			e.printStackTrace();
		}
				
		// Same light blue as the unticked row colour.
		itsFragmentInfoTable.setBackground(new Color(237,248,255));
		
		// Multiple intervals let Search select every matching row.
		itsFragmentInfoTable.setSelectionMode((ListSelectionModel.MULTIPLE_INTERVAL_SELECTION));
		// Columns stay in place because the code reads them by fixed index 0 to 3.
		itsFragmentInfoTable.getTableHeader().setReorderingAllowed(false);
		
		itsScrollPane = new JScrollPane(itsFragmentInfoTable);
		itsScrollPane.setBackground(Color.white);
		aPanel.add(itsScrollPane);
		
		aPanel.setPreferredSize(new Dimension(200,300));
		return aPanel;
	}
	
	private JPanel getBtnPanelForFragmentInfoPanel()
	{
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
		itsOkButtonforFragmentInfoPanel = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		JButton aSearchLipidsBtn = new JButton(MenuBundle.getValue("SEARCH_LBL"));
		aSearchLipidsBtn.setMnemonic(KeyEvent.VK_S);
		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
		aResetButton.setMnemonic(KeyEvent.VK_E);
		
		aPanel.add(aResetButton);
		aPanel.add(aSearchLipidsBtn);
		aPanel.add(itsOkButtonforFragmentInfoPanel);
		
		// This Reset only scrolls to the top and clears the row selection; ticks stay.
		aResetButton.addActionListener(new ActionListener() {
			 
	      	 public void actionPerformed(ActionEvent e) {
	      		itsScrollPane.getVerticalScrollBar().setValue(0);
	      		itsFragmentInfoTable.clearSelection();
	      	}
	      });
		
		// Selects the rows whose m/z or intensity matches the value entered in the search dialog
		// and scrolls to the first one.
		aSearchLipidsBtn.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						if(!isContinue)
		   				{
		   					return ;
		   			    }
						itsScrollPane.getVerticalScrollBar().setValue(0);
						MassSpectrumSearchDlg aMassSpectrumSearchDlg = new MassSpectrumSearchDlg(itsTopFrame,itsHelpFileName);
						int aOption = aMassSpectrumSearchDlg.showDlg();
						MassSpectrumSearchParameters aSpectrumSearchParams = aMassSpectrumSearchDlg.getSpectrumSearchParam();
						if(aOption == JOptionPane.OK_OPTION)
						{
							String aSearchModeValue = aSpectrumSearchParams.getSearchModeValue();
							boolean aIsMatchFound = false;
							itsFragmentInfoTable.setRowSelectionAllowed(true);
							itsFragmentInfoTable.clearSelection();
							if(aSpectrumSearchParams.getIsExactlyMatched())
							{
								try
								{
									if(aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ")))
									{
										// Exact search narrows both sides to float, so values
										// equal at float precision match; a value that does not
										// parse is swallowed and reported as no match.
										for(int i = 0 ; i < itsFragmentInfoTableDataVector.size() ; i++)
										{
											if(Float.parseFloat(((Vector)itsFragmentInfoTableDataVector.get(i)).get(0).toString()) == Float.parseFloat(aSearchModeValue))
											{
												itsFragmentInfoTable.addRowSelectionInterval(i,i);
												aIsMatchFound = true;
											}
										}
									}
									else
									{
										for(int i = 0 ; i < itsFragmentInfoTableDataVector.size() ; i++)
										{
											if(Float.parseFloat(((Vector)itsFragmentInfoTableDataVector.get(i)).get(1).toString()) == Float.parseFloat(aSearchModeValue))
											{
												itsFragmentInfoTable.addRowSelectionInterval(i,i);
												aIsMatchFound = true;
											}
										}
									}
								}
								catch(Exception e1)
								{
								}
								if(!aIsMatchFound)
								{
									JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								}
							}
							else
							{
								if(aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ")))
								{
									// Prefix search on the printed number, e.g. 250 matches 250.31
									// and 2501.2.
									for(int i = 0 ; i < itsFragmentInfoTableDataVector.size() ; i++)
									{
										if(((Vector)itsFragmentInfoTableDataVector.get(i)).get(0).toString().startsWith(aSearchModeValue))
										{
											itsFragmentInfoTable.addRowSelectionInterval(i,i);
											aIsMatchFound = true;
										}
									}
								}
								else
								{
									for(int i = 0 ; i < itsFragmentInfoTableDataVector.size() ; i++)
									{
										if(((Vector)itsFragmentInfoTableDataVector.get(i)).get(1).toString().startsWith(aSearchModeValue))
										{
											itsFragmentInfoTable.addRowSelectionInterval(i,i);
											aIsMatchFound = true;
										}
									}
								}
								if(!aIsMatchFound)
								{
									JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								}
							}
							// getSelectedRow is -1 when nothing matched, which gives a negative
							// offset and no scroll.
							int aValue = itsFragmentInfoTable.getSelectedRow()*itsFragmentInfoTable.getRowHeight();
							
							if(aValue >= 0)
							{
								itsScrollPane.getVerticalScrollBar().setValue(aValue);
							}
						}
					}
				});
		
		itsOkButtonforFragmentInfoPanel.addActionListener(itsBtnListener);
		return aPanel;
	}
	
	/**
	 * Returns two lists: ascending m/z values and, at the same index, a name or a blank. Ticked
	 * rows inside the range and at or above the floor give their names without the HTML tags and
	 * are recorded in itsSelMByZRowNoMap. For unticked rows only the first row of each m/z run
	 * counts: it drops its record and adds a blank if it passes the filters. The padding entry is
	 * added last.
	 */
	private List getSelectedMBYZFragmentNameListFromTable()
	{
		List aSelectedMBYZFragmentNameList = new ArrayList();
		
		Map aSelMBYZFragmentNameMap = new TreeMap();
		
		Double aMZValue = new Double(0.0);
		Double aPrevMZValue = new Double(0.0);
		
		double aIntensity = 0.0;
		
		for(int i = 0 ; i < itsFragmentInfoTable.getModel().getRowCount() ; i++)
		{			
			aMZValue = (Double)itsFragmentInfoTable.getModel().getValueAt(i, 0);
			aIntensity = ((Double )itsFragmentInfoTable.getModel().getValueAt(i, 1)).doubleValue();
			
			if((Boolean)itsFragmentInfoTable.getModel().getValueAt(i, 3))
			{
				if(aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue && aIntensity >= itsMinIntensityAllowed)
				{
					if(!itsFragmentInfoTable.getModel().getValueAt(i, 1).toString().equals(""))
					{
						String aFragmentNameStr = (String)itsFragmentInfoTable.getValueAt(i,2);
						if(aFragmentNameStr.contains(MenuBundle.getValue("HTML_START_TAG")))
						{
							aFragmentNameStr = aFragmentNameStr.replace(MenuBundle.getValue("HTML_START_TAG"),"");
						}
						if(aFragmentNameStr.contains(MenuBundle.getValue("HTML_END_TAG")))
						{
							aFragmentNameStr = aFragmentNameStr.replace(MenuBundle.getValue("HTML_END_TAG"),"");
						}
						
						// A later ticked row with the same m/z overwrites both the name and the
						// recorded row.
						aSelMBYZFragmentNameMap.put(itsFragmentInfoTable.getValueAt(i, 0),aFragmentNameStr);
						itsSelMByZRowNoMap.put(itsFragmentInfoTable.getValueAt(i, 0)+"",i+"");
					}
				}
			}
			else
			{
				if(aMZValue.doubleValue() != aPrevMZValue.doubleValue())
				{
					if(itsSelMByZRowNoMap.containsKey(aMZValue+""))
					{
						itsSelMByZRowNoMap.remove(aMZValue+"");
					}
					
					if(aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue && aIntensity >= itsMinIntensityAllowed)
					{
						aSelMBYZFragmentNameMap.put(aMZValue," ");
					}
				}
			}
			
			aPrevMZValue = aMZValue;
		}
		
		// Reads the current last matched entry; after a finished createChartData that entry is
		// already the padding point.
		if(itsMatchedMByZIntensitySpectrumDataList.size() > 0)
		{
			List aLastMByZIntenList = (List)itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = (Double)aLastMByZIntenList.get(0);
			Double aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMaxMByZ + EXTRA_SPACE_IN_GRAPH));
			
			// Shift the extra space entry until it no longer collides with an unmatched M/Z value
			if(itsUnMatchedMBYZList.contains(aMByZForExtraSpace))
			{
				while(itsUnMatchedMBYZList.contains(aMByZForExtraSpace))
				{
					// E.g. a collision at 1000.5 tries 1000.66, then 1000.82.
					aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMByZForExtraSpace.doubleValue() + 0.16));
				}
			}
			aSelMBYZFragmentNameMap.put(aMByZForExtraSpace, " ");			
		}
		List aList = new ArrayList(aSelMBYZFragmentNameMap.keySet());
		aSelectedMBYZFragmentNameList.add(aList);
		aList = new ArrayList(aSelMBYZFragmentNameMap.values());
		aSelectedMBYZFragmentNameList.add(aList);
		return aSelectedMBYZFragmentNameList;
	}
	
	/**
	 * A worker has only the chart rebuilt on the event thread while the progress dialog is shown.
	 * The table and layout are left untouched.
	 */
	private void updateGUI()
	{
		SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Mass Spectrum",MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.disableStopOrCloseButton();
		UpdatePlotSpectrumThread aResults = new UpdatePlotSpectrumThread(itsSLProgressBarDlg);        
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.getTimer().start();
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if(itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
		{
			aSearched.stop();
			return;
		}
	}
	
	/**
	 * Tick column: background from the row colour map, grey with white text when selected, and
	 * ticked when the value prints as true.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer
	{
		public CheckBoxColumnRenderer() 
		{
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn)
		{	
			setBackground(((Color)itsRowIndexBackgroundColorMap.get(new Integer(theRow))));			
			if(isSelected)
			{     
				setForeground(Color.white);     
				setBackground(new Color(178,180,191)); 
			}
			setSelected(Boolean.valueOf(theValue.toString()).booleanValue());
			return this;
		}
	}
	
	/**
	 * Every other column: black text on the row's mapped colour, white text on grey when selected.
	 */
	private class TableRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected,boolean hasFocus, int theRow, int theColumn) 
		{
			Component aCell =   super.getTableCellRendererComponent(theTable, theValue, isSelected,hasFocus, theRow, theColumn);
			aCell.setBackground(((Color)itsRowIndexBackgroundColorMap.get(new Integer(theRow))));
			aCell.setForeground(Color.black);
			if(isSelected)
			{     
				aCell.setForeground(Color.white);     
				aCell.setBackground(new Color(178,180,191)); 
			}
			return aCell;
		}
	}
	
	/**
	 * Worker behind showDialog. It builds the components, lays them out, stops the progress timer
	 * and shows the dialog, in that order, because setLayout uses what initializeComponents made.
	 */
	private class PlotSpectrumThread implements Runnable
    {
    	private SLProgressBarDlg aSLProgressBarDlg;
    	
        public PlotSpectrumThread(SLProgressBarDlg theSLProgressBarDlg)
		{
        	aSLProgressBarDlg = theSLProgressBarDlg;
		}
    	
    	public void run()
		{
    		execute();
		}
    	
    	private void execute()
		{
    		initializeComponents();
    		setLayout();
    		aSLProgressBarDlg.setStopTimer(true);
    		setVisible(true);
    		
		}
    }
	
	private class UpdatePlotSpectrumThread implements Runnable
    {
    	private SLProgressBarDlg aSLProgressBarDlg;
    	
        public UpdatePlotSpectrumThread(SLProgressBarDlg theSLProgressBarDlg)
		{
        	aSLProgressBarDlg = theSLProgressBarDlg;
		}
    	
    	public void run()
		{
    		execute();
		}
    	
    	private void execute()
		{    		
    		try
    		{
    			SwingUtilities.invokeAndWait(new Runnable()
    			{
    				public void run()
    				{
    					itsChartPanel= (SLChartPanel)createChartPanel();
    				}
    			});
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		// The timer stops even if the rebuild threw, because that exception is caught above.
    		aSLProgressBarDlg.setStopTimer(true);    		
		}
    }

	/**
	 * Colours the rows of one m/z: ticked rows take the given colour, or red for null, and
	 * unticked rows take light blue. With no ticked row, every listed row takes the colour, or
	 * light blue for null. The colour is stored for the m/z, or removed for null, so later builds
	 * keep it. E.g. rows 7 and 8 with blue and row 8 ticked: row 7 light blue, row 8 blue, scroll
	 * to row 8.
	 */
	public void setTableRowColor(Vector theRowIndexVector, Color theBackgroundColor,Double theMZVal)
	{
		Color aBackgroundColor = null;
		itsRowIndexVector = theRowIndexVector;
		int aSelectedRowIndex = -1;
		if(theBackgroundColor != null)
		{
			aBackgroundColor = theBackgroundColor;
		}
		
		for(int i = 0 ; i < itsRowIndexVector.size() ; i++)
		{			
			if((Boolean)itsFragmentInfoTable.getValueAt((Integer)itsRowIndexVector.get(i), 3))
			{				
				aSelectedRowIndex = ((Integer)itsRowIndexVector.get(i)).intValue();
				if(aBackgroundColor == null)
				{
					aBackgroundColor = itsDefaultMatchedRowsBackgroundColor;
				}
				itsRowIndexBackgroundColorMap.put(itsRowIndexVector.get(i),aBackgroundColor);
			}
			else
			{
				itsRowIndexBackgroundColorMap.put(itsRowIndexVector.get(i),itsDefaultUnmatchedRowsBackgroundColor);
			}
		}
		if(aSelectedRowIndex == -1)
		{
			if(itsRowIndexVector.size() > 0)
			{
				aSelectedRowIndex = ((Integer)itsRowIndexVector.get(0)).intValue();
			}
			if(aBackgroundColor == null)
			{
				aBackgroundColor = itsDefaultUnmatchedRowsBackgroundColor;
			}
			for(int i = 0 ; i < itsRowIndexVector.size() ; i++)
			{
				itsRowIndexBackgroundColorMap.put(itsRowIndexVector.get(i),aBackgroundColor);
			}
		}
		if(theBackgroundColor == null)
		{
			itsSelectedHighlightedMByZBackgroundColorMap.remove(theMZVal);
		}
		else
		{
			itsSelectedHighlightedMByZBackgroundColorMap.put(theMZVal, theBackgroundColor);
		}
		((PDefaultTableModel)itsFragmentInfoTable.getModel()).fireTableDataChanged();
		int aValue = -1;
		if(itsRowIndexVector.size() > 0)
		{
			// Scrolls to the last ticked row, or to the first listed row when none is ticked.
			aValue = aSelectedRowIndex*itsFragmentInfoTable.getRowHeight();
		}
		if(aValue >= 0)
		{
			itsScrollPane.getVerticalScrollBar().setValue(aValue);
		}
	}
}
