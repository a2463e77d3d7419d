package com.braderen.simlipid.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class URLZipFileCreater {
	
	private final String FILE_SEP = System.getProperty("file.separator");
	
	/**
	 * Decompresses a gzip stream into the file; any error is only printed, and may leave a partial
	 * file and open streams.
	 */
	public void getFileFromStream(InputStream theInputStream,String theFilePath){
		try{
			GZIPInputStream aGZIPInputStream = new GZIPInputStream(theInputStream);
			
			FileOutputStream aFileOutputStream = new FileOutputStream(theFilePath);
			
			byte[] aBuffer = new byte[1024];
			int aLength;
			while((aLength = aGZIPInputStream.read(aBuffer))>0){
				aFileOutputStream.write(aBuffer,0,aLength);
			}
			
			aGZIPInputStream.close();
			aFileOutputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Zips the named files from the temp folder into one archive there and deletes each source
	 * after adding it; a null name stops the loop early.
	 */
	public String zipFiles(ArrayList theFileNameList,String theTempFolderPath,String theOutputFileName) throws Exception{
		
		
		String aOutputFilePath="";
		aOutputFilePath=theTempFolderPath+FILE_SEP+theOutputFileName;
		FileOutputStream aFileOutputStream = new FileOutputStream(aOutputFilePath);
		
		CheckedOutputStream aCheckedOutputStream = new CheckedOutputStream(aFileOutputStream,new Adler32());
		
		ZipOutputStream aZipOutputStream = new ZipOutputStream(new BufferedOutputStream(aCheckedOutputStream));
		
		BufferedInputStream aBufferedInputStream = null;
		File aFile = null;
		String aFileName = "";
		for(int i=0;i<theFileNameList.size();i++){	
			aFileName = (String)theFileNameList.get(i);
			
			if(aFileName == null){
				break;
			}
			aFile = new File(theTempFolderPath + FILE_SEP + aFileName);
			// Copies the file byte for byte, so any text encoding or binary content is kept.
			aBufferedInputStream = new BufferedInputStream(new FileInputStream(aFile));
			
			aZipOutputStream.putNextEntry(new ZipEntry(aFileName));
			
			int aLength = 0;
			
			while((aLength = aBufferedInputStream.read())!=-1){
				aZipOutputStream.write(aLength);
			}
			
			aBufferedInputStream.close();
			//Deleting temporary files after zip the file
			aFile.delete();
		}
		
		aBufferedInputStream = null;
		
		// Closing the zip stream first flushes the buffered data and writes the central directory
		// before the underlying stream is closed.
		aZipOutputStream.close();
		
		aFileOutputStream.close();
		
		aCheckedOutputStream.close();
		
		return aOutputFilePath;
	}
	
	/**
	 * Unpacks every file entry flat into theFilePath, dropping any folders in the name, and returns
	 * the number of files written.
	 */
	public int getZippedFileFromStream(InputStream theInputStream,String theFilePath) throws Exception{
		int aFileCount = 0;
		
		ZipInputStream aZipInputStream = new ZipInputStream(theInputStream);
		
		FileOutputStream aFileOutputStream = null;
		ZipEntry aEntry = null;
		byte[] aBuffer = null;
		String aEntryName = "";
		
		while((aEntry = aZipInputStream.getNextEntry())!=null){
			aEntryName = aEntry.getName();
			// A folder entry names no file: with its folders dropped its path is theFilePath
			// itself, so that folder is made and nothing is written.
			if(aEntry.isDirectory() || aEntryName.endsWith("\\")){
				new File(theFilePath).mkdirs();
				continue;
			}
			//Windows file paths come back in the "D:\Data\tempLC159540303499565.mzXML" format
			if(aEntryName.indexOf("\\") != -1){
				// The name is cut after the last '\' or '/', whichever comes later, so mixed
				// separators still give only the file name.
				aFileOutputStream =	new FileOutputStream(theFilePath + FILE_SEP + aEntryName.substring(Math.max(aEntryName.lastIndexOf("\\"), aEntryName.lastIndexOf("/"))+1));
				
			}
			else{
				aFileOutputStream =	new FileOutputStream(theFilePath + FILE_SEP + aEntryName.substring(aEntryName.lastIndexOf("/")+1)); 
			}
				
			aBuffer = new byte[1024];
			
			int aLength = 0;
			
			while((aLength = aZipInputStream.read(aBuffer)) > 0){
				aFileOutputStream.write(aBuffer, 0, aLength);
			}
			
			aFileOutputStream.close();
			
			aFileCount++;
			
		}
		
		aZipInputStream.close();

		return aFileCount;
		
	}
	
	
}
