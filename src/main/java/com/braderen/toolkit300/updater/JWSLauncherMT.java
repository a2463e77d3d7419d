package com.braderen.toolkit300.updater;

import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.activation.data.HostInfo;
import com.braderen.toolkit300.data.InternetSettings;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.Debug;
import com.braderen.toolkit300.utility.FileExtractorMT;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Checks the server version file and relaunches through Java Web Start. The methods share state in
 * a fixed order: openConnection stores the stream that readServerVersion consumes, and
 * readServerVersion writes the temp version file that getVerInfo reads.
 */
public class JWSLauncherMT{

	private float itsServerVersion = 1.0f;						//version read from the remote version file
	private InputStream itsInputStream;
	private String itsaUsrHome = System.getProperty("user.home");
	//Specifies the Cache Directory where data of Application Manager is stored.
	private String itsUsrDir = "";
	private String itsFileSep = System.getProperty("file.separator");	//System dependent path separator
	//Server path, parsed from the location of the toolkit resource
	private String itsServerPath = "";
	private InternetSettingMng itsInternetSettingMng;
	//If remote version file is accessible isOnline = true
	private boolean isOnline = true;

	/**
	 * Passed to the update dialog. getVerInfo overwrites it from the BTN line of the temp version
	 * file.
	 */
	public int itsToShowBtnPanel	=	1;
	/*
	*	CTOR:	Constructor of Class JWSLauncher.java
	*/
	public JWSLauncherMT(){
		itsServerPath	= readServerPath();

		// OS_NAME: 0 = Windows, 2 = Linux, otherwise Mac
		if(Application.OS_NAME	==	0 || Application.OS_NAME	== 	2){
			itsUsrDir	=	System.getProperty("user.dir");
		}
		else{
			itsUsrDir	=	System.getProperty("user.dir");
		}
	}

	public InternetSettingMng getInternetSettingMng(){
		return itsInternetSettingMng;
	}

	/*
	 *	Method:			public void extractFiles()
	 *
	 *	Comments:		This method extract the jar files in the Cache Directory.
	 */
	public void extractFiles(){

		FileExtractorMT aFileExtractor = new FileExtractorMT();

		// The location ends with the separator, so folder names are appended directly.
		String aLocation = itsUsrDir + itsFileSep ;

		if(Application.OS_NAME	==	0){
			// extracting demo project
			aFileExtractor.extractFile(Application.RES_FILES.getString("WINDEMOPRJ_JARFILE"), aLocation + Application.RES_FILES.getString("DEMOPRJ_FOLDER"), "DemoProject");
		}
		else if(Application.OS_NAME	==	2){
			aFileExtractor.extractFile(Application.RES_FILES.getString("LINUX_DEMOPRJ_JARFILE"), aLocation + Application.RES_FILES.getString("DEMOPRJ_FOLDER"), "DemoProject");
		}
		else{
			aFileExtractor.extractFile(Application.RES_FILES.getString("MACDEMOPRJ_JARFILE"), aLocation + Application.RES_FILES.getString("DEMOPRJ_FOLDER"), "DemoProject");
		}
		aFileExtractor.extractFile(Application.RES_FILES.getString("VERSION_JARFILE"), aLocation + Application.RES_FILES.getString("DATA_FOLDER"), "version");
	}

	/*
	 *	Method:			public void launchJNLP()
	 *
	 *	Comments:		This methods launches the JNLP file for the current OS and exits.
	 */
	public void launchJNLP() {

		if(Application.OS_NAME	==	0){
			System.out.println("launch win JNLP");
			// Only Windows and Linux move the user's cfg aside here; the Mac branch rewrites its
			// cfg inside launchMacJNLP through configureJWS.
			renameConfigFile();
			launchWinJNLP();
		}
		else if(Application.OS_NAME	==	2){
			System.out.println("launch linux JNLP");
			renameConfigFile();
			launchLinuxJNLP();
		}
		else {
			System.out.println("in launch Mac JNLP");
			launchMacJNLP();
		}
		// The JVM exits whatever the launch did; none of the started processes is waited for here.
		System.exit(0);
	}

	/*
	 *	Method:			private int launchWinJNLP()
	 *
	 *	Comments:		This method builds the javaws command line for the jnlp file;
	 *					it does not start a process.
	 */
	private int launchWinJNLP() {

		String aApp = "";
		Runtime aRunTime = Runtime.getRuntime();
		String aArg = "";
		try {
			 aApp = itsUsrDir + itsFileSep + "Java Web Start" + itsFileSep + "javaws ";
			 aArg = itsUsrDir + itsFileSep + itsServerPath + itsFileSep + "AM" + Application.RES_FILES.getString("JNLP_FILENAME");
			 //If the parameter / arg has space then enclosed inside double quotes.
			 aArg = "\"" + aArg + "\"";

		}catch (Exception e) {
		  e.printStackTrace();
		}
		return 0;
	}

	/*
	 *	Method:			private void launchMacJNLP()
	 *
	 *	Comments:		This methods launches the JNLP file.
	 */
	private void launchMacJNLP(){

		String aStr = itsaUsrHome + itsFileSep + "Library" + itsFileSep + "Caches" + itsFileSep + "Java Web Start" + itsFileSep + "deployment.properties";
		File aFile = new File(aStr);
		// The old file is deleted before it is opened for appending, so it ends up holding only
		// the single cache.dir line.
		if(aFile.exists()){
			aFile.delete();
		}
		try {
			FileWriter aFileWriter = new FileWriter(aStr, true);
			aFileWriter.write("deployment.javaws.cache.dir=" + System.getProperty("user.dir"));
			aFileWriter.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		Runtime aRuntime = Runtime.getRuntime();
		try{
			String[] aEnv = null;
			//Modifying javaws.cfg file
			configureJWS();

			String aApp = itsUsrDir + itsFileSep + "NativeLib" + itsFileSep + "launchJWS.sh";
			createLaunchJWS(aApp);

			aApp = itsUsrDir + itsFileSep + "NativeLib" ;
			String aCmd = "chmod 777 launchJWS.sh";
			Process aProcess = aRuntime.exec(aCmd, aEnv, new File(aApp));
			// chmod must finish before the script is run. The second process is not waited for,
			// because launchJNLP exits right after.
			aProcess.waitFor();

			aCmd = "/bin/sh launchJWS.sh";
			aProcess = aRuntime.exec(aCmd, aEnv, new File(aApp));
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 *	Method: 		private void createLaunchJWS(String theFileStr)
	 *
	 *	@Parameter:		theFileStr :full path to the file launchJWS.sh
	 *
	 *	Comments:		This methods creates and writes the script(launchJWS.sh) which will be used to launch javaws
	 *					from the application jar file.
	 *
	 */
	private void createLaunchJWS(String theFileStr){

		String aJNLPLocation = itsUsrDir + itsFileSep + itsServerPath + itsFileSep + "AM" + Application.RES_FILES.getString("JNLP_FILENAME");

		//On Mac OS X 10.5 the JNLP file lies in the java cache directory
		if((System.getProperty("os.name").equalsIgnoreCase("Mac OS X")) && (System.getProperty("os.version").indexOf("10.5")!=-1)){
			aJNLPLocation = itsaUsrHome + itsFileSep + "Library" + itsFileSep + "Caches" + itsFileSep + "Java"  + itsFileSep + "Cache"
			+ itsFileSep + "Javaws" + itsFileSep + itsServerPath + itsFileSep + "AM" + Application.RES_FILES.getString("JNLP_FILENAME");
		}

		File aLaunchJWSFile = new File(theFileStr);

		// An existing script is left untouched, so a changed JNLP location only reaches the script
		// once the file is deleted.
		if(!aLaunchJWSFile.exists()){
			try{
				File aParentFile = new File(aLaunchJWSFile.getParent());
				if(!aParentFile.exists()){
					Debug.println(aParentFile.getPath() + " Dir not found.... trying to create it");
					aParentFile.mkdirs();
					Debug.println("Done..");
				}
				FileWriter aWriter = new	FileWriter(aLaunchJWSFile);
				String aJavaWebStartLocation = "/Applications" +
												itsFileSep + "Utilities" +
												itsFileSep + "Java Web Start.app";

				File aJWSFile = new File(aJavaWebStartLocation);

				// The alternative location is used without checking that it exists.
				if(!aJWSFile.exists()){
					Debug.println(aJWSFile.getPath() + " File not exists");
					//Alternative location of the "Java Web Start.app" in the Mac System
					aJavaWebStartLocation =	"/Applications" +
										   itsFileSep + "Utilities" +
										   itsFileSep + "Java" +
										   itsFileSep + "Java Web Start.app";
					Debug.println("Trying for.... " + aJavaWebStartLocation);
				}
				String aCmd = "cd \"" + aJavaWebStartLocation +	itsFileSep +
											"Contents" +  itsFileSep +
											"MacOS" + "\"";

				aWriter.write(aCmd);
				aWriter.write("\n");

				aCmd = "open -a \"Java Web Start\" \"" + aJNLPLocation + "\"";

				aWriter.write(aCmd);
				aWriter.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/*
	 *	Method: 	private void configureJWS()
	 *
	 *	Comments: 	This method renames the javaws.cfg file to javaws_bkup.cfg. So as to make the
	 *				Java Cache Directory equals to project location instead of default location.
	 *
	 */
	private void configureJWS(){
		//Location of the javaws.cfg file
		String aCfgPath = "/Applications" + itsFileSep + "Utilities" + itsFileSep
							+ "Java Web Start.app" + itsFileSep + "Contents"
							+ itsFileSep + "MacOS"
							+itsFileSep;
		//Content Info of the javaws.cfg is stored in aContentList
		File aCfgFile = new File(aCfgPath + "javaws.cfg");
		// When javaws.cfg is missing the list stays empty, and the new cfg then holds only the
		// cache.dir line.
		List aContentList = new ArrayList();
		if(aCfgFile.exists()){
			aContentList	=	readContents(aCfgFile);
		}
		// The contents are read before the rename moves the file away; the new cfg is then written
		// under the old name.
		renameCfgFile(aCfgFile);

		// Stored Content Info to modified javaws.cfg file.
		aCfgFile	=	new File(aCfgPath + "javaws.cfg");
		saveCachePathInfo(aCfgFile , aContentList);
	}

	/*
	 * 	Method:			private void renameCfgFile(File theCfgFile)
	 *
	 *	@parameter:		theCfgFile: is file object pointing to javaws.cfg
	 *
	 *	Comments:		If javaws.cfg exists then that file is renamed to javaws_bkup.cfg.
	 *					Also renames the javaws.cfg file in the user's home directory.
	 */
	private void renameCfgFile(File theCfgFile){

		if(theCfgFile.exists()){
			theCfgFile.renameTo( new File(theCfgFile.getParent() + itsFileSep + "javaws_bkup.cfg"));
		}

		String aCfgPath = itsaUsrHome + itsFileSep + ".javaws" + itsFileSep + "javaws.cfg";

		File aCfgFile = new File(aCfgPath);
		if(aCfgFile.exists()){
			aCfgFile.renameTo(new File(aCfgFile.getParent() + itsFileSep + "javaws_bkup.cfg"));
		}
	}

	/*
	 *	Method: 		private void saveCachePathInfo(File theFile , List theContentsList )
	 *
	 *	@parameter: 	theFile is the file which is to be modified
	 *
	 *	Comments:		This methods rewrites the javaws.cfg file without its cache.dir entries
	 *					and adds the following entry
	 *					javaws.cfg.cache.dir = <Cache Path Info>
	 *					Path for Leopard and older versions are different thereby.
	 */
	private void saveCachePathInfo(File theFile , List theContentsList ){

		String aCacheLocation = System.getProperty("user.dir");

		//On Mac OS X 10.5 the java cache directory is used
		if((System.getProperty("os.name").equalsIgnoreCase("Mac OS X")) && (System.getProperty("os.version").indexOf("10.5")!=-1)){
			aCacheLocation = itsaUsrHome + itsFileSep + "Library" + itsFileSep + "Caches" + itsFileSep + "Java" + itsFileSep + "Cache" + itsFileSep + "Javaws";
		}

		try{
			BufferedWriter aBWriter = new BufferedWriter(new FileWriter(theFile));
			String aLine = "";

			for (int i = 0; i < theContentsList.size(); i++) {
				aLine = (String)theContentsList.get(i);
				// Every line containing "cache.dir" is dropped, so the result holds exactly one
				// cache.dir entry, the one written below.
				if (aLine.indexOf("cache.dir") ==-1){
					aBWriter.write(aLine);
					aBWriter.newLine();
				}
			}
			// This last line is written without a trailing newline.
			aBWriter.write("javaws.cfg.cache.dir = " + aCacheLocation);
			aBWriter.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 *	Method:			private int launchLinuxJNLP()
	 *
	 *	Comments:		This method launches the jnlp file for again launching.
	 */
	private int launchLinuxJNLP() {

		Runtime aRunTime = Runtime.getRuntime();
		try {
			 String aApp = itsUsrDir + itsFileSep + "javaws" + itsFileSep + "javaws ";
			 String aArg = itsUsrDir + itsFileSep + itsServerPath + itsFileSep + "AM" + Application.RES_FILES.getString("JNLP_FILENAME");

			 // exec(String) splits the command on whitespace. The trailing space in aApp is what
			 // separates the program from its argument.
			 aRunTime.exec(aApp + aArg);
		}catch (Exception e) {
		  e.printStackTrace();
		}
		return 0;
	}

	/*
	 *	Method:			renameConfigFile()
	 *
	 *	Comments:		This method renames the original java web cfg files. So that on the restart
	 *					the application manager starts by new javaws.cfg file which contains the
	 *					proxy settings.
	 */
	private void renameConfigFile(){

		String aCfgFilePath	=	itsaUsrHome 	+ itsFileSep +
							  	".javaws"		+ itsFileSep +
							  	Application.RES_FILES.getString("JWS_CFG_FILE");

		String aRenamedPath = itsaUsrHome 	+ itsFileSep +
							  ".javaws"		+ itsFileSep +
							  Application.RES_FILES.getString("TEMP_CFG_FILE");
		File aCfgFile = new File(aCfgFilePath);
		if(aCfgFile.exists()){
			aCfgFile.renameTo(new File(aRenamedPath));
		}
	}

	/*
	 *	Method:			public boolean checkUpdate(boolean theCompareRejVersion)
	 *
	 *	Comments:		This method checks whether the server version file is reachable and,
	 *					if so, whether an update is available or forced.
	 */
	public boolean checkUpdate(boolean theCompareRejVersion) throws Exception{

		boolean isForceUpdate	=	false;
		// Reset on each call, so an earlier failure does not carry over.
		isOnline = true;
		String aSeparator	=	System.getProperty("file.separator");
		String aFileStr = System.getProperty("user.dir") + aSeparator +
									Application.RES_FILES.getString("DATA_FOLDER") + aSeparator +
									Application.RES_FILES.getString("INTERNET_SETT_FILE");

		itsInternetSettingMng = InternetSettingMng.getISettingMgr();

		// The update host is already a plain URL. Only a path taken from the Web Start cache goes
		// through unformatPath, which throws on an empty path.
		String aServerPath = itsServerPath.equals(HostInfo.UPDATE_HOST) ? itsServerPath : unformatPath(itsServerPath);
		aServerPath += "/" + Application.RES_FILES.getString("VERSION_FILE");

		// On success the opened stream stays in itsInputStream. readServerVersion reads it once,
		// so it must follow this call, and a second read in the same check finds no lines.
		isOnline = openConnection(aServerPath);	//Checking quickly whether the version file is accessible;
												//otherwise no need to proceed
		System.out.println("isOnline " +isOnline);
		if(isOnline){
			String aStr	=	getVersion(Application.RES_MSG.getString("VER_KEY")) ;
			if(aStr.trim().length() > 0 ){
				// Only a value equal to "true", ignoring case, forces the update; any other
				// non-empty value counts as false.
				isForceUpdate = (new Boolean(aStr)).booleanValue();
			}

			// A forced update skips both the version comparison and the dialog.
			if(!isForceUpdate){
				if(theCompareRejVersion){
					isForceUpdate	=	compareVersions();
				}
				else{
					isForceUpdate	=	isUpdateAvailable();
				}
			}
		}
		return isForceUpdate;
	}

	/*
	 *	Method:			public boolean compareVersions()
	 *
	 *	@return:		true if the User selects yes in the update dialog
	 *
	 *	Comments:		If the server version is newer than the local one and was not rejected,
	 *					this method shows the update dialog; a "remind never" answer stores
	 *					the server version as rejected.
	 */
	public boolean compareVersions(){
		boolean isForceUpdate	=	false;
		float aLocalVer		=	1.0f ;
		float aRejectedVer	=	1.0f;

		readServerVersion();

		// An empty or missing APP_VER value makes parseFloat throw NumberFormatException, which
		// leaves this method uncaught.
		aLocalVer	=	Float.parseFloat(getVersion(Application.RES_MSG.getString("APP_VER")));
		// Versions are compared as floats, so "1.10" parses to 1.1 and is lower than "1.9".
		if (itsServerVersion > aLocalVer){

			String aRejVersionStr = getVersion(Application.RES_MSG.getString("REJECTED_VERKEY"));
			if(aRejVersionStr.trim().length()> 0 ){
				aRejectedVer	=	Float.parseFloat(aRejVersionStr);
			}
			else{
				// 0.0 stands for "no rejected version recorded".
				aRejectedVer	=	0.0f;
			}

			// Exact float equality works here because writeRejectedVer stores the float's own
			// text, e.g. 2.1f is written as "2.1" and parses back to the same value.
			if(itsServerVersion	!=	aRejectedVer){
				// Arguments are evaluated left to right, so getVerInfo updates itsToShowBtnPanel
				// from the BTN line before its value is passed to the dialog.
				UpdateMsgDialog aDlg 	=	new UpdateMsgDialog(null, getVerInfo(), true, itsToShowBtnPanel);
				int aUsrResponse		= aDlg.showDlg();
				if(aUsrResponse == UpdateMsgDialog.YES_OPTION){
					isForceUpdate =	true;
				}
				else if(aUsrResponse == UpdateMsgDialog.LATER_OPTION){
					// Only "later" together with "remind never" records the rejection; a plain
					// "later" asks again on the next check.
					if(aDlg.isRemindNever()){
						writeRejectedVer(itsServerVersion);
					}
				}
			}
		}
		return isForceUpdate;
	}

	/*
	 *	Method:			public boolean isUpdateAvailable()
	 *
	 *	@return:		true if Server version > Present version,
	 *					false otherwise
	 *
	 *	Comments: 		This method is responsible to find whether any version update is
	 *					available or not.
	 */
	public boolean isUpdateAvailable(){
		boolean isForceUpdate	=	false;
		float aLocalVer			=	1.0f ;
		readServerVersion();
		aLocalVer	=	Float.parseFloat(getVersion(Application.RES_MSG.getString("APP_VER")));
		if (itsServerVersion > aLocalVer){
			isForceUpdate = true;
		}
		return isForceUpdate;
	}

	/*
	 *	Method:			private String getVersion(String theVerType)
	 *
	 *	@parameter:		theVerType
	 *
	 *	@return:		aVer
	 *
	 *	Comments:		This method returns the value of the given key from the local version file
	 *					present in the data folder
	 */
	private String getVersion(String theVerType){

		String aVerFileStr	=	"";
		aVerFileStr	= itsUsrDir + itsFileSep + Application.RES_FILES.getString("DATA_FOLDER") +
										itsFileSep + Application.RES_FILES.getString("VERSION_FILE");

		File aFile = new File(aVerFileStr);
		String aVer = "";
		if(aFile.exists()){
			try	{
				BufferedReader aReader	=	new BufferedReader(new FileReader(aFile));
				String aStr = "";
				while((aStr = aReader.readLine()) != null){
					// The key is matched anywhere in the line, and the last matching line wins. A
					// matching line without "=" makes nextToken throw; this is caught and the
					// value found so far is returned.
					if((aStr.indexOf(theVerType)) != -1 ){
						StringTokenizer aTokenizer = new StringTokenizer(aStr,"=");
						aTokenizer.nextToken();
						aVer = aTokenizer.nextToken().trim();
					}
				}
				aReader.close() ;
				return aVer;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return aVer;
	}

	/*
	 *	Method:			private void writeRejectedVer(float theRejectedVer)
	 *
	 *	@parameter:		theRejectedVer
	 *
	 *	Comments:		This method writes the rejected version number in the local version file
	 */

	private void writeRejectedVer(float theRejectedVer){

		String aUsrDir =  System.getProperty("user.dir");
		String aFileSep = System.getProperty("file.separator");
		String aVerFileStr	= aUsrDir + aFileSep + Application.RES_FILES.getString("DATA_FOLDER") +
							  aFileSep + Application.RES_FILES.getString("VERSION_FILE");

		try	{
			ArrayList aContentList = new ArrayList();
			BufferedReader aReader	=	new BufferedReader(new FileReader(aVerFileStr));

			String aLine = null;
			while ((aLine = aReader.readLine()) != null) {
                aContentList.add(aLine);
            }
			aReader.close() ;

			BufferedWriter aBWriter = new BufferedWriter(new	FileWriter(aVerFileStr));
			aLine = "";

			for (int i = 0; i < aContentList.size(); i++) {
				aLine = (String)aContentList.get(i);
				if (aLine.indexOf( Application.RES_MSG.getString("REJECTED_VERKEY")) != -1){
					// Only an existing line is replaced; if the file has no such line, the
					// rejection is not stored.
					aLine =	Application.RES_MSG.getString("REJECTED_VERKEY")	+ " = " + theRejectedVer;
				}
				aBWriter.write(aLine);
				aBWriter.newLine();
			}
			aBWriter.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/*
	 *	Method:			updateConfigFile(boolean theForceUpdate, InternetSettings theInternetSettings)
	 *
	 *	Comments:		This modifies the Java Web Start cfg file of the current OS.
	 *					If theForceUpdate == true then it uses InternetSettings object's isProxySet,
	 *					otherwise the proxy entries are removed
	 */
	private void updateConfigFile(boolean theForceUpdate, InternetSettings theInternetSettings){

		InternetSettings aISettings	=	theInternetSettings;
		// When the update is not forced, aProxySet stays false and every proxy line is removed.
		boolean aProxySet	=	theForceUpdate;

		if(theForceUpdate){
			aProxySet	=	aISettings.isProxySet();
		}

		String aFileSep  = System.getProperty("file.separator");
		String aConfigFile = "";
		if(Application.OS_NAME	==	0){
			aConfigFile = System.getProperty("user.dir") + aFileSep + "Java Web Start"
				+ aFileSep + Application.RES_FILES.getString("JWS_CFG_FILE");
		}
		else if(Application.OS_NAME	==	2){
			aConfigFile = System.getProperty("user.dir") + aFileSep + "javaws"
			+ aFileSep + Application.RES_FILES.getString("JWS_CFG_FILE");
		}
		else{
			aConfigFile = System.getProperty("user.home") + aFileSep + "Library"
			+ aFileSep + "Caches"	+ aFileSep + "Java Web Start" + aFileSep +
			Application.RES_FILES.getString("JWS_CFG_FILE");
		}

		ArrayList aConfigInfoList =	readContents(new File(aConfigFile));
		ArrayList aRemoveList = new ArrayList();
		boolean isProxySetInFile = false;
		for(int i=0; i<aConfigInfoList.size(); i++)  {

			String aLine = (String)(aConfigInfoList.get(i));
			isProxySetInFile = false;
			if(aLine.indexOf("cfg.proxy") != -1){
				isProxySetInFile = true;
			}
			if(isProxySetInFile){
				if(!aProxySet){
					aRemoveList.add(aConfigInfoList.get(i));
				}
			}
		}
		aConfigInfoList.removeAll(aRemoveList);

		if(!isProxySetInFile && aProxySet && aISettings.isProxySet()){
			aConfigInfoList.add("javaws.cfg.proxy.setting=MANUAL");
			aConfigInfoList.add("javaws.cfg.proxy.http=" +  aISettings.getHost());
			aConfigInfoList.add("javaws.cfg.proxy.httpport=" + aISettings.getPort());
		}

		if (((aProxySet) && (!isProxySetInFile)) || (!(aProxySet)&& (isProxySetInFile))){
			writeContents(new File(aConfigFile), aConfigInfoList);
		}
	}

	/*
	 *	Method:			private InternetSettings readInternetSettingInfo(String theFilePath)
	 *
	 *	@parameter:		theFilePath : the internet settings file
	 *
	 *	@return:		the InternetSettings object read from the file, or a new one on failure
	 *
	 *	Comments:		This method is responsible to read the internet settings file which
	 *					holds the proxy information.
	 */
	private InternetSettings readInternetSettingInfo(String theFilePath){

		boolean isProxySet =	false;
		InternetSettings aInternetSettings=null;

		try {
			ObjectInputStream aIn	=	new ObjectInputStream(new FileInputStream(theFilePath));
			aInternetSettings = ((InternetSettings)aIn.readObject());
		}
		catch(Exception theExce) {
			// Any failure, such as a missing file or an object of another class, yields default
			// settings.
			aInternetSettings = new InternetSettings();
		}
		return aInternetSettings;
	}

	/*
	 *	Method:			public float getServerVersion()
	 *
	 *	@return			: the server version
	 *
	 *	Comments:		This method returns itsServerVersion variable; which is initialized by
	 *					the method private void readServerVersion()
	 */
	public float getServerVersion(){
		return itsServerVersion;
	}

	/*
	 *	Method:			private void readServerVersion()
	 *
	 *	Comments:		This method copies the remote version file into the temp version file
	 *					and reads the server version from it
	 */
	private void readServerVersion(){
		// Reset first, so a failed read reports 1.0 and not the value of an earlier read.
		itsServerVersion = 1.0f;
		try{
			DataInputStream aDataStream	=	new DataInputStream(itsInputStream);
			String aOutputFileStr = itsUsrDir + itsFileSep +
									Application.RES_FILES.getString("DATA_FOLDER") + itsFileSep +
									 Application.RES_FILES.getString("TEMP_VERSION_FILE");

			FileWriter aWriter = new FileWriter(aOutputFileStr);
			String aLine = "";
			// DataInputStream.readLine turns each byte into one char. The whole stream is copied
			// even after the version line is found, because getVerInfo reads this copy.
			while ((aLine = aDataStream.readLine()) != null) {
				aWriter.write(aLine);
				aWriter.write("\n");

				if (aLine.indexOf(Application.RES_MSG.getString("APP_VER")) >= 0)
					itsServerVersion = Float.parseFloat(parseBuildNo(aLine));
			}
			aWriter.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/*
	 *	Method:			public String getVerInfo()
	 *
	 *	@return:		aMsg: which is in HTML format
	 *
	 *	Comments:		This method returns the aMsg which holds version's other information
	 *					all get concatenated and returns a formatted msg which will be displayed
	 *					to the user
	 */
	public String getVerInfo(){

		String aVersionFileStr =	itsUsrDir + itsFileSep +
									Application.RES_FILES.getString("DATA_FOLDER") + itsFileSep +
									Application.RES_FILES.getString("TEMP_VERSION_FILE");

		String aMsg	=	"<HTML><BODY><B>" + Application.RES_MSG.getString("UPDATE_AVAILABLE") + "</B><BR><BR>" ;

		try{
			FileReader	aReader		=	new FileReader(aVersionFileStr);
			BufferedReader aBReader	=	new BufferedReader(aReader);
			String aLine = "";
			String aDescription = "";
			String aURL = "";
			String aSize = "";

			while ((aLine=aBReader.readLine()) != null){
				// The checks run in order, so a line containing both "Description" and "Size" is
				// shown only as a description.
				if(aLine.indexOf("Description") != -1){
					aDescription = parse(aLine);
					aMsg +=	"<B>Upgrade Description:</B> " + escapeHtml(aDescription) + "<BR>";
				}
				else if(aLine.indexOf("Size") != -1){
					aSize = parse(aLine);
					aMsg +=	"<B>Download Size:</B> " + escapeHtml(aSize) + "<BR>";
				}
				else if (aLine.toUpperCase().indexOf("CALL OUR SUPPORT LINE") != -1){
					aMsg +=	aLine ;
				}
				else if(aLine.indexOf("BTN") != -1){
					String aBtnPanelStr	=	parse(aLine);
					// A non-numeric BTN value throws, which is caught, and the message built so
					// far is returned without its closing tags.
					itsToShowBtnPanel	=	Integer.parseInt(aBtnPanelStr.trim());
				}
			}
			aMsg +=	"</body></html>";

			aBReader.close();
			aReader.close();
			return aMsg;
		}catch (Exception e){
			e.printStackTrace();
		}
		return aMsg;
	}

	/*
	 *	Method:			private String parseBuildNo(String theLine)
	 *
	 *	@parameter:		theLine
	 *
	 *	@return:		conatining only the build number
	 *
	 *	Comments:		If it is present in the formatted location of the version file
	 * 					which has entries as follows
	 *					Versions = major.minor
	 */
	private String parseBuildNo(String theLine){
		StringTokenizer aTokenizer = new StringTokenizer(theLine,"=");
		aTokenizer.nextToken();
		// Only the text between the first and second "=" is returned, e.g. "a = 2.5 = x" gives "
		// 2.5 ".
		return aTokenizer.nextToken();
	}

	/*
	 *	Method:			private String parse(String theLine)
	 *
	 *	Comments:		This method returns the part of the single line(theLine) after the first "="
	 *					which contains the information regarding the version like, description,
	 *					size
	 */
	private String parse(String theLine){

		// A line without "=" gives indexOf -1, so substring(0) returns the whole line.
		String aDescStr =	theLine.substring(theLine.indexOf("=") + 1);
		return aDescStr;
	}

	/*
	 *	Method:			private String escapeHtml(String theText)
	 *
	 *	Comments:		This method encodes the HTML special characters of theText so that it
	 *					is shown as plain text inside the HTML message.
	 */
	private String escapeHtml(String theText){
		StringBuffer aBuf = new StringBuffer();
		for (int i = 0; i < theText.length(); i++) {
			char aChar = theText.charAt(i);
			switch (aChar) {
				case '<': aBuf.append("&lt;"); break;
				case '>': aBuf.append("&gt;"); break;
				// Encoding runs one character at a time, so text that is already encoded is
				// encoded again: "&lt;" becomes "&amp;lt;".
				case '&': aBuf.append("&amp;"); break;
				case '"': aBuf.append("&quot;"); break;
				case '\'': aBuf.append("&#39;"); break;
				default: aBuf.append(aChar);
			}
		}
		return aBuf.toString();
	}

	/*
	 *	Method:			private String getUsrDir()
	 *
	 *	@return:		the value of the user.dir entry, or an empty string
	 *
	 *	Comments:		Reads the user dir file stored for the server path in the
	 *					User_Home/Library/Caches/Java/Cache/javaws directory of a Mac system
	 *					and returns its user.dir entry.
	 */
	private String getUsrDir(){
		String aUserHome =	System.getProperty("user.home");
		String aInstallPath = "";
		String aFileSep  = System.getProperty("file.separator");
		String aPathFileStr = aUserHome + aFileSep + "Library" + aFileSep + "Caches"
							+ aFileSep + "Java" + aFileSep + "Cache" + aFileSep +
							"javaws" + aFileSep + itsServerPath + aFileSep +
							Application.RES_FILES.getString("USERDIR_MAC_FILE");

		try{
			FileReader aReader = new FileReader(aPathFileStr);
			BufferedReader aBReader = new BufferedReader(aReader);

			String aLine = null;
			while( (aLine = aBReader.readLine()) != null ){
				// A blank line yields no token, and nextToken throws; this is caught and the path
				// found so far is returned. A value containing "=" is cut at that sign.
				StringTokenizer aTokenizer = new StringTokenizer(aLine , "=\n\r");
				String aToken = aTokenizer.nextToken();
				if( aToken.trim().startsWith("user.dir") ){
					aInstallPath = aTokenizer.nextToken().trim();
				}
			}
			return aInstallPath;
		}catch (Exception e){
			e.printStackTrace();
		}
		return aInstallPath;
	}

	/*
	 *	Method:			private float getLocalVer() throws Exception
	 *
	 * 	@return 		aVer which represents the version number in the first line of the local
	 * 					version file present in the data folder
	 */
	private float getLocalVer() throws Exception {
		String aVerFileStr	=	"";
		aVerFileStr	= itsUsrDir + itsFileSep + Application.RES_FILES.getString("DATA_FOLDER") +
										itsFileSep + Application.RES_FILES.getString("VERSION_FILE");

		File aFile = new File(aVerFileStr);
		float aVer	=	1.0f;
		if(aFile.exists()){
			try	{
				BufferedReader aReader	=	new BufferedReader(new FileReader(aFile));
				String aStr = aReader.readLine();
				// The first line must be a bare number such as "2.5". For an empty file readLine
				// returns null, parseFloat throws, and 1.0 is returned.
				aVer	=	Float.parseFloat(aStr);
				aReader.close() ;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return aVer;
	}

	/*
	 *	Method:			private void updateStatus(boolean theForceUpdate)
	 *
	 *	@parameter:		theForceUpdate: value written to the forcedUpdateCheck property
	 *
	 *	Comments:		The method which rewrites the forcedUpdateCheck property in JNLP file
	 */
	private void updateStatus(boolean theForceUpdate){

		String aJNLPFileStr = "";
		if( Application.OS_NAME	==	0 || Application.OS_NAME	== 	2){
			aJNLPFileStr = itsUsrDir + itsFileSep + itsServerPath + itsFileSep + "AL" + Application.RES_FILES.getString("JNLP_FILENAME");
		}
		else if(Application.OS_NAME	==	1 )
		{
			aJNLPFileStr = itsUsrDir + itsFileSep + itsServerPath + itsFileSep + "AL" + Application.RES_FILES.getString("JNLP_FILENAME");
		}

		File aJNLPFile = new File(aJNLPFileStr);
		ArrayList aContentsList = readContents(aJNLPFile);
		String aLine = "";
		for (int i = 0; i < aContentsList.size(); i++) {
			aLine = (String)aContentsList.get(i);
			if (aLine.indexOf("forcedUpdateCheck") != -1){
				aContentsList.remove(i);
			}
		}
		aContentsList.add("_default.forcedUpdateCheck=" + theForceUpdate);

		writeContents(aJNLPFile, aContentsList);
	}

	/*
	 *	Method:			private void writeContents(File theFile, ArrayList theContentsList)
	 *
	 *	@parameter:		theFile: which is to be written
	 *					theContentsList: lines to be written
	 *
	 *	Comments:		method which writes each element of the list as a line of the file
	 */
	private void writeContents(File theFile, ArrayList theContentsList){
		try{
			BufferedWriter aBWriter = new BufferedWriter(new	FileWriter(theFile));
			String aLine = "";

			for (int i = 0; i < theContentsList.size(); i++) {
				aLine = (String)theContentsList.get(i);
				aBWriter.write(aLine);
				aBWriter.newLine();
			}
			aBWriter.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 *	Method:			private ArrayList readContents(File theFile)
	 *
	 *	@parameter:		thefile: file which is to be loaded
	 *
	 *	@return:		aContentList: each line is added as an element of the ArrayList
	 *
	 * 	Comments:		This method simply returns the array list which contains the file's
	 *					each line as element
	 */
	private ArrayList readContents(File theFile){
		ArrayList aContentList = new ArrayList();
		try{
			BufferedReader aReader = null;
			// A missing file gives an empty list rather than an error.
			if(theFile.exists()){
				aReader = new BufferedReader(new FileReader(theFile));
				String aLine = null;
				while ((aLine = aReader.readLine()) != null) {
					aContentList.add(aLine);
				}
				aReader.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return aContentList;
	}

	/*
	 *	Method:			public String getServerPath()
	 *
	 *	@Return:		itsServerPath: which was set in the constructor
	 *
	 * 	Comments:		This method return the server path from which the Client UI was invoked
	 */
	public String getServerPath(){
		return itsServerPath;
	}

	/*
	 *	Method:			private String readServerPath()
	 *
	 *	Comments:		This method takes the location of the toolkit resource, starting at "http",
	 *					and strips its last two path elements to get the server path.
	 */
	private String readServerPath(){
		ClassLoader aClassLoader = JWSLauncherMT.this.getClass().getClassLoader();
		String aLocation	=	aClassLoader.getResource(Application.RES_FILES.getString("TK_RESOURCE")).getPath();
		//Outside a Web Start cache the update host of the setting serves the version file
		if(aLocation.indexOf("http") == -1){
			return HostInfo.UPDATE_HOST;
		}
		// Example: "/cache/http/host/app/lib/tk.res" becomes "http/host/app/lib/tk.res", then
		// "http/host/app/lib", then "http/host/app".
		aLocation	=	aLocation.substring(aLocation.indexOf("http"));
		aLocation	=	aLocation.substring(0,  aLocation.lastIndexOf("/"));
		aLocation	=	aLocation.substring(0, aLocation.lastIndexOf("/"));
		return aLocation;
	}

	/*
 	*	Method:			private String unformatPath(String thePath)
 	*
 	*	@parameter:		thePath
 	*
 	*	@return: converted server path(if tokens are delemited by "/")
 	*
 	*/
	private String unformatPath(String thePath){
		StringTokenizer aTokenizer = new StringTokenizer(thePath, "/");
		StringBuffer aPath = new StringBuffer();
		while(aTokenizer.hasMoreTokens()){
			String aToken = aTokenizer.nextToken();
			if(aToken.indexOf("http") !=-1){
				aPath.append(aToken+"://");
			}
			else if(aToken.indexOf("premier") !=-1){
				aPath.append(aToken.substring(1)+"/");
			}
			else if(aToken.indexOf("P80") !=-1){
				aPath.append("");
			}
			else{
				aPath.append(aToken.substring(2)+"/");
			}
		}
		// Removes the trailing "/" added after the last token.
		aPath.deleteCharAt(aPath.length() - 1);
		return aPath.toString();
	}

	/*
	 *	Method:			private boolean openConnection(String theServerPath) throws Exception
	 *
	 *	@return: 		isOnline
	 *
	 * 	Comments:		This method checks whether the given URL of the version file is reachable or not
	 */
	private boolean openConnection(String theServerPath) throws Exception{
		// This local shadows the field; checkUpdate assigns the result to the field.
		boolean isOnline = true;
		try{
			URL aUrl = new URL(theServerPath);
			// The stream is left open for readServerVersion and replaces any earlier one.
			itsInputStream = aUrl.openStream();
		}
		catch(Exception e){
			isOnline = false;
			e.printStackTrace();
		}
		return isOnline;
	}

	/* Method:			public boolean isOnline ()
	 * 
	 * @return: 		isOnline
	 * 
	 * comments : 		To allow the launching of Application with/without Internet.
	 * 					This method returns value for isOnline  variable which 
	 * 					detects if the Launch Application and hence CheckForUpdate was executed 
	 * 					without any internet connectivity or not. 
	 */
	public boolean isOnline ()
	{
		return isOnline;
	}
}
