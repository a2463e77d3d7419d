package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ProfileManager extends AbstractManager {
	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
	private List itsAveragedProfileNoList = null;
	private List itsListOfFinalMZList;
	private List itsListOfFinalIntensityList;
	private List itsListOfFinalCSList;
	private List itsListOfDefaultValuesList;
	private List itsListOfRejectedGroupNo;
	private List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> profileNoMzIntensityMapList;
	private List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> profileNoMzGroupedMzListMapList;
	public class AveragePeakListPrgBarClass implements Runnable {
		private SLProgressBarDlg aSLPrgBarDlg;
		private String aParentName;
		private String aFileType;
		private String aAveragedRT = "";
		private String aPrecursorMZ = "";
		private String aPrecursorRT = "";
		private List aFinalMZList;
		private List aFinalAverageItensityList;
		private List aFinalAverageChargeStateList;
		private List aFinalNoOfHitsList;
		private AverageProfileData aAverageProfileDetails;
		private Vector aAveragePeakListTableModelDataVector;
		private int aMSLevel;
		private AverageProfilesParameters aAverageProfilesParameters;
		private boolean isUsingMultiPaneScanPanel=false;
		private boolean aNoResultFoundForIntersection=false;
		private boolean aNoResultFoundForThresholdIntensity=false;
		private boolean isAveragingWhileScanLoading=false;
		private boolean isLipidQuantitaion=false;
		private double aTIC=0;
		private double aBPI=0;
		private AverageData aAverageRTScanNoData;
		private List<Vector> aGroupedScansList=new ArrayList(); // NOTE : it is list of 
		// Vector (which contains average profile Data Vector list).
		private ArrayList aLoadedProfileNoList;
		private ArrayList aMaxTICList;
		private ArrayList aMaxBPIList;
		LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMap;
		LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMap;

		@Override
		public void run() {
			aSLPrgBarDlg.disableStopOrCloseButton();
			boolean isProfilesAveraged=false;
			boolean isAveragingPerformedForMS1=aAverageProfilesParameters.isMS1OptionSelected();
			boolean isAveragingPerformedForMS2 = aAverageProfilesParameters.isMS2OptionSelected();
			boolean isLcdFilesL = false;
			boolean isWaterRawFilesL = false;
			List<String> aPrecursorMZList = new ArrayList<String>();
			List<String> aPrecursorRTList = new ArrayList<String>();
			int aSelectionLimit=0;
			int profileNoL=0;
			TreeMap<Double,List<List>> aMZRTGroupedRowsListMap = new TreeMap<Double,List<List>>();
			ProfileParameters defaultParamL=null;
			String profileTypeL="";
			
			String lcdProfileTypeL=MenuBundle.getValue("LCD_FILES");
			String fileNameL="";
			String avgdScanStringL=MenuBundle.getValue("UNDERSCORE_LBL")+MenuBundle.getValue("AVERAGE_SCAN");
			String xlsProfileTypeL=MenuBundle.getValue("XLS_FILES_EXPORT");
			String waterQqQProfileTypeL=MenuBundle.getValue("WATERS_QQQ_FILES");
			String waterOtherProfileTypeL=MenuBundle.getValue("WATERS_OTHER_FILES");
			if(!isLipidQuantitaion){
			if(isAveragingWhileScanLoading){
				aSelectionLimit=Utility.readAverageScansLimitFile();
				int aCheckBoxColIndex=5;
				int aMSLevelHiddenColIndex=7;
				int aRTColIndex=3;
				int aMZColIndex=2;
				int aTICColIndex=4;
				Vector<Vector> aVector = prepareDataVectorForAveraging(aLoadedProfileNoList, aMaxTICList, aMaxBPIList, aAverageProfilesParameters);
				Vector aTempVector=aVector.get(0);
				int profileNoColIndexL=6;
				if(isAveragingPerformedForMS1 && aTempVector.size()>0){
					// The first row supplies the profile number used later to look up file type,
					// default parameters and file name; rows are assumed to carry it as an integer
					// string in column 6.
					profileNoL=new Integer(((Vector)aTempVector.get(0)).get(profileNoColIndexL).toString());
					// Sort the rows by TIC, highest first.
					for(int i=0;i<aTempVector.size()-1;i++){
						for(int j=1;j<(aTempVector.size()-i);j++){
							if(Double.parseDouble(""+((Vector)aTempVector.get(j-1)).get(aTICColIndex)) 
									< Double.parseDouble(""+((Vector)aTempVector.get(j)).get(aTICColIndex))){
								Vector aLocalVector = (Vector) aTempVector.get(j-1);
								aTempVector.set((j-1),aTempVector.get(j));
								aTempVector.set(j,aLocalVector);
							}
						}
					}
					// Keeps only the highest-TIC rows up to the limit read from the scans-limit
					// file; a limit of zero would leave an empty vector and the next line would
					// throw.
					if(aTempVector.size()>aSelectionLimit)aTempVector=new Vector(aTempVector.subList(0, aSelectionLimit));
					// Because the rows are sorted by TIC, the precursor m/z and RT recorded for
					// this MS1 group come from its most intense scan.
					aPrecursorMZList.add(""+((Vector)aTempVector.get(0)).get(aMZColIndex));
					aPrecursorRTList.add(""+((Vector)aTempVector.get(0)).get(aRTColIndex));
					aGroupedScansList.add(aTempVector);
					aTempVector=null;
				}
				aTempVector=aVector.get(1);
				if(isAveragingPerformedForMS2 && aTempVector.size()>0){
					boolean isCalledFromAverageWhileScanLoading=true;
					// The MS2 groups are appended after the MS1 group, and getGroupedMSMSScans
					// fills the precursor lists in step, so index i in the grouped list still
					// matches index i in both precursor lists.
					aGroupedScansList.addAll(getGroupedMSMSScans(aTempVector, aAverageProfilesParameters, aCheckBoxColIndex,aMSLevelHiddenColIndex,aRTColIndex,aMZColIndex,aTICColIndex, aPrecursorMZList,aPrecursorRTList,isCalledFromAverageWhileScanLoading,aSelectionLimit));
					// When both MS1 and MS2 averaging run, this overrides the MS1 profile number,
					// so file type and defaults come from the MS2 rows.
					profileNoL=new Integer(((Vector)aTempVector.get(0)).get(profileNoColIndexL).toString());
				}
			  }else{															
				int profileNoColIndexL,aMZColIndex,aTICColIndex,aRTColIndex,aCheckBoxColIndex,aMSLevelHiddenColIndex;
				
				// Column layout differs between the multi-pane scan panel and the single table;
				// only the profile-number column (9) is shared.
				if(isUsingMultiPaneScanPanel){
					profileNoColIndexL=9;
					aMZColIndex=3;
					aTICColIndex=7;
					aRTColIndex=5;
					aCheckBoxColIndex=0;
					aMSLevelHiddenColIndex=2;
				}else{
					profileNoColIndexL=9;
					aCheckBoxColIndex=8;
					aMSLevelHiddenColIndex=10;
					aRTColIndex=5;
					aMZColIndex=2;
					aTICColIndex=7;
				}
				
				// Reads the first table row unconditionally, so this path requires a non-empty
				// table model vector.
				profileNoL=new Integer(((Vector)aAveragePeakListTableModelDataVector.get(0)).get(profileNoColIndexL).toString());
				if(aMSLevel==1 || aMSLevel==0){
					aPrecursorMZList.add(""+((Vector)aAveragePeakListTableModelDataVector.get(0)).get(aMZColIndex));
					aPrecursorRTList.add(""+((Vector)aAveragePeakListTableModelDataVector.get(0)).get(aRTColIndex));
					aGroupedScansList.add(aAveragePeakListTableModelDataVector);
				}
				else{
					boolean isCalledFromAverageWhileScanLoading=false;
					// Replaces rather than appends, since nothing else was grouped on this path.
					aGroupedScansList=getGroupedMSMSScans(aAveragePeakListTableModelDataVector, aAverageProfilesParameters,aCheckBoxColIndex,aMSLevelHiddenColIndex,aRTColIndex,aMZColIndex,aTICColIndex,aPrecursorMZList,aPrecursorRTList,isCalledFromAverageWhileScanLoading,aSelectionLimit);
				}
			  }aAveragePeakListTableModelDataVector=null;
				// Group the scan groups by precursor m/z, keeping each group's retention time.
				for(int i=0;i<aPrecursorMZList.size();i++){
					String aPrecursorMZ=aPrecursorMZList.get(i);
					Double aPrecursorMZValue;
					if(aPrecursorMZ.length()>0){
						// An empty precursor m/z is keyed as 0.0, so all such groups share one
						// entry and are later written back with an empty precursor string.
						aPrecursorMZValue=new Double(aPrecursorMZ);
					}else{
						aPrecursorMZValue=0.0;
					}
					// TreeMap keeps precursor m/z values in ascending order, so averaged profiles
					// are created in that order; groups with the same m/z keep their insertion
					// order.
					if(aMZRTGroupedRowsListMap.containsKey(aPrecursorMZValue)){
						List<List> aListOfRowVectorGroupAndRTList = aMZRTGroupedRowsListMap.get(aPrecursorMZValue);
						List aRowVectorGroupAndRTList=new ArrayList();
						aRowVectorGroupAndRTList.add(aGroupedScansList.get(i));
						aRowVectorGroupAndRTList.add(aPrecursorRTList.get(i));
						aListOfRowVectorGroupAndRTList.add(aRowVectorGroupAndRTList);
					}else{
						List<List> aListOfRowVectorGroupAndRTList = new ArrayList<List>();
						List aRowVectorGroupAndRTList=new ArrayList();
						aRowVectorGroupAndRTList.add(aGroupedScansList.get(i));
						aRowVectorGroupAndRTList.add(aPrecursorRTList.get(i));
						aListOfRowVectorGroupAndRTList.add(aRowVectorGroupAndRTList);
						aMZRTGroupedRowsListMap.put(aPrecursorMZValue,aListOfRowVectorGroupAndRTList);
					}
				}
				aPrecursorRTList=null;
				aPrecursorMZList=null;
				System.gc();
				
				// Profile number 0 means no rows were read, leaving file type empty and defaults
				// null.
				if(profileNoL>0){
					defaultParamL=((MSProfileModule)itsProfileModule).getDefaultParameters(profileNoL);
					profileTypeL = ((MSProfileModule)itsProfileModule).getFileType(profileNoL);
					isLcdFilesL=profileTypeL.equals(lcdProfileTypeL);
					if(profileTypeL.equals(waterQqQProfileTypeL) || profileTypeL.equals(waterOtherProfileTypeL)){
						isWaterRawFilesL=true;
					}else{
						isWaterRawFilesL=false;
					}
					// An XLS profile without a stored parent name takes its name from the
					// caller-supplied parent name instead.
					if(profileTypeL.equals(xlsProfileTypeL) && ((MSProfileModule)itsProfileModule).getParentName(profileNoL)==null){
						
						fileNameL=aParentName+avgdScanStringL;
					}else{
						fileNameL=((MSProfileModule)itsProfileModule).getFilName(profileNoL)+avgdScanStringL;
					}
				}
			}
			if(aGroupedScansList.size()>0){
			List aProfileTreeNodeList = new ArrayList();
			String aParent="";
			Vector aProfileDataVector=null;
			Vector atempVector = null;
			int aToBeLoadedProfileNo = 0;
			int aNoOfProcessedMZ=0;
			try {
			if(isLipidQuantitaion){
				   // First intialize global lists and then add data.
					itsListOfFinalCSList=new ArrayList();
					itsListOfFinalMZList=new ArrayList();
					itsListOfFinalIntensityList=new ArrayList();
					itsListOfDefaultValuesList=new ArrayList();
					itsListOfRejectedGroupNo=new ArrayList();
				    profileNoMzIntensityMapList=new ArrayList<LinkedHashMap<Integer,LinkedHashMap<Double,Double>>>();
					profileNoMzGroupedMzListMapList=new ArrayList<LinkedHashMap<Integer,LinkedHashMap<Double,List<Double>>>>();
					
				for(int i=0;i<aGroupedScansList.size();i++){
					aAveragePeakListTableModelDataVector=aGroupedScansList.get(i);
					// averageScans works on aAveragePeakListTableModelDataVector and leaves its
					// results in the final m/z, intensity, charge-state and hit lists, so those
					// fields must be read before the next group is averaged.
					aProfileDataVector=averageScans();
					// The per-group lists stay parallel: entry k of each belongs to the same
					// accepted group, and the indices of rejected groups are kept separately.
					if(aFinalMZList.size()>0){
						itsListOfFinalCSList.add(aFinalAverageChargeStateList);
						itsListOfFinalMZList.add(aFinalMZList);
						itsListOfFinalIntensityList.add(aFinalAverageItensityList);
						itsListOfDefaultValuesList.add(aFinalNoOfHitsList);
						profileNoMzIntensityMapList.add(profileNoMzIntensityMap);
						profileNoMzGroupedMzListMapList.add(profileNoMzGroupedMzListMap);

					}else{
						itsListOfRejectedGroupNo.add(i);
					}					
				}
				
			}else { 
					Iterator<Double> aMZRTGroupedRowsListIterator = aMZRTGroupedRowsListMap.keySet().iterator();
					while(aMZRTGroupedRowsListIterator.hasNext()){
						Double aPrecursorMZValue = aMZRTGroupedRowsListIterator.next(); 
						aNoOfProcessedMZ=aNoOfProcessedMZ+1;
						List<List> aListOfRowVectorGroupAndRTList = aMZRTGroupedRowsListMap.get(aPrecursorMZValue);
						if(aPrecursorMZValue>0){
							aPrecursorMZ=""+aPrecursorMZValue;
						}
						else{
							aPrecursorMZ="";
						}
						for(int i=0;i<aListOfRowVectorGroupAndRTList.size();i++){
						List aRowVectorGroupAndRTList = (List)aListOfRowVectorGroupAndRTList.get(i);
						aAveragePeakListTableModelDataVector=(Vector)aRowVectorGroupAndRTList.get(0);
						aPrecursorRT=(String)aRowVectorGroupAndRTList.get(1);
							// The new profile number is one past the larger of the last profile
							// number and the last sort profile number, so it collides with neither
							// sequence.
							int aLastProfileNo=itsProfileModule.lastProfileNo();
							int aLastSortProfileNo = ((MSProfileModule)itsProfileModule).getLastSortProfileNo();
							if(aLastSortProfileNo>aLastProfileNo){
								aLastProfileNo=aLastSortProfileNo;
							}
							aLastProfileNo=aLastProfileNo+1;
							aProfileDataVector=averageScans();
							// An empty m/z list means this group yielded no averaged peaks; no
							// profile is stored for it.
							if(aFinalMZList.size()>0){
								
								aToBeLoadedProfileNo=aLastProfileNo;
							    atempVector=aProfileDataVector;
							    isProfilesAveraged=true;
						ProfileParameters aDefaultParam=new ProfileParameters();
							aDefaultParam.setMsLevel(aMSLevel);
							aDefaultParam.setTotalIonCurrent(aTIC);
							aDefaultParam.setBasePeakIntensity(aBPI);
							aDefaultParam.setRetentionTime(aAveragedRT);
							if(isLcdFilesL){
								// LCD files copy polarity and scan type from the source profile's
								// defaults; this relies on defaultParamL having been loaded, which
								// needs profileNoL greater than zero.
								aDefaultParam.setPolarity(defaultParamL.getPolarity());
								aDefaultParam.setLcdScanType(defaultParamL.getLcdScanType());
							}
							if(isWaterRawFilesL && profileTypeL.equals(waterQqQProfileTypeL)){
								aDefaultParam.setPolarity(defaultParamL.getPolarity());
								aDefaultParam.setWaterQqQFilesFunctionType(defaultParamL.getWaterQqQFilesFunctionType());
							 }
						// Stores the averaged peaks under the new profile number; only profiles
						// reported as new are recorded for averaging during scan loading.
						boolean isNewAveragedProfile=((MSProfileModule)itsProfileModule).addAveragePeakListData(aFinalMZList, aFinalAverageItensityList, aFinalAverageChargeStateList,aFinalNoOfHitsList, aDefaultParam,aParentName, aLastProfileNo,aPrecursorMZ,aPrecursorRT,fileNameL);
						((MSProfileModule)itsProfileModule).addAverageProfileDetails(aLastProfileNo,aAverageProfileDetails,aAverageRTScanNoData);
						if(isAveragingWhileScanLoading && isNewAveragedProfile)itsAveragedProfileNoList.add(aLastProfileNo);
						
						// Nulled so stale results from this group can't be reused if the next
						// averageScans leaves them unset.
						aFinalMZList=null;
						aFinalAverageItensityList=null;
						aFinalAverageChargeStateList=null;
						aFinalNoOfHitsList=null;
						
						try{
							// Load the tree nodes once the last group has been averaged.
							if(!isAveragingWhileScanLoading && aNoOfProcessedMZ==aMZRTGroupedRowsListMap.size() && i==(aListOfRowVectorGroupAndRTList.size()-1)){
							 aParent = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
							 String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aLastProfileNo);
					
						 aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
						 itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParent,aFileType,aLastProfileNo,aProfileDataVector,true);
						 }
						}catch(Exception theException){
							theException.printStackTrace();
						}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// TIC and BPI are reset so the next group's totals start from zero.
					aTIC=0;
					aBPI=0;
					
				}else {
					if(!isAveragingWhileScanLoading){
						// Compares against the size of the whole grouped list, not the current m/z
						// group; if the last group is rejected, the tree is still loaded with the
						// most recent accepted profile.
						if(!isAveragingWhileScanLoading && i==aGroupedScansList.size()-1 && atempVector!=null){
							 aParent = ((MSProfileModule)getProfileModule()).getParentName(aToBeLoadedProfileNo);
							 String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aToBeLoadedProfileNo);
					
						 aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
						 itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParent,aFileType,aToBeLoadedProfileNo,atempVector,true);
						}
					}
				}
				}// END OF FOR LOOP
			}// END OF WHILE LOOP
			}
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}
			aPrecursorMZList=null;
			aPrecursorRTList=null;
			aGroupedScansList=null;
			aLoadedProfileNoList=null;
			aMaxTICList=null;
			aMaxBPIList=null;
			aAveragePeakListTableModelDataVector=null;
			// The cleanup and dialog updates run even if averaging threw, because the exception is
			// caught above.
			itsTopFrame.setErrorFlag(false);
			if(!isLipidQuantitaion){
				aSLPrgBarDlg.setProgressBarFinite();
				aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// A selected check box closes the dialog on completion; otherwise the user closes it
			// with the re-enabled button.
			if(aSLPrgBarDlg.getIsCheckBoxSelected()){
				aSLPrgBarDlg.dispose();
			}else {
					aSLPrgBarDlg.enableStopOrCloseButton();
			}
			 }
			if(!isLipidQuantitaion){
			// Shown only when nothing was averaged; the threshold-intensity message takes
			// precedence over the intersection message, and a generic message is the fallback.
			if(!isAveragingWhileScanLoading && !isProfilesAveraged){
				if(aNoResultFoundForThresholdIntensity)JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_RESULT_FOUND_THREASHOLD_INTENSITY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				else if(aNoResultFoundForIntersection)JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_RESULTS_FOUND_CONSIDE_MZ_PEAKS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				else JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_RESULTS_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			 }
			}
		}
	}
}
