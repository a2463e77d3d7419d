package com.braderen.product.report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Implements the writer with plain text, with each cell passed in already formatted by the caller.
 */
public class CsvReportWriter implements ReportWriter{

	private BufferedWriter fileWriter = null;
	private List<List<String>> headersNameList = null;
	
	/**
	 * Constructor to initialize the file writer
	 * 
	 * @param filePath
	 */
	public CsvReportWriter(String filePath) {
		// An I/O failure here is raised as an unchecked exception, so no writer without a stream
		// is returned to the caller.
		try {
			fileWriter = new BufferedWriter(new FileWriter(new File(filePath)));
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot open report file: " + filePath, exception);
		}
	}

	/***
	 * Writes the content to the file
	 * 
	 * @param content
	 */
	public void write(String content) {
		try {
			fileWriter.write(content);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The count argument is accepted for interface compatibility, and only the content is written.
	 */
	public void write(String content,int noOfTabSeperator) {
		try {
			fileWriter.write(content);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
	
	/***
	 * This function writes the new line for every new row
	 */
	public void newLine() {
		try {
			fileWriter.newLine();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	/***
	 * This function closes the file writer
	 */
	public void close() {
		try {
			// Buffered text reaches the file only on flush or close, so close must be called once
			// at the end.
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Only stored; nothing in this class reads it.
	 */
	public void setHeadersNameList(List<List<String>> headersNameList)
	{
		this.headersNameList = headersNameList;
	}
}
