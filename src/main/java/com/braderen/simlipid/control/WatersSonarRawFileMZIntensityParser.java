/*
 * Reads a Waters text export and registers each scan as a profile through the MSProfileModule.
 * Each line containing "Function" is one scan header: a semicolon-separated list of key:value
 * pairs. No peak values are read. Each stored scan gets only its header values and a ScanDetails
 * entry in the shared Utility.scanDetailsMap, which reserves a byte range in the profile details
 * stream. parse drives the reading, which fills per-MS-level maxima, error lists and the shared
 * Utility.chromatogramInformation; the getters only report what the last parse left in the fields.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.data.WatersRawFileScanInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class WatersSonarRawFileMZIntensityParser extends WatersRawFileMZIntensityParser
{
	/**
	 * Recreated for every header line and passed as the last vector slot. Nothing in this class
	 * adds to it, so it goes to addWatersRawData empty, then it is set to null after each stored
	 * or rejected scan.
	 */
	protected List<Double> driftTimeList = null;
	/**
	 * itsLastProfileNo starts at the module's current last profile number, so new profiles are
	 * numbered after it. itsCount and itsScanLoaded continue from the values passed rather than
	 * from zero. The size of the header info list bounds how many scans are read.
	 */
	public WatersSonarRawFileMZIntensityParser(LoadScansSpecifyRangeParams loadScansSpecifyRangeParams, TopFrame theTopFrame, SLProgressBarDlg theSLProgressBarDlg,
    		int theCount, int theScanLoaded, int theTotalScanCount, List selectedScanNoListForFunctionList, List<WatersRawFileScanInfo> template_watersHeaderInfoList) throws SQLException
    {
    	itsTopFrame = theTopFrame ;
        itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo() ;
        this.loadScansSpecifyRangeParams = loadScansSpecifyRangeParams ; 
        itsProfileNoToBeAddedList = new ArrayList() ;
        itsSelectedProfileNoList = new ArrayList() ;
        itsSLProgressBarDlg = theSLProgressBarDlg ;
        itsCount = theCount ;
        itsScanLoaded = theScanLoaded ;
        itsTotalScanCount = theTotalScanCount ;
        itsErrorScanNoList = new ArrayList<Integer>() ;
        selectedScanNolistForFunctionListL = selectedScanNoListForFunctionList ;  
        watersHeaderInfoList = template_watersHeaderInfoList; 
        isBatchModeSelected = true ;
    }
      
	/**
	 * Resets the result map and takes the bare file name. Its text before the last
	 * underscore-function token, and its extension, both feed the names built while reading.
	 * Reading stores scans through the profile module and the list fields; this method returns the
	 * map created here.
	 */
	@Override
	public Object parse(File theFile)
	{
		System.gc();
    	itsMSProfileMap = new LinkedHashMap() ;
		itsOrgFileName = theFile.getName();
		 readFileForBatchMode(theFile.toString());
		return itsMSProfileMap ;
	}
	
	/**
    *
    * @param theFilePath The input File Path
    */
	
   private void readFileForBatchMode(String theFilePath)
   { 
	   // profile type depends on the selected waters file type (2 = sonar, 3 = HDMSe, 4 = MSe)
	   int profileTypeL = 2;
	   // Maps selection 2, 3 and 4 to profile types 22, 23 and 26. Any other selection keeps type
	   // 2, and later fails the type check, so all of that file's scans go to the error lists.
	   if(itsTopFrame.getWatersSelectedFilesToLoad() == 2){
		   profileTypeL = 22;
	   } else if(itsTopFrame.getWatersSelectedFilesToLoad() == 3){
		   profileTypeL = 23;
	   } else if(itsTopFrame.getWatersSelectedFilesToLoad() == 4){
		   profileTypeL = 26;
	   }
	   // Counts scans that pass the flag check, including ones later rejected as errors. The loop
	   // stops once it equals the header entry count, even if lines remain. With an empty header
	   // list, one line is read and nothing is stored.
	   int aCounter = 0;
	   int aCurrentFunctionNo = 0 ;
	   // These flags are set once and never cleared. After the first complete header, later lines
	   // are parsed without needing Function or Retention Time again. A line lacking Retention
	   // Time, Precursor Ion or Charge State keeps the previous line's value.
	   boolean functionFlagL = false ;
       boolean aRetentionTimeFlag = false ; 
       boolean aPIMZFlag = false ;
       boolean aChargeFlag = false ;
       itsMbyzList = new ArrayList() ;
       driftTimeList = new ArrayList() ;
       itsIntensityList = new ArrayList() ;
       itsWatersQqQErrorList = new ArrayList() ;
       try
       {
           FileReader aFileReader = new FileReader(theFilePath);
           BufferedReader aBuffer = new BufferedReader(aFileReader);
           DecimalFormat aDecimalFormat = new DecimalFormat ("0.####");
           DecimalFormat aTwoDigitDecimalFormat = new DecimalFormat ("#0.0##");
           String aNextLine = null ;
           String aCurrentFunctionFileName = "";
           String aUnderscoreFunction = MenuBundle.getValue("UNDERSCORE_FUNCTION") ;
           String aPolarity = ""; 
           String functionTypeL = "";
           float ceValue = 0.0f;	
           int aTempChargeState = 0 ;
           int aScanNo = -1;
           int aNewScanNo = -1;
           double aPrecursorIon = 0 ;	 
           double aTIC = 0; 
		   double aBPI = 0;
		   double aMaxTIC = -1 ; 
		   double aMaxBPI = -1;   	
           List aProfileNoToBeAddedList = null;
           List aMsgLogFileList = null; 
           List<Integer> aSelChargeList = new ArrayList<Integer>();
           aSelChargeList.add(new Integer(1));
           boolean aIsCentroided = false;
           if(itsTopFrame.isWatersFileLoadInBatchMode()){
	           aProfileNoToBeAddedList = new ArrayList();            
	       } else {
	           aProfileNoToBeAddedList = new ArrayList();
	       }         
	       long offsetL = -1 ;
	       // Only lines containing "Function" are handled; every other line is passed over.
	       while((aNextLine =  aBuffer.readLine()) != null && aCounter != watersHeaderInfoList.size())           
           {                
	       	if(aNextLine.indexOf("Function") != -1){	           
		           // Counts every header line, including scans later skipped by selection or
		           // rejected.
		           itsSLProgressBarDlg.setMessage("Loading " + (++itsScanLoaded) + " out of " + itsTotalScanCount + " scans...");
		           ++itsCount ;	           
		           itsMbyzList = new ArrayList() ;
		           driftTimeList = new ArrayList() ;
		           itsIntensityList = new ArrayList() ;
		           functionNo = 1 ;//default keep to 1
		           aPolarity = "";
		           ceValue = 0.0f;
		           functionTypeL = "";
		           aTIC = 0; 
			       aBPI = 0;         	
		           // functionNo is fixed at 1, so this block runs once per file, on the first
		           // header line, while aCurrentFunctionNo is still 0. There it creates a new
		           // shared ChromatogramInformation, opens the profile details stream and resolves
		           // the file number. aMaxTIC is still -1 then, so nothing is pushed to the old
		           // chromatogram information.
		           if(functionNo != aCurrentFunctionNo)
		           {
		           	if(aMaxTIC > 0 && aMaxBPI > 0){
		                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
		                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
		            }	
	                if(aCurrentFunctionNo == 0){
	                	Utility.chromatogramInformation = new ChromatogramInformation() ;
	                }	                
			        aCurrentFunctionNo = functionNo;            
			        if(itsTopFrame.isWatersFileLoadInBatchMode()){
		                // Both branches cut the name at the last occurrence of the
		                // underscore-function token. A name without it makes substring throw, and
		                // the outer catch then ends reading. Outside batch mode the token and
		                // function number 1 are appended back.
		                aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
		            } else {
			        	aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction)) + aUnderscoreFunction + functionNo  ;
			        }
			        Utility.closeProfileDetailsStream();
		            Utility.openProfileDetailsStream(aCurrentFunctionFileName, profileTypeL);
		            // -1 means the module has no file under this name and type. Then the number
		            // after the last profile is used; otherwise the existing number is reused and
		            // the already-loaded flag is raised.
		            itsFileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileNo(aCurrentFunctionFileName,profileTypeL);
	                if(itsFileNo == -1){
	                	itsFileNo = itsLastProfileNo + 1 ;
	                } else {
	                	itsIsAnySelectedWatersQqQFileAlreadyLoaded = true ;
	                }
		            itsMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();
	                // The running maxima restart from the freshly created
	                // ChromatogramInformation's values, not from -1.
	                aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();	                
	                aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();	                
		        }  
	        	// Declared per line, so a header lacking MZCount, MaxIntensity, Tic or Bpi uses 0.
	        	// An MZCount of 0 sends the scan to the error lists.
	        	int mzCountL = 0;
	        	double maxMzL = 0d ;
	        	double maxIntensityL = 0d;
	        	double maxTicL =  0d; 
	        	double maxBpiL = 0d; 
				// Each ';' part is split on ':', and a recognised key consumes the token after it.
				// A key with no following token makes nextToken throw. A value containing ':' is
				// cut at its first ':'. Keys compare trimmed and case-insensitively, and tokens
				// matching no key are passed over.
				StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine,";");
			    while(aStrTokenizer.hasMoreTokens())
			    {
					String aStr = aStrTokenizer.nextToken();
					StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr,":") ;					
					while(aStrTokenizer1.hasMoreTokens()){
						String aStr1 = aStrTokenizer1.nextToken() ;
						if(aStr1.trim().equalsIgnoreCase("Function")){
							String aToken = aStrTokenizer1.nextToken();
							String aFunctionStr = aToken.trim() ;
							functionNo = 1; // the function number is always taken as 1
							functionFlagL = true ;
						}else if (functionFlagL && aStr1.trim().equalsIgnoreCase("Retention Time")) {
							itsRetentionTime = Double.parseDouble(aStrTokenizer1.nextToken().trim());
							aRetentionTimeFlag = true ;
                    	}else if (aRetentionTimeFlag && aStr1.trim().equalsIgnoreCase("Precursor Ion")) {
							aPrecursorIon = Double.parseDouble(aStrTokenizer1.nextToken().trim());
							aPIMZFlag = true;
                      	}else if (aPIMZFlag && aStr1.trim().equalsIgnoreCase("Charge State")) {   
              	    		String aToken = aStrTokenizer1.nextToken();
              	    		String aChargeStateStr = aToken.trim() ;
              	    		aTempChargeState =  Integer.parseInt(aChargeStateStr);
              	    		aChargeFlag = true ;            
	                	} else if (aStr1.trim().equalsIgnoreCase("MSLevel")) {
							itsMSLevel = Integer.parseInt(aStrTokenizer1.nextToken().trim());
	                    } else if (aStr1.trim().equalsIgnoreCase("ScanNo")) {
							aScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
	                    } else if (aStr1.trim().equalsIgnoreCase("NewScanNo")) {
							aNewScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
	                    } else if (aStr1.trim().equalsIgnoreCase("Centroid")) {
	                    	aIsCentroided = Boolean.parseBoolean(aStrTokenizer1.nextToken().trim());
	                    } else if (aStr1.trim().equalsIgnoreCase("Polarity")) {
							aPolarity = aStrTokenizer1.nextToken().trim();
						} else if (aStr1.trim().equalsIgnoreCase("Inst")) {   
              	    		ceValue = Float.parseFloat(aStrTokenizer1.nextToken().trim());
              	    	} else if (aStr1.trim().equalsIgnoreCase("FunctionType")) {
	              	    	functionTypeL = aStrTokenizer1.nextToken().trim();
	              	    } else if (aStr1.trim().equalsIgnoreCase("MZCount")) {
	              	    	mzCountL = Integer.parseInt(aStrTokenizer1.nextToken().trim());
	              	    } else if (aStr1.trim().equalsIgnoreCase("MaxMZ")){
	              	    	maxMzL = Double.parseDouble(aStrTokenizer1.nextToken().trim());
	              	    } else if (aStr1.trim().equalsIgnoreCase("MaxIntensity")){
	              	    	maxIntensityL = Double.parseDouble(aStrTokenizer1.nextToken().trim());
	              	    } else if (aStr1.trim().equalsIgnoreCase("Tic")){
	              	    	maxTicL = Double.parseDouble(aStrTokenizer1.nextToken().trim());
	              	    } else if (aStr1.trim().equalsIgnoreCase("Bpi")){
	              	    	maxBpiL = Double.parseDouble(aStrTokenizer1.nextToken().trim());
	              	    }
					}
				}	   
				itsPrecursorIonMZ = aPrecursorIon ;                
	         	itsChargeState = aTempChargeState ;	         	
	         	// The ScanNo value is overwritten here. A file with no NewScanNo gives -1. A scan
	         	// whose number is in the selected list is skipped before aCounter counts it. Those
	         	// entries must be Integer objects for contains to match the boxed int.
	         	aScanNo = aNewScanNo; //for sonar files, take new scan no
                if(selectedScanNolistForFunctionListL.contains(aScanNo)){
                	continue;
                }
                // A scan is stored only once both Function and Retention Time have been seen.
                if(functionFlagL && aRetentionTimeFlag) {
                	aCounter++;
             		// The vector is positional, and slot 2 is later replaced by index, so the
             		// order must hold. Slots: 0 empty m/z list, 1 list holding only MaxIntensity,
             		// 2 name, 3 level, 4 precursor, 5 charge, 6 retention time, 7 scan number, 8
             		// function number, 9 centroid flag, 10 polarity, 11 Inst value, 12 function
             		// type, 13 Bpi, 14 Tic, 15 drift time list.
             		Vector aMassToChargeAndIntensityVctr = new Vector();
	       			aMassToChargeAndIntensityVctr.add(new ArrayList()); //not required while loading
		             
		            itsIntensityList.add(maxIntensityL);
		            aMassToChargeAndIntensityVctr.add(itsIntensityList);
		             
		        	String aFileName = "Scan" + aScanNo  ;  
		        	if(itsMSLevel > 1){
						String aFileNameSuffix = "@";               
			            if(itsPrecursorIonMZ > 0){
			            	aFileNameSuffix += aDecimalFormat.format(itsPrecursorIonMZ) ;
			            	// Setting charge 0 to 1 also changes the value placed in slot 5. A
			            	// negative charge leaves the suffix without a charge part.
			            	if(itsChargeState == 0){
			            		itsChargeState = 1 ;
			            	}
			            	if(itsChargeState > 0){
			            		aFileNameSuffix += "_" + itsChargeState ;
			            	}
			            }
			            if(aFileNameSuffix.length() > 1){
		                	aFileName += aFileNameSuffix;
			            }
					}
					if(!String.valueOf(itsRetentionTime).equals("")){
	                    aFileName += "_" + aDecimalFormat.format(itsRetentionTime);
	                }
		            // The extension is taken from the last '.' of the original name, dot included.
		            // A name with no '.' makes substring throw.
		            aFileName += itsOrgFileName.substring(itsOrgFileName.lastIndexOf('.')) ;
		               	                
		            aMassToChargeAndIntensityVctr.add(aFileName); 
		            aMassToChargeAndIntensityVctr.add(new Integer(itsMSLevel));
		            aMassToChargeAndIntensityVctr.add(new Double(itsPrecursorIonMZ));
		            aMassToChargeAndIntensityVctr.add(new Integer(itsChargeState));
		            aMassToChargeAndIntensityVctr.add(new Double(itsRetentionTime));	
		            aMassToChargeAndIntensityVctr.add(new Integer(aScanNo)); // required for sorting a chromatogram
		            aMassToChargeAndIntensityVctr.add(new Integer(functionNo));
		            aMassToChargeAndIntensityVctr.add(aIsCentroided);
		            aMassToChargeAndIntensityVctr.add(aPolarity);
		            aMassToChargeAndIntensityVctr.add(ceValue);
		            aMassToChargeAndIntensityVctr.add(functionTypeL);
		               	   
		            // we set a max BPI between @BPI as a report coulumn w.r.t to individual spectrum and for @Max BPI as a hint max bpi wrt. entire file/function.
		            
		            if(!itsIntensityList.isEmpty()){
		            	// The list holds only MaxIntensity, so aBPI starts as that value before
		            	// the running-maximum check below.
		            	aBPI = (Double) Collections.max(itsIntensityList);
		            }
		            aMassToChargeAndIntensityVctr.add(maxBpiL); //BPI
		            aMassToChargeAndIntensityVctr.add(maxTicL); //for TIC	
		            aMassToChargeAndIntensityVctr.add(driftTimeList) ;
		            
		            // aMaxBPI and aMaxTIC track the running maximum over the whole file. aTIC always
		            // takes the scan value. aBPI takes the scan value only when it sets a new
		            // maximum; otherwise it keeps the intensity-list max.
		            aTIC = maxTicL;
		            if(maxBpiL > aMaxBPI){
						aMaxBPI = maxBpiL;
						aBPI = maxBpiL;
		    		}
		    		if(maxTicL > aMaxTIC){
		            	aMaxTIC = maxTicL; 
		            	 aTIC = maxTicL;
		    		}
		    		// These per-level maxima live in fields and are never reset by parse, so they
		    		// span every file this instance reads. Levels 0 and 1 share the MS1 pair.
		    		// Levels below 0 or above 9 fall to the Other pair.
		    		switch(itsMSLevel){ 
	                	case 0 : case 1 :
   	                		if(aBPI > itsMaxBPIForMS1SelectedScans){
    		            		itsMaxBPIForMS1SelectedScans = aBPI;
   		            		}
   		            		if(aTIC > itsMaxTICForMS1SelectedScans){ 
	    		            	itsMaxTICForMS1SelectedScans = aTIC;
	    		            }
    		    		break;
	                	case 2 :
   	                		if(aBPI > itsMaxBPIForMS2SelectedScans){
    		            		itsMaxBPIForMS2SelectedScans = aBPI;
   		            		}
   		            		if(aTIC > itsMaxTICForMS2SelectedScans){ 
	    		            	itsMaxTICForMS2SelectedScans = aTIC;
	    		            }
    		    		break;
    		    	case 3 :
   	                		if(aBPI > itsMaxBPIForMS3SelectedScans){
    		            		itsMaxBPIForMS3SelectedScans = aBPI;
   		            		}
   		            		if(aTIC > itsMaxTICForMS3SelectedScans){ 
	    		            	itsMaxTICForMS3SelectedScans = aTIC;
	    		            }
    		    		break;
    		    	case 4 :
   	                		if(aBPI > itsMaxBPIForMS4SelectedScans){
    		            		itsMaxBPIForMS4SelectedScans = aBPI;
   		            		}
   		            		if(aTIC > itsMaxTICForMS4SelectedScans){ 
	    		            	itsMaxTICForMS4SelectedScans = aTIC;
	    		            }
    		    		break;
    		    	case 5 :
    		    		if(aBPI > itsMaxBPIForMS5SelectedScans){
    		        		itsMaxBPIForMS5SelectedScans = aBPI;
	    		        }
		        		if(aTIC > itsMaxTICForMS5SelectedScans){ 
    		            	itsMaxTICForMS5SelectedScans = aTIC;
    		        	}
    		    		break;
    		    	case 6 :
    		    		if(aBPI > itsMaxBPIForMS6SelectedScans){
    		        		itsMaxBPIForMS6SelectedScans = aBPI;
	    		        }
		        		if(aTIC > itsMaxTICForMS6SelectedScans){ 
    		            	itsMaxTICForMS6SelectedScans = aTIC;
    		        	}    		    		
    		    		break;
    		    	case 7 :
    		    		if(aBPI > itsMaxBPIForMS7SelectedScans){
    		        		itsMaxBPIForMS7SelectedScans = aBPI;
	    		        }
		        		if(aTIC > itsMaxTICForMS7SelectedScans){ 
    		            	itsMaxTICForMS7SelectedScans = aTIC;
    		        	}    		    		
    		    		break;
    		    	case 8 :
    		    		if(aBPI > itsMaxBPIForMS8SelectedScans){
    		        		itsMaxBPIForMS8SelectedScans = aBPI;
	    		        }
		        		if(aTIC > itsMaxTICForMS8SelectedScans){ 
    		            	itsMaxTICForMS8SelectedScans = aTIC;
    		        	}    		    		
    		    		break;    		    				                		
    		    	case 9 :
    		    		if(aBPI > itsMaxBPIForMS9SelectedScans){
    		        		itsMaxBPIForMS9SelectedScans = aBPI;
	    		        }
		        		if(aTIC > itsMaxTICForMS9SelectedScans){ 
    		            	itsMaxTICForMS9SelectedScans = aTIC;
    		        	}    		    		
    		    		break;
	                default:
	                	if(aBPI > itsMaxBPIForOtherMSSelectedScans){
    		        		itsMaxBPIForOtherMSSelectedScans = aBPI;
	    		        }
		        		if(aTIC > itsMaxTICForOtherMSSelectedScans){ 
    		            	itsMaxTICForOtherMSSelectedScans = aTIC;
    		        	}  
        		} 	
	            
	            // Scans from a selection other than 2, 3 or 4, or with no m/z count, are not
	            // stored. The base file name enters the error list once, and the scan number is
	            // added every time. Such scans have already been counted in aCounter.
	            if((itsTopFrame.getWatersSelectedFilesToLoad() != 2 && 
	            		itsTopFrame.getWatersSelectedFilesToLoad() != 3 &&
	            		itsTopFrame.getWatersSelectedFilesToLoad() != 4) || mzCountL <= 0)	
		    	{
	            	String aOrgFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction)); 
					if(!itsWatersQqQErrorList.contains(aOrgFileName))
					{
						itsWatersQqQErrorList.add(aOrgFileName) ;
					}
					itsErrorScanNoList.add(aScanNo) ;
					continue ;
				}			            
		    	aMassToChargeAndIntensityVctr.set(2, aFileName.substring(0, aFileName.indexOf(".txt")));
		    	String watersFileTypeL = MenuBundle.getValue("WATERS_SONAR_FILES");
		    	if(itsTopFrame.getWatersSelectedFilesToLoad() == 2){
		    		watersFileTypeL = MenuBundle.getValue("WATERS_SONAR_FILES");
	    	    } else if(itsTopFrame.getWatersSelectedFilesToLoad() == 3){
			    	watersFileTypeL = MenuBundle.getValue("WATERS_HDMSE_FILES");
			    } else if(itsTopFrame.getWatersSelectedFilesToLoad() == 4){
			    	watersFileTypeL = MenuBundle.getValue("WATERS_MSE_FILES");
			    }
		    	// An empty returned list means the scan was stored. Only then do the profile and
		    	// node numbers advance and a byte range get reserved. A non-empty list leaves the
		    	// counters unchanged, and the scan gets no ScanDetails entry.
		    	aMsgLogFileList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addWatersRawData(aMassToChargeAndIntensityVctr, aCurrentFunctionFileName, profileTypeL,itsLastProfileNo,
				itsFileNo,itsMaxNodeNo,watersFileTypeL,itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction)),mzCountL,null);//sonar files are stored on scan no basis
				if(aMsgLogFileList.isEmpty()){
					itsLastProfileNo++;
					itsMaxNodeNo++;			                	
					// The start offset is found once per file, at the first stored scan. It is 0
					// for an empty map; otherwise it is the offset plus length of the map's last
					// value in iteration order. This places the file's ranges after earlier ones,
					// and from then on offsetL just advances by each size.
					if(offsetL == -1){
						if(Utility.scanDetailsMap.size() == 0){
							offsetL = 0 ;
						} else {
							offsetL = ((ScanDetails)Utility.scanDetailsMap.values().toArray()[Utility.scanDetailsMap.size() - 1]).getProfileDetailsOffSet() 
				        	+ ((ScanDetails)Utility.scanDetailsMap.values().toArray()[Utility.scanDetailsMap.size() - 1]).getProfileDetailsBytesToRead();	
						} 
					}		
					ScanDetails scanDetailsL = null ; 
					int sizeL;
					if(itsTopFrame.getWatersSelectedFilesToLoad() == 4){
						// no of bytes read 2 data points at a time size
						sizeL = mzCountL * 2 * Double.BYTES + mzCountL + mzCountL ;
					} else {
						// Double.BYTES is 8. MZCount 100 gives 100*2*8+200 = 1800 bytes for MSe,
						// and 100*3*8+200 = 2600 bytes otherwise.
						sizeL = mzCountL * 3 * Double.BYTES + mzCountL + mzCountL ;
					}
					scanDetailsL = new ScanDetails();
					scanDetailsL.setSize(mzCountL);
					scanDetailsL.setProfileDetailsOffSet(offsetL);
			       	scanDetailsL.setProfileDetailsBytesToRead(sizeL);
			       	// Keyed by the profile number just assigned, which is also collected for the
			       	// profile tree below.
			       	Utility.scanDetailsMap.put(itsLastProfileNo, scanDetailsL);
					offsetL += sizeL;
					aProfileNoToBeAddedList.add(itsLastProfileNo);  
				}	          	  		           
			    // The next header line recreates these lists before any further use.
			    aMassToChargeAndIntensityVctr = null;			   
           	    itsMbyzList = null ;
			    driftTimeList = null ;
                itsIntensityList = null ;
             	          	
				}               	
			}
	   }

       // add the first profile no to itsProfileNoToBeAddedList
       if(aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0){
          // The first list receives a one-element sublist view holding the first new profile
          // number, not the number itself. The second receives the whole list. Both fields
          // therefore hold lists of lists, one entry per file that stored a scan.
          itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0,1));
          itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
       }	         
       // Writes the file-wide maxima into the shared chromatogram information, only when both are
       // positive.
       if(aMaxTIC > 0 && aMaxBPI > 0){
       		Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
            Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
       }
       aProfileNoToBeAddedList = null;
       aBuffer.close();
       aFileReader.close();
       }
       catch(Exception theException)
       {
           // Any parse or I/O failure ends reading here with a stack trace. Counters and lists
           // keep what was recorded before it.
           theException.printStackTrace() ;
       }
   
       // Runs on both the normal and the failure path, closing the stream opened on the first
       // header line.
       Utility.closeProfileDetailsStream();
   }	
	@Override
	public Object parse(File theFile, String theOutputPath)
	{
		// Only the single-argument parse reads anything; this variant returns null.
		return null ;
	}
	@Override
   	public List<String> getWatersQqQErrorList()
   	{
   		return itsWatersQqQErrorList ;
   	}

   	@Override
   	public Set<String> getSampleNoSet()
   	{
   		return functionNameSet ;
   	}
	
	@Override
   	/**
   	 * used for returning the last profile no for individual functions 
   	 * for 1st function return the current profile no 
   	 */
   	public int getLastProfileNo()
   	{
		// After parse this is the number of the last stored profile. Each stored scan advances it
		// by one from the module's value at construction.
		return itsLastProfileNo ;
   	}
	
	@Override
	/**
     * Returns the list of profile Nos which needs to be added to the profile list tree
     */
    public List getProfileNoToBeAddedList()
    {
       return itsProfileNoToBeAddedList ;
    }
	
	
	@Override
	/**
     * Returns the count of the loaded scans
     * @return The count of loaded scans
     */
    public int getLastCount()
    {
       // Counts every header line seen, including skipped and rejected scans, continuing from the
       // constructor's value.
       return itsCount ;
    }
	
	@Override
	/**
	 * used for checking if the selected waters File is already loaded
	 */
	public boolean isAnySelectedWatersQqQFileAlreadyLoaded()
	{
		return this.itsIsAnySelectedWatersQqQFileAlreadyLoaded ;
	}
	
	@Override
	public String getLastFunctionName() {
    	// After any parse functionNo is 1, so this gives the FUNCTION text followed by 1.
    	return MenuBundle.getValue("FUNCTION") + functionNo ;
	}
	
	@Override
	public ArrayList<Integer> getScanNoErrorList()
	{
		// Holds the NewScanNo values of rejected scans, in reading order and across all files this
		// instance parsed.
		return itsErrorScanNoList ;
	}
	
	@Override
	/**
   	 * Returns the count of the loaded scans
   	 * @return The count of loaded scans
   	 */
   	public int getLoadedScanCount()
   	{
       return itsScanLoaded ;
   	}
	
	@Override
	/**
   	 * Returns the list of profile nos for the loaded scans
   	 * @return The list of loaded profile nos
    */
   	public ArrayList getSelectedProfileNoList()
   	{
   		// The cast holds because the constructor creates this field as an ArrayList.
   		return (ArrayList)itsSelectedProfileNoList ;
   	}

	@Override
	public ArrayList getMaxTICListForSelectedScans() {
		ArrayList aMaxTICList = new ArrayList() ;
		// Index 0 covers levels 0 and 1. Indices 1 to 8 cover levels 2 to 9, and index 9 covers
		// every other level.
		aMaxTICList.add(itsMaxTICForMS1SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS2SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS3SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS4SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS5SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS6SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS7SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS8SelectedScans) ;
		aMaxTICList.add(itsMaxTICForMS9SelectedScans) ;
		aMaxTICList.add(itsMaxTICForOtherMSSelectedScans) ;
		return aMaxTICList ;
	}

	@Override
	public ArrayList getMaxBPIListForSelectedScans() {
		ArrayList aMaxBPIList = new ArrayList() ;
		// Same index order as the TIC list, filled from the BPI maxima of the switch above.
		aMaxBPIList.add(itsMaxBPIForMS1SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS2SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS3SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS4SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS5SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS6SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS7SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS8SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForMS9SelectedScans) ;
		aMaxBPIList.add(itsMaxBPIForOtherMSSelectedScans) ;
		return aMaxBPIList ;
	}
}
