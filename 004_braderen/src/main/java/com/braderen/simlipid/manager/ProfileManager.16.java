package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfileInformation;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AverageProfileDetailsDlg;

import java.awt.Cursor;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ProfileManager extends AbstractManager {

	/**
	 * this is the itsTopFrame field
	 */
	private TopFrame itsTopFrame = null;
	
	/**
	 * this is the itsProfileModule field
	 */
	private ProfileModule itsProfileModule = null;
	
	public Vector<Vector> prepareDataVectorForAveraging(ArrayList theSelectedProflieNoList,
			ArrayList<Double> theMaxTICList,
			ArrayList<Double> theMaxBPIList,AverageProfilesParameters theAverageProfilesParameters) {
		
		Vector<Vector> aVector = new Vector<Vector>();
		
		int aCurrentProfileNo = Integer.parseInt(""+theSelectedProflieNoList.get(0));
		String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aCurrentProfileNo);
		
		try {
		List aProfileTypeFileTypeList = ((MSProfileModule)getProfileModule()).getProfileTypeInfoList(aCurrentProfileNo);
			
			int aProfileType = ((Integer)aProfileTypeFileTypeList.get(0)).intValue();
			String aRetentionTime = "";
			String aFileType = aProfileTypeFileTypeList.get(1).toString();
			ResultSet aRSet = ((MSProfileModule)getProfileModule()).getAverageProfileNoDefaultParamResultSet(aParentName, aFileType);
			
			Integer aProfileNo = null;
			ProfileParameters aDefaultParamObj  = null;
			Vector aMSDataVector = new Vector();
			Vector aMSMSDataVector = new Vector();
			
			double aCalculatedTICForMS1 = 0.0d, aCalculatedBPIForMS1 = 0.0d,
			aCalculatedTICForMS2 = 0.0d, aCalculatedBPIForMS2 = 0.0d,
			
			aCalculatedTICForMS3 = 0.0d, aCalculatedBPIForMS3 = 0.0d,
			aCalculatedTICForMS4 = 0.0d, aCalculatedBPIForMS4 = 0.0d,
			
			aCalculatedTICForMS5 = 0.0d, aCalculatedBPIForMS5 = 0.0d,
			aCalculatedTICForMS6 = 0.0d, aCalculatedBPIForMS6 = 0.0d,
			
			aCalculatedTICForMS7 = 0.0d, aCalculatedBPIForMS7 = 0.0d,
			aCalculatedTICForMS8 = 0.0d, aCalculatedBPIForMS8 = 0.0d,
			
			aCalculatedTICForMS9 = 0.0d, aCalculatedBPIForMS9 = 0.0d,
			
			aCalculatedTICForOtherMSLevel = 0.0d, aCalculatedBPIForOtherMSLevel = 0.0d;
			
			int aMSLevelZero = 0,aMSLevelOne = 1;
			int aMSLevel = -1;
			double aTICValue;
			double aBPIValue;
			boolean isXLSFile=false,isAveragingPerformedForMS1=false,
				isAveragingPerformedForMS2=false;
			boolean isSatisfyTICCriteria = true, isSatisfyBPICriteria = true;
			boolean isMSLevel1 = false;
			
			boolean isMSBPI = theAverageProfilesParameters.isMSBPI();
			boolean isMSTIC = theAverageProfilesParameters.isMSTIC();
			
			boolean isMSMSBPI = theAverageProfilesParameters.isMSMSBPI();
			boolean isMSMSTIC = theAverageProfilesParameters.isMSMSTIC();
			
			isAveragingPerformedForMS1 = theAverageProfilesParameters.isMS1OptionSelected();
			isAveragingPerformedForMS2 = theAverageProfilesParameters.isMS2OptionSelected();
			
			if(aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))){
				isXLSFile = true;
			}
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if(aRSet != null){
				
				
				if(isAveragingPerformedForMS1){
					if(isMSBPI){
						aCalculatedBPIForMS1 = (theMaxBPIList.get(0) * theAverageProfilesParameters.getMSBPIValue())/100.0;
					}
					if(isMSTIC){
						aCalculatedTICForMS1 = (theMaxTICList.get(0) * theAverageProfilesParameters.getMSTICValue())/100.0;
					}
				}
				
				if(isAveragingPerformedForMS2){
					double aCalculatedValue = 0.0d,aTempValue=0.0d;
					if(isMSMSBPI){
						aCalculatedValue = theAverageProfilesParameters.getMSMSBPIValue()/100.0;
						aTempValue = theMaxBPIList.get(1);
						if(aTempValue >0.0){
							aCalculatedBPIForMS2 = aTempValue * aCalculatedValue;
						}
						
						aTempValue= theMaxBPIList.get(2);
						if(aTempValue >0.0){
							aCalculatedBPIForMS3 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxBPIList.get(3);
						if(aTempValue >0.0){
							aCalculatedBPIForMS4 = aTempValue * aCalculatedValue;
						 }
						
						aTempValue=theMaxBPIList.get(4);
						 if(aTempValue >0.0){
							aCalculatedBPIForMS5 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxBPIList.get(5);
						 if(aTempValue >0.0){
							aCalculatedBPIForMS6 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxBPIList.get(6);
						 if(aTempValue >0.0){
							aCalculatedBPIForMS7 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxBPIList.get(7);
						if(aTempValue >0.0){
							aCalculatedBPIForMS8 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxBPIList.get(8);
						if(aTempValue >0.0){
							aCalculatedBPIForMS9 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxBPIList.get(9);
						if(aTempValue >0.0){
							aCalculatedBPIForOtherMSLevel = aTempValue * aCalculatedValue;
						}
					}
					
					if(isMSMSTIC){
						aCalculatedValue = theAverageProfilesParameters.getMSMSTICValue()/100.0;
						aTempValue = theMaxTICList.get(1);
						if(aTempValue >0.0){
							aCalculatedTICForMS2 = aTempValue * aCalculatedValue;
						}
						
						aTempValue= theMaxTICList.get(2);
						if(aTempValue >0.0){
							aCalculatedTICForMS3 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(3);
						if(aTempValue >0.0){
							aCalculatedTICForMS4 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(4);
						if(aTempValue >0.0){
							aCalculatedTICForMS5 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxTICList.get(5);
						if(aTempValue >0.0){
							aCalculatedTICForMS6 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(6);
						if(aTempValue >0.0){
							aCalculatedTICForMS7 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(7);
						if(aTempValue >0.0){
							aCalculatedTICForMS8 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(8);
						if(aTempValue >0.0){
							aCalculatedTICForMS9 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(9);
						if(aTempValue >0.0){
							aCalculatedTICForOtherMSLevel = aTempValue * aCalculatedValue;
						}
					}
				}				
				
				try {
				while(aRSet.next()){
					aProfileNo = aRSet.getInt("PROFILENO");
					aDefaultParamObj = (ProfileParameters)aRSet.getObject("DEFAULTPARAM");
					aMSLevel = aDefaultParamObj.getMsLevel();
					aTICValue = aDefaultParamObj.getTotalIonCurrent();
					aBPIValue = aDefaultParamObj.getBasePeakIntensity();
					isMSLevel1 = (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne);
					if(isAveragingPerformedForMS1 && isMSLevel1){
						if(isMSBPI && (aCalculatedBPIForMS1 > aBPIValue)){
							isSatisfyBPICriteria = false;
						}
						
						if(isMSTIC && (aCalculatedTICForMS1 > aTICValue)){
							isSatisfyTICCriteria = false;
						}
					}else if(isAveragingPerformedForMS2 && !isMSLevel1){
						
						if(isMSMSBPI){
							switch(aMSLevel){
							case 2:	if(aCalculatedBPIForMS2 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 3: if(aCalculatedBPIForMS3 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;	
						
							case 4: if(aCalculatedBPIForMS4 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 5: if(aCalculatedBPIForMS5 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 6: if(aCalculatedBPIForMS6 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 7: if(aCalculatedBPIForMS7 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 8: if(aCalculatedBPIForMS8 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 9: if(aCalculatedBPIForMS9 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							default: if(aCalculatedBPIForOtherMSLevel > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							
							}
						}
						
						if(isMSMSTIC){
							switch(aMSLevel){
							case 2:	if(aCalculatedTICForMS2 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 3: if(aCalculatedTICForMS3 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;	
						
							case 4: if(aCalculatedTICForMS4 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 5: if(aCalculatedTICForMS5 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 6: if(aCalculatedTICForMS6 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 7: if(aCalculatedTICForMS7 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 8: if(aCalculatedTICForMS8 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 9: if(aCalculatedTICForMS9 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							default: if(aCalculatedTICForOtherMSLevel > aTICValue){
										isSatisfyTICCriteria = false;
									}
							}
						}
					}
					
					if(theSelectedProflieNoList.contains(aProfileNo) &&
							 isSatisfyBPICriteria && isSatisfyTICCriteria){
						Vector aTempVector = new Vector();
						aTempVector.add(aDefaultParamObj.getProfileName());
						if(isXLSFile){
							if(aDefaultParamObj.getWatersXlsFuncValue().trim().equals("")){
								aTempVector.add(""); 
							}else{
								aTempVector.add(aDefaultParamObj.getWatersXlsFuncValue());
							}
						}else{
							if(aDefaultParamObj.getSpectrumId()>0)
								aTempVector.add(""+aDefaultParamObj.getSpectrumId());
							else
								aTempVector.add("");
						}
						
						
						if(aDefaultParamObj.getPrecursorMbyZ()>0){
							aTempVector.add(aDecimalFormat.format(Double.parseDouble(""+
									aDefaultParamObj.getPrecursorMbyZ())));
						}else{
							aTempVector.add("");
						}
	
						aRetentionTime = aDefaultParamObj.getRetentionTime();
						if(!aRetentionTime.trim().equals("")){
							aTempVector.add(aDecimalFormat.format(Double.parseDouble(aRetentionTime)));
						}else{
							aTempVector.add(aRetentionTime);
						}
	
							
						if(aTICValue>0){
							aTempVector.add(aDecimalFormat.format(aTICValue));
						}else{
							aTempVector.add("");
						}
							
						aTempVector.add(new Boolean(true));
						aTempVector.add(""+aProfileNo);
						aTempVector.add(aMSLevel);
						if(isAveragingPerformedForMS1 && isMSLevel1){
							aMSDataVector.add(aTempVector);
						}else if(isAveragingPerformedForMS2 && !isMSLevel1){
							aMSMSDataVector.add(aTempVector);
						}
						
					}
					isSatisfyBPICriteria = true;
					isSatisfyTICCriteria = true;
				}
				
				aRSet.close();
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}	
		aVector.add(aMSDataVector);
		aVector.add(aMSMSDataVector);	
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aVector;
	}
	
	public void showAverageProfileDetails(int theProfileNo){
	
		AverageProfileData aAverageProfileDetailsObj = 
			((MSProfileModule)itsProfileModule).getAverageProfileDetails(theProfileNo);
		
		if(aAverageProfileDetailsObj!=null){
			List aAverageProfileInfoList = aAverageProfileDetailsObj.getAverageProfileInfoList();
			
			if(aAverageProfileInfoList.size() > 0){
				Vector aDataVector = new Vector();
				Vector aTempDataVector = null;
				AverageProfileInformation aAverageProfileInfo = null;
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
				for(int i=0;i<aAverageProfileInfoList.size();i++){
					aAverageProfileInfo = (AverageProfileInformation)aAverageProfileInfoList.get(i);
					aTempDataVector = new Vector();
					aTempDataVector.add(aAverageProfileInfo.getScanName());
					if(aAverageProfileInfo.getScanNo() == -1){
						aTempDataVector.add("");
					}else{
						aTempDataVector.add(""+aAverageProfileInfo.getScanNo());
					}
					if(aAverageProfileInfo.getRetentionTime().length()>0){
						aTempDataVector.add(aDecimalFormat.format
							(Double.parseDouble(aAverageProfileInfo.getRetentionTime())));
					}else{
						aTempDataVector.add(aAverageProfileInfo.getRetentionTime());
					}
					aDataVector.add(aTempDataVector);
				}
				
				AverageProfileDetailsDlg aAverageProfileDetailsDlg = new AverageProfileDetailsDlg(itsTopFrame,
						aAverageProfileDetailsObj.getProfileName(),
						aAverageProfileDetailsObj.getMsLevel(),
						aDataVector,
						aAverageProfileDetailsObj.getProfileRetentionTimeUnit());
				aAverageProfileDetailsDlg.showDlg();
			}
		}
	}
	
	/**
	 * Returns the SimLipid server URL from the server info, or null on failure.
	 */
	private String parseServerConfigFile(){
		try {
				return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
			} catch (Exception theEx) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				theEx.printStackTrace();
			}
		return null;	
	}
	/**
	 * this is the aMaxProfileAllowedCount field
	 */
	int aMaxProfileAllowedCount = -1;
}
