/*
 * Shows a lipid mass spectrum as an m/z-against-intensity bar chart beside a table of matched
 * lipid rows, with filter controls below. showDialog builds the components and layout through a
 * worker and a progress dialog; each later rebuild goes through updateGUI, which calls
 * createChartPanel, whose createChartData walks the table rows to pick the plotted peaks,
 * auto-select one row per m/z interval, colour the rows and assemble the tooltip lists. The
 * table's tick column (index 4), itsSelMByZRowNoMap and the parallel lists itsSelMBYZList and
 * itsSelFormulaList are shared state that getSelectedMBYZFormulaList keeps in step and the
 * renderer receives. The filter fields set itsRangeFromValue, itsRangeToValue and
 * itsMinIntensityAllowed, which every pass reads.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.util.ArrayList;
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

/**
 * The chart and the table share one set of selection and colour state, read and written by
 * createChartData, getSelectedMBYZFormulaList, setTableRowColor and the listeners, so a change to
 * one of these must keep the others consistent.
 */
public class LipidQuantitationChartDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;
	private SLChartPanel itsChartPanel;
	/**
	 * Rounds to at most four decimal places when a value goes through format and back through
	 * parseDouble, e.g. 412.345678 becomes 412.3457; used for the range bounds and the padding
	 * m/z.
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
	private PButton itsZoomInButton;
	private PButton itsRestoreButton;
	private PButton itsExportButton;
	private JButton itsUpdateButton;
	private JButton itsOkButtonforLipidInfoPanel;
	private ClassLoader itsImageLoader;
	private JCheckBox itsMZRangeChkBox;
	private JCheckBox itsShowUnMatchedPeaksChkBox;
	private JCheckBox itsRelativeIntensityChkBox;
	private boolean itsIsMZRangeChkBoxSel;
	private boolean itsIsUnMatchedChkBoxSel;
	private boolean itsIsIntensityChkBoxSel;
	/**
	 * Unmatched-peaks and range check box states at the last accepted Update, compared with the
	 * current states to detect a change; both start true to match the boxes' initial selection.
	 */
	private boolean isPreviousUnmatchedPeaksShowValue = true;;
	private boolean isPreviousRangeCheckBoxValue = true;
	/**
	 * True after an Update that found a filter change or a non-zero cut-off; createChartData then
	 * drops rows outside the range or below the cut-off and filters the unmatched peaks.
	 */
	private boolean itsIsAnyFilterOptionChanged;
	/**
	 * Chooses the createChartData mode: false (Update) clears every tick and re-selects
	 * automatically, true (table OK) keeps the user's ticks.
	 */
	private boolean isOKButtonClicked;
	/**
	 * False only while a field's focusLost validation runs; the Update, OK and Search handlers
	 * return at once if they fire then.
	 */
	private boolean isContinue = true;;
	private DoubleField itsMZRangeRangeFromTxtField;
	private DoubleField itsMZRangeRangeToTxtField;
	private IntegerField itsIntensityRangeTxtField;
	/**
	 * Width of the m/z intervals createChartData uses for auto-selection, one selected row per
	 * interval; set in the constructor and on Update.
	 */
	private int itsMByZScale;
	/**
	 * Counts createChartData passes; zero marks the first pass, which builds the table panel and
	 * fills itsMatchedMByZFormulaNameListMap.
	 */
	private int itsUpdateCount;
	private int itsPreviousRelativeIntensityValue;
	private int itsRelativeIntensityValue;
	/**
	 * Gap placed after the last matched peak as a zero-height padding point, widening the x axis;
	 * createChartData recomputes it whenever unmatched peaks are shown or matched peaks exist.
	 */
	private int EXTRA_SPACE_IN_GRAPH = 75;
	/**
	 * Snapshot of the filter controls at the last accepted Update, used to ignore an Update where
	 * nothing changed.
	 */
	private ChartDlgFilterData itsChartDlgFilterData = null;
	private Vector itsLipidInfoTableDataVector;
	private PDefaultTableModel itsTableModel;
	private JTable itsLipidInfoTable;
	private JPanel itsLipidInfoTablePanel;
	/**
	 * Selected row per m/z, both stored as text: the key is the m/z Double's toString, the value
	 * the row index's toString.
	 */
	private Map itsSelMByZRowNoMap;
	/**
	 * Per m/z, the formulas of all its rows in table order; filled only in the first
	 * createChartData pass and, as a TreeMap, iterated in ascending m/z.
	 */
	private Map itsMatchedMByZFormulaNameListMap;
	private double itsRangeToValue;
	private double itsRangeFromValue;
	private double itsMaxIntensityValue;
	/**
	 * Absolute intensity cut-off, itsMaxIntensityValue times the relative percentage over 100;
	 * zero until an Update sets a percentage.
	 */
	private double itsMinIntensityAllowed;
	private double itsDefaultRangeFromValue;
	private double itsDefaultRangeToValue;
	/**
	 * Unmatched peaks as two-element lists of m/z then intensity; itsUnmatchedFormulaToolTipList
	 * holds their tooltips at the same indices.
	 */
	private List itsUnMatchedMByZIntensitySpectrumDataList;
	private List itsUnMatchedMBYZList;
	private List itsUnmatchedFormulaToolTipList;
	/**
	 * Plotted matched peaks as [m/z, intensity] lists, rebuilt by each createChartData pass and
	 * ending with the padding point when non-empty.
	 */
	private List itsMatchedMByZIntensitySpectrumDataList;
	/**
	 * Selected m/z values and their formulas, parallel by index, as returned by
	 * getSelectedMBYZFormulaList and handed to the bar renderer.
	 */
	private List itsSelMBYZList;
	private List itsSelFormulaList;
	private String itsHelpFileName;
	/**
	 * Red marks selected rows in the table and also paints the matched bars and the no-data
	 * message.
	 */
	private Color itsDefaultSelectedRowsBackgroundColor = Color.RED;
	private Vector itsRowIndexVector;
	/**
	 * Row index to background colour, read by both cell renderers; filled with alternating row
	 * colours and overwritten for selected or highlighted rows.
	 */
	private Map itsRowIndexBackgroundColorMapForTableRendering = new TreeMap();
	/**
	 * m/z to highlight colour set through setTableRowColor; createChartData reapplies these
	 * colours after each rebuild.
	 */
	private Map itsSelectedHighlightedMByZBackgroundColorMap = new TreeMap();
	private JScrollPane itsScrollPane;
	/**
	 * Each row's alternating colour, saved the first time the row is recoloured so it can be
	 * restored when the row is deselected or unhighlighted.
	 */
	private Map itsRowIndexDefaultUnselectedRowsBackgroundColorMap = new HashMap();
	private FocusListener itsFocusLsnr;

	/**
	 * This is the constructor of LipidQuantitationChartDialog
	 * 
	 * @param theTopFrame
	 *            This is the Top frame object
	 * @param theTitle
	 *            This is the title of the dialog
	 * @param theMinMByZ
	 *            This is the minimum MBYZ value
	 * @param theMaxMByZ
	 *            This is the maximum MBYZ value
	 * @param theMaxIntensityValue
	 *            This is the maximum Intensity value
	 * @param theUnMatchedMBYZList
	 *            This is the unmatched MBYZ list
	 * @param theUnMatchedMByZIntiList
	 *            This is the unmatched Intensity list of MBYZ values
	 * @param theUnmatchedFormulaToolTipList
	 *            This is the unmatched formula tool tip list
	 * @param theLipidInfoTableDataVector
	 *            This is the Lipid Information Table data vector
	 * @param theHelpFileName
	 *            This is the help file Name
	 */

	public LipidQuantitationChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ, double theMaxMByZ,
			double theMaxIntensityValue, List theUnMatchedMBYZList, List theUnMatchedMByZIntiList,
			List theUnmatchedFormulaToolTipList, Vector theLipidInfoTableDataVector, String theHelpFileName) {

		super(theTopFrame, theTitle);
		itsTopFrame = theTopFrame;
		itsDefaultRangeFromValue = theMinMByZ;
		itsDefaultRangeToValue = theMaxMByZ;
		// Interval width for auto-selection: a tenth of the span, truncated, when the span is at
		// least 11, else the span's whole part, else 1. E.g. 400 to 1000 gives 60, 400 to 403.5
		// gives 3, 400 to 400.5 gives 1.
		if ((theMaxMByZ - theMinMByZ) >= 11) {
			this.itsMByZScale = (int) ((theMaxMByZ - theMinMByZ) / 10);
		} else if ((int) (theMaxMByZ - theMinMByZ) > 0) {
			this.itsMByZScale = (int) (theMaxMByZ - theMinMByZ);
		} else {
			this.itsMByZScale = 1;
		}
		itsLipidInfoTableDataVector = theLipidInfoTableDataVector;
		itsImageLoader = this.getClass().getClassLoader();
		itsSelMBYZList = new ArrayList();
		itsSelFormulaList = new ArrayList();
		itsSelMByZRowNoMap = new HashMap();
		// The active range starts at the full span, so no row is outside it before the first
		// Update.
		itsRangeFromValue = itsDefaultRangeFromValue;
		itsRangeToValue = itsDefaultRangeToValue;
		itsUnMatchedMBYZList = theUnMatchedMBYZList;
		itsUnMatchedMByZIntensitySpectrumDataList = theUnMatchedMByZIntiList;
		itsUnmatchedFormulaToolTipList = theUnmatchedFormulaToolTipList;
		itsIsUnMatchedChkBoxSel = true;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsRelativeIntensityValue = 0;
		itsPreviousRelativeIntensityValue = 0;
		itsHelpFileName = theHelpFileName;
		itsMatchedMByZFormulaNameListMap = new TreeMap();
		// The annotation map is cleared here and later handed to the renderer in createChart, so
		// the chart starts with an empty map.
		itsTopFrame.clearAnnotationDataMap();

	}

	/**
	 * This method is used to show the dialog
	 */
	public void showDialog() {

		// The worker started here runs initializeComponents and setLayout before the dialog is
		// made visible.
		initProgressBar();
	}

	/**
	 * This method is used to initialize the components
	 */
	protected void initializeComponents() {
		super.initializeComponents();
		// createChartPanel must run before setLayout: its first createChartData pass creates
		// itsLipidInfoTablePanel, itsLipidInfoTable and itsTableModel, which setLayout and init
		// use.
		itsChartPanel = (SLChartPanel) createChartPanel();
		if (itsChartPanel == null) {
			return;
		}
		// The chart's preferred size is the screen size less 250 by 275 pixels, e.g. 1670 by 805
		// on a 1920 by 1080 screen.
		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
		itsChartPanel.setPreferredSize(new Dimension((int) (aDim.getWidth() - 250), (int) (aDim.getHeight() - 275)));
		itsExportButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Export.gif")), new ImageIcon(
				itsImageLoader.getResource("images/ExportPressed.gif")), new ImageIcon(itsImageLoader
				.getResource("images/ExportRollover.gif")));
		itsExportButton.setPreferredSize(new Dimension(45, 45));
		itsExportButton.setDefaultCapable(false);
		// All three image buttons report to itsBtnListener; actions tells them apart by event
		// source.
		itsExportButton.addActionListener(itsBtnListener);
		itsZoomInButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/ZoomIn.gif")),
				new ImageIcon(itsImageLoader.getResource("images/ZoomInPressed.gif")), new ImageIcon(itsImageLoader
						.getResource("images/ZoomInRollover.gif")));
		itsZoomInButton.setPreferredSize(new Dimension(45, 45));
		itsZoomInButton.setDefaultCapable(false);
		itsZoomInButton.addActionListener(itsBtnListener);
		itsZoomInButton.setMnemonic('Z');
		itsRestoreButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Restore.gif")), new ImageIcon(
				itsImageLoader.getResource("images/RestorePressed.gif")), new ImageIcon(itsImageLoader
				.getResource("images/RestoreRollover.gif")));
		itsRestoreButton.setPreferredSize(new Dimension(45, 45));
		itsRestoreButton.addActionListener(itsBtnListener);
		itsRestoreButton.setMnemonic('R');
		itsRestoreButton.setDefaultCapable(false);
		// Shared by the two m/z fields and the percentage field: isContinue is false for the
		// duration of validateText, so a button action raised during validation is dropped.
		itsFocusLsnr = new FocusListener() {
			public void focusLost(FocusEvent e) {

				isContinue = false;
				if (e.getSource() instanceof DoubleField) {
					DoubleField aField = (DoubleField) e.getSource();
					aField.validateText();
				} else if (e.getSource() instanceof IntegerField) {
					IntegerField aField = (IntegerField) e.getSource();
					aField.validateText();
				}
				isContinue = true;

			}

			public void focusGained(FocusEvent e) {
				isContinue = true;

			}
		};
	}

	/**
	 * This method is used to set the layout
	 */
	protected void setLayout() {
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.setBackground(Color.white);
		aButtonPanel.add(itsZoomInButton);
		aButtonPanel.add(itsRestoreButton);
		aButtonPanel.add(itsExportButton);
		JPanel aFinalBtnPnl = new JPanel(new BorderLayout());
		aFinalBtnPnl.setBackground(Color.white);
		aFinalBtnPnl.add(aButtonPanel, BorderLayout.EAST);
		JPanel aFinalChartPanel = new JPanel();
		aFinalChartPanel.setLayout(new BorderLayout());
		aFinalChartPanel.add(itsChartPanel, BorderLayout.CENTER);
		aFinalChartPanel.add(aFinalBtnPnl, BorderLayout.SOUTH);

		// init creates itsUpdateButton, so the default button can only be set after it; Enter then
		// triggers Update.
		JPanel aChartDlgFilterPanel = init();
		this.getRootPane().setDefaultButton(itsUpdateButton);

		JSplitPane aLipidInfoPanelSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, itsLipidInfoTablePanel,
				aFinalChartPanel);
		JSplitPane aSplitPane;
		// With no table rows the table panel is left out and the chart sits alone above the
		// filters.
		if (itsTableModel.getRowCount() > 0) {
			aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, aLipidInfoPanelSplitPane, aChartDlgFilterPanel);
		} else {
			aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, aFinalChartPanel, aChartDlgFilterPanel);
		}

		aSplitPane.setDividerLocation(1.0 / 3.0);
		aSplitPane.setOneTouchExpandable(true);
		// Divider sizes grow by a quarter, truncated, e.g. a 10-pixel divider becomes 12.
		aSplitPane.setDividerSize((int) (aSplitPane.getDividerSize() * 1.25));
		aLipidInfoPanelSplitPane.setDividerLocation(1.0 / 3.0);
		aLipidInfoPanelSplitPane.setOneTouchExpandable(true);
		aLipidInfoPanelSplitPane.setDividerSize((int) (aLipidInfoPanelSplitPane.getDividerSize() * 1.25));
		getContentPane().add(aSplitPane);

		// Seeds the shared selection lists from the ticks set by the first createChartData pass,
		// before the dialog is shown.
		List aMByZSelectedList = getSelectedMBYZFormulaList();
		itsSelMBYZList = (List) aMByZSelectedList.get(0);
		itsSelFormulaList = (List) aMByZSelectedList.get(1);

		repaint();
		this.pack();
		// Both offsets come from the screen width: x is width/60 and y is width/46 in integer
		// division, e.g. 32 and 41 on a 1920-wide screen.
		this.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 1 / 60, (int) Toolkit
				.getDefaultToolkit().getScreenSize().getWidth()
				* 1 / 46);
	}

	/**
	 * This method is used to create the chart panel
	 * 
	 * @return JPanel This method returns the object of Chart panel
	 */
	private JPanel createChartPanel() {

		ChartData aChartData = createChartData();
		if (aChartData == null) {
			return null;
		}
		JFreeChart aJFreechart = createChart(aChartData);

		// The first call creates the panel; later calls swap the new chart into the same panel, so
		// its place in the layout is kept.
		if (itsChartPanel == null) {
			itsChartPanel = new SLChartPanel(aJFreechart, this);
		} else {
			itsChartPanel.setChart(aJFreechart);
		}

		// Only the intensity axis zooms by drag; m/z zooming stays off.
		itsChartPanel.setRangeZoomable(true);

		itsChartPanel.setDomainZoomable(false);
		return itsChartPanel;
	}

	/**
	 * This method is used to create the Chart data
	 * 
	 * @return ChartData This method returns the ChartData object
	 */
	private ChartData createChartData() {
		// Reads the range bounds, cut-off, isOKButtonClicked and itsIsAnyFilterOptionChanged;
		// writes the table ticks, row colours, selection lists, padding width and itsUpdateCount.
		itsMatchedMByZIntensitySpectrumDataList = new ArrayList();
		List aMatchedFormulaList = new ArrayList();
		List aUnMatchedMByZIntstSpectrumDataList = itsUnMatchedMByZIntensitySpectrumDataList;
		List aUnMatchedFormulaToolTipList = itsUnmatchedFormulaToolTipList;
		List aToBeSelectedList = new ArrayList();
		// m/z values with any row below the cut-off; on later passes their formula lists are left
		// out of the matched tooltips.
		Set aRejecMBYZDueToIntenSet = new HashSet();
		List aTempFormulaList = null;

		if (itsUpdateCount == 0) {
			// The table exists only after this first-pass call, so every later use of
			// itsLipidInfoTable in this class depends on it.
			itsLipidInfoTablePanel = getLipidInfoPanel();
		}
		Double aMByZVal = new Double(0.00);
		Double aPrevMByZVal = new Double(0.00);
		// The first table row, if any, gives the start of the first m/z interval, so the table data
		// vector must be sorted by m/z ascending, with the m/z Double in column 0 and the intensity
		// Double in column 1.
		double aIntervalFirstMZValue = itsLipidInfoTableDataVector.isEmpty() ? itsRangeFromValue
				: (Double) ((Vector) itsLipidInfoTableDataVector.get(0)).get(0);
		// Intervals are half-open, [first, first + scale); with the first row at 400 and a scale
		// of 60 the first interval is [400, 460).
		double aIntervalLastMZValue = aIntervalFirstMZValue + itsMByZScale;
		double aIntensity;

		double aIntervalMaxIntensity = 0;
		boolean aSelectedValueToBeSet = false;
		// Copy of the highlighted m/z keys; entries still left after the selected rows are
		// coloured are highlighted m/z values with no selected row.
		Set aUnselectedHighlightedMZSet = new TreeSet();
		Set aMByZBackgroundColorMapKeySet = itsSelectedHighlightedMByZBackgroundColorMap.keySet();
		Iterator aKeySetIterator = aMByZBackgroundColorMapKeySet.iterator();
		while (aKeySetIterator.hasNext()) {
			aUnselectedHighlightedMZSet.add(aKeySetIterator.next());
		}
		// Rows alternate between this pale yellow and a pale blue each time the m/z changes, so
		// the rows of one m/z share a colour.
		Color aDefaultUnselectedRowsBackgroundYellowColor = new Color(255, 255, 234);
		Color aInitialUnselectedRowColor = null;
		
			for (int i = 0; i < itsLipidInfoTableDataVector.size(); i++) {
				Vector aTempVector = (Vector) itsLipidInfoTableDataVector.get(i);
				aMByZVal = ((Double) aTempVector.get(0)).doubleValue();
				aIntensity = (Double) aTempVector.get(1);
				if (aIntensity < itsMinIntensityAllowed) {
					aRejecMBYZDueToIntenSet.add(aMByZVal);
				}
				List aTempMByZIntenList = new ArrayList();
				// With no filter change every peak is plotted; after a change, only rows inside the
				// m/z range and at or above the cut-off, and rows outside lose their place in the
				// current selection.
				if (itsIsAnyFilterOptionChanged) {
					if ((aMByZVal >= itsRangeFromValue) && (aMByZVal <= itsRangeToValue)
							&& (aIntensity >= itsMinIntensityAllowed)) {
						aTempMByZIntenList.add(aMByZVal);
						aTempMByZIntenList.add(aIntensity);
					} else {
						// Remove the associated m-by-z and formula from the
						// selection

						int aIndex = (itsSelMBYZList.indexOf(aMByZVal));
						if (aIndex >= 0) {
							// The two selection lists are parallel, so the same index is removed
							// from both.
							itsSelMBYZList.remove(aIndex);
							itsSelFormulaList.remove(aIndex);
						}
					}
				} else {
					aTempMByZIntenList.add(aMByZVal);
					aTempMByZIntenList.add(aIntensity);
				}
				// the rows of one m/z (they follow each other) are one peak: its point is added once
				if (aTempMByZIntenList.size() > 0 && aPrevMByZVal.doubleValue() != aMByZVal.doubleValue()) {
					itsMatchedMByZIntensitySpectrumDataList.add(aTempMByZIntenList);
				}

				// Select the row with the highest intensity in each m-by-z
				// interval.
				if ((aMByZVal < aIntervalLastMZValue) && (aMByZVal >= aIntervalFirstMZValue)) {

					// A row replaces the interval's candidate only if its intensity beats the best
					// so far and meets the cut-off; selection also needs the row inside the range
					// and a pass not started by OK. E.g. scale 60, rows 400 (50), 420 (80), 470
					// (30): row 0 is taken, row 1 replaces it, row 2 falls outside and is handled
					// below, giving rows 1 and 2.
					if ((aIntensity > aIntervalMaxIntensity) && (aIntensity >= itsMinIntensityAllowed)) {
						// assign it to max intensity value
						aIntervalMaxIntensity = aIntensity;
						if ((!isOKButtonClicked) && (aIntensity >= itsMinIntensityAllowed)
								&& (aMByZVal >= itsRangeFromValue) && (aMByZVal <= itsRangeToValue)) {
							// aSelectedValueToBeSet means the interval already has a candidate in
							// aToBeSelectedList, so its last entry is overwritten rather than a
							// new one added.
							if (aSelectedValueToBeSet) {
								aToBeSelectedList.set(aToBeSelectedList.size() - 1, new Integer(i));
							} else {
								aToBeSelectedList.add(new Integer(i));
								aSelectedValueToBeSet = true;
							}
						}
					}
				}

				else {
					// A row past the interval moves the window forward in whole steps of the scale
					// until it reaches the row, e.g. from [400, 460) to [520, 580) for m/z 530,
					// and clears the candidate flag so the new interval gets its own entry.
					while (aIntervalLastMZValue < aMByZVal) {
						aIntervalFirstMZValue = aIntervalLastMZValue;
						aIntervalLastMZValue = aIntervalFirstMZValue + itsMByZScale;
						aSelectedValueToBeSet = false;
					}

					aIntensity = (Double) aTempVector.get(1);
					// The first row seen in a new interval becomes its best so far and, if it
					// passes the checks, its first candidate.
					aIntervalMaxIntensity = aIntensity;

					if ((!isOKButtonClicked) && (aIntensity >= itsMinIntensityAllowed) && (aMByZVal >= itsRangeFromValue)
							&& (aMByZVal <= itsRangeToValue)) {
						if (aSelectedValueToBeSet) {
							aToBeSelectedList.set(aToBeSelectedList.size() - 1, new Integer(i));
						} else {
							aToBeSelectedList.add(new Integer(i));
							aSelectedValueToBeSet = true;
						}
					}
				}

				// Row colours are reassigned from row 0 on each pass, so colours written earlier
				// are overwritten here and the selected and highlighted ones reapplied after the
				// loop.
				if (i == 0) {
					aInitialUnselectedRowColor = aDefaultUnselectedRowsBackgroundYellowColor;
				} else {
					if (aPrevMByZVal.doubleValue() != aMByZVal.doubleValue()) {
						if (aInitialUnselectedRowColor.equals(aDefaultUnselectedRowsBackgroundYellowColor)) {
							aInitialUnselectedRowColor = new Color(237, 248, 255);
						} else {
							aInitialUnselectedRowColor = aDefaultUnselectedRowsBackgroundYellowColor;
						}
					}
				}
				itsRowIndexBackgroundColorMapForTableRendering.put(new Integer(i), aInitialUnselectedRowColor);

				// First pass only: formulas (column 2) are gathered per run of equal m/z; a run is
				// flushed when the m/z changes, and the last run at the final row.
				if (itsUpdateCount == 0) {
					if (aPrevMByZVal.doubleValue() != aMByZVal.doubleValue()) {
						if (i != 0) {
							aMatchedFormulaList.add(aTempFormulaList);
							itsMatchedMByZFormulaNameListMap.put(aPrevMByZVal, aTempFormulaList);
						}
						aTempFormulaList = new ArrayList();
					}
					aTempFormulaList.add(aTempVector.get(2));
					aPrevMByZVal = aMByZVal;
					if (i == (itsLipidInfoTableDataVector.size() - 1)) {
						itsMatchedMByZFormulaNameListMap.put(aPrevMByZVal, aTempFormulaList);
						aMatchedFormulaList.add(aTempFormulaList);
					}
					aPrevMByZVal = aMByZVal;
				} else {
					if (aPrevMByZVal != aMByZVal) {
						aPrevMByZVal = aMByZVal;
					}
				}
				// Unless the pass came from OK, every tick is cleared here and only the
				// auto-selected rows are ticked after the loop.
				if (itsLipidInfoTable != null) {
					if (!isOKButtonClicked) {
						itsLipidInfoTable.getModel().setValueAt(new Boolean(false), i, 4);
					}
				}
			}
		
		// Ticks the one chosen row per interval in the model, so the Booleans in column 4 become
		// the selection that getSelectedMBYZFormulaList reads.
		if (aToBeSelectedList.size() > 0) {
			Iterator aIterator = aToBeSelectedList.iterator();
			while (aIterator.hasNext()) {
				int aIndex = (Integer) aIterator.next();
				if (itsLipidInfoTable != null) {
					itsLipidInfoTable.getModel().setValueAt(new Boolean(true), aIndex, 4);
				}
			}

		}

		// Re-reads the selection from the new ticks, which also refreshes itsSelMByZRowNoMap used
		// just below.
		if (itsLipidInfoTable != null) {
			List aMByZSelectedList = getSelectedMBYZFormulaList();
			itsSelMBYZList = (List) aMByZSelectedList.get(0);
			itsSelFormulaList = (List) aMByZSelectedList.get(1);
		}
		// Selected rows are painted with their m/z's highlight colour if setTableRowColor set one,
		// else red; each row's alternating colour is saved first so it can be restored.
		Iterator aIt = itsSelMByZRowNoMap.keySet().iterator();
		while (aIt.hasNext()) {
			String aMZStr = aIt.next().toString();
			Double aMByZ = Double.valueOf(aMZStr);
			Integer aIndex = Integer.valueOf(itsSelMByZRowNoMap.get(aMZStr).toString());
			if (!itsRowIndexDefaultUnselectedRowsBackgroundColorMap.containsKey(new Integer(aIndex))) {
				itsRowIndexDefaultUnselectedRowsBackgroundColorMap.put(new Integer(aIndex),
						itsRowIndexBackgroundColorMapForTableRendering.get(new Integer(aIndex)));
			}
			if (itsSelectedHighlightedMByZBackgroundColorMap.containsKey(aMByZ)) {
				itsRowIndexBackgroundColorMapForTableRendering.put(aIndex,
						itsSelectedHighlightedMByZBackgroundColorMap.get(aMByZ));
				aUnselectedHighlightedMZSet.remove(aMByZ);
			} else {
				itsRowIndexBackgroundColorMapForTableRendering.put(aIndex, itsDefaultSelectedRowsBackgroundColor);
			}
		}
		// Highlighted m/z values with no selected row: their rows keep the highlight while inside
		// the range and fall back to their saved colour outside it.
		if (aUnselectedHighlightedMZSet.size() > 0) {
			for (int i = 0; i < itsLipidInfoTable.getRowCount(); i++) {
				Double aMByZ = (Double) itsLipidInfoTable.getValueAt(i, 0);
				if (aUnselectedHighlightedMZSet.contains(aMByZ)) {
					if ((aMByZ >= itsRangeFromValue) && (aMByZ <= itsRangeToValue)) {
						itsRowIndexBackgroundColorMapForTableRendering.put(new Integer(i),
								itsSelectedHighlightedMByZBackgroundColorMap.get(aMByZ));
					} else {
						itsRowIndexBackgroundColorMapForTableRendering.put(new Integer(i),
								itsRowIndexDefaultUnselectedRowsBackgroundColorMap.get(new Integer(i)));
					}
				}
			}
		}
		// Unmatched peaks are filtered only after a filter change, keeping each tooltip at the
		// same position as its peak; intensity is parsed from its text, so any numeric type is
		// read.
		if (itsIsAnyFilterOptionChanged && itsIsUnMatchedChkBoxSel) {
			List aList = new ArrayList();
			List aFormulaList = new ArrayList();
			for (int i = 0; i < itsUnMatchedMByZIntensitySpectrumDataList.size(); i++) {
				List aTempUnmatchedMByZIntenList = (List) itsUnMatchedMByZIntensitySpectrumDataList.get(i);
				double aMByZValue = (Double) aTempUnmatchedMByZIntenList.get(0);
				double aIntensityValue = Double.parseDouble(aTempUnmatchedMByZIntenList.get(1) + "");
				if ((aMByZValue >= itsRangeFromValue) && (aMByZValue <= itsRangeToValue)
						&& (aIntensityValue >= itsMinIntensityAllowed)) {
					aList.add(aTempUnmatchedMByZIntenList);
					aFormulaList.add(itsUnmatchedFormulaToolTipList.get(i));
				}
			}
			aUnMatchedMByZIntstSpectrumDataList = aList;
			aUnMatchedFormulaToolTipList = aFormulaList;
		}

		// Later passes rebuild the matched tooltip lists from the map in ascending m/z, leaving
		// out m/z values outside the range or with a row below the cut-off.
		if (itsUpdateCount != 0) {
			Iterator aIterator = itsMatchedMByZFormulaNameListMap.keySet().iterator();
			while (aIterator.hasNext()) {
				double aMbyZValue = (Double) aIterator.next();
				if (!(aRejecMBYZDueToIntenSet.contains(aMbyZValue))) {
					if ((aMbyZValue >= itsRangeFromValue) && (aMbyZValue <= itsRangeToValue)) {
						aMatchedFormulaList.add(itsMatchedMByZFormulaNameListMap.get(aMbyZValue));
					}
				}
			}
		}

		// Padding width: with unmatched peaks shown it follows the width of the active range,
		// otherwise the span of the matched peaks from the first to the last entry in list order.
		// E.g. range 400 to 1000 is 600, giving scale 25 and padding 50; a matched span under 20
		// gives 0.5, so padding 1.
		if (itsIsUnMatchedChkBoxSel) {
			double aDifference = itsRangeToValue - itsRangeFromValue;
			double aScale = 0.0;
			if (aDifference < 50) {
				aScale = 0.5;
			} else if ((aDifference >= 50) && (aDifference < 160)) {
				aScale = 5;
			} else if ((aDifference >= 160) && (aDifference < 260)) {
				aScale = 10;
			} else if ((aDifference >= 260) && (aDifference < 635)) {
				aScale = 25;
			} else if ((aDifference >= 635) && (aDifference < 850)) {
				aScale = 50;
			} else if ((aDifference >= 850) && (aDifference < 2000)) {
				aScale = 100;
			} else if (aDifference >= 2000) {
				aScale = 250;
			}
			this.EXTRA_SPACE_IN_GRAPH = (int) (2 * aScale);
		} else if (itsMatchedMByZIntensitySpectrumDataList.size() != 0) {
			List aFirstMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList.get(0);
			double aMinMByZ = (Double) aFirstMByZIntenList.get(0);
			List aLastMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = (Double) aLastMByZIntenList.get(0);
			double aDifference = aMaxMByZ - aMinMByZ;
			double aScale = 1;
			if (aDifference < 20) {
				aScale = 0.5;
			} else if ((aDifference >= 20) && (aDifference < 100)) {
				aScale = 5;
			} else if ((aDifference >= 100) && (aDifference < 260)) {
				aScale = 10;
			} else if ((aDifference >= 260) && (aDifference < 400)) {
				aScale = 25;
			} else if ((aDifference >= 400) && (aDifference < 850)) {
				aScale = 50;
			} else if ((aDifference >= 850) && (aDifference < 2000)) {
				aScale = 100;
			} else if (aDifference >= 2000) {
				aScale = 250;
			}
			this.EXTRA_SPACE_IN_GRAPH = (int) (2 * aScale);
			
		}

		// A zero-intensity point EXTRA_SPACE_IN_GRAPH past the last peak stretches the x axis,
		// e.g. 980 plus 50 adds a point at 1030; a blank tooltip entry is appended to match it.
		if (itsMatchedMByZIntensitySpectrumDataList.size() > 0) {
			List aLastMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = (Double) aLastMByZIntenList.get(0);
			List aTempList = new ArrayList();
			aTempList.add(aMaxMByZ + EXTRA_SPACE_IN_GRAPH);
			aTempList.add(0.0);
			itsMatchedMByZIntensitySpectrumDataList.add(aTempList);
			aTempList = new ArrayList();
			aTempList.add(" ");
			aMatchedFormulaList.add(aTempList);
		}
		Map aToolTipMap = new HashMap();
		ChartData aData = new ChartData();
		// Tooltip lists are keyed by the same localized titles that createXYDataset uses as series
		// keys; the unmatched list is empty when those peaks are hidden.
		aToolTipMap.put(MenuBundle.getValue("MATCHED_TITLE"), aMatchedFormulaList);
		
		if (itsIsUnMatchedChkBoxSel) {
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"), aUnMatchedFormulaToolTipList);
			aData.setDataSet(createXYDataset(itsMatchedMByZIntensitySpectrumDataList,
					aUnMatchedMByZIntstSpectrumDataList));
		} else {
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"), new ArrayList());
			aData.setDataSet(createXYDataset(itsMatchedMByZIntensitySpectrumDataList, new ArrayList()));
		}

		aData.setToolTipMap(aToolTipMap);
		// From here on itsUpdateCount is above zero, so the first-pass setup above does not run
		// again.
		itsUpdateCount = itsUpdateCount + 1;
		return aData;

	}

	/**
	 * This method is used to create the XY Data set
	 * 
	 * @param theMatchedList
	 *            This is the matched list
	 * @param theUnmatchedList
	 *            This is the unmatched list
	 * @return IntervalXYDataset This returns the interval XY dataset
	 */
	@SuppressWarnings("unchecked")
	private IntervalXYDataset createXYDataset(List theMatchedList, List theUnmatchedList) {

		// A series is added only when its list has points, so with no matched points the unmatched
		// series becomes series 0; createChart picks paints by that index.
		XYSeriesCollection aCollection = new XYSeriesCollection();

		if (theMatchedList.size() > 0) {

			// autoSort true orders the points by m/z; duplicate x values are not allowed, so
			// XYSeries.add throws on a repeated m/z, and createChartData adds one point per run of
			// equal m/z.
			XYSeries aSeries1 = new XYSeries(MenuBundle.getValue("MATCHED_TITLE"), true, false);
			for (int i = 0; i < theMatchedList.size(); i++) {
				List aList = (List) theMatchedList.get(i);
				// Values pass through toString and parseDouble, so any element whose text is a
				// number is accepted.
				double aXValue = Double.parseDouble(aList.get(0).toString());
				double aYValue = Double.parseDouble(aList.get(1).toString());
				aSeries1.add(aXValue, aYValue);
			}
			aCollection.addSeries(aSeries1);
		}

		if (theUnmatchedList.size() > 0) {
			XYSeries aSeries2 = new XYSeries(MenuBundle.getValue("UNMATCHED_TITLE"), true, false);
			for (int i = 0; i < theUnmatchedList.size(); i++) {
				List aList = (List) theUnmatchedList.get(i);
				double aXValue = Double.parseDouble(aList.get(0).toString());
				double aYValue = Double.parseDouble(aList.get(1).toString());
				aSeries2.add(aXValue, aYValue);
			}
			aCollection.addSeries(aSeries2);
			return aCollection;
		} else {
			return aCollection;
		}
	}

	/**
	 * This method is used to create the Chart
	 * 
	 * @param theChartData
	 *            This is the ChartData object
	 * @return JFreeChart This returns the JFreeChart object
	 */

	private JFreeChart createChart(ChartData theChartData) {
		// XY bar chart with a numeric (not date) x axis, vertical bars, legend and tooltips on,
		// URLs off.
		JFreeChart aJFreeChart = ChartFactory.createXYBarChart(MenuBundle.getValue("CHART_LBL"),
				MenuBundle.getValue("M_BY_Z"), false, MenuBundle.getValue("INTENSITY"), theChartData,
				PlotOrientation.VERTICAL, true, true, false);

		aJFreeChart.setBackgroundPaint(Color.white);
		XYPlot aXYPlot = (XYPlot) aJFreeChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
		aXYPlot.setDomainGridlinePaint(Color.lightGray);
		aXYPlot.setDomainGridlinesVisible(true);
		aXYPlot.setRangeGridlinePaint(Color.lightGray);
		aXYPlot.setNoDataMessagePaint(itsDefaultSelectedRowsBackgroundColor);

		aXYPlot.setNoDataMessage(MSGBundle.getValue("NO_MATCH_FOUND_MSG"));
		NumberAxis numberaxis = (NumberAxis) aXYPlot.getRangeAxis();
		// Integer tick units on the intensity axis; the 30% upper margin leaves headroom above the
		// tallest bar.
		numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		numberaxis.setUpperMargin(0.3);
		SLXYBarRenderer aXYBarRenderer = SLXYBarRenderer.installOn(aXYPlot);
		aXYBarRenderer.setDrawBarOutline(true);
		Color aMatchColor = itsDefaultSelectedRowsBackgroundColor;
		Color aUnMatchColor = Color.black;

		// Start and end colours are the same, so each gradient paints a solid colour.
		GradientPaint aMatchedGradient = new GradientPaint(0f, 0f, aMatchColor, 0f, 0f, aMatchColor);
		GradientPaint aUnmatchedGradient = new GradientPaint(0f, 0f, aUnMatchColor, 0f, 0f, aUnMatchColor);
		// The series index follows createXYDataset: with no matched points, series 0 is the
		// unmatched one and gets black.
		if (itsMatchedMByZIntensitySpectrumDataList.isEmpty()) {
			aXYBarRenderer.setSeriesPaint(0, aUnmatchedGradient);
		} else {
			aXYBarRenderer.setSeriesPaint(0, aMatchedGradient);
			aXYBarRenderer.setSeriesPaint(1, aUnmatchedGradient);
		}

		// The renderer gets the current selection lists and the top frame's annotation map each
		// time a chart is built.
		aXYBarRenderer.setTableSelMbyZList(itsSelMBYZList);
		aXYBarRenderer.setSelLipidFormulaList(itsSelFormulaList);
		aXYBarRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());

		aXYBarRenderer.setDrawBarOutline(false);
		// The m/z axis keeps 2% space before the first bar and 7% after the last.
		ValueAxis aValueAxis = aXYPlot.getDomainAxis();
		aValueAxis.setLowerMargin(0.02);
		aValueAxis.setUpperMargin(0.07);
		aXYBarRenderer.setItemLabelsVisible(true);
		return aJFreeChart;
	}

	/**
	 * This method is used to invoke the appropriate method on performing an
	 * action
	 * 
	 * @param theAE
	 *            The ActionEvent object.
	 */
	protected void actions(ActionEvent theAE) {

		// OK keeps the user's ticks: isOKButtonClicked makes createChartData skip clearing and
		// auto-selection, and the selection is read before the rebuild.
		if (theAE.getSource().equals(itsOkButtonforLipidInfoPanel)) {
			if (!isContinue) {
				return;
			}
			isOKButtonClicked = true;
			List aMByZSelectedList = getSelectedMBYZFormulaList();
			itsSelMBYZList = (List) aMByZSelectedList.get(0);
			itsSelFormulaList = (List) aMByZSelectedList.get(1);
			// updateGUI rebuilds the chart, so the new selection lists reach the renderer.
			updateGUI();
			repaint();
		}

		// Restore resets the axes to fit the data and calls setZoomIn(false) to leave zoom-in
		// mode.
		if (theAE.getSource().equals(itsRestoreButton)) {
			itsChartPanel.restoreAutoBounds();
			itsChartPanel.setZoomIn(false);
		}
		if (theAE.getSource().equals(itsExportButton)) {
			try {
				itsChartPanel.doSaveAs(itsTopFrame);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (theAE.getSource().equals(itsZoomInButton)) {
			itsChartPanel.setZoomIn(true);
		}

		// Help opens itsHelpFileName at this dialog's bookmark.
		if (theAE.getSource().equals(itsHelpBtn)) {
			try {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName, (FileBundle
						.getValue("LIPID_QUANTITATION_PLOT_SPECTRUM_BOOKMARK_HELP_FILE")));
				itsHelpDialog.showHelp();
			} catch (Exception theExcep) {
				theExcep.printStackTrace();
			}
		}
	}

	/**
	 * Builds the filter panel: the m/z range fields, a relative-intensity percentage, the
	 * unmatched-peaks box, and the Reset, Update, Cancel and Help buttons; an exception while
	 * building is printed and the panel is returned as built so far.
	 */
	private JPanel init() {

		final JPanel aMainFilterPanel = new JPanel(new BorderLayout());
		try {

			JPanel aButtonPanel = new JPanel(new BorderLayout());
			JPanel aOptionsPanel = new JPanel();
			aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel, BoxLayout.Y_AXIS));

			aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTERING_OPTIONS")));

			itsMZRangeChkBox = new JCheckBox(MenuBundle.getValue("MZ_RANGE_BETWEEN"));
			itsMZRangeChkBox.setMnemonic('M');
			itsShowUnMatchedPeaksChkBox = new JCheckBox(MenuBundle.getValue("SHOW_UNMATCHED_PEAKS"));
			itsShowUnMatchedPeaksChkBox.setMnemonic('U');
			itsShowUnMatchedPeaksChkBox.setSelected(true);
			itsMZRangeChkBox.setSelected(true);
			itsIsMZRangeChkBoxSel = true;
			// Unticking the range box only disables the fields; Update then uses the default
			// range.
			itsMZRangeChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (((JCheckBox) ae.getSource()).isSelected()) {
						setIsMZRangeChkBoxSel(true);
						itsMZRangeRangeFromTxtField.setEnabled(true);
						itsMZRangeRangeToTxtField.setEnabled(true);
					} else {
						setIsMZRangeChkBoxSel(false);
						itsMZRangeRangeFromTxtField.setEnabled(false);
						itsMZRangeRangeToTxtField.setEnabled(false);
					}
				}
			});
			itsShowUnMatchedPeaksChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					if (((JCheckBox) ae.getSource()).isSelected()) {
						setIsUnMatchedChkBoxSel(true);
					} else {
						setIsUnMatchedChkBoxSel(false);
					}

				}
			});

			// Both m/z fields are built from the full span passed to the constructor.
			double aMinValue = itsDefaultRangeFromValue;
			double aMaxValue = itsDefaultRangeToValue;

			itsMZRangeRangeFromTxtField = new DoubleField(aMinValue, aMinValue, aMaxValue, aMinValue, 10);
			itsMZRangeRangeFromTxtField.setPreferredSize(new Dimension(70, 20));
			itsMZRangeRangeFromTxtField.addFocusListener(itsFocusLsnr);
			itsMZRangeRangeToTxtField = new DoubleField(aMaxValue, aMinValue, aMaxValue, aMaxValue, 10);
			itsMZRangeRangeToTxtField.setPreferredSize(new Dimension(70, 20));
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
			itsRelativeIntensityChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					if (((JCheckBox) ae.getSource()).isSelected()) {
						setIsIntensityRangeChkBoxSel(true);
						itsIntensityRangeTxtField.setEnabled(true);
					} else {
						setIsIntensityRangeChkBoxSel(false);
						itsIntensityRangeTxtField.setEnabled(false);
					}

				}
			});

			// Holds a percentage of the maximum intensity; Update turns it into
			// itsMinIntensityAllowed, e.g. 5 with a maximum of 20000 gives a cut-off of 1000.
			itsIntensityRangeTxtField = new IntegerField(Integer.parseInt("0"), 0, 100, Integer
					.parseInt("0"));
			itsIntensityRangeTxtField.setPreferredSize(new Dimension(25, 20));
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
			aTopPanel.add(aTempOptPanel, BorderLayout.WEST);
			aOptionsPanel.add(aTopPanel);
			aOptionsPanel.add(aGridPanel);
			JButton aResetBttn = new JButton(MenuBundle.getValue("RESET"));
			aResetBttn.setMnemonic('R');
			aResetBttn.setDefaultCapable(false);

			// Reset restores the controls and flags only; the chart keeps its state until the next
			// Update.
			aResetBttn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					List aMByZSelectedList = getSelectedMBYZFormulaList();
					itsSelMBYZList = (List) aMByZSelectedList.get(0);
					itsSelFormulaList = (List) aMByZSelectedList.get(1);

					itsMZRangeChkBox.setSelected(true);
					itsRelativeIntensityChkBox.setSelected(true);
					itsShowUnMatchedPeaksChkBox.setSelected(true);
					try {
						itsMZRangeRangeFromTxtField.setValue(itsMZRangeRangeFromTxtField.getDefaultValue());
						itsMZRangeRangeToTxtField.setValue(itsMZRangeRangeToTxtField.getDefaultValue());
						itsIntensityRangeTxtField.setValue(Integer.parseInt("0"));
						itsMZRangeRangeFromTxtField.setEnabled(true);
						itsMZRangeRangeToTxtField.setEnabled(true);
						itsIntensityRangeTxtField.setEnabled(true);
					} catch (TKOutOfRangeException theTKOREx) {
						theTKOREx.printStackTrace();
					}
					setIsMZRangeChkBoxSel(true);
					setIsIntensityRangeChkBoxSel(true);
					setIsUnMatchedChkBoxSel(true);

				}

			});
			itsUpdateButton = new JButton(MenuBundle.getValue("UPDATE_BTN"));
			itsUpdateButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						if (!isContinue) {
							return;
						}

						// An Update always re-runs auto-selection, replacing ticks set before.
						isOKButtonClicked = false;
						// An Update that matches the last snapshot, with the percentage equal to
						// the one in force, returns without rebuilding.
						if (itsChartDlgFilterData != null) {
							if ((itsMZRangeChkBox.isSelected() == itsChartDlgFilterData.isMzRangeChkBoxSel())
									&& (itsRelativeIntensityChkBox.isSelected() == itsChartDlgFilterData
											.isIntensityChkBoxSel())
									&& (itsMZRangeRangeFromTxtField.getValue() == itsChartDlgFilterData.getMzFromRange())
									&& (itsMZRangeRangeToTxtField.getValue() == itsChartDlgFilterData.getMzToRange())
									&& (itsIntensityRangeTxtField.getValue() == itsRelativeIntensityValue)
									&& (itsShowUnMatchedPeaksChkBox.isSelected() == itsChartDlgFilterData
											.isUnmatchedPeakChkBoxSel())) {
								return;
							}
						}
						// With the range box ticked, a zero bound or a from value above the to
						// value is refused with a message.
						if (itsMZRangeChkBox.isSelected()) {
							if ((itsMZRangeRangeFromTxtField.getValue() == 0)
									|| (itsMZRangeRangeToTxtField.getValue() == 0)) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MZ_RANGE_NOT_PROPER"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							} else if (itsMZRangeRangeFromTxtField.getValue() > itsMZRangeRangeToTxtField.getValue()) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
										.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"), PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsMZRangeRangeFromTxtField.grabFocus();
								return;
							}
						}

						// The previous percentage is kept for the change test below; an unticked
						// percentage box counts as 0.
						itsPreviousRelativeIntensityValue = itsRelativeIntensityValue;
						if (itsRelativeIntensityChkBox.isSelected()) {
							itsRelativeIntensityValue = itsIntensityRangeTxtField.getValue();
						} else {
							itsRelativeIntensityValue = 0;
						}

						boolean isMZRangeChanged;
						// Both fields at their defaults, or the range box unticked, give the
						// default span; only a ticked box with edited values narrows the range.
						// Each bound is rounded to four decimals through itsDecimalFormat.
						if ((itsMZRangeRangeFromTxtField.getValue() == itsMZRangeRangeFromTxtField.getDefaultValue())
								&& (itsMZRangeRangeToTxtField.getValue() == itsMZRangeRangeToTxtField
										.getDefaultValue())) {
							isMZRangeChanged = false;
							itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeFromTxtField
									.getDefaultValue()));
							itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField
									.getDefaultValue()));
						} else if (itsMZRangeChkBox.isSelected()) {
							isMZRangeChanged = true;
							itsRangeFromValue = Double.parseDouble(itsDecimalFormat
									.format(itsMZRangeRangeFromTxtField.getValue()));
							itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField
									.getValue()));
						} else {
							isMZRangeChanged = false;
							itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeFromTxtField
									.getDefaultValue()));
							itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField
									.getDefaultValue()));
						}

						boolean isIntensityChanged;
						// Compares the field's value with the percentage in force before this
						// Update.
						if (itsIntensityRangeTxtField.getValue() == itsPreviousRelativeIntensityValue) {
							isIntensityChanged = false;
						} else {
							isIntensityChanged = true;
						}

						boolean isUnmatchedPeaksCheckBoxChanged;
						if (isPreviousUnmatchedPeaksShowValue == itsShowUnMatchedPeaksChkBox.isSelected()) {
							isUnmatchedPeaksCheckBoxChanged = false;
						} else {
							isUnmatchedPeaksCheckBoxChanged = true;
						}
						isPreviousUnmatchedPeaksShowValue = itsShowUnMatchedPeaksChkBox.isSelected();
						boolean isRangeCheckBoxChanged;
						if (isPreviousRangeCheckBoxValue == itsMZRangeChkBox.isSelected()) {
							isRangeCheckBoxChanged = false;
						} else {
							isRangeCheckBoxChanged = true;
						}
						isPreviousRangeCheckBoxValue = itsMZRangeChkBox.isSelected();

						if (isMZRangeChanged || isIntensityChanged || isUnmatchedPeaksCheckBoxChanged
								|| isRangeCheckBoxChanged) {
							itsIsAnyFilterOptionChanged = true;
						}
						// This later test decides: filtering stays on when anything changed or a
						// non-zero percentage is in force, so a standing cut-off keeps rows
						// filtered on later Updates.
						if (isMZRangeChanged || isIntensityChanged || isUnmatchedPeaksCheckBoxChanged
								|| isRangeCheckBoxChanged || itsRelativeIntensityValue != 0) {
							itsIsAnyFilterOptionChanged = true;
						} else {
							itsIsAnyFilterOptionChanged = false;
						}

						// A range narrower than 11 keeps the previous scale; e.g. 500 to 800 gives
						// 30.
						if ((itsRangeToValue - itsRangeFromValue) >= 11) {
							itsMByZScale = (int) ((itsRangeToValue - itsRangeFromValue) / 10);
						}

						// The selection lists are refreshed from the current ticks with the new
						// range bounds; createChartData re-reads them after auto-selection.
						List aMByZSelectedList = getSelectedMBYZFormulaList();
						itsSelMBYZList = (List) aMByZSelectedList.get(0);
						itsSelFormulaList = (List) aMByZSelectedList.get(1);

						// E.g. a maximum of 20000 at 5% gives a cut-off of 1000.
						itsMinIntensityAllowed = itsMaxIntensityValue * itsRelativeIntensityValue / 100;
						setIsMZRangeChkBoxSel(itsMZRangeChkBox.isSelected());
						setIsIntensityRangeChkBoxSel(itsRelativeIntensityChkBox.isSelected());
						// The snapshot is saved before the rebuild, for the no-change test on the
						// next Update.
						setChartDlgFilterData();
						updateGUI();
						repaint();
						((PDefaultTableModel) itsLipidInfoTable.getModel()).fireTableDataChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			// Initial snapshot of the default controls, so an Update with nothing touched returns
			// at once.
			setChartDlgFilterData();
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
			aButtonPanel.add(aTempPanel, BorderLayout.WEST);
			aButtonPanel.add(aTempBttnPnl, BorderLayout.EAST);
			aMainFilterPanel.add(aOptionsPanel, BorderLayout.NORTH);
			aMainFilterPanel.add(aButtonPanel, BorderLayout.SOUTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aMainFilterPanel;
	}

	/**
	 * This method is used to set the MZ range Check box
	 * 
	 * @param theSel
	 *            true if selected else false.
	 */
	private void setIsMZRangeChkBoxSel(boolean theSel) {
		itsIsMZRangeChkBoxSel = theSel;
	}

	/**
	 * This method is used to set the UnMatched check box
	 * 
	 * @param theIsUnMatchedChkBoxSel
	 *            true if Unmatched check box is selected else false
	 */
	private void setIsUnMatchedChkBoxSel(boolean theIsUnMatchedChkBoxSel) {
		itsIsUnMatchedChkBoxSel = theIsUnMatchedChkBoxSel;
	}

	/**
	 * This method is used to set the Chart Dialog Filter Data
	 */
	private void setChartDlgFilterData() {
		// Field texts are parsed, so the snapshot holds what the fields show.
		itsChartDlgFilterData = new ChartDlgFilterData();
		itsChartDlgFilterData.setIsMzRangeChkBoxSel(itsMZRangeChkBox.isSelected());
		itsChartDlgFilterData.setIsIntensityChkBoxSel(itsRelativeIntensityChkBox.isSelected());
		itsChartDlgFilterData.setIntensityRange(new Integer(itsIntensityRangeTxtField.getText()));
		itsChartDlgFilterData.setMzFromRange(new Double(itsMZRangeRangeFromTxtField.getText()));
		itsChartDlgFilterData.setMzToRange(new Double(itsMZRangeRangeToTxtField.getText()));
		itsChartDlgFilterData.setItsIsUnmatchedPeakChkBoxSel(itsShowUnMatchedPeaksChkBox.isSelected());
	}

	/**
	 * This method is used to set the intensity range check box
	 * 
	 * @param theSel
	 *            This is the check box value.
	 */
	private void setIsIntensityRangeChkBoxSel(boolean theSel) {
		itsIsIntensityChkBoxSel = theSel;
	}

	/**
	 * This method is used to get the LipidInfo Data Vector
	 * 
	 * @return Vector This returns the LipidInfoDataVector
	 */
	public Vector getLipidInfoTableDataVector() {
		// Returns the vector held by the dialog itself, not a copy.
		return itsLipidInfoTableDataVector;
	}

	/**
	 * This method is used to get the Lipid Information Panel
	 * 
	 * @return JPanel This returns the Lipid Information Panel
	 */
	private JPanel getLipidInfoPanel() {
		JPanel aPanel = new JPanel(new BorderLayout());
		JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		aNamePanel.add(new JLabel(MenuBundle.getValue("LIPID_TITLE")));
		aPanel.add(aNamePanel, BorderLayout.NORTH);
		aPanel.add(getTablePanelForLipidInfoPanel(), BorderLayout.CENTER);
		aPanel.add(getBtnPanelForLipidInfoPanel(), BorderLayout.SOUTH);
		return aPanel;
	}

	/**
	 * This method is used to get the Lipid Information Table Header Vector
	 * 
	 * @return Vector This returns the vector of header values of the lipid
	 *         information table.
	 */
	private Vector getLipidInfoTableHeaderVector() {
		// Other methods rely on this column order by index: 0 m/z, 1 intensity, 2 formula, 4 the
		// Boolean Select tick.
		Vector aColumnNamesVector = new Vector();
		aColumnNamesVector.add(MenuBundle.getValue("M_BY_Z"));
		aColumnNamesVector.add(MenuBundle.getValue("INTENSITY"));
		aColumnNamesVector.add(MenuBundle.getValue("MOLECULAR_FORMULA"));
		aColumnNamesVector.add(MenuBundle.getValue("ABBR"));
		aColumnNamesVector.add(MenuBundle.getValue("SELECT"));
		return aColumnNamesVector;
	}

	/**
	 * This method is used to get the Table Panel for Lipid Info Panel
	 * 
	 * @return JPanel This returns the table panel.
	 */
	private JPanel getTablePanelForLipidInfoPanel() {
		JPanel aPanel = new JPanel(new BorderLayout());
		itsLipidInfoTable = new JTable();
		itsLipidInfoTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				// Show the name of the column under the mouse as tool tip
				itsLipidInfoTable.getTableHeader().setToolTipText(
						itsLipidInfoTable.getColumnName(itsLipidInfoTable.getTableHeader().columnAtPoint(
								new Point(me.getX(), me.getY()))));
			}
		});
		itsLipidInfoTable.addMouseListener(new MouseAdapter() {

			// A press flips the tick of the selected row when the selected column is Select;
			// mouseClicked then reconciles itsSelMByZRowNoMap with the new value.
			public void mousePressed(MouseEvent me) {

				int aEditingRow = itsLipidInfoTable.getSelectedRow();
				int aEditingCol = itsLipidInfoTable.getSelectedColumn();
				if (aEditingRow > -1) {
					if (aEditingCol == 4) {
						if ((Boolean) itsLipidInfoTable.getValueAt(aEditingRow, aEditingCol)) {
							itsLipidInfoTable.setValueAt(false, aEditingRow, aEditingCol);
						} else {
							itsLipidInfoTable.setValueAt(true, aEditingRow, aEditingCol);
						}
					}
				}

			}

			public void mouseClicked(MouseEvent me) {
				if (itsLipidInfoTable.getSelectedRow() > -1) {
					if (itsLipidInfoTable.getSelectedColumn() == 4) {
						int aRow = itsLipidInfoTable.getSelectedRow();
						Double aMZVal = (Double) itsLipidInfoTable.getModel().getValueAt(aRow, 0);
						boolean aChkBoxVal = (Boolean) itsLipidInfoTable.getValueAt(aRow, 4);
						// aFormulaVal ends up holding the stored row index text, which is compared
						// with this row.
						String aFormulaVal = "";
						if (itsSelMByZRowNoMap.containsKey(aMZVal + "")) {
							aFormulaVal = (String) itsSelMByZRowNoMap.get(aMZVal + "");
							// A newly ticked row whose m/z already has another selected row is
							// refused with a message and unticked, so one selected row per m/z is
							// kept.
							if (aChkBoxVal) {
								if (!itsSelMByZRowNoMap.containsKey(aMZVal + "")
										|| aFormulaVal.equals(aRow + "")) {
									itsSelMByZRowNoMap.remove(aMZVal + "");
									itsLipidInfoTable.setValueAt(new Boolean(false), aRow, 4);
								} else {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
											.getValue("MZ_ALREADY_SELECTED"), MenuBundle.getValue("MASS_SPECTRUM"),
											JOptionPane.OK_OPTION);
									itsLipidInfoTable.setValueAt(new Boolean(false), aRow, 4);
									return;
								}
							} else {
								itsSelMByZRowNoMap.remove(aMZVal + "");
								itsLipidInfoTable.setValueAt(new Boolean(false), aRow, 4);
							}
						} else {
							// An m/z with no recorded row is recorded for this row only inside the
							// active range.
							if ((aMZVal >= itsRangeFromValue) && (aMZVal <= itsRangeToValue)) {
								itsSelMByZRowNoMap.put(aMZVal + "", aRow + "");
							}
						}

					}
				}
			}
		});

		Vector aColumnNamesVector = getLipidInfoTableHeaderVector();

		// Rows are edited through this model and also indexed against itsLipidInfoTableDataVector,
		// so both must keep the same order.
		itsTableModel = new PDefaultTableModel(itsLipidInfoTableDataVector, aColumnNamesVector);
		itsLipidInfoTable.setModel(itsTableModel);

		// Column 4 draws ticks with CheckBoxColumnRenderer; all other columns use TableRenderer,
		// both coloured from the row colour map.
		itsLipidInfoTable.getColumnModel().getColumn(4).setCellRenderer(new CheckBoxColumnRenderer());
		TableCellRenderer aRenderer = new TableRenderer();

		try {
			itsLipidInfoTable.setDefaultRenderer(Object.class, aRenderer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		itsLipidInfoTable.setBackground(new Color(237, 248, 255));
		itsLipidInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		itsLipidInfoTable.getTableHeader().setReorderingAllowed(false);

		itsScrollPane = new JScrollPane(itsLipidInfoTable);
		itsScrollPane.setBackground(Color.white);
		aPanel.add(itsScrollPane);

		aPanel.setPreferredSize(new Dimension(200, 265));
		return aPanel;
	}

	/**
	 * This method is used to get the Button Panel for Lipid info panel
	 * 
	 * @return JPanel This returns the button panel
	 */
	private JPanel getBtnPanelForLipidInfoPanel() {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		itsOkButtonforLipidInfoPanel = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		JButton aSearchLipidsBtn = new JButton(MenuBundle.getValue("SEARCH_LBL"));

		aSearchLipidsBtn.setMnemonic('S');
		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
		aResetButton.setMnemonic('E');
		aPanel.add(aResetButton);
		aPanel.add(aSearchLipidsBtn);

		aPanel.add(itsOkButtonforLipidInfoPanel);

		// This Reset only scrolls to the top and clears the row highlight; the ticks stay.
		aResetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				itsScrollPane.getVerticalScrollBar().setValue(0);
				itsLipidInfoTable.clearSelection();

			}
		});
		aSearchLipidsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isContinue) {
					return;
				}

				itsScrollPane.getVerticalScrollBar().setValue(0);

				MassSpectrumSearchDlg aMassSpectrumSearchDlg = new MassSpectrumSearchDlg(itsTopFrame,
						itsHelpFileName);
				int aOption = aMassSpectrumSearchDlg.showDlg();
				MassSpectrumSearchParameters aSpectrumSearchParams = aMassSpectrumSearchDlg.getSpectrumSearchParam();

				// Search runs only when the search dialog returns option 0; matching table rows
				// are added to the selection, searched by m/z (column 0) or otherwise by intensity
				// (column 1).
				if (aOption == 0) {
					String aSearchModeValue = aSpectrumSearchParams.getSearchModeValue();
					boolean aIsMatchFound = false;
					itsLipidInfoTable.setRowSelectionAllowed(true);
					itsLipidInfoTable.clearSelection();
					// Exact mode compares as floats, so values equal at float precision match; a
					// value that fails to parse ends the search there, and the no-match message
					// follows if nothing matched before it.
					if (aSpectrumSearchParams.getIsExactlyMatched()) {
						try {
							if (aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ"))) {
								for (int i = 0; i < itsLipidInfoTableDataVector.size(); i++) {
									if (Float.parseFloat(((Vector) itsLipidInfoTableDataVector.get(i)).get(0)
											.toString()) == Float.parseFloat(aSearchModeValue)) {
										itsLipidInfoTable.addRowSelectionInterval(i, i);
										aIsMatchFound = true;
									}
								}
							} else {
								for (int i = 0; i < itsLipidInfoTableDataVector.size(); i++) {
									if (Float.parseFloat(((Vector) itsLipidInfoTableDataVector.get(i)).get(1)
											.toString()) == Float.parseFloat(aSearchModeValue)) {
										itsLipidInfoTable.addRowSelectionInterval(i, i);
										aIsMatchFound = true;
									}
								}
							}
						} catch (Exception theEx) {

						}
						if (!aIsMatchFound) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"),
									PApplication.APP_TITLE, JOptionPane.OK_OPTION);
						}
					} else {

						// Prefix mode matches the value's text, e.g. 412 matches 412.3457 and
						// 4120.1.
						if (aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ"))) {
							for (int i = 0; i < itsLipidInfoTableDataVector.size(); i++) {
								if (((Vector) itsLipidInfoTableDataVector.get(i)).get(0).toString().startsWith(
										aSearchModeValue)) {
									itsLipidInfoTable.addRowSelectionInterval(i, i);
									aIsMatchFound = true;
								}
							}

						} else {
							for (int i = 0; i < itsLipidInfoTableDataVector.size(); i++) {
								if (((Vector) itsLipidInfoTableDataVector.get(i)).get(1).toString().startsWith(
										aSearchModeValue)) {
									itsLipidInfoTable.addRowSelectionInterval(i, i);
									aIsMatchFound = true;
								}
							}

						}
						if (!aIsMatchFound) {
							JOptionPane.showMessageDialog((Component) itsTopFrame, MSGBundle
									.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
						}
					}
					 // Scrolls to the first selected row, e.g. row 12 at 16 pixels high to 192;
					 // with no selection getSelectedRow is -1 and nothing scrolls.
					 int aValue = (itsLipidInfoTable.getSelectedRow()* itsLipidInfoTable.getRowHeight());
					 if(aValue >= 0)
					  {
						 itsScrollPane.getVerticalScrollBar().setValue(aValue); 
					  }
				}

			}
		});

		itsOkButtonforLipidInfoPanel.addActionListener(itsBtnListener);

		return aPanel;
	}

	/**
	 * This method is used get the selected MBYZ Formula list
	 * 
	 * @return List This returns the list of selected MBYZ Formula
	 */
	@SuppressWarnings("unchecked")
	private List getSelectedMBYZFormulaList() {
		// Returns two lists parallel by index in ascending m/z from the TreeMap: element 0 the m/z
		// values, element 1 the formula text or a blank.
		List aSelectedMByZFormulaList = new ArrayList();
		Map aMBYZFormulaMap = new TreeMap();
		Double aMZValue = new Double(0.00);
		Double aPrevMZValue = new Double(0.00);
		double aIntensity = 0;

		for (int i = 0; i < itsLipidInfoTable.getModel().getRowCount(); i++) {
			aMZValue = (Double) itsLipidInfoTable.getModel().getValueAt(i, 0);
			aIntensity = (Double) itsLipidInfoTable.getModel().getValueAt(i, 1);
			// A ticked row inside the range and cut-off gives its m/z its formula with the HTML
			// tag strings removed; a later ticked row of the same m/z replaces an earlier one in
			// both maps.
			if ((Boolean) itsLipidInfoTable.getModel().getValueAt(i, 4)) {

				if (aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue) {

					if ((aIntensity >= itsMinIntensityAllowed)
							&& !itsLipidInfoTable.getModel().getValueAt(i, 1).toString().equals("")) {
						String aChemicalFormulaStr = (String) (itsLipidInfoTable.getValueAt(i, 2));
						if (aChemicalFormulaStr.contains((MenuBundle.getValue("HTML_START_TAG")))) {
							aChemicalFormulaStr = aChemicalFormulaStr.replace(
									(MenuBundle.getValue("HTML_START_TAG")), "");

						}
						if (aChemicalFormulaStr.contains((MenuBundle.getValue("HTML_END_TAG")))) {
							aChemicalFormulaStr = aChemicalFormulaStr.replace((MenuBundle.getValue("HTML_END_TAG")),
									"");
						}
						if (!aMBYZFormulaMap.containsKey(aMZValue)) {
							aMBYZFormulaMap.put(itsLipidInfoTable.getValueAt(i, 0), aChemicalFormulaStr);
							itsSelMByZRowNoMap.put(itsLipidInfoTable.getValueAt(i, 0) + "", i + "");

						} else {
							aMBYZFormulaMap.remove(aMZValue);
							aMBYZFormulaMap.put(aMZValue, aChemicalFormulaStr);
							itsSelMByZRowNoMap.remove(aMZValue + "");
							itsSelMByZRowNoMap.put(itsLipidInfoTable.getValueAt(i, 0) + "", i + "");
						}
					}
				}
			} else {
				// An unticked row counts only as the first row of its m/z run: the m/z leaves
				// itsSelMByZRowNoMap and, if in range and at or above the cut-off, maps to a blank
				// until a ticked row of the run replaces it.
				if (aMZValue.doubleValue() != aPrevMZValue.doubleValue()) {
					if (itsSelMByZRowNoMap.containsKey(aMZValue + "")) {
						itsSelMByZRowNoMap.remove(aMZValue + "");
					}
					if ((aMZValue <= itsRangeToValue) && (aMZValue >= itsRangeFromValue)
							&& (aIntensity >= itsMinIntensityAllowed)) {
						if (!aMBYZFormulaMap.containsKey(aMZValue)) {
							aMBYZFormulaMap.put(aMZValue, " ");
						} else {
							aMBYZFormulaMap.remove(aMZValue);
							aMBYZFormulaMap.put(aMZValue, " ");
						}
					}
				}
			}
			aPrevMZValue = aMZValue;
		}
		// Add the extra space at end of the graph
		if (itsMatchedMByZIntensitySpectrumDataList.size() > 0) {

			// The extra key lies EXTRA_SPACE_IN_GRAPH past the last entry of the matched point
			// list, rounded to four decimals.
			List aLastMByZIntenList = (List) (itsMatchedMByZIntensitySpectrumDataList.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1));
			double aMaxMByZ = (Double) aLastMByZIntenList.get(0);

			Double aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMaxMByZ + EXTRA_SPACE_IN_GRAPH));
			// Steps by 0.16 while the key equals an unmatched m/z, e.g. 1080 to 1080.16 to
			// 1080.32.
			if (itsUnMatchedMBYZList.contains(aMByZForExtraSpace)) {
				while (itsUnMatchedMBYZList.contains(aMByZForExtraSpace)) {
					aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMByZForExtraSpace + 0.16));
				}
			}

			aMBYZFormulaMap.put(aMByZForExtraSpace, " ");
		}
		List aList = new ArrayList(aMBYZFormulaMap.keySet());
		aSelectedMByZFormulaList.add(aList);
		aList = new ArrayList(aMBYZFormulaMap.values());
		aSelectedMByZFormulaList.add(aList);

		return aSelectedMByZFormulaList;
	}

	/**
	 * This method is used to update the User Interface
	 */
	private void updateGUI() {
		// A worker has the chart rebuilt on the event thread while the modal progress dialog is
		// shown; the status bar returns to ready once the dialog closes.
		SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Loading Mass Spectrum",
		MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.disableStopOrCloseButton();
		UpdatePlotSpectrumThread aResults = new UpdatePlotSpectrumThread(itsSLProgressBarDlg);
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.getTimer().start();
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if (itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
			aSearched.stop();
			return;
		}
	}

	/**
	 * This method is used to set the row color for the table
	 * 
	 * @param theRowIndexVector
	 *            This is the row index vector
	 * @param theBackgroundColor
	 *            This is the background color for the row
	 * @param theMZVal
	 *            This is the M BY Z value
	 */
	@SuppressWarnings("unchecked")
	public void setTableRowColor(Vector theRowIndexVector, Color theBackgroundColor, Double theMZVal) {

		// Recolours the rows of one m/z, given as Integer indices: ticked rows take
		// theBackgroundColor, or red when it is null, and unticked rows return to their saved
		// colour; with no ticked row every row takes the colour, or with null the first row's
		// saved colour.
		Color aBackgroundColor = null;
		itsRowIndexVector = theRowIndexVector;
		int aSelectedRowIndex = -1;
		if (theBackgroundColor != null) {
			aBackgroundColor = theBackgroundColor;
		}

		for (int i = 0; i < itsRowIndexVector.size(); i++) {
			// Saves a row's alternating colour only once, before its first recolouring.
			if (!itsRowIndexDefaultUnselectedRowsBackgroundColorMap.containsKey(itsRowIndexVector.get(i))) {
				itsRowIndexDefaultUnselectedRowsBackgroundColorMap.put(itsRowIndexVector.get(i),
						itsRowIndexBackgroundColorMapForTableRendering.get(itsRowIndexVector.get(i)));
			}
			if ((Boolean) itsLipidInfoTable.getValueAt((Integer) itsRowIndexVector.get(i), 4)) {
				aSelectedRowIndex = (Integer) itsRowIndexVector.get(i);
				if (aBackgroundColor == null) {
					aBackgroundColor = itsDefaultSelectedRowsBackgroundColor;
				}
				itsRowIndexBackgroundColorMapForTableRendering.put(itsRowIndexVector.get(i), aBackgroundColor);
			} else {
				itsRowIndexBackgroundColorMapForTableRendering.put(itsRowIndexVector.get(i),
						itsRowIndexDefaultUnselectedRowsBackgroundColorMap.get(itsRowIndexVector.get(i)));
			}
		}
		if (aSelectedRowIndex == -1) {
			if (itsRowIndexVector.size() > 0) {
				aSelectedRowIndex = (Integer) itsRowIndexVector.get(0);
			}

			for (int i = 0; i < itsRowIndexVector.size(); i++) {
				if (aBackgroundColor == null) {
					aBackgroundColor = (Color) itsRowIndexDefaultUnselectedRowsBackgroundColorMap.get(itsRowIndexVector
							.get(i));
				}
				itsRowIndexBackgroundColorMapForTableRendering.put(itsRowIndexVector.get(i), aBackgroundColor);
			}
		}
		// null clears the m/z's highlight; otherwise it is stored so createChartData reapplies it
		// after rebuilds.
		if (theBackgroundColor == null) {
			itsSelectedHighlightedMByZBackgroundColorMap.remove(theMZVal);
		} else {
			itsSelectedHighlightedMByZBackgroundColorMap.put(theMZVal, theBackgroundColor);
		}
		((PDefaultTableModel) itsLipidInfoTable.getModel()).fireTableDataChanged();
		int aValue = -1;
		
		 // Scrolls to the last ticked row of the vector, or its first row when none is ticked.
		 if(itsRowIndexVector.size() > 0) { aValue = (aSelectedRowIndex *
		 itsLipidInfoTable.getRowHeight()); }
		 if(aValue >= 0) {
		 itsScrollPane.getVerticalScrollBar().setValue(aValue); }
		 
	}

	/**
	 * Starts PlotSpectrumThread for the first build and shows the progress dialog; the status bar
	 * shows the loading label until showSLProgressBarDlg returns, then the ready text.
	 */
	private void initProgressBar() {
		SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Loading Mass Spectrum",
				MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.disableStopOrCloseButton();
		PlotSpectrumThread aResults = new PlotSpectrumThread(itsSLProgressBarDlg);
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));
		itsSLProgressBarDlg.getTimer().start();
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if (itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
			aSearched.stop();
			return;
		}
	}

	/**
	 * Has the chart panel rebuilt on the event thread and stops the progress dialog's timer when
	 * done.
	 */
	private class UpdatePlotSpectrumThread implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;

		public UpdatePlotSpectrumThread(SLProgressBarDlg theSLProgressBarDlg) {
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		public void run() {
			execute();
		}

		private void execute() {
			try {
				// invokeAndWait builds the chart on the event thread and blocks this worker until
				// it is done.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						itsChartPanel = (SLChartPanel) createChartPanel();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whether or not the rebuild threw.
			aSLProgressBarDlg.setStopTimer(true);
		}
	}

	/**
	 * Runs the first build for initProgressBar: initializeComponents then setLayout, called
	 * directly from the worker thread, then signals the progress dialog and shows this dialog.
	 */
	private class PlotSpectrumThread implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;

		public PlotSpectrumThread(SLProgressBarDlg theSLProgressBarDlg) {
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		public void run() {
			execute();
		}

		private void execute() {
			initializeComponents();
			setLayout();
			aSLProgressBarDlg.setStopTimer(true);
			setVisible(true);
		}
	}

	/**
	 * Draws the Select column as a centred check box; one instance is reused for every cell.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
		@SuppressWarnings("unchecked")
		public CheckBoxColumnRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);

		}

		@SuppressWarnings("unchecked")
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected,
				boolean hasFocus, int theRow, int theColumn) {

			setBackground((Color) itsRowIndexBackgroundColorMapForTableRendering.get(new Integer(theRow)));
			// A highlighted row shows grey with white text in place of its map colour.
			if (isSelected) {
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191));

			}
			// Any value whose text is not true, ignoring case, shows unticked.
			setSelected(Boolean.valueOf(theValue.toString()).booleanValue());
			return this;
		}
	}

	/**
	 * Paints every other cell with its row's colour from the map and black text, or grey with
	 * white text when the row is highlighted.
	 */
	private class TableRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected,
				boolean hasFocus, int theRow, int theColumn) {
			Component aCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow,
					theColumn);
			aCell.setBackground((Color) itsRowIndexBackgroundColorMapForTableRendering.get(new Integer(theRow)));
			aCell.setForeground(Color.black);
			if (isSelected) {
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));
			}
			return aCell;
		}
	}

}
