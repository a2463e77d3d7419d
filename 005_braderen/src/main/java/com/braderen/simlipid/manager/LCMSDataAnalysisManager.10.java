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
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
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

/**
 * This class controls All the processing involved in LCMS data analysis
 * 
 *  Use. 1. Retrieving profile as Raw Data File and process it to get the final Raw Data File/Peak List
 *                2. Aligning data points and create final peak list
 *                3. Performing data point alignment using Ransac Algorithm
 *
 */

@SuppressWarnings("rawtypes")
public class LCMSDataAnalysisManager 
{
	protected TopFrame itsTopFrame;
	
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	
	private int itsMaxNodeValue = -1;

	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

	private int peakDetectionType;
	
	
	/**
	 * Method to match child profile from the alignment
	 * @param theParentProfileNo
	 * @param theParentName
	 * @param thePeakList
	 * @param theMatchedMSMSDataFileCountList
	 * @param theRowIndexList
	 * @param theBaseFileNameList
	 * @param isFillGapOptionSelected
	 * @param theCombinedPeakList
	 */
	@SuppressWarnings("unchecked")
	private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName,
			PeakListDetails thePeakList,List theMatchedMSMSDataFileCountList,List theRowIndexList
			,List theBaseFileNameList,boolean isFillGapOptionSelected,PeakListDetails theCombinedPeakList)
	{
		try
		{
			int aRowIndex = 0, aMSMSProfileNo = 0, aLastProfileNoAdded =theParentProfileNo;
			int aMSMSCount = 0,aMatchedMSMSDataFileCount = 0;
			List aPreviousChildProfileNoList = null,aChildProfileNoList=null;
			List<List<Integer>> aMSMSProfileNoList = null;
			List<Integer>  aProfileNosList = null;
			LcmsChromatographicPeak aSinglePeakformRow = null;
			String aBaseFileName = "";
			Map<String,List<Integer>> aListMap = new LinkedHashMap<String,List<Integer>>();
			LcmsRawData aRawDataFile = null;
			LcmsChromatographicPeak aPeak = null;
			
			if(theMatchedMSMSDataFileCountList.size() >0)
			{
				for(aRowIndex =0;aRowIndex < theCombinedPeakList.getNumberOfRows(); aRowIndex++)
				{
					// Only the first peak and raw data file of each combined row are read; rows
					// built from several files contribute their first file alone.
					aSinglePeakformRow = theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
					aBaseFileName = theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
					// theRowIndexList is read with the combined row index, so it must hold at
					// least as many entries as theCombinedPeakList has rows, or the get call
					// throws and the whole match stops.
					aPeak = thePeakList.getPeak((Integer)theRowIndexList.get(aRowIndex),theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
					if(aSinglePeakformRow !=null)
					{
						aMSMSCount = aSinglePeakformRow.getMatchedMsmsDataFileCount();
						if(aMSMSCount >0)
						{
							aPreviousChildProfileNoList = aSinglePeakformRow.getChildProfileNoList();
							if(aPreviousChildProfileNoList != null)
							{
								aChildProfileNoList = new ArrayList();
								for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								{
									aMSMSProfileNo = (Integer)aPreviousChildProfileNoList.get(j);
									// Child profile numbers are handed out one after another
									// starting just above the parent number, e.g. a parent of 40
									// with three copied children gives 41, 42 and 43.
									aLastProfileNoAdded ++;  
									// Records the highest profile number handed out so far,
									// overwriting any earlier value in the field.
									itsMaxNodeValue = aLastProfileNoAdded;									
									((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo,aLastProfileNoAdded,theParentProfileNo,
											theParentName,255,"",true,0.0,"",17,MenuBundle.getValue("LCMS_PEAK_LIST"),aSinglePeakformRow.getCharge());																																						
									aChildProfileNoList.add(aLastProfileNoAdded);	
									aProfileNosList = new ArrayList<Integer>();	
									// The map field is never created in this class and its get
									// call is not guarded, so it must be set before this runs, or
									// the NullPointerException is caught below and matching ends
									// early.
									aMSMSProfileNoList = (List<List<Integer>> )itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);									
									if(aMSMSProfileNoList ==null)
									{
										aMSMSProfileNoList = new ArrayList<List<Integer>>();
									}
									// Each entry is a two element pair: the source MS/MS profile
									// number first, then the new copied profile number.
									aProfileNosList.add(aMSMSProfileNo); 
									aProfileNosList.add(aLastProfileNoAdded);
									aMSMSProfileNoList.add(aProfileNosList);
									// Pairs for every row that shares a base file name build up in
									// one list under that name.
									itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName,aMSMSProfileNoList);										
								}

								if(aChildProfileNoList.size() >0)
								{
									if(aPeak != null)
									{
										// The child list is attached only when the looked up peak
										// has exactly the same m/z, RT and base file name as the
										// row peak; both values are doubles compared with ==, so
										// any rounding difference skips the update.
										if(aPeak.getMz() == aSinglePeakformRow.getMz() && aPeak.getRt() == aSinglePeakformRow.getRt()&& aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName()))
										{
											aPeak.setChildProfileNoList(aChildProfileNoList);				 	 								
										}
									}								 								
								}
							}							
						}						
					}					
				}				

			}
		}
		catch(Exception theException)
		{
			// Any failure is only printed, so profiles copied before the failure stay in place
			// with no rollback.
			theException.printStackTrace();
		}		
	}
			

	/**
	 * This method creates raw data file for the profile that is selected for performing data analysis
	 * @param theSelectedProfileNo
	 * @param isAutoMassRange
	 * @param massRangeMinimum
	 * @param massRangeMaximum
	 * @return
	 */
	public LcmsRawData createRawDataFile(int theSelectedProfileNo,boolean isAutoMassRange,double massRangeMinimum,double massRangeMaximum)
	{
		LcmsRawData aFinalRawDataFile = null;		
		List driftTimeListL = null;
		// Retention times are rounded to at most four decimal places, e.g. 12.345678 becomes
		// 12.3457.
		DecimalFormat aFormat = new DecimalFormat("0.####");
		DecimalFormat driftTimeDecimalFormatL = null;

		try
		{
			String aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
			LcmsRawData aRawDataFileImpl = new LcmsRawData(aProfileName);

			List aScanNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
			ProfileParameters aDefaultParameter=null;
			for(int i=0;i<aScanNoList.size();i++)
			{
				aDefaultParameter =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)aScanNoList.get(i)) ;
				List aScanAndParentScanForProfile =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer)aScanNoList.get(i));
				List aProfileInfo =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer)aScanNoList.get(i));				
				List aMBYZList = (List) aProfileInfo.get(0);
				List aIntensityList = (List)aProfileInfo.get(1);
				driftTimeListL = null;
				driftTimeDecimalFormatL = null;
				// Drift time values are read only for scan profile types 22 and 23; other types
				// produce plain m/z and intensity points.
				if((aDefaultParameter.getScansProfileType() == 22) || (aDefaultParameter.getScansProfileType() == 23))
				{
					driftTimeListL = (List) aProfileInfo.get(2);
					driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
				}
				try
				{
					int aScanNumber = (Integer)aScanAndParentScanForProfile.get(0);
					int aMSLevel = aDefaultParameter.getMsLevel();
					double aRetentionTime =0;
					// Only scans whose MS level matches the analysis parameter go into the raw
					// data file; all other scans are skipped without notice.
					if(aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel())
					{
						// An empty or blank retention time leaves the value at 0.
						if(aDefaultParameter.getRetentionTime().trim().length() >0)
						{
							aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
						}
						int aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
						aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
						int aParentScan = (Integer)aScanAndParentScanForProfile.get(1);
						// The scan starts with an empty point array; the points are set once they
						// have been filtered.
						LcmsSimpleScan buildingScan = new LcmsSimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan,
								0, 0, null, new LcmsDataPoint[0], false);
						
						buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
						buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());
						
						LcmsDataPoint[] completeDataPoints = null;
						List<LcmsDataPoint> completeDataPointsListL = new ArrayList<LcmsDataPoint>();
						for(int j=0;j<aMBYZList.size();j++)
						{													
							// When the mass range is automatic every point is kept; otherwise only
							// points with m/z inside the inclusive min..max range are kept.
							if(isAutoMassRange) // Add all data points from the profile
							{
								LcmsDataPoint lcmsDataPointL = null;
								if((aDefaultParameter.getScansProfileType() == 22) || (aDefaultParameter.getScansProfileType() == 23))
								{
									lcmsDataPointL =  new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));
								}
								else
								{
									lcmsDataPointL =  new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
								}
								completeDataPointsListL.add(lcmsDataPointL);
							}
							else // Add data point satisfying the Panel Min and Max Mass
							{
								double mzValueL = (Double)aMBYZList.get(j); 
								if(mzValueL >= massRangeMinimum && mzValueL <= massRangeMaximum)
								{
									LcmsDataPoint lcmsDataPointL =null;
									if((aDefaultParameter.getScansProfileType() == 22) || (aDefaultParameter.getScansProfileType() == 23))
									{
										lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));	
									}
									else
									{
										lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
									}
									completeDataPointsListL.add(lcmsDataPointL);
								}								
							}							
						}	
						// A scan left with no points after range filtering is not added, so the
						// file can end up with fewer scans than the profile has.
						if(completeDataPointsListL.size() ==0)
						{
							continue;
						}
						completeDataPoints = completeDataPointsListL.toArray(new LcmsDataPoint[completeDataPointsListL.size()]);						
						// Centroid detection runs on the full filtered set before zero points are
						// removed, and the same flag is passed on to the zero removal.
						boolean centroided = ScanUtils.isCentroided(completeDataPoints);
						buildingScan.setIsCentroided(centroided);						
						LcmsDataPoint[] finalDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints,centroided);
						buildingScan.setDataPoint(finalDataPoints);	
						
						// A spectrum type of 1 marks the scan as profile data; any other value
						// marks it as not profile data.
						if(aDefaultParameter.getSpectrumType() == 1)
						{
							buildingScan.setIsProfileData(true);
						}
						else
						{
							buildingScan.setIsProfileData(false);
						}							

						aRawDataFileImpl.addScan(buildingScan);																						
						aScanAndParentScanForProfile =null;
						aMBYZList =null;
						aIntensityList = null;
						buildingScan = null;
						completeDataPoints = null;	
						finalDataPoints = null;
						aDefaultParameter=null;
						aProfileInfo = null;
						
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			aFinalRawDataFile = aRawDataFileImpl.finishWriting();	
			aRawDataFileImpl = null;
			aScanNoList = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		// Returns null if the profile could not be read or finishWriting failed.
		return aFinalRawDataFile;
	}
	
	/**
	 * This method return the processed peak list after profiles are processed using all the above methods
	 * @param thePeakList
	 * @return
	 */
	public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList,boolean isSonarData)
	{
		PeakListDetails[] peakLists =new PeakListDetails[1];		
		PeakListDetails aPeakList = thePeakList;
		PeakResolver aPeakResolver =null;
		Map<Integer, LcmsChromatographicPeak>parentRTPeakL = null;
		try
		{
			//1// If Peak Alignment Picking then MZ Value is taken from MZ field of Alignment else From MZ Field of peak detection and picking.So cache the value.
			MZTolerance aMzTolerance =null;
			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			}
			else
			{
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			}
		
			//3// Get smoothed Peak list			
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth() && !itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				Smoothing aTask = new Smoothing(aPeakList,itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aTask.performSmoothing();
				aPeakList = aTask.getFinalPeakList();				
			}
			
			boolean isDriftTimeDeconvolutionL=false;
			//4// Deconvolution 
			if(!itsLCMSDataAnalysisParameter.getIsPeakListSelected())
			{
				if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeconvoluteIsomersTypeSeleted())
				{
					
					if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY")))
					{
						aPeakResolver = new SavitzkyGolayPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();
					}
					else if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA")))
					{
						aPeakResolver = new MinimumSearchPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();						
					}									
				}				
			}	
			
			//5// Remove peaks with local maxima
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithLocalMaximaChecked())
			{
				aPeakList = removePeaksWithLocalMaxima(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());
			}
			//6// Remove peaks with baseline
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithBaseLineChecked())
			{
				aPeakList = removePeaksWithBaseline(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
			}
			//7// Remove peaks with compound detection range
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsMaxFoldDiffChecked())
			{
				aPeakList = removePeaksWithCompoundDetectionRange(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());
			}
			
			//7// Get Peak list after Sonar Processing
			if(peakDetectionType != 1 && isSonarData)
			{
				if(aPeakList.getNumberOfRows() > 0)
				{
					DtChromatogramBuilder dtChromatogramBuilderL = new DtChromatogramBuilder(aPeakList, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters(), itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters());
					dtChromatogramBuilderL.performDtChromatogramBuilding();
					aPeakList = dtChromatogramBuilderL.getFinalPeakList();
				}
				// The drift time list is copied from the input list because the chromatogram
				// builder returns a new peak list.
				aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
				
				aPeakList = calculateDeconvoluteDriftTimeRun(aPeakList,itsLCMSDataAnalysisParameter);
				parentRTPeakL = aPeakList.getParentRTPeaks();
				
				isDriftTimeDeconvolutionL =true;
				
				if(!itsLCMSDataAnalysisParameter.getIsPeakListSelected())
				{
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters().getIsDeconvoluteCoelutingIsomersSeleted();
				}
			}
			
			// Parent RT peaks are read again here so the value is set whether or not the Sonar
			// branch ran.
			parentRTPeakL = aPeakList.getParentRTPeaks();

			//4// Get Peak list after isotope grouping
			if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment()&& aPeakList.getNumberOfRows() >0)
			{				
				aPeakList = getDeIsotopicPeaks(aPeakList,aMzTolerance,itsLCMSDataAnalysisParameter);
			}
			
			peakLists[0] = aPeakList;					
			
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();
			
			Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			// Adduct search runs only when the adduct map has an entry for the file name of the
			// raw data file at the fixed index.
			if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName()))
			{
				AdductSearch aTask = new AdductSearch(itsLCMSDataAnalysisParameter,peakLists[0]);
				aTask.performAdductSearch();
				aPeakList = aTask.getFinalPeakList();
			}
			peakLists=null;
			aPeakResolver = null;
						
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// These run after the catch as well, so the list returned after a failure still carries
		// the parent RT peaks and drift times; aPeakList is null only if a stage returned null.
		aPeakList.setParentRTPeaks(parentRTPeakL);
		aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aPeakList;
	}
	
	/**
	 * This method returns the peak list after RANSAC alignment is done on the peak list passed as parameter
	 * @param theAllProcessedPeakListsForRansacAligner
	 * @param theMzTolerance
	 * @param theBlankTypePeakListNameList
	 * @return
	 */
	private PeakListDetails getPeaklistAfterRANSACAlignment(PeakListDetails[] theAllProcessedPeakListsForRansacAligner,MZTolerance theMzTolerance,List theBlankTypePeakListNameList)
	{
		RansacAlignment aTask =null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			getMaxDataPointFileNo();
			int aMaxPeakListID = getMaxPeaklistIDNo(false);
			// The new peak list ID is based on the highest existing ID, with the external gap
			// filling flag set to false.
			aTask = new RansacAlignment(theAllProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter,itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),aMaxPeakListID);
			aTask.run();		
			aProcessedPeakList= (PeakListDetails)aTask.getCreatedObjects()[0];
			// The input array entries are set to null, so the caller's array is empty once this
			// returns.
			for(int i=0;i<theAllProcessedPeakListsForRansacAligner.length;i++)
			{
				theAllProcessedPeakListsForRansacAligner[i]=null;
			}
			theAllProcessedPeakListsForRansacAligner=null;
			// Gap filling runs with data point file -1 and the external gap filling flag false.
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling())
			{
				aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList,theMzTolerance,-1,false ,theBlankTypePeakListNameList);	
			}
			
			return aProcessedPeakList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	

	/**
	 * This method runs gap filling on the processed peak list and returns the peak list after that
	 * @param theProcessedPeakList
	 * @param theMzTolerance
	 * @param theDataPointFile
	 * @param theBlankTypePeakListNameList
	 * @return
	 */
	public PeakListDetails getGapFillingPeakList(PeakListDetails theProcessedPeakList,MZTolerance theMzTolerance,int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling,List theBlankTypePeakListNameList)
	{
		MZTolerance aMzTolerance =null;
		SameRangeProcess aTask =null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			aMzTolerance = theMzTolerance;
			getMaxDataPointFileNo();
			// The flag decides how the highest peak list ID is found; the result is used as the
			// base for the list this process creates.
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aTask= new SameRangeProcess(theProcessedPeakList,itsTopFrame,aMaxPeakListNo,theDataPointFile,theBlankTypePeakListNameList,aMzTolerance);	
			aTask.run();
			aProcessedPeakList = (PeakListDetails)aTask.getCreatedObjects()[0];
			theProcessedPeakList=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Returns null if the process throws.
		return aProcessedPeakList;
	}
	
	/**
	 * This method groups the isotope in the peak list passed as parameter
	 */
	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList,MZTolerance theMzTolerance,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{
		IsotopeGrouper aTask = null;
		PeakListDetails aProcessedPeakList= null;	
		try
		{
			// Alignment mode uses the given tolerance and the RANSAC gap filling flag; detection
			// mode builds its own tolerance from the adduct m/z tolerance and passes false.
			if(theLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				aTask = new IsotopeGrouper(thePeakList,theLCMSDataAnalysisParameter,theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),theMzTolerance);
			}
			else
			{
				MZTolerance mzToleranceL = new MZTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),theLCMSDataAnalysisParameter.getPpmTolerance());
				aTask = new IsotopeGrouper(thePeakList,theLCMSDataAnalysisParameter,false,mzToleranceL);
			}
			
			aTask.performGrouping();
			aProcessedPeakList = aTask.getFinalPeakList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Runs after the catch too, so if grouping throws, aProcessedPeakList is null and this
		// line throws a NullPointerException back to the caller.
		aProcessedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aProcessedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aProcessedPeakList;
	}
}
