package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class LCMSDataAnalysisManager 
{
	/**
	 * Top frame.
	 */
	protected TopFrame itsTopFrame;
	
	/**
	 * Parameters of the LCMS data analysis.
	 */
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    
	/**
	 * Object of lcms module
	 */
	private LCMSModule itsLCMSModule;
	
	/**
	 * Point to the index of MZ in peak list.
	 */
	private int itsPeakListMZIndex = 0;
	
	/**
	 * Map store peakListName And Corresponding Child ProfileNoList List.
	 */
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	
	private List<List<Integer>> itsMSMSProfileNoList = null;
	
	private int itsMaxNodeValue = -1;
	
	private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
	
	private Map itsMSMSProfileDetailMap = null;
	
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
	
	private int peakDetectionType;
	
	// Groups the peak list rows by CID, creates one profile per CID and copies the matched MS/MS profile details.
	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg,PeakListDetails thePeakList,int theParent_Profile_PeakNode,String thePeakListName,
			String theParentPeakListOrProfileNumber,int thePeakListNodeNo, boolean isFillGapOptionSelected, boolean isSonarData)
	{
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		if(thePeakList.getMaxCidNumber() > 0)
		{
			itsPeakListMZIndex = 0;
			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
	
			PeakListDetails aFinalPeakList = null;
			int aFinalPeakId = 1;
			try
			{
				aFinalPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
				((LcmsPeakListDetails)aFinalPeakList).setParentRTPeaks(((LcmsPeakListDetails)thePeakList).getParentRTPeaks());
				((LcmsPeakListDetails)aFinalPeakList).setDriftTimeList(((LcmsPeakListDetails)thePeakList).getDriftTimeList());
				String aFileName="";
				if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				{
					aMSMSRetentionTimeAndProfileNoPreMZListMap = 
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer.parseInt(theParentPeakListOrProfileNumber));
				}
			}
			catch(Exception theException)
			{
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<>();
				theException.printStackTrace();
			}
	
			String aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getProfileName(theParent_Profile_PeakNode);
			
			PeakListRowDetails[]sortedPeaks = thePeakList.getRows();
			LcmsRawData dataFile = thePeakList.getRawDataFile(0);
			List aCIDValueRemovedList = new ArrayList();
				if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				{
					
					Map<Integer,Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer,Integer>();
					List aDuplicateCIDValue = new ArrayList();
					Set aDeisotopedPeakRowIndexSet = new TreeSet();
					if(peakDetectionType == 1)
					{
						// Arrays.sort on objects is stable, so sorting by MZ first and then by RT
						// leaves the rows in RT order with equal RT values ordered by MZ.
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
					}
					else
					{
						// This is the RT order that getParentRowIndexForAdductAfterRtSort indexes
						// into. The lookups below depend on it.
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
					}
					
					
					Map aAdductListmap=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
					// Adduct grouping runs only for files that have an adduct list entry.
					// Otherwise the rows keep their own CIDs.
					if( aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName()))
					{
							// map each child CID to the CID of its parent adduct row
							for(int m = 1;m<=thePeakList.getMaxCidNumber();m++)
							{
								for(int k = 0; k < sortedPeaks.length; k++)
								{
									PeakListRowDetails peakListRow = sortedPeaks[k];
									if(peakListRow != null)
									{
										for(int i = 0; i < thePeakList.getRawDataFiles().length; i++)
										{
											LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
											if(peak != null && (peak.getCidValue() == m))
											{
													if(((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort() >= 0)
													{
														PeakListRowDetails peakListRow_NEW = null;
														// A parent index at or past the array end is
														// skipped, so that row keeps its own CID.
														if(((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length)
														{
															peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort()];
														
															
															// Only the first parent seen for a CID is kept.
															// Later hits for the same CID go to
															// aDuplicateCIDValue and do not overwrite it.
															if(aSameGroupCIDValueMap.containsKey(peak.getCidValue()))
															{
																aDuplicateCIDValue.add(peak.getCidValue());
															}
															else
															{
																aSameGroupCIDValueMap.put(peak.getCidValue(),peakListRow_NEW.getPeak(thePeakList.getRawDataFiles()[i]).getCidValue());
															}
														}
													}
											}
										}
									}
								}
							}
							// Collapses chains to their root. For example, 5→3 and 3→1 both end as
							// →1, so every member of a group gets one CID.
							Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
							Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
							while(iter.hasNext())
							{
								Integer aChild = (Integer)iter.next();
								int aParent = getRootParentRecursively(aChild,aSameGroupCIDValueMap);
								// This only replaces values of keys that already exist, so the key
								// set is not structurally changed while it is being iterated.
								aSameGroupCIDValueMap.put(aChild, aParent);
							}
							
							if(aSameGroupCIDValueMap.size() > 0)
							{
								for(int k = 0; k < sortedPeaks.length; k++)
								{
									PeakListRowDetails peakListRow = sortedPeaks[k];
									if(peakListRow != null && aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCidValue()))
									{
										// Records the original CID before it is replaced, so the
										// CID loop below can skip CIDs that were merged away.
										aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
										sortedPeaks[k].setCidValue(aSameGroupCIDValueMap.get(peakListRow.getCidValue()));
										sortedPeaks[k].getPeak(dataFile).setCidValue(aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));
									}
								}
							}
						}
						// Sorting again with the same keys restores the RT order that the parent
						// row indexes refer to. The deisotoping step below reads sortedPeaks
						// through those indexes.
						if(peakDetectionType == 1)
						{
							Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
							Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
						}
						else
						{
							Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
						}
						
						int aIndex = -1;
						int aPeakId = 1;
						PeakListDetails deisotopedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
						((LcmsPeakListDetails)deisotopedPeakList).setParentRTPeaks(((LcmsPeakListDetails)thePeakList).getParentRTPeaks());
						((LcmsPeakListDetails)deisotopedPeakList).setDriftTimeList(((LcmsPeakListDetails)thePeakList).getDriftTimeList());
						if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName()))
						{
							for(int k = 0; k < sortedPeaks.length; k++)
							{
								PeakListRowDetails peakListRow = sortedPeaks[k];
								if(peakListRow != null)
								{
									// With deisotoping on, every row that is not M+0 is dropped.
									// If such a row carries a non-empty identity and its parent
									// adduct row is M+0, the parent's identity is cleared first.
									if(!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeisotopePeaks())
									{
										if(peakListRow != null && peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null && !peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName().equals("")
												&& (((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort() != -1))
										{
											if(sortedPeaks[((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).getIsotopeLevel().equals("M+0"))
											{
												sortedPeaks[((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).setLcmsPeakIdentity(null);
											}
										}
										// Nulled rows are skipped by the add below, so the
										// deisotoped list holds only the rows that remain.
										sortedPeaks[k] = null;
									}
									
									if(sortedPeaks[k] != null)
									{
										PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
										// The row added is the existing row object, not the
										// freshly numbered one, so its peaks and indexes stay as
										// they were.
										newRow = peakListRow;
										deisotopedPeakList.addRow(newRow);
									}
								}
							}
						}
						else
						{
							// Without an adduct entry, no rows are removed, and the input list
							// itself is used.
							deisotopedPeakList = thePeakList;
						}
						sortedPeaks = deisotopedPeakList.getRows();
						// The final order is CID ascending, with MZ ascending inside each CID. The
						// CID loop depends on this: it stops at the first larger CID and resumes
						// from aCurrentIndex.
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
				}
				Set aFinalCIDList = new TreeSet();
				for(int k = 0; k < sortedPeaks.length; k++)
				{
					((LcmsPeakListRowDetails)sortedPeaks[k]).setParentRowIndex(k);
					if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
					{
						aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
					}
				}
			int aCIDIndex = 0;
			int aCurrentIndex = 0;
			long aCIDStartTime = System.currentTimeMillis();// CID profile creation start time
			int scansProfileTypeForSonarOrHdmseL = 0;
			DecimalFormat fourDigitDecimalFormatL = null;
			DecimalFormat removeDecimalDigitDecimalFormatL = null;
			// The drift time formats are set only for SONAR data when peakDetectionType is not 1.
			// They are read only under the same condition below.
			if(isSonarData && peakDetectionType != 1)
			{
				scansProfileTypeForSonarOrHdmseL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
						getDefaultParameters(Integer.parseInt(theParentPeakListOrProfileNumber)).getScansProfileType();
				fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
				removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT; 
			}
			// CIDs run from 1 to getMaxCidNumber. A CID that was merged into another one, and no
			// longer occurs in any row, is skipped.
			for(int j = 1; j <= thePeakList.getMaxCidNumber(); j++)
			{
				// To store charge that is  associated with CID 
				int aChargeStateOfCID = 1;
				// aCIDIndex renumbers the surviving CIDs consecutively from 1, so gaps left by
				// merged CIDs disappear from the profile names.
				if(!aCIDValueRemovedList.contains(j) || aFinalCIDList.contains(j))
				{
					// The name starts with the CID label, the new number and the at-the-rate
					// label. The child-count code below parses the number back out of this prefix.
					String aRT_PeakListName = MenuBundle.getValue("CID_LBL") + (++aCIDIndex) + MenuBundle.getValue("AT_THE_RATE_LBL");
					PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
					((LcmsPeakListDetails)aFinalCombinedPeakList).setParentRTPeaks(((LcmsPeakListDetails)thePeakList).getParentRTPeaks());
					((LcmsPeakListDetails)aFinalCombinedPeakList).setDriftTimeList(((LcmsPeakListDetails)thePeakList).getDriftTimeList());
					
					int aPeakId = 1;
					aPeakId = 1;
					boolean isCIDValueChanged = false;;
					// Scanning starts where the previous CID stopped, so each row is visited about
					// once across all CIDs.
					for(int k = aCurrentIndex; k < sortedPeaks.length; k++)
					{
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if(peakListRow != null)
						{	
							LcmsChromatographicPeak peak;
							for(LcmsChromatographicPeak it : peakListRow.getPeaks())
							{
								peak = it;
								if(peak != null)
								{ 
									if((peak.getCidValue()) == j)
									{
										peak.setBaseFileName(peak.getDataFile().getDataFileName());
										// The row and its peaks are rewritten to the new
										// consecutive CID. Later reads of getCidValue see the
										// renumbered value.
										peakListRow.setCidValue(aCIDIndex);
										peak.setCidValue(aCIDIndex);
										aChargeStateOfCID = peak.getCharge();
										PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
										newRow.addPeak(peak.getDataFile(), peak);
										((LcmsPeakListRowDetails)newRow).setParentRowIndex(
												((LcmsPeakListRowDetails)sortedPeaks[k]).getParentRowIndex()
										);
										aFinalCombinedPeakList.addRow(newRow);
	
										if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
										{
											addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList,aPeakId,
													peak.getDataFile(),((LcmsPeakListRowDetails)sortedPeaks[k]).getParentRowIndex(),peak,
						    						itsLCMSDataAnalysisParameter);
										}
										if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
										{
											// record peak for non pa mode
											PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
											aFinalRow.addPeak(peak.getDataFile(), peak);
											((LcmsPeakListRowDetails)aFinalRow).setParentRowIndex(
													((LcmsPeakListRowDetails)sortedPeaks[k]).getParentRowIndex()
											);
											aFinalPeakList.addRow(aFinalRow);
										}
									}
									else if((peak.getCidValue()) > j)
									{
										// This is the first row of a later CID. The scan for the
										// next CID resumes here and breaks out of both loops.
										aCurrentIndex = k;
										isCIDValueChanged = true;
										break;
									}
								}
							}
							if(isCIDValueChanged)
								break;
						}
					}
					if(thePeakList.getParentRTPeaks() != null)
					{
						aFinalPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
						aFinalPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
					}
					PeakListToProfileConverter aPeakListToProfileConverter = new  PeakListToProfileConverter(aFinalCombinedPeakList);
					aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(),false);
					try
					{
						ProfileParameters aDefaultParam = new ProfileParameters();
						aDefaultParam.setMsLevel(1);
						if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
						{
							aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
						}	
						else
						{
							// Without peak alignment, the ion mode comes from the first raw data
							// file of the peak list. With alignment, it comes from the analysis
							// parameters.
							int aionMode=getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
							aDefaultParam.setIonMode(aionMode);
							
						}
						List aListOfCharge = new ArrayList();
						aDefaultParam.setChargeState(aChargeStateOfCID);
						aDefaultParam.setChargeStateList(aListOfCharge);
						// The retention time is rounded to four decimals before it is stored as
						// text.
						aDefaultParam.setRetentionTime(Double.toString(Utility.formatNumberToFourDecimal(aPeakListToProfileConverter.getRetentionTime())));
						theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
						
						String retentionTimeStringForToolTipL = "";
						// Drift time naming applies only to non-aligned SONAR data that was not
						// detected with type 1.
						if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment() && isSonarData && peakDetectionType != 1)
						{
							String profileNameDriftTimeTextL = "";
							double driftTimeL = 0.0;
							String driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" +
									fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" +
									fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							// For type 2, the drift value is a quadrupole position bin, so it is
							// formatted with no decimal digits in both the name and the tooltip.
							if(peakDetectionType == 2)
							{
								profileNameDriftTimeTextL = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
								driftTimeL = Double.parseDouble(removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
								driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" +
										removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" +
										removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							}
							else
							{
								profileNameDriftTimeTextL = "DT";
								driftTimeL = Double.parseDouble(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
							}
							aDefaultParam.setScansProfileType(scansProfileTypeForSonarOrHdmseL);
							retentionTimeStringForToolTipL = aPeakListToProfileConverter.getRetentionTime() + "_st:" + aPeakListToProfileConverter.getMinRT() + "_end:" + aPeakListToProfileConverter.getMaxRT();
							aDefaultParam.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
							aDefaultParam.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
							aDefaultParam.setDriftTime(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
							if(peakDetectionType == 2)
							{
								aRT_PeakListName += "RT:"+aPeakListToProfileConverter.getRetentionTime()+"_"+profileNameDriftTimeTextL+":"+ removeDecimalDigitDecimalFormatL.format(driftTimeL);
							}
							else
							{
								aRT_PeakListName += "RT:"+aPeakListToProfileConverter.getRetentionTime()+"_"+profileNameDriftTimeTextL+":"+ driftTimeL;
							}
						}
						else
						{
							// Other data name the profile by its RT range, as st_<min>_end_<max>.
							aRT_PeakListName += "st_"+ aPeakListToProfileConverter.getMinRT() + "_end_" + aPeakListToProfileConverter.getMaxRT();
						}
						aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam,
								theParent_Profile_PeakNode,false,aParentName,itsMaxNodeValue);
						// Remembers the last created node number, which the next call receives as
						// the current maximum.
						itsMaxNodeValue = aRTProfileNodeNo;
						List aMZList = aPeakListToProfileConverter.getFinalMZList();
	
						List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
	
						List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
	
						List aMatchedMSMSDataFileCountList = null;
						if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
						{
							aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
							matchMSMSProfileForRTAlignment(aRTProfileNodeNo,aParentName,thePeakList,aMatchedMSMSDataFileCountList,aPeakListToProfileConverter.getRowIndexList(),aBaseFileNameList,isFillGapOptionSelected,aFinalCombinedPeakList);
						}
						else 
						{
							aMatchedMSMSDataFileCountList = new ArrayList();
							if(peakDetectionType == 1)
							{
								// Type 1 matches MS/MS profiles by retention time and precursor
								// m/z. The map comes from the parent profile and is empty if
								// reading it failed.
								matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList, aMSMSRetentionTimeAndProfileNoPreMZListMap,aMZList,aMatchedMSMSDataFileCountList,aPeakListToProfileConverter.getCEFAdductList(),aPeakListToProfileConverter.getRowIndexList(),isSonarData);
							}
							else
							{
								// match the msms profiles corresponding to the ms profile
								matchMsMsProfilesForDt(aRTProfileNodeNo,aParentName, aFinalPeakList,aMZList,aMatchedMSMSDataFileCountList,aPeakListToProfileConverter.getCEFAdductList(),aPeakListToProfileConverter.getRowIndexList(),retentionTimeStringForToolTipL,scansProfileTypeForSonarOrHdmseL);
							}
	
						}
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addLCMSProfileDetails(aRTProfileNodeNo, aPeakListToProfileConverter.getFinalDriftTimeList(),
								aMZList, 
								aPeakListToProfileConverter.getFinalAverageItensityList(),
								aPeakListToProfileConverter.getFinalAverageChargeStateList(),
								aPeakListToProfileConverter.getFinalNoOfHitsList(),
								aPeakListToProfileConverter.getIonTypeList(),
								aPeakListToProfileConverter.getCEFAdductList(),
								aRetentionTimeList,
								aMatchedMSMSDataFileCountList,
								aPeakListToProfileConverter.getIsotopeLabelList(),
								aBaseFileNameList,
								aPeakListToProfileConverter.getRowIndexList(),
								aPeakListToProfileConverter.getExtraBytesCount(),
								1,
								scansProfileTypeForSonarOrHdmseL
								);
						
	
						// The cursor is reset after each CID profile, and the references are
						// dropped so the converter and combined list can be collected.
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						aPeakListToProfileConverter = null;
						aFinalCombinedPeakList = null;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			long aCIDEndTime = System.currentTimeMillis();// CID profile creation end time
			long aTimeTaken = aCIDEndTime - aCIDStartTime;
			
			long aMSMSStartTime = System.currentTimeMillis();// MSMS save start time in Profile
	  		
			try
			{
				Iterator<String> aPeakListNameIt = null;
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				String aPeakListName = "";
				String aPeakListFolderName = "";
				List<List<Integer>> aMSMSProfileNoList = null;
				List<Integer> aProfileNoList = null;
				ProfileDetailsData aProfileDetails = null;
				ScanDetails scanDetailsL = null;
				int aProfileNoToBeAdded = 0;
				int aProfileNoToBeAddedFrom = 0;
				// With peak alignment, queued MS/MS profile details are copied from each source
				// profile (index 0) to its new profile (index 1), grouped by peak list name.
				if(itsLCMSDataAnalysisParameter.getIsPeakAlignment() && !(itsPeakListNameMSMSProfileNoListMap == null || itsPeakListNameMSMSProfileNoListMap.isEmpty()))
				{
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
					while(aPeakListNameIt.hasNext())
					{
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
						aPeakListFolderName = String.valueOf(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aPeakListName.trim(),17));
						while(aMSMSProfileNoListIt.hasNext())
						{
							aProfileNoList = aMSMSProfileNoListIt.next();
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							int scansProfileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
									getDefaultParameters(aProfileNoToBeAddedFrom).getScansProfileType();
							// The static alignment flag is forced to false while the source is
							// read, then set back to the analysis setting before writing.
							Utility.itsIsPeaklistAlignment = false;
							if(!isFillGapOptionSelected)
							{
								aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom,aPeakListFolderName,scansProfileTypeL);
								scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if(aProfileDetails != null && scanDetailsL != null)
								{
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,aProfileDetails,
											2,scanDetailsL.getProfileDetailsBytesToRead(),0);
								}							
							}
							else
							{
								// For fill gap, details were cached earlier per source profile as
								// [details, bytes to read]. A value of -1 bytes means nothing is
								// written.
								List aProfileDetailSacnDetailList = (List)itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead  = (Integer)aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if(aProfileDetails != null && aProfileDetailsBytesToRead != -1)
								{
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,aProfileDetails,
											2,aProfileDetailsBytesToRead,0);
								}
							}
						}
					}
					// The queues are cleared after copying so a later call does not copy the same
					// profiles again.
					itsPeakListNameMSMSProfileNoListMap.clear();
					if(isFillGapOptionSelected)
						itsMSMSProfileDetailMap.clear();
				}
				else if(itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty() && peakDetectionType == 1)
				{
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
					int profileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(itsMSMSProfileNoList.get(0).get(0)).getProfile_Type();
					while(aMSMSProfileNoListIt.hasNext())
					{
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, profileTypeL);
						scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
						if(aProfileDetails != null && scanDetailsL != null)
						{
							int extraByteL = scanDetailsL.getProfileDetailsBytesToRead();
							if(isSonarData)
							{
								// one zero similarity score (8 bytes) per m/z value
								List similarityScoreListL = new ArrayList();
								int sizeL = aProfileDetails.getMzList().size();
								for(int i=0;i< sizeL;i++)
								{
									similarityScoreListL.add(0d);
								}
								aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
								// Each similarity score is a double of 8 bytes. For example, 50
								// m/z values add 400 bytes to the size written.
								extraByteL = extraByteL+(sizeL*8);
							}
							Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,aProfileDetails,
									2,extraByteL,0);
						}
					}
					itsMSMSProfileNoList.clear();
				}

				aProfileDetails = null;
				scanDetailsL = null;
				if(isFillGapOptionSelected)
				{
					// Old MS/MS profiles are deleted only after their details have been copied to
					// the new profiles.
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
					itsMSMSProfileNoListToBeDeleted = null;
				}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
			long aMSMSEndTime = System.currentTimeMillis();// MSMS save End time in Profile
			long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;
			theSMProgressBarDlg.setMessage(theMessage + " "+ MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));
			// Without alignment, the rebuilt per-CID peak list is stored. With alignment, the
			// original list is stored after being annotated with MS/MS counts.
			if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
			else
			{
				try
				{
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
					int aProfileNo = -1;
					List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
					// store the MS/MS child count of each CID profile in the peak list rows
					if(aChildProfileNoList.size() > 0)
					{
						Map aProfileNoProfileNameMap = 	((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap
						(aChildProfileNoList);
						Map aCIDAndChildCountMap = new TreeMap();
						if(aProfileNoProfileNameMap.size() > 0)
						{
							String aProfileName = "";
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							int aCID = -1;
							int aChildCount = -1;
							String cidLabelL = MenuBundle.getValue("CID_LBL");
							String rtLabel = MenuBundle.getValue("LCMS_RT");
							String atTheRateLabelL = MenuBundle.getValue("AT_THE_RATE_LBL");
							while(aIt.hasNext())
							{
								 aProfileNo = (Integer)aIt.next();
								 aProfileName = (String) ((List)aProfileNoProfileNameMap.get(aProfileNo)).get(0);
								 if(aProfileName.contains(atTheRateLabelL))
								 {
									 // The CID number is read from the text between the CID label
									 // and the at-the-rate label. For example, a name with 12
									 // there gives CID 12.
									 aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),aProfileName.indexOf(atTheRateLabelL)));
								 }
								 else
								 {
									// Names without the at-the-rate label are expected to have the
									// RT label one character after the number. Any parse failure
									// is swallowed by the empty catch.
									aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),aProfileName.indexOf(rtLabel)-1).trim());
								 }
								 aChildCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();
								 aCIDAndChildCountMap.put(aCID,aChildCount);
							}
							PeakListRowDetails aPeakListRow = null;
							for(int i = 0;i < thePeakList.getNumberOfRows();i++)
							{
								aPeakListRow = thePeakList.getRow(i);
								// Rows whose CID has no child profile keep their existing MS/MS
								// count.
								if(aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null)
									aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer)aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
							}
						}
					}
				}
				catch(Exception e)
				{}
				
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
		}
	}
}
