/*
 * Builds and caches the server base URL for the application. The constructor only loads product
 * registration details, and the URL is built lazily by the first getter call. It combines the
 * server config file's protocol and server name with a host and port. Those come from a local file
 * under the data folder if that file exists, otherwise from the IP and port in the server config.
 * Either getter returns the cached string until setServerConfigNull clears it, forcing a rebuild
 * on the next call.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.control.ServerConfigParser;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public class ServerInfo
{

	private String itsServerConfigStr = null;

	private String aEmailId = null;
	private String aRegKey = null;
	private String aActMode = null;
	private String aMachineId = null;
	private String aProductVersion = null;
	
	private String aUrl = null;
	private String aSimURL = null;

	/**
	 * Static, so shared by all instances; parsing only ever sets it true when the configured
	 * protocol matches the HTTPS value, never back to false.
	 */
	public static boolean SECURE_CONNECTION = false;
	
	public ServerInfo()
	{
		{
			ProductInformation aProdInfo = ProductInformation
					.getInstance(Application.IS_RUNNING_IDE);

			aEmailId = aProdInfo.getEmailId();
			aRegKey = aProdInfo.getProdRegKey();
			aActMode = aProdInfo.getActMode();
			aMachineId = aProdInfo.getMachineId();
			aProductVersion = aProdInfo.getVersion();
		}
	}

	private void parseServerConfigFile() throws Exception
	{
		String aSep = System.getProperty("file.separator");
		
		String aFileName = System.getProperty("user.dir") + aSep
		+ MenuBundle.getValue("DATA_FILES_FOLDER") + aSep
		+ FileBundle.getValue("LOCALIP_FILE_NAME");
		try
		{
			ServerConfigParser aConfigParser = null;

			String aServerConfigFile = System.getProperty("user.dir")
					+ System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER")
					+ System.getProperty("file.separator")
					+ FileBundle.getValue("SERVER_CONFIG_FILE");

			aConfigParser = new ServerConfigParser(new File(aServerConfigFile));

			aConfigParser.parse();

			String aServerName = aConfigParser.getServerName();

			String aProtocolStr = aConfigParser.getProtocol();

			if(aProtocolStr.equals(MenuBundle.getValue("HTTPS_PROTOCOL")))
			{
				SECURE_CONNECTION = true;
			}
			
			File aFile = new File(aFileName);
			
			if(aFile.exists())
			{
			// first line carries the host, second line the port, each as the value after ':'
			BufferedReader aBufferedReader  = new BufferedReader(new FileReader(aFile));
				
				String aStr = "";
				String aTokenStr = "";
				StringTokenizer aToken=null;
				
				// Only the second ':'-separated token of a line counts, so further tokens and any
				// line after the second are ignored; a non-numeric port throws and is caught
				// below, leaving the URL null.
				int aJ = 0;
				
				String aHostAdd = "";
				int aPort = 0;
				
				while ((aStr =aBufferedReader.readLine())!= null)
				{
					aToken =new StringTokenizer(aStr,":");
					
					int aTokenCount = 0;
					
					while (aToken.hasMoreTokens())
					{
						aTokenStr =aToken.nextToken();
						
						if(aTokenCount == 1)
						{
							if(aJ == 0)
								aHostAdd = aTokenStr;
							else if(aJ == 1)
								aPort = new Integer(aTokenStr);
						}
						
						aTokenCount++;
					}
					aJ++;
				}
				aBufferedReader.close();
			
				// When the host already carries a path, the port goes before its first '/' and the
				// server name is not appended: host "h/app" with port 8080 gives protocol +
				// "h:8080/app"; port 80 or 0 is left out, as in every branch.
				if(aHostAdd.indexOf("/") != -1)
				{
						if(aPort == 80 || aPort == 0)
						{
							itsServerConfigStr = aProtocolStr+aHostAdd;
						}
						else
						{
							itsServerConfigStr = aProtocolStr+aHostAdd.substring(0,aHostAdd.indexOf("/")) + ":"+ aPort+ aHostAdd.substring(aHostAdd.indexOf("/"));
						}
				}
				else
				{
					// Without a path, "/" and the server name are appended: host "h" with port 80
					// gives protocol + "h/" + server name.
					if(aPort == 80 || aPort == 0)
					{
						itsServerConfigStr = aProtocolStr + aHostAdd + "/" + aServerName;
					}
					else
					{
						itsServerConfigStr = aProtocolStr + aHostAdd +":"+ aPort+ "/" + aServerName;
					}
				}
			}
			else
			{	
				String aIPAddress = aConfigParser.getIPAddress();
				
				if(aConfigParser.getPortNo() == 80 || aConfigParser.getPortNo() == 0)
				{	
					itsServerConfigStr = aProtocolStr + aIPAddress + "/" + aServerName;
				}
				else
				{	
					itsServerConfigStr = aProtocolStr + aIPAddress + ":"+ aConfigParser.getPortNo()+"/" + aServerName;
				}
				
				aConfigParser = null;
			}
		}
		catch (Exception e)
		{
			// Failures are only printed; itsServerConfigStr then stays null, so the getters return
			// null and the next call tries parsing again.
			e.printStackTrace();
		}
	}

	public String getSLServerURL() throws Exception
	{
		if (itsServerConfigStr == null)
			parseServerConfigFile();

		return itsServerConfigStr;
	}
	
	public String getSimLipidServerURL() throws Exception 
	{
		if (itsServerConfigStr == null)
			parseServerConfigFile();

		return itsServerConfigStr;	
	}
	
	/**
	 * Clearing the cache makes the next getter call re-read both files and rebuild the URL.
	 */
	public void setServerConfigNull()
	{
		itsServerConfigStr = null;
	}
}
