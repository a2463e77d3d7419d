package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MTSData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class LCMSDataAnalysisManager {
	
	private Process itsProcess;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private boolean itsAlignmentProcessStop=false;

	/**
	 * Builds a filtered copy of an aligned peak list from the selected row indices. When
	 * isRemovePeaklistWithNoPeak is set, its raw data files are only those holding a peak in at
	 * least one selected row.
	 */
	public PeakListDetails getFilteredAlignedPeakListObject(PeakListDetails thePeakList,Set thePeakListSelectedIndexSet,boolean isRemovePeaklistWithNoPeak,String thePeakListParentType,Map theRelatedRowIndexMap,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		new HashSet();
		int aCount=-1;
		LcmsRawData[] aRawDataFile=null;
		theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		theLCMSDataAnalysisParameter.getIsAllAdduct();
		if(isRemovePeaklistWithNoPeak){
			// keep only the raw data files that have a peak in at least one selected row
			Iterator aIterator=thePeakListSelectedIndexSet.iterator();
			Map aRawFileNameAndIndexMap=new LinkedHashMap();
			while(aIterator.hasNext()){
				int aMByZRowIndex=new Integer(aIterator.next().toString());
				PeakListRowDetails peakListRow=thePeakList.getRow(aMByZRowIndex);
				int aPeakCount=0;
				for(int i=0;i<thePeakList.getRawDataFiles().length;i++){
					LcmsChromatographicPeak peak=peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
					if(peak!=null){
						aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i], i);
					}
				}
			}
			List aRawFilePeakList=new ArrayList();
			List aRawDataFileIndexList=new ArrayList(aRawFileNameAndIndexMap.values());
			// Sorting the stored indices keeps the surviving raw files in their original column
			// order, whatever order the selected rows were visited in.
			Collections.sort(aRawDataFileIndexList);
			for(int aListIndex=0;aListIndex<aRawDataFileIndexList.size();aListIndex++){
				aRawFilePeakList.add(thePeakList.getRawDataFiles()[((Integer)aRawDataFileIndexList.get(aListIndex)).intValue()]);
			}
			LcmsRawData[] aRawDataFiles=new LcmsRawData[aRawFilePeakList.size()];
			aRawFilePeakList.toArray(aRawDataFiles);
			aRawDataFile=aRawDataFiles;
		}else{
			aRawDataFile=thePeakList.getRawDataFiles();
		}
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(""+thePeakList, aRawDataFile);
		aFilteredAlignedPeakList=getFilteredPeakListObject(theLCMSDataAnalysisParameter, aFilteredAlignedPeakList, theRelatedRowIndexMap, thePeakListParentType, true, thePeakListSelectedIndexSet, thePeakList);
		aFilteredAlignedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aFilteredAlignedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		// The extra filters run only for "PeakListType" parents, in this order: p-value range,
		// then rows with the same m/z and RT, then observed replicates. Each one works on the
		// output of the one before.
		if(thePeakListParentType.equals("PeakListType")){
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPvalueRangeSelected()){
				aFilteredAlignedPeakList=getFilteredPValues(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
				aFilteredAlignedPeakList=getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()){
				aFilteredAlignedPeakList=getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Returns a two-element list. Index 0 is the ProfileDetailsData for the given CID value, and
	 * index 1 is the converter's extra byte count as an Integer.
	 */
	public List getFilteredCIDPeakListObject(int theCIDProfileNo,PeakListDetails thePeakList,int theCIDProfile,Map theRelatedRowIndexMap,String thePeakListParentType) {
		new HashSet();
		int aCount=-1;
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
		for(int i=0;i<thePeakList.getNumberOfRows();i++){
			PeakListRowDetails aPeakListRow=thePeakList.getRow(i);
			int aPeakCount=0;
			if(thePeakListParentType.equals("PeakListType")){
				for(int aRawDataFileIndex=0;aRawDataFileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;aRawDataFileIndex++){
					LcmsChromatographicPeak peak=aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);
					if(peak!=null){
						// Peaks are assumed to be in ascending CID order, so the first larger CID
						// ends the scan. For "ProfileType" below, the same break leaves the outer
						// row loop, so later rows are never examined.
						if(peak.getCidValue()>theCIDProfile){
							break;
						}
						if(peak.getCidValue()==theCIDProfile){
							aPeakCount++;
							// Each matching peak becomes its own single-peak row, numbered from 1
							// within its source row, and keeps the source row's parent index.
							PeakListRowDetails newRow=new LcmsPeakListRowDetails(aPeakCount);
							// The hit count is reset here, and the peak object itself is changed,
							// so the source list sees the change too.
							peak.setNoOfHits(0);
							peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex], peak);
							((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
							aFilteredAlignedPeakList.addRow(newRow);
						}
					}
				}
			}else if(thePeakListParentType.equals("ProfileType")){
				LcmsChromatographicPeak peak=aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[0]);
				if(peak!=null){
					if(peak.getCidValue()>theCIDProfile){
						break;
					}
					if(peak.getCidValue()==theCIDProfile){
						aPeakCount++;
						PeakListRowDetails newRow=new LcmsPeakListRowDetails(aPeakCount);
						peak.setNoOfHits(0);
						peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());
						newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0], peak);
						((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
						aFilteredAlignedPeakList.addRow(newRow);
					}
				}
			}
		}
		PeakListToProfileConverter aPeakListToProfileConverter=new PeakListToProfileConverter(aFilteredAlignedPeakList);
		aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
		List aProfileDetailSacnDetailList=new ArrayList();
		ProfileDetailsData aProfileDetails=new ProfileDetailsData();
		aProfileDetails.setMzList(aPeakListToProfileConverter.getFinalMZList());
		aProfileDetails.setDriftTimeList(aPeakListToProfileConverter.getFinalDriftTimeList());
		aProfileDetails.setIntensityList(aPeakListToProfileConverter.getFinalAverageItensityList());
		aProfileDetails.setChargeList(aPeakListToProfileConverter.getFinalAverageChargeStateList());
		aProfileDetails.setNumberOfHitsList(aPeakListToProfileConverter.getFinalNoOfHitsList());
		aProfileDetails.setIonTypeList(aPeakListToProfileConverter.getIonTypeList());
		aProfileDetails.setCefAdductList(aPeakListToProfileConverter.getCEFAdductList());
		aProfileDetails.setRetentionTimeList(aPeakListToProfileConverter.getRetentionTimeList());
		aProfileDetails.setMatchedMsmsDataFileCountList(aPeakListToProfileConverter.getMatchedMSMSDataFileCountList());
		aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());
		aProfileDetails.setBaseFileNameList(aPeakListToProfileConverter.getBaseFileNameList());
		aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());
		aProfileDetailSacnDetailList.add(aProfileDetails);
		aProfileDetailSacnDetailList.add(Integer.valueOf(aPeakListToProfileConverter.getExtraBytesCount()));
		aPeakListToProfileConverter=null;
		return aProfileDetailSacnDetailList;
	}
		
	/**
	 * Writes the peaks of the first raw file as a tab-separated input file for the external
	 * aligner and returns them re-rowed by RT. On any exception it returns whatever was built so
	 * far, possibly null.
	 */
	private PeakListDetails exportSimplePeaklistForAlignment(PeakListDetails thePeakList) {
		LcmsPeakListDetails aSortedPeakList=null;
		try{
			aSortedPeakList = new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
			
			LcmsChromatographicPeak[] aSortedPeaks=thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);
			// Row ids are given in ascending RT order, so the row index written to the file
			// matches the row index read back later.
			Arrays.sort(aSortedPeaks,new PeakSorter(SortingProperty.RT,SortingDirection.Ascending));
			int aPeakId=1;
			for(LcmsChromatographicPeak peak:aSortedPeaks){
				if(peak!=null){
					PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aSortedPeakList.addRow(newRow);
				}
			}
			
			// The folder lies under the working directory and is created when absent. The file
			// name is taken from the peak list name, which is also the key used when results are
			// mapped back.
			String aDirectoryPath=System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator")+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+System.getProperty("file.separator")+MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
			File aDirectory=new File(aDirectoryPath);
			if(!aDirectory.exists()){
				aDirectory.mkdirs();
			}
			String aPeaklistFileName=aDirectoryPath+System.getProperty("file.separator")+aSortedPeakList.getName()+MenuBundle.getValue("TXT_EXTENTION");
			
			double aMaxIntensity=aSortedPeakList.getMaxDataPointIntensity();
			
			File aPeaklistFile=new File(aPeaklistFileName);
			LcmsRawData[] aRawDataFile=aSortedPeakList.getRawDataFiles();
			BufferedWriter aFileWriter=new BufferedWriter(new FileWriter(aPeaklistFile));
			int aRowCount=aSortedPeakList.getNumberOfRows();
			String aTabSeparator=new String("\t");
			double aNomalizedIntensity;
			DecimalFormat aTwoDecimalFormat=new DecimalFormat("0.0#");
			DecimalFormat aFourDecimalFormat=new DecimalFormat("0.0###");
			for(int i=0;i<aRowCount;i++){
				PeakListRowDetails peakListRow = aSortedPeakList.getRow(i);
				LcmsChromatographicPeak aChromatographicPeak=peakListRow.getPeak(aRawDataFile[0]);
				if(aChromatographicPeak!=null){
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMz())+aTabSeparator);
					aFileWriter.write(aChromatographicPeak.getCharge()+aTabSeparator);
					// Intensity is given as a percentage of the list's highest data point. For
					// example, a height of 250 with a maximum of 1000 is written as 25.0.
					aNomalizedIntensity=(aChromatographicPeak.getHeight()/aMaxIntensity)*100;
					aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity)+aTabSeparator);
					// RT is written in seconds, which is why createAlignedPeakListFile multiplies
					// the tolerance by 60 as well.
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRt()*60)+aTabSeparator);
				}
				// No newline follows the last row, so the file has no trailing empty line.
				if(i<(aRowCount-1)){
					aFileWriter.newLine();
				}
			}
			aFileWriter.flush();
			aFileWriter.close();
			return aSortedPeakList;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return aSortedPeakList;
	}

	/**
	 * Reads result_MTS.txt into a map from CID to a map of file name to MTSData. If the file
	 * cannot be read, the IOException is printed and an empty or partial map is returned.
	 */
	private LinkedHashMap parseAlignedPeaklistFile() {
		String aFileSep = System.getProperty("file.separator");
		String aOutputFolderName=MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		String aOutputFile=System.getProperty("user.dir") + aFileSep +aOutputFolderName+aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") +aFileSep+  MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep + "result_MTS.txt";
		LinkedHashMap aAlignedMap=new LinkedHashMap();
		BufferedReader aBufferedReader=null;
		String aTabSeparator="\t";
		try {
			aBufferedReader=new BufferedReader(new FileReader(aOutputFile));
			String aStr="";
			MTSData aMTSData = null;
			StringTokenizer aStrTok;
			String aFileName;
			int aCID=-1;
			Map aRowMap=null;
			while((aStr=aBufferedReader.readLine())!=null){
				aStrTok=new StringTokenizer(aStr,"\t");
				aCID=-1;
				aFileName="";
				aRowMap=new HashMap();
				// Each line holds groups of five tokens: CID, file name, row index, m/z and
				// intensity. Only the first group's CID is parsed and used for the whole line. A
				// group with fewer tokens throws NoSuchElementException, which is not caught here.
				while(aStrTok.hasMoreTokens()){
					String aCIDToken=aStrTok.nextToken().trim();
					if(aCID==-1){
						aCID=Integer.parseInt(aCIDToken);
					}
					aFileName=aStrTok.nextToken().trim();
					aMTSData=new MTSData();
					aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
					aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
					aMTSData.setIntensity(new Double(aStrTok.nextToken()));
					aRowMap.put(aFileName, aMTSData);
				}
				// Lines sharing a CID are merged into one row map. A later entry for the same file
				// name replaces the earlier one.
				if(!aAlignedMap.containsKey(aCID)) {
					aAlignedMap.put(aCID, aRowMap);
				}else {
					Map aTempRowMap=(Map)aAlignedMap.get(aCID);
					aTempRowMap.putAll(aRowMap);
				}
			}
			aBufferedReader.close();
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
		}
		
		return aAlignedMap;
	}
	
	public void createAlignedPeakListFile(double theMzTolerance,double theRTTolerance) throws Exception {
		try {
			// Minutes are converted to seconds to match the RT units written by
			// exportSimplePeaklistForAlignment. For example, 0.5 becomes 30.0.
			theRTTolerance=(theRTTolerance*60);
			String aFileSep = System.getProperty("file.separator");
			String aOutputFolderName=MenuBundle.getValue("OUTPUT_FOLDER_NAME");
			String aInputDirectoryPath=((aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+ aFileSep + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER"))).toString();
			String aOutputDirectoryPath=((aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+ aFileSep + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER"))).toString();
			
			String aSIMAExeName = (MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+aFileSep+MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+aFileSep+MenuBundle.getValue("SIMA_ALIGN_PEAKLIST"));
			// Paths are quoted so that spaces survive. Input and output folders are relative to
			// the working directory, the same folders the export and parse steps use under
			// user.dir.
			String aCommand=("\""+aSIMAExeName +"\"" + " -R " + theRTTolerance + " -M " + theMzTolerance + " -i \"" + aInputDirectoryPath + "\" -C 75 -l -c -o \"" + aOutputDirectoryPath+"\"");
			
			itsProcess = Runtime.getRuntime().exec(aCommand);
			// The flag is set once the process has started, so it marks a running aligner.
			itsAlignmentProcessStop = true;
			final Process aProcess = itsProcess;
			// drain the process output streams so the aligner cannot block on a full pipe
			Thread aThread1 = new Thread(new Runnable() {
				public void run() {
					try {
						BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
						String aStr = "";
						while ((aStr = aBufferedReader.readLine()) != null) {
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			Thread aThread2 = new Thread(new Runnable() {
				public void run() {
					try {
						BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
						String aStr = "";
						while ((aStr = aBufferedReader.readLine()) != null) {
							
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			
			aThread1.start();
			aThread2.start();
			
			// This blocks until the aligner exits. The exit value is only printed, so a failed run
			// shows up later as a missing or empty result file.
			int exitValue = aProcess.waitFor();
			System.err.println("exitValue  " + exitValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Turns the parsed alignment map into one peak list with a row per CID. Each peak is looked up
	 * again in the source list by file name and row index.
	 */
	private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap,LinkedHashMap thePeakListsForAlignmentMap) {
		PeakListDetails aAlignedPeakList=null;
		int aNewRowID=1;
		try{
			List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
			for (Object aPeaklistKey : thePeakListsForAlignmentMap.keySet()) {
				String aPeaklistName = (String) aPeaklistKey;
				for (LcmsRawData dataFile : ((PeakListDetails) thePeakListsForAlignmentMap.get(aPeaklistName)).getRawDataFiles()) {
					// This renames the shared raw data objects to their peak list key, so the
					// source lists see the new name too.
					dataFile.setDataFileName(aPeaklistName);
					allDataFiles.add(dataFile);	
				}
			}
			aAlignedPeakList= new LcmsPeakListDetails("Peak Aligment", allDataFiles.toArray(new LcmsRawData[0]));
			int aCIDValue;
			PeakListRowDetails aPeakListRow;
			Map aPeakMap;
			String aPeakListFileName;
			MTSData aMTSData;
			PeakListDetails aPeakList;
			LcmsChromatographicPeak aChromatographicPeak;
			Iterator aIterator=theAlignedMap.keySet().iterator();

			while (aIterator.hasNext()) {
				
				aPeakListRow=new LcmsPeakListRowDetails(aNewRowID++);
				aCIDValue=(Integer)aIterator.next();
				aPeakMap=(Map)theAlignedMap.get(aCIDValue);
				Iterator aPeakIterator=aPeakMap.keySet().iterator();
				while(aPeakIterator.hasNext()){
					aPeakListFileName=(String)aPeakIterator.next();
					aMTSData=(MTSData)aPeakMap.get(aPeakListFileName);
					int aRowIndex=aMTSData.getRowIndex();
					// The extension is stripped so the name matches the map key. A name without a
					// '.' makes substring throw, and the catch then returns the rows added so far.
					aPeakListFileName=aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));
					aPeakList=(PeakListDetails)thePeakListsForAlignmentMap.get(aPeakListFileName);
					// Row indices past the end of the source list are skipped rather than failing.
					if(aRowIndex>(aPeakList.getNumberOfRows()-1)){
						continue;
					}
					// Only the first peak of the source row is used, since export wrote one peak
					// per row.
					aChromatographicPeak=aPeakList.getRow(aRowIndex).getPeaks()[0];
					aChromatographicPeak.setNoOfHits(0);
					aPeakListRow.addPeak(aPeakList.getRawDataFile(0), aChromatographicPeak);
				}
				// Empty rows are dropped, but their id was already used, so row ids may have gaps.
				if(aPeakListRow.getPeaks().length>0){
					aAlignedPeakList.addRow(aPeakListRow);
				}
			}
			return aAlignedPeakList;
		}catch(Exception e){
			e.printStackTrace();
		}
		return aAlignedPeakList;
	}
}
