/*
 * Shows one peak-list row as a Swing panel: a title for the row, a chart of its chromatographic
 * peaks, and a table with one line per peak. Non-profile lists also get total and average lines,
 * and drift-time product-ion overlays get product-ion lines. The main constructor picks the peaks,
 * builds the table rows through getChromatogramTableDataVector and the header through
 * getColumnNameVector, then passes the peaks and a map of checked rows to
 * ChromatogramJfreeChartPanel. Later the buttons and radio buttons change the checked cells or the
 * peaks and call updateChromatogramChartPanel, which rebuilds that map from the table and redraws
 * the chart. Column positions depend on the drift-time and product-ion flags, so the Select column
 * is 7, 8 or 12, and every renderer, editor and loop picks the index from those same flags. The
 * shorter constructor builds a compact view with a CombinedXICComponent and without the Default,
 * Smooth, Select-all and Update buttons.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ChromatogramJfreeChartPanel;
import com.braderen.simlipid.gui.SmoothChromatogramDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Registers itself as listener for the Show and Change buttons. Its state sits in the fields below
 * and is read by the anonymous listeners, renderers and editors created in the constructors.
 */
public class LCMSPeakViewPanel extends JPanel implements ActionListener {

	/**
	 * Formats the ratio in setRatio with at most one decimal, so 2.54 becomes "2.5".
	 */
	private static final DecimalFormat FORMATTER = new DecimalFormat("###.#");

	private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN,
			11);
	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 14);
	private static final Font RATIO_FONT = new Font("SansSerif", Font.PLAIN, 18);
	/**
	 * Preferred size of the CombinedXICComponent, used only by the shorter constructor.
	 */
	private static final Dimension XIC_PREFERRED_SIZE = new Dimension(350, 70);
	private JButton itsBtnChange;
	private JButton itsBtnShow;

	/**
	 * Offers the entries of itsVisualizers next to the Show button.
	 */
	private JComboBox itsComboShow;

	/**
	 * Filled by setRatio with the area ratio in RATIO_FONT.
	 */
	private JLabel itsRatio;

	/**
	 * Shared by the JTable, the checkbox renderer and editor, and every loop that reads the Select
	 * column. The Default and Smooth buttons replace its data through setModel.
	 */
	private LCMSPeakViewTableModel itsListElementModel;
	
	private  JTable itsPeaksInfoListTable;
	/**
	 * Row being shown. The Smooth button replaces it with the smoothed row, and
	 * updateChromatogramChartPanel takes the header text from it.
	 */
	private PeakListRowDetails itsPeakListRow;

	/**
	 * Entries of the Show combo box.
	 */
	private static String[] itsVisualizers = { "Chromatogram", "Mass spectrum",
			"Peak in 2D", "Peak in 3D", "MS/MS", "Isotope pattern" };

	/**
	 * Background of the panels, replaced when the constructor gets a non-null color.
	 */
	private Color BG = new Color(255, 250, 205);
	private ChromatogramJfreeChartPanel itsChromatogramJfreeChartPanel;

	private JRadioButton itsShowObservedRTRBtn;
	private JRadioButton itsShowCorrectedRTRBtn;
	private JLabel itsRTMByZLabel;
	/**
	 * Looked up by peak-list name only when the panel is for an LCMS node; otherwise it stays 0
	 * and is passed on as is to the chart and the smoothing dialog.
	 */
	int itsPeakListID;
	
	boolean itsIsForLCMSNode;

	private JButton itsSelectAndClearAllButton;

	private JButton itsUpdateButton;

	private JButton itsHelpButton;

	private JButton itsDefaultButton;

	private JButton itsSmoothChromatogramButton;
	/**
	 * Peaks in table order. Entry i fills table row i as long as no product rows are inserted, and
	 * for non-profile lists the total and average rows follow at itsPeaks.length and
	 * itsPeaks.length + 1.
	 */
	private LcmsChromatographicPeak itsPeaks[];
	/**
	 * Every number goes through this format and is parsed back to a Double, so the table cells
	 * hold rounded values.
	 */
	private static NumberFormat itsMZFormat = IAppParameters.MZDecimalFormat;
	/**
	 * 27 for a profile table without drift time, 28 for any non-profile table, 60 for a drift-time
	 * profile table and 61 when that table is also a product-ion overlay. The checkbox renderer
	 * and editor use it to tell whether total and average rows exist.
	 */
	private int itsTableType;

	private TopFrame  itsTopFrame;
	/**
	 * Read by createButtonsPanel and inside every button listener, so the constructor sets it
	 * before building the buttons panel.
	 */
	boolean itsIsToDrawOverlayChromatogram;
	/**
	 * Text of the Peak Detected column for a peak whose detected type is 0. Any other type shows
	 * GAP_FILLED, and that row starts unchecked.
	 */
	private String PEAK_DETECTED = "Peak Identified";
	private String GAP_FILLED = "Gap Filled";
	/**
	 * Position of the row in itsPeakList. The Smooth button uses it to pick the same row from the
	 * updated list.
	 */
	private int itsPeakListRowIndex;

	private PeakListDetails itsPeakList;
	
	/**
	 * Selects the drift-time table layouts. With isProductIonOverlay also set, the table gains an
	 * ion type column, a drift range, a similarity score and product rows.
	 */
	private boolean isDriftTimeAvailable = false;
	private boolean isProductIonOverlay = false;
	/**
	 * Filled by addMsMsDataInformationToDataVector with the map built for the last child profile
	 * it processes. For each product m/z, elements 0 and 1 of the entry become the drift start and
	 * end cells of that product row.
	 */
	private Map<Double,Vector<Object>> dataVectorCorrespondingToMz = null;
	/** The number of product-ion rows in the table, over all peaks and child profiles. */
	private int productRowCount = 0;
	/** 2 - SONAR quadrupole position bin, 3 - drift time */
	private int peakDetectionType;

	/**
	 * Delegates to the shorter constructor with all of the row's raw files and an empty parent
	 * type. A parent type other than ProfileType gives table type 28, so total and average rows
	 * are added.
	 */
	public LCMSPeakViewPanel(PeakListRowDetails row, boolean headerVisible,
			boolean ratioVisible, boolean graphVisible, boolean tableVisible,
			boolean buttonsVisible, Color backgroundColor) {
		this(row, row.getRawDataFiles(), headerVisible, ratioVisible,
				graphVisible, tableVisible, buttonsVisible, backgroundColor,
				"");
	}

	/**
	 * Builds the full view. thePeakList is always read for its drift-time list and parent-RT
	 * peaks, so it must be non-null. When isForLCMSNode is true, theTopFrame must also be
	 * non-null, because the peak-list id is looked up through it by name.
	 */
	public LCMSPeakViewPanel(PeakListRowDetails row,
			LcmsRawData[] rawDataFiles, boolean headerVisible,
			boolean ratioVisible, boolean graphVisible, boolean tableVisible,
			boolean buttonsVisible, Color backgroundColor,
			String thePeakListParentType,TopFrame theTopFrame,int peakDetectionType,boolean isForLCMSNode,LcmsChromatographicPeak[] thePeaks,boolean theIsToDrawOverlayChromatogram,int thePeakListRowIndex,PeakListDetails thePeakList,
			boolean isDriftTimeAvailable,boolean isProductIonOverlay) 
	{
		itsTopFrame = theTopFrame;
		if (backgroundColor != null) {
			BG = backgroundColor;
		}
		
		setBackground(BG);

		itsPeakListRow = row;
		
		// Stays null and is passed to the chart panel as the data-point file name.
		String aDataPointFileIDName = null;
		if(isForLCMSNode)
		{
			
			itsPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(thePeakList.getName());
		}
		itsPeakListRowIndex = thePeakListRowIndex;
		itsPeakList = thePeakList;
		itsIsForLCMSNode = isForLCMSNode;
		Map<Integer, Map<Integer, LcmsDataPoint>> peakNumberScanDataPointMapL = null;
		
		this.isDriftTimeAvailable = isDriftTimeAvailable;
		this.isProductIonOverlay = isProductIonOverlay;
		this.peakDetectionType = peakDetectionType;
		// Drift-time lists of the whole peak list, forwarded unchanged to the chart panel.
		ArrayList<ArrayList<Double>> driftTimeListL = thePeakList.getDriftTimeList();
		
		
	
		// Peak source: without parent-RT peaks, this uses the passed overlay peaks when there are
		// at least two, and otherwise the row's peak for each raw file. With parent-RT peaks and
		// no drift time, each overlay peak is replaced by its parent-RT peak, and that peak's
		// scan-to-point map is kept under the peak's position index. A raw file in which the row
		// has no peak is left out.
		rawDataFiles = Arrays.stream(rawDataFiles).filter(aFile -> row.getPeak(aFile) != null).toArray(LcmsRawData[]::new);
		if(itsPeakList.getParentRTPeaks() ==null){
			if(theIsToDrawOverlayChromatogram && thePeaks !=null && thePeaks.length>1){
				
				// Copies the overlay peaks in the order given; table rows and chart colors follow
				// this order.
				itsPeaks = new LcmsChromatographicPeak[thePeaks.length];
				for(int aPeakIndex= 0;aPeakIndex<thePeaks.length;aPeakIndex++)
				{
					itsPeaks[aPeakIndex] = thePeaks[aPeakIndex];
					
				}
				
				
			}else{
				// One peak per remaining raw file. After the filter above, none of these peaks is
				// null.
				itsPeaks = new LcmsChromatographicPeak[rawDataFiles.length];
				
				for (int i = 0; i < itsPeaks.length; i++) {
					itsPeaks[i] = row.getPeak(rawDataFiles[i]);
				}
			}
			
		}else{
			if(theIsToDrawOverlayChromatogram && thePeaks !=null && thePeaks.length>1){
				
					// With drift time, the overlay peaks are used as passed and no scan map is
					// built.
					if(isDriftTimeAvailable)
					{
						itsPeaks = new LcmsChromatographicPeak[thePeaks.length];
						for(int peakIndexL= 0;peakIndexL<thePeaks.length;peakIndexL++)
						{
							itsPeaks[peakIndexL] =   thePeaks[peakIndexL];
						}
					}else
					{
						// LinkedHashMap keeps insertion order, so iteration follows the peak index
						// and, within each peak, the order of getScanNumbers.
						peakNumberScanDataPointMapL = new LinkedHashMap<>();
						Map<Integer, LcmsDataPoint> scanDataPointMapL = null;
						itsPeaks = new LcmsChromatographicPeak[thePeaks.length];
						for (int i = 0; i < itsPeaks.length; i++) {
							// Looks up the parent-RT peak by the overlay peak's parent-RT id, so
							// the table and chart show the parent peak instead of the overlay
							// peak.
							itsPeaks[i] = itsPeakList.getParentRTPeaks().get(thePeaks[i].getParentRTPeakID());
							
							scanDataPointMapL = new LinkedHashMap<>();
							for(int j = 0;j<itsPeaks[i].getScanNumbers().length;j++){
								
								// Maps each scan of the parent peak to its data point. For
								// example, scans 12, 13 and 14 give three entries under key i.
								LcmsDataPoint dataPoint=itsPeaks[i].getDataPoint(itsPeaks[i].getScanNumbers()[j]);
								scanDataPointMapL.put(itsPeaks[i].getScanNumbers()[j], dataPoint);
								
							}
							
							peakNumberScanDataPointMapL.put(i, scanDataPointMapL);
						}
					}
			}else{
				// Without a multi-peak overlay, the helper both sets itsPeaks and returns the scan
				// map, which is null when drift time is available.
				peakNumberScanDataPointMapL = getSonarScanDataPointMap(rawDataFiles, row, isDriftTimeAvailable);
				
			}
			
		}

		row.getPreferredLcmsPeakIdentity();

		JPanel pnlAll = new JPanel(new BorderLayout());
		pnlAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		pnlAll.setBackground(BG);

		// -------------------------------------------------------------------
		// Peak info panel

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		
		// Drift data gets drift-time text, several peaks get corrected-RT text, and a single peak
		// gets the row's plain text. updateChromatogramChartPanel later switches between the plain
		// and corrected-RT texts.
		if(isDriftTimeAvailable)
		{
			itsRTMByZLabel = new JLabel(
					row.toStringForDriftTime(peakDetectionType), JLabel.LEFT);
		}else if(itsPeaks.length>1)
		{
			itsRTMByZLabel = new JLabel(
					row.toStringForCorrectedRt(), JLabel.LEFT);
		}else
		{
			itsRTMByZLabel = new JLabel(
					row.toString(), JLabel.LEFT);
		}
		
		headerPanel.add(itsRTMByZLabel, BorderLayout.CENTER);
		itsRTMByZLabel.setFont(TITLE_FONT);
		itsRTMByZLabel.setBackground(BG);
		headerPanel.setBackground(BG);
		// SONAR quadrupole text (detection type 2 with drift time) gets a header 400 pixels wide
		// instead of 290.
		if(isDriftTimeAvailable && peakDetectionType == 2){
			headerPanel.setPreferredSize(new Dimension(400, 30));
		}else{
			headerPanel.setPreferredSize(new Dimension(290, 30));
		}
		
		
		headerPanel.setVisible(headerVisible);

		// -------------------------------------------------------------------
		// Ratio panel

		JPanel ratioPanel = new JPanel(new BorderLayout());
		itsRatio = new JLabel("", JLabel.LEFT);
		itsRatio.setFont(RATIO_FONT);
		itsRatio.setBackground(BG);
		ratioPanel.add(itsRatio, BorderLayout.CENTER);
		ratioPanel.setBackground(BG);

		ratioPanel.setVisible(ratioVisible);

		JPanel headerAndRatioPanel = new JPanel(new BorderLayout());
		headerAndRatioPanel.add(headerPanel, BorderLayout.WEST);
		headerAndRatioPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		// The observed/corrected RT radio buttons are hidden for overlay chromatograms and single peaks
		if(!theIsToDrawOverlayChromatogram && itsPeaks.length > 1){
			headerAndRatioPanel.add(getRTOptionsPanel(), BorderLayout.EAST);
		}
		headerAndRatioPanel.setBackground(BG);

		pnlAll.add(headerAndRatioPanel, BorderLayout.NORTH);

		// -------------------------------------------------------------------
		// Chromatogram plot

		JPanel plotPanel = new JPanel();
		plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.Y_AXIS));
		Border one = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		Border two = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		plotPanel.setBorder(BorderFactory.createCompoundBorder(one, two));
		plotPanel.setBackground(Color.white);

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
		tablePanel.setBackground(BG);

		// Picks the table type described at itsTableType. Any parent type other than ProfileType
		// gives 28, whatever the drift flags.
		if (!thePeakListParentType.equals("ProfileType")) {
			itsTableType = 28;
		} else if(isDriftTimeAvailable){
			
			if(isProductIonOverlay)
			{
				itsTableType = 61;
			}else
			{
				itsTableType = 60;
			}
			
		}else {
			itsTableType = 27;
		}

	// Java evaluates arguments left to right. getChromatogramTableDataVector therefore runs first,
	// resetting productRowCount and filling dataVectorCorrespondingToMz, before that field is read
	// as the last argument.
	itsListElementModel = new LCMSPeakViewTableModel(
				thePeakListParentType,
				getChromatogramTableDataVector(thePeakListParentType,
						theIsToDrawOverlayChromatogram),
				getColumnNameVector(thePeakListParentType,
						theIsToDrawOverlayChromatogram), itsTableType,isDriftTimeAvailable,isProductIonOverlay,dataVectorCorrespondingToMz) {

					@Override
					public Class getColumnClass(int col) {
						// Column classes follow the row layout of getChromatogramTableDataVector:
						// String for the name, ion type, isotope and adduct columns, Object for
						// the Select column, and Double for the numbers.
						if(isDriftTimeAvailable)
						{
							if(isProductIonOverlay)
							{
								if (col == 0 || col == 10 || col == 11 || col ==1)// col ==0 peaklist name,col ==10,11 isotope level and adduct,col==1ion type for isProductIonOverlay
								{
									return String.class;
								} else if (col == 12) 
								{
									return Object.class;

								} else 
								{

									return Double.class;
								}
							}else{
								if (col == 0 || col == 6 || col == 7)// col ==0 peaklist name,col ==6,7 isotope level and adduct
								{
									return String.class;
								} else if (col == 8) 
								{
									return Object.class;

								} else 
								{

									return Double.class;
								}
							}
							
						}else {
							// Without drift time, columns 0, 5 and 6 are the name, the isotope
							// label and the Peak Detected or Adduct text, and column 7 is Select.
							if (col == 0 || col == 5 || col == 6
									|| col == 5 || col == 6) {
								
								return String.class;

							} else if (col == 7) {
								return Object.class;

							} else {

								return Double.class;
							}

						}
					}
				};
		itsPeaksInfoListTable = new JTable();
		itsPeaksInfoListTable.setModel(itsListElementModel);
		// The Select column exists only for non-profile lists or overlays, as in
		// getColumnNameVector, so the checkbox renderer and editor are installed only then.
		if (!thePeakListParentType.equals("ProfileType") || theIsToDrawOverlayChromatogram) {
			TableColumn aCheckboxColumn = null;
			
			if(isDriftTimeAvailable)
			{
				if(isProductIonOverlay)
				{
					// Product-ion layout: name, ion type, m/z, RT, drift, drift start, drift end,
					// intensity, area, similarity, isotope, adduct, and Select at 12.
					aCheckboxColumn = itsPeaksInfoListTable.getColumnModel().getColumn(12);
				}else
				{
					// Drift layout without product ions: name, m/z, RT, drift, intensity, area,
					// isotope, adduct, and Select at 8.
					aCheckboxColumn = itsPeaksInfoListTable.getColumnModel().getColumn(8);
				}
				
			}else
			{
				
				// Plain layout: name, m/z, RT, intensity, area, isotope, Peak Detected or Adduct,
				// and Select at 7.
				aCheckboxColumn = itsPeaksInfoListTable.getColumnModel().getColumn(7);
			}
			
			aCheckboxColumn.setCellRenderer(new CheckBoxColumnRenderer());
			aCheckboxColumn.setCellEditor(new CheckBoxColumnEditor());

		}
		// Turns Double cells into centered text. Cells that have nothing to show are passed to the
		// default renderer as an empty string.
		itsPeaksInfoListTable.setDefaultRenderer(Double.class,
				new DefaultTableCellRenderer() {

					private static final long serialVersionUID = 1L;

					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus,
							int row, int column) {
						String aValue = "";
						if (isDriftTimeAvailable) {
							if (isProductIonOverlay) {
								if (column != 0 || column != 10 || column != 11
										|| column != 12 || column != 1) {
									// Area and similarity values of 0.0 are left blank. This hides
									// the area of product rows, which is set to 0.0, and the
									// similarity of precursor rows, which is also 0.0.
									if ((column == 8 || column == 9)
											&& (Double) value == 0.0) {
										aValue = "";
									} else {
										Double doubleValueL = (Double) value;
										// For SONAR data (detection type 2), the drift, drift
										// start and drift end columns go through
										// Utility.formatNumberToRemoveDecimal instead of plain
										// String.valueOf.
										if( peakDetectionType == 2 && 
												(column == 5 || 
												column == 6 ||
												column == 4))
										{
											aValue = String.valueOf(Utility.formatNumberToRemoveDecimal(
												doubleValueL.doubleValue()));
										}else	
										{
											aValue = String.valueOf(doubleValueL
												.doubleValue());
										}
										setHorizontalAlignment(CENTER);
									}

								}
							} else {
								if (column != 0 || column != 6 || column != 7
										|| column != 8) 
								{
									// Rows at or past itsPeaks.length are the total and average
									// lines. Their m/z, RT and drift cells hold 0.0 or empty
									// values, which are shown blank.
									if ((column == 1 && row >= itsPeaks.length)
											|| (column == 2 && row >= itsPeaks.length)
											|| (column == 3 && row >= itsPeaks.length)) 
									{
										aValue = "";

									} else {
										Double doubleValueL = (Double) value;
										if( 
											peakDetectionType == 2 && 
											column == 3 
											)
										{
											// Column 3 holds the quadrupole bin for detection type
											// 2 and goes through
											// Utility.formatNumberToRemoveDecimal.
											aValue = String.valueOf(Utility.formatNumberToRemoveDecimal(
												doubleValueL.doubleValue()));
										}else	
										{
											aValue = String.valueOf(doubleValueL
												.doubleValue());
										}
										setHorizontalAlignment(CENTER);
									}
								}
							}

						} else 
						{

							if (column != 0 || column != 5 || column != 6|| column != 5 || column != 6 || column != 7) {
								
								// The m/z and RT cells of the total and average lines hold 0.0 and
								// are shown blank.
								if ((column == 1 && row >= itsPeaks.length)
										|| (column == 2 && row >= itsPeaks.length)) 
								{
									aValue = "";

								} else {

									Double aDoubleValue = (Double) value;
									aValue = String.valueOf(aDoubleValue
											.doubleValue());
									setHorizontalAlignment(CENTER);
								}
							}
						}

						// The default renderer receives the prepared string rather than the
						// Double, so the text above is what is drawn.
						Component aComponent = super
								.getTableCellRendererComponent(table, aValue,
										isSelected, hasFocus, row, column);

						return aComponent;
					}
				});
		// Columns cannot be dragged, so the view positions used with getColumnModel().getColumn
		// stay equal to the model indices used everywhere else.
		itsPeaksInfoListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsPeaksInfoListTable.getTableHeader().setReorderingAllowed(false);

		// JTable has no default renderer registered for String, so String columns fall back to
		// this Object renderer as well.
		itsPeaksInfoListTable.setDefaultRenderer(Object.class,
				new LCMSPeakViewTableCellRenderer(thePeakListParentType,
						theIsToDrawOverlayChromatogram,isDriftTimeAvailable,isProductIonOverlay));
		// Registers the model on the table header. setHeaderImages then gives each column the
		// model's header renderer.
		itsListElementModel
				.addHeaderListener(itsPeaksInfoListTable.getTableHeader());
		setHeaderImages();
		
		// Colors cycle through plotColors by position. The index advances even past a null peak,
		// so each peak keeps the color of its position; with n colors, the peak at index n reuses
		// color 0.
		int colorIndex = 0;
		for (LcmsChromatographicPeak peak : itsPeaks) {
			if (peak != null) {
				Color peakColor = ChromatogramJfreeChartPanel.plotColors[colorIndex];
				itsListElementModel.addElement(peak, peakColor);
			}

			colorIndex = (colorIndex + 1)
					% ChromatogramJfreeChartPanel.plotColors.length;
		}
		
		 
		JPanel listPanel = new JPanel(new BorderLayout());

		listPanel.add(new JScrollPane(itsPeaksInfoListTable),
				BorderLayout.CENTER);
		listPanel.add(itsPeaksInfoListTable.getTableHeader(), BorderLayout.NORTH);
		
		listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		// Sizes the list panel from the rendered cells; this also sets each column's preferred
		// width.
		Dimension d =   calculatedTableDimension(itsPeaksInfoListTable);
		listPanel.setPreferredSize(d);

		// add chromatogram chart panel
		Map aFileNameAndBooleanMap = new HashMap();
		// Maps a row key (file name plus m/z, plus area for drift tables) to its Select value. The
		// number of checked rows chooses the fourth chart-panel argument below.
		int aTrueValuesCounter = 0;

		// For a profile list without overlay there is no Select column, so the map stays empty and
		// the count stays 0.
		if ((!thePeakListParentType.equals("ProfileType")) || theIsToDrawOverlayChromatogram) 
		{
			
			for (int aPeakIndex = 0; aPeakIndex < itsPeaks.length; aPeakIndex++) 
			{
				// Column 0 holds the data-file name, so every key starts with it.
				String aFileName = (String) itsListElementModel
						.getValueAt(aPeakIndex, 0);
				String aMZValue = "";
				boolean aValue = false;

				if (isDriftTimeAvailable) {
					
					if(isProductIonOverlay){
						int totalSizeL = itsPeaks.length;
						if(dataVectorCorrespondingToMz !=null){
							totalSizeL = totalSizeL + productRowCount;
						}
						// For product-ion overlays, every table row is recorded, including the
						// product rows counted by productRowCount. This runs again for
						// each peak index, overwriting the same keys.
						for(int i = 0;i<totalSizeL;i++){
							
							aMZValue =itsListElementModel
									.getValueAt(i, 2)
									.toString();
							aValue =(boolean) itsListElementModel
									.getValueAt(i, 12);
							
							String keyL = aFileName+aMZValue;
							aFileNameAndBooleanMap.put(keyL, aValue);
							
							if (aValue) {
								aTrueValuesCounter++;
							}
							
							
						}
					}else{
						// Drift keys add the area from column 5. For example, file A with m/z
						// 500.3 and area 1200.0 gives the key "A500.31200.0".
						aMZValue = itsListElementModel
								.getValueAt(aPeakIndex, 1)
								.toString();
						aValue = (boolean) itsListElementModel
								.getValueAt(aPeakIndex, 8);
						String areaL = itsListElementModel
								.getValueAt(aPeakIndex, 5)
								.toString();
						String keyL = aFileName+aMZValue+areaL;
						
						aFileNameAndBooleanMap.put(keyL, aValue);
				
						if (aValue) {
							aTrueValuesCounter++;
						}
					}
					
				} else {
					aMZValue = String.valueOf(itsListElementModel
							.getValueAt(aPeakIndex, 1));
					aValue = (boolean) itsListElementModel
							.getValueAt(aPeakIndex, 7);

					// File A with m/z 500.3 gives the key "A500.3". Rows with the same file and
					// m/z share one key, and the later row's value wins.
					String aKey = aFileName + aMZValue;
					aFileNameAndBooleanMap.put(aKey, aValue);

					if (aValue) {
						aTrueValuesCounter++;
					}
				}

			}
		}

		// True at construction; the Update button later sets it to false on the chart.
		boolean isLaunchedForFirstTime = true;
		// For LCMS nodes, the fourth argument is false for an overlay or when exactly one row is
		// checked, and true otherwise. Outside LCMS nodes it is always true.
		if (isForLCMSNode) {
			if (theIsToDrawOverlayChromatogram) {
				itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
						itsPeaks, theTopFrame, row.getCorrectedRt(), false,itsPeakListID,isForLCMSNode,
						thePeakListParentType, aFileNameAndBooleanMap,
						isLaunchedForFirstTime, null,
						theIsToDrawOverlayChromatogram,peakNumberScanDataPointMapL,isDriftTimeAvailable,
						isProductIonOverlay,dataVectorCorrespondingToMz,driftTimeListL,peakDetectionType);
						
						
			} else if (aTrueValuesCounter == 1) {
				itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
						itsPeaks, theTopFrame, row.getCorrectedRt(), false,itsPeakListID,isForLCMSNode,
						thePeakListParentType, aFileNameAndBooleanMap,
						isLaunchedForFirstTime, aDataPointFileIDName,
						theIsToDrawOverlayChromatogram,peakNumberScanDataPointMapL,isDriftTimeAvailable,
						isProductIonOverlay,dataVectorCorrespondingToMz,driftTimeListL,peakDetectionType);
				
			} else {
				itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
						itsPeaks, theTopFrame, row.getCorrectedRt(), true,itsPeakListID,isForLCMSNode,
						thePeakListParentType, aFileNameAndBooleanMap,
						isLaunchedForFirstTime, aDataPointFileIDName,
						theIsToDrawOverlayChromatogram,peakNumberScanDataPointMapL,isDriftTimeAvailable
						,isProductIonOverlay,dataVectorCorrespondingToMz,driftTimeListL,peakDetectionType);
				
			}

		} else {
		
			itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
					itsPeaks, theTopFrame, row.getCorrectedRt(), true,itsPeakListID,isForLCMSNode,
					thePeakListParentType, aFileNameAndBooleanMap,
					isLaunchedForFirstTime, aDataPointFileIDName, theIsToDrawOverlayChromatogram,peakNumberScanDataPointMapL,
					isDriftTimeAvailable,isProductIonOverlay,dataVectorCorrespondingToMz,driftTimeListL,peakDetectionType);
		}
	

		plotPanel.add(itsChromatogramJfreeChartPanel);

		itsChromatogramJfreeChartPanel.getRTRangeMap();
		// Puts the chart on top and the table and buttons below. A resize weight of 0.75 gives the
		// chart three quarters of any extra height.
		JSplitPane aSplitPane = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT);
		aSplitPane.setOneTouchExpandable(true);
		aSplitPane.setResizeWeight(0.75);

		plotPanel.setVisible(graphVisible);
		aSplitPane.add(plotPanel);
		// The chart can shrink to a third of its preferred height. The table area below can shrink
		// to a quarter of the chart's preferred height.
		plotPanel.setMinimumSize(new Dimension(
				(int) plotPanel.getPreferredSize().getWidth(),
				(int) plotPanel.getPreferredSize().getHeight() / 3));

		tablePanel.add(Box.createVerticalStrut(5));
		tablePanel.add(listPanel, BorderLayout.CENTER);
		tablePanel.setBackground(BG);

		tablePanel.setVisible(tableVisible);

		// -------------------------------------------------------------------
		// 2D/3D setup buttons

		itsComboShow = new JComboBox(itsVisualizers);
		itsBtnShow = new JButton("Show");
		itsBtnShow.setActionCommand("SHOW");
		itsBtnShow.addActionListener(this);

		itsBtnChange = new JButton("Change");
		itsBtnChange.setActionCommand("CHANGE");
		itsBtnChange.addActionListener(this);

		JPanel pnlShow = new JPanel(new BorderLayout());
		pnlShow.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		pnlShow.add(itsComboShow, BorderLayout.NORTH);
		pnlShow.add(itsBtnShow, BorderLayout.CENTER);
		pnlShow.setBackground(BG);

		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonsPanel.add(pnlShow, BorderLayout.NORTH);
		buttonsPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		buttonsPanel.add(itsBtnChange, BorderLayout.SOUTH);
		buttonsPanel.setBackground(BG);

		buttonsPanel.setVisible(buttonsVisible);

		JPanel buttonsAndTablePanel = new JPanel(new BorderLayout());
		buttonsAndTablePanel.add(tablePanel, BorderLayout.CENTER);
		buttonsAndTablePanel.add(buttonsPanel, BorderLayout.EAST);
		buttonsAndTablePanel.setBackground(BG);
		// Must be set before createButtonsPanel, which reads it to decide on the Smooth button and
		// inside every listener.
		itsIsToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
		
		// Only peak lists and overlays get the Default, Smooth, Select-all and Update buttons.
		if (thePeakListParentType.equals("PeakListType")
				|| theIsToDrawOverlayChromatogram) {
			buttonsAndTablePanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		}
		aSplitPane.add(buttonsAndTablePanel);
		buttonsAndTablePanel.setMinimumSize(new Dimension((int) plotPanel.getPreferredSize().getWidth(), (int) plotPanel.getPreferredSize().getHeight()/4));

		pnlAll.add(aSplitPane, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(pnlAll, BorderLayout.CENTER);

	}

	

	/**
	 * Builds the bottom button row. On the left are Default and Smooth, added only for LCMS nodes,
	 * with Smooth only outside overlays; on the right are Select/Clear all and Update. The
	 * listeners use itsPeaks, itsListElementModel and the chart panel, so the constructor must
	 * create those before this runs.
	 */
	private JPanel createButtonsPanel() {

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

		itsDefaultButton = new JButton(MenuBundle.getValue("DEFAULT"));
		itsDefaultButton.setMnemonic(KeyEvent.VK_D);
		itsDefaultButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Rebuilds the table data from itsPeaks, which resets every Select cell to its
				// first value, then redraws. Overlays come back all checked; peak lists come back
				// with detected peaks checked and gap-filled peaks unchecked.
				if (itsIsToDrawOverlayChromatogram) {
					itsListElementModel
							.setModel(getChromatogramTableDataVector(
									"ProfileType", true));

				} else {
					itsListElementModel
							.setModel(getChromatogramTableDataVector(
									"PeakListType", false));
				}
				itsPeaksInfoListTable.setModel(itsListElementModel);
				itsChromatogramJfreeChartPanel.setUpdatedPeaks(itsPeaks);
				itsChromatogramJfreeChartPanel
						.setToDrawOverlayChromatogram(itsIsToDrawOverlayChromatogram);
				updateChromatogramChartPanel();

			}
		});
		JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if(itsIsForLCMSNode){
			aLeftPanel.add(itsDefaultButton);
		}
		
		if (!itsIsToDrawOverlayChromatogram) {

			itsSmoothChromatogramButton = new JButton(
					MenuBundle.getValue("SMOOTH_CHROMATOGRAM"));
			itsSmoothChromatogramButton.setMnemonic(KeyEvent.VK_S);
			itsSmoothChromatogramButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Opens the smoothing dialog for this row. On OK, the updated list replaces
					// itsPeakList and only its row at itsPeakListRowIndex is reloaded.
					SmoothChromatogramDialog aSmoothChromatogramDialog = new SmoothChromatogramDialog(
							itsTopFrame, itsPeakListRow, itsPeakListID, itsPeakListRowIndex, itsPeakList);
					if (aSmoothChromatogramDialog.showDlg() == JOptionPane.OK_OPTION) {
						PeakListDetails aUpdatedPeakListObject = aSmoothChromatogramDialog.getUpdatedPeakList();
						itsPeakList = aUpdatedPeakListObject;
						for (int aRowIndex = 0; aRowIndex < aUpdatedPeakListObject
								.getNumberOfRows(); aRowIndex++) {
							if (aRowIndex == itsPeakListRowIndex) {
								itsPeakListRow = aUpdatedPeakListObject
										.getRow(aRowIndex);
								// Rebuilds the peaks from all of the smoothed row's raw files in
								// file order. The table is rebuilt as a non-overlay peak list, so
								// Select again follows detected versus gap-filled.
								itsPeaks = new LcmsChromatographicPeak[itsPeakListRow
										.getRawDataFiles().length];
								for (int i = 0; i < itsPeaks.length; i++) {
									itsPeaks[i] = itsPeakListRow.getPeak(itsPeakListRow
											.getRawDataFiles()[i]);
								}
								itsListElementModel.setModel(getChromatogramTableDataVector("PeakListType", false));
								itsPeaksInfoListTable.setModel(itsListElementModel);
								itsChromatogramJfreeChartPanel.setUpdatedPeaks(itsPeaks);
								itsChromatogramJfreeChartPanel.setToDrawOverlayChromatogram(itsIsToDrawOverlayChromatogram);
								updateChromatogramChartPanel();
							}
						}
						return;
					}

				}
			});
			if(itsIsForLCMSNode){
				aLeftPanel.add(itsSmoothChromatogramButton);
				
			}
			
		}

		aButtonPanel.add(aLeftPanel);
		// The button's label is its state. While it reads Clear all, a click unchecks the rows and
		// switches the label to Select all; the next click does the reverse.
		itsSelectAndClearAllButton = new JButton(
				MenuBundle.getValue("CLEAR_ALL_LBL"));
		itsSelectAndClearAllButton.setMnemonic(KeyEvent.VK_A);
		itsSelectAndClearAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (itsSelectAndClearAllButton.getText().equals(
						MenuBundle.getValue("CLEAR_ALL_LBL"))) {
					itsSelectAndClearAllButton.setText(MenuBundle
							.getValue("SELECT_ALL_LBL"));
					// Outside product-ion overlays, only the first itsPeaks.length rows are
					// written, so the total and average rows keep their values.
					for (int i = 0; i < itsPeaks.length; i++) {
						if(isDriftTimeAvailable){
							if(isProductIonOverlay){
								int totalSizeL = itsPeaks.length;
								if(dataVectorCorrespondingToMz !=null){
									totalSizeL = totalSizeL + productRowCount;
								}
								// Product-ion overlays cover precursor and product rows,
								// itsPeaks.length + productRowCount in all. For example, 2 peaks
								// with 5 product rows set 7 rows.
								for(int j = 0;j<totalSizeL;j++){
									itsListElementModel.setValueAt(
										new Boolean(false), j, 12);
								}
							}else
							{
								itsListElementModel.setValueAt(
									new Boolean(false), i, 8);
							}
							
						}else
						{
							itsListElementModel.setValueAt(
									new Boolean(false), i, 7);
						}
					
					}

				} else {
					itsSelectAndClearAllButton.setText(MenuBundle
							.getValue("CLEAR_ALL_LBL"));
					for (int i = 0; i < itsPeaks.length; i++) {
						if(isDriftTimeAvailable){
							if(isProductIonOverlay){
								int totalSizeL = itsPeaks.length;
								if(dataVectorCorrespondingToMz !=null){
									totalSizeL = totalSizeL + productRowCount;
								}
								for(int j = 0;j<totalSizeL;j++){
									itsListElementModel.setValueAt(
										new Boolean(true), j, 12);
								}
							}else{
								itsListElementModel.setValueAt(
									new Boolean(true), i, 8);
							}
						}else
						{
							itsListElementModel.setValueAt(
									new Boolean(true), i, 7);
						}
						
						
					}
				}

			}
		});
		// Marks the chart as past its first launch, then pushes the peaks and overlay flag.
		// updateChromatogramChartPanel then reads the current Select values and redraws.
		itsUpdateButton = new JButton(MenuBundle.getValue("UPDATE_BTN"));
		itsUpdateButton.setMnemonic(KeyEvent.VK_U);
		itsUpdateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itsChromatogramJfreeChartPanel.setLaunchedForFirstTime(false);
				itsChromatogramJfreeChartPanel.setUpdatedPeaks(itsPeaks);
				itsChromatogramJfreeChartPanel
						.setToDrawOverlayChromatogram(itsIsToDrawOverlayChromatogram);
				updateChromatogramChartPanel();
			}
		});

		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempPanel.add(itsSelectAndClearAllButton);
		aTempPanel.add(itsUpdateButton);
		aButtonPanel.add(aTempPanel);

		return aButtonPanel;

	}

	/**
	 * Builds a compact view: the header, the ratio label, a CombinedXICComponent of the row's
	 * peaks and a peak table. The drift, product-ion and detection-type fields keep their default
	 * values here, so the plain column layout applies and no product rows are added.
	 */
	public LCMSPeakViewPanel(PeakListRowDetails row,
			LcmsRawData[] rawDataFiles, boolean headerVisible,
			boolean ratioVisible, boolean graphVisible, boolean tableVisible,
			boolean buttonsVisible, Color backgroundColor,
			String thePeakListParentType) {

		if (backgroundColor != null) {
			BG = backgroundColor;
		}
		
		setBackground(BG);

		itsPeakListRow = row;
		
		// A raw file in which the row has no peak is left out.
		rawDataFiles = Arrays.stream(rawDataFiles).filter(aFile -> row.getPeak(aFile) != null).toArray(LcmsRawData[]::new);
		itsPeaks = new LcmsChromatographicPeak[rawDataFiles.length];
		for (int i = 0; i < itsPeaks.length; i++) {
			itsPeaks[i] = row.getPeak(rawDataFiles[i]);
		}

		row.getPreferredLcmsPeakIdentity();

		JPanel pnlAll = new JPanel(new BorderLayout());
		pnlAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		pnlAll.setBackground(BG);

		// -------------------------------------------------------------------
		// Peak info panel

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		JLabel name = new JLabel(row.toString(), JLabel.LEFT);
		headerPanel.add(name, BorderLayout.CENTER);
		name.setFont(TITLE_FONT);
		name.setBackground(BG);
		headerPanel.setBackground(BG);
		headerPanel.setPreferredSize(new Dimension(290, 30));
		headerPanel.setVisible(headerVisible);

		// -------------------------------------------------------------------
		// Ratio panel

		JPanel ratioPanel = new JPanel(new BorderLayout());
		itsRatio = new JLabel("", JLabel.LEFT);
		itsRatio.setFont(RATIO_FONT);
		itsRatio.setBackground(BG);
		ratioPanel.add(itsRatio, BorderLayout.CENTER);
		ratioPanel.setBackground(BG);

		ratioPanel.setVisible(ratioVisible);

		JPanel headerAndRatioPanel = new JPanel(new BorderLayout());
		headerAndRatioPanel.add(headerPanel, BorderLayout.WEST);
		headerAndRatioPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		// Unlike the full view, this header row shows the ratio label on its right, filled by
		// setRatio.
		headerAndRatioPanel.add(ratioPanel, BorderLayout.EAST);
		headerAndRatioPanel.setBackground(BG);

		pnlAll.add(headerAndRatioPanel, BorderLayout.NORTH);

		// -------------------------------------------------------------------
		// Combined XIC

		JPanel plotPanel = new JPanel();
		plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.Y_AXIS));
		Border one = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		Border two = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		plotPanel.setBorder(BorderFactory.createCompoundBorder(one, two));
		plotPanel.setBackground(Color.white);

		CombinedXICComponent xic = new CombinedXICComponent(itsPeaks,
				-1);
		xic.setPreferredSize(XIC_PREFERRED_SIZE);

		plotPanel.add(xic);
		plotPanel.setVisible(graphVisible);

		pnlAll.add(plotPanel, BorderLayout.CENTER);

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
		tablePanel.setBackground(BG);

		// Any parent type other than ProfileType, including the empty string passed by the first
		// constructor, gives type 28 with total and average rows.
		if (!thePeakListParentType.equals("ProfileType")) {
			itsTableType = 28;
		} else if(isDriftTimeAvailable){
			
			if(isProductIonOverlay)
			{
				itsTableType = 61;
			}else
			{
				itsTableType = 60;
			}
			
		}else {
			itsTableType = 27;
		}

		itsListElementModel = new LCMSPeakViewTableModel(
				thePeakListParentType,
				getChromatogramTableDataVector(thePeakListParentType, false),
				getColumnNameVector(thePeakListParentType, false), itsTableType,isDriftTimeAvailable,
						isProductIonOverlay,dataVectorCorrespondingToMz) {

			@Override
			public Class getColumnClass(int col) {
				if (col == 0 ) {
					return String.class;
				} else {

					return Double.class;
				}
			}
		};
		itsPeaksInfoListTable = new JTable();
		itsPeaksInfoListTable.setModel(itsListElementModel);
		itsPeaksInfoListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsPeaksInfoListTable.getTableHeader().setReorderingAllowed(false);
		
		// Uses the same Object renderer as the full view, with the drift and product flags at
		// their default false.
		itsPeaksInfoListTable.setDefaultRenderer(Object.class,
				new LCMSPeakViewTableCellRenderer(thePeakListParentType, false,isDriftTimeAvailable,isProductIonOverlay));
		// Takes colors from CombinedXICComponent.PLOT_COLORS instead of the chart panel's palette,
		// cycling by position as in the main constructor.
		int colorIndex = 0;
		for (LcmsChromatographicPeak peak : itsPeaks) {
			if (peak != null) {
				Color peakColor = CombinedXICComponent.PLOT_COLORS[colorIndex];
				itsListElementModel.addElement(peak, peakColor);
			}

			colorIndex = (colorIndex + 1)
					% CombinedXICComponent.PLOT_COLORS.length;
		}
		JPanel listPanel = new JPanel(new BorderLayout());

		listPanel.add(new JScrollPane(itsPeaksInfoListTable),
				BorderLayout.CENTER);
		listPanel.add(itsPeaksInfoListTable.getTableHeader(), BorderLayout.NORTH);
		listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		Dimension d =   calculatedTableDimension(itsPeaksInfoListTable);
		listPanel.setPreferredSize(d);

		tablePanel.add(Box.createVerticalStrut(5));
		tablePanel.add(listPanel, BorderLayout.CENTER);
		tablePanel.setBackground(BG);

		tablePanel.setVisible(tableVisible);

		// -------------------------------------------------------------------
		// 2D/3D setup buttons

		itsComboShow = new JComboBox(itsVisualizers);
		itsBtnShow = new JButton("Show");
		itsBtnShow.setActionCommand("SHOW");
		itsBtnShow.addActionListener(this);

		itsBtnChange = new JButton("Change");
		itsBtnChange.setActionCommand("CHANGE");
		itsBtnChange.addActionListener(this);

		JPanel pnlShow = new JPanel(new BorderLayout());
		pnlShow.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		pnlShow.add(itsComboShow, BorderLayout.NORTH);
		pnlShow.add(itsBtnShow, BorderLayout.CENTER);
		pnlShow.setBackground(BG);

		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonsPanel.add(pnlShow, BorderLayout.NORTH);
		buttonsPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		buttonsPanel.add(itsBtnChange, BorderLayout.SOUTH);
		buttonsPanel.setBackground(BG);

		buttonsPanel.setVisible(buttonsVisible);

		JPanel buttonsAndTablePanel = new JPanel(new BorderLayout());
		buttonsAndTablePanel.add(tablePanel, BorderLayout.CENTER);
		buttonsAndTablePanel.add(buttonsPanel, BorderLayout.EAST);
		buttonsAndTablePanel.setBackground(BG);

		// The table and the Show/Change buttons sit below the XIC without a split pane.
		pnlAll.add(buttonsAndTablePanel, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(pnlAll, BorderLayout.CENTER);

	}

	/**
	 * Set ratio
	 * 
	 * @param area1
	 * @param area2
	 */
	public void setRatio(double area1, double area2) {
		final String text;
		final Color ratioColor;
		// Divides the larger area by the smaller and colors the text with the chart color of the
		// larger one. For example, 300 and 120 give "2.5x" in color 0; equal areas take the else
		// branch and show "1x" in color 1.
		if (area1 > area2) {
			text = FORMATTER.format(area1 / area2) + "x";
			ratioColor = ChromatogramJfreeChartPanel.plotColors[0];
		} else {
			text = FORMATTER.format(area2 / area1) + "x";
			ratioColor = ChromatogramJfreeChartPanel.plotColors[1];
		}
		itsRatio.setForeground(ratioColor);
		itsRatio.setText(text);
	}

	/**
	 * Measures the table through its renderers. Each column's width is the widest of its header
	 * and its first nine cells, plus 10 pixels, and that width is also set as the column's
	 * preferred width.
	 */
	private Dimension calculatedTableDimension(JTable peaksInfoList) {
		int numRows = peaksInfoList.getRowCount();
		int numCols = peaksInfoList.getColumnCount();
		int maxWidth = 0;
		int totalWidth = 0;
		int totalHeight = 0;
		TableCellRenderer renderer = peaksInfoList.getDefaultRenderer(Object.class);
		TableCellRenderer headerRenderer = peaksInfoList.getTableHeader().getDefaultRenderer();
		TableModel model = peaksInfoList.getModel();
				for (int c=0; c<numCols; c++) { 
			for (int r = 0; r < numRows; r++) {
				// The header is measured only on the first row, so a table with no rows gets
				// column widths of 0 and a total width of 30.
				if (r == 0) {
					Component comp = headerRenderer.getTableCellRendererComponent(
							peaksInfoList, 
							model.getColumnName(c), 
							false, false, r, c);
					int compWidth = comp.getPreferredSize().width+10;
					maxWidth = Math.max(maxWidth, compWidth);
				}
				Component comp = renderer.getTableCellRendererComponent(
						peaksInfoList, 
						model.getValueAt(r, c), 
						false, false, r, c);
				int compWidth = comp.getPreferredSize().width+10;
				maxWidth = Math.max(maxWidth, compWidth);

				// The height sums the first column's cell heights, covering at most nine rows.
				if (c == 0)
					totalHeight += comp.getPreferredSize().height;
				if(r==8)
					break;
			}
			totalWidth+=maxWidth;
			TableColumn column = peaksInfoList.getColumnModel().getColumn(c);
			column.setPreferredWidth(maxWidth);
			maxWidth = 0;
		}
			
		// Adds 30 pixels of width and 10 of height. For example, columns of 80, 60 and 70 pixels
		// give a width of 240.
		totalWidth+=30;
		totalHeight+=10;
		Component comp = headerRenderer.getTableCellRendererComponent(
			peaksInfoList, model.getColumnName(0), false, false, 0, 0);

		// With more than two rows, the height is fixed at 90 pixels; with two or fewer, the header
		// height is added to the summed row heights.
		if (numRows > 2) {
				totalHeight = 90;
		} else {
			totalHeight += comp.getPreferredSize().height;
		}

		return new Dimension(totalWidth, totalHeight);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	/**
	 * Builds the observed/corrected RT radio pair in one group. Corrected is selected before the
	 * listeners are attached, which matters because the chart panel does not exist yet when the
	 * constructor calls this.
	 */
	private JPanel getRTOptionsPanel() {
		JPanel aRTOptionsPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		itsShowObservedRTRBtn = new JRadioButton(
				MenuBundle.getValue("SHOW_OBSERVED_RT_RADIO_BUTTON"));
		itsShowObservedRTRBtn.setMnemonic(KeyEvent.VK_O);
		
		itsShowCorrectedRTRBtn = new JRadioButton(
				MenuBundle.getValue("SHOW_CORRECTED_RT_RADIO_BUTTON"));
		itsShowCorrectedRTRBtn.setMnemonic(KeyEvent.VK_C);
		itsShowCorrectedRTRBtn.setSelected(true);
		itsShowObservedRTRBtn.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent theItemEvent) {
				// Item events fire for both the deselected and the selected button, so acting only
				// on selection redraws once per switch.
				if (((JRadioButton) theItemEvent.getSource()).isSelected()) {
					updateChromatogramChartPanel();
				}
			}
		});
		itsShowCorrectedRTRBtn.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent theItemEvent) {
				if (((JRadioButton) theItemEvent.getSource()).isSelected()) {
					updateChromatogramChartPanel();
				}

			}
		});

		ButtonGroup aGroup = new ButtonGroup();
		aGroup.add(itsShowObservedRTRBtn);
		aGroup.add(itsShowCorrectedRTRBtn);
		aRTOptionsPanel.add(itsShowObservedRTRBtn);
		aRTOptionsPanel.add(itsShowCorrectedRTRBtn);
		return aRTOptionsPanel;
	}

	/**
	 * Reads the Select column back into a key-to-boolean map and counts the checked rows. From
	 * that count and the radio buttons it sets the chart's RT mode and the header text, then asks
	 * the chart to redraw. With zero checked rows it shows an error and returns before the chart
	 * is touched.
	 */
	private void updateChromatogramChartPanel() {

		String aSelectedRTType = "";
		boolean isToViewOverLay = false;
		// Product-ion overlays always build the map. Overlays need at least two peaks and other
		// views at least one; otherwise the chart is redrawn with observed RT and keeps its old
		// map.
		if(isProductIonOverlay){
			isToViewOverLay =true;
		}else if(itsIsToDrawOverlayChromatogram)
		{
				isToViewOverLay = itsPeaks.length > 1 ? true : false;
		}else
		{
			isToViewOverLay = itsPeaks.length >= 1 ? true : false;
		}
		
		 		if (isToViewOverLay) {
			Map aFileNameAndBooleanMap = new HashMap();
			// A profile table without overlay has no Select column: every peak counts and the map
			// stays empty, as at construction.
			boolean aHasSelectColumn = itsTableType == 28 || itsIsToDrawOverlayChromatogram;
			int aTrueValuesCounter = aHasSelectColumn ? 0 : itsPeaks.length;

			for (int aPeakIndex = 0; aHasSelectColumn && aPeakIndex < itsPeaks.length; aPeakIndex++) {	
				if(isDriftTimeAvailable)
				{
					if(isProductIonOverlay){
						int totalSizeL = itsPeaks.length;
						if(dataVectorCorrespondingToMz !=null){
							totalSizeL = totalSizeL + productRowCount;
						}
						for(int i =0;i<totalSizeL;i++){
							
							String aFileName = (String) itsListElementModel
									.getValueAt(i, 0);

							String aMZValue = String.valueOf(itsListElementModel
									.getValueAt(i, 2));

							String aKey = aFileName + aMZValue;
							boolean aValue = (boolean) itsListElementModel
									.getValueAt(i, 12);
							aFileNameAndBooleanMap.put(aKey, aValue);
							if ((boolean) itsListElementModel.getValueAt(i, 12)) {
								aTrueValuesCounter++;
							}
						}
					}else
						{
						String aFileName = (String) itsListElementModel
								.getValueAt(aPeakIndex, 0);

						String aMZValue = String.valueOf(itsListElementModel
								.getValueAt(aPeakIndex, 1));

						String areaL = String.valueOf(itsListElementModel
								.getValueAt(aPeakIndex, 5));
								 

						// Keys follow the same patterns as in the constructor: file name plus m/z,
						// plus area for drift tables.
						String aKey = aFileName + aMZValue+areaL;
						boolean aValue = (boolean) itsListElementModel
								.getValueAt(aPeakIndex, 8);
						aFileNameAndBooleanMap.put(aKey, aValue);
						if ((boolean) itsListElementModel.getValueAt(
								aPeakIndex, 8)) {
							aTrueValuesCounter++;
						}
					}

				}else{
					
					String aFileName = (String) itsListElementModel
							.getValueAt(aPeakIndex, 0);

					String aMZValue = String.valueOf(itsListElementModel
							.getValueAt(aPeakIndex, 1));
					String aKey = aFileName + aMZValue;
					boolean aValue = (boolean) itsListElementModel
							.getValueAt(aPeakIndex, 7);

					aFileNameAndBooleanMap.put(aKey, aValue);
					if ((boolean) itsListElementModel.getValueAt(
							aPeakIndex, 7)) {
						aTrueValuesCounter++;
					}
				}
				
			}

			// One checked row switches to observed RT, and more than one outside an overlay
			// switches to corrected RT. An overlay with several checked rows leaves the chart's RT
			// setting unchanged.
			if (aTrueValuesCounter == 0) {
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("SELECT_AT_LEAST_ONE_PEAK_TO_DRAW"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;

			} else if (aTrueValuesCounter == 1) {
				itsChromatogramJfreeChartPanel
						.setIsToUseCorrectedRTForChromatogram(false);

			} else if (!itsIsToDrawOverlayChromatogram) {
				itsChromatogramJfreeChartPanel
						.setIsToUseCorrectedRTForChromatogram(true);

			}
			itsChromatogramJfreeChartPanel
					.setFileNameAndBooleanMap(aFileNameAndBooleanMap);

			// The header follows: plain text for one row or an overlay, otherwise the text
			// matching the selected radio button.
			if (aTrueValuesCounter == 1) {
				aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
				itsRTMByZLabel.setText(itsPeakListRow.toString());

			} else if (!itsIsToDrawOverlayChromatogram) {
				if (itsShowObservedRTRBtn.isSelected()) {
					aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
					itsRTMByZLabel.setText(itsPeakListRow.toString());

				} else if (itsShowCorrectedRTRBtn.isSelected()) {
					aSelectedRTType = "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";
					itsRTMByZLabel.setText(itsPeakListRow
							.toStringForCorrectedRt());

				}
			} else {
				aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
				itsRTMByZLabel.setText(itsPeakListRow.toString());

			}
		} else {
			aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
			itsRTMByZLabel.setText(itsPeakListRow.toString());
		}
		itsChromatogramJfreeChartPanel.updateChromatogramChartPanel(aSelectedRTType);

	}

	/**
	 * Builds one Vector per table row in the column order of getColumnNameVector. Each peak gets a
	 * row, followed by any product-ion rows that addMsMsDataInformationToDataVector appends for
	 * it. The loop runs itsPeaks.length + 2 times so the last two passes can add the total and
	 * average rows; for profile lists those passes add nothing.
	 */
	public Vector getChromatogramTableDataVector(String thePeakListParentType,
			boolean theIsToDrawOverlayChromatogram) {
		
		
		Vector aDataVector = new Vector();
		// Reset here because addMsMsDataInformationToDataVector adds one for each product row.
		// Without the reset, a rebuild from the Default or Smooth button would keep counting on
		// top of the old value.
		productRowCount = 0;
		Vector aVector;
		double aTotalIntensity = 0;
		double aTotalArea = 0;
		double aAverageIntensity = 0;
		double aAverageArea = 0;
		
		aVector = new Vector();
		for (int i = 0; i < itsPeaks.length + 2; i++) {

			if (i < itsPeaks.length) {

				aVector = new Vector();
				aVector.add(itsPeaks[i].getDataFile().getDataFileName());
				if(isDriftTimeAvailable &&isProductIonOverlay)
				{
					
					
					aVector.add(MenuBundle.getValue("PRECURSOR"));
				}
				 
				aVector.add(new Double(
						itsMZFormat.format(itsPeaks[i].getMz())));

				aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getRt())));
				
				if(isDriftTimeAvailable)
				{
					aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getDriftTime())));
					if(isProductIonOverlay){
						
						aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getRawDataPointsDtRange().getMinimum())));
						aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getRawDataPointsDtRange().getMaximum())));
						
					}
					
				}
				
				aVector.add(new Double(itsMZFormat.format(itsPeaks[i]
						.getHeight())));
				// The intensity total adds the raw heights, while the area total adds the areas
				// already formatted as shown in the cells.
				aTotalIntensity += (new Double(itsPeaks[i]
						.getHeight()));

				aVector.add(new Double(itsMZFormat.format(itsPeaks[i]
						.getArea())));
				aTotalArea += (new Double(itsMZFormat.format(itsPeaks[i]
						.getArea())));
				if(isDriftTimeAvailable &&isProductIonOverlay)
				{
					// Similarity cell of a precursor row; 0.0 is shown blank by the Double
					// renderer.
					aVector.add(new Double(0.0));
					
				}
				// Overlays add the isotope level and the identity text, or an empty string when
				// there is no identity, as the Isotope Label and Adduct cells.
				if (theIsToDrawOverlayChromatogram) {
					aVector.add(itsPeaks[i].getIsotopeLevel());

					if (itsPeaks[i].getLcmsPeakIdentity() != null) {
						aVector.add(itsPeaks[i].getLcmsPeakIdentity()
								.toString());
					} else {
						aVector.add("");
					}

				}
				// Non-profile rows add the isotope level, the Peak Detected text and a Select
				// value. Select starts checked only for detected peaks, so a gap-filled peak
				// starts unchecked.
				if (!thePeakListParentType.equals("ProfileType")) {
					aVector.add(itsPeaks[i].getIsotopeLevel());
					if (itsPeaks[i].getPeakDetectedType() == 0) {
						aVector.add(PEAK_DETECTED);
						aVector.add(Boolean.valueOf(true));

					} else {
						aVector.add(GAP_FILLED);
						aVector.add(Boolean.valueOf(false));
					}

				} else {

					// Profile overlays add a Select value that always starts checked. Profile rows
					// without overlay add isotope and identity instead and have no Select cell.
					if (theIsToDrawOverlayChromatogram) {
						aVector.add(Boolean.valueOf(true));

					} else {
						aVector.add(itsPeaks[i].getIsotopeLevel());
						if (itsPeaks[i].getLcmsPeakIdentity() != null) {
							aVector.add(itsPeaks[i].getLcmsPeakIdentity()
									.toString());
						} else {
							aVector.add("");
						}

					}

				}
				
				aDataVector.add(aVector);
				
				// Product rows go directly after their precursor row, so after the first precursor
				// with product rows, row indices no longer equal peak indices.
				addMsMsDataInformationToDataVector(aDataVector,itsPeaks[i]);
				
			} else if (!thePeakListParentType.equals("ProfileType")) {

				// Total row: 0.0 fills the m/z, RT and drift cells, the intensity and area cells
				// hold the sums, the two text cells are empty, and Select is null.
				if (i == itsPeaks.length) {
					aVector = new Vector();
					aVector.add(MenuBundle.getValue("CHROMATOGRAM_TOTAL"));
					if(isDriftTimeAvailable &&isProductIonOverlay)
					{
						aVector.add("");
					}
					aVector.add(new Double(0.0));
					aVector.add(new Double(0.0));
					if(isDriftTimeAvailable)
					{
						aVector.add(new Double(0.0));
						if(isProductIonOverlay){
							
							aVector.add(new Double(0.0));
							aVector.add(new Double(0.0));
							
						}
						
					}
					aVector.add(new Double(itsMZFormat
							.format(aTotalIntensity)));
					aVector.add(new Double(itsMZFormat.format(aTotalArea)));
					if(isDriftTimeAvailable &&isProductIonOverlay)
					{
						aVector.add(new Double(0.0));
						
					}
					aVector.add("");
					aVector.add("");
					aVector.add(null);
					aDataVector.add(aVector);
				}
				// Average row divides the sums by itsPeaks.length, so heights of 100 and 300 give
				// 200. Its drift cells hold empty strings rather than 0.0.
				if (i == itsPeaks.length + 1) {
					aVector = new Vector();
					aVector.add(MenuBundle.getValue("CHROMATOGRAM_AVG"));
					if(isDriftTimeAvailable &&isProductIonOverlay)
					{
						aVector.add("");
					}
					aVector.add(new Double(0.0));
					aVector.add(new Double(0.0));
					if(isDriftTimeAvailable)
					{
						aVector.add("");
						if(isProductIonOverlay){
							aVector.add("");
							aVector.add("");
						}
						
					}
					aVector.add(new Double(itsMZFormat
							.format(aTotalIntensity / itsPeaks.length)));
					aVector.add(new Double(itsMZFormat.format(aTotalArea
							/ itsPeaks.length)));
					if(isDriftTimeAvailable &&isProductIonOverlay)
					{
						aVector.add(new Double(0.0));
						
					}
					
					aVector.add("");
					aVector.add("");
					aVector.add(null);
					aDataVector.add(aVector);

				}
			}

		}

		
		return aDataVector;
	}

	/**
	 * Builds header names in the same order as the row vectors. The order is the name, ion type
	 * for product-ion overlays, m/z, RT, the drift columns, intensity, area, similarity, two text
	 * columns, and Select where it exists. Non-profile types label m/z and RT as observed.
	 */
	public Vector getColumnNameVector(String thePeakListParentType,
			boolean theIsToDrawOverlayChromatogram) {
		Vector aColVector = new Vector();
		aColVector.add("Peaklist Name");
		if(isProductIonOverlay){
			aColVector.add(MenuBundle.getValue("ION_TYPE"));
			
		}
		if (!thePeakListParentType.equals("ProfileType")) {
			aColVector.add("Observed m/z");
		} else {
			aColVector.add("m/z");
		}

		if (!thePeakListParentType.equals("ProfileType")) {
			aColVector.add("Observed Retention Time (mins.)");
		} else {

			aColVector.add("Retention Time (mins.)");
		}
		if(isDriftTimeAvailable)
			{
				// Type 2 labels the drift column as the SONAR quadrupole position bin and type 3
				// as drift time; any other type adds no label here.
				if(peakDetectionType==2)
				{
					aColVector.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
				}else if(peakDetectionType==3)
				{
					aColVector.add(MenuBundle.getValue("DRIFT_TIME"));
				}
				if(isProductIonOverlay){
					
					aColVector.add(MenuBundle.getValue("DRIFT_TIME_ST"));
					aColVector.add(MenuBundle.getValue("DRIFT_TIME_ET"));
					
				}
			}
		aColVector.add("Intensity");
		aColVector.add("Area");
		if(isDriftTimeAvailable &&isProductIonOverlay)
		{
			aColVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
		}

		// Overlays and profiles get Isotope Label and Adduct; other peak lists get Isotope Label
		// and Peak Detected.
		if (theIsToDrawOverlayChromatogram) {

			aColVector.add("Isotope Label");
			aColVector.add("Adduct");

		} else if (!thePeakListParentType.equals("ProfileType")) {

			aColVector.add("Isotope Label");
			aColVector.add("Peak Detected");

		} else {
			aColVector.add("Isotope Label");
			aColVector.add("Adduct");
		}

		if (!thePeakListParentType.equals("ProfileType")
				|| theIsToDrawOverlayChromatogram) {
			aColVector.add("Select");
		}
		
		return aColVector;
	}

	/**
	 * Gives every column the model's shared SortButtonRenderer with down and up arrow images. The
	 * cast requires the model to be a PDefaultTableModel, and the table's model must already be
	 * set.
	 */
	private void setHeaderImages() {

		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsPeaksInfoListTable
				.getModel()).getHeaderRenderer();

		for (int i = 0; i < itsPeaksInfoListTable.getModel().getColumnCount(); i++) {
			itsPeaksInfoListTable.getColumnModel().getColumn(i)
					.setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif",
					"ArrowUp.gif", "");
		}

	}

	/**
	 * Draws the Select column as a centered checkbox read from the model, creating new components
	 * on each call. For table type 28, the total and average rows get an empty white panel
	 * instead.
	 */
	private class CheckBoxColumnRenderer extends DefaultTableCellRenderer {

		JPanel itsPanel;
		JCheckBox itsCheckbox;

		public CheckBoxColumnRenderer() {
			super();
			super.setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			itsPanel = new JPanel();
			itsCheckbox = new JCheckBox();
			
			// Reads from the model row that matches the view row, so the right value is shown even
			// if the view order differs from the model.
			int aRow = table.convertRowIndexToModel(row);
			boolean aValue = false;
			

			itsPanel.setBackground(Color.white);
			itsPanel.setForeground(Color.black);

			if(isSelected)
			{
				itsPanel.setForeground(Color.white);
				itsPanel.setBackground(Color.white);
			}

			// Profile table types 27, 60 and 61 have no total or average rows, so every row gets a
			// checkbox.
			if (itsTableType == 27 || itsTableType == 61 || itsTableType == 60) {
				
				if(isDriftTimeAvailable)
				{
					if(isProductIonOverlay){
						aValue = (boolean) itsListElementModel.getValueAt(aRow,
								12);
					}else
					{
						aValue = (boolean) itsListElementModel.getValueAt(aRow,
								8);
					}
					
				}else
				{
					aValue = (boolean) itsListElementModel.getValueAt(aRow,
							7);
				}
				itsCheckbox.setSelected(Boolean.valueOf(aValue));
				itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);

				return itsCheckbox;
			} 
			else 
			{
				if ((aRow == itsPeaks.length)
						|| (aRow == itsPeaks.length + 1)) 
				{
					return itsPanel;
				} 
				else 
				{

					// The Select column is 12 for product-ion overlays, 8 for other drift tables
					// and 7 otherwise.
					aValue = (boolean) itsListElementModel.getValueAt(aRow,
							isDriftTimeAvailable ? (isProductIonOverlay ? 12 : 8) : 7);
					itsCheckbox.setSelected(Boolean.valueOf(aValue));
					itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
					return itsCheckbox;
				}
			}

		}
	}

	/**
	 * Edits the Select column. Each edit builds a new checkbox from the model value, and its item
	 * listener writes every toggle straight to the model at the edited row and ends editing.
	 * getCellEditorValue reads that same model cell, so the value it returns matches what the
	 * listener stored.
	 */
	private class CheckBoxColumnEditor extends AbstractCellEditor implements
			TableCellEditor {

		JPanel itsPanel;
		JCheckBox itsCheckbox;
		/**
		 * Row from the last getTableCellEditorComponent call, read by getCellEditorValue.
		 */
		int aSelectedRow;

		public CheckBoxColumnEditor() {
			super();
			
		}

		@Override
		public Object getCellEditorValue() {
			if(isDriftTimeAvailable)
			{
				if(isProductIonOverlay){
				
					return	itsListElementModel.getValueAt(aSelectedRow,
							12);
				}else{
					return	itsListElementModel.getValueAt(aSelectedRow,
							8);
					
				}	
			}else
			{
				return	itsListElementModel.getValueAt(aSelectedRow,
						7);
			}
			
		}

		@Override
		public boolean stopCellEditing() {
			super.stopCellEditing();
			return true;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, final int row,
				final int column) {
			aSelectedRow = row;
			itsPanel = new JPanel();
			itsCheckbox = new JCheckBox();

			boolean aValue = false;

			if (itsTableType == 27 || itsTableType == 61 || itsTableType == 60) {
				if(isDriftTimeAvailable)
				{
					if(isProductIonOverlay){
						aValue= (boolean) itsListElementModel.getValueAt(aSelectedRow,
								12);
						if (aValue) {
							itsCheckbox.setSelected(true);
						} else {
							itsCheckbox.setSelected(false);
						}
					}else
					{
						aValue= (boolean) itsListElementModel.getValueAt(aSelectedRow,
								8);
						if (aValue) {
							itsCheckbox.setSelected(true);
						} else {
							itsCheckbox.setSelected(false);
						}
					}
					
				}else{
					
					aValue= (boolean) itsListElementModel.getValueAt(aSelectedRow,
							7);
					if (aValue) {
						itsCheckbox.setSelected(true);
					} else {
						itsCheckbox.setSelected(false);
					}
				}

			} else {
				// For table type 28, the total and average rows cannot be edited: editing ends at
				// once and an empty panel is returned.
				if ((aSelectedRow == itsPeaks.length)
						|| (aSelectedRow == itsPeaks.length + 1)) 
				{
					stopCellEditing();
					return itsPanel;
				} else 
				{
					if (isDriftTimeAvailable) 
					{
						if(isProductIonOverlay){
							aValue= (boolean) itsListElementModel.getValueAt(aSelectedRow,
									12);
							if (aValue) {
								itsCheckbox.setSelected(true);
							} else {
								itsCheckbox.setSelected(false);
							}
						}else
						{
							aValue= (boolean) itsListElementModel.getValueAt(aSelectedRow,8);
							if (aValue) {
								itsCheckbox.setSelected(true);
							} else {
								itsCheckbox.setSelected(false);
							}
						}

					}else
					{
						aValue= (boolean) itsListElementModel.getValueAt(aSelectedRow,7);
						if (aValue) {
							itsCheckbox.setSelected(true);
						} else {
							itsCheckbox.setSelected(false);
						}

					}
									

					itsPanel.setBackground(new Color(237, 248, 255));
					itsPanel.setForeground(Color.black);
					itsPanel.setForeground(Color.white);
					itsPanel.setBackground(new Color(178, 180, 191));

					itsCheckbox.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent e) {

							// ItemEvent.SELECTED is 1, so checking the box stores true and
							// unchecking it stores false.
							int acellvalue = e.getStateChange();

							if (acellvalue == 1) {

								if(isDriftTimeAvailable)
								{
									if(isProductIonOverlay){
									
										itsListElementModel.setValueAt(
												true, row, 12);
									}else{
										itsListElementModel.setValueAt(
												true, row, 8);
									}
								}else{
									
									itsListElementModel.setValueAt(
											true, row, 7);
								}
							

							} else {
								
								if(isDriftTimeAvailable)
								{
									if(isProductIonOverlay){
										itsListElementModel.setValueAt(
												false, row, 12);
									}else{
										
										itsListElementModel.setValueAt(
												false, row, 8);
									}
									
								}else{
									itsListElementModel.setValueAt(
											false, row, 7);
								}
								
							}
							stopCellEditing();

						}
					});

					stopCellEditing();

					itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
					return itsCheckbox;
				}
			}

			// Profile table types reach this point; their listener stores toggles the same way as
			// for peak-list rows.
			itsCheckbox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {

					int acellvalue = e.getStateChange();

					if (acellvalue == 1) {
						if(isDriftTimeAvailable)
						{
							if(isProductIonOverlay){
								itsListElementModel.setValueAt(
										true, row, 12);
							}else{
								
								itsListElementModel.setValueAt(
										true, row, 8);
							}
						}else{
							
							itsListElementModel.setValueAt(
									true, row, 7);
							
						}
					

					} else {
						if(isDriftTimeAvailable)
						{
							if(isProductIonOverlay){
								itsListElementModel.setValueAt(
										false, row, 12);
							}else{
								itsListElementModel.setValueAt(
										false, row, 8);
							}
						}else{
							itsListElementModel.setValueAt(
									false, row, 7);
						}

					}
					stopCellEditing();

				}
			});

			stopCellEditing();

			itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);

			return itsCheckbox;
		}

	}

	/**
	 * Only for drift-time product-ion overlays, appends one product row per product m/z of each of
	 * the peak's child profiles. Profile details and default parameters come from the
	 * MSProfileModule of itsTopFrame's profile manager.
	 * Utility.getDataVectorCorrespondingToMzFromMsMsData supplies the drift start and end for each
	 * product m/z.
	 */
	private void addMsMsDataInformationToDataVector(Vector dataVector,LcmsChromatographicPeak lcmsChromatographicPeak) {
		
		List<Integer> childProfileNoListL = lcmsChromatographicPeak.getChildProfileNoList();
	
		// A null or empty child list, or any other view, adds nothing and leaves productRowCount
		// and dataVectorCorrespondingToMz unchanged.
		if(isDriftTimeAvailable && childProfileNoListL != null && childProfileNoListL.size()>0 && isProductIonOverlay)
		{
			for(int j = 0;j<childProfileNoListL.size();j++)
			{
				
				ProfileDetailsData profileDetailsDataL = null;
				boolean isCompleteDataNeededL = true;
				profileDetailsDataL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.fetchProfileDetails(childProfileNoListL.get(j),
								isCompleteDataNeededL);
				profileDetailsDataL.setMzList(profileDetailsDataL.getMzList());
				profileDetailsDataL.setIntensityList(profileDetailsDataL.getIntensityList());
				profileDetailsDataL.setDriftTimeList(profileDetailsDataL.getDriftTimeList());
				profileDetailsDataL.setChargeList(profileDetailsDataL.getChargeList());
				profileDetailsDataL.setSimilarityScoreListL(profileDetailsDataL.getSimilarityScoreListL());
				
						
				ProfileParameters profileParametersL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getDefaultParameters(childProfileNoListL.get(j));
				
				// Overwritten for each child profile, so after all peaks the field holds the map
				// of the last child processed.
				dataVectorCorrespondingToMz = Utility
											.getDataVectorCorrespondingToMzFromMsMsData(profileDetailsDataL,profileParametersL.getProductIonMzIntensityDtMap(), null);
			
				List mzListL = null;
				mzListL =  profileDetailsDataL.getMzList();
				List driftTimeListL = null;
				driftTimeListL = profileDetailsDataL.getDriftTimeList();
				List intensityListL = null;
				intensityListL = profileDetailsDataL.getIntensityList();
				List similarityScoreListL = null;
				similarityScoreListL = profileDetailsDataL.getSimilarityScoreListL();
				
				
				// The m/z, drift, intensity and similarity lists are read at the same index k, so
				// each must be at least as long as the m/z list. Each product m/z must also be a
				// key of the map.
				for(int k = 0;k<mzListL.size();k++){
					
					Vector rowectorL = new Vector();
					rowectorL.add(lcmsChromatographicPeak.getDataFile().getDataFileName());
					if(isDriftTimeAvailable && isProductIonOverlay)
					{
						rowectorL.add(MenuBundle.getValue("PRODUCT"));
					}
					rowectorL.add(new Double(itsMZFormat.format(mzListL.get(k))));
					// Product rows take the precursor peak's RT unformatted. Their area is 0.0 and
					// shown blank, isotope and adduct are empty, and Select starts checked.
					rowectorL.add(Double.valueOf(lcmsChromatographicPeak.getRt()));
					if(isDriftTimeAvailable){
					
						rowectorL.add(new Double(itsMZFormat.format(driftTimeListL.get(k))));
						if(isProductIonOverlay){
							
							rowectorL.add(new Double(itsMZFormat.format(dataVectorCorrespondingToMz.get(mzListL.get(k)).get(0))));
							rowectorL.add(new Double(itsMZFormat.format(dataVectorCorrespondingToMz.get(mzListL.get(k)).get(1))));	
							
						}
					}
					rowectorL.add(new Double(itsMZFormat.format(intensityListL.get(k))));
					rowectorL.add(new Double(0.0));
					if(isDriftTimeAvailable &&isProductIonOverlay){
						rowectorL.add(new Double(itsMZFormat.format(similarityScoreListL.get(k))));
						
					}
					rowectorL.add("");
					rowectorL.add("");
					rowectorL.add(Boolean.valueOf(true));
				
					
					dataVector.add(rowectorL);
					// Counted so that loops over the Select column can cover itsPeaks.length +
					// productRowCount rows.
					productRowCount++;
				
				
				}
			
			}
		
			
		}
		
	}

	/**
	 * Sets itsPeaks for the non-overlay case when the peak list has parent-RT peaks, and returns
	 * the per-peak scan map. With drift time, itsPeaks gets the row's own peaks and the result is
	 * null. Otherwise each peak is replaced by its parent-RT peak, and the map holds each scan
	 * number mapped to its data point in scan order, under the peak's index. An empty parent-RT
	 * collection leaves itsPeaks as it was and returns null.
	 */
	private Map<Integer, Map<Integer, LcmsDataPoint>> getSonarScanDataPointMap(LcmsRawData[] rawDataFiles, PeakListRowDetails peakListRowDetails, boolean isDriftTimeAvailable) {
		Map<Integer, Map<Integer, LcmsDataPoint>> peakNumberScanDataPointMapL = null;
		if(isDriftTimeAvailable)
		{
			itsPeaks = new LcmsChromatographicPeak[rawDataFiles.length];
			
			for (int i = 0; i < itsPeaks.length; i++) {
				itsPeaks[i] = peakListRowDetails.getPeak(rawDataFiles[i]);
			}
		}else{
			LcmsChromatographicPeak lcmsChromatographicPeakL = null;
			if(itsPeakList.getParentRTPeaks() != null && itsPeakList.getParentRTPeaks().size()>0){
				peakNumberScanDataPointMapL = new LinkedHashMap<>();
				itsPeaks = new LcmsChromatographicPeak[rawDataFiles.length];
				for (int i = 0; i < itsPeaks.length; i++) {
					// Each row peak's parent-RT id must be found in the collection. The peak found
					// there fills both itsPeaks and the scan map.
					itsPeaks[i] = itsPeakList.getParentRTPeaks().get(peakListRowDetails.getPeak(rawDataFiles[i]).getParentRTPeakID());
					lcmsChromatographicPeakL = itsPeakList.getParentRTPeaks().get(peakListRowDetails.getPeak(rawDataFiles[i]).getParentRTPeakID());
					Map<Integer, LcmsDataPoint> scanDataPointMapL = new LinkedHashMap<>();
					for(int j = 0;j<lcmsChromatographicPeakL.getScanNumbers().length;j++){
						LcmsDataPoint dataPoint=lcmsChromatographicPeakL.getDataPoint(lcmsChromatographicPeakL.getScanNumbers()[j]);
						scanDataPointMapL.put(lcmsChromatographicPeakL.getScanNumbers()[j], dataPoint);
						
					}
					peakNumberScanDataPointMapL.put(i, scanDataPointMapL);
				}
			}
			
		}
		
		
		return peakNumberScanDataPointMapL;
	}
	
}
