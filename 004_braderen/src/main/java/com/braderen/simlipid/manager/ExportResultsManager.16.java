package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * This class exports the lipid search results in XLS, CSV or HTML format.
 */
public class ExportResultsManager {
	
	private TopFrame itsTopFrame;
	
    /**
     * Exports the retention-time aligned MSMS search results for pairs of profiles to XLS, CSV or
     * HTML. It runs as a Runnable, so callers should read the getters only after the run has
     * finished.
     */
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {
    	ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
    	File itsReportFile;
    	File itsImageOutputFolder;
    	StringBuffer itsNoResultsMatchedStrBuffer;
    	boolean itsIsResultsMatched;
    	boolean itsIsReportGenerated; 
    	boolean itsIsLipidMass;
    	boolean itsIsChemicalComposition;           
    	boolean itsIsMByZ;                            
    	boolean itsIsIntensity;                           
    	boolean itsIsDeltaMass;                        
    	boolean itsIsLipidRank;                       
    	boolean itsIsLipidScore;                        
    	boolean itsIsCarbonDoubleBondCount;
    	boolean itsIsLipidStructure;
    	boolean itsIsMatchedFragments;
    	boolean itsIsDoubleBonds;
    	boolean itsIsTripleBonds;
    	boolean itsIsMainClass;                         
    	boolean itsIsSubClass;                          
    	boolean itsIsCategory;                          
    	boolean itsIsAbbreviation;
    	boolean itsIsCarbonCarbonDoubleBond;
    	boolean itsIsKEGGID;
    	boolean itsIsIncludeOnlyTopRankStructure;
    	String itsFileOneName;
    	String itsFileTwoName;
    	String itsImgFilePath;
    	String itsFileType;
    	List itsNoParentProfileNameList;
    	int itsIntensityType;
    	
    	HSSFWorkbook itsWorkbook;
        HSSFSheet itsSheet;
    	
	    /**
	     * itsIsResultsMatched stays false until at least one pair returns a row.
	     * itsIsReportGenerated starts true and is cleared only by a failure in execute.
	     */
	    private ExportRTAlignedMSMSSearchResultsThread(){
        	itsIsReportGenerated = true;
        	itsIsLipidMass = false;   
        	itsIsChemicalComposition = false;           
        	itsIsMByZ = false;                            
        	itsIsIntensity = false;                           
        	itsIsDeltaMass = false;                        
        	itsIsLipidRank = false;                       
        	itsIsLipidScore = false;                        
        	itsIsCarbonDoubleBondCount = false; 
        	itsIsLipidStructure = false;
        	itsIsMatchedFragments = false;
        	itsIsDoubleBonds = false;
        	itsIsTripleBonds = false;
        	itsIsMainClass = false;                                    
        	itsIsSubClass = false;                   
        	itsIsCategory = false;                         
        	itsIsAbbreviation = false;
        	itsIsCarbonCarbonDoubleBond = false;
        	itsIsKEGGID = false;
        	itsIsIncludeOnlyTopRankStructure = false;
        	itsFileOneName = "";
        	itsFileTwoName = "";
        	itsImgFilePath = "";
        	itsFileType = "";
        	
        	itsWorkbook = null;
            itsSheet = null;
	    }
	    
	    public void run(){
	    	execute();
	    }
	    
	    private boolean getIsReportGenerated(){
	    	return itsIsReportGenerated;
	    }
	    
	    private boolean getIsResultsMatched(){
	    	return itsIsResultsMatched;
	    }
	    
	    private String getNoResultsMatchedString(){
	    	return itsNoResultsMatchedStrBuffer.toString();
	    }
	    
	    /**
	     * Reads the export options, prepares the output for the chosen format and writes one block
	     * for each profile pair that has matches. Pairs with no match are collected into
	     * itsNoResultsMatchedStrBuffer instead. The caller must set the params, the report file,
	     * the no-parent list and the buffer before run().
	     */
	    private void execute(){
	        boolean aIsXLSFormat = false;
	        boolean aIsCSVFormat = false;
	        
	        try{
		        BufferedWriter aFileWriter = null;
		        boolean isFirstTime = true;
		        String aInfoTableString = "<html><body>";
		    	
		        itsIsLipidMass = itsExportRTAlignmentMSMSSearchResultsParams.getIsLipidMass();
	
		    	itsIsChemicalComposition = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsChemicalComposition();           
		    	itsIsMByZ = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsExperimentalMz();                            
		    	itsIsIntensity = itsExportRTAlignmentMSMSSearchResultsParams.getIsIntensity();                          
		    	itsIsDeltaMass = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsDeltaMass();                      
		    	itsIsLipidRank = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidRank();                    
		    	itsIsLipidScore = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidScore();                             
		    	itsIsCarbonDoubleBondCount = itsExportRTAlignmentMSMSSearchResultsParams.getIsCarbonDoubleBond();
		    	itsIsLipidStructure = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidStructure();
		    	itsIsMatchedFragments = itsExportRTAlignmentMSMSSearchResultsParams.getIsMatchedFragments();
		    	itsIsDoubleBonds = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfDoubleBond();
		    	itsIsTripleBonds = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfTripleBond();
		    	itsIsCarbonCarbonDoubleBond = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfCcDoubleBond();
		    	itsIsCategory = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsCategory();
		    	itsIsMainClass = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsMainClass();         
		    	itsIsSubClass = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsSubClass();           
		    	itsIsAbbreviation = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsAbbreviation();
		    	itsIsKEGGID = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsKeggId();
		    	
		    	itsFileOneName = itsExportRTAlignmentMSMSSearchResultsParams.getFileOneName();
		    	itsFileTwoName = itsExportRTAlignmentMSMSSearchResultsParams.getFileTwoName();
		    	itsIntensityType = itsExportRTAlignmentMSMSSearchResultsParams.getIntensityType();
		    	int aRank = itsExportRTAlignmentMSMSSearchResultsParams.getRank();
		    	
		    	// Only the value 1 selects top-rank-only, and any other value turns it off.
		    	if(itsExportRTAlignmentMSMSSearchResultsParams.getIncludeRankedStructure() == 1){
		    		itsIsIncludeOnlyTopRankStructure = true;
		    	}else{
		    		itsIsIncludeOnlyTopRankStructure = false;
		    	}
		    	
		    	if(itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
		    		aIsXLSFormat = true;
		    		itsWorkbook = new HSSFWorkbook();
		            itsSheet = itsWorkbook.createSheet();
		            
		    		if(itsIsLipidStructure){
		    			String aOutPutFilePath = itsReportFile.toString();
		    			if(!aOutPutFilePath.endsWith(MenuBundle.getValue("XLS_EXTENSION"))){
		    				aOutPutFilePath = aOutPutFilePath + MenuBundle.getValue("XLS_EXTENSION");
		    			}
		    			// The image folder is the report path without its extension. For example,
		    			// "out.xls" gives the folder "out", and "out" first becomes "out.xls" and
		    			// then "out".
		    			itsImgFilePath = aOutPutFilePath.substring(0, aOutPutFilePath.lastIndexOf("."));
		    			itsImageOutputFolder = new File(itsImgFilePath);
		    			
		    			// Only plain files left from an earlier export are deleted. Subfolders are
		    			// kept, and a missing folder is left for the image step to handle.
		    			if(itsImageOutputFolder.exists()){
		    				File[] aFilesArray = itsImageOutputFolder.listFiles();
		    				File aTempFile = null;
		    				for(int j = 0; j < aFilesArray.length; j++){
		    					aTempFile = aFilesArray[j];
		    					if(aTempFile.isFile()){
		    						aTempFile.delete();
		    					}
		    					aTempFile = null;
		    				}
		    				aFilesArray = null;
		    			}
		    		}
		    		
		    	}else if(itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
		    		aFileWriter = new BufferedWriter(new FileWriter(itsReportFile));
		    		aIsCSVFormat = true;
		    	}else{
		    		// Any format other than Excel or CSV is treated as HTML. No writer is opened
		    		// here because the HTML branch creates one for each write.
		    		if(itsIsLipidStructure){
		    			String aOutPutFilePath = itsReportFile.toString();
		    			if(!aOutPutFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))){
		    				aOutPutFilePath = aOutPutFilePath + MenuBundle.getValue("DOT_HTML");
		    			}
		    			itsImgFilePath = aOutPutFilePath.substring(0, aOutPutFilePath.lastIndexOf("."));
		    			itsImageOutputFolder = new File(itsImgFilePath);
		    			if(itsImageOutputFolder.exists()){
		    				File[] aFilesArray = itsImageOutputFolder.listFiles();
		    				File aTempFile = null;
		    				for(int j = 0; j < aFilesArray.length; j++){
		    					aTempFile = aFilesArray[j];
		    					if(aTempFile.isFile()){
		    						aTempFile.delete();
		    					}
		    					aTempFile = null;
		    				}
		    				aFilesArray = null;
		    			}
		    		}
		    	}
	
		        String aMSMSColumnNames = getExportRTAlignedMSMSSrchResultsColNames();
		    	
		        Map aRetentionTimeProfileNosListMap = itsExportRTAlignmentMSMSSearchResultsParams.getRetentionTimeProfileNosListMap();
		        Iterator aMapIterator = aRetentionTimeProfileNosListMap.keySet().iterator();
		        
		        int aNoResultsMatchedCounter = 0;
		        int aProfileOneProfileNo = -1;
		        int aProfileTwoProfileNo = -1;
		        
		        Map aProfileNoDefaultParameterMap = null;
		        Float aRetentionTime = null;
		        List aProfileNoList = null;
		        List aRetentionTimeProfileNoSetsList = null;
		        ResultSet aResultSet = null;
		        Set aLipidNoSet = null;
		        ProfileParameters aProfileOneDefaultParameter = null;
		        ProfileParameters aProfileTwoDefaultParameter = null;
		        MsmsSearchParameters aProfileOneMSMSDataSearchParams = null;
		        MsmsSearchParameters aProfileTwoMSMSDataSearchParams = null;
		        Map aIONMassMap = null;
		        double aHydrogenMass = 0.00;
		        FragmentParamXMLParser aFragmentParamXMLParser = null;
		        // The parameter XML files are parsed only when matched fragments are exported.
		        // They are read from the data folder under the working directory, so the export
		        // depends on the directory the program was started from.
		        if(itsIsMatchedFragments){
		        	LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		        	aLipidParamXMLParser.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+
		        			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
		        	aIONMassMap = aLipidParamXMLParser.getIonMassMap();
		        	Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
		        	// The hydrogen entry must exist in the element map, or toString() on the null
		        	// entry throws and the export fails.
		        	aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
		        	
		        	aLipidParamXMLParser = null;
		        	aElementNameMassMap = null;
		        	
		        	// Also register every ion under its bracketed name ("[name]") with the same mass
		        	Map aNewIONMassMap = new HashMap();
		        	Set aIonNameSet = aIONMassMap.keySet();
		        	Iterator aIt = aIonNameSet.iterator();
		        	String aIonName = "";
		        	String aIonMass = "";
		        	String aNewIonName = "";
		        	while(aIt.hasNext()){
		        		aIonName = (String)aIt.next();
		        		aIonMass = (String)aIONMassMap.get(aIonName);
		        		aNewIonName = new StringBuilder("[").append(aIonName).append("]").toString();
		        		aNewIONMassMap.put(aNewIonName, aIonMass);
		        	}
		        	// After this merge every ion can be looked up both as "Na" and as "[Na]", for
		        	// example, and both keys map to the same mass string. The new keys go into a
		        	// separate map first because putting into aIONMassMap while iterating its key
		        	// set would break the iteration.
		        	aIONMassMap.putAll(aNewIONMassMap);
		        	
		        	aIonNameSet = null;
		        	aNewIONMassMap = null;
		        	
		        	aFragmentParamXMLParser = new FragmentParamXMLParser();
		        	aFragmentParamXMLParser.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+
		        			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
		        }
		        
		    	boolean aIsMZXMLProfile = false;
		    	// itsFileType is initialised to "" and is not set in execute. It stays "" unless
		    	// the caller assigns it before run(), and then the profile is treated as not
		    	// mzXML.
		    	if(itsFileType.equals(MenuBundle.getValue("MZXML"))){
		    		aIsMZXMLProfile = true;
		    	}
	    	
		        while(aMapIterator.hasNext()){
		        	
		        	aRetentionTime = (Float)aMapIterator.next();
		        	aRetentionTimeProfileNoSetsList = (List)aRetentionTimeProfileNosListMap.get(aRetentionTime);
		        	for(int i = 0; i < aRetentionTimeProfileNoSetsList.size(); i++){
		        		aProfileNoList = (List)aRetentionTimeProfileNoSetsList.get(i);
		        		aProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(aProfileNoList);
		        		
		        		// Each inner list is expected to hold the first file's profile number at
		        		// index 0 and the second file's at index 1.
		        		aProfileOneProfileNo = (Integer)aProfileNoList.get(0);
		        		aProfileTwoProfileNo = (Integer)aProfileNoList.get(1);
		        		aProfileOneDefaultParameter = ((ProfileParameters)aProfileNoDefaultParameterMap.get(aProfileOneProfileNo));
		        		aProfileTwoDefaultParameter = ((ProfileParameters)aProfileNoDefaultParameterMap.get(aProfileTwoProfileNo));
		        		
		        		aResultSet = itsTopFrame.getLipidManager().getLipidModule().getRTAlignedMSMSSearchResultsSet(aMSMSColumnNames, aProfileOneProfileNo, aProfileTwoProfileNo,aRank);
		        		// MSMS search parameters are fetched only for the columns that need them.
		        		// Otherwise the variables keep the previous pair's values, or null on the
		        		// first pair.
		        		if(itsIsDeltaMass || itsIsChemicalComposition || itsIsMByZ || itsIsMatchedFragments){
			        		aProfileOneMSMSDataSearchParams = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileOneProfileNo, 8);
			        		aProfileTwoMSMSDataSearchParams = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileTwoProfileNo, 8);
		        		}
		        		
		        		// Lipid numbers are fetched only when structures or fragments are
		        		// exported. In other cases aLipidNoSet stays from the previous pair, or
		        		// null.
		        		if(itsIsLipidStructure || itsIsMatchedFragments){
		        			aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getRTAlignmentMatchedLipidNos(aProfileOneProfileNo, aProfileTwoProfileNo);
		        		}
		        		
		        		if(aResultSet!=null){
		        			// Calling next() to test for rows moves the cursor to the first row.
		        			// The writers are handed a result set already positioned on row one,
		        			// so they must read that row before advancing.
		        			if(!aResultSet.next()){ // For retention time aligned report No Matched Results will exclude the retention time ranges
			        			// Files listed in itsNoParentProfileNameList are named without the
			        			// "@profile" suffix. Each unmatched pair becomes one numbered
			        			// line, such as "3. fileA@p1 : fileB@p2".
			        			if(itsNoParentProfileNameList.size() > 0 && itsNoParentProfileNameList.contains(itsFileOneName)){
				        			itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter+". "+itsFileOneName);
				        		}else {
				        			itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter+". "+itsFileOneName+"@"+aProfileOneDefaultParameter.getProfileName());
				        		}
			        			
			        			if(itsNoParentProfileNameList.size() > 0 && itsNoParentProfileNameList.contains(itsFileTwoName)){
				        			itsNoResultsMatchedStrBuffer.append(" : "+itsFileTwoName+"\n");
				        		}else {
				        			itsNoResultsMatchedStrBuffer.append(" : "+itsFileTwoName+"@"+aProfileTwoDefaultParameter.getProfileName()+"\n");
				        		}
			                }else{
			                	itsIsResultsMatched = true;
			                	
			                	if(itsIsMatchedFragments){
			        				fetchFragments(aLipidNoSet);
			        			}
			                	
			                	if(aIsXLSFormat){
			                		if(itsIsLipidStructure){
				        				fetchLipidsAndDrawImage(aLipidNoSet);
				        			}
			                		
			                		writeRTAlignedMSMSSearchResultsXLSReport(aResultSet, aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, itsSheet, 
			                				aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIONMassMap, aHydrogenMass,
			                				aFragmentParamXMLParser, aIsMZXMLProfile);
			                	}else if(aIsCSVFormat){
			                		writeRTAlignedMSMSSearchResultsCSVReport(aResultSet, aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, aFileWriter,
			                				aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIONMassMap, aHydrogenMass,
			                				aFragmentParamXMLParser, aIsMZXMLProfile);
			                	}else{
			                		if(itsIsLipidStructure){
				        				fetchLipidsAndDrawImage(aLipidNoSet);
				        			}
			                		
				        			// The results heading table is emitted once, before the first
				        			// matched pair only.
				        			if(isFirstTime){	
			    		    			isFirstTime = false;
					                	aInfoTableString = aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				
					                	aInfoTableString = aInfoTableString+"<tr><th border='0.5' colspan='2'><div>" +MenuBundle.getValue("SIMLIPID_RESULTS")
					                	+ "</div></th></tr>";
				
										aInfoTableString = aInfoTableString+"</table>";
				        			}
									
				        			aInfoTableString = aInfoTableString+ writeRTAlignedMSMSSearchResultsHTMLReport(aResultSet, aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter,
			                				aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIONMassMap, aHydrogenMass,
			                				aFragmentParamXMLParser, aIsMZXMLProfile);
				        			
				        			// The closing tags become part of aInfoTableString itself, not
				        			// just the written copy. Later pairs therefore land after
				        			// "</html>" in the accumulated string.
				        			aInfoTableString = aInfoTableString+ "</body></html>";
				        			// The HTML file is rewritten in full for every matched profile
				        			// pair. Each write holds all tables so far plus a closing body
				        			// and html tag, and the next pair appends after that closing
				        			// tag.
				        			aFileWriter = new BufferedWriter(new FileWriter(itsReportFile));
									aFileWriter.write(aInfoTableString);
									aFileWriter.close();
			                	}
			                }
		        			aResultSet.close();
		        		}
		        	}
		        }
		        
		        if(aIsCSVFormat){
		        	// When no pair matched, the CSV file holds only what the writer had already
		        	// put into it.
		        	aFileWriter.close();
		        }else if(aIsXLSFormat){
		        	// The XLS workbook lives only in memory until this point. An exception before
		        	// here leaves no XLS report file written.
		        	FileOutputStream aOut = new FileOutputStream(itsReportFile);
			        itsWorkbook.write(aOut);
			        aOut.close();
		        }else{
		        	// In the HTML branch aFileWriter is the writer from the last rewrite and is
		        	// already closed. If nothing matched it is still null, which throws here and
		        	// marks the report as not generated.
		        	aFileWriter.close();
		        }
	        }catch(Exception theException){
	        	itsIsReportGenerated = false;
	        }
	    }
	    
	    /**
	     * Builds the SELECT column list for the aligned search query from the export flags. Its
	     * order is the order the report writers read columns in, so a new column must be added in
	     * step with them.
	     */
	    private String getExportRTAlignedMSMSSrchResultsColNames(){
        	StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
        	
        	// Columns from the first profile are aliased with a trailing 1 because the second
        	// profile's column has the same name. Without the alias the two would clash in the
        	// result set.
        	if(itsIsChemicalComposition){
        		aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION AS COMPOSITION1, ");
        		aMSMSColumnNamesStrBuffer.append("M2.COMPOSITION, ");
        	}
        	if(itsIsDeltaMass){
        		aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
        		aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
        	}
        	// Rank columns, lipid id and mass are selected whatever the export flags say. With
        	// every flag off the list is still "M1.RANK AS RANK1, M2.RANK, L1.LIPIDID, L1.MASS".
        	aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
        	aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			if(itsIsLipidScore){
        		aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
        		aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
        	}
        	if(itsIsCarbonDoubleBondCount){
        		aMSMSColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
        		aMSMSColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
        	}
        	
    		aMSMSColumnNamesStrBuffer.append("L1.LIPIDID, ");
    		aMSMSColumnNamesStrBuffer.append("L1.MASS, ");
        	
        	if(itsIsDoubleBonds){
        		aMSMSColumnNamesStrBuffer.append("L1.TOTAL_DOUBLEBOND_COUNT, ");
        	}
        	if(itsIsTripleBonds){
        		aMSMSColumnNamesStrBuffer.append("L1.TOTAL_TRIPLEBOND_COUNT, ");
        	}
        	
        	if(itsIsMainClass){
        		aMSMSColumnNamesStrBuffer.append("L1.MAIN_CLASS, ");
        	}
        	if(itsIsSubClass){
        		aMSMSColumnNamesStrBuffer.append("L1.SUB_CLASS, ");
        	}
        	
        	if(itsIsCategory){
        		aMSMSColumnNamesStrBuffer.append("L1.CATEGORY, ");
        	}
        	
        	if(itsIsAbbreviation){
        		aMSMSColumnNamesStrBuffer.append("L1.ABBREVIATION, ");
        	}
        	if(itsIsCarbonCarbonDoubleBond){
        		aMSMSColumnNamesStrBuffer.append("L1.TOTAL_CARBON_DOUBLEBOND_COUNT, ");
        	}
        	
        	if(itsIsKEGGID){
        		aMSMSColumnNamesStrBuffer.append("L1.KEGG_ID, ");
        	}
        	
        	// LIPIDNO is appended last and without a separator. Any new column added after it must
        	// add its own leading comma, or the SQL list breaks.
        	if(itsIsLipidStructure || itsIsMatchedFragments){
        		aMSMSColumnNamesStrBuffer.append("L1.LIPIDNO");
        	}else{
        		// Every appended fragment ends with ", ", so cutting at the last comma drops the
        		// trailing separator. This branch is the only way out when LIPIDNO is not
        		// requested. RANK1, RANK, LIPIDID and MASS are always appended, so a comma is
        		// always present and the cut is never at -1.
        		return aMSMSColumnNamesStrBuffer.substring(0, aMSMSColumnNamesStrBuffer.lastIndexOf(","));
        	}
        	
        	return aMSMSColumnNamesStrBuffer.toString();	
	    }
	}
}
