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
import com.braderen.ms.lcms.utility.LcmsSortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.SortingDirection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LCMSDataAnalysisManager {

	private int peakDetectionType;

	/**
	 * Splits each peak along drift time into runs of changing intensity and keeps a run as a new
	 * row only when its half-height width falls in the configured drift-time peak width range. Row
	 * ids start at 1 and rise across all peaks.
	 */
	public PeakListDetails calculateDeconvoluteDriftTimeRun(PeakListDetails peakList, LcmsDataAnalysisParameters lcmsDataAnalysisParameters) {		
		PeakListDetails newPeakList = new LcmsPeakListDetails(peakList.toString(), peakList.getRawDataFiles());
		newPeakList.setParentRTPeaks(peakList.getParentRTPeaks());
		newPeakList.setDriftTimeList(peakList.getDriftTimeList());

		// Only the first drift-time list is used, for every peak of every raw data file.
		ArrayList<Double> driftTimeList = (ArrayList<Double>) peakList.getDriftTimeList().get(0);
		int peakId = 1;
		for (PeakListRowDetails row : peakList.getRows()) {
			for (LcmsChromatographicPeak peak : row.getPeaks()) {
				peak.getDataPointsPerScan();

				List<LcmsDataPoint> scanDataPoints = new ArrayList<LcmsDataPoint>(Arrays.asList(peak.getDataPointsPerScan()));
				Collections.sort(scanDataPoints, new DataPointSorter(LcmsSortingProperty.DT, SortingDirection.Ascending));

				List<LcmsDataPoint> totalDataPoints = new ArrayList<LcmsDataPoint>();

				// Every zero-intensity filler point takes the m/z of the lowest-drift-time point;
				// a peak with no points would throw here.
				double mzValue = scanDataPoints.get(0).getMz();
				DecimalFormat driftTimeFormat = IAppParameters.DT_DECIMAL_FORMAT;

				// One point per drift time of the list; drift times without a matching point get a zero-intensity point
				for (int index = 0; index < driftTimeList.size(); index++) {
					double driftTime = driftTimeList.get(index);
					if (scanDataPoints.size() > 0) {

						LcmsDataPoint lcmsDataPoint = null;
						for (int j = 0; j < scanDataPoints.size(); j++) {
							double dataPointDriftTime = scanDataPoints.get(j).getDriftTime();
							// For peak detection type 3 the point's drift time is rounded through
							// the drift-time format before comparing, so it can equal a list value
							// exactly; other types rely on exact double equality.
							if (peakDetectionType == 3) {
								dataPointDriftTime = Double.parseDouble(driftTimeFormat.format(dataPointDriftTime));
							}
							if (driftTime == dataPointDriftTime) {
								lcmsDataPoint = scanDataPoints.get(j);
								// Writes the rounded drift time back into the original point
								// object, so the input peak's points are changed too.
								lcmsDataPoint.setDriftTime(dataPointDriftTime);
								totalDataPoints.add(lcmsDataPoint);
								break;
							}
						}
						if (lcmsDataPoint == null) {
							lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
							totalDataPoints.add(lcmsDataPoint);
						} else {
							// Removing the matched point shortens later searches and stops one
							// point from matching two list entries.
							scanDataPoints.remove(lcmsDataPoint);
						}
					} else {
						LcmsDataPoint lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
						totalDataPoints.add(lcmsDataPoint);
					}
				}

				LcmsRawData rawData = peak.getDataFile();
				boolean isToBeConsideredAsRow = false;

				int representativeScanNumber = 0;
				double area = 0;
				double maxIntensity = 0;
				double maxDriftTime = 0;
				double maximumTime = 0;
				double minimumTime = 0;
				boolean left = false;
				boolean right = false;
				int totalSize = totalDataPoints.size();
				List<LcmsDataPoint> dataPointList = new ArrayList<>();
				List<Integer> runList = new ArrayList<>();

				// runList holds 1 where the intensity changes from a non-zero previous point, otherwise 0
				for (int index = 0; index < totalSize; index++) {
					LcmsDataPoint tmpPoint = totalDataPoints.get(index);
					if (tmpPoint == null) {
						continue;
					}
					if (index > 0 && index != totalSize - 1) {
						LcmsDataPoint prevPoint = totalDataPoints.get(index - 1);
						if (prevPoint == null) {
							continue;
						} else {
							dataPointList.add(prevPoint);
							if (prevPoint.getIntensity() > 0 && (tmpPoint.getIntensity() != prevPoint.getIntensity())) {
								runList.add(1);
							} else {
								runList.add(0);
							}
						}
					}
					if (index == totalSize - 1 && index != 0) {
						LcmsDataPoint prevPoint = totalDataPoints.get(index - 1);

						if (prevPoint == null) {
							continue;
						} else {
							dataPointList.add(prevPoint);
							if (prevPoint.getIntensity() > 0 && (tmpPoint.getIntensity() != prevPoint.getIntensity())) {

								runList.add(1);
							} else {
								runList.add(0);
							}
							runList.add(0);
							dataPointList.add(tmpPoint);
						}
					}
				}

				if (runList.size() > 0) {
					for (int i = 0; i < runList.size(); i++) {
						List<LcmsDataPoint> runDataPoints = new ArrayList<LcmsDataPoint>();
						// Starts a run at index 0 or at any point whose flag is 0; a flag of 1
						// means the run continues to the next point, so the inner loop extends the
						// run while flags are 1.
						if (runList.get(i) == 0 || i == 0) {
							isToBeConsideredAsRow = false;
							dataPointList.get(i).getDriftTime();

							double driftTimeRunEnd = 0;
							int j = i + 1;
							LcmsDataPoint intenseDataPoint = null;
							runDataPoints.add(dataPointList.get(i));
							// A run is grown only when the next point continues it, or when the
							// next point is the last one; otherwise the run holds a single point,
							// isToBeConsideredAsRow stays false and no row is produced.
							if ((j < runList.size() && runList.get(j) == 1) || j == runList.size() - 1) {
								maxIntensity = 0;
								while (j < runList.size()) {
									runDataPoints.add(dataPointList.get(j));
									if (dataPointList.get(j).getIntensity() > maxIntensity) {
										maxIntensity = dataPointList.get(j).getIntensity();
										intenseDataPoint = dataPointList.get(j);
									}
									if ((runList.get(j) != 0) && j != runList.size() - 1) {
										j++;
									} else {
										isToBeConsideredAsRow = true;
										driftTimeRunEnd = dataPointList.get(j).getDriftTime();
										break;
									}
								}
							}
							// Skips the outer index past the points just absorbed into this run,
							// so the for-loop increment resumes at the point that closed it; if no
							// run was grown, j is i + 1 and nothing is skipped.
							i = j - 1;

							maxIntensity = 0;
							maxDriftTime = 0;
							int middlePointIndex = 0;

							for (int fwhmIndex = 0; fwhmIndex < runDataPoints.size(); fwhmIndex++) {
								LcmsDataPoint dP = runDataPoints.get(fwhmIndex);
								if (dP.getIntensity() > maxIntensity) {
									maxIntensity = dP.getIntensity();
									maxDriftTime = dP.getDriftTime();
									middlePointIndex = fwhmIndex;
								}
							}

							double intensityHalf = maxIntensity * 0.5;
							left = false;
							right = false;
							double driftTimeLeft = 0;
							double driftTimeRight = 0;

							// Both half-maximum scans require isToBeConsideredAsRow; the left scan
							// walks inward from the start and keeps the outermost point at or
							// above half the apex, giving the widest half-height span.
							for (int counter = 0; counter < middlePointIndex && isToBeConsideredAsRow; counter++) {
								if (runDataPoints.get(counter).getDriftTime() < maxDriftTime) {
									if (runDataPoints.get(counter).getIntensity() >= intensityHalf) {
										left = true;
										driftTimeLeft = runDataPoints.get(counter).getDriftTime();
										break;
									}
								}
							}
							// The right scan walks inward from the end for the same reason; left
							// and right both have to be found before the width test below can
							// pass.
							for (int counter = runDataPoints.size() - 1; counter > middlePointIndex
									&& isToBeConsideredAsRow; counter--) {
								if (runDataPoints.get(counter).getDriftTime() > maxDriftTime) {
									if (runDataPoints.get(counter).getIntensity() >= intensityHalf) {
										right = true;
										driftTimeRight = runDataPoints.get(counter).getDriftTime();
										break;
									}
								}
							}

							List<Integer> scanNumberList = new ArrayList<Integer>();
							List<Double> driftTimesForMaxAndMin = new ArrayList<Double>();
							area = 0;
							maxIntensity = 0;
							for (int k = 0; k < runDataPoints.size(); k++) {
								// Scan numbers are positions within the run, starting at 1, while
								// representativeScanNumber is the zero-based index of the apex
								// within runDataPoints.
								scanNumberList.add(k + 1);
								LcmsDataPoint dP = runDataPoints.get(k);
								driftTimesForMaxAndMin.add(dP.getDriftTime());
								area += dP.getIntensity();

								if (dP.getIntensity() > maxIntensity) {
									maxIntensity = dP.getIntensity();
									maxDriftTime = dP.getDriftTime();
									representativeScanNumber = k;
								}
							}

							maximumTime = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
									.getDriftTimePeakWidthToValue();
							minimumTime = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
									.getDriftTimePeakWidthFromValue();
							// Width is measured between the outermost points at or above half
							// height, not interpolated crossings. For example, drift times 2.0 and
							// 2.6 give a width of 0.6, accepted only if From <= 0.6 < To.
							double driftTimeFWHM = Math.abs(driftTimeRight - driftTimeLeft);

							int[] intintegerScanNumbers = Arrays
									.stream(scanNumberList.toArray(new Integer[scanNumberList.size()]))
									.mapToInt(Integer::intValue).toArray();
							// intenseDataPoint is set only while growing a run, so single-point
							// runs never become rows; the new peak keeps the source peak's
							// retention time, ranges and parent references.
							if (intenseDataPoint != null && rawData != null && runDataPoints != null
									&& runDataPoints.size() > 0 && isToBeConsideredAsRow && left && right
									&& driftTimeFWHM >= minimumTime && driftTimeFWHM < maximumTime) {
								PeakListRowDetails newRow = new LcmsPeakListRowDetails(peakId++);
								LcmsRange driftTimeRange = new LcmsRange(Collections.min(driftTimesForMaxAndMin),
										Collections.max(driftTimesForMaxAndMin));

								LcmsSimpleChromatographicPeak simpleChromatographicPeak = new LcmsSimpleChromatographicPeak(
										rawData, intenseDataPoint.getMz(), peak.getRt(), maxIntensity, area,
										intintegerScanNumbers,
										runDataPoints.toArray(new LcmsDataPoint[runDataPoints.size()]),
										representativeScanNumber, peak.getMostIntenseFragmentScanNumber(),
										new LcmsRange(peak.getRawDataPointsRtRange()),
										new LcmsRange(peak.getRawDataPointsMzRange()),
										peak.getRawDataPointsIntensityRange(), driftTimeRange, maxDriftTime,
										peak.getParentRTPeakID(), peak.getSimilarityScore());
								newRow.addPeak(rawData, simpleChromatographicPeak);
								newPeakList.addRow(newRow);
							}
						}
					}
				}
			}
		}
		return newPeakList;
	}

	/**
	 * Runs one chromatogram view; the four-argument constructor opens the chromatogram view and
	 * passes itself along, while the five-argument one opens the overlay view.
	 */
	private class LcmsViewXicAndOverlayDialogThread implements Runnable {
		private ViewChromatogramDlg viewChromatogramDialog = null;
		private SLProgressBarDlg slProgressBarDialog = null;
		private int parentProfileNumber = -1;
		private int profileNumber = -1;
		private boolean isDriftTimeAvailable = false;
		private boolean isProductIonOverlay = false;
		private boolean isForViewOverlay = false;
		private int peaklistId;
		private int newRow;

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable) {
			this.slProgressBarDialog = slProgressBarDialog;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isForViewOverlay = false;
		}

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
			this.slProgressBarDialog = slProgressBarDialog;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isProductIonOverlay = isProductIonOverlay;
			this.isForViewOverlay = true;
		}

		public void run() {
			slProgressBarDialog.setModal(true);
			if (isForViewOverlay) {
				viewChromatogramDialog = showLCMSViewOverlayDialog(parentProfileNumber, profileNumber,
						isDriftTimeAvailable, isProductIonOverlay);
			} else {
				viewChromatogramDialog = showLcmsViewChromatogramDialog(parentProfileNumber, profileNumber,
						isDriftTimeAvailable, this);
			}
			// Option 2 leaves the progress dialog untouched; otherwise it switches to a completed
			// state and is disposed only when its check box is selected.
			if (slProgressBarDialog.getOption() == 2) {
				return;
			} else {
				slProgressBarDialog.disableStopOrCloseButton();
				slProgressBarDialog.setProgressBarFinite();
				slProgressBarDialog.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDialog.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDialog.getIsCheckBoxSelected()) {
					slProgressBarDialog.dispose();
				}
				slProgressBarDialog = null;
			}
		}

		public ViewChromatogramDlg getViewChromatogramDialog() {
			return viewChromatogramDialog;
		}

		public int getPeaklistId() {
			return peaklistId;
		}

		public void setPeaklistId(int peaklistId) {
			this.peaklistId = peaklistId;
		}

		public int getNewRow() {
			return newRow;
		}

		public void setNewRow(int newRow) {
			this.newRow = newRow;
		}
	}

	/**
	 * Returns a new array one element longer with the point appended; the input array is left
	 * unchanged.
	 */
	private LcmsDataPoint[] addLcmsDataPointObjectToArray(LcmsDataPoint[] theLcmsDataPointList,
			LcmsDataPoint lcmsDataPoint) {
		LcmsDataPoint[] newLcmsDataPointList = new LcmsDataPoint[theLcmsDataPointList.length + 1];
		System.arraycopy(theLcmsDataPointList, 0, newLcmsDataPointList, 0, theLcmsDataPointList.length);
		newLcmsDataPointList[newLcmsDataPointList.length - 1] = lcmsDataPoint;
		return newLcmsDataPointList;
	}
}
