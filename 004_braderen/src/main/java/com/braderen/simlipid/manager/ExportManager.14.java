package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Writes the concentration-by-composition matrix (and optionally a percentage matrix) as
 * tab-separated text. Errors are reported rather than thrown; the caller gets an empty path on
 * failure.
 */
public class ExportManager extends AbstractManager{

	private TopFrame itsTopFrame;




	/**
	 * quantificationResultList keys look like "profile#$#type#$#name" or just "profile";
	 * polarityTargetMassHashMap maps profile to a list read as [polarity, target mass, scan type].
	 * Returns the folder when the percent file is also written, otherwise the matrix file path.
	 */
	public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> quantificationResultList,HashMap<String, ArrayList> polarityTargetMassHashMap, ArrayList<String> subclassOrderList, String exportFilePath,boolean isPercentCompSelected){

		String reportPath = "";
		try{
			
	  Iterator fragmentNameOrTypeItr= null;

			DecimalFormat decimalFormat =  new DecimalFormat("0.0###");
			
			ArrayList<Double> concntrationSumList= new ArrayList<Double>();

			LinkedHashMap<String, LinkedHashMap<String, Double>> objCompXClassMap = null;
			String profileNo="";
			String fragmentOrTypeName ="";
			String fragmentType ="";	
			
			// Despite the Csv names, every cell is followed by a tab, including the last one on
			// each row.
			String valueInCsv = new String("\t");
			

			String exportFolderPath;
			// Keeps the trailing separator so file names can be appended directly; with no
			// separator in the path this yields an empty folder string.
			exportFolderPath = exportFilePath.substring(0 , exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			String notApplicable = MenuBundle.getValue("NOT_AVAILABLE");
			String noInternalStandardForThisClass= MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantifictionNotPerformedForThisClass= MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			// Sentinel abundance values: -1 when no internal standard is specified, -2 when quantitation was not performed
			double zeroIntensity = -1;
			double intensityZeroForISClass = -2;
			
			File directoryFile = new File(exportFolderPath);
			if(!directoryFile.exists()){
				directoryFile.mkdirs();
			}
			
			File matrixReportFile = new File(exportFilePath);
			BufferedWriter objBf = new BufferedWriter(new FileWriter(matrixReportFile));
			
			// Five blank cells line up the class headers over the abundance columns, after scan
			// type, polarity, target mass, fragment type and fragment name.
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );

			int classOrser = subclassOrderList.size();
			for(int i=0;i<classOrser;i++){
				objBf.write( subclassOrderList.get(i)+ valueInCsv );
				// One running total per class, indexed the same as subclassOrderList.
				concntrationSumList.add(0.0);
			}
			objBf.write( MenuBundle.getValue("COMPOSITION") + valueInCsv );
			
			objBf.newLine();
			
			objBf.write(MenuBundle.getValue("SCAN_TYPE") + valueInCsv );
			objBf.write(MenuBundle.getValue("POLARITY") + valueInCsv);
			objBf.write(MenuBundle.getValue("TARGET_MASS") + valueInCsv );
			objBf.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + valueInCsv );
			objBf.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + valueInCsv );
			
			for(int i=0; i<=classOrser;i++){
				objBf.write(" " + valueInCsv);
			}
			objBf.newLine();
			
			ArrayList quantificationDetailsList = null;
			LinkedHashMap<String, Double> scanTypeSubClassAbundanceSumMap = null;
			double compositionValue =0.0;
			double quantifiedAbundanceValue=0.0;
			double concntrationSumValue=0.0;

			int counter = 0;
			int quantificationResultListSize = quantificationResultList.size();
			for(int i=0; i<quantificationResultListSize;i++){

				objCompXClassMap = quantificationResultList.get(i);
				fragmentNameOrTypeItr = (objCompXClassMap.keySet()).iterator();
				while(fragmentNameOrTypeItr.hasNext()){
				String totalIon = (String)fragmentNameOrTypeItr.next();
				
				// StringTokenizer treats "#$#" as a set of single delimiter characters, so '#' or
				// '$' inside a fragment name would also split it.
				StringTokenizer objSt = new StringTokenizer(totalIon, "#$#");
				int count = objSt.countTokens();
				// Any token count other than one assumes at least three tokens; two tokens would
				// throw NoSuchElementException.
				if(count != 1)
				{
					profileNo = objSt.nextToken();
					fragmentType = objSt.nextToken();
					fragmentOrTypeName = objSt.nextToken();
				}
				else
				{
					profileNo = objSt.nextToken();
					fragmentOrTypeName = "";
					fragmentType = "";
				}
				
				// An unknown profile gives null here and the whole export ends in the generic
				// catch.
				quantificationDetailsList = (ArrayList)polarityTargetMassHashMap.get(profileNo);

				objBf.write(quantificationDetailsList.get(2)+valueInCsv );
				objBf.write(quantificationDetailsList.get(0)+valueInCsv );
				double targetMass = Double.parseDouble(quantificationDetailsList.get(1)+"");
				
				// A non-positive target mass blanks out mass, fragment type and name together.
				if(targetMass>0){
				objBf.write(targetMass+valueInCsv );
				objBf.write(fragmentType+valueInCsv);
				objBf.write(fragmentOrTypeName+valueInCsv);
				}else{
		objBf.write(notApplicable +valueInCsv );
					objBf.write(notApplicable+valueInCsv);
					objBf.write(notApplicable+valueInCsv);
				}
				scanTypeSubClassAbundanceSumMap =  objCompXClassMap.get(totalIon);
				for(int j=0; j<classOrser;j++){
					String classNae = (String)subclassOrderList.get(j);
					
					if (scanTypeSubClassAbundanceSumMap.containsKey(classNae)){
						quantifiedAbundanceValue =  scanTypeSubClassAbundanceSumMap.get(classNae);
						concntrationSumValue = concntrationSumList.get(j);
						// The first class column restarts the row's composition; a negative
						// sentinel in that column also zeroes that class's running total.
						if(j==0){
							 if(quantifiedAbundanceValue<0){
								 compositionValue=0;
								 concntrationSumValue=0;
							 }
							 else{
								 compositionValue = quantifiedAbundanceValue;
								 // counter is never reset, so only the very first cell ever
								 // visited replaces rather than adds to the total.
								 if(counter!=0){
									 concntrationSumValue =  concntrationSumValue + quantifiedAbundanceValue;
								 }else{
									 concntrationSumValue= quantifiedAbundanceValue;
								 }
							 }
							
						}else if(quantifiedAbundanceValue>0){
							if(compositionValue < 0){
								compositionValue = 0;
							}
							if(concntrationSumValue < 0){
								concntrationSumValue=0;
							}
							compositionValue += quantifiedAbundanceValue;
							 concntrationSumValue =  concntrationSumValue + quantifiedAbundanceValue;
						}
						// Exact equality against the sentinels works because they are stored as
						// whole numbers, e.g. -1.0 prints the "no internal standard" message
						// instead of a number.
						if(quantifiedAbundanceValue==zeroIntensity){
							objBf.write(noInternalStandardForThisClass+valueInCsv);
						}else if(quantifiedAbundanceValue==intensityZeroForISClass){
							objBf.write(quantifictionNotPerformedForThisClass + valueInCsv);
						}else{
							objBf.write(decimalFormat.format(quantifiedAbundanceValue) + valueInCsv);
						}					
						
						concntrationSumList.set(j, concntrationSumValue);
						

					}else{
						objBf.write(notApplicable + valueInCsv);
					}
				counter++;
				}
				// The composition carries a sentinel only when it was never overwritten; a
				// first-column sentinel already reset it to 0.
				if(compositionValue==zeroIntensity){
					objBf.write(noInternalStandardForThisClass+valueInCsv);
				}else if(compositionValue==intensityZeroForISClass){
					objBf.write(quantifictionNotPerformedForThisClass+valueInCsv);
				}else{
					objBf.write(decimalFormat.format(compositionValue)+valueInCsv);
				}		
				// Reset before the next row so one row's composition does not leak into the next.
				compositionValue = 0.0;	
				objBf.newLine();	
			}

			}
			objBf.write(" " + valueInCsv );
			objBf.write(" " + valueInCsv );
			objBf.write(" " + valueInCsv );
			objBf.write(" " + valueInCsv );
			// The footer has four blanks plus the label so the totals sit under the class columns.
			objBf.write(MenuBundle.getValue("CONCENTRATION")+valueInCsv);

			for(int i=0; i<classOrser;i++){
				concntrationSumValue = concntrationSumList.get(i);
				if(concntrationSumValue==zeroIntensity){
					objBf.write(noInternalStandardForThisClass+valueInCsv);
				}else if(concntrationSumValue == intensityZeroForISClass){
					objBf.write(quantifictionNotPerformedForThisClass+valueInCsv);
				}else{
					objBf.write(decimalFormat.format(concntrationSumValue) + valueInCsv);
				}
			}
			objBf.write(" " + valueInCsv);
			objBf.flush();
			objBf.close();

			
			//To generate Percentage composition matrix
							if(isPercentCompSelected){
								
								// Assumes the file name has an extension; without a '.' after the
								// last separator substring throws and the generic catch returns
								// "".
								String fileName = exportFilePath.substring(exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1, exportFilePath.lastIndexOf('.'));
								
								// The percent file sits next to the matrix file, named after its
								// base name plus a localized suffix.
								matrixReportFile = new File( exportFolderPath + fileName + MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME"));
								objBf = new BufferedWriter(new FileWriter(matrixReportFile));
								
								
								// Only three leading columns here because this sheet omits scan
								// type and polarity.
								objBf.write(" " + valueInCsv);
								objBf.write(" "+ valueInCsv );
								objBf.write(" "+ valueInCsv );
								
								for(int i=0;i<classOrser;i++){
									objBf.write(subclassOrderList.get(i)+ valueInCsv );
								}
								objBf.newLine();
								
								
								objBf.write(MenuBundle.getValue("TARGET_MASS") + valueInCsv);
								objBf.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + valueInCsv);
								objBf.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + valueInCsv);
								objBf.newLine();

								
								for(int i=0; i<quantificationResultListSize;i++){
									
									objCompXClassMap = quantificationResultList.get(i);
									fragmentNameOrTypeItr = (objCompXClassMap.keySet()).iterator();
									while(fragmentNameOrTypeItr.hasNext()){
									String totalIon = (String)fragmentNameOrTypeItr.next();
									
									StringTokenizer objSt = new StringTokenizer(totalIon, "#$#");
									int count = objSt.countTokens();
									if(count != 1)
									{
										profileNo = objSt.nextToken();
										fragmentType = objSt.nextToken();
										fragmentOrTypeName = objSt.nextToken();
									}
									else
									{
										profileNo = objSt.nextToken();
										fragmentOrTypeName = "";
										fragmentType = "";
									}
									
									quantificationDetailsList = (ArrayList)polarityTargetMassHashMap.get(profileNo);

									double targetMass = Double.parseDouble(quantificationDetailsList.get(1)+"");
									
									if(targetMass>0){
									objBf.write(targetMass+valueInCsv );
									objBf.write(fragmentType+valueInCsv);
									objBf.write(fragmentOrTypeName+valueInCsv);
									}else{
				objBf.write(notApplicable +valueInCsv );
										objBf.write(notApplicable+valueInCsv);
										objBf.write(notApplicable+valueInCsv);
									}
									scanTypeSubClassAbundanceSumMap =  objCompXClassMap.get(totalIon);
									for(int j=0; j<classOrser;j++){
										String classNae = (String)subclassOrderList.get(j);
										
										if (scanTypeSubClassAbundanceSumMap.containsKey(classNae)){
											quantifiedAbundanceValue =  scanTypeSubClassAbundanceSumMap.get(classNae);
											concntrationSumValue = concntrationSumList.get(j);
											// Sentinel and missing cells show 0 instead of
											// messages.
											if(quantifiedAbundanceValue==zeroIntensity){
												objBf.write(0+valueInCsv);
											}else if(quantifiedAbundanceValue==intensityZeroForISClass){
												objBf.write(0+valueInCsv);
											}else{												
												// Each value is a share of its whole-column total
												// from the first pass, e.g. 2.5 out of a total of 10
												// gives 25. A zero total yields NaN or Infinity.
												objBf.write(decimalFormat.format((quantifiedAbundanceValue/concntrationSumValue)*100) + valueInCsv);
											}					
											
										}else{
											objBf.write(0 + valueInCsv);
										}
									counter++;
									}
									objBf.newLine();	
								}
		
								}
								objBf.flush();
								objBf.close();
							}//End IF
						
							// Reports the folder when two files were written so the caller can
							// point at both.
							if(isPercentCompSelected){
								reportPath = exportFolderPath ;
							}else{
								reportPath = exportFilePath;
							}

							StringTokenizer objSt = null;
							quantificationDetailsList = null;
							scanTypeSubClassAbundanceSumMap = null;
							objBf = null;
							matrixReportFile = null;
							decimalFormat = null;
							return reportPath;
			}catch(FileNotFoundException e){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE ,JOptionPane.ERROR_MESSAGE);

			}catch(Exception e){
				e.printStackTrace();
			}
			return reportPath;

	}//generateConcXCompositionMatrixReportInCsv



	
}//ExportManager
