package com.braderen.sl.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class helps in generating the log file and stores the file in the application folder.
 * It also helps in writing the logs to the log files.    
 * 
 */
public class LogGenerator 
{
	private String itsLogFilePath;
	
	/**
	 * Constructor.
	 */
	public LogGenerator()
	{
		String aSeparator = System.getProperty("file.separator");
		String aLogFolderPath = System.getProperty("user.dir") + aSeparator + "SLMonitorLog";
		File aLogFolder = new File(aLogFolderPath);
		if(!aLogFolder.exists())
		{
			aLogFolder.mkdir();
		}
		// One log file per day. For example, the format dd-MMMMM-yyyy gives SLM_05-March-2024.log,
		// with the month name in the default locale.
		itsLogFilePath = aLogFolderPath + System.getProperty("file.separator") + 
			"SLM_" + getPresentDate("dd-MMMMM-yyyy") + ".log";
		try
		{
			// Opened in append mode, so restarting on the same day adds to the file instead of
			// replacing it.
			FileOutputStream aFileOut = 
				new FileOutputStream(itsLogFilePath, true) ;
			PrintStream aPrintStream = new PrintStream(aFileOut) ;
			// From here on, all System.out and System.err output in the process goes into this log
			// file. The error message in the catch block still goes to the original stream,
			// because setErr has not yet succeeded.
			System.setErr(aPrintStream);
            System.setOut(aPrintStream);
        }catch (Throwable t)
        { 
           System.err.println ("Error overriding standard output to file.");
           t.printStackTrace (System.err);
        }
	}
	
	/**
	 * It appends the given string to the log file.
	 * @param theString String that is to be written in the log file.
	 */
	public void writeLogToFile(String theString)
	{
        try 
		{
			// Each call opens, appends and closes the file, so the text is on disk when the call
			// returns. An IOException is ignored and the line is lost.
			PrintWriter aBuff = 
				new PrintWriter(new FileWriter(itsLogFilePath, true));
			aBuff.println(theString);
			aBuff.flush();
			aBuff.close();
		} 
		catch (IOException e) {}
	}
	
	/**
	 * It returns the present date in the specified format.
	 * @param theDateFormat in which the present date is returned
	 * @return present system date.
	 */
	public String getPresentDate(String theDateFormat)
	{
		DateFormat dateFormat = new SimpleDateFormat(theDateFormat);
		Date date = new Date();
		String itsCurrentDate = dateFormat.format(date);
		return itsCurrentDate;
	}
	
	/**
	 * This method returns the log file path in which the log is currently logging.
	 * @return Log file path
	 */
	public String getLogFilePath()
	{
		return itsLogFilePath;
	}
}
