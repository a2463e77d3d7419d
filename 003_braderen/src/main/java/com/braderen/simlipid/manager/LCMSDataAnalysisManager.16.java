package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.table.TableRowSorter;

public class LCMSDataAnalysisManager 
{
	//Member Data
	////////////////
	
	protected TopFrame 							itsTopFrame;
	private LCMSModule 							itsLCMSModule;

	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakListDetails thePeakList,
			String theHTMLFolderPath, boolean isToGenerateHTMLFormatReport,
    		GenerateReportPeakListParam theGenerateReportPeakListParam,
			Map theUniqueLipidsListPerPeaklistMap, Set theLipidNoSet)
    {
    	Vector aCustomizedDataVector = new Vector();
        Vector aSingleRowDataVector = null;
    	StringReader aStringReader = null;
    	String aFileNameStr = "";
    	String aImageFolderName = "";
    	File aImageFile = null;
    	Integer aLipidNo = null;
    	ArrayList aCompositionList = null;
    	PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak aPeak = null;
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
	    
		String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();
		
		// The file-name column depends on the peak-list type: 31 for "PeakListType" and 30
		// otherwise. The lipid ID always comes from column 8. getUniqueLipidsListPerPeaklistMap
		// always reads column 31, so the unique filter matches only when the data uses that
		// layout.
		int peakListFileNameColNumberL = 0;
		int identifiedCompoundColNumberL = 8;
    	if(aPeakListType.equals("PeakListType"))
    	{
    	  peakListFileNameColNumberL = 31;
		}
    	else
    	{
    	  peakListFileNameColNumberL = 30;
		}
    	
    	LipidInfo lipidInfoL = null;
        for (int i = 0; i < theDataVector.size(); i++)
		{
        	aSingleRowDataVector = new Vector();
			aSingleRowDataVector = (Vector) theDataVector.get(i);
			String aPeaklistFileName = aSingleRowDataVector.get(peakListFileNameColNumberL).toString(); 
			String aLipidID = aSingleRowDataVector.get(identifiedCompoundColNumberL).toString();
			boolean isAdded = false;
			
			if(theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName))
			{
				boolean isToReportThisLipid = true;
				// The unique filter applies only when the option is set and the map is non-empty.
				// Otherwise every row from a selected peak list is kept. When the filter does
				// apply, a peak list with no unique lipids has no key and reports nothing.
				if(theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()
						&& theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty())
				{
					if(theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName))
					{
						List aUniqueLipidList = (List) theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);
						if(aUniqueLipidList != null && aUniqueLipidList.contains(aLipidID) )
						{
							isToReportThisLipid = true;
						}
						else
						{
							isToReportThisLipid = false;
						}
					}
					else
					{
						isToReportThisLipid = false;
					}
				}
				if(isToReportThisLipid)
				{
					aCustomizedDataVector.add(aSingleRowDataVector);
					isAdded = true;
				}
			}
		}
        
        //Sort the data based on the Header Selected
        if (theGenerateReportPeakListParam.getIsToSortResults())
        {
		    try           
		    {
		    	int aFirstSortColumnIndex = -1;
		    	int aSecondSortColumnIndex = -1;
	        	
		    	String aSortByStr = theGenerateReportPeakListParam.getSortByString();
		    	String aThenByStr = theGenerateReportPeakListParam.getThenByString();
		    	
		    	if (aSortByStr != null && aSortByStr.trim().length() > 0)
		    	{
		    		if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
		            {
		    			aFirstSortColumnIndex = 3;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
		            {
		            	aFirstSortColumnIndex = 1;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS")))
		            {
		            	aFirstSortColumnIndex = 11;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
		            {
		            	aFirstSortColumnIndex = 13;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY")))
		            {
		            	aFirstSortColumnIndex = 38;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("AREA")))
		            {
		            	aFirstSortColumnIndex = 39;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
		            {
		            	aFirstSortColumnIndex = 33;
		            }
					else if (MenuBundle.getValue("DRIFT_TIME").equals( aSortByStr ) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals( aSortByStr ) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals( aSortByStr ) )
			         {
			          aFirstSortColumnIndex = 2;
			         }
		    	}
		    	
                if (aThenByStr != null && aThenByStr.trim().length() > 0)
                {
                	// The secondary sort is left unset (-1) when it is "select any" or the same as
                	// the primary sort.
                	if (!aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr))
                	{
                		if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
			            {
                			aSecondSortColumnIndex = 3;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
			            {
			            	aSecondSortColumnIndex = 1;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS")))
			            {
			            	aSecondSortColumnIndex = 11;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
			            {
			            	aSecondSortColumnIndex = 13;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY")))
			            {
			            	aSecondSortColumnIndex = 38;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("AREA")))
			            {
			            	aSecondSortColumnIndex = 39;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
			            {
			            	aSecondSortColumnIndex = 33;
			            }
						else if (MenuBundle.getValue("DRIFT_TIME").equals( aThenByStr ) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals( aThenByStr ) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals( aThenByStr ) )
				         {
				          aSecondSortColumnIndex = 2;
				         }
                	}
                }    		
                
		    	// Sorting happens only when the primary label matches a known column. An unknown
		    	// label leaves the order as filtered.
		    	if (aFirstSortColumnIndex != -1)
		    	{
		    		aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeString());	
		    	}
		    }
		    catch (Exception theException)
		    {
			    theException.printStackTrace();
		    }
        }
        
        return aCustomizedDataVector;
    }
    
    /**
     * Maps each peak list file name from column 31 to the lipid IDs in column 8 that appear in no
     * other peak list. Insertion order follows the first unique hit, and a lipid repeated within
     * one peak list is added once per row. Peak lists with no unique lipid get no entry at all.
     */
    private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector)
    {
    	Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
    	Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();
    	
    	try
    	{
    		// To get a List of all Lipid IDs for every Peaklist
        	for (int i = 0; i < theDataVector.size(); i++) 
		    {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(31).toString();
				String aLipidID = aRowVector.get(8).toString();

				if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName))
				{
					List aLipidIDList = (List) aAllLipidListPerPeaklistMap.get(aPeakListFileName);
					aLipidIDList.add(aLipidID);
				}
				else
				{
					List aLipidIDList = new ArrayList();
					aLipidIDList.add(aLipidID);
					aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
				}
		    }
        	
        	// To get a List of all unique Lipid IDs for every Peaklist
        	for (int i = 0; i < theDataVector.size(); i++) 
		    {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(31).toString();
				String aLipidID = aRowVector.get(8).toString();

				if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName))
				{
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, 
    		    			aAllLipidListPerPeaklistMap);
					if(isUniqueForThisPeaklist)
					{
						List aLipidIDList = (List) aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
						aLipidIDList.add(aLipidID);
					}
				}
				else
				{
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, 
    		    			aAllLipidListPerPeaklistMap);
					if(isUniqueForThisPeaklist)
					{
						List aLipidIDList = new ArrayList();
						aLipidIDList.add(aLipidID);
						aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
					}
				}
		    }
    		
    	}
    	catch(Exception exe)
    	{
    		exe.printStackTrace();
    	}
    	return aUniqueLipidListPerPeaklistMap;
    }
    
    /**
     * Returns false as soon as any other peak list contains the ID. Occurrences in the peak list
     * itself are skipped, so repeats within one list do not count. An exception leaves the result
     * true.
     */
    private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap)
    {
    	 boolean isUnique = true;
    	 try
    	 {
    		 Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator();
    		 while(aIterator.hasNext())
    		 {
    			 String aFileName = aIterator.next().toString();
    			 if(aFileName.equals(thePeaklistName))
    			 {
    				 continue;
    			 }
    			 else
    			 {
    				 if(theAllLipidListPerPeaklistMap.containsKey(aFileName))
    				 {
    					 List aMetIDList = (List) theAllLipidListPerPeaklistMap.get(aFileName);
        				 if(aMetIDList != null && aMetIDList.contains(theLipidID))
        				 {
        					 isUnique = false;
        					 break;
        				 }
    				 }
    			 }
    		 }
    	 }
    	 catch(Exception exe)
    	 {
    		 exe.printStackTrace();
    	 }
    	return isUnique;
    }    

	
	/**
	 * Writes the number of hits from every CID profile onto the matching peaks of the parent peak
	 * list, then saves the list. Any exception is printed and swallowed.
	 */
	public void updateNoOfHitsOnPeakListPanel(int theProfileNo, Set cIdProfileNoSet, Map<Integer, ProfileParameters> profileNoDefaultParamMap) {
		try {
				List aCIDProfileNoList = new ArrayList(cIdProfileNoSet);

				//Obtain the Peak List
				int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
				PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode( aParentPeakListID );

				if( aPeakList != null )
				{
					Map aFileNameRawDataFileObjMap = new LinkedHashMap();
					LcmsRawData aRawDataFile = null;
					for (int i = 0; i < aPeakList.getRawDataFiles().length; i++)
					{
						aRawDataFile = aPeakList.getRawDataFiles()[i];
						aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
					}
				//Loop One by One for Each CID Profile
					int aCIDProfileNo = 0;
					String aBaseFileName = "";
					ProfileDetailsData aProfileDetails = null;
					aRawDataFile = null;
					LcmsChromatographicPeak aPeak = null;
					for( int i = 0 ; i < aCIDProfileNoList.size() ; i++ ) {
				 		aCIDProfileNo = (Integer) aCIDProfileNoList.get(i);
				 		//Obtain the Profile Details for CID Profile Node
				 		aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
							fetchProfileDetailsForLCMS( aCIDProfileNo, null, false, profileNoDefaultParamMap.get(aCIDProfileNo) );
						List aRowIndexList = aProfileDetails.getRowIndexList();
						List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
						List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
						for (int j = 0; j < aRowIndexList.size(); j++) {
							aBaseFileName = (String) aBaseFileNameList.get(j);
							aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
							// The raw data file is looked up by base file name. A name with no
							// match in this peak list gives a null file, and the call on the next
							// line receives that null.
							aPeak = aPeakList.getRow((Integer) aRowIndexList.get(j)).getPeak(aRawDataFile);
							if (aPeak != null)
							{
								aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
							}
						}
						//Store the maximum number of hits on the first row of this CID profile
							 aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity(
									(Integer) Collections.max(aNoOfHitsList));
					}

					//Update the PeakListDetails JTable on the Top Frame (only if the matching LCMSDataAnalysisTreeNode is selected)
					if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
					{
						LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
								.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
						// The visible table is rebuilt only when the selected tree node belongs to
						// this same profile. Other profiles get their updated counts from the
						// stored peak list.
						if (aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo)
						{
							LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
							TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
							TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(
									new TableRowSorter(pkTableModel));
							pkTableModel.fireTableDataChanged();
						}
					}

					// The peak list is saved after the in-memory peaks are changed. Any exception
					// raised earlier in the try block skips this save, so hit counts set on peaks
					// before the failure stay only in memory.
					itsLCMSModule.updatePeakListObj( aParentPeakListID, aPeakList ); //Update the Peak Object
					itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);

					aPeakList = null;
				}
	
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

    /**
     * Keeps one row per run of equal CID and equal MS/MS search status, taken after sorting on
     * column 0. Expects column 0 to hold an Integer and column 12 a Boolean, while columns 3 and 7
     * must hold text that parses as a double. Otherwise the cast or parse throws, and this method
     * does not catch it.
     */
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector)
	/*
	 * Following will be the Rules to select a Row from the Vector:
	 * If there is any row which contains the CID No. and if Exact MS/MS Search is done
	 * Then the Selection of the Row would be depending upon the Higher Probability Score.
	 * If there is any row which contains the CID No. and Exact MS/MS Search not done
	 * Then the Selection of the Row would be depending upon the Least Mass Error
	 */
	{
		// Sort the Vector on the CID column
		int aCIDCloumnIndex = 0;
		int aDeltaMassColumndIndex = 3;
		int aProbablityScoreColumndIndex = 7;
		int aMSMSMSearchStatusColumndIndex = 12;
		Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
		Vector aFinalDataVector = new Vector();
		for (int i = 0; i < aSortedOnCIDVector.size(); i++)
		{
			int aFinalRowToPickIndex = i;
			Vector aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
			int j = 0;
			for (j = i + 1; j < aSortedOnCIDVector.size(); j++)
			{
				Vector aCurrentRow = (Vector) aSortedOnCIDVector.get(j);
				int aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
				int aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
				boolean aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
				boolean aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);

				// A row only competes with the current pick if both the CID and the MS/MS search
				// status match. A status change ends the run just like a CID change does, so one
				// CID can add more than one row to the result. Rows also have to be sorted on CID
				// first, or rows with equal CIDs would not be next to each other.
				if (aCurrentRowCID == aFinalRowToPickCID && aCurrentRowMSMSMSearchStatus == aFinalRowToPickMSMSMSearchStatus)
				{
					if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("true"))
					{
						// A strict greater-than keeps the earliest row when scores tie. The same
						// holds for the delta-mass test below, where the earliest row is kept when
						// masses tie.
						if( Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()) > 
							Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString()) )
						{
							aFinalRowToPickIndex = j;
							aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
						}
					}
					else
					{
						//Before updating the Row for Selection, check for which Delta Mass is less
						double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
						double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
						// The raw delta mass is compared, not its absolute value, so a negative
						// error counts as smaller than any positive one.
						if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass)
						{
							aFinalRowToPickIndex = j;
							aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
						}
					}
				}
				else
				{
					break;
				}
			}
			// Continues the outer loop at the first row of the next CID run. When the inner loop
			// breaks at j, j - 1 plus the loop's i++ lands on j. When it runs to the end, j equals
			// size, so the outer loop stops. Example: rows with CIDs 5,5,5,7 give j = 3 on the
			// first pass, so i becomes 3 and the CID 7 row is handled next.
			i = j - 1;
			aFinalDataVector.add(aFinalRowToPick);
		}

		return aFinalDataVector;
	}
}
