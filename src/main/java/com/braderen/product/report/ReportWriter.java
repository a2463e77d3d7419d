package com.braderen.product.report;

import java.util.List;

/**
 * A caller writes cells in order, calls newLine between rows and calls close once at the end.
 */
public interface ReportWriter 
{
	/***
	 * Writes the content to the file
	 * 
	 * @param content
	 */
	public void write(String content);
	public void write(String content,int noOfTabSeperator);
	/***
	 * This function closes the file writer
	 */
	public void close();

	/***
	 * This function writes the new line for every new row
	 */
	public void newLine();

	/**
	 * For the xls writer this must be set before a sheet fills up, since the headers are repeated
	 * on each new sheet.
	 */
	public void setHeadersNameList(List<List<String>> headersNameList);
}
