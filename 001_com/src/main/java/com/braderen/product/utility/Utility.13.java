package com.braderen.product.utility;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.FattyAcylsHeadGroupsInfo;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.braderen.toolkit300.utility.Debug;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

import javax.net.ssl.HttpsURLConnection;

public class Utility {

	/**
	 * This is an open resource. Value will be set a not null
	 * before writing the first data into it and will be nullify 
	 * before deleting the profile details file.*/
	private static RandomAccessFile itsProfileDetailsRaf = null;
	/**
	 * This is an open resource. Value will be set a not null
	 * before writing the first data into it and will be nullify 
	 * before deleting the profile details file.*/
	private static RandomAccessFile itsProfileDetailsOtherDataRaf = null;
	/**
	 * Stores the parent file temporary folder path.
	 */
	private static String itsParentFileFolderPath = "";
	/**
	 * Stores the temporary folder path/name, in which all temporary files are
	 * stored.
	 */
	private static String itsLipidQuantitationProfileDetailsFolderPath = "";
	private static String FILE_SEP = System.getProperty("file.separator");

	/** This method extracts the composition from the input and sends that.
	 * @param theComposition Composition which contains html tags
	 * @return String containing the composition. */
	public static String getFormulaForXLSAndCSVFile(String theComposition) {
		StringBuffer aFinalCompositionSB = new StringBuffer("");
		int aHTMLIndex = -1;
		if(!theComposition.equals("")) {
			aHTMLIndex = theComposition.trim().indexOf("<html>");
			if(aHTMLIndex>-1) {
				if(theComposition.indexOf("<sup>")>-1) {
					aFinalCompositionSB.append(theComposition.substring("<html>".length(), theComposition.indexOf("<sup>")).trim());
					aFinalCompositionSB.append(" ");
					aFinalCompositionSB.append(theComposition.substring(theComposition.indexOf("<sup>")+"<sup>".length(), theComposition.indexOf("</sup>")).trim());
				} else {
					aFinalCompositionSB.append(theComposition.substring("<html>".length(), theComposition.indexOf("</html>")).trim());
				}
			} else {
				aFinalCompositionSB.append(theComposition.trim());
			}
		}
		return aFinalCompositionSB.toString();
	}
	/**
	 * This function returns the smoothed result of the input peak list, or the
	 * input peak list if smoothing fails.
	 * 
	 * @return peak list as the output
	 */
	public static PeakListDetails getSmoothedPeakList(PeakListDetails thePeakList, int theSmoothFilterWidth) {
		Smoothing aSmoothingActivity = null;
		PeakListDetails aPeakList = thePeakList;
		//holds the data after smoothening is performed
		try {
			aSmoothingActivity = new Smoothing(aPeakList, theSmoothFilterWidth);
			aSmoothingActivity.performSmoothing();
			aPeakList = aSmoothingActivity.getFinalPeakList();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return aPeakList;
	}
	/**
	 * 
	 * Removes leftover scan files from the system temporary folder when no
	 * other process holds a lock on them.
	 * 
	 */
	public static void removeOldTemporaryFiles() {
		try {
			String FILE_SEPARATOR = System.getProperty("file.separator");
			String USER_DIR = System.getProperty("user.dir");
			String aTempFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMP_FOLDER") + FILE_SEPARATOR;
			File tempDir = new File(System.getProperty("java.io.tmpdir"));
			File remainingTmpFiles[] = tempDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File theDirectory, String theFileName) {
					return theFileName.matches("simlipid.*\\.scans");
				}
			});
			if (remainingTmpFiles != null) {
				for (File remainingTmpFile : remainingTmpFiles) {
					// Only writable files are tried for a lock.
					if (remainingTmpFile.canWrite()) {
						RandomAccessFile rac = new RandomAccessFile(remainingTmpFile, "rw");
						FileLock lock = rac.getChannel().tryLock();
						rac.close();
						if (lock != null) {
							System.out.println("Removing unused temporary file "+ remainingTmpFile);
							remainingTmpFile.delete();
						}
					}
				}
			}
		} catch (IOException fnfex) {
			return;
		}
	}
	/**
	 * Reads average scans count limit file.
	 * 
	 * @return Integer value representing maximum number of profiles that can be
	 *         selected for averaging.
	 */
	public static int readAverageScansLimitFile() {
		int aMaxProfilesCount = 0;
		try {
			BufferedReader aBufferedReader = new BufferedReader(new FileReader(
					System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") 
					+ FileBundle.getValue("MAX_AVERAGING_PROFILES_SELECT_COUNT_FILE")));
			aMaxProfilesCount = Integer.parseInt(aBufferedReader.readLine());
			aBufferedReader.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMaxProfilesCount;
	}
	/**
	 * Writes the average scans limit file.
	 * 
	 * @param theAverageScansLimit
	 *            average scans limit
	 */
	public static void writeAverageScansLimitFile(String theAverageScansLimit) {
		File aFile = new File(
				System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("MAX_AVERAGING_PROFILES_SELECT_COUNT_FILE"));
		// since the file is to be overwritten
		if (aFile.exists()) {
			aFile.delete();
		}
		BufferedWriter aBufferedWriter = null;
		try {
			aBufferedWriter = new BufferedWriter(new FileWriter(aFile));
			aBufferedWriter.write(theAverageScansLimit
					+ System.getProperty("line.separator"));
		} catch (IOException theIoException) {
			theIoException.printStackTrace();
		} finally {
			try {
				if (aBufferedWriter != null) {
					aBufferedWriter.close();
				}
			} catch (IOException theIoException) {
				theIoException.printStackTrace();
			}
		}
	}
	/**
	 * This method is responsible to delete the profile details folder and its
	 * contents.
	 */
	public static void deleteLipidQuantitationProfileDetailsFolder(String experimentName) {
		try {
			if (itsProfileDetailsRaf != null) {
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}
			if (itsProfileDetailsOtherDataRaf != null) {
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			deleteProfileDetailsFolder(itsLipidQuantitationProfileDetailsFolderPath + System.getProperty("file.separator") + experimentName);
			itsParentFileFolderPath = "";
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	//method to get FA Info XML File
	public static void getFAInfoXMLFile(String serverURLStr,FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObj) {
		InputStream inputStreamL = null;
		HttpURLConnection connectionL = null;
		File orgFileL = null;
		String outputFilePathL = "";
		try {
			outputFilePathL = System.getProperty("user.dir") + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("FATTY_ACYL_INFO_XML_FILE");
			orgFileL = new File(outputFilePathL);
			if (orgFileL.exists()) {
				orgFileL.delete();
			}
			URL responseURLL = new URL(serverURLStr + MSGBundle.getValue("FA_MASSES_INFO_XML_FILE_SERVLET")+"?"+
					MenuBundle.getValue("FETCH_FA_ADD_VERSION")+"=" + fattyAcylsHeadGroupsInfoObj.getFattyAcylsAddVersion() + "&" + MenuBundle.getValue("FETCH_FA_REMOVE_VERSION") + "=" + fattyAcylsHeadGroupsInfoObj.getFattyAcylsRemoveVersion() + "&" + MenuBundle.getValue("FETCH_MAX_SNO") + "=" + fattyAcylsHeadGroupsInfoObj.getMaxFattyAcylsSerialNo());
			Debug.println(serverURLStr + MSGBundle.getValue("FA_MASSES_INFO_XML_FILE_SERVLET")+"?"+
					MenuBundle.getValue("FETCH_FA_ADD_VERSION")+"=" + fattyAcylsHeadGroupsInfoObj.getFattyAcylsAddVersion() + "&" + MenuBundle.getValue("FETCH_FA_REMOVE_VERSION") + "=" + fattyAcylsHeadGroupsInfoObj.getFattyAcylsRemoveVersion() + "&" + MenuBundle.getValue("FETCH_MAX_SNO") + "=" + fattyAcylsHeadGroupsInfoObj.getMaxFattyAcylsSerialNo());
			if(ServerInfo.SECURE_CONNECTION)
			{
				connectionL = (HttpsURLConnection)responseURLL.openConnection();
				((HttpsURLConnection)connectionL).setHostnameVerifier(new CustomHostnameVerifier());
			}
			else
				connectionL = (HttpURLConnection) responseURLL.openConnection();	
			connectionL.setDoOutput(true);
			connectionL.setDoInput(true);
			connectionL.setRequestProperty("Content-Type", "text/xml");
			connectionL.setUseCaches(false);
			connectionL.setRequestMethod("GET");
			inputStreamL = connectionL.getInputStream();
			URLZipFileCreater zipperL = new URLZipFileCreater();
			zipperL.getFileFromStream(inputStreamL, outputFilePathL);
			orgFileL = new File(outputFilePathL);
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		finally {

			try {
				if (inputStreamL != null) {
					inputStreamL.close();
				}
				if (connectionL != null) {
					connectionL.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * This method gets Fatty Acyls and Head Group info.
	 * @param serverURLStr Server URL for internet connection
	 * @return FattyAcylsHeadGroupsInfo FattyAcylsHeadGroupsInfo objects
	 */	
	public static FattyAcylsHeadGroupsInfo getFattyAcylsHeadGroupsInfo(String serverURLStr) {
		HttpURLConnection connectionL = null;
		FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoL = null;
		try 
		{
			URL urlL = new URL(serverURLStr+ MSGBundle.getValue("GET_FATTYACYL_HEADGROUP_DATABASE_INFO_SERVLET_PATH"));
			Debug.println(serverURLStr+ MSGBundle.getValue("GET_FATTYACYL_HEADGROUP_DATABASE_INFO_SERVLET_PATH"));
			fattyAcylsHeadGroupsInfoL = new FattyAcylsHeadGroupsInfo();
			{
				if(ServerInfo.SECURE_CONNECTION)
				{
					connectionL = (HttpsURLConnection)urlL.openConnection();
					((HttpsURLConnection)connectionL).setHostnameVerifier(new CustomHostnameVerifier());
				}
				else
					connectionL = (HttpURLConnection) urlL.openConnection();	
				BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(connectionL.getInputStream()));

				String inputLineL = null;

				while ( (inputLineL = bufferedReaderL.readLine()) != null) 
				{
					String[] arrayL = inputLineL.split("=");
					if(arrayL[0].equals(MenuBundle.getValue("MAX_FATTY_ACYLS_SERIAL_NO_KEY")))
						fattyAcylsHeadGroupsInfoL.setMaxFattyAcylsSerialNo(Integer.parseInt(arrayL[1]));
					else if(arrayL[0].equals(MenuBundle.getValue("MAX_HEAD_GROUP_SERIAL_NO_KEY")))
						fattyAcylsHeadGroupsInfoL.setMaxHeadGroupSerialNo(Integer.parseInt(arrayL[1]));
					else if(arrayL[0].equals(MenuBundle.getValue("FATTY_ACYLS_ADD_VERSION_KEY")))
						fattyAcylsHeadGroupsInfoL.setFattyAcylsAddVersion(Float.parseFloat(arrayL[1]));
					else if(arrayL[0].equals(MenuBundle.getValue("FATTY_ACYLS_REMOVE_VERSION_KEY")))
						fattyAcylsHeadGroupsInfoL.setFattyAcylsRemoveVersion(Float.parseFloat(arrayL[1]));
					else if(arrayL[0].equals(MenuBundle.getValue("HEAD_GROUP_ADD_VERSION_KEY")))
						fattyAcylsHeadGroupsInfoL.setHeadGroupAddVersion(Float.parseFloat(arrayL[1]));
					else if(arrayL[0].equals(MenuBundle.getValue("HEAD_GROUP_REMOVE_VERSION_KEY")))
						fattyAcylsHeadGroupsInfoL.setHeadGroupRemoveVersion(Float.parseFloat(arrayL[1]));						
				}
				bufferedReaderL.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (connectionL != null) {
				connectionL.disconnect();
			}
		}

		return fattyAcylsHeadGroupsInfoL;
	}
	//method to get Head group info XML File
	public static void getHGInfoXMLFile(String serverURLStr,FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObj) {
		InputStream inputStreamL = null;
		HttpURLConnection connectionL = null;
		File orgFileL = null;
		String outputFilePathL = "";
		try {
			outputFilePathL = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") + FileBundle.getValue("HEAD_GROUP_INFO_XML_FILE");
			orgFileL = new File(outputFilePathL);
			if (orgFileL.exists()) {
				orgFileL.delete();
			}
			URL responseURLL = new URL(serverURLStr + MSGBundle.getValue("HG_INFO_XML_FILE_SERVLET")+"?"+
					MenuBundle.getValue("FETCH_FA_ADD_VERSION")+"=" + fattyAcylsHeadGroupsInfoObj.getHeadGroupAddVersion() + "&" + MenuBundle.getValue("FETCH_FA_REMOVE_VERSION") + "=" + fattyAcylsHeadGroupsInfoObj.getHeadGroupRemoveVersion() + "&" + MenuBundle.getValue("FETCH_MAX_SNO") + "=" + fattyAcylsHeadGroupsInfoObj.getMaxHeadGroupSerialNo());
			Debug.println(serverURLStr + MSGBundle.getValue("HG_INFO_XML_FILE_SERVLET")+"?"+
					MenuBundle.getValue("FETCH_FA_ADD_VERSION")+"=" + fattyAcylsHeadGroupsInfoObj.getHeadGroupAddVersion() + "&" + MenuBundle.getValue("FETCH_FA_REMOVE_VERSION") + "=" + fattyAcylsHeadGroupsInfoObj.getHeadGroupRemoveVersion() + "&" + MenuBundle.getValue("FETCH_MAX_SNO") + "=" + fattyAcylsHeadGroupsInfoObj.getMaxHeadGroupSerialNo());
			if(ServerInfo.SECURE_CONNECTION)
			{
				connectionL = (HttpsURLConnection)responseURLL.openConnection();
				((HttpsURLConnection)connectionL).setHostnameVerifier(new CustomHostnameVerifier());
			}
			else
				connectionL = (HttpURLConnection) responseURLL.openConnection();	
			connectionL.setDoOutput(true);
			connectionL.setDoInput(true);
			connectionL.setRequestProperty("Content-Type", "text/xml");
			connectionL.setUseCaches(false);
			connectionL.setRequestMethod("GET");
			inputStreamL = connectionL.getInputStream();
			URLZipFileCreater zipperL = new URLZipFileCreater();
			zipperL.getFileFromStream(inputStreamL, outputFilePathL);
			orgFileL = new File(outputFilePathL);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {

			try {
				if (inputStreamL != null) {
					inputStreamL.close();
				}
				if (connectionL != null) {
					connectionL.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
