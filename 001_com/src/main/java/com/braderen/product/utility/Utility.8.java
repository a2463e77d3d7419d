package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility {

    private static RandomAccessFile itsProfileDetailsRaf = null;
    private static RandomAccessFile itsProfileDetailsOtherDataRaf = null;
    private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
    private static RandomAccessFile itsAlignedPeaklistRaf = null;
    public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<>(); /**File offset, bytes to read mapping for current file*/
    private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<>(); /**File offset, bytes to read mapping*/
    private static String itsMSandMSMSProfileDetailsFolderPath = "";
    private static String itsParentFileFolderPath = "";
    private static String itsLipidQuantitationProfileDetailsFolderPath = "";
    private static String itsLCMSParentFolderPath = "";
    private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
    private static String itsAlignedPeaklistFileFolderPath = "";
    private static String itsLCMSPeaklistDetectionBaseFileName = null;
    private static File itsLCMSPeakBaseFileNameFile = null;
    public static boolean itsIsPeaklistAlignment = false;

    /**
     * This is a shorthand for the full overload, asking for partial data and passing no product
     * ion map.
     */
    public static ProfileDetailsData readLCMSProfileDetails(int theProfileNo, String theParentProfileName, int profileType) {
        boolean isCompleteDataNeededL = false;
        Map<Double, ArrayList<Double>> productIonMzIntensityDtMapL = null;
        return readLCMSProfileDetails(theProfileNo, theParentProfileName, profileType, isCompleteDataNeededL, productIonMzIntensityDtMapL);
    }

    /**
     * The aligned case writes one line. The other case adds a second line with the base file name,
     * which the reader expects only when the flag is false.
     */
    private static void writeLCMSPeakbaseFileNameFile() {
        BufferedWriter aWriter = null;
        try {
            aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
            if (itsIsPeaklistAlignment) {
                aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY") + Boolean.toString(true));
            } else {
                aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY") + Boolean.toString(false) + "\n");
                aWriter.write(MenuBundle.getValue("BASE_FILE_NAME_KEY") + itsLCMSPeaklistDetectionBaseFileName);
            }
            aWriter.flush();
            aWriter.close();
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * This reads the format produced by writeLCMSPeakbaseFileNameFile. Each line is a key followed
     * by its value, and the value is whatever comes after the first '='. The second line, holding
     * the base file name, is read only when the first line says false. Any failure is printed and
     * may leave the two fields only partly updated.
     */
    private static void readLCMSPeakBaseFileNameFile() {
        BufferedReader aBufferedReader = null;
        try {
            aBufferedReader = new BufferedReader(new FileReader(itsLCMSPeakBaseFileNameFile));
            String isAlignedString = aBufferedReader.readLine().trim();
            String aBaseFileName = "";
            isAlignedString = isAlignedString.substring(isAlignedString.indexOf('=') + 1, isAlignedString.length());
            // Any value other than "false", compared without regard to case, is taken as an
            // aligned peak list.
            if (isAlignedString.trim().equalsIgnoreCase(Boolean.toString(false))) {
                itsIsPeaklistAlignment = false;
                aBaseFileName = aBufferedReader.readLine().trim();
                itsLCMSPeaklistDetectionBaseFileName = aBaseFileName.substring(aBaseFileName.indexOf('=') + 1, aBaseFileName.length());
            } else {
                itsIsPeaklistAlignment = true;
                itsLCMSPeaklistDetectionBaseFileName = null;
            }
            aBufferedReader.close();
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * The map is chosen by the flag passed in. The result is null when that map has no entry for
     * the profile number.
     */
    public static ScanDetails getProfileScanDetailsObj(int theProfileNo, boolean isPeaklistAlignment) {
        ScanDetails aProfileScanDetails = null;
        if (isPeaklistAlignment) {
            aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
        } else {
            aProfileScanDetails = scanDetailsMap.get(theProfileNo);
        }
        return aProfileScanDetails;
    }

    public static void closeAllStreams() {
        try {
            if (itsProfileDetailsRaf != null) {
                itsProfileDetailsRaf.close();
                itsProfileDetailsRaf = null;
            }
            if (itsProfileDetailsOtherDataRaf != null) {
                itsProfileDetailsOtherDataRaf.close();
                itsProfileDetailsOtherDataRaf = null;
            }
            // The folder path is cleared even when no stream was open. Because of that, the next
            // open call always reopens the files and reloads the map. This method does not write
            // scanDetailsMap to disk.
            itsParentFileFolderPath = "";
            if (itsLCMSProfileDetailsRaf != null) {
                itsLCMSProfileDetailsRaf.close();
                itsLCMSProfileDetailsRaf = null;
                itsLCMSParentFolderPath = "";
            }
            if (itsAlignedPeaklistRaf != null) {
                itsAlignedPeaklistRaf.close();
                itsAlignedPeaklistRaf = null;
                itsAlignedPeaklistFileFolderPath = "";
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * This method opens profile details stream for update.
     */
    public static void openProfileDetailsStreamForUpdate(String theParentProfileName, int theProfileType) {
        try {
            String aFileSep = System.getProperty("file.separator");
            String aCurrentProfileDetailsFolderPath = "";
            // A null parent name leaves the current streams and map unchanged.
            if (theParentProfileName == null) {
                return;
            }
            // Types 10 and 11 keep their files under the lipid quantitation folder. Every other
            // type uses the MS and MS/MS folder.
            if (theProfileType == 10 || theProfileType == 11) {
                aCurrentProfileDetailsFolderPath = itsLipidQuantitationProfileDetailsFolderPath + aFileSep + theParentProfileName;
            } else {
                aCurrentProfileDetailsFolderPath = itsMSandMSMSProfileDetailsFolderPath + aFileSep + theParentProfileName;
            }
            // A repeat call for the folder that is already open returns here. The streams and the
            // scan details map stay as they are.
            if (aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath)) {
                return;
            }
            // need to write the existing scanDetailsMap contents to file for future retrieval
            writeProfileScanDetailsMapFile(scanDetailsMap, itsParentFileFolderPath);
            itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
            // create current folder if not exists
            File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
            if (!(aParentProfileFolderFile.exists() && aParentProfileFolderFile.isDirectory())) {
                aParentProfileFolderFile.mkdirs();
            }
            // read the scan details map of the current folder
            scanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
            if (itsProfileDetailsRaf != null) {
                itsProfileDetailsRaf.close();
            }
            if (theProfileType == 10 || theProfileType == 11) {
                itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep + FileBundle.getValue("MZ_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
            } else {
                itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep + FileBundle.getValue("PROFILE_DETAILS_SCAN_FILE"), READ_WRITE_MODE);
            }
            if (itsProfileDetailsOtherDataRaf != null) {
                itsProfileDetailsOtherDataRaf.close();
            }
            if (theProfileType == 10 || theProfileType == 11) { // these types also keep the intensity/charge-state file
                itsProfileDetailsOtherDataRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep + FileBundle.getValue("INTENSITY_CS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
            }

        } catch (IOException theException) {
            theException.printStackTrace();
        }
    }

    /**
     * This method writes Profile details data to file (scandetails also set)
     * pre-requisite openProfileDetailsStreamForUpdate() must have been called first.
     */
    public static void writeMSandMSMSProfileDetailsForUpdate(int theProfileNo, ProfileDetailsData theProfileDetails, int theProfileType) {
        List aMByZList = null;
        List aIntensityList = null;
        List aRetentionTimeList = null;
        List aDriftTimeList = null;
        List aCEFAdductList = null;
        List aIonTypeList = null;
        List<ArrayList<Integer>> aChargeList = null;
        List<Integer> aSubList = null; // to hold charge of each MZ
        ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(64);
        String aAdduct = "";
        String aIonType = "";
        ScanDetails aProfileScanDetails = null;
        try {
            aMByZList = theProfileDetails.getMzList();
            aIntensityList = theProfileDetails.getIntensityList();
            aRetentionTimeList = theProfileDetails.getRetentionTimeList();
            aDriftTimeList = theProfileDetails.getDriftTimeList();
            aCEFAdductList = theProfileDetails.getCefAdductList();
            aIonTypeList = theProfileDetails.getIonTypeList();
            aChargeList = theProfileDetails.getChargeList();



            boolean isAgilentCEFAdductAvailable = false;
            boolean isRetentionTimeAvailable = false;
            boolean isDriftTimeAvailable = false;
            if (aCEFAdductList != null && !aCEFAdductList.isEmpty()) {
                isAgilentCEFAdductAvailable = true;
            }
            if (aRetentionTimeList != null && !aRetentionTimeList.isEmpty()) {
                isRetentionTimeAvailable = true;
            }
            if (aDriftTimeList != null && !aDriftTimeList.isEmpty()) {
                isDriftTimeAvailable = true;
            }

            // New records are always appended at the current end of the file. The offset saved
            // here, together with the byte total, is what later reads use to find this profile.
            long aProfileDetailsOffSet = itsProfileDetailsRaf.length();
            int aTotalMZCount = aMByZList.size();
            int aMZIntensityPairNoOfBytes = 0;
            int aProfileDetailsTotalBytesWritten = 0;

            byte aAdductLen = 0;
            byte aChargeListSize = 0;
            byte aIonTypeLength = 0;
            byte[] aProfileDetailsBufferArray = null;
            itsProfileDetailsRaf.seek(aProfileDetailsOffSet);

            if (theProfileType == 16 && isRetentionTimeAvailable && isDriftTimeAvailable) {// with retention time and drift time
                aProfileDetailsBuffer = ByteBuffer.allocate(64);
                for (int i = 0; i < aTotalMZCount; i++) {
                    // Each record in this layout is m/z, intensity, a charge count with that many
                    // charge bytes, then retention time and drift time. With one charge that is 8
                    // + 8 + 1 + 1 + 8 + 8 = 34 bytes.
                    aProfileDetailsBuffer.putDouble(((Double) aMByZList.get(i)));
                    aProfileDetailsBuffer.putDouble(((Double) aIntensityList.get(i)));
                    aSubList = aChargeList.get(i);
                    // The charge count, the ion type length and the adduct length are each stored
                    // as one byte.
                    aChargeListSize = (byte) aSubList.size();
                    aProfileDetailsBuffer.put(aChargeListSize);
                    for (int aCharge : aSubList) {
                        aProfileDetailsBuffer.put((byte) aCharge);
                    }

                    aProfileDetailsBuffer.putDouble(((Double) aRetentionTimeList.get(i)));
                    aProfileDetailsBuffer.putDouble(((Double) aDriftTimeList.get(i)));
                    aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                    // The four doubles make up the two 8 * 2 terms. The count byte and the charge
                    // bytes are added on top of them.
                    aMZIntensityPairNoOfBytes += (8 * 2) + (8 * 2) + 1 + aChargeListSize;
                    // Only the bytes counted for this record are written from the buffer. The rest
                    // of the backing array is left out.
                    itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                    aProfileDetailsBuffer.clear();
                    aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                    aMZIntensityPairNoOfBytes = 0;
                }
            } else if (theProfileType == 15) {
                aProfileDetailsBuffer = ByteBuffer.allocate(128);
                if (isAgilentCEFAdductAvailable) {
                    // This flag byte marks the layout that carries adducts. It is put in the
                    // buffer once, before the loop, so it ends up at the start of the first record
                    // only. That is why the counter starts at 1.
                    aProfileDetailsBuffer.put((byte) 1);
                    aMZIntensityPairNoOfBytes += 1;

                    for (int i = 0; i < aTotalMZCount; i++) {
                        aProfileDetailsBuffer.putDouble(((Double) aMByZList.get(i)));
                        aProfileDetailsBuffer.putDouble(((Double) aIntensityList.get(i)));
                        aProfileDetailsBuffer.putDouble(((Double) aRetentionTimeList.get(i)));
                        aSubList = aChargeList.get(i);
                        aChargeListSize = (byte) aSubList.size();
                        aProfileDetailsBuffer.put(aChargeListSize);
                        for (int aCharge : aSubList) {
                            aProfileDetailsBuffer.put((byte) aCharge);
                        }
                        aIonType = (String) aIonTypeList.get(i);
                        aIonTypeLength = (byte) aIonType.length();

                        aProfileDetailsBuffer.put(aIonTypeLength);
                        if (aIonTypeLength > 0) {
                            aProfileDetailsBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
                        }
                        aAdduct = (String) aCEFAdductList.get(i);
                        aAdductLen = (byte) aAdduct.length();

                        aProfileDetailsBuffer.put(aAdductLen);
                        if (aAdductLen > 0) {
                            aProfileDetailsBuffer.put(aAdduct.getBytes(), 0, aAdductLen);
                        }
                        aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                        // The fixed part is three doubles plus three one-byte prefixes: the charge
                        // count, the ion type length and the adduct length. For one charge, ion
                        // type "H" and adduct "M+H" that is 24 + 1 + 1 + 3 + 3 = 32 bytes. The
                        // first record also carries the flag byte, so it is 33.
                        aMZIntensityPairNoOfBytes += 8 * 3 + aChargeListSize + aIonTypeLength + aAdductLen + 3;
                        itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                        aProfileDetailsBuffer.clear();
                        aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                        // The counter goes back to 0 after each record, so the flag byte is
                        // counted only once in the total.
                        aMZIntensityPairNoOfBytes = 0;
                    }
                } else {
                    // This flag byte marks the layout without adducts. Like the other flag, only
                    // the first record holds it.
                    aProfileDetailsBuffer.put((byte) 2);
                    aMZIntensityPairNoOfBytes += 1;

                    for (int i = 0; i < aTotalMZCount; i++) {
                        aProfileDetailsBuffer.putDouble(((Double) aMByZList.get(i)));
                        aProfileDetailsBuffer.putDouble(((Double) aIntensityList.get(i)));
                        aProfileDetailsBuffer.putDouble(((Double) aRetentionTimeList.get(i)));
                        aSubList = aChargeList.get(i);
                        aChargeListSize = (byte) aSubList.size();
                        aProfileDetailsBuffer.put(aChargeListSize);
                        for (int aCharge : aSubList) {
                            aProfileDetailsBuffer.put((byte) aCharge);
                        }
                        aIonType = (String) aIonTypeList.get(i);
                        aIonTypeLength = (byte) aIonType.length();

                        aProfileDetailsBuffer.put(aIonTypeLength);
                        if (aIonTypeLength > 0) {
                            aProfileDetailsBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
                        }
                        aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                        // The fixed part is three doubles plus two one-byte prefixes, the charge
                        // count and the ion type length. With two charges and an empty ion type
                        // that is 24 + 2 + 0 + 2 = 28 bytes.
                        aMZIntensityPairNoOfBytes += 8 * 3 + aChargeListSize + aIonTypeLength + 2;
                        itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                        aProfileDetailsBuffer.clear();
                        aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                        aMZIntensityPairNoOfBytes = 0;
                    }
                }
            } else {
                // This is the plain layout: m/z, intensity, then a charge count byte followed by
                // the charges. With two charges a record is 16 + 1 + 2 = 19 bytes.
                for (int i = 0; i < aTotalMZCount; i++) {
                    aProfileDetailsBuffer.putDouble(((Double) aMByZList.get(i)));
                    aProfileDetailsBuffer.putDouble(((Double) aIntensityList.get(i)));
                    aSubList = aChargeList.get(i);
                    aChargeListSize = (byte) aSubList.size();
                    aProfileDetailsBuffer.put(aChargeListSize);
                    for (int aCharge : aSubList) {
                        aProfileDetailsBuffer.put((byte) aCharge);
                    }
                    aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                    aMZIntensityPairNoOfBytes += (8 * 2) + aChargeListSize + 1;
                    itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                    aProfileDetailsBuffer.clear();
                    aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                    aMZIntensityPairNoOfBytes = 0;
                }
            }
            // The entry keyed by profile number replaces any earlier one for that number. It
            // records the m/z count, the start offset and the exact number of bytes written.
            aProfileScanDetails = new ScanDetails();
            aProfileScanDetails.setSize(aTotalMZCount);
            aProfileScanDetails.setProfileDetailsOffSet(aProfileDetailsOffSet);
            aProfileScanDetails.setProfileDetailsBytesToRead(aProfileDetailsTotalBytesWritten);
            aProfileDetailsBuffer.clear();
            scanDetailsMap.put(theProfileNo, aProfileScanDetails);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

}
