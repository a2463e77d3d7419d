package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager {

 	private TopFrame topFrame ;
 	
	/**
	 * 
	 * This class is responsible for implementing the user defined sorting in the report
	 */
	private class ProfileComparator implements Comparator{
		
		private String sortBy = "";
		
		private String thenBy = "";
		
		private String orderBy = "";
		
		private boolean isPrecursorMzSortByOption = false;
		
		private boolean isPrecursorIntensitySortByOption = false;

		private boolean isRetentionTimeSortByOption = false;

		private boolean isAscendingOrder = false;

		private boolean isPrecursorMzThenByOption = false;
		
		private boolean isPrecursorIntensityThenByOption = false;

		private boolean isRetentionTimeThenByOption = false;

		private boolean isFurtherSortingPossible = false;
		
		private boolean isDriftTimeSortByOption = false;
		
		private boolean isDriftTimeThenByOption = false;
		
		/**
		 * To initialize the user parameters
		 * 
		 * 
		 * @param theSortBy
 		 * @param thanBy
		 * @param order
		 */
		public ProfileComparator(String theSortBy,String thanBy, String order ) {
			sortBy = theSortBy;
			thenBy = thanBy;
			orderBy = order;
			// The labels are matched against localized menu text, so sortBy and thenBy must be the
			// displayed option strings. A label matching none of them sets no flag, and the
			// primary comparison then stays 0.
			if (sortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzSortByOption = true;
			}else if (sortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensitySortByOption = true;
			}else if (sortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeSortByOption = true;
			}else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(sortBy) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(sortBy) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(sortBy)) {
				isDriftTimeSortByOption = true;
			}
			
			if (thenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzThenByOption = true;
			}else if (thenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensityThenByOption = true;
			}else if (thenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeThenByOption = true;
			}else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(thenBy) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(thenBy) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(thenBy)) {
				isDriftTimeThenByOption = true;
			}
			
			// sortBy is compared to thenBy case-sensitively here, while the option flags above
			// match case-insensitively. Two labels that differ only in case therefore still enable
			// the secondary sort.
			if (!sortBy.equals(thenBy) && !thenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
				isFurtherSortingPossible = true;
			}
			
			// Any order label other than the ascending one, including an empty string, gives
			// descending order. Descending order is made by swapping the operands rather than
			// negating the result.
			if (orderBy.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				isAscendingOrder = true;
			}
		}
		@Override
		public int compare(Object obj1, Object obj2) {
			// Each element must be a GenerateReportProfileData; any other element type fails this
			// cast with a ClassCastException.
			GenerateReportProfileData profile1L = (GenerateReportProfileData)obj1;
			GenerateReportProfileData profile2L = (GenerateReportProfileData)obj2;
			int compareL = 0;
			if (isPrecursorMzSortByOption) {
				if (isAscendingOrder) {
					compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(Double.valueOf(profile2L.getPrecursorMByZ()));
				}else {
					compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(Double.valueOf(profile1L.getPrecursorMByZ()));
				}
			}else if (isPrecursorIntensitySortByOption) {
				if (isAscendingOrder) {
					compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(Float.valueOf(profile2L.getPrecursorIntensity()));
				}else {
					compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(Float.valueOf(profile1L.getPrecursorIntensity()));
				}
			}else if (isRetentionTimeSortByOption) {
				// An empty retention time on either side makes the pair compare equal and returns
				// at once, so the secondary key is never consulted for that pair. Each non-empty
				// retention time string must parse as a double, or new Double throws a
				// NumberFormatException.
				if (profile1L.getRetentionTime().equals("") || profile2L.getRetentionTime().equals("")) {
					return compareL;
				}
				if (isAscendingOrder) {
					compareL = (new Double(profile1L.getRetentionTime())).compareTo(new Double(profile2L.getRetentionTime()));
				}else {
					compareL = (new Double(profile2L.getRetentionTime())).compareTo(new Double(profile1L.getRetentionTime()));
				}
			}else if(isDriftTimeSortByOption) {
				if (isAscendingOrder) {
                    compareL = (new Double(profile1L.getDriftTime())).compareTo(new Double(profile2L.getDriftTime()));
                }else {
                	compareL = (new Double(profile2L.getDriftTime())).compareTo(new Double(profile1L.getDriftTime()));
                }
			}
			
			// The secondary key is used only when the primary key ties and it differs from the
			// primary key and is not the "select any" choice. It is applied in the same direction
			// as the primary key.
			if (compareL == 0 && isFurtherSortingPossible) {
				if (isPrecursorMzThenByOption) {
					if (isAscendingOrder) {
						compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(Double.valueOf(profile2L.getPrecursorMByZ()));
					}else {
						compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(Double.valueOf(profile1L.getPrecursorMByZ()));
					}
				}else if (isPrecursorIntensityThenByOption) {
					if (isAscendingOrder) {
						compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(Float.valueOf(profile2L.getPrecursorIntensity()));
					}else {
						compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(Float.valueOf(profile1L.getPrecursorIntensity()));
					}
				}else if (isRetentionTimeThenByOption) {
					if (profile1L.getRetentionTime().equals("") || profile2L.getRetentionTime().equals("")) {
						return compareL;
					}
					if (isAscendingOrder) {
						compareL = (new Double(profile1L.getRetentionTime())).compareTo(new Double(profile2L.getRetentionTime()));
					}else {
						compareL = (new Double(profile2L.getRetentionTime())).compareTo(new Double(profile1L.getRetentionTime()));
					}
				}else if(isDriftTimeThenByOption) {
					if (isAscendingOrder) {
                        compareL = (new Double(profile1L.getDriftTime())).compareTo(new Double(profile2L.getDriftTime()));
                    }else {
                    	compareL = (new Double(profile2L.getDriftTime())).compareTo(new Double(profile1L.getDriftTime()));
                    }
				}
			}
			return compareL;
		}
	}
	
	/**
	 * To export the HTP MS and MSMS search results in the XLS format.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param selProfileNoMsLevelMap
	 * @param reportNameFolderPath
	 * @param fileExtension 
	 * @return isToShowMessageForMsmsL
	 */
	public boolean exportHighThroughputResultsInXLS(GenerateHtpReportParameters generateReportHtpSearchResultsParam, Map selProfileNoMsLevelMap, String reportNameFolderPath,String fileExtension) {
		GenerateHtpReportParameters generateReportHtpSearchResultsParamL = generateReportHtpSearchResultsParam;
		
		boolean isToShowMessageForMsmsL = false;
		
		try {
			
			String htpFileTypeL = "";
			
			String imgFilePathL = "";
			
			// Msms lipid option 2 selects the detailed unique report and 4 the detailed report,
			// with the unique flag passed as true and false respectively. Ms lipid option 2
			// selects the ms detailed report.
			boolean detailedUniqueReportOptionL = generateReportHtpSearchResultsParamL.getMsmsLipidOption() == 2;
			
			boolean detailedReportOptionL = generateReportHtpSearchResultsParamL.getMsmsLipidOption() == 4;
			
			boolean msDetailedReportOptionL = generateReportHtpSearchResultsParamL.getMsLipidOption() == 2;
			
			// The images folder is created only when a detailed report is chosen and a structure
			// export is requested. Otherwise imgFilePathL stays empty and is passed on as it is.
			if ((detailedUniqueReportOptionL || msDetailedReportOptionL || detailedReportOptionL)
					&& (generateReportHtpSearchResultsParam.getIsToExportMsLipidStructure()
							|| generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure())) {
				imgFilePathL = reportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");
				File imageFolderL = new File(imgFilePathL);
				if (!imageFolderL.exists()) {
					imageFolderL.mkdirs();
				}
			}
			
			// A tree node of the LCMS data analysis type supplies its own file type. The plain
			// LCMS data analysis root node maps to the peak list type, and any other selection
			// leaves htpFileTypeL empty.
			if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				htpFileTypeL = ((LCMSDataAnalysisTreeNode)(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())).getFileType();
			}else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
					&& topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))){
				htpFileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
			}
			
			List<Integer> msmsProfileNoListL = new ArrayList<>();
			
			List<Integer> msProfileNoListL = new ArrayList<>();
			
			int profileNoL;
			int msLevelL;
			
			Iterator profileNoIteratorL = selProfileNoMsLevelMap.keySet().iterator();
			
			// Profiles with ms level 0 or 1 go to the ms list and every other level goes to the
			// msms list. A null key or value in the map fails the unboxing, and the exception is
			// caught below.
			while (profileNoIteratorL.hasNext()) {
				profileNoL = (int)profileNoIteratorL.next();
				
				msLevelL = (int)selProfileNoMsLevelMap.get(new Integer(profileNoL));
				if (msLevelL == 0 || msLevelL == 1) {
					msProfileNoListL.add(new Integer(profileNoL));
				}else {
					msmsProfileNoListL.add(new Integer(profileNoL));					
				}
			}
			
			// The ms and msms exports run independently, so a selection with both levels produces
			// both reports.
			if (msProfileNoListL.size() > 0) {
				if (msDetailedReportOptionL) {
					exportMsHighThroughputDetailedReportInXls(generateReportHtpSearchResultsParamL,reportNameFolderPath,fileExtension, htpFileTypeL,msProfileNoListL,imgFilePathL);
				}else {
					exportMsHighThroughputLipidIdReportInXls(generateReportHtpSearchResultsParamL,reportNameFolderPath,fileExtension,htpFileTypeL,msProfileNoListL);
				}	
			}
			
			if (msmsProfileNoListL.size() > 0) {
				if (detailedUniqueReportOptionL) {
					// A layout type of 1 puts all lipids of a scan in one row; any other value
					// gives one lipid per row.
					if (generateReportHtpSearchResultsParamL.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsmsL = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath, fileExtension,imgFilePathL,true);
					}else {
						isToShowMessageForMsmsL =exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,imgFilePathL,true);
					}
				
				}else if (detailedReportOptionL) {
					if (generateReportHtpSearchResultsParamL.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsmsL =exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,imgFilePathL,false);
					}else {
						isToShowMessageForMsmsL =exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,imgFilePathL,false);
					}
				}else {
					isToShowMessageForMsmsL =exportMsmsHighThroughputOnlyLipidIdInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,true);
				}
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}
		// The flag comes only from the msms exporters. It stays false when no msms profiles were
		// selected.
		return isToShowMessageForMsmsL;
	}
	
}
