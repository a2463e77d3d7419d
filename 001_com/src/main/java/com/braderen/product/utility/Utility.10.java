package com.braderen.product.utility;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.ChromatogramInformation;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utility {

	public static ChromatogramInformation readChromatogramInfoObj(
			String theParentFolderName) {
		ChromatogramInformation chromatogramInformationL = new ChromatogramInformation();
		// The object file is read with Java serialization; if it is absent or fails to
		// deserialize, an empty ChromatogramInformation is returned instead of null.
		File aCurrentFile = new File(itsMSandMSMSProfileDetailsFolderPath
				+ FILE_SEP + theParentFolderName + FILE_SEP
				+ FileBundle.getValue("CHROMATOGRAM_INFORMATION_FILE"));
		if (aCurrentFile.exists() == false) {
			return chromatogramInformationL;

		}
		try {
			RandomAccessFile aRaf = new RandomAccessFile(aCurrentFile,
					FileBundle.getValue("READ_MODE"));
			FileInputStream aInputStream = new FileInputStream(aRaf.getFD());
			ObjectInputStream aOIS = new ObjectInputStream(aInputStream);
			chromatogramInformationL = (ChromatogramInformation) aOIS
					.readObject();
			aInputStream.close();
			aRaf.close();
			aOIS.close();

		} catch (Exception theException) {
			theException.printStackTrace();

		}

		return chromatogramInformationL;
	}

	/**
	 * Removes the hits file and charge state file for one profile; files that do not exist are
	 * skipped.
	 */
	public static void deleteNoOfHitsAndChargeStateFile(int theProfileNo) {

		// *************************************NoOfHits******************************************
		File aNoOfHitsFile = new File(itsParentFileFolderPath
				+ System.getProperty("file.separator") + theProfileNo + "_"
				+ FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);

		// *******************************charge state*****************************************
		File aScannoFile = new File(itsParentFileFolderPath
				+ System.getProperty("file.separator") + theProfileNo + "_"
				+ FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));

		if (aNoOfHitsFile.exists()) {
			aNoOfHitsFile.delete();
		}
		if (aScannoFile.exists()) {
			aScannoFile.delete();
		}
	}

	public static String convertMatchedIonsIntensityAsRelative(
			String theMatchedIonString, double theMultiplyerForIntensity) {
		try {
			StringBuffer aMZIntensityBuffer = new StringBuffer();
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if (theMatchedIonString.contains(",")) {
				String[] aTempArray = theMatchedIonString.split(",");
				for (int aTemp = 0; aTemp < aTempArray.length; aTemp++) {
					String aTempStr = aTempArray[aTemp];
					// Each entry is expected as "label(intensity)"; the number between the last
					// "(" and the final character is scaled. For example "100.5(20)" with
					// multiplier 0.5 becomes "100.5(10.0)".
					double aIntensity = (new Double(aTempStr.substring(aTempStr
							.lastIndexOf("(") + 1, aTempStr.length() - 1)))
							.doubleValue();
					// Entries are rejoined with ", "; after trim the trailing comma is removed
					// below.
					aMZIntensityBuffer.append(aTempStr.substring(0, aTempStr
							.lastIndexOf("(") + 1)
							+ aDecimalFormat.format(aIntensity
									* theMultiplyerForIntensity) + "), ");
				}
			} else {
				double aIntensity = (new Double(theMatchedIonString.substring(
						theMatchedIonString.lastIndexOf("(") + 1,
						theMatchedIonString.length() - 1))).doubleValue();
				aMZIntensityBuffer
						.append(theMatchedIonString.substring(0,
								theMatchedIonString.lastIndexOf("(") + 1)
								+ aDecimalFormat.format(aIntensity
										* theMultiplyerForIntensity) + ")");
			}

			String aMatchedIonString = aMZIntensityBuffer.toString().trim();
			return ((aMatchedIonString.charAt(aMatchedIonString.length() - 1) == ',') ? aMatchedIonString
					.substring(0, aMatchedIonString.length() - 1)
					: aMatchedIonString);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return theMatchedIonString;

	}

	public static List getLipidQuantitationAverageObservedIntensity(
			int theParentProfileNo, String theSampleName,
			String theExperimentName) {

		String aCurrentProfileDetailsFolderPath = itsLipidQuantitationProfileDetailsFolderPath
				+ FILE_SEP
				+ theExperimentName
				+ FILE_SEP
				+ theSampleName
				+ FILE_SEP + theParentProfileNo;

		long aTotalIntensityCount = 0;
		ByteBuffer aObservedIntensityBuffer = null;
		List aObservedIntensityList = null;
		RandomAccessFile aAverageObservedIntensityDetailsRaf = null;
		try {

			aAverageObservedIntensityDetailsRaf = new RandomAccessFile(
					aCurrentProfileDetailsFolderPath
							+ FILE_SEP
							+ FileBundle
									.getValue("AVERAGE_OBSERVED_INTENSITY_PROFILE_DETAILS_FILE"),
					READ_WRITE_MODE);
			long aAverageObservedIntensityDetailsRafLength = aAverageObservedIntensityDetailsRaf
					.length();

			// The file holds one big-endian double per 8 bytes; a 20-byte file gives 2 values and
			// the trailing 4 bytes are ignored. A missing file or IOException returns null rather
			// than an empty list.
			aTotalIntensityCount = aAverageObservedIntensityDetailsRafLength
					/ (long) 8;

			aObservedIntensityList = new ArrayList();

			aObservedIntensityBuffer = ByteBuffer
					.allocate((int) aAverageObservedIntensityDetailsRafLength);

			aAverageObservedIntensityDetailsRaf.seek(0);

			aAverageObservedIntensityDetailsRaf.read(aObservedIntensityBuffer
					.array(), 0, (int) aAverageObservedIntensityDetailsRafLength);

			for (int i = 0; i < aTotalIntensityCount; i++) {
				aObservedIntensityList.add(new Double(aObservedIntensityBuffer
						.getDouble()));
			}
			if (aAverageObservedIntensityDetailsRaf != null) {
				aAverageObservedIntensityDetailsRaf.close();
				aAverageObservedIntensityDetailsRaf = null;
			}
		} catch (IOException theException) {
			theException.printStackTrace();
		}
		if (aAverageObservedIntensityDetailsRaf != null) {
			try {
				aAverageObservedIntensityDetailsRaf.close();
				aAverageObservedIntensityDetailsRaf = null;
			} catch (IOException theException) {
				theException.printStackTrace();
			}
		}
		return aObservedIntensityList;

	}

	/**
	 * This method perform the insert operation for average observed intensity
	 * of the profile.
	 * 
	 * @param theParentProfileNo
	 * @param theAverageIntensityList
	 * @param theSampleName
	 * @param theExperimentName
	 */
	public static void writeLipidQuantitationAverageObservedIntensity(
			int theParentProfileNo, List theAverageIntensityList,
			String theSampleName, String theExperimentName) {

		String aFileSep = System.getProperty("file.separator");
		String aCurrentProfileDetailsFolderPath = itsLipidQuantitationProfileDetailsFolderPath
				+ aFileSep
				+ theExperimentName
				+ aFileSep
				+ theSampleName
				+ aFileSep + theParentProfileNo;
		String aCurrentFilePath = aCurrentProfileDetailsFolderPath + aFileSep
				+ FileBundle.getValue("AVERAGE_OBSERVED_INTENSITY_PROFILE_DETAILS_FILE");

		RandomAccessFile aAverageObservedIntensityDetailsRaf = null;

		File aFile = new File(aCurrentFilePath);
		// The file is written only once; an existing file is kept.
		if (!aFile.exists())
		{

			ByteBuffer aAverageObservedIntensityBuffer = null;
			int aAverageIntensityListSize = theAverageIntensityList.size();
			int aAverageObservedIntensityNumberOfBytes = aAverageIntensityListSize * 8;
			aAverageObservedIntensityBuffer = ByteBuffer
					.allocate(aAverageObservedIntensityNumberOfBytes);
			for (int i = 0; i < aAverageIntensityListSize; i++) {
				Double aAverageObservedIntensityL = (Double) theAverageIntensityList
						.get(i);
				aAverageObservedIntensityBuffer
						.putDouble(aAverageObservedIntensityL.doubleValue());
			}
			byte aAverageObservedIntensityByteArray[] = aAverageObservedIntensityBuffer
					.array();

			try {

				aAverageObservedIntensityDetailsRaf = new RandomAccessFile(
						aCurrentFilePath, READ_WRITE_MODE);

				aAverageObservedIntensityDetailsRaf.seek(0);

				aAverageObservedIntensityDetailsRaf.write(
						aAverageObservedIntensityByteArray, 0,
						aAverageObservedIntensityNumberOfBytes);

			} catch (IOException theException) {
				// On a write failure the partly written file is removed, so the next call, which
				// only writes when no file exists, tries again.
				if (aFile.exists()) {
					aFile.delete();
				}
				theException.printStackTrace();
			}
			if (aAverageObservedIntensityDetailsRaf != null) {
				try {
					aAverageObservedIntensityDetailsRaf.close();
					aAverageObservedIntensityDetailsRaf = null;
				} catch (IOException theException) {
					theException.printStackTrace();
				}
			}
		}

	}

	/**
	 * Delete peak list object file
	 * 
	 * @param thePeakListID
	 * @param isForUpdatePeaklist
	 */
	public static void deletePeakListObjectFile(int thePeakListID,
			String theLCMSFolderName, boolean isForUpdatePeaklist,
			int theDataPointFileId) {
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath
				+ FILE_SEP
				+ theLCMSFolderName
				+ FILE_SEP
				+ thePeakListID
				+ FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE");

		File aFile = new File(aCurrentProfileDetailsFolderPath);
		if (aFile.exists()) {
			aFile.delete();
		}
		// The data point file is kept when the peak list is only being updated, since the
		// rewritten object still refers to it.
		if (!isForUpdatePeaklist) {
			deletePeakDataPointFile(theDataPointFileId + "");
		}
	}

	/**
	 * Delete peak list datapoint file
	 * 
	 * @param thePeakDataPointFileID
	 */
	public static void deletePeakDataPointFile(String thePeakDataPointFileID) {
		String aCurrentProfileDetailsFolderPath = itsDatapointFileFolderPath
				+ FILE_SEP
				+ thePeakDataPointFileID.trim()
				+ FileBundle.getValue("PEAK_DATA_POINT_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);
		if (aFile.exists()) {
			// Both shared streams are closed before deletion because an open handle on the file
			// can block the delete on some platforms.
			closeDataPointStream();
			closeDataPointStreamForReadOnly();
			aFile.delete();
		}
	}

	/**
	 * This method opens the output stream for the given data point file.
	 * 
	 * @param theFileName
	 */
	public static void openDataPointStream(String theFileName) {
		try {
			String aCurrentProfileDetailsFolderPath = "";
			if (theFileName == null) {
				return;
			}
			aCurrentProfileDetailsFolderPath = itsDatapointFileFolderPath
					+FILE_SEP 
					+ theFileName;
			File aFile = new File(aCurrentProfileDetailsFolderPath);
			// Missing parent folders are created so the stream can be opened in a fresh location.
			if (!aFile.getParentFile().exists()) {
				aFile.getParentFile().mkdirs();
			}

			// Only one output stream is held; opening another replaces the field without closing
			// the previous stream.
			itsFileOutputStream = new FileOutputStream(
					aCurrentProfileDetailsFolderPath);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	public static void closeDataPointStream() {
		try {

			if (itsFileOutputStream != null)
				itsFileOutputStream.close();
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
	}

	public static void closeDataPointStreamForReadOnly() {
		try {

			if (itsDataPointsRaf != null) {
				// Clearing the cached name makes the next openDataPointStreamInReadMode reopen the
				// file instead of reusing the closed handle.
				itsRandomFileName = "";
				itsDataPointsRaf.close();
			}
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
	}

	// This method save the peak list object
	public static void writePeakListObjectToFile(Object thePeakListObject,
			int thePeakListID, String theLCMSFolderName) throws IOException {

		// Save the peak List Object
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath
				+ FILE_SEP
				+ theLCMSFolderName
				+ FILE_SEP
				+ thePeakListID
				+ FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE");

		File aFile = new File(aCurrentProfileDetailsFolderPath);
		if (!aFile.getParentFile().exists()) {
			aFile.getParentFile().mkdirs();
		}
		try {

			FileOutputStream aFileOutputStream = new FileOutputStream(
					aCurrentProfileDetailsFolderPath);

			ObjectOutputStream aObjectOutputStream = new ObjectOutputStream(
					aFileOutputStream);
			aObjectOutputStream.writeObject(thePeakListObject);

			aObjectOutputStream.flush();
			aFileOutputStream.close();
			aObjectOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Save the Display Peak List object
		aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath
				+ FILE_SEP
				+ theLCMSFolderName
				+ FILE_SEP
				+ thePeakListID
				+ FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
		// The data point file is reopened here so the per-peak reads below use the file belonging
		// to this peak list ID.
		closeDataPointStreamForReadOnly();
		openDataPointStreamInReadMode(
				thePeakListID
						+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
		// Each peak gets its scan data points loaded before the display object is built, since
		// getDisplaySimplePeakList works from the peaks as filled in here.
		for (int k = 0; k < ((PeakListDetails) thePeakListObject)
				.getRawDataFiles().length; k++) {

			LcmsChromatographicPeak aChromatographicPeaks[] = ((PeakListDetails) thePeakListObject)
					.getPeaks(((PeakListDetails) thePeakListObject)
							.getRawDataFiles()[k]);
			for (int j = 0; j < aChromatographicPeaks.length; j++) {
				LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];

				Map aScanDataPointMap = readScanDataPointMap(
						aPeak.getScanCount(), aPeak.getOffset());

				aPeak.setDataPoint(aScanDataPointMap);

			}
		}

		try {
			FileOutputStream aFileOutputStream = new FileOutputStream(
					aCurrentProfileDetailsFolderPath);
			ObjectOutputStream aObjectOutputStream = new ObjectOutputStream(
					aFileOutputStream);
			aObjectOutputStream.writeObject(getDisplaySimplePeakList((PeakListDetails) thePeakListObject));
			aObjectOutputStream.flush();
			aFileOutputStream.close();
			aObjectOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The read handle is released so the data point file can later be deleted or rewritten.
		closeDataPointStreamForReadOnly();
	}

	/**
	 * The list must hold at least three Double values: m/z, intensity and drift time, in that
	 * order. Each call flushes one 28-byte record to the open stream.
	 */
	public static void writeDataPointStream(int theScanNo, List theProfileDetails) {
		ByteBuffer aProfileDetailsBuffer = null;
		try {

			// Each data point record is 28 bytes: a 4-byte scan number followed by three 8-byte
			// doubles (28 = 4 + 3 * 8). readScanDataPointMap reads the same layout, so both must
			// change together.
			int aProfileDetailsNoOfBytes = 28;

			aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsNoOfBytes);
			aProfileDetailsBuffer.putInt(theScanNo);
			aProfileDetailsBuffer.putDouble(((Double) theProfileDetails.get(0))
					.doubleValue());

			aProfileDetailsBuffer.putDouble(((Double) theProfileDetails.get(1))
					.doubleValue());
			aProfileDetailsBuffer.putDouble(((Double) theProfileDetails.get(2))
					.doubleValue()); 

			byte[] aProfileDetailsBufferArray = aProfileDetailsBuffer.array();

			itsFileOutputStream.write(aProfileDetailsBufferArray);

			itsFileOutputStream.flush();
			aProfileDetailsBuffer.clear();
			aProfileDetailsBuffer = null;
			aProfileDetailsBufferArray = null;

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	public static void openDataPointStreamInReadMode(String theFileName,
			boolean isForLCMSNode) {
		try {
			String aCurrentProfileDetailsFolderPath = "";
			if (theFileName == null) {
				return;
			}

			// The handle is reused while the same file name is requested, so repeated peak reads
			// do not reopen the file. closeDataPointStreamForReadOnly resets itsRandomFileName so
			// the next call reopens.
			if (!theFileName.equals(itsRandomFileName)) {
				aCurrentProfileDetailsFolderPath = itsDatapointFileFolderPath
						+ FILE_SEP + theFileName;
				if (itsDataPointsRaf != null) {
					itsDataPointsRaf.close();
				}

				itsDataPointsRaf = new RandomAccessFile(
						aCurrentProfileDetailsFolderPath, READ_MODE);
				// Setting the Random File Name to FileName.
				itsRandomFileName = theFileName;
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	// This method reads the scan data points of a peak
	public static LinkedHashMap readScanDataPointMap(int theScanCount,
			long theOffset) {
		LinkedHashMap aScanDataPointMap = null;
		LcmsDataPoint aDataPoint = null;
		ByteBuffer aBuffer = null;
		try {
			aScanDataPointMap = new LinkedHashMap();
			// each scan stores 4 values
			// index, mass, intensity, mobility
			int aNumOfBytesToRead = theScanCount * 28;
			aBuffer = ByteBuffer.allocate(aNumOfBytesToRead);
			// This relies on openDataPointStreamInReadMode having opened itsDataPointsRaf on the
			// right file; if it is null the exception is swallowed and an empty map is returned.
			itsDataPointsRaf.seek(theOffset); // move to the offset position in
			// the file
			itsDataPointsRaf.read(aBuffer.array(), 0, aNumOfBytesToRead);
			for (int i = 0; i < theScanCount; i++) {
				int aScanNumber = aBuffer.getInt();
				double aMz = aBuffer.getDouble();
				double aIntensity = aBuffer.getDouble();
				double driftTimeL = aBuffer.getDouble();
				LcmsSimpleDataPoint point;
				// An m/z of -1 marks a scan with no data point; the scan number is still kept as a
				// key, mapped to null, so callers must expect null values.
				if(aMz!=-1) {
					point=new LcmsSimpleDataPoint(aMz, aIntensity, driftTimeL);
				}
				else {
					point=null;
				}
				aScanDataPointMap.put(aScanNumber, point);
			}
		}

		catch (Exception theEx) {
		}
		return aScanDataPointMap;
	}

	private static RandomAccessFile itsDataPointsRaf = null;

	private static String itsMSandMSMSProfileDetailsFolderPath = "";

	private static String itsParentFileFolderPath = "";

	private static String itsLipidQuantitationProfileDetailsFolderPath = "";

	private static String itsLCMSProfileDetailsFolderPath = "";

	private static String READ_WRITE_MODE = FileBundle
			.getValue("READ_WRITE_MODE");

	private static String FILE_SEP = System.getProperty("file.separator");

	private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");

	private static String itsDatapointFileFolderPath = null;

	private static String itsRandomFileName = "";

	private static String READ_MODE = FileBundle.getValue("READ_MODE");

	private static FileOutputStream itsFileOutputStream = null;

}
