/*
 * Shows the mass spectrum of one profile as a JFreeChart line or bar chart, under a header holding
 * a pin toggle, scan, retention time and m/z labels, and Restore and Settings buttons.
 * addMassSpectrum must run first, because it creates the SpectrumInfo that createChartPanel, the
 * Restore button and the settings dialog all read. createChartPanel gets its data from
 * createChartData, which filters the profile's m/z and intensity lists to the chosen m/z range,
 * scales them to percent for relative intensity, and records local peaks for the renderer. While
 * unpinned, arrow keys and left clicks move a vertical line to a data point and send its m/z to
 * the search results panel. A settings change rebuilds the chart on the event thread while a modal
 * progress dialog is shown.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.SpectrumInfo;
import com.braderen.simlipid.database.MSProfileModule;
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
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.SLChartBundle;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.SLXYBarRenderer;
import org.jfree.chart.SLXYLineAndShapeRenderer;
import org.jfree.data.ChartData;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

/**
 *This class displays selected MS spectrum.
 */
public class MultiPaneSpectrumPanel extends JPanel
{
    private   TopFrame            itsTopFrame;

    /**
     * Holds the plotted points. It shares the XYSeries of the chart's own dataset, so its item
     * indexes are the chart's item indexes. It stays null when the last build found no points.
     */
    private   XYSeriesCollection itsDataset                       = null;

    private   SLChartPanel        itsChartPanel;

    private   JButton             itsRestoreButton;

    private   JButton             itsSettingsButton;

    private   JLabel              itsScanNoLabel;

    private   JLabel              itsRetentionTimeLabel;

    private   JLabel              itsPinUnpinImageLbl;

    private   JLabel              itsMZLabel;

    private   DecimalFormat       itsDecimalFormat                = new DecimalFormat("0.####");

    /**
     * The same list instance goes to each new renderer. createChartData clears and refills it, so
     * a renderer still holding it sees the new peaks.
     */
    private   ArrayList                   itsSpectrumMaximaMzList         = new ArrayList(); // Contains Spectrum peaks

    /**
     * Cached m/z values of itsProfileNo. They are loaded only when a different profile is
     * requested, and they pair index by index with itsIntensityList.
     */
    private   ArrayList           itsMzList;

    /**
     * Cached intensities of itsProfileNo, one for each entry of itsMzList.
     */
    private   ArrayList           itsIntensityList;

    /**
     * The selection line currently on the plot. addLineAnnotation replaces it, and pinning removes
     * it.
     */
    private   XYLineAnnotation    itslineAnnotation1;

    /**
     * Only holds the previous selection line while addLineAnnotation takes it off the plot.
     */
    private   XYLineAnnotation    itsLineAnnotaion2;

    /**
     * The x position of the selection line, rounded to four decimals and then clamped into the
     * visible domain by addLineAnnotation.
     */
    private   double              itsChartX;

    /**
     * The range axis upper bound, read right after each chart is built. It is used as the top y of
     * every selection line.
     */
    private   double              itsRangeAxesUpperBound;

    /**
     * The first and last m/z of the loaded profile, rounded to four decimals. They are shown on
     * the M/Z label when no range is set.
     */
    private   double              itsMinMz;

    private   double              itsMaxMz;

    /**
     * Replaced by each createLineChart or createBarChart call, so it always belongs to the chart
     * that is currently built.
     */
    private   XYPlot              itsPlot;

    private   JFreeChart          itsJFreeChart;

    /**
     * Index into itsDataset of the selected point, or -1 while nothing is selected on the current
     * chart.
     */
    private   int                 itsSelectedMzNo                 = -1;

    /**
     * Number of points in the current plot. It limits the right arrow key and the binary search.
     */
    private   int                 itsTotalItemInList;

    /**
     * Index last sent to the search results panel. It is reset to -1 so that the first selection
     * on a new chart always sends a highlight.
     */
    private   int                 itsPreviousMZNo                 = -1;

    /**
     * Profile whose lists are cached. createChartData compares against it to decide whether to
     * reload.
     */
    private   int                 itsProfileNo;

    private   MultiPaneSearchResultsPanel itsSearchResultsPanel;

    /**
     * Compared with the AVERAGE_FILES bundle value. For average files the M/Z label is never
     * created, and the scan and time labels show ranges.
     */
    private   String              itsFileType;

    /**
     * True blocks point selection by keys and clicks. It is kept opposite to the chromatogram
     * panel's state.
     */
    private   boolean             isPinned                        = true;

    private   ClassLoader         itsImageLoader;

    /**
     * Data type, chart type and m/z range of the current chart. A from and to of 0 and 0 mean the
     * whole profile.
     */
    private   SpectrumInfo        itsSpectrumInfo;

    /**
     * Set only by updateSpectrum. createChartPanel stops its timer when a range matches no points.
     */
    private   SLProgressBarDlg    itsSLProgressBarDlg;

    /** This class displays selected MS spectrum.
     * @param  theTopFrame reference to TopFrame class
     * @param  theSearchResultsPanel reference to Search Panel
     * @param  theFileType type of the displayed files
     */
    public MultiPaneSpectrumPanel(TopFrame theTopFrame,MultiPaneSearchResultsPanel theSearchResultsPanel,String theFileType)
    {
        itsTopFrame = theTopFrame;

        itsSearchResultsPanel = theSearchResultsPanel;

        itsFileType = theFileType;

        // Used to load the pin.gif and unpin.gif images as classpath resources.
        itsImageLoader = getClass().getClassLoader();

        // Only the header is built here. The chart area stays empty until addMassSpectrum is
        // called.
        this.initGUI();
    }

    /** Call the different method and create the GUI.
     */
    private void initGUI()
    {
        // The buttons go east, the labels in the center and the pin image west, all in the top
        // strip of this panel.
        JPanel aUpperPanel = new JPanel(new BorderLayout());

        // add top panel contents
        aUpperPanel.add(this.createButtonPanel(),BorderLayout.EAST);
        aUpperPanel.add(this.createLabelsPanel(),BorderLayout.CENTER);
        aUpperPanel.add(this.createPinUnpinImagePanel(),BorderLayout.WEST);

        this.setLayout(new BorderLayout());
        // add all the compenents
        this.add(aUpperPanel,BorderLayout.PAGE_START);

        this.setVisible(true);
    }

    /** Create panel containing MZ and scanNo labels.
     *@return panel for top left GUI.
     */
    private JPanel createLabelsPanel()
    {
        JPanel aUpperPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        aUpperPanel.setBackground(Color.WHITE);

        itsScanNoLabel = new JLabel();
        itsRetentionTimeLabel = new JLabel();

        aUpperPanel.add(new JLabel(MenuBundle.getValue("SCAN_SNO")+":"));
        aUpperPanel.add(itsScanNoLabel);

        aUpperPanel.add(new JLabel("     "+MenuBundle.getValue("RETENTION_TIME_LBL")));
        aUpperPanel.add(itsRetentionTimeLabel);

        // itsMZLabel exists only for non-average files. Every later use checks the file type or
        // checks for null.
        if (!itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
        {
            itsMZLabel = new JLabel();

            aUpperPanel.add(new JLabel("     "+MenuBundle.getValue("M_BY_Z")+":"));
            aUpperPanel.add(itsMZLabel);
        }


        return aUpperPanel;
    }

    /** Create the pin image panel.
     *@return aUpperRightPanel the panel containing pin image lable
     */
    private JPanel createPinUnpinImagePanel()
    {
        JPanel aUpperRightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        aUpperRightPanel.setBackground(Color.WHITE);

        //Set the Image Icon for Pin/UnPin
        itsPinUnpinImageLbl = new JLabel(new ImageIcon(itsImageLoader.getResource("images/pin.gif")));

        // On actionPerformed set unpin image or pin image.
        itsPinUnpinImageLbl.addMouseListener(new MouseAdapter()
        {
            // Flips this panel's state and gives the active frame's chromatogram panel the
            // opposite state, so at most one of the two panels accepts selections.
            public void mouseClicked(MouseEvent theMouseEvent)
            {
                isPinned = !isPinned;
                togglePinUnpinImage(isPinned);
                TopFrame.ACTIVE_FRAME.getMultiPaneChromatogramPanel().togglePinUnpinImage(!isPinned);
            }
        });

        aUpperRightPanel.add(itsPinUnpinImageLbl);

        return aUpperRightPanel;
    }

    /**User can use this method for getting pin/unpin behaviors.
     *@param theOnOffValue gives true or false
     */
    public void togglePinUnpinImage(boolean theOnOffValue)
    {
        // Pinning takes the selection line off the plot and sends 0.0 to the search results panel
        // as its highlight. Unpinning only swaps the icon. This method needs itsChartPanel to be
        // set.
        isPinned = theOnOffValue;

        if(isPinned)
        {
            // The field is not cleared here, so a later addLineAnnotation call removes the stale
            // reference and then adds a new line.
            if(itslineAnnotation1 != null )
            {
                itsPlot.removeAnnotation(itslineAnnotation1);
                itsSearchResultsPanel.setHighlightedMByZValue(0.0);
            }

            itsPinUnpinImageLbl.setIcon(new javax.swing.ImageIcon(itsImageLoader.getResource("images/pin.gif")));
        }
        else
        {
            itsPinUnpinImageLbl.setIcon(new javax.swing.ImageIcon(itsImageLoader.getResource("images/unpin.gif")));
        }

        // The chart panel keeps its own copy of the flag, so it has to be updated on each toggle.
        itsChartPanel.setIsPinned(isPinned);
    }

    /** Create panel containing Restore and settings button.
     *@return aBtnPanel panel for top left GUI.
     */
    private JPanel createButtonPanel()
    {
        //Create listeners for buttons
        itsRestoreButton = new JButton(MenuBundle.getValue("RESTORE_BUTTON_LABEL"));
        // Restore undoes either an m/z range or a zoom, but not both in one click. The code below
        // shows how each case is handled.
        itsRestoreButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent theActionEvent)
            {
                // A range set in the settings dialog (for example 100 to 200) is cleared to 0 and
                // 0, and the chart is rebuilt from the cached profile lists.
                if(itsSpectrumInfo.getMZRangeFromValue() >= 0 && itsSpectrumInfo.getMZRangeToValue() > 0)
                {
                    itsSpectrumInfo.setMZRangeFromValue(0.0);
                    itsSpectrumInfo.setMZRangeToValue(0.0);

                    createChartPanel(itsProfileNo);
                }
                else
                {
                    // With no range set, only the axes return to auto bounds and the panel's zoom
                    // flag is cleared.
                    itsChartPanel.restoreAutoBounds();
                    itsChartPanel.setZoomIn(false);
                }

                if (!itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
                {
                    // After either case the label shows the full profile span, for example "100.5
                    // - 998.2".
                    itsMZLabel.setText(itsMinMz +" - "+itsMaxMz);
                }
            }
        });

        JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        itsSettingsButton = new JButton(MenuBundle.getValue("SETTINGS"));
        itsSettingsButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent theActionEvent)
            {
                showSettingsDlg();
            }
        });

        aBtnPanel.setBackground(Color.WHITE);

        aBtnPanel.add(itsRestoreButton);
        aBtnPanel.add(itsSettingsButton);

        return aBtnPanel;
    }

    /**Add MassSpectrum to the chart
     *@param theProfileNo
     *@param theScanNo
     *@param theRetentionTime
     */
    public void addMassSpectrum(int theProfileNo,int theScanNo,String theRetentionTime)
    {
        // Clears the last highlighted index so that the first selection on the new spectrum is
        // sent to the search results panel.
        itsPreviousMZNo = -1;

        // A fresh SpectrumInfo for each spectrum drops any range, data type or chart type chosen
        // for the previous one.
        itsSpectrumInfo = new SpectrumInfo();
        createChartPanel(theProfileNo);

        // Average files show the min to max scan numbers and retention times of the profile, taken
        // from the MSProfileModule. Other files show the values passed in.
        if (itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
        {
            MSProfileModule aProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
            AverageData aAverageRTScanNoData= aProfileModule.getAverageRTScanNoData(theProfileNo);

            itsScanNoLabel.setText(aAverageRTScanNoData.getMinScanNo() +" - "+aAverageRTScanNoData.getMaxScanNo());
            itsRetentionTimeLabel.setText(aAverageRTScanNoData.getMinRetentionTime() +" - "+aAverageRTScanNoData.getMaxRetentionTime());

        }
        else
        {
            itsScanNoLabel.setText(theScanNo+"");
            itsRetentionTimeLabel.setText(theRetentionTime);
        }
    }

    /**Create ChartData for plotting the chart
     *@param  theProfileNo
     *@return aChartData
     */
    private ChartData createChartData(int theProfileNo)
    {
        // Builds the series from the cached lists and rebuilds itsSpectrumMaximaMzList. It returns
        // null when the profile has no points or when the m/z range matches none.
        if(itsDataset != null)
        {
            itsDataset = null;
        }

        // Compared with 2 below. Any other value plots the raw intensities.
        int aChromatogramDatatype = itsSpectrumInfo.getChromatogramDataType();

        // Relative intensity data type
        int aChromatogramDT = 2;

        double aMaxIntensity = 0;

        double aMZFromValue = itsSpectrumInfo.getMZRangeFromValue();

        double aMZToValue = itsSpectrumInfo.getMZRangeToValue();

        List aTempMZList = null;

        List aTempIntensityList = null;

        // The database is read only when the profile number changes. Restore and settings changes
        // reuse the cached lists.
        if(theProfileNo != itsProfileNo)
        {
            ProfileDetailsData aProfileDetails = itsTopFrame.getProfileManager().getProfileModule().getProcessedDataProfileDetails(theProfileNo);

            itsIntensityList = (ArrayList) aProfileDetails.getIntensityList();
            itsMzList = (ArrayList) aProfileDetails.getMzList();

            itsProfileNo = theProfileNo;

            // An empty profile returns before the min and max are read. createChartPanel then sees
            // the empty list and resets the panel.
            if(itsMzList.size()==0)
            {
                return null;
            }
            if(itsMzList.size() > 0)
            {
                // The values are rounded through the four-decimal format, so 123.456789 becomes
                // 123.4568.
                itsMaxMz   = new Double(itsDecimalFormat.format((Double)itsMzList.get(itsMzList.size()-1)));
                itsMinMz   = new Double(itsDecimalFormat.format((Double)itsMzList.get(0)));
            }
        }
        // Create XYseries depending on Mzlist and itsIntensityLis
        XYSeries aSeries = new XYSeries(MenuBundle.getValue("MASS_SPECTRUM"));

        // 0 and 0 mean the whole profile. The maximum intensity then comes from every point.
        if(aMZFromValue == 0 && aMZToValue == 0)
        {
            aTempMZList = itsMzList;
            aTempIntensityList = itsIntensityList;

            // Find maximum intensity value
            for(int i=0;i<aTempIntensityList.size();i++)
            {
                double aIntensity = (Double)aTempIntensityList.get(i);

                if(aIntensity > aMaxIntensity)
                    aMaxIntensity = aIntensity;
            }
        }
        else
        {
            aTempMZList = new ArrayList();
            aTempIntensityList = new ArrayList();

            double aIntensity=0;
            double aMZ=0;

            // Find maximum intensity value
            for(int i=0;i<itsIntensityList.size();i++)
            {
                aIntensity = (Double)itsIntensityList.get(i);

                aMZ = (Double)itsMzList.get(i);

                // Both ends are inclusive. With a range of 100 to 200, points at 100.0 and 200.0
                // are kept. The maximum comes only from the kept points.
                if(aMZFromValue <= aMZ && aMZ <= aMZToValue)
                {
                    aTempIntensityList.add(itsIntensityList.get(i));
                    aTempMZList.add(itsMzList.get(i));

                    if(aIntensity > aMaxIntensity)
                        aMaxIntensity = aIntensity;
                }
            }
        }

        // In relative mode every intensity is scaled so that the highest kept point becomes 100.
        // For a maximum of 800, an intensity of 200 becomes 25.
        double aMultiplyingFactor = 100 / aMaxIntensity;

        ChartData aChartData = null;

        if(aTempMZList != null && (aTempMZList.size() > 0))
        {

            // The peak list is cleared only once points exist, so a null return leaves the
            // previous peaks in the list.
            itsSpectrumMaximaMzList.clear();

            itsTotalItemInList = aTempMZList.size();

            for(int i=0;i<aTempIntensityList.size();i++)
            {
                // Both x and y are rounded to four decimals before they are added, so the plotted
                // x values equal the rounded values that the key and mouse handlers compare
                // against.
                if(aChromatogramDatatype == aChromatogramDT )
                {
                    aSeries.add(new Double(itsDecimalFormat.format((Double)aTempMZList.get(i))).doubleValue(), new Double(itsDecimalFormat.format((Double)aTempIntensityList.get(i)*aMultiplyingFactor)).doubleValue());
                }
                else
                {
                    aSeries.add(new Double(itsDecimalFormat.format((Double)aTempMZList.get(i))).doubleValue(), new Double(itsDecimalFormat.format((Double)aTempIntensityList.get(i))).doubleValue());
                }

                // A peak is recorded one step late. At index i, point i-1 counts when it is
                // strictly above both neighbours, and point 0 counts at i equal to 1 when it is
                // above point 1. For intensities 1, 5, 3, 4 the loop records the m/z at index 1.
                if(i!=0)
                {
                    if(i==1)
                    {
                        if((Double)aTempIntensityList.get(0) > (Double)aTempIntensityList.get(1))
                            itsSpectrumMaximaMzList.add(new Double(itsDecimalFormat.format((Double)aTempMZList.get(0))).doubleValue());
                    }
                    else if((Double)aTempIntensityList.get(i-1) > (Double)aTempIntensityList.get(i-2) && (Double)aTempIntensityList.get(i-1) > (Double)aTempIntensityList.get(i))
                    {
                        itsSpectrumMaximaMzList.add(new Double(itsDecimalFormat.format((Double)aTempMZList.get(i-1))).doubleValue());
                    }
                }
            }

            // The last point is checked after the loop. A single point is always a peak, and
            // otherwise the last point counts when it is above the one before it. In the 1, 5, 3,
            // 4 example, 4 beats 3, so index 3 is added.
            if(aTempIntensityList.size() == 1)
            {
                itsSpectrumMaximaMzList.add(new Double(itsDecimalFormat.format((Double)aTempMZList.get(0))).doubleValue());
            }
            else if(itsIntensityList.size()==0)// last index
            {
                // Do Nothing
            }
            else if((Double)aTempIntensityList.get(aTempIntensityList.size()-1) > (Double)aTempIntensityList.get(aTempIntensityList.size()-2))
            {
                itsSpectrumMaximaMzList.add(new Double(itsDecimalFormat.format((Double)aTempMZList.get(aTempMZList.size()-1))).doubleValue());
            }

            // The chart gets one collection and itsDataset a second one around the same series, so
            // indexes and values agree between them.
            itsDataset = new XYSeriesCollection(aSeries);

            aChartData = new ChartData();
            aChartData.setDataSet(itsDataset);

            // No tooltip map is supplied for the spectrum chart.
            aChartData.setToolTipMap(null);

            itsDataset = new XYSeriesCollection(aSeries);

            return aChartData;
        }

        return aChartData;
    }

    /**Create the LineChart.
     *@param theChartData
     *@return aChart
     */
    private JFreeChart createLineChart(ChartData theChartData)
    {
        //create LineChart
        JFreeChart aChart = ChartFactory.createXYLineChart("", MenuBundle.getValue("M_BY_Z"),
                MenuBundle.getValue("INTENSITY"),theChartData,
                PlotOrientation.VERTICAL,
                false,
                true,
                false);

        aChart.setBackgroundPaint(Color.white);

        // Both grids are hidden. A 10% upper margin on both axes leaves room above and right of
        // the tallest peak for item labels.
        itsPlot = aChart.getXYPlot();
        itsPlot.setDomainGridlinesVisible(false);
        itsPlot.setRangeGridlinesVisible(false);

        itsPlot.getRangeAxis().setUpperMargin(0.1);
        itsPlot.getDomainAxis().setUpperMargin(0.1);

        // installOn swaps the custom renderer into the plot. All label settings below apply to
        // that renderer.
        SLXYLineAndShapeRenderer aXYLineAndShapeRenderer = SLXYLineAndShapeRenderer.installOn(itsPlot);

        // The "{1}" pattern shows each item's x value, the m/z, with two decimals.
        StandardXYItemLabelGenerator labelGenerator = new StandardXYItemLabelGenerator("{1}", new DecimalFormat("0.00"), new DecimalFormat("0.00"));

        aXYLineAndShapeRenderer.setBaseItemLabelGenerator(labelGenerator);
        aXYLineAndShapeRenderer.setBaseItemLabelFont(new Font("Arial" , Font.BOLD , 10));
        aXYLineAndShapeRenderer.setBaseItemLabelsVisible(true);

        ItemLabelPosition aPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE1, TextAnchor.BASELINE_LEFT);
        aXYLineAndShapeRenderer.setSeriesPositiveItemLabelPosition(0, aPosition);

        // The renderer gets the peak m/z list and the frame's annotation map, which
        // createChartPanel cleared just before this call.
        aXYLineAndShapeRenderer.setMaximaRTList(itsSpectrumMaximaMzList);
        aXYLineAndShapeRenderer.setSeriesPaint(0, Color.PINK);
        aXYLineAndShapeRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());

        return aChart;
    }

    /**Create the BarChart.
     *@param theChartData
     *@return aJFreeChart
     */
    private JFreeChart createBarChart(ChartData theChartData)
    {
        //create BarChart
        JFreeChart aJFreeChart = ChartFactory.createXYBarChart("", MenuBundle.getValue("M_BY_Z"),false,MenuBundle.getValue("INTENSITY"),theChartData,
                PlotOrientation.VERTICAL,false,true,false);

        aJFreeChart.setBackgroundPaint(Color.white);

        // Same axis and label setup as the line chart, but the domain axis is numeric because the
        // date-axis flag is false.
        itsPlot = (XYPlot)aJFreeChart.getPlot();

        itsPlot.setDomainGridlinesVisible(false);
        itsPlot.setRangeGridlinesVisible(false);

        itsPlot.getRangeAxis().setUpperMargin(0.1);
        itsPlot.getDomainAxis().setUpperMargin(0.1);

        // installOn swaps the custom bar renderer into the plot. All label settings below apply to
        // that renderer.
        SLXYBarRenderer aXYBarRenderer = SLXYBarRenderer.installOn(itsPlot);

        StandardXYItemLabelGenerator labelGenerator = new StandardXYItemLabelGenerator("{1}", new DecimalFormat("0.00"), new DecimalFormat("0.00"));

        aXYBarRenderer.setBaseItemLabelGenerator(labelGenerator);
        aXYBarRenderer.setBaseItemLabelFont(new Font("Arial" , Font.BOLD , 10));
        aXYBarRenderer.setBaseItemLabelsVisible(true);
        aXYBarRenderer.setItemLabelsVisible(true);

        ItemLabelPosition aPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE1, TextAnchor.BASELINE_LEFT);
        aXYBarRenderer.setSeriesPositiveItemLabelPosition(0, aPosition);

        // The bar renderer gets the same shared peak list and annotation map as the line renderer.
        aXYBarRenderer.setMaximaMZList(itsSpectrumMaximaMzList);
        aXYBarRenderer.setSeriesPaint(0, Color.PINK);
        aXYBarRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());

        return aJFreeChart;
    }//End of createBarChart Method

    /** Create popup menus for charts.
     * @return aPopupMenu popup menu for charts
     */
    private JPopupMenu createPopupMenuForCharts()
    {
        JPopupMenu aPopupMenu = new JPopupMenu(SLChartBundle.getValue("CHART_POPUPMENU"));
        JMenuItem aExportData = new JMenuItem(MenuBundle.getValue("EXPORT_LBL"));
        aExportData.addActionListener(new ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The export uses the profile selected in the active frame's scan data panel, not
                // itsProfileNo.
                itsTopFrame.getExportManager().exportProfileDataResults(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
            }
        });
        aPopupMenu.add(aExportData);
        return aPopupMenu;
    }

    /** Create the chart panel.
     * @param theProfileNo Profile No for which the mass spectrum has to be added.
     */
    private void createChartPanel(int theProfileNo)
    {
        // Rebuilds the whole chart area: it gets the data, updates the M/Z label, swaps in a new
        // SLChartPanel with fresh key and mouse listeners, and resets the selection state.
        final ChartData aChartData = this.createChartData(theProfileNo);

        // An empty profile leaves a blank, disabled panel instead of a chart.
        if(itsMzList.size()==0)
        {
            this.resetSpectrumPanel();
            return;
        }

        if(aChartData == null)
        {
            // Only reached when the chart data is null while the profile has points;
            // itsSLProgressBarDlg is set only in updateSpectrum, so this path expects to run while
            // that progress dialog is shown.
            itsSLProgressBarDlg.setStopTimer(true);

            try
            {
                // The pause runs on the thread that called this method. From updateSpectrum that
                // is the event thread, so the window does not repaint during the pause.
                Thread.currentThread().sleep(450);
            }
            catch(InterruptedException exception)
            {
                exception.printStackTrace();
            }

            JOptionPane.showMessageDialog(itsTopFrame , MSGBundle.getValue("NO_DATA_AVAILABLE") , PApplication.APP_TITLE , JOptionPane.ERROR_MESSAGE);

            return;
        }

        // A set range (for example 100.0 - 200.0) is shown in preference to the profile's full min
        // and max.
        if (!itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
        {
            if(itsSpectrumInfo.getMZRangeFromValue() >= 0 && itsSpectrumInfo.getMZRangeToValue() > 0)
            {
                itsMZLabel.setText(itsSpectrumInfo.getMZRangeFromValue() +" - "+itsSpectrumInfo.getMZRangeToValue());
            }
            else
            {
                itsMZLabel.setText(itsMinMz +" - "+itsMaxMz);
            }
        }

        // The old chart panel is removed before the new one is added, so the CENTER area holds
        // only one chart.
        if(itsChartPanel != null)
        {
            this.remove(itsChartPanel);
            itsChartPanel = null;
        }

        // The annotation map is cleared before the renderer is created, so the new chart starts
        // without the old chart's annotations.
        itsTopFrame.clearAnnotationDataMap();

        // Chart type 3 is the bar chart
        if(itsSpectrumInfo.getChartType() == 3)
        {
            itsJFreeChart = this.createBarChart(aChartData);
        }
        else
        {
            itsJFreeChart = this.createLineChart(aChartData);
        }

        // Chart type 3 gives the bar renderer. Any other value, including 4, gives the line
        // renderer.
        itsChartPanel = new SLChartPanel(itsJFreeChart,itsSpectrumInfo.getChartType());
        // The new chart has no point selected yet and has sent no highlight.
        itsSelectedMzNo = -1;
        itsPreviousMZNo = -1;

        // Read after the chart is built, so the selection lines reach the top of the axis range.
        itsRangeAxesUpperBound  = itsPlot.getRangeAxis().getUpperBound();


        // Key Listeners for right and left arrow key
        itsChartPanel.addKeyListener(new KeyAdapter()
                {
            // The arrow keys move the selection one point at a time, and only while unpinned.
            // Pinned key presses only request focus again.
            public void keyPressed(KeyEvent theKeyEvent)
            {
                if(!isPinned)
                {

                    if (theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT)//Key Code 39 for Right Arrow
                    {
                        // The right key stops at the last point. From -1 it selects index 0.
                        if(itsSelectedMzNo < itsTotalItemInList-1)
                        {
                            itsSelectedMzNo = itsSelectedMzNo+1;
                        }

                        // The line goes to the exact rounded x of the newly selected point.
                        itsChartX = new Double(itsDecimalFormat.format(itsDataset.getXValue(0,itsSelectedMzNo)));

                        addLineAnnotation();
                    }
                    else if (theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT)//Key Code 37 for Left Arrow
                    {
                        // With no point selected yet (-1) the left key, like the right key,
                        // selects the first point.
                        itsSelectedMzNo = Math.max(itsSelectedMzNo-1, 0);

                        itsChartX = new Double(itsDecimalFormat.format(itsDataset.getXValue(0,itsSelectedMzNo)));

                        addLineAnnotation();
                    }
                }

                // Focus is requested again after every key press, so later arrow keys still reach
                // this panel.
                itsChartPanel.requestFocusInWindow();
            }
                });


        // ChartPanale Mouse Listener
        itsChartPanel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent theMouseEvent)
            {
                // A right click opens the export popup whatever the pin state.
                if((theMouseEvent.getModifiers()  & InputEvent.BUTTON3_MASK) != 0)// if right click is pressed on mouse.
                {
                    JPopupMenu aPopupMenu = createPopupMenuForCharts();

                    aPopupMenu.show(theMouseEvent.getComponent(), theMouseEvent.getX(), theMouseEvent.getY());
                }
                // A left click, while unpinned, selects the data point nearest to the clicked x.
                if(!isPinned && SwingUtilities.isLeftMouseButton(theMouseEvent))
                {
                    // Use this method so that the ChartRenderingInfo s remain current.
                    itsJFreeChart.handleClick(theMouseEvent.getX(),theMouseEvent.getY(),itsChartPanel.getChartRenderingInfo());

                    // The plot is fetched again because the handleClick call above has just set
                    // the crosshair values on it.
                    itsPlot = (XYPlot) itsJFreeChart.getPlot();

                    // JFreeChart's handleClick sets the domain crosshair to the clicked x. That x
                    // is rounded so that it can match a rounded point exactly.
                    itsChartX = new Double(itsDecimalFormat.format(itsPlot.getDomainCrosshairValue()));

                    // Looks for an exact match between the rounded click x and a point of
                    // itsDataset, the plotted series within any m/z range; -1 when none matches.
                    itsSelectedMzNo = Math.max(itsDataset.getSeries(0).indexOf(itsChartX), -1);

                    // Clicks at x or y of zero or below are ignored. No line is added and the
                    // selection index keeps the value set above.
                    if(itsChartX > 0 && itsPlot.getRangeCrosshairValue() > 0)
                    {
                        // The search finds the first point to the right of the click. With points
                        // 100, 102 and 105 and a click at 103.2, it ends with index 2, the point
                        // at 105.
                        if(itsSelectedMzNo < 0)
                        {
                            // Binary Search
                            int aLowerIndex = 0;
                            int aMiddelIndex;
                            int aHigherIndex = itsTotalItemInList-1;
                            int aSelectedScanNo = 0;

                            while(aLowerIndex <= aHigherIndex)
                            {
                                aMiddelIndex = (aLowerIndex + aHigherIndex)/2;

                                if(itsChartX < (Double)itsDataset.getX(0,aMiddelIndex))
                                {
                                    if(aMiddelIndex == 0)
                                    {
                                        aSelectedScanNo = aMiddelIndex;
                                        break;
                                    }
                                    else if(itsChartX > (Double)itsDataset.getX(0,aMiddelIndex-1))
                                        aSelectedScanNo = aMiddelIndex;

                                    aHigherIndex = aMiddelIndex-1;

                                }
                                else if(itsChartX > (Double)itsDataset.getX(0,aMiddelIndex))
                                {
                                    aLowerIndex = aMiddelIndex+1;
                                }
                                else
                                {
                                    aSelectedScanNo = aMiddelIndex;
                                    break;// If scan no already exists
                                }
                            }

                            // A search that ran past the end means the click lies right of every
                            // point, so the last point is selected.
                            if(aLowerIndex == itsDataset.getItemCount(0))
                            {
                                itsSelectedMzNo = aLowerIndex-1;
                            }
                            else if (aSelectedScanNo == 0)
                            {
                                itsSelectedMzNo = 0;
                            }
                            else
                            {
                                // Picks whichever neighbour is closer, with ties going right. At
                                // 103.2 the left gap is 1.2 and the right gap is 1.8, so 102 is
                                // chosen. At 101, between 100 and 102, the tie picks 102.
                                if( (itsChartX - Double.valueOf(itsDataset.getXValue(0, aSelectedScanNo-1)) >= Double.valueOf(itsDataset.getXValue(0, aSelectedScanNo)) -itsChartX)
                                	&& (Double.valueOf(itsDataset.getXValue(0,aSelectedScanNo))-itsChartX >= 0.0))
                                		itsSelectedMzNo = aSelectedScanNo;
                                else
                                	 itsSelectedMzNo = aSelectedScanNo-1;
                            }
                        }

                        // Reached for exact matches and for searched clicks alike.
                        addLineAnnotation();
                    }

                    itsChartPanel.requestFocusInWindow();
                }
            }

        });


        // Undoes the disabling done by resetSpectrumPanel.
        if(!itsPinUnpinImageLbl.isEnabled())
        {
            itsPinUnpinImageLbl.setEnabled(true);
        }

        itsChartPanel.setIsPinned(isPinned);

        // Bar charts zoom only on the range axis. Line charts zoom on both axes.
        if(itsSpectrumInfo.getChartType() == 3)
        {
            itsChartPanel.setDomainZoomable(false);
            itsChartPanel.setRangeZoomable(true);
        }
        else
        {
            itsChartPanel.setDomainZoomable(true);
            itsChartPanel.setRangeZoomable(true);
        }

        this.add(itsChartPanel,BorderLayout.CENTER);

        itsRestoreButton.setEnabled(true);
        itsSettingsButton.setEnabled(true);

        this.validate();
    }

    /**
     * Create empty spectrum panel
     */
    public void resetSpectrumPanel()
    {
        // Replaces any chart with a blank white panel, disables the buttons and pin label, and
        // empties the labels. The cached profile lists are kept.
        if(itsChartPanel!=null)
            this.remove(itsChartPanel);

        itsChartPanel = null;

        JPanel aPanel = new JPanel();

        aPanel.setBackground(Color.white);

        this.add(aPanel,BorderLayout.CENTER);

        itsRestoreButton.setEnabled(false);
        itsSettingsButton.setEnabled(false);
        // A disabled JLabel still receives mouse events, so this greys the pin image but does not
        // stop its click listener.
        itsPinUnpinImageLbl.setEnabled(false);

        // The M/Z label does not exist for average files
        if(itsMZLabel != null)
            itsMZLabel.setText("");
        itsScanNoLabel.setText("");
        itsRetentionTimeLabel.setText("");

        this.validate();
    }

    /** Add line annotation, CrossHair
     */
    private void addLineAnnotation()
    {
        // Clamps the line into the visible domain. The highlight below still uses the point's own
        // x, so after a zoom the line can sit at an axis edge while the true m/z is sent.
        if(itsPlot.getDomainAxis().getLowerBound() > itsChartX)
        {
            itsChartX = itsPlot.getDomainAxis().getLowerBound();
        }
        else if(itsChartX > itsPlot.getDomainAxis().getUpperBound())
        {
            //Keep the line just inside the upper bound
            itsChartX = itsPlot.getDomainAxis().getUpperBound()-.001;
        }

        // At most one selection line is on the plot: the previous one is removed before the new
        // one is added.
        if(itslineAnnotation1 == null)
        {
            itslineAnnotation1 = new XYLineAnnotation(itsChartX,0.0, itsChartX, itsRangeAxesUpperBound);
        }
        else
        {
            itsLineAnnotaion2 = itslineAnnotation1;

            itsPlot.removeAnnotation(itsLineAnnotaion2);

            itslineAnnotation1 = new XYLineAnnotation(itsChartX,0.0, itsChartX, itsRangeAxesUpperBound);
        }

        itsPlot.addAnnotation(itslineAnnotation1);

        //If the selected MZNo has changed, then call the method to highlight the selected MBYZ value
        if(itsPreviousMZNo != itsSelectedMzNo)
        {
            itsPreviousMZNo = itsSelectedMzNo;

            // Sends the rounded m/z of the selected point, not the clamped line position.
            itsSearchResultsPanel.setHighlightedMByZValue(new Double(itsDecimalFormat.format(itsDataset.getXValue(0,itsSelectedMzNo))));
        }

    }

    /**
     * Opens the Settings Dialog, and set SpectrumInfo of thsi class if the value of SpectrumInfo is changed.
     * If SpectrumInto is not changed, then this class does not updates itself.
     */
    protected void showSettingsDlg()
    {
        // The chart is rebuilt only when the dialog ends with OK and the settings differ under
        // SpectrumInfo.equals.
        SettingsDlg aSettingsDlg = new SettingsDlg();

        int aOption = aSettingsDlg.showDlg();

        // setValue sets itsOption to 0, so only OK reaches this branch.
        if(aOption == 0)
        {
            // The dialog's SpectrumInfo is a new object built in setValue. Once it is adopted,
            // later changes start from it.
            if(!itsSpectrumInfo.equals(aSettingsDlg.getSpectrumInfo()))
            {
                itsSpectrumInfo = aSettingsDlg.getSpectrumInfo();

                this.updateSpectrum();
            }
            aSettingsDlg.dispose();

            this.repaint();
        }
    }

    /**
     * A background thread has the spectrum chart rebuilt on the event thread while a progress
     * dialog is shown. The thread is stopped if the progress dialog is cancelled.
     */
    private void updateSpectrum()
    {
        // Shows a progress dialog while a worker thread asks the event thread to run
        // createChartPanel for the cached profile. The cached lists mean no reload happens here.
        itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Mass Spectrum",MenuBundle.getValue("LOADING_CHART"));

        // The dialog starts with its stop and close controls disabled.
        itsSLProgressBarDlg.disableStopOrCloseButton();

        Thread aThread = new Thread()
        {
            public void run()
            {
                // Has the chart built on the event thread, which the modal progress dialog keeps
                // pumping while it blocks the caller. The thread stops the dialog's timer when it
                // finishes.
                try
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            MultiPaneSpectrumPanel.this.createChartPanel(MultiPaneSpectrumPanel.this.itsProfileNo);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                itsSLProgressBarDlg.setStopTimer(true);
            }
        };

        // The timer is started before the worker thread and before the dialog is shown, so the
        // dialog animates from its first frame.
        itsSLProgressBarDlg.getTimer().start();

        aThread.start();

        // This call blocks until the dialog closes. createChartPanel runs in the meantime through
        // invokeAndWait.
        itsSLProgressBarDlg.showSLProgressBarDlg();

        int aOption = itsSLProgressBarDlg.getOption();

        // Only STOP_OPTION ends the worker. Any other option returns and leaves the worker to
        // finish on its own.
        if(aOption==SLProgressBarDlg.STOP_OPTION)
        {
            aThread.stop();
        }
        else
        {
            return;
        }
    }

    /**Inner class
     * This class shows Setting details like Intensity Details,
     * Chart Type Details and the M/Z range.
     */
    private class SettingsDlg extends PAbstractDlg
    {
        /**RadioButton Absolute */
        private JRadioButton itsAbsoluteRBtn;

        /** RadioButton Relative */
        private JRadioButton itsRelativeRBtn;

        /** RadioButton Bar Chart */
        private JRadioButton itsBarChartRBtn;

        /** RadioButton Line Chart */
        private JRadioButton itsLineChartRBtn;

        /***TextField for starting range of MZ*/
        private DoubleField itsMZRangeFromDoubleField;

        /***TextField for ending range of MZ*/
        private DoubleField itsMZRangeToDoubleField;

        /**final variable textbox height*/
        private final int   TXT_BOX_HEIGHT = 20;

        /**The instance object returned from the selection done in the dialog */
        private SpectrumInfo  itsSpectrumInfo;

        /**
         * Settings Dialog
         */
        public SettingsDlg()
        {
            // The dialog is owned by the panel's top frame and titled with the SETTINGS bundle
            // value.
            super(MultiPaneSpectrumPanel.this.itsTopFrame, MenuBundle.getValue("SETTINGS"));

            // The order matters. setParameters writes into the fields that initializeComponents
            // creates, and pack sizes the dialog after the layout and values are in place.
            this.initializeComponents();
            this.setLayout();
            this.setParameters();
            this.pack();
            this.setResizable(false);
        }

        /** Initializes all the GUI components.
         */
        protected void initializeComponents()
        {
            super.initializeComponents();

            itsRelativeRBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
            itsRelativeRBtn.setPreferredSize(new Dimension(80,TXT_BOX_HEIGHT));
            itsRelativeRBtn.setMnemonic(KeyEvent.VK_R);

            itsAbsoluteRBtn = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
            itsAbsoluteRBtn.setPreferredSize(new Dimension(80,TXT_BOX_HEIGHT));
            itsAbsoluteRBtn.setMnemonic(KeyEvent.VK_A);

            itsBarChartRBtn = new JRadioButton(MenuBundle.getValue("BAR_CHART_LABEL"));
            itsBarChartRBtn.setMnemonic(KeyEvent.VK_B);

            itsLineChartRBtn = new JRadioButton(MenuBundle.getValue("LINE_CHART_LABEL"));
            itsLineChartRBtn.setMnemonic(KeyEvent.VK_L);

            // Each button group keeps exactly one of its pair selected, either bar or line, and
            // either absolute or relative.
            ButtonGroup aButtonGroupForChart = new ButtonGroup();

            aButtonGroupForChart.add(itsBarChartRBtn);
            aButtonGroupForChart.add(itsLineChartRBtn);

            try
            {
                itsMZRangeFromDoubleField = new DoubleField();
                // setMaximumAllowed can throw TKOutOfRangeException. Both fields are built inside
                // the try block, so a failure on the first one leaves the second one unset.
                itsMZRangeFromDoubleField.setMaximumAllowed(10);
                itsMZRangeFromDoubleField.setPreferredSize(new Dimension(75, TXT_BOX_HEIGHT));
                itsMZRangeFromDoubleField.grabFocus();

                itsMZRangeToDoubleField = new DoubleField();
                itsMZRangeToDoubleField.setMaximumAllowed(10);
                itsMZRangeToDoubleField.setPreferredSize(new Dimension(75, TXT_BOX_HEIGHT));
            }
            catch (TKOutOfRangeException theException)
            {
                theException.printStackTrace();
            }

            ButtonGroup aButtonGroupForDataRBtn = new ButtonGroup();

            aButtonGroupForDataRBtn.add(itsAbsoluteRBtn);
            aButtonGroupForDataRBtn.add(itsRelativeRBtn);

        }

        /** Sets Layout
         */
        protected void setLayout()
        {
            // The dialog has three rows: chart type, m/z range and intensity type. The OK and
            // Cancel buttons sit at the lower right.
            JPanel aRangePanel = new JPanel(new GridLayout(3, 1));
            JPanel aTempPanel = new JPanel(new BorderLayout());
            JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

            aRangePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SETTINGS")));

            JPanel aMZRangePanel = new JPanel(new BorderLayout());

            JLabel aMZLabel = new JLabel(MenuBundle.getValue("M_BY_Z")+":");
            JPanel aMZLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            aMZLabel.setDisplayedMnemonic(KeyEvent.VK_M);

            // The M mnemonic moves focus to the From field.
            aMZLabel.setLabelFor(itsMZRangeFromDoubleField);

            aMZLabelPanel.add(aMZLabel);
            aMZLabelPanel.add(Box.createHorizontalStrut(65));

            aMZRangePanel.add(aMZLabelPanel,BorderLayout.WEST);

            JPanel aMZRangeFieldPanel =   new JPanel(new FlowLayout(FlowLayout.LEFT));

            aMZRangeFieldPanel.add(itsMZRangeFromDoubleField);
            aMZRangeFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMZRangeFieldPanel.add(itsMZRangeToDoubleField);

            aMZRangePanel.add(aMZRangeFieldPanel,BorderLayout.CENTER);

            //Relative or Absolute
            JPanel aDataLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            aDataLabelPanel.add(new JLabel(MenuBundle.getValue("INTENSITY")+":"));
            aDataLabelPanel.add(Box.createHorizontalStrut(39));

            aTempPanel.add(aDataLabelPanel,BorderLayout.WEST);


            JPanel aDataPanel = new JPanel(new GridLayout(1, 2));

            aDataPanel.add(itsAbsoluteRBtn);
            aDataPanel.add(itsRelativeRBtn);

            aTempPanel.add(aDataPanel,BorderLayout.CENTER);

            JPanel aChartPanel = new JPanel(new BorderLayout());

            //Bar Chart or Line Chart
            JPanel aChartLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            aChartLabelPanel.add(new JLabel(MenuBundle.getValue("CHART_TYPE")+":"));
            aChartLabelPanel.add(Box.createHorizontalStrut(30));

            aChartPanel.add(aChartLabelPanel,BorderLayout.WEST);


            JPanel aChartOptionPanel = new JPanel(new GridLayout(1, 2));

            aChartOptionPanel.add(itsBarChartRBtn);
            aChartOptionPanel.add(itsLineChartRBtn);

            aChartPanel.add(aChartOptionPanel,BorderLayout.CENTER);

            //Add element to aRangePanel
            aRangePanel.add(aChartPanel);
            aRangePanel.add(aMZRangePanel);
            aRangePanel.add(aTempPanel);

            aBtnPanel.add(itsOkBtn);
            aBtnPanel.add(itsCancelBtn);

            aTempPanel = new JPanel(new BorderLayout());

            aTempPanel.add(aRangePanel,BorderLayout.CENTER);
            aTempPanel.add(aBtnPanel,BorderLayout.SOUTH);

            this.getContentPane().add(aTempPanel);
        }


        /** Sets proper initial values for the dialog
         */
        private void setParameters()
        {
            // Fills the controls from the panel's current settings. A fresh SpectrumInfo is used
            // when the panel has none yet.
            SpectrumInfo aSpectrumInfo=MultiPaneSpectrumPanel.this.itsSpectrumInfo;

            if(aSpectrumInfo==null)
                aSpectrumInfo = new SpectrumInfo();

            // The range fields are filled only when one of the two values is above zero, so 0 and
            // 0 leave both fields empty.
            if(aSpectrumInfo.getMZRangeFromValue() > 0 || aSpectrumInfo.getMZRangeToValue() > 0)
            {
                String aTemp = aSpectrumInfo.getMZRangeFromValue()+"";
                DecimalFormat aDF = new DecimalFormat( "#" );

                // Double.toString switches to exponent form for large values. The "#" format
                // writes the plain digits instead, so 1.5E7 becomes "15000000" and any fraction is
                // dropped.
                if(aTemp.contains("E"))//If Temp contains 3.28975E06 format
                {
                    itsMZRangeFromDoubleField.setText(aDF.format(aSpectrumInfo.getMZRangeFromValue()));
                }
                else
                {
                    itsMZRangeFromDoubleField.setText(aTemp);
                }

                aTemp = aSpectrumInfo.getMZRangeToValue() + "";

                if(aTemp.contains("E"))
                {
                    itsMZRangeToDoubleField.setText(aDF.format(aSpectrumInfo.getMZRangeToValue()));
                }
                else
                {
                    itsMZRangeToDoubleField.setText(aTemp);
                }
            }

            // Data type 1 is absolute intensity
            if(aSpectrumInfo.getChromatogramDataType() == 1)
                itsAbsoluteRBtn.setSelected(true);
            else
                itsRelativeRBtn.setSelected(true);

            // Chart type 4 is the line chart
            if(aSpectrumInfo.getChartType()==4)
                itsLineChartRBtn.setSelected(true);
            else
                itsBarChartRBtn.setSelected(true);

        }


        /** Shows the Settings Dialog
         * @return Option.
         */
        public int showDlg()
        {
            this.setVisible(true);

            return itsOption;
        }

        /**Performs and Handles Actions like: OK
         * @param theActionEvent
         */
        protected void actions(ActionEvent theActionEvent)
        {
            // On OK, the two range fields must be either both empty or both filled with more than
            // the DOT value alone. Otherwise an error is shown, the bad field is cleared and the
            // dialog stays open.
            if (theActionEvent.getSource() == itsOkBtn)
            {
                String aMZFromValue = itsMZRangeFromDoubleField.getText().trim();
                String aMZToValue   = itsMZRangeToDoubleField.getText().trim();

                // Both fields empty is accepted and means no m/z range.
                if ((!aMZFromValue.equals("")) || (!aMZToValue.equals("")))
                {
                    if((aMZFromValue.equals("")) || (aMZFromValue.equals(MenuBundle.getValue("DOT"))))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame , MSGBundle.getValue("ENTER_MBYZ_MSG") , PApplication.APP_TITLE , JOptionPane.ERROR_MESSAGE);
                        itsMZRangeFromDoubleField.setText("");
                        itsMZRangeFromDoubleField.grabFocus();
                        return ;
                    }
                    else if((aMZToValue.equals("")) || (aMZToValue.equals(MenuBundle.getValue("DOT"))))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame , MSGBundle.getValue("ENTER_MBYZ_MSG") , PApplication.APP_TITLE , JOptionPane.ERROR_MESSAGE);
                        itsMZRangeToDoubleField.setText("");
                        itsMZRangeToDoubleField.grabFocus();
                        return ;
                    }
                }
		// Reached only when the range check passes, and only for the OK button.
		setValue();
            }
        }

        /** Stores the values of setting dialog. Values can be retrieved
         * using getSpectrumInfo() method.
         */
        private void setValue()
        {
            // Retrieves all the values from the dialog, converts them to proper data types, and stores them as members of this class
            // so that they can be retrieved using get methods

            itsSpectrumInfo = new SpectrumInfo();

            // Absolute gives data type 1 and relative gives 2. Line gives chart type 4 and bar
            // gives 3. These are the codes that setParameters and createChartData read.
            if(itsAbsoluteRBtn.isSelected())
            {
                itsSpectrumInfo.setChromatogramDataType(1);
            }
            else
            {
                itsSpectrumInfo.setChromatogramDataType(2);
            }

            if(itsLineChartRBtn.isSelected())
                itsSpectrumInfo.setChartType(4);
            else
                itsSpectrumInfo.setChartType(3);

            String aMZFromString     = itsMZRangeFromDoubleField.getText().trim();
            String aMZToString       = itsMZRangeToDoubleField.getText().trim();

            double aMZFromValue;
            double aMZToValue;

            // The range is stored only when both fields hold text. Otherwise the new SpectrumInfo
            // keeps its default range.
            if ((!aMZFromString.equals("")) && (!aMZToString.equals("")))
            {
                aMZFromValue           = new Double(aMZFromString).doubleValue();
                aMZToValue             = new Double(aMZToString).doubleValue();

                // The swap and the crossed setters below always store the smaller value as From.
                // Entered as 200 and 100, the pair is stored as From 100 and To 200, and entered
                // as 100 and 200 it is stored the same way.
                if(aMZToValue > aMZFromValue)
                {
                    double aTemp   = aMZToValue;
                    aMZToValue     = aMZFromValue;
                    aMZFromValue   = aTemp;
                }

                itsSpectrumInfo.setMZRangeFromValue(aMZToValue);
                itsSpectrumInfo.setMZRangeToValue(aMZFromValue);
            }

            // Any highlight in the search results panel is cleared on OK, even when the settings
            // stay the same.
            itsSearchResultsPanel.setHighlightedMByZValue(0.0);

            // 0 is the option that showSettingsDlg treats as OK.
            itsOption = 0;

            this.setVisible(false);
        }


        /**Method to return SpectrumInfo instance.
         * @return itsSpectrumInfo   SpectrumInfo data
         */
        public SpectrumInfo getSpectrumInfo()
        {
            // Holds a value only after OK has passed the checks in actions.
            return itsSpectrumInfo;
        }
    }//End of SettingsDlg class

    /**Returns the search results panel this spectrum panel highlights in.
     * @return itsSearchResultsPanel
     */
    public MultiPaneSearchResultsPanel getSearchResultsPanel()
    {
        // Gives callers the search results panel this spectrum panel sends its highlighted m/z to.
        return itsSearchResultsPanel;
    }

    /**Returns the selected MZ No value.
     * @return the m/z value at the selected index
     */
    public float getSelectedMZValue()
    {
        // Reads the dataset at the current index. This index is -1 until a point has been
        // selected, and 0 is answered then, as for no highlighted m/z.
        return itsSelectedMzNo < 0 ? 0 : new Float(itsDataset.getXValue(0,itsSelectedMzNo));
    }

}//End of MultiPaneSpectrumPanel Class
