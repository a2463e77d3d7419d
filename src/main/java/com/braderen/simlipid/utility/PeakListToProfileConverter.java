/*
 * Flattens a peak list into parallel per-peak lists (m/z, height, drift time, retention time,
 * isotope label, file name, charge, ion type, adduct, parent row index, MS/MS file count).
 * convertPeakListToProfile must run first: it fills every list, tracks the retention-time and
 * drift-time span, records the tallest peak's retention and drift time, and totals string lengths
 * in the extra-bytes count. The getters then hand out those results; before the first conversion
 * the lists are null.
 */
package com.braderen.simlipid.utility;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsSameRangePeak;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class PeakListToProfileConverter {
	private PeakListDetails itsPeakList;
	private TopFrame itsTopFrame;
	/**
	 * These lists are parallel: index i in each one describes the same peak, in m/z-sorted row
	 * order and then peak order within a row.
	 */
	private List itsFinalMZList;
	private List itsFinalAverageItensityList;
	private List itsFinalAverageChargeStateList;
	private List itsFinalNoOfHitsList;
	private List itsIonTypeList;
	private List itsCEFAdductList;
	private List itsRetentionTimeList;
	private List itsIsotopeLabelList;
	private List itsBaseFileNameList;
	private List itsRowIndexList;
	private List itsMatchedMSMSDataFileCountList;
	private double itsMinRT = 0;
	private double itsMaxRT = 0;
	/**
	 * Running total of string lengths and charge entries per peak, built up during conversion and
	 * reset to 0 at the start of each conversion.
	 */
	private int itsExtraBytesCount = 0;

	private List<Double> finalDriftTimeList = null;
	private double minimumDriftTime = 0.0;
	private double maximumDriftTime = 0.0;
	/**
	 * Retention and drift time of the tallest peak from a conversion. They are not reset when a
	 * conversion starts, so they keep earlier values when no peak has a positive height.
	 */
	private double retentionTime = 0.0;
	private double driftTime = 0.0;

	public PeakListToProfileConverter(PeakListDetails thePeakList) {
		itsPeakList = thePeakList;
	}

	public PeakListToProfileConverter(PeakListDetails thePeakList,
			TopFrame theTopFrame) {
		itsPeakList = thePeakList;
		itsTopFrame = theTopFrame;
	}

	/**
	 * Converts a peak list that is not a PCA one.
	 */
	public void convertPeakListToProfile(boolean theIsPeaklistAlignment) {
		convertPeakListToProfile(theIsPeaklistAlignment, false);
	}

	/**
	 * When isForPCA is true, rows must be LcmsDisplaySimplePeakListRow and any peak that is not an
	 * LcmsSameRangePeak must be an LcmsDisplaySimpleChromatographicPeak; otherwise rows must be
	 * LcmsPeakListRowDetails. Any other type makes the casts below throw ClassCastException.
	 */
	public void convertPeakListToProfile(boolean theIsPeaklistAlignment,
			boolean isForPCA) {
		itsFinalMZList = new ArrayList();
		itsFinalAverageItensityList = new ArrayList();
		itsFinalAverageChargeStateList = new ArrayList();
		itsFinalNoOfHitsList = new ArrayList();
		itsIonTypeList = new ArrayList();
		itsCEFAdductList = new ArrayList();
		itsRetentionTimeList = new ArrayList();
		itsIsotopeLabelList = new ArrayList();
		itsBaseFileNameList = new ArrayList();
		itsRowIndexList = new ArrayList();
		// Every call builds new lists, so list references handed out earlier by the getters still
		// hold the previous results.
		itsMatchedMSMSDataFileCountList = new ArrayList();
		itsExtraBytesCount = 0;
		String aBaseFileName = "";
		String aIsotopicLevel = "";
		String aCEFAdduct = "";
		String aIonTypeStr = "";
		// Only its size is used: it shows whether any peak was seen, which decides at the end
		// whether the spans are published.
		TreeSet aRTSet = new TreeSet();
		double aMinRT = 0;
		double aMaxRT = 0;

		finalDriftTimeList = new ArrayList<Double>();

		double minimumDriftTimeL = 0.0;
		double maximumDriftTimeL = 0.0;

		// Because this starts at 0, only peaks with a positive height can set the tallest-peak
		// retention and drift time.
		double maxIntensityL = 0.0;

		// 1. Get Min and Max Retention Time
		boolean isToBreak = false;
		// The first peak of the first row that has any peaks seeds the min and max, so later
		// comparisons start from a real value rather than 0. Empty rows are skipped.
		PeakListRowDetails[] aSortedPeaks = itsPeakList.getRows();
		for (int rowIndex = 0; rowIndex < aSortedPeaks.length; rowIndex++) {
			isToBreak = false;

			for (int j = 0; j < aSortedPeaks[rowIndex].getPeaks().length; j++) {
				if (!isForPCA) {

					aMinRT = aSortedPeaks[rowIndex].getPeaks()[j]
							.getRawDataPointsRtRange().getMinimum();
					aMaxRT = aSortedPeaks[rowIndex].getPeaks()[j]
							.getRawDataPointsRtRange().getMaximum();
					// The drift range is optional. If the seeding peak has none, the drift min and
					// max start at 0, so the minimum can only move below 0 and the maximum only
					// above it.
					if (aSortedPeaks[rowIndex].getPeaks()[j]
							.getRawDataPointsDtRange() != null) {
						minimumDriftTimeL = aSortedPeaks[rowIndex].getPeaks()[j]
								.getRawDataPointsDtRange().getMinimum();
						maximumDriftTimeL = aSortedPeaks[rowIndex].getPeaks()[j]
								.getRawDataPointsDtRange().getMaximum();
					}

				} else {
					LcmsChromatographicPeak aChromatographicPeak = aSortedPeaks[rowIndex]
							.getPeaks()[j];

					if (aChromatographicPeak instanceof LcmsSameRangePeak) {
						aMinRT = aSortedPeaks[rowIndex].getPeaks()[j]
								.getRawDataPointsRtRange().getMinimum();
						aMaxRT = aSortedPeaks[rowIndex].getPeaks()[j]
								.getRawDataPointsRtRange().getMaximum();

					} else {
						aMinRT = ((LcmsDisplaySimpleChromatographicPeak) aSortedPeaks[rowIndex]
								.getPeaks()[j]).getMinRtRange();
						aMaxRT = ((LcmsDisplaySimpleChromatographicPeak) aSortedPeaks[rowIndex]
								.getPeaks()[j]).getMaxRtRange();
					}
				}
				// Stops after one peak; the flag carries this inner break out to the row loop.
				isToBreak = true;
				break;
			}
			if (isToBreak) {
				break;
			}
		}

		// Sorting of peaklist
		Arrays.sort(aSortedPeaks, new PeakListRowSorter(SortingProperty.MZ,
				SortingDirection.Ascending));


		// Walks every peak of every row in ascending m/z row order, widening the spans and
		// appending one entry per peak to each list. Example: RT ranges 2.0–3.5 and 1.8–2.9 give a
		// span from 1.8 to 3.5.
		int rowCount = aSortedPeaks.length;
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			PeakListRowDetails row = aSortedPeaks[rowIndex];
			LcmsChromatographicPeak[] peaks;
			int peakCount = (peaks = row.getPeaks()).length;
			for (int peakIndex = 0; peakIndex < peakCount; peakIndex++) {
				LcmsChromatographicPeak peak = peaks[peakIndex];

				// 2. Get Min and Max Retention Time
				if (!isForPCA) {
					if (aMinRT > peak.getRawDataPointsRtRange().getMinimum()) {
						aMinRT = peak.getRawDataPointsRtRange().getMinimum();
					}
					if (aMaxRT < peak.getRawDataPointsRtRange().getMaximum()) {
						aMaxRT = peak.getRawDataPointsRtRange().getMaximum();
					}

					if (peak.getRawDataPointsDtRange() != null) {
						if (minimumDriftTimeL > peak.getRawDataPointsDtRange()
								.getMinimum()) {
							minimumDriftTimeL = peak
									.getRawDataPointsDtRange().getMinimum();
						}
						if (maximumDriftTimeL < peak.getRawDataPointsDtRange()
								.getMaximum()) {
							maximumDriftTimeL = peak
									.getRawDataPointsDtRange().getMaximum();
						}
					}
				} else {
					if (peak instanceof LcmsSameRangePeak) {
						if (aMinRT > peak.getRawDataPointsRtRange().getMinimum()) {
							aMinRT = peak.getRawDataPointsRtRange().getMinimum();
						}
						if (aMaxRT < peak.getRawDataPointsRtRange().getMaximum()) {
							aMaxRT = peak.getRawDataPointsRtRange().getMaximum();
						}
					} else {
						if (aMinRT > ((LcmsDisplaySimpleChromatographicPeak) peak)
								.getMinRtRange()) {
							aMinRT = ((LcmsDisplaySimpleChromatographicPeak) peak)
									.getMinRtRange();
						}
						if (aMaxRT < ((LcmsDisplaySimpleChromatographicPeak) peak)
								.getMaxRtRange()) {
							aMaxRT = ((LcmsDisplaySimpleChromatographicPeak) peak)
									.getMaxRtRange();
						}
					}
				}

				itsFinalMZList.add(Double.valueOf(peak.getMz()));
				itsFinalAverageItensityList
						.add(Double.valueOf(peak.getHeight()));
				finalDriftTimeList.add(Double.valueOf(peak.getDriftTime()));

				// The test is strictly greater, so among peaks of equal height the first one in
				// sorted order keeps its retention and drift time.
				if (peak.getHeight() > maxIntensityL) {

					maxIntensityL = peak.getHeight();

					driftTime = peak.getDriftTime();
					retentionTime = peak.getRt();
				}

				double aRT = peak.getRt();

				aRTSet.add(new Double(aRT));
				itsRetentionTimeList.add(Double.valueOf(aRT));

				aIsotopicLevel = peak.getIsotopeLevel();
				// The isotope label must not be null, because its length is added to the byte
				// count.
				itsExtraBytesCount += aIsotopicLevel.length();
				itsIsotopeLabelList.add(aIsotopicLevel);

				aBaseFileName = peak.getBaseFileName();
				// The file name's length counts only for peak-list alignment, but the name itself,
				// null included, is stored either way.
				if ((aBaseFileName != null) && (theIsPeaklistAlignment)) {
					itsExtraBytesCount += aBaseFileName.length();
				}
				itsBaseFileNameList.add(aBaseFileName);
				// Each charge entry is a one-element list, so it adds 1 to the byte count. The hit
				// count is always stored as 0.
				List aTempChargeStateList = new ArrayList();
				Integer aTempChargeState = new Integer(peak.getCharge());
				aTempChargeStateList.add(aTempChargeState);
				itsExtraBytesCount += aTempChargeStateList.size();
				itsFinalAverageChargeStateList.add(aTempChargeStateList);
				itsFinalNoOfHitsList.add(new Integer(0));
				if (!isForPCA) {
					itsRowIndexList.add(Integer
							.valueOf(((LcmsPeakListRowDetails) row)
									.getParentRowIndex()));
				} else {
					itsRowIndexList.add(Integer.valueOf((
							(LcmsDisplaySimplePeakListRow) row)
							.getParentRowIndex()));
				}
				itsMatchedMSMSDataFileCountList.add(Integer.valueOf(peak
						.getMatchedMsmsDataFileCount()));
				// for CEF header
				if (peak.getLcmsPeakIdentity() != null) {
					// From a name like "M+H [M+H]+" the ion type is "M+H" and the adduct "[M+H]";
					// a name without both brackets, in that order, gets the "not available" text
					// for both.
					String aIonType = peak.getLcmsPeakIdentity().getName();
					int aOpenIndex = aIonType.indexOf("[");
					int aCloseIndex = aIonType.indexOf("]");
					// A ']' must come after the '['. Only the first bracket of each kind is used,
					// so "A [x] [y]" gives ion type "x" and adduct "[x]".
					if (aOpenIndex >= 0 && aCloseIndex > aOpenIndex) {
						aIonTypeStr = aIonType.substring(aOpenIndex + 1,
								aCloseIndex);
						aCEFAdduct = aIonType.substring(aOpenIndex,
								aCloseIndex + 1);
					} else {
						aIonTypeStr = MenuBundle.getValue("NOT_AVAILABLE");
						aCEFAdduct = aIonTypeStr;
					}

				} else {
					aIonTypeStr = MenuBundle.getValue("NOT_AVAILABLE");
					aCEFAdduct = aIonTypeStr;
				}

				itsIonTypeList.add(aIonTypeStr);
				itsExtraBytesCount += aIonTypeStr.length();
				itsCEFAdductList.add(aCEFAdduct);
				itsExtraBytesCount += aCEFAdduct.length();

				aBaseFileName = "";
				aIsotopicLevel = "";
				aCEFAdduct = "";
				aIonTypeStr = "";
			}
		}

		// If there were no peaks at all, the retention and drift span fields keep the values they
		// had before this call.
		if (aRTSet.size() > 0) {
			itsMinRT = aMinRT;
			itsMaxRT = aMaxRT;
			this.minimumDriftTime = minimumDriftTimeL;
			this.maximumDriftTime = maximumDriftTimeL;

		}
	}

	/**
	 * The getters return the live lists rather than copies, so changes a caller makes show up here
	 * until the next conversion replaces the lists.
	 */
	public List getFinalMZList() {
		return itsFinalMZList;
	}

	public List getFinalAverageItensityList() {
		return itsFinalAverageItensityList;
	}

	public List getFinalAverageChargeStateList() {
		return itsFinalAverageChargeStateList;
	}

	public List getFinalNoOfHitsList() {
		return itsFinalNoOfHitsList;
	}

	public List getIonTypeList() {
		return itsIonTypeList;
	}

	public List getCEFAdductList() {
		return itsCEFAdductList;
	}

	public List getRetentionTimeList() {
		return itsRetentionTimeList;
	}

	public List getIsotopeLabelList() {
		return itsIsotopeLabelList;
	}

	public double getMinRT() {
		return itsMinRT;
	}

	public double getMaxRT() {
		return itsMaxRT;
	}

	public List getBaseFileNameList() {
		return itsBaseFileNameList;
	}

	public List getRowIndexList() {
		return itsRowIndexList;
	}

	public List getMatchedMSMSDataFileCountList() {
		return itsMatchedMSMSDataFileCountList;
	}

	/**
	 * Per peak, this adds the isotope label length, the file name length (alignment only), 1 for
	 * the charge entry, and the ion type and adduct lengths. Example: label "M", no alignment, ion
	 * "M+H", adduct "[M+H]" gives 1+1+3+5 = 10.
	 */
	public int getExtraBytesCount() {
		return itsExtraBytesCount;
	}

	public double getMinimumDriftTime() {
		return minimumDriftTime;
	}

	public void setMinimumDriftTime(double minimumDriftTime) {
		this.minimumDriftTime = minimumDriftTime;
	}

	public double getMaximumDriftTime() {
		return maximumDriftTime;
	}

	public void setMaximumDriftTime(double maximumDriftTime) {
		this.maximumDriftTime = maximumDriftTime;
	}

	public List<Double> getFinalDriftTimeList() {
		return finalDriftTimeList;
	}

	public void setFinalDriftTimeList(List<Double> finalDriftTimeList) {
		this.finalDriftTimeList = finalDriftTimeList;
	}

	public double getRetentionTime() {
		return retentionTime;
	}

	public void setRetentionTime(double retentionTime) {
		this.retentionTime = retentionTime;
	}

	public double getDriftTime() {
		return driftTime;
	}

	public void setDriftTime(double driftTime) {
		this.driftTime = driftTime;
	}
}
