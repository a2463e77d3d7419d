package com.braderen.toolkit300.utility;

import com.braderen.toolkit300.activation.ActivationGUI;
import com.braderen.toolkit300.activation.BCCrypt;
import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.ICrypt;
import com.braderen.toolkit300.activation.data.ActivationModel;
import com.braderen.toolkit300.activation.data.HostInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The registration and activation manager. A copy is activated only by an activation record
 * that its crypt reads as activated, stored or sent by the licence host; any other answer of
 * the host, or none, leaves the copy in demo mode (1). Modes: 1 demo, 2 evaluation, 3 activated.
 */
public class PActRegMngr
{
	private static PActRegMngr itsInstance;

	private String itsActFileName;

	private Map itsProdInfo = new HashMap();

	private ActivationModel itsModel;

	private int itsMode = 1;

	private String itsLastReply = "";

	private boolean isApplicationRunning;

	private JFrame itsSuperContainer;

	private String itsFileSep = System.getProperty("file.separator");

	/**
	 * The instance is created lazily. Synchronized, so every thread gets the same instance.
	 */
	public static synchronized PActRegMngr getInstance()
	{
		if (itsInstance == null)
		{
			itsInstance = new PActRegMngr();
		}
		return itsInstance;
	}

	/**
	 * Sets the activation file and the product information (batch number, version) of the
	 * running product.
	 */
	public void init(String theActFileName, Map theProdInfo)
	{
		itsActFileName = theActFileName;
		if (theProdInfo != null)
		{
			itsProdInfo = theProdInfo;
		}
		// Dropping the model makes getManagerForSecurity read the stored record again, against the
		// new activation file.
		itsModel = null;
	}

	public String getActivationFileName()
	{
		return itsActFileName;
	}

	/**
	 * Checks the stored activation and, without one, asks the licence host to activate the
	 * stored registration number. Returns the mode; an unactivated copy is told so.
	 */
	public int registrationRequired()
	{
		itsModel = new ActivationModel(getCrypt());
		if (itsModel.isActivated())
		{
			itsMode = 3;
		}
		else
		{
			// Without a registration number file, readDataFile gives null and activate returns
			// demo mode 1 without contacting the host.
			itsMode = activate(readDataFile(IApplication.RES_FILES.getString("REGISTRATION_NO_FILE")));
			if (itsMode != 3)
			{
				ActivationGUI.showUnactivated(itsSuperContainer, itsLastReply);
			}
		}
		return itsMode;
	}

	/**
	 * Sends theRegNo with this machine's id and the batch number to the licence host. The copy
	 * is activated only when the reply is a record the crypt reads as activated; the record is
	 * then stored. Returns the mode.
	 */
	public int activate(String theRegNo)
	{
		itsLastReply = "";
		// A null or blank number never reaches the host.
		if (theRegNo == null || theRegNo.trim().length() == 0)
		{
			itsMode = 1;
			return itsMode;
		}
		List aReply = askLicenceHost(theRegNo.trim());
		ActivationModel aModel = new ActivationModel(getCrypt(), aReply);
		if (aModel.isActivated())
		{
			itsModel = aModel;
			itsMode = 3;
			ActivationGUI.isFirstTimeActivated = true;
			// The reply is stored as the activation file so that the next registrationRequired
			// finds it. The trimmed number is stored so that getRegNo can return it.
			writeLines(itsActFileName, aReply);
			List aRegNo = new ArrayList();
			aRegNo.add(theRegNo.trim());
			writeLines(getDataFolder() + itsFileSep
				+ IApplication.RES_FILES.getString("REGISTRATION_NO_FILE"), aRegNo);
		}
		else
		{
			// The model already in force is kept, so an earlier activation still answers
			// getManagerForSecurity.
			itsMode = 1;
		}
		return itsMode;
	}

	/**
	 * Posts the request to the licence host of the setting and returns the lines of its reply,
	 * none when it cannot be reached. The first line is kept as the last reply.
	 */
	private List askLicenceHost(String theRegNo)
	{
		List aLines = new ArrayList();
		try
		{
			// The parameters are form-encoded in UTF-8. Without a batchNo in the product
			// information, the literal text "null" is sent.
			String aParams = "RegNo=" + URLEncoder.encode(theRegNo, "UTF-8")
				+ "&MachineID=" + URLEncoder.encode(getMachineID(), "UTF-8")
				+ "&BatchNo=" + URLEncoder.encode(String.valueOf(itsProdInfo.get("batchNo")), "UTF-8");
			URL aURL = new URL(HostInfo.HOST_NAME + IApplication.RES_FILES.getString("LICENCE_SERVLET"));
			HttpURLConnection aConnection = (HttpURLConnection) aURL.openConnection();
			// The timeouts keep an unreachable host from blocking the caller for more than about 5
			// seconds per step.
			aConnection.setConnectTimeout(5000);
			aConnection.setReadTimeout(5000);
			aConnection.setDoOutput(true);
			aConnection.setRequestMethod("POST");
			OutputStream aOut = aConnection.getOutputStream();
			aOut.write(aParams.getBytes("UTF-8"));
			aOut.close();
			BufferedReader aReader = new BufferedReader(new InputStreamReader(
				aConnection.getInputStream(), "UTF-8"));
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				aLines.add(aLine);
			}
			aReader.close();
			aConnection.disconnect();
			if (aLines.size() > 0)
			{
				itsLastReply = (String) aLines.get(0);
			}
		}
		catch (Exception theExcp)
		{
			// itsLastReply holds the first reply line, or this exception text, and is shown by
			// showUnactivated. Lines read before the exception are still returned.
			itsLastReply = theExcp.toString();
		}
		return aLines;
	}

	/**
	 * Returns 3 for an activated copy, else 2: the copy may register.
	 */
	public int checkRegFromHelp()
	{
		// This gives 2, not 1, so an unactivated copy is offered registration here.
		return getManagerForSecurity().isActivated() ? 3 : 2;
	}

	/**
	 * Asks for a registration number and tries to activate it.
	 */
	public void registrationRequiredWithRegPanel()
	{
		String aRegNo = ActivationGUI.askRegNo(itsSuperContainer);
		// A null number means the user cancelled, and nothing is shown.
		if (aRegNo != null && activate(aRegNo) != 3)
		{
			ActivationGUI.showUnactivated(itsSuperContainer, itsLastReply);
		}
	}

	/**
	 * The activation record in force: the stored one until registrationRequired or activate ran.
	 */
	public ActivationModel getManagerForSecurity()
	{
		if (itsModel == null)
		{
			itsModel = new ActivationModel(getCrypt());
		}
		return itsModel;
	}

	public boolean isExtendedRegistration()
	{
		// Only the exact text "true" counts.
		return "true".equals(getManagerForSecurity().getValue("Extended"));
	}

	/**
	 * Returns whether the files the registration rests on (the key file) are in the data folder.
	 */
	public boolean initAppResources()
	{
		// Only the key file is checked.
		return new File(getDataFolder() + itsFileSep
			+ IApplication.RES_FILES.getString("PUB_KEY_FILE")).exists();
	}

	public int getMode()
	{
		return itsMode;
	}

	public String getLastReply()
	{
		return itsLastReply;
	}

	public Map getProdInfo()
	{
		return itsProdInfo;
	}

	/**
	 * The machine id of mcid.dat in the data folder: its last non-blank line before the first
	 * blank one, or "" without the file.
	 */
	public String getMachineID()
	{
		String aMachineID = "";
		File aFile = new File(getDataFolder() + itsFileSep + "mcid.dat");
		if (aFile.exists())
		{
			try
			{
				BufferedReader aReader = new BufferedReader(new FileReader(aFile));
				String aLine;
				// Reading stops at the first blank line and keeps the last line before it,
				// trimmed: with lines "a", "b", "", "c" the id is "b".
				while ((aLine = aReader.readLine()) != null && aLine.trim().length() > 0)
				{
					aMachineID = aLine.trim();
				}
				aReader.close();
			}
			catch (Exception theExcp)
			{
				theExcp.printStackTrace();
			}
		}
		return aMachineID;
	}

	/**
	 * The registration number of an activated copy, else null.
	 */
	public String getRegNo()
	{
		if (!getManagerForSecurity().isActivated())
		{
			return null;
		}
		return readDataFile(IApplication.RES_FILES.getString("REGISTRATION_NO_FILE"));
	}

	public void setIsApplicationRunning(boolean isTheApplicationRunning)
	{
		isApplicationRunning = isTheApplicationRunning;
	}

	public void setSuperContainer(JFrame theSuperContainer)
	{
		itsSuperContainer = theSuperContainer;
	}

	public JFrame getSuperContainer()
	{
		return itsSuperContainer;
	}

	private ICrypt getCrypt()
	{
		// A new crypt is made on each call, reading the key file again.
		return new BCCrypt(getDataFolder() + itsFileSep
			+ IApplication.RES_FILES.getString("PUB_KEY_FILE"), 0);
	}

	private String getDataFolder()
	{
		// This is relative to the working directory.
		return System.getProperty("user.dir") + itsFileSep
			+ IApplication.RES_FILES.getString("DATA_FOLDER");
	}

	/**
	 * The first line of theName in the data folder, or null.
	 */
	private String readDataFile(String theName)
	{
		File aFile = new File(getDataFolder() + itsFileSep + theName);
		if (!aFile.exists())
		{
			return null;
		}
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(aFile));
			String aLine = aReader.readLine();
			aReader.close();
			return aLine;
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
			return null;
		}
	}

	private void writeLines(String theFileName, List theLines)
	{
		try
		{
			// The file is overwritten. Errors are only printed, so activate still returns 3 when
			// storing fails.
			java.io.PrintWriter aWriter = new java.io.PrintWriter(theFileName, "UTF-8");
			for (int i = 0; i < theLines.size(); i++)
			{
				aWriter.println(theLines.get(i));
			}
			aWriter.close();
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
	}
}
