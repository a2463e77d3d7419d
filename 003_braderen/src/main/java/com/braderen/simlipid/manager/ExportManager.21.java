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
 * Writes the concentration/composition matrix as a tab-separated file and, when percent
 * composition is selected, a second heat map file in the same folder.
 */
public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	/**
	 * This method generates concentration and composition report in CSV format
	 * @param fragStringSubClassAbundanceSumMapList
	 * @param profileNoPolarityTargetMassListsMap
	 * @param uniqueSubClassList
	 * @param exportFilePath
	 * @param isPercentCompositionSelected
	 */
	@SuppressWarnings("unchecked")
	public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapList,
			HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList,
			String exportFilePath, boolean isPercentCompositionSelected) {
		// Stays empty if writing fails; the caller then receives an empty string.
		String path = "";
		try {
			Iterator<String> fragmentIterator = null;
			// At least one decimal and up to four, e.g. 3 becomes "3.0" and 1.23456 becomes
			// "1.2346".
			DecimalFormat decimalFormat = new DecimalFormat("0.0###"); //$NON-NLS-1$
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			int i=0;
			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;
			String profileNo = "";
			String fragmentName = "";
			String fragmentType = "";
			String tabSeparator = new String("\t"); //$NON-NLS-1$
			int uniqueClassCount = 0;
			// Keeps the trailing separator so file names can be appended directly; with no
			// separator in the path this is the empty string.
			String exportFolderPath = exportFilePath.substring(0,exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1); //$NON-NLS-1$
			double sumValue = 0.0;
			double concentrationValue = 0.0;
			double compositionValue = 0.0;
			String naString = MenuBundle.getValue("NOT_AVAILABLE"); //$NON-NLS-1$
			String noIsSpecified = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED"); //$NON-NLS-1$
			String quantitaionNotPerformed = MSGBundle.getValue("QUANTITATION_NOT_PERFORM"); //$NON-NLS-1$
			File fileObj = null;
			File exportFolder = new File(exportFolderPath);
			BufferedWriter fileWriter = null;
			int profileNoCount = 0;
			ArrayList polarityTargetMassList = null;
			LinkedHashMap<String,Double> subClassAbundanceSumMap= null;
			// Negative sentinel abundance values; cells holding them print a message instead of a
			// number.
			int noInternalStandardSpecified = -1;
			int internalStandardIntensityZero = -2;
			int counter = 0;
			if(!exportFolder.exists()) {
				exportFolder.mkdirs();
			}
			fileObj = new File(exportFilePath);
			fileWriter = new BufferedWriter (new FileWriter(fileObj));
			// Five blank cells line up with the five descriptive columns of the second header row.
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			uniqueClassCount = uniqueSubClassList.size();
			for (i=0; i<uniqueClassCount; i++) {
				fileWriter.write(uniqueSubClassList.get(i)+tabSeparator);
				// One running total per sub class, in the same order as the columns.
				concentrationList.add(0.0);
			}
			fileWriter.write(MenuBundle.getValue("COMPOSITION")+tabSeparator); //$NON-NLS-1$
			fileWriter.newLine();
			fileWriter.write(MenuBundle.getValue("SCAN_TYPE")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("POLARITY")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("TARGET_MASS")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL")+tabSeparator); //$NON-NLS-1$
			// Uses <= so the blanks also cover the composition column.
			for(i = 0; i <= uniqueClassCount; i++){
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			}
			fileWriter.newLine();
			profileNoCount = fragStringSubClassAbundanceSumMapList.size();
			for (i=0; i<profileNoCount; i++) {
				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(i);
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while(fragmentIterator.hasNext()){
					String fragmentString = fragmentIterator.next();
					// Every character of "#$#" is a delimiter, so the key splits on each '#' or
					// '$'. A single token is the profile number alone; otherwise the first three
					// tokens are profile number, fragment type and fragment name.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#"); //$NON-NLS-1$ 
					int fragLength=fragDetails.countTokens();
					if(fragLength!=1){
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					}else{
						profileNo = fragDetails.nextToken();
						fragmentName = "";//$NON-NLS-1$
						fragmentType = "";//$NON-NLS-1$
					}
					// Index 0 is polarity, 1 is target mass and 2 is scan type. The profile number
					// must be a key, or the next line throws and the export stops.
					polarityTargetMassList = (ArrayList)profileNoPolarityTargetMassListsMap.get(profileNo);
					fileWriter.write(polarityTargetMassList.get(2)+tabSeparator);// Scan Type
					fileWriter.write(polarityTargetMassList.get(0)+tabSeparator);// Polarity
					double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+""); //$NON-NLS-1$
					// A target mass of zero or less prints the not-available text for mass, type
					// and name.
					if(targetMass > 0) {
						fileWriter.write(targetMass+tabSeparator); //TargetMass
						fileWriter.write(fragmentType+tabSeparator);
						fileWriter.write(fragmentName+tabSeparator);
					} else {
						fileWriter.write(naString+tabSeparator); //TargetMass
						fileWriter.write(naString+tabSeparator); // Fragment Type
						fileWriter.write(naString+tabSeparator); // Fragment Name
					}
					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					for (int j=0; j<uniqueClassCount; j++) {
						String subClass = uniqueSubClassList.get(j);
						if(subClassAbundanceSumMap.containsKey(subClass)) {
							sumValue =subClassAbundanceSumMap.get(subClass);
							concentrationValue =concentrationList.get(j);
							// The first column starts the row composition and adds to its column
							// total. A negative value there sets both to zero.
							if (j == 0){
								if(sumValue < 0){
									compositionValue  = 0.0;
									concentrationValue = 0.0;
								}else{
									compositionValue  =  sumValue;
									if(counter != 0){
										concentrationValue = concentrationValue + sumValue;
									}else {
										concentrationValue = sumValue;
									}
								}

							}else{
								// Other columns add only positive values, so sentinels and zeros
								// leave the totals as they are.
								if(sumValue > 0){
									if (compositionValue < 0){
										compositionValue  =  0.0;
									}
									if (concentrationValue < 0){
										concentrationValue  =  0.0;
									}
									compositionValue = compositionValue +sumValue;
									concentrationValue = concentrationValue +sumValue;
								}
							}
							if (sumValue == noInternalStandardSpecified) {	
								fileWriter.write(noIsSpecified+tabSeparator); 
							} else if (sumValue == internalStandardIntensityZero ){
								fileWriter.write(quantitaionNotPerformed+tabSeparator);
							} else {
								fileWriter.write(decimalFormat.format(sumValue)+tabSeparator);
							}
							// Stored even when unchanged, so the column total carries over to
							// later rows.
							concentrationList.set(j, concentrationValue);
						} else {
							fileWriter.write(naString+tabSeparator);
						}
						counter ++;
					}

					// Row composition is the sum of that row's added values, e.g. 2.0 and 3.5 give
					// 5.5.
					if (compositionValue == noInternalStandardSpecified) {	
						fileWriter.write(noIsSpecified+tabSeparator); 
					} else if (compositionValue == internalStandardIntensityZero ){
						fileWriter.write(quantitaionNotPerformed+tabSeparator);
					} else {
						fileWriter.write(decimalFormat.format(compositionValue)+tabSeparator);
					}
					// Reset so the next row starts its own sum.
					compositionValue = 0.0;
					fileWriter.newLine();
				}
			}
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			// Last row: the accumulated total of each sub class column over all rows.
			fileWriter.write(MenuBundle.getValue("CONCENTRATION")+tabSeparator); //$NON-NLS-1$
			for (i=0; i<uniqueClassCount; i++) {
				concentrationValue = concentrationList.get(i);
				if (concentrationValue == noInternalStandardSpecified) {	
					fileWriter.write(noIsSpecified+tabSeparator); 
				} else if (concentrationValue == internalStandardIntensityZero ){
					fileWriter.write(quantitaionNotPerformed+tabSeparator);
				} else {
					fileWriter.write(decimalFormat.format(concentrationValue)+tabSeparator);
				}
			}
			fileWriter.write(" "+tabSeparator); 
			// The matrix file is closed before the heat map file is opened.
			fileWriter.flush();
			fileWriter.close();
			if(isPercentCompositionSelected) {
				// Base name between the last separator and the last dot; the path needs a dot
				// after the separator or substring throws.
				String fileName = exportFilePath.substring(exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1, exportFilePath.lastIndexOf('.')); //$NON-NLS-1$
				fileObj = new File(exportFolderPath+fileName+MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME")); //$NON-NLS-1$
				fileWriter = new BufferedWriter (new FileWriter(fileObj));
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
				// Only three leading cells here, matching target mass, type and name.
				for (i=0; i<uniqueClassCount; i++) {
					fileWriter.write(uniqueSubClassList.get(i)+tabSeparator);
				}
				fileWriter.newLine();
				fileWriter.write(MenuBundle.getValue("TARGET_MASS")+tabSeparator); //$NON-NLS-1$
				fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL")+tabSeparator); //$NON-NLS-1$
				fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL")+tabSeparator); //$NON-NLS-1$
				fileWriter.newLine();
				for (i=0; i<profileNoCount; i++) {
					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(i);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while(fragmentIterator.hasNext()){
						String fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#"); //$NON-NLS-1$ 
						int fragLength=fragDetails.countTokens();
						if(fragLength!=1){
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						}else{
							profileNo = fragDetails.nextToken();
							fragmentName = "";//$NON-NLS-1$
							fragmentType = "";//$NON-NLS-1$
						}
						polarityTargetMassList = (ArrayList)profileNoPolarityTargetMassListsMap.get(profileNo);
						double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+""); //$NON-NLS-1$
						if(targetMass > 0) {
							fileWriter.write(targetMass+tabSeparator); //TargetMass
							fileWriter.write(fragmentType+tabSeparator);
							fileWriter.write(fragmentName+tabSeparator);
						} else {
							fileWriter.write(naString+tabSeparator); //TargetMass
							fileWriter.write(naString+tabSeparator); // Fragment Type
							fileWriter.write(naString+tabSeparator); // Fragment Name
						}

						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for (int j=0; j<uniqueClassCount; j++) {
							String subClass = uniqueSubClassList.get(j);
							if(subClassAbundanceSumMap.containsKey(subClass)) {
								sumValue =subClassAbundanceSumMap.get(subClass);
								concentrationValue = concentrationList.get(j);
								if (sumValue == noInternalStandardSpecified) {	
									// Sentinel and missing cells count as 0 percent.
									fileWriter.write(0+tabSeparator); 
								} else if (sumValue == internalStandardIntensityZero ){
									fileWriter.write(0+tabSeparator);
								} else {
									// Share of the column total in percent, e.g. 2.5 in a column
									// totalling 10.0 gives 25.
									fileWriter.write(decimalFormat.format((( sumValue / concentrationValue)*100))+tabSeparator);
								}
							} else {
								fileWriter.write(0+tabSeparator);
							}
							counter ++;
						}
						fileWriter.newLine();
					}
				}
				fileWriter.flush();
				fileWriter.close();
			}
			// With the heat map the folder is returned, since it holds both files; otherwise the
			// single file path is returned.
			if(isPercentCompositionSelected) {
				path = exportFolderPath;
			}else {
				path = exportFilePath;
			}
			fragmentIterator = null;
			concentrationList = null;
			fragStringSubClassAbundanceSumMap = null;
			fileWriter = null;
			StringTokenizer fragDetails = null;
			polarityTargetMassList = null;
			subClassAbundanceSumMap= null;
			fileObj = null;
			decimalFormat = null;
			return path;
		} catch (FileNotFoundException e) {
			// The file cannot be opened for writing; the user is told it is open elsewhere and the
			// empty path is returned.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, 0); //$NON-NLS-1$
		}catch (Exception e) {
			e.printStackTrace();
		}
		return path;

	}
 	}
