/*
 * Builds a Swing panel holding a JFreeChart XY line chart with one chromatogram series per
 * selected file, and a checkbox strip below it. createChartData turns the per-file lists in the
 * chart parameters into series: TIC, BPC, or an XIC computed from stored profile m/z data. Each
 * series is filtered by MS level, optionally scaled to percent of its maximum, and paired with a
 * tooltip map of each file's profile numbers. createChartPanel styles the plot, colours series by
 * file position and installs a click handler. A click moves a vertical marker, can start a
 * background chart update, and on double-click maps the clicked retention time back to the nearest
 * scan's profile number to open its MS scan dialog.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ChromatogramChartDetails;
import com.braderen.simlipid.data.ChromatogramChartParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.ViewTICMSScanPlotDlg;
import com.braderen.simlipid.utility.PButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.SLXYLineAndShapeRenderer;
import org.jfree.data.ChartData;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * itsXYSeriesCollection, itsXYPlot and aChart are set while the chart is built and read later by
 * the click handler, getProfileNo and the marker code, so the chart must exist before any of those
 * run.
 */
public class ChromatogramChartPanel
    extends JPanel
    implements ActionListener
{
    /**
     * Supplies the chart type (1 plots the TIC list, 2 the BPC list, 3 XIC values from profile
     * data), the data type, the MS level filter, the per-file selection flags and the per-file m/z
     * and retention-time windows.
     */
    ChromatogramChartParameters itsChromatogramChartParameters = null;
    private PCA_ChartPanel itsChromatogramChartPanel = null;
    /**
     * Rebuilt on each createChartData call with one series per selected file; getProfileNo walks
     * it to find the scan nearest a click.
     */
    XYSeriesCollection itsXYSeriesCollection = null;
    private ClassLoader itsImageLoader;
    private PButton itsRestoreButton, itsExportButton;
    private TopFrame itsTopFrame;
    /**
     * Keeps at most four decimals when rounding crosshair values; for example 12.345678 becomes
     * 12.3457.
     */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("#.####");
    /**
     * When ticked and the search results table has rows, a chart click also calls
     * updateChromatogramChartPanel with the clicked retention time.
     */
    private JCheckBox itsScrollSearchChkBx;
    /**
     * Gates addLineAnnotation, so the marker line appears only after setSearchResultsExists(true).
     */
    private boolean isSearchResultsExists = false;

    /**
     * Fourteen colours picked by a file's position in the chart data map, wrapping around by
     * modulo.
     */
    public static final Color[] plotColors = {
        new Color(0, 0, 192), new Color(192, 0, 0), new Color(0, 192, 0),
        new Color(255, 0, 255), new Color(128, 128, 128), new Color(0, 128, 128),
        new Color(255, 69, 0), new Color(0, 128, 0), new Color(138, 43, 226),
        new Color(139, 69, 19), new Color(205, 92, 92), new Color(128, 128, 0),
        new Color(218, 165, 32), new Color(32, 178, 170)
    };
    private XYPlot itsXYPlot;
    JFreeChart aChart;
    /**
     * The previous annotation is the marker now on the plot, kept so the next click can remove it
     * before adding the new one.
     */
    XYLineAnnotation itsPreviousLineAnnotation;
    XYLineAnnotation itsCurrentLineAnnotation;

    /**
     * Creates the chromatogram chart panel.
     *
     * @param theTopFrame the owning frame
     * @param theChromatogramChartParameters the chart settings and data
     */
    public ChromatogramChartPanel(TopFrame theTopFrame,
                                  ChromatogramChartParameters theChromatogramChartParameters) {
        itsTopFrame = theTopFrame;
        itsChromatogramChartParameters = theChromatogramChartParameters;
        // Runs first because both the button strip and the chart's click handler use the checkbox
        // created here.
        initializeComponents();
        setLayout(new BorderLayout());
        add(createChartPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);

    }

    /**
     * Creates the search-scrolling checkbox; its item listener takes no action, so the checkbox
     * state is only read when the chart is clicked.
     */
    private void initializeComponents() {
        itsScrollSearchChkBx = new JCheckBox(MenuBundle.getValue(
            "SCROLL_SEARCHRESULTS"));
        itsScrollSearchChkBx.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
          }
        });
    }

    /**
     * Places the checkbox left-aligned on a white strip that matches the chart background.
     */
    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        aButtonPanel.add(itsScrollSearchChkBx);
        itsScrollSearchChkBx.setBackground(Color.WHITE);

        aButtonPanel.setBackground(Color.WHITE);

        return aButtonPanel;

    }

    /**
     * All three chart types share one shape: skip unselected files, pick rows from the parallel
     * per-scan lists by index, then add one series per selected file even if it ends up empty. An
     * unknown chart type yields an empty collection. Every file key in the chart data map needs an
     * entry in the selection map, because the Boolean is unboxed.
     */
    private ChartData createChartData() {
        if (itsXYSeriesCollection != null) {
            itsXYSeriesCollection = null;
        }
        itsXYSeriesCollection = new XYSeriesCollection();
        // Maps each file name to its full profile-number list; it is stored in the ChartData and
        // read back from the plot in getProfileNo.
        Map aToolTipMap = new HashMap();
        Map<String, ChromatogramChartDetails> aFileName_ChartData_Map =
            itsChromatogramChartParameters.getChromatogramChartInfo().
            getFileNameChartDataMap();
        Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator();
        // Type 2 plots the BPC list against retention time.
        if (itsChromatogramChartParameters.getChromatogramType() == 2) {
            while (aFileNameItr.hasNext()) {
                String aFileName = aFileNameItr.next();
                ChromatogramChartDetails chromatogramChartDetailsL =
                    itsChromatogramChartParameters.
                    getChromatogramChartInfo().getFileNameChartDataMap().get(aFileName);
                boolean isSelected = itsChromatogramChartParameters.
                    getFileNameCurrentSelectionStatusMap().get(aFileName);
                if (!isSelected) {
                    continue;
                }
                List<Double> aBPCList = chromatogramChartDetailsL.getBpcList();
                List<Double> aRetentionTimeList = chromatogramChartDetailsL.
                    getRetentionTimeList();
                List<Integer> aMSLevelList = chromatogramChartDetailsL.getMsLevelList();
                // autoSort is true, so items stay ordered by retention time, which getProfileNo's
                // left-to-right scan relies on.
                XYSeries aXYSeries = new XYSeries(aFileName, true);
                String aSeriesKey = (String) aXYSeries.getKey();
                // The tooltip list holds every profile number of the file, unfiltered.
                // getProfileNo looks entries up in it by the position of a plotted item's
                // retention time within the file's full retention time list.
                aToolTipMap.put(aFileName,
                                chromatogramChartDetailsL.getProfileNoList());
                // Data type 1 plots raw values; any other value plots each point as a percent of
                // the largest value kept for this file.
                if (itsChromatogramChartParameters.getChromatogramDataType() == 1) {
                    for (int k = 0; k < aBPCList.size(); k++) {
                        // MS level filter: 1 or 2 keeps only scans at that level, while any other
                        // value keeps every scan.
                        if (itsChromatogramChartParameters.getScanMsLevel() == 1) {
                            if (aMSLevelList.get(k) == 1) {
                                aXYSeries.add(aRetentionTimeList.get(k),
                                              aBPCList.get(k));
                            }
                        }
                        else if (itsChromatogramChartParameters.getScanMsLevel() == 2) {
                            if (aMSLevelList.get(k) == 2) {
                                aXYSeries.add(aRetentionTimeList.get(k),
                                              aBPCList.get(k));
                            }
                        }
                        else {
                            aXYSeries.add(aRetentionTimeList.get(k), aBPCList.get(k));
                        }
                    }
                }
                else {
                    // Kept values and their retention times are gathered first, because the
                    // maximum used for scaling must come from the filtered scans only.
                    List<Double> aFilteredBPCList = new ArrayList<Double> ();
                    List<Double> aTempRetentionTimeList = new ArrayList<Double> ();
                    for (int k = 0; k < aBPCList.size(); k++) {
                        if (itsChromatogramChartParameters.getScanMsLevel() == 1) {
                            if (aMSLevelList.get(k) == 1) {
                                aFilteredBPCList.add(aBPCList.get(k));
                                aTempRetentionTimeList.add(aRetentionTimeList.get(k));
                            }
                        }
                        else if (itsChromatogramChartParameters.getScanMsLevel() == 2) {
                            if (aMSLevelList.get(k) == 2) {
                                aFilteredBPCList.add(aBPCList.get(k));
                                aTempRetentionTimeList.add(aRetentionTimeList.get(k));
                            }
                        }
                        else {
                            aFilteredBPCList.add(aBPCList.get(k));
                            aTempRetentionTimeList.add(aRetentionTimeList.get(k));
                        }
                    }
                    if (aFilteredBPCList.size() > 0) {
                        // Example: kept values 50, 200 and 100 give a maximum of 200 and plotted
                        // values 25, 100 and 50. The size check skips scaling when no scan passed
                        // the filter, leaving the series empty.
                        double aMaxBPC = Collections.max(aFilteredBPCList);
                        for (int k = 0; k < aFilteredBPCList.size(); k++) {
                            Double aRelativeBPC = (aFilteredBPCList.get(k) * 100) /
                                aMaxBPC;
                            aXYSeries.add(aTempRetentionTimeList.get(k), aRelativeBPC);
                        }
                    }

                }
                itsXYSeriesCollection.addSeries(aXYSeries);
            }
        }
        else if (itsChromatogramChartParameters.getChromatogramType() == 1) {
            // Type 1 applies the same filtering and scaling to the TIC list.
            while (aFileNameItr.hasNext()) {
                String aFileName = aFileNameItr.next();
                ChromatogramChartDetails chromatogramChartDetailsL =
                    itsChromatogramChartParameters.
                    getChromatogramChartInfo().getFileNameChartDataMap().get(aFileName);
                boolean isSelected = itsChromatogramChartParameters.
                    getFileNameCurrentSelectionStatusMap().get(aFileName);
                if (!isSelected) {
                    continue;
                }
                List<Double> aTICList = chromatogramChartDetailsL.getTicList();
                List<Double> aRetentionTimeList = chromatogramChartDetailsL.
                    getRetentionTimeList();
                List<Integer> aMSLevelList = chromatogramChartDetailsL.getMsLevelList();
                XYSeries aXYSeries = new XYSeries(aFileName, true);
                aToolTipMap.put(aFileName,
                                chromatogramChartDetailsL.getProfileNoList());
                if (itsChromatogramChartParameters.getChromatogramDataType() == 1) {
                    for (int k = 0; k < aTICList.size(); k++) {
                        if (itsChromatogramChartParameters.getScanMsLevel() == 1) {
                            if (aMSLevelList.get(k) == 1) {
                                aXYSeries.add(aRetentionTimeList.get(k), aTICList.get(k));
                            }
                        }
                        else if (itsChromatogramChartParameters.getScanMsLevel() == 2) {
                            if (aMSLevelList.get(k) == 2) {
                                aXYSeries.add(aRetentionTimeList.get(k), aTICList.get(k));
                            }
                        }
                        else {
                            aXYSeries.add(aRetentionTimeList.get(k), aTICList.get(k));
                        }
                    }
                }
                else {
                    List<Double> aFilteredTICList = new ArrayList<Double> ();
                    List<Double> aTempRetentionTimeList = new ArrayList<Double> ();
                    for (int k = 0; k < aTICList.size(); k++) {
                        if (itsChromatogramChartParameters.getScanMsLevel() == 1) {
                            if (aMSLevelList.get(k) == 1) {
                                aFilteredTICList.add(aTICList.get(k));
                                aTempRetentionTimeList.add(aRetentionTimeList.get(k));
                            }
                        }
                        else if (itsChromatogramChartParameters.getScanMsLevel() == 2) {
                            if (aMSLevelList.get(k) == 2) {
                                aFilteredTICList.add(aTICList.get(k));
                                aTempRetentionTimeList.add(aRetentionTimeList.get(k));
                            }
                        }
                        else {
                            aFilteredTICList.add(aTICList.get(k));
                            aTempRetentionTimeList.add(aRetentionTimeList.get(k));
                        }
                    }
                    if (aFilteredTICList.size() > 0) {
                        double aMaxTIC = Collections.max(aFilteredTICList);
                        for (int k = 0; k < aFilteredTICList.size(); k++) {
                            Double aRelativeTIC = (aFilteredTICList.get(k) * 100) / aMaxTIC;
                            aXYSeries.add(aTempRetentionTimeList.get(k), aRelativeTIC);
                        }
                    }
                }
                itsXYSeriesCollection.addSeries(aXYSeries);
            }
        }
        else if (itsChromatogramChartParameters.getChromatogramType() == 3) {
            // Type 3 computes each point from profile data instead of a stored list, limited to
            // the file's current m/z and retention-time window.
            while (aFileNameItr.hasNext()) {
                String aFileName = aFileNameItr.next();
                ChromatogramChartDetails chromatogramChartDetailsL =
                    itsChromatogramChartParameters.
                    getChromatogramChartInfo().getFileNameChartDataMap().get(aFileName);
                boolean isSelected = itsChromatogramChartParameters.
                    getFileNameCurrentSelectionStatusMap().get(aFileName);
                if (!isSelected) {
                    continue;
                }
                List<Integer> aProfileNoList = chromatogramChartDetailsL.
                    getProfileNoList();
                List<Double> aRetentionTimeList = chromatogramChartDetailsL.
                    getRetentionTimeList();
                List<Integer> aMSLevelList = chromatogramChartDetailsL.getMsLevelList();
                // Array layout is m/z from, m/z to, retention time from, retention time to; each
                // selected file must have an entry in this map.
                double[] aCurrentRTAnddMZArr = itsChromatogramChartParameters.
                    getFileNameCurrentMzRtMap().get(aFileName);
                double aMZFromValue = aCurrentRTAnddMZArr[0];
                double aMZTovalue = aCurrentRTAnddMZArr[1];
                double aRTFromValue = aCurrentRTAnddMZArr[2];
                double aRTToValue = aCurrentRTAnddMZArr[3];
                XYSeries aXYSeries = new XYSeries(aFileName, true);
                aToolTipMap.put(aFileName,
                                chromatogramChartDetailsL.getProfileNoList());
                if (itsChromatogramChartParameters.getChromatogramDataType() == 1) {
                    for (int k = 0; k < aRetentionTimeList.size(); k++) {
                        double aScanRT = aRetentionTimeList.get(k);
                        // Both retention-time bounds are inclusive, and scans outside them
                        // contribute no point.
                        if (aScanRT >= aRTFromValue &&
                            aScanRT <= aRTToValue) {
                            if (itsChromatogramChartParameters.getScanMsLevel() == 1) {
                                if (aMSLevelList.get(k) == 1) {
                                    // Each kept scan costs one profile lookup, so the work grows
                                    // with the number of scans inside the window.
                                    double aXICMaxIntensity = getXICMaxIntensity(
                                        aProfileNoList.get(k),
                                        aMZFromValue, aMZTovalue);
                                    aXYSeries.add(aScanRT, aXICMaxIntensity);
                                }
                            }
                            else if (itsChromatogramChartParameters.getScanMsLevel() == 2) {
                                if (aMSLevelList.get(k) == 2) {
                                    double aXICMaxIntensity = getXICMaxIntensity(
                                        aProfileNoList.get(k),
                                        aMZFromValue, aMZTovalue);
                                    aXYSeries.add(aScanRT, aXICMaxIntensity);
                                }
                            }
                            else {
                                double aXICMaxIntensity = getXICMaxIntensity(
                                    aProfileNoList.get(k),
                                    aMZFromValue, aMZTovalue);
                                aXYSeries.add(aScanRT, aXICMaxIntensity);
                            }
                        }
                    }
                }
                else {
                    // Uses the same two passes as the other types: collect the filtered points,
                    // then scale them to percent of their maximum.
                    List<Double> aFilteredRTList = new ArrayList<Double> ();
                    List<Double> aFilteredXICMaxIntensityList = new ArrayList<Double> ();
                    for (int k = 0; k < aRetentionTimeList.size(); k++) {
                        double aScanRT = aRetentionTimeList.get(k);
                        if (aScanRT >= aRTFromValue &&
                            aScanRT <= aRTToValue) {
                            if (itsChromatogramChartParameters.getScanMsLevel() == 1) {
                                if (aMSLevelList.get(k) == 1) {
                                    double aXICMaxIntensity = getXICMaxIntensity(
                                        aProfileNoList.get(k),
                                        aMZFromValue, aMZTovalue);
                                    aFilteredRTList.add(aScanRT);
                                    aFilteredXICMaxIntensityList.add(aXICMaxIntensity);
                                }
                            }
                            else if (itsChromatogramChartParameters.getScanMsLevel() == 2) {
                                if (aMSLevelList.get(k) == 2) {
                                    double aXICMaxIntensity = getXICMaxIntensity(
                                        aProfileNoList.get(k),
                                        aMZFromValue, aMZTovalue);
                                    aFilteredRTList.add(aScanRT);
                                    aFilteredXICMaxIntensityList.add(aXICMaxIntensity);
                                }
                            }
                            else {
                                double aXICMaxIntensity = getXICMaxIntensity(
                                    aProfileNoList.get(k),
                                    aMZFromValue, aMZTovalue);
                                aFilteredRTList.add(aScanRT);
                                aFilteredXICMaxIntensityList.add(aXICMaxIntensity);
                            }
                        }
                    }
                    if (aFilteredXICMaxIntensityList.size() > 0) {
                        double aMaxXIC = Collections.max(
                            aFilteredXICMaxIntensityList);
                        for (int k = 0; k < aFilteredRTList.size(); k++) {
                            Double aRelativeXIC = (aFilteredXICMaxIntensityList.get(k) *
                                                   100) /
                                aMaxXIC;
                            aXYSeries.add(aFilteredRTList.get(k), aRelativeXIC);
                        }
                    }

                }
                itsXYSeriesCollection.addSeries(aXYSeries);
            }

        }

        // The tooltip map travels with the dataset, so getProfileNo can fetch it from the plot
        // later.
        ChartData aChartData = new ChartData();
        aChartData.setDataSet(itsXYSeriesCollection);
        aChartData.setToolTipMap(aToolTipMap);
        return aChartData;
    }

    /**
     * Builds a fresh chart on each call and reuses the existing chart panel if there is one; a new
     * click listener is added on every call.
     */
    private PCA_ChartPanel createChartPanel() {
        // Empty title, legend off, tooltips on, URLs off.
        aChart = ChartFactory.createXYLineChart("",
            "Time (mins.)", "Abundance", createChartData(),
            PlotOrientation.VERTICAL, false, true, false);
        aChart.setBackgroundPaint(Color.white);
        itsXYPlot = (XYPlot) aChart.getPlot();
        Font font = new Font("SansSerif", Font.BOLD, 12);
        itsXYPlot.getDomainAxis().setLabelFont(font);
        itsXYPlot.getRangeAxis().setLabelFont(font);
        itsXYPlot.setBackgroundPaint(Color.white);
        itsXYPlot.setDomainGridlinesVisible(false);
        itsXYPlot.setRangeGridlinesVisible(false);
        // The custom renderer is installed on the plot and given the frame's annotation data map.
        SLXYLineAndShapeRenderer aXYLineAndShapeRenderer = SLXYLineAndShapeRenderer.installOn(itsXYPlot);
        aXYLineAndShapeRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());
        int aSeriesCount = 0, aColorIndex = 0;
        aSeriesCount = itsXYPlot.getSeriesCount();
        int aSeriesCounter = 0;
        Map<String, ChromatogramChartDetails> aFileName_ChartData_Map =
            itsChromatogramChartParameters.getChromatogramChartInfo().
            getFileNameChartDataMap();
        Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator();
        int aIndex = 0;
        // The colour index comes from the file's position among all files, while the series index
        // counts only selected files, so a file keeps its colour when others are deselected.
        // Example: A selected, B not, C selected gives series 0 colour 0 and series 1 colour 2;
        // position 15 wraps to colour 1. This needs the same iteration order as createChartData.
        while (aFileNameItr.hasNext()) {
            String aFileName = aFileNameItr.next();
            boolean isSelected = itsChromatogramChartParameters.
                getFileNameCurrentSelectionStatusMap().get(aFileName);
            if (isSelected) {
                aColorIndex = aIndex;
                aXYLineAndShapeRenderer.setSeriesPaint(aSeriesCounter,
                                                       plotColors[aColorIndex %
                                                       plotColors.length]);
                aSeriesCounter++;
            }
            aIndex++;
        }

        if (itsChromatogramChartPanel == null) {
            itsChromatogramChartPanel = new PCA_ChartPanel(aChart);
        }
        else {
            itsChromatogramChartPanel.setChart(aChart);
        }

        // Enables mouse-wheel and drag zoom on both axes and takes keyboard focus.
        itsChromatogramChartPanel.setMouseWheelEnabled(true);
        itsChromatogramChartPanel.setRangeZoomable(true);
        itsChromatogramChartPanel.setDomainZoomable(true);
        itsChromatogramChartPanel.setFocusable(true);
        itsChromatogramChartPanel.requestFocusInWindow();

        itsChromatogramChartPanel.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent theMouseEvent) {
              // The click goes to the chart first, so the crosshair values read next can reflect
              // this click's position.
              aChart.handleClick(theMouseEvent.getX(), theMouseEvent.getY(),
                                 itsChromatogramChartPanel.getChartRenderingInfo());
            // Crosshair values are rounded to four decimals through the formatter before use.
            Double aChartX = new Double(itsDecimalFormat.format(itsXYPlot.
                getDomainCrosshairValue()));
              Double aChartY = new Double(itsDecimalFormat.format(itsXYPlot.
                  getRangeCrosshairValue()));
              // Runs whatever the checkbox state; addLineAnnotation itself does nothing unless
              // search results exist.
              addLineAnnotation(aChartX);
              // Reads the row count of the active frame's search results table; the background
              // update starts only when the box is ticked and that table is not empty.
              if(itsScrollSearchChkBx.isSelected() && (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().
                                                       getTable()).getRowCount() > 0){
                updateChromatogramChartPanel(aChartX);
              }
                // On a double-click, the steps above still run for each click. Then the profile
                // nearest the clicked retention time is opened, and a result of 0 means none was
                // found.
                if (theMouseEvent.getClickCount() == 2) {
                int aProfileNo = getProfileNo(aChartX);
                if(aProfileNo>0)
                {
                  ViewTICMSScanPlotDlg aViewTICMSScanPlotDlg = new ViewTICMSScanPlotDlg("MS Scan",
                      itsTopFrame, aProfileNo);
                  aViewTICMSScanPlotDlg.showDlg();
                }
                }
                // Focus is requested again so the chart keeps receiving wheel and key input after
                // a dialog.
                itsChromatogramChartPanel.requestFocusInWindow();
          }

        });
        return itsChromatogramChartPanel;
    }

    /**
     * Draws one vertical line at the given retention time, from 0 up to the range axis's current
     * upper bound. The earlier line is removed first, so only one marker shows.
     */
    public void addLineAnnotation(double theChartX){
      if(isSearchResultsExists){
        Double aRangeAxesUpperBound = (Double)itsXYPlot.getRangeAxis().getUpperBound();

        itsCurrentLineAnnotation=new XYLineAnnotation(theChartX, 0, theChartX , aRangeAxesUpperBound);
        if (itsPreviousLineAnnotation != null) {
          itsXYPlot.removeAnnotation(itsPreviousLineAnnotation);
        }
        itsPreviousLineAnnotation = itsCurrentLineAnnotation;
        itsXYPlot.addAnnotation(itsCurrentLineAnnotation);
      }
    }

    /**
     * Restore resets zoom, then overrides the domain with the span of the selected files'
     * retention times. Export opens the chart panel's save dialog and prints any failure.
     */
    public void actionPerformed(ActionEvent theAE) {
        if (theAE.getSource().equals(itsRestoreButton)) {
            itsChromatogramChartPanel.restoreAutoBounds();
            setDomainAxisRange();
        }
        if (theAE.getSource().equals(itsExportButton)) {
            try {
                itsChromatogramChartPanel.doSaveAs(itsTopFrame);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the domain range from each selected file's stored start and end retention times. Min
     * and max both start at 0.0, so the lower bound stays 0 unless a start is negative. Example:
     * spans 0.5–30 and 1–25 give the range 0 to 30.
     */
    private void setDomainAxisRange() {
        ValueAxis aDomainAxis = itsXYPlot.getDomainAxis();
        double aRTMinValue = 0.0, aRTMaxValue = 0.0, aRTFromValue = 0.0,
            aRTToValue = 0.0;
        Map<String, ChromatogramChartDetails> aFileName_ChartData_Map =
            itsChromatogramChartParameters.getChromatogramChartInfo().
            getFileNameChartDataMap();
        Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator();
        while (aFileNameItr.hasNext()) {
            String aFileName = aFileNameItr.next();
            boolean isSelected = itsChromatogramChartParameters.
                getFileNameCurrentSelectionStatusMap().get(aFileName);
            if (!isSelected) {
                continue;
            }
            ChromatogramChartDetails chromatogramChartDetailsL =
                itsChromatogramChartParameters.
                getChromatogramChartInfo().
                getFileNameChartDataMap().get(aFileName);
            aRTFromValue = chromatogramChartDetailsL.getRtStartValue();
            aRTToValue = chromatogramChartDetailsL.getRtEndValue();
            if (aRTFromValue < aRTMinValue) {
                aRTMinValue = aRTFromValue;
            }
            if (aRTToValue > aRTMaxValue) {
                aRTMaxValue = aRTToValue;
            }
        }
        aDomainAxis.setRange(new Range(aRTMinValue,
                                       aRTMaxValue));
    }

    /**
     * Updates the chromatogram plots for the selected retention time in a
     * background thread while a progress dialog is shown.
     *
     * @param theSelectedRT the selected retention time
     */
    public void updateChromatogramChartPanel(double theSelectedRT) {
      SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
           MSGBundle.getValue("UPDATE_CHROMATOGRAM_PROGRESSBAR_TITLE"),
           MenuBundle.getValue("UPDATING_CHROMATOGRAM"));
           // Stopping or closing the dialog is disabled while the update runs.
           aSLProgressBarDlg.disableStopOrCloseButton();
      ChromatogramChartPanel.UpdateChromatogramPlotThread aResults =
        new ChromatogramChartPanel.UpdateChromatogramPlotThread(
            aSLProgressBarDlg, theSelectedRT);

      Thread aSearched = new Thread(aResults);
      // The dialog timer and the worker thread are started before the dialog is shown, so the
      // update is already running while the dialog is displayed.
      aSLProgressBarDlg.getTimer().start();
      aSearched.start();
      aSLProgressBarDlg.showSLProgressBarDlg();

      // Option 2 from the dialog halts the worker thread.
      if (aSLProgressBarDlg.getOption() == 2) {
        aSearched.stop();
        return;
      }
    }


    /**
     * Runnable that performs the chart update on a worker thread and then flags the progress
     * dialog's timer to stop.
     */
    private class UpdateChromatogramPlotThread
        implements Runnable {

            private SLProgressBarDlg itsSLProgressBarDlg;
            private double itsSelectedRT;

        public UpdateChromatogramPlotThread(SLProgressBarDlg theSLProgressBarDlg,
                                            double theSelectedRT) {
                itsSLProgressBarDlg = theSLProgressBarDlg;
                itsSelectedRT = theSelectedRT;
        }

        public void run() {
            execute();
        }

        private void execute() {
            // Delegates to the active frame rather than this panel instance; the timer is flagged
            // to stop only after that call returns normally.
            TopFrame.ACTIVE_FRAME.updateChromatogramChartPanel(itsSelectedRT);
            itsSLProgressBarDlg.setStopTimer(true);
        }

    }

  /**
   * Returns the highest intensity among a profile's peaks whose m/z lies in the inclusive window,
   * or 0 when none do. Expects a non-empty m/z list sorted ascending, with a parallel intensity
   * list. Example: m/z 100.1, 200.2 and 300.3 with intensities 5, 9 and 2, and a window of 150 to
   * 310, start at index 1 and return 9.
   */
  private Double getXICMaxIntensity(int theProfielNo, double theMZFromValue,
                                    double theMZToValue) {
        //*** Get Mass Data For Profiles ***///

        ProfileDetailsData aProfileDetails = ( (MSProfileModule) itsTopFrame.
                                              getProfileManager().
                                              getProfileModule()).
            getProfileDetailsObject(theProfielNo);
        List aIntensityList = aProfileDetails.getIntensityList();
        List aMByZList = aProfileDetails.getMzList();
        int aMzListSize = aMByZList.size();
        Double aXIC = 0.0;
        // Skips the walk when the whole m/z list lies below or above the window.
        if ( (Double) aMByZList.get(aMByZList.size() - 1) < theMZFromValue ||
            (Double) aMByZList.get(0) > theMZToValue) {
            return aXIC;
        }
        for (int i = 0; i < aMzListSize; i++) {
            if ( (Double) aMByZList.get(i) < theMZFromValue) {
                continue;
            }
            else {
                // Starting at the first m/z at or above the lower bound, walks forward until m/z
                // passes the upper bound; the outer break ends the search after this single pass.
                for (int j = i; j < aMzListSize; j++) {
                    if ( (Double) aMByZList.get(j) <= theMZToValue) {
                      Double aIntensity = (Double) aIntensityList.get(j);
                      if (aIntensity > aXIC) {
                        aXIC = aIntensity;
                      }
                    }
                    else {
                        break;
                    }
                }
                break;
            }
        }
        aProfileDetails = null;
        aIntensityList = null;
        aMByZList= null;
    return aXIC;
  }

  /**
   * Finds, across all series, the plotted scan whose retention time is closest to the click, then
   * turns it into a profile number through the tooltip map. Returns 0 when every series is empty.
   */
  private int getProfileNo(Double aChartX) {
      int aSelectedScanNoIndex = 0, aProfileNo = 0;
      double aPreviousSeriesXValueMinimumDiff = 0.0;
      double aGreaterX =0.0, aSmallerX =0.0;

    for (int aSeriesIndex = 0;
         aSeriesIndex < itsXYSeriesCollection.getSeriesCount();
         aSeriesIndex++) {
      XYSeries aXYSeries = itsXYSeriesCollection.getSeries(aSeriesIndex);
      int aSmallerScanNoIndex = 0;
      int aGreateScanNoIndex = 0;
      aSelectedScanNoIndex = 0;
      aGreaterX = 0.0;
      aSmallerX = 0.0;
      // Remembers the last item left of the click and stops at the first item right of it; an item
      // exactly at the click counts as neither.
      for (int i = 0; i < aXYSeries.getItemCount(); i++) {
        Double aSeriesXValue = (Double) aXYSeries.getDataItem(i).getX();
        if (aSeriesXValue < aChartX) {
          aSmallerScanNoIndex = i;
          aSmallerX = aSeriesXValue;
        }
        else if(aSeriesXValue > aChartX){
          aGreateScanNoIndex = i;
          aGreaterX = aSeriesXValue;
          break;
        }
      }
      double aCurrentSeriesXValueMinimumDiff = 0.0;
      // Picks the left neighbour when it is closer, or when no right neighbour was found, since
      // the greater x then stays 0.0 and the difference is negative for a positive click. Example:
      // items at 1.0, 1.5 and 2.0 with a click at 1.6 give diffs 0.1 and 0.4, so index 1 wins.
      if((aChartX - aSmallerX) < (aGreaterX - aChartX)
         ||(aGreaterX - aChartX) < 0){
          aSelectedScanNoIndex = aSmallerScanNoIndex;
          aCurrentSeriesXValueMinimumDiff = aChartX - aSmallerX;
        }
        else{
          aSelectedScanNoIndex = aGreateScanNoIndex;
          aCurrentSeriesXValueMinimumDiff = aGreaterX - aChartX;
        }
        // The first non-empty series is taken because aProfileNo is still 0; later series replace
        // it only when strictly closer, so ties keep the earlier series.
        if(aXYSeries.getItemCount() > 0 && (aProfileNo == 0 ||
           aCurrentSeriesXValueMinimumDiff < aPreviousSeriesXValueMinimumDiff)){
          aPreviousSeriesXValueMinimumDiff = aCurrentSeriesXValueMinimumDiff;
          // The selected item's retention time is located in the file's full retention time
          // list, and that position indexes the full profile-number list from the tooltip map.
          Double aSelectedX = (Double) aXYSeries.getDataItem(aSelectedScanNoIndex).getX();
          int aScanIndex = itsChromatogramChartParameters.getChromatogramChartInfo().
            getFileNameChartDataMap().get((String)aXYSeries.getKey()).
            getRetentionTimeList().indexOf(aSelectedX);
          aProfileNo = (Integer)((ArrayList)((ChartData) itsXYPlot.getDataset()).getToolTipMap().
            get((String)aXYSeries.getKey())).get(aScanIndex);
        }
    }
    return aProfileNo;
  }

    /**
     * Controls whether chart clicks draw the marker line.
     */
    public void setSearchResultsExists(boolean isSearchResultsExists){
      this.isSearchResultsExists = isSearchResultsExists;
    }

}
