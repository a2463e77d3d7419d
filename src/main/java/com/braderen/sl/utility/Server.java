package com.braderen.sl.utility;

import com.braderen.sl.data.IAppParametersMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.SLMainFrame;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

/**
 *  This class checks for the response for the ports assigned to Tomcat server and Database
 *  Server
 */
public class Server implements Runnable
{
	private SLMainFrame itsMainFrame;
	/**
	 * The first check uses this port. After that it switches between the Tomcat and database
	 * ports, so it is 8005 only until the first switch.
	 */
	private int port_number = 8005;
	private boolean isOutput1 = true;
	private boolean isOutput2 = true;
	
	// Default server port of Tomcat server.
	public static int DEFAULT_TOMCAT_SERVER_PORT = 7090;
	// Default port number of postgreSQL.
	public static int DEFAULT_DATABASE_SERVER_PORT = 5432; 
	
	/**
	 * Constructor.
	 * @param theSLMainFrame Reference of SLMainFrame.
	 */
	public Server(SLMainFrame theSLMainFrame)
	{
		this.itsMainFrame = theSLMainFrame;
	}

	/** (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() 
	{
		// Checking the status of the server is repeated until a wait between two checks fails.
		while(isOutput2)
		{
			checkServer();
		}
	}

	/**
	 * Checks one of the two ports, shows its server's status, switches to the other port and
	 * waits a second.
	 */
	private void checkServer()
	{
		PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
		// Used when the preference is missing or not a number; any parse failure is ignored.
		int aTomcatPort = 7080;
		try
		{
			aTomcatPort = Integer.parseInt(aPreferenceInfo.getTomcatPort());
		}
		catch(Exception ex)
		{

		}
		int postgreSQLPortL = 5432;
		try
		{
			postgreSQLPortL = Integer.parseInt(aPreferenceInfo.getDatabasePort());
		}
		catch(Exception ex)
		{

		}
		try
		{
			// Binding succeeds only if no server is holding the port.
			ServerSocket ss = new ServerSocket(port_number);
			ss.close();
			// Any port other than the Tomcat port is treated as the database port.
			if(port_number == aTomcatPort)
			{
				// Labels are compared after trimming because they are set with two leading spaces.
				// The status is updated only on a change, so the output line is appended once per
				// transition.
				if(!itsMainFrame.getTomcatRunningLbl().getText().trim().equals("Stopped"))
				{
					itsMainFrame.getTomcatBtn().setEnabled(true);
					itsMainFrame.getTomcatRunningLbl().setText("  Stopped");
					itsMainFrame.getTomcatBtn().setText("Start");
					itsMainFrame.getOuputArea().append("Tomcat Stopped\n");
					itsMainFrame.getTomcatRunningLbl().setBackground
								(IAppParametersMT.STOPPED_STATUS_BACKGROUND_COLOR);
				}
				itsMainFrame.isTomcatRunning = false;
			}
			else
			{
				if(!itsMainFrame.getDatabaseRunningLbl().getText().trim().equals("Stopped"))
				{
					itsMainFrame.getMySqlBtn().setEnabled(true);
					itsMainFrame.getDatabaseRunningLbl().setText("  Stopped");
					itsMainFrame.getMySqlBtn().setText("Start");
					itsMainFrame.getOuputArea().append("PostgreSQL Stopped\n");
					itsMainFrame.getDatabaseRunningLbl().setBackground
							(IAppParametersMT.STOPPED_STATUS_BACKGROUND_COLOR);
				}	
				itsMainFrame.isDatabaseServerRunning = false;
			}
		}catch(BindException e)
		{
			// The port is already in use, so the server is running.
			if(port_number == aTomcatPort)
			{
				if(!itsMainFrame.getTomcatRunningLbl().getText().trim().equals("Running"))
				{
					itsMainFrame.getTomcatBtn().setEnabled(true);
					itsMainFrame.getTomcatRunningLbl().setText("  Running");
					itsMainFrame.getTomcatBtn().setText("Stop");
					itsMainFrame.getOuputArea().append("Tomcat Started\n");
					itsMainFrame.getTomcatRunningLbl().setBackground
							(IAppParametersMT.RUNNING_STATUS_BACKGROUND_COLOR);
				}
				itsMainFrame.isTomcatRunning = true;
			}
			else
			{
				if(!itsMainFrame.getDatabaseRunningLbl().getText().trim().equals("Running"))
				{
					itsMainFrame.getMySqlBtn().setEnabled(true);
					itsMainFrame.getDatabaseRunningLbl().setText("  Running");
					itsMainFrame.getMySqlBtn().setText("Stop");
					itsMainFrame.getOuputArea().append("PostgreSQL Started\n");
					itsMainFrame.getDatabaseRunningLbl().setBackground
						(IAppParametersMT.RUNNING_STATUS_BACKGROUND_COLOR);
				}
				itsMainFrame.isDatabaseServerRunning = true;
			}
		}catch(IOException e)
		{
			// The stack trace is printed only the first time. Other IO failures are treated as the
			// server running.
			if(isOutput1)
			e.printStackTrace();
			isOutput1 = false;
			if(port_number == aTomcatPort)
			{
				if(!itsMainFrame.getTomcatRunningLbl().getText().trim().equals("Running"))
				{
					System.out.println("Tomcat Server.run()...Check <2>");
					itsMainFrame.getTomcatBtn().setEnabled(true);
					itsMainFrame.getTomcatRunningLbl().setText("  Running");
					itsMainFrame.getTomcatBtn().setText("Stop");
					itsMainFrame.getOuputArea().append("Tomcat Started\n");
					itsMainFrame.getTomcatRunningLbl().setBackground
							(IAppParametersMT.RUNNING_STATUS_BACKGROUND_COLOR);
				}
				itsMainFrame.isTomcatRunning = true;
			}
			else
			{
				if(!itsMainFrame.getDatabaseRunningLbl().getText().trim().equals("Running"))
				{
					System.out.println("PostgreSQL Server.run()...Check <2>");
					itsMainFrame.getMySqlBtn().setEnabled(true);
					itsMainFrame.getDatabaseRunningLbl().setText("  Running");
					itsMainFrame.getMySqlBtn().setText("Stop");
					itsMainFrame.getOuputArea().append("PostgreSQL Started\n");
					itsMainFrame.getDatabaseRunningLbl().setBackground
							(IAppParametersMT.RUNNING_STATUS_BACKGROUND_COLOR);
				}
				itsMainFrame.isDatabaseServerRunning = true;
			}
		}finally
		{
			try
			{
				itsMainFrame.repaint();
				// While checking the status of the server both the ports are tested. 
				if(port_number == aTomcatPort)
				{
					// If both preferences hold the same port, this branch is always taken, so the
					// database port is never checked separately.
					port_number = postgreSQLPortL;
				}
				else
				{
					port_number = aTomcatPort;
				}
				// Each check is one second apart.
				Thread.sleep(1000);
			}catch(Exception t)
			{
				// A failed wait ends the checks.
				if(isOutput2)
				t.printStackTrace();
				isOutput2 = false;
			}
		}
	}
}
