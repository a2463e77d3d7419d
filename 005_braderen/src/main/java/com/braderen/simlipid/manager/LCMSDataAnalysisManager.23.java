package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LCMSDataAnalysisManager {
	private int peakDetectionType;

	/**
	 * Splits each peak of the given peak list into drift time runs and returns a new peak list
	 * holding one row per run whose FWHM lies within the configured drift time peak width.
	 */
	public PeakListDetails calculateDeconvoluteDriftTimeRun(PeakListDetails peakListDetails,
			LcmsDataAnalysisParameters lcmsDataAnalysisParameters) {
		PeakListDetails newPeakList = new LcmsPeakListDetails(peakListDetails.toString(),
				peakListDetails.getRawDataFiles());
		PeakListRowDetails rowDetails;
		int peakId = 1;
		newPeakList.setParentRTPeaks(peakListDetails.getParentRTPeaks());
		newPeakList.setDriftTimeList(peakListDetails.getDriftTimeList());
		// Only the first drift time axis is used, and the cast assumes the stored list is an
		// ArrayList; every peak is laid out on this one axis.
		ArrayList<Double> driftTimeList = (ArrayList<Double>) peakListDetails.getDriftTimeList().get(0);
		for (PeakListRowDetails row : peakListDetails.getRows()) {
			for (LcmsChromatographicPeak peak : row.getPeaks()) {
				// A copy is sorted and consumed so the peak's own data point array keeps its
				// order; matched points are removed below so each one is used at most once.
				List<LcmsDataPoint> dataPointsPerScanList = new ArrayList<>(
						Arrays.asList(peak.getDataPointsPerScan()));
				Collections.sort(dataPointsPerScanList,
						new DataPointSorter(SortingProperty.DT, SortingDirection.Ascending));
				List<LcmsDataPoint> totalDataPointsList = new ArrayList<>();
				double mzValue = dataPointsPerScanList.get(0).getMz();
				DecimalFormat driftTimeDecimalFormat = IAppParameters.DT_DECIMAL_FORMAT;
				for (int driftTimeIndex = 0; driftTimeIndex < driftTimeList.size(); driftTimeIndex++) {
					double driftTime = driftTimeList.get(driftTimeIndex);
					LcmsDataPoint lcmsDataPoint = null;
					if (dataPointsPerScanList.size() > 0) {
						for (int pointIndex = 0; pointIndex < dataPointsPerScanList.size(); pointIndex++) {
							double driftTimeFromDataPoints = dataPointsPerScanList.get(pointIndex).getDriftTime();
							// In detection mode 3 the point's drift time is rounded through the
							// drift time format before the exact equality test, so it can match
							// the axis values; the rounded value is then written back onto the
							// matched point.
							if (peakDetectionType == 3) {
								driftTimeFromDataPoints = Double
										.parseDouble(driftTimeDecimalFormat.format(driftTimeFromDataPoints));
							}
							if (driftTime == driftTimeFromDataPoints) {
								lcmsDataPoint = dataPointsPerScanList.get(pointIndex);
								lcmsDataPoint.setDriftTime(driftTimeFromDataPoints);
								totalDataPointsList.add(lcmsDataPoint);
								break;
							}
						}
						// Axis positions with no matching point get a zero intensity filler at the
						// peak's first m/z, so the result always has exactly one point per axis
						// entry.
						if (lcmsDataPoint == null) {
							lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
							totalDataPointsList.add(lcmsDataPoint);
						} else {
							dataPointsPerScanList.remove(lcmsDataPoint);
						}
					} else {
						lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
						totalDataPointsList.add(lcmsDataPoint);
					}
				}
				LcmsRawData lcmsRawData = peak.getDataFile();
				double area = 0.00d;
				double maxIntensity = 0.00d;
				int i = 0;	
				int totalDataPointCount = totalDataPointsList.size();
				List<LcmsDataPoint> lcmsDataPointList = new ArrayList<>();
				List<Integer> runList = new ArrayList<>();
				// Each step records the previous point and a flag: 1 when that point has intensity
				// and differs from the current one, otherwise 0. The last index also appends
				// itself with a closing 0, so both lists end up as long as the axis. With a single
				// axis entry nothing is recorded and the peak yields no rows.
				for (; i < totalDataPointCount; i++) {
					LcmsDataPoint currentLcmsDataPoint = totalDataPointsList.get(i);

					if (currentLcmsDataPoint == null)
						continue;
					// Interior indices only; index 0 has no predecessor and the last index is
					// handled separately below.
					if (i > 0 && i != totalDataPointCount - 1) {
						LcmsDataPoint previousLcmsDataPoint = totalDataPointsList.get(i - 1);
						if (previousLcmsDataPoint == null)
							continue;
						lcmsDataPointList.add(previousLcmsDataPoint);
						if (previousLcmsDataPoint.getIntensity() > 0
								&& currentLcmsDataPoint.getIntensity() != previousLcmsDataPoint.getIntensity()) {
							runList.add(1);
						} else {
							runList.add(0);
						}
					}
					if (i == totalDataPointCount - 1) {
						if (i == 0)
							continue;
						LcmsDataPoint previousLcmsDataPoint = totalDataPointsList.get(i - 1);
						if (previousLcmsDataPoint == null)
							continue;
						lcmsDataPointList.add(previousLcmsDataPoint);
						if (previousLcmsDataPoint.getIntensity() > 0
								&& currentLcmsDataPoint.getIntensity() != previousLcmsDataPoint.getIntensity()) {
							runList.add(1);
						} else {
							runList.add(0);
						}
						runList.add(0);	
						lcmsDataPointList.add(currentLcmsDataPoint);
					}
				}
				if (runList.size() > 0 && lcmsDataPointList.size()>0) {
					i = 0;
					double driftTimeForPointStart = 0.00d;
					double driftTimeForRunEnd = 0.00d;
					boolean isToBeConsideredAsARow = false;
				// Both conditions say the same thing; i runs over runList while i tracks the start
				// of a candidate run.
				while(runList.size() > i && i<=runList.size()-1) {
					List<LcmsDataPoint> lcmsDataPointsList = new ArrayList<>();

					// A run can start at index 0 or wherever the flag is 0; positions flagged 1
					// are skipped by the final increment.
					if(runList.get(i)==0 || i==0) {

						isToBeConsideredAsARow = false;

						driftTimeForPointStart = lcmsDataPointList.get(i).getDriftTime();
						driftTimeForRunEnd = 0.00d;
						maxIntensity = 0.00d;
						int k=i+1;
						LcmsDataPoint maxLcmsDataPoint = null;
						lcmsDataPointsList.add(lcmsDataPointList.get(i));
						// The run is followed only when the next flag is 1 or the end is reached.
						// It stops at the first 0 flag or the last index, and only then is it
						// marked as a row candidate.
						if(k >= runList.size() || runList.get(k) == 1 ||(k == runList.size()-1)) {
			                    // we have a run 
							for(; k<runList.size(); k++) {
								lcmsDataPointsList.add(lcmsDataPointList.get(k));
								// maxLcmsDataPoint supplies the m/z of the new peak and skips the
								// start point, so a run that never reaches this loop keeps it null
								// and is rejected below.
								if(lcmsDataPointList.get(k).getIntensity() >  maxIntensity) {
									maxIntensity = lcmsDataPointList.get(k).getIntensity();
									maxLcmsDataPoint = lcmsDataPointList.get(k);

								}
								if(runList.get(k)== 0 || k==runList.size()-1) // marks the end of the run
								{
									driftTimeForRunEnd = lcmsDataPointList.get(k).getDriftTime();
									isToBeConsideredAsARow = true;
									break;
								}
							}
						}
						double fiftyPercentOfIntensity = 0.00d;
						double centreDriftTime = 0.00d;
						maxIntensity = 0.00d;
						int centerIndex = 0;
						double driftTimeLeft = 0.00d;
						double driftTimeRight = 0.00d;
						int left=0;
						int right=0;
                    // locate the apex of the run
							for(int count =0; count< lcmsDataPointsList.size(); count++) {
								LcmsDataPoint lcmsDataPoint = lcmsDataPointsList.get(count);
								if(lcmsDataPoint.getIntensity() > maxIntensity) {
									maxIntensity = lcmsDataPoint.getIntensity();
									centreDriftTime = lcmsDataPoint.getDriftTime();
									centerIndex = count;
								}
							}
							// Half of the apex intensity sets the FWHM edges. For example, an apex
							// of 800 gives a threshold of 400.
							fiftyPercentOfIntensity = 0.5 * maxIntensity;
							int m =0;
							// The left edge is the first point from the run start, before the
							// apex, that reaches half height. The right edge is found the same way
							// from the run end backwards. Both are required for a row.
							for(; m < centerIndex && isToBeConsideredAsARow == true; m++) {
								if(lcmsDataPointsList.get(m).getDriftTime()< centreDriftTime) {
									if(lcmsDataPointsList.get(m).getIntensity()>= fiftyPercentOfIntensity) {
										driftTimeLeft = lcmsDataPointsList.get(m).getDriftTime();
										left=1;
										break;
									}
								}
							}
							m = lcmsDataPointsList.size()-1;
							for(; m > centerIndex && isToBeConsideredAsARow== true; m--) {
								if(lcmsDataPointsList.get(m).getDriftTime()> centreDriftTime) {
									if(lcmsDataPointsList.get(m).getIntensity()>= fiftyPercentOfIntensity) {
										driftTimeRight = lcmsDataPointsList.get(m).getDriftTime();
										right = 1;
										break;
									}
								}
							}
							List<Integer> scanNumberList = new ArrayList<>();
							List<Double> driftTimeListForMaxAndMin = new ArrayList<>();
							int representativeScanNumber = 0;
							area = 0.00d;
							maxIntensity =0.00d;
							// Area is the plain sum of intensities with no drift time spacing
							// applied. Scan numbers are 1-based positions inside the run, while
							// representativeScanNumber is a 0-based index.
							for(int count =0; count< lcmsDataPointsList.size(); count++) {
								scanNumberList.add(count+1);
								LcmsDataPoint lcmsDataPoint = lcmsDataPointsList.get(count);
								driftTimeListForMaxAndMin.add(lcmsDataPoint.getDriftTime());
								area = area +lcmsDataPoint.getIntensity();
								if(lcmsDataPoint.getIntensity() >  maxIntensity) {
									maxIntensity = lcmsDataPoint.getIntensity();
									centreDriftTime = lcmsDataPoint.getDriftTime();
									representativeScanNumber = count;
								}
							}

							double maximumTime = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthToValue();
							double minimumTime =  lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthFromValue();
							// For example, edges at 2.1 and 2.7 give a width of 0.6. It is
							// accepted only if the width is at least the configured lower bound
							// and strictly below the upper bound.
							double peakWidthFwhm = Math.abs(driftTimeRight-driftTimeLeft);
							int[] scanNumbersArray = Arrays.stream(scanNumberList.toArray(new Integer[scanNumberList.size()])).mapToInt(Integer::intValue).toArray();
							if(maxLcmsDataPoint!=null && lcmsRawData!=null && lcmsDataPointsList!=null && lcmsDataPointsList.size()>0 && isToBeConsideredAsARow ==true &&
									left ==1 && right==1 && peakWidthFwhm >= minimumTime && peakWidthFwhm< maximumTime) {
								// Row ids start at 1 and increase only for accepted rows, across
								// all input rows and peaks.
								rowDetails = new LcmsPeakListRowDetails(peakId++);
								LcmsRange dtRange = new LcmsRange(Collections.min(driftTimeListForMaxAndMin), Collections.max(driftTimeListForMaxAndMin));
								LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeak = new LcmsSimpleChromatographicPeak(lcmsRawData,
										maxLcmsDataPoint.getMz(),peak.getRt(), maxIntensity, area, scanNumbersArray, lcmsDataPointsList.toArray(new LcmsDataPoint[lcmsDataPointsList.size()]),representativeScanNumber, peak.getMostIntenseFragmentScanNumber(),
										new LcmsRange(peak.getRawDataPointsRtRange()),new LcmsRange(peak.getRawDataPointsMzRange()), peak.getRawDataPointsIntensityRange(),dtRange, centreDriftTime,peak.getParentRTPeakID(), peak.getSimilarityScore());
								rowDetails.addPeak(lcmsRawData, lcmsSimpleChromatographicPeak);
								newPeakList.addRow(rowDetails);
							}
							// Resumes scanning at the run's closing point, after the i++ below, so
							// that point can start the next run.
							i = k-1;
					}
					i++;
				}
			}
		}
	}
		return newPeakList;
	}

	/**
	 * Opens either the chromatogram view or the overlay view while a progress dialog is shown. The
	 * constructor used decides which view opens.
	 */
	private class LcmsViewXicAndOverlayDialogThread implements Runnable {
		private ViewChromatogramDlg viewChromatogramDialog = null;
		private SLProgressBarDlg slProgressBarDialog;
		private int parentProfileNumber;
		private int profileNumber;
		private boolean isDriftTimeAvailable;
		private boolean isProductIonOverlay;
		private boolean isForViewOverlay = false;
		private int peaklistId;
		private int newRow;

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDlg, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable) {
			this.slProgressBarDialog = slProgressBarDlg;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isForViewOverlay = false;
		}

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDlg, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
			this.slProgressBarDialog = slProgressBarDlg;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isProductIonOverlay = isProductIonOverlay;
			this.isForViewOverlay = true;
		}

		public void run() {
			// Made modal before the long view computation starts.
			slProgressBarDialog.setModal(true);
			if (this.isForViewOverlay)
				viewChromatogramDialog = showLCMSViewOverlayDialog(parentProfileNumber, profileNumber,
						this.isDriftTimeAvailable, this.isProductIonOverlay);
			else {
				viewChromatogramDialog = showLcmsViewChromatogramDialog(parentProfileNumber, profileNumber,
						this.isDriftTimeAvailable, this);
			}
			// option 2: the user stopped the task
			if (slProgressBarDialog.getOption() == 2) {
				return;
			}

			// Switch the dialog to a completed state so the user can close it. It is disposed at
			// once when its checkbox is selected.
			slProgressBarDialog.disableStopOrCloseButton();
			slProgressBarDialog.setProgressBarFinite();
			slProgressBarDialog.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDialog.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (slProgressBarDialog.getIsCheckBoxSelected()) {
				slProgressBarDialog.dispose();
			}
			// Dropped so this runnable no longer holds the dialog after completion.
			slProgressBarDialog = null;
		}

		/**
		 * @return the viewChromatogramDialog
		 */
		public ViewChromatogramDlg getViewChromatogramDialog() {
			return viewChromatogramDialog;
		}

		/**
		 * @return the peaklistId
		 */
		public int getPeaklistId() {
			return peaklistId;
		}

		/**
		 * @param peaklistId the peaklistId to set
		 */
		public void setPeaklistId(int peaklistId) {
			this.peaklistId = peaklistId;
		}

		/**
		 * @return the newRow
		 */
		public int getNewRow() {
			return newRow;
		}

		/**
		 * @param newRow the newRow to set
		 */
		public void setNewRow(int newRow) {
			this.newRow = newRow;
		}

	}

	/**
	 * Returns a new array one longer with value appended; the source array is left unchanged.
	 */
	private LcmsDataPoint[] addLcmsDataPointObjectToArray(LcmsDataPoint[] source, LcmsDataPoint value) {
		LcmsDataPoint[] dest = new LcmsDataPoint[source.length + 1];
		System.arraycopy(source, 0, dest, 0, source.length);
		dest[dest.length - 1] = value;
		return dest;
	}

}
