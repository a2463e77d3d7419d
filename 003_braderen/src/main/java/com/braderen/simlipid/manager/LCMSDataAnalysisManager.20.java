package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simlipid.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simlipid.gui.NormalizationAlgorithmDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This is the manager class for LC-MS Data Analysis
 */
public class LCMSDataAnalysisManager {

	/**Object of TopFrame*/
	protected TopFrame itsTopFrame;
	/**Object of LcmsDataAnalysisParameters*/
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	/**
	 * This method is used to get filtered peak list object on the basis of selected isotope of adducts
	 * 
	 * @param theLCMSDataAnalysisParameter object of LcmsDataAnalysisParameters
	 * @param thePeakList object of peak list details
	 * @param theRelatedRowIndexMap object of related row index map
	 * @param thePeakListParentType object of peak list parent type
	 * @param isCalledFromCreatePeakList boolean data type to create peak list or not
	 * @param thePeakListSelectedIndexSet set of peak list selected row indexes
	 * @param theParentPeakList object of peak list details 
	 * 
	 * @return thePeakList object is being returned
	 */
	public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, PeakListDetails thePeakList,Map theRelatedRowIndexMap,String thePeakListParentType ,boolean isCalledFromCreatePeakList,Set thePeakListSelectedIndexSet,PeakListDetails theParentPeakList)
	{
		boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();
	
		// Starts at -1 so the first kept row, after pre-increment, gets parent index 0.
		int aCount=-1;
	
			//		traverse the selected row indexes and get each row from theParentPeakList
			for (Iterator aIterator = thePeakListSelectedIndexSet.iterator(); aIterator.hasNext();)
			{
				// The set holds row indexes of theParentPeakList; each element is converted
				// through its string form, so any element type whose text parses as an int is
				// accepted.
				int aMByZRowIndex =  new Integer(aIterator.next().toString());
				PeakListRowDetails peakListRow = theParentPeakList.getRow(aMByZRowIndex);
				int aParentRowIndex = ((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
				
				PeakListRowDetails newRow = new LcmsPeakListRowDetails(aMByZRowIndex);
				int isHighlightColor = 0;
				int aPeakCount=0;
	
				for (int i=0;i<thePeakList.getRawDataFiles().length ;i++ )
				{
					LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
	
					if(peak!=null)
					{
						// Every peak from the parent row has its hit count reset and base file
						// name set before filtering, whether or not it ends up in the new row;
						// these changes affect the shared peak object.
						peak.setNoOfHits(0);
						peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getDataFileName());
					}					
					if(!isFilterAllHigherIsotopes && !isFilterAllAdduct)
					{
						if(peak!=null)
						{
							aPeakCount++;
							newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
						}
					}
					else
					{
						if(peak!=null)
						{
							LcmsPeakIdentity aIdentity = (LcmsPeakIdentity) peak.getLcmsPeakIdentity();
							
							if(aIdentity!=null)
							{
								if(isFilterAllHigherIsotopes && isFilterAllAdduct)
								{
									// When both filters are on, a peak is kept only if it is at
									// the M+0 isotope level and its identity name, trimmed, is
									// exactly "[M+H]" or "[M-H]".
									if(isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0") && isFilterAllAdduct && ((aIdentity.getName().trim().equals("[M+H]")) || (aIdentity.getName().trim().equals("[M-H]"))))
									{
										newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
										aPeakCount ++ ;
									}
								}

								else if((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct && ((aIdentity.getName().trim().equals("[M+H]")) || (aIdentity.getName().trim().equals("[M-H]")))))
								{
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount ++ ;
								}
							}
							else
							{
								if(isFilterAllHigherIsotopes && isFilterAllAdduct)
								{
									// A peak without an identity cannot be tested by adduct name,
									// so with both filters on only the M+0 test applies.
									if(isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0") && isFilterAllAdduct)
									{
										newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
										aPeakCount++ ;
									}
								}

								else if((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct))
								{
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++ ;
								}
							}
						}
					}
				}
				// Rows are added only for the "PeakListType" and "ProfileType" parent types; any
				// other value yields no rows. The two branches differ only in setter order.
				if(thePeakListParentType.equals("PeakListType"))
				{
					// Rows left with no peaks after filtering are skipped and do not use up an
					// index in aCount.
					if(newRow.getNumberOfPeaks()!=0)
					{
						((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
						theRelatedRowIndexMap.put(aCount, aParentRowIndex);

						if(aPeakCount ==  thePeakList.getRawDataFiles().length)
						{
							isHighlightColor=1;
						}

						else if(aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
						{
							isHighlightColor=3;
						}

						else 
						{
							isHighlightColor=2;
						}
						newRow.setHightlightColor(isHighlightColor);
						newRow.setPvalue(peakListRow.getPvalue());
						thePeakList.addRow(newRow);
					}					
				}
				else if(thePeakListParentType.equals("ProfileType"))
				{

					if(newRow.getNumberOfPeaks()!=0)
					{
						((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
						theRelatedRowIndexMap.put(aCount, aParentRowIndex);

						if(aPeakCount ==  thePeakList.getRawDataFiles().length)
						{
							isHighlightColor=1;
						}

						else if(aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
						{
							isHighlightColor=3;
						}

						else 
						{
							isHighlightColor=2;
						}
						newRow.setPvalue(peakListRow.getPvalue());
						newRow.setHightlightColor(isHighlightColor);
						
						thePeakList.addRow(newRow);		
					}
				}

			}

		return thePeakList;
	}

	/**
	 * This method is used to get prepare the row index set for the given peak list details
	 * @param thePeakList object of PeakListDetails
	 * @return aRowIndexSet set of peak list row indexes
	 */
	public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) 
	{
		// A TreeSet keeps the indexes in ascending order, so rows are later visited in their list
		// order.
		Set aRowIndexSet = new TreeSet<>();
		for(int aIndex = 0 ; aIndex<thePeakList.getNumberOfRows() ; aIndex ++)
		{
			aRowIndexSet.add(aIndex);
		}
		return aRowIndexSet;
	}
	
	/**
	 * This method is used to get filtered alignedPeak list on the basis of selected isotopes and adducts of specific lcms pvalue data analysis parameters
	 * 
	 * @param theProcessedPeakList object of PeakListDetails
	 * @return filtered aligned peak list object of PeakListDetails, or null if no row remains
	 */
	public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(PeakListDetails theProcessedPeakList)
	{
		Set aPeakListRowsSet= prepareRowIndexSetForPeakList(theProcessedPeakList);
		
		String aParentPeaklistType = "PeakListType";
		
		Set aFilteredRowIndexSet = getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter, aParentPeaklistType, false);

		// An empty or null filtered index set returns null straight away, before any list is
		// built.
		if(aFilteredRowIndexSet!=null && aFilteredRowIndexSet.size()>0)
		{
			LcmsRawData[] aRawDataFile = theProcessedPeakList.getRawDataFiles();
			Map aRelatedRowIndexMap = new HashMap();

			// The new list is named after the string form of the processed list.
			PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedPeakList+"", aRawDataFile);

			aFilteredAlignedPeakList = getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap, aParentPeaklistType,true,aFilteredRowIndexSet,theProcessedPeakList);

			// The filters run in a fixed order: the isotope and adduct pass, same m/z and RT
			// removal, blank removal, replicate check, then the QC check. Each step works on the
			// result of the one before.
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt())
			{
				aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}

			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank())
			{
				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				List aSampleSampleTypePeakListNameList = new ArrayList();

				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next();
					// Sample type codes follow the peak codes used in blank filtering: 0 blank, 1
					// sample, 2 QC. Map values must be Byte, otherwise the unboxing cast throws.
					byte aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					if(aSampleType == 1)
					{
						aSampleSampleTypePeakListNameList.add(aPeaklistName);
					}
				}
				// Blank filtering runs only when at least one sample-type peak list exists,
				// because with none every row would be dropped.
				if(aSampleSampleTypePeakListNameList.size()>0)
				{
					aFilteredAlignedPeakList = getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList,aRelatedRowIndexMap);
				}
			}

			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples())
			{
				aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);

			}

			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample())
			{
				int aNotObservedQCPeaks = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakNotObservedInQcSampleValue();
				int aQCSampleCount = 0;

				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();

				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next();
					byte aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					if(aSampleType == 2)
					{
						aQCSampleCount++ ;
					}
				}
				// The required count is capped at the number of QC samples. For example, 5
				// required with 3 QC samples runs the QC filter with 3. With no QC samples, the
				// filter is skipped.
				if(aQCSampleCount>0 && aQCSampleCount>=aNotObservedQCPeaks)
				{
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject( aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
				else if(aQCSampleCount!=0 && aNotObservedQCPeaks>aQCSampleCount)
				{
					aNotObservedQCPeaks = aQCSampleCount;
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject( aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
			}
			
				// Later filters may return null or an empty list; both cases give null to the
				// caller.
				if(aFilteredAlignedPeakList!=null)
				{
					if(aFilteredAlignedPeakList.getNumberOfRows()>0)
					{
						for (int aRowIndex = 0; aRowIndex < aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++)
						{
							PeakListRowDetails aPeakListRow = aFilteredAlignedPeakList.getRow(aRowIndex);
							if(aPeakListRow!=null)
							{
								for (int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length ;i++ )
								{
									LcmsChromatographicPeak peak = (LcmsChromatographicPeak) aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
									if(peak!=null)
									{
										// CID values are numbered from 1 in final row order, and
										// the maximum CID equals the row count.
										peak.setCidValue(aRowIndex+1);
									}
								}
							}

						}
						aFilteredAlignedPeakList.setMaxCidNumber(aFilteredAlignedPeakList.getNumberOfRows());
						return aFilteredAlignedPeakList;
					}
					else
					{
						return null;
					}
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}

	}
	//Normalization Algorithm dialog
	/**
	 * This method is used to show normalization algorithm dialog
	 * 
	 */
	public void showNormalizationAlgorithmDlg()
	{
		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(itsTopFrame, itsLCMSDataAnalysisParameter,HelpFileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"),true);
		// A result of 0 from showDlg is taken as acceptance; any other result leaves the
		// parameters unchanged. The status bar is reset either way.
		if(aNormalizationAlgorithmDlg.showDlg() == 0)
		{
			int aNormalizeTechnique= -1;
			LcmsNormalizationAlgorithmParameters aNormalizationAlgorithmParameter =	aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
			
			itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setLcmsNormalizationAlgorithmParameters(aNormalizationAlgorithmParameter);
			aNormalizationAlgorithmDlg.dispose();
		}
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	//Bounds
	/**
	 * This method is used to check the bounds of given component
	 * @param theComponent Awt Component
	 * @return true or false check result as boolean data type
	 */
	public boolean checkBounds(Component theComponent)
	{
		boolean aCheck = true;
		Component aComp = theComponent;

		if (aComp instanceof PJTextField)
		aCheck = ( (PJTextField) aComp).validateText();

		try
		{
		// When text validation fails, getValue is called on numeric fields only for its range
		// exception, which is printed. The return value still comes from validateText alone.
		if (! aCheck)
		{
		if (aComp instanceof IntegerField)
		 ( (IntegerField) aComp).getValue();

		if (aComp instanceof FloatField)
		 ( (FloatField) aComp).getValue();
		}
		}
		catch (TKOutOfRangeException theTKExcep)
		{
		theTKExcep.printStackTrace();
		}
	
		return aCheck;
	}
	/**
	 * This method is used to open edit SampleName and Description dialog
	 * @param theDlg object of LCMSDataAnalysisPeakAlignmentDlg
	 * @param theSampleNameList object of ArrayList
	 * @param theDescList object of ArrayList
	 * @param theAddedSampleNameAmountNumberMap object map of integer
	 */
	public void OpenEditSampleNameAndDescDlg(LCMSDataAnalysisPeakAlignmentDlg theDlg,ArrayList theSampleNameList,ArrayList theDescList, Map theAddedSampleNameAmountNumberMap,Map<String, Integer> theSampleNameDescriptionMap)
	{

		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame,theSampleNameList,theDescList,theAddedSampleNameAmountNumberMap,theSampleNameDescriptionMap);
		int aOption = aEditSampleNameAndDescDlg.showDlg();
		if(aOption == 0)
		{
			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
			// Reselects the previous index after the combo model is rebuilt. The amount shown is
			// 1.0 unless the chosen sample name has a stored amount.
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());
			String aSName= theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			float aAmount= 1.0F;
			List<String> aSampleNameKeysList = new ArrayList<String>(theDlg.getAddedSampleNameAmountNumberMap().keySet());
			if(aSampleNameKeysList.contains(aSName))
			{
				aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			}
			theDlg.getAmountOfSampleTxtField().setText(aAmount+"");
        	JTable aTempTable = theDlg.getSelectedPeakListTable();
        	int aTableTotalRows = aTempTable.getRowCount();
        	int aSelectedIndex =0;
        	for(int aIndex=0;aIndex< aTableTotalRows;aIndex++){
        		// Per-row selections are read by table row position, so the current index lists
        		// must have at least as many entries as the table has rows.
        		int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
        		int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());
        		String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
        		String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();
        		// Columns 2, 3 and 4 hold sample name, description and amount; names without a
        		// stored amount show 1.0.
        		theDlg.getSelectedPeakListTable().setValueAt(aSampleName,aIndex, 2);
        		theDlg.getSelectedPeakListTable().setValueAt(aDescription,aIndex, 3);
        		if(aSampleNameKeysList.contains(aSampleName))
        		{
        			float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString()); 
        			theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample,aIndex, 4);
        		}
        		else{
        			theDlg.getSelectedPeakListTable().setValueAt(1.0f,aIndex, 4);
        		}
        		theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
        		theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
        		aSelectedIndex++;
        	}
        	DefaultTableCellRenderer aCenterRenderer= new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
        	theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);

        	if(!theDlg.getSampleNameComboOfPnl().isEnabled())
        	{
        		theDlg.getAmountOfSampleTxtField().setEnabled(false);
            	theDlg.getPeakListAddButton().setEnabled(false);
        	}
        	aEditSampleNameAndDescDlg.dispose();
		}
	}
	
	/**
	 * This method is used to get filtered blank aligned peak list object on the basis of specific parameter
	 * @param theLCMSDataAnalysisParameter object of LcmsDataAnalysisParameters
	 * @param theProcessedFilteredPeaklist object of PeakListDetails
	 * @param theRelatedRowIndexMap object of map
	 * @return aFilteredAlignedPeakList object of PeakListDetails
	 */
	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, PeakListDetails theProcessedFilteredPeaklist,Map theRelatedRowIndexMap) 
	{

		// The result reuses the input list's raw data files, so peaks are looked up against the
		// same file objects.
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist+"", theProcessedFilteredPeaklist.getRawDataFiles());

		int aCount=-1;
		for(int aPeakListRowIndex =0;aPeakListRowIndex< theProcessedFilteredPeaklist.getNumberOfRows();aPeakListRowIndex++)
		{
			PeakListRowDetails peakListRow = theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakListRowIndex);
			int isHighlightColor = 0;
			int aPeakCount=0;
			double aBlankIntensityValue = 0.00;
			List aSampleTypeSampleIntensityList = new ArrayList();
			boolean isToRemoveRow = true;
			
			for (int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length ;i++ )
			{
				LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
				if(peak!=null)
				{
					if(peak.getSampleType() == 0)
					{
						// Only the last blank peak in file order is kept as the reference; with
						// several blank files, earlier blank heights are overwritten.
						aBlankIntensityValue = peak.getHeight();
					}
					else if(peak.getSampleType() == 1){
						aSampleTypeSampleIntensityList.add(peak.getHeight());
					}
				}
			}

			// the row is kept when any sample intensity exceeds the blank intensity
			for(int aListIndex = 0 ; aListIndex <aSampleTypeSampleIntensityList.size() ; aListIndex++){
				// A row survives only if some sample-type intensity is strictly greater than the
				// blank height; a row with no sample-type peaks, or with every sample height at or
				// below the blank, is dropped.
				if(!(aBlankIntensityValue>= (Double)aSampleTypeSampleIntensityList.get(aListIndex)))
				{
					isToRemoveRow = false;
				}
			}

			// Blank-type peaks are never copied into the new row, so the highlight count below
			// counts only sample and QC peaks.
			for (int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length ;i++ )
			{
				if(!isToRemoveRow){
					LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);

					if(peak!=null)
					{
						if(peak.getSampleType() == 1)
						{
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);
						}
						else if(peak.getSampleType() == 2){
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);
						}
					}
				}
			}


			if(newRow.getNumberOfPeaks()!=0)
			{
				((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);

				// Highlight rule: 1 when every raw data file has a peak, 3 when exactly one peak
				// exists among more than two files, else 2. With 4 files, 4 peaks gives 1, 1 peak
				// gives 3, and 2 or 3 peaks give 2; with 2 files, 1 peak gives 2.
				if(aPeakCount ==  aFilteredAlignedPeakList.getRawDataFiles().length)
				{
					isHighlightColor=1;
				}

				else if(aPeakCount == 1 && aFilteredAlignedPeakList.getRawDataFiles().length > 2)
				{
					isHighlightColor=3;
				}

				else 
				{
					isHighlightColor=2;
				}
				newRow.setHightlightColor(isHighlightColor);
				aFilteredAlignedPeakList.addRow(newRow);
			}
		}

		return aFilteredAlignedPeakList;
	}

}
