package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.NormalizationCefData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ExportResultsManager {

	private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {

		private List resultsNotWriteInFilePathList;

		private boolean isResultExportedForAtLeastOneFile = false;

		private File outputFile=null;
		private BufferedReader bufferedReader=null;
		private BufferedWriter bufferedWriter=null;
        
        private List fileNameWithNoInternalStandardMatchedList=null;

        private boolean isInternalStandardFileFormatCompatible=false;

		private boolean isTesting=false;
        
        private int intensityOption=-1;
        
		
		private void performInternalStandardNormaliztion(List<NormalizationCefData>
				normalizationCefDataList,Map
				abbreviationAndNormalizationCefDataMap,File
				fileToBeParsed,File outputFolder){
			try{
		        //Testing
            	BufferedWriter  testWriter=null;
            	  if(isTesting){
                	      testWriter = new BufferedWriter(new FileWriter(outputFolder.getPath()+
                	    		  System.getProperty("file.separator")+"Test.txt"));
            	  }
	            String categoryMainSubClassKey="";
	        	
				Map<String,NormalizationCefData> matchedAbbreviationMap=new HashMap<String, NormalizationCefData>();
				Map<String,List<NormalizationCefData>> categoryMainClassMap=new HashMap<String,List<NormalizationCefData>>();
				List<NormalizationCefData> normalizationCefDataWithInternalStandardList=
						new ArrayList<NormalizationCefData>();
				
				int normalizationCefDataListSize=normalizationCefDataList.size();
				
				NormalizationCefData normalizationCefData=null;
				NormalizationCefData tempNormalizationCefData=null;
				NormalizationCefData internalStandardData=null;

				String allString="All";
				String categoryName="";
				String keySeparator="$";
				String mainClass="";
				String subClass="";
				
				double previousRtDifference=-1.0;

				String abbreviation="";
				
				List<Double> internalStandardsRetentionTimeList=null;
				
				List<NormalizationCefData> normalizationCefDataObjectsList=null;
				List<String> internalStandardNameList=null;
				NormalizationCefDataComparator comparator
				=new NormalizationCefDataComparator();
				int highestIntensity=0;
				for(int k=0;k<normalizationCefDataListSize;k++){
					// A clone is worked on so that the merge fields do not alter the caller's
					// list. The second pass further down does write into the original list
					// objects.
					normalizationCefData=
					 (NormalizationCefData)normalizationCefDataList.get(k).clone();
					 abbreviation=normalizationCefData.getAbbreviation();
					 mainClass=normalizationCefData.getMainClass();

					 // This is a reference comparison, so an empty abbreviation that is not the
					 // interned literal still goes on to the map lookup. An unmatched abbreviation
					 // yields null and is skipped.
					 if(abbreviation!=""){
						 internalStandardData=(NormalizationCefData)abbreviationAndNormalizationCefDataMap.get(abbreviation);

					 	 // A row counts as an internal standard only when its abbreviation is in
					 	 // the standards map and its main class agrees with the standard's.
					 	 if(internalStandardData!=null &&mainClass.equals(internalStandardData.getMainClass())){
						     tempNormalizationCefData=matchedAbbreviationMap.get(abbreviation); 
						     
						     // A repeat hit on the same abbreviation merges into the earlier
						     // entry. The option decides the merge: 1 sums intensities, 2 sums and
						     // counts so the average can be taken later, and 3 keeps the maximum.
						     // The retention time kept is the one from the more intense of the two
						     // rows.
						     if(tempNormalizationCefData!=null){
						    	     normalizationCefData.setTotalConcentration(internalStandardData.getConcentration());
						    	     subClass=internalStandardData.getSubClass();
						    	     normalizationCefData.setInternalStandardSubClass(subClass);
						    	     
						    	     normalizationCefData.setCategoryName(internalStandardData.getCategoryName());
						    	     internalStandardsRetentionTimeList=new ArrayList<Double>();
						    	     if(tempNormalizationCefData.getIntensity()<normalizationCefData.getIntensity()){
						    		     internalStandardsRetentionTimeList.add(normalizationCefData.getRetentionTime());
						    	     }else{
						    		     internalStandardsRetentionTimeList.add(tempNormalizationCefData.getRetentionTime());
						    	     }
						    	     
						    	     normalizationCefData.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);
						    	     
						    	     if(intensityOption==1){
						    	    	 normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity()
						    	    		+normalizationCefData.getIntensity());
						    	     }else if(intensityOption==2){
                                        normalizationCefData.setAverageCount(tempNormalizationCefData.getAverageCount()+1);
						    	    	normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity()
						    	    		+normalizationCefData.getIntensity());
						    	     }else if(intensityOption==3){
						    	    	 if(tempNormalizationCefData.getSumOfIntensity()<normalizationCefData.getIntensity()){
						    	    		 normalizationCefData.setSumOfIntensity(normalizationCefData.getIntensity());
						    	    	 }else {
						    	    		 normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity());
						    	    	 }
						    	     }
						    	     normalizationCefData.setInternalStandardNameList(tempNormalizationCefData.getInternalStandardNameList());
						     }else{
						    	 normalizationCefData.setInternalStandardSubClass(internalStandardData.getSubClass());
						    	 normalizationCefData.setCategoryName(internalStandardData.getCategoryName());
						    	 
						    	 normalizationCefData.setAverageCount(1);
						    	 normalizationCefData.setSumOfIntensity(normalizationCefData.getIntensity());
						    	 normalizationCefData.setTotalConcentration(internalStandardData.getConcentration());
						    	 
						    	 internalStandardsRetentionTimeList=new ArrayList<Double>();
						    	 internalStandardsRetentionTimeList.add(normalizationCefData.getRetentionTime());
						    	 normalizationCefData.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);
						    	 
						    	 internalStandardNameList=new ArrayList<String>();
						    	 internalStandardNameList.add(internalStandardData.getAbbreviation());
						    	 
						    	 normalizationCefData.setInternalStandardNameList(internalStandardNameList);
						     }
						     matchedAbbreviationMap.put(abbreviation,normalizationCefData);
					     }
				     }
				}
				if(isTesting){
					testWriter.write("\nmatchedAbbreviationAndNormalizationCefDataMapL "+matchedAbbreviationMap);
				}
				Iterator mapIterator=matchedAbbreviationMap.keySet().iterator();

				while(mapIterator.hasNext()){
					tempNormalizationCefData=
					matchedAbbreviationMap.get(mapIterator.next());
					// The deferred averaging for option 2 is applied once per abbreviation, and
					// only after all rows have been merged. For example, intensities of 100 and
					// 300 give a sum of 400 and a count of 2, which averages to 200.
					if(tempNormalizationCefData.getAverageCount()>1&&intensityOption==2){
						tempNormalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity()
								/tempNormalizationCefData.getAverageCount());
					}

					// Groups are keyed as category$main$standardSubClass. The lookups below build
					// the same shape of key from each row's own sub class, or from "All".
					categoryMainSubClassKey=tempNormalizationCefData.getCategoryName()
					+keySeparator+tempNormalizationCefData.getMainClass()+
					keySeparator+tempNormalizationCefData.getInternalStandardSubClass(); 
				  
					normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainSubClassKey);

					// Clones are stored here and in each group, so later changes to the rows
					// themselves do not change the grouped standards.
					normalizationCefDataWithInternalStandardList.add((NormalizationCefData)
							tempNormalizationCefData.clone());

					if(normalizationCefDataObjectsList!=null){
					
					 normalizationCefDataObjectsList.add((NormalizationCefData)tempNormalizationCefData.clone());
					 categoryMainClassMap.put(categoryMainSubClassKey,normalizationCefDataObjectsList);
					}else{
					  normalizationCefDataObjectsList=new ArrayList<NormalizationCefData>();
					  normalizationCefDataObjectsList.add((NormalizationCefData)tempNormalizationCefData.clone());
					  
					  categoryMainClassMap.put(categoryMainSubClassKey,normalizationCefDataObjectsList);
					  
					}
				}
				if(isTesting){
					testWriter.write("\nnormalizationCefDataWithInternalStandardListL "
					+normalizationCefDataWithInternalStandardList);
					testWriter.write("\ncategoryMainClassAndNormalizationCefDataMapL "+categoryMainClassMap);
				}
				// When no standard matched, no output files are written, and the file path is
				// recorded instead.
				if(normalizationCefDataWithInternalStandardList.size()>0){
					
					Collections.sort(normalizationCefDataWithInternalStandardList,comparator);
					String categoryMainAllSubClassKey="";
					double totalConcentration=0.0;
					double sumOfIntensity=0.0;
					for(int k=0;k<normalizationCefDataListSize;k++){
						normalizationCefData=normalizationCefDataList.get(k);
						mainClass=normalizationCefData.getMainClass().trim();
						subClass=normalizationCefData.getSubClass();
						categoryMainSubClassKey=normalizationCefData.getCategoryName()
						+keySeparator+mainClass+keySeparator+subClass;
						categoryMainAllSubClassKey=normalizationCefData.getCategoryName()
						+keySeparator+mainClass+keySeparator+allString;

						// The exact category$main$sub group is preferred, and the
						// category$main$All group is the fallback. If neither exists, the row
						// takes its standard from the nearest retention time instead.
						if((mainClass!="")&&((categoryMainClassMap.get(categoryMainSubClassKey)!=null)||(
								categoryMainClassMap.get(categoryMainAllSubClassKey)!=null))){
						
							normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainSubClassKey);

							if(normalizationCefDataObjectsList==null){
								normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainAllSubClassKey);
							}
							internalStandardsRetentionTimeList=new ArrayList<Double>();
							internalStandardNameList=new ArrayList<String>();
							totalConcentration=0.0;sumOfIntensity=0.0;
							// Every group member's concentration, intensity, retention times and
							// names are summed into this row, so a group with two standards
							// contributes the total of both.
							for(int j=0;j<normalizationCefDataObjectsList.size();j++){
								tempNormalizationCefData=
								normalizationCefDataObjectsList.get(j);
								totalConcentration=totalConcentration+
								tempNormalizationCefData.getTotalConcentration();
								sumOfIntensity=sumOfIntensity+tempNormalizationCefData.getSumOfIntensity();
								
								internalStandardsRetentionTimeList.addAll
								(tempNormalizationCefData.getInternalStandardsRetentionTimeList());
								
								internalStandardNameList.addAll(tempNormalizationCefData.getInternalStandardNameList());
							}
							normalizationCefData.setTotalConcentration(totalConcentration);
							normalizationCefData.setSumOfIntensity(sumOfIntensity);
							// Normalized intensity is the row intensity divided by the pooled
							// standard intensity, then scaled by the pooled concentration. For
							// example, an intensity of 200 over a sum of 400 with a concentration
							// of 10 gives 0.5 and 5.0. A sum of 0 produces Infinity or NaN, not an
							// exception.
							normalizationCefData.setNormalizedIntensity(normalizationCefData.getIntensity()/sumOfIntensity);
							normalizationCefData.setRelativeQuantity(normalizationCefData.getNormalizedIntensity()*
									totalConcentration);
							
							normalizationCefData.setInternalStandardNameList(internalStandardNameList);
							normalizationCefData.setInternalStandardsRetentionTimeList(
									internalStandardsRetentionTimeList);
							normalizationCefDataObjectsList=null;
							tempNormalizationCefData=null;
						}else{
							double firstRtValue=normalizationCefData.getRetentionTime();
							double nextRtValue;
							double rtDifference;
							int index=-1;
							// The candidates are sorted by the first retention time on each entry,
							// so the distance to this row's retention time falls and then rises.
							// The scan stops at the first increase, or at an exact match, and
							// keeps the nearest index. Ties keep the earlier entry. Example: an rt
							// of 5.0 against 2.0, 4.5, 6.0 picks 4.5 and breaks at 6.0.
							for(int j=0;j<normalizationCefDataWithInternalStandardList.size();j++){
								tempNormalizationCefData=normalizationCefDataWithInternalStandardList.get(j);
								
								nextRtValue=(Double)tempNormalizationCefData.getInternalStandardsRetentionTimeList().get(0);
								
								rtDifference=Math.abs(nextRtValue-firstRtValue);
								
								if(j==0){
									previousRtDifference=rtDifference;
									index=0;
								}
								
								if(rtDifference>previousRtDifference){
									break;
								}else if(rtDifference==0){
									index=j;
									break;
								}else if(rtDifference<previousRtDifference){
									previousRtDifference=rtDifference;
									index=j;
								}
							}
							internalStandardData=normalizationCefDataWithInternalStandardList.get(index);
							categoryMainSubClassKey=
							internalStandardData.getCategoryName()+keySeparator+internalStandardData.getMainClass()+
							keySeparator+internalStandardData.getInternalStandardSubClass();
							// This assumes the nearest standard's group key exists. It always
							// does, because every list entry was filed under exactly this key.
							normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainSubClassKey);
							
							abbreviation=internalStandardData.getAbbreviation();
							for(int i=0;i<normalizationCefDataObjectsList.size();i++){
								tempNormalizationCefData=normalizationCefDataObjectsList.get(i);
								if(abbreviation.equals(tempNormalizationCefData.getAbbreviation())){
									normalizationCefData.setTotalConcentration(tempNormalizationCefData.
										getTotalConcentration());
									normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity());

									normalizationCefData.setInternalStandardNameList(tempNormalizationCefData.
											getInternalStandardNameList());
									normalizationCefData.setInternalStandardsRetentionTimeList
									(tempNormalizationCefData.getInternalStandardsRetentionTimeList());
									
									normalizationCefData.setNormalizedIntensity(normalizationCefData.getIntensity()/
															normalizationCefData.getSumOfIntensity());
									normalizationCefData.setRelativeQuantity(normalizationCefData.getNormalizedIntensity()*
												normalizationCefData.getTotalConcentration());
									break;
								}
							}
							normalizationCefDataObjectsList=null;
							tempNormalizationCefData=null;
						}
				    }
					
					//Creating normalized Cef File path
					String fileName=fileToBeParsed.getName();
					fileName=fileName.substring(0,fileName.lastIndexOf("."));

					String fileSeparator=System.getProperty("file.separator");
					// Output base is the input file's name with only its last extension removed,
					// placed in outputFolder, plus the suffix from FileBundle. For "run1.cef" it
					// becomes "<outputFolder>/run1" followed by that suffix; the .cef and .xlsx
					// extensions are appended afterwards.
					fileName=outputFolder.getPath()+fileSeparator+fileName+
					FileBundle.getValue("NORMALIZED_CEF_FILE_SUFFIX");					

					//Writes the .cef file after normalizing the class results
					writeNormalizedCefFile(outputFolder.getPath()+fileSeparator+fileToBeParsed.getName(),
							fileName+MenuBundle.getValue("DOT_CEF"),normalizationCefDataList);

					//Create normalizationCefData file
					writeNormalizedDataXlsxFile(fileName+MenuBundle.getValue("XLSX_EXTENSION"),
							normalizationCefDataList);
				}else{
					fileNameWithNoInternalStandardMatchedList.add(fileToBeParsed.getAbsolutePath());
				}
				 if(isTesting){testWriter.close();}
			}catch(Exception exception){
				exception.printStackTrace();
			}
		}

		public List getResultsNotWriteInFilePathList(){
		return  resultsNotWriteInFilePathList;
		}
		
		public List getFileNameWithNoInternalStandardMatchedList(){
			return fileNameWithNoInternalStandardMatchedList;
		}
		
		public boolean getIsInternalStandardFileFormatCompatible(){
			return  isInternalStandardFileFormatCompatible;
		}
				
		public boolean getIsResultExportedForAtLeastOneFile(){
			return isResultExportedForAtLeastOneFile;
		}
		
		public void deleteFile(){
		 try{	
			 // The reader and writer are closed only when both are set. The output file is then
			 // deleted if it exists, and the reference is cleared.
			 if(bufferedReader!=null && bufferedWriter!=null){
				 bufferedReader.close();
				 bufferedWriter.close();
			 }
			if(outputFile!=null&&outputFile.exists()){
				outputFile.delete();
				outputFile=null;
			}
		 }catch(Exception exception){
			 exception.printStackTrace();
	     }
		}
	}

	/**
	 * This method takes a string of rt intensity, parses it and returns
	 * the list of rt and intensity value
	 * @param locationTag text holding the rt and intensity tags
	 * @return list of the rt and intensity values as strings
	 */
	private List parseRtIntensity(String locationTag){
		List retentionTimeAndIntensityList=new ArrayList();
		try{
			StringTokenizer strTokenizer=new StringTokenizer(locationTag);
			
			String token="";
			String rtTag=MenuBundle.getValue("RT_TAG");
			String intensityTag=MenuBundle.getValue("INTENSITY_TAG");
			
			while(strTokenizer.hasMoreTokens()){
			  token=strTokenizer.nextToken().trim();
			  if(token.indexOf(rtTag)!=-1){
			   // The RT token's first four characters and last character are dropped, and the
			   // intensity token's first three and last character. Both tag values are taken from
			   // MenuBundle. Values are appended in token order, so the list alternates as the
			   // tags appear.
			   retentionTimeAndIntensityList.add(token.substring(4,token.length()-1));
			  }else if(token.indexOf(intensityTag)!=-1){
			    retentionTimeAndIntensityList.add
			    (token.substring(3,token.length()-1));
			  }
			}
			return retentionTimeAndIntensityList;
		}catch(Exception exception){
			exception.printStackTrace();
		}
		return retentionTimeAndIntensityList;
	}

	private class NormalizationCefDataComparator implements Comparator{
		
		public NormalizationCefDataComparator(){
			
		}
		
		/**
		 * Orders entries by ascending retention time. This ordering is required by the
		 * nearest-retention-time scan.
		 */
		public int compare(Object obj1,Object obj2){
			NormalizationCefData normalizationCefDataOne=
				(NormalizationCefData)obj1;
			NormalizationCefData normalizationCefDataTwo=
				(NormalizationCefData)obj2;
			
			Double firstRetentionTime=new Double(normalizationCefDataOne.
					getRetentionTime());
			Double secondRetentionTime=new Double(normalizationCefDataTwo.
					getRetentionTime());

			return firstRetentionTime.compareTo(secondRetentionTime);
		}
	}
}
