package com.braderen.product.SLActivation;

import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.data.Prospect;
import com.braderen.toolkit300.utility.PActRegMngr;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The registration details of the running copy that go with each request to the search server:
 * registration key, e-mail, machine id, mode and version, read from the registration manager.
 */
public class ProductInformation
{
	private static ProductInformation itsInstance;

	private boolean isRunningIDE;

	private ProductInformation(boolean isTheRunningIDE)
	{
		isRunningIDE = isTheRunningIDE;
	}

	/**
	 * The one instance; isTheRunningIDE tells whether the product runs from a development tree.
	 */
	public static synchronized ProductInformation getInstance(boolean isTheRunningIDE)
	{
		// isTheRunningIDE counts only on the first call; later calls return the first instance and
		// ignore it.
		if (itsInstance == null)
		{
			itsInstance = new ProductInformation(isTheRunningIDE);
		}
		return itsInstance;
	}

	/**
	 * The registration key of an activated copy, else null.
	 */
	public String getProdRegKey()
	{
		return PActRegMngr.getInstance().getRegNo();
	}

	/**
	 * The PI e-mail of the activation, else the e-mail of the prospect file, else "".
	 */
	public String getEmailId()
	{
		// An e-mail stored with the activation takes precedence over the prospect file.
		Object aEmail = PActRegMngr.getInstance().getManagerForSecurity().getValue("PIEmail");
		if (aEmail != null)
		{
			return aEmail.toString();
		}
		// The path starts from the working directory, so it is found only when the product runs
		// from its own folder.
		File aFile = new File(System.getProperty("user.dir") + File.separator
			+ IApplication.RES_FILES.getString("DATA_FOLDER") + File.separator
			+ IApplication.RES_FILES.getString("PROS_INFO_FILE"));
		if (aFile.exists())
		{
			try
			{
				ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(aFile));
				Prospect aProspect = (Prospect) aIn.readObject();
				aIn.close();
				return aProspect.getEMailID1();
			}
			catch (Exception theExcp)
			{
				// Any read or cast failure is printed and the method falls through to return "".
				theExcp.printStackTrace();
			}
		}
		return "";
	}

	public String getMachineId()
	{
		return PActRegMngr.getInstance().getMachineID();
	}

	/**
	 * The mode as text: 1 demo, 2 evaluation, 3 activated.
	 */
	public String getActMode()
	{
		// The mode number as text.
		return String.valueOf(PActRegMngr.getInstance().getMode());
	}

	/**
	 * The product version ("appVer" of the product information), or "".
	 */
	public String getVersion()
	{
		Object aVersion = PActRegMngr.getInstance().getProdInfo().get("appVer");
		// A missing "appVer" gives "" rather than null.
		return aVersion == null ? "" : aVersion.toString();
	}
}
