/*
 * Draws a chromatogram of a list of scans and lets the user pick scans from it: a total ion curve,
 * a base peak curve, or an extracted ion curve over a chosen m/z and retention time window. The
 * constructor keeps parallel per-scan lists, and createChartData turns them into one XYSeries plus
 * a matching list of [scan no, profile no] pairs, one per point and in the same order. Clicks and
 * arrow keys move a vertical marker line and pass the chosen scan to the MultiPaneScanDataPanel
 * table, while a drag selects MS1 profiles. The Settings dialog edits a SettingsInfo, and a
 * changed setting rebuilds the chart on a worker thread while a progress dialog shows. The pin
 * icon blocks all selection while pinned and passes the opposite pin state to the spectrum panel.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.SettingsInfo;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.SLXYLineAndShapeRenderer;
import org.jfree.data.ChartData;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

/**
 * Description : This class show chromatogram
 *               for the multi pane viewer.
 */

public class MultiPaneChromatogramPanel extends JPanel
{
    /**
     * Dataset holding the one series now drawn; createChartData replaces it on each successful
     * rebuild.
     */
    private XYSeriesCollection itsDataset;
    private TopFrame itsTopFrame;
    /**
     * One entry under the SERIES_KEY bundle value: a list of two-element lists [scan no, profile
     * no], one per series point and in the series' insertion order, so index i here and point i of
     * itsSeries describe the same scan.
     */
    private Map itsTooltipMap;
    private SLChartPanel itsChartPanel;
    private JButton itsRestoreButton;
    private JButton itsSettingsButton;
    /**
     * This list and the five after it are read as parallel lists: index i in each describes the
     * same scan, in the order the caller passed them.
     */
    private List itsTicList;
    private List itsBPCList;
    private List itsRetentionTimeList;
    private List itsMSLevelList;
    private List itsScanNoList;
    private List itsProfileNoList;
    //to stor value of relative TIC data
    private List itsRelativeTICList;
    //to stor value of relative BPC data
    private List itsRelativeBPCList;
    //to stor values for different retention time of maxima or peaks of TIC
    private List itsTICMaximaRTList;
    //to stor values for different retention time of maxima or peaks of BPC
    private List itsBPCMaximaRTList;
    //to stor values for different retention time of maxima or peaks of across all the XIC
    private List itsXICMaximaRTList;
    
    /**
     * Y-axis label of the current chart; createChartPanel also compares it with the XIC bundle
     * value to decide what the top labels show.
     */
    private String itsYAxixString;
    private String itsFileType;
    private DecimalFormat itsDecimalFormat;
    private JFreeChart itsJFreeChart;
    private MultiPaneScanDataPanel itsMultiPaneScanDataPanel;
    private XYPlot itsPlot;
    private XYLineAnnotation itslineAnnotation1;
    private XYLineAnnotation itsLineAnnotaion2;
    /**
     * Top of the range axis taken right after the chart is built, so the marker line spans the
     * full auto range even after zooming.
     */
    private Double itsRangeAxesUpperBound;
    /**
     * X value of the marker line, set from clicks or arrow keys and clamped into the visible
     * domain by addLineAnnotation.
     */
    private Double itsChartX;
    private Double itsChartY;
    /**
     * Start as the first and last input retention times; createChartData resets both to the first
     * and last entry of the list it plotted.
     */
    private Double itsMinRT;
    private Double itsMaxRT;
    /**
     * Index into itsSeries and the tooltip list, not a scan number.
     */
    private int itsSelectedScanNo;
    private int itsTotalItemInSeries;
    /**
     * Compared with itsMSLevel1 (1) and itsMSLevel2 (2) to tell when the scans hold a single MS
     * level.
     */
    private int itsAllScanType;
    private int itsMSLevel1 = 1;
    private int itsMSLevel2 = 2;
    private XYSeries itsSeries;
    /**
     * Null until the first createChartData call fills in a default SettingsInfo; replaced only by
     * a changed OK in the Settings dialog.
     */
    private SettingsInfo itsSettingsInfo;
    private boolean isPinned = false;
    /**
     * True when the last XIC build plotted at least one scan; showSettingsDlg reads it to decide
     * whether unchanged XIC settings still need a redraw.
     */
    private boolean isXICCreated = false;
    private ClassLoader itsImageLoader;
    private MultiPaneSpectrumPanel itsMultiPaneSpectrumPanel;
    private JLabel itsPinUnpinImageLbl;
    private JLabel itsRetentionTimeLabel;
    private JLabel itsMZLabel;
    private JLabel itsRTTextLabel;
    private JLabel itsMZTextLabel;
    /**
     * Created by updateChromatogram for each settings-driven rebuild; createChartPanel and the
     * worker thread stop its timer when they finish.
     */
    private SLProgressBarDlg itsSLProgressBarDlg;
    
    /**
     * The lists are kept as given, not copied, and createChartData reads them by index; initGUI
     * runs last, so every field it reads is already set.
     */
    public MultiPaneChromatogramPanel(TopFrame theTopFrame, List theTICList, List theBPCList,  List theRetentionTimeList, List theScanNoList, List theProfileNoList, MultiPaneScanDataPanel theMultiPaneScanDataPanel, List theMSLevelList,String theFileType,int theAllScanType,List theTICMaximaRTList,List theBPCMaximaRTList)
    {
        itsDecimalFormat = new DecimalFormat("0.####");
        itsTopFrame = theTopFrame;
        itsBPCList = theBPCList;
        itsTicList = theTICList;
        itsRetentionTimeList = theRetentionTimeList;
        itsMSLevelList = theMSLevelList;
        itsScanNoList = theScanNoList;
        itsProfileNoList = theProfileNoList;
        itsMultiPaneScanDataPanel = theMultiPaneScanDataPanel;
        itsFileType = theFileType;
        itsAllScanType =theAllScanType;
        itsTICMaximaRTList = theTICMaximaRTList;
        itsBPCMaximaRTList = theBPCMaximaRTList;
        itsXICMaximaRTList = new ArrayList();
        itsImageLoader = this.getClass().getClassLoader();
        // Kept so that a click on the pin icon can mirror the pin state onto the spectrum panel.
        itsMultiPaneSpectrumPanel = itsMultiPaneScanDataPanel.getMultiPaneSpectrumPanel();
        // With an empty retention time list, itsMinRT and itsMaxRT stay null and createChartPanel
        // shows only an empty panel.
        if(theRetentionTimeList.size() > 0)
        {
            itsMaxRT = (Double)itsRetentionTimeList.get(itsRetentionTimeList.size() -1);
            itsMinRT =(Double)itsRetentionTimeList.get(0);
        }
        // Builds the top strip and then the chart, so the chart is ready when the constructor
        // returns.
        initGUI();
        setVisible(true);
    } //end MultiPaneChromatogramPanel()

    /**
     *initGUI().
     */

    private void initGUI()
    {
        //create  a panel MultiPaneChromatogramPanel
        setLayout(new BorderLayout());

        //create upper panel and add to Multi Pane chromatogram panel
        JPanel aUpperPanel = new JPanel(new BorderLayout());
        // The pin panel, label panel and buttons panel must exist before createChartPanel runs,
        // since it disables these controls on empty data and writes the label texts.
        aUpperPanel.add(createPinUnpinImagePanel(),BorderLayout.WEST);
        aUpperPanel.add(createLabelPanel(), BorderLayout.CENTER);
        aUpperPanel.add(createButtonsPanel(), BorderLayout.EAST);
        add(aUpperPanel, BorderLayout.NORTH);

        // Runs after the top strip is built; see the note above on the order.
        createChartPanel();
    }

    /**
     * createLabelPanel().
     */

    private JPanel createLabelPanel()
    {
        // The two value labels start empty; createChartPanel, the mouse release handler and the
        // Restore button fill them in.
        JPanel aUpperPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsRetentionTimeLabel = new JLabel();
        itsMZLabel = new JLabel();
        aUpperPanel.setBackground(Color.WHITE);
        itsRTTextLabel = new JLabel(MenuBundle.getValue("RETENTION_TIME_LBL"));
        itsMZTextLabel = new JLabel("     "+MenuBundle.getValue("M_BY_Z")+":");
        aUpperPanel.add(itsRTTextLabel);
        aUpperPanel.add(itsRetentionTimeLabel);
        aUpperPanel.add(itsMZTextLabel);
        aUpperPanel.add(itsMZLabel);
        return aUpperPanel;
    }

    /**
     * createPinUnpinImagePanel.
     */
    
    private JPanel createPinUnpinImagePanel()
    {
        JPanel aUpperRightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aUpperRightPanel.setBackground(Color.WHITE);

        // Starts on the unpin icon to match the initial isPinned value of false.
        itsPinUnpinImageLbl = new JLabel(new ImageIcon(itsImageLoader.getResource("images/unpin.gif")));
        
        itsPinUnpinImageLbl.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent theMouseEvent)
            {
                // Flips this panel's state, updates its icon, then passes the opposite state to
                // the spectrum panel.
                isPinned = !isPinned;
                togglePinUnpinImage(isPinned);
                itsMultiPaneSpectrumPanel.togglePinUnpinImage(!isPinned);
            }
        });

        aUpperRightPanel.add(itsPinUnpinImageLbl);

        return aUpperRightPanel;
    }

    /**
     * togglePinUnpinImage().
     */

    public void togglePinUnpinImage(boolean theOnOffValue)
    {
        // The state is stored even when the label is disabled (no data); only the icon update is
        // skipped then.
        isPinned = theOnOffValue;
        if(itsPinUnpinImageLbl.isEnabled())
        {
            if(isPinned)
            {
                // Pinning removes the current marker line; the annotation is non-null only after
                // addLineAnnotation has added it to itsPlot.
                if(itslineAnnotation1!=null)
                    itsPlot.removeAnnotation(itslineAnnotation1);
                itsPinUnpinImageLbl.setIcon(new ImageIcon(itsImageLoader.getResource("images/pin.gif")));
            }
            else
            {
                itsPinUnpinImageLbl.setIcon(new ImageIcon(itsImageLoader.getResource("images/unpin.gif")));
            }
        }
        // A chart panel is built only when the retention time list is non-empty, so the pin flag
        // is forwarded only in that case.
        if(itsRetentionTimeList.size() !=0)
        {
            itsChartPanel.setIsPinned(isPinned);
        }
    } //end togglePinUnpinImage()

    /**
     * createChartPanel().
     */

    private void createChartPanel()
    {
        // Empty input: every control that needs data is disabled and a blank white panel fills the
        // centre, so no chart panel or listeners are created.
        if(itsRetentionTimeList.size() ==0)
        {
            itsRestoreButton.setEnabled(false);
            itsSettingsButton.setEnabled(false);
            itsPinUnpinImageLbl.setEnabled(false);
            itsRTTextLabel.setEnabled(false);
            itsMZTextLabel.setEnabled(false);
            JPanel aMSGPanel = new JPanel(new FlowLayout());
            aMSGPanel.setBackground(Color.WHITE);
            add(aMSGPanel,BorderLayout.CENTER);
        }
        else
        {
            // Null comes back when no scan made it into the series, for example an XIC window that
            // matched nothing.
            ChartData aChartData = createChartData();
            if(aChartData==null)
            {
                // Stops the progress timer and waits 450 ms before the error dialog; returning
                // here leaves the previous chart panel in place.
                itsSLProgressBarDlg.setStopTimer(true);
                try
                {
                    Thread.currentThread().sleep(450);
                }
                catch(InterruptedException exception)
                {
                    exception.printStackTrace();
                }
                JOptionPane.showMessageDialog(itsTopFrame,
                    MSGBundle.getValue("NO_DATA_AVAILABLE"),
                    PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A rebuild removes the old chart panel before adding the new one, so only one chart
            // is shown.
            if(itsChartPanel != null)
            {
                remove(itsChartPanel);
                itsChartPanel = null;
            }
            itsJFreeChart = createChart(aChartData);
            itsChartPanel = new SLChartPanel(itsJFreeChart,2);
            // The dataset holds exactly one series, so index 0 is the plotted curve.
            itsSeries = itsDataset.getSeries(0);
            itsTotalItemInSeries = itsSeries.getItemCount();
            // Each rebuild resets the selection to the first point.
            itsSelectedScanNo = 0;
            // Read before any zoom can change the axis, which keeps the marker line height tied to
            // the auto range.
            itsRangeAxesUpperBound = itsPlot.getRangeAxis().getUpperBound();
            itsChartPanel.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent theKeyEvent)
                {
                    // Arrow keys do nothing while pinned; RIGHT and LEFT step one point and clamp
                    // at the ends, so a press at an end re-sends the same selection.
                    if(!isPinned)
                    {
                        if(theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT)
                        {
                            // At the last point (index itsTotalItemInSeries-1) the index stays put
                            // instead of going past the end.
                            if(itsSelectedScanNo < itsTotalItemInSeries-1)
                            {
                                itsSelectedScanNo++;
                            }
                            // The retention time is read from the series point at the selected
                            // index, so it belongs to the same scan as the tooltip map entry.
                            itsMultiPaneScanDataPanel.updateTableSelection((Integer)((List)((List)itsTooltipMap.get(MenuBundle.getValue("SERIES_KEY"))).get(itsSelectedScanNo)).get(1),(Integer)((List)((List)itsTooltipMap.get(MenuBundle.getValue("SERIES_KEY"))).get(itsSelectedScanNo)).get(0),(Double) itsSeries.getDataItem(itsSelectedScanNo).getX());
                            // The marker x comes from the data point; addLineAnnotation then
                            // clamps it into the visible domain if the chart is zoomed.
                            itsChartX = (Double)itsSeries.getDataItem(itsSelectedScanNo).getX();
                            addLineAnnotation();
                        }
                        else if(theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT)
                        {
                            // At index 0 the selection stays on the first point.
                            if(itsSelectedScanNo > 0)
                            {
                                itsSelectedScanNo--;
                            }
                            // Arguments are the profile no (pair element 1), then the scan no
                            // (pair element 0), then the point's retention time.
                            itsMultiPaneScanDataPanel.updateTableSelection((Integer)((List)((List)itsTooltipMap.get(MenuBundle.getValue("SERIES_KEY"))).get(itsSelectedScanNo)).get(1),(Integer)((List)((List)itsTooltipMap.get(MenuBundle.getValue("SERIES_KEY"))).get(itsSelectedScanNo)).get(0),(Double) itsSeries.getDataItem(itsSelectedScanNo).getX());
                            itsChartX = (Double)itsSeries.getDataItem(itsSelectedScanNo).getX();
                            addLineAnnotation();
                        }
                        // Keeps keyboard focus on the chart so the next arrow key reaches this
                        // listener.
                        itsChartPanel.requestFocusInWindow();
                    }
                }
            });
            itsChartPanel.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent theMouseEvent)
                {
                    // A drag selects profiles only when unpinned, an area was actually dragged,
                    // and the file type is not the AVERAGE_FILES bundle value.
                    if(!isPinned && itsChartPanel.getIsAreaSelected() && !itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
                    {
                        List<Integer> aSelectedProfileNoList = new ArrayList<Integer>();
                        // Both bounds go through the four-decimal format so they compare at the
                        // same precision as the rounded retention times below, e.g. 12.345678
                        // becomes 12.3457.
                        double aMinX = new Double(itsDecimalFormat.format(itsChartPanel.getMinX()));
                        double aMaxX = new Double(itsDecimalFormat.format(itsChartPanel.getMaxX()));
                        // When the scans hold only MS level 2, there is no MS1 profile to pick, so
                        // the error shows and the drag is discarded.
                        if(itsAllScanType == itsMSLevel2)
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,
                                MSGBundle.getValue("NO_PROFILE_FOR_DATA_PREPROCESSING"),
                                PApplication.APP_TITLE,
                                JOptionPane.ERROR_MESSAGE);
                            itsChartPanel.setIsAreaSelected(false);
                            repaint();
                            return;
                        }
                        
                        // Walks the full input lists, not the plotted series, and keeps only MS
                        // level 1 scans whose rounded RT lies in the inclusive range [aMinX,
                        // aMaxX].
                        for(int i=0; i< itsRetentionTimeList.size(); i++)
                        {
                            if(((Integer) itsMSLevelList.get(i)).intValue()==1)
                            {
                                double aRT = new Double(itsDecimalFormat.format(itsRetentionTimeList.get(i)));
                                if(aMinX<=aRT && aRT<=aMaxX)
                                {
                                    aSelectedProfileNoList.add((Integer) itsProfileNoList.get(i));
                                    
                                }
                            }
                        }
                        // Only a non-empty selection reaches the table; otherwise an error dialog
                        // reports no profile.
                        if(aSelectedProfileNoList.size()>0)
                        {
                            itsMultiPaneScanDataPanel.changeTableSelection(aSelectedProfileNoList);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(itsTopFrame,
                                MSGBundle.getValue("NO_PROFILE_FOR_DATA_PREPROCESSING"),
                                PApplication.APP_TITLE,
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else if(isPinned)
                    {
                        if(itsChartPanel.getIsAreaSelected())
                        {
                            itsRetentionTimeLabel.setText(itsDecimalFormat.format(itsPlot.getDomainAxis().getLowerBound())+" - "+itsDecimalFormat.format(itsPlot.getDomainAxis().getUpperBound()));
                        }
                        else
                        {
                            itsRetentionTimeLabel.setText(itsMinRT + " - " + itsMaxRT);
                        }
                    }
                    // The area flag is always cleared after a release so the next release starts
                    // fresh.
                    itsChartPanel.setIsAreaSelected(false);
                    repaint();
                }
                public void mouseClicked(MouseEvent theMouseEvent)
                {
                    if(!isPinned && SwingUtilities.isLeftMouseButton(theMouseEvent))
                    {
                        // handleClick lets JFreeChart set the crosshair values from the click
                        // position; they are then read back and rounded to four decimals.
                        itsJFreeChart.handleClick(theMouseEvent.getX(),theMouseEvent.getY(),itsChartPanel.getChartRenderingInfo());
                        itsPlot = (XYPlot)itsJFreeChart.getPlot();
                        itsChartX = new Double(itsDecimalFormat.format(itsPlot.getDomainCrosshairValue()));
                        itsChartY = new Double(itsDecimalFormat.format(itsPlot.getRangeCrosshairValue()));
                        // Clicks whose rounded x or y is zero or less are ignored: no marker and
                        // no table update.
                        if(itsChartX >0&& itsChartY >0)
                        {
                            addLineAnnotation();
                            double aSmallerX = 0;
                            double aGreaterX = 0;
                            int aSmallerScanNo = 0;
                            int aGreateScanNo = 0;
                            // This scan assumes the series is in ascending x order. It keeps the
                            // last point at or below the click and stops at the first point above
                            // it. A point exactly equal to the click is kept as the smaller one.
                            for(int i=0; i<itsTotalItemInSeries; i++)
                            {
                                Double aSeriesXValue = (Double) itsSeries.getDataItem(i).getX();
                                if(aSeriesXValue <= itsChartX)
                                {
                                    aSmallerScanNo=i;
                                    aSmallerX=aSeriesXValue;
                                }
                                else if(aSeriesXValue > itsChartX)
                                {
                                    aGreateScanNo=i;
                                    aGreaterX=aSeriesXValue;
                                    break;
                                }
                            }
                            // Picks the nearest point and breaks ties toward the later one. With
                            // points at 1.0 and 2.0, a click at 1.4 picks 1.0 (0.4 < 0.6), and 1.5
                            // picks 2.0. When no point lies after the click, aGreaterX stays 0 and
                            // the negative difference picks the smaller one. A click before the
                            // first point leaves both indices at 0.
                            if((itsChartX-aSmallerX<aGreaterX-itsChartX) || aGreaterX-itsChartX <0)
                            {
                                itsSelectedScanNo = aSmallerScanNo;
                            }
                            else
                            {
                                itsSelectedScanNo=aGreateScanNo;
                            }
                            // Same argument order as the key handler: profile no, scan no, then
                            // retention time of the chosen point.
                            itsMultiPaneScanDataPanel.updateTableSelection((Integer)((List)((List)itsTooltipMap.get(MenuBundle.getValue("SERIES_KEY"))).get(itsSelectedScanNo)).get(1),(Integer)((List)((List)itsTooltipMap.get(MenuBundle.getValue("SERIES_KEY"))).get(itsSelectedScanNo)).get(0),(Double) itsSeries.getDataItem(itsSelectedScanNo).getX());
                            // Lays out the table panel again after its selection changed.
                            itsMultiPaneScanDataPanel.validate();
                        }
                        itsChartPanel.requestFocusInWindow();
                    }
                }
            });
            add(itsChartPanel,BorderLayout.CENTER);
            // In XIC mode the labels show the requested RT and m/z window from the settings, not
            // the data bounds; otherwise they show the plotted RT range and a blank m/z.
            if(itsYAxixString.equals(MenuBundle.getValue("XIC")))
            {
                itsRetentionTimeLabel.setText(itsDecimalFormat.format(itsSettingsInfo.getRetentionTimeFromValue())+" - "+itsDecimalFormat.format(itsSettingsInfo.getRetentionTimeToValue()));
                itsMZLabel.setText(itsDecimalFormat.format(itsSettingsInfo.getMZRangeFromValue())+" - "+itsDecimalFormat.format(itsSettingsInfo.getMZRangeToValue()));
            }
            else
            {
                itsRetentionTimeLabel.setText(itsMinRT + " - " + itsMaxRT);
                itsMZLabel.setText("");
            }
            // The chart panel is a new object on each rebuild, so it is given the current pin
            // state again.
            itsChartPanel.setIsPinned(isPinned);
        }
        validate();
    }

    /**
     * addLineAnnotation().
     */

    private void addLineAnnotation()
    {
        // Clamps the marker into the visible domain; at the upper edge it is placed 0.001 inside
        // so it stays on the plot.
        if(itsPlot.getDomainAxis().getLowerBound() > itsChartX)
            itsChartX = itsPlot.getDomainAxis().getLowerBound();
        else if(itsChartX > itsPlot.getDomainAxis().getUpperBound())
            itsChartX = itsPlot.getDomainAxis().getUpperBound()-.001;
        // Only one marker line exists at a time: any earlier one is removed from the plot before
        // the new one is added.
        if(itslineAnnotation1 == null)
        {
            // A vertical line at itsChartX from y = 0 up to the range bound taken when the chart
            // was built.
            itslineAnnotation1 = new XYLineAnnotation(itsChartX,0 , itsChartX, itsRangeAxesUpperBound);
        }
        else
        {
            itsLineAnnotaion2  = itslineAnnotation1;
            itsPlot.removeAnnotation(itsLineAnnotaion2);
            itslineAnnotation1 = new XYLineAnnotation(itsChartX,0 , itsChartX, itsRangeAxesUpperBound);
        }
        itsPlot.addAnnotation(itslineAnnotation1);
    } //end addLineAnnotation()

    /**
     * createChartData().
     */

    private ChartData createChartData()
    {
        // Returns null only when the list chosen for plotting is null or empty, which in practice
        // means an XIC search that matched no scan. A non-empty list whose scans are all filtered
        // out by scan type still yields chart data with an empty series.
        ChartData aChartData = null;
        List aListForTooltipMap =  new  ArrayList();
        List aTempList = null;
        XYSeries aSeries = null;
        
        // The first call, from the constructor, runs with no settings yet, so default settings
        // decide the first chart.
        if(itsSettingsInfo == null)
            itsSettingsInfo = new SettingsInfo();
        
        // Per the setValue notes: scan type 1 is MS, 2 is MS/MS, 3 is all levels; data type 1 is
        // absolute, 2 is relative.
        int aScanType =  itsSettingsInfo.getScanType();
        int aChromatogramDatatype = itsSettingsInfo.getChromatogramDataType();
        
        if(itsSettingsInfo.getChromatogramType() ==1)
        {
            // for (TIC) values.
            itsYAxixString = MenuBundle.getValue("TOTAL_ION_INTENSITY");
            aSeries = new XYSeries(MenuBundle.getValue("TOTAL_ION_CHROMATOGRAM"));
            if(aChromatogramDatatype == 2)
            {
                // Relative TIC values are computed once and cached; later rebuilds reuse them.
                // Each value is a percent of the maximum total ion current, e.g. 5e5 against a
                // maximum of 2e6 gives 25.0.
                if(itsRelativeTICList==null)
                {
                    itsRelativeTICList = new ArrayList();
                    double aMaxValue = Utility.chromatogramInformation.getMaxTotalIonCurrent();
                    for(int i=0; i<itsTicList.size(); i++)
                    {
                        itsRelativeTICList.add(((Double)itsTicList.get(i)).doubleValue()*100/aMaxValue);
                    }
                }
                aTempList=itsRelativeTICList;
            }
            else
            {
                aTempList = itsTicList;
            }
        }
        if(itsSettingsInfo.getChromatogramType() ==2)
        {
            // for Base Peak (BP) values.
            itsYAxixString = MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY");
            aSeries = new XYSeries(MenuBundle.getValue("BASE_PEAK_CHROMATOGRAM"));
            if(aChromatogramDatatype == 2)
            {
                // Cached like the TIC list: each base peak value as a percent of the maximum base
                // peak intensity.
                if(itsRelativeBPCList==null)
                {
                    itsRelativeBPCList = new ArrayList();
                    double aMaxValue = Utility.chromatogramInformation.getMaxBasePeakIntensity();
                    for(int i=0; i<itsBPCList.size(); i++)
                    {
                        itsRelativeBPCList.add(((Double)itsBPCList.get(i)).doubleValue()*100/aMaxValue);
                    }
                }
                aTempList=itsRelativeBPCList;
            }
            else
            {
                aTempList = itsBPCList;
            }
        }
        List aSortedRTList = null;
        int aTemp=0;
        // Any chromatogram type other than 1 or 2 is treated as XIC.
        if(itsSettingsInfo.getChromatogramType() !=1 && itsSettingsInfo.getChromatogramType() !=2)
        {
             // for XIC values
            itsYAxixString = MenuBundle.getValue("XIC");
            aSeries = new XYSeries(MenuBundle.getValue("XIC"));
            List aXICList = new ArrayList();
            List aRelativeXICList = null;
            List aRTListForXIC = new ArrayList();
            List aScanNoListForXIC = new ArrayList();
            List aProfileNoListForXIC = new ArrayList();
            List aMSLevelListForXIC = new ArrayList();
            List aXICMaximaList = new ArrayList();
            double aRTFromValue = itsSettingsInfo.getRetentionTimeFromValue();
            double aRTToValue = itsSettingsInfo.getRetentionTimeToValue();
            double aMZFromValue = itsSettingsInfo.getMZRangeFromValue();
            double aMZToValue = itsSettingsInfo.getMZRangeToValue();
            double aMaxValue = -1;
            int aCount=0;
            
            // Builds XIC values only for scans strictly inside the RT window, so a scan exactly at
            // either bound is left out.
            for(int i=0; i<itsRetentionTimeList.size(); i++)
            {
                double aScanRT = (Double)itsRetentionTimeList.get(i);
                if(aScanRT > aRTFromValue && aScanRT < aRTToValue)
                {
                    double aXic = getXIC(i,aMZFromValue,aMZToValue);
                    // A scan whose XIC is 0, with no peak in the m/z window, is dropped from every
                    // XIC list, so indices below count matched scans only.
                    if(aXic > 0)
                    {
                        aCount++;
                        if(aXic > aMaxValue)
                            aMaxValue =  aXic;
                        aXICList.add(aXic);
                        aRTListForXIC.add(aScanRT);
                        // Marks local maxima as points arrive. With the second point, the first is
                        // a maximum if it is at least the second. With each later point, the
                        // previous one is a maximum if it is at least both neighbours. For values
                        // 3, 5, 5, 2, the second and third RTs are both marked. Maxima come from
                        // all matched scans, before the MS level filter.
                        if(aCount!=1)
                        {
                            if(aCount==2)
                            {
                                if((Double)aXICList.get(0) >= (Double)aXICList.get(1))
                                {
                                    aXICMaximaList.add((Double)aRTListForXIC.get(0));
                                }
                            }
                            else
                                if((Double)aXICList.get(aCount-2) >= (Double)aXICList.get(aCount-3) && (Double)aXICList.get(aCount-2) >= (Double)aXICList.get(aCount-1))
                                {
                                    aXICMaximaList.add((Double)aRTListForXIC.get(aCount-2));
                                }
                        }
                        aScanNoListForXIC.add(itsScanNoList.get(i));
                        aProfileNoListForXIC.add(itsProfileNoList.get(i));
                        aMSLevelListForXIC.add(itsMSLevelList.get(i));
                    }
                }
            }
            // End cases: a single matched scan is a maximum, and the last scan is one only if it
            // is strictly greater than the one before it.
            if(aXICList.size() == 1)
            {
                aXICMaximaList.add((Double)aRTListForXIC.get(0));
            }
            else if(aXICList.size() !=0 )
            {
                if((Double)aXICList.get(aXICList.size() -1) >  (Double)aXICList.get(aXICList.size() -2))
                {
                    aXICMaximaList.add((Double)aRTListForXIC.get(aRTListForXIC.size() -1));
                }
            }
            // Relative XIC values are percents of the largest XIC in the window: with a maximum of
            // 400 the factor is 0.25, so 200 becomes 50.0.
            double aMultiplyingFactor = 100/aMaxValue;
            if(aChromatogramDatatype == 2)
            {
                aRelativeXICList = new ArrayList();
                for(int i=0; i<aXICList.size(); i++)
                {
                    aRelativeXICList.add(((Double)aXICList.get(i)).doubleValue()*aMultiplyingFactor);
                }
                aTempList = aRelativeXICList;
            }
            else
            {
                aTempList = aXICList;
            }
            // With at least one matched scan, the old maxima list is emptied and replaced by this
            // build's list before the series is filled.
            if(aRTListForXIC!=null &&  aRTListForXIC.size() > 0)
            {
                 itsXICMaximaRTList.clear();
                 itsXICMaximaRTList = aXICMaximaList;
                 List aSortedScanNoList;
                 List aSortedProfileNoList;
                 List aSortedTempList;
                 List aSortedMSLevelList;
                 // For average files the RTs are sorted ascending and each other list is reordered
                 // by looking up the original index of every sorted RT. indexOf returns the first
                 // match, so two scans with the same RT both map to the first of them.
                 if(itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
                 {
                     aSortedRTList = new ArrayList(aRTListForXIC);
                     aSortedScanNoList = new ArrayList();
                     aSortedProfileNoList = new ArrayList();
                     aSortedTempList = new ArrayList();
                     aSortedMSLevelList = new ArrayList();
                     Collections.sort(aSortedRTList);

                     for(int i=0; i<aSortedRTList.size(); i++)
                     {
                         aTemp = aRTListForXIC.indexOf(aSortedRTList.get(i));
                         aSortedScanNoList.add(aScanNoListForXIC.get(aTemp));
                         aSortedProfileNoList.add(aProfileNoListForXIC.get(aTemp));
                         aSortedTempList.add(aTempList.get(aTemp));
                         aSortedMSLevelList.add(aMSLevelListForXIC.get(aTemp));
                     }
                 }
                 else
                 {
                     aSortedRTList = aRTListForXIC;
                     aSortedScanNoList = aScanNoListForXIC;
                     aSortedProfileNoList = aProfileNoListForXIC;
                     aSortedTempList = aTempList;
                     aSortedMSLevelList = aMSLevelListForXIC;
                 }
                 // Scan type 1 keeps MS level exactly 1, type 2 keeps level 2 and above, and any
                 // other type keeps every scan. Each added point appends its [scan no, profile no]
                 // pair at the same position in the tooltip list.
                 if(aScanType == 1)
                 {
                     for(int i=0; i<aSortedRTList.size(); i++)
                     {
                         if(((Integer) aSortedMSLevelList.get(i)).intValue() == itsMSLevel1)
                         {
                             aSeries.add((Double) aSortedRTList.get(i),(Double) aSortedTempList.get(i));
                             List aScanNoProfileNoList =  new ArrayList();
                             aScanNoProfileNoList.add(aSortedScanNoList.get(i));
                             aScanNoProfileNoList.add(aSortedProfileNoList.get(i));
                             aListForTooltipMap.add(aScanNoProfileNoList);
                         }
                     }
                 }
                 else if(aScanType == 2)
                 {
                     for(int i=0; i<aSortedRTList.size(); i++)
                     {
                         if(((Integer) aSortedMSLevelList.get(i)).intValue() >= itsMSLevel2)
                         {
                             aSeries.add((Double) aSortedRTList.get(i),(Double) aSortedTempList.get(i));
                             List aScanNoProfileNoList =  new ArrayList();
                             aScanNoProfileNoList.add(aSortedScanNoList.get(i));
                             aScanNoProfileNoList.add(aSortedProfileNoList.get(i));
                             aListForTooltipMap.add(aScanNoProfileNoList);
                         }
                     }
                 }
                 else
                 {
                     for(int i=0; i<aSortedRTList.size(); i++)
                     {
                         aSeries.add((Double) aSortedRTList.get(i),(Double) aSortedTempList.get(i));
                         List aScanNoProfileNoList =  new ArrayList();
                         aScanNoProfileNoList.add(aSortedScanNoList.get(i));
                         aScanNoProfileNoList.add(aSortedProfileNoList.get(i));
                         aListForTooltipMap.add(aScanNoProfileNoList);
                     }
                 }
             }
             // Drops local references to the work lists.
             aXICList = null;
             aRelativeXICList = null;
             aRTListForXIC = null;
             aScanNoListForXIC = null;
             aProfileNoListForXIC = null;
             aMSLevelListForXIC = null;
             // Records whether this XIC build found anything, for the redraw test in
             // showSettingsDlg.
             if(aSortedRTList!=null &&  aSortedRTList.size() > 0)
             {
                 isXICCreated = true;
             }
             else
             {
                 isXICCreated = false;
             }
        }
        else
        {
            // TIC and BPC use the full input lists, reordered by ascending RT for average files in
            // the same way as the XIC branch and used as given otherwise.
            List aSortedScanNoList;
            List aSortedProfileNoList;
            List aSortedTempList;
            List aSortedMSLevelList;
            if(itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
            {
                aSortedRTList = new ArrayList(itsRetentionTimeList);
                aSortedScanNoList = new ArrayList();
                aSortedProfileNoList = new ArrayList();
                aSortedTempList = new ArrayList();
                aSortedMSLevelList = new ArrayList();
                Collections.sort(aSortedRTList);
                for(int i=0; i<aSortedRTList.size(); i++)
                {
                    aTemp = itsRetentionTimeList.indexOf(aSortedRTList.get(i));
                    aSortedScanNoList.add(itsScanNoList.get(aTemp));
                    aSortedProfileNoList.add(itsProfileNoList.get(aTemp));
                    aSortedTempList.add(aTempList.get(aTemp));
                    aSortedMSLevelList.add(itsMSLevelList.get(aTemp));
                }
            }
            else
            {
                aSortedScanNoList = itsScanNoList;
                aSortedProfileNoList = itsProfileNoList;
                aSortedTempList = aTempList;
                aSortedMSLevelList = itsMSLevelList;
                aSortedRTList = itsRetentionTimeList;
            }
            // Same MS level filter as the XIC branch: 1 means level 1 only, 2 means level 2 and
            // above, anything else means all scans.
            if(aScanType == 1)
            {
                for(int i=0; i<aSortedRTList.size(); i++)
                {
                    if(((Integer) aSortedMSLevelList.get(i)).intValue() == itsMSLevel1)
                    {
                        List aScanNoProfileNoList =  new ArrayList();
                        aScanNoProfileNoList.add(aSortedScanNoList .get(i));
                        aScanNoProfileNoList.add(aSortedProfileNoList.get(i));
                        aSeries.add((Double) aSortedRTList.get(i),(Double) aSortedTempList.get(i));                 
                        aListForTooltipMap.add(aScanNoProfileNoList);
                    }
                }
            }
            else if(aScanType == 2)
            {
                for(int i=0; i<aSortedRTList.size(); i++)
                {
                    if(((Integer) aSortedMSLevelList.get(i)).intValue() >= itsMSLevel2)
                    {
                        List aScanNoProfileNoList =  new ArrayList();
                        aScanNoProfileNoList.add(aSortedScanNoList.get(i));
                        aScanNoProfileNoList.add(aSortedProfileNoList.get(i));
                        aSeries.add((Double) aSortedRTList.get(i),(Double) aSortedTempList.get(i));
                        aListForTooltipMap.add(aScanNoProfileNoList);
                    }
                }
            }
            else
            {
                for(int i=0; i<aSortedRTList.size(); i++)
                {
                    List aScanNoProfileNoList =  new ArrayList();
                    aScanNoProfileNoList.add(aSortedScanNoList.get(i));
                    aScanNoProfileNoList.add(aSortedProfileNoList.get(i));
                    aSeries.add((Double) aSortedRTList.get(i),(Double) aSortedTempList.get(i));
                    aListForTooltipMap.add(aScanNoProfileNoList);
                }
            }
        }
        // Min and max RT come from the first and last entries of the list used, which are true
        // extremes only when that list is in ascending order.
        if(aSortedRTList!=null && aSortedRTList.size() > 0)
        {
            itsMinRT = ((Double) aSortedRTList.get(0)).doubleValue();
            itsMaxRT = ((Double) aSortedRTList.get(aSortedRTList.size()-1)).doubleValue();
            aChartData = new ChartData();
            itsTooltipMap = new HashMap();
            itsTooltipMap.put(MenuBundle.getValue("SERIES_KEY"), aListForTooltipMap);
            // Only now are the dataset and tooltip map replaced, so a null result leaves the
            // previous chart's data untouched.
            itsDataset = new XYSeriesCollection(aSeries);
            aChartData.setDataSet(itsDataset);
            aChartData.setToolTipMap(itsTooltipMap);
            
        }
        return aChartData;
    } //end createChartData()
    
    
    /**
     * getXIC(): To calculate the 'Extracted Ion Chromatogram'(XIC) based on 'M BY Z' and retention time. 
     */
    private Double getXIC(int theRTIndex,double theMZFromValue,double theMZToValue)
    {
        // Loads the processed profile of the scan at this index. The result is the largest
        // intensity, not a sum, among peaks with m/z in the inclusive window. The walk expects m/z
        // in ascending order: it skips to the first m/z at or above the lower bound, then reads
        // forward until an m/z passes the upper bound.
        ProfileDetailsData aProfileDetails =   itsTopFrame.getProfileManager().getProfileModule().getProcessedDataProfileDetails((Integer)itsProfileNoList.get(theRTIndex));
        List aIntensityList  = aProfileDetails.getIntensityList();
        List aMByZList = aProfileDetails.getMzList();
        int aMzListSize  = aMByZList.size();
        Double aXIC = 0.0;

        // Quick exit with 0.0 when the profile has no peaks or lies wholly outside the window.
        if(aMByZList.size() ==0 || ((Double)aMByZList.get(aMByZList.size() -1) < theMZFromValue) || ((Double) aMByZList.get(0) >  theMZToValue))
           return aXIC;
        else
        {
            for(int i=0; i<aMzListSize; i++)
            {
                if((Double)aMByZList.get(i) < theMZFromValue)
                {
                    continue;
                }
                else
                {
                    // Example: m/z [100, 200, 300] with intensities [5, 9, 4] and window 150 to
                    // 300 starts at 200, reads 9 and 4, and returns 9.0. The outer loop ends after
                    // this one pass.
                    for(int j=i; j<aMzListSize; j++)
                    {
                        if((Double)aMByZList.get(j) <= theMZToValue)
                        {
                            Double aIntensity = (Double)aIntensityList.get(j);
                            // Starting from 0.0, so a window whose peaks all have intensity 0 or
                            // less also returns 0.0, and that scan is dropped by the caller.
                            if(aIntensity > aXIC)
                                aXIC = aIntensity;
                        }
                        else
                        {
                            break;
                        }
                    }
                    break;
                }
            }
            aProfileDetails =  null;
            aIntensityList = null;
            aMByZList = null;
            return aXIC;
        }
    } //end getXIC()
    
    /**
     * createChart().
     */

    private JFreeChart createChart(ChartData theChartData)
    {
        JFreeChart aJFreeChart = ChartFactory.createXYLineChart("", MenuBundle.getValue("RETENTION_TIME"),itsYAxixString,theChartData, PlotOrientation.VERTICAL,false,true,false);
        aJFreeChart.setBackgroundPaint(Color.white);
        // Kept in a field because the click handler, the marker code and the pin toggle all work
        // on this plot.
        itsPlot = aJFreeChart.getXYPlot();
        itsPlot.setDomainGridlinesVisible(false);
        itsPlot.setRangeGridlinesVisible(false);
        (itsPlot.getRangeAxis()).setUpperMargin(0.1);
        (itsPlot.getDomainAxis()).setUpperMargin(0.1);
        itsPlot.setNoDataMessagePaint(Color.RED);
        itsPlot.setNoDataMessage(MSGBundle.getValue("NO_MATCH_FOUND_MSG"));
        
        SLXYLineAndShapeRenderer aXYLineAndShapeRenderer = SLXYLineAndShapeRenderer.installOn(itsPlot);
        // The "{1}" pattern shows each item's x value (the retention time) with two decimals.
        StandardXYItemLabelGenerator labelGenerator = new StandardXYItemLabelGenerator("{1}", new DecimalFormat("0.00"), new DecimalFormat("0.00"));
        aXYLineAndShapeRenderer.setBaseItemLabelGenerator(labelGenerator);
        aXYLineAndShapeRenderer.setBaseItemLabelFont(new Font("Arial",Font.BOLD,10));
        aXYLineAndShapeRenderer.setBaseItemLabelsVisible(true);
        // The renderer gets the maxima list for the chosen chromatogram type: TIC and BPC lists
        // come from the caller, and the XIC list comes from createChartData.
        if(itsSettingsInfo.getChromatogramType() == 1)
        {
            aXYLineAndShapeRenderer.setMaximaRTList(itsTICMaximaRTList);
        }
        if(itsSettingsInfo.getChromatogramType() == 2)
        {
            aXYLineAndShapeRenderer.setMaximaRTList(itsBPCMaximaRTList);
        }
        if(itsSettingsInfo.getChromatogramType() == 3)
        {
            aXYLineAndShapeRenderer.setMaximaRTList(itsXICMaximaRTList);
        }
        ItemLabelPosition aPosition  =  new ItemLabelPosition(ItemLabelAnchor.OUTSIDE1,TextAnchor.BASELINE_LEFT);
        aXYLineAndShapeRenderer.setSeriesPositiveItemLabelPosition(0,aPosition);
        aXYLineAndShapeRenderer.setSeriesPaint(0, Color.PINK);
        // Passes the top frame's annotation map to the renderer.
        aXYLineAndShapeRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());
        return aJFreeChart;
    }

    /**
     * createButtonsPanel().
     */

    private JPanel createButtonsPanel()
    {
        itsRestoreButton = new JButton(MenuBundle.getValue("RESTORE_BUTTON_LABEL"));
        itsRestoreButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent theActionEvent)
            {
                // Restores the full auto range, clears the zoom flag and shows the full data RT
                // range again.
                itsChartPanel.restoreAutoBounds();
                itsChartPanel.setZoomIn(false);
                itsRetentionTimeLabel.setText(itsMinRT + " - " + itsMaxRT);
            }
        });
        itsSettingsButton = new JButton(MenuBundle.getValue("SETTINGS"));
        itsSettingsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent theActionEvent)
            {
                showSettingsDlg();
            }
        });
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aButtonPanel.setBackground(Color.WHITE);
        aButtonPanel.add(itsRestoreButton);
        aButtonPanel.add(itsSettingsButton);
        return aButtonPanel;
    } //end createButtonsPanel()

    /**
     * showSettingsDlg.
     */

    protected void showSettingsDlg()
    {
        SettingsDialog aSettingsDialog = new SettingsDialog();
        // The dialog holds its own SettingsInfo, so a Cancel leaves this panel's settings
        // untouched. Whether two settings match depends on SettingsInfo.equals.
        if(aSettingsDialog.showDlg() == JOptionPane.OK_OPTION)
        {
            // redraw only when the settings changed, or when no XIC has been created yet
            if((aSettingsDialog.getSettingsInfo().getChromatogramType() !=3 && itsSettingsInfo.equals(aSettingsDialog.getSettingsInfo()))
                || (aSettingsDialog.getSettingsInfo().getChromatogramType() ==3 && isXICCreated && itsSettingsInfo.equals(aSettingsDialog.getSettingsInfo())))
            {
                aSettingsDialog.dispose();
            }
            else
            {
                // The new settings must be stored before updateChromatogram, since createChartData
                // reads them.
                itsSettingsInfo = aSettingsDialog.getSettingsInfo();
                aSettingsDialog.dispose();
                updateChromatogram();
            }
            repaint();
        }
    } //end showSettingsDlg()

    /**
     *updateChromatogram().
     */

    private void updateChromatogram()
    {
        // The stop/close button is disabled, the timer is started, and then the worker thread
        // rebuilds the chart; the worker is stopped only if the dialog reports STOP_OPTION once it
        // returns.
        itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Mass Spectrum",MenuBundle.getValue("LOADING_CHART"));
        itsSLProgressBarDlg.disableStopOrCloseButton();
        UpdateChromatogramThread aResults = new UpdateChromatogramThread();
        Thread aSearched = new Thread(aResults);
        itsSLProgressBarDlg.getTimer().start();
        aSearched.start();
        itsSLProgressBarDlg.showSLProgressBarDlg();
        if (itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
        {
            aSearched.stop();
        }
    } //end updateChromatogram()

    /**
    Description : This class update the chromatogram by the thread.
     */

    private class UpdateChromatogramThread implements Runnable
    {
       /**
        * UpdateChromatogram Constructor.
        */

        public UpdateChromatogramThread()
        {
        }

        public void run()
        {
            execute();
        }

       /**
        * execute().
        */

        private void execute()
        {
            // Rebuilds the chart, then stops the progress timer; on the null-data path
            // createChartPanel stops the timer itself before returning.
            createChartPanel();
            itsSLProgressBarDlg.setStopTimer(true);
        }
    } //end UpdateChromatogramThread()

    /**
     * Description : This class show the settings dialog.
     **/

    private class SettingsDialog extends PAbstractDlg
    {
        private JRadioButton itsTotalIonchromatogramRBtn;
        private JRadioButton itsBasePeakChromatogramRBtn;
        private JRadioButton itsXtractedIonChromatogramRBtn;
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;
        private JRadioButton itsAbsoluteRBtn;
        private JRadioButton itsRelativeRBtn;
        private DoubleField itsMZRangeFromDoubleField;
        private DoubleField itsMZRangeToDoubleField;
        private DoubleField itsRetentionTimeFromField;
        private DoubleField itsRetentionTimeToField;
        /**
         * Preferred height of the four range fields.
         */
        private final int TXT_BOX_HEIGHT = 20;
        private double itsMZRangeFromValue = 0;
        private double itsMZRangeToValue = 0;
        private double itsRetentionTimeFromValue = 0;
        private double itsRetentionTimeToValue = 0;
        /**
         * Separate from the outer panel's settings: filled only by setValue on OK and handed back
         * through getSettingsInfo.
         */
        private SettingsInfo itsSettingsInfo = new SettingsInfo();

        /**
         * SettingsDialog Constructor
         */

        public SettingsDialog()
        {
            // Components must exist before setLayout places them and setParameters reads the outer
            // settings into them.
            super(MultiPaneChromatogramPanel.this.itsTopFrame,MenuBundle.getValue("SETTINGS"));
            initializeComponents();
            setLayout();
            setParameters();
            pack();
            setResizable(false);
        }

        /**
         * initializeComponents().
         */
        
        protected void initializeComponents()
        {
            super.initializeComponents();
            itsTotalIonchromatogramRBtn = new JRadioButton(MenuBundle.getValue("TOTAL_ION_CHROMATOGRAM"));
            itsTotalIonchromatogramRBtn.setMnemonic(KeyEvent.VK_T);
            // Only the three chromatogram type buttons get this listener, which turns the range
            // fields on for XIC and clears them otherwise.
            itsTotalIonchromatogramRBtn.addActionListener(new SettingsDialogRadioButtonActionListener());

            itsBasePeakChromatogramRBtn = new JRadioButton(MenuBundle.getValue("BASE_PEAK_CHROMATOGRAM"));
            itsBasePeakChromatogramRBtn.setMnemonic(KeyEvent.VK_B);
            itsBasePeakChromatogramRBtn.addActionListener(new SettingsDialogRadioButtonActionListener());

            itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
            itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);

            itsMSMSDataRadioButton= new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
            itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
            
            itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
            itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
            // When itsAllScanType equals 1 the MS/MS option is disabled, when it equals 2 the MS
            // option is disabled, and any other value leaves both enabled.
            if(itsAllScanType == itsMSLevel1)
            {
                itsMSMSDataRadioButton.setEnabled(false);
            }
            else if(itsAllScanType == itsMSLevel2)
            {
                itsMSDataRadioButton.setEnabled(false);
            }
            itsRelativeRBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
            itsRelativeRBtn.setMnemonic(KeyEvent.VK_V);

            itsAbsoluteRBtn = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
            itsAbsoluteRBtn.setMnemonic(KeyEvent.VK_O);

            try
            {
                itsMZRangeFromDoubleField = new DoubleField();
                itsMZRangeFromDoubleField.setMaximumAllowed(10);
                itsMZRangeFromDoubleField.setPreferredSize(new Dimension(75, TXT_BOX_HEIGHT));
                // The range fields start disabled and are enabled by setParameters or the listener
                // only when XIC is chosen.
                itsMZRangeFromDoubleField.setEnabled(false);
                itsMZRangeToDoubleField = new DoubleField();
                itsMZRangeToDoubleField.setMaximumAllowed(10);
                itsMZRangeToDoubleField.setPreferredSize(new Dimension(75, TXT_BOX_HEIGHT));
                itsMZRangeToDoubleField.setEnabled(false);

                itsRetentionTimeFromField = new DoubleField();
                itsRetentionTimeFromField.setMaximumAllowed(10);
                itsRetentionTimeFromField.setPreferredSize(new Dimension(75, TXT_BOX_HEIGHT));
                itsRetentionTimeFromField.setEnabled(false);

                itsRetentionTimeToField = new DoubleField();
                itsRetentionTimeToField.setMaximumAllowed(10);
                itsRetentionTimeToField.setPreferredSize(new Dimension(75, TXT_BOX_HEIGHT));
                itsRetentionTimeToField.setEnabled(false);
            }
            catch(TKOutOfRangeException theException)
            {
                theException.printStackTrace();
            }

            itsXtractedIonChromatogramRBtn = new JRadioButton(MenuBundle.getValue("EXTRACTED_ION_CHROMATOGRAM"));
            itsXtractedIonChromatogramRBtn.setMnemonic(KeyEvent.VK_E);
            itsXtractedIonChromatogramRBtn.addActionListener(new SettingsDialogRadioButtonActionListener());
            
            // Each of the three groups makes its buttons mutually exclusive: chromatogram type,
            // scan level, and absolute or relative data.
            ButtonGroup aButtonGroup = new ButtonGroup();
            aButtonGroup.add(itsBasePeakChromatogramRBtn);
            aButtonGroup.add(itsTotalIonchromatogramRBtn);
            aButtonGroup.add(itsXtractedIonChromatogramRBtn);
            
            ButtonGroup aButtonGroupForSelectScaneRBtn = new ButtonGroup();
            aButtonGroupForSelectScaneRBtn.add(itsMSDataRadioButton);
            aButtonGroupForSelectScaneRBtn.add(itsMSMSDataRadioButton);
            aButtonGroupForSelectScaneRBtn.add(itsAllMSLevelRadioButton);
            
            ButtonGroup aButtonGroupForDataRBtn = new ButtonGroup();
            aButtonGroupForDataRBtn.add(itsAbsoluteRBtn);
            aButtonGroupForDataRBtn.add(itsRelativeRBtn);
        }  //end initializeComponents()

        /**
         * setLayout().
         */

        protected void setLayout()
        {
            JPanel aMainPanel = new JPanel(new BorderLayout());

            JPanel aRBtnPanel = new JPanel(new GridLayout());
            JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

            aRBtnPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SETTING_DIALOG'S_BORDER_TITLE")));
            aRBtnPanel.add(itsTotalIonchromatogramRBtn);
            aRBtnPanel.add(itsBasePeakChromatogramRBtn);
            aRBtnPanel.add(itsXtractedIonChromatogramRBtn);
            
            // Two rows at the top: chromatogram type, then scan level beside data type. The range
            // panel sits in the centre and OK/Cancel at the bottom.
            JPanel aMSlevelRBtnPAnel = new JPanel(new GridLayout(2,1));
            aMSlevelRBtnPAnel.add(aRBtnPanel);
            
            JPanel aMSlevelDataPAnel = new JPanel(new BorderLayout());
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1,3));
            aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
            
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);
            aMSlevelDataPAnel.add(aMSLevelRadioButtonPanel, BorderLayout.CENTER);
            
            JPanel aDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aDataPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_FILES_FOLDER")));

            aDataPanel.add(itsAbsoluteRBtn);
            aDataPanel.add(Box.createHorizontalStrut(15));
            aDataPanel.add(itsRelativeRBtn);
            
            aMSlevelDataPAnel.add(aDataPanel, BorderLayout.EAST);
            aMSlevelRBtnPAnel.add(aMSlevelDataPAnel);
            
            aBtnPanel.add(itsOkBtn);
            aBtnPanel.add(itsCancelBtn);

            JPanel aRangePanel = new JPanel(new GridLayout(2,1));
            aRangePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_RANGE")));

            JPanel aMZRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel aMZLabel = new JLabel(MenuBundle.getValue("M_BY_Z") + ":");
            aMZLabel.setDisplayedMnemonic(KeyEvent.VK_Z);
            
            // The Z mnemonic moves focus to the lower m/z field.
            aMZLabel.setLabelFor(itsMZRangeFromDoubleField);
            
            aMZRangePanel.add(aMZLabel);
            aMZRangePanel.add(Box.createHorizontalStrut(186));
            aMZRangePanel.add(itsMZRangeFromDoubleField);
            aMZRangePanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMZRangePanel.add(itsMZRangeToDoubleField);

            JPanel aRetentionTimeRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel aRetentionTimeLabel = new JLabel(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_RETENTION_TIME_LBL") + ":");
            aRetentionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_R);

            // The R mnemonic moves focus to the lower RT field.
            aRetentionTimeLabel.setLabelFor(itsRetentionTimeFromField);
            
            aRetentionTimeRangePanel.add(aRetentionTimeLabel);
            aRetentionTimeRangePanel.add(Box.createHorizontalStrut(95));
            aRetentionTimeRangePanel.add(itsRetentionTimeFromField);
            aRetentionTimeRangePanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRetentionTimeRangePanel.add(itsRetentionTimeToField);
            
            aRangePanel.add(aMZRangePanel);
            aRangePanel.add(aRetentionTimeRangePanel);

            aMainPanel.add(aMSlevelRBtnPAnel, BorderLayout.NORTH);
            aMainPanel.add(aRangePanel, BorderLayout.CENTER);
            aMainPanel.add(aBtnPanel, BorderLayout.SOUTH);

            getContentPane().add(aMainPanel);
        } //end setLayout()

        /**
         * setParameters().
         */

        private void setParameters()
        {
            // Reads the outer panel's settings, not the dialog's own field of the same name, so
            // the dialog opens showing what is plotted now.
            SettingsInfo aSettingsInfo=  MultiPaneChromatogramPanel.this.itsSettingsInfo;
            if(aSettingsInfo  == null)
                aSettingsInfo = new SettingsInfo();
            if(aSettingsInfo.getChromatogramType() ==1)
            {
                itsTotalIonchromatogramRBtn.setSelected(true);
            }
            else if(aSettingsInfo.getChromatogramType() ==2)
            {
                itsBasePeakChromatogramRBtn.setSelected(true);
            }
            else
            {
                itsXtractedIonChromatogramRBtn.setSelected(true);
                itsMZRangeFromDoubleField.setEnabled(true);
                itsMZRangeToDoubleField.setEnabled(true);
                itsRetentionTimeFromField.setEnabled(true);
                itsRetentionTimeToField.setEnabled(true);
                String aTemp = aSettingsInfo.getMZRangeFromValue()+"";
                DecimalFormat aDF =   new DecimalFormat("#");
                // Double.toString switches to E notation for large or very small magnitudes; such
                // values are written with the "#" pattern instead, which keeps no fraction digits,
                // e.g. 1.0E7 shows as 10000000.
                if(aTemp.contains("E"))
                {
                    itsMZRangeFromDoubleField.setText(aDF.format(aSettingsInfo.getMZRangeFromValue()));
                }
                else
                {
                    itsMZRangeFromDoubleField.setText(aTemp);
                }
                aTemp = aSettingsInfo.getMZRangeToValue()+"";
                if(aTemp.contains("E"))
                {
                    itsMZRangeToDoubleField.setText(aDF.format(aSettingsInfo.getMZRangeToValue()));
                }
                else
                {
                    itsMZRangeToDoubleField.setText(aTemp);
                }
                aTemp = aSettingsInfo.getRetentionTimeFromValue()+"";
                
                if(aTemp.contains("E"))
                {
                    itsRetentionTimeFromField.setText(aDF.format(aSettingsInfo.getRetentionTimeFromValue()));
                }
                else
                {
                    itsRetentionTimeFromField.setText(aTemp);
                }
                aTemp = aSettingsInfo.getRetentionTimeToValue()+"";
                if(aTemp.contains("E"))
                {
                    itsRetentionTimeToField.setText(aDF.format(aSettingsInfo.getRetentionTimeToValue()));
                }
                else
                {
                    itsRetentionTimeToField.setText(aTemp);
                }
            }
            // Scan type 3 selects all levels and 2 selects MS/MS; any other value falls back to
            // MS.
            if(aSettingsInfo.getScanType() == 3)
            {
                itsAllMSLevelRadioButton.setSelected(true);
            }
            else if(aSettingsInfo.getScanType() ==2)
            {
                itsMSMSDataRadioButton.setSelected(true);
            }
            else            
            {
                itsMSDataRadioButton.setSelected(true);
            }
            // Data type 1 selects absolute; any other value selects relative.
            if(aSettingsInfo.getChromatogramDataType() ==1)
            {
                itsAbsoluteRBtn.setSelected(true);
            }
            else
            {
                itsRelativeRBtn.setSelected(true);
            }
        } //end setParameters()

        /**
         * showDlg().
         */

        public int showDlg()
        {
            // itsOption is returned once setVisible returns; setValue sets it to OK_OPTION.
            setVisible(true);
            return itsOption;
        } //end showDlg()

        /**
         * actions().
         */

        protected void actions(ActionEvent theActionEvent)
        {
            // Only the OK button is handled here. For XIC, each of the four fields must be neither
            // blank nor only the DOT bundle value; the first field that fails is cleared and
            // focused, and the dialog stays open.
            if(theActionEvent.getSource() == itsOkBtn)
            {
                if(itsXtractedIonChromatogramRBtn.isSelected())
                {
                    if(itsMZRangeFromDoubleField.getText().trim().equals("") || itsMZRangeFromDoubleField.getText().trim().equals(MenuBundle.getValue("DOT")))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                        itsMZRangeFromDoubleField.setText("");
                        itsMZRangeFromDoubleField.grabFocus();
                        return;
                    }
                    else if(itsMZRangeToDoubleField.getText().trim().equals("") || itsMZRangeToDoubleField.getText().trim().equals(MenuBundle.getValue("DOT")))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                        itsMZRangeToDoubleField.setText("");
                        itsMZRangeToDoubleField.grabFocus();
                        return;
                    }
                    else if(itsRetentionTimeFromField.getText().trim().equals("") || itsRetentionTimeFromField.getText().trim().equals(MenuBundle.getValue("DOT")))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                        itsRetentionTimeFromField.setText("");
                        itsRetentionTimeFromField.grabFocus();
                        return;
                    }
                    else if(itsRetentionTimeToField.getText().trim().equals("") || itsRetentionTimeToField.getText().trim().equals(MenuBundle.getValue("DOT")))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                        itsRetentionTimeToField.setText("");
                        itsRetentionTimeToField.grabFocus();
                        return;
                    }
                }
                // Reached only when every XIC field is filled, or when XIC is not selected.
                setValue();
            }
        } //end actions()

        /**
         * setValue().
         * 1 for TIC,2 for BPC,3 for XIC
         * 1 for absolute, 2 for relative.
         * 1 for MS scan, 2 for MSMS scan, 3 for all MS levels
         */

        private void setValue()
        {    
            if(itsTotalIonchromatogramRBtn.isSelected())
            {
                itsSettingsInfo.setChromatogramType(1);
            }
            else if(itsBasePeakChromatogramRBtn.isSelected())
            {
                itsSettingsInfo.setChromatogramType(2);
            }
            else
            {
                itsSettingsInfo.setChromatogramType(3);
                // The text is parsed as a double; for XIC all four fields were checked as
                // non-blank in actions.
                double aMZToValue =  new Double(itsMZRangeToDoubleField.getText());
                double aMZFromValue = new Double(itsMZRangeFromDoubleField.getText());
                double aRTFromValue = new Double(itsRetentionTimeFromField.getText());
                double aRTToValue = new Double(itsRetentionTimeToField.getText());
                // Each range is stored low to high whatever the order typed, e.g. m/z entered as
                // 500 to 200 is saved as 200 to 500. Equal values are stored unchanged.
                if(aMZFromValue < aMZToValue)
                {
                    itsSettingsInfo.setMZRangeFromValue(aMZFromValue);
                    itsSettingsInfo.setMZRangeToValue(aMZToValue);
                }
                else
                {
                    itsSettingsInfo.setMZRangeFromValue(aMZToValue);
                    itsSettingsInfo.setMZRangeToValue(aMZFromValue);
                }
                if(aRTFromValue < aRTToValue)
                {
                    itsSettingsInfo.setRetentionTimeFromValue(aRTFromValue);
                    itsSettingsInfo.setRetentionTimeToValue(aRTToValue);
                }
                else
                {
                    itsSettingsInfo.setRetentionTimeFromValue(aRTToValue);
                    itsSettingsInfo.setRetentionTimeToValue(aRTFromValue);
                }
            }
            if(itsAbsoluteRBtn.isSelected())
            {
                itsSettingsInfo.setChromatogramDataType(1);
            }
            else 
            {
                itsSettingsInfo.setChromatogramDataType(2);
            }
            if(itsMSDataRadioButton.isSelected())
            {
                itsSettingsInfo.setScanType(1);
            }
            else if(itsMSMSDataRadioButton.isSelected())
            {
                itsSettingsInfo.setScanType(2);
            }
            else 
            {
                itsSettingsInfo.setScanType(3);
            }
            // Marks the dialog as accepted and hides it, which lets showDlg return OK_OPTION.
            itsOption = JOptionPane.OK_OPTION;
            setVisible(false);
        } //end setValue()

       /**
        * Description: This class handle the action event for all radio button.
        */
       
        private class SettingsDialogRadioButtonActionListener implements ActionListener
        {
            public void actionPerformed(ActionEvent theActionEvent)
            {
                JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                
                // XIC is recognised by comparing the button text with the XIC bundle value; any
                // other choice clears and disables the range fields so no old values stay in them.
                if(MenuBundle.getValue("EXTRACTED_ION_CHROMATOGRAM").equals(aRadioButton.getText()))
                {
                    itsMZRangeFromDoubleField.setEnabled(true);
                    itsMZRangeToDoubleField.setEnabled(true);
                    itsRetentionTimeFromField.setEnabled(true);
                    itsRetentionTimeToField.setEnabled(true);
                    itsMZRangeFromDoubleField.grabFocus();
                }
                else
                {
                    itsMZRangeFromDoubleField.setText("");
                    itsMZRangeToDoubleField.setText("");
                    itsRetentionTimeFromField.setText("");
                    itsRetentionTimeToField.setText("");
                    itsMZRangeFromDoubleField.setEnabled(false);
                    itsMZRangeToDoubleField.setEnabled(false);
                    itsRetentionTimeFromField.setEnabled(false);
                    itsRetentionTimeToField.setEnabled(false);
                }
            }
        }
     
        /**
         * Returns the dialog's own settings, filled in only after an OK.
         */
        public SettingsInfo getSettingsInfo()
        {
            return itsSettingsInfo;
        } //end getSettingsInfo()
    } //end SettingsDialog()
}
