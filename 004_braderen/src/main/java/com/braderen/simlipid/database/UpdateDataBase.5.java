package com.braderen.simlipid.database;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.data.ChromatogramChartData;
import com.braderen.simlipid.data.ChromatogramChartDetails;
import com.braderen.simlipid.data.ChromatogramChartInfo;
import com.braderen.simlipid.data.ChromatogramChartInformation;
import com.braderen.simlipid.data.ChromatogramInfo;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.PeakCorrectionAndAlignmentSettingsParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.data.ProfileScanDetails;
import com.braderen.simlipid.data.ScanDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateDataBase {

	private Map categoryClassSubClassNameMap = null;
	public void updateProfileDetatilsFolderObjects(File f1, File f2) {
		 try {
	        if(f1.isDirectory()) {
	            String[] files = f1.list();
	            for(String file : files) {
	            	updateProfileDetatilsFolderObjects(new File(f1,file), new File(f2,file));
	            }
	        } else {
	        	String fileName = f1.getName();
	        	if(fileName.equals(FileBundle.getValue("PROFILE_SCAN_DETAILS_FILE"))) {
	        		FileInputStream fis = new FileInputStream(f1);
	                ObjectInputStream ois = new ObjectInputStream(fis);
	                ois.close();
	                Map<Integer, Object> profileNoAndProfileScanDetailsMap = (Map)readObjectFromFile(f1.getPath());
	                Map<Integer, ScanDetails> profileNoAndScanDetailsMap = new HashMap<Integer, ScanDetails>();
	                
	                Iterator<Integer> profileScanDetailsIterator = profileNoAndProfileScanDetailsMap.keySet().iterator();
	                int profileNo;
	                
	                while(profileScanDetailsIterator.hasNext()) {
	                	profileNo = profileScanDetailsIterator.next();
	                	ProfileScanDetails profileScanDetails = (ProfileScanDetails)profileNoAndProfileScanDetailsMap.get(profileNo);
	                	ScanDetails scanDetails = new ScanDetails();
	                	scanDetails.setProfileDetailsBytesToRead(profileScanDetails.getProfileDetailsBytesToRead());
	                	scanDetails.setProfileDetailsOffSet(profileScanDetails.getProfileDetailsOffSet());
	                	scanDetails.setSize(profileScanDetails.getSize());
	                	
	                	profileNoAndScanDetailsMap.put(profileNo, scanDetails);
	                }
	                
	                if(f1.exists()) {
	                	f1.delete();
	                }
	                
	                File scanDetailsFile = new File(f1.getParentFile()+"/"+FileBundle.getValue("SCAN_DETAILS_FILE"));
	                scanDetailsFile.createNewFile();
	                writeObjectToFile(profileNoAndScanDetailsMap, scanDetailsFile.getPath());	
	        	}
	        	else if(fileName.equals(FileBundle.getValue("CHROMATOGRAM_INFO_FILE"))) {
	        		ChromatogramInfo chromatogramInfo = (ChromatogramInfo)readObjectFromFile(f1.getPath());
	        		ChromatogramInformation chromatogramInformation = new ChromatogramInformation();
	        		chromatogramInformation.setMaxBasePeakIntensity(chromatogramInfo.getMaxBasePeakIntensity());
	        		chromatogramInformation.setMaxTotalIonCurrent(chromatogramInfo.getMaxTotalIonCurrent());
	        		
	        		if(f1.exists()) {
	                	f1.delete();
	                }
	        		
	        		File chromatogramInformationFile = new File(f1.getParentFile()+"/"+FileBundle.getValue("CHROMATOGRAM_INFORMATION_FILE"));
	        		chromatogramInformationFile.createNewFile();
	        		writeObjectToFile(chromatogramInformation, chromatogramInformationFile.getPath());
	        	}
	        	else if(fileName.equals(FileBundle.getValue("PEAK_CORRECTION_AND_LIPID_ALIGNMENT_SETTING_PARAMETER_FILE"))) {
	        		PeakCorrectionAndAlignmentSettingsParameters peakCorrectionAndAlignmentSettingsParam = 
	        			(PeakCorrectionAndAlignmentSettingsParameters)readObjectFromFile(f1.getPath());
	        		PeakCorrectionParameters peakCorrectionParameters = new PeakCorrectionParameters();
	        		peakCorrectionParameters.setIsToPerformPeakCorrection(peakCorrectionAndAlignmentSettingsParam.isPeakCorrectionToPerform());
	        		peakCorrectionParameters.setChemicalFormula(peakCorrectionAndAlignmentSettingsParam.getChemicalFormula());
	        		peakCorrectionParameters.setElementMass(peakCorrectionAndAlignmentSettingsParam.getElementMass());
	        		peakCorrectionParameters.setErrorTolerance(peakCorrectionAndAlignmentSettingsParam.getErrorTolerance());
	        		peakCorrectionParameters.setNeutralLossFragment(peakCorrectionAndAlignmentSettingsParam.isNeutralLossFragment());
	        		peakCorrectionParameters.setToUseDetailedInfoMolecularFormula
	        			(peakCorrectionAndAlignmentSettingsParam.isToUseDetailedInfoMolecularFormula());
	        		
	        		if(f1.exists()) {
	                	f1.delete();
	                }
	        		
	        		File correctionParameterFile = 
	        			new File(f1.getParentFile()+"/"+FileBundle.getValue("PEAK_CORRECTION_PARAMETERS_FILE"));
	        		correctionParameterFile.createNewFile();
	        		writeObjectToFile(peakCorrectionParameters, correctionParameterFile.getPath());
	        	}
	        	else if(fileName.contains(FileBundle.getValue("PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE"))) {
	        		PeakList peakListOld = (PeakList)readObjectFromFile(f1.getPath());
	        		PeakListDetails peakListNew = null;
	        		
	        		peakListNew = getUpdatedDisplaySimplePeakListObject((DisplaySimplePeakList)peakListOld);
	        		if(f1.exists()) 
	        			f1.delete();
	        		
	        		File displaySimplePeakList = new File(f1.getParentFile()+"/"+fileName.substring(0, fileName.indexOf("_"))+
	        			FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE"));
	        		displaySimplePeakList.createNewFile();
	        		writeObjectToFile(peakListNew, displaySimplePeakList.getPath());
	        	}
	        	else if(fileName.contains(FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE"))) {
	        		PeakList peakListOld = (PeakList)readObjectFromFile(f1.getPath());
	        		PeakListDetails peakListNew = null;
	        		
	        		peakListNew = getUpdatedLcmsPeakListObject((LCMSPeakList)peakListOld);
	        		if(f1.exists())
	        			f1.delete();
	        		
	        		File lcmsPeakList = new File(f1.getParentFile()+"/"+fileName.substring(0, fileName.indexOf("_"))+
	        			FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE"));
	        		lcmsPeakList.createNewFile();
	        		writeObjectToFile(peakListNew, lcmsPeakList.getPath());
	        	}
	        	else if(fileName.equals("ChromatogramChartInfo")) {
	        		ChromatogramChartInfo chromatogramChartInfo = (ChromatogramChartInfo)readObjectFromFile(f1.getPath());
	        		Map<String, ChromatogramChartData> fileNameAndChartDataOldMap = chromatogramChartInfo.getFileName_ChartData_Map();
	        		Map<String, ChromatogramChartDetails> fileNameAndChartDataNewMap = new LinkedHashMap<String, ChromatogramChartDetails>();
	        		ChromatogramChartDetails chromatogramChartDetails;
	        		ChromatogramChartData chromatogramChartData;
	        		ChromatogramChartInformation chromatogramChartInformation = new ChromatogramChartInformation();
	        		
	        		Iterator<String> fileNameAndChartDataMapIterator = fileNameAndChartDataOldMap.keySet().iterator();
	        		String scanName = "";
	        		while(fileNameAndChartDataMapIterator.hasNext()) {
	        			scanName = fileNameAndChartDataMapIterator.next();
	        			chromatogramChartData = fileNameAndChartDataOldMap.get(scanName);
	        			chromatogramChartDetails = new ChromatogramChartDetails();
	        			chromatogramChartDetails.setRawDataFileName(chromatogramChartData.getItsRawDataFileName());
	        			chromatogramChartDetails.setProfileNoList(chromatogramChartData.getProfileNoList());
	        			chromatogramChartDetails.setMsLevelList(chromatogramChartData.getMSLevelList());
	        			chromatogramChartDetails.setRetentionTimeList(chromatogramChartData.getRetentionTimeList());
	        			chromatogramChartDetails.setTicList(chromatogramChartData.getTICList());
	        			chromatogramChartDetails.setBpcList(chromatogramChartData.getBPCList());
	        			chromatogramChartDetails.setMzStartValue(chromatogramChartData.getMZStartValue());
	        			chromatogramChartDetails.setMzEndValue(chromatogramChartData.getMZEndValue());
	        			chromatogramChartDetails.setRtStartValue(chromatogramChartData.getRTStartValue());
	        			chromatogramChartDetails.setRtEndValue(chromatogramChartData.getRTEndValue());
	        			
	        			fileNameAndChartDataNewMap.put(scanName, chromatogramChartDetails);
	        		}
	        		
	        		chromatogramChartInformation.setFileNameChartDataMap(fileNameAndChartDataNewMap);
	        		
	        		if(f1.exists()) 
	        			f1.delete();
	        		
	        		File chromatogramChartInformationFile = 
	        			new File(f1.getParentFile()+"/"+FileBundle.getValue("CHROMATOGRAM_CHART_INFORMATION_FILE"));
	        		chromatogramChartInformationFile.createNewFile();
	        		writeObjectToFile(chromatogramChartInformation, chromatogramChartInformationFile.getPath());
	        	}
	        }
	        
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
    }
	
	private void prepareCategoryClassSubClassInformation() {
		categoryClassSubClassNameMap = new LinkedHashMap();
		
		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObj = new CategoryClassSubClassXMLParser();
		//parse the category class subclass xml file
		String categoryClassSubClassFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+
			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+
			FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
		categoryClassSubClassXmlParserObj.executeParser(categoryClassSubClassFileName);
	    categoryClassSubClassNameMap = categoryClassSubClassXmlParserObj.getCategoryClassSubClassMap();
	}
}
