package com.braderen.simlipid.database;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.peakpicking.data.Chromatogram;
import com.braderen.ms.lcms.peakpicking.data.ExactMzDataPoint;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simlipid.data.NormalizationResultInfo;

/**
 * Converts simlipid's objects to the corresponding classes of the lcms
 * library.
 * Each method extracts the attributes of a simlipid object, sets them on a
 * newly created instance of the corresponding lcms class and returns that
 * instance, or null if the given object is null.
 * Overloads that take an additional LcmsRawData argument use it as the
 * parent data file instead of converting the object's own data file.
 */
public class UpdateDataBase {

	/**
	 * Builds an LcmsSimpleChromatographicPeak field by field from a simlipid peak. Nested objects
	 * go through the other getUpdated methods. Returns null for a null peak.
	 */
	private LcmsSimpleChromatographicPeak getUpdatedSimpleChromatographicPeakObject(
			SimpleChromatographicPeak simpleChromatographicPeakObj) {
		LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeakObj = null;
		if (simpleChromatographicPeakObj != null) {
			lcmsSimpleChromatographicPeakObj = new LcmsSimpleChromatographicPeak();
			LCMSRawDataFile rawDataFile = simpleChromatographicPeakObj
					.getDataFile();
			// Without a data file on the source the setter is skipped, so the copy keeps whatever
			// data file it had after construction.
			if (rawDataFile != null) {
				lcmsSimpleChromatographicPeakObj
						.setDataFile(getUpdatedLcmsRawDataFileObject(rawDataFile));
			}
			lcmsSimpleChromatographicPeakObj
					.setMz(simpleChromatographicPeakObj.getMZ());
			lcmsSimpleChromatographicPeakObj
					.setRt(simpleChromatographicPeakObj.getRT());
			lcmsSimpleChromatographicPeakObj.setHeight(simpleChromatographicPeakObj
					.getHeight());
			lcmsSimpleChromatographicPeakObj.setArea(simpleChromatographicPeakObj
					.getArea());
			Range rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsRTRange();
			// Each raw data range is converted on its own and a null range skips its setter rather
			// than passing null. The three checks are independent, so an RT range can be copied
			// while the m/z range is absent.
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			lcmsSimpleChromatographicPeakObj
					.setRepresentativeScanNumber(simpleChromatographicPeakObj
							.getRepresentativeScanNumber());
			lcmsSimpleChromatographicPeakObj
					.setMostIntenseFragmentScanNumber(simpleChromatographicPeakObj
							.getMostIntenseFragmentScanNumber());

			lcmsSimpleChromatographicPeakObj.setCharge(simpleChromatographicPeakObj
					.getCharge());
			lcmsSimpleChromatographicPeakObj
					.setMatchedMsmsDataFileCount(simpleChromatographicPeakObj
							.getMatchedMSMSDataFileCount());
			lcmsSimpleChromatographicPeakObj
					.setNoOfHits(simpleChromatographicPeakObj.getNoOfHits());
			lcmsSimpleChromatographicPeakObj
					.setIsotopeLevel(simpleChromatographicPeakObj.getIsotopeLevel());
			lcmsSimpleChromatographicPeakObj
					.setBaseFileName(simpleChromatographicPeakObj.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simpleChromatographicPeakObj
					.getPeakIdentity();
			// The cast requires the identity to be a SimplePeakIdentity. Any other PeakIdentity
			// implementation throws ClassCastException here and aborts the whole conversion.
			if (simplePeakIdentityObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			// Unlike the identity and the normalization info, this list is handed over without a
			// converter method.
			lcmsSimpleChromatographicPeakObj
					.setChildProfileNoList(simpleChromatographicPeakObj
							.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simpleChromatographicPeakObj
					.getNormalizationResultInfo();
			// Normalization results are converted only when present, so a null leaves the target's
			// value as constructed.
			if (normalizationResultInfoObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsSimpleChromatographicPeakObj.setStartValue(simpleChromatographicPeakObj
					.getStartValue());
			lcmsSimpleChromatographicPeakObj.setEndValue(simpleChromatographicPeakObj
					.getEndValue());
			lcmsSimpleChromatographicPeakObj.setCidValue(simpleChromatographicPeakObj
					.getCIDValue());
			lcmsSimpleChromatographicPeakObj
					.setBaseMzForMsmsPrecursor(simpleChromatographicPeakObj
							.getBaseMzForMSMSPrecursor());
			lcmsSimpleChromatographicPeakObj.setScanCount(simpleChromatographicPeakObj
					.getScanCount());
			lcmsSimpleChromatographicPeakObj.setOffset(simpleChromatographicPeakObj
					.getOffset());
			lcmsSimpleChromatographicPeakObj.setSampleType(simpleChromatographicPeakObj
					.getSampleType());
			lcmsSimpleChromatographicPeakObj
					.setPeakDetectedType(simpleChromatographicPeakObj
							.getPeakDetectedType());
		}
		return lcmsSimpleChromatographicPeakObj;
	}

	/**
	 * Same mapping as the single-argument overload, except that the given LcmsRawData becomes the
	 * parent data file. The peak's own data file is never read or converted. A field added to one
	 * overload has to be added to the other as well.
	 */
	private LcmsSimpleChromatographicPeak getUpdatedSimpleChromatographicPeakObject(
			SimpleChromatographicPeak simpleChromatographicPeakObj,
			LcmsRawData lcmsRawDataFileObject) {
		LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeakObj = null;
		if (simpleChromatographicPeakObj != null) {
			lcmsSimpleChromatographicPeakObj = new LcmsSimpleChromatographicPeak();
			// This is set without a null check, so a null argument leaves the copy with a null
			// data file even when the source peak has one.
			lcmsSimpleChromatographicPeakObj.setDataFile(lcmsRawDataFileObject);
			lcmsSimpleChromatographicPeakObj
					.setMz(simpleChromatographicPeakObj.getMZ());
			lcmsSimpleChromatographicPeakObj
					.setRt(simpleChromatographicPeakObj.getRT());
			lcmsSimpleChromatographicPeakObj.setHeight(simpleChromatographicPeakObj
					.getHeight());
			lcmsSimpleChromatographicPeakObj.setArea(simpleChromatographicPeakObj
					.getArea());
			Range rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simpleChromatographicPeakObj
					.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			lcmsSimpleChromatographicPeakObj
					.setRepresentativeScanNumber(simpleChromatographicPeakObj
							.getRepresentativeScanNumber());
			lcmsSimpleChromatographicPeakObj
					.setMostIntenseFragmentScanNumber(simpleChromatographicPeakObj
							.getMostIntenseFragmentScanNumber());

			lcmsSimpleChromatographicPeakObj.setCharge(simpleChromatographicPeakObj
					.getCharge());
			lcmsSimpleChromatographicPeakObj
					.setMatchedMsmsDataFileCount(simpleChromatographicPeakObj
							.getMatchedMSMSDataFileCount());
			lcmsSimpleChromatographicPeakObj
					.setNoOfHits(simpleChromatographicPeakObj.getNoOfHits());
			lcmsSimpleChromatographicPeakObj
					.setIsotopeLevel(simpleChromatographicPeakObj.getIsotopeLevel());
			lcmsSimpleChromatographicPeakObj
					.setBaseFileName(simpleChromatographicPeakObj.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simpleChromatographicPeakObj
					.getPeakIdentity();
			if (simplePeakIdentityObj != null) {
				// Same SimplePeakIdentity requirement as in the single-argument overload.
				lcmsSimpleChromatographicPeakObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsSimpleChromatographicPeakObj
					.setChildProfileNoList(simpleChromatographicPeakObj
							.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simpleChromatographicPeakObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsSimpleChromatographicPeakObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsSimpleChromatographicPeakObj.setStartValue(simpleChromatographicPeakObj
					.getStartValue());
			lcmsSimpleChromatographicPeakObj.setEndValue(simpleChromatographicPeakObj
					.getEndValue());
			lcmsSimpleChromatographicPeakObj.setCidValue(simpleChromatographicPeakObj
					.getCIDValue());
			lcmsSimpleChromatographicPeakObj
					.setBaseMzForMsmsPrecursor(simpleChromatographicPeakObj
							.getBaseMzForMSMSPrecursor());
			lcmsSimpleChromatographicPeakObj.setScanCount(simpleChromatographicPeakObj
					.getScanCount());
			lcmsSimpleChromatographicPeakObj.setOffset(simpleChromatographicPeakObj
					.getOffset());
			lcmsSimpleChromatographicPeakObj.setSampleType(simpleChromatographicPeakObj
					.getSampleType());
			lcmsSimpleChromatographicPeakObj
					.setPeakDetectedType(simpleChromatographicPeakObj
							.getPeakDetectedType());
		}
		return lcmsSimpleChromatographicPeakObj;
	}

	/**
	 * Builds an LcmsChromatogram from a simlipid Chromatogram and returns null for a null input.
	 * It carries the same fields as the peak conversion plus the area range, building segment,
	 * last m/z peak and committed segment count.
	 */
	private LcmsChromatogram getUpdatedChromatogramObject(
			Chromatogram simplChromatogramObj) {
		LcmsChromatogram lcmsChromatogramObj = null;
		if (simplChromatogramObj != null) {
			lcmsChromatogramObj = new LcmsChromatogram();
			LCMSRawDataFile rawDataFile = simplChromatogramObj.getDataFile();
			if (rawDataFile != null) {
				lcmsChromatogramObj
						.setDataFile(getUpdatedLcmsRawDataFileObject(rawDataFile));
			}
			lcmsChromatogramObj.setMz(simplChromatogramObj.getMZ());
			lcmsChromatogramObj.setRt(simplChromatogramObj.getRT());
			lcmsChromatogramObj.setHeight(simplChromatogramObj.getHeight());
			lcmsChromatogramObj.setArea(simplChromatogramObj.getArea());
			lcmsChromatogramObj.setRepresentativeScanNumber(simplChromatogramObj
					.getRepresentativeScanNumber());
			lcmsChromatogramObj
					.setMostIntenseFragmentScanNumber(simplChromatogramObj
							.getMostIntenseFragmentScanNumber());
			Range rangeObj = simplChromatogramObj.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			// Only chromatograms carry an area range, so neither peak conversion has this step.
			rangeObj = simplChromatogramObj.getRawDataPointsAreaRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsAreaRange(getUpdatedRangeObject(rangeObj));
			}
			// The building segment is handed over as returned, with no converter method.
			lcmsChromatogramObj.setBuildingSegment(simplChromatogramObj
					.getItsBuildingSegment());
			DataPoint lastMzPeak = simplChromatogramObj.getLastMzPeak();
			if (lastMzPeak != null) {
				// The ExactMzDataPoint test has to come first so exact m/z points reach their own
				// converter. Every other DataPoint is cast to SimpleDataPoint, so any third
				// implementation throws ClassCastException.
				if (lastMzPeak instanceof ExactMzDataPoint) {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint) lastMzPeak));
				} else {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedSimpleDataPointObject((SimpleDataPoint) lastMzPeak));
				}
			}
			lcmsChromatogramObj.setNumOfCommittedSegments(simplChromatogramObj
					.getNumberOfCommittedSegments());
			lcmsChromatogramObj.setCharge(simplChromatogramObj.getCharge());
			lcmsChromatogramObj.setNoOfHits(simplChromatogramObj.getNoOfHits());
			lcmsChromatogramObj
					.setMatchedMsmsDataFileCount(simplChromatogramObj
							.getMatchedMSMSDataFileCount());
			lcmsChromatogramObj
					.setIsotopeLevel(simplChromatogramObj.getIsotopeLevel());
			lcmsChromatogramObj.setBaseFileName(simplChromatogramObj
					.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simplChromatogramObj
					.getPeakIdentity();
			if (simplePeakIdentityObj != null) {
				// The cast requires a SimplePeakIdentity, the same as in the peak conversions.
				lcmsChromatogramObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsChromatogramObj
					.setChildProfileNoList(simplChromatogramObj.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simplChromatogramObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsChromatogramObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsChromatogramObj.setStartValue(simplChromatogramObj.getStartValue());
			lcmsChromatogramObj.setEndValue(simplChromatogramObj.getEndValue());
			lcmsChromatogramObj.setCidValue(simplChromatogramObj.getCIDValue());
			lcmsChromatogramObj.setBaseMzForMsmsPrecursor(simplChromatogramObj
					.getBaseMzForMSMSPrecursor());
			lcmsChromatogramObj.setScanCount(simplChromatogramObj.getScanCount());
			lcmsChromatogramObj.setOffset(simplChromatogramObj.getOffset());
			lcmsChromatogramObj.setSampleType(simplChromatogramObj.getSampleType());
			lcmsChromatogramObj
					.setPeakDetectedType(simplChromatogramObj.getPeakDetectedType());
		}
		return lcmsChromatogramObj;
	}

	/**
	 * Same mapping as the single-argument chromatogram overload, with the given LcmsRawData as the
	 * parent data file instead of a converted copy of the chromatogram's own file. The two have to
	 * be kept in step.
	 */
	private LcmsChromatogram getUpdatedChromatogramObject(
			Chromatogram simplChromatogramObj, LcmsRawData lcmsRawDataFileObject) {
		LcmsChromatogram lcmsChromatogramObj = null;
		if (simplChromatogramObj != null) {
			lcmsChromatogramObj = new LcmsChromatogram();
			// This is stored without a null check, so a null argument replaces any data file the
			// source chromatogram has.
			lcmsChromatogramObj.setDataFile(lcmsRawDataFileObject);
			lcmsChromatogramObj.setMz(simplChromatogramObj.getMZ());
			lcmsChromatogramObj.setRt(simplChromatogramObj.getRT());
			lcmsChromatogramObj.setHeight(simplChromatogramObj.getHeight());
			lcmsChromatogramObj.setArea(simplChromatogramObj.getArea());
			lcmsChromatogramObj.setRepresentativeScanNumber(simplChromatogramObj
					.getRepresentativeScanNumber());
			lcmsChromatogramObj
					.setMostIntenseFragmentScanNumber(simplChromatogramObj
							.getMostIntenseFragmentScanNumber());
			Range rangeObj = simplChromatogramObj.getRawDataPointsRTRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsRtRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsMZRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsMzRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsIntensityRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsIntensityRange(getUpdatedRangeObject(rangeObj));
			}
			rangeObj = simplChromatogramObj.getRawDataPointsAreaRange();
			if (rangeObj != null) {
				lcmsChromatogramObj
						.setRawDataPointsAreaRange(getUpdatedRangeObject(rangeObj));
			}
			lcmsChromatogramObj.setBuildingSegment(simplChromatogramObj
					.getItsBuildingSegment());
			DataPoint lastMzPeak = simplChromatogramObj.getLastMzPeak();
			if (lastMzPeak != null) {
				// Same type dispatch as in the single-argument overload, so a DataPoint that is
				// neither ExactMzDataPoint nor SimpleDataPoint fails the cast here too.
				if (lastMzPeak instanceof ExactMzDataPoint) {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint) lastMzPeak));
				} else {
					lcmsChromatogramObj
							.setLastMzPeak(getUpdatedSimpleDataPointObject((SimpleDataPoint) lastMzPeak));
				}
			}
			lcmsChromatogramObj.setNumOfCommittedSegments(simplChromatogramObj
					.getNumberOfCommittedSegments());
			lcmsChromatogramObj.setCharge(simplChromatogramObj.getCharge());
			lcmsChromatogramObj.setNoOfHits(simplChromatogramObj.getNoOfHits());
			lcmsChromatogramObj
					.setMatchedMsmsDataFileCount(simplChromatogramObj
							.getMatchedMSMSDataFileCount());
			lcmsChromatogramObj
					.setIsotopeLevel(simplChromatogramObj.getIsotopeLevel());
			lcmsChromatogramObj.setBaseFileName(simplChromatogramObj
					.getBaseFileName());

			PeakIdentity simplePeakIdentityObj = simplChromatogramObj
					.getPeakIdentity();
			// The cast requires a SimplePeakIdentity, the same as in the other conversions.
			if (simplePeakIdentityObj != null) {
				lcmsChromatogramObj
						.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) simplePeakIdentityObj));
			}
			lcmsChromatogramObj
					.setChildProfileNoList(simplChromatogramObj.getChildProfileNoList());

			NormalizationResultInfo normalizationResultInfoObj = simplChromatogramObj
					.getNormalizationResultInfo();
			if (normalizationResultInfoObj != null) {
				lcmsChromatogramObj
						.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
			}
			lcmsChromatogramObj.setStartValue(simplChromatogramObj.getStartValue());
			lcmsChromatogramObj.setEndValue(simplChromatogramObj.getEndValue());
			lcmsChromatogramObj.setCidValue(simplChromatogramObj.getCIDValue());
			lcmsChromatogramObj.setBaseMzForMsmsPrecursor(simplChromatogramObj
					.getBaseMzForMSMSPrecursor());
			lcmsChromatogramObj.setScanCount(simplChromatogramObj.getScanCount());
			lcmsChromatogramObj.setOffset(simplChromatogramObj.getOffset());
			lcmsChromatogramObj.setSampleType(simplChromatogramObj.getSampleType());
			lcmsChromatogramObj
					.setPeakDetectedType(simplChromatogramObj.getPeakDetectedType());
		}
		return lcmsChromatogramObj;
	}

}
