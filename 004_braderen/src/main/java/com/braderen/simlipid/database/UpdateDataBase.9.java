package com.braderen.simlipid.database;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakList;
import com.braderen.ms.lcms.data.LcmsMassList;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsStorableScan;
import com.braderen.ms.lcms.data.MassList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleMassList;
import com.braderen.ms.lcms.data.StorableMassList;
import com.braderen.ms.lcms.data.StorableScan;
import com.braderen.ms.lcms.peakpicking.data.ExactMzDataPoint;
import com.braderen.ms.lcms.utility.Range;
import java.util.ArrayList;

public class UpdateDataBase {


	/**
	 * Converts an LCMSPeakList into an LcmsPeakListDetails. A null list gives null. Any exception
	 * is printed and the object built so far is returned, so callers may get a partly filled
	 * result.
	 */
	private LcmsPeakListDetails getUpdatedLcmsPeakListObject(LCMSPeakList lcmsPeakList) {
		LcmsPeakListDetails lcmsPeakListDetailsL = null;

		try{
			if(lcmsPeakList != null) {
				lcmsPeakListDetailsL = new LcmsPeakListDetails();
				lcmsPeakListDetailsL.setName(lcmsPeakList.getName());

				LCMSRawDataFile[] dataFilesArrayL = lcmsPeakList.getRawDataFiles();
				LcmsRawData[] lcmsRawDataArrayL = new LcmsRawData[dataFilesArrayL.length];
				if(dataFilesArrayL != null) {
					for(int j=0; j<dataFilesArrayL.length; j++) {
						// Raw data files are converted before the rows, because every row
						// conversion below is given this same array.
						lcmsRawDataArrayL[j] = getUpdatedLcmsRawDataFileObject(dataFilesArrayL[j]);
					}
				}
				lcmsPeakListDetailsL.setRawDataFiles(lcmsRawDataArrayL);

				ArrayList<PeakListRow> peakListRowsArrayL = lcmsPeakList.getPeakListRows();
				ArrayList<PeakListRowDetails> peakListRowsDetailsArrayL = new ArrayList<>();
				if(peakListRowsArrayL != null) {
					PeakListRow peakListRowL = null;
					for(int i=0; i<peakListRowsArrayL.size(); i++) {
						peakListRowL = peakListRowsArrayL.get(i);
						if(peakListRowL!=null){
							// Rows that are not DisplaySimplePeakListRow are cast to
							// LCMSPeakListRow. Any other PeakListRow type throws
							// ClassCastException, and the rest of the conversion is skipped.
							if(peakListRowL instanceof DisplaySimplePeakListRow) {
								peakListRowsDetailsArrayL.add(getUpdatedDisplaySimplePeakListRowObject((DisplaySimplePeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							} else {
								peakListRowsDetailsArrayL.add(getUpdatedLcmsPeakListRow((LCMSPeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							}
						}
						else{
							// A null row is kept as a null entry, so each output row sits at the
							// same index as its source row.
							peakListRowsDetailsArrayL.add(null);
						}
					}
				}
				lcmsPeakListDetailsL.setPeakListRows(peakListRowsDetailsArrayL);

				lcmsPeakListDetailsL.setMaxDataPointIntensity(lcmsPeakList.getDataPointMaxIntensity());
				lcmsPeakListDetailsL.setDateCreated(lcmsPeakList.getDateCreated());

				Range rangeL  = lcmsPeakList.getRowsMZRange();
				if(rangeL != null) {
					lcmsPeakListDetailsL.setMzRange(getUpdatedRangeObject(rangeL));
				}
				rangeL = lcmsPeakList.getRowsRTRange();
				if(rangeL != null) {
					lcmsPeakListDetailsL.setMzRange(getUpdatedRangeObject(rangeL));
				}
				lcmsPeakListDetailsL.setMaxCidNumber(lcmsPeakList.getMaxCIDNumber());
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}

		return lcmsPeakListDetailsL;
	}

	/**
	 * Converts a DisplaySimplePeakList in the same way as the method above. Raw data files and
	 * rows are set only when the source returns them, so either may be left unset.
	 */
	private LcmsDisplaySimplePeakList getUpdatedDisplaySimplePeakListObject(DisplaySimplePeakList displaySimplePeakList) {
		LcmsDisplaySimplePeakList lcmsDisplaySimplePeakListL = null;
		try{
			if(displaySimplePeakList != null) {
				lcmsDisplaySimplePeakListL = new LcmsDisplaySimplePeakList();
				lcmsDisplaySimplePeakListL.setName(displaySimplePeakList.getName());
				LCMSRawDataFile[] dataFilesArrayL = displaySimplePeakList.getRawDataFiles();
				LcmsRawData[] lcmsRawDataArrayL = new LcmsRawData[dataFilesArrayL.length];
				if(dataFilesArrayL != null) {
					for(int j=0; j<dataFilesArrayL.length; j++) {
						LCMSRawDataFile lcmsRawDataFileL = dataFilesArrayL[j];
						lcmsRawDataArrayL[j] = getUpdatedLcmsRawDataFileObject(lcmsRawDataFileL);
					}
					lcmsDisplaySimplePeakListL.setRawDataFiles(lcmsRawDataArrayL);
				}

				ArrayList<PeakListRow> peakListRowsArrayL = displaySimplePeakList.getPeakListRows();
				if(peakListRowsArrayL != null) {
					ArrayList<PeakListRowDetails> peakListRowsDetailsArrayL = new ArrayList<>();
					PeakListRow peakListRowL = null;
					for(int i=0; i<peakListRowsArrayL.size(); i++) {
						peakListRowL = peakListRowsArrayL.get(i);
						if(peakListRowL!=null){
							if (peakListRowL instanceof DisplaySimplePeakListRow) {
								peakListRowsDetailsArrayL.add(getUpdatedDisplaySimplePeakListRowObject((DisplaySimplePeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							} else {
								peakListRowsDetailsArrayL.add(getUpdatedLcmsPeakListRow((LCMSPeakListRow) peakListRowL,
										lcmsRawDataArrayL));
							}
						}
						else{
							// A null row stays null, so row indexes still match the source list.
							peakListRowsDetailsArrayL.add(null);
						}
					}
					lcmsDisplaySimplePeakListL.setPeakListRows(peakListRowsDetailsArrayL);
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return lcmsDisplaySimplePeakListL;
	}


	/**
	 * Builds an LcmsStorableScan from a StorableScan and links it to the LcmsRawData passed in,
	 * which is not converted here. A null scan gives null. Any exception is printed and the partly
	 * filled scan is returned.
	 */
	public LcmsStorableScan getUpdatedStorableScan(StorableScan storableScanObj, LcmsRawData lcmsRawData) {
		LcmsStorableScan lcmsStorableScanObjL = null;

		try{
			if(storableScanObj != null) {
				lcmsStorableScanObjL = new LcmsStorableScan();

				lcmsStorableScanObjL.setStorageId(storableScanObj.getStorageID());
				lcmsStorableScanObjL.setParentScan(storableScanObj.getParentScanNumber());
				lcmsStorableScanObjL.setFragmentScans(storableScanObj.getFragmentScanNumbers());
				lcmsStorableScanObjL.setIsProfileData(storableScanObj.isProfileData());
				lcmsStorableScanObjL.setTotalIonCurrent(storableScanObj.getTic());
				lcmsStorableScanObjL.setRawDataFile(lcmsRawData);
				lcmsStorableScanObjL.setScanNumber(storableScanObj.getScanNumber());
				lcmsStorableScanObjL.setMsLevel(storableScanObj.getMSLevel());
				lcmsStorableScanObjL.setPrecursorMz(storableScanObj.getPrecursorMZ());
				lcmsStorableScanObjL.setPrecursorCharge(storableScanObj.getPrecursorCharge());
				lcmsStorableScanObjL.setRetentionTime(storableScanObj.getRetentionTime());
				lcmsStorableScanObjL.setMzRange(getUpdatedRangeObject(storableScanObj.getMZRange()));

				DataPoint dataPointObjL = storableScanObj.getBasePeak();
				if(dataPointObjL != null) {
					// A base peak that is not an ExactMzDataPoint is cast to SimpleDataPoint. Any
					// other DataPoint type throws ClassCastException, which the catch below
					// swallows.
					if(dataPointObjL instanceof ExactMzDataPoint) {
						lcmsStorableScanObjL.setBasePeak(getUpdatedExactMzDataPointObject((ExactMzDataPoint) dataPointObjL));
					} else {
						lcmsStorableScanObjL.setBasePeak(getUpdatedSimpleDataPointObject((SimpleDataPoint) dataPointObjL));
					}
				}

				lcmsStorableScanObjL.setIsCentroided(storableScanObj.isCentroided());
				lcmsStorableScanObjL.setNumberOfDataPoints(storableScanObj.getNumberOfDataPoints());

				ArrayList<MassList> oldMassListL = storableScanObj.getMassList();
				if(oldMassListL != null) {
					int sizeL = oldMassListL.size();
					MassList massListObjL = null;
					ArrayList<LcmsMassList> newMassListL = new ArrayList<>();
					for(int i=0; i<sizeL; i++) {
						massListObjL = oldMassListL.get(i);
							// Mass lists that are not SimpleMassList are cast to StorableMassList.
							// The output list keeps the same order and size as the source list.
							if(massListObjL instanceof SimpleMassList) {
								newMassListL.add(getUpdatedSimpleMassListObject((SimpleMassList) massListObjL));
							} else {
								newMassListL.add(getUpdatedStorableMassListObject((StorableMassList) massListObjL));
							}
					}
					lcmsStorableScanObjL.setMassLists(newMassListL);
					oldMassListL = null;
					newMassListL = null;
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return lcmsStorableScanObjL;
	}

}
