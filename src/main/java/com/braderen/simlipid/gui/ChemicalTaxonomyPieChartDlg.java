package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.gui.ChartAndFrequencyTableModel;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.SLChartBundle;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.ExtensionFileFilter;

public class ChemicalTaxonomyPieChartDlg extends PAbstractDlg {

	private TopFrame topFrame;
	private final Map<String, Map<String, Map<String, Integer>>> allChemicalTaxonomyNameAndCountMap;

	class ValueComparator implements Comparator<String> {

		private Map<String, Double> map;

		public ValueComparator(Map<String, Double> base) {
			this.map = base;
		}

		public int compare(String firstKey, String secondKey) {
			// Never returns 0, so ties in value still keep both keys in the TreeMap; returning 0
			// would make TreeMap drop one of two equal-valued keys. As a result the comparator
			// breaks the Comparator contract and get() on the sorted map cannot find keys, so it
			// is only fit for iterating the key set.
			if (map.get(firstKey) >= map.get(secondKey)) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	private String chemicalTaxonomyNameToDisplay = "";
	private boolean isToDisplayPercentValue = true;
	private String previousDisplayedKey = "";
	private JSplitPane verticalSplitPane;
	private JSplitPane horizontalSplitPane;
	private ArrayList<String> selectedGroupList;
	private JPanel pirstPiePlotPanel;
	private JPanel secondPiePlotPanel;
	private JButton nextButton;
	private JButton previousButton;
	private boolean isCreateIndividualChartForFile;
	private List<String> selectedProfileNamesList;
	private int selectedProfileIndex = 0;
	private JButton exportPieChart;
	private Map<Integer, Map<String, JFreeChart>> fileNameChartPanelMap = new LinkedHashMap<Integer, Map<String, JFreeChart>>();

	public ChemicalTaxonomyPieChartDlg(TopFrame theTopFrame,
			Map<String, Map<String, Map<String, Integer>>> allChemicalTaxonomyNameAndCountMap,
			boolean theIsToDisplayPercentValue, ArrayList<String> selectedGroupList,
			boolean isCreateIndividualChartForFile, List<String> selectedProfileNamesList) {
		super(theTopFrame, MenuBundle.getValue("PIE_CHART"));
		this.topFrame = theTopFrame;
		this.allChemicalTaxonomyNameAndCountMap = allChemicalTaxonomyNameAndCountMap;
		this.isToDisplayPercentValue = theIsToDisplayPercentValue;
		this.selectedGroupList = selectedGroupList;
		this.isCreateIndividualChartForFile = isCreateIndividualChartForFile;
		this.selectedProfileNamesList = selectedProfileNamesList;
		initializeComponents();
		setLayout();
	}

	public void initializeComponents() {
		super.initializeComponents();
		// create the pie plot panel
		preparePieDataSets();
		preparePlotPanels();
		// create the next button
		nextButton = new JButton(MenuBundle.getValue("NEXT") + MenuBundle.getValue("ADD"));
		nextButton.setMnemonic(KeyEvent.VK_N);
		nextButton.setActionCommand(MenuBundle.getValue("NEXT"));
		nextButton.addActionListener(itsBtnListener);

		// create the previous button
		previousButton = new JButton(MenuBundle.getValue("REMOVE") + MenuBundle.getValue("PREVIOUS"));
		previousButton.setMnemonic(KeyEvent.VK_P);
		previousButton.setActionCommand(MenuBundle.getValue("PREVIOUS"));
		previousButton.addActionListener(itsBtnListener);

		// In combined mode one profile entry means nothing to page through; in per-file mode
		// paging needs at least two profiles.
		if (!isCreateIndividualChartForFile && selectedProfileIndex == selectedProfileNamesList.size() - 1) {
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
		} else if (isCreateIndividualChartForFile && selectedProfileNamesList.size() <= 1) {
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
		} else if (selectedProfileIndex == 0) {
			nextButton.setEnabled(true);
			previousButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
		}
		exportPieChart = new JButton(MenuBundle.getValue("EXPORT_LBL"));
		exportPieChart.setMnemonic(KeyEvent.VK_E);
		exportPieChart.addActionListener(itsBtnListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.braderen.product.gui.PAbstractDlg#actions(java.awt.event.ActionEvent)
	 */

	protected void actions(final ActionEvent theEvent) {
		if (theEvent.getActionCommand().equals("OK")) {
			itsOption = 0;
			dispose();
		}
		// THIS CONDITION IS EXECUTED WHEN USER CLICK ON NEXT BUTTON
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("NEXT"))) {
			// No bound check here; the button states set below keep the index within 0 and size
			// minus 1.
			++selectedProfileIndex;
			preparePlotPanels();
			setLayout();

			if (selectedProfileIndex == selectedProfileNamesList.size() - 1) {
				nextButton.setEnabled(false);
				previousButton.setEnabled(true);
			} else {
				nextButton.setEnabled(true);
				previousButton.setEnabled(true);
			}
		}
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("PREVIOUS"))) {
			--selectedProfileIndex;
			preparePlotPanels();
			setLayout();
			if (selectedProfileIndex == 0) {
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
			} else {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
		}

		if (MenuBundle.getValue("EXPORT_LBL").equals(theEvent.getActionCommand())) {
			String currentDirectory = System.getProperty("user.dir");
			PFileChooser fileChooser = topFrame.createFileChooser(GUIConstants.SAVE_JPEG_FILECHOOSER, currentDirectory);

			// For JPEG file format selection.
			ExtensionFileFilter filter = new ExtensionFileFilter(SLChartBundle.getValue("JPEG_Image_Files"),
					SLChartBundle.getValue("JPEG_EXT"));
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.addChoosableFileFilter(filter);

			// For PNG file format selection
			filter = new ExtensionFileFilter(SLChartBundle.getValue("PNG_Image_Files"),
					SLChartBundle.getValue("PNG_EXT"));
			fileChooser.addChoosableFileFilter(filter);

			int userChoice = fileChooser.showSaveDialog(this);
			if (userChoice == JFileChooser.APPROVE_OPTION) {

				final SLProgressBarDlg progressDlg = new SLProgressBarDlg(topFrame,
						MSGBundle.getValue("EXPORT_PIE_CHARTS"), MSGBundle.getValue("EXPORTINNG_PIE_CHARTS"));
				progressDlg.enableCloseOnEndCheckBox(false);
				progressDlg.disableStopOrCloseButton();
				// THE EXPORT RUNS ON A SEPARATE THREAD WHILE THE PROGRESS
				// DIALOG IS SHOWN.
				Runnable expportPieChart = new Runnable() {

					public void run() {

						PieDataset pieDataset = null;
						SLChartPanel newChartPanel = null;
						Map<String, SLChartPanel> groupNameChartPanelMap = new LinkedHashMap<String, SLChartPanel>();
						Map<String, JFreeChart> groupNamePieChartMap = new LinkedHashMap<String, JFreeChart>();
						Map<String, Map<String, SLChartPanel>> fileNameToPanelMap = new LinkedHashMap<String, Map<String, SLChartPanel>>();
						JFreeChart currentPieChart = null;
						JFreeChart newPieChart = null;
						String currentProfileName = "";
						// Widens the exported chart to fit the legend labels
						// and sets how many labels are counted per row
						int pieWidthFactor = 3;
						try {
							// Each key of fileNameChartPanelMap is a position in
							// selectedProfileNamesList; profiles that produced no charts have no
							// entry and are skipped.
							for (Entry<Integer, Map<String, JFreeChart>> fileEntry : fileNameChartPanelMap.entrySet()) {
								// FETCHING THE FILE NAME FOR EXPORTING A FILE BY
								// ITERATIING SELECTED PROFILE NAMES LIST OR THE
								// FILE NAME SELECTED TO PLOT THE CHARTS.
								currentProfileName = selectedProfileNamesList.get(fileEntry.getKey());
								// FETCHING THE GROUP NAME TO CHART MAP
								groupNamePieChartMap = fileEntry.getValue();
								groupNameChartPanelMap = new LinkedHashMap<String, SLChartPanel>();
								// ITERATING CHILD MAP- groupNamePieChartMap.
								for (Entry<String, JFreeChart> entry : groupNamePieChartMap.entrySet()) {
									String groupName = entry.getKey();
									currentPieChart = entry.getValue();
									if (currentPieChart != null) {
										try {
											// Each chart is cloned so that resizing for export
											// does not alter the chart shown in the dialog.
											newPieChart = (JFreeChart) currentPieChart.clone();
										} catch (CloneNotSupportedException e) {
											e.printStackTrace();
										}

										// If clone failed, newPieChart still holds the previous
										// clone or null, so that chart would be exported again or
										// this line throws.
										PiePlot piePlot = (PiePlot) newPieChart.getPlot();
										pieDataset = piePlot.getDataset();
										// Setting the dimension of charts
										// suitable for export
										newChartPanel = new SLChartPanel(newPieChart, true);
										newChartPanel.setLayout(new BorderLayout());
										int pieDataSetCount = pieDataset.getKeys().size();
										String stringHavingMaxLength = getMaximumLengthString(pieDataset.getKeys());
										FontMetrics fontMetrics = getFontMetrics(getFont());
										Rectangle2D bounds = fontMetrics.getStringBounds(stringHavingMaxLength,
												getGraphics());
										// Width is three times the longest legend label, and at
										// least the panel's preferred width. For example, labels
										// 80 px wide give 240 px, and a 680 px preferred width
										// wins.
										double width = bounds.getWidth() * pieWidthFactor;
										Dimension chartPreferredDimension = newChartPanel.getPreferredSize();
										if (chartPreferredDimension.getWidth() > width) {
											width = chartPreferredDimension.getWidth();
										}
										// Height adds one text row per three legend keys. For
										// example, 10 keys at 15 px per line give ceil(10/3) = 4
										// rows, so 60 px is added to the preferred height.
										double height = bounds.getHeight()
												* Math.ceil((double) pieDataSetCount / pieWidthFactor)
												+ chartPreferredDimension.getHeight();
										newChartPanel.setSize(new Dimension((int) width, (int) height));
										groupNameChartPanelMap.put(groupName, newChartPanel);
									}
								}
								if (groupNameChartPanelMap.size() > 0) {
									fileNameToPanelMap.put(currentProfileName, groupNameChartPanelMap);
								}
							}
							// newChartPanel is the last panel built; it is only used to call the
							// export routine, which receives all panels through
							// fileNameToPanelMap.
							if (newChartPanel != null && fileNameToPanelMap.size() > 0) {
								newChartPanel.exportChartAndFrequency(topFrame, fileNameToPanelMap, fileChooser,
										progressDlg, MSGBundle.getValue("EXPORT_PIE_CHARTS_MESSAGE"));
							}

						} catch (Exception e) {
							e.printStackTrace();
							final Exception exportException = e;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									progressDlg.dispose();
									JOptionPane.showMessageDialog(ChemicalTaxonomyPieChartDlg.this,
											exportException.toString());
								}
							});
						}
					}
				};
				Thread newSerialProcessor = new Thread(expportPieChart);
				newSerialProcessor.start();
				// The export thread is started before the progress dialog is shown, since showing
				// it may block until the export ends.
				progressDlg.showSLProgressBarDlg();
				progressDlg.disableStopOrCloseButton();
			}
		}
	}

	private String getMaximumLengthString(List<String> rawKeys) {
		// Throws on an empty list; callers only pass keys of datasets that had at least one item.
		String longestKey = rawKeys.get(0);
		for (String key : rawKeys) {
			if (key.length() > longestKey.length()) {
				longestKey = key;
			}
		}
		return longestKey;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.braderen.product.gui.PAbstractDlg#setLayout()
	 */

	protected void setLayout() {
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		JPanel fileNameTitlePanel = null;
		if (isCreateIndividualChartForFile) {
			fileNameTitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel fileNameLabel = new JLabel(selectedProfileNamesList.get(selectedProfileIndex));
			fileNameTitlePanel.add(fileNameLabel);
			mainPanel.add(fileNameTitlePanel, BorderLayout.NORTH);
		}

		JScrollPane firstPlotScrollPane = null;
		JScrollPane secondPlotScrollPane = null;

		if (pirstPiePlotPanel != null) {
			firstPlotScrollPane = new JScrollPane(pirstPiePlotPanel);
		}
		// Both plot panels are cleared by preparePlotPanels, so a page with fewer charts, or none,
		// shows no panel of the previous page.
		if (secondPiePlotPanel != null) {
			secondPlotScrollPane = new JScrollPane(secondPiePlotPanel);
		}

		if (firstPlotScrollPane != null && secondPlotScrollPane != null) {
			horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, firstPlotScrollPane,
					secondPlotScrollPane);
			horizontalSplitPane.setOneTouchExpandable(true);
			horizontalSplitPane.setResizeWeight(0.5);
			horizontalSplitPane.setDividerSize((int) (horizontalSplitPane.getDividerSize() * 2.0D));
			mainPanel.add(horizontalSplitPane, BorderLayout.CENTER);
			mainPanel.setPreferredSize(new Dimension(1250, 650));
		} else {
			// With only one plot panel, the second one is left out; if the first is null,
			// the center is left empty.
			if (firstPlotScrollPane != null) {
				mainPanel.add(firstPlotScrollPane, BorderLayout.CENTER);
			}
			mainPanel.setPreferredSize(new Dimension(630, 600));
		}

		JPanel exportPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exportPanel.add(exportPieChart);

		JPanel prevNextButtonPanel = new JPanel();
		prevNextButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		prevNextButtonPanel.add(previousButton);
		prevNextButtonPanel.add(nextButton);
		prevNextButtonPanel.add(itsOkBtn);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(exportPanel, BorderLayout.WEST);
		buttonPanel.add(prevNextButtonPanel, BorderLayout.EAST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(mainPanel);
		pack();
	}

	private PieDataset createDataset(String groupeName) {
		Map<String, Integer> nameAndCountMap = null;
		if (isCreateIndividualChartForFile) {
			String profileName = selectedProfileNamesList.get(selectedProfileIndex);
			if (allChemicalTaxonomyNameAndCountMap.containsKey(profileName)) {
				nameAndCountMap = allChemicalTaxonomyNameAndCountMap.get(profileName).get(groupeName);
			}
		} else {
			// In combined mode all data comes from the "COMBINED" entry; if that entry is
			// missing this throws, and a missing group leaves the map null.
			nameAndCountMap = allChemicalTaxonomyNameAndCountMap.get("COMBINED").get(groupeName);
		}

		DefaultPieDataset dataset = new DefaultPieDataset();
		// nameAndCountMap stays null when the profile or group is absent from the map, so the
		// dataset is left empty in that case.
		if (nameAndCountMap != null) {
			for (Entry<String, Integer> entry : nameAndCountMap.entrySet()) {
				dataset.setValue(entry.getKey(), entry.getValue());
			}
		}
		return dataset;
	}

	/***********************************************************************************************
	 * Create an {@link JFreeChart} instance and return the same. chartTitle is
	 * the title of the Chart. isLegend indicates whether the Legend is to be
	 * added to the chart or not
	 */

	private JFreeChart createChart(PieDataset dataset, String chartTitle, boolean isLegend) {

		JFreeChart chart = ChartFactory.createPieChart(chartTitle, // Title
				dataset, // Dataset
				isLegend, // Show legend?
				true, // Show tooltips?
				false // Show URLs
		);

		chart.setBorderVisible(true);
		PiePlot piePlot = (PiePlot) chart.getPlot();
		piePlot.setInteriorGap(0);
		piePlot.setBackgroundPaint(Color.WHITE);
		piePlot.setLabelGenerator(new PieChartLabelGenerator());
		// use the pie chart label font for the chart title
		chart.getTitle().setFont(piePlot.getLabelFont());
		if (isLegend) {
			if (isToDisplayPercentValue) {
				piePlot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0}({2})",
						NumberFormat.getNumberInstance(), new DecimalFormat("#0.0#%")));
			} else {
				piePlot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0}({1})",
						NumberFormat.getNumberInstance(), NumberFormat.getNumberInstance()));
			}
		}

		List<Comparable> keys = dataset.getKeys();
		for (int i = 0; i < keys.size(); i++) {
			piePlot.setSectionPaint(keys.get(i), getNextColor());

		}
		piePlot.setToolTipGenerator(new PieToolTipGenerator() {

			public String generateToolTip(PieDataset dataset, Comparable key) {
				String result = key.toString();
				String displayValue = prepareDisplayValue(dataset, key);
				result = result + "<BR><CENTER>" + "(" + displayValue + ")" + "</CENTER>";
				return result;
			}
		});

		return chart;
	}

	/**
	 * 
	 * Shows a section label only for the taxonomy name currently selected in
	 * the legend table, so the selected section is highlighted with its value.
	 * 
	 */

	class PieChartLabelGenerator extends StandardPieSectionLabelGenerator {

		public String generateSectionLabel(PieDataset dataset, Comparable key) {

			String result = null;

			if (dataset != null) {
				result = key.toString();
				// Only the section named in the legend selection gets a label; returning null for
				// the rest shows no label for them.
				if (chemicalTaxonomyNameToDisplay.equalsIgnoreCase(result)) {
					String displayValue = prepareDisplayValue(dataset, key);
					result = displayValue;
				} else {
					result = null;
				}
			}
			return result;
		}

		public AttributedString generateAttributedSectionLabel(PieDataset arg0, Comparable arg1) {
			return null;
		}
	}

	/*******************************************************************************************************
	 * Create the legend panel shown beside the {@link SLChartPanel} and return
	 * the same. It loops through the keys of the PieDataset, sorted by value,
	 * and adds a table row with the color of each key taken from the
	 * {@link PiePlot}, its name and its value. Pressing a row highlights the
	 * matching pie section until the mouse is released.
	 */

	private JPanel createLegendPanel(final PiePlot piePlot, final SLChartPanel chartPanel, String screenTitle) {
		JLabel nameLabel = null;
		List keyList = piePlot.getDataset().getKeys();
		keyList = sortDataSetValue(keyList, piePlot.getDataset());
		Iterator iterator = keyList.iterator();
		Vector<Vector> dataVector = new Vector<Vector>();
		while (iterator.hasNext()) {
			Comparable key = (Comparable) iterator.next();
			String keyString = key.toString();

			nameLabel = new JLabel(keyString);
			nameLabel.setToolTipText(keyString);
			JLabel colorLabel = new JLabel();
			colorLabel.setOpaque(true);
			colorLabel.setBorder(new LineBorder(Color.BLACK));
			colorLabel.setBackground((Color) piePlot.getSectionPaint(key));

			colorLabel.setPreferredSize(new Dimension(30, 20));
			colorLabel.setToolTipText(keyString);
			JPanel colorPanel = new JPanel();
			colorPanel.add(colorLabel);
			String valueToBeDisplayed = prepareDisplayValue(piePlot.getDataset(), keyString);
			Vector rowData = new Vector();
			rowData.add(colorPanel);
			rowData.add(keyString);
			rowData.add(valueToBeDisplayed);
			dataVector.add(rowData);
		}
		PDefaultTableModel colorLegendTableModel = new ChartAndFrequencyTableModel(dataVector,
				getColorAndLegendColumnVector(screenTitle), 63);
		final JTable colorLegendTable = new JTable(colorLegendTableModel);
		colorLegendTable.getColumnModel().getColumn(0).setPreferredWidth(43);
		colorLegendTable.getColumnModel().getColumn(2).setPreferredWidth(40);
		colorLegendTable.getTableHeader().setReorderingAllowed(false);
		int[] editingColumns = { 1, 0 };
		colorLegendTableModel.setEditingColumns(editingColumns);

		TableColumn column = colorLegendTable.getColumnModel().getColumn(0);
		column.setCellRenderer(new CustomPanelRenderer(piePlot));
		TableColumn column1 = colorLegendTable.getColumnModel().getColumn(1);
		column1.setCellRenderer(new CustomPanelRenderer(piePlot));
		TableColumn column2 = colorLegendTable.getColumnModel().getColumn(2);
		column2.setCellRenderer(new CustomPanelRenderer(piePlot));
		colorLegendTableModel.addHeaderListener(colorLegendTable.getTableHeader());

		setHeaderImages(colorLegendTable);

		colorLegendTable.addMouseListener(new MouseAdapter() {

			/*
			 * ( non-Javadoc)
			 * 
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.
			 * MouseEvent)
			 */

			public void mouseReleased(MouseEvent theEvent) {
				// when user release the mouse button remove the explode
				// tracking
				updateChemicalTaxonomyNameToDisplay("", chartPanel);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent
			 * )
			 */

			public void mousePressed(MouseEvent theEvent) {
				// Highlight the section named in the selected row
				int selectedRow = colorLegendTable.getSelectedRow();
				// getSelectedRow is -1 when no row is selected, and getValueAt then throws.
				String keyString = colorLegendTable.getValueAt(selectedRow, 1).toString();

				updateChemicalTaxonomyNameToDisplay(keyString, chartPanel);
			}
		});

		// Show the column name as the header tooltip
		colorLegendTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent theMouseEvent) {
				int columnIndex = colorLegendTable.getTableHeader().columnAtPoint(
						new Point(theMouseEvent.getX(), theMouseEvent.getY()));
				colorLegendTable.getTableHeader().setToolTipText(colorLegendTable.getColumnName(columnIndex));
			}
		});

		JScrollPane scrollPane = new JScrollPane(colorLegendTable);
		scrollPane.setPreferredSize(new Dimension(300, 120));
		JPanel mianPanel = new JPanel(new GridLayout(0, 1));
		mianPanel.add(scrollPane);
		return mianPanel;
	}

	private void setHeaderImages(JTable colorLegendTable) {
		// Icon Header renderer
		SortButtonRenderer sortButtonRenderer = ((PDefaultTableModel) colorLegendTable.getModel()).getHeaderRenderer();

		for (int i = 0; i < colorLegendTable.getModel().getColumnCount(); i++) {
			colorLegendTable.getColumnModel().getColumn(i).setHeaderRenderer(sortButtonRenderer);
			sortButtonRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/***************************************************************************************************
	 * It takes the name of the category type selected by the user in the
	 * table of the legend panel, and stores the same. It also calls the method
	 * selectPieChartPortion() so as to highlight the portion defined by name.
	 *************************************************************************************************** 
	 */

	private void updateChemicalTaxonomyNameToDisplay(String theNameToDisplay, SLChartPanel chartPanel) {
		chemicalTaxonomyNameToDisplay = theNameToDisplay;
		selectPieChartPortion(theNameToDisplay, chartPanel);
		chartPanel.getChart().fireChartChanged();
	}

	private String prepareDisplayValue(PieDataset theDataset, Comparable theKey) {
		String valueToBeDisplayed = "";
		if (isToDisplayPercentValue) {
			valueToBeDisplayed = calculatePercentValue(theDataset, theKey);
		} else {
			valueToBeDisplayed = theDataset.getValue(theKey) + "";
		}
		return valueToBeDisplayed;
	}

	private String calculatePercentValue(PieDataset theDataset, Comparable theKey) {
		// get the sum of all value present in the dataset
		double total = DatasetUtilities.calculatePieDatasetTotal(theDataset);

		// For example, 3 out of 8 formats as 37.5%.
		DecimalFormat decimalFormat = new DecimalFormat("#0.0#%");
		String keyString = theKey.toString();
		double percentValue = 0.0;
		// An all-zero or empty dataset gives total 0, and 0 is shown so there is no division by
		// zero.
		if (total > 0) {
			// get the value of the Key
			percentValue = theDataset.getValue(keyString).doubleValue() / total;
		}
		return decimalFormat.format(percentValue);
	}

	/*********************************************************************************************
	 * This method returns the {@link Color} instance randomly. It create the
	 * {@link Color} instance that represent the random rgb Color model.
	 *************************************************************************************************** 
	 */
	private Color getNextColor() {
		// nextInt(255) gives 0 to 254, so a channel never reaches 255. The extra draws in between
		// are discarded and only advance the shared generator.
		int redValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		IAppParameters.RANDOM_NUMBER.nextInt(255);
		int greenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		IAppParameters.RANDOM_NUMBER.nextInt(255);
		int blueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		return new Color(redValue, greenValue, blueValue);

	}

	/***************************************************************************************
	 * It takes the name of a pie section and explodes that section, resetting
	 * the previously exploded one. An empty name resets the explode. This is
	 * used when user selects any category name in the table present in the
	 * legend panel of the {@link SLChartPanel}.
	 * 
	 ***************************************************************************************/

	private void selectPieChartPortion(String theNameToDisplay, SLChartPanel chartPanel) {
		double explodePercent = 0.1;
		// A non-blank name explodes that section by 10 percent and resets the one exploded before;
		// a blank name resets the last exploded section.
		if (theNameToDisplay.trim().length() > 0) {
			((PiePlot) chartPanel.getChart().getPlot()).setExplodePercent(theNameToDisplay, explodePercent);
			if (!theNameToDisplay.equalsIgnoreCase(previousDisplayedKey)) {
				((PiePlot) chartPanel.getChart().getPlot()).setExplodePercent(previousDisplayedKey, 0.0);
			}
		} else {
			((PiePlot) chartPanel.getChart().getPlot()).setExplodePercent(theNameToDisplay, 0.0);
			if (!theNameToDisplay.equalsIgnoreCase(previousDisplayedKey)) {
				((PiePlot) chartPanel.getChart().getPlot()).setExplodePercent(previousDisplayedKey, 0.0);
			}
		}
		// The name is remembered so the next call can reset the section exploded now.
		previousDisplayedKey = theNameToDisplay;
	}

	/********************************************************************************************
	 * This method is used for creating the Panel which holds the given chart
	 * panel together with its legend panel. It returns null when the chart
	 * panel passed to it is null. Returns the generated JPanel.
	 *********************************************************************************************/
	private JPanel createPlotPanel(SLChartPanel slChartPanel) {
		JPanel plotPanel = null;
		if (slChartPanel != null) {
			plotPanel = new JPanel(new BorderLayout());
			slChartPanel.setPopupMenu(null);
			JSplitPane splitPane = getCombinedChartAndLegendPanel(slChartPanel, slChartPanel.getChart()
					.getTitle().getText());
			plotPanel.add(splitPane, BorderLayout.CENTER);
		}
		return plotPanel;
	}

	/********************************************************************************************
	 * This method is used for creating the Panel which is to be added to the
	 * Main Panel. It takes two panels which are added to the upper and bottom
	 * part of a vertical split pane when both are given, otherwise the non-null
	 * one is used alone. Returns the generated JPanel, or null when both are
	 * null.
	 *********************************************************************************************/
	private JPanel getPiePlotPanel(JPanel firstChartPanel, JPanel secondChartPanel) {
		JPanel finalPanel = null;
		if (firstChartPanel != null || secondChartPanel != null) {
			finalPanel = new JPanel(new BorderLayout());
		}
		if ((firstChartPanel != null && secondChartPanel != null)) {
			// Creates the vertical SplitPane.
			verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, firstChartPanel, secondChartPanel);
			verticalSplitPane.setOneTouchExpandable(true);
			verticalSplitPane.setResizeWeight(0.5);
			verticalSplitPane.setDividerSize((int) (verticalSplitPane.getDividerSize() * 1.25D));
			finalPanel.add(verticalSplitPane, BorderLayout.CENTER);
		} else if (firstChartPanel != null) {
			finalPanel.add(firstChartPanel, BorderLayout.CENTER);
		} else if (secondChartPanel != null) {
			finalPanel.add(secondChartPanel, BorderLayout.CENTER);
		}
		return finalPanel;
	}

	/** *****************************************************************************
	 * Returns the combined {@link SLChartPanel} and legend panel. This method
	 * add both the {@link SLChartPanel} and the legend panel which is generated
	 * from the dataSet present in the {@link SLChartPanel}. It is used to
	 * generate the visual effect that legend is a part of the chart. Finally it
	 * return the generated {@link JSplitPane}
	 ******************************************************************************/

	private JSplitPane getCombinedChartAndLegendPanel(SLChartPanel chartPanel, String screenTitle) {
		JScrollPane scrollPane = new JScrollPane(createLegendPanel((PiePlot) chartPanel.getChart().getPlot(),
				chartPanel, screenTitle));
		// The chart is shrunk by 270 by 120 px so the legend table fits beside it in the split
		// pane.
		chartPanel.setPreferredSize(new Dimension((int) chartPanel.getPreferredSize().getWidth() - 270, (int) chartPanel
				.getPreferredSize().getHeight() - 120));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The legend is sized to 17 by 23 percent of the screen. For example, a 1920 by 1080
		// screen gives 326 by 248 px.
		scrollPane.setPreferredSize(new Dimension((int) (dim.getWidth() * 17.0d / 100.0d), (int) (dim.getHeight()
				* 23.0d / 100.0d)));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, chartPanel, scrollPane);
		splitPane.setDividerLocation(0.5D);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize((int) (splitPane.getDividerSize() * 1.25D));
		return splitPane;
	}

	/**
	 * Returns the keys of the data set sorted by their values in descending
	 * order.
	 * 
	 */
	private List sortDataSetValue(List keyList, PieDataset dataSet) {
		Map<String, Double> map = new HashMap<String, Double>();
		ValueComparator valueComparator = new ValueComparator(map);

		for (Iterator iterator = keyList.iterator(); iterator.hasNext();) {

			String tempKey = iterator.next().toString();
			// Values go through their string form into Double, so any Number type the dataset
			// holds ends up as a Double for comparison.
			Double tempValue = new Double(dataSet.getValue(tempKey) + "");
			map.put(tempKey, tempValue);
		}

		// The TreeMap is built over the comparator before putAll; the comparator reads values from
		// the filled HashMap, so map must be populated first or compare would unbox a null.
		Map<String, Double> sortedMap = new TreeMap<String, Double>(valueComparator);
		sortedMap.putAll(map);

		List<String> list = new ArrayList<String>();
		list.addAll(sortedMap.keySet());
		return list;
	}

	private void preparePlotPanels() {
		List<JPanel> panelList = new ArrayList<JPanel>();
		pirstPiePlotPanel = null;
		secondPiePlotPanel = null;

		// Charts are looked up by profile index, not by name; preparePieDataSets only stores an
		// index when at least one chart was made for it, so an index with no charts yields null
		// here.
		Map<String, JFreeChart> groupNameChartPanelMap = fileNameChartPanelMap.get(selectedProfileIndex);
		SLChartPanel slChartPanel = null;
		JFreeChart pieChart = null;
		JFreeChart newPieChart = null;
		for (int index = 0; index < selectedGroupList.size(); index++) {
			String groupName = selectedGroupList.get(index);
			pieChart = groupNameChartPanelMap != null ? groupNameChartPanelMap.get(groupName) : null;
			try {
				// Charts are cloned with the legend removed, because the legend table beside each
				// chart replaces it while the stored chart keeps its legend for export.
				newPieChart = pieChart != null ? (JFreeChart) pieChart.clone() : null;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if (newPieChart != null) {
				newPieChart.removeLegend();
				slChartPanel = new SLChartPanel(newPieChart, true);
				panelList.add(createPlotPanel(slChartPanel));
			}
		}

		// Arrange up to four chart panels into the two plot panels.
		if (panelList.size() > 0) {
			if (panelList.size() == 1) {
				pirstPiePlotPanel = getPiePlotPanel(panelList.get(0), null);
			} else if (panelList.size() == 2) {
				pirstPiePlotPanel = getPiePlotPanel(panelList.get(0), null);
				secondPiePlotPanel = getPiePlotPanel(panelList.get(1), null);
			} else if (panelList.size() == 3) {
				pirstPiePlotPanel = getPiePlotPanel(panelList.get(0), panelList.get(1));
				secondPiePlotPanel = getPiePlotPanel(panelList.get(2), null);
			} else if (panelList.size() == 4) {
				pirstPiePlotPanel = getPiePlotPanel(panelList.get(0), panelList.get(1));
				secondPiePlotPanel = getPiePlotPanel(panelList.get(2), panelList.get(3));
			}
		}
	}

	private void preparePieDataSets() {
		String chartTitle = "";
		PieDataset pieDataset = null;
		Map<String, JFreeChart> groupNameChartPanelMap = new LinkedHashMap<String, JFreeChart>();
		JFreeChart pieChart = null;
		for (int i = 0; i < selectedProfileNamesList.size(); i++) {
			// The profile index is moved through every profile because createDataset reads
			// selectedProfileIndex to pick the profile; it is reset to 0 after the loop so the
			// dialog opens on the first profile.
			selectedProfileIndex = i;
			groupNameChartPanelMap = new LinkedHashMap<String, JFreeChart>();
			for (int index = 0; index < selectedGroupList.size(); index++) {
				String groupName = selectedGroupList.get(index);
				if (groupName.trim().equals("Category")) {
					pieDataset = createDataset("Category");
					chartTitle = MenuBundle.getValue("CATEGORY_PIE_PLOT_TITLE");
				}
				if (groupName.trim().equals("Class")) {
					pieDataset = createDataset("Class");
					chartTitle = MenuBundle.getValue("CLASS_PIE_PLOT_TITLE");
				}
				if (groupName.trim().equals("Sub Class")) {
					pieDataset = createDataset("Sub Class");
					chartTitle = MenuBundle.getValue("SUBCALSS_PIE_PLOT_TITLE");
				}
				// pieDataset is not reset per group, so a group name matching none of the three
				// labels reuses the previous group's dataset and title under its own name.
				if (pieDataset != null && pieDataset.getItemCount() > 0) {
					pieChart = createChart(pieDataset, chartTitle, true);
					groupNameChartPanelMap.put(groupName, pieChart);
				}
			}
			if (groupNameChartPanelMap.size() > 0) {
				fileNameChartPanelMap.put(i, groupNameChartPanelMap);
			}
		}
		selectedProfileIndex = 0;
	}

	private Vector<String> getColorAndLegendColumnVector(String chartTitle) {
		Vector<String> columnNames = new Vector<String>();
		columnNames.add(MenuBundle.getValue("LEGEND_COLOR"));
		if (chartTitle.equals(MenuBundle.getValue("CATEGORY_PIE_PLOT_TITLE"))) {
			columnNames.add(MenuBundle.getValue("LEGEND_CATEGORY_TYPE"));
		} else if (chartTitle.equals(MenuBundle.getValue("CLASS_PIE_PLOT_TITLE"))) {
			columnNames.add(MenuBundle.getValue("LEGEND_CLASS_TYPE"));
		} else if (chartTitle.equals(MenuBundle.getValue("SUBCALSS_PIE_PLOT_TITLE"))) {
			columnNames.add(MenuBundle.getValue("LEGEND_SUBCLASS_TYPE"));
		}
		if (isToDisplayPercentValue) {
			columnNames.add(MenuBundle.getValue("LEGEND_PERCENTAGE_VALUE"));
		} else {
			columnNames.add(MenuBundle.getValue("LEGEND_ABSOLUTE_VALUE"));
		}
		return columnNames;
	}

	// Inner class to display pannel on the table

	public class CustomPanelRenderer extends DefaultTableCellRenderer {

		private PiePlot piePlot;

		public CustomPanelRenderer(PiePlot piePlot) {
			this.piePlot = piePlot;
		}

		public Component getTableCellRendererComponent(final JTable table, final Object theValue,
				                              final boolean isSelected, final boolean isFocused, 
				                              final int theCurrentRowIndex, final int theCurrentColumnIndex) {

			if (theValue instanceof JPanel && theCurrentColumnIndex == 0) {
				JPanel panel = (JPanel) theValue;
				JLabel label = (JLabel) panel.getComponent(0);

				// fetching the key value from the label
				String key = label.getToolTipText();
				// The key comes from the color label's tooltip, set to the section name in
				// createLegendPanel.
				if (key.length() > 0) {
					// fetching the display value for the key
					String valueToBeDisplayed = prepareDisplayValue(piePlot.getDataset(), key);
					// generation the tool tip to be displayed
					String tooltip = "<HTML>" + key + "<BR><CENTER>" + "(" + valueToBeDisplayed + ")" + "</CENTER>"
							+ "</HTML>";
					panel.setToolTipText(tooltip);
				}
				// Row height is set to 30 px to fit the 20 px color swatch and its border.
				table.setRowHeight(30);
				return panel;
			} else {
				JLabel label = new JLabel(theValue.toString());
				label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(label, BorderLayout.WEST);
				panel.setToolTipText(theValue.toString());
				return panel;
			}
		}
	}
}
