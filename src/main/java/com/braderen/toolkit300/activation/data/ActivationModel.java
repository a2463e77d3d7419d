package com.braderen.toolkit300.activation.data;

import com.braderen.toolkit300.activation.ICrypt;
import com.braderen.toolkit300.utility.PActRegMngr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activation record: lines of "key=value" whose values are protected and read through an
 * ICrypt. A value the crypt cannot read is not part of the record.
 */
public class ActivationModel
{
	/**
	 * Holds only values the crypt could read; a null from the crypt leaves its key out.
	 */
	private HashMap itsValues = new HashMap();

	/**
	 * Reads the record stored in the activation file.
	 */
	public ActivationModel(ICrypt theCrypt)
	{
		// A missing activation file gives an empty record, which is not activated.
		this(theCrypt, readLines(PActRegMngr.getInstance().getActivationFileName()));
	}

	/**
	 * Reads the record of theLines, for example the reply of the licence host.
	 */
	public ActivationModel(ICrypt theCrypt, List theLines)
	{
		for (int i = 0; i < theLines.size(); i++)
		{
			String aLine = (String) theLines.get(i);
			// The value runs from the first '=' on, so later '=' signs stay part of it.
			int aPos = aLine.indexOf('=');
			// Lines without '=' or starting with '=' (empty key) are skipped.
			if (aPos > 0)
			{
				String aValue = theCrypt.decrypt(aLine.substring(aPos + 1).trim());
				if (aValue != null)
				{
					// Key and value are trimmed; a repeated key keeps the last line's value.
					itsValues.put(aLine.substring(0, aPos).trim(), aValue);
				}
			}
		}
	}

	public Object getValue(String theKey)
	{
		return itsValues.get(theKey);
	}

	/**
	 * The record activates only when it reads "Status" as "ACTIVATED".
	 */
	public boolean isActivated()
	{
		// Case-sensitive; a missing Status gives false.
		return "ACTIVATED".equals(itsValues.get("Status"));
	}

	public boolean isPermanentActivation()
	{
		// Permanent counts only on an activated record.
		return isActivated() && "true".equals(itsValues.get("Permanent"));
	}

	public boolean canUpgrade()
	{
		return isActivated() && "true".equals(itsValues.get("Upgrade"));
	}

	/**
	 * The values of the record, by key.
	 */
	public HashMap getResponse()
	{
		// The live map, not a copy: changes made by a caller change this record.
		return itsValues;
	}

	private static List readLines(String theFileName)
	{
		List aLines = new ArrayList();
		// null or a missing file gives an empty list rather than an error.
		if (theFileName == null || !new File(theFileName).exists())
		{
			return aLines;
		}
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFileName));
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				aLines.add(aLine);
			}
			aReader.close();
		}
		catch (Exception theExcp)
		{
			// Lines read before a failure are kept.
			theExcp.printStackTrace();
		}
		return aLines;
	}
}
