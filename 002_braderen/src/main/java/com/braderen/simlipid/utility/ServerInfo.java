/*
 * Builds and caches the server URL string from the server config file and an optional local IP
 * file in the data files folder. A getter finds no cached value, runs parseServerConfigFile, and
 * then returns what it stored. Parsing also sets the shared SECURE_CONNECTION flag for HTTPS.
 * setServerConfigNull clears the cache so the next getter call parses again. A failure while
 * parsing is printed and leaves the cache null, so the getters then return null.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.control.ServerConfigParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public class ServerInfo {

	/**
	 * Cached URL; null means it was never built or was cleared, and a getter will parse again.
	 */
	private String itsServerConfigStr = null;
	// set when the configured protocol is HTTPS
	public static boolean SECURE_CONNECTION = false;

	private void parseServerConfigFile() throws Exception{

		String aSep = System.getProperty("file.separator");
		String aFileName = System.getProperty("user.dir") + aSep +  
							MenuBundle.getValue("DATA_FILES_FOLDER") + aSep +
							FileBundle.getValue("LOCALIP_FILE_NAME");
		try{
			ServerConfigParser aConfigParser=null;
			String aServerConfigFile =
						System.getProperty("user.dir") +
						System.getProperty("file.separator") +
						MenuBundle.getValue("DATA_FILES_FOLDER") +
						System.getProperty("file.separator") +
						FileBundle.getValue("SERVER_CONFIG_FILE");

			aConfigParser = new ServerConfigParser(new File (aServerConfigFile));
			aConfigParser.parse();
			String aServerName=aConfigParser.getServerName();

			// protocol type of the server connection
			String aProtocolStr = aConfigParser.getProtocol();
			if(aProtocolStr.equals(MenuBundle.getValue("HTTPS_PROTOCOL")) ){
				
				SECURE_CONNECTION = true;
				
			}
			
			// When the local IP file exists, its host and port replace the address and port from
			// the server config.
			File aFile = new File(aFileName);

			if(aFile.exists()){
				BufferedReader aBufferedReader = new BufferedReader(new FileReader(aFile));
				String aStr = "";
				StringTokenizer aToken;
				int aTokenCount;
				int aJ = 0;
				String aHostAdd = "";
				int aPort=0;

				// first line holds the host address, second line the port
				while ((aStr = aBufferedReader.readLine()) != null){
					// Only the text after the first colon is used, so "host:myhost/app" gives
					// "myhost/app". Later tokens and any lines after the second are ignored, and a
					// non-numeric port throws and is caught below.
					aToken           = new StringTokenizer(aStr,":");
					aTokenCount      = 0;

					while(aToken.hasMoreTokens()){
						if(aTokenCount==1){
							if(aJ==0){
								aHostAdd							= aToken.nextToken();
							}else if(aJ==1){
								aPort								= (new Integer(aToken.nextToken())).intValue();
							}

						}else{
							aToken.nextToken();
						}
						aTokenCount++;
					}
					aJ++;
				}
				aBufferedReader.close();
				// A host with a path keeps that path in place of the server name, with the port
				// put before it. Host "myhost/app" and port 8080 give protocol +
				// "myhost:8080/app"; port 80 or 0 is left out.
				if(aHostAdd.indexOf("/")!=-1){
					if(aPort != 80 && aPort != 0){
						itsServerConfigStr =  aProtocolStr + 
											  aHostAdd.substring(0,aHostAdd.indexOf("/"))+ ":" + aPort +
											  aHostAdd.substring(aHostAdd.indexOf("/"));
					}else{
						itsServerConfigStr = aProtocolStr + aHostAdd;
					}
				}else{
					if(aPort!=80 && aPort != 0){
						itsServerConfigStr =aProtocolStr + aHostAdd + ":" + aPort + "/" + aServerName;
					}else{
						itsServerConfigStr = aProtocolStr + aHostAdd + "/" + aServerName;
					}
				}
			}else{
				// Without the local IP file, the config's own address and port are used, and port
				// 80 or 0 is again left out.
				String aIPAddress=aConfigParser.getIPAddress();
				if(aConfigParser.getPortNo()!=80 && aConfigParser.getPortNo() != 0){
					itsServerConfigStr = aProtocolStr + aIPAddress+ ":" + aConfigParser.getPortNo()+"/"+aServerName;
				}else{
					itsServerConfigStr = aProtocolStr + aIPAddress + "/" + aServerName ;
				}
				aConfigParser = null;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getSLServerURL() throws Exception{

		if(itsServerConfigStr == null){
			parseServerConfigFile();
		}

		return itsServerConfigStr;
	}

	public String getSimLipidServerURL()throws Exception{

		if(itsServerConfigStr == null){
			parseServerConfigFile();
		}

		return itsServerConfigStr;
	}

	public void setServerConfigNull() {
		itsServerConfigStr = null;
	}
	
}
