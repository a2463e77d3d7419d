/*
 * Groups the rows of an LC-MS peak list into isotope clusters and copies them into a new
 * "deisotoped" peak list, giving each row a cluster id (CID), an isotope label such as "M+1" and a
 * charge state. Without RT alignment, the rows are sorted by retention time and each row gets a
 * window of neighbours within the RT tolerance. Inside each window, rows whose m/z spacing matches
 * 1.0033/z for a charge z up to the configured maximum are chained as M+0, M+1, and so on. The
 * CIDs are then renumbered to consecutive values, and each ungrouped row becomes its own M+0,
 * charge-1 group. After RT alignment no pairing is done: peaks get default labels, rows get a
 * highlight code and their RT rank as CID. State travels through the rows' own peak objects
 * (window bounds, charge, label, CID) and through fields such as itsFinalCIDValue, and
 * getFinalPeakList returns null until performGrouping has run.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tolerances, charge limit and mode flags are fixed at construction, and the input list is fixed
 * too, so one instance works on one peak list while the counters below carry state between steps
 * of a pass.
 */
public class IsotopeGrouper {
	
	/**
	 * The isotope distance in an molecule which is 1.0033 daltons. An
	 * isometric version of carbon stands out with weight close to one dalton.
	 */
	private static final double ISOTOPE_DISTANCE = 1.0033;
	/**
	 * itsDeisotopedPeakList is created anew by each single-list pass and is the list returned by
	 * getFinalPeakList.
	 */
	private PeakListDetails itsPeakList, itsDeisotopedPeakList, itsDeisotopedPeakListTemp;
	/**
	 * Row count of the input list, set by the single-list pass and reused as the loop bound by the
	 * aligned branch.
	 */
	private int itsTotalPeaks;
	private String itsSuffix;
	private MZTolerance itsMZTolerance;
	private RTTolerance itsRTTolerance;
	private boolean isMonotonicShape, isRemoveOriginal, isChooseMostIntense, isRemoveIsotope;
	private boolean isAfterRTAlignment;
	private boolean isAfterGapFilling;
	private int itsMaximumCharge;
	private double itsError_Charge_Constant = 1.0033;
	private HashMap<Integer, ArrayList<Integer>> itsGroupRtRangeMap;
	private HashMap<Integer, ArrayList<Integer>> itsFilterIsotopeGroupRtRangeMap;

	/**
	 * Per-row code written during the aligned pass: 1 when the row has a peak in every raw file, 3
	 * when it has a peak in only one of more than two files, 2 otherwise.
	 */
	private int isHighlightColor = 1;
	private int itsCIDValue = 0;
	/**
	 * Highest compact CID handed out so far; it is published through setMaxCidNumber in the
	 * non-aligned path.
	 */
	private int itsFinalCIDValue = 0;
	private List<Integer> itsAllotedCIDValueList;
	private Map<Integer, List> itsCIDRowIDMap = new LinkedHashMap<Integer, List>();

	/**
	 * The m/z tolerance is passed in directly, while RT tolerance, maximum charge and the
	 * deisotope flag come from one of two parameter sets, chosen by the peak-alignment flag.
	 */
	public IsotopeGrouper(PeakListDetails peakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsAfterGapFilling, MZTolerance theMzTolerance) {
		itsPeakList = peakList;
		itsSuffix = "deisotoped";
		itsMZTolerance = theMzTolerance;
		if (theLCMSDataAnalysisParameter.getIsPeakAlignment() == true) {
			/** With alignment the adduct retention tolerance of the analysis parameters is used **/
			itsRTTolerance = new RTTolerance(
					theLCMSDataAnalysisParameter.getIsAdductRetentionAbsoluteValue(),
					theLCMSDataAnalysisParameter.getAdductRetentionTol());
		} else {
			// Without alignment, the peak detection and picking parameters supply the RT
			// tolerance.
			itsRTTolerance = new RTTolerance(
					theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
							.getIsAdductRetentionAbsoluteValue(),
					theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
							.getAdductRetentionTol());
		}
		isMonotonicShape = false;
		if (theLCMSDataAnalysisParameter.getIsPeakAlignment() == true) {
			/** With alignment the isotope charge of the analysis parameters is used **/
			itsMaximumCharge = theLCMSDataAnalysisParameter.getIsotopeCharge();
		} else {
			// Without alignment, the charge limit also comes from the peak detection and picking
			// parameters; it bounds z in the isotope spacing test.
			itsMaximumCharge = theLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters().getIsotopeCharge();
		}
		isChooseMostIntense = false;
		isRemoveOriginal = true;
		if (theLCMSDataAnalysisParameter.getIsPeakAlignment() == true) {
			isRemoveIsotope = theLCMSDataAnalysisParameter.getIsDeisotopePeaks();
		} else {
			isRemoveIsotope = theLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters().getIsDeisotopePeaks();
		}
		// This flag later decides whether isotope pairing runs at all or each row only gets its RT
		// rank as CID.
		isAfterRTAlignment = theLCMSDataAnalysisParameter.getIsPeakAlignment();
		isAfterGapFilling = theIsAfterGapFilling;
		itsGroupRtRangeMap = new LinkedHashMap<Integer, ArrayList<Integer>>();
		itsFilterIsotopeGroupRtRangeMap = new LinkedHashMap<Integer, ArrayList<Integer>>();

	}
	
	/**
	 * Runs the single-list pass first, because that pass creates itsDeisotopedPeakList, which both
	 * branches below then update with a maximum CID.
	 */
	public void getDeisotopePeakList_Iterative_RT_Single_Aligned() {
		
		getDeisotopePeakList_Single_PeakList();
		LcmsRawData dataFile = itsPeakList.getRawDataFile(0);

		PeakListRowDetails[] sortedPeaks = itsPeakList.getRows();
		if (isAfterRTAlignment) {
			// In aligned mode each row's CID is its 1-based rank by RT, written on the row and on
			// every file's peak that exists; for example, the third row by RT gets CID 3 in each
			// file where it has a peak.
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT,
					SortingDirection.Ascending));
			itsTotalPeaks = sortedPeaks.length;
		int aGroup = 0;
		PeakListRowDetails aBasePeak = itsTotalPeaks > 0 ? sortedPeaks[0] : null;
		int aStartPoint = 0;
		int aEndPoint = 0;
			for (int ind = 0; ind < itsTotalPeaks; ind++) {
				PeakListRowDetails aPeakListRow = sortedPeaks[ind];
				if (aPeakListRow != null) {
					for (int i = 0; i < itsPeakList.getRawDataFiles().length; i++) {
						LcmsChromatographicPeak peak = aPeakListRow
								.getPeak(itsPeakList.getRawDataFiles()[i]);
						if (peak != null) {
							aPeakListRow.setCidValue(ind + 1);
							peak.setCidValue(ind + 1);

						}

					}
				}
			}
			// The maximum CID is the row count, which equals the highest rank given when the last
			// row holds a peak.
			itsDeisotopedPeakList.setMaxCidNumber(itsPeakList.getNumberOfRows());
			return ;
		}
		// Without alignment the maximum CID is the counter left by the single-list pass.
		Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID,
				SortingDirection.Ascending));
		itsDeisotopedPeakList.setMaxCidNumber(itsFinalCIDValue);

	}

		/**
		 * Builds the output list, then, only without alignment, computes RT windows, pairs
		 * isotopes per window, compacts CIDs and labels singletons. Finally it hands every
		 * non-null row to the output list in RT order, adding default labels and highlight codes
		 * in aligned mode. Grouping reads only the peak of the first raw data file.
		 */
		private void getDeisotopePeakList_Single_PeakList() {

		LcmsRawData dataFile = itsPeakList.getRawDataFile(0);
		itsDeisotopedPeakList = new LcmsPeakListDetails(itsPeakList + " "
				+ itsSuffix, itsPeakList.getRawDataFiles());
		itsDeisotopedPeakListTemp = new LcmsPeakListDetails(itsPeakList + " "
				+ itsSuffix, itsPeakList.getRawDataFiles());
		int aPeakId = 1;
		PeakListRowDetails[] sortedPeaks = itsPeakList.getRows();

		Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT,
				SortingDirection.Ascending));
		itsTotalPeaks = sortedPeaks.length;
		
		// An empty list or an aligned list skips all grouping, so an empty input gives an empty
		// output list.
		if (!isAfterRTAlignment && itsTotalPeaks > 0) {
		int aGroup = 0;
		PeakListRowDetails aBasePeak = sortedPeaks[0];
		int aStartPoint = 0;
		int aEndPoint = 0;
		double aFirstRT = 0;
		// The last row in RT order sets the upper RT bound. This block runs only when the list
		// holds at least one row, and every row needs a peak in the first raw data file.
		double aLastRT = sortedPeaks[itsTotalPeaks - 1].getPeak(dataFile)
				.getRt();
		double aMinRT = 0;
		double aMaxRT = 0;
		

			// Arrays.sort on objects is stable, so sorting by m/z and then by RT leaves rows with
			// equal RT in ascending m/z order.
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ,
					SortingDirection.Ascending));
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT,
					SortingDirection.Ascending));
			for (int i = 0; i < itsTotalPeaks; i++) {
				// The RT rank stored on each row lets the pairing step tell whether a window
				// member is the row whose window is being processed.
				PeakListRowDetails aPeakListRow = sortedPeaks[i];
				((LcmsPeakListRowDetails) aPeakListRow).setRowIndexAfterRtSort(i);
			}

			/****
			 * For every row, find the range of row indices whose RT lies
			 * within the RT tolerance of that row.
			 ****/

			for (int i = 0; i < itsTotalPeaks; i++) {
				PeakListRowDetails aPeakListRow = sortedPeaks[i];
				LcmsChromatographicPeak aChromatographicPeak = aPeakListRow
						.getPeak(dataFile);
				// Each peak gets the lowest and highest RT-sorted index within the RT tolerance.
				// Example: RTs 10, 11, 12, 15 with tolerance 1.5 give windows 0..1, 0..2, 1..2 and
				// 3..3.
				if (aChromatographicPeak != null) {
					if (i == 0) {
						aChromatographicPeak.setStartValue(0);
						aFirstRT = aChromatographicPeak.getRt();
					} else if (aChromatographicPeak.getRt()
							- itsRTTolerance.getTolerance() <= aFirstRT) {
						// A row within tolerance of the first RT has its window start at index 0,
						// so the downward scan never needs to test index 0.
						aChromatographicPeak.setStartValue(0);
					} else {
						aMinRT = aChromatographicPeak.getRt()
								- itsRTTolerance.getTolerance();
						// In ascending RT order only one j has RT at least aMinRT while row j-1 is
						// below it, and that j is the first row of the window. For RT 12 in the
						// example, aMinRT is 10.5, so j=1 (RT 11) is chosen because RT 10 lies
						// below.
						for (int j = i; j > 0; j--) {
							PeakListRowDetails aNewPeakListRow = sortedPeaks[j];
							LcmsChromatographicPeak aNewChromatographicPeak = aNewPeakListRow
									.getPeak(dataFile);

							if ((aNewChromatographicPeak.getRt() > aMinRT)
									&& (sortedPeaks[j - 1].getPeak(dataFile).getRt() > aMinRT)) {
								// continue:
							} else if (aNewChromatographicPeak.getRt() >= aMinRT
									&& sortedPeaks[j - 1].getPeak(dataFile).getRt() < aMinRT) {
								aChromatographicPeak.setStartValue(j);

							}
						}
					}

					if (i == itsTotalPeaks - 1) {
						aChromatographicPeak.setEndValue(itsTotalPeaks - 1);
						aLastRT = aChromatographicPeak.getRt();
					} else if (aChromatographicPeak.getRt()
							+ itsRTTolerance.getTolerance() > aLastRT) {
						// A row whose upper bound passes the last RT has its window extended to
						// the final index.
						aChromatographicPeak.setEndValue(itsTotalPeaks - 1);
					} else {
						aMaxRT = aChromatographicPeak.getRt()
								+ itsRTTolerance.getTolerance();
						// Mirror of the start scan: the end is the last j with RT at most aMaxRT
						// whose successor reaches aMaxRT. For RT 10, aMaxRT is 11.5, so the end is
						// 1 because RT 12 is past it.
						for (int j = i; j < itsTotalPeaks - 1; j++) {
							PeakListRowDetails aNewPeakListRow = sortedPeaks[j];
							LcmsChromatographicPeak aNewChromatographicPeak = aNewPeakListRow
									.getPeak(dataFile);

							if ((aNewChromatographicPeak.getRt() < aMaxRT)
									&& (sortedPeaks[j + 1].getPeak(dataFile).getRt() < aMaxRT)) {
								// continue:
							} else if (aNewChromatographicPeak.getRt() <= aMaxRT
									&& sortedPeaks[j + 1].getPeak(dataFile).getRt() >= aMaxRT) {
								aChromatographicPeak.setEndValue(j);
							}
						}
					}

				}
			}
			
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT,
					SortingDirection.Ascending));
			
			// aMaxCIDValue grows across all windows and is never reset, so group ids stay unique
			// but may leave gaps when groups are undone below.
			int aMaxCIDValue = 0;
			boolean isCIDValueExist = false;
			for (int index = 0; index < itsTotalPeaks; index++) {
				int aCIDWithSerialID = 0;
				isCIDValueExist = false;

				PeakListRowDetails aPeakListRow = sortedPeaks[index];
				aStartPoint = aPeakListRow.getPeak(dataFile).getStartValue();
				aEndPoint = aPeakListRow.getPeak(dataFile).getEndValue();
				
				// A row already placed in a kept group by an earlier window opens no window of its
				// own.
				if (sortedPeaks[index].getPeak(dataFile).getCidValue() == -1) {
					/*
					 * only Non deisotoped cid value for peaks with similar rt is >=2
					 * --> the below code of if block will be applied
					 */
					// For loop to find exact Deisotoped Peaks [i.e.,
					// M+H,M+0.950,M+0.997,M+2.00,M+3.00,etc..]
					PeakListRowDetails[] aPeakListRowArray = new PeakListRowDetails[aEndPoint
							- aStartPoint];
					// The copy includes aEndPoint and is sorted by m/z, so the pair search can
					// stop as soon as the spacing exceeds one isotope step.
					aPeakListRowArray = Arrays.copyOfRange(sortedPeaks, aStartPoint,
							aEndPoint + 1);
					Arrays.sort(aPeakListRowArray, 0, (aEndPoint + 1) - aStartPoint,
							new PeakListRowSorter(SortingProperty.MZ,
									SortingDirection.Ascending));
					// removing the Deisotoped Peaks
					for (int j = 0; j < aPeakListRowArray.length; j++) {
						// Rows already grouped by earlier windows are masked so that they cannot
						// join a second group.
						if (aPeakListRowArray[j].getPeak(dataFile).getCidValue() != -1) {
							aPeakListRowArray[j] = null;
						}
					}

					int aMaxZ = itsMaximumCharge;
					int aCharge = 0;
					double aBaseMzForMSMSPrecursor = 0;
					// Maps each group id created in this window to the m/z of its M+0 peak, so
					// later members of the chain inherit the same precursor m/z.
					Map<Integer, Double> aBaseMzByCidL = new HashMap<Integer, Double>();

					for (int i = 0; i < aPeakListRowArray.length - 1; i++) {

						// calculate the mass difference
						if (aPeakListRowArray[i] != null) {
							for (int j = i + 1; j < aPeakListRowArray.length; j++) {
								if (aPeakListRowArray[j] != null) {
									// Two rows within the m/z tolerance count as the same mass,
									// not as isotopes, so the pair is skipped.
									if (Math.abs(aPeakListRowArray[j]
											.getMzCorrespondsToMaximumIntensity()
											- aPeakListRowArray[i]
													.getMzCorrespondsToMaximumIntensity()) <= itsMZTolerance
											.getMzTolerance()) {
										// NOTHING
									}

									else if (Math.abs(aPeakListRowArray[j]
											.getMzCorrespondsToMaximumIntensity()
											- aPeakListRowArray[i]
													.getMzCorrespondsToMaximumIntensity())
											- itsMZTolerance.getMzTolerance() > ISOTOPE_DISTANCE) {
										// Rows are in ascending m/z, so every later j is even
										// farther away and the inner search ends.
										break;
									}

									else if (aPeakListRowArray[j].getPeak(dataFile)
											.getCharge() == 0) {

										// A row charged by an earlier pair is only tested at that
										// charge; an uncharged row tries z from 1 to the maximum.
										if (aPeakListRowArray[i].getPeak(dataFile)
												.getCharge() != 0) {
											aMaxZ = aPeakListRowArray[i].getPeak(
													dataFile).getCharge();
											aCharge = aPeakListRowArray[i].getPeak(
													dataFile).getCharge();
										} else {
											aMaxZ = itsMaximumCharge;
											aCharge = 1;
										}
										// calculate the mass difference between
										// the peaks

										for (int z = aCharge; z <= aMaxZ; z++) {
											// Example: m/z 500.00 and 500.50 with tolerance 0.01
											// and maximum charge 2. At z=1, |0.5-1.0033| is
											// 0.5033, which is too far. At z=2, 0.49 is not above
											// 0.50165 and |0.5-0.50165| is 0.00165, so both peaks
											// get charge 2.
											if (z > 1
													&& Math.abs(aPeakListRowArray[j]
															.getMzCorrespondsToMaximumIntensity()
															- aPeakListRowArray[i]
																	.getMzCorrespondsToMaximumIntensity())
															- itsMZTolerance.getMzTolerance() > ISOTOPE_DISTANCE
															/ z) {
												// the expected spacing only shrinks
												// for higher charges, so stop trying

												break;

											} else if (Math
													.abs(Math
															.abs(aPeakListRowArray[j]
																	.getMzCorrespondsToMaximumIntensity()
																	- aPeakListRowArray[i]
																			.getMzCorrespondsToMaximumIntensity())
															- ISOTOPE_DISTANCE / z) <= itsMZTolerance
													.getMzTolerance()) {

												// if this difference is close
												// to the expected
												// charge
												aPeakListRowArray[i].getPeak(dataFile)
														.setCharge(z);
												aPeakListRowArray[j].getPeak(dataFile)
														.setCharge(z);

												// When neither peak is labelled yet, a new group
												// starts, with i as M+0 and j as M+1.
												if (aPeakListRowArray[i].getPeak(
														dataFile).getIsotopeLevel() == null
														&& aPeakListRowArray[j]
																.getPeak(dataFile)
																.getIsotopeLevel() == null) {

													aPeakListRowArray[i].getPeak(
															dataFile).setIsotopeLevel(
															"M+0");
													aBaseMzForMSMSPrecursor = aPeakListRowArray[i]
															.getPeak(dataFile).getMz();
													aPeakListRowArray[j].getPeak(
															dataFile).setIsotopeLevel(
															"M+1");
													aPeakListRowArray[j].getPeak(
															dataFile)
															.setBaseMzForMsmsPrecursor(
																	aBaseMzForMSMSPrecursor);
													aMaxCIDValue++;
													aBaseMzByCidL.put(aMaxCIDValue, aBaseMzForMSMSPrecursor);
													aPeakListRowArray[i]
															.setCidValue(aMaxCIDValue);
													aPeakListRowArray[j]
															.setCidValue(aMaxCIDValue);
													aPeakListRowArray[i].getPeak(
															dataFile).setCidValue(
															aMaxCIDValue);
													aPeakListRowArray[j].getPeak(
															dataFile).setCidValue(
															aMaxCIDValue);

													// aCIDWithSerialID records the group that contains
													// the row whose window this is; only that group
													// survives the cleanup below.
													if (((LcmsPeakListRowDetails) aPeakListRowArray[i])
															.getRowIndexAfterRtSort() == index
															|| ((LcmsPeakListRowDetails) aPeakListRowArray[j])
																	.getRowIndexAfterRtSort() == index) {
														aCIDWithSerialID = aMaxCIDValue;
													}

												} else if (aPeakListRowArray[i].getPeak(
														dataFile).getIsotopeLevel() != null
														&& aPeakListRowArray[j]
																.getPeak(dataFile)
																.getIsotopeLevel() == null) {
													// Extends an existing chain by reading the number
													// after "M+". Continuing the example, 501.00 paired
													// with the M+1 peak at charge 2 becomes M+2. The
													// label of i was set earlier in this window, so its
													// CID is in the map.
													int aIsotopeLevel = Integer
															.parseInt(aPeakListRowArray[i]
																	.getPeak(dataFile)
																	.getIsotopeLevel()
																	.substring(2));
													aPeakListRowArray[j]
															.getPeak(dataFile)
															.setIsotopeLevel(
																	"M+"
																			+ (aIsotopeLevel + 1));
													aPeakListRowArray[j]
															.getPeak(dataFile)
															.setBaseMzForMsmsPrecursor(
																	aBaseMzByCidL.get(aPeakListRowArray[i]
																			.getPeak(dataFile).getCidValue()));

													aPeakListRowArray[j]
															.setCidValue(aPeakListRowArray[i]
																	.getPeak(dataFile)
																	.getCidValue());
													aPeakListRowArray[j]
															.getPeak(dataFile)
															.setCidValue(
																	aPeakListRowArray[i]
																			.getPeak(
																					dataFile)
																			.getCidValue());

													if (((LcmsPeakListRowDetails) aPeakListRowArray[i])
															.getRowIndexAfterRtSort() == index
															|| ((LcmsPeakListRowDetails) aPeakListRowArray[j])
																	.getRowIndexAfterRtSort() == index) {
														aCIDWithSerialID = aPeakListRowArray[i]
																.getPeak(dataFile).getCidValue();
													}

												}
												// this break will only break the
												// for z loop
												break;
											}

										} // ending the for loop of z

										// a pair with the same non-zero charge ends
										// the search for partners of this peak
										if (aPeakListRowArray[i].getPeak(
												dataFile).getCharge() == 0
												&& aPeakListRowArray[j]
														.getPeak(dataFile)
														.getCharge() == 0) {
										} else if (aPeakListRowArray[i]
												.getPeak(dataFile)
												.getCharge() == aPeakListRowArray[j]
												.getPeak(dataFile)
												.getCharge()) {
											break;
										}

									}

								}

							}
						}

					}
					// Any other group formed in this window is fully reset to ungrouped, to be
					// rebuilt when its own row opens a window. If the current row found no
					// partner, aCIDWithSerialID stays 0 and every group here is undone, because
					// ids start at 1.
					for (int k = 0; k < aPeakListRowArray.length; k++) {

						if (aPeakListRowArray[k] != null) {
							if (aPeakListRowArray[k].getPeak(dataFile).getCidValue() == -1) {
								continue;
							} else if (aPeakListRowArray[k].getPeak(dataFile).getCidValue() == aCIDWithSerialID) {
								continue;
							} else {
								aPeakListRowArray[k].setCidValue(-1);
								aPeakListRowArray[k].getPeak(dataFile).setCidValue(-1);
								aPeakListRowArray[k].getPeak(dataFile).setCharge(0);
								aPeakListRowArray[k].getPeak(dataFile).setIsotopeLevel(
										null);
								aPeakListRowArray[k].getPeak(dataFile)
										.setBaseMzForMsmsPrecursor(0.0);
							}
						} else {
							continue;
						}

					}
				}
			}
			
			// Sorting by CID puts the ungrouped -1 rows first and makes the members of each group
			// adjacent, which the renumbering relies on.
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID,
					SortingDirection.Ascending));

			int aCID = sortedPeaks[0].getPeak(dataFile).getCidValue();
			if (aCID == -1) {
				// Renumbers groups to consecutive values in CID order. Example: CIDs -1, -1, 2, 2,
				// 5, 5, 5 become -1, -1, 1, 1, 2, 2, 2, leaving the counter at 2.
				for (int ind = 0; ind < itsTotalPeaks; ind++) {
					PeakListRowDetails aPeak = sortedPeaks[ind];
					if (aPeak != null) {
						if (aPeak.getPeak(dataFile).getCidValue() == -1) {
							continue;
						} else if (aCID == sortedPeaks[ind].getPeak(dataFile)
								.getCidValue()) {
							sortedPeaks[ind].setCidValue(itsFinalCIDValue);
							sortedPeaks[ind].getPeak(dataFile).setCidValue(
									itsFinalCIDValue);
						} else {
							aCID = sortedPeaks[ind].getPeak(dataFile).getCidValue();
							itsFinalCIDValue++;
							sortedPeaks[ind].setCidValue(itsFinalCIDValue);
							sortedPeaks[ind].getPeak(dataFile).setCidValue(
									itsFinalCIDValue);
						}
					}
				}
			} else {
				// When the smallest CID is not -1, every row is already grouped, so the CIDs stay
				// as they are and the counter advances once.
				itsFinalCIDValue++;
			}
			

			/* Once again Sorted with the RT */
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT,
					SortingDirection.Ascending));

			/**
			 * For the Single peaks also, assigning the Isotope level and charge state.
			 **/
			for (int ind = 0; ind < itsTotalPeaks; ind++) {
				// Each remaining ungrouped row, in RT order, becomes its own group after the
				// counter; with the counter at 2, two singletons get CIDs 3 and 4.
				PeakListRowDetails aPeak = sortedPeaks[ind];
				if (aPeak != null) {
					if (aPeak.getPeak(dataFile).getCidValue() == -1) {
						sortedPeaks[ind].getPeak(dataFile).setIsotopeLevel("M+0");
						sortedPeaks[ind].getPeak(dataFile).setCharge(1);
						sortedPeaks[ind].setCidValue(++itsFinalCIDValue);
						sortedPeaks[ind].getPeak(dataFile).setCidValue(
								itsFinalCIDValue);
					}
				}
			}

		}
		

		int aIndex = 0;
		for (PeakListRowDetails peakRow : sortedPeaks) {
			aIndex++;
			int aPeakCount = 0;
			if (peakRow != null) {
				// The newly built row is replaced at once, so the input row object itself, with
				// its labels set in place, goes to the output list, and aPeakId only counts rows.
				PeakListRowDetails newRow = new LcmsPeakListRowDetails(
						aPeakId++);
				newRow = peakRow;
				// In aligned mode, every file's peak that lacks a label defaults to M+0 with
				// charge 1, and the number of files holding a peak sets the highlight code.
				if (isAfterRTAlignment) {
				for (int fileIndex = 0; fileIndex < itsPeakList.getRawDataFiles().length; fileIndex++) {
					LcmsChromatographicPeak aPeak = newRow
							.getPeak(itsPeakList.getRawDataFiles()[fileIndex]);
					if (aPeak != null) {
						aPeakCount = aPeakCount + 1;
						if (aPeak.getIsotopeLevel() == null) {
							aPeak.setIsotopeLevel("M+0");
							aPeak.setCharge(1);
						}
					}
				}

				// Example: with three files, a row found in three files gets 1, in one file gets 3
				// and in two files gets 2; with two files, a row found in one file gets 2.
				if (aPeakCount == itsPeakList.getRawDataFiles().length) {
					isHighlightColor = 1;
				} else {
					if (aPeakCount == 1) {
						if (itsPeakList.getRawDataFiles().length > 2) {
							isHighlightColor = 3;
						} else {
							isHighlightColor = 2;
						}
					} else {
						isHighlightColor = 2;
					}
				}
				// The row-level label and charge get the same M+0, charge-1 default when missing.
				if (newRow.getIsotopeLabelCorrespondsToMaxIntensity() == null) {
					newRow.setIsotopeLabelCorrespondsToMaxIntensity("M+0");
					newRow.setChargeStateCorrespondsToMaxIntensity(1);
				}
				newRow.setHightlightColor(isHighlightColor);
			}
			// Every non-null row is added in either mode, in RT order.
			itsDeisotopedPeakList.addRow(newRow);
			}
		}
	}

	/**
	 * Entry point of the grouping; it must run before getFinalPeakList returns a list.
	 */
	public void performGrouping() {
		getDeisotopePeakList_Iterative_RT_Single_Aligned();
	}

	/**
	 * Returns null until performGrouping has run, and after that returns the list built by the
	 * latest pass.
	 */
	public PeakListDetails getFinalPeakList() {
		return itsDeisotopedPeakList;
	}
}
