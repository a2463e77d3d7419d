package com.braderen.simlipid.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses request files with gzip before they are sent, and reads a file back as bytes.
 */
public class FileCompresser {

	/**
	 * Writes the gzip-compressed content of theSourceFilePath to theGZipFilePath; any error is
	 * only printed, as in URLZipFileCreater.
	 */
	public void compressFileToGZip(String theSourceFilePath, String theGZipFilePath) {
		// Closing the gzip stream writes its trailer. Without the try-with-resources close, the
		// file would be incomplete.
		try (FileInputStream aFileInputStream = new FileInputStream(theSourceFilePath);
				GZIPOutputStream aGZIPOutputStream = new GZIPOutputStream(
						new FileOutputStream(theGZipFilePath))) {
			byte[] aBuffer = new byte[1024];
			int aLength;
			while ((aLength = aFileInputStream.read(aBuffer)) > 0) {
				aGZIPOutputStream.write(aBuffer, 0, aLength);
			}
		} catch (Exception theException) {
			// On failure the caller is not told, and the gzip file may be missing or partial.
			theException.printStackTrace();
		}
	}

	/**
	 * Returns the bytes of the file, or null when it cannot be read.
	 */
	public byte[] getFile(String theFilePath) {
		try {
			// Reads the whole file into memory.
			return Files.readAllBytes(Paths.get(theFilePath));
		} catch (Exception theException) {
			theException.printStackTrace();
			return null;
		}
	}
}
