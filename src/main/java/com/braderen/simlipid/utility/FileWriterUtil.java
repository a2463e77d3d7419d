/*
 * Dumps 2-D matrices for inspection. WriteMatrix writes space-separated rows to text files in a
 * Temp_Output_Testing_PCA folder under user.dir, and the print methods write tab-separated rows to
 * standard output. Every method takes the column count from row 0, so a matrix with no rows throws
 * ArrayIndexOutOfBoundsException and a row shorter than row 0 throws partway through.
 */
package com.braderen.simlipid.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileWriterUtil {
	
	/**
	 * Public and not final, so any code can change the output folder used by both WriteMatrix
	 * overloads.
	 */
	public static String TEMP_OUTPUT_TESTING_PCA_ANALYSIS = System.getProperty("user.dir") + 
													System.getProperty("file.separator") + 
													"Temp_Output_Testing_PCA";
	
	
	public static void WriteMatrix(Double[][] theMatrix, int theColIndex, int theCount, String theMatrixName){
		String aCurrentDir = TEMP_OUTPUT_TESTING_PCA_ANALYSIS;
		File aOutputFile = new File(aCurrentDir);
		// mkdir creates only the last folder level, and its result is not checked. If it fails,
		// opening the writer below throws an IOException, which is printed.
		if(!aOutputFile.exists())
			aOutputFile.mkdir();
		// For example, name "cov", column 2 and count 5 give cov2_5.txt; an existing file with
		// that name is overwritten.
		String aFileName = theMatrixName + theColIndex + "_" +theCount+".txt";
		FileWriter aMatrixWriter;
		try {
			aMatrixWriter = new FileWriter(new File(aCurrentDir,aFileName));
		
			// get no of rows and cols
			int aNoOfRows = theMatrix.length;
			int aNoOfCols = theMatrix[0].length;
		
			for(int i=0;i<aNoOfRows;i++){
				for(int j=0;j<aNoOfCols;j++){
					// Each value is followed by a space, and a null entry is written as the text
					// null.
					aMatrixWriter.write(theMatrix[i][j]+" ");
				}
			aMatrixWriter.write("\n");
			}
			aMatrixWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void WriteMatrix(Double[][] theMatrix, String theMatrixName){
		String aCurrentDir = TEMP_OUTPUT_TESTING_PCA_ANALYSIS;
		File aOutputFile = new File(aCurrentDir);
		if(!aOutputFile.exists())
			aOutputFile.mkdir();
		// Named only after the matrix, so repeated calls with the same name overwrite each other.
		String aFileName = theMatrixName+".txt";
		FileWriter aMatrixWriter;
		try {
			aMatrixWriter = new FileWriter(new File(aCurrentDir,aFileName));
		
			// get no of rows and cols
			int aNoOfRows = theMatrix.length;
			int aNoOfCols = theMatrix[0].length;
		
			for(int i=0;i<aNoOfRows;i++){
				for(int j=0;j<aNoOfCols;j++){
					aMatrixWriter.write(theMatrix[i][j]+" ");
				}
			aMatrixWriter.write("\n");
			}
			aMatrixWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void printMatrix(double[][] theMatrix, String theMatrixName){
		// get no of rows and cols
		int aNoOfRows = theMatrix.length;
		int aNoOfCols = theMatrix[0].length;
		
		System.out.println(theMatrixName);
		for(int i=0;i<aNoOfRows;i++){
			for(int j=0;j<aNoOfCols;j++){
				System.out.print(theMatrix[i][j]+"\t");
			}
			System.out.println();
		}
	}
	
	public static void printMatrixDouble(Double[][] theMatrix, String theMatrixName){
		// get no of rows and cols
		int aNoOfRows = theMatrix.length;
		int aNoOfCols = theMatrix[0].length;
		
		System.out.println(theMatrixName);
		for(int i=0;i<aNoOfRows;i++){
			for(int j=0;j<aNoOfCols;j++){
				System.out.print(theMatrix[i][j]+"\t");
			}
			System.out.println();
		}
	}
}
