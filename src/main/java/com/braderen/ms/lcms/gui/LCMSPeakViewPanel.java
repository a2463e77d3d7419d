package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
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
import java.util.Arrays;
import java.util.HashMap;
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
 * <p>
 * LCMSPeakViewPanel shows the peaks of a peak list row: a chromatogram (or XIC) of the peaks
 * and a table with one line per peak.
 * </p>
 */

public class LCMSPeakViewPanel extends JPanel implements ActionListener {
	/**
	 * At most one decimal is kept and a trailing zero is dropped, so 1.5 prints as 1.5 and 2.0 as
	 * 2.
	 */
	private static final DecimalFormat FORMATTER = new DecimalFormat("###.#");
	// Set the appearance used throughout the window.
	private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 11);
	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 14);
	private static final Font RATIO_FONT = new Font("SansSerif", Font.PLAIN, 18);

	private static final Dimension XIC_PREFERRED_SIZE = new Dimension(350, 70);
	private JButton itsBtnChange;
	private JButton itsBtnShow;
	private JComboBox itsComboShow;
	private JLabel itsRatio;
	private LCMSPeakViewTableModel itsListElementModel; 

	private JTable itsPeaksInfoListTable;
	private PeakListRowDetails   itsPeakListRow;
	private static String[] itsVisualizers = { "Chromatogram",
		"Mass spectrum",
		"Peak in 2D",
		"Peak in 3D",
		"MS/MS",
		"Isotope pattern" };

	private Color BG= new Color(255,250,205);
	private ChromatogramJfreeChartPanel itsChromatogramJfreeChartPanel;
	private JRadioButton itsShowObservedRTRBtn;

	private JRadioButton itsShowCorrectedRTRBtn;
	private JLabel itsRTMByZLabel;
	int itsPeakListID;
	boolean itsIsForLCMSNode;

	private JButton itsSelectAndClearAllButton;
	private JButton itsUpdateButton;

	private JButton itsHelpButton;
	private JButton itsDefaultButton;
	private LcmsChromatographicPeak[] itsPeaks  ;

	private static NumberFormat itsMZFormat =IAppParameters.MZDecimalFormat;

	private int itsTableType;
	private TopFrame itsTopFrame;
	boolean itsIsToDrawOverlayChromatogram;
	private String PEAK_DETECTED = "Peak Identified";
	private String GAP_FILLED = "Gap Filled";

	private JButton itsSmoothChromatogramButton;
	private int itsPeakListRowIndex;
	private PeakListDetails itsPeakList;
	/**
	 * Create a new LCMSPeakViewPanel that will show XICs for all raw data files of thePeakListRow.
	 */
	public LCMSPeakViewPanel(	PeakListRowDetails thePeakListRow, boolean theIsHeaderVisible, boolean theIsRatioVisible,
			boolean theIsGraphVisible, boolean theIsTableVisible, boolean theIsButtonsVisible, Color theBackgroundColor) {
		// Uses every raw data file of the row, so the table has one line per file.
		this(thePeakListRow, thePeakListRow.getRawDataFiles(), theIsHeaderVisible, theIsRatioVisible,
				theIsGraphVisible, theIsTableVisible, theIsButtonsVisible, theBackgroundColor,"");
	}

	/**
	 * Create a new LCMSPeakViewPanel that shows a chromatogram for the peaks of thePeakListRow in theRawDataFiles,
	 * or for thePeaks when an overlay chromatogram of more than one peak is drawn.
	 */
	public LCMSPeakViewPanel(	final PeakListRowDetails thePeakListRow, LcmsRawData[] theRawDataFiles,
			final boolean theIsHeaderVisible, boolean theIsRatioVisible, final boolean theIsGraphVisible, boolean theIsTableVisible, 
			boolean theIsButtonsVisible, Color theBackgroundColor, String thePeakListParentType, 
			final TopFrame theTopFrame,int thePeakListID, boolean theIsForLCMSNode, LcmsChromatographicPeak[] thePeaks, boolean theIsToDrawOverlayChromatogram,
			int thePeakListRowIndex, PeakListDetails thePeakList) {

		itsTopFrame = theTopFrame;
		// Set background color to be the passed color or else the default
		if (theBackgroundColor != null) {
			BG = theBackgroundColor;
		}
		this.setBackground(BG);
		itsPeakListRow = thePeakListRow;
		String  aDataPointFileIDName = null;
		if(theIsForLCMSNode) {
			// Outside the LCMS node, itsPeakListID keeps its default of 0.
			itsPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(thePeakList.getName()); 
		}
		itsPeakListRowIndex = thePeakListRowIndex;
		itsPeakList = thePeakList;
		itsIsForLCMSNode = theIsForLCMSNode;
		// Save the supplied peak list in an array for later use. Include only those peaks
		// that have a raw data file in theRawDataFiles-parameter; a file in which the row has no
		// peak gets no entry.
		theRawDataFiles = Arrays.stream(theRawDataFiles).filter(aFile -> thePeakListRow.getPeak(aFile) != null).toArray(LcmsRawData[]::new);
		if(theIsToDrawOverlayChromatogram && thePeaks != null && thePeaks.length > 1) {
			itsPeaks = new LcmsChromatographicPeak[thePeaks.length];
			for (int aPeakIndex = 0; aPeakIndex < thePeaks.length; aPeakIndex++) {
				itsPeaks[aPeakIndex] = thePeaks[aPeakIndex];
			}
		} else {
			itsPeaks = new LcmsChromatographicPeak[theRawDataFiles.length];
			for (int i = 0; i < itsPeaks.length; i++) {
				itsPeaks[i] = thePeakListRow.getPeak(theRawDataFiles[i]);
			}
		}
		// The compounds of a DIA peak list hold drift time points: a retention time view draws the
		// retention time peaks they were found in.
		if (!theTopFrame.getLCMSDataAnalysisManager().getIsDriftTimeView() && thePeakList.getParentRTPeaks() != null) {
			for (int i = 0; i < itsPeaks.length; i++) {
				if (itsPeaks[i] != null)
					itsPeaks[i] = thePeakList.getParentRTPeaks().get(itsPeaks[i].getParentRTPeakID());
			}
		}
		thePeakListRow.getPreferredLcmsPeakIdentity();
		// Create a panel for everything to go in
		JPanel pnlAll = new JPanel(new BorderLayout());
		pnlAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		pnlAll.setBackground(BG);


		// Create the header label
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));	


		// With more than one peak the title starts with corrected RT, matching the corrected RT
		// radio button that is selected by default.
		if(itsPeaks.length>1){
			itsRTMByZLabel = new JLabel(thePeakListRow.toStringForCorrectedRt(), SwingConstants.LEFT);


		}else{
			itsRTMByZLabel = new JLabel(thePeakListRow.toString(), SwingConstants.LEFT);
		}
		headerPanel.add(itsRTMByZLabel, BorderLayout.CENTER);

		itsRTMByZLabel.setFont(TITLE_FONT);
		itsRTMByZLabel.setBackground(BG);
		headerPanel.setBackground(BG);
		headerPanel.setPreferredSize(new Dimension(290, 30));
		headerPanel.setVisible(theIsHeaderVisible);

		// Create a label for the ratio
		JPanel ratioPanel = new JPanel(new BorderLayout());
		itsRatio = new JLabel("", SwingConstants.LEFT);
		itsRatio.setFont(RATIO_FONT);
		itsRatio.setBackground(BG);
		ratioPanel.add(itsRatio, BorderLayout.CENTER);
		ratioPanel.setBackground(BG);
		ratioPanel.setVisible(theIsRatioVisible);

		// Add the header and ratio panels to the window
		JPanel headerAndRatioPanel = new JPanel(new BorderLayout());
		headerAndRatioPanel.add(headerPanel, BorderLayout.WEST);
		
		headerAndRatioPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		// The RT radio buttons exist only in this case. updateChromatogramChartPanel reads them
		// only when not overlaying and more than one peak is selected, which needs more than one
		// peak, so they are never read while null.
		if (!theIsToDrawOverlayChromatogram && itsPeaks.length > 1) {
			headerAndRatioPanel.add(getRTOptionsPanel(), BorderLayout.EAST);
		}
		headerAndRatioPanel.setBackground(BG);
		pnlAll.add(headerAndRatioPanel, BorderLayout.NORTH);

		// Create a panel that will center the graph panel.
		JPanel plotPanel = new JPanel();
		plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.Y_AXIS));
		Border one = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		Border two = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		plotPanel.setBorder(BorderFactory.createCompoundBorder(one, two));
		plotPanel.setBackground(Color.white);

		// Create the table and table model for the bottom panel.
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
		tablePanel.setBackground(BG);
		// Type 27 marks the profile table. The checkbox renderer and editor then treat every row
		// as a peak row, since profile tables get no total and average rows.
		if (!thePeakListParentType.equals("ProfileType") ) {	// If it is not within profile
			itsTableType = 28;
		} else {
			itsTableType = 27;
		}

		// Create the table model for the peaks
		itsListElementModel = new LCMSPeakViewTableModel(thePeakListParentType,getChromatogramTableDataVector(thePeakListParentType,theIsToDrawOverlayChromatogram),
				getColumnNameVector(thePeakListParentType,theIsToDrawOverlayChromatogram), itsTableType) {

			// Double columns use the Double renderer registered below. String and Object columns
			// fall back to the LCMSPeakViewTableCellRenderer registered for Object.class.
			@Override
			public Class getColumnClass(int col) {

				if(col == 0 || col == 5 || col == 6 
						|| col == 5
						|| col == 5 || col == 6)
					return String.class;

				if(col == 7)
					return Object.class;

				return Double.class;
			}
		};

		// Create the peak list. This is the table sits at the bottom of the panel.


		itsPeaksInfoListTable = new JTable();
		itsPeaksInfoListTable.setModel(itsListElementModel);
		if (!thePeakListParentType.equals("ProfileType") || theIsToDrawOverlayChromatogram) {	// If the table has a select column
			// Index 7 is the Select column, which getColumnNameVector adds only under this same
			// condition.
			TableColumn aCheckboxColumn = itsPeaksInfoListTable.getColumnModel().getColumn(7);
			aCheckboxColumn.setCellRenderer(new CheckBoxColumnRenderer());
			aCheckboxColumn.setCellEditor(new CheckBoxColumnEditor());
		}
			// The cell shows String.valueOf of the stored double, so the only rounding is the one
			// applied when the rows were built.
			itsPeaksInfoListTable.setDefaultRenderer(Double.class, new DefaultTableCellRenderer() {

				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row,
						int column) {

					String aValue = "";

					if (column != 0 || column != 5 
							|| column != 6 || column != 5 
							|| column != 6 || column != 7) {

						// m/z and retention time stay blank in the total and average rows
						if((column == 1 ||  column == 2) && row >= itsPeaks.length) {
							aValue = "";
						} else {
							Double aDoubleValue = (Double) value;

							aValue = String.valueOf(aDoubleValue
									.doubleValue());
							setHorizontalAlignment(SwingConstants.CENTER);
						}
					} 

					Component aComponent = super
							.getTableCellRendererComponent(table, aValue,
									isSelected, hasFocus, row, column);

					return aComponent;
				}
			});
		
		itsPeaksInfoListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsPeaksInfoListTable.getTableHeader().setReorderingAllowed(false);
		itsPeaksInfoListTable.setDefaultRenderer(Object.class,new LCMSPeakViewTableCellRenderer(thePeakListParentType, theIsToDrawOverlayChromatogram));
		// Listen for header mouse clicks
		itsListElementModel.addHeaderListener(itsPeaksInfoListTable.getTableHeader());
		// Casts the table model to PDefaultTableModel, so it has to run after setModel above.
		setHeaderImages();
		// Add the peaks to the table model.
		int colorIndex = 0;

		// Create a list of peaks to store in the model
		for (LcmsChromatographicPeak itsPeak : itsPeaks) {
			if (itsPeak != null) {
				Color peakColor = ChromatogramJfreeChartPanel.plotColors[colorIndex];
				// Add the new peak to this model
				itsListElementModel.addElement(itsPeak, peakColor);
			}
			colorIndex = (colorIndex + 1)
					% ChromatogramJfreeChartPanel.plotColors.length;
		}

		// Create a JPanel to add the table and header to
		JPanel listPanel = new JPanel(new BorderLayout());

		listPanel.add(new JScrollPane(itsPeaksInfoListTable), BorderLayout.CENTER);
		Dimension d =null;

		// Add the table header and display the panel in the peak list window. 

		listPanel.add(itsPeaksInfoListTable.getTableHeader(), BorderLayout.NORTH);
		listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		d = calculatedTableDimension(itsPeaksInfoListTable);
		listPanel.setPreferredSize(d);

		// Each key is the file name followed by the m/z text; for example, file "A" with m/z
		// 500.25 gives "A500.25". Two peaks from the same file with the same m/z share one entry
		// and the later one wins, while the counter still counts both.
		Map<String, Boolean> aFileNameAndBooleanMap = new HashMap<String,Boolean>();
		int aTrueValuesCounter = 0;
		if (!thePeakListParentType.equals("ProfileType") || theIsToDrawOverlayChromatogram) {
			for (int aPeakIndex = 0; aPeakIndex < itsPeaks.length; aPeakIndex++) {
				String aFileName = (String) itsListElementModel.getValueAt(aPeakIndex, 0);
				String aMZValue  =itsListElementModel.getValueAt(aPeakIndex, 1) + "";
				String aKey = aFileName + aMZValue;
				boolean aValue = (Boolean) itsListElementModel.getValueAt(aPeakIndex, 7);
				aFileNameAndBooleanMap.put(aKey, aValue);
				if ((Boolean) itsListElementModel.getValueAt(aPeakIndex, 7)) { // If it is true for any dataFile
					aTrueValuesCounter++;
				}
			}
		}
		// Create the chromatogram chart panel
		boolean isLaunchedForFirstTime = true;
		if(theIsForLCMSNode) {
			if(theIsToDrawOverlayChromatogram) {
				itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
						itsPeaks, theTopFrame,
						thePeakListRow.getCorrectedRt(), false, itsPeakListID,
						theIsForLCMSNode, thePeakListParentType,aFileNameAndBooleanMap,
						isLaunchedForFirstTime, null, theIsToDrawOverlayChromatogram);
			} else {
				// The fourth argument is false only when exactly one peak is selected. This
				// mirrors updateChromatogramChartPanel, which calls
				// setIsToUseCorrectedRTForChromatogram(false) for a single selection.
				if (aTrueValuesCounter == 1) { // If only one file has been selected
					// need to create a chromatogramJfree chart panel
					// accordingly
					itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
							itsPeaks, theTopFrame,
							thePeakListRow.getCorrectedRt(), false, itsPeakListID,
							theIsForLCMSNode, thePeakListParentType,aFileNameAndBooleanMap,
							isLaunchedForFirstTime, aDataPointFileIDName, theIsToDrawOverlayChromatogram);
				} else {

					itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(
							itsPeaks, theTopFrame,
							thePeakListRow.getCorrectedRt(), true, itsPeakListID,
							theIsForLCMSNode, thePeakListParentType,aFileNameAndBooleanMap,
							isLaunchedForFirstTime, aDataPointFileIDName, theIsToDrawOverlayChromatogram);
				}
			}
		}else{
			// need to create a chromatogramJfree chart panel accordingly
			itsChromatogramJfreeChartPanel = new ChromatogramJfreeChartPanel(itsPeaks,
					theTopFrame, thePeakListRow.getCorrectedRt(), true,itsPeakListID,
					theIsForLCMSNode, thePeakListParentType,aFileNameAndBooleanMap,
					isLaunchedForFirstTime, aDataPointFileIDName,theIsToDrawOverlayChromatogram);
		}
		plotPanel.add(itsChromatogramJfreeChartPanel);
		itsChromatogramJfreeChartPanel.getRTRangeMap();

		JSplitPane aSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		aSplitPane.setOneTouchExpandable(true);
		// The chart side of the split takes 75% of any extra height.
		aSplitPane.setResizeWeight(0.75);

		plotPanel.setVisible(theIsGraphVisible);
		aSplitPane.add(plotPanel);
		// The divider can squeeze the chart to a third of its preferred height. The table side
		// below may shrink to a quarter of the chart's preferred height.
		plotPanel.setMinimumSize(new Dimension((int)plotPanel.getPreferredSize().getWidth(),(int)plotPanel.getPreferredSize().getHeight()/3));

		// Set up the table panel
		tablePanel.add(Box.createVerticalStrut(5));
		tablePanel.add(listPanel, BorderLayout.CENTER);
		tablePanel.setBackground(BG);
		tablePanel.setVisible(theIsTableVisible);

		// Show other views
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
		buttonsPanel.add(pnlShow,BorderLayout.NORTH);
		buttonsPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		buttonsPanel.add(itsBtnChange, BorderLayout.SOUTH);
		buttonsPanel.setBackground(BG);
		buttonsPanel.setVisible(theIsButtonsVisible);

		JPanel buttonsAndTablePanel = new JPanel(new BorderLayout());
		buttonsAndTablePanel.add(tablePanel, BorderLayout.CENTER);
		buttonsAndTablePanel.add(buttonsPanel, BorderLayout.EAST);
		buttonsAndTablePanel.setBackground(BG);	

		// Must be set before createButtonsPanel below. That method reads this flag and
		// itsIsForLCMSNode to decide which buttons to add and how Default redraws.
		itsIsToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
		// The bar with Default, Smooth, Select/Clear All and Update is added only for peak lists
		// and overlays.
		if(thePeakListParentType.equals("PeakListType")|| theIsToDrawOverlayChromatogram) {
			buttonsAndTablePanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		}

		aSplitPane.add(buttonsAndTablePanel);
		buttonsAndTablePanel.setMinimumSize(new Dimension((int)plotPanel.getPreferredSize().getWidth(),(int)plotPanel.getPreferredSize().getHeight()/4));
		pnlAll.add(aSplitPane, BorderLayout.CENTER);

		// Add the main panel
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(pnlAll, BorderLayout.CENTER);
	}

	private JPanel createButtonsPanel() {
		JPanel aButtonPanel =  new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel,BoxLayout.X_AXIS));
		itsDefaultButton = new JButton(MenuBundle.getValue("DEFAULT"));
		itsDefaultButton.setMnemonic(KeyEvent.VK_D);
		itsDefaultButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(itsIsToDrawOverlayChromatogram) {
					// Rebuilding the rows from itsPeaks resets every Select value: identified
					// peaks become selected again, gap-filled ones are cleared, and in an overlay
					// all peaks are selected.
					itsListElementModel.setModel(getChromatogramTableDataVector("ProfileType",true));
				} else {
					itsListElementModel.setModel(getChromatogramTableDataVector("PeakListType",false));
				}
				itsPeaksInfoListTable.setModel(itsListElementModel);

				itsChromatogramJfreeChartPanel.setUpdatedPeaks(itsPeaks);
				itsChromatogramJfreeChartPanel.setToDrawOverlayChromatogram(itsIsToDrawOverlayChromatogram);
				updateChromatogramChartPanel();



			}
		});

		JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if(itsIsForLCMSNode) {
			aLeftPanel.add(itsDefaultButton);
		}

		if(!itsIsToDrawOverlayChromatogram){
			itsSmoothChromatogramButton = new JButton(MenuBundle.getValue("SMOOTH_CHROMATOGRAM"));
			itsSmoothChromatogramButton.setMnemonic(KeyEvent.VK_S);
			itsSmoothChromatogramButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SmoothChromatogramDialog aSmoothChromatogramDialog = new SmoothChromatogramDialog(itsTopFrame,itsPeakListRow,itsPeakListID,itsPeakListRowIndex,itsPeakList);
					int aDialogValueType = aSmoothChromatogramDialog.showDlg();
					if(aDialogValueType == JOptionPane.OK_OPTION){
						PeakListDetails aUpdatedPeakListObject = aSmoothChromatogramDialog.getUpdatedPeakList();
						// The dialog's peak list replaces itsPeakList even if no row matches
						// itsPeakListRowIndex; in that case the table and chart stay as they were.
						itsPeakList =  aUpdatedPeakListObject;
						for(int aRowIndex = 0;aRowIndex < aUpdatedPeakListObject.getNumberOfRows(); aRowIndex++){
							if(aRowIndex == itsPeakListRowIndex){
								itsPeakListRow = aUpdatedPeakListObject.getRow(aRowIndex);
								// itsPeaks has to be rebuilt first, because
								// getChromatogramTableDataVector reads it and the chart is handed
								// the new array.
								itsPeaks = new LcmsChromatographicPeak[itsPeakListRow.getRawDataFiles().length];
								for (int i = 0; i < itsPeaks.length; i++) {
									itsPeaks[i] = itsPeakListRow.getPeak(itsPeakListRow.getRawDataFiles()[i]);
								}
								itsListElementModel.setModel(getChromatogramTableDataVector("PeakListType",false));
								itsPeaksInfoListTable.setModel(itsListElementModel);
								itsChromatogramJfreeChartPanel.setUpdatedPeaks(itsPeaks);
								itsChromatogramJfreeChartPanel.setToDrawOverlayChromatogram(itsIsToDrawOverlayChromatogram);
								updateChromatogramChartPanel();
								break;
							}
						}
					}	
				}
			});
			if(itsIsForLCMSNode) {
				aLeftPanel.add(itsSmoothChromatogramButton);
			}
		}

		aButtonPanel.add(aLeftPanel);
		itsSelectAndClearAllButton = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		itsSelectAndClearAllButton.setMnemonic(KeyEvent.VK_A);
		itsSelectAndClearAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The button label holds the state. While it reads Clear All, a click clears every
				// peak row and relabels the button Select All, and the next click does the
				// reverse. Only peak rows are touched, and the chart changes only when Update is
				// pressed.
				if(itsSelectAndClearAllButton.getText().equals(MenuBundle.getValue("CLEAR_ALL_LBL"))){
					itsSelectAndClearAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					for(int i=0;i<itsPeaks.length;i++){
						itsListElementModel.setValueAt(new Boolean(false), i, 7);
					}
				}else{
					itsSelectAndClearAllButton.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					for(int i=0;i<itsPeaks.length;i++){
						itsListElementModel.setValueAt(new Boolean(true), i, 7);
					}	
				}
			}
		});
		itsUpdateButton = new JButton(MenuBundle.getValue("UPDATE_BTN"));
		itsUpdateButton.setMnemonic(KeyEvent.VK_U);
		itsUpdateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the first-launch state before handing the chart the current peaks and
				// redrawing.
				itsChromatogramJfreeChartPanel.setLaunchedForFirstTime(false);
				itsChromatogramJfreeChartPanel.setUpdatedPeaks(itsPeaks);
				itsChromatogramJfreeChartPanel.setToDrawOverlayChromatogram(itsIsToDrawOverlayChromatogram);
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
	 * Builds a simpler view: a CombinedXICComponent above the table and the ratio label in the
	 * header, without a split pane, chart panel or button bar. None of the controls that redraw
	 * the chart are created here, and itsTopFrame stays null.
	 */
	public LCMSPeakViewPanel(	PeakListRowDetails thePeakListRow, LcmsRawData[] theRawDataFiles,
			boolean theIsHeaderVisible, boolean theIsRatioVisible,
			boolean theIsGraphVisible, boolean theIsTableVisible,
			boolean theIsButtonsVisible, Color theBackgroundColor, String thePeakListParentType) {

		// Set background color to be the passed color or else the default
		if (theBackgroundColor != null) {
			BG = theBackgroundColor;
		}
		this.setBackground(BG);
		itsPeakListRow = thePeakListRow;

		// Save the supplied peak list in an array for later use. Include only
		// those peaks
		// that have a raw data file in theRawDataFiles-parameter; a file in which the row has no
		// peak gets no entry.
		theRawDataFiles = Arrays.stream(theRawDataFiles).filter(aFile -> thePeakListRow.getPeak(aFile) != null).toArray(LcmsRawData[]::new);
		itsPeaks = new LcmsChromatographicPeak[theRawDataFiles.length];
		for (int i = 0; i < itsPeaks.length; i++) {
			itsPeaks[i] = thePeakListRow.getPeak(theRawDataFiles[i]);
		}

		thePeakListRow
				.getPreferredLcmsPeakIdentity();
		// Create a panel for everything to go in
		JPanel pnlAll = new JPanel(new BorderLayout());
		pnlAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		pnlAll.setBackground(BG);

		// Create the header label
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		JLabel name = new JLabel(thePeakListRow.toString(),
				SwingConstants.LEFT);
		headerPanel.add(name, BorderLayout.CENTER);

		name.setFont(TITLE_FONT);
		name.setBackground(BG);
		headerPanel.setBackground(BG);
		headerPanel.setPreferredSize(new Dimension(290, 30));
		headerPanel.setVisible(theIsHeaderVisible);

		// Create a label for the ratio
		JPanel ratioPanel = new JPanel(new BorderLayout());
		itsRatio = new JLabel("", SwingConstants.LEFT);
		itsRatio.setFont(RATIO_FONT);
		itsRatio.setBackground(BG);
		ratioPanel.add(itsRatio, BorderLayout.CENTER);
		ratioPanel.setBackground(BG);
		ratioPanel.setVisible(theIsRatioVisible);

		// Add the header and ratio panels to the window
		JPanel headerAndRatioPanel = new JPanel(new BorderLayout());
		headerAndRatioPanel.add(headerPanel, BorderLayout.WEST);

		headerAndRatioPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		headerAndRatioPanel.add(ratioPanel, BorderLayout.EAST);
		headerAndRatioPanel.setBackground(BG);
		pnlAll.add(headerAndRatioPanel, BorderLayout.NORTH);

		// Create a panel that will center the graph panel.
		JPanel plotPanel = new JPanel();
		plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.Y_AXIS));
		Border one = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		Border two = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		plotPanel.setBorder(BorderFactory.createCompoundBorder(one, two));
		plotPanel.setBackground(Color.white);

		// Create the component that will draw the XIC graph
		CombinedXICComponent xic = new CombinedXICComponent(itsPeaks, -1);
		xic.setPreferredSize(XIC_PREFERRED_SIZE);
		plotPanel.add(xic);

		plotPanel.setVisible(theIsGraphVisible);
		pnlAll.add(plotPanel, BorderLayout.CENTER);

		// Create the table and table model for the bottom panel.
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
		tablePanel.setBackground(BG);

		if (!thePeakListParentType.equals("ProfileType")) { // if it is in
			// peaklist
			// double
			// click
			itsTableType = 28;

		} else { // if it is in profile double click
			itsTableType = 27;
		}

		// Create the table model for the peaks
		itsListElementModel = new LCMSPeakViewTableModel(thePeakListParentType,
				getChromatogramTableDataVector(thePeakListParentType, false),
				getColumnNameVector(thePeakListParentType, false),itsTableType) {
			@Override
			public Class getColumnClass(int col) {
				if (col == 0) {
					return String.class;
				}
				return Double.class;
			}
		};

		// Create the peak list. This is the table sits at the bottom of the
		// panel.
		itsPeaksInfoListTable = new JTable();
		itsPeaksInfoListTable.setModel(itsListElementModel);
		itsPeaksInfoListTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsPeaksInfoListTable.getTableHeader().setReorderingAllowed(false);
		itsPeaksInfoListTable.setDefaultRenderer(Object.class,
				new LCMSPeakViewTableCellRenderer(thePeakListParentType, false));
		// Add the peaks to the table model.
		int colorIndex = 0;

		// Create a list of peaks to store in the model
		for (LcmsChromatographicPeak itsPeak : itsPeaks) {
			if (itsPeak != null) {
				Color peakColor = CombinedXICComponent.PLOT_COLORS[colorIndex];

				// Add the new peak to this model
				itsListElementModel.addElement(itsPeak, peakColor);
			}
			colorIndex = (colorIndex + 1)
					% CombinedXICComponent.PLOT_COLORS.length;
		}

		// Create a JPanel to add the table and header to
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(new JScrollPane(itsPeaksInfoListTable), BorderLayout.CENTER);

		// Add the table header and display the panel in the peak list window.
		listPanel.add(itsPeaksInfoListTable.getTableHeader(), BorderLayout.NORTH);
		listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		Dimension d = calculatedTableDimension(itsPeaksInfoListTable);
		listPanel.setPreferredSize(d);

		// Set up the table panel
		tablePanel.add(Box.createVerticalStrut(5));
		tablePanel.add(listPanel, BorderLayout.CENTER);
		tablePanel.setBackground(BG);
		tablePanel.setVisible(theIsTableVisible);

		// Show other views
		itsComboShow = new JComboBox(itsVisualizers);
		itsBtnShow = new JButton("Show");
		itsBtnShow.setActionCommand("SHOW");
		itsBtnShow.addActionListener(this);
		itsBtnChange = new JButton("Change");
		itsBtnChange.setActionCommand("CHANGE");
		itsBtnChange.addActionListener(this);

		JPanel pnlShow = new JPanel(new BorderLayout());
		pnlShow.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED));
		pnlShow.add(itsComboShow, BorderLayout.NORTH);
		pnlShow.add(itsBtnShow, BorderLayout.CENTER);
		pnlShow.setBackground(BG);

		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonsPanel.add(pnlShow, BorderLayout.NORTH);
		buttonsPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		buttonsPanel.add(itsBtnChange, BorderLayout.SOUTH);
		buttonsPanel.setBackground(BG);
		buttonsPanel.setVisible(theIsButtonsVisible);

		JPanel buttonsAndTablePanel = new JPanel(new BorderLayout());
		buttonsAndTablePanel.add(tablePanel, BorderLayout.CENTER);
		buttonsAndTablePanel.add(buttonsPanel, BorderLayout.EAST);
		buttonsAndTablePanel.setBackground(BG);
		pnlAll.add(buttonsAndTablePanel, BorderLayout.SOUTH);

		// Add the main panel
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(pnlAll, BorderLayout.CENTER);

	}

	/**
	 * Set the ratio text.
	 * 
	 * @param theAreaOfPeak1
	 *            Area of the first peak.
	 * @param theAreaOfPeak2
	 *            Area of the second peak.
	 */
	public void setRatio(double theAreaOfPeak1, double theAreaOfPeak2) {
		// The larger area is always divided by the smaller and shown with one decimal and an x;
		// for example, areas 300 and 200 give "1.5x". The color is the first plot color when peak
		// 1 is larger and the second otherwise, so equal areas show "1x" in the second color.
		String text;
		Color ratioColor;
		if (theAreaOfPeak1 > theAreaOfPeak2) {
			text = FORMATTER.format(theAreaOfPeak1 / theAreaOfPeak2) + "x";
			ratioColor = ChromatogramJfreeChartPanel.plotColors[0];
		} else {
			text = FORMATTER.format(theAreaOfPeak2 / theAreaOfPeak1) + "x";
			ratioColor = ChromatogramJfreeChartPanel.plotColors[1];
		}
		itsRatio.setForeground(ratioColor);
		itsRatio.setText(text);

	}

	// Size the columns of the peak table and calculate the preferred size of the table.
	private Dimension calculatedTableDimension(JTable peaksInfoList) {
		// Find out how many rows there are to display. figure out the longest
		// string in each column so table panel could be
		// preferably sized without scrollbars
		Dimension d;
		// Each column's preferred width is the widest of its header and its first nine cells, plus
		// 10 px; for example, a 60 px header and an 80 px widest cell give 90. The height sums the
		// cells of column 0. With no rows the inner loop never runs, so every column gets width 0.
		int numRows = peaksInfoList.getRowCount();
		int numCols = peaksInfoList.getColumnCount();
		int maxWidth = 0;
		int totalWidth = 0;
		int totalHeight = 0;

		// Use the default table renderer to measure the preferred width of each column.
		TableCellRenderer renderer = peaksInfoList.getDefaultRenderer(Object.class);
		TableCellRenderer headerRenderer = peaksInfoList.getTableHeader().getDefaultRenderer();
		TableModel model = peaksInfoList.getModel();

		// Go through the columns first, then the rows. This allows us to easily store
		// off the column width.
		for (int c = 0; c < numCols; c++)	{
			for (int r = 0; r < numRows; r++)	{

				// Add column headers first. Then after doing this, we'll just add column data
				if (r == 0)	{
					Component comp = headerRenderer.getTableCellRendererComponent(peaksInfoList,
							model.getColumnName(c), false, false, r, c);
					int compWidth = comp.getPreferredSize().width + 10;
					maxWidth = Math.max(maxWidth, compWidth);
				}

				// Calculate width for contents
				Component comp = renderer.getTableCellRendererComponent(peaksInfoList, model.getValueAt(r, c), false,
						false, r, c);
				int compWidth = comp.getPreferredSize().width + 10;
				maxWidth = Math.max(maxWidth, compWidth);
				if(c==0)
					totalHeight += comp.getPreferredSize().height;
				// Measure at most the first nine rows
				if(r==8)
					break;
			}
			totalWidth += maxWidth;
			TableColumn column = peaksInfoList.getColumnModel().getColumn(c);
			column.setPreferredWidth(maxWidth);
			maxWidth = 0; // reset the maximum width back to zero for the next column pass
		}

		// Include the scroller
		totalWidth += 30;
		totalHeight += 10;
		Component comp = headerRenderer.getTableCellRendererComponent(peaksInfoList, model.getColumnName(0), false,
				false, 0, 0);
		// More than two rows (for example two peaks plus total and average) fix the height at 90
		// px and leave the rest to the scroll pane. Otherwise the measured rows plus 10 px and one
		// header height are used.
		if(numRows>2)
			totalHeight = 90;
		else
			totalHeight += comp.getPreferredSize().height;
		d = new Dimension(totalWidth, totalHeight);

		return d;
	}



	@Override
	public void actionPerformed(ActionEvent e) {


	}


	/**
	 * Create the panel with the radio buttons for observed / corrected retention time.
	 * @return - The panel with the radio buttons for observed / corrected retention time.
	 */
	private JPanel getRTOptionsPanel() {
		JPanel aRTOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		itsShowObservedRTRBtn = new JRadioButton(MenuBundle.getValue("SHOW_OBSERVED_RT_RADIO_BUTTON"));
		itsShowObservedRTRBtn.setMnemonic(KeyEvent.VK_O);
		itsShowCorrectedRTRBtn = new JRadioButton(MenuBundle.getValue("SHOW_CORRECTED_RT_RADIO_BUTTON"));
		itsShowCorrectedRTRBtn.setMnemonic(KeyEvent.VK_C);
		itsShowCorrectedRTRBtn.setSelected(true);
		itsShowObservedRTRBtn.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent theItemEvent) {
				// Switching buttons in a group fires a deselect on one and a select on the other.
				// Reacting only to the selected one keeps it to one redraw per switch.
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
	 * Update the chromatogram chart panel
	 */
	private void updateChromatogramChartPanel() {
		// Reads the Select column, hands the chart the resulting file map and RT mode, and updates
		// the title to match.
		String aSelectedRTType = "";
		boolean isToViewOverLay = false;
		if(itsIsToDrawOverlayChromatogram) {
			isToViewOverLay = itsPeaks.length>1;
		} else {
			isToViewOverLay = itsPeaks.length>=1;
		}

		// An overlay needs more than one peak, a plain chart at least one. With fewer, no
		// selection is read and the chart is drawn with observed RT.
		if (isToViewOverLay ) {
			Map<String, Boolean> aFileNameAndBooleanMap = new HashMap<String,Boolean>();
			// A profile table without overlay has no Select column: every peak counts and the map
			// stays empty, as at construction.
			boolean aHasSelectColumn = itsTableType != 27 || itsIsToDrawOverlayChromatogram;
			int aTrueValuesCounter = aHasSelectColumn ? 0 : itsPeaks.length;
			// Otherwise the map and counter are rebuilt from the Select column on every call, so
			// checkbox changes reach the chart only through this method.
			for (int aPeakIndex = 0; aHasSelectColumn && aPeakIndex < itsPeaks.length; aPeakIndex++) {
				String aFileName = (String) itsListElementModel.getValueAt(aPeakIndex, 0);
				String aMZValue  =itsListElementModel.getValueAt(aPeakIndex, 1) + "";
				String aKey      = aFileName + aMZValue;
				boolean aValue = (Boolean) itsListElementModel.getValueAt(aPeakIndex, 7);
				aFileNameAndBooleanMap.put(aKey, aValue);
				if ((Boolean) itsListElementModel.getValueAt(aPeakIndex, 7)) { // If it is true for any dataFile
					aTrueValuesCounter++;
				}
			}

			// With nothing selected the user gets an error and the chart is left as it was.
			if(aTrueValuesCounter == 0) {
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_AT_LEAST_ONE_PEAK_TO_DRAW"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				return;
			}

			if(aTrueValuesCounter == 1) {
				itsChromatogramJfreeChartPanel.setIsToUseCorrectedRTForChromatogram(false);
			} else {
				if(!itsIsToDrawOverlayChromatogram) {
					itsChromatogramJfreeChartPanel.setIsToUseCorrectedRTForChromatogram(true);
				}
			}
			itsChromatogramJfreeChartPanel.setFileNameAndBooleanMap(aFileNameAndBooleanMap);

			// A single selected peak always uses observed RT and the plain title, whatever radio
			// button is chosen.
			if (aTrueValuesCounter == 1) { // If only one file has been selected
				aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
				itsRTMByZLabel.setText(itsPeakListRow.toString());

			} else {
				if(!itsIsToDrawOverlayChromatogram) {			          
					if (itsShowObservedRTRBtn.isSelected()) {
						aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
						itsRTMByZLabel.setText(itsPeakListRow.toString());

					} else if (itsShowCorrectedRTRBtn.isSelected()){
						aSelectedRTType = "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";
						itsRTMByZLabel.setText(itsPeakListRow.toStringForCorrectedRt());

					}
				} else {
					aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
					itsRTMByZLabel.setText(itsPeakListRow.toString());

				}
			}
		} else {
			aSelectedRTType = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
			itsRTMByZLabel.setText(itsPeakListRow.toString());

		}

		// repaint the chart panel with the selected RT type
		itsChromatogramJfreeChartPanel.updateChromatogramChartPanel(aSelectedRTType);

	}

	/**
	 * Create the table data for all the peaks in the itsPeaks array. For peak lists a total and an
	 * average row are added after the peaks.
	 * 
	 * @return the rows of the peak table
	 */
	public Vector getChromatogramTableDataVector(String thePeakListParentType,boolean theIsToDrawOverlayChromatogram) {

		Vector aDataVector = new Vector();

		double aTotalIntensity = 0;
		double aTotalArea      = 0;
		double aAverageIntensity = 0;
		double aAverageArea      = 0;
		// Runs two passes past the peaks. For non-profile tables, index itsPeaks.length becomes
		// the total row and itsPeaks.length + 1 the average row. The checkbox renderer, the
		// checkbox editor and the Double renderer find those rows by these indexes, so peak rows
		// must stay first.
		for (int i = 0; i < itsPeaks.length + 2; i++) {
			if (i < itsPeaks.length) {
				Vector aVector = new Vector();
				aVector.add(itsPeaks[i].getDataFile().getDataFileName());
				// The value is formatted with the m/z format and parsed back, so the table holds
				// the rounded number. Double parsing accepts only plain digits with '.' as the
				// separator, so the format must not emit grouping or a locale comma.
				aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getMz()))); // (for this peak, the m/z ratio of the mass specific to the peak)
				aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getRt())));	//(For this peak, the Rt of the mass specific to the peak)
				aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getHeight()))); // (for this XIC, the maximum intensity of the peak)
				// The intensity total sums the unrounded heights, while the area total below sums
				// the rounded areas.
				aTotalIntensity += new Double(itsPeaks[i].getHeight());

				aVector.add(new Double(itsMZFormat.format(itsPeaks[i].getArea())));
				aTotalArea      += new Double(itsMZFormat.format(itsPeaks[i].getArea()));
				if(theIsToDrawOverlayChromatogram) {
					aVector.add(itsPeaks[i].getIsotopeLevel()); // add for dropdown showing isotope level

					if (itsPeaks[i].getLcmsPeakIdentity() != null)
						aVector.add(itsPeaks[i].getLcmsPeakIdentity().toString());// adding the compound label to the table
					else
						aVector.add("");// populating blank compound id if its not available
				}
				// For non-profile tables the isotope level and detection label follow (the overlay
				// has added its isotope label and adduct above instead), then the Select flag, which
				// lands at index 7.
				if (!thePeakListParentType.equals("ProfileType")) {

					if(!theIsToDrawOverlayChromatogram)
						aVector.add(itsPeaks[i].getIsotopeLevel());
					// A peak with detected type 0 is labelled as identified and starts selected.
					// Any other type is labelled gap filled and starts unselected.
					if(itsPeaks[i].getPeakDetectedType()  == 0) {
						if(!theIsToDrawOverlayChromatogram)
							aVector.add(PEAK_DETECTED);
						aVector.add(true);
					} else {
						if(!theIsToDrawOverlayChromatogram)
							aVector.add(GAP_FILLED);
						aVector.add(false);
					}
				} else { // if it is called from profile node
					if(theIsToDrawOverlayChromatogram) {
						aVector.add(true);
					} else {
						aVector.add(itsPeaks[i].getIsotopeLevel()); // add for dropdown showing isotope level
						if (itsPeaks[i].getLcmsPeakIdentity() != null)
							aVector.add(itsPeaks[i].getLcmsPeakIdentity().toString());// adding the compound label to the table
						else
							aVector.add("");// populating blank compound id if
						// its
						// not available
					}
				}
				aDataVector.add(aVector);
			}else{
				// total and average rows only for peak lists
				if(!thePeakListParentType.equals("ProfileType")) {
					if(i == itsPeaks.length){
						Vector aVector = new Vector();
						aVector.add(MenuBundle.getValue("CHROMATOGRAM_TOTAL"));
						aVector.add(new Double(0.0));
						aVector.add(new Double(0.0));
						aVector.add(new Double(itsMZFormat.format(aTotalIntensity)));
						aVector.add(new Double(itsMZFormat.format(aTotalArea)));
						aVector.add("");
						aVector.add("");
						// The Select cell of the total and average rows is null. The checkbox
						// renderer and editor return an empty panel for these rows instead of
						// reading it.
						aVector.add(null);
						aDataVector.add(aVector);

					}	
					if(i == itsPeaks.length+1){
						Vector aVector = new Vector();
						aVector.add(MenuBundle.getValue("CHROMATOGRAM_AVG"));
						aVector.add(new Double(0.0));
						aVector.add(new Double(0.0));
						// Both averages divide by itsPeaks.length, the number of peaks listed; for
						// example, totals of 300.0 over 3 peaks give 100.0.
						aVector.add(new Double(itsMZFormat.format(aTotalIntensity/itsPeaks.length)));
						aVector.add(new Double(itsMZFormat.format(aTotalArea/itsPeaks.length)));
						aVector.add("");
						aVector.add("");
						aVector.add(null);
						aDataVector.add(aVector);

					}
				}
			}
		}


		return aDataVector;
	}

	/**
	 * Create the column names of the peak table.
	 * 
	 * @return the column names
	 */
	public Vector getColumnNameVector(String thePeakListParentType,boolean theIsToDrawOverlayChromatogram) {

		// The names must line up with the cells from getChromatogramTableDataVector for the same
		// arguments: eight columns with Select at index 7, or seven for a profile table without
		// overlay.
		Vector aColVector = new Vector();

		// Add the column name to the vector object
		aColVector.add("Peaklist Name");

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
		aColVector.add("Intensity");
		aColVector.add("Area");
		if(theIsToDrawOverlayChromatogram) {
			aColVector.add("Isotope Label");
			aColVector.add("Adduct");
		}
		else{
			if (!thePeakListParentType.equals("ProfileType")) {
				aColVector.add("Isotope Label");
				aColVector.add("Peak Detected");
			} else {
				aColVector.add("Isotope Label");
				aColVector.add("Adduct");

			}
		}
		if (!thePeakListParentType.equals("ProfileType") || theIsToDrawOverlayChromatogram) {
			aColVector.add("Select");
		}
		return aColVector;
	}

	/**
	 * Gives every column the model's sort header renderer with the down and up arrow images.
	 */
	private void setHeaderImages() {

		// Creating Object of SortButtonRenderer to set Images
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsPeaksInfoListTable.getModel()).getHeaderRenderer();


		for (int i = 0; i < itsPeaksInfoListTable.getModel().getColumnCount(); i++) {
			itsPeaksInfoListTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif",
					"ArrowUp.gif", "");
		}
	}

	/**
	 * Draws the Select column from the model's value, with an empty panel for the total and
	 * average rows of non-profile tables.
	 */
	private class CheckBoxColumnRenderer extends DefaultTableCellRenderer {
		JPanel itsPanel;
		JCheckBox itsCheckbox;
		public CheckBoxColumnRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {


			// A new panel and checkbox are built on every call.
			itsPanel =  new JPanel();
			itsCheckbox = new JCheckBox();
			// The table can be sorted from its header, so the view row is mapped to the model row
			// before the Select value is read.
			int aRow = table.convertRowIndexToModel(row);
			boolean aValue = false;

			itsPanel.setBackground(Color.white);
			itsPanel.setForeground(Color.black);

			if (isSelected) {
				itsPanel.setForeground(Color.white);
				itsPanel.setBackground(Color.white);
			}

			if(itsTableType == 27) {
				aValue = (Boolean) itsListElementModel.getValueAt(aRow, 7);
				itsCheckbox.setSelected(aValue);
				itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
				return itsCheckbox;

			} else {
				// no checkbox in the total and average rows
				if(aRow == itsPeaks.length || aRow == itsPeaks.length + 1)	 {

					return itsPanel;
				} else {
					aValue = (Boolean) itsListElementModel.getValueAt(aRow, 7);
					itsCheckbox.setSelected(aValue);
					itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
					return itsCheckbox;
				}
			}

		}


	}
	/**
	 * Edits the Select column by writing to the model directly from the checkbox's item listener,
	 * for peak rows only.
	 */
	private class CheckBoxColumnEditor extends AbstractCellEditor implements TableCellEditor {

		JPanel itsPanel;
		JCheckBox itsCheckbox;
		int aSelectedRow;
		public CheckBoxColumnEditor() {

		}
		/**
		 * JTable writes this value back to the model when editing stops. Because it returns the
		 * model's current value for the row, that write-back leaves the cell as it is; the
		 * checkbox's item listener is what actually stores the new state.
		 */
		@Override
		public Object getCellEditorValue() {

			return itsListElementModel.getValueAt(aSelectedRow, 7);
		}


		@Override
		public boolean stopCellEditing() {

			// Always reports success, so editing can never be refused.
			super.stopCellEditing();
			return true;
		}


		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			aSelectedRow = row;

			itsPanel =  new JPanel();
			itsCheckbox = new JCheckBox();

			if(itsTableType == 27) {


				if ((Boolean) itsListElementModel.getValueAt(aSelectedRow, 7)) {
					itsCheckbox.setSelected(true);
				} else {
					itsCheckbox.setSelected(false);
				}
				itsCheckbox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {

						// getStateChange returns ItemEvent.SELECTED (1) when the box is ticked and
						// ItemEvent.DESELECTED (2) when it is cleared.
						int acellvalue = e.getStateChange();// get value for the
						// checkbox is selected
						// or not
						if (acellvalue == 1) {// Means checkbox is selected
							itsListElementModel.setValueAt(true,
									row, 7);
						} else { // Means checkbox is deselected
							itsListElementModel.setValueAt(false,
									row, 7);
						}

						stopCellEditing();
					}
				});


				// Editing is stopped as soon as the checkbox is built, so no editor session stays
				// open; a click reaches the model only through the item listener above.
				stopCellEditing();

				itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
				return itsCheckbox;
			} else {
				// no checkbox in the total and average rows
				if(aSelectedRow == itsPeaks.length || aSelectedRow == itsPeaks.length + 1)	 {
					stopCellEditing();
					return itsPanel;
				} else {

					if ((Boolean) itsListElementModel.getValueAt(aSelectedRow, 7)) {
						itsCheckbox.setSelected(true);
					} else {
						itsCheckbox.setSelected(false);
					}
					itsPanel.setBackground(new Color(237, 248, 255));
					itsPanel.setForeground(Color.black);
					itsPanel.setForeground(Color.white);
					itsPanel.setBackground(new Color(178, 180, 191));
					itsCheckbox.addItemListener(new ItemListener() { 
						@Override
						public void itemStateChanged(ItemEvent e) {

							int acellvalue = e.getStateChange();// get value for the checkbox is selected or not
							if (acellvalue == 1) {// Means checkbox is selected
								itsListElementModel.setValueAt(true,
										row, 7);
							} else { // Means checkbox is deselected
								itsListElementModel.setValueAt(false,
										row, 7);
							}
							stopCellEditing();
						}
					});


					stopCellEditing();

					itsCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
					return itsCheckbox;

				}
			}

		}
	}	
}
