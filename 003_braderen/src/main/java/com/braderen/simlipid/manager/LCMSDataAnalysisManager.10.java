package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.DtChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {
	
	/** Top frame */
	protected TopFrame itsTopFrame;
	
	/** LC-MS data analysis parameters */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/** Peak list base file name mapped to pairs of (MS/MS profile no, copied profile no) */
	private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap=null;
	
	/** Highest profile No used */
	private int itsMaxNodeValue=-1;
	
	/** Raw data file index which is used for getting peak list in filtering at the time of creating peak list */
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST=0;
	
	/** Selected peak detection type */
	private int peakDetectionType;
	
	/** to add child profiles to peaks and store correspondy invormation to display parent and child simultaneously*/ 
	private void matchMSMSProfileForRTAlignment(int theParentProfileNo, String theParentName, PeakListDetails thePeakList, 
			List theMatchedMSMSDataFileCountList,List theRowIndexList, List theBaseFileNameList, boolean isFillGapOptionSelected,
			PeakListDetails theCombinedPeakList)
	{
		// Any failure is printed and swallowed, so profiles copied before the failure stay in
		// place.
		try
		{
			int aMatchedMSMSDataFileCount=0;
			int aMSMSProfileNo=0;
			int aLastProfileNoAdded=theParentProfileNo;
			List aChildProfileNoList=null;
			List aPreviousChildProfileNoList=null;
			List<List<Integer>> aMSMSProfileNoList=null;
			List<Integer> aProfileNosList=null;
			LcmsChromatographicPeak aSinglePeakformRow=null;
			int aRowIndex=0;
			String aBaseFileName="";
			Map<String,List<List<Integer>>> aPeakListNameMSMSProfileNoListMap=new LinkedHashMap();
			LcmsRawData aRawDataFile=null;
			LcmsChromatographicPeak aPeak=null;
			int aMSMSCount=0;
			// An empty match count list skips all copying. Its contents are never read, only its
			// size.
			if(theMatchedMSMSDataFileCountList.size()>0)
			{
				for(aRowIndex=0;aRowIndex<theCombinedPeakList.getNumberOfRows();aRowIndex++)
				{
					// Only the first peak and first raw data file of each combined row are
					// examined.
					aSinglePeakformRow=theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
					aBaseFileName=theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
					// theRowIndexList must hold an Integer for every row of theCombinedPeakList. A
					// shorter list throws here, and the catch below ends the whole pass with the
					// rows left unprocessed.
					aPeak=thePeakList.getPeak((Integer) theRowIndexList.get(aRowIndex), theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
					if(aSinglePeakformRow!=null)
					{
						aMSMSCount=aSinglePeakformRow.getMatchedMsmsDataFileCount();
						if(aMSMSCount>0)
						{
							aPreviousChildProfileNoList=aSinglePeakformRow.getChildProfileNoList();
							
							if(aPreviousChildProfileNoList!=null)
							{
								aChildProfileNoList=new ArrayList();
								for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								{
									aMSMSProfileNo=(int)aPreviousChildProfileNoList.get(j);
									// Copies are numbered one after another, starting at
									// theParentProfileNo + 1. For a parent of 40 whose first row
									// has children [7, 9], copies 41 and 42 are made, and the next
									// row goes on from 43.
									aLastProfileNoAdded=aLastProfileNoAdded+1;
									// This keeps the highest number handed out so far. It is
									// overwritten rather than maxed, so it is only correct because
									// the numbers go up within one call.
									itsMaxNodeValue=aLastProfileNoAdded;
									((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(
											aMSMSProfileNo, aLastProfileNoAdded, theParentProfileNo,
											theParentName, 255, "", true,0.0,"",
											17,MenuBundle.getValue("LCMS_PEAK_LIST"),
											aSinglePeakformRow.getCharge(),0.0);
									
									aChildProfileNoList.add(aLastProfileNoAdded);
									
									aProfileNosList=new ArrayList();
									// Pairs pile up per base file name in the instance-wide map
									// across calls, so the same file name always collects all of
									// its pairs in one list. The local map declared above is never
									// filled.
									aMSMSProfileNoList=itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
									
									if(aMSMSProfileNoList==null) aMSMSProfileNoList=new ArrayList();
									
									// Each pair is [source MS/MS profile no, newly created copy
									// no], always in that order, as described on the field.
									aProfileNosList.add(aMSMSProfileNo);
									aProfileNosList.add(aLastProfileNoAdded);
									aMSMSProfileNoList.add(aProfileNosList);
									itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);
								}//for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								
								if(aChildProfileNoList.size()>0)
								{
									// The new child numbers are attached only when the peak from
									// thePeakList matches the row's first peak exactly on m/z, RT
									// and base file name. The test uses == on doubles, so any
									// rounding difference skips the attach, even though the copies
									// above were already made.
									if((aPeak!=null)&&(aPeak.getMz()==aSinglePeakformRow.getMz())&&(aPeak.getRt()==aSinglePeakformRow.getRt())&&(aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName())))
										aPeak.setChildProfileNoList(aChildProfileNoList);
								}
							}	
						}
					}
				}//for(aRowIndex=0;aRowIndex<theCombinedPeakList.getNumberOfRows();aRowIndex++)
			}//if(theMatchedMSMSDataFileCountList.size()>0)
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * Create a new raw data file object with profile data combined from children
	 * This function is used in peak detection to provide raw data file attached to the parent peak list
	 *
	 * @param theSelectedProfileNo Profile no of the parent for which combined raw data file is created
	 * @param isAutoMassRange whether auto or manual mass range filtering is selected 
	 * @param massRangeMinimum manual mass range minimum
	 * @param massRangeMaximum manual mass range maximum
	 * @return Raw data file created with the profile data of children
	 */
	public LcmsRawData createRawDataFile(int theSelectedProfileNo,boolean isAutoMassRange,double massRangeMinimum,double massRangeMaximum)
	{
		LcmsRawData aFinalRawDataFile=null;	
		ProfileParameters aDefaultParameter=null;
		List aMBYZList=null;
		List aIntensityList=null;
		List driftTimeListL=null;
		DecimalFormat driftTimeDecimalFormatL=null;
		LcmsSimpleScan buildingScan=null;
		LcmsDataPoint[] completeDataPoints= null;
		LcmsDataPoint[] optimizedDataPoints=null;
		List<LcmsDataPoint> completeDataPointsListL=new ArrayList<LcmsDataPoint>();
		LcmsRawData aRawDataFileImpl=null;
		List aProfileInfo=null;
		int aScanNumber=0;
		double aRetentionTime=0;
		int aMSLevel=0;
		int aParentScan=0;
		String aProfileName="";
		List aScanNoList=null;

		DecimalFormat aFormat=new DecimalFormat("0.####");
		try
		{
			//create raw data file implementation
			aProfileName=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
			aRawDataFileImpl=new LcmsRawData(aProfileName);
			
			//get scans of all children
			aScanNoList=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);

			for(int i=0;i<aScanNoList.size();i++)
			{
				aDefaultParameter=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((int)aScanNoList.get(i));
				
				List aScanAndParentScanForProfile= ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((int)aScanNoList.get(i));
				aProfileInfo=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((int)aScanNoList.get(i));
				aMBYZList=(List) aProfileInfo.get(0);
				aIntensityList=(List) aProfileInfo.get(1);
				// Drift time information
				driftTimeListL=null;
				driftTimeDecimalFormatL=null;
				// Profile types 22 and 23 carry a third list of drift times in the profile info.
				// Only for these types are drift times read and rounded with the app's drift time
				// format.
				if( aDefaultParameter.getScansProfileType() == 22 || aDefaultParameter.getScansProfileType() == 23 ){
					driftTimeListL= (List) aProfileInfo.get(2);
					driftTimeDecimalFormatL=IAppParameters.DT_DECIMAL_FORMAT;
				}

				try
				{
					aScanNumber=(int)aScanAndParentScanForProfile.get(0);
					
					aMSLevel=aDefaultParameter.getMsLevel();
					
					aRetentionTime=0;

					// Scans whose MS level differs from the configured level are skipped. The
					// level is read before the retention time, so skipped scans never have their
					// retention time parsed.
					if(aMSLevel!=itsLCMSDataAnalysisParameter.getMsLevel()) continue;

					//retention time
					if(aDefaultParameter.getRetentionTime().trim().length()>0)
						aRetentionTime=Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
					
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
					// Round-tripping through the format cuts the retention time to at most 4
					// decimals, for example 12.345678 becomes 12.3457.
					aRetentionTime=Double.parseDouble(aFormat.format(aRetentionTime));
										
					aParentScan=(int)aScanAndParentScanForProfile.get(1);

					// The scan starts empty; its data points are set below, once filtering has
					// been done.
					buildingScan = new LcmsSimpleScan(null, aScanNumber, aMSLevel,
							aRetentionTime,aParentScan,0,0, null, new LcmsDataPoint[0], false);
					
					//set precursor informations
					buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
					buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());

					//create data point
					completeDataPoints=null;
					completeDataPointsListL=new ArrayList<LcmsDataPoint>();
					
					for(int j=0;j<aMBYZList.size();j++)
					{
						if(isAutoMassRange)
						{
							LcmsDataPoint lcmsDataPointL=null;
							if( aDefaultParameter.getScansProfileType() != 22 && aDefaultParameter.getScansProfileType() != 23 )
								lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
							else
								lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble( driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j)) ));
							completeDataPointsListL.add(lcmsDataPointL);
						}
						else
						{
							double mzValueL=(Double)aMBYZList.get(j);
							// In manual mode the range is inclusive at both ends. A point whose
							// m/z equals massRangeMinimum or massRangeMaximum is kept.
							if(mzValueL>=massRangeMinimum&&mzValueL<=massRangeMaximum)
							{
								LcmsDataPoint lcmsDataPointL=null;
								if( aDefaultParameter.getScansProfileType() != 22 && aDefaultParameter.getScansProfileType() != 23 )
									lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
								else
									lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble( driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j)) ));
								completeDataPointsListL.add(lcmsDataPointL);
							}
						}
					}

					// A scan left with no points after range filtering is not added to the raw
					// data file.
					if(completeDataPointsListL.size()==0)
						continue;

					completeDataPoints= completeDataPointsListL.toArray(new LcmsDataPoint[completeDataPointsListL.size()]);
					// Centroid detection runs on the unfiltered points, because
					// removeZeroDataPoints takes the result as input.
					boolean centroided = ScanUtils.isCentroided(completeDataPoints);
					buildingScan.setIsCentroided(centroided);
					
					optimizedDataPoints=ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
					
					buildingScan.setDataPoint(optimizedDataPoints);//add data point
					if(aDefaultParameter.getSpectrumType()==1)
						buildingScan.setIsProfileData(true);
					else buildingScan.setIsProfileData(false);

					//add scan to rawdatafileimpl
					aRawDataFileImpl.addScan(buildingScan);

					aScanAndParentScanForProfile=null;
					aMBYZList=null;
					aIntensityList=null;
					buildingScan=null;
					completeDataPoints=null;
					optimizedDataPoints=null;
					aDefaultParameter=null;
					aProfileInfo=null;

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			// This returns null if anything before it throws, for example a parent name with no
			// profiles.
			aFinalRawDataFile=aRawDataFileImpl.finishWriting();
			aRawDataFileImpl=null;
			aScanNoList=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return aFinalRawDataFile;
	}
	   
	/**
	 * Get the processed peaklist of given peaklist it will invoke smoothing and peak resolvers.
	 * 
	 * @param thePeakList Peak list corresponding to which peaks are to be processed
	 * @param isSonarData whether the peak list holds drift time data
	 * @return Final peak list
	 */
	public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList, boolean isSonarData)
	{
		MZTolerance aMzTolerance = null;
		PeakListDetails peakLists[] = new PeakListDetails[1];
		PeakListDetails aPeakList=thePeakList;
	    PeakResolver aPeakResolver = null;
	    AdductSearch aTask1;

		Map<Integer, LcmsChromatographicPeak> parentRTPeakL=null;

		try {
			aMzTolerance = null;
			// With alignment enabled, the m/z tolerance comes from the alignment parameters;
			// otherwise it comes from the peak picking parameters. The ppm value is shared by
			// both.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			} else {
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			}

			// Smoothing runs only when alignment is off.
			if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth()
					&& !itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				Smoothing aTask = new Smoothing(aPeakList,itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aTask.performSmoothing();
				aPeakList=aTask.getFinalPeakList();
			}

			// This flag is still false when passed to the deconvolution above. It is set to true
			// only later, on the drift time path.
			boolean isDriftTimeDeconvolutionL=false;
			//deconvolution
			if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected() && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeconvoluteIsomersTypeSeleted()) {
				if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY"))) {
					aPeakResolver = new SavitzkyGolayPeakDetector();
						
					Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true, aPeakResolver, isDriftTimeDeconvolutionL);
					aTask.performDeconvolution();
					aPeakList=aTask.getFinalPeakList();
				} 
				else if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA"))) {
					aPeakResolver = new MinimumSearchPeakDetector();
					Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true, aPeakResolver, isDriftTimeDeconvolutionL);
					aTask.performDeconvolution();
					aPeakList=aTask.getFinalPeakList();
					
				}
			}

			// The three removal filters run in a fixed order: local maxima, then baseline, then
			// fold difference. Each one works on the output of the previous one.
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithLocalMaximaChecked())
				aPeakList=removePeaksWithLocalMaxima(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());

			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithBaseLineChecked())
				aPeakList=removePeaksWithBaseline(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
			
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsMaxFoldDiffChecked())
				aPeakList=removePeaksWithCompoundDetectionRange(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());

			// Process the peak list in case of drift time data
			if( peakDetectionType != 1 && isSonarData ){

				// Get the 2D data from the filtered peak list
				if( aPeakList.getNumberOfRows() > 0 ){
					DtChromatogramBuilder dtChromatogramBuilderL= new DtChromatogramBuilder(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters());
					dtChromatogramBuilderL.performDtChromatogramBuilding();
					aPeakList=dtChromatogramBuilderL.getFinalPeakList();
				}

				// calculate the DT chromatogram and deconvolute the 3D data
				aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
				aPeakList=calculateDeconvoluteDriftTimeRun(aPeakList,itsLCMSDataAnalysisParameter);

				parentRTPeakL=aPeakList.getParentRTPeaks();

				isDriftTimeDeconvolutionL=true;
			    if(!itsLCMSDataAnalysisParameter.getIsPeakListSelected()){
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters().getIsDeconvoluteCoelutingIsomersSeleted();
			    }

			}

			parentRTPeakL=aPeakList.getParentRTPeaks();

			// De-isotoping is skipped for empty lists and when alignment is on.
			if( ! itsLCMSDataAnalysisParameter.getIsPeakAlignment() && aPeakList.getNumberOfRows()>0 ){
				aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
			}

			peakLists[0] = aPeakList;

			//adduct search
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();
			Map aAdductListmap=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			// The adduct search is keyed by the file name of the input list's raw data file at
			// RAW_DATA_FILE_INDEX_FORPEAKLIST (0), not by the processed list. Its input is
			// peakLists[0], the list as it was after de-isotoping.
			if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())){
				aTask1 = new AdductSearch(itsLCMSDataAnalysisParameter,peakLists[0]);
				aTask1.performAdductSearch();
				aPeakList=aTask1.getFinalPeakList();
			}

			peakLists=null;
			aPeakResolver=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These lines run even after an exception. If processing failed, the list from the last
		// step that succeeded is returned, with the input's drift times restored.
		aPeakList.setParentRTPeaks(parentRTPeakL);
		aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aPeakList;
	}
	
	/*
	* Collate peak lists from threads.
	* Perform alignment using RANSAC technique.
	* In case multiple replicate blank peak list is selected the result will become invalid therefore only first blank peak list will be considered
	* 
	* @param theAllProcessedPeakListsForRansacAligner All peak lists to be aligned
	* @param theMzTolerance m/z tolerance
	* @param theBlankTypePeakListNameList Names of blank peak lists selected by user
	* 
	* @return Final aligned peak list with onset on gap filling
	*/
	private PeakListDetails getPeaklistAfterRANSACAlignment(PeakListDetails[] theAllProcessedPeakListsForRansacAligner, MZTolerance theMzTolerance, List theBlankTypePeakListNameList){
		RansacAlignment aTask=null;
		PeakListDetails aProcessedPeakList=null;
		try{
			MZTolerance aMzTolerance   = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			// This value is unused, and the number of the max data point file is computed again
			// inside the gap filling.
			int aDataPointFile=getMaxDataPointFileNo();;
			int aMaxPeakListID=getMaxPeaklistIDNo(false);
			
			aTask= new RansacAlignment(theAllProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter,itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),aMaxPeakListID);
			aTask.run();
			// Only the first created object is used as the aligned result.
			aProcessedPeakList = (PeakListDetails) aTask.getCreatedObjects()[0];
			
			// The callers' array slots are cleared, so the peak lists passed in can no longer be
			// reached through that array after alignment.
			for (int i = 0; i < theAllProcessedPeakListsForRansacAligner.length; i++)
				theAllProcessedPeakListsForRansacAligner[i] = null;
			
			theAllProcessedPeakListsForRansacAligner = null;
			
			// Gap filling uses theMzTolerance passed in by the caller, not the alignment tolerance
			// built above. It is given -1 as its data point file and is marked as not external.
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()){
				aProcessedPeakList=getGapFillingPeakList(aProcessedPeakList,theMzTolerance, -1, false, theBlankTypePeakListNameList);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}

	/**
	* On-set of gap filling
	*
	* 
	* @param theProcessedPeakList Processed peak list on which gap filling is to performed 
	* @param theMzTolerance m/z tolerance
	* @param theDataPointFile data point file number passed to the gap filling process
	* @param theIsCalledThroghtExternalGapFilling whether gap filling of peak lists created by different instances on peak detection/picking is performed 
	* @param theBlankTypePeakListNameList Names of blank peak lists selected by user
	*
	* @return Final aligned peak list
	*/
	public PeakListDetails getGapFillingPeakList(PeakListDetails theProcessedPeakList, MZTolerance theMzTolerance, int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling, List theBlankTypePeakListNameList){
		SameRangeProcess aTask=null;
		PeakListDetails aProcessedPeakList=null;
		try{
			MZTolerance aMzTolerance   = theMzTolerance;
			int aDataPointFile=getMaxDataPointFileNo();;
			int aMaxPeakListNo=getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			// The data point file passed on is theDataPointFile, not the value computed above. The
			// peak list number depends on whether the call is external.
			aTask= new SameRangeProcess(theProcessedPeakList, itsTopFrame, aMaxPeakListNo, theDataPointFile, theBlankTypePeakListNameList, aMzTolerance);
			aTask.run();
			aProcessedPeakList=(PeakListDetails) aTask.getCreatedObjects()[0];
			theProcessedPeakList=null;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null if the gap filling throws.
		return aProcessedPeakList;
	}
  }
