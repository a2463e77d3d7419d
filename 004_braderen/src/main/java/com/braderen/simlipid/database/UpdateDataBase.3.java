package com.braderen.simlipid.database;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleMassList;
import com.braderen.ms.lcms.data.LcmsSimplePeakIdentity;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.LcmsStorableMassList;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleMassList;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.data.StorableMassList;
import com.braderen.ms.lcms.data.StorableScan;
import com.braderen.ms.lcms.peakpicking.data.ExactMzDataPoint;
import com.braderen.ms.lcms.peakpicking.data.LcmsExactMzDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simlipid.data.LcmsNormalizationResultInfo;
import com.braderen.simlipid.data.LcmsPcaNormalizationInternalStandardResultData;
import com.braderen.simlipid.data.NormalizationResultInfo;
import com.braderen.simlipid.data.PCANormalizationInternalStandardResultData;
import java.util.Hashtable;
import java.util.Set;

// Copies LCMS data objects into their updated counterparts: raw data files, data points,
// scans, mass lists, peak identities, normalization results and ranges.
public class UpdateDataBase {

	private LcmsRawData getUpdatedLcmsRawDataFileObject(
			LCMSRawDataFile lcmsRawDataFileObject) {
		
		LcmsRawData lcmsRawDataL=null;
		if(lcmsRawDataFileObject!=null){
			Hashtable<Integer, LcmsRange> newDataMzRangeL=new Hashtable<Integer, LcmsRange>();
			Hashtable<Integer, Range> oldDataMzRangeL=lcmsRawDataFileObject.getItsDataMZRange();
			if(oldDataMzRangeL!=null&&oldDataMzRangeL.size()>0){
				Set<Integer> keysL=oldDataMzRangeL.keySet();
				Range rangeL=null;
				for(Integer key:keysL){
					if(key!=null){
					rangeL=oldDataMzRangeL.get(key);
					// Hashtable holds no null values, so get returns a range here and put never
					// receives null.
					newDataMzRangeL.put(key, getUpdatedRangeObject(rangeL));
					}
				}
			}
			
			Hashtable<Integer, Range> oldDataRtRangeL=lcmsRawDataFileObject.getItsDataRTRange();
			// The RT table stays null when the source table is null or empty. The MZ table above
			// is always non-null, though possibly empty.
			Hashtable<Integer, LcmsRange> newDataRtRangeL=null;
			if(oldDataRtRangeL!=null&&oldDataRtRangeL.size()>0){
				newDataRtRangeL=new Hashtable<Integer,LcmsRange>();
				Set<Integer> keysL=oldDataRtRangeL.keySet();
				Range rangeL=null;
				for(Integer key:keysL){
					rangeL=oldDataRtRangeL.get(key);
					newDataRtRangeL.put(key, getUpdatedRangeObject(rangeL));
				}
			}
			
			// Any exception is printed and swallowed. The caller then gets whatever was last
			// assigned: null if the constructor failed, the bare named object if the copy failed,
			// or the copy without scans if only the scan copy failed.
			try {
				lcmsRawDataL=new LcmsRawData(lcmsRawDataFileObject.getName());
				
				lcmsRawDataL=lcmsRawDataL.copyLcmsRawDataFile(lcmsRawDataFileObject,newDataMzRangeL,newDataRtRangeL);
				// The scans are copied onto the object returned by copyLcmsRawDataFile, so this
				// must run after line 68 and take that same object as its target.
				lcmsRawDataL.copyStorableScans(lcmsRawDataFileObject.getItsScans(),lcmsRawDataL);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return lcmsRawDataL;
	}

	/**
	 * A null point gives null. Only m/z and intensity are carried over.
	 */
	private LcmsSimpleDataPoint getUpdatedSimpleDataPointObject(
			SimpleDataPoint simpleDataPointObj) {
		LcmsSimpleDataPoint lcmsSimpleDataPointObj=null;
		if(simpleDataPointObj!=null){
			lcmsSimpleDataPointObj=new LcmsSimpleDataPoint();
			lcmsSimpleDataPointObj.setMz(simpleDataPointObj.getMZ());
			lcmsSimpleDataPointObj.setIntensity(simpleDataPointObj.getIntensity());
		}
		return lcmsSimpleDataPointObj;
	}

	private LcmsExactMzDataPoint getUpdatedExactMzDataPointObject(
			ExactMzDataPoint exactMzDataPointObj) {
		LcmsExactMzDataPoint lcmsExactMzDataPointObjL=null;
		if(exactMzDataPointObj!=null){
			lcmsExactMzDataPointObjL=new LcmsExactMzDataPoint();
			lcmsExactMzDataPointObjL.setMz(exactMzDataPointObj.getMZ());
			lcmsExactMzDataPointObjL.setIntensity(exactMzDataPointObj.getIntensity());
			DataPoint[] dataPointsArrayL=exactMzDataPointObj.getRawDataPoints();
			// Raw data points are converted with the same rules as any point array, so nested
			// exact-mz points are converted too.
			lcmsExactMzDataPointObjL.setRawDataPoints(getUpdatedDataPoints(dataPointsArrayL));
			
		}
		return lcmsExactMzDataPointObjL;
	}

	/**
	 * The result keeps the input's length and order. A null array gives null, an empty array gives
	 * an empty array, and a null element stays null at its index.
	 */
	private LcmsDataPoint[] getUpdatedDataPoints(
			DataPoint[] dataPointArray) {
		LcmsDataPoint[] lcmsDataPointArrayL=null;
		if(dataPointArray!=null){
			lcmsDataPointArrayL=new LcmsDataPoint[dataPointArray.length];
			for(int i=0;i<dataPointArray.length;i++){
				DataPoint dataPointObjL=dataPointArray[i];
				if(dataPointObjL instanceof ExactMzDataPoint){
					lcmsDataPointArrayL[i]=getUpdatedExactMzDataPointObject((ExactMzDataPoint)dataPointObjL);
				}
				else{
					lcmsDataPointArrayL[i]=getUpdatedSimpleDataPointObject((SimpleDataPoint)dataPointObjL);
				}
			}
		}
		else{
			return lcmsDataPointArrayL;
		}
		return lcmsDataPointArrayL;
	}

	/**
	 * A null scan gives null. A null data file leaves the copy's raw data file unset.
	 */
	public LcmsSimpleScan getUpdatedSimpleScanObject(SimpleScan simpleScanObj) {
		LcmsSimpleScan lcmsSimpleScanObjL=null;
		if(simpleScanObj!=null){
			lcmsSimpleScanObjL=new LcmsSimpleScan();
			lcmsSimpleScanObjL.setDataPoints(getUpdatedDataPoints(simpleScanObj.getDataPoints()));
			LCMSRawDataFile rawDataFile=simpleScanObj.getDataFile();
			if(rawDataFile!=null){
				// Each call builds a separate raw data copy, including its scans. Two scans of the
				// same file therefore end up with distinct LcmsRawData objects.
				lcmsSimpleScanObjL.setRawDataFile(getUpdatedLcmsRawDataFileObject(rawDataFile));
			}
			lcmsSimpleScanObjL.setScanNumber(simpleScanObj.getScanNumber());
			lcmsSimpleScanObjL.setMsLevel(simpleScanObj.getMSLevel());
			lcmsSimpleScanObjL.setPrecursorMz(simpleScanObj.getPrecursorMZ());
			lcmsSimpleScanObjL.setPrecursorCharge(simpleScanObj.getPrecursorCharge());
			lcmsSimpleScanObjL.setRetentionTime(simpleScanObj.getRetentionTime());
			lcmsSimpleScanObjL.setParentScanNumber(simpleScanObj.getParentScanNumber());
			lcmsSimpleScanObjL.setIsCentroided(simpleScanObj.isCentroided());
			lcmsSimpleScanObjL.setIsProfileData(simpleScanObj.isProfileData());
			lcmsSimpleScanObjL.setParentScan(simpleScanObj.getParentScanNumber());
			lcmsSimpleScanObjL.setFragmentScans(simpleScanObj.getFragmentScanNumbers());
			DataPoint basePeak=simpleScanObj.getBasePeak();
			if(basePeak!=null){
			// Exact-mz base peaks are tested first so their raw data points are carried over. A
			// base peak of any other type must be a SimpleDataPoint.
			if(basePeak instanceof ExactMzDataPoint){
				lcmsSimpleScanObjL.setBasePeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint)basePeak));
			}
			else{
				lcmsSimpleScanObjL.setBasePeak(getUpdatedSimpleDataPointObject((SimpleDataPoint)basePeak));
			}
			}
			lcmsSimpleScanObjL.setMzRange(getUpdatedRangeObject(simpleScanObj.getMZRange()));
			lcmsSimpleScanObjL.setTotalIonCurrent(simpleScanObj.getTIC());
			
		}
		return lcmsSimpleScanObjL;
	}

	private LcmsSimpleMassList getUpdatedSimpleMassListObject(
			SimpleMassList simpleMassListObj) {
		
		LcmsSimpleMassList lcmsSimpleMassListObjL=null;
		
		if(simpleMassListObj!=null){
			lcmsSimpleMassListObjL=new LcmsSimpleMassList();
			lcmsSimpleMassListObjL.setName(simpleMassListObj.getName());
			Scan scanL=simpleMassListObj.getScan();
			if(scanL!=null){
				// Only SimpleScan instances are carried over. For any other scan type the copy's
				// scan is left unset.
				if(scanL instanceof SimpleScan){
					lcmsSimpleMassListObjL.setScan(getUpdatedSimpleScanObject((SimpleScan)scanL));
				}
			}
			lcmsSimpleMassListObjL.setMzPeaks(getUpdatedDataPoints(simpleMassListObj.getDataPoints()));
		}
		
		return lcmsSimpleMassListObjL;
	}

	private LcmsStorableMassList getUpdatedStorableMassListObject(
			StorableMassList storableMassListObj) {
		
		LcmsStorableMassList lcmsStorableMassListObjL=null;
		if(storableMassListObj!=null){
			lcmsStorableMassListObjL=new LcmsStorableMassList();
			lcmsStorableMassListObjL.setName(storableMassListObj.getName());
			lcmsStorableMassListObjL.setStorageId(storableMassListObj.getStorageID());
			Scan scanL=storableMassListObj.getScan();
			// The raw data file is converted before the scan so the same copy can be handed to
			// getUpdatedStorableScan. When the file is null, null is passed on.
			LCMSRawDataFile lcmsRawDataFile=storableMassListObj.getItsRawDataFile();
			LcmsRawData lcmsRawDataL=null;
			if(lcmsRawDataFile!=null){
				lcmsRawDataL=getUpdatedLcmsRawDataFileObject(lcmsRawDataFile);
				lcmsStorableMassListObjL.setRawDataFile(lcmsRawDataL);
			}
			if(scanL!=null){
				if(scanL instanceof SimpleScan){
					lcmsStorableMassListObjL.setScan(getUpdatedSimpleScanObject((SimpleScan)scanL));
				}
				else{
					lcmsStorableMassListObjL.setScan(getUpdatedStorableScan((StorableScan)scanL,lcmsRawDataL));
				}
				
			}
		}
		return lcmsStorableMassListObjL;
	}

	private LcmsSimplePeakIdentity getUpdatedSimplePeakIdentityObject(
			SimplePeakIdentity simplePeakIdentityObj) {
		
		LcmsSimplePeakIdentity lcmsSimplePeakIdentityObjL=null;
		if(simplePeakIdentityObj!=null){
			// This is an unchecked raw cast. The properties map must really be a Hashtable, and
			// its key and value types are not verified here.
			Hashtable<String, String> oldPropertiesHashTableL=(Hashtable) simplePeakIdentityObj.getAllProperties();
			lcmsSimplePeakIdentityObjL=new LcmsSimplePeakIdentity(oldPropertiesHashTableL);
		}
		return lcmsSimplePeakIdentityObjL;
	}

	private LcmsNormalizationResultInfo getUpdatedNormalizationResultInfo(
			NormalizationResultInfo normalizationResultInfoObj) {
		
		LcmsNormalizationResultInfo lcmsNormalizationResultInfoObjL=null;
		if(normalizationResultInfoObj!=null){
			lcmsNormalizationResultInfoObjL=new LcmsNormalizationResultInfo();
			lcmsNormalizationResultInfoObjL.setIsAverageLog2Re(normalizationResultInfoObj.getISAverageLog2RE());
			lcmsNormalizationResultInfoObjL.setLogNormalizedResponse(normalizationResultInfoObj.getLogNormalizedResponse());
			lcmsNormalizationResultInfoObjL.setNormalizedResponse(normalizationResultInfoObj.getNormalizedResponse());
			lcmsNormalizationResultInfoObjL.setObservedResponse(normalizationResultInfoObj.getObservedResponse());
			lcmsNormalizationResultInfoObjL.setRatioResponseToInternalStandard(normalizationResultInfoObj.getRatioResponseToInternalStandard());
			PCANormalizationInternalStandardResultData[] pcaNorIsResultDataL=normalizationResultInfoObj.getPCANormalizationInternalStandardResultDataArr();
			if(pcaNorIsResultDataL!=null){
				LcmsPcaNormalizationInternalStandardResultData[] lcmsPcaNormalizationIsResultDataArrayL=new LcmsPcaNormalizationInternalStandardResultData[pcaNorIsResultDataL.length];
				PCANormalizationInternalStandardResultData pcaNormalizationInternalStandardResultDataObjL=null;
				for(int i=0;i<pcaNorIsResultDataL.length;i++){
					pcaNormalizationInternalStandardResultDataObjL=pcaNorIsResultDataL[i];
					// Null entries stay null at the same index, so the new array lines up one to
					// one with the source. When the source array is null, the setter is never
					// called.
					if(pcaNormalizationInternalStandardResultDataObjL!=null){
						lcmsPcaNormalizationIsResultDataArrayL[i]=getUpdatedPcaNormalizationInternalStandardResultData(
								pcaNormalizationInternalStandardResultDataObjL);
					}
				}
				lcmsNormalizationResultInfoObjL.setLcmsPcaNormalizationIsResultDataArray(lcmsPcaNormalizationIsResultDataArrayL);
				}
		}
		return lcmsNormalizationResultInfoObjL;
	}

	private LcmsPcaNormalizationInternalStandardResultData getUpdatedPcaNormalizationInternalStandardResultData(
			PCANormalizationInternalStandardResultData pcaNormalizationIsResultData) {
		
		LcmsPcaNormalizationInternalStandardResultData lcmsPcaNormalizationInternalStandardResultDataL=null;
		if(pcaNormalizationIsResultData!=null){
			lcmsPcaNormalizationInternalStandardResultDataL=new LcmsPcaNormalizationInternalStandardResultData();
			lcmsPcaNormalizationInternalStandardResultDataL.setCorrectedResponse(pcaNormalizationIsResultData.getCorrectedResponse());
			lcmsPcaNormalizationInternalStandardResultDataL.setLog2Re(pcaNormalizationIsResultData.getLog2RE());
		}
		return lcmsPcaNormalizationInternalStandardResultDataL;
	}

	/**
	 * Copies max to max and min to min. A null range gives null.
	 */
	private LcmsRange getUpdatedRangeObject(Range rangeObj) {
		
		LcmsRange lcmsRangeObjL=null;
		if(rangeObj!=null){
			lcmsRangeObjL=new LcmsRange();
			lcmsRangeObjL.setMaximum(rangeObj.getMax());
			lcmsRangeObjL.setMinimum(rangeObj.getMin());
		}
		
		return lcmsRangeObjL;
	}

}
