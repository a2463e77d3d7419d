package com.braderen.product.utility;
import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.utility.Debug;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public class Utility {
	
	private static RandomAccessFile itsProfileDetailsRaf = null;
	private static RandomAccessFile itsProfileDetailsOtherDataRaf = null;
	/**
	 * scandetailsMap
	 */
	public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
	
	private static String itsMSandMSMSProfileDetailsFolderPath = "";
	private static String itsParentFileFolderPath = "";
	
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	
	public static ChromatogramInformation chromatogramInformation = new ChromatogramInformation();
	
	/**
	 * @param theURLString
	 * @return
	 */
	public static String updateSubscriptionDateOnLocalServer(String theURLString) {
		try {		
			ProductInformation aProdInfo = ProductInformation
			.getInstance(Application.IS_RUNNING_IDE);
			int aDate = 0;
			int aMonth = 0;
			int aYear = 0;
			if (aProdInfo.getProdRegKey() == null
					|| aProdInfo.getProdRegKey().trim().length() <= 0) {
				return null;
			}
			if (aProdInfo.getProdRegKey().startsWith("BR")) {
				URL aUrl = new URL(MSGBundle.getValue("GET_EXPIRY_DATE_SERVLET_PATH")+aProdInfo.getProdRegKey());
				com.braderen.toolkit300.utility.Debug.println(MSGBundle.getValue("GET_EXPIRY_DATE_SERVLET_PATH")+aProdInfo.getProdRegKey());
				BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aUrl.openStream()));
				String anInputLine = null;
				String aLine = null;
				while((anInputLine = aBufferedReader.readLine()) != null) {
					aLine = anInputLine;
				}
				aBufferedReader.close();
				String[] aDateStrArray = null;
				try {
					aDateStrArray = aLine.split("-");
					aYear = Integer.parseInt(aDateStrArray[0]);
					aMonth = Integer.parseInt(aDateStrArray[1]);
					aDate = Integer.parseInt(aDateStrArray[2]);
				} catch (Exception theException) {
					theException.printStackTrace();
					aDate = 0;
					aMonth = 0;
					aYear = 0;
					return MenuBundle.getValue("ERROR_MESSAGE");
				}
			} else {
				aDate = 31;
				aMonth = 12;
				aYear = 2030;
			}
			if (aDate==0 || aYear==0 || aMonth==0) {
				return null;
			}
			URL aUrl = new URL(theURLString+"?RegNo="+aProdInfo.getProdRegKey()+"&Date="+aDate+"&Month="+aMonth+"&Year="+aYear+"&Operation=0");
			HttpURLConnection aConnection = null;
			if(ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aUrl.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aUrl.openConnection();
			}
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			String anInputLine = null;
			while((anInputLine = aBufferedReader.readLine()) != null) {
			}	
			aBufferedReader.close();	
			if (aConnection != null)
				aConnection.disconnect();
		} catch(Exception theException) {
			theException.printStackTrace();
			return MenuBundle.getValue("ERROR_MESSAGE");
		}
		return null;
	}
	
	public static void setIsSLEEClient(boolean theSLEEClient) {
		isSLEEClient = theSLEEClient;
	}

	public static  boolean isSLEEClient() {
		return isSLEEClient;
	}
	
	public static void setIsSLDesktopClient(boolean theSLDesktopClient) {
		isSLDesktopClient = theSLDesktopClient;
	}

	public static boolean isSLDesktopClient() {
		return isSLDesktopClient;
	}
	
	public static TreeMap getDataBaseNamesLipidCount() {
		String aFilePath = System.getProperty("user.dir")
		+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
		+ System.getProperty("file.separator") + FileBundle.getValue("DBNAMESLIPIDCOUNT_FILE");
		TreeMap<String, String> aDBNameMap = new TreeMap<String, String>();
		try {
			File aFile = new File(aFilePath);
			if(aFile.exists()) {
				BufferedReader aBufferedReader = new BufferedReader(new FileReader(aFile));
				int aLineCount = 1;
				String aLine = "";
				String aDbName = "";
				// odd lines hold a database name, the following even line its lipid count
				while((aLine = aBufferedReader.readLine()) != null) {
					if(aLineCount % 2 != 0) {
						aDbName = aLine;
					} else {
						aDBNameMap.put(aDbName, aLine);
					}
					++aLineCount;
				}
				return aDBNameMap;
			}
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aDBNameMap;
	}
	/**
	 * @param theServerURLStr
	 * @throws Exception
	 */
	public static void getServerDBVersion(String theServerURLStr) throws Exception {
		URL aUrl = new URL(theServerURLStr+MSGBundle.getValue("DB_VERSION_URL"));
		Debug.println(theServerURLStr+MSGBundle.getValue("DB_VERSION_URL"));
		HttpURLConnection aConnection = null;
		if(ServerInfo.SECURE_CONNECTION) {
			aConnection = (HttpsURLConnection) aUrl.openConnection();
			((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
		} else {
			aConnection = (HttpURLConnection) aUrl.openConnection();
		}
		BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
		String anInputLine = null;
		String aFilePath = System.getProperty("user.dir")
		+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
		+ System.getProperty("file.separator") + FileBundle.getValue("DBVERSION_FILE");
		File aFile = new File(aFilePath);
		if(aFile.exists()) {
			aFile.delete();
		}
		BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
		while((anInputLine = aBufferedReader.readLine()) != null) {
			aBufferedWriter.write(anInputLine+System.getProperty("line.separator"));
		}
		aBufferedWriter.close();
		aBufferedReader.close();
		if (aConnection != null)
			aConnection.disconnect();
		System.out.println("Server database version is retrieved successfully from server.");
	}
	/**
	 * @param theServerURLStr
	 * @throws Exception
	 */
	public static void getServerDataBaseNamesLipidCount(String theServerURLStr) throws Exception {
	    
		URL aUrl = new URL(theServerURLStr+MSGBundle.getValue("DB_NAMESCOUNT_SERVLET"));
		Debug.println(theServerURLStr+MSGBundle.getValue("DB_NAMESCOUNT_SERVLET"));
		HttpURLConnection aConnection = null;
		try {
			if(ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aUrl.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aUrl.openConnection();
			}
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			String anInputLine = null;
			String aFilePath = System.getProperty("user.dir")
			+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
			+ System.getProperty("file.separator") + FileBundle.getValue("DBNAMESLIPIDCOUNT_FILE");
			File aFile = new File(aFilePath);
			if(aFile.exists()) {
				aFile.delete();
			}
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
			while((anInputLine = aBufferedReader.readLine()) != null) {				
					aBufferedWriter.write(anInputLine+System.getProperty("line.separator"));
			}
			aBufferedWriter.close();
			aBufferedReader.close();
			System.out.println("Database names are retrieved successfully from server.");
		} catch(Exception theEx) {
			theEx.printStackTrace();
		} finally {
			if (aConnection != null)
			aConnection.disconnect();
		}		
	}
	
	/**
	 * @param theServerURLStr
	 */
	public static void getCategoryClassXMLFile(String theServerURLStr) {
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		File aTempFile = null;
		File aOrgFile = null;
		String aOutputFilePath = "";
		try {
			aOutputFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") 
			+ FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("CATEGORY_CLASS_FILE");
			aTempFile = new File(aOutputFilePath.substring(0, aOutputFilePath.lastIndexOf('.')) 
									+ "_temp" + MenuBundle.getValue("XML_EXTENTION"));
			aOrgFile = new File(aOutputFilePath);
			if (aOrgFile.exists()) {
				aOrgFile.renameTo(aTempFile);
			}
			URL aResponseURL = new URL(theServerURLStr+MSGBundle.getValue("CATEGORY_CLASS_FILE_SERVLET"));
			Debug.println(theServerURLStr+MSGBundle.getValue("CATEGORY_CLASS_FILE_SERVLET"));
			if(ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aResponseURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aResponseURL.openConnection();
			}
			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("GET");
			aInputStream = aConnection.getInputStream();
			URLZipFileCreater aZipper = new URLZipFileCreater();
			aZipper.getFileFromStream(aInputStream, aOutputFilePath);
			
			aOrgFile = new File(aOutputFilePath);
			if (aTempFile.exists() && aOrgFile.exists()) {
				aTempFile.delete();
			} else if (aTempFile.exists()) {
				aTempFile.renameTo(aOrgFile);
			}
			System.out.println("CategoryClass.xml file is downloaded successfully from server.");
		} catch (Exception theException) {
			try {
				if (aTempFile != null && aTempFile.exists()) {
					aTempFile.renameTo(new File(aOutputFilePath));
				}
			} catch (Exception theExcp) {
				theExcp.printStackTrace();
			}
			theException.printStackTrace();
			System.out.println(MSGBundle.getValue("CATEGORYCLASS_ERR_MSG"));
		} finally {
			try {
				if(aInputStream != null)
					aInputStream.close();
				if(aConnection != null)
					aConnection.disconnect();
			} catch(Exception theException) {
				theException.printStackTrace();
			}
		}
	}
	
	/**
	 * @param theServerURLStr
	 */
	public static void getCategoryClassSubClassXMLFile(String theServerURLStr) {
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		File aTempFile = null;
		File aOrgFile = null;
		String aOutputFilePath = "";
		try {
			aOutputFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") 
			+ FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
			aTempFile = new File(aOutputFilePath.substring(0, aOutputFilePath.lastIndexOf('.')) 
									+ "_temp" + MenuBundle.getValue("XML_EXTENTION"));
			aOrgFile = new File(aOutputFilePath);
			if (aOrgFile.exists()) {
				aOrgFile.renameTo(aTempFile);
			}
			URL aResponseURL = new URL(theServerURLStr+MSGBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE_SERVLET"));
			Debug.println(theServerURLStr+MSGBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE_SERVLET"));
			if(ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aResponseURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aResponseURL.openConnection();
			}
			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("GET");
			aInputStream = aConnection.getInputStream();
			URLZipFileCreater aZipper = new URLZipFileCreater();
			aZipper.getFileFromStream(aInputStream, aOutputFilePath);
			
			aOrgFile = new File(aOutputFilePath);
			if (aTempFile.exists() && aOrgFile.exists()) {
				aTempFile.delete();
			} else if (aTempFile.exists()) {
				aTempFile.renameTo(aOrgFile);
			}
			System.out.println("CategoryClassSubClass.xml file is downloaded successfully from server.");
		} catch (Exception theException) {
			try {
				if (aTempFile != null && aTempFile.exists()) {
					aTempFile.renameTo(new File(aOutputFilePath));
				}
			} catch (Exception theExcp) {
				theExcp.printStackTrace();
			}
			theException.printStackTrace();
			System.out.println(MSGBundle.getValue("CATEGORYCLASS_SUBCLASS_ERR_MSG"));
		} finally {
			try {
				if(aInputStream != null)
					aInputStream.close();
				if(aConnection != null)
					aConnection.disconnect();
			} catch(Exception theException) {
				theException.printStackTrace();
			}
		}
	}
	
	/**
	 * @param theServerURLStr
	 */
	public static void getMaxProfilesLoadCount(String theServerURLStr){
		String aFilePath = System.getProperty("user.dir")
		+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
		+ System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE");
		File aFile = null;
		BufferedWriter aBufferedWriter = null;
		HttpURLConnection aConnection = null;
		try {
			URL aUrl = new URL(theServerURLStr+MSGBundle.getValue("GET_MAX_PROFILES_LOAD_COUNT_SERVLET_PATH"));
			Debug.println(theServerURLStr+MSGBundle.getValue("GET_MAX_PROFILES_LOAD_COUNT_SERVLET_PATH"));
			if(ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aUrl.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aUrl.openConnection();
			}
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			String anInputLine = null;
			aFile = new File(aFilePath);
			if(aFile.exists()) {
				aFile.delete();
			}
			aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
			while((anInputLine = aBufferedReader.readLine()) != null) {
				aBufferedWriter.write(anInputLine+System.getProperty("line.separator"));
			}
			aBufferedWriter.close();
			aBufferedReader.close();
		} catch(Exception theException) {
			theException.printStackTrace();
			aFile = new File(aFilePath);
			if(aFile.exists()) {
				aFile.delete();
			}
			// fall back to a default count when the server can't be reached
			try {
				aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
				aBufferedWriter.write("500000"+System.getProperty("line.separator"));
				aBufferedWriter.close();
			} catch (IOException e) {
			}
		} finally {
			if (aConnection != null)
			aConnection.disconnect();
		}
	}
	
	/**
	 * @param theParentProfileName
	 */
	static public void openProfileDetailsStream(String theParentProfileName, int theProfileType) {
		try {
			String aFileSep = System.getProperty("file.separator");
			String aCurrentProfileDetailsFolderPath = "";
			if(theParentProfileName == null) {
				return;
			}
			aCurrentProfileDetailsFolderPath = itsMSandMSMSProfileDetailsFolderPath + aFileSep + theParentProfileName;
			if(aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath))
				return;
			itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			if(!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory())
				aParentProfileFolderFile.mkdirs();
			scanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
			if(itsProfileDetailsRaf != null)
				itsProfileDetailsRaf.close();
			itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep
												+ FileBundle.getValue("PROFILE_DETAILS_SCAN_FILE"), Utility.READ_WRITE_MODE);
			chromatogramInformation = readChromatogramInfoObj(theParentProfileName);
			if(itsProfileDetailsOtherDataRaf != null)
				itsProfileDetailsOtherDataRaf.close();
		} catch(IOException theException) {
			theException.printStackTrace();
		}
	}
	public static boolean isSLEEClient = false;
	public static boolean isSLDesktopClient = false;

}
