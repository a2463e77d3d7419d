/*
 * Builds a JFreeChart line chart of intensity against retention time for an array of
 * chromatographic peaks, with restore-zoom and export buttons underneath. createChartData opens
 * the data point stream, reads each peak's scan data points, and turns them into one zero-padded
 * series per drawn peak. It also records each series' RT span in itsRTRangeMap and grows
 * itsRetentionTimeRange. createChartPanel colours the series and fixes the x axis from those two
 * values. The public setters only change state, so they must be called before
 * updateChromatogramChartPanel, which rebuilds the chart on the event thread behind a progress
 * dialog.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.utility.CollectionUtils;
import com.braderen.ms.lcms.utility.Range;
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
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

	/**
	 * This class displays the chromatogram panel for a peak.
	 * 
	 */
	public class ChromatogramJfreeChartPanel extends JPanel implements ActionListener
	{
		private ChromatographicPeak peaks[];
		/**
		 * Maps a data file name to a two-element {start RT, end RT} array, plus the key
		 * "Min_Max_RT" for the span over all series; a second peak from the same file overwrites
		 * the first entry.
		 */
		private Map itsRTRangeMap;
		private PCA_ChartPanel itsChromatogramChartPanel = null;
		
		private ClassLoader itsImageLoader;
		private PButton itsRestoreButton;
		private PButton itsExportButton;
		private TopFrame itsTopFrame;
		
		/**
		 * Target RT that other peaks are shifted onto in corrected mode; NaN turns the shift off.
		 */
		private double itsCorrectedRTForPeak;
		private DecimalFormat itsDecimalFormat = new DecimalFormat("#.####");
		private boolean isToUseCorrectedRTForChromatogram;
		int itsPeakListID;
		boolean itsIsForLCMSNode;
		
		/**
		 * Fourteen series colours; every index into this array is taken modulo its length, so the
		 * fifteenth series reuses the first colour.
		 */
		public static final Color plotColors[] = new Color[]
			{
				new Color(0, 0, 192), 
				new Color(192, 0, 0), 
				new Color(0, 192, 0), 
				new Color(255, 0, 255),	
				new Color(128, 128, 128), 
				new Color(0, 128, 128),  
				new Color(255, 69, 0), //Orange-Red
				new Color(0, 128, 0), //Green
				new Color(138,43,226), //BlueViolet
				new Color(139,69,19), //SaddleBrown
				new Color(205,92,92), //IndianRed
				new Color(128,128,0), //Olive
				new Color(218,165,32), //GoldenRod
				new Color(32,178,170) //LightSeaGreen	
			};
		/**
		 * Union of the whole-file RT ranges of every drawn peak; it only ever grows, including
		 * across rebuilds.
		 */
		private Range itsRetentionTimeRange;
		private Range itsMzRange;
		private XYPlot itsXYPlot;
		private String itsParentPeakListType;
		/**
		 * Selection map keyed by data file name concatenated with the peak m/z, formatted by
		 * mzFormat and reparsed as a Double; values are Booleans.
		 */
		private Map itsFileNameAndBooleanMap;
		private static NumberFormat mzFormat = IAppParameters.MZDecimalFormat;		
		private boolean isLaunchedForFirstTime = true;
		private String itsDataPointFileIDname;
		private boolean isToDrawOverlayChromatogram;
		
		/**
		 * Constructs component with that contains chromatogram panel for the given peak.
		 */
		public ChromatogramJfreeChartPanel(ChromatographicPeak thePeaks[], 								 
								           TopFrame theTopFrame, 
								           double theCorrectedRTForPeak, 
								           boolean theIsToUseCorrectedRTForChromatogram, 
								           int thePeakListID, boolean isForLCMSNode, 
								           String theParentPeakListType,
								           Map theFileNameAndBooleanMap, boolean theIsLaunchedForFirstTime,
								           String theDataPointFileIDname,
								           boolean theIsToDrawOverlayChromatogram)
		{
			itsTopFrame = theTopFrame;
			peaks = thePeaks;			
			
			// The buttons must exist before createButtonPanel adds them below.
			initializeComponents();
			// The map must exist before createChartPanel runs, because createChartData writes into
			// it.
			itsRTRangeMap = new LinkedHashMap();
			itsCorrectedRTForPeak = theCorrectedRTForPeak;			
			isToUseCorrectedRTForChromatogram = theIsToUseCorrectedRTForChromatogram;
			itsPeakListID = thePeakListID;
			itsIsForLCMSNode = isForLCMSNode;
			itsParentPeakListType = theParentPeakListType;
			itsFileNameAndBooleanMap = theFileNameAndBooleanMap;
			isLaunchedForFirstTime = theIsLaunchedForFirstTime;
			itsDataPointFileIDname = theDataPointFileIDname;
			isToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
            
            setLayout(new BorderLayout());
            String aSelectedRT = "";
            // With more than one peak the chart starts in corrected-RT mode; a single peak always
            // uses observed RTs.
            if(thePeaks.length > 1)
            {
            	aSelectedRT = "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";            	
            }
            else
            	aSelectedRT = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";            
            // Every field read by createChartData is assigned above, so the chart is built last.
            add(createChartPanel(aSelectedRT), BorderLayout.CENTER);
	        add(createButtonPanel(), BorderLayout.SOUTH);
	    }	
			
		private void initializeComponents()
		{
			itsImageLoader = getClass().getClassLoader();
			itsRestoreButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Restore.gif")),
					           new ImageIcon(itsImageLoader.getResource("images/RestorePressed.gif")),
					           new ImageIcon(itsImageLoader.getResource("images/RestoreRollover.gif")));
			itsRestoreButton.setPreferredSize(new Dimension(45, 45));
			itsRestoreButton.setDefaultCapable(false);
			itsRestoreButton.addActionListener(this);
			
			itsExportButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Export.gif")),
					          new ImageIcon(itsImageLoader.getResource("images/ExportPressed.gif")),
					          new ImageIcon(itsImageLoader.getResource("images/ExportRollover.gif")));
			itsExportButton.setPreferredSize(new Dimension(45, 45));
			itsExportButton.setDefaultCapable(false);
			itsExportButton.addActionListener(this);
		}
	
		private JPanel createButtonPanel()
	    {
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aButtonPanel.add(itsRestoreButton);	    		    
	        aButtonPanel.add(itsExportButton);	        
	        aButtonPanel.setBackground(Color.WHITE);
		    return aButtonPanel;	          
	    }
	    
	    private XYDataset createChartData(String theSelectedRT)
	    {			
	    	// The stream name is the peak list ID for an LCMS node and the data point file ID name
	    	// otherwise, each with the same bundle suffix; this open comes before any
	    	// readScanDataPointMap call in this method.
	    	if(itsIsForLCMSNode)
	    		Utility.openDataPointStreamInReadMode(itsPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), itsIsForLCMSNode);
	    	else
	    		Utility.openDataPointStreamInReadMode(itsDataPointFileIDname + FileBundle.getValue("PEAK_DATA_POINT_FILE"), itsIsForLCMSNode);
	    		    	
			XYSeriesCollection aXYSeriesCollection = new XYSeriesCollection();			
			double[] aRTRangeArray = null;
			Map<Integer, DataPoint> aScanDataPointMap = null;
			int[] scanNumbers = null;
			XYSeries aXYSeries = null;
			DataPoint aDataPoint = null;
			double anIntensity = 0, anObservedRT = 0;
			double[] aCorrectedRTArray = null;
			double aMinCorrectedRT = 0;
			double aMaxCorrectedRT = 0;
			List<Double> aList = null;
			List<Double> aStartRTList = new ArrayList<Double>();
			List<Double> aEndRTList = new ArrayList<Double>();
			    		
			int aScanCount; 
			
			int aPeakIndex = 0;
			for (ChromatographicPeak peak : peaks) 
			{			
				if (peak != null) 
				{
					//Plot chromatograms for only selected peaks in overlay view
					if( (!itsParentPeakListType.equals("ProfileType")) ||  (isToDrawOverlayChromatogram) )
					{
						String aToMatchKey = "";
						if(isLaunchedForFirstTime)
						{
				            // On first launch the selection map is not consulted; only peaks of
				            // detected type 1 are left out.
				            if (peak.getPeakDetectedType() == 1)
				            {
				            	aPeakIndex++;
				            	continue;	//Skip Fill gaps peak
				            }
				            aPeakIndex++;
						}
				    	else
				    	{
				    		aToMatchKey = peak.getDataFile().getName() + new Double(mzFormat.format(peak.getMZ()));
				    		// A missing key gives null, and unboxing it throws
				    		// NullPointerException, so each peak checked here needs an entry in
				    		// the map.
				    		if(!(Boolean) itsFileNameAndBooleanMap.get(aToMatchKey))
				    		{
				    			aPeakIndex++;
				    			continue;	//peak is not selected then don't show chromatogram
				    		}
				    		aPeakIndex++;
				    	}
					}				
					
					aScanCount = peak.getScanCount();
					
					if(itsRetentionTimeRange == null)
		            {
						// getDataRTRange(1) is the file-level RT range, not the peak's own span,
						// so the axis can cover the whole run.
						itsRetentionTimeRange = peak.getDataFile().getDataRTRange(1);
		            }
		            else
		            {
		            	itsRetentionTimeRange.extendRange(peak.getDataFile().getDataRTRange(1));
		            }
					
					aScanDataPointMap = Utility.readScanDataPointMap(peak.getScanCount(),peak.getOffset());					
					// The scan loop below indexes this array up to getScanCount, so the map must
					// hold at least that many keys.
					scanNumbers = CollectionUtils.toIntArray(aScanDataPointMap.keySet());
					double[] aObservedRTArray = new double[aScanCount];
					aCorrectedRTArray = new double[aScanCount];
					double[] yValues = new double[aScanCount];									
					
					for(int j = 0; j < aScanCount; j++)
					{
						anIntensity = 0.0;
						// A scan with no data point is plotted at intensity 0 rather than skipped.
						aDataPoint = aScanDataPointMap.get(Integer.valueOf(scanNumbers[j]));
						if(aDataPoint != null)
							anIntensity = aDataPoint.getIntensity();						
						anObservedRT = peak.getDataFile().getScan(scanNumbers[j]).getRetentionTime();
						
						aObservedRTArray[j] = anObservedRT;
						// The corrected array is filled only in multi-peak corrected mode;
						// otherwise it stays all zeros and is not read.
						if(peaks.length > 1 && (theSelectedRT.equals("SHOW_CORRECTED_RT_ON_CHROMATOGRAM")))
						{
							// With correction off, corrected mode still runs, but it uses observed
							// RTs, so only the min/max padding below applies.
							if(isToUseCorrectedRTForChromatogram)
								aCorrectedRTArray[j] = getCorrectedRetentionTimeForChromatogram(anObservedRT, peak.getRT());
							else
								aCorrectedRTArray[j] = anObservedRT;
						}						
						
						yValues[j] = anIntensity;
						aDataPoint = null;
					}											
					
					aMinCorrectedRT = 0;
					aMaxCorrectedRT = 0;
					
					if(peaks.length > 1 && (theSelectedRT.equals("SHOW_CORRECTED_RT_ON_CHROMATOGRAM")))
					{
						aList = new ArrayList<Double>();
						for(int j =  0; j < aCorrectedRTArray.length; j++)
						{
							aList.add(Double.valueOf(aCorrectedRTArray[j]));
						}
						// Min and max over the corrected RTs become the zero-intensity end points;
						// an empty scan list would make Collections.min throw.
						aMinCorrectedRT = (Collections.min(aList)).doubleValue();
						aMaxCorrectedRT = (Collections.max(aList)).doubleValue();
					}
										
					if (aObservedRTArray.length == yValues.length)
					{
						String aPeaklistName = peak.getDataFile().getName();					
						aRTRangeArray = new double[2];	
						
					    // The second argument sorts points by x, and duplicate x values stay
					    // allowed, so the zero points can share an RT with a real point.
					    aXYSeries = new XYSeries(aPeaklistName, true);
						for (int j = 0; j < aObservedRTArray.length; j++)
						{	
							//Add 0 intensity point at the start and end
							if((peaks.length == 1) ||(theSelectedRT.equals("SHOW_OBSERVED_RT_ON_CHROMATOGRAM")))
							{
								// Example: RTs 10.0, 10.2, 10.4 with intensities 5, 9, 4 give
								// (10.0,0), (10.0,5), (10.2,9), (10.4,4), (10.4,0), so the trace
								// drops to the baseline at both ends.
								if (j == 0)
									aXYSeries.add(aObservedRTArray[0], 0.0);
							  
								aXYSeries.add(aObservedRTArray[j], yValues[j]);
								
								if ( j== aObservedRTArray.length - 1)
									aXYSeries.add(aObservedRTArray[aObservedRTArray.length - 1], 0.0);
								
								// Because of the else-if, a single-scan peak records only a start:
								// its end stays 0 and nothing goes into aEndRTList.
								if (j == 0)
								{
									aRTRangeArray[0] = aObservedRTArray[j];
									aStartRTList.add(Double.valueOf(aObservedRTArray[j]));
								}
								else if (j == aObservedRTArray.length - 1)
								{
									aRTRangeArray[1] = aObservedRTArray[j];
									aEndRTList.add(Double.valueOf(aObservedRTArray[j]));
								}
							}					
							else if((peaks.length > 1) && (theSelectedRT.equals("SHOW_CORRECTED_RT_ON_CHROMATOGRAM")))
							{
								// In corrected mode the padding uses the min and max corrected RTs
								// rather than the first and last scans.
								if (j == 0)
									aXYSeries.add(aMinCorrectedRT, 0.0);
							  
								aXYSeries.add(aCorrectedRTArray[j], yValues[j]);
								
								if ( j== aCorrectedRTArray.length - 1)
									aXYSeries.add(aMaxCorrectedRT, 0.0);
								
								if (j == 0)
								{
									aRTRangeArray[0] = aMinCorrectedRT;
									aStartRTList.add(Double.valueOf(aMinCorrectedRT));
								}
								else if (j == aCorrectedRTArray.length - 1)
								{
									aRTRangeArray[1] = aMaxCorrectedRT;
									aEndRTList.add(Double.valueOf(aMaxCorrectedRT));
								}		
							}
						}
						
						aXYSeriesCollection.addSeries(aXYSeries);
						// The array is stored even when its end was never set, for example after a
						// single scan.
						itsRTRangeMap.put(aPeaklistName, aRTRangeArray);
						
					}
			    
				    	    
				}
			}
			
			// The overall span is stored only when both lists are non-empty; no series, or only
			// single-scan peaks, leave no end RT.
			if(!aStartRTList.isEmpty() && !aEndRTList.isEmpty())
			{
			double aMinRT = (Collections.min(aStartRTList)).doubleValue();
			double aMaxRT = (Collections.max(aEndRTList)).doubleValue();
			double[] aMinMaxRTArray = new double[2];
			aMinMaxRTArray[0] = aMinRT;
			aMinMaxRTArray[1] = aMaxRT;
			itsRTRangeMap.put("Min_Max_RT", aMinMaxRTArray);
			}
			else
				itsRTRangeMap.remove("Min_Max_RT");
			
			return aXYSeriesCollection;
				
	    }	
	    
	    
	    /**
	     * Creates a chart panel 
	     */
        private PCA_ChartPanel createChartPanel(String theSelectedRT)
        {          	        	        
            JFreeChart aChart = ChartFactory.createXYLineChart(
            											  "",
                                                          MenuBundle.getValue("CHROMATOGRAM_X_AXIS_TITLE"),
                                                          MenuBundle.getValue("CHROMATOGRAM_Y_AXIS_TITLE"),
                                                          createChartData(theSelectedRT),
                                                          PlotOrientation.VERTICAL,                                                          
                                                          false,
                                                          false,
                                                          false
                                                         );
            // The legend, tooltips and URLs were all turned off by the three false arguments
            // above.
            aChart.setBackgroundPaint(Color.white);
            
            itsXYPlot = (XYPlot)aChart.getPlot();
            itsXYPlot.setBackgroundPaint(Color.white);
            itsXYPlot.setDomainGridlinesVisible(false);
            itsXYPlot.setRangeGridlinesVisible(false);
            itsXYPlot.getRangeAxis().setLabelFont(new Font("SansSerif", Font.BOLD, 14));
    		itsXYPlot.getDomainAxis().setLabelFont(new Font("SansSerif", Font.BOLD, 14)); 
    		
    		SLXYLineAndShapeRenderer aXYLineAndShapeRenderer = SLXYLineAndShapeRenderer.installOn(itsXYPlot);
            aXYLineAndShapeRenderer.setAnnotationMap(itsTopFrame.getAnnotationDataMap());
            int aSeriesCount = itsXYPlot.getSeriesCount();
            int aColorIndex = 0;
            int aSeriesCounter = 0;
            // A ProfileType parent without overlay colours series by position, cycling through
            // plotColors.
            if( (itsParentPeakListType.equals("ProfileType")) &&  (!isToDrawOverlayChromatogram) )
            {
	            for (int i = 0; i < aSeriesCount; i++)
		       	{	
	            	aXYLineAndShapeRenderer.setSeriesPaint(i, plotColors[aColorIndex]);	        	
	            	aColorIndex = (aColorIndex + 1) % plotColors.length;
		       	}
            }
            else
            {
            	// In other cases each series takes the colour of its peak's index in the array.
            	// For example, with only peaks 0 and 2 selected, series 0 gets plotColors[0] and
            	// series 1 gets plotColors[2], so a peak keeps its colour as the selection
            	// changes.
            	for(int aPeakIndex = 0; aPeakIndex < peaks.length; aPeakIndex++)
            	{
            		if(peaks[aPeakIndex] == null)
            			continue;
            		String aToMatchKey = peaks[aPeakIndex].getDataFile().getName() + new Double(mzFormat.format(peaks[aPeakIndex].getMZ()));
            		// The same null-unboxing rule as in createChartData applies. Null entries
            		// in the array are skipped.
            		if((Boolean) itsFileNameAndBooleanMap.get(aToMatchKey))
                	{	
                		aColorIndex = aPeakIndex;
                		aXYLineAndShapeRenderer.setSeriesPaint(aSeriesCounter, plotColors[aColorIndex % plotColors.length]);
                		aSeriesCounter++;
                	}
            	}
            }
            // The x axis is set explicitly, which ends auto-ranging on that axis until
            // restoreAutoBounds.
            setDomainAxisRange();
            
            // Reusing the existing panel keeps the same component in the layout; a rebuild never
            // re-adds it to this container.
            if(itsChromatogramChartPanel == null)
            	itsChromatogramChartPanel = new PCA_ChartPanel(aChart);
            else            	
            	itsChromatogramChartPanel.setChart(aChart);
            itsChromatogramChartPanel.setMouseWheelEnabled(true);
            itsChromatogramChartPanel.setRangeZoomable(true);
		    itsChromatogramChartPanel.setDomainZoomable(true);     
		    itsChromatogramChartPanel.setFocusable(true);
		    itsChromatogramChartPanel.requestFocusInWindow();	
            return itsChromatogramChartPanel;
        }
        
        public void actionPerformed(ActionEvent theAE) 
		{
			if(theAE.getSource().equals(itsRestoreButton))
			{
				// restoreAutoBounds resets both axes to the data extent; the x axis is then
				// widened again to the full RT range.
				itsChromatogramChartPanel.restoreAutoBounds();	
				setDomainAxisRange();
			}
			
			if(theAE.getSource().equals(itsExportButton))
			{
				try 
				{
					// Any export failure is only printed; the user gets no message from this
					// method.
					itsChromatogramChartPanel.doSaveAs(itsTopFrame);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
		}
        
        public Map getRTRangeMap()
        {
        	// Returns the live map, which later rebuilds keep changing.
        	return itsRTRangeMap;
        }
        
        /**
         * The range is the union of the data files' RT ranges, widened by the corrected span if
         * that reaches further. For example, file range 0 to 30 with a corrected span of -0.5 to
         * 12 gives an axis from -0.5 to 30.
         */
        private void setDomainAxisRange()
        {
        	ValueAxis aDomainAxis = itsXYPlot.getDomainAxis();
        	// With no peak drawn, the axis is left on auto-range.
        	if(itsRetentionTimeRange == null)
        		return;
	    	double aMinRT = itsRetentionTimeRange.getMin();
	    	double aMaxRT = itsRetentionTimeRange.getMax();
	    	double[] aMinMaxRtArray = null;
	    	if( (itsRTRangeMap != null) && (itsRTRangeMap.containsKey("Min_Max_RT")) )
	    	{
	    		aMinMaxRtArray = (double[]) itsRTRangeMap.get("Min_Max_RT");
	    		if(aMinMaxRtArray != null && aMinMaxRtArray.length == 2)
	    		{
	    			//Update Max RT
	    			if(aMinMaxRtArray[1] > aMaxRT)
	    				aMaxRT = aMinMaxRtArray[1];
	    			//Update Min RT
	    			if(aMinMaxRtArray[0] < aMinRT)
	    				aMinRT = aMinMaxRtArray[0];
	    		}
	    	}    	
	        aDomainAxis.setRange(new org.jfree.data.Range(aMinRT,aMaxRT));
        }
        
        public void updateChromatogramChartPanel(String theSelectedRT)
        {        	
        	// The stop/close button is disabled, so the dialog ends only when the worker sets the
        	// stop-timer flag.
        	SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MSGBundle.getValue("UPDATE_CHROMATOGRAM_PROGRESSBAR_TITLE"),MenuBundle.getValue("UPDATING_CHROMATOGRAM"));
			aSLProgressBarDlg.disableStopOrCloseButton();
			
			UpdateChromatogramPlotThread aResults = new UpdateChromatogramPlotThread(aSLProgressBarDlg, theSelectedRT);
			Thread aSearched = new Thread(aResults);
			
			aSLProgressBarDlg.getTimer().start();
			aSearched.start();
				
			aSLProgressBarDlg.showSLProgressBarDlg();
			int anOption = aSLProgressBarDlg.getOption();
			// An option of 2 from the dialog stops the worker thread and returns at once.
			if(anOption == 2)
			{
				//Stop thread
				aSearched.stop();
				return;
			}
        }
        
        private class UpdateChromatogramPlotThread implements Runnable
		{
			private SLProgressBarDlg itsSLProgressBarDlg;
			private String itsSelectedRT;

			public UpdateChromatogramPlotThread(SLProgressBarDlg theSLProgressBarDlg, String theSelectedRT)
			{			
				itsSLProgressBarDlg = theSLProgressBarDlg;
				itsSelectedRT = theSelectedRT;
			}

			public void run()
			{				
				execute();
			}

			private void execute()
    		{        	
				// This rebuilds the dataset, the RT range map and the chart on the event thread.
				// itsRTRangeMap and itsRetentionTimeRange accumulate over rebuilds rather than
				// being reset.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Assigning the result is harmless: createChartPanel returns the same
						// panel, having swapped in the new chart.
						itsChromatogramChartPanel = createChartPanel(itsSelectedRT);
						
						// Signals the progress dialog that the rebuild is done, after the chart is
						// in place.
						itsSLProgressBarDlg.setStopTimer(true);
					}
				});
	    	}
		}
        
        /**
         * Shifts an observed scan RT by the gap between the peak's RT and itsCorrectedRTForPeak,
         * moving it toward the target. For example, target 12.0 and peak RT 11.5 give a gap of
         * 0.5, so a scan at 11.3 becomes 11.8; a peak RT of 12.4 would move it to 10.9 instead.
         */
        private double getCorrectedRetentionTimeForChromatogram(double theActualRT, double thePeakRT)
        {
        	double aCorrectedRT = 0;
        	
        	if((peaks.length > 1) && (!Double.isNaN(itsCorrectedRTForPeak)))
        	{        		
        		double aDiff_Y = Math.abs(itsCorrectedRTForPeak - thePeakRT);
        		
        		if(thePeakRT <= itsCorrectedRTForPeak)
        			theActualRT = theActualRT + aDiff_Y;
        		else
        			theActualRT = theActualRT - aDiff_Y;
        		        		
        		// The shifted RT is rounded to four decimals by formatting it and parsing the text
        		// back.
        		aCorrectedRT = new Double(itsDecimalFormat.format(theActualRT));
        	}
        	else
        		aCorrectedRT = theActualRT;
        	
        	return aCorrectedRT;
        }
        
        public void setIsToUseCorrectedRTForChromatogram(boolean theIsToUseCorrectedRT)
        {
        	// Takes effect only on the next createChartData run, such as through
        	// updateChromatogramChartPanel.
        	isToUseCorrectedRTForChromatogram = theIsToUseCorrectedRT;
        }
        
        public void setFileNameAndBooleanMap(Map theFileNameAndBooleanMap)
		{
			// The map must have an entry for every peak checked on later builds, or unboxing
			// fails.
			itsFileNameAndBooleanMap = theFileNameAndBooleanMap;
		}
        
        public void setLaunchedForFirstTime(boolean theIsLaunchedForFirstTime)
		{
			// When false, later builds filter peaks by the selection map instead of by detected
			// type.
			isLaunchedForFirstTime = theIsLaunchedForFirstTime;
		}
        
        public void setUpdatedPeaks(ChromatographicPeak thePeaks[])
        {
        	// The replacement array decides the single-peak or multi-peak mode and the colour
        	// indexes on the next rebuild.
        	peaks = thePeaks;
        }  
        
        public void setToDrawOverlayChromatogram(boolean theIsToDrawOverlayChromatogram)
        {
        	// Overlay mode makes ProfileType parents honour the selection filter and per-peak
        	// colours.
        	isToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
        }
}
