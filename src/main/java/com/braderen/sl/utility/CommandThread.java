package com.braderen.sl.utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class is responsible for allocating a new thread to execute an independent command.    
 * 
 */
public class CommandThread extends Thread
{
	private String[] itsCommand;

	/**
	 * Constructor.
	 * @param theCommand Command that will be executed, as one string or as a command and its
	 * arguments, one string each.
	 */
	public CommandThread(String... theCommand)
	{
		super();
		this.itsCommand = theCommand;
	}

	/** (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		try 
		{
			Runtime rt = Runtime.getRuntime();

			// Several strings, or one naming an existing file, are run as given; another single
			// string is split on whitespace into a command and its arguments, without shell
			// processing.
			Process aPro = itsCommand.length > 1 || new java.io.File(itsCommand[0]).isFile()
				? rt.exec(itsCommand)
				: rt.exec(itsCommand[0]);

			// output of the process
			ReadStream aInReader = new ReadStream("stdin", aPro.getInputStream ());

			// error output of the process
			ReadStream aErrReader = new ReadStream("stderr", aPro.getErrorStream ());

			// kick them off
			aInReader.start();
			aErrReader.start ();

			// Waits only for the process to exit; the reader threads may still be printing after
			// this returns.
			aPro.waitFor ();
		} catch (Exception ie) 
		{
			ie.printStackTrace ();
		}

	}

	// Reads a stream of the process and prints each line with the stream name.
	private class ReadStream implements Runnable
	{
		private String itsName;
		private InputStream itsIStream;
		private Thread itsThread;

		public ReadStream(String name, InputStream is)
		{
			itsName = name;
			itsIStream = is;
		}

		public void start ()
		{
			itsThread = new Thread(this);
			itsThread.start();
		}

		public void run ()
		{
			try
			{
				InputStreamReader aIsr = new InputStreamReader(itsIStream);
				BufferedReader aBr = new BufferedReader(aIsr);            
				while (true)
				{
					// A null line means end of stream, which happens once the process closes that
					// output.
					String aString = aBr.readLine();               
					if ((aString) == null)
						break;

					System.out.println("[" + itsName + "] " + aString);    
				}
				itsIStream.close();
			}catch(Exception e)
			{
				// A read failure is printed to standard output, which is the log file once
				// LogGenerator has redirected it.
				System.out.println("Problem reading stream " + itsName + "... :" + e);
			}
		}
	}
}
