package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.utility.CollectionUtils;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.utility.PButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.SLXYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This class displays the chromatograms of the given peaks
 *
 */
public class ChromatogramJfreeChartPanel extends JPanel implements ActionListener
{
	
	private LcmsChromatographicPeak[] peaks;
	
	private Map itsRTRangeMap;
	
	private PCA_ChartPanel itsChromatogramChartPanel = null;
	
	private ClassLoader itsImageLoader;
	
	private PButton itsRestoreButton;
	
	private PButton itsExportButton;

	private TopFrame itsTopFrame;
	
	private double itsCorrectedRTForPeak;
	
	private DecimalFormat itsDecimalFormat = new DecimalFormat("#.####");
	
	private boolean isToUseCorrectedRTForChromatogram;
	
	int itsPeakListID;
	
	boolean itsIsForLCMSNode;
	
	public static final Color[] plotColors = 
	{
		new Color(0, 0, 192), new Color(192, 0, 0), new Color(0, 192, 0), new Color(255, 0, 255), new Color(128, 128, 128), new Color(0, 128, 128), 
		new Color(255, 69, 0), new Color(0, 128, 0), new Color(138, 43, 226),	new Color(139, 69, 19), new Color(205, 92, 92), new Color(128, 128, 0),
		new Color(218, 165, 32), new Color(32, 178, 170)
	};

	private LcmsRange itsRetentionTimeRange;

	private LcmsRange itsMzRange;

	private XYPlot itsXYPlot;

	private String itsParentPeakListType;
	
	private Map itsFileNameAndBooleanMap;
	
	private static NumberFormat mzFormat = IAppParameters.MZDecimalFormat;

	private boolean isLaunchedForFirstTime = true;
	
	private String itsDataPointFileIDname;
	
	private boolean isToDrawOverlayChromatogram;

	// A drift time view (View XIC or Overlay (DT) or (Quadrupole Position (bin))) draws the drift
	// time points of DIA compounds at their drift time (for SONAR their quadrupole position bin).
	private boolean isDriftTimeView;
/**
	 * ChromatogramJfreeChartPanel constructor
	 */
	public ChromatogramJfreeChartPanel(LcmsChromatographicPeak[] peaks, TopFrame theTopFrame, double theCorrectedRTForPeak, boolean theIsToUseCorrectedRTForChromatogram, int thePeakListID, boolean isForLCMSNode, String theParentPeakListType, Map theFileNameAndBooleanMap, boolean theIsLaunchedForFirstTime, String theDataPointFileIDName, boolean theIsToDrawOverlayChromatogram)
	{
		itsTopFrame	= theTopFrame;
		this.peaks = peaks;
		initializeComponents();
		// Created after initializeComponents but before createChartPanel, which fills it.
		itsRTRangeMap = new LinkedHashMap();
		itsCorrectedRTForPeak = theCorrectedRTForPeak;
		isToUseCorrectedRTForChromatogram = theIsToUseCorrectedRTForChromatogram;
		itsPeakListID = thePeakListID;
		itsIsForLCMSNode = isForLCMSNode;
		itsParentPeakListType = theParentPeakListType;
		itsFileNameAndBooleanMap = theFileNameAndBooleanMap;
		isLaunchedForFirstTime = theIsLaunchedForFirstTime;
		itsDataPointFileIDname = theDataPointFileIDName;
		isToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
		isDriftTimeView = theTopFrame.getLCMSDataAnalysisManager().getIsDriftTimeView();
		
		setLayout(new BorderLayout());
		// Create chromatogram panel with JFreeChart
		String aSelectedRT = ""; 
		// With more than one peak the chart starts in corrected-RT mode, and with a single peak in
		// observed mode.
		if(peaks.length > 1) 
			aSelectedRT = "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";
		else
			aSelectedRT = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
		add(createChartPanel(aSelectedRT), BorderLayout.CENTER);

		// Create button panel
		add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	
	
		
	/**
	 * To initialize the components.
	 */
	private void initializeComponents()
	{
	    //load images from jar using class loader.
		itsImageLoader = this.getClass().getClassLoader();
		itsRestoreButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Restore.gif")), new ImageIcon(itsImageLoader.getResource("images/RestorePressed.gif")),  new ImageIcon(itsImageLoader.getResource("images/RestoreRollover.gif")));
		itsRestoreButton.setPreferredSize(new Dimension(45,45)); 
		itsRestoreButton.setDefaultCapable(false);
		itsRestoreButton.addActionListener(this);
		
		itsExportButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Export.gif")), new ImageIcon(itsImageLoader.getResource("images/ExportPressed.gif")),  new ImageIcon(itsImageLoader.getResource("images/ExportRollover.gif")));
		itsExportButton.setPreferredSize(new Dimension(45,45)); 
		itsExportButton.setDefaultCapable(false);
		itsExportButton.addActionListener(this);
	}
	
	
	/**
	 * To create the Buttonpanel
	 * which contains restore and export button
	 * @return JPanel
	 */
	private JPanel createButtonPanel()
	{						
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
	
		aButtonPanel.add(itsRestoreButton) ;		
			
		aButtonPanel.add(itsExportButton) ;
		
		aButtonPanel.setBackground(Color.WHITE);
		return aButtonPanel;
	}
	
	
	/**
	 * To get chromatogram data in XYDataset format 
	 * @return XYDataset
	 */
	private XYDataset createChartData(String theSelectedRT)
	{
		if(itsIsForLCMSNode){
			Utility.openDataPointStreamInReadMode(itsPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), itsIsForLCMSNode);
		} else{
			Utility.openDataPointStreamInReadMode(itsDataPointFileIDname + FileBundle.getValue("PEAK_DATA_POINT_FILE"), itsIsForLCMSNode);
		}
		
		XYSeriesCollection aXYSeriesCollection = new XYSeriesCollection();
		int    aScanCount				= 0;
		double[] aCorrectedRTArray		= null;
		double[] aRTRangeArray;
		double[] aObservedRTArray		= null;
		List<Double> aStartRTList 		= new ArrayList<Double>();
		List<Double> aEndRTList   		= new ArrayList<Double>();
		
		int aPeakIndex = 0 ;
		
		for(LcmsChromatographicPeak peak: peaks){
			
			if(peak == null)
				continue;
			
			// Profile peak lists without overlay draw every non-null peak; otherwise a peak is
			// drawn only if it passes the first-launch or selection filter below. aPeakIndex
			// counts visited peaks but is never read.
			if(itsParentPeakListType.equals("ProfileType") && !isToDrawOverlayChromatogram){
				
			} else {
				
				if(isLaunchedForFirstTime){
					// On first launch, peaks whose detected type is 1 are left out of the chart.
					if(peak.getPeakDetectedType() == 1){
						aPeakIndex ++ ;
						continue;
					} else {
						aPeakIndex ++ ;
					}
				} else {
					String aToMatchKey = peak.getDataFile().getDataFileName() + new Double(mzFormat.format(peak.getMz()));
					// The map is keyed by data file name plus the m/z parsed back from mzFormat,
					// so keys must be built exactly this way wherever the map is filled; a key
					// missing from the map gives null, and the cast then throws a
					// NullPointerException.
					if(!(boolean) itsFileNameAndBooleanMap.get(aToMatchKey)){
						aPeakIndex ++ ;
						continue;
					} else {
						aPeakIndex ++ ;
					}	
				}
			}
			
			
			
			aScanCount  = peak.getScanCount();
			
			if(itsRetentionTimeRange == null){
				itsRetentionTimeRange = peak.getDataFile().getDataRtRange(1);
			} else{
				itsRetentionTimeRange.extendRange(peak.getDataFile().getDataRtRange(1));
			}
			
			
			// Reads from the data point stream opened at the top of this method, so that open must
			// come before this loop.
			Map<Integer,LcmsDataPoint> aScanDataPointMap = Utility.readScanDataPointMap(peak.getScanCount(), peak.getOffset());
			
			// scanNumbers is indexed up to the scan count below, so the map must hold at least
			// getScanCount() entries or this throws ArrayIndexOutOfBoundsException.
			int[] scanNumbers = CollectionUtils.toIntArray(aScanDataPointMap.keySet());
			
			// allocate arrays
			aObservedRTArray = new double[aScanCount];
			aCorrectedRTArray = new double[aScanCount];
			double[] yValues = new double[aScanCount];
	
			for (int j = 0; j < aScanCount; j++)
			{
				double dataPointIntensity = 0;
				
				LcmsDataPoint dataPoint = aScanDataPointMap.get(scanNumbers[j]);
				if (dataPoint != null)
					dataPointIntensity = dataPoint.getIntensity();
				
				double retentionTime = isDriftTimeView ? dataPoint.getDriftTime() : peak.getDataFile().getScan(scanNumbers[j]).getRetentionTime();
				aObservedRTArray[j] = retentionTime;
				// update array with observed and corrected RT
				if(peaks.length > 1 && theSelectedRT.equals("SHOW_CORRECTED_RT_ON_CHROMATOGRAM")){
					if(isToUseCorrectedRTForChromatogram)
						aCorrectedRTArray[j] = getCorrectedRetentionTimeForChromatogram(retentionTime, peak.getRt());
					else
					aCorrectedRTArray[j] = retentionTime;
				}
				
				yValues[j] = dataPointIntensity;
				dataPoint = null;   // for GC collection
			}
			
			double aMinCorrectedRT 			= 0.0;
			double aMaxCorrectedRT 			= 0.0;
			
			if(peaks.length > 1 && theSelectedRT.equals("SHOW_CORRECTED_RT_ON_CHROMATOGRAM")){
				List<Double> aList = new ArrayList<Double>();
				for(int j = 0; j < aCorrectedRTArray.length; j++)
					aList.add(aCorrectedRTArray[j]);		  
				// Collections.min and max throw NoSuchElementException if the scan count is zero.
				aMinCorrectedRT = Collections.min(aList);
				aMaxCorrectedRT = Collections.max(aList);
			}
			
	
			if (aObservedRTArray.length == yValues.length)
			{
				String aPeaklistName = peak.getDataFile().getDataFileName();
				aRTRangeArray 	= new double[2];
				// Keyed by data file name and m/z, as the peaks' selection map is: the overlay of a
				// compound draws several peaks of one file, and the chart refuses two series of one key.
				XYSeries aXYSeries = new XYSeries(aPeaklistName + new Double(mzFormat.format(peak.getMz())), true);
		
				for (int j = 0; j < aObservedRTArray.length; j++)
				{
					// Each series gets a zero-intensity point before the first and after the last
					// data point, so a 3-scan peak gives 5 points and the line starts and ends on
					// the baseline.
					if(peaks.length == 1 || theSelectedRT.equals("SHOW_OBSERVED_RT_ON_CHROMATOGRAM")){	
						// For the first data point add the first RT with zero intensity, so that the graph starts from zero intensity.
						if (j == 0)
							aXYSeries.add(aObservedRTArray[0], 0.0);
						aXYSeries.add(aObservedRTArray[j], yValues[j]);
						
						// For the last data point add the last RT with zero intensity, so that the graph ends at zero intensity.
						if (j == aObservedRTArray.length - 1)
							aXYSeries.add(aObservedRTArray[aObservedRTArray.length-1], 0.0);
						
						// update start & end RT range for the selected peak
						if(j == 0){
							aRTRangeArray[0] = aObservedRTArray[j];
							// With a single scan, j == 0 is also the last index, but the else-if
							// skips the end branch, so no end RT is recorded for that peak and
							// aRTRangeArray[1] stays 0.
							aStartRTList.add(aObservedRTArray[j]);	
						} else if(j == aObservedRTArray.length - 1) {
							aRTRangeArray[1] = aObservedRTArray[j];
							aEndRTList.add(aObservedRTArray[j]);
						}
						
					}else if(peaks.length > 1 && theSelectedRT.equals("SHOW_CORRECTED_RT_ON_CHROMATOGRAM")){
						// For the first data point add the minimum corrected RT with zero intensity, so that the graph starts from zero intensity.
						if (j == 0)
							aXYSeries.add(aMinCorrectedRT, 0.0);
						aXYSeries.add(aCorrectedRTArray[j], yValues[j]);
			
						// For the last data point add the maximum corrected RT with zero intensity, so that the graph ends at zero intensity.
						if (j == aCorrectedRTArray.length - 1)
							aXYSeries.add(aMaxCorrectedRT, 0.0);
			
						// update start & end RT range for the selected peak
						if(j == 0){
							aRTRangeArray[0] = aMinCorrectedRT;
							aStartRTList.add(aMinCorrectedRT);	
						} else if(j == aCorrectedRTArray.length - 1){
							aRTRangeArray[1] = aMaxCorrectedRT;
							aEndRTList.add(aMaxCorrectedRT);
						}

					}
				}
				
				aXYSeriesCollection.addSeries(aXYSeries);
				
				// Entries are keyed by data file name, so two peaks from the same file overwrite
				// each other's range.
				itsRTRangeMap.put(aPeaklistName, aRTRangeArray);
			}
		}
		
		// Find Min(from StartRTList) and Max(from EndRTList)
		if(!aStartRTList.isEmpty() && !aEndRTList.isEmpty()){
		double aMinRT = Collections.min(aStartRTList);
		double aMaxRT = Collections.max(aEndRTList);
		
		double[] aMinMaxRTArray = new double[2];
		aMinMaxRTArray[0] = aMinRT;
		aMinMaxRTArray[1] = aMaxRT;
		// The overall span of all drawn peaks, read by setDomainAxisRange to widen the axis.
		itsRTRangeMap.put("Min_Max_RT", aMinMaxRTArray);
		} else {
			itsRTRangeMap.remove("Min_Max_RT");
		}
		
		return (aXYSeriesCollection);
	}
	
	
	/**
	 * To create chromatogram chart panel.
	 * @return PCA_ChartPanel
	 */
	private PCA_ChartPanel createChartPanel(String theSelectedRT)
	{
		String    aTitle		  = "";
		JFreeChart aChart 		  = ChartFactory.createXYLineChart(aTitle,
														MenuBundle.getValue(isDriftTimeView ? "WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME" : "CHROMATOGRAM_X_AXIS_TITLE"),
														MenuBundle.getValue("CHROMATOGRAM_Y_AXIS_TITLE"),
														createChartData(theSelectedRT),
														PlotOrientation.VERTICAL,
														false,
														false,
														false);

		aChart.setBackgroundPaint( Color.white );
		itsXYPlot = (XYPlot)aChart.getPlot();
		itsXYPlot.setBackgroundPaint(Color.white);
		itsXYPlot.setDomainGridlinesVisible(false);
		itsXYPlot.setRangeGridlinesVisible(false);
		itsXYPlot.getRangeAxis().setLabelFont(new Font("SansSerif",Font.BOLD,14));
		itsXYPlot.getDomainAxis().setLabelFont(new Font("SansSerif",Font.BOLD,14));
		
		SLXYLineAndShapeRenderer aXYLineAndShapeRenderer = SLXYLineAndShapeRenderer.installOn(itsXYPlot);
		aXYLineAndShapeRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());

		int aSeriesCount = itsXYPlot.getSeriesCount();
		
		int aColorIndex = 0;	
		int aSeriesCounter = 0;	
		if(itsParentPeakListType.equals("ProfileType") && !isToDrawOverlayChromatogram){
			
			for(int i = 0; i < aSeriesCount; i++)
			{
				aXYLineAndShapeRenderer.setSeriesPaint(i, plotColors[aColorIndex]);
				// Colors cycle, so the 15th series reuses the first color.
				aColorIndex = ( aColorIndex + 1 ) % plotColors.length;					
			}
		} else{
			// Series are added only for selected peaks, so aSeriesCounter, not aPeakIndex, follows
			// the series order; the color still follows the peak's position in the array, so a
			// peak keeps its color when others are hidden.
			for(int aPeakIndex = 0 ; aPeakIndex < peaks.length ; aPeakIndex++){
				if(peaks[aPeakIndex] == null)
					continue;
				String aToMatchKey = peaks[aPeakIndex].getDataFile().getDataFileName() + new Double(mzFormat.format(peaks[aPeakIndex].getMz()));
				if((boolean) itsFileNameAndBooleanMap.get(aToMatchKey)){
					aColorIndex = aPeakIndex;
					aXYLineAndShapeRenderer.setSeriesPaint(aSeriesCounter, plotColors[aColorIndex%plotColors.length]);
					aSeriesCounter++;
				}	
			}
		}


		// set the range of domain axis according to peak selection
		setDomainAxisRange();
		
		// The existing panel is reused so that the component already added to this container shows
		// the new chart.
		if(itsChromatogramChartPanel == null){
			itsChromatogramChartPanel = new PCA_ChartPanel(aChart);
		} else {
			itsChromatogramChartPanel.setChart(aChart);
		}
		
		itsChromatogramChartPanel.setMouseWheelEnabled(true);
		itsChromatogramChartPanel.setRangeZoomable(true);
		itsChromatogramChartPanel.setDomainZoomable(true);
		itsChromatogramChartPanel.setFocusable(true);
		itsChromatogramChartPanel.requestFocusInWindow();

		return itsChromatogramChartPanel;
	}
	
	
	/**
	 * Called when an action event occurs in the module.
	 * @param theAE ActionEvent.
	 */
	public void actionPerformed(ActionEvent theAE)
    {
		//Case : if Restore Button Clicked
		if(theAE.getSource().equals(itsRestoreButton)){
			// restoreAutoBounds fits the axes to the data, so the domain range is set again
			// afterwards to keep the full retention time span.
			itsChromatogramChartPanel.restoreAutoBounds(); 
			setDomainAxisRange();		// set the range of domain axis according to peak selection
		}

		// Case : if Export Button Clicked
		if(theAE.getSource().equals(itsExportButton))
		{
			try {
				itsChromatogramChartPanel.doSaveAs(itsTopFrame);
			} catch (Exception e) {
				e.printStackTrace();  
			}
		}
			
	}

	
	public Map getRTRangeMap() {
		return itsRTRangeMap;
	}

	
	/**
	 *  set the range of domain axis according to peak selection
 	 */
	private void setDomainAxisRange() {
		
		ValueAxis aDomainAxis = itsXYPlot.getDomainAxis();
		if(itsRetentionTimeRange == null)
			return;
	
		// Starts from the union of the data files' retention time ranges and widens it if the
		// drawn peaks reach outside it.
		double aMinRT = itsRetentionTimeRange.getMinimum();
		double aMaxRT = itsRetentionTimeRange.getMaximum();
		
		if(itsRTRangeMap != null && itsRTRangeMap.containsKey("Min_Max_RT")){
			double[] aMinMaxRtArray = (double[]) itsRTRangeMap.get("Min_Max_RT");
			
			if(aMinMaxRtArray != null && aMinMaxRtArray.length == 2){
				if(aMinMaxRtArray[1] > aMaxRT)	
					aMaxRT = aMinMaxRtArray[1];
				if(aMinMaxRtArray[0] < aMinRT)	
					aMinRT = aMinMaxRtArray[0];		
			}	
		}
		
		aDomainAxis.setRange(new Range(aMinRT,aMaxRT));

	}
	
	
	/**
	 * This method is to update the chromatogram plot
	 */
	public void updateChromatogramChartPanel(String theSelectedRT)
	{
				
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
																  MSGBundle.getValue("UPDATE_CHROMATOGRAM_PROGRESSBAR_TITLE"),
																  MenuBundle.getValue("UPDATING_CHROMATOGRAM"));
		// The stop and close button is disabled, so the option 2 branch below is expected not to
		// be reached.
		aSLProgressBarDlg.disableStopOrCloseButton();
		
		UpdateChromatogramPlotThread aResults = new UpdateChromatogramPlotThread(aSLProgressBarDlg, theSelectedRT);

		Thread aSearched = new Thread(aResults);

		aSLProgressBarDlg.getTimer().start();
		aSearched.start();

		// Blocks until the worker sets the stop-timer flag, assuming the dialog is modal.
		aSLProgressBarDlg.showSLProgressBarDlg();
        if(aSLProgressBarDlg.getOption() == 2)
        {
        	// Thread.stop is deprecated and can leave the chart half built.
        	aSearched.stop();
        }
	}
	
	/********************************************************************************
	 * This class is to perform update plot operation in
	 * separate thread <code> UpdateChromatogramPlotThread </code> will be called.
	 *
	 *******************************************************************************/
	private class UpdateChromatogramPlotThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgressBarDlg;

		private String itsSelectedRT;
		
		/**
		 * Stores the progress dialog and the selected RT mode
		 * used when the plot is updated
		 */
		public UpdateChromatogramPlotThread(SLProgressBarDlg theSLProgressBarDlg, String theSelectedRT)
		{
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsSelectedRT = theSelectedRT;
		}

		/**
		 * run() method will call execute() method
		 * of this class.
		 */
		public void run()
		{
			execute();
		}

		/**
		 * execute() recreates the chart panel and stops the progress timer.
		 */
		private void execute()
		{
			// Replaces the chart of a panel that is already shown, on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					itsChromatogramChartPanel = createChartPanel(itsSelectedRT);
					itsSLProgressBarDlg.setStopTimer(true);
				}
			});
		}
	}
	
	
	// Shift the RT by the difference between the corrected RT and the chromatogram peak RT.
	private double getCorrectedRetentionTimeForChromatogram(double theActualRT, double thePeakRT)
	{
		double aCorrectedRT = 0.0;
		// NaN means no corrected RT is known, so the observed RT is returned unchanged.
		if(peaks.length > 1 && !Double.isNaN(itsCorrectedRTForPeak))
		{
			// The shift moves the peak apex onto the corrected RT: with a corrected RT of 10.5 and
			// a peak RT of 10.2, every point moves by +0.3, so 10.0 becomes 10.3.
			double aDiff_Y = Math.abs(itsCorrectedRTForPeak-thePeakRT);
			// If Chromatogram peak RT <= Peak Corrected RT
			if(thePeakRT <= itsCorrectedRTForPeak)
			{
				theActualRT = (theActualRT + aDiff_Y);
			}
			// else (if Chromatogram peak RT > Peak Corrected RT)
			else
				theActualRT = (theActualRT - aDiff_Y);
			
			// The result is rounded to four decimals; DecimalFormat uses the default locale, so a
			// comma decimal separator would make the Double parse fail.
			aCorrectedRT = new Double(itsDecimalFormat.format(theActualRT));
		} else 
			aCorrectedRT = theActualRT;
		return aCorrectedRT;
		
	}
	
	
	/**
	 * These setters take effect only on the next updateChromatogramChartPanel call, which rebuilds
	 * the chart.
	 */
	public void setIsToUseCorrectedRTForChromatogram(boolean theIsToUseCorrectedRTForChromatogram) {
		this.isToUseCorrectedRTForChromatogram = theIsToUseCorrectedRTForChromatogram;
	}



	public void setFileNameAndBooleanMap(Map theFileNameAndBooleanMap) {
		itsFileNameAndBooleanMap = theFileNameAndBooleanMap;
	}



	public void setLaunchedForFirstTime(boolean theIsLaunchedForFirstTime) {
		this.isLaunchedForFirstTime = theIsLaunchedForFirstTime;
	}



	public void setUpdatedPeaks(LcmsChromatographicPeak[] thePeaks) {
		this.peaks = thePeaks;
	}
	
	public void setToDrawOverlayChromatogram(boolean theIsToDrawOverlayChromatogram){
		this.isToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
	}


}
