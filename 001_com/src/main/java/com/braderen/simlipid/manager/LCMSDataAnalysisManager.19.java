package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsSortingProperty;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MTSData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import com.braderen.simlipid.utility.SortingDirection;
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

/** This class is used to align peak list of different datafiles. It cluster the peaks in row of peaklist details object on the
 * basis of both Mz/ charge and Rt values.
 */
public class LCMSDataAnalysisManager {
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private boolean itsAlignmentProcessStop = false;
	private Process itsProcess;

    
    /** This method will return the filtered peak list object
     * @param thePeakList object of Peak List details
     * @param thePeakListSelectedIndexSet Set which contains the components which are not marked for removal
     * @param isRemovePeaklistWithNoPeak specifies whether to remove peaklist with no peak
     * @param thePeakListParentType specifies whether parent type is Peaklist or profile
     * @param theRelatedRowIndexMap MAP which contains the MOlecular  species which are not removal during sum composition
     * @param theLCMSDataAnalysisParameter object of LCMS Data Analysis Parameters
     * @return object of peak list details
     */
    public PeakListDetails getFilteredAlignedPeakListObject(PeakListDetails thePeakList,Set thePeakListSelectedIndexSet,boolean isRemovePeaklistWithNoPeak,String thePeakListParentType,Map theRelatedRowIndexMap,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
    	
       
        
        Set aMBYZList = new HashSet();
        PeakListDetails aFilteredAlignedPeakList = null;
        int aStart = -1;
        LcmsRawData aRawDataFile[] = null;
        boolean aIsAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
        boolean aIsAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct() ;
        //Keeping only the raw data files which have a peak in a selected row
        if(isRemovePeaklistWithNoPeak) {
            Iterator aIterator = thePeakListSelectedIndexSet.iterator();
            
                Map aRawFileNameAndIndexMap = new LinkedHashMap();
                while(aIterator.hasNext()) {
                    // Each entry of the selected set is parsed from its string form, so any
                    // element whose toString is an integer is accepted as a row index.
                    int aMByZRowIndex = new Integer(aIterator.next().toString());
                    PeakListRowDetails peakListRow = thePeakList.getRow(aMByZRowIndex);                    
                    int aPeakCount =0;
                    for(int i=0;i<thePeakList.getRawDataFiles().length;i++) {
                        LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles() [i]);
                        if(peak != null) {
                            // The map is keyed by raw data file, so a file with peaks in several
                            // selected rows is recorded once. Only files with at least one peak in
                            // a selected row are kept.
                            aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i], i);
                         
                        }
                    }
                }//Ends while
            
                //Sorting the Raw Datafile on bases of their index in peak list before adding to it
                List aRawFilePeakList = new ArrayList();
                List aRawDataFileIndexList = new ArrayList(aRawFileNameAndIndexMap.values());
                // Sorting the stored indices restores the file order of the source list. For
                // example, files met as 3, 0, 2 are added as 0, 2, 3.
                Collections.sort(aRawDataFileIndexList);
             
                for(int aListIndex=0;aListIndex<aRawDataFileIndexList.size();aListIndex++) {
                    aRawFilePeakList.add(thePeakList.getRawDataFiles()[(Integer)aRawDataFileIndexList.get(aListIndex)]);
                }
                LcmsRawData[] aRawDataFiles = new LcmsRawData[aRawFilePeakList.size()];
                aRawFilePeakList.toArray(aRawDataFiles);
		aRawDataFile = aRawDataFiles;
        }//Ends
        else
        {
            aRawDataFile = thePeakList.getRawDataFiles();
        }
        
        // The new list is named after the string form of the source list. That name later becomes
        // the alignment input file name.
        aFilteredAlignedPeakList = new LcmsPeakListDetails(""+thePeakList, aRawDataFile);

        aFilteredAlignedPeakList = getFilteredPeakListObject(theLCMSDataAnalysisParameter,aFilteredAlignedPeakList,theRelatedRowIndexMap,thePeakListParentType,true,thePeakListSelectedIndexSet,thePeakList);

        aFilteredAlignedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
        aFilteredAlignedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
        // The three row filters below run only for peak-list parents, and they read the instance
        // field itsLCMSDataAnalysisParameter rather than the parameter passed in. A profile parent
        // is returned after the selection filter alone.
        if(thePeakListParentType.equals("PeakListType")) {
            if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPvalueRangeSelected()) {
	            aFilteredAlignedPeakList = getFilteredPValues(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
            }    
            
            if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
	            aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
            }
            
            if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()){
	            aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
            }
        }//Ends if
        
        return aFilteredAlignedPeakList;
    }
               /**This method will return the FIltered CID peaklist
     *@param thePeakList object of Peak List details
     * @param theCIDProfile specifies number of profile
     * @param thePeakListParentType specifies whether parent type is Peaklist or profile
     * @return object of list
     */
    public List getFilteredCIDPeakListObject(int theCIDProfileNo, PeakListDetails thePeakList,int theCIDProfile,Map theRelatedRowIndexMap,String thePeakListParentType){
        
        Set aMBYZList = new HashSet();
        PeakListDetails aFilteredAlignedPeakList = null;
        int aStart = -1;
        
 
            aFilteredAlignedPeakList =  new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
            //Adding a new row for every peak having the given CID value
            PeakListRowDetails aPeakListRow = null;
            for(int i=0;i<thePeakList.getNumberOfRows();i++) {
                aPeakListRow = thePeakList.getRow(i);
                int aPeakCount = 0;
                if(thePeakListParentType.equals("PeakListType")){

                for(int aRawDataFileIndex=0;aRawDataFileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;aRawDataFileIndex++) {
                    LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);
                    if(peak != null) {
                        // This break leaves only the loop over data files, so the rest of this
                        // row's files are skipped. The next row is still examined.
                        if(peak.getCidValue()> theCIDProfile) {
                        break;    
                        }
                        else if(peak.getCidValue()== theCIDProfile) {
                        aPeakCount++;
                        // aPeakCount restarts at zero for each source row, so several new rows can
                        // share the same id.
                        PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);
                        // This changes the peak object held by the source list. Its hit count and
                        // base file name are overwritten there as well as in the new row.
                        peak.setNoOfHits(0);
                        peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
                        newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex],peak);
                        ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                        aFilteredAlignedPeakList.addRow(newRow);
                        }
                    }//Ends  
                }//Ends FOr  
                }// Ends If for Type of Row
                else if(thePeakListParentType.equals("ProfileType")){ 
                        LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[0]);
                    if(peak != null) {
                        if(peak.getCidValue()> theCIDProfile) {
                        // In the profile branch this break leaves the outer row loop, so no later
                        // rows are examined once a peak with a higher CID value is found.
                        break;    
                        }
                        else if(peak.getCidValue()== theCIDProfile) {
                        aPeakCount++;
                        PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);
                        peak.setNoOfHits(0);
                        peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());
                        newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0],peak);
                        ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                        aFilteredAlignedPeakList.addRow(newRow);
                        }
                    }//Ends  
                
                }//Ends Else for Type of Row
                
            }//END for
        
        PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFilteredAlignedPeakList);
        aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment());
        List aProfileDetailSacnDetailList = new ArrayList();
        ProfileDetailsData aProfileDetails = new ProfileDetailsData();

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
        // The result list always has two elements: index 0 holds the profile details and index 1
        // holds the extra bytes count from the converter.
        aProfileDetailSacnDetailList.add(aPeakListToProfileConverter.getExtraBytesCount());
        
        aPeakListToProfileConverter=null;
        return aProfileDetailSacnDetailList;
    }//END

    
    /** This method will sort the peaks of the first data file by retention time and write
     * them to the alignment input file
     * @param thePeakList object of PeakList Details
     * @return object of LcmsPeakListDetails
     */
    private PeakListDetails exportSimplePeaklistForAlignment(PeakListDetails thePeakList) {
        LcmsPeakListDetails aSortedPeakList = null;
        try {
            //generate input data from the current peak list
	
            aSortedPeakList = new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
			
            //sort the peaks according rt
            LcmsChromatographicPeak[] aSortedPeaks = thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);
            // Only the first raw data file's peaks are exported, and getPeaks returns the array
            // that is sorted here.
            Arrays.sort(aSortedPeaks, new PeakSorter(LcmsSortingProperty.RT, SortingDirection.Ascending));
            int aPeakId = 1;
            for(LcmsChromatographicPeak peak : aSortedPeaks) {
                if(peak != null) {
                    // Row ids start at 1 and follow ascending retention time. Null peaks are
                    // skipped without using up an id.
                    PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
                    newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
                    aSortedPeakList.addRow(newRow);
                }
            }

			// Get directory path
			String aDirectoryPath = System.getProperty("user.dir")+
			System.getProperty("file.separator")+
			MenuBundle.getValue("OUTPUT_FOLDER_NAME")+
			
			System.getProperty("file.separator")+
				MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+
			
			System.getProperty("file.separator")+
				MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
			
			//  Create directory if not exists
			File aDirectory = new File(aDirectoryPath);
			// The input folder is created on demand, and the result of mkdirs is not checked.
			if (!aDirectory.exists()) {
			    aDirectory.mkdirs();
			}
			String aPeaklistFileName = aDirectoryPath+System.getProperty("file.separator")
			+aSortedPeakList.getName()+MenuBundle.getValue("TXT_EXTENTION");
			
			/*
			 * returns the maximum data point intensity from the 
			 * list of all the intensities
			 */
			double aMaxIntensity =   aSortedPeakList.getMaxDataPointIntensity();
			
			
			File aPeaklistFile = new File(aPeaklistFileName);
			
			LcmsRawData[] aRawDataFile = aSortedPeakList.getRawDataFiles();
			BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aPeaklistFile));
			int aRowCount = aSortedPeakList.getNumberOfRows();
			String aTabSeparator = new String("\t");
			DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");
			DecimalFormat aFourDecimalFormat = new DecimalFormat("0.0###");
			// Each line: m/z, charge, intensity normalized to 100, RT in seconds
			for(int i=0;i<aRowCount;i++){
				PeakListRowDetails peakListRow = aSortedPeakList.getRow(i);				
				LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[0]);
				if(aChromatographicPeak != null){
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMz())+aTabSeparator);
					aFileWriter.write(aChromatographicPeak.getCharge()+aTabSeparator);
					// Heights are scaled against the list maximum to a 0–100 range. For example, a
					// height of 500 with a maximum of 2000 is written as 25.0.
					double aNomalizedIntensity = aChromatographicPeak.getHeight()/aMaxIntensity*100;
					aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity)+aTabSeparator);
					// Retention time is written in seconds. For example, 1.5 minutes is written as
					// 90.0.
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRt()*60d)+aTabSeparator);
				}//Ends if
				
				// A newline is written only between rows, so the file has no trailing line break.
				// A row without a peak still produces an empty line.
				if(i< (aRowCount -1)){
					aFileWriter.newLine();
				}//Ends if
				
			}//Ends for
			aFileWriter.flush();
			aFileWriter.close();
		} //Ends try
		catch (Exception e) {
            e.printStackTrace();
        }//Ends catch
		
		return aSortedPeakList;
    }//END

    /** This method will parse the aligned peaklist file
     * @return object of LinkedHashMap
     */    
    private  LinkedHashMap parseAlignedPeaklistFile() {
    	
			String aFileSep = System.getProperty("file.separator");
			String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
			// This file is read from the fixed name result_MTS.txt in the alignment output folder
			// under the working directory.
			String aOutputFile = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(aFileSep).append(aOutputFolderName).append(aFileSep).append(MenuBundle.getValue("PEAKLIST_ALIGNEMNT")).append(aFileSep).append(MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER")).append(aFileSep).append("result_MTS.txt").toString();
    		LinkedHashMap aAlignedMap = new LinkedHashMap();
    		BufferedReader aBufferedReader = null;
    		String aTabSeparator = "\t";
	    	try {
	    		aBufferedReader = new BufferedReader(new FileReader(aOutputFile));
	    		String aStr = "";
	    		MTSData aMTSData = null ;
	    		Map aRowMap = null;
	    		while ((aStr = aBufferedReader.readLine()) != null) {
	    			StringTokenizer aStrTok = new StringTokenizer(aStr,"\t");
	    			int aCID = -1;
	    			String aFileName = "";
	    			aRowMap = new HashMap();
	    			while (aStrTok.hasMoreTokens()) {
	    				String aCIDToken = aStrTok.nextToken().trim();
	    				// Only the first token of a line is used as the CID. Each later group
	    				// repeats that slot, and its token is read but ignored.
	    				if(aCID == -1) {
	    					aCID = Integer.parseInt(aCIDToken);
	    				}
	    				// After the CID slot, each group is read as four tokens: file name, row
	    				// index, m/z and intensity. A short group throws NoSuchElementException,
	    				// which the IOException handler does not catch.
	    				aFileName = aStrTok.nextToken().trim();
	    				aMTSData = new MTSData();
	    				aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
	    				aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
	    				aMTSData.setIntensity(new Double(aStrTok.nextToken()));
	    				aRowMap.put(aFileName,aMTSData);
	    			}//Ends Inner while
	    			// Lines that share a CID are merged into one row map. A file name that appears
	    			// again replaces the earlier entry.
	    			if(!aAlignedMap.containsKey(aCID)) {
		    			aAlignedMap.put(aCID,aRowMap);	
	    			}
	    			else{
	    				Map aTempRowMap = (Map)aAlignedMap.get(aCID);
	    				aTempRowMap.putAll(aRowMap);
	    			}
	    		    			    			
	    		} //Ends Outer While
	    		aBufferedReader.close();
    		}//Ends try
    		catch(IOException theIOException) {
	    		theIOException.printStackTrace();
	    	}//Ends Catch
    	return aAlignedMap;
    }//END parseAlignedPeaklistFile


    /** This method will create the aligned peak list file
     * @param theMzTolerance specifies mz tolerance
     * @param theRTTolerance specifies rt tolerance in minutes
     */    
    public void createAlignedPeakListFile(double theMzTolerance,double theRTTolerance) throws Exception
    {
    	try {
    		// The tolerance arrives in minutes and is passed to the tool in seconds. For example,
    		// 0.5 becomes 30.0, which matches the seconds written to the input file.
    		theRTTolerance = theRTTolerance * 60d ;
    		String aFileSep = System.getProperty("file.separator");
    		String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
			// These folder paths are relative, so they resolve against the process working
			// directory. That matches the user.dir based paths used when writing and reading the
			// files.
			String aInputDirectoryPath = aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+aFileSep+MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
			String aOutputDirectoryPath = aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+aFileSep+MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");
			String aSIMAExeName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+aFileSep+MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+aFileSep+MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");
			// The executable and both folders are wrapped in quotes so that paths containing
			// spaces reach the tool as single arguments.
			final String aCommand = new StringBuilder("\"").append(aSIMAExeName).append("\"").append(" -R ").append(theRTTolerance).append(" -M ").append(theMzTolerance).append(" -i \"").append(aInputDirectoryPath).append("\"").append(" -C 75 -l -c -o \"").append(aOutputDirectoryPath).append("\"").toString();
			itsProcess  =  Runtime.getRuntime().exec(aCommand); 
			// The flag is set only after exec succeeds. If the launch throws, the flag keeps its
			// previous value.
			itsAlignmentProcessStop = true;
			final Process aProcess = itsProcess;
			   	
			    // Drain the process output so that it does not block
			    Thread aThread1 = new Thread(new Runnable() {
			        @Override
					public void run() {
			            try {

			            	BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
			            	String aStr = "";
			                while ((aStr = aBufferedReader.readLine()) != null) {			                	
			                }//Ends While
			            }//Ends try
			            catch (IOException e) {
			                e.printStackTrace();
			            }
			        }
			    });
			    
			    Thread aThread2 = new Thread(new Runnable() {
			        @Override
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
			    
			    // This call blocks the calling thread until the tool exits. The exit value is only
			    // printed, and failures are caught and printed rather than rethrown, so callers
			    // never receive an exception from this method.
			    int exitValue = aProcess.waitFor();		    
		    	System.err.println("exitValue  "+exitValue);
			    
	   }//Ends try
    	catch (IOException e) {
        	e.printStackTrace();
   	   }
       catch (Exception theEx) {
       		theEx.printStackTrace();
       }
    }//END

  }
